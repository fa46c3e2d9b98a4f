/*
 * Carries the state of one prepaid order between the steps that pay it off, cancel it and print
 * its receipt. Every field is private with a getter and setter, and no method computes or checks
 * amounts, so balances, fees and refunds are worked out by callers. Unset fields keep Java
 * defaults: null strings and list, zero amounts and false flags.
 */
package com.obvenia.pos.transactions;

import java.util.ArrayList;

/**
 * A prepaid (prepay or layaway) order being paid off: its prepaid transaction number, customer,
 * amounts and fees, and the printing state of its final receipt.
 */
public class Prepaid {

    private String prepaidTransNumber;
    /**
     * Kept apart from prepaidTransNumber and lastBeforeFinalTransNo; the class stores the three
     * transaction numbers without relating them.
     */
    private String transactionNumber;
    private String lastBeforeFinalTransNo;
    private String customerNumber;
    private String customerGroupId;
    private double totalAmount;
    private double deposit;
    private double layAwayFees;
    /**
     * The cancellation fee and amount are text while the other money fields are doubles, so
     * callers parse them and must handle null.
     */
    private String cancelFee;
    private String cancellationAmount;
    private double refundCancellationLayaway;
    private String receiptLanguage;
    /**
     * An int flag rather than a boolean, and its getter returns the raw int, so callers decide
     * which values count as enabled.
     */
    private int isSTSEnabled;
    /**
     * An untyped list whose elements are not checked. It is stored and returned as the same
     * reference, so changes a caller makes to it show through this object.
     */
    private ArrayList txnData;
    /**
     * Only stored; no amount in this class changes with it.
     */
    private boolean feeFromCustomer;
    /**
     * Like iscancelPay, a plain flag that starts false and changes only through its setter.
     */
    private boolean finalPrint;
    private boolean iscancelPay;

    public String getPrepaidTransNumber() {
        return prepaidTransNumber;
    }

    public void setPrepaidTransNumber(String prepaidTransNumber) {
        this.prepaidTransNumber = prepaidTransNumber;
    }

    public String getTransactionNumber() {
        return transactionNumber;
    }

    public void setTransactionNumber(String transactionNumber) {
        this.transactionNumber = transactionNumber;
    }

    public String getLastBeforeFinalTransNo() {
        return lastBeforeFinalTransNo;
    }

    public void setLastBeforeFinalTransNo(String lastBeforeFinalTransNo) {
        this.lastBeforeFinalTransNo = lastBeforeFinalTransNo;
    }

    public String getCustomerNumber() {
        return customerNumber;
    }

    public void setCustomerNumber(String customerNumber) {
        this.customerNumber = customerNumber;
    }

    public String getCustomerGroupId() {
        return customerGroupId;
    }

    public void setCustomerGroupId(String customerGroupId) {
        this.customerGroupId = customerGroupId;
    }

    public double getTotalAmount() {
        return totalAmount;
    }

    public void setTotalAmount(double totalAmount) {
        this.totalAmount = totalAmount;
    }

    public double getDeposit() {
        return deposit;
    }

    public void setDeposit(double deposit) {
        this.deposit = deposit;
    }

    public double getLayAwayFees() {
        return layAwayFees;
    }

    public void setLayAwayFees(double layAwayFees) {
        this.layAwayFees = layAwayFees;
    }

    public String getCancelFee() {
        return cancelFee;
    }

    public void setCancelFee(String cancelFee) {
        this.cancelFee = cancelFee;
    }

    public String getCancellationAmount() {
        return cancellationAmount;
    }

    public void setCancellationAmount(String cancellationAmount) {
        this.cancellationAmount = cancellationAmount;
    }

    public double getRefundCancellationLayaway() {
        return refundCancellationLayaway;
    }

    public void setRefundCancellationLayaway(double refundCancellationLayaway) {
        this.refundCancellationLayaway = refundCancellationLayaway;
    }

    public String getReceiptLanguage() {
        return receiptLanguage;
    }

    public void setReceiptLanguage(String receiptLanguage) {
        this.receiptLanguage = receiptLanguage;
    }

    public int getIsSTSEnabled() {
        return isSTSEnabled;
    }

    public void setIsSTSEnabled(int isSTSEnabled) {
        this.isSTSEnabled = isSTSEnabled;
    }

    public ArrayList getTxnData() {
        return txnData;
    }

    public void setTxnData(ArrayList txnData) {
        this.txnData = txnData;
    }

    public boolean isFeeFromCustomer() {
        return feeFromCustomer;
    }

    public void setFeeFromCustomer(boolean feeFromCustomer) {
        this.feeFromCustomer = feeFromCustomer;
    }

    public boolean isFinalPrint() {
        return finalPrint;
    }

    public void setFinalPrint(boolean finalPrint) {
        this.finalPrint = finalPrint;
    }

    public boolean isIscancelPay() {
        return iscancelPay;
    }

    public void setIscancelPay(boolean iscancelPay) {
        this.iscancelPay = iscancelPay;
    }
}
