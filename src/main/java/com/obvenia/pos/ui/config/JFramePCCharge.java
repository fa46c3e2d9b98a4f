/*
 * Edits this store's card-processing settings. The constructor builds five text fields and eleven
 * checkboxes, shows the frame, creates the keyboard and then runs formLoad. formLoad copies a
 * Store filled by StorePCChargeSettingsTableHandler.get into the widgets. Save checks two required
 * fields, copies every widget into a new Store, passes it to update and reloads. Checkbox index i
 * maps to one fixed Store flag in both formLoad and Save, so CHECK_BOX_LABELS, the flags array and
 * the setter calls must keep the same order.
 */
package com.obvenia.pos.ui.config;

import com.obvenia.pos.configuration.Store;
import com.obvenia.pos.databasehandler.StorePCChargeSettingsTableHandler;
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
 * PCCharge settings of this store (StorePCChargeSettingsTableHandler): the PCCharge path, the
 * processors and merchant numbers, the verification flags and the payment types taken.
 */
public class JFramePCCharge extends SettingsScreen {

	private static final long serialVersionUID = 7403716010372922803L;
	public static final Logger _logger = LoggerFactory.getLogger(JFramePCCharge.class);
	/** Form id of this screen in ConfirmSupervisorAccess. */
	private static final int FORM_ID = 13;

	private JTextField jTextFieldPath;
	private JTextField jTextFieldProcessor;
	private JTextField jTextFieldMerchantNo;
	private JTextField jTextFieldGiftProcessor;
	private JTextField jTextFieldGiftMerchantNo;
	/** Hand key, the verification flags and the accepted payment types, in CHECK_BOX_LABELS order. */
	private JCheckBox[] jCheckBoxes;
	private static final String[] CHECK_BOX_LABELS = { "HAND KEY CARD DETAILS", "PREVENT CHECK VERIFICATION",
			"PREVENT GIFT VERIFICATION", "PREVENT CREDIT VERIFICATION", "PREVENT DEBIT VERIFICATION", "CREDIT CARD",
			"DEBIT CARD", "GIFT CARD", "CHECK", "DWOLLA", "STORE CREDIT" };

	/**
	 * formLoad runs last, once every field and checkbox exists.
	 */
	public JFramePCCharge(JFrameParent parentObj, GraphicsDevice graphicsDevice) {
		super(parentObj, FORM_ID);
		initComponents();
		showOnBackground(graphicsDevice);
		// Assigns the inherited jFrameKeyboard field before the fields are filled.
		jFrameKeyboard = new JFrameKeyboard(this);
		formLoad();
	}

	private void initComponents() {
		initFrame("PCCharge Settings", true);

		// Rows step down by 35 pixels from y 270; addTextField places the label and the field on
		// the same y.
		jTextFieldPath = addTextField("PCCharge Path", 270);
		jTextFieldProcessor = addTextField("Processor", 305);
		jTextFieldMerchantNo = addTextField("Merchant Number", 340);
		jTextFieldGiftProcessor = addTextField("Gift Processor", 375);
		jTextFieldGiftMerchantNo = addTextField("Gift Merchant Number", 410);
		// The array is sized by the label count, but formLoad and Save address the fixed indexes 0
		// to 10.
		jCheckBoxes = new JCheckBox[CHECK_BOX_LABELS.length];
		for (int i = 0; i < CHECK_BOX_LABELS.length; i++) {
			JCheckBox checkBox = new JCheckBox(CHECK_BOX_LABELS[i]);
			checkBox.setFont(new Font("Arial", 1, 14));
			checkBox.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
			checkBox.setContentAreaFilled(false);
			jPanel1.add(checkBox);
			// verification flags on the left, payment types on the right
			if (i < 5) {
				checkBox.setBounds(250, 460 + i * 30, 300, 28);
			} else {
				checkBox.setBounds(560, 460 + (i - 5) * 30, 200, 28);
			}
			jCheckBoxes[i] = checkBox;
		}

		addSettingsButtons(Constants.FUNCTION_POS_SettingsPCCharge, this::jButtonSaveActionPerformed, this::jButtonClearActionPerformed);
		finishFrame();
	}

	/**
	 * Puts a 200-wide label at x 250 and a 300-wide keyboard field at x 460 on the same row, and
	 * returns the field.
	 */
	private JTextField addTextField(String label, int y) {
		JLabel jLabel = new JLabel(label);
		jLabel.setFont(new Font("Arial", 1, 14));
		jPanel1.add(jLabel);
		jLabel.setBounds(250, y, 200, 30);
		return addKeyboardTextField(460, y, 300);
	}

