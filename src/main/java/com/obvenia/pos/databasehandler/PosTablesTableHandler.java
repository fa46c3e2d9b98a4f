package com.obvenia.pos.databasehandler;

/**
 * The handler for SQL on any table of the POS database (TableHandler.getInstance(...,
 * "PosTables")): its callers use the query and update methods of TableHandler.
 */
public class PosTablesTableHandler extends TableHandler {

    public PosTablesTableHandler() {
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

    public boolean fetch(boolean fetchAllTableAttributes) {
        throw new UnsupportedOperationException("Not supported yet.");
    }
}
