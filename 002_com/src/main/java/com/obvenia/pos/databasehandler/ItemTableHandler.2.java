package com.obvenia.pos.databasehandler;
import com.obvenia.communication.Communicator;
import com.obvenia.pos.transactions.Item;
import com.obvenia.pos.transactions.SerialPromptInfo;
import com.obvenia.pos.usermanagement.UserManagement;
import com.obvenia.utilities.Constants;
import java.util.ArrayList;
import java.util.logging.Level;
import org.slf4j.Logger;

/*
 * Database access for the item table and for the serial prompt and subcategory data tied to items.
 */
public class ItemTableHandler extends TableHandler {

  public boolean add(Item item) {
    boolean _lresult = true;
    StringBuffer sqlStr = new StringBuffer("insert into item");
    sqlStr.append("(ItemID, UPC, Name, SellingPrice, DepartmentID, CategoryID, SubCategoryID,");
    sqlStr.append("TaxID, DiscountID, TypeID, RoyaltyLevel, SupplierName, SizeID, StyleID, ColorID,CostPrice,TaxInc,BrandId,SeasonId,serializationlevel,NoDiscountFlag) ");
    sqlStr.append("values('");
    sqlStr.append(sqlText(item.getItemID()));
    sqlStr.append("','");
    sqlStr.append(sqlText(item.getUPC()));
    sqlStr.append("','");
    sqlStr.append(sqlText(item.getName()));
    sqlStr.append("','");
    sqlStr.append(sqlText(item.getSellingPrice()));
    sqlStr.append("','");
    sqlStr.append(sqlText(item.getDepartment()));
    sqlStr.append("','");
    sqlStr.append(sqlText(item.getCategory()));
    sqlStr.append("','");
    sqlStr.append(sqlText(item.getSubCategory()));
    sqlStr.append("',");
    sqlStr.append(item.getTax());
    sqlStr.append(",");
    sqlStr.append(item.getDiscount());
    sqlStr.append(",");
    if (item.getItemType() == null) {
      sqlStr.append("1,");
    } else {
      sqlStr.append(item.getItemType());
      sqlStr.append(",");
    }
    sqlStr.append(item.getRoyalty());
    sqlStr.append(",");
    if ((item.getVendor() != null) && (!item.getVendor().equals("null"))) {
      sqlStr.append("'" + sqlText(item.getVendor()) + "'");
    } else {
      sqlStr.append("'zzz999'");
    }
    sqlStr.append(",");
    sqlStr.append(item.getSize());
    sqlStr.append(",");
    sqlStr.append(item.getStyle());
    sqlStr.append(",");
    sqlStr.append(item.getColor());
    sqlStr.append(",");
    sqlStr.append(item.getCostPrice());
    sqlStr.append(",");
    sqlStr.append(item.getTaxInc());
    sqlStr.append(",");
    sqlStr.append(item.getBrand());
    sqlStr.append(",");
    sqlStr.append(item.getSeason());
    sqlStr.append(",");
    if(item.getSerializeLevel() != null)
    sqlStr.append(item.getSerializeLevel());
    else
      sqlStr.append("0");
    sqlStr.append(",");
    sqlStr.append(item.getNoDiscountFlg());
    sqlStr.append(")");
    
    getLogger().info(" SqlQuery  " + sqlStr.toString());
    _lresult = execQuery(sqlStr.toString());
    String strStoreQuantity = null;
    if(item.getQuantity() != null && item.getQuantity().trim().length() > 0) {
        strStoreQuantity = item.getQuantity();
    }
    else {
        strStoreQuantity = "0";
    }
    String queryUpdateStoreQuantity = "INSERT INTO storebalances (StoreID,ItemID,OB) VALUES ('"+sqlText(UserManagement.getInstance().getStoreId())+"','"+ sqlText(item.getItemID())+ "','"+ sqlText(strStoreQuantity)+ "')";
    System.out.println(queryUpdateStoreQuantity);
    if (_lresult) {
      if (item.isJms()) {
        Communicator.getInstance().sendMessage("main", UserManagement.getInstance().getRegisterID(), "ptp",
                "query_publish", "string", 5, 0L, sqlStr.toString());
        try {
					Thread.sleep(2000L);
				} catch (InterruptedException ex) {
					java.util.logging.Logger.getLogger(ItemTableHandler.class.getName()).log(Level.SEVERE, null, ex);
				}
        Communicator.getInstance().sendMessage("main", UserManagement.getInstance().getRegisterID(), "ptp",
                "query", "string", 3, 0L, queryUpdateStoreQuantity.toString());
      }
    } else {
      Constants.jmsfailedqrylogger.error("ItemTableHandler :insert failed in client table :Qry " + sqlStr.toString());
    }
    return _lresult;
  }
  
