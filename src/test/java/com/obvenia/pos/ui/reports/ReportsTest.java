/*
 * Before each test, seeds a logged-in register with the report and close bank rights, two
 * departments, two items and three transactions dated half a minute back: a cash sale, a card sale
 * and a cash refund. It also writes a gross total file and builds the Reports menu. Each test
 * opens a report by its menu button and reads the window's rows through table and line, comparing
 * cells as strings. The cash balance tests first close the bank from the Management menu in the
 * mode they set in Constants. The date range tests type a range and press the button whose tooltip
 * is Show.
 */
package com.obvenia.pos.ui.reports;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.awt.Window;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Vector;

import javax.swing.AbstractButton;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import com.obvenia.pos.transactions.BankTestSupport;
import com.obvenia.pos.ui.management.JFrameCloseBankModified;
import com.obvenia.pos.ui.management.JFrameCloseBankSimple;
import com.obvenia.pos.ui.menu.JFrameMenuManagement;
import com.obvenia.pos.ui.menu.JFrameMenuReports;
import com.obvenia.pos.ui.transactions.JFrameDepositBox;
import com.obvenia.utilities.Constants;

/**
 * Reports menu: each report opened by its menu button shows the totals of the seeded sales of
 * the business day; the date range reports keep to the 04:00 day boundary and check their dates.
 */
public class ReportsTest extends BankTestSupport {

	/**
	 * Granted by the login in seedSales; the supervisor test logs in again with only the media
	 * right.
	 */
	private static final String[] REPORT_FUNCTIONS = { Constants.FUNCTION_POS_ReportsCashBalances,
			Constants.FUNCTION_POS_ReportsDepartment, Constants.FUNCTION_POS_ReportsMedia,
			Constants.FUNCTION_POS_ReportsSalesAdjustments, Constants.FUNCTION_POS_ReportsSpecialTransactions,
			Constants.FUNCTION_POS_ManagementCloseBank };

	/**
	 * Rebuilt by seedSales for each test and again by the supervisor test after its new login.
	 */
	private JFrameMenuReports menu;

	@Before
	public void seedSales() throws Exception {
		// Role 7 with every report right, so each menu button opens its report without a
		// supervisor.
		seedAndLogin("7", REPORT_FUNCTIONS);
		exec("insert into department (DepartmentID, Name) values (1, 'GROCERY'), (2, 'DELI')");
		// Apples belong to GROCERY and Bagels to DELI; the department totals test reads this split
		// back.
		exec("insert into item (ItemID, UPC, Name, DepartmentID, TypeID) values ('A', '111', 'Apples', 1, 1), ('B', '222', 'Bagels', 2, 1)");
		// Half a minute ago: two sales (cash, card) and a cash refund of one apple.
		long now = System.currentTimeMillis() / 1000 - 30;
		// T1: two apples at 10 less a 0.50 discount is 20.00 net, plus 1.60 tax, paid 21.60 by pay
		// mode 1, cash.
		sale("T1", 1, now, "21.60", "1.60", 1, "A", 2, "10", "0.50");
		// T2: one bagel at 10 plus 0.80 tax, paid 10.80 by pay mode 2.
		sale("T2", 1, now, "10.80", "0.80", 2, "B", 1, "10", "0");
		// (a refund keeps its tax negative and its tender positive, as the refund saves them)
		sale("T3", 2, now, "3.24", "-0.24", 1, "A", 1, "3", "0");
		// The cumulative gross total file that the start-up keeps.
		try (java.io.FileWriter out = new java.io.FileWriter(Constants.CONFIG_FILE_PATH_GGT)) {
			// The Sales and adjustments report shows $108.00 for its Cumulative Gross total with
			// this content; the last test empties the file instead.
			out.write("live.grosstotal=100.00|8.00\n");
		}
		// Built after the seeding so the menu's first report sees all seeded rows.
		onEdt(() -> menu = new JFrameMenuReports(DEVICE));
	}

	@After
	public void closeWindows() throws Exception {
		disposeAll();
	}

