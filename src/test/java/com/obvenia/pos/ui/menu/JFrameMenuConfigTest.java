/*
 * Tests the configuration menu's buttons by opening the frames those buttons open and driving
 * their private components through reflection. seed builds a fresh database with one merchant,
 * store, register 5 and three users with different rights, then logs admin in. Tests that switch
 * to another user log admin back in in a finally block, so the next test again starts as admin.
 * After each test closeWindows disposes every window and resets the recorded dialogs. Some tests
 * also change the server's database, a copied database or global logger and mode settings, and
 * each puts back what it changed.
 */
package com.obvenia.pos.ui.menu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.awt.Window;
import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;

import javax.swing.AbstractButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JList;
import javax.swing.SwingUtilities;
import javax.swing.text.JTextComponent;

import org.junit.After;
import org.junit.Assume;
import org.junit.BeforeClass;
import org.junit.Test;
import org.slf4j.LoggerFactory;


import com.obvenia.communication.Communicator;
import com.obvenia.importexport.ImportExport;
import com.obvenia.pos.PosTestSupport;
import com.obvenia.pos.configuration.FunctionKeySetting;
import com.obvenia.pos.databasehandler.DatabaseHandler;
import com.obvenia.pos.databasehandler.HardwareSettingsTableHandler;
import com.obvenia.pos.ui.config.ConfigureLogLevel;
import com.obvenia.pos.ui.config.JFrameAutoCoupon;
import com.obvenia.pos.ui.config.JFrameBarCodeScanner;
import com.obvenia.pos.ui.config.JFrameConfigSetup;
import com.obvenia.pos.ui.config.JFrameHotKeys;
import com.obvenia.pos.ui.config.JFrameInitialSettings;
import com.obvenia.pos.ui.config.JFramePCCharge;
import com.obvenia.pos.ui.config.JFramePoleDetails;
import com.obvenia.pos.ui.config.JFrameSettings;
import com.obvenia.pos.ui.config.JFrameTerminate;
import com.obvenia.pos.ui.transactions.ConfirmSupervisorAccess;
import com.obvenia.pos.usermanagement.UserManagement;
import com.obvenia.utilities.Constants;

/**
 * Jobs of the configuration menu, opened as its buttons open them, behind a login left as a
 * successful login leaves it (the licence check of the login screen stays in force).
 */
public class JFrameMenuConfigTest extends PosTestSupport {

	/** Function ids of the config menu's rights (Constants.FUNCTION_POS_*) and login. */
	private static final int[] CONFIG_FUNCTIONS = {1000, 1026, 1027, 1028, 1029, 1030, 1032, 1033, 1034, 1035, 1036, 1037, 1038, 1039, 1040, 1041, 1042, 1043, 1044, 1065};

	/**
	 * Runs once for the class, so every test starts with admin logged in.
	 */
	@BeforeClass
	public static void seed() throws Exception {
		loggedInAdmin();
	}

