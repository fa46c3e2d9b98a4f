package com.obvenia.pos.databasehandler;
import com.obvenia.communication.Communicator;
import com.obvenia.pos.transactions.POSTransaction;
import com.obvenia.pos.usermanagement.Employee;
import com.obvenia.pos.usermanagement.UserManagement;
import com.obvenia.utilities.DatabaseException;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Iterator;

public class ItemTableHandler extends TableHandler{
    
    public ArrayList getItemByType(String itemId)
    {
        String query = "SELECT i.itemid,i.name,i.upc,i.sellingprice,i.taxid,i.discountid,i.CategoryID,"
                + "i.SubCategoryID,i.TypeID,i.SizeID,i.StyleID,i.ColorID,i.BrandID,i.SeasonID,i.serializationlevel,"
                + "i.QuantityOnHand,i.SupplierName,i.RoyaltyLevel,i.DepartmentID,i.CostPrice,i.SellingPrice,i.TaxInc from item i where i.itemid = ?";
        ArrayList dataList = getParameterizedData(query, itemId);
        return dataList;
    }
    
    public void insertStoreBalance(String itemId,String strQuantity){
    //Inserting store balance for the item in store balance table    
    String queryUpdateStoreQuantity = "";
    String strStoreQuantity = "";    
        if (strQuantity != null && strQuantity.trim().length() > 0) {
            strStoreQuantity = strQuantity;
        } else {
            strStoreQuantity = "0";
        }

        queryUpdateStoreQuantity = "INSERT INTO storebalances (StoreID,ItemID,OB) VALUES ('" + UserManagement.getInstance().getStoreId()
                + "','" + itemId
                + "','" + strStoreQuantity
                + "')";
        Communicator.getInstance().sendMessage("main", UserManagement.getInstance().getRegisterID(),
				"ptp", "query", "string", 3, 0L, queryUpdateStoreQuantity.toString());
    }
    
    public ArrayList getItemUPC(String itemUPC)
    {
        String query = "SELECT i.itemid,i.name,i.upc,i.sellingprice,i.taxid,i.discountid from item i where i.UPC = ?";
        ArrayList dataList = getParameterizedData(query, itemUPC);
        return dataList;
    }
    public ArrayList getTaxChk(String taxID){
      ArrayList dataList=new ArrayList();
      int inStoreId=UserManagement.getInstance().getStoreId();
      String venueId=UserManagement.getInstance().getVenueID();
      
      String query="select full_over_amount1,full_over_amount2,TaxRate1,TaxRate2,MinTaxable,mintaxable2,Dependant,maxtaxable,maxtaxable2 from taxtypes "
                + "where TaxID=? ";
        ArrayList dataList2=getParameterizedData(query, taxID);
        if(dataList2!=null && dataList2.size()>0){
            dataList=dataList2;
        } 
        
      String stQuery="select full_over_amount1,full_over_amount2,TaxRate1,TaxRate2,MinTaxable,mintaxable2,Dependant from taxtypes_override "
                + "where TaxID=? and Id=? and Type='S'";
        ArrayList dataListS=getParameterizedData(stQuery, taxID, String.valueOf(inStoreId));
        if(dataListS!=null && dataListS.size()>0){
            dataList=dataListS;
        }
      String vsQuery="select full_over_amount1,full_over_amount2,TaxRate1,TaxRate2,MinTaxable,mintaxable2,Dependant from taxtypes_override "
                + "where TaxID=? and Id=? and Type='V'";  
      ArrayList dataListV=getParameterizedData(vsQuery, taxID, venueId);
      if(dataListV!=null && dataListV.size()>0){
            dataList=dataListV;
        }
      return dataList;
    }
    
    public ArrayList getItemByUPC(String itemUPC)
    {
        String query = "SELECT ItemID, UPC, Name, CostPrice,SupplierName FROM item WHERE UPC = ?";
        ArrayList dataList = getParameterizedData(query, itemUPC);
        return dataList;
    }
    
