/*
 * Shows and edits the terminal's settings screen: the operating mode, the inactivity period in
 * minutes, the data limit, and the number of pending messages read from the JMS table. Each
 * constructor builds the widgets with initComponents, sizes the window to the given screen and
 * adds a company logo, then formLoad fills the fields from UserManagement and JMSTableHandler.
 * Submit checks the data limit first and then the inactivity period, stores both in
 * UserManagement, and saves them through Store.setApplcationSettings. Clear, Submit and Back each
 * check for a session timeout first; on a timeout they open the re-login screen and dispose this
 * frame.
 */
package com.obvenia.pos.ui.config;

import com.obvenia.pos.configuration.FunctionKeySetting;
import com.obvenia.pos.configuration.InstallSetup;
import com.obvenia.pos.configuration.Store;
import com.obvenia.pos.configuration.SupportTypeSelection;
import com.obvenia.pos.databasehandler.DatabaseHandler;
import com.obvenia.pos.databasehandler.HardwareSettingsTableHandler;
import com.obvenia.pos.databasehandler.JMSTableHandler;
import com.obvenia.pos.ui.constants.ConstantMessages;
import com.obvenia.pos.ui.transactions.JFrameNumberPad;
import com.obvenia.pos.usermanagement.UserManagement;
import com.obvenia.utilities.Constants;
import com.obvenia.utilities.JFrameParent;
import com.obvenia.utilities.Miscellaneous;

import java.awt.Font;
import java.awt.GraphicsDevice;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;

