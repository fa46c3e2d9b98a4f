/*
 * A mutable holder of the thirteen strings that processCreditCardPayment reads, in declaration
 * order with an empty string inserted after invNum, as the arguments of one credit card call. No
 * value is checked, converted or defaulted here, so any field left unset is passed to the proxy as
 * null.
 */
package com.obvenia.paymentgateway.smartpayments;

/**
 * The fields of one SmartPayments credit card request (ProcessCreditCard), as filled in by
 * ExternalRequestProcessor.
 */
public class SmartPaymentCreditCardRequest {

	private String userName;
	private String password;
	/**
	 * A plain String, so nothing limits it to the TransactionType names.
	 */
	private String transType;
	private String cardNum;
	private String expDate;
	private String magData;
	private String nameOnCard;
	/**
	 * Held as text and sent unchanged; this class applies no formatting or number check.
	 */
	private String amount;
	private String invNum;
	private String zip;
	private String street;
	/**
	 * Read through getCVNum, the accessor name that processCreditCardPayment calls.
	 */
	private String cVNum;
	private String extData;

	/**
	 * Every getter here is public, unlike several package-private getters of the debit request.
	 */
	public String getUserName() {
		return userName;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public String getPassword() {
		return password;
	}

	public void setPassword(String password) {
		this.password = password;
	}

	public String getTransType() {
		return transType;
	}

	public void setTransType(String transType) {
		this.transType = transType;
	}

	public String getCardNum() {
		return cardNum;
	}

	public void setCardNum(String cardNum) {
		this.cardNum = cardNum;
	}

	public String getExpDate() {
		return expDate;
	}

	public void setExpDate(String expDate) {
		this.expDate = expDate;
	}

	public String getMagData() {
		return magData;
	}

	public void setMagData(String magData) {
		this.magData = magData;
	}

	public String getNameOnCard() {
		return nameOnCard;
	}

	public void setNameOnCard(String nameOnCard) {
		this.nameOnCard = nameOnCard;
	}

	public String getAmount() {
		return amount;
	}

	public void setAmount(String amount) {
		this.amount = amount;
	}

	public String getInvNum() {
		return invNum;
	}

	public void setInvNum(String invNum) {
		this.invNum = invNum;
	}

	public String getZip() {
		return zip;
	}

	public void setZip(String zip) {
		this.zip = zip;
	}

	public String getStreet() {
		return street;
	}

	public void setStreet(String street) {
		this.street = street;
	}

	public String getCVNum() {
		return cVNum;
	}

	public void setCVNum(String cVNum) {
		this.cVNum = cVNum;
	}

	public String getExtData() {
		return extData;
	}

	public void setExtData(String extData) {
		this.extData = extData;
	}
}
