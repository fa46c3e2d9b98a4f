package com.obvenia.pos.configuration.pojo.email;

/**
 * One addressee of an e-mailed receipt.
 */
public class EmailToModel {

	private String email;
	private String name;

	public EmailToModel() {
	}

	public EmailToModel(String email, String name) {
		this.email = email;
		this.name = name;
	}

	/* getters and setters */

	public String getEmail() {
		return email;
	}

	public void setEmail(String email) {
		this.email = email;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}
}
