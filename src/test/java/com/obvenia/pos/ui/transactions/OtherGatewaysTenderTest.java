/*
 * Runs one credit sale of the 10.80 item through each of five gateway settings and checks the
 * saved sale and its split tender row. Each test points the store at a gateway, through gateway()
 * or, for PCCharge, by writing the settings directly. It then pays on the Credit Card screen or
 * puts the whole amount on the split tender's Credit button. The whitelist and gateway settings
 * tables are emptied before each test; afterwards the payment.gateway property is removed and
 * windows closed.
 */
package com.obvenia.pos.ui.transactions;

import static org.junit.Assert.assertEquals;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import com.obvenia.utilities.Constants;

/**
 * A credit sale through each of the other gateways the payment settings offer, each reaching its
 * stand-in (standin.CardGateways, PCChargeHost): TSYS and Norse XML and PCCharge from the Credit Card
 * screen, the Velocity terminal and the PAYGISTIX client from the split tender.
 */
public class OtherGatewaysTenderTest extends SaleTestSupport {

	@Before
	public void emptyTransactions() throws Exception {
		emptyTables("whitelist", "authrizedotnetsettings");
	}

	@After
	public void tearDown() throws Exception {
		Constants.posConnectionDetails.remove("payment.gateway");
		closeWindows();
	}

	/**
	 * Pay mode 2 takes the whole 10.80 in both the sale row and the split tender row.
	 */
	private static void creditSale() throws Exception {
		finished(payByCredit("4111111111111111", "1230", "111"));
		assertEquals(dialogs.toString(), "10.80:2", value("select concat(TotalAmount, ':', PayModeID) from postransactions"));
		assertEquals("2:10.80", value("select concat(PaymodeID, ':', Amount) from postransactionssplittenderdetails"));
	}

	/** The whole 10.80 on the split tender's Credit button. */
	private static void splitCreditSale() throws Exception {
		// Opens the split tender with barcode 111 scanned.
		JFrameMultiSplitTender split = openSplitTender("111");
		onEdt(() -> split.jTextFieldAmount.setText("10.80"));
		press(split, "jButtonCreditCard");
		finished(split);
		assertEquals(dialogs.toString(), "10.80:10.80", value("select concat(TotalAmount, ':', AmountPaid) from postransactions"));
		assertEquals("2:10.80", value("select concat(PaymodeID, ':', Amount) from postransactionssplittenderdetails"));
	}

	@Test
	public void tsys() throws Exception {
		// TSYS, Norse and Paygistix share port 8093 under different paths; the Velocity terminal
		// uses port 10009.
		gateway("TSYS", "TSYS", "http://127.0.0.1:8093/tsys", "3");
		creditSale();
	}

	@Test
	public void norse() throws Exception {
		gateway("NORSE", "Norse", "http://127.0.0.1:8093/norse", "3");
		creditSale();
	}

	@Test
	public void pcCharge() throws Exception {
		// PCCharge is reached through a folder rather than a URL, so its path goes into the store
		// settings.
		exec("update storepcchargesettings set PCChargePath = ?, ProcessCardCompany = 'NOVA', MerchantNo = '4445', HandKey = '1'",
				standin.PCChargeHost.FOLDER.getAbsolutePath());
		com.obvenia.pos.ui.pccharge.Records.PathofPCCharge = "";
		Constants.posConnectionDetails.setProperty("payment.gateway", "PCCHARGE");
		// Whitelist id 3, the same id the gateway() calls use, with no URL column set.
		exec("insert into whitelist (whitelistid, network, gw_protocol) values (3, 'PCCHARGE', 'PCCHARGE')");
		creditSale();
	}

	@Test
	public void velocityTerminal() throws Exception {
		gateway("VELOCITY", "VELOCITY", "http://127.0.0.1:10009", "3");
		splitCreditSale();
	}

	@Test
	public void paygistixClient() throws Exception {
		gateway("PAYGISTIX", "PAYGISTIX", "http://127.0.0.1:8093/paygistix", "3");
		splitCreditSale();
	}
}
