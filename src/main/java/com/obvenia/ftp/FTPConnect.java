/*
 * Wraps one Apache Commons Net FTPClient, which authenticateUser creates and connects and the
 * other methods then drive. Most methods catch exceptions, log them through Constants.logger, and
 * report failure as false or as a silent return. Both transfers change into a remote directory,
 * pick passive or active mode from Constants.posConnectionDetails, set binary type, and then
 * stream. downloadFile logs out and disconnects when it finishes, so authenticateUser must run
 * again before more remote calls, while putFile keeps the session open.
 */
package com.obvenia.ftp;

import com.obvenia.utilities.Constants;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Calendar;

import org.apache.commons.net.ftp.FTPClient;
import org.apache.commons.net.ftp.FTPFile;

public class FTPConnect {
	/**
	 * Replaced by each authenticateUser call and set to null by disconnectUser, so remote calls
	 * made after that throw a NullPointerException, which most methods catch and log.
	 */
	FTPClient ftp;
	/**
	 * Empty until authenticateUser stores the login name here.
	 */
	String strFtpUserName = "";
	String strRemoteLocationInsideDir = "";

	public boolean dirUp() {
		boolean flag = false;
		try {

			// Sends CDUP once, so the working directory moves up one level when the server
			// accepts it.
			ftp.changeToParentDirectory();
			// The flag only shows that no exception was thrown; the server's accept or refuse
			// result from changeToParentDirectory is not checked.
			flag = true;
		} catch (Exception e) {
			flag = false;
			Constants.logger.error("FTPConnect dirUp ", e);
		}
		return flag;
	}

	public void printWorkDir() {
		try {
			if (ftp != null) {
				Constants.logger.debug("Current Directory: ftp code"
						+ ftp.printWorkingDirectory());

			}
		} catch (Exception e) {
			Constants.logger.error("Exception in printWorkDir ftp code", e);
		}

	}

	/**
	 * Empties the current working directory recursively. For example, a subdirectory a holding
	 * file x cannot be removed at first, so the method enters a, deletes x, goes up and removes a.
	 * The first exception returns false and can leave the working directory inside a nested
	 * folder.
	 */
	public boolean deleteContent() {
		try {

			FTPFile[] files = ftp.listFiles();

			for (int i = 0; i <= files.length - 1; i++) {
				if (files[i].isDirectory()) {

					// Trying removal first means an empty subdirectory costs one command and needs
					// no descent.
					if (!ftp.removeDirectory(files[i].getName())) {

						ftp.changeWorkingDirectory(files[i].getName());

						// This goes back to the parent whether or not the nested pass finished
						// without an exception.
						deleteContent();
						ftp.cdup();
						ftp.removeDirectory(files[i].getName());
					}
				} else {

					ftp.deleteFile(files[i].getName());

				}
			}

		} catch (Exception e) {
			return false;
		}

		return true;
	}

	public boolean disconnectUser() {
		try {
			ftp.disconnect();
			// If disconnect throws, this line is skipped and the old client is kept.
			ftp = null;
			return true;

		} catch (Exception e) {
			Constants.logger.error("Exception in disconnectUser : ", e);
			return false;
		}
	}

	public boolean authenticateUser(String hostname, String uname, String pword) {
		boolean flag = false;

		strFtpUserName = uname;
		try {
			ftp = new FTPClient();
			// The host may be given as "host" or "host:port" (port 21 by default), as for SFTP.
			int colon = hostname.lastIndexOf(':');
			// colon > 0 splits "host:2121" into host "host" and port 2121. A non-numeric port
			// throws NumberFormatException, which the catch turns into false.
			ftp.connect(colon > 0 ? hostname.substring(0, colon) : hostname, colon > 0 ? Integer.parseInt(hostname.substring(colon + 1)) : FTPClient.DEFAULT_PORT);
			boolean loggedIn = ftp.login(uname, pword);
			Constants.logger.debug("Reply String : " + ftp.getReplyString());
			// Success needs the login accepted and a reply text not containing "incorrect".
			if (!loggedIn || ftp.getReplyString().contains("incorrect")) {
				flag = false;
			} else {
				flag = true;

			}

		} catch (Exception excp) {
			flag = false;
		}
		return flag;

	}

