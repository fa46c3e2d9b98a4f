/*
 * Swing settings screen that lets a user pick a payment gateway from a whitelist table, then edit,
 * check and save that gateway's merchant settings. A constructor reads the configured network from
 * Constants.posConnectionDetails and resolves it to a whitelist id and protocol. It then fills
 * gatewaySelectionCombo and loads the stored values through one shared Store instance; picking
 * another combo entry repeats the lookup and reload in jComboPaymentGatewayChanged. The protocol
 * chooses the load and save path: formLoad for the installed-path protocol, and
 * formLoadAuthorizeDotNet for credential gateways and for the two gateways edited in jTextFieldPAX
 * and jTextFieldVelocity. enableRespectiveFields then shows, hides or locks the controls each
 * protocol uses. The navigation buttons replace this frame with other settings frames, guarded by
 * session timeout, role rights with a supervisor prompt, and the submitFlag double-click guard.
 */
package com.obvenia.pos.ui.config;

import com.obvenia.communication.BulkDBOperations;
import com.obvenia.externalinterface.ExternalRequestProcessor;
import com.obvenia.pos.configuration.ConfigurationFactory;
import com.obvenia.pos.configuration.FunctionKeySetting;
import com.obvenia.pos.configuration.InstallSetup;
import com.obvenia.pos.configuration.PaymentGatewaySelection;
import com.obvenia.pos.configuration.SelectDeviceDialog;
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

import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.EventQueue;
import java.awt.Font;
import java.awt.GraphicsDevice;
import java.awt.GraphicsEnvironment;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.InetAddress;
import java.security.Security;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.Set;
import java.util.TreeSet;

import javax.swing.BorderFactory;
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

import org.apache.axis.utils.StringUtils;
import org.jdesktop.beansbinding.BindingGroup;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Extends JFrameParent, from which it inherits submitFlag, graphicsDevice, setWindowFull and
 * wrapInBackgroundImage. All layout is absolute on the 1024 by 768 jPanel1, so every control is
 * placed by setBounds and no layout manager ever moves or resizes it; overlapping bounds are
 * intended and resolved by visibility.
 */
public class JFramePaymentGateway extends JFrameParent {

	private static final long serialVersionUID = 7403716010372922696L;
	/**
	 * Frame shown again by the Back button and handed to each settings frame opened from the
	 * navigation row. Only the two-argument constructor assigns it; the one-argument constructor
	 * used by main leaves it null.
	 */
	private JFrameParent parent = null;
	/**
	 * On-screen keyboard bound to whichever text field was clicked; created up front by the
	 * two-argument constructor, or lazily by setKeyBoardData when that constructor was not used.
	 */
	private JFrameKeyboard jFrameKeyboard = null;
	/**
	 * Number pad used by setNumberPadData, which has no lazy creation, so that method depends on
	 * the two-argument constructor having created this frame.
	 */
	private JFrameNumberPad jFrameNumherPad = null;
	private String strClear = "";
	/**
	 * One Store shared by every load and save path. Loaders fill it from storage and read its
	 * getters, savers set its fields and then call savePCChargeSetting or saveADNSetting. Any
	 * field a save leaves unset, such as a non-Retail market type, keeps whatever the last load
	 * put there.
	 */
	private Store storeObj = null;
	/**
	 * Set by setFlagValuesForAccess and by the quick pick handler. While true, the rights-gated
	 * navigation buttons skip the rights check and open their frame directly.
	 */
	private boolean FlagjButtonSave = false;
	/**
	 * Becomes 1 when a supervisor prompt is opened and goes back to 0 only through
	 * setFlagValuesForAccess. Any value other than 0 also makes the gated buttons skip their
	 * rights check.
	 */
	private int FrameClickCount = 0;
	// Whitelist data for available gateways
	private Hashtable htWhiteList = new Hashtable();
	/**
	 * Model behind gatewaySelectionCombo, created in initComponents. Its entries are the
	 * upper-cased network names from loadWhiteListCombo, plus an optional Prevent Verification
	 * entry that the two-argument constructor adds first. The first addElement into an empty
	 * DefaultComboBoxModel also selects that entry, which fires the combo's listener.
	 */
	private DefaultComboBoxModel whiteListComboModel = null;
	/**
	 * Class logger used for the save traces and the device search; the other paths log through
	 * Constants.logger instead.
	 */
	public static final Logger _logger = LoggerFactory
			.getLogger(JFramePaymentGateway.class);

	// Creates new form JFramePaymentGateway
	public JFramePaymentGateway(GraphicsDevice graphicsDevice) {
		initComponents();
		setWindowFull(graphicsDevice);
		storeObj = new Store();
		// The configured value is the combo label that setDefaultGateway wrote, not a protocol, so
		// it is translated through the whitelist table before anything is loaded.
		String network = Constants.posConnectionDetails.getProperty("payment.gateway");
		/**
		 * Fetch the POS protocol for the configured network from the white list.
		 */
		ArrayList protocolList = this.getProtocolFromNw(network);
		String protocol = null;
		String whiteListId = null;
		// Only a null list reaches the fallback below. An empty list leaves protocol and
		// whiteListId null, so neither loader runs. When several rows match, the id and protocol
		// of the last row read are the ones kept.
		if (protocolList != null) {
			Iterator it = protocolList.iterator();
			while (it.hasNext()) {
				String[] data = (String[]) it.next();
				whiteListId = data[0];
				protocol = data[1];
			}
		} else if (network != null && "ZIVO".equalsIgnoreCase(network)){
			protocol = network;
			whiteListId = "1";
		}
		String selectedPaymentgateway = protocol;
		// Runs after the lookup because it only fills the combo; its first addElement selects an
		// entry, which fires jComboPaymentGatewayChanged for that entry before the load below.
		loadWhiteListCombo();
		
		if (selectedPaymentgateway != null
				&& selectedPaymentgateway.equalsIgnoreCase("PCCHARGE")) {
			formLoad();
		} else if (selectedPaymentgateway != null
				&& (selectedPaymentgateway.equalsIgnoreCase("AUTH.NET")
						|| selectedPaymentgateway
								.equalsIgnoreCase("ZIVO") 
						|| selectedPaymentgateway
						.equalsIgnoreCase("TSYS"))
						) {
			formLoadAuthorizeDotNet(selectedPaymentgateway,whiteListId);
		}
		// Selecting last makes the combo show the configured network; a successful selection fires
		// the listener, which clears the form and reloads it for that entry.
		setGateway(network);
	}
	
	public void setGateway(String selectedGateway) {
		if (selectedGateway != null) {
			// setSelectedItem on a non-editable JComboBox ignores a value equal to no entry, so an
			// unknown network, or one cased differently from the upper-cased whitelist names,
			// leaves the selection unchanged and fires nothing.
			gatewaySelectionCombo.setSelectedItem(selectedGateway);
		}
	}

	/**
	 * Full constructor used when this screen is opened from another settings frame. It adds the
	 * background image, may add a Prevent Verification combo entry, resolves the configured
	 * network to whitelist id and protocol, loads the matching form, sets up the cashback controls
	 * and creates both keyboard frames.
	 */
	public JFramePaymentGateway(JFrameParent parentObj,
			GraphicsDevice graphicsDevice) {
		initComponents();
		setWindowFull(graphicsDevice);

		// jPanel1 becomes the content through wrapInBackgroundImage together with the settings
		// background image, after initComponents has already added it to the old content pane.
		setContentPane(wrapInBackgroundImage(
				jPanel1,
				new ImageIcon(Constants.IMAGE_RESOURCE_PATH
						+ "/setting_backup_back.png")));

		parent = parentObj;
		storeObj = new Store();
		String network = Constants.posConnectionDetails.getProperty("payment.gateway");
		
		//Check if network is equal to Prevent Verification.
		AuthorizedotnetSettingsTableHandler authorizedotnetSettingsTableHandler =  AuthorizedotnetSettingsTableHandler.getInstance();
		// The two lookups decide the Prevent Verification entry: the stored text for this network
		// can switch the network itself, while the boolean flag alone only offers the entry in the
		// combo.
		String preventVerification = authorizedotnetSettingsTableHandler.getPreventVerification(network);
		boolean isPreventVerificationPresent = authorizedotnetSettingsTableHandler.getPreventVerificationFromAuthDotNet();
		// When the stored text is exactly Prevent Verification, the network switches to the
		// protocol that entry maps to and is written as the default through setDefaultGateway, so
		// constructing this frame can rewrite system.properties. htWhiteList gets 1 in this case
		// and 2 in the flag-only case.
		if(preventVerification != null && !"".equalsIgnoreCase(preventVerification) 
				&& "Prevent Verification".equals(preventVerification)) {
			network = "ZIVO";
			setDefaultGateway(network);
			htWhiteList.put("Prevent Verification", 1);
			// Added before loadWhiteListCombo runs, so it becomes the first combo entry and, being
			// added to an empty model, the initial selection.
			whiteListComboModel
			.addElement("Prevent Verification");
		} else if (isPreventVerificationPresent) {
			htWhiteList.put("Prevent Verification", 2);
			whiteListComboModel
			.addElement("Prevent Verification");
		}

		ArrayList protocolList = this.getProtocolFromNw(network);
		String protocol = null;
		String whiteListId = null;
		// Unlike the one-argument constructor this also tests isEmpty, so an empty lookup result
		// still reaches the fixed-id fallback for the Prevent Verification protocol.
		if (protocolList != null && !protocolList.isEmpty()) {
			Iterator it = protocolList.iterator();
			while (it.hasNext()) {
				String[] data = (String[]) it.next();
				whiteListId = data[0];
				protocol = data[1];
			}
		} else if (network != null && "ZIVO".equalsIgnoreCase(network)){
			protocol = network;
			whiteListId = "1";
		}
		String selectedPaymentgateway = protocol;
		
		// Filled after any Prevent Verification entry was added, so that entry stays first in the
		// combo and the whitelist names follow it.
		loadWhiteListCombo();
		if ("AUTH.NET".equals(network)) {
			/**
			 * AUTH.NET is listed as "A.N Emulation" in the combo.
			 */
			whiteListComboModel.setSelectedItem("A.N Emulation");
		}
		// The path-based protocol uses formLoad; every other value, including a null protocol when
		// nothing was resolved, goes through formLoadAuthorizeDotNet, which also serves the two
		// device-address gateways.
		if (selectedPaymentgateway != null
				&& selectedPaymentgateway.equalsIgnoreCase("PCCHARGE")) {
			formLoad();
		}
		
		else if (selectedPaymentgateway != null
				&& (selectedPaymentgateway.equalsIgnoreCase("AUTH.NET")
						|| selectedPaymentgateway
								.equalsIgnoreCase("ZIVO") 
						|| selectedPaymentgateway
						.equalsIgnoreCase("TSYS")
						|| selectedPaymentgateway
						.equalsIgnoreCase("NORSE")
						|| selectedPaymentgateway
						.equalsIgnoreCase(PaymentGatewaySelection.PAYGISTIX))
						) {
			formLoadAuthorizeDotNet(selectedPaymentgateway,whiteListId);
		} else {
			formLoadAuthorizeDotNet(selectedPaymentgateway,whiteListId);
		}
		
		setGateway(network);
		// Repeats the cashback setup that formLoadAuthorizeDotNet already performs, so the
		// controls match the resolved protocol even when formLoad was the loader used.
		loadCashBackFunctions(selectedPaymentgateway);

		// setKeyBoardData and setNumberPadData use these two frames, and this constructor creates
		// both up front.
		jFrameKeyboard = new JFrameKeyboard(this);
		jFrameNumherPad = new JFrameNumberPad(this);
	}

	
	/**
	 * Shows the cashback label and checkbox only for the protocol whose merchant field
	 * enableRespectiveFields relabels as MERCHANT ID; any other or null value hides them.
	 * Container.add first removes a component from its current parent, so calling this repeatedly
	 * moves the two controls instead of duplicating them.
	 */
	public void loadCashBackFunctions(String selectedPaymentGateway) {
		
		if ( selectedPaymentGateway != null && selectedPaymentGateway.equalsIgnoreCase("TSYS")) {
			jLabelCashback.setText("CASHBACK");
			jPanel1.add(jLabelCashback);
			jLabelCashback.setBounds(710,440, 150, 22);
			
			jPanel1.add(cbDebitCB);
			cbDebitCB.setBounds(725, 500, 90, 22);
			
			jLabelCashback.setVisible(true);
			cbDebitCB.setVisible(true);
		} else {
			jLabelCashback.setVisible(false);
			cbDebitCB.setVisible(false);
		}
	}
	
