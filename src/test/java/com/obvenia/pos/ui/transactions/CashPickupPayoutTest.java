/*
 * Drives the Transactions menu's cash pickup and cash payout screens and checks the rows they
 * write to accounttransactions and the drawer balance left afterwards. Each test logs in afresh
 * and adds the reason codes Supplies (disbursement) and Float (receipts). It opens a bank for the
 * amount the case needs, then opens the menu and clicks through a screen. It reads amounts back by
 * transaction type: 3 for pickup, 4 for disbursement, 6 for receipt and 7 for tip. Windows are
 * disposed after every test, so a later test's showing lookup finds only its own screens.
 */
package com.obvenia.pos.ui.transactions;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import javax.swing.JComboBox;
import javax.swing.JRadioButton;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import com.obvenia.pos.transactions.BankTestSupport;
import com.obvenia.pos.ui.menu.JFrameMenuTransactions;

/** Transactions menu: cash pickup and cash payout (disbursement, receipt, tips) against the open bank. */
public class CashPickupPayoutTest extends BankTestSupport {

	/**
	 * Set by openMenu on the event thread and read by the test thread; each test that needs the
	 * menu opens it anew.
	 */
	private JFrameMenuTransactions menu;

	@Before
	public void login() throws Exception {
		seedAndLogin("7", ALL_FUNCTIONS);
		// Active codes, one per category, which the payout screen's disbursement and receipt lists
		// offer by their text.
		exec("insert into reasoncodes (ReasonCode, Category, Status) values ('Supplies', 'CashDisbursement', 'A')");
		exec("insert into reasoncodes (ReasonCode, Category, Status) values ('Float', 'CashReceipts', 'A')");
	}

	@After
	public void closeWindows() throws Exception {
		disposeAll();
	}

	private void openMenu() throws Exception {
		onEdt(() -> menu = new JFrameMenuTransactions(DEVICE));
	}

	/**
	 * Returns the Amount of the given transaction type, or null when none was saved; the refusal
	 * tests rely on that null.
	 */
	private static String amount(int type) throws Exception {
		return value("select Amount from accounttransactions where TransactionType = ?", type);
	}

	@Test
	public void cashPickupTakesCashOutOfTheDrawer() throws Exception {
		openBank("200");
		openMenu();
		click(menu, "jButtonSalesCashPickup");
		JFrameCashPickup pickup = showing(JFrameCashPickup.class);
		assertNotNull(pickup);
		type(pickup, "jTextFieldAmount", "50");
		type(pickup, "jTextFieldRemarks", "to the safe");
		click(pickup, "jButtonSave");
		assertEquals("50.00", amount(3));
		assertEquals("to the safe", value("select Remarks from accounttransactions where TransactionType = 3"));
		// The 200 opened less the 50 picked up.
		assertEquals("150.00", balance());
	}

	@Test
	public void cashPickupAboveTheCashInTheDrawerIsRefused() throws Exception {
		openBank("40");
		openMenu();
		click(menu, "jButtonSalesCashPickup");
		JFrameCashPickup pickup = showing(JFrameCashPickup.class);
		// One cent above the 40 in the drawer, so nothing is saved; the same screen then accepts
		// exactly 40, leaving 0.00.
		type(pickup, "jTextFieldAmount", "40.01");
		click(pickup, "jButtonSave");
		assertNull(amount(3));
		type(pickup, "jTextFieldAmount", "40");
		click(pickup, "jButtonSave");
		assertEquals("an amount equal to the balance passes", "40.00", amount(3));
		assertEquals("0.00", balance());
	}

	@Test
	public void cashPickupAndPayoutNeedAnOpenBank() throws Exception {
		openMenu();
		click(menu, "jButtonSalesCashPickup");
		assertDialog("Please Open Bank First.");
		dialogs.clear();
		click(menu, "jButtonSalesCashPayout");
		assertDialog("Please Open Bank First.");
		assertNull(showing(JFrameCashPickup.class));
		assertNull(showing(JFrameCashPayout.class));

		// Rows of type 1 and type 2 for today make the bank count as opened and then closed, which
		// gives a refusal different from having no bank at all.
		exec("insert into accounttransactions (TransactionDate, POSID, EmployeeID, TransactionType, PayModeID, Amount) values (unix_timestamp(), 1, 1, 1, 1, 10)");
		exec("insert into accounttransactions (TransactionDate, POSID, EmployeeID, TransactionType, PayModeID, Amount) values (unix_timestamp(), 1, 1, 2, 1, 10)");
		dialogs.clear();
		click(menu, "jButtonSalesCashPickup");
		assertDialog("Sorry! Bank is already closed");
	}