	/**
	 * Prints one line per entry to standard output: a type letter, then "-" plus three r/w/x slots
	 * for each of the user, group and world groups. A directory open to all therefore shows as
	 * "d-rwx-rwx-rwx".
	 */
	public void listDirFiles(String dir) {
		String access_rights = "";

		try {
			// An empty dir lists the current directory; a null dir throws and is only logged.
			if (dir.length() != 0) {
				ftp.cwd(dir);
			}

			FTPFile[] files = ftp.listFiles();
			for (int i = 0; i <= files.length - 1; i++) {
				if (files[i].getType() == FTPFile.DIRECTORY_TYPE)
					access_rights = "d";
				else if (files[i].getType() == FTPFile.FILE_TYPE)
					access_rights = "-";
				else
					access_rights = files[i].isSymbolicLink() ? "l" : "?";
				// m is the access group and n the permission, matching FTPFile's 0..2 constants
				// for both.
				for (int m = 0; m <= 2; m++) {
					access_rights = access_rights + "-";
					for (int n = 0; n <= 2; n++) {
						if (files[i].hasPermission(m, n)) {
							if (n == FTPFile.READ_PERMISSION)
								access_rights = access_rights + "r";
							else if (n == FTPFile.WRITE_PERMISSION)
								access_rights = access_rights + "w";
							else if (n == FTPFile.EXECUTE_PERMISSION)
								access_rights = access_rights + "x";
						} else
							access_rights = access_rights + "-";

					}
				}
				System.out.print(access_rights + "\t");
				System.out.print(files[i].getName() + "\t");
				// Only plain files print a size; other entries get a tab in its place so the
				// columns stay aligned.
				if (files[i].getType() == FTPFile.FILE_TYPE)
					System.out.print(files[i].getSize());
				else
					System.out.print("\t");
				// construct date format for files

				Calendar cFiles = files[i].getTimestamp();
				// Calendar.MONTH is zero-based, hence the +1. Month and day are not zero-padded,
				// and a null timestamp throws here, which ends the whole listing.
				System.out.print("\t" + cFiles.get(Calendar.YEAR) + "-"
						+ (cFiles.get(Calendar.MONTH) + 1) + "-"
						+ cFiles.get(Calendar.DAY_OF_MONTH) + "\t");
				System.out.print("\n");
			}
		} catch (Exception e) {
			Constants.logger.error("Exception in listmyFiles: ", e);
		}

	}

	public void showFiles(String dir) {
		try {
			if (dir.length() != 0) {
				ftp.cwd(dir);
			}

			// A null result would throw in the loop below and be logged by the catch.
			String[] myfiles = ftp.listNames();
			for (int i = 0; i <= myfiles.length - 1; i++) {
				Constants.logger.debug(myfiles[i].toString());
			}
		} catch (Exception e) {
			Constants.logger.error("Exception in listFiles : ", e);
		}
	}

	public boolean makeDirectory(String dirname) {
		try {
			return ftp.makeDirectory(dirname);
		} catch (Exception e) {
			Constants.logger.error("Exception in make Directory: ", e);
			return false;
		}

	}

	/**
	 * The local file is local_path + local_filename with no separator added, so local_path must
	 * end with one. The local name may differ from the remote name.
	 */
	public boolean downloadFile(String remote_filename, String local_path,
			String local_filename, String strRemoteCompPath) {
		boolean retrieved = false;
		FileOutputStream fos = null;

		try {

			int filePos = strRemoteCompPath.lastIndexOf(strFtpUserName);
			int usLen = strFtpUserName.length();
			int bkSlsh = strRemoteCompPath.indexOf("/");

			strRemoteLocationInsideDir = strRemoteCompPath;

			// Both branches change directory, but only a failure with a non-empty path aborts the
			// download.
			if (strRemoteLocationInsideDir.equalsIgnoreCase("")) {
				// only default directory
				boolean b = changeDirectory(strRemoteLocationInsideDir);
				System.out.println("Path Only Default Dir");
			} else {
				boolean b = changeDirectory(strRemoteLocationInsideDir);
				System.out.println("Change  Directory:" + b);
				System.out.println("Path NOT Only Default Dir");
				if (!b) {
					throw new IOException("Cannot change to remote directory: " + strRemoteLocationInsideDir);
				}
			}

			Constants.logger.debug("Selecting active or passive mode");
			// The mode applies to data connections opened later, so it must be set before
			// retrieveFile.
			selectActiveOrPassiveMode();
			Constants.logger.debug("mode has been selected");

			// The local file is opened only after the directory change succeeds, so a bad remote
			// path leaves no empty local file behind.
			fos = new FileOutputStream(local_path + local_filename);
			// Binary type stops line-ending conversion from changing the bytes.
			this.ftp.setFileType(ftp.BINARY_FILE_TYPE);
			strRemoteLocationInsideDir = getFTPPath(strRemoteLocationInsideDir);
			retrieved = ftp.retrieveFile(remote_filename, fos);

		} catch (Exception e) {
			retrieved = false;
			Constants.logger.error("Exception in getFile: ", e);
		} finally {
			// Runs on success as well, ending the session after every download; errors here are
			// swallowed so the return value reflects only the retrieve.
			try {
				if (fos != null) {
					fos.close();
				}
				ftp.logout();
				ftp.disconnect();

			} catch (Exception e) {
			}

		}
		return retrieved;
	}

