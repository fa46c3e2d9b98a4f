package com.obvenia.pos.configuration;

import com.obvenia.pos.databasehandler.BulkDBOperationsTableHandler;
import com.obvenia.pos.usermanagement.UserManagement;
import com.obvenia.utilities.Constants;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.util.ArrayList;
import java.util.Arrays;

/**
 * When the cash drawer opens, kept per register in the cashdrawersettings table. The stored row is
 * handled as a 10-slot array: merchant, venue, store and register ids, then the flags ("1" or
 * "0") for cash, credit, debit, gift, check and split tender sales. The static flags are the ones
 * the sale screens read; they are set at start-up and when the settings are saved.
 */
public class CashDrawerSetting {

	public static boolean openCDOnCashTxn = false;
	public static boolean openCDOnCreditTxn = false;
	public static boolean openCDOnDebitTxn = false;
	public static boolean openCDOnGiftTxn = false;
	public static boolean openCDOnCheckTxn = false;
	public static boolean openCDOnSplitTxn = false;

	private static final String COLUMNS = "MerchantID, VenueID, StoreID, RegisterID, OpenOnCash, OpenOnCredit,"
			+ " OpenOnDebit, OpenOnGift, OpenOnCheck, OpenOnSplit";

	private String[] data;

	/**
	 * Loads the stored row of this register (of the only register, before anyone has logged in)
	 * into getData; getData stays null when nothing is stored. Returns this object.
	 */
	public CashDrawerSetting getCashDrawerSetting() {
		String registerId = UserManagement.getInstance().getRegisterID();
		ArrayList rows;
		if (registerId != null && registerId.trim().length() > 0) {
			rows = new BulkDBOperationsTableHandler().executeQueryAsPreparedStatement(
					"SELECT " + COLUMNS + " FROM cashdrawersettings WHERE RegisterID = ?", Arrays.asList(registerId));
		} else {
			rows = new BulkDBOperationsTableHandler().executeQueryAsPreparedStatement(
					"SELECT " + COLUMNS + " FROM cashdrawersettings LIMIT 1", null);
		}
		data = (rows == null || rows.isEmpty()) ? null : (String[]) rows.get(0);
		return this;
	}

	/**
	 * Replaces the stored row of this register with getData. Ids left null are taken from the
	 * logged-in register.
	 */
	public boolean saveCashDrawerSetting() {
		if (data == null || data.length != 10) {
			return false;
		}
		UserManagement userManagement = UserManagement.getInstance();
		String[] row = data.clone();
		if (row[0] == null) {
			row[0] = userManagement.getMerchantID();
		}
		if (row[1] == null) {
			row[1] = UserManagement.getVenueID();
		}
		if (row[2] == null) {
			row[2] = String.valueOf(UserManagement.getStoreId());
		}
		if (row[3] == null) {
			row[3] = userManagement.getRegisterID();
		}
		BulkDBOperationsTableHandler handler = new BulkDBOperationsTableHandler();
		try {
			Connection connection = handler.getConnection();
			PreparedStatement delete = connection.prepareStatement("DELETE FROM cashdrawersettings WHERE RegisterID = ?");
			delete.setString(1, row[3]);
			handler.executeUpdatePreparedStatement(delete);

			connection = handler.getConnection();
			PreparedStatement insert = connection.prepareStatement(
					"INSERT INTO cashdrawersettings (" + COLUMNS + ") VALUES (?,?,?,?,?,?,?,?,?,?)");
			for (int i = 0; i < row.length; i++) {
				insert.setString(i + 1, row[i]);
			}
			return handler.executeUpdatePreparedStatement(insert) > 0;
		} catch (Exception e) {
			Constants.logger.error("Exception while saving the cash drawer settings ", e);
			return false;
		}
	}

	public String[] getData() {
		return data;
	}

	public void setData(String[] data) {
		this.data = data;
	}
}
