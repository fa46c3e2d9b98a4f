/*
 * Copies point-of-sale data between the local database and a remote MySQL database that the code
 * calls the CAS server. The constructor reads the CAS location and credentials from
 * Constants.posConnectionDetails and decrypts three of them when a key property says YES.
 * getCASConnection lazily opens one JDBC connection, and every server-side call on the same
 * instance shares it until closeCASConnection drops it. Most tables get three methods: a fetch
 * that builds a filtered SELECT and runs it on either side, a getUnmatched that finds rows of one
 * list missing from another by key slots, and an update that inserts those rows. sync chains these
 * for the current register and closes the connection at the end.
 */
package com.obvenia.utilities;

import com.obvenia.pos.configuration.ConfigurationFactory;
import com.obvenia.pos.databasehandler.BulkDBOperationsTableHandler;
import com.obvenia.pos.databasehandler.DatabaseHandler;
import com.obvenia.pos.usermanagement.UserManagement;
import com.sun.crypto.provider.SunJCE;

import java.security.Security;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Properties;

public class CASDataCommunicator
{
    /**
     * Remote host placed in the JDBC URL. It is copied from server.db.location without decryption,
     * and the retry in fetchPOSTransactionsInfo may swap it for the raw property value.
     */
    private String CASServerDBLocation;
    /**
     * Name, user name and password for the CAS database. After the constructor they hold decrypted
     * text when pos.code.active.key is YES, and the raw property values otherwise.
     */
    private String CASServerDBName;
    private String CASServerDBUserName;
    private String CASServerDBPassword;
    
    /**
     * Local database settings copied from the DatabaseHandler singleton when the object is built.
     */
    private String LocalServerDBLocation;
    private String LocalServerDBName;
    private String LocalServerDBUserName;
    private String LocalServerDBPassword;
    
    /**
     * Set by the constructor or the setter. Without a setter call it is true only when location,
     * name and user name were all present and non-empty and nothing threw while they were read. It
     * does not record whether a connection was ever opened.
     */
    private boolean IsConnectedWithServer;
    
    /**
     * Connection cached per instance. It is null until the first successful getCASConnection and
     * null again after closeCASConnection, and a null here makes the next server call try to
     * connect.
     */
    private Connection sRemoteConnection;
	/**
	 * Vendor error code of the last SQLException raised while connecting, with -1 meaning none was
	 * seen. Only getCASConnection writes it, and fetchPOSTransactionsInfo reads it to choose its
	 * retry path.
	 */
	private int connectionException = -1;
    private Connection getCASConnection()
    {
        if(sRemoteConnection == null)
        {
            try
            {
                // Loading the MySQL driver class registers it with DriverManager, which
                // getConnection needs before it can resolve a jdbc:mysql URL.
                Class.forName("com.mysql.jdbc.Driver").newInstance();
                String url = "jdbc:mysql://" + CASServerDBLocation + ":3306/" + CASServerDBName;
                sRemoteConnection = DriverManager.getConnection(url, CASServerDBUserName, CASServerDBPassword);
            }
            catch(SQLException se)
            {
            	se.printStackTrace();
            	// Only SQL failures record a code. A failure to load the driver lands in the
            	// general catch below and leaves connectionException as it was.
            	connectionException = se.getErrorCode();
                
            }
            catch(Exception lExp)
            {
                lExp.printStackTrace();
            }
        }
        
        return sRemoteConnection;
    }
    
    /**
     * Closes and forgets the shared connection so that the next server call reconnects. If close
     * throws, the trace is printed and the field keeps the old connection, because the null
     * assignment after close is skipped.
     */
    private void closeCASConnection()
    {
        try
        {
            if(sRemoteConnection != null)
            {
                sRemoteConnection.close();
                sRemoteConnection = null;
            }
        }
        catch(Exception lExp)
        {
            lExp.printStackTrace();
        }
    }
    
    /**
     * Gathers the local settings from DatabaseHandler and the CAS settings from
     * Constants.posConnectionDetails. No connection is opened here. The only outcome besides the
     * fields is IsConnectedWithServer, which tells whether the CAS settings looked complete.
     */
    public CASDataCommunicator()
    {
        Properties lProperties = Constants.posConnectionDetails;
        LocalServerDBLocation = DatabaseHandler.getInstance().getDBLOCATION();
        LocalServerDBName = DatabaseHandler.getInstance().getDBName();
        LocalServerDBUserName = DatabaseHandler.getInstance().getDBUserName();
        LocalServerDBPassword = DatabaseHandler.getInstance().getDBPassWord();
        
        try
        {
                // The password is not part of this check. A missing server.db.user.password
                // therefore still sets the flag true and hands null on to decryptText or
                // getConnection.
                if(
 (lProperties.getProperty("server.db.location") != null && lProperties.getProperty("server.db.location").length() != 0) &&
 (lProperties.getProperty("server.db.name") != null && lProperties.getProperty("server.db.name").length() != 0) &&
 (lProperties.getProperty("server.db.user.name") != null && lProperties.getProperty("server.db.user.name").length() != 0))
                {
           	
           		
           	 // The key is trimmed and upper-cased before the comparison, so " yes " turns
           	 // decryption on while "Y" or a missing key takes the plain branch.
           	 if(lProperties.getProperty("pos.code.active.key") != null && lProperties.getProperty("pos.code.active.key").trim().toUpperCase().equals("YES"))
      	  		{
           		CASServerDBLocation = lProperties.getProperty("server.db.location");
                CASServerDBName = lProperties.getProperty("server.db.name");
                CASServerDBUserName = lProperties.getProperty("server.db.user.name");
                CASServerDBPassword = lProperties.getProperty("server.db.user.password");
                // Adds the SunJCE provider to java.security.Security ahead of the three
                // decryptText calls. A provider that is already installed is not added twice, so
                // building many instances is harmless here. The location is used as read, and only
                // the name, user name and password are replaced by their decrypted text.
                Security.addProvider(new SunJCE());
                CASServerDBName = ConfigurationFactory.getInstance().decryptText(CASServerDBName);
                CASServerDBUserName = ConfigurationFactory.getInstance().decryptText(CASServerDBUserName);
                CASServerDBPassword = ConfigurationFactory.getInstance().decryptText(CASServerDBPassword);
      	  		}else
      	  		{	
                // Without the key, all four values are used exactly as written in the properties.
                CASServerDBLocation = lProperties.getProperty("server.db.location");
                CASServerDBName = lProperties.getProperty("server.db.name");
                CASServerDBUserName = lProperties.getProperty("server.db.user.name");
                CASServerDBPassword = lProperties.getProperty("server.db.user.password");
      	  		}
                    
                    // Reached only after every assignment, and any decryption, completed. An
                    // exception from any of them goes to the catch, which forces false even though
                    // some fields may already hold new values.
                    IsConnectedWithServer = true;
                }
                else
                {
                    IsConnectedWithServer = false;
                }
        }
        catch(Exception exp)
        {
            IsConnectedWithServer = false;
        }
    }
    
    /**
     * Reads the GoGreen setting for one store. The server path hands the query and the shared
     * connection to getData1, and the local path uses the single-argument getData. Any exception
     * yields null, so a null result can mean failure, while the shape of a non-null result comes
     * from the handler.
     */
    public ArrayList fetchStoreGoGreen(String StoreId,boolean pServer)
    {
        ArrayList lListToReturn = null;
        BulkDBOperationsTableHandler lBulkTableHandler = null;
        String lQuery = null;
        
        try
        {
            
	      // toSqlNumber leaves a numeric id bare and quotes anything else: "2" gives storeID = 2
	      // and "A'1" gives storeID = 'A''1'. A null id is written as the word null, and storeID =
	      // null is never true in SQL, so no rows match.
	      lQuery = "SELECT GoGreen FROM transactionssettings WHERE storeID = "+toSqlNumber(StoreId);
           
            lBulkTableHandler = new BulkDBOperationsTableHandler();
            if(pServer)
            {
                lListToReturn = lBulkTableHandler.getData1(lQuery,getCASConnection());
            }
            else
            {
                lListToReturn = lBulkTableHandler.getData(lQuery);
            }
        }
        catch(Exception exp)
        {
            lListToReturn = null;
        }
        
        return lListToReturn;
    }
    /**
     * Reads the mail settings columns in the order listed. There is no WHERE clause, so every row
     * of emailsettings is returned. It follows the same server or local choice and the same
     * null-on-exception rule as fetchStoreGoGreen.
     */
    public ArrayList fetchEmailSettings(boolean pServer)
    {
        ArrayList lListToReturn = null;
        BulkDBOperationsTableHandler lBulkTableHandler = null;
        String lQuery = null;
        
        try
        {
            
	      lQuery = "SELECT HOST, Username, Password, FromName , FromEmail, ReplyEmail, DefaultMessage FROM emailsettings ";
           
            lBulkTableHandler = new BulkDBOperationsTableHandler();
            if(pServer)
            {
                lListToReturn = lBulkTableHandler.getData1(lQuery,getCASConnection());
            }
            else
            {
                lListToReturn = lBulkTableHandler.getData(lQuery);
            }
        }
        catch(Exception exp)
        {
            lListToReturn = null;
        }
        
        return lListToReturn;
    }
    /**
     * Reads typedetails for one venue, store and register combination. Sorting by modified_time
     * descending puts the most recently modified setting in row 0. Each id goes through
     * toSqlNumber, so numeric ids stay bare and other text is quoted and escaped.
     */
    public ArrayList fetchActivePaymentGateway(boolean pServer, String venueId, String storeId , String registerId)
    {
        ArrayList lListToReturn = null;
        BulkDBOperationsTableHandler lBulkTableHandler = null;
        String lQuery = null;
        
        try
        {
            lQuery = "SELECT typedetails FROM authrizedotnetsettings WHERE venueId = "+ toSqlNumber(venueId)+ " AND storeId = " + toSqlNumber(storeId) + " AND registerId="+ toSqlNumber(registerId)+" ORDER BY modified_time DESC";
            lBulkTableHandler = new BulkDBOperationsTableHandler();
            if(pServer)
            {
                lListToReturn = lBulkTableHandler.getData1(lQuery,getCASConnection());
            }
            else
            {
                lListToReturn = lBulkTableHandler.getData(lQuery);
            }
        }
        catch(Exception exp)
        {
            lListToReturn = null;
        }
        
        return lListToReturn;
    }
   

/**
 * Manual entry point. It builds a communicator from the configured properties and, only if the CAS
 * settings are complete, fetches the GoGreen rows for store 2 from the server. It then calls
 * toString on each row and discards the text, so nothing is printed.
 */
public static void main(String ... args)
{
CASDataCommunicator c = new CASDataCommunicator();
   ArrayList a = new ArrayList();
 // size stays 0 when the fetch returns null, so the loop below runs no times instead of failing on
 // a.size().
 int size = 0 ; 
 if(c.isConnectedWithServer()){
 a = c.fetchStoreGoGreen("2",true);
 if(a != null){
 size = a.size();
 }

 for(int i = 0 ; i < size; i++){
    	a.get(i).toString();
    }
}
}


