package com.obvenia.pos.databasehandler;

import com.obvenia.utilities.Collector;

import java.util.ArrayList;

/**
 * The functions of the program and the rights each offers (table function, one row per function
 * and right). UserManagement loads them at start through handleCollector (fetch): rows
 * FunctionID, RightID.
 */
public class FunctionTableHandler extends TableHandler {

    private static final String FETCH_FUNCTIONS = "select FunctionID, RightID from `function`";

    public FunctionTableHandler() {
    }

    /** The function rows into the collector's list. */
    public boolean fetch(boolean fetchAllTableAttributes) {
        Collector collector = getCollector();
        ArrayList list = executeQuery(FETCH_FUNCTIONS);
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
