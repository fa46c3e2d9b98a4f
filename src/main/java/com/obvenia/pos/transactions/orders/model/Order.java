/*
 * A mutable service order used by the POS: every field has a getter and a setter except
 * modifiedDate, which can only be set. Money values are BigDecimal; discount and coupon each pair
 * a String with an amount and a total amount. No total is computed here, so whoever fills the
 * object keeps the amounts consistent. Items and transactions are kept as the very lists passed
 * in.
 */
package com.obvenia.pos.transactions.orders.model;

import java.math.BigDecimal;
import java.util.List;

/**
 * A service order (orders): type, status, customer, employee and register, totals, discount, coupon,
 * tax, delivery and shipping details, its items and the POS transactions that paid it.
 */
public class Order {

    private Long orderID;
    /**
     * orderTime is text, while estimatedDeliveryTime and deliveredTime are Long numbers; no
     * conversion between them happens here.
     */
    private String orderTime;
    /**
     * The type and status are held as whole objects rather than ids; OrderStatus.toString gives
     * its display text.
     */
    private OrderType orderType;
    private OrderStatus status;
    /**
     * Unlike status, the payment status is a plain String with no fixed set of values enforced
     * here.
     */
    private String paymentStatus;
    /**
     * A String, whereas OrderCustomer keeps its customerID as a Long, so linking the two needs a
     * conversion.
     */
    private String customerID;
    /**
     * tableID and guestCount are optional; nothing requires them for any order type.
     */
    private Long tableID;
    private Long guestCount;
    private Long employeeID;
    private Long registerID;
    private BigDecimal subTotal;
    /**
     * The discount text sits beside two amounts; nothing here links discountAmount to
     * totalDiscountAmount or derives either one.
     */
    private String discount;
    private BigDecimal discountAmount;
    private BigDecimal totalDiscountAmount;
    /**
     * The coupon follows the same pattern as the discount: text plus a per-order amount and a
     * total, none derived here.
     */
    private String coupon;
    private BigDecimal couponAmount;
    private BigDecimal totalCouponAmount;
    private BigDecimal taxAmount;
    /**
     * Stored, not computed: changing subTotal, discounts, coupons, tax or shipping does not update
     * it.
     */
    private BigDecimal totalAmount;
    private Long estimatedDeliveryTime;
    private Long deliveredTime;
    private Long modifiedBy;
    /**
     * This field has no getter, so it can be set but not read back through this class.
     */
    private String modifiedDate;
    private String shippingNotes;
    /**
     * Shipping cost is kept apart and is not added into totalAmount by this class.
     */
    private BigDecimal shippingCost;
    private String deliveryMode;
    private String notes;
    /**
     * The addresses are referenced by id (Address.addressID) rather than embedded; null when the
     * order has none.
     */
    private Long billingAddressID;
    private Long deliveryAddressID;
    /**
     * setItems stores the given list and getItems returns it unchanged, so the caller and this
     * order share one list; null until set.
     */
    private List<OrderItem> items;
    /**
     * Numbers of the POS transactions that paid the order, kept as Strings as in ExternalOrder.
     */
    private List<String> transactions;

    public Long getOrderID() {
        return orderID;
    }

    public void setOrderID(Long orderID) {
        this.orderID = orderID;
    }

    public String getOrderTime() {
        return orderTime;
    }

    public void setOrderTime(String orderTime) {
        this.orderTime = orderTime;
    }

    public OrderType getOrderType() {
        return orderType;
    }

    public void setOrderType(OrderType orderType) {
        this.orderType = orderType;
    }

    public OrderStatus getStatus() {
        return status;
    }

    public void setStatus(OrderStatus status) {
        this.status = status;
    }

    public String getPaymentStatus() {
        return paymentStatus;
    }

    public void setPaymentStatus(String paymentStatus) {
        this.paymentStatus = paymentStatus;
    }

    public String getCustomerID() {
        return customerID;
    }

    public void setCustomerID(String customerID) {
        this.customerID = customerID;
    }

    public Long getTableID() {
        return tableID;
    }

    public void setTableID(Long tableID) {
        this.tableID = tableID;
    }

    public Long getGuestCount() {
        return guestCount;
    }

    public void setGuestCount(Long guestCount) {
        this.guestCount = guestCount;
    }

    public Long getEmployeeID() {
        return employeeID;
    }

    public void setEmployeeID(Long employeeID) {
        this.employeeID = employeeID;
    }

    public Long getRegisterID() {
        return registerID;
    }

    public void setRegisterID(Long registerID) {
        this.registerID = registerID;
    }

    public BigDecimal getSubTotal() {
        return subTotal;
    }

    public void setSubTotal(BigDecimal subTotal) {
        this.subTotal = subTotal;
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

    public BigDecimal getTotalDiscountAmount() {
        return totalDiscountAmount;
    }

    public void setTotalDiscountAmount(BigDecimal totalDiscountAmount) {
        this.totalDiscountAmount = totalDiscountAmount;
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

    public BigDecimal getTotalCouponAmount() {
        return totalCouponAmount;
    }

    public void setTotalCouponAmount(BigDecimal totalCouponAmount) {
        this.totalCouponAmount = totalCouponAmount;
    }

    public BigDecimal getTaxAmount() {
        return taxAmount;
    }

    public void setTaxAmount(BigDecimal taxAmount) {
        this.taxAmount = taxAmount;
    }

    public BigDecimal getTotalAmount() {
        return totalAmount;
    }

    public void setTotalAmount(BigDecimal totalAmount) {
        this.totalAmount = totalAmount;
    }

    public Long getEstimatedDeliveryTime() {
        return estimatedDeliveryTime;
    }

    public void setEstimatedDeliveryTime(Long estimatedDeliveryTime) {
        this.estimatedDeliveryTime = estimatedDeliveryTime;
    }

    public Long getDeliveredTime() {
        return deliveredTime;
    }

    public void setDeliveredTime(Long deliveredTime) {
        this.deliveredTime = deliveredTime;
    }

    public Long getModifiedBy() {
        return modifiedBy;
    }

    public void setModifiedBy(Long modifiedBy) {
        this.modifiedBy = modifiedBy;
    }

    public void setModifiedDate(String modifiedDate) {
        this.modifiedDate = modifiedDate;
    }

    public String getShippingNotes() {
        return shippingNotes;
    }

    public void setShippingNotes(String shippingNotes) {
        this.shippingNotes = shippingNotes;
    }

    public BigDecimal getShippingCost() {
        return shippingCost;
    }

    public void setShippingCost(BigDecimal shippingCost) {
        this.shippingCost = shippingCost;
    }

    public String getDeliveryMode() {
        return deliveryMode;
    }

    public void setDeliveryMode(String deliveryMode) {
        this.deliveryMode = deliveryMode;
    }

    public String getNotes() {
        return notes;
    }

    public void setNotes(String notes) {
        this.notes = notes;
    }

    public Long getBillingAddressID() {
        return billingAddressID;
    }

    public void setBillingAddressID(Long billingAddressID) {
        this.billingAddressID = billingAddressID;
    }

    public Long getDeliveryAddressID() {
        return deliveryAddressID;
    }

    public void setDeliveryAddressID(Long deliveryAddressID) {
        this.deliveryAddressID = deliveryAddressID;
    }

    public List<OrderItem> getItems() {
        return items;
    }

    public void setItems(List<OrderItem> items) {
        this.items = items;
    }

    public List<String> getTransactions() {
        return transactions;
    }

    public void setTransactions(List<String> transactions) {
        this.transactions = transactions;
    }
}