	/**
	 * Strips trailing slashes, so "in/out//" becomes "in/out" and "/" becomes "". A null or blank
	 * path is returned as it is.
	 */
	private static String getFTPPath(String path) {
		if (null != path && path.trim().length() != 0) {
			while (path.length() > 0
					&& path.lastIndexOf("/") == path.length() - 1) {
				path = path.substring(0, path.length() - 1);
			}
			System.out.println(path);
		}
		return path;
	}

	/**
	 * Passive is used when passivemode is "true" (this wins even if activemode is also "true") and
	 * when neither key is "true". The match is exact and case-sensitive, so "TRUE" is ignored.
	 */
	private void selectActiveOrPassiveMode() {
		String passivemode = Constants.posConnectionDetails
				.getProperty("passivemode");
		String activemode = Constants.posConnectionDetails
				.getProperty("activemode");

		if (passivemode != null && !passivemode.isEmpty()
				&& passivemode.equals("true")) {
			ftp.enterLocalPassiveMode();
			Constants.logger.info("FTP is running in passive mode");
		} else if (activemode != null && !activemode.isEmpty()
				&& activemode.equals("true")) {
			ftp.enterLocalActiveMode();
			Constants.logger.info("FTP is running in active mode");
		} else {
			ftp.enterLocalPassiveMode();
			Constants.logger.info("FTP is running in passive mode");
		}
	}

	/**
	 * strRemoteLocation must be non-null, because the call below returns null unchanged and the
	 * later lastIndexOf call sits outside the try. The file is stored remotely under its local
	 * name, and the session stays connected afterwards.
	 */
	public boolean putFile(String fileLocation, String filename,
			String strRemoteLocation) {
		boolean stored = false;
		FileInputStream fin = null;
		strRemoteLocation = getFTPPath(strRemoteLocation);

		int filePos = strRemoteLocation.lastIndexOf(strFtpUserName);
		int usLen = strFtpUserName.length();
		int bkSlsh = strRemoteLocation.indexOf("/");

		strRemoteLocationInsideDir = strRemoteLocation;

		if (strRemoteLocation.equalsIgnoreCase("")) {
			// only default directory
		} else {
			// Returning here happens before any local file is opened.
			if (!changeDirectory(strRemoteLocation)) { // Change Directory
				Constants.logger.error("Cannot change to remote directory: " + strRemoteLocation);
				return false;
			}
		}

		String srcFileLocationWithName = fileLocation + filename;
		try {
			srcFileLocationWithName = fileLocation + filename;
			fin = new FileInputStream(srcFileLocationWithName);

			Constants.logger.info("ftp File " + filename);
			Constants.logger.info("File To be Transfered from Location:"+srcFileLocationWithName);
			this.ftp.setFileType(ftp.BINARY_FILE_TYPE);

			Constants.logger.debug("Selecting active or passive mode");
			selectActiveOrPassiveMode();
			Constants.logger.debug("mode has been selected");
			// A false result means the server refused or aborted the store; no exception is thrown
			// in that case.
			stored = ftp.storeFile(filename, fin);
		}

		catch (Exception e) {
			e.printStackTrace();
			Constants.logger.error("Exception in putFile : ", e);
			stored = false;
		} finally {
			try {
				if (fin != null) {
					fin.close();
				}

			} catch (IOException excp) {
				excp.printStackTrace();
				Constants.logger.error("Exception in putFile : ", excp);
			}
		}
		return stored;
	}

	public boolean changeDirectory(String dirName) {
		try {
			return ftp.changeWorkingDirectory(dirName);

		} catch (Exception e) {
			Constants.logger.error("Exception in changeDirectory : ", e);
			return false;
		}
	}

	/**
	 * mode true sends a single directory removal, which does not recurse the way deleteContent
	 * does; false deletes a file.
	 */
	public boolean removeFile_Directory(String fdname, boolean mode) {

		try {
			if (mode)
				return ftp.removeDirectory(fdname);
			else
				return ftp.deleteFile(fdname);

		} catch (Exception e) {
			Constants.logger.error("Exception in removeFile_Directory: ", e);
		}
		return false;
	}

	public void makePassiveMode() {
		// Not wrapped in a try, so it throws if no client exists. The next transfer also overrides
		// this choice through selectActiveOrPassiveMode.
		ftp.enterLocalPassiveMode();
	}

}
