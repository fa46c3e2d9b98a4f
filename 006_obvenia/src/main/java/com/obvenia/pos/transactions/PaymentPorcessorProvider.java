/*
 * Names the payment processor kinds that PaymentService.getPaymentProcessorDetails can assign.
 */
package com.obvenia.pos.transactions;

public enum PaymentPorcessorProvider {
	PAX,
	PAYGISTIX,
	VELOCITY;
}
