/*
 * Tests the sale screen end to end through its buttons and child screens: sales, returns,
 * exchanges, discounts, coupons, customers, lookups, suspend and resume, layaway and tender entry.
 * Each test starts from emptied transaction tables, rings items up with openSales or scan and pays
 * with payCash. The results are then checked in the saved rows or on the screen. Item 111 costs
 * 10.00 and item 222 costs 25.00, each with 8% tax, so they total 10.80 and 27.00. Tests that
 * change shared tables, settings or static values put them back in finally blocks, so later tests
 * see the usual seed.
 */
package com.obvenia.pos.ui.transactions;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.util.List;

import javax.swing.JOptionPane;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.junit.Before;
import org.junit.Test;

/** Transactions > Sales: the sale screen that rings up sales, returns and exchanges. */
public class JFrameExchangeSaleTest extends SaleTestSupport {

	@Before
	public void emptyTransactions() throws Exception {
		// The item detail lines are emptied too, since several tests count them or sum them per
		// transaction.
		emptyTables("postransactionsitemdetails");
	}

	@Test
	public void cashSaleSavesTheTransactionWithTaxAndChange() throws Exception {
		// 10.00 + 25.00 = 35.00 before tax, and 8% of that is 2.80, which gives 37.80.
		JFrameExchangeSale sale = openSales("111", "222");
		assertEquals("37.80", sale.jTextFieldNetTotal.getText());
		payCash(sale, "50.00");
		// The columns are read by position below: 0 type, 1 total, 2 tax, 3 paid, 4 pay mode, 7
		// number.
		List<String[]> tx = rows("select TransactionType, TotalAmount, TotalTax, AmountPaid, PayModeID, POSID, EmployeeID, TransactionNumber from postransactions");
		assertEquals(dialogs.toString(), 1, tx.size());
		// A sale is saved with type 1. The refund test below expects type 2.
		assertEquals("1", tx.get(0)[0]);
		assertEquals("37.80", tx.get(0)[1]);
		assertEquals("2.80", tx.get(0)[2]);
		assertEquals("50.00", tx.get(0)[3]);
		assertEquals("1", tx.get(0)[4]);
		String number = tx.get(0)[7];
		assertEquals("2", value("select count(*) from postransactionsitemdetails where TransactionNumber = ?", number));
		// Rate times quantity adds up the lines before tax, which is the 35.00 net of the 2.80
		// tax.
		assertEquals("35.00", value("select format(sum(Rate * Quantity), 2) from postransactionsitemdetails where TransactionNumber = ?", number));
		// A single tender row carries the whole 37.80 under the cash pay mode 1.
		assertEquals("1:37.80", value("select concat(PaymodeID, ':', Amount) from postransactionssplittenderdetails where TransactionNumber = ?", number));
	}

	@Test
	public void normalSaleIsPaidInCash() throws Exception {
		JFrameNormalSale sale = openNormalSale();
		// setUPC adds Gadget 222 without a scan, so the sale is 27.00 and 30.00 is tendered.
		onEdt(() -> sale.setUPC("222"));
		press(sale, "jButtonCashSale");
		JFrameCashSale cash = window(JFrameCashSale.class);
		assertNotNull("the cash screen opens " + dialogs, cash);
		JTextField tendered = field(cash, "jTextFieldTendered");
		onEdt(() -> tendered.setText("30.00"));
		press(cash, "jButtonOk");
		assertEquals(dialogs.toString(), "27.00:30.00", value("select concat(TotalAmount, ':', AmountPaid) from postransactions"));
	}

	@Test
	public void returnedItemIsRefundedInCash() throws Exception {
		JFrameExchangeSale sale = openSales();
		// an earlier cash sale's lines are not returned with it
		scan(sale, "222");
		payCash(sale, "30.00");
		// Removing the earlier sale's rows leaves only the refund for the counts below.
		exec("delete from postransactions");
		exec("delete from postransactionsitemdetails");
		// In refund mode the next scan is a return, so the net goes negative: -10.80.
		onEdt(() -> sale.setRefundEnabled(true));
		scan(sale, "111");
		assertEquals("-10.80", sale.jTextFieldNetTotal.getText());
		// Nothing is tendered, since money goes to the customer.
		payCash(sale, "0.00");
		List<String[]> tx = rows("select TransactionType, TotalAmount, TotalTax, TransactionNumber from postransactions");
		assertEquals(dialogs.toString(), 1, tx.size());
		assertEquals("1", value("select count(*) from postransactionsitemdetails"));
		assertEquals("2", tx.get(0)[0]);
		// The return is saved as type 2. Its total is stored as a positive 10.80 while its tax
		// stays negative at -0.80, and the returned line keeps quantity 1.
		assertEquals("10.80", tx.get(0)[1]);
		assertEquals("-0.80", tx.get(0)[2]);
		assertEquals("I1:1.000", value("select concat(ItemID, ':', Quantity) from postransactionsitemdetails where TransactionNumber = ?", tx.get(0)[3]));
	}

