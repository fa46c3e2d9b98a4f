/*
 * Mutable holder with no checks on its values; DwollaAPIFactory.getDwollaTransactions fills all
 * five fields from one listing Response.
 */
package com.obvenia.externalinterface.dwolla;

/**
 * A Dwolla transaction as the payment screens show it: its id, amount, date and the payer
 * (source).
 */
public class DwollaTransactions {

	private String id;
	/**
	 * Stays 0.0 when never set, while the String fields stay null.
	 */
	private double amount;
	private String date;
	private String sourceId;
	private String sourceName;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public double getAmount() {
		return amount;
	}

	public void setAmount(double amount) {
		this.amount = amount;
	}

	public String getDate() {
		return date;
	}

	public void setDate(String date) {
		this.date = date;
	}

	public String getSourceId() {
		return sourceId;
	}

	public void setSourceId(String sourceId) {
		this.sourceId = sourceId;
	}

	public String getSourceName() {
		return sourceName;
	}

	public void setSourceName(String sourceName) {
		this.sourceName = sourceName;
	}

	@Override
	public String toString() {
		// Prints every field, including the payer's id and name, so logging it shows who paid.
		return "DwollaTransactions [id=" + id + ", amount=" + amount + ", date=" + date + ", sourceId="
				+ sourceId + ", sourceName=" + sourceName + "]";
	}
}
