package com.obvenia.paymentgateway.cards;

/**
 * A card gateway request that could not be sent or whose answer could not be read.
 */
public class PGException extends Exception {

	private static final long serialVersionUID = 1L;

	public PGException(String message, Throwable cause) {
		super(message, cause);
	}
}
