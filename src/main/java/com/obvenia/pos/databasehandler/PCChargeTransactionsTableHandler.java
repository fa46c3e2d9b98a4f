package com.obvenia.pos.databasehandler;

import com.obvenia.pos.usermanagement.UserManagement;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * Card verification settings of the PCCharge gateway, kept with the store's PCCharge settings.
 */
public class PCChargeTransactionsTableHandler extends TableHandler {

    private static PCChargeTransactionsTableHandler pcTableHandlerObj;

    private PCChargeTransactionsTableHandler() {
    }

    public static PCChargeTransactionsTableHandler getInstance() {
        if (pcTableHandlerObj == null) {
            pcTableHandlerObj = new PCChargeTransactionsTableHandler();
        }
        return pcTableHandlerObj;
    }

    /**
     * Returns the rows HandKey, ValidateCheck, ValidateGift, ValidateCredit, ValidateDebit of this
     * store ("1" = set), null when the PCCharge settings are not set up.
     */
    public ArrayList preventVerification() {
        return executeQueryAsPreparedStatement(
                "select HandKey, ValidateCheck, ValidateGift, ValidateCredit, ValidateDebit from storepcchargesettings where StoreID = ?",
                Arrays.asList(String.valueOf(UserManagement.getStoreId())));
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
