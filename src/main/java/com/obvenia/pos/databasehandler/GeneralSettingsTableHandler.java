package com.obvenia.pos.databasehandler;

import com.obvenia.pos.configuration.Store;
import com.obvenia.pos.usermanagement.UserManagement;
import com.obvenia.utilities.Constants;
import com.obvenia.utilities.EncryptDecrypt;

import java.util.ArrayList;

/**
 * Reads and writes the single row of the generalsettings table: the application settings (mode,
 * message size limit, inactivity period in minutes), the currency symbol, the application type
 * and the backup settings of the Settings screen.
 */
public class GeneralSettingsTableHandler extends TableHandler {

    private static GeneralSettingsTableHandler gsTableHandlerObj;

    public GeneralSettingsTableHandler() {
    }

    public static GeneralSettingsTableHandler getInstance() {
        if (gsTableHandlerObj == null) {
            gsTableHandlerObj = new GeneralSettingsTableHandler();
        }
        return gsTableHandlerObj;
    }

    /**
     * Makes sure the settings row exists; an empty table gets one row with the defaults.
     */
    public boolean hasData() {
        if (getCount("generalsettings") > 0) {
            return true;
        }
        Constants.logger.info(" NO Data in generalsettings table, adding the default row ");
        return execQuery("insert into generalsettings (Mode, MaxMessageSize, SessionTimeout, Currency, AppType) values ('ONLINE', 1000, 10, '$', 'Standard')");
    }

    /**
     * Returns one String[] row: mode, maximum message size, inactivity period in minutes.
     */
    public ArrayList getApplicationSettings() {
        return getData("select Mode, MaxMessageSize, SessionTimeout from generalsettings");
    }

    /**
     * Saves the message size limit and the inactivity period that the settings screen has just put
     * into UserManagement (the period in minutes), and sets the period back into UserManagement in
     * milliseconds, the way it is held after loading.
     */
    public boolean updateApplicationSettings() {
        hasData();
        int sessionMinutes = UserManagement.getSessionTime();
        boolean result = executeUpdate("update generalsettings set MaxMessageSize = ?, SessionTimeout = ?",
                UserManagement.getMaxMessage(), sessionMinutes) > 0;
        if (result) {
            UserManagement.setSessionTime(sessionMinutes * 60000);
        }
        return result;
    }

    /**
     * Saves the mode currently held by UserManagement.
     */
    public boolean updateMode() {
        hasData();
        return executeUpdate("update generalsettings set Mode = ?", UserManagement.getInstance().getMode()) > 0;
    }

    /**
     * Returns the currency symbol that prefixes displayed prices ("" when none is set).
     */
    public String fetchCurrency() {
        String currency = getValue("select Currency from generalsettings");
        return currency == null ? "" : currency;
    }

    /**
     * Returns the application type ("Standard" or another type name), null when none is set.
     */
    public String getAppType() {
        return getValue("select AppType from generalsettings");
    }

    /**
     * Saves the backup settings of the given store object. The FTP or SFTP password is kept
     * encrypted: the settings screen and the backup decrypt it.
     */
    public boolean update(Store objStore) {
        hasData();
        String password = objStore.getPassWord();
        if ((objStore.getLocation() == 1 || objStore.getLocation() == 2) && password != null && password.length() > 0) {
            password = EncryptDecrypt.encrypString(password);
        }
        return executeUpdate("update generalsettings set BackUpLocation = ?, FolderPath = ?, IPAddress = ?, UserName = ?, Password = ?, BackUpTime = ?, Frequency = ?, BackUpType = ?",
                objStore.getLocation(), objStore.getFolderPath(), objStore.getIpAddress(), objStore.getUserName(),
                password, objStore.getBackUpTime(), objStore.getFrequency(), objStore.getBackUpType()) > 0;
    }

    /**
     * Loads the backup settings into the given store object; a missing folder path (the Dropbox
     * target is saved without one) as empty text.
     */
    public boolean get(Store objStore) {
        ArrayList dataList = getData("select BackUpLocation, FolderPath, IPAddress, UserName, Password, BackUpTime, Frequency, BackUpType from generalsettings");
        if (dataList == null) {
            return false;
        }
        String[] row = (String[]) dataList.get(0);
        objStore.setLocation(row[0] == null ? 0 : Integer.parseInt(row[0]));
        objStore.setFolderPath(row[1] == null ? "" : row[1]);
        objStore.setIpAddress(row[2]);
        objStore.setUserName(row[3]);
        objStore.setPassWord(row[4]);
        objStore.setBackUpTime(row[5]);
        objStore.setFrequency(row[6] == null ? 0 : Integer.parseInt(row[6]));
        objStore.setBackUpType(row[7]);
        return true;
    }

    private String getValue(String sqlStr) {
        ArrayList dataList = getData(sqlStr);
        if (dataList == null) {
            return null;
        }
        return ((String[]) dataList.get(0))[0];
    }


    public boolean add() {
        return false;
    }

    public boolean update() {
        return false;
    }

    public boolean delete() {
        return false;
    }

    public boolean fetch(boolean fetchAll) {
        return false;
    }
}
