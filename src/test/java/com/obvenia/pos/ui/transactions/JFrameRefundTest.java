/*
 * Covers refunds from three entry points: the Refund sale screen reached from the Transactions
 * menu, its speed keys, and the Sales screen in verified return mode. Each test first clears
 * postransactionsitemdetails, and class setup adds item I6 once, with no cost price, a cost
 * discount and a speed key. Refund screens show negative totals and save TransactionType 2. The
 * cash tests check the saved rows and the drawer's closing balance from CashBalance after a 100.00
 * opening. Scanning, paying and window lookup come from SaleTestSupport.
 */
package com.obvenia.pos.ui.transactions;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import java.util.List;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

import com.obvenia.pos.ui.menu.JFrameMenuTransactions;

/** Refund sale (JFrameRefund): every scanned line is returned and paid back. */
public class JFrameRefundTest extends SaleTestSupport {

	@Before
	public void emptyTransactions() throws Exception {
		// Clears item details left by earlier tests, so the lookup by TransactionNumber finds only
		// this refund's line.
		emptyTables("postransactionsitemdetails");
	}

	@Test
	public void cashRefundSavesARefundTransaction() throws Exception {
		JFrameMenuTransactions[] menu = new JFrameMenuTransactions[1];
		// The menu is built on the event thread, from screen() rather than a device.
		onEdt(() -> menu[0] = new JFrameMenuTransactions(screen()));
		press(menu[0], "jButtonRefundSales");
		JFrameRefund refund = window(JFrameRefund.class);
		assertNotNull("the refund screen opens " + dialogs, refund);
		scan(refund, "222");
		// The item scanned as 222 is 27.00, shown negative because it is being returned.
		assertEquals("-27.00", refund.jTextFieldNetTotal.getText());
		payCash(refund, "0.00");
		List<String[]> tx = rows("select TransactionType, TotalAmount, PayModeID, TransactionNumber from postransactions");
		assertEquals(dialogs.toString(), 1, tx.size());
		// Type 2 marks a refund; the total is stored as a positive 27.00, although the screen
		// showed -27.00.
		assertEquals("2", tx.get(0)[0]);
		assertEquals("27.00", tx.get(0)[1]);
		assertEquals("I2", value("select ItemID from postransactionsitemdetails where TransactionNumber = ?", tx.get(0)[3]));
		// Pay mode 1, cash, carries the whole 27.00.
		assertEquals("1:27.00", value("select concat(PaymodeID, ':', Amount) from postransactionssplittenderdetails where TransactionNumber = ?", tx.get(0)[3]));
		// the drawer opened with 100.00 gave 27.00 back
		assertEquals("73.00", ((com.obvenia.pos.transactions.CashBalance) new com.obvenia.pos.transactions.CashBalance().getCloseBalance().get(0)).getClosingBalance());
	}

	@Test
	public void speedKeyAddsItsItemAsAReturn() throws Exception {
		// Label 1 points the speed key at I2, the item behind barcode 222, so the row added is the
		// 27.00 return.
		exec("insert into quickpick_detail (label_no, store_id, venueID, item_id, item_description) values ('1', 1, 1, 'I2', 'Gadget key')");
		pressInTransactionsMenu("jButtonRefundSales");
		JFrameRefund refund = window(JFrameRefund.class);
		assertNotNull("the refund screen opens " + dialogs, refund);
		onEdt(() -> button(refund, "Speed Keys").doClick());
		JFrameSpeedKeys keys = window(JFrameSpeedKeys.class);
		assertNotNull("the speed keys open " + dialogs, keys);
		// Speed key buttons are found by their HTML label, built from item_description.
		onEdt(() -> button(keys, "<html><center>Gadget key</center></html>").doClick());
		assertEquals(dialogs.toString(), 1, refund.getTransactionTableRowCount());
		assertEquals("-27.00", refund.jTextFieldNetTotal.getText());
	}

