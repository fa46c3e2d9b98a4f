package com.obvenia.pos.databasehandler;

/**
 * Runs the merchandise transfer screen's queries (inventory transfers, their items and the stores
 * and warehouses involved) through the shared TableHandler methods.
 */
public class MerchandiseTransferTableHandler extends TableHandler {

    public MerchandiseTransferTableHandler() {
    }

    public boolean add() {
        return false;
    }

    public boolean update() {
        return false;
    }

    public boolean delete() {
        return false;
    }

    public boolean fetch(boolean fetchAll) {
        return false;
    }
}
