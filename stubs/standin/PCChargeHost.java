/*
 * Stand-in for PCCharge, the card processing program that runs beside the register (not rebuilt
 * here). It takes a request <XML_FILE><XML_REQUEST>...</XML_REQUEST></XML_FILE> on the socket
 * localhost:31419 (the answer follows on the same socket, which is then closed) or as the file
 * <user>.INX in its folder hosts/pccharge/ of the working folder (the folder the store's PCCharge
 * settings name; the answer is written as <user>.OUX there). COMMAND 1 sale, 2 return, 3 void,
 * 51 check, 31 batch close (the count of the batch in TICODE); cards follow the card rules of CardGateways (limit, Luhn, expiry).
 */
package standin;

import java.io.File;
import java.io.InputStream;
import java.io.OutputStream;
import java.math.BigDecimal;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.LinkedHashMap;
import java.util.Map;

public class PCChargeHost {

	public static final int PORT = 31419;
	public static final File FOLDER = new File(StoreHosts.HOME, "pccharge");

	static void start() throws Exception {
		ServerSocket server;
		try {
			server = new ServerSocket(PORT, 50, InetAddress.getByName("127.0.0.1"));
		} catch (java.net.BindException e) {
			System.err.println("PCCharge: port " + PORT + " is taken");
			return;
		}
		FOLDER.mkdirs();
		daemon("PCCharge socket", () -> {
			while (true) {
				try (Socket s = server.accept()) {
					s.setSoTimeout(10000);
					InputStream in = s.getInputStream();
					StringBuilder request = new StringBuilder();
					byte[] buffer = new byte[2048];
					int n;
					while (request.indexOf("</XML_FILE>") < 0 && (n = in.read(buffer)) > 0) {
						request.append(new String(buffer, 0, n, StandardCharsets.ISO_8859_1));
					}
					OutputStream out = s.getOutputStream();
					out.write(answer(request.toString()).getBytes(StandardCharsets.ISO_8859_1));
					out.flush();
				} catch (Exception e) {
					System.err.println("PCCharge: " + e);
				}
			}
		});
		daemon("PCCharge files", () -> {
			while (true) {
				File[] requests = FOLDER.listFiles((dir, name) -> name.toUpperCase().endsWith(".INX"));
				for (File inx : requests == null ? new File[0] : requests) {
					try {
						String request = new String(Files.readAllBytes(inx.toPath()), StandardCharsets.ISO_8859_1);
						if (!request.contains("</XML_FILE>")) {
							continue; // still being written
						}
						String name = inx.getName();
						File part = new File(FOLDER, name + ".part");
						Files.write(part.toPath(), answer(request).getBytes(StandardCharsets.ISO_8859_1));
						Files.move(part.toPath(), new File(FOLDER, name.substring(0, name.length() - 4) + ".OUX").toPath(), java.nio.file.StandardCopyOption.ATOMIC_MOVE);
						inx.delete();
					} catch (Exception e) {
						System.err.println("PCCharge: " + e);
					}
				}
				try {
					Thread.sleep(200);
				} catch (InterruptedException e) {
					return;
				}
			}
		});
	}

	private static void daemon(String name, Runnable body) {
		Thread t = new Thread(body, name);
		t.setDaemon(true);
		t.start();
	}

	/** The reply to one request. */
	static String answer(String request) {
		Map<String, String> out = new LinkedHashMap<>();
		out.put("USER_ID", CardGateways.tag(request, "USER_ID"));
		String command = CardGateways.tag(request, "COMMAND"), card = CardGateways.tag(request, "ACCT_NUM");
		BigDecimal amount = CardGateways.amount(CardGateways.tag(request, "TRANS_AMOUNT"));
		String merchant = "PCCHARGE:" + CardGateways.tag(request, "MERCH_NUM");
		if (CardGateways.tag(request, "PROCESSOR_ID").isEmpty() || CardGateways.tag(request, "MERCH_NUM").isEmpty()) {
			out.put("RESULT", "NOT CAPTURED");
			out.put("AUTH_CODE", "INVALID MERCHANT");
		} else if (command.equals("31")) {
			synchronized (CardGateways.class) {
				Map<String, CardGateways.Txn> batch = CardGateways.BATCHES.remove(merchant);
				long count = batch == null ? 0 : batch.values().stream().filter(t -> !t.voided).count();
				out.put("RESULT", "CLOSED");
				out.put("AUTH_CODE", "BATCH CLOSED");
				out.put("BATCH_NUMBER", String.valueOf(System.currentTimeMillis() / 1000 % 1000000));
				out.put("TICODE", String.valueOf(count));
			}
		} else if (command.equals("3")) {
			CardGateways.Txn old = CardGateways.TXNS.get(CardGateways.tag(request, "TROUTD"));
			if (old == null || old.voided) {
				out.put("RESULT", "NOT CAPTURED");
				out.put("AUTH_CODE", "INVALID TROUTD");
			} else {
				old.voided = true;
				CardGateways.SPENT.merge(old.card, old.amount.negate(), BigDecimal::add);
				out.put("RESULT", "VOIDED");
				out.put("TROUTD", old.id);
			}
		} else if (command.matches("1|2|51")) {
			boolean check = command.equals("51"), ret = command.equals("2");
			String refusal;
			if (check) {
				String aba = CardGateways.tag(request, "ABA_NUM");
				refusal = !CardGateways.abaValid(aba) ? "INVALID ABA" : !card.matches("\\d{4,17}") ? "INVALID ACCOUNT" : amount.signum() <= 0 ? "INVALID AMOUNT" : null;
				card = aba + ":" + card + ":" + CardGateways.tag(request, "CHECK_NUM");
			} else {
				refusal = CardGateways.refusal(card, CardGateways.tag(request, "EXP_DATE"), amount);
				if (ret && refusal != null && refusal.contains("declined")) {
					refusal = null;
				}
			}
			if (refusal != null) {
				out.put("RESULT", "NOT CAPTURED");
				out.put("AUTH_CODE", refusal.replace(".", "").toUpperCase());
			} else {
				CardGateways.Txn t = CardGateways.record(merchant, card, check ? "CHECK" : "CREDIT", ret ? amount.negate() : amount);
				out.put("RESULT", "CAPTURED");
				out.put("AUTH_CODE", CardGateways.authCode(t.id));
				out.put("TROUTD", t.id);
				out.put("REFERENCE", t.id);
				out.put("INTRN_SEQ_NUM", t.id.substring(t.id.length() - 6));
				out.put("TRANS_ID", "T" + t.id);
				// The address check code is fixed at Y for every captured sale, return or check in
				// this stub, whatever address the request carries or omits, while a real
				// processor's code depends on how the card holder's address matches.
				out.put("AVS_CODE", "Y");
			}
		} else {
			out.put("RESULT", "NOT CAPTURED");
			out.put("AUTH_CODE", "UNSUPPORTED COMMAND " + command);
		}
		StringBuilder xml = new StringBuilder("<XML_FILE><XML_REQUEST>");
		for (Map.Entry<String, String> e : out.entrySet()) {
			xml.append('<').append(e.getKey()).append('>').append(CardGateways.esc(e.getValue())).append("</").append(e.getKey()).append('>');
		}
		return xml.append("</XML_REQUEST></XML_FILE>").toString();
	}
}
