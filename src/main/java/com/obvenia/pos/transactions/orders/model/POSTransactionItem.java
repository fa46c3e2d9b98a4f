/*
 * A mutable bean for one item line of a POS sale, filled through setters. Every field except
 * transactionNumber can be read back. itemID is the key matched against an OrderItem. Discount and
 * tax are kept as ids with amounts, while the coupon has only an amount.
 */
package com.obvenia.pos.transactions.orders.model;

import java.math.BigDecimal;

/**
 * An item as it was sold in the POS transaction of an order, compared with the ordered item when
 * the order is updated after the sale.
 */
public class POSTransactionItem {

    /**
     * Has a setter only, so it can be written but not read through this class.
     */
    private String transactionNumber;
    /**
     * Matched against OrderItem.itemID, which is also a String.
     */
    private String itemID;
    private BigDecimal quantity;
    /**
     * The price actually charged; OrderItem keeps unitPrice, sellingPrice and costPrice
     * separately, and nothing here relates them.
     */
    private BigDecimal soldPrice;
    /**
     * discountID and taxID are Long ids, whereas OrderItem keeps discount and tax as Strings, so
     * comparing them needs a conversion.
     */
    private Long discountID;
    private BigDecimal discountAmount;
    private Long taxID;
    private BigDecimal taxAmount;
    /**
     * Only an amount is kept for the coupon, with no coupon id, unlike discount and tax.
     */
    private BigDecimal couponAmount;

    public void setTransactionNumber(String transactionNumber) {
        this.transactionNumber = transactionNumber;
    }

    public String getItemID() {
        return itemID;
    }

    public void setItemID(String itemID) {
        this.itemID = itemID;
    }

    public BigDecimal getQuantity() {
        return quantity;
    }

    public void setQuantity(BigDecimal quantity) {
        this.quantity = quantity;
    }

    public BigDecimal getSoldPrice() {
        return soldPrice;
    }

    public void setSoldPrice(BigDecimal soldPrice) {
        this.soldPrice = soldPrice;
    }

    public Long getDiscountID() {
        return discountID;
    }

    public void setDiscountID(Long discountID) {
        this.discountID = discountID;
    }

    public BigDecimal getDiscountAmount() {
        return discountAmount;
    }

    public void setDiscountAmount(BigDecimal discountAmount) {
        this.discountAmount = discountAmount;
    }

    public Long getTaxID() {
        return taxID;
    }

    public void setTaxID(Long taxID) {
        this.taxID = taxID;
    }

    public BigDecimal getTaxAmount() {
        return taxAmount;
    }

    public void setTaxAmount(BigDecimal taxAmount) {
        this.taxAmount = taxAmount;
    }

    public BigDecimal getCouponAmount() {
        return couponAmount;
    }

    public void setCouponAmount(BigDecimal couponAmount) {
        this.couponAmount = couponAmount;
    }
}
