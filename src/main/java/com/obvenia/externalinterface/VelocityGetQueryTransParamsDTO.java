/*
 * Holds transaction-query parameters set one by one through setters. Every field is a String
 * except TransactionDateRange, which accepts any Object, and TransactionIds, which holds an
 * org.json JSONArray. The class has no getters, so none of its own methods read the values back.
 */
package com.obvenia.externalinterface;

import org.json.JSONArray;

public class VelocityGetQueryTransParamsDTO {
	
	private String Amounts;
	private String ApprovalCodes;
	private String BatchIds;
	private String CaptureDateRange;
	private String CaptureStates;
	private String CardTypes;
	private String IsAcknowledged;
	private String QueryType;
	private String ServiceIds;
	private String ServiceKeys;
	private String TransactionClassTypePairs;
	/**
	 * Typed as Object, so any structure can be stored here; no check on its shape is made.
	 */
	private Object TransactionDateRange;
	/**
	 * Stores the given JSONArray reference as passed in to setTransactionIds.
	 */
	private JSONArray TransactionIds;
	private String TransactionStates;
	
	
	public void setAmounts(String amounts) {
		Amounts = amounts;
	}
	public void setApprovalCodes(String approvalCodes) {
		ApprovalCodes = approvalCodes;
	}
	public void setBatchIds(String batchIds) {
		BatchIds = batchIds;
	}
	public void setCaptureDateRange(String captureDateRange) {
		CaptureDateRange = captureDateRange;
	}
	public void setCaptureStates(String captureStates) {
		CaptureStates = captureStates;
	}
	public void setCardTypes(String cardTypes) {
		CardTypes = cardTypes;
	}
	public void setIsAcknowledged(String isAcknowledged) {
		IsAcknowledged = isAcknowledged;
	}
	public void setQueryType(String queryType) {
		QueryType = queryType;
	}
	public void setServiceIds(String serviceIds) {
		ServiceIds = serviceIds;
	}
	public void setServiceKeys(String serviceKeys) {
		ServiceKeys = serviceKeys;
	}
	public void setTransactionClassTypePairs(String transactionClassTypePairs) {
		TransactionClassTypePairs = transactionClassTypePairs;
	}
	public void setTransactionDateRange(Object transactionDateRange) {
		TransactionDateRange = transactionDateRange;
	}
	public void setTransactionIds(JSONArray transactionIds) {
		TransactionIds = transactionIds;
	}
	public void setTransactionStates(String transactionStates) {
		TransactionStates = transactionStates;
	}
	
	

}
