/*
 * Drives the management menu's open-bank and close-bank screens and the deposit box through Swing,
 * then checks the rows they write to accounttransactions and accounttxndenominations. Each test
 * logs in and builds a JFrameMenuManagement on the event thread. It then sets the Constants mode
 * and maximum fields that pick the screen and its limit, clicks a menu button and follows the
 * dialogs and screens that result. The TransactionType codes these tests use are 1 for opening, 2
 * for closing, 3 for a pickup and 5 for the deposit box.
 */
package com.obvenia.pos.ui.management;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.lang.reflect.Method;

import javax.swing.AbstractButton;
import javax.swing.JLabel;
import javax.swing.JTextField;

import org.junit.After;
import org.junit.Test;

import com.obvenia.pos.transactions.BankTestSupport;
import com.obvenia.pos.ui.menu.JFrameMenuManagement;
import com.obvenia.pos.ui.transactions.ConfirmSupervisorAccess;
import com.obvenia.pos.ui.transactions.JFrameDepositBox;
import com.obvenia.utilities.Constants;

/** Management menu: open bank (three modes), close bank (three modes) and the deposit box. */
public class BankManagementTest extends BankTestSupport {

	/**
	 * Built in openMenu and rebuilt inside tests that need a fresh menu after disposeAll has
	 * closed every window.
	 */
	private JFrameMenuManagement menu;

	/**
	 * Runs after every test and puts the dialog answer back to OK, so a Cancel set by one test
	 * cannot answer the prompts of the next.
	 */
	@After
	public void closeWindows() throws Exception {
		dialogAnswer = "OK";
		disposeAll();
	}

	/** Logs in with the role (role 7 holds every function) and opens the menu as the menu buttons do. */
	private void openMenu(String role, String... functions) throws Exception {
		seedAndLogin(role, functions);
		// The frame is constructed on the event thread, as Swing components must be.
		onEdt(() -> menu = new JFrameMenuManagement(DEVICE));
	}

	/**
	 * Returns the number of accounttransactions rows of one TransactionType as a string, so "0"
	 * means that step saved nothing.
	 */
	private static String count(String type) throws Exception {
		return value("select count(*) from accounttransactions where TransactionType = ?", type);
	}

	@Test
	public void openBankSimpleSavesTheOpeningBalance() throws Exception {
		openMenu("7", ALL_FUNCTIONS);
		click(menu, "jButtonManagementOpenBank3");
		JFrameOpenBank screen = showing(JFrameOpenBank.class);
		assertNotNull("the simple open-bank screen opens", screen);
		type(screen, "jTextFieldOpeningBalance", "150.50");
		click(screen, "jButtonOpenBank");
		assertDialog("Bank Opened Successfully");
		// Takes the first opening row and checks that POSID, EmployeeID and PayModeID are all 1,
		// with the typed amount saved unchanged.
		String[] row = rows("select POSID, EmployeeID, PayModeID, Amount from accounttransactions where TransactionType = 1").get(0);
		assertEquals("1", row[0]);
		assertEquals("1", row[1]);
		assertEquals("1", row[2]);
		assertEquals("150.50", row[3]);
		assertEquals("150.50", balance());
	}

	@Test
	public void openBankIsRefusedWhenOpenOrAboveTheMaximum() throws Exception {
		openMenu("7", ALL_FUNCTIONS);
		// With a maximum of 100, the typed 150 is refused and no opening row (type 1) is written.
		Constants.OPEN_BANK_BALANCE = "100";
		click(menu, "jButtonManagementOpenBank3");
		JFrameOpenBank screen = showing(JFrameOpenBank.class);
		type(screen, "jTextFieldOpeningBalance", "150");
		click(screen, "jButtonOpenBank");
		assertDialog("can not be greater than MAXIMUM opening balance amount: 100");
		assertEquals("0", count("1"));

		// The second half opens the bank through the helper at 80, which is under the maximum, and
		// then checks that a second opening is blocked.
		openBank("80");
		disposeAll();
		// Clears the recorded dialogs so the following assertDialog cannot pass on the earlier
		// refusal message.
		dialogs.clear();
		onEdt(() -> menu = new JFrameMenuManagement(DEVICE));
		click(menu, "jButtonManagementOpenBank3");
		assertDialog("Bank is already open.");
		// The open-bank screen still appears after the warning, but its button is disabled.
		AbstractButton open = field(showing(JFrameOpenBank.class), "jButtonOpenBank");
		assertFalse(open.isEnabled());
	}

