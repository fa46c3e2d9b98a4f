package com.obvenia.pos.transactions;

import java.math.BigDecimal;

/**
 * Mutable holder for one tender. The caller fills the request side (mode, type, amounts,
 * transaction number), and PaymentService writes the outcome onto the same object.
 */
public class Payment
{
	PayMode payMode;
	TransactionType transactionType;
	BigDecimal amount;
	/**
	 * Amount actually accepted by the cashier or terminal, kept apart from the requested amount;
	 * an empty cash entry sets it to zero.
	 */
	BigDecimal responseAmount;
	BigDecimal tipAmount;
	BigDecimal responseTipAmount;
	String transactionNumber;
	String paymentResponse;
	String paymentNote;
	/**
	 * Unix time in seconds, not milliseconds; for example, 1700000000123 ms is stored as
	 * 1700000000.
	 */
	Long date;
	/**
	 * Null until a PaymentService call sets it; PaymentService only ever sets SUCCESS or FAIL.
	 */
	PaymentStatus status; 
	
	String pnRef; 
	String authCode; 
	String cardLastFourDigits; 
	/**
	 * The field name starts with an uppercase letter, so its setter assigns it without "this".
	 */
	String CardHolderName; 
	
	String cardtype; 
	String cardAuthCode; 
	String referenceNumber;
	/**
	 * Boxed, so null means no check validation result has been recorded.
	 */
	Boolean checkValidated;

	/**
	 * After a PAX response, these EMV fields hold an empty string rather than null when the
	 * terminal sends nothing or only blanks.
	 */
	String emvAPPLAB;
	String emvAID;
	String emvMethod;
	String appCryptogramType;
	String appCryptogram;
	String entryMode;
	String emvTVR;
	String emvCVM;
    
	
	/**
	 * CANCELLED is declared but never set in PaymentService.
	 */
	public enum PaymentStatus
	{ 
		SUCCESS,FAIL,CANCELLED;
	}
	
	/**
	 * @return the payMode
	 */
	public PayMode getPayMode() {
		return payMode;
	}

	/**
	 * @param payMode the payMode to set
	 */
	public void setPayMode(PayMode payMode) {
		this.payMode = payMode;
	}

	/**
	 * @return the transactionType
	 */
	public TransactionType getTransactionType() {
		return transactionType;
	}

	/**
	 * @param transactionType the transactionType to set
	 */
	public void setTransactionType(TransactionType transactionType) {
		this.transactionType = transactionType;
	}

	/**
	 * @return the amount
	 */
	public BigDecimal getAmount() {
		return amount;
	}

	/**
	 * @param amount the amount to set
	 */
	public void setAmount(BigDecimal amount) {
		this.amount = amount;
	}

	/**
	 * @return the tipAmount
	 */
	public BigDecimal getTipAmount() {
		return tipAmount;
	}

	/**
	 * @param tipAmount the tipAmount to set
	 */
	public void setTipAmount(BigDecimal tipAmount) {
		this.tipAmount = tipAmount;
	}

	/**
	 * @return the transactionNumber
	 */
	public String getTransactionNumber() {
		return transactionNumber;
	}

	/**
	 * @param transactionNumber the transactionNumber to set
	 */
	public void setTransactionNumber(String transactionNumber) {
		this.transactionNumber = transactionNumber;
	}

	/**
	 * @return the paymentResponse
	 */
	public String getPaymentResponse() {
		return paymentResponse;
	}

	/**
	 * @param paymentResponse the paymentResponse to set
	 */
	public void setPaymentResponse(String paymentResponse) {
		this.paymentResponse = paymentResponse;
	}

	/**
	 * @return the date
	 */
	public Long getDate() {
		return date;
	}

	/**
	 * @param date the date to set
	 */
	public void setDate(Long date) {
		this.date = date;
	}

	/**
	 * @return the pnRef
	 */
	public String getPnRef() {
		return pnRef;
	}

	/**
	 * @param pnRef the pnRef to set
	 */
	public void setPnRef(String pnRef) {
		this.pnRef = pnRef;
	}

	/**
	 * @return the authCode
	 */
	public String getAuthCode() {
		return authCode;
	}

	/**
	 * @param authCode the authCode to set
	 */
	public void setAuthCode(String authCode) {
		this.authCode = authCode;
	}

	/**
	 * @return the cardLastFourDigits
	 */
	public String getCardLastFourDigits() {
		return cardLastFourDigits;
	}

	/**
	 * @param cardLastFourDigits the cardLastFourDigits to set
	 */
	public void setCardLastFourDigits(String cardLastFourDigits) {
		this.cardLastFourDigits = cardLastFourDigits;
	}

	/**
	 * @return the cardHolderName
	 */
	public String getCardHolderName() {
		return CardHolderName;
	}

