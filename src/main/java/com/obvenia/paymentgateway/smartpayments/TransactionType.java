package com.obvenia.paymentgateway.smartpayments;

/**
 * SmartPayments transaction types; the name is what is sent as TransType.
 */
public enum TransactionType {
	Sale, Return
}
