package com.obvenia.pos.ui.transactions;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Method;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.swing.JTable;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import com.obvenia.pos.transactions.BankTestSupport;
import com.obvenia.pos.ui.menu.JFrameMenuTransactions;
import com.obvenia.utilities.Constants;
import com.sun.net.httpserver.HttpServer;

/**
 * Transactions menu: paying an invoice (house account) of the platform in cash. The platform is
 * a small HTTP server of the test on this machine that answers as the platform does.
 */
public class JFrameInStorePaymentTest extends BankTestSupport {

	private static final String INVOICES = "[{\"invoiceID\":7,\"invoiceNumber\":\"INV-7\",\"title\":\"Catering\","
			+ "\"invoiceDate\":1765000000,\"dueDate\":1767000000,\"totalAmount\":45.50,\"status\":\"OPEN\"}]";

	/** Requests the platform received: method, path and body. */
	private final List<String> requests = new CopyOnWriteArrayList<>();
	private HttpServer platform;
	private JFrameMenuTransactions menu;

	@Before
	public void startPlatform() throws Exception {
		seedAndLogin("7", ALL_FUNCTIONS);
		platform = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		platform.createContext("/console/transactions/invoices", exchange -> {
			String body;
			try (InputStream in = exchange.getRequestBody()) {
				ByteArrayOutputStream bytes = new ByteArrayOutputStream();
				in.transferTo(bytes);
				body = bytes.toString(StandardCharsets.UTF_8);
			}
			String method = exchange.getRequestMethod();
			requests.add(method + " " + exchange.getRequestURI().getPath() + " " + body);
			byte[] answer = method.equals("GET") ? INVOICES.getBytes(StandardCharsets.UTF_8) : new byte[0];
			int status = method.equals("POST") ? 201 : method.equals("PATCH") ? 204 : 200;
			exchange.sendResponseHeaders(status, answer.length == 0 ? -1 : answer.length);
			try (OutputStream out = exchange.getResponseBody()) {
				out.write(answer);
			}
		});
		platform.start();
		Constants.posConnectionDetails.setProperty("platform.server.domain", "http://127.0.0.1:" + platform.getAddress().getPort());
		onEdt(() -> menu = new JFrameMenuTransactions(DEVICE));
	}

	@After
	public void stopPlatform() throws Exception {
		platform.stop(0);
		Constants.posConnectionDetails.remove("platform.server.domain");
		disposeAll();
	}

	@Test
	public void invoiceIsPaidInCashAndMarkedPaidOnThePlatform() throws Exception {
		// The register is connected to the platform: it holds a sign-in token valid for an hour.
		exec("insert into goauth_token (UserID, AccessToken, ExpiresIn, CreatedDate) values (1, 'token-1', 3600, unix_timestamp())");
		click(menu, "jButtonInvoicePayment");
		JFrameInStorePayment screen = showing(JFrameInStorePayment.class);
		assertNotNull(screen);
		click(screen, "jButtonSearch");
		JTable invoices = field(screen, "jTableInvoiceTransactions");
		assertEquals("INV-7", invoices.getValueAt(0, 0));
		assertTrue(requests.get(0).startsWith("GET /console/transactions/invoices"));

		Method select = JFrameInStorePayment.class.getDeclaredMethod("jTableInvoiceTransactionsMouseClicked", java.awt.event.MouseEvent.class);
		select.setAccessible(true);
		onEdt(() -> {
			invoices.setRowSelectionInterval(0, 0);
			try {
				select.invoke(screen, (Object) null);
			} catch (Exception e) {
				throw new IllegalStateException(e);
			}
		});
		click(screen, "jButtonCash");
		assertDialog("Invoice (INV-7)  paid successfully.");
		assertTrue(requests.toString(), requests.stream().anyMatch(r -> r.startsWith("POST /console/transactions/invoices/7/payments") && r.contains("45.5")));
		assertTrue(requests.toString(), requests.stream().anyMatch(r -> r.startsWith("PATCH /console/transactions/invoices/7") && r.contains("CLOSED")));
		String[] paid = rows("select InvoiceID, Amount, PayModeID, RegisterID, EmployeeID from invoicepayment").get(0);
		assertEquals("7", paid[0]);
		assertEquals("45.50", paid[1]);
		assertEquals("1", paid[2]);
		assertEquals("1", paid[3]);
		assertEquals("1", paid[4]);
	}

	@Test
	public void invoicePaymentNeedsTheRegisterConnectedToThePlatform() throws Exception {
		// An expired token counts as not connected.
		exec("insert into goauth_token (UserID, AccessToken, ExpiresIn, CreatedDate) values (1, 'token-1', 3600, unix_timestamp() - 7200)");
		click(menu, "jButtonInvoicePayment");
		assertDialog("Platform not connected.");
		assertNull(showing(JFrameInStorePayment.class));
		assertTrue(requests.isEmpty());
	}

	@Test
	public void invoiceSearchTellsWhenThePlatformDoesNotAnswer() throws Exception {
		exec("insert into goauth_token (UserID, AccessToken, ExpiresIn, CreatedDate) values (1, 'token-1', 3600, unix_timestamp())");
		click(menu, "jButtonInvoicePayment");
		JFrameInStorePayment screen = showing(JFrameInStorePayment.class);
		platform.stop(0);
		click(screen, "jButtonSearch");
		assertDialog("No invoices found");
		assertEquals(0, ((JTable) field(screen, "jTableInvoiceTransactions")).getRowCount());
	}
}
