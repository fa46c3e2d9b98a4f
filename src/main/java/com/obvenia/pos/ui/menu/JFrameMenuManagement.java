/*
 * Full-screen Swing management menu. It lays out fixed-position image buttons, then sends each
 * click through a session-timeout check, a resubmit guard and a permission check. Depending on the
 * button, it opens the open bank, close bank, Z or ZZ report frame, opens the cash drawer, or
 * closes the card batch. When the user lacks a right, a ConfirmSupervisorAccess dialog opens and
 * its answer comes back through setSaOpenBankFlag, which turns the Called* marker set before the
 * dialog into a grant in the sa* flags read on the next click. Batch closing picks a path from the
 * active payment gateway, writes the reply into static fields of OUT, and prints receipts built
 * from those same static fields, so values can persist between runs. Guarded handlers do nothing
 * while preventReSubmit has submitFlag set, and several paths that stay on this screen clear it
 * again.
 */
package com.obvenia.pos.ui.menu;

import com.obvenia.externalinterface.ExternalRequestProcessor;
import com.obvenia.externalinterface.PAXBatchCloseResponse;
import com.obvenia.externalinterface.PAXProcessor;
import com.obvenia.paymentgateway.AuthorizeDotNet;
import com.obvenia.pos.configuration.FunctionKeySetting;
import com.obvenia.pos.configuration.InstallSetup;
import com.obvenia.pos.configuration.PaymentGatewaySelection;
import com.obvenia.pos.configuration.Store;
import com.obvenia.pos.configuration.SupportTypeSelection;
import com.obvenia.pos.databasehandler.BulkDBOperationsTableHandler;
import com.obvenia.pos.databasehandler.TableHandler;
import com.obvenia.pos.hardware.PosPrinter.PrintReportString;
import com.obvenia.pos.transactions.AccountTransactions;
import com.obvenia.pos.transactions.CashBalance;
import com.obvenia.pos.ui.constants.ConstantMessages;
import com.obvenia.pos.ui.management.JFrameCloseBankDetailed;
import com.obvenia.pos.ui.management.JFrameCloseBankModified;
import com.obvenia.pos.ui.management.JFrameCloseBankSimple;
import com.obvenia.pos.ui.management.JFrameOpenBank;
import com.obvenia.pos.ui.management.JFrameOpenBankDetailed;
import com.obvenia.pos.ui.management.JFrameOpenBankModified;
import com.obvenia.pos.ui.management.JFrameZReport;
import com.obvenia.pos.ui.management.JFrameZZReport;
import com.obvenia.pos.ui.pccharge.INX;
import com.obvenia.pos.ui.pccharge.Records;
import com.obvenia.pos.ui.transactions.ConfirmSupervisorAccess;
import com.obvenia.pos.ui.transactions.JFrameBrowserRequest;
import com.obvenia.pos.ui.transactions.JFrameExchangeSale;
import com.obvenia.pos.ui.transactions.JPaymentOptions;
import com.obvenia.pos.usermanagement.UserManagement;
import com.obvenia.utilities.Constants;
import com.obvenia.utilities.JFrameParent;
import com.obvenia.utilities.Miscellaneous;

import java.awt.GraphicsDevice;
import java.awt.GraphicsEnvironment;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.io.BufferedReader;
import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.PrintStream;
import java.net.Socket;
import java.net.URLEncoder;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Properties;
import java.util.logging.Level;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/*
 * This form has Menu Management Options - Open/Close Bank, Z Report and Z-Z Report
 * Also Cash Drawer, Batch Close and Logoff Button.
 */
public class JFrameMenuManagement extends JFrameParent {

	private static final Logger _logger = LoggerFactory
			.getLogger(JFrameMenuManagement.class);
	private static final long serialVersionUID = 7403716010372922711L;
	/**
	 * Set only by the two-argument constructor and stays null for the other constructors.
	 */
	JFrame parent = null;
	private UserManagement userMgt = null;
	/**
	 * Grant flags (sa*). When one is true, its handler skips the rights test and the supervisor
	 * dialog. accessRights sets them for some roles, setSaOpenBankFlag sets them from a supervisor
	 * answer, and resetValues clears them. saOpenBankFlag is public and is also read by
	 * ValidateOpenBank.
	 */
	public boolean saOpenBankFlag = false;
	/**
	 * Starts true and afterwards holds the negation of the last supervisor answer. The open bank
	 * mouse handler acts only while it is false, that is after an approval.
	 */
	private boolean saOpenBankFlagCSA = true;
	private boolean saCashDrawerFlag = false;
	private boolean saBatchCloseFlag = false;
	private boolean saZReportFlag = false;
	private boolean saZZReportFlag = false;
	/**
	 * Markers set just before a supervisor dialog opens, naming the function that asked.
	 * setSaOpenBankFlag routes the answer to the first marker it finds set and clears that marker.
	 */
	private boolean CalledCashDrawerFlag = false;
	private boolean CalledBatchCloseFlag = false;
	private boolean CalledOpenBankFlag = false;
	private boolean CalledZReportFlag = false;
	private boolean CalledZZReportFlag = false;
	private boolean CalledCloseBankFlag = false;
	/**
	 * 1 while a supervisor dialog opened from here is pending, 0 otherwise. It is reset only in
	 * setSaOpenBankFlag, and several handlers refuse to act while it is 1.
	 */
	private int saCSAframeCount = 0;
	private boolean saCloseBankFlag = false;
	/**
	 * Approver ID from a Z or ZZ approval, handed to the report frames. It stays null until such
	 * an approval arrives.
	 */
	private String approverID;
	/**
	 * Holds gateway credentials. closeBatchTsys and the first gateway path in process replace it
	 * with a fresh instance on each call and refill it from Store settings.
	 */
	AuthorizeDotNet lAuth = new AuthorizeDotNet();
	private JButton jButton1;
	private JButton jButtonConfiguration;
	private JButton jButtonLogo;
	private JButton jButtonManagementCashDrawer3;
	private JButton jButtonManagementCloseBank3;
	private JButton jButtonManagementCloseBatch;
	private JButton jButtonManagementZReport;
	private JButton jButtonManagementZZReport;
	private JButton jButtonManagementOpenBank3;
	private JButton jButtonManagement;
	private JButton jButtonReports;
	private JButton jButtonTranasactions;
	private JButton jButtonUtility;
	private JPanel jPanelMgmt;
	private JButton jButtonInOut;
	private JLabel jLabelMode;
	private JButton jButtonSupport;

	/**
	 * Builds no components, so every button field stays null. accessRights, resetValues and the
	 * handlers need a frame made by one of the other constructors.
	 */
	public JFrameMenuManagement() {

	}

	/**
	 * Keeps the parent and builds the screen. formFrame sizes the window from the graphicsDevice
	 * field, not from this argument.
	 */
	public JFrameMenuManagement(JFrame parentObj, GraphicsDevice graphicsDevice) {
		this.parent = parentObj;
		formFrame();
	}

	/**
	 * Same as the constructor above but without a parent, so parent stays null.
	 */
	public JFrameMenuManagement(GraphicsDevice graphicsDevice) {
		formFrame();
	}

	/*
	 * This method is for form loading options.
	 */
	public void formFrame() {

		// Components must exist first, because the logo is added to jPanelMgmt and accessRights
		// enables buttons created in initComponents.
		initComponents();
		try {
			// The logo path comes from Constants. A missing image file gives an empty ImageIcon
			// rather than an exception, so the catch only logs other failures.
			String alternateImageLocation = "";
			alternateImageLocation = alternateImageLocation + Constants.IMAGE_RESOURCE_PATH
					+ Constants.COMPANY_LOGO;
			if ((alternateImageLocation != null) && (alternateImageLocation.trim().length() > 0)) {
				ImageIcon logoIcon1 = new ImageIcon(alternateImageLocation);
				JButton logoLabel = new JButton();
				logoLabel.setIcon(logoIcon1);
				logoLabel.setBorderPainted(false);
				logoLabel.setVisible(true);
				jPanelMgmt.add(logoLabel);
				// Absolute position inside the 1024x768 null-layout panel, at the bottom left.
				logoLabel.setBounds(18, 683, 145, 64);
				logoLabel.setContentAreaFilled(false);
			}
		} catch (Exception ex)
		{
			_logger.info(ex.getMessage(), ex);
		}
		// Sizes the frame to the screen device, then wraps the panel in the background image and
		// installs it as the content pane.
		setWindowFull(graphicsDevice);
		setContentPane(wrapInBackgroundImage(jPanelMgmt,
				new ImageIcon(Constants.IMAGE_RESOURCE_PATH + "/management_mainmenu_updated.jpg")));
		// The logout handler reads userMgt later. accessRights itself queries
		// UserManagement.getInstance() directly.
		userMgt = UserManagement.getInstance();
		accessRights();

	}

	/*
	 * This method is for access rights.
	 */
	public void accessRights() {

		// Role IDs are compared as strings. Any role other than "9" and "11" gets open and close
		// bank grants, while "9" and "11" have every grant cleared. Both branches leave the two
		// bank buttons enabled, so the buttons stay clickable and the grant flags decide whether a
		// supervisor is asked.
		if (!UserManagement.getInstance().getRoleID().equals("9")
				&& !UserManagement.getInstance().getRoleID().equals("11")) {
			saOpenBankFlag = true;
			saCloseBankFlag = true;
			this.jButtonManagementOpenBank3.setEnabled(true);
			this.jButtonManagementCloseBank3.setEnabled(true);
		} else {
			this.saOpenBankFlag = false;
			this.saCashDrawerFlag = false;
			this.saBatchCloseFlag = false;
			this.saCloseBankFlag = false;
			this.jButtonManagementOpenBank3.setEnabled(true);
			this.jButtonManagementCloseBank3.setEnabled(true);
			this.saZReportFlag = false;
			this.saZZReportFlag = false;
		}
		// Roles "7" and "6" pass the first branch and fall through here to also receive Z and ZZ
		// grants; every other role returns. No role gets a cash drawer or batch close grant from
		// this method.
		if (!UserManagement.getInstance().getRoleID().equals("7")
				&& !UserManagement.getInstance().getRoleID().equals("6")) {
			return;
		}
		saOpenBankFlag = true;
		saCloseBankFlag = true;
		this.jButtonManagementOpenBank3.setEnabled(true);
		this.jButtonManagementCloseBank3.setEnabled(true);
		this.saZReportFlag = true;
		this.saZZReportFlag = true;

	}

