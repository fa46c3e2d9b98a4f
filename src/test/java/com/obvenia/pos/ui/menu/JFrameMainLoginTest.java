/*
 * Drives the login screen and the screens it opens through Swing, with dialogs collected in the
 * inherited dialogs list and answered with dialogAnswer. setUpClass copies the connection
 * settings, points the database settings at the local machine and removes the licence key, and
 * tearDownClass puts the copy back. Tests that need the screens past the licence check call
 * UserManagement.login themselves and build the menu or panel on the event thread. Before each
 * test the log and failed-login tables are emptied and every password is reset. After each test
 * any user still logged in is logged out and all windows are disposed.
 */
package com.obvenia.pos.ui.menu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.obvenia.communication.CustomMessage;
import com.obvenia.communication.ServerStandIn;
import com.obvenia.pos.PosTestSupport;
import com.obvenia.pos.usermanagement.User;
import com.obvenia.pos.usermanagement.UserManagement;
import com.obvenia.pos.usermanagement.UserManagementTest;
import com.obvenia.utilities.Constants;

import java.awt.GraphicsDevice;
import java.awt.GraphicsEnvironment;
import java.awt.Window;
import java.awt.event.MouseEvent;
import java.lang.reflect.Field;
import java.util.List;
import java.util.Properties;

import javax.swing.AbstractButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.text.JTextComponent;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The login screen's jobs. Logging in stops at the licence check (no key can be had here), so the
 * screens behind it are opened as the login screen opens them, after UserManagement has been left
 * as a successful login leaves it.
 */
public class JFrameMainLoginTest extends PosTestSupport {

	/** The refusal of the screens that check the stored licence key (here there is none). */
	static final String LICENCE_REFUSED = "Your licence has either expired or is not valid.";

	/**
	 * Copy of the connection properties, taken before setUpClass changes them, so tearDownClass
	 * can restore the values later test classes expect.
	 */
	private static Properties settings;

	/**
	 * Its current user outlives a test, which is why tearDown logs that user out and then clears
	 * the name.
	 */
	private final UserManagement um = UserManagement.getInstance();

	@BeforeClass
	public static void setUpClass() throws Exception {
		// The clone must come before any setProperty or remove below, or the restore would bring
		// back the changed values.
		settings = (Properties) Constants.posConnectionDetails.clone();
		// The broker and the dialog watcher are started before any screen opens; seedRegister
		// provides the register and users the tests log in as.
		startBroker();
		watchDialogs();
		UserManagementTest.seedRegister();
		// The store's server on this machine: the licence server refuses every register here.
		Constants.posConnectionDetails.setProperty("server.db.location", "127.0.0.1");
		Constants.posConnectionDetails.setProperty("server.db.name", "CAS");
		Constants.posConnectionDetails.setProperty("server.db.user.name", "register");
		Constants.posConnectionDetails.setProperty("server.db.user.password", "secret");
		// Without this entry there is no stored key for the licence check to accept.
		Constants.posConnectionDetails.remove("POS.lic.key");
	}

	@AfterClass
	public static void tearDownClass() {
		// Restored in place with clear then putAll, so the same Properties object ends up holding
		// only the saved entries.
		Constants.posConnectionDetails.clear();
		Constants.posConnectionDetails.putAll(settings);
	}

	@Before
	public void setUp() throws Exception {
		// Each test begins with no recorded dialogs and with OK as the answer to confirmations.
		dialogs.clear();
		dialogAnswer = "OK";
		// Login, clock and failed-attempt records from an earlier test would otherwise affect the
		// row checks and counts below.
		exec("DELETE FROM userlog");
		exec("DELETE FROM employeelog");
		exec("DELETE FROM failed_logins");
		// Every password becomes MD5 of 'pass' followed by the user id; user 2 gets MD5('pass2'),
		// which is why cashier logs in with pass2. Clearing RecentPasswords and passwordupdatedon
		// undoes what a password change stores.
		exec("UPDATE user SET Password = MD5(CONCAT('pass', UserId)), RecentPasswords = NULL, passwordupdatedon = NULL");
	}

	@After
	public void tearDown() throws Exception {
		// The empty-name check comes first, so isExists is only asked about a real name; only a
		// user the factory still holds is logged out.
		if (!um.getCurrentUser().isEmpty() && um.getFactory().isExists(UserManagement.USER, um.getCurrentUser())) {
			um.logout(um.getCurrentUser());
		}
		// Cleared even when no logout ran, so the next test starts with no current user.
		um.setCurrentUser("");
		// Disposing every window lets showing() in the next test see only that test's windows.
		onEdt(() -> {
			for (Window w : Window.getWindows()) {
				w.dispose();
			}
		});
		dialogs.clear();
		dialogAnswer = "OK";
	}

