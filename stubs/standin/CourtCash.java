/*
 * Stand-in for the Court Cash (VenueNext) service at the register's pos_configuration
 * VENUE_NEXT_API_URL (read from the register's database at start; http://127.0.0.1:8096/courtcash
 * when the register has none yet). It keeps a balance per QR code (hosts/courtcash.json, put there
 * by the venue, by hand here): POST .../redeem takes up to the amount asked from the balance and
 * answers the approvedAmount; .../refund and .../void give the amount back. An unknown QR code, an
 * empty balance or an unreadable request is declined with its message.
 */
package standin;

import java.io.IOException;
import java.math.BigDecimal;
import java.net.URI;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.Properties;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

public class CourtCash {

	private static final String STATE = "courtcash";
	public static final String DEFAULT_URL = "http://127.0.0.1:8096/courtcash";

	public static void start(Properties settings) throws Exception {
		String url = DEFAULT_URL;
		try (Connection c = DriverManager.getConnection("jdbc:mysql://" + settings.getProperty("db.location") + ":3306/"
				+ settings.getProperty("db.name") + "?useSSL=false", settings.getProperty("db.user.name"), settings.getProperty("db.user.password"));
				PreparedStatement ps = c.prepareStatement("SELECT configuration_value FROM pos_configuration WHERE configuration_name = 'VENUE_NEXT_API_URL'")) {
			ResultSet rs = ps.executeQuery();
			if (rs.next() && rs.getString(1) != null && rs.getString(1).trim().length() > 0) {
				url = rs.getString(1).trim();
			}
		} catch (Exception e) {
			// the register's database is not there yet: the default address
		}
		URI uri = URI.create(url);
		HttpServer server = StoreHosts.http(uri.getPort());
		server.createContext(uri.getPath().endsWith("/") ? uri.getPath() : uri.getPath() + "/", CourtCash::answer);
		server.start();
	}

	private static void answer(HttpExchange exchange) throws IOException {
		String path = exchange.getRequestURI().getPath();
		String operation = path.substring(path.lastIndexOf('/') + 1);
		JsonObject reply = new JsonObject();
		synchronized (CourtCash.class) {
			JsonObject state = OutsideServices.load(STATE);
			JsonObject balances = OutsideServices.member(state, "balances");
			BigDecimal amount;
			String qr;
			try {
				JsonObject request = JsonParser.parseString(StoreHosts.body(exchange)).getAsJsonObject();
				qr = request.get("qrCode").getAsString();
				amount = new BigDecimal(request.get("amount").getAsString()).abs();
			} catch (RuntimeException e) {
				decline(exchange, reply, 400, "unreadable request");
				return;
			}
			if (!balances.has(qr)) {
				decline(exchange, reply, 200, "unknown QR code " + qr);
				return;
			}
			BigDecimal balance = balances.get(qr).getAsBigDecimal();
			BigDecimal approved;
			if (operation.equals("redeem")) {
				approved = amount.min(balance);
				if (approved.signum() <= 0) {
					decline(exchange, reply, 200, "no balance");
					return;
				}
				balance = balance.subtract(approved);
			} else if (operation.equals("refund") || operation.equals("void")) {
				approved = amount;
				balance = balance.add(amount);
			} else {
				decline(exchange, reply, 404, "unknown operation " + operation);
				return;
			}
			balances.addProperty(qr, balance.setScale(2));
			OutsideServices.save(STATE, state);
			reply.addProperty("status", "APPROVED");
			reply.addProperty("approvedAmount", approved.setScale(2));
			reply.addProperty("balance", balance.setScale(2));
		}
		OutsideServices.json(exchange, 200, reply);
	}

	private static void decline(HttpExchange exchange, JsonObject reply, int status, String message) throws IOException {
		reply.addProperty("status", "DECLINED");
		reply.addProperty("approvedAmount", 0);
		reply.addProperty("message", message);
		OutsideServices.json(exchange, status, reply);
	}
}
