package com.obvenia.communication;

import com.obvenia.externalinterface.rs232c.RS232CInterfaceException;

/**
 * A pin pad on a serial (RS-232C) port, used by debit card sales to take the customer's PIN. After
 * acceptAndEncryptPin or requestPinEntry, getPinEntryBlock gives the device's answer: the
 * encrypted PIN block, or the ACK/NAK/EOT control text it sent.
 */
public interface RS232CInterface {

	/**
	 * Card types of a PIN entry request.
	 */
	enum CardType_PCK70 {
		/** debit card */
		D
	}

	/**
	 * Opens the pin pad's port and starts listening to it.
	 */
	void receiveEvent() throws RS232CInterfaceException;

	/**
	 * Asks the pin pad to take and encrypt the PIN for the account, with the PIN length limits,
	 * the key-management flag and the three lines of text the pad shows.
	 */
	void acceptAndEncryptPin(String accountNumber, String minPinLength, String maxPinLength,
			String keyManagement, String message1, String message2, String processingMessage)
			throws RS232CInterfaceException;

	/**
	 * Asks the pin pad for a PIN entry of the given card type and amount.
	 */
	void requestPinEntry(String accountNumber, CardType_PCK70 cardType, String amount)
			throws RS232CInterfaceException;

	String getPinEntryBlock();
}
