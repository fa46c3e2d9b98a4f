package com.obvenia.pos.databasehandler;

import com.obvenia.pos.usermanagement.EmployeeAttendance;
import com.obvenia.utilities.Constants;

import java.sql.Timestamp;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;

/**
 * Employee clock-in and clock-out (employeeattendance) for the EmployeeAttendance set through
 * setCollector: an open row (no Clockout) means the employee is clocked in. Fetch checks the
 * user name and password of an attendance login.
 */
public class EmployeeAttendanceTableHandler extends TableHandler {

    private static final String FORCED_TIME_FORMAT = "MM-dd-yyyy HH:mm:ss";

    public EmployeeAttendanceTableHandler() {
    }

    private EmployeeAttendance attendance() {
        return (EmployeeAttendance) getCollector();
    }

    /**
     * True when the employee of the attendance record is clocked in.
     */
    public boolean Check() {
        return getLoginTime(attendance().getEmpId()) != null;
    }

    /**
     * Returns the clock-in time (milliseconds as text) of the employee's open row, null when the
     * employee is not clocked in.
     */
    public String getLoginTime(String empId) {
        return getValue("select Clockin from employeeattendance where EmployeeID = ? and Clockout is null order by Clockin desc", empId);
    }

    public long getCurrenttime() {
        return System.currentTimeMillis();
    }

    /**
     * Returns the time as "yyyy-MM-dd HH:mm:ss.f".
     */
    public String getTime(long time) {
        return new Timestamp(time).toString();
    }

    public String getEmployeeName(String empId) {
        return getValue("select Name from employee where EmployeeID = ?", empId);
    }

    /**
     * Returns the employee id of the user name, 0 when there is none or the employee has left.
     */
    public int fetchEmployeeID(String userName) {
        return toEmployeeId(getValue("select e.EmployeeID from user u, employee e where u.EmployeeID = e.EmployeeID and hex(u.UserName) = hex(?)"
                + " and (e.DOL is null or e.DOL = '' or STR_TO_DATE(e.DOL, '%m/%d/%Y') >= CURDATE())", userName));
    }

    /**
     * Returns the employee id of the PIN, 0 when there is none or the employee has left.
     */
    public int fetchEmployeeIDByPin(String pin) {
        return toEmployeeId(getValue("select e.EmployeeID from user u, employee e where u.EmployeeID = e.EmployeeID and u.PIN = md5(?)"
                + " and (e.DOL is null or e.DOL = '' or STR_TO_DATE(e.DOL, '%m/%d/%Y') >= CURDATE())", pin));
    }

    private int toEmployeeId(String value) {
        return value == null ? 0 : Integer.parseInt(value);
    }

    /**
     * True when the given clock-out time ("MM-dd-yyyy HH:mm:ss") is not before the employee's
     * open clock-in.
     */
    public boolean CheckTime(String clockoutTime) {
        String loginTime = getLoginTime(attendance().getEmpId());
        try {
            return loginTime == null || parseForcedTime(clockoutTime) >= Long.parseLong(loginTime);
        } catch (ParseException e) {
            Constants.logger.error("Invalid clock out time " + clockoutTime, e);
            return false;
        }
    }

    /**
     * A supervisor's clock-in or clock-out at the time in the record's clockout field: closes the
     * employee's open row, or adds a clock-in when there is none.
     */
    public boolean ForcedLoginEntry() {
        EmployeeAttendance lEmp = attendance();
        long time;
        try {
            time = parseForcedTime(lEmp.getClockout());
        } catch (ParseException e) {
            Constants.logger.error("Invalid clock in/out time " + lEmp.getClockout(), e);
            return false;
        }
        if (Check()) {
            return executeUpdate("update employeeattendance set Clockout = ?, EmpLoginID = ?, OverrideTime = ?, ADPStatus = ? where EmployeeID = ? and Clockout is null",
                    time, lEmp.getEmpLoginId(), lEmp.getOverrideTime(), String.valueOf(lEmp.getAdpStatus()), lEmp.getEmpId()) > 0;
        }
        return executeUpdate("insert into employeeattendance (EmployeeID, POSID, Clockin, ADPStatus, EmpLoginID, OverrideTime) values (?, ?, ?, ?, ?, ?)",
                lEmp.getEmpId(), lEmp.getPosId(), time, String.valueOf(lEmp.getAdpStatus()), lEmp.getEmpLoginId(), lEmp.getOverrideTime()) > 0;
    }

    private long parseForcedTime(String time) throws ParseException {
        if (time == null) {
            throw new ParseException("no time", 0);
        }
        return new SimpleDateFormat(FORCED_TIME_FORMAT).parse(time).getTime();
    }

    /**
     * Clocks the employee in now.
     */
    public boolean add() {
        EmployeeAttendance lEmp = attendance();
        return executeUpdate("insert into employeeattendance (EmployeeID, POSID, Clockin, ADPStatus) values (?, ?, ?, ?)",
                lEmp.getEmpId(), lEmp.getPosId(), getCurrenttime(), String.valueOf(lEmp.getAdpStatus())) > 0;
    }

    /**
     * Clocks the employee out at the record's clockout time (milliseconds).
     */
    public boolean update() {
        EmployeeAttendance lEmp = attendance();
        return executeUpdate("update employeeattendance set Clockout = ? where EmployeeID = ? and Clockout is null",
                Long.parseLong(lEmp.getClockout()), lEmp.getEmpId()) > 0;
    }

    public boolean delete() {
        return false;
    }

    /**
     * Checks the user name and password of the record; a match fills in its employee id, role id
     * and user id.
     */
    public boolean fetch(boolean fetchAll) {
        EmployeeAttendance lEmp = attendance();
        ArrayList dataList = executeQueryAsPreparedStatement(
                "select EmployeeID, RoleID, UserId from user where hex(UserName) = hex(?) and Password = md5(?)",
                Arrays.asList(lEmp.getUserName(), lEmp.getPassword()));
        lEmp.setList(dataList);
        if (dataList == null) {
            return false;
        }
        String[] row = (String[]) dataList.get(0);
        lEmp.setEmpId(row[0]);
        lEmp.setRoleId(row[1]);
        lEmp.setEmpLoginId(row[2]);
        return true;
    }

    private String getValue(String sqlStr, String param) {
        ArrayList dataList = executeQueryAsPreparedStatement(sqlStr, Arrays.asList(param));
        if (dataList == null) {
            return null;
        }
        return ((String[]) dataList.get(0))[0];
    }

}
