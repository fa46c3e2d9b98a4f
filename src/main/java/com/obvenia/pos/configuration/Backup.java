/*
 * Backs up the store's data: it reads the backup settings from Store, has ImportExport export the
 * data under a name built from merchant, venue, store, register, date and time, then leaves the
 * file in a local folder or sends it by FTP, by SFTP or to Dropbox, and records the result in the
 * backup log. The location code from the settings picks the route: 1 is FTP, 2 is SFTP, 3 is
 * Dropbox and any other value is a local folder. performBackup and performBackupWithProgressBar
 * follow the same flow, and the second also drives ProgressDisplay and ends it on its exit paths.
 * Dropbox has a token-pair upload and a second one that reads a stored access token and picks a
 * single or chunked upload by file size. uploadPOSSQLDumpToFTP zips a mysqldump of the database
 * and sends it by FTP, using settings from Constants.posConnectionDetails. The three backup entry
 * points are static synchronized, so they share the class lock and never run at the same time.
 */
package com.obvenia.pos.configuration;

import com.dropbox.client2.DropboxAPI;
import com.dropbox.client2.exception.DropboxServerException;
import com.dropbox.client2.session.AccessTokenPair;
import com.dropbox.client2.session.AppKeyPair;
import com.dropbox.client2.session.RequestTokenPair;
import com.dropbox.client2.session.Session;
import com.dropbox.client2.session.WebAuthSession;
import com.dropbox.core.DbxAuthInfo;
import com.dropbox.core.DbxException;
import com.dropbox.core.DbxRequestConfig;
import com.dropbox.core.NetworkIOException;
import com.dropbox.core.RetryException;
import com.dropbox.core.json.JsonReadException;
import com.dropbox.core.v2.DbxClientV2;
import com.dropbox.core.v2.files.CommitInfo;
import com.dropbox.core.v2.files.FileMetadata;
import com.dropbox.core.v2.files.UploadErrorException;
import com.dropbox.core.v2.files.UploadSessionCursor;
import com.dropbox.core.v2.files.UploadSessionFinishErrorException;
import com.dropbox.core.v2.files.UploadSessionLookupErrorException;
import com.dropbox.core.v2.files.WriteMode;
import com.jcraft.jsch.ChannelSftp;
import com.obvenia.communication.BulkDBOperations;
import com.obvenia.ftp.FTPConnect;
import com.obvenia.ftp.SFTPConnect;
import com.obvenia.importexport.ImportExport;
import com.obvenia.pos.databasehandler.BackupLogTableHandler;
import com.obvenia.pos.databasehandler.BulkDBOperationsTableHandler;
import com.obvenia.pos.databasehandler.CustomerTableHandler;
import com.obvenia.pos.databasehandler.DatabaseHandler;
import com.obvenia.pos.usermanagement.User;
import com.obvenia.pos.usermanagement.UserManagement;
import com.obvenia.utilities.Constants;
import com.obvenia.utilities.EncryptDecrypt;
import com.obvenia.utilities.JFrameParent;
import com.obvenia.utilities.Miscellaneous;

