package com.obvenia.pos.ui.config;

import com.obvenia.pos.configuration.FunctionKeySetting;
import com.obvenia.pos.configuration.InstallSetup;
import com.obvenia.pos.configuration.PaymentGatewaySelection;
import com.obvenia.pos.databasehandler.HardwareSettingsTableHandler;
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
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.WindowConstants;
import javax.swing.border.BevelBorder;

/**
 * What the settings screens written for this build share: the frame and heading, the Save,
 * Clear and Back buttons, the header buttons to the other settings screens (with the supervisor
 * check of ConfirmSupervisorAccess) and the on-screen keyboard of their fields.
 */
abstract class SettingsScreen extends JFrameParent {

	private static final long serialVersionUID = 7403716010372922808L;

	protected JFrameParent parent = null;
	protected JPanel jPanel1;
	protected JFrameKeyboard jFrameKeyboard = null;
	/** Form id of the screen in ConfirmSupervisorAccess. */
	private final int formId;
	/** True after a supervisor allowed access: the next header button skips the rights check. */
	private boolean FlagjButtonSave = false;
	/** 1 while a supervisor access prompt opened from this frame is pending. */
	private int FrameClickCount = 0;

	SettingsScreen(JFrameParent parentObj, int formId) {
		parent = parentObj;
		this.formId = formId;
	}

	/** Sets up the frame and its panel with the heading (title "[POS] heading"). */
	protected void initFrame(String heading, boolean trainingModeLabel) {
		jPanel1 = new JPanel();
		getContentPane().setLayout(null);
		setDefaultCloseOperation(WindowConstants.DO_NOTHING_ON_CLOSE);
		setTitle("[POS] " + heading);
		setResizable(false);
		jPanel1.setLayout(null);
		jPanel1.setBorder(BorderFactory.createBevelBorder(BevelBorder.RAISED));
		if (trainingModeLabel && InstallSetup.APP_MODE != null && InstallSetup.APP_MODE.equalsIgnoreCase("training")) {
			JLabel jLabelMode = new JLabel("Training Mode");
			jLabelMode.setFont(new Font("Arial", Font.PLAIN, 16));
			jLabelMode.setForeground(Constants.APP_RUNNING_MODE_TXT_COLOR);
			jPanel1.add(jLabelMode);
			jLabelMode.setBounds(900, 140, 200, 45);
		}
		JLabel jLabel1 = new JLabel(heading);
		jLabel1.setFont(new Font("Arial", 1, 18));
		jPanel1.add(jLabel1);
		jLabel1.setBounds(370, 230, 300, 22);
	}

	/** Puts the panel in the frame, binds the function keys and sizes the frame. */
	protected void finishFrame() {
		getContentPane().add(jPanel1);
		jPanel1.setBounds(0, 0, 1024, 768);
		FunctionKeySetting.setActions(jPanel1, this, graphicsDevice);
		pack();
	}

	/** Full screen over the settings background of the active payment gateway. */
	protected void showOnBackground(GraphicsDevice graphicsDevice) {
		setWindowFull(graphicsDevice);
		String gateway = PaymentGatewaySelection.getActivePaymentGateway();
		setContentPane(wrapInBackgroundImage(jPanel1, new ImageIcon(Constants.IMAGE_RESOURCE_PATH
				+ ("AUTH.NET".equals(gateway) ? "/setting_backup_authrize_back.png" : "/setting_backup_back.png"))));
	}