    /**
     * Selects every postransactions column, joined through register, store and venue. Only
     * transactions whose POSID names a register that has a store, whose store has a venue, come
     * back. A null or blank venue, store or register id adds no filter, and the date strings bound
     * POS.Date through unix_timestamp. On the server path a failed connection may be retried with
     * the raw property credentials.
     */
    public ArrayList fetchPOSTransactionsInfo(String pRegisterID, String pStoreID, String pVenueID, String pTransactionType,
                                              String pFromDate, String pToDate, boolean pServer)
    {
        ArrayList lListToReturn = null;
        BulkDBOperationsTableHandler lBulkTableHandler = null;
        String lQuery = null;
        
        try
        {
            lQuery = "SELECT POS.* ";
            // Conversion happens before the emptiness checks. toSqlNumber returns null for null
            // and returns blank text unchanged, and both fail the checks below, so those filters
            // are skipped. A value "5" stays 5, while "R1" becomes 'R1'.
            pVenueID = toSqlNumber(pVenueID);
            pStoreID = toSqlNumber(pStoreID);
            pRegisterID = toSqlNumber(pRegisterID);
            // Dates are escaped because they go inside single quotes in the unix_timestamp calls.
            // A quote inside the date text is doubled instead of ending the literal.
            pFromDate = escapeSql(pFromDate);
            pToDate = escapeSql(pToDate);
            lQuery += "FROM postransactions POS, register REG, store STORE, venue VENUE ";
            lQuery += "WHERE REG.RegisterID = POS.POSID ";
            lQuery += "AND STORE.StoreID = REG.StoreID ";
            lQuery += "AND VENUE.VenueID = STORE.VenueID ";
            
            // Each added clause ends in a space so that the next AND is not glued onto the value.
            if((pVenueID != null) && (pVenueID.trim().length() > 0))
            {
                lQuery += "AND VENUE.VenueID = " + pVenueID + " ";
            }           
           
            if((pStoreID != null) && (pStoreID.trim().length() > 0))
            {
                lQuery += "AND STORE.StoreID = " + pStoreID + " ";
            }            
           
            if((pRegisterID != null) && (pRegisterID.trim().length() > 0))
            {
                lQuery += "AND REG.RegisterID = " + pRegisterID + " ";
            }
            
            // Four cases: both dates give a between range, only a from date gives >=, only a to
            // date gives <=, and neither gives no date filter. With from F and to T the text added
            // is POS.Date between unix_timestamp('F') and unix_timestamp('T'), which includes both
            // ends.
            if((pFromDate != null) && (pFromDate.trim().length() > 0) &&
            (pToDate != null) && (pToDate.trim().length() > 0))
            {
                  lQuery += "AND POS.Date between unix_timestamp('" + pFromDate + "') and unix_timestamp('" + pToDate + "')";

            }
            else if((pFromDate != null) && (pFromDate.trim().length() > 0) &&
            ((pToDate == null) || (pToDate.trim().length() == 0)))
            {
                lQuery += "AND POS.Date >= unix_timestamp('" + pFromDate + "') ";
            }
            else if(((pFromDate == null) || (pFromDate.trim().length() == 0)) &&
            (pToDate != null) && (pToDate.trim().length() > 0))
            {
                lQuery += "AND POS.Date <= unix_timestamp('" + pToDate + "') ";
            }
            
            // From here the built text is only run, never changed, so every filter must already be
            // in lQuery.
            lBulkTableHandler = new BulkDBOperationsTableHandler();
            if(pServer)
            {
		// Either the cached connection or a fresh attempt to open one. A null here together with
		// connectionException above -1 means some connect attempt on this instance failed with an
		// SQL error, not necessarily this one.
		Connection connection = getCASConnection();
		String[] data = new String[5];
		data[1] = "";
		data[2] = CASServerDBUserName;
		data[3] = CASServerDBPassword;
		data[4] = "";
		// On an SQL error, retry with the credentials exactly as stored in the properties
		if (connection == null && connectionException > -1) {
		    Properties lProperties = Constants.posConnectionDetails;
		    String lPrevLocation = CASServerDBLocation;
		    String lPrevName = CASServerDBName;
		    String lPrevUserName = CASServerDBUserName;
		    String lPrevPassword = CASServerDBPassword;
		    // These are the undecrypted property values. If they open a connection they remain in
		    // the fields, so later CAS calls on this instance use them too; otherwise the previous
		    // values are put back. getCASConnection opens again only because the
		    // failed attempt left the connection null.
		    CASServerDBLocation = lProperties.getProperty("server.db.location");
		    CASServerDBName = lProperties.getProperty("server.db.name");
		    CASServerDBUserName = lProperties.getProperty("server.db.user.name");
		    CASServerDBPassword = lProperties.getProperty("server.db.user.password");
		    connection = getCASConnection();
		    if (connection == null) {
		        CASServerDBLocation = lPrevLocation;
		        CASServerDBName = lPrevName;
		        CASServerDBUserName = lPrevUserName;
		        CASServerDBPassword = lPrevPassword;
		    }
		    // The query is still passed on even if the retry also failed and the connection is
		    // null. What getData does with a null connection then decides the result.
		    lListToReturn = lBulkTableHandler.getData(lQuery,connection);
		} else {
		    // Normal server path: a working connection, or a null one whose failure recorded no
		    // SQL error code.
		    lListToReturn = lBulkTableHandler.getData(lQuery,connection);
		}
            }
            else
            {
                // Local path: the single-argument getData takes no connection from this class.
                lListToReturn = lBulkTableHandler.getData(lQuery);
            }
        }
        catch(Exception exp)
        {
            lListToReturn = null;
        }
        
        return lListToReturn;
    }
    
    /**
     * Inserts each row into CAS postransactions, one statement per row over the shared connection.
     * Each row is a String[] of at least 24 values in the order of the column list. Returns true
     * only when the list is non-empty and every insert completed. A null or empty list gives
     * false, and an exception stops the loop at that row after earlier rows were already sent,
     * with nothing here undoing them.
     */
    public boolean updatePOSTransactionsInfo(ArrayList lUnMatchedDataList)
    {
        BulkDBOperationsTableHandler lBulkTableHandler = null;
        String lQuery = null;
        String[] lData;
        boolean lOperaionResult = false;
        
        try
        {
            if((lUnMatchedDataList != null) && (lUnMatchedDataList.size() >0))
            {
                lBulkTableHandler = new BulkDBOperationsTableHandler();
                for(int lCount = 0; lCount < lUnMatchedDataList.size(); lCount++)
                {
                    lData = (String[])lUnMatchedDataList.get(lCount);
		    lQuery = "insert into postransactions(TransactionID, TransactionType, Date, Remarks, CustomerID, POSID, EmployeeID, PayModeID, TaxID, TotalTax, TotalDiscount, TotalAmount, AmountPaid, ReferenceDocumentNumber, commission, Royalty, TaxExempt, DiscountReasonID, DiscountAmount, TransactionNumber, RefundReasonID, Comments, Savings, ExchangeTransaction) values (";
                    // Numeric columns go through toSqlNumber, and text columns are wrapped in
                    // quotes around escapeSql. A null in a quoted text slot becomes the text
                    // 'null', because Java string concatenation writes null as those four letters.
                    lQuery += toSqlNumber(lData[0]) + ", " + toSqlNumber(lData[1]) + ", " + toSqlNumber(lData[2]) + ", '" + escapeSql(lData[3]) + "'";
                    lQuery += ", '" + escapeSql(lData[4]) + "', " + toSqlNumber(lData[5]) + ", " + toSqlNumber(lData[6]) + ", " + toSqlNumber(lData[7]);
                    lQuery += ", " + toSqlNumber(lData[8]) + ", " + toSqlNumber(lData[9]) + ", " + toSqlNumber(lData[10]) + ", " + toSqlNumber(lData[11]);
                    lQuery += ", " + toSqlNumber(lData[12]) + ", '" + escapeSql(lData[13]) + "', " + toSqlNumber(lData[14]) + ", " + toSqlNumber(lData[15]);
                    lQuery += ", " + toSqlNumber(lData[16]) + ", " + toSqlNumber(lData[17]) + ", " + toSqlNumber(lData[18]) + ", '" + escapeSql(lData[19]);
                    // Slots 21 and 23 use getQuotedString instead. A null there is written as the
                    // bare word null and stored as SQL NULL, while a value like ok becomes 'ok'.
                    lQuery += "', " + toSqlNumber(lData[20]) + "," + getQuotedString(escapeSql(lData[21])) + ", " + toSqlNumber(lData[22]) + ", " + getQuotedString(escapeSql(lData[23])) + ")";
                    // getCASConnection is called per row, but after the first successful open it
                    // returns the cached connection, so all the inserts share one connection.
                    lBulkTableHandler.execQuery(lQuery,getCASConnection());
                    lQuery = null;
                }
                
                lBulkTableHandler = null;
                lOperaionResult = true;
            }
        }
        catch(Exception exp)
        {
            lOperaionResult = false;
        }
        
        // Assigning null only clears the local parameter. The caller's list is not touched.
        lUnMatchedDataList = null;
        return lOperaionResult;
    }
    
    /**
     * Returns the local rows whose trimmed slot 19 equals slot 19 of no CAS row; the insert writes
     * slot 19 to TransactionNumber. The nested loops compare every pair, so the cost grows with
     * local times CAS rows. Example: local rows numbered 101 and 102 against one CAS row numbered
     * 102 return a list holding only the 101 row. There is no catch, so a null or short row throws
     * to the caller.
     */
    public ArrayList getUnmatchedPOSTransactionsInfo(ArrayList pCASData, ArrayList pLocalData)
    {
        ArrayList lListToReturn = null;
        String lTempCASData[] = null;
        String lTempLocalData[] = null;
        
        if((pLocalData != null) && (pLocalData.size() > 0))
        {
            for(int lOuterLoop = 0; lOuterLoop < pLocalData.size(); lOuterLoop++)
            {
                boolean lRecordFound = false;
                lTempLocalData = (String[])pLocalData.get(lOuterLoop);
                // When the CAS list is null or empty, nothing can match, so every local row ends
                // up in the result.
                if((pCASData != null) && (pCASData.size() > 0))
                {
                    for(int lInnerLoop = 0; lInnerLoop < pCASData.size(); lInnerLoop++)
                    {
                        lTempCASData = (String[])pCASData.get(lInnerLoop);
                        // Trimming makes " 101" equal "101". The comparison is otherwise exact and
                        // case-sensitive, so "0101" and "101" count as different.
                        if(lTempCASData[19].trim().equals(lTempLocalData[19].trim()))
                        {
                            lRecordFound = true;
                            // The first match is enough, and break skips the remaining CAS rows
                            // for this local row.
                            break;
                        }
                        
                        lTempCASData = null;
                    }
                }
                
                if(lRecordFound == false)
                {
                    // The list is created on first use. A call where every row matched, or where
                    // the local list was null or empty, therefore returns null rather than an
                    // empty list, and callers check for both.
                    if(lListToReturn == null)
                    {
                        lListToReturn = new ArrayList();
                    }
                    
                    lListToReturn.add(lTempLocalData);
                    lRecordFound = false;
                }
                
                lTempLocalData = null;
            }
            
            pCASData = null;
            pLocalData = null;
        }
        
        return lListToReturn;
    }
    
    
    
    
    
