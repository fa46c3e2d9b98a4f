package com.obvenia.pos.ui.menu;

import com.obvenia.communication.MyMessageListener;
import com.obvenia.pos.configuration.FunctionKeySetting;
import com.obvenia.pos.configuration.InstallSetup;
import com.obvenia.pos.configuration.SupportTypeSelection;
import com.obvenia.pos.databasehandler.TableHandler;
import com.obvenia.pos.ui.config.ConfigureLogLevel;
import com.obvenia.pos.ui.config.JFrameBarCodeScanner;
import com.obvenia.pos.ui.config.JFrameConfigSetup;
import com.obvenia.pos.ui.config.JFrameHotKeys;
import com.obvenia.pos.ui.config.JFrameInitialSettings;
import com.obvenia.pos.ui.config.JFrameSettings;
import com.obvenia.pos.ui.config.JFrameTerminate;
import com.obvenia.pos.ui.transactions.ConfirmSupervisorAccess;
import com.obvenia.pos.usermanagement.User;
import com.obvenia.pos.usermanagement.UserManagement;
import com.obvenia.utilities.Constants;
import com.obvenia.utilities.JFrameParent;
import com.obvenia.utilities.Miscellaneous;

import java.awt.GraphicsDevice;
import java.awt.GraphicsEnvironment;
import java.awt.event.ActionEvent;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;

import org.jdesktop.layout.GroupLayout;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Members such as graphicsDevice, submitFlag, popupFrame, setWindowFull, wrapInBackgroundImage and
 * getLogger are used here but come from JFrameParent.
 */
public class JFrameMenuConfig extends JFrameParent {

	private static final long serialVersionUID = 7403716010372922710L;
	private static final Logger _logger = LoggerFactory.getLogger(JFrameMenuConfig.class);
	/**
	 * Stays null until formFrame assigns the singleton, so setName and the logout handler must
	 * only run after that; initComponents runs earlier and therefore calls
	 * UserManagement.getInstance() directly.
	 */
	private UserManagement userMgt = null;

	/**
	 * Holds the barcode scanner frame most recently opened by the Hardware handler; each open
	 * replaces it with a new instance.
	 */
	private JFrameBarCodeScanner jFrameScanner = null;

	/**
	 * Access flags: true means a supervisor approved that button through setFlagValuesForAccess,
	 * so its next press skips the rights check. Each call that finds a pending button sets that
	 * button's flag and clears the other four, so at most one stays true.
	 */
	private boolean FlagjButtonSetup = false;
	private boolean FlagjButtonTerminate = false;
	private boolean FlagjButtonHardware = false;
	private boolean FlagjButtonSettings = false;
	private boolean FlagjButtonAppSettings = false;
	/**
	 * Marks the one button waiting for a supervisor decision; a handler sets its own flag just
	 * before opening ConfirmSupervisorAccess, and setFlagValuesForAccess clears it once the result
	 * arrives.
	 */
	private boolean CalledFlagjButtonSetup = false;
	private boolean CalledFlagjButtonTerminate = false;
	private boolean CalledFlagjButtonHardware = false;
	private boolean CalledFlagjButtonSettings = false;
	private boolean CalledFlagjButtonAppSettings = false;
	/**
	 * Set to 1 while a supervisor prompt is pending and back to 0 by setFlagValuesForAccess. While
	 * it is 1, a press of any gated button reaches the else branch and opens nothing.
	 */
	private int FrameClickCount = 0;
	/**
	 * Debug window in milliseconds; 600000 is 10 minutes. It is static and is overwritten when
	 * debug.time parses, so a value such as 15 (900000 ms) stays in effect for later presses and
	 * later instances of this menu.
	 */
	private static int TIMER = 600000;

	private String userName = null;

	public JFrameMenuConfig(GraphicsDevice graphicsDevice) {
		initComponents();
		formFrame();
	}

	public JFrameMenuConfig(JFrameParent parentObj, GraphicsDevice graphicsDevice) {
		formFrame();
	}

	/**
	 * The order matters: initComponents must come first because the next steps use jPanelConfig
	 * and jButtonTurnOnDebug, and userMgt must be assigned before setName reads it.
	 */
	public void formFrame() {
		initComponents();

		this.setWindowFull(this.graphicsDevice);

		// Replaces the GroupLayout content pane built in initComponents with the same panel drawn
		// over the background image, so the panel's absolute button positions sit on that image.
		this.setContentPane(this.wrapInBackgroundImage(this.jPanelConfig, new ImageIcon(Constants.IMAGE_RESOURCE_PATH + "/management_mainmenu_updated.jpg")));

		// Runs after the buttons exist, so the rights check decides the debug button's visibility
		// each time the frame is built.
		validateTurnOnDebug();

		userMgt = UserManagement.getInstance();

		setName();
	}

	/**
	 * Fills the two top-left labels with the current user name and the store name; jLabelName
	 * throws if called before userMgt is set.
	 */
	public void setName() {
		jLabelName.setText(userMgt.getCurrentUser());

		jLabelSID.setText(UserManagement.getStoreName());

	}

	/**
	 * The debug button is shown only when the current role holds the dynamic right
	 * FUNCTION_POS_TurnOnDebug with view value "6". Visibility is separate from the enabled state,
	 * which initComponents and the debug handler control through debugFlag.
	 */
	public void validateTurnOnDebug() {
		//validate jButtonTurnOnDebug button
		if (UserManagement.getInstance().hasDynamicRights(UserManagement.getRoleID(), Constants.FUNCTION_POS_TurnOnDebug, "6")) {
			jButtonTurnOnDebug.setVisible(true);
		} else {
			jButtonTurnOnDebug.setVisible(false);
		}
	}

