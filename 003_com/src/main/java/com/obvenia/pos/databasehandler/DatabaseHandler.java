/*
 * Opens MySQL connections and runs admin and lookup statements for the POS application. It creates
 * and drops per-merchant databases with a user grant, and it reads a loyalty count, CRM flags and
 * two pos_configuration switches. Host, database name and credentials live in static fields shared
 * by the whole process. The singleton's setters overwrite them, and getConnection and the static
 * query methods read them at each call, so settings must be set before connecting. createDatabase
 * and deleteDatabase use a fixed URL for the server's mysql schema instead. Every method that runs
 * a statement opens its own connection and closes it in a finally block, and getDBConfiguration
 * builds a separate settings object from the loaded connection properties.
 */
package com.obvenia.pos.databasehandler;

import com.obvenia.utilities.Constants;
import com.obvenia.utilities.EncryptDecrypt;
import com.albezo.image.utility.db.DBConfiguration;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.List;
import java.util.Properties;

public class DatabaseHandler {
    /**
     * Prepended to every name given to createDatabase and deleteDatabase, so an argument of 42
     * addresses the database Merchant42.
     */
    public static String MERCHANT_DS_PREFIX = "Merchant";

    private static DatabaseHandler _instance = null;
    /**
     * Points at the server's mysql system schema on localhost; only createDatabase and
     * deleteDatabase use it, so they ignore DBLOCATION and DBNAME.
     */
    private static String URL = "jdbc:mysql://localhost:3306/mysql";
    private static String USERNAME = "root";
    private static String PASSWORD = "";
    private static String DRIVER = "com.mysql.jdbc.Driver";
    private static String CREATE_DATABASE = "CREATE DATABASE ";
    private static String DROP_DATABASE = "drop database ";
    /**
     * Database that getConnection opens for any JNDI name other than jms, null included.
     */
    private static String DBNAME = "POS";
    public static String JMS_DBNAME = "jms";
    
    /**
     * Host used by getConnection and the static query methods; each of them fixes the port at
     * 3306.
     */
    private static String DBLOCATION = "localhost";

    private DatabaseHandler(){
    }

    /**
     * Backtick-quotes a MySQL identifier and doubles any backtick inside it, so a`b becomes
     * `a``b`; a null name becomes `null` through String.valueOf.
     */
    private static String quoteIdentifier(String name) {
        return "`" + String.valueOf(name).replace("`", "``") + "`";
    }

    /**
     * Builds a single-quoted string literal by doubling backslashes and single quotes, so O'Neil
     * becomes 'O''Neil'.
     */
    private static String quoteLiteral(String value) {
        return "'" + String.valueOf(value).replace("\\", "\\\\").replace("'", "''") + "'";
    }

    /**
     * Closes the statement and then the connection in separate try blocks, so a failure on the
     * first still lets the second close; nulls are skipped, and errors are logged rather than
     * thrown.
     */
    private static void closeQuietly(Statement stmt, Connection con) {
        try {
            if (stmt != null) {
                stmt.close();
            }
        } catch (SQLException e) {
            Constants.logger.error("SQLException:", e);
        }
        try {
            if (con != null) {
                con.close();
            }
        } catch (SQLException e) {
            Constants.logger.error("SQLException:", e);
        }
    }

    public String getDBLOCATION() {
        return DBLOCATION;
    }

    /**
     * Writes the static field, so the new host applies to every later call through any reference,
     * including the static query methods.
     */
    public void setDBLOCATION(String DBLOCATION) {
        this.DBLOCATION = DBLOCATION;
    }



    public String getDBName() {
        return DBNAME;
    }

 
   
    public void setDBNAME(String DBNAME) {
        this.DBNAME = DBNAME;
    }

    public void setDBPASSWORD(String PASSWORD) {
        this.PASSWORD = PASSWORD;
    }

    public String getDBPassWord() {
        return PASSWORD;
    }

    public void setDBUSERNAME(String USERNAME) {
        this.USERNAME = USERNAME;
    }

