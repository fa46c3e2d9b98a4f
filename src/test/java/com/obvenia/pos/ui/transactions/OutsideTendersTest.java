package com.obvenia.pos.ui.transactions;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import java.net.URLEncoder;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.Statement;

import javax.swing.JLabel;
import javax.swing.JTable;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

import com.obvenia.externalinterface.PAXProcessor;
import com.obvenia.pos.databasehandler.DatabaseHandler;

/**
 * Tenders of Sales > Payment Options through the outside services' stand-ins of the store's hosts:
 * EBT (the web API tells which items are eligible), Dwolla (the payments the store's account
 * received) and Court Cash (a balance per QR code).
 */
public class OutsideTendersTest extends SaleTestSupport {

	@BeforeClass
	public static void setUp() throws Exception {
		seedAndLogin();
		startHosts();
		exec("update storepcchargesettings set DwollaPayment = '1'");
		// what the central server knows of the items: the Widget's department is EBT eligible, the Gadget's not
		server("delete from item where ItemID in ('I1', 'I2')", "delete from department where DepartmentID in (901, 902)",
				"insert into department (DepartmentID, Name, EbtFlag) values (901, 'Food', 1), (902, 'Goods', 0)",
				"insert into item (ItemID, Name, DepartmentID) values ('I1', 'Widget', 901), ('I2', 'Gadget', 902)");
	}

	@AfterClass
	public static void tearDownServer() throws Exception {
		server("delete from item where ItemID in ('I1', 'I2')", "delete from department where DepartmentID in (901, 902)");
	}

	@Before
	public void emptyTransactions() throws Exception {
		emptyTables();
	}

	private static void server(String... sql) throws Exception {
		try (Connection c = DriverManager.getConnection("jdbc:mysql://localhost:3306/Merchant1", "root", ""); Statement s = c.createStatement()) {
			for (String statement : sql) {
				s.execute(statement);
			}
		}
	}

	@Test
	public void ebtTenderTakesTheEligibleAmountOfTheCart() throws Exception {
		option(openSales("222"), "jButtonPayByPAX");
		assertShown("No EBT eligible items found in the cart.");
		closeWindows();
		JFrameExchangeSale sale = openSales("111", "222");
		option(sale, "jButtonPayByPAX");
		// the Widget (10.80 with its tax) is eligible, the Gadget not; the card type is asked next (and cancelled here)
		assertShown("EBT eligible amount: 10.80 \nEBT processed amount: 0.00 \nEBT remaining amount: 10.80");
		assertShown("Please click on the card type");
		assertEquals("37.80", sale.jTextFieldNetTotal.getText());
		assertEquals("0", value("select count(*) from postransactions"));
	}

	@Test
	public void ebtPartOfTheSaleLeavesTheRestToSplitTender() throws Exception {
		ebtPartThenCash("PAX", "http://127.0.0.1:10009");
		assertShown("EBT approved amount is: 10.8");
	}

	@Test
	public void paygistixEbtPartOfTheSaleLeavesTheRestToSplitTender() throws Exception {
		ebtPartThenCash("PAYGISTIX", "http://127.0.0.1:8093/paygistix");
		// an EBT that covers the whole sale saves it at once
		closeWindows();
		emptyTables();
		ebtPartThenCash("PAYGISTIX", "http://127.0.0.1:8093/paygistix", "111");
		assertEquals("10.80:10.80:12", value("select concat(TotalAmount, ':', AmountPaid, ':', PayModeID) from postransactions"));
	}

	@Test
	public void ebtOfAReturnedItemIsPaidBack() throws Exception {
		PAXProcessor terminal = new PAXProcessor();
		terminal.getBatchCloseResponseFromPax("127.0.0.1:10009");
		ebtOfTheReturnedWidget("PAX", "http://127.0.0.1:10009");
		// the terminal's batch holds the Widget's 10.80 paid back, not charged
		assertEquals("-1080", terminal.getBatchCloseResponseFromPax("127.0.0.1:10009").ebtAmount);
		closeWindows();
		emptyTables();
		paygistixBatch();
		ebtOfTheReturnedWidget("PAYGISTIX", "http://127.0.0.1:8093/paygistix");
		assertEquals("-1080", paygistixBatch());
	}

