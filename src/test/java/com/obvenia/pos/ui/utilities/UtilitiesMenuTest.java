/*
 * Tests the backup, restore and manual image index jobs started from the utilities menu, with a
 * new temporary folder as the backup target in each test. seed sets the connection settings the
 * backup reads, points generalsettings at the folder and builds the menu. The jobs run on their
 * own threads, so tests poll the database or files rather than expecting results at once.
 * closeWindows waits for the job windows to close, disposes the rest and deletes the folder.
 * Restore needs a backup first: one is made and logged, an item is changed, and the test waits for
 * the old name to return.
 */
package com.obvenia.pos.ui.utilities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.awt.Window;
import java.awt.image.BufferedImage;
import java.io.File;
import java.nio.file.Files;

import javax.imageio.ImageIO;
import javax.swing.AbstractButton;
import javax.swing.JDialog;
import javax.swing.JList;
import javax.swing.SwingUtilities;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import com.obvenia.pos.transactions.BankTestSupport;
import com.obvenia.pos.ui.menu.JFrameMenuUtils;
import com.obvenia.utilities.Constants;
import com.obvenia.utilities.EncryptDecrypt;

/**
 * Utilities menu: backup to a local folder and restore from it, and the manual item image index
 * (the jobs that ask the central server are in CentralServerJobsTest).
 */
public class UtilitiesMenuTest extends BankTestSupport {

	/**
	 * The utilities menu the tests click; restore rebuilds it after the backup windows are
	 * disposed.
	 */
	private JFrameMenuUtils menu;
	/**
	 * A new temporary folder for each test, emptied and removed in closeWindows.
	 */
	private File folder;

	@Before
	public void seed() throws Exception {
		seedAndLogin("7", Constants.FUNCTION_POS_UtilitiesBackup, Constants.FUNCTION_POS_UtilitiesRestore,
				Constants.FUNCTION_POS_SyncronizeMasterTable, Constants.FUNCTION_POS_UtilitiesTransferItems);
		com.obvenia.pos.usermanagement.UserManagement.setStoreId(1);
		// The settings as the first start leaves them: the database user and password encrypted.
		Constants.posConnectionDetails.setProperty("pos.code.active.key", "no");
		// With the server.db keys removed, only the local db.* settings below are left for the
		// jobs to read.
		for (String key : new String[] { "server.db.location", "server.db.name", "server.db.user.name" }) {
			Constants.posConnectionDetails.remove(key);
		}
		Constants.posConnectionDetails.setProperty("db.name", DB);
		Constants.posConnectionDetails.setProperty("db.location", "localhost");
		Constants.posConnectionDetails.setProperty("db.user.name", EncryptDecrypt.encrypString("root"));
		Constants.posConnectionDetails.setProperty("db.user.password", EncryptDecrypt.encrypString(""));
		exec("insert into item (ItemID, UPC, Name, SellingPrice) values ('A', '0123', 'Apples', 2.50)");
		folder = Files.createTempDirectory("backup").toFile();
		// Backups go to the temporary folder, with BackUpLocation 0 and BackUpType N.
		exec("update generalsettings set BackUpLocation = 0, FolderPath = ?, BackUpType = 'N'", folder.getAbsolutePath());
		onEdt(() -> menu = new JFrameMenuUtils(DEVICE));
	}

	@After
	public void closeWindows() throws Exception {
		dialogAnswer = "OK";
		// Lets the backup, restore or sync thread close its own windows first.
		waitFor(() -> {
			// Returns false while any dialog or progress window still shows; after 10 seconds the
			// cleanup goes on regardless.
			for (Window w : Window.getWindows()) {
				if (w.isShowing() && (w instanceof JDialog || w instanceof com.obvenia.pos.configuration.ProgressDisplay)) {
					return false;
				}
			}
			return true;
		}, 10000);
		Thread.sleep(300);
		disposeAll();
		// The files go first because File.delete does not remove a folder that still has content.
		for (File f : folder.listFiles()) {
			f.delete();
		}
		folder.delete();
	}

	/**
	 * Starts the backup and returns at once; backupLogged waits for the result.
	 */
	private void backup() throws Exception {
		click(menu, "jButtonUtilsBackup");
		JFrameBackup screen = showing(JFrameBackup.class);
		assertNotNull(screen);
		click(screen, "jButtonBackup");
	}

