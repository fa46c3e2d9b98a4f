package com.obvenia.pos.ui.transactions.common;

/**
 * The receipt that an email receipt would carry: set when a receipt is built
 * (TransactionFactory.setEmailReceiptDetails and its split tender / exchange forms) and reset by
 * the tender screens once the sale is finished.
 */
public class EmailReceiptDetails {

    private String transactionNumber = null;
    private String cardHolderName = null;
    private String receiptType = null;

    private EmailReceiptDetails() {
    }

    private static final class LazyHolderEmailReceiptDetails {
        private static final EmailReceiptDetails emailReceiptDetails = new EmailReceiptDetails();
    }

    public static EmailReceiptDetails getInstance() {
        return LazyHolderEmailReceiptDetails.emailReceiptDetails;
    }

    public synchronized void setDetails(String transactionNumber, String cardHolderName, String receiptType) {
        this.transactionNumber = transactionNumber;
        this.cardHolderName = cardHolderName;
        this.receiptType = receiptType;
    }

    public synchronized void resetEmailReceiptDetails() {
        transactionNumber = null;
        cardHolderName = null;
        receiptType = null;
    }
}
