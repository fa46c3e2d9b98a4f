/*
 * A read-only item of an order from the order service; it has getters only, and each value is
 * whatever the JSON held, null when absent.
 */
package com.obvenia.pos.transactions.orders.model;

import java.math.BigDecimal;

/**
 * An item of an order read from the platform's order service (JSON).
 */
public class ExternalOrderItem {

    /**
     * The key that ExternalOrderPromotion and ExternalOrderTax use to point at this item.
     */
    private Long orderItemID;
    /**
     * A String, unlike the numeric ids around it, matching the String itemID of OrderItem.
     */
    private String itemID;
    private BigDecimal orderQuantity;
    /**
     * Kept apart from orderQuantity; nothing here checks that it stays within it.
     */
    private BigDecimal deliveredQuantity;
    private BigDecimal costPrice;
    private BigDecimal unitPrice;
    private BigDecimal amount;
    private String notes;
    private String status;

    public Long getOrderItemID() {
        return orderItemID;
    }

    public String getItemID() {
        return itemID;
    }

    public BigDecimal getOrderQuantity() {
        return orderQuantity;
    }

    public BigDecimal getDeliveredQuantity() {
        return deliveredQuantity;
    }

    public BigDecimal getCostPrice() {
        return costPrice;
    }

    public BigDecimal getUnitPrice() {
        return unitPrice;
    }

    public BigDecimal getAmount() {
        return amount;
    }

    public String getNotes() {
        return notes;
    }

    public String getStatus() {
        return status;
    }
}