	/**
	 * Seeds the store, register 5 and the users (admin: role 2 with every config right; clerk:
	 * role 3 with the login right only; keys: role 10, the speed-key role), then logs admin in
	 * through UserManagement.login, the call the login screen makes once its licence check passed.
	 */
	public static void loggedInAdmin() throws Exception {
		// The database is cleared first, so the fixed ids below are free.
		clearDatabase();
		startBroker();
		watchDialogs();
		// Merchant 7 links the venue, the users and the setup file; register 5 with POSID POS5 is
		// the register the setup and termination tests use.
		exec("INSERT INTO merchant (NAME, merchantid) VALUES ('Merchant', 7)");
		exec("INSERT INTO venue (VenueID, PriceBookID, name, merchantid) VALUES (1, 1, 'Venue', 7)");
		exec("INSERT INTO store (StoreID, VenueID, Name) VALUES (1, 1, 'Store One')");
		exec("INSERT INTO register (RegisterID, StoreID, Name, POSID, Status) VALUES (5, 1, 'Front', 'POS5', 'Active')");
		exec("INSERT INTO generalsettings (Mode, MaxMessageSize, SessionTimeout, Currency, AppType) VALUES ('ONLINE', 1000, 60, '$', 'Standard')");
		exec("INSERT INTO employee (EmployeeID, Name, Status) VALUES (1, 'Ann Admin', 'Active'), (2, 'Carl Clerk', 'Active'), (3, 'Kim Keys', 'Active')");
		// Stored passwords are MD5 hashes of the same password that login sends.
		exec("INSERT INTO user (UserName, Password, RoleID, EmployeeID, MerchantID) VALUES ('admin', md5('secret'), 2, 1, 7), ('clerk', md5('secret'), 3, 2, 7), ('keys', md5('secret'), 10, 3, 7)");
		// Each of the three user ids gets location 1.
		exec("INSERT INTO user_entitlement (locationid, userid) VALUES (1, 1), (1, 2), (1, 3)");
		exec("INSERT INTO rights (RightID) VALUES (6)");
		// Each function id gets a function row under right 6 and an access right for role 2, so
		// admin has every config right.
		for (int f : CONFIG_FUNCTIONS) {
			exec("INSERT INTO `function` (FunctionID, RightID) VALUES (?, 6)", f);
			exec("INSERT INTO accessrights (RoleID, FunctionID, RightID) VALUES (2, ?, 6)", f);
		}
		// Role 3 gets only function 1000, the login right; role 10 gets 1000 and 1029.
		exec("INSERT INTO accessrights (RoleID, FunctionID, RightID) VALUES (3, 1000, 6), (10, 1000, 6), (10, 1029, 6)");
		// the card gateway chosen at the first start (PaymentGatewaySelectionForCard, before login)
		Constants.posConnectionDetails.setProperty("card.gateway", "TCC");
		// The database name is set before init, and init runs before the first login.
		DatabaseHandler.getInstance().setDBNAME(DB); // as InstallSetup.getParameters does from db.name
		UserManagement.getInstance().init(); // rights, register and store, as at start
		login("admin");
	}

	/** Logs the user in as the login screen does after its licence check. */
	public static void login(String user) throws Exception {
		UserManagement um = UserManagement.getInstance();
		// The server address is set before every login.
		UserManagement.setServerIP("127.0.0.1");
		// Fails the test unless login returns null, its success result.
		assertNull(um.login(user, "secret"));
		// Runs after each login, so every user switch loads the key map again.
		FunctionKeySetting.setFunctionKeyMap();
	}

	@After
	public void closeWindows() throws Exception {
		// Disposing every window keeps shown() in the next test from finding frames left open by
		// this one.
		onEdt(() -> {
			for (Window w : Window.getWindows()) {
				w.dispose();
			}
		});
		dialogs.clear();
		dialogAnswer = "OK";
	}

	/** The menu frame as the login screen opens it for role 2. */
	public static JFrameMenuConfig menu() throws Exception {
		// A one-element array carries the frame out of the lambda.
		JFrameMenuConfig[] m = new JFrameMenuConfig[1];
		onEdt(() -> {
			m[0] = new JFrameMenuConfig(java.awt.GraphicsEnvironment.getLocalGraphicsEnvironment().getDefaultScreenDevice());
			m[0].setVisible(true);
		});
		return m[0];
	}

	/** Presses the button held in the named field of the frame, on the event thread. */
	public static void click(Object frame, String buttonField) throws Exception {
		AbstractButton b = field(frame, buttonField);
		onEdt(b::doClick);
	}

	@SuppressWarnings("unchecked")
	public static <T> T field(Object owner, String name) throws Exception {
		// Searches the owner's class and then each superclass in turn; the catch is empty so the
		// loop goes on.
		for (Class<?> c = owner.getClass(); c != null; c = c.getSuperclass()) {
			try {
				Field f = c.getDeclaredField(name);
				f.setAccessible(true);
				return (T) f.get(owner);
			} catch (NoSuchFieldException e) {
				// looks in the superclass
			}
		}
		// Reached only when no class up to Object declares the name; the exception names the
		// missing field.
		throw new NoSuchFieldException(name);
	}

