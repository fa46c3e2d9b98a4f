package com.obvenia.communication;

import com.obvenia.pos.databasehandler.DatabaseHandler;
import com.obvenia.pos.databasehandler.JMSTableHandler;
import com.obvenia.utilities.Constants;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;

import javax.jms.Connection;
import javax.jms.ConnectionFactory;
import javax.jms.DeliveryMode;
import javax.jms.Destination;
import javax.jms.ExceptionListener;
import javax.jms.JMSException;
import javax.jms.MessageConsumer;
import javax.jms.MessageProducer;
import javax.jms.ObjectMessage;
import javax.jms.Session;

import org.apache.activemq.ActiveMQConnectionFactory;

/**
 * The register's link to the server's message bus (JMS, an ActiveMQ broker at the address of the
 * "jms.server.ip" setting, port "jms.server.port" or 61616).
 * <p>
 * init connects (in ONLINE mode), initSender prepares sending, initReceiver listens on the
 * register's own queue (merchant id and register id joined by "_") and hands what arrives to
 * MyMessageListener. sendMessage sends a CustomMessage to the named queue ("ptp") or topic; a
 * message that cannot be sent now is kept in the jms database (JMSTableHandler), and sendMessages
 * sends the kept messages of a register once the server is reachable. While the broker cannot be
 * reached a background thread tries again every 10 seconds.
 */
public class Communicator {

	private static final String DEFAULT_PORT = "61616";
	private static final long RECONNECT_DELAY = 10000L;

	/** The last status text received from the server (shown by the setup and terminate screens). */
	public static String strCommStatus = "";
	/** The server's answer when it refuses to send the setup file. */
	public static String serverSetUpStatus = "";
	/** The factory of the broker connection; null until a connection was made. */
	public static ConnectionFactory _cfQueue = null;
	/** The open broker connection; null while the server is not connected. */
	public static Connection _ctx = null;

	private static Communicator _instance = null;

	private String serverIp;
	private boolean online;
	private boolean senderWanted;
	private String merchantId = "";
	private String registerId = "";
	private Session senderSession;
	private MessageProducer producer;
	private Session receiverSession;
	private MessageConsumer consumer;
	private Thread reconnectThread;

	private Communicator() {
	}

	public static synchronized Communicator getInstance() {
		if (_instance == null) {
			_instance = new Communicator();
		}
		return _instance;
	}

	/**
	 * Connects to the broker on the given host when online is true; otherwise closes any
	 * connection, and messages are kept for later. A repeated call for the host already connected
	 * changes nothing.
	 */
	public synchronized void init(String serverIp, boolean online) {
		this.online = online;
		if (!online) {
			Constants.jmslogger.info("Communicator: offline mode, messages are kept for later");
			close();
			this.serverIp = serverIp;
			return;
		}
		if (_ctx != null && serverIp != null && serverIp.equals(this.serverIp)) {
			return;
		}
		close();
		this.serverIp = serverIp;
		if (!connect()) {
			startReconnect();
		}
	}

	/**
	 * Prepares sending; if the server is not connected yet, sending is prepared on connecting.
	 */
	public synchronized void initSender() {
		senderWanted = true;
		if (_ctx != null && producer == null) {
			openSender();
		}
	}

	/**
	 * Listens on the queue of this register; if the server is not connected yet, listening starts
	 * on connecting.
	 */
	public synchronized void initReceiver(String merchantId, String registerId) {
		String newMerchantId = merchantId == null ? "" : merchantId.trim();
		String newRegisterId = registerId == null ? "" : registerId.trim();
		if (consumer != null && newMerchantId.equals(this.merchantId) && newRegisterId.equals(this.registerId)) {
			return;
		}
		this.merchantId = newMerchantId;
		this.registerId = newRegisterId;
		closeReceiver();
		if (_ctx != null) {
			openReceiver();
		}
	}

	/**
	 * Sends one message. queueName names the queue ("ptp" mode) or topic (any other mode); type,
	 * format, priority (0 to 9) and timeout (time to live in milliseconds, 0 for none) go into the
	 * CustomMessage with the data. True when the server's broker took the message; when it cannot
	 * be sent now it is kept in the jms database and false is returned.
	 */
	public synchronized boolean sendMessage(String queueName, String registerId, String mode, String type,
			String format, int priority, long timeout, Object data) {
		CustomMessage message = new CustomMessage(merchantId, "", type, format, priority, timeout, data);
		if (online && _ctx != null && producer != null) {
			try {
				send(queueName, registerId, mode, message);
				return true;
			} catch (JMSException ex) {
				Constants.jmserrorlogger.error("Communicator: unable to send the " + type + " message", ex);
				connectionLost();
			}
		}
		keep(queueName, registerId, mode, message);
		return false;
	}

