/*
 * Holds one sold line as plain mutable state. Each field is private and set by callers, and no
 * method computes, checks or links values, so rate, discount, tax, savings and totals must be
 * worked out before they are stored. Fields left unset keep Java defaults: null for strings, 0 for
 * numbers and false for taxExempt. Most fields have a getter and setter pair, but itemtotal and
 * manipulatedRate can be set and not read back through this class.
 */
package com.obvenia.pos.transactions;

/**
 * One line item of a POS transaction (postransactionsitemdetails): item, quantity, rate, discount,
 * coupon, tax and the serial number sold.
 */
public class POSTransactionsItemDetails {

    private String transactionNumber;
    /**
     * Defaults to 0 when never set, so a line built without setItemSrl reports 0.
     */
    private int itemSrl;
    private String itemID;
    private double quantity;
    private double rate;
    private String discountID;
    private String taxID;
    private String remarks;
    /**
     * An amount kept apart from coupanDiscount and savings; no method adds them or checks one
     * against another.
     */
    private double discount;
    private String coupanID;
    private double coupanDiscount;
    private double tax;
    /**
     * Held as text while rate is a double, so callers must parse it for arithmetic and handle null
     * or non-numeric input.
     */
    private String unitcostprice;
    private double savings;
    /**
     * The two tax rates are stored side by side, and tax is not derived from them here, so
     * changing a rate leaves tax as it was.
     */
    private double taxRate1;
    private double taxRate2;
    private String itemSerialNumber;
    private double itemtotal;
    /**
     * Text here, while the package item class keeps the value of the same name as a double.
     */
    private String manipulatedRate;
    /**
     * Independent of tax: setting this flag does not zero tax, so callers must keep the two
     * consistent.
     */
    private boolean taxExempt;
    /**
     * A query string carried with the line; nothing in this class runs it.
     */
    private String query;

    public String getTransactionNumber() {
        return transactionNumber;
    }

    public void setTransactionNumber(String transactionNumber) {
        this.transactionNumber = transactionNumber;
    }

    public int getItemSrl() {
        return itemSrl;
    }

    public void setItemSrl(int itemSrl) {
        this.itemSrl = itemSrl;
    }

    public String getItemID() {
        return itemID;
    }

    public void setItemID(String itemID) {
        this.itemID = itemID;
    }

    public double getQuantity() {
        return quantity;
    }

    public void setQuantity(double quantity) {
        this.quantity = quantity;
    }

    public double getRate() {
        return rate;
    }

    public void setRate(double rate) {
        this.rate = rate;
    }

    public String getDiscountID() {
        return discountID;
    }

    public void setDiscountID(String discountID) {
        this.discountID = discountID;
    }

    public String getTaxID() {
        return taxID;
    }

    public void setTaxID(String taxID) {
        this.taxID = taxID;
    }

    public String getRemarks() {
        return remarks;
    }

    public void setRemarks(String remarks) {
        this.remarks = remarks;
    }

    public double getDiscount() {
        return discount;
    }

    public void setDiscount(double discount) {
        this.discount = discount;
    }

    public String getCoupanID() {
        return coupanID;
    }

    public void setCoupanID(String coupanID) {
        this.coupanID = coupanID;
    }

    public double getCoupanDiscount() {
        return coupanDiscount;
    }

    public void setCoupanDiscount(double coupanDiscount) {
        this.coupanDiscount = coupanDiscount;
    }

    public double getTax() {
        return tax;
    }

    public void setTax(double tax) {
        this.tax = tax;
    }

    public String getUnitcostprice() {
        return unitcostprice;
    }

    public void setUnitcostprice(String unitcostprice) {
        this.unitcostprice = unitcostprice;
    }

    public double getSavings() {
        return savings;
    }

    public void setSavings(double savings) {
        this.savings = savings;
    }

    public double getTaxRate1() {
        return taxRate1;
    }

    public void setTaxRate1(double taxRate1) {
        this.taxRate1 = taxRate1;
    }

    public double getTaxRate2() {
        return taxRate2;
    }

    public void setTaxRate2(double taxRate2) {
        this.taxRate2 = taxRate2;
    }

    public String getItemSerialNumber() {
        return itemSerialNumber;
    }

    public void setItemSerialNumber(String itemSerialNumber) {
        this.itemSerialNumber = itemSerialNumber;
    }

    public void setItemtotal(double itemtotal) {
        this.itemtotal = itemtotal;
    }

    public void setManipulatedRate(String manipulatedRate) {
        this.manipulatedRate = manipulatedRate;
    }

    public boolean isTaxExempt() {
        return taxExempt;
    }

    public void setTaxExempt(boolean taxExempt) {
        this.taxExempt = taxExempt;
    }

    public String getQuery() {
        return query;
    }

    public void setQuery(String query) {
        this.query = query;
    }
}
