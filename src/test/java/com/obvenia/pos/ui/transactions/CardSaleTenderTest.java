package com.obvenia.pos.ui.transactions;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import javax.swing.JTextField;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

import com.obvenia.pos.ui.pccharge.JFrameDebitCardSale;
import com.obvenia.pos.ui.pccharge.JFrameGiftCardSale;
import com.obvenia.utilities.JFrameParent;

/**
 * Debit and gift card tenders of the sale screen: no card terminal and no gift card host answer on
 * this machine, so the sale must not be saved as paid.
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
	private void payByCard(String button, Class<? extends JFrameParent> screen, String numberField) throws Exception {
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
		waitFor(() -> !dialogs.isEmpty(), 10000);
		Thread.sleep(1000);
		assertEquals(dialogs.toString(), "0", value("select count(*) from postransactions"));
		assertEquals("0", value("select count(*) from postransactionssplittenderdetails"));
	}

	@Test
	public void debitSaleIsNotSavedWithoutATerminal() throws Exception {
		payByCard("Debit Card", JFrameDebitCardSale.class, "jTextFieldDebitCardNumber");
	}

	@Test
	public void giftCardSaleIsNotSavedWhenTheGiftHostDoesNotAnswer() throws Exception {
		payByCard("Gift Card", JFrameGiftCardSale.class, "jTextFieldGiftCardNumber");
	}
}