    public String getDBUserName() {
        return USERNAME;
    }

    /**
     * Returns the one shared instance and creates it on first use; the instance holds no fields of
     * its own, since every getter and setter works on the static settings.
     */
    public static DatabaseHandler getInstance() {
        if (DatabaseHandler._instance == null) {
            synchronized (DatabaseHandler.class) {
                DatabaseHandler._instance = new DatabaseHandler();
            }
        }
        return DatabaseHandler._instance;
    }

    public static Connection getConnection(String resourcePath, String jndiName) {
        Connection conn = null;
        try {

            Constants.logger.info("From Database Handler");
            // Loading the class lets the driver register itself with DriverManager before the
            // connection is requested.
            Class.forName("com.mysql.jdbc.Driver").newInstance();

            String url = "jdbc:mysql://" + DatabaseHandler.getInstance().getDBLOCATION() + ":3306/";
            // Only the exact string jms selects the jms database; any other value, null included,
            // falls back to DBNAME.
            if (jndiName != null && jndiName.equals("jms")) {
                url += jndiName;
            } else {
                url += DatabaseHandler.getInstance().getDBName();
            }


            conn = DriverManager.getConnection(url, DatabaseHandler.getInstance().getDBUserName(), DatabaseHandler.getInstance().getDBPassWord());



        } catch (IllegalAccessException illExp) {
            Constants.logger.error("IllegalAccessException:", illExp);
        } catch (InstantiationException instExp) {
            Constants.logger.error("InstantiationException:", instExp);
        } catch (ClassNotFoundException classExp) {
            Constants.logger.error("ClassNotFoundException:", classExp);
        } catch (SQLException ex) {
            Constants.logger.error("SQLException:", ex);
        }
        return conn;
    }

    /*
     Creates a merchant database and grants the given user access to it.
     */
    public boolean createDatabase(String databaseName,String userName,String password) {
        // Returns true only when both the CREATE and the GRANT succeed; any exception, such as the
        // database already existing, is logged and makes the result false. The CREATE runs first,
        // so a failing GRANT leaves the new database in place.
        boolean result = true;
        Connection con = null;
        Statement stmt = null;
        try {
            databaseName = MERCHANT_DS_PREFIX + databaseName;
            Constants.logger.info("create database, databaseName:" + databaseName);
            Class.forName(DRIVER); //loading the driver class
            con = DriverManager.getConnection(URL, USERNAME, PASSWORD);
            Constants.logger.info("URL: " + URL);
            Constants.logger.info("Connection: " + con);
            stmt = con.createStatement();
            stmt.executeUpdate(CREATE_DATABASE + quoteIdentifier(databaseName));
            
            // Grants the six listed privileges on every table of the new database to the user
            // connecting from localhost only, with name and password passed through quoteLiteral.
            String createUser = "GRANT SELECT,INSERT,UPDATE,DELETE,CREATE,DROP ON "
                                + quoteIdentifier(databaseName) + ".* TO " + quoteLiteral(userName) + "@'localhost' "
                                + "IDENTIFIED BY " + quoteLiteral(password) + ";";
            // The log line leaves out the password.
            Constants.logger.info("createUser:" + databaseName + " TO '" + userName + "'@'localhost'");
            stmt.executeUpdate(createUser);
            // These closes run before the finally block closes the same objects again; closing an
            // already closed JDBC object has no effect.
            stmt.close();
            con.close();
        } catch (Exception e) {
            result = false;
            Constants.logger.error("Exception:", e);
        } finally {
            closeQuietly(stmt, con);
        }
        return result;
    }
    
