/*
 * Carries the details of one tender within a split-tender sale: amount, change, tip, card and
 * authorization data, verification flags, gift-card balance, fields for other payment types, and
 * the related sales transactions. It has no logic beyond accessors, so each value is returned
 * exactly as last set. Most String fields start as empty strings, so their getters return non-null
 * unless a caller stores null. Numbers start at zero and booleans at false.
 */
package com.obvenia.pos.transactions;

import java.util.Collection;

public class POSTransactionsSplitTenderDetails {
	
	/**
	 * Has no initializer, so it stays null until setTransactionNumber is called.
	 */
	private String transactionNumber;
	private int payModeID;
	/**
	 * Exposed through getAmount and setAmount despite the capitalised field name.
	 */
	private double Amount;
	private double change;
	/**
	 * Like the other string defaults here, this keeps the getter from returning null before a
	 * value is set.
	 */
	private String referenceNumber = "";
	private String troutd = "";
	private String authCode = "";
	private String smartCode = "";
	private String cardNumber = "";
	private String cardHolderName= "";
	private String Issuer = "";
	private String query  = "";
	private String sequenceNumber = "";
	private String transHashKey = "";
	/**
	 * This and the two verification flags below default to false until a setter changes them.
	 */
	private boolean result;
	private boolean resultVerification;
	private boolean preventVerification;
	private String giftCardBalance = "";
	/**
	 * Both getmSerialId/setmSerialId and getSerialId/setSerialId read and write this one field, so
	 * a value set through either pair is seen through the other.
	 */
	private int mSerialId;
	private String dwollaImage = "";
	private double dwollaAmount = 0.0;
	private String dwollaTransactionNum = "";
	private String dwollaTransDate = "";
	private String dwollaID = "";
	private String dwollaName = "";
	private double tipAmount = 0.0;
	/**
	 * These three vn values are held as strings; nothing here parses them or checks them against
	 * each other.
	 */
	private String vnDiscountQR = "";
	private String vnRequestedAmount = "";
	private String vnApprovedAmount ="";
	/**
	 * A raw Collection, null until set; the setter keeps the reference it is given.
	 */
	private Collection salesTransactions;
	

	public String getVnRequestedAmount() {
		return vnRequestedAmount;
	}

	public void setVnRequestedAmount(String vnRequestedAmount) {
		this.vnRequestedAmount = vnRequestedAmount;
	}

	public String getVnApprovedAmount() {
		return vnApprovedAmount;
	}

	public void setVnApprovedAmount(String vnApprovedAmount) {
		this.vnApprovedAmount = vnApprovedAmount;
	}

	public String getVnDiscountQR() {
		return vnDiscountQR;
	}

	public void setVnDiscountQR(String vnDiscountQR) {
		this.vnDiscountQR = vnDiscountQR;
	}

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

	public static void main(String[] args) {
	}

	public double getAmount() {
		return Amount;
	}
	public void setAmount(double amount) {
		Amount = amount;
	}
	/**
	 * @return the authCode
	 */
	public String getAuthCode() {
		return authCode;
	}
	/**
	 * @return the smartCode
	 */
	public String getSmartCode() {
		return smartCode;
	}
	/**
	 * @return the preventVerification
	 */
	public boolean isPreventVerification() {
		return preventVerification;
	}

	/**
	 * @param pPreventVerification the preventVerification to set
	 */
	public void setPreventVerification(boolean pPreventVerification) {
		this.preventVerification = pPreventVerification;
	}

	/**
	 * @return the resultVerification
	 */
	public boolean isResultVerification() {
		return resultVerification;
	}

	/**
	 * @param pResultVerification the resultVerification to set
	 */
	public void setResultVerification(boolean pResultVerification) {
		this.resultVerification = pResultVerification;
	}

	/**
	 * @return the sequenceNumber
	 */
	public String getSequenceNumber() {
		return sequenceNumber;
	}

	/**
	 * @param pSequenceNumber the sequenceNumber to set
	 */
	public void setSequenceNumber(String pSequenceNumber) {
		this.sequenceNumber = pSequenceNumber;
	}

	/**
	 * @return the result
	 */
	public boolean isResult() {
		return result;
	}

	/**
	 * @param pResult the result to set
	 */
	public void setResult(boolean pResult) {
		this.result = pResult;
	}

	/**
	 * @param authCode the authCode to set
	 */
	public void setAuthCode(String authCode) {
		this.authCode = authCode;
	}

	/**
	 * @param smartCode the smartCode to set
	 */
	public void setSmartCode(String smartCode) {
		this.smartCode = smartCode;
	}

	public String getCardNumber() {
		return cardNumber;
	}

	public void setCardNumber(String cardNumber) {
		this.cardNumber = cardNumber;
	}

	public int getPayModeID() {
		return payModeID;
	}

	public void setPayModeID(int payModeID) {
		this.payModeID = payModeID;
	}

	public String getReferenceNumber() {
		return referenceNumber;
	}

	public void setReferenceNumber(String referenceNumber) {
		this.referenceNumber = referenceNumber;
	}

	public String getTransactionNumber() {
		return transactionNumber;
	}

	public void setTransactionNumber(String transactionNumber) {
		this.transactionNumber = transactionNumber;
	}

	public Collection getSalesTransactions() {
		return salesTransactions;
	}

	public void setSalesTransactions(Collection salesTransactions) {
		this.salesTransactions = salesTransactions;
	}

	public String getIssuer() {
		return Issuer;
	}

	/**
	 * The parameter has the same name as the field, so this. is needed for the assignment to reach
	 * the field.
	 */
	public void setIssuer(String Issuer) {
		this.Issuer = Issuer;
	}

	public String getQuery() {
		return query;
	}

	public void setQuery(String query) {
		this.query = query;
	}

	/**
	 * @return the transHashKey
	 */
	public String getTransHashKey() {
		return transHashKey;
	}

	/**
	 * @param pTransHashKey the transHashKey to set
	 */
	public void setTransHashKey(String pTransHashKey) {
		this.transHashKey = pTransHashKey;
	}

	/**
	 * @return the troutd
	 */
	public String getTroutd() {
		return troutd;
	}

	/**
	 * @param pTroutd the troutd to set
	 */
	public void setTroutd(String pTroutd) {
		this.troutd = pTroutd;
	}

	/**
	 * @return the giftCardBalance
	 */
	public String getGiftCardBalance() {
		return giftCardBalance;
	}

	/**
	 * @param giftCardBalance the giftCardBalance to set
	 */
	public void setGiftCardBalance(String giftCardBalance) {
		this.giftCardBalance = giftCardBalance;
	}
	
	/**
	 * Returns the same value as getmSerialId.
	 */
	public int getSerialId() {
		return mSerialId;
	}

	public void setSerialId(int pSerialId) {
		this.mSerialId = pSerialId;
	}

	public double getChange() {
		return change;
	}

	public void setChange(double change) {
		this.change = change;
	}

	public double getTipAmount() {
		return tipAmount;
	}

	/**
	 * Stored independently of Amount; nothing here adds the tip to the amount.
	 */
	public void setTipAmount(double tipAmount) {
		this.tipAmount = tipAmount;
	}
}
