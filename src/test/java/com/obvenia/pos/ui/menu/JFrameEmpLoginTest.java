/*
 * Tests the employee clock-in and clock-out window against the register's database. Each test
 * opens the login window and builds a JFrameEmpLogin over it as the login's clock button would. It
 * types into that window's private fields and presses its buttons with helpers from
 * JFrameMainLoginTest, then compares the collected dialog texts with the employeeattendance rows.
 * The class removes the licence key for its run and puts it back at the end. setUp empties the
 * attendance and failed-login tables, and tearDown disposes every window and resets the static
 * clock flag and the live-support URL.
 */
package com.obvenia.pos.ui.menu;

import static com.obvenia.pos.ui.menu.JFrameMainLoginTest.click;
import static com.obvenia.pos.ui.menu.JFrameMainLoginTest.field;
import static com.obvenia.pos.ui.menu.JFrameMainLoginTest.openLogin;
import static com.obvenia.pos.ui.menu.JFrameMainLoginTest.screen;
import static com.obvenia.pos.ui.menu.JFrameMainLoginTest.showing;
import static com.obvenia.pos.ui.menu.JFrameMainLoginTest.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.obvenia.pos.PosTestSupport;
import com.obvenia.pos.configuration.SupportTypeSelection;
import com.obvenia.pos.ui.constants.ConstantMessages;
import com.obvenia.pos.usermanagement.UserManagementTest;
import com.obvenia.utilities.Constants;
import com.obvenia.utilities.JFrameParent;

import java.awt.Window;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.util.Calendar;
import java.util.Collections;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Set;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.text.JTextComponent;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * Clock in / clock out of the login screen (JFrameEmpLogin): the employee's own entry, the forced
 * entry by a supervisor, and the live-support button of that screen.
 */
public class JFrameEmpLoginTest extends PosTestSupport {

	/**
	 * The licence key present at class start; null if there was none, in which case nothing is put
	 * back.
	 */
	private static String licenceKey;

	/**
	 * Login window of the running test, from openLogin; the clock window is built over it.
	 */
	private JFrameMainLogin login;

	@BeforeClass
	public static void setUpClass() throws Exception {
		startBroker();
		watchDialogs();
		UserManagementTest.seedRegister();
		licenceKey = Constants.posConnectionDetails.getProperty("POS.lic.key");
		Constants.posConnectionDetails.remove("POS.lic.key");
	}

	@AfterClass
	public static void tearDownClass() {
		if (licenceKey != null) {
			Constants.posConnectionDetails.setProperty("POS.lic.key", licenceKey);
		}
	}

	@Before
	public void setUp() throws Exception {
		// Attendance rows are counted and indexed from zero in each test, so earlier tests' rows
		// must go.
		exec("DELETE FROM employeeattendance");
		// Failed attempts of one test are not carried into the next.
		exec("DELETE FROM failed_logins");
		login = openLogin();
		dialogs.clear();
		dialogAnswer = "OK";
	}

	@After
	public void tearDown() throws Exception {
		Constants.posConnectionDetails.remove("livesupporturl");
		// The static flag outlives the disposed windows, so it is reset by hand.
		JFrameMainLogin.isClockInOpened = false;
		// Disposes every window, including clock and support windows a test left open.
		onEdt(() -> {
			for (Window w : Window.getWindows()) {
				w.dispose();
			}
		});
		dialogs.clear();
		dialogAnswer = "OK";
	}

	/** The clock-in screen as the login screen's clock button opens it once the licence check has passed. */
	private JFrameEmpLogin openClock() throws Exception {
		// A one-element array carries the window out of the lambda, whose captured locals must be
		// effectively final.
		JFrameEmpLogin[] clock = new JFrameEmpLogin[1];
		onEdt(() -> {
			// Registers the new window as popupFrame and the login as tempframe, keeps it on top
			// and shows it while the login is hidden.
			clock[0] = new JFrameEmpLogin(login, screen());
			JFrameParent.popupFrame = clock[0];
			JFrameMainLogin.tempframe = login;
			clock[0].setAlwaysOnTop(true);
			clock[0].setVisible(true);
			login.setVisible(false);
		});
		return clock[0];
	}

	/**
	 * Returns the window so a caller can check it closed after a successful entry.
	 */
	private JFrameEmpLogin clockEntry(String name, String password) throws Exception {
		JFrameEmpLogin clock = openClock();
		type(clock, "jTextName", name);
		type(clock, "jPasswordUser", password);
		click(clock, "jButtonSave");
		return clock;
	}

