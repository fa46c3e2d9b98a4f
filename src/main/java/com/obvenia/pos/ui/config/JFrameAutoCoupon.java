/*
 * Lets a user choose one active coupon for the current store and saves the choice as an autocoupon
 * row; getFixCoupan reads it back statically for other code. The constructor builds the widgets,
 * shows the frame and then runs formLoad. formLoad fills the combo box from CouponDetails in list
 * order. Save turns the combo index back into a CouponID through the coupons list, so the combo
 * entries and the list positions must stay in step.
 */
package com.obvenia.pos.ui.config;

import com.obvenia.pos.databasehandler.BulkDBOperationsTableHandler;
import com.obvenia.pos.transactions.CouponDetails;
import com.obvenia.pos.ui.constants.ConstantMessages;
import com.obvenia.pos.usermanagement.UserManagement;
import com.obvenia.utilities.Constants;
import com.obvenia.utilities.JFrameParent;

import java.awt.Font;
import java.awt.GraphicsDevice;
import java.sql.PreparedStatement;
import java.util.ArrayList;
import java.util.Arrays;

import javax.swing.BorderFactory;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Auto coupon settings: one of the active coupons can be rung up automatically on every item sold
 * in this store (autocoupon table). The sale screens read the choice through getFixCoupan.
 */
public class JFrameAutoCoupon extends SettingsScreen {

	private static final long serialVersionUID = 7403716010372922801L;
	public static final Logger _logger = LoggerFactory.getLogger(JFrameAutoCoupon.class);
	/** Form id of this screen in ConfirmSupervisorAccess. */
	private static final int FORM_ID = 24;

	/** Active coupons: CouponID, Description, rate, ValidFrom, ValidTo. */
	private ArrayList coupons = null;

	private JCheckBox jCheckBoxAutoCoupon;
	private JComboBox<String> jComboBoxCoupon;

	/**
	 * Widgets must exist before formLoad, which fills and selects them.
	 */
	public JFrameAutoCoupon(JFrameParent parentObj, GraphicsDevice graphicsDevice) {
		super(parentObj, FORM_ID);
		initComponents();
		showOnBackground(graphicsDevice);
		formLoad();
	}

	/**
	 * Returns the coupon rung up on every item: {CouponID, amount per unit}, or null when no auto
	 * coupon is set for this store or the chosen coupon is no longer active.
	 */
	public static String[] getFixCoupan() {
		// Queries the table on every call; nothing is cached.
		String couponId = getStoredCoupon();
		if (couponId == null) {
			return null;
		}
		// The stored coupon counts only while it is still in this active list. Example: stored "7"
		// and a row {"7", "Ten off", "1.00", ...} give {"7", "1.00"}.
		ArrayList list = new CouponDetails().getCouponsPerTransaction();
		if (list != null) {
			for (Object row : list) {
				String[] coupon = (String[]) row;
				// couponId is non-null here, so equals is safe to call on it; rows with no rate
				// are skipped.
				if (couponId.equals(coupon[0]) && coupon[2] != null) {
					return new String[] { coupon[0], coupon[2] };
				}
			}
		}
		return null;
	}

	/** CouponID of the enabled auto coupon of this store, or null. */
	private static String getStoredCoupon() {
		// Only rows with Enabled '1' are read, so a row saved with the box unticked reads as no
		// auto coupon.
		ArrayList data = new BulkDBOperationsTableHandler().executeQueryAsPreparedStatement(
				"SELECT CouponID FROM autocoupon WHERE StoreID = ? AND Enabled = '1'",
				Arrays.asList(String.valueOf(UserManagement.getStoreId())));
		if (data == null || data.isEmpty()) {
			return null;
		}
		// Takes the first row if several match; Save deletes the store's rows before it inserts,
		// so one row is expected.
		return ((String[]) data.get(0))[0];
	}

