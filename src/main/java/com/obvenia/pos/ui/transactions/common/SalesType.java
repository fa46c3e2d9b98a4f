package com.obvenia.pos.ui.transactions.common;

/**
 * Kind of a cart line: a sold item or a returned (refunded) item. The name is stored in the
 * cart table's sale-type column and read back with valueOf.
 */
public enum SalesType {
    Sales, Refund
}
