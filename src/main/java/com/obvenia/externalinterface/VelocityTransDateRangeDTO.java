/*
 * Holds the start and end date-time strings of a transaction query range, which VelocityPayments
 * nests in the query parameters it serializes to JSON.
 */
package com.obvenia.externalinterface;

public class VelocityTransDateRangeDTO {
	
	private String EndDateTime;
	private String StartDateTime;
	
	public void setEndDateTime(String EndDateTime) {
		this.EndDateTime = EndDateTime;
	}

	public void setStartDateTime(String StartDateTime) {
		this.StartDateTime = StartDateTime;
	}

}
