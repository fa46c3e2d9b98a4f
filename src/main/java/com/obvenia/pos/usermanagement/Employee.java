package com.obvenia.pos.usermanagement;

import com.obvenia.utilities.Collector;
import com.obvenia.utilities.Constants;

/**
 * The employee working at this register: its register (POS) id and user id for the employee log,
 * and the employee row (id, name, status, date of leaving) read when a user logs in.
 */
public class Employee extends Collector {

    private String _employeeId;
    private String _name;
    private String _status;
    private String _dol;
    private String _posId;
    private String _userId;
    private String _username;
    private String _clockin;

    /**
     * An employee row: EmployeeID, Name, Status, DOL (date of leaving).
     */
    @Override
    public void setParameters(String[] rowData) {
        _employeeId = rowData[0];
        _name = rowData.length > 1 ? rowData[1] : null;
        _status = rowData.length > 2 ? rowData[2] : null;
        _dol = rowData.length > 3 ? rowData[3] : null;
    }

    public String getName() {
        return _name;
    }

    public String getStatus() {
        return _status;
    }

    public String getDol() {
        return _dol;
    }

    public String getPOSId() {
        return _posId;
    }

    public void setPOSId(String posId) {
        this._posId = posId;
    }

    public String getUserId() {
        return _userId;
    }

    public void setUserId(String userId) {
        this._userId = userId;
    }

    public String getUsername() {
        return _username;
    }

    public String getClockin() {
        return _clockin;
    }

    public void setClockin(String clockin) {
        this._clockin = clockin;
    }

    public void printInfo() {
        Constants.logger.debug("Employee id:" + _employeeId + " name:" + _name + " posid:" + _posId
                + " userid:" + _userId + " clockin:" + _clockin);
    }
}
