/*
 * Writes one row per package item of a sold transaction into postransactionspackageitemdetails.
 * Only the typed add does any work; the generic add, update, delete and fetch overrides do nothing
 * and return false. add binds every field of the item to a prepared insert, runs it through the
 * inherited executeUpdatePreparedStatement, and counts an affected-row count above zero as
 * success. A zero count is logged to the failed-query logger with the transaction and item ids. An
 * SQLException is logged, the handler's connection is closed with false, and add returns false.
 */
package com.obvenia.pos.databasehandler;

import com.obvenia.pos.transactions.POSTransactionsPackageItemDetails;
import com.obvenia.utilities.Constants;

import java.sql.PreparedStatement;
import java.sql.SQLException;

/**
 * Saves the items of the packages sold in a transaction (postransactionspackageitemdetails). The
 * rows reach the server through the transaction data synchronization.
 */
public class POSTransactionsPackageItemDetailsTableHandler extends TableHandler {

    public POSTransactionsPackageItemDetailsTableHandler() {
    }

    /**
     * Inserts one package item; a blank discount or tax id is stored as NULL.
     */
    public boolean add(POSTransactionsPackageItemDetails item) {
        String sqlStr = "insert into postransactionspackageitemdetails (ItemID, Quantity, Rate, DiscountID, TaxID, Remarks, TransactionNumber, "
                + "Discount, Tax, ItemSrl, ManipulatedRate, PackageId, UnitCost) values (?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?)";
        try {
            PreparedStatement pst = getConnection().prepareStatement(sqlStr);
            // Parameters 1 to 13 follow the column order of sqlStr, so a new column has to be
            // added to the list and bound at the matching position.
            pst.setString(1, item.getItemID());
            pst.setDouble(2, item.getQuantity());
            pst.setDouble(3, item.getRate());
            pst.setString(4, blankToNull(item.getDiscountID()));
            pst.setString(5, blankToNull(item.getTaxID()));
            pst.setString(6, item.getRemarks());
            pst.setString(7, item.getTransactionNumber());
            pst.setDouble(8, item.getDiscount());
            pst.setDouble(9, item.getTax());
            pst.setInt(10, item.getItemSrl());
            pst.setDouble(11, item.getManipulatedRate());
            pst.setString(12, item.getPackageID());
            // UnitCost also passes through blankToNull, so an empty or all-space cost is stored as
            // NULL, not as an empty string.
            pst.setString(13, blankToNull(item.getUnitCost()));
            boolean result = executeUpdatePreparedStatement(pst) > 0;
            if (!result) {
                Constants.jmsfailedqrylogger.error("POSTransactionsPackageItemDetailsTableHandler :add :insert failed for transaction "
                        + item.getTransactionNumber() + " item " + item.getItemID());
            }
            return result;
        } catch (SQLException e) {
            getLogger().error("Exception while saving the package item " + item.getItemID(), e);
            closeConnection(false);
            return false;
        }
    }

    /**
     * Gives null for null, "" or whitespace such as "  ". Any other value is returned as it was
     * passed, untrimmed, so " D1" stays " D1".
     */
    private static String blankToNull(String value) {
        return value == null || value.trim().length() == 0 ? null : value;
    }

    public boolean add() {
        return false;
    }

    public boolean update() {
        return false;
    }

    public boolean delete() {
        return false;
    }

    public boolean fetch(boolean fetchAll) {
        return false;
    }
}
