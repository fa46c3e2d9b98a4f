package com.obvenia.pos.ui.transactions;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import javax.swing.JTextField;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

import com.obvenia.pos.ui.pccharge.JFrameCreditCardSale;
import com.obvenia.pos.ui.pccharge.JFrameDebitCardSale;
import com.obvenia.utilities.JFrameParent;
import com.obvenia.utilities.Constants;

/**
 * Card tenders of the sale screen through the Authorize.Net-style gateway stand-in (standin.CardGateways
 * on 127.0.0.1:8093, as the gateway rows point): a credit sale of two items is approved and saved with
 * the gateway's transaction, a tip added to it afterwards is captured again at the gateway, a debit sale with the PIN from the pin pad goes through the SmartPayments client,
 * and a card the gateway declines leaves no sale.
 */
public class CardSaleTenderTest extends SaleTestSupport {

	static final String GATEWAY = "http://127.0.0.1:8093/gateway/transact.dll";

	@BeforeClass
	public static void setUp() throws Exception {
		seedAndLogin();
		Constants.posConnectionDetails.setProperty("payment.gateway", "AUTH.NET");
		exec("insert into whitelist (network, gw_protocol, url) values ('AUTH.NET', 'AUTH.NET', ?)", GATEWAY);
		settings("AUTH.NET", GATEWAY, null);
	}

	/** The gateway's settings row of the store, every tender on and verified at the gateway. */
	static void settings(String type, String url, String whitelistId) throws Exception {
		exec("insert into authrizedotnetsettings (StoreID, VenueID, typedetails, Url, whitelistID, LoginName, TransactionKey, MarketType, DeviceType, HandKey,"
				+ " ValidateCheck, CreditCardPayment, DebitCardPayment, ValidateCredit, ValidateDebit, CheckPayment, ValidateEBT, EBTPayment, ValidateGift,"
				+ " GiftPayment, DwollaPayment, storeCredit, DebitCashBack, TipAdjustment)"
				+ " values (1, 1, ?, ?, ?, 'login', 'key', '', '', '1', '0', '1', '1', '0', '0', '1', '0', '0', '0', '0', '0', '0', '0', '1')", type, url, whitelistId);
	}

	@AfterClass
	public static void forgetGateway() {
		Constants.posConnectionDetails.remove("payment.gateway");
	}

	@Before
	public void emptyTransactions() throws Exception {
		exec("delete from postransactions");
		exec("delete from postransactionssplittenderdetails");
		exec("delete from authorizedotnettransactions");
		dialogs.clear();
	}

	@After
	public void tearDown() throws Exception {
		closeWindows();
	}

	/** Rings up the items, presses Credit Card, types the card and presses Process. */
	static JFrameCreditCardSale payByCredit(String card, String expiry, String... upcs) throws Exception {
		JFrameExchangeSale sale = JFrameExchangeSaleTest.openSales();
		for (String upc : upcs) {
			JFrameExchangeSaleTest.scan(sale, upc);
		}
		onEdt(() -> button(sale, "Credit Card").doClick());
		JFrameCreditCardSale screen = window(JFrameCreditCardSale.class);
		assertNotNull("the credit card screen opens " + dialogs, screen);
		JTextField number = field(screen, "jTextFieldCreditCardNumber");
		JTextField date = field(screen, "jTextFieldExpirationDate");
		onEdt(() -> {
			number.setText(card);
			date.setText(expiry);
		});
		press(screen, "jButtonProcess");
		return screen;
	}

	/** Waits until the program has finished with the tender screen (it disposes it itself). */
	static void finished(java.awt.Window screen) throws Exception {
		assertTrue("the tender screen closes " + dialogs, waitFor(() -> !screen.isDisplayable(), 20000));
	}

	/** The default printer's jobs (CUPS's PDF printer: one PDF per job in ~/PDF). */
	static int printed() {
		String[] jobs = new java.io.File(System.getProperty("user.home"), "PDF").list();
		return jobs == null ? 0 : jobs.length;
	}

	static boolean saved() {
		try {
			return "1".equals(value("select count(*) from postransactions"));
		} catch (Exception e) {
			return false;
		}
	}

