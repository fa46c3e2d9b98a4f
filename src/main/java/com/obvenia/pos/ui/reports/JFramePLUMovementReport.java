/*
 * Supplies item movement rows for the shared date-range report screen. fetchRows runs one query
 * grouped by item over the range and only prefixes the net amount with the currency. Unlike the
 * department and hourly reports, it appends no TOTAL row.
 */
package com.obvenia.pos.ui.reports;

import com.obvenia.utilities.JFrameParent;

import java.awt.GraphicsDevice;
import java.util.ArrayList;

/**
 * PLU movement report: for each item (by its UPC), the quantity sold, the quantity refunded and
 * the net sales amount of the date range, most sold first.
 */
public class JFramePLUMovementReport extends JFrameDateRangeReport {

    private static final long serialVersionUID = 7403716010372922733L;

    /**
     * An item with no item row shows its ItemID as the PLU and an empty name. Sold counts types 1
     * and 9, refunded counts type 2, and net adds sales and subtracts refunds. Rows sort by sold
     * quantity, highest first, then by name.
     */
    private static final String PLU_MOVEMENT_QUERY = "select ifnull(i.UPC, pti.ItemID), ifnull(i.Name, ''),"
            + " round(sum(if(t.TransactionType in (1, 9), pti.Quantity, 0)), 2),"
            + " round(sum(if(t.TransactionType = 2, pti.Quantity, 0)), 2),"
            + " round(sum(if(t.TransactionType in (1, 9), 1, -1) * (pti.Quantity * pti.Rate - ifnull(pti.Discount, 0) - ifnull(pti.CoupanAmt, 0))), 2) net"
            + " from postransactionsitemdetails pti join postransactions t on pti.TransactionNumber = t.TransactionNumber"
            + " left join item i on pti.ItemID = i.ItemID"
            + " where t.TransactionType in (1, 2, 9) and t.Date between ? and ?"
            + " group by pti.ItemID, i.UPC, i.Name order by 3 desc, 2";

    public JFramePLUMovementReport(JFrameParent parentObj, GraphicsDevice graphicsDevice) {
        super(parentObj, graphicsDevice, "PLU Movement Report", new String[] { "PLU", "ITEM NAME", "SOLD", "REFUNDED", "NET SALES" });
    }

    @Override
    protected ArrayList fetchRows(long fromTime, long toTime) {
        ArrayList dataList = query(PLU_MOVEMENT_QUERY, fromTime, toTime);
        if (dataList != null) {
            for (Object data : dataList) {
                String[] row = (String[]) data;
                row[4] = currency + amount(row[4]);
            }
        }
        return dataList;
    }
}
