package com.obvenia.pos.databasehandler;
import com.obvenia.communication.BulkDBOperations;
import com.obvenia.communication.Communicator;
import com.obvenia.pos.usermanagement.UserManagement;
import com.obvenia.utilities.Miscellaneous;
import java.util.ArrayList;

public class ItemTableHandler extends TableHandler {


    public boolean configureHighestNoDiscountFlagToItem(String itemId) {
        boolean result = false;
        itemId = Miscellaneous.allowSpclChars(itemId);
        String itemLevelFlag = "0";
        String highestLevelFlag = "0";
        String itemLevelNoDiscountFlag = "SELECT i.NoDiscountFlag FROM item i WHERE i.ItemID='" + itemId + "'";
        // Highest NoDiscountFlag over the item and all of its attributes
        String highestLevelNoDiscountFlag =
                " SELECT NoDiscountFlag FROM  (SELECT i.NoDiscountFlag FROM item i WHERE i.ItemID='" + itemId + "' "
                        + " UNION SELECT d.NoDiscountFlag FROM department d, item i WHERE i.ItemID='" + itemId
                        + "' AND i.DepartmentID = d.DepartmentID "
                        + " UNION SELECT c.NoDiscountFlag FROM category c, item i WHERE i.ItemID='" + itemId
                        + "' AND i.CategoryID = c.CategoryID "
                        + " UNION SELECT s.NoDiscountFlag FROM  subcategory s, item i WHERE i.ItemID='" + itemId
                        + "' AND i.SubCategoryID = s.SubCategoryID "
                        + " UNION SELECT b.NoDiscountFlag FROM  brand b, item i WHERE i.ItemID='" + itemId + "' AND i.BrandID = b.BrandID "
                        + " UNION SELECT cl.NoDiscountFlag FROM  color cl, item i WHERE i.ItemID='" + itemId + "' AND i.ColorID = cl.ColorID "
                        + " UNION SELECT sn.NoDiscountFlag FROM  season sn, item i WHERE i.ItemID='" + itemId + "' AND i.SeasonID = sn.SeasonID "
                        + " UNION SELECT st.NoDiscountFlag FROM  style st, item i WHERE i.ItemID='" + itemId + "' AND i.StyleID = st.StyleID "
                        + " UNION SELECT sz.NoDiscountFlag FROM  size sz, item i WHERE i.ItemID='" + itemId + "' AND i.SizeID = sz.SizeID "
                        + " ) AS M ORDER BY NoDiscountFlag DESC LIMIT 1";



        ArrayList lNoDiscFromItm = getData(itemLevelNoDiscountFlag);
        String d = "";

        if (lNoDiscFromItm != null) {
            String[] arrHL = (String[]) (String[]) lNoDiscFromItm.get(0);
            if ((arrHL != null) && (arrHL[0] != null) && (!arrHL[0].equals(""))) {
                itemLevelFlag = arrHL[0];
            }
        }

        ArrayList lNoDiscFromOther = getData(highestLevelNoDiscountFlag);

        if (lNoDiscFromOther != null) {
            String[] arrHL = (String[]) (String[]) lNoDiscFromOther.get(0);
            if ((arrHL != null) && (arrHL[0] != null) && (!arrHL[0].equals(""))) {
                highestLevelFlag = arrHL[0];
            }
        }

        String updateItem = "";

        if (highestLevelFlag.equals("0")) {
            updateItem = "UPDATE item SET NoDiscountFlag = " + highestLevelFlag + " WHERE ItemID='" + itemId + "'";
        } else {
            updateItem =
                    "UPDATE item SET NoDiscountFlag = " + highestLevelFlag + ", DiscountID = NULL WHERE ItemID='" + itemId + "'";
        }

        getLogger().info(" SqlQuery  " + updateItem);
        result = execQuery(updateItem);

        if (result) {
            Communicator.getInstance().sendMessage("main", UserManagement.getInstance().getRegisterID(), "ptp", "query", "string",
                    3, 0L, updateItem);
        }

        return result;
    }

