package com.obvenia.pos.configuration.pojo.email;

/**
 * One addressee of an e-mailed receipt.
 */
public class EmailToModel {

	private String email;
	private String name;

	public EmailToModel(String email, String name) {
		this.email = email;
		this.name = name;
	}
}
