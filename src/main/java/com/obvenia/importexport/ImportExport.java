/*
 * Backs up and restores groups of MySQL tables through the mysqldump and mysql client programs.
 * Each table becomes a definition file and a data file; these are zipped and encrypted, and on
 * restore they are decrypted, checked and fed back one table at a time. The constructor fixes two
 * ordered table groups, SAMPLE and SELECTIVE, and every export and import walks one of them in
 * that order. initParams must run first: it supplies the host, user, password and database for
 * each client command and opens the JDBC connection whose static Statement the restores use.
 * setSetupData supplies the register id that an archive's header must match.
 */
package com.obvenia.importexport;

import com.dropbox.client2.DropboxHost;
import com.dropbox.core.DbxAuthInfo;
import com.dropbox.core.DbxException;
import com.dropbox.core.DbxRequestConfig;
import com.dropbox.core.json.JsonReadException;
import com.dropbox.core.v2.DbxClientV2;
import com.dropbox.core.v2.files.DownloadErrorException;
import com.jcraft.jsch.ChannelSftp;
import com.obvenia.ftp.FTPConnect;
import com.obvenia.ftp.SFTPConnect;
import com.obvenia.pos.configuration.Backup;
import com.obvenia.pos.configuration.ConfigurationFactory;
import com.obvenia.pos.configuration.ProgressDisplay;
import com.obvenia.pos.configuration.SetupProgressDisplay;
import com.obvenia.pos.configuration.Store;
import com.obvenia.pos.databasehandler.DatabaseHandler;
import com.obvenia.pos.ui.menu.JFrameMenuUtils;
import com.obvenia.pos.usermanagement.User;
import com.obvenia.pos.usermanagement.UserManagement;
import com.obvenia.security.EncryptFile;
import com.obvenia.utilities.Constants;
import com.obvenia.utilities.EncryptDecrypt;
import com.obvenia.utilities.JFrameParent;
import com.obvenia.utilities.Miscellaneous;
import com.obvenia.utilities.Zip;

import java.awt.GraphicsDevice;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Properties;
import java.util.Vector;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.JFrame;
import javax.swing.JOptionPane;

public class ImportExport {

	/**
	 * Loaded by name in initParams so DriverManager can find the MySQL driver; a missing class
	 * makes initParams return false without touching connectionError.
	 */
	private static String strDatabaseDriver = "com.mysql.jdbc.Driver";
	/**
	 * initParams appends the host, "/", the database and a query string carrying user, password
	 * and autoReconnect to this prefix.
	 */
	private static String strMysqlDriver = "jdbc:mysql://";
	/**
	 * Static, so every instance shares one Statement. Each successful initParams replaces it, and
	 * the import methods close it in their finally blocks, after which it can't be used until
	 * initParams runs again on some instance.
	 */
	private static Statement stmt;
	private static String strXmlFileType = "-X";

	/**
	 * export splits this on whitespace and then appends the target file name, which becomes the
	 * value of --result-file, so that option has to stay last; --no-data leaves only the table
	 * definition.
	 */
	private static String DEFINITION_OPTIONS = "--no-data --skip-add-drop-table --result-file";//dumps sql file of table definition
	/**
	 * --skip-opt turns off mysqldump's default extended inserts, so each row gets its own INSERT
	 * naming every column; the target file is appended after --result-file here too.
	 */
	private static String DATA_OPTIONS = "--skip-opt --no-create-info --skip-triggers --complete-insert --result-file";//dumps sql file of table data
	/**
	 * Example: table "item" in folder "/b/" gives "/b/item.sql" for its definition and
	 * "/b/item_data.sql" for its rows.
	 */
	public static String DATA_EXTENSION = "_data";//appends suffix for file name of a data file
	private static String IMPORT_OPTIONS = "--force";//Continue even if an SQL error occurs
	/**
	 * The connection and the four settings below are filled by initParams. clientCommand reads the
	 * settings for each client run, and export and import call _strDBPwd.length(), so initParams
	 * must have run before them.
	 */
	private Connection _con;
	private String _strDBServerIP;
	private String _strDBName;
	private String _strDBUser;
	private String _strDBPwd;	
	public static String SAMPLE = "sample";
	public static String SELECTIVE = "selectivetxn";
	/**
	 * Maps a group name to its table list; the list order is the order in which tables are dumped,
	 * deleted and imported.
	 */
	Hashtable<String, Vector<String>> groups = new Hashtable<String, Vector<String>>();
	/**
	 * Key handed to EncryptFile when an export zip is encrypted and when a restore archive is
	 * decrypted, so both sides need the same value; restoreSelectedBackup passes the user's
	 * merchant id.
	 */
	private String _encryptionKey;
	public static String strMerchantId = "7";
	/**
	 * Filled by setSetupData. Of these, only registerId is read back in the restore code, where it
	 * must equal the archive header's RegisterID.
	 */
	private String merchantId = null;
	private String venueId = null;
	private String storeId = null;
	private String registerId = null;
	private String posId = null;
	private String licensorId = null;
	private String type = null;
	private String userName;
	public static String BACKUP = "backup";
	public static String RESTORE = "restore";
	public static String SETUP = "setup";
	/**
	 * Set by the Sftp branch of restoreSelectedBackup, which reads the stored backup password from
	 * it.
	 */
	private Store storeObj=null;
	/**
	 * importData stores the table it is loading here. StreamGobbler threads append it to every
	 * line they log, so output is tagged with whichever table is current when the line is read.
	 */
	public String strLogTableName="";
	/**
	 * Passed to JFrameMenuUtils when restoreSelectedBackup reopens the menu.
	 */
	private GraphicsDevice graphicsDevice;
	private static final String PRODUCT_IMAGE = "product-images";

	/**
	 * Builds the two groups. For a restore of a group to pass the contents check in the import
	 * methods, every listed table must be present in the archive as "<table>.sql". Adding a name
	 * here therefore makes archives lacking that file fail, and the order set here drives the
	 * dump, delete and import order.
	 */
	public ImportExport() {
		Vector<String> v = new Vector<String>();
		v.addElement("rights");
		v.addElement("function");
		v.addElement("role");
		v.addElement("accessrights");
		v.addElement("storepcchargesettings");
		v.addElement("venuepcchargesettings");
		v.addElement("merchantpcchargesettings");
		v.addElement("merchant");//merchant table
		v.addElement("employee");//employee table
		v.addElement("employeelog");//employee log table
		v.addElement("user");
		v.addElement("userlog");
		v.addElement("pricebook");
		v.addElement("pricebookdetails");
		v.addElement("pricebook_discountdetails");
		v.addElement("address_details");//address detail table
		//payment processor details
		v.addElement("paymentprocessors");
		v.addElement("pcchargetransactions");
		v.addElement("pos");//pos table
		v.addElement("venue");//venue table	
		v.addElement("speedkeys");//speedkeys table
		v.addElement("store");//Store Table having Merchant Id and Venue Id detail
		v.addElement("register");//register Table
		v.addElement("registerreplacement");
		v.addElement("registerlog");
		v.addElement("poslog");
		v.addElement("posallocation");
		v.addElement("itemtype");//itemtype Table
		v.addElement("refundreasons");//refund reason table
		//ecwid details
		v.addElement("ecwid_attributes");
		v.addElement("ecwid_entity_sync");
		v.addElement("Item_Image_index");
		//end of ecwid details
		v.addElement("discount");
		v.addElement("Disc_Promo");
		v.addElement("taxtypes");//taxtypes table
		v.addElement("department");//Department table
		v.addElement("royalty");//Royalty table
		
		v.addElement("category");
		v.addElement("subcategory");
		v.addElement("size");
		v.addElement("style");
		v.addElement("color");
		v.addElement("brand");
		
		v.addElement("season");
		v.addElement("item");//item table
		v.addElement("packageitems");//packageitem table
		v.addElement("warehouse");		
		v.addElement("pricelist");
		v.addElement("pricelistdetails");
		v.addElement("transactionssettings");
		v.addElement("company");
		v.addElement("backuplog");
		//alert settings
		v.addElement("alertevent");
		v.addElement("alertnotification");
		v.addElement("alertrule");
		v.addElement("poscolumns");
		v.addElement("postables");
		//end of Alert settings
		v.addElement("customer");

		v.addElement("generalsettings");			
		v.addElement("cashbalances");
		v.addElement("accounttransactions"); 
		v.addElement("cart");
		//postransactions tables
		v.addElement("postransactions");//Main Transaction table
		v.addElement("postransactionsitemdetails");//Transaction Item detail table
		v.addElement("postransactionssplittenderdetails");//Transaction Tender detail table
		v.addElement("postransactionsexchange");//Transaction Exchange detail table
		v.addElement("postransactionstype");
		//end of postransaction tables details
		//paymentmode tables
		v.addElement("paymode");
		v.addElement("paymodedetails");
		//end of paymentmode  table details
		//sales by employee and register settings tables
		v.addElement("salesbyemployee");
		v.addElement("salesbyregister");
		//end of sales by employee and register settings table details
		v.addElement("hardwaresettings");	
		v.addElement("CashDrawerOpenCount");
		v.addElement("salesperson");
		v.addElement("tip_payment");
		//authorizedotnettransactions
		v.addElement("authorizedotnettransactions");
		//authorizedotnetsettings
		v.addElement("authrizedotnetsettings");
		v.addElement("authrizedotnetsettings_cards");
		//end of authorizedotnetsettings details
		v.addElement("cashdrawersettings");
		v.addElement("functionkeys");//functionkeyconfiguration table
		//package items in postransactions
		v.addElement("postransactionspackageitemdetails");
		//speedkeys master table 
		v.addElement("speedkeys_master");
		//taxtypes override table 		
		v.addElement("taxtypes_override");
		v.addElement("overtimerules");
		v.addElement("coupon");//coupons table
		v.addElement("generalsettings_packageitem");
		//max min cash in drawer table
		v.addElement("maxmincashdraweramount");
		v.addElement("susp_transaction_tb");
		//suspended transactions
		v.addElement("suspendedtransactions");
		//vendor table
		v.addElement("vendor");
		//Zone tables
		v.addElement("zone");
		v.addElement("zonedetails");
		v.addElement("generalsettings_bank");
		//account transaction denominations table
		v.addElement("accounttransactions_denominations");
		v.addElement("generalsettings_relateditemrecommendations");
		v.addElement("generalsettings_relateditemdetails");
		
		//Store Transfer Order
		v.addElement("storetransferorder");
		v.addElement("storetransferorderitemdetails");

		v.addElement("employeepaydata");	

		v.addElement("stssettings");	
		v.addElement("tccsettings");	
		
		//GiftCardDetails
		v.addElement("giftcarddetails");

		//customer category tables
		v.addElement("customer_category");
		v.addElement("customer_assignments");
		v.addElement("customer_category_levels");
		v.addElement("prompt_maillist");

		v.addElement("ztable");
		v.addElement("measurementunits");
		v.addElement("temp_postransactionsitemdetails");
		v.addElement("dwolla_payment");
		v.addElement("whitelist");
		v.addElement("fees");
		v.addElement("fee_tender");
		v.addElement("item_extended_info");
		v.addElement("prepaidsettings");
		v.addElement("prepaidtransaction");
		v.addElement("prepaidtransactiondetails");

		//beginning of item serial numbers
		v.addElement("serial_prompt_details");
		v.addElement("serial_prompt_fields");
		v.addElement("serial_prompt_info");
		v.addElement("item_serialnum_details");
		//end of item serial numbers
		//hierarchical classification
		v.addElement("attribute_classification");
		v.addElement("quickpick");
		v.addElement("quickpick_detail");
		v.addElement("quick_pick");
		v.addElement("loyalty_details");
		v.addElement("loyalty_program_details");
		v.addElement("store_address");
		v.addElement("pos_configuration");
		v.addElement("pos_configuration_keys");
		//Id verification entries
		v.addElement("id_verification_event");
		//API table
		v.addElement("API_Token");
		//dropbox Table
		v.addElement("dropbox_accesstoken");
		v.addElement("discount_entitlement");
		v.addElement("user_entitlement");
		v.addElement("pb_groupdetails");
		v.addElement("reasoncodes");
		//Google Adwords Import and Export
		v.addElement("goauth_token");
		// Invoice Payment
		v.addElement("invoicepayment");
		v.addElement("storecredit");
		v.addElement("address");
		v.addElement("course");
		v.addElement("orderstatus");
		v.addElement("ordertype");
		v.addElement("orders");
		v.addElement("orderitem");
		v.addElement("order_transaction");
		v.addElement("system_configuration");
		// SAMPLE holds the full list, used for a complete backup and, in restoreSelectedBackup,
		// for backup type "N".
		groups.put(SAMPLE, v);
		//select transactions backup
		Vector<String> txnvector = new Vector<String>();
		txnvector.addElement("customer");
		txnvector.addElement("postransactions");//Main Transaction table
		txnvector.addElement("postransactionsexchange");//Transaction Exchange detail table
		txnvector.addElement("postransactionsitemdetails");//Transaction Item detail table
		txnvector.addElement("postransactionssplittenderdetails");//Transaction Tender detail table
		txnvector.addElement("postransactionspackageitemdetails");//Transaction Package Item detail table	
		txnvector.addElement("authorizedotnettransactions");//authorizedotnet transaction table
		txnvector.addElement("pcchargetransactions");//PCCHARGE transaction table
		//Store Transfer Order
		txnvector.addElement("storetransferorder");
		txnvector.addElement("storetransferorderitemdetails");
		txnvector.addElement("dwolla_payment");
		
		//Loyalty Program
		txnvector.addElement("loyalty_details");
		txnvector.addElement("loyalty_program_details");
		// end
		groups.put(SELECTIVE,txnvector);
	}

