/*
 * Tests the four inventory screens of the utilities menu, all of them kinds of
 * JFrameInventoryItems. Codes are handed to setUPC, quantities and costs are written into the
 * table model, and the save button or a function key commits. seedItems grants the rights, seeds
 * two items and a balance for store 1, and builds a fresh menu. closeWindows disposes everything
 * after each test. Results are read back as store balances (OB + Receipts - Issues), transaction
 * and detail rows, item costs, the store transfer order tables and barcode files. The menu field
 * is the window open() clicks, so a test that replaces the menu must reassign it.
 */
package com.obvenia.pos.ui.utilities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import java.awt.event.KeyEvent;
import java.io.File;

import javax.swing.AbstractButton;
import javax.swing.JComponent;
import javax.swing.KeyStroke;
import javax.swing.SwingUtilities;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import com.obvenia.pos.configuration.FunctionKeySetting;
import com.obvenia.pos.transactions.BankTestSupport;
import com.obvenia.pos.ui.menu.JFrameMenuUtils;
import com.obvenia.utilities.Constants;

/**
 * Utilities menu, the inventory jobs: inventory adjustment, merchandise receiving, store transfer
 * order and barcode labels, each opened by its menu button, items added by UPC and saved.
 */
public class InventoryJobsTest extends BankTestSupport {

	/**
	 * The utilities menu that open() clicks; built in seedItems and replaced when a test's screen
	 * opens a new menu.
	 */
	private JFrameMenuUtils menu;

	@Before
	public void seedItems() throws Exception {
		// Grants the rights for adjustment, transfer, store order and barcode configuration.
		seedAndLogin("7", Constants.FUNCTION_POS_InventoryIntiateAdjusment, Constants.FUNCTION_POS_UtilitiesTransferItems,
				Constants.FUNCTION_POS_UtilitiesCreateStoreOrder, Constants.FUNCTION_POS_BarcodeConfiguration);
		// Store 1 matches the StoreID of the balance rows below and in balance().
		com.obvenia.pos.usermanagement.UserManagement.setStoreId(1);
		// Apples carry a 12-digit numeric UPC and Bagels a UPC with a letter and a dash; the
		// barcode test relies on that difference.
		exec("insert into item (ItemID, UPC, Name, SellingPrice, CostPrice, SupplierName) values ('A', '036000291452', 'Apples', 2.50, 1.00, 'Farm'), ('B', 'B-22', 'Bagels', 4.00, 2.00, 'Bakery')");
		// The store holds 10 apples; it has no balance row for bagels yet.
		exec("insert into storebalances (StoreID, ItemID, OB, Receipts, Issues) values (1, 'A', 10, 0, 0)");
		// Built on the event thread, as every Swing window here.
		onEdt(() -> menu = new JFrameMenuUtils(DEVICE));
	}

	@After
	public void closeWindows() throws Exception {
		disposeAll();
	}

	/**
	 * Clicks the menu button, takes the visible screen of the given type and fails the test with
	 * the type's name when none opened.
	 */
	private <T extends JFrameInventoryItems> T open(String menuButton, Class<T> type) throws Exception {
		click(menu, menuButton);
		T screen = showing(type);
		assertNotNull(type.getSimpleName() + " did not open", screen);
		return screen;
	}

	/** Scans the codes into the screen, each as the scanner hands it over. */
	private static void scan(JFrameInventoryItems screen, String... codes) throws Exception {
		for (String code : codes) {
			// One setUPC call per code, each on the event thread; a code may be the item id or its
			// UPC, as scanning A and 036000291452 both find Apples.
			onEdt(() -> screen.setUPC(code));
		}
	}

	private static void setQty(JFrameInventoryItems screen, int row, String qty) throws Exception {
		// Writes the quantity as text straight into the table model, bypassing the cell editor;
		// COL_QTY is the quantity column shared by all four screens.
		onEdt(() -> screen.tableModel.setValueAt(qty, row, JFrameInventoryItems.COL_QTY));
	}

	private static void save(JFrameInventoryItems screen) throws Exception {
		// The save button is found by its icon file name.
		AbstractButton save = iconButton(screen, "settings_save_but.png");
		onEdt(save::doClick);
	}

