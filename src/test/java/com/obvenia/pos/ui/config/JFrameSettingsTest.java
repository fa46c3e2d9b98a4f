/*
 * These tests drive the configuration menu's settings hub and the screens it opens, using the
 * helpers of JFrameMenuConfigTest. Those helpers reach Swing fields by name and press buttons.
 * Each test opens a fresh hub through settings(), saves, and then checks the collected dialog
 * texts. It also checks what the save wrote to the database, to the shared Constants properties,
 * to static setting flags, or to the Quartz scheduler named POSScheduler. The admin login is made
 * once for the class, so all tests share its seeded rows. Some tests put changed rows back
 * themselves. The assertions expect dialogs to hold only the current test's messages, in the order
 * they were shown.
 */
package com.obvenia.pos.ui.config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static com.obvenia.pos.ui.menu.JFrameMenuConfigTest.click;
import static com.obvenia.pos.ui.menu.JFrameMenuConfigTest.field;
import static com.obvenia.pos.ui.menu.JFrameMenuConfigTest.loggedInAdmin;
import static com.obvenia.pos.ui.menu.JFrameMenuConfigTest.menu;
import static com.obvenia.pos.ui.menu.JFrameMenuConfigTest.shown;
import static com.obvenia.pos.ui.menu.JFrameMenuConfigTest.type;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;

import javax.swing.AbstractButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.SwingUtilities;
import javax.swing.JTable;
import java.awt.event.MouseEvent;
import javax.swing.text.JTextComponent;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.quartz.CronTrigger;
import org.quartz.Scheduler;
import org.quartz.TriggerKey;
import org.quartz.impl.SchedulerRepository;

import com.obvenia.pos.PosTestSupport;
import com.obvenia.pos.configuration.BackupJob;
import com.obvenia.pos.configuration.CashDrawerSetting;
import com.obvenia.pos.configuration.Store;
import com.obvenia.pos.ui.constants.ConstantMessages;
import com.obvenia.pos.ui.menu.JFrameMenuConfig;
import com.obvenia.pos.ui.menu.JFrameMenuConfigTest;
import com.obvenia.pos.ui.utilities.JFrameNewItemSearch;
import com.obvenia.utilities.EncryptDecrypt;

/**
 * The settings hub of the configuration menu (JFrameSettings) and the settings screens it opens,
 * each opened as its button opens it, behind a successful login.
 */
public class JFrameSettingsTest extends PosTestSupport {

	/** The backup schedule: JFrameSettings.BACKUP in the group of the user's JNDI name. */
	private static final TriggerKey BACKUP = new TriggerKey("BACKUP_", "Merchant7");

	@BeforeClass
	public static void seed() throws Exception {
		// Runs once for the class, so every test uses the same logged-in admin and seeded store.
		loggedInAdmin();
	}

	/** Drops the backup job the tests scheduled, so no backup starts while later tests run. */
	@AfterClass
	public static void unschedule() throws Exception {
		// lookup gives null when no scheduler was ever made, and then there is no trigger to drop.
		Scheduler scheduler = SchedulerRepository.getInstance().lookup("POSScheduler");
		if (scheduler != null) {
			scheduler.unscheduleJob(BACKUP);
		}
	}

	@After
	public void closeWindows() throws Exception {
		// Reuses the menu test's window closing, so no screen from one test is found by shown() in
		// the next.
		new JFrameMenuConfigTest().closeWindows();
	}

	/** The settings hub as the menu's Settings button opens it for role 2. */
	private static JFrameSettings settings() throws Exception {
		// Each call opens a new menu and hub, so a test can read back saved values through a
		// freshly built screen.
		JFrameMenuConfig m = menu();
		click(m, "jButtonSettings");
		JFrameSettings s = shown(JFrameSettings.class);
		assertNotNull(s);
		return s;
	}