	/**
	 * setSetupData replaces this with a Zip built from the header array, and the import methods
	 * replace it with a plain Zip before they list and extract; exportData zips with whichever
	 * instance is current at that moment.
	 */
	Zip zip = new Zip();
	boolean zipReady = true;
	public static String ZIP = ".zip";
	/**
	 * Extension of every dump file this class writes, reads, checks and deletes.
	 */
	String strFileExtension = "sql";
	/**
	 * Reassigned on every process start, so these hold only the readers of the latest process.
	 */
	StreamGobbler errorGobbler;
	StreamGobbler outputGobbler;
	/**
	 * Set when the register id check in a restore fails, and null otherwise; restoreSelectedBackup
	 * shows it in its error dialog.
	 */
	private String errorMessage=null;
	private String[] headerFileInformation;
	/**
	 * Stays -1 unless initParams catches an SQLException, in which case it takes that exception's
	 * vendor error code.
	 */
	public int connectionError=-1;
	/*
	 * Opens the database connection used for import/export.
	 */

	public boolean initParams(String strDatabaseIP, String strDatabaseName, String strDatabaseUser,
			String strDatabasePassword, String encryptionKey, String[] headerFileInfo, boolean decryptFlag)
			{
		// Saves the settings that every later client command uses, then opens the connection and
		// the shared Statement. Returns false when the driver class is missing or the connection
		// fails. With decryptFlag set, only the user name goes through decryptText; the password
		// is kept as given.
		Constants.logger.info("in initParam : DB Connection");
		Constants.logger.info("Username ------------------"+strDatabaseUser);
		boolean flag = true;
		_strDBServerIP = strDatabaseIP;
		_strDBName = strDatabaseName;
		if(decryptFlag){
			_strDBUser = ConfigurationFactory.getInstance().decryptText(strDatabaseUser);
		}else{
			_strDBUser = strDatabaseUser;
		}
		_strDBPwd = strDatabasePassword;
		// Stored even when the connection fails, for the later EncryptFile calls.
		this.setEncryptionKey(encryptionKey);
		try
		{
			Class.forName(strDatabaseDriver);
			_con = DriverManager.getConnection(strMysqlDriver + _strDBServerIP + "/" + strDatabaseName + "?user="
					+ _strDBUser + "&password=" + strDatabasePassword + "&autoReconnect=true");
			stmt = _con.createStatement();
			Constants.logger.info("in initParam : DB Connection SuccessFul in ImportExportClass");
		}
		catch (SQLException excpSql)
		{
			flag = false;
			Constants.logger.info("in initParam : DB Connection Not done" + excpSql);
			// Lets callers tell connection failures apart by the MySQL error code; a missing
			// driver leaves it unchanged.
			connectionError=excpSql.getErrorCode();
		}
		catch (ClassNotFoundException excp)
		{
			flag = false;
			Constants.logger.info("in initParam : DB Connection Not done" + excp);
		}
		return flag;
			}

	/*
	 * strTableName--------::Table name to be Dumped
	 * strFileName---------::Dump file name to be created
	 * strFileExt----------::File Extension(txt,sql,xml).
	 */
	public boolean export(String strTableName, String strFileName, String strFileExt)
{
		// Runs mysqldump twice for one table: first for the definition into "<name>.<ext>", then,
		// only if that run succeeded, for the rows into "<name>_data.<ext>". Example: ("item",
		// "/b/item", "sql") writes /b/item.sql and /b/item_data.sql. Returns false when either run
		// can't start or exits with a positive code.
		boolean flag = true;
		// An empty password leaves out the -p argument. Arguments go straight to the program
		// without a shell, so paths containing spaces need no quoting.
		List<String> cmd = clientCommand("mysqldump", _strDBPwd.length() != 0);
		cmd.add(strTableName);
		// Splitting gives each option its own argument, because ProcessBuilder passes each list
		// entry as exactly one argument.
		Collections.addAll(cmd, DEFINITION_OPTIONS.trim().split("\\s+"));
		cmd.add(strFileName + "." + strFileExt);
		Constants.logger.debug("DUMP:"+cmd);
		Constants.logger.info("strTableName:"+strTableName);
		flag = runCommand(cmd, null);
		if(flag){
			Constants.logger.info("DEFINITION FILE DONE");
			// execute command without password when none is set
			cmd = clientCommand("mysqldump", _strDBPwd.length() != 0);
			cmd.add(strTableName);
			Collections.addAll(cmd, DATA_OPTIONS.trim().split("\\s+"));
			// The whole list is rebuilt above, since the definition options would otherwise remain
			// in the command.
			cmd.add(strFileName + DATA_EXTENSION + "." + strFileExt);
			Constants.logger.debug("data file-cmd:"+cmd);
			flag = runCommand(cmd, null);
			if(flag){
				Constants.logger.info("DATA FILE DONE");
			}else{
				Constants.logger.info("FAILED TO DUMP DATA FILE");
			}		
		}
		else{
			Constants.logger.info("FAILED TO DUMP DEFINITION FILE");
		}
		return flag;
	}


	/*
	 * This function is called
	 * both for DEFN FILE as wells as DATA FILE.
	 */
	public boolean dumpFile(String strTableName,String strFileName, String strFileExt,String[] cmd,boolean dataFile) {
		// Runs a shell command shaped as identifyOS returns it, {shell, flag, command string}, and
		// returns false when it exits with a positive code or throws. The table and file name
		// arguments are only logged; cmd must hold at least three entries, with the full command
		// in cmd[2].
		boolean dumpFileResult = true;
		try {
			Constants.logger.debug("cmd[2]:"+cmd[2]);
			Constants.logger.info("strTableName:"+strTableName);
			String strCommand="";
			//Take the first three elements from the original array 
			String[] s = new String[3];
			for(int i=0;i<cmd.length-1;i++){
				s[i] = cmd[i];
			}
			strCommand=cmd[0]+cmd[1]+cmd[2];
			s[2]=cmd[2];
			Runtime rt = Runtime.getRuntime();
			Process proc = rt.exec(s);
			// Both output streams are drained on their own threads, so the child can't stall on a
			// full pipe while waitFor blocks.
			errorGobbler = new StreamGobbler(proc.getErrorStream(), "ERROR");
			outputGobbler = new StreamGobbler(proc.getInputStream(), "OUTPUT");
			errorGobbler.start();
			outputGobbler.start();
			int exitVal = proc.waitFor();

			// Only positive exit codes count as failure.
			if(exitVal>0){
				dumpFileResult = false;
			}
		}
		catch (IOException ie) {
			dumpFileResult = false;
			ie.printStackTrace();
		}catch (Exception e) {
			dumpFileResult = false;
			e.printStackTrace();
		}

		return dumpFileResult;
	}
	/*
	 * Set Values for Merchant Id, Venue Id, Store Id, Register Id for Setup
	 */
	public void setSetupData(String merchantId,String venueId,String storeId,String registerId,String posID,String licensorID,String userName,String strType){
		// Stores the identifiers and the type, logs them, and builds the header array of merchant,
		// venue, store, register, pos and the fixed word "Setup", which the new Zip receives.
		// Before a restore, this is what sets registerId, the value the archive header is checked
		// against; restoreSelectedBackup passes only the merchant and register ids and leaves the
		// rest null.
		setMerchantId(merchantId);
		setVenueId(venueId);
		setStoreId(storeId);
		setRegisterId(registerId);
		setPosId(posID);
		setLicensorId(licensorID);
		setUserName(userName);
		this.type=strType;	
		Constants.logger.info("FILE Type ::"+strType);
		Constants.logger.info("MerchantId::"+getMerchantId());
		Constants.logger.info("VenueId::"+getVenueId());
		Constants.logger.info("StoreId::"+getStoreId());
		Constants.logger.info("RegisterId::"+getRegisterId());
		Constants.logger.info("PosId::"+getPosId());
		Constants.logger.info("LicensorId::"+getLicensorId());
		Constants.logger.info("UserName::"+getUserName());

		setHeaderFileInformation(new String[] {merchantId,venueId,storeId,registerId,posID,"Setup"});
		zip = new Zip(this.getHeaderFileInformation());
	}

