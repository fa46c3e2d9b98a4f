/*
 * Drives the Payment Options screen of a sale to check that store credit and layaway are tendered
 * and recorded as expected. The class seeds the store once, turns on store credit and adds
 * customer C1, and each test starts with empty sale and prepaid tables. Each test rings up the
 * Gadget, 25.00 plus 8% tax, so 27.00, with or without the customer. It then picks an option and
 * finishes on the cash screen. Its checks read the rows that were saved and the messages that were
 * shown.
 */
package com.obvenia.pos.ui.transactions;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import javax.swing.JTextField;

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
		// The store-credit flag lets the option button be enabled, which option() asserts.
		exec("update storepcchargesettings set DwollaPayment = '1', StoreCredit = '1'");
		exec("insert into customer (CustomerNumber, FirstName, LastName, Status) values ('C1', 'Ann', 'Lee', 'Active')");
	}

	@Before
	public void emptyTransactions() throws Exception {
		// Clearing prepaidsettings leaves no active program, so the layaway tests insert their own
		// settings row.
		emptyTables("postransactionsitemdetails", "prepaidsettings", "prepaidtransaction", "prepaidtransactiondetails");
	}

	/** The sale screen with the Gadget (27.00 with tax) rung up, the customer on it or not. */
	private static JFrameExchangeSale sale(boolean withCustomer) throws Exception {
		JFrameExchangeSale sale = openSales();
		if (withCustomer) {
			onEdt(() -> sale.loadCustomer("C1"));
		}
		scan(sale, "222");
		return sale;
	}

	private static JFrameCashSale cashScreen(String tendered) throws Exception {
		JFrameCashSale cash = window(JFrameCashSale.class);
		// The tender screen can be missing, so the assertion message includes the dialogs shown.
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
		// Pay mode 9 is the seeded Store Credit tender, and 27.00 is 25.00 plus 2.00 tax.
		assertEquals(dialogs.toString(), "27.00:9", value("select concat(TotalAmount, ':', PayModeID) from postransactions"));
		assertEquals("9:27.00", value("select concat(PaymodeID, ':', Amount) from postransactionssplittenderdetails"));
	}

	@Test
	public void layawayNeedsACustomerAndAnActiveProgram() throws Exception {
		option(sale(false), "jButtonLayaway");
		assertShown("Prepaid program is inactive");
		closeWindows();
		// With the program active, the second attempt gets past the program check and stops at the
		// missing customer.
		exec("insert into prepaidsettings (ProgramStatus, LayawayFees, MinimumDeposit, CancellationFee, FeeFromCustomer) values ('Active', 5, 20, 2, 1)");
		option(sale(false), "jButtonLayaway");
		assertShown("Please select a customer.");
		// Neither refusal writes a layaway row.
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
		// 32.00 is the 27.00 sale plus the 5.00 layaway fee.
		assertEquals("C1:32.00:15.00:OPEN", value("select concat(CustomerNumber, ':', TotalAmount, ':', Deposit, ':', Status) from prepaidtransaction"));
		assertEquals("I2:1.000:25.00:2.00", value("select concat(ItemId, ':', Quantity, ':', Rate, ':', TaxAmount) from prepaidtransactiondetails"));
		press(cashScreen("20.00"), "jButtonOk");
		// the deposit is what the drawer takes in, and the sale refers to the layaway
		assertEquals(dialogs.toString(), "1:15.00", value("select concat(PaymodeID, ':', Amount) from postransactionssplittenderdetails"));
		// 115.00 is the 100 bank opened at seeding plus the 15.00 deposit, not the 20.00 handed
		// over.
		assertEquals("115.00", ((com.obvenia.pos.transactions.CashBalance) new com.obvenia.pos.transactions.CashBalance().getCloseBalance().get(0)).getClosingBalance());
		assertEquals(value("select PrepaidTransNumber from prepaidtransaction"), value("select ExchangeTransaction from postransactions"));
		// The 15.00 deposit is booked as a 5.00 fee line and a 10.00 layaway line.
		assertEquals("[FEEID:5.00, LAYAWAYID:10.00]", rows("select concat(ItemID, ':', Rate) from postransactionsitemdetails order by ItemSrl")
				.stream().map(r -> r[0]).collect(java.util.stream.Collectors.toList()).toString());
		// the next sale is a plain sale again
		closeWindows();
		payCash(openSales("111"), "10.80");
		// 10.80 is the Widget's 10.00 plus 0.80 tax, and the empty ExchangeTransaction shows no
		// link to the layaway.
		assertEquals(dialogs.toString(), "10.80:0.80:", value("select concat(TotalAmount, ':', TotalTax, ':', ifnull(ExchangeTransaction, '')) from postransactions order by TransactionID desc limit 1"));
		assertEquals("I1", value("select group_concat(ItemID) from postransactionsitemdetails where TransactionNumber = (select max(TransactionNumber) from postransactions)"));
	}
}