	/** Presses a function key on the screen, as Swing does when the key is typed there. */
	private static void functionKey(JFrameInventoryItems screen, int key) throws Exception {
		// Looks up the action bound to the key without modifiers in jPanel1's focused-window input
		// map and runs it with a null event; with no binding the lookup yields null and the call
		// throws, so the key must be mapped first.
		onEdt(() -> screen.jPanel1.getActionMap().get(screen.jPanel1.getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW)
				.get(KeyStroke.getKeyStroke(key, 0))).actionPerformed(null));
	}

	private static String balance(String item) throws Exception {
		// On hand for store 1, e.g. Apples start at 10 + 0 - 0 = 10; null when the item has no
		// balance row.
		return value("select OB + Receipts - Issues from storebalances where StoreID = 1 and ItemID = ?", item);
	}

	@Test
	public void adjustmentTakesFromAndAddsToTheStoreBalances() throws Exception {
		JFrameInitiateAdjustment screen = open("jButtonInitiateAdjustment", JFrameInitiateAdjustment.class);
		scan(screen, "036000291452", "B");
		// The on-hand column shows the stored balance of Apples before any change.
		assertEquals("10", screen.tableModel.getValueAt(0, JFrameInitiateAdjustment.COL_ONHAND));
		// A negative quantity takes stock away: 10 - 3 = 7; Bagels get +4 on a balance they did
		// not have.
		setQty(screen, 0, "-3");
		setQty(screen, 1, "4");
		type(screen, "jTextFieldReason", "Stock count");
		save(screen);
		// The confirmation counts both lines before the success message.
		assertDialog("Adjust the stock of 2 item(s)?");
		assertDialog("Inventory adjusted");
		assertEquals("7.00", balance("A"));
		assertEquals("4.00", balance("B"));
		// The adjustment is stored as transaction type 4 with the reason as its remark and user 1.
		assertEquals("[4, Stock count, 1]", java.util.Arrays.toString(rows("select TransactionType, Remarks, UserID from inventorytransactions").get(0)));
		assertEquals("2", value("select count(*) from inventoryitemdetails"));
		// Saving closes the screen and shows the menu again.
		assertTrue("back in the menu", menu.isVisible());
	}

	@Test
	public void adjustmentNeedsAReasonAQuantityAndKnownItems() throws Exception {
		JFrameInitiateAdjustment screen = open("jButtonInitiateAdjustment", JFrameInitiateAdjustment.class);
		// Saving an empty screen is refused before any other check.
		save(screen);
		assertDialog("Please add the items first");
		scan(screen, "NOPE");
		assertDialog("Item not found: NOPE");
		scan(screen, "A", "A");
		// A second scan of the same item raises the line's quantity instead of adding a line.
		assertEquals("one line, two of them", "2.0", String.valueOf(screen.tableModel.getValueAt(0, JFrameInitiateAdjustment.COL_QTY)));
		save(screen);
		assertDialog("Please enter the reason of the adjustment");
		type(screen, "jTextFieldReason", "Broken");
		// A quantity that is not a number is refused, naming the item.
		setQty(screen, 0, "x");
		save(screen);
		assertDialog("Please enter a valid quantity for item A");
		// Cancelled at the question: nothing changes.
		setQty(screen, 0, "-1");
		dialogAnswer = "Cancel";
		// The Cancel answer stops the save at the confirmation, after every check has passed.
		save(screen);
		assertDialog("Adjust the stock of 1 item(s)?");
		assertEquals("10.00", balance("A"));
		assertEquals("0", value("select count(*) from inventorytransactions"));
	}

	@Test
	public void merchandiseReceivingAddsTheItemsAtTheirNewCost() throws Exception {
		JFrameMerchandiseReceiving screen = open("jButtonMerchandiseReceiving", JFrameMerchandiseReceiving.class);
		scan(screen, "A", "B-22");
		// Receiving adds 12 to the 10 on hand, giving 22; Bagels, with no row before, get their
		// scanned quantity of 1.
		setQty(screen, 0, "12");
		// The new unit cost replaces the item's 1.00 cost price and is stored on the detail row.
		onEdt(() -> screen.tableModel.setValueAt("1.25", 0, JFrameInventoryItems.COL_COST));
		type(screen, "jTextFieldReference", "PO-7");
		save(screen);
		assertDialog("2 Items are Received successfully");
		assertEquals("22.00", balance("A"));
		assertEquals("1.00", balance("B"));
		assertEquals("1.25", value("select CostPrice from item where ItemID = 'A'"));
		// Receiving is stored as transaction type 1 with the reference as its remark.
		assertEquals("[1, PO-7]", java.util.Arrays.toString(rows("select TransactionType, Remarks from inventorytransactions").get(0)));
		assertEquals("1.25", value("select UnitCost from inventoryitemdetails where ItemID = 'A'"));
	}

	@Test
	public void merchandiseReceivingRefusesANegativeQuantityOrABadCost() throws Exception {
		JFrameMerchandiseReceiving screen = open("jButtonMerchandiseReceiving", JFrameMerchandiseReceiving.class);
		scan(screen, "A");
		setQty(screen, 0, "-2");
		save(screen);
		// A negative received quantity is refused, naming the item.
		assertDialog("Please enter a valid quantity and cost for item A");
		setQty(screen, 0, "2");
		onEdt(() -> screen.tableModel.setValueAt("abc", 0, JFrameInventoryItems.COL_COST));
		save(screen);
		// The bad cost adds a second refusal dialog, and nothing is booked: Apples stay at 10.
		assertEquals(2, dialogs.size());
		assertEquals("10.00", balance("A"));
	}

	@Test
	public void storeTransferOrderIsSavedOpenForTheWarehouse() throws Exception {
		// A warehouse in venue 1 gives the order its destination.
		exec("insert into warehouse (WarehouseID, VenueID, Name) values (3, 1, 'Central Warehouse')");
		JFrameSTOCreate screen = open("jButtonUtilsSTOCreate", JFrameSTOCreate.class);
		scan(screen, "A", "B");
		// Each scan adds quantity 1; row 1, Bagels, is raised to 6.
		setQty(screen, 1, "6");
		type(screen, "jTextFieldRemarks", "weekly");
		save(screen);
		// A saved order opens the receipt screen.
		assertNotNull(showing(JFrameSTOReceipt.class));
		String[] sto = rows("select STONumber, StoreID, WarehouseID, VenueID, Status, Remarks from storetransferorder").get(0);
		// Columns 1 to 5 of the row, skipping the generated order number: store 1, warehouse 3,
		// venue 1, status OPEN and the remarks.
		assertEquals("[1, 3, 1, OPEN, weekly]", java.util.Arrays.toString(java.util.Arrays.copyOfRange(sto, 1, 6)));
		assertEquals("[A, 1.000], [B, 6.000]", rows("select ItemID, Quantity from storetransferorderitemdetails where STONumber = ? order by ItemID", sto[0])
				.stream().map(java.util.Arrays::toString).reduce((a, b) -> a + ", " + b).get());
		assertEquals("the stock moves only when the warehouse sends", "10.00", balance("A"));
	}

	@Test
	public void aSecondStoreTransferOrderFromAFreshMenuIsSavedToo() throws Exception {
		exec("insert into warehouse (WarehouseID, VenueID, Name) values (3, 1, 'Central Warehouse')");
		// Binds F5 to Save; setFunctionKeyMap reloads the bindings from the table so the screens
		// built next pick them up.
		exec("insert into functionkeys (KeyName, FunctionName) values ('F5', 'Save')");
		FunctionKeySetting.setFunctionKeyMap();
		for (String remarks : new String[] {"first", "second"}) {
			JFrameSTOCreate screen = open("jButtonUtilsSTOCreate", JFrameSTOCreate.class);
			scan(screen, "A");
			type(screen, "jTextFieldRemarks", remarks);
			if (remarks.equals("first")) {
				save(screen);
			} else {
				// The second order is saved through the F5 binding instead of the button.
				functionKey(screen, KeyEvent.VK_F5);
			}
			JFrameSTOReceipt receipt = showing(JFrameSTOReceipt.class);
			assertNotNull(remarks, receipt);
			// OK opens a fresh utilities menu
			click(receipt, "jButtonOK");
			// Pressing OK on the receipt opens a new menu; open() must click that one on the next
			// pass.
			menu = showing(JFrameMenuUtils.class);
		}
		assertEquals("[first], [second]", rows("select Remarks from storetransferorder order by Remarks")
				.stream().map(java.util.Arrays::toString).reduce((a, b) -> a + ", " + b).get());
	}

	@Test
	public void storeTransferOrderNeedsAWarehouse() throws Exception {
		JFrameSTOCreate screen = open("jButtonUtilsSTOCreate", JFrameSTOCreate.class);
		scan(screen, "A");
		save(screen);
		// Without any warehouse row the order is refused and nothing is stored.
		assertDialog("Please select the warehouse");
		assertEquals("0", value("select count(*) from storetransferorder"));
		exec("insert into functionkeys (KeyName, FunctionName) values ('F6', 'Back')");
		// F6 is bound to Back and the bindings reloaded, then F6 is pressed on the open screen.
		FunctionKeySetting.setFunctionKeyMap();
		functionKey(screen, KeyEvent.VK_F6);
		// Back closes the screen and shows the menu again within 3 seconds.
		assertTrue(waitFor(() -> !screen.isShowing() && menu.isShowing(), 3000));
	}

	@Test
	public void barcodeLabelsMakeTheBarcodeOfEachItem() throws Exception {
		// The files are deleted first, so a non-empty file afterwards can only come from this run.
		File folder = new File("barcodes");
		new File(folder, "036000291452.jpg").delete();
		new File(folder, "B-22.jpg").delete();
		JFrameBarcodeConfig screen = open("jButtonBarcodeConfig", JFrameBarcodeConfig.class);
		scan(screen, "A", "B");
		setQty(screen, 0, "1.5");
		save(screen);
		// A label count of 1.5 is refused; it has to be a whole number.
		assertDialog("Please enter a whole number of labels for item A");
		setQty(screen, 0, "3");
		// the labels go to the print dialog of the default printer, cancelled here (DevicesTest prints them)
		SwingUtilities.invokeLater(iconButton(screen, "settings_save_but.png")::doClick);
		AbstractButton cancel = printDialogButton("Cancel");
		assertNotNull(cancel);
		SwingUtilities.invokeLater(cancel::doClick);
		// UPC-A for the valid UPC, Code 128 for the other.
		assertTrue(waitFor(() -> new File(folder, "036000291452.jpg").length() > 0 && new File(folder, "B-22.jpg").length() > 0, 5000));
	}
}
