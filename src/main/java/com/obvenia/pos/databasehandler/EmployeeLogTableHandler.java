package com.obvenia.pos.databasehandler;

import com.obvenia.pos.usermanagement.Employee;
import com.obvenia.utilities.Constants;

import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Arrays;

/**
 * The employee log (table employeelog): one row per login session of a user on a register, with
 * clock-in and clock-out times (unix time). UserManagement works it through handleCollector with
 * the Employee (POSId, UserId, Clockin): add at login, fetch the clock-in after it, update at logout.
 */
public class EmployeeLogTableHandler extends TableHandler {

    private static final String INSERT = "insert into employeelog (EmployeeID, UserID, POSID, ClockIn)"
            + " select EmployeeID, UserID, ?, unix_timestamp() from user where UserID = ?";
    private static final String CLOCK_OUT = "update employeelog set ClockOut = unix_timestamp()"
            + " where UserID = ? and POSID = ? and ClockIn = ? and ClockOut is null";
    private static final String FETCH_CLOCKIN = "select max(ClockIn) from employeelog where UserID = ? and POSID = ?";

    public EmployeeLogTableHandler() {
    }

    /** Clocks the employee's user in on the register now. */
    public boolean add() {
        Employee employee = (Employee) getCollector();
        return executeLogUpdate(INSERT, employee.getPOSId(), employee.getUserId());
    }

    /** Clocks out the session that began at the employee's clock-in. */
    public boolean update() {
        Employee employee = (Employee) getCollector();
        return executeLogUpdate(CLOCK_OUT, employee.getUserId(), employee.getPOSId(), employee.getClockin());
    }

    /** The latest clock-in of the user on the register, in column 0 of the collector's list. */
    public boolean fetch(boolean fetchAllTableAttributes) {
        Employee employee = (Employee) getCollector();
        ArrayList list = executeQueryAsPreparedStatement(FETCH_CLOCKIN, Arrays.asList(employee.getUserId(), employee.getPOSId()));
        employee.setList(list);
        return list != null;
    }

    public boolean delete() {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    private boolean executeLogUpdate(String sqlStr, String... params) {
        if (getConnection() == null) {
            return false;
        }
        try {
            PreparedStatement pst = getConnection().prepareStatement(sqlStr);
            for (int i = 0; i < params.length; i++) {
                pst.setString(i + 1, params[i]);
            }
            return executeUpdatePreparedStatement(pst) > 0;
        } catch (SQLException ex) {
            Constants.logger.error("employeelog update failed: " + sqlStr, ex);
            closeConnection(false);
            return false;
        }
    }
}
