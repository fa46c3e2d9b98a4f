/*
 * Reads and writes the user table for login and password changes, taking its User from the
 * inherited collector. fetch picks one of three lookups from the User's flags and copies result
 * rows into the User. add inserts a user with the password hashed by MySQL md5 and records the
 * highest UserID as the new id. updatePassword hashes in Java and keeps an encrypted history in
 * the RecentPasswords column, while updatePasswordById hashes in SQL. After a successful update,
 * both initialise the Communicator sender and receiver, forward the SQL and remove the first-login
 * record.
 */
package com.obvenia.pos.databasehandler;

import com.obvenia.communication.Communicator;
import com.obvenia.pos.usermanagement.User;
import com.obvenia.pos.usermanagement.UserManagement;
import com.obvenia.security.RecentPasswords;
import com.obvenia.utilities.Constants;
import com.obvenia.utilities.EncryptDecrypt;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.text.SimpleDateFormat;
import java.util.ArrayDeque;
import java.util.Date;
import java.util.Iterator;

/**
 *
 * @UserTableHandler is used to insert/update the data into user table.
 *
 *
 */
public class UserTableHandler extends TableHandler {

    public UserTableHandler(String jndiName) {
        super(jndiName);
    }

    public UserTableHandler() {
    }

    /*getGroup method is used to retrieve group*/
    public void getGroup(String type) {
    }
    /**
     * The password is hashed by MySQL md5 inside the statement, so add binds the plain value taken
     * from the User.
     */
    private static String INSERT = "insert into user(UserName, Password, RoleID, EmployeeID, MerchantID) values(?, md5(?), ?, ?, ?)";
    /**
     * hex() on both sides compares the stored and given user names byte for byte, so names
     * differing only in case or collation do not match. The password is checked against md5 of the
     * supplied text. Seven columns are returned, the last being passwordupdatedon as a Unix
     * timestamp.
     */
    private static String FIND_USER = "select UserName,UserId,Password,RoleID,EmployeeID,MerchantID,unix_timestamp(passwordupdatedon) FROM user where hex(UserName) = hex(?) and Password = md5(?)";
    /**
     * Compares Password directly without md5, so the caller must supply the value already stored.
     * Only three columns come back.
     */
    private static String RELOAD_USER = "select UserId,EmployeeID,MerchantID FROM user where hex(UserName) = hex(?) and Password = ?";
    /**
     * Looks the row up by UserId alone. Used when the User does not ask for all attributes.
     */
    private static String CHECK_FOR_ROW = "select UserName,UserId,Password,RoleID,EmployeeID,MerchantID from user where UserId=?";
    /**
     * Same columns as FIND_USER but with no password condition. Used when the password is the
     * literal PIN.
     */
    private static String FIND_USERNAME = "select UserName,UserId,Password,RoleID,EmployeeID,MerchantID,unix_timestamp(passwordupdatedon) FROM user where hex(UserName) = hex(?)";

    /*
    update method is not implemented.
     */
    @Override
    public boolean update() {
        return false;
    }

    /* delete method is not implemented */
    @Override
    public boolean delete() {
        return false;
    }

    /*
     Fetch method is used to fetch the data between username, password from user table.
     */
    @Override
    public boolean fetch(boolean fetchAll) {
        User user = (User) getCollector();
        if (getConnection() != null) {
            try {
                PreparedStatement prepStmt = null;
                if (user.getFetchAllTableAttributes()) {
                    
					// The literal password "PIN" switches to a name-only lookup, so only the user
					// name is bound.
					if("PIN".equals(user.getPassword())){
						prepStmt = getConnection().prepareStatement(FIND_USERNAME);
						prepStmt.setString(1, user.getUsername());
					} else {
                    // A reload compares the password as stored, while a normal login hashes it
                    // first. Both bind the name and then the password, in that order.
                    if (!user.isReload()) {
                        prepStmt = getConnection().prepareStatement(FIND_USER);
                    } else {
                        prepStmt = getConnection().prepareStatement(RELOAD_USER);
                    }
					 prepStmt.setString(1, user.getUsername());
                    prepStmt.setString(2, user.getPassword());
					}

                    user.setList(executePreparedStatement(prepStmt));

                    if (user.getList() != null) {

                        UserManagement.getInstance().logger.info("ArrayList SIZE:" + user.getList().size());
                        // setParameters runs for each row, so if several rows match, the last
                        // row's values remain in the User.
                        for (Iterator listIterator = user.getList().iterator(); listIterator.hasNext();) {
                            String rowData[] = (String[]) listIterator.next();
                            String id = rowData[0];
                            user.setParameters(rowData);
                            Constants.logger.debug("after:");
                        }
                    }
                } else {
                    // This branch stores the rows in the User but does not call setParameters.
                    prepStmt = getConnection().prepareStatement(CHECK_FOR_ROW);
                    
                    prepStmt.setString(1, user.getUserId());
                    user.setList(executePreparedStatement(prepStmt));
                }


            } catch (SQLException ex) {
                Constants.logger.error("SQLException:", ex);
            }
        } else {
            Constants.logger.debug("NO CONNECTIONS");
        }
        // The result reflects only whether the User's list is non-null, so an empty list still
        // gives true. With no connection, or an SQLException before setList, whatever list the
        // User already held decides the outcome.
        if (user.getList() == null) {
            return false;
        } else {
            return true;
        }

    }