	@Test
	public void exchangeSavesTheReturnAndTheSaleAndTakesTheDifference() throws Exception {
		JFrameExchangeSale sale = openSales();
		// Refund mode is switched on for 111 only, so 111 is returned and 222 is sold: 27.00 -
		// 10.80 = 16.20 due.
		onEdt(() -> sale.setRefundEnabled(true));
		scan(sale, "111");
		onEdt(() -> sale.setRefundEnabled(false));
		scan(sale, "222");
		assertEquals("16.20", sale.jTextFieldNetTotal.getText());
		payCash(sale, "20.00");
		// Ordering by type puts the sale (1) before the return (2). Each is saved as a transaction
		// of its own with its full amount.
		List<String[]> tx = rows("select TransactionType, TotalAmount, ExchangeTransaction from postransactions order by TransactionType");
		assertEquals(dialogs.toString(), 2, tx.size());
		assertEquals("1", tx.get(0)[0]);
		assertEquals("27.00", tx.get(0)[1]);
		assertEquals("2", tx.get(1)[0]);
		assertEquals("10.80", tx.get(1)[1]);
	}

	@Test
	public void taxExemptSaleChargesNoTax() throws Exception {
		JFrameExchangeSale sale = openSales();
		// Ticked before scanning, so 111 is charged 10.00 with no tax, and the saved row has
		// TaxExempt 1.
		onEdt(() -> sale.jCheckBoxTaxExempt.doClick());
		scan(sale, "111");
		assertEquals("10.00", sale.jTextFieldNetTotal.getText());
		payCash(sale, "10.00");
		assertEquals(dialogs.toString(), "10.00:0.00:1", value("select concat(TotalAmount, ':', TotalTax, ':', TaxExempt) from postransactions"));
	}

	@Test
	public void voidEmptiesTheCartAndSavesNothing() throws Exception {
		JFrameExchangeSale sale = openSales("111");
		// The Void confirmation is answered Yes; the cart is then empty and nothing is written.
		answeringYes(() -> onEdt(() -> button(sale, "Void").doClick()));
		assertEquals(0, sale.getTransactionTableRowCount());
		assertEquals("0.00", sale.jTextFieldNetTotal.getText());
		assertEquals("0", value("select count(*) from postransactions"));
	}

	@Test
	public void salesNeedTheBankOpenedToday() throws Exception {
		// Moves every bank transaction back three days (3 × 86400 seconds), so the bank was not
		// opened today.
		exec("update accounttransactions set TransactionDate = TransactionDate - 3 * 86400");
		try {
			pressInTransactionsMenu("jButtonExchangeSale");
			assertTrue(dialogs.toString(), dialogs.contains("Please Open Bank First."));
			// The sale screen is refused as well as warned about.
			assertNull(window(JFrameExchangeSale.class));
		} finally {
			// Every row is set to the current time, so the bank counts as opened today for the
			// tests that follow.
			exec("update accounttransactions set TransactionDate = unix_timestamp()");
		}
	}

	@Test
	public void checkSaleIsSavedWithTheCheckTender() throws Exception {
		// the store takes checks without verifying them at a check host
		exec("update storepcchargesettings set ValidateCheck = '1'");
		JFrameExchangeSale sale = openSales("222");
		onEdt(() -> button(sale, "Check").doClick());
		com.obvenia.pos.ui.pccharge.JFrameCheckSale check = window(com.obvenia.pos.ui.pccharge.JFrameCheckSale.class);
		assertNotNull("the check screen opens " + dialogs, check);
		press(check, "jButtonProcess");
		// The result of the wait is not checked; if the wait times out, the assertions below fail
		// with the recorded dialogs in their messages.
		waitFor(SaleTestSupport::oneSaleSaved, 5000);
		assertEquals(dialogs.toString(), "27.00:4", value("select concat(TotalAmount, ':', PayModeID) from postransactions"));
		assertEquals("4:27.00", value("select concat(PaymodeID, ':', Amount) from postransactionssplittenderdetails"));
	}

