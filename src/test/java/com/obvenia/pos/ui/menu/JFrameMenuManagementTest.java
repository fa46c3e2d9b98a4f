/*
 * Tests the Management menu's cash drawer button on a seeded, logged-in register. Each test builds
 * the menu on the event thread through openMenu, sets the shared dialogAnswer that the dialog
 * watcher uses, and checks both the prompt and the rows in cashdraweropencount. The @After step
 * restores that shared state before every window is disposed, so the next test starts from the
 * defaults.
 */
package com.obvenia.pos.ui.menu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import org.junit.After;
import org.junit.Test;

import com.obvenia.pos.transactions.BankTestSupport;
import com.obvenia.pos.ui.transactions.ConfirmSupervisorAccess;
import com.obvenia.utilities.Constants;

/** Management menu: opening the cash drawer and closing the batch of the active gateway. */
public class JFrameMenuManagementTest extends BankTestSupport {

	/**
	 * Built fresh by openMenu in each test.
	 */
	private JFrameMenuManagement menu;

	@After
	public void closeWindows() throws Exception {
		// Tests change the watcher's answer; putting OK back keeps the next test's dialogs from
		// being answered with a leftover choice.
		dialogAnswer = "OK";
		// The connection details are static and outlive a test, so a gateway chosen here would
		// leak into later tests.
		Constants.posConnectionDetails.remove("payment.gateway");
		disposeAll();
	}

	private void openMenu(String role, String... functions) throws Exception {
		seedAndLogin(role, functions);
		// Swing components are created on the event dispatch thread through onEdt.
		onEdt(() -> menu = new JFrameMenuManagement(DEVICE));
	}

	@Test
	public void cashDrawerOpensAndIsCounted() throws Exception {
		openMenu("7", ALL_FUNCTIONS);
		// Set before the click so the watcher presses Open on the prompt this click raises.
		dialogAnswer = "Open";
		click(menu, "jButtonManagementCashDrawer3");
		assertDialog("To open cash drawer press open");
		// One press of Open adds exactly one row for register 1 and employee 1.
		assertEquals("1", value("select count(*) from cashdraweropencount where RegisterID = 1 and EmpID = 1"));
		assertEquals(false, Constants.IS_CASHDRAWER_BUTTON_CLICKED);
	}

	@Test
	public void cashDrawerDialogClosedByItsBoxLeavesTheMenuWorking() throws Exception {
		openMenu("7", ALL_FUNCTIONS);
		dialogAnswer = "no such button"; // the watcher closes the dialog by its close box
		click(menu, "jButtonManagementCashDrawer3");
		assertDialog("To open cash drawer press open");
		// Clears the recorded prompts so the next assertDialog proves the second press raised its
		// own prompt.
		dialogs.clear();
		dialogAnswer = "Open";
		click(menu, "jButtonManagementCashDrawer3");
		assertDialog("To open cash drawer press open");
		assertEquals("1", value("select count(*) from cashdraweropencount where RegisterID = 1 and EmpID = 1"));
	}

	@Test
	public void cashDrawerWithoutTheRightAsksASupervisor() throws Exception {
		// Role 5 with no functions lacks the cash drawer right.
		openMenu("5");
		click(menu, "jButtonManagementCashDrawer3");
		assertNotNull(showing(ConfirmSupervisorAccess.class));
		// Counts the whole table, so no row was added for any register or employee.
		assertEquals("0", value("select count(*) from cashdraweropencount"));
	}

}
