/*
 * Receives JMS object messages that wrap a CustomMessage and acts on each one according to its
 * type and then its format. The possible actions are status text, SQL run against the local
 * database, settings saved to system/system.properties, the setup package, dropping the database,
 * logo images and broadcast text. onMessage is the only entry point and dispatches through one
 * if/else chain on the type string. Most branches end by writing shared state: either
 * Communicator's status strings or the shared Properties object Constants.posConnectionDetails.
 * Every property save stores the whole in-memory set back to the file, so a save also persists any
 * earlier unsaved change. After a branch finishes, the listener sleeps one second and requests
 * garbage collection.
 */
package com.obvenia.communication;

import com.obvenia.externalinterface.SyncMasterTables;
import com.obvenia.ftp.FTPConnect;
import com.obvenia.pos.configuration.Backup;
import com.obvenia.pos.configuration.FunctionKeySetting;
import com.obvenia.pos.configuration.InstallSetup;
import com.obvenia.pos.databasehandler.BulkDBOperationsTableHandler;
import com.obvenia.pos.databasehandler.DatabaseHandler;
import com.obvenia.pos.usermanagement.UserManagement;
import com.obvenia.utilities.Constants;
import com.obvenia.utilities.Counter;
import com.obvenia.utilities.EncryptDecrypt;
import com.obvenia.utilities.Miscellaneous;
import com.albezo.image.utility.db.RCDatabaseUtil;
import com.albezo.image.utility.serverImpl.ImageUtilityServiceImpl;
import com.albezo.image.utility.service.ImageUtilityService;
import com.sun.crypto.provider.SunJCE;

import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.security.Security;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.Properties;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.imageio.ImageIO;
import javax.jms.JMSException;
import javax.jms.Message;
import javax.jms.MessageListener;
import javax.jms.ObjectMessage;

/*
 * This class executes the received JMS messages and takes the corresponding action.
 */
public class MyMessageListener implements MessageListener {
/**
 * Relative to the working directory. Only the paynetSupport and user-1 password branches read this
 * field; the licence branch and the three save methods spell the same path literally, so changing
 * it here alone would split settings across two files.
 */
private String strConfigFilePath = "system/system.properties";
/**
 * Assigned only in the "indexReindexJmsMessage" branch of onMessage; the item-image branches
 * declare local variables with the same name, which shadow this field.
 */
private ImageUtilityService imageUtilityService;