	@Test
	public void localBackupIsScheduledDaily() throws Exception {
		File folder = Files.createTempDirectory("pos-backup").toFile();
		// deleteOnExit removes the folder only if it is still empty when the JVM ends.
		folder.deleteOnExit();
		JFrameSettings s = settings();
		click(s, "jRadioButtonLocal");
		click(s, "jRadioButtonDaily");
		type(s, "jTextFolderPath", folder.getPath());
		type(s, "jTextSchedule", "23:30:00");
		click(s, "jButtonSave");
		assertEquals("[Data saved Successfully ]", dialogs.toString());
		assertEquals("[0, " + folder.getPath() + ", 23:30:00, 1, N]", Arrays.toString(rows(
				"SELECT BackUpLocation, FolderPath, BackUpTime, Frequency, BackUpType FROM generalsettings").get(0)));
		Scheduler scheduler = SchedulerRepository.getInstance().lookup("POSScheduler");
		// The daily time becomes a Quartz cron of seconds, minutes and hours: 23:30:00 gives "00
		// 30 23 * * ?", which fires every day at 23:30.
		assertEquals("00 30 23 * * ?", ((CronTrigger) scheduler.getTrigger(BACKUP)).getCronExpression());
		// The trigger's job runs BackupJob, so the schedule starts the backup itself.
		assertEquals(BackupJob.class, scheduler.getJobDetail(scheduler.getTrigger(BACKUP).getJobKey()).getJobClass());
		// read back by a new screen
		s.dispose();
		JFrameSettings again = settings();
		assertEquals(folder.getPath(), ((JTextComponent) field(again, "jTextFolderPath")).getText());
		assertEquals("23:30:00", ((JTextComponent) field(again, "jTextSchedule")).getText());
		assertTrue(((javax.swing.AbstractButton) field(again, "jRadioButtonDaily")).isSelected());
	}

	@Test
	public void remoteBackupNeedsAnAddressAndAValidSchedule() throws Exception {
		// The row is preset to a local backup into /tmp, so a refused save can be told apart from
		// a stored one.
		exec("UPDATE generalsettings SET BackUpLocation = 0, FolderPath = '/tmp', Frequency = 0, BackUpTime = ''");
		JFrameSettings s = settings();
		click(s, "jRadioButtonRemote");
		type(s, "jTextFolderPath", "/home/pos/backups");
		type(s, "jTextIP", "");
		type(s, "jTextUserName", "pos");
		click(s, "jButtonSave");
		// An empty IP is refused at the first check, and this is the only message so far.
		assertEquals("[Please enter valid IP address]", dialogs.toString());
		sftpWeekly(s, "8 10:00:00");
		// Day 8 in a weekly schedule is outside 1 to 7, so the second message is the day-of-week
		// error.
		assertEquals("Day of week is invalid , should be between 1 to 7", dialogs.get(1));
		// The refused saves left the stored row as it was.
		assertEquals("[0, /tmp]", Arrays.toString(rows("SELECT BackUpLocation, FolderPath FROM generalsettings").get(0)));
		// the screen went back to what is stored
		assertTrue(((javax.swing.AbstractButton) field(s, "jRadioButtonLocal")).isSelected());
		// Same fields with day 2, which passes the check.
		sftpWeekly(s, "2 10:00:00");
		assertEquals("Data saved Successfully ", dialogs.get(2));
		assertEquals("[2, /home/pos/backups, 127.0.0.1, pos, 2 10:00:00, 2]", Arrays.toString(rows(
				"SELECT BackUpLocation, FolderPath, IPAddress, UserName, BackUpTime, Frequency FROM generalsettings").get(0)));
		// kept encrypted, as the backup reads it
		assertEquals("secret", EncryptDecrypt.decrypString(value("SELECT Password FROM generalsettings")));
		assertEquals("secret", new String(((javax.swing.JPasswordField) field(s, "jPasswordUser")).getPassword()));
	}

	/**
	 * Fills every SFTP field with valid values and chooses weekly, so calls differ only in the
	 * schedule text.
	 */
	private static void sftpWeekly(JFrameSettings s, String schedule) throws Exception {
		click(s, "jRadioButtonSftp");
		type(s, "jTextFolderPath", "/home/pos/backups");
		type(s, "jTextIP", "127.0.0.1");
		type(s, "jTextUserName", "pos");
		type(s, "jPasswordUser", "secret");
		click(s, "jRadioButtonWeekly");
		type(s, "jTextSchedule", schedule);
		click(s, "jButtonSave");
	}

