package com.obvenia.pos.transactions;

import java.awt.GraphicsDevice;
import java.awt.GraphicsEnvironment;
import java.awt.Window;
import java.lang.reflect.Field;

import javax.swing.AbstractButton;
import javax.swing.text.JTextComponent;

import com.obvenia.communication.Communicator;
import com.obvenia.communication.CustomMessage;
import com.obvenia.communication.ServerStandIn;
import com.obvenia.pos.PosTestSupport;
import com.obvenia.pos.databasehandler.DatabaseHandler;
import com.obvenia.pos.usermanagement.UserManagement;
import com.obvenia.utilities.Constants;

/**
 * Shared set-up of the bank, cash and report job tests: one store with register 1, a cashier
 * (employee 1) logged in the way a successful login leaves UserManagement, and the rights of the
 * role under test. The licence check of the login screen is not passed here: the tests begin
 * behind it.
 */
public abstract class BankTestSupport extends PosTestSupport {

	protected static final GraphicsDevice DEVICE = GraphicsEnvironment.getLocalGraphicsEnvironment().getDefaultScreenDevice();

	/** Functions the seeded role holds (right 6), as the menus ask for them. */
	protected static final String[] ALL_FUNCTIONS = { Constants.FUNCTION_POS_TransactionsCashPickup,
			Constants.FUNCTION_POS_TransactionsCashPayout, Constants.FUNCTION_POS_NSAddCustomer,
			Constants.FUNCTION_POS_ManagementOpenBank, Constants.FUNCTION_POS_ManagementCloseBank,
			Constants.FUNCTION_POS_ManagementCashDrawer, Constants.FUNCTION_POS_ManagementBatchClose,
			Constants.FUNCTION_POS_ManagementZReport, Constants.FUNCTION_POS_ManagementZZReport };

	private static boolean connected;

	/** Empties the database, seeds store and register 1 and logs the cashier in with the role and functions. */
	protected static void seedAndLogin(String role, String... functions) throws Exception {
		watchDialogs();
		// What the start-up does with the settings file: the program's database.
		DatabaseHandler.getInstance().setDBNAME(DB);
		clearDatabase();
		// The install folder has res/, where the sales put their barcode images.
		new java.io.File("res").mkdirs();
		exec("insert into merchant (NAME, merchantid) values ('Test Merchant', 1)");
		exec("insert into venue (VenueID, name, merchantid) values (1, 'Test Venue', 1)");
		exec("insert into store (StoreID, VenueID, Name) values (1, 1, 'Test Store')");
		exec("insert into register (RegisterID, StoreID, Name, POSID, Status) values (1, 1, 'Register 1', '1', 'Active')");
		exec("insert into pos (PosID) values (1)");
		exec("insert into generalsettings (Mode, MaxMessageSize, SessionTimeout, Currency) values ('OFFLINE', 100, 600, '$')");
		exec("insert into transactionssettings (MaxCashPayout, PrintOnSave, storeID) values (100, '0', 1)");
		// The receipt printer (and the cash drawer on it) of the hardware settings.
		exec("insert into hardwaresettings (ID, PrinterPort, ScannerPort, Bauds, DataBits, StopBits, parity, PrinterType) values (1, 'COM1', 'COM2', '9600', '8', '1', '0', 'EPSON')");
		exec("insert into paymode (Description, PayModeID) values ('CASH', 1)");
		exec("insert into employee (EmployeeID, Name, Status) values (1, 'Test Cashier', 'Active')");
		exec("insert into user (UserId, UserName, Password, RoleID, EmployeeID, MerchantID) values (1, 'cashier', md5('secret'), ?, 1, 1)", role);
		exec("insert into rights (RightID) values (6)");
		for (String function : functions) {
			exec("insert into `function` (FunctionID, RightID) values (?, 6)", function);
			exec("insert into accessrights (RoleID, FunctionID, RightID) values (?, ?, 6)", role, function);
		}
		UserManagement userManagement = UserManagement.getInstance();
		userManagement.init();
		// What a successful login leaves: the user's role, employee and name, and a fresh session.
		setStatic(UserManagement.class, "roleID", role);
		userManagement.setEmployeeID("1");
		userManagement.setCurrentUser("cashier");
		userManagement.setCurrentUserID("1");
		UserManagement.setSessionTime(3600000);
		userManagement.setCurrentTime();
		// ... and the register connected to the server's message bus (a broker on this machine).
		if (!connected) {
			startBroker();
			Communicator.getInstance().init("127.0.0.1", true);
			Communicator.getInstance().initSender();
			connected = true;
		}
		while (ServerStandIn.receive("main", 200) != null) {
			// what earlier tests sent to the server
		}
		Constants.OPEN_BANK_MODE = "1";
		Constants.CLOSE_BANK_MODE = "1";
		Constants.OPEN_BANK_BALANCE = "0";
		Constants.CLOSE_BANK_BALANCE = "0";
		dialogAnswer = "OK";
		dialogs.clear();
	}

