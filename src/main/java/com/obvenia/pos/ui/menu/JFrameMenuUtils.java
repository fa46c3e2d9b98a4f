/*
 * Builds the full-screen Utilities menu of the point-of-sale client and sends each button to a
 * utility frame, another top-level menu, logout, clock in/out or support. Most handlers first
 * check for a session timeout; on timeout they show the re-login screen and dispose this frame.
 * Most also pass through preventReSubmit so that repeated clicks are dropped. The guarded
 * utilities (backup, restore, transfer, store order, inventory adjustment, barcode, merchandise
 * receiving) check dynamic rights. Without those rights they open ConfirmSupervisorAccess, record
 * which button asked through a Called flag and FrameClickCount, and depend on
 * setFlagValuesForAccess to grant access before a later click opens the frame. The two sync
 * buttons use their own flags, which are set through public setters, and transaction sync runs on
 * a worker thread behind a progress display.
 */
package com.obvenia.pos.ui.menu;

import com.obvenia.pos.configuration.FunctionKeySetting;
import com.obvenia.pos.configuration.InstallSetup;
import com.obvenia.pos.configuration.ProgressDisplay;
import com.obvenia.pos.configuration.SupportTypeSelection;
import com.obvenia.pos.databasehandler.BackupLogTableHandler;
import com.obvenia.pos.ui.transactions.ConfirmSupervisorAccess;
import com.obvenia.pos.ui.utilities.JFrameBackup;
import com.obvenia.pos.ui.utilities.JFrameBarcodeConfig;
import com.obvenia.pos.ui.utilities.JFrameInitiateAdjustment;
import com.obvenia.pos.ui.utilities.JFrameManualIndex;
import com.obvenia.pos.ui.utilities.JFrameMerchandiseReceiving;
import com.obvenia.pos.ui.utilities.JFrameRegisterConsolidation;
import com.obvenia.pos.ui.utilities.JFrameRestore;
import com.obvenia.pos.ui.utilities.JFrameSTOCreate;
import com.obvenia.pos.ui.utilities.JFrameSyncMasterTableData;
import com.obvenia.pos.ui.utilities.JFrameTransfer;
import com.obvenia.pos.usermanagement.UserManagement;
import com.obvenia.utilities.CasPosTxnDataSynchronizer;
import com.obvenia.utilities.Constants;
import com.obvenia.utilities.JFrameParent;
import com.obvenia.utilities.Miscellaneous;

import java.awt.Font;
import java.awt.GraphicsDevice;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Properties;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;

/**
 * The superclass supplies graphicsDevice, submitFlag, setWindowFull and wrapInBackgroundImage,
 * which this class uses but does not declare.
 */
public class JFrameMenuUtils extends JFrameParent {

	private static final long serialVersionUID = 7403716010372922714L;

	private String strConfigFilePath = "system/system.properties";
	/**
	 * Owner frame, assigned only by the two-argument constructor and only after formFrame has
	 * finished; with the other constructors it stays null.
	 */
	JFrame parent = null;
	/**
	 * Session singleton fetched in formFrame; the logout handler reads the current user from it.
	 */
	private UserManagement userMgt = null;
	/**
	 * Per-button grant flags. One becomes true when setFlagValuesForAccess(true) runs while that
	 * button's Called flag is set. A true flag skips the rights check, so the next click opens the
	 * frame directly.
	 */
	private boolean FlagjButtonUtilsBackup = false;
	private boolean FlagjButtonUtilsRestore = false;
	private boolean FlagjButtonUtilsTransfer = false;
	private boolean FlagjButtonUtilsCreateSTO = false;
	private boolean FlagjButtonUtilsInvIntiateAdj = false;
	private boolean FlagjButtonBarcodeConfig = false;
	/**
	 * Called flags record which guarded button opened the pending supervisor prompt.
	 * setFlagValuesForAccess reads them to decide which grant flag receives its argument, then
	 * clears the flag it handled.
	 */
	private boolean CalledFlagjButtonUtilsBackup = false;
	private boolean CalledFlagjButtonUtilsRestore = false;
	private boolean CalledFlagjButtonUtilsTransfer = false;
	private boolean CalledFlagjButtonUtilsCreateSTO = false;
	private boolean CalledFlagjButtonInvIntiateAdj = false;
	private boolean CalledFlagjButtonBarcodeConfig = false;
	/**
	 * Set to 1 when a guarded button opens a supervisor prompt and back to 0 by
	 * setFlagValuesForAccess. While it is 1, a click on any guarded button matches neither branch
	 * and opens nothing.
	 */
	private int FrameClickCount = 0;
	/**
	 * When true, a user who holds the sync-transaction right gets no sync from the transaction
	 * handler. synMasterDataTransactionFlag plays the same role for master data.
	 */
	private boolean synTransactionFlag = false;
	private boolean synMasterDataTransactionFlag = false;
	/**
	 * For a user without the sync rights these flags pick the path: false opens a supervisor
	 * prompt, and true runs the transaction sync or opens the master-data frame directly.
	 */
	private boolean confirmTransactionFlag = false;
	private boolean confirmMasterTransactionFlag = false;
	private boolean CalledFlagjButtonMerchandiseReceiving = false;
	private boolean FlagjButtonMerchandiseReceiving = false;

	/**
	 * Sets the flag that lets a user without the master-sync right reach JFrameSyncMasterTableData
	 * without a new supervisor prompt.
	 */
	public void setConfirmMasterTransactionFlag(boolean confirmMasterTransactionFlag) {
		this.confirmMasterTransactionFlag = confirmMasterTransactionFlag;
	}

	/**
	 * Sets the flag that lets a user without the sync-transaction right start syncThransactionData
	 * directly on the next click.
	 */
	public void setConfirmTransactionFlag(boolean confirmTransactionFlag) {
		this.confirmTransactionFlag = confirmTransactionFlag;
	}

	public void setSynMasterDataTransactionFlag(boolean synMasterDataTransactionFlag) {
		this.synMasterDataTransactionFlag = synMasterDataTransactionFlag;
	}

	public void setSynTransactionFlag(boolean synTransactionFlag) {
		this.synTransactionFlag = synTransactionFlag;
	}

	/**
	 * Creates no components. Only formFrame builds the buttons, so the button-enabling methods
	 * need an instance made by one of the other constructors.
	 */
	public JFrameMenuUtils() {
	}

	/**
	 * Builds the whole frame first and stores the owner afterwards, so parent is still null while
	 * the components are set up.
	 */
	public JFrameMenuUtils(JFrame parentObj, GraphicsDevice graphicsDevice) {
		formFrame();
		parent = parentObj;
	}

	public JFrameMenuUtils(GraphicsDevice graphicsDevice) {
		formFrame();
	}

	/**
	 * The order matters. initComponents creates jPanelUtilities, which the background wrapper
	 * needs; setWindowFull sizes the frame; the panel then goes inside the wrapped image pane,
	 * which becomes the content pane.
	 */
	public void formFrame() {
		initComponents();
		setWindowFull(graphicsDevice);

		setContentPane(wrapInBackgroundImage(jPanelUtilities,
				new ImageIcon(Constants.IMAGE_RESOURCE_PATH + "/utilities_mainmenu2.png")));
		// The singleton is fetched after the components exist; handlers read userMgt only when
		// clicked, so it is set in time.
		userMgt = UserManagement.getInstance();
	}