    /**
     * Selects item-detail rows joined to their transaction by TransactionNumber and then through
     * register, store and venue. It adds optional filters for item id and transaction type besides
     * the venue, store, register and date filters of the transaction fetch. Results are ordered by
     * POS.TransactionNumber.
     */
    public ArrayList fetchPOSTransactionsItemDetailsInfo(String pItemID, String pRegisterID, String pStoreID, String pVenueID, String pTransactionType,
                                                                                String pFromDate, String pToDate, boolean pServer)
    {
        ArrayList lListToReturn = null;
        BulkDBOperationsTableHandler lBulkTableHandler = null;
        String lQuery = null;
        
        try
        {
            lQuery = "SELECT POSI.* ";
            pVenueID = toSqlNumber(pVenueID);
            pStoreID = toSqlNumber(pStoreID);
            pRegisterID = toSqlNumber(pRegisterID);
            // The item id is escaped rather than passed through toSqlNumber because it is always
            // placed inside quotes below: "A'7" gives POSI.ItemID = 'A''7'.
            pItemID = escapeSql(pItemID);
            // A numeric type such as "3" stays bare for the equality below, and other text becomes
            // a quoted literal.
            pTransactionType = toSqlNumber(pTransactionType);
            pFromDate = escapeSql(pFromDate);
            pToDate = escapeSql(pToDate);
            lQuery += "FROM postransactionsitemdetails POSI, postransactions POS, register REG, store STORE, venue VENUE ";
            lQuery += "WHERE POS.TransactionNumber = POSI.TransactionNumber ";
            lQuery += "AND REG.RegisterID = POS.POSID ";
            lQuery += "AND STORE.StoreID = REG.StoreID ";
            lQuery += "AND VENUE.VenueID = STORE.VenueID ";
            
            if((pVenueID != null) && (pVenueID.trim().length() > 0))
            {
                lQuery += "AND VENUE.VenueID = " + pVenueID + " ";
            }           
            
            if((pStoreID != null) && (pStoreID.trim().length() > 0))
            {
                lQuery += "AND STORE.StoreID = " + pStoreID + " ";
            }
            
            if((pRegisterID != null) && (pRegisterID.trim().length() > 0))
            {
                lQuery += "AND REG.RegisterID = " + pRegisterID + " ";
            }
            
            if((pItemID != null) && (pItemID.trim().length() > 0))
            {
                lQuery += "AND POSI.ItemID = '" + pItemID + "' ";
            }
            
            
            if((pTransactionType != null) && (pTransactionType.trim().length() > 0))
            {
                lQuery += "AND POS.TransactionType = "+pTransactionType + " ";
            }
            
            // The same date cases as the transaction fetch, applied to the parent transaction's
            // POS.Date, since the item rows are filtered through their transaction.
            if((pFromDate != null) && (pFromDate.trim().length() > 0) &&
            (pToDate != null) && (pToDate.trim().length() > 0))
            {
                lQuery += "AND POS.Date between unix_timestamp('" + pFromDate + "') and unix_timestamp('" + pToDate + "')";

            }
            else if((pFromDate != null) && (pFromDate.trim().length() > 0) &&
            ((pToDate == null) || (pToDate.trim().length() == 0)))
            {
                lQuery += "AND POS.Date >= unix_timestamp('" + pFromDate + "') ";
            }
            else if(((pFromDate == null) || (pFromDate.trim().length() == 0)) &&
            (pToDate != null) && (pToDate.trim().length() > 0))
            {
                lQuery += "AND POS.Date <= unix_timestamp('" + pToDate + "') ";
            }
            // Sorting by transaction number keeps each transaction's lines together. The matching
            // methods compare every pair and do not depend on this order.
            lQuery += "ORDER BY POS.TransactionNumber ";
            
            lBulkTableHandler = new BulkDBOperationsTableHandler();
            if(pServer)
            {
                // The server path here uses the two-argument getData with the shared connection,
                // unlike fetchStoreGoGreen, which uses getData1.
                lListToReturn = lBulkTableHandler.getData(lQuery,getCASConnection());
            }
            else
            {
                lListToReturn = lBulkTableHandler.getData(lQuery);
            }
        }
        catch(Exception exp)
        {
            lListToReturn = null;
        }
        
        return lListToReturn;
    }
    
    /**
     * Inserts item-detail rows into CAS with one prepared statement whose rows are queued in a
     * single batch. All 14 values are bound with setString, leaving any type conversion to the
     * driver and server, so no escaping is applied. Returns true only when the list is non-empty
     * and executeBatch completes.
     */
    public boolean updatePOSTransactionsItemDetailsInfo(ArrayList lUnMatchedDataList)
    {
        BulkDBOperationsTableHandler lBulkTableHandler = null;
        String lQuery = null;
        String[] lData;
        boolean lOperaionResult = false;
        Connection con = null;
        PreparedStatement pst = null;
        
        try
        {
        	String pstStatement = "insert into postransactionsitemdetails(ItemID, Quantity, Rate, DiscountID, TaxID, Remarks, TransactionNumber, Discount, Tax, ItemSrl, CoupanID, CoupanAmt, UnitCost, Savings) values (?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
        	
        	// The statement is prepared before the list is checked. A null connection therefore
        	// throws here and the method returns false, and a null or empty list still prepares
        	// and closes a statement before returning false.
        	con = getCASConnection();
        	pst = con.prepareStatement(pstStatement);
            if((lUnMatchedDataList != null) && (lUnMatchedDataList.size() >0))
            {
            	// k counts the rows added to the batch, and executeBatch runs only when at least
            	// one was queued.
            	int k = 0;
                for(int lCount = 0; lCount < lUnMatchedDataList.size(); lCount++)
                {
                	k++;
                    lData = (String[])lUnMatchedDataList.get(lCount);
                    lQuery = "insert into postransactionsitemdetails(ItemID, Quantity, Rate, DiscountID, TaxID, Remarks, TransactionNumber, Discount, Tax, ItemSrl, CoupanID, CoupanAmt, UnitCost, Savings) values('" + lData[0] + "', " + lData[1] + ", " + lData[2] + ", " + lData[3];
                    lQuery += ", " + lData[4] + ", '" + lData[5] + "', '" + lData[6] + "', " + lData[7] + ", " + lData[8] + ", " + lData[9] + ", " + lData[10] + ", " + lData[11] + ", " + lData[12] + ", " + lData[13] + ")";
                    // Placeholder positions 1 to 14 take slots 0 to 13 in order, so each row's
                    // array must hold at least 14 values in the column order of pstStatement.
                    pst.setString(1, lData[0]);
                    pst.setString(2, lData[1]);
                    pst.setString(3, lData[2]);
                    pst.setString(4, lData[3]);
                    pst.setString(5, lData[4]);
                    pst.setString(6, lData[5]);
                    pst.setString(7, lData[6]);
                    pst.setString(8, lData[7]);
                    pst.setString(9, lData[8]);
                    pst.setString(10, lData[9]);
                    pst.setString(11, lData[10]);
                    pst.setString(12, lData[11]);
                    pst.setString(13, lData[12]);
                    pst.setString(14, lData[13]);
                    pst.addBatch();
                    lQuery = null;
                }
                if (k > 0)
                {
                	// The whole batch goes to the server in one executeBatch. If it throws, the
                	// result is false, and how many rows were applied depends on the driver.
                	pst.executeBatch(); 
                }
                lOperaionResult = true;
            }
        }
        catch(Exception exp)
        {
            lOperaionResult = false;
        } finally
        {
        	try {
				// Only the statement is closed. The connection stays cached for later server calls
				// on this instance.
				if(pst != null) pst.close();
			} catch (Exception e) {
			}
        }
        
       
        
        lUnMatchedDataList = null;
        return lOperaionResult;
    }
    
    /**
     * Matches on slot 6 and slot 0, the positions the inserts write to TransactionNumber and
     * ItemID, both trimmed. A pair counts only when both are equal. Example: local (A, 9) against
     * CAS rows (A, 8) and (B, 9) finds no match, so the local row is returned. The null and empty
     * list rules are those of getUnmatchedPOSTransactionsInfo.
     */
    public ArrayList getUnmatchedPOSTransactionsItemDetailsInfo(ArrayList pCASData, ArrayList pLocalData)
    {
        ArrayList lListToReturn = null;
        String lTempCASData[] = null;
        String lTempLocalData[] = null;
        
        if((pLocalData != null) && (pLocalData.size() > 0))
        {
            for(int lOuterLoop = 0; lOuterLoop < pLocalData.size(); lOuterLoop++)
            {
                boolean lRecordFound = false;
                lTempLocalData = (String[])pLocalData.get(lOuterLoop);
                    
                if((pCASData != null) && (pCASData.size() > 0))
                {
                    for(int lInnerLoop = 0; lInnerLoop < pCASData.size(); lInnerLoop++)
                    {
                        lTempCASData = (String[])pCASData.get(lInnerLoop);
                        if(lTempCASData[6].trim().equals(lTempLocalData[6].trim()) && lTempCASData[0].trim().equals(lTempLocalData[0].trim()))
                        {
                            lRecordFound = true;
                            break;
                        }
                        lTempCASData = null;
                    }
                }
                
                if(lRecordFound == false)
                {
                    if(lListToReturn == null)
                    {
                        lListToReturn = new ArrayList();
                    }
                    
                    lListToReturn.add(lTempLocalData);
                    lRecordFound = false;
                }
                lTempLocalData = null;
            }
            
            pCASData = null;
            pLocalData = null;
        }
        
        return lListToReturn;
    }
    
    
    
    
    
