/*
 * Runs a one-unit CREDIT SALE with zero tip and no cart through the inherited doCredit, using the
 * processor given to setProcessor; if setProcessor was not called first, null is passed.
 */
package com.obvenia.pos.transactions;

import java.math.BigDecimal;

public class TestPaymentService extends PaymentService {
	private PaymentProcessor processor;

	public PaymentProcessor getProcessor() {
		return processor;
	}

	public void setProcessor(PaymentProcessor processor) {
		this.processor = processor;
	}

	public Payment doTest() {
		Payment payment = new Payment();
		payment.setAmount(BigDecimal.ONE);
		payment.setPayMode(PayMode.CREDIT);
		payment.setTipAmount(BigDecimal.ZERO);
		payment.setCartID(null);
		payment.setTransactionType(TransactionType.SALE);
		return doCredit(payment, true ,processor);	
	}
}
