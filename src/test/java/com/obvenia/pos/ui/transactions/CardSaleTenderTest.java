package com.obvenia.pos.ui.transactions;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import javax.swing.JTextField;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

import com.obvenia.pos.ui.pccharge.JFrameDebitCardSale;
import com.obvenia.pos.ui.pccharge.JFrameGiftCardSale;
import com.obvenia.utilities.Constants;
import com.obvenia.utilities.JFrameParent;

/**
 * Debit and gift card tenders of the sale screen: no PIN pad is on this machine and the gift card
 * processor does not answer, so the sale must not be saved as paid.
 */
public class CardSaleTenderTest extends SaleTestSupport {

	@BeforeClass
	public static void setUp() throws Exception {
		seedAndLogin();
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

	/** Rings up the item, presses the tender button, types the card and presses Process. */
	private void payByCard(String button, Class<? extends JFrameParent> screen, String numberField, String refusal) throws Exception {
		JFrameExchangeSale sale = JFrameExchangeSaleTest.openSales();
		JFrameExchangeSaleTest.scan(sale, "111");
		onEdt(() -> button(sale, button).doClick());
		JFrameParent card = window(screen);
		assertNotNull("the " + button + " screen opens " + dialogs, card);
		JTextField number = field(card, numberField);
		JTextField expiry = field(card, "jTextFieldExpirationDate");
		onEdt(() -> {
			number.setText("6011000990139424");
			expiry.setText("1230");
		});
		press(card, "jButtonProcess");
		assertTrue(dialogs.toString(), waitFor(() -> dialogs.stream().anyMatch(d -> d.contains(refusal)), 10000));
		Thread.sleep(500);
		assertEquals(dialogs.toString(), "0", value("select count(*) from postransactions"));
		assertEquals("0", value("select count(*) from postransactionssplittenderdetails"));
	}

	@Test
	public void debitSaleIsNotSavedWhenTheGatewayDoesNotAnswer() throws Exception {
		// the gateway chosen at start-up; its host is not on this machine
		Constants.posConnectionDetails.setProperty("payment.gateway", "AUTH.NET");
		exec("insert into whitelist (network, gw_protocol, url) values ('AUTH.NET', 'AUTH.NET', 'https://127.0.0.1:9/gateway')");
		exec("insert into authrizedotnetsettings (StoreID, VenueID, typedetails, Url, HandKey, LoginName, TransactionKey, DebitCardPayment, ValidateDebit)"
				+ " values (1, 1, 'AUTH.NET', 'https://127.0.0.1:9/gateway', '1', 'login', 'key', '1', '0')");
		try {
			payByCard("Debit Card", JFrameDebitCardSale.class, "jTextFieldDebitCardNumber", "no pin details");
		} finally {
			Constants.posConnectionDetails.remove("payment.gateway");
			exec("delete from whitelist");
			exec("delete from authrizedotnetsettings");
		}
	}

	@Test
	public void giftCardSaleIsNotSavedWhenTheGiftHostDoesNotAnswer() throws Exception {
		// the gift card gateway chosen at start-up (TCC) and its processor's address, where nothing answers
		Constants.posConnectionDetails.setProperty("card.gateway", "TCC");
		Constants.posConnectionDetails.setProperty("tcc.gateway.url", "http://127.0.0.1:9/tcc");
		exec("insert into tccsettings (RegisterId, StoreId, ClientID, ClientCode, LocationID, RevenueCenterID, TerminalID, ServerID, ManualEntry, PreventVerification, TestMode)"
				+ " values ('1', '1', 'c', 'cc', 'l', 'r', 't', 's', '1', '0', '0')");
		try {
			payByCard("Gift Card", JFrameGiftCardSale.class, "jTextFieldGiftCardNumber", "not reachable");
		} finally {
			Constants.posConnectionDetails.remove("card.gateway");
			Constants.posConnectionDetails.remove("tcc.gateway.url");
			exec("delete from tccsettings");
		}
	}
}
