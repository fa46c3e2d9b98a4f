/*
 * Stand-in for the store's hosts that the register talks to and that are not rebuilt here: the central
 * server (its XML actions, its database, its side of the message bus and its support FTP server), the
 * card and gift card gateways, the platform and its web API, and the other outside services. Started
 * beside the register from the working folder that holds system/system.properties:
 *
 *     java -cp target/classes:$(cat target/cp.txt) standin.StoreHosts
 *
 * Each host listens on this machine at the address that the settings (or the settings rows of the
 * register's database) give, and answers from the request and the state it keeps. What the hosts
 * keep on disk (the certificate of the https hosts, the FTP server's files) lies under hosts/ of the
 * working folder; the register trusts the certificate through -Djavax.net.ssl.trustStore=hosts/hosts.p12.
 */
package standin;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.SQLException;
import java.util.Properties;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

public class StoreHosts {

	/** Folder of what the hosts keep on disk, in the working folder. */
	public static final File HOME = new File("hosts");
	/** Key store of the https hosts (certificate for 127.0.0.1 and localhost), also the register's trust store. */
	public static final File KEY_STORE = new File(HOME, "hosts.p12");
	public static final String KEY_STORE_PASSWORD = "changeit";

	private static SSLContext tls;

	public static void main(String[] args) throws Exception {
		Properties settings = new Properties();
		try (InputStream in = new FileInputStream(args.length > 0 ? args[0] : "system/system.properties")) {
			settings.load(in);
		}
		HOME.mkdirs();
		CentralServer.start(settings);
		ServerQueues.start(settings);
		CardGateways.start(settings);
		OutsideServices.start(settings);
		System.out.println("Store hosts running");
	}

	/** An http server on this machine at the given port, started with its handlers by the caller. */
	public static HttpServer http(int port) throws IOException {
		return HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
	}

	/** An https server on this machine at the given port, with the hosts' certificate. */
	public static synchronized HttpsServer https(int port) throws Exception {
		if (tls == null) {
			if (!KEY_STORE.exists()) {
				Process p = new ProcessBuilder(System.getProperty("java.home") + "/bin/keytool", "-genkeypair", "-alias", "hosts",
						"-keyalg", "RSA", "-keysize", "2048", "-validity", "3650", "-dname", "CN=127.0.0.1",
						"-ext", "SAN=ip:127.0.0.1,dns:localhost", "-storetype", "PKCS12", "-keystore", KEY_STORE.getPath(),
						"-storepass", KEY_STORE_PASSWORD).inheritIO().start();
				if (p.waitFor() != 0) {
					throw new IllegalStateException("keytool failed");
				}
			}
			KeyStore ks = KeyStore.getInstance("PKCS12");
			try (InputStream in = new FileInputStream(KEY_STORE)) {
				ks.load(in, KEY_STORE_PASSWORD.toCharArray());
			}
			KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
			kmf.init(ks, KEY_STORE_PASSWORD.toCharArray());
			tls = SSLContext.getInstance("TLS");
			tls.init(kmf.getKeyManagers(), null, null);
		}
		HttpsServer server = HttpsServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		server.setHttpsConfigurator(new HttpsConfigurator(tls));
		return server;
	}

	/** A connection to the central server's database (server.db.*), as this machine's MariaDB serves it. */
	public static Connection database(Properties settings) throws SQLException {
		return DriverManager.getConnection("jdbc:mysql://" + settings.getProperty("server.db.location") + ":3306/"
				+ settings.getProperty("server.db.name") + "?useSSL=false", settings.getProperty("server.db.user.name"),
				settings.getProperty("server.db.user.password"));
	}

	/** The request's body as text. */
	public static String body(HttpExchange exchange) throws IOException {
		return new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
	}

	/** Sends the answer and closes the exchange. */
	public static void answer(HttpExchange exchange, int status, String contentType, byte[] body) throws IOException {
		exchange.getResponseHeaders().set("Content-Type", contentType);
		exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
		if (body.length > 0) {
			exchange.getResponseBody().write(body);
		}
		exchange.close();
	}

	/** Sends a text answer and closes the exchange. */
	public static void answer(HttpExchange exchange, int status, String contentType, String body) throws IOException {
		answer(exchange, status, contentType, body.getBytes(StandardCharsets.UTF_8));
	}
}
