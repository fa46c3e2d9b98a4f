/*
 * Writes cart rows through BulkDBOperationsTableHandler and, after each successful write, sends
 * the same SQL text as a message through Communicator. Each write method first rejects a null or
 * zero cart ID. It then builds the SQL by concatenation, with transactionNumber passed through
 * escapeLiteral, and runs it. Exceptions from execQuery are printed and reported as false, and a
 * message goes out only when execQuery returned true.
 */
package com.obvenia.pos.databasehandler;

import com.obvenia.communication.Communicator;
import com.obvenia.pos.usermanagement.UserManagement;

public class CartTableHandler  {

    
    public boolean saveCart(Long cartID) {
    	// Only null or a value of 0 returns false early.
    	if (null == cartID || String.valueOf(cartID).equalsIgnoreCase("0")
  			 || String.valueOf(cartID).equalsIgnoreCase(" ")
  			 ) {
    		return false;
    	}
    	BulkDBOperationsTableHandler tableHandler = new BulkDBOperationsTableHandler() ;
    	boolean status = false;
    	String query = "insert into cart(CartID) values(";
    	query += cartID;
    	query += ");";
    	try {
         status = tableHandler.execQuery(query);
    	}catch(Exception ex) {
    		System.out.print("Exception occurred while saving cart.");
    	}
    	if (status) {
    		sendCartInfoJMS(query) ;
    	}
    	return status;
    }
    
    public boolean saveCart(Long cartID, String transactionNumber ) {
    	if (null == cartID || String.valueOf(cartID).equalsIgnoreCase("0")
  			 || String.valueOf(cartID).equalsIgnoreCase(" ")
  			 ) {
    		return false;
    	}
    	
    	BulkDBOperationsTableHandler tableHandler = new BulkDBOperationsTableHandler();
    	boolean status = false;
    	// For cartID 7 and "T-1", the statement is insert into cart(CartID,TransactionNumber)
    	// values(7,'T-1').
    	String query = "insert into cart(CartID,TransactionNumber) values(";
    	query += cartID;
    	query += ",'";
    	query += escapeLiteral(transactionNumber) ;
    	query += "')" ;
    	try {
    		status = tableHandler.execQuery(query) ;
    	}catch(Exception ex) {
    		System.out.print("Exception occurred while saving cart.") ;
    	}
    	if (status) {
    		sendCartInfoJMS(query);
    	}
    	return status;
    }
    
    
    public boolean sendCartInfoJMS(String query) {
    	 boolean status = false;
    	 try {
             // Sends on "main", addressed to the current register ID from UserManagement, with
             // message type "query". The write methods ignore this result, so a failed send does
             // not change their return value.
             status = Communicator.getInstance().sendMessage("main", UserManagement.getInstance().getRegisterID(), "ptp", "query", "string", 5, 0L, query);
         } catch (Exception ex) {
             System.out.print("Exception while sending JMS.." + ex.getMessage());
         }
    	 return status ;
    }
    
    public boolean addTransactionToCart(String transactionNumber, Long cartID) {
    	if (null == cartID || String.valueOf(cartID).equalsIgnoreCase("0")
   			 || String.valueOf(cartID).equalsIgnoreCase(" ")
   			 ) {
     		return false;
     	}
    	
    
    	
        boolean status = false;
        
        BulkDBOperationsTableHandler tableHandler = new BulkDBOperationsTableHandler();
        String query = "update cart set ";
     
        query += "TransactionNumber='";
        query += escapeLiteral(transactionNumber);
        // For cartID 7 and "T-1", the statement is update cart set TransactionNumber='T-1' where
        // CartID = 7;
        query += "' where CartID = ";
        query += cartID;
        query += ";";
         	
    	try {
    		status = tableHandler.execQuery(query) ;
        }catch(Exception ex) {
         	System.out.print("Exception occurred while saving cart.");
        }
    	if (status) {
    		sendCartInfoJMS(query);
    	}
    	
     	return status;
    	
    }
    
    /**
     * Backslashes are doubled before quotes, so O'B becomes O''B and a\b becomes a\\b. A null
     * passes through, and concatenation then writes 'null' into the SQL.
     */
    private static String escapeLiteral(String value) {
    	if (value == null) {
    		return null;
    	}
    	return value.replace("\\", "\\\\").replace("'", "''");
    }
    
}
