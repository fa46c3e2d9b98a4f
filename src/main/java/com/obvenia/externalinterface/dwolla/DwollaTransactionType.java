package com.obvenia.externalinterface.dwolla;

/**
 * Transaction types of the Dwolla transactions listing; getValue is the value sent.
 */
public enum DwollaTransactionType {
	MONEY_RECEIVED("money_received"),
	MONEY_SENT("money_sent");

	private final String value;

	DwollaTransactionType(String value) {
		this.value = value;
	}

	public String getValue() {
		return value;
	}
}