	/** The data of the next message of the type the register sent to the server's queue, or null. */
	protected static String serverMessage(String queue, String type) throws Exception {
		for (CustomMessage m = ServerStandIn.receive(queue, 3000); m != null; m = ServerStandIn.receive(queue, 3000)) {
			if (type.equals(m.get_type())) {
				return String.valueOf(m.get_data());
			}
		}
		return null;
	}

	/** Seeds an opening of today's bank of register 1 for the amount. */
	protected static void openBank(String amount) throws Exception {
		exec("insert into accounttransactions (TransactionDate, POSID, EmployeeID, TransactionType, PayModeID, Amount) values (unix_timestamp(), 1, 1, 1, 1, ?)", amount);
	}

	/** The expected cash in the drawer of today's bank, as the program computes it. */
	protected static String balance() {
		return ((CashBalance) new CashBalance().getCloseBalance().get(0)).getClosingBalance();
	}

	@SuppressWarnings("unchecked")
	protected static <T> T field(Object owner, String name) throws Exception {
		Class<?> type = owner.getClass();
		while (type != null) {
			try {
				Field f = type.getDeclaredField(name);
				f.setAccessible(true);
				return (T) f.get(owner);
			} catch (NoSuchFieldException e) {
				type = type.getSuperclass();
			}
		}
		throw new NoSuchFieldException(name);
	}

	protected static void setStatic(Class<?> type, String name, Object value) throws Exception {
		Field f = type.getDeclaredField(name);
		f.setAccessible(true);
		f.set(null, value);
	}

	/** Presses the screen's button held in the named field. */
	protected static void click(Object screen, String buttonField) throws Exception {
		AbstractButton b = field(screen, buttonField);
		onEdt(b::doClick);
	}

	/** Types the text into the screen's text field held in the named field. */
	protected static void type(Object screen, String textField, String text) throws Exception {
		JTextComponent t = field(screen, textField);
		onEdt(() -> t.setText(text));
	}

	/** The showing window of the type, waiting a little for it; null when none shows. */
	protected static <T extends Window> T showing(Class<T> type) throws Exception {
		Window[] found = new Window[1];
		waitFor(() -> {
			for (Window w : Window.getWindows()) {
				if (w.getClass() == type && w.isShowing()) {
					found[0] = w;
					return true;
				}
			}
			return false;
		}, 3000);
		return type.cast(found[0]);
	}

	/** Disposes every window the test opened. */
	protected static void disposeAll() throws Exception {
		onEdt(() -> {
			for (Window w : Window.getWindows()) {
				w.dispose();
			}
		});
	}

	/** Waits until the dialog watcher has seen a message containing the text. */
	protected static boolean dialogShown(String text) throws Exception {
		return waitFor(() -> dialogs.stream().anyMatch(d -> d.contains(text)), 3000);
	}

	/** Fails unless a message containing the text was shown. */
	protected static void assertDialog(String text) throws Exception {
		org.junit.Assert.assertTrue("no message \"" + text + "\" in " + dialogs, dialogShown(text));
	}
}
