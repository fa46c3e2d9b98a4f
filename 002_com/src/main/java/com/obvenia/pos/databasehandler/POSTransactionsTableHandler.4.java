package com.obvenia.pos.databasehandler;

import com.obvenia.externalinterface.ExternalRequestProcessor;
import com.obvenia.pos.configuration.InstallSetup;
import com.obvenia.pos.transactions.DiscountDetails;
import com.obvenia.pos.transactions.POSTransaction;
import com.obvenia.pos.usermanagement.UserManagement;
import com.obvenia.utilities.Constants;
import com.obvenia.utilities.Miscellaneous;
import com.sun.crypto.provider.SunJCE;
import java.security.Security;
import java.util.ArrayList;
import java.util.List;
import java.util.Properties;

public class POSTransactionsTableHandler extends TableHandler{

	/* This method is called when record is read from DB and a pojo is
	   made out of that record */	
	POSTransaction createObject(String[] POSTransactionArray,POSTransaction POSTransactionObj){	
	  // The array must follow this column order: 0 ID, 1 number, 2 type, 3 date, 4 remarks, 5
	  // customer, 6 POS, 7 employee, 8 pay mode, 9 tax ID, 10 tax, 11 discount, 12 amount, 13
	  // paid, 14 reference, 15 royalty, 16 tax exempt, 17 discount reason, 18 discount amount, 19
	  // commission. Numeric columns are parsed directly, so a null or non-numeric value at any of
	  // them throws.
	  POSTransactionObj.setTransactionID(Integer.parseInt(POSTransactionArray[0]));
	  POSTransactionObj.setTransactionNumber(POSTransactionArray[1]);
	  POSTransactionObj.setTransactionType(Integer.parseInt(POSTransactionArray[2]));
	  POSTransactionObj.setDate(POSTransactionArray[3]);
	  POSTransactionObj.setRemarks(POSTransactionArray[4]);
      POSTransactionObj.setCustomerID(POSTransactionArray[5]);
      POSTransactionObj.setPOSID(Integer.parseInt(POSTransactionArray[6]));
      POSTransactionObj.setEmployeeID(Integer.parseInt(POSTransactionArray[7]));
      POSTransactionObj.setPayModeID(Integer.parseInt(POSTransactionArray[8]));
      // Only the tax ID and the discount reason (indexes 9 and 17) may be null; both become empty
      // strings.
      if(POSTransactionArray[9] == null)
      {
        POSTransactionObj.setTaxID("");
      }
      else
      {
        POSTransactionObj.setTaxID(POSTransactionArray[9]);
      }
      POSTransactionObj.setTotalTax(Double.parseDouble(POSTransactionArray[10]));
      POSTransactionObj.setTotalDiscount(Double.parseDouble(POSTransactionArray[11]));
      POSTransactionObj.setTotalAmount(Double.parseDouble(POSTransactionArray[12]));
      POSTransactionObj.setAmountPaid(Double.parseDouble(POSTransactionArray[13]));
      POSTransactionObj.setReferenceDocumentNumber(POSTransactionArray[14]);
      POSTransactionObj.setRoyalty(Double.parseDouble(POSTransactionArray[15]));
      // Tax exempt is true only for the exact text "1". A null at index 16 throws
      // NullPointerException.
      POSTransactionObj.setTaxExempt((POSTransactionArray[16].equals("1")));
      if(POSTransactionArray[17] == null)
      {
        POSTransactionObj.setDiscountReasonID("");
      }
      else
      {
        POSTransactionObj.setDiscountReasonID(POSTransactionArray[17]);
      }
      POSTransactionObj.setDiscountAmount(Double.parseDouble(POSTransactionArray[18]));
      POSTransactionObj.setCommission(Double.parseDouble(POSTransactionArray[19]));
	  return POSTransactionObj;
	}   

	/* Escapes a value for use inside a single-quoted SQL string literal */
	private static String escapeSqlLiteral(String value){
	    // A null value stays null. Concatenated into a query it becomes the text 'null', so a null
	    // key matches only a stored string "null".
	    if(value == null){
	        return null;
	    }
	    // Backslashes are doubled as well as quotes, because a backslash inside a MySQL string
	    // literal escapes the next character. The text a\'b becomes a\\''b, which the database
	    // reads back as a\'b.
	    return value.replace("\\", "\\\\").replace("'", "''");
	}

