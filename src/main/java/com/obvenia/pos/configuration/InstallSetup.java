/*
 * Starts the point-of-sale client and decides whether it opens the install setup screen or the
 * login screen. main takes an exclusive lock on a lock file so that only one process runs, then
 * picks live or training mode. Next it builds an InstallSetup, whose constructor first copies
 * connection settings from the shared Constants.posConnectionDetails properties into the
 * DatabaseHandler singleton and then runs installPos against that database. After that, the
 * InnerWorker thread loads store-scoped settings into static Constants fields, falling back from
 * venue-and-store rows to venue-only rows to global rows, and writes gross totals to a
 * transactions properties file. Shutdown hooks release the lock and run ZipFile.
 */
package com.obvenia.pos.configuration;

import com.obvenia.communication.BulkDBOperations;
import com.obvenia.communication.Communicator;
import com.obvenia.communication.MyMessageListener;
import com.obvenia.externalinterface.ModemPingRequestSender;
import com.obvenia.pos.databasehandler.BulkDBOperationsTableHandler;
import com.obvenia.pos.databasehandler.DatabaseHandler;
import com.obvenia.pos.databasehandler.TableHandler;
import com.obvenia.pos.ui.menu.FrameInstallSetup;
import com.obvenia.pos.ui.menu.JFrameMainLogin;
import com.obvenia.pos.ui.transactions.ShowMessage;
import com.obvenia.pos.usermanagement.User;
import com.obvenia.pos.usermanagement.UserManagement;
import com.obvenia.utilities.Constants;
import com.obvenia.utilities.Miscellaneous;
import com.obvenia.utilities.ZipFile;

import java.awt.EventQueue;
import java.awt.GraphicsDevice;
import java.awt.GraphicsEnvironment;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.channels.FileChannel;
import java.nio.channels.FileLock;
import java.security.Security;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Properties;
import java.util.logging.Level;

import javax.swing.JOptionPane;

import org.apache.commons.io.FileUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Holds startup state: the lock objects are static and shared by main and unlockFile, while the
 * settings read from properties live in instance fields that the Swing callbacks in installPos
 * read.
 */
public class InstallSetup {

    /**
     * Returned by installPos when no database connection can be made; any other outcome returns
     * null.
     */
    public static String DATABASE_CONNECTION = "database.connection";
    public static String SYSTEM_ERROR = "system.error";
    /**
     * Mutable on purpose: main switches it to "training" before the constructor runs, because
     * getParameters and getGrossGrandTotal read it to choose the database name and the property
     * key prefix.
     */
    public static String APP_MODE = "Live";
    /**
     * Table name handed to TableHandler.getInstance when installPos probes for an existing user
     * record.
     */
    public static final String USER = "User";
    public static final String supportKey = "POS.SUPPORT";
    /**
     * Keys looked up in the shared connection properties; the values behind the name, password and
     * install keys may be stored encrypted, depending on pos.code.active.key.
     */
    private static final String dbNameKey = "db.name";
    private static final String dbUserNameKey = "db.user.name";
    private static final String dbUserPassKey = "db.user.password";
    private static final String dbLocationKey = "db.location";
    private static final String strInstallNameKey = "install.name";
    private static final String strInstallPasswordKey = "install.password";
    private static final String strCasPort = "cas.port";
    private static final String strJmsIp = "jms.server.ip";
    /**
     * Key whose value "yes" (any case) tells getParameters to decrypt stored credentials;
     * installPos sets it to "yes" when it is missing or "no".
     */
    private static final String strActiveCode = "pos.code.active.key";
    
    /**
     * Of these server keys, only serverDbNameKey is passed to setSystemProperty in installPos.
     */
    private static final String serverDbNameKey = "server.db.name";
    private static final String serverDbUserNameKey = "server.db.user.name";
    private static final String serverDbUserPassKey = "server.db.user.password";

    public static final String cardpaymentGatewayKey = "card.gateway";

    /**
     * Relative path, so it resolves against the working directory; installPos rewrites this file
     * from the in-memory properties on every start that reaches the login path.
     */
    private String strConfigFilePath = "system/system.properties";
   
    /**
     * Relative path of the totals file that getGrossGrandTotal creates when absent and rewrites.
     */
    private static final String strTransactionFilePath = "system/transactions.properties";
    /**
     * Joined with a "live." or "training." prefix to form the all-time gross total key, for
     * example "live.grosstotal".
     */
    private static final String strGGT =  "grosstotal";

    
    /**
     * Filled by getParameters from the shared properties; the install name, install password and
     * database password are replaced by their decrypted text when the active key is yes.
     */
    private String strDbName = null;

    private String strDbUserName = null;

    private String strDbUserPassword = null;

    private String strDbLocation = null;

    private String strInstallName = null;

    private String strInstallPassword = null;

    private String strJmsServerIp = null;

    /**
     * Also re-read by installPos, which may change the stored value to "yes".
     */
    private String strCodeActive = null;
    
    private String strCardPaymentGateway = null;
    
    /**
     * Lock file, channel and lock are set by main and released by unlockFile from the shutdown
     * hook, so they have to be static.
     */
    private static File file; // For lock

    private static FileChannel channel; // For lock

    private static FileLock lock; // For lock

