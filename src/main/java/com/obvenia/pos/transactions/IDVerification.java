/*
 * Holds the details of one identity check tied to a transaction, namely birth date, ID number and
 * type, verification type, and whether the check was viewed or marked not needed, through plain
 * getters and setters that apply no validation.
 */
package com.obvenia.pos.transactions;

public class IDVerification {
	private String dateBirth;
	private String idNumber;
	private String idType;
	/**
	 * Both flags start false and the String fields start null until their setters are called.
	 */
	private boolean notNeeded;
	private boolean viewed;
	private String transactionNumber;
	private String verificationType;
	
	
	public String getDateBirth() {
		return dateBirth;
	}
	public void setDateBirth(String dateBirth) {
		this.dateBirth = dateBirth;
	}
	public String getIdNumber() {
		return idNumber;
	}
	public void setIdNumber(String idNumber) {
		this.idNumber = idNumber;
	}
	public String getIdType() {
		return idType;
	}
	public void setIdType(String idType) {
		this.idType = idType;
	}
	public boolean isNotNeeded() {
		return notNeeded;
	}
	public void setNotNeeded(boolean notNeeded) {
		this.notNeeded = notNeeded;
	}
	public boolean isViewed() {
		return viewed;
	}
	public void setViewed(boolean viewed) {
		this.viewed = viewed;
	}
	public String getTransactionNumber() {
		return transactionNumber;
	}
	public void setTransactionNumber(String transactionNumber) {
		this.transactionNumber = transactionNumber;
	}
	public String getVerificationType() {
		return verificationType;
	}
	public void setVerificationType(String verificationType) {
		this.verificationType = verificationType;
	}
}
