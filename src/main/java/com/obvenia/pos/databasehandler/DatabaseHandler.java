/*
 * Holds MySQL connection settings in static fields and uses them to open a new JDBC connection on
 * each call, then query or administer the POS databases. The instance setters write the same
 * statics that the static methods read, so settings changed through getInstance() affect every
 * later call. getConnection returns an open connection that the caller must close. createDatabase
 * and deleteDatabase use the fixed server URL to add or drop a prefixed merchant database. The
 * other readers open their own connection, query one table, and close the connection in finally.
 * The configuration flags read pos_configuration through getPosConfiguration or similar queries,
 * and only a value of exactly "1" turns a flag on.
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

public class DatabaseHandler {
	
	/**
	 * Prepended in createDatabase and deleteDatabase, so "42" becomes database "Merchant42".
	 */
	public static  String MERCHANT_DS_PREFIX  =   "Merchant";
	private static DatabaseHandler _instance=null;
	/**
	 * Server-level URL, used only by createDatabase and deleteDatabase; it does not follow
	 * DBLOCATION.
	 */
	private static String URL ="jdbc:mysql://localhost:3306/mysql";
	private static  String USERNAME = "root";
	private static  String PASSWORD = "";
	private static  String DRIVER ="com.mysql.jdbc.Driver";
	private static String CREATE_DATABASE = "CREATE DATABASE ";
	private static String DROP_DATABASE = "drop database ";
	private static String DBNAME ="POS";  
	/**
	 * getConnection compares jndiName with the literal "jms", not with this field.
	 */
	public static String JMS_DBNAME ="jms"; 
	private static String DBLOCATION = "localhost";
	
	/**
	 * Only getInstance creates the object, and it holds no per-instance state; every accessor
	 * works on the static fields.
	 */
	private DatabaseHandler(){
		
	}
	
	public String getDBLOCATION(){
		return DBLOCATION;
	}
	
	/**
	 * Although this is an instance method, it changes the static host for every later connection
	 * made by every caller.
	 */
	public void setDBLOCATION(String DbLocation){
		DBLOCATION = DbLocation;
	}
	
	public String getDBName(){
	  return DBNAME;
	}

	public void setDBNAME(String DbName){
		DBNAME = DbName;
	}
	
   public void setDBPASSWORD(String password){
		PASSWORD = password;
	}

	public String getDBPassWord(){
		return PASSWORD;
	}
	
	public void setDBUSERNAME(String userName){
		USERNAME = userName;
	}
	
	public String getDBUserName(){
		return USERNAME;
	}
	
  /**
   * Creates the object on first use and returns the same object afterward.
   */
  public static DatabaseHandler getInstance(){
	  if(_instance==null){
		  synchronized(DatabaseHandler.class){
			  _instance = new DatabaseHandler();
		  }
	  }
	  return _instance;
  }	  

  public static Connection getConnection(String resourcePath, String jndiName){
    Connection conn=null;
    try{
           Constants.logger.info("From Database Handler");
           Class.forName("com.mysql.jdbc.Driver").newInstance();
           String url = "jdbc:mysql://" + DatabaseHandler.getInstance().getDBLOCATION() + ":3306/" ;
            if (jndiName != null && jndiName.equals("jms")) {
            	url = url + jndiName;
            }
            else {
            	url = url +  DatabaseHandler.getInstance().getDBName();
            }
           
            conn =DriverManager.getConnection(url, DatabaseHandler.getInstance().getDBUserName(), DatabaseHandler.getInstance().getDBPassWord());
           
    }catch(IllegalAccessException illExp){
    	 Constants.logger.error("IllegalAccessException:",illExp);
    }catch(InstantiationException instExp){
    	Constants.logger.error("InstantiationException:",instExp);
    }catch(ClassNotFoundException classExp){
    	Constants.logger.error("ClassNotFoundException:",classExp);
    }catch(SQLException ex){
    	Constants.logger.error("SQLException:",ex);
     }   	
        return conn;
     }   

  /**
   * Returns false if any step throws. If CREATE succeeds and GRANT then fails, the database
   * remains but the result is false.
   */
  public boolean createDatabase(String databaseName , String userName  , String password) {
      boolean result = true;
      Connection con = null;
      try {
    	  databaseName = MERCHANT_DS_PREFIX + databaseName;
  		  Constants.logger.info("create database, databaseName:" + databaseName);
          Class.forName(DRIVER);
          con = DriverManager.getConnection(URL,USERNAME,PASSWORD);
          Constants.logger.info("URL: " + URL);
          Constants.logger.info("Connection: " + con);
          Statement stmt = null;         
          stmt = con.createStatement();
          // The identifier cannot be a bind parameter, so it is quoted instead.
          stmt.executeUpdate(CREATE_DATABASE + quoteIdentifier(databaseName));
          // The user name and password are bound as parameters, and only the database name is
          // built into the text.
          String createUser ="GRANT SELECT,INSERT,UPDATE,DELETE,CREATE,DROP ON "
          		+ quoteIdentifier(databaseName) + ".* TO ?"
          			+ "@'localhost' " + "IDENTIFIED BY ?";
          // the password is not included in the log output
          Constants.logger.info("createUser:" + createUser + ", user:" + userName);
          PreparedStatement grantStmt = con.prepareStatement(createUser);
          grantStmt.setString(1, userName);
          grantStmt.setString(2, password);
          grantStmt.executeUpdate();
          grantStmt.close();
          stmt.close();
          con.close();
      } catch (Exception e) {
    	  result = false;
    	  Constants.logger.error("Exception:",e);
      } finally {
    	  // Runs even after the close above; JDBC treats closing an already closed connection as a
    	  // no-op.
    	  closeQuietly(con);
      }
      return result;
  } 
  
  /**
   * Failures while dropping return false, but a failure while closing in finally is thrown to the
   * caller as SQLException.
   */
  public boolean deleteDatabase(String databaseName ) throws SQLException {
      boolean result = true;
      Statement stmt = null;
      Connection con = null;
      try {
    	  databaseName = MERCHANT_DS_PREFIX + databaseName;
		  Constants.logger.info("drop database, databaseName:" + databaseName);
          Class.forName(DRIVER);
          con = DriverManager.getConnection(URL,USERNAME,PASSWORD);
          Constants.logger.info("URL: " + URL);
          stmt = con.createStatement();
          stmt.executeUpdate(DROP_DATABASE + quoteIdentifier(databaseName));
      } catch (Exception e) {
    	  result = false;
    	  Constants.logger.error("Exception:",e);
      }finally {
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
   * Wraps in backticks and doubles any backtick inside, so a`b becomes `a``b`.
   */
  private static String quoteIdentifier(String name) {
      return "`" + name.replace("`", "``") + "`";
  }

  private static void closeQuietly(Connection con) {
      if (con != null) {
          try {
              con.close();
          } catch (SQLException e) {
              Constants.logger.error("SQLException:", e);
          }
      }
  }
	/**
	 * this method will return DBConfiguration Object
	 */
	public static DBConfiguration getDBConfiguration() {
		// User and password are stored encrypted and decrypted here; the host is used as stored,
		// the port is fixed at 3306, and the name comes from DBNAME, not from the properties.
		Properties prop = Constants.posConnectionDetails;
		String dbUser = prop.getProperty("db.user.name");
		String dbpassword = prop.getProperty("db.user.password");
		String dbHost = prop.getProperty("db.location");
		dbUser = EncryptDecrypt.decrypString(dbUser);
		dbpassword = EncryptDecrypt.decrypString(dbpassword);
		int dbPort = 3306;
		DBConfiguration dBConfiguration=new DBConfiguration();
		dBConfiguration.setDbUser(dbUser);
		dBConfiguration.setDbPassword(dbpassword);
		dBConfiguration.setDbHost(dbHost);
		dBConfiguration.setDbName(DBNAME);
		dBConfiguration.setDbPort(dbPort);		
		return dBConfiguration;
	}
	
	/**
	 * Returns the number of earned loyalty point entries, or -1 if there are none.
	 */
	public static int getLoyaltyDetails() {
		Constants.logger.debug("Entering  getLoyaltyDetails()");
		
		// Stays -1 when no rows match or when any exception occurs.
		int loyaltySize = -1;
		Statement stmt = null;
		Connection con = null;
		List lDataList  = null;
		try{
		// The two tables are listed with no join condition, so each earned row appears once per
		// 'CHECKED' company row: 3 earned rows and 1 checked company give 3, and no checked
		// company gives -1.
		String loyaltyQuery = "SELECT lpd.points FROM `loyalty_program_details` lpd, company cp WHERE lpd.points > 0 AND lpd.`points_type` = 'EARNED' AND cp.`loyalty_program` = 'CHECKED'";
		Constants.logger.debug("loyalty query :: " +loyaltyQuery );
		String url = "jdbc:mysql://" + DBLOCATION + ":3306/" + DBNAME;
		Class.forName(DRIVER);
		con = DriverManager.getConnection(url, USERNAME,PASSWORD);
		Constants.logger.info("URL: " + url);
		stmt = con.createStatement();
		ResultSet dataSet = stmt.executeQuery(loyaltyQuery);
	    
		if (dataSet != null) {
			lDataList = new ArrayList();
			while(dataSet.next()){
			   lDataList.add(dataSet.getInt("points"));
			}
		}
		
		if(lDataList != null  && !lDataList.isEmpty()){
			loyaltySize = lDataList.size();
		}
		
		Constants.logger.debug("Loayalty details size : " + loyaltySize);
		}
		catch (Exception e) {
			
			Constants.logger.error(e.getMessage(), e);
		}
		finally {
			closeQuietly(con);
		}
		Constants.logger.debug("Exiting getLoyaltyDetails()");
		return loyaltySize;
		
	}
	
	/**
	 * Returns a flat list that alternates GoGreen and AddToMailing for each row: two rows give
	 * [g1, m1, g2, m2]. The list is null if a failure happens before it is created.
	 */
	public static ArrayList getCRMDetails(){
		Constants.logger.debug("Entering  getCRMDetails()");
		
		int loyaltySize = -1;
		Statement stmt = null;
		Connection con = null;
		ArrayList lDataList  = null;
		try {
			String crmQuery =" SELECT `GoGreen`,`AddToMailing` FROM `transactionssettings`";
			Constants.logger.debug("crmQuery query :: " +crmQuery );
			String url = "jdbc:mysql://" + DBLOCATION + ":3306/" + DBNAME;
			Class.forName(DRIVER);
			con = DriverManager.getConnection(url, USERNAME,PASSWORD);
			Constants.logger.info("URL: " + url);
			stmt = con.createStatement();
			ResultSet dataSet = stmt.executeQuery(crmQuery);
		    
			if (dataSet != null) {
				lDataList = new ArrayList();
				while(dataSet.next()){
					lDataList.add(dataSet.getString("GoGreen"));
					lDataList.add(dataSet.getString("AddToMailing"));
				}
			}
			
			Constants.logger.debug("crm details size : " + lDataList.size());
		}
		catch (Exception e) {
			Constants.logger.error(e.getMessage(), e);
		}
		finally {
			closeQuietly(con);
		}
		Constants.logger.debug("Exiting getLoyaltyDetails()");		
		return lDataList;
	}

    /**
     * If several rows match, the last one decides; "1" after trimming gives true, and no rows
     * gives false.
     */
    public static Boolean isSetToDisableEmailReceipts(){
        Statement stmt = null;
        Connection con = null;
        Boolean disableEmailReceipts=false;
        try {
            String sql = "SELECT configuration_value FROM pos_configuration WHERE configuration_name='DISABLE_EMAIL_RECEIPT'";
            String url = "jdbc:mysql://" + DBLOCATION + ":3306/" + DBNAME;
            Class.forName(DRIVER);
            con = DriverManager.getConnection(url, USERNAME, PASSWORD);
            Constants.logger.info("URL: " + url);
            stmt = con.createStatement();
            ResultSet dataSet = stmt.executeQuery(sql);
            if (dataSet != null) {
                while (dataSet.next()) {
                    disableEmailReceipts = dataSet.getString("configuration_value").trim().equals("1");
                }
            }
        }catch (Exception e){
            e.printStackTrace();
        } finally {
            closeQuietly(con);
        }
        return  disableEmailReceipts;
    }
    
    /**
     * Uses the same rule as isSetToDisableEmailReceipts for the AUTHORIZE_STORE_CREDITS row.
     */
    public static Boolean isStoreCreditsAuthorizationEnabled(){
        Statement stmt = null;
        Connection con = null;
        Boolean storeCreditsAuthorizationenabled=false;
        try {
            String sql = "SELECT configuration_value FROM pos_configuration WHERE configuration_name = 'AUTHORIZE_STORE_CREDITS' ";
            String url = "jdbc:mysql://" + DBLOCATION + ":3306/" + DBNAME;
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
        }catch (Exception e){
            e.printStackTrace();
        } finally {
            closeQuietly(con);
        }
        return  storeCreditsAuthorizationenabled;
    }


	/**
	 * Values such as " 1" are already trimmed by getPosConfiguration, but "true" or "01" still
	 * give false.
	 */
	public static Boolean isDigitalReceiptsEnabled(){
		String configValue = getPosConfiguration("ENABLE_DIGITAL_RECEIPT");
		if(!StringUtils.isEmpty(configValue) && configValue.equals("1")){
			return Boolean.TRUE;
		}else{
			return Boolean.FALSE;
		}
	}

	public static Boolean isPayoutsEnabled(){
		String configValue = getPosConfiguration("ENABLE_PAYOUTS");
        if(!StringUtils.isEmpty(configValue) && configValue.equals("1")){
            return Boolean.TRUE;
        }else{
            return Boolean.FALSE;
        }
	}
	
	public static Boolean isExternalPromotionalDiscountsEnabled(){
		String configValue = getPosConfiguration("ENABLE_EXT_PROMOTIONAL_DISCOUNTS");
        if(!StringUtils.isEmpty(configValue) && configValue.equals("1")){
            return Boolean.TRUE;
        }else{
            return Boolean.FALSE;
        }
	}
	public static Boolean isVenueNextPaymentEnabled(){
		String configValue = getPosConfiguration("ENABLE_VENUE_NEXT_PAYMENT");
        if(!StringUtils.isEmpty(configValue) && configValue.equals("1")){
            return Boolean.TRUE;
        }else{
            return Boolean.FALSE;
        }
	}
	
	/**
	 * The key is bound as a parameter. The trimmed value of the last matching row is returned, and
	 * config keeps its initial empty value when no row matches or a failure occurs.
	 */
	public static String getPosConfiguration(String key){
        PreparedStatement stmt = null;
        Connection con = null;
        String config="";
        try {
            String sql = "SELECT configuration_value FROM pos_configuration WHERE configuration_name = ? ";
            String url = "jdbc:mysql://" + DBLOCATION + ":3306/" + DBNAME;
            Class.forName(DRIVER);
            con = DriverManager.getConnection(url, USERNAME, PASSWORD);
            Constants.logger.info("URL: " + url);
            stmt = con.prepareStatement(sql);
            stmt.setString(1, key);
            ResultSet dataSet = stmt.executeQuery();
            if (dataSet != null) {
                while (dataSet.next()) {
				  config = dataSet.getString("configuration_value").trim();
                }
            }
        }catch (Exception e){
            e.printStackTrace();
        } finally {
            closeQuietly(con);
        }
        return  config;
	}
}
