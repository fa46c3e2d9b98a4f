/*
 * Runs the program's start-up entry point, InstallSetup.main, against a test database: each test
 * seeds or clears tables, adjusts the in-memory settings, calls main (or one of the loaders it
 * runs) and waits for the window, dialog or static value that start-up should produce. Much of the
 * state lives in statics (Constants.posConnectionDetails, the Constants bank and package values,
 * CashDrawerSetting's flags, the database handler's name and InstallSetup.APP_MODE). So the
 * settings are copied once before the class and written back after it. After each test the windows
 * are disposed, the lock file is released and the mode and database name are reset, so the next
 * main call starts clean.
 */
package com.obvenia.pos.configuration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.awt.Window;
import java.io.File;
import java.io.FileInputStream;
import java.nio.channels.FileChannel;
import java.nio.channels.OverlappingFileLockException;
import java.nio.file.StandardOpenOption;
import java.util.Properties;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import com.obvenia.communication.Communicator;
import com.obvenia.communication.ServerStandIn;
import com.obvenia.pos.PosTestSupport;
import com.obvenia.pos.databasehandler.DatabaseHandler;
import com.obvenia.pos.ui.menu.FrameInstallSetup;
import com.obvenia.pos.ui.menu.JFrameMainLogin;
import com.obvenia.pos.usermanagement.UserManagement;
import com.obvenia.utilities.Constants;

/**
 * Start-up (InstallSetup.main): the setup screen without user 1, the login screen with it, the
 * card gateway question, the link to the server's message bus and the background start-up work.
 */
public class InstallSetupTest extends PosTestSupport {

	/** Merchant and register of the seeded register; its queue on the bus is "97_9701". */
	public static final String MERCHANT = "97";
	/**
	 * seedRegister inserts this as the RegisterID and also sets it on UserManagement, as start-up
	 * would after reading the register row.
	 */
	public static final String REGISTER = "9701";

	/**
	 * The settings as they stood before any test ran; the tests change the gateway key and
	 * db.name, and restoreSettings writes this copy back to memory and to disk.
	 */
	private static Properties settings;

	@BeforeClass
	public static void setUpClass() throws Exception {
		// Recorded dialog texts land in dialogs, which the tests read back (for example
		// dialogs.get(0) after a failed database connection); each dialog is answered with "OK".
		watchDialogs();
		dialogAnswer = "OK";
		// The bus that the login test expects Communicator to connect to and that
		// ServerStandIn.send delivers through.
		startBroker();
		settings = saveSettings();
	}

	@AfterClass
	public static void tearDownClass() throws Exception {
		restoreSettings(settings);
	}

	@After
	public void tearDown() throws Exception {
		disposeAll();
		// Unlocking after the windows are disposed means a later main call can take the lock file
		// again instead of finding it held.
		InstallSetup.unlockFile(); // as on exit: the next test's start takes the lock again
		// A start with the "training" argument switches both the mode and the database name to
		// "training"; both go back to the live values here.
		InstallSetup.APP_MODE = "Live";
		DatabaseHandler.getInstance().setDBNAME(DB);
	}

	/** The rows an installed register has: merchant, venue, store, register, settings and user 1. */
	public static void seedRegister() throws Exception {
		// Cleared first so the fixed keys inserted below don't collide with rows left by an
		// earlier test.
		clearDatabase();
		exec("INSERT INTO merchant (NAME, merchantid) VALUES ('Test Merchant', ?)", MERCHANT);
		exec("INSERT INTO venue (VenueID, name, merchantid) VALUES (1, 'Venue', ?)", MERCHANT);
		exec("INSERT INTO store (StoreID, VenueID, Name) VALUES (1, 1, 'Store')");
		exec("INSERT INTO register (RegisterID, StoreID, Name, POSID, Status) VALUES (?, 1, 'Register', 'P1', '1')", REGISTER);
		exec("INSERT INTO generalsettings (Mode, MaxMessageSize, SessionTimeout) VALUES ('ONLINE', 100, 30)");
		// A row with UserId 1 is what the tests use to separate the two start paths: with it main
		// shows the login screen, without it the setup screen. The password is stored as MySQL's
		// md5 of the plain text.
		exec("INSERT INTO user (UserId, UserName, Password, RoleID, EmployeeID, MerchantID) VALUES (1, 'admin', md5('secret1'), 2, 1, ?)", MERCHANT);
		// as loaded from generalsettings and register when the program starts on this database
		UserManagement.getInstance().setMode("ONLINE");
		UserManagement.getInstance().setREGISTER(REGISTER);
	}

