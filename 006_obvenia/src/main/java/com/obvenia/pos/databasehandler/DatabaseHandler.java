/*
 * Opens JDBC connections to a MySQL server and runs merchant-database administration and
 * single-value lookups against it. Connection settings live in static fields that every caller
 * shares. The singleton's setters overwrite them, and getConnection and the lookups read them at
 * call time, so the setters must run before the first connection is needed. Each query method
 * opens its own connection, runs one statement and closes both in a finally block. On failure it
 * returns a default (false, -1, empty string or null) instead of throwing. getDBConfiguration
 * reads the Constants properties instead of these fields.
 */
package com.obvenia.pos.databasehandler;

import com.obvenia.utilities.Constants;
import com.obvenia.utilities.EncryptDecrypt;
import com.albezo.image.utility.db.DBConfiguration;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.List;
import java.util.Properties;

import org.apache.axis.utils.StringUtils;

/*this class is used to connect to Database*/

public class DatabaseHandler {

    /**
     * Prepended to every name passed to createDatabase and deleteDatabase, so "42" becomes
     * "Merchant42".
     */
    public static String MERCHANT_DS_PREFIX = "Merchant";
    private static DatabaseHandler _instance = null;
    /**
     * Server-level URL used only by createDatabase and deleteDatabase; it names localhost
     * directly, so setDBLOCATION has no effect on those two methods.
     */
    private static String URL = "jdbc:mysql://localhost:3306/mysql";
    private static String USERNAME = "root";
    private static String PASSWORD = "";
    private static String DRIVER = "com.mysql.jdbc.Driver";
    private static String CREATE_DATABASE = "CREATE DATABASE ";
    private static String DROP_DATABASE = "drop database ";
    /**
     * Database that getConnection opens for any name other than "jms"; setDBNAME replaces it.
     */
    private static String DBNAME = "POS";
    /**
     * getConnection compares the requested name against this literal to route to the JMS database.
     */
    public static String JMS_DBNAME = "jms";
    /**
     * Host read by getConnection and by every pos lookup below; setDBLOCATION replaces it.
     */
    private static String DBLOCATION = "localhost";

    /*Getters and setters for POS DB details*/
    public String getDBLOCATION() {
        return DBLOCATION;
    }

    public void setDBLOCATION(String DBLOCATION) {
        // Writes a static field, so the new value applies to every caller and every later
        // connection, not only to this instance.
        DatabaseHandler.DBLOCATION = DBLOCATION;
    }

    public String getDBName() {
        return DBNAME;
    }

    public void setDBNAME(String DBNAME) {
        DatabaseHandler.DBNAME = DBNAME;
    }

    public void setDBPASSWORD(String password) {
        DatabaseHandler.PASSWORD = password;
    }

    public String getDBPassWord() {
        return PASSWORD;
    }

    public void setDBUSERNAME(String username) {
        DatabaseHandler.USERNAME = username;
    }

    public String getDBUserName() {
        return USERNAME;
    }

    /**
     * Private, so instances come only from getInstance.
     */
    private DatabaseHandler() {
    }

    /*On creating ,instance will be created and it is used to get db connection*/
    public static DatabaseHandler getInstance() {
        // Creates the instance on the first call and returns the same object afterwards; it holds
        // no state of its own, because all settings are static.
        if (_instance == null) {
            synchronized (DatabaseHandler.class) {
                _instance = new DatabaseHandler();
            }
        }
        return _instance;
    }