	/** The showing window of the type, or null. */
	public static <T> T shown(Class<T> type) {
		for (Window w : Window.getWindows()) {
			if (type.isInstance(w) && w.isShowing()) {
				// type.cast cannot fail here, because isInstance has just passed; the first match
				// is returned.
				return type.cast(w);
			}
		}
		return null;
	}

	public static void type(Object frame, String textField, String text) throws Exception {
		JTextComponent t = field(frame, textField);
		onEdt(() -> t.setText(text));
	}

	@Test
	public void roleWithoutTheRightGetsTheSupervisorPromptInsteadOfTheScreen() throws Exception {
		// The clerk's role has only the login right.
		login("clerk");
		try {
			JFrameMenuConfig m = menu();
			// Neither the log-level nor the debug button is shown to this role.
			assertFalse(((AbstractButton) field(m, "jButtonConfigLogLevel")).isVisible());
			assertFalse(((AbstractButton) field(m, "jButtonTurnOnDebug")).isVisible());
			// Setup opens the supervisor prompt instead of its screen, and the menu stays disabled
			// while the prompt is open.
			click(m, "jButtonSetup");
			assertNotNull(shown(ConfirmSupervisorAccess.class));
			assertNull(shown(JFrameConfigSetup.class));
			assertFalse(m.isEnabled());
		} finally {
			login("admin");
		}
	}

	@Test
	public void supervisorApprovalOnThePCChargeSettingsLetsTheClerkOn() throws Exception {
		login("clerk");
		try {
			JFrameMenuConfig m = menu();
			// The settings frame is built with the menu as its parent frame.
			JFramePCCharge[] pcc = new JFramePCCharge[1];
			onEdt(() -> {
				pcc[0] = new JFramePCCharge(m, java.awt.GraphicsEnvironment.getLocalGraphicsEnvironment().getDefaultScreenDevice());
				pcc[0].setVisible(true);
			});
			// The coupon button is found by its icon file.
			AbstractButton coupon = iconButton(pcc[0], "auto_coupon_but.png");
			onEdt(coupon::doClick);
			ConfirmSupervisorAccess csa = shown(ConfirmSupervisorAccess.class);
			assertNotNull(csa);
			assertNull(shown(JFrameAutoCoupon.class));
			// Admin's name and password are typed into the prompt and approved.
			type(csa, "jTextUserName", "admin");
			type(csa, "jPasswordUser", "secret");
			click(csa, "jButton1");
			// After approval the prompt is gone and the frame is enabled again; the next press
			// opens the auto-coupon screen.
			assertNull(shown(ConfirmSupervisorAccess.class));
			assertTrue(pcc[0].isEnabled());
			onEdt(coupon::doClick);
			assertNotNull(shown(JFrameAutoCoupon.class));
		} finally {
			login("admin");
		}
	}

	@Test
	public void speedKeyRoleGetsOnlyTheSpeedKeysFromSettings() throws Exception {
		// The keys user's role has rights 1000 and 1029 only.
		login("keys");
		try {
			click(menu(), "jButtonSettings");
			assertNotNull(shown(JFrameHotKeys.class));
			assertNull(shown(JFrameSettings.class));
		} finally {
			login("admin");
		}
	}

