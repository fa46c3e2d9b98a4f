package com.obvenia.pos.databasehandler;

import com.obvenia.utilities.Constants;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.SQLException;

/**
 * The register log (table registerlog): one row each time the register is installed here.
 */
public class RegisterLogTableHandler extends TableHandler {

    private static final String INSERT = "insert into registerlog (POSID, InstalledOn) values (?, unix_timestamp())";

    public RegisterLogTableHandler() {
    }

    public RegisterLogTableHandler(String jndiName) {
        super(jndiName);
    }

    /** Logs an install of the register with this POS id. */
    public boolean add(String posId) {
        Connection connection = getConnection();
        if (connection == null) {
            return false;
        }
        try {
            PreparedStatement pst = connection.prepareStatement(INSERT);
            pst.setString(1, posId);
            return executeUpdatePreparedStatement(pst) > 0;
        } catch (SQLException ex) {
            Constants.logger.error("RegisterLogTableHandler add", ex);
            closeConnection();
            return false;
        }
    }

    /** The log entry is made through add(posId). */
    public boolean add() {
        return false;
    }

    /** Log entries are not changed. */
    public boolean update() {
        return false;
    }

    /** Log entries are not removed. */
    public boolean delete() {
        return false;
    }

    /** The log is not read back by the register. */
    public boolean fetch(boolean fetchAllTableAttributes) {
        return false;
    }
}