    /**
     * Handles one message by casting it to ObjectMessage and its payload to CustomMessage, then
     * choosing a branch by get_type() and inside it by get_format(). Only JMSException is caught
     * at the outer level, so a failed cast or another runtime exception leaves the method before
     * the sleep and System.gc(). The early returns in the query branch also skip both of those
     * steps.
     */
    @SuppressWarnings("SleepWhileInLoop")
    @Override
    public void onMessage(Message msg) {
        Constants.jmslogger.debug("MyMessageListener()onMessage");
        try {
            ObjectMessage message = (ObjectMessage) msg;
            CustomMessage customMsg = (CustomMessage) message.getObject();
            // The incremented value is read back through GetCountB for the prefix of the info log
            // line below.
            Counter.IncCountB();

            // The status is cleared before every message so that text from the previous message
            // does not remain. Only the info, setup-string, terminate and logo branches put new
            // text here; the query branch leaves it empty.
            Communicator.getInstance().strCommStatus = "";
            String msgFormat = customMsg.get_format();
            String msgType = customMsg.get_type();
            // Data containing "update user" or "md5" is not logged at info level. This keeps the
            // user-1 password statements handled further down out of the log. Null data is also
            // skipped here.
            if ((customMsg.get_data() != null) && (customMsg.get_data().toString() != null) && (customMsg.get_data().toString().indexOf("update user") < 0) && (customMsg.get_data().toString().indexOf("md5") < 0)) {
                Constants.jmslogger.info("{{" + Counter.GetCountB() + "}} MESSAGE TYPE::: " + msgType + ":::FORMAT::: " + msgFormat + ":::DATA:::" + customMsg.get_data().toString());
            }
            // <editor-fold defaultstate="collapsed" desc=" info ">
            if (msgType.equals("info")) {
                // "string" is compared ignoring case, but the "file" and "arraylist" checks below
                // compare exactly. Every format other than string is only logged.
                if (customMsg.get_format().equalsIgnoreCase("string")) {
                    String info = (String) customMsg.get_data();
                    if ((info != null) && (info.length() > 0)) {
                        // The text must split on ':' into exactly two parts. For example
                        // "MASTER_TABLE_SYNC_DATA:items" passes "items" to the sync, while a
                        // payload that contains another colon yields three parts and is silently
                        // ignored. Exceptions from the sync are logged and swallowed.
                        if (info.startsWith("MASTER_TABLE_SYNC_DATA")) {
                            String[] lArr = info.split(":");
                            if (lArr != null && lArr.length == 2) {
                                try {
                                    Constants.jmslogger.debug("JMS_TYPE_INFO GOT INFO MSG FROM SERVER for MASTER_TABLE_SYNC_DATA:" + info);
                                    SyncMasterTables.updatePOSTables(lArr[1]);
                                } catch (Exception lExp) {
                                    lExp.printStackTrace();
                                    Constants.jmserrorlogger.debug("JMS_TYPE_INFO GOT INFO MSG FROM SERVER exception for MASTER_TABLE_SYNC_DATA:" + info);
                                }
                            }
                        } else if (info.equals("POSDUMP")) {
                            Constants.jmslogger.debug("JMS_TYPE_INFO GOT INFO MSG FROM SERVER for Do pos data dump through FTP:" + info);
                            // Only the exact text "POSDUMP" starts the dump upload, and it is
                            // called with a null argument.
                            Backup.uploadPOSSQLDumpToFTP(null);
                        } else {
                            Constants.jmslogger.debug("JMS_TYPE_INFO GOT INFO MSG FROM SERVER:" + info);
                            // Any other non-empty info text becomes the communicator status, for
                            // whatever later reads strCommStatus.
                            Communicator.getInstance().strCommStatus = info;
                        }
                    }
                } else if (msgFormat.equals("file")) {
                    Constants.jmslogger.info("JMS_TYPE_INFO UNSUPPORTED MSG FORMAT: " + msgType);
                } else if (msgFormat.equals("arraylist")) {
                    Constants.jmslogger.info("JMS_TYPE_INFO UNSUPPORTED MSG FORMAT: " + msgType);
                } else {
                    Constants.jmslogger.info("JMS_TYPE_INFO UNSUPPORTED MSG FORMAT: " + msgType);
                }
                // </editor-fold>
            }// <editor-fold defaultstate="collapsed" desc=" RC SUPPORT CHANGE ">
            else if (msgType.equals("paynetSupport")) {
                // The data is expected as "name=value". Element 1 of the split is the text between
                // the first and second '=': " POS.SUPPORT = yes " gives "yes". Text without '='
                // has no element 1 and throws before anything is saved.
                if (msgFormat.equals("string")) {
                    String lSupportStatus = (String) customMsg.get_data();
                    String[] lSplitArray = lSupportStatus.trim().split("=");
                    FileOutputStream fos = null;
                    try {
                        // This is the shared object itself, so the new value is live in memory at
                        // once. store then rewrites the whole file with every current property;
                        // FileOutputStream creates the file if it is absent or truncates it if it
                        // exists.
                        Properties prop = Constants.posConnectionDetails;
                        prop.setProperty("POS.SUPPORT", lSplitArray[1].trim());
                        fos = new FileOutputStream(strConfigFilePath);
                        prop.store(fos, null);
                    } catch (FileNotFoundException exp) {
                        Constants.jmslogger.error(exp.getMessage(), exp);
                    } catch (IOException exp) {
                        Constants.jmslogger.error(exp.getMessage(), exp);
                    } finally {
                        try {
                            if (fos != null) {
                                fos.close();
                            }
                        } catch (Exception e) {
                            Constants.jmslogger.error(e.getMessage(), e);
                        }
                    }
                }
                // </editor-fold>
            } else if (msgType.equals("query")) {
                if (msgFormat.equals("string")) {
                    String query = (String) customMsg.get_data();
                    // A "###" prefix carries a register ID. If the prefix equals this register's
                    // ID, the message is dropped here. Otherwise the full text, prefix included,
                    // goes on. For example "R1###UPDATE ..." returns on register R1, but on R2 it
                    // continues with "R1###" still attached.
                    if (query.contains("###")) {
                        String[] queryParts = query.split("###");
                        if (queryParts[0].equals(UserManagement.getInstance().getRegisterID().toString())) {
                            return;
                        }
                    }
                    // "getversion;" is matched anywhere in the text, while "setversion;" must be
                    // the whole text, ignoring case. Neither branch returns, so the same text also
                    // reaches the bulk execution below.
                    if (query.contains("getversion;")) {
                        Constants.logger.debug("calling getSupportedVersion()");
                        boolean result = Miscellaneous.getSupportedVersion();
                        Constants.logger.debug("after getSupportedVersion :: isJmsSent" + result);
                    }
                    if (query.equalsIgnoreCase("setversion;")) {
                        Constants.logger.debug("calling setPosVersion()");
                        Miscellaneous.setPosVersion();
                    }
                    String regChk = "";
                    // The register ID is read as the text between the last "('" and the first
                    // "',". For example "... VALUES ('R1','x')" yields "R1". When it equals this
                    // register's ID, query becomes null and the message ends at "QUERY IMPROPER"
                    // without running. The match is case-sensitive and needs the two spaces after
                    // INSERT.
                    if (query.contains("INSERT  INTO serial_prompt_info")) {
                        regChk = query.substring(query.lastIndexOf("('") + 2, query.indexOf("',"));
                        if (regChk.equalsIgnoreCase(UserManagement.getInstance().getRegisterID())) {
                            query = null;
                        }
                    }
                    // An empty query from the server also ends at "QUERY IMPROPER", the same as a
                    // query nulled just above.
                    if ((query != null) && (query.length() > 0)) {
                        if (query != null && query.indexOf("update user") < 0 && query.indexOf("md5") < 0) {
                            Constants.jmslogger.info("JMS_TYPE_QUERY GOT QUERY FROM SERVER:" + query);

                        }
                        // Carries the SQL text to BulkDBOperationsTableHandler.execute below.
                        BulkDBOperations bulk = new BulkDBOperations();
                        // failed_logins statements arrive as "SQL:registerID". Only the part
                        // before the first colon is executed, and nothing runs when the ID after
                        // it is this register's. For example "UPDATE failed_logins SET n=0:R1" on
                        // R1 returns at once. The split is on every colon, so SQL that contains a
                        // colon is cut at the first one.
                        if (query != null && query.indexOf("failed_logins") >= 0) {
                            String[] queryArr = query.split(":");
                            bulk.setBulkQuery(queryArr[0]);
                            String registerid = UserManagement.getInstance().getRegisterID();
                            if (queryArr[1] != null && queryArr[1].trim().equals(registerid)) {
                                return;
                            }
                        } else {
                            bulk.setBulkQuery(query);
                        }
                        /*
                         * get PaymentGateWay Update Details from server and save them to 'system.properties' and also to POSConnectionDetails
                         */
                        String paymentKey = "payment.gateway";
                        // This runs before execution and does not depend on its result; whitelist
                        // inserts are excluded. The checks are case-sensitive substring matches
                        // tried in order, and the first match wins, so a value that merely begins
                        // with a listed name also matches. Each recognised value after
                        // "payment.gateway," stores a fixed label under the key payment.gateway,
                        // and the last pattern stores the same label as the first.
                        if ((null != query) && (!"".equals(query)) && (!query.contains("insert into whitelist"))) {
                            if (null != query && query.contains("payment.gateway,ZIVO")) {
                                savekeyValuePairDetails(paymentKey, "ZIVO");
                            } else if (null != query && query.contains("payment.gateway,AUTH.NET")) {
                                savekeyValuePairDetails(paymentKey, "AUTH.NET");
                            } else if (null != query && query.contains("payment.gateway,PCCHARGE")) {
                                savekeyValuePairDetails(paymentKey, "PCCHARGE");
                            } else if (null != query && query.contains("payment.gateway,TSYS")) {
                                savekeyValuePairDetails(paymentKey, "TSYS");
                             } else if (null != query && query.contains("payment.gateway,PayPal")) {
                                savekeyValuePairDetails(paymentKey, "PAYPAL");
                             } else if (null != query && query.contains("payment.gateway,PAYGISTIX")) {
                                savekeyValuePairDetails(paymentKey, "PAYGISTIX CLIENT");
                            } else if (null != query && query.contains("payment.gateway,EPN")) {
                                savekeyValuePairDetails(paymentKey, "EPN");
                            } else if (null != query && query.contains("payment.gateway,PAX")) {
                                savekeyValuePairDetails(paymentKey, "PAX");
                            } else if (null != query && query.contains("payment.gateway,Norse")) {
                                savekeyValuePairDetails(paymentKey, "NORSE");
                            } else if (null != query && query.contains("payment.gateway,Prevent Verification")) {
                                savekeyValuePairDetails(paymentKey, "ZIVO");
                            }
                        }

                        // On true, the refresh hooks below run. On false, the text is checked
                        // instead for the settings commands ftpupdate, receiptftpdetails, keyvalue
                        // and indexReindexJmsMessage, so those commands take effect only when
                        // execution reports false.
                        BulkDBOperationsTableHandler bulkTbHandler = new BulkDBOperationsTableHandler();
                        if (bulkTbHandler.execute(bulk)) {
                            Constants.jmslogger.debug("JMS_TYPE_QUERY QUERY EXECUTION DONE - SUCCESS");
                            // Each refresh check is independent, so one statement can trigger
                            // several reloads of in-memory state. Lower-casing makes keyword case
                            // irrelevant, but spacing must match exactly, so "insert  into" with
                            // two spaces is missed.
                            if (query.toLowerCase().contains("insert into cashdrawersettings") || query.toLowerCase().contains("delete from cashdrawersettings")) {
                                InstallSetup.setCDOpenOptions();
                            }
                            if (query.toLowerCase().contains("insert into functionkeys") || query.toLowerCase().contains("delete from functionkeys")) {
                                FunctionKeySetting.setFunctionKeyMap();
                            }
                            if (query.toLowerCase().contains("insert into generalsettings_packageitem") || query.toLowerCase().contains("update generalsettings_packageitem")) {
                                InstallSetup.packageRangUp();

                            }
                            if (query.toLowerCase().contains("insert into generalsettings_bank") || query.toLowerCase().contains("update generalsettings_bank") || query.toLowerCase().contains("delete from generalsettings_bank")) {
                                InstallSetup.setBankMode();
                            }
                            if (query.toLowerCase().contains("generalsettings_relateditemrecommendations") || query.toLowerCase().contains("generalsettings_relateditemdetails")) {
                                InstallSetup.relatedItemRecommendations();
                            }
                            if (query.toLowerCase().contains("delete from accessrights_user") || query.toLowerCase().contains("insert into accessrights_user")) {
                                UserManagement.getInstance().updateUserRoleAccess(null, null);
                            }
                            // Unlike the checks above, this one and the item checks below are
                            // case-sensitive.
                            if (query.contains("UPDATE quick_pick") || query.contains("INSERT INTO quickpick_detail")) {
                                downloadQPImages();

                            }
                            if (query.contains("insert into item")) {
                                // The ID starts three characters after the last "(" and ends at
                                // the next quote. For example, "...values ( 'I9', ...)" gives
                                // "I9", because the third character after "(" is the I.
                                String itemId = query.substring((query.lastIndexOf("(")) + 3, query.indexOf("'", (query.lastIndexOf("(")) + 3));
                                ImageUtilityService imageUtilityService = new ImageUtilityServiceImpl();
                                try {
                                    imageUtilityService.initiateNewItemImageDownload(itemId, DatabaseHandler.getDBConfiguration());

                                } catch (Exception e) {
                                    e.printStackTrace();
                                }

                            } else if (query.contains("update item set upc")) {
                                // The ID starts eight characters after "itemid" and ends at the
                                // last quote in the text. For example "... where itemid='I9'"
                                // gives "I9": the eight characters skipped are "itemid" plus "="
                                // and the opening quote.
                                String itemId = query.substring(query.lastIndexOf("itemid") + 8, query.lastIndexOf("'"));
                                ImageUtilityService imageUtilityService = new ImageUtilityServiceImpl();
                                try {
                                    imageUtilityService.initiateNewItemImageDownload(itemId, DatabaseHandler.getDBConfiguration());
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }

                            }
                            /**
                             * When the password of user 1 changes, store the new credentials and
                             * apply them to the local MySQL user.
                             */
                            if (query.toLowerCase().contains("update user set password=") && query.toLowerCase().contains("userid='1'")) {
                                String serverDbUserNameKey = "server.db.user.name";
                                String serverDbUserPassKey = "server.db.user.password";
                                String username = "";
                                String password = "";
                                int startUsername = 0;
                                int endUsername = 0;
                                int startPassword = 0;
                                int endPassword = 0;
                                String passwordRegex = "md5('";
                                String userRegex = "hex('";
                                try {
                                    // The password runs from after the last "md5('" to the first
                                    // "')"; the username runs from after the first "hex('" to the
                                    // first "') and". Tracing "update user set password=md5('p1'),
                                    // n=hex('u1') and userid='1'" gives password "p1" and username
                                    // "u1". If the first "')" comes before md5, substring throws
                                    // and the failure is caught below.
                                    startPassword = query.lastIndexOf(passwordRegex);
                                    endPassword = query.indexOf("')");
                                    startUsername = query.indexOf(userRegex);
                                    endUsername = query.indexOf("') and");
                                    password = query.substring(startPassword + passwordRegex.length(), endPassword);
                                    username = query.substring(startUsername + userRegex.length(), endUsername);
                                    System.out.println(username);
                                    Properties prop = Constants.posConnectionDetails;

                                    // Security.addProvider returns -1 and changes nothing when the
                                    // provider is already installed, so repeating this on every
                                    // password change is harmless.
                                    Security.addProvider(new SunJCE());
                                    // Both values are stored encrypted in the shared properties
                                    // and then written to strConfigFilePath. The stream is closed
                                    // in the finally block even when store fails.
                                    prop.setProperty(serverDbUserNameKey, EncryptDecrypt.encrypString(username));
                                    prop.setProperty(serverDbUserPassKey, EncryptDecrypt.encrypString(password));
                                    Constants.logger.debug("Putting the values into strConfigFilePath as...{}", strConfigFilePath);
                                    FileOutputStream fos = new FileOutputStream(strConfigFilePath);
                                    try {
                                        prop.store(fos, null);
                                    } finally {
                                        fos.close();
                                    }
                                } catch (Exception ex) {

                                    // A failure to save is only logged at debug level, and the
                                    // MySQL account update below still runs with the username and
                                    // password parsed above.
                                    Constants.logger.debug(ex.getMessage(), ex);
                                }
                                // The account change itself goes through a separate connection to
                                // the local mysql system schema. That connection uses the
                                // decrypted db.user credentials, not the new ones.
                                Connection conn = null;
                                try {
                                    Properties prop = Constants.posConnectionDetails;
                                    String dbuserName = prop.getProperty("db.user.name");
                                    String dbpassword = prop.getProperty("db.user.password");
                                    dbuserName = EncryptDecrypt.decrypString(dbuserName);
                                    dbpassword = EncryptDecrypt.decrypString(dbpassword);
                                    ResultSet rs = null;
                                    Constants.logger.info("From Database Handler");
                                    Class.forName("com.mysql.jdbc.Driver").newInstance();
                                    String url = "jdbc:mysql://localhost:3306/mysql";
                                    conn = DriverManager.getConnection(url, dbuserName, dbpassword);
                                    Statement stmt = conn.createStatement();
                                    // EXISTS yields exactly one row holding 0 or 1, so the loop
                                    // body runs once.
                                    String updateUser1 = "SELECT EXISTS(SELECT 1 FROM mysql.user WHERE USER = ?)  AS exist";
                                    PreparedStatement existsStmt = conn.prepareStatement(updateUser1);
                                    existsStmt.setString(1, username);
                                    rs = existsStmt.executeQuery();
                                    while (rs.next()) {
                                        // An existing account gets a new password; a missing one
                                        // is created. Both paths then grant all privileges on
                                        // POS.* for localhost and run FLUSH PRIVILEGES so that the
                                        // server reloads its grant tables.
                                        if (rs.getInt("exist") > 0) {
                                            //The user already exists. So, update password.
                                            updateUser1 = "SET PASSWORD FOR ?@'localhost' = PASSWORD (?)";
                                            PreparedStatement setPasswordStmt = conn.prepareStatement(updateUser1);
                                            setPasswordStmt.setString(1, username);
                                            setPasswordStmt.setString(2, password);
                                            setPasswordStmt.executeUpdate();
                                            setPasswordStmt.close();
                                            updateUser1 = "GRANT ALL PRIVILEGES ON POS.* TO ?@'localhost' IDENTIFIED BY ? ";
                                            Constants.logger.info("updateUser: GRANT ALL PRIVILEGES ON POS.* TO '" + username + "'@'localhost'");
                                            PreparedStatement grantStmt = conn.prepareStatement(updateUser1);
                                            grantStmt.setString(1, username);
                                            grantStmt.setString(2, password);
                                            grantStmt.executeUpdate();
                                            grantStmt.close();
                                            updateUser1 = "FLUSH PRIVILEGES";
                                            Constants.logger.info("updateUser:" + updateUser1);
                                            stmt.executeUpdate(updateUser1);
                                        } else {
                                            //Create a new user, with the given password.
                                            updateUser1 = "CREATE USER ?@'localhost' IDENTIFIED BY ?";
                                            PreparedStatement createStmt = conn.prepareStatement(updateUser1);
                                            createStmt.setString(1, username);
                                            createStmt.setString(2, password);
                                            createStmt.executeUpdate();
                                            createStmt.close();
                                            updateUser1 = "GRANT ALL PRIVILEGES ON POS.* TO ?@'localhost' IDENTIFIED BY  ?";
                                            Constants.logger.info("updateUser: GRANT ALL PRIVILEGES ON POS.* TO '" + username + "'@'localhost'");
                                            PreparedStatement grantStmt = conn.prepareStatement(updateUser1);
                                            grantStmt.setString(1, username);
                                            grantStmt.setString(2, password);
                                            grantStmt.executeUpdate();
                                            grantStmt.close();
                                            updateUser1 = "FLUSH PRIVILEGES";
                                            Constants.logger.info("updateUser:" + updateUser1);
                                            stmt.executeUpdate(updateUser1);
                                        }
                                    }
                                } catch (Exception ex) {
                                    Constants.logger.error(ex.getMessage(), ex);
                                } finally {
                                    // The connection is closed whatever happened above; a close
                                    // failure is only logged.
                                    if (conn != null) {
                                        try {
                                            conn.close();
                                        } catch (SQLException ex) {
                                            Constants.logger.error(ex.getMessage(), ex);
                                        }
                                    }
                                }
                            }
                        } else if (query.toLowerCase().contains("ftpupdate")) {
                            String ftpUpdate = "ftpupdate";
                            String delimiter = ",";
                            String obtainedDetails = query.substring(ftpUpdate.length(), query.length() - 1);
                            if (obtainedDetails != null && obtainedDetails.trim().length() > 0 && obtainedDetails.contains(delimiter)) {
                                String[] ftpData = obtainedDetails.split(delimiter);
                                if (ftpData.length >= 5) {
                                    saveFtpLogDetails(ftpData[0].trim(), ftpData[1].trim(), ftpData[2].trim(), ftpData[3].trim(), ftpData[4].trim());
                                }
                            }
                            /**
                             * Saving receipt FTP details
                             */
                        } else if (query.toLowerCase().contains("receiptftpdetails")) {
                            // Same layout as ftpupdate with a seventeen-character prefix and four
                            // values: username, password, host and folder path. For example
                            // "receiptftpdetailsu,p,h,f;" gives "u,p,h,f".
                            String ftpUpdate = "receiptftpdetails";
                            String delimiter = ",";
                            String obtainedDetails = query.substring(ftpUpdate.length(), query.length() - 1);
                            if (obtainedDetails != null && obtainedDetails.trim().length() > 0 && obtainedDetails.contains(delimiter)) {
                                String[] receipFtpData = obtainedDetails.split(delimiter);
                                if (receipFtpData.length >= 4) {
                                    saveReceiptFtpDetails(receipFtpData[0].trim(), receipFtpData[1].trim(), receipFtpData[2].trim(), receipFtpData[3].trim());
                                }
                            }
                        } else if (query.toLowerCase().contains("keyvalue")) {
                            // The pipe is escaped because split takes a regex, where "|" means
                            // alternation. For example "keyvalueA,1|B,2;" gives "A,1|B,2" and
                            // saves A=1 and then B=2, rewriting the file once per pair. Without a
                            // pipe, "keyvalueA,1;" saves the single pair A=1. Values after the
                            // second comma are ignored.
                            String keyvalue = "keyvalue";
                            String delimiter = ",";
                            String pipe = "|";
                            String obtainedDetails = query.substring(keyvalue.length(), query.length() - 1);
                            if (obtainedDetails != null && obtainedDetails.trim().length() > 0 && obtainedDetails.contains(pipe)) {
                                String[] keyvalueDetails = obtainedDetails.split("\\" + pipe);
                                for (int i = 0; i < keyvalueDetails.length; i++) {
                                    if (keyvalueDetails[i].contains(delimiter)) {
                                        String[] keyValuePair = keyvalueDetails[i].split(delimiter);
                                        if (keyValuePair.length >= 2) {
                                            savekeyValuePairDetails(keyValuePair[0].trim(), keyValuePair[1].trim());
                                        }
                                    }
                                }
                            } else {
                                String[] keyValuePair = obtainedDetails.split(delimiter);
                                if (keyValuePair.length >= 2) {
                                    savekeyValuePairDetails(keyValuePair[0].trim(), keyValuePair[1].trim());
                                }
                            }
                        } else if (query.toString().equals("indexReindexJmsMessage")) {
                            // Only the exact text "indexReindexJmsMessage" starts re-indexing.
                            // Failures are logged and do not change any status.
                            this.imageUtilityService = new ImageUtilityServiceImpl();
                            try {
                                this.imageUtilityService.indexItemImage(DatabaseHandler.getDBConfiguration());
                            } catch (Exception e) {
                                e.printStackTrace();
                                Constants.jmslogger.error("JMS indexItemImage download - FAILED");
                            }
                        } else {
                            // Reached when execution returned false and the text matched none of
                            // the settings commands above.
                            Constants.jmslogger.debug("JMS_TYPE_QUERY QUERY EXECUTION DONE - FAILED");
                        }
                    } else {
                        Constants.jmslogger.debug("JMS_TYPE_QUERY QUERY IMPROPER");
                    }
                } else if (msgFormat.equals("file")) {
                    Constants.jmslogger.info("JMS_TYPE_QUERY UNSUPPORTED MSG FORMAT: " + msgType);
                } else if (msgFormat.equals("arraylist")) {
                    Constants.jmslogger.info("JMS_TYPE_QUERY UNSUPPORTED MSG FORMAT: " + msgType);
                } else {
                    Constants.jmslogger.info("JMS_TYPE_QUERY UNSUPPORTED MSG FORMAT: " + msgType);
                }

                // <editor-fold defaultstate="collapsed" desc=" SETUP ">
            } else if (msgType.equals("setup")) {
                if (customMsg.get_format().equalsIgnoreCase("string")) {
                    String info = (String) customMsg.get_data();
                    // A null setup reply is replaced by "System Error" before it is copied into
                    // both status fields.
                    if (info == null) {
                        info = "System Error";
                    }
                    Constants.jmslogger.info("JMS_TYPE_SETUP got info from server" + info);
                    Communicator.getInstance().strCommStatus = info;
                    Communicator.getInstance().serverSetUpStatus = info;
                } else if (customMsg.get_format().equalsIgnoreCase("file")) {
                    Constants.jmslogger.debug("In code block pertaining to jms-format-file");
                    // The runtime type of the data decides the path: a byte array is written
                    // directly, and an FTPFileMessageBean is downloaded. Any other type is only
                    // logged.
                    boolean processByteArray = false;
                    boolean processFTPFileMessageBean = false;
                    Object msgData = customMsg.get_data();
                    Constants.jmslogger.debug("Message data type is - " + msgData.getClass());
                    if (msgData instanceof byte[]) {
                        Constants.jmslogger.debug("Processing data as byte-array...");
                        processByteArray = true;
                    } else if (msgData instanceof FTPFileMessageBean) {
                        Constants.jmslogger.debug("Processing data as ftp-file-message-bean...");
                        processFTPFileMessageBean = true;
                    }
                    // Delete the 'des' file, create a new file.
                    String localDirectory = "setup/";
                    // The target is fixed at setup/pos.zip.encrypted under the working directory.
                    // It is deleted and recreated empty before either write, so old content is
                    // gone; if the write then fails, the empty file is what remains. createNewFile
                    // throws when the setup directory is absent, and that error is only logged.
                    String localFileName = "pos.zip.encrypted";
                    File des = new File(localDirectory + localFileName);
                    if (processByteArray || processFTPFileMessageBean) {     // perform only if it is either byte array or ftp-file-message-bean
                        try {
                            des.delete();
                            des.createNewFile();
                            if (des.exists()) {
                                Constants.jmslogger.debug("JMS_TYPE_SETUP 'des' file recreated!");
                            }
                        } catch (Exception e) {
                            Constants.jmslogger.error(e.getMessage(), e);
                        }
                    }

                    if (processByteArray) {     // perform only if byte array
                        byte[] srcSetupFile = (byte[]) customMsg.get_data();
                        Constants.jmslogger.info("JMS_TYPE_SETUP got file from server:" + srcSetupFile.length);
                        FileOutputStream out = null;
                        try {
                            out = new FileOutputStream(des);
                            // The whole array is written in one call. The file length logged
                            // afterwards should equal the received length logged above.
                            out.write(srcSetupFile);
                            out.flush();
                            Constants.jmslogger.debug("JMS_TYPE_SETUP got file of size:" + des.length());
                        } catch (Exception ex) {
                            Constants.jmslogger.error("JMS_TYPE_SETUP got error in file " + ex);
                            Constants.jmslogger.error(ex.getMessage(), ex);
                        } finally {
                            try {
                                out.close();
                            } catch (Exception e) {
                                Constants.jmslogger.error(e.getMessage(), e);
                            }
                        }
                    }

                    if (processFTPFileMessageBean) {
                        FTPFileMessageBean fileMessageBean = (FTPFileMessageBean) customMsg.get_data();
                        Constants.jmslogger.info("JMS_TYPE_SETUP got file information from server");
                        // The below segment of code downloads the encrypted setup file from the ftp server ...
                        Constants.jmslogger.debug("Local directory path is " + localDirectory);
                        Constants.jmslogger.debug("File name is " + localFileName);
                        boolean isDownloadOk = false;
                        // The download result is only logged and does not change the communicator
                        // status.
                        isDownloadOk = handleDownFTPSetupFileDownload(fileMessageBean, localDirectory, localFileName);
                        Constants.jmslogger.debug("Is download successful : " + isDownloadOk);
                    }
                }
                // </editor-fold>
                if (customMsg.get_format().equalsIgnoreCase("licence")) {
                    String licKey = (String) customMsg.get_data();
                    if ((licKey != null) && (licKey.trim().length() > 0)) {
                        Properties prop = Constants.posConnectionDetails;
                        FileOutputStream fos = null;
                        try {
                            prop.setProperty("POS.lic.key", licKey.trim());
                            fos = new FileOutputStream("system/system.properties");
                            prop.store(fos, null);
                        } catch (FileNotFoundException exp) {
                            Constants.jmslogger.error(exp.getMessage(), exp);
                        } catch (IOException exp) {
                            Constants.jmslogger.error(exp.getMessage(), exp);
                        } finally {
                            try {
                                if (fos != null) {
                                    fos.close();
                                }
                            } catch (IOException e) {
                                Constants.jmslogger.error(e.getMessage(), e);
                            }
                        }
                    }
                } else {
                    Constants.jmslogger.info("JMS_TYPE_SETUP INVALID msg format got" + customMsg.get_format().toString());
                }
            }// <editor-fold defaultstate="collapsed" desc=" TERMINATE ">
            else if (msgType.equals("terminate")) {
                if (customMsg.get_format().equalsIgnoreCase("boolean")) {
                    // The format is named "boolean", but the data is read as a String.
                    // Boolean.parseBoolean is true only for "true" in any case, so anything else,
                    // including null, reports termination as failed.
                    String bStatus = (String) customMsg.get_data();
                    Constants.jmslogger.info("JMS_TYPE_TERMINATE got status" + bStatus);
                    if (Boolean.parseBoolean(bStatus)) {
                        Communicator.getInstance().strCommStatus = "POS Termination Done Successfully!!!";
                        DatabaseHandler.getInstance();
                        // The database named by getDBName is dropped through a plain statement. If
                        // that throws, deleteDatabase is tried with the same name. When no
                        // connection is returned, nothing is dropped, but the status already reads
                        // as successful.
                        Connection con = DatabaseHandler.getConnection("", "");
                        if (con != null) {
                            try {
                                Statement stmt = con.createStatement();
                                stmt.executeUpdate("drop database " + DatabaseHandler.getInstance().getDBName());
                                Constants.jmslogger.info("JMS_TYPE_TERMINATE database deleted " + DatabaseHandler.getInstance().getDBName());
                            } catch (Exception ex) {
                                Constants.jmslogger.error("JMS_TYPE_TERMINATE exception " + ex);
                                Constants.jmslogger.error(ex.getMessage(), ex);
                                try {
                                    DatabaseHandler.getInstance().deleteDatabase(DatabaseHandler.getInstance().getDBName());
                                } catch (SQLException ex1) {
                                    Logger.getLogger(MyMessageListener.class.getName()).log(Level.SEVERE, null, ex1);
                                    Constants.jmslogger.error(ex1.getMessage(), ex1);
                                }
                            }
                        }
                    } else {
                        Communicator.getInstance().strCommStatus = "POS Termination Failed !!";
                    }
                } else {
                    Constants.jmslogger.info("JMS_TYPE_TERMINATE not valid format " + customMsg.get_format());
                }
                // </editor-fold>
            } // <editor-fold defaultstate="collapsed" desc=" LOGO ">
            else if (msgType.equals("logoMerchant")) {
                if (customMsg.get_format().equalsIgnoreCase("file")) {
                    // The merchant, store and promotional branches differ only in the output file
                    // name and their status texts, so a change to one usually belongs in all
                    // three.
                    byte[] fileDataInByteArray = (byte[]) customMsg.get_data();
                    Constants.jmslogger.info("JMS_TYPE_LOGO got status");
                    if ((fileDataInByteArray != null) && (fileDataInByteArray.length > 0)) {
                        Communicator.getInstance().strCommStatus = "LOGO file Found !!!";
                        FileOutputStream fos = null;
                        // The absolute path of an empty File is the working directory, so the
                        // image goes to images/ under it; mkdirs below creates that folder when it
                        // is missing.
                        String strGetPath = new File("").getAbsolutePath();
                        String strGetPath1 = new File(strGetPath).getPath();
                        try {
                            InputStream in = new ByteArrayInputStream(fileDataInByteArray);
                            BufferedImage bImageFromConvert = ImageIO.read(in);
                            // ImageIO.read returns null when no installed reader recognises the
                            // bytes. That case is turned into an IOException so it is logged like
                            // a write failure.
                            if (bImageFromConvert == null) {
                                throw new IOException("Unsupported image format");
                            }
                            // new BufferedImage rejects TYPE_CUSTOM, and alpha cannot be written
                            // as JPEG, so both cases are drawn into TYPE_INT_RGB instead. A PNG
                            // with transparency therefore becomes RGB, while an ordinary JPEG
                            // keeps its own type.
                            int imgType = bImageFromConvert.getColorModel().hasAlpha() || bImageFromConvert.getType() == BufferedImage.TYPE_CUSTOM
                                    ? BufferedImage.TYPE_INT_RGB : bImageFromConvert.getType();
                            bImageFromConvert = resizeImage(bImageFromConvert, imgType);
                            new File(strGetPath1 + "/images").mkdirs();
                            // ImageIO.write returns false when no writer exists for the format, so
                            // that case is also raised as an IOException. Otherwise the earlier
                            // MerchantLogo.jpg is overwritten.
                            if (!ImageIO.write(bImageFromConvert, "jpg", new File(strGetPath1 + "/images/MerchantLogo.jpg"))) {
                                throw new IOException("No writer available for jpg");
                            }
                        } catch (IOException e) {
                            Constants.jmslogger.error(" IOException while writing the file..");
                            Constants.jmslogger.error(e.getMessage(), e);
                        } finally {
                            if (fos != null) {
                                try {
                                    fos.close();
                                } catch (Exception e) {
                                    Constants.jmslogger.error(e.getMessage(), e);
                                }
                            }
                        }
                    } else {
                        Communicator.getInstance().strCommStatus = "LOGO file not found !!!";
                    }
                } else {
                    Constants.jmslogger.info("JMS_TYPE_TERMINATE not valid format " + customMsg.get_format());
                }
                // </editor-fold>
            } // <editor-fold defaultstate="collapsed" desc=" LOGO ">
            else if (msgType.equals("logoStore")) {
                if (customMsg.get_format().equalsIgnoreCase("file")) {
                    byte[] fileDataInByteArray = (byte[]) customMsg.get_data();
                    Constants.jmslogger.info("JMS_TYPE_LOGO got status");
                    if ((fileDataInByteArray != null) && (fileDataInByteArray.length > 0)) {
                        Communicator.getInstance().strCommStatus = "LOGO file Found !!!";
                        FileOutputStream fos = null;
                        String strGetPath = new File("").getAbsolutePath();
                        String strGetPath1 = new File(strGetPath).getPath();
                        try {
                            InputStream in = new ByteArrayInputStream(fileDataInByteArray);
                            BufferedImage bImageFromConvert = ImageIO.read(in);
                            if (bImageFromConvert == null) {
                                throw new IOException("Unsupported image format");
                            }
                            int imgType = bImageFromConvert.getColorModel().hasAlpha() || bImageFromConvert.getType() == BufferedImage.TYPE_CUSTOM
                                    ? BufferedImage.TYPE_INT_RGB : bImageFromConvert.getType();
                            bImageFromConvert = resizeImage(bImageFromConvert, imgType);
                            new File(strGetPath1 + "/images").mkdirs();
                            // Same steps as the merchant logo, writing StoreLogo.jpg.
                            if (!ImageIO.write(bImageFromConvert, "jpg", new File(strGetPath1 + "/images/StoreLogo.jpg"))) {
                                throw new IOException("No writer available for jpg");
                            }
                        } catch (IOException e) {
                            Constants.jmslogger.error(" IOException while writing the file..");
                            Constants.jmslogger.error(e.getMessage(), e);
                        } finally {
                            if (fos != null) {
                                try {
                                    fos.close();
                                } catch (Exception e) {
                                    Constants.jmslogger.error(e.getMessage(), e);
                                }
                            }
                        }
                    } else {
                        Communicator.getInstance().strCommStatus = "STORE logo file not found !!!";
                    }
                } else {
                    Constants.jmslogger.info("JMS_TYPE_TERMINATE not valid format " + customMsg.get_format());
                }
                // </editor-fold>
            } // <editor-fold defaultstate="collapsed" desc=" LOGO ">
            else if (msgType.equals("logoPromotional")) {
                if (customMsg.get_format().equalsIgnoreCase("file")) {
                    byte[] fileDataInByteArray = (byte[]) customMsg.get_data();
                    Constants.jmslogger.info("JMS_TYPE_LOGO got status");
                    if ((fileDataInByteArray != null) && (fileDataInByteArray.length > 0)) {
                        Communicator.getInstance().strCommStatus = "Promo Image file Found !!!";
                        FileOutputStream fos = null;
                        String strGetPath = new File("").getAbsolutePath();
                        String strGetPath1 = new File(strGetPath).getPath();
                        try {
                            InputStream in = new ByteArrayInputStream(fileDataInByteArray);
                            BufferedImage bImageFromConvert = ImageIO.read(in);
                            if (bImageFromConvert == null) {
                                throw new IOException("Unsupported image format");
                            }
                            int imgType = bImageFromConvert.getColorModel().hasAlpha() || bImageFromConvert.getType() == BufferedImage.TYPE_CUSTOM
                                    ? BufferedImage.TYPE_INT_RGB : bImageFromConvert.getType();
                            bImageFromConvert = resizeImage(bImageFromConvert, imgType);
                            new File(strGetPath1 + "/images").mkdirs();
                            // Same steps as the merchant logo, writing promoImage.jpg.
                            if (!ImageIO.write(bImageFromConvert, "jpg", new File(strGetPath1 + "/images/promoImage.jpg"))) {
                                throw new IOException("No writer available for jpg");
                            }
                        } catch (IOException e) {
                            Constants.jmslogger.error(" IOException while writing the file..");
                            Constants.jmslogger.error(e.getMessage(), e);
                        } finally {
                            if (fos != null) {
                                try {
                                    fos.close();
                                } catch (Exception e) {
                                    Constants.jmslogger.error(e.getMessage(), e);
                                }
                            }
                        }
                    } else {
                        Communicator.getInstance().strCommStatus = "Promo Image file not found !!!";
                    }
                } else {
                    Constants.jmslogger.info("JMS_TYPE_TERMINATE not valid format " + customMsg.get_format());
                }
                // </editor-fold>
            } else if (msgType.equals("msgToBrodcast")) {
                // The format is not checked; the data is always cast to String, and blank text is
                // not shown.
                String msgToDisplay = (String) customMsg.get_data();
                if (msgToDisplay != null && msgToDisplay.trim().length() > 0) {
                    InstallSetup.showMessage(msgToDisplay);
                }
            } else {
                Constants.jmslogger.info("UNSUPPORTED MSG TYPE: " + msgType);
            }

            try {
                // Holds the listener thread for one second after each handled message. JMS
                // delivers a session's messages to its listener one at a time, so this spaces out
                // processing.
                Thread.sleep(1000);
            } catch (InterruptedException ex) {
                Constants.jmslogger.error("MESSAGE LISTENER:thread.exception." + ex);
            }
        } catch (JMSException e) {
            Constants.jmslogger.error("MESSAGE LISTENER:exception." + e);
            Constants.jmslogger.error(e.getMessage(), e);
        }
        // Requested after every message that reaches this point, including one that ended with a
        // JMSException.
        System.gc();
    }