	/**
	 * The device every frame in these tests is built for.
	 */
	static GraphicsDevice screen() {
		return GraphicsEnvironment.getLocalGraphicsEnvironment().getDefaultScreenDevice();
	}

	/** A private component or field of a screen, by its name in the source. */
	@SuppressWarnings("unchecked")
	static <T> T field(Object screen, String name) throws Exception {
		// Searches the class of the screen first and then each superclass, because a component may
		// be declared in a parent class.
		Class<?> c = screen.getClass();
		while (true) {
			try {
				Field f = c.getDeclaredField(name);
				f.setAccessible(true);
				// The unchecked cast means a field of the wrong type fails with ClassCastException
				// where the caller assigns the result, not here.
				return (T) f.get(screen);
			} catch (NoSuchFieldException e) {
				c = c.getSuperclass();
				// Past Object the superclass is null, so the last NoSuchFieldException is
				// rethrown.
				if (c == null) {
					throw e;
				}
			}
		}
	}

	static void type(Object screen, String fieldName, String text) throws Exception {
		JTextComponent f = field(screen, fieldName);
		// Text is set on the event thread, as a user's typing would be.
		onEdt(() -> f.setText(text));
	}

	static void click(Object screen, String buttonName) throws Exception {
		AbstractButton b = field(screen, buttonName);
		// doClick runs the button's listeners on the event thread, as a user's press would.
		onEdt(() -> b.doClick());
	}

	/** The login screen as the start-up opens it. */
	static JFrameMainLogin openLogin() throws Exception {
		// A one-element array carries the frame out of the lambda, which can only read effectively
		// final locals.
		JFrameMainLogin[] login = new JFrameMainLogin[1];
		onEdt(() -> {
			login[0] = new JFrameMainLogin(screen());
			login[0].setVisible(true);
		});
		return login[0];
	}

	static boolean showing(Class<?> type) {
		for (Window w : Window.getWindows()) {
			// Hidden or disposed windows of the type do not count.
			if (type.isInstance(w) && w.isShowing()) {
				return true;
			}
		}
		return false;
	}

	/** Presses the login button as the user does, with the user name and password or the PIN typed in. */
	private static void pressLogin(JFrameMainLogin login, String name, String password, String pin) throws Exception {
		// A non-null pin selects the PIN route; the name and password fields are then left as they
		// are.
		if (pin != null) {
			JTextComponent pinField = field(login, "jTextPin");
			// One click at (5, 5) on the PIN field is dispatched before its text is set, as a
			// user's tap on it would come first.
			onEdt(() -> pinField.dispatchEvent(new MouseEvent(pinField, MouseEvent.MOUSE_CLICKED, System.currentTimeMillis(), 0, 5, 5, 1, false)));
			type(login, "jTextPin", pin);
		} else {
			type(login, "jTextName", name);
			type(login, "jPasswordUser", password);
		}
		click(login, "jButtonLogin");
	}

	/**
	 * Checks the state a refused login must leave: no userlog row, no current user, neither menu
	 * showing and the login screen still up.
	 */
	private void assertNobodyLoggedIn(JFrameMainLogin login) throws Exception {
		assertNull(value("SELECT UserID FROM userlog"));
		assertEquals("", um.getCurrentUser());
		assertFalse(showing(JFrameMenuTransactions.class) || showing(JFrameMenuConfig.class));
		assertTrue(login.isShowing());
		// submitFlag must be false again, or the button could not be pressed a second time.
		assertFalse("the login button stays usable", login.submitFlag);
	}

	@Test
	public void passwordLoginStopsAtTheLicenceCheck() throws Exception {
		JFrameMainLogin login = openLogin();
		pressLogin(login, "cashier", "pass2", null);
		// No dialog containing Invalid means the name and password were not refused as wrong.
		assertFalse(dialogs.toString(), dialogs.toString().contains("Invalid"));
		assertNobodyLoggedIn(login);
		// The second press shows that the first left the screen ready for another attempt.
		pressLogin(login, "cashier", "pass2", null);
		assertNobodyLoggedIn(login);
	}

	@Test
	public void pinLoginStopsAtTheLicenceCheck() throws Exception {
		JFrameMainLogin login = openLogin();
		// A PIN of a single space gets only the PIN validation message.
		pressLogin(login, null, null, " ");
		assertEquals("[Please enter valid PIN number]", dialogs.toString());
		assertNobodyLoggedIn(login);
		dialogs.clear();
		// The PIN dialog text is cleared first so only dialogs from this attempt are checked.
		pressLogin(login, null, null, "1234");
		assertFalse(dialogs.toString(), dialogs.toString().contains("Invalid"));
		assertNobodyLoggedIn(login);
	}

