/*
 * Loads SQL table data from zip archives into local databases, and trims central transaction
 * tables down to one POS. updatePOSTables downloads a named archive over HTTPS, saves it under
 * setup/, extracts it there and imports each entry with ImportExport.importData. updateCASTables
 * takes an archive already on disk and connects with decrypted server credentials. It then pushes
 * each entry into a per-merchant schema with exportDataToCAS, or falls back to an interactive
 * password prompt when that connection fails. Both update methods use setup/ as their extraction
 * area and delete each extracted file once it has been loaded.
 */
package com.obvenia.externalinterface;

import com.obvenia.externalinterface.rest.api.RestfulWebServices;
import com.obvenia.importexport.ImportExport;
import com.obvenia.pos.configuration.ConfigurationFactory;
import com.obvenia.pos.databasehandler.DatabaseHandler;
import com.obvenia.pos.databasehandler.TableHandler;
import com.obvenia.pos.ui.menu.SystemAdminsCredentialsValidator;
import com.obvenia.pos.ui.utilities.JFrameSystemAdminPasswordUpdater;
import com.obvenia.pos.usermanagement.UserManagement;
import com.obvenia.utilities.Constants;
import com.obvenia.utilities.Zip;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.util.Iterator;
import java.util.Properties;
import java.util.Vector;

import org.apache.http.HttpEntity;

public class SyncMasterTables {
	
    static {

           // Runs once when the class is initialized, so it is already installed before
           // updatePOSTables sends its first HTTPS request.
           XTrustProvider.install();

    }
    
    public static boolean updatePOSTables(String lPath) throws Exception{
            
    	// Slots 0 to 4 are passed in order to ImportExport.initParams; slot 5 is used only as the
    	// download host.
    	String[] lAdditionalData= new String[6];
         Properties lProperties=Constants.posConnectionDetails;
            
           lAdditionalData[0]=lProperties.getProperty("db.location");
           lAdditionalData[1]=lProperties.getProperty("db.name");
           lAdditionalData[2]=lProperties.getProperty("db.user.name");
           lAdditionalData[3]=DatabaseHandler.getInstance().getDBPassWord();
           lAdditionalData[4]=UserManagement.getInstance().getMerchantID();
           lAdditionalData[5]= lProperties.getProperty("jms.server.ip");
           
           // The value is appended directly after the host with no separator, so it must carry its
           // own leading colon, e.g. ":port"; when the property is absent the URL falls back to
           // the scheme's default port.
           String casserverport = lProperties.getProperty("cas.port") != null ? Constants.posConnectionDetails.getProperty("cas.port") : ""; 

        	
            
           String lURL="https://"+lAdditionalData[5]+casserverport+"/CAS/guipages/dbimages/"+lPath;
            HttpEntity responseHttpEntity = RestfulWebServices.getRestfulWebServices().processSyncRequest(lURL);
            String lFileName=lPath;
            String lCompletePath="setup/"+lFileName;
            
            File lZipFile = new File(lCompletePath);
            // FileOutputStream below truncates or creates the file either way, so the archive on
            // disk always holds only this download.
            if (lZipFile.exists()) {
            	
                lZipFile.delete();

                lZipFile.createNewFile();

            }
            
            // Closed in the finally block, so the handle is released even when writing the
            // response body fails.
            OutputStream outputStream = new FileOutputStream(lZipFile);
            try {
                responseHttpEntity.writeTo(outputStream);
            } finally {
                outputStream.close();
            }
            Thread.sleep(1000);
            // A missing, unreadable or empty download skips extraction and import and returns
            // false; the file is not deleted on that path.
            if(lZipFile !=null && lZipFile.exists() && lZipFile.canRead() && lZipFile.length() > 0)
            {
                Zip lZip=new Zip(); 
                // The listing is taken from the archive itself; its entry names are later used to
                // find the extracted files under setup/.
                Vector vZipContents=lZip.listZipContents(lCompletePath);
                lZip.extractZip(lCompletePath,"setup/");
                ImportExport importer = new ImportExport();
                importer.initParams(lAdditionalData[0], lAdditionalData[1], lAdditionalData[2], lAdditionalData[3], lAdditionalData[4], null, true);
                if(vZipContents !=null && !vZipContents.isEmpty())
                {
                	Iterator lItr=vZipContents.iterator();
                	String lName=null;
                	File lTmpFile=null;
                    while(lItr.hasNext())
                    {
                    	lName=(String)lItr.next();
                    	lTmpFile = new File("setup/"+lName);
                    	
                    	// Cuts at the first ".sql" occurrence, e.g. "items.sql" becomes "items"; a
                    	// name without ".sql" is passed on unchanged.
                    	if(lName.indexOf(".sql") !=-1)
                    		lName=lName.substring(0, lName.indexOf(".sql"));
                    	
                    	importer.importData(lName, "setup/", "sql");
                        Thread.sleep(1000);
                        if(lTmpFile !=null && lTmpFile.exists())
                        {
                        	lTmpFile.delete();
                        }
                	}
                }
                // The archive is removed only after every entry has been processed; true is
                // returned even when the archive listed no entries.
                lZipFile.delete();
                return true;
            }
            
            return false;
    }
	