    /**
     * Selects package-item rows joined to their transaction by TransactionNumber and then through
     * register, store and venue. It filters optionally by venue, store, register, item id and
     * transaction type, and orders by transaction number. Null or blank ids skip their filter, as
     * in the other fetches.
     */
    public ArrayList fetchPOSTransactionsPkgItemDetailsInfo(String pItemID, String pRegisterID, String pStoreID, String pVenueID, String pTransactionType,
                                                               String pTransactionStartDate, String pTransactionEndDate, boolean pServer)
    {
        ArrayList lListToReturn = null;
        BulkDBOperationsTableHandler lBulkTableHandler = null;
        String lQuery = null;
        
        try
        {
           
            lQuery = "SELECT POSPI.* ";
            pVenueID = toSqlNumber(pVenueID);
            pStoreID = toSqlNumber(pStoreID);
            pRegisterID = toSqlNumber(pRegisterID);
            pItemID = escapeSql(pItemID);
            pTransactionType = toSqlNumber(pTransactionType);
            lQuery += "FROM postransactionspackageitemdetails POSPI, postransactions POS, register REG, store STORE, venue VENUE ";
            lQuery += "WHERE POS.TransactionNumber = POSPI.TransactionNumber ";
            lQuery += "AND REG.RegisterID = POS.POSID ";
            lQuery += "AND STORE.StoreID = REG.StoreID ";
            lQuery += "AND VENUE.VenueID = STORE.VenueID ";
            
            if((pVenueID != null) && (pVenueID.trim().length() > 0))
            {
                lQuery += "AND VENUE.VenueID = " + pVenueID + " ";
            }           
            
            if((pStoreID != null) && (pStoreID.trim().length() > 0))
            {
                lQuery += "AND STORE.StoreID = " + pStoreID + " ";
            }           
            
            if((pRegisterID != null) && (pRegisterID.trim().length() > 0))
            {
                lQuery += "AND REG.RegisterID = " + pRegisterID + " ";
            }            
            
            if((pItemID != null) && (pItemID.trim().length() > 0))
            {
                // The item id was only escaped, so these quotes are what make it a literal.
                lQuery += "AND POSPI.ItemID = '" + pItemID + "' ";
            }            
            
            if((pTransactionType != null) && (pTransactionType.trim().length() > 0))
            {
                lQuery += "AND POS.TransactionType = "+pTransactionType + " ";
            }
            
            lQuery += "ORDER BY POS.TransactionNumber ";
            
            lBulkTableHandler = new BulkDBOperationsTableHandler();
            if(pServer)
            {
                lListToReturn = lBulkTableHandler.getData(lQuery,getCASConnection());
            }
            else
            {
                lListToReturn = lBulkTableHandler.getData(lQuery);
            }

         }
        catch(Exception exp)
        {
            lListToReturn = null;
        }
        
        return lListToReturn;
    }
    
    /**
     * Inserts each package-item row into CAS, one statement per row. Slots 0, 5, 6 and 11 (ItemID,
     * Remarks, TransactionNumber, PackageId) are quoted text, and the other twelve of the 16 slots
     * go through toSqlNumber. It follows the same true-only-if-all-inserted rule as
     * updatePOSTransactionsInfo.
     */
    public boolean updatePOSTransactionsPkgItemDetailsInfo(ArrayList lUnMatchedDataList)
    {
        BulkDBOperationsTableHandler lBulkTableHandler = null;
        String lQuery = null;
        String[] lData;
        boolean lOperaionResult = false;
        
        try
        {
            if((lUnMatchedDataList != null) && (lUnMatchedDataList.size() >0))
            {
                lBulkTableHandler = new BulkDBOperationsTableHandler();
                for(int lCount = 0; lCount < lUnMatchedDataList.size(); lCount++)
                {
                    lData = (String[])lUnMatchedDataList.get(lCount);
                    lQuery = "insert into postransactionspackageitemdetails(ItemID, Quantity, Rate, DiscountID, TaxID, Remarks, TransactionNumber, Discount, Tax, ItemSrl, ManipulatedRate, PackageId, UnitCost, CoupanID, CoupanAmt, MSIB ) values ('" + escapeSql(lData[0]) + "', " + toSqlNumber(lData[1]) + ", " + toSqlNumber(lData[2]) + ", " + toSqlNumber(lData[3]);
                    lQuery += ", " + toSqlNumber(lData[4]) + ", '" + escapeSql(lData[5]) + "', '" + escapeSql(lData[6]) + "', " + toSqlNumber(lData[7]) + ", " + toSqlNumber(lData[8]) + ", " + toSqlNumber(lData[9]) + ", " + toSqlNumber(lData[10]) + ", '" + escapeSql(lData[11]) + "'";
                    lQuery += ", " + toSqlNumber(lData[12]) + ", " + toSqlNumber(lData[13]) + ", " + toSqlNumber(lData[14]) + ", " + toSqlNumber(lData[15]) + ")";
                    lBulkTableHandler.execQuery(lQuery,getCASConnection());
                    lQuery = null;
                }
                
                lBulkTableHandler = null;
                lOperaionResult = true;
            }
        }
        catch(Exception exp)
        {
            lOperaionResult = false;
        }
        
        lUnMatchedDataList = null;
        return lOperaionResult;
    }
    
    /**
     * Uses the same key as the item-detail match: slot 6 for the transaction number and slot 0 for
     * the item id, both trimmed. Two local package lines with the same item on one transaction
     * share a key, so one CAS row with that key hides both.
     */
    public ArrayList getUnmatchedPOSTransactionsPkgItemDetailsInfo(ArrayList pCASData, ArrayList pLocalData)
    {
        ArrayList lListToReturn = null;
        String lTempCASData[] = null;
        String lTempLocalData[] = null;
        
        if((pLocalData != null) && (pLocalData.size() > 0))
        {
            for(int lOuterLoop = 0; lOuterLoop < pLocalData.size(); lOuterLoop++)
            {
                boolean lRecordFound = false;
                lTempLocalData = (String[])pLocalData.get(lOuterLoop);
                
                if((pCASData != null) && (pCASData.size() > 0))
                {
                    for(int lInnerLoop = 0; lInnerLoop < pCASData.size(); lInnerLoop++)
                    {
                        lTempCASData = (String[])pCASData.get(lInnerLoop);
                        if(lTempCASData[6].trim().equals(lTempLocalData[6].trim()) && lTempCASData[0].trim().equals(lTempLocalData[0].trim()))
                        {
                            lRecordFound = true;
                            break;
                        }
                        lTempCASData = null;
                    }
                }
                
                if(lRecordFound == false)
                {
                    if(lListToReturn == null)
                    {
                        lListToReturn = new ArrayList();
                    }
                    
                    lListToReturn.add(lTempLocalData);
                    lRecordFound = false;
                }
                
                lTempLocalData = null;
            }
            
            pCASData = null;
            pLocalData = null;
        }
        
        return lListToReturn;
    }
    
    
    
    /**
     * Selects split-tender rows joined to their transaction and filtered like the transaction
     * fetch, with the transaction type filter added. Results are ordered by POS.TransactionNumber.
     */
    public ArrayList fetchPOSTransactionsSplittenderDetailsInfo(String pRegisterID, String pStoreID, String pVenueID,
                                                                String pTransactionType, String pFromDate, String pToDate, boolean pServer)
    {
        ArrayList lListToReturn = null;
        BulkDBOperationsTableHandler lBulkTableHandler = null;
        String lQuery = null;
        
        try
        {
            lQuery = "SELECT POSPLIT.* ";
            pVenueID = toSqlNumber(pVenueID);
            pStoreID = toSqlNumber(pStoreID);
            pRegisterID = toSqlNumber(pRegisterID);
            pTransactionType = toSqlNumber(pTransactionType);
            pFromDate = escapeSql(pFromDate);
            pToDate = escapeSql(pToDate);
            lQuery += "FROM postransactionssplittenderdetails POSPLIT, postransactions POS, register REG, store STORE, venue VENUE ";
            lQuery += "WHERE POS.TransactionNumber = POSPLIT.TransactionNumber ";
            lQuery += "AND REG.RegisterID = POS.POSID ";
            lQuery += "AND STORE.StoreID = REG.StoreID ";
            lQuery += "AND VENUE.VenueID = STORE.VenueID ";
            
            if((pVenueID != null) && (pVenueID.trim().length() > 0))
            {
                lQuery += "AND VENUE.VenueID = " + pVenueID + " ";
            }           
            
            if((pStoreID != null) && (pStoreID.trim().length() > 0))
            {
                lQuery += "AND STORE.StoreID = " + pStoreID + " ";
            }           
           
            if((pRegisterID != null) && (pRegisterID.trim().length() > 0))
            {
                lQuery += "AND REG.RegisterID = " + pRegisterID + " ";
            }
            
            
            if((pTransactionType != null) && (pTransactionType.trim().length() > 0))
            {
                lQuery += "AND POS.TransactionType = "+pTransactionType + " ";
            }
            
            if((pFromDate != null) && (pFromDate.trim().length() > 0) &&
            (pToDate != null) && (pToDate.trim().length() > 0))
            {
                  lQuery += "AND POS.Date between unix_timestamp('" + pFromDate + "') and unix_timestamp('" + pToDate + "')";

            }
            else if((pFromDate != null) && (pFromDate.trim().length() > 0) &&
            ((pToDate == null) || (pToDate.trim().length() == 0)))
            {
                lQuery += "AND POS.Date >= unix_timestamp('" + pFromDate + "') ";
            }
            else if(((pFromDate == null) || (pFromDate.trim().length() == 0)) &&
            (pToDate != null) && (pToDate.trim().length() > 0))
            {
                lQuery += "AND POS.Date <= unix_timestamp('" + pToDate + "') ";
            }
            
            lQuery += "ORDER BY POS.TransactionNumber ";
            
            lBulkTableHandler = new BulkDBOperationsTableHandler();
            if(pServer)
            {
                lListToReturn = lBulkTableHandler.getData(lQuery,getCASConnection());
            }
            else
            {
                lListToReturn = lBulkTableHandler.getData(lQuery);
            }
        }
        catch(Exception exp)
        {
            lListToReturn = null;
        }
        
        return lListToReturn;
    }
    
    /**
     * Inserts split-tender rows one statement at a time. Slots 0, 1, 6 and 8 go through
     * toSqlNumber, and slots 2, 3, 4, 5 and 7 are escaped and quoted. It returns false on a null
     * or empty list or on the first exception.
     */
    public boolean updatePOSTransactionsSplittenderDetailsInfo(ArrayList lUnMatchedDataList)
    {
        BulkDBOperationsTableHandler lBulkTableHandler = null;
        String lQuery = null;
        String[] lData;
        boolean lOperaionResult = false;
        
        try
        {
            if((lUnMatchedDataList != null) && (lUnMatchedDataList.size() >0))
            {
                lBulkTableHandler = new BulkDBOperationsTableHandler();
                for(int lCount = 0; lCount < lUnMatchedDataList.size(); lCount++)
                {
                    lData = (String[])lUnMatchedDataList.get(lCount);
           
                    lQuery = "insert into postransactionssplittenderdetails(PaymodeID, Amount, ReferenceNumber, AuthCode, CardNumber, TransactionNumber, CheckValidated, cardtype, srlnumber) values  (" + toSqlNumber(lData[0]) + ", " + toSqlNumber(lData[1]) + ", '" + escapeSql(lData[2]) + "', '" + escapeSql(lData[3]) + "'";
                    lQuery += ", '" + escapeSql(lData[4]) + "', '" + escapeSql(lData[5]) + "', " + toSqlNumber(lData[6]) + ", '" + escapeSql(lData[7]) + "', " + toSqlNumber(lData[8]) + ")";
                    lBulkTableHandler.execQuery(lQuery,getCASConnection());
                    lQuery = null;
                }
                
                lBulkTableHandler = null;
                lOperaionResult = true;
            }
        }
        catch(Exception exp)
        {
            lOperaionResult = false;
        }
        
        lUnMatchedDataList = null;
        return lOperaionResult;
    }
    