    private static final Logger _logger = LoggerFactory.getLogger(InstallSetup.class);

    /**
     * getParameters has to run first, because installPos connects through the DatabaseHandler
     * settings it fills in; building this object therefore runs the whole startup flow, dialogs
     * included.
     */
    public InstallSetup() {
        getParameters();
        installPos();
    }

    public static Logger getLogger() {
        return _logger;
    }

    /**
     * Only constructs a ShowMessage with the text; whatever is displayed comes from that
     * constructor.
     */
    public static void showMessage(String pMessage) {
		
		new ShowMessage(pMessage);
    }

    /**
     * Reads database and install settings from the shared properties, pushes database name, user,
     * password and location into DatabaseHandler, and decrypts credentials when the active key is
     * yes.
     */
    public void getParameters() {
        getLogger().info("Getting the required parameters from system.properties...");
        Properties prop = Constants.posConnectionDetails;
        strDbName = prop.getProperty(dbNameKey);
        // Training mode always uses a database named "training", whatever db.name holds.
        if(APP_MODE.equals("training")){
            DatabaseHandler.getInstance().setDBNAME("training");
        }else{
            DatabaseHandler.getInstance().setDBNAME(strDbName);
        }
        strDbUserName = prop.getProperty(dbUserNameKey);
        // The user name is decrypted on every run, unlike the password, which is decrypted only
        // when the active key is yes.
        DatabaseHandler.getInstance().setDBUSERNAME(ConfigurationFactory.getInstance().decryptText(strDbUserName));
        strDbUserPassword = prop.getProperty(dbUserPassKey);
        // Set in its stored form first, so it is used as is when the active key is absent or not
        // yes; the branch below overwrites it with decrypted text.
        DatabaseHandler.getInstance().setDBPASSWORD(strDbUserPassword);
        strDbLocation = prop.getProperty(dbLocationKey);
        DatabaseHandler.getInstance().setDBLOCATION(strDbLocation);
        strInstallName = prop.getProperty(strInstallNameKey);
        strInstallPassword = prop.getProperty(strInstallPasswordKey);
        strJmsServerIp = prop.getProperty(strJmsIp);
        strCardPaymentGateway = prop.getProperty(cardpaymentGatewayKey);
        strCodeActive = prop.getProperty(strActiveCode);
        // The null check comes first, and toUpperCase makes "yes", "Yes" and "YES" all take this
        // branch; "no" or any other text skips decryption.
        if (strCodeActive != null && (strCodeActive.toUpperCase()).equals("YES")) {// only when active key is yes
            // Registers the JCE provider before the decryptText calls below.
            Security.addProvider(new com.sun.crypto.provider.SunJCE());
            strInstallName = ConfigurationFactory.getInstance().decryptText(strInstallName);

            strInstallPassword = ConfigurationFactory.getInstance().decryptText(strInstallPassword);

            strDbUserPassword = prop.getProperty(dbUserPassKey);
            strDbUserPassword = ConfigurationFactory.getInstance().decryptText(strDbUserPassword);
            DatabaseHandler.getInstance().setDBPASSWORD(strDbUserPassword);
        }
        // strDbUserName still holds the property text as read, because only the decrypted copy was
        // given to DatabaseHandler.
        getLogger().info("InstallSetup properties file  dbName = {}, dbUserName = {}, InstallName = {}, jmsServerIp = {} ",
                strDbName,strDbUserName,strInstallName,strJmsServerIp);
    }

    /**
     * Turns on cash drawer opening per payment type from the stored cash drawer settings. Only
     * arrays of exactly 10 entries are used, and entries 4 to 9 map to cash, credit, debit, gift,
     * check and split. After trimming, a value is on when it equals "1" or "true" in any case, so
     * " TRUE " enables it and "yes" does not. Flags are only ever set to true here, so a flag that
     * is already true stays true.
     */
    public static void setCDOpenOptions() {
        CashDrawerSetting lObj = new CashDrawerSetting();
        // The result of getCashDrawerSetting replaces the empty instance, and its data array is
        // what gets inspected.
        lObj = lObj.getCashDrawerSetting();
        String[] lDataArr = lObj.getData();
        // A null array or any length other than 10 leaves every flag unchanged.
        if (lDataArr != null && lDataArr.length == 10) {
            if (lDataArr[4] != null &&
                (lDataArr[4].trim().equalsIgnoreCase("1") || lDataArr[4].trim().equalsIgnoreCase("true"))) {
                CashDrawerSetting.openCDOnCashTxn = true;
            }
            if (lDataArr[5] != null &&
                (lDataArr[5].trim().equalsIgnoreCase("1") || lDataArr[5].trim().equalsIgnoreCase("true"))) {
                CashDrawerSetting.openCDOnCreditTxn = true;
            }
            if (lDataArr[6] != null &&
                (lDataArr[6].trim().equalsIgnoreCase("1") || lDataArr[6].trim().equalsIgnoreCase("true"))) {
                CashDrawerSetting.openCDOnDebitTxn = true;
            }
            if (lDataArr[7] != null &&
                (lDataArr[7].trim().equalsIgnoreCase("1") || lDataArr[7].trim().equalsIgnoreCase("true"))) {
                CashDrawerSetting.openCDOnGiftTxn = true;
            }
            if (lDataArr[8] != null &&
                (lDataArr[8].trim().equalsIgnoreCase("1") || lDataArr[8].trim().equalsIgnoreCase("true"))) {
                CashDrawerSetting.openCDOnCheckTxn = true;
            }
            if (lDataArr[9] != null &&
                (lDataArr[9].trim().equalsIgnoreCase("1") || lDataArr[9].trim().equalsIgnoreCase("true"))) {
                CashDrawerSetting.openCDOnSplitTxn = true;
            }
        }
    }