  public boolean update(Item item) {
    boolean _lresult = true;
    if (item.getVendor() == null) {
      item.setVendor("zzz999");
    } else if (item.getVendor().equals("null")) {
      item.setVendor("zzz999");
    }

    StringBuffer sqlStr = new StringBuffer("update item set ");
    sqlStr.append("UPC='" + sqlText(item.getUPC()) + "'");
    sqlStr.append(getValidUpdateScript("Name", item.getName()) + getValidUpdateScript("SellingPrice",  item.getSellingPrice())
            + getValidUpdateScript("DepartmentID", item.getDepartment())
            + getValidUpdateScript("CategoryID", item.getCategory())
            + getValidUpdateScript("SubCategoryID", item.getSubCategory())
            + getValidUpdateScript("TaxID", item.getTax())
            + getValidUpdateScript("DiscountID", item.getDiscount())
            + getValidUpdateScript("RoyaltyLevel", item.getRoyalty())
            + getValidUpdateScript("SupplierName", item.getVendor())
            + getValidUpdateScript("SizeID", item.getSize())
            + getValidUpdateScript("StyleID", item.getStyle())
            + getValidUpdateScript("ColorID", item.getColor())
            + getValidUpdateScript("CostPrice", item.getCostPrice())
            + getValidUpdateScript("BrandId", item.getBrand())
            + getValidUpdateScript("SeasonId", item.getSeason())
            + getValidUpdateScript("serializationlevel", item.getSerializeLevel())
            + getValidUpdateScript("TaxInc", item.getTaxInc())
            + getValidUpdateScript("NoDiscountFlag", String.valueOf(item.getNoDiscountFlg())));
    sqlStr.append(" where ItemID='" + sqlText(item.getItemID()) + "'");
    getLogger().info(" SqlQuery  " + sqlStr.toString());
    _lresult = execQuery(sqlStr.toString());
    if (_lresult) {
      if (item.isJms()) {
        Communicator.getInstance().sendMessage("main", UserManagement.getInstance().getRegisterID(), "ptp",
                "query_publish", "string", 5, 0L, sqlStr.toString());
        try {
          Thread.sleep(2000L);
        } catch (InterruptedException ex) {
          java.util.logging.Logger.getLogger(ItemTableHandler.class.getName()).log(Level.SEVERE, null, ex);
        }
      }
    } else {
      Constants.jmsfailedqrylogger.error("ItemTableHandler :insert failed in client table :Qry " + sqlStr.toString());
    }
    return _lresult;
  }

  private String getValidUpdateScript(String column, String value) {
    if (value == null || "".equals(value.trim())) {
      return "";
    } else {
      return ", " + column + "='" + sqlText(value) + "'";
    }

  }

  private static String sqlText(Object value) {
    if (value == null) {
      return null;
    }
    return String.valueOf(value).replace("\\", "\\\\").replace("'", "''");
  }

  @Override
  public boolean fetch(boolean sync) {
    return false;
  }

  /**
   * Looks up item rows matching the given value and builds Item objects from them.
   * @param rsult value compared against the item column
   */
  public void isExist(String rsult) {
    getLogger().debug("ITEM TABLE Handler isExist :" + rsult);
    String query = "select * from item " + "where columnname = '" + sqlText(rsult) + "'";
    ArrayList dataListArray = null;
    ArrayList dataList = getData(query);
    getLogger().debug("ITEM TABLE Handler Search QRY 1 :" + dataList.size());
    String[] data = null;
    dataListArray = new ArrayList();
    if ((dataList.size() >= 0)) {
      for (int i = 0; i < dataList.size(); i++) {
        data = (String[]) dataList.get(i);
        dataListArray.add(i, createObj(data));
      }
    }
  }
  