	/**
	 * Unlike updatePOSTables, any exception here is caught and logged, so a failure shows up as a
	 * false return rather than a thrown exception.
	 */
	public static boolean updateCASTables(String filePath) throws Exception
	{
		
		String[] casDbdataInfo= new String[6];
        Properties properties=Constants.posConnectionDetails;
        casDbdataInfo[0]=properties.getProperty("server.db.location");
        // The name, user and password are stored encrypted in the properties and decrypted here;
        // the location is used as stored.
        casDbdataInfo[1]=ConfigurationFactory.getInstance().decryptText(properties.getProperty("server.db.name")); 
        casDbdataInfo[2]=ConfigurationFactory.getInstance().decryptText(properties.getProperty("server.db.user.name"));
        casDbdataInfo[3]=ConfigurationFactory.getInstance().decryptText(properties.getProperty("server.db.user.password"));
        casDbdataInfo[4]=UserManagement.getInstance().getMerchantID();
        // Each merchant gets its own target schema, e.g. merchant ID "42" gives "Merchant42".
        String lSchema="Merchant"+casDbdataInfo[4];
        boolean status=false;
		
		try
		{
			File zipFilePath = new File(filePath);
			
			ImportExport importExport = new ImportExport();
			Vector zipContents=null;
             if(zipFilePath !=null && zipFilePath.canRead() && zipFilePath.length() > 0 && zipFilePath.exists()) {
					
            	 Zip ziputility=new Zip(); 
            	 zipContents=ziputility.listZipContents(filePath);
                 ziputility.extractZip(filePath,"setup/");
                 
                 boolean flag = importExport.initParams(casDbdataInfo[0], casDbdataInfo[1], casDbdataInfo[2], casDbdataInfo[3], casDbdataInfo[4], null, false);
                 // When initParams fails, the blocking password updater runs first; if it reports
                 // a working connection, the credentials validator window is shown instead of
                 // importing, and status stays false.
                 if(!flag && isSystemAdminPasswordUpdatesCompletes(casDbdataInfo, flag)){
                	 
                	 SystemAdminsCredentialsValidator validator = new SystemAdminsCredentialsValidator();
                	 validator.setResizable(false);
                	 validator.setAlwaysOnTop(true);
                	 validator.setVisible(true);
                	 
                 }else if(flag){
                     if(zipContents !=null && !zipContents.isEmpty()) {
                     	
                     	Iterator zipConIterator=zipContents.iterator();
                     	String filename=null;
                     	File tempLocation=null;
                     	// Builds an absolute setup/ path from the working directory, with
                     	// backslashes turned into forward slashes so the path is joined with "/"
                     	// throughout.
                     	String currentPath=System.getProperty("user.dir");
                     	currentPath=currentPath.replace("\\", "/");
                     	System.out.println(currentPath);
						while(zipConIterator.hasNext())
                         {
                     		filename=(String)zipConIterator.next();
                     		tempLocation = new File("setup/"+filename);
                     		
                     		if(filename.indexOf(".sql") !=-1)
                         		filename=filename.substring(0, filename.indexOf(".sql"));
                             
                             
                     		importExport.exportDataToCAS(filename, currentPath+"/"+"setup/", "sql", lSchema);
                             Thread.sleep(1000);
                             if(tempLocation !=null && tempLocation.exists())
                             {
                             	tempLocation.delete();
                             }
                         }
                         
                     }
                     
                     // Set only on the successful-connection branch, including when the archive
                     // has no entries.
                     status= true;
                 }
			 }
		}catch (Exception ex)
		{
			Constants.logger.error(ex.getMessage(), ex);
		}
		
		return status;
	}
	
