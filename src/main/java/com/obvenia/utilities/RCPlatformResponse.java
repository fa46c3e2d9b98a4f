package com.obvenia.utilities;

/**
 * The answer of a platform service request: the HTTP status code (0 when no answer came) and the
 * body text.
 */
public class RCPlatformResponse {

	private final int statusCode;
	private final String response;

	public RCPlatformResponse(int statusCode, String response) {
		this.statusCode = statusCode;
		this.response = response;
	}

	public int getStatusCode() {
		return statusCode;
	}

	public String getResponse() {
		return response;
	}

	@Override
	public String toString() {
		return "RCPlatformResponse [statusCode=" + statusCode + "]";
	}
}