    /**
     * Matches on slot 5 and slot 0, which the insert writes to TransactionNumber and PaymodeID.
     * Two local tenders of the same pay mode on one transaction therefore share a key, and if CAS
     * holds one of them, neither is returned.
     */
    public ArrayList getUnmatchedPOSTransactionsSplittenderDetailsInfo(ArrayList pCASData, ArrayList pLocalData)
    {
        ArrayList lListToReturn = null;
        String lTempCASData[] = null;
        String lTempLocalData[] = null;
        
        if((pLocalData != null) && (pLocalData.size() > 0))
        {
            for(int lOuterLoop = 0; lOuterLoop < pLocalData.size(); lOuterLoop++)
            {
                boolean lRecordFound = false;
                lTempLocalData = (String[])pLocalData.get(lOuterLoop);
                
                if((pCASData != null) && (pCASData.size() > 0))
                {
                    for(int lInnerLoop = 0; lInnerLoop < pCASData.size(); lInnerLoop++)
                    {
                        lTempCASData = (String[])pCASData.get(lInnerLoop);
                        if(lTempCASData[5].trim().equals(lTempLocalData[5].trim()) && lTempCASData[0].trim().equals(lTempLocalData[0].trim()))
                        {
                            lRecordFound = true;
                            break;
                        }
                        lTempCASData = null;
                    }
                }
                
                if(lRecordFound == false)
                {
                    if(lListToReturn == null)
                    {
                        lListToReturn = new ArrayList();
                    }
                    
                    lListToReturn.add(lTempLocalData);
                    lRecordFound = false;
                }
                
                lTempLocalData = null;
            }
            
            pCASData = null;
            pLocalData = null;
        }
        
        return lListToReturn;
    }
    
    
    
    /**
     * Selects PCCharge rows joined through their transaction to register, store and venue. The
     * optional filters are those of the split-tender fetch, and results are ordered by transaction
     * number.
     */
    public ArrayList fetchPCChargeTransactionsInfo(String pRegisterID, String pStoreID, String pVenueID, String pTransactionType,
                                               String pFromDate, String pToDate, boolean pServer)
    {
        ArrayList lListToReturn = null;
        BulkDBOperationsTableHandler lBulkTableHandler = null;
        String lQuery = null;
        
        try
        {
            lQuery = "SELECT PCC.* ";
            pVenueID = toSqlNumber(pVenueID);
            pStoreID = toSqlNumber(pStoreID);
            pRegisterID = toSqlNumber(pRegisterID);
            pTransactionType = toSqlNumber(pTransactionType);
            pFromDate = escapeSql(pFromDate);
            pToDate = escapeSql(pToDate);
            lQuery += "FROM pcchargetransactions PCC, postransactions POS, register REG, store STORE, venue VENUE ";
            lQuery += "WHERE POS.TransactionNumber = PCC.TransactionNumber ";
            lQuery += "AND REG.RegisterID = POS.POSID ";
            lQuery += "AND STORE.StoreID = REG.StoreID ";
            lQuery += "AND VENUE.VenueID = STORE.VenueID ";
            
            if((pVenueID != null) && (pVenueID.trim().length() > 0))
            {
                lQuery += "AND VENUE.VenueID = " + pVenueID + " ";
            }           
            
            if((pStoreID != null) && (pStoreID.trim().length() > 0))
            {
                lQuery += "AND STORE.StoreID = " + pStoreID + " ";
            }           
            
            if((pRegisterID != null) && (pRegisterID.trim().length() > 0))
            {
                lQuery += "AND REG.RegisterID = " + pRegisterID + " ";
            }
            
            
            if((pTransactionType != null) && (pTransactionType.trim().length() > 0))
            {
                lQuery += "AND POS.TransactionType = "+pTransactionType + " ";
            }
            
            if((pFromDate != null) && (pFromDate.trim().length() > 0) &&
            (pToDate != null) && (pToDate.trim().length() > 0))
            {
                  lQuery += "AND POS.Date between unix_timestamp('" + pFromDate + "') and unix_timestamp('" + pToDate + "')";

            }
            else if((pFromDate != null) && (pFromDate.trim().length() > 0) &&
            ((pToDate == null) || (pToDate.trim().length() == 0)))
            {
                lQuery += "AND POS.Date >= unix_timestamp('" + pFromDate + "') ";
            }
            else if(((pFromDate == null) || (pFromDate.trim().length() == 0)) &&
            (pToDate != null) && (pToDate.trim().length() > 0))
            {
                lQuery += "AND POS.Date <= unix_timestamp('" + pToDate + "') ";
            }
           
            lQuery += "ORDER BY POS.TransactionNumber ";
            
            lBulkTableHandler = new BulkDBOperationsTableHandler();
            if(pServer)
            {
                lListToReturn = lBulkTableHandler.getData(lQuery,getCASConnection());
            }
            else
            {
                lListToReturn = lBulkTableHandler.getData(lQuery);
            }
        }
        catch(Exception exp)
        {
            lListToReturn = null;
        }
        
        return lListToReturn;
    }
    
    /**
     * Inserts PCCharge rows one statement per row. Slots 0, 1, 4 and 5 are numeric through
     * toSqlNumber, and slots 2, 3 and 6 to 9 are escaped and quoted text. It returns true only if
     * every row was sent.
     */
    public boolean updatePCChargeTransactionsInfo(ArrayList lUnMatchedDataList)
    {
        BulkDBOperationsTableHandler lBulkTableHandler = null;
        String lQuery = null;
        String[] lData;
        boolean lOperaionResult = false;
        
        try
        {
            if((lUnMatchedDataList != null) && (lUnMatchedDataList.size() >0))
            {
                lBulkTableHandler = new BulkDBOperationsTableHandler();
                for(int lCount = 0; lCount < lUnMatchedDataList.size(); lCount++)
                {
                    lData = (String[])lUnMatchedDataList.get(lCount);
                    lQuery = "insert into pcchargetransactions(TransactionDate, troutd, cardtype, TransactionType, Amount, Result, TransactionNumber, AuthCode, ReferenceNumber, SequenceNumber) values (";
                    lQuery += toSqlNumber(lData[0]) + ", " + toSqlNumber(lData[1]) + ", '" + escapeSql(lData[2]) + "', '" + escapeSql(lData[3]) + "'";
                    lQuery += ", " + toSqlNumber(lData[4]) + ", " + toSqlNumber(lData[5]) + ", '" + escapeSql(lData[6]) + "', '" + escapeSql(lData[7]) + "', '" + escapeSql(lData[8]) + "', '" + escapeSql(lData[9]) + "')";
                    lBulkTableHandler.execQuery(lQuery,getCASConnection());
                    lQuery = null;
                }
                
                lBulkTableHandler = null;
                lOperaionResult = true;
            }
        }
        catch(Exception exp)
        {
            lOperaionResult = false;
        }
        
        lUnMatchedDataList = null;
        return lOperaionResult;
    }
    
    /**
     * Matches on three slots: 6, 3 and 2, which the insert writes to TransactionNumber,
     * TransactionType and cardtype. A sale and a later refund on the same transaction differ in
     * type, so each is matched separately.
     */
    public ArrayList getUnmatchedPCChargeTransactionsInfo(ArrayList pCASData, ArrayList pLocalData)
    {
        ArrayList lListToReturn = null;
        String lTempCASData[] = null;
        String lTempLocalData[] = null;
        
        if((pLocalData != null) && (pLocalData.size() > 0))
        {
            for(int lOuterLoop = 0; lOuterLoop < pLocalData.size(); lOuterLoop++)
            {
                boolean lRecordFound = false;
                lTempLocalData = (String[])pLocalData.get(lOuterLoop);
                
                if((pCASData != null) && (pCASData.size() > 0))
                {
                    for(int lInnerLoop = 0; lInnerLoop < pCASData.size(); lInnerLoop++)
                    {
                        lTempCASData = (String[])pCASData.get(lInnerLoop);
                        if(lTempCASData[6].trim().equals(lTempLocalData[6].trim()) && lTempCASData[3].trim().equals(lTempLocalData[3].trim()) && lTempCASData[2].trim().equals(lTempLocalData[2].trim()))
                        {
                            lRecordFound = true;
                            break;
                        }
                        lTempCASData = null;
                    }
                }
                
                if(lRecordFound == false)
                {
                    if(lListToReturn == null)
                    {
                        lListToReturn = new ArrayList();
                    }
                    
                    lListToReturn.add(lTempLocalData);
                    lRecordFound = false;
                }
                
                lTempLocalData = null;
            }
            
            pCASData = null;
            pLocalData = null;
        }
        
        return lListToReturn;
    }
    
