package com.obvenia.externalinterface.rest.api.dwolla;

/**
 * The answer of the Dwolla send call: Success, Message and, in Response, the id of the new
 * transaction.
 */
public class ResponseTransactionsSend {

	private boolean success;
	private String message;
	private String response;

	public boolean isSuccess() {
		return success;
	}

	public String getMessage() {
		return message;
	}

	public String getResponse() {
		return response;
	}
}