	/**
	 * Writes three rows: the header, one tender whose amount equals the total, and one item line
	 * whose Tax column is always 0.
	 */
	private static void sale(String number, int type, long date, String total, String tax, int payMode, String item,
			int qty, String rate, String discount) throws Exception {
		exec("insert into postransactions (TransactionNumber, TransactionType, Date, POSID, EmployeeID, TotalAmount, TotalTax, TaxExempt) values (?, ?, ?, 1, 1, ?, ?, 0)",
				number, type, date, total, tax);
		exec("insert into postransactionssplittenderdetails (PaymodeID, Amount, TransactionNumber) values (?, ?, ?)", payMode, total, number);
		exec("insert into postransactionsitemdetails (ItemID, Quantity, Rate, TransactionNumber, Discount, Tax) values (?, ?, ?, ?, ?, 0)",
				item, qty, rate, number, discount);
	}

	/** The table rows of the report, each as its cells. */
	private static List<List<String>> table(Window report) throws Exception {
		// The window's rows field is a Vector of row Vectors; String.valueOf turns a null cell
		// into the text null.
		Vector<?> rows = field(report, "rows");
		List<List<String>> out = new ArrayList<>();
		for (Object row : rows) {
			List<String> cells = new ArrayList<>();
			for (Object cell : (Vector<?>) row) {
				cells.add(String.valueOf(cell));
			}
			out.add(cells);
		}
		return out;
	}

	/** The cells of the report's row whose first cell is the text; null when none. */
	private static List<String> line(Window report, String first) throws Exception {
		// Re-reads the table on every call, so a lookup made after show sees the latest range; the
		// first row with that exact first cell wins.
		for (List<String> row : table(report)) {
			if (first.equals(row.get(0))) {
				return row;
			}
		}
		return null;
	}

	/**
	 * Fails with the window type's simple name when the click leaves no such window showing.
	 */
	private <T extends Window> T open(String menuButton, Class<T> type) throws Exception {
		click(menu, menuButton);
		T report = showing(type);
		assertNotNull(type.getSimpleName() + " did not open", report);
		return report;
	}

	/** Sets the date range of a date range report and presses its Show button. */
	private static void show(JFrameDateRangeReport report, String from, String to) throws Exception {
		type(report, "jTextFieldFrom", from);
		type(report, "jTextFieldTo", to);
		// When several buttons carry the Show tooltip, the last one found is pressed.
		AbstractButton search = null;
		for (AbstractButton b : buttons(report)) {
			if ("Show".equals(b.getToolTipText())) {
				search = b;
			}
		}
		onEdt(search::doClick);
	}

	/**
	 * Walks the component tree depth first; an AbstractButton is itself a Container, so buttons
	 * nested in buttons are collected too.
	 */
	private static List<AbstractButton> buttons(java.awt.Container root) {
		List<AbstractButton> out = new ArrayList<>();
		for (java.awt.Component c : root.getComponents()) {
			if (c instanceof AbstractButton) {
				out.add((AbstractButton) c);
			}
			if (c instanceof java.awt.Container) {
				out.addAll(buttons((java.awt.Container) c));
			}
		}
		return out;
	}

	@Test
	public void salesAndAdjustmentsReportTotalsTheDay() throws Exception {
		JFrameSalesnAdjustmentReport report = open("jButtonReportsDailySales", JFrameSalesnAdjustmentReport.class);
		assertEquals("$29.16", line(report, "TOTAL SALES").get(1)); // 21.60 + 10.80 - 3.24
		// The refund's row keeps a positive total with type 2, but the report shows it negative.
		assertEquals("$-3.24", line(report, "REFUNDS").get(1));
		// Only T1 carries a discount.
		assertEquals("$0.50", line(report, "DISCOUNTS").get(1));
		assertEquals("[CASH, 2, $18.36]", line(report, "CASH").subList(0, 3).toString()); // the cash sale less the cash refund
		// Each total less its tax: 20.00 + 10.00 - 3.00, the refund's -0.24 tax making its net
		// 3.00.
		assertEquals("$27.00", line(report, "NET SALES").get(1));
		// 1.60 + 0.80 - 0.24.
		assertEquals("$2.16", line(report, "TAX").get(1));
		assertEquals("$18.36", line(report, "Total").get(2)); // receipts: the cash line (the card tender has no card type)
		assertEquals("$108.00", line(report, "Cumulative Gross total").get(1));
	}

