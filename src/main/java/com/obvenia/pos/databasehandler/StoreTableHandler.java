package com.obvenia.pos.databasehandler;

import com.obvenia.pos.configuration.Store;
import com.obvenia.pos.usermanagement.UserManagement;
import com.obvenia.utilities.Constants;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Store level data: the receipt header, footer, logo and promotion of the store table, the
 * store and warehouse lists, and the item balances of stores (storebalances) and warehouses
 * (warehousebalances).
 */
public class StoreTableHandler extends TableHandler {

    private static StoreTableHandler storeTableHandlerObj;

    private static final String RECEIPT_COLUMNS = "HeaderLine1, HeaderLine2, HeaderLine3, HeaderLine4, HeaderLine5, FooterLine1, FooterLine2, FooterLine3, FooterLine4, FooterLine5, Logo, PromotionalImage, PromotionalMessage";

    private StoreTableHandler() {
    }

    public static StoreTableHandler getInstance() {
        if (storeTableHandlerObj == null) {
            storeTableHandlerObj = new StoreTableHandler();
        }
        return storeTableHandlerObj;
    }

    /**
     * Loads this store's receipt settings into the given store object.
     */
    public boolean get(Store objStore) {
        ArrayList dataList = executeQueryAsPreparedStatement("select " + RECEIPT_COLUMNS + " from store where StoreID = ?",
                Arrays.asList(String.valueOf(UserManagement.getStoreId())));
        if (dataList == null) {
            return false;
        }
        String[] row = (String[]) dataList.get(0);
        objStore.setHeaderLine1(row[0]);
        objStore.setHeaderLine2(row[1]);
        objStore.setHeaderLine3(row[2]);
        objStore.setHeaderLine4(row[3]);
        objStore.setHeaderLine5(row[4]);
        objStore.setFooterLine1(row[5]);
        objStore.setFooterLine2(row[6]);
        objStore.setFooterLine3(row[7]);
        objStore.setFooterLine4(row[8]);
        objStore.setFooterLine5(row[9]);
        objStore.setLogo(row[10]);
        objStore.setPromotionalImage(row[11]);
        objStore.setPromotionalMessage(row[12]);
        return true;
    }

    /**
     * Saves the receipt settings of the given store object for this store.
     */
    public boolean update(Store objStore) {
        return executeUpdate("update store set HeaderLine1 = ?, HeaderLine2 = ?, HeaderLine3 = ?, HeaderLine4 = ?, HeaderLine5 = ?, "
                + "FooterLine1 = ?, FooterLine2 = ?, FooterLine3 = ?, FooterLine4 = ?, FooterLine5 = ?, Logo = ?, PromotionalImage = ?, "
                + "PromotionalMessage = ? where StoreID = ?",
                objStore.getHeaderLine1(), objStore.getHeaderLine2(), objStore.getHeaderLine3(), objStore.getHeaderLine4(),
                objStore.getHeaderLine5(), objStore.getFooterLine1(), objStore.getFooterLine2(), objStore.getFooterLine3(),
                objStore.getFooterLine4(), objStore.getFooterLine5(), objStore.getLogo(), objStore.getPromotionalImage(),
                objStore.getPromotionalMessage(), String.valueOf(UserManagement.getStoreId())) > 0;
    }

    /**
     * Returns {store ID, venue ID} of this register; {"0", "0"} while the register is unknown.
     */
    public String[] getStoreId() {
        ArrayList dataList = executeQueryAsPreparedStatement(
                "select r.StoreID, s.VenueID from register r, store s where r.StoreID = s.StoreID and r.RegisterID = ?",
                Arrays.asList(UserManagement.getInstance().getRegisterID()));
        if (dataList == null) {
            return new String[] { "0", "0" };
        }
        return (String[]) dataList.get(0);
    }

    public String getVenueIdByStoreId(String storeId) {
        return getValue("select VenueID from store where StoreID = ?", storeId);
    }

    public String getStoreIdByRegisterId(String regId) {
        return getValue("select StoreID from register where RegisterID = ?", regId);
    }

    /**
     * Returns rows {StoreID, Name} of all stores.
     */
    public ArrayList getStoreList() {
        return getData("select StoreID, Name from store order by Name");
    }

    /**
     * Returns rows {WarehouseID, Name} of all warehouses.
     */
    public ArrayList getWareHouseList() {
        return getData("select WarehouseID, Name from warehouse order by Name");
    }

    /**
     * Runs the given balance update statement.
     */
    public boolean updateBalances(String sqlString) {
        return execQuery(sqlString);
    }

    /**
     * Adds a zero balance row in the store for each item ID that has none yet.
     */
    public boolean insertIntoSB(ArrayList idList, String storeId) {
        return insertBalances("storebalances", "StoreID", idList, storeId);
    }

    /**
     * Adds a zero balance row in the warehouse for each item ID that has none yet.
     */
    public boolean insertIntoWB(ArrayList idList, String warehouseId) {
        return insertBalances("warehousebalances", "WarehouseID", idList, warehouseId);
    }

    /**
     * Returns rows {ItemID, quantity on hand} for the given item IDs that the store holds.
     */
    public ArrayList getAvailableItemsInSB(ArrayList iList, String id) {
        return getAvailableItems("storebalances", "StoreID", iList, id);
    }

    /**
     * Returns rows {ItemID, quantity on hand} for the given item IDs that the warehouse holds.
     */
    public ArrayList getAvailableItemsInWB(ArrayList iList, String id) {
        return getAvailableItems("warehousebalances", "WarehouseID", iList, id);
    }

    private ArrayList getAvailableItems(String table, String idColumn, ArrayList iList, String id) {
        if (iList == null || iList.isEmpty()) {
            return null;
        }
        List<String> params = new ArrayList<String>();
        StringBuffer marks = new StringBuffer();
        for (Object itemId : iList) {
            marks.append(marks.length() == 0 ? "?" : ",?");
            params.add(String.valueOf(itemId));
        }
        params.add(id);
        return executeQueryAsPreparedStatement("select ItemID, CAST(SUM(IFNULL(OB,0) + IFNULL(Receipts,0) - IFNULL(Issues,0)) AS SIGNED) from "
                + table + " where ItemID in (" + marks + ") and " + idColumn + " = ? group by ItemID", params);
    }

    private boolean insertBalances(String table, String idColumn, ArrayList idList, String id) {
        boolean result = true;
        if (idList == null) {
            return result;
        }
        for (Object itemId : idList) {
            if (getValue("select ItemID from " + table + " where ItemID = ? and " + idColumn + " = ?", String.valueOf(itemId), id) == null) {
                result = executeUpdate("insert into " + table + " (" + idColumn + ", ItemID, OB, Receipts, Issues) values (?, ?, 0, 0, 0)",
                        id, String.valueOf(itemId)) > 0 && result;
            }
        }
        return result;
    }

    private String getValue(String sqlStr, String... params) {
        ArrayList dataList = executeQueryAsPreparedStatement(sqlStr, Arrays.asList(params));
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
