package com.obvenia.communication;

import com.obvenia.utilities.Collector;

/**
 * Carries ready-made SQL for BulkDBOperationsTableHandler: a select (fetch), an insert (add), an
 * update or delete (update/delete) or any other statement (execute). Fetched rows come back in
 * getList() as String[] per row.
 */
public class BulkDBOperations extends Collector {

    private String bulkFetch;
    private String bulkInsert;
    private String bulkUpdate;
    private String bulkQuery;

    public String getBulkFetch() {
        return bulkFetch;
    }

    public void setBulkFetch(String bulkFetch) {
        this.bulkFetch = bulkFetch;
    }

    public String getBulkInsert() {
        return bulkInsert;
    }

    public void setBulkInsert(String bulkInsert) {
        this.bulkInsert = bulkInsert;
    }

    public String getBulkUpdate() {
        return bulkUpdate;
    }

    public void setBulkUpdate(String bulkUpdate) {
        this.bulkUpdate = bulkUpdate;
    }

    public String getBulkQuery() {
        return bulkQuery;
    }

    public void setBulkQuery(String bulkQuery) {
        this.bulkQuery = bulkQuery;
    }
}
