package com.obvenia.pos.transactions.orders.model;

/**
 * The types of an ExternalOrderPromotion, as the order service names them (compared ignoring case).
 */
public enum ExternalOrderPromotionType {
    DISCOUNT,
    COUPON
}