    /**
     * Checks the database and then either queues the setup frame (fresh install) or rewrites
     * system.properties, starts messaging and shows the login frame. Returns DATABASE_CONNECTION
     * on a failed connection, otherwise null, including when an exception is logged.
     */
    public String installPos() {
        getLogger().info("Installing POS...");
        String result = null;
        // Screens are read before the try block; devices[0] is the screen both frames are placed
        // on, and the array is final so the anonymous Runnables can use it.
        GraphicsEnvironment graphicsEnvironment = GraphicsEnvironment.getLocalGraphicsEnvironment();
        final GraphicsDevice[] devices = graphicsEnvironment.getScreenDevices();
       
        try {
            // The URL of this class's package directory is passed to the connection lookup as its
            // class path.
            String classPath = this.getClass().getResource("").toString();

            // With no connection, the user sees an error dialog and the method returns before any
            // frame or messaging setup.
            if (DatabaseHandler.getConnection(classPath, TableHandler.JNDI_CENTRAL) == null) {
                JOptionPane.showMessageDialog(null,
                                              "Sorry, Unable to Establish Connection to Database \n Please Check User Name and Password in System.properties file \n Please Check to see if MYSQL has been installed properly  ",
                                              "[POS System] Error ", JOptionPane.ERROR_MESSAGE);
                getLogger().info(" NO DATABASE EXIST ");
                return DATABASE_CONNECTION;
            }
            // Looks up the user with id "1" and operation 4, without fetching all table
            // attributes, to tell a set-up install from a fresh one.
            TableHandler tableHandler = TableHandler.getInstance(TableHandler.JNDI_CENTRAL, USER);
            User user = new User();
            user.setUserId("1");
            user.setOperation(4);
            user.setFetchAllTableAttributes(false);
            // If no table handler is returned, neither frame is opened and the method returns
            // null.
            if (tableHandler != null) {
                // A false result is treated as a fresh install: the setup frame is shown and the
                // login path is skipped.
                if (!tableHandler.handleCollector(user)) {
                    // invokeLater does not block, so the constructor returns at once and main
                    // starts InnerWorker while the setup frame is still coming up.
                    EventQueue.invokeLater(new Runnable() {
                        public void run() {
                            // The setup frame is a Runnable started on its own thread before its
                            // fields are set and it is made visible.
                            FrameInstallSetup setupFrame = new FrameInstallSetup(strJmsServerIp, devices[0]); //Call Setup Frame for setting up Installation Parameters
                            Thread t = new Thread(setupFrame);
                            t.start();
                            setupFrame.setStrInstallName(strInstallName);
                            setupFrame.setStrInstallPassword(strInstallPassword);
                            setupFrame.setStrJmsServerIp(strJmsServerIp);
                            setupFrame.setVisible(true);
                        }
                    });
                    getLogger().info(" No Table -- go to setup ");
                } else { //Table Exist
                    getLogger().debug("Connecting to POS system.properties...");
                    // The same Properties instance that getParameters read, so changes made here
                    // end up in the file written below.
                    Properties prop = Constants.posConnectionDetails;
                                        strCodeActive = prop.getProperty(strActiveCode);
					getLogger().debug("strCodeActive = {}", strCodeActive);
                    // A missing or "no" flag is switched to "yes" and five keys are passed to
                    // setSystemProperty. On the next start getParameters takes its decrypting
                    // branch for the install name, install password and database password. Any
                    // other value, such as "maybe", takes the else branch.
                    if(strCodeActive == null || strCodeActive.toUpperCase().equals("NO")){
                        getLogger().debug("strCodeActive found to be no...");
                        prop.setProperty(strActiveCode, "yes");
                        ConfigurationFactory.getInstance().setSystemProperty(serverDbNameKey);
                        ConfigurationFactory.getInstance().setSystemProperty(strInstallNameKey);
                        ConfigurationFactory.getInstance().setSystemProperty(dbUserPassKey);
                        ConfigurationFactory.getInstance().setSystemProperty(strInstallPasswordKey);
                        ConfigurationFactory.getInstance().setSystemProperty(strCasPort);
                    }else{
                         getLogger().debug("strCodeActive found to be yes...");
                    }
                    Security.addProvider(new com.sun.crypto.provider.SunJCE());
                    getLogger().debug("Putting the values into strConfigFilePath as...{}", strConfigFilePath);
                    // Rewrites the whole system.properties file from memory on every start that
                    // reaches this branch, even when nothing changed.
                    FileOutputStream fos = new FileOutputStream(strConfigFilePath);
                    prop.store(fos, null);
                    fos.close();
                    
                    // A missing, empty or whitespace-only gateway queues the card gateway
                    // selection screen; the login flow below runs either way.
                    if(strCardPaymentGateway == null || strCardPaymentGateway.trim().length()<=0){
                        getLogger().info("Card Payment Gateway Information does not exists. Display Card Payment Gateway Selection Screen");
                        EventQueue.invokeLater(new Runnable() {
                                    public void run() {
                                        new PaymentGatewaySelectionForCard();
                                    }
                                });
                    }
                    
                    getLogger().info(" Table Exist -- go to login ");
                    // invokeAndWait blocks the main thread until messaging is set up and the login
                    // frame is shown, so InnerWorker starts only after that.
                    EventQueue.invokeAndWait(new Runnable() {
                            public void run() {
                                 Properties prop = Constants.posConnectionDetails;
                                 // Takes the JMS address from the shared properties again instead
                                 // of from the field set in getParameters.
                                 strJmsServerIp = prop.getProperty(strJmsIp);
                                Communicator comInst = Communicator.getInstance();
                                // Mode "ONLINE" (any case) passes true to init; every other mode
                                // passes false.
                                if(UserManagement.getInstance().getMode().equalsIgnoreCase("ONLINE"))
                                    comInst.init(strJmsServerIp, true);
                                else
                                    comInst.init(strJmsServerIp, false);
                                UserManagement.getInstance().setServerIP(strJmsServerIp);
                                //sending messages
                                comInst.initSender();
                                // Stay empty when the first row's merchant id is null or blank, so
                                // the receiver is then set up with empty ids.
                                String merchantId = "";
                                String registerId = "";
                                ArrayList list = InstallSetup.fetchMerchantIdAndRegisterId();
                                // When the lookup fails or returns no rows, neither the receiver
                                // nor sendMessages runs, but the login frame is still shown.
                                if(null != list && !list.isEmpty()) {
                                    // Only the first merchant/register row is used; each row is a
                                    // two-element String array in query column order.
                                    if(((String[]) list.get(0))[0] != null && ((String[]) list.get(0))[0].trim().length() > 0) {
                                        merchantId = ((String[]) list.get(0))[0].trim();
                                        registerId = ((String[]) list.get(0))[1].trim();
                                    }
                                    comInst.initReceiver(merchantId, registerId);
                                    comInst.sendMessages(registerId);
                                }
                                JFrameMainLogin jFrameMainLogin = new JFrameMainLogin(devices[0]);
                                jFrameMainLogin.setVisible(true); 
                                }
                        });
                }
            }
        } catch (Exception ex) {
            getLogger().error("Exception in Install Setup ", ex);
        }
        return result;
    }
    
    
    /**
     * Sets the three package ring-up flags from generalsettings_packageitem for this store. It
     * tries the exact venue and store row, then the venue with store 0, then venue 0 and store 0.
     * A fallback query runs only when executeQuery returns null, so an empty list stops the
     * fallback and leaves the flags untouched.
     */
    public static void packageRangUp(){
        getLogger().info("in side new package rungup!!!!!!!!!!!!!!!!!!!!!!!!");
        ArrayList<String[]> lResultList = null;
        String storeId = "0";
        String venueId = "0";
        Store storeObj = new Store();
        // getStoreId returns the store id at index 0 and the venue id at index 1, and both are
        // spliced straight into the SQL below.
        String[] storeVenue = storeObj.getStoreId();
        storeId = storeVenue[0];
        venueId = storeVenue[1];
        
        BulkDBOperations bulk = new BulkDBOperations();
        BulkDBOperationsTableHandler bulkTbHandler = new BulkDBOperationsTableHandler();
        bulkTbHandler.setCollector(bulk);
        TableHandler empTableHandler = TableHandler.getInstance(TableHandler.JNDI_CENTRAL, "Employee");
        
        String query = " SELECT g.Sales, g.Refund, g.RefundVerified FROM generalsettings_packageitem g  where g.VenueID="+venueId+" and g.StoreID="+storeId;
        lResultList = empTableHandler.executeQuery(query);
        if(lResultList == null){
            query = " SELECT g.Sales, g.Refund, g.RefundVerified FROM generalsettings_packageitem g  where g.VenueID="+venueId+" and g.StoreID=0 ";
             lResultList = empTableHandler.executeQuery(query);
        }
        if(lResultList == null){
            query = " SELECT g.Sales, g.Refund, g.RefundVerified FROM generalsettings_packageitem g where g.VenueID=0 and g.StoreID=0 ";
             lResultList = empTableHandler.executeQuery(query);
        }
        if (lResultList != null && lResultList.size() > 0) {
            // All three flags are cleared before the first row is read, so a column that is null
            // or holds anything but "1" or "true" ends up false.
            Constants.PACKAGE_RANGUP_FLAG_SALE = Constants.PACKAGE_RANGUP_FLAG_REFUND = Constants.PACKAGE_RANGUP_FLAG_REFUND_VERIFIED = false;
            getLogger().info("Setting package rungup flag!!!!!!!");
            String salePflag = lResultList.get(0)[0];
            getLogger().info("Sale flag in packageRangUp() is !!!!!!!!!!!!!!!!" + salePflag);
            getLogger().info("Refund flag in packageRangUp() is  !!!!!!!!!!!!!!!!" + lResultList.get(0)[1]);
            getLogger().info("Refund flag in packageRangUp() is  !!!!!!!!!!!!!!!!" + lResultList.get(0)[2]);
            // Unlike setCDOpenOptions, values are not trimmed here: "true" and "TRUE" match, but "
            // true" or "yes" do not.
            if (lResultList.get(0)[0] != null && (lResultList.get(0)[0].equalsIgnoreCase("1") ||
                lResultList.get(0)[0].equalsIgnoreCase("true"))) {
                getLogger().info("Setting package rungup sale flag to true!!!!!!!");
                Constants.PACKAGE_RANGUP_FLAG_SALE = true;
            }
            if (lResultList.get(0)[1] != null && (lResultList.get(0)[1].equalsIgnoreCase("1") ||
                lResultList.get(0)[1].equalsIgnoreCase("true"))) {
                getLogger().info("Setting package rungup refund flag to true!!!!!!!");
                Constants.PACKAGE_RANGUP_FLAG_REFUND = true;
            }
            if (lResultList.get(0)[2] != null && (lResultList.get(0)[2].equalsIgnoreCase("1") ||
                lResultList.get(0)[2].equalsIgnoreCase("true"))) {
                getLogger().info("Setting package rungup verify flag to true!!!!!!!");
                Constants.PACKAGE_RANGUP_FLAG_REFUND_VERIFIED = true;
            }
       }
    }
    
