package com.obvenia.pos.ui.transactions.pojo;

/**
 * Status of a server answer: code "0" or message "Success" when the request succeeded.
 */
public class Status {

	String code;
	String message;
	
	public String getCode() {
		return code;
	}
	public String getMessage() {
		return message;
	}
}