	/**
	 * Places every widget by absolute coordinates inside a 1092x769 panel. Icons load from
	 * relative file paths under res/images, resolved against the working directory; ImageIcon does
	 * not throw for a missing file, so a missing image only leaves the button blank.
	 */
	private void initComponents() {

		jPanelConfig = new javax.swing.JPanel();
		jButtonSetup = new javax.swing.JButton();
		jButtonTerminate = new javax.swing.JButton();
		jButtonHardware = new javax.swing.JButton();
		jButtonSettings = new javax.swing.JButton();
		jButtonConfigLogLevel = new javax.swing.JButton();
		jLabel1 = new javax.swing.JLabel();
		jLabel4 = new javax.swing.JLabel();
		jLabelName = new JLabel();
		jLabelSID = new JLabel();
		jButtonManagement = new javax.swing.JButton();
		jButtonInOut = new javax.swing.JButton();
		jButtonTranasactions = new javax.swing.JButton();
		jButtonReports = new javax.swing.JButton();
		jButtonUtility = new javax.swing.JButton();
		jButtonLogOut = new javax.swing.JButton();
		jButtonAppSettings = new javax.swing.JButton();
		jButtonLogo = new javax.swing.JButton();
		jLabelMode = new JLabel();
		jButtonSupport = new javax.swing.JButton();
		jButtonTurnOnDebug = new javax.swing.JButton();
		this.jButtonConfiguration = new JButton();
		this.jButtonConnectRCPlatform = new JButton();

		JFrameMenuConfig.FormListener formListener = new JFrameMenuConfig.FormListener();

		// Closing the window through the title bar does nothing, so this frame is left only
		// through its own buttons.
		setDefaultCloseOperation(javax.swing.WindowConstants.DO_NOTHING_ON_CLOSE);
		setTitle("[POS] Menu - Configuration"); //NOI18N
		setResizable(false);
		addFocusListener(formListener);

		// With a null layout, each component is visible only after its explicit setBounds call, so
		// a new button needs both add and setBounds.
		jPanelConfig.setLayout(null);

		jPanelConfig.setBorder(javax.swing.BorderFactory.createBevelBorder(javax.swing.border.BevelBorder.RAISED));

		ImageIcon setupIcon = new ImageIcon("res/images/config_main_setup_but.png");
		jButtonSetup.setIcon(setupIcon);
		jButtonSetup.setFont(new java.awt.Font("Arial", 1, 18));

		jButtonSetup.setContentAreaFilled(false);
		jButtonSetup.setBorder(javax.swing.BorderFactory.createEmptyBorder(1, 1, 1, 1));
		jButtonSetup.addActionListener(formListener);
		jPanelConfig.add(jButtonSetup);
		jButtonSetup.setBounds(new java.awt.Rectangle(326, 294, 180, 47));

		ImageIcon trunOnDebugIcon = new ImageIcon("res/images/turn_on_debug_but.png");
		jButtonTurnOnDebug.setIcon(trunOnDebugIcon);
		jButtonTurnOnDebug.setFont(new java.awt.Font("Arial", 1, 18));
		jButtonTurnOnDebug.setBorder(javax.swing.BorderFactory.createEmptyBorder(1, 1, 1, 1));
		jButtonTurnOnDebug.addActionListener(formListener);
		jButtonTurnOnDebug.setContentAreaFilled(false);
		jPanelConfig.add(jButtonTurnOnDebug);
		jButtonTurnOnDebug.setBounds(new java.awt.Rectangle(546, 440, 180, 47));

		ImageIcon connectToRCPlatform = new ImageIcon("res/images/connect_to_platform.png");
		jButtonConnectRCPlatform.setIcon(connectToRCPlatform);
		jButtonConnectRCPlatform.setFont(new java.awt.Font("Arial", 1, 18));
		jButtonConnectRCPlatform.setBorder(javax.swing.BorderFactory.createEmptyBorder(1, 1, 1, 1));
		jButtonConnectRCPlatform.addActionListener(formListener);
		jButtonConnectRCPlatform.setContentAreaFilled(false);
		jPanelConfig.add(jButtonConnectRCPlatform);
		jButtonConnectRCPlatform.setBounds(new java.awt.Rectangle(326, 510, 180, 47));
		// The training label appears only when APP_MODE equals "training" in any letter case; the
		// null check keeps an unset mode from throwing.
		if (InstallSetup.APP_MODE != null && InstallSetup.APP_MODE.equalsIgnoreCase("training")) {
			jLabelMode.setFont(new java.awt.Font("Arial", 0, 16));
			jLabelMode.setForeground(Constants.APP_RUNNING_MODE_TXT_COLOR);
			jLabelMode.setText("Training Mode");
			jPanelConfig.add(jLabelMode);
			jLabelMode.setBounds(new java.awt.Rectangle(897, 185, 200, 45));
		}
		ImageIcon terminateIcon = new ImageIcon("res/images/config_main_terminate_but.png");
		jButtonTerminate.setIcon(terminateIcon);
		jButtonTerminate.setFont(new java.awt.Font("Arial", 1, 18));
		jButtonTerminate.setBorder(javax.swing.BorderFactory.createEmptyBorder(1, 1, 1, 1));
		jButtonTerminate.addActionListener(formListener);
		jButtonTerminate.setContentAreaFilled(false);
		jPanelConfig.add(jButtonTerminate);
		jButtonTerminate.setBounds(new java.awt.Rectangle(326, 368, 178, 46));

		ImageIcon supportIcon = null;
		if (Miscellaneous.isLiveSupportAvailable()) {
			supportIcon = new ImageIcon("res/images/Chat_icon_on_white_bg.png");
		} else {
			supportIcon = new ImageIcon("res/images/Chat_icon_on_white_bg.png");
		}
		jButtonSupport.setIcon(supportIcon);
		jButtonSupport.setFont(new java.awt.Font("Arial", 1, 18));
		jButtonSupport.setBorder(javax.swing.BorderFactory.createEmptyBorder(1, 1, 1, 1));
		jButtonSupport.setContentAreaFilled(false);
		// The support button uses its own listener instead of FormListener, so it has no branch in
		// the dispatch chain.
		jButtonSupport.addActionListener(new java.awt.event.ActionListener() {
			@Override
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				jButtonjButtonSupportActionPerformed(evt);
			}
		});
		jPanelConfig.add(jButtonSupport);
		jButtonSupport.setBounds(new java.awt.Rectangle(50, 585, 79, 80));

		ImageIcon hardwareIcon = new ImageIcon("res/images/config_main_hardware_but.png");
		jButtonHardware.setIcon(hardwareIcon);
		jButtonHardware.setFont(new java.awt.Font("Arial", 1, 18));
		jButtonHardware.setBorder(javax.swing.BorderFactory.createEmptyBorder(1, 1, 1, 1));
		jButtonHardware.addActionListener(formListener);
		jButtonHardware.setContentAreaFilled(false);
		jPanelConfig.add(jButtonHardware);
		jButtonHardware.setBounds(new java.awt.Rectangle(326, 440, 180, 47));

		ImageIcon settingsIcon = new ImageIcon("res/images/config_main_settings_but.png");
		jButtonSettings.setIcon(settingsIcon);
		jButtonSettings.setFont(new java.awt.Font("Arial", 1, 18));
		jButtonSettings.setContentAreaFilled(false);
		jButtonSettings.setBorder(javax.swing.BorderFactory.createEmptyBorder(1, 1, 1, 1));
		jButtonSettings.addActionListener(formListener);
		jPanelConfig.add(jButtonSettings);
		jButtonSettings.setBounds(new java.awt.Rectangle(546, 294, 180, 47));

