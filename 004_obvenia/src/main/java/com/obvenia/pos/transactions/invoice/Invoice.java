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

	public void setInvoiceID(Long invoiceID) {
		this.invoiceID = invoiceID;
	}

	public String getInvoiceNumber() {
		return invoiceNumber;
	}

	public void setInvoiceNumber(String invoiceNumber) {
		this.invoiceNumber = invoiceNumber;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public Long getInvoiceDate() {
		return invoiceDate;
	}

	public void setInvoiceDate(Long invoiceDate) {
		this.invoiceDate = invoiceDate;
	}

	public Long getDueDate() {
		return dueDate;
	}

	public void setDueDate(Long dueDate) {
		this.dueDate = dueDate;
	}

	public BigDecimal getTotalAmount() {
		return totalAmount;
	}

	public void setTotalAmount(BigDecimal totalAmount) {
		this.totalAmount = totalAmount;
	}

	/** Zero when the service sent no paid amount. */
	public BigDecimal getPaidAmount() {
		return paidAmount == null ? BigDecimal.ZERO : paidAmount;
	}

	public void setPaidAmount(BigDecimal paidAmount) {
		this.paidAmount = paidAmount;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public String getTsysInvoiceStatus() {
		return tsysInvoiceStatus;
	}

	public void setTsysInvoiceStatus(String tsysInvoiceStatus) {
		this.tsysInvoiceStatus = tsysInvoiceStatus;
	}

	public String getTsysInvoicePaymentTime() {
		return tsysInvoicePaymentTime;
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