    /*add method is used to add data into user table*/
    @Override
    public boolean add() {
        int result = 0;
        User user = (User) getCollector();
        if (getConnection() != null) {

            try {
                PreparedStatement prepStmt = getConnection().prepareStatement(INSERT);
                prepStmt.setString(1, user.getUsername());
		String password = user.getPassword();
		prepStmt.setString(2,password);
                prepStmt.setString(3, user.getRole());
                prepStmt.setString(4, user.getEmployeeID());
                prepStmt.setString(5, user.getMerchantID());
                result = executeUpdatePreparedStatement(prepStmt);
            } catch (SQLException ex) {
                Constants.logger.error("SQLException:", ex);
            }
        } else {
            Constants.logger.info("NO CONNECTIONS");
        }
        // A zero row count, a missing connection and an SQLException all end in false.
        if (result > 0) {
            // The new id is taken as the largest UserID in the table after the insert and stored
            // as a one-element array.
            int max = fetchMax("user", "UserID");
            user.setId(new String[]{String.valueOf(max)});
            return true;
        } else {
            return false;
        }
    }

    /**
     * Function to update the user table password column with an MD5 encoded
     * value in place of plain text password. Update the queue in the in memory
     * array.
     *
     * @param password
     * @param userId
     * @return
      */
    public boolean updatePassword(String password, String userId) {
        Date dNow = new Date();

        boolean _lresult = false;
        UserManagement userMngt = UserManagement.getInstance();
        SimpleDateFormat ft = new SimpleDateFormat("yyyy-MM-dd");

        System.out.println("Date : " + ft.format(dNow));
        // The hash is computed here by md5Hex, and String.valueOf turns a null password into the
        // text null before hashing. The WHERE clause matches the userId argument against UserName.
        StringBuffer sqlStr = new StringBuffer("UPDATE `user` SET PASSWORD='" + md5Hex(String.valueOf(password)) + "' , passwordupdatedon=' " + ft.format(dNow) + "' WHERE UserName='" + escapeSqlLiteral(userId) + "'");
        System.out.println("Sql : password update for " + userId);

        // The history is read before the update, so the new password can be appended once the
        // update succeeds.
        RecentPasswords recentpasswords = new RecentPasswords(userId);
        ArrayDeque<String> passwords;
        passwords = recentpasswords.getPasswordArray();

        _lresult = execQuery(sqlStr.toString());
        if (_lresult) {
            // keep at most the four most recent passwords
            if (passwords.size() >= 4) {
                passwords.removeFirst();
                passwords.addLast(EncryptDecrypt.encrypString(password));

            } else {
                passwords.addLast(EncryptDecrypt.encrypString(password));
            }
            // The deque is saved in its toString form, a bracketed comma-separated list of the
            // encrypted values. This statement's result does not affect the return value.
            String updateRecentPassword = "UPDATE USER SET RecentPasswords = '" + escapeSqlLiteral(String.valueOf(passwords)) + "' where username='" + escapeSqlLiteral(userId) + "'";
            execQuery(updateRecentPassword);
        }

        if (_lresult) {
            Constants.logger.debug("UserManagement comInst  ");
            Communicator comInst = Communicator.getInstance();
            // A jms.server.ip property, when present, replaces the server IP held in
            // UserManagement before the Communicator is initialised.
            String jmsServerIp = Constants.posConnectionDetails.getProperty("jms.server.ip");
            if (jmsServerIp != null) {
                UserManagement.getInstance().setServerIP(jmsServerIp);
            }

            Constants.logger.debug("UserManagement comInst.init  " + UserManagement.getInstance().getServerIP());

            // Mode ONLINE, in any letter case, initialises the Communicator with true, and any
            // other mode with false. init, initSender and initReceiver all run before any message
            // is sent.
            if (UserManagement.getInstance().getMode().equalsIgnoreCase("ONLINE")) {
                comInst.init(UserManagement.getInstance().getServerIP(), true);
            } else {
                comInst.init(UserManagement.getInstance().getServerIP(), false);
            }
            Constants.logger.debug("UserManagement comInst.initSender  ");
            comInst.initSender();
            Constants.logger.debug("UserManagement comInst.initRecvr  " + UserManagement.getInstance().getMerchantID() + "-" + UserManagement.getInstance().getRegisterID());

            comInst.initReceiver(UserManagement.getInstance().getMerchantID(), UserManagement.getInstance().getRegisterID());
            comInst.sendMessages(UserManagement.getInstance().getRegisterID());
            Communicator.getInstance().sendMessage("main", UserManagement.getInstance().getRegisterID(),
                    "ptp", "query", "string", 5, 0, sqlStr.toString());
            // The first-login record removed belongs to the current user from the factory, which
            // need not be the userId passed in.
            User user = (User) userMngt.getFactory().getInstance("User", userMngt.getCurrentUser());
            UserManagement.getInstance().deleteFirstLoginInformation(user.getUsername(), this);
        }
        return _lresult;

    }

