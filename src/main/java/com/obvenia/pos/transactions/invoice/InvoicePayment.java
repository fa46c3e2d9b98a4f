/*
 * Holds one invoice payment as plain fields. Callers fill it through setters, and only the payment
 * date can be read back through this class, so the other values are read by whatever turns the
 * object into JSON. Every field is a wrapper type, so any value never set stays null.
 */
package com.obvenia.pos.transactions.invoice;

import java.math.BigDecimal;

/**
 * A payment of an invoice as InvoiceService posts it to the platform's invoice service (JSON).
 * The payment date is in seconds since 1970; checkValidated is 1 or 0.
 */
public class InvoicePayment {

	/**
	 * Links the payment to its invoice; nothing here checks that it is set before the object is
	 * used.
	 */
	private Long invoiceID;
	private Long paymentDate;
	private Long registerID;
	private Long employeeID;
	/**
	 * BigDecimal keeps the amount as an exact decimal, so cents do not drift as they would with
	 * double.
	 */
	private BigDecimal amount;
	private Long payModeID;
	/**
	 * Sequence is taken as given; this class neither fills it nor checks it for order or
	 * uniqueness.
	 */
	private Integer sequence;
	private String cardHolderName;
	private String cardAuthCode;
	private String cardNumber;
	private String cardType;
	/**
	 * An Integer rather than a boolean, so it carries the 1 or 0 the class comment names, or null
	 * when no setter was called.
	 */
	private Integer checkValidated;
	private String remarks;

	public void setInvoiceID(Long invoiceID) {
		this.invoiceID = invoiceID;
	}

	public Long getPaymentDate() {
		return paymentDate;
	}

	public void setPaymentDate(Long paymentDate) {
		this.paymentDate = paymentDate;
	}

	public void setRegisterID(Long registerID) {
		this.registerID = registerID;
	}

	public void setEmployeeID(Long employeeID) {
		this.employeeID = employeeID;
	}

	public void setAmount(BigDecimal amount) {
		this.amount = amount;
	}

	public void setPayModeID(Long payModeID) {
		this.payModeID = payModeID;
	}

	public void setSequence(Integer sequence) {
		this.sequence = sequence;
	}

	public void setCardHolderName(String cardHolderName) {
		this.cardHolderName = cardHolderName;
	}

	public void setCardAuthCode(String cardAuthCode) {
		this.cardAuthCode = cardAuthCode;
	}

	public void setCardNumber(String cardNumber) {
		this.cardNumber = cardNumber;
	}

	public void setCardType(String cardType) {
		this.cardType = cardType;
	}

	public void setCheckValidated(Integer checkValidated) {
		this.checkValidated = checkValidated;
	}

	public void setRemarks(String remarks) {
		this.remarks = remarks;
	}
}
