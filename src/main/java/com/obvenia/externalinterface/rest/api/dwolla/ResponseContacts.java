package com.obvenia.externalinterface.rest.api.dwolla;

import java.util.List;

/**
 * The answer of the Dwolla contacts call: Success, Message and the list in Response.
 */
public class ResponseContacts {

	private boolean success;
	private String message;
	private List<Contacts> response;

	public boolean isSuccess() {
		return success;
	}

	public String getMessage() {
		return message;
	}

	public List<Contacts> getResponse() {
		return response;
	}
}
