/*
 * Checks how this register reacts to messages published to its own queue on the bus, as
 * MyMessageListener handles them once Communicator is receiving. setUpClass starts the store's
 * hosts, seeds the register and opens Communicator's sender and a receiver for this merchant and
 * register. After that, each test publishes with ServerStandIn.send and polls with waitFor until
 * the effect shows in the database, settings file, images folder, open windows or the support FTP
 * folder. The tests share the static Communicator and database, and tearDown runs
 * InstallSetupTest.disposeAll after each one. Two tests change process-wide state (the trust store
 * and the database login) and restore it in finally blocks.
 */
package com.obvenia.communication;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.awt.Window;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.file.Files;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;
import java.util.zip.ZipOutputStream;

import javax.imageio.ImageIO;
import javax.net.ssl.SSLHandshakeException;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;

import com.obvenia.externalinterface.SyncMasterTables;
import com.obvenia.externalinterface.rest.api.RestfulWebServicesException;
import com.obvenia.pos.PosTestSupport;
import com.obvenia.pos.configuration.CashDrawerSetting;
import com.obvenia.pos.configuration.InstallSetupTest;
import com.obvenia.pos.databasehandler.DatabaseHandler;
import com.obvenia.pos.ui.transactions.ShowMessage;
import com.obvenia.utilities.Constants;

/**
 * Messages the server pushes to the register's queue on the bus, received through Communicator
 * as at start-up and handled by MyMessageListener.
 */
public class MyMessageListenerTest extends PosTestSupport {

	/**
	 * The register's queue name is the merchant and register joined by an underscore, built from
	 * the same two values that initReceiver is given.
	 */
	private static final String QUEUE = InstallSetupTest.MERCHANT + "_" + InstallSetupTest.REGISTER;

	@BeforeClass
	public static void setUpClass() throws Exception {
		// The broker is one of the hosts and must be up before Communicator connects to it.
		startBroker();
		InstallSetupTest.seedRegister();
		Communicator com = Communicator.getInstance();
		// init takes the broker host; only then can the sender and this register's receiver be
		// opened.
		com.init("127.0.0.1", true);
		com.initSender();
		com.initReceiver(InstallSetupTest.MERCHANT, InstallSetupTest.REGISTER);
	}

	@After
	public void tearDown() throws Exception {
		InstallSetupTest.disposeAll();
	}

	@Test
	public void queryRunsTheSqlAndReloadsTheCashDrawerFlags() throws Exception {
		// Clearing the flag first means the later wait can only pass if the reload sets it again,
		// not because an earlier run left it true.
		CashDrawerSetting.openCDOnGiftTxn = false;
		ServerStandIn.send(QUEUE, "query", "string",
				"insert into cashdrawersettings (MerchantID, VenueID, StoreID, RegisterID, OpenOnCash, OpenOnCredit, OpenOnDebit, OpenOnGift, OpenOnCheck, OpenOnSplit) values ('97','1','1','9701','0','0','0','1','0','0')");
		// count returns -1 when the query fails, so a transient error just keeps the wait polling
		// until the 10 s timeout.
		assertTrue("row inserted", waitFor(() -> count("SELECT COUNT(*) FROM cashdrawersettings WHERE OpenOnGift = '1'") == 1, 10000));
		// The row has OpenOnGift '1', so reloading the settings should turn this static flag true.
		assertTrue("flags reloaded", waitFor(() -> CashDrawerSetting.openCDOnGiftTxn, 5000));
	}

