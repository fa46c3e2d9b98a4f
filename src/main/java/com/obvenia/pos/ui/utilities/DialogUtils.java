/*
 * Shows modal Swing dialogs about card transaction errors and found transactions, and turns the
 * user's click into a DialogResponse. Each method builds a message string and passes it to
 * JOptionPane with a fixed title and button set, then maps the returned button index. The first
 * button (index 0, equal to YES_OPTION) gives RETRIEVE_TRANSACTION or PROCEED, while the second
 * button or closing the window gives ABORT. The methods share only the static button labels and
 * titles, and each call blocks until its dialog is dismissed.
 */
package com.obvenia.pos.ui.utilities;

import com.obvenia.externalinterface.PAXPaymentResponse;
import com.obvenia.utilities.Constants;

import java.awt.Component;

import javax.swing.JOptionPane;

public class DialogUtils {

	/**
	 * Button labels shared by the three error dialogs. Order matters: showOptionDialog returns the
	 * clicked label's index, so "Retrieve" at index 0 matches YES_OPTION.
	 */
	private static String[] recheckTransactionOptions = { "Retrieve", "Cancel" };
    /**
     * "Confirm" at index 0 is read as YES_OPTION and maps to PROCEED.
     */
    private static String[] transactionFoundOptions = { "Confirm" , "Cancel"};

    private static final String TITLE_TRANSACTION_FOUND = "Transaction Found";
    private static final String TITLE_DUPLICATE_TRANSACTION = "Duplicate Transaction";
    private static final String TITLE_CONNECTION_FAILED = "Connection Failed";
    private static final String TITLE_TRANSACTION_FAILED = "Transaction Failed";
    private static final String TITLE_MESSAGE = "[POS System]";



    /**
     * Shows the message with OK and Cancel. Only OK returns PROCEED.
     */
    public static DialogResponse showMessageDialog(Component parent, String message) {
        int response = JOptionPane.showConfirmDialog(parent, message, TITLE_MESSAGE,
                JOptionPane.OK_CANCEL_OPTION, JOptionPane.INFORMATION_MESSAGE);
        // Cancel and closing the window (CLOSED_OPTION) both fall through to ABORT.
        if(response == JOptionPane.OK_OPTION) {
            return DialogResponse.PROCEED;
        } else {
            return DialogResponse.ABORT;
        }
    }

    public static DialogResponse showPAXConnectionFailedOptionDialog(Component parent) {

        String message = "An error occurred while processing the transaction - Connection failed. \nClick \"Retrive\" to recheck approval"
        		+ " status and proceed with the transaction.\nClick \"Cancel\" if you haven't attempted the same previously . ";

		// The last argument preselects "Cancel", so the default choice aborts rather than
		// retrieving.
		int response = JOptionPane.showOptionDialog(parent,
                message, TITLE_CONNECTION_FAILED, JOptionPane.YES_NO_OPTION,
                JOptionPane.ERROR_MESSAGE, null, recheckTransactionOptions, recheckTransactionOptions[1]);

        // Only index 0 (Retrieve) retrieves; Cancel (1) or closing the window (-1, CLOSED_OPTION)
        // aborts.
        if(response == JOptionPane.YES_OPTION) {
            return DialogResponse.RETRIEVE_TRANSACTION;
        } else {
            return DialogResponse.ABORT;
        }
    }
    public static DialogResponse showPAXErrorOptionDialog(Component parent, String paxMessage) {

        // paxMessage is inserted as-is before a period, so "Declined" reads "...the transaction -
        // Declined." and a null paxMessage shows as the text null.
        String message = "An error occurred while processing the transaction - " + paxMessage
                            + ".\n" 
                            + "Click \"Retrive\" to recheck approval status"
                            + " and link to the approval.\n"
                            + "Click \"Cancel\" if you havn't attempted the same previously,"
                            + "\nAnd check with your payament processor on the reason for the above Error.";

        // Same buttons and Cancel preselection as the connection-failed dialog; only the title and
        // message differ.
        int response = JOptionPane.showOptionDialog(parent,
                message, TITLE_TRANSACTION_FAILED, JOptionPane.YES_NO_OPTION,
                JOptionPane.ERROR_MESSAGE, null, recheckTransactionOptions, recheckTransactionOptions[1]);

        if(response == JOptionPane.YES_OPTION) {
            return DialogResponse.RETRIEVE_TRANSACTION;
        } else {
            return DialogResponse.ABORT;
        }
    }
    public static DialogResponse showPAXDuplicateTransactionOptionDialog(Component parent) {

        String message = "It looks like the transaction may have been already approved in your previous attempt.\n"
                            + "Click \"Retrive\" to resubmit and link to the approval.\n"
                            + "Click \"Cancel\" if you havn't submitted the same transaction before,"
                            + "\nAnd check with your payament processor on the reason for \"Duplicate\" Error.";

        int response = JOptionPane.showOptionDialog(parent,
                message, TITLE_DUPLICATE_TRANSACTION, JOptionPane.YES_NO_OPTION,
                JOptionPane.ERROR_MESSAGE, null, recheckTransactionOptions, recheckTransactionOptions[1]);

        if(response == JOptionPane.YES_OPTION) {
            return DialogResponse.RETRIEVE_TRANSACTION;
        } else {
            return DialogResponse.ABORT;
        }
    }
    public static DialogResponse showPAXTransactionFoundOptionDialog(Component parent, PAXPaymentResponse response) {

        // The card number is shown as twelve asterisks followed by cardLastFourDigits. The amount
        // appears in its string form directly after Constants.CURRENCY_SYMBOL.
        String message =  "A Transaction was Found with the following details : "
                             + "\nAmount : " + Constants.CURRENCY_SYMBOL + response.amount
                             + "\nLast four digits of card number : ************" + response.cardLastFourDigits
                             + "\nAuth code : "+ response.authCode;
        
        // Each optional line is added only when its value is non-null and not exactly "" or a
        // single space. For example, " " is skipped but "  " (two spaces) is appended.
        if(response.cardHolderName != null
           && !response.cardHolderName.equalsIgnoreCase("") 
           && !response.cardHolderName.equalsIgnoreCase(" ")) {
            message = message +"\nCard Holder Name : "+response.cardHolderName;								
        }
        if(response.cardType != null
           && !response.cardType.equalsIgnoreCase("") 
           && !response.cardType.equalsIgnoreCase(" ")) {
            message = message +"\nCard Type : "+response.cardType;								
        }
        if(response.expDate != null
           && !response.expDate.equalsIgnoreCase("") 
           && !response.expDate.equalsIgnoreCase(" ")) {
            message = message +"\nCard Expiry Date : "+response.expDate;								
        }
        // Unlike the error dialogs, this one preselects Confirm. Only Confirm yields PROCEED;
        // Cancel or closing the window aborts.
        int dialogResult = JOptionPane.showOptionDialog(parent, message, 
                TITLE_TRANSACTION_FOUND, JOptionPane.YES_NO_OPTION, JOptionPane.INFORMATION_MESSAGE,
                 null, transactionFoundOptions, transactionFoundOptions[0]);

        if(dialogResult == JOptionPane.YES_OPTION){
            return DialogResponse.PROCEED;
        } else {
            return DialogResponse.ABORT;
        }
    }
}
