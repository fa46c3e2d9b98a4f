package com.obvenia.pos.configuration;

import static com.obvenia.pos.ui.menu.JFrameMenuConfigTest.click;
import static com.obvenia.pos.ui.menu.JFrameMenuConfigTest.field;
import static com.obvenia.pos.ui.menu.JFrameMenuConfigTest.loggedInAdmin;
import static com.obvenia.pos.ui.menu.JFrameMenuConfigTest.login;
import static com.obvenia.pos.ui.menu.JFrameMenuConfigTest.menu;
import static com.obvenia.pos.ui.menu.JFrameMenuConfigTest.shown;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import java.awt.GraphicsEnvironment;
import java.awt.Window;
import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Collections;
import java.util.zip.ZipFile;

import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JList;

import org.apache.ftpserver.DataConnectionConfigurationFactory;
import org.apache.ftpserver.FtpServer;
import org.apache.ftpserver.FtpServerFactory;
import org.apache.ftpserver.ftplet.UserManager;
import org.apache.ftpserver.listener.Listener;
import org.apache.ftpserver.listener.ListenerFactory;
import org.apache.ftpserver.usermanager.ClearTextPasswordEncryptor;
import org.apache.ftpserver.usermanager.PropertiesUserManagerFactory;
import org.apache.ftpserver.usermanager.impl.BaseUser;
import org.apache.ftpserver.usermanager.impl.WritePermission;
import org.apache.sshd.common.file.virtualfs.VirtualFileSystemFactory;
import org.apache.sshd.server.SshServer;
import org.apache.sshd.server.keyprovider.SimpleGeneratorHostKeyProvider;
import org.apache.sshd.sftp.server.SftpSubsystemFactory;
import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.quartz.JobKey;
import org.quartz.Scheduler;
import org.quartz.impl.SchedulerRepository;

import com.obvenia.ftp.FTPConnect;
import com.obvenia.pos.PosTestSupport;
import com.obvenia.pos.ui.config.JFrameSettings;
import com.obvenia.pos.ui.menu.JFrameMenuConfigTest;
import com.obvenia.pos.ui.menu.JFrameMenuUtils;
import com.obvenia.pos.ui.utilities.JFrameBackup;
import com.obvenia.pos.ui.utilities.JFrameRestore;
import com.obvenia.pos.usermanagement.UserManagement;
import com.obvenia.utilities.Constants;
import com.obvenia.utilities.EncryptDecrypt;

/**
 * Backup to FTP and SFTP servers (Backup button, scheduled backup), restore from them and sending
 * the logs, against an FTP and an SFTP server started on this machine on free ports (the settings'
 * host is "127.0.0.1:port").
 */
public class RemoteBackupTest extends PosTestSupport {

	/**
	 * Set once in servers and read by the host helpers and by stop.
	 */
	private static File ftpRoot;
	private static File sftpRoot;
	private static FtpServer ftp;
	/**
	 * Kept so the port picked for port 0 can be read once the server is running.
	 */
	private static Listener ftpListener;
	private static SshServer sftp;