	/** The Widget returned on the Sales screen and paid back by EBT through the gateway. */
	private static void ebtOfTheReturnedWidget(String network, String url) throws Exception {
		gateway(network, network, url, "7");
		dialogAnswer = "Food Stamp";
		try {
			JFrameExchangeSale sale = openSales();
			onEdt(() -> sale.setRefundEnabled(true));
			scan(sale, "111");
			option(sale, "jButtonPayByPAX");
			assertTrue(dialogs.toString(), waitFor(OutsideTendersTest::oneSaleSaved, 20000));
		} finally {
			dialogAnswer = "OK";
			forgetGateway();
		}
	}

	/** Closes the Paygistix client's batch; its net amount in cents. */
	private static String paygistixBatch() throws Exception {
		Path file = Paths.get("batch.txt").toAbsolutePath();
		Files.deleteIfExists(file);
		new JFrameBrowserRequest("http://127.0.0.1:8093/paygistix/captureall/?Username=u&FileName=" + URLEncoder.encode(file.toString(), "UTF-8"));
		assertTrue(waitFor(() -> Files.exists(file), 10000));
		return Files.readString(file).replaceAll("(?s).*Net_Amount=([-0-9]+).*", "$1");
	}

	/** EBT through the gateway for the Widget and the Gadget (or for the items given, with no split tender then) and the rest in cash. */
	private static void ebtPartThenCash(String network, String url, String... only) throws Exception {
		gateway(network, network, url, "7");
		// the card type asked is Food Stamp; the other messages are closed
		dialogAnswer = "Food Stamp";
		try {
			JFrameExchangeSale sale = openSales(only.length > 0 ? only : new String[] { "111", "222" });
			option(sale, "jButtonPayByPAX");
			if (only.length > 0) {
				assertTrue(dialogs.toString(), waitFor(OutsideTendersTest::oneSaleSaved, 20000));
				return;
			}
			// the gateway approved the Widget's 10.80: the split tender carries it and takes the rest in cash
			JFrameMultiSplitTender split = window(JFrameMultiSplitTender.class);
			assertNotNull("the split tender screen opens " + dialogs, split);
			assertEquals("27.00", split.jTextFieldAmount.getText());
			press(split, "jButtonCash");
			finished(split);
			assertEquals(dialogs.toString(), "37.80:37.80", value("select concat(TotalAmount, ':', AmountPaid) from postransactions"));
			assertEquals("[1:27.00, 12:10.80]", rows("select concat(PaymodeID, ':', Amount) from postransactionssplittenderdetails order by PaymodeID")
					.stream().map(r -> r[0]).collect(java.util.stream.Collectors.toList()).toString());
			assertTrue("the sales screen is usable again, no terminal message left", sale.isEnabled() && !sale.submitFlag
					&& java.util.Arrays.stream(java.awt.Window.getWindows()).noneMatch(w -> w.isShowing() && w instanceof javax.swing.JDialog));
		} finally {
			dialogAnswer = "OK";
			forgetGateway();
		}
	}

	@Test
	public void dwollaTenderTakesAReceivedPaymentThatCoversTheSale() throws Exception {
		exec("insert into authrizedotnetsettings (RegisterId, StoreID, VenueID, dwolla_access_token) values ('1', 1, 1, 'tok-store')");
		// the store's Dwolla account and two customers who sent it money
		Files.writeString(Paths.get("hosts/dwolla.json"), "{\"accounts\":{"
				+ "\"812-100\":{\"name\":\"Store\",\"token\":\"tok-store\",\"pin\":\"1111\",\"balance\":47},"
				+ "\"812-201\":{\"name\":\"Ann Lee\",\"token\":\"tok-ann\",\"pin\":\"2222\",\"balance\":3},"
				+ "\"812-202\":{\"name\":\"Bo Park\",\"token\":\"tok-bo\",\"pin\":\"3333\",\"balance\":0}},\"transactions\":["
				+ "{\"Id\":\"1001\",\"Amount\":20,\"Date\":\"2026-01-05T10:00:00\",\"SourceId\":\"812-201\",\"SourceName\":\"Ann Lee\",\"DestinationId\":\"812-100\",\"DestinationName\":\"Store\"},"
				+ "{\"Id\":\"1002\",\"Amount\":27,\"Date\":\"2026-01-05T10:05:00\",\"SourceId\":\"812-202\",\"SourceName\":\"Bo Park\",\"DestinationId\":\"812-100\",\"DestinationName\":\"Store\"}]}");
		try {
			option(openSales("222"), "jButtonDwollaSale");
			JFrameDwollaPayment payment = window(JFrameDwollaPayment.class);
			assertNotNull("the Dwolla screen opens " + dialogs, payment);
			JTable payments = field(payment, "tableTransactions");
			assertEquals(2, payments.getRowCount());
			assertEquals("Ann Lee", payments.getValueAt(0, 1));
			onEdt(() -> payments.setRowSelectionInterval(0, 0));
			onEdt(() -> payment.jButtonProcessActionPerformed(null));
			assertEquals("The payment of 20.00 does not cover 27.00.", ((JLabel) field(payment, "labeErrorMessage")).getText());
			onEdt(() -> payments.setRowSelectionInterval(1, 1));
			onEdt(() -> payment.jButtonProcessActionPerformed(null));
			assertShown("Transaction is saved successfully.");
			assertEquals("27.00:8", value("select concat(TotalAmount, ':', PayModeID) from postransactions"));
		} finally {
			exec("delete from authrizedotnetsettings");
		}
	}

