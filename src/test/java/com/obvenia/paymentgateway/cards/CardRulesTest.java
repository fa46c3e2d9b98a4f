package com.obvenia.paymentgateway.cards;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.OutputStream;
import java.net.InetSocketAddress;

import org.apache.commons.io.IOUtils;
import org.junit.Test;

import com.obvenia.pos.PosTestSupport;
import com.sun.net.httpserver.HttpServer;

/**
 * The card brand the card screens store with a sale, and the STS gift card gateway's XML answers
 * as the gift card screen reads them (code "00" approved with the balance, other codes declined,
 * an unreadable or missing answer an error).
 */
public class CardRulesTest extends PosTestSupport {

	@Test
	public void cardBrandFromTheNumberPrefix() {
		CardType type = new CardType();
		String[][] cases = { { "4111111111111111", "V" }, { "4111 1111 1111 1111", "V" }, { "5500000000000004", "M" },
				{ "2221000000000009", "M" }, { "2720990000000007", "M" }, { "378282246310005", "X" }, { "341111111111111", "X" },
				{ "6011000990139424", "R" }, { "6500000000000002", "R" }, { "6445644564456445", "R" }, { "6221260000000000", "R" },
				{ "3530111333300000", "J" }, { "30569309025904", "I" }, { "38520000023237", "I" }, { "36700102000000", "I" },
				{ "2720990", "M" }, { "2721000000000000", "" }, { "1234567890123456", "" }, { "411", "" }, { "", "" }, { null, "" } };
		for (String[] c : cases) {
			assertEquals(c[0], c[1], type.GetCardType(c[0]));
		}
	}

	@Test
	public void stsGiftCardAnswers() throws Exception {
		String[] answer = new String[1];
		String[] request = new String[1];
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/gateway.php", exchange -> {
			request[0] = IOUtils.toString(exchange.getRequestBody(), "UTF-8");
			byte[] body = answer[0].getBytes("UTF-8");
			exchange.sendResponseHeaders(200, body.length);
			try (OutputStream out = exchange.getResponseBody()) {
				out.write(body);
			}
		});
		server.start();
		try {
			String url = "http://127.0.0.1:" + server.getAddress().getPort() + "/gateway.php";
			STSRequest sale = new STSRequest();
			sale.setActionCode(ActionCode.SALE);
			sale.setCardNumber("6006491234567890");
			sale.setTransactionAmount("5.00");
			answer[0] = "<Response><Response_Code>00</Response_Code><Response_Text>APPROVED</Response_Text><Amount_Balance>15.00</Amount_Balance></Response>";
			STSResponse approved = STSGateway.processTransaction(sale, url).getResponseObject();
			assertTrue(request[0], request[0].contains("<Card_Number>6006491234567890</Card_Number>") && request[0].contains("<Action_Code>01</Action_Code>"));
			assertEquals("00", approved.getResponseCode());
			assertEquals("15.00", approved.getAmountBalance());

			answer[0] = "<Response><Response_Code>51</Response_Code><Response_Text>INSUFFICIENT FUNDS</Response_Text></Response>";
			STSResponse declined = STSGateway.processTransaction(sale, url).getResponseObject();
			assertEquals("51", declined.getResponseCode());
			assertEquals("INSUFFICIENT FUNDS", declined.getResponseText());

			answer[0] = "Service Unavailable";
			try {
				STSGateway.processTransaction(sale, url);
				fail("an unreadable answer");
			} catch (PGException expected) {
			}
		} finally {
			server.stop(0);
		}
		try {
			STSGateway.processTransaction(new STSRequest(), "http://127.0.0.1:9/gateway.php");
			fail("no gateway");
		} catch (PGException expected) {
			assertTrue(expected.getMessage(), expected.getMessage().startsWith("STS gateway not reachable"));
		}
	}
}
