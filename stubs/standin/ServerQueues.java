/*
 * Stand-in for the store's central server's side of the message bus: the message broker (ActiveMQ) at
 * jms.server.ip:jms.server.port, the server's reading of the queue "main" where the registers send, and
 * its answers on each register's queue "<merchant>_<register>". A "setup" request gets the register's
 * encrypted setup file, made by the program's own export from the server's database (server.db.*) for
 * that merchant and register, or a refusal text when the user, password or register does not match
 * that database; a "terminate" request gets its boolean answer and marks the register terminated there.
 * Every other message is logged. It also answers the install's register check
 * (get_register_terminated_action) of the central server, and starts the support FTP server (SupportFtp).
 */
package standin;

import java.io.File;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;

import javax.jms.Message;
import javax.jms.MessageProducer;
import javax.jms.ObjectMessage;
import javax.jms.Session;

import org.apache.activemq.ActiveMQConnectionFactory;
import org.apache.activemq.broker.BrokerService;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import com.obvenia.communication.CustomMessage;
import com.obvenia.importexport.ImportExport;

public class ServerQueues {

	private static final Logger LOG = LoggerFactory.getLogger("standin.ServerQueues");
	/** A register of the merchant (its store, venue and POS id) that is not terminated. */
	private static final String ACTIVE_REGISTER = "SELECT r.StoreID, s.VenueID, r.POSID, r.Status FROM register r JOIN store s ON s.StoreID = r.StoreID"
			+ " JOIN venue v ON v.VenueID = s.VenueID WHERE r.RegisterID = ? AND v.merchantid = ?";
	private static final String TERMINATED = "Terminated";

	private static Properties settings;
	private static Session session;
	private static MessageProducer producer;

	/** Starts the broker at the address that the settings give, then the server's side of the queues and the support FTP server. */
	public static void start(Properties settings) throws Exception {
		ServerQueues.settings = settings;
		String address = "tcp://" + settings.getProperty("jms.server.ip") + ":" + settings.getProperty("jms.server.port");
		BrokerService broker = new BrokerService();
		broker.setPersistent(false);
		broker.setUseJmx(false);
		broker.addConnector(address);
		broker.start();
		broker.waitUntilStarted();
		ActiveMQConnectionFactory factory = new ActiveMQConnectionFactory(address);
		factory.setTrustedPackages(Arrays.asList("com.obvenia.communication", "java.lang", "java.util"));
		javax.jms.Connection connection = factory.createConnection();
		connection.start();
		session = connection.createSession(false, Session.AUTO_ACKNOWLEDGE);
		producer = session.createProducer(null);
		session.createConsumer(session.createQueue("main")).setMessageListener(ServerQueues::received);
		CentralServer.ACTIONS.put("get_register_terminated_action", ServerQueues::registerCheck);
		SupportFtp.start(settings);
	}

	/** One message of a register on "main" (the listener's thread: one at a time). */
	private static void received(Message jms) {
		try {
			CustomMessage message = (CustomMessage) ((ObjectMessage) jms).getObject();
			Object data = message.get_data();
			LOG.info("from register {}: {} ({}) {}", jms.getStringProperty("registerId"), message.get_type(), message.get_format(),
					"setup".equals(message.get_type()) ? "" : data);
			if ("setup".equals(message.get_type()) && data instanceof List) {
				List<?> d = (List<?>) data; // user, password, merchant, register, install or reInstall, P
				setup(message, String.valueOf(d.get(0)), String.valueOf(d.get(1)), String.valueOf(d.get(2)), String.valueOf(d.get(3)));
				answer(d.get(2) + "_" + d.get(3), message);
			} else if ("terminate".equals(message.get_type()) && data instanceof List) {
				List<?> d = (List<?>) data; // merchant, store, register, POS id
				message.set_format("boolean");
				message.set_data(String.valueOf(terminate(String.valueOf(d.get(0)), String.valueOf(d.get(2)))));
				answer(d.get(0) + "_" + d.get(2), message);
			}
		} catch (Exception e) {
			LOG.error("message not handled", e);
		}
	}

	private static void answer(String queue, CustomMessage message) throws Exception {
		producer.send(session.createQueue(queue), session.createObjectMessage(message));
	}

	/** Makes the message the answer to a setup request: the setup file, or the refusal. */
	private static void setup(CustomMessage message, String user, String password, String merchant, String register) throws Exception {
		try (Connection db = StoreHosts.database(settings)) {
			String[] reg = row(db, ACTIVE_REGISTER, register, merchant);
			if (row(db, "SELECT UserId FROM user WHERE UserName = ? AND Password = md5(?) AND MerchantID = ?", user, password, merchant) == null) {
				message.set_format("string");
				message.set_data("Invalid user name or password for merchant " + merchant);
			} else if (reg == null || TERMINATED.equals(reg[3])) {
				message.set_format("string");
				message.set_data("Register " + register + " is not an active register of merchant " + merchant);
			} else {
				File file = setupFile(db, merchant, reg[1], reg[0], register, reg[2], user);
				message.set_format("file");
				message.set_data(SupportFtp.carry(file));
			}
		}
	}

