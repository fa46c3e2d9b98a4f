/*
 * Carries one payment's data: what is requested (pay mode, transaction type, amount, tip) and what
 * comes back (status, response amounts, references, card and EMV fields, EBT balances). It holds
 * no logic: each getter returns its field and each setter stores the argument without checks, so
 * nothing keeps amount and responseAmount consistent. Fields have package access, so code in this
 * package can read or write them without the accessors.
 */
package com.obvenia.pos.transactions;

import java.math.BigDecimal;

/**
 * Payment details
 */
public class Payment {
    
    /**
     * Outcome of a payment attempt; status stays null on a new Payment until setStatus is called.
     */
    public enum PaymentStatus{
        SUCCESS,
        FAIL,
        CANCELLED,
        ABORTED,
        TIMEOUT,
        DECLINE,
        DUPLICATE
    }
    
    /**
     * Kind of EBT tender, stored in ebtType beside the EBT balance fields.
     */
    public enum EBTType{
        CASH_BENEFITS,
        FOOD_STAMP,
        FOOD_STAMP_VOUCHER,
        eWIC,
        eWIC_VOUCHER
    }
    
    PayMode payMode;
    TransactionType transactionType;
    /**
     * Requested amount, kept apart from responseAmount so both can be read after a reply, for
     * example amount 20.00 against responseAmount 15.00. Compare these with compareTo, since
     * BigDecimal.equals treats 2.0 and 2.00 as different.
     */
    BigDecimal amount;
    BigDecimal responseAmount;
    BigDecimal tipAmount;
    /**
     * Primitive, so it is false on a new Payment; its getter is isIsTipEnabled.
     */
    boolean isTipEnabled;//default false
    BigDecimal responseTipAmount;
    String transactionNumber;
    String paymentResponse;
    String paymentNote;
    /**
     * A Long wrapper that stays null until set; unboxing it into a long while unset throws
     * NullPointerException.
     */
    Long date;
    PaymentStatus status;
    String cartID;
    String pnRef;
    String authCode;
    /**
     * Card fields are free-form strings with no length or format enforced, so a value of any
     * length is stored as given.
     */
    String cardLastFourDigits;
    String cardHolderName;
    String cardType;
    String cardAuthCode;
    String referenceNumber;
    /**
     * A Boolean wrapper with three states, null when unset, then true or false; unboxing null
     * throws NullPointerException.
     */
    Boolean checkValidated;
    String expDate;
    String emvAPPLAB;
    String emvAID;
    String emvMethod;
    String appCryptogramType;
    String appCryptogram;
    String entryMode;
    String emvTVR;
    String emvCVM;
    
    //EBT
    BigDecimal remainingBalance;
    /**
     * Like remainingBalance, this stays null unless a caller sets it; nothing here fills it from
     * ebtType.
     */
    BigDecimal extraBalance;
    EBTType ebtType;

    public PayMode getPayMode() {
        return payMode;
    }

    public void setPayMode(PayMode payMode) {
        this.payMode = payMode;
    }

    public TransactionType getTransactionType() {
        return transactionType;
    }

    public void setTransactionType(TransactionType transactionType) {
        this.transactionType = transactionType;
    }

    public BigDecimal getAmount() {
        return amount;
    }

    public void setAmount(BigDecimal amount) {
        this.amount = amount;
    }

    public BigDecimal getTipAmount() {
        return tipAmount;
    }

    public void setTipAmount(BigDecimal tipAmount) {
        this.tipAmount = tipAmount;
    }

    public String getTransactionNumber() {
        return transactionNumber;
    }

    public void setTransactionNumber(String transactionNumber) {
        this.transactionNumber = transactionNumber;
    }

    public String getPaymentResponse() {
        return paymentResponse;
    }

    public void setPaymentResponse(String paymentResponse) {
        this.paymentResponse = paymentResponse;
    }

 
    public Long getDate() {
        return date;
    }

    public void setDate(Long date) {
        this.date = date;
    }

    public String getPnRef() {
        return pnRef;
    }

    public void setPnRef(String pnRef) {
        this.pnRef = pnRef;
    }

    public String getAuthCode() {
        return authCode;
    }

    public void setAuthCode(String authCode) {
        this.authCode = authCode;
    }

