package com.obvenia.pos.databasehandler;

/**
 * A SmartPayments card payment that failed, either at the gateway or while it was recorded.
 */
public class SmartPaymentTranasctionException extends Exception {

	private static final long serialVersionUID = 1L;

	public SmartPaymentTranasctionException(String message) {
		super(message);
	}

	public SmartPaymentTranasctionException(String message, Throwable cause) {
		super(message, cause);
	}
}
