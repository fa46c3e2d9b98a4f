package com.obvenia.externalinterface.dwolla;

/**
 * Wraps an endpoint failure or any other error raised while calling the Dwolla API; the original
 * error is the cause.
 */
public class DwollaAPIException extends Exception {

	private static final long serialVersionUID = 1L;

	public DwollaAPIException(Throwable cause) {
		super(cause);
	}
}
