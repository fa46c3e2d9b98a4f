/*
 * Edits this register's gift card processor settings, six text fields and three check boxes, which
 * are read from and written to TCCSetting. The constructor builds the frame through the
 * SettingsScreen helpers, shows it full screen, creates the keyboard that the text fields open,
 * and then loads the stored values. Save checks the session and the required fields and fills a
 * new TCCSetting with the session's merchant, register, store and venue plus the form values. It
 * then saves that setting and reloads the form; Clear empties only the form.
 */
package com.obvenia.pos.ui.config;

import com.obvenia.pos.configuration.TCCSetting;
import com.obvenia.pos.ui.constants.ConstantMessages;
import com.obvenia.pos.ui.transactions.JFrameKeyboard;
import com.obvenia.pos.usermanagement.UserManagement;
import com.obvenia.utilities.Constants;
import com.obvenia.utilities.JFrameParent;

import java.awt.Font;
import java.awt.GraphicsDevice;

import javax.swing.BorderFactory;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JTextField;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Settings of the TCC gift card processor for this register (TCCSetting, tccsettings table):
 * client, location, terminal and server ids and the entry, verification and test mode flags.
 */
public class JFrameTCCGiftCard extends SettingsScreen {

	private static final long serialVersionUID = 7403716010372922802L;
	public static final Logger _logger = LoggerFactory.getLogger(JFrameTCCGiftCard.class);
	/** Form id of this screen in ConfirmSupervisorAccess. */
	private static final int FORM_ID = 23;

	private JTextField[] jTextFields;
	private JCheckBox jCheckManualEntry;
	private JCheckBox jCheckPreventVerification;
	private JCheckBox jCheckTestMode;
	/** Labels of the fields, in the order of jTextFields. */
	private static final String[] FIELD_LABELS = { "Client ID", "Client Code", "Location ID", "Revenue Center ID",
			"Terminal ID", "Server ID" };

	public JFrameTCCGiftCard(JFrameParent parentObj, GraphicsDevice graphicsDevice) {
		super(parentObj, FORM_ID);
		// initComponents has to run first, because showOnBackground wraps jPanel1, which initFrame
		// creates.
		initComponents();
		showOnBackground(graphicsDevice);
		// setKeyBoardData uses this keyboard whenever a field is clicked, so it is created before
		// the screen takes any input.
		jFrameKeyboard = new JFrameKeyboard(this);
		formLoad();
	}

	private void initComponents() {
		initFrame("TCC Gift Card Settings", true);

		jTextFields = new JTextField[FIELD_LABELS.length];
		for (int i = 0; i < FIELD_LABELS.length; i++) {
			JLabel jLabel = new JLabel(FIELD_LABELS[i]);
			jLabel.setFont(new Font("Arial", 1, 14));
			jPanel1.add(jLabel);
			// Each row sits 40 pixels below the one before it, so the six rows take y 280 to 480
			// and the check boxes start below them at 520.
			jLabel.setBounds(300, 280 + i * 40, 180, 30);
			jTextFields[i] = addKeyboardTextField(490, 280 + i * 40, 250);
		}
		jCheckManualEntry = addCheckBox("MANUAL ENTRY", 520);
		jCheckPreventVerification = addCheckBox("PREVENT VERIFICATION", 550);
		jCheckTestMode = addCheckBox("TEST MODE", 580);

		addSettingsButtons(Constants.FUNCTION_POS_SettingsTCC, this::jButtonSaveActionPerformed, this::jButtonClearActionPerformed);
		finishFrame();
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

	/** Loads the stored TCC settings of this register into the fields. */
	public void formLoad() {
		TCCSetting setting = new TCCSetting().getTCCSettings();
		if (setting == null) {
			// With no stored settings the fields keep their current text, which is empty on the
			// first load.
			return;
		}
		String[] values = { setting.getClientID(), setting.getClientCode(), setting.getLocationID(),
				setting.getRevenueCenterID(), setting.getTerminalID(), setting.getServerID() };
		for (int i = 0; i < values.length; i++) {
			// values follows the order of FIELD_LABELS, so index i fills the field labelled
			// FIELD_LABELS[i]; a null value is shown as empty text.
			jTextFields[i].setText(values[i] == null ? "" : values[i]);
		}
		// Flags are stored as "1" or "0"; anything other than exactly "1", null included, leaves
		// the box cleared.
		jCheckManualEntry.setSelected("1".equals(setting.getManualEntry()));
		jCheckPreventVerification.setSelected("1".equals(setting.getPrventVer()));
		jCheckTestMode.setSelected("1".equals(setting.getTestMode()));
	}

	private void jButtonClearActionPerformed() {
		for (JTextField field : jTextFields) {
			// Clear only resets the form; the stored settings stay as they are until Save.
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
		// A timed-out session goes to the login screen and this frame closes without saving.
		if (UserManagement.getInstance().sessionTimedout()) {
			UserManagement.getInstance().reLoginScreen();
			dispose();
			return;
		}
		String[] values = new String[jTextFields.length];
		for (int i = 0; i < jTextFields.length; i++) {
			values[i] = jTextFields[i].getText().trim();
			// Index 3 is Revenue Center ID, the only field allowed to be blank. The check stops at
			// the first empty required field: with both Location ID and Server ID empty, only
			// Location ID is reported and focused.
			if (values[i].length() == 0 && i != 3) {
				JOptionPane.showMessageDialog(this, "Please enter the " + FIELD_LABELS[i] + ".");
				jTextFields[i].requestFocus();
				return;
			}
		}
		_logger.info("Saving TCC gift card settings");
		UserManagement userMgt = UserManagement.getInstance();
		TCCSetting setting = new TCCSetting();
		// Merchant, register, store and venue come from the session, so the settings are saved for
		// the register that is logged in.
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
		// Reloading shows what getTCCSettings now returns, whether or not the save succeeded.
		formLoad();
	}
}