	@Test
	public void editingTheQuantityOfALineRecalculatesTheTotals() throws Exception {
		JFrameExchangeSale sale = openSales("111");
		onEdt(() -> {
			java.awt.Rectangle cell = sale.jTableItems.getCellRect(0, 2, true);
			// A synthetic double click (click count 2) on the first row's column 2 cell opens the
			// row edit screen.
			sale.jTableItems.dispatchEvent(new java.awt.event.MouseEvent(sale.jTableItems, java.awt.event.MouseEvent.MOUSE_CLICKED,
					System.currentTimeMillis(), 0, cell.x + 1, cell.y + 1, 2, false));
		});
		JFrameItemRowEdit edit = window(JFrameItemRowEdit.class);
		assertNotNull("the row edit screen opens " + dialogs, edit);
		onEdt(() -> edit.jTextQuantity.setText("3"));
		onEdt(() -> button(edit, "Save").doClick());
		// Column 5 holds the quantity: 3 × 10.00 = 30.00, and 30.00 plus 8% is 32.40.
		assertEquals(3.0, Double.parseDouble(sale.jTableItems.getValueAt(0, 5).toString()), 0);
		assertEquals("32.40", sale.jTextFieldNetTotal.getText());
	}

	@Test
	public void lineDiscountsOfferNoInactiveDiscount() throws Exception {
		// The two discounts are alike except for Disc_Status, so only the status can keep Old ten
		// out of the list.
		exec("insert into discount (DiscountID, Description, Rate, DiscountType, ValidFrom, ValidTO, Disc_Status) values (7, 'Open ten', 10, 1, 0, 0, 'Active'), (8, 'Old ten', 10, 1, 0, 0, 'Inactive')");
		try {
			JFrameExchangeSale sale = openSales("111");
			onEdt(() -> {
				java.awt.Rectangle cell = sale.jTableItems.getCellRect(0, 2, true);
				sale.jTableItems.dispatchEvent(new java.awt.event.MouseEvent(sale.jTableItems, java.awt.event.MouseEvent.MOUSE_CLICKED,
						System.currentTimeMillis(), 0, cell.x + 1, cell.y + 1, 2, false));
			});
			JFrameItemRowEdit edit = window(JFrameItemRowEdit.class);
			assertNotNull("the row edit screen opens " + dialogs, edit);
			List<Object> offered = new java.util.ArrayList<>();
			for (int i = 0; i < edit.jComboDiscountID.getItemCount(); i++) {
				offered.add(edit.jComboDiscountID.getItemAt(i));
			}
			assertTrue(offered.toString(), offered.contains("Open ten"));
			assertFalse(offered.toString(), offered.contains("Old ten"));
		} finally {
			exec("delete from discount where DiscountID in (7, 8)");
		}
	}

	@Test
	public void itemLookupAddsTheChosenItem() throws Exception {
		JFrameExchangeSale sale = openSales();
		// Uses the local search button. The server search is tested separately below.
		pickInItemLookup(sale, "jButtonSearch");
		assertEquals(dialogs.toString(), 1, sale.getTransactionTableRowCount());
		// Column 3 of the items table holds the item id.
		assertEquals("I2", sale.jTableItems.getValueAt(0, 3));
		assertEquals("27.00", sale.jTextFieldNetTotal.getText());
	}

	/** Opens the sale's item lookup, searches the Gadget's UPC with the given button and clicks the one item found. */
	private static void pickInItemLookup(JFrameExchangeSale sale, String searchButton) throws Exception {
		onEdt(() -> button(sale, "Item Lookup").doClick());
		JFrameItemSearch search = window(JFrameItemSearch.class);
		assertNotNull("the item lookup opens " + dialogs, search);
		// jTextField2 is the UPC box of the lookup screen.
		JTextField upc = field(search, "jTextField2");
		onEdt(() -> upc.setText("222"));
		press(search, searchButton);
		javax.swing.JTable found = field(search, "jTable1");
		// The search must find exactly one row, so the click below picks the Gadget.
		assertEquals(dialogs.toString(), 1, found.getRowCount());
		onEdt(() -> {
			// The row is selected first, then clicked once on its first cell, which adds the item
			// to the sale.
			found.setRowSelectionInterval(0, 0);
			java.awt.Rectangle cell = found.getCellRect(0, 0, true);
			found.dispatchEvent(new java.awt.event.MouseEvent(found, java.awt.event.MouseEvent.MOUSE_CLICKED,
					System.currentTimeMillis(), 0, cell.x + 1, cell.y + 1, 1, false));
		});
	}

