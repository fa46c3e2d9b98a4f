package com.obvenia.pos.hardware.msr;

/**
 * Swiped data that holds no readable card track.
 */
public class MagstripeParseException extends Exception {

	private static final long serialVersionUID = 1L;

	public MagstripeParseException(String message) {
		super(message);
	}
}
