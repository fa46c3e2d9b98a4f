/*
 * Mutable bean holding a list of EBT items with a requested and an eligible amount; the same type
 * is reused as the result payload of EBTEligibilityResponse.
 */
package com.obvenia.pos.ui.transactions.pojo;

import java.util.List;

public class EBTEligibilityRequest {

	List<EBTItem> items;
	/**
	 * Boxed Doubles, so an amount that was never set reads as null rather than zero.
	 */
	Double requestedAmount;
	Double eligibleAmount;
	
	public List<EBTItem> getItems() {
		return items;
	}
	public void setItems(List<EBTItem> items) {
		this.items = items;
	}
	public Double getRequestedAmount() {
		return requestedAmount;
	}
	public void setRequestedAmount(Double requestedAmount) {
		this.requestedAmount = requestedAmount;
	}
	public Double getEligibleAmount() {
		return eligibleAmount;
	}
	public void setEligibleAmount(Double eligibleAmount) {
		this.eligibleAmount = eligibleAmount;
	}
}