import java.awt.Desktop;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.Properties;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import javax.swing.JCheckBox;
import javax.swing.JFrame;
import javax.swing.JOptionPane;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class Backup {

	/**
	 * Shared by every method here except the Dropbox helpers and fetchDropboxToken, which log
	 * through Constants.logger.
	 */
	private static final Logger _logger=LoggerFactory.getLogger(Backup.class);

	public static Logger getLogger()
	{
		return _logger;
	}

	/**
	 * When true, both backup methods skip the empty-folder check, and also the path-exists check
	 * for location 0.
	 */
	private static boolean dontShow = false;
	/**
	 * 8 << 20 = 8 × 1,048,576 = 8,388,608 bytes sent per start, append or full-size finish request
	 * in chunkedUploadFile.
	 */
	private static final long CHUNKED_UPLOAD_CHUNK_SIZE = 8L << 20; // 8MiB
	/**
	 * Upper bound on passes through the chunked upload loop, counting the first one. Retries
	 * resume from the offset recorded in "uploaded".
	 */
	private static final int CHUNKED_UPLOAD_MAX_ATTEMPTS = 5;

	/**
	 * Runs one backup with no progress display. The location code decides where the export is
	 * written and where it is sent. Failures caught at the bottom are only logged, so the caller
	 * learns nothing from a return value.
	 */
	public static synchronized void performBackup(JFrame backupFrame) {
		try {
			// determine latest frame
			if (backupFrame == null) {
				// Picks the top frame as the dialog parent: the secondary popup first, then the
				// popup, then the current frame. If all three are null, backupFrame stays null and
				// every dialog guarded by "backupFrame != null" is skipped.
				if (JFrameParent.secPopupFrame != null)
					backupFrame = JFrameParent.secPopupFrame;
				else if (JFrameParent.popupFrame != null)
					backupFrame = JFrameParent.popupFrame;
				else
					backupFrame = JFrameParent.currentFrame;
			}
			JCheckBox chkSelectiveBackUp = null;
			ArrayList infoList = null;
			String infoRow[] = null;
			CustomerTableHandler handler = CustomerTableHandler.getInstance();
			// Only the first row is used. Its element 5 becomes the second argument of
			// setSetupData. An empty list makes get(0) throw, and the outer catch logs that.
			infoList = handler.displayInfo();
			infoRow = (String[]) infoList.get(0);
			UserManagement userMngt = UserManagement.getInstance();
			getLogger().debug("User Mgnt values");
			getLogger().debug("POS Id = {}", UserManagement.getPosID());
			getLogger().debug("RegisterId = {}", userMngt.getRegisterID());
			getLogger().debug("StoreId = {}", UserManagement.getStoreId());
			getLogger().debug(infoRow[5]);
			// This user's employee ID is written into every backup log entry below.
			User _user = (User) userMngt.getFactory().getInstance("User",
					userMngt.getCurrentUser());

			Calendar cal = new GregorianCalendar();
			int hour24 = cal.get(Calendar.HOUR_OF_DAY);
			int min = cal.get(Calendar.MINUTE);
			int sec = cal.get(Calendar.SECOND);
			ImportExport ie = new ImportExport();
			// Fields are not zero-padded: 9:05:07 gives "9H5M7S" and 14:30:00 gives "14H30M0S".
			String strTime = hour24 + "H" + min + "M" + sec + "S";
			Store store = new Store();
			String venueId = store.getVenueIdByStoreId(String.valueOf(UserManagement.getStoreId()));
			// Example: merchant 12, venue 3, store 4 and register 5 give "_MR12VE3ST4RG5_", which
			// sits between the backup prefix and the date.
			String MerStReg = "_MR" + userMngt.getMerchantID() + "VE"+venueId+"ST" + UserManagement.getStoreId() + "RG"
					+ userMngt.getRegisterID() + "_";

			DatabaseHandler dbHandler = DatabaseHandler.getInstance();
			Miscellaneous msc = Miscellaneous.getInstance();
			boolean bFilePathwithOutName = true;
			Store stObject = new Store();
			// Called before the getters below, which all read from this same Store object.
			stObject.getBackUpSetting();
			// 1 sends by FTP, 2 by SFTP and 3 to Dropbox. 0 and any other value take the final
			// local-folder branch, and only 0 also gets the path-exists check.
			int _FileLocation = stObject.getLocation();
			// The name uses "Y" (any case) for a selective backup and anything else for a full
			// one. The export call only tests for "N" (SAMPLE), and every other value exports
			// SELECTIVE.
			String lBackup_Type = stObject.getBackUpType();

			getLogger().debug("Hello:Location:" + _FileLocation);
			String ip = stObject.getIpAddress();
			getLogger().debug("Hello:ip:" + ip);
			String us = stObject.getUserName();
			getLogger().debug("Hello:us:" + us);
			// Held in stored form. The FTP and SFTP branches decrypt it with EncryptDecrypt before
			// logging in.
			String pwd = stObject.getPassWord();
			getLogger().debug("Hello:pwd:****");
			// The same setting also fills folderPath below. strFtpLocation is the remote folder
			// for SFTP and the backup log, while folderPath is the FTP target and the local export
			// folder.
			String strFtpLocation = stObject.getFolderPath();
			getLogger().debug("&&&&&&&&&&&&&&" + strFtpLocation);

			String folderPath = stObject.getFolderPath();
			// An empty folder path stops the backup with only a debug log, for locations below 3,
			// unless dontShow is set. Dropbox uses a fixed folder under user.dir.
			if (folderPath.equals("") && _FileLocation < 3 && !dontShow) {
				 getLogger().debug("No setting done in table");
				return;
			} else
				 getLogger().debug(
						"settings done in table" + folderPath);

			String strFileLocation = "";

			// Get local date....................
			String DATE_FORMAT = "yyyyMMdd";
			SimpleDateFormat sdf = new SimpleDateFormat(DATE_FORMAT);
			Calendar c1 = Calendar.getInstance();
			// A date such as the one for the current day becomes eight digits, year then month
			// then day, and these follow the register part in the file name.
			String ss = sdf.format(c1.getTime());

			File fCheckPath = new File(folderPath);
			getLogger().debug(
					"Check for Path:----------------------------------::---------"
							+ strFileLocation);
			// Only location 0 writes straight into folderPath, so only it checks that the folder
			// exists before exporting.
			if (_FileLocation == 0 && !dontShow) {
				if(!fCheckPath.exists())
				{
					if (backupFrame != null) {
						// Lowered so the modal message is not kept behind an always-on-top frame,
						// then set back on top after the user closes it.
						backupFrame.setAlwaysOnTop(false);

						JOptionPane.showMessageDialog(backupFrame,
								"This is Not A Valid Path.");
						backupFrame.setAlwaysOnTop(true);
					}

					return;
				}

			}

				// Example: "BackUp_Full_MR12VE3ST4RG5_" followed by the date, "_" and "9H5M7S".
				// There is no extension here. The upload branches append ".zip.encrypted" to reach
				// the file that the export produced.
				String strFileName ="BackUp_Full"+ MerStReg + ss + "_" + strTime;
				if(lBackup_Type!=null && lBackup_Type.trim().length()>0 && lBackup_Type.equalsIgnoreCase("Y"))
				{
					strFileName = "BackUp_Selective"+ MerStReg + ss + "_" + strTime;
				}
				// for removing space from the string
				if (strFileName.equals(" "))
					strFileName.replace(" ", "_");

				// Database address, name, user and password for ImportExport.initParams. They are
				// read here once and shared by all four location branches.
				String strDBAddress = "";
				strDBAddress = msc.getServerAddress();
				String strDBName = dbHandler.getDBName();
				String strDBUser = dbHandler.getDBUserName();
				String strDBPwd = dbHandler.getDBPassWord();
				User user = (User) userMngt.getFactory().getInstance("User",
						userMngt.getCurrentUser());
				// FTPConnect Class For Remote Machine Connection
				FTPConnect ftpObject = new FTPConnect();
				// Class to initiate the connection using SFTP
				SFTPConnect sftpObject = new SFTPConnect();
				boolean bFtp = false;
				// Condition For Remote Machine
				if (_FileLocation == 1) /* Checking For Remote Machine */{
					// The export is first written to the BackUp folder under the application
					// directory and only then copied out. folderPath is kept for putFile.
					strFileLocation = folderPath;
					getLogger().debug("Remote Machine BackUp Auguest03");
					strFileLocation = getSecuredUserDirectory()+File.separator+"BackUp"+File.separator;
					new File(strFileLocation).mkdirs();
					// If initParams returns false, this branch ends without a dialog or a log
					// entry.
					boolean bInit = ie.initParams(strDBAddress, strDBName,
							strDBUser, strDBPwd, user.getMerchantID(), null,
							false);
					if (bInit) {
						ie
								.setSetupData(user.getMerchantID(),
										infoRow[5], Integer
												.toString(UserManagement.getStoreId()),
										userMngt.getRegisterID(),
										UserManagement.getPosID(), null, userMngt
												.getCurrentUser(),
										ImportExport.BACKUP);

						getLogger().debug(" to Backup at remote mc.fLoc.... {}",
								strFileLocation);
						getLogger().debug(" to Backup at remote mc.Fname.... {}",
								strFileName);
						boolean bExport = false;
						// A null backup type throws here, and the outer catch logs the failed
						// backup.
						if (lBackup_Type.equalsIgnoreCase("N")) {
							bExport = ie.exportData(ImportExport.SAMPLE,
									strFileLocation, strFileName);
						} else {
							bExport = ie.exportData(ImportExport.SELECTIVE,
									strFileLocation, strFileName);
						}

						BackupLogTableHandler bckuptbh = new BackupLogTableHandler();

						if (bExport == true) {
							String decryptedPassword=EncryptDecrypt.decrypString(pwd);
							
							// printWorkDir is called whether or not the login succeeded.
							bFtp = ftpObject.authenticateUser(ip, us, decryptedPassword);
							ftpObject.printWorkDir();
							if (bFtp) {


								String FileCompleteLocation;
								FileCompleteLocation = strFileLocation + strFileName+".zip.encrypted";
								// From this point on, strFileName holds the exported file's full
								// name, so putFile and the backup log both use the real file.
								strFileName = strFileName+".zip.encrypted";
								getLogger().debug("FIRST : " + strFileLocation);
								getLogger().debug("SECOND: " + strFileName);
								getLogger().debug("THIRD : " + folderPath);
								// Takes the local folder, the file name and the remote folder as
								// separate arguments. The SFTP call further down takes one full
								// local path instead.
								boolean bPutFileonRemoteMachine = ftpObject
										.putFile(strFileLocation, strFileName,
												folderPath);
								if (bPutFileonRemoteMachine) {
									getLogger().debug("In if :"
											+ bPutFileonRemoteMachine);

									File file = new File(strFileName);

									long leng = file.length();
									getLogger().debug(
											"Length of file is:-{} and nnnname isisisi:{}",
											leng,
											strFileName);

									if (backupFrame != null) {
									backupFrame.setAlwaysOnTop(false);

									// The parent is JFrameParent.currentFrame, not backupFrame,
									// although the always-on-top toggle is done on backupFrame.
									JOptionPane
											.showMessageDialog(
													JFrameParent.currentFrame,
													"Data backup has successfully  completed on the remote machine.");

									backupFrame.setAlwaysOnTop(true);
								}

									// Seven-argument overload: remote folder, file name, host,
									// user, the decrypted password, location code and employee ID.
									bckuptbh.insertIntobackupLog(strFtpLocation,
											strFileName, ip, us, decryptedPassword,
											_FileLocation, _user.getEmployeeID());

								} else {
									getLogger().debug("In else :"
											+ bPutFileonRemoteMachine);

									if (backupFrame != null) {
										backupFrame.setAlwaysOnTop(false);

										JOptionPane
												.showMessageDialog(backupFrame,
														"Path not found on remote System.");
										backupFrame.setAlwaysOnTop(true);
									}
								}
							} else {
								// Reached when authenticateUser returns false. No always-on-top
								// toggle is done here.
								if (backupFrame != null)
									JOptionPane
											.showMessageDialog(
													JFrameParent.currentFrame,
													"Authentication problem at remote machine. Backup has not completed.");

							}
						} else {
							// An export failure is only logged, and only when there is a frame. No
							// dialog is shown.
							if (backupFrame != null) {
								getLogger()
										.error(
												"Error in performBackup() method :: Data backup was not completed. :: in location = "
														+ _FileLocation);
							}

						}
					}
				} else if (_FileLocation == 2) {
					strFileLocation = folderPath;
					getLogger().debug("Remote Machine BackUp Auguest03");
					strFileLocation = getSecuredUserDirectory()+File.separator+"BackUp"+File.separator;
					new File(strFileLocation).mkdirs();
					boolean bInit = ie.initParams(strDBAddress, strDBName,
							strDBUser, strDBPwd, user.getMerchantID(), null,
							false);
					if (bInit) {
						ie
								.setSetupData(user.getMerchantID(),
										infoRow[5], Integer
												.toString(UserManagement.getStoreId()),
										userMngt.getRegisterID(),
										UserManagement.getPosID(), null, userMngt
												.getCurrentUser(),
										ImportExport.BACKUP);

						getLogger().debug(" to Backup at remote mc.fLoc.... {}",
								strFileLocation);
						getLogger().debug(" to Backup at remote mc.Fname.... {}",
								strFileName);
						boolean bExport = false;
						if (lBackup_Type.equalsIgnoreCase("N")) {
							bExport = ie.exportData(ImportExport.SAMPLE,
									strFileLocation, strFileName);
						} else {
							bExport = ie.exportData(ImportExport.SELECTIVE,
									strFileLocation, strFileName);
						}

						BackupLogTableHandler bckuptbh = new BackupLogTableHandler();

						if (bExport == true) {
							String decryptedPassword=EncryptDecrypt.decrypString(pwd);
							// The channel counts as a login only when it is non-null and
							// connected. Anything else leads to the authentication message.
							ChannelSftp channelSftp = sftpObject.getConnection(ip, us, decryptedPassword);
							if(channelSftp != null && channelSftp.isConnected()){
								bFtp=true;
							}else{
								bFtp=false;
							}

							if (bFtp) {
								String FileCompleteLocation;
								FileCompleteLocation = strFileLocation + strFileName+".zip.encrypted";
								strFileName = strFileName+".zip.encrypted";
								getLogger().debug("FIRST : " + strFileLocation);
								getLogger().debug("SECOND: " + strFileName);
								getLogger().debug("THIRD : " + folderPath);
								// sendFile receives the remote folder and FileCompleteLocation.
								// That value was built before the suffix was added to strFileName,
								// so it already holds the full local path.
								boolean bPutFileonRemoteMachine = sftpObject
										.sendFile(strFtpLocation, FileCompleteLocation,channelSftp);
								if (bPutFileonRemoteMachine) {
									getLogger().debug("In if :"
											+ bPutFileonRemoteMachine);

									File file = new File(strFileName);

									long leng = file.length();
									getLogger().debug("Length of file is:-{} and nnnname isisisi:{}", leng,
											strFileName);


									if (backupFrame != null) {
										JOptionPane
												.showMessageDialog(
														JFrameParent.currentFrame,
														"Data backup has successfully  completed on the remote machine.");

									}


									// Unlike the FTP branch, this passes pwd as read from the
									// settings, not the decrypted password.
									bckuptbh.insertIntobackupLog(strFtpLocation,
											strFileName, ip, us, pwd,
											_FileLocation, _user.getEmployeeID());
								} else {
									getLogger().debug("In else :"
											+ bPutFileonRemoteMachine);

									if (backupFrame != null) {
										JOptionPane
												.showMessageDialog(backupFrame,
														"Path not found on remote System.");
									}
								}
							} else {
								if (backupFrame != null)
									JOptionPane
											.showMessageDialog(
													JFrameParent.currentFrame,
													"Authentication problem at remote machine. Backup has not completed.");

							}
						} else {
							if (backupFrame != null) {
								getLogger()
										.error(
												"Error in performBackup() method :: Data backup was not completed. :: in location = "
														+ _FileLocation);
							}

						}
					}
				}
				//add for dropbox
				else if (_FileLocation == 3) {
					// Dropbox exports go to a lowercase "backup" folder under user.dir, without
					// the user.dir suffix check that getSecuredUserDirectory does.
					String curDir = System.getProperty("user.dir");
					strFileLocation = curDir + File.separator + "backup" + File.separator;
					new File(strFileLocation).mkdirs();

					boolean bInit = ie.initParams(strDBAddress, strDBName,
							strDBUser, strDBPwd, user.getMerchantID(), null,
							false);
					if (bInit) {
						ie
						.setSetupData(user.getMerchantID(),
								infoRow[5], Integer
								.toString(UserManagement.getStoreId()),
								userMngt.getRegisterID(),
								UserManagement.getPosID(), null, userMngt
								.getCurrentUser(),
								ImportExport.BACKUP);

						getLogger().debug(" to Backupat local mc.fLoc.... "
								+ strFileLocation);
						getLogger().debug(" to Backupat local mc.Fname.... "
								+ strFileName);
						boolean bExport = false;
						if (lBackup_Type.equalsIgnoreCase("N")) {
							bExport = ie.exportData(ImportExport.SAMPLE,
									strFileLocation, strFileName);
						} else {
							bExport = ie.exportData(ImportExport.SELECTIVE,
									strFileLocation, strFileName);
						}

						BackupLogTableHandler bckuptbh = new BackupLogTableHandler();

						if (bExport == true) {
							strFileName = strFileName+".zip.encrypted";
							// Uses the token-pair upload, which may open a browser for
							// authorization when no stored token pair exists. The OAuth2 variant
							// is not called here.
							boolean bPutFileonDropbox=uploadFileToDropBox(strFileName,strFileLocation, backupFrame);
							if(bPutFileonDropbox)
							{
								getLogger().debug(" to Backupat local mc.fLoc.... {}",
										strFileLocation);
								getLogger().debug(" to Backupat local mc.Fname.... {}",
										strFileName);
								getLogger().debug("PP:" + folderPath);
								getLogger().debug("PP:" + strFileLocation);
								// Doubles each backslash. The regex "\\\\" matches one backslash
								// and the replacement writes two, so "C:\pos\backup\" becomes
								// "C:\\pos\\backup\\". In this branch the result is only logged.
								strFileLocation = strFileLocation.replaceAll(
										"\\\\", "\\\\\\\\");
								getLogger().debug("PP:" + strFileLocation);

								// The location column is set to "dropbox", the host, user and
								// password columns are empty, and the location code is 3.
								boolean bBackupLog = bckuptbh.insertIntobackupLog("dropbox",
										strFileName, "", "", "", 3, _user
										.getEmployeeID());

								getLogger().debug("Backuplog::-" + bBackupLog);

								// The success message needs both a frame and a successful log
								// insert.
								if ((backupFrame != null) && bBackupLog) {
									JOptionPane
									.showMessageDialog(
											JFrameParent.currentFrame,
											"Data backup is successfully completed in Dropbox.");
									getLogger().debug("Backup Successfull");
								}
							}else{
								if (backupFrame != null) {
									JOptionPane
									.showMessageDialog(
											JFrameParent.currentFrame,
											"File upload problem. Backup is not completed. Please Retry again.");
								}
							}

						} else {
							getLogger()
							.error("Error in performBackup() method :: The data backup was NOT successful! :: in location = "
									+ _FileLocation);
						}
					}
					
					
				}

				else {
					// The export is written straight into the configured folder, the one checked
					// to exist earlier for location 0.
					strFileLocation = folderPath + File.separator;
					getLogger().debug("LOCAL Machine BackUpAuguest03");

					boolean bInit = ie.initParams(strDBAddress, strDBName,
							strDBUser, strDBPwd, user.getMerchantID(), null,
							false);
					if (bInit) {
						ie
								.setSetupData(user.getMerchantID(),
										infoRow[5], Integer
												.toString(UserManagement.getStoreId()),
										userMngt.getRegisterID(),
										UserManagement.getPosID(), null, userMngt
												.getCurrentUser(),
										ImportExport.BACKUP);

						getLogger().debug(" to Backupat local mc.fLoc.... "
								+ strFileLocation);
						getLogger().debug(" to Backupat local mc.Fname.... "
								+ strFileName);
						boolean bExport = false;
						if (lBackup_Type.equalsIgnoreCase("N")) {
							bExport = ie.exportData(ImportExport.SAMPLE,
									strFileLocation, strFileName);
						} else {
							bExport = ie.exportData(ImportExport.SELECTIVE,
									strFileLocation, strFileName);
						}

						BackupLogTableHandler bckuptbh = new BackupLogTableHandler();

						if (bExport == true) {
							getLogger().debug(" to Backupat local mc.fLoc.... {}",
									strFileLocation);
							getLogger().debug(" to Backupat local mc.Fname.... {}",
									strFileName);
							getLogger().debug("PP:" + folderPath);
							getLogger().debug("PP:" + strFileLocation);
							strFileLocation = strFileLocation.replaceAll("\\\\",
									"\\\\\\\\");
							getLogger().debug("PP:" + strFileLocation);
							// The success message is shown before the log insert, and that
							// insert's result only goes to the debug log.
							if (backupFrame != null) {
								JOptionPane
										.showMessageDialog(
												JFrameParent.currentFrame,
												"Data backup was successfully completed.");
							}

							// Three-argument overload, taking the folder with doubled backslashes,
							// the file name without an extension and the employee ID.
							boolean bBackupLog = bckuptbh.insertIntobackupLog(
									strFileLocation, strFileName, _user
											.getEmployeeID());

							getLogger().debug("Backuplog::-" + bBackupLog);
						} else {
							if ((backupFrame != null)) {
								getLogger()	.error("Error in performBackup() method :: The data backup was NOT successful! :: in location = "
									+ _FileLocation);
							}
						}
					} else {
						// Reached when initParams fails. Of the four locations, only this one
						// tells the user about it.
						if ((backupFrame != null)) {

							JOptionPane.showMessageDialog(
									JFrameParent.currentFrame,
									"SQL connection was not completed.");
						}
					}

				}
		} catch (Exception excp) {
			getLogger().debug("EXCEPTION in JFrameBackup:" + excp);
			getLogger().debug(excp.getMessage(), excp);
			getLogger().error("Error in performBackup() method :: The data backup was NOT successful! :: "
					+excp.getMessage());
		}
	}

	/**
	 * Will display the backup operations with progress bar.
	 */
	public static synchronized void performBackupWithProgressBar(JFrame backupFrame, int xBound, int yBound) {
		// Same backup flow as performBackup, plus a progress window. It is opened before the try,
		// so every return and the catch below must call endInstance or the window stays open.
		ProgressDisplay.startInstanceWithBounds("Backup",xBound,yBound);  
		try {


			JCheckBox chkSelectiveBackUp = null;
			ArrayList infoList = null;
			String infoRow[] = null;
			CustomerTableHandler handler = CustomerTableHandler.getInstance();
			infoList = handler.displayInfo();
			infoRow = (String[]) infoList.get(0);
			UserManagement userMngt = UserManagement.getInstance();
			// Progress marks used in this method: 5 at start, 7 once the path is read, 10 before
			// naming, 15 before export, 100 on local success and 0 on failure.
			ProgressDisplay.updateBar( 5, "Backup starting up" );
			getLogger().debug("User Mgnt values");
			getLogger().debug("POS Id = {}", UserManagement.getPosID());
			getLogger().debug("RegisterId = {}", userMngt.getRegisterID());
			getLogger().debug("StoreId = {}", UserManagement.getStoreId());
			getLogger().debug(infoRow[5]);
			User _user = (User) userMngt.getFactory().getInstance("User",
					userMngt.getCurrentUser());

			Calendar cal = new GregorianCalendar();
			int hour24 = cal.get(Calendar.HOUR_OF_DAY);
			int min = cal.get(Calendar.MINUTE);
			int sec = cal.get(Calendar.SECOND);
			ImportExport ie = new ImportExport();

			String strTime = hour24 + "H" + min + "M" + sec + "S";
			Store store = new Store();
			String venueId = store.getVenueIdByStoreId(String.valueOf(UserManagement.getStoreId()));
			String MerStReg = "_MR" + userMngt.getMerchantID() +"VE"+venueId+ "ST" + UserManagement.getStoreId() + "RG"
					+ userMngt.getRegisterID() + "_";

			DatabaseHandler dbHandler = DatabaseHandler.getInstance();
			Miscellaneous msc = Miscellaneous.getInstance();
			boolean bFilePathwithOutName = true;
			Store stObject = new Store();
			stObject.getBackUpSetting();
			int _FileLocation = stObject.getLocation();
			String lBackup_Type = stObject.getBackUpType();
			getLogger().debug("Hello:Location:" + _FileLocation);
			String ip = stObject.getIpAddress();
			getLogger().debug("Hello:ip:" + ip);
			String us = stObject.getUserName();
			getLogger().debug("Hello:us:" + us);
			String pwd = stObject.getPassWord();
			getLogger().debug("Hello:pwd:****");
			String strFtpLocation = stObject.getFolderPath();
			getLogger().debug("&&&&&&&&&&&&&&" + strFtpLocation);

			String folderPath = stObject.getFolderPath();
			ProgressDisplay.updateBar( 7, "Backup path found "+folderPath );
			// As in performBackup, an empty folder path stops the backup only for locations below
			// 3. Dropbox uses a fixed folder under user.dir.
			if (folderPath.equals("")&& stObject.getLocation() < 3 && !dontShow) {
				getLogger().debug("No setting done in table");
				// Closed before the early return because the window was opened outside the try.
				ProgressDisplay.endInstance();
				return;
			} else
				getLogger().debug(
						"settings done in table" + folderPath);

			String strFileLocation = "";

			// Get local date....................
			String DATE_FORMAT = "yyyyMMdd";
			SimpleDateFormat sdf = new SimpleDateFormat(DATE_FORMAT);
			Calendar c1 = Calendar.getInstance();
			String ss = sdf.format(c1.getTime());
			File fCheckPath = new File(folderPath);
			getLogger().debug(
					"Check for Path:----------------------------------::---------{}",
					strFileLocation);
			if (_FileLocation == 0 && !dontShow) {
				if(!fCheckPath.exists())
				{
					// Closed before the dialog, so the "This is Not A Valid Path." message is not
					// hidden by the progress window.
					ProgressDisplay.endInstance();
					if (backupFrame != null) {

						JOptionPane.showMessageDialog(backupFrame,
								"This is Not A Valid Path.");

					}

					return;
				}
			}

			// The name starts empty and the progress label is built from it while it is still
			// empty. Unlike performBackup, a null or blank backup type leaves the name empty, not
			// "BackUp_Full…".
			String strFileName ="";
			ProgressDisplay.updateBar( 10, "Update file name is "+strFileName );
			if(lBackup_Type!=null && lBackup_Type.trim().length()>0 )
			{
				if(lBackup_Type.equalsIgnoreCase("Y"))
				{
					strFileName ="BackUp_Selective"+ MerStReg + ss + "_" + strTime;
				}
				else
				{
					strFileName ="BackUp_Full"+ MerStReg + ss + "_" + strTime;
				}
			}
				// for removing space from the string
				if (strFileName.equals(" "))
					strFileName.replace(" ", "_");

				String strDBAddress = "";
				strDBAddress = msc.getServerAddress();
				String strDBName = dbHandler.getDBName();
				String strDBUser = dbHandler.getDBUserName();
				String strDBPwd = dbHandler.getDBPassWord();
				User user = (User) userMngt.getFactory().getInstance("User",
						userMngt.getCurrentUser());
				// FTPConnect Class For Remote Machine Connection
				FTPConnect ftpObject = new FTPConnect();	
				SFTPConnect sftpObject = new SFTPConnect();
				boolean bFtp = false;
				// Condition For Remote Machine
				if (_FileLocation == 1) /* Checking For Remote Machine */{
					strFileLocation = folderPath;
					getLogger().debug("Remote Machine BackUp Auguest03");
					strFileLocation = getSecuredUserDirectory()+File.separator+"BackUp"+File.separator;
					new File(strFileLocation).mkdirs();

					boolean bInit = ie.initParams(strDBAddress, strDBName,
							strDBUser, strDBPwd, user.getMerchantID(), null,
							false);
					if (bInit) {
						ie
						.setSetupData(user.getMerchantID(),
								infoRow[5], Integer
								.toString(UserManagement.getStoreId()),
								userMngt.getRegisterID(),
								UserManagement.getPosID(), null, userMngt
								.getCurrentUser(),
								ImportExport.BACKUP);

						getLogger().debug(" to Backup at remote mc.fLoc.... {}",
								strFileLocation);
						getLogger().debug(" to Backup at remote mc.Fname.... {}",
								strFileName);
						boolean bExport = false;
						// These calls use exportDataWithProgressBar, so the export itself can move
						// the same progress window.
						if (lBackup_Type.equalsIgnoreCase("N")) {
							bExport = ie.exportDataWithProgressBar(ImportExport.SAMPLE,
									strFileLocation, strFileName);
						} else {
							bExport = ie.exportDataWithProgressBar(ImportExport.SELECTIVE,
									strFileLocation, strFileName);
						}

						BackupLogTableHandler bckuptbh = new BackupLogTableHandler();

						if (bExport == true) {
							// A blank or null stored password is passed on as null instead of
							// being decrypted.
							String decryptedPassword=null;
							if(pwd!=null && pwd.trim().length()>0)
							{
								decryptedPassword=EncryptDecrypt.decrypString(pwd);
							}


							bFtp = ftpObject.authenticateUser(ip, us, decryptedPassword);
							ftpObject.printWorkDir();
							if (bFtp) {

								String FileCompleteLocation;
								FileCompleteLocation = strFileLocation + strFileName+".zip.encrypted";
								strFileName = strFileName+".zip.encrypted";
								getLogger().debug("FIRST : " + strFileLocation);
								getLogger().debug("SECOND: " + strFileName);
								getLogger().debug("THIRD : " + folderPath);

								boolean bPutFileonRemoteMachine = ftpObject
										.putFile(strFileLocation, strFileName,
												folderPath);
								if (bPutFileonRemoteMachine) {
									getLogger().debug("In if :"
											+ bPutFileonRemoteMachine);

									File file = new File(strFileName);

									long leng = file.length();
									getLogger().debug(
											"Length of file is:-{} and nnnname isisisi:{}",
											leng,
											strFileName);

									// Here the log insert comes before the success message, the
									// reverse of performBackup's FTP branch.
									bckuptbh.insertIntobackupLog(strFtpLocation,
											strFileName, ip, us, decryptedPassword,
											_FileLocation, _user.getEmployeeID());
									
									if (backupFrame != null) {
										JOptionPane
										.showMessageDialog(
												JFrameParent.currentFrame,
												"Data backup has successfully  completed on the remote machine.");										
									}
									getLogger().debug("Backup Successfull");
									ProgressDisplay.endInstance();


								} else {
									getLogger().debug("In else :"
											+ bPutFileonRemoteMachine);
									if (backupFrame != null) {
										JOptionPane
										.showMessageDialog(backupFrame,
												"Path not found on remote System.");
									}
									ProgressDisplay.endInstance();
								}
							} else {
								if (backupFrame != null)
									JOptionPane
									.showMessageDialog(
											JFrameParent.currentFrame,
											"Authentication problem at remote machine. Backup has not completed.");
								ProgressDisplay.endInstance();
							}
						} else {
							if (backupFrame != null) {
								getLogger()
								.error(
										"Error in performBackup() method :: Data backup was not completed. :: in location = "
												+ _FileLocation);
							}
							ProgressDisplay.endInstance();
						}
					} else {
						// Unlike performBackup, a failed initParams here shows "SQL connection was
						// not completed." and closes the progress window.
						if (backupFrame != null) {
							JOptionPane.showMessageDialog(backupFrame,
									"SQL connection was not completed.");
						}
						ProgressDisplay.endInstance();
					}
				} else if (_FileLocation == 2) {
					strFileLocation = folderPath;
					getLogger().debug("Remote Machine BackUp Auguest03");
					strFileLocation = getSecuredUserDirectory()+File.separator+"BackUp"+File.separator;
					new File(strFileLocation).mkdirs();

					boolean bInit = ie.initParams(strDBAddress, strDBName,
							strDBUser, strDBPwd, user.getMerchantID(), null,
							false);
					if (bInit) {
						ie
						.setSetupData(user.getMerchantID(),
								infoRow[5], Integer
								.toString(UserManagement.getStoreId()),
								userMngt.getRegisterID(),
								UserManagement.getPosID(), null, userMngt
								.getCurrentUser(),
								ImportExport.BACKUP);

						getLogger().debug(" to Backup at remote mc.fLoc.... {}",
								strFileLocation);
						getLogger().debug(" to Backup at remote mc.Fname.... {}",
								strFileName);
						boolean bExport = false;
						if (lBackup_Type.equalsIgnoreCase("N")) {
							bExport = ie.exportDataWithProgressBar(ImportExport.SAMPLE,
									strFileLocation, strFileName);
						} else {
							bExport = ie.exportDataWithProgressBar(ImportExport.SELECTIVE,
									strFileLocation, strFileName);
						}
						BackupLogTableHandler bckuptbh = new BackupLogTableHandler();

						if (bExport == true) {

							String decryptedPassword=null;
							if(pwd!=null && pwd.trim().length()>0)
							{
								decryptedPassword=EncryptDecrypt.decrypString(pwd);
							}
							// The SFTP channel is opened with the decrypted password, or with null
							// when none is stored.
							ChannelSftp channelSftp = sftpObject.getConnection(ip, us, decryptedPassword);
							if(channelSftp != null && channelSftp.isConnected()){
								bFtp=true;
							}else{
								bFtp=false;
							}

							ftpObject.printWorkDir();
							if (bFtp) {

								String FileCompleteLocation;
								FileCompleteLocation = strFileLocation + strFileName+".zip.encrypted";
								strFileName = strFileName+".zip.encrypted";
								getLogger().debug("FIRST : " + strFileLocation);
								getLogger().debug("SECOND: " + strFileName);
								getLogger().debug("THIRD : " + folderPath);

								// Equal to FileCompleteLocation, because strFileName now carries
								// the ".zip.encrypted" suffix.
								String path= strFileLocation + strFileName;
								boolean bPutFileonRemoteMachine = sftpObject
										.sendFile(strFtpLocation,
												path, channelSftp);
								if (bPutFileonRemoteMachine) {
									getLogger().debug("In if :"
											+ bPutFileonRemoteMachine);

									File file = new File(strFileName);

									long leng = file.length();
									getLogger().debug(
											"Length of file is:- {} and nnnname isisisi:",
											leng,
											strFileName);

									// Unlike performBackup's SFTP branch, this logs the decrypted
									// password.
									bckuptbh.insertIntobackupLog(strFtpLocation,
											strFileName, ip, us, decryptedPassword,
											_FileLocation, _user.getEmployeeID());
									
									if (backupFrame != null) {
										JOptionPane
										.showMessageDialog(
												JFrameParent.currentFrame,
												"Data backup has successfully  completed on the remote machine.");										
									}
									getLogger().debug("Backup Successfull");
									ProgressDisplay.endInstance();


								} else {
									getLogger().debug("In else :"
											+ bPutFileonRemoteMachine);
									if (backupFrame != null) {
										JOptionPane
										.showMessageDialog(backupFrame,
												"Path not found on remote System.");
									}
									ProgressDisplay.endInstance();
								}
							} else {
								if (backupFrame != null)
									JOptionPane
									.showMessageDialog(
											JFrameParent.currentFrame,
											"Authentication problem at remote machine. Backup has not completed.");
								ProgressDisplay.endInstance();
							}
						} else {
							if (backupFrame != null) {
								getLogger()
								.error(
										"Error in performBackup() method :: Data backup was not completed. :: in location = "
												+ _FileLocation);
							}
							ProgressDisplay.endInstance();
						}
					} else {
						if (backupFrame != null) {
							JOptionPane.showMessageDialog(backupFrame,
									"SQL connection was not completed.");
						}
						ProgressDisplay.endInstance();
					}
				}else if (_FileLocation == 3) {
					String curDir = System.getProperty("user.dir");
					strFileLocation = curDir + File.separator + "backup" + File.separator;
					// mkdir creates only the last level, so the "backup" folder is made when
					// user.dir already exists.
					File backuplocation=new File(strFileLocation);
					if(!backuplocation.exists()){
						backuplocation.mkdir();
					}

					getLogger().debug("LOCAL Machine BackUpAuguest03");
					boolean bInit = ie.initParams(strDBAddress, strDBName,
							strDBUser, strDBPwd, user.getMerchantID(), null,
							false);
					if (bInit) {
						ie
						.setSetupData(user.getMerchantID(),
								infoRow[5], Integer
								.toString(UserManagement.getStoreId()),
								userMngt.getRegisterID(),
								UserManagement.getPosID(), null, userMngt
								.getCurrentUser(),
								ImportExport.BACKUP);

						getLogger().debug(" to Backupat local mc.fLoc.... "
								+ strFileLocation);
						getLogger().debug(" to Backupat local mc.Fname.... "
								+ strFileName);
						boolean bExport = false;
						// Only the Dropbox and local branches set the 15 mark. The FTP and SFTP
						// branches go from 10 straight into the export.
						ProgressDisplay.updateBar( 15, "Started copying dumps to backup file" );
						if (lBackup_Type.equalsIgnoreCase("N")) {
							bExport = ie.exportDataWithProgressBar(ImportExport.SAMPLE,
									strFileLocation, strFileName);
						} else {
							bExport = ie.exportDataWithProgressBar(ImportExport.SELECTIVE,
									strFileLocation, strFileName);
						}
						BackupLogTableHandler bckuptbh = new BackupLogTableHandler();

						if (bExport == true) {

							String FileCompleteLocation;
							FileCompleteLocation = strFileLocation + strFileName+".zip.encrypted";
							strFileName = strFileName+".zip.encrypted";
							getLogger().debug("FIRST : " + strFileLocation);
							getLogger().debug("SECOND: " + strFileName);
							getLogger().debug("THIRD : " + folderPath);

							String path= strFileLocation + strFileName;
							// Token-pair upload of the exported file from strFileLocation. A
							// missing frame on the browser-authorization path makes it return
							// false.
							boolean bPutFileonDropbox = uploadFileToDropBox(strFileName,strFileLocation, backupFrame);
							if (bPutFileonDropbox) {
								getLogger().debug("In if :"
										+ bPutFileonDropbox);

								File file = new File(strFileName);

								long leng = file.length();
								getLogger().debug(
										"Length of file is:- {} and nnnname isisisi:",
										leng,
										strFileName);

								
									// The password is logged as null, and ip and us are the stored
									// settings, even though the upload used Dropbox tokens.
									bckuptbh.insertIntobackupLog("dropbox",
											strFileName, ip, us, null,
											_FileLocation, _user.getEmployeeID());

									if (backupFrame != null) {
										JOptionPane
										.showMessageDialog(
												backupFrame,
												"Data backup is successfully completed in Dropbox.");										
									}
									getLogger().debug("Backup Successfull");
									ProgressDisplay.endInstance();

							} else {
								if (backupFrame != null) {
									JOptionPane
											.showMessageDialog(backupFrame,
													"File upload problem. Backup is not completed. Please Retry again.");
								}
								ProgressDisplay.endInstance();
							}
						} else {
							// An export failure in this branch shows the same upload-problem
							// message as a failed upload.
							if (backupFrame != null) {
								JOptionPane
								.showMessageDialog(backupFrame,
										"File upload problem. Backup is not completed. Please Retry again.");
							}
							ProgressDisplay.endInstance();
						}
					}else{

						// Reached when initParams fails. The failure is only logged, and only when
						// there is a frame.
						if (backupFrame != null) {
							getLogger()
							.error(
									"Error in performBackup() method :: Data backup was not completed. :: in location = "
											+ _FileLocation);
						}
						ProgressDisplay.endInstance();

					}
				}

				else {
					strFileLocation = folderPath + File.separator;
					getLogger().debug("LOCAL Machine BackUpAuguest03");
					boolean bInit = ie.initParams(strDBAddress, strDBName,
							strDBUser, strDBPwd, user.getMerchantID(), null,
							false);
					if (bInit) {
						ie
						.setSetupData(user.getMerchantID(),
								infoRow[5], Integer
								.toString(UserManagement.getStoreId()),
								userMngt.getRegisterID(),
								UserManagement.getPosID(), null, userMngt
								.getCurrentUser(),
								ImportExport.BACKUP);

						getLogger().debug(" to Backupat local mc.fLoc.... "
								+ strFileLocation);
						getLogger().debug(" to Backupat local mc.Fname.... "
								+ strFileName);
						boolean bExport = false;
						ProgressDisplay.updateBar( 15, "Started copying dumps to backup file" );
						if (lBackup_Type.equalsIgnoreCase("N")) {
							bExport = ie.exportDataWithProgressBar(ImportExport.SAMPLE,
									strFileLocation, strFileName);
						} else {
							bExport = ie.exportDataWithProgressBar(ImportExport.SELECTIVE,
									strFileLocation, strFileName);
						}
						BackupLogTableHandler bckuptbh = new BackupLogTableHandler();

						if (bExport == true) {
							getLogger().debug(" to Backupat local mc.fLoc.... "
									+ strFileLocation);
							getLogger().debug(" to Backupat local mc.Fname.... "
									+ strFileName);
							getLogger().debug("PP:" + folderPath);
							getLogger().debug("PP:" + strFileLocation);
							strFileLocation = strFileLocation.replaceAll("\\\\",
							"\\\\\\\\");
							getLogger().debug("PP:" + strFileLocation);
							
							if (backupFrame != null) {
								// The 100 mark and the success message only appear when there is a
								// frame. The progress window is closed before the log insert
								// either way.
								ProgressDisplay.updateBar( 100, "Back up successfully Done!!!!" );
								JOptionPane
								.showMessageDialog(
										backupFrame,
										"Data backup was successfully completed.");
								getLogger().debug("Backup Successfull");
							}
							ProgressDisplay.endInstance();

							boolean bBackupLog = bckuptbh.insertIntobackupLog(
									strFileLocation, strFileName, _user
									.getEmployeeID());

							getLogger().debug("Backuplog::-" + bBackupLog);
						} else {
							if ((backupFrame != null)) {
								// The 0 mark and the error log need a frame, but the window is
								// closed regardless.
								ProgressDisplay.updateBar( 0, "Backup failed!!!!" );
								getLogger()	.error("Error in performBackup() method :: The data backup was NOT successful! :: ");
							}
							ProgressDisplay.endInstance();
						}
					} else {

						if ((backupFrame != null)) {

							ProgressDisplay.updateBar( 0, "Connection to database failed" );
							JOptionPane.showMessageDialog(
									backupFrame,
									"SQL connection was not completed.");
						}
						ProgressDisplay.endInstance();
					}
				}
		} catch (Exception excp) {
			// Catches anything thrown after the window opened, including a null backup type. It
			// sets the bar to 0 and closes the window so it does not stay open after a failure.
			getLogger().error("EXCEPTION in JFrameBackup:", excp);
			
			ProgressDisplay.updateBar( 0, "Exception while backing up!!!" );
			ProgressDisplay.endInstance();
			getLogger().error("Error in performBackup() method :: The data backup was NOT successful! :: "
					+excp.getMessage());
			getLogger().debug(excp.getMessage(), excp);
		}
	}

	/**
	 * Returns user.dir unchanged. It only checks whether the path ends with a fixed two-folder
	 * suffix written with a backslash separator, logging at info level if so and at error level if
	 * not. Callers use the result as the base of the local backup folder either way.
	 */
	private static String getSecuredUserDirectory() {
		String userDirectory=System.getProperty("user.dir");
		if(userDirectory.endsWith("albezo\\POSSystem")){
			getLogger().info("Progressing with secured user.dir...{}",userDirectory);
		}else{
			getLogger().error("Invalid user.dir = {}... Looks like this POS System is HACKED!!! HACKED!!! HACKED!!!",userDirectory);
		}
		return userDirectory;
	}
	// Uploads a backup file to Dropbox using the access token stored in the db
	public static boolean uploadFileToDropBoxByOuth2(String fileName, String filePath, JFrame frame)
		throws JsonReadException
	{
		

		// Returns true once either upload helper returns. The revision string in file_revison does
		// not affect the result, and the frame parameter is not used.
		boolean uploadingStatus = false;
		final String Backup_File_Path = "/albezo-backups";// /albezo-backups/<filename>


		// to retrieve dropbox accesstoken key and secret
		
		Store stObject = new Store();
		stObject.getBackUpSetting();
		// The settings' user name and password fields are reused here as the app key and secret in
		// the auth JSON.
		final String token_key = stObject.getUserName();
		final String token_secret = stObject.getPassWord();

		// For example
		// "/albezo-backups/BackUp_Full_MR12VE3ST4RG5_<yyyyMMdd>_9H5M7S.zip.encrypted".
		final String dropboxPath = Backup_File_Path+"/"+fileName;



		// Backslashes become forward slashes before the join, e.g. "C:\pos\backup\" becomes
		// "C:/pos/backup/". The file name is appended with no separator, so filePath must end with
		// one; the callers pass user.dir + File.separator + "backup" + File.separator.
		filePath = filePath.replace('\\', '/');
		File localFile = new File(filePath+fileName);
		// A missing file is only reported on standard error. The upload then goes ahead, and
		// uploadFile logs the read failure because a missing file has length 0.
		if (!localFile.exists()) {
			System.err.println("Invalid <local-path>: file does not exist.");
		}

		String file_revison = "";

		// get access token from db and parse the auth info.
		String token = fetchDropboxToken();
		// Built by string concatenation. A key, secret or token containing a quote or backslash
		// makes the JSON invalid, and readFully then throws JsonReadException to the caller.
		String dbInfo = "{\n"
				+ "\"apikey\":\"" + token_key + "\",\n"
				+ "\"secret\":\"" + token_secret + "\",\n"
				+ "\"access_token\":\"" + token + "\" }";
		// Parsed so the client gets both the access token and the host from one DbxAuthInfo. An
		// empty token from fetchDropboxToken still goes through.
		DbxAuthInfo authInfo = DbxAuthInfo.Reader.readFully(dbInfo);
        /*
         * Configure and Initialize the Dropbox Api.
         */
        DbxRequestConfig requestConfig = new DbxRequestConfig("upload-file");
        DbxClientV2 dbxClient = new DbxClientV2(requestConfig, authInfo.getAccessToken(),authInfo.getHost());

		// The threshold is 16 × 1024 × 1024 = 16,777,216 bytes. A 10 MiB file goes in one request,
		// and a 20 MiB file goes through chunkedUploadFile as 8 MiB start, 8 MiB append and 4 MiB
		// finish.
		if(localFile.length() <= 16  * 1024 * 1024 )
		{
			file_revison=uploadFile (dbxClient,localFile,dropboxPath);
			uploadingStatus = true;
		}
		else
		{
			file_revison=chunkedUploadFile(dbxClient,localFile,dropboxPath);
			uploadingStatus = true;
		}

		return uploadingStatus;
	}


	/**
	 * Uploads through the token-pair API with app-folder access. If stored tokens exist it reuses
	 * them, otherwise it runs a browser authorization. Returns true only after putFile returns,
	 * and any other failure is printed and gives false.
	 */
	public static boolean uploadFileToDropBox(String fileName, String filePath, JFrame frame)  {
		Store stObject = new Store();
		stObject.getBackUpSetting();
		final String DROPBOX_APP_KEY = "YOUR_DROPBOX_APP_KEY";
		final String DROPBOX_APP_SECRET = "YOUR_DROPBOX_APP_SECRET";

		// The settings' user name and password fields hold the stored token key and secret. Both
		// must be non-null to skip browser authorization.
		final String token_key = stObject.getUserName();
		final String token_secret = stObject.getPassWord();


		DropboxAPI<WebAuthSession> mDBApi;
		boolean uploadingStatus = false;
		try {

			AppKeyPair appKeys = new AppKeyPair(DROPBOX_APP_KEY,DROPBOX_APP_SECRET);
			WebAuthSession session = new WebAuthSession(appKeys,Session.AccessType.APP_FOLDER);
			// Requests the token pair and authorization URL before the branch. They are only used
			// when no stored tokens exist.
			WebAuthSession.WebAuthInfo authInfo = session.getAuthInfo();

			RequestTokenPair pair = authInfo.requestTokenPair;
			String url = authInfo.url;

			mDBApi = new DropboxAPI<WebAuthSession>(session);

			// fileName also serves as the remote path given to putFile, so its separators become
			// forward slashes.
			fileName = fileName.replace('\\', '/');
			// The slash conversion applies only to the name. filePath must already end with a
			// separator.
			String filetoBeUpload = filePath + fileName;


			if(token_key!= null && token_secret !=null)
			{
				//access token is already available this is for re-authentication
				String ACCESS_TOKEN_KEY = token_key;
				String ACCESS_TOKEN_SECRET = token_secret;
				AccessTokenPair reAuthTokens = new AccessTokenPair(ACCESS_TOKEN_KEY,ACCESS_TOKEN_SECRET);
				mDBApi.getSession().setAccessTokenPair(reAuthTokens);
				System.out.println("Re-authentication Sucessful!");
				// accountInfo makes a request, so invalid stored tokens throw here and the outer
				// catch returns false before any upload.
				System.out.println("Hello there, " + mDBApi.accountInfo().displayName); 
			}else{

				//authorization not done.
				Desktop.getDesktop().browse( new URL(url).toURI() );
				frame.setAlwaysOnTop(false);
				// The modal dialog blocks until the user confirms, so retrieveWebAccessToken runs
				// only after the browser step. A null frame throws on the line above, and the
				// method returns false.
				JOptionPane.showMessageDialog(frame, "Press ok to continue once you have authenticated.");
				session.retrieveWebAccessToken(pair);
				frame.setAlwaysOnTop(true);
				AccessTokenPair tokens = session.getAccessTokenPair();
				System.out.println("Use this token pair in future so you don't have to re-authenticate each time:");
				System.out.println("Key token: "+ tokens.key);
				System.out.println("Secret token: "+tokens.secret);

				// The new token pair is stored in the in-memory connection properties under
				// "token.key" and "token.secret".
				Constants.posConnectionDetails.setProperty("token.key", tokens.key);
				Constants.posConnectionDetails.setProperty("token.secret", tokens.secret);


			}



			// Rewraps the same session, which now holds the access token pair from either branch.
			mDBApi = new DropboxAPI<WebAuthSession>(session);

			File fileTobeUploaded = new File(filetoBeUpload);
			try (InputStream in = new FileInputStream(fileTobeUploaded)) {

				System.out.println("uploading file using putfile method of DropboxAPI ...................");
				// Try uploading the file now !
				DropboxAPI.Entry newEntry = mDBApi.putFile(fileName, in,fileTobeUploaded.length(), null, null);

				System.out.println("Done. \nRevision of file: " + newEntry.rev);

				// Reached only after putFile returns. Server errors and read errors are caught
				// just above and leave the status false.
				uploadingStatus = true;
			} catch (IOException ex) {
				System.out.println("Error reading from file \"" + filePath + "\": " + ex.getMessage());
				ex.printStackTrace();
			} catch (DropboxServerException ex) {
				ex.printStackTrace();
			}

		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
		return uploadingStatus;
	}

	/**
	 * Takes the local file and uploads to the dropbox web service. 
	 */
	private static String uploadFile (DbxClientV2 dbxClient,File localFile,String dropboxPath ){

		// Single-request upload. ADD mode does not overwrite a file already at dropboxPath, and
		// the local modification time is sent along. Returns the revision only when the reported
		// size is over 1 byte, and returns "" on any caught error.
		Constants.logger.debug("inside uploadFile()");

		String file_revison = "";
		try (InputStream in = new FileInputStream(localFile)) {
			FileMetadata metadata = dbxClient.files().uploadBuilder(dropboxPath)
					.withMode(WriteMode.ADD)
					.withClientModified(new Date(localFile.lastModified()))
					.uploadAndFinish(in);
			if(null != metadata){
				if(metadata.getSize()>1){
					file_revison = metadata.getRev();
				}
			}
		} catch (UploadErrorException ex) {
			Constants.logger.error("UploadErrorException :: Error uploading to Dropbox:" + ex.getMessage());
		} catch (DbxException ex) {
			Constants.logger.error("DbxException :: Error uploading to Dropbox:" + ex.getMessage());
		} catch (IOException ex) {
			Constants.logger.error("IOException :: Error reading from file \"" + ex.getMessage());
		}

		return file_revison;
	}
	// upload files in chunks
	//partial upload: here file into smaller chunks and this chunk is transferred independantly.
	//Once transfer is completed the file is assembled at remote server.

	private static String chunkedUploadFile(DbxClientV2 dbxClient, File localFile,String dropboxPath) {
		// Needs a file of at least one chunk. The start request sends the first 8 MiB, appends
		// send 8 MiB while more than one chunk remains, and finish sends the rest. Returns the
		// revision, or "" after giving up or using all attempts.
		Constants.logger.debug("inside chunkedUploadFile()");

		long size = localFile.length();
		String file_revison = "";
		// A file under 8,388,608 bytes could not fill the fixed-size start request.
		// uploadFileToDropBoxByOuth2 only calls this for files over 16 MiB.
		if (size < CHUNKED_UPLOAD_CHUNK_SIZE) {

			Constants.logger.error("File too small, use upload() instead.");
			return file_revison;
		}

		// The number of bytes the server is taken to hold. Each attempt reopens the file and skips
		// this many bytes, so a retry resumes instead of starting over.
		long uploaded = 0L;
		// Holds the last retryable exception. It is only assigned and is not rethrown after the
		// loop.
		DbxException thrown = null;

		// Chunked uploads have 3 phases, each of which can accept uploaded bytes:
		//
		//    (1)  Start: initiate the upload and get an upload session ID
		//    (2) Append: add more data to the upload session.
		//               Repeat as necessary
		//    (3)  Finish: commit the upload and close the session
		//
		// On retryable failures the upload is attempted again, resuming from the
		// offset the server reports when it differs from ours.
		String sessionId = null;
		for (int i = 0; i < CHUNKED_UPLOAD_MAX_ATTEMPTS; ++i) {
			if (i > 0) {
				// Attempts are printed counting from one, so the first retry shows "2 / 5".
				System.out.printf("Retrying chunked upload (%d / %d attempts)\n",
						i + 1, CHUNKED_UPLOAD_MAX_ATTEMPTS);
			}

			try (InputStream in = new FileInputStream(localFile)) {
				in.skip(uploaded);

				// (1) Start
				if (sessionId == null) {
					sessionId = dbxClient.files().uploadSessionStart()
							.uploadAndFinish(in, CHUNKED_UPLOAD_CHUNK_SIZE)
							.getSessionId();
					uploaded += CHUNKED_UPLOAD_CHUNK_SIZE;
				}

				// Each request carries the session ID and the offset it starts at. The server
				// checks that offset against what it has received.
				UploadSessionCursor cursor = new UploadSessionCursor(sessionId, uploaded);

				// (2) Append
				while ((size - uploaded) > CHUNKED_UPLOAD_CHUNK_SIZE) {
					dbxClient.files().uploadSessionAppendV2(cursor)
							.uploadAndFinish(in, CHUNKED_UPLOAD_CHUNK_SIZE);

					uploaded += CHUNKED_UPLOAD_CHUNK_SIZE;
					cursor = new UploadSessionCursor(sessionId, uploaded);
				}

				// (3) Finish
				long remaining = size - uploaded;
				// The commit uses the same ADD mode and client-modified time as the single upload.
				CommitInfo commitInfo = CommitInfo.newBuilder(dropboxPath)
						.withMode(WriteMode.ADD)
						.withClientModified(new Date(localFile.lastModified()))
						.build();

				FileMetadata metadata = dbxClient.files().uploadSessionFinish(cursor, commitInfo)
						.uploadAndFinish(in, remaining);

				if(null != metadata){
					if(metadata.getSize()>1){
						file_revison = metadata.getRev();
					}
				}
				// Leaves the retry loop once the finish call returns.
				break;

			} catch (RetryException ex) {
				// Retry and network errors keep "uploaded" unchanged, so the next attempt resends
				// from the last confirmed chunk.
				thrown = ex;
				Constants.logger.error("RetryException::"+ex.getMessage());
				continue;
			} catch (NetworkIOException ex) {
				thrown = ex;
				Constants.logger.error("NetworkIOException::"+ex.getMessage());
				// network issue with Dropbox (maybe a timeout) try again
				continue;
			} catch (UploadSessionLookupErrorException ex) {
				// Only an offset mismatch is retried. The server's correct offset replaces
				// "uploaded", and the next attempt skips to it.
				if (ex.errorValue.isIncorrectOffset()) {
					thrown = ex;
					Constants.logger.error("UploadSessionLookupErrorException::"+ex.getMessage());
					// server offset into the stream doesn't match our offset (uploaded). Seek to
					// the expected offset according to the server and try again.
					uploaded = ex.errorValue
							.getIncorrectOffsetValue()
							.getCorrectOffset();
					continue;
				} else {
					// Some other error occurred, give up.
					Constants.logger.error("Error uploading to Dropbox: " + ex.getMessage());
					return file_revison;
				}
			} catch (UploadSessionFinishErrorException ex) {
				// An incorrect-offset lookup failure at finish is handled like one during append.
				// Any other finish error returns with no revision.
				if (ex.errorValue.isLookupFailed() && ex.errorValue.getLookupFailedValue().isIncorrectOffset()) {
					thrown = ex;
					// server offset into the stream doesn't match our offset (uploaded). Seek to
					// the expected offset according to the server and try again.
					Constants.logger.error("UploadSessionFinishErrorException :: "+ex.getMessage());
					uploaded = ex.errorValue
							.getLookupFailedValue()
							.getIncorrectOffsetValue()
							.getCorrectOffset();
					continue;
				} else {
					// some other error occurred, give up.
					Constants.logger.error("Error uploading to Dropbox: " + ex.getMessage());
					return file_revison;
				}
			} catch (DbxException ex) {
				Constants.logger.error("Error uploading to Dropbox: " + ex.getMessage());
				// some other error occurred, give up.
				return file_revison;
			} catch (IOException ex) {
				Constants.logger.error("Error reading from file \"" + localFile + "\": " + ex.getMessage());
				return file_revison;
			}
		}

		// Reached after a break on success, or once all five attempts have failed with retryable
		// errors, in which case the revision is still "".
		return file_revison;

	}

	/**
	 * Fetch the dropbox token stored in db.
	 */
	public static String fetchDropboxToken() {
		// Runs a fixed query through the bulk fetch handler. Returns the first column of the first
		// row, trimmed, or "" when the fetch fails or returns no rows.
		Constants.logger.info("Inside fetchDropboxToken()");
		ArrayList lDataList=new ArrayList();
		BulkDBOperations bulk=new BulkDBOperations();
		BulkDBOperationsTableHandler bulkTbHandler=new BulkDBOperationsTableHandler();
		bulkTbHandler.setCollector(bulk);
		String token="";
		String query="SELECT token FROM dropbox_accesstoken";
		bulk.setBulkFetch(query);
		if(bulkTbHandler.fetch(true)){
			
			lDataList=bulk.getList();
			if(null != lDataList && !lDataList.isEmpty())
			{
				token=((String[])lDataList.get(0))[0].trim();
				Constants.logger.info("Inside fetchDropboxToken() :: token fetched");
			}
			
		}
		return token;
	}
	/**
	 * Creates a zipped SQL dump of the POS database and uploads it to the configured FTP server.
	 */

	public static synchronized void  uploadPOSSQLDumpToFTP(JFrame backupFrame) {
		// Dumps the database with mysqldump into user.dir/backup, zips the dump, deletes the .sql,
		// logs in by FTP and uploads the zip, then deletes the zip. Errors are only logged at
		// debug level.
		getLogger().debug(" inside uploadPOSSQLDumpToFTP()");
		try {
			
			ArrayList infoList = null;
			String infoRow[] = null;
			CustomerTableHandler handler = CustomerTableHandler.getInstance();
			infoList = handler.displayInfo();
			infoRow = (String[]) infoList.get(0);
			UserManagement userMngt = UserManagement.getInstance();
			
			User _user = (User) userMngt.getFactory().getInstance("User",
					userMngt.getCurrentUser());
			
			Calendar cal = new GregorianCalendar();
			int hour24 = cal.get(Calendar.HOUR_OF_DAY);
			int min = cal.get(Calendar.MINUTE);
			int sec = cal.get(Calendar.SECOND);
			ImportExport ie = new ImportExport();
		
			
			String strTime = hour24 + "H" + min + "M" + sec + "S";
		
			// Example: merchant 12, register 5 at 9:05:07 give "MR12_RG_5_9H5M7S". ".sql" is added
			// below and later swapped for ".zip".
			String backupFileName = "MR" + userMngt.getMerchantID() + "_RG_"+ userMngt.getRegisterID() + "_" + strTime;
			
			DatabaseHandler dbHandler = DatabaseHandler.getInstance();
			Miscellaneous msc = Miscellaneous.getInstance();
			
			boolean bFilePathwithOutName = true;
		
			// All five values come from the shared connection properties. A missing key makes the
			// substring calls below throw, and the outer catch logs that.
			Properties prop = Constants.posConnectionDetails;
			String tempLocation = prop.getProperty("pos.ftplog.location");
			String tempIpAddress = prop.getProperty("pos.ftplog.ipaddress");
			String tempUsername = prop.getProperty("pos.ftplog.username");
			String tempPassword = prop.getProperty("pos.ftplog.password");
			String tempFolderPath = prop.getProperty("pos.ftplog.folderpath");


			// The first six characters of each stored value are dropped before decrypting. A value
			// shorter than six characters throws StringIndexOutOfBoundsException.
			tempLocation = tempLocation.substring(6,tempLocation.length());
			tempIpAddress = tempIpAddress.substring(6,tempIpAddress.length());
			tempUsername = tempUsername.substring(6,tempUsername.length());
			tempPassword = tempPassword.substring(6,tempPassword.length());
			tempFolderPath = tempFolderPath.substring(6,tempFolderPath.length());

	
			String ip = EncryptDecrypt.decrypString(tempIpAddress);
			String us = EncryptDecrypt.decrypString(tempUsername);
			String pwd = EncryptDecrypt.decrypString(tempPassword);
			String folderPath = EncryptDecrypt.decrypString(tempFolderPath);

			String strFileLocation = "";
			String zipFileName="";
	

			if (bFilePathwithOutName) {
				String strDBAddress = "";
				strDBAddress = msc.getServerAddress();
				String strDBName = dbHandler.getDBName();
				String strDBUser = dbHandler.getDBUserName();
				String strDBPwd = dbHandler.getDBPassWord();
				User user = (User) userMngt.getFactory().getInstance("User",
						userMngt.getCurrentUser());
				// FTPConnect Class For Remote Machine Connection
				FTPConnect ftpObject = new FTPConnect();

				boolean bFtp = false;
				

					strFileLocation = folderPath;
					// The folder path read from the properties is replaced by a lowercase "backup"
					// folder under user.dir, so the dump is always written locally first.
					strFileLocation = getSecuredUserDirectory()+File.separator+"backup"+File.separator;
			
					// A false result ends the method silently, with nothing logged and nothing
					// uploaded.
					boolean bInit = ie.initParams(strDBAddress, strDBName,
							strDBUser, strDBPwd, user.getMerchantID(), null,
							false);
					if (bInit) {
						ie
						.setSetupData(user.getMerchantID(),
								infoRow[5], Integer
								.toString(UserManagement.getStoreId()),
								userMngt.getRegisterID(),
								UserManagement.getPosID(), null, userMngt
								.getCurrentUser(),
								ImportExport.BACKUP);

						boolean bExport = false;
						
						String dbName  = dbHandler.getDBName();
						String dbUser = dbHandler.getDBUserName();
						String dbPass = dbHandler.getDBPassWord();

						getLogger().debug("uploadPOSSQLDumpToFTP() :: before creating dump file - dbName: "+dbName + " dbUser: "+dbUser);

						File f1 = new File(strFileLocation);
						if (!f1.exists()) {
							f1.mkdir();
						}
						backupFileName = backupFileName+".sql";
	
						String savePath = strFileLocation+backupFileName;
						// Runtime.exec(String) splits this on whitespace, so a save path or
						// password containing a space would be split into separate arguments.
						// mysqldump must be found on the system path.
						String executeCmd = "mysqldump -u"+dbUser+" -p"+dbPass+" --database "+dbName+" -r "+savePath;

						Process runtimeProcess;
						int processComplete;
						runtimeProcess = Runtime.getRuntime().exec(executeCmd);
						// Blocks until mysqldump exits. Exit code 0 is treated as a written dump,
						// and any other code skips the zip and upload.
						processComplete = runtimeProcess.waitFor();
						
						
						
						if (processComplete == 0) {
							try{
								
								String tempFile = getSecuredUserDirectory()+File.separator;
								// The zip is built in user.dir first, then moved into the backup
								// folder. Example: entry "MR12_RG_5_9H5M7S.sql" inside
								// "MR12_RG_5_9H5M7S.zip".
								File zipFile = new File(tempFile+backupFileName.replace(".sql","")+".zip");
								FileOutputStream dest = new FileOutputStream(zipFile);
								ZipOutputStream zout = new ZipOutputStream(new BufferedOutputStream(dest));

								ZipEntry e = new ZipEntry(backupFileName);
								zout.putNextEntry(e);
								
								InputStream in = new FileInputStream(strFileLocation+backupFileName);
								int len = 0;
								// Copies the dump into the zip entry 512 bytes at a time. A read
								// returning -1 marks the end of the file.
								byte[] buffer = new byte[512];
								while ((len = in.read(buffer)) != -1)
								{
									zout.write(buffer, 0, len);
								}
								zout.closeEntry();
								in.close();
			
								zout.close();

								String sourceFileName = tempFile+backupFileName.replace(".sql","")+".zip";
								String destFileName = strFileLocation;
								File zipSourceFile = new File(sourceFileName);
								// Moves the zip next to where the dump was, so putFile finds it in
								// strFileLocation.
								zipSourceFile.renameTo(new File(destFileName+zipSourceFile.getName()));
								zipFileName = zipSourceFile.getName();
								boolean result = Miscellaneous.getInstance()
								.deleteFile(strFileLocation+backupFileName);
								getLogger().info("delete sql dump file in backup directory- status :"+result);
								// Set only when zipping, moving and deleting the dump all ran
								// without throwing. A zip failure is logged and stops the upload.
								bExport = true;	
							}
							catch (Exception e) {
								getLogger().error("uploadPOSSQLDumpToFTP() :: zip file converting failed");
							}
							getLogger().debug("uploadPOSSQLDumpToFTP() :: sql dump created succesfully");
						}
						else
						{
							getLogger().debug("uploadPOSSQLDumpToFTP() :: Error in creating the sql dump");
						}
						
						if (bExport == true) {
							bFtp = ftpObject.authenticateUser(ip, us, pwd);
							ftpObject.printWorkDir();
							// The local folder uses forward slashes before putFile and the delete
							// below.
							strFileLocation=strFileLocation.replace('\\', '/');
							
							if (bFtp) {
								// to change extension .sql to .zip
								backupFileName = backupFileName.replace(".sql", ".zip");
								boolean bPutFileonRemoteMachine=ftpObject.putFile(strFileLocation,backupFileName,folderPath);

								if(bPutFileonRemoteMachine){
									getLogger().debug("uploadPOSSQLDumpToFTP :: FTP BUpload Status :" 	+ bPutFileonRemoteMachine);
								
								}else{
									getLogger().debug("uploadPOSSQLDumpToFTP ::FTP BUpload Status :"+ bPutFileonRemoteMachine);
								}
								//deleting zip file
								boolean result = Miscellaneous.getInstance()
								.deleteFile(strFileLocation+backupFileName);
								getLogger().info("delete Zip file in backup directory - status :"+result);
							} else {
									getLogger().debug("uploadPOSSQLDumpToFTP :: AUTHENTICATION_PROBLEM in FTP Upload");
							}
						}else {
							getLogger().debug("uploadPOSSQLDumpToFTP :: Not able to create SQL dump of POS DB");
							 
						}
					}
			}
		} catch (Exception excp) {
			// Any failure, including a failed mysqldump launch or a missing property, is only
			// logged at debug level.
			getLogger().debug("EXCEPTION in JFrameBackup:" + excp);
			getLogger().debug(excp.getMessage(), excp);
		}
	}

}
