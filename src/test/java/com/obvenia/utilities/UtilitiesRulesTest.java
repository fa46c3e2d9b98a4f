package com.obvenia.utilities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.LinkOption;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Collections;
import java.util.Vector;

import org.junit.Test;

import com.obvenia.pos.PosTestSupport;
import com.obvenia.pos.configuration.ConfigurationFactory;
import com.obvenia.pos.ui.transactions.JFrameNSShowTransaction;

/**
 * The money rounding the sale lines and totals use, the encryption of the settings, passwords
 * and gateway logs (what one side encrypts the other reads back), the delivery receipt PDF and
 * the zip of the table dumps.
 */
public class UtilitiesRulesTest extends PosTestSupport {

	@Test
	public void moneyRounding() {
		// half up on the decimal value as written, also for refund (negative) amounts
		assertEquals(9.08, rounding.round(9.075, 2), 0);
		assertEquals(2.68, rounding.round(2.675, 2), 0);
		assertEquals(1.01, rounding.round(1.005, 2), 0);
		assertEquals(-2.35, rounding.round(-2.345, 2), 0);
		assertEquals(0.3, rounding.round(0.1 + 0.2, 2), 0);
		assertEquals(0.0, rounding.round(0.00001, 2), 0);
		assertEquals(12345678.91, rounding.round(12345678.905, 2), 0);
		assertEquals(10.0, rounding.round(9.99999, 3), 0);
		// two decimals as the total fields show them
		assertEquals("1234.50", rounding.doubleToString(1234.5));
		assertEquals("0.00", rounding.doubleToString(0.0));
		assertEquals("-3.10", rounding.doubleToString(-3.1));
		assertEquals("0.13", rounding.doubleToString(rounding.round(0.125, 2)));
		assertEquals("1.2300", rounding.priceDoubleToString(1.23456, 4));
		assertEquals("7.50", rounding.priceDoubleToString(7.5, 2));
	}

	@Test
	public void encryptedValuesReadBack() throws Exception {
		ConfigurationFactory factory = ConfigurationFactory.getInstance();
		// a long raw gateway request as the card screens log it, a password, an empty and a non-ASCII value
		String longValue = String.join("&", Collections.nCopies(200, "x_card_num=4111111111111111"));
		for (String plain : new String[] { "secret1", "", "Café Münster €", longValue }) {
			String byFactory = factory.encryptText(plain);
			String byUtility = EncryptDecrypt.encrypString(plain);
			assertNotEquals(plain, byFactory);
			assertEquals(plain, factory.decryptText(byFactory));
			assertEquals(plain, factory.decryptText(byUtility));
			assertEquals(plain, EncryptDecrypt.decrypString(byFactory));
		}
		// a setting stored encrypted and read through the settings accessor
		Constants.posConnectionDetails.setProperty("tg.test.value", "placeholder");
		try {
			factory.setSystemProperty("tg.test.value", "pos-secret");
			assertNotEquals("pos-secret", Constants.posConnectionDetails.getProperty("tg.test.value"));
			assertEquals("pos-secret", factory.getSystemProperty("tg.test.value"));
		} finally {
			Constants.posConnectionDetails.remove("tg.test.value");
		}
	}

	@Test
	public void deliveryReceiptThatCannotBeSavedShowsAnError() throws Exception {
		watchDialogs();
		exec("insert into postransactions (TransactionNumber, Date, TotalTax, TotalDiscount, TotalAmount) values ('7', unix_timestamp(), 0, 0, 10)");
		try {
			File saved = Files.createTempFile("receipt", ".pdf").toFile();
			JFrameParent parent = new JFrameParent();
			// the folder named stands where a file is
			onEdt(() -> JFrameNSShowTransaction.printOrPreviewReceipt(parent, "7", saved.getPath() + "/"));
			assertEquals("[Delivery Receipt could not be made]", dialogs.toString());
		} finally {
			exec("delete from postransactions");
		}
	}

	@Test
	public void zipThatCannotBeWrittenLeavesNoArchive() throws Exception {
		File dir = Files.createTempDirectory("dumps").toFile();
		File dump = new File(dir, "item.sql");
		Files.write(dump.toPath(), "CREATE TABLE item (ItemID varchar(20));".getBytes());
		// the archive lies on a full disk: every write to it fails
		Path zip = Files.createSymbolicLink(new File(dir, "backup.zip").toPath(), Paths.get("/dev/full"));
		try {
			new Zip().zipFileCreation(zip.toString(), dir.getPath() + "/", new Vector<String>(Collections.singletonList("item")));
			assertFalse(Files.exists(zip, LinkOption.NOFOLLOW_LINKS));
		} finally {
			Files.deleteIfExists(zip);
			dump.delete();
			dir.delete();
		}
	}
}