	@Test
	public void serverSearchOfTheItemLookupAsksForTheDisclaimerOnce() throws Exception {
		// the Gadget's subcategory asks whether to add its disclaimer; the central server has the Gadget too
		exec("update subcategory set Disclaimer = 'No returns', AlwaysPrintOrPrompt = '1' where SubCategoryID = '1'");
		// Merchant1 is the schema the server search reads. The row is removed in finally.
		exec("insert into Merchant1.item (ItemID, UPC, Name, SellingPrice, CostPrice, Status, taxinc, DepartmentID, categoryid, SubCategoryID, TypeID)"
				+ " values ('I2', '222', 'Gadget', 25.00, 15.00, 'Active', 'false', 1, 1, '1', 1)");
		try {
			JFrameExchangeSale sale = openSales();
			pickInItemLookup(sale, "jButtonSearchCAS");
			assertEquals(dialogs.toString(), 1, sale.getTransactionTableRowCount());
			// The prompt must appear exactly once, even though the item comes from the server
			// search.
			assertEquals(dialogs.toString(), 1, java.util.Collections.frequency(dialogs, "Do you want to add a Disclaimer on the receipt?"));
		} finally {
			// Puts the subcategory and the server item back, for the other tests.
			exec("update subcategory set Disclaimer = null, AlwaysPrintOrPrompt = null where SubCategoryID = '1'");
			exec("delete from Merchant1.item where ItemID = 'I2'");
		}
	}

	@Test
	public void itemLookupTakesTheFeeOnTheForcedQuantity() throws Exception {
		// Marks Gadget as Force Quantity, so adding it asks for a quantity.
		exec("insert into item_extended_info (`Key`, ItemID, Value) values ('SKU_TYPE', 'I2', 'Force Quantity')");
		// A fee with Fee 0 and Per_Fee 10, linked to I2, is 10% of the line.
		exec("insert into fees (FeeID, LogicalName, Fee, Per_Fee, Status) values (1, 'Levy', 0, 10, 'A')");
		exec("insert into fee_item (FeeID, ItemID) values (1, 'I2')");
		// types 3 in the quantity prompt as it shows, before the watcher presses OK
		java.awt.event.AWTEventListener typeThree = e -> {
			Object pane = SwingUtilities.getAncestorOfClass(JOptionPane.class, (java.awt.Component) e.getSource());
			if (e.getSource() instanceof JTextField && pane != null && "Please enter the quantity".equals(((JOptionPane) pane).getMessage())) {
				((JTextField) e.getSource()).setText("3");
			}
		};
		// Hierarchy events fire as the prompt's text field is added to the dialog, early enough
		// for the 3 to be typed before it is answered.
		java.awt.Toolkit.getDefaultToolkit().addAWTEventListener(typeThree, java.awt.AWTEvent.HIERARCHY_EVENT_MASK);
		try {
			JFrameExchangeSale sale = openSales();
			pickInItemLookup(sale, "jButtonSearch");
			// The item line and a second line for the fee: 10% of 3 × 25.00 gives the 7.5 in
			// column 4.
			assertEquals(dialogs.toString(), 2, sale.getTransactionTableRowCount());
			assertEquals(3.0, Double.parseDouble(sale.jTableItems.getValueAt(0, 5).toString()), 0);
			assertEquals("the fee is 10% of 3 x 25.00", 7.5, Double.parseDouble(sale.jTableItems.getValueAt(1, 4).toString()), 0);
		} finally {
			// The listener is global to the toolkit, so it is removed before any later prompt
			// could be changed.
			java.awt.Toolkit.getDefaultToolkit().removeAWTEventListener(typeThree);
			exec("delete from item_extended_info");
			exec("delete from fee_item");
			exec("delete from fees");
		}
	}