import javax.imageio.ImageIO;
import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTextField;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class JFrameInitialSettings extends JFrameParent {
	
	private static final Logger _logger = LoggerFactory.getLogger(JFrameInitialSettings.class);

	private static final long serialVersionUID = 7403716010372922695L;

	/**
	 * Window that Back shows again. It stays null with the single-argument constructor, so Back
	 * then only disposes this frame.
	 */
	private JFrameParent parent = null;
	/**
	 * Number pad shared by both text fields. The two-argument constructor creates it, and
	 * setNumberPad creates it when it is still null.
	 */
	private JFrameNumberPad jFrameNumberPad = null;
	/**
	 * Together with FrameClickCount, this gates Clear and Submit: both act only while this flag is
	 * false and the count is 0.
	 */
	private boolean FlagjButtonSave = false;
	/**
	 * Only ever set to 0 here, by its initializer and by setFlagValuesForAccess.
	 */
	private int FrameClickCount = 0;

	private ButtonGroup buttonGroup1;
	private JButton jButtonClear;
	private JButton jButtonLogo;
	private JButton jButtonSubmit;
	private JButton jButtonSubmitBack;
	private JLabel jLabel1;
	private JLabel jLabel2;
	private JLabel jLabel3;
	private JLabel jLabel4;
	private JLabel jLabel5;
	private JLabel jLabelMode;
	private JPanel jPanel2;
	private JRadioButton jRadioConnected;
	private JRadioButton jRadioStandAlone;
	private JTextField jTextDataLimit;
	private JTextField jTextInActivityPeriod;
	/**
	 * Shows the pending-message count, or a fallback text when displayCount finds no row.
	 */
	private JLabel jmsCount;
	
	private JButton jButtonSupport;
	
	/**
	 * Creates new form JFrameInitialSettings
	 */
	public JFrameInitialSettings(GraphicsDevice graphicsDevice) {
		initComponents();
		//Setting the bounds of JFrame Full
		setWindowFull(graphicsDevice);
		//Company logo
		try{
		  // If the file is missing or cannot be read, ImageIO.read throws before the logo button
		  // is added; the exception is logged at info level and construction goes on.
		  String  alternateImageLocation = Constants.IMAGE_RESOURCE_PATH+Constants.COMPANY_LOGO;
		  if(alternateImageLocation!=null && alternateImageLocation.trim().length()>0){
		    // The image is read only to test the file; the result is discarded and the icon loads
		    // from the path again below.
		    ImageIO.read(new File(alternateImageLocation));
		    ImageIcon logoIcon1 = new ImageIcon(alternateImageLocation);
		    JButton logoLabel = new JButton();
		    logoLabel.setIcon(logoIcon1);
		    logoLabel.setBorderPainted(false);
		    logoLabel.setVisible(true);
		    this.jPanel2.add(logoLabel);
		    // Bounds are absolute because jPanel2 has a null layout; the logo sits at the
		    // bottom-left of the 1024x768 panel.
		    logoLabel.setBounds(18, 683, 145,64);
		    logoLabel.setContentAreaFilled(false);
		  }
		}catch(Exception ex){
			Constants.logger.info(ex.getMessage(),ex);
		}
		// Focus goes to the inactivity field before formLoad overwrites its text with the stored
		// value.
		jTextInActivityPeriod.requestFocus();
		formLoad();		
	}

	public JFrameInitialSettings(JFrameParent obj, GraphicsDevice graphicsDevice) 	{
		initComponents();
		//Setting the bounds of JFrame Full
		setWindowFull(graphicsDevice);
		//Company logo
		try{
		  String  alternateImageLocation = Constants.IMAGE_RESOURCE_PATH+Constants.COMPANY_LOGO;
		  if(alternateImageLocation!=null && alternateImageLocation.trim().length()>0){
		    ImageIO.read(new File(alternateImageLocation));
		    ImageIcon logoIcon1 = new ImageIcon(alternateImageLocation);
		    JButton logoLabel = new JButton();
		    logoLabel.setIcon(logoIcon1);
		    logoLabel.setBorderPainted(false);
		    logoLabel.setVisible(true);
		    this.jPanel2.add(logoLabel);
		    logoLabel.setBounds(18, 683, 145,64);
		    logoLabel.setContentAreaFilled(false);
		  }
		}catch(Exception ex){
			Constants.logger.info(ex.getMessage(),ex);
		}
		// Only this constructor replaces the content pane with jPanel2 wrapped over a background
		// image.
		this.setContentPane(wrapInBackgroundImage(this.jPanel2,
				new ImageIcon( Constants.IMAGE_RESOURCE_PATH+"/add_item_back.png")));
		jTextInActivityPeriod.requestFocus();
		// Stored so that Back can restore, re-enable and resize this window.
		parent = obj;
		formLoad();
		// The number pad is created here; setNumberPad creates it on first use if still absent and
		// uses it when the on-screen keyboard is enabled.
		jFrameNumberPad = new JFrameNumberPad(this);
	}

	/**
	 * Fills the editable fields first, then the pending-message label.
	 */
	public void formLoad() {
		displayInitialSettings();
		this.displayCount();
	}

	/**
	 * Reads the rows from JMSTableHandler and keeps the first column of the last row. For example,
	 * a single row {"5"} shows "5". A null or empty list leaves the value null, so the fallback
	 * text is shown.
	 */
	public void displayCount() {
		String jmsMessageCount = null;
		JMSTableHandler jmsTbHandler = new JMSTableHandler(DatabaseHandler.JMS_DBNAME);
		ArrayList countList = jmsTbHandler.getMessageCount();
		if (countList != null) {
			for (Iterator it = countList.iterator(); it.hasNext();) {
				String[] data = (String[]) it.next();
				jmsMessageCount = data[0];
			}
		}
		if (jmsMessageCount != null) {
			jmsCount.setText(jmsMessageCount);			
		} else {
			jmsCount.setText(" No Pending Messages ");			
		}
	}

	/**
	 * setPOSStoreId runs on the UserManagement instance before the values are read back from it.
	 */
	public void displayInitialSettings() {
		UserManagement objUserManagement = UserManagement.getInstance();
		objUserManagement.setPOSStoreId();
		jTextDataLimit.setText(String.valueOf(UserManagement.getMaxMessage()));
		// The stored session time is divided by 60000 to show whole minutes, so 600000 shows 10.
		// Integer division drops any remainder: 90000 shows 1.
		jTextInActivityPeriod.setText(String.valueOf((UserManagement.getSessionTime()) / 60000));

		// "ONLINE" in any case selects Connected; every other mode selects StandAlone. The button
		// group deselects the other choice.
		if (objUserManagement.getMode().equalsIgnoreCase("ONLINE")) {
			jRadioConnected.setSelected(true);
		} else {
			jRadioStandAlone.setSelected(true);
		}
	}

	/**
	 * Creates every widget and places it at fixed pixel bounds on jPanel2. Both jPanel2 and the
	 * content pane use null layouts, so each component needs an explicit setBounds to appear.
	 */
	private void initComponents() {

		buttonGroup1 = new ButtonGroup();
		jPanel2 = new JPanel();
		jButtonSubmit = new JButton();
		jLabel1 = new JLabel();
		jRadioStandAlone = new JRadioButton();
		jRadioConnected = new JRadioButton();
		jLabel2 = new JLabel();
		jLabelMode =new JLabel();
		jTextInActivityPeriod = new JTextField();
		jLabel3 = new JLabel();
		jLabel4 = new JLabel();
		jTextDataLimit = new JTextField();
		jButtonClear = new JButton();
		jButtonSubmitBack = new JButton();
		jButtonLogo = new JButton();
		jLabel5 = new JLabel();
		jmsCount = new JLabel();
		jButtonSupport = new JButton();

		getContentPane().setLayout(null);

		// The window-close button does nothing, so the frame closes only through Back or a session
		// timeout.
		setDefaultCloseOperation(javax.swing.WindowConstants.DO_NOTHING_ON_CLOSE);
		setTitle("[POS] InitialSettings");
		setResizable(false);

		jPanel2.setLayout(null);
	    // The training label appears only when APP_MODE is non-null and equals "training",
	    // ignoring case.
	    if (InstallSetup.APP_MODE!=null && InstallSetup.APP_MODE.equalsIgnoreCase("training")) {
	      jLabelMode.setFont(new Font("Arial", Font.PLAIN, 16));
	      jLabelMode.setForeground(Constants.APP_RUNNING_MODE_TXT_COLOR);
	      jLabelMode.setText("Training Mode");
	      jPanel2.add(jLabelMode);
	      jLabelMode.setBounds(900, 132, 200, 45);
	    }
	    
		jPanel2.setBorder(BorderFactory.createBevelBorder(javax.swing.border.BevelBorder.RAISED));
		
		ImageIcon SubmitIcon = new ImageIcon("res/images/submit_but.png");		
		jButtonSubmit.setIcon(SubmitIcon);
		jButtonSubmit.setFont(new Font("Arial", 1, 14)); // NOI18N
		jButtonSubmit.setBorder(BorderFactory.createEmptyBorder(1, 1, 1, 1));
		jButtonSubmit.setBorderPainted(false);
		jButtonSubmit.setContentAreaFilled(false);
		jButtonSubmit.setFocusPainted(false);
		jButtonSubmit.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				jButtonSubmitActionPerformed(evt);
			}
		});
		jPanel2.add(jButtonSubmit);
		jButtonSubmit.setBounds(800, 687, 98, 53);

		jLabel1.setFont(new Font("Arial", 1, 12)); // NOI18N
		jLabel1.setText("MODE");
		jPanel2.add(jLabel1);
		jLabel1.setBounds(320, 350, 39, 15);
		
		buttonGroup1.add(jRadioStandAlone);
		jRadioStandAlone.setFont(new Font("Arial", 1, 12)); // NOI18N
		// StandAlone is the default until displayInitialSettings selects from the stored mode.
		jRadioStandAlone.setSelected(true);
		jRadioStandAlone.setText("StandAlone");	
		jRadioStandAlone.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
		// Both mode buttons are disabled, so the mode is shown here but cannot be changed.
		jRadioStandAlone.setEnabled(false);
		jRadioStandAlone.setMargin(new Insets(0, 0, 0, 0));
		jRadioStandAlone.setContentAreaFilled(false);
		jPanel2.add(jRadioStandAlone);
		jRadioStandAlone.setBounds(460, 350, 85, 17);

		buttonGroup1.add(jRadioConnected);
		jRadioConnected.setFont(new Font("Arial", 1, 12)); // NOI18N
		jRadioConnected.setText("Connected");
		jRadioConnected.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
		jRadioConnected.setEnabled(false);
		jRadioConnected.setContentAreaFilled(false);
		jRadioConnected.setMargin(new Insets(0, 0, 0, 0));
		jPanel2.add(jRadioConnected);
		jRadioConnected.setBounds(600, 350, 81, 17);

		jLabel2.setFont(new Font("Arial", 1, 12)); // NOI18N
		jLabel2.setText("INACTIVITY PERIOD");
		jPanel2.add(jLabel2);
		jLabel2.setBounds(320, 400, 124, 20);

		jTextInActivityPeriod.setFont(new Font("Arial", 1, 12)); // NOI18N
		jTextInActivityPeriod.addMouseListener(new java.awt.event.MouseAdapter() {
			public void mouseClicked(java.awt.event.MouseEvent evt) {
				jTextInActivityPeriodMouseClicked(evt);
			}
		});
		jPanel2.add(jTextInActivityPeriod);
		jTextInActivityPeriod.setBounds(460, 400, 220, 21);
		jTextInActivityPeriod.setBorder(new RoundedCornerBorder());

		jLabel3.setFont(new Font("Arial", 1, 12)); // NOI18N
		jLabel3.setText("Mins");
		jPanel2.add(jLabel3);
		jLabel3.setBounds(700, 400, 27, 20);

		jLabel4.setFont(new Font("Arial", 1, 12)); // NOI18N
		jLabel4.setText("DATA LIMITATION");
		jPanel2.add(jLabel4);
		jLabel4.setBounds(320, 440, 100, 20);

		jTextDataLimit.setFont(new Font("Arial", 1, 12)); // NOI18N
		jTextDataLimit.setBorder(new RoundedCornerBorder());
		jTextDataLimit.addMouseListener(new java.awt.event.MouseAdapter() {
			public void mouseClicked(java.awt.event.MouseEvent evt) {
				jTextDataLimitMouseClicked(evt);
			}
		});
		jPanel2.add(jTextDataLimit);
		jTextDataLimit.setBounds(460, 440, 220, 21);

		ImageIcon ClearIcon = new ImageIcon("res/images/settings_clear_but.png");
		jButtonClear.setIcon(ClearIcon);
		jButtonClear.setFont(new Font("Arial", 1, 14)); // NOI18N
		jButtonClear.setBorder(BorderFactory.createEmptyBorder(1, 1, 1, 1));
		jButtonClear.setBorderPainted(false);
		jButtonClear.setContentAreaFilled(false);
		jButtonClear.setFocusPainted(false);
		jButtonClear.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				jButtonClearActionPerformed(evt);
			}
		});
		jPanel2.add(jButtonClear);
		jButtonClear.setBounds(699, 687, 101, 53);
		
		ImageIcon SubmitBackIcon =new ImageIcon("res/images/back_but.png");
		jButtonSubmitBack.setIcon(SubmitBackIcon);
		jButtonSubmitBack.setFont(new Font("Arial", 1, 14)); // NOI18N
		jButtonSubmitBack.setBorder(BorderFactory.createEmptyBorder(1, 1, 1, 1));
		jButtonSubmitBack.setBorderPainted(false);
		jButtonSubmitBack.setContentAreaFilled(false);
		jButtonSubmitBack.setFocusPainted(false);
		jButtonSubmitBack.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				jButtonSubmitBackActionPerformed(evt);
			}
		});
		jPanel2.add(jButtonSubmitBack);
		jButtonSubmitBack.setBounds(898, 650, 97, 87);
		
		ImageIcon supportIcon =null;
		if(Miscellaneous.isLiveSupportAvailable()){
			supportIcon =new ImageIcon("res/images/Chat_icon_on_white_bg.png");
		}else{
			supportIcon =new ImageIcon("res/images/Chat_icon_on_white_bg.png");
		}
		
		jButtonSupport.setIcon(supportIcon);
		jButtonSupport.setFont(new Font("Arial", 1, 18)); // NOI18N
		jButtonSupport.setBorder(BorderFactory.createEmptyBorder(1, 1, 1, 1));
		jButtonSupport.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				jButtonjButtonSupportActionPerformed(evt);
			}
		});
		
		jPanel2.add(jButtonSupport);
		jButtonSupport.setBounds(50, 585, 79, 80);
		
		ImageIcon logoIcon = new ImageIcon("images/MerchantLogo.jpg");
		if (logoIcon != null) {
			jButtonLogo.setIcon(logoIcon);
		}
		jButtonLogo.setBorderPainted(false);
		jPanel2.add(jButtonLogo);
		jButtonLogo.setBounds(52, 70, 117, 117);

		jLabel5.setFont(new Font("Arial", 1, 12)); // NOI18N
		jLabel5.setText("TOTAL NUMBER OF PENDING MESSAGES");
		jPanel2.add(jLabel5);
		jLabel5.setBounds(320, 484, 300, 20);

		jmsCount.setFont(new Font("Arial", 1, 12)); // NOI18N		
		jPanel2.add(jmsCount);
		jmsCount.setBounds(555, 486, 70, 15);

		getContentPane().add(jPanel2);
		jPanel2.setBounds(0, 0, 1024, 768);
		// Runs after every child has been added to jPanel2; pack then sizes the frame, and the
		// constructor's setWindowFull sets the final bounds.
		FunctionKeySetting.setActions(jPanel2, this, graphicsDevice);
		pack();

	}

	private void jTextDataLimitMouseClicked(java.awt.event.MouseEvent evt) 	{
		setNumberPad(jTextDataLimit);
	}

	/**
	 * Acts only when the hardware settings enable the on-screen keyboard. It binds the pad to the
	 * clicked field, places the pad at this frame's top-left corner and shows it. Without the
	 * keyboard setting, a click does nothing.
	 */
	public void setNumberPad(JTextField jTField) 	{
		if (HardwareSettingsTableHandler.isKeyBoardEnabled){
			if (jFrameNumberPad == null) jFrameNumberPad = new JFrameNumberPad(this);
			jFrameNumberPad._setData(jTField);
			jFrameNumberPad.setLocation(getBounds().x, getBounds().y);
			jFrameNumberPad.setVisible(true);
		}
	}

	private void jTextInActivityPeriodMouseClicked(java.awt.event.MouseEvent evt) {
		setNumberPad(jTextInActivityPeriod);
	}

	/**
	 * Empties both fields on screen only; the values held in UserManagement and the saved settings
	 * are unchanged until Submit.
	 */
	private void jButtonClearActionPerformed(java.awt.event.ActionEvent evt) {
		if (!(UserManagement.getInstance().sessionTimedout())){
			if (FlagjButtonSave == false && FrameClickCount == 0) {
				String strNull = "";
				jTextDataLimit.setText(strNull);
				jTextInActivityPeriod.setText(strNull);
				jTextInActivityPeriod.requestFocus();
			}
		} else {
			UserManagement.getInstance().reLoginScreen();
			this.dispose();
		}
	}

	/**
	 * Before disposing, it clears the parent's submitFlag, makes the parent visible and enabled,
	 * and sets it to full screen on the graphics device. Without a parent, it only disposes.
	 */
	private void jButtonSubmitBackActionPerformed(java.awt.event.ActionEvent evt) {
		if ( !(UserManagement.getInstance().sessionTimedout()) ){
			if (parent != null) {
				parent.submitFlag = false;
				parent.setVisible(true);
				parent.setEnabled(true);
				parent.setWindowFull(graphicsDevice);
			}
			dispose();
		} else {
			UserManagement.getInstance().reLoginScreen();
			dispose();
		}
	}
	/**
	 * Resets the click count to 0. Passing true blocks Clear and Submit; passing false allows them
	 * again.
	 */
	public void setFlagValuesForAccess(boolean fValue){
		FrameClickCount = 0;
		FlagjButtonSave = fValue;
	}

	/**
	 * Checks the data limit before the inactivity period and returns after the first error,
	 * putting focus on the bad field. The data limit goes into UserManagement as soon as it
	 * passes, so a later inactivity error leaves the new limit in memory but not saved.
	 */
	private void jButtonSubmitActionPerformed(java.awt.event.ActionEvent evt) {	 
		if (!(UserManagement.getInstance().sessionTimedout())) {
			if (FlagjButtonSave == false && FrameClickCount == 0) {
				UserManagement.getInstance();
				_logger.debug("Text Data Limit :: " + jTextDataLimit.getText());
				try {
					String messageSize = jTextDataLimit.getText();
					if (messageSize == null || messageSize.trim().length() == 0) {						
						JOptionPane.showMessageDialog(this, "Please Enter Message Size ", "[POS System] Error ", JOptionPane.ERROR_MESSAGE);
						jTextDataLimit.requestFocus();
						return;						
					} else {
						// "abc" throws NumberFormatException and shows the same error as a small
						// value. "999" is rejected, while "1000" and "1500" are accepted.
						int mSize = Integer.parseInt(messageSize);
						if ( mSize < 1000) {							
							JOptionPane.showMessageDialog(this, "Please re enter Data Limitation exceeding 1000 ", "[POS System] Error ",JOptionPane.ERROR_MESSAGE);
							_logger.debug("Please Re-Enter Data Limitation More than 1000");
							jTextDataLimit.requestFocus();
							return;
						} else {
							UserManagement.setMaxMessage(mSize);
						}
					}
				} catch (NumberFormatException ne) {
					_logger.error(ne.getMessage(), ne);
					JOptionPane.showMessageDialog(this, "Please re enter Data Limitation exceeding 1000 ", "[POS System] Error ",JOptionPane.ERROR_MESSAGE);
					jTextDataLimit.requestFocus();
					return;
				} catch (Exception e) {
					_logger.error(e.getMessage(), e);
				}
				try {
					//Inactivity Period
					String sTime = jTextInActivityPeriod.getText();				
					_logger.debug("Inactivity Period  :: " + sTime);
					if (sTime == null || sTime.trim().length() == 0) {
						_logger.debug("\"Please Enter Inactivity Period");
						JOptionPane.showMessageDialog(this, "Please Enter Inactivity Period ", "[POS System] Error ",JOptionPane.ERROR_MESSAGE);
						jTextInActivityPeriod.requestFocus();
						return;
					} else {
						// The accepted range is 10 to 9999 minutes inclusive: 9 and 10000 are
						// rejected, 10 and 9999 are accepted.
						int sessionTime = Integer.parseInt(jTextInActivityPeriod.getText());
						if (sessionTime < 10) {
							_logger.debug("Please Re-Enter Inactivity Period more than 10");
							JOptionPane.showMessageDialog(this, "Please enter an inactivity period exceeding 10 minutes.", "[POS System] Error " ,JOptionPane.ERROR_MESSAGE); 
							jTextInActivityPeriod.requestFocus();
							return;
						}else if ( sessionTime <=9999) {
							UserManagement.setSessionTime(sessionTime );
							//Saving the application settings
							Store storeObj = new Store();
							// Its boolean result chooses between the success and the not-saved
							// message. On success, the fields are reloaded from UserManagement.
							boolean _result = storeObj.setApplcationSettings();
							if (_result) {
								JOptionPane.showMessageDialog(this,ConstantMessages.POS_DATA_SUCESS_MESSAGE);
								displayInitialSettings();
							} else {
								JOptionPane.showMessageDialog(this, ConstantMessages.POS_DATA_NOT_SAVED_MESSAGE,"[POS System] Error " ,JOptionPane.ERROR_MESSAGE);
							}
							jTextInActivityPeriod.requestFocus();
							return;
						} else {
							JOptionPane.showMessageDialog(this, "Inactivity Period Should Be between 10 to 9999 ", "[POS System] Error ", JOptionPane.ERROR_MESSAGE);
							jTextInActivityPeriod.requestFocus();
							return;
						}
					}
				} catch (NumberFormatException ne) {
					_logger.error(ne.getMessage(), ne);
					JOptionPane.showMessageDialog(this,"Inactivity Period Should Be between 10 to 9999 ");
					return;
				} catch (Exception e) {
					_logger.error(e.getMessage(), e);
					return;
				}
			}
		} else {
			UserManagement.getInstance().reLoginScreen();
			dispose();
		}
	}


	/**
	 * Live support button handler.
	 */
	private void jButtonjButtonSupportActionPerformed(java.awt.event.ActionEvent evt) {
		// Does nothing when live support is unavailable. Otherwise, this frame stops being always
		// on top before a SupportTypeSelection is created.
		if(Miscellaneous.isLiveSupportAvailable()){
			this.setAlwaysOnTop(false);
			SupportTypeSelection lSupportTypeSelection = new SupportTypeSelection();
			lSupportTypeSelection.setVisible(false);
		}
	}
	
	
}