    public ArrayList getItemUsingUPC(String itemUPC)
    {
        String query = "select i.upc, i.itemid, i.name itemdesc, i.sellingprice, d.name dept, c.description cat,ifNull(co.description,'') color,ifNull(sz.description,'') size, ifNull(st.description,'') style,  "
		+ "ifNull(br.description,'') brand ,ifNull(se.description,'') season from item i " 
		+ "left join department d on i.departmentid = d.departmentid " 
		+ "left join category c on i.categoryid = c.categoryid " 
		+ "left join color co on i.colorid = co.colorid " 
		+ "left join size sz on i.sizeid = sz.sizeid " 
		+ "left join style st on i.styleid = st.styleid " 
		+ "left join brand br on i.brandid = br.brandid " 
		+ "left join season se on i.seasonid = se.seasonid " 
		+ "where i.upc in ("+itemUPC+")";
        ArrayList dataList = getData(query);
        return dataList;
    }
     
     public ArrayList getQohData(String columnName, String value,String registerId)
    {
        return getRowQohData(value, columnName,"Item",registerId);
    }
    public ArrayList getVenuewiseQOH(String itemId)
    {
        return getRowVenuewiseQOH(itemId);
    }
   public ArrayList getStorewiseQOH(String itemId)
    {
        return getRowStorewiseQOH(itemId);
    }
    public ArrayList getData1(String columnName, String value)
    {
        return getRowData2(value, columnName,"Item");
    }