	@Test
	public void setupFileOfThisRegisterIsImported() throws Exception {
		// A fresh temporary folder holds the exported file; the finally block empties it and then
		// deletes it.
		File dir = Files.createTempDirectory("pos-setup").toFile();
		try {
			// the setup file, as the program's export makes it for this register (key: merchant id)
			ImportExport export = new ImportExport();
			export.initParams("localhost", DB, "root", "", "7", null, false);
			export.setSetupData("7", "1", "1", "5", "POS5", null, "admin", ImportExport.SAMPLE);
			// exportData must report success, and the screen below is pointed at
			// setup.zip.encrypted in the same folder.
			assertTrue(export.exportData(ImportExport.SAMPLE, dir.getPath() + File.separator, "setup"));
			// a setup file adds what the register lacks
			exec("DELETE FROM store");
			JFrameMenuConfig m = menu();
			click(m, "jButtonSetup");
			JFrameConfigSetup setup = shown(JFrameConfigSetup.class);
			// as the file chooser leaves it after picking setup.zip.encrypted
			Field path = JFrameConfigSetup.class.getDeclaredField("filePath");
			path.setAccessible(true);
			path.set(setup, setup.getPath(new File(dir, "setup.zip.encrypted")));
			// The text field shows the name without the extension, as removeExtension gives it.
			type(setup, "jTextFieldSetupFile", setup.removeExtension(new File(dir, "setup.zip.encrypted")));
			click(setup, "jButtonLoad");
			// Waits up to 120000 ms (two minutes) for the first dialog, which must be the success
			// message.
			assertTrue(waitFor(() -> !dialogs.isEmpty(), 120000));
			assertEquals("[Setup Completed Successfully]", dialogs.toString());
			assertEquals("Store One", value("SELECT Name FROM store WHERE StoreID = 1"));
		} finally {
			// listFiles is not recursive, and dir.delete only succeeds on an empty folder.
			for (File f : dir.listFiles()) {
				f.delete();
			}
			dir.delete();
		}
	}

	@Test
	public void setupImportAcceptsOnlyASetupZip() throws Exception {
		JFrameMenuConfig m = menu();
		click(m, "jButtonSetup");
		JFrameConfigSetup setup = shown(JFrameConfigSetup.class);
		assertNotNull(setup);
		// Opening setup hides the menu.
		assertFalse(m.isVisible());
		// A .csv name is refused and the field is emptied.
		type(setup, "jTextFieldSetupFile", "prices.csv");
		click(setup, "jButtonLoad");
		assertEquals("[Please Select a valid File to Set Up POS]", dialogs.toString());
		assertEquals("", ((JTextComponent) field(setup, "jTextFieldSetupFile")).getText());
	}

	@Test
	public void terminateInStandaloneModeAsksToTerminateManually() throws Exception {
		// The mode is switched back to ONLINE in the finally block, so later tests see the seeded
		// mode.
		UserManagement.getInstance().setMode("STANDALONE");
		try {
			JFrameMenuConfig m = menu();
			click(m, "jButtonTerminate");
			// In standalone mode only the message is shown: no terminate screen opens and the menu
			// stays visible.
			assertEquals("[POS Standalone Mode \n Please, Terminate Manually]", dialogs.toString());
			assertNull(shown(JFrameTerminate.class));
			assertTrue(m.isVisible());
		} finally {
			UserManagement.getInstance().setMode("ONLINE");
		}
	}

	@Test
	public void terminateStopsWhenTheBackupFolderIsMissing() throws Exception {
		// Backup location 0 with a folder that does not exist.
		exec("UPDATE generalsettings SET BackUpLocation = 0, FolderPath = '/no/such/folder', Frequency = 1, BackUpTime = '10:00:00'");
		JFrameMenuConfig m = menu();
		click(m, "jButtonTerminate");
		JFrameTerminate t = shown(JFrameTerminate.class);
		assertNotNull(t);
		click(t, "jButtonTerminate");
		// The path message comes before the backup failure; the register stays Active and the menu
		// stays visible.
		assertEquals("[The backup file path is not correct., Sorry, Data Backup Failed! ]", dialogs.toString());
		assertEquals("Active", value("SELECT Status FROM register WHERE RegisterID = 5"));
		assertTrue(m.isVisible());
	}

