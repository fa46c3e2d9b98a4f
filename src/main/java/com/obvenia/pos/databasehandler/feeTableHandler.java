package com.obvenia.pos.databasehandler;

import java.util.ArrayList;

public class feeTableHandler extends TableHandler {

    private String feeFetchQuery = "SELECT FeeID,LogicalName,Fee,Per_Fee FROM fees WHERE ReasonCode='3' AND Status='A' ORDER BY LogicalName";
    private String feeFetchAllActiveQuery = "SELECT FeeID,LogicalName,Fee,Per_Fee FROM fees WHERE Status='A' ORDER BY LogicalName";
    private String fetchFeeItem = "SELECT ItemID,UPC,Name FROM item WHERE UPC = 'FEEID' OR ItemID = 'FEEID' ";

    public ArrayList getFeeDetail() {
        ArrayList dataList = getData(this.feeFetchQuery);
        return dataList;
    }

    public ArrayList getAllActiveFeeDetails() {
        ArrayList dataList = getData(this.feeFetchAllActiveQuery);
        return dataList;
    }

    public ArrayList getFeeItem() {
        ArrayList feeItemDataList = getData(this.fetchFeeItem);
        return feeItemDataList;
    }

    public ArrayList getFeeItemWithFeeID(String feeID) {
        try {
            getConnection();
            String fetchFeeItemWithFeeID = "SELECT ItemID,UPC,Name FROM item WHERE ItemID = 'FEEID###" + feeID + "'";
            ArrayList feeItemDataList = getData(fetchFeeItemWithFeeID);
            return feeItemDataList;
        } catch (Exception ex) {
            return null;
        }
    }

    public boolean insertFeeData(String FeeId, String LogicalName, String ResonCode, String FeePercentage) {
        boolean isAdded = execQuery("INSERT INTO fees (FeeID,LogicalName,ReasonCode,Per_Fee) VALUES ('" + escapeSql(FeeId) + "','" + escapeSql(LogicalName) + "','" + escapeSql(ResonCode) + "','" + escapeSql(FeePercentage) + "') ");
        return isAdded;
    }

    public boolean insertFeeData1(String FeeId, String LogicalName, String ResonCode, String FeeAmount) {
        boolean isAdded = execQuery("INSERT INTO fees (FeeID,LogicalName,ReasonCode,Fee) VALUES ('" + escapeSql(FeeId) + "','" + escapeSql(LogicalName) + "','" + escapeSql(ResonCode) + "','" + escapeSql(FeeAmount) + "') ");
        return isAdded;
    }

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