    public ArrayList getData2(String columnName,String columnName2, String value)
    {
        ArrayList dataList,finalList = null;
        Employee emp = UserManagement._employee;
        String storeId = null;
        String venueId = null;
        String registerQuery = "SELECT r.storeid,s.venueid from register r, store s where r.registerid = ? and r.storeid = s.storeid";
        
        Connection con = null;
        try {
            con = getConnection();
            PreparedStatement pst = null;
            if (con != null) {
                 String newQ = "SELECT a.itemId FROM `Item` a WHERE a.Status='Active' AND a.ItemID = ?";
                 dataList = getParameterizedData(newQ, value);
                 if(dataList != null){
                     Iterator it = dataList.iterator();
                     while(it.hasNext()){
                         String[] rowdata = (String[]) it.next();
                         value = rowdata[0];
                     }
                 }
                 pst = getPreparedStatement(registerQuery, con);
                pst.setString(1, emp.getPOSId());
                dataList = executePreparedStatement(pst);
                if (dataList != null && dataList.size() > 0) {
                    storeId = ((String[]) dataList.get(0))[0];
                    venueId = ((String[]) dataList.get(0))[1];
                }
                
                
                con = getConnection();
                String sqlStrS = "select ItemID,if(a.TaxID is null,'',a.TaxID) TaxID,if(c.taxrate1 is null,0,c.taxrate1)  taxrate1,if(c.taxrate2 is null,0,c.taxrate2) taxrate2,if(c.dependant is null || c.dependant = 0,'false','true') dependant," 
                + "if(c.minTaxable is null,0,c.minTaxable) minTaxable,a.taxinc, "
                + "if(c.minTaxable2 is null,0,c.minTaxable2) minTaxable2"
                + " from item a,taxtypes_override c where a.taxid=c.taxid and  (a." + columnName + " = ? or a." + columnName2 + " = ? "
                + " or a.Name" + " = ?) " + " and c.id = ? and c.type = 'S' order by " + columnName + "";
                pst = getPreparedStatement(sqlStrS, con);
                pst.setString(1, value);
                pst.setString(2, value);
                pst.setString(3, value);
                pst.setString(4, storeId);
                ArrayList storeWise = executePreparedStatement(pst);
                
                con = getConnection();
                String sqlStrV = "select ItemID,if(a.TaxID is null,'',a.TaxID) TaxID,if(c.taxrate1 is null,0,c.taxrate1) taxrate1,if(c.taxrate2 is null,0,c.taxrate2) taxrate2,if(c.dependant is null || c.dependant = 0,'false','true') dependant," +
                        "if(c.minTaxable is null,0,c.minTaxable) minTaxable,a.taxinc, "+"if(c.minTaxable2 is null,0,c.minTaxable2) minTaxable2"
                    + "  from item a,taxtypes_override c where a.taxid=c.taxid and (a." + columnName + " = ? or "
                    + "a." + columnName2 + " = ?" + " or a.Name" + " = ?)" + " and c.id = ? and c.type = 'V' " + "order by " + columnName + "";
                pst = getPreparedStatement(sqlStrV, con);
                pst.setString(1, value);
                pst.setString(2, value);
                pst.setString(3, value);
                pst.setString(4, venueId);
                ArrayList venueWise = executePreparedStatement(pst);

                finalList = getRowData3(value, columnName, columnName2, "item", "Active");
                // store-level tax overrides take precedence over venue-level ones
                if(venueWise != null && venueWise.size() > 0 && storeWise != null && storeWise.size() > 0){
                    int i;
                    String itemId = null;
                    for(i=0;i<storeWise.size();i++){
                        itemId = ((String[])storeWise.get(i))[0];
                        for (int j=0;j<venueWise.size();j++){
                            if(((String[]) venueWise.get(j))[0].equalsIgnoreCase(itemId)){
                                venueWise.remove(j);
                                break;
                            }
                        }
                    }
                    
                }
                if(venueWise != null && venueWise.size() > 0){
                    int i, j;
                    String itemId = null;
                    for(i=0;i<venueWise.size();i++){
                        itemId = ((String[])venueWise.get(i))[0];
                        for(j=0;j<finalList.size();j++){
                            if(((String[])finalList.get(j))[0].equalsIgnoreCase(itemId)){
                                ((String[])finalList.get(j))[6] = ((String[])venueWise.get(i))[2];
                                ((String[])finalList.get(j))[7] = ((String[])venueWise.get(i))[3];
                                ((String[])finalList.get(j))[8] = ((String[])venueWise.get(i))[4];
                                ((String[])finalList.get(j))[9] = ((String[])venueWise.get(i))[5];
                                ((String[])finalList.get(j))[17] = ((String[])venueWise.get(i))[7];
                                break;
                            }
                        }
                    }
                }
                if(storeWise != null && storeWise.size() > 0){
                    int i, j;
                    String itemId = null;
                    for(i=0;i<storeWise.size();i++){
                        itemId = ((String[])storeWise.get(i))[0];
                        for(j=0;j<finalList.size();j++){
                            if(((String[])finalList.get(j))[0].equalsIgnoreCase(itemId)){
                                ((String[])finalList.get(j))[6] = ((String[])storeWise.get(i))[2];
                                ((String[])finalList.get(j))[7] = ((String[])storeWise.get(i))[3];
                                ((String[])finalList.get(j))[8] = ((String[])storeWise.get(i))[4];
                                ((String[])finalList.get(j))[9] = ((String[])storeWise.get(i))[5];
                                ((String[])finalList.get(j))[17] = ((String[])storeWise.get(i))[7];
                                break;
                            }
                        }
                    }
                }
            } 
        }catch (SQLException sqe) {
            getLogger().error("Error while getting data",sqe);
            throw new DatabaseException(sqe);
        } finally {
            if (con != null) {
                try {
                    con.close();
                } catch (SQLException ex) {
                    getLogger().error("Excption while closing connection",ex);
                }
            }
        }
        return finalList;
    }
    
