package com.obvenia.pos.ui.config;

import com.obvenia.pos.configuration.FunctionKeySetting;
import com.obvenia.pos.databasehandler.BulkDBOperationsTableHandler;
import com.obvenia.pos.ui.constants.ConstantMessages;
import com.obvenia.pos.usermanagement.UserManagement;
import com.obvenia.utilities.Constants;
import com.obvenia.utilities.JFrameParent;

import java.awt.Font;
import java.awt.GraphicsDevice;
import java.sql.PreparedStatement;
import java.util.ArrayList;

import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Function key settings: the function of each key F1 to F12 (functionkeys table, applied by
 * FunctionKeySetting): open the cash drawer, log out, or press the named button of the screen shown.
 */
public class JFrameFunctionKeys extends SettingsScreen {

	private static final long serialVersionUID = 7403716010372922804L;
	public static final Logger _logger = LoggerFactory.getLogger(JFrameFunctionKeys.class);
	/** Form id of this screen in ConfirmSupervisorAccess. */
	private static final int FORM_ID = 12;

	/** Function of each key F1..F12: one of FUNCTIONS or the name of a screen button. */
	private JComboBox<String>[] jComboBoxKeys;
	/** Functions offered; a key can also be given any other button name (e.g. "Back"). */
	private static final String[] FUNCTIONS = { "", FunctionKeySetting.OPEN_CASH_DRAWER, FunctionKeySetting.LOGOUT,
			"Back", "Save", "Clear", "Search", "Cancel" };

	public JFrameFunctionKeys(JFrameParent parentObj, GraphicsDevice graphicsDevice) {
		super(parentObj, FORM_ID);
		initComponents();
		showOnBackground(graphicsDevice);
		formLoad();
	}

	private void initComponents() {
		initFrame("Function Key Settings", true);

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

		addSettingsButtons(Constants.FUNCTION_POS_SettingsFunctionKeys, this::jButtonSaveActionPerformed, this::jButtonClearActionPerformed);
		finishFrame();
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
}
