package com.obvenia.pos.ui.transactions;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import javax.swing.AbstractButton;
import javax.swing.JTextField;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

import com.obvenia.utilities.Constants;

/**
 * Sales > Payment Options (JPaymentOptions): store credit, layaway (prepaid), EBT and Dwolla. The
 * EBT authorisation service and Dwolla are not on this machine: their sales must not be saved.
 */
public class PaymentOptionsTenderTest extends SaleTestSupport {

	@BeforeClass
	public static void setUp() throws Exception {
		seedAndLogin();
		exec("update storepcchargesettings set DwollaPayment = '1', StoreCredit = '1'");
		exec("insert into customer (CustomerNumber, FirstName, LastName, Status) values ('C1', 'Ann', 'Lee', 'Active')");
	}

	@Before
	public void emptyTransactions() throws Exception {
		exec("delete from postransactions");
		exec("delete from postransactionssplittenderdetails");
		exec("delete from postransactionsitemdetails");
		exec("delete from prepaidsettings");
		exec("delete from prepaidtransaction");
		exec("delete from prepaidtransactiondetails");
		dialogs.clear();
	}

	@After
	public void tearDown() throws Exception {
		closeWindows();
	}

	/** The sale screen with the Gadget (27.00 with tax) rung up, the customer on it or not. */
	private static JFrameExchangeSale sale(boolean withCustomer) throws Exception {
		JFrameExchangeSale sale = JFrameExchangeSaleTest.openSales();
		if (withCustomer) {
			onEdt(() -> sale.loadCustomer("C1"));
		}
		JFrameExchangeSaleTest.scan(sale, "222");
		return sale;
	}

	/** Presses Payment Options on the sale screen and then the option's button. */
	private static void option(JFrameExchangeSale sale, String buttonField) throws Exception {
		onEdt(() -> button(sale, "Payment Options").doClick());
		JPaymentOptions options = window(JPaymentOptions.class);
		assertNotNull("the payment options open " + dialogs, options);
		AbstractButton b = field(options, buttonField);
		assertTrue(buttonField + " is enabled", b.isEnabled());
		onEdt(b::doClick);
	}

	private static void assertShown(String text) throws Exception {
		assertTrue("no message \"" + text + "\" in " + dialogs, waitFor(() -> dialogs.stream().anyMatch(d -> d.contains(text)), 5000));
	}

	private static JFrameCashSale cashScreen(String tendered) throws Exception {
		JFrameCashSale cash = window(JFrameCashSale.class);
		assertNotNull("the tender screen opens " + dialogs, cash);
		JTextField field = field(cash, "jTextFieldTendered");
		onEdt(() -> field.setText(tendered));
		return cash;
	}

	@Test
	public void storeCreditSaleIsSavedWithTheStoreCreditTender() throws Exception {
		JFrameExchangeSale sale = sale(true);
		option(sale, "jButtonCreditPaymode");
		press(cashScreen("27.00"), "jButtonOk");
		assertEquals(dialogs.toString(), "27.00:9", value("select concat(TotalAmount, ':', PayModeID) from postransactions"));
		assertEquals("9:27.00", value("select concat(PaymodeID, ':', Amount) from postransactionssplittenderdetails"));
	}

	@Test
	public void layawayNeedsACustomerAndAnActiveProgram() throws Exception {
		option(sale(false), "jButtonLayaway");
		assertShown("Prepaid program is inactive");
		closeWindows();
		exec("insert into prepaidsettings (ProgramStatus, LayawayFees, MinimumDeposit, CancellationFee, FeeFromCustomer) values ('Active', 5, 20, 2, 1)");
		option(sale(false), "jButtonLayaway");
		assertShown("Please select a customer.");
		assertEquals("0", value("select count(*) from prepaidtransaction"));
	}