	@BeforeClass
	public static void servers() throws Exception {
		loggedInAdmin();
		// The database as the first start leaves it in the settings (as UtilitiesMenuTest does).
		Constants.posConnectionDetails.setProperty("db.location", "localhost");
		// Stored encrypted, as the settings hold them after a first start.
		Constants.posConnectionDetails.setProperty("db.user.name", EncryptDecrypt.encrypString("root"));
		Constants.posConnectionDetails.setProperty("db.user.password", EncryptDecrypt.encrypString(""));
		exec("INSERT INTO `function` (FunctionID, RightID) VALUES (1045, 6), (1046, 6)");
		// Grants these function rights to role 2; init reloads the rights before logging in as
		// admin, so the login sees them.
		exec("INSERT INTO accessrights (RoleID, FunctionID, RightID) VALUES (2, 1045, 6), (2, 1046, 6)");
		UserManagement.getInstance().init();
		login("admin");
		// the install folder has res/, where the logs are zipped before they are sent
		new File("res").mkdirs();
		ftpRoot = Files.createTempDirectory("ftp-root").toFile();
		sftpRoot = Files.createTempDirectory("sftp-root").toFile();
		FtpServerFactory server = new FtpServerFactory();
		ListenerFactory listener = new ListenerFactory();
		listener.setServerAddress("127.0.0.1");
		// Port 0 lets the system pick a free port, read back through ftpHost.
		listener.setPort(0);
		DataConnectionConfigurationFactory data = new DataConnectionConfigurationFactory();
		// Passive data connections are also offered on the loopback address, next to the control
		// connection.
		data.setPassiveAddress("127.0.0.1");
		listener.setDataConnectionConfiguration(data.createDataConnectionConfiguration());
		ftpListener = listener.createListener();
		server.addListener("default", ftpListener);
		PropertiesUserManagerFactory users = new PropertiesUserManagerFactory();
		// Clear text, so the stored "secret" matches the password the program sends unchanged.
		users.setPasswordEncryptor(new ClearTextPasswordEncryptor());
		UserManager manager = users.createUserManager();
		BaseUser user = new BaseUser();
		user.setName("pos");
		user.setPassword("secret");
		user.setHomeDirectory(ftpRoot.getPath());
		// Without WritePermission the user could not upload into its home folder.
		user.setAuthorities(Collections.singletonList(new WritePermission()));
		manager.save(user);
		server.setUserManager(manager);
		ftp = server.createServer();
		ftp.start();
		sftp = SshServer.setUpDefaultServer();
		sftp.setHost("127.0.0.1");
		sftp.setPort(0);
		// The host key file sits beside the root, not inside it, so emptying the root between
		// tests keeps it; stop deletes it separately.
		sftp.setKeyPairProvider(new SimpleGeneratorHostKeyProvider(new File(sftpRoot.getParentFile(), sftpRoot.getName() + ".key").toPath()));
		sftp.setPasswordAuthenticator((name, password, session) -> "pos".equals(name) && "secret".equals(password));
		// SFTP paths start at sftpRoot, so the settings' "/backups" maps to sftpRoot/backups.
		sftp.setFileSystemFactory(new VirtualFileSystemFactory(sftpRoot.toPath()));
		sftp.setSubsystemFactories(Collections.singletonList(new SftpSubsystemFactory()));
		sftp.start();
	}

	@AfterClass
	public static void stop() throws Exception {
		// lookup returns null when no test created the scheduler; otherwise the job added by
		// scheduledBackup is removed under its key.
		Scheduler scheduler = SchedulerRepository.getInstance().lookup("POSScheduler");
		if (scheduler != null) {
			scheduler.deleteJob(new JobKey(JFrameSettings.BACKUP, "Merchant7"));
		}
		ftp.stop();
		sftp.stop(true);
		for (File root : new File[] {ftpRoot, sftpRoot}) {
			delete(root);
			root.delete();
		}
		new File(sftpRoot.getParentFile(), sftpRoot.getName() + ".key").delete();
	}

	@Before
	public void emptyServers() throws Exception {
		// Also called directly after servers in the other classes' set-up. Item 'A' named 'Apples'
		// is the value the restore tests expect back.
		exec("DELETE FROM backuplog");
		exec("DELETE FROM item");
		exec("INSERT INTO item (ItemID, UPC, Name, SellingPrice) VALUES ('A', '0123', 'Apples', 2.50)");
		for (File root : new File[] {ftpRoot, sftpRoot}) {
			delete(root);
			// Recreated after emptying, since target stores FolderPath '/backups'.
			new File(root, "backups").mkdirs();
		}
	}

	@After
	public void closeWindows() throws Exception {
		// lets a backup or restore thread close its own windows first
		waitFor(() -> Arrays.stream(Window.getWindows()).noneMatch(w -> w.isShowing() && (w instanceof JDialog || w instanceof ProgressDisplay)), 10000);
		new JFrameMenuConfigTest().closeWindows();
		// the exports, downloads and log zips the program leaves in its folder
		for (String d : new String[] {".", "BackUp", "res"}) {
			// Matches backup file names ("BackUp_") and log zips ("MR7_5_"); listFiles returns
			// null for a missing folder, handled below.
			File[] left = new File(d).listFiles((x, n) -> n.contains("BackUp_") || n.startsWith("MR7_5_"));
			for (File f : left == null ? new File[0] : left) {
				f.delete();
			}
		}
	}

