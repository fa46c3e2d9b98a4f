package com.obvenia.pos.transactions.orders.model;

/**
 * The kinds of promotion (ExternalOrderPromotion.type) on an order read from the platform's order
 * service; the constant name is the value compared, ignoring case.
 */
public enum ExternalOrderPromotionType {
    DISCOUNT,
    COUPON
}
