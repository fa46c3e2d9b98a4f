/*
 * Stand-in for the card gateways and payment terminals that the register's tenders and Close Batch
 * reach over the network (outside services, not rebuilt here). One handler answers by the request's
 * own form, so one address serves every gateway:
 *   - Authorize.Net-style form POST (x_login, x_type ...): "~"-delimited answer (card-present or not);
 *   - Norse XML (<interface_driver>: cards, returns of an order, checks);  - TSYS XML (<TransNox_API_Interface>: CardRQ, BatchCloseRQ);
 *   - Velocity semi-integrated terminal XML (<DETAIL>);
 *   - SmartPayments (and the gateways reached through its client) by its HTTP POST binding
 *     (<endpoint>/ProcessCreditCard, ProcessDebitCard ... with a form): <Response> XML;
 *   - the PAYGISTIX client program (GET <url>/sale/, /credit/, /DebitCardCredit/, /captureall/ with
 *     Username, Password, Amount, FileName ...): its result is written to the file FileName names;
 *   - PAX terminal over HTTP (GET "?" + Base64 frame T00/T02/T04, B00, R02; answer STX ... ETX LRC).
 * It listens on 127.0.0.1:8093 (http), 8446 (https) and 10009 (the PAX terminal's port), and on every
 * other 127.0.0.1/localhost port that the register's gateway rows (whitelist.url,
 * authrizedotnetsettings.Url) name when it starts. PCCharge (localhost:31419 and its User1.INX/OUX
 * files) is PCChargeHost.
 *
 * Every card has a limit of CARD_LIMIT kept as state (charges less credits); a charge over what is
 * left, an invalid number (Luhn), an expired card or an unknown referenced transaction is declined.
 * The PAX and Velocity terminals read the card that is presented to them (TERMINAL_CARD).
 */
package standin;

import java.math.BigDecimal;
import java.net.BindException;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.sql.Connection;
import java.sql.ResultSet;
import java.text.SimpleDateFormat;
import java.util.Base64;
import java.util.Date;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Properties;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

public class CardGateways {

	public static final int HTTP_PORT = 8093, HTTPS_PORT = 8446, PAX_PORT = 10009;
	public static final BigDecimal CARD_LIMIT = new BigDecimal("1000.00");
	/** The card the terminals read when a payment is made on them. */
	public static final String TERMINAL_CARD = "4111111111111111";

	private static final char STX = 2, ETX = 3, FS = 0x1C, US = 0x1F;

	/** One approved transaction. */
	static class Txn {
		final String id, card, kind;
		BigDecimal amount, credited = BigDecimal.ZERO;
		boolean voided;

		Txn(String id, String card, String kind, BigDecimal amount) {
			this.id = id;
			this.card = card;
			this.kind = kind;
			this.amount = amount;
		}
	}

	static final Map<String, Txn> TXNS = new ConcurrentHashMap<>();
	/** What each card has been charged (less credits). */
	static final Map<String, BigDecimal> SPENT = new ConcurrentHashMap<>();
	/** The open batch of each gateway or terminal: its transactions, in order. */
	static final Map<String, Map<String, Txn>> BATCHES = new ConcurrentHashMap<>();
	private static long nextId = 60000001L;
	private static int batchNumber = 1;
	private static final Set<Integer> PORTS = new HashSet<>();

	/** Starts the gateways at their ports and at the ports that the register's gateway rows give. */
	public static void start(Properties settings) throws Exception {
		listen(HTTP_PORT, false);
		listen(HTTPS_PORT, true);
		listen(PAX_PORT, false);
		try (Connection c = java.sql.DriverManager.getConnection("jdbc:mysql://" + settings.getProperty("db.location", "localhost")
				+ ":3306/" + settings.getProperty("db.name", "POS") + "?useSSL=false", settings.getProperty("db.user.name"),
				settings.getProperty("db.user.password"));
				ResultSet rows = c.createStatement().executeQuery("select url from whitelist union select Url from authrizedotnetsettings")) {
			while (rows.next()) {
				String url = rows.getString(1) == null ? "" : rows.getString(1).trim();
				URI uri = URI.create(url.contains("://") ? url : "http://" + url.replace("?", ""));
				if (("127.0.0.1".equals(uri.getHost()) || "localhost".equals(uri.getHost())) && uri.getPort() > 0) {
					listen(uri.getPort(), "https".equalsIgnoreCase(uri.getScheme()));
				}
			}
		} catch (Exception e) {
			System.err.println("Card gateways: the register's gateway rows were not read: " + e);
		}
		PCChargeHost.start();
	}

	private static synchronized void listen(int port, boolean tls) throws Exception {
		if (!PORTS.add(port)) {
			return;
		}
		try {
			HttpServer server = tls ? StoreHosts.https(port) : StoreHosts.http(port);
			server.createContext("/", CardGateways::handle);
			server.start();
		} catch (BindException e) {
			System.err.println("Card gateways: port " + port + " is taken");
		}
	}

