/*
 * Tests the UserManagement singleton directly against seeded tables. login and pinLogin return
 * null on success or a ConstantMessages text naming the refusal, and logout ends the session.
 * seedRegister runs once per class after the broker starts, so every test shares its users. setUp
 * only empties failed_logins and userlog and makes each employee Active with no leaving date.
 * Tests that change other seeded rows restore them in finally, and every test whose login succeeds
 * logs out again, so no user stays current.
 */
package com.obvenia.pos.usermanagement;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.obvenia.pos.PosTestSupport;
import com.obvenia.pos.databasehandler.DatabaseHandler;
import com.obvenia.pos.ui.constants.ConstantMessages;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The user and rights rules that login, PIN login, clock in/out and logout rest on: password and
 * PIN checks, failed-login warning and block, the POS login right, resigned or departed employees,
 * venue entitlement, first login and password age, and the user and employee logs.
 */
public class UserManagementTest extends PosTestSupport {

	/**
	 * The rows a register has after install: merchant, venue, store, register 1, settings, the rights
	 * (POS login 1000 and supervisor force entry 1001 with right 6), and users: 1 admin (role 2),
	 * 2 cashier (role 31, PIN 1234), 3 supervisor (role 32, PIN 4321, may force clock entries), 4 clerk
	 * (role 33, no POS login right, PIN 5678 not enabled). Each user's password is "pass" plus the user id, e.g. "pass2". (Roles
	 * keep the rights they were loaded with in this process, so the roles are not those of other tests.)
	 */
	public static void seedRegister() throws Exception {
		DatabaseHandler.getInstance().setDBNAME(DB); // as InstallSetup does from db.name
		// Starts from empty tables so only the rows below exist.
		clearDatabase();
		exec("INSERT INTO merchant (NAME, merchantid) VALUES ('Shop', 1)");
		exec("INSERT INTO venue (VenueID, name, merchantid) VALUES (1, 'Main venue', 1)");
		exec("INSERT INTO store (StoreID, VenueID, Name) VALUES (1, 1, 'Corner store')");
		exec("INSERT INTO register (RegisterID, StoreID, Name, POSID, Status) VALUES (1, 1, 'Till', 'POS1', 'Active')");
		exec("INSERT INTO generalsettings (Mode, MaxMessageSize, SessionTimeout, Currency, AppType) VALUES ('ONLINE', 1000, 10, '$', 'Standard')");
		// Rights 1 to 6 are all inserted; the functions and access rights below use right 6.
		for (int right = 1; right <= 6; right++) {
			exec("INSERT INTO rights (RightID) VALUES (?)", right);
		}
		exec("INSERT INTO `function` (FunctionID, RightID) VALUES (1000, 6), (1001, 6)");
		// Roles 2, 31 and 32 get the POS login function 1000; 32 also gets 1001; role 33 has only
		// 1001 and so cannot log in at the POS.
		exec("INSERT INTO accessrights (RoleID, FunctionID, RightID) VALUES (2, 1000, 6), (31, 1000, 6), (32, 1000, 6), (32, 1001, 6), (33, 1001, 6)");
		String[] names = {"admin", "cashier", "supervisor", "clerk"};
		int[] roles = {2, 31, 32, 33};
		for (int id = 1; id <= 4; id++) {
			// An empty DOL means no leaving date, so every employee starts still employed.
			exec("INSERT INTO employee (EmployeeID, Name, Status, DOL, Email, MerchantID) VALUES (?, ?, 'Active', '', ?, 1)",
					id, names[id - 1] + " name", names[id - 1] + "@shop.test");
			// The password is stored as MD5 of "pass" plus the id, e.g. pass2 for the cashier.
			exec("INSERT INTO user (UserId, UserName, Password, RoleID, EmployeeID, MerchantID) VALUES (?, ?, MD5(?), ?, ?, 1)",
					id, names[id - 1], "pass" + id, roles[id - 1], id);
			// Each user gets entitlement 0; one test below sets 7 for the cashier to get a
			// location refusal.
			exec("INSERT INTO user_entitlement (locationid, userid) VALUES (0, ?)", id);
		}
		exec("UPDATE user SET PIN = MD5('1234'), enablePIN = '1' WHERE UserId = 2");
		exec("UPDATE user SET PIN = MD5('5678'), enablePIN = '0' WHERE UserId = 4");
		exec("UPDATE user SET PIN = MD5('4321'), enablePIN = '1' WHERE UserId = 3");
		// init runs after the rows exist, so it reads the seeded users and rights.
		UserManagement.getInstance().init();
		UserManagement.setServerIP("127.0.0.1"); // as the login screen does from jms.server.ip
	}

