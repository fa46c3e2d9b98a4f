/*
 * Holds the figures of one sold item in private fields with setters only and no getters. Its only
 * link to a sale is the transactionNumber string.
 */
package com.obvenia.pos.transactions.sales.model;

import java.math.BigDecimal;

/**
 * An item of a Sale sent to the platform: item, rate, quantity, sequence, tax, unit cost, savings and
 * the two promotions with their amounts.
 */
public class SaleItem {

    /**
     * Nothing here checks this against the Sale the item is put in.
     */
    private String transactionNumber;
    private String itemID;
    private BigDecimal rate;
    /**
     * A BigDecimal, so fractional quantities such as 1.5 can be held.
     */
    private BigDecimal quantity;
    /**
     * Nothing here keeps sequences unique or in order across the items of a sale.
     */
    private Long sequence;
    /**
     * One tax id goes with two separate tax amounts; nothing ties either amount to this id.
     */
    private Long taxID;
    private BigDecimal unitCost;
    private BigDecimal savings;
    /**
     * Each promotion amount is set apart from its id, so an amount may be set with no id, or the
     * other way round.
     */
    private BigDecimal promo1Amount;
    private BigDecimal promo2Amount;
    private BigDecimal tax1Amount;
    private BigDecimal tax2Amount;
    private Long promo1ID;
    private Long promo2ID;

    public void setTransactionNumber(String transactionNumber) {
        this.transactionNumber = transactionNumber;
    }

    public void setItemID(String itemID) {
        this.itemID = itemID;
    }

    public void setRate(BigDecimal rate) {
        this.rate = rate;
    }

    public void setQuantity(BigDecimal quantity) {
        this.quantity = quantity;
    }

    public void setSequence(Long sequence) {
        this.sequence = sequence;
    }

    public void setTaxID(Long taxID) {
        this.taxID = taxID;
    }

    public void setUnitCost(BigDecimal unitCost) {
        this.unitCost = unitCost;
    }

    public void setSavings(BigDecimal savings) {
        this.savings = savings;
    }

    public void setPromo1Amount(BigDecimal promo1Amount) {
        this.promo1Amount = promo1Amount;
    }

    public void setPromo2Amount(BigDecimal promo2Amount) {
        this.promo2Amount = promo2Amount;
    }

    public void setTax1Amount(BigDecimal tax1Amount) {
        this.tax1Amount = tax1Amount;
    }

    public void setTax2Amount(BigDecimal tax2Amount) {
        this.tax2Amount = tax2Amount;
    }

    public void setPromo1ID(Long promo1ID) {
        this.promo1ID = promo1ID;
    }

    public void setPromo2ID(Long promo2ID) {
        this.promo2ID = promo2ID;
    }
}
