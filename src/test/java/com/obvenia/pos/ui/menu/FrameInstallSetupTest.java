/*
 * Drives the first-time register setup window end to end: each test clears the local database,
 * writes settings that mark the register as ready to install, calls InstallSetup.main and picks up
 * the FrameInstallSetup it shows. It then fills the window's private fields by reflection, presses
 * its buttons on the event thread, waits for the dialog texts collected in dialogs and checks the
 * imported rows. Class setup saves the connection settings, seeds the register and builds one
 * encrypted setup file from the local database. It also installs a security manager that blocks
 * Runtime.exit, because a successful install ends the program. Class teardown restores the
 * manager, the settings and the online mode, and each test releases the install lock so the next
 * main call can take it.
 */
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

import javax.swing.AbstractButton;
import javax.swing.JTextField;
import javax.swing.text.JTextComponent;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

import com.obvenia.communication.Communicator;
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
 * user 1): connected install and re-install against the store's hosts (the central server's register
 * check over HTTPS, the setup file made from the server's database and sent over the bus), standalone
 * install from a local encrypted setup file, and clearing the form.
 */
public class FrameInstallSetupTest extends PosTestSupport {

	/**
	 * Shared with InstallSetupTest so both classes use the same merchant and register;
	 * makeSetupFile puts them in the setup file's header and encrypts with the merchant id, so the
	 * standalone install succeeds only with these two values.
	 */
	private static final String MERCHANT = InstallSetupTest.MERCHANT;
	private static final String REGISTER = InstallSetupTest.REGISTER;
	/**
	 * The dialog text a successful install shows; the install tests wait up to two minutes for it
	 * in dialogs.
	 */
	private static final String INSTALLED = "Installed Successfully. Please restart the application.";
	/** The register and user 1 that the server's database (schema-server.sql) holds for merchant 1. */
	private static final String SERVER_MERCHANT = "1";
	private static final String SERVER_REGISTER = "101";

	/**
	 * The manager in place before setUpClass replaced it, put back in tearDownClass.
	 */
	private static SecurityManager securityManager;
	/**
	 * Bytes of the encrypted setup file, made once for the class; the standalone test writes them
	 * to setup/pos.zip.encrypted before its first attempt and again after the refused import.
	 */
	private static byte[] setupFile;
	/**
	 * Connection settings as they were before setUp overwrote them, restored at class end.
	 */
	private static java.util.Properties settings;

	/**
	 * The setup window of the running test, set in setUp; field() reads its members from it.
	 */
	private FrameInstallSetup frame;

	@BeforeClass
	public static void setUpClass() throws Exception {
		watchDialogs();
		startHosts();
		// Saved before any test's setUp changes posConnectionDetails.
		settings = InstallSetupTest.saveSettings();
		// the install ends the program after success; the test run must go on
		securityManager = System.getSecurityManager();
		// Only the exitVM permission is examined, and only when Runtime.exit is on the current
		// stack; every other check returns normally, so the rest of the run is not restricted. The
		// thrown SecurityException ends the install's exit call instead of the JVM.
		System.setSecurityManager(new SecurityManager() {
			@Override
			public void checkPermission(Permission perm) {
				// The permission name carries the exit status after this prefix, so any status is
				// matched.
				if (perm.getName().startsWith("exitVM")) {
					for (StackTraceElement e : Thread.currentThread().getStackTrace()) {
						if (e.getClassName().equals("java.lang.Runtime") && e.getMethodName().equals("exit")) {
							throw new SecurityException("exit blocked by the test");
						}
					}
				}
			}
		});
		// The register is seeded before makeSetupFile, since the dump reads the seeded tables.
		InstallSetupTest.seedRegister();
		setupFile = makeSetupFile();
		// The standalone test writes its file into this folder; Files.write would fail if it were
		// missing.
		new File("setup").mkdirs();
	}

	@AfterClass
	public static void tearDownClass() throws Exception {
		System.setSecurityManager(securityManager);
		InstallSetupTest.restoreSettings(settings);
		// The standalone install leaves the singleton in STANDALONE mode; later test classes
		// expect ONLINE.
		com.obvenia.pos.usermanagement.UserManagement.getInstance().setMode("ONLINE");
	}