	@Test
	public void openBankModifiedProposesTheLastClosingAmount() throws Exception {
		openMenu("7", ALL_FUNCTIONS);
		// Seeds a closing (type 2) of 80 dated 200000 seconds ago, more than two days back, as the
		// amount the modified screen should propose.
		exec("insert into accounttransactions (TransactionDate, POSID, EmployeeID, TransactionType, PayModeID, Amount) values (unix_timestamp() - 200000, 1, 1, 2, 1, 80)");
		Constants.OPEN_BANK_MODE = "2";
		click(menu, "jButtonManagementOpenBank3");
		JFrameOpenBankModified screen = showing(JFrameOpenBankModified.class);
		assertNotNull(screen);
		assertEquals("80.00", ((JTextField) field(screen, "jTextFieldOpeningBalance")).getText());
		// The proposed 80.00 is saved without any edit.
		click(screen, "jButtonOpenBank");
		assertEquals("80.00", value("select Amount from accounttransactions where TransactionType = 1"));
	}

	@Test
	public void openBankDetailedSavesTheCountedDenominations() throws Exception {
		openMenu("7", ALL_FUNCTIONS);
		Constants.OPEN_BANK_MODE = "3";
		click(menu, "jButtonManagementOpenBank3");
		JFrameOpenBankDetailed screen = showing(JFrameOpenBankDetailed.class);
		JTextField[] counts = field(screen, "jTextCounts");
		// Sets the counts on the event thread and recalculates: 4 × 0.25 + 2 × 20 = 1.00 + 40.00 =
		// 41.00.
		onEdt(() -> {
			counts[3].setText("4"); // 25 cents
			counts[10].setText("2"); // 20 dollars
			screen.calculateTotal();
		});
		assertEquals("41.00", ((JTextField) field(screen, "jTextFieldOBTotal")).getText());
		click(screen, "jButtonOpenBank");
		assertDialog("Bank Opened Successfully");
		assertEquals("41.00", value("select Amount from accounttransactions where TransactionType = 1"));
		// The denomination row has TxnType 1 and links back to the single transaction row through
		// TransactionID.
		String[] d = rows("select TxnType, TotalAmount, Coin25Cent, Currency20Dollar, TransactionID from accounttxndenominations").get(0);
		assertEquals("1", d[0]);
		assertEquals(41.0, Double.parseDouble(d[1]), 0.001);
		assertEquals("4", d[2]);
		assertEquals("2", d[3]);
		assertEquals(value("select TransactionID from accounttransactions"), d[4]);
	}

	@Test
	public void openBankDetailedAboveTheMaximumNeedsASupervisor() throws Exception {
		// Role 5 may open the bank from the menu but does not hold the open-bank right itself.
		openMenu("5");
		Constants.OPEN_BANK_MODE = "3";
		// The count is 2 × 20 = 40, which is above the maximum of 20, so the screen warns and asks
		// for a supervisor instead of saving.
		Constants.OPEN_BANK_BALANCE = "20";
		click(menu, "jButtonManagementOpenBank3");
		JFrameOpenBankDetailed screen = showing(JFrameOpenBankDetailed.class);
		JTextField[] counts = field(screen, "jTextCounts");
		onEdt(() -> {
			counts[10].setText("2");
			screen.calculateTotal();
		});
		click(screen, "jButtonOpenBank");
		assertDialog("exceeds the MAXIMUM opening balance amount: 20");
		assertNotNull("a supervisor is asked", showing(ConfirmSupervisorAccess.class));
		// Nothing is saved while the supervisor prompt is waiting.
		assertEquals("0", count("1"));
	}

