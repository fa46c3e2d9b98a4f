/*
 * Loads and saves one register's STS gift card settings in the stssettings table, keyed by
 * RegisterId and typedetails. getSTSSettings queries for the logged-in register and returns a new,
 * filled object. Save writes the fields of the object it is called on by deleting the register's
 * row and inserting a new one. Both methods use this object's typedetails, which setTypedetails
 * can change from its default.
 */
package com.obvenia.pos.configuration;

import com.obvenia.pos.databasehandler.BulkDBOperationsTableHandler;
import com.obvenia.pos.usermanagement.UserManagement;
import com.obvenia.utilities.Constants;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.util.ArrayList;
import java.util.Arrays;

/**
 * The STS gift card settings of this register, kept in the stssettings table. Flags are stored as
 * "1" or "0".
 */
public class STSSetting {

	private String merchantId;
	private String registerId;
	private String storeId;
	private String venueId;
	private String merchantName;
	private String terminalId;
	private String manualEntry;
	private String prventVer;
	private String testMode;
	/**
	 * This value is part of the key in the select, the delete and the insert, so changing it with
	 * setTypedetails makes this object read and write a different set of rows in the same table.
	 */
	private String typedetails = "STS";

	/**
	 * Reads the settings of the logged-in register. Returns null when none are stored.
	 */
	public STSSetting getSTSSettings() {
		// The register comes from the logged-in user, not from this object's registerId field.
		String register = UserManagement.getInstance().getRegisterID();
		ArrayList data = new BulkDBOperationsTableHandler().executeQueryAsPreparedStatement(
				"SELECT MerchantName, TerminalId, ManualEntry, PreventVerification, TestMode, MerchantId, StoreId, VenueId"
						+ " FROM stssettings WHERE RegisterId = ? AND typedetails = ?",
				Arrays.asList(register, typedetails));
		if (data == null || data.isEmpty()) {
			return null;
		}
		// Only the first row is read. The indexes follow the SELECT order: 0 is MerchantName, 3 is
		// PreventVerification, and 7 is VenueId.
		String[] row = (String[]) data.get(0);
		// The result is a new object. Its typedetails is the default, whatever this object's value
		// was.
		STSSetting setting = new STSSetting();
		// RegisterId is not a selected column, so it is copied from the lookup key.
		setting.setRegisterId(register);
		setting.setMerchantName(row[0]);
		setting.setTerminalId(row[1]);
		setting.setManualEntry(row[2]);
		setting.setPrventVer(row[3]);
		setting.setTestMode(row[4]);
		setting.setMerchantId(row[5]);
		setting.setStoreId(row[6]);
		setting.setVenueId(row[7]);
		return setting;
	}

	/**
	 * Replaces the stored settings of this register with the values of this object.
	 */
	public boolean Save() {
		BulkDBOperationsTableHandler handler = new BulkDBOperationsTableHandler();
		try {
			Connection connection = handler.getConnection();
			// Deleting before inserting leaves at most one row per register and typedetails when
			// the insert succeeds.
			PreparedStatement delete = connection.prepareStatement(
					"DELETE FROM stssettings WHERE RegisterId = ? AND typedetails = ?");
			delete.setString(1, registerId);
			delete.setString(2, typedetails);
			// The delete count is ignored, because on a first save there is no row to delete.
			handler.executeUpdatePreparedStatement(delete);

			connection = handler.getConnection();
			PreparedStatement insert = connection.prepareStatement(
					"INSERT INTO stssettings (MerchantId, RegisterId, StoreId, VenueId, MerchantName, TerminalId,"
							+ " ManualEntry, PreventVerification, TestMode, typedetails) VALUES (?,?,?,?,?,?,?,?,?,?)");
			// The parameter indexes follow the column list of the INSERT, with typedetails last at
			// 10.
			insert.setString(1, merchantId);
			insert.setString(2, registerId);
			insert.setString(3, storeId);
			insert.setString(4, venueId);
			insert.setString(5, merchantName);
			insert.setString(6, terminalId);
			insert.setString(7, manualEntry);
			insert.setString(8, prventVer);
			insert.setString(9, testMode);
			insert.setString(10, typedetails);
			// Returns true when at least one row is inserted. Any exception, including one thrown
			// by the insert after the delete has already run, is logged and gives false.
			return handler.executeUpdatePreparedStatement(insert) > 0;
		} catch (Exception e) {
			Constants.logger.error("Exception while saving the STS settings ", e);
			return false;
		}
	}

	public void setMerchantId(String merchantId) {
		this.merchantId = merchantId;
	}

	public void setRegisterId(String registerId) {
		this.registerId = registerId;
	}

	public void setStoreId(String storeId) {
		this.storeId = storeId;
	}

	public void setVenueId(String venueId) {
		this.venueId = venueId;
	}

	public String getMerchantName() {
		return merchantName;
	}

	public void setMerchantName(String merchantName) {
		this.merchantName = merchantName;
	}

	public String getTerminalId() {
		return terminalId;
	}

	public void setTerminalId(String terminalId) {
		this.terminalId = terminalId;
	}

	public String getManualEntry() {
		return manualEntry;
	}

	public void setManualEntry(String manualEntry) {
		this.manualEntry = manualEntry;
	}

	public String getPrventVer() {
		return prventVer;
	}

	public void setPrventVer(String prventVer) {
		this.prventVer = prventVer;
	}

	public String getTestMode() {
		return testMode;
	}

	public void setTestMode(String testMode) {
		this.testMode = testMode;
	}

	public void setTypedetails(String typedetails) {
		this.typedetails = typedetails;
	}
}
