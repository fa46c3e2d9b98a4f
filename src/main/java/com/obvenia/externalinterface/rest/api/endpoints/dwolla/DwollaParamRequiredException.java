package com.obvenia.externalinterface.rest.api.endpoints.dwolla;

/**
 * Thrown before a Dwolla request is sent when a required parameter (access token, PIN,
 * destination, amount) is missing or not valid.
 */
public class DwollaParamRequiredException extends Exception {

	private static final long serialVersionUID = 1L;

	public DwollaParamRequiredException(String message) {
		super(message);
	}
}
