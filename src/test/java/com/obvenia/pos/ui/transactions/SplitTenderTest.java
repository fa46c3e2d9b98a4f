/*
 * Drives the split-tender window of a sale totalling 37.80 through cash, check and card parts, and
 * checks the rows the sale leaves in the database. Each test opens the window with
 * openSplitTender, types an amount on the Swing event thread and presses tender buttons. For a
 * check or a card it also works the follow-on screen. saved() then waits for the single sale row.
 * The login and check setting are made once for the class, and the transaction tables are emptied
 * before every test, so counts and single-value reads see only that test's sale.
 */
package com.obvenia.pos.ui.transactions;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

import com.obvenia.pos.ui.pccharge.JFrameCheckSale;

/**
 * Split tender (JFrameMultiSplitTender) of the sale screen: the parts of several tenders are saved
 * together once they cover the total; only cash may go over what is left (the rest is change).
 */
public class SplitTenderTest extends SaleTestSupport {

	/**
	 * Runs once for the whole class, so the login and the check setting hold for every test below.
	 */
	@BeforeClass
	public static void setUp() throws Exception {
		seedAndLogin();
		// the store takes checks without verifying them at a check host
		exec("update storepcchargesettings set ValidateCheck = '1'");
	}

	@Before
	public void emptyTransactions() throws Exception {
		// Each test starts with empty transaction tables; saved() and the single-value reads
		// expect exactly one sale row.
		emptyTables();
	}

	/**
	 * Waits up to 5000 ms for the sale row, then returns its total and amount paid joined by a
	 * colon, e.g. 37.80:37.80 when the tenders cover the total exactly.
	 */
	private static String saved() throws Exception {
		waitFor(SaleTestSupport::oneSaleSaved, 5000);
		return value("select concat(TotalAmount, ':', AmountPaid) from postransactions");
	}

	@Test
	public void cashAndCheckPartsAreSavedAsOneSaleOfTwoTenders() throws Exception {
		JFrameMultiSplitTender split = openSplitTender("111", "222");
		onEdt(() -> split.jTextFieldAmount.setText("20.00"));
		press(split, "jButtonCash");
		// After 20.00 in cash against the 37.80 total, the amount field offers what is left: 37.80
		// - 20.00 = 17.80.
		assertEquals("17.80", split.jTextFieldAmount.getText());
		press(split, "jButtonCheck");
		JFrameCheckSale check = window(JFrameCheckSale.class);
		assertNotNull("the check screen opens " + dialogs, check);
		// Processing the check for the remaining 17.80 covers the total, so the sale is saved with
		// AmountPaid equal to TotalAmount.
		press(check, "jButtonProcess");
		assertEquals(dialogs.toString(), "37.80:37.80", saved());
		String number = value("select TransactionNumber from postransactions");
		// One detail row per tender, ordered by pay mode: 1 carries the 20.00 cash part, 4 the
		// 17.80 check part.
		assertEquals("[1:20.00, 4:17.80]", rows("select concat(PaymodeID, ':', Amount) from postransactionssplittenderdetails where TransactionNumber = ? order by PaymodeID", number)
				.stream().map(r -> r[0]).collect(java.util.stream.Collectors.toList()).toString());
		// the drawer holds the opening 100.00 and the cash part only
		assertEquals("120.00", ((com.obvenia.pos.transactions.CashBalance) new com.obvenia.pos.transactions.CashBalance().getCloseBalance().get(0)).getClosingBalance());
	}

	@Test
	public void onlyCashMayGoOverWhatIsLeft() throws Exception {
		JFrameMultiSplitTender split = openSplitTender("111", "222");
		onEdt(() -> split.jTextFieldAmount.setText("50.00"));
		// 50.00 is more than the 37.80 left, and a check may not exceed it, so the window refuses
		// it with a message.
		press(split, "jButtonCheck");
		assertTrue(dialogs.toString(), dialogShown("cannot be greater than total amount"));
		// The refusal comes before the check screen opens and before any sale row is written.
		assertNull(window(JFrameCheckSale.class));
		assertEquals("0", value("select count(*) from postransactions"));
		onEdt(() -> split.jTextFieldAmount.setText("50.00"));
		press(split, "jButtonCash");
		// Cash may exceed the rest: the sale records 37.80 total and 50.00 paid, and the 12.20
		// over is change.
		assertEquals(dialogs.toString(), "37.80:50.00", saved());
		// The cash tender row holds only the 37.80 that goes to the sale, not the 50.00 handed
		// over.
		assertEquals("1:37.80", value("select concat(PaymodeID, ':', Amount) from postransactionssplittenderdetails"));
	}

	@Test
	public void cardPartApprovedAtTheGatewayIsSavedWithTheCashPart() throws Exception {
		// the gateway chosen at start-up: its stand-in on this machine approves the card
		gateway("AUTH.NET", "AUTH.NET", GATEWAY, null);
		try {
			JFrameMultiSplitTender split = openSplitTender("111", "222");
			onEdt(() -> split.jTextFieldAmount.setText("20.00"));
			press(split, "jButtonCash");
			// The card part covers the 17.80 left after the 20.00 cash part.
			press(split, "jButtonCreditCard");
			com.obvenia.pos.ui.pccharge.JFrameCreditCardSale card = window(com.obvenia.pos.ui.pccharge.JFrameCreditCardSale.class);
			assertNotNull("the credit card screen opens " + dialogs, card);
			typeCard(card, "jTextFieldCreditCardNumber", "4111111111111111", "1230");
			press(card, "jButtonProcess");
			finished(card);
			assertEquals(dialogs.toString(), "37.80:37.80", saved());
			// the tenders are written just after the sale row
			waitFor(() -> {
				try {
					// Polls until both tender rows exist; a failing query counts as not yet, and
					// the wait gives up after 5000 ms.
					return "2".equals(value("select count(*) from postransactionssplittenderdetails"));
				} catch (Exception e) {
					return false;
				}
			}, 5000);
			// Pay mode 2 carries the card part beside pay mode 1 for the cash.
			assertEquals("[1:20.00, 2:17.80]", rows("select concat(PaymodeID, ':', Amount) from postransactionssplittenderdetails order by PaymodeID")
					.stream().map(r -> r[0]).collect(java.util.stream.Collectors.toList()).toString());
		} finally {
			// Runs even when an assertion fails, so the gateway chosen for this test does not
			// carry into later ones.
			forgetGateway();
		}
	}

	private static boolean dialogShown(String text) throws Exception {
		// Polls the recorded dialog texts for up to 3000 ms and reports whether any of them
		// contained the text.
		return waitFor(() -> dialogs.stream().anyMatch(d -> d.contains(text)), 3000);
	}
}
