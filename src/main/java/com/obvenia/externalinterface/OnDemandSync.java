/*
 * Fetches a fixed list of settings tables from the server database for this register and writes
 * them locally, returning whether that worked. It reads the server database location, name, user
 * and password from the shared connection properties, and may first pass the last three through
 * ConfigurationFactory's decryptText. It packs these, the merchant and register IDs and the table
 * list into a seven-slot request for ExternalRequestProcessor.getMasterTableSyncStatus. A
 * non-blank path from that call goes to SyncMasterTables.updatePOSTables, whose result is
 * returned; every failure ends as false.
 */
package com.obvenia.externalinterface;

import com.obvenia.pos.configuration.ConfigurationFactory;
import com.obvenia.pos.usermanagement.UserManagement;
import com.obvenia.utilities.Constants;
import com.sun.crypto.provider.SunJCE;

import java.security.Security;
import java.util.Properties;

/**
 * Pulls the register's settings tables from the server at the first login after an install, the
 * same request the Sync Master Table Data screen makes (ExternalRequestProcessor, then
 * SyncMasterTables).
 */
public class OnDemandSync {

    /** The settings tables a fresh register needs from the server. */
    private static final String LOGIN_TABLES = "merchantpcchargesettings,venuepcchargesettings,storepcchargesettings,"
            + "authrizedotnetsettings,authrizedotnetsettings_cards,stssettings,tccsettings,whitelist,generalsettings,"
            + "emailsettings,cashdrawersettings,generalsettings_bank,system_configuration";

    /** True when the tables were received and written. */
    public boolean syncTablesOnLogin() {
        boolean updated = false;
        try {
            Properties properties = Constants.posConnectionDetails;
            String serverDBLocation = properties.getProperty("server.db.location");
            String serverDBName = properties.getProperty("server.db.name");
            String serverDBUserName = properties.getProperty("server.db.user.name");
            String serverDBPassword = properties.getProperty("server.db.user.password");
            // Location, name and user must each be non-null and non-empty, but the password is not
            // checked, so a missing or empty password still goes ahead.
            if (serverDBLocation == null || serverDBLocation.length() == 0 || serverDBName == null
                    || serverDBName.length() == 0 || serverDBUserName == null || serverDBUserName.length() == 0) {
                Constants.logger.info("syncTablesOnLogin: no server database information, nothing synchronized");
                return false;
            }
            // "YES" means the stored name, user and password are encrypted, as in the sync screen
            if (properties.getProperty("pos.code.active.key") != null
                    && properties.getProperty("pos.code.active.key").trim().toUpperCase().equals("YES")) {
                // The SunJCE provider is registered before the decryptText calls; if it is already
                // installed, addProvider leaves the provider list unchanged.
                Security.addProvider(new SunJCE());
                serverDBName = ConfigurationFactory.getInstance().decryptText(serverDBName);
                serverDBUserName = ConfigurationFactory.getInstance().decryptText(serverDBUserName);
                serverDBPassword = ConfigurationFactory.getInstance().decryptText(serverDBPassword);
            }
            UserManagement userManagement = UserManagement.getInstance();
            // Slots are filled by position: 0 location, 1 name, 2 user, 3 password, 4 merchant ID,
            // 5 register ID, 6 table list.
            String[] requestData = new String[7];
            requestData[0] = serverDBLocation;
            requestData[1] = serverDBName;
            requestData[2] = serverDBUserName;
            requestData[3] = serverDBPassword;
            requestData[4] = userManagement.getMerchantID();
            requestData[5] = userManagement.getRegisterID();
            requestData[6] = LOGIN_TABLES;
            String path = new ExternalRequestProcessor().getMasterTableSyncStatus(requestData);
            // A null or blank path means nothing came back to write, so updated stays false.
            if (path != null && path.trim().length() > 0) {
                updated = SyncMasterTables.updatePOSTables(path);
            }
        } catch (Exception ex) {
            // Any exception, from decryption or the sync calls alike, is logged here and false is
            // returned.
            Constants.logger.error("syncTablesOnLogin failed", ex);
        }
        Constants.logger.info("syncTablesOnLogin result: " + updated);
        return updated;
    }
}
