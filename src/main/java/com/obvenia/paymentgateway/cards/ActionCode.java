package com.obvenia.paymentgateway.cards;

/**
 * What a gift card request does, with the code sent to the STS gateway.
 */
public enum ActionCode {
	SALE("01"), CREDIT("02");

	private final String code;

	ActionCode(String code) {
		this.code = code;
	}

	public String getCode() {
		return code;
	}
}
