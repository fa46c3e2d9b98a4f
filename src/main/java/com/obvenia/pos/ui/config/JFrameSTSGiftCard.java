/*
 * Builds a full-screen settings screen where the user picks a gift card processor and edits that
 * processor's settings. The current choice is held in selectedCard and drives the rest.
 * giftcardSelectionComboChanged shows one of two field groups, formLoad fills the visible group
 * from stssetting or tccsetting, and jButtonSaveActionPerformed validates the group, persists it
 * and, on success, writes the choice as card.gateway into the shared
 * Constants.posConnectionDetails and system/system.properties. Most other buttons open a different
 * settings screen after a session-timeout check and a role-rights check, asking for supervisor
 * access through ConfirmSupervisorAccess when the right is missing. FrameClickCount,
 * FlagjButtonSave and the inherited submitFlag decide whether a click navigates, prompts or does
 * nothing.
 */
package com.obvenia.pos.ui.config;

import com.obvenia.pos.configuration.InstallSetup;
import com.obvenia.pos.configuration.PaymentGatewaySelection;
import com.obvenia.pos.configuration.STSSetting;
import com.obvenia.pos.configuration.SupportTypeSelection;
import com.obvenia.pos.configuration.TCCSetting;
import com.obvenia.pos.databasehandler.HardwareSettingsTableHandler;
import com.obvenia.pos.ui.transactions.ConfirmSupervisorAccess;
import com.obvenia.pos.ui.transactions.JFrameKeyboard;
import com.obvenia.pos.usermanagement.UserManagement;
import com.obvenia.utilities.Constants;
import com.obvenia.utilities.JFrameParent;
import com.obvenia.utilities.Miscellaneous;

