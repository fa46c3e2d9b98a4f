/*
 * Runnable that clears a customer pole display and writes the three messages of a split
 * transaction while holding the display's lock.
 */
package com.obvenia.pos.ui.transactions.common;

import com.obvenia.utilities.CustomerPoleDisplay;

public class PoleDevicePrinterSplitTrans implements Runnable {

	CustomerPoleDisplay cp = null;
	String message1;
	String message2;
	String message3;

	public PoleDevicePrinterSplitTrans(CustomerPoleDisplay cp, String message1, String message2, String message3) {
		this.cp = cp;
		this.message1 = message1;
		this.message2 = message2;
		this.message3 = message3;
	}

	public void run() {

		// Returns before locking, because synchronized on null would throw NullPointerException.
		if (cp == null) {
			return;
		}
		synchronized (cp) {

			if (cp != null && cp.isPolePresent()) {
				cp.clearDisplay();
				cp.writeCustomerPoleDisplayForSplitTrans(message1, message2, message3);
			}
		}

	}
}