	/**
	 * Exporting data for backup and zip it
	 * @param groupName
	 * @param strFilePath
	 * @param strZipfileName
	 * @return boolean
	 */
	public boolean exportData(String groupName, String strFilePath, String strZipfileName) {
		// Dumps each table of the group into strFilePath, which must end with a separator because
		// names are appended directly. On the first failed table it deletes the files written so
		// far, closes the connection and returns false. Otherwise it zips the dumps, deletes them,
		// encrypts the zip and deletes the plain zip. The connection is closed on every path once
		// the dumps start, so a second export needs initParams again.
		String strExportDataZipFile = "";
		if(strFilePath.contains(" ")){
			// Example: "/my backups/" and "pos" give "\"/my backups/pos.zip\"". The quotes go to
			// Zip and EncryptFile as part of the name and are removed again before the plain zip
			// is deleted.
			strExportDataZipFile = "\""+strFilePath + strZipfileName+ZIP+"\"";
		}else{
			strExportDataZipFile = strFilePath + strZipfileName+ZIP;
		}
		boolean flag = true;
		try {
			// An unknown group name gives null here and a NullPointerException on the next line.
			// The RuntimeException handler at the end catches it, logs it and returns flag as it
			// stands, still true.
			Vector vGroupName = (Vector) groups.get(groupName);
			Iterator it = vGroupName.iterator();
			while (it.hasNext()) {
				String strFileName = it.next().toString();
				String strFileLocation = strFilePath + strFileName;
				flag = export(strFileName, strFileLocation, strFileExtension);
				if (flag == false) {
					// a table failed: drop the dumps written so far and stop
					deleteDataFiles(vGroupName, strFilePath);
					try{
						if (_con != null){
							_con.close();
						}
					}catch(SQLException excp){
						Constants.logger.error("error in closing sql connection ",excp);
					}
					return flag;
				}
			}
			zip.zipFileCreation(strExportDataZipFile, strFilePath, vGroupName);
			// The dumps are removed before encryption, so whatever the encryption result, no loose
			// SQL file stays in the folder.
			deleteDataFiles(vGroupName, strFilePath);

			try {
				// Encrypting the zip file
				EncryptFile encrypt = new EncryptFile(this.getEncryptionKey());
				boolean bEncypt = encrypt.encrypt(strExportDataZipFile);
				if(bEncypt==false)
				{
					flag=false;
					// File takes the name literally, so the quotes added for spaces must be
					// removed before the plain zip can be found and deleted.
					if(strExportDataZipFile.contains("\""))
						strExportDataZipFile = strExportDataZipFile.replaceAll("\"","");
					File f = new File(strExportDataZipFile);
					if (f.exists())
						f.delete();
				}
				else
				{
					// The plain zip is deleted in both branches; only the flag differs, false when
					// encrypt reported failure.
					if(strExportDataZipFile.contains("\""))
						strExportDataZipFile = strExportDataZipFile.replaceAll("\"","");
					File f = new File(strExportDataZipFile);
					if (f.exists())
						f.delete();
				}
			} catch (Exception e) {
				flag = false;
				Constants.logger.info("Exception in utility" + e);
			} finally {
				try{
					if (_con != null){
						_con.close();
					}
				}catch(SQLException excp){
					Constants.logger.error("error in closing sql connection ",excp);
				}
			}
		} catch (RuntimeException e) {
			Constants.logger.error("exportData , RuntimeException :",e);
		}
		return flag;
	}

	/**
	 * Same steps and results as exportData, with a progress bar: 20 at the start, one step more
	 * for every second table, 80 while zipping, and 85 after zipping and while encrypting. It then
	 * shows 90 on success, or 90 and then 92 when encryption fails. endInstance is called on the
	 * dump-failure and RuntimeException paths.
	 */
	public boolean exportDataWithProgressBar(String groupName, String strFilePath, String strZipfileName) {
		String strExportDataZipFile = "";
		if(strFilePath.contains(" ")){
			strExportDataZipFile = "\""+strFilePath + strZipfileName+ZIP+"\"";
		}else{
			strExportDataZipFile = strFilePath + strZipfileName+ZIP;
		}
		boolean flag = true;
		try {
			ProgressDisplay.updateBar(20,"Retriving tables for taking dumps");
			Vector vGroupName = (Vector) groups.get(groupName);
			Iterator it = vGroupName.iterator();
			int k =0;
			int i=0;
			while (it.hasNext()) {
				k++;
				String strFileName = it.next().toString();
				// Example: the 2nd, 4th and 6th tables move the bar to 21, 22 and 23; the odd ones
				// leave it where it is.
				if(k%2==0)
				{
					++i;
					ProgressDisplay.updateBar(20+i,"Table "+strFileName+" is being backed up");
				}
				String strFileLocation = strFilePath + strFileName;
				flag = export(strFileName, strFileLocation, strFileExtension);
				if (flag == false) {
					// a table failed: drop the dumps written so far and stop
					deleteDataFiles(vGroupName, strFilePath);
					try{
						if (_con != null){
							_con.close();
						}
					}catch(SQLException excp){
						Constants.logger.error("error in closing sql connection ",excp);
					}
					ProgressDisplay.endInstance();
					return flag;
				}
			}
			ProgressDisplay.updateBar(80,"Zipping the backedup tables");
			zip.zipFileCreation(strExportDataZipFile, strFilePath, vGroupName);
			ProgressDisplay.updateBar(85,"The backedup tables are zipped");
			deleteDataFiles(vGroupName, strFilePath);

			try {
				// Encrypting the zip file
				ProgressDisplay.updateBar(85,"Encrypting the zipped files");
				EncryptFile encrypt = new EncryptFile(this.getEncryptionKey());
				boolean bEncypt = encrypt.encrypt(strExportDataZipFile);
				if(bEncypt==false)
				{
					ProgressDisplay.updateBar(90,"Failed to encrypt the Backup Zip file");
					flag=false;
					if(strExportDataZipFile.contains("\""))
						strExportDataZipFile = strExportDataZipFile.replaceAll("\"","");
					File f = new File(strExportDataZipFile);
					if (f.exists())
						f.delete();
					ProgressDisplay.updateBar(92,"Backup zip file is being deleted");
				}
				else
				{
					if(strExportDataZipFile.contains("\""))
						strExportDataZipFile = strExportDataZipFile.replaceAll("\"","");
					File f = new File(strExportDataZipFile);
					if (f.exists())
						f.delete();
					ProgressDisplay.updateBar(90,"Zip file is encrypted successfully");
				}
			} catch (Exception e) {
				flag = false;
				Constants.logger.info("Exception in utility" + e);
			} finally {
				try{
					if (_con != null){
						_con.close();
					}
				}catch(SQLException excp){
					Constants.logger.error("error in closing sql connection ",excp);
				}
			}
		} catch (RuntimeException e) {
			Constants.logger.error("exportData , RuntimeException :",e);
			ProgressDisplay.endInstance();
		}
		return flag;
	}
	//================================================================================//
	//================================================================================//
	/*
	 * function to import file.
	 * 1.strFileName=File Name
	 * 2.strFilePath=File path
	 * 3.strFileExt=File Extension
	 */
	public boolean importData(String strFileName, String stFilePath,String strFileExt)
	{
		// Loads one table's two dump files from the folder with the mysql client and --force:
		// first "<table>.<ext>", then "<table>_data.<ext>". The second result replaces the first,
		// so the return value reports the data file. The exceptions are ecwid_entity_sync and
		// Item_Image_index, whose data files are never run and which report the definition file.
		// Quotes are stripped because each file is opened directly as the process input, not
		// through a shell.
		stFilePath = stFilePath.replaceAll("\"","");
		Constants.logger.info(" Imported Data for Table :- "+strFileName);
		// Read by the StreamGobbler threads of the runs below when they log output.
		strLogTableName=strFileName;		
		String fileName = stFilePath +strFileName+"."+strFileExt;
		boolean flag = true;
		List<String> cmd = clientCommand("mysql", _strDBPwd.length() != 0);
		cmd.add(IMPORT_OPTIONS);
		Constants.logger.debug("defn COMMAND:"+cmd+" < "+fileName);
		flag = runCommand(cmd, fileName);
		Constants.logger.debug("defn file:"+flag);
		// Example: table "item", folder "/b/" and ext "sql" give /b/item.sql and then
		// /b/item_data.sql, both fed through the same mysql --force command.
		String dataFileName = stFilePath +strFileName+DATA_EXTENSION+"."+strFileExt;
		Constants.logger.debug("data COMMAND:"+cmd+" < "+dataFileName);
		// The names are compared without case, so "item_image_index" is skipped too.
		if(!(strFileName+DATA_EXTENSION).equalsIgnoreCase("ecwid_entity_sync_data") && !(strFileName+DATA_EXTENSION).equalsIgnoreCase("Item_Image_index_data") ){
			flag = runCommand(cmd, dataFileName);
	    }
		Constants.logger.info("data file:"+flag);
		return flag;
	}

	/*
	 * This function is called
	 * both for DEFN FILE as wells as DATA FILE.
	 */
	public boolean restoreFile(String[] cmd) {
		// Runs a {shell, flag, command} array through Runtime.exec the same way dumpFile does,
		// logs the exit code, and returns false when the process exits with a positive code or an
		// exception is raised.
		boolean restoreFileResult = true;
		try {
			//Take the first three elements from the original array 
			String[] s = new String[3];
			for(int i=0;i<cmd.length-1;i++){
				s[i] = cmd[i];
			}
			s[2]=cmd[2];
			Runtime rt = Runtime.getRuntime();
			Process proc = rt.exec(s);
			errorGobbler = new StreamGobbler(proc.getErrorStream(), "ERROR");
			outputGobbler = new StreamGobbler(proc.getInputStream(), "OUTPUT");
			errorGobbler.start();
			outputGobbler.start();
			int exitVal = proc.waitFor();
			Constants.logger.info("EXIT VALUE:"+exitVal);
			if(exitVal>0){
				restoreFileResult = false;
			}
		}
		catch (IOException ex) {
			restoreFileResult = false;
			Constants.logger.error("exception while restoring the file",ex);
		}catch ( InterruptedException ex ) {
			restoreFileResult = false;
			Constants.logger.error("exception while restoring the file",ex);
		} catch (Exception e) {
			restoreFileResult = false;
			Constants.logger.error("exception while restoring the file",e);
		}

		return restoreFileResult;
	}