	@Test
	public void cashDrawerOpensOnTheChosenPayments() throws Exception {
		JFrameSettings s = settings();
		click(s, "jButtonCashDrawer");
		JFrameCashDrawer drawer = shown(JFrameCashDrawer.class);
		assertNotNull(drawer);
		// Both boxes are set in one EDT task. field() throws a checked exception, so it is wrapped
		// to leave the lambda.
		onEdt(() -> {
			try {
				((JCheckBox) field(drawer, "jCheckBoxCash")).setSelected(true);
				((JCheckBox) field(drawer, "jCheckBoxCheck")).setSelected(true);
			} catch (Exception e) {
				throw new IllegalStateException(e);
			}
		});
		click(drawer, "jButtonSave");
		assertEquals("[" + ConstantMessages.POS_DATA_SUCESS_MESSAGE + "]", dialogs.toString());
		// The whole row is compared by position, so any change in the table's columns changes this
		// expectation.
		assertEquals("[7, 1, 1, 5, 1, 0, 0, 0, 1, 0]", Arrays.toString(rows("SELECT * FROM cashdrawersettings").get(0)));
		// Saving also updates CashDrawerSetting's static flags, and credit stays off because its
		// box was not checked.
		assertTrue(CashDrawerSetting.openCDOnCashTxn && CashDrawerSetting.openCDOnCheckTxn);
		assertFalse(CashDrawerSetting.openCDOnCreditTxn);
	}

	@Test
	public void speedKeysKeepThePickedItems() throws Exception {
		exec("DELETE FROM item");
		exec("INSERT INTO item (ItemID, Name, SellingPrice, Status) VALUES ('I-1', 'COLA', 1.50, 'Active'), ('I-2', 'CHIPS', 2.00, 'Active')");
		JFrameSettings s = settings();
		click(s, "jButtonSpeedkeys");
		JFrameHotKeys keys = shown(JFrameHotKeys.class);
		assertNotNull(keys);
		onEdt(() -> {
			// Each name is looked up as an item. CHIPS and COLA are found in that order, and the
			// unknown name gives the no-data message.
			keys.setCustomText("CHIPS");
			keys.setCustomText("COLA");
			keys.setCustomText("NO SUCH ITEM");
		});
		assertEquals("[Sorry, no data for this Item is found]", dialogs.toString());
		onEdt(() -> iconButton(keys, "settings_save_but.png").doClick());
		// Labels follow the pick order: CHIPS, picked first, gets SK01, and COLA gets SK02, even
		// though COLA has the lower item ID.
		assertEquals("[[SK01, I-2, CHIPS], [SK02, I-1, COLA]]", deep(rows(
				"SELECT label_no, item_id, item_description FROM quickpick_detail WHERE type = 'SPEEDKEY' AND store_id = 1 AND venueID = 1 ORDER BY label_no")));
	}

	@Test
	public void hotKeyItemPickedInTheItemSearchIsAdded() throws Exception {
		exec("DELETE FROM item");
		exec("DELETE FROM quickpick_detail");
		// the search lists items with their department, category, sub-category, vendor and tax
		exec("INSERT IGNORE INTO department (DepartmentID, Name) VALUES (1, 'General')");
		exec("INSERT IGNORE INTO category (categoryid, description) VALUES (1, 'Goods')");
		exec("INSERT IGNORE INTO subcategory (SubCategoryID, description, categoryid, Status) VALUES ('1', 'Goods', 1, 'Active')");
		exec("INSERT IGNORE INTO vendor (VendorID, VendorCode, Name) VALUES (1, 'V1', 'Vendor')");
		exec("INSERT IGNORE INTO taxtypes (taxid, description, taxrate1) VALUES (1, 'Sales tax', 8)");
		exec("INSERT INTO item (ItemID, UPC, Name, SellingPrice, Status, taxid, DepartmentID, categoryid, SubCategoryID, SupplierName) VALUES ('I-1', '111', 'COLA', 1.50, 'Active', 1, 1, 1, '1', 'V1')");
		click(settings(), "jButtonSpeedkeys");
		JFrameHotKeys keys = shown(JFrameHotKeys.class);
		// Found by its text, because the screen's Add Key button is looked up that way here.
		onEdt(() -> button(keys, "Add Key").doClick());
		JFrameNewItemSearch search = shown(JFrameNewItemSearch.class);
		click(search, "jButtonSearch");
		JTable found = field(search, "jTable1");
		// The search with empty criteria lists the single inserted item; the dialog texts appear
		// only if it does not.
		assertEquals(dialogs.toString(), 1, found.getRowCount());
		// picking the item: a click on its row hands it to the speed keys
		onEdt(() -> {
			found.setRowSelectionInterval(0, 0);
			// A single click at (5, 5) lands inside the first row, and that click hands the
			// selected item to the speed keys screen.
			found.dispatchEvent(new MouseEvent(found, MouseEvent.MOUSE_CLICKED, 0, 0, 5, 5, 1, false));
		});
		JTable picked = field(keys, "jTableKeys");
		// The first three cells of the keys table's first row show the picked item.
		assertEquals("[1, I-1, COLA]", Arrays.toString(new Object[] {picked.getValueAt(0, 0), picked.getValueAt(0, 1), picked.getValueAt(0, 2)}));
	}