	/**
	 * This handler does not use the generic add, delete and update, and each reports false.
	 */
	@Override
	public boolean add(){
	    return false;
	}

	@Override
	public boolean delete(){
	    return false;
	}

	@Override
	public boolean update(){
	    return false;
	}
	
    public ArrayList getRefundItemData(String TransactionNumber,String ItemID){
        getLogger().info("POS Transactions TABLE Handler  ItemID :"+ItemID);
        ArrayList dataListArray= null;
        // MySQL IF() turns a null DiscountID or TaxID into an empty string, so rows never hold
        // null at indexes 4 and 6.
        String strSql = "select transactionnumber,ItemID,rate,quantity,if(DiscountID is null,'',DiscountID) DiscountID,discount,if(TaxID is null,'',TaxID) TaxID,tax,itemsrl from postransactionsitemdetails where transactionnumber = '"+escapeSqlLiteral(TransactionNumber)+"' and itemid = '"+escapeSqlLiteral(ItemID)+"'";
        getLogger().info("ITEM TABLE Handler Search QRY  :"+strSql);
        ArrayList dataList = getData(strSql);
        // Returns null, not an empty list, when getData returns null.
        if(dataList == null){
            return dataListArray;
        }else{
            return dataList;
        }
    }
	
    /**
     * @param transactionNumber 
     * @return transaction underlying amount
     * 
     * Layer (DAO)
     */
    public double getTotalAmount(String transactionNumber)
    {
      getLogger().debug("Getting the total amount for the transaction Number = " + transactionNumber);
      
      // -1 is returned when no row matches, when the value is null or blank, or when any exception
      // occurs. Exceptions are logged and not rethrown, so callers must test for -1 rather than
      // catch.
      double totalAmount = -1;
      
      try
      {
        String strSql = "select TotalAmount from postransactions where transactionnumber = '"+ escapeSqlLiteral(transactionNumber) +"'";
        
        getLogger().debug("Query to be executed: " + strSql);
        
        java.util.List<String[]> dataList = this.getData(strSql);
        
        if(dataList != null)
        {
          getLogger().debug("Number of records fetched from database for the transactionNumber = " + dataList.size());
          
          // Every row is read, and each non-blank value overwrites the previous one. With
          // duplicate transaction numbers the last row's amount wins, and a blank later row keeps
          // the earlier value.
          for(String[] strArrayTotalAmount : dataList)
          {
            if(strArrayTotalAmount != null) 
            {
              String strTotalAmount = strArrayTotalAmount[0];
              if(strTotalAmount != null && strTotalAmount.trim().length() != 0)
              {
                totalAmount = Double.parseDouble(strTotalAmount);
              }
              else
              {
                getLogger().error("The total amount fetched from database for transactionNumber = " +
                    transactionNumber + " is null or empty...");
              }
            }
            else
            {
              getLogger().error("The total amount array fetched from database for transactionNumber = " +
                    transactionNumber + " is null or empty...");
            }
          }
        }
        else
        {
          getLogger().error("Unable to find total amount value in database for the transactionNumber = " +
              transactionNumber);
        }
      }
      catch(Exception ex)
      {
        getLogger().error("Exception while getting the total amount for the transactionNumber = " + transactionNumber, ex);
      }
      finally
      {
        getLogger().debug("Total Amount fetched from database for transactionNumber = " + transactionNumber + " is = " + totalAmount);
      }
      
      return totalAmount;
    }

