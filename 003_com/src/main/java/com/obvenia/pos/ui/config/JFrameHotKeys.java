package com.obvenia.pos.ui.config;

import com.obvenia.pos.configuration.FunctionKeySetting;
import com.obvenia.pos.configuration.InstallSetup;
import com.obvenia.pos.configuration.PaymentGatewaySelection;
import com.obvenia.pos.databasehandler.BulkDBOperationsTableHandler;
import com.obvenia.pos.ui.constants.ConstantMessages;
import com.obvenia.pos.ui.transactions.ConfirmSupervisorAccess;
import com.obvenia.pos.ui.utilities.JFrameNewItemSearch;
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
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.WindowConstants;
import javax.swing.border.BevelBorder;
import javax.swing.table.DefaultTableModel;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Speed key settings: the items on the speed keys of the sale screen (JFrameSpeedKeys), kept as
 * quickpick_detail rows of type SPEEDKEY for this store and venue. Add Key picks an item in the
 * item search.
 */
public class JFrameHotKeys extends JFrameParent {

	private static final long serialVersionUID = 7403716010372922805L;
	public static final Logger _logger = LoggerFactory.getLogger(JFrameHotKeys.class);
	/** Form id of this screen in ConfirmSupervisorAccess. */
	private static final int FORM_ID = 10;

	private JFrameParent parent = null;
	/** True after a supervisor allowed access: the next header button skips the rights check. */
	private boolean FlagjButtonSave = false;
	/** 1 while a supervisor access prompt opened from this frame is pending. */
	private int FrameClickCount = 0;

	private JPanel jPanel1;
	/** Speed keys: key, item id, item description. */
	private final DefaultTableModel keysModel = new DefaultTableModel(new Object[] { "Key", "Item ID", "Description" }, 0) {
		@Override
		public boolean isCellEditable(int row, int column) {
			return false;
		}
	};
	private JTable jTableKeys;

