package com.obvenia.pos.configuration;

import static com.obvenia.pos.ui.menu.JFrameMenuConfigTest.click;
import static com.obvenia.pos.ui.menu.JFrameMenuConfigTest.menu;
import static com.obvenia.pos.ui.menu.JFrameMenuConfigTest.shown;
import static com.obvenia.pos.ui.menu.JFrameMenuConfigTest.type;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.time.LocalTime;
import java.time.format.DateTimeFormatter;
import java.util.Arrays;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.quartz.Scheduler;
import org.quartz.SchedulerException;
import org.quartz.impl.SchedulerRepository;

import com.obvenia.pos.PosTestSupport;
import com.obvenia.pos.ui.config.JFrameSettings;
import com.obvenia.pos.ui.menu.JFrameMenuConfigTest;
import com.obvenia.pos.ui.utilities.JFrameRestore;
import com.obvenia.utilities.EncryptDecrypt;

/**
 * The scheduled backup to Dropbox and its restore (Utilities > Restore), against the store's hosts'
 * stand-in, in a JVM of its own: a backup of RemoteBackupTest's tests can keep the backup's lock while
 * its message dialog is disposed.
 */
public class DropboxBackupTest extends PosTestSupport {

	@BeforeClass
	public static void servers() throws Exception {
		RemoteBackupTest.servers();
		new RemoteBackupTest().emptyServers();
	}

	@AfterClass
	public static void stop() throws Exception {
		RemoteBackupTest.stop();
	}

	@Test
	public void scheduledDropboxBackupLandsAndRestoresForATokenTheStandInKnows() throws Exception {
		startHosts();
		File dropbox = new File(standin.StoreHosts.HOME, "dropbox");
		dropbox.mkdirs();
		RemoteBackupTest.delete(dropbox);
		Files.writeString(new File(dropbox, "accounts.json").toPath(), "{\"token-of-the-store\": \"store\"}");
		// the Dropbox save keeps the backup settings' user name and password (saved first with the FTP
		// fields, so encrypted) as the token pair; the restore takes the token of the store's data
		exec("UPDATE generalsettings SET UserName = 'token-of-the-store', Password = ?", EncryptDecrypt.encrypString("secret"));
		exec("INSERT INTO dropbox_accesstoken (token) VALUES ('token-of-the-store')");
		exec("INSERT INTO customer (CustomerID, FirstName) VALUES (1, 'Ann')");
		// started at the program's start
		assertTrue(ScheduleJobs.getInstance().startScheduler());
		dropboxSchedule();
		String name = RemoteBackupTest.logged();
		RemoteBackupTest.awaitDialog("Data backup is successfully completed in Dropbox.");
		File uploaded = new File(dropbox, "store/" + name);
		assertTrue(Arrays.toString(dropbox.list()), uploaded.isFile());
		assertArrayEquals(Files.readAllBytes(new File("backup", name).toPath()), Files.readAllBytes(uploaded.toPath()));
		// an unknown token gets no file (the windows are closed once the job has closed its own)
		Scheduler scheduler = SchedulerRepository.getInstance().lookup("POSScheduler");
		assertTrue(waitFor(() -> {
			try {
				return scheduler.getCurrentlyExecutingJobs().isEmpty();
			} catch (SchedulerException e) {
				return false;
			}
		}, 10000));
		new JFrameMenuConfigTest().closeWindows();
		// Utilities > Restore of the dropbox row brings back the data as it was at the backup
		exec("DELETE FROM customer");
		exec("UPDATE item SET Name = 'Changed' WHERE ItemID = 'A'");
		RemoteBackupTest.restoreFirstEntry();
		RemoteBackupTest.awaitDialog("The data  from the remote machine has been saved/restored successfully.");
		assertEquals("Apples", value("SELECT Name FROM item WHERE ItemID = 'A'"));
		assertEquals("Ann", value("SELECT FirstName FROM customer WHERE CustomerID = 1"));
		assertTrue(waitFor(() -> shown(JFrameRestore.class) == null, 10000));
		new JFrameMenuConfigTest().closeWindows();
		exec("DELETE FROM backuplog");
		exec("UPDATE generalsettings SET UserName = 'unknown-token'");
		dropboxSchedule();
		RemoteBackupTest.awaitDialog("File upload problem. Backup is not completed. Please Retry again.");
		assertEquals("0", value("SELECT COUNT(*) FROM backuplog"));
		assertEquals("[" + name + "]", Arrays.toString(new File(dropbox, "store").list()));
	}

	/** Chooses DROPBOX on Config > Settings and saves a daily schedule a few seconds ahead. */
	private static void dropboxSchedule() throws Exception {
		click(menu(), "jButtonSettings");
		JFrameSettings s = shown(JFrameSettings.class);
		click(s, "jRadioButtonDropbox");
		click(s, "jRadioButtonDaily");
		type(s, "jTextSchedule", LocalTime.now().plusSeconds(15).format(DateTimeFormatter.ofPattern("HH:mm:ss")));
		click(s, "jButtonSave");
		assertEquals("3", value("SELECT BackUpLocation FROM generalsettings"));
	}
}