    /**
     * Selects authorizedotnettransactions rows joined through their transaction to register, store
     * and venue. It uses the same optional id, type and date filters as the other detail fetches
     * and orders by transaction number.
     */
    public ArrayList fetchAuthNetTransactionsInfo(String pRegisterID, String pStoreID, String pVenueID, String pTransactionType,
                                                                                    String pFromDate, String pToDate, boolean pServer)
    {
        ArrayList lListToReturn = null;
        BulkDBOperationsTableHandler lBulkTableHandler = null;
        String lQuery = null;
        
        try
        {
            lQuery = "SELECT AUTH.* ";
            pVenueID = toSqlNumber(pVenueID);
            pStoreID = toSqlNumber(pStoreID);
            pRegisterID = toSqlNumber(pRegisterID);
            pTransactionType = toSqlNumber(pTransactionType);
            pFromDate = escapeSql(pFromDate);
            pToDate = escapeSql(pToDate);
            lQuery += "FROM authorizedotnettransactions AUTH, postransactions POS, register REG, store STORE, venue VENUE ";
            lQuery += "WHERE POS.TransactionNumber = AUTH.TransactionNumber ";
            lQuery += "AND REG.RegisterID = POS.POSID ";
            lQuery += "AND STORE.StoreID = REG.StoreID ";
            lQuery += "AND VENUE.VenueID = STORE.VenueID ";
            
            if((pVenueID != null) && (pVenueID.trim().length() > 0))
            {
                lQuery += "AND VENUE.VenueID = " + pVenueID + " ";
            }           
           
            if((pStoreID != null) && (pStoreID.trim().length() > 0))
            {
                lQuery += "AND STORE.StoreID = " + pStoreID + " ";
            }            
            
            if((pRegisterID != null) && (pRegisterID.trim().length() > 0))
            {
                lQuery += "AND REG.RegisterID = " + pRegisterID + " ";
            }
            
            
            if((pTransactionType != null) && (pTransactionType.trim().length() > 0))
            {
                lQuery += "AND POS.TransactionType = "+pTransactionType + " ";
            }
            
            if((pFromDate != null) && (pFromDate.trim().length() > 0) &&
            (pToDate != null) && (pToDate.trim().length() > 0))
            {
                  lQuery += "AND POS.Date between unix_timestamp('" + pFromDate + "') and unix_timestamp('" + pToDate + "')";

            }
            else if((pFromDate != null) && (pFromDate.trim().length() > 0) &&
            ((pToDate == null) || (pToDate.trim().length() == 0)))
            {
                lQuery += "AND POS.Date >= unix_timestamp('" + pFromDate + "') ";
            }
            else if(((pFromDate == null) || (pFromDate.trim().length() == 0)) &&
            (pToDate != null) && (pToDate.trim().length() > 0))
            {
                lQuery += "AND POS.Date <= unix_timestamp('" + pToDate + "') ";
            }
            
            lQuery += "ORDER BY POS.TransactionNumber ";
            
            lBulkTableHandler = new BulkDBOperationsTableHandler();
            if(pServer)
            {
                lListToReturn = lBulkTableHandler.getData(lQuery,getCASConnection());
            }
            else
            {
                lListToReturn = lBulkTableHandler.getData(lQuery);
            }
        }
        catch(Exception exp)
        {
            lListToReturn = null;
        }
        
        return lListToReturn;
    }
    
    
    /**
     * Selects package-item rows by transaction filters rather than by item. It joins through the
     * transaction to register, store and venue, applies optional venue, store, register, type and
     * date filters, and orders by transaction number.
     */
    public ArrayList fetchPackageItemTransactionsInfo(String pRegisterID, String pStoreID, String pVenueID, String pTransactionType,
                                               String pFromDate, String pToDate, boolean pServer)
    {
        ArrayList lListToReturn = null;
        BulkDBOperationsTableHandler lBulkTableHandler = null;
        String lQuery = null;
        
        try
        {
            lQuery = "SELECT ppid.* ";
            pVenueID = toSqlNumber(pVenueID);
            pStoreID = toSqlNumber(pStoreID);
            pRegisterID = toSqlNumber(pRegisterID);
            pTransactionType = toSqlNumber(pTransactionType);
            pFromDate = escapeSql(pFromDate);
            pToDate = escapeSql(pToDate);
            lQuery += "FROM postransactionspackageitemdetails ppid, postransactions POS, register REG, store STORE, venue VENUE ";
            lQuery += "WHERE POS.TransactionNumber = ppid.TransactionNumber ";
            lQuery += "AND REG.RegisterID = POS.POSID ";
            lQuery += "AND STORE.StoreID = REG.StoreID ";
            lQuery += "AND VENUE.VenueID = STORE.VenueID ";
            
            if((pVenueID != null) && (pVenueID.trim().length() > 0))
            {
                lQuery += "AND VENUE.VenueID = " + pVenueID + " ";
            }           
            
            if((pStoreID != null) && (pStoreID.trim().length() > 0))
            {
                lQuery += "AND STORE.StoreID = " + pStoreID + " ";
            }           
            
            if((pRegisterID != null) && (pRegisterID.trim().length() > 0))
            {
                lQuery += "AND REG.RegisterID = " + pRegisterID + " ";
            }
            
            
            if((pTransactionType != null) && (pTransactionType.trim().length() > 0))
            {
                lQuery += "AND POS.TransactionType = "+pTransactionType + " ";
            }
            
            if((pFromDate != null) && (pFromDate.trim().length() > 0) &&
            (pToDate != null) && (pToDate.trim().length() > 0))
            {
                  lQuery += "AND POS.Date between unix_timestamp('" + pFromDate + "') and unix_timestamp('" + pToDate + "')";

            }
            else if((pFromDate != null) && (pFromDate.trim().length() > 0) &&
            ((pToDate == null) || (pToDate.trim().length() == 0)))
            {
                lQuery += "AND POS.Date >= unix_timestamp('" + pFromDate + "') ";
            }
            else if(((pFromDate == null) || (pFromDate.trim().length() == 0)) &&
            (pToDate != null) && (pToDate.trim().length() > 0))
            {
                lQuery += "AND POS.Date <= unix_timestamp('" + pToDate + "') ";
            }
           
            lQuery += "ORDER BY POS.TransactionNumber ";
            
            lBulkTableHandler = new BulkDBOperationsTableHandler();
	    if(pServer)
            {
                lListToReturn = lBulkTableHandler.getData(lQuery,getCASConnection());
            }
            else
            {
                lListToReturn = lBulkTableHandler.getData(lQuery);
            }
        }
        catch(Exception exp)
        {
            lListToReturn = null;
        }
        
        return lListToReturn;
    }
    
    
    /**
     * Selects every customer row with no filter, from CAS or from the local database depending on
     * pServer. Any exception gives null.
     */
    public ArrayList fetchCustomerInfo(boolean pServer)
    {
        ArrayList lListToReturn = null;
        BulkDBOperationsTableHandler lBulkTableHandler = null;
        String lQuery = null;
        
        try
        {
            lQuery = "SELECT c.* FROM customer c";
            
            lBulkTableHandler = new BulkDBOperationsTableHandler();
            if(pServer)
            {
                lListToReturn = lBulkTableHandler.getData(lQuery,getCASConnection());
            }
            else
            {
                lListToReturn = lBulkTableHandler.getData(lQuery);
            }
        }
        catch(Exception exp)
        {
            lListToReturn = null;
        }
        
        return lListToReturn;
    }
    
    /**
     * Inserts authorize.net transaction rows one statement per row. Slot 4, the amount, is parsed
     * with Double.parseDouble and rounded by Miscellaneous.getRoundedAmountValue before being
     * written bare. A null there throws NullPointerException and non-numeric text throws
     * NumberFormatException; both are caught, stop the loop and return false.
     */
    public boolean updateAuthNetTransactionsInfo(ArrayList lUnMatchedDataList)
    {
        BulkDBOperationsTableHandler lBulkTableHandler = null;
        String lQuery = null;
        String[] lData;
        boolean lOperaionResult = false;
        
        try
        {
            if((lUnMatchedDataList != null) && (lUnMatchedDataList.size() >0))
            {
                lBulkTableHandler = new BulkDBOperationsTableHandler();
                for(int lCount = 0; lCount < lUnMatchedDataList.size(); lCount++)
                {
                    lData = (String[])lUnMatchedDataList.get(lCount);
                    lQuery = "insert into authorizedotnettransactions(TransactionDate, TransactionNumber, cardtype, TransactionType, Amount, troutd, Result, AuthCode, AvsCode, CvsCode, TransactionKey, ReferenceNumber, SequenceNumber) values (";
                    lQuery += toSqlNumber(lData[0]) + ", '" + escapeSql(lData[1]) + "', '" + escapeSql(lData[2]) + "', '" + escapeSql(lData[3]) + "'";
                    lQuery += ", "+Miscellaneous.getRoundedAmountValue(Double.parseDouble(lData[4])) + ", " + toSqlNumber(lData[5]) + ", " + toSqlNumber(lData[6]) + ", '" + escapeSql(lData[7]) + "', '" + escapeSql(lData[8]) + "', '" + escapeSql(lData[9]) + "', '" + escapeSql(lData[10]) + "', '" + escapeSql(lData[11]) + "', '" + escapeSql(lData[12]) + "')";
                    lBulkTableHandler.execQuery(lQuery,getCASConnection());
                    lQuery = null;
                }
                
                lBulkTableHandler = null;
                lOperaionResult = true;
            }
        }
        catch(Exception exp)
        {
            lOperaionResult = false;
        }
        
        lUnMatchedDataList = null;
        return lOperaionResult;
    }
    
    /**
     * Matches on slots 1, 3 and 2, which the insert writes to TransactionNumber, TransactionType
     * and cardtype. All three must be equal after trimming for a local row to count as present.
     */
    public ArrayList getUnmatchedAuthNetTransactionsInfo(ArrayList pCASData, ArrayList pLocalData)
    {
        ArrayList lListToReturn = null;
        String lTempCASData[] = null;
        String lTempLocalData[] = null;
        
        if((pLocalData != null) && (pLocalData.size() > 0))
        {
            for(int lOuterLoop = 0; lOuterLoop < pLocalData.size(); lOuterLoop++)
            {
                boolean lRecordFound = false;
                lTempLocalData = (String[])pLocalData.get(lOuterLoop);
                
                if((pCASData != null) && (pCASData.size() > 0))
                {
                    for(int lInnerLoop = 0; lInnerLoop < pCASData.size(); lInnerLoop++)
                    {
                        lTempCASData = (String[])pCASData.get(lInnerLoop);
                        if(lTempCASData[1].trim().equals(lTempLocalData[1].trim()) && lTempCASData[3].trim().equals(lTempLocalData[3].trim()) && lTempCASData[2].trim().equals(lTempLocalData[2].trim()))
                        {
                            lRecordFound = true;
                            break;
                        }
                        lTempCASData = null;
                    }
                }
                
                if(lRecordFound == false)
                {
                    if(lListToReturn == null)
                    {
                        lListToReturn = new ArrayList();
                    }
                    
                    lListToReturn.add(lTempLocalData);
                    lRecordFound = false;
                }
                
                lTempLocalData = null;
            }
            
            pCASData = null;
            pLocalData = null;
        }
        
        return lListToReturn;
    }
    
    /**
     * Returns the rows of pFromDataList whose trimmed slot 1 appears in no row of pToDataList; the
     * customer insert writes slot 1 to CustomerNumber. The arguments run the other way round from
     * the transaction matchers. sync passes the local list as pToDataList and the CAS list as
     * pFromDataList, so the result is CAS customers missing locally.
     */
    public ArrayList getUnmatchedCustomerInfo(ArrayList pToDataList, ArrayList pFromDataList)
    {
        ArrayList lListToReturn = null;
        String lTempCASData[] = null;
        String lTempLocalData[] = null;
        
        if((pFromDataList != null) && (pFromDataList.size() > 0))
        {
            for(int lOuterLoop = 0; lOuterLoop < pFromDataList.size(); lOuterLoop++)
            {
                boolean lRecordFound = false;
                lTempLocalData = (String[])pFromDataList.get(lOuterLoop);
                
                if((pToDataList != null) && (pToDataList.size() > 0))
                {
                    for(int lInnerLoop = 0; lInnerLoop < pToDataList.size(); lInnerLoop++)
                    {
                        lTempCASData = (String[])pToDataList.get(lInnerLoop);
                        if(lTempCASData[1].trim().equals(lTempLocalData[1].trim()))
                        {
                            lRecordFound = true;
                            break;
                        }
                        lTempCASData = null;
                    }
                }
                
                if(lRecordFound == false)
                {
                    if(lListToReturn == null)
                    {
                        lListToReturn = new ArrayList();
                    }
                    
                    lListToReturn.add(lTempLocalData);
                    lRecordFound = false;
                }
                
                lTempLocalData = null;
            }
            
            pToDataList = null;
            pFromDataList = null;
        }
        
        return lListToReturn;
    }
    
