/*
 * Shows a full-screen window whose Terminate button backs up this POS unit's data and then asks
 * the server to terminate the unit before exiting the JVM. The constructor builds the panel
 * through initComponents and keeps the calling window in parent. The Back button, and the
 * terminate paths that do not exit, show parent again before disposing this window. The terminate
 * handler reads backup settings from a Store, exports data through ImportExport, uploads it for
 * location type 3, sends a terminate message through Communicator and polls its status for up to
 * 40 seconds. Each button handler first checks the session and sends a timed-out user to re-login.
 */
package com.obvenia.pos.ui.config;

import com.obvenia.communication.Communicator;
import com.obvenia.importexport.ImportExport;
import com.obvenia.pos.configuration.Backup;
import com.obvenia.pos.configuration.Store;
import com.obvenia.pos.configuration.SupportTypeSelection;
import com.obvenia.pos.databasehandler.DatabaseHandler;
import com.obvenia.pos.usermanagement.User;
import com.obvenia.pos.usermanagement.UserManagement;
import com.obvenia.utilities.Constants;
import com.obvenia.utilities.JFrameParent;
import com.obvenia.utilities.Miscellaneous;

import java.awt.GraphicsDevice;
import java.io.File;
import java.util.ArrayList;
import java.util.Calendar;

import javax.swing.ImageIcon;
import javax.swing.JButton;

/**
 * Class for Terminate Window.
 * <p>
 * Class allows to Terminate this POS unit from the Venue.
 */
public class JFrameTerminate extends JFrameParent
{
	private static final long serialVersionUID = 7403716010372922702L;

	/**
	 * Window that opened this one; it is shown again, with submitFlag cleared, whenever this
	 * window closes without exiting the application.
	 */
	JFrameParent parent = null;
	/**
	 * Replaced with a new Store on every Terminate click; its folder path and location type drive
	 * the backup steps.
	 */
	Store stObject = null;
	private com.obvenia.ftp.FTPConnect ftpObject = null;

	/** Initializes the UI for this window */
	public JFrameTerminate(JFrameParent parentObj, GraphicsDevice graphicsDevice)
	{
		// Components are built first, so jPanel1 exists before the logo button below is added to
		// it.
		initComponents();
		setWindowFull(graphicsDevice);
		try
		{
			// Concatenation never yields null, so this test rejects only a blank path.
			String alternateImageLocation = Constants.IMAGE_RESOURCE_PATH + Constants.COMPANY_LOGO;
			if ((alternateImageLocation != null) && (alternateImageLocation.trim().length() > 0))
			{
				ImageIcon logoIcon1 = new ImageIcon(alternateImageLocation);
				// A borderless, unfilled button holds the logo, placed at the lower left of the
				// fixed 1024x768 panel.
				final JButton logoLabel = new JButton();

				logoLabel.setIcon(logoIcon1);

				logoLabel.setBorderPainted(false);
				logoLabel.setVisible(true);
				jPanel1.add(logoLabel);
				logoLabel.setBounds(18, 683, 145, 64);
				logoLabel.setContentAreaFilled(false);
			}
		}
		catch (final Exception ex)
		{
			// A failure loading or placing the logo is only logged, and the window still opens
			// without it.
			Constants.logger.info(ex.getMessage(), ex);
		}
		// Replaces the content pane filled in initComponents with jPanel1 wrapped in the
		// message-box background; the logo is already on jPanel1 by now.
		setContentPane(wrapInBackgroundImage(jPanel1, new ImageIcon(Constants.IMAGE_RESOURCE_PATH + "/openbank_messagebox_back.png")));
		// None of the steps above use parent, but every button handler does.
		this.parent = parentObj;
	}