	/**
	 * The singleton, shared by all tests and with other test classes in the same process.
	 */
	private final UserManagement um = UserManagement.getInstance();

	@BeforeClass
	public static void setUpClass() throws Exception {
		// The broker starts once, before the seeding and the first test.
		startBroker();
		seedRegister();
	}

	@Before
	public void setUp() throws Exception {
		// Failure counts and user logs from one test would change the outcome of the next, so both
		// tables are emptied.
		exec("DELETE FROM failed_logins");
		exec("DELETE FROM userlog");
		// Undoes the Resigned status and leaving date set by the employment test.
		exec("UPDATE employee SET Status = 'Active', DOL = ''");
	}

	@Test
	public void passwordLoginLogsTheUserInAndLogoutLogsOut() throws Exception {
		// Null means the login succeeded.
		assertNull(um.login("cashier", "pass2"));
		assertEquals("cashier", um.getCurrentUser());
		assertEquals("2", um.getCurrentUserID());
		assertEquals("2", um.getEmployeeID());
		// A login is logged as action 1 and opens an employee log row with a clock-in and no
		// clock-out.
		assertEquals("1", value("SELECT Action FROM userlog WHERE UserID = 2 AND RegisterID = 1"));
		assertEquals("1", value("SELECT COUNT(*) FROM employeelog WHERE UserID = 2 AND POSID = 1 AND ClockIn IS NOT NULL AND ClockOut IS NULL"));

		um.logout("cashier");
		// Logout adds action 2 and closes the open clock-in row.
		assertEquals("2", value("SELECT MAX(Action) FROM userlog WHERE UserID = 2"));
		assertEquals("0", value("SELECT COUNT(*) FROM employeelog WHERE UserID = 2 AND ClockOut IS NULL"));
		assertFalse(um.getFactory().isExists(UserManagement.USER, "cashier"));
	}

	@Test
	public void wrongPasswordsWarnAtTheFifthAndBlockFromTheSeventh() throws Exception {
		// Attempts 1 to 4 are plainly invalid.
		for (int i = 1; i <= 4; i++) {
			assertEquals(ConstantMessages.INVALID_USER, um.login("cashier", "wrong"));
		}
		// The 5th wrong attempt brings the warning, and the 6th is invalid again, leaving 6
		// failure rows.
		assertEquals(ConstantMessages.USER_WARNING, um.login("cashier", "wrong"));
		assertEquals(ConstantMessages.INVALID_USER, um.login("cashier", "wrong"));
		assertEquals("6", value("SELECT COUNT(*) FROM failed_logins WHERE username = 'cashier'"));
		// At the 7th attempt the user is blocked even with the right password, and no login is
		// logged.
		assertEquals(ConstantMessages.USER_BLOCKED, um.login("cashier", "pass2"));
		assertNull(value("SELECT UserID FROM userlog"));
	}

	@Test
	public void successfulLoginClearsEarlierFailures() throws Exception {
		assertEquals(ConstantMessages.INVALID_USER, um.login("cashier", "wrong"));
		assertNull(um.login("cashier", "pass2"));
		// A successful login removes the earlier failure rows.
		assertEquals("0", value("SELECT COUNT(*) FROM failed_logins"));
		um.logout("cashier");
	}

