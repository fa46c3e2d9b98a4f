/*
 * Records register installs in registerlog. add inserts the given POS id together with the
 * database's unix_timestamp() as InstalledOn. The generic add, update, delete and fetch overrides
 * throw UnsupportedOperationException.
 */
package com.obvenia.pos.databasehandler;

import com.obvenia.utilities.Constants;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.SQLException;

/**
 * The register log (table registerlog): one row each time the register is installed here.
 */
public class RegisterLogTableHandler extends TableHandler {

    /**
     * InstalledOn is computed by the database when the insert runs, not taken from a value sent by
     * the register.
     */
    private static final String INSERT = "insert into registerlog (POSID, InstalledOn) values (?, unix_timestamp())";

    public RegisterLogTableHandler(String jndiName) {
        super(jndiName);
    }

    /** Logs an install of the register with this POS id. */
    public boolean add(String posId) {
        Connection connection = getConnection();
        // With no connection, add returns false at once instead of failing in prepareStatement.
        if (connection == null) {
            return false;
        }
        try {
            PreparedStatement pst = connection.prepareStatement(INSERT);
            pst.setString(1, posId);
            return executeUpdatePreparedStatement(pst) > 0;
        } catch (SQLException ex) {
            Constants.logger.error("RegisterLogTableHandler add", ex);
            // After an SQL error the connection is closed and add reports false, the same result
            // as an insert that changed no row.
            closeConnection();
            return false;
        }
    }

    public boolean add() {
        throw new UnsupportedOperationException("Not supported yet.");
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