	/** A supervisor's forced entry for the employee at the given time. */
	private JFrameEmpLogin forcedEntry(String name, String supervisor, String password, Calendar at) throws Exception {
		JFrameEmpLogin clock = openClock();
		// Ticking the box switches to the supervisor's forced entry.
		click(clock, "jCheckBox");
		type(clock, "jTextName", name);
		type(clock, "jTextSupName", supervisor);
		type(clock, "jPasswordSupId", password);
		// A non-editable combo ignores setSelectedItem for an item not in its list, so the year is
		// given as an Integer and day, hour and minute as unpadded Strings; the month is chosen by
		// index, matching Calendar's zero-based months.
		JComboBox<?> year = field(clock, "jComboBoxYear");
		JComboBox<?> month = field(clock, "jMonthComboBox");
		JComboBox<?> day = field(clock, "jDayComboBox");
		JComboBox<?> hour = field(clock, "jHourComboBox");
		JComboBox<?> minute = field(clock, "jMinComboBox");
		onEdt(() -> {
			year.setSelectedItem(at.get(Calendar.YEAR));
			month.setSelectedIndex(at.get(Calendar.MONTH));
			day.setSelectedItem(String.valueOf(at.get(Calendar.DATE)));
			hour.setSelectedItem(String.valueOf(at.get(Calendar.HOUR_OF_DAY)));
			minute.setSelectedItem(String.valueOf(at.get(Calendar.MINUTE)));
		});
		click(clock, "jButtonSave");
		return clock;
	}

	private List<String[]> attendance() throws Exception {
		// Columns: 0 employee, 1 register, 2 clock-in millis, 3 clock-out millis, 4 supervisor's
		// user, 5 override time; ordered so get(0) is the first entry.
		return rows("SELECT EmployeeID, POSID, Clockin, Clockout, EmpLoginID, OverrideTime FROM employeeattendance ORDER BY AttendanceID");
	}

	@Test
	public void employeeClocksInThenOut() throws Exception {
		JButton inOut = field(login, "jButtonInOut");
		for (int i = 0; i < 2; i++) {
			// A raw MOUSE_CLICKED event reaches the button's mouse listeners, which doClick would
			// not fire.
			onEdt(() -> inOut.dispatchEvent(new MouseEvent(inOut, MouseEvent.MOUSE_CLICKED, System.currentTimeMillis(), 0, 5, 5, 1, false)));
		}
		assertEquals("[" + JFrameMainLoginTest.LICENCE_REFUSED + ", " + JFrameMainLoginTest.LICENCE_REFUSED + "]", dialogs.toString());
		assertFalse(showing(JFrameEmpLogin.class));

		dialogs.clear();
		// Clock-in is stored as epoch milliseconds, so it must be at least this value.
		long before = System.currentTimeMillis();
		JFrameEmpLogin clock = clockEntry("cashier", "pass2");
		assertEquals("[Employee Clock In Successful]", dialogs.toString());
		assertFalse(clock.isDisplayable());
		assertTrue(login.isShowing());
		List<String[]> rows = attendance();
		assertEquals(1, rows.size());
		assertEquals("2", rows.get(0)[0]);
		assertEquals("1", rows.get(0)[1]);
		assertTrue(Long.parseLong(rows.get(0)[2]) >= before);
		assertNull(rows.get(0)[3]);

		dialogs.clear();
		// The same employee's second entry closes the open row instead of adding one.
		clockEntry("cashier", "pass2");
		assertEquals("[Employee Clock Out Successful]", dialogs.toString());
		rows = attendance();
		assertEquals(1, rows.size());
		assertTrue(Long.parseLong(rows.get(0)[3]) >= Long.parseLong(rows.get(0)[2]));
	}

	/** A screen opened before the clock-in stores the time of the clock-out, not the time it was opened. */
	@Test
	public void clockOutStoresTheTimeOfTheClockOut() throws Exception {
		JFrameEmpLogin openedEarlier = openClock();
		clockEntry("cashier", "pass2");
		type(openedEarlier, "jTextName", "cashier");
		type(openedEarlier, "jPasswordUser", "pass2");
		click(openedEarlier, "jButtonSave");
		assertEquals("[Employee Clock In Successful, Employee Clock Out Successful]", dialogs.toString());
		String[] row = attendance().get(0);
		assertTrue(Long.parseLong(row[3]) >= Long.parseLong(row[2]));
	}