	/*
	 * This method is for different Jbutton and Jpanel initialization.
	 */
	private void initComponents() {

		// Every component is created before any is configured, so the listeners and bounds below
		// can refer to any field.
		jPanelMgmt = new JPanel();
		jButtonManagementCloseBank3 = new JButton();
		this.jButtonManagementOpenBank3 = new JButton();
		this.jButtonManagementCashDrawer3 = new JButton();
		this.jButtonReports = new JButton();
		this.jButtonInOut = new JButton();
		this.jButtonManagement = new JButton();
		this.jButtonTranasactions = new JButton();
		this.jButtonConfiguration = new JButton();
		this.jButtonUtility = new JButton();
		this.jButton1 = new JButton();
		jButtonLogo = new JButton();
		this.jButtonManagementCloseBatch = new JButton();
		this.jButtonManagementZReport = new JButton();
		this.jButtonManagementZZReport = new JButton();
		this.jLabelMode = new JLabel();
		this.jButtonSupport = new JButton();
		// Both the content pane and the panel use null layouts, so each component is placed with
		// setBounds in absolute pixels.
		getContentPane().setLayout(null);
		// Closing the window does nothing; the screen is left through the menu buttons or the
		// logout button.
		setDefaultCloseOperation(javax.swing.WindowConstants.DO_NOTHING_ON_CLOSE);
		setTitle("[POS] Menu - Management");
		setResizable(false);

		jPanelMgmt.setLayout(null);

		// shows the training mode label when the app runs in training mode
		if ((InstallSetup.APP_MODE != null) && (InstallSetup.APP_MODE.equalsIgnoreCase("training"))) {
			// Shown only when the static install mode equals "training", ignoring case and checked
			// null-safely.
			this.jLabelMode.setFont(new java.awt.Font("Arial", 0, 16));
			this.jLabelMode.setForeground(Constants.APP_RUNNING_MODE_TXT_COLOR);
			this.jLabelMode.setText("Training Mode");
			jPanelMgmt.add(this.jLabelMode);
			this.jLabelMode.setBounds(900, 190, 200, 45);

		}

		this.jPanelMgmt.setBorder(BorderFactory.createBevelBorder(0));

		// Icon paths are relative to the working directory.
		ImageIcon closeBankIcon = new ImageIcon("res/images/manag_main_closebank_but.png");
		this.jButtonManagementCloseBank3.setIcon(closeBankIcon);
		this.jButtonManagementCloseBank3.setFont(new java.awt.Font("Arial", 1, 18));
		this.jButtonManagementCloseBank3.setBorder(BorderFactory.createEmptyBorder(1, 1, 1, 1));
		this.jButtonManagementCloseBank3.setContentAreaFilled(false);
		/*
		 * Close bank action.
		 */

		this.jButtonManagementCloseBank3.addActionListener(new ActionListener() {

			public void actionPerformed(ActionEvent evt) {
				jButtonManagementCloseBank3ActionPerformed(evt);
			}

		});
		// Close bank has both an action listener and a mouse listener, so one mouse click reaches
		// both handlers.
		this.jButtonManagementCloseBank3.addMouseListener(new MouseAdapter() {

			@Override
			public void mouseClicked(MouseEvent evt) {
				jButtonManagementCloseBank3MouseClicked(evt);
			}
		});
		jPanelMgmt.add(jButtonManagementCloseBank3);
		jButtonManagementCloseBank3.setBounds(327, 363, 178, 48);

		ImageIcon openBankIcon = new ImageIcon("res/images/manag_main_openbank_but.png");
		this.jButtonManagementOpenBank3.setIcon(openBankIcon);
		this.jButtonManagementOpenBank3.setFont(new java.awt.Font("Arial", 1, 18));
		this.jButtonManagementOpenBank3.setBorder(BorderFactory.createEmptyBorder(1, 1, 1, 1));
		this.jButtonManagementOpenBank3.setContentAreaFilled(false);
		/*
		 * Open bank action and mouse click.
		 */

		this.jButtonManagementOpenBank3.addActionListener(new ActionListener() {

			public void actionPerformed(ActionEvent evt) {
				jButtonManagementOpenBank3ActionPerformed(evt);
			}

		});

		// The open bank mouse listener only acts after a supervisor approval has arrived; see
		// jButtonManagementOpenBank3MouseClicked.
		this.jButtonManagementOpenBank3.addMouseListener(new MouseAdapter() {

			@Override
			public void mouseClicked(MouseEvent evt) {
				jButtonManagementOpenBank3MouseClicked(evt);
			}

		});
		this.jPanelMgmt.add(this.jButtonManagementOpenBank3);
		this.jButtonManagementOpenBank3.setBounds(327, 290, 178, 48);

		ImageIcon cashDrawerIcon = new ImageIcon("res/images/manag_main_cashbank_but.png");
		this.jButtonManagementCashDrawer3.setIcon(cashDrawerIcon);
		this.jButtonManagementCashDrawer3.setFont(new java.awt.Font("Arial", 1, 18));
		this.jButtonManagementCashDrawer3.setBorder(BorderFactory.createEmptyBorder(1, 1, 1, 1));
		this.jButtonManagementCashDrawer3.setContentAreaFilled(false);
		/*
		 * Cash drawer action.
		 */
		this.jButtonManagementCashDrawer3.addActionListener(new ActionListener() {

			public void actionPerformed(ActionEvent evt) {
				jButtonManagementCashDrawer3ActionPerformed(evt);
			}
		});
		this.jPanelMgmt.add(this.jButtonManagementCashDrawer3);
		this.jButtonManagementCashDrawer3.setBounds(327, 436, 178, 48);

		// The Management tab stands for this screen and gets no listener.
		ImageIcon manageIcon = new ImageIcon("res/images/management_but_hot.png");
		this.jButtonManagement.setIcon(manageIcon);
		this.jButtonManagement.setFont(new java.awt.Font("Arial", 1, 14));
		this.jButtonManagement.setBorder(BorderFactory.createEmptyBorder(1, 1, 1, 1));
		this.jButtonManagement.setBounds(484, 20, 122, 45);
		this.jButtonManagement.setContentAreaFilled(false);
		this.jPanelMgmt.add(this.jButtonManagement);

		ImageIcon reportsIcon = new ImageIcon("res/images/report_but.png");
		this.jButtonReports.setIcon(reportsIcon);
		this.jButtonReports.setFont(new java.awt.Font("Arial", 1, 14));
		this.jButtonReports.setBorder(BorderFactory.createEmptyBorder(1, 1, 1, 1));
		this.jButtonReports.setContentAreaFilled(false);
		/*
		 * Reports button action.
		 */
		this.jButtonReports.addActionListener(new ActionListener() {

			public void actionPerformed(ActionEvent evt) {
				jButtonReportsActionPerformed(evt);
			}
		});
		this.jPanelMgmt.add(this.jButtonReports);
		this.jButtonReports.setBounds(748, 20, 122, 45);

		ImageIcon transactionIcon = new ImageIcon("res/images/transaction_but.png");
		this.jButtonTranasactions.setIcon(transactionIcon);
		this.jButtonTranasactions.setFont(new java.awt.Font("Arial", 1, 14));
		this.jButtonTranasactions.setBorder(BorderFactory.createEmptyBorder(1, 1, 1, 1));
		this.jButtonTranasactions.setContentAreaFilled(false);
		/*
		 * Transactions button action.
		 */
		this.jButtonTranasactions.addActionListener(new ActionListener() {

			public void actionPerformed(ActionEvent evt) {
				jButtonTranasactionsActionPerformed(evt);
			}
		});
		this.jPanelMgmt.add(this.jButtonTranasactions);
		this.jButtonTranasactions.setBounds(616, 20, 122, 45);

		ImageIcon IconInOut = new ImageIcon("res/images/clockinout_but.png");
		this.jButtonInOut.setIcon(IconInOut);
		this.jButtonInOut.setFont(new java.awt.Font("Arial", 1, 14));
		this.jButtonInOut.setBorder(BorderFactory.createEmptyBorder(1, 1, 1, 1));
		this.jButtonInOut.setContentAreaFilled(false);
		/*
		 * Employee clock in/out action.
		 */
		this.jButtonInOut.addActionListener(new ActionListener() {

			public void actionPerformed(ActionEvent evt) {
				jButtonInOutActionPerformed(evt);
			}
		});
		this.jPanelMgmt.add(this.jButtonInOut);
		this.jButtonInOut.setBounds(220, 20, 122, 45);

		ImageIcon theIcon = new ImageIcon("res/images/config_but.png");
		this.jButtonConfiguration.setIcon(theIcon);
		this.jButtonConfiguration.setFont(new java.awt.Font("Arial", 1, 14));
		this.jButtonConfiguration.setBorder(BorderFactory.createEmptyBorder(1, 1, 1, 1));
		this.jButtonConfiguration.setContentAreaFilled(false);
		/*
		 * Configuration button action.
		 */
		this.jButtonConfiguration.addActionListener(new ActionListener() {

			public void actionPerformed(ActionEvent evt) {
				jButtonConfigurationActionPerformed(evt);
			}
		});
		this.jPanelMgmt.add(this.jButtonConfiguration);
		this.jButtonConfiguration.setBounds(352, 20, 122, 45);

		ImageIcon utilityIcon = new ImageIcon("res/images/utilities_but.png");
		this.jButtonUtility.setIcon(utilityIcon);
		this.jButtonUtility.setFont(new java.awt.Font("Arial", 1, 14));
		this.jButtonUtility.setBorder(BorderFactory.createEmptyBorder(1, 1, 1, 1));
		this.jButtonUtility.setContentAreaFilled(false);
		/*
		 * Utility button action.
		 */
		this.jButtonUtility.addActionListener(new ActionListener() {

			public void actionPerformed(ActionEvent evt) {
				jButtonUtilityActionPerformed(evt);
			}
		});
		this.jPanelMgmt.add(this.jButtonUtility);
		this.jButtonUtility.setBounds(880, 20, 122, 45);

		ImageIcon logoutIcon = new ImageIcon("res/images/logout_withname_but.png");
		this.jButton1.setIcon(logoutIcon);
		this.jButton1.setFont(new java.awt.Font("Arial", 1, 14));
		this.jButton1.setBorder(BorderFactory.createEmptyBorder(1, 1, 1, 1));
		this.jButton1.setContentAreaFilled(false);
		/*
		 * Logoff action.
		 */
		this.jButton1.addActionListener(new ActionListener() {

			public void actionPerformed(ActionEvent evt) {
				jButton1ActionPerformed(evt);
			}

		});
		this.jPanelMgmt.add(this.jButton1);
		this.jButton1.setBounds(898, 650, 97, 87);

		ImageIcon supportIcon = null;
		if (Miscellaneous.isLiveSupportAvailable()) {
			supportIcon = new ImageIcon("res/images/Chat_icon_on_white_bg.png");
		} else {
			supportIcon = new ImageIcon("res/images/Chat_icon_on_white_bg.png");
		}
		this.jButtonSupport.setIcon(supportIcon);
		this.jButtonSupport.setFont(new java.awt.Font("Arial", 1, 18));
		this.jButtonSupport.setBorder(BorderFactory.createEmptyBorder(1, 1, 1, 1));
		this.jButtonSupport.setContentAreaFilled(false);
		this.jButtonSupport.addActionListener(new ActionListener() {

			public void actionPerformed(ActionEvent evt) {
				jButtonjButtonSupportActionPerformed(evt);
			}

		});
		this.jPanelMgmt.add(this.jButtonSupport);
		this.jButtonSupport.setBounds(50, 585, 79, 80);

		// Loaded from an images folder outside res/images, relative to the working directory.
		ImageIcon logoIcon = new ImageIcon("images/MerchantLogo.jpg");
		if (logoIcon != null) {
			this.jButtonLogo.setIcon(logoIcon);
		}
		this.jButtonLogo.setBorderPainted(false);
		this.jPanelMgmt.add(this.jButtonLogo);
		this.jButtonLogo.setBounds(52, 70, 117, 117);

		ImageIcon BatchCloseIcon = new ImageIcon("res/images/manag_main_batchclose_but.png");
		this.jButtonManagementCloseBatch.setIcon(BatchCloseIcon);
		this.jButtonManagementCloseBatch.setFont(new java.awt.Font("Arial", 1, 18));
		this.jButtonManagementCloseBatch.setBorder(BorderFactory.createEmptyBorder(1, 1, 1, 1));
		this.jButtonManagementCloseBatch.setContentAreaFilled(false);
		/*
		 * Close batch action.
		 */
		this.jButtonManagementCloseBatch.addActionListener(new ActionListener() {

			public void actionPerformed(ActionEvent evt) {
				jButtonManagementCloseBatchActionPerformed(evt);
			}
		});
		this.jPanelMgmt.add(this.jButtonManagementCloseBatch);
		this.jButtonManagementCloseBatch.setBounds(547, 290, 178, 48);

		ImageIcon zReportIcon = new ImageIcon("res/images/manag_main_z_report_but.png");
		this.jButtonManagementZReport.setIcon(zReportIcon);
		this.jButtonManagementZReport.setFont(new java.awt.Font("Arial", 1, 18));
		this.jButtonManagementZReport.setBorder(BorderFactory.createEmptyBorder(1, 1, 1, 1));
		this.jButtonManagementZReport.setContentAreaFilled(false);
		/*
		 * Z report action.
		 */
		this.jButtonManagementZReport.addActionListener(new ActionListener() {

			public void actionPerformed(ActionEvent evt) {
				jButtonManagementZReportActionPerformed(evt);
			}

		});
		this.jPanelMgmt.add(this.jButtonManagementZReport);
		this.jButtonManagementZReport.setBounds(547, 363, 178, 48);

		ImageIcon zzReportIcon = new ImageIcon("res/images/manag_main_zz_report_but.png");
		this.jButtonManagementZZReport.setIcon(zzReportIcon);
		this.jButtonManagementZZReport.setFont(new java.awt.Font("Arial", 1, 18));
		this.jButtonManagementZZReport.setBorder(BorderFactory.createEmptyBorder(1, 1, 1, 1));
		this.jButtonManagementZZReport.setContentAreaFilled(false);
		/*
		 * Z-Z report action.
		 */
		this.jButtonManagementZZReport.addActionListener(new ActionListener() {

			public void actionPerformed(ActionEvent evt) {
				jButtonManagementZZReportActionPerformed(evt);
			}
		});
		this.jPanelMgmt.add(this.jButtonManagementZZReport);
		this.jButtonManagementZZReport.setBounds(547, 436, 178, 48);

		this.getContentPane().add(this.jPanelMgmt);
		this.jPanelMgmt.setBounds(0, 0, 1024, 768);

		// Hands the finished panel, this frame and the device to FunctionKeySetting before pack
		// sizes the frame.
		FunctionKeySetting.setActions(jPanelMgmt, this, graphicsDevice);
		pack();
	}

	/**
	 * Clears every grant so the next use of each function asks again, and re-enables four buttons.
	 * The Called markers and saCSAframeCount are left unchanged.
	 */
	public void resetValues() {
		this.saCloseBankFlag = false;
		this.saOpenBankFlag = false;
		this.saCashDrawerFlag = false;
		this.saBatchCloseFlag = false;
		this.saZReportFlag = false;
		this.saZZReportFlag = false;
		this.jButtonManagementOpenBank3.setEnabled(true);
		this.jButtonManagementCloseBank3.setEnabled(true);
		this.jButtonManagementZReport.setEnabled(true);
		this.jButtonManagementZZReport.setEnabled(true);
	}

	/*
	 * This method is for mouse clicked.
	 */
	private void jButtonManagementCloseBank3MouseClicked(MouseEvent evt) {
		// Opens the supervisor dialog only when close bank is not granted, no dialog is pending
		// and the user lacks the dynamic right. Form ID 3 is passed on, and the function constant
		// is parsed as an int, so it must be numeric. This frame is then disabled.
		if (!this.saCloseBankFlag && (this.saCSAframeCount == 0) && !UserManagement.getInstance()
				.hasDynamicRights(UserManagement.getRoleID(),
						Constants.FUNCTION_POS_ManagementCloseBank,
						"6", UserManagement.getInstance().getEmployeeID())) {
			this.saCSAframeCount = 1;
			this.CalledCloseBankFlag = true;
			ConfirmSupervisorAccess csa = new ConfirmSupervisorAccess(this, 3,
					Integer.parseInt(Constants.FUNCTION_POS_ManagementCloseBank));
			csa.setVisible(true);
			this.jButtonManagementCloseBank3.setEnabled(true);
			this.setEnabled(false);
		}
	}

