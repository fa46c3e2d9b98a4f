/*
 * Stand-in for Dropbox (https at dropbox.host), as the v2 SDK behind the backup's Dropbox client
 * (com.dropbox.client2) calls it:
 * - POST /2/users/get_current_account: the account of the request's Bearer token.
 * - POST /2/files/upload: the body kept as hosts/dropbox/<account>/<path of Dropbox-API-Arg>; answers
 *   the file's metadata.
 * - POST /2/files/download: the bytes kept at the path of Dropbox-API-Arg, with the file's metadata
 *   in the Dropbox-API-Result header; a path not kept as a file is refused (409, path/not_found or
 *   path/not_file).
 * - GET /oauth2/authorize: the page the browser opens to let the app in; its Allow, with the name of
 *   the account, shows a code. POST /oauth2/token exchanges that code for a new access token.
 * The accounts are kept by access token in hosts/dropbox/accounts.json ({"<token>": "<account name>"},
 * which a person may seed). An unknown or missing token is refused as invalid_access_token.
 */
package standin;

import java.io.File;
import java.io.IOException;
import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.time.Instant;
import java.time.temporal.ChronoUnit;
import java.util.Map;
import java.util.Properties;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

public class Dropbox {

	private static final String ACCOUNTS = "dropbox/accounts";
	private static final File FILES = new File(StoreHosts.HOME, "dropbox");
	/** Codes the authorisation page showed and not yet exchanged, with their account's name. */
	private static final Map<String, String> codes = new ConcurrentHashMap<>();

	public static void start(Properties settings) throws Exception {
		String host = settings.getProperty("dropbox.host");
		if (host == null || host.indexOf(':') < 0) {
			return;
		}
		HttpServer server = StoreHosts.https(Integer.parseInt(host.substring(host.lastIndexOf(':') + 1).trim()));
		server.createContext("/2/", Dropbox::api);
		server.createContext("/oauth2/authorize", Dropbox::authorize);
		server.createContext("/oauth2/token", Dropbox::token);
		server.start();
	}

	private static void api(HttpExchange exchange) throws IOException {
		byte[] body = exchange.getRequestBody().readAllBytes();
		String auth = exchange.getRequestHeaders().getFirst("Authorization");
		JsonObject accounts;
		synchronized (Dropbox.class) {
			accounts = OutsideServices.load(ACCOUNTS);
		}
		String token = auth == null ? "" : auth.replaceFirst("^Bearer ", "");
		if (!accounts.has(token)) {
			JsonObject error = new JsonObject();
			error.addProperty(".tag", "invalid_access_token");
			JsonObject reply = new JsonObject();
			reply.addProperty("error_summary", "invalid_access_token/");
			reply.add("error", error);
			OutsideServices.json(exchange, 401, reply);
			return;
		}
		String name = accounts.get(token).getAsString();
		String route = exchange.getRequestURI().getPath();
		if (route.equals("/2/users/get_current_account")) {
			OutsideServices.json(exchange, 200, account(name));
		} else if (route.equals("/2/files/upload")) {
			JsonObject arg = JsonParser.parseString(exchange.getRequestHeaders().getFirst("Dropbox-API-Arg")).getAsJsonObject();
			String path = arg.get("path").getAsString();
			File file = new File(new File(FILES, name), path);
			file.getParentFile().mkdirs();
			Files.write(file.toPath(), body);
			JsonObject metadata = metadata(name, path, file);
			if (arg.has("client_modified")) {
				metadata.addProperty("client_modified", arg.get("client_modified").getAsString());
			}
			OutsideServices.json(exchange, 200, metadata);
		} else if (route.equals("/2/files/download")) {
			String path = JsonParser.parseString(exchange.getRequestHeaders().getFirst("Dropbox-API-Arg")).getAsJsonObject().get("path").getAsString();
			File file = new File(new File(FILES, name), path);
			if (!file.isFile()) {
				String reason = file.exists() ? "not_file" : "not_found";
				JsonObject lookup = new JsonObject();
				lookup.addProperty(".tag", reason);
				JsonObject error = new JsonObject();
				error.addProperty(".tag", "path");
				error.add("path", lookup);
				JsonObject reply = new JsonObject();
				reply.addProperty("error_summary", "path/" + reason + "/");
				reply.add("error", error);
				OutsideServices.json(exchange, 409, reply);
				return;
			}
			exchange.getResponseHeaders().set("Dropbox-API-Result", metadata(name, path, file).toString());
			StoreHosts.answer(exchange, 200, "application/octet-stream", Files.readAllBytes(file.toPath()));
		} else {
			OutsideServices.json(exchange, 404, null);
		}
	}

