/*
 * Holds the text values that fill an e-mailed receipt's template: the header fields, the totals
 * and the list of item lines. Every amount and date arrives as an already formatted string. Either
 * constructor sets the header and totals; the sub total and the item lines can be set later
 * through their setters.
 */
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

	public DynamicTemplateDataModel(String merchantName, String storeName, String storeAddress, String receiptType, String customerName, String transactionNumber, String transactionDate, String totalTax, String totalDiscount, String totalAmount) {
		// Passes null for the sub total, which setSubTotal can fill in later.
		this(merchantName, storeName, storeAddress, receiptType, customerName, transactionNumber, transactionDate, null, totalTax, totalDiscount, totalAmount);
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

	public void setSubTotal(String subTotal) {
		this.subTotal = subTotal;
	}

	/**
	 * The list is stored as given and stays null until this is called.
	 */
	public void setItemDetails(List<ReceiptItemDetailsModel> itemDetails) {
		this.itemDetails = itemDetails;
	}
}