	/*
	 * This method is invokes when user clicks Close Bank Button.
	 */
	private void jButtonManagementCloseBank3ActionPerformed(ActionEvent evt) {
		System.out.println("**********1111111111%%%%%%%"+Constants.CLOSE_BANK_MODE);
		_logger.debug("CloseBank mode ::" + Constants.CLOSE_BANK_MODE);
		// A timed-out session goes to the re-login screen and disposes this frame.
		if (!UserManagement.getInstance().sessionTimedout()) {
			// preventReSubmit returns false while an earlier click still holds submitFlag.
			boolean success = preventReSubmit();
			if (!success) {
				return;
			}
			if (!this.saCloseBankFlag) {
				// Without a grant and without the dynamic right, the supervisor dialog opens and
				// submitFlag is cleared, so the button responds again after the answer.
				if (!UserManagement.getInstance().hasDynamicRights(
						UserManagement.getRoleID(), Constants.FUNCTION_POS_ManagementCloseBank,
						"6", UserManagement.getInstance().getEmployeeID())) {
					this.saCSAframeCount = 1;
					this.CalledCloseBankFlag = true;
					ConfirmSupervisorAccess csa = new ConfirmSupervisorAccess(this, 3,
							Integer.parseInt(Constants.FUNCTION_POS_ManagementCloseBank));
					csa.setVisible(true);
					this.jButtonManagementCloseBank3.setEnabled(true);
					submitFlag = false;
				} else {
					AccountTransactions transactionObj = new AccountTransactions();
					// Only a null list from isOpenBank shows "Please Open Bank First". An empty
					// list goes on to the closed check.
					ArrayList dataList = transactionObj.isOpenBank();
					_logger.debug("Checking for is bank open " + (dataList == null || dataList.isEmpty()));
					if (dataList != null) {
						// This branch asks CashBalance through isBankClosed, while the granted
						// branch below asks AccountTransactions.isBankClosedNow.
						if (isBankClosed()) {
							System.out.println("**********2222222222%%%%%%"+Constants.CLOSE_BANK_MODE);
							JOptionPane.showMessageDialog(this,"Sorry! Bank is already closed ");

							submitFlag = false;
						} else {
							System.out.println("**********" + Constants.CLOSE_BANK_MODE);
							// CLOSE_BANK_MODE picks the close bank form: "3" is detailed, "2"
							// modified and "1" simple, and any other value opens no form. The
							// chosen form gets this frame as owner and is loaded before it is
							// shown; this frame is hidden, not disposed.
							if (Constants.CLOSE_BANK_MODE
									.equals("3")) {
								JFrameCloseBankDetailed JFrameFormCloseBank = new JFrameCloseBankDetailed(
										this, graphicsDevice);
								JFrameFormCloseBank.formLoad();
								JFrameFormCloseBank.setVisible(true);
								this.setVisible(false);
							} else if (Constants.CLOSE_BANK_MODE
									.equals("2")) {
								JFrameCloseBankModified JFrameFormCloseBank = new JFrameCloseBankModified(
										this, graphicsDevice);
								JFrameFormCloseBank.formLoad();
								JFrameFormCloseBank.setVisible(true);
								this.setVisible(false);
							} else if (Constants.CLOSE_BANK_MODE
									.equals("1")) {
								JFrameCloseBankSimple JFrameFormCloseBank = new JFrameCloseBankSimple(
										this, graphicsDevice);
								JFrameFormCloseBank.formLoad();
								JFrameFormCloseBank.setVisible(true);
								this.setVisible(false);
							}
						}
					} else {
						JOptionPane.showMessageDialog(this, "Please Open Bank First.");
						submitFlag = false;
					}
				}
			} else {
				// Granted path, reached after accessRights or a supervisor approval. It makes the
				// same open and closed checks and the same form choice, without the rights test.
				AccountTransactions transactionObj = new AccountTransactions();
				ArrayList dataList = transactionObj.isOpenBank();
				if (dataList != null) {
					if (transactionObj.isBankClosedNow()) {
						JOptionPane.showMessageDialog(this, "Sorry! Bank is already closed ");
						submitFlag = false;
					} else if (Constants.CLOSE_BANK_MODE.equals("3")) {
						JFrameCloseBankDetailed JFrameFormCloseBank = new JFrameCloseBankDetailed(
								this, graphicsDevice);
						JFrameFormCloseBank.formLoad();
						JFrameFormCloseBank.setVisible(true);
						this.setVisible(false);
					} else if (Constants.CLOSE_BANK_MODE.equals("2")) {
						JFrameCloseBankModified JFrameFormCloseBank = new JFrameCloseBankModified(
								this, graphicsDevice);
						JFrameFormCloseBank.formLoad();
						JFrameFormCloseBank.setVisible(true);
						this.setVisible(false);
					} else if (Constants.CLOSE_BANK_MODE.equals("1")) {
						JFrameCloseBankSimple JFrameFormCloseBank = new JFrameCloseBankSimple(
								this, graphicsDevice);
						JFrameFormCloseBank.formLoad();
						JFrameFormCloseBank.setVisible(true);
						this.setVisible(false);
					}
				} else {
					JOptionPane.showMessageDialog(this, "Please Open Bank First.");
					submitFlag = false;
				}
			}
		} else {
			UserManagement.getInstance().reLoginScreen();
			dispose();
		}

	}

	/**
	 * Method name : jButtonManagementOpenBank3MouseClicked(MouseEvent evt)
	 * Description : This method checks the user and provides the access to the open bank
	 * 
	 */
	private void jButtonManagementOpenBank3MouseClicked(MouseEvent evt) {

		// Acts only when open bank is not granted and saOpenBankFlagCSA is false, which happens
		// after an approval. A user with the dynamic right returns at once. Otherwise another
		// supervisor dialog opens and saOpenBankFlag is set true straight away, before that dialog
		// answers.
		if (!this.saOpenBankFlag) {
			if (!this.saOpenBankFlagCSA) {
				if (UserManagement.getInstance().hasDynamicRights(UserManagement.getRoleID(),
						Constants.FUNCTION_POS_ManagementOpenBank,
						"6", UserManagement.getInstance().getEmployeeID())) {
					return;
				}
				ConfirmSupervisorAccess csa = new ConfirmSupervisorAccess(this, 3,
						Integer.parseInt(Constants.FUNCTION_POS_ManagementOpenBank));
				csa.setVisible(true);
				this.jButtonManagementOpenBank3.setEnabled(true);
				this.saOpenBankFlag = true;
				this.setEnabled(false);

			}
		}

	}

	/**
	 * Method name : jButtonManagementOpenBank3ActionPerformed(ActionEvent evt)
	 * Description : This method provides the OPEN BANK action
	 * 
	 */

	public void jButtonManagementOpenBank3ActionPerformed(ActionEvent evt) {

		// Delegates to ValidateOpenBank with this frame as the requesting frame and form ID 3.
		if (!UserManagement.getInstance().sessionTimedout()) {
			ValidateOpenBank(this, 3);
		} else {
			UserManagement.getInstance().reLoginScreen();
			dispose();
		}
	}

	/**
	 * Method name : jButtonManagementCloseBatchActionPerformed(ActionEvent evt)
	 * Description : This method provides the CLOSE BATCH action
	 * 
	 */

	private void jButtonManagementCloseBatchActionPerformed(ActionEvent evt) {

		// This handler does not call preventReSubmit on entry, but it clears submitFlag when it
		// opens the dialog or an exception occurs.
		getLogger().debug("Close Batch Action Performed ");
		if (!UserManagement.getInstance().sessionTimedout()) {
			// The rights test runs only without a grant and with no dialog pending. With a grant,
			// the user is asked to confirm unless a dialog is still pending.
			if (!this.saBatchCloseFlag && (this.saCSAframeCount == 0)) {
				if (!UserManagement.getInstance().hasDynamicRights(
						UserManagement.getRoleID(), Constants.FUNCTION_POS_ManagementBatchClose,
						"6", UserManagement.getInstance().getEmployeeID())) {
					this.saCSAframeCount = 1;
					this.CalledBatchCloseFlag = true;
					ConfirmSupervisorAccess csa = new ConfirmSupervisorAccess(
							this,
							3,
							Integer.parseInt(Constants.FUNCTION_POS_ManagementBatchClose));
					csa.setVisible(true);
					this.jButtonManagementCloseBatch.setEnabled(true);
					submitFlag = false;
					this.setEnabled(false);
				} else {
					try {
						int answer = JOptionPane.showConfirmDialog(this,
								"Press OK to close batch", "[POS]System",
								javax.swing.JOptionPane.OK_CANCEL_OPTION);
						// Only OK runs process; Cancel or closing the dialog does nothing further.
						if (answer == JOptionPane.OK_OPTION) {
							getLogger().debug("Close Batch :: yes ");
							process();
						}
					} catch (Exception ex) {
						_logger.error(ex.getMessage(), ex);
						submitFlag = false;
					}
				}
			} else if (this.saCSAframeCount != 1) {
				try {
					int answer = JOptionPane.showConfirmDialog(this,
							"Press OK to close batch", "[POS]System",
							javax.swing.JOptionPane.OK_CANCEL_OPTION);

					if (answer == JOptionPane.OK_OPTION) {
						// Always-on-top is dropped while process runs, so windows it opens can
						// appear above this frame, and is restored afterwards.
						this.setAlwaysOnTop(false);
						process();
						this.setAlwaysOnTop(true);
					}
				} catch (Exception ex) {

					_logger.error(ex.getMessage(), ex);
					submitFlag = false;
				}
			}
		} else {
			UserManagement.getInstance().reLoginScreen();
			dispose();
		}

	}

	/**
	 * Method name : jButtonManagementZReportActionPerformed(ActionEvent evt)
	 * Description : This method provides the Z-REPORT action
	 * 
	 */