	@Test
	public void autoCouponIsStoredForTheStore() throws Exception {
		exec("DELETE FROM coupon");
		exec("INSERT INTO coupon (CouponID, Description, Rate, coupon_status, ValidFrom, ValidTo) VALUES (31, 'TEN OFF', 10, 'Active', 0, 0), (32, 'OLD', 5, 'Expired', 0, 0)");
		JFrameSettings s = settings();
		click(s, "jButtonAutoCoupon");
		JFrameAutoCoupon auto = shown(JFrameAutoCoupon.class);
		assertNotNull(auto);
		JComboBox<?> coupons = field(auto, "jComboBoxCoupon");
		// Of the two inserted coupons only the Active one is offered; the Expired one is left out.
		assertEquals(1, coupons.getItemCount());
		JCheckBox on = field(auto, "jCheckBoxAutoCoupon");
		onEdt(() -> {
			on.setSelected(true);
			// Clearing the selection while auto-coupon is on makes the save refuse with the
			// select-a-coupon message.
			coupons.setSelectedIndex(-1);
		});
		onEdt(() -> iconButton(auto, "settings_save_but.png").doClick());
		assertEquals("[Please select a coupon.]", dialogs.toString());
		onEdt(() -> coupons.setSelectedIndex(0));
		onEdt(() -> iconButton(auto, "settings_save_but.png").doClick());
		// Saved for store 1 with coupon 31 and enabled set.
		assertEquals("[1, 31, 1]", Arrays.toString(rows("SELECT StoreID, CouponID, Enabled FROM autocoupon").get(0)));
		assertTrue(on.isSelected());
		// The screen keeps its choices after the save.
		assertEquals(0, coupons.getSelectedIndex());
	}

	@Test
	public void transactionSettingsKeepTheDiscountRangeAndNeedThePlatformForDigitalReceipts() throws Exception {
		exec("DELETE FROM transactionssettings");
		exec("DELETE FROM goauth_token");
		// The stored high discount of 20 shows whether a refused save wrote anything.
		exec("INSERT INTO transactionssettings (FixedDiscountLow, FixedDiscountHigh, DefaultQuantity, Rounding, PrintOnSave, storeID) VALUES ('1', '20', 1, '5', '0', 1)");
		JFrameSettings s = settings();
		click(s, "jButtonTranasactions");
		JFrameTransaction t = shown(JFrameTransaction.class);
		assertNotNull(t);
		type(t, "jTextRounding", "5");
		type(t, "jTextHighAmt", "5");
		type(t, "jTextLowAmt", "10");
		click(t, "jButtonSave");
		// High 5 below low 10 is refused before any other check.
		assertEquals("[Please Enter a high amount which is greater than low amount  ]", dialogs.toString());
		type(t, "jTextHighAmt", "50");
		type(t, "jTextLowAmt", "5");
		type(t, "jTextDefaultQty", "2");
		onEdt(() -> check(t, "jCheckBoxEnableDigitalReceipt", true));
		click(t, "jButtonSave");
		// Without a goauth_token row, turning on digital receipts is refused.
		assertEquals("Platform not connected. ", dialogs.get(1));
		// The refused save left the stored high amount at 20.
		assertEquals("20", value("SELECT FixedDiscountHigh FROM transactionssettings"));
		// A token created now with ExpiresIn 3600 is what the screen needs here to treat the
		// platform as connected.
		exec("INSERT INTO goauth_token (UserID, AccessToken, ExpiresIn, CreatedDate) VALUES (1, 'tok', 3600, unix_timestamp())");
		onEdt(() -> {
			check(t, "jCheckBoxEnableDigitalReceipt", true);
			check(t, "jCheckBoxPrintOnSave", true);
		});
		click(t, "jButtonSave");
		assertEquals("Data saved Successfully ", dialogs.get(2));
		// The stored row shows how its columns format numbers: 5 becomes 5.0 and a quantity of 2
		// becomes 2.000.
		assertEquals("[5.0, 50.0, 2.000, 1]", Arrays.toString(rows("SELECT FixedDiscountLow, FixedDiscountHigh, DefaultQuantity, PrintOnSave FROM transactionssettings").get(0)));
		assertEquals("1", value("SELECT configuration_value FROM pos_configuration WHERE configuration_name = 'ENABLE_DIGITAL_RECEIPT'"));
		// Store reads the settings back, so the program sees the saved print-on-save flag and high
		// amount.
		Store store = new Store().getTransactionSettings();
		assertTrue(store.isPrintOnSave());
		assertEquals("50.0", String.valueOf(store.getHighAmount()));
	}