	static void delete(File dir) {
		// Deletes the contents depth first but keeps dir itself; callers delete the folder
		// afterwards when they need to.
		for (File f : dir.listFiles()) {
			if (f.isDirectory()) {
				delete(f);
			}
			f.delete();
		}
	}

	/** The backup target as the settings screen saves it (password encrypted), full backups. */
	private static void target(int location, String host, String password) throws Exception {
		// Location 1 is FTP and 2 is SFTP, as the restore loop pairs them with the hosts; the
		// other classes use 0 for a local folder and expect 3 after choosing Dropbox.
		exec("UPDATE generalsettings SET BackUpLocation = ?, FolderPath = '/backups', IPAddress = ?, UserName = 'pos', Password = ?, BackUpType = 'N'",
				location, host, EncryptDecrypt.encrypString(password));
	}

	private static String ftpHost() {
		return "127.0.0.1:" + ftpListener.getPort();
	}

	/** A host of this machine where no server listens. */
	private static String closedHost() throws Exception {
		// Binds a free loopback port and closes it when the try ends, so the returned host has no
		// listener.
		try (java.net.ServerSocket s = new java.net.ServerSocket(0, 1, java.net.InetAddress.getByName("127.0.0.1"))) {
			return "127.0.0.1:" + s.getLocalPort();
		}
	}

	private static String sftpHost() {
		return "127.0.0.1:" + sftp.getPort();
	}

	/** Presses Backup on the backup screen the utilities menu opens. */
	private static void backupButton() throws Exception {
		// One-element array because the lambda can only assign into an effectively final variable;
		// the frame is built and shown on the event thread.
		JFrameMenuUtils[] m = new JFrameMenuUtils[1];
		onEdt(() -> {
			m[0] = new JFrameMenuUtils(GraphicsEnvironment.getLocalGraphicsEnvironment().getDefaultScreenDevice());
			m[0].setVisible(true);
		});
		click(m[0], "jButtonUtilsBackup");
		JFrameBackup screen = shown(JFrameBackup.class);
		assertNotNull(screen);
		click(screen, "jButtonBackup");
	}

	/** Waits for the logged backup and returns its file name. */
	static String logged() throws Exception {
		// Polls for up to two minutes; a failed query counts as not logged yet.
		assertTrue("backup logged", waitFor(() -> {
			try {
				return value("SELECT FileName FROM backuplog") != null;
			} catch (Exception e) {
				return false;
			}
		}, 120000));
		return value("SELECT FileName FROM backuplog");
	}

	/** Checks the uploaded backup: its name, folder and the bytes of the export. */
	private static void landed(File root, String name) throws Exception {
		// Example of the accepted form: the fixed prefix, eight digits, '_', then a time such as
		// 1H0M0S, ending in ".zip.encrypted".
		assertTrue(name, name.matches("BackUp_Full_MR7VE1ST1RG5_\\d{8}_\\d+H\\d+M\\d+S\\.zip\\.encrypted"));
		File uploaded = new File(root, "backups/" + name);
		assertTrue(Arrays.toString(new File(root, "backups").list()), uploaded.isFile());
		// The program keeps its export under BackUp with the same name; the upload must match it
		// byte for byte.
		File export = new File("BackUp", name);
		assertTrue(export.length() > 0);
		assertArrayEquals(Files.readAllBytes(export.toPath()), Files.readAllBytes(uploaded.toPath()));
	}

	static void awaitDialog(String text) throws Exception {
		// On failure the message lists every recorded dialog text.
		boolean shown = waitFor(() -> dialogs.contains(text), 120000);
		assertTrue(dialogs.toString(), shown);
	}