	/**
	 * Builds every control once with absolute coordinates, wires listeners to the handler methods,
	 * and adds optional buttons only when the current role holds the matching dynamic right.
	 * Several controls share a slot: jLabel3, jLabelPAX and jLabelVelocity sit at one position, as
	 * do userNameTextField, jTextFieldPAX and jTextFieldVelocity, and visibility decides which one
	 * shows.
	 */
	private void initComponents() {

		
		jButtonSupport = new javax.swing.JButton();
		jPanel1 = new javax.swing.JPanel();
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
		jButtonCashDrawer = new javax.swing.JButton();
		jButtonAutoCoupon = new javax.swing.JButton();
		jButtonBack = new javax.swing.JButton();
		jButtonLogo = new javax.swing.JButton();
		jButtonSTS = new javax.swing.JButton();
		jButtonTCC = new javax.swing.JButton();
		jButtonPCCharge = new javax.swing.JButton();
		jButtonCashCompanySettings = new javax.swing.JButton();
		jButtonAutoPair = new javax.swing.JButton();
		jLabelStoreGMInfo2 = new javax.swing.JLabel();

		// Null layouts on the content pane and on jPanel1 mean setBounds alone positions each
		// control; nothing is resized when the window changes.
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
		gatewaySelectionCombo = new javax.swing.JComboBox<>();
		
		marketTypeCombo = new javax.swing.JComboBox<>();
		deviceTypeCombo = new javax.swing.JComboBox<>();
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
		// The cashback checkbox is created here but only added to jPanel1 and given bounds by
		// loadCashBackFunctions.
		cbDebitCB.setContentAreaFilled(false);
		
		jLabelPAX = new javax.swing.JLabel();
		jLabelPAXEnableTip = new javax.swing.JLabel();
		jLabelPAXEnablePoslink = new javax.swing.JLabel();
		jCheckBoxPAXEnableTip = new javax.swing.JCheckBox();
		jLabelVelocity = new  javax.swing.JLabel();
		
		// Replaces the DO_NOTHING_ON_CLOSE set above; this later value is the one in effect, so
		// closing the window ends the application.
		setDefaultCloseOperation(javax.swing.WindowConstants.EXIT_ON_CLOSE);
		jPanel1.setFont(new java.awt.Font("Tahoma", 0, 14));

		jLabel1.setFont(new java.awt.Font("Tahoma", 1, 18)); // NOI18N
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

		jButtonAutoPair
		.setText("Search Devices");
		jButtonAutoPair.setBounds(480,
				230, 150, 22);
		jPanel1.add(jButtonAutoPair);
		// A mouse listener rather than an action listener, so only pointer clicks start the
		// search; the selected combo label, not the resolved protocol, decides whether a scan runs
		// at all.
		jButtonAutoPair.addMouseListener(new MouseAdapter() {
			@Override
			public void mouseClicked(MouseEvent evt) {
				searchAndLoadDevices((String)gatewaySelectionCombo.getSelectedItem());
			}
		});
		
		jLabel4.setText("PASSWORD :");
		jPanel1.add(jLabel4);
		jLabel4.setBounds(200, 310, 100, 22);

		jLabel5.setText("MARKET TYPE :");
		jPanel1.add(jLabel5);
		jLabel5.setBounds(200, 350, 100, 22);

		jLabel6.setText("DEVICE TYPE :");
		jPanel1.add(jLabel6);
		jLabel6.setBounds(200, 390, 100, 22);

		// The model is created before the listener is attached, and every later addElement or
		// selection change on it drives jComboPaymentGatewayChanged.
		whiteListComboModel = new DefaultComboBoxModel<>();

		gatewaySelectionCombo.setModel(whiteListComboModel);
		jPanel1.add(gatewaySelectionCombo);
		gatewaySelectionCombo.setBounds(300,
				230, 150, 22);

		gatewaySelectionCombo
				.addActionListener(new java.awt.event.ActionListener() {
					@Override
					public void actionPerformed(java.awt.event.ActionEvent evt) {
						// JComboBox sends the action command comboBoxChanged for selection changes
						// and comboBoxEdited for edits, so only real selection changes reload the
						// form.
						if (evt.getActionCommand() != null
								&& evt.getActionCommand().trim()
										.equalsIgnoreCase("comboBoxChanged")) {
							jComboPaymentGatewayChanged(evt);
						}
					}
				});

		userNameTextField = new javax.swing.JTextField();
		jPanel1.add(userNameTextField);
		userNameTextField.setBounds(300,
				270, 150, 22);
		userNameTextField.setBorder(new RoundedCornerBorder());
		// Clicking this or any of the other text fields opens the on-screen keyboard through
		// jTextTransactionKeyMouseClicked, which ignores disabled or read-only fields.
		userNameTextField.addMouseListener(new java.awt.event.MouseAdapter() {
			@Override
			public void mouseClicked(java.awt.event.MouseEvent evt) {
				jTextTransactionKeyMouseClicked(evt);
			}
		});

		// Shares the user-name slot; enableRespectiveFields makes it visible only for the gateway
		// whose device address is typed into jTextFieldPAX.
		jLabelPAX.setText("PAX IP Address :");
		jPanel1.add(jLabelPAX);
		jLabelPAX.setBounds(200, 270, 100, 22);
		
		jLabelPAXEnableTip.setText("Tip Prompt :");
		jPanel1.add(jLabelPAXEnableTip);
		jLabelPAXEnableTip.setBounds(200, 320, 100, 22);
		jLabelPAXEnableTip.setVisible(false);
		
		jLabelPAXEnablePoslink.setText("Enable PosLink :");
		jPanel1.add(jLabelPAXEnablePoslink);
		jLabelPAXEnablePoslink.setBounds(200, 380, 100, 22);
		jLabelPAXEnablePoslink.setVisible(false);
		
		// The jCheckBoxPosLink and tip prompt rows start hidden; enableRespectiveFields shows them
		// for the jTextFieldPAX gateway, and formLoadAuthorizeDotNet ticks them from the stored
		// values.
		jCheckBoxPosLink = new javax.swing.JCheckBox();
		jPanel1.add(jCheckBoxPosLink);
		jCheckBoxPosLink.setBounds(300, 380, 150, 22);
		jCheckBoxPosLink.setVisible(false);
		jCheckBoxPosLink.setContentAreaFilled(false);
		
		jCheckBoxPAXEnableTip = new javax.swing.JCheckBox();
		jPanel1.add(jCheckBoxPAXEnableTip);
		jCheckBoxPAXEnableTip.setBounds(300, 320, 150, 22);
		jCheckBoxPAXEnableTip.setVisible(false);
		jCheckBoxPAXEnableTip.setContentAreaFilled(false);
		
		// The jTextFieldVelocity label and field also occupy the user-name slot and are shown only
		// for the gateway whose address is typed there.
		jLabelVelocity.setText("Velocity Semi IP Address :");
		jPanel1.add(jLabelVelocity);
		jLabelVelocity.setBounds(200, 270, 100, 22);
		
		jTextFieldPAX = new javax.swing.JTextField();
		jPanel1.add(jTextFieldPAX);
		jTextFieldPAX.setBounds(300, 270, 150, 22);
		
		jTextFieldVelocity = new javax.swing.JTextField();
		jPanel1.add(jTextFieldVelocity);
		jTextFieldVelocity.setBounds(300, 270, 150, 22);
		
		passwordTextField = new javax.swing.JPasswordField();
		// Masks the transaction key; the save path reads it with getPassword, which returns a char
		// array that is then turned into a String.
		passwordTextField.setEchoChar('*');
		jPanel1.add(passwordTextField);
		passwordTextField.setBounds(300,
				310, 150, 22);
		passwordTextField.setBorder(new RoundedCornerBorder());
		passwordTextField.addMouseListener(new java.awt.event.MouseAdapter() {
			@Override
			public void mouseClicked(java.awt.event.MouseEvent evt) {
				jTextTransactionKeyMouseClicked(evt);
			}
		});

		// Each combo offers a single entry, so the loaders always select index 0, and the save
		// path turns the market label into a stored code and stores a fixed device code.
		marketTypeCombo.setModel(new javax.swing.DefaultComboBoxModel<>(
				new String[] { "Retail" }));
		jPanel1.add(marketTypeCombo);
		marketTypeCombo.setBounds(300,
				350, 150, 22);

		deviceTypeCombo.setModel(new javax.swing.DefaultComboBoxModel<>(
				new String[] { "Electronic Cash Register" }));
		jPanel1.add(deviceTypeCombo);
		deviceTypeCombo.setBounds(300,
				390, 150, 22);

		jLabel7.setText("SOFTWARE INSTALLATION PATH:");
		jPanel1.add(jLabel7);
		jLabel7.setBounds(500, 230,
				200, 22);

		jLabel8.setText("PROCESSING COMPANY:");
		jPanel1.add(jLabel8);
		jLabel8.setBounds(500, 270,
				200, 22);

		jLabel9.setText("MERCHANT NUMBER:");
		jPanel1.add(jLabel9);
		jLabel9.setBounds(500, 310,
				200, 22);

		jSubID.setText("SUB ID:");
		jPanel1.add(jSubID);
		jSubID.setBounds(500, 350,
				200, 22);
		
		// Installed software path; only the path-based protocol unlocks it, and its save path
		// checks that the path exists on disk before anything is saved.
		swPathTextBox = new javax.swing.JTextField();
		jPanel1.add(swPathTextBox);
		swPathTextBox.setBounds(700,
				230, 150, 22);
		swPathTextBox.setBorder(new RoundedCornerBorder());
		swPathTextBox.addMouseListener(new java.awt.event.MouseAdapter() {
			@Override
			public void mouseClicked(java.awt.event.MouseEvent evt) {
				jTextTransactionKeyMouseClicked(evt);
			}
		});

		prCompanyTextBox = new javax.swing.JTextField();
		jPanel1.add(prCompanyTextBox);
		prCompanyTextBox.setBounds(700,
				270, 150, 22);
		prCompanyTextBox.setBorder(new RoundedCornerBorder());
		prCompanyTextBox.addMouseListener(new java.awt.event.MouseAdapter() {
			@Override
			public void mouseClicked(java.awt.event.MouseEvent evt) {

				jTextTransactionKeyMouseClicked(evt);
			}
		});

		merchantNumber = new javax.swing.JTextField();
		jPanel1.add(merchantNumber);
		merchantNumber.setBounds(700,
				310, 150, 22);
		merchantNumber.setBorder(new RoundedCornerBorder());
		merchantNumber.addMouseListener(new java.awt.event.MouseAdapter() {
			@Override
			public void mouseClicked(java.awt.event.MouseEvent evt) {

				jTextTransactionKeyMouseClicked(evt);
			}
		});

		// Sub ID text is loaded from and saved through storeObj's DwollaAccessToken accessors, and
		// is editable only for the gateways that unlock it in enableRespectiveFields.
		textFieldSubID = new javax.swing.JTextField();
		jPanel1.add(textFieldSubID);
		textFieldSubID.setBounds(700,
				350, 150, 22);
		textFieldSubID.setBorder(new RoundedCornerBorder());
		textFieldSubID.addMouseListener(new java.awt.event.MouseAdapter() {
			@Override
			public void mouseClicked(java.awt.event.MouseEvent evt) {

				jTextTransactionKeyMouseClicked(evt);
			}
		});
		
		jLabel10.setFont(new java.awt.Font("Tahoma", 1, 13)); // NOI18N
		jLabel10.setText("GENERAL INFORMATION :");
		jPanel1.add(jLabel10);
		jLabel10.setBounds(300, 415, 180, 22);

		manualEntryCheckBox.setText("MANUAL ENTRY OF CARDS");
		jPanel1.add(manualEntryCheckBox);
		manualEntryCheckBox.setBounds(500,
				415, 200, 22);
		manualEntryCheckBox.setContentAreaFilled(false);
			
		// Payment-type grid: checkboxes at x 470 form the ACCEPT TYPE column, those at x 600 the
		// PREVENT VERIFICATION column, and the row labels sit at x 370. The acceptTypeDwollaCB and
		// acceptTypeCPMCB rows have no prevent box.
		jLabel15.setText("ACCEPT TYPE");
		jPanel1.add(jLabel15);
		jLabel15.setBounds(450, 440, 100, 22);

		jLabel16.setText("PREVENT VERIFICATION");
		jPanel1.add(jLabel16);
		jLabel16.setBounds(560, 440, 150, 22);

		jLabel11.setText("CREDIT");
		jPanel1.add(jLabel11);
		jLabel11.setBounds(370, 475, 70, 22);

		acceptTypeCreditCB = new javax.swing.JCheckBox();
		jPanel1.add(acceptTypeCreditCB);
		acceptTypeCreditCB.setBounds(470,
				475, 50, 22);
		acceptTypeCreditCB.setContentAreaFilled(false);
				
		pvCreditCB = new javax.swing.JCheckBox();
		jPanel1.add(pvCreditCB);
		pvCreditCB.setBounds(600, 475, 50,
				22);
		pvCreditCB.setContentAreaFilled(false);

		jLabel17.setText("DEBIT");
		jPanel1.add(jLabel17);
		jLabel17.setBounds(370, 500, 70, 22);

		acceptTypeDebitCB = new javax.swing.JCheckBox();
		jPanel1.add(acceptTypeDebitCB);
		acceptTypeDebitCB.setBounds(470,
				500, 50, 22);
		acceptTypeDebitCB.setContentAreaFilled(false);
				
		pvDebitCB = new javax.swing.JCheckBox();
		jPanel1.add(pvDebitCB);
		pvDebitCB.setBounds(600, 500, 50,
				22);
		pvDebitCB.setContentAreaFilled(false);

		jLabel13.setText("GIFT");
		jPanel1.add(jLabel13);
		jLabel13.setBounds(370, 525, 70, 22);

		acceptTypeGifttCB = new javax.swing.JCheckBox();
		jPanel1.add(acceptTypeGifttCB);
		acceptTypeGifttCB.setBounds(470,
				525, 50, 22);
		acceptTypeGifttCB.setContentAreaFilled(false);
				
		pvGiftCB = new javax.swing.JCheckBox();
		jPanel1.add(pvGiftCB);
		pvGiftCB.setBounds(600, 525, 50,
				22);
		pvGiftCB.setContentAreaFilled(false);

		jLabel12.setText("DWOLLA");
		jPanel1.add(jLabel12);
		jLabel12.setBounds(370, 550, 70, 22);

		acceptTypeDwollaCB = new javax.swing.JCheckBox();
		jPanel1.add(acceptTypeDwollaCB);
		acceptTypeDwollaCB.setBounds(470,
				550, 50, 22);
		acceptTypeDwollaCB.setContentAreaFilled(false);
		
		jLabel14.setText("CHECK");
		jPanel1.add(jLabel14);
		jLabel14.setBounds(370, 575, 70, 22);

		acceptTypeChequeCB = new javax.swing.JCheckBox();
		jPanel1.add(acceptTypeChequeCB);
		acceptTypeChequeCB.setBounds(470,
				575, 50, 22);
		acceptTypeChequeCB.setContentAreaFilled(false);
		
		pvChequeCB = new javax.swing.JCheckBox();
		jPanel1.add(pvChequeCB);
		pvChequeCB.setBounds(600, 575, 50,
				22);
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
		pvEBTCB.setBounds(600, 600, 50,
				22);
		pvEBTCB.setContentAreaFilled(false);
		
		jLabelCPM = new javax.swing.JLabel();
		jLabelCPM.setText("STORE CREDIT");
		jPanel1.add(jLabelCPM);
		jLabelCPM.setBounds(370, 625, 100, 22);
				
		acceptTypeCPMCB = new javax.swing.JCheckBox();
		jPanel1.add(acceptTypeCPMCB);
		acceptTypeCPMCB.setBounds(470, 625, 50, 22);
		acceptTypeCPMCB.setContentAreaFilled(false);
		
		// The tip adjustment row starts hidden; formLoadAuthorizeDotNet shows it for the general
		// layout, and the device-address blocks of enableRespectiveFields hide it again.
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
		
		// Training mode adds an extra label at the top right; InstallSetup.APP_MODE is compared
		// ignoring case and may be null.
		if (InstallSetup.APP_MODE != null
				&& InstallSetup.APP_MODE.equalsIgnoreCase("training")) {
			jLabelMode.setFont(new java.awt.Font("Arial", 0, 16));
			jLabelMode.setForeground(Constants.APP_RUNNING_MODE_TXT_COLOR);
			jLabelMode.setText("Training Mode");
			jPanel1.add(jLabelMode);
			jLabelMode.setBounds(900, 140, 200, 45);
		}

		jPanel1.setBorder(BorderFactory.createBevelBorder(0));
		jLabelMerchantInfo.setFont(new java.awt.Font("Arial", 0, 18)); // NOI18N
		jLabelMerchantInfo.setText("Merchants Information ");

		jLabelPCChargeInstalledPath.setFont(new java.awt.Font("Arial", 0, 18)); // NOI18N
		jLabelPCChargeInstalledPath.setText("PCCharge Installed Path");

		// Icon paths are file paths resolved against the working directory by ImageIcon(String),
		// not classpath resources; a missing file gives an empty icon rather than an exception.
		jButtonSave
				.setIcon((javax.swing.Icon) (new javax.swing.ImageIcon(
						"res/images/settings_save_but.png"))); // NOI18N
		jButtonSave.setFont(new java.awt.Font("Arial", 1, 14)); // NOI18N
		jButtonSave.setBorder(BorderFactory.createEmptyBorder(1, 1, 1, 1));
		jButtonSave.setBorderPainted(false);
		jButtonSave.setMaximumSize(new java.awt.Dimension(69, 25));
		jButtonSave.setMinimumSize(new java.awt.Dimension(69, 25));
		jButtonSave.setContentAreaFilled(false);
		jButtonSave.setFocusPainted(false);
		jButtonSave.addActionListener(new java.awt.event.ActionListener() {
			@Override
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				jButtonSaveActionPerformed(evt);
			}
		});
		jPanel1.add(jButtonSave);
		jButtonSave.setBounds(800, 687,
				101, 53);