    public ArrayList getItemDetails(String itemName)
    {
        getLogger().debug("ITEM TABLE Handler getItemDetails for itemName "+itemName);
        String query = "select ItemID,UPC,SellingPrice,if(a.DiscountID is null,'',a.DiscountID) DiscountID,if(b.rate is null,0,b.rate) discountrate,if(a.TaxID is null,'',a.TaxID) TaxID,if(c.taxrate1 is null,0,c.taxrate1) taxrate1,if(c.taxrate2 is null,0,c.taxrate2) taxrate2,if(c.dependant is null || c.dependant = 0,'false','true') dependant,if(c.minTaxable is null,0,c.minTaxable) minTaxable,a.taxinc from item a LEFT JOIN discount b ON a.discountid=b.discountid LEFT JOIN taxtypes c ON a.taxid=c.taxid where a.Name = ? order by itemid";
        getLogger().info("ITEM TABLE Handler qry "+query);
        ArrayList dataList = getParameterizedData(query, itemName);
        return dataList;
    }
     public boolean getUPCCount(String itemName)
    {
         boolean isUPCCount = false;
        getLogger().debug("ITEM TABLE Handler getItemDetails for itemName "+itemName);
        String newQ = "SELECT a.itemId FROM `Item` a WHERE a.Status='Active' AND ( a.UPC = ?)";
         ArrayList dataListl = getParameterizedData(newQ, itemName);
         if (null != dataListl && !dataListl.isEmpty() && dataListl.size() > 1) {
            isUPCCount = true;
        }
        return isUPCCount;
    }
    
    
    public ArrayList getItemIDDetails(String itemIDNumber)
    {
        getLogger().debug("ITEM TABLE Handler getItemDetails for itemID "+itemIDNumber);
        String query = "SELECT ItemID, UPC, if(a.SellingPrice is null,'',a.SellingPrice) SellingPrice, if(a.DiscountID is null,'',a.DiscountID) DiscountID, if(b.rate is null,0,b.rate) discountrate, if(a.TaxID is null,'',a.TaxID) TaxID, if(c.taxrate1 is null,0,c.taxrate1) taxrate1, if(c.taxrate2 is null,0,c.taxrate2) taxrate2, if(c.dependant is null || c.dependant = 0,'false','true') dependant, if(c.minTaxable is null,0,c.minTaxable) minTaxable, if(a.Name is null, '', a.Name) ItemName, a.CostPrice CostPrice,a.taxinc,ifnull(b.discounttype,''), if(c.minTaxable2 is null,0,c.minTaxable2) minTaxable2   "
                + "from item a LEFT JOIN discount b ON a.discountid=b.discountid LEFT JOIN taxtypes c ON a.taxid=c.taxid where a.ItemID = ? ";
        getLogger().info("ITEM TABLE Handler qry "+query);
        ArrayList dataList = getParameterizedData(query, itemIDNumber);
        return dataList;
    }
    public ArrayList getPackageItemDetails()
    {
        String query = "select PackageItemID,upc,LinkedItemID,quantity from packageitems p,item i where p.LinkedItemID = i.itemid order by PackageItemID,LinkedItemID"; 
        getLogger().info("ITEM TABLE Handler qry "+query);
        ArrayList dataList = getData(query);
        return dataList;
    }
    public ArrayList getPackageItemDetails(ArrayList<String> aListSales)
    {
        String quotedItemIds = "'";
        String itemIdList = aListSales.toString();
        itemIdList = itemIdList.substring(itemIdList.indexOf("[") + 1, itemIdList.lastIndexOf("]")); // strips the list brackets
        itemIdList = itemIdList.replaceAll(" ", "");
        String[] itemIds = itemIdList.trim().split(",");
        StringBuilder placeholders = new StringBuilder();
        for (int i = 0; i < itemIds.length; i++) {
            if (i == itemIds.length - 1) {
                quotedItemIds += itemIds[i] + "\'";
                placeholders.append("?");
            } else {
                quotedItemIds += itemIds[i] + "\',\'";
                placeholders.append("?,");
            }
        }
        System.out.println("......................."+quotedItemIds);
        String query = "select PackageItemID,upc,LinkedItemID,quantity from packageitems p,item i where p.LinkedItemID = i.itemid "
                + " AND PackageItemID IN (SELECT DISTINCT pkg.PackageItemID "
                + "FROM packageitems pkg,item it "
                + " WHERE pkg.LinkedItemID IN  (" + placeholders + ") AND it.STATUS LIKE 'Active' "
                + "AND pkg.PackageItemID = it.ItemID )"
                + "order by PackageItemID,LinkedItemID";
        getLogger().info("ITEM TABLE Handler qry "+query);
        System.out.println("......................."+query);
        ArrayList dataList = getParameterizedData(query, itemIds);
        return dataList;
    }
    
    
    public POSTransaction inventoryTransactionsEntry(String remarks,String userId,String transactionType)
    {
        boolean saved = true;
        POSTransaction posTransaction = null;
 String transactionNumber = null;
 Long transactionDate = null;
 String transactionId = null;
 Long createdOn = null;
        long unixTime =  getUnixTimeStamp("");
        int key = genKeyValue("inventorytransactions", "transactionid","transactiontype=2 and from_unixtime('"+unixTime+"','%Y') = from_unixtime(transactiondate,'%Y')");
         transactionNumber = getYearFromUnixTimeStamp(unixTime,"%Y")+"/2/"+key;
        
        /**
         * Transaction ID is derived from the generated key
         */

         transactionId = String.valueOf(key);
        
         transactionDate = unixTime;
         createdOn = getUnixTimeStamp("");
        StringBuffer sqlStrBuff = new StringBuffer();
        sqlStrBuff = sqlStrBuff.append("insert into inventorytransactions (transactionnumber,transactiontype,");
        sqlStrBuff = sqlStrBuff.append("transactiondate,transactionid,remarks,userid,createdon) values ('");
        sqlStrBuff = sqlStrBuff.append(transactionNumber+"','"+transactionType+"','"+transactionDate+"','"+transactionId+"','"+remarks+"','"+userId+"','"+createdOn+"')");
        
        saved = getInvTransPreparedStatement(remarks, userId, transactionType);
        if(saved){
 
            posTransaction = new POSTransaction();
            posTransaction.setTransactionID(Integer.parseInt(transactionId));
            posTransaction.setTransactionNumber(transactionNumber);
            posTransaction.setDate(transactionDate.toString());
            posTransaction.setTransactionType(Integer.parseInt(transactionType));
        }
        return posTransaction;
        
    }
    