	@Test
	public void terminateBacksUpAndTheServerTerminatesTheRegister() throws Exception {
		File folder = Files.createTempDirectory("pos-terminate").toFile();
		// The backup goes to a fresh temporary folder, so afterwards it must hold exactly the one
		// backup file.
		exec("UPDATE generalsettings SET BackUpLocation = 0, FolderPath = ?, Frequency = 1, BackUpTime = '10:00:00'", folder.getPath());
		// the server's register 5 of merchant 7; the job runs on a copy of the register's database, which it drops
		String copy = DB + "_term";
		// Register 5 under merchant 7 is added to the server's database, so it has a row to mark
		// terminated.
		serverDb("INSERT INTO venue (VenueID, name, merchantid) VALUES (7, 'Venue', 7)", "INSERT INTO store (StoreID, VenueID, Name) VALUES (7, 7, 'Store')",
				"INSERT INTO register (RegisterID, StoreID, Name, POSID, Status) VALUES (5, 7, 'Front', 'POS5', 'Active')");
		exec("CREATE DATABASE IF NOT EXISTS `" + copy + "`");
		// mysqldump is piped into mysql to fill the copy; any non-zero exit code fails the test
		// before the job runs.
		assertEquals(0, new ProcessBuilder("bash", "-c", "mysqldump -uroot " + DB + " | mysql -uroot " + copy).inheritIO().start().waitFor());
		// The security manager in force now is kept so the finally block can put it back.
		SecurityManager before = System.getSecurityManager();
		java.util.concurrent.atomic.AtomicInteger exits = new java.util.concurrent.atomic.AtomicInteger();
		try {
			// the job ends the program (System.exit) once the server has answered
			System.setSecurityManager(new SecurityManager() {
				@Override
				public void checkPermission(java.security.Permission perm) {
				}

				@Override
				public void checkExit(int status) {
					exits.incrementAndGet();
					throw new SecurityException("exit " + status);
				}
			});
		} catch (UnsupportedOperationException e) {
			// Where the runtime refuses to install a security manager, setSecurityManager throws
			// UnsupportedOperationException and the test is skipped instead of failing.
			Assume.assumeNoException(e);
		}
		try {
			// The job works on the copy, which it drops, not on the test database.
			DatabaseHandler.getInstance().setDBNAME(copy);
			Communicator.strCommStatus = "";
			click(menu(), "jButtonTerminate");
			AbstractButton terminate = field(shown(JFrameTerminate.class), "jButtonTerminate");
			// The click is queued without waiting, so this thread is free to poll the exit count
			// while the job runs.
			SwingUtilities.invokeLater(terminate::doClick);
			// Waits up to 60000 ms for the job to call System.exit.
			assertTrue(waitFor(() -> exits.get() > 0, 60000));
			assertEquals("[Data Backup is Successful. , POS Termination Done Successfully!!!]", dialogs.toString());
			// Exactly one file, ending in .zip.encrypted, must be in the backup folder.
			assertTrue(Arrays.toString(folder.list()), folder.list().length == 1 && folder.list()[0].endsWith(".zip.encrypted"));
			// schemas returns -1 when its query fails, so polling goes on until the count is 0 or
			// 10000 ms pass.
			assertTrue("the register's database is dropped", waitFor(() -> schemas(copy) == 0, 10000));
			assertEquals("Terminated", serverValue("SELECT Status FROM register WHERE RegisterID = 5"));
		} finally {
			// Restores the security manager, the database name, the server rows and admin's login,
			// and removes the copy and the backup folder, whatever the outcome.
			System.setSecurityManager(before);
			DatabaseHandler.getInstance().setDBNAME(DB);
			exec("DROP DATABASE IF EXISTS `" + copy + "`");
			serverDb("DELETE FROM register WHERE RegisterID = 5", "DELETE FROM store WHERE StoreID = 7", "DELETE FROM venue WHERE VenueID = 7");
			for (File f : folder.listFiles()) {
				f.delete();
			}
			folder.delete();
			login("admin");
		}
	}

	/**
	 * Counts schemas with the lower-cased name; any failure gives -1, which callers never treat as
	 * 0.
	 */
	private static int schemas(String name) {
		try {
			return Integer.parseInt(value("SELECT COUNT(*) FROM information_schema.schemata WHERE schema_name = ?", name.toLowerCase()));
		} catch (Exception e) {
			return -1;
		}
	}

	/** Runs statements on the server's database. */
	private static void serverDb(String... sql) throws Exception {
		// Runs the statements in order on one connection to the server's merchant database on the
		// local MySQL; try-with-resources closes it even when a statement fails.
		try (java.sql.Connection c = java.sql.DriverManager.getConnection("jdbc:mysql://localhost:3306/Merchant1", "root", "");
				java.sql.Statement s = c.createStatement()) {
			for (String q : sql) {
				s.execute(q);
			}
		}
	}

