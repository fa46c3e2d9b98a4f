package com.obvenia.pos.ui.config;

import com.obvenia.pos.configuration.FunctionKeySetting;
import com.obvenia.pos.configuration.InstallSetup;
import com.obvenia.pos.configuration.PaymentGatewaySelection;
import com.obvenia.pos.configuration.TCCSetting;
import com.obvenia.pos.databasehandler.HardwareSettingsTableHandler;
import com.obvenia.pos.ui.constants.ConstantMessages;
import com.obvenia.pos.ui.transactions.ConfirmSupervisorAccess;
import com.obvenia.pos.ui.transactions.JFrameKeyboard;
import com.obvenia.pos.usermanagement.UserManagement;
import com.obvenia.utilities.Constants;
import com.obvenia.utilities.JFrameParent;

import java.awt.Font;
import java.awt.GraphicsDevice;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.function.BiFunction;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.WindowConstants;
import javax.swing.border.BevelBorder;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Settings of the TCC gift card processor for this register (TCCSetting, tccsettings table):
 * client, location, terminal and server ids and the entry, verification and test mode flags.
 */
public class JFrameTCCGiftCard extends JFrameParent {

	private static final long serialVersionUID = 7403716010372922802L;
	public static final Logger _logger = LoggerFactory.getLogger(JFrameTCCGiftCard.class);
	/** Form id of this screen in ConfirmSupervisorAccess. */
	private static final int FORM_ID = 23;

	private JFrameParent parent = null;
	/** True after a supervisor allowed access: the next header button skips the rights check. */
	private boolean FlagjButtonSave = false;
	/** 1 while a supervisor access prompt opened from this frame is pending. */
	private int FrameClickCount = 0;

	private JPanel jPanel1;
	private JFrameKeyboard jFrameKeyboard = null;
	private JTextField[] jTextFields;
	private JCheckBox jCheckManualEntry;
	private JCheckBox jCheckPreventVerification;
	private JCheckBox jCheckTestMode;
	/** Labels of the fields, in the order of jTextFields. */
	private static final String[] FIELD_LABELS = { "Client ID", "Client Code", "Location ID", "Revenue Center ID",
			"Terminal ID", "Server ID" };

	public JFrameTCCGiftCard(JFrameParent parentObj, GraphicsDevice graphicsDevice) {
		parent = parentObj;
		initComponents();
		setWindowFull(graphicsDevice);
		String gateway = PaymentGatewaySelection.getActivePaymentGateway();
		setContentPane(wrapInBackgroundImage(jPanel1, new ImageIcon(Constants.IMAGE_RESOURCE_PATH
				+ ("AUTH.NET".equals(gateway) ? "/setting_backup_authrize_back.png" : "/setting_backup_back.png"))));
		jFrameKeyboard = new JFrameKeyboard(this);
		formLoad();
	}

