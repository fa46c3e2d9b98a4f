/*
 * Reads and edits company settings kept in the store, store_address, taxtypes, user and employee
 * tables. Each write builds SQL text with values embedded through quote and runs it with the
 * inherited execQuery. Only on success does it send that same text through Communicator as a query
 * message tagged with this register's ID, so a receiver can apply the identical change. Passwords
 * are hashed with md5Hex, so for the same text the relayed INSERT for a new user carries the hex
 * digest that MySQL md5() computes for the prepared INSERT. addOrUpdateUser chooses between
 * updateUser and addUser by EmployeeID, and addUser then creates the employee and links it to the
 * new user; the generic add, update, delete and fetch throw.
 */
package com.obvenia.pos.databasehandler;

import com.obvenia.communication.Communicator;
import com.obvenia.pos.usermanagement.User;
import com.obvenia.pos.usermanagement.UserManagement;
import com.obvenia.utilities.Constants;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;

public class CompanySettingsTableHandler extends TableHandler {

    /**
     * Selects the store name, both tax rates, and user and employee fields for users with RoleID 3
     * or 9 and the tax row with TaxID 1. The store table has no join condition, so each store row
     * is paired with every matching user.
     */
    public static String FETCH_COMPANY_SETTINGS_INFORMATION = "SELECT s.Name,t.taxRate1,t.taxRate2,u.UserName,u.Password,"
            + "e.Email,u.RoleID,e.Name,u.MerchantID,u.EmployeeId FROM store s,taxtypes t,USER u,employee e WHERE "
            + "u.EmployeeID = e.EmployeeID AND "
            + "u.RoleID IN(3,9) AND "
            + "t.TaxID =1 ";

    public static String UPDATE_STORE_NAME = "UPDATE store SET `Name` = ";
    public static String UPDATE_TAX_RATE = "UPDATE taxtypes SET TaxRate1 =";
    public static String UPDATE_USER_DETAILS = "UPDATE user SET UserName =";
    public static String UPDATE_EMPLOYEE = "UPDATE employee SET NAME =";
    public static String UPDATE_STOREHOURS = "UPDATE store_address set Hours = ";
    public static String INSERT_USER = "insert into user(UserName, Password, RoleID, EmployeeID, MerchantID) values(";
    public static String INSERT_EMPLOYEE = "INSERT INTO `employee` ( `Name`, `MerchantID`,"
            + "`Status`, `Email`) values";


    /**
     * Takes the EmployeeID as its single parameter.
     */
    private static String FIND_USER_EXIST_BY_EMPLOYEEID = "select UserName,UserId,RoleID,EmployeeID,MerchantID,"
            + "unix_timestamp(passwordupdatedon) FROM user where EmployeeID =?";
    /**
     * The server hashes the password with md5(), so the plain text travels only as a bind
     * parameter.
     */
    private static String INSERT = "insert into user(UserName, Password, RoleID, EmployeeID, MerchantID) values(?, md5(?), ?, ?, ?)";

