package com.obvenia.utilities;

import com.obvenia.importexport.ImportExport;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Enumeration;
import java.util.Properties;
import java.util.Vector;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;
import java.util.zip.ZipOutputStream;

import org.apache.commons.io.FileUtils;
import org.apache.commons.io.IOUtils;

/**
 * Zip archives of the table dumps used by backup, restore, setup files and the master table sync.
 * An archive made for a register also holds a header file (HEADER_FILENAME, a properties file)
 * naming the merchant, venue, store, register and POS it belongs to. Paths may come wrapped in
 * double quotes (as the command line tools need them); the quotes are ignored here.
 */
public class Zip {

	public static final String HEADER_FILENAME = "header.properties";

	private static final String[] HEADER_KEYS = { "MerchantID", "VenueID", "StoreID", "RegisterID", "POSID", "FileType" };

	private String[] headerFileInformation;

	public Zip() {
	}

	/**
	 * @param headerFileInfo merchant, venue, store, register and POS ids and the file type, in
	 *            that order, written to the header file of the archives made
	 */
	public Zip(String[] headerFileInfo) {
		this.headerFileInformation = headerFileInfo;
	}

	private static String unquote(String path) {
		return path == null ? null : path.replace("\"", "");
	}

	/**
	 * Zips the definition and data dump (table.sql, table_data.sql) of each table found in dirPath,
	 * and the header file when header information was given. When zipping fails no archive is left.
	 */
	public void zipFileCreation(String zipFileName, String dirPath, Vector tables) {
		String dir = unquote(dirPath);
		Vector<String> fileNames = new Vector<String>();
		for (Object table : tables) {
			fileNames.add(table + ".sql");
			fileNames.add(table + ImportExport.DATA_EXTENSION + ".sql");
		}
		if (headerFileInformation != null) {
			if (writeHeaderFile(dir + HEADER_FILENAME)) {
				fileNames.add(HEADER_FILENAME);
			}
		}
		zipFiles(unquote(zipFileName), dir, fileNames);
	}

	/** Zips the named files of dirPath (the table dumps of a POS backup or a sync). */
	public void zipFileCreationPOSBackUp(String zipFileName, String dirPath, Vector<String> fileNames) {
		zipFiles(unquote(zipFileName), unquote(dirPath), fileNames);
	}

	private boolean writeHeaderFile(String headerPath) {
		Properties header = new Properties();
		for (int i = 0; i < HEADER_KEYS.length && i < headerFileInformation.length; i++) {
			if (headerFileInformation[i] != null) {
				header.setProperty(HEADER_KEYS[i], headerFileInformation[i]);
			}
		}
		OutputStream out = null;
		try {
			out = new FileOutputStream(headerPath);
			header.store(out, null);
			return true;
		} catch (IOException ex) {
			Constants.logger.error("Unable to write the zip header " + headerPath, ex);
			return false;
		} finally {
			IOUtils.closeQuietly(out);
		}
	}

	private void zipFiles(String zipFileName, String dir, Vector<String> fileNames) {
		ZipOutputStream zipOut = null;
		try {
			zipOut = new ZipOutputStream(new FileOutputStream(zipFileName));
			for (String fileName : fileNames) {
				File file = new File(dir + fileName);
				if (!file.isFile()) {
					Constants.logger.debug("Not zipped, no such file: " + file.getPath());
					continue;
				}
				zipOut.putNextEntry(new ZipEntry(file.getName()));
				InputStream in = new FileInputStream(file);
				try {
					IOUtils.copy(in, zipOut);
				} finally {
					in.close();
				}
				zipOut.closeEntry();
			}
		} catch (IOException ex) {
			Constants.logger.error("Unable to create the zip file " + zipFileName, ex);
			// no partial archive is left, so the caller's next step (encrypting or sending it) fails
			IOUtils.closeQuietly(zipOut);
			zipOut = null;
			new File(zipFileName).delete();
		} finally {
			IOUtils.closeQuietly(zipOut);
		}
	}

	/** Names of the entries of the archive; empty when it cannot be read. */
	public Vector listZipContents(String zipFileName) {
		Vector<String> contents = new Vector<String>();
		ZipFile zipFile = null;
		try {
			zipFile = new ZipFile(unquote(zipFileName));
			Enumeration<? extends ZipEntry> entries = zipFile.entries();
			while (entries.hasMoreElements()) {
				contents.add(entries.nextElement().getName());
			}
		} catch (IOException ex) {
			Constants.logger.error("Unable to read the zip file " + zipFileName, ex);
		} finally {
			IOUtils.closeQuietly(zipFile);
		}
		return contents;
	}

	/** Extracts every entry of the archive under destDir; false when it cannot be read or written. */
	public boolean extractZip(String zipFileName, String destDir) {
		File dest = new File(unquote(destDir));
		ZipFile zipFile = null;
		try {
			zipFile = new ZipFile(unquote(zipFileName));
			Enumeration<? extends ZipEntry> entries = zipFile.entries();
			while (entries.hasMoreElements()) {
				ZipEntry entry = entries.nextElement();
				File target = new File(dest, entry.getName());
				if (!target.getCanonicalFile().toPath().startsWith(dest.getCanonicalFile().toPath())) {
					throw new IOException("Zip entry outside the destination folder: " + entry.getName());
				}
				if (entry.isDirectory()) {
					target.mkdirs();
					continue;
				}
				target.getParentFile().mkdirs();
				InputStream in = zipFile.getInputStream(entry);
				OutputStream out = new FileOutputStream(target);
				try {
					IOUtils.copy(in, out);
				} finally {
					in.close();
					out.close();
				}
			}
			return true;
		} catch (IOException ex) {
			Constants.logger.error("Unable to extract the zip file " + zipFileName, ex);
			return false;
		} finally {
			IOUtils.closeQuietly(zipFile);
		}
	}

	/** Copies a folder and all it holds (the images of a setup file) into another. */
	public void copyDirectory(File source, File destination) throws IOException {
		FileUtils.copyDirectory(new File(unquote(source.getPath())), new File(unquote(destination.getPath())));
	}
}