	/*
	 * Builds the argument list of a MySQL client program for the current connection.
	 */
	private List<String> clientCommand(String program, boolean withPassword) {
		// Builds the program name, -h host, -u user, an optional -p password and the database, in
		// that order; callers append table names and options after the database. The password sits
		// directly after -p because, with a space, the MySQL clients prompt for it and take the
		// next argument as a name.
		List<String> command = new ArrayList<String>();
		command.add(program);
		command.add("-h" + _strDBServerIP);
		command.add("-u" + _strDBUser);
		if (withPassword) {
			command.add("-p" + _strDBPwd);
		}
		command.add(_strDBName);
		return command;
	}

	/*
	 * Runs the program with its arguments, optionally reading its input from a file.
	 */
	private boolean runCommand(List<String> command, String inputFile) {
		// Starts the program without a shell and, when inputFile is given, points its standard
		// input at that file in place of a shell "<". It drains both output streams on gobbler
		// threads and waits. Returns false on a positive exit code or any exception, for example
		// an input file that can't be opened when the process starts.
		boolean result = true;
		try {
			ProcessBuilder builder = new ProcessBuilder(command);
			if (inputFile != null) {
				builder.redirectInput(new File(inputFile));
			}
			Process proc = builder.start();
			errorGobbler = new StreamGobbler(proc.getErrorStream(), "ERROR");
			outputGobbler = new StreamGobbler(proc.getInputStream(), "OUTPUT");
			errorGobbler.start();
			outputGobbler.start();
			int exitVal = proc.waitFor();
			Constants.logger.info("EXIT VALUE:"+exitVal);
			if (exitVal > 0) {
				result = false;
			}
		} catch (Exception e) {
			result = false;
			Constants.logger.error("exception while running " + command.get(0), e);
		}
		return result;
	}

	/*
	 * Waits until the file stops growing, i.e. its download has completed.	
	 */
	public static boolean waitForFileDownload(String filePath) {
		// Polls the file size every ten seconds until two readings are equal, then reports whether
		// the file is non-empty; a missing file returns false at once. Example: 500 bytes at the
		// start, 800 after the first sleep and 800 again after the second ends the loop after
		// twenty seconds with true.
		Constants.logger.debug("Waiting for file : " +filePath + " to be downloaded");
		long sleepTimeMillis = 10000; // 10 seconds sleep time between filesize check
		boolean fileAvailable = false;
		File fileToExtract = new File(filePath);
		if (fileToExtract.exists()) {
			long fileLengthTempOne = 0;
			long fileLengthTempTwo = fileToExtract.length();
			Thread currentThread = Thread.currentThread();
			synchronized (currentThread) {
				long fileSizeDiff = fileLengthTempTwo - fileLengthTempOne;
				// The first difference is the whole length, and an empty file has it forced to 1,
				// so the loop always sleeps at least once before deciding.
				if (fileSizeDiff == 0) {
					fileSizeDiff = 1;
				}
				while (fileSizeDiff > 0) {
					try {
						Constants.logger.debug("Thread sleeping for " + sleepTimeMillis + " milliseconds !");
						Thread.sleep(sleepTimeMillis);
						Constants.logger.debug("Thread done sleeping !");
						fileLengthTempOne = fileLengthTempTwo;
						fileLengthTempTwo = fileToExtract.length();
						// A shrinking file gives a negative difference and also ends the loop. An
						// exception during the sleep leaves the sizes unchanged, so the loop
						// simply repeats.
						fileSizeDiff = fileLengthTempTwo - fileLengthTempOne;
					} catch (Exception e) {
						Constants.logger.error(e.getMessage(),e);
					}
				}
			}
			if (fileToExtract.length() == 0) {
				fileAvailable = false;
			} else {
				fileAvailable = true;
			}
		}	
		return fileAvailable;
	}
	/**
	 * Restoring of the backedup files
	 * @param groupName
	 * @param strFilePath
	 * @param strFileName
	 * @param bClean
	 * @return
	 */
	public boolean importFile(String groupName, String strFilePath, String strFileName, boolean bClean) {
		// Restores an encrypted archive into the database while reporting through
		// SetupProgressDisplay. It decrypts, checks that every group table's file is in the zip,
		// extracts, and compares the header RegisterID with registerId. It optionally clears the
		// group's tables with foreign key checks off, imports each table, and switches checks back
		// on. It then deletes the extracted files, copies an images folder and deletes the zip. It
		// needs initParams and setSetupData first and returns false at the first failed step.
		Constants.logger.info("in importFileMethod");
		boolean flag = true;
		String strZipFilePath="";
		String strCompletePath=strFilePath + strFileName;
		// Paths with spaces are wrapped in quotes here; later steps strip them again before
		// building File objects.
		if(strCompletePath.contains(" ")){
			Constants.logger.info("ESCAPE SPACES!!!");
			strCompletePath = "\""+strCompletePath+"\"";
			strFilePath = "\""+strFilePath+"\"";
		}else{
			Constants.logger.info("strCompletePath:"+strCompletePath);
		}
		try {
			EncryptFile encrypt = new EncryptFile(this.getEncryptionKey());
			// As in importFileWithProgressBar, the zip name is the path up to one character before
			// "encrypted". A name without that word makes substring throw, which leaves
			// strZipFilePath empty with only a log entry.
			int index =strCompletePath.indexOf("encrypted");
			strZipFilePath =strCompletePath.substring(0,index-1);
			if(strZipFilePath.contains("\"")){
				strZipFilePath = strZipFilePath+"\"";
			}			
			encrypt.decrypt(strZipFilePath);
		} catch (Exception e) {
			Constants.logger.error("Exception in utility",e);
		}
		// Progress moves to 40 even when decryption failed; the contents check below then decides.
		SetupProgressDisplay.updateBar(40,"Set up file decrypted");
		String strZip = "";
		String strTable = "";
		// An unknown group name gives null and a NullPointerException on the next line, which this
		// method does not catch.
		Vector vGroupName = (Vector) groups.get(groupName);
		Iterator it = vGroupName.iterator();
		zip = new Zip();
		Vector vZipContents = zip.listZipContents(strZipFilePath);
		while(it.hasNext()){
			strTable = it.next().toString();
			strZip = strTable+"."+strFileExtension;
			// Only definition files are checked; a missing data file shows up later as a failed
			// import of that table.
			if(vZipContents.contains(strZip))
			{
				flag=true;
			}
			else
			{
				Constants.logger.error("Type Mismatch: File not present in ZIP:"+strTable);
				flag=false;
				break;
			}
		}
		if(flag){
			/**
			 * extracting zip file
			 */
			zip.extractZip(strZipFilePath,strFilePath);
		}
		
		if(flag){
			// Quotes are removed because the header file is opened directly; its name comes from
			// Zip.HEADER_FILENAME inside the extraction folder.
			String headerFilePath = strFilePath.replaceAll("\"","")+Zip.HEADER_FILENAME;
			File file = new File(headerFilePath);
			Constants.logger.info("Header file path:"+headerFilePath);
			Constants.logger.info("Zip header file name:"+Zip.HEADER_FILENAME);
			Constants.logger.info("PATH to header file:"+headerFilePath);

			if(file.exists())
			{					
				try {
					Properties fileProp = new Properties();
					FileInputStream headerIn = new FileInputStream(file);
					try {
						fileProp.load(headerIn);
					} finally {
						headerIn.close();
					}
					// A registerId that was never set is null, so the comparison fails. A header
					// without a RegisterID key makes getProperty return null and throws a
					// NullPointerException that none of these catches handle.
					if (!fileProp.getProperty("RegisterID").equals(registerId)) {
						flag = false;
						errorMessage="Invalid Register ID in the file. Please load a file for Register ID:"+registerId;
						Constants.logger.info("PATH to header file:"+headerFilePath);
					}
				} catch (FileNotFoundException ex) {
					Constants.logger.error("FileNotFoundException:",ex);
					flag = false;
					setErrorMessage("Invalid Register ID in the file. Please load a file for Register ID:"+registerId);
				} catch (IOException ex) {
					Constants.logger.error("IOException:",ex);
					flag = false;
					setErrorMessage("Invalid Register ID in the file. Please load a file for Register ID:"+registerId);
				}
			} else {
				Constants.logger.info("Header FILE NOT FOUND");
				// A missing header fails the restore without setting errorMessage, so callers show
				// their generic message.
				flag = false;
			}			
		}
		SetupProgressDisplay.updateBar(60,"Set up file extracted");
		if (flag) {
			SetupProgressDisplay.updateBar(65,"Importing records in to database");

			/** temporarily disabling foreign key checks START */
			if(bClean){
				// This setting belongs to the JDBC session only. It covers the deletes made
				// through stmt below, not the separate mysql processes that importData starts.
				String dropConstraints = "SET FOREIGN_KEY_CHECKS = 0";
				Constants.logger.debug("Droppping constraints:"+dropConstraints);
				try {
					stmt.executeUpdate(dropConstraints);
				} catch (SQLException ex) {
					Constants.logger.error("SqlException in utility",ex);
				}
			}
			/** temporarily disabling foreign key checks END */

			// Dynamically fetching the tablenames from the vector
			it = vGroupName.iterator();
			// Every group table is emptied before any is loaded, and with checks off the list
			// order needn't follow foreign keys for these deletes; the first failed delete stops
			// this loop.
			while(it.hasNext()){
				strTable = it.next().toString();
				try {
					if(bClean){
						Constants.logger.info("Deleting table " + strTable);
						stmt.executeUpdate("delete from " + strTable + ";");
					}
				} catch (SQLException e) {
					Constants.logger.info("SqlException in utility" + e);
					flag = false;
					break;
				}
			}
			// Progress starts at 77 and rises by one per 16 tables. The check runs before lCount
			// grows, so tables 1 to 16 show 77, the 17th resets the count and shows 78, and the
			// 33rd shows 79.
			int lIndex=77;
			int lCount=0;		
			SetupProgressDisplay.updateBar(75,"Importing records in to database..");
			it = vGroupName.iterator();
			while (it.hasNext()) {
				strTable = it.next().toString();
				Constants.logger.info("Go IMPORT Table:"+strTable);
				try {
					if(bClean){
						// cashbalances is emptied a second time right before its own import, after
						// the tables ahead of it in the list have already been loaded.
						if((strTable.equalsIgnoreCase("cashbalances"))){
						Constants.logger.info("Deleting table " + strTable);
						stmt.executeUpdate("delete from " + strTable + ";");
					}
					}
				} catch (SQLException e) {
					Constants.logger.error("SqlException in utility",e);
					flag = false;
					break;
				}
				if(lCount>15)
				{
					lIndex=lIndex+1;
					lCount=0;
				}
				SetupProgressDisplay.updateBar(lIndex,
						"Importing records in '"+strTable+"' table..");
				// strFilePath may still carry quotes, which importData removes. When bClean was
				// set, the first table that fails stops the import and leaves the tables after it
				// empty.
				if(!importData(strTable,strFilePath,strFileExtension)){
					Constants.logger.error("Error in Table: " + strTable);
					flag=false;
					break;
				}
				lCount=lCount+1;
			}
		}
		SetupProgressDisplay.updateBar(87,"Importing records in to database..");
		/** re-enabling foreign key checks */
		if(bClean){
			// Switched back on whenever bClean was set, whether or not the import succeeded.
			String dropConstraints = "SET FOREIGN_KEY_CHECKS = 1";
			Constants.logger.debug("restoring constraints:"+dropConstraints);
			try {
				stmt.executeUpdate(dropConstraints);
			} catch (SQLException ex) {
				Constants.logger.error("Exception in utility",ex);
			}
		}
		SetupProgressDisplay.updateBar(90,"Database imported.");
		try{
		SetupProgressDisplay.updateBar(91,"Deleting set up data file from local POS system");
		// Removes both dump files of every group table, and the header, from the extraction
		// folder.
		boolean bDelFiles = deleteDataFiles(vGroupName,strFilePath);			 
		Constants.logger.info("SQL Files deletion:"+bDelFiles);
		Constants.logger.info("strFilePath:"+strFilePath);
		// An images folder shipped in the archive is copied into "images" under the working
		// directory and then removed from the extraction folder.
		String imagePath = strFilePath.replaceAll("\"", "")+"images/";	
		if(imagePath.contains(" ")){
			imagePath ="\""+imagePath+"\"";
		}
		Constants.logger.info("imagePath:"+imagePath);
		try {			
			File fSrc = new File(imagePath);
			String strDestFolder = "images";
			File fDest = new File(strDestFolder);
			if(fSrc.exists()){
				zip.copyDirectory(fSrc,fDest);
			}
			if(fSrc.exists()){
				Miscellaneous.getInstance().deleteDir(imagePath);
			}
		} catch (IOException ex) {
			Constants.logger.error("Error in deleting image file:",ex);
		}

		// Keeps the text between the first quote and the next one. Example: "\"/my b/pos.zip\""
		// becomes "/my b/pos.zip".
		if(strZipFilePath.indexOf("\"")>=0){
			strZipFilePath=strZipFilePath.substring(strZipFilePath.indexOf("\"")+1,strZipFilePath.length());
			if(strZipFilePath.contains("\"")){
				strZipFilePath = strZipFilePath.substring(0,strZipFilePath.indexOf("\""));
			}
		}
		try{
		File f = new File(strZipFilePath);
		if(f.exists())
			f.delete();
		}catch(Exception exc){
			Constants.logger.error("Error in deleting file:",exc);
		}
		SetupProgressDisplay.updateBar(96,"Data file from local POS system has been deleted");
			}catch(Exception excp){
				Constants.logger.error("Exception in utility deletion file:",excp);
			}finally{
				// The shared Statement and the connection are closed on every path, so another
				// import needs a fresh initParams.
				try {
					if (stmt!=null)
					{
						stmt.close();
					}
					if (_con != null)
					{
						_con.close();
					}
				} catch(Exception excp)
				{
					Constants.logger.error("error in closing sql connection ",excp);
					
				}
			}
		return flag;
	}
	