	/** A copy of the settings, for restoring them after tests that change them. */
	public static Properties saveSettings() {
		Properties copy = new Properties();
		// putAll copies only the entries held in the table itself; keys and values are Strings, so
		// later setProperty calls on the live settings don't reach this copy.
		copy.putAll(Constants.posConnectionDetails);
		return copy;
	}

	/** Puts the settings back, in memory and in the settings file. */
	public static void restoreSettings(Properties copy) throws Exception {
		// Clearing first removes keys that a test added and the copy lacks; putAll alone would
		// leave them in place.
		Constants.posConnectionDetails.clear();
		Constants.posConnectionDetails.putAll(copy);
		// Rewrites the whole file, relative to the working folder, so the next start reads the
		// restored values and not, for example, a gateway choice saved by a test.
		try (java.io.FileOutputStream out = new java.io.FileOutputStream("system/system.properties")) {
			copy.store(out, null);
		}
	}

	public static void disposeAll() throws Exception {
		// Disposes every window the JVM still knows, hidden ones included, on the event thread.
		onEdt(() -> {
			for (Window w : Window.getWindows()) {
				w.dispose();
			}
		});
	}

	public static <T extends Window> T showing(Class<T> type) {
		for (Window w : Window.getWindows()) {
			// isShowing skips windows that are hidden or disposed but still listed by getWindows;
			// the result is the first match in that list, or null when there is none.
			if (type.isInstance(w) && w.isShowing()) {
				return type.cast(w);
			}
		}
		return null;
	}

	static Properties settingsFile(String path) throws Exception {
		Properties p = new Properties();
		// Reads the file fresh from disk, so assertions check what was saved rather than the
		// in-memory Properties.
		try (FileInputStream in = new FileInputStream(path)) {
			p.load(in);
		}
		return p;
	}

	private static String grossTotal() {
		try {
			// Returns null while the file is missing or unreadable, so waitFor can keep polling
			// until the background work has written it.
			return settingsFile("system/transactions.properties").getProperty("live.grosstotal");
		} catch (Exception e) {
			return null;
		}
	}

	@Test
	public void withoutUser1OpensSetupAndHoldsTheLock() throws Exception {
		clearDatabase();
		InstallSetup.main(new String[0]);
		assertTrue("setup screen", waitFor(() -> showing(FrameInstallSetup.class) != null, 10000));
		File lock = new File("RingOnRequest.lock");
		assertTrue(lock.exists());
		// A second lock attempt from the same JVM on a region this JVM already holds throws
		// OverlappingFileLockException; reaching fail means main did not hold the lock.
		try (FileChannel other = FileChannel.open(lock.toPath(), StandardOpenOption.WRITE)) {
			other.tryLock();
			fail("a second start must find the lock taken");
		} catch (OverlappingFileLockException expected) {
			// held by this program
		}
		// Runs the hook directly instead of exiting the JVM; the hook must delete the lock file.
		new InstallSetup.ShutdownHook().run();
		assertFalse("the shutdown hook releases the lock", lock.exists());
		assertTrue("the program still runs on the settings file's database", DB.equalsIgnoreCase(DatabaseHandler.getInstance().getDBName()));
	}

	@Test
	public void oneArgumentStartsTrainingMode() throws Exception {
		InstallSetup.main(new String[] { "training" });
		assertEquals("training", InstallSetup.APP_MODE);
		assertEquals("training", DatabaseHandler.getInstance().getDBName());
		// The result isn't asserted: the wait only lets the start finish opening its window or
		// dialog before tearDown disposes everything.
		waitFor(() -> !dialogs.isEmpty() || showing(JFrameMainLogin.class) != null || showing(FrameInstallSetup.class) != null, 10000);
	}