	@Test
	public void keyValueQueryStoresSettings() throws Exception {
		// The payload is the keyvalue prefix, then key,value pairs split by | and closed by ;.
		// Both pairs are expected in memory and in the file.
		ServerStandIn.send(QUEUE, "query", "string", "keyvaluepos.test.first,one|pos.test.second,two;");
		// Only the second key is waited for; the first is asserted without waiting, so the test
		// expects the pairs to be applied in order.
		assertTrue(waitFor(() -> "two".equals(Constants.posConnectionDetails.getProperty("pos.test.second")), 10000));
		assertEquals("one", Constants.posConnectionDetails.getProperty("pos.test.first"));
		// This is the copy in the working folder that PosTestSupport wrote at class load, so
		// finding the pairs here shows they were persisted.
		String file = new String(Files.readAllBytes(new File("system/system.properties").toPath()));
		assertTrue(file.contains("pos.test.first=one") && file.contains("pos.test.second=two"));
	}

	@Test
	public void merchantLogoIsStoredWhereTheScreensReadIt() throws Exception {
		File logo = new File("images/MerchantLogo.jpg");
		// File.length is 0 for a missing file, so after this delete the wait below ends only once
		// a new non-empty logo has been written.
		logo.delete();
		new File("images").delete(); // the program does not ship the folder
		ByteArrayOutputStream png = new ByteArrayOutputStream();
		// A blank 300 by 200 PNG is sent; the assertions expect it under the .jpg name at 126 by
		// 97.
		ImageIO.write(new BufferedImage(300, 200, BufferedImage.TYPE_INT_RGB), "png", png);
		ServerStandIn.send(QUEUE, "logoMerchant", "file", png.toByteArray());
		assertTrue(waitFor(() -> logo.length() > 0, 10000));
		BufferedImage stored = ImageIO.read(logo);
		assertEquals(126, stored.getWidth());
		assertEquals(97, stored.getHeight());
		// strCommStatus is a static string on Communicator that the handler leaves set once the
		// logo is found.
		assertEquals("LOGO file Found !!!", Communicator.strCommStatus);
	}

	@Test
	public void masterTableSyncDownloadsAndImportsTheTables() throws Exception {
		ByteArrayOutputStream zip = new ByteArrayOutputStream();
		// A one-entry zip in memory whose department.sql inserts DepartmentID 77, which name77
		// later reads back.
		try (ZipOutputStream out = new ZipOutputStream(zip)) {
			out.putNextEntry(new ZipEntry("department.sql"));
			out.write("INSERT INTO department (DepartmentID, Name) VALUES (77, 'Synced');\n".getBytes("UTF-8"));
		}
		// the server's master-data file, where the central server serves it
		File served = new File(standin.StoreHosts.HOME, "dbimages/ta_sync.zip");
		served.getParentFile().mkdirs();
		Files.write(served.toPath(), zip.toByteArray());
		new File("setup").mkdirs();
		// The info message names the zip after the MASTER_TABLE_SYNC_DATA: prefix; the register
		// must download it from the central server and import it.
		ServerStandIn.send(QUEUE, "info", "string", "MASTER_TABLE_SYNC_DATA:ta_sync.zip");
		// The 15 s wait allows for both the download and the import.
		assertTrue("imported", waitFor(() -> "Synced".equals(name77()), 15000));
	}

	@Test
	public void masterTableSyncRefusesAServerWhoseCertificateIsNotTrusted() throws Exception {
		// the JDK's own trust store, which lacks the store hosts' certificate
		System.setProperty("javax.net.ssl.trustStore", System.getProperty("java.home") + "/lib/security/cacerts");
		try {
			// Called directly rather than over the bus, so the exception reaches the test.
			SyncMasterTables.updatePOSTables("ta_sync.zip");
			fail("synced from a server the register does not trust");
		} catch (RestfulWebServicesException e) {
			// The handshake failure is expected wrapped as the cause of a
			// RestfulWebServicesException.
			assertTrue(e.getCause() instanceof SSLHandshakeException);
		} finally {
			// Restores the key store that startHosts set, so later tests in the same JVM can still
			// reach the hosts.
			System.setProperty("javax.net.ssl.trustStore", standin.StoreHosts.KEY_STORE.getAbsolutePath());
		}
	}

