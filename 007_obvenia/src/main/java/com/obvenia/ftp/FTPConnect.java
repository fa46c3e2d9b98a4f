/*
 * Wraps an Apache Commons Net FTPClient for one session. authenticateUser creates the client,
 * connects it and logs in, after which the directory, listing, upload and delete methods act on
 * the client's current remote directory. The client is null until authenticateUser runs and again
 * after disconnectUser, so the other methods expect a successful login first. downloadFile logs
 * out and disconnects in its finally block, which ends the session, while putFile leaves the
 * session open. Failures are mostly caught and reported as false or as a log entry.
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
     * Replaced on each authenticateUser call and set to null by disconnectUser.
     */
    FTPClient ftp;
    String strFtpUserName = "";
    /**
     * Holds the last remote location given to downloadFile or putFile.
     */
    String strRemoteLocationInsideDir = "";

    /**
     * A result of true means only that no exception was thrown; the server's reply to the change
     * is not consulted.
     */
    public boolean dirUp() {
        boolean flag = false;
        try {
            // changeToParentDirectory sends CDUP, so this moves up one level.
            ftp.changeToParentDirectory();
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
                Constants.logger.debug("Current Directory: ftp code" + ftp.printWorkingDirectory());
            }
        } catch (Exception e) {
            Constants.logger.error("Exception in printWorkDir ftp code", e);
        }
    }

    /**
     * Empties the current remote directory recursively. Files are deleted. A directory is first
     * removed directly, which works only if it is empty; otherwise the client enters it, empties
     * it, moves back up and removes it again. Failed single deletes do not change the result. The
     * result is false only on an exception, and then the cdup is skipped, so the client stays
     * inside the subdirectory.
     */
    public boolean deleteContent() {
        try {
            FTPFile[] files = ftp.listFiles();
            for (int i = 0; i <= files.length - 1; i++) {
                if (files[i].isDirectory()) {
                    if (!ftp.removeDirectory(files[i].getName())) {
                        ftp.changeWorkingDirectory(files[i].getName());
                        if (deleteContent()) {
                            ftp.cdup();
                        }
                        ftp.removeDirectory(files[i].getName());
                    }
                } else {
                    ftp.deleteFile(files[i].getName());
                }
            }
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * After this call the field is null, so a new authenticateUser is needed before any other
     * method.
     */
    public boolean disconnectUser() {
        try {
            ftp.disconnect();
            ftp = null;
            return true;
        } catch (Exception e) {
            Constants.logger.error("Exception in disconnectUser : ", e);
            return false;
        }
    }

    /**
     * The user name is recorded before connecting, even when the login then fails.
     */
    public boolean authenticateUser(String hostname, String uname, String pword) {
        boolean flag = false;
        strFtpUserName = uname;
        try {
            ftp = new FTPClient();
            ftp.connect(hostname);
            // A failed login, a reply containing "incorrect", or an exception gives false.
            boolean loggedIn = ftp.login(uname, pword);
            Constants.logger.debug("Reply String : " + ftp.getReplyString());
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
     * Prints one line per entry to standard output: a type letter, then three groups (user, group,
     * world), each starting with "-" and followed by r, w and x or a dash. Example: a file with
     * owner read-write and read for the others prints "--rw--r---r--". The size is printed only
     * for plain files, and the date is printed as an unpadded year-month-day.
     */
    public void listDirFiles(String dir) {
        String access_rights = "";
        try {
            if (dir.length() != 0) {
                ftp.cwd(dir);
            }
            FTPFile[] files = ftp.listFiles();

            for (int i = 0; i <= files.length - 1; i++) {
                if (files[i].getType() == FTPFile.DIRECTORY_TYPE) {
                    access_rights = "d";
                } else if (files[i].getType() == FTPFile.FILE_TYPE) {
                    access_rights = "-";
                } else if (files[i].getType() == FTPFile.SYMBOLIC_LINK_TYPE) {
                    access_rights = "l";
                } else {
                    access_rights = "?";
                }
                for (int m = 0; m <= 2; m++) {
                    access_rights += "-";
                    for (int n = 0; n <= 2; n++) {
                        if (files[i].hasPermission(m, n)) {
                            if (n == 0) {
                                access_rights += "r";
                            } else if (n == 1) {
                                access_rights += "w";
                            } else if (n == 2) {
                                access_rights += "x";
                            }
                        } else {
                            access_rights += "-";
                        }
                    }
                }
                System.out.print(access_rights + "\t");
                System.out.print(files[i].getName() + "\t");
                if (files[i].getType() == FTPFile.FILE_TYPE) {
                    System.out.print(files[i].getSize());
                } else {
                    System.out.print("\t");
                }
                Calendar cFiles = files[i].getTimestamp();
                // Calendar.MONTH is zero-based, so one is added before printing.
                System.out.print("\t" + cFiles.get(Calendar.YEAR) + "-" + (cFiles.get(Calendar.MONTH) + 1) + "-" + cFiles.get(Calendar.DAY_OF_MONTH) + "\t");
                System.out.print("\n");
            }
        } catch (Exception e) {
            Constants.logger.error("Exception in listmyFiles: ", e);
        }
    }

    /**
     * An empty dir lists the current directory; only the names go to the debug log.
     */
    public void showFiles(String dir) {
        try {
            if (dir.length() != 0) {
                ftp.cwd(dir);
            }
            String[] myfiles = ftp.listNames();
            for (int i = 0; i <= myfiles.length - 1; i++) {
                Constants.logger.debug(myfiles[i].toString());
            }
        } catch (Exception e) {
            Constants.logger.error("Exception in listFiles : ", e);
        }
    }

    /**
     * The name is resolved against the current remote directory; a refusal by the server or an
     * exception gives false.
     */
    public boolean makeDirectory(String dirname) {
        try {
            return ftp.makeDirectory(dirname);
        } catch (Exception e) {
            Constants.logger.error("Exception in make Directory: ", e);
            return false;
        }
    }

    /**
     * remote_filename is the name fetched on the server; remote_filename1 is appended directly to
     * local_path, so local_path must end with a separator. An empty strRemoteCompPath still calls
     * changeDirectory with "", and the result of that change is not required to succeed.
     */
    public boolean downloadFile(String remote_filename, String local_path, String remote_filename1, String strRemoteCompPath) {
        FileOutputStream fos = null;
        boolean Flag_retrieve = false;
        try {
            int iFtpPathChecker = strRemoteCompPath.lastIndexOf(strFtpUserName);
            int iFtpUserNameLength = strFtpUserName.length();
            int iFtpLength = strRemoteCompPath.indexOf("/");
            strRemoteLocationInsideDir = strRemoteCompPath;
            // Both branches change directory the same way and differ only in the message they
            // print.
            if (strRemoteLocationInsideDir.equalsIgnoreCase("")) {
                boolean b = changeDirectory(strRemoteLocationInsideDir);
                System.out.println("Path Only Default Dir");
            } else {
                boolean b = changeDirectory(strRemoteLocationInsideDir);
                System.out.println("Change  Directory:" + b);
                System.out.println("Path NOT Only Default Dir");
            }
            Constants.logger.debug("Selecting active or passive mode");
            selectActiveOrPassiveMode();
            Constants.logger.debug("mode has been selected");
            // Binary type keeps the bytes unchanged; the default ASCII type can rewrite line
            // endings.
            ftp.setFileType(FTPClient.BINARY_FILE_TYPE);
            // The local file is created or emptied before the transfer, so a failed retrieval
            // still leaves the file behind.
            fos = new FileOutputStream(local_path + remote_filename1);
            // Example: "/data/" becomes "/data", and the file is retrieved as "/data/a.txt". An
            // empty or relative path uses the bare name in the directory changed to above.
            strRemoteLocationInsideDir = getFTPPath(strRemoteLocationInsideDir);
            String strRemoteFile = strRemoteLocationInsideDir.startsWith("/") ? strRemoteLocationInsideDir + "/" + remote_filename : remote_filename;
            Flag_retrieve = ftp.retrieveFile(strRemoteFile, fos);
        } catch (Exception e) {
            Flag_retrieve = false;
            Constants.logger.error("Exception in getFile: ", e);
        } finally {
            // Logout and disconnect end the session, but the field is not cleared; errors while
            // closing are swallowed.
            try {
                if (fos != null) {
                    fos.close();
                }
                ftp.logout();
                ftp.disconnect();
            } catch (Exception excp) {
            }
        }
        return Flag_retrieve;
    }

    /**
     * Returns null or blank input unchanged; otherwise every trailing slash is stripped, so "a//"
     * becomes "a" and "/" becomes "".
     */
    private static String getFTPPath(String path) {
        if (null != path && path.trim().length() != 0) {
            // strip trailing slashes
            while (path.length() > 0 && path.lastIndexOf("/") == (path.length() - 1)) {
                path = path.substring(0, path.length() - 1);
            }
            System.out.println(path);
        } else {
            return path;
        }
        return path;
    }

    /**
     * Passive mode is chosen when "passivemode" is "true", and also when neither property is
     * "true". Active mode is chosen only when "activemode" is "true" and "passivemode" is not.
     */
    private void selectActiveOrPassiveMode() {
        String passivemode = Constants.posConnectionDetails.getProperty("passivemode");
        String activemode = Constants.posConnectionDetails.getProperty("activemode");
        if (passivemode != null && !passivemode.isEmpty() && passivemode.equals("true")) {
            ftp.enterLocalPassiveMode();
            Constants.logger.info("FTP is running in passive mode");

        } else if (activemode != null && !activemode.isEmpty() && activemode.equals("true")) {
            ftp.enterLocalActiveMode();
            Constants.logger.info("FTP is running in active mode");
        } else {
            ftp.enterLocalPassiveMode();
            Constants.logger.info("FTP is running in passive mode");
        }
    }

    /**
     * A failed change to a non-empty location returns false before the local file is opened. Only
     * the local stream is closed afterwards; the FTP session stays connected.
     */
    public boolean putFile(String fileLocation, String filename, String strRemoteLocation) {
        boolean Flg_putfile = false;
        strRemoteLocation = getFTPPath(strRemoteLocation);
        int iFtpPathChecker = strRemoteLocation.lastIndexOf(strFtpUserName);
        int iFtpUserNameLength = strFtpUserName.length();
        int iFtpLength = strRemoteLocation.indexOf("/");
        strRemoteLocationInsideDir = strRemoteLocation;

        // storeFile uses the bare name, so the file lands in the changed-to directory, or the
        // current one when no location is given.
        if (!strRemoteLocation.equalsIgnoreCase("")) {
            boolean b = changeDirectory(strRemoteLocation);
            if (!b) {
                return false;
            }
        }
        String srcFileLocationWithName = fileLocation + filename;
        FileInputStream fin = null;
        try {
            srcFileLocationWithName = fileLocation + filename;
            fin = new FileInputStream(srcFileLocationWithName);
            Constants.logger.info("ftp File " + filename);
            Constants.logger.info("File To be Transfered from Location:" + srcFileLocationWithName);
            int i = 0;
            int ii = 1;
            int a = 0;
            int aa = 2;
            int s = 10;
            int t = 3;

            // 2 is the binary file type
            this.ftp.setFileType(aa);
            Constants.logger.debug("Selecting active or passive mode");
            selectActiveOrPassiveMode();
            Constants.logger.debug("mode has been selected");
            // Returns false when the server refuses the upload, without throwing an exception.
            Flg_putfile = this.ftp.storeFile(filename, fin);
        } catch (Exception e) {
            e.printStackTrace();
            Constants.logger.error("Exception in putFile : ", e);
            Flg_putfile = false;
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
        return Flg_putfile;
    }

    /**
     * The path may be relative to the current directory or absolute; a refusal by the server or an
     * exception gives false.
     */
    public boolean changeDirectory(String dirName) {
        try {
            return ftp.changeWorkingDirectory(dirName);
        } catch (Exception e) {
            Constants.logger.error("Exception in changeDirectory : ", e);
            return false;
        }
    }

    /**
     * When mode is true, the name is removed as a directory; when it is false, the name is deleted
     * as a file.
     */
    public boolean removeFile_Directory(String fdname, boolean mode) {
        try {
            if (mode) {
                return ftp.removeDirectory(fdname);
            } else {
                return ftp.deleteFile(fdname);
            }
        } catch (Exception e) {
            Constants.logger.error("Exception in removeFile_Directory: ", e);
            return false;
        }
    }

    /**
     * This method has no catch, so calling it before authenticateUser throws NullPointerException.
     * The next transfer resets the mode through selectActiveOrPassiveMode.
     */
    public void makePassiveMode() {
        ftp.enterLocalPassiveMode();
    }
}
