/*
 * Full-screen Swing settings screen where an operator picks a payment gateway from whitelist rows
 * and edits its credentials, accepted tenders and verification flags. Both constructors read the
 * current gateway from the "payment.gateway" property, look up its whitelist id and protocol, fill
 * the combo and call formLoad for "PCCHARGE" or formLoadAuthorizeDotNet otherwise. Both loaders
 * pull values through the shared storeObj and call enableRespectiveFields to show or lock controls
 * per protocol. Choosing a combo entry repeats that lookup. Save copies fields back into storeObj,
 * checks them per protocol, saves, writes the gateway back to system/system.properties and
 * reloads; other buttons open sibling settings frames behind session, rights and resubmit checks.
 */
package com.obvenia.pos.ui.config;

import com.obvenia.communication.BulkDBOperations;
import com.obvenia.externalinterface.ExternalRequestProcessor;
import com.obvenia.pos.configuration.ConfigurationFactory;
import com.obvenia.pos.configuration.FunctionKeySetting;
import com.obvenia.pos.configuration.InstallSetup;
import com.obvenia.pos.configuration.PaymentGatewaySelection;
import com.obvenia.pos.configuration.Store;
import com.obvenia.pos.configuration.SupportTypeSelection;
import com.obvenia.pos.databasehandler.AuthorizedotnetSettingsTableHandler;
import com.obvenia.pos.databasehandler.BulkDBOperationsTableHandler;
import com.obvenia.pos.databasehandler.HardwareSettingsTableHandler;
import com.obvenia.pos.ui.constants.ConstantMessages;
import com.obvenia.pos.ui.transactions.ConfirmSupervisorAccess;
import com.obvenia.pos.ui.transactions.JFrameKeyboard;
import com.obvenia.pos.ui.transactions.JFrameNumberPad;
import com.obvenia.pos.usermanagement.UserManagement;
import com.obvenia.utilities.Constants;
import com.obvenia.utilities.EncryptDecrypt;
import com.obvenia.utilities.JFrameParent;
import com.obvenia.utilities.Miscellaneous;
import com.sun.crypto.provider.SunJCE;

import java.awt.EventQueue;
import java.awt.Font;
import java.awt.GraphicsDevice;
import java.awt.GraphicsEnvironment;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.security.Security;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Properties;
import java.util.Set;
import java.util.TreeSet;

import javax.swing.DefaultComboBoxModel;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JTextField;

import org.jdesktop.beansbinding.BindingGroup;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Extends JFrameParent, which supplies submitFlag, graphicsDevice, setWindowFull and
 * wrapInBackgroundImage; this class uses them without declaring them. Components sit on jPanel1
 * with absolute bounds, so several controls share one position and only their visibility decides
 * which one the user sees.
 */
public class  JFramePaymentGateway extends JFrameParent 
{
    private static final long serialVersionUID = 7403716010372922696L;
    /**
     * Frame that opened this one. It stays null with the one-argument constructor, and then Back
     * only disposes. It is passed to every sibling settings frame opened from here, so their own
     * navigation can return to it.
     */
    private JFrameParent parent = null;
    /**
     * On-screen keyboard for text entry. The two-argument constructor creates it up front, and
     * setKeyBoardData creates it on first use when it is still null.
     */
    private JFrameKeyboard jFrameKeyboard = null;
    /**
     * Number pad created only by the two-argument constructor; setNumberPadData uses it directly.
     */
    private JFrameNumberPad jFrameNumherPad = null;
    private String strClear = "";
    /**
     * Single Store shared by every load and save. getADNSettings or getPCChargeSettings fill it,
     * the loaders copy its getters into the fields, and Save pushes field values through its
     * setters before savePCChargeSetting or saveADNSetting. Values a save does not overwrite, such
     * as the URL when none is found, keep what the last load put there.
     */
    private Store storeObj = null;
    /**
     * Supervisor gate shared by the navigation buttons. While FlagjButtonSave is false and
     * FrameClickCount is 0, a button checks the role's right; without it, FrameClickCount becomes
     * 1 and ConfirmSupervisorAccess is shown over the disabled frame. setFlagValuesForAccess sets
     * the count back to 0 and sets this flag. A true flag lets most buttons open their frame
     * without the rights check.
     */
    private boolean FlagjButtonSave = false;
    private int FrameClickCount = 0;
    /**
     * Maps upper-cased whitelist network names to their ids. loadWhiteListCombo replaces it with a
     * new table, so entries put here before that call are not kept.
     */
    private Hashtable htWhiteList = new Hashtable();
    /**
     * Model behind gatewaySelectionCombo, created in initComponents. Constructors can add the
     * extra "Prevent Verification" entry only after initComponents has run.
     */
    private DefaultComboBoxModel whiteListComboModel=null;
    public static final Logger _logger = LoggerFactory.getLogger(JFramePaymentGateway.class);
	private JButton jButtonBack;
	private JButton jButtonBack1;
	private JButton jButtonBackup;
	private JButton jButtonBackup1;
	private JButton jButtonClear;
	private JButton jButtonClear1;
	private JButton jButtonLogo;
	private JButton jButtonLogo1;
	private JButton jButtonReciept;
	private JButton jButtonReciept1;
	private JButton jButtonSave;
	private JButton jButtonSave1;
	private JButton jButtonSpeedkeys;
	private JButton jButtonSpeedkeys1;
	private JButton jButtonFunctionkeys ;
	private JButton jButtonCashDrawer;
	private JButton jButtonAutoCoupon;
	private JButton jButtonTranasactions;
	private JButton jButtonTranasactions1;
	private JButton jButtonSTS;
	private JButton jButtonTCC;
	private JButton jButtonPCCharge;
	private JButton jButtonCashCompanySettings;
	private JButton jButtonSendLog;
	private JLabel jLabelIP4;
	private JLabel  jLabelMerchantInfo;
	private JLabel  jLabelMerchantInfo1;
	private JLabel jLabelMerchantNo;
	private JLabel jLabelGiftMerchantNo;
	private JLabel jLabelPCChargeInstalledPath;
	private JLabel jLabelPCChargeInstalledPath1;
	private JLabel jLabelPaymentModes;
	private JLabel jLabelPaymentModes1;
	private JLabel jLabelStoreGMInfo;
	private JLabel jLabelStoreGMInfo1;
	private JLabel jLabelStoreGMInfo2;
	private JLabel jLabelMode;
	private JPanel jPanel1;
	private JPanel jPanel2;
	private JButton jButtonSupport;
	/**
	 * Checkboxes of the "ACCEPT TYPE" column, one per tender row. Loaders set them from the
	 * Store's is* getters, and Save writes them back through the matching setters.
	 */
	private JCheckBox acceptTypeChequeCB;
	private JCheckBox acceptTypeCreditCB;
	private JCheckBox acceptTypeDebitCB;
	private JCheckBox acceptTypeDwollaCB;
	private JCheckBox acceptTypeGifttCB;
	private JCheckBox acceptTypeEBTCB;
	private JCheckBox acceptTypeCPMCB;
	private JComboBox deviceTypeCombo;
	private JComboBox gatewaySelectionCombo;
	private JLabel jLabel1;
	private JLabel jLabel10;
	private JLabel jLabel11;
	private JLabel jLabel12;
	private JLabel jLabel13;
	private JLabel jLabel14;
	private JLabel jLabel15;
	private JLabel jLabel16;
	private JLabel jLabel2;
	private JLabel jLabel3;
	private JLabel jLabel4;
	private JLabel jLabel5;
	private JLabel jLabel6;
	private JLabel jLabel7;
	private JLabel jLabel8;
	private JLabel jLabel9;
	private JLabel jSubID;
	private JLabel jLabelEBT;
	private JLabel jLabelCPM;
	private JLabel jLabel17;
	/**
	 * Never assigned in this class, so every use below checks it for null first.
	 */
	private JCheckBox jCheckBoxCashBack;
	private JCheckBox manualEntryCheckBox;
	private JComboBox marketTypeCombo;
	private JTextField merchantNumber;
	private JTextField textFieldSubID;
	private JPasswordField passwordTextField;
	private JTextField prCompanyTextBox;
	/**
	 * Checkboxes of the "PREVENT VERIFICATION" column. Save stores them through the Store's
	 * *VerifPrevent setters, and for "ZIVO" any of them ticked makes login and transaction key
	 * optional.
	 */
	private JCheckBox pvChequeCB;
	private JCheckBox pvCreditCB;
	private JCheckBox pvDebitCB;
	private JCheckBox pvGiftCB;
	private JCheckBox pvEBTCB;
	private JTextField swPathTextBox;
	private JTextField userNameTextField;
	private BindingGroup bindingGroup;
	private JLabel jLabelCashback;
	/**
	 * Debit cashback checkbox. loadCashBackFunctions adds it to jPanel1 and shows it only when the
	 * protocol is "TSYS".
	 */
	private JCheckBox cbDebitCB;
	private JButton jButtonQuickPick;
	private JLabel jLabelTipAdjustment;
	/**
	 * Tip adjustment row. It is shown with the tip right for the "PAYGISTIX" protocol and saved by
	 * the non-PCCharge branch of Save.
	 */
	private JCheckBox jCheckBoxTipAdjustment;
	/**
	 * IP address field for the "PAX" protocol. It sits at the same bounds as userNameTextField and
	 * jTextFieldVelocity, and enableRespectiveFields and formLoadAuthorizeDotNet decide which of
	 * the three is visible.
	 */
	private JTextField jTextFieldPAX;
	private JLabel jLabelPAX;
	private JLabel jLabelPAXEnableTip;
	private JCheckBox jCheckBoxPAXEnableTip;
	private JTextField jTextFieldVelocity;
	private JLabel jLabelVelocity;
	
     
    /** Creates the payment gateway settings frame */
    public JFramePaymentGateway(GraphicsDevice graphicsDevice) 
    {
		// initComponents must run first because it creates whiteListComboModel and every control
		// the loaders below write into.
		initComponents();
        setWindowFull(graphicsDevice);
        storeObj = new Store();
        
		String network = null;

		network = Constants.posConnectionDetails.getProperty("payment.gateway");

		// Each row is a String[] of whitelist id and gw_protocol, and the loop keeps the last row,
		// so with two rows for one network the second decides. An empty list passes the null test,
		// so in this constructor the ZIVO fallback is reached only when the result is null.
		ArrayList protocolList = getProtocolFromNw(network);
		String protocol = null;
		String whiteListId = null;

		if(protocolList!=null){
            for(Iterator it = protocolList.iterator(); it.hasNext();) {
                String[] data = (String[])it.next();
                whiteListId = data[0];
                protocol = data[1];
            }
		}else if(network!=null && "ZIVO".equalsIgnoreCase(network)){
			protocol = network;
			whiteListId = "1";
		}
		String selectedPaymentgateway = protocol;
		// Adding the first name to the empty model selects it, and JComboBox then fires its action
		// listener. As a result, jComboPaymentGatewayChanged can run for that first entry while
		// the combo is still being filled.
		loadWhiteListCombo();
        // Only "PCCHARGE", "AUTH.NET", "ZIVO" and "TSYS" are loaded here. Any other protocol, or
        // none, leaves the fields as the combo listener last set them.
        if (selectedPaymentgateway != null && (selectedPaymentgateway.equalsIgnoreCase("PCCHARGE"))) 
        {
            formLoad();
        } 
        else if (selectedPaymentgateway != null && (selectedPaymentgateway.equalsIgnoreCase("AUTH.NET")
				|| selectedPaymentgateway.equalsIgnoreCase("ZIVO") || selectedPaymentgateway.equalsIgnoreCase("TSYS")))
        {
			formLoadAuthorizeDotNet(selectedPaymentgateway, whiteListId);
        }

        // JComboBox.setSelectedItem fires the combo listener again when the name matches an entry.
        // That reloads the matching gateway's settings after the load above.
        setGateway(network);
    }
          
    /**
     * JComboBox.setSelectedItem compares with equals against the entries, which loadWhiteListCombo
     * upper-cases. A stored name in another case matches nothing, and the combo keeps its current
     * item; a null name is ignored.
     */
    public void setGateway(String selectedGateway){
    	if(selectedGateway!=null){
    		gatewaySelectionCombo.setSelectedItem(selectedGateway);
    	}
    }
    
    
    /** Creates the payment gateway settings frame opened from another settings frame */
    public  JFramePaymentGateway(JFrameParent parentObj,GraphicsDevice graphicsDevice) 
    {
		initComponents();
        setWindowFull(graphicsDevice);
        // Replaces the content pane with what wrapInBackgroundImage builds around jPanel1, so the
        // panel is shown over the settings background image.
        setContentPane(wrapInBackgroundImage(jPanel1, new ImageIcon(Constants.IMAGE_RESOURCE_PATH + "/setting_backup_back.png")));
        parent = parentObj;
        storeObj = new Store();
        String network = null;

		network = Constants.posConnectionDetails.getProperty("payment.gateway");

		AuthorizedotnetSettingsTableHandler authorizedotnetSettingsTableHandler = AuthorizedotnetSettingsTableHandler
				.getInstance();
		// getPreventVerification returns a saved marker for the current gateway. When it equals
		// "Prevent Verification", the gateway is switched to "ZIVO" and written to
		// system/system.properties through setDefaultGateway before the lookup below runs.
		// Otherwise the entry is still offered when getPreventVerificationFromAuthDotNet reports
		// it.
		String preventVerification = authorizedotnetSettingsTableHandler.getPreventVerification(network);
		boolean isPreventVerificationPresent = authorizedotnetSettingsTableHandler.getPreventVerificationFromAuthDotNet();
		// "Prevent Verification" is offered as an extra combo entry that maps to the ZIVO gateway
		if (preventVerification != null && !"".equalsIgnoreCase(preventVerification)
				&& "Prevent Verification".equals(preventVerification)) {
			network = "ZIVO";
			setDefaultGateway(network);
			// The model is still empty, so this entry becomes the first and selected item, which
			// fires the combo listener, and the whitelist names are appended after it. The
			// htWhiteList entry is lost when loadWhiteListCombo builds a new table.
			htWhiteList.put("Prevent Verification", 1);
			whiteListComboModel.addElement("Prevent Verification");
		} else if (isPreventVerificationPresent) {
			htWhiteList.put("Prevent Verification", 2);
			whiteListComboModel.addElement("Prevent Verification");
		}
		ArrayList protocolList = getProtocolFromNw(network);
		String protocol = null;
		String whiteListId = null;

		// Unlike the one-argument constructor, an empty row list also falls through to the ZIVO
		// fallback. A saved "ZIVO" gateway with no whitelist row therefore still loads with id
		// "1".
		if (protocolList != null && !protocolList.isEmpty()) {
			for (Iterator it = protocolList.iterator(); it.hasNext();) {
				String[] data = (String[]) it.next();
				whiteListId = data[0];
				protocol = data[1];
			}
		} else if (network != null && "ZIVO".equalsIgnoreCase(network)) {
			protocol = network;
			whiteListId = "1";
		}
		String selectedPaymentgateway = protocol;
		loadWhiteListCombo();
		// The stored value for this gateway is "AUTH.NET", while its whitelist network name is
		// "A.N Emulation", the same mapping getProtocolFromNw applies.
		// DefaultComboBoxModel.setSelectedItem sets the selection even when no entry equals the
		// name.
		if("AUTH.NET".equals(network)){
			whiteListComboModel.setSelectedItem("A.N Emulation");
		}
		// Both branches call formLoadAuthorizeDotNet, so every protocol other than "PCCHARGE" is
		// loaded the same way, including "PAX" and "Velocity", which rely on its visibility
		// handling.
		if (selectedPaymentgateway != null && (selectedPaymentgateway.equalsIgnoreCase("PCCHARGE"))) {
			formLoad();
		} else if (selectedPaymentgateway != null
				&& (selectedPaymentgateway.equalsIgnoreCase("AUTH.NET")
						|| selectedPaymentgateway.equalsIgnoreCase("ZIVO")
						|| selectedPaymentgateway.equalsIgnoreCase("TSYS")
						|| selectedPaymentgateway.equalsIgnoreCase("NORSE")
						|| selectedPaymentgateway.equalsIgnoreCase(PaymentGatewaySelection.PAYGISTIX))) {
			formLoadAuthorizeDotNet(selectedPaymentgateway, whiteListId);
		} else
			formLoadAuthorizeDotNet(selectedPaymentgateway, whiteListId);

		setGateway(network);
		// Runs after setGateway, so the TSYS cashback controls match the protocol resolved at
		// start-up.
		loadCashBackFunctions(selectedPaymentgateway);
        // Keyboard and number pad are created last with this frame as their owner, once every
        // field they may edit exists.
        jFrameKeyboard = new JFrameKeyboard(this);
        jFrameNumherPad = new JFrameNumberPad(this);
    }
    
    
    /**
     * For "TSYS", adds the cashback label and checkbox to jPanel1 at fixed bounds and shows them;
     * any other protocol, or null, only hides them. Container.add first removes a component from
     * its current parent, so repeated calls never duplicate it. formLoadAuthorizeDotNet calls this
     * on each load, so a gateway switch updates the controls.
     */
    public void loadCashBackFunctions(String selectedPaymentGateway){
   	 if(selectedPaymentGateway!=null && (selectedPaymentGateway.equalsIgnoreCase("TSYS"))){
   		jLabelCashback.setText("CASHBACK");
   		jPanel1.add(jLabelCashback);
   		jLabelCashback.setBounds(710, 440, 150, 22);
	            jPanel1.add(cbDebitCB);
	            cbDebitCB.setBounds(725, 500, 90, 22);
	            jLabelCashback.setVisible(true);
	            cbDebitCB.setVisible(true);
   	 }else{
   		 jLabelCashback.setVisible(false);
   		 cbDebitCB.setVisible(false);
   	 }
    }

