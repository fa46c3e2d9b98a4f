package com.obvenia.pos.databasehandler;

import com.obvenia.communication.BulkDBOperations;
import com.obvenia.utilities.Constants;

import java.sql.Connection;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;

/**
 * Runs the SQL that a BulkDBOperations collector carries against the POS database. Without a
 * collector it serves as a plain handler for the TableHandler helpers (getData, executeQuery, ...).
 */
public class BulkDBOperationsTableHandler extends TableHandler {

    private BulkDBOperations getBulk() {
        return (BulkDBOperations) getCollector();
    }

    /** Runs the insert statement; true when a row was added. */
    public boolean add() {
        BulkDBOperations bulk = getBulk();
        if (bulk == null || bulk.getBulkInsert() == null) {
            return false;
        }
        return execQuery(bulk.getBulkInsert());
    }

    /** Runs the update statement; true when it ran. */
    public boolean update() {
        BulkDBOperations bulk = getBulk();
        if (bulk == null || bulk.getBulkUpdate() == null) {
            return false;
        }
        return executeUpdate(bulk.getBulkUpdate());
    }

    public boolean delete() {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    /** Runs the select statement; the rows go to the collector's list, true when there are any. */
    public boolean fetch(boolean fetchAllTableAttributes) {
        BulkDBOperations bulk = getBulk();
        if (bulk == null || bulk.getBulkFetch() == null) {
            return false;
        }
        ArrayList list = executeQuery(bulk.getBulkFetch());
        bulk.setList(list);
        return list != null;
    }

    /** Runs any statement the collector carries (DDL, statements received over JMS). */
    public boolean execute(BulkDBOperations bulk) {
        boolean result = false;
        setCollector(bulk);
        if (bulk == null || bulk.getBulkQuery() == null) {
            return false;
        }
        Connection connection = getConnection();
        if (connection != null) {
            Statement stmt = null;
            try {
                stmt = connection.createStatement();
                stmt.execute(bulk.getBulkQuery());
                result = true;
            } catch (SQLException sqlExp) {
                Constants.logger.error("execute Exception ", sqlExp);
            } finally {
                if (stmt != null) {
                    try {
                        stmt.close();
                    } catch (SQLException e) {
                    }
                }
                closeConnection(bulk.isTransaction());
            }
        }
        return result;
    }
}
