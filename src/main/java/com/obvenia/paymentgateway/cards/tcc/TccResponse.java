/*
 * Holds one processor answer as three strings fixed at construction and exposed through getters;
 * no code here interprets them.
 */
package com.obvenia.paymentgateway.cards.tcc;

/**
 * The TCC processor's answer: error ID "0" or blank is an approval.
 */
public class TccResponse {

	private final String errorID;
	private final String errorMessage;
	private final String currentBalance;

	/**
	 * Package-private, so only classes in this package can build a response.
	 */
	TccResponse(String errorID, String errorMessage, String currentBalance) {
		this.errorID = errorID;
		this.errorMessage = errorMessage;
		this.currentBalance = currentBalance;
	}

	public String getErrorID() {
		return errorID;
	}

	public String getErrorMessage() {
		return errorMessage;
	}

	public String getCurrentBalance() {
		return currentBalance;
	}
}
