package com.obvenia.pos.transactions.orders.model;

import java.math.BigDecimal;

/**
 * A tax applied to an item of an order read from the platform's order service (JSON).
 */
public class ExternalOrderTax {

    private Long orderItemID;
    private Long taxID;
    private BigDecimal amount;

    public Long getOrderItemID() {
        return orderItemID;
    }

    public Long getTaxID() {
        return taxID;
    }

    public BigDecimal getAmount() {
        return amount;
    }
}