  public ArrayList getHighestSerializationLevel(String department, String category, String subCategory) {
    String query = "select max(serializationlevel) from department where DepartmentID='"+sqlText(department)+"' "
            + "UNION ALL (select serializationlevel FROM category WHERE CategoryID='"+sqlText(category)+"') "
            + "UNION ALL(SELECT serializationlevel FROM subcategory WHERE SubCategoryID='"+sqlText(subCategory)+"') ";
    ArrayList dataList = getData(query);
    if ((dataList != null) && dataList.size() > 0) {
      return dataList;
    }
    return null;
  }

  public boolean isItemSerialized(String itemUPC) {
    boolean status = false;
    String strSerialNumber = "SELECT serializationlevel FROM item WHERE upc='" + sqlText(itemUPC) + "' AND serializationlevel IN(1,2)";
    ArrayList arrSerialNumber = getData(strSerialNumber);
    if (arrSerialNumber != null && arrSerialNumber.size() > 0) {
      String[] arr = (String[]) arrSerialNumber.get(0);
      status = true;
    } else {
      status = false;
    }
    return status;
  }
  
 public String isDisclamarPrompt(String itemUPC) {
    String subCategoryId = null;
    String query = "SELECT SubCategoryID FROM item WHERE ItemID='" + sqlText(itemUPC) + "'";
    ArrayList list = getData(query);
    if (list != null && list.size() > 0) {
      String[] arr = (String[]) list.get(0);
      if (arr[0] != null) {
        subCategoryId = arr[0];
        String subCategoryQuery = "SELECT AlwaysPrintOrPrompt FROM subcategory WHERE Disclaimer IS NOT NULL AND Disclaimer NOT LIKE '' AND SubCategoryID='" + sqlText(subCategoryId) + "'";
        list = getData(subCategoryQuery);
        if (list != null && list.size() > 0) {
          arr = (String[]) list.get(0);
          if (arr[0].equals("1")) {
            return "1";
          } else {
            return "0";
          }
        }
        return null;
      } else {
        return null;
      }
    } else {
      return null;
    }
  }

 public String isSoldPrompt(String itemUPC) {
    String subCategoryId = null;
    String query = "SELECT SubCategoryID FROM item WHERE ItemID='" + sqlText(itemUPC) + "'";
    ArrayList list = getData(query);
    if (list != null && list.size() > 0) {
      String[] arr = (String[]) list.get(0);
      if (arr[0] != null) {
        subCategoryId = arr[0];
        String subCategoryQuery = "SELECT AlwaysPrintOrPrompt FROM subcategory WHERE (SoldTagRequired=1 AND SoldTagAlwaysPrintOrPrompt=1) AND SubCategoryID='" + sqlText(subCategoryId) + "'";
        list = getData(subCategoryQuery);
        if (list != null && list.size() > 0) {
          return "1";
        } else {
          return "0";
        }
      } else {
        return "0";
      }
    } else {
      return "0";
    }
  }

  public String isNotSoldPrompt(String itemUPC) {
    String subCategoryId = null;
    String query = "SELECT SubCategoryID FROM item WHERE ItemID='" + sqlText(itemUPC) + "'";
    ArrayList list = getData(query);
    if (list != null && list.size() > 0) {
      String[] arr = (String[]) list.get(0);
      if (arr[0] != null) {
        subCategoryId = arr[0];
        String subCategoryQuery = "SELECT AlwaysPrintOrPrompt FROM subcategory WHERE SoldTagRequired=0 AND SubCategoryID='" + sqlText(subCategoryId) + "'";
        list = getData(subCategoryQuery);
        if (list != null && list.size() > 0) {
          return "1";
        } else {
          return "0";
        }
      } else {
        return "0";
      }
    } else {
      return "0";
    }
  }
 