    /*
     Drops the merchant database with the given name.
     */
    public boolean deleteDatabase(String databaseName)throws SQLException {
        // Returns false when the drop fails, for example when no database with the prefixed name
        // exists, since the statement has no IF EXISTS. Unlike createDatabase, errors while
        // closing in the finally block are not caught and reach the caller as SQLException.
        boolean result = true;
        Statement stmt = null;
        Connection con = null;
        try {
            databaseName = MERCHANT_DS_PREFIX + databaseName;
            Constants.logger.info("drop database, databaseName:" + databaseName);
            Class.forName(DRIVER); //loading the driver class
            con = DriverManager.getConnection(URL, USERNAME, PASSWORD);
            Constants.logger.info("URL: " + URL);
            stmt = con.createStatement();
            stmt.executeUpdate(DROP_DATABASE + quoteIdentifier(databaseName));
        } catch (Exception e) {
            result = false;
            Constants.logger.error("Exception:", e);
        } finally {
            if (stmt != null) {
                stmt.close();
            }
            if (con != null) {
                con.close();
            }
        }

        return result;
    }
    
    
    /**
     * Builds connection settings from Constants.posConnectionDetails rather than the static
     * fields. User and password are decrypted with EncryptDecrypt, db.location becomes the host,
     * and the database name POS and port 3306 are fixed.
     */
    public static DBConfiguration getDBConfiguration() {
       Properties prop = Constants.posConnectionDetails; 
       String dbUser = prop.getProperty("db.user.name");
       String dbpassword = prop.getProperty("db.user.password");
       String dbHost = prop.getProperty("db.location");
       dbUser = EncryptDecrypt.decrypString(dbUser);
       dbpassword = EncryptDecrypt.decrypString(dbpassword);
       int dbPort = 3306;
       
       DBConfiguration dBConfiguration = new DBConfiguration();
       dBConfiguration.setDbUser(dbUser);
       dBConfiguration.setDbPassword(dbpassword);
       dBConfiguration.setDbHost(dbHost);
       dBConfiguration.setDbName("POS");
       dBConfiguration.setDbPort(dbPort);
       return dBConfiguration;
     }
    
    
        /**
         * Counts rows with positive EARNED points, but only while some company row has
         * loyalty_program set to CHECKED. The two tables share no join column, so each matching
         * points row appears once per checked company row. Returns that count, or -1 both when
         * nothing matches and when any step fails, so 0 is never returned; three matching rows
         * with one checked company give 3.
         */
        public static int getLoyaltyDetails() {

        Constants.logger.debug("Entering  getLoyaltyDetails()");

        int loyaltySize = -1;

        Statement stmt = null;
        Connection con = null;
        List lDataList = null;

        try {

            String loyaltyQuery = "SELECT lpd.points FROM `loyalty_program_details` lpd, company cp "
                    + "WHERE lpd.points > 0 AND lpd.`points_type` = 'EARNED' AND cp.`loyalty_program` = 'CHECKED'";

            Constants.logger.debug("loyalty query :: " + loyaltyQuery);

           // Always targets the pos database on DBLOCATION, whatever DBNAME holds.
           String url = "jdbc:mysql://" + DBLOCATION + ":3306/pos";

            Class.forName(DRIVER); //loading the driver class
            con = DriverManager.getConnection(url, USERNAME, PASSWORD);
            Constants.logger.info("URL: " + url);
            stmt = con.createStatement();
            ResultSet dataSet = stmt.executeQuery(loyaltyQuery);

            if (dataSet != null) {

                lDataList = new ArrayList();

                while (dataSet.next()) {

                    // The points are collected only so that the list size can be counted.
                    lDataList.add(dataSet.getInt("points"));

                }

            }
            if (lDataList != null && !lDataList.isEmpty()) {

                loyaltySize = lDataList.size();

            }

            Constants.logger.debug("Loayalty details size : " + loyaltySize);

        } catch (Exception e) {

            Constants.logger.error(e.getMessage(), e);

        } finally {
            closeQuietly(stmt, con);
        }

        Constants.logger.debug("Exiting getLoyaltyDetails()");

        return loyaltySize;

    }