    public boolean isNoDiscount(String itemId) {
        boolean result = false;
        itemId = Miscellaneous.allowSpclChars(itemId);
        String itemLevelFlag = "0";
        String highestLevelFlag = "0";
        String itemLevelNoDiscountFlag = "SELECT i.NoDiscountFlag FROM item i WHERE i.ItemID='" + itemId + "'";
        // Highest NoDiscountFlag over the item and all of its attributes
        String highestLevelNoDiscountFlag =
                " SELECT NoDiscountFlag FROM  (SELECT i.NoDiscountFlag FROM item i WHERE i.ItemID='" + itemId + "' "
                        + " UNION SELECT d.NoDiscountFlag FROM department d, item i WHERE i.ItemID='" + itemId
                        + "' AND i.DepartmentID = d.DepartmentID "
                        + " UNION SELECT c.NoDiscountFlag FROM category c, item i WHERE i.ItemID='" + itemId
                        + "' AND i.CategoryID = c.CategoryID "
                        + " UNION SELECT s.NoDiscountFlag FROM  subcategory s, item i WHERE i.ItemID='" + itemId
                        + "' AND i.SubCategoryID = s.SubCategoryID "
                        + " UNION SELECT b.NoDiscountFlag FROM  brand b, item i WHERE i.ItemID='" + itemId + "' AND i.BrandID = b.BrandID "
                        + " UNION SELECT cl.NoDiscountFlag FROM  color cl, item i WHERE i.ItemID='" + itemId + "' AND i.ColorID = cl.ColorID "
                        + " UNION SELECT sn.NoDiscountFlag FROM  season sn, item i WHERE i.ItemID='" + itemId + "' AND i.SeasonID = sn.SeasonID "
                        + " UNION SELECT st.NoDiscountFlag FROM  style st, item i WHERE i.ItemID='" + itemId + "' AND i.StyleID = st.StyleID "
                        + " UNION SELECT sz.NoDiscountFlag FROM  size sz, item i WHERE i.ItemID='" + itemId + "' AND i.SizeID = sz.SizeID "
                        + " ) AS M ORDER BY NoDiscountFlag DESC LIMIT 1";



        ArrayList lNoDiscFromItm = getData(itemLevelNoDiscountFlag);

        if (lNoDiscFromItm != null) {
            String[] arrHL = (String[]) (String[]) lNoDiscFromItm.get(0);
            if ((arrHL != null) && (arrHL[0] != null) && (!arrHL[0].equals(""))) {
                itemLevelFlag = arrHL[0];
            }
        }

        ArrayList lNoDiscFromOther = getData(highestLevelNoDiscountFlag);

        if (lNoDiscFromOther != null) {
            String[] arrHL = (String[]) (String[]) lNoDiscFromOther.get(0);
            if ((arrHL != null) && (arrHL[0] != null) && (!arrHL[0].equals(""))) {
                highestLevelFlag = arrHL[0];
            }
        }

        if ((itemLevelFlag.equals("1")) || (highestLevelFlag.equals("1")) || (null == lNoDiscFromItm)) {
            result = true;
        }

        return result;
    }


    public boolean isNoDiscountItem(String itemId) {

        boolean flag = false;
        itemId = Miscellaneous.allowSpclChars(itemId);

        try {
            String lQuery = "select NoDiscountFlag from item where ItemID='" + itemId + "'";


            ArrayList isItemDiscount = getData(lQuery);
            if (isItemDiscount != null && isItemDiscount.size() > 0) {
                String[] arrHL = (String[]) (String[]) isItemDiscount.get(0);
                System.out.println("arrHL[0].equals() " + arrHL[0].equals("0"));
                if (arrHL[0].equals("0")) {
                    getLogger().info(" Discount applied  ");
                    return true;
                } else {
                    getLogger().info(" Discount not applied  ");
                    return false;
                }
            } else {
                return true;
            }

        } catch (Exception e) {
            getLogger().error("Error " + e.getMessage());
        }
        return flag;
    }

