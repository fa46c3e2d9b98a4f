package com.obvenia.pos.databasehandler;

import com.obvenia.utilities.Collector;

import java.util.ArrayList;

/**
 * The access rights of the roles (table accessrights: the right a role has on a function).
 * UserManagement loads them at start and at each login through handleCollector (fetch): rows
 * RoleID, FunctionID, RightID.
 */
public class RoleTableHandler extends TableHandler {

    private static final String FETCH_ACCESS_RIGHTS = "select RoleID, FunctionID, RightID from accessrights";

    public RoleTableHandler() {
    }

    /** The access-rights rows into the collector's list. */
    public boolean fetch(boolean fetchAllTableAttributes) {
        Collector collector = getCollector();
        ArrayList list = executeQuery(FETCH_ACCESS_RIGHTS);
        collector.setList(list);
        return list != null;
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
}
