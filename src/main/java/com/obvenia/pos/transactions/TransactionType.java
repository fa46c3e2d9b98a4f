/*
 * Lists sale, refund and exchange, each paired with a numeric string id from getTransactionTypeID.
 */
package com.obvenia.pos.transactions;

public enum TransactionType
{
	SALE("1"), REFUND("2"),EXCHANGE("3");

	private String transactionTypeID;

	private TransactionType(String id) 
	{
		transactionTypeID=id;
	}
	
	public String getTransactionTypeID()
	{
		return transactionTypeID;
	}

} // end enum TransactionType