    /**
     * Builds every control with absolute bounds inside a 1024 by 768 jPanel1. Listeners are
     * attached here, but no data is loaded until the constructors run, so the combo is empty when
     * its listener is registered. Buttons that depend on a dynamic right are added only if the
     * role holds it when the frame is built.
     */
    private void initComponents() {
        
    	jButtonSupport = new JButton();
        jPanel1 = new  JPanel();
        jLabelMerchantInfo = new javax.swing.JLabel();
        jLabelMerchantNo = new javax.swing.JLabel();
        jLabelGiftMerchantNo = new javax.swing.JLabel();
        jLabelMode = new javax.swing.JLabel();
        jLabelStoreGMInfo = new javax.swing.JLabel();
        jLabelPaymentModes = new javax.swing.JLabel();
        jLabelPCChargeInstalledPath = new javax.swing.JLabel();
        jButtonSave = new javax.swing.JButton();
        jButtonClear = new javax.swing.JButton();
        jButtonBackup = new javax.swing.JButton();
        jButtonReciept = new javax.swing.JButton();
        jButtonTranasactions = new javax.swing.JButton();
        jButtonSpeedkeys = new javax.swing.JButton();
        jButtonFunctionkeys = new javax.swing.JButton();
        jButtonCashDrawer = new javax.swing.JButton ();
        jButtonAutoCoupon = new javax.swing.JButton ();
        jButtonBack  = new javax.swing.JButton();
        jButtonLogo = new JButton();
        jButtonSTS = new javax.swing.JButton();
        jButtonTCC = new javax.swing.JButton();
        jButtonPCCharge = new javax.swing.JButton();
        jButtonCashCompanySettings = new javax.swing.JButton(); 
        jLabelStoreGMInfo2 = new javax.swing.JLabel();
        getContentPane().setLayout(null);
        setDefaultCloseOperation(javax.swing.WindowConstants.DO_NOTHING_ON_CLOSE);
        setTitle("[POS] Payment Gateway");
        setResizable(false);
        
        jPanel1.setLayout(null);
        
        jLabel1 = new javax.swing.JLabel();
        jLabel2 = new javax.swing.JLabel();
        jLabel3 = new javax.swing.JLabel();
        jLabel4 = new javax.swing.JLabel();
        jLabel5 = new javax.swing.JLabel();
        jLabel6 = new javax.swing.JLabel();
        gatewaySelectionCombo = new JComboBox();
        marketTypeCombo = new JComboBox();
        deviceTypeCombo = new JComboBox();
        jLabel7 = new javax.swing.JLabel();
        jLabel8 = new javax.swing.JLabel();
        jLabel9 = new javax.swing.JLabel();
        jSubID = new javax.swing.JLabel();
        jLabel10 = new javax.swing.JLabel();
        manualEntryCheckBox = new javax.swing.JCheckBox();
        jLabel11 = new javax.swing.JLabel();
        jLabel12 = new javax.swing.JLabel();
        jLabel13 = new javax.swing.JLabel();
        jLabel14 = new javax.swing.JLabel();
        jLabel15 = new javax.swing.JLabel();
        jLabel16 = new javax.swing.JLabel();
        jLabel17 = new javax.swing.JLabel();
        jLabelCashback = new javax.swing.JLabel();
        cbDebitCB = new javax.swing.JCheckBox();
        cbDebitCB.setContentAreaFilled(false);
        jLabelPAX = new javax.swing.JLabel();
        jLabelPAXEnableTip = new javax.swing.JLabel();
        jCheckBoxPAXEnableTip = new javax.swing.JCheckBox();
        jLabelVelocity = new javax.swing.JLabel();
        // Replaces the DO_NOTHING_ON_CLOSE set above, so closing the window through its decoration
        // ends the application through System.exit.
        setDefaultCloseOperation(javax.swing.WindowConstants.EXIT_ON_CLOSE);
        
        jPanel1.setFont(new java.awt.Font("Tahoma", 0, 14)); // NOI18N
        jLabel1.setFont(new java.awt.Font("Tahoma", 1, 18));
        jLabel1.setHorizontalAlignment(javax.swing.SwingConstants.CENTER);
        jLabel1.setText(" Payment Gateway");
        jPanel1.add(jLabel1);
        jLabel1.setBounds(480, 150, 230, 22);

        jLabel2.setText("GATEWAY :");
        jPanel1.add(jLabel2);
        jLabel2.setBounds(200, 230, 100, 22);

        jLabel3.setText("USER NAME :");
        jPanel1.add(jLabel3);
        jLabel3.setBounds(200, 270, 100, 22);

        jLabel4.setText("PASSWORD :");
        jPanel1.add(jLabel4);
        jLabel4.setBounds(200, 310, 100, 22);

        jLabel5.setText("MARKET TYPE :");
        jPanel1.add(jLabel5);
        jLabel5.setBounds(200, 350, 100, 22);

        jLabel6.setText("DEVICE TYPE :");
        jPanel1.add(jLabel6);
        jLabel6.setBounds(200, 390, 100, 22);
        
        // Keeping the model in a field lets the constructors and loadWhiteListCombo add entries
        // directly, without going through the combo.
        whiteListComboModel = new DefaultComboBoxModel();
        gatewaySelectionCombo.setModel(whiteListComboModel);
        jPanel1.add(gatewaySelectionCombo);
        gatewaySelectionCombo.setBounds(300, 230, 150, 22);
        // JComboBox uses "comboBoxChanged" as the action command for selection events, so only
        // selections reach jComboPaymentGatewayChanged and edit commands are filtered out.
        gatewaySelectionCombo.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent event) {
        		if(event.getActionCommand()!=null&&event.getActionCommand().trim().equalsIgnoreCase("comboBoxChanged"))
        			jComboPaymentGatewayChanged(event);
            }
        });

        userNameTextField = new JTextField();
        jPanel1.add(userNameTextField);
        userNameTextField.setBounds(300, 270, 150, 22);
        userNameTextField.setBorder(new RoundedCornerBorder());
        // Every text field shares this click handler. It opens the on-screen keyboard only for
        // enabled, editable fields, so a protocol that locks a field also blocks keyboard entry
        // there.
        userNameTextField.addMouseListener(new MouseAdapter() {
            public void mouseClicked(MouseEvent evt) {
                jTextTransactionKeyMouseClicked(evt);
            }
        });
        
        // The PAX and Velocity labels reuse jLabel3's bounds, and their fields reuse
        // userNameTextField's. Each protocol layout relies on visibility to keep only one label
        // and field showing at that spot.
        jLabelPAX.setText("PAX IP Address :");
        
        jPanel1.add(jLabelPAX);
        jLabelPAX.setBounds(200, 270, 100, 22);
        
        jLabelPAXEnableTip.setText("Tip Prompt :");
        
        jPanel1.add(jLabelPAXEnableTip);
        jLabelPAXEnableTip.setBounds(200, 320, 100, 22);
        // Hidden until a "PAX" layout shows it.
        jLabelPAXEnableTip.setVisible(false);
        
        jCheckBoxPAXEnableTip = new javax.swing.JCheckBox();
        jPanel1.add(jCheckBoxPAXEnableTip);
        jCheckBoxPAXEnableTip.setBounds(300, 320, 150, 22);
        jCheckBoxPAXEnableTip.setVisible(false);
        jCheckBoxPAXEnableTip.setContentAreaFilled(false);
        
        
        
        jLabelVelocity.setText("Velocity Semi IP Address :");
        
        jPanel1.add(jLabelVelocity);
        jLabelVelocity.setBounds(200, 270, 100, 22);
        
        jTextFieldPAX = new JTextField();
        jPanel1.add(jTextFieldPAX);
        jTextFieldPAX.setBounds(300, 270, 150, 22);
        
        jTextFieldVelocity= new JTextField();
        jPanel1.add(jTextFieldVelocity);
        jTextFieldVelocity.setBounds(300, 270, 150, 22);

        // JPasswordField extends JTextField, so the shared click handler's cast to JTextField also
        // works here; the echo character masks the transaction key.
        passwordTextField = new JPasswordField();
        passwordTextField.setEchoChar('*');
        jPanel1.add(passwordTextField);
        passwordTextField.setBounds(300, 310, 150, 22);
        passwordTextField.setBorder(new RoundedCornerBorder());
        passwordTextField.addMouseListener(new MouseAdapter() {
            public void mouseClicked(MouseEvent evt) {
                jTextTransactionKeyMouseClicked(evt);
            }
        });

        // Each of these combos holds one item. Save turns "Retail" into market code "2" and stores
        // device code "4" for any selection.
        marketTypeCombo.setModel(new DefaultComboBoxModel(new String[] { "Retail" }));
        jPanel1.add(marketTypeCombo);
        marketTypeCombo.setBounds(300, 350, 150, 22);

        deviceTypeCombo.setModel(new DefaultComboBoxModel(new String[] { "Electronic Cash Register" }));
        jPanel1.add(deviceTypeCombo);
        deviceTypeCombo.setBounds(300, 390, 150, 22);

        jLabel7.setText("SOFTWARE INSTALLATION PATH:");
        jPanel1.add(jLabel7);
        jLabel7.setBounds(500, 230, 200, 22);

        jLabel8.setText("PROCESSING COMPANY:");
        jPanel1.add(jLabel8);
        jLabel8.setBounds(500, 270, 200, 22);

        jLabel9.setText("MERCHANT NUMBER:");
        jPanel1.add(jLabel9);
        jLabel9.setBounds(500, 310, 200, 22);

        jSubID.setText("SUB ID:");
        jPanel1.add(jSubID);
        jSubID.setBounds(500, 350, 200, 22);
        
        swPathTextBox = new JTextField();
        jPanel1.add(swPathTextBox);
        swPathTextBox.setBounds(700, 230, 150, 22);
        swPathTextBox.setBorder(new RoundedCornerBorder());
        swPathTextBox.addMouseListener(new MouseAdapter() {
            public void mouseClicked(MouseEvent evt) {
                jTextTransactionKeyMouseClicked(evt);
            }
        });

        prCompanyTextBox = new JTextField();
        jPanel1.add(prCompanyTextBox);
        prCompanyTextBox.setBounds(700, 270, 150, 22);
        prCompanyTextBox.setBorder(new RoundedCornerBorder());
        prCompanyTextBox.addMouseListener(new MouseAdapter() {
            public void mouseClicked(MouseEvent evt) {
                jTextTransactionKeyMouseClicked(evt);
            }
        });
        
        merchantNumber = new JTextField();
        jPanel1.add(merchantNumber);
        merchantNumber.setBounds(700, 310, 150, 22);
        merchantNumber.setBorder(new RoundedCornerBorder());
        merchantNumber.addMouseListener(new MouseAdapter() {
            public void mouseClicked(MouseEvent evt) {
            	jTextTransactionKeyMouseClicked(evt);
            }
        });
        
        textFieldSubID = new JTextField();
        jPanel1.add(textFieldSubID);
        textFieldSubID.setBounds(700, 350, 150, 22);
        textFieldSubID.setBorder(new RoundedCornerBorder());
        textFieldSubID.addMouseListener(new MouseAdapter() {
            public void mouseClicked(MouseEvent evt) {
            	jTextTransactionKeyMouseClicked(evt);
            }
        });
        
        jLabel10.setFont(new java.awt.Font("Tahoma", 1, 13));
        jLabel10.setText("GENERAL INFORMATION :");
        jPanel1.add(jLabel10);
        jLabel10.setBounds(300, 415, 180, 22);
        
        manualEntryCheckBox.setText("MANUAL ENTRY OF CARDS");
        jPanel1.add(manualEntryCheckBox);
        manualEntryCheckBox.setBounds(500, 415, 200, 22);
        manualEntryCheckBox.setContentAreaFilled(false);
        
        jLabel15.setText("ACCEPT TYPE");
        jPanel1.add(jLabel15);
        jLabel15.setBounds(450, 440, 100, 22);

        jLabel16.setText("PREVENT VERIFICATION");
        jPanel1.add(jLabel16);
        jLabel16.setBounds(560, 440, 150, 22);

        jLabel11.setText("CREDIT");
        jPanel1.add(jLabel11);
        jLabel11.setBounds(370,475, 70, 22);

        acceptTypeCreditCB = new javax.swing.JCheckBox();
        jPanel1.add(acceptTypeCreditCB);
        acceptTypeCreditCB.setBounds(470, 475, 50, 22);
        acceptTypeCreditCB.setContentAreaFilled(false);

        pvCreditCB = new javax.swing.JCheckBox();
        jPanel1.add(pvCreditCB);
        pvCreditCB.setBounds(600, 475, 50, 22);
        pvCreditCB.setContentAreaFilled(false);

        jLabel17.setText("DEBIT");
        jPanel1.add(jLabel17);
        jLabel17.setBounds(370, 500, 70, 22);

        acceptTypeDebitCB = new javax.swing.JCheckBox();
        jPanel1.add(acceptTypeDebitCB);
        acceptTypeDebitCB.setBounds(470, 500, 50, 22);
        acceptTypeDebitCB.setContentAreaFilled(false);

        pvDebitCB = new javax.swing.JCheckBox();
        jPanel1.add(pvDebitCB);
        pvDebitCB.setBounds(600, 500, 50, 22);
        pvDebitCB.setContentAreaFilled(false);

        jLabel13.setText("GIFT");
        jPanel1.add(jLabel13);
        jLabel13.setBounds(370, 525, 70, 22);

        acceptTypeGifttCB = new javax.swing.JCheckBox();
        jPanel1.add(acceptTypeGifttCB);
        acceptTypeGifttCB.setBounds(470, 525, 50, 22);
        acceptTypeGifttCB.setContentAreaFilled(false);

        pvGiftCB = new javax.swing.JCheckBox();
        jPanel1.add(pvGiftCB);
        pvGiftCB.setBounds(600, 525, 50, 22);
        pvGiftCB.setContentAreaFilled(false);

        jLabel12.setText("DWOLLA");
        jPanel1.add(jLabel12);
        jLabel12.setBounds(370, 550, 70, 22);

        acceptTypeDwollaCB = new javax.swing.JCheckBox();
        jPanel1.add(acceptTypeDwollaCB);
        acceptTypeDwollaCB.setBounds(470, 550, 50, 22);
        acceptTypeDwollaCB.setContentAreaFilled(false);

        jLabel14.setText("CHECK");
        jPanel1.add(jLabel14);
        jLabel14.setBounds(370, 575, 70, 22);

        acceptTypeChequeCB = new javax.swing.JCheckBox();

        jPanel1.add(acceptTypeChequeCB);
        acceptTypeChequeCB.setBounds(470, 575, 50, 22);
        acceptTypeChequeCB.setContentAreaFilled(false);

        pvChequeCB = new javax.swing.JCheckBox();
        jPanel1.add(pvChequeCB);
        pvChequeCB.setBounds(600, 575, 50, 22);
        pvChequeCB.setContentAreaFilled(false);

        jLabelEBT = new javax.swing.JLabel();
        jLabelEBT.setText("EBT");
        jPanel1.add(jLabelEBT);
        jLabelEBT.setBounds(370, 600, 70, 22);

        acceptTypeEBTCB = new javax.swing.JCheckBox();
        jPanel1.add(acceptTypeEBTCB);
        acceptTypeEBTCB.setBounds(470, 600, 50, 22);
        acceptTypeEBTCB.setContentAreaFilled(false);

        pvEBTCB = new javax.swing.JCheckBox();
        jPanel1.add(pvEBTCB);
        pvEBTCB.setBounds(600, 600, 50, 22);
        pvEBTCB.setContentAreaFilled(false);

        jLabelCPM = new javax.swing.JLabel();
        jLabelCPM.setText("STORE CREDIT");
        jPanel1.add(jLabelCPM);
        jLabelCPM.setBounds(370, 625, 100, 22);

        acceptTypeCPMCB = new javax.swing.JCheckBox();
        jPanel1.add(acceptTypeCPMCB);
        acceptTypeCPMCB.setBounds(470, 625, 50, 22);
        acceptTypeCPMCB.setContentAreaFilled(false);
        
        jLabelTipAdjustment = new javax.swing.JLabel();
        jLabelTipAdjustment.setText("TIP ADJUST");
        jPanel1.add(jLabelTipAdjustment);
        jLabelTipAdjustment.setBounds(370, 650, 70, 22);
        jLabelTipAdjustment.setVisible(false);
        
        jCheckBoxTipAdjustment = new javax.swing.JCheckBox();
        
        jPanel1.add(jCheckBoxTipAdjustment);
        jCheckBoxTipAdjustment.setBounds(470, 650, 50, 22);
        jCheckBoxTipAdjustment.setVisible(false);
        jCheckBoxTipAdjustment.setContentAreaFilled(false);
        
        // The training label is added only when APP_MODE equals "training", compared without case.
        if (InstallSetup.APP_MODE != null &&
                InstallSetup.APP_MODE.equalsIgnoreCase("training")){
            jLabelMode.setFont(new Font("Arial", Font.PLAIN, 16)); // NOI18N
            jLabelMode.setForeground(Constants.APP_RUNNING_MODE_TXT_COLOR);
            jLabelMode.setText("Training Mode");
            jPanel1.add(jLabelMode);
            jLabelMode.setBounds(900, 140, 200, 45);
        }
        
        
        jPanel1.setBorder(javax.swing.BorderFactory.createBevelBorder(0));
        
        jLabelMerchantInfo.setFont(new Font("Arial", Font.PLAIN, 18));
        jLabelMerchantInfo.setText("Merchants Information ");
        
        jLabelPCChargeInstalledPath.setFont(new Font("Arial", Font.PLAIN, 18));
        jLabelPCChargeInstalledPath.setText("PCCharge Installed Path");
        
        // ImageIcon(String) reads a path relative to the working directory. A missing file gives
        // an icon without an image rather than an exception.
        ImageIcon SaveIcon = new ImageIcon("res/images/settings_save_but.png");
        jButtonSave.setIcon(SaveIcon);
        jButtonSave.setFont(new Font("Arial", Font.BOLD, 14));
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
        jButtonClear.setFont(new Font("Arial", Font.BOLD, 14));
        jButtonClear.setBorder(javax.swing.BorderFactory.createEmptyBorder(1, 1, 1, 1));
        jButtonClear.setBorderPainted(false);
        jButtonClear.setPreferredSize(new java.awt.Dimension(67, 25));
        jButtonClear.setContentAreaFilled(false);
        jButtonClear.setFocusPainted(false);
        jButtonClear.addActionListener(new java.awt.event.ActionListener() {

            public void actionPerformed(java.awt.event.ActionEvent evt) {
            	jButtonClearActionPerformed( evt );
            }
        });
        jPanel1.add(jButtonClear);
        jButtonClear.setBounds(699, 687, 101, 53);
 
        // The company settings button and its handler are added only when the logged-in role holds
        // this dynamic right at the time the frame is built.
        UserManagement instance = UserManagement.getInstance();
        if (instance.hasDynamicRights(UserManagement.getRoleID(), "1065", "6")) {
        	jButtonCashCompanySettings.setBounds(385, 29, 117, 46);
	        ImageIcon companySettingsIcon = new ImageIcon("res/images/companySettings.png");
	        jButtonCashCompanySettings.setIcon(companySettingsIcon);
	        jButtonCashCompanySettings.setFont(new Font("Arial", Font.BOLD, 14));
	        jButtonCashCompanySettings.setBorder(javax.swing.BorderFactory.createEmptyBorder(1, 1, 1, 1));
	        jButtonCashCompanySettings.setBorderPainted(false);
	        jButtonCashCompanySettings.setMaximumSize(new java.awt.Dimension(123, 25));
	        jButtonCashCompanySettings.setMinimumSize(new java.awt.Dimension(123, 25));
	        jButtonCashCompanySettings.setPreferredSize(new java.awt.Dimension(123, 25));
	        jButtonCashCompanySettings.setContentAreaFilled(false);
	        jButtonCashCompanySettings.setFocusPainted(false);
	        jButtonCashCompanySettings.addActionListener(new java.awt.event.ActionListener() {

	            public void actionPerformed(java.awt.event.ActionEvent evt) {
	            	jButtonRetailMadeEasySettingsActionPerformed(evt);
	            }
	        });
	
	        jPanel1.add(jButtonCashCompanySettings );
        }
    	
        jButtonSendLog = new javax.swing.JButton();
	 ImageIcon sendLogIcon = new ImageIcon("res/images/ftpLog.png");
	        jButtonSendLog.setIcon(sendLogIcon);
	        jButtonSendLog.setFont(new Font("Arial", Font.BOLD, 14));
	        jButtonSendLog.setBorder(javax.swing.BorderFactory.createEmptyBorder(1, 1, 1, 1));
	        jPanel1.add(jButtonSendLog);
	        jButtonSendLog.setBounds(893, 80, 122, 48);
	        jButtonSendLog.setVisible(true);
	        jButtonSendLog.setContentAreaFilled(false);
	        
        ImageIcon BackupIcon = new ImageIcon("res/images/settings_backup_but.png");
        jButtonBackup.setIcon(BackupIcon);
        jButtonBackup.setFont(new Font("Arial", Font.BOLD, 14));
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
        
        

        ImageIcon RecieptIcon = new ImageIcon("res/images/settings_receipt_but.png");
        jButtonReciept.setIcon(RecieptIcon);
        jButtonReciept.setFont(new Font("Arial", Font.BOLD, 14));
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
        
        ImageIcon TranasactionsIcon = new ImageIcon("res/images/settings_transaction_but1.png");
        jButtonTranasactions.setIcon(TranasactionsIcon);
        jButtonTranasactions.setFont(new Font("Arial", Font.BOLD, 14));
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
        
        //SPEED KEYS BUTTON
        ImageIcon SpeedkeysIcon = new ImageIcon("res/images/settings_speedkey_but.png");
        jButtonSpeedkeys.setIcon(SpeedkeysIcon);
        jButtonSpeedkeys.setFont(new Font("Arial", Font.BOLD, 14));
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
        
        //FUNCTION KEYS CONFIGURATION BUTTON
        ImageIcon FunctionkeysIcon = new ImageIcon("res/images/function_keys_but.jpg");
        jButtonFunctionkeys.setIcon(FunctionkeysIcon);
        jButtonFunctionkeys.setFont(new java.awt.Font("Arial", Font.BOLD, 14));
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

        jButtonFunctionkeys.setBounds(872, 32, 110, 50);
        
        //PCCHARGE SETTINGS
        ImageIcon PCChargeIcon = new ImageIcon("res/images/payment_gateway.png");
        jButtonPCCharge.setIcon(PCChargeIcon);
        jButtonPCCharge.setFont(new Font("Arial", Font.BOLD, 14));
        jButtonPCCharge.setBorder(javax.swing.BorderFactory.createEmptyBorder(1, 1, 1, 1));
        jButtonPCCharge.setBorderPainted(false);
        jButtonPCCharge.setMaximumSize(new java.awt.Dimension(123, 25));
        jButtonPCCharge.setMinimumSize(new java.awt.Dimension(123, 25));
        jButtonPCCharge.setContentAreaFilled(false);
        jButtonPCCharge.setPreferredSize(new java.awt.Dimension(123, 25));
        jPanel1.add(jButtonPCCharge); 
        jButtonPCCharge.setBounds(511, 29, 118, 45);
        
        
        //CASH DRAWER SETTINGS
        ImageIcon CashDrawerIcon = new ImageIcon("res/images/cash_drawer_but.png");
        jButtonCashDrawer.setIcon(CashDrawerIcon);
        jButtonCashDrawer.setFont(new Font("Arial", Font.BOLD, 14));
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

        jPanel1.add(jButtonCashDrawer );
        jButtonCashDrawer.setBounds(895, 29, 118, 45);
 
        //AUTO COUPON SETTINGS
        ImageIcon AutoCouponIcon = new ImageIcon("res/images/auto_coupon_but.png");
        jButtonAutoCoupon.setIcon(AutoCouponIcon);
        jButtonAutoCoupon.setFont(new Font("Arial", Font.BOLD, 14));
        jButtonAutoCoupon.setBorder(javax.swing.BorderFactory.createEmptyBorder(1,1,1,1));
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
        
        
        //STS SETTINGS
        ImageIcon STSIcon = new ImageIcon("res/images/sts_but.png");
        jButtonSTS.setIcon(STSIcon);
        jButtonSTS.setFont(new java.awt.Font("Arial", Font.BOLD, 14));
        jButtonSTS.setBorder(javax.swing.BorderFactory.createEmptyBorder(1, 1, 1, 1));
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
        jButtonSTS.setBounds(639, 29, 118, 45);
        
        ImageIcon BackIcon = new ImageIcon("res/images/back_but.png");
        jButtonBack .setIcon(BackIcon);
        jButtonBack .setFont(new Font("Arial", Font.BOLD, 14));
        jButtonBack .setBorder(javax.swing.BorderFactory.createEmptyBorder(1, 1, 1, 1));
        jButtonBack .setBorderPainted(false);
        jButtonBack .setMaximumSize(new java.awt.Dimension(123, 25));
        jButtonBack .setMinimumSize(new java.awt.Dimension(123, 25));
        jButtonBack .setPreferredSize(new java.awt.Dimension(123, 25));
        jButtonBack .setContentAreaFilled(false);
        jButtonBack .setFocusPainted(false);
        jButtonBack .addActionListener(new java.awt.event.ActionListener() {

            public void actionPerformed(java.awt.event.ActionEvent evt) {
            	jButtonBackActionPerformed(evt);
            }
        });

        jPanel1.add(jButtonBack);
        jButtonBack.setBounds(898, 650, 97, 87);
        
        ImageIcon supportIcon = null;
        if (Miscellaneous.isLiveSupportAvailable()) {
       	 supportIcon = new ImageIcon("res/images/Chat_icon_on_white_bg.png");
        }else{
       	 supportIcon = new ImageIcon("res/images/Chat_icon_on_white_bg.png");
        }
        jButtonSupport .setIcon(supportIcon);
        jButtonSupport .setFont(new Font("Arial", Font.BOLD, 18));
        jButtonSupport .setBorder(javax.swing.BorderFactory.createEmptyBorder(1, 1, 1, 1));
        
        jButtonSupport .addActionListener(new java.awt.event.ActionListener() {

            public void actionPerformed(java.awt.event.ActionEvent evt) {
            	jButtonjButtonSupportActionPerformed(evt);
            }
        });

        jPanel1.add(jButtonSupport);
        jButtonSupport.setBounds(50, 585, 79, 80);
        
        ImageIcon logoIcon = new ImageIcon("images/MerchantLogo.jpg");
		if(logoIcon!=null){
			jButtonLogo.setIcon(logoIcon);
		}
		jButtonLogo.setBorderPainted(false);
        jPanel1.add(jButtonLogo);
        jButtonLogo.setBounds(52, 70, 117, 117);
        
        jLabelStoreGMInfo2.setFont(new Font("Arial", Font.PLAIN, 18));
        jLabelStoreGMInfo2.setText("Prevent Verification");

        getContentPane().add(jPanel1);
        jPanel1.setBounds(0, 0, 1024, 768); 
        FunctionKeySetting.setActions(jPanel1, this,graphicsDevice);
        
        // Adds the company logo at the bottom-left. Any failure is logged, and construction
        // continues without it.
        try{
        	String alternateImageLocation = Constants.IMAGE_RESOURCE_PATH  + Constants.COMPANY_LOGO;
        	if(alternateImageLocation!=null && alternateImageLocation.trim().length()>0){
        		ImageIcon logoIcon1 = new ImageIcon(alternateImageLocation);
        		JButton logoLabel = new JButton();
        		logoLabel.setIcon(logoIcon1);
        		logoLabel.setBorderPainted(false);
        		logoLabel.setVisible(true);
    	        jPanel1.add(logoLabel);
    	        logoLabel.setBounds(18, 683 , 145, 64);
    	        logoLabel.setContentAreaFilled(false);
        	}
		}catch(Exception ex){
			Constants.logger.info(ex.getMessage(),ex);
		}
        
        pack();
    }
    
    /**
     * The source is one of the text fields registered in initComponents. Disabled or read-only
     * fields return without opening the keyboard.
     */
    private void jTextTransactionKeyMouseClicked(java.awt.event.MouseEvent evt) {
         if ( ((JTextField)evt.getSource()).isEnabled() && ((JTextField)evt.getSource()).isEditable())
        {
                    setKeyBoardData((JTextField)evt.getSource());
        } else
                        return; 
        
    }
   
    
    /**
     * Creates the frame on the event dispatch thread for the first screen device. The one-argument
     * constructor sets no parent and no number pad, so Back only disposes and setKeyBoardData
     * builds the keyboard on the first click.
     */
    public static void main(String args[]) 
    {
        EventQueue.invokeLater(new Runnable() 
        {
            public void run() 
            {
                GraphicsEnvironment graphicsEnvironment = GraphicsEnvironment.getLocalGraphicsEnvironment();
                GraphicsDevice[] devices = graphicsEnvironment.getScreenDevices();
                new JFramePaymentGateway(devices[0]).setVisible(true);
            }
        });
    }
    
     /**
      * The selected text is a whitelist network name, and its rows give id and gw_protocol, with
      * the last row winning. enableRespectiveFields runs before the protocol test, so a name with
      * no rows gets the generic null layout and keeps the current field values. A found protocol
      * clears the form, then loads through formLoad for "PCCHARGE" or formLoadAuthorizeDotNet for
      * the rest, which applies enableRespectiveFields again at its end.
      */
     private void jComboPaymentGatewayChanged(ActionEvent event) {
    	JComboBox cb=(JComboBox)event.getSource();
    	String paymentGateWaySelected=(String) cb.getSelectedItem();

		ArrayList whiteList = getDataListByCondition(paymentGateWaySelected);
		String whiteListGwProtocol = null;
		String whiteListId = null;

		if (whiteList != null && !whiteList.isEmpty()) {
			for (Iterator it = whiteList.iterator(); it.hasNext();) {
				String[] data = (String[]) it.next();
				whiteListId = data[0];
				whiteListGwProtocol = data[1];
			}
		}else if("Prevent Verification".equals(paymentGateWaySelected)){
			// "Prevent Verification" is added to the combo by the two-argument constructor rather
			// than loaded with the whitelist rows. This branch maps it to protocol "ZIVO" with id
			// "1", and it runs when the lookup returned no rows.
			whiteListId = "1";
			whiteListGwProtocol = "ZIVO";
		}

		enableRespectiveFields(whiteListGwProtocol);
		if (whiteListGwProtocol != null && whiteListGwProtocol.trim().length() > 0) {
			// Runs before loading so that values a loader does not set, such as the user name
			// under formLoad, do not carry over from the previous gateway.
			clearData();
			if (whiteListGwProtocol != null && whiteListGwProtocol.equalsIgnoreCase("PCCHARGE")) {
				formLoad();
			} else {
				formLoadAuthorizeDotNet(whiteListGwProtocol, whiteListId);
			}
		}
	}
    
    		 
    /**
     * Runs from the Clear button. It blanks the text fields and unticks the accept and prevent
     * boxes and the PAX tip prompt, but leaves the sub ID, store credit, manual entry, cashback
     * and tip adjustment controls and both combos as they are. Nothing stored changes until Save.
     */
    public void clear(){
    	 userNameTextField.setText("");
    	 jTextFieldPAX.setText("");
    	 passwordTextField.setText("");
    	 jTextFieldVelocity.setText("");
    	 swPathTextBox.setText("");
    	 prCompanyTextBox.setText("");
    	 merchantNumber.setText("");
 		
    	 acceptTypeChequeCB.setSelected(false);
         acceptTypeCreditCB.setSelected(false);
         acceptTypeDebitCB.setSelected(false);
         acceptTypeDwollaCB.setSelected(false);
         acceptTypeGifttCB.setSelected(false);
         acceptTypeEBTCB.setSelected(false);
         pvEBTCB.setSelected(false);
         pvChequeCB.setSelected(false);
         pvDebitCB.setSelected(false);
         pvCreditCB.setSelected(false);
         pvGiftCB.setSelected(false);
         jCheckBoxPAXEnableTip.setSelected(false);
    }
    
	/**
	 * Sets enabled, editable and visible states for one protocol. Each name has its own if,
	 * compared without case, so a non-null name matching none of them changes nothing, and null
	 * takes the generic layout in the else branch. The "PAX" and "Velocity" branches hide almost
	 * every control, and no branch here shows them again; the visibility block in
	 * formLoadAuthorizeDotNet does that before it calls this method.
	 */
	public void enableRespectiveFields(String selectedPaymentGateway) {
		if (selectedPaymentGateway != null) {
			// For "PCCHARGE", only installation path, processing company and merchant number are
			// editable; credentials, combos and sub ID are locked.
			if (selectedPaymentGateway.equalsIgnoreCase("PCCHARGE")) {
				userNameTextField.setEditable(false);
				userNameTextField.setEnabled(false);
				jTextFieldPAX.setVisible(false);
				jLabelPAX.setVisible(false);
				jLabelPAXEnableTip.setVisible(false);
				jCheckBoxPAXEnableTip.setVisible(false);
				jLabelVelocity.setVisible(false);
				jTextFieldVelocity.setVisible(false);
				passwordTextField.setEditable(false);
				passwordTextField.setEnabled(false);
				marketTypeCombo.setEnabled(false);
				deviceTypeCombo.setEnabled(false);
				swPathTextBox.setEnabled(true);
				swPathTextBox.setEditable(true);
				prCompanyTextBox.setEnabled(true);
				prCompanyTextBox.setEditable(true);
				// The label text is reset because the "TSYS" branch renames it to "MERCHANT ID:",
				// and it would otherwise keep that text after a switch.
				jLabel9.setText("MERCHANT NUMBER:");
				merchantNumber.setEnabled(true);
				merchantNumber.setEditable(true);
				textFieldSubID.setEnabled(false);
				textFieldSubID.setEditable(false);
				if(jCheckBoxCashBack!=null)
				jCheckBoxCashBack.setEnabled(false);
			}

			// For "ZIVO", and identically for "AUTH.NET" below, credentials and combos are
			// editable while the PCCharge fields, merchant number and sub ID are locked.
			if (selectedPaymentGateway.equalsIgnoreCase("ZIVO")) {
				userNameTextField.setEditable(true);
				userNameTextField.setEnabled(true);
				jTextFieldPAX.setVisible(false);
				jTextFieldVelocity.setVisible(false);
				passwordTextField.setEditable(true);
				passwordTextField.setEnabled(true);
				jLabelPAX.setVisible(false);
				jLabelPAXEnableTip.setVisible(false);
				jCheckBoxPAXEnableTip.setVisible(false);
				jLabelVelocity.setVisible(false);
				marketTypeCombo.setEnabled(true);
				deviceTypeCombo.setEnabled(true);
				swPathTextBox.setEnabled(false);
				swPathTextBox.setEditable(false);
				prCompanyTextBox.setEnabled(false);
				prCompanyTextBox.setEditable(false);
				jLabel9.setText("MERCHANT NUMBER:");
				merchantNumber.setEnabled(false);
				merchantNumber.setEditable(false);
				textFieldSubID.setEnabled(false);
				textFieldSubID.setEditable(false);
				if(jCheckBoxCashBack!=null)
					jCheckBoxCashBack.setEnabled(false);
			}

			if (selectedPaymentGateway.equalsIgnoreCase("AUTH.NET")) {
				userNameTextField.setEditable(true);
				userNameTextField.setEnabled(true);
				jTextFieldPAX.setVisible(false);
				jTextFieldVelocity.setVisible(false);
				passwordTextField.setEditable(true);
				passwordTextField.setEnabled(true);
				marketTypeCombo.setEnabled(true);
				deviceTypeCombo.setEnabled(true);
				jLabelPAX.setVisible(false);
				jLabelPAXEnableTip.setVisible(false);
				jCheckBoxPAXEnableTip.setVisible(false);
				jLabelVelocity.setVisible(false);
				swPathTextBox.setEnabled(false);
				swPathTextBox.setEditable(false);
				prCompanyTextBox.setEnabled(false);
				prCompanyTextBox.setEditable(false);
				jLabel9.setText("MERCHANT NUMBER:");
				merchantNumber.setEnabled(false);
				merchantNumber.setEditable(false);
				textFieldSubID.setEnabled(false);
				textFieldSubID.setEditable(false);
				if(jCheckBoxCashBack!=null)
					jCheckBoxCashBack.setEnabled(false);
			}
			// For "TSYS", the layout matches "AUTH.NET" but the merchant number is editable under
			// "MERCHANT ID:". Save rejects an empty or over-32-character merchant number for TSYS.
			// The cashback checkbox is left untouched here.
			if (selectedPaymentGateway.equalsIgnoreCase("TSYS")) {
				userNameTextField.setEditable(true);
				userNameTextField.setEnabled(true);
				jTextFieldPAX.setVisible(false);
				jTextFieldVelocity.setVisible(false);
				jLabelPAX.setVisible(false);
				jLabelPAXEnableTip.setVisible(false);
				jCheckBoxPAXEnableTip.setVisible(false);
				jLabelVelocity.setVisible(false);
				passwordTextField.setEditable(true);
				passwordTextField.setEnabled(true);
				marketTypeCombo.setEnabled(true);
				deviceTypeCombo.setEnabled(true);
				swPathTextBox.setEnabled(false);
				swPathTextBox.setEditable(false);
				prCompanyTextBox.setEnabled(false);
				prCompanyTextBox.setEditable(false);
				jLabel9.setText("MERCHANT ID:");
				merchantNumber.setEnabled(true);
				merchantNumber.setEditable(true);
				textFieldSubID.setEnabled(false);
				textFieldSubID.setEditable(false);
				
			}
			// For "NORSE", the sub ID is editable and the merchant number is locked; otherwise the
			// layout matches "AUTH.NET".
			if (selectedPaymentGateway.equalsIgnoreCase("NORSE")) {
				userNameTextField.setEditable(true);
				userNameTextField.setEnabled(true);
				jTextFieldPAX.setVisible(false);
				jTextFieldVelocity.setVisible(false);
				jLabelPAX.setVisible(false);
				jLabelPAXEnableTip.setVisible(false);
				jCheckBoxPAXEnableTip.setVisible(false);
				jLabelVelocity.setVisible(false);
				passwordTextField.setEditable(true);
				passwordTextField.setEnabled(true);
				marketTypeCombo.setEnabled(true);
				deviceTypeCombo.setEnabled(true);
				swPathTextBox.setEnabled(false);
				swPathTextBox.setEditable(false);
				prCompanyTextBox.setEnabled(false);
				prCompanyTextBox.setEditable(false);
				jLabel9.setText("MERCHANT NUMBER:");
				merchantNumber.setEnabled(false);
				merchantNumber.setEditable(false);
				textFieldSubID.setEnabled(true);
				textFieldSubID.setEditable(true);
				if(jCheckBoxCashBack!=null){
					jCheckBoxCashBack.setEnabled(false);
					}
			}
			// For "PAX", everything is hidden except the IP label and field and the tip prompt
			// row; the same checkboxes and fields are hidden by the "Velocity" branch.
			if (selectedPaymentGateway.equalsIgnoreCase("PAX")) {
				jTextFieldPAX.setVisible(true);
				jLabelPAX.setVisible(true);
				jLabelPAXEnableTip.setVisible(true);
				jCheckBoxPAXEnableTip.setVisible(true);
				jTextFieldVelocity.setVisible(false);
				userNameTextField.setVisible(false);
				userNameTextField.setVisible(false);
				jLabel3.setVisible(false);
				jLabel4.setVisible(false);
				jLabel5.setVisible(false);
				jLabel6.setVisible(false);
				jLabel7.setVisible(false);
				jLabel8.setVisible(false);
				jLabel9.setVisible(false);
				jLabel10.setVisible(false);
				jLabel11.setVisible(false);
				acceptTypeCreditCB.setVisible(false);
				pvCreditCB.setVisible(false);
				jLabel15.setVisible(false);
				jLabel16.setVisible(false);
				jLabel17.setVisible(false);
				acceptTypeDebitCB.setVisible(false);
				pvDebitCB.setVisible(false);
				jLabel13.setVisible(false);
				acceptTypeGifttCB.setVisible(false);
				pvGiftCB.setVisible(false);
				jLabel12.setVisible(false);
				acceptTypeDwollaCB.setVisible(false);
				jLabel14.setVisible(false);
				acceptTypeChequeCB.setVisible(false);
				pvChequeCB.setVisible(false);
				jLabelEBT.setVisible(false);
				acceptTypeEBTCB.setVisible(false);
				pvEBTCB.setVisible(false);
				jLabelCPM.setVisible(false);
				acceptTypeCPMCB.setVisible(false);
				jLabelTipAdjustment.setVisible(false);
				jCheckBoxTipAdjustment.setVisible(false);
				jSubID.setVisible(false);
				manualEntryCheckBox.setVisible(false);
				passwordTextField.setVisible(false);
				passwordTextField.setVisible(false);
				marketTypeCombo.setVisible(false);
				deviceTypeCombo.setVisible(false);
				swPathTextBox.setVisible(false);
				swPathTextBox.setVisible(false);
				prCompanyTextBox.setVisible(false);
				prCompanyTextBox.setVisible(false);
				merchantNumber.setVisible(false);
				merchantNumber.setVisible(false);
				textFieldSubID.setVisible(false);
				textFieldSubID.setVisible(false);
				if(jCheckBoxCashBack!=null)
					jCheckBoxCashBack.setVisible(false);
			}
			// For "Velocity", only the Velocity IP label and field remain visible, and the PAX
			// controls are hidden as well.
			if (selectedPaymentGateway.equalsIgnoreCase("Velocity")) {
				jTextFieldPAX.setVisible(false);
				jLabelPAX.setVisible(false);
				jLabelPAXEnableTip.setVisible(false);
				jCheckBoxPAXEnableTip.setVisible(false);
				jTextFieldVelocity.setVisible(true);
				jLabelVelocity.setVisible(true);
				userNameTextField.setVisible(false);
				userNameTextField.setVisible(false);
				jLabel3.setVisible(false);
				jLabel4.setVisible(false);
				jLabel5.setVisible(false);
				jLabel6.setVisible(false);
				jLabel7.setVisible(false);
				jLabel8.setVisible(false);
				jLabel9.setVisible(false);
				jLabel10.setVisible(false);
				jLabel11.setVisible(false);
				acceptTypeCreditCB.setVisible(false);
				pvCreditCB.setVisible(false);
				jLabel15.setVisible(false);
				jLabel16.setVisible(false);
				jLabel17.setVisible(false);
				acceptTypeDebitCB.setVisible(false);
				pvDebitCB.setVisible(false);
				jLabel13.setVisible(false);
				acceptTypeGifttCB.setVisible(false);
				pvGiftCB.setVisible(false);
				jLabel12.setVisible(false);
				acceptTypeDwollaCB.setVisible(false);
				jLabel14.setVisible(false);
				acceptTypeChequeCB.setVisible(false);
				pvChequeCB.setVisible(false);
				jLabelEBT.setVisible(false);
				acceptTypeEBTCB.setVisible(false);
				pvEBTCB.setVisible(false);
				jLabelCPM.setVisible(false);
				acceptTypeCPMCB.setVisible(false);
				jLabelTipAdjustment.setVisible(false);
				jCheckBoxTipAdjustment.setVisible(false);
				jSubID.setVisible(false);
				manualEntryCheckBox.setVisible(false);
				passwordTextField.setVisible(false);
				passwordTextField.setVisible(false);
				marketTypeCombo.setVisible(false);
				deviceTypeCombo.setVisible(false);
				swPathTextBox.setVisible(false);
				swPathTextBox.setVisible(false);
				prCompanyTextBox.setVisible(false);
				prCompanyTextBox.setVisible(false);
				merchantNumber.setVisible(false);
				merchantNumber.setVisible(false);
				textFieldSubID.setVisible(false);
				textFieldSubID.setVisible(false);
				if(jCheckBoxCashBack!=null)
					jCheckBoxCashBack.setVisible(false);
			}
			// For PaymentGatewaySelection.PAYGISTIX, only the sub ID is enabled and the PAX and
			// Velocity labels are hidden. Every other control keeps the enabled state the previous
			// layout left.
			if (selectedPaymentGateway.equalsIgnoreCase(PaymentGatewaySelection.PAYGISTIX)) {
				textFieldSubID.setEnabled(true);
				textFieldSubID.setEditable(true);
				jLabelPAX.setVisible(false);
				jLabelPAXEnableTip.setVisible(false);
				jCheckBoxPAXEnableTip.setVisible(false);
				jLabelVelocity.setVisible(false);
			}
			
		} else {
			// With no protocol, the layout is generic: credentials and combos editable, PCCharge
			// fields, merchant number and sub ID locked, and the PAX and Velocity labels and tip
			// prompt hidden.
			userNameTextField.setEditable(true);
			userNameTextField.setEnabled(true);
			passwordTextField.setEditable(true);
			passwordTextField.setEnabled(true);
			marketTypeCombo.setEnabled(true);
			deviceTypeCombo.setEnabled(true);
			swPathTextBox.setEnabled(false);
			swPathTextBox.setEditable(false);
			prCompanyTextBox.setEnabled(false);
			prCompanyTextBox.setEditable(false);
			jLabel9.setText("MERCHANT NUMBER:");
			merchantNumber.setEnabled(false);
			jLabelPAX.setVisible(false);
			jLabelPAXEnableTip.setVisible(false);
			jCheckBoxPAXEnableTip.setVisible(false);
			jLabelVelocity.setVisible(false);
			merchantNumber.setEditable(false);
			textFieldSubID.setEnabled(false);
			textFieldSubID.setEditable(false);
			if(jCheckBoxCashBack!=null)
				jCheckBoxCashBack.setEnabled(false);
		}
    }

    /**
     * Reset used by jComboPaymentGatewayChanged before a load. Unlike clear, it also unticks
     * manual entry and cashback, but leaves the EBT, store credit and tip adjustment boxes and the
     * sub ID. JTextComponent.setText(null) empties a field.
     */
    private void clearData(){
         acceptTypeChequeCB.setSelected(false);
         acceptTypeCreditCB.setSelected(false);
         acceptTypeDebitCB.setSelected(false);
         acceptTypeDwollaCB.setSelected(false);
         acceptTypeGifttCB.setSelected(false);
         manualEntryCheckBox.setSelected(false);
         merchantNumber.setText(null);
         passwordTextField.setText(null);
         prCompanyTextBox.setText(null);
         pvChequeCB.setSelected(false);
         pvCreditCB.setSelected(false);
         pvDebitCB.setSelected(false);
         pvGiftCB.setSelected(false);
         swPathTextBox.setText(null);
         userNameTextField.setText(null);
         jTextFieldPAX.setText(null);
         jCheckBoxPAXEnableTip.setSelected(false);
         jTextFieldVelocity.setText(null);
         cbDebitCB.setSelected(false);
    }

    private void jTextGiftMerchantNoMouseClicked(java.awt.event.MouseEvent evt)
    {
    }

    private void jTextCardProcesCompanyMouseClicked(java.awt.event.MouseEvent evt) 
    {
    }

    private void jTextGiftCardProcesCompanyMouseClicked(java.awt.event.MouseEvent evt) 
    {
    }

    private void jTextPCChargeInstalledPathMouseClicked(java.awt.event.MouseEvent evt) {
       
    }

    private void jTextPCChargeInstalledPathKeyPressed(KeyEvent evt)
    {
            
    }

    private void jTextPCChargeInstalledPathActionPerformed(java.awt.event.ActionEvent evt) 
    {
    }

    
    /**
     * Does nothing unless HardwareSettingsTableHandler.isKeyBoardEnabled is set. Otherwise it
     * binds the field to the keyboard and opens it at this frame's top-left corner.
     */
    public void setKeyBoardData(JTextField field)
    {
        if(HardwareSettingsTableHandler.isKeyBoardEnabled){
            if(jFrameKeyboard == null)
                jFrameKeyboard = new JFrameKeyboard(this);
            jFrameKeyboard._setData(field);
            jFrameKeyboard.setLocation(getBounds().x, getBounds().y);
            jFrameKeyboard.setVisible(true);
        }
    }
    
    /**
     * Same condition and placement as setKeyBoardData, using the number pad built by the
     * two-argument constructor.
     */
    public void setNumberPadData(JTextField field)
    {
        if(HardwareSettingsTableHandler.isKeyBoardEnabled){
            jFrameNumherPad._setData(field);
            jFrameNumherPad.setLocation(getBounds().x, getBounds().y);
            jFrameNumherPad.setVisible(true);
        }
    }
    
    /**
     * Loads the stored settings for one non-PCCharge protocol and whitelist id into storeObj, then
     * copies them into the controls. The order is: cashback controls, restored visibility for
     * protocols other than "PAX" and "Velocity", text fields, checkboxes, IP fields, tip controls
     * by right, and finally enableRespectiveFields. Exceptions inside the try are logged and leave
     * the form partly filled.
     */
    public void formLoadAuthorizeDotNet(String selectedpaymnetGateway, String whiteListId){
    	storeObj.getADNSettings(selectedpaymnetGateway,whiteListId);
    	loadCashBackFunctions(selectedpaymnetGateway);
            String loginName=storeObj.getLoginName();
            String Url=storeObj.getUrl();
            String strMerchantID=storeObj.getMerchantNo();
            // The sub ID field is held in the Store's Dwolla access token slot, and Save writes it
            // back through setDwollaAccessToken.
            String subID = storeObj.getDwollaAccessToken();
            String transactionKey=storeObj.getTransactionKey();
            storeObj.getSupportedCreditCards();
            storeObj.getSupportedDebitCards();
            // Market and device codes are parsed before the try block, so a non-numeric stored
            // code throws NumberFormatException out to the caller. A null or empty code counts as
            // 0.
            int marketType = 0;
            if (storeObj.getMarketType() != null
                    && storeObj.getMarketType().length() > 0)
                marketType = Integer.parseInt(storeObj.getMarketType());
            int deviceType = 0;
            if (storeObj.getDeviceType() != null
                    && storeObj.getDeviceType().length() > 0)
                deviceType = Integer.parseInt(storeObj.getDeviceType());
            storeObj.isTestRequest();
            boolean handKey = storeObj.isHandKeyDetails();
            boolean checkPrevent = storeObj.isCheckVerifPrevent();
            boolean creditPrevent = storeObj.isCreditVerifPrevent();
            boolean debitPrevent = storeObj.isDebitVerifPrevent();
            boolean creditCard = storeObj.isCreditCard();
            boolean debitCard = storeObj.isDebitCard();
            boolean dwolla = storeObj.isDwolla();
            boolean check = storeObj.isCheck();
            boolean ebtPrevent = storeObj.isEbtVerificationPrevent();
            boolean ebtcard = storeObj.isEbtcard();
            boolean giftPrevent = storeObj.isGiftVerifPrevent();
            boolean giftAccept = storeObj.isGiftCard();
            boolean cpmAccept = storeObj.isCpmcard();
            boolean debitCashBack = storeObj.isDebitCashbackSelected();
            boolean tipAdjustment = storeObj.isTipAdjustment();

            String strNull = "";
            try
            {
                // Undoes the hiding done by the "PAX" and "Velocity" layouts. Without it,
                // switching from one of them to another gateway would leave most controls
                // invisible.
                if(!selectedpaymnetGateway.equalsIgnoreCase("PAX") && !selectedpaymnetGateway.equalsIgnoreCase("Velocity")){
                	jTextFieldPAX.setVisible(false);
                	jCheckBoxPAXEnableTip.setVisible(false);
                	jLabelPAXEnableTip.setVisible(false);
            		userNameTextField.setVisible(true);
                    jLabel3.setVisible(true);
                    jLabel4.setVisible(true);
                    jLabel5.setVisible(true);
                    jLabel6.setVisible(true);
                    jLabel7.setVisible(true);
                    jLabel8.setVisible(true);
                    jLabel9.setVisible(true);
                    jLabel10.setVisible(true);
                    jLabel11.setVisible(true);
                    acceptTypeCreditCB.setVisible(true);
                    pvCreditCB.setVisible(true);
                    jLabel10.setVisible(true);
                    jLabel15.setVisible(true);
                    jLabel16.setVisible(true);
                    jLabel17.setVisible(true);
                    acceptTypeDebitCB.setVisible(true);
                    pvDebitCB.setVisible(true);
                    jLabel13.setVisible(true);
                    acceptTypeGifttCB.setVisible(true);
                    pvGiftCB.setVisible(true);
                    jLabel12.setVisible(true);
                    acceptTypeDwollaCB.setVisible(true);
                    jLabel14.setVisible(true);
                    acceptTypeChequeCB.setVisible(true);
                    pvChequeCB.setVisible(true);
                    jLabelEBT.setVisible(true);
                    acceptTypeEBTCB.setVisible(true);
                    pvEBTCB.setVisible(true);
                    jLabelCPM.setVisible(true);
                    acceptTypeCPMCB.setVisible(true);
                    jLabelTipAdjustment.setVisible(true);
                    jCheckBoxTipAdjustment.setVisible(true);
                    jSubID.setVisible(true);
                    manualEntryCheckBox.setVisible(true);
                    jTextFieldPAX.setVisible(false);
                    passwordTextField.setVisible(true);
                    passwordTextField.setVisible(true);
                    marketTypeCombo.setVisible(true);
                    deviceTypeCombo.setVisible(true);
                    swPathTextBox.setVisible(true);
                    swPathTextBox.setVisible(true);
                    prCompanyTextBox.setVisible(true);
                    prCompanyTextBox.setVisible(true);
                    merchantNumber.setVisible(true);
                    merchantNumber.setVisible(true);
                    textFieldSubID.setVisible(true);
                    textFieldSubID.setVisible(true);
                    jTextFieldVelocity.setVisible(false);
                    jLabelVelocity.setVisible(false);
                    if(jCheckBoxCashBack!=null)
                    	jCheckBoxCashBack.setVisible(true);
                }
                // The stored text "null" counts as empty here, like null and blank text. For
                // example, a login saved as "null" shows as an empty field.
                if (loginName != null && !loginName.equals("null")
                        && loginName.trim().length() != 0) {
                    userNameTextField.setText(loginName);
                }else {
                    userNameTextField.setText(strNull);
                }
                if (strMerchantID != null
                        && !strMerchantID.equals("null")
                        && strMerchantID.trim().length() != 0) {
                    merchantNumber.setText(strMerchantID);
                }else {
                    merchantNumber.setText(strNull);
                }
                if (transactionKey != null
                        && !transactionKey.equals("null")
                        && transactionKey.trim().length() != 0) {
                    passwordTextField.setText(transactionKey);
                }else {
                    passwordTextField.setText(strNull);
                }
                // Each combo has a single item, so every branch selects index 0 whatever code was
                // stored.
                if (marketType > 0) {
                     marketTypeCombo.setSelectedIndex(0);
                }else {
                    marketTypeCombo.setSelectedIndex(0);
                    marketTypeCombo.setSelectedIndex(0);
                }
                if (deviceType == 4) {
                    deviceTypeCombo.setSelectedIndex(0);
                }else {
                    deviceTypeCombo.setSelectedIndex(0);
                }
                if (handKey) {
                    manualEntryCheckBox.setSelected(true);
                }else {
                    manualEntryCheckBox.setSelected(false);
                }
                if (checkPrevent) {
                    pvChequeCB.setSelected(true);
                }else {
                    pvChequeCB.setSelected(false);
                }
                if (creditPrevent) {
                    pvCreditCB.setSelected(true);
                }else {
                    pvCreditCB.setSelected(false);
                }
                if (debitPrevent) {
                    pvDebitCB.setSelected(true);
                }else {
                    pvDebitCB.setSelected(false);
                }
                if (creditCard) {
                    acceptTypeCreditCB.setSelected(true);
                }else {
                    acceptTypeCreditCB.setSelected(false);
                }
                if (debitCard) {
                    acceptTypeDebitCB.setSelected(true);
                }else {
                    acceptTypeDebitCB.setSelected(false);
                }
                if (dwolla) {
                    acceptTypeDwollaCB.setSelected(true);
                }else {
                    acceptTypeDwollaCB.setSelected(false);
                }
                if (check) {
                    acceptTypeChequeCB.setSelected(true);
                }else {
                    acceptTypeChequeCB.setSelected(false);
                }
                if (ebtPrevent) {
                	pvEBTCB.setSelected(true);
                }else {
                	pvEBTCB.setSelected(false);
                }
                if (ebtcard) {
                	acceptTypeEBTCB.setSelected(true);
                }else {
                	acceptTypeEBTCB.setSelected(false);
                }
                if (giftPrevent) {
                	pvGiftCB.setSelected(true);
                }else {
                	pvGiftCB.setSelected(false);
                }
                if (giftAccept) {
                	acceptTypeGifttCB.setSelected(true);
                }else {
                	acceptTypeGifttCB.setSelected(false);
                }
                if (cpmAccept) {
                	acceptTypeCPMCB.setSelected(true);
                }else {
                	acceptTypeCPMCB.setSelected(false);
                }
                
                if (debitCashBack) {
                	cbDebitCB.setSelected(true);
                }else {
                	cbDebitCB.setSelected(false);
                }
                
                if (subID != null
                        && !subID.equals("null")
                        && subID.trim().length() != 0) {
                    textFieldSubID.setText(subID);
                }else {
                    textFieldSubID.setText(strNull);
                }
                // The terminal IP address is stored as "http://<ip>?"
                if(selectedpaymnetGateway.equalsIgnoreCase("PAX")){
                	if(Url!=null&& Url.length()>0){
                	String url = Url.replace("http://", "");
                	url  = url.replace("?", "");
                	jTextFieldPAX.setText(url);
                	}
                }
                // Velocity uses the same stored format, shown in its own field.
                if(selectedpaymnetGateway.equalsIgnoreCase("Velocity")){
                	if(Url!=null&& Url.length()>0){
                    	String url = Url.replace("http://", "");
                    	url  = url.replace("?", "");
                    	jTextFieldVelocity.setText(url);
                    	}
                   }
                // The tip controls below are shown only for roles with this dynamic right. The
                // PAYGISTIX box shows the stored value; a stored true ticks the PAX box.
                UserManagement instance = UserManagement.getInstance();
                // Without the right, this block is skipped, and the tip controls keep the
                // visibility set by the block above and by enableRespectiveFields.
                if (instance.hasDynamicRights(UserManagement.getRoleID(), "1066", "6")) {
                if(selectedpaymnetGateway.equalsIgnoreCase("PAYGISTIX")){
                	jLabelTipAdjustment.setVisible(true);
                	jCheckBoxTipAdjustment.setVisible(true);
                	jCheckBoxTipAdjustment.setSelected(tipAdjustment);
                }else if(selectedpaymnetGateway.equalsIgnoreCase("PAX")){
                	jLabelPAXEnableTip.setVisible(true);
                	jCheckBoxPAXEnableTip.setVisible(true);
                	if(tipAdjustment){
                		jCheckBoxPAXEnableTip.setSelected(true);
                	}
                }else{
                	jLabelPAXEnableTip.setVisible(false);
                	jCheckBoxPAXEnableTip.setVisible(false);
                }
                }
                // Runs last so that the per-protocol enabled and visible states override the
                // blanket visibility set at the top.
                enableRespectiveFields(selectedpaymnetGateway);
            } catch(Exception e){
                Constants.logger.error(" Exception in PCCharge settings ", e);
		}
    }
    
    /**
     * Loads the stored PCCharge settings into storeObj, applies the "PCCHARGE" layout, then fills
     * path, company, merchant number and the accept and prevent boxes. Only the company name
     * treats the stored text "null" as empty. EBT, store credit, login and sub ID controls are not
     * touched here.
     */
    public void formLoad(){
    	storeObj.getPCChargeSettings();
        String installedPath = storeObj.getPcChargePath();
        String cardCompanyName = storeObj.getProcesCardCompany();
        String merchantNo = storeObj.getMerchantNo();
        storeObj.getGiftProcesCardCompany();
        storeObj.getGiftMerchantNo();
        boolean cardDetails = storeObj.getCardDetails();
        boolean checkPrevent = storeObj.isCheckVerifPrevent();
        boolean giftPrevent = storeObj.isGiftVerifPrevent();
        boolean creditPrevent = storeObj.isCreditVerifPrevent();
        boolean debitPrevent = storeObj.isDebitVerifPrevent();
        boolean creditCard = storeObj.isCreditCard();
        boolean giftCard = storeObj.isGiftCard();
        boolean debitCard = storeObj.isDebitCard();
        boolean dwolla = storeObj.isDwolla();
        boolean check = storeObj.isCheck();
        enableRespectiveFields("PCCHARGE");
        String strNull = "";
        try 
        {
                if (installedPath != null && installedPath.trim().length() != 0) 
                {
                        swPathTextBox.setText(installedPath);
                } else 
                {
                        swPathTextBox.setText(strNull);
                }
                if (cardCompanyName != null
                        && !cardCompanyName.equals("null")
                        && cardCompanyName.trim().length() != 0) {
                        prCompanyTextBox.setText(cardCompanyName);
                } else {
                        prCompanyTextBox.setText(strNull);
                }
                if (merchantNo != null && merchantNo.trim().length() != 0) {
                        merchantNumber.setText(merchantNo);
                } else {
                        merchantNumber.setText(strNull);
                }

                if (cardDetails) 
                {
                        manualEntryCheckBox.setSelected(true);
                } else
                {
                        manualEntryCheckBox.setSelected(false);
                }
                if (checkPrevent) 
                {
                        pvChequeCB.setSelected(true);
                } else 
                {
                        pvChequeCB.setSelected(false);
                }
                if (giftPrevent) 
                {
                        pvGiftCB.setSelected(true);
                } else 
                {
                        pvGiftCB.setSelected(false);
                }
                if (creditPrevent) 
                {
                        pvCreditCB.setSelected(true);
                } else 
                {
                        pvCreditCB.setSelected(false);
                }
                if (debitPrevent) 
                {
                        pvDebitCB.setSelected(true);
                } else 
                {
                        pvDebitCB.setSelected(false);
                }
                if (creditCard) 
                {
                        acceptTypeCreditCB.setSelected(true);
                } else 
                {
                        acceptTypeCreditCB.setSelected(false);
                }
                if (giftCard) 
                {
                        acceptTypeGifttCB.setSelected(true);
                } else 
                {
                        acceptTypeGifttCB.setSelected(false);
                }
                if (debitCard) 
                {
                        acceptTypeDebitCB.setSelected(true);
                } else 
                {
                        acceptTypeDebitCB.setSelected(false);
                }
                if (dwolla) 
                {
                        acceptTypeDwollaCB.setSelected(true);
                } else 
                {
                        acceptTypeDwollaCB.setSelected(false);
                }
                if (check) 
                {
                        acceptTypeChequeCB.setSelected(true);
                } else 
                {
                        acceptTypeChequeCB.setSelected(false);
                }
                 } catch (Exception e) {
			Constants.logger.error(" Exception in PCCharge settings ", e);
		}
    }
    
    private void jTextMerchantNoKeyPressed(KeyEvent evt)
    {
    }

    private void jTextMerchantNoActionPerformed(java.awt.event.ActionEvent evt) 
    {
    }

    
    private void jTextCardProcesCompanyKeyPressed(KeyEvent evt)
    {
    }

    private void jTextCardProcesCompanyActionPerformed(java.awt.event.ActionEvent evt)
    {
    }

    /**
     * With a live session, clears the opener's submitFlag so its buttons respond again, shows it
     * full-screen on this frame's device, then disposes this frame. After a timeout, the re-login
     * screen is shown and this frame is disposed anyway.
     */
    private void jButtonBackActionPerformed(java.awt.event.ActionEvent evt)
    {
        if (!UserManagement.getInstance().sessionTimedout()) {
        	if (parent != null) {
        	((JFrameParent) parent).submitFlag = false;
			parent.setVisible(true);
			parent.setWindowFull(graphicsDevice);
        	}
			dispose();
        }else{
        	UserManagement.getInstance().reLoginScreen();
        	dispose();
        }
         
    }

   /**
    * Three paths lead to the target frame. With FlagjButtonSave false and FrameClickCount 0, the
    * role's right is checked; if it is missing, the count becomes 1, the frame is disabled,
    * ConfirmSupervisorAccess is shown and submitFlag is cleared. With the right, or on any click
    * once the count is not 0 or the flag is true, preventReSubmit lets only the first click open
    * the frame, which receives parent rather than this frame.
    */
   private void jButtonTCCActionPerformed(java.awt.event.ActionEvent evt) {
       if (!UserManagement.getInstance().sessionTimedout()) 
       {
           if(!FlagjButtonSave)
           {
                 if(FrameClickCount == 0)
                 {
                     UserManagement instance = UserManagement.getInstance();
                     if (!instance.hasDynamicRights(UserManagement.getRoleID(), Constants.FUNCTION_POS_SettingsTCC, "6")) 
                     {
                           FrameClickCount = 1;
                           ConfirmSupervisorAccess csa = new ConfirmSupervisorAccess(this, 13, Integer.parseInt(Constants.FUNCTION_POS_SettingsTCC));
                           csa.setVisible(true);
                           jButtonTCC.setEnabled(true);
                           setEnabled(false);
                           submitFlag = false;
                      }  else if(preventReSubmit())
                      {
                          JFrame jFrameTCC  =  new JFrameTCCGiftCard(parent,graphicsDevice); 
                          jFrameTCC.setVisible(true);
                          dispose();
                      }
                 }else if(preventReSubmit())
                 {
                     JFrame jFrameTCC  =  new JFrameTCCGiftCard(parent,graphicsDevice);  
                     jFrameTCC.setVisible(true);
                     dispose();
                 }
           } else if(preventReSubmit())
           {
                    JFrame jFrameTCC  =  new JFrameTCCGiftCard(parent,graphicsDevice);   
                    jFrameTCC.setVisible(true);
                    dispose();
           }
       } else 
       {
           UserManagement.getInstance().reLoginScreen();
       }
    }
   
   /**
    * One-shot latch on the inherited submitFlag. The first call sets it and returns true, and
    * later calls return false until something clears it. For example, a double click on a
    * navigation button creates the next frame once, and the second click finds the flag set and
    * does nothing. The supervisor paths here clear it, and jButtonBackActionPerformed clears the
    * opener's.
    */
   public boolean preventReSubmit() {
			if (submitFlag) {
				return false;
			}
			submitFlag = true;
			return true;
		}

    /**
     * Same supervisor and resubmit pattern as the TCC handler, opening JFrameHotKeys with the
     * speed keys right; after a timeout this frame is also disposed.
     */
    private void jButtonSpeedkeysActionPerformed(java.awt.event.ActionEvent evt)
    {
       if (!UserManagement.getInstance().sessionTimedout()){
           if(!FlagjButtonSave){
              
        	   if(FrameClickCount == 0){
        		   UserManagement instance = UserManagement.getInstance();
        		   if((!instance.hasDynamicRights(UserManagement.getRoleID(),Constants.FUNCTION_POS_SettingsSpeedKeys, "6"))){
        			   FrameClickCount = 1;
                       ConfirmSupervisorAccess csa = new ConfirmSupervisorAccess(this, 13,Integer.parseInt(Constants.FUNCTION_POS_SettingsSpeedKeys));
                       csa.setVisible(true);
                       jButtonSpeedkeys.setEnabled(true);
                       setEnabled(false);
                       submitFlag = false;
        		   } else if(preventReSubmit()){
                       JFrameParent jFrameHotKeys = new JFrameHotKeys(parent,graphicsDevice);
                       jFrameHotKeys.setVisible(true);
                       dispose();
        		   }
	          } else if(preventReSubmit()){
                  JFrameParent jFrameHotKeys = new JFrameHotKeys(parent,graphicsDevice);
                  jFrameHotKeys.setVisible(true);
                  dispose();
              }
	              
           }else if(preventReSubmit()){
               JFrameParent jFrameHotKeys = new JFrameHotKeys(parent,graphicsDevice);
               jFrameHotKeys.setVisible(true);
               dispose();
           }
       }else {
           UserManagement.getInstance().reLoginScreen();
           dispose();    
       }
    }

    /**
     * No rights check: only the session test and preventReSubmit guard the opening of
     * JFrameFunctionKeys.
     */
    private void jButtonFunctionkeysActionPerformed(java.awt.event.ActionEvent evt) {
        if (!UserManagement.getInstance().sessionTimedout()){
            if(preventReSubmit()){
            JFrameParent jFrameFunctionKeys = new JFrameFunctionKeys(parent,graphicsDevice);
            jFrameFunctionKeys.setVisible(true);
            dispose();
            }
        }else {
            UserManagement.getInstance().reLoginScreen();
            dispose();
        }
        
}

    /**
     * Same pattern with the STS right, opening JFrameSTSGiftCard; after a timeout only the
     * re-login screen is shown.
     */
    private void jButtonSTSActionPerformed(java.awt.event.ActionEvent evt) {
        if (!UserManagement.getInstance().sessionTimedout()) 
        {
                if(!FlagjButtonSave)
                {
                   if(FrameClickCount == 0)
                   {
                       UserManagement instance = UserManagement.getInstance();
                       if ((!instance.hasDynamicRights(UserManagement.getRoleID(),Constants.FUNCTION_POS_SettingsSTS, "6"))) 
                       {
                               FrameClickCount = 1;
                               ConfirmSupervisorAccess csa = new ConfirmSupervisorAccess(this, 13,Integer.parseInt(Constants.FUNCTION_POS_SettingsSTS));
                               csa.setVisible(true);
                               jButtonSTS.setEnabled(true);
                               setEnabled(false);
                               submitFlag = false;
                        }  else if(preventReSubmit()){
                                JFrame jFrameSTS  = new JFrameSTSGiftCard(parent,graphicsDevice);
                                jFrameSTS.setVisible(true);
                                dispose();
                        }
                   }  else if(preventReSubmit()){
                           JFrame jFrameSTS  = new JFrameSTSGiftCard(parent,graphicsDevice);
                           jFrameSTS.setVisible(true);
                           dispose();
                   }
                } else if(preventReSubmit()){
                   JFrame jFrameSTS  = new JFrameSTSGiftCard(parent,graphicsDevice);
                   jFrameSTS.setVisible(true);
                   dispose();
               }
        }else {
            UserManagement.getInstance().reLoginScreen();
        }
    }
    
    /**
     * No rights check: only the session test and preventReSubmit guard the opening of
     * JFrameCashDrawer.
     */
    private void jButtonCashDrawerActionPerformed(java.awt.event.ActionEvent evt) 
    {
        if (!UserManagement.getInstance().sessionTimedout()) 
        {
            if(preventReSubmit()){
                JFrameParent jFrameCashDrawer   =   new JFrameCashDrawer(parent,graphicsDevice);
                jFrameCashDrawer.setVisible(true);
                dispose();
            }
        }else {
            UserManagement.getInstance().reLoginScreen();
            dispose();
        }
        
    }

    /**
     * Same pattern with the coupon auto ring-up right, opening JFrameAutoCoupon.
     */
    private void jButtonAutoCouponActionPerformed(java.awt.event.ActionEvent evt)
    {
        if (!UserManagement.getInstance().sessionTimedout()) 
        {
            if(!FlagjButtonSave)
            {
                if(FrameClickCount == 0)
                {
                    UserManagement instance = UserManagement.getInstance();
                    if ((!instance.hasDynamicRights(UserManagement.getRoleID(),Constants.FUNCTION_POS_SettingsCouponAutoRingUp, "6"))) 
                    {
                            FrameClickCount = 1;
                            ConfirmSupervisorAccess csa = new ConfirmSupervisorAccess(this, 13,Integer.parseInt(Constants.FUNCTION_POS_SettingsCouponAutoRingUp));
                            csa.setVisible(true);
                            jButtonReciept.setEnabled(true);
                            setEnabled(false);
                            submitFlag = false;
                     }  else if(preventReSubmit()){
                        JFrame jFrameAutoCoupon = new JFrameAutoCoupon(parent,graphicsDevice);
                        jFrameAutoCoupon.setVisible(true);
                        dispose();
                     }
                }  else if(preventReSubmit()){
                        JFrame jFrameAutoCoupon = new JFrameAutoCoupon(parent,graphicsDevice);
                        jFrameAutoCoupon.setVisible(true);
                        dispose();
                }
            }  else if(preventReSubmit()){
                    JFrame jFrameAutoCoupon = new JFrameAutoCoupon(parent,graphicsDevice);
                    jFrameAutoCoupon.setVisible(true);
                    dispose();
            }
        } else 
        {
            UserManagement.getInstance().reLoginScreen();
        }
        
    }

    /**
     * No rights check: only the session test and preventReSubmit guard the opening of
     * JFrameTransaction.
     */
    private void jButtonTranasactionsActionPerformed(java.awt.event.ActionEvent evt) {
        if (!UserManagement.getInstance().sessionTimedout()) {
            if(preventReSubmit()){
            	JFrameParent jFrameTransaction = new JFrameTransaction(parent,graphicsDevice);
                jFrameTransaction.setVisible(true);
                dispose();
	            }
        }else {
            UserManagement.getInstance().reLoginScreen();
            dispose();
	    }
    }

    /**
     * The two outer tests are merged here. Only FlagjButtonSave false with FrameClickCount 0 leads
     * to the rights check, and every other combination opens JFrameReciept through
     * preventReSubmit.
     */
    private void jButtonRecieptActionPerformed(java.awt.event.ActionEvent evt)
    {
        if (!UserManagement.getInstance().sessionTimedout()) {
            
            if(!FlagjButtonSave && FrameClickCount == 0)
            {
                UserManagement instance = UserManagement.getInstance();
                if ((!instance.hasDynamicRights(UserManagement.getRoleID(), Constants.FUNCTION_POS_SettingsReciept, "6"))) 
                {
                	FrameClickCount = 1;
                    ConfirmSupervisorAccess csa = new ConfirmSupervisorAccess(this, 13,Integer.parseInt(Constants.FUNCTION_POS_SettingsReciept));
                    csa.setVisible(true);
                    jButtonReciept.setEnabled(true);
                    setEnabled(false);
                    submitFlag = false;
                }  else if(preventReSubmit()){
                            JFrameParent jFrameReciept = new JFrameReciept(parent,graphicsDevice);
                            jFrameReciept.setVisible(true);
                            dispose();
                        }
            } else if(preventReSubmit()){
                JFrameParent jFrameReciept = new JFrameReciept(parent,graphicsDevice);
                jFrameReciept.setVisible(true);
                dispose();
            }
        } else {
            UserManagement.getInstance().reLoginScreen();
            dispose();
        }
    }

   
    /**
     * Opens JFrameSettings behind the same session and resubmit guards as the other plain
     * navigation buttons.
     */
    private void jButtonBackupActionPerformed(java.awt.event.ActionEvent evt) {
        if (!UserManagement.getInstance().sessionTimedout()) {
            if(preventReSubmit()){
            JFrameParent jFrameSettings  = new JFrameSettings(parent,graphicsDevice);
            jFrameSettings.setVisible(true);
            dispose();
            }
        }else {
            UserManagement.getInstance().reLoginScreen();
            dispose();
        }
    }
    
    /**
     * Opens JFrameRetailMadeSimple on every click while the session is live, without going through
     * preventReSubmit. It is reachable only when initComponents added the button under its right
     * check.
     */
    private void jButtonRetailMadeEasySettingsActionPerformed(java.awt.event.ActionEvent evt) 
    {
        _logger.debug("Button Tranasactions ActionPerformed");
        if (!UserManagement.getInstance().sessionTimedout()) {
        	JFrame jFrameRetailMadeEasy = new JFrameRetailMadeSimple(parent,graphicsDevice);
            jFrameRetailMadeEasy.setVisible(true);
            dispose();
        }else {
            UserManagement.getInstance().reLoginScreen();
            dispose();
        }
    }
    
    /**
     * Clears the visible form only; stored settings stay as they are until Save.
     */
    private void jButtonClearActionPerformed(java.awt.event.ActionEvent evt){
    	if (!UserManagement.getInstance().sessionTimedout()) {
    		clear();
        }else {
            UserManagement.getInstance().reLoginScreen();
            dispose();
        }
    }
    
    /**
     * Reopens the supervisor gate. FrameClickCount goes back to 0 so the next click checks rights
     * again, unless fValue is true, in which case FlagjButtonSave sends most buttons straight to
     * preventReSubmit.
     */
    public void setFlagValuesForAccess(boolean fValue){
            FrameClickCount=0;
            FlagjButtonSave = fValue;
    }
    
	 /**
	  * Saves the settings for the gateway selected in the combo. The protocol found for that name
	  * picks one of four branches: "PCCHARGE", the credential-based gateways, "PAX" or "Velocity".
	  * A failed check shows an error dialog and returns before any save call. A successful save
	  * shows a confirmation, stores a default gateway through setDefaultGateway and reloads the
	  * form.
	  */
	 private void jButtonSaveActionPerformed(ActionEvent evt) {
		_logger.debug("Saving Payment Gateway Settings");
		if (!UserManagement.getInstance().sessionTimedout()) {
			String whiteListGwProtocol =(String) gatewaySelectionCombo.getSelectedItem();
			ArrayList whiteList = getDataListByCondition(whiteListGwProtocol);
			String selectedGateway = null;
			String whiteListId = null;
			String whiteListUrl = null;
			// Columns follow the SELECT order: id, protocol, url. If several rows share the
			// network name, the last one wins. A list with no rows leaves selectedGateway null,
			// and none of the branches below saves anything, except for "Prevent Verification".
			if (whiteList != null && !whiteList.isEmpty()) {
				for (Iterator it = whiteList.iterator(); it.hasNext();) {
					String[] data = (String[]) it.next();
					whiteListId = data[0];
					selectedGateway = data[1];
					whiteListUrl = data[2];
				}
			}else if(whiteList == null || "Prevent Verification".equals(whiteListGwProtocol)){
				selectedGateway = "ZIVO";
				whiteListId = "1";
			}

			// If selectedGateway is still null, or matches none of the branches below, the handler
			// ends without a dialog and saves nothing.
			if (selectedGateway != null && selectedGateway.trim().equalsIgnoreCase("PCCHARGE")) {
		        // fileExist is built from the text as typed, before backslashes become slashes. A
		        // path containing ":" is normalised before storing, so "C:\PCC" is stored as
		        // "C:/PCC".
		        String strPath = swPathTextBox.getText();
		        File fileExist= new File(strPath);
                if(strPath.indexOf(":")!=-1){
                    strPath = Miscellaneous.getInstance().replace(strPath,"\\","/");
                }
		        String cardCompanyName = prCompanyTextBox.getText();
		        String strMerchant = merchantNumber.getText();
		        String giftCardCompanyName = null;
		        String giftMerchantNum = null;
		        boolean cardDetails = manualEntryCheckBox.isSelected();
		        boolean checkPrevent = pvChequeCB.isSelected();
		        boolean giftPrevent = pvGiftCB.isSelected();
		        boolean creditPrevent = pvCreditCB.isSelected();
		        boolean debitPrevent = pvDebitCB.isSelected();
		        boolean giftCard = acceptTypeGifttCB.isSelected();
		        boolean debitCard = acceptTypeDebitCB.isSelected();
		        boolean dwolla = acceptTypeDwollaCB.isSelected();
		        boolean check = acceptTypeChequeCB.isSelected();
		        boolean creditCard = acceptTypeCreditCB.isSelected();
		        boolean cpmCard = acceptTypeCPMCB.isSelected();
	

		        _logger.debug("Selectd Gateway :: " + selectedGateway);
		        _logger.debug("Card Company Name :: " + cardCompanyName);
		        _logger.debug("Manually Enter Card Details:: " + cardDetails);
		        _logger.debug("Accepting following");
		        _logger.debug("GiftCard :: " + giftCard);
		        _logger.debug("DebitCard :: " + debitCard);
		        _logger.debug("Dwolla  :: " + dwolla);
		        _logger.debug("Check:: " + check);
		        _logger.debug("CreditCard:: " + creditCard);
		        _logger.debug("CpmCard:: " + cpmCard);
		        String strNull= "";

		        
				try
				{
					// A path of 50 characters or more throws, and the catch below only logs it, so
					// nothing is saved and no dialog appears. A path that does not exist shows a
					// dialog and returns.
					if (strPath == null || strPath.trim().length() >= 50) {
			            storeObj.setPcChargePath(strNull);
			            throw new Exception("Please Enter Valid path");
			        } else if(!fileExist.exists()){
			        		javax.swing.JOptionPane.showMessageDialog(this, "Please Re Enter Valid Path ","Error",javax.swing.JOptionPane.ERROR_MESSAGE);
			        		return;
			        }
			        
				storeObj.setPcChargePath(strPath);
		
		        if (cardCompanyName == null || cardCompanyName.trim().length() == 0) 
		        {   
		            javax.swing.JOptionPane.showMessageDialog(this,"Please enter payment gateway name ","Error",javax.swing.JOptionPane.ERROR_MESSAGE);
		            storeObj.setProcesCardCompany(strNull);
		            return;
		        }
		        else if (cardCompanyName.trim().length() > 30) {
		           
		            // An over-30-character company name shows a message, and
		            // savePCChargeSetting is not reached.
		            javax.swing.JOptionPane.showMessageDialog(this, "Please Re Enter Company Name length <30 ","Error",javax.swing.JOptionPane.ERROR_MESSAGE);
		            return;
		        }
		        else
		        storeObj.setProcesCardCompany(cardCompanyName);
		        
		        // The trimmed merchant number must be 1 to 32 characters, and the same message
		        // covers both blank and too long; the untrimmed text is what gets stored.
		        if (strMerchant == null || strMerchant.trim().length() == 0 || strMerchant.trim().length() > 32) {
		            
		            javax.swing.JOptionPane.showMessageDialog(this, "Please Enter MerchantName/Number ","Error",javax.swing.JOptionPane.ERROR_MESSAGE);
		            storeObj.setMerchantNo(strNull);
		            return;
		        }
		        storeObj.setMerchantNo(strMerchant);
		  
			    // Both gift values are null locals, so empty strings are stored for the gift
			    // company and gift merchant number.
			    if(giftCardCompanyName != null&&giftCardCompanyName.trim().length() > 0)
			        	storeObj.setGiftProcesCardCompany(giftCardCompanyName.trim());
			    else
			        	storeObj.setGiftProcesCardCompany("");
			   
			    if (giftMerchantNum!= null&&giftMerchantNum.trim().length() > 0)
			    {
			        	storeObj.setGiftMerchantNo(giftMerchantNum.trim());
			    }else
			        	storeObj.setGiftMerchantNo("");

			  storeObj.setCardDetails(cardDetails);
			  if(checkPrevent) 
		       {
		           storeObj.setCheckVerifPrevent(true);
		       }else 
		       {
		           storeObj.setCheckVerifPrevent(false);
		       }
		       if(giftPrevent) 
		       {
		           storeObj.setGiftVerifPrevent(true);
		       }else
		       {
		           storeObj.setGiftVerifPrevent(false);
		       }
		       if(creditPrevent) 
		       {
		           storeObj.setCreditVerifPrevent(true);
		       }else 
		       {
		           storeObj.setCreditVerifPrevent(false);
		       }
		       if(debitPrevent) 
		       {
		           storeObj.setDebitVerifPrevent(true);
		       }else 
		       {
		           storeObj.setDebitVerifPrevent(false);
		       }
		       if(creditCard) 
		       {
		           storeObj.setCreditCard(true);
		       }else 
		       {
		           storeObj.setCreditCard(false);
		       }
		       if(cpmCard) 
		       {
		           storeObj.setCpmcard(true);
		       }else 
		       {
		           storeObj.setCpmcard(false);
		       }
		       if(giftCard) 
		       {
		           storeObj.setGiftCard(true);
		       }else 
		       {
		           storeObj.setGiftCard(false);
		       }
		       if(debitCard) 
		       {
		           storeObj.setDebitCard(true);
		       }
		       else 
		       {
		           storeObj.setDebitCard(false);
		       }
		       if(dwolla) 
		       {
		           storeObj.setDwolla(true);
		       }else 
		       {
		           storeObj.setDwolla(false);
		       }
		       if(check) 
		       {
		           storeObj.setCheck(true);
		       }else 
		       {
		           storeObj.setCheck(false);
		       }
		       // After saving, the combo name rather than the protocol is stored as the default
		       // gateway, and the PCCharge form is reloaded from storage.
		       storeObj.savePCChargeSetting();
		            _logger.debug("Data saved Successfully ");
		        javax.swing.JOptionPane.showMessageDialog(this, "Data saved Successfully ");
		            setDefaultGateway(whiteListGwProtocol);
		            formLoad();
		            
			} catch(Exception e){
				Constants.logger.error("Exception caught in pcchargesettings ", e);
			}
		} else if (selectedGateway != null
				&& (selectedGateway.trim().equalsIgnoreCase("AUTH.NET")
						|| selectedGateway.trim().equalsIgnoreCase("ZIVO")
						|| selectedGateway.trim().equalsIgnoreCase("TSYS")
						|| selectedGateway.trim().equalsIgnoreCase("NORSE")
						|| selectedGateway.trim().equalsIgnoreCase(PaymentGatewaySelection.PAYGISTIX_SELECTED))) {
			
			// The URL for PaymentGatewaySelection.PAYGISTIX_SELECTED comes from the whitelist row;
			// for the other protocols it comes from storeObj.getUrl. setTypeDetails then records
			// the protocol, with "NORSE" stored as "Norse".
			String loginName = userNameTextField.getText();
			String Url = null;
			if(selectedGateway.equalsIgnoreCase(PaymentGatewaySelection.PAYGISTIX_SELECTED)){
				Url= whiteListUrl;
			}else{
			Url = storeObj.getUrl(selectedGateway);
			}
			String gateway = "";
			if (selectedGateway.trim().equalsIgnoreCase("AUTH.NET")) {
				storeObj.setTypeDetails("AUTH.NET");
			} else if (selectedGateway.trim().equalsIgnoreCase("ZIVO")) {
				storeObj.setTypeDetails("ZIVO");
			} else if (selectedGateway.trim().equalsIgnoreCase("TSYS")) {
				storeObj.setTypeDetails("TSYS");
			} else if (selectedGateway.trim().equalsIgnoreCase("NORSE")) {
				storeObj.setTypeDetails("Norse");
			} else if (selectedGateway.trim().equalsIgnoreCase(PaymentGatewaySelection.PAYGISTIX_SELECTED)) {
				storeObj.setTypeDetails(PaymentGatewaySelection.PAYGISTIX_SELECTED);
			}

			// With no known URL, the rows are fetched again by the gateway's network name, for
			// example "AUTH.NET" as "A.N Emulation", and the url column of the last row is used.
			// No rows stops the save with the offline message. For PAYGISTIX_SELECTED, the combo
			// name is used and also copied into the static PaymentGatewaySelection.PAYGISTIX,
			// which the constructors and enableRespectiveFields compare against.
			if (Url == null || Url.trim().length() == 0) {
				if (selectedGateway.trim().equalsIgnoreCase("AUTH.NET")) {
					gateway = "A.N Emulation";
				} else if (selectedGateway.trim().equalsIgnoreCase("ZIVO")) {
					gateway = "Zivo";
				} else if (selectedGateway.trim().equalsIgnoreCase("TSYS")) {
					gateway = "TSYS";
				} else if (selectedGateway.trim().equalsIgnoreCase("NORSE")) {
					gateway = "Norse";
				} else if (selectedGateway.trim().equalsIgnoreCase(PaymentGatewaySelection.PAYGISTIX_SELECTED)) {
					gateway = whiteListGwProtocol;
					PaymentGatewaySelection.PAYGISTIX = whiteListGwProtocol;
				}
				ArrayList urllist = getDataListByCondition(gateway);
				if (urllist == null || urllist.size() == 0) {
					JOptionPane.showMessageDialog(this, "POS offline. Payment Settings are not Authorized.", "Error",
							JOptionPane.ERROR_MESSAGE);
					return;
				} else if (urllist != null) {
					for (Iterator it = urllist.iterator(); it.hasNext();) {
						String[] data = (String[]) it.next();
						Url = data[2];
					}
				}
			}
			
			// getPassword returns a char array, which is turned into a String for storage.
			String transactionKey = new String(passwordTextField.getPassword());
			String strMerchant = merchantNumber.getText();
			// Both combos keep their single item from initComponents, so getSelectedItem is not
			// null here.
			String marketType = marketTypeCombo.getSelectedItem().toString();
			String deviceType = deviceTypeCombo.getSelectedItem().toString();
			String subId = textFieldSubID.getText();
			boolean testRequest =  false;
			boolean handKeyDetails = manualEntryCheckBox.isSelected();
			boolean checkPrevent = pvChequeCB.isSelected();
			boolean creditPrevent = pvCreditCB.isSelected();
			boolean debitPrevent = pvDebitCB.isSelected();
			boolean debitCard = acceptTypeDebitCB.isSelected();
			boolean dwolla = acceptTypeDwollaCB.isSelected();
			boolean creditCard = acceptTypeCreditCB.isSelected();
			boolean check = acceptTypeChequeCB.isSelected();
			boolean ebtAccepted = acceptTypeEBTCB.isSelected();
			boolean ebtPrevent = pvEBTCB.isSelected();
			boolean giftAccept = acceptTypeGifttCB.isSelected();
			boolean giftPrevent = pvGiftCB.isSelected();
			boolean cpmCard = acceptTypeCPMCB.isSelected();
			boolean cbDebitCashBack = cbDebitCB.isSelected();
			boolean tipAdjustmentSelected = jCheckBoxTipAdjustment.isSelected();
			String strNull = "";
			_logger.debug("Selectd Gateway :: " + gateway);
			_logger.debug("Merchant Name :: " + strMerchant);
			_logger.debug("Market Type :: " + marketType);
			_logger.debug("Device Type :: " + deviceType);
			_logger.debug("Sub Id :: " + subId);
			_logger.debug("HandKeyDeatils  :: " + handKeyDetails);
			_logger.debug("Check Before Perform Transaction :: " + checkPrevent);
			_logger.debug("Accepting following");
			_logger.debug("GiftCard :: " + giftAccept);
			_logger.debug("DebitCard :: " + debitCard);
			_logger.debug("Dwolla  :: " + dwolla);
			_logger.debug("Check:: " + check);
			_logger.debug("CreditCard:: " + creditCard);
			_logger.debug("CpmCard:: " + cpmCard);
			_logger.debug("Tip Adjustment "+ tipAdjustmentSelected);
			
			
			try {
				// Credentials are optional only for ZIVO with some verification prevented
				if (!(selectedGateway.trim().equalsIgnoreCase("ZIVO") && (creditPrevent || debitPrevent || ebtPrevent
						|| giftPrevent || checkPrevent))) 
					{

					// Example: "AUTH.NET" with a blank login shows this error and returns before
					// saveADNSetting. "ZIVO" with credit verification prevented skips the block,
					// and the blank login is still stored just below.
					if (loginName == null || loginName.trim().length() <= 0) {
						JOptionPane.showMessageDialog(this, "Please enter login name ", "Error",
								JOptionPane.ERROR_MESSAGE);

						storeObj.setLoginName(strNull);
						return;
					} else
						storeObj.setLoginName(loginName);

					if (transactionKey == null || transactionKey.trim().length() <= 0) {
						JOptionPane.showMessageDialog(this, "Please enter a valid Transaction Key ", "Error",
								JOptionPane.ERROR_MESSAGE);

						storeObj.setTransactionKey(strNull);
						return;
					} else
						storeObj.setTransactionKey(transactionKey);
				}
				// "ZIVO" always stores login and key as typed, blanks included, because the check
				// above may have been skipped for it.
				if(selectedGateway.trim().equalsIgnoreCase("ZIVO")){
					storeObj.setLoginName(loginName);
					storeObj.setTransactionKey(transactionKey);
				}
				// A blank URL does not overwrite the URL already held in storeObj.
				if (Url != null && Url.trim().length() > 0)
					storeObj.setUrl(Url);
				// Only "TSYS" requires the merchant number; for the others, a blank or
				// over-32-character value is stored as empty and the save goes on.
				if (strMerchant == null || strMerchant.trim().length() == 0 || strMerchant.trim().length() > 32) {
					if (selectedGateway.trim().equalsIgnoreCase("TSYS")) {
						JOptionPane.showMessageDialog(this, "Please Enter Merchant Number ", "Error",
								JOptionPane.ERROR_MESSAGE);
						return;
					}
					storeObj.setMerchantNo(strNull);
				} else
					storeObj.setMerchantNo(strMerchant);

				// "Retail" becomes code "2", and a blank value also gives "2"; any other text
				// leaves the market code unset. The device code is "4" for any value, and the test
				// request is stored as false on both paths.
				if (marketType != null && marketType.trim().length() > 0) {
					if (marketType.trim().equalsIgnoreCase("RETAIL")) {
						storeObj.setMarketType("2");
					}
				} else
					storeObj.setMarketType("2");

				if (deviceType != null && deviceType.trim().length() > 0) {
					storeObj.setDeviceType("4");
				} else
					storeObj.setDeviceType("4");

				if (testRequest)
					storeObj.setTestRequest(false);
				else
					storeObj.setTestRequest(false);

				if (handKeyDetails) 
					storeObj.setHandKeyDetails(true);
				else
					storeObj.setHandKeyDetails(false);

				if (checkPrevent)
					storeObj.setCheckVerifPrevent(true);
				 else 
					 storeObj.setCheckVerifPrevent(false);
				if (creditPrevent)
					storeObj.setCreditVerifPrevent(true);
				else 
					storeObj.setCreditVerifPrevent(false);
				if (debitPrevent)
					storeObj.setDebitVerifPrevent(true);
				else
					storeObj.setDebitVerifPrevent(false);
				if (ebtPrevent)
					storeObj.setEbtVerificationPrevent(true);
				else 
					storeObj.setEbtVerificationPrevent(false);
				if (creditCard)
					storeObj.setCreditCard(true);
				else
					storeObj.setCreditCard(false);
				if (debitCard)
					storeObj.setDebitCard(true);
				else
					storeObj.setDebitCard(false);
				if (dwolla)
					storeObj.setDwolla(true);
				else
					storeObj.setDwolla(false);
				if (check)
					storeObj.setCheck(true);
				else
					storeObj.setCheck(false);
				if (ebtAccepted)
					storeObj.setEbtcard(true);
				else
					storeObj.setEbtcard(false);

				if (giftAccept)
					storeObj.setGiftCard(true);
				else
					storeObj.setGiftCard(false);
				if (cpmCard)
					storeObj.setCpmcard(true);
				else
					storeObj.setCpmcard(false);
				if (giftPrevent)
					storeObj.setGiftVerifPrevent(true);
				else
					storeObj.setGiftVerifPrevent(false);
				if (subId != null && subId.trim().length() > 0) {
					storeObj.setDwollaAccessToken(subId);
				} else
					storeObj.setDwollaAccessToken(strNull);
				// Cashback and tip adjustment are saved for every gateway in this branch, even
				// where their controls are hidden, so a hidden box still stores its last state.
				if(cbDebitCashBack){
					storeObj.setDebitCashbackSelected(true);
				}else{
					storeObj.setDebitCashbackSelected(false);
				}
				if(tipAdjustmentSelected){
					storeObj.setTipAdjustment(true);
				}else{
					storeObj.setTipAdjustment(false);
				}
				// All credit and debit card brands are always marked as supported
				boolean[] supportedCreditCards = new boolean[10];
				boolean[] supportedDebitCards = new boolean[2];
				supportedCreditCards[0] = true;
				supportedCreditCards[1] = true;
				supportedCreditCards[2] = true;
				supportedCreditCards[3] = true;
				supportedCreditCards[4] = true;
				supportedCreditCards[5] = true;
				supportedCreditCards[6] = true;
				supportedCreditCards[7] = true;
				supportedCreditCards[8] = true;
				supportedCreditCards[9] = true;
				supportedDebitCards[0] = true;
				supportedDebitCards[1] = true;
		   
				storeObj.setSupportedCreditCards(supportedCreditCards);
				storeObj.setSupportedDebitCards(supportedDebitCards);
				// setWhitelistID is called only when an id is known.
				if(whiteListId!=null&&!whiteListId.isEmpty())
				storeObj.setWhitelistID(whiteListId);
				
				storeObj.saveADNSetting(selectedGateway);
				javax.swing.JOptionPane.showMessageDialog(this, "Data saved Successfully ");
				_logger.debug("Data Saved Successfully");
				// The "Prevent Verification" entry has no whitelist row, so "ZIVO" is stored as
				// the default gateway, which the constructors' ZIVO fallback can resolve. The
				// two-argument constructor brings the entry back through getPreventVerification.
				if("Prevent Verification".equalsIgnoreCase(whiteListGwProtocol)){
					whiteListGwProtocol = "ZIVO";
				}
				setDefaultGateway(whiteListGwProtocol);
				formLoadAuthorizeDotNet(selectedGateway, whiteListId);
	            
				} catch(Exception e) {
				Constants.logger.error("Exception caught in pcchargesettings ", e);
			}
		} else if (selectedGateway != null
				&& selectedGateway.trim().equalsIgnoreCase("PAX")) {
			if(jTextFieldPAX.getText()!=null&&jTextFieldPAX.getText().toString().length()>0){
				
				if(whiteListId!=null&&!whiteListId.isEmpty())
					storeObj.setWhitelistID(whiteListId);
				whiteListUrl = "http://"+jTextFieldPAX.getText()+"?";
			storeObj.setUrl(whiteListUrl);
			storeObj.setCreditCard(true);
			storeObj.setDebitCard(true);
			storeObj.setCheck(true);
			storeObj.setCheckVerifPrevent(true);
			storeObj.setTipAdjustment(jCheckBoxPAXEnableTip.isSelected());
			Constants.PAXIP=jTextFieldPAX.getText();
			storeObj.saveADNSetting(selectedGateway);
			setDefaultGateway(whiteListGwProtocol);
			javax.swing.JOptionPane.showMessageDialog(this, "Data saved Successfully ");
			_logger.debug("Data Saved Successfully");
			formLoadAuthorizeDotNet(selectedGateway, whiteListId);
			}else{
				JOptionPane.showMessageDialog(this, "Please enter the PAX IP Address", "Error",
						JOptionPane.ERROR_MESSAGE);
			}
		} else if (selectedGateway != null
				&& selectedGateway.trim().equalsIgnoreCase("Velocity")) {
			// "Velocity" mirrors the PAX branch without a tip setting. The IP goes to
			// Constants.VELOCITY_SEMI_IP, and PaymentGatewaySelection.VELOCITY_SEMI is stored as
			// the default gateway instead of the combo name.
			if(jTextFieldVelocity.getText()!=null&&jTextFieldVelocity.getText().toString().length()>0){
				if(whiteListId!=null&&!whiteListId.isEmpty())
					storeObj.setWhitelistID(whiteListId);
				whiteListUrl = "http://"+jTextFieldVelocity.getText()+"?";
			storeObj.setUrl(whiteListUrl);
			storeObj.setCreditCard(true);
			storeObj.setDebitCard(true);
			storeObj.setCheck(true);
			storeObj.setCheckVerifPrevent(true);
			Constants.VELOCITY_SEMI_IP=jTextFieldVelocity.getText();
			storeObj.saveADNSetting(selectedGateway);
			setDefaultGateway(PaymentGatewaySelection.VELOCITY_SEMI);
			javax.swing.JOptionPane.showMessageDialog(this, "Data saved Successfully ");
			_logger.debug("Data Saved Successfully");
			formLoadAuthorizeDotNet(selectedGateway, whiteListId);
			}else{
				JOptionPane.showMessageDialog(this, "Please enter the Velocity Semi IP Address", "Error",
						JOptionPane.ERROR_MESSAGE);
			}
		}
			
		} else {
			UserManagement.getInstance().reLoginScreen();
			dispose();
		}

	}
    
    /**
     * Asks the central server, through ExternalRequestProcessor, for the whitelist rows matching
     * searchkey and returns the last row. It returns null after a dialog when the server database
     * settings are missing, and null when the result is empty. An exception is logged, and the
     * method returns the initial two-element array of nulls or the last row already read.
     */
    public String[] getWhitelistData(String searchkey){
    	String dbLocation=null;
        String dbName=null;
        String dbUserName=null;
        String dbPassword=null;
        String[] gateway_urllist = new String[2];
       try {
        String serverDBLocation = null,serverDBName = null,serverDBUserName = null,serverDBPassword = null;
        Properties lProperties = Constants.posConnectionDetails;
            try {
                // Location, database name and user name must all be non-empty; the password may be
                // absent.
                if ((lProperties.getProperty("server.db.location") == null) || (lProperties.getProperty("server.db.location").length() == 0) || (lProperties.getProperty("server.db.name") == null) || (lProperties.getProperty("server.db.name").length() == 0) || (lProperties.getProperty("server.db.user.name") == null) || (lProperties.getProperty("server.db.user.name").length() == 0)) {
                    JOptionPane.showMessageDialog(this,ConstantMessages.POS_NO_DATABASE_INFO);
                    return null;
                }
                // With an active code key the stored server DB credentials are encrypted
                if (lProperties.getProperty("pos.code.active.key") != null && lProperties.getProperty("pos.code.active.key").trim().toUpperCase().equals("YES")) {
                    serverDBLocation = lProperties.getProperty("server.db.location");
                    serverDBName = lProperties.getProperty("server.db.name");
                    serverDBUserName = lProperties.getProperty("server.db.user.name");
                    serverDBPassword = lProperties.getProperty("server.db.user.password");
                    // Security.addProvider returns -1 without change when a provider of the same
                    // name is already installed, so repeated calls do not stack providers.
                    Security.addProvider(new SunJCE());
                    EncryptDecrypt dataStringDecryptAgent = new EncryptDecrypt();
                    byte[] lEncryptedDataStringBytes = null;
                    String lDecodedString = null;
                    lEncryptedDataStringBytes = ConfigurationFactory.getInstance().decodeToBytes(serverDBName);
                    try {
                        lDecodedString = dataStringDecryptAgent.decrypt(lEncryptedDataStringBytes);
                        serverDBName = lDecodedString;
                    } catch (Exception exp) {
                        Constants.logger.debug("Exception in decoding serverDBName" + exp);
                    }
                    lDecodedString = null;
                    lEncryptedDataStringBytes = null;
                    lEncryptedDataStringBytes = ConfigurationFactory.getInstance().decodeToBytes(serverDBUserName);
                    try {
                        lDecodedString = dataStringDecryptAgent.decrypt(lEncryptedDataStringBytes);
                        serverDBUserName = lDecodedString;
                    } catch (Exception exp) {
                        Constants.logger.debug("Exception in decoding serverDBUserName" + exp);
                    }
                    lDecodedString = null;
                    lEncryptedDataStringBytes = null;
                    lEncryptedDataStringBytes = ConfigurationFactory.getInstance().decodeToBytes(serverDBPassword);
                    try {
                        lDecodedString = dataStringDecryptAgent.decrypt(lEncryptedDataStringBytes);
                        serverDBPassword = lDecodedString;
                    } catch (Exception exp) {
                        Constants.logger.debug("Exception in decoding serverDBPassword" + exp);
                    }
                    lDecodedString = null;
                    lEncryptedDataStringBytes = null;
                } else {
                    serverDBLocation = lProperties.getProperty("server.db.location");
                    serverDBName = lProperties.getProperty("server.db.name");
                    serverDBUserName = lProperties.getProperty("server.db.user.name");
                    serverDBPassword = lProperties.getProperty("server.db.user.password");
                }
            } catch (Exception e) {
                // A failure while reading the properties is only logged, and the request below
                // still runs with whichever values were set.
                Constants.logger.debug("Exception ItemLookup " + e);
            }
         ExternalRequestProcessor lRequestProcessor = null;
            UserManagement lUserManagement = UserManagement.getInstance();
            lRequestProcessor = new ExternalRequestProcessor();
            int loopCounter = 0;
            String lOperationType = "network";
            String lSearchString = searchkey;
            // The processor reads the request by position: DB location, name, user, password,
            // merchant id, register id, operation "network", then the search key, so reordering
            // slots changes what it receives.
            String[] lRequestData = new String[8];
            lRequestData[loopCounter++] =serverDBLocation;
            lRequestData[loopCounter++] =  serverDBName;
            lRequestData[loopCounter++] =  serverDBUserName;
            lRequestData[loopCounter++] =  serverDBPassword;          
            lRequestData[loopCounter++] = lUserManagement.getMerchantID();
            lRequestData[loopCounter++] = lUserManagement.getRegisterID();              
            lRequestData[loopCounter++] = lOperationType;
            lRequestData[loopCounter++] = lSearchString;
            // Each element is a String[] row, and the loop keeps the last one.
            ArrayList aList = lRequestProcessor.getWhitelistDataFromCAS(lRequestData);
             if (aList != null && aList.size() > 0) {
                  for (Iterator listIterator = aList.iterator(); listIterator.hasNext();)
                  {
                     gateway_urllist =(String[]) listIterator.next();
                  }
             }else{
            	 gateway_urllist=null;
                    return gateway_urllist;
             }
       } catch (Exception e) {
                Constants.logger.debug("Exception ItemLookup " + e);
       }
       return gateway_urllist;	
     }
    
   

    /**
     * Updates the in-memory property first, so the new gateway applies at once even when no file
     * is written. system/system.properties, relative to the working directory, is rewritten only
     * if it already exists, and Properties.store writes every property under a timestamp header. A
     * null gateway throws NullPointerException from Properties.setProperty; write errors are
     * logged, and the stream is closed in finally.
     */
    public void setDefaultGateway(String gateway) {
		Constants.posConnectionDetails.setProperty("payment.gateway", gateway);
		FileOutputStream fos = null;
		try {
			File customFilePath = new File("system/system.properties");
			if (customFilePath.exists()) {
				fos = new FileOutputStream(customFilePath);
				Constants.posConnectionDetails.store(fos, "");
			}
		} catch (FileNotFoundException ex) {
			Constants.logger.error("file cannot be saved", ex);
		} catch (IOException ex) {
			Constants.logger.error("file cannot be saved", ex);
		} finally {
			try {
				if (fos != null) {
					fos.close();
				}
			} catch (IOException ioe) {
				ioe.printStackTrace();
			}
		}
	}
    
 /**
  * Acts only when live support is available. It first clears always-on-top on this frame so other
  * windows can appear above it, then creates SupportTypeSelection.
  */
 private void jButtonjButtonSupportActionPerformed(ActionEvent evt) {
	  if (Miscellaneous.isLiveSupportAvailable()) {
		    setAlwaysOnTop(false);
	        SupportTypeSelection lSupportTypeSelection = new SupportTypeSelection();
	        lSupportTypeSelection.setVisible(false);
		}
		
	    
	}
    
    /**
     * Fills the combo and htWhiteList from every whitelist row of id and network. Names are
     * upper-cased, so the combo text that jComboPaymentGatewayChanged and Save query with is the
     * upper-case form. A duplicate name is listed twice in the combo, while the table keeps the
     * last id. Entries are appended, so an item added earlier, such as "Prevent Verification",
     * stays first.
     */
    private void loadWhiteListCombo() {
    	htWhiteList = new Hashtable();
		String whiteListId = null;
		String whiteListName = null;
 		ArrayList whiteList = getDataList("whitelist");
		if(whiteList!=null){
            for(Iterator it = whiteList.iterator(); it.hasNext();) {
                String[] data = (String[])it.next();
                whiteListId = data[0];
                if(data[1]!=null){
                	whiteListName=data[1].toUpperCase();
                }else{
                	whiteListName=data[1];
                }
                
 				htWhiteList.put(whiteListName,whiteListId);
 				Constants.logger.debug("Whitelist id  is..."+whiteListId);
 				Constants.logger.debug("Whitelist name is..."+whiteListName);
 				whiteListComboModel.addElement(whiteListName);
            }
		  if(htWhiteList!=null&&!htWhiteList.isEmpty()){
				Set sortedlist = new TreeSet();
				sortedlist.addAll(htWhiteList.keySet());
				sortedlist.iterator();
			}
		  
		}
	}
    
    /**
     * Only "whitelist" has a query. Any other type, a null or blank type, or a failed fetch gives
     * an empty list; rows are String[] in SELECT order, id then network.
     */
    private ArrayList getDataList(String lType){
    	 ArrayList lDataList =  new ArrayList();
         if(lType!=null && lType.trim().length()>0)
         {    lType = lType.trim();
              BulkDBOperations bulk= new BulkDBOperations();
              BulkDBOperationsTableHandler bulkTbHandler = new BulkDBOperationsTableHandler();
              bulkTbHandler.setCollector(bulk);
              String query = null;
              if(lType.equalsIgnoreCase("whitelist"))
              {
            	  query ="SELECT w.whitelistid , w.network FROM whitelist w";
              }
              if(query!=null && query.trim().length()>0)
              {
                  bulk.setBulkFetch(query);
                  boolean lresult = false;
                  lresult =bulkTbHandler.fetch(true);                  
                  if(lresult)
                  {
                      lDataList =  bulk.getList();
                  }
              }
         }
         return lDataList;
       }
    
    
    /**
     * Returns rows of whitelist id and gw_protocol whose network equals the given name. The
     * property stores "AUTH.NET", while the table names that network "A.N Emulation", so the name
     * is translated before the query. A null or blank name gives an empty list.
     */
    private ArrayList getProtocolFromNw(String network) {
		ArrayList lDataList = new ArrayList();
		if (network != null && network.trim().length() > 0) {
			network = network.trim().equalsIgnoreCase("AUTH.NET") ? "A.N Emulation"
					: network.trim();
			BulkDBOperations bulk = new BulkDBOperations();
			BulkDBOperationsTableHandler bulkTbHandler = new BulkDBOperationsTableHandler();
			bulkTbHandler.setCollector(bulk);
			String query = null;

			// Single quotes are doubled so a name such as "A'B" stays one SQL string literal.
			query = new StringBuilder().append("SELECT w.whitelistid,w.gw_protocol FROM whitelist w WHERE w.network='").append(network.replace("'", "''"))
					.append("'").toString();

			if (query != null && query.trim().length() > 0) {
				bulk.setBulkFetch(query);
				boolean lresult = false;
				lresult = bulkTbHandler.fetch(true);
				if (lresult) {
					lDataList = bulk.getList();
				}
			}
		}
		return lDataList;
	}
    
    /**
     * Same lookup with url as a third column and without the "AUTH.NET" translation, so callers
     * pass a network name as shown in the combo or as built by Save. A null or blank name, or a
     * failed fetch, gives an empty list.
     */
    private ArrayList getDataListByCondition(String lType) {
		ArrayList lDataList = new ArrayList();
		if (lType != null && lType.trim().length() > 0) {
			lType = lType.trim();
			BulkDBOperations bulk = new BulkDBOperations();
			BulkDBOperationsTableHandler bulkTbHandler = new BulkDBOperationsTableHandler();
			bulkTbHandler.setCollector(bulk);
			String query = null;

			query = new StringBuilder().append("SELECT w.whitelistid , w.gw_protocol ,w.url FROM whitelist w where network ='").append(lType.replace("'", "''"))
					.append("'").toString();

			if (query != null && query.trim().length() > 0) {
				bulk.setBulkFetch(query);
				boolean lresult = false;
				lresult = bulkTbHandler.fetch(true);
				if (lresult) {
					lDataList = bulk.getList();
				}
			}
		}
		return lDataList;
	}
    
    /**
     * The button is always created, so the field is non-null after this call, but it is added to
     * jPanel1 and wired only when the role holds the right.
     */
    public void initQp() {
    	jButtonQuickPick  = new JButton();
    	UserManagement instance = UserManagement.getInstance();
        if (instance.hasDynamicRights(UserManagement.getRoleID(), "1057", "6")) {
                ImageIcon QuickPickIcon = new ImageIcon("res/images/settings_qp_but.jpg");
                jButtonQuickPick .setIcon(QuickPickIcon);
                jButtonQuickPick .setFont(new Font("Arial", Font.BOLD, 14));
                jButtonQuickPick .setBorder(javax.swing.BorderFactory.createEmptyBorder(1, 1, 1, 1));
                jButtonQuickPick .setBorderPainted(false);
                jButtonQuickPick .setMaximumSize(new java.awt.Dimension(123, 25));
                jButtonQuickPick .setMinimumSize(new java.awt.Dimension(123, 25));
                jButtonQuickPick .setPreferredSize(new java.awt.Dimension(123, 25));
                
                jButtonQuickPick .addActionListener(new java.awt.event.ActionListener() {
                public void actionPerformed(java.awt.event.ActionEvent evt) {
                    jButtonQuickPickActionPerformed(evt);
                }
                });
                jPanel1.add(jButtonQuickPick );
                jButtonQuickPick.setBounds(875, 82, 116, 55);

        }
    }
    
    /**
     * Stricter variant of the supervisor pattern: the prompt path also sets FlagjButtonSave, and
     * while FrameClickCount is 1 clicks do nothing. Example: a first click without the right shows
     * the prompt, leaving count 1 and flag true. A second click reaches the last branch, finds
     * count 1 and opens nothing until setFlagValuesForAccess sets the count back to 0.
     */
    private void jButtonQuickPickActionPerformed(ActionEvent evt) {
        
        if (!UserManagement.getInstance().sessionTimedout()){
            if(!FlagjButtonSave){
                if(FrameClickCount == 0){
                    UserManagement instance = UserManagement.getInstance();
                    if((!instance.hasDynamicRights(UserManagement.getRoleID(),Constants.FUNCTION_POS_SettingsSpeedKeys, "6"))){
                            FrameClickCount = 1;
                            ConfirmSupervisorAccess csa = new ConfirmSupervisorAccess(this, 7,Integer.parseInt(Constants.FUNCTION_POS_SettingsSpeedKeys));
                            csa.setVisible(true);
                            jButtonSTS.setEnabled(true);
                            setEnabled(false);
                            FlagjButtonSave  = true;
                            submitFlag = false;
                    } else if(preventReSubmit()){
                            JFrameParent  quickPickConfig  = new QuickPickConfig(parent,graphicsDevice);
                            quickPickConfig.setVisible(true);
                            dispose();
                    }
                }  else if(FrameClickCount!=1){
                    if(preventReSubmit()){
                            JFrameParent  quickPickConfig  = new QuickPickConfig(parent,graphicsDevice);
                            quickPickConfig.setVisible(true);
                            dispose();
                    }
                }
            } else if(FrameClickCount!=1 && preventReSubmit()){
                JFrameParent  quickPickConfig  = new QuickPickConfig(parent,graphicsDevice);
                quickPickConfig.setVisible(true);
                dispose();
            }
        }else {
            UserManagement.getInstance().reLoginScreen();
            dispose();
        }
    }

}