	/**
	 * Lays out every control at fixed pixel bounds on a 1024x768 panel. Each active button gets an
	 * icon, an empty border, a transparent content area and an anonymous listener that forwards to
	 * a private handler.
	 */
	private void initComponents() {

		jPanelUtilities = new javax.swing.JPanel();
		jButtonUtilsRestore = new javax.swing.JButton();
		jButtonUtilsBackup = new javax.swing.JButton();
		jButtonUtilsTransfer = new javax.swing.JButton();
		jButtonUtilsSTOCreate = new javax.swing.JButton();
		jButtonRegisterConsolidation = new javax.swing.JButton();
		jButtonConfiguration = new javax.swing.JButton();
		jButtonManagement = new javax.swing.JButton();
		jButtonTranasactions = new javax.swing.JButton();
		jButtonReports = new javax.swing.JButton();
		jButtonUtility = new javax.swing.JButton();
		jButton1 = new javax.swing.JButton();
		jButtonLogo = new javax.swing.JButton();
		jButtonInOut = new javax.swing.JButton();
		jButtonUtilsSupport = new javax.swing.JButton();
		jLabelMode = new JLabel();

		jButtonSupport = new javax.swing.JButton();

		jButtonSyncTransactionData = new javax.swing.JButton();

		jButtonSyncMasterData = new javax.swing.JButton();

		jButtonInitiateAdjustment = new javax.swing.JButton();

		jButtonBarcodeConfig = new javax.swing.JButton();
		jButtonMerchandiseReceiving = new javax.swing.JButton();
		jButtonUtilsManualIndex = new javax.swing.JButton();
		// With a null layout each child must get setBounds; a child added without bounds keeps
		// zero size and is not visible.
		getContentPane().setLayout(null);

		// The window's close control does nothing, so the user can leave this menu only through
		// its buttons.
		setDefaultCloseOperation(javax.swing.WindowConstants.DO_NOTHING_ON_CLOSE);
		setTitle("[POS] Menu Utilities");
		setResizable(false);
		jPanelUtilities.setLayout(null);

		// APP_MODE is compared case-insensitively, so "Training" also matches; a null mode skips
		// the label entirely.
		if (InstallSetup.APP_MODE != null && InstallSetup.APP_MODE.equalsIgnoreCase("training")) {
			jLabelMode.setFont(new java.awt.Font("Arial", 0, 16));
			jLabelMode.setForeground(Constants.APP_RUNNING_MODE_TXT_COLOR);
			jLabelMode.setText("Training Mode");
			jPanelUtilities.add(jLabelMode);
			jLabelMode.setBounds(900, 190, 200, 45);
		}

		jPanelUtilities.setBorder(javax.swing.BorderFactory.createBevelBorder(javax.swing.border.BevelBorder.RAISED));

		ImageIcon utilBackupIcon = new ImageIcon("res/images/utilities_main_backup_but.png");
		jButtonUtilsBackup.setIcon(utilBackupIcon);
		jButtonUtilsBackup.setFont(new Font("Arial", 1, 18));
		jButtonUtilsBackup.setBorder(javax.swing.BorderFactory.createEmptyBorder(1, 1, 1, 1));
		jButtonUtilsBackup.setContentAreaFilled(false);
		jButtonUtilsBackup.setFocusPainted(false);
		// Each anonymous listener calls the handler through JFrameMenuUtils.this, so all shared
		// state lives on this frame.
		jButtonUtilsBackup.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				JFrameMenuUtils.this.jButtonUtilsBackupActionPerformed(evt);
			}
		});
		jPanelUtilities.add(jButtonUtilsBackup);
		jButtonUtilsBackup.setBounds(530, 259, 183, 48);

		ImageIcon utilRestoreIcon = new ImageIcon("res/images/utilities_main_restore_but.png");
		jButtonUtilsRestore.setIcon(utilRestoreIcon);
		jButtonUtilsRestore.setFont(new Font("Arial", 1, 18));
		jButtonUtilsRestore.setBorder(javax.swing.BorderFactory.createEmptyBorder(1, 1, 1, 1));
		jButtonUtilsRestore.setContentAreaFilled(false);
		jButtonUtilsRestore.setFocusPainted(false);
		jButtonUtilsRestore.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				JFrameMenuUtils.this.jButtonUtilsRestoreActionPerformed(evt);
			}
		});
		jPanelUtilities.add(jButtonUtilsRestore);
		jButtonUtilsRestore.setBounds(530, 332, 180, 48);

		ImageIcon IconInOut = new ImageIcon("res/images/clockinout_but.png");
		jButtonInOut.setIcon(IconInOut);
		jButtonInOut.setFont(new Font("Arial", 1, 14));
		jButtonInOut.setBorder(javax.swing.BorderFactory.createEmptyBorder(1, 1, 1, 1));
		jButtonInOut.setContentAreaFilled(false);
		jButtonInOut.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				JFrameMenuUtils.this.jButtonInOutActionPerformed(evt);
			}
		});
		jPanelUtilities.add(jButtonInOut);
		jButtonInOut.setBounds(220, 20, 122, 45);

		ImageIcon utilTransferIcon = new ImageIcon("res/images/utilities_main_transferitems_but.png");
		jButtonUtilsTransfer.setIcon(utilTransferIcon);
		jButtonUtilsTransfer.setFont(new Font("Arial", 1, 18));
		jButtonUtilsTransfer.setBorder(javax.swing.BorderFactory.createEmptyBorder(1, 1, 1, 1));
		jButtonUtilsTransfer.setContentAreaFilled(false);
		jButtonUtilsTransfer.setFocusPainted(false);
		jButtonUtilsTransfer.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				JFrameMenuUtils.this.jButtonUtilsTransferActionPerformed(evt);
			}
		});
		jPanelUtilities.add(jButtonUtilsTransfer);
		jButtonUtilsTransfer.setBounds(334, 403, 183, 48);

		ImageIcon utilSTOCreate = new ImageIcon("res/images/utilities_main_sto_but.png");
		jButtonUtilsSTOCreate.setIcon(utilSTOCreate);
		jButtonUtilsSTOCreate.setFont(new Font("Arial", 1, 18));
		jButtonUtilsSTOCreate.setBorder(javax.swing.BorderFactory.createEmptyBorder(1, 1, 1, 1));
		jButtonUtilsSTOCreate.setContentAreaFilled(false);
		jButtonUtilsSTOCreate.setFocusPainted(false);
		jButtonUtilsSTOCreate.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				JFrameMenuUtils.this.jButtonUtilsSTOCreateActionPerformed(evt);
			}
		});
		jPanelUtilities.add(jButtonUtilsSTOCreate);
		jButtonUtilsSTOCreate.setBounds(334, 257, 183, 48);

		// Sync Data Master

		ImageIcon utilSyncMaster = new ImageIcon("res/images/utilities_main_forcedsync_but.png");
		jButtonSyncMasterData.setIcon(utilSyncMaster);
		jButtonSyncMasterData.setFont(new Font("Arial", 1, 18));
		jButtonSyncMasterData.setBorder(javax.swing.BorderFactory.createEmptyBorder(1, 1, 1, 1));
		jButtonSyncMasterData.setContentAreaFilled(false);
		jButtonSyncMasterData.setFocusPainted(false);
		jButtonSyncMasterData.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				JFrameMenuUtils.this.jButtonSyncMasterDataActionPerformed(evt);
			}
		});
		jPanelUtilities.add(jButtonSyncMasterData);
		jButtonSyncMasterData.setBounds(530, 477, 183, 48);

		// In training mode both sync buttons start disabled; enableSynButton and
		// enableSynMasterButton can turn them on again later.
		if (InstallSetup.APP_MODE != null && InstallSetup.APP_MODE.equalsIgnoreCase("training")) {
			jButtonSyncTransactionData.setEnabled(false);
			jButtonSyncMasterData.setEnabled(false);
		}

		ImageIcon utilInitiateAdjustCreate = new ImageIcon("res/images/inventroy_adjustment_but.png");
		jButtonInitiateAdjustment.setIcon(utilInitiateAdjustCreate);
		jButtonInitiateAdjustment.setFont(new Font("Arial", 1, 18));
		jButtonInitiateAdjustment.setBorder(javax.swing.BorderFactory.createEmptyBorder(1, 1, 1, 1));
		jButtonInitiateAdjustment.setContentAreaFilled(false);
		jButtonInitiateAdjustment.setFocusPainted(false);
		jButtonInitiateAdjustment.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				JFrameMenuUtils.this.jButtonInitiateAdjustmentActionPerformed(evt);
			}
		});
		jPanelUtilities.add(jButtonInitiateAdjustment);
		jButtonInitiateAdjustment.setBounds(334, 479, 183, 48);

		/* Barcode Configuration Start */
		ImageIcon utilPrintBarcodeLabelImg = new ImageIcon("res/images/utilities_main_printbarcode_but.png");
		jButtonBarcodeConfig.setIcon(utilPrintBarcodeLabelImg);
		jButtonBarcodeConfig.setFont(new Font("Arial", 1, 18));
		jButtonBarcodeConfig.setBorder(javax.swing.BorderFactory.createEmptyBorder(1, 1, 1, 1));
		jButtonBarcodeConfig.setContentAreaFilled(false);
		jPanelUtilities.add(jButtonBarcodeConfig);
		jButtonBarcodeConfig.setBounds(530, 405, 183, 48);
		// The listener is attached after setBounds here; the order has no effect, because
		// listeners and bounds are independent.
		jButtonBarcodeConfig.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				JFrameMenuUtils.this.jButtonBarcodeConfigActionPerformed(evt);
			}
		});
		/* Barcode Configuration End */

		// Register Consolidation (not added to the panel)

		jButtonRegisterConsolidation.setFont(new java.awt.Font("Arial", 1, 18));
		jButtonRegisterConsolidation.setBorder(javax.swing.BorderFactory.createEmptyBorder(1, 1, 1, 1));
		jButtonRegisterConsolidation.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				JFrameMenuUtils.this.jButtonRegisterConsolidationActionPerformed(evt);
			}
		});
		// The bounds are set even though the button is not on the panel, so adding it later places
		// it at 394,500 without more code.
		jButtonRegisterConsolidation.setBounds(394, 500, 183, 50);

		ImageIcon utilSupport = new ImageIcon("res/images/utilities_main_support_but.jpg");
		jButtonUtilsSupport.setIcon(utilSupport);
		jButtonUtilsSupport.setFont(new Font("Arial", 1, 18));
		jButtonUtilsSupport.setBorder(javax.swing.BorderFactory.createEmptyBorder(1, 1, 1, 1));
		// This listener leads to the property-driven support launcher. The button's bounds are
		// never set, so under the null layout it would have zero size.
		jButtonUtilsSupport.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				JFrameMenuUtils.this.jButtonUtilsSupportActionPerformed(evt);
			}
		});

		ImageIcon theIcon = new ImageIcon("res/images/config_but.png");
		jButtonConfiguration.setIcon(theIcon);
		jButtonConfiguration.setFont(new java.awt.Font("Arial", 1, 14));
		jButtonConfiguration.setBorder(javax.swing.BorderFactory.createEmptyBorder(1, 1, 1, 1));
		jButtonConfiguration.setContentAreaFilled(false);
		jButtonConfiguration.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				JFrameMenuUtils.this.jButtonConfigurationActionPerformed(evt);
			}
		});
		jPanelUtilities.add(jButtonConfiguration);
		jButtonConfiguration.setBounds(352, 20, 122, 45);

		ImageIcon manageIcon = new ImageIcon("res/images/management_but.png");
		jButtonManagement.setIcon(manageIcon);
		jButtonManagement.setFont(new java.awt.Font("Arial", 1, 14));
		jButtonManagement.setBorder(javax.swing.BorderFactory.createEmptyBorder(1, 1, 1, 1));
		jButtonManagement.setContentAreaFilled(false);
		jButtonManagement.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				JFrameMenuUtils.this.jButtonManagementActionPerformed(evt);
			}
		});
		jPanelUtilities.add(jButtonManagement);
		jButtonManagement.setBounds(484, 20, 122, 45);

		ImageIcon transactionIcon = new ImageIcon("res/images/transaction_but.png");
		jButtonTranasactions.setIcon(transactionIcon);
		jButtonTranasactions.setFont(new java.awt.Font("Arial", 1, 14));
		jButtonTranasactions.setBorder(javax.swing.BorderFactory.createEmptyBorder(1, 1, 1, 1));
		jButtonTranasactions.setContentAreaFilled(false);
		jButtonTranasactions.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				JFrameMenuUtils.this.jButtonTranasactionsActionPerformed(evt);
			}
		});
		jPanelUtilities.add(jButtonTranasactions);
		jButtonTranasactions.setBounds(616, 20, 122, 45);

		ImageIcon reportsIcon = new ImageIcon("res/images/report_but.png");
		jButtonReports.setIcon(reportsIcon);
		jButtonReports.setFont(new java.awt.Font("Arial", 1, 14));
		jButtonReports.setBorder(javax.swing.BorderFactory.createEmptyBorder(1, 1, 1, 1));
		jButtonReports.setContentAreaFilled(false);

		jButtonReports.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				JFrameMenuUtils.this.jButtonReportsActionPerformed(evt);
			}
		});
		jPanelUtilities.add(jButtonReports);
		jButtonReports.setBounds(748, 20, 122, 45);

		// The highlighted icon marks the menu currently shown. No listener is attached, so
		// clicking it does nothing.
		ImageIcon utilityIcon = new ImageIcon("res/images/utilities_but_hot.png");
		jButtonUtility.setIcon(utilityIcon);
		jButtonUtility.setFont(new java.awt.Font("Arial", 1, 14));
		jButtonUtility.setBorder(javax.swing.BorderFactory.createEmptyBorder(1, 1, 1, 1));
		jButtonUtility.setContentAreaFilled(false);
		jButtonUtility.setBounds(880, 20, 122, 45);

		jPanelUtilities.add(jButtonUtility);

		// Adding Logout Button
		ImageIcon logoutIcon = new ImageIcon("res/images/logout_withname_but.png");
		// jButton1 is the logout button in the lower-right corner; its handler asks for
		// confirmation first.
		jButton1.setIcon(logoutIcon);
		jButton1.setFont(new java.awt.Font("Arial", 1, 14));
		jButton1.setBorder(javax.swing.BorderFactory.createEmptyBorder(1, 1, 1, 1));
		jButton1.setContentAreaFilled(false);
		jButton1.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				JFrameMenuUtils.this.jButton1ActionPerformed(evt);
			}
		});
		jPanelUtilities.add(jButton1);
		jButton1.setBounds(898, 650, 97, 87);

		// Adding Support Button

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
		jButtonSupport.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				JFrameMenuUtils.this.jButtonjButtonSupportActionPerformed(evt);
			}
		});
		jPanelUtilities.add(jButtonSupport);
		jButtonSupport.setBounds(50, 585, 79, 80);

		// ImageIcon does not throw for a missing file; it yields an icon with no image, so the
		// logo button is still added.
		ImageIcon LogoIcon = new ImageIcon("images/MerchantLogo.jpg");

		if (LogoIcon != null) {
			jButtonLogo.setIcon(LogoIcon);
		}
		jButtonLogo.setBorderPainted(false);
		jPanelUtilities.add(jButtonLogo);
		jButtonLogo.setBounds(52, 70, 117, 117);

		// Merchandise Receiving
		ImageIcon MerchandiseRcvgIcon = new ImageIcon("res/images/Merchandise_Receiving.png");
		jButtonMerchandiseReceiving.setIcon(MerchandiseRcvgIcon);
		jButtonMerchandiseReceiving.setFont(new java.awt.Font("Arial", 1, 18));
		jButtonMerchandiseReceiving.setBorder(javax.swing.BorderFactory.createEmptyBorder(1, 1, 1, 1));
		jButtonMerchandiseReceiving.setContentAreaFilled(false);
		jButtonMerchandiseReceiving.setFocusPainted(false);
		jButtonMerchandiseReceiving.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				JFrameMenuUtils.this.jButtonMerchandiseReceivingActionPerformed(evt);
			}
		});
		jPanelUtilities.add(jButtonMerchandiseReceiving);
		jButtonMerchandiseReceiving.setBounds(336, 334, 183, 48);

		/* Manual Index Button */
		ImageIcon ManualIndexIcon = new ImageIcon("res/images/manual_index.png");
		jButtonUtilsManualIndex.setIcon(ManualIndexIcon);
		jButtonUtilsManualIndex.setFont(new java.awt.Font("Arial", 1, 18));
		jButtonUtilsManualIndex.setBorder(javax.swing.BorderFactory.createEmptyBorder(1, 1, 1, 1));
		jButtonUtilsManualIndex.setContentAreaFilled(false);
		jButtonUtilsManualIndex.setFocusPainted(false);
		jButtonUtilsManualIndex.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				// The background colour is set before the handler runs, so it changes even when
				// preventReSubmit then rejects the click.
				jButtonUtilsManualIndex.setBackground(new java.awt.Color(50, 130, 180));
				JFrameMenuUtils.this.jButtonUtilsManualIndexActionPerformed(evt);
			}
		});
		jPanelUtilities.add(jButtonUtilsManualIndex);
		jButtonUtilsManualIndex.setBounds(336, 549, 183, 48);
		// The panel goes into the default content pane here; formFrame later replaces that pane
		// with the background-wrapped panel.
		getContentPane().add(jPanelUtilities);
		jPanelUtilities.setBounds(0, 0, 1024, 768);
		// FunctionKeySetting receives the panel after every button has been added, together with
		// this frame and the inherited graphicsDevice.
		FunctionKeySetting.setActions(jPanelUtilities, this, graphicsDevice);
		// Company logo from the configured image location
		try {
			String alternateImageLocation;
			// The path is the image resource folder joined with the logo name. Any exception while
			// loading is logged at info level, and the menu is still built.
			alternateImageLocation = Constants.IMAGE_RESOURCE_PATH + Constants.COMPANY_LOGO;
			if (alternateImageLocation != null && alternateImageLocation.trim().length() > 0) {
				ImageIcon logoIcon = new ImageIcon(alternateImageLocation);
				JButton logoLabel = new JButton();
				logoLabel.setIcon(logoIcon);
				logoLabel.setBorderPainted(false);
				logoLabel.setVisible(true);
				jPanelUtilities.add(logoLabel);
				logoLabel.setBounds(18, 683, 145, 64);
				logoLabel.setContentAreaFilled(false);
			}
		} catch (Exception ex) {
			Constants.logger.info(ex.getMessage(), ex);
		}

		// pack runs before setWindowFull in formFrame, so the full-screen sizing there decides the
		// final frame size.
		pack();
	}

	/**
	 * Logs out only on OK; Cancel or closing the dialog leaves the session and this frame
	 * unchanged.
	 */
	private void jButton1ActionPerformed(java.awt.event.ActionEvent evt) {

		int answer = JOptionPane.showConfirmDialog(this, "Are you sure you want to Logout?", "[POS]System",
				JOptionPane.OK_CANCEL_OPTION);

		if (answer == JOptionPane.OK_OPTION) {
			Constants.logger.info(" Current User from Config before logout " + userMgt.getCurrentUser());
			userMgt.logout(userMgt.getCurrentUser());
			// The login frame copies this frame's bounds, so it appears in the same place before
			// this menu is disposed.
			JFrame jFrameMainLogin = new JFrameMainLogin(graphicsDevice);
			jFrameMainLogin.setBounds(this.getBounds().x, this.getBounds().y, this.getBounds().width, this.getBounds().height);
			jFrameMainLogin.setVisible(true);
			dispose();
		}
	}

	/**
	 * Returns true only when getAllBackuplogTableData returns null; any non-null list, including
	 * an empty one, gives false. The restore handler opens JFrameRestore only on false.
	 */
	public boolean checkBackuplogEntries() {
		boolean flag = false;
		// true when the backup log in the database has no entries
		BackupLogTableHandler backupTbhObj = new BackupLogTableHandler();
		// The new list is discarded at once, because the handler's return value replaces it.
		ArrayList backupList = new ArrayList();
		backupList = backupTbhObj.getAllBackuplogTableData();
		if (backupList == null) {
			flag = true;
		}

		return flag;
	}

	/**
	 * One-shot click gate. The first call sets submitFlag and returns true; every later call
	 * returns false until some handler puts submitFlag back to false. Navigation handlers that
	 * dispose the frame never reset it.
	 */
	public boolean preventReSubmit() {
		if (submitFlag) {
			return false;
		} else {
			submitFlag = true;
			return true;
		}
	}

	/**
	 * Public hooks that let other frames change the sync buttons after startup, for example after
	 * the training-mode disabling in initComponents.
	 */
	public void enableSynButton() {
		jButtonSyncTransactionData.setEnabled(true);
	}

	public void enableSynMasterButton() {
		jButtonSyncMasterData.setEnabled(true);
	}

	/**
	 * Affects only the transaction sync button; the master sync button keeps its state.
	 */
	public void disableButton() {
		jButtonSyncTransactionData.setEnabled(false);
	}

	/**
	 * Follows the guarded pattern. It checks dynamic rights for the transfer-items function
	 * constant and uses the same constant for the supervisor prompt. On success it opens
	 * JFrameMerchandiseReceiving with this frame as owner and disposes this menu.
	 */
	private void jButtonMerchandiseReceivingActionPerformed(java.awt.event.ActionEvent evt) {
		if (!(UserManagement.getInstance().sessionTimedout())) {
			if (preventReSubmit()) {
				// Example: a user without rights clicks, so the flag is false and the count is 0,
				// and a prompt opens with the count now 1. After setFlagValuesForAccess(true) the
				// count is 0 and the flag is true. The next click fails this test but passes
				// FrameClickCount != 1 and opens the frame.
				if (!FlagjButtonMerchandiseReceiving && FrameClickCount == 0) {
					if (!UserManagement.getInstance().hasDynamicRights(
							UserManagement.getRoleID(),
							Constants.FUNCTION_POS_UtilitiesTransferItems, 
							"6")) {
						System.out.println("in butn action");
						CalledFlagjButtonMerchandiseReceiving = true;
						FrameClickCount = 1;
						ConfirmSupervisorAccess csa = new ConfirmSupervisorAccess(this, 15,
								Integer.parseInt(Constants.FUNCTION_POS_UtilitiesTransferItems));
						csa.setVisible(true);
						// After opening the prompt: the button is re-enabled, submitFlag is
						// cleared so a later click gets past preventReSubmit, and the whole frame
						// is disabled while the prompt is up.
						jButtonMerchandiseReceiving.setEnabled(true);
						submitFlag = false;
						this.setEnabled(false);
					} else {
						System.out.println("in butn action else");
						JFrameMerchandiseReceiving jFrameMerchandiseReceiving = new JFrameMerchandiseReceiving(this,
								graphicsDevice);
						jFrameMerchandiseReceiving.setFormName("Merchandise Receiving");
						jFrameMerchandiseReceiving.setVisible(true);
						this.dispose();
					}
				} else if (FrameClickCount != 1) {
					JFrameMerchandiseReceiving jFrameMerchandiseReceiving = new JFrameMerchandiseReceiving(this,
							graphicsDevice);
					jFrameMerchandiseReceiving.setFormName("Merchandise Receiving");
					jFrameMerchandiseReceiving.setVisible(true);
					this.dispose();
				}
			}
		} else {
			// Timed-out session: the re-login screen replaces this menu, whatever the button
			// state.
			UserManagement.getInstance().reLoginScreen();
			this.dispose();
		}
	}

	/**
	 * Same guard as the other utilities, plus a backup-log check before JFrameRestore opens; the
	 * restore check appears in both the direct branch and the granted branch.
	 */
	private void jButtonUtilsRestoreActionPerformed(java.awt.event.ActionEvent evt) {
		if (!(UserManagement.getInstance().sessionTimedout())) {
			if (preventReSubmit()) {
				if (!FlagjButtonUtilsRestore && FrameClickCount == 0) {
					if (!UserManagement.getInstance().hasDynamicRights(UserManagement.getRoleID(),
							Constants.FUNCTION_POS_UtilitiesRestore, "6")) {
						CalledFlagjButtonUtilsRestore = true;
						FrameClickCount = 1;
						ConfirmSupervisorAccess csa = new ConfirmSupervisorAccess(this, 15,
								Integer.parseInt(Constants.FUNCTION_POS_UtilitiesRestore));
						csa.setVisible(true);
						jButtonUtilsRestore.setEnabled(true);
						submitFlag = false;
						this.setEnabled(false);
					} else {
						boolean noBackupEntries = checkBackuplogEntries();
						if (!noBackupEntries) {
							JFrame jFrameRestore = new JFrameRestore(this, graphicsDevice);
							jFrameRestore.setVisible(true);
							// Restore and backup hide this frame instead of disposing it and pass
							// this as the child's owner, which keeps this instance alive.
							this.setVisible(false);
						} else {
							// With no backup log, an error is shown and submitFlag is reset, so
							// the user can click again without leaving the menu.
							JOptionPane.showMessageDialog(this, "No backup entries exist. Please do a backup!", "Error",
									JOptionPane.ERROR_MESSAGE);
							submitFlag = false;
						}

					}
				} else if (FrameClickCount != 1) {
					boolean noBackupEntries = checkBackuplogEntries();
					if (!noBackupEntries) {
						JFrame jFrameRestore = new JFrameRestore(this, graphicsDevice);
						jFrameRestore.setVisible(true);
						this.setVisible(false);
					} else {
						JOptionPane.showMessageDialog(this, "No backup entries exist. Please do a backup!", "Error",
								JOptionPane.ERROR_MESSAGE);
						submitFlag = false;
					}
				}
			}
		} else {
			UserManagement.getInstance().reLoginScreen();
			this.dispose();
		}
	}

	/**
	 * Backup uses the guarded pattern with the backup function constant. On success it opens
	 * JFrameBackup and hides this frame rather than disposing it.
	 */
	private void jButtonUtilsBackupActionPerformed(java.awt.event.ActionEvent evt) {
		if (!(UserManagement.getInstance().sessionTimedout())) {
			if (preventReSubmit()) {
				if (!FlagjButtonUtilsBackup && FrameClickCount == 0) {
					if (!UserManagement.getInstance().hasDynamicRights(UserManagement.getRoleID(),
							Constants.FUNCTION_POS_UtilitiesBackup, "6")) {
						CalledFlagjButtonUtilsBackup = true;
						FrameClickCount = 1;
						ConfirmSupervisorAccess csa = new ConfirmSupervisorAccess(this, 15,
								Integer.parseInt(Constants.FUNCTION_POS_UtilitiesBackup));
						csa.setVisible(true);
						jButtonUtilsBackup.setEnabled(true);
						submitFlag = false;
						this.setEnabled(false);

					} else {
						JFrame jFrameBackup = new JFrameBackup(this, graphicsDevice);
						jFrameBackup.setVisible(true);
						this.setVisible(false);
					}
				} else if (FrameClickCount != 1) {
					JFrame jFrameBackup = new JFrameBackup(this, graphicsDevice);
					jFrameBackup.setVisible(true);
					this.setVisible(false);
				}
			}
		} else {
			UserManagement.getInstance().reLoginScreen();
			this.dispose();
		}
	}

	/**
	 * Manual index has no rights check; a valid session and the submit gate are enough.
	 */
	private void jButtonUtilsManualIndexActionPerformed(java.awt.event.ActionEvent evt) {
		if (!(UserManagement.getInstance().sessionTimedout())) {
			if (preventReSubmit()) {
				System.out.println("Entered Manual Index");
				Constants.logger.info("Entered Manual Index");
				JDialog jDialog = new JDialog(this, "Manual Index");
				jDialog.setAlwaysOnTop(true);
				JFrameManualIndex frameManualIndex = new JFrameManualIndex(jDialog);
				jDialog.setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
				jDialog.add(frameManualIndex);
				// A modal dialog makes setVisible block until the dialog closes; only then does
				// the next line reset submitFlag and allow another click.
				jDialog.setModal(true);
				// The dialog is placed relative to the frame. With the frame at (0,0) it opens at
				// (300,400), 450 wide and 130 high.
				jDialog.setBounds(getX() + 300, getY() + 400, 450, 130);
				jDialog.setResizable(false);
				jDialog.setVisible(true);
				submitFlag = false;
			} else {
				Constants.logger.info("duplicate submit");
				System.out.println("duplicate submit");
			}
		} else {
			UserManagement.getInstance().reLoginScreen();
			this.dispose();
		}
	}

	/**
	 * Transfer uses the guarded pattern with the transfer-items function. On success it opens
	 * JFrameTransfer and disposes this menu.
	 */
	private void jButtonUtilsTransferActionPerformed(java.awt.event.ActionEvent evt) {
		if (!(UserManagement.getInstance().sessionTimedout())) {
			if (preventReSubmit()) {
				if (!FlagjButtonUtilsTransfer && FrameClickCount == 0) {
					if (!UserManagement.getInstance().hasDynamicRights(UserManagement.getRoleID(),
							Constants.FUNCTION_POS_UtilitiesTransferItems, "6")) {
						CalledFlagjButtonUtilsTransfer = true;
						FrameClickCount = 1;
						ConfirmSupervisorAccess csa = new ConfirmSupervisorAccess(this, 15,
								Integer.parseInt(Constants.FUNCTION_POS_UtilitiesTransferItems));
						csa.setVisible(true);
						jButtonUtilsTransfer.setEnabled(true);
						submitFlag = false;
						this.setEnabled(false);
					} else {
						JFrameTransfer jFrameTransfer = new JFrameTransfer(this, graphicsDevice);
						// Each child frame receives a form name; here the string names this menu
						// class.
						jFrameTransfer.setFormName("JFrameMenuUtils");
						jFrameTransfer.setVisible(true);
						this.dispose();
					}
				} else if (FrameClickCount != 1) {
					JFrameTransfer jFrameTransfer = new JFrameTransfer(this, graphicsDevice);
					jFrameTransfer.setFormName("JFrameMenuUtils");
					jFrameTransfer.setVisible(true);
					this.dispose();
				}
			}
		} else {
			UserManagement.getInstance().reLoginScreen();
			this.dispose();
		}
	}

	/**
	 * Reports, transactions, management and configuration are plain menu switches: there is no
	 * rights check, and the new menu opens before this one is disposed.
	 */
	private void jButtonReportsActionPerformed(java.awt.event.ActionEvent evt) {
		if (!(UserManagement.getInstance().sessionTimedout())) {
			if (preventReSubmit()) {
				JFrame jFrameMenuReports = new JFrameMenuReports(graphicsDevice);
				jFrameMenuReports.setVisible(true);
				this.dispose();
			}
		} else {
			UserManagement.getInstance().reLoginScreen();
			this.dispose();
		}
	}

	private void jButtonTranasactionsActionPerformed(java.awt.event.ActionEvent evt) {

		if (!(UserManagement.getInstance().sessionTimedout())) {
			if (preventReSubmit()) {
				JFrame jFrameMenuTransactions = new JFrameMenuTransactions(graphicsDevice);
				jFrameMenuTransactions.setVisible(true);
				this.dispose();
			}
		} else {
			UserManagement.getInstance().reLoginScreen();
			this.dispose();
		}
	}

	private void jButtonManagementActionPerformed(java.awt.event.ActionEvent evt) {

		if (!(UserManagement.getInstance().sessionTimedout())) {
			if (preventReSubmit()) {
				JFrame jFrameMenuManagement = new JFrameMenuManagement(graphicsDevice);
				jFrameMenuManagement.setVisible(true);
				this.dispose();
			}
		} else {
			UserManagement.getInstance().reLoginScreen();
			this.dispose();
		}
	}

	private void jButtonConfigurationActionPerformed(java.awt.event.ActionEvent evt) {
		if (!(UserManagement.getInstance().sessionTimedout())) {
			if (preventReSubmit()) {
				JFrame jFrameMenuConfig = new JFrameMenuConfig(graphicsDevice);
				jFrameMenuConfig.setVisible(true);
				this.dispose();
			}
		} else {
			UserManagement.getInstance().reLoginScreen();
			this.dispose();
		}
	}

	/**
	 * Has no timeout branch, so a timed-out session makes this click do nothing.
	 */
	private void jButtonInOutActionPerformed(java.awt.event.ActionEvent evt) {
		if (!(UserManagement.getInstance().sessionTimedout())) {
			if (preventReSubmit()) {
				JFrame JFrameEmplogin = new JFrameEmpLogin(this, graphicsDevice);
				JFrameEmplogin.setBounds(this.getBounds().x, this.getBounds().y, this.getBounds().width,
						this.getBounds().height);
				JFrameEmplogin.setVisible(true);
				// This frame drops always-on-top before hiding, and the login frame gets
				// always-on-top after it is visible, so the login frame stays in front.
				this.setAlwaysOnTop(false);
				this.setVisible(false);
				JFrameEmplogin.setAlwaysOnTop(true);
			}
		}
	}

	/**
	 * Reads POS.SUPPORT from the connection properties; only the value AVAILABLE, after trimming
	 * and ignoring case, starts the support program.
	 */
	private void jButtonUtilsSupportActionPerformed(java.awt.event.ActionEvent evt) {

		if (!(UserManagement.getInstance().sessionTimedout())) {
			String lSupportAvailabel = null;
			Properties prop = Constants.posConnectionDetails;
			lSupportAvailabel = prop.getProperty("POS.SUPPORT");
			if (lSupportAvailabel != null && lSupportAvailabel.trim().equalsIgnoreCase("AVAILABLE")) {

				try {

					Runtime lRunTime = Runtime.getRuntime();
					// Starts an external program by its bare file name through Runtime.exec; if it
					// fails to start, the IOException is logged and nothing is shown to the user.
					lRunTime.exec("PaynetSupport.exe");

				} catch (IOException exp) {
					Constants.logger.error(exp.getMessage(), exp);
				}
			} else {
				JOptionPane.showMessageDialog(this, "Support NOT Available at this time!!", "Error",
						JOptionPane.ERROR_MESSAGE);
			}
		} else {
			UserManagement.getInstance().reLoginScreen();
			this.dispose();

		}
	}

	/**
	 * Decision table. A user without the right gets a supervisor prompt while
	 * confirmTransactionFlag is false, or the sync once it is true. A user with the right gets the
	 * sync only while synTransactionFlag is false. There is no submit gate here.
	 */
	private void jButtonSyncTransactionDataActionPerformed(java.awt.event.ActionEvent evt) {

		if (!(UserManagement.getInstance().sessionTimedout())) {

			if (!UserManagement.getInstance().hasDynamicRights(UserManagement.getRoleID(),
					Constants.FUNCTION_POS_SyncronizeTransaction, "6")) {
				if (!confirmTransactionFlag) {

					// The prompt's second argument is 28 here and in the master sync handler,
					// against 15 in the guarded utility handlers.
					ConfirmSupervisorAccess csa = new ConfirmSupervisorAccess(this, 28,
							Integer.parseInt(Constants.FUNCTION_POS_SyncronizeTransaction));
					csa.setVisible(true);
					submitFlag = false;
					this.setEnabled(false);
					// The prompt is centred on screen after it has been made visible.
					csa.setLocationRelativeTo(null);
				} else {
					syncThransactionData();

				}

			} else {
				if (!synTransactionFlag) {
					syncThransactionData();

				}

			}

		} else {
			UserManagement.getInstance().reLoginScreen();
			this.dispose();
		}

	}

	/**
	 * Disables this frame, then runs the sync on a new thread so the event thread stays free to
	 * repaint the progress display.
	 */
	public void syncThransactionData() {
		this.setEnabled(false);
		final JFrameMenuUtils parent = this;

		Runnable runnable = new Runnable() {
			public void run() {

				// The progress display opens at this frame's top-left corner.
				ProgressDisplay.startInstanceWithBounds("Transcation Data Synchronization",
						parent.getBounds().x, parent.getBounds().y);
				try {
					CasPosTxnDataSynchronizer.syncWithProgressBar();
				} catch (Exception exp) {
					Constants.logger.error(exp.getMessage(), exp);
					ProgressDisplay.updateBar(0, "Transaction data synchronization Failed due to some Exception");
					ProgressDisplay.endInstance();
					parent.setEnabled(true);
					return;
				}

				ProgressDisplay.updateBar(100, "Transaction data synchronization done successfully");
				// The message dialog blocks the worker thread until it is dismissed; only then
				// does the progress display close and the frame become usable again.
				JOptionPane.showMessageDialog(parent,
						"On Demand Data Synchronization completed successfully", "[POS System] Information ",
						JOptionPane.INFORMATION_MESSAGE);

				ProgressDisplay.endInstance();
				parent.setEnabled(true);

			}
		};

		Thread transSynchThread = new Thread(runnable);
		transSynchThread.start();
	}

	/**
	 * Same decision table as transaction sync, but it opens JFrameSyncMasterTableData in place of
	 * a background sync and disposes this menu.
	 */
	private void jButtonSyncMasterDataActionPerformed(java.awt.event.ActionEvent evt) {

		if (!(UserManagement.getInstance().sessionTimedout())) {

			if (!UserManagement.getInstance().hasDynamicRights(UserManagement.getRoleID(),
					Constants.FUNCTION_POS_SyncronizeMasterTable, "6")) {
				if (!confirmMasterTransactionFlag) {
					ConfirmSupervisorAccess csa = new ConfirmSupervisorAccess(this, 28,
							Integer.parseInt(Constants.FUNCTION_POS_SyncronizeMasterTable));
					csa.setVisible(true);
					submitFlag = false;
					this.setEnabled(false);
				} else {
					JFrameSyncMasterTableData jFrameSyncMasterTableData = new JFrameSyncMasterTableData(this,
							graphicsDevice);
					jFrameSyncMasterTableData.setFormName("JFrameMenuUtils");
					jFrameSyncMasterTableData.setVisible(true);
					jFrameSyncMasterTableData.setLocationRelativeTo(null);
					this.dispose();
				}

			} else {
				if (!synMasterDataTransactionFlag) {
					JFrameSyncMasterTableData jFrameSyncMasterTableData = new JFrameSyncMasterTableData(this,
							graphicsDevice);
					jFrameSyncMasterTableData.setFormName("JFrameMenuUtils");
					jFrameSyncMasterTableData.setVisible(true);
					this.dispose();
				}
			}

		} else {
			UserManagement.getInstance().reLoginScreen();
			this.dispose();
		}

	}

	/**
	 * Store-order creation uses the guarded pattern with the create-store-order function, opening
	 * JFrameSTOCreate on success.
	 */
	private void jButtonUtilsSTOCreateActionPerformed(java.awt.event.ActionEvent evt) {
		if (!(UserManagement.getInstance().sessionTimedout())) {
			if (preventReSubmit()) {
				if (!FlagjButtonUtilsCreateSTO && FrameClickCount == 0) {
					if (!UserManagement.getInstance().hasDynamicRights(UserManagement.getRoleID(),
							Constants.FUNCTION_POS_UtilitiesCreateStoreOrder, "6")) {
						CalledFlagjButtonUtilsCreateSTO = true;
						FrameClickCount = 1;
						ConfirmSupervisorAccess csa = new ConfirmSupervisorAccess(this, 15,
								Integer.parseInt(Constants.FUNCTION_POS_UtilitiesCreateStoreOrder));
						csa.setVisible(true);
						jButtonUtilsSTOCreate.setEnabled(true);
						submitFlag = false;
						this.setEnabled(false);
					} else {
						JFrameSTOCreate jFrameSTOCreate = new JFrameSTOCreate(this, graphicsDevice);
						jFrameSTOCreate.setFormName("JFrameMenuUtils");
						jFrameSTOCreate.setVisible(true);
						this.dispose();
					}
				} else if (FrameClickCount != 1) {
					JFrameSTOCreate jFrameSTOCreate = new JFrameSTOCreate(this, graphicsDevice);
					jFrameSTOCreate.setFormName("JFrameMenuUtils");
					jFrameSTOCreate.setVisible(true);
					this.dispose();
				}
			}
		} else {
			UserManagement.getInstance().reLoginScreen();
			this.dispose();
		}
	}

	// Register Consolidation: only roles 6 and 7 are allowed

	private void jButtonRegisterConsolidationActionPerformed(java.awt.event.ActionEvent evt) {

		if (!(UserManagement.getInstance().sessionTimedout())) {
			if (preventReSubmit()) {
				// The role ID must match "6" or "7" exactly; a value with surrounding spaces
				// passes the blank check but fails these equality tests. A null or blank role
				// shows nothing and leaves submitFlag set.
				String RoleId = UserManagement.getRoleID();
				if (RoleId != null && RoleId.trim().length() > 0) {

					if ((RoleId.equals("6")) || (RoleId.equals("7"))) {
						JFrameRegisterConsolidation jFrameRegisterConsolidation = new JFrameRegisterConsolidation(
								this, graphicsDevice);
						jFrameRegisterConsolidation.setVisible(true);
						this.dispose();
					} else {
						JOptionPane.showMessageDialog(this,
								"You are not authorized to access Register Consolidation", "Error",
								JOptionPane.ERROR_MESSAGE);
						submitFlag = false;
					}

				}

			}
		} else {

			UserManagement.getInstance().reLoginScreen();
			this.dispose();
		}
	}

	/**
	 * Called when the supervisor prompt ends. It always clears FrameClickCount, and only the first
	 * Called flag found true in this order is handled. Example: CalledBackup true and fValue true
	 * give FlagBackup true, every other grant false, and CalledBackup false.
	 */
	public void setFlagValuesForAccess(boolean fValue) {
		FrameClickCount = 0;
		// Granting one button clears the grant of every other guarded button, so at most one
		// button skips the prompt at a time.
		if (CalledFlagjButtonUtilsBackup) {
			FlagjButtonUtilsBackup = fValue;
			FlagjButtonUtilsRestore = false;
			FlagjButtonUtilsTransfer = false;
			FlagjButtonUtilsCreateSTO = false;
			FlagjButtonUtilsInvIntiateAdj = false;
			FlagjButtonBarcodeConfig = false;
			FlagjButtonMerchandiseReceiving = false;
			CalledFlagjButtonUtilsBackup = false;
		} else if (CalledFlagjButtonUtilsRestore) {
			FlagjButtonUtilsBackup = false;
			FlagjButtonUtilsRestore = fValue;
			FlagjButtonUtilsTransfer = false;
			FlagjButtonUtilsCreateSTO = false;
			FlagjButtonUtilsInvIntiateAdj = false;
			FlagjButtonBarcodeConfig = false;
			FlagjButtonMerchandiseReceiving = false;
			CalledFlagjButtonUtilsRestore = false;
		} else if (CalledFlagjButtonUtilsTransfer) {
			FlagjButtonUtilsBackup = false;
			FlagjButtonUtilsRestore = false;
			FlagjButtonUtilsTransfer = fValue;
			FlagjButtonUtilsCreateSTO = false;
			FlagjButtonUtilsInvIntiateAdj = false;
			FlagjButtonBarcodeConfig = false;
			FlagjButtonMerchandiseReceiving = false;
			CalledFlagjButtonUtilsTransfer = false;
		} else if (CalledFlagjButtonUtilsCreateSTO) {
			FlagjButtonUtilsBackup = false;
			FlagjButtonUtilsRestore = false;
			FlagjButtonUtilsTransfer = false;
			FlagjButtonUtilsCreateSTO = fValue;
			FlagjButtonUtilsInvIntiateAdj = false;
			FlagjButtonBarcodeConfig = false;
			FlagjButtonMerchandiseReceiving = false;
			CalledFlagjButtonUtilsCreateSTO = false;
		} else if (CalledFlagjButtonInvIntiateAdj) {
			FlagjButtonUtilsBackup = false;
			FlagjButtonUtilsRestore = false;
			FlagjButtonUtilsTransfer = false;
			FlagjButtonUtilsCreateSTO = false;
			FlagjButtonUtilsInvIntiateAdj = fValue;
			FlagjButtonBarcodeConfig = false;
			FlagjButtonMerchandiseReceiving = false;
			CalledFlagjButtonInvIntiateAdj = false;
		} else if (CalledFlagjButtonBarcodeConfig) {
			FlagjButtonUtilsBackup = false;
			FlagjButtonUtilsRestore = false;
			FlagjButtonUtilsTransfer = false;
			FlagjButtonUtilsCreateSTO = false;
			FlagjButtonBarcodeConfig = fValue;
			FlagjButtonUtilsInvIntiateAdj = false;
			FlagjButtonMerchandiseReceiving = false;
			CalledFlagjButtonBarcodeConfig = false;
		} else if (CalledFlagjButtonMerchandiseReceiving) {
			FlagjButtonUtilsBackup = false;
			FlagjButtonUtilsRestore = false;
			FlagjButtonUtilsTransfer = false;
			FlagjButtonUtilsCreateSTO = false;
			FlagjButtonBarcodeConfig = false;
			FlagjButtonUtilsInvIntiateAdj = false;
			FlagjButtonMerchandiseReceiving = fValue;
			CalledFlagjButtonMerchandiseReceiving = false;
		}

	}

	/**
	 * Has neither a timeout check nor a submit gate; when live support is off, a click does
	 * nothing.
	 */
	private void jButtonjButtonSupportActionPerformed(java.awt.event.ActionEvent evt) {
		if (Miscellaneous.isLiveSupportAvailable()) {
			// Always-on-top is cleared so the support selection window is not held beneath this
			// frame.
			this.setAlwaysOnTop(false);
			new SupportTypeSelection();
		}
	}

	/**
	 * Inventory adjustment uses the guarded pattern with its own function constant and opens
	 * JFrameInitiateAdjustment on success.
	 */
	private void jButtonInitiateAdjustmentActionPerformed(java.awt.event.ActionEvent evt) {
		if (!(UserManagement.getInstance().sessionTimedout())) {
			if (preventReSubmit()) {
				if (!FlagjButtonUtilsInvIntiateAdj && FrameClickCount == 0) {
					if (!UserManagement.getInstance().hasDynamicRights(UserManagement.getRoleID(),
							Constants.FUNCTION_POS_InventoryIntiateAdjusment,
							"6")) {
						CalledFlagjButtonInvIntiateAdj = true;
						FrameClickCount = 1;
						ConfirmSupervisorAccess csa = new ConfirmSupervisorAccess(this, 15,
								Integer.parseInt(Constants.FUNCTION_POS_InventoryIntiateAdjusment));
						csa.setVisible(true);
						jButtonInitiateAdjustment.setEnabled(true);
						submitFlag = false;
						this.setEnabled(false);

					} else {
						JFrameInitiateAdjustment jFrameInitiateAdjustment = new JFrameInitiateAdjustment(this,
								graphicsDevice);
						jFrameInitiateAdjustment.setFormName("Intiate Inventory Adjustment");
						jFrameInitiateAdjustment.setVisible(true);
						this.dispose();
					}
				} else if (FrameClickCount != 1) {
					JFrameInitiateAdjustment jFrameInitiateAdjustment = new JFrameInitiateAdjustment(this,
							graphicsDevice);
					jFrameInitiateAdjustment.setFormName("Intiate Inventory Adjustment");
					jFrameInitiateAdjustment.setVisible(true);
					this.dispose();
				}
			}
		} else {
			UserManagement.getInstance().reLoginScreen();
			this.dispose();
		}
	}

	/**
	 * Barcode configuration uses the guarded pattern with the barcode function constant and opens
	 * JFrameBarcodeConfig on success.
	 */
	private void jButtonBarcodeConfigActionPerformed(java.awt.event.ActionEvent evt) {
		if (!(UserManagement.getInstance().sessionTimedout())) {
			if (preventReSubmit()) {
				if (!FlagjButtonBarcodeConfig && FrameClickCount == 0) {
					if (!UserManagement.getInstance().hasDynamicRights(UserManagement.getRoleID(),
							Constants.FUNCTION_POS_BarcodeConfiguration, "6")) {
						CalledFlagjButtonBarcodeConfig = true;
						FrameClickCount = 1;
						ConfirmSupervisorAccess csa = new ConfirmSupervisorAccess(this, 15,
								Integer.parseInt(Constants.FUNCTION_POS_BarcodeConfiguration));
						csa.setVisible(true);
						jButtonConfiguration.setEnabled(true);
						submitFlag = false;
						this.setEnabled(false);

					} else {
						JFrameBarcodeConfig jFrameBarcodeConfig = new JFrameBarcodeConfig(this, graphicsDevice);
						jFrameBarcodeConfig.setFormName("Barcode Configuration");
						jFrameBarcodeConfig.setVisible(true);
						this.dispose();
					}
				} else if (FrameClickCount != 1) {
					JFrameBarcodeConfig jFrameBarcodeConfig = new JFrameBarcodeConfig(this, graphicsDevice);
					jFrameBarcodeConfig.setFormName("Barcode Configuration");
					jFrameBarcodeConfig.setVisible(true);
					this.dispose();
				}
			}
		} else {
			UserManagement.getInstance().reLoginScreen();
			this.dispose();
		}

	}

	private boolean FlagjButtonSave = false;

	/**
	 * The logout button; its handler logs out and returns to JFrameMainLogin.
	 */
	private javax.swing.JButton jButton1;

	private javax.swing.JButton jButtonConfiguration;

	private javax.swing.JButton jButtonLogo;

	private javax.swing.JButton jButtonManagement;

	private javax.swing.JButton jButtonReports;

	private javax.swing.JButton jButtonTranasactions;

	/**
	 * Current-menu indicator with no listener.
	 */
	private javax.swing.JButton jButtonUtility;

	private javax.swing.JButton jButtonUtilsBackup;

	private javax.swing.JButton jButtonUtilsRestore;

	private javax.swing.JButton jButtonUtilsTransfer;

	private javax.swing.JButton jButtonUtilsSTOCreate;

	private javax.swing.JButton jButtonRegisterConsolidation;

	private javax.swing.JPanel jPanelUtilities;

	private javax.swing.JButton jButtonInOut;

	private javax.swing.JButton jButtonUtilsSupport;

	private javax.swing.JLabel jLabelMode;

	private javax.swing.JButton jButtonSupport;

	/**
	 * Created in initComponents but never added to the panel. Its enabled state changes through
	 * enableSynButton, disableButton and the training-mode check.
	 */
	private javax.swing.JButton jButtonSyncTransactionData;

	/**
	 * The master sync button on the panel; it is disabled in training mode and re-enabled by
	 * enableSynMasterButton.
	 */
	private javax.swing.JButton jButtonSyncMasterData;

	private javax.swing.JButton jButtonInitiateAdjustment;

	private javax.swing.JButton jButtonBarcodeConfig;

	private javax.swing.JButton jButtonUtilsManualIndex;

	private javax.swing.JButton jButtonMerchandiseReceiving;

	private void jButtonAuthorizeActionPerformed(java.awt.event.ActionEvent evt) {

	}

}