		ImageIcon configLevelIcon = new ImageIcon("res/images/config_main_log_level_but.png");
		jButtonConfigLogLevel.setIcon(configLevelIcon);
		jButtonConfigLogLevel.setFont(new java.awt.Font("Arial", 1, 14));
		jButtonConfigLogLevel.setBorder(javax.swing.BorderFactory.createEmptyBorder(1, 1, 1, 1));
		jButtonConfigLogLevel.addActionListener(formListener);
		jPanelConfig.add(jButtonConfigLogLevel);
		jButtonConfigLogLevel.setBounds(new java.awt.Rectangle(897, 226, 183, 56));

		//validate jButtonConfigLogLevel button
		getLogger().debug("Checking access rights for configure log level with functionId = {}, rightView = {}", Constants.FUNCTION_POS_SettingsConfigureLogLevel, "6");
		// Checked once while the frame is built: without the log-level right the button is hidden,
		// which is why its handler does no rights check of its own.
		if (UserManagement.getInstance().checkAccessRights(Constants.FUNCTION_POS_SettingsConfigureLogLevel, "6")) {
			getLogger().info("Access is granted for Configure Log Level..." );
		} else {
			getLogger().warn("Access is rejected for Configure Log Level..." );
			jButtonConfigLogLevel.setVisible(false);
		}

		jLabel1.setFont(new java.awt.Font("Arial", 1, 12));
		jLabel1.setText("USER:");
		jPanelConfig.add(jLabel1);
		jLabel1.setBounds(new java.awt.Rectangle(52, 240, 96, 15));

		jLabel4.setFont(new java.awt.Font("Arial", 1, 12)); // NOI18N
		jLabel4.setText("");
		jPanelConfig.add(jLabel4);
		jLabel4.setBounds(new java.awt.Rectangle(50, 270, 41, 15));

		jLabelName.setFont(new java.awt.Font("Arial", 1, 12)); // NOI18N
		jLabelName.setBorder(javax.swing.BorderFactory.createEmptyBorder(1, 1, 1, 1));
		jPanelConfig.add(jLabelName);
		jLabelName.setBounds(new java.awt.Rectangle(94, 240, 130, 15));

		jLabelSID.setFont(new java.awt.Font("Arial", 1, 12)); // NOI18N
		jLabelSID.setBorder(javax.swing.BorderFactory.createEmptyBorder(1, 1, 1, 1));
		jPanelConfig.add(jLabelSID);
		jLabelSID.setBounds(new java.awt.Rectangle(94, 270, 130, 15));

		ImageIcon InoutIcon = new ImageIcon("res/images/clockinout_but.png");
		jButtonInOut.setIcon(InoutIcon);
		jButtonInOut.setFont(new java.awt.Font("Arial", 1, 14));
		jButtonInOut.setBorder(javax.swing.BorderFactory.createEmptyBorder(1, 1, 1, 1));
		jButtonInOut.addActionListener(formListener);
		jPanelConfig.add(jButtonInOut);
		jButtonInOut.setBounds(new java.awt.Rectangle(220, 20, 122, 45));
		jButtonInOut.setContentAreaFilled(false);

		ImageIcon configIcon = new ImageIcon("res/images/config_but_hot.png");
		this.jButtonConfiguration.setIcon(configIcon);
		this.jButtonConfiguration.setFont(new java.awt.Font("Arial", 1, 14));
		this.jButtonConfiguration.setBorder(javax.swing.BorderFactory.createEmptyBorder(1, 1, 1, 1));
		this.jButtonConfiguration.addActionListener(formListener);
		jPanelConfig.add(this.jButtonConfiguration);
		this.jButtonConfiguration.setBounds(352, 20, 122, 45);
		this.jButtonConfiguration.setContentAreaFilled(false);

		ImageIcon manageIcon = new ImageIcon("res/images/management_but.png");
		jButtonManagement.setIcon(manageIcon);
		jButtonManagement.setFont(new java.awt.Font("Arial", 1, 14));
		jButtonManagement.setBorder(javax.swing.BorderFactory.createEmptyBorder(1, 1, 1, 1));
		jButtonManagement.addActionListener(formListener);
		jPanelConfig.add(jButtonManagement);
		jButtonManagement.setBounds(new java.awt.Rectangle(484, 20, 122, 45));
		jButtonManagement.setContentAreaFilled(false);

		ImageIcon transactionIcon = new ImageIcon("res/images/transaction_but.png");
		jButtonTranasactions.setIcon(transactionIcon);
		jButtonTranasactions.setFont(new java.awt.Font("Arial", 1, 14));
		jButtonTranasactions.setBorder(javax.swing.BorderFactory.createEmptyBorder(1, 1, 1, 1));
		jButtonTranasactions.addActionListener(formListener);
		jPanelConfig.add(jButtonTranasactions);
		jButtonTranasactions.setBounds(new java.awt.Rectangle(616, 20, 122, 45));
		jButtonTranasactions.setContentAreaFilled(false);

		ImageIcon reportsIcon = new ImageIcon("res/images/report_but.png");
		jButtonReports.setIcon(reportsIcon);
		jButtonReports.setFont(new java.awt.Font("Arial", 1, 14));
		jButtonReports.setBorder(javax.swing.BorderFactory.createEmptyBorder(1, 1, 1, 1));
		jButtonReports.addActionListener(formListener);
		jPanelConfig.add(jButtonReports);
		jButtonReports.setBounds(new java.awt.Rectangle(748, 20, 122, 45));
		jButtonReports.setContentAreaFilled(false);

		ImageIcon utilityIcon = new ImageIcon("res/images/utilities_but.png");
		jButtonUtility.setIcon(utilityIcon);
		jButtonUtility.setFont(new java.awt.Font("Arial", 1, 14));
		jButtonUtility.setBorder(javax.swing.BorderFactory.createEmptyBorder(1, 1, 1, 1));
		jButtonUtility.addActionListener(formListener);
		jPanelConfig.add(jButtonUtility);
		jButtonUtility.setBounds(new java.awt.Rectangle(880, 20, 122, 45));
		jButtonUtility.setContentAreaFilled(false);

		ImageIcon logoutIcon = new ImageIcon("res/images/logout_withname_but.png");
		jButtonLogOut.setIcon(logoutIcon);
		jButtonLogOut.setFont(new java.awt.Font("Arial", 1, 14));
		jButtonLogOut.setBorder(javax.swing.BorderFactory.createEmptyBorder(1, 1, 1, 1));
		jButtonLogOut.addActionListener(formListener);
		jButtonLogOut.setContentAreaFilled(false);
		jPanelConfig.add(jButtonLogOut);
		jButtonLogOut.setBounds(new java.awt.Rectangle(898, 650, 97, 87));

