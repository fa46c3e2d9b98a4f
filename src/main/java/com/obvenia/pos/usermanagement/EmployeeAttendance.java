package com.obvenia.pos.usermanagement;

import com.obvenia.utilities.Collector;

/**
 * One clock-in/clock-out of an employee at a register (employeeattendance), and the user name and
 * password of an attendance login (employee or supervisor) checked through its table handler.
 * Clock times are milliseconds as text; a supervisor's forced entry gives the clock time as
 * "MM-dd-yyyy HH:mm:ss".
 */
public class EmployeeAttendance extends Collector {

    private String empId;
    private String posId;
    private String clockout;
    private char adpStatus;
    private String empLoginId;
    private String overrideTime;
    private String userName;
    private String password;
    private String roleId;

    public String getEmpId() {
        return empId;
    }

    public void setEmpId(String empId) {
        this.empId = empId;
    }

    public String getPosId() {
        return posId;
    }

    public void setPosId(String posId) {
        this.posId = posId;
    }

    public String getClockout() {
        return clockout;
    }

    public void setClockout(String clockout) {
        this.clockout = clockout;
    }

    public char getAdpStatus() {
        return adpStatus;
    }

    public void setAdpStatus(char adpStatus) {
        this.adpStatus = adpStatus;
    }

    /** The user id of the supervisor who made a forced entry. */
    public String getEmpLoginId() {
        return empLoginId;
    }

    public void setEmpLoginId(String empLoginId) {
        this.empLoginId = empLoginId;
    }

    /** When a supervisor's forced entry was made ("MM-dd-yyyy HH:mm:ss"). */
    public String getOverrideTime() {
        return overrideTime;
    }

    public void setOverrideTime(String overrideTime) {
        this.overrideTime = overrideTime;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public String getRoleId() {
        return roleId;
    }

    public void setRoleId(String roleId) {
        this.roleId = roleId;
    }
}