    /**
     * Returns every merchantid/registerid pair from the cross join of the merchant and register
     * tables as String[] rows, or null when the fetch fails; installPos uses only the first row.
     */
    public static ArrayList fetchMerchantIdAndRegisterId(){
        ArrayList lResultList = null;
        BulkDBOperations bulk = new BulkDBOperations();
        BulkDBOperationsTableHandler bulkTbHandler = new BulkDBOperationsTableHandler();
        bulkTbHandler.setCollector(bulk);
        String query = "SELECT merchantid , registerid FROM `merchant` ,register ";
        bulk.setBulkFetch(query);
        if (bulkTbHandler.fetch(true)) {
           lResultList = bulk.getList();
        }
        return lResultList;
    }
    /**
     * Loads open and close bank levels and amounts from generalsettings_bank with the same
     * venue/store fallback as packageRangUp. Here a fallback runs when the fetch fails or yields a
     * null list.
     */
    public static void setBankMode(){
        ArrayList lResultList = null;
        String storeId = "0";
        String venueId = "0";
        Store storeObj = new Store();
        String[] storeVenue = storeObj.getStoreId();
        storeId = storeVenue[0];
        venueId = storeVenue[1];
        BulkDBOperations bulk = new BulkDBOperations();
        BulkDBOperationsTableHandler bulkTbHandler = new BulkDBOperationsTableHandler();
        bulkTbHandler.setCollector(bulk);
        // Venue and store ids go in unquoted, so they are compared as numbers.
        String query = " SELECT g.OpenBankLevel, g.CloseBankLevel, g.OpenBankAmount, g.CloseBankAmount FROM generalsettings_bank g  where g.VenueID="+venueId+" and g.StoreID="+storeId;
        bulk.setBulkFetch(query);
        if (bulkTbHandler.fetch(true)) {
           lResultList = bulk.getList();
        }
        if(lResultList == null){
            query = " SELECT g.OpenBankLevel, g.CloseBankLevel, g.OpenBankAmount, g.CloseBankAmount FROM generalsettings_bank g  where g.VenueID="+venueId+" and g.StoreID=0 ";
            bulk.setBulkFetch(query);
            if (bulkTbHandler.fetch(true)) {
                lResultList = bulk.getList();
            }
        }
        if(lResultList == null){
            query = " SELECT g.OpenBankLevel, g.CloseBankLevel, g.OpenBankAmount, g.CloseBankAmount FROM generalsettings_bank g where g.VenueID=0 and g.StoreID=0 ";
            bulk.setBulkFetch(query);
            if (bulkTbHandler.fetch(true)) {
                lResultList = bulk.getList();
            }
        }
        // Defaults are applied only when a row exists, and any blank column keeps its default.
        // Example row ["2", " ", "100", null] gives open mode "2", close mode "1", open balance
        // "100" and close balance "0".
        if (lResultList != null && lResultList.size() > 0) {
            Constants.OPEN_BANK_MODE = Constants.CLOSE_BANK_MODE = "1"; // default
            Constants.OPEN_BANK_BALANCE = Constants.CLOSE_BANK_BALANCE = "0";
            if(((String[])lResultList.get(0))[0] != null && ((String[])lResultList.get(0))[0].trim().length()>0)
                Constants.OPEN_BANK_MODE = ((String[])lResultList.get(0))[0].trim();
            if(((String[])lResultList.get(0))[1] != null && ((String[])lResultList.get(0))[1].trim().length()>0)
                Constants.CLOSE_BANK_MODE = ((String[])lResultList.get(0))[1].trim();
            if(((String[])lResultList.get(0))[2] != null && ((String[])lResultList.get(0))[2].trim().length()>0)
                Constants.OPEN_BANK_BALANCE = ((String[])lResultList.get(0))[2].trim();
            if(((String[])lResultList.get(0))[3] != null && ((String[])lResultList.get(0))[3].trim().length()>0)
                Constants.CLOSE_BANK_BALANCE = ((String[])lResultList.get(0))[3].trim();
        }
    }
    
