/*
 * A mutable holder for one tender line of a split-tender payment: the amount, change and tip, the
 * pay mode id, card and authorisation fields, a gift-card balance, a set of dwolla fields and a
 * collection of sales transactions. It has no logic beyond storing and returning values. Most
 * string fields start as an empty string, so their getters return "" until set. transactionNumber
 * and salesTransactions have no initialiser and stay null until set. mSerialId has two
 * getter/setter pairs.
 */
package com.obvenia.pos.transactions;

import java.util.Collection;

public class POSTransactionsSplitTenderDetails
{

    public static void main(String r[])
    {
    }

    public POSTransactionsSplitTenderDetails()
    {
        super();
    }
    /**
     * No initialiser, unlike the other strings, so getTransactionNumber returns null until it is
     * set.
     */
    private String transactionNumber;
    private int payModeID;
    /**
     * Money is held as double, so sums of several tender amounts can carry binary rounding error.
     */
    private double Amount;
    private double change;
    /**
     * Each of these card and reference fields starts empty rather than null, so a caller can
     * concatenate or compare them without a null check.
     */
    private String referenceNumber = "";
    private String troutd = "";
    private String authCode = "";
    private String smartCode = "";
    private String cardNumber = "";
	private String cardHolderName = "";
    private String Issuer = "";
    private String query = "";
    private String sequenceNumber = "";
    private String transHashKey = "";
    /**
     * These three flags start false until their setters are called.
     */
    private boolean result;
    private boolean resultVerification;
    private boolean preventVerification;
    private String giftCardBalance = "";
    /**
     * Reached through both getmSerialId/setmSerialId and getSerialId/setSerialId, so a write
     * through either pair is seen by both getters.
     */
    private int mSerialId;
    private String dwollaImage ="";
    /**
     * Starts at 0.00 and is stored separately from Amount, and no code here links the two.
     */
    private double dwollaAmount=0.00;
    private String dwollaTransactionNum="";
    private String dwollaTransDate="";
    private String dwollaID="";
    private String dwollaName="";
    /**
     * Starts at 0.00 and is stored apart from Amount and change. Nothing here adds the tip to
     * either of them.
     */
    private double tipAmount =0.00;

    public String getCardHolderName() {
		return cardHolderName;
	}

	public void setCardHolderName(String cardHolderName) {
		this.cardHolderName = cardHolderName;
	}

	public int getmSerialId() {
		return mSerialId;
	}

	public void setmSerialId(int mSerialId) {
		this.mSerialId = mSerialId;
	}

	public String getDwollaImage() {
        return dwollaImage;
    }

    public void setDwollaImage(String dwollaImage) {
        this.dwollaImage = dwollaImage;
    }


    public double getDwollaAmount() {
        return dwollaAmount;
    }

    public void setDwollaAmount(double dwollaAmount) {
        this.dwollaAmount = dwollaAmount;
    }

    public String getDwollaTransactionNum() {
        return dwollaTransactionNum;
    }

    public void setDwollaTransactionNum(String dwollaTransactionNum) {
        this.dwollaTransactionNum = dwollaTransactionNum;
    }

    public String getDwollaTransDate() {
        return dwollaTransDate;
    }

    public void setDwollaTransDate(String dwollaTransDate) {
        this.dwollaTransDate = dwollaTransDate;
    }

    public String getDwollaID() {
        return dwollaID;
    }

    public void setDwollaID(String dwollaID) {
        this.dwollaID = dwollaID;
    }

    public String getDwollaName() {
        return dwollaName;
    }

    public void setDwollaName(String dwollaName) {
        this.dwollaName = dwollaName;
    }

    public double getAmount()
    {
        return Amount;
    }

    public void setAmount(double pAmount)
    {
        this.Amount = pAmount;
    }
    /**
     * Declared here between the methods. It is a raw Collection with no initialiser, so it is null
     * until setSalesTransactions runs.
     */
    private Collection salesTransactions;

    public String getAuthCode()
    {
        return authCode;
    }

    public String getSmartCode()
    {
        return smartCode;
    }

    public boolean isPreventVerification()
    {
        return preventVerification;
    }

    public void setPreventVerification(boolean pPreventVerification)
    {
        this.preventVerification = pPreventVerification;
    }

    public boolean isResultVerification()
    {
        return resultVerification;
    }

    public void setResultVerification(boolean pResultVerification)
    {
        this.resultVerification = pResultVerification;
    }

    public String getSequenceNumber()
    {
        return sequenceNumber;
    }

    public void setSequenceNumber(String pSequenceNumber)
    {
        this.sequenceNumber = pSequenceNumber;
    }

    public boolean isResult()
    {
        return result;
    }

    public void setResult(boolean pResult)
    {
        this.result = pResult;
    }

    public void setAuthCode(String authCode)
    {
        this.authCode = authCode;
    }

    public void setSmartCode(String smartCode)
    {
        this.smartCode = smartCode;
    }

    public String getCardNumber()
    {
        return cardNumber;
    }

    public void setCardNumber(String cardNumber)
    {
        this.cardNumber = cardNumber;
    }

    public int getPayModeID()
    {
        return payModeID;
    }

    public void setPayModeID(int payModeID)
    {
        this.payModeID = payModeID;
    }

    public String getReferenceNumber()
    {
        return referenceNumber;
    }

    public void setReferenceNumber(String referenceNumber)
    {
        this.referenceNumber = referenceNumber;
    }

    public String getTransactionNumber()
    {
        return transactionNumber;
    }

    public void setTransactionNumber(String pTransNo)
    {
        this.transactionNumber = pTransNo;
    }

    public Collection getSalesTransactions()
    {
        return salesTransactions;
    }

    /**
     * Keeps the reference it is given, so later changes to that collection show through
     * getSalesTransactions.
     */
    public void setSalesTransactions(Collection salesTransactions)
    {
        this.salesTransactions = salesTransactions;
    }

    public String getIssuer()
    {
        return Issuer;
    }

    public void setIssuer(String Issuer)
    {
        this.Issuer = Issuer;
    }

    public String getQuery()
    {
        return query;
    }

    public void setQuery(String query)
    {
        this.query = query;
    }

    public String getTransHashKey()
    {
        return transHashKey;
    }

    public void setTransHashKey(String pTransHashKey)
    {
        transHashKey = pTransHashKey;
    }

    public String getTroutd()
    {
        return troutd;
    }

    public void setTroutd(String pTroutd)
    {
        this.troutd = pTroutd;
    }

    public String getGiftCardBalance()
    {
        return giftCardBalance;
    }

    public void setGiftCardBalance(String giftCardBalance)
    {
        this.giftCardBalance = giftCardBalance;
    }

    /**
     * Same field as getmSerialId.
     */
    public int getSerialId()
    {
        return mSerialId;
    }

    public void setSerialId(int pSerialId)
    {
        this.mSerialId = pSerialId;
    }
    
    public double getChange()
    {
        return change;
    }

    public void setChange(double change)
    {
    	this.change = change;
    }

	public double getTipAmount() {
		return tipAmount;
	}

	public void setTipAmount(double tipAmount) {
		this.tipAmount = tipAmount;
	}
    
}
