package com.obvenia.pos.transactions;

import com.obvenia.pos.databasehandler.BulkDBOperationsTableHandler;
import com.obvenia.utilities.Constants;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.util.ArrayList;

/**
 * Price changes sent to the register ahead of time (table pricelist: ItemID, SellingPrice,
 * EffectiveDate as a unix time). At login the changes that have come into effect are written to
 * the items and then removed.
 */
public class PriceList {

    private static final String FETCH_DUE = "select ItemID, SellingPrice, EffectiveDate from pricelist where EffectiveDate <= unix_timestamp() order by EffectiveDate";
    private static final String UPDATE_ITEM = "update item set SellingPrice = ? where ItemID = ?";
    private static final String DELETE_APPLIED = "delete from pricelist where ItemID = ? and EffectiveDate = ?";

    /** The changes applied by the last updateNewPriceList. */
    private ArrayList applied = null;

    /** The changes due now: ItemID, SellingPrice, EffectiveDate; null when there are none. */
    public ArrayList getNewPriceList() {
        return new BulkDBOperationsTableHandler().executeQuery(FETCH_DUE);
    }

    /** Writes the new prices to the items, in one transaction; true when all were written. */
    public boolean updateNewPriceList(ArrayList priceList) {
        boolean result = runForEach(UPDATE_ITEM, priceList, true);
        if (result) {
            applied = priceList;
        }
        return result;
    }

    /** Removes the changes that updateNewPriceList applied. */
    public boolean deleteUpdatedPriceList() {
        boolean result = applied != null && runForEach(DELETE_APPLIED, applied, false);
        if (result) {
            applied = null;
        }
        return result;
    }

    private boolean runForEach(String sql, ArrayList rows, boolean update) {
        if (rows == null) {
            return false;
        }
        BulkDBOperationsTableHandler tableHandler = new BulkDBOperationsTableHandler();
        Connection connection = tableHandler.getConnection();
        if (connection == null) {
            return false;
        }
        PreparedStatement pst = null;
        try {
            connection.setAutoCommit(false);
            pst = connection.prepareStatement(sql);
            for (Object row : rows) {
                String[] data = (String[]) row;
                if (update) {
                    pst.setString(1, data[1]);
                    pst.setString(2, data[0]);
                } else {
                    pst.setString(1, data[0]);
                    pst.setString(2, data[2]);
                }
                pst.addBatch();
            }
            pst.executeBatch();
            connection.commit();
            return true;
        } catch (SQLException ex) {
            Constants.logger.error("PriceList: " + sql, ex);
            try {
                connection.rollback();
            } catch (SQLException e) {
            }
            return false;
        } finally {
            try {
                if (pst != null) {
                    pst.close();
                }
                connection.setAutoCommit(true);
            } catch (SQLException e) {
            }
            tableHandler.closeConnection();
        }
    }
}
