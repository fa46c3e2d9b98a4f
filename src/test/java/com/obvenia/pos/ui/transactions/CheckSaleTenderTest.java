package com.obvenia.pos.ui.transactions;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import javax.swing.JComboBox;
import javax.swing.JTextField;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

import com.obvenia.pos.ui.pccharge.JFrameCheckSale;

/**
 * The check tender's rules: with verification on, the check's details are required and the check
 * is verified at the check host (none answers here); without verification the check may not be for
 * less than the amount due. Nothing is saved when a rule refuses the check.
 */
public class CheckSaleTenderTest extends SaleTestSupport {

	@BeforeClass
	public static void setUp() throws Exception {
		seedAndLogin();
	}

	@Before
	public void emptyTransactions() throws Exception {
		exec("delete from postransactions");
		dialogs.clear();
	}

	@After
	public void tearDown() throws Exception {
		closeWindows();
	}

	private static JFrameCheckSale payByCheck(String validateCheck) throws Exception {
		exec("update storepcchargesettings set ValidateCheck = ?", validateCheck);
		// the screens keep a "no verification" once read for the rest of the run (a static flag): a fresh start
		JFrameCheckSale.flagPreventVerif = false;
		JFrameExchangeSale sale = JFrameExchangeSaleTest.openSales();
		JFrameExchangeSaleTest.scan(sale, "222");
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
	public void verifiedCheckNeedsItsDetailsAndTheCheckHost() throws Exception {
		JFrameCheckSale check = payByCheck("0");
		assertRefused(check, "Enter Transit Number");
		set(check, "jTextFieldTransitNumber", "021000021");
		set(check, "jTextFieldAccountNumber", "123456789");
		assertRefused(check, "Enter Account holder Name");
		set(check, "jTextFieldAccountName", "Jane Doe");
		JComboBox<?> type = field(check, "jComboAccountType");
		onEdt(() -> type.setSelectedIndex(1));
		set(check, "jTextFieldBankName", "Bank");
		set(check, "jTextFieldCheckNumber", "1001");
		dialogs.clear();
		assertRefused(check, "PCCharge Settings need to be established");
	}

	@Test
	public void unverifiedCheckMayNotBeForLessThanTheAmountDue() throws Exception {
		JFrameCheckSale check = payByCheck("1");
		set(check, "jTextFieldAmount", "20.00");
		assertRefused(check, "Check Amount cannot be lesser");
	}

	private static void set(JFrameCheckSale check, String name, String text) throws Exception {
		JTextField f = field(check, name);
		onEdt(() -> f.setText(text));
	}

	private static void assertDialog(String text) throws Exception {
		org.junit.Assert.assertTrue("no message \"" + text + "\" in " + dialogs,
				waitFor(() -> dialogs.stream().anyMatch(d -> d.contains(text)), 3000));
	}
}