		ImageIcon appSettingsIcon = new ImageIcon("res/images/config_main_appl_settings_but.png");
		jButtonAppSettings.setIcon(appSettingsIcon);
		jButtonAppSettings.setFont(new java.awt.Font("Arial", 1, 18));
		jButtonAppSettings.setBorder(javax.swing.BorderFactory.createEmptyBorder(1, 1, 1, 1));
		jButtonAppSettings.setContentAreaFilled(false);
		jButtonAppSettings.addActionListener(formListener);
		jPanelConfig.add(jButtonAppSettings);
		jButtonAppSettings.setBounds(new java.awt.Rectangle(546, 368, 180, 47));

		ImageIcon logoIcon = new ImageIcon("images/MerchantLogo.jpg");
		if (logoIcon != null) {
			jButtonLogo.setIcon(logoIcon);
		}
		jButtonLogo.setBorderPainted(false);
		jPanelConfig.add(jButtonLogo);
		jButtonLogo.setBounds(new java.awt.Rectangle(52, 70, 117, 117));

		// Gives the panel a fixed preferred size of 1092x769 so that pack sizes the window;
		// formFrame later swaps this content pane for the background-image wrapper.
		GroupLayout layout = new GroupLayout(getContentPane());
		getContentPane().setLayout(layout);
		layout.setHorizontalGroup(layout.createParallelGroup(GroupLayout.LEADING).add(GroupLayout.TRAILING,
				layout.createSequentialGroup()
				.add(jPanelConfig, GroupLayout.PREFERRED_SIZE, 1092, GroupLayout.PREFERRED_SIZE)
				.addContainerGap()));
		layout.setVerticalGroup(layout.createParallelGroup(GroupLayout.LEADING).add(
				layout.createSequentialGroup()
				.add(jPanelConfig, GroupLayout.PREFERRED_SIZE, 769, GroupLayout.PREFERRED_SIZE)
				.addContainerGap()));
		FunctionKeySetting.setActions(jPanelConfig, this, this.graphicsDevice);

		// keep the debug button disabled while debug mode is still active
		if (JFrameMenuConfig.debugFlag) {
			// debugFlag is static, so a menu built while a debug window from an earlier instance
			// is still running starts with the button disabled; the debug thread clears the flag
			// when the window ends.
			jButtonTurnOnDebug.setEnabled(false);
		}

		// add company logo
		try {
			// Any exception while building the company logo is only logged at info level, and the
			// rest of the menu is still built.
			String alternateImageLocation = alternateImageLocation = Constants.IMAGE_RESOURCE_PATH + Constants.COMPANY_LOGO;
			
			if( null!=alternateImageLocation && alternateImageLocation.trim().length()>0){
			ImageIcon logoIcon1 = new ImageIcon(alternateImageLocation);
			JButton logoLabel = new JButton();
			logoLabel.setIcon(logoIcon1);
			logoLabel.setBorderPainted(false);
			logoLabel.setVisible(true);
			jPanelConfig.add(logoLabel);
			logoLabel.setBounds(18, 683, 145, 64);
			logoLabel.setContentAreaFilled(false);
		}
		} catch (Exception ex) {
			_logger.info(ex.getMessage(), ex);
		}

		// Sizes the window from the GroupLayout preferred sizes set above.
		pack();

