package com.obvenia.pos.databasehandler;

import com.obvenia.utilities.Collector;

import java.util.ArrayList;

/**
 * The rights that can be given on a function (table rights). UserManagement loads them at start
 * through handleCollector (fetch): one row RightID each.
 */
public class RightTableHandler extends TableHandler {

    private static final String FETCH_RIGHTS = "select RightID from rights";

    public RightTableHandler() {
    }

    /** The rights into the collector's list. */
    public boolean fetch(boolean fetchAllTableAttributes) {
        Collector collector = getCollector();
        ArrayList list = executeQuery(FETCH_RIGHTS);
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
