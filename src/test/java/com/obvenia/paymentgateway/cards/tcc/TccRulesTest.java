package com.obvenia.paymentgateway.cards.tcc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.Arrays;

import org.apache.commons.io.IOUtils;
import org.junit.After;
import org.junit.Test;

import com.obvenia.pos.PosTestSupport;
import com.obvenia.utilities.Constants;
import com.sun.net.httpserver.HttpServer;

/**
 * The TCC gift card processor's XML answers as the gift card screens read them: error ID "0" is an
 * approval with the balance left, another ID a decline with its message, and no processor URL or
 * an unreadable answer an error ID "-1".
 */
public class TccRulesTest extends PosTestSupport {

	@After
	public void dropUrl() {
		Constants.posConnectionDetails.remove("tcc.gateway.url");
	}

	@Test
	public void giftCardAnswers() throws Exception {
		String[] answer = new String[1];
		String[] request = new String[1];
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/tcc", exchange -> {
			request[0] = IOUtils.toString(exchange.getRequestBody(), "UTF-8");
			byte[] body = answer[0].getBytes("UTF-8");
			exchange.sendResponseHeaders(200, body.length);
			try (OutputStream out = exchange.getResponseBody()) {
				out.write(body);
			}
		});
		server.start();
		TccRequest sale = new TccRequest();
		sale.setCardNbr("7777000011112222");
		sale.setAmount("5.00");
		sale.setTransactionType(new ArrayList<Integer>(Arrays.asList(1)));
		try {
			TccResponse none = new TCC().processPayment(sale);
			assertEquals("-1", none.getErrorID());

			Constants.posConnectionDetails.setProperty("tcc.gateway.url", "http://127.0.0.1:" + server.getAddress().getPort() + "/tcc");
			answer[0] = "<Response><ErrorID>0</ErrorID><ErrorMessage></ErrorMessage><CurrentBalance>20.00</CurrentBalance></Response>";
			TccResponse approved = new TCC().processPayment(sale);
			assertTrue(request[0], request[0].contains("<TransactionType>1</TransactionType><CardNbr>7777000011112222</CardNbr><Amount>5.00</Amount>"));
			assertEquals("0", approved.getErrorID());
			assertEquals("20.00", approved.getCurrentBalance());

			answer[0] = "<Response><ErrorID>12</ErrorID><ErrorMessage>Card not active</ErrorMessage></Response>";
			TccResponse declined = new TCC().processPayment(sale);
			assertEquals("12", declined.getErrorID());
			assertEquals("Card not active", declined.getErrorMessage());

			answer[0] = "Service Unavailable";
			assertEquals("-1", new TCC().processPayment(sale).getErrorID());
		} finally {
			server.stop(0);
		}
	}
}
