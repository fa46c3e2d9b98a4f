package com.obvenia.pos.ui.transactions;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import javax.swing.AbstractButton;
import javax.swing.JTextField;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;


/**
 * Sales > Payment Options (JPaymentOptions): store credit and layaway (prepaid). EBT, Dwolla and Court
 * Cash are in OutsideTendersTest.
 */
public class PaymentOptionsTenderTest extends SaleTestSupport {

	@BeforeClass
	public static void setUp() throws Exception {
		seedAndLogin();
		exec("update storepcchargesettings set DwollaPayment = '1', StoreCredit = '1'");
		exec("insert into customer (CustomerNumber, FirstName, LastName, Status) values ('C1', 'Ann', 'Lee', 'Active')");
	}

	@Before
	public void emptyTransactions() throws Exception {
		exec("delete from postransactions");
		exec("delete from postransactionssplittenderdetails");
		exec("delete from postransactionsitemdetails");
		exec("delete from prepaidsettings");
		exec("delete from prepaidtransaction");
		exec("delete from prepaidtransactiondetails");
		dialogs.clear();
	}

	@After
	public void tearDown() throws Exception {
		closeWindows();
	}

	/** The sale screen with the Gadget (27.00 with tax) rung up, the customer on it or not. */
	private static JFrameExchangeSale sale(boolean withCustomer) throws Exception {
		JFrameExchangeSale sale = JFrameExchangeSaleTest.openSales();
		if (withCustomer) {
			onEdt(() -> sale.loadCustomer("C1"));
		}
		JFrameExchangeSaleTest.scan(sale, "222");
		return sale;
	}

	/** Presses Payment Options on the sale screen and then the option's button. */
	private static void option(JFrameExchangeSale sale, String buttonField) throws Exception {
		onEdt(() -> button(sale, "Payment Options").doClick());
		JPaymentOptions options = window(JPaymentOptions.class);
		assertNotNull("the payment options open " + dialogs, options);
		AbstractButton b = field(options, buttonField);
		assertTrue(buttonField + " is enabled", b.isEnabled());
		onEdt(b::doClick);
	}

	private static void assertShown(String text) throws Exception {
		assertTrue("no message \"" + text + "\" in " + dialogs, waitFor(() -> dialogs.stream().anyMatch(d -> d.contains(text)), 5000));
	}

	private static JFrameCashSale cashScreen(String tendered) throws Exception {
		JFrameCashSale cash = window(JFrameCashSale.class);
		assertNotNull("the tender screen opens " + dialogs, cash);
		JTextField field = field(cash, "jTextFieldTendered");
		onEdt(() -> field.setText(tendered));
		return cash;
	}

	@Test
	public void storeCreditSaleIsSavedWithTheStoreCreditTender() throws Exception {
		JFrameExchangeSale sale = sale(true);
		option(sale, "jButtonCreditPaymode");
		press(cashScreen("27.00"), "jButtonOk");
		assertEquals(dialogs.toString(), "27.00:9", value("select concat(TotalAmount, ':', PayModeID) from postransactions"));
		assertEquals("9:27.00", value("select concat(PaymodeID, ':', Amount) from postransactionssplittenderdetails"));
	}

	@Test
	public void layawayNeedsACustomerAndAnActiveProgram() throws Exception {
		option(sale(false), "jButtonLayaway");
		assertShown("Prepaid program is inactive");
		closeWindows();
		exec("insert into prepaidsettings (ProgramStatus, LayawayFees, MinimumDeposit, CancellationFee, FeeFromCustomer) values ('Active', 5, 20, 2, 1)");
		option(sale(false), "jButtonLayaway");
		assertShown("Please select a customer.");
		assertEquals("0", value("select count(*) from prepaidtransaction"));
	}

	@Test
	public void layawayIsRecordedAndItsDepositTakenInCash() throws Exception {
		exec("insert into prepaidsettings (ProgramStatus, LayawayFees, MinimumDeposit, CancellationFee, FeeFromCustomer) values ('Active', 5, 20, 2, 1)");
		option(sale(true), "jButtonLayaway");
		JLayAway layaway = window(JLayAway.class);
		assertNotNull("the layaway screen opens " + dialogs, layaway);
		// 20 % of 27.00 and the fee of 5.00
		assertEquals("10.40", ((JTextField) field(layaway, "jTextFieldMinDeposit")).getText());
		JTextField deposit = field(layaway, "jTextFieldDeposit");
		onEdt(() -> deposit.setText("10.00"));
		press(layaway, "jButtonOk");
		assertShown("The deposit must be at least 10.40.");
		onEdt(() -> deposit.setText("15.00"));
		press(layaway, "jButtonOk");
		assertEquals("C1:32.00:15.00:OPEN", value("select concat(CustomerNumber, ':', TotalAmount, ':', Deposit, ':', Status) from prepaidtransaction"));
		assertEquals("I2:1.000:25.00:2.00", value("select concat(ItemId, ':', Quantity, ':', Rate, ':', TaxAmount) from prepaidtransactiondetails"));
		press(cashScreen("20.00"), "jButtonOk");
		// the deposit is what the drawer takes in, and the sale refers to the layaway
		assertEquals(dialogs.toString(), "1:15.00", value("select concat(PaymodeID, ':', Amount) from postransactionssplittenderdetails"));
		assertEquals("115.00", ((com.obvenia.pos.transactions.CashBalance) new com.obvenia.pos.transactions.CashBalance().getCloseBalance().get(0)).getClosingBalance());
		assertEquals(value("select PrepaidTransNumber from prepaidtransaction"), value("select ExchangeTransaction from postransactions"));
		assertEquals("[FEEID:5.00, LAYAWAYID:10.00]", rows("select concat(ItemID, ':', Rate) from postransactionsitemdetails order by ItemSrl")
				.stream().map(r -> r[0]).collect(java.util.stream.Collectors.toList()).toString());
		// the next sale is a plain sale again
		closeWindows();
		JFrameExchangeSale next = JFrameExchangeSaleTest.openSales();
		JFrameExchangeSaleTest.scan(next, "111");
		JFrameExchangeSaleTest.payCash(next, "10.80");
		assertEquals(dialogs.toString(), "10.80:0.80:", value("select concat(TotalAmount, ':', TotalTax, ':', ifnull(ExchangeTransaction, '')) from postransactions order by TransactionID desc limit 1"));
		assertEquals("I1", value("select group_concat(ItemID) from postransactionsitemdetails where TransactionNumber = (select max(TransactionNumber) from postransactions)"));
	}
}
