/*
 * Writes and reads rows of the postransactionsexchange table, which links an exchange transaction
 * number to the sale and refund numbers it came from. The add overload that takes arguments builds
 * a literal INSERT and runs it through the inherited execQuery. Only when that succeeds does it
 * send the same SQL text through the Communicator singleton, tagged with the current register ID.
 * getRefundTransactionNumber looks up the refund number by exchange number. Text values pass
 * through escapeSqlLiteral before being placed between single quotes.
 */
package com.obvenia.pos.databasehandler;

import java.util.ArrayList;

/**
 *
 * @PosTransactionsExchangeTableHandler is used to insert into db table postransactionsexchange.
  */
public class PosTransactionsExchangeTableHandler extends TableHandler {

    private static String INSERT = "insert into postransactionsexchange(TransactionID,TransactionType,TransactionNumber,TransactionSale,"
            + "TransactionRefund,Date) values(?,?,?,?,?,?) ";

    @Override
    public boolean add() {
        return false;
    }

    @Override
    public boolean update() {

        return false;
    }

    @Override
    public boolean delete() {
        return false;
    }

    @Override
    public boolean fetch(boolean pFetchAll) {
        return false;
    }

    /**
     * Function to add the row in database for exchange transaction.
     * @param posID
     * @param transNumSale
     * @param transNumRefund
     * @param transNumExchange
     * @return
      */
    public boolean add(Integer posID, String transNumSale, String transNumRefund, String transNumExchange) {

        boolean _lresult = false;
        // Stored in the Date column as the number produced by the inherited getUnixTimeStamp
        // helper.
        long unixTime = getUnixTimeStamp("");
        // Every row written here gets TransactionType 3, and key stays 0 unless the exchange
        // number yields one below.
        int type = 3;
        int key = 0;

        StringBuffer sqlStr = null;

        // the transaction id is the fourth part of the exchange transaction number
        if (transNumExchange != null && transNumExchange.trim().length() > 0) {
            if (transNumExchange.contains("/")) {
                // For "A/B/C/45" the split gives four parts and key becomes 45. A number without a
                // slash leaves key at 0. One with fewer than four parts throws
                // ArrayIndexOutOfBoundsException, and a non-numeric fourth part throws
                // NumberFormatException; both escape this method.
                String temp[] = transNumExchange.split("/");
                key = Integer.parseInt(temp[3]);
            }
        }
        sqlStr = new StringBuffer();
        sqlStr.append("insert into postransactionsexchange(TransactionID,TransactionType,TransactionNumber,TransactionSale,TransactionRefund,Date) values(");
        sqlStr.append(key + ",");
        sqlStr.append(type);
        sqlStr.append(",'");
        // A null argument escapes to null, which StringBuffer appends as the text null, so the
        // column receives 'null' rather than SQL NULL.
        sqlStr.append(escapeSqlLiteral(transNumExchange));
        sqlStr.append("','");
        sqlStr.append(escapeSqlLiteral(transNumSale));
        sqlStr.append("','");
        sqlStr.append(escapeSqlLiteral(transNumRefund));
        sqlStr.append("',");
        sqlStr.append(unixTime);
        sqlStr.append(")");

        _lresult = execQuery(sqlStr.toString());

        // The forwarded message is the exact statement run locally, so a failed local insert is
        // never sent.
        if (_lresult) {
            com.obvenia.communication.Communicator.getInstance().sendMessage("main", com.obvenia.pos.usermanagement.UserManagement.getInstance().getRegisterID(),
                    "ptp", "query", "string", 1, 0, sqlStr.toString());
        }
        return _lresult;
    }

    /**
     * Function to get the refund transaction's transaction number.
     * @param exchangeTransactionNumber
     * @return
      */
    public String getRefundTransactionNumber(String exchangeTransactionNumber) {

        String refundTxnNumber = null;
        String query = "";
        ArrayList<String[]> dataList = new ArrayList<>();
        if (exchangeTransactionNumber != null) {

            query = "Select TransactionRefund FROM `postransactionsexchange` WHERE TransactionNumber = '" + escapeSqlLiteral(exchangeTransactionNumber) + "'";
            dataList = executeQuery(query);

            // Only the first row's first column is read. With no match, a null exchange number or
            // a null result list, the method returns null.
            if (dataList != null && !dataList.isEmpty()) {
                String[] array = dataList.get(0);
                refundTxnNumber = array[0];
            }
        }

        return refundTxnNumber;
    }

    /**
     * Doubles every backslash and every single quote, e.g. a\b's becomes a\\b''s. Null is returned
     * unchanged.
     */
    private static String escapeSqlLiteral(String value) {
        if (value == null) {
            return null;
        }
        return value.replace("\\", "\\\\").replace("'", "''");
    }

}
