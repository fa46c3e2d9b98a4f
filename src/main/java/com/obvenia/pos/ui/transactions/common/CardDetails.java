/*
 * Holds the details of one card payment in a single shared object that every caller reaches
 * through getInstance. Payment code fills it through the setters and later code reads the outcome
 * through the getters, so the values stay in place until a setter overwrites them.
 */
package com.obvenia.pos.ui.transactions.common;

public class CardDetails
{	
	
	/**
	 * The holder class is initialized only when getInstance first reads its field, so the JVM
	 * creates the one instance lazily and exactly once, with no explicit locking, even when
	 * several threads call getInstance together.
	 */
	private static final class LazyHolderCardDetails {
		public static final CardDetails cardDetails=new CardDetails();
    }
	public static CardDetails getInstance(){
		return LazyHolderCardDetails.cardDetails;
	}
	
	/**
	 * String fields start empty, saleType at 0 and result at false, so getters never return null
	 * unless a setter was given null.
	 */
	private String AmountValue ="";
	private String cardName="";
	private String authCode="";
	private String referenceNumber="";
	private String sequenceNumber="";
	private String troutd="";
	private String TransKey="";
	private String cardType="";
	private String avsCode="";
	private String cvsCode="";
	private int saleType=0;
	private String cardNumber="";
	private String transactionNumber="";
	/**
	 * Read through isResult rather than a get method; it stays false until setResult(true) is
	 * called.
	 */
	private boolean result = false;
	
	public String getCardName()
	{
		return cardName;
	}
	
	public void setCardName(String cardName)
	{
		this.cardName = cardName;
	}




	public String getAmountValue()
	{
		return AmountValue;
	}

	public String getCardNumber() {
		return cardNumber;
	}

	public void setCardNumber(String cardNumber) {
		this.cardNumber = cardNumber;
	}

	public void setAmountValue(String amountValue)
	{
		AmountValue = amountValue;
	}

	public String getAuthCode()
	{
		return authCode;
	}

	public void setAuthCode(String authCode)
	{
		this.authCode = authCode;
	}

	public String getReferenceNumber()
	{
		return referenceNumber;
	}

	public void setReferenceNumber(String referenceNumber)
	{
		this.referenceNumber = referenceNumber;
	}

	public String getSequenceNumber()
	{
		return sequenceNumber;
	}

	public void setSequenceNumber(String sequenceNumber)
	{
		this.sequenceNumber = sequenceNumber;
	}

	public String getTroutd()
	{
		return troutd;
	}

	public void setTroutd(String troutd)
	{
		this.troutd = troutd;
	}

	public String getTransKey()
	{
		return TransKey;
	}

	public void setTransKey(String transKey)
	{
		TransKey = transKey;
	}

	public String getCardType()
	{
		return cardType;
	}

	public void setCardType(String cardType)
	{
		this.cardType = cardType;
	}

	public int getSaleType()
	{
		return saleType;
	}

	public void setSaleType(int saleType)
	{
		this.saleType = saleType;
	}

	public String getTransactionNumber()
	{
		return transactionNumber;
	}

	public void setTransactionNumber(String transactionNumber)
	{
		this.transactionNumber = transactionNumber;
	}

	public boolean isResult()
	{
		return result;
	}

	public void setResult(boolean result)
	{
		this.result = result;
	}

	public String getAvsCode()
	{
		return avsCode;
	}

	public void setAvsCode(String avsCode)
	{
		this.avsCode = avsCode;
	}

	public String getCvsCode()
	{
		return cvsCode;
	}

	public void setCvsCode(String cvsCode)
	{
		this.cvsCode = cvsCode;
	}
}
