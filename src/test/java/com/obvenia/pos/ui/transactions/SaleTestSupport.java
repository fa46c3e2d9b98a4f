package com.obvenia.pos.ui.transactions;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.awt.GraphicsEnvironment;
import java.awt.Window;
import java.lang.reflect.Field;
import java.lang.reflect.Method;

import javax.swing.AbstractButton;
import javax.swing.JTable;
import javax.swing.JTextField;

import org.junit.After;
import org.junit.BeforeClass;

import com.obvenia.pos.PosTestSupport;
import com.obvenia.pos.databasehandler.DatabaseHandler;
import com.obvenia.pos.ui.menu.JFrameMenuTransactions;
import com.obvenia.pos.ui.pccharge.JFrameCreditCardSale;
import com.obvenia.pos.usermanagement.UserManagement;
import com.obvenia.utilities.Constants;
import com.obvenia.utilities.JFrameParent;

/**
 * Seed rows of the sale jobs (store 1, register 1, cashier with every right of the transactions
 * menu, items with price and tax, a bank opened today) and the logged-in state that a successful
 * login leaves (UserManagement.login, which comes after the licence check of the login screen).
 */
public abstract class SaleTestSupport extends PosTestSupport {

	/** The Authorize.Net-style gateway's stand-in (standin.CardGateways). */
	static final String GATEWAY = "http://127.0.0.1:8093/gateway/transact.dll";

	/** Seeds and logs in once per class; a class that seeds more has its own setUp (which hides this one). */
	@BeforeClass
	public static void setUp() throws Exception {
		seedAndLogin();
	}

	/** Closes the test's windows after each test; a class that undoes more has its own tearDown (which overrides this one). */
	@After
	public void tearDown() throws Exception {
		closeWindows();
	}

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

	/** Empties the sales' tables and the other tables named, and forgets the messages shown. */
	protected static void emptyTables(String... tables) throws Exception {
		exec("delete from postransactions");
		exec("delete from postransactionssplittenderdetails");
		for (String table : tables) {
			exec("delete from " + table);
		}
		dialogs.clear();
	}

	/** Presses a button of the transactions menu, as the main menu opens it. */
	protected static void pressInTransactionsMenu(String buttonField) throws Exception {
		JFrameMenuTransactions[] menu = new JFrameMenuTransactions[1];
		onEdt(() -> menu[0] = new JFrameMenuTransactions(screen()));
		press(menu[0], buttonField);
	}

	/** Opens the Sales screen from the transactions menu, as its button does, and rings up the items. */
	protected static JFrameExchangeSale openSales(String... upcs) throws Exception {
		pressInTransactionsMenu("jButtonExchangeSale");
		JFrameExchangeSale sale = window(JFrameExchangeSale.class);
		assertNotNull("the sales screen opens " + dialogs, sale);
		for (String upc : upcs) {
			scan(sale, upc);
		}
		return sale;
	}

	/** Opens the normal sale screen, as the Normal Sale button of the transactions menu does. */
	protected static JFrameNormalSale openNormalSale() throws Exception {
		pressInTransactionsMenu("jButtonSalesNormal");
		JFrameNormalSale sale = window(JFrameNormalSale.class);
		assertNotNull("the normal sale screen opens " + dialogs, sale);
		return sale;
	}

	protected static void scan(JFrameExchangeSale sale, String upc) throws Exception {
		onEdt(() -> {
			sale.jTextScanItem.setText(upc);
			sale.jTextScanItem.postActionEvent();
		});
	}

	/** Tenders the cart in cash with the amount handed over. */
	protected static void payCash(JFrameExchangeSale sale, String tendered) throws Exception {
		onEdt(() -> sale.getButtonCashSale().doClick());
		JFrameCashSale cash = window(JFrameCashSale.class);
		assertNotNull("the cash screen opens " + dialogs, cash);
		JTextField field = field(cash, "jTextFieldTendered");
		onEdt(() -> field.setText(tendered));
		press(cash, "jButtonOk");
	}

	/** Rings up the items and presses Split Tender. */
	protected static JFrameMultiSplitTender openSplitTender(String... upcs) throws Exception {
		JFrameExchangeSale sale = openSales(upcs);
		onEdt(() -> button(sale, "Split Tender").doClick());
		JFrameMultiSplitTender split = window(JFrameMultiSplitTender.class);
		assertNotNull("the split tender screen opens " + dialogs, split);
		return split;
	}

	/** Presses Payment Options on the sale screen and then the option's button. */
	protected static void option(JFrameExchangeSale sale, String buttonField) throws Exception {
		onEdt(() -> button(sale, "Payment Options").doClick());
		JPaymentOptions options = window(JPaymentOptions.class);
		assertNotNull("the payment options open " + dialogs, options);
		AbstractButton b = field(options, buttonField);
		assertTrue(buttonField + " is enabled", b.isEnabled());
		onEdt(b::doClick);
	}