	/** The metadata of a kept file of the account, as the upload and the download give it. */
	private static JsonObject metadata(String name, String path, File file) {
		String stored = Instant.ofEpochMilli(file.lastModified()).truncatedTo(ChronoUnit.SECONDS).toString();
		JsonObject metadata = new JsonObject();
		metadata.addProperty("name", file.getName());
		metadata.addProperty("id", "id:" + id(name + path));
		metadata.addProperty("client_modified", stored);
		metadata.addProperty("server_modified", stored);
		metadata.addProperty("rev", Long.toHexString(file.lastModified()));
		metadata.addProperty("size", file.length());
		metadata.addProperty("path_lower", path.toLowerCase());
		metadata.addProperty("path_display", path);
		return metadata;
	}

	/** The account as users/get_current_account gives it, from its name. */
	private static JsonObject account(String name) {
		JsonObject names = new JsonObject();
		names.addProperty("given_name", name);
		names.addProperty("surname", "");
		names.addProperty("familiar_name", name);
		names.addProperty("display_name", name);
		names.addProperty("abbreviated_name", name);
		JsonObject type = new JsonObject();
		type.addProperty(".tag", "basic");
		JsonObject root = new JsonObject();
		root.addProperty(".tag", "user");
		root.addProperty("root_namespace_id", id(name));
		root.addProperty("home_namespace_id", id(name));
		JsonObject account = new JsonObject();
		account.addProperty("account_id", id(name));
		account.add("name", names);
		account.addProperty("email", "");
		account.addProperty("email_verified", false);
		account.addProperty("disabled", false);
		account.addProperty("locale", "en");
		account.addProperty("referral_link", "");
		account.addProperty("is_paired", false);
		account.add("account_type", type);
		account.add("root_info", root);
		return account;
	}

	/** The page that lets the app in: a form for the account's name, whose Allow shows a code. */
	private static void authorize(HttpExchange exchange) throws IOException {
		String page;
		if ("POST".equals(exchange.getRequestMethod())) {
			String code = UUID.randomUUID().toString();
			codes.put(code, OutsideServices.form(StoreHosts.body(exchange)).getOrDefault("account", ""));
			page = "<p>Enter this code in the app:</p><p><b>" + code + "</b></p>";
		} else {
			page = "<p>The register's backup asks to use your Dropbox.</p><form method=\"post\">Account: <input name=\"account\">"
					+ " <input type=\"submit\" value=\"Allow\"></form>";
		}
		StoreHosts.answer(exchange, 200, "text/html; charset=utf-8",
				"<html><head><title>Dropbox</title></head><body><h1>Dropbox</h1>" + page + "</body></html>");
	}

	/** Exchanges a code of the authorisation page for a new access token of its account. */
	private static void token(HttpExchange exchange) throws IOException {
		String name = codes.remove(OutsideServices.form(StoreHosts.body(exchange)).getOrDefault("code", ""));
		JsonObject reply = new JsonObject();
		if (name == null) {
			reply.addProperty("error", "invalid_grant");
			reply.addProperty("error_description", "code doesn't exist or has expired");
			OutsideServices.json(exchange, 400, reply);
			return;
		}
		String token = UUID.randomUUID().toString().replace("-", "");
		synchronized (Dropbox.class) {
			JsonObject accounts = OutsideServices.load(ACCOUNTS);
			accounts.addProperty(token, name);
			OutsideServices.save(ACCOUNTS, accounts);
		}
		reply.addProperty("access_token", token);
		reply.addProperty("token_type", "bearer");
		reply.addProperty("uid", id(name));
		reply.addProperty("account_id", id(name));
		OutsideServices.json(exchange, 200, reply);
	}

	/** A stable id of 40 hex characters for the text (the SHA-1 of it). */
	private static String id(String text) {
		try {
			byte[] digest = MessageDigest.getInstance("SHA-1").digest(text.getBytes(StandardCharsets.UTF_8));
			return String.format("%040x", new BigInteger(1, digest));
		} catch (NoSuchAlgorithmException e) {
			throw new IllegalStateException(e);
		}
	}
}
