/*
 * Stores and reads the payment tenders of a transaction in postransactionssplittenderdetails, one
 * row per tender, linked by transaction number. add inserts one tender through a prepared
 * statement and the inherited executeUpdatePreparedStatement, and counts an affected-row count
 * above zero as success. getList reads the tenders back through executeQueryAsPreparedStatement,
 * sorted by srlnumber. getInstance hands out a shared instance, but the public constructor still
 * allows separate ones.
 */
package com.obvenia.pos.databasehandler;

import com.obvenia.pos.transactions.POSTransactionsSplitTenderDetails;
import com.obvenia.utilities.Constants;

import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Arrays;

/**
 * Saves and reads the tenders (payments) of a transaction (postransactionssplittenderdetails). The
 * rows reach the server through the transaction data synchronization.
 */
public class POSTransactionsSplitTenderDetailsTableHandler extends TableHandler {

    /**
     * Created on the first getInstance call and then returned by every later call.
     */
    private static POSTransactionsSplitTenderDetailsTableHandler splitTenderTableHandlerObj;

    public POSTransactionsSplitTenderDetailsTableHandler() {
    }

    public static POSTransactionsSplitTenderDetailsTableHandler getInstance() {
        if (splitTenderTableHandlerObj == null) {
            splitTenderTableHandlerObj = new POSTransactionsSplitTenderDetailsTableHandler();
        }
        return splitTenderTableHandlerObj;
    }

    /**
     * Inserts one tender of a transaction.
     */
    public boolean add(POSTransactionsSplitTenderDetails tender) {
        String sqlStr = "insert into postransactionssplittenderdetails (PaymodeID, Amount, ReferenceNumber, AuthCode, CardNumber, TransactionNumber, cardtype)"
                + " values (?, ?, ?, ?, ?, ?, ?)";
        try {
            PreparedStatement pst = getConnection().prepareStatement(sqlStr);
            pst.setInt(1, tender.getPayModeID());
            pst.setDouble(2, tender.getAmount());
            pst.setString(3, tender.getReferenceNumber());
            pst.setString(4, tender.getAuthCode());
            pst.setString(5, tender.getCardNumber());
            pst.setString(6, tender.getTransactionNumber());
            // The tender's issuer is stored in the cardtype column, and getList returns it as the
            // seventh value of each row.
            pst.setString(7, tender.getIssuer());
            boolean result = executeUpdatePreparedStatement(pst) > 0;
            // A zero row count does not throw. It is logged with the transaction number, and add
            // returns false, the same result as after an SQLException.
            if (!result) {
                Constants.jmsfailedqrylogger.error("POSTransactionsSplitTenderDetailsTableHandler :add :insert failed for transaction "
                        + tender.getTransactionNumber());
            }
            return result;
        } catch (SQLException e) {
            getLogger().error("Exception while saving the tender of " + tender.getTransactionNumber(), e);
            closeConnection(false);
            return false;
        }
    }

    /**
     * Returns the tenders of the transaction as rows {TransactionNumber, PaymodeID, Amount,
     * ReferenceNumber, AuthCode, CardNumber, cardtype}, null when there are none.
     */
    public ArrayList getList(String transactionNumber) {
        // The transaction number is bound as the only parameter, and rows are sorted by srlnumber.
        // A transaction with three tenders gives three rows in that order.
        return executeQueryAsPreparedStatement("select TransactionNumber, PaymodeID, Amount, ReferenceNumber, AuthCode, CardNumber, cardtype"
                + " from postransactionssplittenderdetails where TransactionNumber = ? order by srlnumber", Arrays.asList(transactionNumber));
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