    /**
     * @param transactionNumber 
     * @return transaction underlying tax
     * 
     * Layer (DAO)
     */
    public double getTotalTax(String transactionNumber)
    {
      getLogger().debug("Getting the total tax for the transaction Number = " + transactionNumber);
      
      // The same -1 result and last-row rule as in getTotalAmount apply to tax.
      double totalTax = -1;
      
      try
      {
        String strSql = "select TotalTax from postransactions where transactionnumber = '"+ escapeSqlLiteral(transactionNumber) +"'";
        
        getLogger().debug("Query to be executed: " + strSql);
        
        java.util.List<String[]> dataList = this.getData(strSql);
        
        if(dataList != null)
        {
          getLogger().debug("Number of records fetched from database for the transactionNumber = " + dataList.size());
          
          for(String[] strArrayTotalTax : dataList)
          {
            if(strArrayTotalTax != null) 
            {
              String strTotalTax = strArrayTotalTax[0];
              if(strTotalTax != null && strTotalTax.trim().length() != 0)
              {
                totalTax = Double.parseDouble(strTotalTax);
              }
              else
              {
                getLogger().error("The total tax fetched from database for transactionNumber = " +
                    transactionNumber + " is null or empty...");
              }
            }
            else
            {
              getLogger().error("The total tax array fetched from database for transactionNumber = " +
                    transactionNumber + " is null or empty...");
            }
          }
        }
        else
        {
          getLogger().error("Unable to find total tax value in database for the transactionNumber = " +
              transactionNumber);
        }
      }
      catch(Exception ex)
      {
        getLogger().error("Exception while getting the total tax for the transactionNumber = " + transactionNumber, ex);
      }
      finally
      {
        getLogger().debug("Total Tax fetched from database for transactionNumber = " + transactionNumber + " is = " + totalTax);
      }
      
      return totalTax;
    }
    /**
     * @param TransactionNumber 
     * @return transaction data, taken from CAS when it is not found locally
     * 
     * Layer (DAO)
     */
    public ArrayList getRefundData(String TransactionNumber) throws Exception{
        getLogger().info("POS Transactions TABLE Handler  transaction Number :"+TransactionNumber);
        ArrayList dataListArray= null;
        // These columns start with TransactionNumber, TaxExempt and DiscountAmount, and callers
        // index the rows in this order.
        String strSql = "select TransactionNumber,TaxExempt,DiscountAmount,TransactionID,TransactionType,date,remarks,customerID,POSID,EmployeeID,PayModeID,TaxID,TotalTax,TotalDiscount,TotalAmount,AmountPaid,ReferenceDocumentNumber,Royalty,DiscountReasonID,commission from postransactions "
                +"where transactionnumber = '"+escapeSqlLiteral(TransactionNumber)+"'";
        getLogger().info("POS Transactions TABLE Search QRY  :"+strSql);
        ArrayList dataList = getData(strSql);
        // Only a null local result triggers the CAS lookup. The cast needs the CAS result to be an
        // ArrayList or null. Null comes back when the server settings are incomplete.
        if(dataList == null){
            dataListArray = (ArrayList) searchTransactionFromCAS(TransactionNumber);
            return dataListArray;
        }else{
            return dataList;
        }
    }
    
	
  public List<String[]> searchTransactionFromCAS(String searchkey) throws Exception{
    List<String[]> transList = new ArrayList<String[]>();
    try{
          ExternalRequestProcessor lRequestProcessor = new ExternalRequestProcessor();
            UserManagement lUserManagement = UserManagement.getInstance();
        String serverDBLocation = null;
        String serverDBName = null;
        String serverDBUserName = null;
        String serverDBPassword = null;
        
        Properties lProperties = Constants.posConnectionDetails;
        getLogger().info("parsing system.properties for getting server information.");

        // Null is returned when the location, database name or user name is missing or empty. The
        // password is not checked and may be null.
        if(lProperties.getProperty("server.db.location") == null || lProperties.getProperty("server.db.location").length() == 0 || 
           lProperties.getProperty("server.db.name") == null || lProperties.getProperty("server.db.name").length() == 0 ||
           lProperties.getProperty("server.db.user.name") == null  || lProperties.getProperty("server.db.user.name").length() == 0)
      {

          return null;
      }
      else
      {
        // When the settings are complete but pos.code.active.key is not YES (trimmed, any case),
        // CAS is not contacted and the empty list created above is returned.
        if(lProperties.getProperty("pos.code.active.key") != null &&
           lProperties.getProperty("pos.code.active.key").trim().toUpperCase().equals("YES"))
        {
          serverDBLocation = lProperties.getProperty("server.db.location");
          serverDBName = lProperties.getProperty("server.db.name");
          serverDBUserName = lProperties.getProperty("server.db.user.name");
          serverDBPassword = lProperties.getProperty("server.db.user.password");
          
          // The provider is registered before decryptText runs. Security.addProvider returns -1
          // without adding anything when a provider of the same name is already installed, so
          // repeated calls do not stack.
          Security.addProvider(new SunJCE());    
          
            // The location is passed as read; only the database name, user name and password are
            // decrypted.
            serverDBName = com.obvenia.pos.configuration.ConfigurationFactory.getInstance().decryptText(serverDBName);
          serverDBUserName = com.obvenia.pos.configuration.ConfigurationFactory.getInstance().decryptText(serverDBUserName);
          serverDBPassword = com.obvenia.pos.configuration.ConfigurationFactory.getInstance().decryptText(serverDBPassword);        
          
          // Request layout: 0 location, 1 database, 2 user, 3 password, 4 merchant ID, 5 register
          // ID. The search key fills both 6 and 7.
          String[] lRequestData = new String[8];
              lRequestData[0] = serverDBLocation;
              lRequestData[1] = serverDBName;
              lRequestData[2] = serverDBUserName;
              lRequestData[3] = serverDBPassword;
              lRequestData[4] = lUserManagement.getMerchantID();
              lRequestData[5] = lUserManagement.getRegisterID();
              lRequestData[6] = searchkey;
              lRequestData[7] = searchkey;
              for(int i=0; i<lRequestData.length; i++){
                  // the decrypted password is not written to the log
                  getLogger().trace(i == 3 ? "****" : lRequestData[i]);
              }
              transList = lRequestProcessor.getAllTransactionFromCAS(lRequestData);
  

          }
        }
    }catch(Exception e){
        // Exceptions and other Throwables are logged and swallowed. The method then returns the
        // empty list created at the start, unless the CAS call had already returned a list.
        getLogger().error("EXCEPTION THROWN IN transactonDetailsSearchCAS METHOD DUE TO:"+e);
    } catch (Throwable exp) {
        getLogger().error("THROWABLE EXCEPTION THROWN IN transactonDetailsSearchCAS METHOD DUE TO:"+exp);
    }
    return transList;
  }
  
  
  public boolean transSearchCAS(String searchkey) throws Exception{
      boolean casdataflag = false;
      String lDiscountType = "";
      String lPriceBookId = "";
      DiscountDetails lDiscountDetails = new DiscountDetails();
      try{
            ExternalRequestProcessor lRequestProcessor = new ExternalRequestProcessor();
              UserManagement lUserManagement = UserManagement.getInstance();
          String serverDBLocation = null;
          String serverDBName = null;
          String serverDBUserName = null;
          String serverDBPassword = null;
          
          Properties lProperties = Constants.posConnectionDetails;
          getLogger().info("parsing system.properties for getting server information.");

          if(lProperties.getProperty("server.db.location") == null || lProperties.getProperty("server.db.location").length() == 0 || 
             lProperties.getProperty("server.db.name") == null || lProperties.getProperty("server.db.name").length() == 0 ||
             lProperties.getProperty("server.db.user.name") == null  || lProperties.getProperty("server.db.user.name").length() == 0)
        {

            return false;
        }
        else
        {
          if(lProperties.getProperty("pos.code.active.key") != null &&
             lProperties.getProperty("pos.code.active.key").trim().toUpperCase().equals("YES"))
          {
            serverDBLocation = lProperties.getProperty("server.db.location");
            serverDBName = lProperties.getProperty("server.db.name");
            serverDBUserName = lProperties.getProperty("server.db.user.name");
            serverDBPassword = lProperties.getProperty("server.db.user.password");
            
            Security.addProvider(new SunJCE());    
            
              serverDBName = com.obvenia.pos.configuration.ConfigurationFactory.getInstance().decryptText(serverDBName);
            serverDBUserName = com.obvenia.pos.configuration.ConfigurationFactory.getInstance().decryptText(serverDBUserName);
            serverDBPassword = com.obvenia.pos.configuration.ConfigurationFactory.getInstance().decryptText(serverDBPassword);        
            
            String[] lRequestData = new String[8];
                lRequestData[0] = serverDBLocation;
                lRequestData[1] = serverDBName;
                lRequestData[2] = serverDBUserName;
                lRequestData[3] = serverDBPassword;
                lRequestData[4] = lUserManagement.getMerchantID();
                lRequestData[5] = lUserManagement.getRegisterID();
                lRequestData[6] = searchkey;
                lRequestData[7] = searchkey;
            }
          }

      }catch(Exception e){
          getLogger().error("Exception while searching for the item from CAS...",e);
      }
      return casdataflag;
      
  }