    /*
     Returns connection for DB given.If JMS_DB is given then it will return Connection to JMS DB and 
     DB name to be passed will be "jms".For any other DB name it will return connection to 
     POS DB.
     It takes two parameter - resourcePath and DB name.resourcePath is not used.
     */
    public static Connection getConnection(String resourcePath, String jndiName) {
        Connection conn = null ;
        try {
        	Constants.logger.info("From Database Handler");
            // Loads the MySQL driver class so that DriverManager can resolve jdbc:mysql URLs.
            Class.forName("com.mysql.jdbc.Driver").newInstance();
            String url = "jdbc:mysql://" + DatabaseHandler.getInstance().getDBLOCATION() + ":3306/";
            // Only the exact lower-case "jms" selects the JMS database; null, "JMS" or any other
            // name falls through to DBNAME.
            if (jndiName != null && jndiName.equals("jms")) {
                url = url + jndiName;
            } else {
                url = url + DatabaseHandler.getInstance().getDBName();
            }
            // On any caught exception conn stays null, so callers must null-check the result and
            // close it themselves.
            conn = DriverManager.getConnection(url, DatabaseHandler.getInstance().getDBUserName(), DatabaseHandler.getInstance().getDBPassWord());
        } catch (IllegalAccessException illExp) {
        	Constants.logger.error("IllegalAccessException:" , illExp); 
        } catch (InstantiationException instExp) {
        	Constants.logger.error("InstantiationException:" , instExp); 
        } catch (ClassNotFoundException classExp) {
        	Constants.logger.error("ClassNotFoundException:" , classExp); 
        } catch (SQLException ex) {
        	Constants.logger.error("SQLException:" , ex); 
        }
      return conn;
    }

    public boolean createDatabase(String databaseName, String userName, String password) {
        boolean result = true;
        Connection con = null;
        Statement stmt = null;
        try {
            // Prefixed before logging and quoting, so "42" is created as `Merchant42`.
            databaseName = MERCHANT_DS_PREFIX + databaseName;
            Constants.logger.info("create database, databaseName:"+databaseName);
            Class.forName(DRIVER);
            con = DriverManager.getConnection(URL, USERNAME, PASSWORD);
            Constants.logger.info("URL: " + URL);
            Constants.logger.info("Connection: " + con);
            stmt = con.createStatement();
            // Throws if the database already exists; the catch then returns false and the grant
            // below never runs.
            stmt.executeUpdate(CREATE_DATABASE + quoteIdentifier(databaseName));
            // A database name cannot be a bind parameter, so it goes in as a quoted identifier.
            // The user name and password are bound, and the account is limited to connecting from
            // localhost.
            String createUser = "GRANT SELECT,INSERT,UPDATE,DELETE,CREATE,DROP ON " + quoteIdentifier(databaseName) + ".* TO ?@'localhost' IDENTIFIED BY ?";
            Constants.logger.info("createUser:"+userName);
            PreparedStatement grantStmt = con.prepareStatement(createUser);
            grantStmt.setString(1, userName);
            grantStmt.setString(2, password);
            grantStmt.executeUpdate();
            grantStmt.close();
            // Closing an already closed JDBC Statement or Connection has no effect, so the second
            // close in the finally block is harmless.
            stmt.close();
            con.close();
        } catch (Exception e) {
            result = false;
            Constants.logger.error("Exception:" , e); 
        } finally {
            closeQuietly(stmt, con);
        }
        return result;
    }

