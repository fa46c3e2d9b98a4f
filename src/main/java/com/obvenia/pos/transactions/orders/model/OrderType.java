package com.obvenia.pos.transactions.orders.model;

/**
 * The type of an order ("Service", ...).
 */
public class OrderType {

    private String orderType;

    public String getOrderType() {
        return orderType;
    }

    public void setOrderType(String orderType) {
        this.orderType = orderType;
    }
}
