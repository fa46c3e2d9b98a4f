/*
 * Tests the screens that reach the store's central server: quantity on hand per store, item search
 * that adds a server-only item to a sale, resuming a sale suspended on another register, and a
 * customer's server-side history. It also tests the parsing of vendor-catalog item replies. The
 * server's connection settings are copied from the settings file once. Each test then seeds rows
 * straight into the server database Merchant1 over JDBC, drives the register's screens on the
 * event thread, and checks both the screens and the server rows. cleanServer runs the CLEAN_UP
 * deletes before and after each test, so seeded keys such as CSQ1, stores 901 and 902 and sale
 * 9901 do not carry over.
 */
package com.obvenia.pos.ui.transactions;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import java.io.FileInputStream;
import java.io.StringReader;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.Properties;

import javax.swing.JCheckBox;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.table.DefaultTableModel;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.jdom.input.SAXBuilder;
import org.junit.Test;

import com.obvenia.externalinterface.ExternalRequestProcessor;
import com.obvenia.utilities.Constants;

/** Jobs of the Sales and customer screens that ask the store's central server (standin.CentralServer, its database Merchant1). */
public class CentralServerQueriesTest extends SaleTestSupport {

	/** What the tests put in the server's database, removed after each. */
	private static final String[] CLEAN_UP = { "delete from item where ItemID = 'CSQ1'", "delete from storebalances where ItemID = 'CSQ1'",
			"delete from store where StoreID in (901, 902)", "delete from venue where VenueID = 901",
			"delete from susp_transaction_tb where susp_trans_id = 9901", "delete from suspendedtransactions where susp_trans_id = 9901",
			"delete from customer where CustomerNumber = 'CSQ-C1'", "delete from postransactions where CustomerID = 'CSQ-C1'",
			"delete from postransactionsitemdetails where TransactionNumber like 'CSQ-T%'" };

	@BeforeClass
	public static void setUp() throws Exception {
		seedAndLogin();
		// as the start-up reads them from the settings file: the central server's address and database
		Properties file = new Properties();
		try (FileInputStream in = new FileInputStream("system/system.properties")) {
			file.load(in);
		}
		// Only keys starting with cas. or server.db., plus pos.code.active.key, are copied; all
		// other keys in the file are ignored.
		for (String key : file.stringPropertyNames()) {
			if (key.startsWith("cas.") || key.startsWith("server.db.") || key.equals("pos.code.active.key")) {
				Constants.posConnectionDetails.setProperty(key, file.getProperty(key));
			}
		}
	}

	@Before
	@After
	public void cleanServer() throws Exception {
		for (String sql : CLEAN_UP) {
			server(sql);
		}
		closeWindows();
		dialogs.clear();
	}

	/**
	 * Opens a new connection on every call, directly to the local MySQL database Merchant1 as
	 * root, regardless of the settings copied in setUp.
	 */
	private static Connection serverDb() throws Exception {
		return DriverManager.getConnection("jdbc:mysql://localhost:3306/Merchant1", "root", "");
	}

	/**
	 * Binds params in order to the 1-based placeholders and runs the statement as an update; the
	 * connection is closed after each call.
	 */
	private static void server(String sql, Object... params) throws Exception {
		try (Connection c = serverDb(); PreparedStatement ps = c.prepareStatement(sql)) {
			for (int i = 0; i < params.length; i++) {
				ps.setObject(i + 1, params[i]);
			}
			ps.executeUpdate();
		}
	}

	/**
	 * Returns the first column of the first row, or null when the query finds nothing.
	 */
	private static String serverValue(String sql) throws Exception {
		try (Connection c = serverDb(); ResultSet rs = c.createStatement().executeQuery(sql)) {
			return rs.next() ? rs.getString(1) : null;
		}
	}

	/** An item that only the server has, with 7 on hand in store 901 and 4 in store 902 (venue 901). */
	private static void serverItem() throws Exception {
		server("insert into item (ItemID, UPC, Name, SellingPrice, CostPrice, Status, taxinc, DepartmentID, categoryid, SubCategoryID, TypeID)"
				+ " values ('CSQ1', '90001', 'Server Lamp', 40.00, 22.00, 'Active', 'false', 1, 1, '1', 1)");
		server("insert into venue (VenueID, name) values (901, 'North')");
		server("insert into store (StoreID, VenueID, Name) values (901, 901, 'North Main'), (902, 901, 'North Mall')");
		// With OB 5, receipts 3 and issues 1, store 901 holds 5 + 3 − 1 = 7; store 902 holds 4, so
		// 11 in all.
		server("insert into storebalances (StoreID, ItemID, OB, Receipts, Issues) values (901, 'CSQ1', 5, 3, 1), (902, 'CSQ1', 4, 0, 0)");
	}

