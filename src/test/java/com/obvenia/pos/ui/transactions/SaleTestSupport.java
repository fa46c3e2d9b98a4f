package com.obvenia.pos.ui.transactions;

import static org.junit.Assert.assertNull;

import java.awt.GraphicsEnvironment;
import java.awt.Window;
import java.lang.reflect.Field;
import java.lang.reflect.Method;

import javax.swing.AbstractButton;

import com.obvenia.pos.PosTestSupport;
import com.obvenia.pos.databasehandler.DatabaseHandler;
import com.obvenia.pos.usermanagement.UserManagement;
import com.obvenia.utilities.JFrameParent;

/**
 * Seed rows of the sale jobs (store 1, register 1, cashier with every right of the transactions
 * menu, items with price and tax, a bank opened today) and the logged-in state that a successful
 * login leaves (UserManagement.login, which comes after the licence check of the login screen).
 */
public abstract class SaleTestSupport extends PosTestSupport {

	/** Seeds the rows and logs the cashier in. */
	protected static void seedAndLogin() throws Exception {
		// as InstallSetup.getParameters leaves it at start-up
		DatabaseHandler.getInstance().setDBNAME(DB);
		// the receipt barcodes go to res/barcode of the install folder
		new java.io.File("res/barcode").mkdirs();
		clearDatabase();
		watchDialogs();
		startBroker();
		exec("insert into merchant (NAME, merchantid) values ('Merchant', 1)");
		exec("insert into venue (VenueID, PriceBookID, name, merchantid) values (1, 1, 'Venue', 1)");
		exec("insert into store (StoreID, VenueID, Name, PriceBookID) values (1, 1, 'Store', 1)");
		exec("insert into register (RegisterID, StoreID, Name, POSID, Status) values (1, 1, 'Till', '1', 'Active')");
		exec("insert into pos (PosID) values ('1')");
		// the tenders the store takes (no card gateway chosen)
		exec("insert into storepcchargesettings (StoreID, CreditCardPayment, DebitCardPayment, GiftPayment, CheckPayment, DwollaPayment, StoreCredit) values (1, '1', '1', '1', '1', '0', '0')");
		exec("insert into paymode (PayModeID, Description) values (1, 'Cash'), (2, 'Credit Card'), (3, 'Debit Card'), (4, 'Check'), (5, 'Gift Card'), (7, 'Coupon'), (9, 'Store Credit')");
		exec("insert into generalsettings (Mode, MaxMessageSize, SessionTimeout, Currency) values ('OFFLINE', 100, 60, '$')");
		exec("insert into transactionssettings (storeID, DefaultQuantity, PrintOnSave, Rounding, TaxExempt, FixedDiscountLow, FixedDiscountHigh)"
				+ " values (1, 1, '1', '2', '1', '0', '0')");
		// the receipt printer of the register (a serial device: none on this machine)
		exec("insert into hardwaresettings (ID, PrinterPort, ScannerPort, PinPadPort, Bauds, DataBits, StopBits, parity, PrinterType) values (1, 'COM1', '', '', '9600', '8', '1', 'None', 'EPSON')");
		exec("insert into employee (EmployeeID, Name, Status, MerchantID) values (1, 'Cashier', 'Active', 1)");
		exec("insert into user_entitlement (locationid, userid) values (1, 1)");
		exec("insert into user (UserName, Password, RoleID, EmployeeID, MerchantID, passwordupdatedon) values ('cashier', md5('secret'), 3, 1, 1, now())");
		// every right of every function of the program to role 3
		exec("insert into rights (RightID) select seq from seq_1_to_6");
		exec("insert into `function` (FunctionID, RightID) select f.seq, r.seq from seq_1_to_1100 f, seq_1_to_6 r");
		exec("insert into accessrights (RoleID, FunctionID, RightID) select 3, FunctionID, RightID from `function`");
		exec("insert into pricebook (PriceBookID, description, Status) values (1, 'Default', 'Active')");
		exec("insert into taxtypes (taxid, description, taxrate1, taxrate2, dependant, mintaxable, mintaxable2, full_over_amount1, full_over_amount2) values (1, 'Sales tax', 8, 0, 0, 0, 0, 'F', 'F')");
		exec("insert into taxtypes_override (taxid, taxrate1, taxrate2, Dependant, MinTaxable, mintaxable2, full_over_amount1, full_over_amount2, type, id) values (1, 8, 0, 0, 0, 0, 'F', 'F', 'S', 1)");
		exec("insert into department (DepartmentID, Name) values (1, 'General')");
		exec("insert into category (categoryid, description) values (1, 'Goods')");
		exec("insert into subcategory (SubCategoryID, description, categoryid, Status) values ('1', 'Goods', 1, 'Active')");
		exec("insert into vendor (VendorID, VendorCode, Name) values (1, 'V1', 'Vendor')");
		item("I1", "111", "Widget", "10.00", "6.00");
		item("I2", "222", "Gadget", "25.00", "15.00");
		// bank opened today on register 1
		exec("insert into accounttransactions (TransactionDate, POSID, EmployeeID, TransactionType, PayModeID, Amount) values (unix_timestamp(), 1, 1, 1, 1, 100)");
		assertNull(UserManagement.getInstance().login("cashier", "secret"));
	}

