package com.obvenia.pos.databasehandler;

import com.obvenia.pos.configuration.STSSetting;

import java.util.ArrayList;

/**
 * Gives the STS gift card settings of this register as a row list for the gift card screen.
 */
public class STSTableHandler extends TableHandler {

    private static STSTableHandler stsTableHandlerObj;

    private ArrayList settingsList;

    private STSTableHandler() {
    }

    public static STSTableHandler getInstance() {
        if (stsTableHandlerObj == null) {
            stsTableHandlerObj = new STSTableHandler();
        }
        return stsTableHandlerObj;
    }

    /**
     * Loads the settings; returns this handler, or null when no STS settings are stored.
     */
    public STSTableHandler get() {
        STSSetting setting = new STSSetting().getSTSSettings();
        if (setting == null) {
            settingsList = null;
            return null;
        }
        settingsList = new ArrayList();
        settingsList.add(new String[] { setting.getMerchantName(), setting.getTerminalId(), setting.getManualEntry(),
                setting.getPrventVer(), setting.getTestMode() });
        return this;
    }

    /**
     * Rows of the last get(): merchant number, terminal ID, manual entry, prevent verification,
     * test mode.
     */
    public ArrayList getSettingsList() {
        return settingsList;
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