	/**
	 * The register's setup file, made by the program's export of the setup tables from a copy of the
	 * server's database that holds only the rows of this merchant, register, its store and venue.
	 */
	private static File setupFile(Connection db, String merchant, String venue, String store, String register, String pos, String user) throws Exception {
		String source = db.getCatalog();
		String copy = source + "_setup";
		try (Statement s = db.createStatement()) {
			s.execute("DROP DATABASE IF EXISTS `" + copy + "`");
			s.execute("CREATE DATABASE `" + copy + "`");
			Map<String, String> columns = new LinkedHashMap<>(); // table: ",its,columns,"
			try (PreparedStatement ps = db.prepareStatement("SELECT c.table_name, LOWER(c.column_name) FROM information_schema.columns c JOIN information_schema.tables t"
					+ " ON t.table_schema = c.table_schema AND t.table_name = c.table_name WHERE c.table_schema = ? AND t.table_type = 'BASE TABLE'")) {
				ps.setString(1, source);
				ResultSet rs = ps.executeQuery();
				while (rs.next()) {
					columns.merge(rs.getString(1), "," + rs.getString(2) + ",", (a, b) -> a + b.substring(1));
				}
			}
			for (Map.Entry<String, String> e : columns.entrySet()) {
				String[] t = { e.getKey(), e.getValue() };
				List<String> where = new ArrayList<>();
				List<String> values = new ArrayList<>();
				for (String[] key : new String[][] { { "merchantid", merchant }, { "registerid", register },
						{ "storeid", "store".equalsIgnoreCase(t[0]) ? store : null }, { "venueid", "venue".equalsIgnoreCase(t[0]) ? venue : null } }) {
					if (key[1] != null && t[1].contains("," + key[0] + ",")) {
						where.add(key[0] + " = ?");
						values.add(key[1]);
					}
				}
				s.execute("CREATE TABLE `" + copy + "`.`" + t[0] + "` LIKE `" + source + "`.`" + t[0] + "`");
				try (PreparedStatement ps = db.prepareStatement("INSERT INTO `" + copy + "`.`" + t[0] + "` SELECT * FROM `" + source + "`.`" + t[0] + "`"
						+ (where.isEmpty() ? "" : " WHERE " + String.join(" AND ", where)))) {
					for (int i = 0; i < values.size(); i++) {
						ps.setString(i + 1, values.get(i));
					}
					ps.executeUpdate();
				}
			}
			File dir = new File(StoreHosts.HOME, "setup/" + merchant + "_" + register);
			dir.mkdirs();
			ImportExport export = new ImportExport();
			export.initParams(settings.getProperty("server.db.location"), copy, settings.getProperty("server.db.user.name"),
					settings.getProperty("server.db.user.password"), merchant, null, false);
			export.setSetupData(merchant, venue, store, register, pos, null, user, ImportExport.SETUP);
			if (!export.exportData(ImportExport.SAMPLE, dir.getPath() + "/", "pos")) {
				throw new IllegalStateException("setup export failed");
			}
			s.execute("DROP DATABASE `" + copy + "`");
			return new File(dir, "pos.zip.encrypted");
		}
	}

	/** Marks an active register of the merchant terminated; whether there was one. */
	private static boolean terminate(String merchant, String register) throws Exception {
		try (Connection db = StoreHosts.database(settings)) {
			String[] reg = row(db, ACTIVE_REGISTER, register, merchant);
			if (reg == null || TERMINATED.equals(reg[3])) {
				return false;
			}
			try (PreparedStatement ps = db.prepareStatement("UPDATE register SET Status = ? WHERE RegisterID = ?")) {
				ps.setString(1, TERMINATED);
				ps.setString(2, register);
				return ps.executeUpdate() > 0;
			}
		}
	}

	/** The install's register check: the register exists for the merchant (REGISTERSTATUS) and is not terminated (REGISTERQUEUE). */
	private static String registerCheck(String request) throws Exception {
		try (Connection db = StoreHosts.database(settings)) {
			String[] reg = row(db, ACTIVE_REGISTER, CentralServer.tag(request, "RID"), CentralServer.tag(request, "MID"));
			return "<OBVENIA><RESPONSE><STATUS>0</STATUS><DATA><REGISTERQUEUE>" + (reg != null && !TERMINATED.equals(reg[3]))
					+ "</REGISTERQUEUE><REGISTERSTATUS>" + (reg != null) + "</REGISTERSTATUS></DATA></RESPONSE></OBVENIA>";
		}
	}

	/** The first row of the query as strings, or null. */
	private static String[] row(Connection db, String sql, String... params) throws Exception {
		try (PreparedStatement ps = db.prepareStatement(sql)) {
			for (int i = 0; i < params.length; i++) {
				ps.setString(i + 1, params[i]);
			}
			ResultSet rs = ps.executeQuery();
			if (!rs.next()) {
				return null;
			}
			String[] row = new String[rs.getMetaData().getColumnCount()];
			for (int i = 0; i < row.length; i++) {
				row[i] = rs.getString(i + 1);
			}
			return row;
		}
	}
}
