/*
 * Exercises the layaway screen, opened from the Transactions menu, against one seeded layaway L1
 * for customer C100. Setup inserts the customer, the layaway header with its deposit and cancel
 * fee, one detail line and its item, then opens the screen and hands it the customer as the
 * customer search would. Tests read the first table row through the cell helper and check a
 * payment, the payment upper limit, cancellation with its fee and refund, and picking the customer
 * through the find dialog. Teardown resets the scripted dialog answer before disposing windows.
 */
package com.obvenia.pos.ui.transactions;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import javax.swing.JTable;
import javax.swing.JTextField;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import com.obvenia.pos.transactions.BankTestSupport;
import com.obvenia.pos.ui.menu.JFrameMenuTransactions;
import com.obvenia.pos.usermanagement.Employee;
import com.obvenia.pos.usermanagement.UserManagement;

/** Transactions menu: payments on a customer's layaway (prepaid) and its cancellation. */
public class JFramePrepayTest extends BankTestSupport {

	private JFramePrepay prepay;

	@Before
	public void openPrepay() throws Exception {
		seedAndLogin("7", ALL_FUNCTIONS);
		exec("insert into customer (CustomerNumber, FirstName, LastName) values ('C100', 'Ann', 'Lee')");
		// Total 100 with a deposit of 20, so the balance is 80, the same figure as the detail
		// row's AmountDue and the 80.00 the table shows.
		exec("insert into prepaidtransaction (PrepaidTransNumber, TotalAmount, LayawayFees, Date, Status, CustomerNumber, Deposit, CancelFee, EmployeeID, POSID)"
				+ " values ('L1', 100, 0, unix_timestamp() - 86400, 'OPEN', 'C100', 20, '5', '1', '1')");
		exec("insert into item (ItemID, UPC, Name, SellingPrice) values ('I1', '111', 'Bike', 100)");
		exec("insert into prepaidtransactiondetails (PrepaidTransNumber, ItemId, Quantity, Rate, TaxID, TaxAmount, UnitCost, AmountDue, ItemSrl)"
				+ " values ('L1', 'I1', 1, 100, 0, 0, 60, 80, 1)");
		// A one-element array lets the event-thread lambda assign the menu, since a lambda can
		// only capture effectively final locals.
		JFrameMenuTransactions[] menu = new JFrameMenuTransactions[1];
		onEdt(() -> menu[0] = new JFrameMenuTransactions(DEVICE));
		click(menu[0], "jButtonPrepay");
		prepay = showing(JFramePrepay.class);
		assertNotNull(prepay);
		// The customer search hands the chosen customer back to the prepaid screen.
		onEdt(() -> prepay.getCustomerNo("C100", "Ann Lee"));
	}

	@After
	public void closeWindows() throws Exception {
		// The cancel test sets the answer to Yes; resetting it here keeps later tests from
		// confirming prompts by accident.
		dialogAnswer = "OK";
		disposeAll();
	}

	/**
	 * Always reads row 0, because each test has only layaway L1; column 0 is its number and column
	 * 3 its balance.
	 */
	private String cell(int column) throws Exception {
		JTable table = field(prepay, "jTableLayaways");
		return String.valueOf(table.getValueAt(0, column));
	}

	@Test
	public void paymentOnALayawayLowersItsBalance() throws Exception {
		assertEquals("L1", cell(0));
		assertEquals("80.00", cell(3));
		type(prepay, "jTextFieldAmount", "30");
		click(prepay, "jButtonPay");
		// 80.00 balance less the 30 payment leaves 50.00.
		assertDialog("Payment saved. Balance: 50.00");
		String[] row = rows("select TransactionType, AmountPaid, CustomerID from postransactions where ExchangeTransaction = 'L1'").get(0);
		// A payment is saved as TransactionType 1, while the cancellation test expects 2.
		assertEquals("1", row[0]);
		assertEquals("30.00", row[1]);
		assertEquals("C100", row[2]);
		assertEquals("50.00", cell(3));
	}

	@Test
	public void paymentAboveTheBalanceIsRefused() throws Exception {
		type(prepay, "jTextFieldAmount", "80.01");
		click(prepay, "jButtonPay");
		// The allowed range ends at the full balance, so 80.01, one cent over, is refused and
		// nothing is saved.
		assertDialog("Enter a payment between 0.01 and 80.00");
		assertEquals("0", value("select count(*) from postransactions"));
	}

	@Test
	public void cancellingALayawayRefundsWhatWasPaidLessTheFee() throws Exception {
		dialogAnswer = "Yes";
		click(prepay, "jButtonCancelLayaway");
		assertDialog("Charge the cancellation fee of 5.00");
		// The refund is the 20 deposit less the 5.00 fee: 20 - 5 = 15.00.
		assertDialog("The layaway is cancelled. Refund: 15.00");
		assertEquals("CANCEL", value("select Status from prepaidtransaction where PrepaidTransNumber = 'L1'"));
		assertEquals("2", value("select TransactionType from postransactions where ExchangeTransaction = 'L1'"));
	}

	@Test
	public void customerPickedInTheSearchListsTheirLayaways() throws Exception {
		exec("update customer set Status = 'Active' where CustomerNumber = 'C100'");
		// the search reads the register of the employee who logged in
		Employee employee = new Employee();
		employee.setPOSId("1");
		// The search reads the static logged-in employee, so it is replaced by one on register 1.
		UserManagement._employee = employee;
		// The customer is cleared first, so the ID field can only be filled by the find dialog.
		onEdt(() -> prepay.getCustomerNo("", ""));
		click(prepay, "jButtonSearch");
		JFrameFindCustomer find = showing(JFrameFindCustomer.class);
		assertNotNull(find);
		type(find, "jTextCutomerLastName", "Lee");
		click(find, "jButtonSearchCustomers");
		JTable found = field(find, "jTable1");
		// The collected dialog messages become the failure text, showing why the search found
		// nothing.
		assertEquals(dialogs.toString(), 1, found.getRowCount());
		onEdt(() -> found.setRowSelectionInterval(0, 0));
		// jButton1 hands the selected row back to the layaway screen, which fills the customer ID
		// and lists the layaways.
		click(find, "jButton1");
		assertEquals("C100", ((JTextField) field(prepay, "jTextFieldCustomerID")).getText());
		assertEquals("L1", cell(0));
		assertEquals("80.00", cell(3));
	}
}