	@Test
	public void loginNeedsThePosLoginRightAndAnEmployeeStillEmployed() throws Exception {
		// The clerk's role lacks function 1000, so the login is refused for missing access.
		assertEquals(ConstantMessages.NO_ACCESS, um.login("clerk", "pass4"));
		exec("UPDATE employee SET Status = 'Resigned' WHERE EmployeeID = 2");
		assertEquals(ConstantMessages.EMP_RESIGNED, um.login("cashier", "pass2"));
		exec("UPDATE employee SET Status = 'Active', DOL = '01/31/2020' WHERE EmployeeID = 2");
		// An Active employee with a past leaving date is refused as departed.
		assertEquals(ConstantMessages.EMP_LEFT, um.login("cashier", "pass2"));
		assertNull(value("SELECT UserID FROM userlog"));
	}

	@Test
	public void employeeOfAnotherVenueIsRefused() throws Exception {
		// The entitlement is not reset by setUp, so finally puts back the seeded 0.
		exec("UPDATE user_entitlement SET locationid = 7 WHERE userid = 2");
		try {
			assertEquals(ConstantMessages.INVALID_EMP_LOCATION, um.login("cashier", "pass2"));
			// The PIN login applies the same location check as the password login.
			assertEquals(ConstantMessages.INVALID_EMP_LOCATION, um.pinLogin("1234"));
		} finally {
			exec("UPDATE user_entitlement SET locationid = 0 WHERE userid = 2");
		}
	}

	@Test
	public void pinLoginNeedsAKnownEnabledPin() throws Exception {
		assertEquals(ConstantMessages.INVALID_PIN, um.pinLogin("9999"));
		// The clerk's PIN exists but is not enabled.
		assertEquals(ConstantMessages.PIN_DISABLED, um.pinLogin("5678"));
		assertNull(um.pinLogin("1234"));
		assertEquals("cashier", um.getCurrentUser());
		assertEquals("1", value("SELECT Action FROM userlog WHERE UserID = 2"));
		um.logout("cashier");
	}

	@Test
	public void firstLoginAndPasswordAgeAreRead() throws Exception {
		exec("INSERT INTO first_logins (username) VALUES ('cashier')");
		exec("UPDATE user SET passwordupdatedon = DATE_SUB(CURDATE(), INTERVAL 85 DAY) WHERE UserId = 2");
		try {
			assertTrue(um.isUserLogginginFirstTime("cashier"));
			assertFalse(um.isUserLogginginFirstTime("supervisor"));
			// getLastUpdatedDate returns epoch seconds, so now in seconds minus that value,
			// divided by 86400 seconds a day, gives the 85 days set above.
			long age = System.currentTimeMillis() / 1000 - Long.parseLong(um.getLastUpdatedDate("2"));
			assertEquals(85, age / 86400);
			// A user with no password date gets null.
			assertNull(um.getLastUpdatedDate("3"));

			// With userlog emptied in setUp, the cashier has no login entries yet.
			assertTrue(um.checkFirstLoginFromUserlog("cashier"));
			exec("INSERT INTO userlog (UserID, RegisterID, Action) VALUES (2, 1, 1), (2, 1, 1)");
			// After two logged logins this is no longer a first login.
			assertFalse(um.checkFirstLoginFromUserlog("cashier"));
		} finally {
			// These rows are not reset by setUp, so they are cleared here.
			exec("DELETE FROM first_logins");
			exec("UPDATE user SET passwordupdatedon = NULL");
		}
	}

	@Test
	public void rightsFollowTheRole() throws Exception {
		// hasRights takes a role, a function and a right: role 32 holds 1001 with right 6, role 31
		// does not.
		assertTrue(um.hasRights("32", "1001", "6"));
		assertFalse(um.hasRights("31", "1001", "6"));
		// A null role has no rights.
		assertFalse(um.hasRights(null, "1000", "6"));
		// Approval needs a user whose role holds the function and the right password; the
		// approving user's id is kept as the approver.
		assertTrue(um.confirmAccess(1001, "supervisor", "pass3"));
		assertEquals("3", um.getApproverId());
		assertFalse(um.confirmAccess(1001, "cashier", "pass2"));
		assertFalse(um.confirmAccess(1001, "supervisor", "wrong"));
	}
}
