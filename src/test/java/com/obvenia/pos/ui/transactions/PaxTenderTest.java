package com.obvenia.pos.ui.transactions;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

import com.obvenia.utilities.Constants;

/**
 * Card parts of a split tender paid on the PAX terminal (the terminal's stand-in in standin.CardGateways at
 * 127.0.0.1:10009, as the gateway row points), straight over its HTTP interface and through the POSLink
 * library; the terminal approves what the presented card can pay.
 */
public class PaxTenderTest extends SaleTestSupport {

	@BeforeClass
	public static void setUp() throws Exception {
		seedAndLogin();
		gateway("PAX", "PAX", "http://127.0.0.1:10009", "7");
	}

	@AfterClass
	public static void forgetChosenGateway() {
		Constants.posConnectionDetails.remove("payment.gateway");
	}

	@Before
	public void emptyTransactions() throws Exception {
		emptyTables();
	}

	/** 20.00 of the 37.80 on the terminal by credit, the rest in cash. */
	private static void splitWithTerminal() throws Exception {
		splitWithTerminal("jButtonCreditCard", 2);
	}

	/** 20.00 of the 37.80 on the terminal by the tender of the button, the rest in cash. */
	private static void splitWithTerminal(String button, int payMode) throws Exception {
		JFrameMultiSplitTender split = openSplitTender("111", "222");
		onEdt(() -> split.jTextFieldAmount.setText("20.00"));
		press(split, button);
		assertTrue(dialogs.toString(), waitFor(() -> "20.00".equals(split.jTextFieldProcessedAmt.getText()), 15000));
		onEdt(() -> split.jTextFieldAmount.setText("17.80"));
		press(split, "jButtonCash");
		finished(split);
		assertEquals("37.80:37.80", value("select concat(TotalAmount, ':', AmountPaid) from postransactions"));
		String[] card = rows("select Amount, AuthCode, ReferenceNumber, CardNumber from postransactionssplittenderdetails where PaymodeID = " + payMode).get(0);
		assertEquals("20.00", card[0]);
		assertTrue(String.join(",", card), card[1].length() > 0 && card[2].matches("\\d+") && card[3].endsWith("1111"));
	}

	@Test
	public void creditPartPaidOnTheTerminalOverHttp() throws Exception {
		splitWithTerminal();
	}

	@Test
	public void debitPartPaidOnTheTerminalOverHttp() throws Exception {
		splitWithTerminal("jButtonDebitCard", 3);
	}

	@Test
	public void creditPartPaidOnTheTerminalThroughPosLink() throws Exception {
		exec("insert into pos_configuration (configuration_name, configuration_value) values ('ENABLE_POSLINK', '1')");
		try {
			splitWithTerminal();
		} finally {
			exec("delete from pos_configuration");
		}
	}
}