    /**
     * Produces a MySQL string literal: a backslash becomes two backslashes, a single quote is
     * doubled, and NUL, newline, carriage return and Ctrl-Z become backslash escapes. For example,
     * it's becomes 'it''s', a real line break becomes a backslash followed by n, and a null value
     * becomes 'null'.
     */
    private static String quote(String value) {
        String text = String.valueOf(value);
        StringBuilder sb = new StringBuilder("'");
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            switch (c) {
                case '\\': sb.append("\\\\"); break;
                case '\'': sb.append("''"); break;
                case '\0': sb.append("\\0"); break;
                case '\n': sb.append("\\n"); break;
                case '\r': sb.append("\\r"); break;
                case '\u001A': sb.append("\\Z"); break;
                default: sb.append(c);
            }
        }
        return sb.append("'").toString();
    }

    /**
     * Hashes the UTF-8 bytes with MD5 and writes each of the 16 bytes as two lowercase hex digits,
     * 32 characters in all. %02x prints a negative byte as its unsigned value, so 0xAB stays ab.
     * MD5 is required on every Java platform, so the wrapped exception is not expected.
     */
    private static String md5Hex(String value) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(String.valueOf(value).getBytes(StandardCharsets.UTF_8));
            StringBuilder sb = new StringBuilder();
            for (byte b : digest) {
                sb.append(String.format("%02x", b));
            }
            return sb.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
    @Override
    public boolean add() {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    @Override
    public boolean update() {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    @Override
    public boolean delete() {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    @Override
    public boolean fetch(boolean fetchAll) {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    /**
     * Returns whatever the inherited getData produces for the fixed settings query.
     */
    public ArrayList fetchCompanySettingsInformation() {
        getLogger().debug("Query to be executed to loyalty program details = {}", FETCH_COMPANY_SETTINGS_INFORMATION);
        ArrayList dataList = getData(FETCH_COMPANY_SETTINGS_INFORMATION);
        getLogger().debug("End of getting loyalty program details. details sent = {}", dataList);
        return dataList;
    }

    /**
     * Sets the name and email on the employee row whose ID matches the quoted employeeId, and
     * relays the statement only if execQuery reports success.
     */
    public boolean UpdateEmployeeDeatils(String employeeName, String email,String employeeId) {
        StringBuilder sqlStr = new StringBuilder();
        sqlStr.append(UPDATE_EMPLOYEE);
        sqlStr.append(quote(employeeName) + ",email = " + quote(email) + " where employeeId = " + quote(employeeId));
        boolean _lresult = execQuery(sqlStr.toString());
        if (_lresult) {
            // Sends the exact SQL that was executed, so the receiver runs the same change.
            Communicator.getInstance().sendMessage("main",
                    UserManagement.getInstance().getRegisterID(),
                    "ptp",
                    "query",
                    "string",
                    1,
                    0L,
                    sqlStr.toString());
        }
        return _lresult;
    }
    
    /**
     * Inserts an employee whose status is written as the literal Active, then stores the value
     * from getRowCount as the employeeId of the user with the given userId. Each statement is
     * relayed right after it succeeds. If the insert fails, the result is false and the user is
     * left untouched; otherwise the result is that of the user update.
     */
    public boolean addEmployee(String employeeName, String merchantId, String status, String email,String userId) {
        StringBuilder sqlStr = new StringBuilder(INSERT_EMPLOYEE);
        sqlStr.append("( " + quote(employeeName) + "," + quote(merchantId) + ",'Active'," + quote(email) + ")");
        boolean _lresult = execQuery(sqlStr.toString());
        if (_lresult) {
            int max = getRowCount();
            Communicator.getInstance().sendMessage("main",
                    UserManagement.getInstance().getRegisterID(),
                    "ptp",
                    "query",
                    "string",
                    1,
                    0L,
                    sqlStr.toString());  
              // max is a plain int and is appended unquoted, while userId goes through quote.
              String updatesql = "update user set employeeId = " + max + " where userId = " + quote(userId);
             _lresult = execQuery(updatesql);
             if (_lresult) {
                 
                   Communicator.getInstance().sendMessage("main",
                UserManagement.getInstance().getRegisterID(),
                "ptp",
                "query",
                "string",
                1,
                0L,
                updatesql);
             }
             

            
        }
        return _lresult;
    }

    /**
     * storeId is an int and is appended unquoted; the name goes through quote.
     */
    public boolean updateStoreDetails(String storeName,int storeId) {
        StringBuilder sqlStr = new StringBuilder(UPDATE_STORE_NAME);
        sqlStr.append(quote(storeName));
        sqlStr.append(" where storeId = " + storeId);
        boolean _lresult = execQuery(sqlStr.toString());
        if (_lresult) {
            Communicator.getInstance().sendMessage("main",
                    UserManagement.getInstance().getRegisterID(),
                    "ptp",
                    "query",
                    "string",
                    1,
                    0L,
                    sqlStr.toString());
        }
        return _lresult;
    }
    
    /**
     * Changes the Hours of the store_address row whose Id equals storeId.
     */
    public boolean updateStoreHours(String storeHours,int storeId) {
        StringBuilder sqlStr = new StringBuilder(UPDATE_STOREHOURS);
        sqlStr.append(quote(storeHours));
        sqlStr.append(" where Id = " + storeId);
        boolean _lresult = execQuery(sqlStr.toString());
        if (_lresult) {
            Communicator.getInstance().sendMessage("main",
                    UserManagement.getInstance().getRegisterID(),
                    "ptp",
                    "query",
                    "string",
                    1,
                    0L,
                    sqlStr.toString());
        }
        return _lresult;
    }
    

    /**
     * Only the taxtypes row with taxId 1 changes, the same row the settings query reads; the rate
     * is written as a quoted string.
     */
    public boolean updateTaxInfo(String taxRate1) {
        StringBuilder sqlStr = new StringBuilder(UPDATE_TAX_RATE);
        sqlStr.append(quote(taxRate1));
        sqlStr.append(" where taxId = 1");
        boolean _lresult = execQuery(sqlStr.toString());
        if (_lresult) {
            Communicator.getInstance().sendMessage("main",
                    UserManagement.getInstance().getRegisterID(),
                    "ptp",
                    "query",
                    "string",
                    1,
                    0L,
                    sqlStr.toString());
        }
        return _lresult;
    }
    
    
     /**
      * A password that is empty or only whitespace leaves the stored hash as it is; otherwise its
      * md5Hex value replaces it. When the user update succeeds, the employee's name and email are
      * updated as well, but the returned value reflects only the user update.
      */
     public boolean updateUser(String userName,String password,String roleId,String employeeId,String merchantId,String employeeName,String email) {
        StringBuilder sqlStr = new StringBuilder(UPDATE_USER_DETAILS);
        if(password.trim().length()>0){
            sqlStr.append(quote(userName) + ",Password = " + quote(md5Hex(password)));
        }else{
           sqlStr.append(quote(userName));
        }
        sqlStr.append(" where EmployeeId = " + quote(employeeId));
         boolean _lresult = execQuery(sqlStr.toString());
        if (_lresult) {
            Communicator.getInstance().sendMessage("main",
                    UserManagement.getInstance().getRegisterID(),
                    "ptp",
                    "query",
                    "string",
                    1,
                    0L,
                    sqlStr.toString());
            
            UpdateEmployeeDeatils(employeeName,email,employeeId);
        }
        return _lresult;
    }
     
     /**
      * Inserts through the prepared INSERT, where the server hashes the password, then relays an
      * equivalent literal INSERT carrying the md5Hex digest. The new UserID comes from the
      * generated key, or from fetchMax over user.UserID when no key is returned; it is stored on
      * the user as a one-element array and passed to addEmployee. Returns true whenever the user
      * row was inserted, whatever addEmployee reports, and false when there is no connection or
      * the insert fails.
      */
     public boolean addUser(User user) {
        int result = 0;
        int newUserId = -1;
        StringBuilder sqlStr = new StringBuilder("");
        if (getConnection() != null) {
            try {
                PreparedStatement prepStmt = getConnection().prepareStatement(INSERT, Statement.RETURN_GENERATED_KEYS);
                prepStmt.setString(1, user.getUsername());
                prepStmt.setString(2, user.getPassword());
                prepStmt.setString(3, user.getRole());
                prepStmt.setString(4, user.getEmployeeID());
                prepStmt.setString(5, user.getMerchantID());    
                result = prepStmt.executeUpdate();
                if (result > 0) {
                    sqlStr = sqlStr.append(INSERT_USER);
                    sqlStr = sqlStr.append(quote(user.getUsername()) + "," + quote(md5Hex(user.getPassword())) + "," + quote(user.getRole()) + "," + quote(user.getEmployeeID()) + "," + quote(user.getMerchantID()) + ")");
                    Communicator.getInstance().sendMessage("main", UserManagement.getInstance().getRegisterID(), "ptp", "query", "string", 1, 0L, sqlStr.toString());
                    ResultSet keys = prepStmt.getGeneratedKeys();
                    // Only the first generated key is read, since one row is inserted.
                    if (keys.next()) {
                        newUserId = keys.getInt(1);
                    }
                    keys.close();
                }
                prepStmt.close();
                closeConnection(false);
            } catch (SQLException ex) {
                Constants.logger.error("SQLException:", ex);
                closeConnection(false);
            }
        } else {
            Constants.logger.info("NO CONNECTIONS");
        }
          if (result > 0) {
            int max = newUserId > 0 ? newUserId : fetchMax("user","UserID");
            user.setId(new String[]{String.valueOf(max)});
            addEmployee(user.getEmployeeName(),user.getMerchantID(),"Active",user.getEmail(),String.valueOf(max));
            return true;
        } else {
            return false;
        }
    }
     
     
     /**
      * Looks up the user by EmployeeID and sends an empty string when that ID is null. Any
      * non-null result from executePreparedStatement counts as an existing user and leads to
      * updateUser; a null result sets the role to 9 and calls addUser. Exceptions are logged and
      * give false, as does a missing connection.
      */
     public boolean addOrUpdateUser(User user){
         boolean _result = false;
         if (getConnection() != null) {
            try{
               PreparedStatement prepStmt = null;
               prepStmt = getConnection().prepareStatement(FIND_USER_EXIST_BY_EMPLOYEEID);
               prepStmt.setString(1, user.getEmployeeID()==null? "":user.getEmployeeID());
               ArrayList result = executePreparedStatement(prepStmt);
                if (result != null) {
                    _result = updateUser(user.getUsername(), user.getPassword(), user.getRole(), user.getEmployeeID(),user.getMerchantID(),user.getEmployeeName(),user.getEmail());
                } else {
                    user.setRole("9");
                    _result = addUser(user);
                }
                   
            }catch (Exception ex) {
               Constants.logger.error(ex.getMessage(),ex);
           }   
         }
         return _result;
     }
     
}