    /**
     * Returns a flat list with two entries per settings row, GoGreen then AddToMailing, so two
     * rows give [g1, m1, g2, m2]; null is returned when the query fails before the list exists.
     */
    public static ArrayList getCRMDetails(){

        Constants.logger.debug("Entering  getCRMDetails()");

        int loyaltySize = -1;

        Statement stmt = null;
        Connection con = null;
        ArrayList lDataList = null;

        try {

            String crmQuery = " SELECT `GoGreen`,`AddToMailing` FROM `transactionssettings`";

           

            Constants.logger.debug("crmQuery query :: " + crmQuery);

            String url = "jdbc:mysql://" + DBLOCATION + ":3306/pos";

            Class.forName(DRIVER); //loading the driver class
            con = DriverManager.getConnection(url, USERNAME, PASSWORD);
            Constants.logger.info("URL: " + url);
            stmt = con.createStatement();
            ResultSet dataSet = stmt.executeQuery(crmQuery);

            if (dataSet != null) {

                lDataList = new ArrayList();

                while (dataSet.next()) {

                    lDataList.add(dataSet.getString("GoGreen"));
                    lDataList.add(dataSet.getString("AddToMailing"));
                }

            }

            Constants.logger.debug("crm details size : " + lDataList.size());

        } catch (Exception e) {

            Constants.logger.error(e.getMessage(), e);

        } finally {
            closeQuietly(stmt, con);
        }

        Constants.logger.debug("Exiting getLoyaltyDetails()");

        return lDataList;

    }
    
    /*
     * Checks whether email receipts are disabled in pos_configuration.
     */
        
    public static Boolean isSetToDisableEmailReceipts() {

        Statement stmt = null;
        Connection con = null;
        // Stays false when no matching row exists or the query fails; errors go to standard error
        // rather than to the logger.
        Boolean disableEmailReceipts = false;

        try {
            String sql = "SELECT configuration_value FROM pos_configuration WHERE configuration_name='DISABLE_EMAIL_RECEIPT'";
            String url = "jdbc:mysql://" + DBLOCATION + ":3306/pos";
            Class.forName(DRIVER);
            con = DriverManager.getConnection(url, USERNAME, PASSWORD);
            Constants.logger.info("URL: " + url);
            stmt = con.createStatement();
            ResultSet dataSet = stmt.executeQuery(sql);

            if (dataSet != null) {
                while (dataSet.next()) {
                    // The value is trimmed and compared with 1, so ' 1 ' counts as true and 'true'
                    // does not. With several rows the last one decides, and a null value throws
                    // into the catch, which keeps the earlier result.
                    disableEmailReceipts = dataSet.getString("configuration_value").trim().equals("1");

                }

            }
        } catch (Exception e) {
            e.printStackTrace();

        } finally {
            closeQuietly(stmt, con);
        }

        return disableEmailReceipts;

    }
    
    /**
     * Checks whether store credits require authorization.
     * @return true if AUTHORIZE_STORE_CREDITS is set to 1
     */
    
    public static Boolean isStoreCreditsAuthorizationEnabled() {

        Statement stmt = null;
        Connection con = null;
        // Follows the same rules as isSetToDisableEmailReceipts for the AUTHORIZE_STORE_CREDITS
        // row: the last row wins, only a trimmed 1 gives true, and a missing row or any error
        // gives false.
        Boolean storeCreditsAuthorizationenabled = false;

        try {
            String sql = "SELECT configuration_value FROM pos_configuration WHERE configuration_name = 'AUTHORIZE_STORE_CREDITS' ";
            String url = "jdbc:mysql://" + DBLOCATION + ":3306/pos";
            Class.forName(DRIVER);
            con = DriverManager.getConnection(url, USERNAME, PASSWORD);
            Constants.logger.info("URL: " + url);
            stmt = con.createStatement();
            ResultSet dataSet = stmt.executeQuery(sql);

            if (dataSet != null) {
                while (dataSet.next()) {
                    storeCreditsAuthorizationenabled = dataSet.getString("configuration_value").trim().equals("1");

                }

            }
        } catch (Exception e) {
            e.printStackTrace();

        } finally {
            closeQuietly(stmt, con);
        }

        return storeCreditsAuthorizationenabled;

    }
    
    
    
    
}
