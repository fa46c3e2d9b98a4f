/*
 * Maps each EDC transaction type to the two-digit code string that getValue returns.
 */
package com.obvenia.externalinterface;

public enum PAXEDCType {
	ALL("00"),CREDIT("01"),DEBIT("02"),EBT("03"),GIFT("04"),LOYALTY("05"),CASH("06"),CHECK("07");
	private String value;
	
	PAXEDCType(String value){
		this.value = value;
	}
	
	public String getValue(){
		return value;
	}
}