	static void handle(HttpExchange exchange) {
		try {
			String query = exchange.getRequestURI().getRawQuery();
			String body = StoreHosts.body(exchange);
			if (query != null && query.contains("FileName=")) {
				String path = exchange.getRequestURI().getPath();
				StoreHosts.answer(exchange, 200, "text/plain", "OK");
				paygistix(path.replaceAll("^.*/([A-Za-z]+)/?$", "$1"), form(query));
			} else if (body.isEmpty() && query != null) {
				byte[] frame = Base64.getDecoder().decode(query);
				StoreHosts.answer(exchange, 200, "application/octet-stream", pax(new String(frame, StandardCharsets.ISO_8859_1)).getBytes(StandardCharsets.ISO_8859_1));
			} else if (body.contains("<interface_driver>")) {
				StoreHosts.answer(exchange, 200, "text/xml", norse(body));
			} else if (body.contains("<TransNox_API_Interface>")) {
				StoreHosts.answer(exchange, 200, "text/xml", tsys(body));
			} else if (body.contains("<DETAIL>")) {
				StoreHosts.answer(exchange, 200, "text/xml", velocity(body));
			} else if (body.contains("UserName=")) {
				String path = exchange.getRequestURI().getPath();
				StoreHosts.answer(exchange, 200, "text/xml", smartPayments(path.substring(path.lastIndexOf('/') + 1), form(body)));
			} else if (body.contains("x_login=")) {
				StoreHosts.answer(exchange, 200, "text/plain", authNet(form(body)));
			} else {
				StoreHosts.answer(exchange, 400, "text/plain", "Unknown request");
			}
		} catch (Exception e) {
			e.printStackTrace();
			try {
				StoreHosts.answer(exchange, 500, "text/plain", String.valueOf(e));
			} catch (Exception ignored) {
				exchange.close();
			}
		}
	}

	// ------------------------------------------------------------------ shared card rules

	/** Why the card cannot pay the amount, or null when it can. */
	static synchronized String refusal(String card, String expiry, BigDecimal amount) {
		if (card == null || !card.matches("\\d{12,19}") || !luhn(card)) {
			return "The credit card number is invalid.";
		}
		if (expiry != null && expired(expiry)) {
			return "The credit card has expired.";
		}
		if (amount.signum() <= 0) {
			return "A valid amount is required.";
		}
		// Every card is held to the same fixed CARD_LIMIT, counted from what SPENT holds, unlike a
		// real card network, where the issuing bank decides whether to approve. For example, with
		// 950.00 already charged to a card, a 60.00 sale gives 1010.00, which is over 1000.00, so
		// it is declined, while a 50.00 sale is approved.
		if (SPENT.getOrDefault(card, BigDecimal.ZERO).add(amount).compareTo(CARD_LIMIT) > 0) {
			return "This transaction has been declined.";
		}
		return null;
	}

	/** Records an approved charge (or credit, with a negative amount) and gives it its id. */
	static synchronized Txn record(String gateway, String card, String kind, BigDecimal amount) {
		Txn t = new Txn(String.valueOf(nextId++), card, kind, amount);
		TXNS.put(t.id, t);
		if (card != null) {
			SPENT.merge(card, amount, BigDecimal::add);
		}
		BATCHES.computeIfAbsent(gateway, g -> new LinkedHashMap<>()).put(t.id, t);
		return t;
	}

	static boolean luhn(String number) {
		int sum = 0;
		for (int i = 0; i < number.length(); i++) {
			int d = number.charAt(number.length() - 1 - i) - '0';
			if (i % 2 == 1) {
				d = d * 2 > 9 ? d * 2 - 9 : d * 2;
			}
			sum += d;
		}
		return sum % 10 == 0;
	}

	/** MMYY (or MM/YY) before this month; callers turn a track's YYMM into MMYY first. */
	static boolean expired(String expiry) {
		String e = expiry.replaceAll("\\D", "");
		if (e.length() != 4) {
			return true;
		}
		int month = Integer.parseInt(e.substring(0, 2)), year = 2000 + Integer.parseInt(e.substring(2));
		String now = new SimpleDateFormat("yyyyMM").format(new Date());
		return month < 1 || month > 12 || year * 100 + month < Integer.parseInt(now);
	}

	static String cardType(String card) {
		if (card.startsWith("4")) {
			return "Visa";
		}
		if (card.matches("5[1-5].*|2[2-7].*")) {
			return "MasterCard";
		}
		if (card.matches("3[47].*")) {
			return "American Express";
		}
		if (card.matches("6011.*|65.*|64[4-9].*")) {
			return "Discover";
		}
		return "Other";
	}

	static String authCode(String id) {
		return Long.toString(Math.abs((long) id.hashCode() * 7919L) % 2176782336L, 36).toUpperCase();
	}

	static BigDecimal amount(String text) {
		try {
			return new BigDecimal(text.trim()).setScale(2, BigDecimal.ROUND_HALF_UP);
		} catch (Exception e) {
			return BigDecimal.ZERO;
		}
	}

