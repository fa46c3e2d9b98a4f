package com.obvenia.pos.configuration.pojo.email;

/**
 * One item line of an e-mailed receipt, with its amounts as display text.
 */
public class ReceiptItemDetailsModel {

	private String itemName;
	private String itemPrice;
	private String itemQuantity;
	private String itemTax;
	private String itemDiscount;
	private String itemTotal;

	public ReceiptItemDetailsModel(String itemName, String itemPrice, String itemQuantity,
			String itemTax, String itemDiscount, String itemTotal) {
		this.itemName = itemName;
		this.itemPrice = itemPrice;
		this.itemQuantity = itemQuantity;
		this.itemTax = itemTax;
		this.itemDiscount = itemDiscount;
		this.itemTotal = itemTotal;
	}
}
