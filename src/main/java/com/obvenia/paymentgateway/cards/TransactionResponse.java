package com.obvenia.paymentgateway.cards;

/**
 * The answer of a card gateway in its parsed form.
 */
public class TransactionResponse {

	private final STSResponse responseObject;

	TransactionResponse(STSResponse responseObject) {
		this.responseObject = responseObject;
	}

	public STSResponse getResponseObject() {
		return responseObject;
	}
}
