package com.obvenia.communication;

import java.io.File;
import java.io.FileInputStream;
import java.io.Serializable;
import java.net.InetSocketAddress;
import java.security.KeyStore;
import java.util.Arrays;

import javax.jms.Connection;
import javax.jms.Message;
import javax.jms.MessageConsumer;
import javax.jms.ObjectMessage;
import javax.jms.Session;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManagerFactory;

import org.apache.activemq.ActiveMQConnectionFactory;

import com.obvenia.pos.PosTestSupport;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

/**
 * Plays the server's side of the message bus in the tests: sends a CustomMessage to a register's
 * queue ("merchant_register") and reads what the register sent to a server queue; answers the
 * register's HTTPS requests to the server (port 443 of this machine, as the register calls it).
 */
public class ServerStandIn {

	private static HttpsServer cas;
	private static volatile HttpHandler casHandler;

	private static Connection connection() throws Exception {
		ActiveMQConnectionFactory factory = new ActiveMQConnectionFactory("tcp://127.0.0.1:" + PosTestSupport.JMS_PORT);
		factory.setTrustedPackages(Arrays.asList("com.obvenia.communication", "java.lang", "java.util"));
		Connection c = factory.createConnection();
		c.start();
		return c;
	}

	/** Sends one message of the given type, format and data to the queue. */
	public static void send(String queue, String type, String format, Serializable data) throws Exception {
		try (Connection c = connection()) {
			Session s = c.createSession(false, Session.AUTO_ACKNOWLEDGE);
			s.createProducer(s.createQueue(queue)).send(s.createObjectMessage(new CustomMessage("", "", type, format, 5, 0L, data)));
		}
	}

	/** The next message on the queue within the timeout, or null. */
	public static CustomMessage receive(String queue, long timeoutMillis) throws Exception {
		try (Connection c = connection()) {
			Session s = c.createSession(false, Session.AUTO_ACKNOWLEDGE);
			MessageConsumer consumer = s.createConsumer(s.createQueue(queue));
			Message m = consumer.receive(timeoutMillis);
			return m == null ? null : (CustomMessage) ((ObjectMessage) m).getObject();
		}
	}

	/**
	 * Lets the given handler answer the register's HTTPS requests to the server. The first call
	 * starts the server with a certificate made for 127.0.0.1, which this test run trusts.
	 */
	public static synchronized void answerHttps(HttpHandler handler) throws Exception {
		casHandler = handler;
		if (cas != null) {
			return;
		}
		File store = new File(System.getProperty("java.io.tmpdir"), "ta-cas-" + ProcessHandle.current().pid() + ".p12");
		store.delete();
		store.deleteOnExit();
		Process p = new ProcessBuilder(System.getProperty("java.home") + "/bin/keytool", "-genkeypair", "-alias", "cas",
				"-keyalg", "RSA", "-keysize", "2048", "-validity", "2", "-dname", "CN=127.0.0.1", "-ext", "SAN=ip:127.0.0.1",
				"-storetype", "PKCS12", "-keystore", store.getPath(), "-storepass", "changeit").inheritIO().start();
		if (p.waitFor() != 0) {
			throw new IllegalStateException("keytool failed");
		}
		KeyStore ks = KeyStore.getInstance("PKCS12");
		try (FileInputStream in = new FileInputStream(store)) {
			ks.load(in, "changeit".toCharArray());
		}
		KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
		kmf.init(ks, "changeit".toCharArray());
		TrustManagerFactory tmf = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
		tmf.init(ks);
		SSLContext ctx = SSLContext.getInstance("TLS");
		ctx.init(kmf.getKeyManagers(), tmf.getTrustManagers(), null);
		// this machine trusts the stand-in's certificate
		HttpsURLConnection.setDefaultSSLSocketFactory(ctx.getSocketFactory());
		System.setProperty("javax.net.ssl.trustStore", store.getPath());
		System.setProperty("javax.net.ssl.trustStorePassword", "changeit");
		System.setProperty("javax.net.ssl.trustStoreType", "PKCS12");
		cas = HttpsServer.create(new InetSocketAddress("127.0.0.1", 443), 0);
		cas.setHttpsConfigurator(new HttpsConfigurator(ctx));
		cas.createContext("/", exchange -> casHandler.handle(exchange));
		cas.start();
	}

	/** A handler answering every request with the given body. */
	public static HttpHandler body(byte[] body) {
		return exchange -> {
			exchange.getRequestBody().readAllBytes();
			exchange.sendResponseHeaders(200, body.length);
			exchange.getResponseBody().write(body);
			exchange.close();
		};
	}
}