  public boolean isItemSerializedById(String itemID) {
    boolean status = false;
    String strSerialNumber = "SELECT serializationlevel FROM item WHERE ItemID='" + sqlText(itemID) + "' AND serializationlevel IN(1,2)";
    ArrayList arrSerialNumber = getData(strSerialNumber);
    if (arrSerialNumber != null && arrSerialNumber.size() > 0) {
      String[] arr = (String[]) arrSerialNumber.get(0);
      status = true;
    } else {
      status = false;
    }
    return status;
  }
  
   public boolean isAlwaysSerialized(String itemID) {
    boolean status = false;
    String strSerialNumber = "SELECT serializationlevel FROM item WHERE ItemID='" + sqlText(itemID) + "' AND serializationlevel IN(2)";
    ArrayList arrSerialNumber = getData(strSerialNumber);
    if (arrSerialNumber != null && arrSerialNumber.size() > 0) {
      String[] arr = (String[]) arrSerialNumber.get(0);
      status = true;
    } else {
      status = false;
    }
    return status;
  }

  
  public String isItemSerialPresent(String itemUPC,String transactionNumber,Integer indexVal) {
    ArrayList itemList = getItemUPC(itemUPC);
    String itemDtl [] = null;
    String itemID =null;
    if(itemList!=null && itemList.size() > 0){
      itemDtl = (String[]) itemList.get(0);
      itemID =  itemDtl[0];
      String strSerialNumber = "SELECT itemSerialNo FROM serial_prompt_info WHERE itemID='" + sqlText(itemID) + "' AND transaction_No='"+sqlText(transactionNumber)+"'";
      ArrayList arrSerialNumber = getData(strSerialNumber);
      if (arrSerialNumber != null && arrSerialNumber.size() > 0) {
        // past the end, fall back to the last recorded serial number
        if(indexVal < arrSerialNumber.size()){
          String arr[] = (String[]) arrSerialNumber.get(indexVal);
          return arr[0];
        }else{
          String arr[] = (String[]) arrSerialNumber.get(arrSerialNumber.size()-1);
          return arr[0];
        }
      } else {
        return null;
      } 
    }
    else{
      return null;  
   }
   
  }
  
  public String getItemSerialLevel(String itemUPC) {
    String strSerialNumber = "SELECT serializationlevel FROM item WHERE itemID='" + sqlText(itemUPC) + "' || upc='"+sqlText(itemUPC)+"' ";
    ArrayList arrSerialNumber = getData(strSerialNumber);
    if (arrSerialNumber != null && arrSerialNumber.size() > 0) {
        String arr[] = (String[]) arrSerialNumber.get(0);
        return arr[0];
    } else {
        return null;
      }
  }  
  
  public String getTransCust(String transactionNumber) {
    String strSerialNumber = "SELECT CustomerID FROM postransactions WHERE TransactionNumber='" + sqlText(transactionNumber) + "' ";
    ArrayList arrCustomerNumber = getData(strSerialNumber);
    if (arrCustomerNumber != null && arrCustomerNumber.size() > 0) {
        String arr[] = (String[]) arrCustomerNumber.get(0);
        return arr[0];
    } else {
        return null;
      }
  }  
  
