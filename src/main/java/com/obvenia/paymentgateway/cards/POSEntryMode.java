package com.obvenia.paymentgateway.cards;

/**
 * How the card number of an STS request was entered, with the code sent to the gateway.
 */
public enum POSEntryMode {
	MANUAL("01");

	private final String code;

	POSEntryMode(String code) {
		this.code = code;
	}

	public String getCode() {
		return code;
	}
}