	private static String serverValue(String sql) throws Exception {
		try (java.sql.Connection c = java.sql.DriverManager.getConnection("jdbc:mysql://localhost:3306/Merchant1", "root", "");
				java.sql.ResultSet rs = c.createStatement().executeQuery(sql)) {
			// Returns the first column of the first row, or null when there are no rows.
			return rs.next() ? rs.getString(1) : null;
		}
	}

	@Test
	public void hardwareSettingsAreSavedAndShownAgain() throws Exception {
		seedHardware();
		JFrameMenuConfig m = menu();
		click(m, "jButtonHardware");
		JFrameBarCodeScanner hw = shown(JFrameBarCodeScanner.class);
		assertNotNull(hw);
		// The selections are made on the event thread; field throws checked exceptions, which the
		// lambda wraps in IllegalStateException.
		onEdt(() -> {
			try {
				((JList<?>) field(hw, "jList1")).setSelectedValue("COM3", false);
				((JList<?>) field(hw, "jList2")).setSelectedValue("USB", false);
				((JList<?>) field(hw, "jList3")).setSelectedValue("COM4", false);
				((JList<?>) field(hw, "jList4")).setSelectedValue("COM5", false);
				((JComboBox<?>) field(hw, "jComboBoxPrinterType")).setSelectedItem("EPSON");
				((JCheckBox) field(hw, "jCheckBoxEnableKeyBoard")).setSelected(true);
			} catch (Exception e) {
				throw new IllegalStateException(e);
			}
		});
		// jList1 is saved as row 1's ScannerPort, jList2 as its PrinterPort, jList3 as row 2's
		// ScannerPort and jList4 as row 1's WeighingScalePort, as the assertions below show.
		click(hw, "jButton1");
		assertTrue(dialogs.toString(), dialogs.contains("Hardware settings are successfully updated."));
		assertEquals("[USB, COM3, EPSON, COM5]", Arrays.toString(rows("SELECT PrinterPort, ScannerPort, PrinterType, WeighingScalePort FROM hardwaresettings WHERE ID = 1").get(0)));
		assertEquals("COM4", value("SELECT ScannerPort FROM hardwaresettings WHERE ID = 2"));
		// The on-screen keyboard flag is saved as 1 in pos_configuration and also set on
		// HardwareSettingsTableHandler, and isHardWareConfigured becomes Yes.
		assertEquals("1", value("SELECT configuration_value FROM pos_configuration WHERE configuration_name = 'ONSCREEN_KEYBOARD'"));
		assertTrue(HardwareSettingsTableHandler.isKeyBoardEnabled);
		assertEquals("Yes", Constants.posConnectionDetails.getProperty("isHardWareConfigured"));
		// the menu comes back; the screen opened again shows what was saved
		JFrameMenuConfig back = shown(JFrameMenuConfig.class);
		assertNotNull(back);
		click(back, "jButtonHardware");
		JFrameBarCodeScanner again = shown(JFrameBarCodeScanner.class);
		assertEquals("COM3", ((JList<?>) field(again, "jList1")).getSelectedValue());
		assertEquals("EPSON", ((JComboBox<?>) field(again, "jComboBoxPrinterType")).getSelectedItem());
	}

	@Test
	public void poleDisplayLineSettingsAreSaved() throws Exception {
		seedHardware();
		click(menu(), "jButtonHardware");
		AbstractButton pole = field(shown(JFrameBarCodeScanner.class), "jButtonPoleDetails");
		// Queued without waiting, so this thread can poll for the pole settings panel, waiting up
		// to 5000 ms.
		SwingUtilities.invokeLater(pole::doClick);
		assertTrue(waitFor(() -> dialogWith(JFramePoleDetails.class) != null, 5000));
		JFramePoleDetails details = dialogWith(JFramePoleDetails.class);
		onEdt(() -> {
			try {
				((JComboBox<?>) field(details, "jComboBoxBauds")).setSelectedItem("19200");
				((JComboBox<?>) field(details, "jComboBoxParity")).setSelectedItem("EVEN");
			} catch (Exception e) {
				throw new IllegalStateException(e);
			}
		});
		// The Save button is found by its text.
		onEdt(() -> button(details, "Save").doClick());
		// Row 2 takes the new baud rate and parity, while data bits and stop bits keep the seeded
		// 8 and 1; the panel must then close.
		assertEquals("[19200, 8, 1, EVEN]", Arrays.toString(rows("SELECT Bauds, DataBits, StopBits, parity FROM hardwaresettings WHERE ID = 2").get(0)));
		assertTrue(waitFor(() -> dialogWith(JFramePoleDetails.class) == null, 5000));
	}