	@Test
	public void courtCashPaysTheSaleFromTheQrCodesBalance() throws Exception {
		com.obvenia.communication.Communicator.getInstance().init("127.0.0.1", true);
		com.obvenia.communication.Communicator.getInstance().initSender();
		exec("insert into pos_configuration (configuration_name, configuration_value) values ('ENABLE_VENUE_NEXT_PAYMENT', '1'), ('VENUE_NEXT_API_URL', ?)",
				standin.CourtCash.DEFAULT_URL);
		Files.writeString(Paths.get("hosts/courtcash.json"), "{\"balances\":{\"QR-1\":\"30.00\",\"QR-2\":\"10.00\"}}");
		try {
			assertEquals("0", courtCash("QR-9"));
			assertShown("Court Cash declined: unknown QR code QR-9");
			closeWindows();
			// 10.00 does not pay 27.00: the redemption is given back
			assertEquals("0", courtCash("QR-2"));
			assertShown("Court Cash approved only 10.00. Please use split tender.");
			closeWindows();
			assertEquals(dialogs.toString(), "1", courtCash("QR-1"));
			assertEquals("27.00:11", value("select concat(TotalAmount, ':', PayModeID) from postransactions"));
			assertEquals("QR-1:27.00", value("select concat(QRCode, ':', ApprovedAmount) from venuenextapicall"));
			String balances = Files.readString(Paths.get("hosts/courtcash.json"));
			assertTrue(balances, balances.contains("\"QR-1\": 3.00") && balances.contains("\"QR-2\": 10.00"));
		} finally {
			exec("delete from pos_configuration");
			exec("delete from venuenextapicall");
			JFrameExchangeSale.isVnextPaymentEnabled = false;
		}
	}

	@Test
	public void courtCashSettingIsReadFromTheConfiguredDatabaseHost() throws Exception {
		exec("insert into pos_configuration (configuration_name, configuration_value) values ('ENABLE_VENUE_NEXT_PAYMENT', '1')");
		String location = DatabaseHandler.getInstance().getDBLOCATION();
		try {
			assertTrue(DatabaseHandler.isVenueNextPaymentEnabled());
			// the database set on another host, where none answers: the setting is not read from this machine's
			DatabaseHandler.getInstance().setDBLOCATION("127.0.0.2");
			assertFalse(DatabaseHandler.isVenueNextPaymentEnabled());
		} finally {
			DatabaseHandler.getInstance().setDBLOCATION(location);
			exec("delete from pos_configuration");
		}
	}

	/** Pays the Gadget with the Court Cash QR code; the count of saved sales. */
	private static String courtCash(String qr) throws Exception {
		option(openSales("222"), "jButtonVenueNext");
		JframeVenueNextPayment payment = window(JframeVenueNextPayment.class);
		assertNotNull("the Court Cash screen opens " + dialogs, payment);
		onEdt(() -> payment.jtextDiscountQR.setText(qr));
		press(payment, "jButtonOk");
		return value("select count(*) from postransactions");
	}
}
