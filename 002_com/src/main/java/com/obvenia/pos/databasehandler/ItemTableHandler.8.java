package com.obvenia.pos.databasehandler;

import com.mysql.jdbc.StringUtils;
import com.obvenia.communication.Communicator;
import com.obvenia.pos.configuration.pojo.PriceBookDetailsBean;
import com.obvenia.pos.transactions.QuickPick;
import com.obvenia.pos.usermanagement.UserManagement;
import com.obvenia.utilities.Constants;
import com.obvenia.utilities.Miscellaneous;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class ItemTableHandler extends TableHandler {


    public static String FETCH_DISCOUNT_ID_PB_DETAILS_QUERY = "select ifnull(discountid,0) pb_item_disc from pricebookdetails where PriceBookID=? and ItemSKU =? and 'Active' = (select Status from pricebook where PriceBookID = pricebookdetails.PriceBookID)";


    @SuppressWarnings("rawtypes")
    public PriceBookDetailsBean getSellingPriceAndDiscountForPricebook(int pricebookId, String itemSKU, String pActualPrice, boolean venueLevelSearch, String itemId, String customerNumber, String appliedDiscountId, String appliedCouponId) {

        PriceBookDetailsBean priceBookDetailsBean = new PriceBookDetailsBean();
        try {
            ArrayList<String[]> listOfItemSku = null;
            ArrayList<String[]> listOfDiscounts = null;
            ArrayList<String[]> listOfPricebookDiscountValues = null;
            ArrayList<String[]> listOfDiscountValues = null;

            ArrayList dataList = new ArrayList();

            Connection connection = getConnection();
            //To check whether item present at pricebook details
            PreparedStatement FETCH_ITEMSKU_PREP_STMT = connection.prepareStatement("select count(*) from pricebookdetails where pricebookid =? and ItemSKU = ? and 'Active' = (select Status from pricebook where PriceBookID = pricebookdetails.PriceBookID)");
            FETCH_ITEMSKU_PREP_STMT.setInt(1, pricebookId);
            FETCH_ITEMSKU_PREP_STMT.setString(2, itemSKU);
            listOfItemSku = getData(FETCH_ITEMSKU_PREP_STMT);

            int itemCount = 0;
            String discountId = "";
            String couponID = "";
            String discountRate = "";
            String discountType = "";
            String pbDiscountType = "";
            long discountIdVal = 0;
            boolean result = true;

            if (listOfItemSku != null) {
                String[] priceBookItemSkuDetails = listOfItemSku.get(0);
                itemCount = Integer.parseInt(priceBookItemSkuDetails[0]);
            }
            if (itemCount > 0) {
                //fetch price from pricebookdetails
                getLogger().debug("Pricebook discount and selling price is applied from pricebookdetails table");
                String str = "select Retailprice from pricebookdetails  where itemsku=" + "'" + Miscellaneous.allowSpclChars(itemSKU) + "'" + " and pricebookid =" + pricebookId;

                dataList = getData(str);
                if (dataList != null && dataList.size() > 0) {
                    try {
                        pActualPrice = ((String[]) dataList.get(0))[0];
                    } catch (Exception e) {
                        getLogger().error("Error in getting price from pricebook");
                    }
                }
                priceBookDetailsBean.setSellingPrice(Double.parseDouble(pActualPrice));

                connection = getConnection();
                PreparedStatement FETCH_DISCOUNT_ID_PB_DETAILS_PREP_STMT = null;
                if (StringUtils.isNullOrEmpty(itemId)) {
                    FETCH_DISCOUNT_ID_PB_DETAILS_PREP_STMT = connection.prepareStatement(FETCH_DISCOUNT_ID_PB_DETAILS_QUERY);
                    FETCH_DISCOUNT_ID_PB_DETAILS_PREP_STMT.setLong(1, pricebookId);
                    FETCH_DISCOUNT_ID_PB_DETAILS_PREP_STMT.setString(2, itemSKU);
                } else {
                    FETCH_DISCOUNT_ID_PB_DETAILS_PREP_STMT = connection.prepareStatement(FETCH_DISCOUNT_ID_PB_DETAILS_WITH_ITEMID_QUERY);
                    FETCH_DISCOUNT_ID_PB_DETAILS_PREP_STMT.setLong(1, pricebookId);
                    FETCH_DISCOUNT_ID_PB_DETAILS_PREP_STMT.setString(2, itemId);
                }
                listOfDiscounts = getData(FETCH_DISCOUNT_ID_PB_DETAILS_PREP_STMT);
                if (listOfDiscounts != null) {
                    String[] discountDetails = listOfDiscounts.get(0);
                    discountId = discountDetails[0];
                }
                if (discountId != null) {
                    discountIdVal = Long.parseLong(discountId);
                    if (discountIdVal == 0) {
                        priceBookDetailsBean.setContinuePBSearch(false);
                        return priceBookDetailsBean;
                    }
                }
            } else {
                //if item is not present at pricebookdetails then check at pb_groupdetails
                getLogger().debug("Pricebook discount and selling price is applied from pb_groupdetails table");
                priceBookDetailsBean.setSellingPrice(Double.parseDouble(pActualPrice));
                connection = getConnection();
                PreparedStatement FETCH_DISCOUNT_ID_GROUP_LEVEL_PREP_STMT = null;
                if (StringUtils.isNullOrEmpty(itemId)) {
                    FETCH_DISCOUNT_ID_GROUP_LEVEL_PREP_STMT = connection.prepareStatement("select discount_id from pb_groupdetails pb_gd, item i where pb_gd.pricebook_id= ? and i.UPC = ?  and 'Active' = (select Status from pricebook where PriceBookID = pb_gd.pricebook_id)  and ((pb_gd.group_class = 'Department' and i.DepartmentID = pb_gd.class_id )  or (pb_gd.group_class = 'Category' and i.CategoryID = pb_gd.class_id )  or (pb_gd.group_class = 'SubCategory' and i.SubCategoryID = pb_gd.class_id )  or (pb_gd.group_class = 'Size' and i.SizeID = pb_gd.class_id )  or (pb_gd.group_class = 'Style' and i.StyleID = pb_gd.class_id )  or (pb_gd.group_class = 'Color' and i.ColorID = pb_gd.class_id )  OR (pb_gd.group_class = 'Brand' AND i.BrandID = pb_gd.class_id )  OR (pb_gd.group_class = 'Season' AND i.SeasonID = pb_gd.class_id )  or (pb_gd.group_class = 'Vendor' and i.SupplierName = (select VendorCode from vendor where VendorID = pb_gd.class_id)))");
                    FETCH_DISCOUNT_ID_GROUP_LEVEL_PREP_STMT.setInt(1, pricebookId);
                    FETCH_DISCOUNT_ID_GROUP_LEVEL_PREP_STMT.setString(2, itemSKU);
                } else {
                    FETCH_DISCOUNT_ID_GROUP_LEVEL_PREP_STMT = connection.prepareStatement("select discount_id from pb_groupdetails pb_gd, item i where pb_gd.pricebook_id= ? and i.UPC = ? and i.ItemID = ?  and 'Active' = (select Status from pricebook where PriceBookID = pb_gd.pricebook_id)  and ((pb_gd.group_class = 'Department' and i.DepartmentID = pb_gd.class_id )  or (pb_gd.group_class = 'Category' and i.CategoryID = pb_gd.class_id )  or (pb_gd.group_class = 'SubCategory' and i.SubCategoryID = pb_gd.class_id )  or (pb_gd.group_class = 'Size' and i.SizeID = pb_gd.class_id )  or (pb_gd.group_class = 'Style' and i.StyleID = pb_gd.class_id )  or (pb_gd.group_class = 'Color' and i.ColorID = pb_gd.class_id )  OR (pb_gd.group_class = 'Brand' AND i.BrandID = pb_gd.class_id )  OR (pb_gd.group_class = 'Season' AND i.SeasonID = pb_gd.class_id )  or (pb_gd.group_class = 'Vendor' and i.SupplierName = (select VendorCode from vendor where VendorID = pb_gd.class_id)))");
                    FETCH_DISCOUNT_ID_GROUP_LEVEL_PREP_STMT.setInt(1, pricebookId);
                    FETCH_DISCOUNT_ID_GROUP_LEVEL_PREP_STMT.setString(2, itemSKU);
                    FETCH_DISCOUNT_ID_GROUP_LEVEL_PREP_STMT.setString(3, itemId);
                }
                listOfDiscounts = getData(FETCH_DISCOUNT_ID_GROUP_LEVEL_PREP_STMT);

                if (listOfDiscounts == null) {

                    // Look up the discounts and coupons attached to the pricebook itself and keep the applied ones.
                    connection = getConnection();
                    PreparedStatement fetchPricebookDiscountIDPS = connection.prepareStatement("SELECT pd.ID, pd.DIscountType, pd.Value FROM pricebook_discountdetails pd INNER JOIN pricebook p ON p.PriceBookID = pd.PriceBookID WHERE p.Status = 'ACTIVE' AND  pd.PriceBookID = ?");
                    fetchPricebookDiscountIDPS.setInt(1, pricebookId);
                    listOfDiscounts = getData(fetchPricebookDiscountIDPS);
                    if (listOfDiscounts != null) {
                        for (int i = 0; i < listOfDiscounts.size(); i++) {
                            String[] discountDetails = listOfDiscounts.get(i);
                            pbDiscountType = discountDetails[1];
                            if (appliedDiscountId != null && pbDiscountType != null && pbDiscountType.equals("D") && appliedDiscountId.equals(discountDetails[0])) {
                                discountId = discountDetails[0];
                                priceBookDetailsBean.setDiscountId(Long.valueOf(appliedDiscountId));
                                priceBookDetailsBean.setDiscountRate(Double.valueOf(discountDetails[2]));
                            } else if (appliedCouponId != null && pbDiscountType != null && pbDiscountType.equals("C") && appliedCouponId.equals(discountDetails[0])) {
                                couponID = discountDetails[0];
                                priceBookDetailsBean.setCouponID(Long.valueOf(couponID));
                            }
                        }
                    }
                } else if (listOfDiscounts != null) {
                    for (int i = 0; i < listOfDiscounts.size(); i++) {
                        String[] discountDetails = listOfDiscounts.get(i);
                        if (discountDetails != null && discountDetails.length > 1) {
                            pbDiscountType = discountDetails[0];
                            if (appliedDiscountId != null && pbDiscountType != null && pbDiscountType.equals("D") && appliedDiscountId.equals(discountDetails[0])) {
                                discountId = discountDetails[0];
                                priceBookDetailsBean.setDiscountId(Long.valueOf(appliedDiscountId));
                                priceBookDetailsBean.setDiscountRate(Double.valueOf(discountDetails[2]));
                            } else if (appliedCouponId != null && pbDiscountType != null && pbDiscountType.equals("C") && appliedCouponId.equals(discountDetails[0])) {
                                couponID = discountDetails[0];
                                priceBookDetailsBean.setCouponID(Long.valueOf(couponID));
                            }
                        }
                    }
                    String[] discountDetails = listOfDiscounts.get(0);
                    discountId = discountDetails[0];
                }

                if (!venueLevelSearch && (discountId == null || discountId.length() <= 0)) {
                    priceBookDetailsBean.setContinuePBSearch(true);
                    return priceBookDetailsBean;
                }
            }
            if (((venueLevelSearch && StringUtils.isNullOrEmpty(pbDiscountType)) || (venueLevelSearch && (pbDiscountType != null && pbDiscountType.equals("D")))) && (discountId == null || discountId.length() == 0)) {

                result = false;

                connection = getConnection();

                PreparedStatement FETCH_ITEM_DISCOUNT_ID_PREP_STMT = null;
                // Finding the applied discount for a item from the item table which is not associated to the pricebook.
                if (StringUtils.isNullOrEmpty(itemId)) {
                    FETCH_ITEM_DISCOUNT_ID_PREP_STMT = connection.prepareStatement("select discountid from item where upc= ?");
                    FETCH_ITEM_DISCOUNT_ID_PREP_STMT.setString(1, itemSKU);
                } else {
                    FETCH_ITEM_DISCOUNT_ID_PREP_STMT = connection.prepareStatement("select discountid from item where upc = ? and ItemID = ?");
                    FETCH_ITEM_DISCOUNT_ID_PREP_STMT.setString(1, itemSKU);
                    FETCH_ITEM_DISCOUNT_ID_PREP_STMT.setString(2, itemId);
                }

                listOfDiscounts = getData(FETCH_ITEM_DISCOUNT_ID_PREP_STMT);
                if (listOfDiscounts != null) {
                    String[] discountDetails = listOfDiscounts.get(0);
                    discountId = discountDetails[0];
                }
            }

            if (discountId != null && discountId.length() > 0 && (pbDiscountType != null && !pbDiscountType.equals("C"))) {
                if (result) {
                    connection = getConnection();

                    // Finding the discount rate from the pricebook_discountdetails table
                    PreparedStatement FETCH_PRICEBOOK_DISCOUNT_VALUE_PREP_STMT = connection.prepareStatement("select pd.value,d.discounttype from pricebook_discountdetails pd,discount d where pd.PriceBookID = ? and pd.ID = ? and pd.DiscountType = 'D' and pd.ID = d.discountid and unix_timestamp() between d.validfrom and d.validto or (d.validfrom < unix_timestamp() and (d.validto=0 or d.validto is null))");
                    FETCH_PRICEBOOK_DISCOUNT_VALUE_PREP_STMT.setInt(1, pricebookId);
                    FETCH_PRICEBOOK_DISCOUNT_VALUE_PREP_STMT.setString(2, discountId);

                    listOfPricebookDiscountValues = getData(FETCH_PRICEBOOK_DISCOUNT_VALUE_PREP_STMT);
                    if (listOfPricebookDiscountValues != null) {
                        String[] priceBookDiscountValueDetails = listOfPricebookDiscountValues.get(0);
                        discountRate = priceBookDiscountValueDetails[0];
                        discountType = priceBookDiscountValueDetails[1];
                        priceBookDetailsBean.setDiscountId(Long.parseLong(discountId));
                        priceBookDetailsBean.setDiscountRate(Double.parseDouble(discountRate));
                        priceBookDetailsBean.setDiscountType(Integer.parseInt(discountType));
                    }
                    priceBookDetailsBean.setContinuePBSearch(false);
                }

				/* Finds the discount rate of the discount id from the discount master table, if we dont find the
				 * discount rate from the above query.
                 */
                if (discountRate == null || discountRate.length() == 0) {
                    connection = getConnection();

                    PreparedStatement FETCH_MASTER_DISCOUNT_VALUE_PREP_STMT = connection.prepareStatement("select rate,discounttype from discount where discountid = ? and unix_timestamp() between validfrom and validto or (validfrom < unix_timestamp() and (validto=0 or validto is null))");
                    FETCH_MASTER_DISCOUNT_VALUE_PREP_STMT.setString(1, discountId);
                    listOfDiscountValues = getData(FETCH_MASTER_DISCOUNT_VALUE_PREP_STMT);
                    if (listOfDiscountValues != null) {
                        String[] discountValueDetails = listOfDiscountValues.get(0);
                        priceBookDetailsBean.setDiscountId(Long.parseLong(discountId));
                        String discountValue = discountValueDetails[0];
                        discountType = discountValueDetails[1];
                        if (discountValue != null && discountValue.length() > 0) {
                            priceBookDetailsBean.setDiscountRate(Double.parseDouble(discountValue));
                        }
                        if (discountType != null && discountType.length() > 0) {
                            priceBookDetailsBean.setDiscountType(Integer.parseInt(discountType));
                        }
                    }
                    priceBookDetailsBean.setContinuePBSearch(false);
                }
            }
        } catch (Exception e) {
            getLogger().error(e.getMessage(), e);
        }
        return priceBookDetailsBean;
    }

    private void fetchMasterItemDiscount() {


    }

    public ArrayList fetchSellingPrice(String itemId) {
        ArrayList sellingPrice = null;
        try {
            PreparedStatement statement = getConnection().prepareStatement("select SellingPrice from item where itemid = ?");
            statement.setString(1, itemId);
            sellingPrice = getData(statement);
        } catch (Exception e) {
            getLogger().error(e.getMessage(), e);
        }
        return sellingPrice;
    }

    public ArrayList fetchItemName(String itemId) {
        ArrayList itemName = null;
        try {
            PreparedStatement statement = getConnection().prepareStatement("select name from item where itemid = ?");
            statement.setString(1, itemId);
            itemName = getData(statement);
        } catch (Exception e) {
            getLogger().error(e.getMessage(), e);
        }
        return itemName;
    }


    public ArrayList getItemList(String itemId) {
        ArrayList itemLst = null;
        try {
            PreparedStatement statement = getConnection().prepareStatement("SELECT item.ItemID, item.Name, (SELECT vendor.Name FROM vendor WHERE vendor.VendorCode = item.SupplierName) AS vendorName, taxtypes.Description, ROUND(item.SellingPrice,2), ROUND(item.CostPrice,2)  FROM item LEFT JOIN taxtypes ON taxtypes.TaxID = item.TaxID  WHERE item.ItemID = ? ");
            statement.setString(1, itemId);
            itemLst = getData(statement);
        } catch (Exception e) {
            getLogger().error(e.getMessage(), e);
        }
        return itemLst;
    }

    public int saveQuickPick(Integer qp_id, String label, String classificationclass, String clasificationId, int labelNo) {

        boolean _lresult = true;
        int qpid = 0;
        String classificationID = "1";
        ItemTableHandler itemTableHandler = new ItemTableHandler();
        ArrayList<?> classificationList = getDataList(classificationclass.toLowerCase());
        if (classificationList != null) {
            Iterator<?> it = classificationList.iterator();
            while (it.hasNext()) {
                String[] data = (String[]) it.next();
                if (data[1] != null && data[1].equalsIgnoreCase(clasificationId)) {
                    classificationID = data[0];
                }
            }
        }

        String ilabeNo = itemTableHandler.isLabelPresent(labelNo);

        if (ilabeNo == null) {
            UserManagement.getInstance();
            StringBuffer sqlStr = new StringBuffer("INSERT  INTO quickpick(label_no,label,classification,classification_id,store_id,venueID) VALUE('");
            sqlStr.append(labelNo);
            sqlStr.append("','");
            sqlStr.append(Miscellaneous.allowSpclChars(String.valueOf(label)));
            sqlStr.append("','");
            sqlStr.append(Miscellaneous.allowSpclChars(String.valueOf(classificationclass)));
            sqlStr.append("','");
            sqlStr.append(classificationID);
            sqlStr.append("',");
            sqlStr.append(UserManagement.getStoreId());
            sqlStr.append(",");
            sqlStr.append(UserManagement.getVenueID());
            sqlStr.append(")");
            getLogger().info(" SqlQuery  " + sqlStr.toString());
            System.out.println("...   " + sqlStr.toString());
            qpid = execQpQuery(sqlStr.toString());
            if (qpid > 0) {
                if (_lresult) {
                    Communicator.getInstance().sendMessage("main", UserManagement.getInstance().getRegisterID(), "ptp", "query_publish", "string", 5, 0L, sqlStr.toString());
                } else {
                    Constants.jmsfailedqrylogger.error("Serialization  :insert failed in client table :Qry " + sqlStr.toString());
                }
            }
        } else {
            qpid = qp_id;
            StringBuffer sqlStr = new StringBuffer("UPDATE quickpick SET label='" + Miscellaneous.allowSpclChars(String.valueOf(label)) + "',classification='" + Miscellaneous.allowSpclChars(String.valueOf(classificationclass)) + "',classification_id='" + classificationID + "' WHERE label_no='" + labelNo + "'");
            getLogger().info(" SqlQuery  " + sqlStr.toString());
            _lresult = execQuery(sqlStr.toString());
            if (_lresult) {
                Communicator.getInstance().sendMessage("main", UserManagement.getInstance().getRegisterID(), "ptp", "query", "string", 3, 0L, sqlStr.toString());
            }
        }
        return qpid;
    }

    public boolean saveQuickPickItems(List<QuickPick> quickPickList) {
        boolean _lresult = true;

        for (QuickPick quickPick : quickPickList) {
            String id = isQP(quickPick.getQuickPickId(), quickPick.getItemId(), quickPick.getVenueId(), quickPick.getStoreId());
            if (id == null) {
                StringBuffer sqlStr = new StringBuffer("INSERT  INTO quickpick_detail(quick_pick_id,item_id,item_description,image_url,label_no,store_id,venueID) VALUE('");
                sqlStr.append(quickPick.getQuickPickId());
                sqlStr.append("','");
                sqlStr.append(Miscellaneous.allowSpclChars(String.valueOf(quickPick.getItemId())));
                sqlStr.append("','");
                sqlStr.append(Miscellaneous.allowSpclChars(String.valueOf(quickPick.getDescription())));
                sqlStr.append("','");
                sqlStr.append(Miscellaneous.allowSpclChars(String.valueOf(quickPick.getImageUrl())));
                sqlStr.append("',");
                sqlStr.append(quickPick.getLabelNo());
                sqlStr.append(",");
                sqlStr.append(quickPick.getStoreId());
                sqlStr.append(",");
                sqlStr.append(quickPick.getVenueId());
                sqlStr.append(")");
                getLogger().info(" SqlQuery  " + sqlStr.toString());
                System.out.println("...   " + sqlStr.toString());
                _lresult = execQuery(sqlStr.toString());
                if (_lresult) {
                    Communicator.getInstance().sendMessage("main", UserManagement.getInstance().getRegisterID(), "ptp", "query_publish", "string", 5, 0L, sqlStr.toString());
                } else {
                    Constants.jmsfailedqrylogger.error("Serialization  :insert failed in client table :Qry " + sqlStr.toString());
                }
            }
        }
        return _lresult;
    }

    public String isQP(Integer id, String itemId, int venueId, int storeId) {
        String qpid = null;
        ArrayList<?> arrayList = null;
        try {
            PreparedStatement statement = getConnection().prepareStatement("SELECT quicl_pick_detail_id FROM quickpick_detail WHERE item_id = ? AND venueID = ? AND store_id = ?");
            statement.setString(1, itemId);
            statement.setInt(2, venueId);
            statement.setInt(3, storeId);
            arrayList = getData(statement);
        } catch (Exception e) {
            getLogger().error(e.getMessage(), e);
        }
        if (arrayList != null) {
            String[] arr = (String[]) arrayList.get(0);
            qpid = arr[0];
            return qpid;
        }
        return qpid;
    }

    public String isLabelPresent(Integer idlabel) {
        UserManagement.getInstance();
        String qpid = null;
        String query = "SELECT label_no FROM quickpick WHERE label_no='" + idlabel + "' AND store_id=" + UserManagement.getStoreId() + " AND venueID=" + UserManagement.getVenueID();
        ArrayList<?> arrayList = getData(query);
        if (arrayList == null) {
            query = "SELECT label_no FROM quickpick WHERE label_no='" + idlabel + "' AND store_id=" + 0 + " AND venueID= " + 0;
        }
        if (arrayList != null) {
            String[] arr = (String[]) arrayList.get(0);
            qpid = arr[0];
            return qpid;
        }
        return qpid;
    }
    /**
     * Checking whether given serial number is sold or not
     * @param itemId
     * @param serialNumber
     * @return
     */
    public String isItemSold(String itemId,String serialNumber) {
        String strQry = "";
        strQry = "SELECT itemID FROM item_serialnum_details WHERE itemID = ? AND Saleflg=1 AND serialNo = ?";
       getLogger().info("Checking serial number query " + strQry);
        ArrayList<?> dataList = null;
        try {
            PreparedStatement statement = getConnection().prepareStatement(strQry);
            statement.setString(1, itemId);
            statement.setString(2, serialNumber);
            dataList = getData(statement);
        } catch (Exception e) {
            getLogger().error(e.getMessage(), e);
        }
        if (dataList != null) {
            String[] value =(String[])dataList.get(0);
            return value[0];
        }
        return null;
    }
    /**
     * Checking whether the given item and serial number present in item_serialnum_details table
     * @param id
     * @param upc
     * @param serialNumber
     * @return
     */
    public boolean isItemWithSerialPresent(String id, String upc,String serialNumber) {
        String strDiscChk = "";
        strDiscChk = "SELECT serialNo FROM item_serialnum_details WHERE ((itemID = ? AND serialNo = ?) || (itemID = ? AND serialNo = ?)) AND Saleflg=1";
        ArrayList<?> arrSerialNumber = null;
        try {
            PreparedStatement statement = getConnection().prepareStatement(strDiscChk);
            statement.setString(1, id);
            statement.setString(2, serialNumber);
            statement.setString(3, upc);
            statement.setString(4, serialNumber);
            arrSerialNumber = getData(statement);
        } catch (Exception e) {
            getLogger().error(e.getMessage(), e);
        }
        if (arrSerialNumber != null) {
            if (arrSerialNumber.size() > 0) {
                return true;
            }
        }
        return false;
    }
}
