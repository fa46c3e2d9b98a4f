/*
 * Carries an email receipt request: a list of personalization entries plus the user, merchant and
 * customer identifiers it belongs to. It is a plain holder with no checks; the list is stored as
 * passed, so later changes a caller makes to it show through the getter.
 */
package com.obvenia.pos.configuration.pojo.email;

import java.util.List;

public class ReceiptModel {

	private List<PersonalizationsModel> personalizations ;
	private String userID;
	private String merchantID;
	private String customerNumber;

	public ReceiptModel() {
	}

	/**
	 * Sets only the personalizations; the three identifiers stay null until set.
	 */
	public ReceiptModel(List<PersonalizationsModel> personalizations) {
		this.personalizations = personalizations;
	}

	/* getters and setters */

	public List<PersonalizationsModel> getPersonalizations() {
		return personalizations;
	}

	public void setPersonalizations(List<PersonalizationsModel> personalizations) {
		this.personalizations = personalizations;
	}

	public String getUserID() {
		return userID;
	}

	public void setUserID(String userID) {
		this.userID = userID;
	}

	public String getMerchantID() {
		return merchantID;
	}

	public void setMerchantID(String merchantID) {
		this.merchantID = merchantID;
	}

	public String getCustomerNumber() {
		return customerNumber;
	}

	public void setCustomerNumber(String customerNumber) {
		this.customerNumber = customerNumber;
	}

}
