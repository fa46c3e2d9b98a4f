/*
 * A mutable holder of the sixteen strings of one debit card request, filled through public setters
 * and read by ProcessSmartPayments in this package when it builds the positional processDebitCard
 * call. Values are stored unchecked, and a field never set reads as null.
 */
package com.obvenia.paymentgateway.smartpayments;

/**
 * The fields of one SmartPayments debit card request (ProcessDebitCard): the PIN block and its key
 * serial number come from the PIN pad.
 */
public class SmartPaymentDebitCardRequest {

	private String userName;
	private String password;
	private String transType;
	private String cardNum;
	private String expDate;
	private String magData;
	private String nameOnCard;
	private String amount;
	private String invNum;
	/**
	 * Sent in the tenth argument position, the slot that the credit call fills with an empty
	 * string.
	 */
	private String PNRef;
	private String pin;
	private String ksn;
	private String registerNum;
	private String sureChargeAmount;
	/**
	 * Amounts are held as text; this class does no parsing or range check on them.
	 */
	private String cashBackAmount;
	private String extData;

	/**
	 * Package-private: only this package, including ProcessSmartPayments, can read the value,
	 * while the public setter lets code elsewhere fill it in.
	 */
	String getUserName() {
		return userName;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	String getPassword() {
		return password;
	}

	public void setPassword(String password) {
		this.password = password;
	}

	/**
	 * Public, unlike the package-private getters, so code outside the package can read it too.
	 */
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

	String getExpDate() {
		return expDate;
	}

	public void setExpDate(String expDate) {
		this.expDate = expDate;
	}

	String getMagData() {
		return magData;
	}

	public void setMagData(String magData) {
		this.magData = magData;
	}

	String getNameOnCard() {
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

	String getInvNum() {
		return invNum;
	}

	public void setInvNum(String invNum) {
		this.invNum = invNum;
	}

	String getPNRef() {
		return PNRef;
	}

	public void setPNRef(String PNRef) {
		this.PNRef = PNRef;
	}

	public String getPin() {
		return pin;
	}

	public void setPin(String pin) {
		this.pin = pin;
	}

	public String getKsn() {
		return ksn;
	}

	public void setKsn(String ksn) {
		this.ksn = ksn;
	}

	String getRegisterNum() {
		return registerNum;
	}

	public void setRegisterNum(String registerNum) {
		this.registerNum = registerNum;
	}

	String getSureChargeAmount() {
		return sureChargeAmount;
	}

	public void setSureChargeAmount(String sureChargeAmount) {
		this.sureChargeAmount = sureChargeAmount;
	}

	String getCashBackAmount() {
		return cashBackAmount;
	}

	public void setCashBackAmount(String cashBackAmount) {
		this.cashBackAmount = cashBackAmount;
	}

	String getExtData() {
		return extData;
	}

	public void setExtData(String extData) {
		this.extData = extData;
	}
}
