/*
 * Keeps the PCCharge settings row of the current store in storepcchargesettings. The store id is
 * read from UserManagement.getStoreId() on every call. get copies the sixteen COLUMNS values into
 * a Store object and sets a flag true only when its stored text is exactly "1". update writes a
 * Store object back by deleting the store's row, then inserting a new one with flags written as
 * "1" or "0". hasData and getPcChargeSetting are plain lookups that give false or null when the
 * store has no row. The constructor is private, so getInstance hands out the one shared instance.
 */
package com.obvenia.pos.databasehandler;

import com.obvenia.pos.configuration.Store;
import com.obvenia.pos.usermanagement.UserManagement;
import com.obvenia.utilities.Constants;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.util.ArrayList;
import java.util.Arrays;

/**
 * Reads and writes this store's PCCharge settings (storepcchargesettings): the PCCharge path, the
 * processor and merchant numbers, the accepted payment types and the verification flags. Flags are
 * stored as "1" or "0".
 */
public class StorePCChargeSettingsTableHandler extends TableHandler {

    /**
     * Created on the first getInstance call and then returned by every later call.
     */
    private static StorePCChargeSettingsTableHandler spcTableHandlerObj;

    /**
     * get reads row[0] to row[15] and update binds parameters 2 to 17 in this same order. A column
     * added here needs matching changes in both methods.
     */
    private static final String COLUMNS = "PCChargePath, ProcessCardCompany, MerchantNo, GiftProcessCardCompany, GiftMerchantNo, HandKey, ValidateCheck, ValidateGift, ValidateCredit, ValidateDebit, CreditCardPayment, DebitCardPayment, GiftPayment, CheckPayment, DwollaPayment, CPMPayment";

    private StorePCChargeSettingsTableHandler() {
    }

    public static StorePCChargeSettingsTableHandler getInstance() {
        if (spcTableHandlerObj == null) {
            spcTableHandlerObj = new StorePCChargeSettingsTableHandler();
        }
        return spcTableHandlerObj;
    }

    /**
     * The id is read again on each call, so a change of store in UserManagement takes effect on
     * the next query.
     */
    private String storeId() {
        return String.valueOf(UserManagement.getStoreId());
    }

    /**
     * True when this store has PCCharge settings.
     */
    public boolean hasData() {
        return executeQueryAsPreparedStatement("select StoreID from storepcchargesettings where StoreID = ?",
                Arrays.asList(storeId())) != null;
    }

    /**
     * Returns the payment types this store accepts through PCCharge: credit, debit, gift, check,
     * Dwolla and store credit flags, null when not set up.
     */
    public ArrayList getPcChargeSetting() {
        // StoreCredit appears here but is not in COLUMNS, so get never loads it into the Store
        // object. update carries it over on its own.
        return executeQueryAsPreparedStatement(
                "select CreditCardPayment, DebitCardPayment, GiftPayment, CheckPayment, DwollaPayment, StoreCredit from storepcchargesettings where StoreID = ?",
                Arrays.asList(storeId()));
    }

    /**
     * Loads the settings into the given store object; returns false when none are stored.
     */
    public boolean get(Store objStore) {
        ArrayList dataList = executeQueryAsPreparedStatement("select " + COLUMNS + " from storepcchargesettings where StoreID = ?",
                Arrays.asList(storeId()));
        if (dataList == null) {
            return false;
        }
        // Only the first row returned is used.
        String[] row = (String[]) dataList.get(0);
        objStore.setPcChargePath(row[0]);
        objStore.setProcesCardCompany(row[1]);
        objStore.setMerchantNo(row[2]);
        objStore.setGiftProcesCardCompany(row[3]);
        objStore.setGiftMerchantNo(row[4]);
        // Each flag is true only for the exact text "1". "0", "true", "Y" or null all give false.
        objStore.setCardDetails("1".equals(row[5]));
        objStore.setCheckVerifPrevent("1".equals(row[6]));
        objStore.setGiftVerifPrevent("1".equals(row[7]));
        objStore.setCreditVerifPrevent("1".equals(row[8]));
        objStore.setDebitVerifPrevent("1".equals(row[9]));
        objStore.setCreditCard("1".equals(row[10]));
        objStore.setDebitCard("1".equals(row[11]));
        objStore.setGiftCard("1".equals(row[12]));
        objStore.setCheck("1".equals(row[13]));
        objStore.setDwolla("1".equals(row[14]));
        objStore.setCpmcard("1".equals(row[15]));
        return true;
    }

    /**
     * Replaces this store's settings with the values of the given store object; the store credit flag keeps its stored value.
     */
    public boolean update(Store objStore) {
        try {
            // The stored StoreCredit is read before the delete because the insert below has no
            // Store field for it. When the store has no row yet, storeCredit is null and the
            // column is left out of the insert.
            ArrayList previous = executeQueryAsPreparedStatement("select StoreCredit from storepcchargesettings where StoreID = ?",
                    Arrays.asList(storeId()));
            String storeCredit = previous == null ? null : ((String[]) previous.get(0))[0];
            Connection connection = getConnection();
            PreparedStatement delete = connection.prepareStatement("delete from storepcchargesettings where StoreID = ?");
            delete.setString(1, storeId());
            // The delete's row count is not checked, so a store with no row yet simply gets its
            // first row from the insert.
            executeUpdatePreparedStatement(delete);

            connection = getConnection();
            // The StoreID column plus the sixteen COLUMNS give 17 placeholders. A carried-over
            // StoreCredit adds an 18th, for example a stored "1" yields 18 columns and 18
            // placeholders.
            PreparedStatement insert = connection.prepareStatement("insert into storepcchargesettings (StoreID, " + COLUMNS
                    + (storeCredit == null ? "" : ", StoreCredit") + ") values (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?"
                    + (storeCredit == null ? "" : ",?") + ")");
            insert.setString(1, storeId());
            insert.setString(2, objStore.getPcChargePath());
            insert.setString(3, objStore.getProcesCardCompany());
            insert.setString(4, objStore.getMerchantNo());
            insert.setString(5, objStore.getGiftProcesCardCompany());
            insert.setString(6, objStore.getGiftMerchantNo());
            boolean[] flags = { objStore.getCardDetails(), objStore.isCheckVerifPrevent(), objStore.isGiftVerifPrevent(),
                    objStore.isCreditVerifPrevent(), objStore.isDebitVerifPrevent(), objStore.isCreditCard(), objStore.isDebitCard(),
                    objStore.isGiftCard(), objStore.isCheck(), objStore.isDwolla(), objStore.isCpmcard() };
            // The eleven flags fill parameters 7 to 17 in COLUMNS order, from HandKey to
            // CPMPayment. For example, i = 0 writes getCardDetails as "1" or "0" into HandKey.
            for (int i = 0; i < flags.length; i++) {
                insert.setString(7 + i, flags[i] ? "1" : "0");
            }
            if (storeCredit != null) {
                insert.setString(18, storeCredit);
            }
            return executeUpdatePreparedStatement(insert) > 0;
        } catch (Exception e) {
            Constants.logger.error("Exception while saving the PCCharge settings ", e);
            closeConnection(false);
            return false;
        }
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