	@Test
	public void withUser1OpensLoginConnectsToServerAndLoadsSettings() throws Exception {
		seedRegister();
		// OpenOnCash and OpenOnCheck are '1' and OpenOnCredit is '0'; these three flags are what
		// the last assertions check.
		exec("INSERT INTO cashdrawersettings (MerchantID, VenueID, StoreID, RegisterID, OpenOnCash, OpenOnCredit, OpenOnDebit, OpenOnGift, OpenOnCheck, OpenOnSplit) VALUES (?, '1', '1', ?, '1', '0', '0', '0', '1', '0')", MERCHANT, REGISTER);
		// The row with VenueID 0 and StoreID 0; its NULL CloseBankAmount is loaded as "0".
		exec("INSERT INTO generalsettings_bank (OpenBankLevel, CloseBankLevel, OpenBankAmount, CloseBankAmount, VenueID, StoreID) VALUES ('2', '3', 150.00, NULL, 0, 0)");
		exec("INSERT INTO postransactions (TransactionNumber, TransactionType, Date, TotalTax, TaxExempt) VALUES ('T1', 1, UNIX_TIMESTAMP(), 0.80, 0)");
		// Two items at 5.00 make a gross of 10.00; with the 0.80 tax on T1 the expected file value
		// is "10.00|0.80".
		exec("INSERT INTO postransactionsitemdetails (TransactionNumber, ItemID, Quantity, Rate) VALUES ('T1', 'A', 2, 5.00)");
		// Set opposite to the seeded values so the assertions can't pass on values left from an
		// earlier test.
		CashDrawerSetting.openCDOnCashTxn = CashDrawerSetting.openCDOnCheckTxn = CashDrawerSetting.openCDOnCreditTxn = false;
		Constants.OPEN_BANK_MODE = null;
		new File("system/transactions.properties").delete();
		// With a gateway already chosen, the start goes straight on;
		// withoutCardGatewayAsksForItAndStoresTheChoice removes the key to get the question
		// instead.
		Constants.posConnectionDetails.setProperty(InstallSetup.cardpaymentGatewayKey, "STS");

		InstallSetup.main(new String[0]);

		assertTrue("login screen", waitFor(() -> showing(JFrameMainLogin.class) != null, 15000));
		assertNotNull("connected to the server's bus", Communicator._ctx);
		// The file on disk is checked, not memory: the first start marks its stored secrets as
		// encrypted.
		assertEquals("secrets are stored encrypted after the first start", "yes", settingsFile("system/system.properties").getProperty("pos.code.active.key"));
		// the register listens on its queue: a status text sent by the server arrives
		ServerStandIn.send(MERCHANT + "_" + REGISTER, "info", "string", "Hello register");
		assertTrue("message received", waitFor(() -> "Hello register".equals(Communicator.strCommStatus), 10000));
		// background start-up work
		assertTrue("gross total written", waitFor(() -> "10.00|0.80".equals(grossTotal()), 15000));
		assertTrue("bank mode loaded", waitFor(() -> "2".equals(Constants.OPEN_BANK_MODE), 5000));
		assertEquals("150.00", Constants.OPEN_BANK_BALANCE);
		assertEquals("0", Constants.CLOSE_BANK_BALANCE);
		assertTrue(CashDrawerSetting.openCDOnCashTxn);
		assertTrue(CashDrawerSetting.openCDOnCheckTxn);
		assertTrue(!CashDrawerSetting.openCDOnCreditTxn);
	}

	@Test
	public void withoutDatabaseTellsTheUserAndOpensNothing() throws Exception {
		// Only the in-memory name changes; finally restores it even when an assertion fails.
		String name = Constants.posConnectionDetails.getProperty("db.name");
		Constants.posConnectionDetails.setProperty("db.name", DB + "_missing");
		try {
			// Cleared so that index 0 holds the first dialog of this start.
			dialogs.clear();
			InstallSetup.main(new String[0]);
			assertTrue(dialogs.get(0).startsWith("Sorry, Unable to Establish Connection to Database"));
			assertTrue(showing(FrameInstallSetup.class) == null && showing(JFrameMainLogin.class) == null);
		} finally {
			Constants.posConnectionDetails.setProperty("db.name", name);
		}
	}

