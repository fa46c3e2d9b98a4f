package com.obvenia.pos.transactions;

import com.obvenia.pos.databasehandler.BulkDBOperationsTableHandler;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * The reports taken at this POS (ztable), such as the Z-report that closes a business day.
 */
public class ZTable {

    /**
     * Returns the reports of the given type, latest first: rows {ReportType, ReportTime in epoch
     * seconds}; null when none was taken.
     */
    public ArrayList getZReportDetailsByType(String reportType) {
        return new BulkDBOperationsTableHandler().executeQueryAsPreparedStatement(
                "select ReportType, ReportTime from ztable where ReportType = ? order by ReportTime desc",
                Arrays.asList(reportType));
    }
}