	private void jButtonManagementZReportActionPerformed(ActionEvent evt) {

		getLogger().debug("ZReport Action Performed ");
		if (!UserManagement.getInstance().sessionTimedout()) {
			boolean success = preventReSubmit();
			if (!success) {
				return;
			}
			// Same gate as batch close: rights are checked only when there is no grant and no
			// dialog pending.
			if (!this.saZReportFlag && (this.saCSAframeCount == 0)) {
				if (!UserManagement.getInstance().hasDynamicRights(UserManagement.getRoleID(),
						Constants.FUNCTION_POS_ManagementZReport,
						"6", UserManagement.getInstance().getEmployeeID())) {
					this.saCSAframeCount = 1;
					this.CalledZReportFlag = true;
					ConfirmSupervisorAccess csa = new ConfirmSupervisorAccess(this, 3,
							Integer.parseInt(Constants.FUNCTION_POS_ManagementZReport));
					csa.setVisible(true);
					this.jButtonManagementZReport.setEnabled(true);
					submitFlag = false;
					this.setEnabled(false);
				} else {
					getLogger().debug("Getting Z-rport value from constants ");

					// z_report_flag controls the warning. Null or "false" shows it, and any other
					// non-empty value opens the report directly. An empty string is neither null
					// nor "false", so it also skips the warning.
					String value = Constants.posConnectionDetails
							.getProperty("z_report_flag");

					// When the in-memory value is missing, system.properties in the working
					// directory's system folder is read, and "false" is written back if the key is
					// absent or empty there. value itself is not refreshed, so this click still
					// follows the rule above. Failures such as a missing file are only logged.
					if (value == null || value.length() == 0) {
						try {
							getLogger().debug("Getting Z-rport value from system property file ");
							String filepath = System.getProperty("user.dir")
									+ "\\system\\" + "system.properties";
							Properties pro = new Properties();
							File file = new File(filepath);
							FileInputStream inputstream = new FileInputStream(
									file);
							pro.load(inputstream);
							inputstream.close();

							String key = "z_report_flag";
							String exist = pro.getProperty("z_report_flag");
							if (exist == null || exist.length() == 0) 
							{
								pro.setProperty(key, "false");
								FileOutputStream outputstream = new FileOutputStream(filepath);
								pro.store(outputstream, null);
								outputstream.close();
							}
							else
							{
								System.out.println("Exist....");
							}
						} catch (Exception e) {
							_logger.error(e.getMessage(), e);
						}
					}
					getLogger().debug("z-report-flag set to get confirmation message  :: "+value);
					

					if (value == null || value.equalsIgnoreCase("false")) {
						JCheckBox checkbox = new JCheckBox(
								"Do not display this warning again");

						checkbox.setSelected(false);

						// Option index 0 is Print and Reset, 1 is Cancel, and the checkbox is a
						// third component. showOptionDialog returns 0 or 1 for the buttons and -1
						// (CLOSED_OPTION) when the dialog is closed.
						Object[] options = { "  Print and Reset  ",
								"       Cancel        ", checkbox };
						int n = 1;

						n = JOptionPane
								.showOptionDialog(
										this,
										"Warning: Pressing the Print button will create the Z Report and \n zero out all totals",
										"[POS] System", JOptionPane.YES_OPTION,
										JOptionPane.QUESTION_MESSAGE, null,
										options, options[0]);

						// The checkbox only counts together with Print and Reset. The flag becomes
						// "true" in memory, and the whole posConnectionDetails set is saved to
						// system/system.properties only if that file already exists. Example: tick
						// plus Print sets "true", so the next click opens the report with no
						// warning.
						if (checkbox.isSelected() && n == 0) {
							Constants.posConnectionDetails.setProperty(
									"z_report_flag", "true");

							FileOutputStream fos = null;
							try {
								File customFilePath = new File(
										"system/system.properties");
								if (customFilePath.exists()) {
									fos = new FileOutputStream(customFilePath);
									Constants.posConnectionDetails.store(fos,
											"");
								}
							} catch (FileNotFoundException ex) {
								_logger.error("file cannot be saved", ex);
								
							} catch (IOException ex) {
								_logger.error("file cannot be saved", ex);
							} finally {
								try {
									if (fos != null) {
										fos.close();
									}
								} catch (IOException ioe) {
									_logger.error(ioe.getMessage(), ioe);
								}

							}
						}
						// Print opens the Z report at this frame's bounds with the stored
						// approverID and hides this frame.
						if (n == 0) {
							
							JFrameZReport jFrameZReport = new JFrameZReport(
									this, graphicsDevice, this.approverID);
							jFrameZReport.setBounds(getBounds().x,
									getBounds().y, getBounds().width,
									getBounds().height);
							jFrameZReport.setVisible(true);
							this.setVisible(false);
						}
						
						System.out.println("Selected Value: "
								+ checkbox.isSelected());
						System.out.println("n value: " + n);
						// Cancel or closing the dialog restores this frame through close, which
						// also clears submitFlag.
						if ((n == 1) || (n == -1)) {
							close(getBounds().x, getBounds().y);
						}
					}
					
					else {
						
						// Warning turned off: the report opens directly.
						JFrameZReport jFrameZReport = new JFrameZReport(
								this, graphicsDevice, this.approverID);
						jFrameZReport.setBounds(getBounds().x,
								getBounds().y, getBounds().width,
								getBounds().height);
						jFrameZReport.setVisible(true);
						this.setVisible(false);
					}
				}
			} else {
				// Granted path, skipped while a dialog is pending. The steps below repeat the
				// flag, warning and report logic above.
				if (this.saCSAframeCount != 1) {
					String value = Constants.posConnectionDetails
							.getProperty("z_report_flag");

					if (value == null || value.length() == 0) {
						try {
							String filepath = System.getProperty("user.dir")
									+ "\\system\\" + "system.properties";
							Properties pro = new Properties();
							File file = new File(filepath);
							FileInputStream inputstream = new FileInputStream(
									file);
							pro.load(inputstream);
							inputstream.close();

							String key = "z_report_flag";
							String exist = pro.getProperty("z_report_flag");
							if (exist == null || exist.length() == 0) 
							{
								pro.setProperty(key, "false");
								FileOutputStream outputstream = new FileOutputStream(filepath);
								pro.store(outputstream, null);
								outputstream.close();
							}
							else
							{
								System.out.println("Exist....");
							}
						} catch (Exception e) {
							_logger.error(e.getMessage(), e);
						}
					}
					getLogger().debug("zz-report-flag set to get confirmation message  :: "+value);
					if (value == null || value.equalsIgnoreCase("false")) {
						JCheckBox checkbox = new JCheckBox(
								"Do not display this warning again");

						checkbox.setSelected(false);

						Object[] options = { "  Print and Reset  ",
								"       Cancel        ", checkbox };
						int n = 1;

						n = JOptionPane
								.showOptionDialog(
										this,
										"Warning: Pressing the Print button will create the Z Report and \n zero out all totals",
										"[POS] System", JOptionPane.YES_OPTION,
										JOptionPane.QUESTION_MESSAGE, null,
										options, options[0]);

						if (checkbox.isSelected() && n == 0) {
							Constants.posConnectionDetails.setProperty(
									"z_report_flag", "true");

							FileOutputStream fos = null;
							try {
								File customFilePath = new File(
										"system/system.properties");
								if (customFilePath.exists()) {
									fos = new FileOutputStream(customFilePath);
									Constants.posConnectionDetails.store(fos,
											"");
								}
							} catch (FileNotFoundException ex) {
								_logger.error("file cannot be saved", ex);
								
							} catch (IOException ex) {
								_logger.error("file cannot be saved", ex);
							} finally {
								try {
									if (fos != null) {
										fos.close();
									}
								} catch (IOException ioe) {
									_logger.error(ioe.getMessage(), ioe);
								}

							}
						}

						System.out.println("Selected Value: "
								+ checkbox.isSelected());
						System.out.println("n value: " + n);
						if (n == 0) {
							JFrameZReport jFrameZReport = new JFrameZReport(
									this, graphicsDevice, this.approverID);
							jFrameZReport.setBounds(getBounds().x,
									getBounds().y, getBounds().width,
									getBounds().height);
							jFrameZReport.setVisible(true);
							this.setVisible(false);
						}

						if ((n == 1) || (n == -1)) {
							close(getBounds().x, getBounds().y);
						}
					}
					
					else {
						
						JFrameZReport jFrameZReport = new JFrameZReport(
								this, graphicsDevice, this.approverID);
						jFrameZReport.setBounds(getBounds().x,
								getBounds().y, getBounds().width,
								getBounds().height);
						jFrameZReport.setVisible(true);
						this.setVisible(false);
					}
				}
			}
		} else {
			UserManagement.getInstance().reLoginScreen();
			this.dispose();
		}

	}

	/**
	 * Method name : jButtonManagementZZReportActionPerformed(ActionEvent evt)
	 * Description : This method provides the Z-z-REPORT action
	 * 
	 */

	private void jButtonManagementZZReportActionPerformed(ActionEvent evt) {
		getLogger().debug("ZZReport Action Performed ");
		if (!UserManagement.getInstance().sessionTimedout()) {
			boolean success = preventReSubmit();
			if (!success) {
				return;
			}

			// Same gate as the Z report; ZZ uses its own zz_report_flag key.
			if (!this.saZZReportFlag && (this.saCSAframeCount == 0)) {
				// This rights check passes no employee ID, unlike the close bank, batch close, Z
				// report and open bank checks in this class.
				if (!UserManagement.getInstance().hasDynamicRights(UserManagement.getRoleID(),
						Constants.FUNCTION_POS_ManagementZZReport,
						"6")) {
					this.saCSAframeCount = 1;
					this.CalledZZReportFlag = true;
					ConfirmSupervisorAccess csa = new ConfirmSupervisorAccess(
							this,
							3,
							Integer.parseInt(Constants.FUNCTION_POS_ManagementZZReport));
					csa.setVisible(true);
					this.jButtonManagementZReport.setEnabled(true);
					submitFlag = false;
					this.setEnabled(false);
				} else {
					getLogger().debug("Getting ZZ-rport value from constants ");
					// The flag logic matches the Z report: null or "false" shows the warning, and
					// a missing value seeds "false" in system.properties without refreshing value.
					String value = Constants.posConnectionDetails
							.getProperty("zz_report_flag");

					if (value == null || value.length() == 0) {
						try {
							getLogger().debug("Getting ZZ-rport value from system property file ");
							String filepath = System.getProperty("user.dir")
									+ "\\system\\" + "system.properties";
							Properties pro = new Properties();
							File file = new File(filepath);
							FileInputStream inputstream = new FileInputStream(
									file);
							pro.load(inputstream);
							inputstream.close();

							String key = "zz_report_flag";
							String exist = pro.getProperty("zz_report_flag");
							if (exist == null || exist.length() == 0) 
							{
								pro.setProperty(key, "false");
								FileOutputStream outputstream = new FileOutputStream(filepath);
								pro.store(outputstream, null);
								outputstream.close();
							}
							else
							{
								System.out.println("Exist....");
							}
						} catch (Exception e) {
							_logger.error(e.getMessage(), e);
						}
					}

					if (value == null || value.equalsIgnoreCase("false")) {
						JCheckBox checkbox = new JCheckBox(
								"Do not display this warning again");

						checkbox.setSelected(false);

						Object[] options = { "  Print and Reset  ",
								"       Cancel        ", checkbox };
						int n = 1;

						n = JOptionPane
								.showOptionDialog(
										this,
										"Warning: Pressing the Print button will create the ZZ Report and \n zero out all totals",
										"[POS] System", JOptionPane.YES_OPTION,
										JOptionPane.QUESTION_MESSAGE, null,
										options, options[0]);

						// Ticking the box with Print stores zz_report_flag as "true" and saves the
						// whole set, but only if system/system.properties exists.
						if (checkbox.isSelected() && n == 0) {
							Constants.posConnectionDetails.setProperty(
									"zz_report_flag", "true");

							FileOutputStream fos = null;
							try {
								File customFilePath = new File(
										"system/system.properties");
								if (customFilePath.exists()) {
									fos = new FileOutputStream(customFilePath);
									Constants.posConnectionDetails.store(fos,
											"");
								}
							} catch (FileNotFoundException ex) {
								_logger.error("file cannot be saved", ex);
								
							} catch (IOException ex) {
								_logger.error("file cannot be saved", ex);
							} finally {
								try {
									if (fos != null) {
										fos.close();
									}
								} catch (IOException ioe) {
									_logger.error(ioe.getMessage(), ioe);
								}

							}
						}

						// Print builds the ZZ report frame with this frame's bounds and the stored
						// approverID.
						if (n == 0) {
							JFrameZZReport jFrameZZReport = new JFrameZZReport(
									this, graphicsDevice, this.approverID);
							jFrameZZReport.setBounds(getBounds().x,
									getBounds().y, getBounds().width,
									getBounds().height);
						}
						// Cancel (1) or a closed dialog (-1) restores the frame and clears
						// submitFlag through close.
						if ((n == 1) || (n == -1)) {
							close(getBounds().x, getBounds().y);
						}
					}
					
					else {
						
						JFrameZZReport jFrameZZReport = new JFrameZZReport(
								this, graphicsDevice, this.approverID);
						jFrameZZReport.setBounds(getBounds().x,
								getBounds().y, getBounds().width,
								getBounds().height);
					}
				}
			} else {
				// Granted path, skipped while a dialog is pending; it repeats the ZZ steps above.
				if (this.saCSAframeCount != 1) {
					String value = Constants.posConnectionDetails
							.getProperty("zz_report_flag");

					if (value == null || value.length() == 0) {
						try {
							String filepath = System.getProperty("user.dir")
									+ "\\system\\" + "system.properties";
							Properties pro = new Properties();
							File file = new File(filepath);
							FileInputStream inputstream = new FileInputStream(
									file);
							pro.load(inputstream);
							inputstream.close();

							String key = "zz_report_flag";
							String exist = pro.getProperty("zz_report_flag");
							if (exist == null || exist.length() == 0) 
							{
								pro.setProperty(key, "false");
								FileOutputStream outputstream = new FileOutputStream(filepath);
								pro.store(outputstream, null);
								outputstream.close();
							}
							else
							{
								System.out.println("Exist....");
							}
						} catch (Exception e) {
							_logger.error(e.getMessage(), e);
						}
					}

					if (value == null || value.equalsIgnoreCase("false")) {
						JCheckBox checkbox = new JCheckBox(
								"Do not display this warning again");

						checkbox.setSelected(false);

						Object[] options = { "  Print and Reset  ",
								"       Cancel        ", checkbox };
						int n = 1;

						n = JOptionPane
								.showOptionDialog(
										this,
										"Warning: Pressing the Print button will create the ZZ Report and \n zero out all totals",
										"[POS] System", JOptionPane.YES_OPTION,
										JOptionPane.QUESTION_MESSAGE, null,
										options, options[0]);

						if (checkbox.isSelected() && n == 0) {
							Constants.posConnectionDetails.setProperty(
									"zz_report_flag", "true");

							FileOutputStream fos = null;
							try {
								File customFilePath = new File(
										"system/system.properties");
								if (customFilePath.exists()) {
									fos = new FileOutputStream(customFilePath);
									Constants.posConnectionDetails.store(fos,
											"");
								}
							} catch (FileNotFoundException ex) {
								_logger.error("file cannot be saved", ex);
								
							} catch (IOException ex) {
								_logger.error("file cannot be saved", ex);
							} finally {
								try {
									if (fos != null) {
										fos.close();
									}
								} catch (IOException ioe) {
									_logger.error(ioe.getMessage(), ioe);
								}

							}
						}

						if (n == 0) {
							JFrameZZReport jFrameZZReport = new JFrameZZReport(
									this, graphicsDevice, this.approverID);
							jFrameZZReport.setBounds(getBounds().x,
									getBounds().y, getBounds().width,
									getBounds().height);
						}

						if ((n == 1) || (n == -1)) {
							close(getBounds().x, getBounds().y);
						}
					}
					
					else {
						
						JFrameZZReport jFrameZZReport = new JFrameZZReport(
								this, graphicsDevice, this.approverID);
						jFrameZZReport.setBounds(getBounds().x,
								getBounds().y, getBounds().width,
								getBounds().height);
					}
				}
			}
		} else {
			UserManagement.getInstance().reLoginScreen();
			this.dispose();
		}

	}

