package com.obvenia.pos.ui.config;

import com.obvenia.pos.configuration.FunctionKeySetting;
import com.obvenia.pos.configuration.InstallSetup;
import com.obvenia.pos.configuration.PaymentGatewaySelection;
import com.obvenia.pos.databasehandler.BulkDBOperationsTableHandler;
import com.obvenia.pos.transactions.CouponDetails;
import com.obvenia.pos.ui.constants.ConstantMessages;
import com.obvenia.pos.ui.transactions.ConfirmSupervisorAccess;
import com.obvenia.pos.usermanagement.UserManagement;
import com.obvenia.utilities.Constants;
import com.obvenia.utilities.JFrameParent;

import java.awt.Font;
import java.awt.GraphicsDevice;
import java.sql.PreparedStatement;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.function.BiFunction;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.WindowConstants;
import javax.swing.border.BevelBorder;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Auto coupon settings: one of the active coupons can be rung up automatically on every item sold
 * in this store (autocoupon table). The sale screens read the choice through getFixCoupan.
 */
public class JFrameAutoCoupon extends JFrameParent {

	private static final long serialVersionUID = 7403716010372922801L;
	public static final Logger _logger = LoggerFactory.getLogger(JFrameAutoCoupon.class);
	/** Form id of this screen in ConfirmSupervisorAccess. */
	private static final int FORM_ID = 24;

	private JFrameParent parent = null;
	/** True after a supervisor allowed access: the next header button skips the rights check. */
	private boolean FlagjButtonSave = false;
	/** 1 while a supervisor access prompt opened from this frame is pending. */
	private int FrameClickCount = 0;
	/** Active coupons: CouponID, Description, rate, ValidFrom, ValidTo. */
	private ArrayList coupons = null;

	private JPanel jPanel1;
	private JCheckBox jCheckBoxAutoCoupon;
	private JComboBox<String> jComboBoxCoupon;

	public JFrameAutoCoupon(JFrameParent parentObj, GraphicsDevice graphicsDevice) {
		parent = parentObj;
		initComponents();
		setWindowFull(graphicsDevice);
		String gateway = PaymentGatewaySelection.getActivePaymentGateway();
		setContentPane(wrapInBackgroundImage(jPanel1, new ImageIcon(Constants.IMAGE_RESOURCE_PATH
				+ ("AUTH.NET".equals(gateway) ? "/setting_backup_authrize_back.png" : "/setting_backup_back.png"))));
		formLoad();
	}

	/**
	 * Returns the coupon rung up on every item: {CouponID, amount per unit}, or null when no auto
	 * coupon is set for this store or the chosen coupon is no longer active.
	 */
	public static String[] getFixCoupan() {
		String couponId = getStoredCoupon();
		if (couponId == null) {
			return null;
		}
		ArrayList list = new CouponDetails().getCouponsPerTransaction();
		if (list != null) {
			for (Object row : list) {
				String[] coupon = (String[]) row;
				if (couponId.equals(coupon[0]) && coupon[2] != null) {
					return new String[] { coupon[0], coupon[2] };
				}
			}
		}
		return null;
	}

	/** CouponID of the enabled auto coupon of this store, or null. */
	private static String getStoredCoupon() {
		ArrayList data = new BulkDBOperationsTableHandler().executeQueryAsPreparedStatement(
				"SELECT CouponID FROM autocoupon WHERE StoreID = ? AND Enabled = '1'",
				Arrays.asList(String.valueOf(UserManagement.getStoreId())));
		if (data == null || data.isEmpty()) {
			return null;
		}
		return ((String[]) data.get(0))[0];
	}

