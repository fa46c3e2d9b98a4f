/*
 * Inserts one tip_payment row and, when the local insert succeeds, forwards the identical SQL
 * through the Communicator singleton. The row holds a transaction number, the current Unix
 * timestamp from the inherited helper, the tip amount and a fixed state of 1. Each of the four
 * inherited CRUD methods throws UnsupportedOperationException.
 */
package com.obvenia.pos.databasehandler;

import com.obvenia.utilities.Constants;

/**
 *
 * @TipPaymentTableHandler is used to insert the data into tip_payment db table between transactionnumber,
 * transactiondate,tipamount.
      */
public class TipPaymentTableHandler extends TableHandler {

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

    /**
     * Function to update the tip_payment table with the data
     * between transactionnumber, transactiondate,tipamount.
     * @param transactionNum
     * @param TipAmount
     * @return
      */
    public boolean updateTipPayemnt(String transactionNum, double TipAmount) {

        String query = null;
        boolean result = false;
	long unixTime = getUnixTimeStamp("");
        // The tip is written inside quotes as its Double.toString text, e.g. 2.5 becomes '2.5',
        // and the database converts it. A null transaction number becomes the quoted text null.
        query = " INSERT INTO `tip_payment` (`TransactionNumber`,`TransactionDate`,`Tip_Amount`,`state`) VALUES('" + escapeSqlLiteral(transactionNum) + "'," + unixTime + ",'" + TipAmount + "',1);";


        try {
            System.out.println("inserting tip_payment Details Query>>>>>>>>>>>" + query);
            result = execQuery(query);

            /* requesting server to store tip payment details */
            if (!result) {
                return false;
            }

            com.obvenia.communication.Communicator.getInstance().sendMessage("main",
                    com.obvenia.pos.usermanagement.UserManagement.getInstance().getRegisterID(),
                    "ptp", "query", "string", 1, 0, query);
            return true;

        } catch (Exception ex) {

            // Also reached when forwarding fails after a successful insert, so false does not mean
            // the row is absent.
            Constants.logger.error("error while tip_payment", ex);
            return false;

        }

    }

    /**
     * Doubles backslashes and single quotes. Null passes through unchanged.
     */
    private static String escapeSqlLiteral(String value) {
        if (value == null) {
            return null;
        }
        return value.replace("\\", "\\\\").replace("'", "''");
    }

}
