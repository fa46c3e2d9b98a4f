/*
 * Stand-in for the store's central server (CAS) as the register reaches it over http(s): the XML requests
 * that RestfulWebServices.processXmlRequest posts to <cas.protocol><cas.location><cas.port><cas.app.name>
 * <cas.datasynchronizer.uri> (and the install's check at https://<server>/CAS/DataSynchronizer, port 443),
 * answered by their ACTION from the server's database, and the master-data files that SyncMasterTables
 * fetches from https://<jms.server.ip><cas.port>/CAS/guipages/dbimages/<PATH>, kept under hosts/dbimages.
 */
package standin;

import java.io.File;
import java.nio.file.Files;
import java.util.Map;
import java.util.Properties;
import java.util.concurrent.ConcurrentHashMap;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

public class CentralServer {

	/** One ACTION that the server answers: gets the request's XML, gives the whole body of the answer. */
	public interface Action {
		String answer(String request) throws Exception;
	}

	/** The actions by their ACTION name. */
	static final Map<String, Action> ACTIONS = new ConcurrentHashMap<>();

	/** Folder of the files served under /CAS/guipages/dbimages/. */
	static final File DBIMAGES = new File(StoreHosts.HOME, "dbimages");

	/** Starts the server at the addresses that the settings give. */
	public static void start(Properties settings) throws Exception {
		CasQueries.register(ACTIONS, settings);
		CasJobs.register(ACTIONS, settings);
		DBIMAGES.mkdirs();
		boolean https = settings.getProperty("cas.protocol", "http://").startsWith("https");
		String port = settings.getProperty("cas.port", "").replace(":", "").trim();
		int casPort = port.isEmpty() ? (https ? 443 : 80) : Integer.parseInt(port);
		serve(https ? StoreHosts.https(casPort) : StoreHosts.http(casPort));
		if (!https || casPort != 443) {
			serve(StoreHosts.https(443));
		}
	}

	private static void serve(HttpServer server) {
		server.createContext("/", CentralServer::handle);
		server.start();
	}

	private static void handle(HttpExchange exchange) throws java.io.IOException {
		try {
			String path = exchange.getRequestURI().getPath();
			String files = "/CAS/guipages/dbimages/";
			if (path.startsWith(files)) {
				File file = new File(DBIMAGES, path.substring(files.length()));
				boolean inside = file.getCanonicalPath().startsWith(DBIMAGES.getCanonicalPath() + File.separator);
				if (inside && file.isFile()) {
					StoreHosts.answer(exchange, 200, "application/zip", Files.readAllBytes(file.toPath()));
				} else {
					StoreHosts.answer(exchange, 404, "text/plain", "No such file");
				}
				return;
			}
			String request = StoreHosts.body(exchange);
			String name = tag(request, "ACTION");
			Action action = name == null ? null : ACTIONS.get(name.trim());
			String answer = action == null ? refusal("Unknown action " + name) : action.answer(request);
			StoreHosts.answer(exchange, 200, "text/xml; charset=UTF-8", answer);
		} catch (Exception e) {
			e.printStackTrace();
			StoreHosts.answer(exchange, 200, "text/xml; charset=UTF-8", refusal("Server error: " + e));
		}
	}

	/** The text between the first <name> and the following </name> of the request, or null. */
	public static String tag(String xml, String name) {
		int start = xml.indexOf("<" + name + ">");
		if (start < 0) {
			return null;
		}
		start += name.length() + 2;
		int end = xml.indexOf("</" + name + ">", start);
		return end < 0 ? null : xml.substring(start, end);
	}

	/** A successful answer holding the given DATA content. */
	public static String success(String data) {
		return "<OBVENIA><RESPONSE><STATUS>1</STATUS><DATA>" + data + "</DATA></RESPONSE></OBVENIA>";
	}

	/** A refusal (STATUS 0) with the given ERROR/ERRORDESC text. */
	public static String refusal(String error) {
		return "<OBVENIA><RESPONSE><STATUS>0</STATUS><ERROR><ERRORDESC>" + escape(error) + "</ERRORDESC></ERROR></RESPONSE></OBVENIA>";
	}

	/** The value as XML text. */
	public static String escape(Object value) {
		return value == null ? "" : value.toString().replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
	}
}
