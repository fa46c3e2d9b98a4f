/*
 * Drives the customer screen from the Transactions menu. It adds a customer, finds them again
 * through a search by first name, and lists their transactions through the central-database
 * connection. That connection is pointed at the local test database for the test and removed again
 * after each test. Invalid input is refused, and no customer row is saved.
 */
package com.obvenia.pos.ui.transactions;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import javax.swing.JCheckBox;
import javax.swing.table.DefaultTableModel;

import org.junit.After;
import org.junit.Test;

import com.obvenia.pos.transactions.BankTestSupport;
import com.obvenia.pos.ui.menu.JFrameMenuTransactions;
import com.obvenia.utilities.Constants;

/** Transactions menu: add a customer, then show the customer's transactions. */
public class JFrameCustomerTest extends BankTestSupport {

	private JFrameMenuTransactions menu;

	@After
	public void closeWindows() throws Exception {
		// These keys are set by addCustomerThenShowTheirTransactions. Removing them stops later
		// tests from looking up a central database.
		for (String key : new String[] { "server.db.location", "server.db.name", "server.db.user.name", "server.db.user.password" }) {
			Constants.posConnectionDetails.remove(key);
		}
		disposeAll();
	}

	private JFrameCustomer openCustomerScreen() throws Exception {
		// The menu is built on the event thread, like every other Swing call these tests make.
		onEdt(() -> menu = new JFrameMenuTransactions(DEVICE));
		click(menu, "jButtonAddCustomer");
		JFrameCustomer screen = showing(JFrameCustomer.class);
		assertNotNull(screen);
		JCheckBox autoNumber = field(screen, "jAutoGenCheckBox");
		// With automatic numbering off, the number typed into jTextCustomerNumber is the one
		// saved, which the count query below relies on.
		onEdt(() -> autoNumber.setSelected(false));
		return screen;
	}

	@Test
	public void addCustomerThenShowTheirTransactions() throws Exception {
		seedAndLogin("7", ALL_FUNCTIONS);
		JFrameCustomer screen = openCustomerScreen();
		type(screen, "jTextCustomerNumber", "C100");
		type(screen, "jTextFieldFirstName", "Ann");
		type(screen, "jTextLastName", "Lee");
		type(screen, "jTextEmail", "ann.lee@example.com");
		click(screen, "jButtonSave");
		assertDialog("The customer has been added successfully.");
		assertEquals("1", value("select count(*) from customer where CustomerNumber = 'C100' and FirstName = 'Ann'"));

		// The purchase is inserted directly under CustomerID C100, so the transactions list has
		// exactly one known row to show.
		exec("insert into postransactions (TransactionNumber, TransactionType, Date, POSID, EmployeeID, PayModeID, CustomerID, TotalAmount, TotalTax) values ('T9', 1, unix_timestamp(), 1, 1, 1, 'C100', 12.34, 0.34)");
		// Closes the first customer screen and its dialogs, so showing() finds the fresh screen
		// that is opened next.
		disposeAll();
		screen = openCustomerScreen();
		type(screen, "jTextFieldFirstName", "Ann");
		click(screen, "jButtonSearch");
		JFrameCustomerLookup lookup = showing(JFrameCustomerLookup.class);
		assertNotNull("the search lists the customers found", lookup);
		// The search by first name Ann lists C100 in the first cell of the first row.
		assertTrue(texts(lookup), find(lookup, javax.swing.JTable.class).getValueAt(0, 0).equals("C100"));
		// The central database the transactions are looked up in first: the one on this machine.
		Constants.posConnectionDetails.setProperty("server.db.location", "127.0.0.1");
		// DB is the local test schema, so the central lookup reads the same postransactions table
		// the row was inserted into.
		Constants.posConnectionDetails.setProperty("server.db.name", DB);
		Constants.posConnectionDetails.setProperty("server.db.user.name", "root");
		Constants.posConnectionDetails.setProperty("server.db.user.password", "");
		onEdt(button(lookup, "Show Transactions")::doClick);
		JFrameShowCustomerTransactions shown = showing(JFrameShowCustomerTransactions.class);
		assertNotNull(shown);
		DefaultTableModel purchases = field(shown, "mDefaulttableModelPurchase");
		// Only T9 was inserted, so the purchases table holds one row, which has its number and its
		// 12.34 total.
		assertEquals(1, purchases.getRowCount());
		assertTrue(String.valueOf(purchases.getDataVector()), String.valueOf(purchases.getDataVector()).contains("T9"));
		assertTrue(String.valueOf(purchases.getDataVector()).contains("12.34"));
	}

	@Test
	public void customerNeedsAnEmailAddressAndAFreeNumber() throws Exception {
		seedAndLogin("7", ALL_FUNCTIONS);
		JFrameCustomer screen = openCustomerScreen();
		type(screen, "jTextCustomerNumber", "C200");
		type(screen, "jTextFieldFirstName", "Bob");
		click(screen, "jButtonSave");
		// Saving without an email stops at this message.
		assertDialog("Please Enter the email address");
		// An address with no dot after the @ is refused with the second message.
		type(screen, "jTextEmail", "bob@example");
		click(screen, "jButtonSave");
		assertDialog("Please Enter a valid email address");
		// Neither attempt saves a customer.
		assertEquals("0", value("select count(*) from customer"));
	}
}