	@SuppressWarnings("unchecked")
	public void restoreSelectedBackup(JFrameParent parent,JFrame frame, Object fileList,int index) throws JsonReadException, DbxException {
		// Restores the backup entry the user picked, whose text splits into columns: path, name,
		// remote host, remote user, encrypted password and storage type. With index -1 it shows an
		// error and returns. Otherwise a fresh instance connects with the stored database
		// settings, using the user's merchant id as encryption key and the register id from user
		// management. It restores SAMPLE when the stored backup type is "N" and SELECTIVE
		// otherwise. The storage type, matched exactly, chooses Local, Ftp, Sftp or dropbox.
		String[] words = null;
		Object selected = fileList;
		ArrayList msg = new ArrayList();
		try {
		if(index==-1)
			{
				msg.add("Please select a File to Restore !");
				if (!msg.isEmpty()) {
					JOptionPane.showMessageDialog(frame, msg.toArray(),
								"[POS System] Error ", JOptionPane.ERROR_MESSAGE);
				}
			}else{
			String selectedEntry=selected.toString();
			 // Columns are separated by one fixed run of spaces; words[5], read in the storage
			 // branches below, must exist or that lookup throws.
			 words =selectedEntry.split("             ");
			 String firstWord = words[0];//is the file path
			String FTPIPAddress = words[2];
			String FTPUserName = words[3];
			String FTPPwd=words[4];
			String decryptedPassword=null;
			// A password column that is blank or holds the text "null" isn't decrypted.
			if((words[4] !=null) && (words[4].trim().length()>0) && (words[4].equalsIgnoreCase("null")==false)){
			decryptedPassword=EncryptDecrypt.decrypString(words[4]);
			FTPPwd=decryptedPassword;
			}	
			String filePath=words[0];
			String fileName=words[1];
			String tempText=null;
			if(words.length==3)
		tempText=words[1]+" "+words[2];
		else
			tempText=words[1];
			
			
		}
		} catch (Exception e) {
			// An exception here is printed, and words keeps whatever the split produced, so the
			// code below still runs whenever the split succeeded.
			e.printStackTrace();
		}
		if(words==null){
			return;
		}
		// The name column has no extension: ".zip" is added here, and the Local branch adds
		// ".encrypted". Example: name "pos_1" with path "/b/" gives "/b/pos_1.zip.encrypted",
		// whose zip becomes "/b/pos_1.zip" after the cut in importFileWithProgressBar.
		String fileName=words[1];
		fileName=fileName+".zip";
		if(fileName.contains(".zip")){
				if(fileName==null || fileName.trim().length()==0){
					JOptionPane.showMessageDialog(frame, "NO File To Import Data", "[POS System] Error ", JOptionPane.ERROR_MESSAGE);
				}else{
					String strDBLocation=null;
					String strDBName=null;			
					String strDBUserName=null;
					String	strDBPwd=null;
					DatabaseHandler dbHandler = DatabaseHandler.getInstance();	
				Miscellaneous msc =Miscellaneous.getInstance();
				 strDBLocation = msc.getServerAddress();
				 strDBName = dbHandler.getDBName();			
				 strDBUserName= dbHandler.getDBUserName();
				 strDBPwd = dbHandler.getDBPassWord();
				UserManagement userMngt = UserManagement.getInstance();
				User user=(User)userMngt.getFactory().getInstance("User",userMngt.getCurrentUser());	
				// A separate instance does the restore with its own connection and identifiers;
				// stmt is still the static one it shares with this instance.
				ImportExport importExport = new ImportExport();
				// The register id set here is the value the archive header's RegisterID has to
				// match.
				importExport.setSetupData(userMngt.getMerchantID(), null, null,userMngt.getRegisterID(), null, null,null, ImportExport.RESTORE);
				Store stObject=new Store();
				stObject.getBackUpSetting();
				// Local reads the archive in place from the entry's path column.
				if((words[5].equals("Local") )){
				boolean bImport = false;
				if(user != null){
					boolean bInit = false;
					// The user's merchant id becomes the encryption key, so the archive must have
					// been encrypted with the same merchant id.
					bInit = importExport.initParams(strDBLocation,
							strDBName, strDBUserName, strDBPwd, user.getMerchantID(),null,false);
					if(bInit)
					{
						fileName=fileName+".encrypted";
						if(stObject.getBackUpType().equalsIgnoreCase("N")){
						bImport = importExport.importFileWithProgressBar(ImportExport.SAMPLE, words[0], fileName, true);
						}else{
						bImport = importExport.importFileWithProgressBar(ImportExport.SELECTIVE, words[0], fileName, true);
						}
					}
				}
				Constants.logger.debug("ConfigSetup IMPORT FILE STATUS:"+bImport
						);
				if(!bImport)
				{
					if(importExport.getErrorMessage()!=null)
						JOptionPane.showMessageDialog(frame, importExport.
								getErrorMessage()+"\n"+"Error in importing setup file", "[POS System] Error ", JOptionPane.ERROR_MESSAGE);
					else
						JOptionPane.showMessageDialog(frame, "Error in importing setup file", "[POS System] Error ", JOptionPane.ERROR_MESSAGE);

				}else{					
				JOptionPane.showMessageDialog(frame,"Data saved/Restored Successfully locally." );
				}
				}else if(words[5].equals("Ftp")){				
				FTPConnect ftpObject=new FTPConnect();	
				boolean bFtp=false;
				String decryptedPassword=null;
				if((words[4] !=null) && (words[4].trim().length()>0)){
				decryptedPassword=EncryptDecrypt.decrypString(words[4]);
				}				
				 bFtp=ftpObject.authenticateUser(words[2], words[3],decryptedPassword);
				String curDir=System.getProperty("user.dir");
				curDir=curDir+"/";
				// Removes the ".zip" added above, so both name arguments of the download, and the
				// name restored from the working directory, are words[1]. That name itself must
				// contain "encrypted" for the zip-name cut in the restore.
				fileName=fileName.substring(0, fileName.lastIndexOf(".zip"));
				String remote_filename1=fileName;
				
				boolean bFtpDownload=ftpObject.downloadFile(fileName,curDir , remote_filename1,words[0]);				
				Constants.logger.debug("Ftp restore");
				Constants.logger.debug("Filename:"+words[1]);
				Constants.logger.debug("Current dir:"+curDir);
				Constants.logger.debug("Remote Filename:"+remote_filename1);
				Constants.logger.debug("File path:"+words[0]);
				System.out.println("FTP Download :"+bFtpDownload);
				//after downloading the FTP file, We need to import it to the database.
				boolean bImport = false;
				if(user != null && bFtpDownload){
					boolean bInit = false;
					bInit = importExport.initParams(strDBLocation,
							strDBName, strDBUserName, strDBPwd, user.getMerchantID(),null,false);
					if(bInit)
					{
						fileName=remote_filename1;
						if(stObject.getBackUpType().equalsIgnoreCase("N")){
							bImport = importExport.importFileWithProgressBar(ImportExport.SAMPLE, curDir, fileName, true);
							}else{
							bImport = importExport.importFileWithProgressBar(ImportExport.SELECTIVE, curDir, fileName, true);
							}
					}
				}
				Constants.logger.debug("ConfigSetup IMPORT FILE STATUS:"+bImport
				);
				if(!bImport)
				{
					if(importExport.getErrorMessage()!=null)
						JOptionPane.showMessageDialog(frame, importExport.
								getErrorMessage()+"\n"+"Error in importing setup file", "[POS System] Error ", JOptionPane.ERROR_MESSAGE);
					else
						JOptionPane.showMessageDialog(frame, "Error in importing setup file", "[POS System] Error ", JOptionPane.ERROR_MESSAGE);

				}else{
					
					JOptionPane.showMessageDialog(frame,"The data  from the remote machine has been saved/restored successfully." );
					// delete the downloaded file
					File restoreFile=new File(curDir+remote_filename1);
					if(restoreFile.exists()){
						restoreFile.delete();
					}
				}
			}else if(words[5].equals("Sftp")){				
				SFTPConnect sftpObject=new SFTPConnect();	
				boolean bFtp=false;
				String decryptedPassword=null;
				this.setStoreObj(new Store());
				// The SFTP password comes from the stored backup settings, not from the entry's
				// password column.
				String pwd=getStoreObj().getBackUpSetting().getPassWord();
				if((pwd !=null) && (pwd.trim().length()>0)){
				decryptedPassword=EncryptDecrypt.decrypString(pwd);
				}			
				ChannelSftp channelSftp=sftpObject.getConnection(words[2], words[3],decryptedPassword);
				// A null channel throws here; the exception is printed and bFtp stays false.
				try {
					if(channelSftp.isConnected())
						bFtp=true;
						} catch (Exception e) {
							System.out.println(e.getMessage());
						}
						String curDir=System.getProperty("user.dir");
						curDir=curDir+"/";
						fileName=fileName.substring(0, fileName.lastIndexOf(".zip"));
					// Example: the name "pos.zip.encrypted" is restored from the working directory
					// as "Restore_pos.zip.encrypted".
					String remote_filename1="Restore_"+fileName;				
					boolean bFtpDownload=sftpObject.receiveFile(words[0], words[1], channelSftp,curDir, remote_filename1);				
				Constants.logger.debug("Ftp restore");
				Constants.logger.debug("Filename:"+words[1]);
				Constants.logger.debug("Current dir:"+curDir);
				Constants.logger.debug("Remote Filename:"+remote_filename1);
				Constants.logger.debug("File path:"+words[0]);
				//after downloading the SFTP file, We need to import it to the database.
				boolean bImport = false;
				if(user != null){
					boolean bInit = false;
					bInit = importExport.initParams(strDBLocation,
							strDBName, strDBUserName, strDBPwd, user.getMerchantID(),null,false);
					// The import runs only when both the connection and the download succeeded.
					if(bInit && bFtpDownload)
					{
						fileName=remote_filename1;
						if(stObject.getBackUpType().equalsIgnoreCase("N")){
							bImport = importExport.importFileWithProgressBar(ImportExport.SAMPLE, curDir, fileName, true);
							}else{
							bImport = importExport.importFileWithProgressBar(ImportExport.SELECTIVE, curDir, fileName, true);
							}
					}
				}
				Constants.logger.debug("ConfigSetup IMPORT FILE STATUS:"+bImport
				);
				if(!bImport)
				{
					if(importExport.getErrorMessage()!=null)
						JOptionPane.showMessageDialog(frame, importExport.
								getErrorMessage()+"\n"+"Error in importing setup file", "[POS System] Error ", JOptionPane.ERROR_MESSAGE);
					else
						JOptionPane.showMessageDialog(frame, "Error in importing setup file", "[POS System] Error ", JOptionPane.ERROR_MESSAGE);

				}else{
					
					JOptionPane.showMessageDialog(frame,"The data  from the remote machine has been saved/restored successfully." );
				}	
			}
			else if(words[5].equals("dropbox")){
				String Backup_File_Path="/examplepos-backups";
				String token_key=stObject.getUserName();
				String token_secret=stObject.getPassWord();
				//getting current directory
				String curDir=System.getProperty("user.dir");
				// Example: working directory "C:\pos" gives "C:/pos/backup/"; mkdir creates only
				// that last folder.
				curDir=(curDir+ "\\backup\\").replace('\\', '/');
				//Checking Directory And Creating Directory
				File directory = new File(curDir);
				if(!directory.exists())
				{
					directory.mkdir();
				}
				fileName=fileName.substring(0, fileName.lastIndexOf(".zip"));
				// The download is written under "Restore_" plus the entry name, and the restore
				// reads that copy.
				String remote_filename1="Restore_"+fileName;
				String token;
				Constants.logger.debug("RestoreAction :: DropBox Restore :: file dosent exist downloading the file from dropbox");
				token=Backup.fetchDropboxToken();
				
				// The store's backup user name and password serve as the Dropbox app key and
				// secret, with the fetched token as access token. They are laid out in the JSON
				// shape that DbxAuthInfo.Reader reads; the password is kept as encrypted MIME
				// base64, whose line breaks JSON takes only escaped, so they are dropped.
				String dbInfo="{\n"
					+"\"apikey\":\"" + token_key + "\",\n"
					+"\"secret\":\"" + String.valueOf(token_secret).replace("\r\n", "") + "\",\n"
					+"\"access_token\":\"" + token + "\""
					+" }";
				// A value that breaks the JSON, such as a quote inside the key, makes readFully
				// throw JsonReadException, which this method passes on to its caller.
				DbxAuthInfo authInfo = DbxAuthInfo.Reader.readFully(dbInfo);
				// sent to the Dropbox host of the settings (dropbox.host), as the backup's client sends
				DbxRequestConfig requestConfig = DropboxHost.CONFIG;
				DbxClientV2 dbxClient = new DbxClientV2(requestConfig, authInfo.getAccessToken(),authInfo.getHost());
				// where the backup put it (its putFile of the file name)
				String dropbox_filePath="/"+fileName;
				
				// try-with-resources closes the stream on every path. A failed download is only
				// logged, and the import below then runs against whatever file was written.
				try (OutputStream outputStream = new FileOutputStream(curDir+remote_filename1)) {
					dbxClient.files().download(dropbox_filePath).download(outputStream);
					Constants.logger.debug("RestoreAction :: DropBox Restore :: file downloaded :: "+dropbox_filePath);
										
				} catch (DownloadErrorException e) {
					Constants.logger.error("DownloadErrorException :: "+e.getMessage());
					
				}  catch (FileNotFoundException ex) {
					Constants.logger.error("DownloadErrorException :: "+ex.getMessage());
					
				} catch (IOException ex) {
					Logger.getLogger(ImportExport.class.getName()).log(Level.SEVERE, null, ex);
				}
				Constants.logger.debug("Ftp restore");
				Constants.logger.debug("Filename:"+words[1]);
				Constants.logger.debug("Current dir:"+curDir);
				Constants.logger.debug("Remote Filename:"+remote_filename1);
				Constants.logger.debug("File path:"+words[0]);
				//after downloading the file, We need to import it to the database.
				boolean bImport = false;
				if(user != null){
					boolean bInit = false;
					bInit = importExport.initParams(strDBLocation,
							strDBName, strDBUserName, strDBPwd, user.getMerchantID(),null,false);
					if(bInit)
					{
						fileName=remote_filename1;
						if(stObject.getBackUpType().equalsIgnoreCase("N")){
							bImport = importExport.importFileWithProgressBar(ImportExport.SAMPLE, curDir, fileName, true);
							}else{
							bImport = importExport.importFileWithProgressBar(ImportExport.SELECTIVE, curDir, fileName, true);
							}
					}
				}
				Constants.logger.debug("ConfigSetup IMPORT FILE STATUS:"+bImport
				);
				if(!bImport)
				{
					if(importExport.getErrorMessage()!=null)
						JOptionPane.showMessageDialog(frame, importExport.
								getErrorMessage()+"\n"+"Error in importing setup file", "[POS System] Error ", JOptionPane.ERROR_MESSAGE);
					else
						JOptionPane.showMessageDialog(frame, "Error in importing setup file", "[POS System] Error ", JOptionPane.ERROR_MESSAGE);

				}else{
					
					JOptionPane.showMessageDialog(frame,"The data  from the remote machine has been saved/restored successfully." );
				}	
			
			}
				// Reached after each storage branch that returns normally, and also when the type
				// matches none of them; the menu frame then replaces the given frame.
				JFrame jFrameMenuUtilities=new JFrameMenuUtils(graphicsDevice);
				jFrameMenuUtilities.setVisible(true);
		 (frame).setVisible(false);
		 (frame).dispose(); 
				}
		}
	}
	