	@Test
	public void hardwarePortsMustDiffer() throws Exception {
		seedHardware();
		JFrameMenuConfig m = menu();
		click(m, "jButtonHardware");
		JFrameBarCodeScanner hw = shown(JFrameBarCodeScanner.class);
		onEdt(() -> {
			// COM1 is chosen in both jList1 and jList2, so two devices share a port.
			try {
				((JList<?>) field(hw, "jList1")).setSelectedValue("COM1", false);
				((JList<?>) field(hw, "jList2")).setSelectedValue("COM1", false);
				((JList<?>) field(hw, "jList3")).setSelectedValue("COM2", false);
				((JList<?>) field(hw, "jList4")).setSelectedValue("COM5", false);
				((JComboBox<?>) field(hw, "jComboBoxPrinterType")).setSelectedItem("STAR");
			} catch (Exception e) {
				throw new IllegalStateException(e);
			}
		});
		click(hw, "jButton1");
		assertEquals("[Port names should be unique]", dialogs.toString());
		// Nothing is saved: row 1's scanner port is still the seeded LPT1.
		assertEquals("LPT1", value("SELECT ScannerPort FROM hardwaresettings WHERE ID = 1"));
	}

	private static void seedHardware() throws Exception {
		// Rows 1 to 3 of hardwaresettings and the keyboard and CDS flags at 0 are seeded, so every
		// saved value differs from its seed.
		exec("UPDATE generalsettings SET AppType = 'Decimal'"); // the version with a weighing scale
		exec("DELETE FROM hardwaresettings");
		exec("DELETE FROM pos_configuration");
		exec("INSERT INTO hardwaresettings (ID, PrinterPort, ScannerPort, PinPadPort, Bauds, DataBits, StopBits, parity, PrinterType, WeighingScalePort) VALUES "
				+ "(1, 'LPT2', 'LPT1', '', '9600', '8', '1', 'NONE', 'STAR', 'COM9'), (2, '', 'COM2', '', '9600', '8', '1', 'NONE', '', ''), (3, '', '', '', '9600', '8', '1', 'NONE', '', '')");
		exec("INSERT INTO pos_configuration (configuration_name, configuration_value) VALUES ('ONSCREEN_KEYBOARD', '0'), ('ONSCREEN_CDS', '0')");
	}

	@Test
	public void logLevelOfANamedLoggerIsSet() throws Exception {
		JFrameMenuConfig m = menu();
		// Admin's role sees the log-level button.
		assertTrue(((AbstractButton) field(m, "jButtonConfigLogLevel")).isVisible());
		click(m, "jButtonConfigLogLevel");
		ConfigureLogLevel screen = shown(ConfigureLogLevel.class);
		assertNotNull(screen);
		type(screen, "txtLoggerName", "com.obvenia.pos.hardware");
		onEdt(() -> {
			try {
				((JComboBox<?>) field(screen, "cmbLogLevel")).setSelectedItem("WARN");
			} catch (Exception e) {
				throw new IllegalStateException(e);
			}
		});
		click(screen, "btnConfigure");
		// The named logback logger must now be at WARN, and the first dialog confirms it.
		assertEquals(ch.qos.logback.classic.Level.WARN, ((ch.qos.logback.classic.Logger) LoggerFactory.getLogger("com.obvenia.pos.hardware")).getLevel());
		assertTrue(dialogs.get(0).startsWith("Successfully configured Logger = 'com.obvenia.pos.hardware' to Level = 'WARN'"));
		// an empty name is refused
		type(screen, "txtLoggerName", "  ");
		click(screen, "btnConfigure");
		assertTrue(dialogs.get(1).startsWith("Logger Name Cannot be Empty"));
	}

