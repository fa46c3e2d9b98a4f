/*
 * Lists report section names, each paired with its display label. getValue(String) finds a
 * constant by label, ignoring case, scanning in declaration order and returning the first match;
 * it returns null when nothing matches, including for null input.
 */
package com.obvenia.externalinterface;

/**
 * This class defines TAGs for PAX report.
 */

public enum PaxReportTags {
	Status("STATUS"),
	ResponseCode("Response Code"),
	ResponseMessage("Response Message"),
	Total_Record("Total Record"),
	Record_Number("Record Number"),
	HOST_INFO("Host Information"),
	EDCType("EDC Type"),
	TransactionType("Transaction Type"),
	OriginalTransactionType("Original Transaction Type"),
	Amount_Information("Amount Information"),
	Account_Information("Account Information"),
	Trace_Information("Trace Information"),
	Cashier_Information("Cashier Information"),
	Commercial_Information("Commercial Information"),
	Check_Information("CHECK Information"),
	Additional_Information("Additional Information");
	

	
	String value;

	private PaxReportTags(String value) {
		this.value = value;
	}

	public String getValue() {
		return value;
	}

	public static PaxReportTags getValue(String value) {
		for (PaxReportTags reportTag : values()) {
			if (reportTag.value.equalsIgnoreCase(value)) {
				return reportTag;
			}
		}
		return null;
	}
}
