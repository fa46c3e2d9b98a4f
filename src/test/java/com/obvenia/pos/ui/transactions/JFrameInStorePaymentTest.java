/*
 * Drives the Transactions menu's invoice payment screen against a platform whose invoices live in
 * a JSON file that is written before each test and read back afterwards. Setup seeds and logs in,
 * starts the hosts, writes two open invoices and builds the menu. The shared helper connects the
 * register by getting a token while the owner account exists, then opens the screen, searches and
 * selects INV-7 through the private row-click handler. Tests check a cash payment closing INV-7 in
 * both the file and the invoicepayment table, a card payment failing when the terminal is silent,
 * and refusal when the stored token has expired.
 */
package com.obvenia.pos.ui.transactions;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import java.io.File;
import java.lang.reflect.Method;
import java.nio.file.Files;

import javax.swing.JTable;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.obvenia.pos.transactions.BankTestSupport;
import com.obvenia.pos.ui.menu.JFrameMenuTransactions;
import com.obvenia.pos.ui.menu.PlatformConnectTest;
import com.obvenia.utilities.Constants;
import com.obvenia.utilities.RCPlatform;

/**
 * Transactions menu: paying an invoice (house account) of the platform in cash. The platform is
 * the store's hosts stand-in on this machine, holding two open invoices of the merchant.
 */
public class JFrameInStorePaymentTest extends BankTestSupport {

	/**
	 * Written in setup and read back after a payment to see what the platform recorded.
	 */
	private static final File PLATFORM = new File("hosts/platform.json");
	private JFrameMenuTransactions menu;

	@Before
	public void startPlatform() throws Exception {
		seedAndLogin("7", ALL_FUNCTIONS);
		startHosts();
		// Each run overwrites the file, so every test starts with both invoices OPEN and no
		// payments; INV-7 totals 45.50 and INV-8 totals 12.00.
		Files.writeString(PLATFORM.toPath(), "{\"invoices\":{"
				+ "\"7\":{\"invoiceID\":7,\"invoiceNumber\":\"INV-7\",\"title\":\"Catering\",\"invoiceDate\":1765000000,\"dueDate\":1767000000,\"totalAmount\":45.50,\"status\":\"OPEN\"},"
				+ "\"8\":{\"invoiceID\":8,\"invoiceNumber\":\"INV-8\",\"title\":\"Flowers\",\"invoiceDate\":1765000000,\"dueDate\":1767000000,\"totalAmount\":12.00,\"status\":\"OPEN\"}}}");
		// Swing components are created on the event dispatch thread, after the platform data
		// exists.
		onEdt(() -> menu = new JFrameMenuTransactions(DEVICE));
	}

	@After
	public void stopPlatform() throws Exception {
		disposeAll();
	}

	/** The invoice payment screen, with the register connected to the platform and invoice INV-7 selected. */
	private JFrameInStorePayment invoiceSelected() throws Exception {
		// The register is connected to the platform: the merchant's owner signed in (Config > Connect to the platform).
		PlatformConnectTest.owner();
		// The owner account exists only for the token request; the finally drops it even when the
		// assertion fails.
		try {
			assertNotNull(RCPlatform.generateGOAuthToken("pos-register", "register-secret", "platform-owner", "owner-pass", "Test Merchant", "write", "password"));
		} finally {
			PlatformConnectTest.dropOwner();
		}
		click(menu, "jButtonInvoicePayment");
		JFrameInStorePayment screen = showing(JFrameInStorePayment.class);
		assertNotNull(screen);
		click(screen, "jButtonSearch");
		JTable invoices = field(screen, "jTableInvoiceTransactions");
		assertEquals(2, invoices.getRowCount());
		// The search order is not fixed, so the INV-7 row is found rather than assumed: with two
		// rows, anything other than INV-7 at row 0 means row 1.
		int row = "INV-7".equals(invoices.getValueAt(0, 0)) ? 0 : 1;
		assertEquals("INV-7", invoices.getValueAt(row, 0));

		// The handler is private, so it is reached by reflection and called with a null event,
		// which works only while the handler does not read the event.
		Method select = JFrameInStorePayment.class.getDeclaredMethod("jTableInvoiceTransactionsMouseClicked", java.awt.event.MouseEvent.class);
		select.setAccessible(true);
		onEdt(() -> {
			invoices.setRowSelectionInterval(row, row);
			try {
				select.invoke(screen, (Object) null);
			} catch (Exception e) {
				// Any failure of the reflective call, including one thrown inside the handler,
				// surfaces as an unchecked exception from the event-thread task.
				throw new IllegalStateException(e);
			}
		});
		return screen;
	}