	/** After a Z report, an exchange counts by its own items: E1 holds a prepaid (type 4) item, E2 none. */
	@Test
	public void salesAndAdjustmentsReportAfterAZReportCountsExchangesByTheirItems() throws Exception {
		// A Z report a minute ago puts the sales of this test after it.
		exec("insert into ztable (ReportType, ReportTime) values ('z-report', unix_timestamp() - 60)");
		exec("insert into item (ItemID, UPC, Name, DepartmentID, TypeID) values ('P', '333', 'Prepaid', 1, 4)");
		long now = System.currentTimeMillis() / 1000 - 30;
		sale("E1S", 1, now, "10.00", "0", 1, "P", 1, "10", "0");
		sale("E2S", 1, now, "10.80", "0.80", 1, "B", 1, "10", "0");
		// Links E1S to E1 and E2S to E2 through the first two characters of the number; T1 to T3
		// do not match the pattern.
		exec("update postransactions set ExchangeTransaction = left(TransactionNumber, 2) where TransactionNumber like 'E%'");
		exec("insert into postransactionsexchange (TransactionNumber) values ('E1'), ('E2')");
		JFrameSalesnAdjustmentReport report = open("jButtonReportsDailySales", JFrameSalesnAdjustmentReport.class);
		// Only E2 counts, since E1's only item is the type 4 prepaid item.
		assertEquals("1", line(report, "#Exchange Transactions").get(1));
	}

	@Test
	public void cashBalancesReportShowsTheDaysBalancesAndPaymentsOnAccount() throws Exception {
		// The bank opened before the sales, a pickup of 25 and a payout of 5, then the close.
		exec("insert into accounttransactions (TransactionDate, POSID, EmployeeID, TransactionType, PayModeID, Amount) values"
				+ " (unix_timestamp() - 60, 1, 1, 1, 1, 100), (unix_timestamp(), 1, 1, 3, 1, 25), (unix_timestamp(), 1, 1, 4, 1, 5)");
		// Mode 2 opens the modified close screen; with the limit at 1000 the expected drawer, 100
		// - 30 + 18.36 = 88.36, stays below it, so no deposit box comes up.
		Constants.CLOSE_BANK_MODE = "2";
		Constants.CLOSE_BANK_BALANCE = "1000";
		JFrameCloseBankModified close = closeBankScreen(JFrameCloseBankModified.class);
		click(close, "jButtonCloseBank");
		assertDialog("Bank Closed Successfully");
		long now = System.currentTimeMillis() / 1000;
		// Two payments on account dated after the close, 12.5 + 7.5, give the 20.00 column.
		exec("insert into invoicepayment (InvoiceID, PaymentDate, Amount, PayModeID) values (1, ?, 12.5, 1), (2, ?, 7.5, 1)", now, now);
		JFrameCashBalancesReport report = open("jButtonCashBalancesReports", JFrameCashBalancesReport.class);
		List<List<String>> rows = table(report);
		// One row for the single bank session of the day.
		assertEquals(1, rows.size());
		// Opening, special transactions (receipts - pickups - payouts), cash sales (21.60 - 3.24),
		// deposits, pay on account, closing balance with the pay on account.
		assertEquals("[100.00, -30.00, 18.36, 0.00, 20.00, 108.36]", rows.get(0).toString());
	}

	/** Management > Close Bank: the close screen of the close bank mode. */
	private static <T extends Window> T closeBankScreen(Class<T> type) throws Exception {
		// A one-element array carries the menu out of the event-thread lambda.
		JFrameMenuManagement[] management = new JFrameMenuManagement[1];
		onEdt(() -> management[0] = new JFrameMenuManagement(DEVICE));
		click(management[0], "jButtonManagementCloseBank3");
		// Returns null when the close screen that opened is not of the asked type.
		return showing(type);
	}

	@Test
	public void cashBalancesReportShowsTheDepositAndTheCloseOfTheDepositBox() throws Exception {
		// Opened before the sales, a pickup of 20: 102.60 - 20 + 18.36 = 100.96 expected, above the maximum.
		exec("insert into accounttransactions (TransactionDate, POSID, EmployeeID, TransactionType, PayModeID, Amount) values"
				+ " (unix_timestamp() - 60, 1, 1, 1, 1, 102.60), (unix_timestamp(), 1, 1, 3, 1, 20)");
		Constants.CLOSE_BANK_MODE = "2";
		Constants.CLOSE_BANK_BALANCE = "100";
		JFrameCloseBankModified close = closeBankScreen(JFrameCloseBankModified.class);
		// Closing at 60 while 100.96 is expected leaves 100.96 - 60 = 40.96 for the deposit box.
		type(close, "jTextFieldClosingBalance", "60");
		click(close, "jButtonCloseBank");
		JFrameDepositBox box = showing(JFrameDepositBox.class);
		type(box, "jTextFieldRemarks", "night drop");
		// Saving the deposit box completes the close, which then shows its success message.
		click(box, "jButtonSave");
		assertDialog("Bank Closed Successfully");
		JFrameCashBalancesReport report = open("jButtonCashBalancesReports", JFrameCashBalancesReport.class);
		// the deposit box took 40.96 and the close left 60.00
		assertEquals("[[102.60, -20.00, 18.36, 40.96, 0.00, 60.00]]", table(report).toString());
	}