    private BufferedImage resizeImage(BufferedImage originalImage, int type) {
        // Every image is scaled to a fixed 126 by 97 pixels without keeping its aspect ratio, so a
        // 500 by 250 image is squeezed to 126 by 97. type must be a standard image type, which the
        // callers ensure. The graphics context is disposed to release it at once.
        BufferedImage resizedImage = new BufferedImage(126, 97, type);
        Graphics2D g = resizedImage.createGraphics();
        g.drawImage(originalImage, 0, 0, 126, 97, null);
        g.dispose();
        return resizedImage;
    }

    /*
     * Downloads the quick pick images
     */
    public static void downloadQPImages() {
        try {
            // Triggered after quick-pick tables change. Any failure is printed to standard output
            // only and is not logged or reported to the caller.
            ImageUtilityServiceImpl imageUtilityServiceImpl = new ImageUtilityServiceImpl();
            RCDatabaseUtil casDatabaseUtil = new RCDatabaseUtil(DatabaseHandler.getDBConfiguration());
            imageUtilityServiceImpl.initiateQPImageDownload(casDatabaseUtil);
        } catch (Exception ex) {
            System.out.println("Failed To download Quickpick Images" + ex.getMessage());
        }
    }

    /**
     * The below method downloads the packaged and encrypted setup file from the ftp-server ...
     * @return true if the file was downloaded
     */
    private boolean handleDownFTPSetupFileDownload(FTPFileMessageBean fileMessageBean, String localPath, String localFileName) {
        // Decrypts the host, username and password carried in the bean, downloads the named remote
        // file into localPath + localFileName, and then removes it from the server. It returns
        // true only when location type "1" was given, authentication and download both succeeded,
        // and the local file exists afterwards.
        Constants.jmslogger.debug("Inside handleDownFTPSetupFileDownload(...)");
        boolean downloadSuccessFul = false;
        String strFTPPathForBackup = fileMessageBean.getFtpFileDirectory();
        Constants.jmslogger.debug("FTP File Dir : " + strFTPPathForBackup);
        String strFTPRemoteHostEncrypted = fileMessageBean.getFtpRemoteHost();
        String strFTPRemoteHostDecrypted = EncryptDecrypt.decrypString(strFTPRemoteHostEncrypted);
        Constants.jmslogger.debug("FTP Remote - Host : " + strFTPRemoteHostDecrypted);
        String strFTPUserNameEncrypted = fileMessageBean.getFtpUserName();
        String strFTPUserNameDecrypted = EncryptDecrypt.decrypString(strFTPUserNameEncrypted);
        Constants.jmslogger.debug("FTP UserName : " + strFTPUserNameDecrypted);
        String strFTPPwdEncrypted = fileMessageBean.getFtpPassword();
        String strFTPPwdDecrypted = EncryptDecrypt.decrypString(strFTPPwdEncrypted);
        // Only whether the password is present is logged, never its value.
        boolean passwordNotOrEmpty = (strFTPPwdDecrypted != null) && strFTPPwdDecrypted.length() != 0;
        Constants.jmslogger.debug("FTP Password Not Null or empty : " + passwordNotOrEmpty);
        String strFTPLocType = fileMessageBean.getFtpFTPLocationType();
        Constants.jmslogger.debug("FTP Location Type : " + strFTPLocType);
        String strFileName = fileMessageBean.getFtpFileName();
        Constants.jmslogger.debug("Modified FTP File Name : " + strFileName);
        Constants.jmslogger.debug("Local Path is  : " + localPath);
        Constants.jmslogger.debug("Local File Name is : " + localFileName);

        // Only type "1" performs a download; "2" and any other value leave the result false.
        if (strFTPLocType.equals("1")) {
            Constants.jmslogger.debug("Entered code block for remotebackup-type-ftp");
            FTPConnect fTPConnect = new FTPConnect();
            boolean ftpAuthOk = fTPConnect.authenticateUser(strFTPRemoteHostDecrypted, strFTPUserNameDecrypted, strFTPPwdDecrypted);
            Constants.jmslogger.debug("FTP Authenticaton status is : " + ftpAuthOk);
            boolean fileDownloadOk = false;
            // When authentication fails, no download is tried and disconnectUser is not called.
            if (ftpAuthOk) {
                fileDownloadOk = fTPConnect.downloadFile(strFileName, localPath, localFileName, strFTPPathForBackup);
                if (fileDownloadOk) {
                    downloadSuccessFul = true; // No additional check required if all is ok and downloaded.
                }
            }

            if (downloadSuccessFul) {
                /**
                 * This segment has to be carried out, after download, to check whether the actual file has been downloaded or not. The status of download may not be enough.
                 */
                String localFilePath = localPath + localFileName;
                File file = new File(localFilePath);
                // The reported download status is checked against the file actually on disk; a
                // missing file turns the result false.
                if (file.exists()) {
                    Constants.jmslogger.debug("Downloaded file size is : " + file.length());
                } else {
                    downloadSuccessFul = false;
                    Constants.jmslogger.debug("File does not exist. Download unsuccessful");
                }
                /**
                 * This segment will remove the file from ftp-server ...
                 */
                try {
                    boolean removeFTPFileStatus = false;
                    boolean disconnectUserErrorStatus = false;
                    // The remote file is removed and the session closed after any reported
                    // success, even when the local check just failed. Errors here are logged and
                    // do not change the returned result.
                    removeFTPFileStatus = fTPConnect.removeFile_Directory(strFileName, false);
                    Constants.jmslogger.debug("FTP file remove status:" + removeFTPFileStatus);
                    disconnectUserErrorStatus = fTPConnect.disconnectUser();
                    Constants.jmslogger.debug("FTP disconnect status:" + disconnectUserErrorStatus);
                } catch (Exception e) {
                    Constants.jmslogger.error(e.getMessage(), e);
                }
            }
        } else if (strFTPLocType.equals("2")) {
        }

        Constants.jmslogger.debug("Returning status as - " + downloadSuccessFul);
        Constants.jmslogger.debug("Exiting handleDownFTPSetupFileDownload(...)");
        return downloadSuccessFul;
    }

