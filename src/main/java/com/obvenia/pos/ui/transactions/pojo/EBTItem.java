package com.obvenia.pos.ui.transactions.pojo;

import java.math.BigDecimal;

/**
 * One cart line sent for the EBT eligibility check; the answer sets eligible to "true" or
 * "false".
 */
public class EBTItem {

	String itemID;
	Double quantity;
	BigDecimal totalAmount;
	String eligible;
	
	public void setItemID(String itemID) {
		this.itemID = itemID;
	}
	public void setQuantity(Double quantity) {
		this.quantity = quantity;
	}
	public void setTotalAmount(BigDecimal totalAmount) {
		this.totalAmount = totalAmount;
	}
	public String getEligible() {
		return eligible;
	}
}
