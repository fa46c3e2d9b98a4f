package com.obvenia.pos.ui.transactions;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import java.util.List;

import org.junit.Test;

import com.obvenia.pos.ui.menu.JFrameMenuTransactions;

/** Refund sale (JFrameRefund): every scanned line is returned and paid back. */
public class JFrameRefundTest extends SaleTestSupport {

	@Test
	public void cashRefundSavesARefundTransaction() throws Exception {
		JFrameMenuTransactions[] menu = new JFrameMenuTransactions[1];
		onEdt(() -> menu[0] = new JFrameMenuTransactions(screen()));
		press(menu[0], "jButtonRefundSales");
		JFrameRefund refund = window(JFrameRefund.class);
		assertNotNull("the refund screen opens " + dialogs, refund);
		scan(refund, "222");
		assertEquals("-27.00", refund.jTextFieldNetTotal.getText());
		payCash(refund, "0.00");
		List<String[]> tx = rows("select TransactionType, TotalAmount, PayModeID, TransactionNumber from postransactions");
		assertEquals(dialogs.toString(), 1, tx.size());
		assertEquals("2", tx.get(0)[0]);
		assertEquals("27.00", tx.get(0)[1]);
		assertEquals("I2", value("select ItemID from postransactionsitemdetails where TransactionNumber = ?", tx.get(0)[3]));
		assertEquals("1:27.00", value("select concat(PaymodeID, ':', Amount) from postransactionssplittenderdetails where TransactionNumber = ?", tx.get(0)[3]));
		// the drawer opened with 100.00 gave 27.00 back
		assertEquals("73.00", ((com.obvenia.pos.transactions.CashBalance) new com.obvenia.pos.transactions.CashBalance().getCloseBalance().get(0)).getClosingBalance());
	}
}
