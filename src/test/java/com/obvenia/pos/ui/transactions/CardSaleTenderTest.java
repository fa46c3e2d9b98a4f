package com.obvenia.pos.ui.transactions;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import javax.swing.JLabel;
import javax.swing.JTextField;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

import com.obvenia.pos.ui.pccharge.JFrameCreditCardSale;
import com.obvenia.pos.ui.pccharge.JFrameDebitCardSale;
import com.obvenia.pos.ui.transactions.common.JFrameCRMBuilder;
import com.obvenia.utilities.JFrameParent;
import com.obvenia.utilities.Constants;

/**
 * Card tenders of the sale screen through the Authorize.Net-style gateway stand-in (standin.CardGateways
 * on 127.0.0.1:8093, as the gateway rows point): a credit sale of two items is approved and saved with
 * the gateway's transaction, a tip added to it afterwards is captured again at the gateway, a debit sale with the PIN from the pin pad goes through the SmartPayments client,
 * and a card the gateway declines leaves no sale.
 */
public class CardSaleTenderTest extends SaleTestSupport {

	@BeforeClass
	public static void setUp() throws Exception {
		seedAndLogin();
		gateway("AUTH.NET", "AUTH.NET", GATEWAY, null);
	}

	@AfterClass
	public static void forgetChosenGateway() {
		Constants.posConnectionDetails.remove("payment.gateway");
	}

	@Before
	public void emptyTransactions() throws Exception {
		emptyTables("authorizedotnettransactions");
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
			JFrameExchangeSale sale = openSales("222");
			onEdt(() -> button(sale, "Debit Card").doClick());
			JFrameParent debit = window(JFrameDebitCardSale.class);
			assertNotNull("the debit screen opens " + dialogs, debit);
			typeCard(debit, "jTextFieldDebitCardNumber", "6011000990139424", "1230");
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

	/** With the mailing-list prompt on, Yes on the customer form after a card exchange keeps the form open while its entry is refused. */
	@Test
	public void customerFormAfterACardExchangeStaysOpenWhileItsEntryIsRefused() throws Exception {
		exec("insert into prompt_maillist (MerchantID, VenueID, StoreID, RegisterId, mail_prompt) values (1, 1, 1, 1, 'Y')");
		try {
			JFrameExchangeSale sale = openSales();
			onEdt(() -> sale.setRefundEnabled(true));
			scan(sale, "111");
			onEdt(() -> sale.setRefundEnabled(false));
			scan(sale, "222");
			onEdt(() -> button(sale, "Credit Card").doClick());
			JFrameCreditCardSale screen = window(JFrameCreditCardSale.class);
			assertNotNull("the credit card screen opens " + dialogs, screen);
			typeCard(screen, "jTextFieldCreditCardNumber", "4111111111111111", "1230");
			press(screen, "jButtonProcess");
			JFrameCRMBuilder form = window(JFrameCRMBuilder.class);
			assertNotNull("the customer form opens " + dialogs, form);
			press(form, "buttonYes");
			assertShown("Please enter the first name of the customer.");
			assertTrue(form.isShowing());
			JTextField firstName = field(form, "textFieldFirstName");
			onEdt(() -> firstName.setText("Ann"));
			press(form, "buttonYes");
			JLabel error = field(form, "labelErrorMessage");
			assertTrue(form.isShowing() && error.isVisible());
			onEdt(() -> JFrameCRMBuilder.textFieldEmailAdd.setText("ann@example.com"));
			press(form, "buttonYes");
			finished(screen);
			assertEquals(dialogs.toString(), "Ann:ann@example.com", value("select concat(FirstName, ':', Email) from customer"));
		} finally {
			exec("delete from prompt_maillist");
			exec("delete from customer");
		}
	}
}