    public boolean isNoDiscountIdPresent(String itemId) {

        boolean flag = false;
        itemId = Miscellaneous.allowSpclChars(itemId);

        try {
            String lQuery = "select DiscountID from item where ItemID='" + itemId + "'";


            ArrayList isItemDiscount = getData(lQuery);
            if (isItemDiscount != null && isItemDiscount.size() > 0) {
                String[] arrHL = (String[]) (String[]) isItemDiscount.get(0);
                if (arrHL[0] != null) {
                    getLogger().info(" Discount applied  ");
                    return true;
                } else {
                    getLogger().info(" Discount not applied  ");
                    return false;
                }
            } else {
                return true;
            }

        } catch (Exception e) {
            getLogger().error("Error " + e.getMessage());
        }
        return flag;
    }

    public ArrayList getIDVerificationFlagStatusforItem(String itemId) {
        itemId = Miscellaneous.allowSpclChars(itemId);
        String query =
                "select i.departmentID,i.categoryID,i.subcategoryID,d.IDVerificationFlag,c.IDVerificationFlag,s.IDVerificationFlag from item i, department d, category c, subcategory s  where i.departmentid = d.departmentId and i.categoryid = c.categoryid and s.subcategoryid = i.subcategoryid AND (UPC ='"
                        + itemId + "' OR `ItemID`='" + itemId + "')";
        return getData(query);
    }

    public ArrayList getIDVerificationFlagForPackageItem(String itemId) {
        itemId = Miscellaneous.allowSpclChars(itemId);
        String query =
                "SELECT i.departmentID,i.categoryID,i.subcategoryID,d.IDVerificationFlag,c.IDVerificationFlag,s.IDVerificationFlag FROM item i, department d, category c, subcategory s WHERE itemid IN (SELECT linkeditemID  FROM packageitems WHERE packageitemId='"
                        + itemId
                        + "') AND i.departmentid = d.departmentId AND i.categoryid = c.categoryid AND s.subcategoryid = i.subcategoryid";
        return getData(query);
    }

    public ArrayList getItemType(String itemId) {
        itemId = Miscellaneous.allowSpclChars(itemId);
        String query = "SELECT typeID FROM item i where i.itemId = '" + itemId + "'";
        return getData(query);
    }

    public ArrayList getEnhacedInformationForItem(String itemId) {
        itemId = Miscellaneous.allowSpclChars(itemId);
        String query = "select exp_itm_dtls from item where itemid ='" + itemId + "'";
        return getData(query);
    }