	/**
	 * Method name : process()
	 * Description : This method provides the CLOSE BATCH Processing action
	 * 
	 */
	public void process() {
		getLogger().debug("Processing close batch");
		// outRec is passed along, but results are read and written through the static fields of
		// OUT. Fields that a gateway path does not set keep values from any earlier run.
		OUT outRec = new OUT();
		
		// The gateway name chooses one of four paths. The last path handles every name the first
		// three do not match and talks to a local socket service.
		String ActivePaymentGateway = PaymentGatewaySelection.getActivePaymentGateway();

		if (ActivePaymentGateway.equals(
				"TSYS"))

		{
			// getADNSettings loads the stored gateway settings before the getters are read into
			// lAuth.
			Store storeObj = new Store();
			storeObj.getADNSettings();
			lAuth = new AuthorizeDotNet();
			lAuth.strTSYSMerchantLoginID = storeObj.getMerchantNo();
			lAuth.MerchantLoginName = storeObj.getLoginName();
			lAuth.MerchantUrl = storeObj.getUrl();
			lAuth.MerchantTransactionKey = storeObj.getTransactionKey();

			// arrData needs at least four entries, in this order: result code, message, sale count
			// and sale amount. The code is parsed as an int, so a non-numeric code throws.
			ArrayList arrData = ExternalRequestProcessor.getTsysBatchFinData(lAuth);
			if ((arrData != null) && (arrData.size() > 0)) {
				String strCode = arrData.get(0).toString();
				String strMsg = arrData.get(1).toString();
				String strSaleCount = arrData.get(2).toString();
				String strSaleAmount = arrData.get(3).toString();
				/*
				 * Sale amount comes without a decimal point, so the last two digits are made the cents
				 */
				if (strSaleAmount.length() > 1) {
					// Example: "12345" becomes "123" + "." + "45" = "123.45", and "05" becomes
					// ".05". A one-character amount is left unchanged.
					strSaleAmount = strSaleAmount
							.substring(0, strSaleAmount.length() - 2)
							+ "."
							+ strSaleAmount.substring
							(strSaleAmount.length() - 2,
							strSaleAmount.length());
					getLogger().debug("Sale Amount :: " + strSaleAmount);
				}
				// Only code 0 fills OUT: RESULT becomes "PROCESSED", the count goes in
				// NO_OF_TRANSACTIONS, the formatted amount in SEQUENCE and the message in
				// AUTH_CODE. Other codes leave OUT unchanged.
				if (Integer.parseInt(strCode) == 0) {
					OUT.RESULT = "PROCESSED";
					OUT.NO_OF_TRANSACTIONS = strSaleCount;
					OUT.SEQUENCE = strSaleAmount;
					OUT.AUTH_CODE = strMsg;
					OUT.TRANS_ID = "";
				}
			}
		} else if (ActivePaymentGateway.equals(PaymentGatewaySelection.PAYGISTIX)) {
			// Always-on-top is lifted around the gateway call so the windows it opens are visible,
			// then restored.
			this.setAlwaysOnTop(false);
			this.processBatchCloseforPaygistics(outRec);
			this.setAlwaysOnTop(true);
		} else if (ActivePaymentGateway.equals(PaymentGatewaySelection.PAX)) {
			this.setAlwaysOnTop(false);
			this.processBatchCloseforPax(outRec);
			this.setAlwaysOnTop(true);
		} else {
			// Fallback path: it builds an XML request through INX, sends it to a service on
			// localhost port 31419 and reads the reply until the server closes the stream.
			Records record = new Records();
			record.PCChargeParametersSet();
			INX INXRec = new INX();

			String User = "User1";

			byte[] writeBuffer = new byte[2250];
			byte[] readBuffer = new byte[2250];

			try {
				INXRec.setINX("USER_ID", User);
				INXRec.setINX("PROCESSOR_ID", Records.CardProcessingCompany);
				INXRec.setINX("MERCH_NUM", Records.CardProcessingCompanyTID);
				INXRec.setINX("COMMAND", "31");
				INXRec.setINX("MANUAL_FLAG", "0");
				INXRec.setINX("BATCH_CLOSE_TYPE", "2");

				String xml = INX.getXMLRequest();
				// The INX request is wrapped in XML_FILE and XML_REQUEST elements before sending.
				xml = "<XML_FILE><XML_REQUEST>" + xml + "</XML_REQUEST></XML_FILE>";

				writeBuffer = xml.getBytes();

				Socket lSocket = new Socket("localhost", 31419);

				getLogger().debug("Sending Batch Close Data");
				PrintStream lPrintStream = new PrintStream(lSocket.getOutputStream());
				DataInputStream lDataInputStream = new DataInputStream(lSocket.getInputStream());

				lPrintStream.print(xml);
				lPrintStream.flush();

				int lNumber = 0;
				String fileContent = "";

				// read returns -1 at end of stream. Each chunk of up to 2250 bytes is decoded with
				// the platform charset and appended, so the loop ends only when the peer closes
				// its side.
				while (0 <= (lNumber =
						lDataInputStream.read(readBuffer))) {
					fileContent = fileContent + new String(readBuffer, 0, lNumber);
				}

				// setOut copies the tagged values into OUT and shows a dialog when the result is
				// not a success.
				boolean result = setOut(fileContent);
				getLogger().debug("Process Completed :: " + result);

			} catch (Exception e) {
				// Connection and I/O failures are only logged. OUT keeps its earlier values and
				// the receipts below still print.
				_logger.error(e.getMessage(), e);
			}
		}

		// A result outside the listed success words is only printed and logged; receipts are
		// printed either way.
		if ((!OUT.RESULT.equals("PROCESSED"))
				&& (!OUT.RESULT.equals("Processed"))
				&& (!OUT.RESULT.equals("CAPTURED"))
				&& (!OUT.RESULT.equals("Captured")) && (!OUT.RESULT.equals("CLOSED")) && (!OUT.RESULT.equals("Closed")) && (!OUT.RESULT.equals("Approved"))) {
			System.out.println(" RESPONSE FROM PCCHARGE " + OUT.RESULT);
			getLogger().debug("Response :: " + OUT.RESULT);
		}
		// Two receipts are printed, copy type 1 (merchant) then copy type 2 (duplicate).
		PrintReportString posprinting = new PrintReportString();
		StringBuffer lReceiptBuffer = generateCloseBatchPrintReceipt(outRec, 1);
		posprinting.printTextWithOutDialog(lReceiptBuffer.toString(), true);
		lReceiptBuffer = null;

		lReceiptBuffer = generateCloseBatchPrintReceipt(outRec, 2);
		posprinting.printTextWithOutDialog(lReceiptBuffer.toString(), true);

	}

	/**
	 * Method name : generateCloseBatchPrintReceipt(OUT pOutRec, int pCopyType)
	 * Description : Used to generate close batch print Details
	 * Parameters  :
	 * @param pOutRec
	 * @param pCopyType
	 * @return      :the receipt text
	 */
	private StringBuffer generateCloseBatchPrintReceipt(OUT pOutRec, int pCopyType) {
		// Builds the receipt text from the static OUT fields; pOutRec is not read. Lines end with
		// CRLF, and the totals section is added only for the PAYGISTIX and PAX gateways. Other
		// gateways get the header and store lines only.
		Records record = new Records();
		record.PCChargeParametersSet();
		String ActivePaymentGateway = PaymentGatewaySelection.getActivePaymentGateway();
		StringBuffer lReceiptBuffer = new StringBuffer();

		lReceiptBuffer.append("              BATCH CLOSING REPORT          ");
		lReceiptBuffer.append("\r\n");
		lReceiptBuffer.append("\r\n");

		TableHandler tb = TableHandler
				.getInstance(TableHandler.JNDI_CENTRAL, "PosTables");

		String[] tempArr = null;
		Date date = new Date();
		// Short localized time for the Time line. The header line uses MM/dd/yyyy hh:mm:ss, a
		// 12-hour clock with no AM/PM marker.
		DateFormat dfmt = DateFormat.getTimeInstance(DateFormat.SHORT);
		String time = dfmt.format(date);

		// Only the first row is read. tempArr[0], [1] and [2] feed the name line, the Register line
		// and the Store line.
		ArrayList datalist = tb.executeQuery("SELECT DISTINCT u.username,r.name,s.name FROM register r,paymode m,store s,`user` u,pos ps WHERE r.storeid = s.storeID AND u.RoleID in (2,3,7,11)");

		// With no rows, tempArr stays null, and the name line below throws a NullPointerException.
		if ((datalist != null) && (!datalist.isEmpty())) {
			tempArr = (String[]) datalist.get(0);
		}
		// Copy type 1 prints MERCHANT COPY; any other value prints DUPLICATE COPY.
		if (pCopyType == 1) {
			lReceiptBuffer.append("                MERCHANT COPY                 ");
		} else {
			lReceiptBuffer.append("                DUPLICATE COPY                 ");
		}

		lReceiptBuffer.append("\r\n");
		lReceiptBuffer.append("\r\n");

		// The Date line is day first (dd/MM/yyyy), while the header timestamp is month first.
		SimpleDateFormat df = new SimpleDateFormat("dd/MM/yyyy");
		SimpleDateFormat dssf = new SimpleDateFormat("MM/dd/yyyy hh:mm:ss");
		Date now = new Date();
		String strDateTime = dssf.format(now);
		String strDate = df.format(now);

		lReceiptBuffer.append("\r\n");
		lReceiptBuffer.append("                   "
				+ tempArr[0] + "              ");
		lReceiptBuffer.append("\r\n");

		lReceiptBuffer.append("              "
				+ strDateTime + "              ");
		lReceiptBuffer.append("\r\n");
		lReceiptBuffer.append("Store : " + tempArr[2]);
		lReceiptBuffer.append("\r\n");
		lReceiptBuffer.append("Register : " + tempArr[1]);
		lReceiptBuffer.append("\r\n");

		lReceiptBuffer.append("Date : " + strDate);
		lReceiptBuffer.append("\r\n");
		lReceiptBuffer.append("Time : " + time);
		lReceiptBuffer.append("\r\n");
		lReceiptBuffer.append("                  BATCH CLOSE                 ");
		lReceiptBuffer.append("\r\n");
		
		if (ActivePaymentGateway.equals(PaymentGatewaySelection.PAYGISTIX)|| ActivePaymentGateway.equals(PaymentGatewaySelection.PAX)) {
			lReceiptBuffer.append("\r\n");
			// Totals appear only when NET_AMOUNT is set and RESPONSE_CODE is not the empty string.
			// Otherwise the receipt says there are no pending batches.
			if (null != OUT.NET_AMOUNT && !"".equals(OUT.RESPONSE_CODE)) {
				lReceiptBuffer.append("Batch Count :" + OUT.NO_OF_TRANSACTIONS);
				lReceiptBuffer.append("\r\n");
				// Amounts are in cents, so "1250" prints as 12.5 because the double is printed
				// without fixed decimals. A non-numeric value throws NumberFormatException.
				lReceiptBuffer.append("Batch Amount : " + (Double.valueOf(OUT.NET_AMOUNT).doubleValue() / 100));
				lReceiptBuffer.append("\r\n");
				lReceiptBuffer.append("Settlement Date : " + OUT.DATE_AND_TIME);
				lReceiptBuffer.append("\r\n");
				// MID and TID lines appear only for the "PAX" gateway and only when non-empty.
				if ("PAX".equals(ActivePaymentGateway)) {
					if (null != OUT.MERCHANR_NUMBER	&& !"".equals(OUT.MERCHANR_NUMBER)) {
						lReceiptBuffer.append("*MID : " + OUT.MERCHANR_NUMBER);
						lReceiptBuffer.append("\r\n");
					}
					if (null != OUT.TerminalId
							&& !"".equals(OUT.TerminalId)) {
						lReceiptBuffer.append("*TID : " + OUT.TerminalId);
						lReceiptBuffer.append("\r\n");
					}

				}
				lReceiptBuffer.append("Host Information Response Code : " + OUT.RESPONSE_CODE);
				lReceiptBuffer.append("\r\n");
				if ("PAX".equals(ActivePaymentGateway)) {
					lReceiptBuffer.append("\r\n");
					lReceiptBuffer.append("Total Count"+ "       "+ "Total Amount");
					lReceiptBuffer.append("\r\n");
					// The credit line is always printed for this gateway. The debit and EBT lines
					// are printed only when their count or amount is a non-empty string.
					lReceiptBuffer
							.append("*CreditCount : "+ OUT.CreditCount
									+ "   CreditAmount :    "
									+Double.valueOf(OUT.CreditAmount).doubleValue() / 100);
					lReceiptBuffer.append("\r\n");
					if (null != OUT.DeditCount && !"".equals(OUT.DeditCount) || null != OUT.DeditAmount && !"".equals(OUT.DeditAmount)) {
						lReceiptBuffer.append("*DeditCount : "+ OUT.DeditCount	+ "    DeditAmount :    "+ Double.valueOf(OUT.DeditAmount).doubleValue() / 100);
						lReceiptBuffer.append("\r\n");
					}
					if (null != OUT.EbtCount && !"".equals(OUT.EbtCount) || null != OUT.EbtAmount && !"".equals(OUT.EbtAmount)) {
						lReceiptBuffer.append("*EbtCount : "+ OUT.EbtCount	+ "      EbtAmount :    "+ Double.valueOf(OUT.EbtAmount).doubleValue() / 100);
						lReceiptBuffer.append("\r\n");
					}

				}

			} else {
				// Printed when the gateway left no amount, or left an empty response code.
				lReceiptBuffer.append("           No pending batches to close              ");
				lReceiptBuffer.append("\r\n");
			}
		}

		System.out.println(lReceiptBuffer.toString());
			return lReceiptBuffer;
	}

	
	/**
	 * Method name : generateCloseBatchPrintReceiptPaygistixAndPax(OUT pOutRec, int pCopyType)
	 * Description : Used to generate close batch print Details for Paygistix And  Pax
	 * Parameters  :
	 * @param pOutRec
	 * @param pCopyType
	 * @return      :the receipt text
	 */
	private StringBuffer generateCloseBatchPrintReceiptPaygistixAndPax(OUT pOutRec, int pCopyType)
	{
		// Builds a summary from static OUT fields; neither parameter is read. Net Amount prints
		// OUT.SEQUENCE, which the closeBatchTsys path fills with the formatted sale amount. The
		// text ends with a form feed.
		StringBuffer lReceiptBuffer = new StringBuffer();
		lReceiptBuffer.append("            Batch Summary          ");
		
		lReceiptBuffer.append("\r\n");
		
		lReceiptBuffer.append("\r\n");

		lReceiptBuffer.append("Merchant Name: "+OUT.MERCHANT_NAME);
		
		lReceiptBuffer.append("\r\n");
		
		lReceiptBuffer.append("\r\n");

		lReceiptBuffer.append("Date & Time: "+ OUT.DATE_AND_TIME);

		lReceiptBuffer.append("\r\n");
		
		lReceiptBuffer.append("\r\n");

		lReceiptBuffer.append(" Content ");
		
		lReceiptBuffer.append("\r\n");
		
		lReceiptBuffer.append("\r\n");
		lReceiptBuffer.append("Batch Number: "+OUT.TRANS_ID);
		lReceiptBuffer.append("\r\n");
		
		lReceiptBuffer.append("\r\n");

		lReceiptBuffer.append("Net Count  : "+ OUT.NO_OF_TRANSACTIONS);
		
		lReceiptBuffer.append("\r\n");

		lReceiptBuffer.append("Net Amount : "+ OUT.SEQUENCE);
		
		lReceiptBuffer.append("\r\n");
		
		lReceiptBuffer.append("\r\n");
		
		lReceiptBuffer.append("\r\n");

		lReceiptBuffer.append("Settlement Date: "+OUT.SETTLEMENT_DATE);
		
		lReceiptBuffer.append("\r\n");
		
		lReceiptBuffer.append("\r\n");

		lReceiptBuffer.append("Authcode  : "+OUT.AUTH_CODE);
		
		lReceiptBuffer.append("\r\n");

		lReceiptBuffer.append("Response Code: "+OUT.RESULT);
		
		lReceiptBuffer.append("\r\n");
		lReceiptBuffer.append("\f");

		System.out.println(lReceiptBuffer.toString());
		
		return lReceiptBuffer;
	}

