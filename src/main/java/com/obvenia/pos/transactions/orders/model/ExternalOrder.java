/*
 * A read-only view of an order as the order service sends it. It has only getters, so its fields
 * are filled from the JSON, and each getter returns the stored value as is, null for any member
 * the JSON lacked. Items, promotions and taxes arrive as separate flat lists that refer to each
 * other by orderItemID.
 */
package com.obvenia.pos.transactions.orders.model;

import java.math.BigDecimal;
import java.util.List;

/**
 * An order read from the platform's order service (JSON), turned into an Order by OrderService.
 * date, estimatedDelivery and modifiedDate are ISO 8601 date-times; transactions holds the
 * numbers of the POS transactions that paid the order.
 */
public class ExternalOrder {

	private Long orderID;
	private String type;
	/**
	 * Kept as the raw ISO 8601 text; nothing here parses or checks it, and the same holds for
	 * modifiedDate and estimatedDelivery.
	 */
	private String date;
	private String status;
	private String paymentStatus;
	/**
	 * Nested customer object; null when the JSON has no customer.
	 */
	private OrderCustomer customer;
	private Long employeeID;
	private Long registerID;
	/**
	 * subTotal, discount, tax and amount are separate stored values; nothing here checks that they
	 * add up.
	 */
	private BigDecimal subTotal;
	private BigDecimal discount;
	private BigDecimal tax;
	private BigDecimal amount;
	private String notes;
	private Long modifiedBy;
	private String modifiedDate;
	private String estimatedDelivery;
	/**
	 * Billing and delivery addresses are embedded Address objects here, whereas Order keeps only
	 * their ids.
	 */
	private Address billingAddress;
	private Address deliveryAddress;
	private List<ExternalOrderItem> items;
	/**
	 * Promotions and taxes are not nested under items; pairing them with an item means matching on
	 * orderItemID.
	 */
	private List<ExternalOrderPromotion> promotions;
	private List<ExternalOrderTax> taxes;
	/**
	 * getTransactions returns this list itself, not a copy, so a caller's changes show in this
	 * object.
	 */
	private List<String> transactions;

	public Long getOrderID() {
		return orderID;
	}

	public String getType() {
		return type;
	}

	public String getDate() {
		return date;
	}

	public String getStatus() {
		return status;
	}

	public String getPaymentStatus() {
		return paymentStatus;
	}

	public OrderCustomer getCustomer() {
		return customer;
	}

	public Long getEmployeeID() {
		return employeeID;
	}

	public Long getRegisterID() {
		return registerID;
	}

	public BigDecimal getSubTotal() {
		return subTotal;
	}

	public BigDecimal getDiscount() {
		return discount;
	}

	public BigDecimal getTax() {
		return tax;
	}

	public BigDecimal getAmount() {
		return amount;
	}

	public String getNotes() {
		return notes;
	}

	public Long getModifiedBy() {
		return modifiedBy;
	}

	public String getModifiedDate() {
		return modifiedDate;
	}

	public String getEstimatedDelivery() {
		return estimatedDelivery;
	}

	public Address getBillingAddress() {
		return billingAddress;
	}

	public Address getDeliveryAddress() {
		return deliveryAddress;
	}

	public List<ExternalOrderItem> getItems() {
		return items;
	}

	public List<ExternalOrderPromotion> getPromotions() {
		return promotions;
	}

	public List<ExternalOrderTax> getTaxes() {
		return taxes;
	}

	public List<String> getTransactions() {
		return transactions;
	}
}
