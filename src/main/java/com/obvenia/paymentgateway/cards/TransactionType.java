package com.obvenia.paymentgateway.cards;

/**
 * The kind of card an STS request is for, with the code sent to the gateway.
 */
public enum TransactionType {
	NONLOYALTY("01");

	private final String code;

	TransactionType(String code) {
		this.code = code;
	}

	public String getCode() {
		return code;
	}
}
