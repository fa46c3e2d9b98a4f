package com.obvenia.pos.ui.reports;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import com.obvenia.pos.transactions.BankTestSupport;
import com.obvenia.pos.ui.menu.JFrameMenuReports;
import com.obvenia.utilities.Constants;

/**
 * Reports > Sales and adjustments, Print: the register's transactions of the day that the central
 * server lacks are sent to the web API (the store's hosts stand-in), which takes them (HTTP 200).
 * A register without its API key sends nothing.
 */
public class ReportSyncTest extends BankTestSupport {

	private static final File WEB_API = new File("hosts/webapi.json");
	private JFrameMenuReports menu;

	@Before
	public void seedSales() throws Exception {
		seedAndLogin("7", Constants.FUNCTION_POS_ReportsSalesAdjustments);
		startHosts();
		long now = System.currentTimeMillis() / 1000 - 30;
		for (String number : new String[] { "SYNC-1", "SYNC-2" }) {
			exec("insert into postransactions (TransactionNumber, TransactionType, Date, POSID, EmployeeID, TotalAmount, TotalTax, TaxExempt) values (?, 1, ?, 1, 1, 10.80, 0.80, 0)",
					number, now);
			exec("insert into postransactionssplittenderdetails (PaymodeID, Amount, TransactionNumber) values (1, 10.80, ?)", number);
		}
		WEB_API.delete();
		onEdt(() -> menu = new JFrameMenuReports(DEVICE));
	}

	@After
	public void closeWindows() throws Exception {
		disposeAll();
	}

	@Test
	public void printingTheReportSyncsTheDaysTransactionsToTheWebApi() throws Exception {
		print();
		assertFalse("no API key, nothing sent", WEB_API.exists());
		disposeAll();
		dialogs.clear();

		exec("insert into api_token (registerid, token, api_version) values (1, 'key-1', '1.3')");
		onEdt(() -> menu = new JFrameMenuReports(DEVICE));
		print();
		assertTrue(waitFor(() -> WEB_API.exists(), 10000));
		String received = Files.readString(WEB_API.toPath());
		assertTrue(received, received.replaceAll("\\s", "").contains("\"syncpostransactions\":{\"key-1\":{\"requests\":1,\"rows\":4}"));
	}

	/** Opens the report and presses Print; waits for the synchronisation's message. */
	private void print() throws Exception {
		click(menu, "jButtonReportsDailySales");
		JFrameSalesnAdjustmentReport report = showing(JFrameSalesnAdjustmentReport.class);
		assertNotNull(report);
		click(report, "jButtonPrint");
		assertTrue(dialogs.toString(), waitFor(() -> dialogs.contains("On Demand Data Synchronization completed successfully"), 20000));
		Thread.sleep(1000);
	}
}
