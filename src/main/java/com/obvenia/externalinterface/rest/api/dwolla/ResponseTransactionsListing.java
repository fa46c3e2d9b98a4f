package com.obvenia.externalinterface.rest.api.dwolla;

import java.util.List;

/**
 * The answer of the Dwolla transactions listing call: Success, Message and the list in Response.
 */
public class ResponseTransactionsListing {

	private boolean success;
	private String message;
	private List<Response> response;

	public boolean isSuccess() {
		return success;
	}

	public String getMessage() {
		return message;
	}

	public List<Response> getResponse() {
		return response;
	}
}