	/**
	 * Restoring of the backedup files
	 * @param groupName
	 * @param strFilePath
	 * @param strFileName
	 * @param bClean
	 * @return
	 */
	public boolean importFileWithProgressBar(String groupName, String strFilePath, String strFileName, boolean bClean) {
		// Runs the same restore sequence as importFile, reported through ProgressDisplay instead.
		// The display opens here and moves from 40 after decryption through 60, 65, 75 and 77
		// upward during the table imports, then 87, 90 and 91. It is ended at 100 once the cleanup
		// finishes. It needs initParams and setSetupData first and returns false at the first
		// failed step.
		Constants.logger.info("in importFileMethod");
		boolean flag = true;
		ProgressDisplay.startInstanceWithBounds("Restore In Progress",0, 0);
		String strZipFilePath="";
		String strCompletePath=strFilePath + strFileName;
		if(strCompletePath.contains(" ")){
			Constants.logger.info("ESCAPE SPACES!!!");
			strCompletePath = "\""+strCompletePath+"\"";
			strFilePath = "\""+strFilePath+"\"";
		}else{
			Constants.logger.info("strCompletePath:"+strCompletePath);
		}
		try {
			EncryptFile encrypt = new EncryptFile(this.getEncryptionKey());
			// The zip name is the path cut one character before the first "encrypted" anywhere in
			// it, so "/b/pos.zip.encrypted" gives "/b/pos.zip". A quoted path gets its closing
			// quote back below. A name without "encrypted" makes substring throw. That exception
			// is caught here and strZipFilePath stays empty.
			int index =strCompletePath.indexOf("encrypted");
			strZipFilePath =strCompletePath.substring(0,index-1);
			if(strZipFilePath.contains("\"")){
				strZipFilePath = strZipFilePath+"\"";
			}			
			encrypt.decrypt(strZipFilePath);
		} catch (Exception e) {
			Constants.logger.error("Exception in utility",e);
		}
		ProgressDisplay.updateBar(40,"Set up file decrypted");
		String strZip = "";
		String strTable = "";
		Vector vGroupName = (Vector) groups.get(groupName);
		Iterator it = vGroupName.iterator();
		zip = new Zip();
		Vector vZipContents = zip.listZipContents(strZipFilePath);
		// Reset to true before the contents check, which sets it false at the first group table
		// whose "<table>.sql" is missing from the zip.
		flag = true;
		while(it.hasNext()){
			strTable = it.next().toString();
			strZip = strTable+"."+strFileExtension;
			if(vZipContents.contains(strZip))
			{
				flag=true;
			}
			else
			{
				Constants.logger.error("Type Mismatch: File not present in ZIP:"+strTable);
				flag=false;
				break;
			}
		}
		if(flag){
			/**
			 * extracting zip file
			 */
		boolean bExtractZip = 	zip.extractZip(strZipFilePath,strFilePath);
			System.out.println("After Zip Extract:-"+bExtractZip);
		}
		
		if(flag){
			String headerFilePath = strFilePath.replaceAll("\"","")+Zip.HEADER_FILENAME;
			File file = new File(headerFilePath);
			Constants.logger.info("Header file path:"+headerFilePath);
			Constants.logger.info("Zip header file name:"+Zip.HEADER_FILENAME);
			Constants.logger.info("PATH to header file:"+headerFilePath);

			if(file.exists())
			{					
				try {
					Properties fileProp = new Properties();
					FileInputStream headerIn = new FileInputStream(file);
					try {
						fileProp.load(headerIn);
					} finally {
						headerIn.close();
					}
					// Same header rule as importFile: the RegisterID property must equal
					// registerId from setSetupData, otherwise errorMessage is set for the caller's
					// dialog.
					if (!fileProp.getProperty("RegisterID").equals(registerId)) {
						flag = false;
						errorMessage="Invalid Register ID in the file. Please load a file for Register ID:"+registerId;
						Constants.logger.info("PATH to header file:"+headerFilePath);
					}
				} catch (FileNotFoundException ex) {
					Constants.logger.error("FileNotFoundException:",ex);
					flag = false;
					setErrorMessage("Invalid Register ID in the file. Please load a file for Register ID:"+registerId);
				} catch (IOException ex) {
					Constants.logger.error("IOException:",ex);
					flag = false;
					setErrorMessage("Invalid Register ID in the file. Please load a file for Register ID:"+registerId);
				}
			} else {
				Constants.logger.info("Header FILE NOT FOUND");
				flag = false;
			}			
		}
		ProgressDisplay.updateBar(60,"Set up file extracted");
		if (flag) {
			ProgressDisplay.updateBar(65,"Importing records in to database");

			/** temporarily disabling foreign key checks START */
			if(bClean){
				// As in importFile, this reaches only the JDBC session of stmt, not the mysql
				// processes.
				String dropConstraints = "SET FOREIGN_KEY_CHECKS = 0";
				Constants.logger.debug("Droppping constraints:"+dropConstraints);
				try {
					stmt.executeUpdate(dropConstraints);
				} catch (SQLException ex) {
					Constants.logger.error("SqlException in utility",ex);
				}
			}
			/** temporarily disabling foreign key checks END */

			// Dynamically fetching the tablenames from the vector
			it = vGroupName.iterator();
			while(it.hasNext()){
				strTable = it.next().toString();
				try {
					if(bClean){
						Constants.logger.info("Deleting table " + strTable);
						stmt.executeUpdate("delete from " + strTable + ";");
					}
				} catch (SQLException e) {
					Constants.logger.info("SqlException in utility" + e);
					flag = false;
					break;
				}
			}
			// Same progress rule as importFile: one step above 77 per 16 tables.
			int lIndex=77;
			int lCount=0;		
			ProgressDisplay.updateBar(75,"Importing records in to database..");
			it = vGroupName.iterator();
			while (it.hasNext()) {
				strTable = it.next().toString();
				Constants.logger.info("Go IMPORT Table:"+strTable);
				try {
					if(bClean){
						if((strTable.equalsIgnoreCase("cashbalances"))){
						Constants.logger.info("Deleting table " + strTable);
						stmt.executeUpdate("delete from " + strTable + ";");
					}
					}
				} catch (SQLException e) {
					Constants.logger.error("SqlException in utility",e);
					flag = false;
					break;
				}
				if(lCount>15)
				{
					lIndex=lIndex+1;
					lCount=0;
				}
				ProgressDisplay.updateBar(lIndex, "Importing records in '"+strTable+"' table..");
				// importData returns the data-file result. For tables other than the two whose
				// data file is skipped, a failing definition file alone doesn't stop this loop.
				if(!importData(strTable,strFilePath,strFileExtension)){
					Constants.logger.error("Error in Table: " + strTable);
					flag=false;
					break;
				}
				lCount=lCount+1;
			}
		}
		ProgressDisplay.updateBar(87,"Importing records in to database..");
		/** re-enabling foreign key checks */
		if(bClean){
			String dropConstraints = "SET FOREIGN_KEY_CHECKS = 1";
			Constants.logger.debug("restoring constraints:"+dropConstraints);
			try {
				stmt.executeUpdate(dropConstraints);
			} catch (SQLException ex) {
				Constants.logger.error("Exception in utility",ex);
			}
		}
		ProgressDisplay.updateBar(90,"Database imported.");
		try{
		ProgressDisplay.updateBar(91,"Deleting set up data file from local POS system");
		boolean bDelFiles = deleteDataFiles(vGroupName,strFilePath);			 
		Constants.logger.info("SQL Files deletion:"+bDelFiles);
		Constants.logger.info("strFilePath:"+strFilePath);
		String imagePath = strFilePath.replaceAll("\"", "")+"images/";	
		if(imagePath.contains(" ")){
			imagePath ="\""+imagePath+"\"";
		}
		Constants.logger.info("imagePath:"+imagePath);
		try {			
			File fSrc = new File(imagePath);
			String strDestFolder = "images";
			File fDest = new File(strDestFolder);
			if(fSrc.exists()){
				zip.copyDirectory(fSrc,fDest);
			}
			if(fSrc.exists()){
				Miscellaneous.getInstance().deleteDir(imagePath);
			}
		} catch (IOException ex) {
			Constants.logger.error("Error in deleting image file:",ex);
		}

		// Same unquoting as importFile, done before the zip is deleted.
		if(strZipFilePath.indexOf("\"")>=0){
			strZipFilePath=strZipFilePath.substring(strZipFilePath.indexOf("\"")+1,strZipFilePath.length());
			if(strZipFilePath.contains("\"")){
				strZipFilePath = strZipFilePath.substring(0,strZipFilePath.indexOf("\""));
			}
		}
		try{
		File f = new File(strZipFilePath);
		if(f.exists())
			f.delete();
		}catch(Exception exc){
			Constants.logger.error("Error in deleting file:",exc);
		}
		ProgressDisplay.updateBar(96,"Data file from local POS system has been deleted");
		ProgressDisplay.updateBar(100,"Restore Completed");
		ProgressDisplay.endInstance();
			}catch(Exception excp){
				Constants.logger.error("Exception in utility deletion file:",excp);
			}finally{
				try {
					if (stmt!=null)
					{
						stmt.close();
					}
					if (_con != null)
					{
						_con.close();
					}
				} catch(Exception excp)
				{
					Constants.logger.error("error in closing sql connection ",excp);
					
				}
			}
		return flag;
	}
	//================================================================================//
	
