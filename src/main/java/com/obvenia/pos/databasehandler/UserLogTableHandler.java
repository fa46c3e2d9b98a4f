package com.obvenia.pos.databasehandler;

import com.obvenia.pos.usermanagement.User;
import com.obvenia.utilities.Constants;

import java.sql.PreparedStatement;
import java.sql.SQLException;

/**
 * The user log (table userlog): one row per login (Action 1) and logout (Action 2) of a user on a
 * register. UserManagement.addToLog adds the rows through handleCollector with the User.
 */
public class UserLogTableHandler extends TableHandler {

    private static final String INSERT = "insert into userlog (UserID, RegisterID, Action, LogTime) values (?, ?, ?, unix_timestamp())";

    public UserLogTableHandler() {
    }

    /** Logs the user's action (User.getAction) on its register. */
    public boolean add() {
        User user = (User) getCollector();
        if (getConnection() == null) {
            return false;
        }
        try {
            PreparedStatement pst = getConnection().prepareStatement(INSERT);
            pst.setString(1, user.getUserId());
            pst.setString(2, user.getRegisterid());
            pst.setString(3, user.getAction());
            return executeUpdatePreparedStatement(pst) > 0;
        } catch (SQLException ex) {
            Constants.logger.error("userlog insert failed", ex);
            closeConnection(false);
            return false;
        }
    }

    public boolean update() {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    public boolean delete() {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    public boolean fetch(boolean fetchAllTableAttributes) {
        throw new UnsupportedOperationException("Not supported yet.");
    }
}