	@Test
	public void receiptHeaderAndFooterAreSavedForTheStore() throws Exception {
		JFrameSettings s = settings();
		click(s, "jButtonReciept");
		JFrameReciept r = shown(JFrameReciept.class);
		assertNotNull(r);
		type(r, "jTextHeaderLine1", "STORE ONE");
		type(r, "jTextFooterLine1", "THANK YOU");
		// A logo name ending in .txt is refused as not an image.
		type(r, "jTextLogo", "logo.txt");
		click(r, "jButtonSave");
		assertTrue(dialogs.get(0).startsWith("Please Upload Image With Valid Image Format."));
		// The refused save stored no header line.
		assertEquals(null, value("SELECT HeaderLine1 FROM store WHERE StoreID = 1"));
		type(r, "jTextLogo", "");
		// 52 characters, two over the 50 allowed for a receipt line.
		type(r, "jTextFooterLine2", "0123456789012345678901234567890123456789012345678901");
		click(r, "jButtonSave");
		assertEquals("Please re enter data - length is more than 50 characters", dialogs.get(1));
		type(r, "jTextFooterLine2", "SEE YOU SOON");
		click(r, "jButtonSave");
		assertEquals("Data saved Successfully ", dialogs.get(2));
		// Only after all lines pass are the header and both footers stored for store 1.
		assertEquals("[STORE ONE, THANK YOU, SEE YOU SOON]", Arrays.toString(rows("SELECT HeaderLine1, FooterLine1, FooterLine2 FROM store WHERE StoreID = 1").get(0)));
		Store store = new Store().getRecieptSetting();
		assertEquals("STORE ONE", store.getHeaderLine1());
	}

	@Test
	public void receiptClearKeepsThePromotionalImageUntilSaved() throws Exception {
		// The file sits in images/ under the working folder, where the screen keeps the
		// promotional image.
		File promo = new File("images/promoImage.jpg");
		promo.getParentFile().mkdirs();
		Files.write(promo.toPath(), new byte[] { 1 });
		exec("UPDATE store SET PromotionalImage = 'promo.jpg' WHERE StoreID = 1");
		try {
			JFrameSettings s = settings();
			click(s, "jButtonReciept");
			JFrameReciept r = shown(JFrameReciept.class);
			// Clear, then a refused save, then Back: none of these may delete the stored image
			// file.
			click(r, "jButtonClear");
			type(r, "jTextFooterLine2", "0123456789012345678901234567890123456789012345678901");
			click(r, "jButtonSave");
			assertEquals("[Please re enter data - length is more than 50 characters]", dialogs.toString());
			click(r, "jButtonBack");
			assertTrue(promo.exists());
		} finally {
			exec("UPDATE store SET PromotionalImage = NULL WHERE StoreID = 1");
			promo.delete();
		}
	}

