/*
 * Runs AuthorizeDotNet against an HttpServer on a free local port, which records the URL-decoded
 * form body and returns whatever answer the test last set. Each test builds a gateway from its
 * constructor arguments, sets answer and calls processRequest. It then checks both what was posted
 * and how the "~"-separated answer fields map to the response getters. The card-not-present
 * answers use a 68-field layout and the swiped ones a 22-field layout with different positions.
 */
package com.obvenia.paymentgateway;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.util.Collections;

import org.apache.commons.io.IOUtils;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import com.obvenia.pos.PosTestSupport;
import com.sun.net.httpserver.HttpServer;

/**
 * The gateway's "~"-delimited answers as the credit, check and tip screens read them: approved
 * (response code 1, reason code 1), declined and error answers with their reason, for a
 * card-not-present and a card-present (swiped) request, and an answer that is no gateway answer.
 */
public class AuthorizeDotNetRulesTest extends PosTestSupport {

	private HttpServer server;
	/**
	 * Both fields are volatile because the server's handler thread reads answer and writes request
	 * while the test thread does the reverse.
	 */
	private volatile String answer;
	private volatile String request;

	@Before
	public void startGateway() throws Exception {
		// a gateway on this machine that records the request and sends the prepared answer
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/gateway", exchange -> {
			// The whole body is decoded so that assertions can search for plain pairs such as
			// x_delim_char=~.
			request = URLDecoder.decode(IOUtils.toString(exchange.getRequestBody(), "UTF-8"), "UTF-8");
			byte[] body = answer.getBytes("UTF-8");
			// For HttpServer, a length of 0 means a body of unknown length, so an empty answer
			// must be sent as -1, meaning no body.
			exchange.sendResponseHeaders(200, body.length == 0 ? -1 : body.length);
			try (OutputStream out = exchange.getResponseBody()) {
				out.write(body);
			}
		});
		server.start();
	}

	@After
	public void stopGateway() {
		// Stopping with no delay frees the port before the next test starts another server.
		server.stop(0);
	}

	private String url() {
		return "http://127.0.0.1:" + server.getAddress().getPort() + "/gateway";
	}

	private static AuthorizeDotNetRequest sale() {
		AuthorizeDotNetRequest sale = new AuthorizeDotNetRequest();
		sale.setTransactionAmount("12.50");
		sale.setTransactionCardNumber("4111111111111111");
		sale.setTransactionCardExpiryDate("1230");
		return sale;
	}

	/** An answer of n fields with the given values at their positions. */
	private static String fields(int n, Object... positionsAndValues) {
		// Starts with n empty strings, for example fields(3, 0, "1", 2, "x") gives "1~~x".
		String[] f = Collections.nCopies(n, "").toArray(new String[0]);
		for (int i = 0; i < positionsAndValues.length; i += 2) {
			// Arguments alternate an Integer position and a String value; a wrong type throws
			// ClassCastException and an odd count throws ArrayIndexOutOfBoundsException.
			f[(Integer) positionsAndValues[i]] = (String) positionsAndValues[i + 1];
		}
		return String.join("~", f);
	}

	@Test
	public void cardNotPresentAnswers() {
		// The "~" and "AUTH_CAPTURE" arguments reappear in the posted form as x_delim_char and
		// x_type.
		AuthorizeDotNet gateway = new AuthorizeDotNet("login", "key", url(), "3.1", "FALSE", "~", "AUTH_CAPTURE", null);
		// In this layout, field 0 is the response code, 2 the reason code, 3 the text, 4 the auth
		// code, 6 the transaction id, 37 the hash and 51 the card type, as the getters below read
		// them.
		answer = fields(68, 0, "1", 2, "1", 3, "This transaction has been approved.", 4, "A1B2C3", 6, "2149186775", 37, "HASH9", 51, "Visa");
		AuthorizeDotNetResponse approved = gateway.processRequest(sale());
		assertTrue(request, request.contains("x_type=AUTH_CAPTURE") && request.contains("x_card_num=4111111111111111")
				&& request.contains("x_amount=12.50") && request.contains("x_delim_char=~"));
		assertEquals("1", approved.getResponseCode());
		assertEquals("1", approved.getMessageCode());
		assertEquals("A1B2C3", approved.getAuthorizationCode());
		assertEquals("2149186775", approved.getTransactionId());
		assertEquals("HASH9", approved.getTransactionHashKey());
		assertEquals("Visa", approved.getCardType());
		assertNull(approved.getErrorCode());
		// ResponseReceivedData keeps the raw answer exactly as it was received.
		assertEquals(answer, gateway.ResponseReceivedData);

		// On a decline the reason code becomes the error code and field 3 the error text.
		answer = fields(68, 0, "2", 2, "2", 3, "This transaction has been declined.", 6, "2149186776");
		AuthorizeDotNetResponse declined = gateway.processRequest(sale());
		assertEquals("2", declined.getResponseCode());
		assertEquals("2", declined.getErrorCode());
		assertEquals("This transaction has been declined.", declined.getErrorText());

		// Response code 3 is an error; the error code is taken from the reason field, 6 here.
		answer = fields(68, 0, "3", 2, "6", 3, "The credit card number is invalid.");
		AuthorizeDotNetResponse error = gateway.processRequest(sale());
		assertEquals("6", error.getErrorCode());
		assertEquals("The credit card number is invalid.", error.getErrorText());
	}

	@Test
	public void swipedCardPresentAnswers() {
		// The card-present constructor also takes track data; the request must send it as x_track1
		// and leave out x_card_num, even though sale() sets a card number.
		AuthorizeDotNet gateway = new AuthorizeDotNet("login", "key", url(), "2", "1", "1.0", "FALSE", "~", "AUTH_CAPTURE", null,
				"B4111111111111111^DOE/JOHN^2512101000000000000000000", null);
		// Here field 0 is a version, 1 the response code, 2 the reason, 3 the text, 4 the auth
		// code, 7 the transaction id, 8 the hash and 21 the card type.
		answer = fields(22, 0, "1.0", 1, "1", 2, "1", 3, "This transaction has been approved.", 4, "CP0001", 7, "2149186777", 8, "HASH7", 20, "XXXX1111", 21, "Visa");
		AuthorizeDotNetResponse approved = gateway.processRequest(sale());
		assertTrue(request, request.contains("x_track1=B4111111111111111^DOE/JOHN^") && !request.contains("x_card_num")
				&& request.contains("x_market_type=2") && request.contains("x_cpversion=1.0"));
		assertEquals("1", approved.getResponseCode());
		assertEquals("1", approved.getMessageCode());
		assertEquals("CP0001", approved.getAuthorizationCode());
		assertEquals("2149186777", approved.getTransactionId());
		assertEquals("HASH7", approved.getTransactionHashKey());
		assertEquals("Visa", approved.getCardType());
		assertNull(approved.getErrorCode());

		// The same decline as before, but in the 22-field card-present layout.
		answer = fields(22, 0, "1.0", 1, "2", 2, "2", 3, "This transaction has been declined.");
		AuthorizeDotNetResponse declined = gateway.processRequest(sale());
		assertEquals("2", declined.getErrorCode());
		assertEquals("This transaction has been declined.", declined.getErrorText());
	}

	@Test
	public void tipCaptureNamesTheChargeItCapturesAgain() {
		// the gateway can only find the charge that gets the tip by its transaction id
		AuthorizeDotNet gateway = new AuthorizeDotNet("login", "key", url(), "", "", "1.0", "FALSE", "~", "PRIOR_AUTH_CAPTURE");
		AuthorizeDotNetRequest capture = new AuthorizeDotNetRequest();
		capture.setTransactionAmount("14.50");
		// The reference number must go out as x_trans_id, along with the new amount of 14.50.
		capture.setTransactionReferenceNumber("2149186775");
		answer = fields(68, 0, "1", 2, "1", 3, "This transaction has been approved.", 6, "2149186775");
		assertEquals("1", gateway.processRequest(capture).getResponseCode());
		assertTrue(request, request.contains("x_type=PRIOR_AUTH_CAPTURE") && request.contains("x_trans_id=2149186775")
				&& request.contains("x_amount=14.50"));
	}

	@Test
	public void answersThatAreNoGatewayAnswerGiveAnError() {
		// the screen shows the error text; without one the cashier sees an empty message
		AuthorizeDotNet gateway = new AuthorizeDotNet("login", "key", url(), "3.1", "FALSE", "~", "AUTH_CAPTURE", null);
		// An empty body and an HTML page are both expected to give error -1 with the same text;
		// each text is the assertion message, which tells the two cases apart.
		for (String text : new String[] { "", "<html><body>Service Unavailable</body></html>" }) {
			answer = text;
			AuthorizeDotNetResponse response = gateway.processRequest(sale());
			assertEquals(text, "-1", response.getErrorCode());
			assertEquals(text, "No valid answer from the payment gateway", response.getErrorText());
		}
		// nobody listening: the gateway is not reachable
		AuthorizeDotNetResponse response = new AuthorizeDotNet("login", "key", "http://127.0.0.1:9/gateway", "3.1", "FALSE", "~",
				"AUTH_CAPTURE", null).processRequest(sale());
		// A failed connection is expected to set response code 3 as well as error -1, and a text
		// that starts with the fixed prefix.
		assertEquals("3", response.getResponseCode());
		assertEquals("-1", response.getErrorCode());
		assertTrue(response.getErrorText(), response.getErrorText().startsWith("Payment gateway not reachable"));
	}
}
