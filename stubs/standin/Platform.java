/*
 * Stand-in for the company's platform (platform.server.domain), as RCPlatform and its callers use it:
 * /oauth/token signs a merchant user in (the Basic credentials must be the platform client and
 * secret the settings hold, the user one of the central server's users, its password checked as the
 * server keeps it) and gives a token for an hour; the /console/transactions resources want that
 * token. Invoices (list with filters, payments POST, PATCH), service orders (pages) and sales (looked
 * up by number, posted) are kept in hosts/platform.json; invoices and orders are put there by the
 * merchant (by hand here), payments, changes and sales by the register.
 */
package standin;

import java.io.IOException;
import java.math.BigDecimal;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.util.Base64;
import java.util.Map;
import java.util.Properties;
import java.util.UUID;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.obvenia.utilities.EncryptDecrypt;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

public class Platform {

	private static final String STATE = "platform";
	private static final int TOKEN_SECONDS = 3600;
	private static final int PAGE_SIZE = 10;

	private static Properties settings;

	public static void start(Properties s) throws Exception {
		settings = s;
		String domain = s.getProperty("platform.server.domain");
		if (domain == null || domain.trim().length() == 0) {
			return;
		}
		HttpServer server = StoreHosts.http(URI.create(domain.trim()).getPort());
		server.createContext("/oauth/token", Platform::token);
		server.createContext("/console/transactions/", Platform::transactions);
		server.start();
	}

	private static void token(HttpExchange exchange) throws IOException {
		Map<String, String> form = OutsideServices.form(StoreHosts.body(exchange));
		String client = EncryptDecrypt.decryptString(settings.getProperty("platform.server.client", ""));
		String secret = EncryptDecrypt.decryptString(settings.getProperty("platform.server.secret", ""));
		String basic = "Basic " + Base64.getEncoder().encodeToString((client + ":" + secret).getBytes(StandardCharsets.UTF_8));
		if (!basic.equals(exchange.getRequestHeaders().getFirst("Authorization"))) {
			OutsideServices.json(exchange, 401, "{\"error\":\"invalid_client\"}");
			return;
		}
		if (!"password".equals(form.get("grant_type")) || !userKnown(form.get("username"), form.get("password"))) {
			OutsideServices.json(exchange, 400, "{\"error\":\"invalid_grant\",\"error_description\":\"Bad credentials\"}");
			return;
		}
		String token = UUID.randomUUID().toString();
		synchronized (Platform.class) {
			JsonObject state = OutsideServices.load(STATE);
			OutsideServices.member(state, "tokens").addProperty(token, System.currentTimeMillis() / 1000 + TOKEN_SECONDS);
			OutsideServices.save(STATE, state);
		}
		JsonObject answer = new JsonObject();
		answer.addProperty("access_token", token);
		answer.addProperty("token_type", "bearer");
		answer.addProperty("expires_in", String.valueOf(TOKEN_SECONDS));
		answer.addProperty("scope", form.get("scope"));
		OutsideServices.json(exchange, 200, answer);
	}

	/** Whether the central server knows the user with that password (kept as its MD5). */
	private static boolean userKnown(String user, String password) {
		try (Connection c = StoreHosts.database(settings);
				PreparedStatement ps = c.prepareStatement("SELECT 1 FROM user WHERE UserName = ? AND Password = MD5(?)")) {
			ps.setString(1, user);
			ps.setString(2, password);
			return ps.executeQuery().next();
		} catch (Exception e) {
			return false;
		}
	}