	@Test
	public void invoiceIsPaidInCashAndMarkedPaidOnThePlatform() throws Exception {
		JFrameInStorePayment screen = invoiceSelected();
		click(screen, "jButtonCash");
		assertDialog("Invoice (INV-7)  paid successfully.");
		// the platform has the payment and the invoice closed; the other invoice stays open
		JsonObject platform = JsonParser.parseString(Files.readString(PLATFORM.toPath())).getAsJsonObject().getAsJsonObject("invoices");
		assertEquals("CLOSED", platform.getAsJsonObject("7").get("status").getAsString());
		// compareTo ignores scale, so 45.5 and 45.50 both pass, where BigDecimal.equals would also
		// compare scale.
		assertEquals(0, new java.math.BigDecimal("45.50").compareTo(platform.getAsJsonObject("7").get("paidAmount").getAsBigDecimal()));
		assertEquals(1, platform.getAsJsonObject("7").getAsJsonArray("payments").size());
		assertEquals("OPEN", platform.getAsJsonObject("8").get("status").getAsString());
		// First invoicepayment row: invoice 7 at its full amount, pay mode 1 for this cash
		// payment, register 1 and employee 1.
		String[] paid = rows("select InvoiceID, Amount, PayModeID, RegisterID, EmployeeID from invoicepayment").get(0);
		assertEquals("7", paid[0]);
		assertEquals("45.50", paid[1]);
		assertEquals("1", paid[2]);
		assertEquals("1", paid[3]);
		assertEquals("1", paid[4]);
	}

	@Test
	public void cardPaymentFailsWhenThePaxTerminalDoesNotAnswer() throws Exception {
		// the terminal's address is a port of this machine where nothing answers
		Constants.posConnectionDetails.setProperty("payment.gateway", "PAX");
		// The whitelist row and the settings row are linked by whitelistID 7, and the settings
		// send PAX requests to port 9 on this machine.
		exec("insert into whitelist (whitelistid, network, gw_protocol, url) values (7, 'PAX', 'PAX', '')");
		exec("insert into authrizedotnetsettings (StoreID, VenueID, typedetails, Url, whitelistID) values (1, 1, 'PAX', 'http://127.0.0.1:9', 7)");
		try {
			click(invoiceSelected(), "jButtonCredit");
			assertDialog("No answer from the PAX terminal");
			// A failed terminal call leaves no payment row.
			assertEquals("0", value("select count(*) from invoicepayment"));
		} finally {
			// Cleanup runs even on failure, so the gateway property and rows do not carry into
			// other tests.
			Constants.posConnectionDetails.remove("payment.gateway");
			exec("delete from whitelist");
			exec("delete from authrizedotnetsettings");
		}
	}

	@Test
	public void invoicePaymentNeedsTheRegisterConnectedToThePlatform() throws Exception {
		// An expired token counts as not connected.
		exec("insert into goauth_token (UserID, AccessToken, ExpiresIn, CreatedDate) values (1, 'token-1', 3600, unix_timestamp() - 7200)");
		click(menu, "jButtonInvoicePayment");
		assertDialog("Platform not connected.");
		assertNull(showing(JFrameInStorePayment.class));
	}
}