	@Test
	public void priceCheckShowsThePriceAndReturnsToTheSale() throws Exception {
		JFrameExchangeSale sale = openSales();
		onEdt(() -> button(sale, "Price Check").doClick());
		JFramePriceLookup lookup = window(JFramePriceLookup.class);
		assertNotNull("the price check opens " + dialogs, lookup);
		JTextField upc = field(lookup, "jTextUPC");
		onEdt(() -> {
			upc.setText("222");
			// Enter in the UPC box looks up the price, which shows the Gadget's 25.00.
			upc.postActionEvent();
		});
		assertTrue(texts(lookup), texts(lookup).contains("25.00"));
		press(lookup, "jButtonOk");
		// OK disposes the lookup and returns to the sale without adding a line.
		assertTrue(!lookup.isDisplayable() && sale.isShowing());
		assertEquals(0, sale.getTransactionTableRowCount());
	}

	@Test
	public void searchTransactionFindsAPastSale() throws Exception {
		JFrameExchangeSale sale = openSales("111");
		payCash(sale, "20.00");
		// The single saved sale, whose number is searched for below.
		String number = value("select TransactionNumber from postransactions");
		// After payment, the sale screen is looked up again rather than reusing the earlier
		// reference.
		JFrameExchangeSale next = window(JFrameExchangeSale.class);
		onEdt(() -> button(next, "Search Transaction").doClick());
		JFrameNSShowTransaction search = window(JFrameNSShowTransaction.class);
		assertNotNull("the transaction search opens " + dialogs, search);
		JTextField numberField = field(search, "transactionNoTextField");
		onEdt(() -> numberField.setText(number));
		onEdt(() -> button(search, "Search").doClick());
		javax.swing.JTable found = find(search, javax.swing.JTable.class);
		StringBuilder cells = new StringBuilder();
		// Every cell is joined with '|' so the number and the 10.80 total can be found in any
		// column.
		for (int r = 0; r < found.getRowCount(); r++) {
			for (int c = 0; c < found.getColumnCount(); c++) {
				cells.append(found.getValueAt(r, c)).append('|');
			}
		}
		assertTrue(dialogs + " " + cells, cells.toString().contains(number) && cells.toString().contains("10.80"));
	}

	@Test
	public void searchTransactionOpensFromTheNormalSale() throws Exception {
		// One paid sale is saved first, so the search has a transaction to list.
		payCash(openSales("111"), "20.00");
		JFrameNormalSale sale = openNormalSale();
		press(sale, "jButtonSearch");
		JFrameNSShowTransaction search = window(JFrameNSShowTransaction.class);
		assertNotNull("the transaction search opens " + dialogs, search);
		assertNotNull(dialogs.toString(), find(search, javax.swing.JTable.class));
	}

	@Test
	public void speedKeyAddsItsItem() throws Exception {
		// The speed key shows item_description as its caption, wrapped in centered HTML, which is
		// the text the button is found by.
		exec("insert into quickpick_detail (label_no, store_id, venueID, item_id, item_description) values ('1', 1, 1, 'I2', 'Gadget key')");
		JFrameExchangeSale sale = openSales();
		onEdt(() -> button(sale, "Speed Keys").doClick());
		JFrameSpeedKeys keys = window(JFrameSpeedKeys.class);
		assertNotNull("the speed keys open " + dialogs, keys);
		onEdt(() -> button(keys, "<html><center>Gadget key</center></html>").doClick());
		assertEquals(dialogs.toString(), 1, sale.getTransactionTableRowCount());
		assertEquals("I2", sale.jTableItems.getValueAt(0, 3));
		assertEquals("27.00", sale.jTextFieldNetTotal.getText());
	}

	@Test
	public void quickPickAddsItsItemToTheNormalSale() throws Exception {
		JFrameNormalSale sale = openNormalSale();
		// The quick pick screen is built directly for the normal sale, and addRow adds I2 as a key
		// press would.
		onEdt(() -> new JframeQPID(sale, screen(), "NormalSale", false, new javax.swing.JDialog()).addRow("I2"));
		assertEquals(dialogs.toString(), 1, ((javax.swing.JTable) field(sale, "jTableItems")).getRowCount());
		assertEquals("27.00", ((JTextField) field(sale, "jTextFieldNetTotal")).getText());
	}

