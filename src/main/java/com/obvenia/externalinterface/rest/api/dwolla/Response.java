package com.obvenia.externalinterface.rest.api.dwolla;

/**
 * One transaction of a Dwolla transactions listing (JSON; DwollaFactory reads the members with
 * capitalised names, e.g. "SourceId").
 */
public class Response {

	private String id;
	private double amount;
	private String date;
	private String sourceId;
	private String sourceName;

	public String getId() {
		return id;
	}

	public double getAmount() {
		return amount;
	}

	public String getDate() {
		return date;
	}

	public String getSourceId() {
		return sourceId;
	}

	public String getSourceName() {
		return sourceName;
	}

	@Override
	public String toString() {
		return "Response [id=" + id + ", amount=" + amount + ", date=" + date + ", sourceId=" + sourceId
				+ ", sourceName=" + sourceName + "]";
	}
}
