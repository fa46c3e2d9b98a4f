package com.obvenia.pos.transactions.orders.model;

import java.math.BigDecimal;

/**
 * A discount or coupon (type, see ExternalOrderPromotionType) applied to an item of an order read
 * from the platform's order service (JSON).
 */
public class ExternalOrderPromotion {

    private Long orderItemID;
    private String type;
    private Long promotionID;
    private BigDecimal amount;

    public Long getOrderItemID() {
        return orderItemID;
    }

    public String getType() {
        return type;
    }

    public Long getPromotionID() {
        return promotionID;
    }

    public BigDecimal getAmount() {
        return amount;
    }
}