	@Test
	public void aBankOpenedOnAnEarlierBusinessDayIsNotOpenToday() throws Exception {
		// An opening two days (2 × 86400 seconds) back does not count for today, so the menu asks
		// for an open bank as if none existed.
		exec("insert into accounttransactions (TransactionDate, POSID, EmployeeID, TransactionType, PayModeID, Amount) values (unix_timestamp() - 2 * 86400, 1, 1, 1, 1, 100)");
		openMenu();
		click(menu, "jButtonSalesCashPickup");
		assertDialog("Please Open Bank First.");
		assertNull(showing(JFrameCashPickup.class));
	}

	@Test
	public void cashPickupWithoutTheRightAsksASupervisor() throws Exception {
		// Logs in again with "5" and no function list, so pickup brings up supervisor confirmation
		// instead of the pickup screen.
		seedAndLogin("5");
		openBank("100");
		openMenu();
		click(menu, "jButtonSalesCashPickup");
		assertNotNull(showing(ConfirmSupervisorAccess.class));
		assertNull(showing(JFrameCashPickup.class));
	}

	@Test
	public void cashPayoutDisbursesWithItsReasonCode() throws Exception {
		openBank("200");
		openMenu();
		click(menu, "jButtonSalesCashPayout");
		JFrameCashPayout payout = showing(JFrameCashPayout.class);
		assertNotNull(payout);
		onEdt(() -> {
			// A failure to find or set a control is rethrown unchecked so that it surfaces through
			// onEdt.
			try {
				((JRadioButton) field(payout, "jRadioCashDisbursement")).setSelected(true);
				((JComboBox<?>) field(payout, "cashDisbursementReasonCodes")).setSelectedItem("Supplies");
			} catch (Exception e) {
				throw new IllegalStateException(e);
			}
		});
		type(payout, "jTextFieldAmount", "30");
		click(payout, "jButtonSave");
		assertDialog("Cash Payout is Successfully completed");
		assertEquals("30.00", amount(4));
		// The saved row holds the code's ReasonCodeID, not its text.
		assertEquals(value("select ReasonCodeID from reasoncodes where ReasonCode = 'Supplies'"),
				value("select ReasonCode from accounttransactions where TransactionType = 4"));
		assertEquals("170.00", balance());
	}

	@Test
	public void cashPayoutAboveTheMaximumIsRefusedButACashReceiptIsNot() throws Exception {
		openBank("500");
		openMenu();
		click(menu, "jButtonSalesCashPayout");
		JFrameCashPayout payout = showing(JFrameCashPayout.class);
		onEdt(() -> {
			try {
				((JRadioButton) field(payout, "jRadioCashDisbursement")).setSelected(true);
			} catch (Exception e) {
				throw new IllegalStateException(e);
			}
		});
		// The maximum payout of the transaction settings is 100.
		type(payout, "jTextFieldAmount", "150");
		// 150 exceeds that maximum, so no type 4 row is written.
		click(payout, "jButtonSave");
		assertNull(amount(4));

		onEdt(() -> {
			try {
				((JRadioButton) field(payout, "jRadioCashReceipt")).setSelected(true);
				((JComboBox<?>) field(payout, "cashReceiptsReasonCodes")).setSelectedItem("Float");
			} catch (Exception e) {
				throw new IllegalStateException(e);
			}
		});
		// The 150 stays typed; as a cash receipt it is not capped by the payout maximum, and it
		// adds to the drawer: 500 + 150 = 650.
		click(payout, "jButtonSave");
		assertDialog("Cash Receipt is Successfully completed");
		assertEquals("150.00", amount(6));
		assertEquals("a receipt adds to the drawer", "650.00", balance());
	}

	@Test
	public void tipPayoutIsSavedAsATip() throws Exception {
		openBank("100");
		openMenu();
		click(menu, "jButtonSalesCashPayout");
		JFrameCashPayout payout = showing(JFrameCashPayout.class);
		onEdt(() -> {
			try {
				((JRadioButton) field(payout, "jRadioTipsDisbursement")).setSelected(true);
			} catch (Exception e) {
				throw new IllegalStateException(e);
			}
		});
		type(payout, "jTextFieldAmount", "12.50");
		click(payout, "jButtonSave");
		assertDialog("Tip Payout is Successfully completed");
		// Saved as type 7, leaving 100 − 12.50 = 87.50 in the drawer.
		assertEquals("12.50", amount(7));
		assertEquals("87.50", balance());
	}
}