	private void initComponents() {
		jPanel1 = new JPanel();
		getContentPane().setLayout(null);
		setDefaultCloseOperation(WindowConstants.DO_NOTHING_ON_CLOSE);
		setTitle("[POS] TCC Gift Card Settings");
		setResizable(false);
		jPanel1.setLayout(null);
		jPanel1.setBorder(BorderFactory.createBevelBorder(BevelBorder.RAISED));
		if (InstallSetup.APP_MODE != null && InstallSetup.APP_MODE.equalsIgnoreCase("training")) {
			JLabel jLabelMode = new JLabel("Training Mode");
			jLabelMode.setFont(new Font("Arial", Font.PLAIN, 16));
			jLabelMode.setForeground(Constants.APP_RUNNING_MODE_TXT_COLOR);
			jPanel1.add(jLabelMode);
			jLabelMode.setBounds(900, 140, 200, 45);
		}
		JLabel jLabel1 = new JLabel("TCC Gift Card Settings");
		jLabel1.setFont(new Font("Arial", 1, 18));
		jPanel1.add(jLabel1);
		jLabel1.setBounds(370, 230, 300, 22);

		jTextFields = new JTextField[FIELD_LABELS.length];
		for (int i = 0; i < FIELD_LABELS.length; i++) {
			JLabel jLabel = new JLabel(FIELD_LABELS[i]);
			jLabel.setFont(new Font("Arial", 1, 14));
			jPanel1.add(jLabel);
			jLabel.setBounds(300, 280 + i * 40, 180, 30);
			final JTextField field = new JTextField();
			field.setFont(new Font("Arial", 1, 14));
			field.setBorder(new RoundedCornerBorder());
			field.addMouseListener(new MouseAdapter() {
				@Override
				public void mouseClicked(MouseEvent evt) {
					setKeyBoardData(field);
				}
			});
			jPanel1.add(field);
			field.setBounds(490, 280 + i * 40, 250, 30);
			jTextFields[i] = field;
		}
		jCheckManualEntry = addCheckBox("MANUAL ENTRY", 520);
		jCheckPreventVerification = addCheckBox("PREVENT VERIFICATION", 550);
		jCheckTestMode = addCheckBox("TEST MODE", 580);

		addButton("settings_save_but.png", 800, 687, 101, 53).addActionListener(evt -> jButtonSaveActionPerformed());
		addButton("settings_clear_but.png", 699, 687, 101, 53).addActionListener(evt -> jButtonClearActionPerformed());
		addButton("back_but.png", 898, 650, 97, 87).addActionListener(evt -> jButtonBackActionPerformed());

		addNavigationButton("payment_gateway.png", 511, 29, Constants.FUNCTION_POS_SettingsAuthrizeDotNet, JFramePaymentGateway::new);
		addNavigationButton("sts_but.png", 639, 29, Constants.FUNCTION_POS_SettingsSTS, JFrameSTSGiftCard::new);
		addNavigationButton("auto_coupon_but.png", 767, 29, Constants.FUNCTION_POS_SettingsCouponAutoRingUp, JFrameAutoCoupon::new);
		addNavigationButton("cash_drawer_but.png", 895, 29, Constants.FUNCTION_POS_SettingsCashDrawer, JFrameCashDrawer::new);
		addNavigationButton("settings_backup_but.png", 382, 80, Constants.FUNCTION_POS_SettingsBackup, JFrameSettings::new);
		addNavigationButton("settings_receipt_but.png", 509, 80, Constants.FUNCTION_POS_SettingsReciept, JFrameReciept::new);
		addNavigationButton("settings_transaction_but1.png", 637, 80, Constants.FUNCTION_POS_SettingsTransactions, JFrameTransaction::new);
		addNavigationButton("settings_speedkey_but.png", 765, 80, Constants.FUNCTION_POS_SettingsSpeedKeys, JFrameHotKeys::new);
		addNavigationButton("function_keys_but.jpg", 893, 80, Constants.FUNCTION_POS_SettingsFunctionKeys, JFrameFunctionKeys::new);

		addButton(Constants.IMAGE_RESOURCE_PATH + Constants.COMPANY_LOGO, 18, 683, 145, 64);
		getContentPane().add(jPanel1);
		jPanel1.setBounds(0, 0, 1024, 768);
		FunctionKeySetting.setActions(jPanel1, this, graphicsDevice);
		pack();
	}

	private JButton addButton(String icon, int x, int y, int width, int height) {
		JButton button = new JButton(new ImageIcon(icon.contains("/") ? icon : "res/images/" + icon));
		button.setFont(new Font("Arial", 1, 14));
		button.setBorder(BorderFactory.createEmptyBorder(1, 1, 1, 1));
		button.setBorderPainted(false);
		button.setContentAreaFilled(false);
		button.setFocusPainted(false);
		jPanel1.add(button);
		button.setBounds(x, y, width, height);
		return button;
	}

	/**
	 * Header button to another settings screen. A role without the screen's right needs a
	 * supervisor first (ConfirmSupervisorAccess calls setFlagValuesForAccess); clicks are ignored
	 * while that prompt is pending.
	 */
	private void addNavigationButton(String icon, int x, int y, final String functionId,
			final BiFunction<JFrameParent, GraphicsDevice, JFrameParent> screen) {
		addButton(icon, x, y, 122, 48).addActionListener(evt -> {
			if (UserManagement.getInstance().sessionTimedout()) {
				UserManagement.getInstance().reLoginScreen();
				dispose();
			} else if (FrameClickCount != 1) {
				if (!FlagjButtonSave && !UserManagement.getInstance().hasDynamicRights(UserManagement.getRoleID(), functionId, "6")) {
					FrameClickCount = 1;
					new ConfirmSupervisorAccess(this, FORM_ID, Integer.parseInt(functionId)).setVisible(true);
					setEnabled(false);
				} else if (FlagjButtonSave || preventReSubmit()) {
					screen.apply(parent, graphicsDevice).setVisible(true);
					dispose();
				}
			}
		});
	}