    public ArrayList getSerializationPrompt(String serialPromptId) {
      StringBuffer sqlStr = new StringBuffer("SELECT sf.serial_prompt_id, ");
      sqlStr.append("sf.serial_number_used,sf.serial_number_mandatory,sd.serial_number,");
      sqlStr.append("sf.configurable_header_one_used,sf.configurable_header_one_mandatory,sd.configurable_header_one,");
      sqlStr.append("sf.configurable_header_two_used,sf.configurable_header_two_mandatory,sd.configurable_header_two,");
      sqlStr.append("sf.configurable_header_three_used,sf.configurable_header_three_mandatory,sd.configurable_header_three,");
      sqlStr.append("sf.configurable_header_four_used,sf.configurable_header_four_mandatory,sd.configurable_header_four,");
      sqlStr.append("sf.configurable_header_five_used,sf.configurable_header_five_mandatory,sd.configurable_header_five,");
      sqlStr.append("sf.configurable_header_six_used,sf.configurable_header_six_mandatory,sd.configurable_header_six,");
      sqlStr.append("sf.configurable_header_seven_used,sf.configurable_header_seven_mandatory,sd.configurable_header_seven,");
      sqlStr.append("sf.configurable_header_eight_used,sf.configurable_header_eight_mandatory,sd.configurable_header_eight,");
      sqlStr.append("sf.configurable_header_nine_used,sf.configurable_header_nine_mandatory,sd.configurable_header_nine,");
      sqlStr.append("sf.configurable_header_ten_used,sf.configurable_header_ten_mandatory,sd.configurable_header_ten,");
      sqlStr.append("sf.itemid_used,sf.itemid_mandatory,sd.itemid,");
      sqlStr.append("sf.customer_name_used,sf.customer_name_mandatory,sd.customer_name,");
      sqlStr.append("sf.customer_address_used,sf.customer_address_mandatory,sd.customer_address,");
      sqlStr.append("sf.vendor_name_used,sf.vendor_name_mandatory,sd.vendor_name,");
      sqlStr.append("sf.vendor_licence_used,sf.vendor_licence_mandatory,sd.vendor_licence");
      sqlStr.append(" FROM serial_prompt_fields sf,serial_prompt_details sd WHERE sf.serial_prompt_id=sd.serial_prompt_id AND sd.serial_prompt_id='");
      sqlStr.append(sqlText(serialPromptId));
      sqlStr.append("'");
      getLogger().info(" SqlQuery  " + sqlStr.toString());
      ArrayList dataList = getData(sqlStr.toString());
      if ((dataList != null) && dataList.size() > 0) {
        return dataList;
      }
      return null;
    }
    
    public String getValueToSet(String strConfName, String strItemID) {
      
        String strConfQuery = "SELECT attribute From attribute_classification where name_details = '"+sqlText(strConfName)+"'";        
        String strAttributValue = "";       
        if(strConfName.equalsIgnoreCase("Department") || strConfName.equalsIgnoreCase("Category") || strConfName.equalsIgnoreCase("Sub Category")) {
            if(strConfName.equalsIgnoreCase("Sub Category")) {
                strAttributValue = "SubCategory";
            }
            else {
                strAttributValue = strConfName;
            }            
        } else {            
            ArrayList arrAttributeName = getData(strConfQuery);
            if(arrAttributeName != null && arrAttributeName.size() > 0) {
                String arr[] = (String[]) arrAttributeName.get(0);
                strAttributValue = arr[0];           
            }  
        }
        String strColumnName = "";
        String strColumnName1 = "";
        String inputString = "ID";
        String strID = "\"" + inputString + "\"";  
        if(strAttributValue.equalsIgnoreCase("Size Brick")) {
            strAttributValue = "sizebrick";
            strColumnName = "SizebrickItemId";
            strColumnName1 = "SizeBrickID";
        }
        else {
            strColumnName = strAttributValue+inputString;
            strColumnName = strColumnName.substring(0, 1).toUpperCase() + strColumnName.substring(1);
            strColumnName1 = strColumnName;
        }        
        String strReturnColumn = "";
        strAttributValue = strAttributValue.toLowerCase();
        if(strConfName.equalsIgnoreCase("Department")) {
            strReturnColumn = "Name";
        }
        else {
            strReturnColumn = "Description";
        }
        String strAcutalValue = "SELECT "+strReturnColumn +" FROM " + strAttributValue + " where "+strColumnName1+" = (SELECT "+strColumnName+" FROM item where ItemID = '"+sqlText(strItemID)+"') ";
        System.out.println("......................."+strAcutalValue); 
        String strValueToSet = "";
        if(strAttributValue != null && strAttributValue.trim().length() > 0) {
            ArrayList arrActualValue = getData(strAcutalValue);
            if(arrActualValue != null && arrActualValue.size() > 0) {
                String arr[] = (String[]) arrActualValue.get(0);
                strValueToSet = arr[0];           
            }            
        }
        
        return strValueToSet;               
    }
    