	@Before
	public void setUp() throws Exception {
		// With an empty database there is no user 1, so main opens the setup window rather than
		// the login.
		clearDatabase();
		dialogs.clear();
		dialogAnswer = "OK";
		// Static status strings a previous install may have set are cleared so each test starts
		// the communicator from scratch.
		Communicator.serverSetUpStatus = "";
		Communicator.strCommStatus = "";
		// settings of a register that is ready to be installed
		Constants.posConnectionDetails.setProperty("pos.code.active.key", "yes");
		Constants.posConnectionDetails.setProperty("installationFlag", "true");
		// The install name and password are stored encrypted; the standalone install compares the
		// typed user name with this one, as the mismatch case with "other" shows.
		Constants.posConnectionDetails.setProperty("install.name", ConfigurationFactory.getInstance().encryptText("admin"));
		Constants.posConnectionDetails.setProperty("install.password", ConfigurationFactory.getInstance().encryptText("secret1"));
		Constants.posConnectionDetails.setProperty("api.server.domain", "127.0.0.1:9");
		Constants.posConnectionDetails.setProperty("platform.server.domain", "http://127.0.0.1:9");
		// main returns before the window is shown, so the test polls for up to ten seconds.
		InstallSetup.main(new String[0]);
		assertTrue("setup screen", waitFor(() -> showingFrame() != null, 10000));
		frame = showingFrame();
	}

	@After
	public void tearDown() throws Exception {
		InstallSetupTest.disposeAll();
		InstallSetup.unlockFile(); // as on exit: the next test's start takes the lock again
	}

	@Test
	public void connectedInstallImportsTheServersSetupFileAndTheNextStartOpensTheLogin() throws Exception {
		// The server's own user 1 credentials and its register 101, which the HTTPS register check
		// accepts.
		fill("admin", "admin123", SERVER_REGISTER, SERVER_MERCHANT);
		click("jButtonInstal");
		assertTrue("installed: " + dialogs, waitFor(() -> dialogs.contains(INSTALLED), 120000));
		assertEquals("user 1 imported", "admin", value("SELECT UserName FROM user WHERE UserId = 1"));
		assertEquals(SERVER_REGISTER, value("SELECT GROUP_CONCAT(RegisterID) FROM register"));
		assertEquals("ONLINE", value("SELECT Mode FROM generalsettings"));
		assertEquals("127.0.0.1", Constants.posConnectionDetails.getProperty("jms.server.ip"));
		// A restart is imitated: windows closed and the lock released as on exit, then main run
		// again; with user 1 now present it opens the login.
		InstallSetupTest.disposeAll();
		InstallSetup.unlockFile();
		Constants.posConnectionDetails.setProperty(InstallSetup.cardpaymentGatewayKey, "STS"); // asked at the first start
		InstallSetup.main(new String[0]);
		assertTrue("login screen", waitFor(() -> InstallSetupTest.showing(JFrameMainLogin.class) != null, 15000));
	}

	@Test
	public void reinstallRefusedForAWrongPasswordWorksWithTheRightOne() throws Exception {
		String refusal = "Invalid user name or password for merchant " + SERVER_MERCHANT;
		fill("admin", "wrong-password", SERVER_REGISTER, SERVER_MERCHANT);
		click("jButtonReInstallSetup");
		assertTrue("refusal shown: " + dialogs, waitFor(() -> dialogs.contains(refusal), 60000));
		assertEquals("nothing imported", "0", value("SELECT COUNT(*) FROM user"));
		fill("admin", "admin123", SERVER_REGISTER, SERVER_MERCHANT);
		click("jButtonReInstallSetup");
		assertTrue("installed: " + dialogs, waitFor(() -> dialogs.contains(INSTALLED), 120000));
		// The list holds exactly these two texts, so the refusal appeared once and no other dialog
		// came up.
		assertEquals("the old refusal is not shown again", Arrays.asList(refusal, INSTALLED), dialogs);
		assertEquals("admin", value("SELECT UserName FROM user WHERE UserId = 1"));
	}