	@Test
	public void priceBookDiscountComesOffBeforeTax() throws Exception {
		exec("insert into discount (DiscountID, Description, Rate, DiscountType, ValidFrom, ValidTO) values (5, 'Ten off', 10, 1, 0, 0)");
		item("I3", "333", "Gizmo", "20.00", "12.00");
		// The price book row for SKU 333 points at discount 5. 10% off 20.00 is 2.00, tax is 8% of
		// 18.00 = 1.44, and the total is 19.44.
		exec("update pricebookdetails set discountid = 5 where ItemSKU = '333'");
		JFrameExchangeSale sale = openSales("333");
		assertEquals("19.44", sale.jTextFieldNetTotal.getText());
		payCash(sale, "20.00");
		assertEquals(dialogs.toString(), "19.44:1.44:2.00", value("select concat(TotalAmount, ':', TotalTax, ':', TotalDiscount) from postransactions"));
	}

	@Test
	public void foundCustomerIsSavedWithTheSale() throws Exception {
		exec("insert into customer (CustomerNumber, FirstName, LastName, Status) values ('C7', 'Ann', 'Lee', 'Active')");
		JFrameExchangeSale sale = openSales();
		onEdt(() -> button(sale, "Find Customer").doClick());
		JFrameFindCustomer find = window(JFrameFindCustomer.class);
		assertNotNull("the customer search opens " + dialogs, find);
		JTextField lastName = field(find, "jTextCutomerLastName");
		onEdt(() -> lastName.setText("Lee"));
		press(find, "jButtonSearchCustomers");
		javax.swing.JTable found = field(find, "jTable1");
		assertEquals(dialogs.toString(), 1, found.getRowCount());
		// The one customer found is selected, and jButton1 puts it on the sale.
		onEdt(() -> found.setRowSelectionInterval(0, 0));
		press(find, "jButton1");
		assertEquals("C7", sale.jTextFieldCustomerID.getText());
		scan(sale, "111");
		payCash(sale, "20.00");
		// The customer shown on the screen is the one the paid sale is saved under.
		assertEquals(dialogs.toString(), "C7", value("select CustomerID from postransactions"));
	}

	@Test
	public void addedCustomerIsPutOnTheSale() throws Exception {
		JFrameExchangeSale sale = openSales();
		onEdt(() -> button(sale, "Add Customer").doClick());
		JFrameCustomer add = window(JFrameCustomer.class);
		assertNotNull("the customer screen opens " + dialogs, add);
		javax.swing.JCheckBox autoNumber = field(add, "jAutoGenCheckBox");
		// Automatic numbering is off, so C8 is the number saved and then shown on the sale.
		onEdt(() -> autoNumber.setSelected(false));
		for (String[] f : new String[][] { { "jTextCustomerNumber", "C8" }, { "jTextFieldFirstName", "Bo" }, { "jTextLastName", "Li" }, { "jTextEmail", "bo@example.com" } }) {
			JTextField t = field(add, f[0]);
			onEdt(() -> t.setText(f[1]));
		}
		press(add, "jButtonSave");
		// Saving the new customer fills the sale's customer field.
		assertEquals(dialogs.toString(), "C8", sale.jTextFieldCustomerID.getText());
	}

	@Test
	public void layawayDepositSaleAndReceiptTotalTheDeposit() throws Exception {
		exec("delete from prepaidsettings");
		// One known settings row replaces any earlier one, with the layaway program active and a
		// minimum deposit of 20.
		exec("insert into prepaidsettings (ProgramStatus, LayawayFees, MinimumDeposit, CancellationFee, FeeFromCustomer) values ('Active', 5, 20, 2, 1)");
		// Insert ignore keeps an existing C1 from failing the insert.
		exec("insert ignore into customer (CustomerNumber, FirstName, LastName, Status) values ('C1', 'Ann', 'Lee', 'Active')");
		JFrameExchangeSale sale = openSales();
		onEdt(() -> sale.loadCustomer("C1"));
		scan(sale, "222");
		onEdt(() -> button(sale, "Payment Options").doClick());
		JPaymentOptions options = window(JPaymentOptions.class);
		assertNotNull("the payment options open " + dialogs, options);
		press(options, "jButtonLayaway");
		JLayAway layaway = window(JLayAway.class);
		assertNotNull("the layaway screen opens " + dialogs, layaway);
		JTextField deposit = field(layaway, "jTextFieldDeposit");
		// A 15.00 deposit on the 27.00 item. The cash screen then takes 20.00 for it, which gives
		// 5.00 change.
		onEdt(() -> deposit.setText("15.00"));
		press(layaway, "jButtonOk");
		JFrameCashSale cash = window(JFrameCashSale.class);
		JTextField tendered = field(cash, "jTextFieldTendered");
		onEdt(() -> tendered.setText("20.00"));
		java.io.PrintStream out = System.out;
		java.io.ByteArrayOutputStream printed = new java.io.ByteArrayOutputStream();
		// The receipt is printed to standard output, so it is captured here. The real stream is
		// restored in finally.
		System.setOut(new java.io.PrintStream(printed, true));
		try {
			press(cash, "jButtonOk");
		} finally {
			System.setOut(out);
		}
		assertEquals(dialogs.toString(), "15.00:20.00", value("select concat(TotalAmount, ':', AmountPaid) from postransactions"));
		// Runs of spaces are collapsed so labels and amounts can be matched with a single space.
		String receipt = printed.toString().replaceAll(" +", " ");
		assertTrue(receipt, receipt.contains("TOTAL $15.00") && receipt.contains("Amount Due $15.00") && receipt.contains("Change $5.00"));
	}