	protected static void item(String id, String upc, String name, String price, String cost) throws Exception {
		exec("insert into item (ItemID, UPC, Name, SellingPrice, CostPrice, Status, taxid, taxinc, QuantityOnHand, DepartmentID, categoryid, SubCategoryID, SupplierName)"
				+ " values (?, ?, ?, ?, ?, 'Active', 1, 'false', 50, 1, 1, '1', 'V1')",
				id, upc, name, price, cost);
		exec("insert into pricebookdetails (Retailprice, ItemSKU, PriceBookID) values (?, ?, 1)", price, upc);
	}

	protected static java.awt.GraphicsDevice screen() {
		return GraphicsEnvironment.getLocalGraphicsEnvironment().getDefaultScreenDevice();
	}

	/** A private field of a screen (its buttons and fields are private, as NetBeans made them). */
	@SuppressWarnings("unchecked")
	protected static <T> T field(Object screen, String name) throws Exception {
		for (Class<?> c = screen.getClass(); c != null; c = c.getSuperclass()) {
			try {
				Field f = c.getDeclaredField(name);
				f.setAccessible(true);
				return (T) f.get(screen);
			} catch (NoSuchFieldException e) {
				// looks in the superclass
			}
		}
		throw new NoSuchFieldException(name);
	}

	/** Presses a private button of the screen on the event thread. */
	protected static void press(Object screen, String buttonField) throws Exception {
		AbstractButton b = field(screen, buttonField);
		onEdt(b::doClick);
	}

	/** Calls a private handler method without arguments (or with a null event) on the event thread. */
	protected static void call(Object screen, String method) throws Exception {
		Exception[] failure = new Exception[1];
		onEdt(() -> {
			try {
				for (Class<?> c = screen.getClass(); c != null; c = c.getSuperclass()) {
					for (Method m : c.getDeclaredMethods()) {
						if (m.getName().equals(method) && m.getParameterCount() <= 1) {
							m.setAccessible(true);
							m.invoke(screen, m.getParameterCount() == 0 ? new Object[0] : new Object[] { null });
							return;
						}
					}
				}
				throw new NoSuchMethodException(method);
			} catch (Exception e) {
				failure[0] = e;
			}
		});
		if (failure[0] != null) {
			throw failure[0];
		}
	}

	/** The newest open window of the given type, waiting up to five seconds for one. */
	protected static <T extends Window> T window(Class<T> type) throws Exception {
		Object[] found = new Object[1];
		waitFor(() -> {
			for (Window w : Window.getWindows()) {
				if (type.isInstance(w) && w.isShowing()) {
					found[0] = w;
				}
			}
			return found[0] != null;
		}, 5000);
		return type.cast(found[0]);
	}

	/** Disposes every window the test opened. */
	protected static void closeWindows() throws Exception {
		onEdt(() -> {
			for (Window w : Window.getWindows()) {
				w.dispose();
			}
			JFrameParent.currentFrame = null;
		});
	}
}
