package com.obvenia.externalinterface.dwolla;

/**
 * Thrown when a Dwolla response is not a success; carries the response message.
 */
public class DwollaTransactionException extends Exception {

	private static final long serialVersionUID = 1L;

	public DwollaTransactionException(String message) {
		super(message);
	}
}