	/** Initializes the UI contents for this window */
	private void initComponents()
	{

		jPanel1 = new javax.swing.JPanel();
		jLabelNote2 = new javax.swing.JLabel();
		jLabelNote1 = new javax.swing.JLabel();
		jButtonTerminate = new javax.swing.JButton();
		jButtonExit = new javax.swing.JButton();
		jButtonLogo = new javax.swing.JButton();
		jButtonSupport = new javax.swing.JButton();

		// The window's close control is ignored, so the user leaves only through Back, Terminate
		// or the re-login path.
		setDefaultCloseOperation(javax.swing.WindowConstants.DO_NOTHING_ON_CLOSE);
		setTitle("[POS] Terminate");
		setResizable(false);
		// Absolute layout: every component below is placed with setBounds inside a 1024x768 panel.
		getContentPane().setLayout(null);

		jPanel1.setBorder(javax.swing.BorderFactory.createBevelBorder(javax.swing.border.BevelBorder.RAISED));
		jPanel1.setLayout(null);

		jLabelNote2.setFont(new java.awt.Font("Arial", 1, 16));
		jLabelNote2.setText("Note: This step will Terminate this POS unit from the Venue.");
		jPanel1.add(jLabelNote2);
		jLabelNote2.setBounds(380, 480, 520, 22);

		jLabelNote1.setFont(new java.awt.Font("Arial", 1, 16));
		jLabelNote1.setText("Please ensure a backup is done before executing this step.");
		jPanel1.add(jLabelNote1);
		jLabelNote1.setBounds(380, 450, 590, 22);

		ImageIcon TerminateIcon = new ImageIcon("res/images/terminate_but.png");
		jButtonTerminate.setIcon(TerminateIcon);
		jButtonTerminate.setFont(new java.awt.Font("Arial", 1, 18)); // NOI18N
		jButtonTerminate.setBorder(javax.swing.BorderFactory.createEmptyBorder(1, 1, 1, 1));
		jButtonTerminate.setBorderPainted(false);
		jButtonTerminate.setContentAreaFilled(false);
		jButtonTerminate.setFocusPainted(false);

		jButtonTerminate.addActionListener(new java.awt.event.ActionListener()
		{
			public void actionPerformed(java.awt.event.ActionEvent evt)
			{
				jButtonTerminateActionPerformed(evt);
			}
		});
		jPanel1.add(jButtonTerminate);
		jButtonTerminate.setBounds(493, 684, 108, 54);
		ImageIcon ExitIcon = new ImageIcon("res/images/back_but.png");
		jButtonExit.setIcon(ExitIcon);

		jButtonExit.setFont(new java.awt.Font("Arial", 1, 18)); // NOI18N
		jButtonExit.setBorder(javax.swing.BorderFactory.createEmptyBorder(1, 1, 1, 1));
		jButtonExit.setBorderPainted(false);
		jButtonExit.setContentAreaFilled(false);
		jButtonExit.setFocusPainted(false);

		jButtonExit.addActionListener(new java.awt.event.ActionListener()
		{
			public void actionPerformed(java.awt.event.ActionEvent evt)
			{
				jButtonExitActionPerformed(evt);
			}
		});
		jPanel1.add(jButtonExit);
		jButtonExit.setBounds(898, 650, 97, 87);

		ImageIcon supportIcon = null;
		if (Miscellaneous.isLiveSupportAvailable())
		{
			supportIcon = new ImageIcon("res/images/Chat_icon_on_white_bg.png");
		}
		else
		{
			supportIcon = new ImageIcon("res/images/Chat_icon_on_white_bg.png");
		}
		jButtonSupport.setIcon(supportIcon);
		jButtonSupport.setFont(new java.awt.Font("Arial", 1, 18));
		jButtonSupport.setContentAreaFilled(false);
		jButtonSupport.setFocusPainted(false);
		jButtonSupport.setBorder(javax.swing.BorderFactory.createEmptyBorder(1, 1, 1, 1));
		jButtonSupport.addActionListener(new java.awt.event.ActionListener()
		{
			public void actionPerformed(java.awt.event.ActionEvent evt)
			{
				jButtonjButtonSupportActionPerformed(evt);
			}
		});
		jPanel1.add(jButtonSupport);
		jButtonSupport.setBounds(50, 600, 79, 80);

		ImageIcon logoIcon = new ImageIcon("images/MerchantLogo.jpg");
		if (logoIcon != null)
		{
			jButtonLogo.setIcon(logoIcon);
		}
		jButtonLogo.setBorderPainted(false);
		jPanel1.add(jButtonLogo);
		jButtonLogo.setBounds(52, 70, 117, 117);

		// jPanel1 fills the whole frame area, and pack sizes the frame to it before the
		// constructor calls setWindowFull.
		getContentPane().add(jPanel1);
		jPanel1.setBounds(0, 0, 1024, 768);
		pack();
	}

