/*
 * Shows a full-screen settings screen where six checkboxes decide whether the cash drawer opens
 * for cash, credit, debit, gift, check and split transactions, next to buttons that jump to other
 * settings screens. The two-argument constructor builds the widgets in initComponents, wraps
 * jPanel1 in a background chosen by payment gateway, then formLoad reads the stored
 * CashDrawerSetting row and ticks the matching boxes. Save writes the boxes back as a ten-slot
 * string array whose slots 4 to 9 hold "1" or "0", copies them into CashDrawerSetting's static
 * open flags when the save succeeds, and reloads. The navigation handlers share one gate built
 * from FlagjButtonSave, FrameClickCount and the inherited submitFlag: without the right, a click
 * opens ConfirmSupervisorAccess, and a later click opens the target screen only after
 * setFlagValuesForAccess has run.
 */
package com.obvenia.pos.ui.config;

import com.obvenia.pos.configuration.CashDrawerSetting;
import com.obvenia.pos.configuration.FunctionKeySetting;
import com.obvenia.pos.configuration.InstallSetup;
import com.obvenia.pos.configuration.PaymentGatewaySelection;
import com.obvenia.pos.configuration.SupportTypeSelection;
import com.obvenia.pos.ui.constants.ConstantMessages;
import com.obvenia.pos.ui.transactions.ConfirmSupervisorAccess;
import com.obvenia.pos.usermanagement.UserManagement;
import com.obvenia.utilities.Constants;
import com.obvenia.utilities.JFrameParent;
import com.obvenia.utilities.Miscellaneous;

import java.awt.Font;
import java.awt.GraphicsDevice;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Uses several members it does not declare (submitFlag, graphicsDevice, setWindowFull,
 * wrapInBackgroundImage), so they come from JFrameParent; the Back handler also relies on the
 * parent screen exposing submitFlag.
 */
public class JFrameCashDrawer extends JFrameParent{
	private static final long serialVersionUID = 7403716010372922692L;
	/**
	 * Read once at construction and never refreshed. Only the exact value "AUTH.NET" changes
	 * anything here: it picks the alternate background in the two-argument constructor.
	 */
	private String ActivePaymentGateway  = null;
	/**
	 * Screen that Back returns to, and the parent passed to every screen opened from here. Only
	 * the two-argument constructor sets it, so it stays null after the one-argument constructor.
	 */
	private JFrameParent parent = null;
	/**
	 * Holds the CashDrawerSetting from the last formLoad or save. Both replace it with a new
	 * instance rather than reuse the old one.
	 */
	private CashDrawerSetting drawerSettingObj = null;
	/**
	 * When true, the navigation handlers skip the rights check and open their target screen
	 * directly. It is set through setFlagValuesForAccess, and also by the Quick Pick handler on
	 * its supervisor path.
	 */
	private boolean FlagjButtonSave = false;
	/**
	 * 0 means no supervisor dialog is pending. A handler sets it to 1 when it opens
	 * ConfirmSupervisorAccess. While it is 1, most handlers ignore clicks until
	 * setFlagValuesForAccess sets it back to 0.
	 */
	private int FrameClickCount = 0;
	public static final Logger _logger = LoggerFactory.getLogger(JFrameCashDrawer.class);
	/** Creates new form JFrameCashDrawer */
	public JFrameCashDrawer(GraphicsDevice graphicsDevice) {
		// Builds the widgets and sizes the window. Unlike the other constructor it sets no
		// background, leaves parent null and skips formLoad, so all six checkboxes start
		// unchecked.
		ActivePaymentGateway  = PaymentGatewaySelection.getActivePaymentGateway();
		initComponents();
		setWindowFull(graphicsDevice);
	}
	
	/**
	 * Order matters here. initComponents must create jPanel1 before it can be wrapped in the
	 * background image, and the checkboxes must exist before formLoad ticks them.
	 */
	public JFrameCashDrawer(JFrameParent parentObj,GraphicsDevice graphicsDevice) {
		ActivePaymentGateway  = PaymentGatewaySelection.getActivePaymentGateway();
		initComponents();
		setWindowFull(graphicsDevice);
		// Only a case-sensitive match on "AUTH.NET" selects the alternate background. A null
		// gateway, or any other value, gets the default image.
		if (ActivePaymentGateway != null && ActivePaymentGateway.equals("AUTH.NET"))
			setContentPane(wrapInBackgroundImage(jPanel1, new ImageIcon(
					Constants.IMAGE_RESOURCE_PATH + "/setting_backup_authrize_back.png")));
		else
			setContentPane(wrapInBackgroundImage(jPanel1, new ImageIcon(
					Constants.IMAGE_RESOURCE_PATH + "/setting_backup_back.png")));
		// parent is read only by the button handlers, and the frame is not yet visible, so
		// assigning it after the content pane is set is early enough.
		parent = parentObj;
		formLoad();
	}
	