	@Test
	public void applicationSettingsAreSavedWithinTheirLimits() throws Exception {
		JFrameMenuConfig m = menu();
		click(m, "jButtonAppSettings");
		JFrameInitialSettings app = shown(JFrameInitialSettings.class);
		assertNotNull(app);
		// The fields show the seeded generalsettings values, 1000 and 60.
		assertEquals("1000", ((JTextComponent) field(app, "jTextDataLimit")).getText());
		assertEquals("60", ((JTextComponent) field(app, "jTextInActivityPeriod")).getText());
		// 999 is refused with the data-limit message.
		type(app, "jTextDataLimit", "999");
		click(app, "jButtonSubmit");
		assertEquals("[Please re enter Data Limitation exceeding 1000 ]", dialogs.toString());
		// 2500 passes the data limit, but 5 minutes is refused, so dialog 1 holds the inactivity
		// message and the table still has 1000 and 60.
		type(app, "jTextDataLimit", "2500");
		type(app, "jTextInActivityPeriod", "5");
		click(app, "jButtonSubmit");
		assertEquals("Please enter an inactivity period exceeding 10 minutes.", dialogs.get(1));
		assertEquals("[1000, 60]", Arrays.toString(rows("SELECT MaxMessageSize, SessionTimeout FROM generalsettings").get(0)));
		// 45 is accepted: the table gets 2500 and 45, and the session time is 45 × 60000 = 2700000
		// ms.
		type(app, "jTextInActivityPeriod", "45");
		click(app, "jButtonSubmit");
		assertEquals("[2500, 45]", Arrays.toString(rows("SELECT MaxMessageSize, SessionTimeout FROM generalsettings").get(0)));
		assertEquals(45 * 60000, UserManagement.getSessionTime());
		assertEquals("45", ((JTextComponent) field(app, "jTextInActivityPeriod")).getText());
		// The seeded values are put back for later tests.
		exec("UPDATE generalsettings SET MaxMessageSize = 1000, SessionTimeout = 60");
		UserManagement.getInstance().setPOSStoreId();
	}

	@Test
	public void turnOnDebugRaisesTheLogLevelsToTrace() throws Exception {
		// debug.time 1 gives the 1 minutes in the message; Yes answers the confirmation.
		Constants.posConnectionDetails.setProperty("debug.time", "1");
		dialogAnswer = "Yes";
		JFrameMenuConfig m = menu();
		AbstractButton debug = field(m, "jButtonTurnOnDebug");
		assertTrue(debug.isVisible());
		click(m, "jButtonTurnOnDebug");
		assertEquals("[The Debug mode will be enabled for 1 minutes. \r\nDo you want to enable the Debug Mode?]", dialogs.toString());
		// Waits up to 5000 ms for the pos logger to reach TRACE; the debug button is then
		// disabled.
		assertTrue(waitFor(() -> ((ch.qos.logback.classic.Logger) LoggerFactory.getLogger("pos")).getLevel() == ch.qos.logback.classic.Level.TRACE, 5000));
		assertFalse(debug.isEnabled());
		// The five loggers are set back to INFO so later tests do not log at TRACE.
		for (String name : new String[] {"root", "pos", "jms", "track", "com.obvenia"}) {
			((ch.qos.logback.classic.Logger) LoggerFactory.getLogger(name)).setLevel(ch.qos.logback.classic.Level.INFO);
		}
	}

	/** The panel of the type inside a showing dialog (the pole settings), or null. */
	private static <T> T dialogWith(Class<T> type) {
		// Only showing dialogs are searched; the first one holding a panel of the type wins.
		for (Window w : Window.getWindows()) {
			if (w instanceof JDialog && w.isShowing()) {
				T panel = find((JDialog) w, type);
				if (panel != null) {
					return panel;
				}
			}
		}
		return null;
	}
}