	static String last4(String card) {
		return card == null || card.length() < 4 ? "" : card.substring(card.length() - 4);
	}

	// ------------------------------------------------------------------ AUTH.NET-style

	static Map<String, String> form(String body) throws Exception {
		Map<String, String> fields = new LinkedHashMap<>();
		for (String pair : body.split("&")) {
			int eq = pair.indexOf('=');
			if (eq > 0) {
				fields.put(pair.substring(0, eq), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
			}
		}
		return fields;
	}

	/** The "~"-delimited answer: response code 1 approved, 2 declined, 3 error; reason code and text. */
	static synchronized String authNet(Map<String, String> f) throws Exception {
		String type = f.getOrDefault("x_type", "AUTH_CAPTURE").toUpperCase();
		BigDecimal amount = amount(f.getOrDefault("x_amount", ""));
		String card = f.get("x_card_num"), expiry = f.get("x_exp_date");
		String track = f.containsKey("x_track1") ? f.get("x_track1") : f.get("x_track2");
		if (track != null) {
			Matcher m = Pattern.compile("^%?B?(\\d{12,19})(?:\\^[^^]*\\^|=)(\\d{2})(\\d{2})").matcher(track);
			card = m.find() ? m.group(1) : "";
			expiry = m.find(0) ? m.group(3) + m.group(2) : null;
		}
		String code = "1", reason = "1", text = "This transaction has been approved.", id = "0", auth = "";
		Txn txn = null;
		// Any non-empty x_login and x_tran_key pass this check, unlike Authorize.Net, which also
		// refuses a login ID and transaction key that do not belong to an active merchant account.
		// Only a missing or empty value gives reason 13 here.
		if (f.getOrDefault("x_login", "").isEmpty() || f.getOrDefault("x_tran_key", "").isEmpty()) {
			code = "3"; reason = "13"; text = "The merchant API Login ID is invalid or the account is inactive.";
		} else if ("ECHECK".equalsIgnoreCase(f.get("x_method"))) {
			card = null;
			if (!abaValid(f.getOrDefault("x_bank_aba_code", ""))) {
				code = "3"; reason = "9"; text = "The ABA code is invalid.";
			} else if (!f.getOrDefault("x_bank_acct_num", "").matches("\\d{4,17}")) {
				code = "3"; reason = "10"; text = "The account number is invalid.";
			} else if (amount.signum() <= 0) {
				code = "3"; reason = "5"; text = "A valid amount is required.";
			} else {
				txn = record("AUTH.NET", null, "CREDIT".equals(type) ? "ECHECK CREDIT" : "ECHECK", "CREDIT".equals(type) ? amount.negate() : amount);
			}
		} else if (type.equals("PRIOR_AUTH_CAPTURE") || type.equals("VOID") || (type.equals("CREDIT") && !f.getOrDefault("x_trans_id", "").isEmpty())) {
			Txn old = TXNS.get(f.getOrDefault("x_trans_id", ""));
			if (old == null || old.voided || old.amount.signum() < 0) {
				code = "3"; reason = "16"; text = "The transaction cannot be found.";
			} else if (type.equals("VOID")) {
				old.voided = true;
				SPENT.merge(old.card, old.amount.negate(), BigDecimal::add);
				txn = old;
			} else if (type.equals("CREDIT")) {
				if (old.credited.add(amount).compareTo(old.amount) > 0 || amount.signum() <= 0) {
					code = "3"; reason = "55"; text = "The sum of credits against the referenced transaction would exceed the original debit amount.";
				} else {
					old.credited = old.credited.add(amount);
					txn = record("AUTH.NET", old.card, "CREDIT", amount.negate());
				}
			} else {
				// the capture again with a new amount (a tip): what it adds must fit the card's limit
				BigDecimal more = amount.subtract(old.amount);
				if (more.signum() > 0 && SPENT.getOrDefault(old.card, BigDecimal.ZERO).add(more).compareTo(CARD_LIMIT) > 0) {
					code = "2"; reason = "2"; text = "This transaction has been declined.";
				} else {
					SPENT.merge(old.card, more, BigDecimal::add);
					old.amount = amount;
					txn = old;
				}
			}
			card = txn == null ? card : txn.card;
		} else {
			String refusal = refusal(card, track != null && expiry == null ? "" : expiry, amount);
			if (type.equals("CREDIT") && refusal != null && refusal.contains("declined")) {
				refusal = null; // an unlinked credit gives back, it does not spend
			}
			if (refusal != null) {
				code = refusal.contains("declined") ? "2" : "3";
				reason = refusal.contains("declined") ? "2" : refusal.contains("expired") ? "8" : refusal.contains("amount") ? "5" : "6";
				text = refusal;
			} else {
				txn = record("AUTH.NET", card, type, type.equals("CREDIT") ? amount.negate() : amount);
			}
		}
		if (txn != null) {
			id = txn.id;
			auth = txn.card == null || type.equals("CREDIT") ? "" : authCode(id);
		}
		String hash = md5(f.getOrDefault("x_login", "") + id + amount.toPlainString()).toUpperCase();
		String cardTypeName = card == null || card.isEmpty() ? "" : cardType(card);
		String account = card == null || card.isEmpty() ? "" : "XXXX" + last4(card);
		String delim = f.getOrDefault("x_delim_char", ",");
		String[] answer;
		if (f.containsKey("x_cpversion")) {
			answer = new String[25];
			answer[0] = f.get("x_cpversion"); answer[1] = code; answer[2] = reason; answer[3] = text; answer[4] = auth;
			answer[5] = "P"; answer[7] = id; answer[8] = hash; answer[20] = account; answer[21] = cardTypeName;
		} else {
			answer = new String[68];
			answer[0] = code; answer[1] = "1"; answer[2] = reason; answer[3] = text; answer[4] = auth; answer[5] = "P";
			answer[6] = id; answer[9] = amount.toPlainString(); answer[10] = f.getOrDefault("x_method", "CC");
			answer[11] = type.toLowerCase().replace('_', ' '); answer[13] = f.get("x_first_name"); answer[14] = f.get("x_last_name");
			answer[37] = hash; answer[50] = account; answer[51] = cardTypeName;
		}
		StringBuilder out = new StringBuilder();
		for (int i = 0; i < answer.length; i++) {
			out.append(i == 0 ? "" : delim).append(answer[i] == null ? "" : answer[i]);
		}
		return out.toString();
	}

	static boolean abaValid(String aba) {
		if (!aba.matches("\\d{9}")) {
			return false;
		}
		int[] w = { 3, 7, 1 };
		int sum = 0;
		for (int i = 0; i < 9; i++) {
			sum += (aba.charAt(i) - '0') * w[i % 3];
		}
		return sum % 10 == 0;
	}

	static String md5(String text) throws Exception {
		StringBuilder hex = new StringBuilder();
		for (byte b : MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8))) {
			hex.append(String.format("%02x", b));
		}
		return hex.toString();
	}

	// ------------------------------------------------------------------ SmartPayments

	/** Result 0 approved, 12 declined, 23 invalid card, 24 invalid expiry, 26 invalid PIN, 1000 unknown operation. */
	static synchronized String smartPayments(String operation, Map<String, String> f) {
		String trans = f.getOrDefault("TransType", "Sale"), card = f.getOrDefault("CardNum", "");
		BigDecimal amount = amount(f.getOrDefault("Amount", "")).add(amount(f.getOrDefault("CashBackAmt", "0")));
		boolean ret = trans.equalsIgnoreCase("Return") || trans.equalsIgnoreCase("Refund");
		int result = 0;
		String message = "Approved";
		Txn t = null;
		if (!operation.matches("ProcessCreditCard|ProcessDebitCard|ProcessEBTCard")) {
			result = 1000;
			message = "Operation not supported";
		} else if (f.getOrDefault("UserName", "").isEmpty()) {
			// Only an empty UserName is refused. No password is checked, unlike a SmartPayments
			// host, which refuses credentials it does not know.
			result = 1;
			message = "Invalid user name or password";
		} else if (!operation.equals("ProcessCreditCard") && f.getOrDefault("Pin", "").isEmpty()) {
			result = 26;
			message = "Invalid PIN";
		} else {
			String refusal = refusal(card, f.getOrDefault("ExpDate", ""), amount);
			if (ret && refusal != null && refusal.contains("declined")) {
				refusal = null;
			}
			if (refusal != null) {
				result = refusal.contains("declined") ? 12 : refusal.contains("expired") ? 24 : 23;
				message = refusal;
			} else {
				t = record("SmartPayments", card, operation.replace("Process", "").replace("Card", "").toUpperCase(), ret ? amount.negate() : amount);
			}
		}
		return "<?xml version=\"1.0\" encoding=\"utf-8\"?><Response xmlns=\"http://TPISoft.com/SmartPayments/\"><Result>" + result
				+ "</Result><RespMSG>" + esc(message) + "</RespMSG><Message>" + (t == null ? "" : "AP") + "</Message><AuthCode>"
				+ (t == null ? "" : authCode(t.id)) + "</AuthCode><PNRef>" + (t == null ? "" : t.id) + "</PNRef><HostCode>"
				+ (t == null ? "" : "H" + t.id) + "</HostCode><ExtData>" + (t == null ? "" : "CardType=" + cardType(card) + ",Amount=" + amount.toPlainString())
				+ "</ExtData></Response>";
	}

	// ------------------------------------------------------------------ PAYGISTIX client

	/** Writes the result file: name=value pairs joined by "&" (by "," for captureall). Status 0 approved. */
	static synchronized void paygistix(String operation, Map<String, String> q) throws Exception {
		String result;
		// Only an empty Username is refused, and the password is not read, unlike a real gateway
		// account, which checks both.
		if (q.getOrDefault("Username", "").isEmpty()) {
			result = "Status=1&Message=Invalid user name or password";
		} else if (operation.equalsIgnoreCase("captureall")) {
			Map<String, Txn> batch = BATCHES.remove("PAYGISTIX");
			int count = 0;
			BigDecimal total = BigDecimal.ZERO;
			for (Txn t : batch == null ? new LinkedHashMap<String, Txn>().values() : batch.values()) {
				count++;
				total = total.add(t.amount);
			}
			String number = String.valueOf(batchNumber++);
			result = "Status=0,Message=Approved,AuthCode=" + authCode(number) + ",Net_Amount=" + total.movePointRight(2).toBigInteger() + ",Net_Count="
					+ count + ",BatchNum=" + number + ",Settle_DT=" + new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
		} else {
			BigDecimal amount = amount(q.getOrDefault("Amount", ""));
			boolean ret = !operation.equalsIgnoreCase("sale");
			String tender = "EBT".equalsIgnoreCase(q.get("TenderType")) ? "EBT" : "debit".equalsIgnoreCase(q.get("creditordebit")) || operation.startsWith("Debit") ? "DEBIT" : "CREDIT";
			// Every sale is charged to TERMINAL_CARD against its shared limit, unlike a real card
			// reader, which charges whatever card the customer presents. A return skips the card
			// rules and needs only an amount above zero.
			String refusal = ret ? (amount.signum() > 0 ? null : "A valid amount is required.") : refusal(TERMINAL_CARD, null, amount);
			if (refusal != null) {
				result = "Status=12&Message=" + refusal + "&Amount=" + amount.toPlainString();
			} else {
				Txn t = record("PAYGISTIX", TERMINAL_CARD, tender, ret ? amount.negate() : amount);
				result = "Status=0&Message=APPROVED&AuthCode=" + authCode(t.id) + "&PNRef=" + t.id + "&Last4=" + last4(TERMINAL_CARD) + "&CardType="
						+ cardType(TERMINAL_CARD).toUpperCase() + "&Name=CARDHOLDER/TEST&Amount=" + amount.toPlainString();
			}
		}
		// written whole before it appears: the register reads the file as soon as it exists
		java.nio.file.Path file = java.nio.file.Paths.get(q.get("FileName")), part = java.nio.file.Paths.get(q.get("FileName") + ".part");
		java.nio.file.Files.write(part, result.getBytes(StandardCharsets.UTF_8));
		java.nio.file.Files.move(part, file, java.nio.file.StandardCopyOption.ATOMIC_MOVE, java.nio.file.StandardCopyOption.REPLACE_EXISTING);
	}

	// ------------------------------------------------------------------ Norse checks

	/** The text of the first element of the name that has one (a request may repeat an element empty). */
	static String tag(String xml, String name) {
		Matcher m = Pattern.compile("<" + name + ">([^<]*)</" + name + ">").matcher(xml);
		while (m.find()) {
			if (!m.group(1).trim().isEmpty()) {
				return m.group(1).replace("&lt;", "<").replace("&gt;", ">").replace("&quot;", "\"").replace("&apos;", "'").replace("&amp;", "&");
			}
		}
		return "";
	}

	static String esc(String text) {
		return text == null ? "" : text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
	}

	/**
	 * Cards (ccnum or swipedata: service 2 sale, 11 debit sale, 26 debit return), the return of an earlier
	 * order (orderkeyid / historykeyid, service 4) and checks (ckaba, ckacct: service 2 sale, 4 return;
	 * each check once). Status "Approved" or "Declined" with the reason in result.
	 */
	static synchronized String norse(String xml) {
		String service = tag(xml, "service");
		BigDecimal amount = amount(tag(xml, "amount"));
		String status = "Declined", result, name = tag(xml, xml.contains("<ccname>") ? "ccname" : "ckname");
		Txn t = null;
		// Any non-empty acctid is taken as a valid merchant account. Nothing else about the
		// merchant is checked, unlike the real gateway, which accepts only accounts it knows.
		if (tag(xml, "acctid").isEmpty()) {
			result = "INVALID ACCOUNT ID";
		} else if (xml.contains("<ccnum>") || xml.contains("<swipedata>")) {
			String card = tag(xml, "ccnum"), year = tag(xml, "expyear"), expiry = tag(xml, "expmon") + (year.length() > 2 ? year.substring(year.length() - 2) : year);
			java.util.regex.Matcher m = Pattern.compile("(\\d{12,19})=(\\d{2})(\\d{2})").matcher(tag(xml, "swipedata"));
			if (m.find()) {
				card = m.group(1);
				expiry = m.group(3) + m.group(2);
			}
			boolean ret = service.equals("26") || service.equals("4");
			String refusal = refusal(card, expiry, amount);
			result = refusal == null || (ret && refusal.contains("declined")) ? "APPROVED" : refusal.toUpperCase();
			if (result.equals("APPROVED")) {
				t = record("Norse", card, service.matches("11|26") ? "DEBIT" : "CREDIT", ret ? amount.negate() : amount);
			}
		} else if (xml.contains("<orderkeyid>")) {
			String order = tag(xml, "orderkeyid"), history = tag(xml, "historykeyid");
			Txn old = TXNS.values().stream().filter(x -> ("O" + x.id).equals(order) || x.id.equals(history) || x.id.replaceFirst("0", "").equals(history))
					.findFirst().orElse(null);
			if (old == null || old.voided) {
				result = "ORDER NOT FOUND";
			} else if (old.credited.add(amount).compareTo(old.amount) > 0 || amount.signum() <= 0) {
				result = "AMOUNT EXCEEDS ORIGINAL";
			} else {
				old.credited = old.credited.add(amount);
				t = record("Norse", old.card, old.kind, amount.negate());
				result = "APPROVED";
			}
		} else {
			String aba = tag(xml, "ckaba"), acct = tag(xml, "ckacct"), check = aba + ":" + acct + ":" + tag(xml, "ckno");
			if (!abaValid(aba)) {
				result = "INVALID ROUTING NUMBER";
			} else if (!acct.matches("\\d{4,17}")) {
				result = "INVALID CHECKING ACCOUNT";
			} else if (amount.signum() <= 0) {
				result = "INVALID AMOUNT";
			} else if ("2".equals(service) && TXNS.values().stream().anyMatch(x -> check.equals(x.card) && x.amount.signum() > 0)) {
				result = "DUPLICATE CHECK";
			} else {
				t = record("Norse", check, "CHECK", "4".equals(service) ? amount.negate() : amount);
				result = "APPROVED";
			}
		}
		if (t != null) {
			status = "Approved";
		}
		String id = t == null ? "" : t.id, order = t == null ? "" : "O" + t.id;
		return "<?xml version='1.0'?><interface_driver><trans_catalog><transaction name='" + (xml.contains("<ck") ? "check" : "creditcard")
				+ "'><outputs><status>" + status + "</status><accountname>" + esc(name) + "</accountname><result>" + result + "</result><authcode>"
				+ (t == null ? "" : authCode(id)) + "</authcode><historyid>" + id + "</historyid><orderid>" + order + "</orderid><refcode>" + id
				+ "</refcode><total>" + amount.toPlainString() + "</total><merchantordernumber>" + order
				+ "</merchantordernumber><avsresult></avsresult><cvv2result></cvv2result><duplicate>" + ("DUPLICATE CHECK".equals(result) ? "1" : "0")
				+ "</duplicate></outputs></transaction></trans_catalog></interface_driver>";
	}

	// ------------------------------------------------------------------ TSYS

	/**
	 * CardRQ (SETTLE / RETURN, REVERSAL of a Transaction_ID) and BatchCloseRQ; amounts in cents. Status code 0
	 * approved, 2 partially approved (what is left on the card, which the register then reverses), 5 declined,
	 * 16 transaction not found.
	 */
	static synchronized String tsys(String xml) {
		String rs, inner;
		String merchant = tag(xml, "Merchant_ID");
		if (xml.contains("<BatchCloseRQ>")) {
			rs = "BatchCloseRS";
			Map<String, Txn> batch = BATCHES.remove("TSYS:" + merchant);
			int count = 0;
			BigDecimal total = BigDecimal.ZERO;
			for (Txn t : batch == null ? new LinkedHashMap<String, Txn>().values() : batch.values()) {
				if (!t.voided) {
					count++;
					total = total.add(t.amount);
				}
			}
			inner = status("0", "Success") + "<Batch_Info><Batch_Number>" + (batchNumber++) + "</Batch_Number><SaleCount>" + count
					+ "</SaleCount><SaleAmount>" + total.movePointRight(2).toBigInteger() + "</SaleAmount></Batch_Info>";
		} else {
			rs = "CardRS";
			BigDecimal amount = amount(tag(xml, "Amount")).movePointLeft(2);
			String sub = tag(xml, "SubServiceCode"), card = tag(xml, "Number");
			if ("REVERSAL".equals(sub)) {
				Txn old = TXNS.get(tag(xml, "Transaction_ID"));
				if (old == null || old.voided) {
					inner = status("16", "Transaction not found");
				} else {
					old.voided = true;
					SPENT.merge(old.card, old.amount.negate(), BigDecimal::add);
					inner = status("0", "Reversed") + "<Transaction_Info><Amount>" + tag(xml, "Amount") + "</Amount><Transaction_ID>" + old.id
							+ "</Transaction_ID></Transaction_Info>";
				}
			} else {
				boolean ret = "RETURN".equals(tag(xml, "Type"));
				String refusal = refusal(card, xml.contains("<ExpirationDate>") ? tag(xml, "ExpirationDate") : null, amount);
				BigDecimal left = CARD_LIMIT.subtract(SPENT.getOrDefault(card, BigDecimal.ZERO));
				String code = "0", message = "Success";
				if (ret && refusal != null && refusal.contains("declined")) {
					refusal = null;
				} else if (refusal != null && refusal.contains("declined") && left.signum() > 0) {
					refusal = null;
					amount = left;
					code = "2";
					message = "Partially approved";
				}
				if (refusal != null) {
					inner = status("5", refusal);
				} else {
					Txn t = record("TSYS:" + merchant, card, tag(xml, "Service_Code"), ret ? amount.negate() : amount);
					String cents = amount.movePointRight(2).toBigInteger().toString();
					inner = "<Status><Code>" + code + "</Code><Message>" + message + "</Message><Reference_Number>" + t.id + "</Reference_Number><Auth_Code>"
							+ authCode(t.id) + "</Auth_Code><Host_Ref_Number>H" + t.id + "</Host_Ref_Number></Status><Transaction_Info><Amount>"
							+ cents + "</Amount><Transaction_ID>" + t.id + "</Transaction_ID></Transaction_Info>"
							+ "<Transaction_Response_Info><Sequence_Number>" + t.id.substring(t.id.length() - 6) + "</Sequence_Number></Transaction_Response_Info>";
				}
			}
		}
		return "<InfoNox_Interface><TransNox_API_Interface><" + rs + ">" + inner + "</" + rs + "></TransNox_API_Interface></InfoNox_Interface>";
	}

	private static String status(String code, String message) {
		return "<Status><Code>" + code + "</Code><Message>" + esc(message) + "</Message></Status>";
	}

	// ------------------------------------------------------------------ Velocity semi-integrated terminal

	/** CCR1 credit sale, CCR9 credit return, DB00 debit sale, DB01 debit return; AMOUNT in units. */
	static synchronized String velocity(String xml) {
		String tran = tag(xml, "TRAN_TYPE");
		BigDecimal amount = amount(tag(xml, "AMOUNT"));
		boolean ret = tran.equals("CCR9") || tran.equals("DB01");
		// The terminal always charges TERMINAL_CARD, unlike a real terminal, which reads the
		// customer's card. A sale therefore counts against that one card's limit, so repeated test
		// sales can reach CARD_LIMIT and be declined with AUTH_RESP 05.
		String refusal = ret ? (amount.signum() > 0 ? null : "INVALID AMOUNT") : refusal(TERMINAL_CARD, null, amount);
		if (!tran.matches("CCR1|CCR9|DB00|DB01")) {
			refusal = "INVALID TRAN TYPE";
		}
		if (refusal != null) {
			return "<RESPONSE><AUTH_RESP>05</AUTH_RESP><AUTH_RESP_TEXT>DECLINED " + esc(refusal) + "</AUTH_RESP_TEXT><TRAN_TYPE>" + tran
					+ "</TRAN_TYPE><AMOUNT>" + amount.toPlainString() + "</AMOUNT></RESPONSE>";
		}
		Txn t = record("VELOCITY", TERMINAL_CARD, tran, ret ? amount.negate() : amount);
		Date now = new Date();
		return "<RESPONSE><TIP_AMT>.00</TIP_AMT><AUTH_CARD_TYPE>V</AUTH_CARD_TYPE><CARD_ENT_METH>G</CARD_ENT_METH><AUTH_AMOUNT>"
				+ amount.toPlainString() + "</AUTH_AMOUNT><AUTH_CODE>" + authCode(t.id) + "</AUTH_CODE><AUTH_GUID>" + md5Safe(t.id)
				+ "</AUTH_GUID><AUTH_MASKED_ACCOUNT_NBR>" + TERMINAL_CARD.substring(0, 6) + "XXXXXX" + last4(TERMINAL_CARD)
				+ "</AUTH_MASKED_ACCOUNT_NBR><AUTH_RESP>00</AUTH_RESP><AUTH_RESP_TEXT>APPROVED " + authCode(t.id)
				+ "</AUTH_RESP_TEXT><AUTH_TRAN_DATE_GMT>" + new SimpleDateFormat("MM/dd/yyyy hh:mm:ss a").format(now)
				+ "</AUTH_TRAN_DATE_GMT><BATCH_ID>" + batchNumber + "</BATCH_ID><LOCAL_DATE>" + new SimpleDateFormat("MMddyy").format(now)
				+ "</LOCAL_DATE><LOCAL_TIME>" + new SimpleDateFormat("HHmmss").format(now) + "</LOCAL_TIME><TRAN_NBR>" + t.id
				+ "</TRAN_NBR><TRAN_TYPE>" + tran + "</TRAN_TYPE><AMOUNT>" + amount.toPlainString() + "</AMOUNT></RESPONSE>";
	}

	private static String md5Safe(String text) {
		try {
			return md5(text).toUpperCase();
		} catch (Exception e) {
			return text;
		}
	}

	// ------------------------------------------------------------------ PAX terminal

	/** The answer frame to a request frame (STX, fields split by FS, sub-fields by US, ETX, LRC). */
	static synchronized String pax(String request) {
		String body = request.substring(request.indexOf(STX) + 1, Math.max(request.lastIndexOf(ETX), 1));
		String[] f = body.split(String.valueOf(FS), -1);
		String command = f[0], version = f.length > 1 ? f[1] : "1.28";
		String reply = command.substring(0, 2) + (char) (command.charAt(2) + 1);
		if (command.matches("T0[024]")) {
			String tender = command.equals("T02") ? "DEBIT" : command.equals("T04") ? "EBT" : "CREDIT";
			boolean ret = f.length > 2 && f[2].equals("02");
			String[] amounts = (f.length > 3 ? f[3] : "").split(String.valueOf(US), -1);
			BigDecimal amount = amount(amounts[0]).movePointLeft(2), tip = amount(amounts.length > 1 ? amounts[1] : "0").movePointLeft(2);
			String[] trace = (f.length > 5 ? f[5] : "").split(String.valueOf(US), -1);
			BigDecimal total = amount.add(tip);
			// Every T00, T02 or T04 sale is charged to TERMINAL_CARD, and the answer always gives
			// the fixed expiry 1230 and the name CARDHOLDER/TEST, unlike a PAX terminal, which
			// reads the card presented. The tip is included: 1000 cents plus 200 cents of tip is
			// checked as 12.00 against the card's limit. A return (f[2] is 02) skips that check.
			String refusal = ret ? (amount.signum() > 0 ? null : "INVALID AMOUNT") : refusal(TERMINAL_CARD, null, total);
			if (refusal != null) {
				return frame("0", reply, version, "000100", "DECLINE", sub("05", refusal.toUpperCase(), "", "", "", ""), f.length > 2 ? f[2] : "01");
			}
			Txn t = record("PAX", TERMINAL_CARD, tender, ret ? total.negate() : total);
			String cents = total.movePointRight(2).toBigInteger().toString();
			String stamp = new SimpleDateFormat("yyyyMMddHHmmss").format(new Date());
			return frame("0", reply, version, "000000", "OK", sub("00", "APPROVED", authCode(t.id), t.id, trace[0], String.valueOf(batchNumber)),
					f[2], sub(cents, "0", tip.movePointRight(2).toBigInteger().toString(), "0", "0", "0", "", ""),
					sub(last4(TERMINAL_CARD), "1", "1230", "", "", "", "01", "CARDHOLDER/TEST", "", ""),
					sub(trace[0], trace.length > 1 ? trace[1] : "", stamp), "", "", "", sub("APPLAB=VISA CREDIT", "AID=A0000000031010", "CVM=6", "TC=" + md5Safe(t.id).substring(0, 8)));
		}
		if (command.equals("B00")) {
			Map<String, Txn> batch = BATCHES.remove("PAX");
			int credit = 0, debit = 0, ebt = 0;
			long creditCents = 0, debitCents = 0, ebtCents = 0;
			for (Txn t : batch == null ? new LinkedHashMap<String, Txn>().values() : batch.values()) {
				long cents = t.amount.movePointRight(2).longValue();
				if (t.kind.equals("DEBIT")) {
					debit++; debitCents += cents;
				} else if (t.kind.equals("EBT")) {
					ebt++; ebtCents += cents;
				} else {
					credit++; creditCents += cents;
				}
			}
			String number = String.format("%06d", batchNumber++);
			return frame("0", reply, version, "000000", "OK", sub("0", "OK", authCode(number), number, number, number),
					credit + "=" + debit + "=" + ebt, creditCents + "=" + debitCents + "=" + ebtCents,
					new SimpleDateFormat("yyyyMMddHHmm").format(new Date()), "T" + PAX_PORT, "M" + PAX_PORT, "");
		}
		if (command.equals("R02")) {
			String ref = f.length > 8 ? f[8] : "";
			Txn t = TXNS.get(ref);
			if (t == null) {
				return frame("0", "R03", version, "100023", "NOT FOUND");
			}
			return frame("0", "R03", version, "000000", "OK", "1", "0", sub("00", "APPROVED", authCode(t.id), t.id, "", ""), "01",
					t.amount.signum() < 0 ? "02" : "01", "", sub(t.amount.abs().movePointRight(2).toBigInteger().toString(), "0", "0", "0", "0", "0", "", ""),
					sub(last4(t.card), "1", "1230", "", "", "", "01", "CARDHOLDER/TEST", "", ""), sub(t.id, t.id, t.id, ""), "");
		}
		return frame("0", reply, version, "100001", "UNSUPPORTED COMMAND");
	}

	static String sub(String... items) {
		return String.join(String.valueOf(US), items);
	}

	static String frame(String... fields) {
		StringBuilder body = new StringBuilder(String.join(String.valueOf(FS), fields)).append(ETX);
		char lrc = 0;
		for (int i = 0; i < body.length(); i++) {
			lrc ^= body.charAt(i);
		}
		return STX + body.toString() + lrc;
	}
}
