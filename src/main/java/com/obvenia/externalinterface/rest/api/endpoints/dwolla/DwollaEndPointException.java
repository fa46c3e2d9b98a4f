package com.obvenia.externalinterface.rest.api.endpoints.dwolla;

/**
 * Wraps any failure of a Dwolla REST call (transport, unreadable answer, other errors); the
 * original error is the cause.
 */
public class DwollaEndPointException extends Exception {

	private static final long serialVersionUID = 1L;

	public DwollaEndPointException(Throwable cause) {
		super(cause);
	}
}