	private void initComponents() {
		jPanel1 = new JPanel();
		getContentPane().setLayout(null);
		setDefaultCloseOperation(WindowConstants.DO_NOTHING_ON_CLOSE);
		setTitle("[POS] Auto Coupon Settings");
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
		JLabel jLabel1 = new JLabel("Auto Coupon Settings");
		jLabel1.setFont(new Font("Arial", 1, 18));
		jPanel1.add(jLabel1);
		jLabel1.setBounds(370, 230, 300, 22);

		jCheckBoxAutoCoupon = new JCheckBox("RING UP A COUPON ON EVERY ITEM");
		jCheckBoxAutoCoupon.setFont(new Font("Arial", 1, 14));
		jCheckBoxAutoCoupon.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
		jCheckBoxAutoCoupon.setContentAreaFilled(false);
		jCheckBoxAutoCoupon.addActionListener(evt -> jComboBoxCoupon.setEnabled(jCheckBoxAutoCoupon.isSelected()));
		jPanel1.add(jCheckBoxAutoCoupon);
		jCheckBoxAutoCoupon.setBounds(350, 300, 350, 30);

		JLabel jLabelCoupon = new JLabel("Coupon");
		jLabelCoupon.setFont(new Font("Arial", 1, 14));
		jPanel1.add(jLabelCoupon);
		jLabelCoupon.setBounds(350, 350, 100, 30);
		jComboBoxCoupon = new JComboBox<String>();
		jComboBoxCoupon.setFont(new Font("Arial", 1, 14));
		jPanel1.add(jComboBoxCoupon);
		jComboBoxCoupon.setBounds(450, 350, 300, 30);

		addButton("settings_save_but.png", 800, 687, 101, 53).addActionListener(evt -> jButtonSaveActionPerformed());
		addButton("settings_clear_but.png", 699, 687, 101, 53).addActionListener(evt -> jButtonClearActionPerformed());
		addButton("back_but.png", 898, 650, 97, 87).addActionListener(evt -> jButtonBackActionPerformed());

		addNavigationButton("payment_gateway.png", 511, 29, Constants.FUNCTION_POS_SettingsAuthrizeDotNet, JFramePaymentGateway::new);
		addNavigationButton("sts_but.png", 639, 29, Constants.FUNCTION_POS_SettingsSTS, JFrameSTSGiftCard::new);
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

	/** Fills the coupon list and shows the stored choice. */
	public void formLoad() {
		coupons = new CouponDetails().getCouponsPerTransaction();
		jComboBoxCoupon.removeAllItems();
		String stored = getStoredCoupon();
		int selected = -1;
		if (coupons != null) {
			for (int i = 0; i < coupons.size(); i++) {
				String[] coupon = (String[]) coupons.get(i);
				jComboBoxCoupon.addItem(coupon[1] + " (" + coupon[2] + ")");
				if (coupon[0] != null && coupon[0].equals(stored)) {
					selected = i;
				}
			}
		}
		jComboBoxCoupon.setSelectedIndex(selected);
		jCheckBoxAutoCoupon.setSelected(selected >= 0);
		jComboBoxCoupon.setEnabled(selected >= 0);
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

	private void jButtonClearActionPerformed() {
		jCheckBoxAutoCoupon.setSelected(false);
		jComboBoxCoupon.setSelectedIndex(-1);
		jComboBoxCoupon.setEnabled(false);
	}

	/** Stores the choice of this store: the selected coupon enabled, or no auto coupon. */
	private void jButtonSaveActionPerformed() {
		if (UserManagement.getInstance().sessionTimedout()) {
			UserManagement.getInstance().reLoginScreen();
			dispose();
			return;
		}
		boolean enabled = jCheckBoxAutoCoupon.isSelected();
		int index = jComboBoxCoupon.getSelectedIndex();
		if (enabled && index < 0) {
			JOptionPane.showMessageDialog(this, "Please select a coupon.");
			return;
		}
		String couponId = enabled ? ((String[]) coupons.get(index))[0] : null;
		_logger.info("Saving auto coupon settings: " + (enabled ? couponId : "none"));
		BulkDBOperationsTableHandler handler = new BulkDBOperationsTableHandler();
		boolean saved = false;
		try {
			PreparedStatement delete = handler.getConnection().prepareStatement("DELETE FROM autocoupon WHERE StoreID = ?");
			delete.setInt(1, UserManagement.getStoreId());
			handler.executeUpdatePreparedStatement(delete);
			PreparedStatement insert = handler.getConnection().prepareStatement(
					"INSERT INTO autocoupon (StoreID, CouponID, Enabled) VALUES (?, ?, ?)");
			insert.setInt(1, UserManagement.getStoreId());
			insert.setString(2, couponId);
			insert.setString(3, enabled ? "1" : "0");
			saved = handler.executeUpdatePreparedStatement(insert) > 0;
		} catch (Exception e) {
			_logger.error("Auto coupon settings not saved", e);
		}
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