	@Test
	public void standaloneInstallImportsTheLocalSetupFile() throws Exception {
		// The setup file text field takes the name without the .encrypted suffix; the file itself
		// is written with it.
		Files.write(new File("setup/pos.zip.encrypted").toPath(), setupFile);
		onEdt(() -> field("jRadioStandAlone", AbstractButton.class).doClick());
		assertTrue(field("jTextSetupFile", JTextField.class).isVisible());
		onEdt(() -> field("jTextSetupFile", JTextField.class).setText("pos.zip"));
		fill("other", "secret1", REGISTER, MERCHANT);
		click("jButtonInstal");
		// "other" differs from the stored install name "admin", so the install stops before
		// reading the file.
		assertTrue("the settings' install name is required", waitFor(() -> dialogs.contains("User Name Mismatch "), 10000));
		// a setup file is imported only on the register it was made for
		fill("admin", "secret1", "9702", MERCHANT);
		click("jButtonInstal");
		assertTrue(waitFor(() -> dialogs.contains("Invalid Register ID in the file. Please load a file for Register ID:9702\nError in importing setup file"), 60000));
		assertEquals("0", value("SELECT COUNT(*) FROM user"));
		// The file is written again before the last attempt, so it reads the bytes as made.
		Files.write(new File("setup/pos.zip.encrypted").toPath(), setupFile);
		fill("admin", "secret1", REGISTER, MERCHANT);
		click("jButtonInstal");
		assertTrue("installed: " + dialogs, waitFor(() -> dialogs.contains(INSTALLED), 120000));
		assertEquals("admin", value("SELECT UserName FROM user WHERE UserId = 1"));
		// The mode set here is put back to ONLINE in tearDownClass.
		assertEquals("STANDALONE", com.obvenia.pos.usermanagement.UserManagement.getInstance().getMode());
	}

	@Test
	public void formIsCheckedBeforeAskingTheServer() throws Exception {
		// "Username" is the field's placeholder, as clearResetsTheForm shows, and is refused like
		// an empty name.
		fill("Username", "secret1", REGISTER, MERCHANT);
		click("jButtonInstal");
		assertTrue(waitFor(() -> dialogs.contains("Invalid User Name"), 10000));
		fill("admin", "short", REGISTER, MERCHANT);
		click("jButtonInstal");
		assertTrue("the form can be sent again: " + dialogs, waitFor(() -> dialogs.contains("Invalid Password"), 10000));
		fill("admin", "secret1", "", MERCHANT);
		click("jButtonInstal");
		assertTrue(waitFor(() -> dialogs.contains("Invalid RegisterID"), 10000));
		// The merchant field's placeholder counts as no merchant id.
		fill("admin", "secret1", REGISTER, "Merchant ID");
		click("jButtonInstal");
		assertTrue(waitFor(() -> dialogs.contains("Invalid MerchantID"), 10000));
		// the server's register check: a register the server does not have, then a terminated one
		fill("admin", "secret1", "9999", SERVER_MERCHANT);
		click("jButtonInstal");
		assertTrue(waitFor(() -> dialogs.stream().anyMatch(d -> d.startsWith("No Available licenses")), 15000));
		// The server's register row is changed directly and set back in the finally block, so
		// later tests' register checks still pass.
		serverRegisterStatus("Terminated");
		try {
			fill("admin", "secret1", SERVER_REGISTER, SERVER_MERCHANT);
			click("jButtonInstal");
			assertTrue(waitFor(() -> dialogs.stream().anyMatch(d -> d.startsWith("Register ID being used is terminated")), 15000));
		} finally {
			serverRegisterStatus("Active");
		}
		// None of the refused attempts imported a user.
		assertEquals("0", value("SELECT COUNT(*) FROM user"));
	}

