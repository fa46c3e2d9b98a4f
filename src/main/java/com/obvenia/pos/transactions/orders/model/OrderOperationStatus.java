package com.obvenia.pos.transactions.orders.model;

/**
 * Whether the service order screen creates a new order or edits an existing one.
 */
public enum OrderOperationStatus {
    CREATE_ORDER,
    EDIT_ORDER
}
