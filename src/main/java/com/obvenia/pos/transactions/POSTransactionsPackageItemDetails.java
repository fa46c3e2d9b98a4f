/*
 * Holds one package component as plain mutable state, with a getter and setter for every field and
 * no logic between them. The quantity share, rate, discount and tax must therefore be computed by
 * callers before they are stored. Unset fields keep Java defaults: null strings and zero numbers.
 */
package com.obvenia.pos.transactions;

/**
 * One item of a package sold in a POS transaction (postransactionspackageitemdetails): the item,
 * its share of the package's quantity, rate, discount and tax, and the package it belongs to.
 */
public class POSTransactionsPackageItemDetails {

    private String transactionNumber;
    private int itemSrl;
    private String itemID;
    private double quantity;
    private double rate;
    private String discountID;
    private String taxID;
    private String remarks;
    private double discount;
    private double tax;
    /**
     * A double here, unlike the text value of the same name on a regular line item. It defaults to
     * 0 rather than null, so an unset rate reads the same as a zero one.
     */
    private double manipulatedRate;
    /**
     * Links the row to its package only by id; nothing here checks that the package exists or that
     * its parts add up.
     */
    private String packageID;
    /**
     * Kept as text beside the numeric rate, so callers parse it for arithmetic.
     */
    private String unitCost;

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

    public double getTax() {
        return tax;
    }

    public void setTax(double tax) {
        this.tax = tax;
    }

    public double getManipulatedRate() {
        return manipulatedRate;
    }

    public void setManipulatedRate(double manipulatedRate) {
        this.manipulatedRate = manipulatedRate;
    }

    public String getPackageID() {
        return packageID;
    }

    public void setPackageID(String packageID) {
        this.packageID = packageID;
    }

    public String getUnitCost() {
        return unitCost;
    }

    public void setUnitCost(String unitCost) {
        this.unitCost = unitCost;
    }
}
