package com.obvenia.pos.ui.menu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.security.Permission;
import java.util.Arrays;
import java.util.Hashtable;
import java.util.List;
import java.util.Vector;
import java.util.concurrent.atomic.AtomicReference;

import javax.swing.AbstractButton;
import javax.swing.JTextField;
import javax.swing.text.JTextComponent;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

import com.obvenia.communication.Communicator;
import com.obvenia.communication.CustomMessage;
import com.obvenia.communication.ServerStandIn;
import com.obvenia.importexport.ImportExport;
import com.obvenia.pos.PosTestSupport;
import com.obvenia.pos.configuration.ConfigurationFactory;
import com.obvenia.pos.configuration.InstallSetup;
import com.obvenia.pos.configuration.InstallSetupTest;
import com.obvenia.security.EncryptFile;
import com.obvenia.utilities.Constants;
import com.obvenia.utilities.Zip;

/**
 * First-time setup of a register (FrameInstallSetup, opened by InstallSetup.main when there is no
 * user 1): connected install and re-install against a stand-in of the server (its register check
 * over HTTPS on this machine, the setup file over the bus), standalone install from a local
 * encrypted setup file, and clearing the form.
 */
public class FrameInstallSetupTest extends PosTestSupport {

	private static final String MERCHANT = InstallSetupTest.MERCHANT;
	private static final String REGISTER = InstallSetupTest.REGISTER;
	private static final String INSTALLED = "Installed Successfully. Please restart the application.";

	/** The server's answer to the register check: queue present, register licensed. */
	private static volatile String casAnswer;
	private static SecurityManager securityManager;
	private static byte[] setupFile;
	private static java.util.Properties settings;

	private FrameInstallSetup frame;

	@BeforeClass
	public static void setUpClass() throws Exception {
		watchDialogs();
		startBroker();
		settings = InstallSetupTest.saveSettings();
		// the install ends the program after success; the test run must go on
		securityManager = System.getSecurityManager();
		System.setSecurityManager(new SecurityManager() {
			@Override
			public void checkPermission(Permission perm) {
				if (perm.getName().startsWith("exitVM")) {
					for (StackTraceElement e : Thread.currentThread().getStackTrace()) {
						if (e.getClassName().equals("java.lang.Runtime") && e.getMethodName().equals("exit")) {
							throw new SecurityException("exit blocked by the test");
						}
					}
				}
			}
		});
		ServerStandIn.answerHttps(exchange -> ServerStandIn.body(casAnswer.getBytes("UTF-8")).handle(exchange));
		InstallSetupTest.seedRegister();
		exec("INSERT INTO whitelist (network) VALUES ('TSYS')");
		setupFile = makeSetupFile();
		new File("setup").mkdirs();
	}

	@AfterClass
	public static void tearDownClass() throws Exception {
		System.setSecurityManager(securityManager);
		InstallSetupTest.restoreSettings(settings);
		com.obvenia.pos.usermanagement.UserManagement.getInstance().setMode("ONLINE");
	}

	@Before
	public void setUp() throws Exception {
		clearDatabase();
		dialogs.clear();
		dialogAnswer = "OK";
		Communicator.serverSetUpStatus = "";
		Communicator.strCommStatus = "";
		// settings of a register that is ready to be installed
		Constants.posConnectionDetails.setProperty("pos.code.active.key", "yes");
		Constants.posConnectionDetails.setProperty("installationFlag", "true");
		Constants.posConnectionDetails.setProperty("install.name", ConfigurationFactory.getInstance().encryptText("admin"));
		Constants.posConnectionDetails.setProperty("install.password", ConfigurationFactory.getInstance().encryptText("secret1"));
		Constants.posConnectionDetails.setProperty("server.db.location", "127.0.0.1");
		Constants.posConnectionDetails.setProperty("cas.app.name", "/CAS");
		Constants.posConnectionDetails.setProperty("cas.datasynchronizer.uri", "/DataSynchronizer");
		Constants.posConnectionDetails.setProperty("api.server.domain", "127.0.0.1:9");
		Constants.posConnectionDetails.setProperty("platform.server.domain", "http://127.0.0.1:9");
		casAnswer = "<OBVENIA><RESPONSE><STATUS>0</STATUS><DATA><REGISTERQUEUE>true</REGISTERQUEUE><REGISTERSTATUS>true</REGISTERSTATUS></DATA></RESPONSE></OBVENIA>";
		InstallSetup.main(new String[0]);
		assertTrue("setup screen", waitFor(() -> showingFrame() != null, 10000));
		frame = showingFrame();
	}

	@After
	public void tearDown() throws Exception {
		InstallSetupTest.disposeAll();
	}