	/**
	 * Selects the row and also sends a single MOUSE_CLICKED one pixel inside its first cell, so
	 * that screens reacting to a click rather than to selection alone respond.
	 */
	private static void click(JTable table, int row) throws Exception {
		onEdt(() -> {
			table.setRowSelectionInterval(row, row);
			java.awt.Rectangle cell = table.getCellRect(row, 0, true);
			table.dispatchEvent(new java.awt.event.MouseEvent(table, java.awt.event.MouseEvent.MOUSE_CLICKED, System.currentTimeMillis(), 0,
					cell.x + 1, cell.y + 1, 1, false));
		});
	}

	/**
	 * Dumps the table model, not the view, with '|' after every cell and a newline per row, so a
	 * check such as contains("|901|North Main|7.00|") matches consecutive cells within a row.
	 */
	private static String cells(JTable table) {
		StringBuilder out = new StringBuilder();
		for (int r = 0; r < table.getModel().getRowCount(); r++) {
			for (int c = 0; c < table.getModel().getColumnCount(); c++) {
				out.append(table.getModel().getValueAt(r, c)).append('|');
			}
			out.append('\n');
		}
		return out.toString();
	}

	@Test
	public void quantityOnHandComesFromEveryStoreOfTheServer() throws Exception {
		serverItem();
		JFrameExchangeSale sale = openSales();
		onEdt(() -> button(sale, "Quantity On Hand").doClick());
		JFrameQohItemLookup qoh = window(JFrameQohItemLookup.class);
		assertNotNull("the quantity on hand lookup opens " + dialogs, qoh);
		JTextField key = field(qoh, "jTextVendor");
		onEdt(() -> key.setText("90001"));
		press(qoh, "jButtonSearch");
		JTable table = field(qoh, "jTable1");
		assertEquals(dialogs + cells(table), 1, table.getModel().getRowCount());
		assertEquals("CSQ1", table.getModel().getValueAt(0, 0));
		// Column 11 of the found row is the total over the server's stores: 7 + 4 = 11.
		assertEquals(11.0, Double.parseDouble(table.getModel().getValueAt(0, 11).toString()), 0);
		click(table, 0);
		// With the row clicked, the store-wise view replaces the table's rows with one row per
		// store of venue 901.
		press(qoh, "jButtonStorewise");
		assertEquals(dialogs + cells(table), 2, table.getModel().getRowCount());
		assertTrue(cells(table), cells(table).contains("|901|North Main|7.00|") && cells(table).contains("|902|North Mall|4.00|"));
		// jButton1 closes the lookup and leaves the Sales screen showing.
		press(qoh, "jButton1");
		assertTrue(!qoh.isDisplayable() && sale.isShowing());
	}

	@Test
	public void quantityOnHandFindsANameWithAnAmpersand() throws Exception {
		serverItem();
		server("update item set Name = 'Lamp & Shade' where ItemID = 'CSQ1'");
		JFrameExchangeSale sale = openSales();
		onEdt(() -> button(sale, "Quantity On Hand").doClick());
		JFrameQohItemLookup qoh = window(JFrameQohItemLookup.class);
		assertNotNull("the quantity on hand lookup opens " + dialogs, qoh);
		// Switches the search key to the item name before the name is typed.
		press(qoh, "jButtonName");
		JTextField key = field(qoh, "jTextVendor");
		onEdt(() -> key.setText("Lamp & Shade"));
		press(qoh, "jButtonSearch");
		JTable table = field(qoh, "jTable1");
		assertEquals(dialogs + cells(table), 1, table.getModel().getRowCount());
		assertEquals("CSQ1", table.getModel().getValueAt(0, 0));
	}

	/** Searches the server for "9000" in the open item lookup and picks the one item it finds. */
	private static void pickServerItem() throws Exception {
		JFrameItemSearch search = window(JFrameItemSearch.class);
		assertNotNull("the item lookup opens " + dialogs, search);
		JTextField upc = field(search, "jTextField2");
		onEdt(() -> upc.setText("9000"));
		press(search, "jButtonSearchCAS");
		JTable found = field(search, "jTable1");
		// Exactly one match is required before its row is clicked, since the click on that row is
		// what picks the item.
		assertEquals(dialogs + cells(found), 1, found.getRowCount());
		click(found, 0);
	}

	@Test
	public void itemSearchOnTheServerAddsAnItemTheRegisterLacks() throws Exception {
		serverItem();
		JFrameExchangeSale sale = openSales();
		onEdt(() -> button(sale, "Item Lookup").doClick());
		pickServerItem();
		assertEquals(dialogs.toString(), 1, sale.getTransactionTableRowCount());
		assertEquals("CSQ1", sale.jTableItems.getValueAt(0, 3));
		assertEquals("40.00", sale.jTextFieldNetTotal.getText());
		// Besides the sale line at 40.00, the item is now also in the register's own item table.
		assertEquals("the item is kept by the register", "Server Lamp", value("select Name from item where ItemID = 'CSQ1'"));
	}