	@Test
	public void layawayIsRecordedAndItsDepositTakenInCash() throws Exception {
		exec("insert into prepaidsettings (ProgramStatus, LayawayFees, MinimumDeposit, CancellationFee, FeeFromCustomer) values ('Active', 5, 20, 2, 1)");
		option(sale(true), "jButtonLayaway");
		JLayAway layaway = window(JLayAway.class);
		assertNotNull("the layaway screen opens " + dialogs, layaway);
		// 20 % of 27.00 and the fee of 5.00
		assertEquals("10.40", ((JTextField) field(layaway, "jTextFieldMinDeposit")).getText());
		JTextField deposit = field(layaway, "jTextFieldDeposit");
		onEdt(() -> deposit.setText("10.00"));
		press(layaway, "jButtonOk");
		assertShown("The deposit must be at least 10.40.");
		onEdt(() -> deposit.setText("15.00"));
		press(layaway, "jButtonOk");
		assertEquals("C1:32.00:15.00:OPEN", value("select concat(CustomerNumber, ':', TotalAmount, ':', Deposit, ':', Status) from prepaidtransaction"));
		assertEquals("I2:1.000:25.00:2.00", value("select concat(ItemId, ':', Quantity, ':', Rate, ':', TaxAmount) from prepaidtransactiondetails"));
		press(cashScreen("20.00"), "jButtonOk");
		// the deposit is what the drawer takes in, and the sale refers to the layaway
		assertEquals(dialogs.toString(), "1:15.00", value("select concat(PaymodeID, ':', Amount) from postransactionssplittenderdetails"));
		assertEquals("115.00", ((com.obvenia.pos.transactions.CashBalance) new com.obvenia.pos.transactions.CashBalance().getCloseBalance().get(0)).getClosingBalance());
		assertEquals(value("select PrepaidTransNumber from prepaidtransaction"), value("select ExchangeTransaction from postransactions"));
		assertEquals("[FEEID:5.00, LAYAWAYID:10.00]", rows("select concat(ItemID, ':', Rate) from postransactionsitemdetails order by ItemSrl")
				.stream().map(r -> r[0]).collect(java.util.stream.Collectors.toList()).toString());
		// the next sale is a plain sale again
		closeWindows();
		JFrameExchangeSale next = JFrameExchangeSaleTest.openSales();
		JFrameExchangeSaleTest.scan(next, "111");
		JFrameExchangeSaleTest.payCash(next, "10.80");
		assertEquals(dialogs.toString(), "10.80:0.80:", value("select concat(TotalAmount, ':', TotalTax, ':', ifnull(ExchangeTransaction, '')) from postransactions order by TransactionID desc limit 1"));
		assertEquals("I1", value("select group_concat(ItemID) from postransactionsitemdetails where TransactionNumber = (select max(TransactionNumber) from postransactions)"));
	}

	@Test
	public void ebtSaleIsNotSavedWhenTheAuthorisationServiceDoesNotAnswer() throws Exception {
		Constants.posConnectionDetails.setProperty("api.server.domain", "127.0.0.1:9");
		try {
			JFrameExchangeSale sale = sale(false);
			option(sale, "jButtonPayByPAX");
			assertShown("EBT Authorization failed.");
			assertEquals("27.00", sale.jTextFieldNetTotal.getText());
			assertEquals("0", value("select count(*) from postransactions"));
		} finally {
			Constants.posConnectionDetails.remove("api.server.domain");
		}
	}

	@Test
	public void dwollaSaleIsNotStartedWithoutTheRegistersDwollaAccount() throws Exception {
		JFrameExchangeSale sale = sale(false);
		option(sale, "jButtonDwollaSale");
		assertShown("oauth_token");
		assertTrue("the sale screen takes input again", sale.isEnabled());
		assertEquals("0", value("select count(*) from postransactions"));
	}