  public boolean getInvTransPreparedStatement (String remarks,String userId,String transactionType ){
        Connection con = getConnection();
      boolean result = false;
POSTransaction posTransaction = null;
 String transactionNumber = null;
 Long transactionDate = null;
 String transactionId = null;
 Long createdOn = null;
        long unixTime =  getUnixTimeStamp("");
        int key = genKeyValue("inventorytransactions", "transactionid","transactiontype=2 and from_unixtime('"+unixTime+"','%Y') = from_unixtime(transactiondate,'%Y')");
         transactionNumber = getYearFromUnixTimeStamp(unixTime,"%Y")+"/2/"+key;
        
        /**
         * Transaction ID is derived from the generated key
         */

         transactionId = String.valueOf(key);
        
         transactionDate = unixTime;
         createdOn = getUnixTimeStamp("");
      
        try {
            String preInvTransQuery = "insert into inventorytransactions (transactionnumber,transactiontype,transactiondate,transactionid,remarks,userid,createdon) values (?,?,?,?,?,?,?)";
            PreparedStatement pst = con.prepareStatement(preInvTransQuery);
            pst.setString(1, transactionNumber);
            pst.setString(2, transactionType);
            pst.setLong(3, transactionDate);
            pst.setString(4, transactionId);
            pst.setString(5, remarks);
            pst.setString(6, userId);
            pst.setLong(7, createdOn);
            
            int numInserts = executeUpdatePreparedStatement(pst);
            
            if(numInserts > 0)
                result = true;
        
        } catch (SQLException ex) {
            getLogger().error("error while inserting data to inventorytransactions table",ex);
        }
        return result;
       
  }
  
