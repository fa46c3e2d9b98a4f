package com.obvenia.pos.ui.menu;

import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import com.obvenia.externalinterface.PAXProcessor;
import com.obvenia.pos.transactions.BankTestSupport;
import com.obvenia.utilities.Constants;

/**
 * Management > Close Batch for each kind of gateway: the batch is closed at the gateway's stand-in
 * (standin.CardGateways, PCChargeHost) and the batch report, with the totals the gateway gives, is
 * printed on the receipt printer (COM1, whose device file is devices/COM1.out).
 */
public class CloseBatchTest extends BankTestSupport {

	private static final File PRINTER = new File("devices/COM1.out");
	private JFrameMenuManagement menu;

	@Before
	public void openMenu() throws Exception {
		startHosts();
		seedAndLogin("7", ALL_FUNCTIONS);
		PRINTER.delete();
		onEdt(() -> menu = new JFrameMenuManagement(DEVICE));
	}

	@After
	public void closeWindows() throws Exception {
		Constants.posConnectionDetails.remove("payment.gateway");
		disposeAll();
	}

	private void gateway(String network, String type, String url) throws Exception {
		Constants.posConnectionDetails.setProperty("payment.gateway", network);
		exec("insert into whitelist (whitelistid, network, gw_protocol, url) values (1, ?, ?, ?)", network, network, url);
		exec("insert into authrizedotnetsettings (whitelistID, StoreID, VenueID, typedetails, Url, LoginName, TransactionKey, MerchantID, HandKey, ValidateCheck,"
				+ " CreditCardPayment, DebitCardPayment, ValidateCredit, ValidateDebit, CheckPayment, ValidateEBT, EBTPayment, ValidateGift, GiftPayment,"
				+ " DwollaPayment, storeCredit, DebitCashBack, TipAdjustment) values (1, 1, 1, ?, ?, 'login', 'key', '777', '1', '0', '1', '1', '0', '0', '1',"
				+ " '0', '0', '0', '0', '0', '0', '0', '0')", type, url);
	}

	/** Presses Close Batch, OK, and waits for both copies of the report on the printer. */
	private String closeBatch() throws Exception {
		click(menu, "jButtonManagementCloseBatch");
		assertDialog("Press OK to close batch");
		assertTrue(dialogs.toString(), waitFor(() -> printed().contains("DUPLICATE COPY"), 15000));
		return printed();
	}

	private static String printed() {
		try {
			return PRINTER.exists() ? new String(Files.readAllBytes(PRINTER.toPath()), StandardCharsets.ISO_8859_1) : "";
		} catch (Exception e) {
			return "";
		}
	}

	@Test
	public void paxTerminalClosesItsBatchAndTheReportIsPrinted() throws Exception {
		gateway("PAX", "PAX", "http://127.0.0.1:10009");
		// a sale made on the terminal earlier
		new PAXProcessor().getResponseFromPax(1, "SALE", "12.34", "0", "9", "127.0.0.1:10009");
		String report = closeBatch();
		assertTrue(report, report.contains("BATCH CLOSING REPORT") && report.contains("12.34"));
	}

	@Test
	public void tsysClosesItsBatchAndTheReportIsPrinted() throws Exception {
		gateway("TSYS", "TSYS", "http://127.0.0.1:8093/tsys");
		String report = closeBatch();
		assertTrue(report, report.contains("BATCH CLOSING REPORT"));
	}

	@Test
	public void paygistixClientCapturesTheBatchAndTheReportIsPrinted() throws Exception {
		gateway("PAYGISTIX", "PAYGISTIX", "http://127.0.0.1:8093/paygistix");
		String report = closeBatch();
		assertTrue(report, report.contains("BATCH CLOSING REPORT") && report.contains("Batch Count :0"));
	}

	@Test
	public void pcChargeClosesItsBatchAndTheReportIsPrinted() throws Exception {
		exec("insert into storepcchargesettings (StoreID, PCChargePath, ProcessCardCompany, MerchantNo) values (1, ?, 'NOVA', '4445')",
				standin.PCChargeHost.FOLDER.getAbsolutePath());
		com.obvenia.pos.ui.pccharge.Records.PathofPCCharge = "";
		String report = closeBatch();
		assertTrue(report, report.contains("BATCH CLOSING REPORT"));
	}
}
