/*
 * Loads and saves one register's TCC gift card settings in the tccsettings table, keyed by
 * RegisterId alone. getTCCSettings queries for the logged-in register and returns a new object
 * filled from the first row. Save replaces that register's stored row with the fields of the
 * object it is called on by deleting and then inserting. A typical round trip is to read the
 * settings with getTCCSettings, change them through the setters, and call Save on the same object,
 * which already carries its registerId.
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
 * The TCC ("Other Gift Cards") settings of this register, kept in the tccsettings table. Flags are
 * stored as "1" or "0".
 */
public class TCCSetting {

	/**
	 * The merchant, register, store and venue ids can only be set, not read back. They exist to be
	 * written by Save.
	 */
	private String merchantId;
	private String registerId;
	private String storeId;
	private String venueId;
	private String clientID;
	private String clientCode;
	private String locationID;
	private String revenueCenterID;
	private String terminalID;
	private String serverID;
	private String manualEntry;
	private String prventVer;
	private String testMode;

	/**
	 * Reads the settings of the logged-in register. Returns null when none are stored.
	 */
	public TCCSetting getTCCSettings() {
		// The register comes from the logged-in user, not from this object's registerId field.
		String register = UserManagement.getInstance().getRegisterID();
		ArrayList data = new BulkDBOperationsTableHandler().executeQueryAsPreparedStatement(
				"SELECT ClientID, ClientCode, LocationID, RevenueCenterID, TerminalID, ServerID, ManualEntry,"
						+ " PreventVerification, TestMode, MerchantId, StoreId, VenueId FROM tccsettings WHERE RegisterId = ?",
				Arrays.asList(register));
		// Both a null result and an empty result mean nothing is stored for this register, and
		// both give null.
		if (data == null || data.isEmpty()) {
			return null;
		}
		// Only the first row is used. The indexes follow the SELECT order: 0 is ClientID, 6 is
		// ManualEntry, 9 is MerchantId, and 11 is VenueId.
		String[] row = (String[]) data.get(0);
		TCCSetting setting = new TCCSetting();
		// RegisterId is not a selected column, so it is copied from the lookup key. This lets Save
		// on the returned object replace the same row.
		setting.setRegisterId(register);
		setting.setClientID(row[0]);
		setting.setClientCode(row[1]);
		setting.setLocationID(row[2]);
		setting.setRevenueCenterID(row[3]);
		setting.setTerminalID(row[4]);
		setting.setServerID(row[5]);
		setting.setManualEntry(row[6]);
		setting.setPrventVer(row[7]);
		setting.setTestMode(row[8]);
		setting.setMerchantId(row[9]);
		setting.setStoreId(row[10]);
		setting.setVenueId(row[11]);
		return setting;
	}

	/**
	 * Replaces the stored settings of this register with the values of this object.
	 */
	public boolean Save() {
		BulkDBOperationsTableHandler handler = new BulkDBOperationsTableHandler();
		try {
			Connection connection = handler.getConnection();
			// Deleting by RegisterId alone removes every stored row of the register, so after a
			// successful insert exactly one remains.
			PreparedStatement delete = connection.prepareStatement("DELETE FROM tccsettings WHERE RegisterId = ?");
			delete.setString(1, registerId);
			// The delete count is ignored, because on a first save there is nothing to delete.
			handler.executeUpdatePreparedStatement(delete);

			connection = handler.getConnection();
			PreparedStatement insert = connection.prepareStatement(
					"INSERT INTO tccsettings (MerchantId, RegisterId, StoreId, VenueId, ClientID, ClientCode, LocationID,"
							+ " RevenueCenterID, TerminalID, ServerID, ManualEntry, PreventVerification, TestMode)"
							+ " VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?)");
			// The parameter indexes follow the column list of the INSERT: 1 to 4 are the ids, 5 to
			// 10 the gift card service values, and 11 to 13 the three flags.
			insert.setString(1, merchantId);
			insert.setString(2, registerId);
			insert.setString(3, storeId);
			insert.setString(4, venueId);
			insert.setString(5, clientID);
			insert.setString(6, clientCode);
			insert.setString(7, locationID);
			insert.setString(8, revenueCenterID);
			insert.setString(9, terminalID);
			insert.setString(10, serverID);
			insert.setString(11, manualEntry);
			insert.setString(12, prventVer);
			insert.setString(13, testMode);
			// Returns true when at least one row is inserted. Any exception, including one thrown
			// by the insert after the delete has already run, is logged and gives false.
			return handler.executeUpdatePreparedStatement(insert) > 0;
		} catch (Exception e) {
			Constants.logger.error("Exception while saving the TCC settings ", e);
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

	public String getClientID() {
		return clientID;
	}

	public void setClientID(String clientID) {
		this.clientID = clientID;
	}

	public String getClientCode() {
		return clientCode;
	}

	public void setClientCode(String clientCode) {
		this.clientCode = clientCode;
	}

	public String getLocationID() {
		return locationID;
	}

	public void setLocationID(String locationID) {
		this.locationID = locationID;
	}

	public String getRevenueCenterID() {
		return revenueCenterID;
	}

	public void setRevenueCenterID(String revenueCenterID) {
		this.revenueCenterID = revenueCenterID;
	}

	public String getTerminalID() {
		return terminalID;
	}

	public void setTerminalID(String terminalID) {
		this.terminalID = terminalID;
	}

	public String getServerID() {
		return serverID;
	}

	public void setServerID(String serverID) {
		this.serverID = serverID;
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
}