	@Test
	public void cashBalancesReportShowsTheDayAfterASimpleClose() throws Exception {
		exec("insert into accounttransactions (TransactionDate, POSID, EmployeeID, TransactionType, PayModeID, Amount) values (unix_timestamp() - 60, 1, 1, 1, 1, 100)");
		JFrameCloseBankSimple close = closeBankScreen(JFrameCloseBankSimple.class);
		// The opening 100 plus the 18.36 of cash sales, so the count matches the expected drawer.
		type(close, "jTextFieldClosingBalance", "118.36");
		// The simple screen's submit button is found by its icon file name.
		onEdt(iconButton(close, "submit_but.png")::doClick);
		assertDialog("Bank Closed Successfully");
		JFrameCashBalancesReport report = open("jButtonCashBalancesReports", JFrameCashBalancesReport.class);
		assertEquals("[[100.00, 0.00, 18.36, 0.00, 0.00, 118.36]]", table(report).toString());
	}

	@Test
	public void cashBalancesReportWithoutBalancesOpensEmpty() throws Exception {
		JFrameCashBalancesReport report = open("jButtonCashBalancesReports", JFrameCashBalancesReport.class);
		// With no opening balance recorded, the report has no session to list.
		assertTrue(table(report).isEmpty());
	}

	@Test
	public void departmentTotalsNetTheRefunds() throws Exception {
		JFrameDeptTotalsReport report = open("jButtonReportsDepartmentTotals", JFrameDeptTotalsReport.class);
		// One bagel: the 10.00 rate, with its 0.80 tax left out.
		assertEquals("[DELI, 1.00, $10.00]", line(report, "DELI").toString());
		assertEquals("[GROCERY, 1.00, $16.50]", line(report, "GROCERY").toString()); // 2 x 10 - 0.50 - 3
		assertEquals("$26.50", line(report, "TOTAL").get(2));
	}

	@Test
	public void pluMovementListsSoldAndRefundedPerItem() throws Exception {
		JFramePLUMovementReport report = open("jButtonPLUMovement", JFramePLUMovementReport.class);
		List<List<String>> rows = table(report);
		assertEquals(2, rows.size());
		// Apples: 2 sold, 1 refunded, 16.50 net, the same as the GROCERY total.
		assertEquals("[111, Apples, 2.00, 1.00, $16.50]", rows.get(0).toString());
		assertEquals("[222, Bagels, 1.00, 0.00, $10.00]", rows.get(1).toString());
	}

	@Test
	public void hourlySalesCountsTheTransactionsOfTheHour() throws Exception {
		JFrameHourlySalesReport report = open("jButtonHourlySales", JFrameHourlySalesReport.class);
		// The row label uses the hour the database gives for the stored Date; for example, hour 23
		// gives 23:00 - 00:00 through the modulo.
		int hour = Integer.parseInt(value("select hour(from_unixtime(Date)) from postransactions limit 1"));
		List<String> row = line(report, String.format("%02d:00 - %02d:00", hour, (hour + 1) % 24));
		// All three seeded transactions, refund included, fall in that hour: 21.60 + 10.80 - 3.24
		// = 29.16.
		assertEquals("3", row.get(1));
		assertEquals("$29.16", row.get(2));
		assertEquals("[TOTAL, 3, $29.16]", line(report, "TOTAL").toString());
	}