    /**
     * Loads the related-item recommendation id, type and remote lookup setting with the same
     * three-level venue/store fallback, comparing the ids as quoted strings.
     */
    public static void relatedItemRecommendations(){
        ArrayList lResultList = null;
        String storeId = "0";
        String venueId = "0";
        Store storeObj = new Store();
        String[] storeVenue = storeObj.getStoreId();
        storeId = storeVenue[0];
        venueId = storeVenue[1];
        BulkDBOperations bulk = new BulkDBOperations();
        BulkDBOperationsTableHandler bulkTbHandler = new BulkDBOperationsTableHandler();
        bulkTbHandler.setCollector(bulk);
        String query = "SELECT g.id, g.RecommendationType, g.RemoteLookUp FROM generalsettings_relateditemrecommendations g where g.VenueID='"+venueId+"' and g.StoreID='"+storeId+"'";
        bulk.setBulkFetch(query);
        if (bulkTbHandler.fetch(true)) {
           lResultList = bulk.getList();
        }
		
        if(lResultList == null){
            query = "SELECT g.id, g.RecommendationType, g.RemoteLookUp FROM generalsettings_relateditemrecommendations g where g.VenueID='"+venueId+"' and g.StoreID='0'";
            bulk.setBulkFetch(query);
            if (bulkTbHandler.fetch(true)) {
                lResultList = bulk.getList();
            }
        }
		
        if(lResultList == null){ 
            query = "SELECT g.id, g.RecommendationType, g.RemoteLookUp FROM generalsettings_relateditemrecommendations g where g.VenueID='0' and g.StoreID='0'";
            bulk.setBulkFetch(query);
            if (bulkTbHandler.fetch(true)) {
                lResultList = bulk.getList();
            }
        }
		
        // With no row, the three Constants keep whatever values they had; with a row, each blank
        // column falls back to its default (type "0", id "", remote lookup "0").
        if (lResultList != null && lResultList.size() > 0) {
            Constants.RELATED_ITEM_RECOMMENDATION_TYPE = "0"; // default
            Constants.RELATED_ITEM_RECOMMENDATION_ID = ""; // default
            Constants.RELATED_ITEM_REMOTE_LookUp = "0"; // default
           if(((String[])lResultList.get(0))[0] != null && ((String[])lResultList.get(0))[0].trim().length()>0)
                Constants.RELATED_ITEM_RECOMMENDATION_ID = ((String[])lResultList.get(0))[0].trim();
			if(((String[])lResultList.get(0))[1] != null && ((String[])lResultList.get(0))[1].trim().length()>0)
                Constants.RELATED_ITEM_RECOMMENDATION_TYPE = ((String[])lResultList.get(0))[1].trim();
			if(((String[])lResultList.get(0))[2] != null && ((String[])lResultList.get(0))[2].trim().length()>0)
                Constants.RELATED_ITEM_REMOTE_LookUp = ((String[])lResultList.get(0))[2].trim();
	    }
    }
	