	@Test
	public void receiptWithAPromotionalImageThatCannotBeReadIsNotSaved() throws Exception {
		File promo = File.createTempFile("promo", ".png");
		promo.deleteOnExit();
		// A .png name with text inside, so the file passes the name check but cannot be read as an
		// image.
		Files.write(promo.toPath(), "not an image".getBytes());
		try {
			JFrameSettings s = settings();
			click(s, "jButtonReciept");
			JFrameReciept r = shown(JFrameReciept.class);
			AbstractButton browse = field(r, "jButtonBrowse1");
			// invokeLater because the chooser is modal: pressing Browse through onEdt would block
			// until the dialog closed.
			SwingUtilities.invokeLater(browse::doClick);
			assertTrue(waitFor(() -> shown(JDialog.class) != null, 5000));
			// The chooser is found inside the showing dialog. approveSelection closes it and hands
			// the file back to the screen.
			JFileChooser chooser = find(shown(JDialog.class), JFileChooser.class);
			onEdt(() -> {
				chooser.setSelectedFile(promo);
				chooser.approveSelection();
			});
			click(r, "jButtonSave");
			// The save fails when the image is read, so only the failure message is shown.
			assertEquals("[Sorry! Data not saved]", dialogs.toString());
		} finally {
			// the lines are stored before the image is copied
			exec("UPDATE store SET HeaderLine1 = NULL, PromotionalImage = NULL WHERE StoreID = 1");
		}
	}

	@Test
	public void stsGiftCardNeedsMerchantAndTerminalAndBecomesTheCardGateway() throws Exception {
		JFrameSettings s = settings();
		click(s, "jButtonSTS");
		JFrameSTSGiftCard sts = shown(JFrameSTSGiftCard.class);
		assertNotNull(sts);
		JComboBox<?> cards = field(sts, "giftcardSelectionCombo");
		// STS must be chosen first, because the merchant and terminal fields belong to that
		// gateway.
		onEdt(() -> cards.setSelectedItem("STS Gift Card"));
		type(sts, "jTextMerchantName", "");
		type(sts, "jTextTerminalKey", "T-77");
		click(sts, "jButtonSave");
		// An empty merchant is refused even though a terminal key is given.
		assertEquals("[Please Enter MerchantName/Number ]", dialogs.toString());
		type(sts, "jTextMerchantName", "M-900");
		click(sts, "jButtonSave");
		assertEquals("Data saved Successfully ", dialogs.get(1));
		// The stored row ties the STS settings to the user's merchant, register, store and venue.
		assertEquals("[7, 5, 1, 1, M-900, T-77, STS]", Arrays.toString(rows(
				"SELECT MerchantId, RegisterId, StoreId, VenueId, MerchantName, TerminalId, typedetails FROM stssettings").get(0)));
		// Saving also makes STS the card gateway in the shared connection properties.
		assertEquals("STS", com.obvenia.utilities.Constants.posConnectionDetails.getProperty("card.gateway"));
		// shown again on a new screen
		sts.dispose();
		click(settings(), "jButtonSTS");
		// A new STS screen shows the stored merchant.
		assertEquals("M-900", ((JTextComponent) field(shown(JFrameSTSGiftCard.class), "jTextMerchantName")).getText());
	}

	@Test
	public void sendLogsUploadsTheLogsZipToTheSupportServer() throws Exception {
		File log = new File("logs/send-test.log");
		log.getParentFile().mkdirs();
		Files.write(log.toPath(), "a line of the log".getBytes());
		new File("res").mkdirs(); // the install folder has res/, where the zip is made
		File folder = new File(standin.SupportFtp.ROOT, "logs"); // pos.ftplog.folderpath of the settings
		// Matches only the zips this register uploads.
		java.io.FileFilter sent = f -> f.getName().matches("MR7_5_\\d+\\.zip");
		// Earlier uploads are removed so that exactly one zip exists after this send.
		for (File f : folder.listFiles(sent)) {
			f.delete();
		}
		try {
			click(settings(), "jButtonSendLog");
			assertEquals("[Logs Sent Successfully]", dialogs.toString());
			File[] zips = folder.listFiles(sent);
			assertEquals(1, zips.length);
			try (java.util.zip.ZipFile zip = new java.util.zip.ZipFile(zips[0])) {
				// The entry name has no folder part, so the zip holds the log files directly.
				assertNotNull(zip.getEntry("send-test.log"));
			}
		} finally {
			// Only the test log is removed; the uploaded zip stays in the support folder.
			log.delete();
		}
	}