	@Test
	public void closeBankSimpleSavesTheCountedCash() throws Exception {
		openMenu("7", ALL_FUNCTIONS);
		openBank("100");
		click(menu, "jButtonManagementCloseBank3");
		JFrameCloseBankSimple screen = showing(JFrameCloseBankSimple.class);
		assertNotNull(screen);
		type(screen, "jTextFieldClosingBalance", "98.75");
		// The simple close screen's submit button is found by its icon file name instead of by a
		// field name.
		AbstractButton submit = iconButton(screen, "submit_but.png");
		onEdt(submit::doClick);
		assertDialog("Bank Closed Successfully");
		assertEquals("98.75", value("select Amount from accounttransactions where TransactionType = 2"));

		// The bank of today is closed now: the menu says so.
		dialogs.clear();
		onEdt(() -> menu = new JFrameMenuManagement(DEVICE));
		click(menu, "jButtonManagementCloseBank3");
		assertDialog("Sorry! Bank is already closed");
	}

	@Test
	public void closeBankNeedsAnOpenBank() throws Exception {
		openMenu("7", ALL_FUNCTIONS);
		click(menu, "jButtonManagementCloseBank3");
		assertDialog("Please Open Bank First.");
		// The refusal comes from the menu itself, so no close screen opens.
		assertNull(showing(JFrameCloseBankSimple.class));
	}

	@Test
	public void closeBankModifiedShowsTheExpectedCashAndSavesTheCounted() throws Exception {
		openMenu("7", ALL_FUNCTIONS);
		openBank("100");
		// Seeds a pickup (type 3) of 30 after the opening; it comes off the expected drawer cash.
		exec("insert into accounttransactions (TransactionDate, POSID, EmployeeID, TransactionType, PayModeID, Amount) values (unix_timestamp(), 1, 1, 3, 1, 30)");
		// A cash sale of 20 and a cash refund of 5 since the opening; the card sale stays out of the drawer.
		sale("S1", 1, 1, "20");
		sale("S2", 2, 1, "5");
		// The card sale has payMode 2 and is the one left out of the expected cash.
		sale("S3", 1, 2, "40");
		Constants.CLOSE_BANK_MODE = "2";
		// A maximum of 1000 keeps the closing count from being refused.
		Constants.CLOSE_BANK_BALANCE = "1000";
		click(menu, "jButtonManagementCloseBank3");
		JFrameCloseBankModified screen = showing(JFrameCloseBankModified.class);
		// 100 opening − 30 pickup + 20 cash sale − 5 cash refund = 85.00; the 40 card sale does
		// not count.
		assertEquals("expected: opening less the pickup, plus cash sales less cash refunds", "85.00", ((JTextField) field(screen, "jTextFieldClosingBalance")).getText());
		type(screen, "jTextFieldClosingBalance", "65");
		click(screen, "jButtonCloseBank");
		assertDialog("Bank Closed Successfully");
		assertEquals("65.00", value("select Amount from accounttransactions where TransactionType = 2"));
		// The difference message is read from the server message store; counted 65 against
		// expected 85 gives 20.
		String mail = serverMessage("main", "msgToSend");
		assertNotNull("the server is told of the difference", mail);
		assertTrue(mail, mail.contains("The Closing Balance is lesser than Closed Amount by: $20.0"));
	}

