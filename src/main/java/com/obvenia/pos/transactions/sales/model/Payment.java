package com.obvenia.pos.transactions.sales.model;

import java.math.BigDecimal;

/**
 * A payment (split tender row) of a Sale sent to the platform: amount, reference, auth code, card
 * number and type, sequence, whether the check was validated, and the pay mode name.
 */
public class Payment {

    private String transactionNumber;
    private BigDecimal amount;
    private String referenceNumber;
    private String authCode;
    private String cardNumber;
    private String cardType;
    private Long sequence;
    private boolean isCheckValidated;
    private String mode;

    public void setTransactionNumber(String transactionNumber) {
        this.transactionNumber = transactionNumber;
    }

    public void setAmount(BigDecimal amount) {
        this.amount = amount;
    }

    public void setReferenceNumber(String referenceNumber) {
        this.referenceNumber = referenceNumber;
    }

    public void setAuthCode(String authCode) {
        this.authCode = authCode;
    }

    public void setCardNumber(String cardNumber) {
        this.cardNumber = cardNumber;
    }

    public void setCardType(String cardType) {
        this.cardType = cardType;
    }

    public void setSequence(Long sequence) {
        this.sequence = sequence;
    }

    public void setIsCheckValidated(boolean isCheckValidated) {
        this.isCheckValidated = isCheckValidated;
    }

    public void setMode(String mode) {
        this.mode = mode;
    }
}