    private ArrayList getDataList(String lType) {
        ArrayList lDataList = new ArrayList();
        if ((lType != null) && (lType.trim().length() > 0)) {
            lType = lType.trim();

            BulkDBOperations bulk = new BulkDBOperations();
            BulkDBOperationsTableHandler bulkTbHandler = new BulkDBOperationsTableHandler();
            bulkTbHandler.setCollector(bulk);
            String query = null;

            if (lType.equalsIgnoreCase("department")) {
                query = "SELECT d.DepartmentID, d.Name FROM department d where d.Status = 'Active' ORDER BY d.Name";
            } else if (lType.equalsIgnoreCase("category")) {
                query = "SELECT c.CategoryID, c.Description FROM category c where c.Status = 'Active' ORDER by c.Description";
            } else if (lType.equalsIgnoreCase("sub-category")) {
                query = "SELECT s.SubCategoryID, s.Description FROM subcategory s where s.Status = 'Active'  ORDER by s.Description";
            } else if (lType.equalsIgnoreCase("tax")) {
                query = "SELECT t.TaxID, t.Description FROM taxtypes t ORDER BY t.Description";
            } else if (lType.equalsIgnoreCase("discount")) {
                query = "SELECT d.DiscountID, d.Description FROM discount d ORDER BY d.Description";
            } else if (lType.equalsIgnoreCase("style")) {
                query = "SELECT s.StyleID, s.Description FROM style s where s.Status = 'Active' ORDER BY s.Description";
            } else if (lType.equalsIgnoreCase("color")) {
                query = "SELECT c.ColorID, c.Description FROM color c where c.Status = 'Active' ORDER BY c.Description";
            } else if (lType.equalsIgnoreCase("size")) {
                query = "SELECT s.SizeID, s.Description FROM size s where s.Status = 'Active' ORDER BY s.Description";
            } else if (lType.equalsIgnoreCase("vendor")) {
                query = "SELECT v.VendorCode,  v.Name, v.VendorID FROM vendor v where v.Status = 'Active' ORDER BY v.Name";
            } else if (lType.equalsIgnoreCase("royalty")) {
                query = "SELECT r.royaltyId, r.Name FROM royalty r ORDER BY r.Name";
            } else if (lType.equalsIgnoreCase("itemtype")) {
                query = "SELECT i.TypeID, i.Name FROM itemtype i ORDER by i.Name";
            } else if (lType.equalsIgnoreCase("brand")) {
                query = "SELECT b.BrandID, b.Description FROM brand b where b.Status = 'Active' ORDER BY b.Description";
            } else if (lType.equalsIgnoreCase("season")) {
                query = "SELECT se.SeasonID, se.Description FROM season se where se.Status = 'Active' ORDER BY se.Description";
            } else if (lType.equalsIgnoreCase("qp")) {
                query = "SELECT quick_pick_id,button_label FROM quick_pick WHERE parent_qp_id=0";
            }

            if ((query != null) && (query.trim().length() > 0)) {
                bulk.setBulkFetch(query);

                boolean lStatus = bulkTbHandler.fetch(true);
                if (lStatus) {
                    lDataList = bulk.getList();
                }
            }
        }

        return lDataList;
    }

