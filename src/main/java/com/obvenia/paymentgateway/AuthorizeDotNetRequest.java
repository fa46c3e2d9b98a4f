/*
 * Holds the text values of one payment that AuthorizeDotNet reads while it builds a request: the
 * amount, the keyed card fields, the reference of an earlier transaction, the billing address and
 * the bank account fields. Values are plain strings with no checks, and AuthorizeDotNet skips null
 * or empty ones when it builds the form body. A non-empty bank account number makes processRequest
 * send an electronic check instead of a card payment. The bank getters are package-private, so
 * only code in this package reads them, while every setter is public.
 */
package com.obvenia.paymentgateway;

/**
 * The card, bank account and customer details of one gateway transaction.
 */
public class AuthorizeDotNetRequest {

	/**
	 * Sent as given in x_amount and in the amount element of the check XML, so the caller decides
	 * its format.
	 */
	private String transactionAmount;
	private String transactionCardNumber;
	private String transactionCardExpiryDate;
	private String transactionCardSecurityCode;
	/**
	 * Sent as x_trans_id only for CREDIT and PRIOR_AUTH_CAPTURE, to name the earlier transaction
	 * being refunded or captured.
	 */
	private String transactionReferenceNumber;
	private String customerFirstName;
	private String customerLastName;
	private String customerAddress;
	private String customerCity;
	private String customerState;
	private String customerZip;
	private String customerCountry;
	/**
	 * Sent as x_bank_aba_code in the form body and as ckaba in the check XML.
	 */
	private String bankAbaCode;
	private String bankAcctNumber;
	/**
	 * Holds combo text such as "Savings" or "Business Checking", which getBankAccountType maps to
	 * gateway values.
	 */
	private String bankAcctType;
	private String bankName;
	private String bankAcctName;

	public String getTransactionAmount() {
		return transactionAmount;
	}

	public void setTransactionAmount(String transactionAmount) {
		this.transactionAmount = transactionAmount;
	}

	public String getTransactionCardNumber() {
		return transactionCardNumber;
	}

	public void setTransactionCardNumber(String transactionCardNumber) {
		this.transactionCardNumber = transactionCardNumber;
	}

	public String getTransactionCardExpiryDate() {
		return transactionCardExpiryDate;
	}

	public void setTransactionCardExpiryDate(String transactionCardExpiryDate) {
		this.transactionCardExpiryDate = transactionCardExpiryDate;
	}

	public String getTransactionCardSecurityCode() {
		return transactionCardSecurityCode;
	}

	public void setTransactionCardSecurityCode(String transactionCardSecurityCode) {
		this.transactionCardSecurityCode = transactionCardSecurityCode;
	}

	public String getTransactionReferenceNumber() {
		return transactionReferenceNumber;
	}

	public void setTransactionReferenceNumber(String transactionReferenceNumber) {
		this.transactionReferenceNumber = transactionReferenceNumber;
	}

	public String getCustomerFirstName() {
		return customerFirstName;
	}

	public void setCustomerFirstName(String customerFirstName) {
		this.customerFirstName = customerFirstName;
	}

	public String getCustomerLastName() {
		return customerLastName;
	}

	public void setCustomerLastName(String customerLastName) {
		this.customerLastName = customerLastName;
	}

	public String getCustomerAddress() {
		return customerAddress;
	}

	public void setCustomerAddress(String customerAddress) {
		this.customerAddress = customerAddress;
	}

	public String getCustomerCity() {
		return customerCity;
	}

	public void setCustomerCity(String customerCity) {
		this.customerCity = customerCity;
	}

	public String getCustomerState() {
		return customerState;
	}

	public void setCustomerState(String customerState) {
		this.customerState = customerState;
	}

	public String getCustomerZip() {
		return customerZip;
	}

	public void setCustomerZip(String customerZip) {
		this.customerZip = customerZip;
	}

	public String getCustomerCountry() {
		return customerCountry;
	}

	public void setCustomerCountry(String customerCountry) {
		this.customerCountry = customerCountry;
	}

	String getBankAbaCode() {
		return bankAbaCode;
	}

	public void setBankAbaCode(String bankAbaCode) {
		this.bankAbaCode = bankAbaCode;
	}

	String getBankAcctNumber() {
		return bankAcctNumber;
	}

	public void setBankAcctNumber(String bankAcctNumber) {
		this.bankAcctNumber = bankAcctNumber;
	}

	String getBankAcctType() {
		return bankAcctType;
	}

	public void setBankAcctType(String bankAcctType) {
		this.bankAcctType = bankAcctType;
	}

	String getBankName() {
		return bankName;
	}

	public void setBankName(String bankName) {
		this.bankName = bankName;
	}

	String getBankAcctName() {
		return bankAcctName;
	}

	public void setBankAcctName(String bankAcctName) {
		this.bankAcctName = bankAcctName;
	}

	/**
	 * Shows the amount and the last four card digits only; no full card or account number.
	 */
	@Override
	public String toString() {
		// Example: " 4111111111111111 " is trimmed and shows as card=...1111; four digits or fewer
		// show whole, and null shows as card=....
		String card = transactionCardNumber == null ? "" : transactionCardNumber.trim();
		return "AuthorizeDotNetRequest[amount=" + transactionAmount + ", card=..."
				+ (card.length() > 4 ? card.substring(card.length() - 4) : card)
				+ ", reference=" + transactionReferenceNumber + "]";
	}
}
