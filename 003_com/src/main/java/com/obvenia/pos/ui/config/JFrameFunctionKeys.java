package com.obvenia.pos.ui.config;

import com.obvenia.pos.configuration.FunctionKeySetting;
import com.obvenia.pos.configuration.InstallSetup;
import com.obvenia.pos.configuration.PaymentGatewaySelection;
import com.obvenia.pos.databasehandler.BulkDBOperationsTableHandler;
import com.obvenia.pos.ui.constants.ConstantMessages;
import com.obvenia.pos.ui.transactions.ConfirmSupervisorAccess;
import com.obvenia.pos.usermanagement.UserManagement;
import com.obvenia.utilities.Constants;
import com.obvenia.utilities.JFrameParent;

import java.awt.Font;
import java.awt.GraphicsDevice;
import java.sql.PreparedStatement;
import java.util.ArrayList;
import java.util.function.BiFunction;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.WindowConstants;
import javax.swing.border.BevelBorder;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Function key settings: the function of each key F1 to F12 (functionkeys table, applied by
 * FunctionKeySetting): open the cash drawer, log out, or press the named button of the screen shown.
 */
public class JFrameFunctionKeys extends JFrameParent {

	private static final long serialVersionUID = 7403716010372922804L;
	public static final Logger _logger = LoggerFactory.getLogger(JFrameFunctionKeys.class);
	/** Form id of this screen in ConfirmSupervisorAccess. */
	private static final int FORM_ID = 12;

	private JFrameParent parent = null;
	/** True after a supervisor allowed access: the next header button skips the rights check. */
	private boolean FlagjButtonSave = false;
	/** 1 while a supervisor access prompt opened from this frame is pending. */
	private int FrameClickCount = 0;

	private JPanel jPanel1;
	/** Function of each key F1..F12: one of FUNCTIONS or the name of a screen button. */
	private JComboBox<String>[] jComboBoxKeys;
	/** Functions offered; a key can also be given any other button name (e.g. "Back"). */
	private static final String[] FUNCTIONS = { "", FunctionKeySetting.OPEN_CASH_DRAWER, FunctionKeySetting.LOGOUT,
			"Back", "Save", "Clear", "Search", "Cancel" };

	public JFrameFunctionKeys(JFrameParent parentObj, GraphicsDevice graphicsDevice) {
		parent = parentObj;
		initComponents();
		setWindowFull(graphicsDevice);
		String gateway = PaymentGatewaySelection.getActivePaymentGateway();
		setContentPane(wrapInBackgroundImage(jPanel1, new ImageIcon(Constants.IMAGE_RESOURCE_PATH
				+ ("AUTH.NET".equals(gateway) ? "/setting_backup_authrize_back.png" : "/setting_backup_back.png"))));
		formLoad();
	}

	private void initComponents() {
		jPanel1 = new JPanel();
		getContentPane().setLayout(null);
		setDefaultCloseOperation(WindowConstants.DO_NOTHING_ON_CLOSE);
		setTitle("[POS] Function Key Settings");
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
		JLabel jLabel1 = new JLabel("Function Key Settings");
		jLabel1.setFont(new Font("Arial", 1, 18));
		jPanel1.add(jLabel1);
		jLabel1.setBounds(370, 230, 300, 22);

		jComboBoxKeys = new JComboBox[12];
		for (int i = 0; i < 12; i++) {
			JLabel jLabel = new JLabel("F" + (i + 1));
			jLabel.setFont(new Font("Arial", 1, 14));
			jPanel1.add(jLabel);
			JComboBox<String> comboBox = new JComboBox<String>(FUNCTIONS);
			comboBox.setEditable(true);
			comboBox.setFont(new Font("Arial", 1, 14));
			jPanel1.add(comboBox);
			// F1..F6 in the left column, F7..F12 in the right one
			int x = i < 6 ? 250 : 540;
			int y = 280 + (i % 6) * 45;
			jLabel.setBounds(x, y, 40, 30);
			comboBox.setBounds(x + 45, y, 220, 30);
			jComboBoxKeys[i] = comboBox;
		}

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

	/** Loads the functions of the keys from the functionkeys table. */
	public void formLoad() {
		for (JComboBox<String> comboBox : jComboBoxKeys) {
			comboBox.setSelectedItem("");
		}
		ArrayList list = new BulkDBOperationsTableHandler().executeQueryAsPreparedStatement(
				"SELECT KeyName, FunctionName FROM functionkeys", null);
		if (list != null) {
			for (Object row : list) {
				String[] data = (String[]) row;
				int key = keyNumber(data[0]);
				if (key > 0) {
					jComboBoxKeys[key - 1].setSelectedItem(data[1] == null ? "" : data[1].trim());
				}
			}
		}
	}

	/** 1..12 for "F1".."F12", else 0. */
	private static int keyNumber(String keyName) {
		if (keyName != null && keyName.trim().toUpperCase().matches("F([1-9]|1[0-2])")) {
			return Integer.parseInt(keyName.trim().substring(1));
		}
		return 0;
	}

	/**
	 * Puts the name of the item picked in the item search (JFrameItemSearch, form
	 * "jFrameFunctionKeys") on key lFunctionKeyNumber (1..12).
	 */
	public void setCustomText(String lItemID, String lItemName, int lFunctionKeyNumber) {
		if (lFunctionKeyNumber >= 1 && lFunctionKeyNumber <= jComboBoxKeys.length) {
			_logger.debug("Item " + lItemID + " picked for F" + lFunctionKeyNumber);
			jComboBoxKeys[lFunctionKeyNumber - 1].setSelectedItem(lItemName == null ? "" : lItemName.trim());
		}
	}

	private void jButtonClearActionPerformed() {
		for (JComboBox<String> comboBox : jComboBoxKeys) {
			comboBox.setSelectedItem("");
		}
	}

	/** Replaces the functionkeys table with the keys given a function and reloads the key map. */
	private void jButtonSaveActionPerformed() {
		if (UserManagement.getInstance().sessionTimedout()) {
			UserManagement.getInstance().reLoginScreen();
			dispose();
			return;
		}
		_logger.info("Saving function key settings");
		BulkDBOperationsTableHandler handler = new BulkDBOperationsTableHandler();
		boolean saved = true;
		try {
			handler.executeUpdatePreparedStatement(handler.getConnection().prepareStatement("DELETE FROM functionkeys"));
			for (int i = 0; i < jComboBoxKeys.length; i++) {
				Object function = jComboBoxKeys[i].getSelectedItem();
				if (function != null && function.toString().trim().length() > 0) {
					PreparedStatement insert = handler.getConnection().prepareStatement(
							"INSERT INTO functionkeys (KeyName, FunctionName) VALUES (?, ?)");
					insert.setString(1, "F" + (i + 1));
					insert.setString(2, function.toString().trim());
					saved = handler.executeUpdatePreparedStatement(insert) > 0 && saved;
				}
			}
		} catch (Exception e) {
			_logger.error("Function keys not saved", e);
			saved = false;
		}
		FunctionKeySetting.setFunctionKeyMap();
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