    public void insertAttributesData(String departmentData, String categoryData, String subCategoryData, String colorData,
                                     String sizeData, String seasonData, String brandData, String measurementData, String discountData,
                                     String itemTypeData, String pricebookData, String royaltyData, String taxtypesData, String styleData,
                                     String vendorData) {
        String insertQuery = "";
        String columnValues = "";
        if (null != departmentData && !"".equals(departmentData)) {
            columnValues = departmentData.substring(1, departmentData.length() - 1);
            columnValues = getColumnValues(columnValues);
            insertQuery = "INSERT IGNORE INTO department(" + getColumnNamesOfAttribute("department") + ") values (" + columnValues
                    + ")";
            insertAttributes(insertQuery);
        }
        if (null != categoryData && !"".equals(categoryData)) {
            columnValues = categoryData.substring(1, categoryData.length() - 1);
            columnValues = getColumnValues(columnValues);
            insertQuery = "INSERT IGNORE INTO category(" + getColumnNamesOfAttribute("category") + ") values (" + columnValues + ")";
            insertAttributes(insertQuery);
        }
        if (null != subCategoryData && !"".equals(subCategoryData)) {
            columnValues = subCategoryData.substring(1, subCategoryData.length() - 1);
            columnValues = getColumnValues(columnValues);
            insertQuery = "INSERT IGNORE INTO subcategory(" + getColumnNamesOfAttribute("subcategory") + ") values (" + columnValues
                    + ")";
            insertAttributes(insertQuery);
        }
        if (null != colorData && !"".equals(colorData)) {
            columnValues = colorData.substring(1, colorData.length() - 1);
            columnValues = getColumnValues(columnValues);
            insertQuery = "INSERT IGNORE INTO Color(" + getColumnNamesOfAttribute("Color") + ") values (" + columnValues + ")";
            insertAttributes(insertQuery);
        }
        if (null != sizeData && !"".equals(sizeData)) {
            columnValues = sizeData.substring(1, sizeData.length() - 1);
            columnValues = getColumnValues(columnValues);
            insertQuery = "INSERT IGNORE INTO Size(" + getColumnNamesOfAttribute("Size") + ") values (" + columnValues + ")";
            insertAttributes(insertQuery);
        }
        if (null != seasonData && !"".equals(seasonData)) {
            columnValues = seasonData.substring(1, seasonData.length() - 1);
            columnValues = getColumnValues(columnValues);
            insertQuery = "INSERT IGNORE INTO Season(" + getColumnNamesOfAttribute("Season") + ") values (" + columnValues + ")";
            insertAttributes(insertQuery);
        }
        if (null != brandData && !"".equals(brandData)) {
            columnValues = brandData.substring(1, brandData.length() - 1);
            columnValues = getColumnValues(columnValues);
            insertQuery = "INSERT IGNORE INTO Brand(" + getColumnNamesOfAttribute("Brand") + ") values (" + columnValues + ")";
            insertAttributes(insertQuery);
        }
        if (null != measurementData && !"".equals(measurementData)) {
            columnValues = measurementData.substring(1, measurementData.length() - 1);
            columnValues = getColumnValues(columnValues);
            insertQuery =
                    "INSERT IGNORE INTO measurementunits(" + getColumnNamesOfAttribute("measurementunits") + ") values (" + columnValues + ")";
            insertAttributes(insertQuery);
        }
        if (null != discountData && !"".equals(discountData)) {
            columnValues = discountData.substring(1, discountData.length() - 1);
            columnValues = getColumnValues(columnValues);
            insertQuery = "INSERT IGNORE INTO discount(" + getColumnNamesOfAttribute("discount") + ") values (" + columnValues + ")";
            insertAttributes(insertQuery);
        }
        if (null != itemTypeData && !"".equals(itemTypeData)) {
            columnValues = itemTypeData.substring(1, itemTypeData.length() - 1);
            columnValues = getColumnValues(columnValues);
            insertQuery = "INSERT IGNORE INTO itemtype(" + getColumnNamesOfAttribute("itemtype") + ") values (" + columnValues + ")";
            insertAttributes(insertQuery);
        }
        if (null != pricebookData && !"".equals(pricebookData)) {
            columnValues = pricebookData.substring(1, pricebookData.length() - 1);
            columnValues = getColumnValues(columnValues);
            insertQuery = "INSERT IGNORE INTO pricebook(" + getColumnNamesOfAttribute("pricebook") + ") values (" + columnValues + ")";
            insertAttributes(insertQuery);
        }
        if (null != royaltyData && !"".equals(royaltyData)) {
            columnValues = royaltyData.substring(1, royaltyData.length() - 1);
            columnValues = getColumnValues(columnValues);
            insertQuery = "INSERT IGNORE INTO royalty(" + getColumnNamesOfAttribute("royalty") + ") values (" + columnValues + ")";
            insertAttributes(insertQuery);
        }
        if (null != taxtypesData && !"".equals(taxtypesData)) {
            columnValues = taxtypesData.substring(1, taxtypesData.length() - 1);
            columnValues = getColumnValues(columnValues);
            insertQuery = "INSERT IGNORE INTO taxtypes(" + getColumnNamesOfAttribute("taxtypes") + ") values (" + columnValues + ")";
            insertAttributes(insertQuery);
        }
        if (null != styleData && !"".equals(styleData)) {
            columnValues = styleData.substring(1, styleData.length() - 1);
            columnValues = getColumnValues(columnValues);
            insertQuery = "INSERT IGNORE INTO Style(" + getColumnNamesOfAttribute("Style") + ") values (" + columnValues + ")";
            insertAttributes(insertQuery);
        }
        if (null != vendorData && !"".equals(vendorData)) {
            columnValues = vendorData.substring(1, vendorData.length() - 1);
            columnValues = getColumnValues(columnValues);
            insertQuery = "INSERT IGNORE INTO vendor(" + getColumnNamesOfAttribute("vendor") + ") values (" + columnValues + ")";
            insertAttributes(insertQuery);
        }
    }

