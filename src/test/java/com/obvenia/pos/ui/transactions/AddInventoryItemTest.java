package com.obvenia.pos.ui.transactions;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import javax.swing.JTextField;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;

/** Transactions > Sales > Add inventory item: a new item filled in and saved. */
public class AddInventoryItemTest extends SaleTestSupport {

	@BeforeClass
	public static void setUp() throws Exception {
		seedAndLogin();
		// the form lists the active departments, categories, sub-categories and vendors
		for (String table : new String[] {"department", "category", "subcategory", "vendor"}) {
			exec("update " + table + " set Status = 'Active'");
		}
	}

	@After
	public void tearDown() throws Exception {
		closeWindows();
	}

	@Test
	public void theNewItemIsSaved() throws Exception {
		JFrameExchangeSale sale = JFrameExchangeSaleTest.openSales();
		onEdt(() -> button(sale, "Add Inventory").doClick());
		JFrameAddItem add = window(JFrameAddItem.class);
		assertNotNull("the new item screen opens " + dialogs, add);
		// id, UPC, name, price and quantity; every list keeps its first entry
		String[][] typed = {{"jTextId", "I9"}, {"jTextBarcode", "999"}, {"jTextName", "Gizmo"}, {"jTextSellingPrice", "4.50"}, {"jTextQuantity", "3"}};
		for (String[] t : typed) {
			JTextField f = field(add, t[0]);
			onEdt(() -> f.setText(t[1]));
		}
		press(add, "jButtonSave");
		assertTrue(dialogs.toString(), waitFor(() -> dialogs.contains("Item added Successfully"), 10000));
		assertEquals("[999, Gizmo, 4.50, 1, 1, 1, 0]", java.util.Arrays.toString(rows(
				"select UPC, Name, SellingPrice, DepartmentID, categoryid, SubCategoryID, serializationlevel from item where ItemID = 'I9'").get(0)));
	}
}
