/*
 * Supplies hourly rows for the shared date-range report screen. fetchRows groups the range's
 * sales, exchanges and refunds by hour, relabels each hour as a span and appends a TOTAL row with
 * the summed counts and net amount.
 */
package com.obvenia.pos.ui.reports;

import com.obvenia.utilities.JFrameParent;

import java.awt.GraphicsDevice;
import java.util.ArrayList;

/**
 * Hourly sales report: for each hour of the day, the number of sales and refunds and the net
 * sales amount (refunds negative) of the date range.
 */
public class JFrameHourlySalesReport extends JFrameDateRangeReport {

    private static final long serialVersionUID = 7403716010372922732L;

    /**
     * The hour comes from from_unixtime in the database, so it follows the database server's time
     * zone. Refunds count as transactions but subtract from the amount.
     */
    private static final String HOURLY_SALES_QUERY = "select hour(from_unixtime(Date)) hr, count(*),"
            + " round(sum(if(TransactionType in (1, 9), TotalAmount, -TotalAmount)), 2)"
            + " from postransactions where TransactionType in (1, 2, 9) and Date between ? and ?"
            + " group by hr order by hr";

    public JFrameHourlySalesReport(JFrameParent parentObj, GraphicsDevice graphicsDevice) {
        super(parentObj, graphicsDevice, "Hourly Sales Report", new String[] { "HOUR", "TRANSACTIONS", "NET SALES" });
    }

    @Override
    protected ArrayList fetchRows(long fromTime, long toTime) {
        ArrayList dataList = query(HOURLY_SALES_QUERY, fromTime, toTime);
        if (dataList != null) {
            int count = 0;
            double total = 0;
            for (Object data : dataList) {
                String[] row = (String[]) data;
                int hour = Integer.parseInt(row[0]);
                // The modulo wraps the last hour, so 23 gives "23:00 - 00:00".
                row[0] = String.format("%02d:00 - %02d:00", hour, (hour + 1) % 24);
                count += Integer.parseInt(row[1]);
                row[2] = amount(row[2]);
                // Summed before the currency prefix is added, since prefixed text would not parse.
                total += Double.parseDouble(row[2]);
                row[2] = currency + row[2];
            }
            dataList.add(new String[] { "TOTAL", String.valueOf(count), currency + lDF.format(total) });
        }
        return dataList;
    }
}