    /**
     * Computes the all-time and today's gross totals with tax from the transaction tables and
     * stores each as "total|tax" in the transactions properties file, keeping every other key
     * already there.
     */
    public static void getGrossGrandTotal(){
        
            File file = null;
            FileInputStream fis = null;
            FileOutputStream fos = null;
            file = new File(strTransactionFilePath);
            try
            {
             // An empty file is created on first run so that the load below always has a file to
             // read.
             if(!file.exists()){
                     file.createNewFile();
                }
             if(file.exists()){
                 Properties prop=new Properties();
                
                fis = new FileInputStream(file);
                // The existing keys are loaded first, so the store at the end keeps entries
                // written on earlier days.
                prop.load(fis); 
                fis.close();
               

                    Calendar cal = Calendar.getInstance();
                    Date today=cal.getTime();
                    SimpleDateFormat fmt = new SimpleDateFormat("yyyy.MM.dd"); 
                    // The day key is the mode prefix plus today's JVM date in year.month.day form
                    // with dots, so each day gets its own entry.
                    String propDate = "live."+fmt.format(today);
                    String propName = "live."+strGGT;
                    if(APP_MODE.equalsIgnoreCase("training")){
                        propName = "training."+strGGT;
                       propDate = "training."+fmt.format(today);
                    }
                    
                    // The previous value is only logged; it is replaced below only when the query
                    // returns a row.
                    String ggt = prop.getProperty(propName); 
                    InstallSetup.getLogger().info(" properties file : Gross Grand Total "+ggt);
                    
                    // ggt : total|tax
                    BulkDBOperations bulk = new BulkDBOperations();
                    BulkDBOperationsTableHandler bulkTbHandler = new BulkDBOperationsTableHandler();
                    bulkTbHandler.setCollector(bulk);
                    
                    //for  grand total total as well as tax
                    String lQuery="Select 'Gross Grand Total', round(sum(sub.ts),2) totalsales, " ;
                            lQuery+= "round(sum(if(taxexempt=0,ifnull(TotalTax,0),0)),2) tax ";        
                    lQuery+="from postransactions pt, (SELECT round(sum(p.quantity*ifnull(p.rate,0)),2) ts, p.Transactionnumber tn ";
                            lQuery+="FROM postransactionsitemdetails p where p.Transactionnumber in ";
                            lQuery+="(SELECT post.transactionnumber FROM postransactions post where post.transactiontype in(1,2,9)) ";
                            lQuery+="group by transactionnumber) sub ";
                            lQuery+="where pt.transactiontype in(1,2,9) and sub.tn=pt.transactionnumber ";
              
                    bulk.setBulkFetch(lQuery);
                    if (bulkTbHandler.fetch(true)) {
                        ArrayList<String[]> lResultList = bulk.getList();
                        if (lResultList != null && lResultList.size() > 0) {
                            // A total with no tax is stored as "total|0"; for example, total
                            // "1520.50" with a null tax gives "1520.50|0", and an empty total
                            // gives "0|0".
                            if(lResultList.get(0)[1] != null && lResultList.get(0)[1].length() > 0){
                                if(lResultList.get(0)[2] != null && lResultList.get(0)[2].length() > 0){
                                    prop.setProperty(propName,lResultList.get(0)[1] +"|"+ lResultList.get(0)[2] );
                                }else{
                                    prop.setProperty(propName,lResultList.get(0)[1]+"|"+"0" ); 
                                }
                            }else{
                                prop.setProperty(propName , "0|0"); 
                            }
                        }
                    }
                                        
                    // for today's gross grand total
                    
                    lQuery="Select 'GGT Today',  round(sum(sub.ts),2) totalsales, ";
                            lQuery+=" round(sum(if(taxexempt=0,ifnull(TotalTax,0),0)),2) tax  ";    
                            lQuery+=" from postransactions pt, (SELECT round(sum(p.quantity*ifnull(p.rate,0)),2) ts, p.Transactionnumber tn ";
                            lQuery+=" FROM postransactionsitemdetails p where p.Transactionnumber in ";
                            lQuery+=" (SELECT post.transactionnumber FROM postransactions post where post.transactiontype=1 ";
                            // From 04:00 on, the window runs from 04:00 today to 04:00 tomorrow
                            // (midnight plus 28 hours); for example, at 10:00 it covers today
                            // 04:00 to tomorrow 04:00.
                            lQuery+=" and if(from_unixtime(unix_timestamp(),'%H') >= 4, ";
                            lQuery+=" post.date between unix_timestamp(curdate())+3600*4 and unix_timestamp(curdate())+3600*28, ";
                            // Before 04:00 the upper bound is 04:00 today and the lower bound
                            // is 04:00 yesterday, 20 hours before midnight.
                            lQuery+=" post.date between unix_timestamp(curdate())-3600*20 ";
                            lQuery+=" and unix_timestamp(curdate())+3600*4)) ";
                            lQuery+=" group by transactionnumber) sub ";
                            lQuery+=" where pt.transactiontype =1 and sub.tn=pt.transactionnumber ";
                            // The outer transaction rows are filtered with the same 04:00 window
                            // as the subquery, so tax and item totals cover the same transactions.
                            lQuery+=" and if(from_unixtime(unix_timestamp(),'%H') >= 4, ";
                            lQuery+=" pt.date between unix_timestamp(curdate())+3600*4 and unix_timestamp(curdate())+3600*28, ";
                            lQuery+=" pt.date between unix_timestamp(curdate())-3600*20 ";
                            lQuery+=" and unix_timestamp(curdate())+3600*4) ";
                    bulk.setBulkFetch(lQuery);
                    if (bulkTbHandler.fetch(true)) {
                        ArrayList<String[]> lResultList = bulk.getList();
                        if (lResultList != null && lResultList.size() > 0) {
                            if(lResultList.get(0)[1] != null && lResultList.get(0)[1].length() > 0){
                                if(lResultList.get(0)[2] != null && lResultList.get(0)[2].length() > 0){
                                    prop.setProperty(propDate,lResultList.get(0)[1] +"|"+ lResultList.get(0)[2] );
                                }else{
                                    prop.setProperty(propDate, lResultList.get(0)[1]+"|"+"0");
                                }                       
                            }else{
                                prop.setProperty(propDate, "0|0"); 
                            }
                        }
                    }
                    
                    //write into file
                    fos = new FileOutputStream(strTransactionFilePath);
                    prop.store(fos, null);
                    fos.close();  
             }
                
                
            } catch (FileNotFoundException ex) {
                InstallSetup.getLogger().error(" FileNotFoundException ", ex);
            } catch (IOException ex) {
                InstallSetup.getLogger().error(" IOException ", ex);
            }
    }
   