	/** The server's reply to GetAllVCItemData: an item of supplier Acme, offered by the given vendors. */
	private static String[] vendorCatalogItem(String vendors) throws Exception {
		StringBuilder data = new StringBuilder("<ITEMID>CSQ1</ITEMID><UPC>90001</UPC><NAME>Server Lamp</NAME><SUPPLIERNAME>Acme</SUPPLIERNAME>");
		for (String tag : new String[] { "UNITOFMEASURE", "CPRICE", "SPRICE", "DEPARTMENT", "CATEGORY", "SUBCATEGORY", "TAX", "DISCOUNT", "TYPE",
				"ROYALTYLEVEL", "QOH", "IMAGE", "STATUS", "REORDERLEVEL", "REORDERQTY", "MINLEVEL", "MAXLEVEL", "SIZE", "STYLE", "COLOR", "TAXINC",
				"PRICEBOOK", "MSTSKU", "POUNIT", "SERIALIZATIONLEVEL", "DEPARTMENTDATA", "CATEGORYDATA", "SUBCATEGORYDATA", "COLORDATA", "SIZEDATA",
				"SEASONDATA", "BRANDDATA", "MEASUREMENTSUNITSDATA", "DISCOUNTDATA", "ITEMTYPEDATA", "PRICEBOOKDATA", "ROYALTYDATA", "TAXTYPESDATA",
				"STYLEDATA", "VENDORDATA" }) {
			// Every field other than the id, UPC, name and supplier is sent as an empty tag.
			data.append('<').append(tag).append("/>");
		}
		// The reply wraps the vendor list and the data in OBVENIA/RESPONSE with STATUS 1, and JDOM
		// parses it into the document the processor reads.
		String reply = "<OBVENIA><RESPONSE><STATUS>1</STATUS><VENDORS>" + vendors + "</VENDORS><DATA>" + data + "</DATA></RESPONSE></OBVENIA>";
		return new ExternalRequestProcessor().getAllVCItemDataFromCAS(new SAXBuilder().build(new StringReader(reply)));
	}

	@Test
	public void vendorCatalogItemOfOneVendorKeepsItsSupplier() throws Exception {
		String[] item = vendorCatalogItem("Acme");
		assertEquals("true", item[28]);
		assertEquals("Acme", item[16]);
	}

	@Test
	public void vendorCatalogItemKeepsItsSupplierWhenTheVendorChoiceIsClosed() throws Exception {
		// no button answers OK: the choice is closed
		String[] item = vendorCatalogItem("Acme,Zenith");
		// Two vendors bring up a vendor choice; it is the only dialog shown, and since nothing
		// answers it, the supplier stays Acme.
		assertEquals(dialogs.toString(), "[Please select the vendor]", dialogs.toString());
		assertEquals("true", item[28]);
		assertEquals("Acme", item[16]);
	}

	@Test
	public void itemTheServerLacksIsAskedOfTheVendorCatalogWithAPasswordOfAnyCharacters() throws Exception {
		// The password begins with a parenthesis, and the call must still complete and return the
		// item data.
		String[] request = { "127.0.0.1", "Merchant1", "admin", "(secret", "1", "1", "CSQ1", "90001" };
		String[] item = new ExternalRequestProcessor().getAllItemDataFromCAS(request);
		assertEquals("false", item[28]);
	}

	@Test
	public void itemSearchOnTheServerAddsAnItemToTheNormalSale() throws Exception {
		serverItem();
		JFrameNormalSale sale = openNormalSale();
		press(sale, "jButtonAddItem");
		pickServerItem();
		assertEquals(dialogs.toString(), 1, ((JTable) field(sale, "jTableItems")).getRowCount());
		assertEquals("40.00", ((JTextField) field(sale, "jTextFieldNetTotal")).getText());
	}

	@Test
	public void itemLookupOpensAfterTheServerSearchOfAScannedCode() throws Exception {
		// the server search of a code the register lacks (ProductHunter.customSearchCAS) makes its lookup without a parent
		onEdt(() -> new JFrameItemSearch(screen()));
		JFrameExchangeSale sale = openSales();
		onEdt(() -> button(sale, "Item Lookup").doClick());
		assertNotNull("the item lookup opens " + dialogs, window(JFrameItemSearch.class));
	}