		popupFrame = this;
	}

	// Code for dispatching events from components to event handlers.

	private class FormListener implements java.awt.event.ActionListener, java.awt.event.FocusListener {

		/**
		 * One instance serves every button registered with it and the frame's focus events, so a
		 * new button needs its own branch in actionPerformed.
		 */
		FormListener() {
		}

		/**
		 * Matches the source by object identity. Setup is tested in its own if statement; for a
		 * Setup press the following else-if chain then matches nothing.
		 */
		@Override
		public void actionPerformed(java.awt.event.ActionEvent evt) {
			if (evt.getSource() == jButtonSetup) {
				jButtonSetupActionPerformed(evt);
			}
			if (evt.getSource() == jButtonInOut) {
				jButtonInOutActionPerformed(evt);
			} else if (evt.getSource() == jButtonTerminate) {
				jButtonTerminateActionPerformed(evt);
			} else if (evt.getSource() == jButtonHardware) {
				jButtonHardwareActionPerformed(evt);
			} else if (evt.getSource() == jButtonSettings) {
				jButtonSettingsActionPerformed(evt);
			} else if (evt.getSource() == jButtonConfigLogLevel) {
				jButtonConfigLogLevelActionPerformed(evt);
			} else if (evt.getSource() == jButtonManagement) {
				jButtonManagementActionPerformed(evt);
			} else if (evt.getSource() == jButtonTranasactions) {
				jButtonTranasactionsActionPerformed(evt);
			} else if (evt.getSource() == jButtonReports) {
				jButtonReportsActionPerformed(evt);
			} else if (evt.getSource() == jButtonUtility) {
				jButtonUtilityActionPerformed(evt);
			} else if (evt.getSource() == jButtonLogOut) {
				jButtonLogOutActionPerformed(evt);
			} else if (evt.getSource() == jButtonAppSettings) {
				jButtonAppSettingsActionPerformed(evt);
			} else if (evt.getSource() == jButtonTurnOnDebug) {
				jButtonTurnOnDebugActionPerformed(evt);
			} else if (evt.getSource() == jButtonConnectRCPlatform) {
				jButtonConnectRCPlatformActionPerformed(evt);
			}
		}

		/**
		 * Forwards focus only when the frame itself gains focus, not one of its child components.
		 */
		@Override
		public void focusGained(java.awt.event.FocusEvent evt) {
			if (evt.getSource() == JFrameMenuConfig.this) {
				formFocusGained(evt);
			}
		}

		@Override
		public void focusLost(java.awt.event.FocusEvent evt) {
		}
	}

	/**
	 * Applies a supervisor decision to whichever button is marked as waiting, checked in the order
	 * Setup, Terminate, Hardware, Settings, App Settings, and always resets FrameClickCount to 0.
	 * Example: a Hardware press without rights sets CalledFlagjButtonHardware and FrameClickCount
	 * to 1; a call with true then sets FlagjButtonHardware and clears the others, so the next
	 * Hardware press opens the scanner. A call with false leaves every flag false, so the next
	 * press asks for a supervisor again. When no button is waiting, only the counter changes.
	 */
	public void setFlagValuesForAccess(final boolean fValue) {
		FrameClickCount = 0;
		if (CalledFlagjButtonSetup) {
			FlagjButtonSetup = fValue;
			FlagjButtonTerminate = false;
			FlagjButtonHardware = false;
			FlagjButtonSettings = false;
			FlagjButtonAppSettings = false;
			CalledFlagjButtonSetup = false;
		} else if (CalledFlagjButtonTerminate) {
			FlagjButtonSetup = false;
			FlagjButtonTerminate = fValue;
			FlagjButtonHardware = false;
			FlagjButtonSettings = false;
			FlagjButtonAppSettings = false;
			CalledFlagjButtonTerminate = false;
		} else if (CalledFlagjButtonHardware) {
			FlagjButtonSetup = false;
			FlagjButtonTerminate = false;
			FlagjButtonHardware = fValue;
			FlagjButtonSettings = false;
			FlagjButtonAppSettings = false;
			CalledFlagjButtonHardware = false;
		} else if (CalledFlagjButtonSettings) {
			FlagjButtonSetup = false;
			FlagjButtonTerminate = false;
			FlagjButtonHardware = false;
			FlagjButtonSettings = fValue;
			FlagjButtonAppSettings = false;
			CalledFlagjButtonSettings = false;
		} else if (CalledFlagjButtonAppSettings) {
			FlagjButtonSetup = false;
			FlagjButtonTerminate = false;
			FlagjButtonHardware = false;
			FlagjButtonSettings = false;
			FlagjButtonAppSettings = fValue;
			CalledFlagjButtonAppSettings = false;
		}
	}

	/**
	 * Opens JFrameConfigSetup and hides this frame when the role has the right, or when a
	 * supervisor approval is stored in FlagjButtonSetup; otherwise it starts the supervisor
	 * prompt.
	 */
	private void jButtonSetupActionPerformed(java.awt.event.ActionEvent evt) {
		_logger.debug(" Config Setup button clicked");

		if (!UserManagement.getInstance().sessionTimedout()) {
			if (this.preventReSubmit()) {
				if (!this.FlagjButtonSetup && this.FrameClickCount == 0) {
					// The rights check runs only when no approval is stored and no prompt is
					// pending.
					if (!UserManagement.getInstance().hasDynamicRights(UserManagement.getInstance().getRoleID(), Constants.FUNCTION_POS_ConfigSetup, "6")) {
						// Supervisor approval required
						this.CalledFlagjButtonSetup = true;
						// Marks the prompt as pending, clears submitFlag so a later press is
						// accepted again, and disables this frame while the supervisor dialog is
						// open. Integer.parseInt throws NumberFormatException if the function
						// constant is not numeric.
						this.FrameClickCount = 1;
						final ConfirmSupervisorAccess csa = new ConfirmSupervisorAccess(this, 5, Integer.parseInt(Constants.FUNCTION_POS_ConfigSetup));
						csa.setVisible(true);
						this.jButtonSetup.setEnabled(true);
						this.submitFlag = false;
						this.setEnabled(false);
					} else {
						JFrame JFrameFormSetup = new JFrameConfigSetup(this, this.graphicsDevice);
						JFrameFormSetup.setVisible(true);
						this.setVisible(false);
					}
				} else {
					// Reached when an approval is stored or a prompt is pending; the screen opens
					// only in the first case, when FrameClickCount is back to 0.
					if (this.FrameClickCount != 1) {
						JFrame JFrameFormSetup = new JFrameConfigSetup(this, this.graphicsDevice);
						JFrameFormSetup.setVisible(true);
						this.setVisible(false);
					}
				}
			}
		} else {
			UserManagement.getInstance().reLoginScreen();
			dispose();
		}
	}

	/**
	 * Opens clock in/out with no rights check. submitFlag is cleared after this frame is hidden,
	 * so presses are accepted again when the frame is shown once more.
	 */
	private void jButtonInOutActionPerformed(java.awt.event.ActionEvent evt) {
		if (!UserManagement.getInstance().sessionTimedout()) {
			if (this.preventReSubmit()) {
					JFrame JFrameEmplogin = new JFrameEmpLogin(this, this.graphicsDevice);
					this.setAlwaysOnTop(false);
					JFrameEmplogin.setVisible(true);
					this.setVisible(false);
					this.setEnabled(true);
					this.submitFlag = false;
			}
		} else {
			UserManagement.getInstance().reLoginScreen();
			dispose();
		}
	}

	/**
	 * Asks the user to confirm, then raises six loggers to TRACE on a background thread and
	 * restores them to INFO after the debug window. No preventReSubmit guard is used; instead the
	 * button is disabled after a confirmed start.
	 */
	private void jButtonTurnOnDebugActionPerformed(java.awt.event.ActionEvent evt) {
		_logger.debug("Button TurnOnDebug Action Performed");
		if (!UserManagement.getInstance().sessionTimedout()) {
			final String debug_Time = "debug.time";
			// The raw debug.time text, or TIMER in minutes when that text is null or empty, is
			// shown in the dialog; with no value and the default TIMER it reads 10.
			final String time = Constants.posConnectionDetails.getProperty(debug_Time);
			// The raw debug.time value, or the current window when it is absent, is shown in place of @@MIN.
			int answer = JOptionPane.showConfirmDialog(this, ("The Debug mode will be enabled for @@MIN minutes. \r\n"
					+ "Do you want to enable the Debug Mode?").replace("@@MIN", (null != time && !"".equals(time)) ? time : String.valueOf(TIMER / 60000)), "[POS] - Confirmation", JOptionPane.YES_NO_OPTION);
			// Sets debugFlag before starting the thread, so any menu built from here on disables
			// its debug button.
			if (answer == JOptionPane.YES_OPTION) {
				JFrameMenuConfig.debugFlag = true;
				setAlwaysOnTop(true);
				// The sleep runs off the event thread, so the UI stays responsive for the whole
				// debug window.
				Thread disableLog = new Thread(new Runnable() {
					@Override
					public void run() {
						try {
							Miscellaneous misc = null;
							misc = Miscellaneous.getInstance();
							misc.configureLogLevel(TableHandler.class.getPackage().getName(), ch.qos.logback.classic.Level.TRACE);
							misc.configureLogLevel(MyMessageListener.class.getPackage().getName(), ch.qos.logback.classic.Level.TRACE);
							misc.configureLogLevel("root", ch.qos.logback.classic.Level.TRACE);
							misc.configureLogLevel("pos", ch.qos.logback.classic.Level.TRACE);
							misc.configureLogLevel("jms", ch.qos.logback.classic.Level.TRACE);
							misc.configureLogLevel("track", ch.qos.logback.classic.Level.TRACE);
							if (null != time && !"".equals(time)) {
								try {
									// Example: debug.time "15" gives 60000 * 15 = 900000 ms. Text
									// that does not parse is logged and TIMER keeps its earlier
									// value.
									TIMER = 60000 * Integer.valueOf(time).intValue();
								} catch (NumberFormatException nfe) {
									_logger.error(nfe.getMessage(), nfe);
								}
							}
							// If the thread is interrupted here, the catch only logs it, so the
							// loggers stay at TRACE and debugFlag stays true.
							Thread.sleep(TIMER);
							misc.configureLogLevel(TableHandler.class.getPackage().getName(), ch.qos.logback.classic.Level.INFO);
							misc.configureLogLevel(MyMessageListener.class.getPackage().getName(), ch.qos.logback.classic.Level.INFO);
							misc.configureLogLevel("root", ch.qos.logback.classic.Level.INFO);
							misc.configureLogLevel("pos", ch.qos.logback.classic.Level.INFO);
							misc.configureLogLevel("jms", ch.qos.logback.classic.Level.INFO);
							misc.configureLogLevel("track", ch.qos.logback.classic.Level.INFO);
							// Cleared only after the levels are back to INFO, so later menus
							// enable the debug button again; the button on this instance stays
							// disabled.
							JFrameMenuConfig.debugFlag = false;
						} catch (InterruptedException ie) {
							_logger.error(ie.getMessage(), ie);
						}
					}
				});
				disableLog.start();
				// Disabled right after the thread starts, so a second press cannot start a second
				// window while this one runs.
				jButtonTurnOnDebug.setEnabled(false);
			}
		} else {
			UserManagement.getInstance().reLoginScreen();
			dispose();
		}
	}

	/**
	 * Shows LoginForm of type PLATFORM inside a modal dialog owned by a hidden JFrame. This
	 * handler does no session check.
	 */
	private void jButtonConnectRCPlatformActionPerformed(ActionEvent evt) {
		JPanel jPanelConnetPlatform = new JPanel();
		
        // Text fields for user name and password 
		JTextField username = new JTextField();
		JTextField password = new JTextField();
    
        // Labels for text field 
		JLabel usernameLabel = new JLabel("User Name");
		JLabel passwordLabel = new JLabel("Password");
    
        // Buttons for connect and reset 
		JButton connectButton = new JButton();
		JButton clearButton = new JButton();
    
        // Adding components to container 
		jPanelConnetPlatform.add(usernameLabel);
		jPanelConnetPlatform.add(passwordLabel);
		jPanelConnetPlatform.add(username);
		jPanelConnetPlatform.add(password);
		jPanelConnetPlatform.add(connectButton);
		jPanelConnetPlatform.add(clearButton);
		JFrame jFrame = new JFrame();
		JDialog jDialog = new JDialog(jFrame);
		jDialog.setTitle("Login to albezo");
		LoginForm jLoginForm = new LoginForm(LoginForm.Type.PLATFORM, graphicsDevice, jDialog, this);
		jDialog.add(jLoginForm);
		jDialog.setSize(350, 420);
		jDialog.setAlwaysOnTop(true);
		jDialog.setModal(true);
		jDialog.setLocation(this.getBounds().x, this.getBounds().y);
		// Centers the dialog on the screen, replacing the position set on the line before.
		jDialog.setLocationRelativeTo(null);
		// The dialog is modal, so this call blocks until it is closed.
		jDialog.setVisible(true);
		// Runs only after the modal dialog closes, releasing the hidden owner frame.
		jFrame.dispose();
	}

	/**
	 * Same gating as Setup. Once allowed, a STANDALONE mode only shows a message and clears
	 * submitFlag; any other mode opens JFrameTerminate and hides this frame.
	 */
	private void jButtonTerminateActionPerformed(java.awt.event.ActionEvent evt) {
		_logger.debug("Button Terminate Action Performed");
		
		if (!UserManagement.getInstance().sessionTimedout()) {
			if (this.preventReSubmit()) {
				if (!this.FlagjButtonTerminate && this.FrameClickCount == 0) {
					if (!UserManagement.getInstance().hasDynamicRights(UserManagement.getInstance().getRoleID(), Constants.FUNCTION_POS_ConfigTerminate, "6")) {
						// Supervisor approval required
						this.CalledFlagjButtonTerminate = true;
						this.FrameClickCount = 1;
						final ConfirmSupervisorAccess csa = new ConfirmSupervisorAccess(this, 5, Integer.parseInt(Constants.FUNCTION_POS_ConfigTerminate));
						csa.setVisible(true);
						this.jButtonTerminate.setEnabled(true);
						this.submitFlag = false;
						this.setEnabled(false);
					} else {
					_logger.debug("POS Mode :: " + UserManagement.getInstance().getMode());
					// The mode is compared ignoring case. Clearing submitFlag after the message
					// keeps later presses from being dropped, because this frame stays visible.
					if(UserManagement.getInstance().getMode().equalsIgnoreCase("STANDALONE")){
						JOptionPane.showMessageDialog(this,"POS Standalone Mode \n Please, Terminate Manually");
                                                this.submitFlag = false;
					
					}else{			
						JFrame JFrameFormTerminate = new JFrameTerminate(this, this.graphicsDevice);
						JFrameFormTerminate.setVisible(true);
						this.setVisible(false);
					}
					}
				} else {
					if (this.FrameClickCount != 1) {
					_logger.debug("POS Mode :: " + UserManagement.getInstance().getMode());
					if(UserManagement.getInstance().getMode().equalsIgnoreCase("STANDALONE")){
						JOptionPane.showMessageDialog(this,"POS Standalone Mode \n Please, Terminate Manually");
				                this.submitFlag = false;		
					}else{	
						JFrame JFrameFormTerminate = new JFrameTerminate(this, this.graphicsDevice);
						JFrameFormTerminate.setVisible(true);
						this.setVisible(false);
					}	
					}
				}
			}
		} else {
			UserManagement.getInstance().reLoginScreen();
			dispose();
		}
	}

	/**
	 * Same gating as Setup. Once allowed, it opens a new JFrameBarCodeScanner at this frame's
	 * top-left corner, keeps it in jFrameScanner and hides this frame.
	 */
	private void jButtonHardwareActionPerformed(java.awt.event.ActionEvent evt) {
	        _logger.debug("Button Hardware Action Performed");
      		if (!UserManagement.getInstance().sessionTimedout()) {
			if (this.preventReSubmit()) {
			if (!this.FlagjButtonHardware && this.FrameClickCount == 0) {
				if (!UserManagement.getInstance().hasDynamicRights(UserManagement.getInstance().getRoleID(), Constants.FUNCTION_POS_ConfigHardware, "6")) {
					// Supervisor approval required
					this.CalledFlagjButtonHardware = true;
					this.FrameClickCount = 1;
					final ConfirmSupervisorAccess csa = new ConfirmSupervisorAccess(this, 5, Integer.parseInt(Constants.FUNCTION_POS_ConfigHardware));
					csa.setVisible(true);
					this.jButtonHardware.setEnabled(true);
					this.submitFlag = false;
					this.setEnabled(false);
				} else {
					this.jFrameScanner = new JFrameBarCodeScanner(this, this.graphicsDevice);
					jFrameScanner.setLocation(this.getBounds().x, this.getBounds().y);
					this.jFrameScanner.setVisible(true);
					this.setVisible(false);
				}
			} else {
				if (this.FrameClickCount != 1) {
					this.jFrameScanner = new JFrameBarCodeScanner(this, this.graphicsDevice);
					jFrameScanner.setLocation(this.getBounds().x, this.getBounds().y);
					this.jFrameScanner.setVisible(true);
					this.setVisible(false);
				}
			}
		}
      	} else {
			UserManagement.getInstance().reLoginScreen();
			dispose();
		}

    }

	/**
	 * The first call sets submitFlag and returns true; every later call returns false until some
	 * code clears the flag. For example, a double-click on Reports opens one menu, because the
	 * second event sees submitFlag already true.
	 */
	public boolean preventReSubmit() {
        if (this.submitFlag==true) {
            return false;
        }
        submitFlag = true;
        return true;
    }

	/**
	 * Same gating as Setup. Once allowed, role ID "10" gets JFrameHotKeys and any other role gets
	 * JFrameSettings; this frame is hidden either way.
	 */
	private void jButtonSettingsActionPerformed(java.awt.event.ActionEvent evt) {
		if (!UserManagement.getInstance().sessionTimedout()) {
			if (this.preventReSubmit()) {
				if (!this.FlagjButtonSettings && this.FrameClickCount == 0) {
					if (!UserManagement.getInstance().hasDynamicRights(UserManagement.getInstance().getRoleID(), Constants.FUNCTION_POS_ConfigSettings, "6")) {
						// Supervisor approval required
						this.CalledFlagjButtonSettings = true;
						this.FrameClickCount = 1;
						final ConfirmSupervisorAccess csa = new ConfirmSupervisorAccess(this, 5, Integer.parseInt(Constants.FUNCTION_POS_ConfigSettings));
						csa.setVisible(true);
						this.jButtonSettings.setEnabled(true);
						this.submitFlag = false;
						this.setEnabled(false);
					} else {
						if (UserManagement.getInstance().getRoleID().equals("10")) {
							JFrameParent jFrameHotKeys = new JFrameHotKeys(this, this.graphicsDevice);
							jFrameHotKeys.setVisible(true);
							// This frame gives up always-on-top so the new frame, set on top right
							// after, appears above it.
							setAlwaysOnTop(false);
							jFrameHotKeys.setAlwaysOnTop(true);
						} else {
							JFrameSettings jFrameFormSettings = new JFrameSettings(this, this.graphicsDevice);
							setAlwaysOnTop(false);
							jFrameFormSettings.setVisible(true);
							jFrameFormSettings.setAlwaysOnTop(true);
						}
						this.setVisible(false);
					}
				} else {
					// The approval path opens the same screens but leaves the always-on-top
					// settings unchanged.
					if (this.FrameClickCount != 1) {
						if (UserManagement.getInstance().getRoleID().equals("10")) {
							JFrameParent jFrameHotKeys = new JFrameHotKeys(this, this.graphicsDevice);
							jFrameHotKeys.setVisible(true);
						} else {
							JFrameSettings jFrameFormSettings = new JFrameSettings(this, this.graphicsDevice);
							jFrameFormSettings.setVisible(true);
						}
						this.setVisible(false);
					}
				}
			}
		} else {
			UserManagement.getInstance().reLoginScreen();
			dispose();
		}
	}

	/**
	 * Opens the log-level screen and disposes this frame instead of hiding it; rights were already
	 * checked in initComponents, which hides the button from roles without them.
	 */
	private void jButtonConfigLogLevelActionPerformed(java.awt.event.ActionEvent evt) {
		if (!UserManagement.getInstance().sessionTimedout()) {
			if (this.preventReSubmit()) {
				ConfigureLogLevel configLogLevel = new ConfigureLogLevel(this, this.graphicsDevice);
				configLogLevel.setVisible(true);
				this.dispose();
			}
		} else {
			UserManagement.getInstance().reLoginScreen();
			dispose();
		}

	}

	/**
	 * Sibling menus are built from the graphics device alone, and this frame is disposed instead
	 * of hidden, so no state of this menu carries over.
	 */
	private void jButtonManagementActionPerformed(java.awt.event.ActionEvent evt) {
		if (!UserManagement.getInstance().sessionTimedout()) {
			if (this.preventReSubmit()) {
				final JFrame jFrameMenuManagement = new JFrameMenuManagement(this.graphicsDevice);
				jFrameMenuManagement.setVisible(true);
				this.dispose();
			}
		} else {
			UserManagement.getInstance().reLoginScreen();
			dispose();
		}
	}

	/**
	 * Same pattern as Management: after the session and resubmit checks, the transactions menu
	 * replaces this frame.
	 */
	private void jButtonTranasactionsActionPerformed(java.awt.event.ActionEvent evt) {
		if (!UserManagement.getInstance().sessionTimedout()) {
			if (this.preventReSubmit()) {
				final JFrame jFrameMenuTransactions = new JFrameMenuTransactions(this.graphicsDevice);
				jFrameMenuTransactions.setVisible(true);
				this.dispose();
			}
		} else {
			UserManagement.getInstance().reLoginScreen();
			dispose();
		}
	}

	/**
	 * Same pattern as Management, opening the reports menu.
	 */
	private void jButtonReportsActionPerformed(java.awt.event.ActionEvent evt) {
		if (!UserManagement.getInstance().sessionTimedout()) {
			if (this.preventReSubmit()) {
				final JFrame jFrameMenuReports = new JFrameMenuReports(this.graphicsDevice);
				jFrameMenuReports.setVisible(true);
				this.dispose();
			}
		} else {
			UserManagement.getInstance().reLoginScreen();
			dispose();
		}
	}

	/**
	 * Same pattern as Management, opening the utilities menu.
	 */
	private void jButtonUtilityActionPerformed(java.awt.event.ActionEvent evt) {
		_logger.info("Inside jButtonUtilityActionPerformed");
		if (!UserManagement.getInstance().sessionTimedout()) {
			if (this.preventReSubmit()) {
				final JFrame jFrameMenuUtilities = new JFrameMenuUtils(this.graphicsDevice);
				jFrameMenuUtilities.setVisible(true);
				this.dispose();
			}
		} else {
			UserManagement.getInstance().reLoginScreen();
			dispose();
		}
	}

	/**
	 * Looks up the current User through the factory for logging, then asks for confirmation. This
	 * handler does no session check or resubmit guard; Cancel leaves the menu as it is.
	 */
	private void jButtonLogOutActionPerformed(java.awt.event.ActionEvent evt) {
		User user = (User) userMgt.getFactory().getInstance("User", userMgt.getCurrentUser());

		_logger.info("User trying to log out " + user.getUsername());

		int answer = JOptionPane.showConfirmDialog(this, "Are you sure you want to Logout?", "[POS]System", JOptionPane.OK_CANCEL_OPTION);

		if (answer == JOptionPane.OK_OPTION) {
			_logger.info(" Current User from Config before logout " + userMgt.getCurrentUser());
			userMgt.logout(userMgt.getCurrentUser());

			GraphicsEnvironment graphicsEnvironment = GraphicsEnvironment.getLocalGraphicsEnvironment();
			GraphicsDevice[] devices = graphicsEnvironment.getScreenDevices();

			_logger.info("User successfully logged out " + user.getUsername());

			// The login screen opens on the first screen device reported by the environment, not
			// on this frame's device, and takes over this frame's bounds.
			JFrame jFrameMainLogin = new JFrameMainLogin(devices[0]);
			jFrameMainLogin.setBounds(this.getBounds().x, this.getBounds().y, this.getBounds().width, this.getBounds().height);
			jFrameMainLogin.setVisible(true);

			dispose();
		} else {
			_logger.info("User  log out action cancelled " + user.getUsername());
		}
	}

	/**
	 * Does anything only when live support is available: it drops always-on-top on this frame,
	 * creates a SupportTypeSelection and calls setVisible(false) on it.
	 */
	private void jButtonjButtonSupportActionPerformed(java.awt.event.ActionEvent evt) {
		_logger.info("Miscellaneous.isLiveSupportAvailable() up" + Miscellaneous.isLiveSupportAvailable());
		if (Miscellaneous.isLiveSupportAvailable()) {
			_logger.info("Miscellaneous.isLiveSupportAvailable() " + Miscellaneous.isLiveSupportAvailable());
			this.setAlwaysOnTop(false);
			SupportTypeSelection lSupportTypeSelection = new SupportTypeSelection();
			_logger.info("Object created ");
			lSupportTypeSelection.setVisible(false);
			_logger.info("Object created  set to false");
		}

	}

	/**
	 * Same gating as Setup. Once allowed, it opens JFrameInitialSettings, then disables and hides
	 * this frame.
	 */
	private void jButtonAppSettingsActionPerformed(java.awt.event.ActionEvent evt) {
		_logger.debug(" inside jButtonAppSettingsActionPerformedaction ");        
		if (!UserManagement.getInstance().sessionTimedout()) {
			_logger.debug("user session validated");
			if (this.preventReSubmit()) {
			if (!this.FlagjButtonAppSettings && this.FrameClickCount == 0) {
				if (!UserManagement.getInstance().hasDynamicRights(UserManagement.getInstance().getRoleID(), Constants.FUNCTION_POS_ConfigAppSettings, "6")) {
					// Supervisor approval required
					this.CalledFlagjButtonAppSettings = true;
					this.FrameClickCount = 1;
					final ConfirmSupervisorAccess csa = new ConfirmSupervisorAccess(this, 5, Integer.parseInt(Constants.FUNCTION_POS_ConfigAppSettings));
					csa.setVisible(true);
					this.jButtonAppSettings.setEnabled(true);
					this.submitFlag = false;
					this.setEnabled(false);
				} else {
					_logger.info("Getting JFrameInitialSettings and enabling");
					JFrame jFrameInitialSettings = new JFrameInitialSettings(this, this.graphicsDevice);
					jFrameInitialSettings.setVisible(true);
					// Both disabled and hidden, so the frame stays inert even if some other code
					// shows it again before enabling it.
					this.setEnabled(false);
					this.setVisible(false);
				}
			} else {
				if (this.FrameClickCount != 1) {
					JFrame jFrameInitialSettings = new JFrameInitialSettings(this, this.graphicsDevice);
					jFrameInitialSettings.setVisible(true);
					this.setEnabled(false);
					this.setVisible(false);
				}
			}
			}
		} else {
			_logger.debug("User Session Invalidated");
			UserManagement.getInstance().reLoginScreen();
			dispose();
		}
	}

	private void formFocusGained(java.awt.event.FocusEvent evt) {
	}

	/**
	 * Shows the message, then runs the Hardware handler with a null event, which that handler
	 * never reads. The call still goes through the session, resubmit and rights checks, so it can
	 * end in a supervisor prompt instead of the scanner.
	 */
	public void showHardwaresetPopup() {
		JOptionPane.showMessageDialog(this, " Please Configure Hardware Setting.", "[POS System] Information", JOptionPane.INFORMATION_MESSAGE);
		this.jButtonHardwareActionPerformed(null);
	}

	// Variables declaration - do not modify//GEN-BEGIN:variables
	private javax.swing.JButton jButtonAppSettings;
	private javax.swing.JButton jButtonHardware;
	private javax.swing.JButton jButtonLogOut;
	private javax.swing.JButton jButtonInOut;
	private javax.swing.JButton jButtonLogo;
	private javax.swing.JButton jButtonManagement;
	private javax.swing.JButton jButtonReports;
	private javax.swing.JButton jButtonSettings;
	private javax.swing.JButton jButtonSetup;
	private javax.swing.JButton jButtonTerminate;
	private javax.swing.JButton jButtonTranasactions;
	private javax.swing.JButton jButtonUtility;
	private javax.swing.JLabel jLabel1;
	private javax.swing.JLabel jLabel4;
	private JLabel jLabelName;
	private JLabel jLabelSID;
	private JLabel jLabelMode;
	private javax.swing.JPanel jPanelConfig;
	private javax.swing.JButton jButtonSupport;
	private javax.swing.JButton jButtonConfigLogLevel;
	private javax.swing.JButton jButtonTurnOnDebug;
	private JButton jButtonConfiguration;
	private JButton jButtonConnectRCPlatform;
	/**
	 * Shared across all instances: the debug handler sets it, the debug thread clears it at the
	 * end of the window, and initComponents reads it to disable the debug button.
	 */
	public static boolean debugFlag = false;
}