	public static void main(String args[]) {
		// Restores the SAMPLE group from a fixed Windows folder without clearing tables; no
		// connection settings are supplied first.
		ImportExport importExport = new ImportExport();
		importExport.importFile(SAMPLE,"D:\\Paynettrans\\NewTest\\", "test.zip",false);
	}
	
	public boolean deleteDataFiles(Vector vFiles, String strFileLocation){
		// Deletes "<table>.sql" and "<table>_data.sql" of every listed table, plus the header
		// file, from the folder and logs each delete result. Files already gone only log false. It
		// returns true in every case, since flag is never changed.
		boolean flag = true;
		Iterator it = vFiles.iterator();	
		// The folder path may arrive quoted from the import methods; the quotes are removed so
		// File sees the literal path.
		strFileLocation=strFileLocation.replaceAll("\"", "");
		Constants.logger.info("deleteDataFiles -> strFileLocation:"+strFileLocation);
		while (it.hasNext()) {
			String s = it.next().toString();
			String defFileName = strFileLocation + s + "." + strFileExtension;
			Constants.logger.info("defFileName:"+defFileName);
			if(defFileName.contains("\"")){
			defFileName = defFileName.replaceAll("\"", ""); 
			}
			Constants.logger.info("delete defn file:"+new java.io.File(defFileName).delete());
			
			String dataFileName =  strFileLocation + s + DATA_EXTENSION +"." + strFileExtension;
			Constants.logger.info("dataFileName:"+dataFileName);
			if(dataFileName.contains("\"")){
			dataFileName = dataFileName.replaceAll("\"", "");
			}
			Constants.logger.info("delete data file:"+new java.io.File(dataFileName).delete());
		}
		String header = strFileLocation + Zip.HEADER_FILENAME;
		Constants.logger.info("header:"+header);
		Constants.logger.info("delete header file:"+new java.io.File(header).delete());
		return flag;
	}
	
