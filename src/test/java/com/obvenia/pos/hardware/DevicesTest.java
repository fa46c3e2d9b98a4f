package com.obvenia.pos.hardware;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import javax.swing.AbstractButton;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import com.obvenia.pos.ui.menu.JFrameMenuManagement;
import com.obvenia.pos.ui.pccharge.JFrameDebitCardSale;
import com.obvenia.pos.ui.transactions.JFrameExchangeSale;
import com.obvenia.pos.ui.transactions.JFrameWeighedItem;
import com.obvenia.pos.ui.transactions.SaleTestSupport;
import com.obvenia.pos.ui.menu.JFrameMenuUtils;
import com.obvenia.pos.ui.utilities.JFrameBarcodeConfig;
import com.obvenia.utilities.Constants;

/**
 * The register's devices: the default printer (CUPS's PDF printer, one PDF per job in ~/PDF) and
 * the serial ports of the hardware settings, whose devices are the files devices/<port>.out (what
 * the register sends) and devices/<port>.in (what the device answers).
 */
public class DevicesTest extends SaleTestSupport {

	/** The drawer kick the register sends to a printer on a port. */
	private static final byte[] KICK = { 27, 64, 31, 7, 0, 27, 100, 0, 13, 13, 13, 13, 13, 13, 13, 25, 16 };

	@Before
	public void emptyPorts() throws Exception {
		for (String port : new String[] { "COM1", "COM3", "COM4", "COM5", "COM6" }) {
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

	private static String sent(String port) throws Exception {
		File out = new File("devices", port + ".out");
		return out.isFile() ? new String(Files.readAllBytes(out.toPath()), StandardCharsets.ISO_8859_1) : "";
	}

	private static void answer(String port, String data) throws Exception {
		Files.write(new File("devices", port + ".in").toPath(), data.getBytes(StandardCharsets.ISO_8859_1));
	}

	@Test
	public void cashSalePrintsTheReceiptAndOpensTheDrawer() throws Exception {
		int before = printed();
		payCash(openSales("111"), "20.00");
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

	@Test
	public void barcodeLabelsArePrinted() throws Exception {
		int before = printed();
		JFrameMenuUtils[] menu = new JFrameMenuUtils[1];
		onEdt(() -> menu[0] = new JFrameMenuUtils(screen()));
		press(menu[0], "jButtonBarcodeConfig");
		JFrameBarcodeConfig labels = window(JFrameBarcodeConfig.class);
		assertNotNull(dialogs.toString(), labels);
		onEdt(() -> labels.setUPC("111"));
		AbstractButton save = iconButton(labels, "settings_save_but.png");
		SwingUtilities.invokeLater(save::doClick);
		// the print dialog, with the default printer chosen
		AbstractButton print = printDialogButton("Print");
		assertNotNull(print);
		SwingUtilities.invokeLater(print::doClick);
		assertTrue(dialogs.toString(), waitFor(() -> dialogs.contains("1 label(s) sent to the printer"), 10000));
		assertTrue("the labels are printed", waitFor(() -> printed() > before, 20000));
	}

	@Test
	public void weighedItemTakesTheScalesWeight() throws Exception {
		item("I3", "333", "Apples", "2.00", "1.00");
		exec("insert into item_extended_info (`Key`, ItemID, Value) values ('SKU_TYPE', 'I3', 'Force Weighing')");
		exec("update hardwaresettings set WeighingScalePort = 'COM4', parity = 'NONE' where ID = 1");
		try {
			JFrameExchangeSale sale = openSales("333");
			// the register asks the scale for the weight; the scale answers
			assertTrue(waitFor(() -> sentContains("COM4", "W\r".getBytes()), 5000));
			answer("COM4", "\u00021.25LB\r");
			JFrameWeighedItem weighed = window(JFrameWeighedItem.class);
			assertNotNull(dialogs.toString(), weighed);
			assertEquals("1.25", ((JTextField) field(weighed, "textFieldQuantity")).getText());
			press(weighed, "buttonAccept");
			assertEquals("2.70", sale.jTextFieldNetTotal.getText());
			assertTrue("the sale screen takes the next item", sale.isEnabled());
		} finally {
			exec("update hardwaresettings set WeighingScalePort = null, parity = 'None' where ID = 1");
		}
	}

	@Test
	public void debitSaleTakesThePinFromThePinPad() throws Exception {
		exec("insert into hardwaresettings (ID, PinPadPort) values (3, 'COM3')");
		Constants.posConnectionDetails.setProperty("payment.gateway", "AUTH.NET");
		exec("insert into whitelist (network, gw_protocol, url) values ('AUTH.NET', 'AUTH.NET', 'https://127.0.0.1:9/gateway')");
		exec("insert into authrizedotnetsettings (StoreID, VenueID, typedetails, Url, HandKey, LoginName, TransactionKey, DebitCardPayment, ValidateDebit)"
				+ " values (1, 1, 'AUTH.NET', 'https://127.0.0.1:9/gateway', '1', 'login', 'key', '1', '0')");
		try {
			JFrameExchangeSale sale = openSales("111");
			onEdt(() -> button(sale, "Debit Card").doClick());
			JFrameDebitCardSale card = window(JFrameDebitCardSale.class);
			assertNotNull(dialogs.toString(), card);
			typeCard(card, "jTextFieldDebitCardNumber", "6011000990139424", "1230");
			AbstractButton process = field(card, "jButtonProcess");
			SwingUtilities.invokeLater(process::doClick);
			// the pin pad is asked for the PIN of the card and the amount, and answers with the PIN block
			assertTrue(waitFor(() -> sentContains("COM3", "70.6011000990139424\u001cD\u001c10.80\u0003".getBytes()), 10000));
			answer("COM3", "\u0002710FFFF9876543210E000011234567890ABCDEF\u0003x");
			assertTrue(dialogs.toString(), waitFor(() -> !dialogs.isEmpty(), 20000));
			assertFalse(dialogs.toString(), dialogs.stream().anyMatch(d -> d.contains("no pin details")));
		} finally {
			forgetGateway();
		}
	}

	@Test
	public void poleDisplayShowsTheItem() throws Exception {
		exec("insert into hardwaresettings (ID, PrinterPort, ScannerPort, Bauds, DataBits, StopBits, parity) values (2, '', 'COM5', '9600', '8', '1', 'NONE')");
		openSales("222");
		assertTrue(sent("COM5"), waitFor(() -> sentContains("COM5", "Gadget".getBytes()) && sentContains("COM5", "25.00".getBytes()), 15000));
		// price, quantity and total each at their own column of the second line
		assertTrue(sent("COM5"), waitFor(() -> sentContains("COM5", "\u001bl\u0001\u000225.00\u001bl\u0008\u00021\u001bl\u000f\u000227.00".getBytes()), 5000));
	}

	@Test
	public void scannedCodeRingsUpOnTheSalesScreen() throws Exception {
		exec("update hardwaresettings set ScannerPort = 'COM6' where ID = 1");
		try {
			JFrameExchangeSale sale = openSales();
			answer("COM6", "222\r\n");
			assertTrue(dialogs.toString(), waitFor(() -> "25.00".equals(sale.jTextFieldItemTotal.getText()), 10000));
		} finally {
			exec("update hardwaresettings set ScannerPort = '' where ID = 1");
		}
	}
}