	@Test
	public void terminatedRegisterRefusesLogin() throws Exception {
		// Every register row is marked terminated; the finally block sets it back to Active for
		// the tests that follow.
		exec("UPDATE register SET Status = 'Terminated'");
		try {
			JFrameMainLogin login = openLogin();
			pressLogin(login, "cashier", "pass2", null);
			pressLogin(login, null, null, "1234");
			// Both routes, password and PIN, are refused with the same message, in the order they
			// were pressed.
			assertEquals("[[POS System] This register is terminated, [POS System] This register is terminated]", dialogs.toString());
			assertNull(value("SELECT UserID FROM userlog"));
		} finally {
			exec("UPDATE register SET Status = 'Active'");
		}
	}

	/** Behind the licence check: role 2 gets the configuration menu, the others the transactions menu. */
	@Test
	public void loginRoutesByRole() throws Exception {
		// Each row holds a user name, its password and the role it must have.
		for (String[] u : new String[][] {{"admin", "pass1", "2"}, {"cashier", "pass2", "31"}}) {
			// login returns null on success.
			assertNull(um.login(u[0], u[1]));
			User user = (User) um.getFactory().getInstance("User", um.getCurrentUser());
			assertEquals(u[2], user.getRole());
			JFrame[] menu = new JFrame[1];
			onEdt(() -> {
				menu[0] = user.getRole().equals("2") ? new JFrameMenuConfig(screen()) : new JFrameMenuTransactions(screen());
				menu[0].setVisible(true);
			});
			assertTrue(menu[0].isShowing());
			onEdt(() -> menu[0].dispose());
			// Each user is logged out before the next one logs in.
			um.logout(u[0]);
		}
		// Each of the two logins writes one Action 1 row; a logout writes Action 2, as
		// logoutReturnsToTheLoginScreen shows, so the count is 2.
		assertEquals("2", value("SELECT COUNT(*) FROM userlog WHERE Action = 1"));
	}

	@Test
	public void forgotPasswordMailsATemporaryPassword() throws Exception {
		JFrameMainLogin login = openLogin();
		onEdt(() -> login.loadForgotPassword());
		assertEquals("[" + LICENCE_REFUSED + "]", dialogs.toString());

		// Behind the check: the panel as loadForgotPassword shows it.
		dialogs.clear();
		// The dialog gets a new hidden frame as its owner.
		JDialog dialog = new JDialog(new JFrame());
		JPanelForgottenPassword panel = new JPanelForgottenPassword(screen(), dialog, login);
		onEdt(() -> {
			dialog.add(panel);
			dialog.setSize(550, 300);
			dialog.setVisible(true);
		});
		// An unknown name gets the user-name message; the right name with an unregistered address
		// gets the email message; both are recorded in that order.
		type(panel, "jtextUsername", "nobody");
		click(panel, "jButton1");
		type(panel, "jtextUsername", "cashier");
		type(panel, "jPasswordField2", "other@shop.test");
		click(panel, "jButton1");
		assertEquals("[Invalid user name, please enter correct user name, Sorry ! Please enter registered email address. ]", dialogs.toString());
		// After both refusals the old password still works.
		assertNull(um.login("cashier", "pass2"));
		um.logout("cashier");

		// Drops messages already queued under main, waiting 200 ms each time, so only those caused
		// by the accepted request are read below.
		while (ServerStandIn.receive("main", 200) != null) {
			// drops what the register sent before
		}
		dialogs.clear();
		type(panel, "jPasswordField2", "cashier@shop.test");
		click(panel, "jButton1");
		assertEquals("[Temporary password has been sent to your email address. Please change your password.]", dialogs.toString());
		// The panel closes its dialog after sending.
		assertFalse(dialog.isDisplayable());
		List<?> mail = null;
		// Reads until a 2000 ms wait gives nothing and keeps the data of the last email message.
		for (CustomMessage m; (m = ServerStandIn.receive("main", 2000)) != null;) {
			if ("email".equals(m.get_type())) {
				mail = (List<?>) m.get_data();
			}
		}
		assertNotNull(mail);
		// Index 3 of the mail data is the recipient and index 1 the body.
		assertEquals("cashier@shop.test", mail.get(3));
		String body = (String) mail.get(1);
		// (?s) lets .* cross line breaks; the word after " is " that ends a line is kept, so a
		// body with "... is Ab12Cd34\n..." gives Ab12Cd34.
		String temporary = body.replaceAll("(?s).* is (\\w+)\n.*", "$1");
		assertEquals(8, temporary.length());
		// The old password is now refused (non-null) and the temporary one is accepted.
		assertNotNull(um.login("cashier", "pass2"));
		assertNull(um.login("cashier", temporary));
	}

