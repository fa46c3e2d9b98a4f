/*
 * Base for per-table handlers that run SQL on a MySQL server through JDBC, each instance keeping
 * one lazily opened connection in _connection. Most helpers call getConnection, run a statement,
 * return rows as String[] arrays (null when there are none) and then call closeConnection.
 * closeConnection closes only while auto-commit is on, so a transaction from beginTransaction
 * keeps one connection until endTransaction or rollback. handleCollector reads a Collector's
 * transaction code and operation, passing the transaction's connection and savepoint through it,
 * then calls the subclass's add, update, delete or fetch. A static registry caches instances per
 * JNDI name and subclass.
 */
package com.obvenia.pos.databasehandler;

import com.obvenia.pos.ui.transactions.JFrameExchangeSale;
import com.obvenia.pos.usermanagement.Employee;
import com.obvenia.pos.usermanagement.UserManagement;
import com.obvenia.utilities.Collector;
import com.obvenia.utilities.Constants;
import com.obvenia.utilities.Miscellaneous;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.sql.Savepoint;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Vector;
import java.util.logging.Level;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public abstract class TableHandler {
	
	/**
	 * Suffix that getInstance appends to the caller's handler name when it builds a subclass name,
	 * so every handler loaded that way must be named with this suffix in this package.
	 */
	public static String TABLE_HANLDER = "TableHandler";
        
	public static String JNDI_CENTRAL ="Central";
	public static String JNDI_LOOKUP ="java:/";
	public static String DATASOURCE = "DS";

	/**
	 * The instance's single JDBC connection. getConnection opens it on demand, closeConnection
	 * sets it back to null whenever it really closes it, and setConnection replaces it outright.
	 * getInstance hands the same cached instance to every caller with the same JNDI name and
	 * handler name, so those callers also share this field.
	 */
	private Connection _connection;
	/**
	 * Passed to getConnection(String) whenever the connection is reopened. The value "jms" selects
	 * a database of that name; any other value, null included, selects the configured database.
	 */
	private String  _jndiName=null;
	/**
	 * Registry shared by all handlers, keyed by the JNDI name followed by the fully qualified
	 * class name; getTableHandler reads it and setTableHandler writes it.
	 */
	private static Hashtable _htJNDIConnection = new Hashtable();
	/**
	 * Despite its name, holds the LAST_INSERT_ID() value read after each execQuery or execQpQuery
	 * call, not a count of rows.
	 */
	private int rowCount = 0;
	/**
	 * Set by execQuery and execQpQuery to the server's UNIX_TIMESTAMP(NOW()), a count of seconds
	 * since the epoch held as text; stays "" until one of them reaches that query.
	 */
	private String currDate = "";
	/**
	 * Set by getCurrentTimeStampInMillieSecond from UNIX_TIMESTAMP(NOW()), which MySQL returns in
	 * whole seconds, so the stored text is seconds.
	 */
	private String currTimeInMilliSecond = "";
        
        public String getCurrDate() {
            return currDate;
        }

        public void setCurrDate(String currDate) {
            this.currDate = currDate;
        }

        public int getRowCount() {
            return rowCount;
        }

        public void setRowCount(int rowCount) {
            this.rowCount = rowCount;
        }

        public String getCurrTimeInMilliSecond() {
                return currTimeInMilliSecond;
        }

        public void setCurrTimeInMilliSecond(String currTimeInMilliSecond) {
            this.currTimeInMilliSecond = currTimeInMilliSecond;
        }

        /**
         * Set by handleCollector. While it is non-null, the collector-aware helpers pass its
         * isTransaction() flag to closeConnection(boolean), which keeps a shared transaction
         * connection open.
         */
        private Collector _collector;

	/**
	 * Logger named "track", returned by getLogger(); most methods log through Constants.logger
	 * instead.
	 */
	private static final Logger _logger = LoggerFactory.getLogger("track");
	/** Creates a new instance of TableHandler */
	public TableHandler(String db_conn) {
	}
	/**
	 * getInstance creates handlers through this public no-argument constructor by reflection. No
	 * connection is opened here; getConnection opens one on first use.
	 */
	public TableHandler() {
		if(_connection == null){
		}
	}
	public static Logger getLogger() {
		return _logger;
	}
        /**
         * Returns the row count of tableName, or 0 when no connection is available or the query
         * fails. tableName is pasted into the SQL text, so it must be a plain table name.
         */
        public int getCount (String tableName) {
        int count=0;
        if(getConnection() != null){
            Statement stmt = null;
            ResultSet dataSet = null;
            try {
                Constants.logger.debug("Connection object "+_connection);
                stmt = _connection.createStatement();
                String sqlStr= "Select count(*) from "+tableName+" ";
                dataSet = stmt.executeQuery(sqlStr);
                // count(*) yields exactly one row, so the loop assigns count once.
                while (dataSet.next()){
                   count = dataSet.getInt(1);

                }
                Constants.logger.debug("execQuery count "+count);
                dataSet.close();
                stmt.close();
            } catch (SQLException sqlExp) {
                Constants.logger.error("execQuery Exception ",sqlExp);
            }finally {
                if (dataSet!=null){
                    try{
                        dataSet.close();
                    }catch (SQLException e) {
                    }
                }
                if (stmt!=null){
                    try{
                        stmt.close();
                    }catch (SQLException e) {
                    }
                }
                // Runs on every path once a connection was obtained. While auto-commit is off, as
                // during an open transaction, closeConnection leaves the connection in place.
                closeConnection();
            }
        }
         return count;
      }
        
    /**
     * Runs an INSERT, UPDATE or DELETE and returns the LAST_INSERT_ID() read after it. It also
     * stores that id in rowCount and the server time in currDate. Returns 0 when there is no
     * connection or a statement fails.
     */
    public int execQpQuery(String sqlStr){
        boolean _lresult = false;
        int  lastInsertId=0;

        if(getConnection() != null){
            PreparedStatement stmt=null;
            Statement st=null;
            ResultSet rs=null;
            String strDate="";
            try {
                stmt = _connection.prepareStatement(sqlStr);
                String strQuery = "SELECT LAST_INSERT_ID(),UNIX_TIMESTAMP(NOW())";
                if(stmt.executeUpdate() > 0){
                    _lresult = true;
                }
                    st = _connection.createStatement();
                    // MySQL keeps LAST_INSERT_ID() per connection, so this read has to run on the
                    // same _connection as the update, and before closeConnection in the finally
                    // block can close it.
                    rs = st.executeQuery(strQuery);

                // After a statement that inserted no auto-increment row, the id is whatever an
                // earlier insert on this same connection left, which is 0 on a newly opened
                // connection.
                if (rs.next()) {
                    lastInsertId = rs.getInt(1);
                    strDate = rs.getString(2);
                }
                // Both values are stored even when the update changed nothing, so callers can read
                // getRowCount and getCurrDate after the call.
                setRowCount(lastInsertId);
                setCurrDate(strDate);
                stmt.close();
            } catch (SQLException sqlExp) {
                Constants.logger.error("execQuery Exception ",sqlExp);
                sqlExp.printStackTrace();
            }finally {
                if (stmt!=null){
                    try{
                        if(rs != null){
                            rs.close();
                        }
                        if(st != null){
                            st.close();
                        }
                        stmt.close();
                    }catch (SQLException e) {
                    }
                }
                closeConnection();
            }
        }
        return lastInsertId;
    }
    
    /**
     * Reads the database server's clock with UNIX_TIMESTAMP(NOW()), stores the value in
     * currTimeInMilliSecond and returns it as text. Returns "" when no connection is available or
     * the query fails.
     */
    public String getCurrentTimeStampInMillieSecond(){
        
        String strDate="";
        
        if(getConnection() != null){
            Statement st=null;
            ResultSet rs=null;
            try {
                String strQuery = "SELECT LAST_INSERT_ID(),UNIX_TIMESTAMP(NOW())";
                
                st = _connection.createStatement();
                rs = st.executeQuery(strQuery);

                if (rs.next()) {
                    // Only the second column, the timestamp in seconds, is kept.
                    strDate = rs.getString(2);
                }
                
                setCurrTimeInMilliSecond(strDate);
            } catch (SQLException sqlExp) {
                Constants.logger.error("execQuery Exception ",sqlExp);
                sqlExp.printStackTrace();
            }finally {
                if (st!=null){
                    try{
                        if(rs != null){
                            rs.close();
                        }
                        st.close();
                        st.close();
                    }catch (SQLException e) {
                    }
                }
                // Unlike closeConnection, this block closes _connection whatever its auto-commit
                // mode, so a call made while a transaction holds the connection ends that
                // connection.
                if (_connection != null) {
                    try {
                        _connection.close();
                        _connection = null;
                    } catch (Exception ex) {
                        Constants.logger.info("Exception in closing the connection" + ex.getMessage());
                    }
                }
            }
        }
        return strDate;
    }

    /**
     * Same steps as execQpQuery, including the rowCount and currDate updates, but returns true
     * only when executeUpdate reported more than zero changed rows. Example: an UPDATE whose WHERE
     * matches nothing returns false here, while execQuery(String, Connection) returns true for it.
     */
    public boolean execQuery(String sqlStr){
        boolean _lresult = false;
        int  lastInsertId=0;

        if(getConnection() != null){
            PreparedStatement stmt=null;
            Statement st=null;
            ResultSet rs=null;
            String strDate="";
            try {
                stmt = _connection.prepareStatement(sqlStr);
                String strQuery = "SELECT LAST_INSERT_ID(),UNIX_TIMESTAMP(NOW())";
                if(stmt.executeUpdate() > 0){
                    _lresult = true;
                }
                    st = _connection.createStatement();
                    rs = st.executeQuery(strQuery);

                if (rs.next()) {
                    lastInsertId = rs.getInt(1);
                    strDate = rs.getString(2);
                }
                setRowCount(lastInsertId);
                setCurrDate(strDate);
                stmt.close();
            } catch (SQLException sqlExp) {
                Constants.logger.error("execQuery Exception ",sqlExp);
                sqlExp.printStackTrace();
            }finally {
                if (stmt!=null){
                    try{
                        if(rs != null){
                            rs.close();
                        }
                        if(st != null){
                            st.close();
                        }
                        stmt.close();
                    }catch (SQLException e) {
                    }
                }
                closeConnection();
            }
        }
        return _lresult;
    }
    
    /**
     * Executes an update the caller built and closes the statement on every path, returning true
     * when at least one row changed. It never touches _connection, so the caller stays responsible
     * for the connection the statement came from.
     */
    public boolean execPreparedStatement(PreparedStatement pst){
        boolean result = false;
        if(pst != null){
            try{
                int k = pst.executeUpdate();
                if(k > 0){
                    result = true;
                }
            }
            catch(SQLException ex){
                Constants.logger.error("error while executing the statement",ex);
            }
            finally{
                try{
                    pst.close();
                }
                catch(SQLException sql){
                    
                }
            }
        }
        
        return result;
    }
    
    /**
     * Runs sqlStr on a connection the caller owns and never closes that connection, which lets
     * several statements share one caller-managed transaction. Any count of zero or more returns
     * true, so a statement that changes no rows, or a DDL statement, still succeeds. Returns false
     * only on SQLException or a null connection.
     */
    public boolean execQuery(String sqlStr,Connection connection){
        boolean _lresult = false;
        PreparedStatement stmt=null;
        try {
            if(connection != null){
                stmt = connection.prepareStatement(sqlStr);
                if(stmt.executeUpdate() >= 0){
                    _lresult = true;
                }
                stmt.close();
            }else{
                Constants.logger.info("Connection not found.");
            }
        } catch (SQLException sqlExp) {
            Constants.logger.error("execQuery Exception ",sqlExp);
        }finally {
            if (stmt!=null){
                try{
                    stmt.close();
                }catch (SQLException e) {
                }
            }
        }
        return _lresult;
    }
    /**
     * Reads rows of at least twelve columns into a vector of twelve strings per row. Column 5 is
     * replaced by a register name from hmRegIdName when column 12 is a key in it. SQLExceptions
     * reach the caller, yet the finally block still closes the statement and the connection. With
     * no connection it returns an empty vector. hmRegIdName must not be null.
     */
    public Vector getSuspendedData(String strQuery,HashMap hmRegIdName) throws Exception{
        Vector<Vector<String>> TxnVector = new Vector<Vector<String>>();
      if (getConnection()!= null) {
        PreparedStatement pre = null;
        ResultSet rs = null;
        try {
        pre = _connection.prepareStatement(strQuery);
        rs = pre.executeQuery();
            while (rs.next()) {
                Vector<String> vectorqueryDATA = new Vector<String>();
                vectorqueryDATA.add(rs.getString(1));
                vectorqueryDATA.add(rs.getString(2));
                vectorqueryDATA.add(rs.getString(3));
                vectorqueryDATA.add(rs.getString(4));
                if (!hmRegIdName.isEmpty()){
                // HashMap.get gives null for a missing key, and String.valueOf turns that into the
                // text "null", which is what the test compares. Example: with {"R1"="Front"},
                // column 12 "R1" yields "Front", while "R2" falls back to column 5.
                vectorqueryDATA.add (!(String.valueOf( hmRegIdName.get(rs.getString(12)))).equals("null")?String.valueOf( hmRegIdName.get(rs.getString(12))):rs.getString(5));
                }else
                vectorqueryDATA.add(rs.getString(5));
                vectorqueryDATA.add(rs.getString(6));
                vectorqueryDATA.add(rs.getString(7));
                vectorqueryDATA.add(rs.getString(8));
                vectorqueryDATA.add(rs.getString(9));
                vectorqueryDATA.add(rs.getString(10));
                vectorqueryDATA.add(rs.getString(11));
                vectorqueryDATA.add(rs.getString(12));
                 TxnVector.add(vectorqueryDATA);

            }
        } finally {
            if (rs != null) {
                try {
                    rs.close();
                } catch (SQLException e) {
                }
            }
            if (pre != null) {
                try {
                    pre.close();
                } catch (SQLException e) {
                }
            }
            closeConnection();
        }
        }
        return TxnVector;
}
    /**
     * Reads _connection directly rather than through getConnection, so a connection must already
     * be open on this instance when it is called. Each Disc_Class value picks a matching ID column
     * name into strColumnName, which stays local to the loop.
     */
    public void getItemDiscPromoDiscount() throws SQLException{
        String str="SELECT Disc_Class FROM disc_promo a,discount b WHERE a.Disc_id=b.DiscountID  AND Disc_qty ='2'";
        ResultSet rs=null;
        Statement stmt=_connection.createStatement();
        rs=stmt.executeQuery(str);
         String strFilter;
         String strColumnName="";

        while(rs.next()){
           strFilter= rs.getString(1);

                        if(strFilter.equals("Department")){
                            strColumnName="DepartmentID";
                            String value=rs.getString(2);
                            
                        }
                        else if(strFilter.equals("Brand")) {
                            strColumnName="BrandID";
                            String value=rs.getString(2);
                        } else if(strFilter.equals("Category")) {
                            strColumnName="CategoryID";
                            String value=rs.getString(2);
                        } else if(strFilter.equals("Color")) {
                            strColumnName="ColorID";
                            String value=rs.getString(2);
                        } else if(strFilter.equals("Season")) {
                            strColumnName="SeasonID";
                            String value=rs.getString(2);
                        } else if(strFilter.equals("Size")) {
                            strColumnName="SizeID";
                            String value=rs.getString(2);
                        } else if(strFilter.equals("Style")) {
                            strColumnName="StyleID";
                            String value=rs.getString(2);
                        } else if(strFilter.equals("SubCategory")) {
                            strColumnName="SubCategoryID";
                            String value=rs.getString(2);
                        }
           


        }

    }

    /**
     * Takes a comma-separated list of item codes and returns, as a quoted comma-separated list in
     * input order, those found as MasterItem in generalsettings_relateditemdetails. Returns null
     * when none are found. Example: "A, B, C" where only B and C are master items gives "'B','C'".
     * items must not be null, and each lookup opens and releases its own connection.
     */
    public String getFirstMstrItem(String items){
        // getting items
        String[] itemsArr= items.split(",");
        ArrayList dataList = null;
        String itemtoReturn = "";
        //checking the items and get the one that is master

        for(int i=0;i<itemsArr.length;i++){
            String query="SELECT MasterItem FROM generalsettings_relateditemdetails WHERE MasterItem=?";
            // Each code is trimmed before binding, so spaces after the commas do not stop a match.
            dataList=getDataWithParams(query, itemsArr[i].trim());
            if(dataList!=null){
               // getDataWithParams returns null for no rows, so a non-null list always has a first
               // row here.
               String tmparr[]=(String[])dataList.get(0);
               itemtoReturn+="\'"+tmparr[0]+"\',";
            }
        }

        // strip the trailing comma
        if(itemtoReturn!=null && !"".equals(itemtoReturn.trim())){
            itemtoReturn =itemtoReturn.substring(0, itemtoReturn.length()-1);
            return itemtoReturn;
        }
        return null;
    }

    /**
     * Runs a query on this instance's connection and returns each row as a String[] in column
     * order. Returns null when there are no rows, the query fails or no connection is available.
     * The connection is released afterwards unless auto-commit is off.
     */
    public ArrayList getData(String sqlStr){
        ArrayList dataList = null;
        if(getConnection() != null){
            ResultSet dataSet=null;
            Statement stmt=null;
            try {
                stmt = _connection.createStatement();
                dataSet = stmt.executeQuery(sqlStr);
                dataList = rsToStrArr(dataSet);
                dataSet.close();
                stmt.close();
            } catch (SQLException sqlExp) {
                Constants.logger.error("getData Exception ",sqlExp);
            }finally {
                if (dataSet!=null){
                    try{
                        dataSet.close();
                    }catch (SQLException e) {
                    }
                }
                if (stmt!=null){
                    try{
                        stmt.close();
                    }catch (SQLException e) {
                    }
                }
                closeConnection();
            }
        }
        return dataList;
    }
    /**
     * Runs a query the caller already prepared and closes that statement. The closeConnection call
     * that follows acts on this handler's _connection, which is the statement's own connection
     * only when pst was prepared from this handler's getConnection().
     */
    public ArrayList getData(PreparedStatement pst){
        ArrayList dataList = null;
        if(getConnection() != null){
            ResultSet dataSet=null;
            Statement stmt=null;
            try {
                dataSet=pst.executeQuery();
                dataList = rsToStrArr(dataSet);
                dataSet.close();
                pst.close();
            } catch (SQLException sqlExp) {
                Constants.logger.error("getData Exception ",sqlExp);
            }finally {
                if (dataSet!=null){
                    try{
                        dataSet.close();
                    }catch (SQLException e) {
                    }
                }
                if (pst!=null){
                    try{
                        pst.close();
                    }catch (SQLException e) {
                    }
                }
                closeConnection();
            }
        }
        return dataList;
    }
    /**
     * Binds each params value as a string to the placeholder at the same position, counting from
     * 1, so the number and order of params must match the ? marks in sqlStr. Rows come back in the
     * same format as getData, with the same null result when there are none.
     */
    private ArrayList getDataWithParams(String sqlStr, String... params){
        ArrayList dataList = null;
        if(getConnection() != null){
            ResultSet dataSet=null;
            PreparedStatement stmt=null;
            try {
                stmt = _connection.prepareStatement(sqlStr);
                for(int i = 0; i < params.length; i++){
                    stmt.setString(i + 1, params[i]);
                }
                dataSet = stmt.executeQuery();
                dataList = rsToStrArr(dataSet);
            } catch (SQLException sqlExp) {
                Constants.logger.error("getData Exception ",sqlExp);
            }finally {
                if (dataSet!=null){
                    try{
                        dataSet.close();
                    }catch (SQLException e) {
                    }
                }
                if (stmt!=null){
                    try{
                        stmt.close();
                    }catch (SQLException e) {
                    }
                }
                closeConnection();
            }
        }
        return dataList;
    }
     /**
      * Variant of getData that returns every value of every row in one flat list through
      * rsToStrArr2. It also prints the SQL and the result to standard output.
      */
     public ArrayList getData2(String sqlStr){
        ArrayList dataList = null;
        if(getConnection() != null){
            ResultSet dataSet=null;
            PreparedStatement stmt=null;
            try {
                System.out.println("Crateing stmt arb "+sqlStr);
                stmt = _connection.prepareStatement(sqlStr);
                dataSet = stmt.executeQuery();
                dataList = rsToStrArr2(dataSet);
                System.out.println("datalist "+dataList);
                dataSet.close();
                stmt.close();
            } catch (SQLException sqlExp) {
                Constants.logger.error("getData Exception ",sqlExp);
            }finally {
                if (dataSet!=null){
                    try{
                        dataSet.close();
                    }catch (SQLException e) {
                    }
                }
                if (stmt!=null){
                    try{
                        stmt.close();
                    }catch (SQLException e) {
                    }
                }
                closeConnection();
            }
        }
        return dataList;
    }
     /**
      * Same row format as getData, but runs on a connection owned by the caller, which is never
      * closed here. Logs and returns null when connection is null.
      */
     public ArrayList getData(String sqlStr,Connection connection){
        ResultSet dataSet=null;
        ArrayList dataList = null;
        Statement stmt=null;
        try {
            if(connection != null){
                stmt = connection.createStatement();
                dataSet = stmt.executeQuery(sqlStr);
                dataList = rsToStrArr(dataSet);
                dataSet.close();
                stmt.close();
            }else{
                Constants.logger.info("Connection not found.");
            }
        } catch (SQLException sqlExp) {
            Constants.logger.error("getData Exception ",sqlExp);
        }finally {
            if (dataSet!=null){
                try{
                    dataSet.close();
                }catch (SQLException e) {
                }
            }
            if (stmt!=null){
                try{
                    stmt.close();
                }catch (SQLException e) {
                }
            }
        }
        return dataList;
    }

    /**
     * Flat-list variant of getData(String, Connection), using rsToStrArr2 and printing the SQL;
     * the caller's connection stays open.
     */
    public ArrayList getData1(String sqlStr,Connection connection){
        ResultSet dataSet=null;
        ArrayList dataList = null;
        Statement stmt=null;
        try {
            if(connection != null){
                stmt = connection.createStatement();
                dataSet = stmt.executeQuery(sqlStr);
                System.out.println(sqlStr);
                dataList = rsToStrArr2(dataSet);
                dataSet.close();
                stmt.close();
            }else{
                Constants.logger.info("Connection not found.");
            }
        } catch (SQLException sqlExp) {
            Constants.logger.error("getData Exception ",sqlExp);
        }finally {
            if (dataSet!=null){
                try{
                    dataSet.close();
                }catch (SQLException e) {
                }
            }
            if (stmt!=null){
                try{
                    stmt.close();
                }catch (SQLException e) {
                }
            }
        }
        return dataList;
    }

    /**
     * Returns the EmployeeID column of the last row the query returns, or 0 when there are no rows
     * or the query fails. The query must select a column labelled EmployeeID.
     */
    public int getUserId(String sqlStr){
        int lReturnId = 0;
        if(getConnection() != null){
            ResultSet dataSet=null;
            Statement stmt=null;
            try {
                stmt = _connection.createStatement();
                dataSet = stmt.executeQuery(sqlStr);
                while(dataSet.next()){
                    lReturnId = dataSet.getInt("EmployeeID");
                }
                dataSet.close();
                stmt.close();
            } catch (SQLException sqlExp) {
                Constants.logger.error("getUserName Exception ",sqlExp);
            }finally {
                if (dataSet!=null){
                    try{
                        dataSet.close();
                    }catch (SQLException e) {
                    }
                }
                if (stmt!=null){
                    try{
                        stmt.close();
                    }catch (SQLException e) {
                    }
                }
                closeConnection();
            }
        }
        return lReturnId;
    }

	/**
	 * Works like getUserId for any integer column: the value of columnNameID in the last returned
	 * row, or 0 when there are none. Example: "SELECT MAX(id) AS mid FROM t" with columnNameID
	 * "mid" returns that maximum. It returns 0 for an empty table, because getInt reads SQL NULL
	 * as 0.
	 */
	public int getId(String sqlStr,String columnNameID){
        int lReturnId = 0;
        if(getConnection() != null){
            ResultSet dataSet=null;
            Statement stmt=null;
            try {
                stmt = _connection.createStatement();
                dataSet = stmt.executeQuery(sqlStr);
                while(dataSet.next()){
                    lReturnId = dataSet.getInt(columnNameID);
                }
                dataSet.close();
                stmt.close();
            } catch (SQLException sqlExp) {
                Constants.logger.error("getId Exception ",sqlExp);
            }finally {
                if (dataSet!=null){
                    try{
                        dataSet.close();
                    }catch (SQLException e) {
                    }
                }
                if (stmt!=null){
                    try{
                        stmt.close();
                    }catch (SQLException e) {
                    }
                }
                closeConnection();
            }
        }
        return lReturnId;
    }

    /**
     * Returns the text of column "zid" from the last returned row, or null when there are no rows
     * or the query fails.
     */
    public String getIdVal(String sqlStr){
        String lReturn = null;
        if(getConnection() != null){
            ResultSet dataSet=null;
            Statement stmt=null;
            try {
                stmt = _connection.createStatement();
                dataSet = stmt.executeQuery(sqlStr);
                if(dataSet != null){
                    while(dataSet.next()){
                        lReturn = dataSet.getString("zid");
                    }
                }
                dataSet.close();
                stmt.close();
            } catch (SQLException sqlExp) {
                Constants.logger.error("getData Exception ",sqlExp);
            }finally {
                if (dataSet!=null){
                    try{
                        dataSet.close();
                    }catch (SQLException e) {
                    }
                }
                if (stmt!=null){
                    try{
                        stmt.close();
                    }catch (SQLException e) {
                    }
                }
                closeConnection();
            }
        }
        return lReturn;
    }


    /**
     * Returns the "name" column of the last returned row through rsToStrArr1. Returns null when
     * there are no rows, the query fails or no connection is available.
     */
    public String getData1(String sqlStr){
        String lReturn = null;
        if(getConnection() != null){
            ResultSet dataSet=null;
            Statement stmt=null;
            try {
                stmt = _connection.createStatement();
                dataSet = stmt.executeQuery(sqlStr);
                lReturn = rsToStrArr1(dataSet);
                dataSet.close();
                stmt.close();
            } catch (SQLException sqlExp) {
                Constants.logger.error("getData Exception ",sqlExp);
            }finally {
                if (dataSet!=null){
                    try{
                        dataSet.close();
                    }catch (SQLException e) {
                    }
                }
                if (stmt!=null){
                    try{
                        stmt.close();
                    }catch (SQLException e) {
                    }
                }
                closeConnection();
            }
        }
        return lReturn;
    }


    /**
     * Returns the ItemID column of the last returned row as text, or "" when there are no rows, no
     * connection or a failure; failures are logged at debug level.
     */
    public String getItemId(String sqlStr){
        String lReturnInt ="";
        if(getConnection() != null){
            Statement stmt=null;
            ResultSet dataSet=null;
            try {
                stmt = _connection.createStatement();
                dataSet = stmt.executeQuery(sqlStr);
                while(dataSet.next()){
                    lReturnInt = dataSet.getString("ItemID");
                }
                dataSet.close();
                stmt.close();
            } catch (SQLException sqlExp) {
                Constants.logger.debug("getData Exception "+sqlExp);
            }finally {
                if (dataSet!=null){
                    try{
                        dataSet.close();
                    }catch (SQLException e) {
                    }
                }
                if (stmt!=null){
                    try{
                        stmt.close();
                    }catch (SQLException e) {
                    }
                }
                closeConnection();
            }
        }
        return lReturnInt;
    }

      /**
       * Walks the whole result set and keeps only the last row's "name" value; returns null for an
       * empty set.
       */
      private String rsToStrArr1(ResultSet dataSet) throws SQLException {
        String dataStr = null;
        if(dataSet != null){
            {
                while(dataSet.next()){
                   dataStr = dataSet.getString("name");
                }
            }
        }
        return dataStr;
    }

	  /**
	   * Turns every row into a String[] sized to the column count. Each column is read with
	   * getString, so numbers and dates arrive as text and SQL NULL as a null element.
	   */
	  private ArrayList rsToStrArr(ResultSet dataSet) throws SQLException{
          ArrayList dataStr = new ArrayList();
	 if(dataSet != null){
                ResultSetMetaData rsMetaData = dataSet.getMetaData();
		 int colCtr = rsMetaData.getColumnCount();
		 String[] resObj = null;
		 int index = 0;

		 while(dataSet.next()){
			 resObj = new String[colCtr];
			 for(int cntr = 0 ; cntr < colCtr ; cntr ++){
				 resObj[cntr] = dataSet.getString(cntr + 1);
			}
			 // index always equals the list's current size, so add(index, …) appends and rows keep
			 // their result-set order.
			 dataStr.add(index,resObj);
			resObj = null;
			index++;
		}

	 }
        // An empty ArrayList prints as "[]", so an empty result becomes null; callers in this
        // class test for null, not for size 0, to mean no rows. A list that holds arrays never
        // prints as "[]", so non-empty results pass through.
        if(dataStr.toString().equals("[]")){
            dataStr = null;
        }
          return dataStr;
	}

          /**
           * Like rsToStrArr, but adds every value straight into one flat list, row after row.
           * Example: two rows (1,a) and (2,b) give [1, a, 2, b], so callers must know the column
           * count to split the list again.
           */
          private ArrayList rsToStrArr2(ResultSet dataSet) throws SQLException{
          ArrayList dataStr = new ArrayList();
	 if(dataSet != null){
                ResultSetMetaData rsMetaData = dataSet.getMetaData();
		 int colCtr = rsMetaData.getColumnCount();
		 String[] resObj = null;
		 int index = 0;

		 while(dataSet.next()){
			 resObj = new String[colCtr];
			 for(int cntr = 0 ; cntr < colCtr ; cntr ++){
				 resObj[cntr] = dataSet.getString(cntr + 1);
                                 dataStr.add(resObj[cntr]);
			}
			resObj = null;
			index++;
		}

	 }
        // The test compares toString(), so a result of one row holding one empty-string value also
        // prints as "[]" and comes back as null, the same as no rows.
        if(dataStr.toString().equals("[]")){
            dataStr = null;
        }
          return dataStr;
	}

	/**
	 * Closes the connection only while auto-commit is on. With auto-commit off, as
	 * beginTransaction and beginSingleConnection set it, it logs and leaves _connection open, so
	 * helpers called inside a transaction do not end it.
	 */
	public void closeConnection(){

		if (_connection != null){
			try {
				if (_connection.getAutoCommit()){
                                _connection.close();
                                _connection = null;

                                }else
                                 Constants.logger.error("closeConnection auto commit false ");
			}catch(Exception exp){
				// If the check or the close fails, the reference is dropped anyway, so the next
				// getConnection opens a fresh connection.
				_connection = null;
                                exp.printStackTrace();

				Constants.logger.error("Exception while closing "+ exp);
			}
		}
	}
	/**
	 * Sends MySQL's UNLOCK TABLE on _connection and leaves the connection open. MySQL table locks
	 * belong to the session, so this releases only locks taken on this same connection.
	 */
	public void unlockTables(){
		if(getConnection() != null){
			Statement stmt = null;
			try {
				stmt = _connection.createStatement();
				stmt.execute("UNLOCK TABLE");
				stmt.close();
			} catch (Exception exp) {
				Constants.logger.error("UnlockTables Exception ",exp);
			}finally {
				if (stmt!=null){
					try{
						stmt.close();
						stmt = null;
					}catch (SQLException e) {
					}
				}
			}
		}
	}
	/**
	 * Returns the cached handler for strJNDIName and the subclass derived from tableHandlerName.
	 * On the first request it creates the handler by reflection, sets its JNDI name and registers
	 * it. Returns null when the class cannot be found or instantiated.
	 */
	public static TableHandler getInstance(String strJNDIName, String tableHandlerName){
		TableHandler tableHandler = null;
		String fullPath = TableHandler.class.getName();
		// Example: tableHandlerName "Item" gives com.obvenia.pos.databasehandler.ItemTableHandler,
		// that is, the package of this class plus the name plus the TABLE_HANLDER suffix.
		String className = fullPath.substring(0,fullPath.lastIndexOf(".")+1) + tableHandlerName + TABLE_HANLDER;
		tableHandler = getTableHandler(strJNDIName, className);
    	if(tableHandler == null){
			try {
				// Needs a public no-argument constructor. The JNDI name has to be set before
				// setTableHandler runs, because the registry key is built from it.
				tableHandler = (TableHandler)Class.forName(className).newInstance();
				tableHandler.setJndiName(strJNDIName);
				setTableHandler(tableHandler);
			} catch (InstantiationException ex) {
				Constants.logger.error("InstantiationException:",ex);
			} catch (ClassNotFoundException ex) {
				Constants.logger.error("ClassNotFoundException:",ex);
			} catch (IllegalAccessException ex) {
				Constants.logger.error("IllegalAccessException:" ,ex);
			}
		}
		return tableHandler;
	}
	public static TableHandler getTableHandler(String jndiName,String tableHandlerName){
		TableHandler handle = null;
		String key = jndiName + tableHandlerName;
		// The key is the JNDI name followed by the class name, so getInstance's lookup matches
		// what setTableHandler stores. A null JNDI name becomes the text "null" in the key.
		if(_htJNDIConnection.containsKey(key)){
			handle = (TableHandler)_htJNDIConnection.get(key);
		}
		return handle;
	}

	public static void setTableHandler(TableHandler tableHandler){
		// getClass().getName() yields the same fully qualified name that getInstance built, so
		// later lookups find this instance. A second put under the same key replaces the first.
		String key = tableHandler.getJndiName() + tableHandler.getClass().getName();
		_htJNDIConnection.put(key,tableHandler);
	}

	public Collector getCollector() {
		return _collector;
	}

	public void setCollector(Collector _collector) {
		this._collector = _collector;
	}
	/**
	 * Reopens the connection whenever it is null or has been closed, so every helper can simply
	 * call this first. It returns whatever _connection holds after the attempt, and callers test
	 * that for null.
	 */
	public Connection getConnection() {
            try{

        if(_connection == null || _connection.isClosed()){
            _connection = getConnection(getJndiName());
        }
            while(_connection.isReadOnly()){
            }
            }catch(Exception e){
                e.printStackTrace();
                Constants.logger.info("exception while getting connection ",e);
            }

		return _connection;
	}
	/**
	 * Records the JNDI name and opens a fresh connection for it; the previous reference is
	 * overwritten, not closed.
	 */
	public void setConnection(String jndiName) {
		setJndiName(jndiName);
                _connection = getConnection(jndiName);
	}
	public void setConnection(Connection connection) {
            // Installs a connection opened elsewhere. handleCollector uses this to make a handler
            // run on the connection that began a shared transaction.
            _connection = connection;
	}

	/**
	 * Opens a MySQL connection through DriverManager, taking the host, user and password from
	 * DatabaseHandler. It blocks until a connection succeeds: each failure is logged and retried
	 * after ten seconds. Only an interrupt during the sleep ends the loop, and then null is
	 * returned.
	 */
	public Connection getConnection(String jndiName){
            Connection connection =null;

            try {
                // retry every 10 seconds until a connection is obtained
                while (true) {
		try {
                            String resourcePath=getClass().getResource("").toString();
                            String filePath=resourcePath.substring(0,resourcePath.indexOf("com"));
                            filePath=filePath.substring(filePath.indexOf("/"), filePath.length());
                            Class.forName("com.mysql.jdbc.Driver").newInstance();
                            // The URL always targets port 3306; the database part is chosen on the
                            // next lines.
                            String url = "jdbc:mysql://"+DatabaseHandler.getInstance().getDBLOCATION()+":3306/";
                            // Only the exact name "jms" selects a database of that name; every
                            // other value, null included, uses DatabaseHandler's configured
                            // database.
                            if(jndiName != null && jndiName.equals("jms")){
                                url+=jndiName;
                            }
                            else{
                                url+=DatabaseHandler.getInstance().getDBName();
                            }
                            String dbName = DatabaseHandler.getInstance().getDBUserName();
                            String password = DatabaseHandler.getInstance().getDBPassWord();
                            // DriverManager's login timeout is a JVM-wide setting, so this
                            // ten-second limit applies to every DriverManager connection in the
                            // process, not only to this one.
                            DriverManager.setLoginTimeout(10);

                            connection = DriverManager.getConnection(url, DatabaseHandler.getInstance().getDBUserName(),DatabaseHandler.getInstance().getDBPassWord());
                            return connection;
		} catch (ClassNotFoundException ex) {
                    ex.printStackTrace();
			Constants.logger.error("ClassNotFoundException:",ex);
                        // An InterruptedException from this sleep leaves the retry loop through
                        // the outer catch.
                        Thread.sleep(10000);
		} catch (IllegalAccessException ex) {
                    ex.printStackTrace();
			Constants.logger.error("IllegalAccessException:",ex);
                        Thread.sleep(10000);
		} catch (InstantiationException ex) {
                    ex.printStackTrace();
			Constants.logger.error("InstantiationException:",ex);
                        Thread.sleep(10000);
		} catch (SQLException ex) {
                    ex.printStackTrace();
			Constants.logger.error("SQLException:",ex);
                        Thread.sleep(10000);
		}
                }
            } catch (InterruptedException ex) {
              java.util.logging.Logger.getLogger(TableHandler.class.getName()).log(Level.SEVERE, null, ex);
            }
	return connection;
	}

    /**
     * Asks MySQL for unix_timestamp of a date string after reformatting it with a Miscellaneous
     * helper. Returns seconds since the epoch, or 0 when no connection is available or the query
     * fails. A null or empty string produces "select unix_timestamp()", which gives the current
     * server time.
     */
    public long getUnixTimeStamp(String unixTime) {

		getLogger().debug("getUnixTimeStamp, unixTime:" + unixTime);
		long unixTimeStamp = 0;

        if (getConnection() != null) {

            Statement stmt = null;
            ResultSet time = null;
            try {
                stmt = _connection.createStatement();

                String query = "select unix_timestamp(";
                Constants.logger.debug("TIME PROVIDED:" + unixTime);
                if(unixTime != null && unixTime.length() != 0){
                    // The input length alone picks the converter: 17 or more characters go through
                    // unixdateTimeStamp, shorter input through unixTimeStamp.
                    if(unixTime.length()>=17){
                        unixTime = Miscellaneous.getInstance().unixdateTimeStamp(unixTime);
                        Constants.logger.debug("unixTime:"+unixTime);                      
                        query += "'" + unixTime + "'";
                    }else{
                        unixTime = Miscellaneous.getInstance().unixTimeStamp(unixTime);
                        Constants.logger.debug("unixTime:"+unixTime);
                        query += "'" + unixTime + "'";
                    }
                }
                query += ")";
                getLogger().info("query:" + query);
                time = stmt.executeQuery(query);

                while (time.next()) {
                    unixTimeStamp = time.getLong(1);
                }

                time.close();
                stmt.close();

                // The connection is released both after success and in the catch; the finally
                // block closes only the statement and the result set.
                closeConnection();
            } catch (SQLException exp) {
                closeConnection();
                Constants.logger.error("exp:",exp);
            } finally{
                 if (time !=null){
                        try {
                            time.close();
                        } catch (SQLException sqle) {
                            time = null;
                        }
                    }
                    if (stmt !=null){
                        try {
                            stmt.close();
                        } catch (SQLException e) {
                        }
                    }
            }
        }

        Constants.logger.debug("unixTimeStamp:" + unixTimeStamp);
        return unixTimeStamp;
	}
    /**
     * Formats epoch seconds as month/day/year hours:minutes:seconds text in the session time zone,
     * using DATE_FORMAT with %m/%d/%Y %T. Returns "" when no connection is available or the query
     * fails.
     */
    public String getUnixTimeStampDt(long longDate) {

		getLogger().debug("getUnixTimeStamp, unixTime:" + longDate);
		String unixTimeStamp = "";

        if (getConnection() != null) {

            Statement stmt = null;
            ResultSet time = null;
            try {
                stmt = _connection.createStatement();
                String query = "SELECT DATE_FORMAT(FROM_UNIXTIME('"+longDate+"'),'%m/%d/%Y %T')";
                getLogger().info("query:" + query);
                time = stmt.executeQuery(query);

                while (time.next()) {
                    unixTimeStamp = time.getString(1);
                }

                time.close();
                stmt.close();

                closeConnection();
            } catch (SQLException exp) {
                closeConnection();
                Constants.logger.error("exp:",exp);
            } finally{
                 if (time !=null){
                        try {
                            time.close();
                        } catch (SQLException sqle) {
                            time = null;
                        }
                    }
                    if (stmt !=null){
                        try {
                            stmt.close();
                        } catch (SQLException e) {
                        }
                    }
            }
        }

        Constants.logger.debug("unixTimeStamp:" + unixTimeStamp);
        return unixTimeStamp;
	}
	/**
	 * Stand-alone check that opens a connection to a local database directly through
	 * DriverManager, without any handler state. It prints the second column of users whose name
	 * contains "su".
	 */
	public static void main(String args[]){
		try{
                     Class.forName("com.mysql.jdbc.Driver").newInstance();
                        Connection con = DriverManager.getConnection("jdbc:mysql://localhost:3306/pos", "root", "root");
                        System.out.println(con);
                        PreparedStatement pst = con.prepareStatement("select * from user where username like ? and merchantid like ? and employeeid like ?");
                        pst.setString(1, "%su%");
                        pst.setString(2, "%");
                        pst.setString(3, "%");
                        System.out.println(pst.toString());
                        ResultSet rs = pst.executeQuery();
                        while(rs.next()){
                            System.out.println(rs.getString(2));
                        }
		}catch(ClassNotFoundException ex){
			ex.printStackTrace();
		}catch(InstantiationException ex){
			getLogger().error("InstantiationException...",ex);
		}catch(IllegalAccessException ex){
			ex.printStackTrace();
		}catch(Exception ex){
			ex.printStackTrace();
		}
	}

	/**
	 * Turns auto-commit off and sets a savepoint, which it returns, or null when any step fails.
	 * The connection stays open afterwards: closeConnection(true) skips closing, and
	 * closeConnection(false) closes only auto-commit connections, which this one no longer is.
	 */
	public Savepoint beginTransaction() {

		Savepoint _savePoint = null;

		if(getConnection() != null){
			try {
				_connection.setAutoCommit(false);

				try {
					// The savepoint is taken right after auto-commit is switched off, so rolling
					// back to it undoes everything run in the transaction.
					_savePoint = _connection.setSavepoint();

					getLogger().info("beginTransaction:");
                                            if(getCollector() != null){
                                                closeConnection(getCollector().isTransaction());
                                            }
                                            else{
                                                closeConnection(false);
                                            }
				}catch (SQLException sqlExp) {
					Constants.logger.error("Exception executePreparedStatement:",sqlExp);
					closeConnection(false);
				}
			} catch (SQLException sqlExp) {
				Constants.logger.error("SQLException",sqlExp);
				closeConnection(false);
			}
		}

		return _savePoint;
	}

    /**
     * Turns auto-commit off without a savepoint, so later helper calls on this instance keep
     * reusing one open connection. endSingleConnection turns auto-commit back on.
     */
    public void beginSingleConnection() {

        if(getConnection() != null){
            try {
                _connection.setAutoCommit(false);
            } catch (SQLException sqlExp) {
                Constants.logger.error("SQLException",sqlExp);
                closeConnection(false);
            }
        }
    }

    /**
     * Commits, turns auto-commit back on and then releases the connection, which now closes unless
     * the collector still reports a transaction. Returns false only when commit or the mode change
     * throws; with no current connection it does nothing and returns true.
     */
    public boolean endTransaction(){
        boolean _lresult = true;

        if (_connection != null) {
            try {
                    _connection.commit();
                    // This has to follow the commit: once auto-commit is back on,
                    // closeConnection(false) is allowed to close the connection.
                    _connection.setAutoCommit(true);

                    getLogger().info("endTransaction:");
                    if (getCollector() != null){
                        closeConnection(getCollector().isTransaction());
                    }else{
                        closeConnection(false);
                    }
            } catch (SQLException sqlExp) {
                    Constants.logger.error("Exception executePreparedStatement:",sqlExp);
                    _lresult = false;
                    closeConnection(false);
            }finally {
            	Constants.logger.debug("FINISHED TRANSACTION, now close the connection");
            }
        }
        return _lresult;
    }

    /**
     * Under JDBC rules, turning auto-commit back on commits pending work; the connection itself
     * stays open.
     */
    public boolean endSingleConnection() {
        boolean _lresult = true;

        if (_connection != null) {
            try {
                _connection.setAutoCommit(true);
                getLogger().info("endTransaction:");
            } catch (SQLException sqlExp) {
                Constants.logger.error("Exception executePreparedStatement:",sqlExp);
                closeConnection(false);
            }finally {
            	Constants.logger.debug("FINISHED TRANSACTION, now close the connection");
            }
        }
        return _lresult;
    }

    /**
     * Rolls back to savePoint, turns auto-commit back on and releases the connection. Rolling back
     * to a savepoint does not end the transaction, so setAutoCommit(true) then commits whatever
     * ran before the savepoint; that is nothing when the savepoint came from beginTransaction.
     */
    public boolean rollback(Savepoint savePoint){
        boolean _lresult = true;

        if (_connection != null) {
                try {

                        _connection.rollback(savePoint);
                        _connection.setAutoCommit(true);

                        getLogger().info("rollback:");
                        if (getCollector() != null){
                            closeConnection(getCollector().isTransaction());
                        }else{
                            closeConnection(false);
                        }
                }
                    catch (SQLException sqlExp) {
                    Constants.logger.error("Exception executePreparedStatement:",sqlExp);
                    closeConnection(false);
                }
        }
        return _lresult;
    }


    /**
     * Runs one statement with a plain Statement and returns true for any update count of zero or
     * more. Returns false on SQLException or when no connection is available.
     */
    public boolean executeUpdate(String sqlStr){

		boolean _lresult = false;
		if(getConnection() != null){
			Statement stmt = null;
			try{
				stmt = _connection.createStatement();
				if(stmt.executeUpdate(sqlStr) >= 0){
					_lresult = true;
				}
				stmt.close();
				// Inside a collector transaction the connection is kept; otherwise it is closed if
				// auto-commit is on.
				if( getCollector() != null){
					closeConnection(getCollector().isTransaction());
				}
				else
				{
					closeConnection(false);
				}
			}
			catch(SQLException sqlExp)
			{
                            	Constants.logger.error("Exception executePreparedStatement:",sqlExp);
				closeConnection(false);
			}
                        finally {
                                if (stmt!=null){
                                        try{
                                                stmt.close();
                                        }catch (SQLException e) {
                                        }
                                }
                        }

		}
		return _lresult;
	}

    /**
     * The flag means "a transaction is in progress": true leaves the connection untouched, and
     * false closes it only while auto-commit is on. Callers pass getCollector().isTransaction(),
     * or false when there is no collector.
     */
    public void closeConnection(boolean close){
        if(!close){
            if (_connection != null) {
                    try {
                        if (_connection.getAutoCommit()){
                            _connection.close();
                            _connection = null;
                        }else
                             Constants.logger.error("closeConnection - boolean auto commit false ");
                    } catch (SQLException sqle){
                            // A failed close drops the reference, so the next getConnection opens
                            // a new connection.
                            _connection = null;
                    }catch(NullPointerException nullExp){
                            Constants.logger.error("Exception while closing:", nullExp);
                    }catch (Exception exp) {
                            Constants.logger.error("Exception while closing:", exp);
                    }
            }
        }else {
            Constants.logger.debug("TRANSACTION in progress, DO NOT CLOSE CONNECTION");
        }
    }
    /**
     * Prepares sqlStr without binding any values and returns rows as String[] arrays, or null when
     * there are none or the query fails. The connection is then released according to the
     * collector's transaction flag.
     */
    public ArrayList executeQuery(String sqlStr) {
        ArrayList dataList = null;
        Constants.logger.info("Inside the execute queryyyyyyyyyyyyyyyyyyyy"+sqlStr);
        if(getConnection() != null){
            Constants.logger.info("Inside the execute queryyyyyyyyyyyyyyyyyyyy got connection");
            PreparedStatement stmt=null;
            ResultSet resultSet=null;
            try {
                Constants.logger.info("Inside the execute queryyyyyyyyyyyyyyyyyyyy"+sqlStr);
                stmt = _connection.prepareStatement(sqlStr);
                resultSet = stmt.executeQuery();
                dataList = rsToStrArr(resultSet);
                getLogger().info("executeQuery="+sqlStr);
                resultSet.close();
                stmt.close();
                if( getCollector() != null){
                    closeConnection(getCollector().isTransaction());
                }
                else{
                    closeConnection(false);
                }
            } catch (SQLException sqlExp) {
                Constants.logger.error("Exception executePreparedStatement:",sqlExp);
                closeConnection(false);
            }finally {
                if (resultSet!=null){
                    try{
                        resultSet.close();
                    }catch (SQLException e) {
                    }
                }
                if (stmt!=null){
                    try{
                        stmt.close();
                    }catch (SQLException e) {
                    }
                }
            }
        }
        return dataList;
    }
    
    /**
     * Returns each row as a map from column label to the JDBC object value. Unlike the String[]
     * helpers, it yields an empty list, not null, for no rows, a failure or no connection.
     */
    public List<Map<String, Object>> getList(String sql) {
        List<Map<String, Object>> resultList = new ArrayList<Map<String, Object>>();
        Constants.logger.info("Inside the getList " + sql);
        if(getConnection() != null){
            Constants.logger.info("Inside the getList got connection");
            PreparedStatement stmt=null;
            ResultSet resultSet=null;
            try {
                Constants.logger.info("Inside the getList " + sql);
                stmt = _connection.prepareStatement(sql);
                resultSet = stmt.executeQuery();

                resultList = convertResultSetToList(resultSet);

                getLogger().info("executeQuery="+sql);
                resultSet.close();
                stmt.close();
                if( getCollector() != null){
                    closeConnection(getCollector().isTransaction());
                }
                else{
                    closeConnection(false);
                }
            } catch (SQLException sqlExp) {
                Constants.logger.error("Exception executePreparedStatement:",sqlExp);
                closeConnection(false);
            }finally {
                if (resultSet!=null){
                    try{
                        resultSet.close();
                    }catch (SQLException e) {
                    }
                }
                if (stmt!=null){
                    try{
                        stmt.close();
                    }catch (SQLException e) {
                    }
                }
            }
        }
        return resultList;
    }

    /**
     * Builds one HashMap per row keyed by getColumnLabel, so SQL aliases become keys. Columns with
     * the same label collide: for SELECT a.id, b.id each row keeps one "id" entry holding b.id.
     * The result set is read to the end but not closed here.
     */
    public List<Map<String, Object>> convertResultSetToList(ResultSet rs) throws SQLException {
        ResultSetMetaData md = rs.getMetaData();
        int columns = md.getColumnCount();
        List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
        Map<String, Object> row = null;

        while (rs.next()) {
            row = new HashMap<String, Object>(columns);
            for(int i = 1; i <= columns; ++i) {
                row.put(md.getColumnLabel(i), rs.getObject(i));
            }
            list.add(row);
        }

        return list;
    }


    /**
     * Runs a caller-prepared query and closes the statement, then releases this handler's
     * _connection according to the collector's transaction flag. Returns null when there are no
     * rows or the query fails.
     */
    public ArrayList executePreparedStatement(PreparedStatement prepStmt) {
        ArrayList dataList = null;
        ResultSet resultSet=null;
        try {
            resultSet = prepStmt.executeQuery();
            dataList = rsToStrArr(resultSet);
            resultSet.close();
            prepStmt.close();
            if( getCollector() != null){
                closeConnection(getCollector().isTransaction());
            }
            else{
                closeConnection(false);
            }
         } catch (SQLException sqlExp) {
             Constants.logger.error("Exception executePreparedStatement:",sqlExp);
             closeConnection(false);
         }finally {
            if (resultSet!=null){
                try{
                    resultSet.close();
                }catch (SQLException e) {
                }
            }
            if (prepStmt!=null){
                try{
                    prepStmt.close();
                }catch (SQLException e) {
                }
            }
         }
        return dataList;
    }

	/**
	 * Binds queryParameters in order, as strings, to the placeholders; a null list runs the
	 * statement with nothing bound. Rows and the null result for no rows follow rsToStrArr.
	 */
	public ArrayList executeQueryAsPreparedStatement(String sqlStr, List<String> queryParameters) {
        ArrayList dataList = null;
        Constants.logger.info("Inside the execute query as prepared statement .. "+sqlStr);
        if(getConnection() != null){
        	Constants.logger.info("got connection...");
            PreparedStatement stmt=null;
            ResultSet resultSet=null;
            try {
            	Constants.logger.info("Connection not null !");
                stmt = _connection.prepareStatement(sqlStr);
                
                if(queryParameters != null){
                for(int i = 0; i < queryParameters.size(); i++){
                	stmt.setString(i+1, queryParameters.get(i));
                }
                }
                resultSet = stmt.executeQuery();
                dataList = rsToStrArr(resultSet);
                getLogger().info("executeQuery="+sqlStr);
                resultSet.close();
                stmt.close();
                if( getCollector() != null){
                    closeConnection(getCollector().isTransaction());
                }
                else{
                    closeConnection(false);
                }
            } catch (SQLException sqlExp) {
                Constants.logger.error("Exception executePreparedStatement:",sqlExp);
                closeConnection(false);
            }finally {
                if (resultSet!=null){
                    try{
                        resultSet.close();
                    }catch (SQLException sqle) {
                    	Constants.logger.error("Exception while closing result set:",sqle);
                    }
                }
                if (stmt!=null){
                    try{
                        stmt.close();
                    }catch (SQLException sqle) {
                    	Constants.logger.error("Exception while closing statement:",sqle);
                    }
                }
            }
        }
        return dataList;
    }

    /** Runs one statement with its values bound as parameters: the count of rows changed, 0 on an error. */
    protected int executeUpdate(String sqlStr, Object... params) {
        try {
            // setObject lets the driver choose the SQL type from each value's Java type, so
            // numbers, strings and dates can be passed as they are.
            PreparedStatement pst = getConnection().prepareStatement(sqlStr);
            for (int i = 0; i < params.length; i++) {
                pst.setObject(i + 1, params[i]);
            }
            // executeUpdatePreparedStatement closes the statement, releases the connection and
            // turns its own SQLExceptions into 0.
            return executeUpdatePreparedStatement(pst);
        } catch (SQLException e) {
            Constants.logger.error("update failed: " + sqlStr, e);
            closeConnection(false);
            return 0;
        }
    }

    /**
     * Returns the driver's count of changed rows, or 0 on failure, and releases the connection
     * according to the collector's transaction flag.
     */
    public int executeUpdatePreparedStatement(PreparedStatement prepStmt) {
        int result = 0;
        try {
                result = prepStmt.executeUpdate();

                getLogger().info("executeUpdatePreparedStatement="+prepStmt);
                prepStmt.close();
                if( getCollector() != null){
                    closeConnection(getCollector().isTransaction());
                }
                else{
                    closeConnection(false);
                }
        } catch (SQLException sqlExp) {
                Constants.logger.error("Exception executePreparedStatement:",sqlExp);
                closeConnection(false);
        }finally {
                if (prepStmt!=null){
                        try{
                                prepStmt.close();
                        }catch (SQLException e) {
                        }
                }
        }
        return result;
    }


	/**
	 * Returns MAX(fieldName) of tableName as an int. It returns 0 when the table is empty (MAX
	 * gives NULL), when the value is not an integer, or when the query fails. Example: a maximum
	 * of "17" returns 17, while "17.5" fails Integer.parseInt and returns 0.
	 */
	public int fetchMax(String tableName,String fieldName){
		int maxFieldValue = 0;


                String query = "select max(" + fieldName + ") from " + tableName;
                 ArrayList list = executeQuery(query);
                 if(list != null){
                     for(Iterator it = list.iterator();it.hasNext();){
                         String[] id = (String[])it.next();
                         if(id[0] != null && id[0].trim().length() > 0){
                             try{
                                 maxFieldValue = Integer.parseInt(id[0]);
                                 }catch(Exception e){
                                         maxFieldValue = 0;
                                 }
                         }
                     }
                 }
		Constants.logger.debug("fetchMax -> maxFieldValue:" + maxFieldValue);
                return maxFieldValue;

        }

	public String getJndiName() {
		return _jndiName;
	}
	public void setJndiName(String jndiName) {
		_jndiName = jndiName;
	}

	public void updateServer(){
	}

	/**
	 * Stores the collector first, so every later closeConnection call sees its transaction flag.
	 * For transaction code 5 the new connection and savepoint are placed in the collector so that
	 * later handlers can join. Codes 5 and 7 then fall through to the operation dispatch, while 6
	 * and 8 return at once without running any operation.
	 */
	public boolean handleCollector(Collector collector)
    {
        boolean result = false;

        setCollector(collector);

        Constants.logger.debug("Collector Transaction:" + collector.isTransaction());

        int operation = collector.getOperation();
        Constants.logger.debug("Collector operation:" + operation);

        if(collector.isTransaction()){
            // 5: start transaction
            if(collector.getTransactionOperation() == 5){
                Savepoint savePoint = beginTransaction();
                if(savePoint == null){
                    Constants.logger.error("FAILED TO START TRANSACTON");
                    return false;
                }else{
                    Constants.logger.info("STARTED TRANSACTON");
                    // getConnection() returns the still-open transaction connection here, because
                    // beginTransaction left it open.
                    collector.setConnection(getConnection());
                    collector.setSavePoint(savePoint);
                }
            }
            // 6: end transaction
            else if(collector.getTransactionOperation() == 6){
                //Before end transaction, use the connection object which was created to start the transaction
                setConnection(collector.getConnection());
                if(endTransaction()){
                    Constants.logger.info("TRANSACTON ENDED");
                    return true;
                }
                else
                {
                    Constants.logger.error("FAILED TO END TRANSACTON");
                    return false;
                }
            }
            // 7: reuse the transaction's connection
            else if(collector.getTransactionOperation() == 7){
                // A handler of another subclass can in this way run its operation on the
                // connection, and inside the transaction, that another handler began.
                setConnection(collector.getConnection());
            // 8: rollback
            }else if(collector.getTransactionOperation() == 8){
                setConnection(collector.getConnection());
                // Needs the savepoint stored under code 5. Rolling back to it and turning
                // auto-commit back on lets the connection be released.
                if(rollback(collector.getSavePoint())){
                    Constants.logger.error("Rollback ENDED");
                    return true;
                }else{
                    Constants.logger.error("FAILED TO rollback");
                    return false;
                }
            }

        }
        // 1: add, 2: update, 3: delete, 4: fetch all
        if(operation == 1){
            result = add();
        }
        else if(operation == 2){
            result = update();
        }
        else if (operation == 3) {
            result = delete();
        }
        else if(operation == 4){
            result = fetch(getCollector().getFetchAllTableAttributes());
        }
        // Any operation code other than 1 to 4 leaves the result false.
        return result;
    }

    /**
     * Returns true when at least one row has columnName equal to value, and false otherwise or on
     * failure. All three arguments are pasted into the SQL and value is not quoted, so text values
     * must arrive already in quotes. Example: value "5", column "id" and table "t" build "select
     * id from t where id = 5".
     */
    public boolean isExist(String value, String columnName, String tableName){
        ArrayList storeList = null;
        String sqlStr = "select " + columnName + " from " + tableName + " where " + columnName + " = " + value;
        Constants.logger.debug("ItemTableHandler taxid sql " + sqlStr);
        storeList = getData(sqlStr.toString());
        if(storeList != null){
            return true;
        }
        Constants.logger.debug("Array list is null");
        return false;
    }

    /**
     * Returns MAX(fldName) + 1 over the rows matching strWhereCond, or 1 when none match; returns
     * 0 if the query or the number parse throws. strWhereCond must be a non-empty condition,
     * because WHERE is always appended. Example: a maximum of 41 returns 42.
     */
    public int genKeyValue(String tblName, String fldName, String strWhereCond){
        int key = 0;
        try{
            ArrayList maxLst = new ArrayList();
            String query = "SELECT MAX(" + fldName + ") as MaxFld from " + tblName + " WHERE " + strWhereCond;
            getLogger().info("TH genkeyval query-" + query);
            maxLst = executeQuery(query);
            Constants.logger.debug("TH genkeyval" + (maxLst != null ? maxLst.size() : 0));
            if(maxLst != null){
                // An aggregate over zero matching rows still returns one row holding NULL, so this
                // element exists; its null value is what leads to key 1.
                String[] maxArr = (String[])maxLst.get(0);
                Constants.logger.debug("TH genkeyval key got" + maxArr[0]);
                if(maxArr[0] != null && !maxArr[0].equalsIgnoreCase("null")){
                    key = Integer.parseInt(maxArr[0]) + 1;
                }else{
                    key = 1;
                }
                Constants.logger.debug("TH genkeyval key" + key);
            }else{
                key = 1;
                Constants.logger.debug("TH genkeyval is null, so-" + key);
            }
        }catch(Exception exp){
            Constants.logger.error("Exception :", exp);
        }
        return key;
    }

    /**
     * Returns the UPC of every row whose columnName contains value anywhere. Only value is bound;
     * the column and table names are pasted into the SQL.
     */
    public ArrayList getRowData(String value, String columnName, String tableName){
        ArrayList storeList = null;
        String sqlStr = "select UPC from " + tableName + " where " + columnName + " like ?";
        getLogger().info("TableHandler getRowData sql " + sqlStr);
        storeList = getDataWithParams(sqlStr, "%" + value + "%");
        return storeList;
    }

    public ArrayList getRowData1(String value, String columnName, String tableName){
        ArrayList storeList = null;
        // Returns twelve columns per matching item: ItemID, UPC, SellingPrice, DiscountID,
        // discount rate, TaxID, two tax rates, dependant as 'true' or 'false', minTaxable, Name
        // and taxinc. The LEFT JOINs keep items without a discount or tax type, and the if(... is
        // null ...) expressions turn their missing values into '' or 0.
        String sqlStr = "select ItemID,UPC,SellingPrice,if(a.DiscountID is null,'',a.DiscountID) DiscountID,if(b.rate is null,0,b.rate) discountrate,if(a.TaxID is null,'',a.TaxID) TaxID,if(c.taxrate1 is null,0,c.taxrate1) taxrate1,if(c.taxrate2 is null,0,c.taxrate2) taxrate2,if(c.dependant is null || c.dependant = 0,'false','true') dependant,if(c.minTaxable is null,0,c.minTaxable) minTaxable,Name,a.taxinc from "
                + tableName + " a LEFT JOIN discount b"
                + " ON a.discountid=b.discountid LEFT JOIN taxtypes c ON a.taxid=c.taxid where a."
                + columnName + " like ? order by " + columnName;
        getLogger().info("TableHandler getRowData sql " + sqlStr);
        storeList = getDataWithParams(sqlStr, "%" + value + "%");
        return storeList;
    }

    public ArrayList getRowData6(String value, String columnName, String tableName, String lStatus){
        ArrayList storeList = null;
        // Here tableName, compared without regard to case, picks which customer column gets a
        // contains match; any other value returns null. Each query returns eleven columns, ending
        // with Email again, points and LoyaltyProgram.
        if(tableName.equalsIgnoreCase("FirstName")){
            String sqlStrS = "SELECT CustomerNumber, ifnull(FirstName,'') firstName, ifnull(LastName,'') lastName,ifnull(city,'') city,MobilePhone,ifnull(Email,'') Email, Status, GoGreen, ifnull(Email,''),points,LoyaltyProgram  from customer where firstName like ?"
                    + " order by CustomerID, FirstName, LastName";
            getLogger().info("TableHandler getRowData sql " + sqlStrS);
            storeList = getDataWithParams(sqlStrS, "%" + value + "%");
        }
        if(tableName.equalsIgnoreCase("LastName")){
            String sqlStrS = "SELECT CustomerNumber, ifnull(FirstName,'') firstName, ifnull(LastName,'') lastName,ifnull(city,'') city,MobilePhone,ifnull(Email,'') Email, Status, GoGreen, ifnull(Email,''),points,LoyaltyProgram from customer where lastName like ?"
                    + " order by CustomerID, FirstName, LastName";
            getLogger().info("TableHandler getRowData sql " + sqlStrS);
            storeList = getDataWithParams(sqlStrS, "%" + value + "%");
        }
        if(tableName.equalsIgnoreCase("CustomerNumber")){
            String sqlStrS = "SELECT CustomerNumber, ifnull(FirstName,'') firstName, ifnull(LastName,'') lastName,ifnull(city,'') city,MobilePhone,ifnull(Email,'') Email, Status, GoGreen, ifnull(Email,''),points,LoyaltyProgram from customer where CustomerNumber like ?"
                    + " order by CustomerID, FirstName, LastName";
            getLogger().info("TableHandler getRowData sql " + sqlStrS);
            storeList = getDataWithParams(sqlStrS, "%" + value + "%");
        }
        if(tableName.equalsIgnoreCase("City")){
            String sqlStrS = "SELECT CustomerNumber, ifnull(FirstName,'') firstName, ifnull(LastName,'') lastName,ifnull(city,'') city,MobilePhone,ifnull(Email,'') Email, Status, GoGreen, ifnull(Email,''),points,LoyaltyProgram from customer where City like ?"
                    + " order by CustomerID, FirstName, LastName";
            getLogger().info("TableHandler getRowData sql " + sqlStrS);
            storeList = getDataWithParams(sqlStrS, "%" + value + "%");
        }
        if(tableName.equalsIgnoreCase("MobilePhone")){
            String sqlStrS = "SELECT CustomerNumber, ifnull(FirstName,'') firstName, ifnull(LastName,'') lastName,ifnull(city,'') city,MobilePhone,ifnull(Email,'') Email, Status, GoGreen, ifnull(Email,''),points,LoyaltyProgram from customer where MobilePhone like ?"
                    + " order by CustomerID, FirstName, LastName";
            getLogger().info("TableHandler getRowData sql " + sqlStrS);
            storeList = getDataWithParams(sqlStrS, "%" + value + "%");
        }
        if(tableName.equalsIgnoreCase("Email")){
            System.out.println("Email2313213213----------");
            String sqlStrS = "SELECT CustomerNumber, ifnull(FirstName,'') firstName, ifnull(LastName,'') lastName,ifnull(city,'') city,MobilePhone,ifnull(Email,'') Email, Status, GoGreen, ifnull(Email,''),points,LoyaltyProgram from customer where Email like ?"
                    + " order by CustomerID, FirstName, LastName";
            getLogger().info("TableHandler getRowData sql " + sqlStrS);
            storeList = getDataWithParams(sqlStrS, "%" + value + "%");
        }
        return storeList;
    }

    public ArrayList getRowData7(String value, String columnName, String tableName, String lStatus, String testValue){
        ArrayList storeList = null;
        // Returns every customer with nine columns, ordered by CustomerID, FirstName and LastName.
        String sqlStr = "SELECT CustomerNumber, ifnull(FirstName,'') firstName, ifnull(LastName,'') lastName,ifnull(city,'') city,MobilePhone,ifnull(Email,'') Email, Status, GoGreen, ifnull(Email,'') from customer order by CustomerID, FirstName, LastName";
        getLogger().info("TableHandler getRowData sql " + sqlStr);
        storeList = getData(sqlStr.toString());
        return storeList;
    }

    public ArrayList getRowData1(String value, String columnName, String tableName, String lStatus){
        ArrayList storeList = null;
        String sqlStr = null;
        String[] params;
        // columnName picks the lookup table to join and search with a contains match: department
        // name, category, subcategory, vendor name, or size, style or color description. "ALL" and
        // "ItemID" get their own forms, and any other value is a contains match on that item
        // column. Every form filters on a.Status = lStatus and returns eighteen columns, from
        // ItemID to minTaxable2.
        if(columnName.equalsIgnoreCase("department")){
            sqlStr = "select ItemID,UPC,SellingPrice,if(a.DiscountID is null,'',a.DiscountID) DiscountID,if(b.rate is null,0,b.rate) discountrate,if(a.TaxID is null,'',a.TaxID) TaxID,if(c.taxrate1 is null,0,c.taxrate1) taxrate1,if(c.taxrate2 is null,0,c.taxrate2) taxrate2,if(c.dependant is null || c.dependant = 0,'false','true') dependant,if(c.minTaxable is null,0,c.minTaxable) minTaxable,a.Name, a.CostPrice UnitCost,a.taxinc,sze.description,sty.description,col.description,b.discounttype, if(c.minTaxable2 is null,0,c.minTaxable2) minTaxable2 from "
                    + tableName + " a LEFT JOIN discount b"
                    + " ON a.discountid=b.discountid LEFT JOIN taxtypes c ON a.taxid=c.taxid LEFT JOIN department dep ON a.departmentid= dep.departmentid LEFT JOIN size sze ON a.SizeId= sze.SizeId LEFT JOIN style sty ON a.StyleId= sty.StyleId  LEFT JOIN color col ON a.colorId= col.colorId  where a.Status=?"
                    + " and dep.name like ?"
                    + " order by dep.departmentid ";
            params = new String[]{lStatus, "%" + value + "%"};
        }else if(columnName.equalsIgnoreCase("category")){
            sqlStr = "select ItemID,UPC,SellingPrice,if(a.DiscountID is null,'',a.DiscountID) DiscountID,if(b.rate is null,0,b.rate) discountrate,if(a.TaxID is null,'',a.TaxID) TaxID,if(c.taxrate1 is null,0,c.taxrate1) taxrate1,if(c.taxrate2 is null,0,c.taxrate2) taxrate2,if(c.dependant is null || c.dependant = 0,'false','true') dependant,if(c.minTaxable is null,0,c.minTaxable) minTaxable,a.Name, a.CostPrice UnitCost,a.taxinc,sze.description,sty.description,col.description,b.discounttype, if(c.minTaxable2 is null,0,c.minTaxable2) minTaxable2 from "
                    + tableName + " a LEFT JOIN discount b"
                    + " ON a.discountid=b.discountid LEFT JOIN taxtypes c ON a.taxid=c.taxid LEFT JOIN category cat ON a.CategoryID= cat.CategoryID LEFT JOIN size sze ON a.SizeId= sze.SizeId LEFT JOIN style sty ON a.StyleId= sty.StyleId  LEFT JOIN color col ON a.colorId= col.colorId  where a.Status=?"
                    + " and cat.description like ?"
                    + " order by cat.CategoryID ";
            params = new String[]{lStatus, "%" + value + "%"};
        }else if(columnName.equalsIgnoreCase("subCategory")){
            sqlStr = "select ItemID,UPC,SellingPrice,if(a.DiscountID is null,'',a.DiscountID) DiscountID,if(b.rate is null,0,b.rate) discountrate,if(a.TaxID is null,'',a.TaxID) TaxID,if(c.taxrate1 is null,0,c.taxrate1) taxrate1,if(c.taxrate2 is null,0,c.taxrate2) taxrate2,if(c.dependant is null || c.dependant = 0,'false','true') dependant,if(c.minTaxable is null,0,c.minTaxable) minTaxable,a.Name, a.CostPrice UnitCost,a.taxinc,sze.description,sty.description,col.description,b.discounttype, if(c.minTaxable2 is null,0,c.minTaxable2) minTaxable2 from "
                    + tableName + " a LEFT JOIN discount b"
                    + " ON a.discountid=b.discountid LEFT JOIN taxtypes c ON a.taxid=c.taxid LEFT JOIN subcategory subcat ON a.SubCategoryID= subcat.SubCategoryID LEFT JOIN size sze ON a.SizeId= sze.SizeId LEFT JOIN style sty ON a.StyleId= sty.StyleId  LEFT JOIN color col ON a.colorId= col.colorId where a.Status=?"
                    + " and subcat.description like ?"
                    + " order by subcat.SubCategoryID ";
            params = new String[]{lStatus, "%" + value + "%"};
        }else if(columnName.equalsIgnoreCase("supplierName")){
            sqlStr = "select ItemID,UPC,SellingPrice,if(a.DiscountID is null,'',a.DiscountID) DiscountID,if(b.rate is null,0,b.rate) discountrate,if(a.TaxID is null,'',a.TaxID) TaxID,if(c.taxrate1 is null,0,c.taxrate1) taxrate1,if(c.taxrate2 is null,0,c.taxrate2) taxrate2,if(c.dependant is null || c.dependant = 0,'false','true') dependant,if(c.minTaxable is null,0,c.minTaxable) minTaxable,a.Name, a.CostPrice UnitCost,a.taxinc, sze.description, sty.description,col.description,b.discounttype, if(c.minTaxable2 is null,0,c.minTaxable2) minTaxable2 from "
                    + tableName + " a LEFT JOIN discount b"
                    + " ON a.discountid=b.discountid LEFT JOIN taxtypes c ON a.taxid=c.taxid LEFT JOIN vendor ven ON a.SupplierName= ven.VendorCode LEFT JOIN size sze ON a.SizeId= sze.SizeId LEFT JOIN style sty ON a.StyleId= sty.StyleId  LEFT JOIN color col ON a.colorId= col.colorId where a.Status=?"
                    + " and ven.name like ?"
                    + " order by ven.VendorCode ";
            params = new String[]{lStatus, "%" + value + "%"};
        }else if(columnName.equalsIgnoreCase("size")){
            sqlStr = "select ItemID,UPC,SellingPrice,if(a.DiscountID is null,'',a.DiscountID) DiscountID,if(b.rate is null,0,b.rate) discountrate,if(a.TaxID is null,'',a.TaxID) TaxID,if(c.taxrate1 is null,0,c.taxrate1) taxrate1,if(c.taxrate2 is null,0,c.taxrate2) taxrate2,if(c.dependant is null || c.dependant = 0,'false','true') dependant,if(c.minTaxable is null,0,c.minTaxable) minTaxable,a.Name, a.CostPrice UnitCost,a.taxinc,sze.description, sty.description,col.description,b.discounttype, if(c.minTaxable2 is null,0,c.minTaxable2) minTaxable2  from "
                    + tableName + " a LEFT JOIN discount b"
                    + " ON a.discountid=b.discountid LEFT JOIN taxtypes c ON a.taxid=c.taxid LEFT JOIN size sze ON a.SizeId= sze.SizeId LEFT JOIN style sty ON a.StyleId= sty.StyleId  LEFT JOIN color col ON a.colorId= col.colorId where a.Status=?"
                    + " and sze.description like ?"
                    + " order by sze.description ";
            params = new String[]{lStatus, "%" + value + "%"};
        }else if(columnName.equalsIgnoreCase("style")){
            sqlStr = "select ItemID,UPC,SellingPrice,if(a.DiscountID is null,'',a.DiscountID) DiscountID,if(b.rate is null,0,b.rate) discountrate,if(a.TaxID is null,'',a.TaxID) TaxID,if(c.taxrate1 is null,0,c.taxrate1) taxrate1,if(c.taxrate2 is null,0,c.taxrate2) taxrate2,if(c.dependant is null || c.dependant = 0,'false','true') dependant,if(c.minTaxable is null,0,c.minTaxable) minTaxable,a.Name, a.CostPrice UnitCost,a.taxinc,sze.description,sty.description,col.description,b.discounttype, if(c.minTaxable2 is null,0,c.minTaxable2) minTaxable2 from "
                    + tableName + " a LEFT JOIN discount b"
                    + " ON a.discountid=b.discountid LEFT JOIN taxtypes c ON a.taxid=c.taxid LEFT JOIN style sty ON a.StyleId= sty.StyleId LEFT JOIN size sze ON a.SizeId= sze.SizeId LEFT JOIN color col ON a.colorId= col.colorId where a.Status=?"
                    + " and sty.description like ?"
                    + " order by sty.description ";
            params = new String[]{lStatus, "%" + value + "%"};
        }else if(columnName.equalsIgnoreCase("color")){
            sqlStr = "select ItemID,UPC,SellingPrice,if(a.DiscountID is null,'',a.DiscountID) DiscountID,if(b.rate is null,0,b.rate) discountrate,if(a.TaxID is null,'',a.TaxID) TaxID,if(c.taxrate1 is null,0,c.taxrate1) taxrate1,if(c.taxrate2 is null,0,c.taxrate2) taxrate2,if(c.dependant is null || c.dependant = 0,'false','true') dependant,if(c.minTaxable is null,0,c.minTaxable) minTaxable,a.Name, a.CostPrice UnitCost,a.taxinc,sze.description,sty.description,colr.description,b.discounttype, if(c.minTaxable2 is null,0,c.minTaxable2) minTaxable2 from "
                    + tableName + " a LEFT JOIN discount b"
                    + " ON a.discountid=b.discountid LEFT JOIN taxtypes c ON a.taxid=c.taxid LEFT JOIN color colr ON a.ColorId= colr.ColorId LEFT JOIN size sze  ON a.sizeId= sze.sizeid  LEFT JOIN style sty  ON a.styleId= sty.styleid where a.Status=?"
                    + " and colr.description like ?"
                    + " order by colr.description ";
            params = new String[]{lStatus, "%" + value + "%"};
        }else if(columnName.equalsIgnoreCase("ALL")){
            // value carries the extra filter clause
            sqlStr = "select ItemID,UPC,SellingPrice,if(a.DiscountID is null,'',a.DiscountID) DiscountID,if(b.rate is null,0,b.rate) discountrate,if(a.TaxID is null,'',a.TaxID) TaxID,if(c.taxrate1 is null,0,c.taxrate1) taxrate1,if(c.taxrate2 is null,0,c.taxrate2) taxrate2,if(c.dependant is null || c.dependant = 0,'false','true') dependant,if(c.minTaxable is null,0,c.minTaxable) minTaxable,a.Name, a.CostPrice UnitCost,a.taxinc,si.description,st.description,co.description,b.discounttype, if(c.minTaxable2 is null,0,c.minTaxable2) minTaxable2,Image from "
                    + tableName + " a LEFT JOIN discount b"
                    + " ON a.discountid=b.discountid LEFT JOIN taxtypes c ON a.taxid=c.taxid LEFT JOIN color co ON a.ColorId= co.ColorId LEFT JOIN size si  ON a.sizeId= si.sizeid  LEFT JOIN style st  ON a.styleId= st.styleid"
                    + " LEFT JOIN brand br on a.brandid=br.brandid LEFT JOIN season se on a.seasonid=se.seasonid , "
                    + " category ca,subcategory sc,department de,vendor ve where a.departmentid=de.departmentid and a.categoryid=ca.categoryid and a.subcategoryid=sc.subcategoryid and a.suppliername=ve.vendorcode and a.Status=?"
                    + " " + value;
            // Only lStatus is bound. Unlike the LEFT JOINs, the comma joins to category,
            // subcategory, department and vendor drop items that lack a match in any of them. This
            // form also adds Image as a nineteenth column.
            params = new String[]{lStatus};
        }else if(columnName.equalsIgnoreCase("ItemID")){
            sqlStr = "select ItemID,UPC,SellingPrice,if(a.DiscountID is null,'',a.DiscountID) DiscountID,if(b.rate is null,0,b.rate) discountrate,if(a.TaxID is null,'',a.TaxID) TaxID,if(c.taxrate1 is null,0,c.taxrate1) taxrate1,if(c.taxrate2 is null,0,c.taxrate2) taxrate2,if(c.dependant is null || c.dependant = 0,'false','true') dependant,if(c.minTaxable is null,0,c.minTaxable) minTaxable,a.Name, a.CostPrice UnitCost,a.taxinc,sze.description ,sty.description,col.description,b.discounttype, if(c.minTaxable2 is null,0,c.minTaxable2) minTaxable2  from "
                    + tableName + " a LEFT JOIN discount b"
                    + " ON a.discountid=b.discountid LEFT JOIN taxtypes c ON a.taxid=c.taxid LEFT JOIN size sze ON a.sizeid=sze.sizeid LEFT JOIN style sty ON a.styleid=sty.styleid LEFT JOIN color col ON a.colorid=col.colorid   where a.Status=?"
                    + " and a.ItemID = ? order by "
                    + columnName;
            // ItemID uses an exact match rather than a contains match, so value is bound as it is.
            params = new String[]{lStatus, value};
        }else{
            sqlStr = "select ItemID,UPC,SellingPrice,if(a.DiscountID is null,'',a.DiscountID) DiscountID,if(b.rate is null,0,b.rate) discountrate,if(a.TaxID is null,'',a.TaxID) TaxID,if(c.taxrate1 is null,0,c.taxrate1) taxrate1,if(c.taxrate2 is null,0,c.taxrate2) taxrate2,if(c.dependant is null || c.dependant = 0,'false','true') dependant,if(c.minTaxable is null,0,c.minTaxable) minTaxable,a.Name, a.CostPrice UnitCost,a.taxinc,sze.description ,sty.description,col.description,b.discounttype, if(c.minTaxable2 is null,0,c.minTaxable2) minTaxable2  from "
                    + tableName + " a LEFT JOIN discount b"
                    + " ON a.discountid=b.discountid LEFT JOIN taxtypes c ON a.taxid=c.taxid LEFT JOIN size sze ON a.sizeid=sze.sizeid LEFT JOIN style sty ON a.styleid=sty.styleid LEFT JOIN color col ON a.colorid=col.colorid   where a.Status=?"
                    + " and a." + columnName + " like ?"
                    + " order by " + columnName;
            params = new String[]{lStatus, "%" + value + "%"};
        }
        getLogger().info("TableHandler getRowData sql " + sqlStr);
        storeList = getDataWithParams(sqlStr, params);
        return storeList;
    }

    public ArrayList getRowQohData(String value, String columnName, String tableName, String registerId){
        ArrayList storeList = null;
        // The same contains pattern is bound at four places in the final query.
        String likeValue = "%" + value + "%";
        String query = "select ItemID from item a where a." + columnName + " like ? order by "
                + columnName;
        // query2 finds the register's store, and query3 lists every register of that store, so
        // transactions at any of its registers count toward stock.
        String query2 = "select storeid from register r where r.registerid = ?";
        String query3 = "select distinct registerid from  register where storeid =  (select storeid from register where registerid = "
                + "?)";
        // in-hand stock = store balances plus POS sales/returns of single and package items
        String sqlStr = "select item.ItemID,item.UPC,item.SellingPrice,if(item.DiscountID is null,'',item.DiscountID) DiscountID,if(b.rate is null,0,b.rate) discountrate,if(item.TaxID is null,'',item.TaxID) TaxID,if(c.taxrate1 is null,0,c.taxrate1) taxrate1,if(c.taxrate2 is null,0,c.taxrate2) taxrate2,if(c.dependant is null || c.dependant = 0,'false','true') dependant,if(c.minTaxable is null,0,c.minTaxable) minTaxable,Name, IFNULL(FINAL.inHandStock,0) inHandStock from item item left join (SELECT IFNULL(SUM(FIN.inHandStock),0) inHandStock, FIN.itemid FROM (SELECT SUM(SB.OB) + SUM(SB.receipts) - SUM(SB.Issues) inHandStock , SB.itemid FROM storebalances SB right join ("
                + query + ") ITM on SB.itemid = ITM.itemid and SB.storeid = (" + query2
                + ") GROUP BY ITM.itemid " + "UNION ALL "
                + "SELECT IFNULL( SUM(IF(POST.transactiontype=2, POSTITEMS.quantity, 0) - IF(POST.transactiontype=1, POSTITEMS.quantity, 0)),0) "
                + "inHandStock, POSTITEMS.itemid FROM postransactionsitemdetails POSTITEMS, postransactions POST,"
                + "(" + query
                + ") ITM WHERE POSTITEMS.transactionnumber = POST.transactionnumber AND POSTITEMS.itemid = ITM.itemid "
                + "and POST.POSID in ( " + query3 + " ) GROUP BY POSTITEMS.itemid "
                + "UNION ALL "
                + "SELECT IFNULL( SUM(IF(POST.transactiontype=2, POSTITEMS.quantity, 0) - IF(POST.transactiontype=1, POSTITEMS.quantity, 0)),0) "
                + "inHandStock, POSTITEMS.itemid FROM postransactionspackageitemdetails POSTITEMS, postransactions POST,"
                + "(" + query
                + ") ITM WHERE POSTITEMS.transactionnumber = POST.transactionnumber AND POSTITEMS.itemid = ITM.itemid "
                + "and POST.POSID in ( " + query3 + " ) GROUP BY POSTITEMS.itemid "
                + ") FIN GROUP BY FIN.itemid) FINAL"
                + " on FINAL.itemid = item.itemid LEFT JOIN discount b ON item.discountid=b.discountid LEFT JOIN taxtypes c ON "
                + "item.taxid=c.taxid where item." + columnName + " like ?"
                + " order by " + columnName;
        // Stock per item is the storebalances total (OB + receipts - issues) for the register's
        // store, plus type 2 quantities minus type 1 quantities from both item detail tables.
        // Example: OB 10, receipts 5, issues 2, one type 1 line of 3 and one type 2 line of 1 give
        // 10 + 5 - 2 - 3 + 1 = 11. Items with no data show 0.
        getLogger().info("TableHandler getRowData sql " + sqlStr);
        // Values follow the order of the ? marks: the pattern and register id for the
        // storebalances part, the pattern and register id for each detail table, then the pattern
        // of the outer WHERE.
        storeList = getDataWithParams(sqlStr, likeValue, registerId, likeValue, registerId, likeValue, registerId, likeValue);
        return storeList;
    }

    /**
     * Returns, per venue, the item's balance. It sums (type 1 - type 2) * -1, that is type 2 minus
     * type 1 quantities, from both POS detail tables, plus store and warehouse balances computed
     * as OB + receipts - issues. All four placeholders take itemId.
     */
    public ArrayList getRowVenuewiseQOH(String itemId){
        ArrayList storeList = null;
        StringBuffer query = new StringBuffer();
        query.append("select final.venueid,sum(final.balance) balance , venue.name from ");
        query.append("venue left join (");
        query.append("select store.venueid,(IFNULL(SUM(IF(post.transactiontype=1,postitems.quantity, 0) ");
        query.append(" - IF(post.transactiontype=2, postitems.quantity, 0)),0))*-1 balance from store ");
        query.append("left join register on store.storeid = register.storeid and store.storeid !='99999999' left join item on item.itemid = "
                + "?");
        query.append(" left join postransactionspackageitemdetails postitems on postitems.itemid=item.itemid ");
        query.append("left join postransactions post on postitems.transactionnumber = ");
        query.append("post.transactionnumber and post.posid = register.registerid group by store.venueid ");
        query.append("union all select store.venueid,(IFNULL(SUM(IF(post.transactiontype=1,postitems.quantity, 0) ");
        query.append(" - IF(post.transactiontype=2, postitems.quantity, 0)),0))*-1 balance from store ");
        query.append("left join register on store.storeid = register.storeid and store.storeid !='99999999' left join item on item.itemid = "
                + "?");
        query.append(" left join postransactionsitemdetails postitems on postitems.itemid=item.itemid ");
        query.append("left join postransactions post on postitems.transactionnumber = ");
        query.append("post.transactionnumber and post.posid = register.registerid group by store.venueid ");
        query.append("union all SELECT store.venueid, ifnull(sum(sb.ob + sb.receipts - sb.issues),0) balance FROM ");
        query.append("store left join storebalances sb on store.storeid = sb.storeid and store.storeid != '99999999' and sb.itemid = ");
        query.append("? group by store.venueid ");
        query.append("union all SELECT warehouse.venueid, ifnull(sum(wb.ob + wb.receipts - wb.issues),0) balance FROM warehouse ");
        query.append("left join warehousebalances wb on warehouse.warehouseid = wb.warehouseid and wb.itemid");
        query.append(" = ?"
                + " group by warehouse.venueid) final on venue.venueid = final.venueid group by final.venueid");
        getLogger().info("TableHandler getRowVenuewiseQOH sql " + query.toString());
        storeList = getDataWithParams(query.toString(), itemId, itemId, itemId, itemId);
        return storeList;
    }

    /**
     * Returns, per store and per warehouse, the item's balance, built the same way as the venue
     * version. The type column, 0 for stores and 1 for warehouses, is part of the final grouping,
     * so a store and a warehouse that share an id stay separate rows.
     */
    public ArrayList getRowStorewiseQOH(String itemId){
        ArrayList storeList = null;
        StringBuffer query = new StringBuffer();
        query.append("select final.storeid,sum(final.balance) balance , final.name from (");
        query.append("select store.storeid storeid, (SUM(IF(post.transactiontype=1, postitems.quantity, 0) ");
        query.append("- IF(post.transactiontype=2, postitems.quantity, 0)))*-1 balance, store.name name, 0 type from ");
        query.append("item, postransactionsitemdetails postitems , postransactions post, register register, store ");
        query.append("where item.itemid = ? and postitems.itemid=item.itemid and ");
        query.append("postitems.transactionnumber = post.transactionnumber and post.posid = register.registerid and ");
        query.append("store.storeid = register.storeid and store.storeid !='99999999' group by store.storeid union all ");
        query.append("select store.storeid storeid, (SUM(IF(post.transactiontype=1, postitems.quantity, 0) ");
        query.append("- IF(post.transactiontype=2, postitems.quantity, 0)))*-1 balance, store.name name, 0 type from ");
        query.append("item, postransactionspackageitemdetails postitems , postransactions post, register register, store ");
        query.append("where item.itemid = ? and postitems.itemid=item.itemid and ");
        query.append("postitems.transactionnumber = post.transactionnumber and post.posid = register.registerid and ");
        query.append("store.storeid = register.storeid and store.storeid !='99999999' group by store.storeid union all ");
        query.append("SELECT store.storeid storeid, sum(sb.ob + sb.receipts - sb.issues) balance, store.name name, 0 type FROM ");
        query.append("store, storebalances sb where store.storeid = sb.storeid and ");
        query.append("sb.itemid = ?"
                + " and sb.storeid !='99999999' group by store.storeid union all ");
        query.append("SELECT WB.WarehouseID storeid, (IFNULL(SUM(WB.OB),0) + IFNULL(SUM(WB.receipts),0) - IFNULL(SUM(WB.Issues),0)) balance, warehouse.Name name, 1 type FROM ");
        query.append("warehousebalances WB, warehouse warehouse where WB.WarehouseID = warehouse.WarehouseID and ");
        query.append("WB.itemId = ? GROUP BY WB.WarehouseID ");
        query.append(") final group by final.type, final.storeid");
        getLogger().info("TableHandler getRowStorewiseQOH sql " + query.toString());
        storeList = getDataWithParams(query.toString(), itemId, itemId, itemId, itemId);
        return storeList;
    }

    public ArrayList getRowData2(String value, String columnName, String tableName){
        ArrayList storeList = null;
        // Exact-match lookup returning fourteen columns: the twelve of the three-argument
        // getRowData1, then discountType and minTaxable2.
        String sqlStr = "select ItemID,UPC,SellingPrice,if(a.DiscountID is null,'',a.DiscountID) DiscountID,if(b.rate is null,0,b.rate) discountrate,if(a.TaxID is null,'',a.TaxID) TaxID,if(c.taxrate1 is null,0,c.taxrate1) taxrate1,if(c.taxrate2 is null,0,c.taxrate2) taxrate2,if(c.dependant is null || c.dependant = 0,'false','true') dependant,if(c.minTaxable is null,0,c.minTaxable) minTaxable,Name,a.taxinc,b.discountType, if(c.minTaxable2 is null,0,c.minTaxable2) minTaxable2 from "
                + tableName + " a LEFT JOIN discount b"
                + " ON a.discountid=b.discountid LEFT JOIN taxtypes c ON a.taxid=c.taxid where a."
                + columnName + " = ? order by " + columnName;
        getLogger().info("TableHandler getRowData sql " + sqlStr);
        storeList = getDataWithParams(sqlStr, value);
        return storeList;
    }

    public ArrayList getRowData3(String value, String columnName, String columnName2, String tableName){
        ArrayList storeList = null;
        // Matches value exactly against either of two columns, binding it twice, and returns the
        // same twelve columns as the three-argument getRowData1.
        String sqlStr = "select ItemID,UPC,SellingPrice,if(a.DiscountID is null,'',a.DiscountID) DiscountID,if(b.rate is null,0,b.rate) discountrate,if(a.TaxID is null,'',a.TaxID) TaxID,if(c.taxrate1 is null,0,c.taxrate1) taxrate1,if(c.taxrate2 is null,0,c.taxrate2) taxrate2,if(c.dependant is null || c.dependant = 0,'false','true') dependant,if(c.minTaxable is null,0,c.minTaxable) minTaxable,Name,a.taxinc from "
                + tableName + " a LEFT JOIN discount b"
                + " ON a.discountid=b.discountid LEFT JOIN taxtypes c ON a.taxid=c.taxid where a."
                + columnName + " = ? or a." + columnName2 + " = ?"
                + " order by " + columnName;
        getLogger().info("TableHandler getRowData sql " + sqlStr);
        storeList = getDataWithParams(sqlStr, value, value);
        return storeList;
    }

    public ArrayList getRowData3(String value, String columnName, String columnName2, String tableName, String lStatus){
        ArrayList storeList = null;
        // Adds a status filter and a third exact match on Name to the four-argument form, and
        // returns nineteen columns ending with UnitOfMeasure. value is bound three times after
        // lStatus.
        String sqlStr = "select ItemID,UPC,SellingPrice,if(a.DiscountID is null,'',a.DiscountID) DiscountID,if(b.rate is null,0,b.rate) discountrate,if(a.TaxID is null,'',a.TaxID) TaxID,if(c.taxrate1 is null,0,c.taxrate1) taxrate1,if(c.taxrate2 is null,0,c.taxrate2) taxrate2,if(c.dependant is null || c.dependant = 0,'false','true') dependant,if(c.minTaxable is null,0,c.minTaxable) minTaxable,Name, a.CostPrice,a.taxinc,sze.description, sty.description,col.description,b.discounttype, if(c.minTaxable2 is null,0,c.minTaxable2) minTaxable2, UnitOfMeasure  from "
                + tableName + " a LEFT JOIN discount b"
                + " ON a.discountid=b.discountid LEFT JOIN taxtypes c ON a.taxid=c.taxid  LEFT JOIN size sze ON a.sizeid=sze.sizeid LEFT JOIN style sty ON a.styleid=sty.styleid LEFT JOIN color col ON a.colorid=col.colorid  where a.Status=?"
                + " and (a." + columnName + " = ?"
                + " or a." + columnName2 + " = ?"
                + " or a.Name" + " = ?"
                + ") order by " + columnName;
        getLogger().info("TableHandler getRowData sql " + sqlStr);
        storeList = getDataWithParams(sqlStr, lStatus, value, value, value);
        return storeList;
    }

	/**
	 * Table-specific work that handleCollector calls for operation codes 1 to 4; fetch receives
	 * the collector's fetch-all flag.
	 */
	public abstract boolean add();
        public abstract boolean update();
	public abstract boolean delete();
	public abstract boolean fetch(boolean fetchAllTableAttributes);

    /**
     * Formats epoch seconds with a MySQL FROM_UNIXTIME format chosen by the caller, so "%Y" yields
     * the year as text. Returns "" when no connection is available or the query fails.
     */
    public String getYearFromUnixTimeStamp(long unixTime,String format) {

		Constants.logger.debug("getYearFromUnixTimeStamp, unixTime:" + unixTime);
		String strYear = "";

        if (getConnection() != null) {


            Statement stmt = null;
            ResultSet time = null;
            try {
                stmt = _connection.createStatement();
                time = null;
                String query = "select FROM_UNIXTIME('" + unixTime + "','"+format+"')";
                getLogger().debug("query:" + query);
                getLogger().info("query:" + query);
                time = stmt.executeQuery(query);

                while (time.next()) {
                    strYear = time.getString(1);
                }

                time.close();
                stmt.close();
            } catch (SQLException exp) {

            	getLogger().debug("exp:"+exp.getMessage());
                Constants.logger.error("exp:",exp);
            } finally{


            	if (time !=null){
                    try {
                        time.close();
                    } catch (SQLException sqle) {
                        time = null;
                    }
                }
                if (stmt !=null){
                    try {
                        stmt.close();
                    } catch (SQLException sqle) {
                        stmt = null;
                    }
                }

            }

        }

        Constants.logger.debug("strYear:" + strYear);

        return strYear;
	}
    /**
     * Price book lookup with no applied discount or coupon.
     */
    public int getPricebookIdPerTransaction(String customerNumber) {

        return getPricebookIdPerTransaction(customerNumber, null, null);
    }

    /**
     * Resolves a price book id, or -1 for none. It tries the customer's level book first, then the
     * book of the store behind the current register, then that store's venue. When a discount or
     * coupon id is given, the book is kept only if its active rows list that id. A customer number
     * given without a discount or coupon always yields -1.
     */
    public int getPricebookIdPerTransaction(String customerNumber,
            String appliedDiscountID, String appliedCouponID) {
        // The register comes from the logged-in employee that UserManagement holds statically,
        // which must be set before pricing runs.
        Employee emp = UserManagement._employee;
        String storeId = null;
        String venueId = null;
        int lPriceBookId = -1;
        if (customerNumber != null && customerNumber.length() > 0) {
            lPriceBookId = this.getPriceBookIdPerCustomerLevel(customerNumber);
        }
        if (lPriceBookId < 0) {
            String str = "SELECT r.storeid,s.venueid from register r, store s where r.registerid = '"
                    + emp.getPOSId() + "' and r.storeid = s.storeid";
            ArrayList dataList = this.getData(str);
            if (dataList != null && dataList.size() > 0) {
                storeId = (((String[]) dataList.get(0)))[0];
                venueId = (((String[]) dataList.get(0)))[1];
            }

            if (storeId != null && storeId.trim().length() > 0 && venueId != null && venueId.trim().length() > 0) {
                dataList = null;
                String lValue = null;

                // first to get the pricebook ID from storeid
                str = "select pricebookid from store where storeid = "
                        + storeId;
                // getDataValue gives null or the first column of the first row. An empty or null
                // value means the store has no book, so the venue is tried next.
                lValue = this.getDataValue(str);

                if (lValue == null || lValue.trim().length() <= 0) {
                    // get the pricebookId from storeid failed here, then get
                    // the second one from venueId
                    str = "select pricebookid from venue where venueid = "
                            + venueId;
                    lValue = this.getDataValue(str);
                }

                if (lValue != null && lValue.trim().length() > 0) {
                    lPriceBookId = Integer.parseInt(lValue);
                }
            }
        }
        if (lPriceBookId != -1
                && ((appliedDiscountID != null && appliedDiscountID.length() > 0) || (appliedCouponID != null && appliedCouponID.length() > 0))) {
            // Rows of type "D" are compared with appliedDiscountID and rows of type "C" with
            // appliedCouponID, and counter counts the matches. If the book is not active the query
            // finds nothing, getData returns null and the id is left as it was.
            String sql = "SELECT p.pricebookid, pdd.discounttype, " +
                    "Ifnull(pdd.id, pd.discountid) DiscountID, " +
                    "pdd.value                     NewValue " +
                    "FROM   pricebook p " +
                    "LEFT OUTER JOIN pricebookdetails pd " +
                    "ON pd.pricebookid = p.pricebookid " +
                    "LEFT OUTER JOIN pricebook_discountdetails pdd " +
                    "ON pdd.pricebookid = p.pricebookid " +
                    "WHERE  p.status = 'Active' " +
                    "AND p.pricebookid = " + lPriceBookId;
            List dataList = this.getData(sql);
            if (dataList != null) {
                int counter = 0;
                for (int i = 0; i < dataList.size(); i++) {
                    String fetchedDiscountType = (((String[]) dataList.get(i)))[1];
                    String fetchedDiscountID = (((String[]) dataList.
                            get(i)))[2];
                    String fetchedNewValue = (((String[]) dataList.
                            get(i)))[3];

                    if (fetchedDiscountType != null && fetchedDiscountType.equals("D")) {
                        if (fetchedDiscountID != null && fetchedDiscountID.
                                equals(appliedDiscountID)) {
                            counter++;
                        }
                    } else if (fetchedDiscountType != null &&
                               fetchedDiscountType.equals("C")) {
                        if (fetchedDiscountID != null && fetchedDiscountID.equals(appliedCouponID)) {
                            counter++;
                        }
                    }
                }
                // Without any matching discount or coupon row, the book is discarded.
                if (counter == 0) {
                    lPriceBookId = -1;
                }
            }
        }

        // Example: customer "C1" with no discount and no coupon returns -1, even when a
        // customer-level book was found above.
        if (customerNumber != null && customerNumber.length() > 0
                && (appliedCouponID == null || appliedCouponID.length() <= 0)
                && (appliedDiscountID == null || appliedDiscountID.length() <= 0)) {
            lPriceBookId = -1;
        }

        return lPriceBookId;

    }

    /**
     * Returns the price book that lists itemUpc as an itemsku, trying the store's book first and
     * then the venue's. Returns -1 when neither lists it or when the register's store and venue
     * cannot be found.
     */
    public int getPriceBookIdPerItem(String itemUpc) {
        Employee emp = UserManagement._employee;
        String storeId = null;
        String venueId = null;
        int lPriceBookId = -1;
        String str = "SELECT r.storeid,s.venueid from register r, store s where r.registerid = '"+emp.getPOSId()+"' and r.storeid = s.storeid";

        // Every row is read and the last row's store and venue are kept.
        List<String[]> dataList = this.getData(str);

        if (dataList != null) {
            for (String[] arrayOfData : dataList) {
                int indexOfData = 0;
                for (String dataValue : arrayOfData) {
                    switch (indexOfData) {
                        case 0:
                            storeId = dataValue;
                            break;
                        case 1:
                            venueId = dataValue;
                            break;
                    }
                    indexOfData++;
                }

            }
        }
        if (storeId != null && storeId.trim().length() > 0 && venueId != null && venueId.trim().length() > 0) {
            dataList = null;
            str = "select pd.PriceBookID from pricebookdetails pd where itemsku=? and pd.PriceBookID = (select pricebookid from store where storeid = ?)";
            dataList = this.getDataWithParams(str, itemUpc, storeId);
            if (dataList == null) {
                str = "select pd.PriceBookID from pricebookdetails pd where itemsku=? and pd.PriceBookID = (select pricebookid from venue where venueid = ?)";
                dataList = this.getDataWithParams(str, itemUpc, venueId);
            }
            if (dataList != null && dataList.size() > 0) {
                try {
                    // A non-numeric id is logged and -1 is kept.
                    lPriceBookId = Integer.parseInt(dataList.get(0)[0]);
                } catch (Exception e) {
                    this.getLogger().error("Error in getting discount from pricebook", e);
                }
            }
        }

        return lPriceBookId;
    }

    /**
     * @param pQuery
     *            - A SQL Query to get the result set against which the data
     *            should be returned
     * @return - Return the first row of first column of the result set as data
     *         value, else return null
     */
    private String getDataValue(String pQuery) {
        // Goes through getData, so each call opens and releases its own connection unless a
        // transaction holds it.
        ArrayList lDataList = this.getData(pQuery);
        if (!(lDataList == null || lDataList.isEmpty())) {
            // Returns 0th position element from the result set
            return ((String[]) lDataList.get(0))[0];
        } else {
            // return null if data list is empty or null
            return null;
        }
    }

    /**
     * Finds the customer's category with the highest Category_Id, then the active price book with
     * the highest ID among that category's levels. Returns -1 when none exists or the lookup
     * fails.
     */
    public int getPriceBookIdPerCustomerLevel(String customerid) {
        int priceBookid = -1;
        try {
            String pricebookQuery = "SELECT cl.PriceBookId FROM customer_category_levels cl, pricebook pb WHERE cl.CAT_ID =(SELECT Category_Id FROM customer_assignments WHERE Customer_Number = ? order by Category_ID DESC limit 1)" +
                    "AND cl.PriceBookId  = pb.PriceBookId AND pb.status ='Active' order by ID DESC limit 1";
            List lDataList = getDataWithParams(pricebookQuery, customerid);

            if (!(lDataList == null || lDataList.isEmpty())) {
                // Returns 0th position element from the result set
                priceBookid = Integer.parseInt(((String[]) lDataList.get(0))[0]);

            } else if (!(lDataList == null || lDataList.isEmpty())) {
                // Returns 0th position element from the result set
                priceBookid = Integer.parseInt((String) lDataList.get(0));
            }

        } catch (Exception e) {
            getLogger().error(e.getMessage(), e);
        }
        // Every call also writes the result, -1 included, into the static
        // JFrameExchangeSale.priceBookIdforCustomer, so that field holds the outcome of the last
        // customer looked up.
        JFrameExchangeSale.priceBookIdforCustomer=priceBookid;
        return priceBookid;
    }
}
