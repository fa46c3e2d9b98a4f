package com.obvenia.pos.ui.menu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import com.obvenia.externalinterface.PAXProcessor;
import com.obvenia.pos.transactions.BankTestSupport;
import com.obvenia.utilities.Constants;

/**
 * Management > Close Batch for each kind of gateway: the batch is closed at the gateway's stand-in
 * (standin.CardGateways, PCChargeHost) and the batch report (a merchant and a duplicate copy) is printed
 * on the default printer (CUPS's PDF printer: one PDF per job in ~/PDF) with the totals the gateway gave.
 */
public class CloseBatchTest extends BankTestSupport {

	private static final File PRINTER = new File(System.getProperty("user.home"), "PDF");
	private JFrameMenuManagement menu;

	@Before
	public void openMenu() throws Exception {
		startHosts();
		seedAndLogin("7", ALL_FUNCTIONS);
		onEdt(() -> menu = new JFrameMenuManagement(DEVICE));
	}

	@After
	public void closeWindows() throws Exception {
		Constants.posConnectionDetails.remove("payment.gateway");
		disposeAll();
	}

	private void gateway(String network, String type, String url) throws Exception {
		Constants.posConnectionDetails.setProperty("payment.gateway", network);
		exec("insert into whitelist (whitelistid, network, gw_protocol, url) values (1, ?, ?, ?)", network, network, url);
		exec("insert into authrizedotnetsettings (whitelistID, StoreID, VenueID, typedetails, Url, LoginName, TransactionKey, MerchantID, HandKey, ValidateCheck,"
				+ " CreditCardPayment, DebitCardPayment, ValidateCredit, ValidateDebit, CheckPayment, ValidateEBT, EBTPayment, ValidateGift, GiftPayment,"
				+ " DwollaPayment, storeCredit, DebitCashBack, TipAdjustment) values (1, 1, 1, ?, ?, 'login', 'key', '777', '1', '0', '1', '1', '0', '0', '1',"
				+ " '0', '0', '0', '0', '0', '0', '0', '0')", type, url);
	}

	/** Presses Close Batch, OK, and waits for both copies of the report on the printer; the report's count and amount. */
	private String closeBatch() throws Exception {
		int before = printed();
		OUT.NO_OF_TRANSACTIONS = "";
		OUT.NET_AMOUNT = "";
		click(menu, "jButtonManagementCloseBatch");
		assertDialog("Press OK to close batch");
		assertTrue(dialogs.toString(), waitFor(() -> printed() >= before + 2, 20000));
		return OUT.NO_OF_TRANSACTIONS + ":" + OUT.NET_AMOUNT;
	}

	private static void post(String url, String xml) throws Exception {
		java.net.HttpURLConnection c = (java.net.HttpURLConnection) new java.net.URL(url).openConnection();
		c.setDoOutput(true);
		c.getOutputStream().write(xml.getBytes("UTF-8"));
		assertTrue(new String(c.getInputStream().readAllBytes(), "UTF-8").contains("<Code>0</Code>"));
	}

	private static int printed() {
		String[] jobs = PRINTER.list();
		return jobs == null ? 0 : jobs.length;
	}

	@Test
	public void paxTerminalClosesItsBatchAndTheReportIsPrinted() throws Exception {
		gateway("PAX", "PAX", "http://127.0.0.1:10009");
		// a sale made on the terminal earlier
		new PAXProcessor().getResponseFromPax(1, "SALE", "12.34", "0", "9", "127.0.0.1:10009");
		// the report's text is also written to the console
		java.io.ByteArrayOutputStream console = new java.io.ByteArrayOutputStream();
		java.io.PrintStream out = System.out;
		System.setOut(new java.io.PrintStream(console, true));
		String report;
		try {
			report = closeBatch();
		} finally {
			System.setOut(out);
		}
		assertEquals("1:1234", report);
		assertTrue(console.toString(), console.toString().contains("Store : Test Store\r\nRegister : Register 1\r\n"));
	}

	@Test
	public void tsysClosesItsBatchAndTheReportIsPrinted() throws Exception {
		gateway("TSYS", "TSYS", "http://127.0.0.1:8093/tsys");
		// a sale of 10.80 the merchant (777) made earlier
		post("http://127.0.0.1:8093/tsys", "<InfoNox_Interface><TransNox_API_Interface><CardRQ><Device_Info><Merchant_ID>777</Merchant_ID></Device_Info>"
				+ "<Transaction_Info><Service_Code>CREDIT</Service_Code><SubServiceCode>AUTH</SubServiceCode><Type>SETTLE</Type><Amount>1080</Amount>"
				+ "</Transaction_Info><Card_Info><Number>4111111111111111</Number><ExpirationDate>1230</ExpirationDate></Card_Info></CardRQ>"
				+ "</TransNox_API_Interface></InfoNox_Interface>");
		assertEquals("1", closeBatch().split(":")[0]);
		assertEquals("10.80", OUT.SEQUENCE);
	}

	@Test
	public void paygistixClientCapturesTheBatchAndTheReportIsPrinted() throws Exception {
		gateway("PAYGISTIX", "PAYGISTIX", "http://127.0.0.1:8093/paygistix");
		assertEquals("0:0", closeBatch());
	}

	@Test
	public void pcChargeClosesItsBatchAndTheReportIsPrinted() throws Exception {
		exec("insert into storepcchargesettings (StoreID, PCChargePath, ProcessCardCompany, MerchantNo) values (1, ?, 'NOVA', '4445')",
				standin.PCChargeHost.FOLDER.getAbsolutePath());
		com.obvenia.pos.ui.pccharge.Records.PathofPCCharge = "";
		// a sale the merchant (4445) made earlier, through PCCharge's socket
		try (java.net.Socket pcCharge = new java.net.Socket("localhost", 31419)) {
			pcCharge.getOutputStream().write(("<XML_FILE><XML_REQUEST><USER_ID>User1</USER_ID><PROCESSOR_ID>NOVA</PROCESSOR_ID><MERCH_NUM>4445</MERCH_NUM>"
					+ "<COMMAND>1</COMMAND><ACCT_NUM>4111111111111111</ACCT_NUM><EXP_DATE>1230</EXP_DATE><TRANS_AMOUNT>10.80</TRANS_AMOUNT>"
					+ "</XML_REQUEST></XML_FILE>").getBytes("US-ASCII"));
			assertTrue(new String(pcCharge.getInputStream().readAllBytes(), "US-ASCII").contains("CAPTURED"));
		}
		assertEquals("1", closeBatch().split(":")[0]);
	}
}