	@Test
	public void changePasswordKeepsTheRules() throws Exception {
		// A first_logins row for supervisor, the state a first login leaves; a successful change
		// must remove it.
		exec("INSERT INTO first_logins (username) VALUES ('supervisor')");
		assertNull(um.login("supervisor", "pass3"));
		JFrameMainLogin login = openLogin();
		onEdt(() -> login.loadChangePassword());
		assertEquals("[" + LICENCE_REFUSED + "]", dialogs.toString());

		// Behind the check: the panel as loadChangePassword shows it after a first login.
		dialogs.clear();
		JDialog dialog = new JDialog(new JFrame());
		JFrameChangePassword panel = new JFrameChangePassword(screen(), dialog, login, "supervisor");
		onEdt(() -> {
			dialog.add(panel);
			dialog.setSize(550, 405);
			dialog.setVisible(true);
		});
		try {
			// Each pair breaks one rule: "ab1" has 3 characters, fewer than 6; "abcdefg" has no
			// digit; "abcdef1" and "abcdef2" differ. One message is recorded per press, in this
			// order.
			for (String[] pair : new String[][] {{"ab1", "ab1"}, {"abcdefg", "abcdefg"}, {"abcdef1", "abcdef2"}}) {
				type(panel, "jPasswordField2", pair[0]);
				type(panel, "jPasswordField3", pair[1]);
				click(panel, "jButton1");
			}
			assertEquals("[New Password should be between 6 and 20 characters, "
					+ "Please use a combination of letters and numbers to make your password more secure., "
					+ "New Password and Repeat New Password should be the same.]", dialogs.toString());

			dialogs.clear();
			type(panel, "jPasswordField2", "abcdef1");
			type(panel, "jPasswordField3", "abcdef1");
			click(panel, "jButton1");
			assertEquals("[Password changed successfully]", dialogs.toString());
			// A successful change closes the panel's dialog.
			assertFalse(dialog.isDisplayable());
			assertNull(value("SELECT username FROM first_logins"));
			// More than two characters in RecentPasswords means the new password was recorded
			// there.
			assertTrue(value("SELECT RecentPasswords FROM user WHERE UserId = 3").length() > 2);
			um.logout("supervisor");
			// The old password is refused and the new one accepted.
			assertNotNull(um.login("supervisor", "pass3"));
			assertNull(um.login("supervisor", "abcdef1"));
			// The stored update time is read as seconds since the epoch and must be less than two
			// days (172800 s) old.
			long age = System.currentTimeMillis() / 1000 - Long.parseLong(um.getLastUpdatedDate("3"));
			assertTrue(age < 86400 * 2);

			// A recent password cannot be used again.
			dialogs.clear();
			// The fields still hold abcdef1, the password just set, so the same press is refused.
			click(panel, "jButton1");
			assertEquals("[New Password has previously been used]", dialogs.toString());
		} finally {
			// The change also gives the user a database account of the same name.
			exec("DROP USER IF EXISTS 'supervisor'@'localhost'");
		}
	}

	@Test
	public void logoutReturnsToTheLoginScreen() throws Exception {
		assertNull(um.login("cashier", "pass2"));
		JFrameMenuTransactions[] menu = new JFrameMenuTransactions[1];
		onEdt(() -> {
			menu[0] = new JFrameMenuTransactions(screen());
			menu[0].setVisible(true);
		});
		// Cancel first: the menu must stay and cashier must still be held as logged in.
		dialogAnswer = "Cancel";
		click(menu[0], "jButton1");
		assertEquals("[Are you sure you want to Logout?]", dialogs.toString());
		assertTrue(menu[0].isShowing());
		assertTrue(um.getFactory().isExists(UserManagement.USER, "cashier"));

		dialogAnswer = "OK";
		click(menu[0], "jButton1");
		// With OK the menu is disposed and the login screen shown.
		assertFalse(menu[0].isDisplayable());
		assertTrue(showing(JFrameMainLogin.class));
		assertFalse(um.getFactory().isExists(UserManagement.USER, "cashier"));
		// The logout's userlog row has Action 2, and no clock-in of user 2 is left without a
		// clock-out.
		assertEquals("2", value("SELECT MAX(Action) FROM userlog WHERE UserID = 2"));
		assertEquals("0", value("SELECT COUNT(*) FROM employeelog WHERE UserID = 2 AND ClockOut IS NULL"));
	}
}
