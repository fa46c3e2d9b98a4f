package com.obvenia.pos.usermanagement;

import com.obvenia.utilities.Collector;

import java.util.Vector;

/**
 * A function of the program and the rights that can be given on it.
 */
public class Function extends Collector {

    private Vector _rights = new Vector();

    /**
     * A function row: FunctionID, RightID.
     */
    @Override
    public void setParameters(String[] rowData) {
        if (rowData.length > 1 && !_rights.contains(rowData[1])) {
            _rights.add(rowData[1]);
        }
    }

    public boolean isExists(String rightId) {
        return _rights.contains(rightId);
    }
}
