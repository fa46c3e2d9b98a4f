package com.obvenia.pos.transactions.invoice;

import java.math.BigDecimal;

/**
 * An invoice of the platform's invoice service (JSON), paid at the register by
 * JFrameInStorePayment. Dates are seconds since 1970. Members that are not set stay out of the
 * JSON of an update.
 */
public class Invoice {

	/** Invoice states; getMessage is the text printed on the receipt. */
	public enum InvoiceStatus {
		DRAFT("Draft"),
		OPEN("Open"),
		OVERDUE("Overdue"),
		CLOSED("Paid"),
		PARTIALLYPAID("Partially paid");

		private final String message;

		InvoiceStatus(String message) {
			this.message = message;
		}

		public String getMessage() {
			return message;
		}
	}

	private Long invoiceID;
	private String invoiceNumber;
	private String title;
	private Long invoiceDate;
	private Long dueDate;
	private BigDecimal totalAmount;
	private BigDecimal paidAmount;
	private String status;
	private String tsysInvoiceStatus;
	private String tsysInvoicePaymentTime;
	private Long createdBy;
	private String remarks;

	public Long getInvoiceID() {
		return invoiceID;
	}

	public String getInvoiceNumber() {
		return invoiceNumber;
	}

	public String getTitle() {
		return title;
	}

	public Long getInvoiceDate() {
		return invoiceDate;
	}

	public Long getDueDate() {
		return dueDate;
	}

	public BigDecimal getTotalAmount() {
		return totalAmount;
	}

	/** Zero when the service sent no paid amount. */
	public BigDecimal getPaidAmount() {
		return paidAmount == null ? BigDecimal.ZERO : paidAmount;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public void setTsysInvoiceStatus(String tsysInvoiceStatus) {
		this.tsysInvoiceStatus = tsysInvoiceStatus;
	}

	public void setTsysInvoicePaymentTime(String tsysInvoicePaymentTime) {
		this.tsysInvoicePaymentTime = tsysInvoicePaymentTime;
	}

	public Long getCreatedBy() {
		return createdBy;
	}

	public void setCreatedBy(Long createdBy) {
		this.createdBy = createdBy;
	}

	public String getRemarks() {
		return remarks;
	}

	public void setRemarks(String remarks) {
		this.remarks = remarks;
	}
}
