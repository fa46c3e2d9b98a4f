package com.obvenia.utilities;

import java.sql.Connection;
import java.sql.Savepoint;
import java.util.ArrayList;

/**
 * Base of the objects that a TableHandler works on (handleCollector): the key of the row(s), the
 * operation to run (1 add, 2 update, 3 delete, 4 fetch), the transaction step (5 begin, 6 end,
 * 7 reuse the connection, 8 rollback) and the rows a fetch brings back.
 */
public abstract class Collector {

    private String[] _id;
    private int _operation;
    private boolean _fetchAllTableAttributes;
    private boolean _transaction;
    private int _transactionOperation;
    private Connection _connection;
    private Savepoint _savePoint;
    private ArrayList _list;

    /** Fills the fields from one fetched row. */
    public void setParameters(String[] rowData) {
    }

    public String[] getId() {
        return _id;
    }

    public void setId(String[] id) {
        this._id = id;
    }

    public int getOperation() {
        return _operation;
    }

    public void setOperation(int operation) {
        this._operation = operation;
    }

    public boolean getFetchAllTableAttributes() {
        return _fetchAllTableAttributes;
    }

    public void setFetchAllTableAttributes(boolean fetchAllTableAttributes) {
        this._fetchAllTableAttributes = fetchAllTableAttributes;
    }

    public boolean isTransaction() {
        return _transaction;
    }

    public void setTransaction(boolean transaction) {
        this._transaction = transaction;
    }

    public int getTransactionOperation() {
        return _transactionOperation;
    }

    public void setTransactionOperation(int transactionOperation) {
        this._transactionOperation = transactionOperation;
    }

    public Connection getConnection() {
        return _connection;
    }

    public void setConnection(Connection connection) {
        this._connection = connection;
    }

    public Savepoint getSavePoint() {
        return _savePoint;
    }

    public void setSavePoint(Savepoint savePoint) {
        this._savePoint = savePoint;
    }

    public ArrayList getList() {
        return _list;
    }

    public void setList(ArrayList list) {
        this._list = list;
    }
}
