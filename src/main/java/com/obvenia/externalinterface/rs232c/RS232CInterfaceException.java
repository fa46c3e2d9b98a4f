package com.obvenia.externalinterface.rs232c;

/**
 * Raised when a device on a serial (RS-232C) port cannot be used: the port is not configured,
 * cannot be opened or set up, or the exchange with the device fails. The original error, if any,
 * is the cause.
 */
public class RS232CInterfaceException extends Exception {

	private static final long serialVersionUID = 1L;

	public RS232CInterfaceException(String message) {
		super(message);
	}

	public RS232CInterfaceException(Throwable cause) {
		super(cause);
	}
}