	/**
	 * Method name : jButton1ActionPerformed(ActionEvent evt)
	 * Description : This method provides the logout action
	 * 
	 */

	private void jButton1ActionPerformed(ActionEvent evt) {

		// Logout happens only on OK; Cancel or closing the dialog leaves the menu as it is.
		int answer = JOptionPane.showConfirmDialog(this,"Are you sure you want to Logout?", "[POS]System",javax.swing.JOptionPane.OK_CANCEL_OPTION);
		if (answer == JOptionPane.OK_OPTION) {
			_logger.debug(" Current User from Config before logout "
					+ this.userMgt.getCurrentUser());
			// Logs out the current user through the instance stored by formFrame.
			this.userMgt.logout(this.userMgt.getCurrentUser());

			GraphicsEnvironment graphicsEnvironment = GraphicsEnvironment
					.getLocalGraphicsEnvironment();
			GraphicsDevice[] devices = graphicsEnvironment.getScreenDevices();

			// The login frame always opens on the first screen device, at this frame's bounds,
			// before this frame is disposed.
			JFrame jFrameMainLogin = new JFrameMainLogin(devices[0]);
			jFrameMainLogin.setBounds(getBounds().x, getBounds().y, getBounds().width,
					getBounds().height);
			jFrameMainLogin.setVisible(true);
			dispose();
		}
			
		}

	/**
	 * Method name : jButtonManagementCashDrawer3ActionPerformed(ActionEvent evt)
	 * Description : This method provides the CASH DRAWER action
	 * 
	 */

	private void jButtonManagementCashDrawer3ActionPerformed(ActionEvent evt) {
		getLogger().debug(" Cash Drawer Action Performed");
		// Option 0 is Open and 1 is Back; Back is the default.
		Object[] options = { "Open", "Back" };
		int n = 1;
		if (!UserManagement.getInstance().sessionTimedout()) {
			boolean success = preventReSubmit();
			if (!success) {
				return;
			}
			// Same gate as the report handlers: the rights test runs only with no grant and no
			// dialog pending.
			if (!this.saCashDrawerFlag && (this.saCSAframeCount == 0)) {
				if (!UserManagement.getInstance().hasDynamicRights(
						UserManagement.getRoleID(), Constants.FUNCTION_POS_ManagementCashDrawer,
						"6")) {
					this.saCSAframeCount = 1;
					this.CalledCashDrawerFlag = true;
					ConfirmSupervisorAccess csa = new ConfirmSupervisorAccess(this,
							3,
							Integer.parseInt(Constants.FUNCTION_POS_ManagementCashDrawer));
					csa.setVisible(true);
					this.jButtonManagementCashDrawer3.setEnabled(true);
					submitFlag = false;
					this.setEnabled(false);
				} else {
					n = JOptionPane.showOptionDialog(this, "To open cash drawer press open ", "[POS] System", JOptionPane.YES_OPTION, JOptionPane.QUESTION_MESSAGE, null, options, options[1]);

					System.out.println("n value: " + n);
					// Open runs open(), which clears submitFlag itself. Back or closing the dialog
					// restores this frame through close.
					if (n == 0) {
						open();
					} else if ((n == 1) || (n == JOptionPane.CLOSED_OPTION)) {
						close(getBounds().x, getBounds().y);
					}
				}
			} else if (this.saCSAframeCount != 1) {
				// Granted path, skipped while a supervisor dialog is pending.
				n = JOptionPane.showOptionDialog(this, "To open cash drawer press open ", "[POS] System", JOptionPane.YES_OPTION, JOptionPane.QUESTION_MESSAGE, null, options, options[1]);
				if (n == 0) {
					open();
				} else if ((n == 1) || (n == JOptionPane.CLOSED_OPTION)) {
					close(getBounds().x, getBounds().y);
				}
			}
		} else {
			UserManagement.getInstance().reLoginScreen();
			this.dispose();
		}
	}

	/**
	 * Method name : open()
	 * Description : This method provides the OPEN action
	 */
	public void open() {

		// The static flag is raised only for the duration of the drawer call and lowered
		// afterwards, even when the session had timed out.
		Constants.IS_CASHDRAWER_BUTTON_CLICKED = true;
		getLogger().debug("Opening Cash Drawer");
		if (!UserManagement.getInstance().sessionTimedout()) {
			// Clears the resubmit guard before the drawer opens, so the menu responds again
			// afterwards.
			this.submitFlag = false;
			PrintReportString cashDrawer = new PrintReportString();
			cashDrawer.openCashDrawerWithCount();
		} else {
			UserManagement.getInstance().reLoginScreen();
			this.dispose();
		}
		Constants.IS_CASHDRAWER_BUTTON_CLICKED = false;
	}

	/**
	 * Method name : close(int x, int y)
	 * Description : This method provides the CLOSE action
	 * Parameters  :
	 * @param x
	 * @param y
	 */
	public void close(int x, int y) {

		// Restores the full-screen size on the stored device and moves the frame back to (x, y);
		// callers pass the frame's own position. Clearing submitFlag lets guarded buttons respond
		// again.
		if (!UserManagement.getInstance().sessionTimedout()) {
			this.submitFlag = false;
			setWindowFull(graphicsDevice);
			setLocation(x, y);
		} else {
			UserManagement.getInstance().reLoginScreen();
			this.dispose();
		}
	}

	/**
	 * Method name : preventReSubmit()
	 * Description : This method prevents the ReSubmit Action
	 * Parameters  :
	 * @return      :boolean
	 */
	public boolean preventReSubmit() {

		// Test-and-set. The first call sets submitFlag and returns true, and later calls return
		// false until something clears the flag. Example: a double click on Reports opens one
		// menu, and the second click returns at once.
		if (this.submitFlag) {
			return false;
		}

		this.submitFlag = true;
		return this.submitFlag;
	}

	/**
	 * Method name : isBankClosed()
	 * Description : This method is to verify whether Bank closed Or not
	 * 
	 * 
	 */

	public boolean isBankClosed() {

		// The initial true is always replaced by the result of CashBalance.isBankClosedNow.
		boolean _result = true;
		CashBalance cbObj = new CashBalance();
		_result = cbObj.isBankClosedNow();
		return _result;
	}

	/**
	 * Method name : setSaOpenBankFlag(boolean saOpenBankFlagStatus,String approverid)
	 * Description : Stores the supervisor approval result for the function that requested it
	 * 
	 */

	public void setSaOpenBankFlag(boolean saOpenBankFlagStatus, String approverid) {

		// This is called back with the supervisor's answer. Resetting saCSAframeCount re-opens
		// every protected button. Exactly one Called flag is used, checked in the order cash
		// drawer, batch close, open bank, Z, ZZ, close bank. That function gets the status and,
		// except for close bank, the other sa flags are cleared. So one approval covers one
		// function and drops any earlier grant, including those from accessRights.
		// saCloseBankFlag changes only for a close bank approval.
		this.saCSAframeCount = 0;
		if (this.CalledCashDrawerFlag) {
			this.saCashDrawerFlag = saOpenBankFlagStatus;
			this.saBatchCloseFlag = false;
			this.saOpenBankFlag = false;
			this.CalledCashDrawerFlag = false;
			this.saZReportFlag = false;
			this.saZZReportFlag = false;
		} else if (this.CalledBatchCloseFlag) {
			this.saCashDrawerFlag = false;
			this.saBatchCloseFlag = saOpenBankFlagStatus;
			this.saOpenBankFlag = false;
			this.CalledBatchCloseFlag = false;
			this.saZReportFlag = false;
			this.saZZReportFlag = false;
		} else if (this.CalledOpenBankFlag) {
			this.saCashDrawerFlag = false;
			this.saBatchCloseFlag = false;
			this.saOpenBankFlag = saOpenBankFlagStatus;
			this.CalledOpenBankFlag = false;
			this.saZReportFlag = false;
			this.saZZReportFlag = false;
		} else if (this.CalledZReportFlag) {
			this.saCashDrawerFlag = false;
			this.saBatchCloseFlag = false;
			this.saOpenBankFlag = false;
			this.CalledZReportFlag = false;
			this.saZZReportFlag = false;
			this.saZReportFlag = saOpenBankFlagStatus;
			this.approverID = approverid;
		} else if (this.CalledZZReportFlag) {
			this.saCashDrawerFlag = false;
			this.saBatchCloseFlag = false;
			this.saOpenBankFlag = false;
			this.CalledZZReportFlag = false;
			this.saZReportFlag = false;
			this.saZZReportFlag = saOpenBankFlagStatus;
			this.approverID = approverid;
		} else if (this.CalledCloseBankFlag) {
			this.CalledCloseBankFlag = false;
			this.saCloseBankFlag = saOpenBankFlagStatus;
		}
		// Each answer also drives the open bank mouse handler. An approval sets this flag false so
		// that handler acts, and a refusal sets it true again.
		this.saOpenBankFlagCSA = !saOpenBankFlagStatus;
	}
	/**
	 * Method name : jButtonUtilityActionPerformed(ActionEvent evt)
	 * Description : This method provides actions for Utility UTILITY Button
	 * 
	 */

	private void jButtonUtilityActionPerformed(ActionEvent evt) {

		// The menu-tab handlers all work the same way: guard against resubmit, open the other
		// menu, then dispose this frame. The Utilities menu also receives this frame as its
		// parent.
		if (!UserManagement.getInstance().sessionTimedout()) {
			boolean success = preventReSubmit();
			if (!success) {
				return;
			}
			JFrame jFrameMenuUtilities = new JFrameMenuUtils(this, graphicsDevice);
			jFrameMenuUtilities.setVisible(true);
			this.dispose();
		} else {
			UserManagement.getInstance().reLoginScreen();
			this.dispose();
		}
	}
	/**
	 * Method name : jButtonReportsActionPerformed(ActionEvent evt)
	 * Description :This method provides actions for Utility REPORTS Button
	 * 
	 */

	private void jButtonReportsActionPerformed(ActionEvent evt) {

		if (!UserManagement.getInstance().sessionTimedout()) {
			boolean success = preventReSubmit();
			if (!success) {
				return;
			}
			// The Reports menu gets only the device, not this frame.
			JFrame jFrameMenuReports = new JFrameMenuReports(graphicsDevice);
			jFrameMenuReports.setVisible(true);
			this.dispose();
		} else {
			UserManagement.getInstance().reLoginScreen();
			this.dispose();
		}
	}
	/**
	 * Method name : jButtonTranasactionsActionPerformed(ActionEvent evt)
	 * Description :This method provides actions for Utility TRANSACTIONS Button
	 * 
	 */

	private void jButtonTranasactionsActionPerformed(ActionEvent evt) {

		if (!UserManagement.getInstance().sessionTimedout()) {
			boolean success = preventReSubmit();
			if (!success) {
				return;
			}
			JFrame jFrameMenuTransactions = new JFrameMenuTransactions(graphicsDevice);
			jFrameMenuTransactions.setVisible(true);
			this.dispose();
		} else {
			UserManagement.getInstance().reLoginScreen();
			this.dispose();
		}
	}

	/**
	 * Method name : jButtonConfigurationActionPerformed(ActionEvent evt)
	 * Description :This method provides actions for Utility CONFIGURATION Button
	 * 
	 */

