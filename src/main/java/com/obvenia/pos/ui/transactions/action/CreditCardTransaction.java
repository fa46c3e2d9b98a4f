package com.obvenia.pos.ui.transactions.action;

import com.obvenia.pos.ui.transactions.JFrameExchangeSale;

/**
 * The credit-card tender of the exchange sale screen, one shared instance like CashTransaction:
 * the split tender points it at the sale screen it pays before it sends a card payment to the
 * terminal. The screen stays set until setParent is called again.
 */
public class CreditCardTransaction {

	private JFrameExchangeSale parent;

	private static final class LazyHolderCreditCardTransaction {
		public static final CreditCardTransaction creditCardTransaction = new CreditCardTransaction();
	}

	private CreditCardTransaction() {
	}

	public static CreditCardTransaction getCreditCardTransaction() {
		return LazyHolderCreditCardTransaction.creditCardTransaction;
	}

	public void setParent(JFrameExchangeSale parent) {
		this.parent = parent;
	}
}
