package com.obvenia.pos.ui.config;

import com.obvenia.pos.databasehandler.BulkDBOperationsTableHandler;
import com.obvenia.pos.ui.constants.ConstantMessages;
import com.obvenia.pos.ui.utilities.JFrameNewItemSearch;
import com.obvenia.pos.usermanagement.UserManagement;
import com.obvenia.utilities.Constants;
import com.obvenia.utilities.JFrameParent;

import java.awt.Font;
import java.awt.GraphicsDevice;
import java.sql.PreparedStatement;
import java.util.ArrayList;
import java.util.Arrays;

import javax.swing.JOptionPane;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.table.DefaultTableModel;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Speed key settings: the items on the speed keys of the sale screen (JFrameSpeedKeys), kept as
 * quickpick_detail rows of type SPEEDKEY for this store and venue. Add Key picks an item in the
 * item search.
 */
public class JFrameHotKeys extends SettingsScreen {

	private static final long serialVersionUID = 7403716010372922805L;
	public static final Logger _logger = LoggerFactory.getLogger(JFrameHotKeys.class);
	/** Form id of this screen in ConfirmSupervisorAccess. */
	private static final int FORM_ID = 10;

	/** Speed keys: key, item id, item description. */
	private final DefaultTableModel keysModel = new DefaultTableModel(new Object[] { "Key", "Item ID", "Description" }, 0) {
		@Override
		public boolean isCellEditable(int row, int column) {
			return false;
		}
	};
	private JTable jTableKeys;

	public JFrameHotKeys(JFrameParent parentObj, GraphicsDevice graphicsDevice) {
		super(parentObj, FORM_ID);
		initComponents();
		showOnBackground(graphicsDevice);
		formLoad();
	}

	private void initComponents() {
		initFrame("Speed Key Settings", true);

		jTableKeys = new JTable(keysModel);
		jTableKeys.setFont(new Font("Arial", Font.BOLD, 14));
		jTableKeys.setRowHeight(28);
		JScrollPane jScrollPaneKeys = new JScrollPane(jTableKeys);
		jPanel1.add(jScrollPaneKeys);
		jScrollPaneKeys.setBounds(250, 270, 520, 340);
		addTextButton("Add Key", 250, 620).addActionListener(evt -> jButtonAddKeyActionPerformed());
		addTextButton("Remove Key", 390, 620).addActionListener(evt -> jButtonRemoveKeyActionPerformed());

		addSettingsButtons(Constants.FUNCTION_POS_SettingsSpeedKeys, this::jButtonSaveActionPerformed, this::jButtonClearActionPerformed);
		finishFrame();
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
}