    /**
     * Builds the text of a merchandise transfer receipt.
     * 
     * @param transNumber
     * @param transType transfer type; when empty it is derived from the inventorytransfer row
     * @return transaction number, date, venue, source, destination, item rows and receipt text
     */
    public ArrayList getReceiptStringForTransfer(String transNumber,String transType){
        String description = "";
        String itemId = "";
        String supplier = "";
        String quantity = "";
        String price = "";
        String fromStore = null;
        String toStore = null;
        String toWarehouse = null;
        String fromWarehouse = null;
        float totalPrice = 0;
        float totalQty = 0;
        ArrayList list = new ArrayList();;
         Miscellaneous misc = null;
         misc = Miscellaneous.getInstance();

         String strQuery = "";
           if(transType == null || transType.length() == 0){
               String lQuery = "SELECT fromstore,fromwarehouseid,tostoreid,towarehouseid from inventorytransfer i where transactionnumber = '"+escapeSqlLiteral(transNumber)+"'"; 
               ArrayList infoList = getData(lQuery);
               if(infoList != null && infoList.size() > 0){
                       fromStore = ((String[])infoList.get(0))[0];
                       fromWarehouse = ((String[])infoList.get(0))[1];
                       toStore = ((String[])infoList.get(0))[2];
                       toWarehouse = ((String[])infoList.get(0))[3];
                   // Later matches overwrite earlier ones, so the order of these four checks
                   // decides the type when a row fills both a store and a warehouse column on one
                   // side. With fromStore, fromWarehouse and toStore all set, Store-Store is
                   // replaced by Warehouse-Store.
                   if((fromStore != null && fromStore.length() > 0) && (toStore != null && toStore.length() > 0))
                       transType = " Store-Store ";
                   if((fromStore != null && fromStore.length() > 0) && (toWarehouse != null && toWarehouse.length() > 0))
                       transType = " Store-Warehouse ";
                   if((fromWarehouse != null && fromWarehouse.length() > 0) && (toWarehouse != null && toWarehouse.length() > 0))
                       transType = " Warehouse-Warehouse ";
                   if((fromWarehouse != null && fromWarehouse.length() > 0)  && (toStore != null && toStore.length() > 0))
                       transType = " Warehouse-Store ";
               }
           }
           // A caller may pass "Store" or "Warehouse", which pick the store-to-store and
           // store-to-warehouse queries. When no type is given and no inventorytransfer row is
           // found, transType is still null here and this call throws NullPointerException.
           if(transType.equalsIgnoreCase("Store")){
               // Every header query returns source name, destination name, venue name, and the
               // CreatedOn Unix time formatted as mm/dd/yyyy, in that order. The receipt and the
               // returned list read only the first row, by these indexes.
               strQuery = "select s.Name,s1.Name,v.Name, from_unixtime(intr.CreatedOn,'%m/%d/%Y') as transferDate from inventorytransfer it,inventorytransactions intr,store s,store s1,venue v where it.ToStoreID=s1.StoreID and it.FromStore=s.StoreID " +
                           "and v.VenueID=s.VenueID and it.TransactionNumber= intr.TransactionNumber and it.TransactionNumber=";
           }
           if(transType.equalsIgnoreCase("Warehouse")){
               strQuery = "select s.Name,wh.Name,v.Name, from_unixtime(intr.CreatedOn,'%m/%d/%Y') as transferDate from inventorytransfer it,inventorytransactions intr,store s,warehouse wh,venue v where it.FromStore=s.StoreID and it.ToWarehouseID=wh.WarehouseID" +
                           " and v.VenueID=s.VenueID and it.TransactionNumber= intr.TransactionNumber and it.TransactionNumber=";
           }
          // The derived types carry a leading and a trailing space, and equalsIgnoreCase compares
          // the whole string. So " Store-Store " matches these branches, but "Store-Store" passed
          // in by a caller matches none of them.
          if(transType.equalsIgnoreCase(" Warehouse-Warehouse ")){
               strQuery = "select wh.Name,wh1.Name,v.Name,from_unixtime(intr.CreatedOn,'%m/%d/%Y') as transferDate from inventorytransfer it,inventorytransactions intr,warehouse wh1,warehouse wh,venue v where it.FromWarehouseID=wh.WarehouseID and it.toWarehouseID=wh1.WarehouseID " +
                           "and v.VenueID=wh.VenueID and it.TransactionNumber= intr.TransactionNumber and it.TransactionNumber = ";
           }
          if( transType.equalsIgnoreCase(" Warehouse-Store ")){
               // Here the venue is joined from the receiving store, because the source is a
               // warehouse. Every other branch takes the venue from the source side.
               strQuery = "select wh.Name,s.Name,v.Name,from_unixtime(intr.CreatedOn,'%m/%d/%Y') as transferDate from inventorytransfer it,inventorytransactions intr,store s,warehouse wh,venue v where it.FromWarehouseID=wh.WarehouseID " +
                           "and it.ToStoreID=s.StoreID and v.VenueID=s.VenueID and it.TransactionNumber= intr.TransactionNumber and it.TransactionNumber=";
           }
          if( transType.equalsIgnoreCase(" Store-Warehouse ")){
               strQuery = "select s.Name,wh.Name,v.Name,from_unixtime(intr.CreatedOn,'%m/%d/%Y') as transferDate from inventorytransfer it,inventorytransactions intr,store s,warehouse wh,venue v where it.FromStore=s.StoreID " +
                           "and it.ToWarehouseID=wh.WarehouseID and v.VenueID=s.VenueID and it.TransactionNumber= intr.TransactionNumber and it.TransactionNumber=";
           }
          if(transType.equalsIgnoreCase(" Store-Store ")){
               strQuery = "select s.Name,s1.Name,v.Name,from_unixtime(intr.CreatedOn,'%m/%d/%Y') as transferDate from inventorytransfer it,inventorytransactions intr,store s,store s1,venue v where it.ToStoreID=s1.StoreID "+
                           "and it.FromStore=s.StoreID and v.VenueID=s.VenueID and it.TransactionNumber= intr.TransactionNumber and it.TransactionNumber=";
           }

           strQuery=strQuery+"'"+escapeSqlLiteral(transNumber)+"'";
           ArrayList dataList = getData(strQuery);
           strQuery = "SELECT it.ItemID,i.SupplierName,i.Name, it.Quantity,round((i.sellingPrice*it.Quantity),2) Price FROM inventoryitemdetails it,item i where i.itemID = it.itemID and it.TransactionNumber = ";
           
           strQuery=strQuery+"'"+escapeSqlLiteral(transNumber)+"'";
           ArrayList ItemDetList = getData(strQuery);

                StringBuffer strRcptBuffer = new StringBuffer("");
                strRcptBuffer.append("\r\n");
                // Training mode adds a banner above the title. APP_MODE is compared
                // case-insensitively, and a null mode prints no banner.
                if (InstallSetup.APP_MODE != null && InstallSetup.APP_MODE.equalsIgnoreCase("training")) {
                    strRcptBuffer.append("\r\n");
                    strRcptBuffer.append("\t\tTraining Mode");
                    strRcptBuffer.append("\r\n");
                    strRcptBuffer.append("------------------------------------------------");
                    strRcptBuffer.append("\r\n");
                    strRcptBuffer.append("\r\n");
                }
                for (int i = 0; i < 11; i++)
                    strRcptBuffer.append(" ");

                strRcptBuffer.append("Merchandise Transfer Receipt");
                strRcptBuffer.append("\r\n");
                strRcptBuffer.append("\r\n");

                strRcptBuffer.append("Transaction Number");
                strRcptBuffer.append("\t\t\t\t");
                strRcptBuffer.append(transNumber);
                strRcptBuffer.append("\r\n");
                strRcptBuffer.append("\r\n");

                strRcptBuffer.append("Date : ");
                // The header query must return at least one row. With none, get(0) throws
                // IndexOutOfBoundsException before any receipt text is built.
                strRcptBuffer.append(((String[])dataList.get(0))[3]);
                strRcptBuffer.append("\t");
                strRcptBuffer.append("Venue : ");
                strRcptBuffer.append(((String[])dataList.get(0))[2]);
                strRcptBuffer.append("\t\t");
                strRcptBuffer.append("Event : ___________");
                strRcptBuffer.append("\r\n");
                strRcptBuffer.append("\r\n");

                strRcptBuffer.append("Transferred By : ");
                strRcptBuffer.append(((String[])dataList.get(0))[0]);
                strRcptBuffer.append("\r\n");
                strRcptBuffer.append("Transferred To : ");
                strRcptBuffer.append(((String[])dataList.get(0))[1]);
                strRcptBuffer.append("\r\n");
                strRcptBuffer.append("\r\n");
                // Header widths match the row padding: "Item #" plus 10 spaces and "Description"
                // plus 5 spaces are each 16 characters.
                strRcptBuffer.append("Item #");
                for (int i = 0; i < 10; i++)
                    strRcptBuffer.append(" ");
                
                strRcptBuffer.append("Description");
                for (int i = 0; i < 5; i++)
                    strRcptBuffer.append(" ");
                
                strRcptBuffer.append("Qty");
                for (int i = 0; i < 9; i++)
                    strRcptBuffer.append(" ");
                
                strRcptBuffer.append("\r\n");
                

                for(int lCount = 0; lCount < ItemDetList.size(); lCount++)
                {
                    itemId = ((String[])ItemDetList.get(lCount))[0];
                    supplier = ((String[])ItemDetList.get(lCount))[1];
                    description = ((String[])ItemDetList.get(lCount))[2];
                    quantity = ((String[])ItemDetList.get(lCount))[3];
                    price = ((String[])ItemDetList.get(lCount))[4];
                    totalPrice = totalPrice+Float.parseFloat(price);
                    totalQty = totalQty+ Float.parseFloat(quantity);
                    
                    strRcptBuffer.append(itemId);
                    // Item IDs are padded to a 16-character column. An ID of 16 or more characters
                    // gets no padding and pushes the later columns to the right.
                    for (int i = 0; i < 16-(itemId.length()); i++)
                        strRcptBuffer.append(" ");
                    if(supplier == null){
                        supplier = "";
                    }
                    // Long descriptions are cut to 13 characters plus "..", which gives 15
                    // characters and leaves at least one space of padding. "Stainless Bottle
                    // Large" (22 characters) prints as "Stainless Bot.." followed by one space.
                    if(description.length() > 14){
                        description = description.substring(0, 13);
                        description = description+"..";
                    } 
                    strRcptBuffer.append(description);
                    for (int i = 0; i < 16-(description.length()); i++)
                        strRcptBuffer.append (" ");
                    strRcptBuffer.append(quantity);
                    for (int i = 0; i < 12-(quantity.length()); i++)
                        strRcptBuffer.append (" ");
                    strRcptBuffer.append("\r\n");
                    description = "";
                    itemId = "";
                    supplier = "";
                    quantity = "";
                    price = "";
                    }
                    strRcptBuffer.append("TOTALS");
 
               // "TOTALS" plus 26 spaces is 32 characters, the combined width of the item and
               // description columns, so the total lands under Qty.
               for (int i = 0; i < 26; i++)
                   strRcptBuffer.append(" ");
               // totalQty is a float, so the total prints with a decimal part, such as 12.0 for
               // twelve units. Its 12-character padding counts those extra characters.
               strRcptBuffer.append(totalQty);
               for (int i = 0; i < 12 - (new String(String.valueOf(totalQty))).length(); ++i)
               strRcptBuffer.append (" ");
               strRcptBuffer.append("\r\n");
               strRcptBuffer.append("\r\n");

               strRcptBuffer.append("Pulled By : ");
               
               strRcptBuffer.append("\r\n");
               strRcptBuffer.append("\r\n");
               strRcptBuffer.append("\r\n");

               strRcptBuffer.append("__________________");
               strRcptBuffer.append("\r\n");
               strRcptBuffer.append("Received By :");
               strRcptBuffer.append("\r\n");
               strRcptBuffer.append("\r\n");
               strRcptBuffer.append("\r\n");

               strRcptBuffer.append("__________________");
               strRcptBuffer.append("\r\n");
               strRcptBuffer.append("Warehouse Staff");
               strRcptBuffer.append("\r\n\r\n");
               
                   // Returned list layout: 0 transaction number, 1 date, 2 venue, 3 source name, 4
                   // destination name, 5 raw item rows, 6 receipt text.
                   list.add(transNumber); 
                   list.add(((String[])dataList.get(0))[3]); 
                   list.add(((String[])dataList.get(0))[2]); 
                   list.add(((String[])dataList.get(0))[0]);
                   list.add(((String[])dataList.get(0))[1]);
                   list.add(ItemDetList);
                   list.add(strRcptBuffer.toString());
        return list;
    }



}