	public JFrameHotKeys(JFrameParent parentObj, GraphicsDevice graphicsDevice) {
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
		setTitle("[POS] Speed Key Settings");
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
		JLabel jLabel1 = new JLabel("Speed Key Settings");
		jLabel1.setFont(new Font("Arial", 1, 18));
		jPanel1.add(jLabel1);
		jLabel1.setBounds(370, 230, 300, 22);

		jTableKeys = new JTable(keysModel);
		jTableKeys.setFont(new Font("Arial", Font.BOLD, 14));
		jTableKeys.setRowHeight(28);
		JScrollPane jScrollPaneKeys = new JScrollPane(jTableKeys);
		jPanel1.add(jScrollPaneKeys);
		jScrollPaneKeys.setBounds(250, 270, 520, 340);
		addTextButton("Add Key", 250, 620).addActionListener(evt -> jButtonAddKeyActionPerformed());
		addTextButton("Remove Key", 390, 620).addActionListener(evt -> jButtonRemoveKeyActionPerformed());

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

	private JButton addTextButton(String text, int x, int y) {
		JButton button = new JButton(text);
		button.setFont(new Font("Arial", 1, 14));
		jPanel1.add(button);
		button.setBounds(x, y, 130, 40);
		return button;
	}

	/** Loads the speed keys of this store and venue. */
	public void formLoad() {
		keysModel.setRowCount(0);
		ArrayList list = new BulkDBOperationsTableHandler().executeQueryAsPreparedStatement(
				"SELECT item_id, item_description FROM quickpick_detail WHERE type = ? AND store_id = ? AND venueID = ? ORDER BY label_no",
				Arrays.asList(SPEED_KEY_TYPE, String.valueOf(UserManagement.getStoreId()), UserManagement.getVenueID()));
		if (list != null) {
			for (Object row : list) {
				String[] data = (String[]) row;
				keysModel.addRow(new Object[] { keysModel.getRowCount() + 1, data[0], data[1] });
			}
		}
	}

	/** quickpick_detail.type of the speed key rows; their label_no is SK01, SK02, ... */
	private static final String SPEED_KEY_TYPE = "SPEEDKEY";

	/** Opens the item search; the picked item comes back through setCustomText. */
	private void jButtonAddKeyActionPerformed() {
		if (UserManagement.getInstance().sessionTimedout()) {
			UserManagement.getInstance().reLoginScreen();
			dispose();
			return;
		}
		if (preventReSubmit()) {
			JFrameNewItemSearch jFrameItemSearch = new JFrameNewItemSearch(this, graphicsDevice);
			jFrameItemSearch.setHotKeys(true);
			jFrameItemSearch.setFormName("JFrameHotKeys");
			// stays above this screen when the menu opened it always-on-top
			jFrameItemSearch.setAlwaysOnTop(isAlwaysOnTop());
			jFrameItemSearch.setVisible(true);
		}
	}

	/**
	 * Adds a speed key for the item picked in the item search, which gives the item's name
	 * (upper case); the item is looked up by that name.
	 */
	public void setCustomText(String name) {
		ArrayList list = new BulkDBOperationsTableHandler().executeQueryAsPreparedStatement(
				"SELECT ItemID, Name FROM item WHERE UPPER(Name) = ? LIMIT 1", Arrays.asList(name == null ? "" : name.trim()));
		if (list == null || list.isEmpty()) {
			JOptionPane.showMessageDialog(this, "Sorry, no data for this Item is found");
			return;
		}
		String[] item = (String[]) list.get(0);
		keysModel.addRow(new Object[] { keysModel.getRowCount() + 1, item[0], item[1] });
	}

	private void jButtonRemoveKeyActionPerformed() {
		int row = jTableKeys.getSelectedRow();
		if (row < 0) {
			JOptionPane.showMessageDialog(this, "Please select a key.");
			return;
		}
		if (JOptionPane.showConfirmDialog(this, ConstantMessages.CLEAR_SPEEDKEY, "[POS System]",
				JOptionPane.YES_NO_OPTION) == JOptionPane.YES_OPTION) {
			keysModel.removeRow(row);
			for (int i = 0; i < keysModel.getRowCount(); i++) {
				keysModel.setValueAt(i + 1, i, 0);
			}
		}
	}

	private void jButtonClearActionPerformed() {
		keysModel.setRowCount(0);
	}

	/** Replaces the speed keys of this store and venue with the keys listed. */
	private void jButtonSaveActionPerformed() {
		if (UserManagement.getInstance().sessionTimedout()) {
			UserManagement.getInstance().reLoginScreen();
			dispose();
			return;
		}
		_logger.info("Saving speed keys");
		String storeId = String.valueOf(UserManagement.getStoreId());
		String venueId = UserManagement.getVenueID();
		BulkDBOperationsTableHandler handler = new BulkDBOperationsTableHandler();
		boolean saved = true;
		try {
			PreparedStatement delete = handler.getConnection().prepareStatement(
					"DELETE FROM quickpick_detail WHERE type = ? AND store_id = ? AND venueID = ?");
			delete.setString(1, SPEED_KEY_TYPE);
			delete.setString(2, storeId);
			delete.setString(3, venueId);
			handler.executeUpdatePreparedStatement(delete);
			for (int i = 0; i < keysModel.getRowCount(); i++) {
				PreparedStatement insert = handler.getConnection().prepareStatement(
						"INSERT INTO quickpick_detail (label_no, store_id, venueID, item_id, item_description, type) VALUES (?, ?, ?, ?, ?, ?)");
				insert.setString(1, String.format("SK%02d", i + 1));
				insert.setString(2, storeId);
				insert.setString(3, venueId);
				insert.setString(4, String.valueOf(keysModel.getValueAt(i, 1)));
				insert.setString(5, String.valueOf(keysModel.getValueAt(i, 2)));
				insert.setString(6, SPEED_KEY_TYPE);
				saved = handler.executeUpdatePreparedStatement(insert) > 0 && saved;
			}
		} catch (Exception e) {
			_logger.error("Speed keys not saved", e);
			saved = false;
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
