package com.obvenia.communication;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.awt.Window;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.file.Files;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import javax.imageio.ImageIO;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;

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

	private static final String QUEUE = InstallSetupTest.MERCHANT + "_" + InstallSetupTest.REGISTER;

	@BeforeClass
	public static void setUpClass() throws Exception {
		startBroker();
		InstallSetupTest.seedRegister();
		Communicator com = Communicator.getInstance();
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
		CashDrawerSetting.openCDOnGiftTxn = false;
		ServerStandIn.send(QUEUE, "query", "string",
				"insert into cashdrawersettings (MerchantID, VenueID, StoreID, RegisterID, OpenOnCash, OpenOnCredit, OpenOnDebit, OpenOnGift, OpenOnCheck, OpenOnSplit) values ('97','1','1','9701','0','0','0','1','0','0')");
		assertTrue("row inserted", waitFor(() -> count("SELECT COUNT(*) FROM cashdrawersettings WHERE OpenOnGift = '1'") == 1, 10000));
		assertTrue("flags reloaded", waitFor(() -> CashDrawerSetting.openCDOnGiftTxn, 5000));
	}

	@Test
	public void keyValueQueryStoresSettings() throws Exception {
		ServerStandIn.send(QUEUE, "query", "string", "keyvaluepos.test.first,one|pos.test.second,two;");
		assertTrue(waitFor(() -> "two".equals(Constants.posConnectionDetails.getProperty("pos.test.second")), 10000));
		assertEquals("one", Constants.posConnectionDetails.getProperty("pos.test.first"));
		String file = new String(Files.readAllBytes(new File("system/system.properties").toPath()));
		assertTrue(file.contains("pos.test.first=one") && file.contains("pos.test.second=two"));
	}

	@Test
	public void setupFileAndRefusalFromTheServer() throws Exception {
		new File("setup").mkdirs();
		byte[] data = { 1, 2, 3, 4, 5 };
		ServerStandIn.send(QUEUE, "setup", "file", data);
		File des = new File("setup/pos.zip.encrypted");
		assertTrue(waitFor(() -> des.length() == 5, 10000));
		assertArrayEquals(data, Files.readAllBytes(des.toPath()));

		Communicator.serverSetUpStatus = "";
		ServerStandIn.send(QUEUE, "setup", "string", "Register is already installed");
		assertTrue(waitFor(() -> "Register is already installed".equals(Communicator.serverSetUpStatus), 10000));
	}

	@Test
	public void terminateDropsTheRegistersDatabase() throws Exception {
		String scratch = DB + "_term";
		exec("CREATE DATABASE IF NOT EXISTS `" + scratch + "`");
		try {
			ServerStandIn.send(QUEUE, "terminate", "boolean", "false");
			assertTrue(waitFor(() -> "POS Termination Failed !!".equals(Communicator.strCommStatus), 10000));

			DatabaseHandler.getInstance().setDBNAME(scratch);
			ServerStandIn.send(QUEUE, "terminate", "boolean", "true");
			assertTrue(waitFor(() -> "POS Termination Done Successfully!!!".equals(Communicator.strCommStatus), 10000));
			assertTrue("database dropped", waitFor(() -> count("SELECT COUNT(*) FROM information_schema.schemata WHERE schema_name = '" + scratch + "'") == 0, 5000));
		} finally {
			DatabaseHandler.getInstance().setDBNAME(DB);
			exec("DROP DATABASE IF EXISTS `" + scratch + "`");
		}
	}

	@Test
	public void merchantLogoIsStoredWhereTheScreensReadIt() throws Exception {
		new File("images").mkdirs();
		File logo = new File("images/MerchantLogo.jpg");
		logo.delete();
		ByteArrayOutputStream png = new ByteArrayOutputStream();
		ImageIO.write(new BufferedImage(300, 200, BufferedImage.TYPE_INT_RGB), "png", png);
		ServerStandIn.send(QUEUE, "logoMerchant", "file", png.toByteArray());
		assertTrue(waitFor(() -> logo.length() > 0, 10000));
		BufferedImage stored = ImageIO.read(logo);
		assertEquals(126, stored.getWidth());
		assertEquals(97, stored.getHeight());
		assertEquals("LOGO file Found !!!", Communicator.strCommStatus);
	}

	@Test
	public void masterTableSyncDownloadsAndImportsTheTables() throws Exception {
		ByteArrayOutputStream zip = new ByteArrayOutputStream();
		try (ZipOutputStream out = new ZipOutputStream(zip)) {
			out.putNextEntry(new ZipEntry("department.sql"));
			out.write("INSERT INTO department (DepartmentID, Name) VALUES (77, 'Synced');\n".getBytes("UTF-8"));
		}
		List<String> asked = new CopyOnWriteArrayList<>();
		ServerStandIn.answerHttps(exchange -> {
			asked.add(exchange.getRequestURI().getPath());
			ServerStandIn.body(zip.toByteArray()).handle(exchange);
		});
		new File("setup").mkdirs();
		String port = Constants.posConnectionDetails.getProperty("cas.port");
		Constants.posConnectionDetails.setProperty("cas.port", ":443");
		try {
			ServerStandIn.send(QUEUE, "info", "string", "MASTER_TABLE_SYNC_DATA:ta_sync.zip");
			assertTrue("imported", waitFor(() -> "Synced".equals(name77()), 15000));
			assertEquals("/CAS/guipages/dbimages/ta_sync.zip", asked.get(0));
		} finally {
			Constants.posConnectionDetails.setProperty("cas.port", port);
		}
	}

	@Test
	public void broadcastMessageIsShown() throws Exception {
		ServerStandIn.send(QUEUE, "msgToBrodcast", "string", "Store closes at 6 pm");
		assertTrue(waitFor(() -> {
			for (Window w : Window.getWindows()) {
				if (w instanceof ShowMessage && w.isShowing() && texts((ShowMessage) w).contains("Store closes at 6 pm")) {
					return true;
				}
			}
			return false;
		}, 10000));
	}

	private static String name77() {
		try {
			return value("SELECT Name FROM department WHERE DepartmentID = 77");
		} catch (Exception e) {
			return null;
		}
	}

	private static int count(String sql) {
		try {
			return Integer.parseInt(value(sql));
		} catch (Exception e) {
			return -1;
		}
	}
}
