package com.obvenia.pos.databasehandler;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * Reads the gateway transactions kept in authorizedotnettransactions, and the card verification
 * settings of the active gateway (from the Authorize.Net settings).
 */
public class AuthorizeDotNetTransactionsTableHandler extends TableHandler {

    private static AuthorizeDotNetTransactionsTableHandler adntTableHandlerObj;

    /** Columns in table order: the history ID (troutd) is at index 5, the order ID (TransactionKey) at 10. */
    private static final String COLUMNS = "TransactionDate, TransactionNumber, cardtype, TransactionType, Amount, troutd, Result, AuthCode, AvsCode, CvsCode, TransactionKey, ReferenceNumber, SequenceNumber";

    private AuthorizeDotNetTransactionsTableHandler() {
    }

    public static AuthorizeDotNetTransactionsTableHandler getInstance() {
        if (adntTableHandlerObj == null) {
            adntTableHandlerObj = new AuthorizeDotNetTransactionsTableHandler();
        }
        return adntTableHandlerObj;
    }

    /**
     * Returns the gateway rows of the given POS transaction, null when there are none.
     */
    public ArrayList fetchDataPerTransactionNumber(String transactionNumber) {
        return executeQueryAsPreparedStatement("select " + COLUMNS + " from authorizedotnettransactions where TransactionNumber = ?",
                Arrays.asList(transactionNumber));
    }

    /**
     * Returns the gateway rows with the given reference number, null when there are none.
     */
    public ArrayList fetchDataPerTransactionRefNumber(String referenceNumber) {
        return executeQueryAsPreparedStatement("select " + COLUMNS + " from authorizedotnettransactions where ReferenceNumber = ?",
                Arrays.asList(referenceNumber));
    }

    /**
     * Returns the verification settings of the gateway: HandKey, ValidateCredit, ValidateDebit,
     * ValidateCheck, ValidateGift, LoginName, TransactionKey, Url (null when not set up).
     */
    public ArrayList preventVerification(String activePaymentGateway) {
        return AuthorizedotnetSettingsTableHandler.getInstance().preventVerification(activePaymentGateway);
    }

    /**
     * Returns one row per settings row holding the gift card verification flag (ValidateGift) at
     * index 0, null when the gateway is not set up.
     */
    public ArrayList preventGiftVerification(String activePaymentGateway) {
        ArrayList settings = preventVerification(activePaymentGateway);
        if (settings == null) {
            return null;
        }
        ArrayList giftList = new ArrayList();
        for (Object row : settings) {
            giftList.add(new String[] { ((String[]) row)[4] });
        }
        return giftList;
    }

    public boolean add() {
        return false;
    }

    public boolean update() {
        return false;
    }

    public boolean delete() {
        return false;
    }

    public boolean fetch(boolean fetchAll) {
        return false;
    }
}