	/** Waits for the backup to be logged. */
	private static void backupLogged() throws Exception {
		// A backup can take a while, so this polls backuplog for up to 60 seconds; a failing query
		// counts as not yet.
		assertTrue("backup logged", waitFor(() -> {
			try {
				return value("select FileName from backuplog") != null;
			} catch (Exception e) {
				return false;
			}
		}, 60000));
	}

	@Test
	public void backupWritesTheDatabaseToTheLocalFolderAndLogsIt() throws Exception {
		backup();
		backupLogged();
		assertDialog("Data backup was successfully completed.");
		String name = value("select FileName from backuplog");
		assertTrue(name, name.startsWith("BackUp_Full_MR1VE1ST1RG1_"));
		// Exactly one file whose name begins with the logged name, and it is not empty.
		File[] files = folder.listFiles((dir, n) -> n.startsWith(name));
		assertEquals(1, files.length);
		assertTrue(files[0].length() > 0);
	}

	@Test
	public void backupToAMissingFolderIsRefused() throws Exception {
		exec("update generalsettings set FolderPath = '/no/such/folder'");
		backup();
		// A folder that does not exist is refused before anything is logged.
		assertDialog("This is Not A Valid Path.");
		assertEquals("0", value("select count(*) from backuplog"));
	}

	@Test
	public void restoreBringsBackTheRowsOfTheBackup() throws Exception {
		backup();
		backupLogged();
		disposeAll();
		// The name is changed after the backup, so getting Apples back proves the restore.
		exec("update item set Name = 'Changed' where ItemID = 'A'");
		onEdt(() -> menu = new JFrameMenuUtils(DEVICE));
		click(menu, "jButtonUtilsRestore");
		JFrameRestore screen = showing(JFrameRestore.class);
		assertNotNull(screen);
		JList<?> list = field(screen, "jList1");
		// Picks the entry at index 2 of the restore list.
		onEdt(() -> list.setSelectedIndex(2));
		// Clearing the dialogs lets only the restore's own messages count.
		dialogs.clear();
		click(screen, "jButtonRestore");
		// The restore runs on its own thread; the test polls for the old name for up to 20
		// seconds.
		assertTrue("restored", waitFor(() -> {
			try {
				return "Apples".equals(value("select Name from item where ItemID = 'A'"));
			} catch (Exception e) {
				return false;
			}
		}, 20000));
	}

	@Test
	public void restoreWithoutABackupAsksForOne() throws Exception {
		click(menu, "jButtonUtilsRestore");
		assertDialog("No backup entries exist. Please do a backup!");
		// With no backup logged, the restore screen never opens.
		assertNull(showing(JFrameRestore.class));
	}

	@Test
	public void manualIndexMakesTheItemThumbnails() throws Exception {
		File source = File.createTempFile("item", ".png");
		// A 40 x 30 image written as PNG serves as the item's picture.
		ImageIO.write(new BufferedImage(40, 30, BufferedImage.TYPE_INT_RGB), "png", source);
		exec("update item set Image = ? where ItemID = 'A'", source.toURI().toString());
		exec("insert into item_image_index (ItemID) values ('A')");
		// The thumbnail name is built from the UPC: item + 0123 + _small.png under Product-images.
		File thumb = new File("Product-images/item0123_small.png");
		thumb.delete();
		// The menu opens the index as a modal dialog.
		AbstractButton index = field(menu, "jButtonUtilsManualIndex");
		// Queued with invokeLater so the modal dialog does not hold up the test thread, which then
		// searches for it.
		SwingUtilities.invokeLater(index::doClick);
		JDialog[] dialog = new JDialog[1];
		// Searches the open windows for the dialog titled Manual Index, for up to 5 seconds.
		assertTrue(waitFor(() -> {
			for (Window w : Window.getWindows()) {
				if (w instanceof JDialog && w.isShowing() && "Manual Index".equals(((JDialog) w).getTitle())) {
					dialog[0] = (JDialog) w;
				}
			}
			return dialog[0] != null;
		}, 5000));
		AbstractButton full = button(dialog[0], "Full");
		SwingUtilities.invokeLater(full::doClick);
		assertDialog("Manual Index Full is initiated");
		// The thumbnail file must appear non-empty within 10 seconds.
		assertTrue(waitFor(() -> thumb.length() > 0, 10000));
		assertTrue(waitFor(() -> {
			try {
				// String.valueOf turns a missing path into "null", which fails endsWith instead of
				// throwing.
				return String.valueOf(value("select ImagePath from item_image_index where ItemID = 'A'")).endsWith("Product-images/item0123_small.png");
			} catch (Exception e) {
				return false;
			}
		}, 5000));
	}
}
