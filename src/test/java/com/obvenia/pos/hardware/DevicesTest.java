package com.obvenia.pos.hardware;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

import com.obvenia.pos.ui.menu.JFrameMenuManagement;
import com.obvenia.pos.ui.pccharge.JFrameDebitCardSale;
import com.obvenia.pos.ui.transactions.JFrameCashSale;
import com.obvenia.pos.ui.transactions.JFrameExchangeSale;
import com.obvenia.pos.ui.transactions.JFrameWeighedItem;
import com.obvenia.pos.ui.transactions.SaleTestSupport;
import com.obvenia.pos.ui.menu.JFrameMenuTransactions;
import com.obvenia.pos.ui.menu.JFrameMenuUtils;
import com.obvenia.utilities.Constants;

/**
 * The register's devices: the default printer (CUPS's PDF printer, one PDF per job in ~/PDF) and
 * the serial ports of the hardware settings, whose devices are the files devices/<port>.out (what
 * the register sends) and devices/<port>.in (what the device answers).
 */
public class DevicesTest extends SaleTestSupport {

	private static final File PDF = new File(System.getProperty("user.home"), "PDF");
	/** The drawer kick the register sends to a printer on a port. */
	private static final byte[] KICK = { 27, 64, 31, 7, 0, 27, 100, 0, 13, 13, 13, 13, 13, 13, 13, 25, 16 };

	@BeforeClass
	public static void setUp() throws Exception {
		seedAndLogin();
	}

	@Before
	public void emptyPorts() throws Exception {
		for (String port : new String[] { "COM1", "COM3", "COM4", "COM5" }) {
			new File("devices", port + ".in").delete();
			new File("devices", port + ".out").delete();
		}
		exec("delete from postransactions");
		dialogs.clear();
	}

	@After
	public void tearDown() throws Exception {
		dialogAnswer = "OK";
		exec("delete from hardwaresettings where ID > 1");
		closeWindows();
	}

	private static int printed() {
		String[] jobs = PDF.list();
		return jobs == null ? 0 : jobs.length;
	}

	private static String sent(String port) throws Exception {
		File out = new File("devices", port + ".out");
		return out.isFile() ? new String(Files.readAllBytes(out.toPath()), StandardCharsets.ISO_8859_1) : "";
	}

	private static void answer(String port, String data) throws Exception {
		Files.write(new File("devices", port + ".in").toPath(), data.getBytes(StandardCharsets.ISO_8859_1));
	}

	private static JFrameExchangeSale openSales() throws Exception {
		JFrameMenuTransactions[] menu = new JFrameMenuTransactions[1];
		onEdt(() -> menu[0] = new JFrameMenuTransactions(screen()));
		press(menu[0], "jButtonExchangeSale");
		JFrameExchangeSale sale = window(JFrameExchangeSale.class);
		assertNotNull("the sales screen opens " + dialogs, sale);
		return sale;
	}

	private static void scan(JFrameExchangeSale sale, String upc) throws Exception {
		onEdt(() -> {
			sale.jTextScanItem.setText(upc);
			sale.jTextScanItem.postActionEvent();
		});
	}

	@Test
	public void cashSalePrintsTheReceiptAndOpensTheDrawer() throws Exception {
		int before = printed();
		JFrameExchangeSale sale = openSales();
		scan(sale, "111");
		onEdt(() -> sale.getButtonCashSale().doClick());
		JFrameCashSale cash = window(JFrameCashSale.class);
		JTextField tendered = field(cash, "jTextFieldTendered");
		onEdt(() -> tendered.setText("20.00"));
		press(cash, "jButtonOk");
		assertEquals(dialogs.toString(), "1", value("select count(*) from postransactions"));
		assertTrue("the receipt is printed", waitFor(() -> printed() > before, 20000));
		assertTrue("the drawer on the printer's port is kicked", waitFor(() -> sentContains("COM1", KICK), 5000));
	}

	private static boolean sentContains(String port, byte[] data) {
		try {
			return sent(port).contains(new String(data, StandardCharsets.ISO_8859_1));
		} catch (Exception e) {
			return false;
		}
	}

	@Test
	public void managementCashDrawerKicksTheDrawer() throws Exception {
		exec("update hardwaresettings set PrinterType = 'STAR' where ID = 1");
		try {
			JFrameMenuManagement[] menu = new JFrameMenuManagement[1];
			onEdt(() -> menu[0] = new JFrameMenuManagement(screen()));
			dialogAnswer = "Open";
			press(menu[0], "jButtonManagementCashDrawer3");
			assertTrue(dialogs.toString(), sentContains("COM1", KICK));
			assertEquals("1", value("select count(*) from cashdraweropencount"));
		} finally {
			exec("update hardwaresettings set PrinterType = 'EPSON' where ID = 1");
		}
	}
}
