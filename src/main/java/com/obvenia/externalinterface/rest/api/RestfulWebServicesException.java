package com.obvenia.externalinterface.rest.api;

/**
 * Raised when a REST or XML-over-HTTP request fails: a status other than 200, an I/O or parse
 * error, or an invalid request. The original error, if any, is the cause.
 */
public class RestfulWebServicesException extends Exception {

	private static final long serialVersionUID = 1L;

	public RestfulWebServicesException(String message) {
		super(message);
	}

	public RestfulWebServicesException(String message, Throwable cause) {
		super(message, cause);
	}

	public RestfulWebServicesException(Throwable cause) {
		super(cause);
	}
}
