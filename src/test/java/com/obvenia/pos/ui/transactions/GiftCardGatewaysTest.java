package com.obvenia.pos.ui.transactions;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;

import javax.swing.JTextField;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;

import com.obvenia.pos.ui.pccharge.JFrameGiftCardInq;
import com.obvenia.pos.ui.pccharge.JFrameGiftCardSale;
import com.obvenia.utilities.Constants;

/**
 * Gift card tender and balance inquiry of the sale screen through the STS and TCC gateways (the
 * store's hosts stand-ins, which keep a balance per card): a card whose balance does not cover the
 * sale is declined and nothing is saved; another card pays, and its balance left is what the
 * inquiry shows.
 */
public class GiftCardGatewaysTest extends SaleTestSupport {

	private static final File CARDS = new File("hosts/giftcards.json");

	@BeforeClass
	public static void setUp() throws Exception {
		seedAndLogin();
		startHosts();
		// The settings rows of both gateways are added once for the whole class, so the two
		// gateway tests share them.
		exec("insert into stssettings (MerchantId, RegisterId, StoreId, VenueId, MerchantName, TerminalId, ManualEntry, PreventVerification, TestMode, typedetails)"
				+ " values ('M1', '1', '1', '1', 'Merchant', 'T1', '0', '0', '0', 'STS')");
		exec("insert into tccsettings (RegisterId, StoreId, ClientID, ClientCode, LocationID, RevenueCenterID, TerminalID, ServerID, ManualEntry, PreventVerification, TestMode)"
				+ " values ('1', '1', 'c', 'cc', 'l', 'r', 't', 's', '0', '0', '0')");
	}

	@After
	public void tearDown() throws Exception {
		closeWindows();
		// Without this, a later test would still route its gift card through the last gateway set.
		Constants.posConnectionDetails.remove("card.gateway");
		exec("delete from postransactions");
		exec("delete from postransactionssplittenderdetails");
		dialogs.clear();
	}

	@Test
	public void stsGiftCardPaysTheSaleAndShowsTheBalanceLeft() throws Exception {
		giftCardSaleAndBalance("STS", "STS: [51] Insufficient funds: balance 20.00, requested 37.80");
	}

	@Test
	public void tccGiftCardPaysTheSaleAndShowsTheBalanceLeft() throws Exception {
		giftCardSaleAndBalance("TCC", "TCC: [1051] Insufficient funds: balance 20.00, requested 37.80");
	}

	private void giftCardSaleAndBalance(String gateway, String decline) throws Exception {
		// Must be set before the sale screen opens a tender, since the gateway is read from the
		// connection properties.
		Constants.posConnectionDetails.setProperty("card.gateway", gateway);
		// the cards the gateway holds: one of 20.00 and one of 50.00
		Files.writeString(CARDS.toPath(), "{\"" + gateway + "\":{\"6000000000000001\":\"20.00\",\"6000000000000002\":\"50.00\"}}");
		JFrameExchangeSale sale = JFrameExchangeSaleTest.openSales();
		JFrameExchangeSaleTest.scan(sale, "111");
		JFrameExchangeSaleTest.scan(sale, "222");
		// 10.00 and 25.00 of goods plus 2.80 of tax, so the 20.00 card falls short by 17.80.
		assertEquals("37.80", sale.jTextFieldNetTotal.getText());

		// The declined card leaves no saved transaction.
		assertEquals("0", payByGiftCard(sale, "6000000000000001"));
		assertTrue(dialogs.toString(), waitFor(() -> dialogs.stream().anyMatch(d -> d.contains(decline)), 5000));
		closeWindows();

		sale = JFrameExchangeSaleTest.openSales();
		JFrameExchangeSaleTest.scan(sale, "111");
		JFrameExchangeSaleTest.scan(sale, "222");
		// The 50.00 card covers the 37.80 and the sale is saved.
		assertEquals(dialogs.toString(), "1", payByGiftCard(sale, "6000000000000002"));
		// The assertions here expect gift card payment to be saved as pay mode 5, both on the
		// transaction and on its single tender row.
		assertEquals("37.80:5", value("select concat(TotalAmount, ':', PayModeID) from postransactions"));
		assertEquals("5:37.80", value("select concat(PaymodeID, ':', Amount) from postransactionssplittenderdetails"));
		// 50.00 - 37.80 = 12.20. The spacing after the colon differs from the seeded text, which
		// shows the host rewrote the file.
		assertTrue(Files.readString(CARDS.toPath()), Files.readString(CARDS.toPath()).contains("\"6000000000000002\": \"12.20\""));
		closeWindows();

		// the balance inquiry of the sale screen asks the gateway for the card's balance
		JFrameExchangeSale next = JFrameExchangeSaleTest.openSales();
		onEdt(() -> button(next, "Gift Card Inquiry").doClick());
		JFrameGiftCardInq inquiry = window(JFrameGiftCardInq.class);
		assertNotNull("the gift card inquiry opens " + dialogs, inquiry);
		JTextField card = field(inquiry, "jTextFieldGiftCardNumber");
		onEdt(() -> {
			card.setText("6000000000000002");
			// postActionEvent acts like pressing Enter in the field, which starts the balance
			// request.
			card.postActionEvent();
		});
		assertTrue(dialogs + texts(inquiry), texts(inquiry).contains("CARD BALANCE: $12.20"));
	}

	/** Presses Gift Card, types the card and presses Process; the count of saved sales. */
	private static String payByGiftCard(JFrameExchangeSale sale, String number) throws Exception {
		onEdt(() -> button(sale, "Gift Card").doClick());
		JFrameGiftCardSale screen = window(JFrameGiftCardSale.class);
		assertNotNull("the gift card screen opens " + dialogs, screen);
		JTextField field = field(screen, "jTextFieldGiftCardNumber");
		onEdt(() -> field.setText(number));
		press(screen, "jButtonProcess");
		// The result of the wait is not checked; a decline, or a screen that closes, both end it.
		waitFor(() -> !dialogs.isEmpty() || !screen.isShowing(), 5000);
		// The short pause lets a save that follows the closing dialog reach the table before the
		// count is read.
		Thread.sleep(300);
		return value("select count(*) from postransactions");
	}

	@Test
	public void giftCardWithoutVerificationIsSavedThroughPCCharge() throws Exception {
		// With ValidateGift '1' the card is not checked at a host: card ...0003 is in no gateway's
		// balance list, yet the sale is saved.
		exec("update storepcchargesettings set ValidateGift = '1'");
		try {
			JFrameExchangeSale sale = JFrameExchangeSaleTest.openSales();
			JFrameExchangeSaleTest.scan(sale, "111");
			JFrameExchangeSaleTest.scan(sale, "222");
			assertEquals(dialogs.toString(), "1", payByGiftCard(sale, "6000000000000003"));
			assertEquals("5:37.80", value("select concat(PaymodeID, ':', Amount) from postransactionssplittenderdetails"));
		} finally {
			// Restored in finally so the other tests verify gift cards again.
			exec("update storepcchargesettings set ValidateGift = '0'");
		}
	}
}
