package com.obvenia.pos.ui.transactions;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

import com.obvenia.pos.ui.pccharge.JFrameCheckSale;

/**
 * Split tender (JFrameMultiSplitTender) of the sale screen: the parts of several tenders are saved
 * together once they cover the total; only cash may go over what is left (the rest is change).
 */
public class SplitTenderTest extends SaleTestSupport {

	@BeforeClass
	public static void setUp() throws Exception {
		seedAndLogin();
		// the store takes checks without verifying them at a check host
		exec("update storepcchargesettings set ValidateCheck = '1'");
	}

	@Before
	public void emptyTransactions() throws Exception {
		exec("delete from postransactions");
		exec("delete from postransactionssplittenderdetails");
		dialogs.clear();
	}

	@After
	public void tearDown() throws Exception {
		closeWindows();
	}

	/** A cart of 37.80 (10.00 + 25.00 and 8% tax) on the split tender screen. */
	private static JFrameMultiSplitTender openSplit() throws Exception {
		JFrameExchangeSale sale = JFrameExchangeSaleTest.openSales();
		JFrameExchangeSaleTest.scan(sale, "111");
		JFrameExchangeSaleTest.scan(sale, "222");
		onEdt(() -> button(sale, "Split Tender").doClick());
		JFrameMultiSplitTender split = window(JFrameMultiSplitTender.class);
		assertNotNull("the split tender screen opens " + dialogs, split);
		return split;
	}

	private static String saved() throws Exception {
		waitFor(() -> {
			try {
				return value("select count(*) from postransactions").equals("1");
			} catch (Exception e) {
				return false;
			}
		}, 5000);
		return value("select concat(TotalAmount, ':', AmountPaid) from postransactions");
	}

	@Test
	public void cashAndCheckPartsAreSavedAsOneSaleOfTwoTenders() throws Exception {
		JFrameMultiSplitTender split = openSplit();
		onEdt(() -> split.jTextFieldAmount.setText("20.00"));
		press(split, "jButtonCash");
		assertEquals("17.80", split.jTextFieldAmount.getText());
		press(split, "jButtonCheck");
		JFrameCheckSale check = window(JFrameCheckSale.class);
		assertNotNull("the check screen opens " + dialogs, check);
		press(check, "jButtonProcess");
		assertEquals(dialogs.toString(), "37.80:37.80", saved());
		String number = value("select TransactionNumber from postransactions");
		assertEquals("[1:20.00, 4:17.80]", rows("select concat(PaymodeID, ':', Amount) from postransactionssplittenderdetails where TransactionNumber = ? order by PaymodeID", number)
				.stream().map(r -> r[0]).collect(java.util.stream.Collectors.toList()).toString());
		// the drawer holds the opening 100.00 and the cash part only
		assertEquals("120.00", ((com.obvenia.pos.transactions.CashBalance) new com.obvenia.pos.transactions.CashBalance().getCloseBalance().get(0)).getClosingBalance());
	}

	@Test
	public void onlyCashMayGoOverWhatIsLeft() throws Exception {
		JFrameMultiSplitTender split = openSplit();
		onEdt(() -> split.jTextFieldAmount.setText("50.00"));
		press(split, "jButtonCheck");
		assertTrue(dialogs.toString(), dialogShown("cannot be greater than total amount"));
		assertNull(window(JFrameCheckSale.class));
		assertEquals("0", value("select count(*) from postransactions"));
		onEdt(() -> split.jTextFieldAmount.setText("50.00"));
		press(split, "jButtonCash");
		assertEquals(dialogs.toString(), "37.80:50.00", saved());
		assertEquals("1:37.80", value("select concat(PaymodeID, ':', Amount) from postransactionssplittenderdetails"));
	}

	@Test
	public void cardPartApprovedAtTheGatewayIsSavedWithTheCashPart() throws Exception {
		// the gateway chosen at start-up: its stand-in on this machine approves the card
		com.obvenia.utilities.Constants.posConnectionDetails.setProperty("payment.gateway", "AUTH.NET");
		exec("insert into whitelist (network, gw_protocol, url) values ('AUTH.NET', 'AUTH.NET', ?)", CardSaleTenderTest.GATEWAY);
		CardSaleTenderTest.settings("AUTH.NET", CardSaleTenderTest.GATEWAY, null);
		try {
			JFrameMultiSplitTender split = openSplit();
			onEdt(() -> split.jTextFieldAmount.setText("20.00"));
			press(split, "jButtonCash");
			press(split, "jButtonCreditCard");
			com.obvenia.pos.ui.pccharge.JFrameCreditCardSale card = window(com.obvenia.pos.ui.pccharge.JFrameCreditCardSale.class);
			assertNotNull("the credit card screen opens " + dialogs, card);
			javax.swing.JTextField number = field(card, "jTextFieldCreditCardNumber");
			javax.swing.JTextField expiry = field(card, "jTextFieldExpirationDate");
			onEdt(() -> {
				number.setText("4111111111111111");
				expiry.setText("1230");
			});
			press(card, "jButtonProcess");
			CardSaleTenderTest.finished(card);
			assertEquals(dialogs.toString(), "37.80:37.80", saved());
			assertEquals("[1:20.00, 2:17.80]", rows("select concat(PaymodeID, ':', Amount) from postransactionssplittenderdetails order by PaymodeID")
					.stream().map(r -> r[0]).collect(java.util.stream.Collectors.toList()).toString());
		} finally {
			com.obvenia.utilities.Constants.posConnectionDetails.remove("payment.gateway");
			exec("delete from whitelist");
			exec("delete from authrizedotnetsettings");
		}
	}

	private static boolean dialogShown(String text) throws Exception {
		return waitFor(() -> dialogs.stream().anyMatch(d -> d.contains(text)), 3000);
	}
}
