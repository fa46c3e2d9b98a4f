package com.obvenia.pos.ui.transactions;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import javax.swing.JComboBox;
import javax.swing.JTextField;

import org.junit.Before;
import org.junit.Test;

import com.obvenia.pos.ui.pccharge.JFrameCheckSale;

/**
 * The check tender: with verification on, the check's details are required and the check is verified
 * at the store's check host (the stand-ins of standin.CardGateways: PCCharge by its request files, the
 * Authorize.Net-style gateway by ECHECK, Norse by its XML), which approves a valid routing number;
 * without verification the check may not be for less than the amount due. Nothing is saved when a
 * rule or the host refuses the check.
 */
public class CheckSaleTenderTest extends SaleTestSupport {

	@Before
	public void emptyTransactions() throws Exception {
		emptyTables();
	}

	private static JFrameCheckSale payByCheck(String validateCheck) throws Exception {
		exec("update storepcchargesettings set ValidateCheck = ?", validateCheck);
		// the screens keep a "no verification" once read for the rest of the run (a static flag): a fresh start
		JFrameCheckSale.flagPreventVerif = false;
		JFrameExchangeSale sale = openSales("222");
		onEdt(() -> button(sale, "Check").doClick());
		JFrameCheckSale check = window(JFrameCheckSale.class);
		assertNotNull("the check screen opens " + dialogs, check);
		return check;
	}

	private static void assertRefused(JFrameCheckSale check, String message) throws Exception {
		press(check, "jButtonProcess");
		assertDialog(message);
		assertEquals("0", value("select count(*) from postransactions"));
	}

	@Test
	public void verifiedCheckNeedsItsDetailsAndIsSavedWhenPCChargeApprovesIt() throws Exception {
		// PCCharge's folder (where its stand-in picks up the request file) and the store's processor
		exec("update storepcchargesettings set PCChargePath = ?, ProcessCardCompany = 'NOVA', MerchantNo = '4445'",
				standin.PCChargeHost.FOLDER.getAbsolutePath());
		com.obvenia.pos.ui.pccharge.Records.PathofPCCharge = "";
		JFrameCheckSale check = payByCheck("0");
		assertRefused(check, "Enter Transit Number");
		set(check, "jTextFieldTransitNumber", "021000021");
		set(check, "jTextFieldAccountNumber", "123456789");
		assertRefused(check, "Enter Account holder Name");
		details(check, "1001");
		press(check, "jButtonProcess");
		assertSaved(check);
	}

	@Test
	public void checkVerifiedByEcheckAtTheGatewayIsSavedAndABadRoutingNumberIsRefused() throws Exception {
		gateway("AUTH.NET", "AUTH.NET", GATEWAY, null);
		try {
			JFrameCheckSale check = verifiedCheck("021000022", "123456789", "1002");
			assertRefused(check, "Data not saved");
			closeWindows();
			check = verifiedCheck("021000021", "123456789", "1002");
			press(check, "jButtonProcess");
			assertSaved(check);
		} finally {
			forgetGateway();
		}
	}

	@Test
	public void checkVerifiedAtNorseIsSaved() throws Exception {
		gateway("NORSE", "Norse", GATEWAY, null);
		try {
			JFrameCheckSale check = verifiedCheck("011000015", "55501234", "1003");
			press(check, "jButtonProcess");
			assertSaved(check);
		} finally {
			forgetGateway();
		}
	}

	/** The check screen with the check's details typed, to be verified. */
	private static JFrameCheckSale verifiedCheck(String transitNumber, String accountNumber, String checkNumber) throws Exception {
		JFrameCheckSale check = payByCheck("0");
		set(check, "jTextFieldTransitNumber", transitNumber);
		set(check, "jTextFieldAccountNumber", accountNumber);
		details(check, checkNumber);
		return check;
	}

	private static void details(JFrameCheckSale check, String number) throws Exception {
		set(check, "jTextFieldAccountName", "Jane Doe");
		JComboBox<?> type = field(check, "jComboAccountType");
		onEdt(() -> type.setSelectedIndex(1));
		set(check, "jTextFieldBankName", "Bank");
		set(check, "jTextFieldCheckNumber", number);
		dialogs.clear();
	}

	private static void assertSaved(JFrameCheckSale check) throws Exception {
		finished(check);
		assertEquals(dialogs.toString(), "27.00:4", value("select concat(TotalAmount, ':', PayModeID) from postransactions"));
		assertEquals("4:27.00", value("select concat(PaymodeID, ':', Amount) from postransactionssplittenderdetails"));
	}

	@Test
	public void unverifiedCheckMayNotBeForLessThanTheAmountDue() throws Exception {
		JFrameCheckSale check = payByCheck("1");
		set(check, "jTextFieldAmount", "20.00");
		assertRefused(check, "Check Amount cannot be lesser");
	}

	@Test
	public void checkWithACashPartThatIsNoNumberIsReportedAsNotSaved() throws Exception {
		JFrameCheckSale check = payByCheck("1");
		// a split tender hands the check screen its amount and the cash part as typed
		onEdt(() -> check._setData("27.00", "5,00", "1"));
		assertRefused(check, "Data not saved");
	}

	private static void set(JFrameCheckSale check, String name, String text) throws Exception {
		JTextField f = field(check, name);
		onEdt(() -> f.setText(text));
	}

	private static void assertDialog(String text) throws Exception {
		org.junit.Assert.assertTrue("no message \"" + text + "\" in " + dialogs,
				waitFor(() -> dialogs.stream().anyMatch(d -> d.contains(text)), 3000));
	}

	@Test
	public void checkApprovedAtTheGatewayIsRecordedAsApproved() throws Exception {
		exec("delete from authorizedotnettransactions");
		gateway("AUTH.NET", "AUTH.NET", GATEWAY, null);
		try {
			JFrameCheckSale check = verifiedCheck("021000021", "123456789", "1004");
			press(check, "jButtonProcess");
			assertSaved(check);
			assertEquals("1", value("select Result from authorizedotnettransactions where cardtype = 'Check'"));
		} finally {
			forgetGateway();
		}
	}
}