		jButtonClear
				.setIcon((javax.swing.Icon) (new javax.swing.ImageIcon(
						"res/images/settings_clear_but.png"))); // NOI18N
		jButtonClear.setFont(new java.awt.Font("Arial", 1, 14)); // NOI18N
		jButtonClear.setBorder(BorderFactory.createEmptyBorder(1, 1, 1, 1));
		jButtonClear.setBorderPainted(false);
		jButtonClear.setPreferredSize(new java.awt.Dimension(67, 25));
		jButtonClear.setContentAreaFilled(false);
		jButtonClear.setFocusPainted(false);
		jButtonClear.addActionListener(new java.awt.event.ActionListener() {
			@Override
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				jButtonClearActionPerformed(evt);
			}
		});
		jPanel1.add(jButtonClear);
		jButtonClear.setBounds(699,
				687, 101, 53);
		// The company settings button is built and added only when the role holds the dynamic
		// right passed here; otherwise it stays unattached and never shows.
		UserManagement instance = UserManagement.getInstance();
		if (instance
				.hasDynamicRights(
						UserManagement.getRoleID(),
						"1065",
						"6")) {
			jButtonCashCompanySettings.setBounds(385,
					29, 117, 46);
			ImageIcon companySettingsIcon = new ImageIcon(
					"res/images/companySettings.png");
			jButtonCashCompanySettings.setIcon(companySettingsIcon);
			jButtonCashCompanySettings.setFont(new java.awt.Font("Arial",
					Font.BOLD, 14));
			jButtonCashCompanySettings.setBorder(BorderFactory
					.createEmptyBorder(1, 1, 1, 1));
			jButtonCashCompanySettings.setBorderPainted(false);
			jButtonCashCompanySettings
					.setMaximumSize(new java.awt.Dimension(123, 25));
			jButtonCashCompanySettings
					.setMinimumSize(new java.awt.Dimension(123, 25));
			jButtonCashCompanySettings.setPreferredSize(new Dimension(123, 25));
			jButtonCashCompanySettings.setContentAreaFilled(false);
			jButtonCashCompanySettings.setFocusPainted(false);
			jButtonCashCompanySettings
					.addActionListener(new java.awt.event.ActionListener() {
						@Override
						public void actionPerformed(java.awt.event.ActionEvent evt) {
							jButtonRetailMadeEasySettingsActionPerformed(evt);
						}
					});
			jPanel1.add(jButtonCashCompanySettings);			
		}
		jButtonSendLog = new javax.swing.JButton();
		ImageIcon sendLogIcon = new ImageIcon("res/images/ftpLog.png");
		jButtonSendLog.setIcon(sendLogIcon);
		jButtonSendLog.setFont(new java.awt.Font("Arial", 1, 14)); // NOI18N
		jButtonSendLog.setBorder(BorderFactory.createEmptyBorder(1, 1, 1, 1));
		jPanel1.add(jButtonSendLog);
		jButtonSendLog.setBounds(893, 80, 122, 48);
		jButtonSendLog.setVisible(true);
		jButtonSendLog.setContentAreaFilled(false);
		
					
		jButtonBackup
				.setIcon((javax.swing.Icon) (new javax.swing.ImageIcon(
						"res/images/settings_backup_but.png"))); // NOI18N
		jButtonBackup.setFont(new java.awt.Font("Arial", 1, 14)); // NOI18N
		jButtonBackup.setBorder(BorderFactory.createEmptyBorder(1, 1, 1, 1));
		jButtonBackup.setBorderPainted(false);
		jButtonBackup.setMaximumSize(new java.awt.Dimension(123, 25));
		jButtonBackup.setMinimumSize(new java.awt.Dimension(123, 25));
		jButtonBackup.setPreferredSize(new java.awt.Dimension(123, 25));
		jButtonBackup.setContentAreaFilled(false);
		jButtonBackup.addActionListener(new java.awt.event.ActionListener() {
			@Override
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				jButtonBackupActionPerformed(evt);
			}
		});
		jPanel1.add(jButtonBackup);
		jButtonBackup.setBounds(382, 80, 122,
				48);

		jButtonReciept
				.setIcon((javax.swing.Icon) (new javax.swing.ImageIcon(
						"res/images/settings_receipt_but.png"))); // NOI18N
		jButtonReciept.setFont(new java.awt.Font("Arial", 1, 14)); // NOI18N
		jButtonReciept.setBorder(BorderFactory.createEmptyBorder(1, 1, 1, 1));
		jButtonReciept.setBorderPainted(false);
		jButtonReciept.setMaximumSize(new java.awt.Dimension(123, 25));
		jButtonReciept.setMinimumSize(new java.awt.Dimension(123, 25));
		jButtonReciept.setPreferredSize(new java.awt.Dimension(123, 25));
		jButtonReciept.setContentAreaFilled(false);
		jButtonReciept.addActionListener(new java.awt.event.ActionListener() {
			@Override
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				jButtonRecieptActionPerformed(evt);
			}
		});
		jPanel1.add(jButtonReciept);
		jButtonReciept.setBounds(509, 80, 122,
				48);

		jButtonTranasactions
				.setIcon((javax.swing.Icon) (new javax.swing.ImageIcon(
						"res/images/settings_transaction_but1.png"))); // NOI18N
		jButtonTranasactions.setFont(new java.awt.Font("Arial", 1, 14)); // NOI18N
		jButtonTranasactions.setBorder(BorderFactory.createEmptyBorder(1, 1, 1,
				1));
		jButtonTranasactions.setBorderPainted(false);
		jButtonTranasactions.setContentAreaFilled(false);
		jButtonTranasactions
				.addActionListener(new java.awt.event.ActionListener() {
					@Override
					public void actionPerformed(java.awt.event.ActionEvent evt) {
						jButtonTranasactionsActionPerformed(evt);
					}
				});
		jPanel1.add(jButtonTranasactions);
		jButtonTranasactions.setBounds(637,
				80, 122, 48);

		jButtonSpeedkeys
				.setIcon((javax.swing.Icon) (new javax.swing.ImageIcon(
						"res/images/settings_speedkey_but.png"))); // NOI18N
		jButtonSpeedkeys.setFont(new java.awt.Font("Arial", 1, 14)); // NOI18N
		jButtonSpeedkeys
				.setBorder(BorderFactory.createEmptyBorder(1, 1, 1, 1));
		jButtonSpeedkeys.setBorderPainted(false);
		jButtonSpeedkeys.setMaximumSize(new java.awt.Dimension(123, 25));
		jButtonSpeedkeys.setMinimumSize(new java.awt.Dimension(123, 25));
		jButtonSpeedkeys.setPreferredSize(new java.awt.Dimension(123, 25));
		jButtonSpeedkeys.setContentAreaFilled(false);
		jButtonSpeedkeys.addActionListener(new java.awt.event.ActionListener() {
			@Override
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				jButtonSpeedkeysActionPerformed(evt);
			}
		});
		jPanel1.add(jButtonSpeedkeys);
		jButtonSpeedkeys.setBounds(765, 80,
				122, 48);

		jButtonFunctionkeys
				.setIcon((javax.swing.Icon) (new javax.swing.ImageIcon(
						"res/images/function_keys_but.jpg"))); // NOI18N
		jButtonFunctionkeys.setFont(new java.awt.Font("Arial", 1, 14)); // NOI18N
		jButtonFunctionkeys.setBorder(BorderFactory
				.createEmptyBorder(1, 1, 1, 1));
		jButtonFunctionkeys.setBorderPainted(false);
		jButtonFunctionkeys.setMaximumSize(new java.awt.Dimension(123, 25));
		jButtonFunctionkeys.setMinimumSize(new java.awt.Dimension(123, 25));
		jButtonFunctionkeys.setPreferredSize(new java.awt.Dimension(123, 25));
		jButtonFunctionkeys
				.addActionListener(new java.awt.event.ActionListener() {
					@Override
					public void actionPerformed(java.awt.event.ActionEvent evt) {
						jButtonFunctionkeysActionPerformed(evt);
					}
				});
		jButtonFunctionkeys.setBounds(872, 32,
				110, 50);

		jButtonPCCharge
				.setIcon((javax.swing.Icon) (new javax.swing.ImageIcon(
						"res/images/payment_gateway.png"))); // NOI18N
		jButtonPCCharge.setFont(new java.awt.Font("Arial", 1, 14)); // NOI18N
		jButtonPCCharge.setBorder(BorderFactory.createEmptyBorder(1, 1, 1, 1));
		jButtonPCCharge.setBorderPainted(false);
		jButtonPCCharge.setMaximumSize(new java.awt.Dimension(123, 25));
		jButtonPCCharge.setMinimumSize(new java.awt.Dimension(123, 25));
		jButtonPCCharge.setContentAreaFilled(false);
		jButtonPCCharge.setPreferredSize(new java.awt.Dimension(123, 25));
		jPanel1.add(jButtonPCCharge);
		jButtonPCCharge.setBounds(511, 29,
				118, 45);

		jButtonCashDrawer
				.setIcon((javax.swing.Icon) (new javax.swing.ImageIcon(
						"res/images/cash_drawer_but.png"))); // NOI18N
		jButtonCashDrawer.setFont(new java.awt.Font("Arial", 1, 14)); // NOI18N
		jButtonCashDrawer.setBorder(BorderFactory
				.createEmptyBorder(1, 1, 1, 1));
		jButtonCashDrawer.setBorderPainted(false);
		jButtonCashDrawer.setMaximumSize(new java.awt.Dimension(123, 25));
		jButtonCashDrawer.setMinimumSize(new java.awt.Dimension(123, 25));
		jButtonCashDrawer.setPreferredSize(new java.awt.Dimension(123, 25));
		jButtonCashDrawer.setContentAreaFilled(false);
		jButtonCashDrawer
				.addActionListener(new java.awt.event.ActionListener() {
					@Override
					public void actionPerformed(java.awt.event.ActionEvent evt) {
						jButtonCashDrawerActionPerformed(evt);
					}
				});
		jPanel1.add(jButtonCashDrawer);
		jButtonCashDrawer.setBounds(895,
				29, 118, 45);

		jButtonAutoCoupon
				.setIcon((javax.swing.Icon) (new javax.swing.ImageIcon(
						"res/images/auto_coupon_but.png"))); // NOI18N
		jButtonAutoCoupon.setFont(new java.awt.Font("Arial", 1, 14)); // NOI18N
		jButtonAutoCoupon.setBorder(BorderFactory
				.createEmptyBorder(1, 1, 1, 1));
		jButtonAutoCoupon.setBorderPainted(false);
		jButtonAutoCoupon.setMaximumSize(new java.awt.Dimension(123, 25));
		jButtonAutoCoupon.setMinimumSize(new java.awt.Dimension(123, 25));
		jButtonAutoCoupon.setContentAreaFilled(false);
		jButtonAutoCoupon
				.addActionListener(new java.awt.event.ActionListener() {
					@Override
					public void actionPerformed(java.awt.event.ActionEvent evt) {
						jButtonAutoCouponActionPerformed(evt);
					}
				});

		jPanel1.add(jButtonAutoCoupon);
		jButtonAutoCoupon.setBounds(767,
				29, 118, 45);

		jButtonSTS.setIcon((javax.swing.Icon) (new javax.swing.ImageIcon(
				"res/images/sts_but.png"))); // NOI18N
		jButtonSTS.setFont(new java.awt.Font("Arial", 1, 14)); // NOI18N
		jButtonSTS.setBorder(BorderFactory.createEmptyBorder(1, 1, 1, 1));
		jButtonSTS.setBorderPainted(false);
		jButtonSTS.setMaximumSize(new java.awt.Dimension(123, 25));
		jButtonSTS.setMinimumSize(new java.awt.Dimension(123, 25));
		jButtonSTS.setContentAreaFilled(false);
		jButtonSTS.addActionListener(new java.awt.event.ActionListener() {
			@Override
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				jButtonSTSActionPerformed(evt);
			}
		});
		jPanel1.add(jButtonSTS);
		jButtonSTS.setBounds(639,
				29, 118, 45);

		jButtonBack.setIcon((javax.swing.Icon) (new javax.swing.ImageIcon(
				"res/images/back_but.png"))); // NOI18N
		jButtonBack.setFont(new java.awt.Font("Arial", 1, 14)); // NOI18N
		jButtonBack.setBorder(BorderFactory.createEmptyBorder(1, 1, 1, 1));
		jButtonBack.setBorderPainted(false);
		jButtonBack.setMaximumSize(new java.awt.Dimension(123, 25));
		jButtonBack.setMinimumSize(new java.awt.Dimension(123, 25));
		jButtonBack.setPreferredSize(new java.awt.Dimension(123, 25));
		jButtonBack.setContentAreaFilled(false);
		jButtonBack.setFocusPainted(false);
		jButtonBack.addActionListener(new java.awt.event.ActionListener() {
			@Override
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				jButtonBackActionPerformed(evt);
			}
		});
		jPanel1.add(jButtonBack);
		jButtonBack.setBounds(898, 650, 97,
				87);

		javax.swing.ImageIcon supportIcon = null;

		if (Miscellaneous.isLiveSupportAvailable()) {

			supportIcon = new ImageIcon(
					"res/images/Chat_icon_on_white_bg.png");

		} else {
			supportIcon = new ImageIcon(
					"res/images/Chat_icon_on_white_bg.png");

		}

		jButtonSupport.setIcon(supportIcon); // NOI18N
		jButtonSupport.setFont(new java.awt.Font("Arial", 1, 18)); // NOI18N
		jButtonSupport.setBorder(BorderFactory.createEmptyBorder(1, 1, 1, 1));
		jButtonSupport.addActionListener(new java.awt.event.ActionListener() {
			@Override
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				jButtonjButtonSupportActionPerformed(evt);
			}
		});
		jPanel1.add(jButtonSupport);
		jButtonSupport.setBounds(50, 585,
				79, 80);

		javax.swing.ImageIcon logoIcon = new javax.swing.ImageIcon(
				"images/MerchantLogo.jpg");
		if (logoIcon != null)
			jButtonLogo.setIcon(logoIcon);
		jButtonLogo.setBorderPainted(false);
		jPanel1.add(jButtonLogo);
		jButtonLogo.setBounds(52, 70, 117,
				117);

		jLabelStoreGMInfo2
				.setFont(new java.awt.Font("Arial", 0, 18));
		jLabelStoreGMInfo2.setText("Prevent Verification");

		getContentPane().add(jPanel1);
		jPanel1.setBounds(0, 0, 1024, 768);

		FunctionKeySetting.setActions(jPanel1, this, graphicsDevice);
		// Loading the company logo is wrapped so a failure is only logged and the rest of the
		// screen still appears.
		try {
			String alternateImageLocation = Constants.IMAGE_RESOURCE_PATH
					+ Constants.COMPANY_LOGO;

			if (alternateImageLocation != null
					&& alternateImageLocation.trim().length() > 0) {
				javax.swing.ImageIcon logoIcon1 = new javax.swing.ImageIcon(
						alternateImageLocation);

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
		pack();
		
	}

	/**
	 * Casting to JTextField also covers the JPasswordField. Clicks on disabled or read-only fields
	 * return early, so fields that enableRespectiveFields locked never open the keyboard.
	 */
	private void jTextTransactionKeyMouseClicked(java.awt.event.MouseEvent evt) {
		if (!((JTextField) evt.getSource()).isEnabled()
				|| !((JTextField) evt.getSource()).isEditable())
			return;
		setKeyBoardData((JTextField) evt.getSource());
	}

	/**
	 * Builds the frame on the event dispatch thread with the one-argument constructor on the first
	 * screen device; that constructor leaves parent null.
	 */
	public static void main(String args[]) {
		java.awt.EventQueue.invokeLater(new Runnable() {
			@Override
			public void run() {
				GraphicsEnvironment graphicsEnvironment = GraphicsEnvironment
						.getLocalGraphicsEnvironment();
				GraphicsDevice[] devices = graphicsEnvironment
						.getScreenDevices();
				new JFramePaymentGateway(devices[0]).setVisible(true);
			}
		});
	}

	// Gateway combo selection changed
	private void jComboPaymentGatewayChanged(java.awt.event.ActionEvent evt) {
		// Resolves the selected label to whitelist id and protocol through getDataListByCondition,
		// sets field access for that protocol, then clears and reloads the form. Example: a label
		// whose last matching row has a credential protocol clears all inputs and refills them
		// from storeObj through formLoadAuthorizeDotNet with that row's id.
		JComboBox cb = (JComboBox) evt.getSource();
		String paymentGateWaySelected = (String) cb.getSelectedItem();
		// The device-search button is compared against the combo label itself, ignoring case, not
		// against the resolved protocol.
		if (paymentGateWaySelected.equalsIgnoreCase("PAX")) {
			jButtonAutoPair.setVisible(true);
		} else {
			jButtonAutoPair.setVisible(false);
		}
		
		ArrayList whiteList = this.getDataListByCondition(paymentGateWaySelected);
		
		String whiteListGwProtocol = null;
		String whiteListId = null;
		// When several rows match the label, the id and protocol of the last row read are used.
		if (whiteList != null && !whiteList.isEmpty()) {
			Iterator it = whiteList.iterator();
			while (it.hasNext()) {
				String[] data = (String[]) it.next();
				whiteListId = data[0];
				whiteListGwProtocol = data[1];
			}
		} else if ("Prevent Verification".equals(paymentGateWaySelected)) {
			// This mapping applies when the lookup returns no rows.
			whiteListId = "1";
			whiteListGwProtocol = "ZIVO";
		}
		// Runs even for a null protocol, which gets the default layout. The clear and reload below
		// are skipped for a blank protocol, so the previous gateway's values stay on screen.
		enableRespectiveFields(whiteListGwProtocol);
		if (whiteListGwProtocol != null
				&& whiteListGwProtocol.trim().length() > 0) {
			// Clearing first keeps values from the previous gateway out of controls that the
			// loader only ever ticks, such as the tip prompt box.
			clearData();
			if (whiteListGwProtocol != null
					&& whiteListGwProtocol.equalsIgnoreCase("PCCHARGE")) {
				formLoad();
			}

			else {
				formLoadAuthorizeDotNet(whiteListGwProtocol,whiteListId);
			}
		}
	}

	/**
	 * Clear button body: empties the text fields and the accept and prevent boxes, EBT included,
	 * but leaves the manual entry, store credit, sub ID, tip adjustment, jCheckBoxPosLink and
	 * cashback controls as they are. clearData is the variant used between gateway loads.
	 */
	public void clear() {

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
	 * Sets which controls are visible, enabled and editable for a protocol, compared ignoring
	 * case. The checks are separate ifs, not else-if, and each block sets the controls it touches.
	 * The two device-address blocks hide almost the whole form; no block here makes those controls
	 * visible again, which formLoadAuthorizeDotNet does before calling this. A null protocol takes
	 * the default at the end.
	 */
	public void enableRespectiveFields(String selectedPaymentGateway) {
		if (selectedPaymentGateway != null) {
			// pccharge Row
			if (selectedPaymentGateway.equalsIgnoreCase("PCCHARGE")) {
				userNameTextField.setEditable(false);
				userNameTextField.setEnabled(false);
				jTextFieldPAX.setVisible(false);
				jLabelPAX.setVisible(false);
				jLabelPAXEnableTip.setVisible(false);
				jCheckBoxPAXEnableTip.setVisible(false);
				jLabelPAXEnablePoslink.setVisible(false);
				jCheckBoxPosLink.setVisible(false);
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
				jLabel9.setText("MERCHANT NUMBER:");
				merchantNumber.setEnabled(true);
				merchantNumber.setEditable(true);
				textFieldSubID.setEnabled(false);
				textFieldSubID.setEditable(false);
				
				if ( jCheckBoxCashBack != null )
					jCheckBoxCashBack.setEnabled(false);
			}

			// zivo Row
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
				jLabelPAXEnablePoslink.setVisible(false);
				jCheckBoxPosLink.setVisible(false);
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
				
				if ( jCheckBoxCashBack != null )
					jCheckBoxCashBack.setEnabled(false);

			}
			// authdotnet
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
				
				if ( jCheckBoxCashBack != null )
					jCheckBoxCashBack.setEnabled(false);

			}

			// The only block that relabels jLabel9 as MERCHANT ID and unlocks merchantNumber,
			// matching the save path, which refuses a blank merchant number only for this
			// protocol. It leaves the cashback checkbox state unchanged.
			if (selectedPaymentGateway.equalsIgnoreCase("TSYS")) {
				userNameTextField.setEditable(true);
				userNameTextField.setEnabled(true);
				jTextFieldPAX.setVisible(false);
				jTextFieldVelocity.setVisible(false);
				jLabelPAX.setVisible(false);
				jLabelPAXEnableTip.setVisible(false);
				jCheckBoxPAXEnableTip.setVisible(false);
				jLabelPAXEnablePoslink.setVisible(false);
				jCheckBoxPosLink.setVisible(false);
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
			
			// Unlocks textFieldSubID instead of the merchant number; otherwise the same access as
			// the other credential gateways.
			if (selectedPaymentGateway.equalsIgnoreCase("NORSE")) {
				userNameTextField.setEditable(true);
				userNameTextField.setEnabled(true);
				jTextFieldPAX.setVisible(false);
				jTextFieldVelocity.setVisible(false);
				jLabelPAX.setVisible(false);
				jLabelPAXEnableTip.setVisible(false);
				jCheckBoxPAXEnableTip.setVisible(false);
				jLabelPAXEnablePoslink.setVisible(false);
				jCheckBoxPosLink.setVisible(false);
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
			
				if ( jCheckBoxCashBack != null )
					jCheckBoxCashBack.setEnabled(false);
			}

			// jTextFieldPAX gateway: shows the address field with the tip prompt and
			// jCheckBoxPosLink rows, and hides every credential, path and payment-type control,
			// leaving only those three inputs.
			if (selectedPaymentGateway.equalsIgnoreCase("PAX")) {
				jTextFieldPAX.setVisible(true);
				jLabelPAX.setVisible(true);
				jLabelPAXEnableTip.setVisible(true);
				jCheckBoxPAXEnableTip.setVisible(true);
				jLabelPAXEnablePoslink.setVisible(true);
				jCheckBoxPosLink.setVisible(true);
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
				
				if ( jCheckBoxCashBack != null )
					jCheckBoxCashBack.setVisible(false);
			}
			
			// jTextFieldVelocity gateway: shows that field and its label and hides the same
			// controls as the block above, but it does not touch the jCheckBoxPosLink row.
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
				
				if ( jCheckBoxCashBack != null )
					jCheckBoxCashBack.setVisible(false);
			}
			
			// Compared against the static PaymentGatewaySelection.PAYGISTIX, which the save path
			// can overwrite with the selected combo label. This block only unlocks the sub ID and
			// hides the device rows, so every other control keeps the state earlier calls gave it.
			if (selectedPaymentGateway.equalsIgnoreCase(PaymentGatewaySelection.PAYGISTIX)) {
				textFieldSubID.setEnabled(true);
				textFieldSubID.setEditable(true);
				jLabelPAX.setVisible(false);
				jLabelPAXEnableTip.setVisible(false);
				jCheckBoxPAXEnableTip.setVisible(false);
				jLabelPAXEnablePoslink.setVisible(false);
				jCheckBoxPosLink.setVisible(false);
				jLabelVelocity.setVisible(false);
			}
		} else {

			// Default for a null protocol: credentials and both combos editable; path, company,
			// merchant number and sub ID locked; device rows hidden.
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
			jLabelPAXEnablePoslink.setVisible(false);
			jCheckBoxPosLink.setVisible(false);
			jLabelVelocity.setVisible(false);
			merchantNumber.setEditable(false);
			textFieldSubID.setEnabled(false);
			textFieldSubID.setEditable(false);
			
			if ( jCheckBoxCashBack != null )
				jCheckBoxCashBack.setEnabled(false);

		}

	}

	/**
	 * Resets inputs between gateway loads. Text goes to null, which JTextComponent treats as
	 * empty, and the accept, prevent, manual entry, tip prompt and cashback boxes are unticked.
	 * The EBT, store credit, tip adjustment, jCheckBoxPosLink and sub ID controls are not reset
	 * here, so their loaders must set them.
	 */
	private void clearData() {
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

	private void jTextGiftMerchantNoMouseClicked(java.awt.event.MouseEvent evt) {
	}

	private void jTextCardProcesCompanyMouseClicked(
			java.awt.event.MouseEvent evt) {
	}

	private void jTextGiftCardProcesCompanyMouseClicked(
			java.awt.event.MouseEvent evt) {
	}

	private void jTextPCChargeInstalledPathMouseClicked(
			java.awt.event.MouseEvent evt) {
	}

	private void jTextPCChargeInstalledPathKeyPressed(java.awt.event.KeyEvent evt) {
	}

	private void jTextPCChargeInstalledPathActionPerformed(
			java.awt.event.ActionEvent evt) {
	}

	/**
	 * Does nothing unless the hardware settings enable the on-screen keyboard. The keyboard is
	 * bound to field through _setData and opens at this frame's top-left corner. It creates
	 * jFrameKeyboard on first use when the constructor did not.
	 */
	public void setKeyBoardData(JTextField field) {

		if (HardwareSettingsTableHandler.isKeyBoardEnabled) {
			if (jFrameKeyboard == null) {
				jFrameKeyboard = new JFrameKeyboard(this);
			}
			jFrameKeyboard._setData(field);
			jFrameKeyboard.setLocation(getBounds().x, getBounds().y);
			jFrameKeyboard.setVisible(true);
		}

	}

	/**
	 * Opens the number pad over this frame for field when the hardware keyboard setting is on.
	 * Unlike setKeyBoardData it creates nothing, so jFrameNumherPad must already exist, which only
	 * the two-argument constructor ensures.
	 */
	public void setNumberPadData(JTextField field) {
		if (HardwareSettingsTableHandler.isKeyBoardEnabled) {
			jFrameNumherPad._setData(field);
			jFrameNumherPad.setLocation(getBounds().x, getBounds().y);
			jFrameNumherPad.setVisible(true);
		}
	}

	/**
	 * Loads stored settings for any non-path gateway. storeObj is first filled for the protocol
	 * and whitelist id, then each getter's value is copied into its control. Before copying, every
	 * protocol except the two device-address gateways has the full general layout made visible;
	 * afterwards enableRespectiveFields narrows access. The constructors, the combo listener and
	 * every save path call this to refresh the screen.
	 */
	public void formLoadAuthorizeDotNet(String selectedpaymnetGateway, String whiteListId) {
		storeObj.getADNSettings(selectedpaymnetGateway,whiteListId);
		storeObj.getTransactionSettings();
		loadCashBackFunctions(selectedpaymnetGateway);
		String loginName = storeObj.getLoginName();
		String Url = storeObj.getUrl();
		String strMerchantID = storeObj.getMerchantNo();
		String subID = storeObj.getDwollaAccessToken();
		String transactionKey = storeObj.getTransactionKey();
		storeObj.getSupportedCreditCards();
		storeObj.getSupportedDebitCards();
		// parseInt runs outside the try below, so a stored market or device type that is not an
		// integer throws NumberFormatException out of this method to its caller. A null or empty
		// value stays 0.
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
		boolean ebtPrevent=storeObj.isEbtVerificationPrevent();
		boolean ebtcard =storeObj.isEbtcard();
		boolean giftPrevent = storeObj.isGiftVerifPrevent();
		boolean giftAccept = storeObj.isGiftCard();
		boolean cpmAccept = storeObj.isCpmcard();
		boolean debitCashBack = storeObj.isDebitCashbackSelected();
		boolean tipAdjustment = storeObj.isTipAdjustment();
		boolean isPoslinkEnabled = storeObj.isEnablePoslink();
		String strNull = "";
		try {

			// Every protocol except the two device-address gateways restores the visibility of the
			// whole general form here, undoing what enableRespectiveFields hid for those two. A
			// null protocol throws at this comparison and is caught below, so nothing after it is
			// loaded.
			if (!selectedpaymnetGateway.equalsIgnoreCase("PAX")
					&& !selectedpaymnetGateway.equalsIgnoreCase("Velocity")) {

				jTextFieldPAX.setVisible(false);
				jCheckBoxPAXEnableTip.setVisible(false);
				jLabelPAXEnableTip.setVisible(false);
				jLabelPAXEnablePoslink.setVisible(false);
				jCheckBoxPosLink.setVisible(false);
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
				if ( jCheckBoxCashBack != null )
					jCheckBoxCashBack.setVisible(true);

			}
			// Null, the literal text null and blank values are shown as empty; any other value is
			// shown untrimmed.
			if (loginName != null && !loginName.equals("null")
					&& loginName.trim().length() != 0) {
				userNameTextField.setText(loginName);
			} else {
				userNameTextField.setText(strNull);
			}
			if (strMerchantID != null && !strMerchantID.equals("null")
					&& strMerchantID.trim().length() != 0) {
				merchantNumber.setText(strMerchantID);
			} else {
				merchantNumber.setText(strNull);
			}
			if (transactionKey != null && !transactionKey.equals("null")
					&& transactionKey.trim().length() != 0) {
				passwordTextField.setText(transactionKey);
			} else {
				passwordTextField.setText(strNull);
			}

			// Both combos hold a single entry, so index 0 is chosen whatever stored market or
			// device code was parsed.
			if (marketType > 0) {
				marketTypeCombo.setSelectedIndex(0);
			} else {
				marketTypeCombo.setSelectedIndex(0);
				marketTypeCombo.setSelectedIndex(0);
			}
			if (deviceType == 4)
				deviceTypeCombo.setSelectedIndex(0);
			else
				deviceTypeCombo.setSelectedIndex(0);

			if (handKey) {
				manualEntryCheckBox.setSelected(true);
			} else {
				manualEntryCheckBox.setSelected(false);
			}
			if (checkPrevent) {
				pvChequeCB.setSelected(true);
			} else {
				pvChequeCB.setSelected(false);
			}
			if (creditPrevent) {
				pvCreditCB.setSelected(true);
			} else {
				pvCreditCB.setSelected(false);
			}
			if (debitPrevent) {
				pvDebitCB.setSelected(true);
			} else {
				pvDebitCB.setSelected(false);
			}
			if (creditCard) {
				acceptTypeCreditCB.setSelected(true);
			} else {
				acceptTypeCreditCB.setSelected(false);
			}
			if (debitCard) {
				acceptTypeDebitCB.setSelected(true);
			} else {
				acceptTypeDebitCB.setSelected(false);
			}
			if (dwolla) {
				acceptTypeDwollaCB.setSelected(true);
			} else {
				acceptTypeDwollaCB.setSelected(false);
			}
			if (check) {
				acceptTypeChequeCB.setSelected(true);
			} else {
				acceptTypeChequeCB.setSelected(false);
			}
			if (ebtPrevent) {
				pvEBTCB.setSelected(true);
			} else {
				pvEBTCB.setSelected(false);
			}
			if (ebtcard) {
				acceptTypeEBTCB.setSelected(true);
			} else {
				acceptTypeEBTCB.setSelected(false);
			}
			if (giftPrevent) {
				pvGiftCB.setSelected(true);
			} else {
				pvGiftCB.setSelected(false);
			}
			if (giftAccept) {
				acceptTypeGifttCB.setSelected(true);
			} else {
				acceptTypeGifttCB.setSelected(false);
			}
			if (cpmAccept) {
				acceptTypeCPMCB.setSelected(true);
			} else {
				acceptTypeCPMCB.setSelected(false);
			}
			if(debitCashBack) {
				cbDebitCB.setSelected(true);
			} else {
				cbDebitCB.setSelected(false);
			}
			if (subID != null && !subID.equals("null") && subID.trim().length() != 0) {
				textFieldSubID.setText(subID);
			} else {
				textFieldSubID.setText(strNull);
			}
			if (selectedpaymnetGateway.equalsIgnoreCase("PAX") && Url != null
					&& Url.length() > 0) {

				String url = Url.replace("http://", "");
				url = url.replace("?", "");
				jTextFieldPAX.setText(url);
			}
			
			if (selectedpaymnetGateway.equalsIgnoreCase("Velocity") && Url != null
					&& Url.length() > 0) {
				String url = Url.replace("http://", "");
				url = url.replace("?", "");
				jTextFieldVelocity.setText(url);
			}
			
			// Tip adjustment, tip prompt and PosLink controls are handled only for roles with this
			// dynamic right. The tip adjustment box shows the stored value; the others are only
			// ticked here, and the clearData call before a reload is what unticks them.
			UserManagement instance = UserManagement.getInstance();
			if (instance.hasDynamicRights(UserManagement.getRoleID(), "1066", "6")) {
				if (selectedpaymnetGateway.equalsIgnoreCase("PAYGISTIX")) {
					jLabelTipAdjustment.setVisible(true);
					jCheckBoxTipAdjustment.setVisible(true);
					jCheckBoxTipAdjustment.setSelected(tipAdjustment);
				} else if (selectedpaymnetGateway.equalsIgnoreCase("PAX")) {
					jLabelPAXEnableTip.setVisible(true);
					jCheckBoxPAXEnableTip.setVisible(true);
					jLabelPAXEnablePoslink.setVisible(true);
					jCheckBoxPosLink.setVisible(true);
					if (tipAdjustment) {
						jCheckBoxPAXEnableTip.setSelected(true);
					}
					if (isPoslinkEnabled) {
						jCheckBoxPosLink.setSelected(true);
					}
				} else {
					jLabelPAXEnableTip.setVisible(false);
					jCheckBoxPAXEnableTip.setVisible(false);
					jLabelPAXEnablePoslink.setVisible(false);
					jCheckBoxPosLink.setVisible(false);
				}
			}
			// Runs last so that the per-protocol access and visibility rules override the broad
			// visibility set at the start.
			enableRespectiveFields(selectedpaymnetGateway);
		} catch (Exception e) {
			Constants.logger.error(" Exception in PCCharge settings ", e);
		}
	}

	/**
	 * Loads the path-based protocol's settings: storeObj reads them, enableRespectiveFields
	 * unlocks the path, company and merchant fields, and each stored value is copied in. Unlike
	 * formLoadAuthorizeDotNet it makes no control visible, sets no EBT, store credit or cashback
	 * box, and treats the literal text null as empty only for the company name.
	 */
	public void formLoad() {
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
		try {
			if (installedPath != null && installedPath.trim().length() != 0) {
				swPathTextBox.setText(installedPath);
			} else {
				swPathTextBox.setText(strNull);
			}
			if (cardCompanyName != null && !cardCompanyName.equals("null")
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
			if (cardDetails) {
				manualEntryCheckBox.setSelected(true);
			} else {
				manualEntryCheckBox.setSelected(false);
			}
			if (checkPrevent) {
				pvChequeCB.setSelected(true);
			} else {
				pvChequeCB.setSelected(false);
			}

			if (giftPrevent) {
				pvGiftCB.setSelected(true);
			} else {
				pvGiftCB.setSelected(false);
			}
			if (creditPrevent) {
				pvCreditCB.setSelected(true);
			} else {
				pvCreditCB.setSelected(false);
			}
			if (debitPrevent) {
				pvDebitCB.setSelected(true);
			} else {
				pvDebitCB.setSelected(false);
			}
			if (creditCard) {
				acceptTypeCreditCB.setSelected(true);
			} else {
				acceptTypeCreditCB.setSelected(false);
			}

			if (giftCard) {
				acceptTypeGifttCB.setSelected(true);
			} else {
				acceptTypeGifttCB.setSelected(false);
			}
			if (debitCard) {
				acceptTypeDebitCB.setSelected(true);
			} else {
				acceptTypeDebitCB.setSelected(false);
			}
			if (dwolla) {
				acceptTypeDwollaCB.setSelected(true);
			} else {
				acceptTypeDwollaCB.setSelected(false);
			}
			if (check) {
				acceptTypeChequeCB.setSelected(true);
			} else {
				acceptTypeChequeCB.setSelected(false);
			}
		} catch (Exception e) {
			Constants.logger.error(" Exception in PCCharge settings ", e);
		}
	}

	private void jTextMerchantNoKeyPressed(java.awt.event.KeyEvent evt) {
	}

	private void jTextMerchantNoActionPerformed(java.awt.event.ActionEvent evt) {
	}

	private void jTextCardProcesCompanyKeyPressed(java.awt.event.KeyEvent evt) {
	}

	private void jTextCardProcesCompanyActionPerformed(
			java.awt.event.ActionEvent evt) {
	}

	/**
	 * Unless the session has timed out, clears the parent's submitFlag so the parent's buttons
	 * respond again, shows it full screen on this frame's device and disposes this frame. On
	 * timeout the re-login screen takes over instead. Depends on parent, which only the
	 * two-argument constructor sets.
	 */
	private void jButtonBackActionPerformed(java.awt.event.ActionEvent evt) {
		if (!UserManagement.getInstance().sessionTimedout()) {
			parent.submitFlag = false;
			parent.setVisible(true);
			parent.setWindowFull(graphicsDevice);
			dispose();
		} else {
			UserManagement.getInstance().reLoginScreen();
			dispose();
		}

	}

	/**
	 * Pattern shared by the rights-gated navigation handlers. Without the right, the first click
	 * opens a ConfirmSupervisorAccess dialog for this frame, disables the frame and sets
	 * FrameClickCount to 1. With the right, or once FrameClickCount or FlagjButtonSave has
	 * changed, the target frame opens directly. preventReSubmit lets only the first of several
	 * quick clicks open a frame.
	 */
	private void jButtonTCCActionPerformed(java.awt.event.ActionEvent evt) {
		if (!UserManagement.getInstance().sessionTimedout()) {
			if (FlagjButtonSave == false && FrameClickCount == 0) {
				UserManagement instance = UserManagement.getInstance();
				if (!instance
						.hasDynamicRights(
								UserManagement.getRoleID(),
								Constants.FUNCTION_POS_SettingsTCC,
								"6")) {
					FrameClickCount = 1;
					ConfirmSupervisorAccess csa = new ConfirmSupervisorAccess(
							this,
							13,
							Integer.parseInt(
									Constants.FUNCTION_POS_SettingsTCC));
					csa.setVisible(true);
					jButtonTCC.setEnabled(true);
					this.setEnabled(false);
					// submitFlag is cleared so a later click can still pass preventReSubmit after
					// the supervisor dialog has been dealt with.
					submitFlag = false;
				} else {
					if (preventReSubmit()) {

						javax.swing.JFrame jFrameTCC = new JFrameTCCGiftCard(
								parent,graphicsDevice);
						jFrameTCC.setVisible(true);
						dispose();
					}
				}
			} else {
				if (preventReSubmit()) {

					javax.swing.JFrame jFrameTCC = new JFrameTCCGiftCard(
							parent,graphicsDevice);
					jFrameTCC.setVisible(true);
					dispose();
				}
			}
		} else {
			UserManagement.getInstance().reLoginScreen();
		}

	}

	/**
	 * One-shot guard on the inherited submitFlag: the first call sets it and returns true, and
	 * later calls return false until something clears it, as the Back button does on the parent
	 * and the supervisor branches do here. Example: two quick clicks on the transactions button
	 * give true then false, so only one frame opens.
	 */
	public boolean preventReSubmit() {

		if (submitFlag) {
			return false;
		} else {
			submitFlag = true;
		}

		return true;

	}

	/**
	 * Same gate as the handler above, with the speed-keys right code; unlike it, a timed-out
	 * session also disposes this frame after opening the re-login screen.
	 */
	private void jButtonSpeedkeysActionPerformed(java.awt.event.ActionEvent evt) {
		if (!UserManagement.getInstance().sessionTimedout()) {
			if (FlagjButtonSave == false && FrameClickCount == 0) {
				UserManagement instance = UserManagement.getInstance();
				if (!instance
						.hasDynamicRights(
								UserManagement.getRoleID(),
								Constants.FUNCTION_POS_SettingsSpeedKeys,
								"6")) {
					FrameClickCount = 1;
					ConfirmSupervisorAccess csa = new ConfirmSupervisorAccess(
							this,
							13,
							Integer.parseInt(
									Constants.FUNCTION_POS_SettingsSpeedKeys));
					csa.setVisible(true);
					jButtonSpeedkeys.setEnabled(true);
					this.setEnabled(false);
					submitFlag = false;
				} else {

					if (preventReSubmit()) {

						JFrameParent jFrameHotKeys = new JFrameHotKeys(parent,
								graphicsDevice);
						jFrameHotKeys.setVisible(true);
						dispose();
					}
				}
			} else {

				if (preventReSubmit()) {

					JFrameParent jFrameHotKeys = new JFrameHotKeys(parent,
							graphicsDevice);
					jFrameHotKeys.setVisible(true);
					dispose();
				}
			}
		} else {
			UserManagement.getInstance().reLoginScreen();
			dispose();
		}

	}

	/**
	 * Not rights-gated: only the session check and the resubmit guard stand before
	 * JFrameFunctionKeys opens.
	 */
	private void jButtonFunctionkeysActionPerformed(
			java.awt.event.ActionEvent evt) {
		if (!UserManagement.getInstance().sessionTimedout()) {

			if (preventReSubmit()) {

				JFrameParent jFrameFunctionKeys = new JFrameFunctionKeys(
						parent,graphicsDevice);
				jFrameFunctionKeys.setVisible(true);
				dispose();
			}
		} else {
			UserManagement.getInstance().reLoginScreen();
			dispose();
		}
	}

	/**
	 * Same gate with the FUNCTION_POS_SettingsSTS right code; on timeout the re-login screen opens
	 * while this frame stays.
	 */
	private void jButtonSTSActionPerformed(java.awt.event.ActionEvent evt) {
		if (!UserManagement.getInstance().sessionTimedout()) {
			if (FlagjButtonSave == false && FrameClickCount == 0) {
				UserManagement instance = UserManagement.getInstance();
				if (!instance
						.hasDynamicRights(
								UserManagement.getRoleID(),
								Constants.FUNCTION_POS_SettingsSTS,
								"6")) {
					FrameClickCount = 1;
					ConfirmSupervisorAccess csa = new ConfirmSupervisorAccess(
							this,
							13,
							Integer.parseInt(
									Constants.FUNCTION_POS_SettingsSTS));
					csa.setVisible(true);
					jButtonSTS.setEnabled(true);
					this.setEnabled(false);
					submitFlag = false;
				} else {
					if (preventReSubmit()) {

						javax.swing.JFrame jFrameSTS = new JFrameSTSGiftCard(
								parent,graphicsDevice);
						jFrameSTS.setVisible(true);
						dispose();
					}
				}
			} else {
				if (preventReSubmit()) {

					javax.swing.JFrame jFrameSTS = new JFrameSTSGiftCard(
							parent,graphicsDevice);
					jFrameSTS.setVisible(true);
					dispose();
				}
			}
		} else {
			UserManagement.getInstance().reLoginScreen();
		}
	}

	/**
	 * Ungated like the function keys handler: session check, resubmit guard, then JFrameCashDrawer
	 * replaces this frame.
	 */
	private void jButtonCashDrawerActionPerformed(java.awt.event.ActionEvent evt) {
		if (!UserManagement.getInstance().sessionTimedout()) {
			if (preventReSubmit()) {

				JFrameParent jFrameCashDrawer = new JFrameCashDrawer(parent,graphicsDevice);
				jFrameCashDrawer.setVisible(true);
				dispose();
			}
		} else {
			UserManagement.getInstance().reLoginScreen();
			dispose();
		}
	}

	/**
	 * Same gate with the coupon auto ring-up right code; on timeout this frame stays open behind
	 * the re-login screen.
	 */
	private void jButtonAutoCouponActionPerformed(java.awt.event.ActionEvent evt) {
		if (!UserManagement.getInstance().sessionTimedout()) {
			if (FlagjButtonSave == false && FrameClickCount == 0) {
				UserManagement instance = UserManagement.getInstance();
				if (!instance
						.hasDynamicRights(
								UserManagement.getRoleID(),
								Constants.FUNCTION_POS_SettingsCouponAutoRingUp,
								"6")) {
					FrameClickCount = 1;
					ConfirmSupervisorAccess csa = new ConfirmSupervisorAccess(
							this,
							13,
							Integer.parseInt(
									Constants.FUNCTION_POS_SettingsCouponAutoRingUp));
					csa.setVisible(true);
					jButtonReciept.setEnabled(true);
					this.setEnabled(false);
					submitFlag = false;
				} else {
					if (preventReSubmit()) {

						javax.swing.JFrame jFrameAutoCoupon = new JFrameAutoCoupon(
								parent,graphicsDevice);
						jFrameAutoCoupon.setVisible(true);
						dispose();
					}
				}
			} else {
				if (preventReSubmit()) {

					javax.swing.JFrame jFrameAutoCoupon = new JFrameAutoCoupon(
							parent,graphicsDevice);
					jFrameAutoCoupon.setVisible(true);
					dispose();
				}
			}
		} else {
			UserManagement.getInstance().reLoginScreen();
		}
	}

	/**
	 * Ungated: session check and resubmit guard, then JFrameTransaction replaces this frame.
	 */
	private void jButtonTranasactionsActionPerformed(java.awt.event.ActionEvent evt) {
		if (!UserManagement.getInstance().sessionTimedout()) {
			if (preventReSubmit()) {

				JFrameParent jFrameTransaction = new JFrameTransaction(parent,graphicsDevice);
				jFrameTransaction.setVisible(true);
				dispose();
			}
		} else {
			UserManagement.getInstance().reLoginScreen();
			dispose();
		}
	}

	/**
	 * Same gate with the receipt right code; a timed-out session also disposes this frame.
	 */
	private void jButtonRecieptActionPerformed(java.awt.event.ActionEvent evt) {
		if (!UserManagement.getInstance().sessionTimedout()) {
			if (FlagjButtonSave == false && FrameClickCount == 0) {
				UserManagement instance = UserManagement.getInstance();
				if (!instance
						.hasDynamicRights(
								UserManagement.getRoleID(),
								Constants.FUNCTION_POS_SettingsReciept,
								"6")) {
					FrameClickCount = 1;
					ConfirmSupervisorAccess csa = new ConfirmSupervisorAccess(
							this,
							13,
							Integer.parseInt(
									Constants.FUNCTION_POS_SettingsReciept));
					csa.setVisible(true);
					jButtonReciept.setEnabled(true);
					this.setEnabled(false);
					submitFlag = false;
				} else {
					if (preventReSubmit()) {

						JFrameParent jFrameReciept = new JFrameReciept(parent,graphicsDevice);
						jFrameReciept.setVisible(true);
						dispose();
					}
				}
			} else {
				if (preventReSubmit()) {

					JFrameParent jFrameReciept = new JFrameReciept(parent,graphicsDevice);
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
	 * Ungated: session check and resubmit guard, then JFrameSettings replaces this frame.
	 */
	private void jButtonBackupActionPerformed(java.awt.event.ActionEvent evt) {
		if (!UserManagement.getInstance().sessionTimedout()) {
			if (preventReSubmit()) {

				JFrameParent jFrameSettings = new JFrameSettings(parent,graphicsDevice);
				jFrameSettings.setVisible(true);
				dispose();
			}
		} else {
			UserManagement.getInstance().reLoginScreen();
			dispose();
		}

	}

	/**
	 * Opens JFrameRetailMadeSimple after the session check only, with no resubmit guard; its
	 * button exists only for roles that held the right when initComponents ran.
	 */
	private void jButtonRetailMadeEasySettingsActionPerformed(
			java.awt.event.ActionEvent evt) {
		_logger.debug("Button Tranasactions ActionPerformed");

		if (!UserManagement.getInstance().sessionTimedout()) {
			javax.swing.JFrame jFrameRetailMadeEasy = new JFrameRetailMadeSimple(
					parent,graphicsDevice);
			jFrameRetailMadeEasy.setVisible(true);
			dispose();
		} else {
			UserManagement.getInstance().reLoginScreen();
			dispose();
		}

	}

	/**
	 * Session-checked wrapper around clear; nothing is saved or reloaded.
	 */
	private void jButtonClearActionPerformed(java.awt.event.ActionEvent evt) {
		if (!UserManagement.getInstance().sessionTimedout()) {
			clear();
		} else {
			UserManagement.getInstance().reLoginScreen();
			dispose();
		}
	}

	/**
	 * Resets the supervisor prompt state: FrameClickCount returns to 0 and FlagjButtonSave takes
	 * fValue. Passing true lets the gated buttons open their frames without another rights check;
	 * passing false restores the check on the next click.
	 */
	public void setFlagValuesForAccess(boolean fValue) {
		FrameClickCount = 0;
		FlagjButtonSave = fValue;
	}

	/**
	 * Saves the form for the gateway chosen in the combo. The label is looked up again for
	 * whitelist id, protocol and url, and the protocol picks one of four branches: installed path,
	 * credential gateways, and the two device-address gateways. Each branch validates, copies the
	 * form into storeObj, saves, writes the default gateway and reloads. A protocol that matches
	 * no branch, null included, does nothing and shows no message.
	 */
	private void jButtonSaveActionPerformed(java.awt.event.ActionEvent evt) {
		_logger.debug("Saving Payment Gateway Settings");
		if (!UserManagement.getInstance().sessionTimedout()) {

			// Fetch the selected network's whitelist entry again before saving
			String whiteListGwProtocol = (String) gatewaySelectionCombo.getSelectedItem();
			ArrayList whiteList = this.getDataListByCondition(whiteListGwProtocol);

			String selectedGateway = null;
			String whiteListId = null;
			String whiteListUrl = null;
			// Rows are id, protocol, url, and the last row wins. The Prevent Verification fallback
			// sets no url, so that branch takes its url from storeObj or from the second whitelist
			// lookup below.
			if (whiteList != null && !whiteList.isEmpty()) {
				Iterator it = whiteList.iterator();
				while (it.hasNext()) {
					String[] data = (String[]) it.next();
					whiteListId = data[0];
					selectedGateway = data[1];
					whiteListUrl = data[2];
				}
			} else if ("Prevent Verification".equals(whiteListGwProtocol)) {
				selectedGateway = "ZIVO";
				whiteListId = "1";
			}
			
			if (selectedGateway != null
					&& selectedGateway.trim().equalsIgnoreCase("PCCHARGE")) {
				// The File is built from the text as typed, so existence is checked on the
				// original path. A path containing a colon, such as one with a drive letter, is
				// passed through Miscellaneous.replace with backslash and slash arguments before
				// storage; a path without a colon is stored as typed.
				String strPath = swPathTextBox.getText();
				File fileExist = new File(strPath);
				if (strPath.indexOf(":") != -1) {
					strPath = Miscellaneous.getInstance().replace(strPath,
							"\\", "/");
				}

				String cardCompanyName = prCompanyTextBox.getText();
				String strMerchant = merchantNumber.getText();
				// Both gift values stay null in this branch, so the checks below always store
				// empty strings for them.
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

				String strNull="";

				try {
					// Checks run in order: path length, existence, company name, merchant number,
					// and the first failure shows a message and stops before savePCChargeSetting.
					// A path of 50 or more trimmed characters is refused by throwing, which the
					// catch below only logs; the other failures return directly.
					if (strPath == null || strPath.trim().length() >= 50) {
						storeObj.setPcChargePath(strNull);
						JOptionPane.showMessageDialog(this,
								"Please Enter Valid path", "Error",
								JOptionPane.ERROR_MESSAGE);
						throw new Exception("Please Enter Valid path");

					} else if (!fileExist.exists()) {

						JOptionPane.showMessageDialog(this,
								"Please Re Enter Valid Path ", "Error",
								JOptionPane.ERROR_MESSAGE);
						return;
					} else {

						storeObj.setPcChargePath(strPath);
					}
					// Checking for company name fields
					if (cardCompanyName == null
							|| cardCompanyName.trim().length() == 0) {
						JOptionPane.showMessageDialog(this,
								"Please enter payment gateway name ", "Error",
								JOptionPane.ERROR_MESSAGE);
						storeObj.setProcesCardCompany(strNull);
						return;
					} else if (cardCompanyName.trim().length() > 30) {
						// A company name longer than 30 characters after trimming is refused with a
						// message, and savePCChargeSetting is not reached.
						JOptionPane.showMessageDialog(this, "Please Re Enter Company Name length <30 ", "Error", JOptionPane.ERROR_MESSAGE);
						return;
					} else {
						storeObj.setProcesCardCompany(cardCompanyName);
					}
					// Checking for merchantNo
					if (strMerchant == null || strMerchant.trim().length() == 0
							||strMerchant.trim().length()>32) {

						JOptionPane.showMessageDialog(this,
								"Please Enter MerchantName/Number ", "Error",
								JOptionPane.ERROR_MESSAGE);
						storeObj.setMerchantNo(strNull);
						
						return;
					}
					storeObj.setMerchantNo(strMerchant);
					if (giftCardCompanyName != null
							&& giftCardCompanyName.trim().length() > 0) {
						storeObj.setGiftProcesCardCompany(giftCardCompanyName
								.trim());
					} else {
						storeObj.setGiftProcesCardCompany("");
					}
					if (giftMerchantNum != null
							&& giftMerchantNum.trim().length() > 0) {
						storeObj.setGiftMerchantNo(giftMerchantNum.trim());
					} else {
						storeObj.setGiftMerchantNo("");
					}

					if (cardDetails) {
						storeObj.setCardDetails(true);
					} else {
						storeObj.setCardDetails(false);
					}
					if (checkPrevent) {
						storeObj.setCheckVerifPrevent(true);
					} else {
						storeObj.setCheckVerifPrevent(false);
					}
					if (giftPrevent) {
						storeObj.setGiftVerifPrevent(true);
					} else {
						storeObj.setGiftVerifPrevent(false);
					}
					if (creditPrevent) {
						storeObj.setCreditVerifPrevent(true);
					} else {
						storeObj.setCreditVerifPrevent(false);
					}
					if (debitPrevent) {
						storeObj.setDebitVerifPrevent(true);
					} else {
						storeObj.setDebitVerifPrevent(false);
					}
					if (creditCard) {
						storeObj.setCreditCard(true);
					} else {
						storeObj.setCreditCard(false);
					}
					if (cpmCard) {
						storeObj.setCpmcard(true);
					} else {
						storeObj.setCpmcard(false);
					}
					if (giftCard) {
						storeObj.setGiftCard(true);
					} else {
						storeObj.setGiftCard(false);
					}
					if (debitCard) {
						storeObj.setDebitCard(true);
					} else {
						storeObj.setDebitCard(false);
					}
					if (dwolla) {
						storeObj.setDwolla(true);
					} else {
						storeObj.setDwolla(false);
					}
					if (check) {
						storeObj.setCheck(true);
					} else {
						storeObj.setCheck(false);
					}
					storeObj.savePCChargeSetting();
					_logger.debug("Data saved Successfully ");
					JOptionPane.showMessageDialog(this,
							"Data saved Successfully ");

					// The default is written as the combo label, not the protocol, so the next
					// construction resolves it through the whitelist again.
					setDefaultGateway(whiteListGwProtocol);
					formLoad();


				} catch (Exception e) {
					Constants.logger.error(
							"Exception caught in pcchargesettings ", e);

				}
			} else if (selectedGateway != null
					&& (selectedGateway.trim().equalsIgnoreCase("AUTH.NET")
							|| selectedGateway.trim().equalsIgnoreCase("ZIVO") 
							|| selectedGateway.trim().equalsIgnoreCase("TSYS")
							|| selectedGateway.trim().equalsIgnoreCase("NORSE")
							|| selectedGateway.trim().equalsIgnoreCase(PaymentGatewaySelection.PAYGISTIX_SELECTED))) {

				// Credential gateways: resolve the url, record the gateway type, check
				// credentials, then copy every form value into storeObj before saveADNSetting.
				String loginName = userNameTextField.getText();
				String Url = null; 
				/**
				 * PAYGISTIX takes its URL from the whitelist entry.
				 */
				if (selectedGateway.equalsIgnoreCase(PaymentGatewaySelection.PAYGISTIX_SELECTED)) {
					Url = whiteListUrl;
				} else {
					Url = storeObj.getUrl(selectedGateway);
				}
				String gateway = "";
				// Each protocol gets a fixed type string, matched ignoring case but stored with
				// the spelling written here.
				if (selectedGateway.trim().equalsIgnoreCase("AUTH.NET")) {
					storeObj.setTypeDetails("AUTH.NET");
				} else if (selectedGateway.trim().equalsIgnoreCase(
						"ZIVO")) {
					storeObj.setTypeDetails("ZIVO");
				} else if (selectedGateway.trim().equalsIgnoreCase(
						"TSYS")) {
					storeObj.setTypeDetails("TSYS");
				} else if (selectedGateway.trim().equalsIgnoreCase("NORSE")) {
					storeObj.setTypeDetails("Norse");
				} else if (selectedGateway.trim().equalsIgnoreCase(PaymentGatewaySelection.PAYGISTIX_SELECTED)) {
					storeObj.setTypeDetails(PaymentGatewaySelection.PAYGISTIX_SELECTED);
				}
				// With no url from either source, the protocol is mapped back to its whitelist
				// network label and looked up once more. For PAYGISTIX_SELECTED that label is the
				// combo text itself, which is also copied into the static
				// PaymentGatewaySelection.PAYGISTIX that enableRespectiveFields and the
				// two-argument constructor compare against.
				if (Url == null || Url.trim().length() == 0) {
					if (selectedGateway.trim().equalsIgnoreCase(
							"AUTH.NET")) {
						gateway = "A.N Emulation";
					} else if (selectedGateway.trim().equalsIgnoreCase(
							"ZIVO")) {
						gateway = "Zivo";
					} else if (selectedGateway.trim().equalsIgnoreCase(
							"TSYS")) {
						gateway = "TSYS";
					} else if (selectedGateway.trim().equalsIgnoreCase(
							"NORSE")) {
						gateway = "Norse";
					} else if (selectedGateway.trim().equalsIgnoreCase(
							PaymentGatewaySelection.PAYGISTIX_SELECTED)) {
						gateway = whiteListGwProtocol;
						PaymentGatewaySelection.PAYGISTIX = whiteListGwProtocol;
					}
					/*
					 * Look up the URL in the whitelist by network name;
					 * without it the settings are not saved.
					 */
					ArrayList urllist = this.getDataListByCondition(gateway);
					if (urllist == null || urllist.size() == 0) {
						JOptionPane.showMessageDialog(this,
								"POS offline. Payment Settings are not Authorized.", "Error",
								JOptionPane.ERROR_MESSAGE);
						return;
					} else if (urllist != null) {
						Iterator it = urllist.iterator();
						while (it.hasNext()) {
							String[] data = (String[]) it.next();
							Url = data[2];
						}
					}
				}
				// getPassword returns a char array; it is turned into a String so it can be
				// checked and passed to setTransactionKey.
				String transactionKey = new String(passwordTextField.getPassword());
				String strMerchant = merchantNumber.getText();
				// toString on the selected items relies on each combo having a selection, which
				// its single entry provides.
				String marketType = marketTypeCombo.getSelectedItem().toString();
				String deviceType = deviceTypeCombo.getSelectedItem().toString();
				String subId = textFieldSubID.getText();
				// Test requests are always stored as off from this screen.
				boolean testRequest = false;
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
				_logger.debug("Check Before Perform Transaction :: "
						+ checkPrevent);
				_logger.debug("Accepting following");
				_logger.debug("GiftCard :: " + giftAccept);
				_logger.debug("DebitCard :: " + debitCard);
				_logger.debug("Dwolla  :: " + dwolla);
				_logger.debug("Check:: " + check);
				_logger.debug("CreditCard:: " + creditCard);
				_logger.debug("CpmCard:: " + cpmCard);
				_logger.debug("Tip Adjustment " + tipAdjustmentSelected);

				try {
					// Login name and transaction key are optional only for ZIVO with a prevent verification option set
					if (!selectedGateway.trim().equalsIgnoreCase("ZIVO")
							|| (!creditPrevent
							&& !debitPrevent && !ebtPrevent && !giftPrevent && !checkPrevent)) {

						// Example: the Prevent Verification protocol with only pvCreditCB ticked
						// skips both checks; with no prevent box ticked, a blank login name stops
						// the save with a message. A blank value is stored as empty before
						// returning.
						if (loginName == null || loginName.trim().length() <= 0) {
							JOptionPane.showMessageDialog(this,
									"Please enter login name ", "Error",
									JOptionPane.ERROR_MESSAGE);
							storeObj.setLoginName(strNull);

							return;
						}
						storeObj.setLoginName(loginName);

						if (transactionKey == null
								|| transactionKey.trim().length() <= 0) {
							JOptionPane.showMessageDialog(this,
									"Please enter a valid Transaction Key ",
									"Error", JOptionPane.ERROR_MESSAGE);
							storeObj.setTransactionKey(strNull);

							return;
						}
						storeObj.setTransactionKey(transactionKey);

					}

					// This protocol stores whatever was typed, blank or not, because the block
					// above may have skipped its setters.
					if (selectedGateway.trim().equalsIgnoreCase(
							"ZIVO")) {
						storeObj.setLoginName(loginName);
						storeObj.setTransactionKey(transactionKey);
					}

					// A blank url leaves whatever url storeObj already held in place.
					if (Url != null && Url.trim().length() > 0) {
						storeObj.setUrl(Url);
					}

					// A merchant number outside 1 to 32 trimmed characters stops the save only for
					// the merchant-ID protocol; every other credential gateway stores it as empty
					// and continues.
					if (strMerchant == null
							|| strMerchant.trim().length() == 0 ||strMerchant.trim().length()>32) {
						if (selectedGateway.trim().equalsIgnoreCase("TSYS")) {
							JOptionPane.showMessageDialog(this,
									"Please Enter Merchant Number ", "Error",
									JOptionPane.ERROR_MESSAGE);
							return;
						}
						storeObj.setMerchantNo(strNull);
					} else {
						storeObj.setMerchantNo(strMerchant);
					}

					// A blank market label stores "2", and so does Retail; any other label leaves
					// storeObj's current market type unchanged. The device type is always stored
					// as "4".
					if (marketType == null || marketType.trim().length() <= 0 ) {

						storeObj.setMarketType("2");
					} else {

						if (marketType.trim().equalsIgnoreCase("RETAIL")) {
							storeObj.setMarketType("2");
						}
					}
					storeObj.setDeviceType("4");
					storeObj.setTestRequest(testRequest);
					if (handKeyDetails) {
						storeObj.setHandKeyDetails(true);

					} else {
						storeObj.setHandKeyDetails(false);

					}
					if (checkPrevent) {
						storeObj.setCheckVerifPrevent(true);

					} else {
						storeObj.setCheckVerifPrevent(false);

					}
					if (creditPrevent) {
						storeObj.setCreditVerifPrevent(true);

					} else {
						storeObj.setCreditVerifPrevent(false);

					}
					if (debitPrevent) {
						storeObj.setDebitVerifPrevent(true);

					} else {
						storeObj.setDebitVerifPrevent(false);

					}

					if (ebtPrevent) {

						storeObj.setEbtVerificationPrevent(true);
					}else{
						storeObj.setEbtVerificationPrevent(false);
					
					}
					
					if (creditCard) {
						storeObj.setCreditCard(true);

					} else {
						storeObj.setCreditCard(false);

					}
					if (debitCard) {
						storeObj.setDebitCard(true);

					} else {
						storeObj.setDebitCard(false);

					}
					if (dwolla) {
						storeObj.setDwolla(true);

					} else {
						storeObj.setDwolla(false);

					}
					if (check) {
						storeObj.setCheck(true);
					} else {
						storeObj.setCheck(false);
					}
					if (ebtAccepted) {
						storeObj.setEbtcard(true);
					} else {
						storeObj.setEbtcard(false);
					}
					if (giftAccept) {
						
						storeObj.setGiftCard(true);
					}else{
						storeObj.setGiftCard(false);
					}
					if (cpmCard) {
						storeObj.setCpmcard(true);
					} else {
						storeObj.setCpmcard(false);
					}
					if (giftPrevent) {
						storeObj.setGiftVerifPrevent(true);

					} else {
						storeObj.setGiftVerifPrevent(false);

					}
					if (subId != null && subId.trim().length() > 0) {
						storeObj.setDwollaAccessToken(subId);
						
					} else {
						storeObj.setDwollaAccessToken(strNull);
					}
					if(cbDebitCashBack) {
						storeObj.setDebitCashbackSelected(true);
					} else {
						storeObj.setDebitCashbackSelected(false);
					}
					if (tipAdjustmentSelected) {
						storeObj.setTipAdjustment(true);
					} else {
						storeObj.setTipAdjustment(false);
					}
										
					// Every credit and debit card slot is marked supported, ten credit entries and
					// two debit entries, whatever the form shows.
					boolean supportedCreditCards[] = new boolean[10];
					boolean supportedDebitCards[] = new boolean[2];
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
					// The whitelist id is set only when one was resolved; otherwise storeObj keeps
					// the id from its last load.
					if(whiteListId != null && !whiteListId.isEmpty()) {

						storeObj.setWhitelistID(whiteListId);
					}
					
					storeObj.saveADNSetting(selectedGateway);
					JOptionPane.showMessageDialog(this, "Data saved Successfully ");
					_logger.debug("Data Saved Successfully");
					/**
					 * "Prevent Verification" is stored as the ZIVO gateway.
					 */
					if ("Prevent Verification".equalsIgnoreCase(whiteListGwProtocol)) {
						whiteListGwProtocol = "ZIVO";
					}
					// Written only after saveADNSetting returns, so a save that throws leaves
					// system.properties unchanged.
					setDefaultGateway(whiteListGwProtocol);
					
					// Reloads from storage so the screen shows what was saved, passing the
					// protocol rather than the combo label.
					formLoadAuthorizeDotNet(selectedGateway,whiteListId);
				} catch (Exception e) {
					Constants.logger.error("Exception caught in pcchargesettings ", e);
				}
			} else if (selectedGateway != null
					&& selectedGateway.trim().equalsIgnoreCase("PAX")) {

				if (jTextFieldPAX.getText() == null
						|| jTextFieldPAX.getText().toString().length() <= 0) {
					JOptionPane.showMessageDialog(this,
							"Please enter the PAX IP Address", "Error",
							JOptionPane.ERROR_MESSAGE);
					return;
				} else {
					if(whiteListId != null && !whiteListId.isEmpty()) {

						storeObj.setWhitelistID(whiteListId);
					}
					whiteListUrl = "http://"+ jTextFieldPAX.getText() + "?";
					storeObj.setUrl(whiteListUrl);
					storeObj.setCreditCard(true);
					storeObj.setDebitCard(true);
					storeObj.setCheck(true);
					storeObj.setCheckVerifPrevent(true);
					storeObj.setEnablePoslink(jCheckBoxPosLink.isSelected());
					storeObj.setTipAdjustment(jCheckBoxPAXEnableTip.isSelected());
					Constants.PAXIP = jTextFieldPAX.getText();					
					storeObj.saveADNSetting(selectedGateway);
					setDefaultGateway(whiteListGwProtocol);
					JOptionPane.showMessageDialog(this,
							"Data saved Successfully ");
					_logger.debug("Data Saved Successfully");
					// The jCheckBoxPosLink choice is also written through updateConfig as 1 or 0,
					// after saveADNSetting and the default gateway.
					storeObj.getTransactionSettings().updateConfig("ENABLE_POSLINK", jCheckBoxPosLink.isSelected()?"1":"0");
					formLoadAuthorizeDotNet(selectedGateway,whiteListId);
				}
			} else if (selectedGateway != null
					&& selectedGateway.trim().equalsIgnoreCase("Velocity")) {
				
				// jTextFieldVelocity gateway: same check and url form as above, but the
				// jCheckBoxPosLink and tip choices are not stored, and the default gateway is
				// written as PaymentGatewaySelection.VELOCITY_SEMI instead of the combo label.
				if (jTextFieldVelocity.getText() == null
						|| jTextFieldVelocity.getText().toString().length() <= 0) {
					JOptionPane.showMessageDialog(this,
							"Please enter the Velocity Semi IP Address", "Error",
							JOptionPane.ERROR_MESSAGE);
					return;
				} else {
					if(whiteListId != null && !whiteListId.isEmpty()) {
						
						storeObj.setWhitelistID(whiteListId);
					}
					whiteListUrl = "http://"+ jTextFieldVelocity.getText() + "?";
					storeObj.setUrl(whiteListUrl);
					storeObj.setCreditCard(true);
					storeObj.setDebitCard(true);
					storeObj.setCheck(true);
					storeObj.setCheckVerifPrevent(true);
					Constants.VELOCITY_SEMI_IP = jTextFieldVelocity.getText();
					
					storeObj.saveADNSetting(selectedGateway);
					setDefaultGateway(PaymentGatewaySelection.VELOCITY_SEMI);
					JOptionPane.showMessageDialog(this,
							"Data saved Successfully ");
					_logger.debug("Data Saved Successfully");
					formLoadAuthorizeDotNet(selectedGateway,whiteListId);
				}
			}
			
		} else {
			UserManagement.getInstance().reLoginScreen();
			dispose();
		}
	}

	// Method to get whiteListDetails
	public String[] getWhitelistData(String searchkey) {
		// Fetches whitelist rows for searchkey through ExternalRequestProcessor, using the server
		// database settings in posConnectionDetails, and returns the last row. It returns null
		// after a message when location, name or user name is missing, and null when no row comes
		// back; an exception while fetching returns the empty two-element array it started with.
		String dbLocation = null;
		String dbName = null;
		String dbUserName = null;
		String dbPassword = null;

		ArrayList aList = null;
		String[] gateway_urllist = new String[2];
		try {
			String serverDBLocation = null;
			String serverDBName = null;
			String serverDBUserName = null;
			String serverDBPassword = null;
			Properties lProperties = Constants.posConnectionDetails;
			try {
				// The password is not required; only location, name and user name must be present
				// and non-empty.
				if (lProperties.getProperty("server.db.location") == null
						|| lProperties.getProperty("server.db.location")
								.length() == 0
						|| lProperties.getProperty("server.db.name") == null
						|| lProperties.getProperty("server.db.name").length() == 0
						|| lProperties.getProperty("server.db.user.name") == null
						|| lProperties.getProperty("server.db.user.name")
								.length() == 0) {
					JOptionPane.showMessageDialog(this,
							ConstantMessages.POS_NO_DATABASE_INFO);
					return null;
				}

				// Server DB settings are stored encrypted when the POS code is active
				if (lProperties.getProperty("pos.code.active.key") != null
						&& lProperties.getProperty("pos.code.active.key")
								.trim().toUpperCase().equals("YES")) {
					serverDBLocation = lProperties
							.getProperty("server.db.location");
					serverDBName = lProperties.getProperty("server.db.name");
					serverDBUserName = lProperties
							.getProperty("server.db.user.name");
					serverDBPassword = lProperties
							.getProperty("server.db.user.password");

					// Security.addProvider returns -1 and adds nothing when a provider of that
					// name is already installed, so repeated calls do not stack providers.
					Security.addProvider(new SunJCE());
					EncryptDecrypt dataStringDecryptAgent = new EncryptDecrypt();

					byte[] lEncryptedDataStringBytes = null;
					String lDecodedString = null;
					// Name, user name and password are each decoded and decrypted on their own; a
					// failure leaves that value in its stored form and is only logged at debug
					// level. The location is never decrypted.
					lEncryptedDataStringBytes = ConfigurationFactory
							.getInstance().decodeToBytes(serverDBName);

					try {
						lDecodedString = dataStringDecryptAgent
								.decrypt(lEncryptedDataStringBytes);
						serverDBName = lDecodedString;
					} catch (Exception exp) {
						Constants.logger
								.debug("Exception in decoding serverDBName"
										+ exp);
					}

					lDecodedString = null;
					lEncryptedDataStringBytes = null;
					lEncryptedDataStringBytes = ConfigurationFactory
							.getInstance().decodeToBytes(serverDBUserName);

					try {
						lDecodedString = dataStringDecryptAgent
								.decrypt(lEncryptedDataStringBytes);
						serverDBUserName = lDecodedString;
					} catch (Exception exp) {
						Constants.logger
								.debug("Exception in decoding serverDBUserName"
										+ exp);
					}

					lDecodedString = null;
					lEncryptedDataStringBytes = null;
					lEncryptedDataStringBytes = ConfigurationFactory
							.getInstance().decodeToBytes(serverDBPassword);
					try {
						lDecodedString = dataStringDecryptAgent
								.decrypt(lEncryptedDataStringBytes);
						serverDBPassword = lDecodedString;
					} catch (Exception exp) {
						Constants.logger
								.debug("Exception in decoding serverDBPassword"
										+ exp);
					}
					lDecodedString = null;
					lEncryptedDataStringBytes = null;
				} else {
					serverDBLocation = lProperties
							.getProperty("server.db.location");
					serverDBName = lProperties.getProperty("server.db.name");
					serverDBUserName = lProperties
							.getProperty("server.db.user.name");
					serverDBPassword = lProperties
							.getProperty("server.db.user.password");
				}
			} catch (Exception e) {
				Constants.logger.debug("Exception ItemLookup " + e);
			}
			UserManagement lUserManagement = UserManagement.getInstance();
			ExternalRequestProcessor lRequestProcessor = new ExternalRequestProcessor();

			// Request layout passed to getWhitelistDataFromCAS: indices 0 to 3 hold the server
			// database location, name, user and password, 4 the merchant id, 5 the register id, 6
			// the literal network and 7 the search key.
			String[] lRequestData = new String[8];
			lRequestData[0] = serverDBLocation;
			lRequestData[1] = serverDBName;
			lRequestData[2] = serverDBUserName;
			lRequestData[3] = serverDBPassword;
			lRequestData[4] = lUserManagement.getMerchantID();
			lRequestData[5] = lUserManagement.getRegisterID();
			lRequestData[6] = "network";
			lRequestData[7] = searchkey;

			aList = lRequestProcessor.getWhitelistDataFromCAS(lRequestData);
			if (aList != null && aList.size() > 0) {
				Iterator listIterator = aList.iterator();

				while (listIterator.hasNext()) {
					gateway_urllist = (String[]) listIterator.next();
				}
				return gateway_urllist;
			} else {
				gateway_urllist = null;
				return gateway_urllist;
			}
		} catch (Exception e) {
			Constants.logger.debug("Exception ItemLookup " + e);
		}

		return gateway_urllist;
	}

	// Save new selected gateway to payment.gateway
	public void setDefaultGateway(String gateway) {

		// Updates the shared posConnectionDetails in memory first, so the new value reaches the
		// rest of the application even when the file write is skipped or fails.
		// Properties.setProperty rejects a null value, so callers must pass a label.
		Constants.posConnectionDetails.setProperty("payment.gateway", gateway);
		FileOutputStream fos = null;

		try {
			// The whole property set is written back only if system/system.properties already
			// exists relative to the working directory; otherwise the change lasts only for this
			// run. Properties.store also writes a timestamp comment line.
			File customFilePath = new File("system/system.properties");
			if (customFilePath.exists()) {
				fos = new FileOutputStream(customFilePath);
				Constants.posConnectionDetails.store(fos, "");
			}
		} catch (FileNotFoundException ex) {
			Constants.logger.error("file cannot be saved", ex);
		} catch (IOException ex1) {
			Constants.logger.error("file cannot be saved", ex1);
		} finally {
			try {
				if (fos != null) {
					fos.close();
					fos = null;
				}
			} catch (IOException ioe) {
				ioe.printStackTrace();
			}

		}
	}

	private void jButtonjButtonSupportActionPerformed(
			java.awt.event.ActionEvent evt) {

		// Acts only when live support is available: this frame stops being always on top and a
		// SupportTypeSelection is created.
		if (Miscellaneous.isLiveSupportAvailable()) {
			this.setAlwaysOnTop(false);
			SupportTypeSelection lSupportTypeSelection = new SupportTypeSelection();
			lSupportTypeSelection.setVisible(false);
		}

	}

	// Fill the gateway combo with the networks from the whitelist
	private void loadWhiteListCombo() {
		// Each call starts a new htWhiteList, so only this fetch's rows are kept there, while the
		// combo model is appended to rather than cleared. Names are upper-cased and mapped to
		// their whitelist id; Hashtable rejects null keys, and a repeated name overwrites its id
		// in the table yet appears twice in the combo.
		htWhiteList = new Hashtable();
		String whiteListId = null;
		String whiteListName = null;
		ArrayList whiteList = this.getDataList("whitelist");
		if (whiteList != null) {
			Iterator it = whiteList.iterator();
			while (it.hasNext()) {
				String[] data = (String[]) it.next();
				whiteListId = data[0];
				if (data[1] != null) {
					whiteListName = data[1].toUpperCase();
				} else {
					whiteListName = data[1];
				}
				htWhiteList.put(whiteListName, whiteListId);
				Constants.logger.debug("Whitelist id  is..." + whiteListId);
				Constants.logger.debug("Whitelist name is..." + whiteListName);
				whiteListComboModel.addElement(whiteListName);
			}
			if (htWhiteList != null && !htWhiteList.isEmpty()) {
				Set sortedlist = new TreeSet();
				sortedlist.addAll(htWhiteList.keySet());
				sortedlist.iterator();
			}
		}
	}

	private ArrayList getDataList(String lType) {
		// Only the type whitelist has a query; any other type, null or blank, returns an empty
		// list. Rows are String arrays of whitelist id then network, taken from BulkDBOperations
		// after a successful fetch; a failed fetch also returns the empty list.
		ArrayList lDataList = new ArrayList();
		if (lType != null && lType.trim().length() > 0) {
			lType = lType.trim();
			BulkDBOperations bulk = new BulkDBOperations();
			BulkDBOperationsTableHandler bulkTbHandler = new BulkDBOperationsTableHandler();
			bulkTbHandler.setCollector(bulk);
			String query = null;
			if (lType.equalsIgnoreCase("whitelist")) {
				query = "SELECT w.whitelistid , w.network FROM whitelist w";
			}
			if (query != null && query.trim().length() > 0) {
				bulk.setBulkFetch(query);
				if (bulkTbHandler.fetch(true)) {
					lDataList = bulk.getList();
				}
			}
		}
		return lDataList;
	}

	// Whitelist id and protocol of a network; AUTH.NET is stored as "A.N Emulation"
	private ArrayList getProtocolFromNw(String network) {
		// A null or blank network returns an empty list without querying. Single quotes are
		// doubled before the name goes into the SQL literal; for example A'B becomes 'A''B'. Each
		// row is whitelist id then gw_protocol.
		ArrayList lDataList = new ArrayList();
		if (network != null && network.trim().length() > 0) {
			network = network.trim().equalsIgnoreCase("AUTH.NET") ? "A.N Emulation" : network.trim();
			BulkDBOperations bulk = new BulkDBOperations();
			BulkDBOperationsTableHandler bulkTbHandler = new BulkDBOperationsTableHandler();
			bulkTbHandler.setCollector(bulk);
			String query = null;
			query = "SELECT w.whitelistid,w.gw_protocol FROM whitelist w WHERE w.network='"
					+ network.replace("'", "''") + "'";
			if (query != null && query.trim().length() > 0) {
				bulk.setBulkFetch(query);
				if (bulkTbHandler.fetch(true)) {
					lDataList = bulk.getList();
				}
			}
		}
		return lDataList;
	}

	// Whitelist id, protocol and URL of a network
	private ArrayList getDataListByCondition(String lType) {
		// Same quoting and empty-list rules as getProtocolFromNw, but the label is matched as
		// given, without the label mapping, and each row adds the url as a third element, which
		// the save path reads.
		ArrayList lDataList = new ArrayList();
		if (lType != null && lType.trim().length() > 0) {
			lType = lType.trim();
			BulkDBOperations bulk = new BulkDBOperations();
			BulkDBOperationsTableHandler bulkTbHandler = new BulkDBOperationsTableHandler();
			bulkTbHandler.setCollector(bulk);
			String query = null;
			query = "SELECT w.whitelistid , w.gw_protocol ,w.url FROM whitelist w where network ='"
					+ lType.replace("'", "''") + "'";
			if (query != null && query.trim().length() > 0) {
				bulk.setBulkFetch(query);
				if (bulkTbHandler.fetch(true)) {
					lDataList = bulk.getList();
				}
			}
		}
		return lDataList;
	}

	/**
	 * Creates the quick pick button every time, but adds it to jPanel1 only when the role holds
	 * the dynamic right passed here; otherwise it exists unattached.
	 */
	public void initQp() {
		jButtonQuickPick = new javax.swing.JButton();
		UserManagement instance = UserManagement.getInstance();
		if (instance.hasDynamicRights(UserManagement.getRoleID(), "1057", "6")) {
			jButtonQuickPick
					.setIcon((javax.swing.Icon) (new javax.swing.ImageIcon(
							"res/images/settings_qp_but.jpg"))); // NOI18N
			jButtonQuickPick.setFont(new java.awt.Font("Arial", 1, 14)); // NOI18N
			jButtonQuickPick.setBorder(BorderFactory.createEmptyBorder(1, 1, 1, 1));
			jButtonQuickPick.setBorderPainted(false);
			jButtonQuickPick.setMaximumSize(new java.awt.Dimension(123, 25));
			jButtonQuickPick.setMinimumSize(new java.awt.Dimension(123, 25));
			jButtonQuickPick.setPreferredSize(new java.awt.Dimension(123, 25));
			jButtonQuickPick.addActionListener(new java.awt.event.ActionListener() {
				@Override
				public void actionPerformed(java.awt.event.ActionEvent evt) {
					jButtonQuickPickActionPerformed(evt);
				}
			});
			jPanel1.add(jButtonQuickPick);
			jButtonQuickPick.setBounds(875, 82, 116, 55);
		}
	}

	/**
	 * Variant of the gated navigation pattern: the supervisor dialog gets 7 instead of 13 as its
	 * second argument, and FlagjButtonSave is set to true along with FrameClickCount. Its ungated
	 * branch still refuses to open while FrameClickCount is 1, so setFlagValuesForAccess has to
	 * reset the count first.
	 */
	private void jButtonQuickPickActionPerformed(java.awt.event.ActionEvent evt) {
		if (!UserManagement.getInstance().sessionTimedout()) {
			if (FlagjButtonSave == false && FrameClickCount == 0) {
				UserManagement instance = UserManagement.getInstance();
				if (!instance
						.hasDynamicRights(
								UserManagement.getRoleID(),
								Constants.FUNCTION_POS_SettingsSpeedKeys,
								"6")) {
					FrameClickCount = 1;
					ConfirmSupervisorAccess csa = new ConfirmSupervisorAccess(
							this,
							7,
							Integer.parseInt(
									Constants.FUNCTION_POS_SettingsSpeedKeys));
					csa.setVisible(true);
					jButtonSTS.setEnabled(true);
					this.setEnabled(false);
					FlagjButtonSave = true;
					submitFlag = false;
				} else {
					if (preventReSubmit()) {
						JFrameParent quickPickConfig = new QuickPickConfig(parent,
								graphicsDevice);
						quickPickConfig.setVisible(true);
						dispose();
					}
				}
			} else {
				if (FrameClickCount != 1 && preventReSubmit()) {
					JFrameParent quickPickConfig = new QuickPickConfig(parent,
							graphicsDevice);
					quickPickConfig.setVisible(true);
					dispose();
				}
			}
		} else {
			UserManagement.getInstance().reLoginScreen();
			dispose();
		}
	}

	private javax.swing.JButton jButtonAutoCoupon;
	private javax.swing.JCheckBox acceptTypeChequeCB;
	private javax.swing.JCheckBox acceptTypeCreditCB;
	private javax.swing.JCheckBox acceptTypeDebitCB;
	private javax.swing.JCheckBox acceptTypeDwollaCB;
	private javax.swing.JCheckBox acceptTypeGifttCB;
	private javax.swing.JCheckBox acceptTypeEBTCB;
	private javax.swing.JCheckBox acceptTypeCPMCB;
	private javax.swing.JButton jButtonBack;
	private javax.swing.JButton jButtonBack1;
	private javax.swing.JButton jButtonBackup;
	private javax.swing.JButton jButtonBackup1;
	private javax.swing.JButton jButtonClear;
	private javax.swing.JButton jButtonClear1;
	private javax.swing.JButton jButtonLogo;
	private javax.swing.JButton jButtonLogo1;
	private javax.swing.JButton jButtonReciept;
	private javax.swing.JButton jButtonReciept1;
	private javax.swing.JButton jButtonSave;
	private javax.swing.JButton jButtonSave1;
	private javax.swing.JButton jButtonSpeedkeys;
	private javax.swing.JButton jButtonSpeedkeys1;
	private javax.swing.JButton jButtonFunctionkeys;

	private javax.swing.JButton jButtonCashDrawer;
	
	private javax.swing.JButton jButtonAutoPair;
	
	private javax.swing.JButton jButtonTranasactions;
	private javax.swing.JButton jButtonTranasactions1;
	private javax.swing.JButton jButtonSTS;
	private javax.swing.JButton jButtonTCC;
	private javax.swing.JButton jButtonPCCharge;
	private javax.swing.JButton jButtonCashCompanySettings;
	private javax.swing.JButton jButtonSendLog;

	private JLabel jLabelIP4;
	private javax.swing.JLabel jLabelMerchantInfo;
	private javax.swing.JLabel jLabelMerchantInfo1;
	private javax.swing.JLabel jLabelMerchantNo;
	private javax.swing.JLabel jLabelGiftMerchantNo;
	private javax.swing.JLabel jLabelPCChargeInstalledPath;
	private javax.swing.JLabel jLabelPCChargeInstalledPath1;
	private javax.swing.JLabel jLabelPaymentModes;
	private javax.swing.JLabel jLabelPaymentModes1;

	private javax.swing.JLabel jLabelStoreGMInfo;
	private javax.swing.JLabel jLabelStoreGMInfo1;
	private javax.swing.JLabel jLabelStoreGMInfo2;
	private javax.swing.JLabel jLabelMode;
	private javax.swing.JPanel jPanel1;
	private javax.swing.JPanel jPanel2;
	private javax.swing.JButton jButtonSupport;
	private javax.swing.JCheckBox jCheckBoxCashBack;

	private javax.swing.JCheckBox manualEntryCheckBox;

	private javax.swing.JComboBox marketTypeCombo;
	private javax.swing.JComboBox deviceTypeCombo;
	private javax.swing.JComboBox gatewaySelectionCombo;
	private javax.swing.JLabel jLabel1;
	private javax.swing.JLabel jLabel10;
	private javax.swing.JLabel jLabel11; /* Credit */
	private javax.swing.JLabel jLabel12; /* Dwolla */
	private javax.swing.JLabel jLabel13; /* Gift */
	private javax.swing.JLabel jLabel14;
	private javax.swing.JLabel jLabel15;
	private javax.swing.JLabel jLabel16;
	private javax.swing.JLabel jLabel17;
	private javax.swing.JLabel jLabel2;
	private javax.swing.JLabel jLabel3;
	private javax.swing.JLabel jLabel4;
	private javax.swing.JLabel jLabel5;
	private javax.swing.JLabel jLabel6;
	private javax.swing.JLabel jLabel7;
	private javax.swing.JLabel jLabel8;
	/**
	 * Text switches between MERCHANT NUMBER and MERCHANT ID depending on the protocol passed to
	 * enableRespectiveFields.
	 */
	private javax.swing.JLabel jLabel9;
	
	private javax.swing.JTextField jTextFieldPAX;
	private javax.swing.JLabel jLabelPAX;
	private javax.swing.JLabel jLabelPAXEnableTip;
	private javax.swing.JLabel jLabelPAXEnablePoslink;
	
	private javax.swing.JCheckBox jCheckBoxPAXEnableTip;
	
	private javax.swing.JCheckBox jCheckBoxPosLink;
	
	private javax.swing.JTextField jTextFieldVelocity;
	private javax.swing.JLabel jLabelVelocity;

	private javax.swing.JLabel jSubID;
	private javax.swing.JLabel jLabelEBT;
	private javax.swing.JLabel jLabelCPM;

	private javax.swing.JLabel jLabelTipAdjustment;
	private javax.swing.JCheckBox jCheckBoxTipAdjustment;

	private javax.swing.JTextField merchantNumber;

	private javax.swing.JTextField textFieldSubID;

	private javax.swing.JPasswordField passwordTextField;

	private javax.swing.JTextField prCompanyTextBox;
	private javax.swing.JCheckBox pvChequeCB;
	private javax.swing.JCheckBox pvCreditCB;
	private javax.swing.JCheckBox pvDebitCB;
	private javax.swing.JCheckBox pvGiftCB;
	private javax.swing.JCheckBox pvEBTCB;
	private javax.swing.JTextField swPathTextBox;

	private javax.swing.JTextField userNameTextField;

	private org.jdesktop.beansbinding.BindingGroup bindingGroup;

	private JButton jButtonQuickPick;
	
	private javax.swing.JLabel jLabelCashback;
	/**
	 * Debit cashback choice, stored through setDebitCashbackSelected and shown only for the
	 * merchant-ID protocol.
	 */
	private javax.swing.JCheckBox cbDebitCB;
	
	// Scans the local subnet of the default gateway for PAX devices
	void searchAndLoadDevices(String deviceType){
		// The local parent names this frame for the final message and hides the parent field. A
		// scan runs only for the combo label equal, ignoring case, to the jTextFieldPAX gateway's
		// name; any other label gets an information message instead.
		final JFrame parent = this;
		final Map<String,String> availableIpAddresses = new HashMap<String, String>();
		if(!StringUtils.isEmpty(deviceType)&&deviceType.equalsIgnoreCase("PAX"))
		{
			final String DEFAULT_GATEWAY = "Default Gateway";
			// The scan runs off the event thread so the window stays responsive.
			new Thread(new Runnable() {
			@Override
			public void run() {
			try {
				_logger.info("Before checking ipconfig");
				// Runs ipconfig and waits for it to finish before reading its output, then keeps
				// the text after the first colon of each line starting with Default Gateway; with
				// several such lines the last non-empty one is kept.
				Process process = Runtime.getRuntime().exec("ipconfig");
				process.waitFor();
				_logger.info("reading ipconfig result");
				try (BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(process.getInputStream()))) {
					String line;
					while ((line = bufferedReader.readLine()) != null) {
						if (line.trim().startsWith(DEFAULT_GATEWAY)) {
							String ipAddress = line.substring(line.indexOf(":") + 1).trim();
							if(!StringUtils.isEmpty(ipAddress))
							{
								availableIpAddresses.put("Gateway",ipAddress);
							}
						}
						_logger.info(line);
					}
					_logger.info("ipconfig result, reading comepleted");
					List<DeviceAutoPairRunnable> deviceAutoPairRunnables = new ArrayList<>();
					// Splits hosts 1 to 250 of the gateway's subnet across fifteen scanners:
					// eleven of 15 hosts, three of 20 and a last one of 25; hosts above 250 are
					// not scanned. Example: a gateway a.b.c.d gives the prefix a.b.c., and the
					// first scanner covers a.b.c.1 to a.b.c.15. With no gateway line the list
					// stays empty and the no-devices message follows.
					if (!availableIpAddresses.isEmpty()) {
						_logger.info("Divide the search into 15 threads");
						String prefix = availableIpAddresses.get("Gateway");
						prefix = prefix.substring(0,prefix.lastIndexOf(".")+1);
						DeviceAutoPairRunnable thread1 = new DeviceAutoPairRunnable(1, 15,prefix);
						DeviceAutoPairRunnable thread2 = new DeviceAutoPairRunnable(16, 30,prefix);
						DeviceAutoPairRunnable thread3 = new DeviceAutoPairRunnable(31, 45,prefix);
						DeviceAutoPairRunnable thread4 = new DeviceAutoPairRunnable(46, 60, prefix);
						DeviceAutoPairRunnable thread5 = new DeviceAutoPairRunnable(61, 75, prefix);
						DeviceAutoPairRunnable thread6 = new DeviceAutoPairRunnable(76, 90, prefix);
						DeviceAutoPairRunnable thread7 = new DeviceAutoPairRunnable(91, 105, prefix);
						DeviceAutoPairRunnable thread8 = new DeviceAutoPairRunnable(106, 120, prefix);
						DeviceAutoPairRunnable thread9 = new DeviceAutoPairRunnable(121, 135, prefix);
						DeviceAutoPairRunnable thread10 = new DeviceAutoPairRunnable(136, 150, prefix);
						DeviceAutoPairRunnable thread11 = new DeviceAutoPairRunnable(151, 165, prefix);
						DeviceAutoPairRunnable thread12 = new DeviceAutoPairRunnable(166, 185, prefix);
						DeviceAutoPairRunnable thread13 = new DeviceAutoPairRunnable(186, 205, prefix);
						DeviceAutoPairRunnable thread14 = new DeviceAutoPairRunnable(206, 225, prefix);
						DeviceAutoPairRunnable thread15 = new DeviceAutoPairRunnable(226, 250, prefix);
						deviceAutoPairRunnables.add(thread1);
						deviceAutoPairRunnables.add(thread2);
						deviceAutoPairRunnables.add(thread3);
						deviceAutoPairRunnables.add(thread4);
						deviceAutoPairRunnables.add(thread5);
						deviceAutoPairRunnables.add(thread6);
						deviceAutoPairRunnables.add(thread7);
						deviceAutoPairRunnables.add(thread8);
						deviceAutoPairRunnables.add(thread9);
						deviceAutoPairRunnables.add(thread10);
						deviceAutoPairRunnables.add(thread11);
						deviceAutoPairRunnables.add(thread12);
						deviceAutoPairRunnables.add(thread13);
						deviceAutoPairRunnables.add(thread14);
						deviceAutoPairRunnables.add(thread15);
						_logger.info("created threads");
					}
					for (DeviceAutoPairRunnable thread : deviceAutoPairRunnables) {
						_logger.info("thread " + thread.getStartNode() + "-" + thread.getEndNode()+" Started");
						// All scanners are started before any is joined so they run in parallel;
						// the join loop then waits for every one before results are read.
						thread.start();
					}

					final List<PAXDevicePairing> devices = new ArrayList<>();
					for (DeviceAutoPairRunnable thread : deviceAutoPairRunnables) {
						try {
							thread.join();
						} catch (InterruptedException ex) {
							System.out.print("OOpsie Doopsie Woopsie - Something bad happened." + ex.getMessage());
							ex.printStackTrace();
						}
					}
					// Each scanner contributes at most the one pairing getDevicePairing returns,
					// so the device list has at most fifteen entries.
					for (DeviceAutoPairRunnable thread : deviceAutoPairRunnables) {
						if (thread.getDevicePairing() != null) {
							_logger.info("thread " + thread.getStartNode() + "-" + thread.getEndNode()+" Device Pairing received: "+thread.getDevicePairing().logInfo());
							devices.add(thread.getDevicePairing());
						}
					}
					_logger.info("Devices found: "+devices.size());

					// Dialogs go back on the event dispatch thread through invokeLater. The modal
					// SelectDeviceDialog returns the chosen address, or null when nothing was
					// picked, and port 10009 is appended to a chosen address.
					EventQueue.invokeLater(new Runnable() {
					@Override
					public void run() {
					if(devices!=null&&devices.size()>0)
					{
						SelectDeviceDialog selectDeviceDialog = new SelectDeviceDialog(JFramePaymentGateway.this, "Select a Device",
								Dialog.ModalityType.APPLICATION_MODAL, devices);

						String selectedIp = selectDeviceDialog.showDialog();

						if (selectedIp != null) {
							jTextFieldPAX.setText(selectedIp+":10009");
						}
					}
					else
					{
						JOptionPane.showMessageDialog(parent, "No PAX Devices found on network.", "Device not Found", JOptionPane.INFORMATION_MESSAGE, null);

					}
					}
					});
				}
			} catch (Exception e) {
				// Any failure in the background search is logged only; the user sees no message
				// for it.
				_logger.error("Exception in searching devices"+e.getMessage());
				e.printStackTrace();

			}
			}
			}).start();

		} else {
			JOptionPane.showMessageDialog(this, "Auto pairing is only supported on PAX.", "Not supported", JOptionPane.INFORMATION_MESSAGE, null);
		}
	}
	/**
	 * Returns the text after the last slash up to and including the last dot, the form
	 * InetAddress.toString produces. Example: host/a.b.c.d gives a.b.c.; without a slash the slice
	 * starts at index 0, and with a slash but no dot after it the end index falls before the start
	 * and substring throws.
	 */
	public static String getSubnet(String currentIP) {
		int firstSeparator = currentIP.lastIndexOf("/");
		int lastSeparator = currentIP.lastIndexOf(".");

		return currentIP.substring(firstSeparator + 1, lastSeparator + 1);
	}

	/**
	 * Joins each address's toString with newlines, without a trailing newline, and an empty array
	 * gives an empty string. Example: addresses A, B and C give A, newline, B, newline, C, because
	 * the loop stops one short and the last address is appended after it.
	 */
	private static String printAddresses(InetAddress[] allByName) {
		if (allByName.length == 0)
			return "";
		String str = "";
		int i;
		for (i = 0; i < allByName.length - 1; i++) {
			str += allByName[i] + "\n";
		}
		return str + allByName[i];
	}
}