	@Test
	public void resumeBringsBackASaleSuspendedOnAnotherRegister() throws Exception {
		// Server sale 9901 belongs to register 2; its two lines below, 10.80 + 27.00, make up its
		// 37.80 total.
		server("insert into susp_transaction_tb (susp_trans_id, TransType, susp_trans_status, susp_trans_date, employee_id, susp_reg_id, TotalAmount)"
				+ " values (9901, 1, 'S', unix_timestamp(), 1, 2, 37.80)");
		String line = "insert into suspendedtransactions (id, susp_trans_id, itemid, name, sku, price, quantity, discountrate, taxid, taxrate1, taxrate2,"
				+ " dependent, mixtaxtable, discount, tax, total, itemtotal, costprice, mintaxable2) values (?, 9901, ?, ?, ?, ?, 1, 0, 1, 8, 0, 'false', '0', 0, ?, ?, ?, ?, 0)";
		server(line, 1, "I1", "Widget", "111", "10.00", "0.80", "10.80", "10.00", "6.00");
		server(line, 2, "I2", "Gadget", "222", "25.00", "2.00", "27.00", "25.00", "15.00");
		// this register's own suspended sale, which opens the list
		exec("delete from susp_transaction_tb");
		exec("insert into susp_transaction_tb (susp_trans_id, TransType, susp_trans_status, susp_trans_date, employee_id, susp_reg_id, TotalAmount)"
				+ " values (1, 1, 'S', unix_timestamp(), 1, 1, 10.80)");
		JFrameExchangeSale sale = openSales();
		onEdt(() -> button(sale, "Resume").doClick());
		JFrameResumeTransaction resume = window(JFrameResumeTransaction.class);
		assertNotNull("the suspended sales are listed " + dialogs, resume);
		// jCheckBox1 widens the search to other registers and jButton1 runs it; only 9901 is then
		// listed, not this register's sale 1.
		JCheckBox otherRegisters = field(resume, "jCheckBox1");
		onEdt(otherRegisters::doClick);
		press(resume, "jButton1");
		JTable list = field(resume, "jTransactionTable");
		assertEquals(dialogs + cells(list), 1, list.getRowCount());
		assertTrue(cells(list), cells(list).startsWith("9901|") && cells(list).contains("|37.80|"));
		resumeFirstListed(resume, sale);
		// Resuming marks the server row R and records this register, 1, as the one that resumed
		// it.
		assertEquals("R:1", serverValue("select concat(susp_trans_status, ':', resume_reg_id) from susp_transaction_tb where susp_trans_id = 9901"));
	}

	@Test
	public void customerOfTheServerShowsTheirPurchasesAndRefunds() throws Exception {
		server("insert into customer (CustomerNumber, FirstName, LastName, Email, Status) values ('CSQ-C1', 'Zed', 'Quinn', 'zed@example.com', 'Active')");
		// Type 1 is a purchase of 43.21 and type 2 a refund of 10.80, both for the server's
		// customer CSQ-C1.
		server("insert into postransactions (TransactionNumber, TransactionType, Date, POSID, EmployeeID, PayModeID, CustomerID, TotalAmount, TotalTax)"
				+ " values ('CSQ-T1', 1, unix_timestamp(), 2, 1, 1, 'CSQ-C1', 43.21, 3.20), ('CSQ-T2', 2, unix_timestamp(), 2, 1, 1, 'CSQ-C1', 10.80, 0.80)");
		pressInTransactionsMenu("jButtonAddCustomer");
		JFrameCustomer customer = window(JFrameCustomer.class);
		assertNotNull("the customer screen opens " + dialogs, customer);
		JTextField firstName = field(customer, "jTextFieldFirstName");
		onEdt(() -> firstName.setText("Zed"));
		press(customer, "jButtonSearch");
		JFrameCustomerLookup lookup = window(JFrameCustomerLookup.class);
		assertNotNull("the search lists the server's customer " + dialogs, lookup);
		assertEquals("CSQ-C1", find(lookup, JTable.class).getValueAt(0, 0));
		onEdt(button(lookup, "Show Transactions")::doClick);
		JFrameShowCustomerTransactions shown = window(JFrameShowCustomerTransactions.class);
		assertNotNull(dialogs.toString(), shown);
		// The history is split into two table models: the purchase list holds one row, CSQ-T1 at
		// 43.21, and the refund list holds CSQ-T2.
		DefaultTableModel purchases = field(shown, "mDefaulttableModelPurchase");
		assertEquals(1, purchases.getRowCount());
		assertTrue(String.valueOf(purchases.getDataVector()), String.valueOf(purchases.getDataVector()).contains("CSQ-T1"));
		assertTrue(String.valueOf(purchases.getDataVector()).contains("43.21"));
		DefaultTableModel refunds = field(shown, "mDefaulttableModelRefund");
		assertTrue(String.valueOf(refunds.getDataVector()), String.valueOf(refunds.getDataVector()).contains("CSQ-T2"));
	}
}