	@Test
	public void settingsOfTheStoreComeBeforeThoseOfTheVenueAndTheGlobalOnes() throws Exception {
		seedRegister();
		// A global row (0, 0) and a store row (1, 1) that differ in every flag: Sales '1', Refund
		// '0' and RefundVerified 'true' come out as true, false, true, so the store row wins.
		exec("INSERT INTO generalsettings_packageitem (Sales, Refund, RefundVerified, VenueID, StoreID) VALUES ('0', '1', '0', 0, 0), ('1', '0', 'true', 1, 1)");
		InstallSetup.packageRangUp();
		assertTrue("the store row's Sales flag '1'", Constants.PACKAGE_RANGUP_FLAG_SALE);
		assertFalse(Constants.PACKAGE_RANGUP_FLAG_REFUND);
		assertTrue(Constants.PACKAGE_RANGUP_FLAG_REFUND_VERIFIED);

		// A global row and a venue row (VenueID 1, StoreID 0). The venue row wins as a whole: open
		// mode "3" and balance 20 formatted as "20.00", and its blank close level leaves the
		// default "1" rather than taking the global "2".
		exec("INSERT INTO generalsettings_bank (OpenBankLevel, CloseBankLevel, OpenBankAmount, CloseBankAmount, VenueID, StoreID) VALUES ('2', '2', 10, 10, 0, 0), ('3', '', 20, NULL, 1, 0)");
		InstallSetup.setBankMode();
		assertEquals("3", Constants.OPEN_BANK_MODE);
		assertEquals("a blank level keeps the default", "1", Constants.CLOSE_BANK_MODE);
		assertEquals("20.00", Constants.OPEN_BANK_BALANCE);

		// With only a global row present, its values are used.
		exec("INSERT INTO generalsettings_relateditemrecommendations (id, RecommendationType, RemoteLookUp, VenueID, StoreID) VALUES (5, '2', '1', 0, 0)");
		InstallSetup.relatedItemRecommendations();
		assertEquals("5", Constants.RELATED_ITEM_RECOMMENDATION_ID);
		assertEquals("2", Constants.RELATED_ITEM_RECOMMENDATION_TYPE);
		assertEquals("1", Constants.RELATED_ITEM_REMOTE_LookUp);
	}

	@Test
	public void withoutCardGatewayAsksForItAndStoresTheChoice() throws Exception {
		seedRegister();
		Constants.posConnectionDetails.remove(InstallSetup.cardpaymentGatewayKey);
		// main runs on its own thread so this thread can answer the gateway question while
		// start-up waits for it; the checked exception is rethrown unchecked because Runnable
		// can't throw it.
		new Thread(() -> {
			try {
				InstallSetup.main(new String[0]);
			} catch (Exception e) {
				throw new IllegalStateException(e);
			}
		}).start();
		assertTrue("gateway question", waitFor(() -> showing(PaymentGatewaySelectionForCard.class) != null, 15000));
		PaymentGatewaySelectionForCard dialog = showing(PaymentGatewaySelectionForCard.class);
		// The option and Save are clicked on the event thread, in that order, so the saved choice
		// is the one selected.
		onEdt(() -> {
			button(dialog, "ZIVO Gift Card").doClick();
			button(dialog, "Save").doClick();
		});
		assertTrue(waitFor(() -> !dialog.isShowing(), 5000));
		assertEquals("ZIVO", Constants.posConnectionDetails.getProperty(InstallSetup.cardpaymentGatewayKey));
		// The choice has to reach both the live settings and the settings file.
		assertEquals("ZIVO", settingsFile("system/system.properties").getProperty(InstallSetup.cardpaymentGatewayKey));
		assertTrue("login follows", waitFor(() -> showing(JFrameMainLogin.class) != null, 15000));
	}
}
