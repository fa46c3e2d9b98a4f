package com.obvenia.pos.usermanagement;

import com.obvenia.utilities.Collector;

import java.util.Vector;

/**
 * A role and its access rights, each held as "FunctionID:RightID".
 */
public class Role extends Collector {

    private Vector _access = new Vector();

    /**
     * An access-rights row: RoleID, FunctionID, RightID.
     */
    @Override
    public void setParameters(String[] rowData) {
        if (rowData.length > 2) {
            String entry = rowData[1] + ":" + rowData[2];
            if (!_access.contains(entry)) {
                _access.add(entry);
            }
        }
    }

    public Vector getAccess() {
        return _access;
    }

    /** True when the role has any right on the function. */
    public boolean isExists(String functionId) {
        for (Object entry : _access) {
            if (String.valueOf(entry).startsWith(functionId + ":")) {
                return true;
            }
        }
        return false;
    }

    /** True when the role has the right on the function. */
    public boolean isExists(String functionId, String rightId) {
        return _access.contains(functionId + ":" + rightId);
    }
}
