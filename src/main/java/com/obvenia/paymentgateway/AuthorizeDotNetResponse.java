/*
 * Carries the fields AuthorizeDotNet parses from a gateway answer. Its constructor and setters are
 * package-private, so only that package fills it and callers read it through getters. Error code
 * and text are set together by setError: processRequest sets them only for failed or unreadable
 * answers, but processNorseRequest sets them for every parsed answer.
 */
package com.obvenia.paymentgateway;

/**
 * The parsed answer of the gateway. Response code "1" with message (reason) code "1" is an
 * approval; on any other answer the error code and text carry the reason.
 */
public class AuthorizeDotNetResponse {

	private String responseCode;
	private String messageCode;
	private String messageDescription;
	private String authorizationCode;
	private String transactionId;
	private String transactionHashKey;
	/**
	 * Starts as "", and setCardType turns null into "", so getCardType never returns null.
	 */
	private String cardType = "";
	private String errorCode;
	private String errorText;

	/**
	 * messageCode and messageDescription hold the reason code and text from parseResponse, or the
	 * result text twice from processNorseRequest.
	 */
	AuthorizeDotNetResponse(String responseCode, String messageCode, String messageDescription) {
		this.responseCode = responseCode;
		this.messageCode = messageCode;
		this.messageDescription = messageDescription;
	}

	public String getResponseCode() {
		return responseCode;
	}

	public String getMessageCode() {
		return messageCode;
	}

	public String getMessageDescription() {
		return messageDescription;
	}

	public String getAuthorizationCode() {
		return authorizationCode;
	}

	void setAuthorizationCode(String authorizationCode) {
		this.authorizationCode = authorizationCode;
	}

	public String getTransactionId() {
		return transactionId;
	}

	void setTransactionId(String transactionId) {
		this.transactionId = transactionId;
	}

	public String getTransactionHashKey() {
		return transactionHashKey;
	}

	void setTransactionHashKey(String transactionHashKey) {
		this.transactionHashKey = transactionHashKey;
	}

	public String getCardType() {
		return cardType;
	}

	void setCardType(String cardType) {
		this.cardType = cardType == null ? "" : cardType;
	}

	public String getErrorCode() {
		return errorCode;
	}

	public String getErrorText() {
		return errorText;
	}

	void setError(String errorCode, String errorText) {
		this.errorCode = errorCode;
		this.errorText = errorText;
	}

	@Override
	public String toString() {
		return "AuthorizeDotNetResponse[responseCode=" + responseCode + ", messageCode=" + messageCode
				+ ", message=" + messageDescription + ", authCode=" + authorizationCode + ", transactionId="
				+ transactionId + ", cardType=" + cardType + ", errorCode=" + errorCode + ", errorText="
				+ errorText + "]";
	}
}