	private void initComponents() {
		initFrame("Auto Coupon Settings", true);

		jCheckBoxAutoCoupon = new JCheckBox("RING UP A COUPON ON EVERY ITEM");
		jCheckBoxAutoCoupon.setFont(new Font("Arial", 1, 14));
		jCheckBoxAutoCoupon.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
		jCheckBoxAutoCoupon.setContentAreaFilled(false);
		// Keeps the coupon choice editable only while the box is ticked.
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

		addSettingsButtons(Constants.FUNCTION_POS_SettingsCouponAutoRingUp, this::jButtonSaveActionPerformed, this::jButtonClearActionPerformed);
		finishFrame();
	}

	/** Fills the coupon list and shows the stored choice. */
	public void formLoad() {
		// Replaced on each load; Save indexes into this list, so it must be the list the combo was
		// filled from.
		coupons = new CouponDetails().getCouponsPerTransaction();
		jComboBoxCoupon.removeAllItems();
		String stored = getStoredCoupon();
		int selected = -1;
		if (coupons != null) {
			for (int i = 0; i < coupons.size(); i++) {
				String[] coupon = (String[]) coupons.get(i);
				// The combo shows description and rate only; the CouponID is found again by
				// position.
				jComboBoxCoupon.addItem(coupon[1] + " (" + coupon[2] + ")");
				// With no stored coupon, stored is null and equals is false, so nothing is
				// selected.
				if (coupon[0] != null && coupon[0].equals(stored)) {
					selected = i;
				}
			}
		}
		// An index of -1 clears the selection when the stored coupon is no longer in the list.
		jComboBoxCoupon.setSelectedIndex(selected);
		jCheckBoxAutoCoupon.setSelected(selected >= 0);
		jComboBoxCoupon.setEnabled(selected >= 0);
	}

	private void jButtonClearActionPerformed() {
		jCheckBoxAutoCoupon.setSelected(false);
		// Changes only the form; nothing is written until Save.
		jComboBoxCoupon.setSelectedIndex(-1);
		jComboBoxCoupon.setEnabled(false);
	}

	/** Stores the choice of this store: the selected coupon enabled, or no auto coupon. */
	private void jButtonSaveActionPerformed() {
		// A timed-out session goes to the login screen and closes this frame before anything is
		// written.
		if (UserManagement.getInstance().sessionTimedout()) {
			UserManagement.getInstance().reLoginScreen();
			dispose();
			return;
		}
		boolean enabled = jCheckBoxAutoCoupon.isSelected();
		int index = jComboBoxCoupon.getSelectedIndex();
		// A ticked box with no coupon chosen is refused before any delete runs.
		if (enabled && index < 0) {
			JOptionPane.showMessageDialog(this, "Please select a coupon.");
			return;
		}
		// With the box unticked, a row with a null CouponID and Enabled '0' is written.
		String couponId = enabled ? ((String[]) coupons.get(index))[0] : null;
		_logger.info("Saving auto coupon settings: " + (enabled ? couponId : "none"));
		BulkDBOperationsTableHandler handler = new BulkDBOperationsTableHandler();
		boolean saved = false;
		try {
			// Removes the store's current choice before the insert.
			PreparedStatement delete = handler.getConnection().prepareStatement("DELETE FROM autocoupon WHERE StoreID = ?");
			delete.setInt(1, UserManagement.getStoreId());
			handler.executeUpdatePreparedStatement(delete);
			PreparedStatement insert = handler.getConnection().prepareStatement(
					"INSERT INTO autocoupon (StoreID, CouponID, Enabled) VALUES (?, ?, ?)");
			insert.setInt(1, UserManagement.getStoreId());
			insert.setString(2, couponId);
			insert.setString(3, enabled ? "1" : "0");
			// Counts as saved only when the insert reports a changed row; any exception leaves
			// saved false.
			saved = handler.executeUpdatePreparedStatement(insert) > 0;
		} catch (Exception e) {
			_logger.error("Auto coupon settings not saved", e);
		}
		JOptionPane.showMessageDialog(this, saved ? ConstantMessages.POS_DATA_SUCESS_MESSAGE : ConstantMessages.POS_DATA_NOT_SAVED_MESSAGE);
		// Reloads from the table so the form shows what was actually stored.
		formLoad();
	}
}