	@Test
	public void closeBankAboveTheMaximumGoesThroughTheDepositBox() throws Exception {
		openMenu("7", ALL_FUNCTIONS);
		// An opening of 250 against a closing maximum of 100 leaves 250 − 100 = 150 for the
		// deposit box.
		openBank("250");
		Constants.CLOSE_BANK_MODE = "2";
		Constants.CLOSE_BANK_BALANCE = "100";
		click(menu, "jButtonManagementCloseBank3");
		JFrameCloseBankModified screen = showing(JFrameCloseBankModified.class);
		type(screen, "jTextFieldClosingBalance", "100");
		click(screen, "jButtonCloseBank");
		JFrameDepositBox box = showing(JFrameDepositBox.class);
		assertNotNull("the expected cash above the maximum goes to the deposit box", box);
		assertEquals("150.0", ((JTextField) field(box, "jTextFieldAmount")).getText());
		click(box, "jButtonSave");
		// Saving without remarks writes no deposit row (type 5); only the second save, with
		// remarks, goes through.
		assertEquals("remarks are required", "0", count("5"));
		type(box, "jTextFieldRemarks", "night drop");
		click(box, "jButtonSave");
		assertDialog("Bank Closed Successfully");
		assertEquals("150.00", value("select Amount from accounttransactions where TransactionType = 5"));
		// The deposit and the closing are stored as two rows, 150.00 and 100.00.
		assertEquals("100.00", value("select Amount from accounttransactions where TransactionType = 2"));
		// Back on the menu, its buttons answer again.
		assertTrue(waitFor(menu::isShowing, 3000));
		// Cancel answers the Z report prompt, so the test only proves that the menu reacts to a
		// click.
		dialogAnswer = "       Cancel        ";
		click(menu, "jButtonManagementZReport");
		assertDialog("will create the Z Report");
	}

	@Test
	public void closeBankModifiedRefusesACountAboveTheMaximum() throws Exception {
		openMenu("7", ALL_FUNCTIONS);
		openBank("80");
		Constants.CLOSE_BANK_MODE = "2";
		Constants.CLOSE_BANK_BALANCE = "100";
		click(menu, "jButtonManagementCloseBank3");
		JFrameCloseBankModified screen = showing(JFrameCloseBankModified.class);
		type(screen, "jTextFieldClosingBalance", "150");
		click(screen, "jButtonCloseBank");
		assertDialog("can not be greater than MAXIMUM closing balance amount: 100");
		// The count of 150 exceeds the maximum of 100, so no closing row is written and the screen
		// stays open for a new count.
		assertEquals("the bank stays open", "0", count("2"));
		assertTrue("the count can be corrected", screen.isShowing());
	}

	@Test
	public void closeBankDetailedComparesTheCountWithTheExpectedCash() throws Exception {
		openMenu("7", ALL_FUNCTIONS);
		openBank("60");
		Constants.CLOSE_BANK_MODE = "3";
		Constants.CLOSE_BANK_BALANCE = "1000";
		click(menu, "jButtonManagementCloseBank3");
		JFrameCloseBankDetailed screen = showing(JFrameCloseBankDetailed.class);
		// With no sales, pickups or refunds, the expected cash equals the opening of 60.
		assertEquals("60.00", ((JLabel) field(screen, "jLabelCBTotalValue")).getText());
		// putTotal is private, so it is reached by reflection and invoked on the event thread
		// after the counts are set.
		Method putTotal = JFrameCloseBankDetailed.class.getDeclaredMethod("putTotal");
		putTotal.setAccessible(true);
		onEdt(() -> {
			screen.jText20D.setText("2");
			screen.jText5D.setText("3");
			try {
				putTotal.invoke(screen);
			} catch (Exception e) {
				// Reflection throws checked exceptions, so any failure is rethrown unchecked from
				// inside the lambda.
				throw new IllegalStateException(e);
			}
		});
		// 2 × 20 + 3 × 5 = 55.00, which is saved as the closing amount with its denominations.
		assertEquals("55.00", ((JTextField) field(screen, "jTextFieldCBTotal")).getText());
		click(screen, "jButtonCloseBank");
		assertDialog("Bank Closed Successfully");
		assertEquals("55.00", value("select Amount from accounttransactions where TransactionType = 2"));
		assertEquals("2", value("select Currency20Dollar from accounttxndenominations where TxnType = 2"));
	}

	/**
	 * Writes one transaction header and one split tender row with the same number and amount; type
	 * 1 is a sale and 2 a refund, and payMode 1 is cash and 2 is card.
	 */
	private static void sale(String number, int type, int payMode, String amount) throws Exception {
		exec("insert into postransactions (TransactionNumber, TransactionType, Date, POSID, EmployeeID, TotalAmount) values (?, ?, unix_timestamp(), 1, 1, ?)", number, type, amount);
		exec("insert into postransactionssplittenderdetails (PaymodeID, Amount, TransactionNumber) values (?, ?, ?)", payMode, amount, number);
	}
}