	/**
	 * Sends the messages kept for the register, oldest first, and removes each one sent. Stops at
	 * the first one that cannot be sent.
	 */
	public synchronized void sendMessages(String registerId) {
		if (!online || _ctx == null || producer == null || registerId == null) {
			return;
		}
		JMSTableHandler jmsTable = new JMSTableHandler(DatabaseHandler.JMS_DBNAME);
		ArrayList<Object[]> messages = jmsTable.getMessages(registerId);
		if (!messages.isEmpty()) {
			Constants.jmslogger.info("Communicator: sending " + messages.size() + " kept messages");
		}
		for (Object[] row : messages) {
			long messageId = ((Long) row[0]).longValue();
			CustomMessage message;
			try {
				message = (CustomMessage) new ObjectInputStream(new ByteArrayInputStream((byte[]) row[3])).readObject();
			} catch (Exception ex) {
				Constants.jmserrorlogger.error("Communicator: kept message " + messageId + " is unreadable and is dropped", ex);
				jmsTable.deleteMessage(messageId);
				continue;
			}
			try {
				send((String) row[1], registerId, (String) row[2], message);
			} catch (JMSException ex) {
				Constants.jmserrorlogger.error("Communicator: unable to send kept message " + messageId, ex);
				connectionLost();
				return;
			}
			jmsTable.deleteMessage(messageId);
		}
	}

	private void send(String queueName, String registerId, String mode, CustomMessage message) throws JMSException {
		Destination destination = "ptp".equalsIgnoreCase(mode) ? senderSession.createQueue(queueName)
				: senderSession.createTopic(queueName);
		ObjectMessage jmsMessage = senderSession.createObjectMessage(message);
		jmsMessage.setStringProperty("registerId", registerId);
		jmsMessage.setStringProperty("merchantId", merchantId);
		if (consumer != null) {
			jmsMessage.setJMSReplyTo(senderSession.createQueue(receiverQueueName()));
		}
		int priority = Math.max(0, Math.min(9, message.get_priority()));
		producer.send(destination, jmsMessage, DeliveryMode.PERSISTENT, priority, message.get_timeout());
	}

	private void keep(String queueName, String registerId, String mode, CustomMessage message) {
		if (message.get_data() != null && !(message.get_data() instanceof Serializable)) {
			Constants.jmserrorlogger.error("Communicator: the " + message.get_type() + " message cannot be kept and is lost");
			return;
		}
		try {
			ByteArrayOutputStream bytes = new ByteArrayOutputStream();
			ObjectOutputStream out = new ObjectOutputStream(bytes);
			out.writeObject(message);
			out.close();
			new JMSTableHandler(DatabaseHandler.JMS_DBNAME).addMessage(registerId, queueName, mode, bytes.toByteArray());
		} catch (IOException ex) {
			Constants.jmserrorlogger.error("Communicator: unable to keep the " + message.get_type() + " message", ex);
		}
	}

	/**
	 * One attempt to connect to the current server address. True when connected.
	 */
	private boolean connect() {
		ActiveMQConnectionFactory factory = createFactory(serverIp);
		if (factory == null) {
			return false;
		}
		Connection connection = null;
		try {
			connection = factory.createConnection();
			install(factory, connection);
			return true;
		} catch (JMSException ex) {
			Constants.jmserrorlogger.error("Communicator: unable to connect to " + factory.getBrokerURL() + ": " + ex.getMessage());
			closeQuietly(connection);
			return false;
		}
	}

	private static ActiveMQConnectionFactory createFactory(String serverIp) {
		if (serverIp == null || serverIp.trim().length() == 0) {
			Constants.jmserrorlogger.error("Communicator: no JMS server address (jms.server.ip) is set");
			return null;
		}
		String port = Constants.posConnectionDetails.getProperty("jms.server.port", DEFAULT_PORT).trim();
		ActiveMQConnectionFactory factory = new ActiveMQConnectionFactory(
				"tcp://" + serverIp.trim() + ":" + port + "?connectionTimeout=5000");
		factory.setTrustedPackages(Arrays.asList("com.obvenia.communication", "java.lang", "java.util"));
		return factory;
	}

