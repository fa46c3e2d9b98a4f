/*
 * An item of a service order as a mutable bean with a getter and setter for each field.
 * Quantities, prices and amounts are stored as given; none of them is computed from the others
 * here. Discount, coupon and tax are each kept as a String with a matching amount, and status is
 * free text.
 */
package com.obvenia.pos.transactions.orders.model;

import java.math.BigDecimal;

/**
 * An item of a service order (orderitem): the item, quantities ordered and delivered, prices,
 * discount, coupon, tax and status.
 */
public class OrderItem {

    private Long orderItemID;
    /**
     * The link back to Order.orderID; adding the item to Order's list does not set it.
     */
    private Long orderID;
    private Long modifierID;
    /**
     * A String, the key matched against POSTransactionItem.itemID and ExternalOrderItem.itemID.
     */
    private String itemID;
    private String itemName;
    /**
     * With two capital letters at the start, JavaBeans introspection keeps the property name as
     * UPC, so getUPC and setUPC map to this field.
     */
    private String UPC;
    /**
     * BigDecimal quantities allow fractions; nothing here checks that deliveredQuantity stays at
     * or below quantity.
     */
    private BigDecimal quantity;
    private BigDecimal deliveredQuantity;
    /**
     * unitPrice, sellingPrice and costPrice are three independent values; none is derived from
     * another.
     */
    private BigDecimal unitPrice;
    private BigDecimal sellingPrice;
    private BigDecimal costPrice;
    /**
     * The discount, coupon and tax texts each sit beside their amount and are not parsed here.
     */
    private String discount;
    private BigDecimal discountAmount;
    private String coupon;
    private BigDecimal couponAmount;
    private String tax;
    private BigDecimal taxAmount;
    /**
     * Stored as given; changing quantity, prices, discount, coupon or tax does not update it.
     */
    private BigDecimal itemTotal;
    /**
     * Free text, unlike Order.status, which holds an OrderStatus object.
     */
    private String status;
    /**
     * batch and course are kept as given, with no check against other items.
     */
    private Long batch;
    private String course;
    private String notes;
    /**
     * Null until set; nothing here keeps sequences unique or in order within an order.
     */
    private Integer sequence;

    public Long getOrderItemID() {
        return orderItemID;
    }

    public void setOrderItemID(Long orderItemID) {
        this.orderItemID = orderItemID;
    }

    public Long getOrderID() {
        return orderID;
    }

    public void setOrderID(Long orderID) {
        this.orderID = orderID;
    }

    public Long getModifierID() {
        return modifierID;
    }

    public void setModifierID(Long modifierID) {
        this.modifierID = modifierID;
    }

    public String getItemID() {
        return itemID;
    }

    public void setItemID(String itemID) {
        this.itemID = itemID;
    }

    public String getItemName() {
        return itemName;
    }

    public void setItemName(String itemName) {
        this.itemName = itemName;
    }

    public String getUPC() {
        return UPC;
    }

    public void setUPC(String UPC) {
        this.UPC = UPC;
    }

    public BigDecimal getQuantity() {
        return quantity;
    }

    public void setQuantity(BigDecimal quantity) {
        this.quantity = quantity;
    }

    public BigDecimal getDeliveredQuantity() {
        return deliveredQuantity;
    }

    public void setDeliveredQuantity(BigDecimal deliveredQuantity) {
        this.deliveredQuantity = deliveredQuantity;
    }

    public BigDecimal getUnitPrice() {
        return unitPrice;
    }

    public void setUnitPrice(BigDecimal unitPrice) {
        this.unitPrice = unitPrice;
    }

    public BigDecimal getSellingPrice() {
        return sellingPrice;
    }

    public void setSellingPrice(BigDecimal sellingPrice) {
        this.sellingPrice = sellingPrice;
    }

    public BigDecimal getCostPrice() {
        return costPrice;
    }

    public void setCostPrice(BigDecimal costPrice) {
        this.costPrice = costPrice;
    }

    public String getDiscount() {
        return discount;
    }

    public void setDiscount(String discount) {
        this.discount = discount;
    }

    public BigDecimal getDiscountAmount() {
        return discountAmount;
    }

    public void setDiscountAmount(BigDecimal discountAmount) {
        this.discountAmount = discountAmount;
    }

    public String getCoupon() {
        return coupon;
    }

    public void setCoupon(String coupon) {
        this.coupon = coupon;
    }

    public BigDecimal getCouponAmount() {
        return couponAmount;
    }

    public void setCouponAmount(BigDecimal couponAmount) {
        this.couponAmount = couponAmount;
    }

    public String getTax() {
        return tax;
    }

    public void setTax(String tax) {
        this.tax = tax;
    }

    public BigDecimal getTaxAmount() {
        return taxAmount;
    }

    public void setTaxAmount(BigDecimal taxAmount) {
        this.taxAmount = taxAmount;
    }

    public BigDecimal getItemTotal() {
        return itemTotal;
    }

    public void setItemTotal(BigDecimal itemTotal) {
        this.itemTotal = itemTotal;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public Long getBatch() {
        return batch;
    }

    public void setBatch(Long batch) {
        this.batch = batch;
    }

    public String getCourse() {
        return course;
    }

    public void setCourse(String course) {
        this.course = course;
    }

    public String getNotes() {
        return notes;
    }

    public void setNotes(String notes) {
        this.notes = notes;
    }

    public Integer getSequence() {
        return sequence;
    }

    public void setSequence(Integer sequence) {
        this.sequence = sequence;
    }
}