    /**
     * Inserts customer rows, quoting and escaping every value. Slot 0 is skipped and slots 1 to 12
     * fill the twelve columns, so each array needs at least 13 values. pIsServer picks the CAS
     * connection or the handler's single-argument execQuery, and sync passes false so that CAS
     * customers land in the local database.
     */
    public boolean updateCustomerInfo(ArrayList lUnMatchedDataList, boolean pIsServer)
    {
        BulkDBOperationsTableHandler lBulkTableHandler = null;
        String lQuery = null;
        String[] lData;
        boolean lOperaionResult = false;
        
        try
        {
            if((lUnMatchedDataList != null) && (lUnMatchedDataList.size() >0))
            {
                lBulkTableHandler = new BulkDBOperationsTableHandler();
                for(int lCount = 0; lCount < lUnMatchedDataList.size(); lCount++)
                {
                    lData = (String[])lUnMatchedDataList.get(lCount);
                    lQuery = "insert into customer(CustomerNumber, FirstName, LastName, Address, City, State, Country, ZipCode, Phone, Email, DrivingLicense, Status) values ('";
                    lQuery += escapeSql(lData[1]) + "', '" + escapeSql(lData[2]) + "', '" + escapeSql(lData[3]) + "'";
                    lQuery += ", '" + escapeSql(lData[4]) + "', '" + escapeSql(lData[5]) + "', '" + escapeSql(lData[6]) + "', '" + escapeSql(lData[7]) + "', '" + escapeSql(lData[8]) + "', '" + escapeSql(lData[9]) + "', '" + escapeSql(lData[10]) + "', '" + escapeSql(lData[11]) + "', '" + escapeSql(lData[12]) + "')";
                    
                    if(pIsServer)
                    {
                        lBulkTableHandler.execQuery(lQuery,getCASConnection());
                    }
                    else
                    {
                        lBulkTableHandler.execQuery(lQuery);
                    }
                    
                    lQuery = null;
                }
                
                lBulkTableHandler = null;
                lOperaionResult = true;
            }
        }
        catch(Exception exp)
        {
            lOperaionResult = false;
        }
        
        lUnMatchedDataList = null;
        return lOperaionResult;
    }
    
    
    
    /**
     * Selects distinct exchange rows reached through postransactions, joined on
     * POS.exchangetransaction and then through register, store and venue. Several transactions can
     * point at the same exchange number, and DISTINCT collapses the copies of that row the join
     * would return. Rows are filtered by the optional POS.Date range and ordered by the exchange
     * transaction number.
     */
    public ArrayList fetchPOSExchangeTransactionsInfo(String pRegisterID, String pStoreID, String pVenueID, String pTransactionType,
    String pFromDate, String pToDate, boolean pServer)
    {
    	ArrayList lListToReturn = null;
    	BulkDBOperationsTableHandler lBulkTableHandler = null;
    	String lQuery = null;

    	try
    	{
    		lQuery = "SELECT DISTINCT POSEX.* ";
    		pFromDate = escapeSql(pFromDate);
    		pToDate = escapeSql(pToDate);
    		lQuery += "FROM postransactionsexchange POSEX, register REG, store STORE, venue VENUE,postransactions POS ";
    		lQuery += "WHERE REG.RegisterID = POS.POSID ";
    		lQuery += "AND STORE.StoreID = REG.StoreID ";
    		lQuery += "AND VENUE.VenueID = STORE.VenueID AND POSEX.TransactionNumber = POS.exchangetransaction ";

  
    		if((pFromDate != null) && (pFromDate.trim().length() > 0) &&
    				(pToDate != null) && (pToDate.trim().length() > 0))
    		{
    			lQuery += "AND POS.Date between unix_timestamp('" + pFromDate + "') and unix_timestamp('" + pToDate + "')";

    		}
    		else if((pFromDate != null) && (pFromDate.trim().length() > 0) &&
    				((pToDate == null) || (pToDate.trim().length() == 0)))
    		{
    			lQuery += "AND POS.Date >= unix_timestamp('" + pFromDate + "') ";
    		}
    		else if(((pFromDate == null) || (pFromDate.trim().length() == 0)) &&
    				(pToDate != null) && (pToDate.trim().length() > 0))
    		{
    			lQuery += "AND POS.Date <= unix_timestamp('" + pToDate + "') ";
    		}

    		// The leading space keeps ORDER BY apart from a date clause that ends without one,
    		// such as the between form.
    		lQuery += " ORDER BY POSEX.TransactionNumber ";





    		lBulkTableHandler = new BulkDBOperationsTableHandler();

    		lBulkTableHandler = new BulkDBOperationsTableHandler();
    		if(pServer)
    		{
    			lListToReturn = lBulkTableHandler.getData(lQuery,getCASConnection());
    		}
    		else 
    		{ lListToReturn = lBulkTableHandler.getData(lQuery);}
    	}
    	catch(Exception exp)
    	{
    		lListToReturn = null;
    	}
    	
    	return lListToReturn;
    }


    /**
     * Treats a local exchange row as present when its trimmed slot 3 equals slot 3 of any CAS row.
     * The null and empty list rules are those of the transaction matcher.
     */
    public ArrayList getUnmatchedPOSExchangeTransactionsInfo(ArrayList pCASData, ArrayList pLocalData)
    {
    	ArrayList lListToReturn = null;
    	String lTempCASData[] = null;
    	String lTempLocalData[] = null;

    	if((pLocalData != null) && (pLocalData.size() > 0))
    	{
    		for(int lOuterLoop = 0; lOuterLoop < pLocalData.size(); lOuterLoop++)
    		{
    			boolean lRecordFound = false;
    			lTempLocalData = (String[])pLocalData.get(lOuterLoop);
    			if((pCASData != null) && (pCASData.size() > 0))
    			{
    				for(int lInnerLoop = 0; lInnerLoop < pCASData.size(); lInnerLoop++)
    				{
    					lTempCASData = (String[])pCASData.get(lInnerLoop);
    					if(lTempCASData[3].trim().equals(lTempLocalData[3].trim()))
    					{
    						lRecordFound = true;
    						break;
    					}

    					lTempCASData = null;
    				}
    			}

    			if(lRecordFound == false)
    			{
    				if(lListToReturn == null)
    				{
    					lListToReturn = new ArrayList();
    				}

    				lListToReturn.add(lTempLocalData);
    				lRecordFound = false;
    			}

    			lTempLocalData = null;
    		}

    		pCASData = null;
    		pLocalData = null;
    	}

    	return lListToReturn;
    }

    /**
     * Matches package-item rows on slot 6 and slot 0, both trimmed, just as
     * getUnmatchedPOSTransactionsPkgItemDetailsInfo does. It returns the local rows with no CAS
     * counterpart, or null when there are none.
     */
    public ArrayList getUnmatchedPOSPackageItemTransactionsInfo(ArrayList pCASData, ArrayList pLocalData)
    {
    	ArrayList lListToReturn = null;
    	String lTempCASData[] = null;
    	String lTempLocalData[] = null;

    	if((pLocalData != null) && (pLocalData.size() > 0))
    	{
    		for(int lOuterLoop = 0; lOuterLoop < pLocalData.size(); lOuterLoop++)
    		{
    			boolean lRecordFound = false;
    			lTempLocalData = (String[])pLocalData.get(lOuterLoop);
    			if((pCASData != null) && (pCASData.size() > 0))
    			{
    				for(int lInnerLoop = 0; lInnerLoop < pCASData.size(); lInnerLoop++)
    				{
    					lTempCASData = (String[])pCASData.get(lInnerLoop);
    					if(lTempCASData[6].trim().equals(lTempLocalData[6].trim()) && lTempCASData[0].trim().equals(lTempLocalData[0].trim()))
    					{
    						lRecordFound = true;
    						break;
    					}

    					lTempCASData = null;
    				}
    			}

    			if(lRecordFound == false)
    			{
    				if(lListToReturn == null)
    				{
    					lListToReturn = new ArrayList();
    				}

    				lListToReturn.add(lTempLocalData);
    				lRecordFound = false;
    			}

    			lTempLocalData = null;
    		}

    		pCASData = null;
    		pLocalData = null;
    	}

    	return lListToReturn;
    }



    /**
     * Inserts exchange rows into CAS one statement per row. Slots 0 and 5 go through toSqlNumber,
     * slots 1 to 3 are escaped and quoted, and slot 4 goes through getQuotedString, so a null
     * there is stored as SQL NULL. It returns false on a null or empty list or on the first
     * exception.
     */
    public boolean updateExchangeTransactionsInfo(ArrayList lUnMatchedDataList)
    {
    	BulkDBOperationsTableHandler lBulkTableHandler = null;
    	String lQuery = null;
    	String[] lData;
    	boolean lOperaionResult = false;

    	try
    	{
    		if((lUnMatchedDataList != null) && (lUnMatchedDataList.size() >0))
    		{
    			lBulkTableHandler = new BulkDBOperationsTableHandler();
    			for(int lCount = 0; lCount < lUnMatchedDataList.size(); lCount++)
    			{
    				lData = (String[])lUnMatchedDataList.get(lCount);
    				lQuery = "insert into postransactionsexchange(TransactionID, TransactionType, TransactionNumber, TransactionSale, TransactionRefund, Date) values (";
    				lQuery += toSqlNumber(lData[0]) + ", '" + escapeSql(lData[1]) + "', '" + escapeSql(lData[2]) + "', '" + escapeSql(lData[3]) + "'";
    				lQuery += ", " + getQuotedString(escapeSql(lData[4])) + ", " + toSqlNumber(lData[5]) + ")";
    				lBulkTableHandler.execQuery(lQuery,getCASConnection());
    				lQuery = null;
    			}

    			lBulkTableHandler = null;
    			lOperaionResult = true;
    		}
    	}
    	catch(Exception exp)
    	{
    		lOperaionResult = false;
    	}

    	lUnMatchedDataList = null;
    	return lOperaionResult;
    }
    
    /**
     * Doubles each backslash and each single quote so that the text can sit inside a quoted MySQL
     * literal: it's becomes it''s, and a\b becomes a\\b. Null in gives null out, which callers
     * that add their own quotes turn into the text 'null'.
     */
    private static String escapeSql(String pValue)
    {
        if(pValue == null)
        {
            return null;
        }
        return pValue.replace("\\", "\\\\").replace("'", "''");
    }
    
