package com.obvenia.pos.ui.transactions.common;

import com.obvenia.pos.usermanagement.UserManagement;
import com.obvenia.utilities.CustomerPoleDisplay;
import com.obvenia.utilities.StringFormatter;

/**
 * Shows the thank-you and then the welcome message on the customer pole once a sale is saved. It is a
 * Runnable so the write can run off the calling thread.
 */
public class PoleDevicePrintMessages implements Runnable {

    CustomerPoleDisplay cp = null;

    public PoleDevicePrintMessages(CustomerPoleDisplay cp) {
        this.cp = cp;
    }

    public void run() {
        if (cp == null) {
            return;
        }
        synchronized (cp) {
            if (cp.isPolePresent()) {
                cp.clearDisplay();
                cp.writeCustomerPoleDisplay("Thank You !!");
                cp.clearDisplay();
                cp.writeCustomerPoleDisplay(StringFormatter.getFormattedStringForWelcomeMessage("Welcome to " + UserManagement.getStoreName() + " !!", 20));
            }
        }
    }
}
