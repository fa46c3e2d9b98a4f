/*
 * Checks the Z and ZZ reports that the management menu opens over sales seeded one hour back.
 * Before each test it logs in and clears both report flags from the connection details. It then
 * seeds three sales, one refund, item discounts and a cash pickup, sets the confirmation answer to
 * Print and Reset and builds the menu. The report figures are read from the frame's rows vector
 * through line. A printed Z report writes a ztable row that resets the next Z report to zero,
 * while the ZZ report still counts sales made before a later Z report.
 */
package com.obvenia.pos.ui.management;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import java.util.Vector;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import com.obvenia.pos.transactions.BankTestSupport;
import com.obvenia.pos.ui.menu.JFrameMenuManagement;
import com.obvenia.utilities.Constants;

/** Management menu: the Z report and the ZZ report over the seeded sales of the day. */
public class ZReportTest extends BankTestSupport {

	/**
	 * The answer is padded with spaces, written in the same way as the Cancel answer.
	 */
	private static final String PRINT_AND_RESET = "  Print and Reset  ";
	private JFrameMenuManagement menu;

	@Before
	public void seedSales() throws Exception {
		seedAndLogin("7", ALL_FUNCTIONS);
		// Both flags are removed before each test so none is left over from an earlier test.
		Constants.posConnectionDetails.remove("z_report_flag");
		Constants.posConnectionDetails.remove("zz_report_flag");
		// Two cash sales and a card sale, one cash refund and a pickup, an hour ago.
		sale("T1", 1, "21.60", "1.60", 1);
		sale("T2", 1, "10.80", "0.80", 1);
		sale("T3", 1, "5.40", "0.40", 2);
		sale("T4", 2, "3.24", "-0.24", 1); // a refund keeps its tax negative
		// Item A on T1 carries the 0.50 discount reported under DISCOUNTS; item B on the refund
		// has none.
		exec("insert into postransactionsitemdetails (ItemID, Quantity, Rate, TransactionNumber, Discount) values ('A', 2, 10, 'T1', 0.50)");
		exec("insert into postransactionsitemdetails (ItemID, Quantity, Rate, TransactionNumber, Discount) values ('B', 1, 3, 'T4', 0)");
		// The pickup (type 3) of 25, dated an hour ago, becomes the CASH PICKUP line.
		exec("insert into accounttransactions (TransactionDate, POSID, EmployeeID, TransactionType, PayModeID, Amount) values (unix_timestamp() - 3600, 1, 1, 3, 1, 25)");
		dialogAnswer = PRINT_AND_RESET;
		onEdt(() -> menu = new JFrameMenuManagement(DEVICE));
	}

	@After
	public void closeWindows() throws Exception {
		dialogAnswer = "OK";
		disposeAll();
	}

	/**
	 * Both rows are dated one hour back, and the tender amount equals the total.
	 */
	private static void sale(String number, int type, String total, String tax, int payMode) throws Exception {
		exec("insert into postransactions (TransactionNumber, TransactionType, Date, POSID, EmployeeID, TotalAmount, TotalTax) values (?, ?, unix_timestamp() - 3600, 1, 1, ?, ?)",
				number, type, total, tax);
		exec("insert into postransactionssplittenderdetails (PaymodeID, Amount, TransactionNumber) values (?, ?, ?)", payMode, total, number);
	}

	/** The report's line for the description: {description, count, amount}. */
	private static String[] line(JFrameZReport report, String description) throws Exception {
		// Each row is a Vector of description, count and amount; the first row whose description
		// matches is returned, and null when none matches.
		Vector<?> rows = field(report, "rows");
		for (Object row : rows) {
			Vector<?> cells = (Vector<?>) row;
			if (description.equals(cells.get(0))) {
				return new String[] { String.valueOf(cells.get(0)), String.valueOf(cells.get(1)), String.valueOf(cells.get(2)) };
			}
		}
		return null;
	}

	@Test
	public void zReportTotalsTheSalesAndANewOneStartsFromZero() throws Exception {
		click(menu, "jButtonManagementZReport");
		assertDialog("will create the Z Report");
		JFrameZReport report = showing(JFrameZReport.class);
		assertNotNull(report);
		assertEquals("$34.56", line(report, "TOTAL SALES")[2]); // 21.60 + 10.80 + 5.40 - 3.24
		assertEquals("$2.56", line(report, "TOTAL TAX")[2]); // 1.60 + 0.80 + 0.40 - 0.24
		assertEquals("$-3.24", line(report, "REFUNDS")[2]);
		// T1 to T3 count as sales and T4 as the one refund.
		assertEquals("3", line(report, "#Sales Transactions")[1]);
		assertEquals("1", line(report, "#Refund Transactions")[1]);
		assertEquals("$0.50", line(report, "DISCOUNTS")[2]);
		assertEquals("$29.16", line(report, "CASH")[2]); // 21.60 + 10.80 - 3.24
		assertEquals("$25.00", line(report, "CASH PICKUP")[2]);

		click(report, "jButtonPrint");
		assertDialog("Z Report has been taken");
		// Printing records one z-report row in ztable, and the next Z report starts from that row.
		assertEquals("z-report", value("select ReportType from ztable"));

		disposeAll();
		onEdt(() -> menu = new JFrameMenuManagement(DEVICE));
		click(menu, "jButtonManagementZReport");
		JFrameZReport next = showing(JFrameZReport.class);
		assertEquals("$0.00", line(next, "TOTAL SALES")[2]);
		assertEquals("0", line(next, "#Sales Transactions")[1]);
		// With no tenders since that row, the report has no CASH line at all, so line returns
		// null.
		assertNull("no tenders since the last Z report", line(next, "CASH"));
	}

	@Test
	public void zReportCancelledTakesNoReport() throws Exception {
		dialogAnswer = "       Cancel        ";
		click(menu, "jButtonManagementZReport");
		assertDialog("will create the Z Report");
		assertNull(showing(JFrameZReport.class));
		// A cancelled prompt opens no report and writes nothing to ztable.
		assertEquals("0", value("select count(*) from ztable"));
	}

	@Test
	public void zzReportCoversTheTimeSinceTheLastZzReport() throws Exception {
		// A Z report taken after the sales does not reset the ZZ totals.
		exec("insert into ztable (ReportType, ReportTime) values ('z-report', unix_timestamp() - 60)");
		click(menu, "jButtonManagementZZReport");
		assertDialog("will create the ZZ Report");
		JFrameZZReport report = showing(JFrameZZReport.class);
		assertNotNull(report);
		// The z-report row from 60 seconds ago is newer than the sales from 3600 seconds ago, yet
		// the ZZ total still includes all of them.
		assertEquals("$34.56", line(report, "TOTAL SALES")[2]);
		click(report, "jButtonPrint");
		assertDialog("ZZ Report has been taken");
		assertEquals("1", value("select count(*) from ztable where ReportType = 'zz-report'"));
	}
}
