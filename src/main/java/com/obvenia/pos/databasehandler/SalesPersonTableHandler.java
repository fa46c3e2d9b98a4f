/*
 * Inserts one row into the salesperson table for a transaction and user, holding tax, total,
 * percent and percent amount, and on success forwards the same SQL through the Communicator
 * singleton. The amount strings are parsed first and negatives are turned positive. MySQL
 * ROUND(...,2) then trims every number to two decimals at insert time. Each of the four inherited
 * CRUD methods throws UnsupportedOperationException.
 */
package com.obvenia.pos.databasehandler;

import com.obvenia.utilities.Constants;

/**
 *
 * @SalesPersonTableHandler is used to insert the data into salesperson db table
 * between transactionnumber,userid,tax,totalamount.
      */
public class SalesPersonTableHandler extends TableHandler {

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
     * Function to update the salesperson table with the data
     * between transactionnumber,userid,tax,totalamount.
     * @param transactionNum
     * @param userId
     * @param totalAmount
     * @param tax
     * @param percent
     * @param percentAmount
     * @return
      */
    public boolean updateSalesPersonDetails(String transactionNum, String userId, String totalAmount, String tax, double percent, double percentAmount) {

        String query = null;
        boolean result = false;
        Double totalAmt = 0.00d;
        Double taxAmt = 0.00d;
        // A null or non-numeric totalAmount or tax makes parseDouble throw. The message is printed
        // and false is returned before any SQL runs.
        try{
            totalAmt = Double.parseDouble(totalAmount);
            taxAmt = Double.parseDouble(tax);
        }catch(Exception e){
            System.out.println(e.getMessage());
            return false;
        }
        
         // Total, tax and percentAmount are stored as magnitudes, e.g. a refund total of -12.5 is
         // written as 12.5. Percent is not flipped and keeps its sign.
         if (totalAmt < 0) {
            totalAmt = totalAmt * -1.00;
        }
	if (percentAmount < 0) {
            percentAmount = percentAmount * -1.00;
        }
        if(taxAmt < 0){
            taxAmt = taxAmt * -1.00;
        }

        // Doubles are concatenated in their Double.toString form, so for 12.345 the text
        // ROUND(12.345,2) leaves the rounding to the database. Very large or very small values
        // appear in exponent form such as 1.0E7.
        query = " INSERT INTO `salesperson` (`TransactionNumber`,`UserId`,`Tax`,`TotalAmount`,`Percent`,`PercentAmount`)VALUES('" + escapeSqlLiteral(transactionNum) + "','" + escapeSqlLiteral(userId) + "',ROUND(" + taxAmt + ",2),ROUND(" + totalAmt + ",2),ROUND(" + percent + ",2),ROUND(" + percentAmount + ",2))";

        try {
            System.out.println("inserting SalesPerson Details Query>>>>>>>>>>>" + query);
            result = execQuery(query);

            /* requesting server to store salesperson details */
            if (!result) {
                return false;
            }

            com.obvenia.communication.Communicator.getInstance().sendMessage("main",
                    com.obvenia.pos.usermanagement.UserManagement.getInstance().getRegisterID(),
                    "ptp", "query", "string", 1, 0, query);
            return true;

        } catch (Exception ex) {

            // An exception from sendMessage after a successful insert also lands here, so false
            // does not guarantee that no row was written.
            Constants.logger.error("error while updating Sales Person", ex);
            return false;

        }

    }

    private static String escapeSqlLiteral(String value) {
        if (value == null) {
            return null;
        }
        return value.replace("\\", "\\\\").replace("'", "''");
    }

}
