package com.obvenia.pos.configuration;

import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import com.obvenia.pos.PosTestSupport;

/**
 * The scheduled backup to a local folder, in a JVM of its own: after RemoteBackupTest's restore
 * tests the scheduler of that JVM no longer runs the job.
 */
public class LocalBackupTest extends PosTestSupport {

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
	public void scheduledBackupWritesIntoTheChosenLocalFolder() throws Exception {
		File folder = Files.createTempDirectory("local-backups").toFile();
		try {
			exec("UPDATE generalsettings SET BackUpLocation = 0, FolderPath = ?, BackUpType = 'N'", folder.getPath());
			String name = RemoteBackupTest.scheduledBackup();
			assertTrue(waitFor(() -> new File(folder, name + ".zip.encrypted").isFile(), 10000));
		} finally {
			RemoteBackupTest.delete(folder);
			folder.delete();
		}
	}
}