    /**
     * Entry point. Exits with a RuntimeException when another process already holds the lock file;
     * otherwise it picks the mode, runs the install and login flow on this thread and then starts
     * the background worker.
     */
    public static void main(String[] args) throws FileNotFoundException, IOException {
        //Check for Already Intances Opened
        try {
            // The lock file is relative to the working directory, so only processes started from
            // the same directory exclude each other.
            file = new File("RingOnRequest.lock");

            channel = new RandomAccessFile(file, "rw").getChannel();
            // tryLock returns null instead of waiting when another process holds the lock.
            lock = channel.tryLock();

            //Condition to check whether more than one instances are running
            if (lock == null) {
                channel.close();
                getLogger().debug("Only 1 instance of MyApp can run.");
                throw new RuntimeException("Only 1 instance of MyApp can run.");
            }

            // Add shutdown hook to release lock when application shutdown
            ShutdownHook shutdownHook = new ShutdownHook();
            Runtime.getRuntime().addShutdownHook(shutdownHook);
            
            // When both fixed directories exist, the first one is deleted; a failure is logged
            // through java.util.logging and startup goes on.
            if(new File("C:\\Obvenia").exists() && new File("C:\\retailcloud").exists()){
                try {
                    FileUtils.deleteDirectory(new File("C:\\Obvenia"));
                } catch (IOException ex) {
                    java.util.logging.Logger.getLogger(InstallSetup.class.getName()).log(Level.SEVERE, null, ex);
                }
            }

            getLogger().info("POS Application Started....");
            // Exactly one argument, of any value, selects training mode; this must happen before
            // the constructor, which reads APP_MODE.
            if (args.length == 1) {
                APP_MODE = "training";
            }

            // The constructor runs getParameters and installPos on this thread, so database
            // settings are in place before the worker's queries run.
            InstallSetup lISetUp = new InstallSetup();//InstallSetup Object
            Thread innerWorker = new Thread(lISetUp.new InnerWorker());
            innerWorker.start();
            Runtime runtime = Runtime.getRuntime();
            // Registered as a separate shutdown hook; the JVM starts shutdown hooks in no fixed
            // order.
            runtime.addShutdownHook(new Thread(new ZipFile()));
            
           

        } finally {
            
            getLogger().debug("inside finally block main()");
        }

    }
                