	/** Handles the action of the Terminate button */
	private void jButtonTerminateActionPerformed(java.awt.event.ActionEvent evt)
	{
		Constants.logger.debug("Terminate Action Performed");
		// An expired session skips all backup and termination work and goes straight to re-login.
		if (!UserManagement.getInstance().sessionTimedout())
		{
			ImportExport importExport = new ImportExport();
			DatabaseHandler dbHandler = DatabaseHandler.getInstance();
			Miscellaneous miscellaneous = Miscellaneous.getInstance();
			boolean bFilePathwithOutName = true;
			stObject = new Store();
			// getBackUpSetting fills the Store whose folder path and location type are read next.
			stObject.getBackUpSetting();

			String folderPath = stObject.getFolderPath();
			// The path ends with the separator of this system.
			String strFileLocation = folderPath + File.separator;
			int locationType = stObject.getLocation();

			String strFileName = "";
			new java.util.Date();
			String DATE_FORMAT = "yyyyMMdd";
			java.text.SimpleDateFormat sdf = new java.text.SimpleDateFormat(DATE_FORMAT);
			Calendar calendar = Calendar.getInstance();
			String dateStamp = sdf.format(calendar.getTime());
			// The file name becomes BackUp, then the yyyyMMdd stamp, an underscore and the epoch
			// milliseconds, so two backups on the same day still get different names.
			long currTime = System.currentTimeMillis();

			File fCheckPath;

			// Only the configured folder is checked; for location type 3 this check is skipped and
			// a backup folder under the working directory is used later.
			fCheckPath = new File(strFileLocation);

			Constants.logger.debug("File path to backup :: " + folderPath);

			// Location type 3 is the cloud backup, which needs no local folder
			if (locationType == 3)
			{
				bFilePathwithOutName = true;
			}
			else if (fCheckPath.exists())
			{
				bFilePathwithOutName = true;
			}
			else
			{
				javax.swing.JOptionPane.showMessageDialog(this, "The backup file path is not correct.");
				bFilePathwithOutName = false;
			}

			if (bFilePathwithOutName)
			{
				strFileName = "BackUp" + dateStamp + "_" + currTime;
				Constants.logger.debug("File name to backup :: " + strFileName);

				if (strFileName.equals(" "))
				{
					strFileName.replace(" ", "_");
				}

				String strDBAddress = "";
				strDBAddress = miscellaneous.getServerAddress();
				String strDBName = dbHandler.getDBName();
				String strDBUser = dbHandler.getDBUserName();
				String strDBPwd = dbHandler.getDBPassWord();

				UserManagement userMngt = UserManagement.getInstance();
				// The logged-in user's User object supplies the merchant ID passed to both
				// initParams and setSetupData.
				User user = (User) userMngt.getFactory().getInstance("User", userMngt.getCurrentUser());

				// initParams gets the database address and credentials; when it returns false
				// nothing is exported and the user is told the connection failed.
				boolean bInit = importExport.initParams(strDBAddress, strDBName, strDBUser, strDBPwd, user.getMerchantID(), null, false);

				if (bInit)
				{
					// Identifies the merchant, venue, store, register and POS whose data is
					// exported with the SAMPLE export type.
					importExport.setSetupData(user.getMerchantID(), UserManagement.getVenueID(), Integer.toString(UserManagement.getStoreId()), userMngt.getRegisterID(), UserManagement.getPosID(),
							null, userMngt.getCurrentUser(), ImportExport.SAMPLE);

					boolean bExport = false;
					File backuplocation = null;
					if (locationType == 3)
					{
						// For cloud backups the export is written to a backup folder under the
						// working directory, which is created if absent.
						String curDir = System.getProperty("user.dir");
						strFileLocation = curDir + "\\backup\\";
						backuplocation = new File(strFileLocation);
						if (!backuplocation.exists())
						{
							backuplocation.mkdir();
						}
					}
					bExport = importExport.exportData(ImportExport.SAMPLE, strFileLocation, strFileName);

					Constants.logger.debug("Data back up status :: " + bExport);

					if (bExport && locationType == 3)
					{
						// The name gets .zip.encrypted appended, so both the upload and the local
						// delete below refer to that file rather than the base name.
						strFileName = strFileName + ".zip.encrypted";
						boolean uploaded = Backup.uploadFileToDropBox(strFileName, strFileLocation, this);

						getLogger().debug(" to Backupat local mc.fLoc.... {}", strFileLocation);
						getLogger().debug(" to Backupat local mc.Fname.... {}", strFileName);

						if (uploaded)
						{
							getLogger().debug("PP:" + folderPath);
							getLogger().debug("PP:" + strFileLocation);
							// Each backslash is doubled by the regex replacement, so a path like
							// a\b\ becomes a\\b\\ before it is used to build the file to delete.
							strFileLocation = strFileLocation.replaceAll("\\\\", "\\\\\\\\");
							getLogger().debug("PP:" + strFileLocation);

							// The local copy is deleted after a successful upload, and also after
							// a failed one in the branch below, so no local copy of a cloud backup
							// is kept.
							if (backuplocation.exists())
							{
								File fileTobeDeleted = new File(strFileLocation + "\\" + strFileName);
								if (fileTobeDeleted.exists())
								{
									fileTobeDeleted.delete();
								}
							}

							javax.swing.JOptionPane.showMessageDialog(this, "Data Backup is Successful. ");
						}
						else
						{
							javax.swing.JOptionPane.showMessageDialog(this, "Sorry, Data Backup Failed! ");
							if (backuplocation.exists())
							{
								File fileTobeDeleted = new File(strFileLocation + "\\" + strFileName);
								if (fileTobeDeleted.exists())
								{
									fileTobeDeleted.delete();
								}
							}
						}
					}
					else if (bExport)
					{
						javax.swing.JOptionPane.showMessageDialog(this, "Data Backup is Successful. ");
					}
					else
					{
						// A failed export returns to the parent window without sending any
						// terminate request.
						javax.swing.JOptionPane.showMessageDialog(this, "Sorry, Data Backup Failed! ");
						parent.submitFlag = false;
						parent.setVisible(true);
						parent.setWindowFull(graphicsDevice);
						this.dispose();
						return;
					}

					// Termination goes ahead only when the export succeeded, even if the cloud
					// upload then failed.
					userMngt.terminateScreen();
					// The message payload, in order: merchant ID, store ID, register ID and POS
					// ID.
					ArrayList list = new ArrayList();
					list.add(userMngt.getMerchantID());
					list.add(String.valueOf(UserManagement.getStoreId()));
					list.add(userMngt.getRegisterID());
					list.add(UserManagement.getPosID());

					Constants.logger.debug(" Sending terminate ...");
					// Sends the terminate request for this register; the reply is read back later
					// through Communicator's strCommStatus.
					Communicator.getInstance().sendMessage("main", userMngt.getRegisterID(), "ptp", "terminate", "arraylist",
							5, 0L, list);
					Constants.logger.debug(" Send terminate");
					boolean flag = false;
					// TIMEOUT is 40 * 1000 = 40000 ms. The loop below checks strCommStatus with no
					// pause between checks, and any non-empty status ends the wait.
					long TIMEOUT = 40 * 1000;
					long startTime = System.currentTimeMillis();
					// Wait until the server reports a status or the timeout runs out
					do
					{
						if (Communicator.getInstance().strCommStatus.length() > 0)
						{
							flag = true;
							break;
						}
					}
					while ((System.currentTimeMillis() - startTime) <= TIMEOUT);
					if (flag)
					{
						// The status text is shown as received, whatever it says.
						javax.swing.JOptionPane.showMessageDialog(this, Communicator.getInstance().strCommStatus);
					}
					else
					{
						javax.swing.JOptionPane.showMessageDialog(this, "Please try POS Termination again");
					}
					// The application exits after either message, even when no status arrived in
					// time, so a terminate attempt that reaches this point never returns to the
					// parent window.
					System.exit(0);
				}
				else
				{
					javax.swing.JOptionPane.showMessageDialog(this, "Sorry, connection to database failed. Please try again ");
				}
			}
			else
			{
				javax.swing.JOptionPane.showMessageDialog(this, "Sorry, Data Backup Failed! ");
			}
			// Reached only when the folder check or the database init failed; the unit is not
			// terminated and the parent window comes back.
			parent.submitFlag = false;
			parent.setVisible(true);
			parent.setWindowFull(graphicsDevice);
			this.dispose();

		}
		else
		{
			UserManagement.getInstance().reLoginScreen();
			this.dispose();
		}

	}