    public void saveFtpLogDetails(String username, String password, String ipAddress, String location, String folderPath) {
        // The five values are set in memory first and stay there even when the file cannot be
        // written.
        Constants.posConnectionDetails.setProperty("pos.ftplog.location", location);
        Constants.posConnectionDetails.setProperty("pos.ftplog.ipaddress", ipAddress);
        Constants.posConnectionDetails.setProperty("pos.ftplog.username", username);
        Constants.posConnectionDetails.setProperty("pos.ftplog.password", password);
        Constants.posConnectionDetails.setProperty("pos.ftplog.folderpath", folderPath);
        FileOutputStream fos = null;
        try {
            File customFilePath = new File("system/system.properties");
            // The file is rewritten only if it already exists, unlike the writes in onMessage,
            // which create it. Properties.store puts a comment line and a timestamp line ahead of
            // the entries.
            if (customFilePath.exists()) {
                fos = new FileOutputStream(customFilePath);
                Constants.posConnectionDetails.store(fos, "");
            }
        } catch (FileNotFoundException ex) {
            Constants.logger.error("file cannot be saved", ex);
        } catch (IOException ex) {
            Constants.logger.error("file cannot be saved", ex);
        } finally {
            try {
                if (fos != null) {
                    fos.close();
                }
            } catch (IOException ioe) {
                ioe.printStackTrace();
            }
        }
    }