	@Test
	public void creditSaleOfTwoItemsIsApprovedAndSaved() throws Exception {
		int receipts = printed();
		finished(payByCredit("4111111111111111", "1230", "111", "222"));
		assertEquals(dialogs.toString(), "37.80:2", value("select concat(TotalAmount, ':', PayModeID) from postransactions"));
		String[] tender = rows("select PaymodeID, Amount, AuthCode, ReferenceNumber from postransactionssplittenderdetails").get(0);
		assertEquals("2:37.80", tender[0] + ":" + tender[1]);
		assertTrue("the gateway's authorisation " + String.join(",", tender), tender[2].length() > 0 && tender[3].matches("\\d+"));
		assertEquals(tender[3] + ":37.80", value("select concat(ReferenceNumber, ':', Amount) from authorizedotnettransactions"));
		assertTrue("the customer's and the merchant's receipts are printed", waitFor(() -> printed() >= receipts + 2, 20000));
	}

	@Test
	public void tipOnAPastCardSaleIsCapturedAtTheGatewayAndSaved() throws Exception {
		finished(payByCredit("5555555555554444", "1230", "111"));
		closeWindows();
		String[] charge = rows("select p.TransactionNumber, p.AmountPaid, a.ReferenceNumber from postransactions p, authorizedotnettransactions a"
				+ " where p.TransactionNumber = a.TransactionNumber").get(0);
		// the tip screen as Search Transaction's Tip Adjustment opens it for the sale found
		JFrameTipAdjustment[] tip = new JFrameTipAdjustment[1];
		onEdt(() -> tip[0] = new JFrameTipAdjustment(charge[0], charge[1], charge[2], true, null));
		JTextField tipField = field(tip[0], "jTextFieldTip");
		onEdt(() -> tipField.setText("2.00"));
		press(tip[0], "jButtonOk");
		assertTrue(dialogs.toString(), waitFor(() -> dialogs.stream().anyMatch(d -> d.contains("New total 12.80")), 10000));
		assertEquals("12.80", value("select AmountPaid from postransactions"));
		assertEquals("12.80", value("select Amount from authorizedotnettransactions"));
	}

	@Test
	public void debitSaleWithThePinFromThePinPadIsApprovedAndSaved() throws Exception {
		// the pin pad on COM2 (its device file, see javax.comm): its answer to the PIN request
		exec("insert into hardwaresettings (ID, PinPadPort) values (3, 'COM2')");
		java.io.File pad = new java.io.File("devices/COM2.in");
		pad.getParentFile().mkdirs();
		java.nio.file.Files.write(pad.toPath(), ("\u0002710FFFF9876543210E000011A2B3C4D5E6F7081\u0003?").getBytes("US-ASCII"));
		int receipts = printed();
		try {
			JFrameExchangeSale sale = JFrameExchangeSaleTest.openSales();
			JFrameExchangeSaleTest.scan(sale, "222");
			onEdt(() -> button(sale, "Debit Card").doClick());
			JFrameParent debit = window(JFrameDebitCardSale.class);
			assertNotNull("the debit screen opens " + dialogs, debit);
			JTextField number = field(debit, "jTextFieldDebitCardNumber");
			JTextField date = field(debit, "jTextFieldExpirationDate");
			onEdt(() -> {
				number.setText("6011000990139424");
				date.setText("1230");
			});
			press(debit, "jButtonProcess");
			finished(debit);
			assertEquals(dialogs.toString(), "27.00:3", value("select concat(TotalAmount, ':', PayModeID) from postransactions"));
			assertEquals("3:27.00", value("select concat(PaymodeID, ':', Amount) from postransactionssplittenderdetails"));
			assertTrue("the receipt is printed", waitFor(() -> printed() > receipts, 20000));
		} finally {
			exec("delete from hardwaresettings where ID = 3");
		}
	}

	@Test
	public void declinedCardLeavesNoSale() throws Exception {
		payByCredit("4111111111111111", "0120", "111");
		assertTrue(dialogs.toString(), waitFor(() -> dialogs.stream().anyMatch(d -> d.contains("The credit card has expired")), 15000));
		Thread.sleep(500);
		assertEquals(dialogs.toString(), "0", value("select count(*) from postransactions"));
		assertEquals("0", value("select count(*) from postransactionssplittenderdetails"));
	}
}
