/*
 * Holds one sale's data in private fields that callers fill through setters. The item list is the
 * only part that can be read back through a method. Nothing here checks that the totals, tax or
 * items agree with each other.
 */
package com.obvenia.pos.transactions.sales.model;

import java.math.BigDecimal;
import java.util.List;

/**
 * A stored POS transaction as it is posted to the platform's sales service (serialized by its
 * fields): the transaction, its totals, employee, register and customer, its items and payments.
 */
public class Sale {

    private Long transactionID;
    private String transactionNumber;
    private String transactionType;
    /**
     * Kept as a plain string; no date format is parsed or enforced here.
     */
    private String date;
    /**
     * Amounts are stored exactly as given; no scale or rounding is applied.
     */
    private BigDecimal totalAmount;
    private BigDecimal tax;
    /**
     * A primitive boolean, so it is false until set, while every boxed field stays null until its
     * setter runs.
     */
    private boolean taxExempt;
    private String employee;
    private String referenceDocumentNumber;
    private BigDecimal commission;
    private BigDecimal royalty;
    private BigDecimal savings;
    /**
     * Stays null unless set; a sale that is paid several ways still carries only this one id next
     * to the payments list.
     */
    private Long payModeID;
    private String register;
    private String comments;
    private String customerNumber;
    private String remarks;
    /**
     * Holds the list reference itself, so items added to the returned list later are part of the
     * sale.
     */
    private List<SaleItem> items;
    /**
     * A raw list with no element type, so any object can be put in it.
     */
    private List payments;

    public void setTransactionID(Long transactionID) {
        this.transactionID = transactionID;
    }

    public void setTransactionNumber(String transactionNumber) {
        this.transactionNumber = transactionNumber;
    }

    public void setTransactionType(String transactionType) {
        this.transactionType = transactionType;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public void setTotalAmount(BigDecimal totalAmount) {
        this.totalAmount = totalAmount;
    }

    public void setTax(BigDecimal tax) {
        this.tax = tax;
    }

    public void setTaxExempt(boolean taxExempt) {
        this.taxExempt = taxExempt;
    }

    public void setEmployee(String employee) {
        this.employee = employee;
    }

    public void setReferenceDocumentNumber(String referenceDocumentNumber) {
        this.referenceDocumentNumber = referenceDocumentNumber;
    }

    public void setCommission(BigDecimal commission) {
        this.commission = commission;
    }

    public void setRoyalty(BigDecimal royalty) {
        this.royalty = royalty;
    }

    public void setSavings(BigDecimal savings) {
        this.savings = savings;
    }

    public void setPayModeID(Long payModeID) {
        this.payModeID = payModeID;
    }

    public void setRegister(String register) {
        this.register = register;
    }

    public void setComments(String comments) {
        this.comments = comments;
    }

    public void setCustomerNumber(String customerNumber) {
        this.customerNumber = customerNumber;
    }

    public void setRemarks(String remarks) {
        this.remarks = remarks;
    }

    /**
     * Returns the stored reference, or null if setItems was never called.
     */
    public List<SaleItem> getItems() {
        return items;
    }

    /**
     * Stores the caller's list without copying it; later changes to it show through getItems.
     */
    public void setItems(List<SaleItem> items) {
        this.items = items;
    }

    public void setPayments(List payments) {
        this.payments = payments;
    }
}