	/**
	 * Builds every widget on jPanel1 with absolute bounds, because the content pane and the panel
	 * both use a null layout. Positions assume the 1024x768 panel size set near the end of this
	 * method.
	 */
	private void initComponents() {
		jPanel1 = new javax.swing.JPanel();
		jLabel1 = new javax.swing.JLabel();
		jLabelMode = new JLabel();
		jButtonSave = new javax.swing.JButton();
		jButtonClear1 = new javax.swing.JButton();
		jButtonPCCharge = new javax.swing.JButton();
		jButtonAuthorize = new javax.swing.JButton();
		jButtonBack = new javax.swing.JButton();
		jButtonTranasactions = new javax.swing.JButton();
		jButtonSpeedkeys = new javax.swing.JButton();
		jButtonFunctionkeys = new javax.swing.JButton();
		jButtonCashDrawer = new javax.swing.JButton();
		jButtonAutoCoupon = new javax.swing.JButton();
		jButtonReciept = new javax.swing.JButton();
		jButtonBackup = new javax.swing.JButton();
		jButtonLogo = new javax.swing.JButton();
		jButtonSTS = new javax.swing.JButton();
		jButtonTCC = new javax.swing.JButton();
		jButtonSupport = new javax.swing.JButton();
		jButtonCashCompanySettings = new javax.swing.JButton();
		jCheckBoxCash = new javax.swing.JCheckBox();
		jCheckBoxCredit = new javax.swing.JCheckBox();
		jCheckBoxDebit = new javax.swing.JCheckBox();
		jCheckBoxGift = new javax.swing.JCheckBox();
		jCheckBoxCheck = new javax.swing.JCheckBox();
		jCheckBoxSplit = new javax.swing.JCheckBox();
		getContentPane().setLayout(null);
		// The window's close control does nothing, so the screen is left only through Back or a
		// navigation button that disposes it.
		setDefaultCloseOperation(javax.swing.WindowConstants.DO_NOTHING_ON_CLOSE);
		setTitle("[POS] Cash Drawer Settings");
		// Fixed size keeps the absolute positions from being stretched or clipped by a resize.
		setResizable(false);
		jPanel1.setLayout(null);
		// The training label is added only when APP_MODE equals "training", ignoring case. A null
		// APP_MODE skips it.
		if(InstallSetup.APP_MODE!=null && InstallSetup.APP_MODE.equalsIgnoreCase("training")){
		 jLabelMode.setFont(new Font("Arial", Font.PLAIN, 16));
		jLabelMode.setForeground(Constants.APP_RUNNING_MODE_TXT_COLOR);
		jLabelMode.setText("Training Mode");
		jPanel1.add(jLabelMode);
		jLabelMode.setBounds(900,140,200,45);
		}
		jPanel1.setBorder(javax.swing.BorderFactory.createBevelBorder(
				javax.swing.border.BevelBorder.RAISED));
		jLabel1.setFont(new java.awt.Font("Arial", 1, 18));
		jLabel1.setText("Cash Drawer Settings");
		jPanel1.add(jLabel1);
		jLabel1.setBounds(370, 230, 225, 22);

		// The six checkboxes form a column 30 pixels apart, from y=300 down to y=450. Their
		// top-to-bottom order matches slots 4 to 9 of the data array used by formLoad and save.
		jCheckBoxCash.setFont(new java.awt.Font("Arial", 1, 14));
		jCheckBoxCash.setText("OPEN ON CASH TRANSACTION");
		jCheckBoxCash.setBorder(javax.swing.BorderFactory.createEmptyBorder(0,
				0, 0, 0));
		jCheckBoxCash.setMargin(new java.awt.Insets(0, 0, 0, 0));
		jPanel1.add(jCheckBoxCash);
		jCheckBoxCash.setBounds(350, 300, 300, 30);
		jCheckBoxCash.setContentAreaFilled(false);

		jCheckBoxCredit.setFont(new java.awt.Font("Arial", 1, 14));
		jCheckBoxCredit.setText("OPEN ON CREDIT TRANSACTION");
		jCheckBoxCredit.setBorder(javax.swing.BorderFactory.createEmptyBorder(0,
				0, 0, 0));
		jCheckBoxCredit.setMargin(new java.awt.Insets(0, 0, 0, 0));
		jPanel1.add(jCheckBoxCredit);
		jCheckBoxCredit.setBounds(350, 330, 300, 30);
		jCheckBoxCredit.setContentAreaFilled(false);

		jCheckBoxDebit.setFont(new java.awt.Font("Arial", 1, 14));
		jCheckBoxDebit.setText("OPEN ON DEBIT TRANSACTION");
		jCheckBoxDebit.setBorder(javax.swing.BorderFactory.createEmptyBorder(0,
				0, 0, 0));
		jCheckBoxDebit.setMargin(new java.awt.Insets(0, 0, 0, 0));
		jPanel1.add(jCheckBoxDebit);
		jCheckBoxDebit.setBounds(350, 360, 300, 30);
		jCheckBoxDebit.setContentAreaFilled(false);

		jCheckBoxGift.setFont(new java.awt.Font("Arial", 1, 14));
		jCheckBoxGift.setText("OPEN ON GIFT TRANSACTION");
		jCheckBoxGift.setBorder(javax.swing.BorderFactory.createEmptyBorder(0, 0,
				0, 0));
		jCheckBoxGift.setMargin(new java.awt.Insets(0, 0, 0, 0));
		jPanel1.add(jCheckBoxGift);
		jCheckBoxGift.setBounds(350, 390, 300, 30);
		jCheckBoxGift.setContentAreaFilled(false);

		jCheckBoxCheck.setFont(new java.awt.Font("Arial", 1, 14));
		jCheckBoxCheck.setText("OPEN ON CHECK TRANSACTION");
		jCheckBoxCheck.setBorder(javax.swing.BorderFactory.createEmptyBorder(0,
				0, 0, 0));
		jCheckBoxCheck.setMargin(new java.awt.Insets(0, 0, 0, 0));
		jPanel1.add(jCheckBoxCheck);
		jCheckBoxCheck.setBounds(350, 420, 300, 30);
		jCheckBoxCheck.setContentAreaFilled(false);

		jCheckBoxSplit.setFont(new java.awt.Font("Arial", 1, 14));
		jCheckBoxSplit.setText("OPEN ON SPLIT TRANSACTION");
		jCheckBoxSplit.setBorder(javax.swing.BorderFactory.createEmptyBorder(0,
				0, 0, 0));
		jCheckBoxSplit.setMargin(new java.awt.Insets(0, 0, 0, 0));
		jPanel1.add(jCheckBoxSplit);
		jCheckBoxSplit.setBounds(350, 450, 300, 30);
		jCheckBoxSplit.setContentAreaFilled(false);

		// ImageIcon(String) reads a file path relative to the working directory. A missing file
		// does not throw; the button is simply drawn without an image.
		ImageIcon SaveIcon = new ImageIcon("res/images/settings_save_but.png");
		jButtonSave.setIcon(SaveIcon);
		jButtonSave.setFont(new java.awt.Font("Arial", 1, 14));		
		jButtonSave.setBorder(javax.swing.BorderFactory.createEmptyBorder(1, 1,1, 1));
		jButtonSave.setBorderPainted(false);
		jButtonSave.setMaximumSize(new java.awt.Dimension(69, 25));
		jButtonSave.setMinimumSize(new java.awt.Dimension(69, 25));
		jButtonSave.setContentAreaFilled(false);
		jButtonSave.setFocusPainted(false);
		jButtonSave.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				jButtonSaveActionPerformed(evt);
			}
		});
		jPanel1.add(jButtonSave);
		jButtonSave.setBounds(800,687, 101, 53);

		ImageIcon Clear1Icon = new ImageIcon(
				"res/images/settings_clear_but.png");
		jButtonClear1.setIcon(Clear1Icon);
		jButtonClear1.setFont(new java.awt.Font("Arial", 1, 14));		
		jButtonClear1.setBorder(javax.swing.BorderFactory
				.createEmptyBorder(1, 1, 1, 1));
		jButtonClear1.setBorderPainted(false);
		jButtonClear1.setPreferredSize(new java.awt.Dimension(67, 25));
		jButtonClear1.setContentAreaFilled(false);
		jButtonClear1.setFocusPainted(false);		
		jButtonClear1.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				jButtonClear1ActionPerformed(evt);
			}
		});
		jPanel1.add(jButtonClear1);
		jButtonClear1.setBounds(699,687, 101, 53);
		
		jButtonSendLog = new JButton();
		ImageIcon sendLogIcon = new ImageIcon("res/images/ftpLog.png");
		jButtonSendLog.setIcon(sendLogIcon);
		jButtonSendLog.setFont(new java.awt.Font("Arial", 1, 14));
		jButtonSendLog.setBorder(javax.swing.BorderFactory.createEmptyBorder(1, 1, 1, 1));
		jPanel1.add(jButtonSendLog);
		jButtonSendLog.setBounds(893,80,122, 48);
		jButtonSendLog.setVisible(true);
		jButtonSendLog.setContentAreaFilled(false);

		// The company settings button is set up and added to the panel only when the current role
		// holds this dynamic right. Without it, the button object exists but never appears.
		if (UserManagement.getInstance().hasDynamicRights(
				UserManagement.getRoleID(),
				"1065",
				"6")) {
			jButtonCashCompanySettings.setBounds(385,29, 117, 46);
			ImageIcon authorizeIcon = new ImageIcon(
					"res/images/companySettings.png");
			jButtonCashCompanySettings.setIcon(authorizeIcon);
			jButtonCashCompanySettings.setFont(new java.awt.Font("Arial", 1, 14));			
			jButtonCashCompanySettings.setBorder(javax.swing.BorderFactory
					.createEmptyBorder(1, 1, 1, 1));
			jButtonCashCompanySettings.setBorderPainted(false);
			jButtonCashCompanySettings
					.setMaximumSize(new java.awt.Dimension(123, 25));
			jButtonCashCompanySettings
					.setMinimumSize(new java.awt.Dimension(123, 25));
			jButtonCashCompanySettings
					.setPreferredSize(new java.awt.Dimension(123, 25));
			jButtonCashCompanySettings.setContentAreaFilled(false);
			jButtonCashCompanySettings.setFocusPainted(false);
			jButtonCashCompanySettings
					.addActionListener(new java.awt.event.ActionListener() {
						public void actionPerformed(java.awt.event.ActionEvent evt) {
							jButtonRetailMadeEasySettingsActionPerformed(evt);
						}
					});
			jPanel1.add(jButtonCashCompanySettings);

		}

		ImageIcon AuthorizeIcon = new ImageIcon(
				"res/images/payment_gateway.png");
		jButtonAuthorize.setIcon(AuthorizeIcon);
		jButtonAuthorize.setFont(new java.awt.Font("Arial", 1, 14));		
		jButtonAuthorize.setBorder(javax.swing.BorderFactory
				.createEmptyBorder(1, 1, 1, 1));
		jButtonAuthorize.setBorderPainted(false);
		jButtonAuthorize.setMaximumSize(new java.awt.Dimension(123, 25));
		jButtonAuthorize.setMinimumSize(new java.awt.Dimension(123, 25));
		jButtonAuthorize.setPreferredSize(new java.awt.Dimension(123, 25));
		jButtonAuthorize.setContentAreaFilled(false);
		jButtonAuthorize.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				jButtonAuthorizeActionPerformed(evt);
			}
		});
		jPanel1.add(jButtonAuthorize);
		jButtonAuthorize.setBounds(511,29, 118, 45);
		ImageIcon FunctionkeysIcon = new ImageIcon(
				"res/images/function_keys_but.jpg");
		jButtonFunctionkeys.setIcon(FunctionkeysIcon);
		jButtonFunctionkeys.setFont(new java.awt.Font("Arial", 1, 14));
		jButtonFunctionkeys.setBorder(javax.swing.BorderFactory
				.createEmptyBorder(1, 1, 1, 1));
		jButtonFunctionkeys.setBorderPainted(false);
		jButtonFunctionkeys.setMaximumSize(new java.awt.Dimension(123, 25));
		jButtonFunctionkeys.setMinimumSize(new java.awt.Dimension(123, 25));
		jButtonFunctionkeys.setPreferredSize(new java.awt.Dimension(123, 25));
		jButtonFunctionkeys.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				jButtonFunctionkeysActionPerformed(evt);
			}
		});
		jButtonFunctionkeys.setBounds(873,31, 110, 50);

		ImageIcon CashDrawerIcon = new ImageIcon(
				"res/images/cash_drawer_but.png");
		jButtonCashDrawer.setIcon(CashDrawerIcon);
		jButtonCashDrawer.setFont(new java.awt.Font("Arial", 1, 14));		
		jButtonCashDrawer.setBorder(javax.swing.BorderFactory
				.createEmptyBorder(1, 1, 1, 1));
		jButtonCashDrawer.setBorderPainted(false);
		jButtonCashDrawer.setMaximumSize(new java.awt.Dimension(123, 25));
		jButtonCashDrawer.setMinimumSize(new java.awt.Dimension(123, 25));
		jButtonCashDrawer.setPreferredSize(new java.awt.Dimension(123, 25));
		jButtonCashDrawer.setContentAreaFilled(false);
		jPanel1.add(jButtonCashDrawer);
		jButtonCashDrawer.setBounds(895,29, 118, 45);

		ImageIcon AutoCouponIcon = new ImageIcon(
				"res/images/auto_coupon_but.png");
		jButtonAutoCoupon.setIcon(AutoCouponIcon);
		jButtonAutoCoupon.setFont(new java.awt.Font("Arial", 1, 14));		
		jButtonAutoCoupon.setBorder(javax.swing.BorderFactory
				.createEmptyBorder(1, 1, 1, 1));
		jButtonAutoCoupon.setBorderPainted(false);
		jButtonAutoCoupon.setMaximumSize(new java.awt.Dimension(123, 25));
		jButtonAutoCoupon.setMinimumSize(new java.awt.Dimension(123, 25));
		jButtonAutoCoupon.setContentAreaFilled(false);
		jButtonAutoCoupon.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				jButtonAutoCouponActionPerformed(evt);
			}
		});
		jPanel1.add(jButtonAutoCoupon);
		jButtonAutoCoupon.setBounds(767,29, 118, 45);

		ImageIcon STSIcon = new ImageIcon("res/images/sts_but.png");
		jButtonSTS.setIcon(STSIcon);
		jButtonSTS.setFont(new java.awt.Font("Arial", 1, 14));		
		jButtonSTS.setBorder(javax.swing.BorderFactory.createEmptyBorder(1, 1,
				1, 1));
		jButtonSTS.setBorderPainted(false);
		jButtonSTS.setMaximumSize(new java.awt.Dimension(123, 25));
		jButtonSTS.setMinimumSize(new java.awt.Dimension(123, 25));
		jButtonSTS.setContentAreaFilled(false);
		jButtonSTS.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				jButtonSTSActionPerformed(evt);
			}
		});
		jPanel1.add(jButtonSTS);
		jButtonSTS.setBounds(639,29, 118, 45);

		ImageIcon BackIcon = new ImageIcon("res/images/back_but.png");
		jButtonBack.setIcon(BackIcon);
		jButtonBack.setFont(new java.awt.Font("Arial", 1, 14));		
		jButtonBack.setBorder(javax.swing.BorderFactory.createEmptyBorder(1, 1,
				1, 1));
		jButtonBack.setBorderPainted(false);
		jButtonBack.setMaximumSize(new java.awt.Dimension(123, 25));
		jButtonBack.setMinimumSize(new java.awt.Dimension(123, 25));
		jButtonBack.setPreferredSize(new java.awt.Dimension(123, 25));
		jButtonBack.setContentAreaFilled(false);
		jButtonBack.setFocusPainted(false);
		jButtonBack.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				jButtonBackActionPerformed(evt);
			}
		});
		jPanel1.add(jButtonBack);
		jButtonBack.setBounds(898,650, 97, 87);

		ImageIcon TranasactionsIcon = new ImageIcon(
				"res/images/settings_transaction_but1.png");
		jButtonTranasactions.setIcon(TranasactionsIcon);
		jButtonTranasactions.setFont(new java.awt.Font("Arial", 1, 14));		
		jButtonTranasactions.setBorder(javax.swing.BorderFactory
				.createEmptyBorder(1, 1, 1, 1));
		jButtonTranasactions.setBorderPainted(false);
		jButtonTranasactions.setContentAreaFilled(false);
		jButtonTranasactions.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				jButtonTranasactionsActionPerformed(evt);
			}
		});
		jPanel1.add(jButtonTranasactions);
		jButtonTranasactions.setBounds(637, 80, 122, 48);

		ImageIcon SpeedkeysIcon = new ImageIcon(
				"res/images/settings_speedkey_but.png");
		jButtonSpeedkeys.setIcon(SpeedkeysIcon);
		jButtonSpeedkeys.setFont(new java.awt.Font("Arial", 1, 14));		
		jButtonSpeedkeys.setBorder(javax.swing.BorderFactory
				.createEmptyBorder(1, 1, 1, 1));
		jButtonSpeedkeys.setBorderPainted(false);
		jButtonSpeedkeys.setMaximumSize(new java.awt.Dimension(123, 25));
		jButtonSpeedkeys.setMinimumSize(new java.awt.Dimension(123, 25));
		jButtonSpeedkeys.setPreferredSize(new java.awt.Dimension(123, 25));
		jButtonSpeedkeys.setContentAreaFilled(false);
		jButtonSpeedkeys.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				jButtonSpeedkeysActionPerformed(evt);
			}
		});
		jPanel1.add(jButtonSpeedkeys);
		jButtonSpeedkeys.setBounds(765, 80, 122, 48);

		ImageIcon RecieptIcon = new ImageIcon(
				"res/images/settings_receipt_but.png");
		jButtonReciept.setIcon(RecieptIcon);
		jButtonReciept.setFont(new java.awt.Font("Arial", 1, 14));		
		jButtonReciept.setBorder(javax.swing.BorderFactory.createEmptyBorder(1,
				1, 1, 1));
		jButtonReciept.setBorderPainted(false);
		jButtonReciept.setMaximumSize(new java.awt.Dimension(123, 25));
		jButtonReciept.setMinimumSize(new java.awt.Dimension(123, 25));
		jButtonReciept.setPreferredSize(new java.awt.Dimension(123, 25));
		jButtonReciept.setContentAreaFilled(false);
		jButtonReciept.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				jButtonRecieptActionPerformed(evt);
			}
		});
		jPanel1.add(jButtonReciept);
		jButtonReciept.setBounds(509, 80, 122, 48);

		ImageIcon BackupIcon = new ImageIcon(
				"res/images/settings_backup_but.png");
		jButtonBackup.setIcon(BackupIcon);
		jButtonBackup.setFont(new java.awt.Font("Arial", 1, 14));		
		jButtonBackup
				.setBorder(javax.swing.BorderFactory.createEmptyBorder(1, 1, 1, 1));
		jButtonBackup.setBorderPainted(false);
		jButtonBackup.setMaximumSize(new java.awt.Dimension(123, 25));
		jButtonBackup.setMinimumSize(new java.awt.Dimension(123, 25));
		jButtonBackup.setPreferredSize(new java.awt.Dimension(123, 25));
		jButtonBackup.setContentAreaFilled(false);
		jButtonBackup.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				jButtonBackupActionPerformed(evt);
			}
		});
		jPanel1.add(jButtonBackup);
		jButtonBackup.setBounds(382, 80, 122, 48);

		// Live support button
		ImageIcon supportIcon = null;
		if (Miscellaneous.isLiveSupportAvailable()) {
			supportIcon = new ImageIcon(
					"res/images/Chat_icon_on_white_bg.png");
		} else {
			supportIcon = new ImageIcon(
					"res/images/Chat_icon_on_white_bg.png");
		}
		
		jButtonSupport.setIcon(supportIcon);
		jButtonSupport.setFont(new java.awt.Font("Arial", 1, 18));		
		jButtonSupport
				.setBorder(javax.swing.BorderFactory.createEmptyBorder(1, 1, 1, 1));
		jButtonSupport.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				jButtonjButtonSupportActionPerformed(evt);
			}
		});
		jPanel1.add(jButtonSupport);
		jButtonSupport.setBounds(50, 585, 79, 80);

		ImageIcon logoIcon = new ImageIcon("images/MerchantLogo.jpg");
		if (logoIcon != null) {
			jButtonLogo.setIcon(logoIcon);
		}
		jButtonLogo.setBorderPainted(false);
		jPanel1.add(jButtonLogo);
		jButtonLogo.setBounds(52, 70, 117, 117);
		// The panel is added to the content pane here. The two-argument constructor later replaces
		// the content pane with a background wrapper around this same panel.
		getContentPane().add(jPanel1);
		jPanel1.setBounds(0, 0, 1024, 768);
		
		// Runs only after every button has been added, so FunctionKeySetting receives the fully
		// built panel together with this frame.
		FunctionKeySetting.setActions(jPanel1,this,graphicsDevice);
		
		// The company logo is optional decoration. Any exception while building it is logged at
		// info level and the rest of the screen still loads.
		try {
			String alternateImageLocation = Constants.IMAGE_RESOURCE_PATH + Constants.COMPANY_LOGO;

			if ((alternateImageLocation != null)
					&& (alternateImageLocation.trim().length() > 0)) {
				ImageIcon logoIcon1 = new ImageIcon(alternateImageLocation);
				JButton logoLabel = new JButton();
				logoLabel.setIcon(logoIcon1);
				logoLabel.setBorderPainted(false);
				logoLabel.setVisible(true);
				jPanel1.add(logoLabel);
				// Sits in the bottom-left corner, below the support button at y=585.
				logoLabel.setBounds(18, 683, 145, 64);
				logoLabel.setContentAreaFilled(false);
			}
		} catch (Exception ex) {
			Constants.logger.info(ex.getMessage(), ex);
		}
		
		// Runs last so the frame is sized after all components are in place.
		pack();
	}
	
	/**
	 * Loads the stored cash drawer row and ticks each checkbox whose slot reads as enabled. A null
	 * array, or one without exactly ten slots, leaves every box as it is. It only ever ticks boxes
	 * and never clears them, so a box already selected stays selected even when its stored slot is
	 * "0".
	 */
	public void formLoad() {
		drawerSettingObj = new CashDrawerSetting();
		drawerSettingObj.getCashDrawerSetting();
		String[] dataArr = drawerSettingObj.getData();
		// Slots 0 to 3 are not read here. Slot 4 is cash, 5 credit, 6 debit, 7 gift, 8 check and 9
		// split, the same positions save writes.
		if(dataArr!=null&&dataArr.length==10){
		  if(isSettingEnable(dataArr[4]))
			 jCheckBoxCash.setSelected(true);
		  if(isSettingEnable(dataArr[5]))
    			jCheckBoxCredit.setSelected(true);
		  if(isSettingEnable(dataArr[6]))
    			jCheckBoxDebit.setSelected(true);
		  if(isSettingEnable(dataArr[7]))
    			jCheckBoxGift.setSelected(true);
		  if(isSettingEnable(dataArr[8]))
    			jCheckBoxCheck.setSelected(true);
		  if(isSettingEnable(dataArr[9]))
    			jCheckBoxSplit.setSelected(true);
		}
	}

	/**
	 * True only when the trimmed value is the single character "1". For example, " 1 " gives true,
	 * while "0", "11", "" and null give false.
	 */
	private boolean isSettingEnable(String value){
	  if(value!=null && value.trim().length()==1 && value.trim().equalsIgnoreCase("1"))
		return true;
	  else
		return false;
	}
	
	/**
	 * Opens the company settings screen while the session is live, and disposes this frame either
	 * way. It has no supervisor gate or resubmit guard of its own; the button is added only for
	 * roles that hold the right checked in initComponents.
	 */
	private void jButtonRetailMadeEasySettingsActionPerformed(
			java.awt.event.ActionEvent evt) {
		_logger.debug("Button Tranasactions ActionPerformed");
		if (!UserManagement.getInstance().sessionTimedout()) {
			JFrame jFrameRetailMadeEasy = new JFrameRetailMadeSimple(
					parent, graphicsDevice);
			jFrameRetailMadeEasy.setVisible(true);
			dispose();
		} else {
			UserManagement.getInstance().reLoginScreen();
			dispose();

		}
	}

	/**
	 * Shows the gate that the other settings buttons repeat. An expired session goes to re-login.
	 * Otherwise, a first click without the right sets FrameClickCount to 1, shows
	 * ConfirmSupervisorAccess and disables this frame, while a click with the right opens the
	 * payment gateway screen once, guarded by preventReSubmit.
	 */
	private void jButtonAuthorizeActionPerformed(java.awt.event.ActionEvent evt) {
		if (!UserManagement.getInstance().sessionTimedout()) {
			// Worked case: a user without the right clicks, FrameClickCount becomes 1, and later
			// clicks fall into the else branch and do nothing. After setFlagValuesForAccess(true),
			// the count is 0 and FlagjButtonSave is true, so the next click opens the payment
			// gateway screen.
			if (!FlagjButtonSave && FrameClickCount == 0) {
				if (!UserManagement.getInstance().hasDynamicRights(
						UserManagement.getRoleID(),
						Constants.FUNCTION_POS_SettingsAuthrizeDotNet,
						"6")) {
					FrameClickCount = 1;
					ConfirmSupervisorAccess csa = new ConfirmSupervisorAccess(this,
							16,
							Integer.parseInt(Constants.FUNCTION_POS_SettingsAuthrizeDotNet));
					csa.setVisible(true);
					jButtonAuthorize.setEnabled(true);
					// Disabling the whole frame keeps clicks off this screen while the supervisor
					// dialog is showing.
					setEnabled(false);

				} else {
					if(preventReSubmit()){
						JFramePaymentGateway jFramePaymentGateway = new JFramePaymentGateway(
								parent, graphicsDevice);
						jFramePaymentGateway.setVisible(true);
						dispose();
					}
				}
			} else {
				// Reached after setFlagValuesForAccess; opens the payment gateway screen without the
				// rights check.
				if (FrameClickCount != 1) {
					JFrame jFrameAuthrize = new JFramePaymentGateway(parent,
							graphicsDevice);
					jFrameAuthrize.setVisible(true);
					dispose();
				}
			}
		} else {
			UserManagement.getInstance().reLoginScreen();
			dispose();
		}
	}

	/**
	 * Same gate as the payment gateway button, leading to JFramePCCharge and checking the PC
	 * charge settings right.
	 */
	private void jButtonPCChargeActionPerformed(java.awt.event.ActionEvent evt) {
		if (!UserManagement.getInstance().sessionTimedout()) {
			if (!FlagjButtonSave && FrameClickCount == 0) {
				if (!UserManagement.getInstance().hasDynamicRights(
						UserManagement.getRoleID(),
						Constants.FUNCTION_POS_SettingsPCCharge,
						"6")) {
					FrameClickCount = 1;
					ConfirmSupervisorAccess csa = new ConfirmSupervisorAccess(this,
							16,
							Integer.parseInt(Constants.FUNCTION_POS_SettingsPCCharge));
					csa.setVisible(true);
					jButtonFunctionkeys.setEnabled(true);
					setEnabled(false);

				} else {
					if(preventReSubmit()){
						JFrameParent jFramePCCharge = new JFramePCCharge(parent,
								graphicsDevice);
						jFramePCCharge.setVisible(true);
						dispose();
					}
				}
			} else {
				if (FrameClickCount != 1) {
					JFrameParent jFramePCCharge = new JFramePCCharge(parent,
							graphicsDevice);
					jFramePCCharge.setVisible(true);
					dispose();
				}
			}
		} else {
			UserManagement.getInstance().reLoginScreen();
			dispose();
		}
	}

	/**
	 * Same gate, leading to JFrameTCCGiftCard. On an expired session it opens re-login but does
	 * not dispose this frame.
	 */
	private void jButtonTCCActionPerformed(java.awt.event.ActionEvent evt) {
		if (!UserManagement.getInstance().sessionTimedout()) {
			if (!FlagjButtonSave && FrameClickCount == 0) {
				if (!UserManagement.getInstance().hasDynamicRights(
						UserManagement.getRoleID(),
						Constants.FUNCTION_POS_SettingsTCC,
						"6")) {
					FrameClickCount = 1;
					ConfirmSupervisorAccess csa = new ConfirmSupervisorAccess(this,
							16,
							Integer.parseInt(Constants.FUNCTION_POS_SettingsTCC));
					csa.setVisible(true);
					jButtonFunctionkeys.setEnabled(true);
					setEnabled(false);

				} else {
					if(preventReSubmit()){
						JFrame jFrameTCC = new JFrameTCCGiftCard(parent,
								graphicsDevice);
						jFrameTCC.setVisible(true);
						dispose();
					}
				}
			} else {
				if (FrameClickCount != 1) {
					JFrame jFrameTCC = new JFrameTCCGiftCard(parent,
							graphicsDevice);
					jFrameTCC.setVisible(true);
					dispose();
				}
			}
		} else {
			UserManagement.getInstance().reLoginScreen();
		}
	}

	/**
	 * Same gate, leading to JFrameFunctionKeys and checking the function keys settings right.
	 */
	private void jButtonFunctionkeysActionPerformed(
			java.awt.event.ActionEvent evt) {
		if (!UserManagement.getInstance().sessionTimedout()) {
			if (!FlagjButtonSave && FrameClickCount == 0) {
				if (!UserManagement.getInstance().hasDynamicRights(
						UserManagement.getRoleID(),
						Constants.FUNCTION_POS_SettingsFunctionKeys,
						"6")) {
					FrameClickCount = 1;
					ConfirmSupervisorAccess csa = new ConfirmSupervisorAccess(this,
							16,
							Integer.parseInt(Constants.FUNCTION_POS_SettingsFunctionKeys));
					csa.setVisible(true);
					jButtonFunctionkeys.setEnabled(true);
					setEnabled(false);

				} else {
					if(preventReSubmit()){
						JFrameParent jFrameFunctionKeys = new JFrameFunctionKeys(parent,
								graphicsDevice);
						jFrameFunctionKeys.setVisible(true);
						dispose();
					}
				}
			} else {
				if (FrameClickCount != 1) {
					JFrameParent jFrameFunctionKeys = new JFrameFunctionKeys(parent,
							graphicsDevice);
					jFrameFunctionKeys.setVisible(true);
					dispose();
				}
			}
		} else {
			UserManagement.getInstance().reLoginScreen();
			dispose();
		}
	}

	/**
	 * Same gate, leading to JFrameAutoCoupon. On an expired session it opens re-login but does not
	 * dispose this frame.
	 */
	private void jButtonAutoCouponActionPerformed(java.awt.event.ActionEvent evt) {
		if (!UserManagement.getInstance().sessionTimedout()) {
			if (!FlagjButtonSave && FrameClickCount == 0) {
				if (!UserManagement.getInstance().hasDynamicRights(
						UserManagement.getRoleID(),
						Constants.FUNCTION_POS_SettingsCouponAutoRingUp,
						"6")) {
					FrameClickCount = 1;
					ConfirmSupervisorAccess csa = new ConfirmSupervisorAccess(this,
							16,
							Integer.parseInt(Constants.FUNCTION_POS_SettingsCouponAutoRingUp));
					csa.setVisible(true);
					jButtonAutoCoupon.setEnabled(true);
					setEnabled(false);

				} else {
					if(preventReSubmit()){
						JFrame jFrameAutoCoupon = new JFrameAutoCoupon(parent,
								graphicsDevice);
						jFrameAutoCoupon.setVisible(true);
						dispose();
					}
				}
			} else {
				if (FrameClickCount != 1) {
					JFrame jFrameAutoCoupon = new JFrameAutoCoupon(parent,
							graphicsDevice);
					jFrameAutoCoupon.setVisible(true);
					dispose();
				}
			}
		} else {
			UserManagement.getInstance().reLoginScreen();
		}
	}

	/**
	 * Same gate, leading to JFrameSTSGiftCard. On an expired session it opens re-login but does
	 * not dispose this frame.
	 */
	private void jButtonSTSActionPerformed(java.awt.event.ActionEvent evt) {
		if (!UserManagement.getInstance().sessionTimedout()) {
			if (!FlagjButtonSave && FrameClickCount == 0) {
				if (!UserManagement.getInstance().hasDynamicRights(
						UserManagement.getRoleID(),
						Constants.FUNCTION_POS_SettingsSTS,
						"6")) {
					FrameClickCount = 1;
					ConfirmSupervisorAccess csa = new ConfirmSupervisorAccess(this,
							16,
							Integer.parseInt(Constants.FUNCTION_POS_SettingsSTS));
					csa.setVisible(true);
					jButtonSTS.setEnabled(true);
					setEnabled(false);

				} else {
					if(preventReSubmit()){
						JFrame jFrameSTS = new JFrameSTSGiftCard(parent,
								graphicsDevice);
						jFrameSTS.setVisible(true);
						dispose();
					}
				}
			} else {
				if (FrameClickCount != 1) {
					JFrame jFrameSTS = new JFrameSTSGiftCard(parent,
							graphicsDevice);
					jFrameSTS.setVisible(true);
					dispose();
				}
			}
		} else {
			UserManagement.getInstance().reLoginScreen();
		}
	}

	/**
	 * Clears the boxes on screen only. Nothing is written until Save is pressed, and the static
	 * open flags keep their values.
	 */
	private void jButtonClear1ActionPerformed(java.awt.event.ActionEvent evt) {
		jCheckBoxCash.setSelected(false);
		jCheckBoxCredit.setSelected(false);
		jCheckBoxDebit.setSelected(false);
		jCheckBoxGift.setSelected(false);
		jCheckBoxCheck.setSelected(false);
		jCheckBoxSplit.setSelected(false);
	}

	/**
	 * Finishes the supervisor gate. Setting FrameClickCount back to 0 lets the next click get past
	 * the pending check. With fValue true, that click opens the target screen without the rights
	 * check; with fValue false, the next click goes through the normal rights check again.
	 */
	public void setFlagValuesForAccess(boolean fValue) {
		FrameClickCount = 0;
		FlagjButtonSave = fValue;
	}

	/**
	 * Writes the six checkboxes to storage through a new CashDrawerSetting. Only when the save
	 * reports success are the same values copied into CashDrawerSetting's static flags.
	 */
	private void jButtonSaveActionPerformed(java.awt.event.ActionEvent evt) {
		_logger.info("Saving Cash Drawer settings");
		
		if (!UserManagement.getInstance().sessionTimedout()) {
		  // Slots 0 to 3 are passed as null, and slots 4 to 9 start at "0". For example, with only
		  // Cash and Gift ticked the array becomes {null,null,null,null,"1","0","0","1","0","0"}.
		  String[] valueArr = {null,null,null,null,"0","0","0","0","0","0"};
		  if(jCheckBoxCash.isSelected())
			 valueArr[4] = "1"; 
		  if(jCheckBoxCredit.isSelected())
		    valueArr[5] = "1"; 
		  if(jCheckBoxDebit.isSelected())
			valueArr[6] = "1"; 
		  if(jCheckBoxGift.isSelected())
			valueArr[7] = "1"; 
		  if(jCheckBoxCheck.isSelected())
			valueArr[8] = "1"; 
		  if(jCheckBoxSplit.isSelected()) 
			valueArr[9] = "1"; 
		 
			drawerSettingObj = new CashDrawerSetting();
			
			drawerSettingObj.setData(valueArr);
			
			_logger.debug("Open on cash transaction :: " + jCheckBoxCash.isSelected());
			_logger.debug("Open on credit transaction :: "+ jCheckBoxCredit.isSelected());
			_logger.debug("Open on debit transaction :: "+ jCheckBoxDebit.isSelected());
			_logger.debug("Open on gift transaction :: "+ jCheckBoxGift.isSelected());
			_logger.debug("Open on check transaction :: "+ jCheckBoxCheck.isSelected());
			_logger.debug("Open on split transaction :: "+ jCheckBoxSplit.isSelected());

			// A false status shows the not-saved message and leaves the static flags unchanged.
			boolean status = drawerSettingObj.saveCashDrawerSetting();
			_logger.debug("Data Saved Successfully :: " +status);
			if(status){
				 JOptionPane.showMessageDialog(this, ConstantMessages.POS_DATA_SUCESS_MESSAGE);
				 // The static flags change only after a successful save, so they never hold values
				 // that failed to reach storage.
				 updateOpenCDFlags(valueArr);
			}
			else
			 JOptionPane.showMessageDialog(this, ConstantMessages.POS_DATA_NOT_SAVED_MESSAGE);
		
                        // Reloads from storage after either outcome. Because formLoad only ticks
                        // boxes, the boxes keep the user's choices even when the save failed.
                        formLoad();
			
		} else {
			UserManagement.getInstance().reLoginScreen();
			dispose();
	
		}

	}

	/**
	 * Copies slots 4 to 9 into CashDrawerSetting's static open flags: "1", in any case, gives true
	 * and any other value gives false. It needs a ten-slot array whose slots 4 to 9 are not null,
	 * which the array built by save always satisfies; any other length changes nothing.
	 */
	private void updateOpenCDFlags(String[] pValueArr){
	  if(pValueArr!=null&&pValueArr.length==10){
	  	if(pValueArr[4].equalsIgnoreCase("1"))
	  	  CashDrawerSetting.openCDOnCashTxn = true;
	  	else
	  	  CashDrawerSetting.openCDOnCashTxn = false;
	  	if(pValueArr[5].equalsIgnoreCase("1"))
	  	  CashDrawerSetting.openCDOnCreditTxn = true;
	  	else
	  	  CashDrawerSetting.openCDOnCreditTxn = false;
	  	if(pValueArr[6].equalsIgnoreCase("1"))
	  	  CashDrawerSetting.openCDOnDebitTxn = true;
	  	else
	  	  CashDrawerSetting.openCDOnDebitTxn = false;
	  	if(pValueArr[7].equalsIgnoreCase("1"))
	  	  CashDrawerSetting.openCDOnGiftTxn = true;
	  	else
	  	  CashDrawerSetting.openCDOnGiftTxn = false;	  	
	  	if(pValueArr[8].equalsIgnoreCase("1"))
	  	  CashDrawerSetting.openCDOnCheckTxn = true;
	  	else
	  	  CashDrawerSetting.openCDOnCheckTxn = false;
	  	if(pValueArr[9].equalsIgnoreCase("1"))
	  	  CashDrawerSetting.openCDOnSplitTxn = true;
	  	else
	  	  CashDrawerSetting.openCDOnSplitTxn = false;
	  }
	}
	
	/**
	 * One-shot guard on the inherited submitFlag. The first call sets the flag and returns true;
	 * later calls return false until something clears it, as Back does for the parent's flag and
	 * the Quick Pick supervisor path does for this frame's.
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
	 * Returns to the parent screen. The parent's submitFlag is cleared so its own guarded buttons
	 * work again, and the parent is shown and sized before this frame is disposed.
	 */
	private void jButtonBackActionPerformed(java.awt.event.ActionEvent evt) {
		if (!UserManagement.getInstance().sessionTimedout()) {
			parent.submitFlag = false;
			parent.setVisible(true);
			// Calls setWindowFull on the parent with this frame's graphicsDevice so the parent
			// fills the same screen.
			parent.setWindowFull(graphicsDevice);
			dispose();
		} else {
			UserManagement.getInstance().reLoginScreen();
			dispose();
	
		}
	}

	/**
	 * Same gate, leading to JFrameTransaction and checking the transactions settings right.
	 */
	private void jButtonTranasactionsActionPerformed(
			java.awt.event.ActionEvent evt) {
		if (!UserManagement.getInstance().sessionTimedout()) {
			if (!FlagjButtonSave && FrameClickCount == 0) {
				if (!UserManagement.getInstance().hasDynamicRights(
						UserManagement.getRoleID(),
						Constants.FUNCTION_POS_SettingsTransactions,
						"6")) {
					FrameClickCount = 1;
					ConfirmSupervisorAccess csa = new ConfirmSupervisorAccess(this,
							16,
							Integer.parseInt(Constants.FUNCTION_POS_SettingsTransactions));
					csa.setVisible(true);
					jButtonTranasactions.setEnabled(true);
					setEnabled(false);

				} else {
					if(preventReSubmit()){
						JFrameParent jFrameTransaction = new JFrameTransaction(parent,
								graphicsDevice);
						jFrameTransaction.setVisible(true);
						dispose();
					}
				}
			} else {
				if (FrameClickCount != 1) {
					JFrameParent jFrameTransaction = new JFrameTransaction(parent,
							graphicsDevice);
					jFrameTransaction.setVisible(true);
					dispose();
				}
			}
		} else {
			UserManagement.getInstance().reLoginScreen();
			dispose();

		}
	}

	/**
	 * Same gate, leading to JFrameHotKeys and checking the speed keys settings right.
	 */
	private void jButtonSpeedkeysActionPerformed(
			java.awt.event.ActionEvent evt) {
		if (!UserManagement.getInstance().sessionTimedout()) {
			if (!FlagjButtonSave && FrameClickCount == 0) {
				if (!UserManagement.getInstance().hasDynamicRights(
						UserManagement.getRoleID(),
						Constants.FUNCTION_POS_SettingsSpeedKeys,
						"6")) {
					FrameClickCount = 1;
					ConfirmSupervisorAccess csa = new ConfirmSupervisorAccess(this,
							16,
							Integer.parseInt(Constants.FUNCTION_POS_SettingsSpeedKeys));
					csa.setVisible(true);
					jButtonSpeedkeys.setEnabled(true);
					setEnabled(false);

				} else {
					if(preventReSubmit()){
						JFrameParent jFrameHotKeys = new JFrameHotKeys(parent,
								graphicsDevice);
						jFrameHotKeys.setVisible(true);
						dispose();
					}
				}
			} else {
				JFrameParent jFrameHotKeys = new JFrameHotKeys(parent,
						graphicsDevice);
				jFrameHotKeys.setVisible(true);
				dispose();
			}
		} else {
			UserManagement.getInstance().reLoginScreen();
			dispose();

		}
	}

	/**
	 * Same gate, leading to JFrameReciept and checking the receipt settings right.
	 */
	private void jButtonRecieptActionPerformed(java.awt.event.ActionEvent evt) {
		if (!UserManagement.getInstance().sessionTimedout()) {
			if (!FlagjButtonSave && FrameClickCount == 0) {
				if (!UserManagement.getInstance().hasDynamicRights(
						UserManagement.getRoleID(),
						Constants.FUNCTION_POS_SettingsReciept,
						"6")) {
					FrameClickCount = 1;
					ConfirmSupervisorAccess csa = new ConfirmSupervisorAccess(this,
							16,
							Integer.parseInt(Constants.FUNCTION_POS_SettingsReciept));
					csa.setVisible(true);
					jButtonReciept.setEnabled(true);
					setEnabled(false);

				} else {
					if(preventReSubmit()){
						JFrameParent jFrameReciept = new JFrameReciept(parent,
								graphicsDevice);
						jFrameReciept.setVisible(true);
						dispose();
					}
				}
			} else {
				if (FrameClickCount != 1) {
					JFrameParent jFrameReciept = new JFrameReciept(parent,
							graphicsDevice);
					jFrameReciept.setVisible(true);
					dispose();
				}
			}
		} else {
			UserManagement.getInstance().reLoginScreen();
			dispose();
	
		}
	}

	/**
	 * Same gate, leading to JFrameSettings. The new screen's FlagBackupAacess is set to false
	 * right after it is made visible.
	 */
	private void jButtonBackupActionPerformed(java.awt.event.ActionEvent evt)
	{
		if (!UserManagement.getInstance().sessionTimedout()) {
			if (!FlagjButtonSave && FrameClickCount == 0) {
				if (!UserManagement.getInstance().hasDynamicRights(
						UserManagement.getRoleID(),
						Constants.FUNCTION_POS_SettingsBackup,
						"6")) {
					FrameClickCount = 1;
					ConfirmSupervisorAccess csa = new ConfirmSupervisorAccess(this,
							16,
							Integer.parseInt(Constants.FUNCTION_POS_SettingsBackup));
					csa.setVisible(true);
					jButtonReciept.setEnabled(true);
					setEnabled(false);

				} else {
					if(preventReSubmit()){
						JFrameSettings jFrameBackup = new JFrameSettings(parent,
								graphicsDevice);
						jFrameBackup.setVisible(true);
						jFrameBackup.FlagBackupAacess = false;
						dispose();
					}
				}
			} else {
				if (FrameClickCount != 1) {
					JFrameSettings jFrameBackup = new JFrameSettings(parent,
							graphicsDevice);
					jFrameBackup.setVisible(true);
					jFrameBackup.FlagBackupAacess = false;
					dispose();
				}
			}
		} else {
			UserManagement.getInstance().reLoginScreen();
			dispose();
	
		}
	}

	/**
	 * Acts only when live support is available. This frame first drops always-on-top, then a
	 * SupportTypeSelection is created.
	 */
	private void jButtonjButtonSupportActionPerformed(
			java.awt.event.ActionEvent evt) {

		if(Miscellaneous.isLiveSupportAvailable()){
			setAlwaysOnTop(false);
			SupportTypeSelection  lSupportTypeSelection =new SupportTypeSelection();
			 lSupportTypeSelection.setVisible(false);
		
		}
	}

	/**
	 * Creates jButtonQuickPick every time it runs. Only for roles that hold this dynamic right is
	 * the button configured, wired to the Quick Pick handler and placed on the panel; without the
	 * right it is never shown.
	 */
	public void initQp() {
		jButtonQuickPick = new javax.swing.JButton();
		if (UserManagement.getInstance().hasDynamicRights(
				UserManagement.getRoleID(),
				"1057",
				"6")) {
			ImageIcon QuickPickIcon = new ImageIcon(
					"res/images/settings_qp_but.jpg");
			jButtonQuickPick.setIcon(QuickPickIcon);
			jButtonQuickPick.setFont(new java.awt.Font("Arial", 1, 14));			
			jButtonQuickPick.setBorder(javax.swing.BorderFactory
					.createEmptyBorder(1, 1, 1, 1));
			jButtonQuickPick.setBorderPainted(false);
			jButtonQuickPick.setMaximumSize(new java.awt.Dimension(123, 25));
			jButtonQuickPick.setMinimumSize(new java.awt.Dimension(123, 25));
			jButtonQuickPick.setPreferredSize(new java.awt.Dimension(123, 25));
			jButtonQuickPick.addActionListener(new java.awt.event.ActionListener() {
				public void actionPerformed(java.awt.event.ActionEvent evt) {
					jButtonQuickPickActionPerformed(evt);
				}
			});
			jPanel1.add(jButtonQuickPick);
			jButtonQuickPick.setBounds(875, 82, 116, 55);
		}

	}

	/**
	 * The Quick Pick gate differs from the others. On the supervisor path it also sets
	 * FlagjButtonSave to true and clears submitFlag. Once setFlagValuesForAccess resets
	 * FrameClickCount to 0, the fallback branch opens QuickPickConfig as long as FlagjButtonSave
	 * is still true, and that branch still goes through preventReSubmit.
	 */
	private void jButtonQuickPickActionPerformed(java.awt.event.ActionEvent evt) {
		if (!UserManagement.getInstance().sessionTimedout()) {
			if (!FlagjButtonSave && FrameClickCount == 0) {
				if (!UserManagement.getInstance().hasDynamicRights(
						UserManagement.getRoleID(),
						Constants.FUNCTION_POS_SettingsSpeedKeys,
						"6")) {
					FrameClickCount = 1;
					ConfirmSupervisorAccess csa = new ConfirmSupervisorAccess(this,
							7,
							Integer.parseInt(Constants.FUNCTION_POS_SettingsSpeedKeys));
					csa.setVisible(true);
					jButtonSTS.setEnabled(true);
					setEnabled(false);
					FlagjButtonSave = true;
					// Clearing submitFlag here means the preventReSubmit call on the later,
					// approved click returns true.
					submitFlag = false;
				} else {
					if(preventReSubmit()){
						JFrameParent quickPickConfig = new QuickPickConfig(parent,
								graphicsDevice);
						quickPickConfig.setVisible(true);
						dispose();
					}
				}
			} else {
				if (FrameClickCount != 1) {
					if(preventReSubmit()){
					JFrameParent quickPickConfig = new QuickPickConfig(parent,
							graphicsDevice);
					quickPickConfig.setVisible(true);
					dispose();
					}
				}
			}
		} else {
			UserManagement.getInstance().reLoginScreen();
			dispose();
		
		}
	}
	
	// Variables declaration
	private javax.swing.JButton jButtonAuthorize;
	private javax.swing.JButton jButtonPCCharge;
	private javax.swing.JButton jButtonTCC;
	/**
	 * Hold slots 4 to 9 of the cash drawer data, in the order cash, credit, debit, gift, check,
	 * split.
	 */
	private javax.swing.JCheckBox jCheckBoxCash;
	private javax.swing.JCheckBox jCheckBoxCredit;
	private javax.swing.JCheckBox jCheckBoxDebit;
	private javax.swing.JCheckBox jCheckBoxGift;
	private javax.swing.JCheckBox jCheckBoxCheck;
	private javax.swing.JCheckBox jCheckBoxSplit;
	/**
	 * Stays null until initQp runs.
	 */
	private javax.swing.JButton jButtonQuickPick;
	private javax.swing.JButton jButtonCashCompanySettings;
	private javax.swing.JButton jButtonBackup;
	private javax.swing.JButton jButtonSave;
	private javax.swing.JButton jButtonBack;
	private javax.swing.JButton jButtonClear1;
	private javax.swing.JButton jButtonFunctionkeys;
	private javax.swing.JButton jButtonCashDrawer;
	private javax.swing.JButton jButtonSpeedkeys;
	private javax.swing.JButton jButtonLogo;
	private javax.swing.JButton jButtonReciept;
	private javax.swing.JButton jButtonTranasactions;
	private javax.swing.JButton jButtonAutoCoupon;
	private javax.swing.JButton jButtonSTS;
	private javax.swing.JButton jButtonSupport;
	private javax.swing.JLabel jLabel1;
	private javax.swing.JPanel jPanel1;
	private JLabel jLabelMode;
	private JButton jButtonSendLog;
}
