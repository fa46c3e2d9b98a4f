package com.obvenia.pos.configuration.pojo.email;

import java.util.List;

/**
 * The values an e-mailed receipt's template is filled with: the header, the totals and the item
 * lines.
 */
public class DynamicTemplateDataModel {

	private String merchantName;
	private String storeName;
	private String storeAddress;
	private String receiptType;
	private String customerName;
	private String transactionNumber;
	private String transactionDate;
	private String subTotal;
	private String totalTax;
	private String totalDiscount;
	private String totalAmount;
	private List<ReceiptItemDetailsModel> itemDetails;

	public DynamicTemplateDataModel() {
	}

	public DynamicTemplateDataModel(String merchantName, String storeName, String storeAddress, String receiptType, String customerName, String transactionNumber, String transactionDate, String totalTax, String totalDiscount, String totalAmount) {
		this.merchantName = merchantName;
		this.storeName = storeName;
		this.storeAddress = storeAddress;
		this.receiptType = receiptType;
		this.customerName = customerName;
		this.transactionNumber = transactionNumber;
		this.transactionDate = transactionDate;
		this.totalTax = totalTax;
		this.totalDiscount = totalDiscount;
		this.totalAmount = totalAmount;
	}

	public DynamicTemplateDataModel(String merchantName, String storeName, String storeAddress, String receiptType, String customerName, String transactionNumber, String transactionDate, String subTotal, String totalTax, String totalDiscount, String totalAmount) {
		this.merchantName = merchantName;
		this.storeName = storeName;
		this.storeAddress = storeAddress;
		this.receiptType = receiptType;
		this.customerName = customerName;
		this.transactionNumber = transactionNumber;
		this.transactionDate = transactionDate;
		this.subTotal = subTotal;
		this.totalTax = totalTax;
		this.totalDiscount = totalDiscount;
		this.totalAmount = totalAmount;
	}

	/* getters and setters */

	public String getMerchantName() {
		return merchantName;
	}

	public void setMerchantName(String merchantName) {
		this.merchantName = merchantName;
	}

	public String getStoreName() {
		return storeName;
	}

	public void setStoreName(String storeName) {
		this.storeName = storeName;
	}

	public String getStoreAddress() {
		return storeAddress;
	}

	public void setStoreAddress(String storeAddress) {
		this.storeAddress = storeAddress;
	}

	public String getReceiptType() {
		return receiptType;
	}

	public void setReceiptType(String receiptType) {
		this.receiptType = receiptType;
	}

	public String getCustomerName() {
		return customerName;
	}

	public void setCustomerName(String customerName) {
		this.customerName = customerName;
	}

	public String getTransactionNumber() {
		return transactionNumber;
	}

	public void setTransactionNumber(String transactionNumber) {
		this.transactionNumber = transactionNumber;
	}

	public String getTransactionDate() {
		return transactionDate;
	}

	public void setTransactionDate(String transactionDate) {
		this.transactionDate = transactionDate;
	}

	public String getSubTotal() {
		return subTotal;
	}

	public void setSubTotal(String subTotal) {
		this.subTotal = subTotal;
	}

	public String getTotalTax() {
		return totalTax;
	}

	public void setTotalTax(String totalTax) {
		this.totalTax = totalTax;
	}

	public String getTotalDiscount() {
		return totalDiscount;
	}

	public void setTotalDiscount(String totalDiscount) {
		this.totalDiscount = totalDiscount;
	}

	public String getTotalAmount() {
		return totalAmount;
	}

	public void setTotalAmount(String totalAmount) {
		this.totalAmount = totalAmount;
	}

	public List<ReceiptItemDetailsModel> getItemDetails() {
		return itemDetails;
	}

	public void setItemDetails(List<ReceiptItemDetailsModel> itemDetails) {
		this.itemDetails = itemDetails;
	}
}