	@Test
	public void scheduledBackupUploadsToTheSftpServer() throws Exception {
		target(2, sftpHost(), "secret");
		String name = scheduledBackup();
		landed(sftpRoot, name);
		// The logged row keeps the folder, host, user and location 2 that target set.
		assertEquals("[/backups, " + sftpHost() + ", pos, 2]", Arrays.toString(rows("SELECT FilePath, IPAddress, UserName, Location FROM backuplog").get(0)));
	}

	/** Runs the scheduled backup job now and returns the logged file name. */
	static String scheduledBackup() throws Exception {
		ScheduleJobs jobs = ScheduleJobs.getInstance();
		// The cron expression is set so far ahead that it doesn't fire during the test; the job
		// under this key is started by hand below.
		assertTrue(jobs.scheduleJobs(JFrameSettings.BACKUP, "Merchant7", JFrameSettings.BACKUP, BackupJob.class, "0 0 0 1 1 ? 2099", "admin", "1", null));
		assertTrue(jobs.startScheduler());
		SchedulerRepository.getInstance().lookup("POSScheduler").triggerJob(new JobKey(JFrameSettings.BACKUP, "Merchant7"));
		return logged();
	}

	@Test
	public void restoreBringsBackTheRowsFromTheFtpAndTheSftpServer() throws Exception {
		// backuplog is cleared each round, so logged and the restore list only see this round's
		// backup.
		for (int location : new int[] {1, 2}) {
			exec("DELETE FROM backuplog");
			target(location, location == 1 ? ftpHost() : sftpHost(), "secret");
			backupButton();
			logged();
			// the backup thread is done once its message is answered and its progress window closed
			awaitDialog("Data backup has successfully  completed on the remote machine.");
			assertTrue(waitFor(() -> shown(ProgressDisplay.class) == null, 10000));
			new JFrameMenuConfigTest().closeWindows();
			// Changed after the backup, so a restored 'Apples' proves the restore replaced the
			// data.
			exec("UPDATE item SET Name = 'Changed' WHERE ItemID = 'A'");
			restoreFirstEntry();
			awaitDialog("The data  from the remote machine has been saved/restored successfully.");
			assertEquals("Apples", value("SELECT Name FROM item WHERE ItemID = 'A'"));
			// the restore thread closes its screen last
			assertTrue(waitFor(() -> shown(JFrameRestore.class) == null, 10000));
			new JFrameMenuConfigTest().closeWindows();
		}
	}

	/** Opens the restore screen from the utilities menu and restores the newest backup. */
	static void restoreFirstEntry() throws Exception {
		JFrameMenuUtils[] m = new JFrameMenuUtils[1];
		// Here the menu frame is only built, not made visible, before its button is clicked.
		onEdt(() -> m[0] = new JFrameMenuUtils(GraphicsEnvironment.getLocalGraphicsEnvironment().getDefaultScreenDevice()));
		click(m[0], "jButtonUtilsRestore");
		JFrameRestore screen = shown(JFrameRestore.class);
		assertNotNull(screen);
		JList<?> list = field(screen, "jList1");
		// Index 2 is the same row that restoreScreenMasksTheStoredPassword renders as the logged
		// backup.
		onEdt(() -> list.setSelectedIndex(2));
		click(screen, "jButtonRestore");
	}

	@Test
	public void sendLogsUploadsTheLogFilesByFtp() throws Exception {
		File logs = new File("logs");
		logs.mkdirs();
		Files.write(new File(logs, "remote-test.log").toPath(), "a line of the log".getBytes());
		// as MyMessageListener.saveFtpLogDetails keeps what the server sends: six characters, then the encrypted value
		String[][] sent = {{"location", "1"}, {"ipaddress", ftpHost()}, {"username", "pos"}, {"password", "secret"}, {"folderpath", "/backups"}};
		for (String[] s : sent) {
			Constants.posConnectionDetails.setProperty("pos.ftplog." + s[0], "SRV001" + EncryptDecrypt.encrypString(s[1]));
		}
		try {
			click(menu(), "jButtonSettings");
			click(shown(JFrameSettings.class), "jButtonSendLog");
			// Exactly one dialog must appear, and it must report success.
			assertEquals("[Logs Sent Successfully]", dialogs.toString());
			File[] zips = new File(ftpRoot, "backups").listFiles();
			assertEquals(1, zips.length);
			// One zip named MR7_5_ plus digits, holding the log file written above.
			assertTrue(zips[0].getName(), zips[0].getName().matches("MR7_5_\\d+\\.zip"));
			try (ZipFile zip = new ZipFile(zips[0])) {
				assertNotNull(zip.getEntry("remote-test.log"));
			}
		} finally {
			// Removes the log file and the ftplog settings even when an assertion fails.
			new File(logs, "remote-test.log").delete();
			for (String[] s : sent) {
				Constants.posConnectionDetails.remove("pos.ftplog." + s[0]);
			}
		}
	}