    // Quotes each comma-separated value; empty and "null" entries are passed through unquoted
    private String getColumnValues(String columnValues) {
        String columnValue = "";
        String[] columnSplit = columnValues.split(",");
        for (int i = 0; i < columnSplit.length; i++) {
            if (null != columnSplit[i] && !"".equals(columnSplit[i]) && !"null".equalsIgnoreCase(columnSplit[i].trim())) {
                columnValue = columnValue + "'" + columnSplit[i].trim() + "'";
                if (i != columnSplit.length - 1) {
                    columnValue = columnValue + ",";
                }
            } else {
                columnValue = columnValue + columnSplit[i].trim();
                if (i != columnSplit.length - 1) {
                    columnValue = columnValue + ",";
                }
            }
        }
        return columnValue;
    }

    private String getColumnNamesOfAttribute(String tableName) {
        String columnNames = "";
        if (tableName.equalsIgnoreCase("department")) {
            columnNames =
                    "DepartmentID,name, maxprice, minprice, taxable, depttype, taxid, serializationlevel,NoDiscountFlag,IDVerificationFlag";
        } else if (tableName.equalsIgnoreCase("category")) {
            columnNames = "categoryid, description, serializationlevel,NoDiscountFlag";
        } else if (tableName.equalsIgnoreCase("subcategory")) {
            columnNames = "subcategoryid, description, categoryid, serializationlevel";
        } else if (tableName.equalsIgnoreCase("Style")) {
            columnNames = "styleid, Description,NoDiscountFlag";
        } else if (tableName.equalsIgnoreCase("Color")) {
            columnNames = "colorid, Description,NoDiscountFlag";
        } else if (tableName.equalsIgnoreCase("Size")) {
            columnNames = "sizeid,Description,NoDiscountFlag";
        } else if (tableName.equalsIgnoreCase("Brand")) {
            columnNames = "BrandID, Description,NoDiscountFlag";
        } else if (tableName.equalsIgnoreCase("Season")) {
            columnNames = "SeasonID, Description, NoDiscountFlag";
        } else if (tableName.equalsIgnoreCase("measurementunits")) {
            columnNames = "MeasureID, description,PurchaseUnit,SalesUnit";
        } else if (tableName.equalsIgnoreCase("discount")) {
            columnNames =
                    "DiscountID, description,rate,discountType,ValidFrom,ValidTO,Disc_Status,Disc_Class,Disc_Class_id,Disc_option,Maximum_cost";
        } else if (tableName.equalsIgnoreCase("itemtype")) {
            columnNames = "TypeID, Name";
        } else if (tableName.equalsIgnoreCase("pricebook")) {
            columnNames = "PriceBookID, description, Status";
        } else if (tableName.equalsIgnoreCase("royalty")) {
            columnNames = "royaltyid,name,level";
        } else if (tableName.equalsIgnoreCase("taxtypes")) {
            columnNames =
                    "taxid, description,taxrate1,taxrate2, dependant, mintaxable,mintaxable2,full_over_amount1,full_over_amount2,maxtaxable,maxtaxable2";
        } else if (tableName.equalsIgnoreCase("vendor")) {
            columnNames =
                    "VendorID, VendorCode, Name, Address1, Address2, Street, City, State, Country, Phone, Mobile, Email, Vterm, EmailAlert,contactname,contactnumber,licensenumber";
        }

        return columnNames;
    }

    public boolean insertAttributes(String insertQuery) {
        boolean status = false;
        status = executeUpdate(insertQuery);
        return status;
    }

    public String getCouponAmountFromPriceBook(int priceBookID) {
        String sql =
                "SELECT pd.Value FROM pricebook p LEFT OUTER JOIN pricebook_discountdetails pd ON p.PriceBookID = pd.PriceBookID  WHERE pd.DiscountType = 'C' AND p.Status = 'ACTIVE' AND p.PriceBookID = "
                        + priceBookID;
        ArrayList dataList = getData(sql);
        if (dataList != null && !dataList.isEmpty()) {
            return ((String[]) (String[]) dataList.get(0))[0];
        }
        return null;
    }

}