	private static void transactions(HttpExchange exchange) throws IOException {
		String method = exchange.getRequestMethod();
		String[] path = exchange.getRequestURI().getPath().substring("/console/transactions/".length()).split("/");
		Map<String, String> query = OutsideServices.form(exchange.getRequestURI().getRawQuery());
		String body = StoreHosts.body(exchange);
		synchronized (Platform.class) {
			JsonObject state = OutsideServices.load(STATE);
			String authorization = exchange.getRequestHeaders().getFirst("Authorization");
			JsonObject tokens = OutsideServices.member(state, "tokens");
			String token = authorization == null ? "" : authorization.replaceFirst("^Bearer ", "");
			if (!tokens.has(token) || tokens.get(token).getAsLong() < System.currentTimeMillis() / 1000) {
				OutsideServices.json(exchange, 401, "{\"error\":\"invalid_token\"}");
				return;
			}
			JsonObject records = OutsideServices.member(state, path[0]);
			if (path[0].equals("invoices") && path.length == 1 && method.equals("GET")) {
				OutsideServices.json(exchange, 200, matching(records, query));
			} else if (path[0].equals("invoices") && path.length == 3 && path[2].equals("payments") && method.equals("POST")) {
				JsonObject invoice = records.has(path[1]) ? records.getAsJsonObject(path[1]) : null;
				JsonObject payment = JsonParser.parseString(body).getAsJsonObject();
				if (invoice == null) {
					OutsideServices.json(exchange, 404, "{\"message\":\"No invoice " + path[1] + "\"}");
				} else if ("CLOSED".equals(string(invoice, "status"))) {
					OutsideServices.json(exchange, 409, "{\"message\":\"The invoice is closed\"}");
				} else {
					BigDecimal paid = invoice.has("paidAmount") ? invoice.get("paidAmount").getAsBigDecimal() : BigDecimal.ZERO;
					invoice.addProperty("paidAmount", paid.add(payment.get("amount").getAsBigDecimal()));
					if (!invoice.has("payments")) {
						invoice.add("payments", new JsonArray());
					}
					invoice.getAsJsonArray("payments").add(payment);
					OutsideServices.save(STATE, state);
					OutsideServices.json(exchange, 201, payment);
				}
			} else if (path[0].equals("invoices") && path.length == 2 && method.equals("PATCH")) {
				JsonObject invoice = records.has(path[1]) ? records.getAsJsonObject(path[1]) : null;
				if (invoice == null) {
					OutsideServices.json(exchange, 404, "{\"message\":\"No invoice " + path[1] + "\"}");
				} else {
					for (Map.Entry<String, JsonElement> change : JsonParser.parseString(body).getAsJsonObject().entrySet()) {
						invoice.add(change.getKey(), change.getValue());
					}
					OutsideServices.save(STATE, state);
					OutsideServices.json(exchange, 204, null);
				}
			} else if ((path[0].equals("orders") || path[0].equals("sales")) && path.length == 1 && method.equals("GET")) {
				JsonArray found = matching(records, query);
				if (path[0].equals("sales") && found.size() == 0) {
					OutsideServices.json(exchange, 404, "{\"message\":\"No sale found\"}");
					return;
				}
				int page = query.containsKey("page") ? Integer.parseInt(query.get("page")) : 1;
				int pages = Math.max(1, (found.size() + PAGE_SIZE - 1) / PAGE_SIZE);
				JsonArray data = new JsonArray();
				for (int i = (page - 1) * PAGE_SIZE; i < Math.min(found.size(), page * PAGE_SIZE); i++) {
					data.add(found.get(i));
				}
				query.put("page", String.valueOf(page + 1));
				StringBuilder next = new StringBuilder("/console/transactions/" + path[0] + "?");
				query.forEach((k, v) -> next.append(k).append('=').append(java.net.URLEncoder.encode(v, StandardCharsets.UTF_8)).append('&'));
				JsonObject answer = new JsonObject();
				answer.add("data", data);
				answer.addProperty("totalPages", pages);
				answer.addProperty("nextPageURL", page < pages ? next.substring(0, next.length() - 1) : null);
				OutsideServices.json(exchange, 200, answer);
			} else if (path[0].equals("sales") && path.length == 1 && method.equals("POST")) {
				JsonObject sale = JsonParser.parseString(body).getAsJsonObject();
				records.add(string(sale, "transactionNumber"), sale);
				OutsideServices.save(STATE, state);
				OutsideServices.json(exchange, 201, sale);
			} else {
				OutsideServices.json(exchange, 404, "{\"message\":\"Not found\"}");
			}
		}
	}

	/**
	 * The records that match every filter: a date (seconds) matches its day, an amount its value, a
	 * text its text; a customerNumber is looked up in the record's customer too.
	 */
	private static JsonArray matching(JsonObject records, Map<String, String> query) {
		JsonArray found = new JsonArray();
		for (Map.Entry<String, JsonElement> entry : records.entrySet()) {
			JsonObject record = entry.getValue().getAsJsonObject();
			boolean all = true;
			for (Map.Entry<String, String> filter : query.entrySet()) {
				String key = filter.getKey();
				if (key.equals("page")) {
					continue;
				}
				JsonElement value = record.get(key);
				if (value == null && record.has("customer") && record.get("customer").isJsonObject()) {
					value = record.getAsJsonObject("customer").get(key);
				}
				try {
					if (value == null || value.isJsonNull()) {
						all = false;
					} else if (key.endsWith("Date") && value.getAsJsonPrimitive().isNumber()) {
						long day = Long.parseLong(filter.getValue());
						all &= value.getAsLong() >= day && value.getAsLong() < day + 86400;
					} else if (value.getAsJsonPrimitive().isNumber()) {
						all &= value.getAsBigDecimal().compareTo(new BigDecimal(filter.getValue())) == 0;
					} else {
						all &= value.getAsString().equalsIgnoreCase(filter.getValue());
					}
				} catch (RuntimeException e) {
					all = false;
				}
			}
			if (all) {
				found.add(record);
			}
		}
		return found;
	}

	private static String string(JsonObject o, String name) {
		return o.has(name) && !o.get(name).isJsonNull() ? o.get(name).getAsString() : "";
	}
}