    public String getCardLastFourDigits() {
        return cardLastFourDigits;
    }

    public void setCardLastFourDigits(String cardLastFourDigits) {
        this.cardLastFourDigits = cardLastFourDigits;
    }

    public String getCardHolderName() {
        return cardHolderName;
    }

    public void setCardHolderName(String cardHolderName) {
        this.cardHolderName = cardHolderName;
    }

    public String getCardAuthCode() {
        return cardAuthCode;
    }

    public void setCardAuthCode(String cardAuthCode) {
        this.cardAuthCode = cardAuthCode;
    }

    public String getReferenceNumber() {
        return referenceNumber;
    }

    public void setReferenceNumber(String referenceNumber) {
        this.referenceNumber = referenceNumber;
    }

    public Boolean getCheckValidated() {
        return checkValidated;
    }

    public void setCheckValidated(Boolean checkValidated) {
        this.checkValidated = checkValidated;
    }

    public String getEmvAPPLAB() {
        return emvAPPLAB;
    }

    public void setEmvAPPLAB(String emvAPPLAB) {
        this.emvAPPLAB = emvAPPLAB;
    }

    public String getEmvAID() {
        return emvAID;
    }

    public void setEmvAID(String emvAID) {
        this.emvAID = emvAID;
    }

    public String getEmvMethod() {
        return emvMethod;
    }

    public void setEmvMethod(String emvMethod) {
        this.emvMethod = emvMethod;
    }

    public String getAppCryptogramType() {
        return appCryptogramType;
    }

    public void setAppCryptogramType(String appCryptogramType) {
        this.appCryptogramType = appCryptogramType;
    }

    public String getAppCryptogram() {
        return appCryptogram;
    }

    public void setAppCryptogram(String appCryptogram) {
        this.appCryptogram = appCryptogram;
    }

    public String getEntryMode() {
        return entryMode;
    }

    public void setEntryMode(String entryMode) {
        this.entryMode = entryMode;
    }

    public String getEmvTVR() {
        return emvTVR;
    }

    public void setEmvTVR(String emvTVR) {
        this.emvTVR = emvTVR;
    }

    public String getEmvCVM() {
        return emvCVM;
    }

    public void setEmvCVM(String emvCVM) {
        this.emvCVM = emvCVM;
    }

    public PaymentStatus getStatus() {
        return status;
    }

    public void setStatus(PaymentStatus status) {
        this.status = status;
    }

    public BigDecimal getResponseAmount() {
        return responseAmount;
    }

    public void setResponseAmount(BigDecimal responseAmount) {
        this.responseAmount = responseAmount;
    }

    public BigDecimal getResponseTipAmount() {
        return responseTipAmount;
    }

    public void setResponseTipAmount(BigDecimal responseTipAmount) {
        this.responseTipAmount = responseTipAmount;
    }

  
    public String getPaymentNote() {
        return paymentNote;
    }

    public void setPaymentNote(String paymentNote) {
        this.paymentNote = paymentNote;
    }

    /**
     * The getter name adds an is prefix to the field name isTipEnabled.
     */
    public boolean isIsTipEnabled() {
        return isTipEnabled;
    }

    public void setIsTipEnabled(boolean isTipEnabled) {
        this.isTipEnabled = isTipEnabled;
    }

    public String getCardType() {
        return cardType;
    }

    public void setCardType(String cardType) {
        this.cardType = cardType;
    }

    public String getCartID() {
        return cartID;
    }

    public void setCartID(String cartID) {
        this.cartID = cartID;
    }

    public String getExpDate() {
        return expDate;
    }

    public void setExpDate(String expDate) {
        this.expDate = expDate;
    }

    public EBTType getEbtType() {
        return ebtType;
    }

    public void setEbtType(EBTType ebtType) {
        this.ebtType = ebtType;
    }

    public BigDecimal getRemainingBalance() {
        return remainingBalance;
    }

    public void setRemainingBalance(BigDecimal remainingBalance) {
        this.remainingBalance = remainingBalance;
    }

    public BigDecimal getExtraBalance() {
        return extraBalance;
    }

    public void setExtraBalance(BigDecimal extraBalance) {
        this.extraBalance = extraBalance;
    }
    
    
}
