/*
 * Shows a full-screen settings form for the store name, store hours, tax rate and a grid of user
 * rows, and saves them back. The constructor builds the widgets in initComponents and then fills
 * them from RMSService in loadRMS, which is why the widgets must exist first. Save writes store
 * hours to system/system.properties and sends the store, tax and user rows to RMSService. The
 * other buttons open further settings frames. Each such handler checks the session timeout first,
 * then the role's rights. FrameClickCount, FlagjButtonSave and the inherited submitFlag decide
 * whether to open the target, ask for supervisor confirmation or ignore the click.
 */
package com.obvenia.pos.ui.config;

import com.obvenia.pos.configuration.FunctionKeySetting;
import com.obvenia.pos.configuration.InstallSetup;
import com.obvenia.pos.configuration.PaymentGatewaySelection;
import com.obvenia.pos.configuration.Store;
import com.obvenia.pos.configuration.SupportTypeSelection;
import com.obvenia.pos.configuration.pojo.RetailMadeSimple;
import com.obvenia.pos.databasehandler.HardwareSettingsTableHandler;
import com.obvenia.pos.inventory.Tax;
import com.obvenia.pos.ui.transactions.ConfirmSupervisorAccess;
import com.obvenia.pos.ui.transactions.JFrameKeyboard;
import com.obvenia.pos.ui.transactions.JFrameNumberPad;
import com.obvenia.pos.usermanagement.User;
import com.obvenia.pos.usermanagement.UserManagement;
import com.obvenia.utilities.Constants;
import com.obvenia.utilities.JFrameParent;
import com.obvenia.utilities.Miscellaneous;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GraphicsDevice;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.io.FileOutputStream;
import java.util.ArrayList;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.ScrollPaneConstants;
import javax.swing.WindowConstants;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class JFrameRetailMadeSimple extends JFrameParent
{
	private static final long serialVersionUID = 7403716010372922703L;
	/**
	 * Read once at construction. The two-argument constructor compares it with "AUTH.NET" to pick
	 * the background image.
	 */
	private String ActivePaymentGateway = null;
   
    /**
     * The frame that Back returns to, which is also handed to every settings frame opened from
     * here. Only the two-argument constructor assigns it.
     */
    private JFrameParent parent = null;
    
    /**
     * Popup input frames owned by this frame, created at the end of the two-argument constructor.
     * They are shown only when HardwareSettingsTableHandler.isKeyBoardEnabled is true.
     */
    private JFrameNumberPad jFrameNumberPad = null;
    private JFrameKeyboard jFrameKeyBoard = null;
    
    /**
     * The text that clear() writes into the three store fields.
     */
    private String strClear = "";
    
	private Store storeObj = null;
	
    /*
     * Access criterias
     */
    private boolean FlagjButtonSave = false;
    
    /**
     * Supervisor-prompt state shared by all navigation handlers. 0 means no prompt is pending. A
     * handler sets it to 1 when the role lacks rights and it opens ConfirmSupervisorAccess, and
     * while it is 1 those handlers ignore clicks. setFlagValuesForAccess puts it back to 0.
     */
    private int FrameClickCount = 0;
	
	private static final Logger _logger = LoggerFactory.getLogger(JFrameTransaction.class);
	
	/**
	 * Data loaded by loadRMS, or null if nothing was returned. The save handler reads its user
	 * list to copy existing employee IDs onto the saved rows by position.
	 */
	RetailMadeSimple retailMadeSimple = null;
	
	
    /**
     * Creates new form JFrameRetailMadeSimple
     */
    public JFrameRetailMadeSimple(GraphicsDevice graphicsDevice)
    {
		// Builds and fills the form only. Window size, background, parent and the popup input
		// frames are not set up by this constructor.
		ActivePaymentGateway = PaymentGatewaySelection.getActivePaymentGateway();
        initComponents();
        loadRMS();
    }

    public JFrameRetailMadeSimple(JFrameParent parentObj, GraphicsDevice graphicsDevice)
    {
		// initComponents must run before loadRMS, because loadRMS writes into the text fields, the
		// user panel and the scroll pane that initComponents creates.
		ActivePaymentGateway = PaymentGatewaySelection.getActivePaymentGateway();
        initComponents();
        loadRMS();
        
        // Sizes the frame to the given screen before the content pane is swapped, so the
        // background wrapper is laid out at full size.
        setWindowFull(graphicsDevice);
		
		// The null check comes first, so a missing gateway selection falls through to the default
		// background instead of throwing.
		if(ActivePaymentGateway !=null && ActivePaymentGateway.equals("AUTH.NET"))
		{
			setContentPane(wrapInBackgroundImage(jPanel1, new ImageIcon(Constants.IMAGE_RESOURCE_PATH+"/setting_backup_authrize_back.png")));
		}
		else
		{
			setContentPane(wrapInBackgroundImage(jPanel1, new ImageIcon(Constants.IMAGE_RESOURCE_PATH+"/setting_backup_back.png")));
		}
		// Puts the caret in the store name field when the form opens.
		jTextStoreName.requestFocus(); 
        // parent is assigned after loadRMS; nothing called earlier in the constructor reads it.
        parent = parentObj;
		storeObj = new Store();
        // formLoad has an empty body, so this call changes nothing.
        formLoad();
        // Both popups take this frame as owner. setNumberPadData and setKeyBoardData use them from
        // the first click on the store fields.
        jFrameNumberPad = new JFrameNumberPad(this);
        jFrameKeyBoard = new JFrameKeyboard(this);
    }
   
    
    /**
     * Shows the number pad bound to the given field, placed at this frame's top-left corner. When
     * the hardware setting disables the on-screen keyboard it does nothing, and the user types
     * directly into the field.
     */
    public void setNumberPadData(JTextField field)
    {
       if(HardwareSettingsTableHandler.isKeyBoardEnabled)
       {
		   jFrameNumberPad._setData(field);
		   jFrameNumberPad.setLocation(getBounds().x, getBounds().y);                   
		   jFrameNumberPad.setVisible(true);
		}   
    }

	/** This method is called from within the constructor to
	 * initialize the form.
	 */ 
	private void initComponents() {
		// Creates every widget and places it by absolute bounds, because both the content pane and
		// jPanel1 use a null layout. Button actions are wired here, and every handler checks the
		// session before doing anything else.
		jPanel1 = new javax.swing.JPanel();
		jLabel1 = new javax.swing.JLabel();
		jLabelStoreName = new javax.swing.JLabel();
		jTextStoreName = new javax.swing.JTextField();
		jLabelStoreHours = new javax.swing.JLabel();
		jLabelMode = new javax.swing.JLabel();
		jButtonBackup = new javax.swing.JButton();
		jButtonReciept = new javax.swing.JButton();
		jButtonSpeedkeys = new javax.swing.JButton();
		jButtonFunctionkeys = new javax.swing.JButton();
		jButtonCashDrawer = new javax.swing.JButton();
		jButtonAutoCoupon = new javax.swing.JButton();
		jButtonPCCharge = new javax.swing.JButton();
		jButtonAuthorize = new javax.swing.JButton();
		jButtonSave = new javax.swing.JButton();
		jButtonClear = new javax.swing.JButton();
		jButtonBack = new javax.swing.JButton();
		jButtonLogo = new javax.swing.JButton();
		jButtonSTS = new javax.swing.JButton();
		jButtonTCC = new javax.swing.JButton();
		jButtonSupport = new javax.swing.JButton();
		jTextStoreHours = new javax.swing.JTextField();
		jLabelTaxRate = new javax.swing.JLabel();
		jTextRate = new javax.swing.JTextField();
		jPanelUser = new javax.swing.JPanel();
		jLabelDefauleUser = new javax.swing.JLabel();
		jLabelCashier = new javax.swing.JLabel();
		jLabelAddNewUser = new javax.swing.JLabel();
		jLabelUserName = new javax.swing.JLabel();
		jLabelPassword = new javax.swing.JLabel();
		jLabelEmailAddress = new javax.swing.JLabel();
		jTextDefaultUsername = new javax.swing.JTextField();
		jTextDefaultPassword = new javax.swing.JPasswordField();
		jTextDefaultUserEmail = new javax.swing.JTextField();
		jTextDefaultCashiername = new javax.swing.JTextField();
		jTextDefaultCashierPassword = new javax.swing.JPasswordField();
		jTextDefaultCashierEmail = new javax.swing.JTextField();
		jTextAddNewUsername = new javax.swing.JTextField();
		jTextAddNewUserPassword = new javax.swing.JPasswordField();
		jTextAddNewUserEmail = new javax.swing.JTextField();
		jButtonAddNewUser = new javax.swing.JButton("Add New Cashier");
		jScrollPane = new javax.swing.JScrollPane();
		jButtonCashCompanySettings = new javax.swing.JButton();

		// With a null layout each component needs explicit setBounds; without it, added components
		// would have zero size and not show.
		getContentPane().setLayout(null);

		// The window close control does nothing. The form is left through Back or through one of
		// the settings buttons.
		setDefaultCloseOperation(WindowConstants.DO_NOTHING_ON_CLOSE);
		this.setTitle("[POS] RetailMadeSimple");
		this.setResizable(false);

		jPanel1.setLayout(null);

		// The "Training Mode" label is created and added only when APP_MODE equals "training",
		// ignoring case.
		if ((InstallSetup.APP_MODE != null)
				&& (InstallSetup.APP_MODE.equalsIgnoreCase("training"))) {
			jLabelMode.setFont(new Font("Arial", 0, 16));
			jLabelMode.setForeground(Constants.APP_RUNNING_MODE_TXT_COLOR);
			jLabelMode.setText("Training Mode");
			jPanel1.add(jLabelMode);

			jLabelMode.setBounds(900, 140, 200, 45);
		}

		jPanel1.setBorder(BorderFactory.createBevelBorder(0));
		// The label fonts use style 1, which is Font.BOLD.
		jLabelStoreName.setFont(new java.awt.Font("Arial", 1, 14));
		jLabelStoreName.setText("STORE NAME");
		jPanel1.add(jLabelStoreName);
		jLabelStoreName.setBounds(270, 250, 169, 22);

		jTextStoreName.setFont(new Font("Arial", 1, 18));
		jTextStoreName.setBorder(new RoundedCornerBorder());
		jTextStoreName.addActionListener(new ActionListener() {

			public void actionPerformed(ActionEvent evt) {
				JFrameRetailMadeSimple.this.jTextStoreNameActionPerformed(evt);
			}
		});

		jTextStoreName.addKeyListener(new KeyAdapter() {

			public void keyPressed(KeyEvent evt) {
				JFrameRetailMadeSimple.this.jTextStoreNameKeyPressed(evt);
			}
		});
		jTextStoreName.addMouseListener(new MouseAdapter() {

			public void mouseClicked(MouseEvent evt) {
				JFrameRetailMadeSimple.this.jTextStoreNameMouseClicked(evt);
			}
		});

		jPanel1.add(jTextStoreName);
		jTextStoreName.setBounds(430, 250, 150, 27);

		jLabelStoreHours.setFont(new java.awt.Font("Arial", 1, 14));
		jLabelStoreHours.setText("STORE HOURS");
		jPanel1.add(jLabelStoreHours);
		jLabelStoreHours.setBounds(270, 280, 169, 22);

		jTextStoreHours.setFont(new Font("Arial", 1, 14));
		jTextStoreHours.setBorder(new RoundedCornerBorder());
		jTextStoreHours.addActionListener(new ActionListener() {

			public void actionPerformed(ActionEvent evt) {
				JFrameRetailMadeSimple.this.jTextStoreHoursActionPerformed(evt);
			}
		});
		jTextStoreHours.addKeyListener(new KeyAdapter() {
			public void keyPressed(KeyEvent evt) {
				JFrameRetailMadeSimple.this.jTextStoreHoursPressed(evt);
			}
		});

		jTextStoreHours.addMouseListener(new MouseAdapter() {

			public void mouseClicked(MouseEvent evt) {
				JFrameRetailMadeSimple.this.jTextStoreHoursMouseClicked(evt);
			}
		});

		jPanel1.add(jTextStoreHours);
		jTextStoreHours.setBounds(430, 280, 150, 27);

		jLabelTaxRate.setFont(new java.awt.Font("Arial", 1, 14));
		jLabelTaxRate.setText("TAX RATE");
		jPanel1.add(jLabelTaxRate);
		jLabelTaxRate.setBounds(270, 310, 169, 22);

		jTextRate.setFont(new Font("Arial", 1, 18));
		jTextRate.setBorder(new RoundedCornerBorder());
		jTextRate.addActionListener(new ActionListener() {

			public void actionPerformed(ActionEvent evt) {
			}
		});
		// Key presses in the tax rate field go to the store name key handler, whose body is empty.
		jTextRate.addKeyListener(new KeyAdapter() {
			public void keyPressed(KeyEvent evt) {
				JFrameRetailMadeSimple.this.jTextStoreNameKeyPressed(evt);
			}
		});
		// Clicking the tax rate opens the number pad, whereas the other two store fields open the
		// full keyboard.
		jTextRate.addMouseListener(new MouseAdapter() {

			public void mouseClicked(MouseEvent evt) {
				JFrameRetailMadeSimple.this.jTextStoreTaxRateMouseClicked(evt);
			}
		});

		jPanel1.add(jTextRate);
		jTextRate.setBounds(430, 310, 150, 27);

			// Column headers for the user grid, placed just above where loadRMS puts the scroll
			// pane at y 406.
			jLabelDefauleUser.setText("USER");
			jLabelDefauleUser.setFont(new java.awt.Font("Arial", 1, 14));
			jPanel1.add(jLabelDefauleUser);
			jLabelDefauleUser.setBounds(300, 370, 150, 22);

			jLabelUserName.setFont(new java.awt.Font("Arial", 1, 14));
			jLabelUserName.setText("USERNAME");
			jPanel1.add(jLabelUserName);
			jLabelUserName.setBounds(410, 370, 140, 22);

			jLabelPassword.setFont(new java.awt.Font("Arial", 1, 14));
			jLabelPassword.setText("PASSWORD");
			jPanel1.add(jLabelPassword);
			jLabelPassword.setBounds(540, 370, 140, 22);
			jLabelEmailAddress.setFont(new java.awt.Font("Arial", 1, 14));
			jLabelEmailAddress.setText("EMAIL ADDRESS");
			jPanel1.add(jLabelEmailAddress);
			jLabelEmailAddress.setBounds(640, 370, 140, 22);
			// Replaces the scroll pane created above with one that wraps jPanelUser. loadRMS later
			// gives it bounds and adds it to jPanel1.
			jScrollPane = new JScrollPane(jPanelUser);
		
			jButtonAddNewUser
			.setFont(new java.awt.Font("Arial", Font.BOLD, 14));
			jButtonAddNewUser.setBorder(javax.swing.BorderFactory
					.createEmptyBorder(1, 1, 1, 1));
			

			jButtonAddNewUser.setBorderPainted(false);
			jButtonAddNewUser.addActionListener(new java.awt.event.ActionListener() {
				public void actionPerformed(java.awt.event.ActionEvent evt) {
					jButtonAddNewUserActionPerformed(evt);
				}
			});
			
			jPanel1.add(jButtonAddNewUser);
			// Sits below the user grid, which spans y 406 to 556.
			jButtonAddNewUser.setBounds(690, 580, 150, 30);

		// Each settings button is a borderless icon with no content fill or focus ring, so only
		// the image shows. Its handler sits further down in the class.
		ImageIcon AutoCouponIcon = new ImageIcon(
				"res/images/auto_coupon_but.png");
		jButtonAutoCoupon.setIcon(AutoCouponIcon);
		jButtonAutoCoupon.setFont(new java.awt.Font("Arial", 1, 14));
		jButtonAutoCoupon.setBorder(javax.swing.BorderFactory
				.createEmptyBorder(1, 1, 1, 1));
		jButtonAutoCoupon.setBorderPainted(false);
		jButtonAutoCoupon.setContentAreaFilled(false);
		jButtonAutoCoupon.setFocusPainted(false);
		jButtonAutoCoupon.setMaximumSize(new java.awt.Dimension(123, 25));
		jButtonAutoCoupon.setMinimumSize(new java.awt.Dimension(123, 25));
		jButtonAutoCoupon.addActionListener(new ActionListener() {

			public void actionPerformed(ActionEvent evt) {
				JFrameRetailMadeSimple.this
						.jButtonAutoCouponActionPerformed(evt);
			}
		});

		jPanel1.add(jButtonAutoCoupon);
		jButtonAutoCoupon.setBounds(767, 29, 118, 45);

		ImageIcon BackupIcon = new ImageIcon(
				"res/images/settings_backup_but.png");
		jButtonBackup.setIcon(BackupIcon);
		jButtonBackup.setFont(new java.awt.Font("Arial", 1, 14));
		jButtonBackup.setBorder(javax.swing.BorderFactory.createEmptyBorder(1,
				1, 1, 1));
		jButtonBackup.setBorderPainted(false);
		jButtonBackup.setContentAreaFilled(false);
		jButtonBackup.setFocusPainted(false);
		jButtonBackup.setMaximumSize(new java.awt.Dimension(123, 25));
		jButtonBackup.setMinimumSize(new java.awt.Dimension(123, 25));
		jButtonBackup.addActionListener(new ActionListener() {

			public void actionPerformed(ActionEvent evt) {
				JFrameRetailMadeSimple.this.jButtonBackupActionPerformed(evt);
			}
		});
		jPanel1.add(jButtonBackup);
		jButtonBackup.setBounds(637, 80, 122, 48);

		ImageIcon RecieptIcon = new ImageIcon(
				"res/images/settings_receipt_but.png");
		jButtonReciept.setIcon(RecieptIcon);
		jButtonReciept.setFont(new java.awt.Font("Arial", 1, 14));
		jButtonReciept.setBorder(BorderFactory.createEmptyBorder(1, 1, 1, 1));
		jButtonReciept.setBorderPainted(false);
		jButtonReciept.setContentAreaFilled(false);
		jButtonReciept.setFocusPainted(false);
		jButtonReciept.setMaximumSize(new java.awt.Dimension(123, 25));
		jButtonReciept.setMinimumSize(new java.awt.Dimension(123, 25));
		jButtonReciept.addActionListener(new ActionListener() {

			public void actionPerformed(ActionEvent evt) {
				JFrameRetailMadeSimple.this.jButtonRecieptActionPerformed(evt);
			}
		});

		jPanel1.add(jButtonReciept);
		jButtonReciept.setBounds(509, 80, 122, 48);

		ImageIcon SpeedkeysIcon = new ImageIcon(
				"res/images/settings_speedkey_but.png");
		jButtonSpeedkeys.setIcon(SpeedkeysIcon);
		jButtonSpeedkeys.setFont(new java.awt.Font("Arial", 1, 14));
		jButtonSpeedkeys.setBorder(javax.swing.BorderFactory.createEmptyBorder(
				1, 1, 1, 1));
		jButtonSpeedkeys.setBorderPainted(false);
		jButtonSpeedkeys.setContentAreaFilled(false);
		jButtonSpeedkeys.setFocusPainted(false);
		jButtonSpeedkeys.setMaximumSize(new java.awt.Dimension(123, 25));
		jButtonSpeedkeys.setMinimumSize(new java.awt.Dimension(123, 25));
		jButtonSpeedkeys.addActionListener(new ActionListener() {

			public void actionPerformed(ActionEvent evt) {
				JFrameRetailMadeSimple.this.jButtonSpeedkeysActionPerformed(evt);
			}
		});

		jPanel1.add(jButtonSpeedkeys);
		jButtonSpeedkeys.setBounds(765, 80, 122, 48);

		// FTP log upload button
		jButtonSendLog = new JButton();
		// Icon button with an empty border; no action listener is attached to it in this class.
		ImageIcon sendLogIcon = new ImageIcon("res/images/ftpLog.png");
		jButtonSendLog.setIcon(sendLogIcon);
		jButtonSendLog.setFont(new java.awt.Font("Arial", 1, 14));
		jButtonSendLog
				.setBorder(javax.swing.BorderFactory.createEmptyBorder(1, 1, 1, 1));
		jPanel1.add(jButtonSendLog);
		jButtonSendLog.setBounds(893, 80, 122, 48);

		jButtonSendLog.setVisible(true);
		jButtonSendLog.setContentAreaFilled(false);

		ImageIcon AuthorizeIcon = new ImageIcon(
				"res/images/payment_gateway.png");
		jButtonAuthorize.setIcon(AuthorizeIcon);
		jButtonAuthorize.setFont(new java.awt.Font("Arial", 1, 14));
		jButtonAuthorize.setBorder(javax.swing.BorderFactory
				.createEmptyBorder(1, 1, 1, 1));
		jButtonAuthorize.setBorderPainted(false);
		jButtonAuthorize.setContentAreaFilled(false);
		jButtonAuthorize.setFocusPainted(false);
		jButtonAuthorize.setMaximumSize(new java.awt.Dimension(123, 25));
		jButtonAuthorize.setMinimumSize(new java.awt.Dimension(123, 25));
		jButtonAuthorize.setPreferredSize(new java.awt.Dimension(123, 25));
		jButtonAuthorize.addActionListener(new ActionListener() {

			public void actionPerformed(ActionEvent evt) {
				JFrameRetailMadeSimple.this
						.jButtonAuthorizeActionPerformed(evt);
			}
		});
		jPanel1.add(jButtonAuthorize);
		jButtonAuthorize.setBounds(511, 29, 118, 45);

		ImageIcon FunctionkeysIcon = new ImageIcon(
				"res/images/function_keys_but.png");
		jButtonFunctionkeys.setIcon(FunctionkeysIcon);
		jButtonFunctionkeys.setFont(new java.awt.Font("Arial", 1, 14));
		jButtonFunctionkeys.setBorder(javax.swing.BorderFactory
				.createEmptyBorder(1, 1, 1, 1));
		jButtonFunctionkeys.setBorderPainted(false);
		jButtonFunctionkeys.setMaximumSize(new java.awt.Dimension(123, 25));
		jButtonFunctionkeys.setMinimumSize(new java.awt.Dimension(123, 25));
		jButtonFunctionkeys.setPreferredSize(new java.awt.Dimension(123, 25));
		jButtonFunctionkeys.addActionListener(new ActionListener() {

			public void actionPerformed(ActionEvent evt) {
				JFrameRetailMadeSimple.this
						.jButtonFunctionkeysActionPerformed(evt);
			}
		});

		jButtonFunctionkeys.setBounds(873, 31, 110, 50);

		ImageIcon CashDrawerIcon = new ImageIcon(
				"res/images/cash_drawer_but.png");
		jButtonCashDrawer.setIcon(CashDrawerIcon);
		jButtonCashDrawer.setFont(new java.awt.Font("Arial", 1, 14));
		jButtonCashDrawer.setBorder(javax.swing.BorderFactory
				.createEmptyBorder(1, 1, 1, 1));
		jButtonCashDrawer.setBorderPainted(false);
		jButtonCashDrawer.setFocusPainted(false);
		jButtonCashDrawer.setContentAreaFilled(false);
		jButtonCashDrawer.setMaximumSize(new java.awt.Dimension(123, 25));
		jButtonCashDrawer.setMinimumSize(new java.awt.Dimension(123, 25));
		jButtonCashDrawer.setPreferredSize(new java.awt.Dimension(123, 25));
		jButtonCashDrawer.addActionListener(new ActionListener() {

			public void actionPerformed(ActionEvent evt) {
				JFrameRetailMadeSimple.this
						.jButtonCashDrawerActionPerformed(evt);
			}
		});
		jPanel1.add(jButtonCashDrawer);
		jButtonCashDrawer.setBounds(895, 29, 118, 45);

		ImageIcon STSIcon = new ImageIcon("res/images/sts_but.png");
		jButtonSTS.setIcon(STSIcon);
		jButtonSTS.setFont(new java.awt.Font("Arial", 1, 14));
		jButtonSTS.setBorder(javax.swing.BorderFactory
				.createEmptyBorder(1, 1, 1, 1));
		jButtonSTS.setBorderPainted(false);
		jButtonSTS.setContentAreaFilled(false);
		jButtonSTS.setFocusPainted(false);
		jButtonSTS.setMaximumSize(new java.awt.Dimension(123, 25));
		jButtonSTS.setMinimumSize(new java.awt.Dimension(123, 25));
		jButtonSTS.addActionListener(new ActionListener() {

			public void actionPerformed(ActionEvent evt) {
				JFrameRetailMadeSimple.this.jButtonSTSActionPerformed(evt);
			}
		});
		jPanel1.add(jButtonSTS);
		jButtonSTS.setBounds(639, 29, 118, 45);
		// The company settings button is configured and added only when the current role passes
		// the rights check shown. Its handler reopens this same form.
		UserManagement instance = UserManagement.getInstance();
		if (instance.hasDynamicRights(UserManagement.getRoleID(),
				"1065", "6")) {
			jButtonCashCompanySettings.setBounds(385, 29, 117, 46);

			ImageIcon companySettingsIcon = new ImageIcon(
					"res/images/companySettings.png");
			jButtonCashCompanySettings.setIcon(companySettingsIcon);
			jButtonCashCompanySettings
					.setFont(new java.awt.Font("Arial", 1, 14));
			jButtonCashCompanySettings.setBorder(javax.swing.BorderFactory
					.createEmptyBorder(1, 1, 1, 1));
			jButtonCashCompanySettings.setBorderPainted(false);
			jButtonCashCompanySettings.setContentAreaFilled(false);
			jButtonCashCompanySettings.setFocusPainted(false);
			jButtonCashCompanySettings.setMaximumSize(new java.awt.Dimension(
					123, 25));
			jButtonCashCompanySettings.setMinimumSize(new java.awt.Dimension(
					123, 25));
			jButtonCashCompanySettings.setPreferredSize(new java.awt.Dimension(
					123, 25));
			jButtonCashCompanySettings.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent evt) {
					JFrameRetailMadeSimple.this
							.jButtonRetailMadeEasySettingsActionPerformed(evt);
				}
			});

			
			jPanel1.add(jButtonCashCompanySettings);
		}

		// The bottom row holds Save and Clear at y 687, with Back beside them.
		ImageIcon SaveIcon = new ImageIcon("res/images/settings_save_but.png");
		jButtonSave.setIcon(SaveIcon);
		jButtonSave.setFont(new java.awt.Font("Arial", 1, 14));
		jButtonSave.setBorder(javax.swing.BorderFactory.createEmptyBorder(1, 1,
				1, 1));
		jButtonSave.setBorderPainted(false);
		jButtonSave.setContentAreaFilled(false);
		jButtonSave.setFocusPainted(false);
		jButtonSave.addActionListener(new ActionListener() {

			public void actionPerformed(ActionEvent evt) {
				JFrameRetailMadeSimple.this.jButtonSaveActionPerformed(evt);
			}
		});
		jPanel1.add(jButtonSave);
		jButtonSave.setBounds(800, 687, 101, 53);

		ImageIcon ClearIcon = new ImageIcon("res/images/settings_clear_but.png");
		jButtonClear.setIcon(ClearIcon);
		jButtonClear.setFont(new java.awt.Font("Arial", 1, 14));
		jButtonClear.setBorder(javax.swing.BorderFactory.createEmptyBorder(1,
				1, 1, 1));
		jButtonClear.setBorderPainted(false);
		jButtonClear.setContentAreaFilled(false);
		jButtonClear.setFocusPainted(false);
		jButtonClear.setMaximumSize(new java.awt.Dimension(67, 25));
		jButtonClear.setMinimumSize(new java.awt.Dimension(67, 25));
		jButtonClear.addActionListener(new ActionListener() {

			public void actionPerformed(ActionEvent evt) {
				JFrameRetailMadeSimple.this.jButtonClearActionPerformed(evt);
			}
		});
		jPanel1.add(jButtonClear);
		jButtonClear.setBounds(699, 687, 101, 53);

		ImageIcon BackIcon = new ImageIcon("res/images/back_but.png");
		jButtonBack.setIcon(BackIcon);
		jButtonBack.setFont(new java.awt.Font("Arial", 1, 14));
		jButtonBack.setBorder(javax.swing.BorderFactory.createEmptyBorder(1, 1,
				1, 1));
		jButtonBack.setBorderPainted(false);
		jButtonBack.setContentAreaFilled(false);
		jButtonBack.setFocusPainted(false);
		jButtonBack.setMaximumSize(new java.awt.Dimension(123, 25));
		jButtonBack.setMinimumSize(new java.awt.Dimension(123, 25));
		jButtonBack.setPreferredSize(new java.awt.Dimension(81, 33));
		jButtonBack.addActionListener(new ActionListener() {

			public void actionPerformed(ActionEvent evt) {
				JFrameRetailMadeSimple.this.jButtonBackActionPerformed(evt);
			}
		});
		jPanel1.add(jButtonBack);
		jButtonBack.setBounds(898, 650, 92, 82);

		ImageIcon supportIcon = null;
		// Both branches load the same icon.
		if (Miscellaneous.isLiveSupportAvailable()) {
			supportIcon = new ImageIcon(
					"res/images/Chat_icon_on_white_bg.png");
		} else {
			supportIcon = new ImageIcon(
					"res/images/Chat_icon_on_white_bg.png");
		}
		jButtonSupport.setIcon(supportIcon);
		jButtonSupport.setFont(new java.awt.Font("Arial", 1, 18));
		jButtonSupport.setBorder(javax.swing.BorderFactory.createEmptyBorder(1,
				1, 1, 1));
		jButtonSupport.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				JFrameRetailMadeSimple.this
						.jButtonjButtonSupportActionPerformed(evt);
			}
		});
		jPanel1.add(jButtonSupport);
		jButtonSupport.setBounds(50, 585, 79, 80);

		// The merchant logo is read from a path relative to the working directory.
		ImageIcon logoIcon = new ImageIcon("images/MerchantLogo.jpg");

		if (logoIcon != null) {
			jButtonLogo.setIcon(logoIcon);
		}
		jButtonLogo.setBorderPainted(false);

		jPanel1.add(jButtonLogo);
		jButtonLogo.setBounds(52, 70, 117, 117);

		getContentPane().add(jPanel1);
		// The negative x shifts the whole panel 30 pixels left inside the content pane.
		jPanel1.setBounds(-30, 0, 1024, 768);

		// set the action to all button on panel
		FunctionKeySetting.setActions(jPanel1, this, graphicsDevice);

		// Adds the company logo at the bottom-left when the combined resource path is not blank.
		// Any exception is only logged, so a bad logo does not stop the form from being built.
		try {
			String alternateImageLocation = Constants.IMAGE_RESOURCE_PATH
					+ Constants.COMPANY_LOGO;

			if (alternateImageLocation != null
					&& alternateImageLocation.trim().length() > 0) {
				ImageIcon logoIcon1 = new ImageIcon(alternateImageLocation);

				JButton logoLabel = new JButton();
				logoLabel.setIcon(logoIcon1);
				logoLabel.setBorderPainted(false);
				logoLabel.setVisible(true);
				jPanel1.add(logoLabel);
				
				logoLabel.setBounds(18, 683, 145, 64);
				
				logoLabel.setContentAreaFilled(false);
				
			}
		} catch (Exception ex) {
			Constants.logger.info(ex.getMessage(), ex);
		}

		// pack sizes the frame from its content. In the two-argument constructor setWindowFull has
		// already run by this point.
		pack();
	}

	/**
	 * When the session is alive, the parent's submitFlag is cleared so its own preventReSubmit
	 * guard accepts the next click. The parent is then shown full screen and this frame is
	 * disposed. On timeout the re-login screen is shown and this frame is still disposed.
	 */
	private void jButtonBackActionPerformed(ActionEvent evt) 
    {
        if (!UserManagement.getInstance().sessionTimedout()) 
		{
            parent.submitFlag = false;
            parent.setVisible(true);
            parent.setWindowFull(graphicsDevice);
            dispose();
        } 
        else
		{
            UserManagement.getInstance().reLoginScreen();
            dispose();
        }
	}
        
        /**
         * All navigation handlers follow this shape. When no save flag is set and no prompt is
         * pending, a role with rights opens the target once through preventReSubmit and disposes
         * this frame. A role without rights sets FrameClickCount to 1, opens a
         * ConfirmSupervisorAccess for the function ID parsed as an int, and disables this frame.
         * Once setFlagValuesForAccess has reset the count to 0, the else branch opens the target.
         * Example: a cashier's first click gives count 1; after setFlagValuesForAccess(true) the
         * count is 0 and the flag is true, so the next click opens the gift card frame.
         */
        private void jButtonTCCActionPerformed(ActionEvent evt) {
		if (!UserManagement.getInstance().sessionTimedout()) {
			if ((!FlagjButtonSave) && (FrameClickCount == 0)) {
				UserManagement instance = UserManagement.getInstance();
				if (!instance.hasDynamicRights(UserManagement.getRoleID(),
						Constants.FUNCTION_POS_SettingsTCC, "6")) {
					FrameClickCount = 1;
					ConfirmSupervisorAccess csa = new ConfirmSupervisorAccess(
							this, 9, Integer
									.parseInt(Constants.FUNCTION_POS_SettingsTCC));
					csa.setVisible(true);
					// Leaves the button enabled while the whole frame is disabled. The frame stays
					// disabled until something outside this handler enables it again.
					jButtonTCC.setEnabled(true);
					setEnabled(false);
					// Clearing submitFlag lets the later approved click pass preventReSubmit.
					submitFlag = false;
				} else if (preventReSubmit()) {
					JFrame jFrameTCC = new JFrameTCCGiftCard(parent,
							graphicsDevice);
					jFrameTCC.setVisible(true);
					dispose();
				}
			} else {
				// The else branch is reached when the save flag is set or the count is not 0. It
				// opens the frame only when the count is not 1, so a prompt that is still pending
				// blocks it.
				if ((FrameClickCount != 1) && (preventReSubmit())) {
					JFrame jFrameTCC = new JFrameTCCGiftCard(parent,
							graphicsDevice);
					jFrameTCC.setVisible(true);
					dispose();
				}
			}
		} else {
			// On timeout only the re-login screen is shown; this frame is not disposed here.
			UserManagement.getInstance().reLoginScreen();
		}
	}

        
	/*
	 * Adds a new row of user fields to the user panel
	 */
	
    private void jButtonAddNewUserActionPerformed(ActionEvent evt) {
		// Appends one row of four text fields in the order username, employee name, password,
		// email. That order is the one the save handler reads by index modulo 4. The grid is
		// rebuilt with one extra row: with 8 existing fields, rows = 8/4+1 = 3.
		JTextField inputs[] = new JTextField[4];
		JPasswordField password = new JPasswordField();
		Component[] componentsCol = jPanelUser.getComponents();
		Dimension size = jPanelUser.getSize();

		int rows = (jPanelUser.getComponentCount() / 4) + 1;

		GridLayout gl = new GridLayout(rows, 4, 0, 2);
		jPanelUser.setLayout(gl);
		JTextField usernameField = new JTextField();
		usernameField.setFont(new Font("Arial", 1, 18));
		usernameField.setPreferredSize(new Dimension(120, 25));
		JTextField employeeNameField = new JTextField();
		employeeNameField.setFont(new Font("Arial", 1, 18));
		employeeNameField.setPreferredSize(new Dimension(120, 25));
		// A plain JTextField, so the new password is shown as typed.
		JTextField passwordField = new JTextField();
		passwordField.setFont(new Font("Arial", 1, 18));
		passwordField.setPreferredSize(new Dimension(120, 25));
		JTextField emailField = new JTextField();
		emailField.setFont(new Font("Arial", 1, 18));
		emailField.setPreferredSize(new Dimension(120, 25));

		jPanelUser.add(usernameField);
		jPanelUser.add(employeeNameField);
		jPanelUser.add(passwordField);
		jPanelUser.add(emailField);

		// validate and repaint show the new row, and revalidating the scroll pane updates its
		// scroll range for the taller panel.
		jPanelUser.validate();
		jPanelUser.repaint();
		jScrollPane.revalidate();

	}

	/**
	 * Opens the on-screen keyboard bound to the store hours field, if it is enabled.
	 */
	private void jTextStoreHoursMouseClicked(MouseEvent evt) 
    {
        setKeyBoardData(jTextStoreHours);
	}
        
	private void jTextStoreNameMouseClicked(MouseEvent evt)
    {
       setKeyBoardData(jTextStoreName);
	}
	/**
	 * The store field listeners registered in initComponents call these empty methods, so Enter
	 * and key presses only do the text field's default behaviour.
	 */
	private void jTextStoreHoursPressed(KeyEvent evt) 
    {
        
	}
	private void jTextStoreHoursActionPerformed(ActionEvent evt) 
    {
        
	}
	private void jTextStoreNameKeyPressed(KeyEvent evt) 
    {
        
	}
	private void jTextStoreNameActionPerformed(ActionEvent evt) 
    {
        
	}
        
    private void jTextStoreTaxRateMouseClicked(MouseEvent evt) 
    {
       setNumberPadData(jTextRate);
	}
	
	/**
	 * Public and empty. The two-argument constructor calls it after all widgets are filled.
	 */
	public void formLoad() 
    {
	}
        
    /**
     * One-shot guard against opening a frame twice. The first call sets submitFlag and returns
     * true, and later calls return false until something clears submitFlag. Example: a double
     * click on Receipt gets true and then false, so only one receipt frame opens.
     */
    public boolean preventReSubmit() 
    {
		if (submitFlag) 
        {
			return false;
		}
		submitFlag = true;
        return true;
	}
	
    /**
     * Same flow as the TCC handler, opening the payment gateway frame. On timeout it also disposes
     * this frame.
     */
    private void jButtonAuthorizeActionPerformed(ActionEvent evt)
	{
		if(!UserManagement.getInstance().sessionTimedout())
        {
			if((!FlagjButtonSave)&&(FrameClickCount==0))
			{
				UserManagement instance = UserManagement.getInstance();
				if(!instance.hasDynamicRights(UserManagement.getRoleID(), Constants.FUNCTION_POS_SettingsAuthrizeDotNet, "6")) 
				{
					FrameClickCount=1;
					ConfirmSupervisorAccess csa = new ConfirmSupervisorAccess(this, 9, Integer.parseInt(Constants.FUNCTION_POS_SettingsAuthrizeDotNet));
					csa.setVisible(true);
					jButtonAuthorize.setEnabled(true);
					setEnabled(false);
					submitFlag = false;
					
				}
				else if(preventReSubmit())
				{
					JFramePaymentGateway jFramePaymentGateway = new JFramePaymentGateway(parent, graphicsDevice);
					jFramePaymentGateway.setVisible(true);
					dispose();
				}
			}
			else
			{
				if(FrameClickCount!=1)
				{
					if(preventReSubmit())
					{
					JFramePaymentGateway jFramePaymentGateway = new JFramePaymentGateway(parent, graphicsDevice);
					jFramePaymentGateway.setVisible(true);
					dispose();
					}
				}	
			}
		}
        else
		{
            UserManagement.getInstance().reLoginScreen();
            dispose();
        }
	}
   
   
    /**
     * Same flow as the TCC handler, opening the PCCharge frame with this form's parent.
     */
    private void jButtonPCChargeActionPerformed(ActionEvent evt) 
	{
        if(!UserManagement.getInstance().sessionTimedout())
        {
		
		if((!FlagjButtonSave)&&(FrameClickCount==0))
		{
				UserManagement instance = UserManagement.getInstance();
				if(!instance.hasDynamicRights(UserManagement.getRoleID(), Constants.FUNCTION_POS_SettingsPCCharge, "6")) 
				{
				FrameClickCount=1;
				ConfirmSupervisorAccess csa = new ConfirmSupervisorAccess(this, 9, Integer.parseInt(Constants.FUNCTION_POS_SettingsPCCharge));
				csa.setVisible(true);
				jButtonPCCharge.setEnabled(true);
				setEnabled(false);
				submitFlag = false;
				
				}
				else if(preventReSubmit())
				{
				JFrame jFramePCCharge = new JFramePCCharge(parent, graphicsDevice);
				jFramePCCharge.setVisible(true);
				dispose();
				}
		}
			else
			{
				if(FrameClickCount!=1)
				{
					if(preventReSubmit())
					{
					JFrame jFramePCCharge = new JFramePCCharge(parent, graphicsDevice);
					jFramePCCharge.setVisible(true);
					dispose();
					}
				}	
			}
        }
        else
		{
            UserManagement.getInstance().reLoginScreen();
            dispose();
        }
	}
	

    
    private void jTextHighAmtActionPerformed(ActionEvent evt) 
	{
	}

	private void jTextHighAmtKeyPressed(KeyEvent evt)
	{
	}	
   
	private void jTextLowAmtActionPerformed(ActionEvent evt)
	{	
	}

	private void jTextLowAmtKeyPressed(KeyEvent evt)
	{
	}

	/**
	 * Clears only when the save flag is set or the count is not 0. In the initial state (flag
	 * false, count 0) pressing Clear does nothing.
	 */
	private void jButtonClearActionPerformed(ActionEvent evt)
	{
		if(FlagjButtonSave || FrameClickCount!=0)
		{
			clear();
		}	
		
	}

	/**
	 * Blanks only the store name, hours and tax rate. The user rows in jPanelUser are left as they
	 * are.
	 */
	public void clear()
	{
		jTextStoreHours.setText(strClear);
		jTextRate.setText(strClear);
		jTextStoreName.setText(strClear);
	}
	
	
    /**
     * Resets the prompt count to 0 and sets the save flag, which decides which branch the next
     * navigation click takes. With true, the handlers go straight to the else branch and open
     * their target. With false, they recheck the role's rights.
     */
    public void setFlagValuesForAccess(boolean fValue) 
    {
		FrameClickCount=0;
		FlagjButtonSave = fValue;
	}

	/**
	 * Builds a RetailMadeSimple from the three store fields and the user grid, then hands it to
	 * RMSService.updateRMSInformation. Store hours are also written to system/system.properties
	 * before the user rows are checked, so that write persists even when a row is rejected. On
	 * timeout nothing is saved and the frame goes to re-login.
	 */
	private void jButtonSaveActionPerformed(ActionEvent evt)
	{
		_logger.debug("Saving RMS Settings ");
		if(!UserManagement.getInstance().sessionTimedout())
		{
			RetailMadeSimple retailMadeSimple = new RetailMadeSimple();
			Store store = new Store();
			store.setHeaderLine1(jTextStoreName.getText());
			store.setHeaderLine2(jTextStoreHours.getText());
			
			Tax tax = new Tax();
			// The tax rate is passed on as the raw field text; no numeric check is made here.
			tax.setPercentage1(jTextRate.getText());
			
			retailMadeSimple.setStore(store);
			retailMadeSimple.setTax(tax);
			ArrayList<User> userList = new ArrayList<User>();
			User user = null;
			
			
				Component[] components = jPanelUser.getComponents();
				int counter = 0;
				// Falls back to an empty list when nothing was loaded, so no employee IDs are
				// copied.
				ArrayList<User> existUser = this.retailMadeSimple != null ? this.retailMadeSimple.getUsers() : new ArrayList<User>();
				// store hours are kept in system.properties
				try {

					// The path is relative to the working directory. Every property in
					// posConnectionDetails is rewritten to the file, not only storeHours.
					FileOutputStream fos = new FileOutputStream(
							"system/system.properties");
					Constants.posConnectionDetails.setProperty("storeHours",
							jTextStoreHours.getText());
					Constants.posConnectionDetails.store(fos, null);
					fos.close();
				} catch (Exception ex) {
					// A failed properties write is only printed; the save continues with the user
					// rows.
					ex.printStackTrace();
				}

				// Reads the user panel in groups of four: 0 username, 1 employee name, 2 password,
				// 3 email. A User is added to the list only when its email field (index 3) is
				// reached. The casts rely on loadRMS and the add-row handler adding only
				// JTextField components.
				for (int i = 0; i < components.length; i++) {
					// The username and the employee name are rejected if they contain any of ~ ! @
					// # $ % ^ & * ( ) _ +. The first invalid value shows a dialog and ends the
					// save without calling RMSService.
					if (i % 4 == 0) {
						if (((JTextField) components[i]).getText().matches(
								".*[\\~\\!\\@\\#\\$\\%\\^\\&\\*\\(\\)\\_\\+].*")) {
							JOptionPane.showMessageDialog(this,
									"Invalid User Name");
							return;
						}
						user = new User();
						// The class name match is exact, so a subclass of JTextField would leave
						// the username unset.
						if (components[i].getClass().getName().toString()
								.equals("javax.swing.JTextField")) {
							System.out.println(((JTextField) components[i])
									.getText());
							user.setUsername(((JTextField) components[i])
									.getText());
						}
					} else if (i % 4 == 1) {
						if (((JTextField) components[i]).getText().matches(
								".*[\\~\\!\\@\\#\\$\\%\\^\\&\\*\\(\\)\\_\\+].*")) {
							JOptionPane.showMessageDialog(this,
									"Invalid User Name");
							return;
						}
						user.setEmployeeName(((JTextField) components[i])
								.getText());
					} else if (i % 4 == 2) {
						// Rows from loadRMS start with an empty password field, so their password
						// is saved as whatever is typed there, including blank.
						user.setPassword(((JTextField) components[i]).getText());
					} else if (i % 4 == 3) {
						if ((((JTextField) components[i]).getText().trim()
								.length()) > 0
								&& !((JTextField) components[i]).getText()
								.matches(".+@.+\\.[a-z]+")) {
							JOptionPane.showMessageDialog(this,
									"Invalid email address");
							return;
						}
						user.setEmail(((JTextField) components[i])
								.getText());
						// Carries employee IDs over by position. With 2 loaded users and 3 rows,
						// rows 1 and 2 get the old IDs and row 3 gets none.
						if (counter < existUser.size()) {
							user.setEmployeeID(existUser.get(
									counter).getEmployeeID());
							counter = counter + 1;
						}
						userList.add(user);
					}
				}
			
			retailMadeSimple.setUsers(userList);
			RMSService retailService = new RMSService();
			// The dialog reports only the boolean returned by RMSService.
			boolean result = retailService.updateRMSInformation(retailMadeSimple);
			if(result)
			{
				JOptionPane.showMessageDialog(this,"Data saved Successfully ");
			}
			else
			{
				JOptionPane.showMessageDialog(this,"Data save unsuccessful ");
			}
		}
		else 
		{
		UserManagement.getInstance().reLoginScreen();
		dispose();
		}
	
	}
	
	/**
	 * Same flow as the TCC handler, opening the STS gift card frame. On timeout it shows re-login
	 * without disposing.
	 */
	private void jButtonSTSActionPerformed(ActionEvent evt)
	{
		if (!UserManagement.getInstance().sessionTimedout())
		{
			if((!FlagjButtonSave)&&(FrameClickCount==0))
			{
				UserManagement instance = UserManagement.getInstance();
				if(!instance.hasDynamicRights(UserManagement.getRoleID(), Constants.FUNCTION_POS_SettingsSTS, "6")) 
				{
				FrameClickCount=1;
				ConfirmSupervisorAccess csa = new ConfirmSupervisorAccess(this, 9, Integer.parseInt(Constants.FUNCTION_POS_SettingsSTS));
				csa.setVisible(true);
				jButtonSTS.setEnabled(true);
				setEnabled(false);
				submitFlag = false;
				
				}
				else if(preventReSubmit())
				{
				JFrame jFrameSTS = new JFrameSTSGiftCard(parent,graphicsDevice);
				jFrameSTS.setVisible(true);
				dispose();
				}	
			}
			else
			{
				if(FrameClickCount!=1)
				{
					if(preventReSubmit())
					{
						JFrame jFrameSTS = new JFrameSTSGiftCard(parent,graphicsDevice);
						jFrameSTS.setVisible(true);
					dispose();
					}
				}	
			}
		}
		else
		{
			UserManagement.getInstance().reLoginScreen();
            	}  

	}

	/**
	 * Same flow as the TCC handler, opening JFrameHotKeys.
	 */
	private void jButtonSpeedkeysActionPerformed(ActionEvent evt)
	{	
		if (!UserManagement.getInstance().sessionTimedout())
		{
			if((!FlagjButtonSave)&&(FrameClickCount==0))
			{
				UserManagement instance = UserManagement.getInstance();
				if(!instance.hasDynamicRights(UserManagement.getRoleID(), Constants.FUNCTION_POS_SettingsSpeedKeys, "6")) 
				{
				FrameClickCount=1;
				ConfirmSupervisorAccess csa = new ConfirmSupervisorAccess(this, 9,Integer.parseInt(Constants.FUNCTION_POS_SettingsSpeedKeys));
                                csa.setVisible(true);
				jButtonSpeedkeys.setEnabled(true);
				setEnabled(false);
				submitFlag = false;
				
				}
				else if(preventReSubmit())
				{
				JFrame jFrameHotKeys = new JFrameHotKeys(parent,graphicsDevice);
				jFrameHotKeys.setVisible(true);
				dispose();
				}
			}
			else
			{
				if(FrameClickCount!=1)
				{
					if(preventReSubmit()){
					JFrame jFrameHotKeys = new JFrameHotKeys(parent,graphicsDevice);
					jFrameHotKeys.setVisible(true);
					dispose();
					}
				}	
			}

		}
		else
		{
			UserManagement.getInstance().reLoginScreen();
		}
	}

	/**
	 * Same flow as the TCC handler, opening JFrameFunctionKeys. In the else branch the frame opens
	 * when the count is not 1, with no preventReSubmit call.
	 */
	private void jButtonFunctionkeysActionPerformed(ActionEvent evt)
	{	
		if (!UserManagement.getInstance().sessionTimedout())
		{
			if((!FlagjButtonSave)&&(FrameClickCount==0))
			{
				UserManagement instance = UserManagement.getInstance();
				if(!instance.hasDynamicRights(UserManagement.getRoleID(), Constants.FUNCTION_POS_SettingsFunctionKeys, "6"))
				{
				FrameClickCount=1;
				ConfirmSupervisorAccess csa = new ConfirmSupervisorAccess(this, 9,Integer.parseInt(Constants.FUNCTION_POS_SettingsFunctionKeys));
				csa.setVisible(true);
				jButtonSTS.setEnabled(true);
				setEnabled(false);
				submitFlag = false;
				
				}
				else if(preventReSubmit())
				{

				JFrameParent jFrameFunctionKeys = new JFrameFunctionKeys(parent,graphicsDevice);
				jFrameFunctionKeys.setVisible(true);
				dispose();
				}	
			}
			else
			{
				if(FrameClickCount!=1)
				{
					JFrameParent jFrameFunctionKeys = new JFrameFunctionKeys(parent,graphicsDevice);
					jFrameFunctionKeys.setVisible(true);
					dispose();
				}	
			}
	}
		else
		{
			UserManagement.getInstance().reLoginScreen();
			dispose();
		}
	   
	}

	/**
	 * Same flow as the TCC handler, opening JFrameCashDrawer. On timeout it also disposes.
	 */
	private void jButtonCashDrawerActionPerformed(ActionEvent evt)
	{	
		if (!UserManagement.getInstance().sessionTimedout())
		{
			if((!FlagjButtonSave)&&(FrameClickCount==0))
			{
				UserManagement instance = UserManagement.getInstance();
				if(!instance.hasDynamicRights(UserManagement.getRoleID(), Constants.FUNCTION_POS_SettingsCashDrawer, "6")) 
				{
				FrameClickCount=1;
				ConfirmSupervisorAccess csa = new ConfirmSupervisorAccess(this, 9,Integer.parseInt(Constants.FUNCTION_POS_SettingsCashDrawer));
				csa.setVisible(true);
				jButtonSTS.setEnabled(true);
				setEnabled(false);
				submitFlag = false;
				
				}
				else if(preventReSubmit())
				{
				JFrameParent jFrameCashDrawer = new JFrameCashDrawer(parent,graphicsDevice);
				jFrameCashDrawer.setVisible(true);
				dispose();
				}	
			}
			else
			{
				if(FrameClickCount!=1)
				{
					if(preventReSubmit())
					{
					JFrameParent jFrameCashDrawer = new JFrameCashDrawer(parent,graphicsDevice);
					jFrameCashDrawer.setVisible(true);
					dispose();
					}
				}	
			}
		}
		else
		{
			UserManagement.getInstance().reLoginScreen();
			dispose();
		}
	}
	
	/**
	 * Closes this frame without opening another.
	 */
	private void jButtonTranasactionsActionPerformed(ActionEvent evt)
	{	
		dispose(); 
	 }

    /**
     * Same flow as the TCC handler, opening JFrameReciept. On timeout it shows re-login without
     * disposing.
     */
    private void jButtonRecieptActionPerformed(ActionEvent evt) 
    {
        if(!UserManagement.getInstance().sessionTimedout())
		{
		
			if((!FlagjButtonSave)&&(FrameClickCount==0)) 
			{
				UserManagement instance = UserManagement.getInstance();
				if(!instance.hasDynamicRights(UserManagement.getRoleID(), Constants.FUNCTION_POS_SettingsReciept, "6")) 
				{
				FrameClickCount=1;
                                ConfirmSupervisorAccess csa=new ConfirmSupervisorAccess(this,9,Integer.parseInt(Constants.FUNCTION_POS_SettingsReciept));
				csa.setVisible(true);
				jButtonReciept.setEnabled(true);
				setEnabled(false);
				submitFlag = false;
				}
				else if(preventReSubmit())
				{
				JFrame jFrameReciept = new JFrameReciept(parent,graphicsDevice);
				jFrameReciept.setVisible(true);
				dispose();
				}
			}
		       else
			{
				if((FrameClickCount!=1) && (preventReSubmit()))
				{
					JFrame jFrameReciept = new JFrameReciept(parent,graphicsDevice);
					jFrameReciept.setVisible(true);
					dispose();
				}	
			}

		}
		else 
		{
            UserManagement.getInstance().reLoginScreen();
		}

    }
    /**
     * Same flow as the TCC handler, opening JFrameAutoCoupon.
     */
    private void jButtonAutoCouponActionPerformed(ActionEvent evt) 
    {
         if(!UserManagement.getInstance().sessionTimedout()) 
		 {
			
			if((!FlagjButtonSave)&&(FrameClickCount==0))
			{
				UserManagement instance = UserManagement.getInstance();
				if(!instance.hasDynamicRights(UserManagement.getRoleID(), Constants.FUNCTION_POS_SettingsCouponAutoRingUp, "6")) 
				{
				FrameClickCount=1;
                               
				ConfirmSupervisorAccess csa = new ConfirmSupervisorAccess(this, 9,Integer.parseInt(Constants.FUNCTION_POS_SettingsCouponAutoRingUp));
				csa.setVisible(true);
				jButtonAutoCoupon.setEnabled(true);
				setEnabled(false);
				submitFlag = false;
				}
				else if(preventReSubmit())
				{
				JFrame jFrameAutoCoupon = new JFrameAutoCoupon(parent,graphicsDevice);
				jFrameAutoCoupon.setVisible(true);
				dispose();			
				}
			}
			else
			{
				if(FrameClickCount!=1)
				{
					if(preventReSubmit())
					{
					JFrame jFrameAutoCoupon = new JFrameAutoCoupon(parent,graphicsDevice);
					jFrameAutoCoupon.setVisible(true);
					dispose();
					}
				}	
			}
                 }
         else
         {
             UserManagement.getInstance().reLoginScreen();
         }            
	}
	
    /**
     * Same flow as the TCC handler, opening JFrameSettings and then setting its FlagBackupAacess
     * to false after it is shown.
     */
    private void jButtonBackupActionPerformed(ActionEvent evt) 
	{
        if(!UserManagement.getInstance().sessionTimedout())
        {
		
		if((!FlagjButtonSave)&&(FrameClickCount==0)) 
		{
				UserManagement instance = UserManagement.getInstance();
				if(!instance.hasDynamicRights(UserManagement.getRoleID(), Constants.FUNCTION_POS_SettingsBackup, "6")) 
				{
				FrameClickCount=1;
				ConfirmSupervisorAccess csa = new ConfirmSupervisorAccess(this, 9,Integer.parseInt(Constants.FUNCTION_POS_SettingsBackup));
				csa.setVisible(true);
				jButtonBackup.setEnabled(true);
				setEnabled(false);
				submitFlag = false;
				}
				else if(preventReSubmit())
				{
				JFrameSettings jFrameBackupSettings = new JFrameSettings(parent,graphicsDevice);
				 jFrameBackupSettings.setVisible(true);
                jFrameBackupSettings.FlagBackupAacess = false;
				dispose();
				}
		}
		
			else
			{
				if(FrameClickCount!=1)
				{
					if(preventReSubmit())
					{
					JFrameSettings jFrameBackupSettings = new JFrameSettings(parent,graphicsDevice);
					jFrameBackupSettings.setVisible(true);
					 jFrameBackupSettings.FlagBackupAacess = false;
					dispose();
					}
				}	
			}
	
	}
        else
		{
			UserManagement.getInstance().reLoginScreen();
		}
	}
    /**
     * Acts only when live support is available. It clears always-on-top on this frame and creates
     * a SupportTypeSelection, on which it calls setVisible(false).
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

    /**
     * Like the TCC handler, but the supervisor dialog gets mode 7 and the prompt branch also sets
     * the save flag. The next click then takes the else branch, where the count of 1 blocks it
     * until setFlagValuesForAccess resets it.
     */
    private void jButtonQuickPickActionPerformed(ActionEvent evt)
    {
        if(!UserManagement.getInstance().sessionTimedout())
		{
			if((!FlagjButtonSave)&&(FrameClickCount==0))
			{
				UserManagement instance = UserManagement.getInstance();
				if(!instance.hasDynamicRights(UserManagement.getRoleID(), Constants.FUNCTION_POS_SettingsSpeedKeys, "6"))
				{
					FrameClickCount=1;
					ConfirmSupervisorAccess csa = new ConfirmSupervisorAccess(this, 7,Integer.parseInt(Constants.FUNCTION_POS_SettingsSpeedKeys));
					csa.setVisible(true);
					jButtonSTS.setEnabled(true);
					setEnabled(false);
					FlagjButtonSave = true;
					submitFlag = false;
				}
				else if(preventReSubmit())
				{
					JFrameParent quickPickConfig = new QuickPickConfig(parent,graphicsDevice);
					quickPickConfig.setVisible(true);
					dispose();
				}
			}
			else
			{
				if(FrameClickCount!=1)
				{
					if(preventReSubmit())
					{
						JFrameParent quickPickConfig = new QuickPickConfig(parent,graphicsDevice);
						quickPickConfig.setVisible(true);
						dispose();
					}
				}
			}
		}
		else
		{
			UserManagement.getInstance().reLoginScreen();
			dispose();
		}
	}
    /**
     * Fills the form from RMSService. The store name and tax rate come from the returned data,
     * while store hours come from posConnectionDetails. When the service returns null, every field
     * stays empty and the scroll pane is never added. Any exception, such as calling a getter on a
     * missing store or tax object, is logged, and fields already filled keep their values.
     */
    private void loadRMS() 
	{
		RMSService retailService = new RMSService();
		retailMadeSimple = retailService.getRMSInformation();
		if(retailMadeSimple != null)
		{
			try
			{
				String storeHours="storeHours";
				Constants.posConnectionDetails.getProperty(storeHours);
				jTextStoreName.setText(retailMadeSimple.getStore().getHeaderLine1());
				jTextStoreHours.setText(Constants.posConnectionDetails.getProperty(storeHours));
				jTextRate.setText(retailMadeSimple.getTax().getPercentage1());

				ArrayList<User> userList = retailMadeSimple.getUsers();
				// Four columns per user. For an empty list rows is 0, which GridLayout treats as
				// "as many rows as needed".
				GridLayout gl = new GridLayout(userList.size(), 4, 0, 5);
				jPanelUser.setLayout(gl);
				if (userList != null) {
					for (User user : userList) {
						JTextField inputs[]=new JTextField[3];
						
						inputs[0] = new JTextField(user.getUsername());
						inputs[0].setFont(new Font("Arial", 1, 18));
						inputs[0].setPreferredSize(new Dimension(120, 18));
						inputs[1] = new JTextField(user.getEmployeeName());
						inputs[1].setFont(new Font("Arial", 1, 18));
						inputs[1].setPreferredSize(new Dimension(120, 18));
						// The password column starts empty; the stored password is not put in the
						// form.
						JTextField password = new JTextField();
						password.setPreferredSize(new Dimension(120, 18));
						password.setFont(new Font("Arial", 1, 18));

						inputs[2] = new JTextField(user.getEmail());
						inputs[2].setPreferredSize(new Dimension(120, 18));
						inputs[2].setFont(new Font("Arial", 1, 18));
						// Added in the same username, employee name, password, email order that
						// the save handler expects.
						jPanelUser.add(inputs[0]);
						jPanelUser.add(inputs[1]);
						jPanelUser.add(password);
						jPanelUser.add(inputs[2]);
						jPanelUser.revalidate();
						jPanelUser.repaint();
					}
					System.out.println(jScrollPane.getBounds());

					// Placed under the column headers at y 370. The scroll bars appear only when
					// the rows outgrow 480 by 150 pixels.
					jScrollPane.setBounds(280, 406, 480, 150);
					jScrollPane
							.setHorizontalScrollBarPolicy(ScrollPaneConstants.HORIZONTAL_SCROLLBAR_AS_NEEDED);
					jScrollPane
							.setVerticalScrollBarPolicy(ScrollPaneConstants.VERTICAL_SCROLLBAR_AS_NEEDED);
					jScrollPane.setBackground(Color.red);
					jScrollPane.setPreferredSize(new Dimension(480, 150));
					jPanel1.add(jScrollPane);
					jScrollPane.setBackground(Color.red);
				}
			}
			catch(Exception ex)
			{
				_logger.error(ex.getMessage(),ex);
			}
		}

	}
	
	/**
	 * Opens a new instance of this form with the same parent and disposes this one, which reloads
	 * the data from RMSService.
	 */
	private void jButtonRetailMadeEasySettingsActionPerformed(ActionEvent evt)
	{	
		_logger.debug("Button Tranasactions ActionPerformed");
		if (!UserManagement.getInstance().sessionTimedout())
		{
			JFrame jFrameRetailMadeEasy = new JFrameRetailMadeSimple(parent,graphicsDevice);
			jFrameRetailMadeEasy.setVisible(true);
			dispose();
		}
		else
		{
			UserManagement.getInstance().reLoginScreen();
			dispose();
		}
	}
	
	/**
	 * Same as setNumberPadData but with the full keyboard. It is package-private and used by the
	 * store name and store hours click handlers.
	 */
	void setKeyBoardData(JTextField field)
	{
	   if(HardwareSettingsTableHandler.isKeyBoardEnabled)
	   {
			jFrameKeyBoard._setData(field);
			jFrameKeyBoard.setLocation(getBounds().x, getBounds().y);
			jFrameKeyBoard.setVisible(true);
		}
		
	}
	
	
	private javax.swing.JLabel jLabel1;
	private javax.swing.JLabel jLabelStoreName;
	private javax.swing.JLabel jLabelStoreHours;
	private javax.swing.JLabel jLabelTaxRate;
	private javax.swing.JLabel jLabelDefauleUser;
	private javax.swing.JLabel jLabelCashier;
	private javax.swing.JLabel jLabelAddNewUser;
	private javax.swing.JLabel jLabelUserName;
	private javax.swing.JLabel jLabelMode;
	private javax.swing.JLabel jLabelPassword;
	private javax.swing.JLabel jLabelEmailAddress;
	private javax.swing.JPanel jPanel1;
	private javax.swing.JTextField jTextStoreName;
	private javax.swing.JTextField jTextStoreHours;
	private javax.swing.JTextField jTextRate;
	private javax.swing.JTextField jTextDefaultUsername;
	private javax.swing.JPasswordField jTextDefaultPassword;
	private javax.swing.JTextField jTextDefaultUserEmail;
	private javax.swing.JTextField jTextDefaultCashiername;
	private javax.swing.JPasswordField jTextDefaultCashierPassword;
	private javax.swing.JTextField jTextDefaultCashierEmail;
	private javax.swing.JTextField jTextAddNewUsername;
	private javax.swing.JPasswordField jTextAddNewUserPassword;
	private javax.swing.JTextField jTextAddNewUserEmail;
	/**
	 * Holds the user rows as consecutive groups of four text fields. Both the save handler and the
	 * add-row handler rely on that grouping.
	 */
	private javax.swing.JPanel jPanelUser;
	private javax.swing.JButton jButtonSave;
	private javax.swing.JButton jButtonClear;
	private javax.swing.JButton jButtonBack;
	private javax.swing.JButton jButtonLogo;
	private javax.swing.JButton jButtonSendLog;
	private javax.swing.JButton jButtonPCCharge;
	private javax.swing.JButton jButtonReciept;
	private javax.swing.JButton jButtonBackup;
	private javax.swing.JButton jButtonTCC;
	private javax.swing.JButton jButtonAuthorize;
	private javax.swing.JButton jButtonSpeedkeys;
	private javax.swing.JButton jButtonSTS;
	private javax.swing.JButton jButtonAutoCoupon;
	private javax.swing.JButton jButtonFunctionkeys;
	private javax.swing.JButton jButtonCashDrawer;
	private javax.swing.JButton jButtonAddNewUser;
	private javax.swing.JButton jButtonSupport;
	private javax.swing.JButton jButtonCashCompanySettings;
	/**
	 * Wraps jPanelUser. It is shown only after loadRMS adds it to jPanel1.
	 */
	private javax.swing.JScrollPane jScrollPane;

}