	@Test
	public void broadcastMessageIsShown() throws Exception {
		ServerStandIn.send(QUEUE, "msgToBrodcast", "string", "Store closes at 6 pm");
		assertTrue(waitFor(() -> {
			for (Window w : Window.getWindows()) {
				// Matches only a showing ShowMessage window whose labels or text fields contain
				// the broadcast text.
				if (w instanceof ShowMessage && w.isShowing() && texts((ShowMessage) w).contains("Store closes at 6 pm")) {
					return true;
				}
			}
			return false;
		}, 10000));
	}

	@Test
	public void posDumpUploadsTheDatabaseDumpToTheSupportFtp() throws Exception {
		// the register's database login: a user with a password, as DatabaseHandler gives it to the dump
		exec("CREATE USER IF NOT EXISTS 'posdump'@'%' IDENTIFIED BY 'dump4pw'");
		exec("GRANT ALL PRIVILEGES ON `" + DB + "`.* TO 'posdump'@'%'");
		exec("INSERT INTO department (DepartmentID, Name) VALUES (78, 'Dumped')");
		DatabaseHandler db = DatabaseHandler.getInstance();
		// The real login is saved here so the finally block can put it back whatever happens.
		String user = db.getDBUserName(), password = db.getDBPassWord();
		// the folder of the pos.ftplog settings, where Send logs uploads too
		File folder = new File(standin.StoreHosts.HOME, "ftp/logs");
		// A one-element array lets the waitFor lambda hand back the zip it found.
		File[] zip = new File[1];
		try {
			db.setDBUSERNAME("posdump");
			db.setDBPASSWORD("dump4pw");
			ServerStandIn.send(QUEUE, "info", "string", "POSDUMP");
			// dumpZip returns null until a non-empty matching zip exists; the dump, zip and upload
			// can take up to 40 s.
			assertTrue("zip on the support FTP", waitFor(() -> (zip[0] = dumpZip(folder)) != null, 40000));
		} finally {
			db.setDBUSERNAME(user);
			db.setDBPASSWORD(password);
			exec("DROP USER 'posdump'@'%'");
		}
		// Once uploaded, the MR-prefixed dump and zip are expected to be removed from the local
		// backup folder.
		assertTrue("dump and zip deleted", waitFor(() -> new File("backup").list((d, n) -> n.startsWith("MR")).length == 0, 5000));
		try (ZipFile z = new ZipFile(zip[0])) {
			// Only the first entry is read, on the expectation that the zip holds one .sql file.
			ZipEntry sql = z.entries().nextElement();
			assertTrue(sql.getName().endsWith(".sql"));
			String dump = new String(z.getInputStream(sql).readAllBytes(), "UTF-8");
			// Checks both the schema and the row 78 data, in the dump's own INSERT format.
			assertTrue(dump.contains("CREATE TABLE `department`") && dump.contains("(78,'Dumped'"));
		}
		// Deleted so that a later run's dumpZip cannot find a stale upload.
		zip[0].delete();
	}

	private static File dumpZip(File folder) {
		// listFiles returns null when the folder does not exist yet; that case is handled below.
		File[] zips = folder.listFiles((d, n) -> n.startsWith("MR" + InstallSetupTest.MERCHANT + "_RG_") && n.endsWith(".zip"));
		// A zero-length file counts as not there yet, so the wait does not stop on a file that has
		// just been created.
		return zips == null || zips.length == 0 || zips[0].length() == 0 ? null : zips[0];
	}

	private static String name77() {
		try {
			// Any query error becomes null, so waitFor keeps polling instead of the test failing
			// early.
			return value("SELECT Name FROM department WHERE DepartmentID = 77");
		} catch (Exception e) {
			return null;
		}
	}

	private static int count(String sql) {
		try {
			// A null value or a failed query both end in the -1 below, since parseInt(null)
			// throws.
			return Integer.parseInt(value(sql));
		} catch (Exception e) {
			return -1;
		}
	}
}