	@Test
	public void relatedItemOfferedBeforeTheTenderCanBeAdded() throws Exception {
		// Related set R1 offers I2 when I1 is in the cart.
		exec("insert into generalsettings_relateditemdetails (id, masteritem, itemid1) values ('R1', 'I1', 'I2')");
		// as start-up leaves them after reading generalsettings_relateditemrecommendations
		com.obvenia.utilities.Constants.RELATED_ITEM_RECOMMENDATION_TYPE = "3";
		com.obvenia.utilities.Constants.RELATED_ITEM_RECOMMENDATION_ID = "R1";
		try {
			JFrameExchangeSale sale = openSales("111");
			// Pressing Cash shows the related items before the cash screen.
			onEdt(() -> sale.getButtonCashSale().doClick());
			JFrameRelatedItems related = window(JFrameRelatedItems.class);
			assertNotNull("the related items open " + dialogs, related);
			// Add puts I2 on the cart as the second line. Continue then goes on to the cash
			// screen.
			press(related, "jButtonAdd");
			assertEquals(2, sale.getTransactionTableRowCount());
			assertEquals("I2", sale.jTableItems.getValueAt(1, 3));
			press(related, "jButtonContinue");
			assertNotNull("the cash screen opens " + dialogs, window(JFrameCashSale.class));
		} finally {
			// Resets the statics to what the other tests run with.
			com.obvenia.utilities.Constants.RELATED_ITEM_RECOMMENDATION_TYPE = "0";
			com.obvenia.utilities.Constants.RELATED_ITEM_RECOMMENDATION_ID = "";
		}
	}

	/** Suspends the cart of two items, answering Yes. */
	private static JFrameExchangeSale suspendTwoItems() throws Exception {
		// Both suspend tables are emptied, so the suspended sale is the only one stored.
		exec("delete from susp_transaction_tb");
		exec("delete from suspendedtransactions");
		JFrameExchangeSale sale = openSales("111", "222");
		answeringYes(() -> onEdt(() -> button(sale, "Suspend").doClick()));
		return sale;
	}

	@Test
	public void suspendStoresTheSaleAndEmptiesTheCart() throws Exception {
		JFrameExchangeSale sale = suspendTwoItems();
		assertEquals(dialogs.toString(), 0, sale.getTransactionTableRowCount());
		assertEquals("0.00", sale.jTextFieldNetTotal.getText());
		// Status S, the 37.80 of both items, and register 1.
		assertEquals("S:37.80:1", value("select concat(susp_trans_status, ':', TotalAmount, ':', susp_reg_id) from susp_transaction_tb"));
		// Lines are joined in item id order, so the expected text is fixed.
		assertEquals("I1:111:1.000,I2:222:1.000", value("select group_concat(concat(itemid, ':', sku, ':', quantity) order by itemid)"
				+ " from suspendedtransactions s, susp_transaction_tb t where s.susp_trans_id = t.susp_trans_id"));
		// After suspending, Resume is enabled and Suspend is disabled.
		assertTrue(button(sale, "Resume").isEnabled() && !button(sale, "Suspend").isEnabled());
	}

