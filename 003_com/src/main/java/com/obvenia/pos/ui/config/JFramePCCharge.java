package com.obvenia.pos.ui.config;

import com.obvenia.pos.configuration.FunctionKeySetting;
import com.obvenia.pos.configuration.InstallSetup;
import com.obvenia.pos.configuration.PaymentGatewaySelection;
import com.obvenia.pos.configuration.Store;
import com.obvenia.pos.databasehandler.HardwareSettingsTableHandler;
import com.obvenia.pos.databasehandler.StorePCChargeSettingsTableHandler;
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
 * PCCharge settings of this store (StorePCChargeSettingsTableHandler): the PCCharge path, the
 * processors and merchant numbers, the verification flags and the payment types taken.
 */
public class JFramePCCharge extends JFrameParent {

	private static final long serialVersionUID = 7403716010372922803L;
	public static final Logger _logger = LoggerFactory.getLogger(JFramePCCharge.class);
	/** Form id of this screen in ConfirmSupervisorAccess. */
	private static final int FORM_ID = 13;

	private JFrameParent parent = null;
	/** True after a supervisor allowed access: the next header button skips the rights check. */
	private boolean FlagjButtonSave = false;
	/** 1 while a supervisor access prompt opened from this frame is pending. */
	private int FrameClickCount = 0;

	private JPanel jPanel1;
	private JFrameKeyboard jFrameKeyboard = null;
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

	public JFramePCCharge(JFrameParent parentObj, GraphicsDevice graphicsDevice) {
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
		setTitle("[POS] PCCharge Settings");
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
		JLabel jLabel1 = new JLabel("PCCharge Settings");
		jLabel1.setFont(new Font("Arial", 1, 18));
		jPanel1.add(jLabel1);
		jLabel1.setBounds(370, 230, 300, 22);

		jTextFieldPath = addTextField("PCCharge Path", 270);
		jTextFieldProcessor = addTextField("Processor", 305);
		jTextFieldMerchantNo = addTextField("Merchant Number", 340);
		jTextFieldGiftProcessor = addTextField("Gift Processor", 375);
		jTextFieldGiftMerchantNo = addTextField("Gift Merchant Number", 410);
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

	private JTextField addTextField(String label, int y) {
		JLabel jLabel = new JLabel(label);
		jLabel.setFont(new Font("Arial", 1, 14));
		jPanel1.add(jLabel);
		jLabel.setBounds(250, y, 200, 30);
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
		field.setBounds(460, y, 300, 30);
		return field;
	}

	/** Shows the on-screen keyboard for the clicked field when the keyboard is enabled. */
	public void setKeyBoardData(JTextField field) {
		if (HardwareSettingsTableHandler.isKeyBoardEnabled) {
			jFrameKeyboard._setData(field);
			jFrameKeyboard.setLocation(getBounds().x, getBounds().y);
			jFrameKeyboard.setVisible(true);
		}
	}

	/** Loads this store's PCCharge settings into the fields. */
	public void formLoad() {
		Store store = new Store();
		if (!StorePCChargeSettingsTableHandler.getInstance().get(store)) {
			return;
		}
		jTextFieldPath.setText(store.getPcChargePath());
		jTextFieldProcessor.setText(store.getProcesCardCompany());
		jTextFieldMerchantNo.setText(store.getMerchantNo());
		jTextFieldGiftProcessor.setText(store.getGiftProcesCardCompany());
		jTextFieldGiftMerchantNo.setText(store.getGiftMerchantNo());
		boolean[] flags = { store.getCardDetails(), store.isCheckVerifPrevent(), store.isGiftVerifPrevent(),
				store.isCreditVerifPrevent(), store.isDebitVerifPrevent(), store.isCreditCard(), store.isDebitCard(),
				store.isGiftCard(), store.isCheck(), store.isDwolla(), store.isCpmcard() };
		for (int i = 0; i < flags.length; i++) {
			jCheckBoxes[i].setSelected(flags[i]);
		}
	}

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
		if (jTextFieldPath.getText().trim().length() == 0) {
			JOptionPane.showMessageDialog(this, "Please enter the PCCharge Path.");
			return;
		}
		if (jTextFieldMerchantNo.getText().trim().length() == 0) {
			JOptionPane.showMessageDialog(this, "Please enter the Merchant Number.");
			return;
		}
		_logger.info("Saving PCCharge settings");
		Store store = new Store();
		store.setPcChargePath(jTextFieldPath.getText().trim());
		store.setProcesCardCompany(jTextFieldProcessor.getText().trim());
		store.setMerchantNo(jTextFieldMerchantNo.getText().trim());
		store.setGiftProcesCardCompany(jTextFieldGiftProcessor.getText().trim());
		store.setGiftMerchantNo(jTextFieldGiftMerchantNo.getText().trim());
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
		boolean saved = StorePCChargeSettingsTableHandler.getInstance().update(store);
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