import java.awt.Font;
import java.awt.GraphicsDevice;
import java.awt.ItemSelectable;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Properties;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.JTextField;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class JFrameSTSGiftCard extends JFrameParent{

	private static final long serialVersionUID = 7403716010372922700L;
	/**
	 * Set only by the two-argument constructor; Back shows it again, and every navigation handler
	 * passes it on so the next screen gets the same parent.
	 */
	private JFrameParent parent = null;
	/**
	 * On-screen keyboard created at the end of the two-argument constructor; setKeyBoardData hands
	 * it the text field that was clicked.
	 */
	private JFrameKeyboard jFrameKeyboard = null;
	/**
	 * Empty text written into the merchant group's fields by Clear.
	 */
	private String strClear="";
	/**
	 * Used both to read saved values (getSTSSettings returns a loaded object) and as the object
	 * that Save fills from the form and persists.
	 */
	private STSSetting stssetting = null;
	/**
	 * Same dual role as stssetting for the client/location field group: read through
	 * getTCCSettings, filled and persisted through Save.
	 */
	private TCCSetting    tccsetting = null;
	/**
	 * Assigned in initComponents; supplies the merchant and register ids copied into a setting
	 * object just before it is saved.
	 */
	private UserManagement userMgt = null;
	/**
	 * Set through setFlagValuesForAccess; while true, the guarded navigation handlers skip the
	 * role-rights check and open their target directly, provided FrameClickCount is not 1.
	 */
	private boolean FlagjButtonSave = false;
    /**
     * 0 when idle and 1 while a supervisor prompt opened by this screen is pending; at 1 every
     * guarded navigation handler ignores clicks until setFlagValuesForAccess sets it back to 0.
     */
    private int FrameClickCount = 0;
	/**
	 * Read from PaymentGatewaySelection before the layout is built; the two-argument constructor
	 * uses it only to choose the background image.
	 */
	private String ActivePaymentGateway=null;
	public static final Logger _logger  = LoggerFactory.getLogger( JFrameSTSGiftCard.class);
	/**
	 * Four fixed entries with the placeholder at index 0; the other methods compare selectedCard
	 * with giftcards[n] by index, so the order of entries must not change.
	 */
	private String[] giftcards;
	Properties prop = new Properties();
	FileOutputStream fos = null;
	/**
	 * Text of the current processor choice. initComponents seeds it from card.gateway, the combo
	 * listener replaces it on each selection, and formLoad and the save handler read it to decide
	 * which field group applies.
	 */
	String selectedCard = null;	
	
	/** Creates new form JFrameSTSGiftCard */
    public JFrameSTSGiftCard(GraphicsDevice graphicsDevice) {
		// Single-argument form: builds the same layout and selects the saved processor through
		// initComponents, but leaves parent and jFrameKeyboard unset and keeps the content pane
		// initComponents created instead of a background-wrapped one.
		ActivePaymentGateway = PaymentGatewaySelection.getActivePaymentGateway();
		//gift card names to be populated in the Select Gift Card combo box
		giftcards = new String[4];
        giftcards[0] = "Select";
        giftcards[1] = "STS Gift Card";
        giftcards[2] = "ZIVO Gift Card";
        giftcards[3] = "Other Gift Cards";
		// The setting objects must exist before initComponents, because it ends by calling
		// giftcardSelectionComboChanged, which calls formLoad for indexes 1 and 3, and formLoad
		// reads these objects.
		stssetting = new STSSetting();
		tccsetting = new TCCSetting();
		// Must run after giftcards is filled, since the combo box is built from that array inside
		// initComponents.
		initComponents();
		setWindowFull(graphicsDevice);
		jTextMerchantName.requestFocus();
		jTextFieldClientId.requestFocus();
    }

    /**
     * Main form: runs the same setup as the other constructor, then wraps jPanel1 in a background
     * image, records the parent, reloads the visible fields and creates the on-screen keyboard.
     */
    public JFrameSTSGiftCard(JFrameParent parentObj, GraphicsDevice graphicsDevice){
    	
    	// Read before initComponents so the background choice below can use it; a null gateway
    	// falls through to the default image.
    	ActivePaymentGateway = PaymentGatewaySelection.getActivePaymentGateway();
    	//gift card names to be populated in the Select Gift Card combo box
		giftcards = new String[4];
        giftcards[0] = "Select";
        giftcards[1] = "STS Gift Card";
        giftcards[2] = "ZIVO Gift Card";
        giftcards[3] = "Other Gift Cards";
		// Created before initComponents for the same reason as in the other constructor: the final
		// combo selection inside initComponents triggers formLoad, which reads both objects.
		stssetting = new STSSetting();
		tccsetting = new TCCSetting();
        initComponents();
        setWindowFull(graphicsDevice);
        // Only an exact, case-sensitive match selects the alternate background; null or any other
        // value uses the default image.
        if(ActivePaymentGateway!= null && ActivePaymentGateway.equals("AUTH.NET")){
        // Replaces the content pane that initComponents added jPanel1 to, so jPanel1 is shown
        // inside the image-wrapping container returned by wrapInBackgroundImage.
        setContentPane(wrapInBackgroundImage(jPanel1, new javax.swing.ImageIcon(Constants.IMAGE_RESOURCE_PATH + "/setting_backup_authrize_back.png")));    
        }else{
        setContentPane(wrapInBackgroundImage(jPanel1, new javax.swing.ImageIcon(Constants.IMAGE_RESOURCE_PATH + "/setting_backup_back.png")));    
        }
        jTextMerchantName.requestFocus();
        // Assigned only after initComponents, so nothing triggered during layout building can use
        // parent.
        parent = parentObj;
        // Reloads the fields for the processor already selected; for the placeholder or an empty
        // choice this hides every field, and for index 2 it changes nothing.
        formLoad();
        // Created last; until this point setKeyBoardData has no keyboard to hand a field to.
        jFrameKeyboard = new JFrameKeyboard(this);
    }
    

    /**
     * Creates the controls, places them with absolute bounds on a null-layout 1024x768 panel,
     * wires their listeners, and finally selects the processor last saved under card.gateway,
     * which sets which field group is visible.
     */
    private void initComponents() {               

    	jPanel1 = new javax.swing.JPanel();
        jLabelMerchantName = new javax.swing.JLabel();
        jLabelGiftCardSelection  = new javax.swing.JLabel();
        jTextMerchantName = new javax.swing.JTextField();
        jLabelTerminalKey = new javax.swing.JLabel();
        jTextTerminalKey = new javax.swing.JTextField();
        jLabelIP3 = new javax.swing.JLabel();
        jLabelMode = new javax.swing.JLabel();
        jCheckHandKey = new javax.swing.JCheckBox();
        jCheckPreventVerify = new javax.swing.JCheckBox();
        jCheckTestMode = new javax.swing.JCheckBox();
        jButtonSave = new javax.swing.JButton();
        jButtonClear = new javax.swing.JButton();
        jButtonBackup = new javax.swing.JButton();
        jButtonReciept = new javax.swing.JButton();
        jButtonTranasactions = new javax.swing.JButton();
        jButtonSpeedkeys = new javax.swing.JButton();
        jButtonBack = new javax.swing.JButton();
        jButtonLogo = new javax.swing.JButton();
        jButtonFunctionkeys = new javax.swing.JButton();
        jButtonAutoCoupon = new javax.swing.JButton();
        jButtonCashDrawer = new javax.swing.JButton();
        jButtonTCC = new javax.swing.JButton();
        jButtonSupport = new javax.swing.JButton();
        jButtonPCCharge = new javax.swing.JButton();
        jButtonAuthorize = new javax.swing.JButton();
        jButtonSTS = new javax.swing.JButton();
        jLabelClientId = new javax.swing.JLabel();
        jLabelClientCode = new javax.swing.JLabel();
        jLabelLocationId = new javax.swing.JLabel();
        jLabelRevenueCenterId = new javax.swing.JLabel();
        jLabelTerminalId = new javax.swing.JLabel();
        jLabelServerId = new javax.swing.JLabel();
        jTextFieldClientId  = new javax.swing.JTextField();
        jTextFieldClientCode = new javax.swing.JTextField();
        jTextFieldLocationId  = new javax.swing.JTextField();
        jTextFieldRevenueCenterId  = new javax.swing.JTextField();
        jTextFieldTerminalId  = new javax.swing.JTextField();
        jTextFieldServerId = new javax.swing.JTextField();
        jCheckManualEntry = new javax.swing.JCheckBox();
        jCheckTCCPreventVerification = new javax.swing.JCheckBox();
        jCheckTCCTestMode = new javax.swing.JCheckBox();
        // Stored in the field so the save handler can read the merchant and register ids later.
        userMgt = UserManagement.getInstance();
        // Null layouts on the content pane and on jPanel1 mean each setBounds call below fixes a
        // control's exact pixel position; nothing is laid out automatically.
        getContentPane().setLayout(null);
		// Items are the giftcards strings, so selectedString can cast the selected item to String.
		giftcardSelectionCombo = new JComboBox(giftcards);
        
        // Closing the window does nothing; the user leaves through Back or a navigation button,
        // which also dispose this frame.
        setDefaultCloseOperation(javax.swing.WindowConstants.DO_NOTHING_ON_CLOSE);
        setTitle("[POS] STS Gift Card");
        setResizable(false);
        jPanel1.setLayout(null);

        // The training-mode label is added only when APP_MODE is non-null and equals "training"
        // ignoring case; otherwise jLabelMode is never placed on the panel.
        if (InstallSetup.APP_MODE!=null && InstallSetup.APP_MODE.equalsIgnoreCase("training")){
            jLabelMode.setFont(new java.awt.Font("Arial", Font.PLAIN, 16)); // NOI18N
            jLabelMode.setForeground(Constants.APP_RUNNING_MODE_TXT_COLOR);
            jLabelMode.setText("Training Mode");
            jPanel1.add(jLabelMode);
            jLabelMode.setBounds(900, 140, 200, 45); // x, y, width, height // NOI18N
        }
      
        jPanel1.setBorder(javax.swing.BorderFactory.createBevelBorder(javax.swing.border.BevelBorder.RAISED));

        jLabelIP3.setFont(new java.awt.Font("Arial", 1, 17)); // NOI18N
        jLabelIP3.setText("Gift Card Processor");
        jPanel1.add(jLabelIP3);
        jLabelIP3.setBounds(400, 230, 247, 22);

        jLabelGiftCardSelection.setFont(new java.awt.Font("Arial", 1, 14)); // NOI18N
        jLabelGiftCardSelection.setText("SELECT GIFT CARD ");
        jPanel1.add(jLabelGiftCardSelection);
        jLabelGiftCardSelection.setBounds(220, 275, 198, 20);
        
        giftcardSelectionCombo.setFont(new java.awt.Font("Arial", 1, 14)); // NOI18N
		// Runs before the action listener is attached further down, so this selection triggers no
		// handler.
		giftcardSelectionCombo.setSelectedIndex(0);
        
        jLabelMerchantName.setFont(new java.awt.Font("Arial", 1, 14)); // NOI18N
        jLabelMerchantName.setText("MERCHANT NAME/NUMBER ");
        jPanel1.add(jLabelMerchantName);
        jLabelMerchantName.setBounds(220, 305,230 , 20);

        jTextMerchantName.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jTextMerchantNameActionPerformed(evt);
            }
        });
		    jTextMerchantName.addKeyListener(new java.awt.event.KeyAdapter() {
            public void keyPressed(java.awt.event.KeyEvent evt) {
                jTextMerchantNameKeyPressed(evt);
            }
        });
        // Clicking the field opens the on-screen keyboard through setKeyBoardData when the
        // hardware setting allows it.
        jTextMerchantName.addMouseListener(new java.awt.event.MouseAdapter() {

            public void mouseClicked(java.awt.event.MouseEvent evt) {
                jTextMerchantNameMouseClicked(evt);
            }

        });
		giftcardSelectionCombo.setBounds(440, 275, 130, 20);
        jPanel1.add(giftcardSelectionCombo);
		// Every selection change, including the programmatic setSelectedIndex at the end of this
		// method, is routed to giftcardSelectionComboChanged, which updates visibility and reloads
		// values.
		giftcardSelectionCombo.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent event){
				giftcardSelectionComboChanged(event);
			}
        }); 
        jTextMerchantName.setFont(new java.awt.Font("Arial", 1, 14)); // NOI18N
        jPanel1.add(jTextMerchantName);
        // Shares its bounds with jTextFieldClientId; the two groups overlap on screen and only the
        // visibility switching in giftcardSelectionComboChanged keeps one of them hidden.
        jTextMerchantName.setBounds(440, 305, 250, 20);
        jTextMerchantName.setBorder(new RoundedCornerBorder());

        jLabelTerminalKey.setFont(new java.awt.Font("Arial", 1, 14)); // NOI18N
        jLabelTerminalKey.setText("TERMINAL ID");
        jPanel1.add(jLabelTerminalKey);
        jLabelTerminalKey.setBounds(220, 335, 198, 20);

        jTextTerminalKey.setFont(new java.awt.Font("Arial", 1, 14)); // NOI18N
        jTextTerminalKey.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jTextTerminalKeyActionPerformed(evt);
            }
        });

  		jTextTerminalKey.addKeyListener(new java.awt.event.KeyAdapter() {
            public void keyPressed(java.awt.event.KeyEvent evt) {
                jTextTerminalKey(evt);
            }
        });
        jTextTerminalKey.addMouseListener(new java.awt.event.MouseAdapter() {

            public void mouseClicked(java.awt.event.MouseEvent evt) {
                jTextTerminalKeyMouseClicked(evt);
            }

        });
        jPanel1.add(jTextTerminalKey);
        jTextTerminalKey.setBounds(440, 335, 250, 20);
        jTextTerminalKey.setBorder(new RoundedCornerBorder());

        jCheckHandKey.setFont(new java.awt.Font("Arial", 1, 14)); // NOI18N
        jCheckHandKey.setText(" MANUAL ENTRY FOR CARD DETAILS ");
        jCheckHandKey.setBorder(javax.swing.BorderFactory.createEmptyBorder(0, 0, 0, 0));
        jCheckHandKey.setMargin(new java.awt.Insets(0,0,0,0));
        jPanel1.add(jCheckHandKey);
        jCheckHandKey.setBounds(440, 380, 430, 20);
        jCheckHandKey.setContentAreaFilled(false);

        jCheckPreventVerify.setFont(new java.awt.Font("Arial", 1, 14)); // NOI18N
        jCheckPreventVerify.setText(" PREVENT VERIFICATION ");
        jCheckPreventVerify.setBorder(javax.swing.BorderFactory.createEmptyBorder(0, 0, 0, 0));
        jCheckPreventVerify.setMargin(new java.awt.Insets(0,0,0,0));
        jPanel1.add(jCheckPreventVerify);
        jCheckPreventVerify.setBounds(440, 430, 370, 20);
        jCheckPreventVerify.setContentAreaFilled(false);

        jCheckTestMode.setFont(new java.awt.Font("Arial", 1, 14)); // NOI18N
        jCheckTestMode.setText(" TEST MODE ");
        jCheckTestMode.setBorder(javax.swing.BorderFactory.createEmptyBorder(0, 0, 0, 0));
        jCheckTestMode.setMargin(new java.awt.Insets(0,0,0,0));
        jPanel1.add(jCheckTestMode);
        jCheckTestMode.setBounds(440, 480, 370, 20);
        jCheckTestMode.setContentAreaFilled(false);

        // Icon paths here are relative, so they resolve against the process working directory;
        // ImageIcon does not throw for a missing file, it just yields an icon with no image.
        ImageIcon BackupIcon = new ImageIcon("res/images/settings_backup_but.png");
        jButtonBackup.setIcon(BackupIcon);
        jButtonBackup.setFont(new java.awt.Font("Arial", 1, 14)); // NOI18N
        jButtonBackup.setBorder(javax.swing.BorderFactory.createEmptyBorder(1, 1, 1, 1));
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
        
        jButtonSendLog = new javax.swing.JButton();
        ImageIcon sendLogIcon = new ImageIcon("res/images/ftpLog.png");
        jButtonSendLog.setIcon(sendLogIcon);
        jButtonSendLog.setFont(new java.awt.Font("Arial", 1, 14)); // NOI18N
        jButtonSendLog.setBorder(javax.swing.BorderFactory.createEmptyBorder(1, 1, 1, 1));
        jPanel1.add(jButtonSendLog);
        jButtonSendLog.setBounds(893, 80, 122, 48);
        jButtonSendLog.setVisible(true);
        jButtonSendLog.setContentAreaFilled(false);
        
        // The company settings button is created and placed only when the current role passes this
        // rights check; otherwise jButtonCashCompanySettings stays null.
        if(UserManagement.getInstance().hasDynamicRights(UserManagement.getRoleID(),"1065","6")){
        jButtonCashCompanySettings = new javax.swing.JButton();
        ImageIcon companySettingsIcon = new ImageIcon("res/images/companySettings.png");
        jButtonCashCompanySettings.setIcon(companySettingsIcon);
        jButtonCashCompanySettings.setFont(new java.awt.Font("Arial", 1, 14)); // NOI18N
        jButtonCashCompanySettings.setBorder(javax.swing.BorderFactory.createEmptyBorder(1, 1, 1, 1));
        jButtonCashCompanySettings.setBorderPainted(false);
        jButtonCashCompanySettings.setMaximumSize(new java.awt.Dimension(123, 25));
        jButtonCashCompanySettings.setMinimumSize(new java.awt.Dimension(123, 25));
        jButtonCashCompanySettings.setPreferredSize(new java.awt.Dimension(123, 25));
        jButtonCashCompanySettings.setContentAreaFilled(false);
        jButtonCashCompanySettings.setFocusPainted(false);
        jButtonCashCompanySettings.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
            	// Opens the retail settings screen without a further rights check, because the
            	// button exists only when the role already passed the check above.
            	jButtonRetailMadeEasySettingsActionPerformed(evt);
            }
        });
        jPanel1.add(jButtonCashCompanySettings);
        jButtonCashCompanySettings.setBounds(385, 29, 117, 46);
        }

        ImageIcon AuthorizeIcon = new ImageIcon("res/images/payment_gateway.png");
        jButtonAuthorize.setIcon(AuthorizeIcon);
        jButtonAuthorize.setFont(new java.awt.Font("Arial", 1, 14)); // NOI18N
        jButtonAuthorize.setBorder(javax.swing.BorderFactory.createEmptyBorder(1, 1, 1, 1));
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
        jButtonAuthorize.setBounds(511, 29, 118, 45);   
        
        ImageIcon STSIcon = new ImageIcon("res/images/sts_but.png");
        jButtonSTS.setIcon(STSIcon);
        jButtonSTS.setFont(new java.awt.Font("Arial", 1, 14)); // NOI18N
        jButtonSTS.setBorder(javax.swing.BorderFactory.createEmptyBorder(1, 1, 1, 1));
        jButtonSTS .setBorderPainted(false);
        jButtonSTS .setMaximumSize(new java.awt.Dimension(123, 25));
        jButtonSTS .setMinimumSize(new java.awt.Dimension(123, 25));
        jButtonSTS .setContentAreaFilled(false);
        // The button for this screen itself is given a listener with an empty body, so clicking it
        // leaves the screen as it is.
        jButtonSTS .addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
            }
        });
        jPanel1.add(jButtonSTS );
        jButtonSTS .setBounds(639, 29, 118, 45);         
        
        ImageIcon RecieptIcon = new ImageIcon("res/images/settings_receipt_but.png");
        jButtonReciept.setIcon(RecieptIcon);
        jButtonReciept.setFont(new java.awt.Font("Arial", 1, 14)); // NOI18N
        jButtonReciept.setBorder(javax.swing.BorderFactory.createEmptyBorder(1, 1, 1, 1));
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

        ImageIcon CashDrawerIcon = new ImageIcon("res/images/cash_drawer_but.png");
        jButtonCashDrawer.setIcon(CashDrawerIcon);
        jButtonCashDrawer.setFont(new java.awt.Font("Arial", 1, 14)); // NOI18N
        jButtonCashDrawer.setBorder(javax.swing.BorderFactory.createEmptyBorder(1, 1, 1, 1));
        jButtonCashDrawer.setBorderPainted(false);
        jButtonCashDrawer.setMaximumSize(new java.awt.Dimension(123, 25));
        jButtonCashDrawer.setMinimumSize(new java.awt.Dimension(123, 25));
        jButtonCashDrawer.setPreferredSize(new java.awt.Dimension(123, 25));
        jButtonCashDrawer.setContentAreaFilled(false);
        jButtonCashDrawer.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jButtonCashDrawerActionPerformed(evt);
            }
        });
        jPanel1.add(jButtonCashDrawer);
        jButtonCashDrawer.setBounds(895, 29, 118, 45);

        ImageIcon TranasactionsIcon = new ImageIcon("res/images/settings_transaction_but1.png");
        jButtonTranasactions.setIcon(TranasactionsIcon);
        jButtonTranasactions.setFont(new java.awt.Font("Arial", 1, 14)); // NOI18N
        jButtonTranasactions.setBorder(javax.swing.BorderFactory.createEmptyBorder(1, 1, 1, 1));
        jButtonTranasactions.setBorderPainted(false);
        jButtonTranasactions.setContentAreaFilled(false);
        jButtonTranasactions.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jButtonTranasactionsActionPerformed(evt);
            }
        });
        jPanel1.add(jButtonTranasactions);
        jButtonTranasactions.setBounds(637, 80, 122, 48);
        
        ImageIcon SpeedkeysIcon = new ImageIcon("res/images/settings_speedkey_but.png");
        jButtonSpeedkeys.setIcon(SpeedkeysIcon);
        jButtonSpeedkeys.setFont(new java.awt.Font("Arial", 1, 14)); // NOI18N
        jButtonSpeedkeys.setBorder(javax.swing.BorderFactory.createEmptyBorder(1, 1, 1, 1));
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
        
        
        ImageIcon FunctionkeysIcon = new ImageIcon("res/images/function_keys_but.jpg");
        jButtonFunctionkeys.setIcon(FunctionkeysIcon);
        jButtonFunctionkeys.setFont(new java.awt.Font("Arial", 1, 14)); // NOI18N
        jButtonFunctionkeys.setBorder(javax.swing.BorderFactory.createEmptyBorder(1, 1, 1, 1));
        jButtonFunctionkeys.setBorderPainted(false);
        jButtonFunctionkeys.setMaximumSize(new java.awt.Dimension(123, 25));
        jButtonFunctionkeys.setMinimumSize(new java.awt.Dimension(123, 25));
        jButtonFunctionkeys.setPreferredSize(new java.awt.Dimension(123, 25));
        jButtonFunctionkeys.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jButtonFunctionkeysActionPerformed(evt);
            }
        });
        jButtonFunctionkeys.setBounds(873, 31, 110, 50);   
        
        
        ImageIcon AutoCouponIcon = new ImageIcon("res/images/auto_coupon_but.png");
        jButtonAutoCoupon.setIcon(AutoCouponIcon);
        jButtonAutoCoupon.setFont(new java.awt.Font("Arial", 1, 14)); // NOI18N
        jButtonAutoCoupon.setBorder(javax.swing.BorderFactory.createEmptyBorder(1, 1, 1, 1));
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
        jButtonAutoCoupon.setBounds(767, 29, 118, 45); 
        
        ImageIcon BackIcon = new ImageIcon("res/images/back_but.png");
        jButtonBack.setIcon(BackIcon);
        jButtonBack.setFont(new java.awt.Font("Arial", 1, 14)); // NOI18N
        jButtonBack.setBorder(javax.swing.BorderFactory.createEmptyBorder(1, 1, 1, 1));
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
        jButtonBack.setBounds(898, 650, 97, 87);
        
        ImageIcon SaveIcon = new ImageIcon("res/images/settings_save_but.png");
        jButtonSave.setIcon(SaveIcon);
        jButtonSave.setFont(new java.awt.Font("Arial", 1, 14)); // NOI18N
        jButtonSave.setBorder(javax.swing.BorderFactory.createEmptyBorder(1, 1, 1, 1));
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
        jButtonSave.setBounds(800, 687, 101, 53);        
        
        ImageIcon ClearIcon = new ImageIcon("res/images/settings_clear_but.png");
        jButtonClear.setIcon(ClearIcon);
        jButtonClear.setFont(new java.awt.Font("Arial", 1, 14)); // NOI18N
        jButtonClear.setBorder(javax.swing.BorderFactory.createEmptyBorder(1, 1, 1, 1));
        jButtonClear.setBorderPainted(false);
        jButtonClear.setPreferredSize(new java.awt.Dimension(67, 25));
        jButtonClear.setContentAreaFilled(false);
        jButtonClear.setFocusPainted(false);
        jButtonClear.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jButtonClearActionPerformed(evt);
            }
        });
     
        jPanel1.add(jButtonClear);
        jButtonClear.setBounds(699, 687, 101, 53);
     
        ImageIcon supportIcon = null;
        if(Miscellaneous.isLiveSupportAvailable()){
            supportIcon = new ImageIcon("res/images/Chat_icon_on_white_bg.png");
        }
        else{
            supportIcon = new ImageIcon("res/images/Chat_icon_on_white_bg.png");
        }

        jButtonSupport.setIcon(supportIcon);
        jButtonSupport.setFont(new java.awt.Font("Arial", 1, 18)); // NOI18N
        jButtonSupport.setBorder(javax.swing.BorderFactory.createEmptyBorder(1, 1, 1, 1));
        jButtonSupport.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jButtonjButtonSupportActionPerformed(evt);
            }
        });
        jPanel1.add(jButtonSupport);
        jButtonSupport.setBounds(50, 585, 79, 80);  
        
        // Resolved against the working directory like the other icons; a missing logo file gives
        // an empty icon on the button.
        ImageIcon logoIcon = new ImageIcon("images/MerchantLogo.jpg");
        if (logoIcon!=null)
            jButtonLogo.setIcon(logoIcon);
        jButtonLogo.setBorderPainted(false);  
        jPanel1.add(jButtonLogo);
        jButtonLogo.setBounds(52, 70, 117, 117);

		
		// Start of the second field group (client, location, revenue center, terminal and server
		// ids plus three checkboxes), visible only when giftcards[3] is selected.
		jLabelClientId.setFont(new java.awt.Font("Arial", 1, 14)); // NOI18N
        jLabelClientId.setText("CLIENT ID* ");
        jPanel1.add(jLabelClientId);
        jLabelClientId.setBounds(240, 305, 198, 20);
 		jTextFieldClientId.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jTextFieldClientIdActionPerformed(evt);
            }
        });
  		jTextFieldClientId.addKeyListener(new java.awt.event.KeyAdapter() {
            public void keyPressed(java.awt.event.KeyEvent evt) {
                jTextFieldClientIdKeyPressed(evt);
            }
        });
		jTextFieldClientId.addMouseListener(new java.awt.event.MouseAdapter() {

            public void mouseClicked(java.awt.event.MouseEvent evt) {
                jTextFieldClientIdMouseClicked(evt);
            }

        });

        jTextFieldClientId.setFont(new java.awt.Font("Arial", Font.BOLD, 14)); // NOI18N
        jPanel1.add(jTextFieldClientId);
        // Same bounds as jTextMerchantName; the client code, terminal key and several labels also
        // overlap, so the two groups must never be visible together.
        jTextFieldClientId.setBounds(440, 305, 250, 20);
        jTextFieldClientId.setBorder(new RoundedCornerBorder());
		
        jLabelClientCode.setFont(new java.awt.Font("Arial", 1, 14)); // NOI18N
        jLabelClientCode.setText("CLIENT CODE* ");
        jPanel1.add(jLabelClientCode);
        jLabelClientCode.setBounds(240, 335, 198, 20);
  		jTextFieldClientCode.setFont(new java.awt.Font("Arial", 1, 14)); // NOI18N
        jTextFieldClientCode.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jTextFieldClientCodeActionPerformed(evt);
            }
        });
        jTextFieldClientCode.addKeyListener(new java.awt.event.KeyAdapter() {
            public void keyPressed(java.awt.event.KeyEvent evt) {
                jTextFieldClientCodeKeyPressed(evt);
            }
        });
        jTextFieldClientCode.addMouseListener(new java.awt.event.MouseAdapter() {

            public void mouseClicked(java.awt.event.MouseEvent evt) {
                jTextFieldClientCodeMouseClicked(evt);
            }

        });
        jPanel1.add(jTextFieldClientCode);
        jTextFieldClientCode.setBounds(440, 335, 250, 20);
        jTextFieldClientCode.setBorder(new RoundedCornerBorder());
		
		jLabelLocationId.setFont(new java.awt.Font("Arial", 1, 14)); // NOI18N
        jLabelLocationId.setText("LOCATION ID* ");
        jPanel1.add(jLabelLocationId);
        jLabelLocationId.setBounds(240, 365, 198, 20);
  		jTextFieldLocationId.setFont(new java.awt.Font("Arial", 1, 14)); // NOI18N
        jTextFieldLocationId.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jTextFieldLocationIdActionPerformed(evt);
            }
        });
  		jTextFieldLocationId.addKeyListener(new java.awt.event.KeyAdapter() {
            public void keyPressed(java.awt.event.KeyEvent evt) {
                jTextFieldLocationIdKeyPressed(evt);
            }
        });
        jTextFieldLocationId.addMouseListener(new java.awt.event.MouseAdapter() {

            public void mouseClicked(java.awt.event.MouseEvent evt) {
                jTextFieldLocationIdMouseClicked(evt);
            }

        });
        jPanel1.add(jTextFieldLocationId);
        jTextFieldLocationId.setBounds(440, 365, 250, 20);
        jTextFieldLocationId.setBorder(new RoundedCornerBorder());
        
		jLabelRevenueCenterId.setFont(new java.awt.Font("Arial", 1, 14)); // NOI18N
        jLabelRevenueCenterId.setText("REVENUE CENTER ID ");
        jPanel1.add(jLabelRevenueCenterId);
        jLabelRevenueCenterId.setBounds(240, 395, 198, 20);
		jTextFieldRevenueCenterId.setFont(new java.awt.Font("Arial", 1, 14)); // NOI18N
        jTextFieldRevenueCenterId.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jTextFieldRevenueCenterIdActionPerformed(evt);
            }
        });
  		jTextFieldRevenueCenterId.addKeyListener(new java.awt.event.KeyAdapter() {
            public void keyPressed(java.awt.event.KeyEvent evt) {
                jTextFieldRevenueCenterIdKeyPressed(evt);
            }
        });
		
        jTextFieldRevenueCenterId.addMouseListener(new java.awt.event.MouseAdapter() {

            public void mouseClicked(java.awt.event.MouseEvent evt) {
                jTextFieldRevenueCenterIdMouseClicked(evt);
            }

        });

        jPanel1.add(jTextFieldRevenueCenterId);
        jTextFieldRevenueCenterId.setBounds(440, 395, 250, 20);
        jTextFieldRevenueCenterId.setBorder(new RoundedCornerBorder());
		
        jLabelTerminalId.setFont(new java.awt.Font("Arial", 1, 14)); // NOI18N
        jLabelTerminalId.setText("TERMINAL ID* ");
        jPanel1.add(jLabelTerminalId);
        jLabelTerminalId.setBounds(240, 425, 198, 20);
		jTextFieldTerminalId.setFont(new java.awt.Font("Arial", 1, 14)); // NOI18N
        jTextFieldTerminalId.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jTextFieldTerminalIdActionPerformed(evt);
            }
        });
  		jTextFieldTerminalId.addKeyListener(new java.awt.event.KeyAdapter() {
            public void keyPressed(java.awt.event.KeyEvent evt) {
                jTextFieldTerminalIdKeyPressed(evt);
            }
        });
        jTextFieldTerminalId.addMouseListener(new java.awt.event.MouseAdapter() {

            public void mouseClicked(java.awt.event.MouseEvent evt) {
                jTextFieldTerminalIdMouseClicked(evt);
            }

        });

        jPanel1.add(jTextFieldTerminalId);
        jTextFieldTerminalId.setBounds(440, 425, 250, 20);
        jTextFieldTerminalId.setBorder(new RoundedCornerBorder());
		
        jLabelServerId.setFont(new java.awt.Font("Arial", 1, 14)); // NOI18N
        jLabelServerId.setText("SERVER ID* ");
        jPanel1.add(jLabelServerId);
        jLabelServerId.setBounds(240, 455, 198, 20);
		jTextFieldServerId.setFont(new java.awt.Font("Arial", 1, 14)); // NOI18N
        jTextFieldServerId.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jTextFieldServerIdActionPerformed(evt);
            }
        });
  		jTextFieldServerId.addKeyListener(new java.awt.event.KeyAdapter() {
            public void keyPressed(java.awt.event.KeyEvent evt) {
                jTextFieldServerIdKeyPressed(evt);
            }
        });
        jTextFieldServerId.addMouseListener(new java.awt.event.MouseAdapter() {

            public void mouseClicked(java.awt.event.MouseEvent evt) {
                jTextFieldServerIdMouseClicked(evt);
            }

        });

        jPanel1.add(jTextFieldServerId);
        jTextFieldServerId.setBounds(440, 455, 250, 20);
        jTextFieldServerId.setBorder(new RoundedCornerBorder());
		
		
        jCheckManualEntry.setFont(new java.awt.Font("Arial", 1, 14)); // NOI18N
		jCheckManualEntry.setText(" MANUAL ENTRY FOR CARD DETAILS ");
        jCheckManualEntry.setBorder(javax.swing.BorderFactory.createEmptyBorder(0, 0, 0, 0));
        jCheckManualEntry.setMargin(new java.awt.Insets(0,0,0,0));
        // Sits in the same column as the first group's checkboxes, below the client/location
        // fields; only one set of three checkboxes is visible at a time.
        jCheckManualEntry.setBounds(440, 485, 290, 20); 
		jCheckManualEntry.setContentAreaFilled(false);
        jPanel1.add(jCheckManualEntry); 
			
        jCheckTCCPreventVerification.setFont(new java.awt.Font("Arial", 1, 14)); // NOI18N
		jCheckTCCPreventVerification.setText(" PREVENT VERIFICATION ");
        jCheckTCCPreventVerification.setBorder(javax.swing.BorderFactory.createEmptyBorder(0, 0, 0, 0));
        jCheckTCCPreventVerification.setMargin(new java.awt.Insets(0,0,0,0));
        jCheckTCCPreventVerification.setBounds(440, 515, 250, 20); 
		jCheckTCCPreventVerification.setContentAreaFilled(false);
        jPanel1.add(jCheckTCCPreventVerification); 
		
		
        jCheckTCCTestMode.setFont(new java.awt.Font("Arial", 1, 14)); // NOI18N
		jCheckTCCTestMode.setText(" TEST MODE ");
        jCheckTCCTestMode.setBorder(javax.swing.BorderFactory.createEmptyBorder(0, 0, 0, 0));
        jCheckTCCTestMode.setMargin(new java.awt.Insets(0,0,0,0));
        jCheckTCCTestMode.setBounds(440, 545, 250, 20); 
		jCheckTCCTestMode.setContentAreaFilled(false);
        jPanel1.add(jCheckTCCTestMode); 

        // jPanel1 covers the whole 1024x768 frame; the two-argument constructor later swaps the
        // content pane for a wrapper around this same panel.
        getContentPane().add(jPanel1);
        jPanel1.setBounds(0, 0, 1024, 768);
        
       try {        
            // Built by concatenating two constants, so the null test never fails; a failure while
            // loading or placing the logo is logged and does not stop the rest of the layout.
            String alternateImageLocation = Constants.IMAGE_RESOURCE_PATH + Constants.COMPANY_LOGO;
            if (alternateImageLocation != null && alternateImageLocation.trim().length() > 0) {
                ImageIcon logoIcon1= new ImageIcon(alternateImageLocation);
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
		
		// Sizes the frame from its content before the saved processor is selected and the field
		// groups are shown or hidden.
		pack();
		// Shares the same Properties object the save handler updates, so a value saved earlier in
		// this session is seen here even if the file write did not happen.
		Properties prop = Constants.posConnectionDetails;
		// card.gateway holds the processor last saved from this screen: "STS", "ZIVO" or "TCC",
		// matched case-insensitively. Any other value falls back to the placeholder at index 0.
		// A missing key falls back to the placeholder as well.
		String cardProcessor = prop.getProperty("card.gateway");
		// Defaults used when card.gateway is missing or unrecognised: the placeholder text with
		// index 0, which hides both field groups.
		int selectedIndex = 0;
		selectedCard = "Select";
		if ("STS".equalsIgnoreCase(cardProcessor)) {
			selectedCard = "STS Gift Card";
			selectedIndex = 1;
		} else if ("ZIVO".equalsIgnoreCase(cardProcessor)) {
			selectedCard = "ZIVO Gift Card";
			selectedIndex = 2;
		} else if ("TCC".equalsIgnoreCase(cardProcessor)) {
			selectedCard = "Other Gift Cards";
			selectedIndex = 3;
		}
		
		// A null event makes the handler keep the selectedCard just derived instead of reading the
		// combo, which at this moment still shows index 0.
		giftcardSelectionComboChanged(null);
		// setSelectedIndex fires the combo's action listener, so the handler runs again with the
		// real event; it reads the same item that selectedIndex points to, so both calls agree.
		giftcardSelectionCombo.setSelectedIndex(selectedIndex);
		
	}
	
    private javax.swing.JButton jButtonBack;
    private javax.swing.JButton jButtonBackup;
    private javax.swing.JButton jButtonClear;
    private javax.swing.JButton jButtonLogo;
    private javax.swing.JButton jButtonReciept;
    private javax.swing.JButton jButtonSave;
    private javax.swing.JButton jButtonSpeedkeys;
    private javax.swing.JButton jButtonTranasactions;
    private javax.swing.JButton jButtonAuthorize;
    private javax.swing.JButton jButtonPCCharge;
    private javax.swing.JButton jButtonSTS;
    private javax.swing.JButton jButtonSendLog;
    /**
     * Remains null unless the rights check in initComponents passed; nothing else in this class
     * assigns it.
     */
    private javax.swing.JButton jButtonCashCompanySettings;
    private javax.swing.JCheckBox jCheckHandKey;
    private javax.swing.JCheckBox jCheckPreventVerify;
    private javax.swing.JCheckBox jCheckTestMode;
    private javax.swing.JLabel jLabelMerchantName;
	private javax.swing.JLabel jLabelTerminalKey;
    private javax.swing.JLabel jLabelIP3;
    private javax.swing.JLabel jLabelMode;
    private javax.swing.JPanel jPanel1;
    private javax.swing.JTextField jTextMerchantName;
	private javax.swing.JTextField jTextTerminalKey;
    private javax.swing.JButton jButtonFunctionkeys;
    private javax.swing.JButton jButtonAutoCoupon;
    private javax.swing.JButton jButtonCashDrawer;
    private javax.swing.JButton jButtonTCC;
    private javax.swing.JButton jButtonSupport;
    private javax.swing.JLabel jLabelGiftCardSelection;
	/**
	 * Raw combo of the four giftcards strings; its only listener is giftcardSelectionComboChanged.
	 */
	private javax.swing.JComboBox giftcardSelectionCombo;
	private javax.swing.JLabel jLabelClientId;
    private javax.swing.JLabel jLabelClientCode;
	private javax.swing.JLabel jLabelLocationId;
	private javax.swing.JLabel jLabelRevenueCenterId;
	private javax.swing.JLabel jLabelTerminalId;
	private javax.swing.JLabel jLabelServerId;
	private javax.swing.JCheckBox jCheckManualEntry;
	private javax.swing.JCheckBox jCheckTCCPreventVerification;
	private javax.swing.JCheckBox jCheckTCCTestMode;
    private javax.swing.JTextField jTextFieldClientId;
    private javax.swing.JTextField jTextFieldClientCode;
	private javax.swing.JTextField jTextFieldLocationId;
	private javax.swing.JTextField jTextFieldRevenueCenterId;
	private javax.swing.JTextField jTextFieldTerminalId; 
	private javax.swing.JTextField jTextFieldServerId;
       
	//Quick pick button, created in initQp
	private javax.swing.JButton jButtonQuickPick;
	
	/**
	 * Shows the field group for the current choice and reloads its values. With an event,
	 * selectedCard is first replaced by the combo's selected item; with null, the existing
	 * selectedCard is kept. Index 1 shows the merchant/terminal group, index 3 shows the
	 * client/location group, indexes 0 and 2 hide both, and only 1 and 3 call formLoad. The four
	 * tests are independent ifs; a value matching no entry leaves visibility unchanged.
	 */
	private void giftcardSelectionComboChanged(ActionEvent event) {

		//code added to select combo to specific Gift Card processor
		if(event != null){
            // Only the combo box is registered with this handler, and JComboBox implements
            // ItemSelectable, so the cast holds for events from it.
            ItemSelectable is = (ItemSelectable)event.getSource();
            // to get value: 
            selectedCard = selectedString( is );
        }
        // Printed to standard output rather than through _logger.
        System.out.println("Selected Gateway: "+selectedCard);
		
		 // Index 2 needs no fields: everything is hidden, and saving for this choice writes only
		 // card.gateway.
		 if(selectedCard!= null && selectedCard.equals(giftcards[2])){
		 jLabelMerchantName.setVisible(false);
		 jTextMerchantName.setVisible(false);
       		jLabelTerminalKey.setVisible(false);
		 jTextTerminalKey.setVisible(false);
		jCheckHandKey.setVisible(false);
		jCheckPreventVerify.setVisible(false);
		jCheckTestMode.setVisible(false);
		jLabelClientId.setVisible(false);
    		jLabelClientCode.setVisible(false);
		jLabelLocationId.setVisible(false);
		jLabelRevenueCenterId.setVisible(false);
		jLabelTerminalId.setVisible(false);
		jLabelServerId.setVisible(false);
    		jTextFieldClientId.setVisible(false);
    		jTextFieldClientCode.setVisible(false);
    		jTextFieldLocationId.setVisible(false);
		jTextFieldRevenueCenterId.setVisible(false);
		jTextFieldTerminalId.setVisible(false);
    		jTextFieldServerId.setVisible(false);
		jCheckManualEntry.setVisible(false);
		jCheckTCCPreventVerification.setVisible(false);
		jCheckTCCTestMode.setVisible(false);
		 }
		  // Index 1: the merchant group is shown and the client group hidden; formLoad then fills
		  // the shown fields from saved settings.
		  if(selectedCard!= null && selectedCard.equals(giftcards[1])){
		 jLabelMerchantName.setVisible(true);
		 jTextMerchantName.setVisible(true);
       		jLabelTerminalKey.setVisible(true);
		 jTextTerminalKey.setVisible(true);
		jCheckHandKey.setVisible(true);
		jCheckPreventVerify.setVisible(true);
		jCheckTestMode.setVisible(true);
		jLabelClientId.setVisible(false);
    		jLabelClientCode.setVisible(false);
		jLabelLocationId.setVisible(false);
		jLabelRevenueCenterId.setVisible(false);
		jLabelTerminalId.setVisible(false);
		jLabelServerId.setVisible(false);
    		jTextFieldClientId.setVisible(false);
    		jTextFieldClientCode.setVisible(false);
    		jTextFieldLocationId.setVisible(false);
		jTextFieldRevenueCenterId.setVisible(false);
		jTextFieldTerminalId.setVisible(false);
    		jTextFieldServerId.setVisible(false);
		jCheckManualEntry.setVisible(false);
		jCheckTCCPreventVerification.setVisible(false);
		jCheckTCCTestMode.setVisible(false);
    
		
		  // Reloads after the visibility change, so switching away and back discards unsaved edits
		  // and shows the stored values again.
		  formLoad();
		
		 					
		 }
		 // The placeholder hides everything and does not reload; leaving it selected means Save
		 // does nothing.
		 if(selectedCard!= null && selectedCard.equals(giftcards[0])){
		 	jLabelMerchantName.setVisible(false);
		 jTextMerchantName.setVisible(false);
       		jLabelTerminalKey.setVisible(false);
		 jTextTerminalKey.setVisible(false);
		jCheckHandKey.setVisible(false);
		jCheckPreventVerify.setVisible(false);
		jCheckTestMode.setVisible(false);
		jLabelClientId.setVisible(false);
    		jLabelClientCode.setVisible(false);
		jLabelLocationId.setVisible(false);
		jLabelRevenueCenterId.setVisible(false);
		jLabelTerminalId.setVisible(false);
		jLabelServerId.setVisible(false);
    		jTextFieldClientId.setVisible(false);
    		jTextFieldClientCode.setVisible(false);
    		jTextFieldLocationId.setVisible(false);
		jTextFieldRevenueCenterId.setVisible(false);
		jTextFieldTerminalId.setVisible(false);
    		jTextFieldServerId.setVisible(false);
		jCheckManualEntry.setVisible(false);
		jCheckTCCPreventVerification.setVisible(false);
		jCheckTCCTestMode.setVisible(false);
		 
		 }
		 
		  // Index 3: the opposite group to index 1 is shown, then formLoad fills the
		  // client/location fields from saved settings.
		  if(selectedCard!= null && selectedCard.equals(giftcards[3])){
		 jLabelMerchantName.setVisible(false);
		 jTextMerchantName.setVisible(false);
       		jLabelTerminalKey.setVisible(false);
		 jTextTerminalKey.setVisible(false);
		jCheckHandKey.setVisible(false);
		jCheckPreventVerify.setVisible(false);
		jCheckTestMode.setVisible(false);
		jLabelClientId.setVisible(true);
    		jLabelClientCode.setVisible(true);
		jLabelLocationId.setVisible(true);
		jLabelRevenueCenterId.setVisible(true);
		jLabelTerminalId.setVisible(true);
		jLabelServerId.setVisible(true);
    		jTextFieldClientId.setVisible(true);
    		jTextFieldClientCode.setVisible(true);
    		jTextFieldLocationId.setVisible(true);
		jTextFieldRevenueCenterId.setVisible(true);
		jTextFieldTerminalId.setVisible(true);
    		jTextFieldServerId.setVisible(true);
		jCheckManualEntry.setVisible(true);
		jCheckTCCPreventVerification.setVisible(true);
		jCheckTCCTestMode.setVisible(true);
		 		    
		 
		   formLoad();		    		
		 }
	}
	
	/**
	 * Returns the first selected object of the combo as a String, or the literal text "null" when
	 * nothing is selected; that text matches no giftcards entry, so the handler then changes no
	 * visibility.
	 */
	private static String selectedString(ItemSelectable is) {
        // return the value of which strings are selected
        Object selected[] = is.getSelectedObjects();
        return ((selected.length == 0) ? "null" : (String) selected[0]);
    }               
    
	/**
	 * Each mouse-click handler below passes its own field to setKeyBoardData, so the keyboard
	 * types into the field that was tapped.
	 */
	private void jTextTerminalKeyMouseClicked(MouseEvent evt) {
        setKeyBoardData(jTextTerminalKey);
    }

	private void jTextFieldClientCodeMouseClicked(MouseEvent evt) {
        setKeyBoardData(jTextFieldClientCode);
    }
	
	private void jTextFieldLocationIdMouseClicked(MouseEvent evt) {
        setKeyBoardData(jTextFieldLocationId);
    }

    private void jTextFieldRevenueCenterIdMouseClicked(MouseEvent evt) {
        setKeyBoardData(jTextFieldRevenueCenterId);
    }

    private void jTextFieldTerminalIdMouseClicked(MouseEvent evt) {
        setKeyBoardData(jTextFieldTerminalId);
    }

    private void jTextFieldServerIdMouseClicked(MouseEvent evt) {
        setKeyBoardData(jTextFieldServerId);
    }
	
	 private void jTextMerchantNameMouseClicked(MouseEvent evt) {
        setKeyBoardData(jTextMerchantName);
    }
	
	private void jTextFieldClientIdMouseClicked(MouseEvent evt) {
        setKeyBoardData(jTextFieldClientId);
    }
	

    /**
     * Shows the on-screen keyboard for the given field only when the hardware setting enables it;
     * otherwise the click has no effect. Depends on jFrameKeyboard, which only the two-argument
     * constructor creates.
     */
    public void setKeyBoardData(JTextField field) {
        if (HardwareSettingsTableHandler.isKeyBoardEnabled) {
            // Tells the keyboard which field to write into before it becomes visible.
            jFrameKeyboard._setData(field);
            // Places the keyboard at this frame's top-left corner, taken from the current bounds.
            jFrameKeyboard.setLocation(getBounds().x, getBounds().y);
            jFrameKeyboard.setVisible(true);
        }
    }

	/**
	 * Copies stored settings into the controls for the current choice. Index 1 reads through
	 * stssetting and index 3 through tccsetting; a null, empty or placeholder selectedCard takes
	 * the last branch and hides every field; index 2 enters the middle branch but matches nothing
	 * there, so the controls stay as they are. A null settings object means nothing is stored, and
	 * the fields keep their current contents.
	 */
	public void formLoad(){

		if(selectedCard!= null && selectedCard.equals(giftcards[1])){

			STSSetting lsts = null;
			// Returns a separate loaded object; the stssetting field itself stays the object that
			// Save will fill later.
			lsts = stssetting.getSTSSettings();	
			if(lsts != null) {
				String MerchantName = lsts.getMerchantName();
				String terminalid=lsts.getTerminalId();
				String manulentry = lsts.getManualEntry();
				String prventverification = lsts.getPrventVer();
				String testmode = lsts.getTestMode();
				String strNull = "";
				try{
					// The merchant name counts as absent when null, blank or the literal text
					// "null"; the terminal id below counts as absent only when null or blank.
					if(MerchantName != null && (!MerchantName.equals("null")) && (MerchantName.trim().length() != 0)){
						jTextMerchantName.setText(MerchantName);
					}else{
						jTextMerchantName.setText(strNull);
					}					
					if(terminalid != null && (terminalid.trim().length() != 0))
					{
						jTextTerminalKey.setText(terminalid);	
		
					}else{
						jTextTerminalKey.setText(strNull);
					}
					// Flags are stored as text: "1" checks the box and any other non-blank value
					// such as "0" clears it; a null or blank flag leaves the checkbox as it was.
					if(manulentry != null && manulentry.trim().length() > 0) {
						if(manulentry.equals("1")){
							jCheckHandKey.setSelected(true);
						}else {
							jCheckHandKey.setSelected(false);
						}
					}
					if(prventverification != null && prventverification.trim().length() > 0) {
						if(prventverification.equals("1")){
							jCheckPreventVerify.setSelected(true);
						}else {
							jCheckPreventVerify.setSelected(false);
						}
					}
					if(testmode != null && testmode.trim().length() > 0) {
						if(testmode.equals("1")){
							jCheckTestMode.setSelected(true);
						}else {
							jCheckTestMode.setSelected(false);
						}
					}
				}catch(Exception pExp){
					_logger.error(" Exception in STS settings ",pExp);
				}
      	  	}    

		} else if(selectedCard!= null && selectedCard.length()!=0 && !selectedCard.equals(giftcards[0])){
			if(selectedCard!= null && selectedCard.equals(giftcards[3])){
				TCCSetting ltcc = null;
				ltcc = tccsetting.getTCCSettings();	
				if(ltcc != null){
					String ClientID = ltcc.getClientID();
					String ClientCode = ltcc.getClientCode();
					String LocationID = ltcc.getLocationID();
					String RevenueCenterID = ltcc.getRevenueCenterID();
					String TerminalID = ltcc.getTerminalID();
					String ServerID = ltcc.getServerID();				
					String manulentry = ltcc.getManualEntry();
					String prventverification = ltcc.getPrventVer();
					String testmode = ltcc.getTestMode();
					String strNull = "";
					try{
						// Same absent-value rule as the merchant name: null, blank or the text
						// "null" shows an empty field; the other ids below count as absent only
						// when null or blank.
						if(ClientID != null && (!ClientID.equals("null")) && (ClientID.trim().length() != 0)){
							jTextFieldClientId.setText(ClientID);
						}else{
							jTextFieldClientId.setText(strNull);
						}	                    			
						if(ClientCode != null && (ClientCode.trim().length() != 0))
						{
							jTextFieldClientCode.setText(ClientCode);	
			
						}else{
							jTextFieldClientCode.setText(strNull);
						}
						if(LocationID != null && (LocationID.trim().length() != 0))
						{
							jTextFieldLocationId.setText(LocationID);
						}else{
							jTextFieldLocationId.setText(strNull);
						}
			
						if(RevenueCenterID != null && (RevenueCenterID.trim().length() != 0))
						{
							jTextFieldRevenueCenterId.setText(RevenueCenterID);
						}else{
							jTextFieldRevenueCenterId.setText(strNull);
						}
						if(TerminalID != null && (TerminalID.trim().length() != 0))
						{
							jTextFieldTerminalId.setText(TerminalID);
						}else{
							jTextFieldTerminalId.setText(strNull);
						}
						if(ServerID != null && (ServerID.trim().length() != 0))
						{
							jTextFieldServerId.setText(ServerID);
						}else{
							jTextFieldServerId.setText(strNull);
						
						}
						// Same flag encoding as the first group: "1" checks, other non-blank text
						// clears, null or blank leaves the box unchanged.
						if(manulentry != null && manulentry.trim().length() > 0) {
							if(manulentry.equals("1")){
								jCheckManualEntry.setSelected(true);
							}else {
								jCheckManualEntry.setSelected(false);
							}
						}
						if(prventverification != null && prventverification.trim().length() > 0) {
							if(prventverification.equals("1")){
								jCheckTCCPreventVerification.setSelected(true);
							}else {
								jCheckTCCPreventVerification.setSelected(false);
							}
						}
						if(testmode != null && testmode.trim().length() > 0) {
							if(testmode.equals("1")){
								jCheckTCCTestMode.setSelected(true);
							}else {
								jCheckTCCTestMode.setSelected(false);
							}
						}
					}catch(Exception pExp){
						_logger.error(" Exception in TCC settings ",pExp);
					}

				}
			}
		 } else {
	
			// Reached when selectedCard is null, empty or the placeholder: both field groups are
			// hidden.
			jLabelMerchantName.setVisible(false);
			jTextMerchantName.setVisible(false);
       		jLabelTerminalKey.setVisible(false);
			jTextTerminalKey.setVisible(false);
			jCheckHandKey.setVisible(false);
			jCheckPreventVerify.setVisible(false);
			jCheckTestMode.setVisible(false);
			jLabelClientId.setVisible(false);
    		jLabelClientCode.setVisible(false);
			jLabelLocationId.setVisible(false);
			jLabelRevenueCenterId.setVisible(false);
			jLabelTerminalId.setVisible(false);
			jLabelServerId.setVisible(false);
    		jTextFieldClientId.setVisible(false);
    		jTextFieldClientCode.setVisible(false);
    		jTextFieldLocationId.setVisible(false);
			jTextFieldRevenueCenterId.setVisible(false);
			jTextFieldTerminalId.setVisible(false);
    		jTextFieldServerId.setVisible(false);
			jCheckManualEntry.setVisible(false);
			jCheckTCCPreventVerification.setVisible(false);
			jCheckTCCTestMode.setVisible(false);
		}
    }
      
	private void jTextTerminalKey(KeyEvent evt) {
    }
	
	private void jTextFieldClientCodeKeyPressed(KeyEvent evt) {
    }
	
	private void jTextFieldLocationIdKeyPressed(KeyEvent evt) {
    }
	
	 private void jTextFieldRevenueCenterIdKeyPressed(KeyEvent evt) {
    }
	 private void jTextFieldTerminalIdKeyPressed(KeyEvent evt) {
    }
	 private void jTextFieldServerIdKeyPressed(KeyEvent evt) {
    }
    
    private void jTextTerminalKeyActionPerformed(ActionEvent evt) {
    }
	
	 private void jTextFieldClientCodeActionPerformed(ActionEvent evt) {
     }
	
	 private void jTextFieldLocationIdActionPerformed(ActionEvent evt) {
     }
	
	 private void jTextFieldRevenueCenterIdActionPerformed(ActionEvent evt) {
     }
	
	 private void jTextFieldTerminalIdActionPerformed(ActionEvent evt) {
     }
	
	 private void jTextFieldServerIdActionPerformed(ActionEvent evt) {
     }

    private void jTextMerchantNameKeyPressed(KeyEvent evt) {
    }

	 private void jTextFieldClientIdKeyPressed(KeyEvent evt) {
    }

    private void jTextMerchantNameActionPerformed(ActionEvent evt) {
    }

	 private void jTextFieldClientIdActionPerformed(ActionEvent evt) {
     }
    /**
     * With a live session, clears the parent's submitFlag so the parent can navigate again, shows
     * it full screen on the inherited graphicsDevice and disposes this frame; with a timed-out
     * session, shows the login screen instead.
     */
    private void jButtonBackActionPerformed(ActionEvent evt) {
    	if(!UserManagement.getInstance().sessionTimedout()){
              // Reset before the parent becomes visible, so the parent's next navigation click
              // passes its own preventReSubmit.
              parent.submitFlag = false;
              parent.setVisible(true);
              parent.setWindowFull(graphicsDevice);
              dispose();}
        else{
           UserManagement.getInstance().reLoginScreen();
           dispose();
           }
    }
    
    /**
     * One-shot latch on the inherited submitFlag: the first call sets it and returns true, later
     * calls return false until code resets the flag. A double tap therefore opens one screen: the
     * first call returns true, the second false.
     */
    public boolean preventReSubmit(){
    if(submitFlag){
        return false;
    }    
    submitFlag=true;
    return true;
    }
    
        
     /**
      * Navigation pattern shared by the guarded handlers. A timed-out session shows the login
      * screen and disposes this frame. With FrameClickCount 0 and no recorded approval, a role
      * without the right gets a supervisor prompt, and a role with it opens the target through
      * preventReSubmit. With approval recorded and the count not 1 the target opens directly;
      * while the count is 1, clicks do nothing.
      */
     private void jButtonSpeedkeysActionPerformed(ActionEvent evt) {
    	if(!UserManagement.getInstance().sessionTimedout()){
    if((!FlagjButtonSave && (FrameClickCount == 0))){
    // The rights check passes the speed-keys function constant and a fixed code to UserManagement;
    // the same constant is parsed as the prompt's function id below.
    if(!UserManagement.getInstance().hasDynamicRights(UserManagement.getRoleID(),Constants.FUNCTION_POS_SettingsSpeedKeys,"6")) 
    {
    // Marks a prompt as pending, which makes the guarded handlers ignore further clicks until
    // setFlagValuesForAccess resets the count.
    FrameClickCount =1;
    // Integer.parseInt needs the function constant to hold only digits; the prompt receives this
    // frame as its owner.
    ConfirmSupervisorAccess csa = new ConfirmSupervisorAccess(this, 27, Integer.parseInt(Constants.FUNCTION_POS_SettingsSpeedKeys));
    csa.setVisible(true);
    jButtonSpeedkeys.setEnabled(true);
    // Disables input to this frame while the supervisor prompt is up.
    setEnabled(false);
    // Cleared so that once access is granted, the next click passes preventReSubmit.
    submitFlag = false;
    } else {
    	if(preventReSubmit()){
    	// The new screen gets this screen's parent rather than this screen, since this one is
    	// disposed right after.
    	JFrameParent jFrameHotKeys = new JFrameHotKeys(parent, graphicsDevice);
    	jFrameHotKeys.setVisible(true);            
    	dispose();
    	}
    }
    } else if(FrameClickCount != 1){
    	if(preventReSubmit()){
    	JFrameParent jFrameHotKeys = new JFrameHotKeys(parent, graphicsDevice);
    	jFrameHotKeys.setVisible(true);            
    	dispose();
    	}
    }
    }  else {
           UserManagement.getInstance().reLoginScreen();
           dispose();
           }
    }  
   
    /**
     * Same pattern as the speed keys handler, targeting the second gift card screen; its timed-out
     * branch shows the login screen without disposing this frame.
     */
    private void jButtonTCCActionPerformed(ActionEvent evt) {
		if (!UserManagement.getInstance().sessionTimedout()) {
            if ((!FlagjButtonSave && (FrameClickCount == 0))) {
                if (!UserManagement.getInstance().hasDynamicRights(UserManagement.getRoleID(), Constants.FUNCTION_POS_SettingsTCC, "6")) {
                    FrameClickCount = 1;
                    ConfirmSupervisorAccess csa = new ConfirmSupervisorAccess(this, 27, Integer.parseInt(Constants.FUNCTION_POS_SettingsTCC));
                    csa.setVisible(true);
                    jButtonTCC.setEnabled(true);
                    setEnabled(false);
                    submitFlag = false;
                } else {
					if(preventReSubmit()){
                    JFrame jFrameTCC= new JFrameTCCGiftCard (parent, graphicsDevice);
                    jFrameTCC.setVisible(true);
                    dispose();}
                }
            } else if (FrameClickCount != 1) {
            	if(preventReSubmit()){
                JFrame jFrameTCC = new JFrameTCCGiftCard(parent, graphicsDevice);
                jFrameTCC.setVisible(true);
                dispose();}
            }
        } else {
            UserManagement.getInstance().reLoginScreen();
        }
    }
    
    /**
     * Opens the retail settings screen directly, without FrameClickCount, FlagjButtonSave or
     * preventReSubmit; the button is only created when the role held the right at build time.
     */
    private void jButtonRetailMadeEasySettingsActionPerformed(ActionEvent evt) {
        _logger.debug("Button Tranasactions ActionPerformed");
        if (!UserManagement.getInstance().sessionTimedout()) {
            JFrame jFrameRetailMadeEasy = new JFrameRetailMadeSimple(parent, graphicsDevice);
            jFrameRetailMadeEasy.setVisible(true);
            dispose();            
        }else
        {
        	UserManagement.getInstance().reLoginScreen();
            dispose();
        }
    }
    
    /**
     * Same guarded pattern, using the gateway-settings function constant and opening the payment
     * gateway screen.
     */
    private void jButtonAuthorizeActionPerformed(ActionEvent evt) {
        if (!UserManagement.getInstance().sessionTimedout()) {
            if ((!FlagjButtonSave && (FrameClickCount == 0))) {
                if (!UserManagement.getInstance().hasDynamicRights(UserManagement.getRoleID(), Constants.FUNCTION_POS_SettingsAuthrizeDotNet, "6")) {
                    FrameClickCount = 1;
                    ConfirmSupervisorAccess csa = new ConfirmSupervisorAccess(this, 27, Integer.parseInt(Constants.FUNCTION_POS_SettingsAuthrizeDotNet));
                    csa.setVisible(true);
                    jButtonAuthorize.setEnabled(true);
                    setEnabled(false);
                    submitFlag = false;
                } else {
                	if(preventReSubmit()){
                    JFramePaymentGateway jFramePaymentGateway=new JFramePaymentGateway(parent, graphicsDevice);
                    jFramePaymentGateway.setVisible(true);            
                    dispose();}
                }
            } else if (FrameClickCount != 1) {
            	if(preventReSubmit()){
                JFrame jFrameAuthrize = new JFramePaymentGateway(parent, graphicsDevice);
                jFrameAuthrize.setVisible(true);
                dispose();}
            }
        } else {
            UserManagement.getInstance().reLoginScreen();
            dispose();
        }
    }

    /**
     * Same guarded pattern, using the charge-settings function constant and opening its screen
     * with this screen's parent.
     */
    private void jButtonPCChargeActionPerformed(ActionEvent evt) {

        if(!UserManagement.getInstance().sessionTimedout()){
        if((!FlagjButtonSave && (FrameClickCount == 0))){
        if(!UserManagement.getInstance().hasDynamicRights(UserManagement.getRoleID(),Constants.FUNCTION_POS_SettingsPCCharge,"6")) 
        {
        FrameClickCount =1;
        ConfirmSupervisorAccess csa = new ConfirmSupervisorAccess(this,27, Integer.parseInt(Constants.FUNCTION_POS_SettingsPCCharge));
        csa.setVisible(true);
        jButtonReciept.setEnabled(true);
        setEnabled(false);
        submitFlag = false;

        } else {
        	if(preventReSubmit()){
        	JFrame jFramePCCharge = new JFramePCCharge (parent,graphicsDevice);
        	jFramePCCharge.setVisible(true);
        	dispose();}
        }
        } else if(FrameClickCount != 1){
        	if(preventReSubmit()){
        	JFrame jFramePCCharge = new JFramePCCharge (parent,graphicsDevice);
        	jFramePCCharge.setVisible(true);
        	dispose();}
        }
      } else {
           UserManagement.getInstance().reLoginScreen();
           dispose();
           }
    }
    
    /**
     * Unlike the other guarded handlers, preventReSubmit runs before the rights test. On the
     * supervisor path the flag it set is cleared again below, so the approved retry can still pass
     * it.
     */
    private void jButtonFunctionkeysActionPerformed(ActionEvent evt) {
    	if(!UserManagement.getInstance().sessionTimedout()){
       if(preventReSubmit()){
    if((!FlagjButtonSave && (FrameClickCount == 0))){
    if(!UserManagement.getInstance().hasDynamicRights(UserManagement.getRoleID(),Constants.FUNCTION_POS_SettingsFunctionKeys,"6")) 
    {
    FrameClickCount =1;
    ConfirmSupervisorAccess csa = new ConfirmSupervisorAccess(this, 27,Integer.parseInt(Constants.FUNCTION_POS_SettingsFunctionKeys));
    csa.setVisible(true);
    jButtonReciept.setEnabled(true);
    setEnabled(false);
    // Undoes the submitFlag that preventReSubmit set at the top of this handler, because no screen
    // was opened on this path.
    submitFlag = false;
    } else {
    	JFrameParent jFrameFunctionKeys = new JFrameFunctionKeys(parent,graphicsDevice);
    	jFrameFunctionKeys.setVisible(true);
    	dispose();
    	}
    } else if(FrameClickCount != 1){
    	JFrameParent jFrameFunctionKeys = new JFrameFunctionKeys(parent,graphicsDevice);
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
     * Same guarded pattern for the cash drawer settings screen, using preventReSubmit in both
     * opening branches.
     */
    private void jButtonCashDrawerActionPerformed(ActionEvent evt) {
        if(!UserManagement.getInstance().sessionTimedout()){
        if((!FlagjButtonSave && (FrameClickCount == 0))){
        if(!UserManagement.getInstance().hasDynamicRights(UserManagement.getRoleID(),Constants.FUNCTION_POS_SettingsCashDrawer,"6")) 
        {
        FrameClickCount =1;
        ConfirmSupervisorAccess csa = new ConfirmSupervisorAccess(this, 27,Integer.parseInt(Constants.FUNCTION_POS_SettingsCashDrawer));
        csa.setVisible(true);
        jButtonReciept.setEnabled(true);
        setEnabled(false);
        submitFlag = false;
        } else {
        	if(preventReSubmit()){
        	JFrameParent jFrameCashDrawer = new JFrameCashDrawer(parent, graphicsDevice);
        	jFrameCashDrawer.setVisible(true);
        	dispose();}
        }
        } else if(FrameClickCount != 1){
        	if(preventReSubmit()){
        	JFrameParent jFrameCashDrawer = new JFrameCashDrawer(parent, graphicsDevice);
        	jFrameCashDrawer.setVisible(true);
        	dispose();}
        }
         } else {
           UserManagement.getInstance().reLoginScreen();
           dispose();
           }
    }
    
    /**
     * Same guarded pattern for the coupon screen; like the second gift card handler, the timed-out
     * branch does not dispose this frame.
     */
    private void jButtonAutoCouponActionPerformed(ActionEvent evt) {
		if (!UserManagement.getInstance().sessionTimedout()) {
            if ((!FlagjButtonSave && (FrameClickCount == 0))) {
                if (!UserManagement.getInstance().hasDynamicRights(UserManagement.getRoleID(), Constants.FUNCTION_POS_SettingsCouponAutoRingUp, "6")) {
                    FrameClickCount = 1;
                    ConfirmSupervisorAccess csa = new ConfirmSupervisorAccess(this, 27, Integer.parseInt(Constants.FUNCTION_POS_SettingsCouponAutoRingUp));
                    csa.setVisible(true);
                    jButtonAutoCoupon.setEnabled(true);
                    setEnabled(false);
                    submitFlag = false;
                } else {
                	if(preventReSubmit()){
                    JFrame jFrameAutoCoupon = new JFrameAutoCoupon(parent, graphicsDevice);
                    jFrameAutoCoupon.setVisible(true);
                    dispose();}
                }
            } else if (FrameClickCount != 1) {
            	if(preventReSubmit()){
                JFrame jFrameAutoCoupon = new JFrameAutoCoupon(parent, graphicsDevice);
                jFrameAutoCoupon.setVisible(true);
                dispose();}
            }
        } else {
            UserManagement.getInstance().reLoginScreen();
        }
    }

    /**
     * Same guarded pattern for the transaction settings screen.
     */
    private void jButtonTranasactionsActionPerformed(ActionEvent evt) {
    	if(!UserManagement.getInstance().sessionTimedout()){
        if((!FlagjButtonSave && (FrameClickCount == 0))){
        if(!UserManagement.getInstance().hasDynamicRights(UserManagement.getRoleID(),Constants.FUNCTION_POS_SettingsTransactions,"6")) 
        {
        FrameClickCount =1;
        ConfirmSupervisorAccess csa = new ConfirmSupervisorAccess(this,  27,Integer.parseInt(Constants.FUNCTION_POS_SettingsTransactions));
        csa.setVisible(true);
        jButtonReciept.setEnabled(true);
        setEnabled(false);
        submitFlag = false;
        } else {
        	if(preventReSubmit()){
        	JFrameParent jFrameTransaction = new JFrameTransaction(parent,graphicsDevice);
        	jFrameTransaction.setVisible(true);            
        	dispose();}
        }
        } else if(FrameClickCount != 1){
        	if(preventReSubmit()){
        	JFrameParent jFrameTransaction = new JFrameTransaction(parent,graphicsDevice);
        	jFrameTransaction.setVisible(true);            
        	dispose();}
        }
           } else {
           UserManagement.getInstance().reLoginScreen();
           dispose();
           }
    }
    
    /**
     * Same guarded pattern for the receipt settings screen.
     */
    private void jButtonRecieptActionPerformed(ActionEvent evt) {
    	if(!UserManagement.getInstance().sessionTimedout()){
        if((!FlagjButtonSave && (FrameClickCount == 0))){
        if(!UserManagement.getInstance().hasDynamicRights(UserManagement.getRoleID(),Constants.FUNCTION_POS_SettingsReciept,"6")) 
        {
        FrameClickCount =1;
        ConfirmSupervisorAccess csa = new ConfirmSupervisorAccess(this, 27,Integer.parseInt(Constants.FUNCTION_POS_SettingsReciept));
        csa.setVisible(true);
        jButtonReciept.setEnabled(true);
        setEnabled(false);
        submitFlag = false;
        } else {
        	if(preventReSubmit()){
        	
        	JFrameParent jFrameReciept = new JFrameReciept(parent, graphicsDevice);
        	jFrameReciept.setVisible(true);            
        	dispose();
        	}
        }
        } else if(FrameClickCount != 1){
        	
        	if(preventReSubmit()){
        		JFrameParent jFrameReciept = new JFrameReciept(parent, graphicsDevice);
            	jFrameReciept.setVisible(true); 
        	dispose();
        	}
        }
        }  else {
           UserManagement.getInstance().reLoginScreen();
           dispose();
           }
    }
    
    /**
     * Same guarded pattern for the backup screen, which is JFrameSettings with FlagBackupAacess
     * set false after it is shown; the direct branch below opens it without preventReSubmit.
     */
    private void jButtonBackupActionPerformed(ActionEvent evt) {
    	if(!UserManagement.getInstance().sessionTimedout()){
        if((!FlagjButtonSave && (FrameClickCount == 0))){
        if(!UserManagement.getInstance().hasDynamicRights(UserManagement.getRoleID(),Constants.FUNCTION_POS_SettingsBackup,"6")) 
        {
        FrameClickCount =1;
        ConfirmSupervisorAccess csa = new ConfirmSupervisorAccess(this, 27,Integer.parseInt(Constants.FUNCTION_POS_SettingsBackup));
        csa.setVisible(true);
        jButtonReciept.setEnabled(true);
        setEnabled(false);
        submitFlag = false;

        } else{
        	if(preventReSubmit()){
        	JFrameSettings jFrameSettings= new JFrameSettings(parent,graphicsDevice);
        	jFrameSettings.setVisible(true);
        	jFrameSettings.FlagBackupAacess =false;            
        	dispose();}
        }
        } else if(FrameClickCount != 1){
           		JFrameSettings jFrameSettings= new JFrameSettings(parent,graphicsDevice);
    				jFrameSettings.setVisible(true);
    				jFrameSettings.FlagBackupAacess =false;
                dispose();
           }
    	}  else {
            UserManagement.getInstance().reLoginScreen();
           dispose();
           }
    }
    
    /**
     * Resets only the merchant name, terminal key and the three checkboxes of the first group; the
     * client/location fields keep their text, and nothing is persisted until Save.
     */
    private void jButtonClearActionPerformed(ActionEvent evt) {
    	if(!UserManagement.getInstance().sessionTimedout()){
		jTextMerchantName.setText(strClear);
        jTextTerminalKey.setText(strClear); 
        jCheckHandKey.setSelected(false);
        jCheckPreventVerify.setSelected(false);
        jCheckTestMode.setSelected(false);
		jTextMerchantName.requestFocus();
    } else {
           UserManagement.getInstance().reLoginScreen();
           dispose();
           }
    }
    
	/**
	 * Clears the pending-prompt marker and records the access result: with true, the next guarded
	 * click opens its target without a rights check; with false, the rights check runs again.
	 */
	public void setFlagValuesForAccess(boolean fValue){
        FrameClickCount = 0 ;
    FlagjButtonSave = fValue;        
    }
    
    /**
     * Validates and persists the settings for the current choice. For indexes 1 and 3, required
     * fields are checked in order and the first missing one shows an error and returns before
     * Save. Checkbox states are then written as "1" or "0", and the setting object's Save result
     * decides whether card.gateway is updated. Index 2 writes only card.gateway, and the
     * placeholder does nothing.
     */
    private void jButtonSaveActionPerformed(ActionEvent evt) {
    	_logger.debug("Saving STS/Gift Card Settings");
		// Same object as Constants.posConnectionDetails, so setProperty changes the in-memory
		// configuration at once, even when the file below is missing or cannot be written.
		Properties prop = Constants.posConnectionDetails;

		FileOutputStream fos = null;
    	if(!UserManagement.getInstance().sessionTimedout()){
    	String strNull="";
    	// Store and venue ids from UserManagement, copied into whichever setting object is about
    	// to be saved.
    	String storeId = String.valueOf(UserManagement.getStoreId());
		String venueId = String.valueOf(UserManagement.getVenueID());
		if(selectedCard!= null && selectedCard.equals(giftcards[1])){
			_logger.debug("Saving"+giftcards[1]+"Card Settings");
		String MerchantName = jTextMerchantName.getText();
		String teminalId = jTextTerminalKey.getText();
		boolean handKeyDetails = jCheckHandKey.isSelected();
		boolean checkPrevent = jCheckPreventVerify.isSelected();
		boolean check = jCheckTestMode.isSelected();
		_logger.debug("Merchant Name :: "+MerchantName);
		_logger.debug("Terminal Id :: "+teminalId);
		_logger.debug("Store Id :: "+storeId);
		_logger.debug("Venue Id :: "+venueId);
		_logger.debug("HandKeyDeatils  :: "+handKeyDetails);
		_logger.debug("Check Before Perform Transaction :: "+checkPrevent);
			try{
				// Each id is copied only when non-blank; otherwise the setting object keeps
				// whatever value it already held.
				if(userMgt.getMerchantID() != null && userMgt.getMerchantID().trim().length() > 0) {
					stssetting.setMerchantId(userMgt.getMerchantID());
				}
				if(userMgt.getRegisterID() != null && userMgt.getRegisterID().trim().length() > 0) {
					stssetting.setRegisterId(userMgt.getRegisterID());
				}
				if(storeId != null && storeId.trim().length() > 0) {
					stssetting.setStoreId(storeId);
				}
				if(venueId != null && venueId.trim().length() > 0) {
					stssetting.setVenueId(venueId);
				}
				// Merchant name is required: a blank value shows an error and returns, so Save is
				// skipped, though the ids set above stay on stssetting in memory.
				if(MerchantName != null && MerchantName.trim().length() > 0)
				{
					stssetting.setMerchantName(MerchantName);	
				}else{
					_logger.debug("Please Enter MerchantName/Number");
					JOptionPane.showMessageDialog(this, "Please Enter MerchantName/Number ", "Error", JOptionPane.ERROR_MESSAGE);
					stssetting.setMerchantName(strNull);
					return;
				}
				// Terminal id is required in the same way; it is checked only after the merchant
				// name passed.
				if(teminalId != null && teminalId.trim().length() > 0)
				{
					stssetting.setTerminalId(teminalId);	
			
				}else{
					_logger.debug("Please Enter TerminalId  ");
					JOptionPane.showMessageDialog(this, "Please enter the Terminal Id ", "Error", JOptionPane.ERROR_MESSAGE);
					stssetting.setTerminalId(strNull);
					return;
				}
				// Stored as "1" or "0", the encoding formLoad reads back, where only "1" checks
				// the box.
				if(handKeyDetails) {
				_logger.debug("Setting ManualEntry :: true");
					stssetting.setManualEntry("1");
				} else {
									
					_logger.debug("Setting ManualEntry :: false");
					stssetting.setManualEntry("0");
				}
				if(checkPrevent) {
					
					stssetting.setPrventVer("1");
				} else {
					
					stssetting.setPrventVer("0");
				}
				
				if(check) {
					stssetting.setTestMode("1");
				} else {
					
					stssetting.setTestMode("0");
				}			
				stssetting.setTypedetails("STS");
				// Only a true result updates card.gateway; a false result leaves the previous
				// processor recorded and shows a failure message.
				boolean result = stssetting.Save();
				if(result){
					
              		// Updated only after a successful Save, so for this choice card.gateway does
              		// not point at this processor unless its settings were stored.
              		prop.setProperty("card.gateway", "STS");
              		try {
              			// Relative path resolved against the working directory; when the file does
              			// not exist nothing is written and no error is logged, yet the success
              			// message still appears.
              			File customFilePath = new File("system/system.properties");
              			if(customFilePath.exists()){
              				fos = new FileOutputStream(customFilePath);
              				_logger.debug("Saving STS Details");
              				// Properties.store rewrites the whole file from every entry in the
              				// shared map, not only card.gateway.
              				prop.store(fos, "");
              			}
              		} catch (FileNotFoundException ex) {
              			_logger.error("file cannot be saved",ex);
              		} catch (IOException ex) {
              			_logger.error("file cannot be saved",ex);
              		} finally {
              			// The stream is closed in finally so a failed write does not leave the
              			// file handle open; a close failure is only printed.
              			try {
              				if (fos != null) {
              					fos.close();
              				}
              			} catch (IOException ioe) {
              				ioe.printStackTrace();
              			}
              		}	
					_logger.debug("Data saved Successfully ");
					JOptionPane.showMessageDialog(this, "Data saved Successfully ");
				}else{
					_logger.debug("Data not saved Successfully ");
					JOptionPane.showMessageDialog(this, "Data save unsuccessful ");
				}
				// Reloads the form from storage, so the fields show what was actually stored even
				// after a failed save.
				formLoad();
   			}catch(Exception pExp){
				_logger.error("Exception caught in stssettings ", pExp);
			}
					
	}else if(selectedCard!= null && selectedCard.equals(giftcards[2])){
		_logger.debug("Saving"+giftcards[2]+"Card Settings");
 		prop.setProperty("card.gateway", "ZIVO");
 		try {
 			File customFilePath = new File("system/system.properties");
 			if(customFilePath.exists()){
 				fos = new FileOutputStream(customFilePath);
 				prop.store(fos, "");
 			}
 		} catch (FileNotFoundException ex) {
 			_logger.error("file cannot be saved",ex);
 		} catch (IOException ex) {
 			_logger.error("file cannot be saved",ex);
 		} finally {
 			try {
 				if (fos != null) {
 					fos.close();
 				}
 			} catch (IOException ioe) {
 				ioe.printStackTrace();
 			}
 		}
 		JOptionPane.showMessageDialog(this, "Data saved Successfully ");
	}else if(selectedCard!= null && selectedCard.equals(giftcards[3])){
			
		// Values read from the second field group; all are copied into tccsetting only after
		// validation below.
		String ClientId = jTextFieldClientId.getText();
			String ClientCode = jTextFieldClientCode.getText();
			String LocationID = jTextFieldLocationId.getText();
			String RevenueCenterID = jTextFieldRevenueCenterId.getText();
			String TerminalID = jTextFieldTerminalId.getText();
			String ServerID = jTextFieldServerId.getText();
			boolean handKeyDetails = jCheckManualEntry.isSelected();
			boolean checkPrevent = jCheckTCCPreventVerification.isSelected();
			boolean check = jCheckTCCTestMode.isSelected();
			
			_logger.debug("Client Code :: "+ClientCode);
			_logger.debug("Location Id :: "+LocationID);
			_logger.debug("Revenue Center ID :: "+RevenueCenterID);
			_logger.debug("Terminal ID :: "+TerminalID);
			_logger.debug("Server ID :: "+ServerID);
			
			String tcc_strNull="";
			String registerid = userMgt.getRegisterID();
			_logger.debug("Register ID :: "+registerid);
			// Also the shared configuration map, so the update below is visible to the rest of the
			// session immediately.
			Properties properties = Constants.posConnectionDetails;
			FileOutputStream tcc_fos = null;
					  
			try{
				if(userMgt.getMerchantID() != null && userMgt.getMerchantID().trim().length() > 0) {
					tccsetting.setMerchantId(userMgt.getMerchantID());
				}
				if(registerid != null && registerid.trim().length() > 0) {
					tccsetting.setRegisterId(registerid);
				}
				if(storeId != null && storeId.trim().length() > 0) {
					tccsetting.setStoreId(storeId);
				}
				if(venueId != null && venueId.trim().length() > 0) {
					tccsetting.setVenueId(venueId);
				}
				// Required fields are checked in this order: client id, client code, location id,
				// server id, then terminal id. The revenue center is optional. With an empty
				// location id, for example, the location error shows and the server and terminal
				// ids are not checked.
				if(ClientId != null && ClientId.trim().length() > 0)
				{
					tccsetting.setClientID(ClientId);	
				}else{
					_logger.debug("Please Enter ClientId ");
					JOptionPane.showMessageDialog(this, "Please enter the Client ID ", "Error", JOptionPane.ERROR_MESSAGE);
					tccsetting.setClientID(tcc_strNull);
					return;
				}
				if(ClientCode != null && ClientCode.trim().length() > 0)
				{
					tccsetting.setClientCode(ClientCode);	
				}else{
					_logger.debug("Please Enter ClientCode  ");
					JOptionPane.showMessageDialog(this, "Please enter the Client Code  ", "Error", JOptionPane.ERROR_MESSAGE);
					tccsetting.setClientCode(tcc_strNull);
					return;
				}

				if(LocationID != null && LocationID.trim().length() > 0)
				{
					tccsetting.setLocationID(LocationID);	
				}else{
					_logger.debug("Please Enter LocationID  ");
					JOptionPane.showMessageDialog(this, "Please enter the Location ID  ", "Error", JOptionPane.ERROR_MESSAGE);
					tccsetting.setLocationID(tcc_strNull);
					return;
				}
				
				// Optional: a blank revenue center id is stored as an empty string rather than
				// stopping the save.
				if(RevenueCenterID != null && RevenueCenterID.trim().length() > 0)
				{
					tccsetting.setRevenueCenterID(RevenueCenterID);	
				}else{
					tccsetting.setRevenueCenterID(tcc_strNull);
				}
					
				
				// Checked before the terminal id even though its field sits below it on screen, so
				// its error shows first when both are empty.
				if(ServerID != null && ServerID.trim().length() > 0)
				{
					tccsetting.setServerID(ServerID);	
				}else{
					_logger.debug("Please Enter ServerID  ");
					JOptionPane.showMessageDialog(this, "Please Enter Server ID", "Error", JOptionPane.ERROR_MESSAGE);
					tccsetting.setServerID(tcc_strNull);
					return;
				}
				if(TerminalID != null && TerminalID.trim().length() > 0)
				{
					tccsetting.setTerminalID(TerminalID);	
				}else{
					_logger.debug("Please Enter TerminalID");
					JOptionPane.showMessageDialog(this, "Please enter the Terminal Id ", "Error", JOptionPane.ERROR_MESSAGE);
					tccsetting.setTerminalID(tcc_strNull);
					return;
				}
				
				// Same "1"/"0" encoding as the first group, matching what formLoad reads back.
				if(handKeyDetails) {
					tccsetting.setManualEntry("1");
				} else {
					tccsetting.setManualEntry("0");
				}
				if(checkPrevent) {
					tccsetting.setPrventVer("1");
				} else {
					tccsetting.setPrventVer("0");
				}
				
				if(check) {
					tccsetting.setTestMode("1");
				} else {
					tccsetting.setTestMode("0");
				}			
				
				// Its result gates the card.gateway update exactly as in the first group's branch.
				boolean result = tccsetting.Save();

				if(result){
					
              		// Written only after a successful Save; the write uses its own stream variable
              		// and the same missing-file rule as the other branches.
              		properties.setProperty("card.gateway", "TCC");
                    
                    try {
             			File customFilePath = new File("system/system.properties");
             			if(customFilePath.exists()){
             				tcc_fos = new FileOutputStream(customFilePath);
             				properties.store(tcc_fos, "");
             			}
             		} catch (FileNotFoundException ex) {
             			_logger.error("file cannot be saved",ex);
             		} catch (IOException ex) {
             			_logger.error("file cannot be saved",ex);
             		} finally {
             			try {
             				if (tcc_fos != null) {
             					tcc_fos.close();
             				}
             			} catch (IOException ioe) {
             				ioe.printStackTrace();
             			}
             		}	
                    
					JOptionPane.showMessageDialog(this, "Data saved Successfully ");
					_logger.debug("Data saved Successfully ");
				}else{
					
					JOptionPane.showMessageDialog(this, "Data save unsuccessful ");
					_logger.debug("Data saving unsuccessfull ");
	
				}
				// Reloads the client/location fields from storage after the attempt, whether it
				// succeeded or not.
				formLoad();
   			}catch(Exception pExp){
				_logger.error("Exception caught in stssettings ", pExp);
			}
		
	}
       } else{
           UserManagement.getInstance().reLoginScreen();
           dispose();
           }
    }
    
    /**
     * Acts only when live support is available: turns off always-on-top so other windows can
     * appear in front, then builds a SupportTypeSelection, which is set not visible here.
     */
    private void jButtonjButtonSupportActionPerformed(ActionEvent evt) {
    if(Miscellaneous.isLiveSupportAvailable()){
    	setAlwaysOnTop(false);
     	SupportTypeSelection lSupportTypeSelection = new SupportTypeSelection();
	    	lSupportTypeSelection.setVisible(false);
     }
    }
	
	/**
	 * Public setup for the quick pick button: the button object is always created, but it gets an
	 * icon, listener and place on the panel only when the role passes this rights check.
	 */
	public void initQp(){
             jButtonQuickPick = new javax.swing.JButton();
             if(UserManagement.getInstance().hasDynamicRights(UserManagement.getRoleID(),"1057","6")){
              ImageIcon QuickPickIcon = new ImageIcon("res/images/settings_qp_but.jpg");
              jButtonQuickPick.setIcon(QuickPickIcon);
              jButtonQuickPick.setFont(new java.awt.Font("Arial", 1, 14)); // NOI18N
              jButtonQuickPick.setBorder(javax.swing.BorderFactory.createEmptyBorder(1, 1, 1, 1));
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
     * Same guarded pattern as the speed keys handler, including its function constant, but it
     * passes a different fixed code to the supervisor prompt and opens the quick pick
     * configuration screen.
     */
    private void jButtonQuickPickActionPerformed(ActionEvent evt) {
    	if(!UserManagement.getInstance().sessionTimedout()){
        if((!FlagjButtonSave && (FrameClickCount == 0))){
        if(!UserManagement.getInstance().hasDynamicRights(UserManagement.getRoleID(),Constants.FUNCTION_POS_SettingsSpeedKeys,"6")) 
        {
        FrameClickCount =1;
        ConfirmSupervisorAccess csa = new ConfirmSupervisorAccess(this, 7,Integer.parseInt(Constants.FUNCTION_POS_SettingsSpeedKeys));
        csa.setVisible(true);
        jButtonSTS.setEnabled(true);
        setEnabled(false);
        // Unlike the other handlers, approval is marked as soon as the prompt opens; since
        // FrameClickCount is also 1, clicks still do nothing until setFlagValuesForAccess resets
        // both values.
        FlagjButtonSave=true;
        submitFlag = false;
        } else {
        	if(preventReSubmit()){
        	JFrameParent quickPickConfig = new QuickPickConfig(parent,graphicsDevice);
        	quickPickConfig.setVisible(true);            
        	dispose();
        	}
        }
        } else if(FrameClickCount != 1){
        	if(preventReSubmit()){
        	JFrameParent quickPickConfig = new QuickPickConfig(parent,graphicsDevice);
        	quickPickConfig.setVisible(true);            
        	dispose();
        	}
        }
        }  else {
           UserManagement.getInstance().reLoginScreen();
           dispose();
           }
    }
 }