	/**
	 * @param cardHolderName the cardHolderName to set
	 */
	public void setCardHolderName(String cardHolderName) {
		CardHolderName = cardHolderName;
	}

	/**
	 * @return the cardtype
	 */
	public String getCardtype() {
		return cardtype;
	}

	/**
	 * @param cardtype the cardtype to set
	 */
	public void setCardtype(String cardtype) {
		this.cardtype = cardtype;
	}

	/**
	 * @return the cardAuthCode
	 */
	public String getCardAuthCode() {
		return cardAuthCode;
	}

	/**
	 * @param cardAuthCode the cardAuthCode to set
	 */
	public void setCardAuthCode(String cardAuthCode) {
		this.cardAuthCode = cardAuthCode;
	}

	/**
	 * @return the referenceNumber
	 */
	public String getReferenceNumber() {
		return referenceNumber;
	}

	/**
	 * @param referenceNumber the referenceNumber to set
	 */
	public void setReferenceNumber(String referenceNumber) {
		this.referenceNumber = referenceNumber;
	}

	/**
	 * @return the checkValidated
	 */
	public Boolean getCheckValidated() {
		return checkValidated;
	}

	/**
	 * @param checkValidated the checkValidated to set
	 */
	public void setCheckValidated(Boolean checkValidated) {
		this.checkValidated = checkValidated;
	}

	/**
	 * @return the emvAPPLAB
	 */
	public String getEmvAPPLAB() {
		return emvAPPLAB;
	}

	/**
	 * @param emvAPPLAB the emvAPPLAB to set
	 */
	public void setEmvAPPLAB(String emvAPPLAB) {
		this.emvAPPLAB = emvAPPLAB;
	}

	/**
	 * @return the emvAID
	 */
	public String getEmvAID() {
		return emvAID;
	}

	/**
	 * @param emvAID the emvAID to set
	 */
	public void setEmvAID(String emvAID) {
		this.emvAID = emvAID;
	}

	/**
	 * @return the emvMethod
	 */
	public String getEmvMethod() {
		return emvMethod;
	}

	/**
	 * @param emvMethod the emvMethod to set
	 */
	public void setEmvMethod(String emvMethod) {
		this.emvMethod = emvMethod;
	}

	/**
	 * @return the appCryptogramType
	 */
	public String getAppCryptogramType() {
		return appCryptogramType;
	}

	/**
	 * @param appCryptogramType the appCryptogramType to set
	 */
	public void setAppCryptogramType(String appCryptogramType) {
		this.appCryptogramType = appCryptogramType;
	}

	/**
	 * @return the appCryptogram
	 */
	public String getAppCryptogram() {
		return appCryptogram;
	}

	/**
	 * @param appCryptogram the appCryptogram to set
	 */
	public void setAppCryptogram(String appCryptogram) {
		this.appCryptogram = appCryptogram;
	}

	/**
	 * @return the entryMode
	 */
	public String getEntryMode() {
		return entryMode;
	}

	/**
	 * @param entryMode the entryMode to set
	 */
	public void setEntryMode(String entryMode) {
		this.entryMode = entryMode;
	}

	/**
	 * @return the emvTVR
	 */
	public String getEmvTVR() {
		return emvTVR;
	}

	/**
	 * @param emvTVR the emvTVR to set
	 */
	public void setEmvTVR(String emvTVR) {
		this.emvTVR = emvTVR;
	}

	/**
	 * @return the emvCVM
	 */
	public String getEmvCVM() {
		return emvCVM;
	}

	/**
	 * @param emvCVM the emvCVM to set
	 */
	public void setEmvCVM(String emvCVM) {
		this.emvCVM = emvCVM;
	}

	/**
	 * @return the status
	 */
	public PaymentStatus getStatus() {
		return status;
	}

	/**
	 * @param status the status to set
	 */
	public void setStatus(PaymentStatus status) {
		this.status = status;
	}

	/**
	 * @return the responseAmount
	 */
	public BigDecimal getResponseAmount() {
		return responseAmount;
	}

	/**
	 * @param responseAmount the responseAmount to set
	 */
	public void setResponseAmount(BigDecimal responseAmount) {
		this.responseAmount = responseAmount;
	}

	/**
	 * @return the responseTipAmount
	 */
	public BigDecimal getResponseTipAmount() {
		return responseTipAmount;
	}

	/**
	 * @param responseTipAmount the responseTipAmount to set
	 */
	public void setResponseTipAmount(BigDecimal responseTipAmount) {
		this.responseTipAmount = responseTipAmount;
	}

	/**
	 * @return the paymentNote
	 */
	public String getPaymentNote() {
		return paymentNote;
	}

	/**
	 * @param paymentNote the paymentNote to set
	 */
	public void setPaymentNote(String paymentNote) {
		this.paymentNote = paymentNote;
	}

	
}