	@Test
	public void clockEntryNeedsTheEmployeesPassword() throws Exception {
		// An empty name and a wrong password each show their message and write nothing.
		clockEntry("", "pass2");
		clockEntry("cashier", "wrong");
		assertEquals("[Please Enter Employee ID., " + ConstantMessages.INVALID_USER + "\n" + ConstantMessages.INVALID_USER_MSG + "]", dialogs.toString());
		assertTrue(attendance().isEmpty());
	}

	@Test
	public void clockEntryByPin() throws Exception {
		// PIN 5678 is refused as disabled; 1234 clocks in employee 2.
		for (String pin : new String[] {"5678", "1234"}) {
			JFrameEmpLogin clock = openClock();
			typeKeys(clock, "jPasswordPIN", pin);
			click(clock, "jButtonSave");
		}
		assertEquals("[" + ConstantMessages.PIN_DISABLED + ", Employee Clock In Successful]", dialogs.toString());
		assertEquals("2", attendance().get(0)[0]);
	}

	/** The password age rule: warned from 80 days, refused from 90; the admin role (2) is not checked. */
	@Test
	public void clockEntryChecksPasswordAge() throws Exception {
		try {
			exec("UPDATE user SET passwordupdatedon = DATE_SUB(CURDATE(), INTERVAL 95 DAY)");
			clockEntry("cashier", "pass2");
			assertEquals("[Password has expired. Please change the password.]", dialogs.toString());
			assertTrue(attendance().isEmpty());
			// The admin's entry goes through despite the 95-day-old password.
			clockEntry("admin", "pass1");
			assertEquals("1", attendance().get(0)[0]);

			dialogs.clear();
			exec("UPDATE user SET passwordupdatedon = DATE_SUB(CURDATE(), INTERVAL 85 DAY)");
			// Declining the change prompt lets the clock-in proceed; 85 days old gives 90 − 85 = 5
			// days left in the message.
			dialogAnswer = "No";
			clockEntry("cashier", "pass2");
			assertEquals("[Your password will expire within 5 days, Do you want to modify your password now?, Employee Clock In Successful]",
					dialogs.toString());
			assertEquals(2, attendance().size());
		} finally {
			// Reset in finally so other tests never meet an aged password.
			exec("UPDATE user SET passwordupdatedon = NULL");
		}
	}

	@Test
	public void supervisorForcesAnEntryAtTheChosenTime() throws Exception {
		Calendar at = Calendar.getInstance();
		at.add(Calendar.MINUTE, -30);
		// The cashier has no right to force an entry, so nothing is stored.
		forcedEntry("cashier", "cashier", "pass2", at);
		assertEquals("[" + ConstantMessages.NO_ACCESS_FORCE + "]", dialogs.toString());
		assertTrue(attendance().isEmpty());

		dialogs.clear();
		forcedEntry("cashier", "supervisor", "pass3", at);
		assertEquals("[Successfully Clock in/out by Manager]", dialogs.toString());
		List<String[]> rows = attendance();
		assertEquals(1, rows.size());
		assertEquals("2", rows.get(0)[0]);
		// The supervisor's user id 3 is recorded with an override time.
		assertEquals("3", rows.get(0)[4]);
		assertNotNull(rows.get(0)[5]);
		// The combos give minute precision, so seconds and milliseconds are zeroed before
		// comparing with the stored clock-in.
		at.set(Calendar.SECOND, 0);
		at.set(Calendar.MILLISECOND, 0);
		assertEquals(String.valueOf(at.getTimeInMillis()), rows.get(0)[2]);
		assertNull(rows.get(0)[3]);

		// A clock-out before the clock-in is refused; one after it closes the entry.
		dialogs.clear();
		Calendar earlier = (Calendar) at.clone();
		// Ten minutes before the clock-in is refused and the row stays open.
		earlier.add(Calendar.MINUTE, -10);
		forcedEntry("cashier", "supervisor", "pass3", earlier);
		assertEquals("[The clock out time cannot be an earlier time than the clock in time. Please modify the time being set.]", dialogs.toString());
		assertNull(attendance().get(0)[3]);

		dialogs.clear();
		Calendar later = (Calendar) at.clone();
		// Twenty minutes after the clock-in closes the row; at is already whole-minute, so the
		// clone compares exactly.
		later.add(Calendar.MINUTE, 20);
		forcedEntry("cashier", "supervisor", "pass3", later);
		assertEquals("[Successfully Clock in/out by Manager]", dialogs.toString());
		assertEquals(String.valueOf(later.getTimeInMillis()), attendance().get(0)[3]);
	}