	private void jButtonConfigurationActionPerformed(ActionEvent evt) {

		if (!UserManagement.getInstance().sessionTimedout()) {
			boolean success = preventReSubmit();
			if (!success) {
				return;
			}
			JFrame jFrameMenuConfig = new JFrameMenuConfig(graphicsDevice);
			jFrameMenuConfig.setVisible(true);
			this.dispose();
		} else {
			UserManagement.getInstance().reLoginScreen();
			this.dispose();
		}
	}
	/**
	 * Method name : jButtonInOutActionPerformed(ActionEvent evt)
	 * Description :This method provides Employee CLOCK IN CLOCK OUT
	 * 
	 */

	private void jButtonInOutActionPerformed(ActionEvent evt) {

		// This frame is hidden rather than disposed, and the clock-in frame gets it as owner and
		// is put on top at the same bounds. A timed-out session does nothing here; it does not go
		// to re-login.
		if (!UserManagement.getInstance().sessionTimedout()) {
			boolean success = preventReSubmit();
			if (!success) {
				return;
			}
			JFrame JFrameEmplogin = new JFrameEmpLogin(this, graphicsDevice);
			JFrameEmplogin.setBounds(getBounds().x, getBounds().y, getBounds().width, getBounds().height);
			this.setAlwaysOnTop(false);
			this.setVisible(false);
			JFrameEmplogin.setAlwaysOnTop(true);
			JFrameEmplogin.setVisible(true);
		}
	}

	/**
	 * Method name : jButtonjButtonSupportActionPerformed(ActionEvent evt)
	 * Description :This method provides support actions
	 * 
	 */

	private void jButtonjButtonSupportActionPerformed(ActionEvent evt) {
		
		// Acts only when live support is available: it drops always-on-top and constructs a
		// SupportTypeSelection without keeping the instance.
		if (Miscellaneous.isLiveSupportAvailable()) {
			this.setAlwaysOnTop(false);
			SupportTypeSelection supportTypeSelection = new  SupportTypeSelection();
		}
	}

	
	/**
	 * Method name : main(String args[])
	 * Description :Shows the management menu on the first screen device
	 * 
	 */

	public static void main(String args[]) {
		// Builds the frame on the event dispatch thread, on the first screen device, without a
		// parent.
		GraphicsEnvironment GE = GraphicsEnvironment.getLocalGraphicsEnvironment();
		final GraphicsDevice gd[] = GE.getScreenDevices();

		/* Create and display the form */
		java.awt.EventQueue.invokeLater(new Runnable() {

			public void run() {
				new JFrameMenuManagement(gd[0]).setVisible(true);
			}
		});
	}
	/**
	 * Method name : setOut(String val)
	 * Description :This method is for setting Output values
	 * 
	 */

	public boolean setOut(String val) {

		// Each field is cut out between its opening and closing tags, and the number added to i is
		// the opening tag's length. Example: "<RESULT>Captured</RESULT>" gives i = 0, content from
		// 8 and RESULT "Captured". A tag that is not found leaves its OUT field unchanged, and an
		// opening tag without a closing tag makes substring throw.
		int z = 0;
		int i = val.indexOf("<AUTH_CODE>");
		z = val.indexOf("</AUTH_CODE>");
		if (i > -1) {
			OUT.AUTH_CODE = val.substring(i + 11, z);
		}

		i = val.indexOf("<RESULT>");
		z = val.indexOf("</RESULT>");
		if (i > -1) {
			OUT.RESULT = val.substring(i + 8, z);
		}

		i = val.indexOf("<AVS_CODE>");
		z = val.indexOf("</AVS_CODE>");
		if (i > -1) {
			OUT.AVS_CODE = val.substring(i + 10, z);
		}

		i = val.indexOf("<CVV2_CODE>");
		z = val.indexOf("</CVV2_CODE>");
		if (i > -1) {
			OUT.CVV2_CODE = val.substring(i + 11, z);
		}

		i = val.indexOf("<INTRN_SEQ_NUM>");
		z = val.indexOf("</INTRN_SEQ_NUM>");
		if (i > -1) {
			OUT.SEQUENCE = val.substring(i + 15, z);
		}

		i = val.indexOf("<TROUTD>");
		z = val.indexOf("</TROUTD>");
		if (i > -1) {
			OUT.TROUTD = val.substring(i + 8, z);
		}

		i = val.indexOf("<REFERENCE>");
		z = val.indexOf("</REFERENCE>");
		if (i > -1) {
			OUT.REFERENCE = val.substring(i + 11, z);
		}

		i = val.indexOf("<BATCH_NUMBER>");
		z = val.indexOf("</BATCH_NUMBER>");
		if (i > -1) {
			OUT.BATCH_NUMBER = val.substring(i + 14, z);
		}

		// The TICODE value is stored as the transaction count.
		i = val.indexOf("<TICODE>");
		z = val.indexOf("</TICODE>");
		if (i > -1) {
			OUT.NO_OF_TRANSACTIONS = val.substring(i + 8, z);
		}

		i = val.indexOf("<TRANS_ID>");
		z = val.indexOf("</TRANS_ID>");

		if (i > -1) {
			OUT.TRANS_ID = val.substring(i + 10, z);
		}

		String Output = "null";
		// A result outside PROCESSED and CAPTURED (in upper or title case) shows a dialog and
		// returns true. A success returns false with no dialog, so true means a non-success was
		// reported.
		if ((!OUT.RESULT.equals("PROCESSED"))
				&& (!OUT.RESULT.equals("Processed"))
				&& (!OUT.RESULT.equals("CAPTURED"))
				&& (!OUT.RESULT.equals("Captured"))) {
			Output = "Result : " + OUT.RESULT + "\nAuth Code : " + OUT.AUTH_CODE + "\nAVS RESULT : " + OUT.AVS_CODE + "\nCVV RESULT : " + OUT.CVV2_CODE + "\nTroutD : " + OUT.TROUTD + "\nSequence # : " + OUT.TROUTD;

			JOptionPane.showMessageDialog(this, Output, "Transaction Output", JOptionPane.INFORMATION_MESSAGE);

			return true;
		}

		Output = "Result : " + OUT.RESULT + "\nTroutD : " + OUT.TROUTD + "\nSequence # : " + OUT.TROUTD;

		return false;
	}

	
	/**
	 * Method name : processBatchCloseforPaygistics(OUT outRec)
	 * Description : Processing closing batch for Paygistix
	 * 
	 */
	private void processBatchCloseforPaygistics(OUT outRec) {
		getLogger().debug("inside processBatchCloseforPaygistics()");
		// Login name, transaction key and base URL come from the stored gateway settings and
		// become the request's credentials and endpoint.
		Store storeObj = new Store();
		storeObj.getADNSettings();
		String username = storeObj.getLoginName();
		String password = storeObj.getTransactionKey();
		String gatewayurl = storeObj.getUrl();
		String paygisticUrl = "";
		BufferedReader br = null;
		String paygisticResponse = "";
		String readline = "";
		String key = "";
		String value = "";
		HashMap<String, String> finalresponse = new HashMap<String, String>();
		// The reply file lives in the working directory. Any old copy is deleted first, so a
		// leftover file from an earlier run is not read as this reply.
		String RESPONSE_FILEPAH = System.getProperty("user.dir") + "/result.txt";
		File targetFile = new File(RESPONSE_FILEPAH);
		File responsefile = null;
		try {
			if (targetFile.exists()) {
				targetFile.delete();
			}

			// The credentials and the FileName are URL-encoded; FileName tells the captureall
			// endpoint where to write the reply that is read below.
			paygisticUrl = gatewayurl + "/captureall/?Username=" + URLEncoder.encode(username, "UTF-8") + "&Password=" + URLEncoder.encode(password, "UTF-8") + "&NoPrompt=YES" + "&FileName=" + URLEncoder.encode(RESPONSE_FILEPAH, "UTF-8");

			if (paygisticUrl != null && paygisticUrl.length() > 0) {
				// A sending-request popup is shown and the URL is handed to JFrameBrowserRequest.
				// Its static connectionStatus then decides whether a reply is read.
				JFrameExchangeSale jfes = new JFrameExchangeSale();
				jfes.openPopUpToSendrequestToTermainal();
				JFrameBrowserRequest jfbr = new JFrameBrowserRequest(paygisticUrl.toString());
			}
			if (JFrameBrowserRequest.connectionStatus) {

				// waits until the gateway has written the response file; without it, the read
				// below fails
				JPaymentOptions.waitForResponseFile(targetFile);
				try {
					responsefile = new File(RESPONSE_FILEPAH);
					br = new BufferedReader(new FileReader(RESPONSE_FILEPAH));
					// Lines are joined with no separator, so the reply is handled as one
					// comma-separated string.
					while ((readline = br.readLine()) != null) {

						paygisticResponse = paygisticResponse + readline;
					}
					getLogger().debug("inside processBatchCloseforPaygistics() :: paygisticResponse :: " + paygisticResponse);
					if (paygisticResponse != null && paygisticResponse.trim().length() > 0) {

						// Parsing splits on commas, then each part on "=". A value is cut at its
						// first "<", and a part with no value maps to "". Example:
						// "Message=OK,Net_Amount=1250<br>" gives Message=OK and Net_Amount=1250. A
						// repeated key keeps its last value.
						String result[] = paygisticResponse.split(",");

						for (String nameValue : result) {
							if (nameValue != null) {
								String values[] = nameValue.split("=");
								key = values[0];
								if (values.length > 1 && values[1] != null && values[1].trim().length() > 0) {
									value = values[1];
									if (value.contains("<")) {
										value = value.substring(0, value.indexOf("<"));
									}
								} else {
									value = "";
								}
								finalresponse.put(key, value);
							}
						}
					}
					getLogger().debug("inside processBatchCloseforPaygistics() :: finalresponse :: " + finalresponse);
					if (finalresponse != null && !finalresponse.isEmpty()) {
						// Keys missing from the reply put null into the matching OUT fields.
						OUT.RESPONSE_CODE = finalresponse.get("Message");
						OUT.AUTH_CODE = finalresponse.get("AuthCode");
						OUT.NET_AMOUNT = finalresponse.get("Net_Amount");
						OUT.NO_OF_TRANSACTIONS = finalresponse.get("Net_Count");
						OUT.BATCH_NUMBER = finalresponse.get("BatchNum");
						// Settle_DT is read by position: year at 0-3, month at 5-6, day at 8-9,
						// and hours, minutes and seconds at 11-12, 14-15 and 17-18. It is
						// rewritten as MM/dd/yyyy HH:mm:ss. A null or shorter value throws, and
						// the outer catch only logs it.
						String date = finalresponse.get("Settle_DT");
						if (!"".equals(date)) {
							date = date.substring(5, 7) + "/" + date.substring(8, 10) + "/" + date.substring(0, 4) + " " + date.substring(11, 13) + ":" + date.substring(14, 16) + ":" + date.substring(17, 19);
							OUT.DATE_AND_TIME = date;
						}

					}
				} catch (IOException ex) {
					java.util.logging.Logger.getLogger(JFrameMenuManagement.class.getName()).log(Level.SEVERE, null, ex);
				} finally {
					// The reply file is deleted only when a reader was opened.
					if (br != null) {
						try {
							br.close();
							if (responsefile.exists()) {
								responsefile.delete();
							}
						} catch (Exception ex) {
							ex.printStackTrace();
						}
					}
				}

			} else {
				// A failed connection shows the configuration message on the current frame, and
				// OUT is left unchanged.
				JOptionPane.showMessageDialog(JFrameParent.currentFrame, ConstantMessages.VERIFY_CONFIG);
			}

		} catch (Exception ex) {
			java.util.logging.Logger.getLogger(JFrameMenuManagement.class.getName()).log(Level.SEVERE, null, ex);
		}

	}

	/**
	 * Method name : processBatchCloseforPax(OUT outRec)
	 * Description :Processing closing batch for PAX
	 * 
	 */

