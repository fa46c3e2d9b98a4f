/*
 * Bean pairing a Status with an EBTEligibilityRequest result, so a response returns the items and
 * amounts in the request's own shape.
 */
package com.obvenia.pos.ui.transactions.pojo;

public class EBTEligibilityResponse {

	Status status;
	EBTEligibilityRequest result;
	
	public Status getStatus() {
		return status;
	}
	public void setStatus(Status status) {
		this.status = status;
	}
	public EBTEligibilityRequest getResult() {
		return result;
	}
	public void setResult(EBTEligibilityRequest result) {
		this.result = result;
	}
	
	
}