	/** Types the card's number (into the number field named) and expiry date on a card screen. */
	protected static void typeCard(Object screen, String numberField, String card, String expiry) throws Exception {
		JTextField number = field(screen, numberField);
		JTextField date = field(screen, "jTextFieldExpirationDate");
		onEdt(() -> {
			number.setText(card);
			date.setText(expiry);
		});
	}

	/** Rings up the items, presses Credit Card, types the card and presses Process. */
	protected static JFrameCreditCardSale payByCredit(String card, String expiry, String... upcs) throws Exception {
		JFrameExchangeSale sale = openSales(upcs);
		onEdt(() -> button(sale, "Credit Card").doClick());
		JFrameCreditCardSale screen = window(JFrameCreditCardSale.class);
		assertNotNull("the credit card screen opens " + dialogs, screen);
		typeCard(screen, "jTextFieldCreditCardNumber", card, expiry);
		press(screen, "jButtonProcess");
		return screen;
	}

	/** Waits until the program has finished with the tender screen (it disposes it itself). */
	protected static void finished(Window screen) throws Exception {
		assertTrue("the tender screen closes " + dialogs, waitFor(() -> !screen.isDisplayable(), 20000));
	}

	/** Whether the one sale is saved. */
	protected static boolean oneSaleSaved() {
		try {
			return "1".equals(value("select count(*) from postransactions"));
		} catch (Exception e) {
			return false;
		}
	}

	/** The default printer's jobs (CUPS's PDF printer: one PDF per job in ~/PDF). */
	protected static int printed() {
		String[] jobs = new java.io.File(System.getProperty("user.home"), "PDF").list();
		return jobs == null ? 0 : jobs.length;
	}

	protected static void assertShown(String text) throws Exception {
		assertTrue("no message \"" + text + "\" in " + dialogs, waitFor(() -> dialogs.stream().anyMatch(d -> d.contains(text)), 5000));
	}

	/** A step of a test that may throw. */
	protected interface Step {
		void run() throws Exception;
	}

	/** Does the step answering Yes to what the program asks. */
	protected static void answeringYes(Step step) throws Exception {
		dialogAnswer = "Yes";
		try {
			step.run();
		} finally {
			dialogAnswer = "OK";
		}
	}

	/** Resumes the first suspended sale of the list, answering Yes: the Widget and the Gadget are back in the cart. */
	protected static void resumeFirstListed(JFrameResumeTransaction resume, JFrameExchangeSale sale) throws Exception {
		JTable list = field(resume, "jTransactionTable");
		onEdt(() -> list.setRowSelectionInterval(0, 0));
		answeringYes(() -> press(resume, "jButton2"));
		assertEquals(dialogs.toString(), 2, sale.getTransactionTableRowCount());
		assertEquals("I2", sale.jTableItems.getValueAt(1, 3));
		assertEquals("37.80", sale.jTextFieldNetTotal.getText());
	}

	/** The card gateway chosen at start-up, its whitelist row (with the id given, or the next one) and its settings row. */
	protected static void gateway(String network, String type, String url, String whitelistId) throws Exception {
		Constants.posConnectionDetails.setProperty("payment.gateway", network);
		exec("insert into whitelist (whitelistid, network, gw_protocol, url) values (?, ?, ?, ?)", whitelistId, network, network, url);
		settings(type, url, whitelistId);
	}

	/** The gateway's settings row of the store, every tender on and verified at the gateway. */
	protected static void settings(String type, String url, String whitelistId) throws Exception {
		exec("insert into authrizedotnetsettings (StoreID, VenueID, typedetails, Url, whitelistID, LoginName, TransactionKey, MarketType, DeviceType, HandKey,"
				+ " ValidateCheck, CreditCardPayment, DebitCardPayment, ValidateCredit, ValidateDebit, CheckPayment, ValidateEBT, EBTPayment, ValidateGift,"
				+ " GiftPayment, DwollaPayment, storeCredit, DebitCashBack, TipAdjustment)"
				+ " values (1, 1, ?, ?, ?, 'login', 'key', '', '', '1', '0', '1', '1', '0', '0', '1', '0', '0', '0', '0', '0', '0', '0', '1')", type, url, whitelistId);
	}

	/** Forgets the chosen gateway and its rows. */
	protected static void forgetGateway() throws Exception {
		Constants.posConnectionDetails.remove("payment.gateway");
		exec("delete from whitelist");
		exec("delete from authrizedotnetsettings");
	}
}