	/**
	 * Blocks the calling thread by spinning on the updater's buttonClicked field, then reports the
	 * updater's connectionEstablished value.
	 */
	public static boolean isSystemAdminPasswordUpdatesCompletes(String[] data, boolean decryptFlag){
		JFrameSystemAdminPasswordUpdater systemAdminPasswordUpdater = new JFrameSystemAdminPasswordUpdater(data, decryptFlag);
		// waits until the user has answered the updater window
		while(!systemAdminPasswordUpdater.buttonClicked){
			
		}
		return systemAdminPasswordUpdater.connectionEstablished;
	}
	
	public static boolean deleteOtherPOSTransactions(String posId) {
		// A null posId becomes the SQL null keyword; then "posid = null" matches no row, every
		// detail row passes NOT IN and is deleted, and "posId != null" deletes no header.
		String posIdLiteral = toSqlLiteral(posId);
		// The detail-table deletes keep only rows whose TransactionNumber belongs to a transaction
		// of this POS.
		String deleteTranscationDetails = 
				"DELETE FROM postransactionsitemdetails WHERE TransactionNumber NOT IN "
				+ "(SELECT transactionnumber FROM postransactions WHERE posid ="+posIdLiteral+")";

		String deletePackageItemDetails = 
				"DELETE FROM postransactionspackageitemdetails WHERE TransactionNumber NOT IN "
				+ "(SELECT transactionnumber FROM postransactions WHERE posid ="+posIdLiteral+")";

		String deleteSplitTenderDetails = 
				"DELETE FROM postransactionssplittenderdetails WHERE TransactionNumber NOT IN "
				+ "(SELECT transactionnumber FROM postransactions WHERE posid ="+posIdLiteral+")";
		
		String deletePosTranscation = 
				"DELETE FROM postransactions where posId != " + posIdLiteral;
		
		boolean flag = false;
		
		TableHandler tb = TableHandler.getInstance(TableHandler.JNDI_CENTRAL, "PosTables");
		
		// All four statements run through one handler in this order; each call's result replaces
		// the previous one.
		flag = tb.execQuery(deleteTranscationDetails);
		flag = tb.execQuery(deletePackageItemDetails);
		flag = tb.execQuery(deleteSplitTenderDetails);
		flag = tb.execQuery(deletePosTranscation);
		// Reflects only the last statement, the delete of other POS headers.
		return flag;
	}

	// Quotes and escapes a value so it can be embedded safely in a SQL statement
	private static String toSqlLiteral(String value) {
		if(value == null)
			return "null";
		// Backslashes are doubled before quotes are doubled, e.g. O'Brien gives 'O''Brien' and a\b
		// gives 'a\\b'.
		return "'" + value.replace("\\", "\\\\").replace("'", "''") + "'";
	}

}