	private void processBatchCloseforPax(OUT outRec) {
		_logger.debug("inside processBatchCloseforPax()");
		BulkDBOperationsTableHandler bulkDBOperationsTableHandler = new BulkDBOperationsTableHandler();
		// Only the first whitelist row for network 'PAX' is used, and only when its gw_protocol
		// matches the PAX constant, ignoring case and surrounding spaces.
		String sql = "SELECT w.whitelistid,w.gw_protocol FROM whitelist w WHERE w.network = 'PAX'";
		ArrayList paymentDataArray = bulkDBOperationsTableHandler.executeQuery(sql);

		if ((paymentDataArray != null) && (paymentDataArray.size() > 0)) {
			String[] paymentData = (String[])paymentDataArray.get(0);
			if ((paymentData[1] != null) && (paymentData[1].trim().length() > 0) && (paymentData[1].trim().equalsIgnoreCase(PaymentGatewaySelection.PAX))) {
				String queryforUrl = "select a.Url from authrizedotnetsettings a where a.whitelistID = '" + paymentData[0] + "'";
				ArrayList urlList = bulkDBOperationsTableHandler.executeQuery(queryforUrl);
				if ((urlList != null) && (urlList.size() > 0)) {
					String urlData[] = (String[])urlList.get(0);
					if ((urlData[0] != null) && (urlData[0].trim().length() > 0)) {
						String Ip = urlData[0].replace("http://", "");
						Ip = Ip.replace("?", "");
						Constants.PAXIP = Ip;
					}
				}
			}
		}

		// With no address, no request is sent and OUT is not changed.
		if (Constants.PAXIP != null && Constants.PAXIP.length() > 0) {
			String paxIpAdderess = Constants.PAXIP;
			PAXProcessor paxProcessor = new PAXProcessor();
			PAXBatchCloseResponse response = paxProcessor.getBatchCloseResponseFromPax(paxIpAdderess);
			// A null response shows a connection message and returns, leaving OUT unchanged for
			// the receipt.
			if (response == null) {
				JOptionPane.showMessageDialog(this, "Conncetion to PAX device failed");
				return;

			} else {
				OUT.RESPONSE_CODE = (response.message);
				OUT.NET_AMOUNT = (response.netAmount);
				OUT.NO_OF_TRANSACTIONS = (response.netCount);
				String date = response.settlementDate;
				if (null != date && !"".equals(date)) {
					// settlementDate is read by position: year 0-3, month 4-5, day 6-7, hour 8-9,
					// minute 10-11. It is rewritten as MM/dd/yyyy HH:mm, and a value shorter than
					// 12 characters throws.
					date = date.substring(4, 6) + "/" + date.substring(6, 8) + "/" + date.substring(0, 4) + " " + date.substring(8, 10) + ":" + date.substring(10, 12);
					OUT.DATE_AND_TIME = date;
				}
				if (null != response.mid) {
					OUT.MERCHANR_NUMBER = (response.mid);
				}
				if (null != response.tid) {
					OUT.TerminalId = (response.tid);
				}
				OUT.BATCH_NUMBER = (response.batchNumber);

				// Credit, debit and EBT totals are copied only when the amount or the count
				// differs from "0"; otherwise those OUT fields keep what they held.
				if (!"0".equals(response.creditAmount) || !"0".equals(response.creditCount)) {
					OUT.CreditCount = (response.creditCount);
					OUT.CreditAmount = (response.creditAmount);
				}
				if (!"0".equals(response.debitAmount) || !"0".equals(response.debitCount)) {
					OUT.DeditCount = (response.debitCount);
					OUT.DeditAmount = (response.debitAmount);
				}
				if (!"0".equals(response.ebtAmount) || !"0".equals(response.ebtCount)) {
					OUT.EbtCount = (response.ebtCount);
					OUT.EbtAmount = (response.ebtAmount);
				}
			}
		}
	}

	/**
	 * With a grant, a non-zero dialog count, or JFrameMenuTransactions.openBankByCSA set, the form
	 * opens unless a dialog is still pending (count 1). Otherwise the dynamic right decides
	 * between opening a form and asking a supervisor. currentFrame is the frame that asked; from
	 * the button it is this frame.
	 */
	public void ValidateOpenBank(JFrameParent currentFrame, int formId) {
		boolean success = preventReSubmit();
		if (!success) {
			return;
		}

		if ((this.saOpenBankFlag) || (this.saCSAframeCount != 0)
				|| (JFrameMenuTransactions.openBankByCSA)) {
			if (this.saCSAframeCount != 1) {

				// OPEN_BANK_MODE "3" opens the detailed form and calls calculateTotal after
				// formLoad, "2" opens the modified form, and any other value opens the simple
				// form.
				if (Constants.OPEN_BANK_MODE.equals("3")) {
					_logger.debug("Open bank mode :: Detailed");
					JFrameOpenBankDetailed jFrameFormOpenBank1 = new JFrameOpenBankDetailed(this, this.graphicsDevice);
					jFrameFormOpenBank1.formLoad();
					jFrameFormOpenBank1.calculateTotal();
					jFrameFormOpenBank1.setVisible(true);
				} else if (Constants.OPEN_BANK_MODE.equals("2")) {
					_logger.debug("Open bank mode :: Modified");
					JFrameOpenBankModified jFrameFormOpenBank2 = new JFrameOpenBankModified(this, this.graphicsDevice);
					jFrameFormOpenBank2.formLoad();
					jFrameFormOpenBank2.setVisible(true);
				} else {
					_logger.debug("Open bank mode :: Simple");
					JFrameOpenBank jFrameFormOpenBank = new JFrameOpenBank(this, this.graphicsDevice);
					jFrameFormOpenBank.formLoad();
					jFrameFormOpenBank.setVisible(true);
				}

				setVisible(false);
				// This frame is hidden, then the requesting frame is disposed.
				currentFrame.dispose();
			}
		} else

			if (UserManagement.getInstance().hasDynamicRights(UserManagement.getRoleID(), Constants.FUNCTION_POS_ManagementOpenBank, "6", UserManagement.getInstance().getEmployeeID())) {
				// With the right, role "9" gets the mode-based form and the requesting frame is
				// disposed. Any other role gets the simple form, with this frame hidden but not
				// disposed and submitFlag cleared.
				if ("9".equals(UserManagement.getInstance().getRoleID())) {
					if (Constants.OPEN_BANK_MODE.equals("3")) {
						_logger.debug("Open bank mode :: Detailed");
						JFrameOpenBankDetailed jFrameFormOpenBank = new JFrameOpenBankDetailed(this, this.graphicsDevice);
						jFrameFormOpenBank.formLoad();
						jFrameFormOpenBank.calculateTotal();
						jFrameFormOpenBank.setVisible(true);
					} else if (Constants.OPEN_BANK_MODE.equals("2")) {
						_logger.debug("Open bank mode :: Modified");
						JFrameOpenBankModified jFrameFormOpenBank = new JFrameOpenBankModified(this, this.graphicsDevice);
						jFrameFormOpenBank.formLoad();
						jFrameFormOpenBank.setVisible(true);
					} else {
						_logger.debug("Open bank mode :: Simple");
						JFrameOpenBank jFrameFormOpenBank = new JFrameOpenBank(this, this.graphicsDevice);
						jFrameFormOpenBank.formLoad();
						jFrameFormOpenBank.setVisible(true);
					}
					setVisible(false);
					currentFrame.dispose();
				} else {
					JFrameOpenBank  jFrameFormOpenBank = new JFrameOpenBank(this, this.graphicsDevice);
					jFrameFormOpenBank.formLoad();
					jFrameFormOpenBank.setVisible(true);
					setVisible(false);
					this.submitFlag = false;
				} 
			} else {
				// Without the right, the supervisor dialog is given currentFrame and formId,
				// CalledOpenBankFlag routes its answer, and both the requesting frame and this one
				// are disabled.
				this.saCSAframeCount = 1;
				this.CalledOpenBankFlag = true;
				ConfirmSupervisorAccess csa = new ConfirmSupervisorAccess(currentFrame,
						formId,
						Integer.parseInt(Constants.FUNCTION_POS_ManagementOpenBank));
				csa.setVisible(true);
				csa.setResizable(false);

				this.jButtonManagementOpenBank3 = new JButton();
				this.jButtonManagementOpenBank3.setEnabled(true);
				this.submitFlag = false;
				currentFrame.setEnabled(false);
				this.setEnabled(false);

			}
	}

	/**
	 * Method name : closeBatchofAllPaymentGateWays()
	 * Description :  Closes the batches of the TSYS, Paygistix and PCCharge payment gateways and prints the results
	 * 
	 */
	
	public void closeBatchofAllPaymentGateWays() 
	{
		// Runs closeBatchTsys, processBatchCloseforPaygistics and closeBatchofPCCHARGE in that
		// order, appending a merchant-copy receipt after each, and the receipt after the last step
		// is appended twice. Each receipt reads the shared static OUT fields, so it shows values
		// as left by all earlier steps. Everything prints as one job, and any exception stops the
		// remaining steps and is logged.
		try {
			OUT outRec = new OUT();
			StringBuffer resultBuffer = new StringBuffer(); 
			closeBatchTsys(outRec);
			resultBuffer = generateCloseBatchPrintReceipt(outRec,1);
			processBatchCloseforPaygistics(outRec);
			resultBuffer.append(generateCloseBatchPrintReceipt(outRec,1));
			closeBatchofPCCHARGE(outRec);
			resultBuffer.append(generateCloseBatchPrintReceipt(outRec,1));
			resultBuffer.append(generateCloseBatchPrintReceipt(outRec,1));
			PrintReportString posprinting = new PrintReportString();
			posprinting.printTextWithOutDialog(resultBuffer.toString(),true);

		} catch (Exception ex) {
			java.util.logging.Logger.getLogger(JFrameMenuManagement.class.getName()).log(Level.SEVERE, null, ex);
		}
	}
	
	/**
	 * Method name : closeBatchTsys(OUT outRec)
	 * Description :  Closing Batch of TSYS payment gateway
	 * 
	 */
	 
	 public void closeBatchTsys(OUT outRec) {
		 // Same request and result handling as the first gateway path in process, without
		 // printing. Only result code 0 writes into OUT.
		 Store storeObj = new Store();
			storeObj.getADNSettings();
			lAuth = new AuthorizeDotNet();
			lAuth.strTSYSMerchantLoginID = storeObj.getMerchantNo();
			lAuth.MerchantLoginName = storeObj.getLoginName();
			lAuth.MerchantUrl = storeObj.getUrl();
			lAuth.MerchantTransactionKey = storeObj.getTransactionKey();

			ArrayList arrData = ExternalRequestProcessor.getTsysBatchFinData(lAuth);
			if ((arrData != null) && (arrData.size() > 0)) {
				String strCode = arrData.get(0).toString();
				String strMsg = arrData.get(1).toString();
				String strSaleCount = arrData.get(2).toString();
				String strSaleAmount = arrData.get(3).toString();
				/*
				 * Sale amount comes without a decimal point, so the last two digits are made the cents
				 */
				if (strSaleAmount.length() > 1) {
					strSaleAmount = strSaleAmount.substring(0, strSaleAmount.length() - 2) + "."
							+ strSaleAmount.substring(strSaleAmount.length() - 2, strSaleAmount.length());
					getLogger().debug("Sale Amount :: " + strSaleAmount);
				}
				if (Integer.parseInt(strCode) == 0) {
					OUT.RESULT = "PROCESSED";
					OUT.NO_OF_TRANSACTIONS = strSaleCount;
					OUT.SEQUENCE = strSaleAmount;
					OUT.AUTH_CODE = strMsg;
					OUT.TRANS_ID = "";
				}

			}
	 }
	 
	 /**
		 * Method name : closeBatchofPCCHARGE(OUT outRec)
		 * Description :  Closing Batch of PCCharge payment gateway
		 * 
		 */
	 public void closeBatchofPCCHARGE(OUT outRec) {
		 // Same socket exchange as the fallback path in process: the INX request goes to localhost
		 // port 31419, the reply is read until the server closes the stream, and setOut parses it.
		 Records record = new Records();
			record.PCChargeParametersSet();
			INX INXRec = new INX();

			String User = "User1";

			byte[] writeBuffer = new byte[2250];
			byte[] readBuffer = new byte[2250];

			try {
				INXRec.setINX("USER_ID", User);
				INXRec.setINX("PROCESSOR_ID", Records.CardProcessingCompany);
				INXRec.setINX("MERCH_NUM", Records.CardProcessingCompanyTID);
				INXRec.setINX("COMMAND", "31");
				INXRec.setINX("MANUAL_FLAG", "0");
				INXRec.setINX("BATCH_CLOSE_TYPE", "2");

				String xml = INX.getXMLRequest();
				xml = "<XML_FILE><XML_REQUEST>" + xml + "</XML_REQUEST></XML_FILE>";

				writeBuffer = xml.getBytes();

				Socket lSocket = new Socket("localhost", 31419);

				getLogger().debug("Sending Batch Close Data");
				PrintStream lPrintStream = new PrintStream(lSocket.getOutputStream());
				DataInputStream lDataInputStream = new DataInputStream(lSocket.getInputStream());

				lPrintStream.print(xml);
				lPrintStream.flush();

				int lNumber = 0;
				String fileContent = "";

				while (0 <= (lNumber = lDataInputStream.read(readBuffer))) {
					fileContent = fileContent + new String(readBuffer, 0, lNumber);
				}

				boolean result = setOut(fileContent);
				getLogger().debug("Process Completed :: " + result);

			} catch (Exception e) {
				_logger.error(e.getMessage(), e);
			}
	 }
	 
	 /**
		 * Method name : PrintCloseBatchResult(OUT outRec)
		 * Description :  Printing the Batch Results
		 * 
		 */
	 
	 public void PrintCloseBatchResult(OUT outRec) {

	      // Same final step as process: log a non-success result, then print a merchant receipt
	      // and a duplicate receipt built from the static OUT fields.
	      if ((!OUT.RESULT.equals("PROCESSED"))
					&& (!OUT.RESULT.equals("Processed"))
					&& (!OUT.RESULT.equals("CAPTURED"))
					&& (!OUT.RESULT.equals("Captured")) && (!OUT.RESULT.equals("CLOSED")) && (!OUT.RESULT.equals("Closed")) && (!OUT.RESULT.equals("Approved"))) {
				System.out.println(" RESPONSE FROM PCCHARGE " + OUT.RESULT);
				getLogger().debug("Response :: " + OUT.RESULT);
			}
			PrintReportString posprinting = new PrintReportString();
			StringBuffer lReceiptBuffer = generateCloseBatchPrintReceipt(outRec, 1);
			posprinting.printTextWithOutDialog(lReceiptBuffer.toString(), true);
			lReceiptBuffer = null;

			lReceiptBuffer = generateCloseBatchPrintReceipt(outRec, 2);
			posprinting.printTextWithOutDialog(lReceiptBuffer.toString(), true);

	 }
}