	@Test
	public void sftpBackupToAServerThatIsDownIsReported() throws Exception {
		target(2, closedHost(), "secret");
		backupButton();
		// A closed port produces this authentication message, and nothing is logged.
		awaitDialog("Authentication problem at remote machine. Backup has not completed.");
		assertEquals("0", value("SELECT COUNT(*) FROM backuplog"));
	}

	@Test
	public void restoreFromAnFtpServerThatIsDownChangesNothing() throws Exception {
		// a logged FTP backup on a host of this machine where no server listens
		String host = closedHost();
		// The password is stored encrypted, as target stores it.
		exec("INSERT INTO backuplog (FilePath, FileName, IPAddress, UserName, Password, Location, EmployeeID, BackupDate) VALUES ('/backups', 'BackUp_Full_MR7VE1ST1RG5_20260101_1H0M0S.zip.encrypted', ?, 'pos', ?, 1, '1', NOW())",
				host, EncryptDecrypt.encrypString("secret"));
		target(1, host, "secret");
		exec("UPDATE item SET Name = 'Changed' WHERE ItemID = 'A'");
		restoreFirstEntry();
		awaitDialog("Error in importing setup file");
		// The failed download leaves the changed name in place.
		assertEquals("Changed", value("SELECT Name FROM item WHERE ItemID = 'A'"));
	}

	@Test
	public void restoreScreenMasksTheStoredPassword() throws Exception {
		// an FTP backup, logged as the FTP backup logs it
		exec("INSERT INTO backuplog (FilePath, FileName, IPAddress, UserName, Password, Location, EmployeeID, BackupDate) VALUES ('/backups', 'BackUp_Full_MR7VE1ST1RG5_20260101_1H0M0S.zip.encrypted', ?, 'pos', 'secret', 1, '1', NOW())",
				ftpHost());
		JFrameMenuUtils[] m = new JFrameMenuUtils[1];
		onEdt(() -> m[0] = new JFrameMenuUtils(GraphicsEnvironment.getLocalGraphicsEnvironment().getDefaultScreenDevice()));
		click(m[0], "jButtonUtilsRestore");
		JList<Object> list = field(shown(JFrameRestore.class), "jList1");
		// Renders list row 2 through the screen's own renderer; its label text must show the user
		// name but not the stored password.
		String row = ((JLabel) list.getCellRenderer().getListCellRendererComponent(list, list.getModel().getElementAt(2), 2, false, false)).getText();
		assertTrue(row, row.contains("pos") && !row.contains("secret"));
	}

	@Test
	public void ftpDownloadFindsTheFileInARelativeFolder() throws Exception {
		File local = Files.createTempDirectory("ftp-local").toFile();
		Files.write(new File(ftpRoot, "backups/sample.zip.encrypted").toPath(), "backup bytes".getBytes());
		FTPConnect ftp = new FTPConnect();
		assertTrue(ftp.authenticateUser(ftpHost(), "pos", "secret"));
		// Arguments are the remote file name, the local folder ending in a separator, the local
		// file name and the remote folder given without a leading slash.
		assertTrue(ftp.downloadFile("sample.zip.encrypted", local.getPath() + File.separator, "copy", "backups"));
		assertArrayEquals("backup bytes".getBytes(), Files.readAllBytes(new File(local, "copy").toPath()));
		delete(local);
		local.delete();
	}
}