	@Test
	public void connectedInstallReceivesTheSetupFileOverTheBusAndImportsIt() throws Exception {
		AtomicReference<CustomMessage> request = serverAnswers(null);
		fill("admin", "secret1", REGISTER, MERCHANT);
		click("jButtonInstal");
		assertTrue("installed: " + dialogs, waitFor(() -> dialogs.contains(INSTALLED), 120000));
		assertEquals(Arrays.asList("admin", "secret1", MERCHANT, REGISTER, "install", "P"), request.get().get_data());
		assertEquals("user 1 imported", "admin", value("SELECT UserName FROM user WHERE UserId = 1"));
		assertEquals(REGISTER, value("SELECT RegisterID FROM register"));
		assertEquals("default gateway from the setup file", "TSYS", Constants.posConnectionDetails.getProperty("payment.gateway"));
		assertEquals("127.0.0.1", Constants.posConnectionDetails.getProperty("jms.server.ip"));
	}

	@Test
	public void reinstallAsksTheServerWhichMayRefuse() throws Exception {
		AtomicReference<CustomMessage> request = serverAnswers("Register " + REGISTER + " is not terminated");
		fill("admin", "secret1", REGISTER, MERCHANT);
		click("jButtonReInstallSetup");
		assertTrue("refusal shown: " + dialogs, waitFor(() -> dialogs.contains("Register " + REGISTER + " is not terminated"), 30000));
		assertEquals("reInstall", ((List<?>) request.get().get_data()).get(4));
		assertEquals("nothing imported", "0", value("SELECT COUNT(*) FROM user"));
	}

	@Test
	public void standaloneInstallImportsTheLocalSetupFile() throws Exception {
		Files.write(new File("setup/pos.zip.encrypted").toPath(), setupFile);
		onEdt(() -> field("jRadioStandAlone", AbstractButton.class).doClick());
		assertTrue(field("jTextSetupFile", JTextField.class).isVisible());
		onEdt(() -> field("jTextSetupFile", JTextField.class).setText("pos.zip"));
		fill("other", "secret1", REGISTER, MERCHANT);
		click("jButtonInstal");
		assertTrue("the settings' install name is required", waitFor(() -> dialogs.contains("User Name Mismatch "), 10000));
		// a setup file is imported only on the register it was made for
		fill("admin", "secret1", "9702", MERCHANT);
		click("jButtonInstal");
		assertTrue(waitFor(() -> dialogs.contains("Invalid Register ID in the file. Please load a file for Register ID:9702\nError in importing setup file"), 60000));
		assertEquals("0", value("SELECT COUNT(*) FROM user"));
		Files.write(new File("setup/pos.zip.encrypted").toPath(), setupFile);
		fill("admin", "secret1", REGISTER, MERCHANT);
		click("jButtonInstal");
		assertTrue("installed: " + dialogs, waitFor(() -> dialogs.contains(INSTALLED), 120000));
		assertEquals("admin", value("SELECT UserName FROM user WHERE UserId = 1"));
		assertEquals("STANDALONE", com.obvenia.pos.usermanagement.UserManagement.getInstance().getMode());
	}

	@Test
	public void formIsCheckedBeforeAskingTheServer() throws Exception {
		fill("Username", "secret1", REGISTER, MERCHANT);
		click("jButtonInstal");
		assertTrue(waitFor(() -> dialogs.contains("Invalid User Name"), 10000));
		fill("admin", "short", REGISTER, MERCHANT);
		click("jButtonInstal");
		assertTrue("the form can be sent again: " + dialogs, waitFor(() -> dialogs.contains("Invalid Password"), 10000));
		fill("admin", "secret1", "", MERCHANT);
		click("jButtonInstal");
		assertTrue(waitFor(() -> dialogs.contains("Invalid RegisterID"), 10000));
		fill("admin", "secret1", REGISTER, "Merchant ID");
		click("jButtonInstal");
		assertTrue(waitFor(() -> dialogs.contains("Invalid MerchantID"), 10000));
		// the server's register check: no licence left, then a terminated register
		casAnswer = "<OBVENIA><RESPONSE><STATUS>0</STATUS><DATA><REGISTERQUEUE>true</REGISTERQUEUE><REGISTERSTATUS>false</REGISTERSTATUS></DATA></RESPONSE></OBVENIA>";
		fill("admin", "secret1", REGISTER, MERCHANT);
		click("jButtonInstal");
		assertTrue(waitFor(() -> dialogs.stream().anyMatch(d -> d.startsWith("No Available licenses")), 15000));
		casAnswer = "<OBVENIA><RESPONSE><STATUS>0</STATUS><DATA><REGISTERQUEUE>false</REGISTERQUEUE><REGISTERSTATUS>true</REGISTERSTATUS></DATA></RESPONSE></OBVENIA>";
		click("jButtonInstal");
		assertTrue(waitFor(() -> dialogs.stream().anyMatch(d -> d.startsWith("Register ID being used is terminated")), 15000));
		casAnswer = "<OBVENIA><RESPONSE><STATUS>1</STATUS></RESPONSE></OBVENIA>";
		click("jButtonInstal");
		assertTrue(waitFor(() -> dialogs.contains("Install Setup is getting failed of Merchant"), 15000));
		assertEquals("0", value("SELECT COUNT(*) FROM user"));
	}

