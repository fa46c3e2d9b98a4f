package com.obvenia.pos.ui.transactions;

import static org.junit.Assert.assertEquals;

import java.util.Arrays;

import javax.swing.JTable;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;

import com.obvenia.pos.ui.transactions.common.SalesType;

/**
 * The line and total arithmetic of the sale screen beyond the single sales tax of the sale tests:
 * percentage discount, per-unit coupon, a second tax charged on the first (dependent) or not, the
 * minimum taxable price, and returned lines counting negative in the totals.
 */
public class SaleMathsRulesTest extends SaleTestSupport {

	@BeforeClass
	public static void setUp() throws Exception {
		seedAndLogin();
		// 8% and a 2% second tax charged on price plus the first tax, from a unit price of 5.00
		exec("insert into taxtypes (taxid, description, taxrate1, taxrate2, dependant, mintaxable, mintaxable2, full_over_amount1, full_over_amount2) values (2, 'Compound', 8, 2, 1, 5, 5, 'F', 'F')");
		exec("insert into taxtypes_override (taxid, taxrate1, taxrate2, Dependant, MinTaxable, mintaxable2, full_over_amount1, full_over_amount2, type, id) values (2, 8, 2, 1, 5, 5, 'F', 'F', 'S', 1)");
		item("I3", "333", "Compound", "10.00", "6.00");
		item("I4", "444", "Cheap", "4.00", "2.00");
		exec("update item set taxid = 2 where ItemID in ('I3', 'I4')");
	}

	@After
	public void tearDown() throws Exception {
		closeWindows();
	}

	/** Discount, tax, line total and item total of the line, as the table shows them. */
	private static String line(JTable table, int row) {
		return Arrays.asList(table.getValueAt(row, 13), table.getValueAt(row, 14), table.getValueAt(row, 15), table.getValueAt(row, 16)).toString();
	}

	@Test
	public void lineAndTotalArithmetic() throws Exception {
		JFrameExchangeSale sale = JFrameExchangeSaleTest.openSales();
		// scanned: the second tax is charged on the price plus the first: 0.80 + 2% of 10.80
		JFrameExchangeSaleTest.scan(sale, "333");
		assertEquals(dialogs.toString(), "[0.00, 1.02, 11.02, 10.00]", line(sale.jTableItems, 0));
		// below the minimum taxable price no tax is charged
		JFrameExchangeSaleTest.scan(sale, "444");
		assertEquals("[0.00, 0.00, 4.00, 4.00]", line(sale.jTableItems, 1));
		onEdt(() -> {
			// 3 x 10.00 with 10% off: 27.00 taxed, 2.16 + 2% of 29.16
			sale.addRow("I3", "333", "Compound", "10.00", "1", "10", "2", "8", "2", "true", "5", "3", "", "0", "6.00",
					SalesType.Sales, "", null, "0", "0", "5");
			// the same with independent taxes: 2.16 + 2% of 27.00
			sale.addRow("I3", "333", "Compound", "10.00", "1", "10", "2", "8", "2", "false", "5", "3", "", "0", "6.00",
					SalesType.Sales, "", null, "0", "0", "5");
			// 2 x 5.00 with a 1.50 coupon a unit: 7.00 taxed
			sale.addRow("I1", "111", "Widget", "5.00", "", "0", "1", "8", "0", "false", "0", "2", "C1", "1.50", "3.00",
					SalesType.Sales, "", null, "0", "0", "0");
			// a returned 4.00 item counts negative
			sale.addRow("I4", "444", "Cheap", "4.00", "", "0", "2", "8", "2", "true", "5", "1", "", "0", "2.00",
					SalesType.Refund, "", null, "0", "0", "5");
			sale.CalculateTotals();
		});
		assertEquals("[3.00, 2.74, 29.74, 30.00]", line(sale.jTableItems, 2));
		assertEquals("[3.00, 2.70, 29.70, 30.00]", line(sale.jTableItems, 3));
		assertEquals("[0.00, 0.56, 7.56, 10.00]", line(sale.jTableItems, 4));
		assertEquals("3.00", sale.jTableItems.getValueAt(4, 19));
		assertEquals("[0.00, 0.00, -4.00, -4.00]", line(sale.jTableItems, 5));
		// totals: item total, discounts, coupons, tax and net over all lines
		assertEquals("80.00", sale.jTextFieldItemTotal.getText());
		assertEquals("6.00", sale.jTextFieldDiscount.getText());
		assertEquals("3.00", sale.jTextFieldFixDiscount.getText());
		assertEquals("7.02", sale.jTextFieldTax.getText());
		assertEquals("78.02", sale.jTextFieldNetTotal.getText());
	}
}