	public String[] identifyOS(){
		// Returns a three-entry array holding the shell and its command flag, chosen by an exact
		// os.name match, with entry 2 left null for the caller's command string; this is the shape
		// dumpFile and restoreFile expect. Example: "Linux" gives {"/bin/sh", "-c", null}. A name
		// not listed, such as "Mac OS X", leaves all three entries null and is only logged.
		String[] cmd = new String[3];
		String osName = System.getProperty("os.name");
		Constants.logger.info("OS Details:"+osName);
		if(osName.equals("Windows XP") || osName.equals("Windows 7")|| osName.equals("Windows 8")|| osName.equals("Windows 8.1")|| osName.equals("Windows 10") 
				|| osName.equals("Windows NT") || osName.equals("Windows 2000")){
			cmd[0] = "cmd"; cmd[1] = "/C";
		}
		else if ((osName.equals("Windows 95")) || (osName.equals("Windows 98"))){
			// These two entries carry trailing spaces, unlike the others.
			cmd[0] = "command.com "; cmd[1] = "/C ";
		}
		else if (osName.equals("Linux")) {
			cmd[0] = "/bin/sh"; cmd[1] = "-c";
		} else {
			Constants.logger.info("OS - '"+osName+"' is NOT SUPPORTED currently, please contact examplepos team!!!");
		}
		return cmd;
	}
	/**
	 * Reads one output stream of a child process line by line on its own thread until the stream
	 * ends. It logs each line at error level with its label and the outer instance's current
	 * strLogTableName; being an inner class gives it that field. An IOException ends the thread
	 * with a log entry.
	 */
	class StreamGobbler extends Thread {
		InputStream is;
		String type;

		StreamGobbler(InputStream is, String type) {
			this.is = is;
			this.type = type;
		}
		
		@Override
		public void run() {
			try {
				InputStreamReader isr = new InputStreamReader(is);
				BufferedReader br = new BufferedReader(isr);
				String line = null;
				while ((line = br.readLine()) != null) {
					// Standard output lines are logged the same way as error lines, told apart
					// only by type.
					Constants.logger.error("Error in Run time Exceution" +type+" "+line+"for Table "+strLogTableName);
				}
			} catch(IOException ioExcp) {
				Constants.logger.info("IO Exception in utility"+ioExcp);
			}
		}
	}
	

	/**
	 * Exports POS data in Zip format. The file should be generated in the
	 * destination path with the given name.
	 * 
	 * @param pTableNames
	 *            Table names in comma separated from which data has to be
	 *            exported. table names should not contain any space
	 * @param pDBIp
	 *            DB IP address
	 * @param pUName
	 *            DB user name
	 * @param pPwd
	 *            DB password
	 * @param database
	 *            DB name
	 * @param pMerchantId
	 *            Merchant Id
	 * @param pRegId
	 *            Register Id
	 * @param pDstPath
	 *            Destination Path without file name.
	 * 
	 * @return Zip file name with path.
	 * @throws Exception
	 */
	public String makeZipPOSData(String pTableNames, String pDBIp,
			String pUName, String pPwd, String database, String pMerchantId,
			String pRegId, String pDstPath) throws Exception {
		// Dumps each comma-separated table with mysqldump into pDstPath as
		// "<table>_<merchant>_<register>.sql". It zips them under the relative name
		// "setup/SyncMasterTable_<merchant>_<register>.zip", deletes the dumps and returns that
		// name. Example: "item,customer" with merchant 7, register 2 and "/tmp/x" gives
		// /tmp/x/item_7_2.sql and /tmp/x/customer_7_2.sql in setup/SyncMasterTable_7_2.zip. Exit
		// codes aren't checked, and a process that can't start throws out of the method.
		String[] lTableArr = pTableNames.split(",");
		ImportExport lExport = new ImportExport();
		Zip lZip = new Zip();

		String lPath = pDstPath + "/";
		// checking and creating directory
		try {
			// File.delete removes only an empty directory, so an existing folder that holds files
			// stays as it is before mkdir.
			File filepath = new File(pDstPath);
			if (filepath.exists()) {
				System.out.println("File Exist :: "+ filepath.getAbsolutePath());
				filepath.delete();
				filepath.mkdir();
			}else{
				filepath.mkdir();
			}
		} catch (Exception e) {
			System.out.println(e.getMessage());
		}
		// directory end
		String lMainFileName = "setup/SyncMasterTable_" + pMerchantId + "_"
				+ pRegId;

		String lSuffix = "_" + pMerchantId + "_" + pRegId;

		String lAbsZipFileName = lMainFileName + ZIP;
		File lZipFile = new File(lAbsZipFileName);

		// An earlier zip of the same name is removed first.
		if (lZipFile.exists()) {
			lZipFile.delete();
		}

		String lAbsSQLFileName = null;
		String lSQLFileName = null;
		Vector<String> lVector = new Vector<String>();
		// Rows come one per INSERT with column names, and no DROP TABLE is written; the absolute
		// file name is appended after --result-file.
		String lDataOption = " --skip-comments --skip-triggers --skip-add-drop-table --extended-insert=FALSE --complete-insert=TRUE "
				+ " --result-file ";
		// Array to store the temp files which need to be deleted after zipping.
		ArrayList<String> lTmpFiles = new ArrayList<String>();
		for (String lTable : lTableArr) {
			lAbsSQLFileName = lPath + lTable + lSuffix + ".sql";
			lSQLFileName = lTable + lSuffix + ".sql";
			// The zip list gets bare file names, passed together with lPath, while lTmpFiles keeps
			// the full paths for deletion.
			lVector.add(lSQLFileName);
			// Construct Command for export of data
			List<String> lCommand = new ArrayList<String>();
			lCommand.add("mysqldump");
			lCommand.add("-h" + pDBIp);
			lCommand.add("-u" + pUName);
			// Same argument order as clientCommand, with -p left out when the password is empty.
			if (pPwd.length() == 0) {
				lCommand.add(database);
				lCommand.add(lTable);
			} else {
				lCommand.add("-p" + pPwd);
				lCommand.add(database);
				lCommand.add(lTable);
			}
			Collections.addAll(lCommand, lDataOption.trim().split("\\s+"));
			lCommand.add(lAbsSQLFileName);
			// Execute the export command
			Process lProcess = new ProcessBuilder(lCommand).start();
			StreamGobbler lErrorGobbler = new StreamGobbler(lProcess.getErrorStream(), "ERROR");
			StreamGobbler lOutputGobbler = new StreamGobbler(lProcess.getInputStream(), "OUTPUT");
			lErrorGobbler.start();
			lOutputGobbler.start();
			// waitFor makes each dump finish before the next one starts and before zipping.
			lProcess.waitFor();
			lTmpFiles.add(lAbsSQLFileName);
		}
		// Zip all files created.
		lZip.zipFileCreationPOSBackUp(lAbsZipFileName, lPath, lVector);
		// Delete the temp files generated
		File lFile = null;
		for (String lName : lTmpFiles) {
			lFile = new File(lName);
			if (lFile.exists()) {
				lFile.delete();
			}
		}
		return lAbsZipFileName;
	}

	/**
	 * Strips quotes from the folder, then feeds "<name>.<ext>" and "<name>_data.<ext>" from it
	 * into the connected database with two mysql --force runs. The results are only logged, and
	 * the data run happens even when the definition run failed.
	 */
	public void exportDataToCAS(String strFileName, String stFilePath,String strFileExt,String schema) {
		stFilePath = stFilePath.replaceAll("\"","");
		Constants.logger.info(" Imported Data for Table :- "+strFileName);
		strLogTableName=strFileName;		
		boolean flag = true;
		List<String> cmd = clientCommand("mysql", _strDBPwd.length() != 0);
		cmd.add("--force");
		String defnFileName = stFilePath +strFileName+"."+strFileExt;
		Constants.logger.debug("defn COMMAND:"+cmd+" < "+defnFileName);
		flag = runCommand(cmd, defnFileName);
		Constants.logger.debug("defn file:"+flag);
		// Rebuilt so the second run gets exactly one --force.
		cmd = clientCommand("mysql", _strDBPwd.length() != 0);
		cmd.add(IMPORT_OPTIONS);
		String dataFileName = stFilePath +strFileName+DATA_EXTENSION+"."+strFileExt;
		Constants.logger.debug("data COMMAND:"+cmd+" < "+dataFileName);
		flag = runCommand(cmd, dataFileName);
		Constants.logger.info("data file:"+flag);
	}
	
	
	public String getEncryptionKey() {
		return _encryptionKey;
	}

	/**
	 * Read when EncryptFile is created in the export and import methods.
	 */
	public void setEncryptionKey(String key) {
		_encryptionKey = key;
	}
	/**
	 * @return the headerFileInformation
	 */
	public String[] getHeaderFileInformation() {
		return headerFileInformation;
	}
	/**
	 * @param headerFileInformation the headerFileInformation to set
	 */
	public void setHeaderFileInformation(String[] headerFileInformation) {
		this.headerFileInformation = headerFileInformation;
	}
	/**
	 * @return the merchantId
	 */
	public String getMerchantId() {
		return merchantId;
	}
	/**
	 * @param merchantId the merchantId to set
	 */
	public void setMerchantId(String merchantId) {
		this.merchantId = merchantId;
	}
	/**
	 * @return the venueId
	 */
	public String getVenueId() {
		return venueId;
	}
	/**
	 * @param venueId the venueId to set
	 */
	public void setVenueId(String venueId) {
		this.venueId = venueId;
	}
	/**
	 * @return the storeId
	 */
	public String getStoreId() {
		return storeId;
	}
	/**
	 * @param storeId the storeId to set
	 */
	public void setStoreId(String storeId) {
		this.storeId = storeId;
	}
	/**
	 * @return the registerId
	 */
	public String getRegisterId() {
		return registerId;
	}
	/**
	 * @param registerId the registerId to set
	 */
	public void setRegisterId(String registerId) {
		this.registerId = registerId;
	}
	/**
	 * @return the posId
	 */
	public String getPosId() {
		return posId;
	}
	/**
	 * @param posId the posId to set
	 */
	public void setPosId(String posId) {
		this.posId = posId;
	}
	/**
	 * @return the licensorId
	 */
	public String getLicensorId() {
		return licensorId;
	}
	/**
	 * @param licensorId the licensorId to set
	 */
	public void setLicensorId(String licensorId) {
		this.licensorId = licensorId;
	}
	/**
	 * @return the userName
	 */
	public String getUserName() {
		return userName;
	}
	/**
	 * @param userName the userName to set
	 */
	public void setUserName(String userName) {
		this.userName = userName;
	}
	/**
	 * @param errorMessage the errorMessage to set
	 */
	public void setErrorMessage(String errorMessage) {
		this.errorMessage = errorMessage;
	}
	/**
	 * @return the errorMessage
	 */
	public String getErrorMessage() {
		// Null unless a restore failed the register id check or could not read the header.
		return errorMessage;
	}

	/**
	 * @return the storeObj
	 */
	public Store getStoreObj() {
		return storeObj;
	}

	/**
	 * @param storeObj the storeObj to set
	 */
	public void setStoreObj(Store storeObj) {
		this.storeObj = storeObj;
	}
}