	/**
	 * Starts the new connection and makes it the current one; then the sender and receiver that
	 * were asked for are opened and the kept messages of the register are sent.
	 */
	private void install(ActiveMQConnectionFactory factory, final Connection connection) throws JMSException {
		connection.setExceptionListener(new ExceptionListener() {
			public void onException(JMSException ex) {
				Constants.jmserrorlogger.error("Communicator: connection to the JMS server lost", ex);
				// handled on another thread: the connection must not be closed from its own
				// listener thread
				new Thread(new Runnable() {
					public void run() {
						synchronized (Communicator.this) {
							if (_ctx == connection) {
								connectionLost();
							}
						}
					}
				}, "JMS connection lost").start();
			}
		});
		connection.start();
		_cfQueue = factory;
		_ctx = connection;
		Constants.jmslogger.info("Communicator: connected to " + factory.getBrokerURL());
		if (senderWanted) {
			openSender();
		}
		if (_ctx != null && registerId.length() > 0) {
			openReceiver();
			sendMessages(registerId);
		}
	}

	private static void closeQuietly(Connection connection) {
		if (connection != null) {
			try {
				connection.close();
			} catch (JMSException ex) {
				Constants.jmslogger.debug("Communicator: unable to close the connection: " + ex.getMessage());
			}
		}
	}

	private void openSender() {
		try {
			senderSession = _ctx.createSession(false, Session.AUTO_ACKNOWLEDGE);
			producer = senderSession.createProducer(null);
		} catch (JMSException ex) {
			Constants.jmserrorlogger.error("Communicator: unable to prepare sending", ex);
			connectionLost();
		}
	}

	private void openReceiver() {
		if (registerId.length() == 0) {
			Constants.jmslogger.info("Communicator: no register id yet, nothing to listen on");
			return;
		}
		try {
			receiverSession = _ctx.createSession(false, Session.AUTO_ACKNOWLEDGE);
			consumer = receiverSession.createConsumer(receiverSession.createQueue(receiverQueueName()));
			consumer.setMessageListener(new MyMessageListener());
			Constants.jmslogger.info("Communicator: listening on " + receiverQueueName());
		} catch (JMSException ex) {
			Constants.jmserrorlogger.error("Communicator: unable to listen on " + receiverQueueName(), ex);
			connectionLost();
		}
	}

	private String receiverQueueName() {
		return merchantId + "_" + registerId;
	}

	/**
	 * Stops listening. The session is closed on another thread: closing waits for a message being
	 * handled, and its handler may itself be waiting to send through this object.
	 */
	private void closeReceiver() {
		final Session session = receiverSession;
		receiverSession = null;
		consumer = null;
		if (session != null) {
			runLater(new Runnable() {
				public void run() {
					try {
						session.close();
					} catch (JMSException ex) {
						Constants.jmslogger.debug("Communicator: unable to close the receiver: " + ex.getMessage());
					}
				}
			});
		}
	}

	/**
	 * Drops the connection; it is closed on another thread for the same reason as the receiver.
	 */
	private void close() {
		closeReceiver();
		senderSession = null;
		producer = null;
		final Connection connection = _ctx;
		_ctx = null;
		if (connection != null) {
			runLater(new Runnable() {
				public void run() {
					closeQuietly(connection);
				}
			});
		}
	}

	private static void runLater(Runnable task) {
		Thread thread = new Thread(task, "JMS close");
		thread.setDaemon(true);
		thread.start();
	}

	private void connectionLost() {
		close();
		if (online) {
			startReconnect();
		}
	}

	/**
	 * Tries to connect every 10 seconds until connected or no longer online. The attempt itself
	 * runs outside the lock, so senders are not held up by a server that does not answer.
	 */
	private void startReconnect() {
		if (reconnectThread != null && reconnectThread.isAlive() && reconnectThread != Thread.currentThread()) {
			return;
		}
		reconnectThread = new Thread(new Runnable() {
			public void run() {
				while (true) {
					try {
						Thread.sleep(RECONNECT_DELAY);
					} catch (InterruptedException ex) {
						return;
					}
					String ip;
					synchronized (Communicator.this) {
						if (!online || _ctx != null) {
							return;
						}
						ip = serverIp;
					}
					ActiveMQConnectionFactory factory = createFactory(ip);
					if (factory == null) {
						continue;
					}
					Connection connection;
					try {
						connection = factory.createConnection();
					} catch (JMSException ex) {
						Constants.jmslogger.debug("Communicator: JMS server not reachable yet: " + ex.getMessage());
						continue;
					}
					synchronized (Communicator.this) {
						if (!online || _ctx != null) {
							closeQuietly(connection);
							return;
						}
						if (!ip.equals(serverIp)) {
							closeQuietly(connection);
							continue;
						}
						try {
							install(factory, connection);
							return;
						} catch (JMSException ex) {
							Constants.jmserrorlogger.error("Communicator: unable to start the connection", ex);
							closeQuietly(connection);
						}
					}
				}
			}
		}, "JMS reconnect");
		reconnectThread.setDaemon(true);
		reconnectThread.start();
	}
}