    /**
     * Decides whether a value may go into the SQL bare. Blank text, the words null, true and false
     * in any case, and plain numbers such as -3, +2.5, .5 or 1e3 are returned as given. Anything
     * else, such as 5. or 12ab, is escaped and wrapped in single quotes.
     */
    private static String toSqlNumber(String pValue)
    {
        if(pValue == null)
        {
            return null;
        }
        String lTrimmed = pValue.trim();
        if(lTrimmed.length() == 0 || lTrimmed.equalsIgnoreCase("null") || lTrimmed.equalsIgnoreCase("true")
           || lTrimmed.equalsIgnoreCase("false") || lTrimmed.matches("[-+]?[0-9]*\\.?[0-9]+([eE][-+]?[0-9]+)?"))
        {
            // The original pValue is returned, not lTrimmed, so " 7 " keeps its spaces, which SQL
            // ignores around a number.
            return pValue;
        }
        return "'" + escapeSql(pValue) + "'";
    }
    
    /**
     * Wraps the text in single quotes without escaping it, so callers here pass it through
     * escapeSql first. Null comes back as null, which concatenation writes as the bare word null,
     * meaning SQL NULL.
     */
    public static String getQuotedString(String pStr)
    {
        if(pStr != null)
        {
            return "'" + pStr + "'";
        }
        
        return pStr;
    }
    
    /**
     * Reports the value from the constructor or the setter. No connection is tried.
     */
    public boolean isConnectedWithServer()
    {
        return IsConnectedWithServer;
    }
    
    /**
     * Overrides the flag. The fetch and update methods never read it; only callers such as sync
     * and main check it before working.
     */
    public void setConnectedWithServer(boolean isConnectedWithServer)
    {
        IsConnectedWithServer = isConnectedWithServer;
    }
    
    /**
     * Sync pass for the register that UserManagement reports. It works through a new
     * CASDataCommunicator rather than this one, so this object's connection and flag are
     * untouched, and the new instance's connection is closed in the finally. Local transaction
     * data missing from CAS is inserted into CAS, and CAS customers missing locally are inserted
     * locally. The update results are not checked, so a failed table does not stop the rest.
     */
    public void sync()
    {
        CASDataCommunicator lCommunicator = null;
        ArrayList lPosTransactionsList = null;
        ArrayList lPosTransactionsItemList  = null;
        ArrayList lPosTransactionsPkgItemList = null;
        ArrayList lPosTransactionsSplitTenderList = null;
        ArrayList lPCCTransactionsList = null;
        ArrayList lAuthNetTransactionsList = null;
        ArrayList lCASCustomerList = null;
        ArrayList lLocalTransactionsList = null;
        ArrayList lLocalTransactionsItemList  = null;
        ArrayList lLocalTransactionsPkgItemList = null;
        ArrayList lLocalTransactionsSplitTenderList = null;
        ArrayList lLocalPCCTransactionsList = null;
        ArrayList lLocalAuthNetTransactionsList = null;
        ArrayList lLocalCustomerList = null;
        ArrayList lUnMatchedTransactionsList = null;
        ArrayList lUnMatchedTransactionsItemList  = null;
        ArrayList lUnMatchedTransactionsPkgItemList = null;
        ArrayList lUnMatchedTransactionsSplitTenderList = null;
        ArrayList lUnMatchedPCCTransactionsList = null;
        ArrayList lUnMatchedAuthNetTransactionsList = null;
        ArrayList lUnMatchedCustomerList = null;
        UserManagement lUserManagement = null;
        String lCurrentRegister = null;
        
        lCommunicator = new CASDataCommunicator();
        if(lCommunicator.isConnectedWithServer())
        {
            try {
            lUserManagement = UserManagement.getInstance();
            lCurrentRegister = lUserManagement.getRegisterID();
            //CAS Data
            lPosTransactionsList = lCommunicator.fetchPOSTransactionsInfo(lCurrentRegister, null, null, null, null, null, true);
            // Every transaction fetch filters by register id only and leaves venue, store, type
            // and dates null. That makes the filter checks skip those clauses and both sides
            // return the full history for this register.
            lPosTransactionsItemList = lCommunicator.fetchPOSTransactionsItemDetailsInfo(null, lCurrentRegister, null, null, null, null, null, true);
            lPosTransactionsPkgItemList = lCommunicator.fetchPOSTransactionsPkgItemDetailsInfo(null, lCurrentRegister, null, null, null, null, null, true);
            lPosTransactionsSplitTenderList = lCommunicator.fetchPOSTransactionsSplittenderDetailsInfo(lCurrentRegister, null, null, null, null, null, true);
            lPCCTransactionsList = lCommunicator.fetchPCChargeTransactionsInfo(lCurrentRegister, null, null, null, null, null, true);
            lAuthNetTransactionsList = lCommunicator.fetchAuthNetTransactionsInfo(lCurrentRegister, null, null, null, null, null, true);
            //fetch customer data from CAS
            lCASCustomerList = lCommunicator.fetchCustomerInfo(true);
            
            //Local Data
            lLocalTransactionsList = lCommunicator.fetchPOSTransactionsInfo(lCurrentRegister, null, null, null, null, null, false);
            // Same calls with pServer false, so the lists compare like with like from the local
            // database.
            lLocalTransactionsItemList = lCommunicator.fetchPOSTransactionsItemDetailsInfo(null, lCurrentRegister, null, null, null, null, null, false);
            lLocalTransactionsPkgItemList = lCommunicator.fetchPOSTransactionsPkgItemDetailsInfo(null, lCurrentRegister, null, null, null, null, null, false);
            lLocalTransactionsSplitTenderList = lCommunicator.fetchPOSTransactionsSplittenderDetailsInfo(lCurrentRegister, null, null, null, null, null, false);
            lLocalPCCTransactionsList = lCommunicator.fetchPCChargeTransactionsInfo(lCurrentRegister, null, null, null, null, null, false);
            lLocalAuthNetTransactionsList = lCommunicator.fetchAuthNetTransactionsInfo(lCurrentRegister, null, null, null, null, null, false);
            //fetch customer data from POS
            lLocalCustomerList = lCommunicator.fetchCustomerInfo(false);
            
            //Comparing Transactions
            lUnMatchedTransactionsList = lCommunicator.getUnmatchedPOSTransactionsInfo(lPosTransactionsList, lLocalTransactionsList);
            // CAS lists go first and local lists second, so each result holds the local rows the
            // CAS side lacks.
            lUnMatchedTransactionsItemList = lCommunicator.getUnmatchedPOSTransactionsItemDetailsInfo(lPosTransactionsItemList, lLocalTransactionsItemList);
            lUnMatchedTransactionsPkgItemList = lCommunicator.getUnmatchedPOSTransactionsPkgItemDetailsInfo(lPosTransactionsPkgItemList, lLocalTransactionsPkgItemList);
            lUnMatchedTransactionsSplitTenderList = lCommunicator.getUnmatchedPOSTransactionsSplittenderDetailsInfo(lPosTransactionsSplitTenderList, lLocalTransactionsSplitTenderList);
            lUnMatchedPCCTransactionsList = lCommunicator.getUnmatchedPCChargeTransactionsInfo(lPCCTransactionsList, lLocalPCCTransactionsList);
            lUnMatchedAuthNetTransactionsList = lCommunicator.getUnmatchedAuthNetTransactionsInfo(lAuthNetTransactionsList, lLocalAuthNetTransactionsList);
            
            // Parent transactions are inserted before their package items, line items, tenders and
            // card records. The size checks repeat the update methods' own guard and only avoid
            // calls that would do nothing.
            if((lUnMatchedTransactionsList != null) && (lUnMatchedTransactionsList.size() > 0))
            {
                lCommunicator.updatePOSTransactionsInfo(lUnMatchedTransactionsList);
            }
            if((lUnMatchedTransactionsPkgItemList != null) && (lUnMatchedTransactionsPkgItemList.size() > 0))
            {
                lCommunicator.updatePOSTransactionsPkgItemDetailsInfo(lUnMatchedTransactionsPkgItemList);
            }
            if((lUnMatchedTransactionsItemList != null) && (lUnMatchedTransactionsItemList.size() > 0))
            {
                lCommunicator.updatePOSTransactionsItemDetailsInfo(lUnMatchedTransactionsItemList);
            }
            if((lUnMatchedTransactionsSplitTenderList != null) && (lUnMatchedTransactionsSplitTenderList.size() > 0))
            {
                lCommunicator.updatePOSTransactionsSplittenderDetailsInfo(lUnMatchedTransactionsSplitTenderList);
            }
            if((lUnMatchedPCCTransactionsList != null) && (lUnMatchedPCCTransactionsList.size() > 0))
            {
                lCommunicator.updatePCChargeTransactionsInfo(lUnMatchedPCCTransactionsList);
            }
            if((lUnMatchedAuthNetTransactionsList != null) && (lUnMatchedAuthNetTransactionsList.size() > 0))
            {
                lCommunicator.updateAuthNetTransactionsInfo(lUnMatchedAuthNetTransactionsList);
            }
            
            //Updating Customer Data
            lUnMatchedCustomerList = lCommunicator.getUnmatchedCustomerInfo(lLocalCustomerList, lCASCustomerList);
            // The customer match runs the other way round: the local list is the target and the
            // CAS list the source. The rows found are inserted with false, that is into the local
            // database.
            if((lUnMatchedCustomerList != null) && (lUnMatchedCustomerList.size() >0))
            {
                lCommunicator.updateCustomerInfo(lUnMatchedCustomerList, false);
            }
            } finally {
            // Runs whether or not anything above threw, so the connection is always closed.
            lCommunicator.closeCASConnection();
            }
        }		
    }
    
  
    /**
     * Reads token and api_version from the local api_token table for one register, with the
     * register id escaped and quoted. The second query runs only when getData returned null; an
     * empty list is returned as it is. Any exception yields null.
     */
    public ArrayList fetchAPIToeknAndVersion(String pRegisterID)
    {
        ArrayList lListToReturn = null;
        BulkDBOperationsTableHandler lBulkTableHandler = null;
        String lQuery = null;
        
        try
        {
            lQuery = "SELECT token , api_version FROM `api_token` WHERE registerId='"+escapeSql(pRegisterID)+"'";
            lBulkTableHandler = new BulkDBOperationsTableHandler();
            lListToReturn = lBulkTableHandler.getData(lQuery);
	    // Fall back to any stored token when none exists for this register
	    if(lListToReturn == null) {
	      // limit 1 without ORDER BY takes whichever row the database returns first.
	      lQuery = "SELECT token , api_version FROM `api_token` limit 1";
	      lBulkTableHandler = new BulkDBOperationsTableHandler();
	      lListToReturn = lBulkTableHandler.getData(lQuery);
	    }
        }
        catch(Exception exp)
        {
            lListToReturn = null;
        }
        
        return lListToReturn;
    }
}
