package com.obvenia.communication;

import java.io.Serializable;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import javax.jms.Connection;
import javax.jms.Message;
import javax.jms.MessageConsumer;
import javax.jms.ObjectMessage;
import javax.jms.Session;

import org.apache.activemq.ActiveMQConnectionFactory;

import com.obvenia.pos.PosTestSupport;

/**
 * What the tests do on the server's side of the message bus beyond the store's hosts' answers: sends
 * a CustomMessage of the server's own to a register's queue ("merchant_register") and reads what the
 * register sent to a server queue.
 */
public class ServerStandIn {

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

	/** Consumers of the tests, by queue, open from the first receive on. */
	private static final Map<String, MessageConsumer> consumers = new HashMap<>();

	/**
	 * The next message on the queue within the timeout, or null. The first call opens an exclusive
	 * consumer that stays open, so what the register sends to "main" from then on comes to the test
	 * rather than to the store's hosts.
	 */
	public static synchronized CustomMessage receive(String queue, long timeoutMillis) throws Exception {
		MessageConsumer consumer = consumers.get(queue);
		if (consumer == null) {
			Session s = connection().createSession(false, Session.AUTO_ACKNOWLEDGE);
			consumer = s.createConsumer(s.createQueue(queue + "?consumer.exclusive=true"));
			consumers.put(queue, consumer);
		}
		Message m = consumer.receive(timeoutMillis);
		return m == null ? null : (CustomMessage) ((ObjectMessage) m).getObject();
	}
}
