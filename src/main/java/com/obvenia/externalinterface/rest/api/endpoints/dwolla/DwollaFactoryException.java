package com.obvenia.externalinterface.rest.api.endpoints.dwolla;

/**
 * Thrown by DwollaFactory when a Dwolla answer cannot be read into its response object.
 */
public class DwollaFactoryException extends Exception {

	private static final long serialVersionUID = 1L;

	public DwollaFactoryException(String message) {
		super(message);
	}

	public DwollaFactoryException(String message, Throwable cause) {
		super(message, cause);
	}
}