    public void savekeyValuePairDetails(String key, String value) {
        Constants.logger.info("Inside savekeyValuePairDetails method");
        // Used for payment-gateway labels and keyvalue commands. The value is live in memory at
        // once and persisted only when system/system.properties already exists.
        Constants.posConnectionDetails.setProperty(key, value);
        FileOutputStream fos = null;
        try {
            File customFilePath = new File("system/system.properties");
            if (customFilePath.exists()) {
                fos = new FileOutputStream(customFilePath);
                Constants.posConnectionDetails.store(fos, "");
            }
        } catch (FileNotFoundException ex) {
            Constants.logger.error("file cannot be saved", ex);
        } catch (IOException ex) {
            Constants.logger.error("file cannot be saved", ex);
        } finally {
            try {
                if (fos != null) {
                    fos.close();
                }
            } catch (IOException ioe) {
                ioe.printStackTrace();
            }
        }
    }

    /**
     * Saving UserName,Password,Host and Folder path of the receipt FTP
     */
    public void saveReceiptFtpDetails(String username, String password, String host, String folderPath) {
        // The argument order is username, password, host, folder path; host is the third argument
        // even though it is set first here. The same save rules as saveFtpLogDetails apply.
        Constants.posConnectionDetails.setProperty("e.receipt.ftp.host", host);
        Constants.posConnectionDetails.setProperty("e.receipt.ftp.username", username);
        Constants.posConnectionDetails.setProperty("e.receipt.ftp.password", password);
        Constants.posConnectionDetails.setProperty("e.receipt.ftp.path", folderPath);
        FileOutputStream fos = null;
        try {
            File customFilePath = new File("system/system.properties");
            if (customFilePath.exists()) {
                fos = new FileOutputStream(customFilePath);
                Constants.posConnectionDetails.store(fos, "");
            }
        } catch (FileNotFoundException ex) {
            Constants.logger.error("file cannot be saved", ex);
        } catch (IOException ex) {
            Constants.logger.error("file cannot be saved", ex);
        } finally {
            try {
                if (fos != null) {
                    fos.close();
                }
            } catch (IOException ioe) {
                ioe.printStackTrace();
            }
        }
    }
}