	public void setFlagValuesForAccess(boolean fValue) {
		FrameClickCount = 0;
		FlagjButtonSave = fValue;
	}

	public boolean preventReSubmit() {
		if (submitFlag) {
			return false;
		}
		submitFlag = true;
		return true;
	}

	private JCheckBox addCheckBox(String text, int y) {
		JCheckBox checkBox = new JCheckBox(text);
		checkBox.setFont(new Font("Arial", 1, 14));
		checkBox.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
		checkBox.setContentAreaFilled(false);
		jPanel1.add(checkBox);
		checkBox.setBounds(490, y, 300, 30);
		return checkBox;
	}

	/** Shows the on-screen keyboard for the clicked field when the keyboard is enabled. */
	public void setKeyBoardData(JTextField field) {
		if (HardwareSettingsTableHandler.isKeyBoardEnabled) {
			jFrameKeyboard._setData(field);
			jFrameKeyboard.setLocation(getBounds().x, getBounds().y);
			jFrameKeyboard.setVisible(true);
		}
	}

	/** Loads the stored TCC settings of this register into the fields. */
	public void formLoad() {
		TCCSetting setting = new TCCSetting().getTCCSettings();
		if (setting == null) {
			return;
		}
		String[] values = { setting.getClientID(), setting.getClientCode(), setting.getLocationID(),
				setting.getRevenueCenterID(), setting.getTerminalID(), setting.getServerID() };
		for (int i = 0; i < values.length; i++) {
			jTextFields[i].setText(values[i] == null ? "" : values[i]);
		}
		jCheckManualEntry.setSelected("1".equals(setting.getManualEntry()));
		jCheckPreventVerification.setSelected("1".equals(setting.getPrventVer()));
		jCheckTestMode.setSelected("1".equals(setting.getTestMode()));
	}

	private void jButtonClearActionPerformed() {
		for (JTextField field : jTextFields) {
			field.setText("");
		}
		jCheckManualEntry.setSelected(false);
		jCheckPreventVerification.setSelected(false);
		jCheckTestMode.setSelected(false);
	}

	/**
	 * Saves the settings of this register. Every field but the revenue center ID is required.
	 */
	private void jButtonSaveActionPerformed() {
		if (UserManagement.getInstance().sessionTimedout()) {
			UserManagement.getInstance().reLoginScreen();
			dispose();
			return;
		}
		String[] values = new String[jTextFields.length];
		for (int i = 0; i < jTextFields.length; i++) {
			values[i] = jTextFields[i].getText().trim();
			if (values[i].length() == 0 && i != 3) {
				JOptionPane.showMessageDialog(this, "Please enter the " + FIELD_LABELS[i] + ".");
				jTextFields[i].requestFocus();
				return;
			}
		}
		_logger.info("Saving TCC gift card settings");
		UserManagement userMgt = UserManagement.getInstance();
		TCCSetting setting = new TCCSetting();
		setting.setMerchantId(userMgt.getMerchantID());
		setting.setRegisterId(userMgt.getRegisterID());
		setting.setStoreId(String.valueOf(UserManagement.getStoreId()));
		setting.setVenueId(UserManagement.getVenueID());
		setting.setClientID(values[0]);
		setting.setClientCode(values[1]);
		setting.setLocationID(values[2]);
		setting.setRevenueCenterID(values[3]);
		setting.setTerminalID(values[4]);
		setting.setServerID(values[5]);
		setting.setManualEntry(jCheckManualEntry.isSelected() ? "1" : "0");
		setting.setPrventVer(jCheckPreventVerification.isSelected() ? "1" : "0");
		setting.setTestMode(jCheckTestMode.isSelected() ? "1" : "0");
		boolean saved = setting.Save();
		JOptionPane.showMessageDialog(this, saved ? ConstantMessages.POS_DATA_SUCESS_MESSAGE : ConstantMessages.POS_DATA_NOT_SAVED_MESSAGE);
		formLoad();
	}

	private void jButtonBackActionPerformed() {
		if (UserManagement.getInstance().sessionTimedout()) {
			UserManagement.getInstance().reLoginScreen();
			dispose();
			return;
		}
		parent.submitFlag = false;
		parent.setVisible(true);
		parent.setWindowFull(graphicsDevice);
		dispose();
	}
}
