/*
 * Lists payment tenders, each paired with the string id that getPaymodeID returns; the id for NONE
 * is empty.
 */
package com.obvenia.pos.transactions;

public enum PayMode
{
	NONE(""), 
	CASH("1"),
	CREDIT("2"), 
	DEBIT("3"), 
	CHECK("4"), 
	GIFT("5"), 
	SPLIT("6"), 
	COUPON("7"), 
	DWOLLA("8"), 
	STORECREDIT("9"), 
	PayPal("10"),
	EBT("12");

	
	private String paymodeID;

	private PayMode(String id) 
	{
		paymodeID=id;
	}
	
	public String getPaymodeID()
	{
		return paymodeID;
	}

} // end enum PayMode
