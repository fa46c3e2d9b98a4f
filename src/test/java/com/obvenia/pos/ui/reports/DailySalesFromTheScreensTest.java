/*
 * Rings up a day on the real screens: a cash sale of a taxed and an untaxed item, a card sale
 * through the configured gateway, and a cash return. It then checks the stored refund row and the
 * Daily Sales report. The refund is then made again on the Refund screen after the first refund's
 * rows are deleted, and the rows and report lines must come out the same. The test ends with the Z
 * report, answered with Print and Reset, whose totals must equal the daily report's.
 */
package com.obvenia.pos.ui.reports;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import java.util.Vector;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import com.obvenia.pos.ui.management.JFrameZReport;
import com.obvenia.pos.ui.menu.JFrameMenuManagement;
import com.obvenia.pos.ui.menu.JFrameMenuReports;
import com.obvenia.pos.ui.transactions.JFrameExchangeSale;
import com.obvenia.pos.ui.transactions.JFrameRefund;
import com.obvenia.pos.ui.transactions.SaleTestSupport;
import com.obvenia.utilities.Constants;

/**
 * Reports > Daily Sales after a day rung up on the screens: a cash sale of 8.20 (tax 0.40), a card
 * sale of 8.10 (tax 0.60) and a cash refund of 3.24 (tax 0.24), the refund made once with the Sales
 * screen's Return Item and once on the Refund screen; then Management > Z Report of that day.
 */
public class DailySalesFromTheScreensTest extends SaleTestSupport {

	@BeforeClass
	public static void setUp() throws Exception {
		seedAndLogin();
		// The card sale's gateway points at a local address so it can be answered without a real
		// processor.
		gateway("AUTH.NET", "AUTH.NET", "http://127.0.0.1:8093/gateway/transact.dll", null);
		item("T5", "501", "Taxed five", "5.00", "3.00");
		item("T7", "750", "Taxed seven fifty", "7.50", "4.00");
		item("T3", "300", "Taxed three", "3.00", "2.00");
		// A null taxid makes N2 the untaxed item, which gives the 2.80 NON TAXABLE SALE line.
		exec("insert into item (ItemID, UPC, Name, SellingPrice, CostPrice, Status, taxid, taxinc, QuantityOnHand, DepartmentID, categoryid, SubCategoryID, SupplierName)"
				+ " values ('N2', '280', 'Untaxed', 2.80, 1.00, 'Active', null, 'false', 50, 1, 1, '1', 'V1')");
		// Gives the untaxed item its retail price in price book 1, alongside the items made by the
		// item helper.
		exec("insert into pricebookdetails (Retailprice, ItemSKU, PriceBookID) values (2.80, '280', 1)");
		exec("update item set TypeID = 1"); // the report counts items of a type other than 4
	}

	@AfterClass
	public static void forgetChosenGateway() {
		// The gateway choice sits in static connection details and would otherwise carry into
		// later test classes.
		Constants.posConnectionDetails.remove("payment.gateway");
	}

