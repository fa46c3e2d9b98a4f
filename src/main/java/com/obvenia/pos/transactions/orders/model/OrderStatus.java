/*
 * A mutable bean for one status of an order. Its toString returns the status text, so a list or
 * combo box that shows the object shows that text.
 */
package com.obvenia.pos.transactions.orders.model;

/**
 * One row of orderstatus: OrderStatusID, StatusCode, Status (e.g. "Initiated").
 */
public class OrderStatus {

    /**
     * A primitive long, so it is 0 until set; it has no getter.
     */
    private long statusID;
    private String statusCode;
    private String status;

    public void setStatusID(long statusID) {
        this.statusID = statusID;
    }

    public String getStatusCode() {
        return statusCode;
    }

    public void setStatusCode(String statusCode) {
        this.statusCode = statusCode;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    @Override
    public String toString() {
        // Returns null when the status was never set; String.valueOf then renders it as "null".
        return status;
    }
}
