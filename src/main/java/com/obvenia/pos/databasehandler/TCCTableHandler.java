package com.obvenia.pos.databasehandler;

import com.obvenia.pos.configuration.TCCSetting;

import java.util.ArrayList;

/**
 * Gives the TCC gift card settings of this register as a row list for the gift card screen.
 */
public class TCCTableHandler extends TableHandler {

    private ArrayList settingList;

    public TCCTableHandler() {
    }

    /**
     * Loads the settings and returns this handler; getSettingList() is null when none are stored.
     */
    public TCCTableHandler get() {
        TCCSetting setting = new TCCSetting().getTCCSettings();
        settingList = null;
        if (setting != null) {
            settingList = new ArrayList();
            settingList.add(new String[] { setting.getClientID(), setting.getClientCode(), setting.getLocationID(),
                    setting.getRevenueCenterID(), setting.getTerminalID(), setting.getServerID(), setting.getManualEntry(),
                    setting.getPrventVer(), setting.getTestMode(), null });
        }
        return this;
    }

    /**
     * Rows of the last get(): client ID, client code, location ID, revenue center ID, terminal ID,
     * server ID, manual entry, prevent verification, test mode, and one unused column.
     */
    public ArrayList getSettingList() {
        return settingList;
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