	@Test
	public void resumeBringsTheSuspendedSaleBack() throws Exception {
		JFrameExchangeSale sale = suspendTwoItems();
		// the central database of a registered register (asked for the other registers' suspended sales)
		java.util.Properties settings = com.obvenia.utilities.Constants.posConnectionDetails;
		// The central database points at the local test schema while the resume screen loads.
		settings.setProperty("server.db.location", "127.0.0.1");
		settings.setProperty("server.db.name", DB);
		settings.setProperty("server.db.user.name", "root");
		settings.setProperty("server.db.user.password", "");
		JFrameResumeTransaction resume;
		try {
			onEdt(() -> button(sale, "Resume").doClick());
			resume = window(JFrameResumeTransaction.class);
		} finally {
			// The keys are removed as soon as the list has opened, so no other test reaches a
			// central database.
			for (String key : new String[] { "server.db.location", "server.db.name", "server.db.user.name", "server.db.user.password" }) {
				settings.remove(key);
			}
		}
		assertNotNull("the suspended sales are listed " + dialogs, resume);
		assertEquals(1, ((javax.swing.JTable) field(resume, "jTransactionTable")).getRowCount());
		resumeFirstListed(resume, sale);
		// Resuming marks the stored sale R and enables the sale screen and its Suspend button
		// again.
		assertEquals("R", value("select susp_trans_status from susp_transaction_tb"));
		assertTrue(sale.isEnabled() && button(sale, "Suspend").isEnabled());
	}

	@Test
	public void addInventoryOpensTheNewItemScreenAndItsBackReturns() throws Exception {
		JFrameExchangeSale sale = openSales("111");
		onEdt(() -> button(sale, "Add Inventory").doClick());
		JFrameAddItem add = window(JFrameAddItem.class);
		assertNotNull("the new item screen opens " + dialogs, add);
		press(add, "jButtonBack");
		// Back disposes the new item screen, and the sale comes back enabled with its one line
		// intact.
		assertTrue(dialogs.toString(), !add.isDisplayable() && sale.isShowing() && sale.isEnabled());
		assertEquals(1, sale.getTransactionTableRowCount());
	}

	@Test
	public void chosenCouponTakesItsAmountOffBeforeTax() throws Exception {
		// Coupon 3 takes a fixed 3.00 off: 10.00 - 3.00 = 7.00, plus 8% gives 7.56.
		exec("insert into coupon (CouponID, Description, Rate, coupon_status, ValidFrom, ValidTo) values (3, 'Three off', 3.00, 'Active', 0, 0)");
		try {
			JFrameExchangeSale sale = openSales("111");
			onEdt(() -> sale.jComboCouponDiscountID.setSelectedItem("Three off"));
			assertEquals("3.00", sale.jTextFieldFixDiscount.getText());
			assertEquals("7.56", sale.jTextFieldNetTotal.getText());
			// The chosen coupon's id is kept as text on the screen.
			assertEquals("3", sale.selectedCouponId);
		} finally {
			exec("delete from coupon");
		}
	}

	@Test
	public void chosenSaleDiscountTakesItsRateOff() throws Exception {
		exec("insert into discount (DiscountID, Description, Rate, DiscountType, ValidFrom, ValidTO) values (6, 'Staff', 20, 1, 0, 2000000000)");
		try {
			JFrameExchangeSale sale = openSales("222");
			// Ticking the sale discount box brings up the discount list.
			onEdt(() -> sale.jCheckBoxSaleDiscount.doClick());
			assertTrue(sale.jComboDiscountID.isShowing());
			onEdt(() -> sale.jComboDiscountID.setSelectedItem("Staff"));
			// 20% of 25.00 is 5.00 off, so 20.00 plus 8% gives 21.60.
			assertEquals("5.00", sale.jTextFieldDiscount.getText());
			assertEquals("21.60", sale.jTextFieldNetTotal.getText());
			scan(sale, "111");
			// The rate also applies to a line added afterwards: 35.00 less 20% is 28.00, plus tax
			// gives 30.24.
			assertEquals("30.24", sale.jTextFieldNetTotal.getText());
		} finally {
			exec("delete from discount where DiscountID = 6");
		}
	}

	@Test
	public void denominationAfterTheTenderedFieldWasEmptiedStartsANewSum() throws Exception {
		JFrameExchangeSale sale = openSales("111");
		onEdt(() -> sale.getButtonCashSale().doClick());
		JFrameCashSale cash = window(JFrameCashSale.class);
		assertNotNull("the cash screen opens " + dialogs, cash);
		JTextField tendered = field(cash, "jTextFieldTendered");
		press(cash, "jButtonDenomination20");
		onEdt(() -> tendered.setText(""));
		press(cash, "jButtonDenomination10");
		// Shows 10.0, not 30.0: once the field has been emptied, the 10 starts a new sum instead
		// of adding to the 20.
		assertEquals("10.0", tendered.getText());
	}
}
