/*
 * Stand-in for Dwolla's REST API (the base address is the setting dwolla.api.url), as DwollaEndpoints
 * calls it: accounts (id, name, access token, pin, balance) and the money sent between them are kept
 * in hosts/dwolla.json; accounts are opened there by hand. The oauth_token of a request names its
 * account. GET transactions lists the account's received (money_received) and sent (money_sent)
 * transactions, filtered as asked; GET contacts the accounts it has dealt with; POST transactions/send
 * moves money to another account when the pin is right and the balance covers it. Answers carry
 * Success, Message and Response.
 */
package standin;

import java.io.IOException;
import java.math.BigDecimal;
import java.net.URI;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.Properties;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

public class Dwolla {

	private static final String STATE = "dwolla";
	private static final String DATE = "yyyy-MM-dd'T'HH:mm:ss";

	public static void start(Properties settings) throws Exception {
		String base = settings.getProperty("dwolla.api.url");
		if (base == null || base.trim().length() == 0) {
			return;
		}
		URI uri = URI.create(base.trim());
		HttpServer server = uri.getScheme().equals("https") ? StoreHosts.https(uri.getPort()) : StoreHosts.http(uri.getPort());
		server.createContext(uri.getPath(), exchange -> answer(exchange, uri.getPath()));
		server.start();
	}

	private static void answer(HttpExchange exchange, String base) throws IOException {
		String resource = exchange.getRequestURI().getPath().substring(base.length());
		Map<String, String> query = OutsideServices.form(exchange.getRequestURI().getRawQuery());
		String body = StoreHosts.body(exchange);
		JsonObject reply = new JsonObject();
		synchronized (Dwolla.class) {
			JsonObject state = OutsideServices.load(STATE);
			JsonObject accounts = OutsideServices.member(state, "accounts");
			if (!state.has("transactions")) {
				state.add("transactions", new JsonArray());
			}
			JsonArray transactions = state.getAsJsonArray("transactions");
			String me = null;
			for (Map.Entry<String, JsonElement> account : accounts.entrySet()) {
				if (account.getValue().getAsJsonObject().get("token").getAsString().equals(query.get("oauth_token"))) {
					me = account.getKey();
				}
			}
			Object response = null;
			String error = null;
			if (me == null) {
				error = "Invalid access token.";
			} else if (resource.equals("transactions") && exchange.getRequestMethod().equals("GET")) {
				List<String> types = query.containsKey("types") ? Arrays.asList(query.get("types").split(",")) : null;
				String since = "";
				if (query.containsKey("sinceDate")) {
					try {
						since = new SimpleDateFormat(DATE).format(new SimpleDateFormat("MM-dd-yyyy").parse(query.get("sinceDate")));
					} catch (java.text.ParseException e) {
						error = "Invalid sinceDate.";
					}
				}
				int skip = query.containsKey("skip") ? Integer.parseInt(query.get("skip")) : 0;
				int limit = query.containsKey("limit") ? Integer.parseInt(query.get("limit")) : Integer.MAX_VALUE;
				JsonArray list = new JsonArray();
				for (JsonElement element : transactions) {
					JsonObject t = element.getAsJsonObject();
					String type = t.get("DestinationId").getAsString().equals(me) ? "money_received"
							: t.get("SourceId").getAsString().equals(me) ? "money_sent" : null;
					if (type != null && (types == null || types.contains(type)) && t.get("Date").getAsString().compareTo(since) >= 0
							&& (!query.containsKey("transactionId") || t.get("Id").getAsString().equals(query.get("transactionId")))) {
						if (skip-- <= 0 && list.size() < limit) {
							JsonObject shown = t.deepCopy();
							shown.addProperty("Type", type);
							list.add(shown);
						}
					}
				}
				response = list;
			} else if (resource.equals("contacts") && exchange.getRequestMethod().equals("GET")) {
				JsonArray list = new JsonArray();
				for (Map.Entry<String, JsonElement> account : accounts.entrySet()) {
					String name = account.getValue().getAsJsonObject().get("name").getAsString();
					boolean dealt = false;
					for (JsonElement element : transactions) {
						JsonObject t = element.getAsJsonObject();
						dealt |= t.get("SourceId").getAsString().equals(me) && t.get("DestinationId").getAsString().equals(account.getKey())
								|| t.get("DestinationId").getAsString().equals(me) && t.get("SourceId").getAsString().equals(account.getKey());
					}
					if (dealt && (!query.containsKey("search") || name.toLowerCase().contains(query.get("search").toLowerCase()))
							&& (!query.containsKey("limit") || list.size() < Integer.parseInt(query.get("limit")))) {
						JsonObject contact = new JsonObject();
						contact.addProperty("Id", account.getKey());
						contact.addProperty("Name", name);
						contact.addProperty("Image", "");
						list.add(contact);
					}
				}
				response = list;
			} else if (resource.equals("transactions/send") && exchange.getRequestMethod().equals("POST")) {
				JsonObject send = JsonParser.parseString(body).getAsJsonObject();
				JsonObject from = accounts.getAsJsonObject(me);
				String to = send.has("destinationId") ? send.get("destinationId").getAsString() : "";
				BigDecimal amount = send.has("amount") ? send.get("amount").getAsBigDecimal() : BigDecimal.ZERO;
				BigDecimal balance = from.get("balance").getAsBigDecimal();
				if (!send.has("pin") || !send.get("pin").getAsString().equals(from.get("pin").getAsString())) {
					error = "Invalid account PIN.";
				} else if (!accounts.has(to) || to.equals(me)) {
					error = "Invalid destination " + to + ".";
				} else if (amount.signum() <= 0 || amount.compareTo(balance) > 0) {
					error = "Insufficient funds.";
				} else {
					JsonObject dest = accounts.getAsJsonObject(to);
					from.addProperty("balance", balance.subtract(amount));
					dest.addProperty("balance", dest.get("balance").getAsBigDecimal().add(amount));
					JsonObject t = new JsonObject();
					String id = String.valueOf(transactions.size() + 1001);
					t.addProperty("Id", id);
					t.addProperty("Amount", amount);
					t.addProperty("Date", new SimpleDateFormat(DATE).format(new Date()));
					t.addProperty("SourceId", me);
					t.addProperty("SourceName", from.get("name").getAsString());
					t.addProperty("DestinationId", to);
					t.addProperty("DestinationName", dest.get("name").getAsString());
					t.addProperty("Notes", send.has("notes") ? send.get("notes").getAsString() : "");
					transactions.add(t);
					OutsideServices.save(STATE, state);
					response = id;
				}
			} else {
				error = "Unknown resource " + resource + ".";
			}
			reply.addProperty("Success", error == null);
			reply.addProperty("Message", error == null ? "Success" : error);
			if (error == null) {
				reply.add("Response", response instanceof String ? new com.google.gson.JsonPrimitive((String) response) : (JsonElement) response);
			}
		}
		OutsideServices.json(exchange, 200, reply);
	}
}