	@Test
	public void specialTransactionsListsPickupsAndPayoutsWithTotals() throws Exception {
		long now = System.currentTimeMillis() / 1000 - 30;
		// Two cash pickups (type 3) of 25 and 15 and one cash payout (type 4) of 5.
		exec("insert into accounttransactions (TransactionDate, POSID, EmployeeID, TransactionType, PayModeID, Amount) values (?, 1, 1, 3, 1, 25), (?, 1, 1, 3, 1, 15), (?, 1, 1, 4, 1, 5)", now, now, now);
		// The opening of the bank is no special transaction.
		openBank("100");
		JFrameSpecialTransactionsReport report = open("jButtonSpecialTransactionsReports", JFrameSpecialTransactionsReport.class);
		List<List<String>> rows = table(report);
		// Three detail rows, then one total per kind: payouts 5.00 and pickups 25 + 15 = 40.00.
		assertEquals(5, rows.size());
		assertEquals("[TOTAL, CASH PAYOUT, $5.00, , ]", rows.get(3).toString());
		assertEquals("[TOTAL, CASH PICKUP, $40.00, , ]", rows.get(4).toString());
	}

	@Test
	public void dateRangeReportsKeepToTheFourOClockBusinessDay() throws Exception {
		Calendar day = Calendar.getInstance();
		// clear() zeroes every field, milliseconds included, so the two sales sit exactly one
		// second before 04:00 and at 04:00.
		day.clear();
		day.set(2026, Calendar.MARCH, 11, 3, 59, 59);
		long before = day.getTimeInMillis() / 1000;
		// N1 at 03:59:59 and N2 one second later at 04:00:00 of the same calendar day.
		sale("N1", 1, before, "4.00", "0", 1, "B", 1, "4", "0");
		sale("N2", 1, before + 1, "6.00", "0", 1, "B", 1, "6", "0");
		JFrameHourlySalesReport report = open("jButtonHourlySales", JFrameHourlySalesReport.class);
		// 03:59:59 of 11 March is still the business day of 10 March.
		show(report, "03/10/2026", "03/10/2026");
		// Only N1 belongs to the earlier business day; the half-minute-old seeded sales fall
		// outside both ranges.
		assertEquals("[TOTAL, 1, $4.00]", line(report, "TOTAL").toString());
		show(report, "03/11/2026", "03/11/2026");
		assertEquals("[TOTAL, 1, $6.00]", line(report, "TOTAL").toString());
		show(report, "03/10/2026", "03/11/2026");
		// Both days together: 4.00 + 6.00.
		assertEquals("[TOTAL, 2, $10.00]", line(report, "TOTAL").toString());
		// A day without sales gives an empty report.
		show(report, "03/12/2026", "03/12/2026");
		assertTrue(table(report).isEmpty());
	}

	@Test
	public void dateRangeReportsRefuseBadDates() throws Exception {
		JFrameDeptTotalsReport report = open("jButtonReportsDepartmentTotals", JFrameDeptTotalsReport.class);
		// The to date comes before the from date.
		show(report, "03/11/2026", "03/10/2026");
		assertDialog("The to date is before the from date");
		// A year-first date with dashes fails the MM/dd/yyyy check.
		show(report, "2026-03-10", "03/10/2026");
		assertDialog("Please enter the dates as MM/dd/yyyy");
		// The rows of the last good range stay.
		assertEquals("$26.50", line(report, "TOTAL").get(2));
	}

	@Test
	public void reportWithoutTheRightAsksForASupervisor() throws Exception {
		// Logs in again on top of the setup as role 8 with only the media right, then rebuilds the
		// menu for this login.
		seedAndLogin("8", Constants.FUNCTION_POS_ReportsMedia);
		onEdt(() -> menu = new JFrameMenuReports(DEVICE));
		click(menu, "jButtonReportsDepartmentTotals");
		// The department report must not open without its right.
		assertNull(showing(JFrameDeptTotalsReport.class));
		assertNotNull(showing(com.obvenia.pos.ui.transactions.ConfirmSupervisorAccess.class));
	}

	@Test
	public void salesAndAdjustmentsReportOpensWithoutAStoredGrossTotal() throws Exception {
		// Truncates the gross total file so it holds no stored total.
		try (java.io.FileWriter out = new java.io.FileWriter(Constants.CONFIG_FILE_PATH_GGT)) {
			out.write("");
		}
		JFrameSalesnAdjustmentReport report = open("jButtonReportsDailySales", JFrameSalesnAdjustmentReport.class);
		// With no stored total the report still opens and shows zero.
		assertEquals("$0.00", line(report, "Cumulative Gross total").get(1));
	}
}
