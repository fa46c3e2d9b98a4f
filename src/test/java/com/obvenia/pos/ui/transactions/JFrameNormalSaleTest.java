package com.obvenia.pos.ui.transactions;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import java.util.List;

import javax.swing.JTextField;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;

import com.obvenia.pos.ui.menu.JFrameMenuTransactions;

/** Transactions > Normal Sale: ring items up by UPC and tender them. */
public class JFrameNormalSaleTest extends SaleTestSupport {

	@BeforeClass
	public static void setUp() throws Exception {
		seedAndLogin();
	}

	@After
	public void tearDown() throws Exception {
		closeWindows();
		dialogs.clear();
	}

	/** Opens the normal sale from the transactions menu, as its button does. */
	static JFrameNormalSale openSale() throws Exception {
		JFrameMenuTransactions[] menu = new JFrameMenuTransactions[1];
		onEdt(() -> menu[0] = new JFrameMenuTransactions(screen()));
		press(menu[0], "jButtonSalesNormal");
		JFrameNormalSale sale = window(JFrameNormalSale.class);
		assertNotNull("the normal sale screen opens " + dialogs, sale);
		return sale;
	}

	static void scan(JFrameNormalSale sale, String upc) throws Exception {
		JTextField field = field(sale, "jTextVendor");
		onEdt(() -> {
			field.setText(upc);
			field.postActionEvent();
		});
	}

	@Test
	public void cashSaleSavesTheTransactionWithTaxAndChange() throws Exception {
		JFrameNormalSale sale = openSale();
		scan(sale, "111");
		scan(sale, "222");
		assertEquals("37.80", ((JTextField) field(sale, "jTextFieldNetTotal")).getText());
		press(sale, "jButtonCashSale");
		JFrameCashSale cash = window(JFrameCashSale.class);
		assertNotNull("the cash screen opens " + dialogs, cash);
		JTextField tendered = field(cash, "jTextFieldTendered");
		onEdt(() -> tendered.setText("50.00"));
		press(cash, "jButtonOk");
		List<String[]> tx = rows("select TransactionType, TotalAmount, TotalTax, AmountPaid, PayModeID, POSID, EmployeeID, TransactionNumber from postransactions");
		assertEquals(dialogs.toString(), 1, tx.size());
		assertEquals("1", tx.get(0)[0]);
		assertEquals("37.80", tx.get(0)[1]);
		assertEquals("2.80", tx.get(0)[2]);
		assertEquals("50.00", tx.get(0)[3]);
		String number = tx.get(0)[7];
		assertEquals("2", value("select count(*) from postransactionsitemdetails where TransactionNumber = ?", number));
		assertEquals("35.00", value("select sum(Rate * Quantity) from postransactionsitemdetails where TransactionNumber = ?", number));
		assertEquals("1:37.80", value("select concat(PaymodeID, ':', Amount) from postransactionssplittenderdetails where TransactionNumber = ?", number));
	}
}
