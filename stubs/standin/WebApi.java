/*
 * Stand-in for the platform's web API (https at api.server.domain), as the register calls it:
 * - POST /webpos/services/mPOS/authorize/ebt/: the EBT eligibility of the items sent, from the central
 *   server's data (an item is eligible when its department has EbtFlag 1); the eligible amount is the
 *   total of the eligible lines.
 * - POST /webpos/services/mPOS/syncpostransactions/ and /timecardsync/: the register's transactions
 *   and time cards (lists of rows by table name), counted per register key in hosts/webapi.json;
 *   HTTP 200 for a readable body.
 * - GET /webpos/services/mPOS/register/{user}/{password}/{domain}/{register}/: the install's register
 *   sign-in. The user is checked against the central server's users, but no licence key is given:
 *   the answer never carries one.
 */
package standin;

import java.io.IOException;
import java.math.BigDecimal;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.Map;
import java.util.Properties;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

public class WebApi {

	private static final String PATH = "/webpos/services/mPOS/";
	private static Properties settings;

	public static void start(Properties s) throws Exception {
		settings = s;
		String domain = s.getProperty("api.server.domain");
		if (domain == null || domain.indexOf(':') < 0) {
			return;
		}
		HttpServer server = StoreHosts.https(Integer.parseInt(domain.substring(domain.lastIndexOf(':') + 1).trim()));
		server.createContext(PATH + "authorize/ebt/", WebApi::ebt);
		server.createContext(PATH + "syncpostransactions/", WebApi::sync);
		server.createContext(PATH + "timecardsync/", WebApi::sync);
		server.createContext(PATH + "register/", WebApi::register);
		server.start();
	}

	private static void ebt(HttpExchange exchange) throws IOException {
		JsonObject request;
		try {
			request = JsonParser.parseString(StoreHosts.body(exchange)).getAsJsonObject();
		} catch (RuntimeException e) {
			OutsideServices.json(exchange, 400, status("1", "Unreadable request"));
			return;
		}
		BigDecimal eligible = BigDecimal.ZERO;
		JsonArray items = request.has("items") ? request.getAsJsonArray("items") : new JsonArray();
		try (Connection c = StoreHosts.database(settings);
				PreparedStatement ps = c.prepareStatement(
						"SELECT d.EbtFlag FROM item i JOIN department d ON d.DepartmentID = i.DepartmentID WHERE i.ItemID = ?")) {
			for (JsonElement element : items) {
				JsonObject item = element.getAsJsonObject();
				ps.setString(1, item.get("itemID").getAsString());
				ResultSet rs = ps.executeQuery();
				boolean yes = rs.next() && rs.getInt(1) == 1;
				item.addProperty("eligible", String.valueOf(yes));
				if (yes) {
					eligible = eligible.add(item.get("totalAmount").getAsBigDecimal());
				}
			}
		} catch (Exception e) {
			OutsideServices.json(exchange, 500, status("2", "Eligibility not available: " + e.getMessage()));
			return;
		}
		request.addProperty("eligibleAmount", eligible);
		JsonObject answer = status("0", "Success");
		answer.add("result", request);
		OutsideServices.json(exchange, 200, answer);
	}

	private static void sync(HttpExchange exchange) throws IOException {
		String key = String.valueOf(exchange.getRequestHeaders().getFirst("Authentication-Key"));
		int rows;
		try {
			rows = rows(JsonParser.parseString(StoreHosts.body(exchange)).getAsJsonObject());
		} catch (RuntimeException e) {
			OutsideServices.json(exchange, 400, status("1", "Unreadable request"));
			return;
		}
		String kind = exchange.getRequestURI().getPath().substring(PATH.length()).replace("/", "");
		synchronized (WebApi.class) {
			JsonObject state = OutsideServices.load("webapi");
			JsonObject counts = OutsideServices.member(OutsideServices.member(state, kind), key);
			counts.addProperty("requests", (counts.has("requests") ? counts.get("requests").getAsInt() : 0) + 1);
			counts.addProperty("rows", (counts.has("rows") ? counts.get("rows").getAsInt() : 0) + rows);
			OutsideServices.save("webapi", state);
		}
		JsonObject answer = status("0", "Success");
		answer.addProperty("rows", rows);
		OutsideServices.json(exchange, 200, answer);
	}

	/** The count of rows of the lists (by table name) inside the body, at any depth of objects. */
	private static int rows(JsonElement element) {
		int rows = 0;
		if (element.isJsonArray()) {
			rows = element.getAsJsonArray().size();
		} else if (element.isJsonObject()) {
			for (Map.Entry<String, JsonElement> member : element.getAsJsonObject().entrySet()) {
				rows += rows(member.getValue());
			}
		}
		return rows;
	}

	private static void register(HttpExchange exchange) throws IOException {
		String[] parts = exchange.getRequestURI().getPath().substring((PATH + "register/").length()).split("/");
		boolean known = false;
		if (parts.length >= 2) {
			try (Connection c = StoreHosts.database(settings);
					PreparedStatement ps = c.prepareStatement("SELECT 1 FROM user WHERE UserName = ? AND Password = MD5(?)")) {
				ps.setString(1, parts[0]);
				ps.setString(2, parts[1]);
				known = ps.executeQuery().next();
			} catch (Exception e) {
				known = false;
			}
		}
		OutsideServices.json(exchange, known ? 403 : 401, status(known ? "3" : "4",
				known ? "No licence key is given to this register" : "Unknown user or password"));
	}

	private static JsonObject status(String code, String message) {
		JsonObject status = new JsonObject();
		status.addProperty("code", code);
		status.addProperty("message", message);
		JsonObject answer = new JsonObject();
		answer.add("status", status);
		return answer;
	}
}