	@Test
	public void clearResetsTheForm() throws Exception {
		// Standalone mode is chosen before clearing, so the assertions below show that clear
		// returns to connected mode, with the server IP shown and the setup file hidden.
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
		// Returns the first showing setup window, or null until main has shown one; setUp polls
		// this.
		for (java.awt.Window w : java.awt.Window.getWindows()) {
			if (w instanceof FrameInstallSetup && w.isShowing()) {
				return (FrameInstallSetup) w;
			}
		}
		return null;
	}

	/**
	 * Reads a private field of the current window by its declared name and casts it; a wrong name
	 * or type fails the test through IllegalStateException or ClassCastException.
	 */
	private <T> T field(String name, Class<T> type) {
		try {
			java.lang.reflect.Field f = FrameInstallSetup.class.getDeclaredField(name);
			f.setAccessible(true);
			return type.cast(f.get(frame));
		} catch (ReflectiveOperationException e) {
			throw new IllegalStateException(e);
		}
	}

	/**
	 * All four fields are set in one event-thread task; the server IP is typed only in connected
	 * mode, where that field is visible.
	 */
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

	/** Sets the status of the server's register 101 in the server's database. */
	private static void serverRegisterStatus(String status) throws Exception {
		// Connects to the server's Merchant1 database, not the register's own, because the
		// register check reads the status from there.
		try (java.sql.Connection c = java.sql.DriverManager.getConnection("jdbc:mysql://localhost:3306/Merchant1", "root", "");
				java.sql.PreparedStatement ps = c.prepareStatement("UPDATE register SET Status = ? WHERE RegisterID = ?")) {
			ps.setString(1, status);
			ps.setString(2, SERVER_REGISTER);
			ps.executeUpdate();
		}
	}

	/**
	 * The setup file the server makes for the register: the dump of each table of the setup group
	 * (the seeded tables with their rows, the others empty), with the register's header, zipped
	 * and encrypted with the merchant id.
	 */
	@SuppressWarnings("unchecked")
	private static byte[] makeSetupFile() throws Exception {
		// Builds the file in a fresh temporary folder, so no earlier run's dumps end up in the
		// zip.
		File dir = Files.createTempDirectory("ta-setup").toFile();
		// The group-to-tables map is private in ImportExport, so it is read by reflection; the
		// SAMPLE entry gives the tables and their order.
		java.lang.reflect.Field groups = ImportExport.class.getDeclaredField("groups");
		groups.setAccessible(true);
		Vector<String> tables = ((Hashtable<String, Vector<String>>) groups.get(new ImportExport())).get(ImportExport.SAMPLE);
		List<String> seeded = Arrays.asList("merchant", "venue", "store", "register", "generalsettings", "user", "whitelist");
		// Each table gets an empty <table>.sql and a <table>_data.sql; only the seeded tables have
		// rows dumped, the others stay empty.
		for (String table : tables) {
			File data = new File(dir, table + "_data.sql");
			Files.write(new File(dir, table + ".sql").toPath(), new byte[0]);
			if (seeded.contains(table)) {
				// --no-create-info leaves only INSERT statements, --complete-insert names the
				// columns in each, and --skip-opt turns off the default bundle of options; a
				// non-zero exit fails the setup.
				Process p = new ProcessBuilder("mysqldump", "-uroot", DB, table, "--skip-opt", "--no-create-info",
						"--complete-insert", "--result-file=" + data.getPath()).inheritIO().start();
				assertEquals(0, p.waitFor());
			} else {
				Files.write(data.toPath(), new byte[0]);
			}
		}
		String zip = dir.getPath() + "/pos.zip";
		// The header carries MERCHANT and REGISTER; the standalone import checks the register
		// against the typed one, which is why register 9702 is refused.
		new Zip(new String[] { MERCHANT, "1", "1", REGISTER, "P1", "Setup" }).zipFileCreation(zip, dir.getPath() + "/", tables);
		// encrypt writes zip plus .encrypted beside the zip, which is what is read back.
		assertTrue(new EncryptFile(MERCHANT).encrypt(zip));
		return Files.readAllBytes(new File(zip + ".encrypted").toPath());
	}
}