	@Test
	public void courtCashPaysTheSaleWhenTheServiceApprovesAndNothingWhenItDeclines() throws Exception {
		// the Court Cash service, as it answers a redemption: approved for what the QR code holds
		String[] request = new String[1];
		com.sun.net.httpserver.HttpServer service = com.sun.net.httpserver.HttpServer.create(new java.net.InetSocketAddress("127.0.0.1", 0), 0);
		service.createContext("/vn/redeem", exchange -> {
			request[0] = new String(exchange.getRequestBody().readAllBytes(), java.nio.charset.StandardCharsets.UTF_8);
			byte[] body = (request[0].contains("EMPTY") ? "{\"status\":\"DECLINED\",\"approvedAmount\":0,\"message\":\"no balance\"}"
					: "{\"status\":\"APPROVED\",\"approvedAmount\":27.00}").getBytes(java.nio.charset.StandardCharsets.UTF_8);
			exchange.sendResponseHeaders(200, body.length);
			exchange.getResponseBody().write(body);
			exchange.close();
		});
		service.start();
		// the register connected to the server's message bus (a broker on this machine)
		com.obvenia.communication.Communicator.getInstance().init("127.0.0.1", true);
		com.obvenia.communication.Communicator.getInstance().initSender();
		exec("insert into pos_configuration (configuration_name, configuration_value) values ('ENABLE_VENUE_NEXT_PAYMENT', '1'), ('VENUE_NEXT_API_URL', ?)",
				"http://127.0.0.1:" + service.getAddress().getPort() + "/vn");
		try {
			assertEquals("0", courtCash("EMPTY"));
			assertShown("Court Cash declined: no balance");
			closeWindows();
			assertEquals(dialogs.toString(), "1", courtCash("QR-1"));
			assertTrue(request[0], request[0].contains("\"amount\":\"27.00\""));
			assertEquals("27.00:11", value("select concat(TotalAmount, ':', PayModeID) from postransactions"));
			assertEquals("11:27.00", value("select concat(PaymodeID, ':', Amount) from postransactionssplittenderdetails"));
			assertEquals("QR-1:27.00", value("select concat(QRCode, ':', ApprovedAmount) from venuenextapicall"));
			// ... and the record goes to the server
			assertTrue("the Court Cash record reaches the server", serverGot("INSERT INTO venuenextapicall"));
		} finally {
			service.stop(0);
			exec("delete from pos_configuration");
			exec("delete from venuenextapicall");
			JFrameExchangeSale.isVnextPaymentEnabled = false;
		}
	}

	/** Whether a message on the server's queue "main" holds the text. */
	private static boolean serverGot(String text) throws Exception {
		org.apache.activemq.ActiveMQConnectionFactory factory = new org.apache.activemq.ActiveMQConnectionFactory("tcp://127.0.0.1:" + JMS_PORT);
		factory.setTrustAllPackages(true);
		javax.jms.Connection c = factory.createConnection();
		try {
			c.start();
			javax.jms.Session session = c.createSession(false, javax.jms.Session.AUTO_ACKNOWLEDGE);
			javax.jms.MessageConsumer consumer = session.createConsumer(session.createQueue("main"));
			for (javax.jms.Message m = consumer.receive(3000); m != null; m = consumer.receive(3000)) {
				if (String.valueOf(((com.obvenia.communication.CustomMessage) ((javax.jms.ObjectMessage) m).getObject()).get_data()).contains(text)) {
					return true;
				}
			}
			return false;
		} finally {
			c.close();
		}
	}

	/** Pays the Gadget with the Court Cash QR code; the count of saved sales. */
	private static String courtCash(String qr) throws Exception {
		option(sale(false), "jButtonVenueNext");
		JframeVenueNextPayment payment = window(JframeVenueNextPayment.class);
		assertNotNull("the Court Cash screen opens " + dialogs, payment);
		onEdt(() -> payment.jtextDiscountQR.setText(qr));
		press(payment, "jButtonOk");
		return value("select count(*) from postransactions");
	}
}
