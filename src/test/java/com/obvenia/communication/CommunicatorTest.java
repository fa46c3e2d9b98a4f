/*
 * Tests the Communicator singleton against the broker started by startBroker and a seeded
 * register. The flag passed to init switches the register between offline and online. Kept
 * messages are counted in the messages table of the jms database for the test register, and
 * cleared before and after the class.
 */
package com.obvenia.communication;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import com.obvenia.pos.PosTestSupport;
import com.obvenia.pos.configuration.InstallSetupTest;
import com.obvenia.utilities.Constants;

/**
 * The register's link to the server's bus: a message that cannot be sent while the register is
 * offline is kept in the jms database and sent, then removed, once the server is reachable.
 */
public class CommunicatorTest extends PosTestSupport {

	private static final String REGISTER = InstallSetupTest.REGISTER;

	@BeforeClass
	public static void setUpClass() throws Exception {
		startBroker();
		InstallSetupTest.seedRegister();
		// Clears rows left by earlier runs so the counts start at zero.
		keptMessages(true);
	}

	@AfterClass
	public static void tearDownClass() throws Exception {
		keptMessages(true);
		// Leaves the singleton online for tests that run after this class.
		Communicator.getInstance().init("127.0.0.1", true);
	}

	@Test
	public void offlineMessageIsKeptAndSentWhenConnected() throws Exception {
		Communicator com = Communicator.getInstance();
		com.init("127.0.0.1", false);
		com.initSender();
		// Offline, sendMessage returns false and the message goes to the table instead.
		assertFalse(com.sendMessage("ta_server", REGISTER, "ptp", "info", "string", 5, 0L, "closing report"));
		assertEquals(1, keptMessages(false));

		com.init("127.0.0.1", true);
		com.initSender();
		// Sends the kept messages of the register; each is removed once sent.
		com.sendMessages(REGISTER);
		CustomMessage received = ServerStandIn.receive("ta_server", 10000);
		assertNotNull("the server got the kept message", received);
		assertEquals("info", received.get_type());
		assertEquals("closing report", received.get_data());
		assertEquals("sent messages are removed", 0, keptMessages(false));

		assertTrue("online messages go straight out", com.sendMessage("ta_server", REGISTER, "ptp", "info", "string", 5, 0L, "second"));
		assertEquals("second", ServerStandIn.receive("ta_server", 10000).get_data());
		assertEquals(0, keptMessages(false));
	}

	@Test
	public void messagesWaitForAServerThatIsDownAndGoOutWhenItAnswers() throws Exception {
		Communicator com = Communicator.getInstance();
		com.init("127.0.0.1", false);
		String port = Constants.posConnectionDetails.getProperty("jms.server.port");
		// Nothing answers on port 1, so the online start-up below cannot reach the server. The
		// real port goes back in finally and is what the register's own reconnect then uses.
		Constants.posConnectionDetails.setProperty("jms.server.port", "1"); // nothing answers there
		try {
			com.init("127.0.0.1", true); // as at start-up
			com.initSender();
			// The receiver is started too, as at start-up.
			com.initReceiver(InstallSetupTest.MERCHANT, REGISTER);
			assertFalse(com.sendMessage("ta_server", REGISTER, "ptp", "info", "string", 5, 0L, "while down"));
			assertEquals(1, keptMessages(false));
		} finally {
			Constants.posConnectionDetails.setProperty("jms.server.port", port);
		}
		// the register tries again on its own
		CustomMessage received = ServerStandIn.receive("ta_server", 30000);
		// The receive above waits up to 30 seconds, longer than the others, to leave time for the
		// retry.
		assertNotNull("sent after reconnecting", received);
		assertEquals("while down", received.get_data());
		// The row may go only just after delivery, hence the wait.
		assertTrue(waitFor(() -> count() == 0, 5000));
	}

	/**
	 * Returns -1 on a database error so the lambda throws nothing, and -1 never counts as empty.
	 */
	private static int count() {
		try {
			return keptMessages(false);
		} catch (Exception e) {
			return -1;
		}
	}

	/** Counts (or deletes) the kept messages of the test register in the shared jms database. */
	private static int keptMessages(boolean delete) throws Exception {
		try (Connection c = DriverManager.getConnection("jdbc:mysql://localhost:3306/jms", "root", "")) {
			if (delete) {
				PreparedStatement ps = c.prepareStatement("DELETE FROM messages WHERE RegisterID = ?");
				ps.setString(1, REGISTER);
				// Returns the number of rows deleted.
				return ps.executeUpdate();
			}
			PreparedStatement ps = c.prepareStatement("SELECT COUNT(*) FROM messages WHERE RegisterID = ?");
			ps.setString(1, REGISTER);
			ResultSet rs = ps.executeQuery();
			// COUNT(*) always yields one row.
			rs.next();
			return rs.getInt(1);
		}
	}
}
