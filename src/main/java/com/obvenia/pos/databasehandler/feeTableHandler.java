/*
 * Reads fee definitions and fee-linked items, and inserts new fee rows. Reads pass fixed SELECTs,
 * or one built from a fee ID, to the inherited getData. The two inserts differ only in whether the
 * value goes to Per_Fee or to Fee, and every value is escaped and single-quoted. The generic
 * TableHandler operations throw.
 */
package com.obvenia.pos.databasehandler;

import java.util.ArrayList;

public class feeTableHandler extends TableHandler {

    /**
     * Selects only active fees with ReasonCode '3', ordered by name; the query below drops the
     * reason-code filter.
     */
    private String feeFetchQuery = "SELECT FeeID,LogicalName,Fee,Per_Fee FROM fees WHERE ReasonCode='3' AND Status='A' ORDER BY LogicalName";
    private String feeFetchAllActiveQuery = "SELECT FeeID,LogicalName,Fee,Per_Fee FROM fees WHERE Status='A' ORDER BY LogicalName";
    /**
     * Matches the literal text FEEID in either the UPC or the ItemID column.
     */
    private String fetchFeeItem = "SELECT ItemID,UPC,Name FROM item WHERE UPC = 'FEEID' OR ItemID = 'FEEID' ";

    public ArrayList getFeeDetail() {
        return getData(this.feeFetchQuery);
    }

    public ArrayList getAllActiveFeeDetails() {
        return getData(this.feeFetchAllActiveQuery);
    }

    public ArrayList getFeeItem() {
        return getData(this.fetchFeeItem);
    }

    /**
     * The item ID searched for is "FEEID###" followed by feeID, so feeID 7 looks up 'FEEID###7'.
     * Any exception from getConnection or getData yields null rather than a list.
     */
    public ArrayList getFeeItemWithFeeID(String feeID) {
        try {
            getConnection();
            String fetchFeeItemWithFeeID = "SELECT ItemID,UPC,Name FROM item WHERE ItemID = 'FEEID###" + feeID + "'";
            return getData(fetchFeeItemWithFeeID);
        } catch (Exception ex) {
            return null;
        }
    }

    /**
     * Writes the percentage into Per_Fee and leaves Fee unset, whereas insertFeeData1 writes its
     * amount into Fee instead.
     */
    public boolean insertFeeData(String FeeId, String LogicalName, String ResonCode, String FeePercentage) {
        return execQuery("INSERT INTO fees (FeeID,LogicalName,ReasonCode,Per_Fee) VALUES ('" + escapeSql(FeeId) + "','" + escapeSql(LogicalName) + "','" + escapeSql(ResonCode) + "','" + escapeSql(FeePercentage) + "') ");
    }

    public boolean insertFeeData1(String FeeId, String LogicalName, String ResonCode, String FeeAmount) {
        return execQuery("INSERT INTO fees (FeeID,LogicalName,ReasonCode,Fee) VALUES ('" + escapeSql(FeeId) + "','" + escapeSql(LogicalName) + "','" + escapeSql(ResonCode) + "','" + escapeSql(FeeAmount) + "') ");
    }

    /**
     * Doubles backslashes and single quotes for use inside '...' literals, so O'Brien becomes
     * O''Brien. Null stays null.
     */
    private static String escapeSql(String value) {
        if (value == null) {
            return null;
        }
        return value.replace("\\", "\\\\").replace("'", "''");
    }

    @Override
    public boolean add() {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    @Override
    public boolean update() {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    @Override
    public boolean delete() {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    @Override
    public boolean fetch(boolean fetchAll) {
        throw new UnsupportedOperationException("Not supported yet.");
    }
}