	@Test
	public void paxPaymentGatewayNeedsItsAddressAndBecomesTheGateway() throws Exception {
		exec("DELETE FROM whitelist");
		exec("DELETE FROM authrizedotnetsettings");
		// A single PAX whitelist row with an empty url is what the gateway list offers.
		exec("INSERT INTO whitelist (whitelistid, network, gw_protocol, url) VALUES (4, 'PAX', 'PAX', '')");
		JFrameSettings s = settings();
		click(s, "jButtonPCCharge");
		JFramePaymentGateway pg = shown(JFramePaymentGateway.class);
		assertNotNull(pg);
		JComboBox<?> gateways = field(pg, "gatewaySelectionCombo");
		onEdt(() -> gateways.setSelectedItem("PAX"));
		type(pg, "jTextFieldPAX", "");
		click(pg, "jButtonSave");
		// An empty PAX address is refused.
		assertEquals("[Please enter the PAX IP Address]", dialogs.toString());
		type(pg, "jTextFieldPAX", "127.0.0.1:10009");
		click(pg, "jButtonSave");
		assertEquals("Data saved Successfully ", dialogs.get(1));
		assertEquals("PAX", com.obvenia.utilities.Constants.posConnectionDetails.getProperty("payment.gateway"));
		// Saving sets both the gateway property and Constants.PAXIP.
		assertEquals("127.0.0.1:10009", com.obvenia.utilities.Constants.PAXIP);
		assertEquals("[5, PAX, http://127.0.0.1:10009?]", Arrays.toString(rows(
				"SELECT RegisterId, typedetails, url FROM authrizedotnetsettings").get(0)));
	}

	@Test
	public void companySettingsRenameTheStoreAndKeepItsUsers() throws Exception {
		exec("DELETE FROM taxtypes");
		exec("INSERT INTO taxtypes (taxid, description, taxrate1) VALUES (1, 'Sales tax', 8.25)");
		JFrameSettings s = settings();
		click(s, "jButtonCashCompanySettings");
		JFrameRetailMadeSimple company = shown(JFrameRetailMadeSimple.class);
		assertNotNull(company);
		// The screen opens with the seeded store name and the seeded user clerk.
		assertEquals("Store One", ((JTextComponent) field(company, "jTextStoreName")).getText());
		javax.swing.JPanel users = field(company, "jPanelUser");
		assertEquals("clerk", ((JTextComponent) users.getComponent(0)).getText());
		type(company, "jTextStoreName", "Corner Shop");
		type(company, "jTextRate", "7.5");
		type(company, "jTextStoreHours", "9-17");
		// The fourth component of the user panel takes the email; "carl@" fails the address check.
		onEdt(() -> ((JTextComponent) users.getComponent(3)).setText("carl@"));
		click(company, "jButtonSave");
		assertEquals("[Invalid email address]", dialogs.toString());
		onEdt(() -> ((JTextComponent) users.getComponent(3)).setText("carl@example.com"));
		click(company, "jButtonSave");
		assertEquals("Data saved Successfully ", dialogs.get(1));
		assertEquals("Corner Shop", value("SELECT Name FROM store WHERE StoreID = 1"));
		// The tax rate is stored with four decimals, so 7.5 reads back as 7.5000.
		assertEquals("7.5000", value("SELECT taxrate1 FROM taxtypes WHERE taxid = 1"));
		assertEquals("9-17", com.obvenia.utilities.Constants.posConnectionDetails.getProperty("storeHours"));
		// the clerk is updated in place, not added again
		assertEquals("clerk", String.valueOf(value("SELECT GROUP_CONCAT(UserName) FROM user WHERE EmployeeID = 2")));
		// Puts the original name back for the other tests of the class.
		exec("UPDATE store SET Name = 'Store One' WHERE StoreID = 1");
	}

	/**
	 * Sets a check box found by field name and wraps the checked exception, so it can be called
	 * inside onEdt lambdas.
	 */
	private static void check(Object frame, String checkBox, boolean on) {
		try {
			((JCheckBox) field(frame, checkBox)).setSelected(on);
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}

	/**
	 * Joins the rows like nested Arrays.toString. The separator is added only once the builder
	 * holds more than "[", so rows {a} and {b} give "[[a], [b]]", and no rows give "[]".
	 */
	private static String deep(java.util.List<String[]> rows) {
		StringBuilder sb = new StringBuilder("[");
		for (String[] r : rows) {
			sb.append(sb.length() > 1 ? ", " : "").append(Arrays.toString(r));
		}
		return sb.append(']').toString();
	}
}