	/**
	 * Back button: returns to the parent with submitFlag cleared, or goes to re-login if the
	 * session has expired; nothing is backed up or sent.
	 */
	private void jButtonExitActionPerformed(java.awt.event.ActionEvent evt)
	{
		if (!UserManagement.getInstance().sessionTimedout())
		{
			parent.submitFlag = false;
			parent.setVisible(true);
			parent.setWindowFull(graphicsDevice);
			this.dispose();
		}
		else
		{
			UserManagement.getInstance().reLoginScreen();
			this.dispose();
		}
	}

	/**
	 * Only when live support is available does this drop the always-on-top setting and create a
	 * SupportTypeSelection; otherwise the click does nothing.
	 */
	private void jButtonjButtonSupportActionPerformed(java.awt.event.ActionEvent evt)
	{

		if (Miscellaneous.isLiveSupportAvailable())
		{
			setAlwaysOnTop(false);
			SupportTypeSelection lSupportTypeSelection = new SupportTypeSelection();
			lSupportTypeSelection.setVisible(false);
		}

	}

	private javax.swing.JButton jButtonExit;
	private javax.swing.JButton jButtonSupport;
	private javax.swing.JButton jButtonLogo;
	private javax.swing.JButton jButtonTerminate;
	private javax.swing.JLabel jLabelNote1;
	private javax.swing.JLabel jLabelNote2;
	private javax.swing.JPanel jPanel1;

}