    /**
     * Non-static inner class, so it is created through an InstallSetup instance and can call
     * debugModeEnabled. It runs cash drawer setup, the scheduler, the three settings loaders, the
     * gross total update, the modem ping sender and the debug check in that order, alongside the
     * Swing thread.
     */
    class InnerWorker implements Runnable{
        
        public void run(){
            
            setCDOpenOptions();
			ScheduleJobs scheduleJobs = ScheduleJobs.getInstance();
			boolean startedScheduler = scheduleJobs.startScheduler();
			InstallSetup.getLogger().info("SCHEDULER START:-"+startedScheduler);
            packageRangUp();
            setBankMode();
            relatedItemRecommendations();
            getGrossGrandTotal();
            
            ModemPingRequestSender.startInstance();
            debugModeEnabled();
        }
    }
    
    /**
     * Releases the lock if one was taken, closes the channel and deletes the lock file; IO errors
     * are printed and not rethrown.
     */
    public static void unlockFile() {

        // release and delete file lock
        try {
            if (lock != null) {
                lock.release();

            }
            channel.close();
            file.delete();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Thread subclass so it can be passed to addShutdownHook; it only calls unlockFile.
     */
    static class ShutdownHook extends Thread {

        public void run() {
            unlockFile();
        }
    }
    
    /**
     * Reads debug.mode from the shared properties. A missing, empty or non-boolean value, or
     * "false", logs and returns. Only "true" (any case) starts a thread that sets the listed
     * packages and named loggers to logback TRACE level.
     */
    private void debugModeEnabled() {
        
        _logger.debug("Entering :: debugModeEnabled()");
        
        String debug = "debug.mode";
        String debugMode = Constants.posConnectionDetails.getProperty(debug);
        
        if(null == debugMode || "".equals(debugMode) ||
            !("true".equalsIgnoreCase(debugMode) || "false".equalsIgnoreCase(debugMode))){
            _logger.info("debugModeEnabled() :: debug mode is not enabled   :: ");
            return ;
        }
        
        // Reached only with "true" or "false" in any case, so Boolean.valueOf gives the intended
        // value.
        boolean isDebugMode=  Boolean.valueOf(debugMode);
        _logger.debug("debug mode is enabled = "+isDebugMode);
        if(!isDebugMode){
          _logger.info("debugModeEnabled() :: debug mode is enabled =  :: "+isDebugMode);
          return ;
        }
        int answer = 0;
        if (answer != 0) {
            _logger.info("debugModeEnabled() :: debug mode is not enabled :: ");
            return;
        }
        // Log levels are changed on a separate thread, so the worker returns without waiting;
        // failures there are logged and do not stop startup.
        Thread enableLog =new Thread(new Runnable() {
        
            public void run() {
               
            try {
                Miscellaneous misc = null;
                    misc = Miscellaneous.getInstance();
                    misc.configureLogLevel(TableHandler.class.getPackage().getName(), ch.qos.logback.classic.Level.TRACE);
                    misc.configureLogLevel(MyMessageListener.class.getPackage().getName(), ch.qos.logback.classic.Level.TRACE);
                    misc.configureLogLevel("root", ch.qos.logback.classic.Level.TRACE);
                    misc.configureLogLevel("pos", ch.qos.logback.classic.Level.TRACE);
                    misc.configureLogLevel("jms", ch.qos.logback.classic.Level.TRACE); // For Listner
                    misc.configureLogLevel("track", ch.qos.logback.classic.Level.TRACE); // To track log from all classes 
                    _logger.debug("Permanent debug is started");
                } catch (Exception ie) {
                    _logger.error(ie.getMessage(),ie);
                }
            
            }
        });
        enableLog.start();
    }
   
}