    /**
     * Function to update the user table password column with an MD5 encoded
     * value in place of plain text password. Delete the first login record for
     * the user.
     *
     * @param password
     * @param userName
     * @return
      */
    public boolean updatePasswordById(String password, String userName) {
        Date dNow = new Date();

        UserManagement userMngt = UserManagement.getInstance();

        SimpleDateFormat ft = new SimpleDateFormat("yyyy-MM-dd");

        System.out.println("Date : " + ft.format(dNow));
        // Unlike updatePassword, hashing is done by MySQL MD5 on the escaped plain value. Neither
        // RecentPasswords nor the jms.server.ip property is touched here.
        StringBuffer sqlStr = new StringBuffer("UPDATE user SET Password=MD5('" + escapeSqlLiteral(password) + "') , passwordupdatedon=' " + ft.format(dNow) + " ' WHERE UserName='" + escapeSqlLiteral(userName) + "'");
        System.out.println("Sql : password update for " + userName);

        boolean _lresult = execQuery(sqlStr.toString());
        if (_lresult) {
            Constants.logger.debug("UserManagement comInst  ");
            Communicator comInst = Communicator.getInstance();
            Constants.logger.debug("UserManagement comInst.init  " + UserManagement.getInstance().getServerIP());

            if (UserManagement.getInstance().getMode().equalsIgnoreCase("ONLINE")) {
                comInst.init(UserManagement.getInstance().getServerIP(), true);
            } else {
                comInst.init(UserManagement.getInstance().getServerIP(), false);
            }
            Constants.logger.debug("UserManagement comInst.initSender  ");
            comInst.initSender();
            Constants.logger.debug("UserManagement comInst.initRecvr  " + UserManagement.getInstance().getMerchantID() + "-" + UserManagement.getInstance().getRegisterID());

            comInst.initReceiver(UserManagement.getInstance().getMerchantID(), UserManagement.getInstance().getRegisterID());
            comInst.sendMessages(UserManagement.getInstance().getRegisterID());

            User user = (User) userMngt.getFactory().getInstance("User", userMngt.getCurrentUser());
            // For a current user with role "2", a |systemAdminPasswordChange marker is appended
            // after the local update has run, so it appears only in the forwarded message.
            if (user.getRole().equals("2")) {
                sqlStr = sqlStr.append("|" + "systemAdminPasswordChange");

            }

            Communicator.getInstance().sendMessage("main", UserManagement.getInstance().getRegisterID(),
                    "ptp", "query", "string", 5, 0, sqlStr.toString());
            // Here the first-login record removed is the one for the userName argument, not the
            // current user.
            UserManagement.getInstance().deleteFirstLoginInformation(userName, this);
        }

        return _lresult;

    }

    /**
     * Digests the UTF-8 bytes and writes each byte as two lowercase hex digits, giving 32
     * characters. b & 0xff keeps negative bytes unsigned, e.g. -1 becomes ff. A JVM without MD5
     * surfaces as IllegalStateException.
     */
    private static String md5Hex(String value) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(value.getBytes(StandardCharsets.UTF_8));
            StringBuilder hex = new StringBuilder();
            for (byte b : digest) {
                hex.append(String.format("%02x", b & 0xff));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException ex) {
            throw new IllegalStateException(ex);
        }
    }

    /**
     * Backslashes and single quotes are each doubled, e.g. a\b's becomes a\\b''s. Null is returned
     * unchanged.
     */
    private static String escapeSqlLiteral(String value) {
        if (value == null) {
            return null;
        }
        return value.replace("\\", "\\\\").replace("'", "''");
    }
}