    public boolean inventoryTransferEntry(String transactionId,String transactionTypeId,String transactionDate,
            String fromStore,String fromWarehouseId,String toStoreId,String toWarehouseId,String remarks,String transactionNumber,String transferStatus)
    {
        boolean saved = true;
        StringBuffer sqlBuffer = new StringBuffer();
        sqlBuffer.append("insert into inventorytransfer(transactionid,transactiontypeid,transactiondate,");
        sqlBuffer.append("fromstore,fromwarehouseid,tostoreid,towarehouseid,remarks,transactionnumber,transferstatus) values ");
        sqlBuffer.append("('"+transactionId+"','"+transactionTypeId+"','"+transactionDate+"',"); 
        sqlBuffer.append(fromStore+","+fromWarehouseId+","+toStoreId+","+toWarehouseId+",'");
        sqlBuffer.append(remarks+"','"+transactionNumber+"','"+transferStatus+"')");
        saved = execQuery(sqlBuffer.toString());
		
        return saved;
    }
    
 
    public ArrayList getItemNODiscountFlag (String itemId)
    {
        boolean saved = true;
        String query = "SELECT NoDiscountFlag FROM item WHERE ItemID =?";
        ArrayList dataList = getParameterizedData(query, itemId);
        return dataList;
    }
     public ArrayList getPendingTransferredItemsByTransNo (String transNo)
    {
        String query = "select i.itemid,i.quantity from inventoryitemdetails i,inventorytransfer it where it.transactionnumber = ? and it.transferstatus = 'OPEN' and it.transactionnumber = i.transactionnumber";
        getLogger().info("ITEM TABLE Handler qry "+query);
        ArrayList dataList = getParameterizedData(query, transNo);
        return dataList;
    }
    
    public ArrayList getPendingTransNosByStoreId (String storeId)
    {
        String query = "select it.transactionnumber from inventorytransfer it where it.tostoreid = ? and it.transferstatus = 'OPEN'";
        getLogger().info("ITEM TABLE Handler qry "+query);
        ArrayList dataList = getParameterizedData(query, storeId);
        return dataList;
    }
    
     public boolean updateInventoryTransfer(String transferStatus, String transactionNumber)
    {
        boolean saved = true;
        StringBuffer sqlBuffer = new StringBuffer();
        sqlBuffer.append("update inventorytransfer set transferstatus = '"+transferStatus+"' WHERE transactionnumber = '"+transactionNumber+"'");
        saved = execQuery(sqlBuffer.toString());
        
        return saved;
    }
    
     public boolean inventoryItemDetailsEntry(String sqlString)
    {
        boolean saved = true;
        saved = execQuery(sqlString);
        return saved;
    }
     
     public boolean dataExist(){
         String sqlStr = "select itemId,UPC from item limit 2";
         ArrayList dataList = getData(sqlStr);
         if(dataList != null && dataList.size() > 0)
             return true;
         else
             return false;
     }

    private ArrayList getParameterizedData(String query, String... params) {
        Connection con = null;
        try {
            con = getConnection();
            PreparedStatement pst = getPreparedStatement(query, con);
            for (int i = 0; i < params.length; i++) {
                pst.setString(i + 1, params[i]);
            }
            return executePreparedStatement(pst);
        } catch (SQLException sqe) {
            getLogger().error("Error while getting data", sqe);
            throw new DatabaseException(sqe);
        } finally {
            if (con != null) {
                try {
                    con.close();
                } catch (SQLException ex) {
                    getLogger().error("Excption while closing connection", ex);
                }
            }
        }
    }
    
}