	@Test
	public void dailySalesNetsTheCashRefundOfEitherScreen() throws Exception {
		// 501 at 5.00 plus 0.40 tax and 280 at 2.80 untaxed make 8.20.
		JFrameExchangeSale sale = openSales("501", "280");
		assertEquals("8.20", sale.jTextFieldNetTotal.getText());
		payCash(sale, "10.00");
		closeWindows();
		// Item 750 at 7.50 plus 0.60 tax is paid 8.10 by card.
		finished(payByCredit("4111111111111111", "1230", "750"));
		closeWindows();
		// Return Item on the Sales screen
		JFrameExchangeSale returns = openSales();
		// With refunds enabled the scanned item counts negative: 3.00 plus 0.24 tax gives -3.24.
		onEdt(() -> returns.setRefundEnabled(true));
		scan(returns, "300");
		assertEquals("-3.24", returns.jTextFieldNetTotal.getText());
		// A refund takes no cash in, so 0.00 is tendered.
		payCash(returns, "0.00");
		closeWindows();
		assertReport();
		// the same refund on Transactions > Refund
		for (String table : new String[] { "postransactionssplittenderdetails", "postransactionsitemdetails", "postransactions" }) {
			// Child tables are deleted first because each subquery reads postransactions; deleting
			// postransactions first would leave the detail rows matching nothing.
			exec("delete from " + table + " where TransactionNumber in (select TransactionNumber from postransactions where TransactionType = 2)");
		}
		pressInTransactionsMenu("jButtonRefundSales");
		JFrameRefund refund = window(JFrameRefund.class);
		assertNotNull("the refund screen opens " + dialogs, refund);
		scan(refund, "300");
		assertEquals("-3.24", refund.jTextFieldNetTotal.getText());
		payCash(refund, "0.00");
		closeWindows();
		assertReport();
		// Set before pressing the button so the Z report prompt is answered with Print and Reset.
		dialogAnswer = "  Print and Reset  ";
		JFrameMenuManagement[] management = new JFrameMenuManagement[1];
		onEdt(() -> management[0] = new JFrameMenuManagement(screen()));
		press(management[0], "jButtonManagementZReport");
		JFrameZReport z = window(JFrameZReport.class);
		// Restored at once so later prompts get the default answer.
		dialogAnswer = "OK";
		assertNotNull("the Z report opens " + dialogs, z);
		Vector<Vector<?>> rows = field(z, "rows");
		// The Z report's values sit in column 2, one column further right than in the daily
		// report.
		assertEquals("$13.06", line(rows, "TOTAL SALES").get(2));
		assertEquals("$0.76", line(rows, "TOTAL TAX").get(2));
		assertEquals("$12.30", line(rows, "NET SALES").get(2));
	}

	/**
	 * Shared by both refund paths, so each must leave exactly three transactions and the same
	 * report lines.
	 */
	private static void assertReport() throws Exception {
		assertEquals(dialogs.toString(), "3", value("select count(*) from postransactions"));
		// the refund's row keeps its tax negative, its tender and its item's quantity positive
		assertEquals("3.24:-0.24:1:3.24:1.000", value("select concat_ws(':', t.TotalAmount, t.TotalTax, p.PaymodeID, p.Amount, i.Quantity) from postransactions t,"
				+ " postransactionssplittenderdetails p, postransactionsitemdetails i where t.TransactionType = 2 and p.TransactionNumber = t.TransactionNumber"
				+ " and i.TransactionNumber = t.TransactionNumber"));
		// A one-element array lets the event-thread lambda hand back the menu, since a lambda can
		// only capture effectively final locals.
		JFrameMenuReports[] menu = new JFrameMenuReports[1];
		onEdt(() -> menu[0] = new JFrameMenuReports(screen()));
		press(menu[0], "jButtonReportsDailySales");
		JFrameSalesnAdjustmentReport report = window(JFrameSalesnAdjustmentReport.class);
		assertNotNull("the report opens " + dialogs, report);
		Vector<Vector<?>> rows = field(report, "rows");
		assertEquals("$13.06", line(rows, "TOTAL SALES").get(1)); // 8.20 + 8.10 - 3.24
		assertEquals("$10.26", line(rows, "TAXABLE SALE").get(1)); // 5.40 + 8.10 - 3.24
		assertEquals("$2.80", line(rows, "NON TAXABLE SALE").get(1));
		// Two cash transactions: 8.20 received less the 3.24 refund is 4.96.
		assertEquals("[CASH, 2, $4.96]", line(rows, "CASH").subList(0, 3).toString());
		assertEquals("$12.30", line(rows, "NET SALES").get(1)); // 7.80 + 7.50 - 3.00
		assertEquals("$0.76", line(rows, "TAX").get(1)); // 0.40 + 0.60 - 0.24
		assertEquals("$13.06", line(rows, "Total").get(2)); // receipts: cash 4.96 and card 8.10
		// Disposes the report before the next path runs, so showing or window finds only the new
		// one.
		closeWindows();
	}

	/**
	 * Compares each row's first cell as text, and returns that row's cells converted with
	 * String.valueOf.
	 */
	private static Vector<String> line(Vector<Vector<?>> rows, String first) {
		for (Vector<?> row : rows) {
			if (first.equals(String.valueOf(row.get(0)))) {
				Vector<String> cells = new Vector<>();
				row.forEach(cell -> cells.add(String.valueOf(cell)));
				return cells;
			}
		}
		// Fails with the whole table shown, rather than returning null as ReportsTest's line does.
		throw new AssertionError("no line " + first + " in " + rows);
	}
}
