/*
 * Stand-in for the STS and TCC gift card gateways (sts.gateway.url, tcc.gateway.url): each keeps a
 * balance per card number (hosts/giftcards.json) and applies the XML requests of the register to it.
 * STS: Action_Code 01 is a sale (an amount of zero asks for the balance), 02 a credit (reload);
 * Response_Code 00 approves. TCC: TransactionType 1 is a sale (zero asks for the balance), 4 a
 * refund (reload); ErrorID 0 approves. A reload opens an unknown card; a sale on an unknown card, or
 * larger than the balance, is declined with the gateway's code and text.
 */
package standin;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.math.BigDecimal;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.util.Properties;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;

import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

public class GiftCardGateways {

	private static final String STATE = "giftcards";

	public static void start(Properties settings) throws Exception {
		serve(settings.getProperty("sts.gateway.url"), "STS");
		serve(settings.getProperty("tcc.gateway.url"), "TCC");
	}

	private static void serve(String url, String gateway) throws Exception {
		if (url == null || url.trim().length() == 0) {
			return;
		}
		URI uri = URI.create(url.trim());
		HttpServer server = StoreHosts.http(uri.getPort());
		server.createContext(uri.getPath(), exchange -> answer(exchange, gateway));
		server.start();
	}

	private static void answer(HttpExchange exchange, String gateway) throws IOException {
		Document request;
		try {
			DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
			factory.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
			request = factory.newDocumentBuilder().parse(new ByteArrayInputStream(StoreHosts.body(exchange).getBytes(StandardCharsets.UTF_8)));
		} catch (Exception e) {
			StoreHosts.answer(exchange, 400, "text/plain", "Unreadable request: " + e.getMessage());
			return;
		}
		boolean sts = gateway.equals("STS");
		String card = text(request, sts ? "Card_Number" : "CardNbr");
		String type = text(request, sts ? "Action_Code" : "TransactionType");
		String code;
		String message;
		BigDecimal balance = null;
		synchronized (GiftCardGateways.class) {
			JsonObject state = OutsideServices.load(STATE);
			JsonObject cards = OutsideServices.member(state, gateway);
			BigDecimal amount;
			try {
				amount = new BigDecimal(text(request, sts ? "Transaction_Amount" : "Amount")).abs();
			} catch (NumberFormatException e) {
				amount = null;
			}
			BigDecimal held = cards.has(card) ? cards.get(card).getAsBigDecimal() : null;
			boolean sale = type.equals(sts ? "01" : "1");
			boolean reload = type.equals(sts ? "02" : "4");
			if (card.length() == 0 || amount == null || !(sale || reload)) {
				code = sts ? "12" : "1001";
				message = "Invalid request: card number, amount and a known transaction type are required";
			} else if (held == null && sale) {
				code = sts ? "14" : "1014";
				message = "Card " + card + " is not active";
			} else if (sale && amount.compareTo(held) > 0) {
				code = sts ? "51" : "1051";
				message = "Insufficient funds: balance " + held.setScale(2) + ", requested " + amount.setScale(2);
				balance = held;
			} else {
				balance = (held == null ? BigDecimal.ZERO : held).add(sale ? amount.negate() : amount).setScale(2);
				cards.addProperty(card, balance.toPlainString());
				OutsideServices.save(STATE, state);
				code = sts ? "00" : "0";
				message = amount.signum() == 0 ? "Balance" : sale ? "Approved" : "Reloaded";
			}
		}
		String b = balance == null ? "" : balance.setScale(2).toPlainString();
		String xml = sts ? "<Response><Response_Code>" + code + "</Response_Code><Response_Text>" + message
				+ "</Response_Text><Amount_Balance>" + b + "</Amount_Balance></Response>"
				: "<Response><ErrorID>" + code + "</ErrorID><ErrorMessage>" + message + "</ErrorMessage><CurrentBalance>" + b
						+ "</CurrentBalance></Response>";
		StoreHosts.answer(exchange, 200, "text/xml", "<?xml version=\"1.0\"?>" + xml);
	}

	private static String text(Document document, String element) {
		return document.getElementsByTagName(element).getLength() == 0 ? ""
				: document.getElementsByTagName(element).item(0).getTextContent().trim();
	}
}