    /**
     * Returns false if the drop fails, but unlike createDatabase, an SQLException raised while
     * closing in the finally block propagates to the caller.
     */
    public boolean deleteDatabase(String databaseName) throws SQLException {
        boolean result = true;
        Statement stmt = null;
        Connection con = null;
        try {
            databaseName = MERCHANT_DS_PREFIX + databaseName;
            Constants.logger.info("drop database, databaseName:"+databaseName);
            Class.forName(DRIVER);
            con = DriverManager.getConnection(URL, USERNAME, PASSWORD);
            Constants.logger.info("URL: " + URL);
            stmt = con.createStatement();
            stmt.executeUpdate(DROP_DATABASE + quoteIdentifier(databaseName));
        } catch (Exception e) {
            result = false;
            Constants.logger.error("Exception:" , e); 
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

    /* Quotes a database name as an identifier: backticks around it, and any backtick inside doubled */
    private static String quoteIdentifier(String name) {
        // For example, a`b becomes `a``b`, so the name stays a single identifier.
        return "`" + name.replace("`", "``") + "`";
    }
    
    /**
     * Settings come from Constants.posConnectionDetails, not from the static fields. Only the user
     * and password are decrypted; the host is used as stored, and the port and name are fixed.
     */
    public static DBConfiguration getDBConfiguration(){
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
     * Gets loyalty program details
     * @return  loyalty details count, or -1 if there are none
     */
	public static int getLoyaltyDetails() {
		Constants.logger.debug("Entering  getLoyaltyDetails()");
		// Stays -1 when no row matches or on error, so 0 is never returned.
		int loyaltySize = -1;
		Statement stmt = null;
		Connection con = null;
		List lDataList = null;
		try {
			
			// The comma join has no join condition, so each positive EARNED row is paired with
			// each company row marked CHECKED. For example, 3 earned rows and 1 checked company
			// give 3 rows; no checked company gives none.
			String loyaltyQuery = "SELECT lpd.points FROM `loyalty_program_details` lpd, company cp WHERE lpd.points > 0 AND lpd.`points_type` =" + " "  + "'"  +  "EARNED" + "'"  + " AND cp.`loyalty_program` = " + "'" + "CHECKED" + "'";
			Constants.logger.debug("loyalty query :: " + loyaltyQuery );
			// Targets the lower-case "pos" database, regardless of DBNAME.
			String url = "jdbc:mysql://" + DBLOCATION + ":3306/pos" ;
			Class.forName(DRIVER);
			con = DriverManager.getConnection(url, USERNAME, PASSWORD);
			Constants.logger.info("URL: " + url);
			stmt = con.createStatement(); 
			ResultSet dataSet = stmt.executeQuery(loyaltyQuery);
			if (dataSet != null) {
				lDataList =new ArrayList<Integer>();
				while (dataSet.next()) {
					lDataList.add(dataSet.getInt("points"));
				}
				
			}
			// Only the row count is returned; the collected point values are discarded.
			if(lDataList != null && !lDataList.isEmpty())
				loyaltySize = lDataList.size();
			Constants.logger.debug("Loayalty details size : " +loyaltySize );
		} catch (Exception e) {
			Constants.logger.error(e.getMessage() , e);
		} finally {
			closeQuietly(stmt, con);
		}
		Constants.logger.debug("Exiting getLoyaltyDetails()");
		return  loyaltySize;
	}
	
	
	/**
	 * Gets crm details from transactionssettings table
	 * @return  GoGreen and AddToMailing values of each settings row
	 */
public static ArrayList getCRMDetails() {
		Constants.logger.debug("Entering  getCRMDetails()");
		int loyaltySize = -1;
		Statement stmt = null;
		Connection con = null;
		ArrayList lDataList = null;
		try {
			
			String crmQuery = " SELECT `GoGreen`,`AddToMailing` FROM `transactionssettings`" ;
			Constants.logger.debug("crmQuery query :: " + crmQuery );
			String url = "jdbc:mysql://" + DBLOCATION + ":3306/pos" ;
			Class.forName(DRIVER);
			con = DriverManager.getConnection(url, USERNAME, PASSWORD);
			Constants.logger.info("URL: " + url);
			stmt = con.createStatement(); 
			ResultSet dataSet = stmt.executeQuery(crmQuery);
			if (dataSet != null) {
				lDataList =new ArrayList();
				while (dataSet.next()) {
					// Adds two entries per row, GoGreen then AddToMailing, so row i sits at
					// indices 2i and 2i+1; two rows give size 4.
					lDataList.add(dataSet.getString("GoGreen"));
					lDataList.add(dataSet.getString("AddToMailing"));
				}
				
			}
			Constants.logger.debug("crm details size : " +lDataList.size());
		} catch (Exception e) {
			Constants.logger.error(e.getMessage() , e);
		} finally {
			closeQuietly(stmt, con);
		}
		Constants.logger.debug("Exiting getLoyaltyDetails()");
		// Null if the connection or query failed before the list was created.
		return  lDataList;
	}



	/**
	* It returns the value of disableEmailReceipts
	* if 0 email receipts are enabled
	* if 1 email receipts are disabled
	*
	* @return disableEmailReceipts
	*
	*/
	public static Boolean  isSetToDisableEmailReceipts() {
		Statement stmt = null;
		Connection con = null;
		// Stays false when no row matches or when the query fails.
		Boolean disableEmailReceipts = false;
		try {
			String sql = "SELECT configuration_value FROM pos_configuration WHERE configuration_name='DISABLE_EMAIL_RECEIPT'";
			String url = "jdbc:mysql://" + DBLOCATION + ":3306/pos" ;
			Class.forName(DRIVER);
			con = DriverManager.getConnection(url, USERNAME, PASSWORD);
			Constants.logger.info("URL: " + url);
			stmt = con.createStatement();
			ResultSet dataSet = stmt.executeQuery(sql);
			if(dataSet!=null){
				while(dataSet.next()){
					// If several rows match, the last one wins; the value is trimmed, so " 1 "
					// counts as set and any other text as not set.
					disableEmailReceipts = dataSet.getString("configuration_value").trim().equals("1")?true:false;
				}
			}
		}
		catch (Exception e) {
			e.printStackTrace();
		} finally {
			closeQuietly(stmt, con);
		}
		return disableEmailReceipts;
	}

	/**
	 * It returns the value of storeCreditsAuthorizationenabled
	 * if 1 store credits authorization is enabled
	 * otherwise it is disabled
	 *
	 * @return storeCreditsAuthorizationenabled
	 *
	 */
	public static Boolean  isStoreCreditsAuthorizationEnabled() {
		Statement stmt = null;
		Connection con = null;
		Boolean storeCreditsAuthorizationenabled = false;
		try {
			String sql = "SELECT configuration_value FROM pos_configuration WHERE configuration_name = 'AUTHORIZE_STORE_CREDITS' ";
			String url = "jdbc:mysql://" + DBLOCATION + ":3306/pos" ;
			Class.forName(DRIVER);
			con = DriverManager.getConnection(url, USERNAME, PASSWORD);
			Constants.logger.info("URL: " + url);
			stmt = con.createStatement();
			ResultSet dataSet = stmt.executeQuery(sql);
			if(dataSet!=null){
				while(dataSet.next()){
					// Same rule as the email-receipt flag: the last matching row, trimmed, must
					// equal "1".
					storeCreditsAuthorizationenabled = dataSet.getString("configuration_value").trim().equals("1")?true:false;
				}
			}
		}
		catch (Exception e) {
			e.printStackTrace();
		} finally {
			closeQuietly(stmt, con);
		}
		return storeCreditsAuthorizationenabled;
	}
	public static Boolean  isDigitalReceiptsEnabled() {
		// Only an exact "1" (after getPosConfiguration's trim) enables it; a missing row or an
		// error yields the empty string and thus false.
		String configValue = getPosConfiguration("ENABLE_DIGITAL_RECEIPT") ;
		if (!StringUtils.isEmpty(configValue) && configValue.equals("1")) {
			return true;
		}
		return false;
	}
	public static Boolean  isPayoutsEnabled() {
		String configValue = getPosConfiguration("ENABLE_PAYOUTS") ;
		if (!StringUtils.isEmpty(configValue) && configValue.equals("1")) {
			return true;
		}
		return false;
	}
	public static Boolean  isExternalPromotionalDiscountsEnabled() {
		String configValue = getPosConfiguration("ENABLE_EXT_PROMOTIONAL_DISCOUNTS") ;
		if (!StringUtils.isEmpty(configValue) && configValue.equals("1")) {
			return true;
		}
		return false;
	}
	
	
	
	/**
	 * The key is bound as a parameter. Returns the trimmed value of the last matching row, or the
	 * empty string when none matches or on error.
	 */
	public static String getPosConfiguration(String key ) {
		PreparedStatement stmt = null;
		Connection con = null;
		String config = "";
		try {
			String sql = "SELECT configuration_value FROM pos_configuration WHERE configuration_name = ? " ;
			String url = "jdbc:mysql://" + DBLOCATION + ":3306/pos" ;
			Class.forName(DRIVER);
			con = DriverManager.getConnection(url, USERNAME, PASSWORD);
			Constants.logger.info("URL: " + url);
			stmt = con.prepareStatement(sql);
			stmt.setString(1, key);
			ResultSet dataSet = stmt.executeQuery();
			if(dataSet!=null){
				while(dataSet.next()){
					config = dataSet.getString("configuration_value").trim() ;
				}
			}
		}
		catch (Exception e) {
			e.printStackTrace();
		} finally {
			closeQuietly(stmt, con);
		}
		return config;
	}

	/* Closes the statement (and with it any open result set) and the connection */
	private static void closeQuietly(Statement stmt, Connection con) {
		try {
			if (stmt != null) {
				stmt.close();
			}
		} catch (SQLException e) {
			Constants.logger.error("SQLException:" , e);
		}
		try {
			if (con != null) {
				con.close();
			}
		} catch (SQLException e) {
			Constants.logger.error("SQLException:" , e);
		}
	}
	
}
