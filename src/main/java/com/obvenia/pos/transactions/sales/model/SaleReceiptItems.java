/*
 * One receipt line held as plain fields with getters and setters. amount is stored as given rather
 * than computed, so nothing keeps it equal to qty times unitPrice.
 */
package com.obvenia.pos.transactions.sales.model;

import java.math.BigDecimal;

/**
 * One line of a sale receipt (invoice) PDF: serial number, description, quantity, unit price and
 * amount.
 */
public class SaleReceiptItems {

    /**
     * A boxed Long that stays null until set; nothing here numbers the lines.
     */
    private Long siNo;
    private String itemDescription;
    private BigDecimal qty;
    /**
     * Unit price and amount are kept at whatever scale the caller gives.
     */
    private BigDecimal unitPrice;
    private BigDecimal amount;

    public Long getSiNo() {
        return siNo;
    }

    public void setSiNo(Long siNo) {
        this.siNo = siNo;
    }

    public String getItemDescription() {
        return itemDescription;
    }

    public void setItemDescription(String itemDescription) {
        this.itemDescription = itemDescription;
    }

    public BigDecimal getQty() {
        return qty;
    }

    public void setQty(BigDecimal qty) {
        this.qty = qty;
    }

    public BigDecimal getUnitPrice() {
        return unitPrice;
    }

    public void setUnitPrice(BigDecimal unitPrice) {
        this.unitPrice = unitPrice;
    }

    public BigDecimal getAmount() {
        return amount;
    }

    public void setAmount(BigDecimal amount) {
        this.amount = amount;
    }
}