	/** Loads this store's PCCharge settings into the fields. */
	public void formLoad() {
		Store store = new Store();
		// When get returns false the method leaves the widgets as they are, so they keep their
		// earlier contents.
		if (!StorePCChargeSettingsTableHandler.getInstance().get(store)) {
			return;
		}
		jTextFieldPath.setText(store.getPcChargePath());
		jTextFieldProcessor.setText(store.getProcesCardCompany());
		jTextFieldMerchantNo.setText(store.getMerchantNo());
		jTextFieldGiftProcessor.setText(store.getGiftProcesCardCompany());
		jTextFieldGiftMerchantNo.setText(store.getGiftMerchantNo());
		// Follows CHECK_BOX_LABELS: index 0 is getCardDetails and index 10, STORE CREDIT, is
		// isCpmcard.
		boolean[] flags = { store.getCardDetails(), store.isCheckVerifPrevent(), store.isGiftVerifPrevent(),
				store.isCreditVerifPrevent(), store.isDebitVerifPrevent(), store.isCreditCard(), store.isDebitCard(),
				store.isGiftCard(), store.isCheck(), store.isDwolla(), store.isCpmcard() };
		// flags.length is 11, the same as jCheckBoxes.length.
		for (int i = 0; i < flags.length; i++) {
			jCheckBoxes[i].setSelected(flags[i]);
		}
	}

	/**
	 * Clears only the form; the stored settings stay until Save.
	 */
	private void jButtonClearActionPerformed() {
		for (JTextField field : new JTextField[] { jTextFieldPath, jTextFieldProcessor, jTextFieldMerchantNo,
				jTextFieldGiftProcessor, jTextFieldGiftMerchantNo }) {
			field.setText("");
		}
		for (JCheckBox checkBox : jCheckBoxes) {
			checkBox.setSelected(false);
		}
	}

	/** Saves the settings of this store; the PCCharge path and merchant number are required. */
	private void jButtonSaveActionPerformed() {
		if (UserManagement.getInstance().sessionTimedout()) {
			UserManagement.getInstance().reLoginScreen();
			dispose();
			return;
		}
		// Text is trimmed first, so a field of only spaces counts as empty.
		if (jTextFieldPath.getText().trim().length() == 0) {
			JOptionPane.showMessageDialog(this, "Please enter the PCCharge Path.");
			return;
		}
		if (jTextFieldMerchantNo.getText().trim().length() == 0) {
			JOptionPane.showMessageDialog(this, "Please enter the Merchant Number.");
			return;
		}
		_logger.info("Saving PCCharge settings");
		// Built only from the form; any Store property this screen does not set keeps the value
		// new Store() gives it.
		Store store = new Store();
		store.setPcChargePath(jTextFieldPath.getText().trim());
		store.setProcesCardCompany(jTextFieldProcessor.getText().trim());
		store.setMerchantNo(jTextFieldMerchantNo.getText().trim());
		store.setGiftProcesCardCompany(jTextFieldGiftProcessor.getText().trim());
		store.setGiftMerchantNo(jTextFieldGiftMerchantNo.getText().trim());
		// Same index-to-flag mapping as formLoad; index 10 writes Cpmcard for the STORE CREDIT
		// box.
		store.setCardDetails(jCheckBoxes[0].isSelected());
		store.setCheckVerifPrevent(jCheckBoxes[1].isSelected());
		store.setGiftVerifPrevent(jCheckBoxes[2].isSelected());
		store.setCreditVerifPrevent(jCheckBoxes[3].isSelected());
		store.setDebitVerifPrevent(jCheckBoxes[4].isSelected());
		store.setCreditCard(jCheckBoxes[5].isSelected());
		store.setDebitCard(jCheckBoxes[6].isSelected());
		store.setGiftCard(jCheckBoxes[7].isSelected());
		store.setCheck(jCheckBoxes[8].isSelected());
		store.setDwolla(jCheckBoxes[9].isSelected());
		store.setCpmcard(jCheckBoxes[10].isSelected());
		// The boolean from update alone decides which message is shown.
		boolean saved = StorePCChargeSettingsTableHandler.getInstance().update(store);
		JOptionPane.showMessageDialog(this, saved ? ConstantMessages.POS_DATA_SUCESS_MESSAGE : ConstantMessages.POS_DATA_NOT_SAVED_MESSAGE);
		// Reloads from storage so the form shows the stored values.
		formLoad();
	}
}