  public boolean isCustomerRequired(String serialId) {
   StringBuffer sqlStr = new StringBuffer("SELECT customer_required FROM serial_prompt_details WHERE serial_prompt_id='"+ sqlText(serialId) + "'");
   ArrayList dataList = getData(sqlStr.toString());
   if (dataList != null && dataList.size() > 0) {
      String[] data = (String[]) dataList.get(0);
      if(data[0] != null) 
        if(data[0].equals("1")) {
          return true;
        }
        else {
          return false;
        }
      else
          return false;            
    } else {
          return false;
    }
  }
  
    public boolean isSerialPromptSave(SerialPromptInfo serialPromptInfo) {
    boolean _lresult = true;
    StringBuffer sqlStr = new StringBuffer("INSERT  INTO serial_prompt_info(register_id,userid,itemID,itemSerialNo,transaction_type,transaction_No,configurable_header_one,configurable_header_two,configurable_header_three,configurable_header_four,configurable_header_five,configurable_header_six,configurable_header_seven,configurable_header_eight,configurable_header_nine,configurable_header_ten,customer_name,customer_address,vendor_name,vendor_licence,transactionDate,transtype_classification) VALUE('");
    sqlStr.append(sqlText(serialPromptInfo.getRegisterId()));
    sqlStr.append("','");
    sqlStr.append(sqlText(serialPromptInfo.getUserId()));
    sqlStr.append("','");
    sqlStr.append(sqlText(serialPromptInfo.getItemID()));
    sqlStr.append("','");
    sqlStr.append(sqlText(serialPromptInfo.getItemSerialNo()));
    sqlStr.append("','");
    sqlStr.append(sqlText(serialPromptInfo.getTransaction_type()));
    sqlStr.append("','");
    sqlStr.append(sqlText(serialPromptInfo.getTransaction_No()));
    sqlStr.append("','");
    sqlStr.append(sqlText(serialPromptInfo.getField1()));
    sqlStr.append("','");
    sqlStr.append(sqlText(serialPromptInfo.getField2()));
    sqlStr.append("','");
    sqlStr.append(sqlText(serialPromptInfo.getField3()));
    sqlStr.append("','");
    sqlStr.append(sqlText(serialPromptInfo.getField4()));
    sqlStr.append("','");
    sqlStr.append(sqlText(serialPromptInfo.getField5()));
    sqlStr.append("','");
    sqlStr.append(sqlText(serialPromptInfo.getField6()));
    sqlStr.append("','");
    sqlStr.append(sqlText(serialPromptInfo.getField7()));
    sqlStr.append("','");
    sqlStr.append(sqlText(serialPromptInfo.getField8()));
    sqlStr.append("','");
    sqlStr.append(sqlText(serialPromptInfo.getField9()));
    sqlStr.append("','");
    sqlStr.append(sqlText(serialPromptInfo.getField10()));
    sqlStr.append("','");
    sqlStr.append(sqlText(serialPromptInfo.getCustomerName()));
    sqlStr.append("','");
    sqlStr.append(sqlText(serialPromptInfo.getCustomerAddress()));
    sqlStr.append("','");
    sqlStr.append(sqlText(serialPromptInfo.getVendorName()));
    sqlStr.append("','");
    sqlStr.append(sqlText(serialPromptInfo.getVendorLicence()));
    sqlStr.append("','");
    sqlStr.append(sqlText(serialPromptInfo.getTransactionDate()));
    sqlStr.append("','");
    sqlStr.append(sqlText(serialPromptInfo.getTransClassification()));
    sqlStr.append("')");
    
    getLogger().info(" SqlQuery  " + sqlStr.toString());
    System.out.println("...   "+sqlStr.toString());
    _lresult = execQuery(sqlStr.toString());
    if (_lresult) {
        Communicator.getInstance().sendMessage("main",
              UserManagement.getInstance().getRegisterID(),
              "ptp", "query_publish", "string",
              5, 0L, sqlStr.toString());   
    } else {
      Constants.jmsfailedqrylogger.error("Serialization  :insert failed in client table :Qry " + sqlStr.toString());
    }
    return _lresult;
  }
}