	@Test
	public void clearResetsTheForm() throws Exception {
		fill("admin", "secret1", REGISTER, MERCHANT);
		onEdt(() -> field("jRadioStandAlone", AbstractButton.class).doClick());
		click("jButtonClear");
		assertEquals("Username", field("jTextUserName", JTextField.class).getText());
		assertEquals("Password", field("jUserPassword", JTextComponent.class).getText());
		assertEquals("Register ID", field("jTextRegisterId", JTextField.class).getText());
		assertEquals("Merchant ID", field("jTextMerchantId", JTextField.class).getText());
		assertEquals("Server IP", field("jTextServerIP", JTextField.class).getText());
		assertTrue(field("jRadioConnected", AbstractButton.class).isSelected());
		assertTrue(field("jTextServerIP", JTextField.class).isVisible());
		assertFalse(field("jTextSetupFile", JTextField.class).isVisible());
	}

	// ---------------------------------------------------------------- helpers

	private static FrameInstallSetup showingFrame() {
		for (java.awt.Window w : java.awt.Window.getWindows()) {
			if (w instanceof FrameInstallSetup && w.isShowing()) {
				return (FrameInstallSetup) w;
			}
		}
		return null;
	}

	private <T> T field(String name, Class<T> type) {
		try {
			java.lang.reflect.Field f = FrameInstallSetup.class.getDeclaredField(name);
			f.setAccessible(true);
			return type.cast(f.get(frame));
		} catch (ReflectiveOperationException e) {
			throw new IllegalStateException(e);
		}
	}

	private void fill(String user, String password, String register, String merchant) throws Exception {
		onEdt(() -> {
			field("jTextUserName", JTextField.class).setText(user);
			field("jUserPassword", JTextComponent.class).setText(password);
			field("jTextRegisterId", JTextField.class).setText(register);
			field("jTextMerchantId", JTextField.class).setText(merchant);
			if (field("jRadioConnected", AbstractButton.class).isSelected()) {
				field("jTextServerIP", JTextField.class).setText("127.0.0.1");
			}
		});
	}

	private void click(String button) throws Exception {
		Thread.sleep(300); // the install thread waits for the next press
		onEdt(() -> field(button, AbstractButton.class).doClick());
	}

	/**
	 * Plays the server on the bus: takes the register's setup request from the queue "main" and
	 * answers with the setup file, or with the refusal text when one is given.
	 */
	private static AtomicReference<CustomMessage> serverAnswers(String refusal) {
		AtomicReference<CustomMessage> request = new AtomicReference<>();
		Thread server = new Thread(() -> {
			try {
				CustomMessage m;
				do { // other messages of the register (sent at earlier starts) go by
					m = ServerStandIn.receive("main", 60000);
				} while (m != null && !"setup".equals(m.get_type()));
				request.set(m);
				if (m != null) {
					String queue = MERCHANT + "_" + REGISTER;
					if (refusal == null) {
						ServerStandIn.send(queue, "setup", "file", setupFile);
					} else {
						ServerStandIn.send(queue, "setup", "string", refusal);
					}
				}
			} catch (Exception e) {
				throw new IllegalStateException(e);
			}
		}, "server stand-in");
		server.setDaemon(true);
		server.start();
		return request;
	}

	/**
	 * The setup file the server makes for the register: the dump of each table of the setup group
	 * (the seeded tables with their rows, the others empty), with the register's header, zipped
	 * and encrypted with the merchant id.
	 */
	@SuppressWarnings("unchecked")
	private static byte[] makeSetupFile() throws Exception {
		File dir = Files.createTempDirectory("ta-setup").toFile();
		java.lang.reflect.Field groups = ImportExport.class.getDeclaredField("groups");
		groups.setAccessible(true);
		Vector<String> tables = ((Hashtable<String, Vector<String>>) groups.get(new ImportExport())).get(ImportExport.SAMPLE);
		List<String> seeded = Arrays.asList("merchant", "venue", "store", "register", "generalsettings", "user", "whitelist");
		for (String table : tables) {
			File data = new File(dir, table + "_data.sql");
			Files.write(new File(dir, table + ".sql").toPath(), new byte[0]);
			if (seeded.contains(table)) {
				Process p = new ProcessBuilder("mysqldump", "-uroot", DB, table, "--skip-opt", "--no-create-info",
						"--complete-insert", "--result-file=" + data.getPath()).inheritIO().start();
				assertEquals(0, p.waitFor());
			} else {
				Files.write(data.toPath(), new byte[0]);
			}
		}
		String zip = dir.getPath() + "/pos.zip";
		new Zip(new String[] { MERCHANT, "1", "1", REGISTER, "P1", "Setup" }).zipFileCreation(zip, dir.getPath() + "/", tables);
		assertTrue(new EncryptFile(MERCHANT).encrypt(zip));
		return Files.readAllBytes(new File(zip + ".encrypted").toPath());
	}
}
