/*
 * Holds the three values STSGateway reads from the answer, each null when its element was missing;
 * the fields are final and only this package creates it.
 */
package com.obvenia.paymentgateway.cards;

/**
 * The STS gateway's answer: response code "00" is an approval.
 */
public class STSResponse {

	private final String responseCode;
	private final String responseText;
	private final String amountBalance;

	STSResponse(String responseCode, String responseText, String amountBalance) {
		this.responseCode = responseCode;
		this.responseText = responseText;
		this.amountBalance = amountBalance;
	}

	public String getResponseCode() {
		return responseCode;
	}

	public String getResponseText() {
		return responseText;
	}

	public String getAmountBalance() {
		return amountBalance;
	}
}
