/*
 * Two checks run the program's start and exit paths for real. The first holds an exclusive lock on
 * RingOnRequest.lock in the working folder, starts InstallSetup in a second JVM with the test's
 * class path, and expects that JVM to end within 30 seconds after printing the single-instance
 * message. The second builds a 20 MB pos.log and points user.dir and pos.logs.location at its
 * temporary folder. It runs ZipFile directly and expects exactly one poslogs<digits>.zip holding
 * the log, with the log emptied. Both tests change process-wide or disk state and undo it in
 * finally.
 */
package com.obvenia.pos.configuration;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.io.RandomAccessFile;
import java.nio.channels.FileChannel;
import java.nio.channels.FileLock;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.concurrent.TimeUnit;

import org.junit.Test;

import com.obvenia.pos.PosTestSupport;
import com.obvenia.utilities.Constants;
import com.obvenia.utilities.ZipFile;

/**
 * A second start of the program from the folder of a running one, and the exit hook that zips the
 * log.
 */
public class StartAndExitTest extends PosTestSupport {

	@Test
	public void aSecondStartFromTheSameFolderIsRefused() throws Exception {
		// Created before the try so that finally can delete it even when the lock or the process
		// start fails.
		File output = File.createTempFile("second-start", ".txt");
		// the running program's lock, as its start takes it
		try (FileChannel first = new RandomAccessFile("RingOnRequest.lock", "rw").getChannel(); FileLock held = first.lock()) {
			// stderr is merged into the file, so the message is found on either stream.
			Process second = new ProcessBuilder(new File(System.getProperty("java.home"), "bin/java").getPath(),
					"--add-exports", "java.base/com.sun.crypto.provider=ALL-UNNAMED", "-cp", System.getProperty("java.class.path"),
					InstallSetup.class.getName()).redirectErrorStream(true).redirectOutput(output).start();
			boolean ended = second.waitFor(30, TimeUnit.SECONDS);
			if (!ended) {
				// Waiting after the kill means the child has ended before the lock is released and
				// the files are deleted.
				second.destroyForcibly().waitFor();
			}
			String text = new String(Files.readAllBytes(output.toPath()), StandardCharsets.UTF_8);
			// The output is the failure message, so a failure shows what the second start printed;
			// a run that timed out fails even if the text appeared.
			assertTrue(text, ended && text.contains("Only 1 instance of MyApp can run."));
		} finally {
			output.delete();
			new File("RingOnRequest.lock").delete();
		}
	}

	@Test
	public void theExitHookZipsAFullLogIntoTheLogsFolder() throws Exception {
		File home = Files.createTempDirectory("pos-home").toFile();
		File logs = new File(home, "logs");
		logs.mkdirs();
		try (RandomAccessFile log = new RandomAccessFile(new File(logs, "pos.log"), "rw")) {
			log.setLength(20L << 20); // the hook archives logs of 20 MB or more
		}
		String dir = System.getProperty("user.dir");
		String location = Constants.posConnectionDetails.getProperty("pos.logs.location");
		System.setProperty("user.dir", home.getPath());
		Constants.posConnectionDetails.setProperty("pos.logs.location", logs.getPath());
		try {
			// Called on this thread rather than at JVM exit, so the archive exists when the call
			// returns.
			new ZipFile().run();
			File[] zips = logs.listFiles((d, n) -> n.matches("poslogs\\d+\\.zip"));
			// The home listing is the failure message, so a zip written outside logs/ shows up in
			// it.
			assertTrue(java.util.Arrays.toString(home.list()), zips != null && zips.length == 1);
			try (java.util.zip.ZipFile zip = new java.util.zip.ZipFile(zips[0])) {
				assertNotNull(zip.getEntry("logs/pos.log"));
			}
			assertTrue("the log is emptied", new File(logs, "pos.log").length() == 0);
		} finally {
			// user.dir and the shared properties are put back before the files are deleted, so
			// later tests see the original folders.
			System.setProperty("user.dir", dir);
			Constants.posConnectionDetails.setProperty("pos.logs.location", location);
			// File.delete does not remove a folder that still has files, so logs/ is emptied first
			// and home is cleared after it.
			for (File f : logs.listFiles()) {
				f.delete();
			}
			logs.delete();
			for (File f : home.listFiles()) {
				f.delete();
			}
			home.delete();
		}
	}
}