	/**
	 * Adds Save, Clear and Back, the header buttons to the other settings screens (all but the
	 * one of ownFunctionId) and the company logo.
	 */
	protected void addSettingsButtons(String ownFunctionId, Runnable save, Runnable clear) {
		addButton("settings_save_but.png", 800, 687, 101, 53).addActionListener(evt -> save.run());
		addButton("settings_clear_but.png", 699, 687, 101, 53).addActionListener(evt -> clear.run());
		addButton("back_but.png", 898, 650, 97, 87).addActionListener(evt -> jButtonBackActionPerformed());

		addNavigationButton("payment_gateway.png", 511, 29, Constants.FUNCTION_POS_SettingsAuthrizeDotNet, ownFunctionId, JFramePaymentGateway::new);
		addNavigationButton("sts_but.png", 639, 29, Constants.FUNCTION_POS_SettingsSTS, ownFunctionId, JFrameSTSGiftCard::new);
		addNavigationButton("auto_coupon_but.png", 767, 29, Constants.FUNCTION_POS_SettingsCouponAutoRingUp, ownFunctionId, JFrameAutoCoupon::new);
		addNavigationButton("cash_drawer_but.png", 895, 29, Constants.FUNCTION_POS_SettingsCashDrawer, ownFunctionId, JFrameCashDrawer::new);
		addNavigationButton("settings_backup_but.png", 382, 80, Constants.FUNCTION_POS_SettingsBackup, ownFunctionId, JFrameSettings::new);
		addNavigationButton("settings_receipt_but.png", 509, 80, Constants.FUNCTION_POS_SettingsReciept, ownFunctionId, JFrameReciept::new);
		addNavigationButton("settings_transaction_but1.png", 637, 80, Constants.FUNCTION_POS_SettingsTransactions, ownFunctionId, JFrameTransaction::new);
		addNavigationButton("settings_speedkey_but.png", 765, 80, Constants.FUNCTION_POS_SettingsSpeedKeys, ownFunctionId, JFrameHotKeys::new);
		addNavigationButton("function_keys_but.jpg", 893, 80, Constants.FUNCTION_POS_SettingsFunctionKeys, ownFunctionId, JFrameFunctionKeys::new);

		addButton(Constants.IMAGE_RESOURCE_PATH + Constants.COMPANY_LOGO, 18, 683, 145, 64);
	}

	protected JButton addButton(String icon, int x, int y, int width, int height) {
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

	protected JButton addTextButton(String text, int x, int y) {
		JButton button = new JButton(text);
		button.setFont(new Font("Arial", 1, 14));
		jPanel1.add(button);
		button.setBounds(x, y, 130, 40);
		return button;
	}

	/** A text field that shows the on-screen keyboard when clicked. */
	protected JTextField addKeyboardTextField(int x, int y, int width) {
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
		field.setBounds(x, y, width, 30);
		return field;
	}

	/**
	 * Header button to another settings screen (none for the screen's own functionId). A role
	 * without the screen's right needs a supervisor first (ConfirmSupervisorAccess calls
	 * setFlagValuesForAccess); clicks are ignored while that prompt is pending.
	 */
	private void addNavigationButton(String icon, int x, int y, final String functionId, String ownFunctionId,
			final BiFunction<JFrameParent, GraphicsDevice, JFrameParent> screen) {
		if (functionId.equals(ownFunctionId)) {
			return;
		}
		addButton(icon, x, y, 122, 48).addActionListener(evt -> {
			if (UserManagement.getInstance().sessionTimedout()) {
				UserManagement.getInstance().reLoginScreen();
				dispose();
			} else if (FrameClickCount != 1) {
				if (!FlagjButtonSave && !UserManagement.getInstance().hasDynamicRights(UserManagement.getRoleID(), functionId, "6")) {
					FrameClickCount = 1;
					new ConfirmSupervisorAccess(this, formId, Integer.parseInt(functionId)).setVisible(true);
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

	/** Shows the on-screen keyboard for the clicked field when the keyboard is enabled. */
	public void setKeyBoardData(JTextField field) {
		if (HardwareSettingsTableHandler.isKeyBoardEnabled) {
			jFrameKeyboard._setData(field);
			jFrameKeyboard.setLocation(getBounds().x, getBounds().y);
			jFrameKeyboard.setVisible(true);
		}
	}

	protected void jButtonBackActionPerformed() {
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
