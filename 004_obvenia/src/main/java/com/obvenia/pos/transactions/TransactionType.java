/*
 * Maps each transaction kind to a string ID; REFUND and RETURN share "2", so that ID alone cannot
 * tell them apart.
 */
package com.obvenia.pos.transactions;

public enum TransactionType {
        SALE("1"), 
        REFUND("2"), 
        RETURN("2"), 
    	EXCHANGE ("3"),
    	BATCHCLOSE ("4");
        private String transactionTypeID = null;
        TransactionType(String transactionTypeID) {
    		this.transactionTypeID  = transactionTypeID;
    	}
        public String getTransactionTypeID() {
    		return transactionTypeID;
    	}
        
        };