	@Test
	public void verifiedReturnOfAnItemWithoutCostKeepsItsCostDiscountRate() throws Exception {
		JFrameExchangeSale sale = verifiedReturnOfAnItemWithoutCost();
		onEdt(() -> button(sale, "Speed Keys").doClick());
		JFrameSpeedKeys keys = window(JFrameSpeedKeys.class);
		assertNotNull("the speed keys open " + dialogs, keys);
		onEdt(() -> button(keys, "<html><center>Sample key</center></html>").doClick());
		assertEquals(dialogs.toString(), 1, sale.getTransactionTableRowCount());
		// Column 7 holds the discount rate, 20.0 from discount 6, kept even though I6 has no cost
		// price.
		assertEquals("20.0", sale.jTableItems.getValueAt(0, 7));
	}

	@Test
	public void verifiedReturnOfAScannedItemWithoutCostKeepsItsCostDiscountRate() throws Exception {
		JFrameExchangeSale sale = verifiedReturnOfAnItemWithoutCost();
		scan(sale, "666");
		assertEquals(dialogs.toString(), 1, sale.getTransactionTableRowCount());
		assertEquals("20.0", sale.jTableItems.getValueAt(0, 7));
	}

	/** An item with no cost price and a 20% discount on cost (type 2), on a speed key. */
	@BeforeClass
	public static void itemWithoutCost() throws Exception {
		// Discount 6 has rate 20 and type 2; the price book row for barcode 666 is pointed at it
		// below.
		exec("insert into discount (DiscountID, Description, Rate, DiscountType, ValidFrom, ValidTO) values (6, 'On cost', 20, 2, 0, 0)");
		// The null last argument leaves I6 without a cost price.
		item("I6", "666", "Sample", "10.00", null);
		exec("update pricebookdetails set discountid = 6 where ItemSKU = '666'");
		// Label 6 appears as "Sample key" in the speed keys window.
		exec("insert into quickpick_detail (label_no, store_id, venueID, item_id, item_description) values ('6', 1, 1, 'I6', 'Sample key')");
	}

	/** The Sales screen in verified return mode, of a sold line of that item. */
	private JFrameExchangeSale verifiedReturnOfAnItemWithoutCost() throws Exception {
		JFrameExchangeSale sale = openSales();
		onEdt(() -> {
			sale.setRefundEnabled(true);
			// Refund mode with the verified box checked makes the Sales screen take returns
			// against the previous-sale line set next.
			sale.jCheckBoxSalesVerified.setSelected(true);
			// the line of the sale returned: row 1, one I6 at 10.00 with discount 6 (2.00 off) and tax 1
			sale.prevTxItemDetailArray = new String[] { "1", "1", "I6", "1", "10.00", "6", "1", "", "2.00", "0.00", "" };
		});
		return sale;
	}

	@Test
	public void splitTenderCashRefundSavesTheAmountGivenBack() throws Exception {
		// no card gateway chosen: a cash-only refund needs none
		pressInTransactionsMenu("jButtonRefundSales");
		JFrameRefund refund = window(JFrameRefund.class);
		assertNotNull("the refund screen opens " + dialogs, refund);
		scan(refund, "111");
		// A one-item cash refund of barcode 111, whose full 10.80 is typed into the split screen.
		onEdt(() -> button(refund, "Split Tender").doClick());
		JFrameMultiSplitTender split = window(JFrameMultiSplitTender.class);
		assertNotNull("the split tender screen opens " + dialogs, split);
		onEdt(() -> split.jTextFieldAmount.setText("10.80"));
		press(split, "jButtonCash");
		// Saving is not finished when the press returns, so the test waits up to 5000 ms for one
		// saved sale before reading tables.
		waitFor(SaleTestSupport::oneSaleSaved, 5000);
		// Type 2 refund, with total and amount paid both at 10.80.
		assertEquals(dialogs.toString(), "2:10.80:10.80", value("select concat(TransactionType, ':', TotalAmount, ':', AmountPaid) from postransactions"));
		assertEquals("1:10.80", value("select concat(PaymodeID, ':', Amount) from postransactionssplittenderdetails"));
		// the drawer opened with 100.00 gave 10.80 back
		assertEquals("89.20", ((com.obvenia.pos.transactions.CashBalance) new com.obvenia.pos.transactions.CashBalance().getCloseBalance().get(0)).getClosingBalance());
	}
}