	/** The employee may give a name or a PIN, and so may the supervisor, in any combination. */
	@Test
	public void forcedEntryTakesNamesOrPins() throws Exception {
		// The first pass clocks in by employee name and supervisor PIN, the second clocks out by
		// employee PIN 1234 (employee 2) and supervisor name, leaving one closed row.
		for (boolean employeePin : new boolean[] {false, true}) {
			JFrameEmpLogin clock = openClock();
			click(clock, "jCheckBox");
			if (employeePin) {
				typeKeys(clock, "jPasswordPIN", "1234");
				type(clock, "jTextSupName", "supervisor");
				type(clock, "jPasswordSupId", "pass3");
			} else {
				type(clock, "jTextName", "cashier");
				typeKeys(clock, "jPasswordSuperVisorPIN", "4321");
			}
			click(clock, "jButtonSave");
		}
		assertEquals("[Successfully Clock in/out by Manager, Successfully Clock in/out by Manager]", dialogs.toString());
		List<String[]> rows = attendance();
		assertEquals(1, rows.size());
		assertEquals("2", rows.get(0)[0]);
		assertNotNull(rows.get(0)[3]);
	}

	/** The supervisor's typing of a name and password leaves the PIN the employee typed. */
	@Test
	public void forcedEntryKeepsTheEmployeesPinWhileTheSupervisorTypes() throws Exception {
		JFrameEmpLogin clock = openClock();
		click(clock, "jCheckBox");
		typeKeys(clock, "jPasswordPIN", "1234");
		// Supervisor fields are typed with key events too, so their listeners run; the employee's
		// PIN must still clock in employee 2.
		typeKeys(clock, "jTextSupName", "supervisor");
		typeKeys(clock, "jPasswordSupId", "pass3");
		click(clock, "jButtonSave");
		assertEquals("[Successfully Clock in/out by Manager]", dialogs.toString());
		assertEquals("2", attendance().get(0)[0]);
	}

	@Test
	public void forcedEntryDayListFollowsTheMonth() throws Exception {
		JFrameEmpLogin clock = openClock();
		click(clock, "jCheckBox");
		JComboBox<?> month = field(clock, "jMonthComboBox");
		JComboBox<?> day = field(clock, "jDayComboBox");
		// Index 3 yields 30 days and index 0 yields 31, as April and January.
		onEdt(() -> month.setSelectedIndex(3));
		assertEquals(30, day.getItemCount());
		onEdt(() -> month.setSelectedIndex(0));
		assertEquals(31, day.getItemCount());
	}

	/** Types into a PIN field as a user does, so that its key listener sees the typing. */
	private static void typeKeys(Object screen, String fieldName, String text) throws Exception {
		JTextComponent pinField = field(screen, fieldName);
		// One KEY_PRESSED with '1' is sent whatever the text, only to trigger the listener; the
		// text itself is set by type.
		onEdt(() -> pinField.dispatchEvent(new KeyEvent(pinField, KeyEvent.KEY_PRESSED, System.currentTimeMillis(), 0, KeyEvent.VK_1, '1')));
		type(screen, fieldName, text);
	}

	@Test
	public void supportButtonOpensLiveSupportWhereAvailable() throws Exception {
		JFrameEmpLogin clock = openClock();
		Set<Window> before = supportWindows();
		click(clock, "jButtonSupport");
		// Without livesupporturl the button opens no support window.
		assertEquals(before, supportWindows());

		Constants.posConnectionDetails.setProperty("livesupporturl", "http://127.0.0.1:9/chat");
		click(clock, "jButtonSupport");
		Set<Window> after = supportWindows();
		after.removeAll(before);
		assertEquals(1, after.size());
	}

	private static Set<Window> supportWindows() {
		// An identity set keeps windows by reference, so removeAll leaves only the newly opened
		// one.
		Set<Window> found = Collections.newSetFromMap(new IdentityHashMap<>());
		for (Window w : Window.getWindows()) {
			if (w instanceof SupportTypeSelection) {
				found.add(w);
			}
		}
		return found;
	}
}
