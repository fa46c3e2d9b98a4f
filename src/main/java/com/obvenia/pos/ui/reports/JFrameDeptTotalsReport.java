/*
 * Supplies the department rows for the shared date-range report screen. The constructor passes the
 * title and three column names. fetchRows runs one grouped query over the range the screen
 * computed, formats each net amount and appends a TOTAL row.
 */
package com.obvenia.pos.ui.reports;

import com.obvenia.utilities.JFrameParent;

import java.awt.GraphicsDevice;
import java.util.ArrayList;

/**
 * Department totals report: for each department, the quantity sold less the quantity refunded
 * and the net sales (quantity times rate less discounts and coupons, refunds negative) of the
 * date range.
 */
public class JFrameDeptTotalsReport extends JFrameDateRangeReport {

    private static final long serialVersionUID = 7403716010372922731L;

    /**
     * Types 1 and 9 add and type 2 subtracts, for both quantity and amount. Items with no item or
     * department row fall into one NO DEPARTMENT group.
     */
    private static final String DEPT_TOTALS_QUERY = "select ifnull(d.Name, 'NO DEPARTMENT'),"
            + " round(sum(if(t.TransactionType in (1, 9), pti.Quantity, -pti.Quantity)), 2),"
            + " round(sum(if(t.TransactionType in (1, 9), 1, -1) * (pti.Quantity * pti.Rate - ifnull(pti.Discount, 0) - ifnull(pti.CoupanAmt, 0))), 2)"
            + " from postransactionsitemdetails pti join postransactions t on pti.TransactionNumber = t.TransactionNumber"
            + " left join item i on pti.ItemID = i.ItemID left join department d on i.DepartmentID = d.DepartmentID"
            + " where t.TransactionType in (1, 2, 9) and t.Date between ? and ?"
            + " group by d.DepartmentID, d.Name order by d.Name";

    public JFrameDeptTotalsReport(JFrameParent parentObj, GraphicsDevice graphicsDevice) {
        super(parentObj, graphicsDevice, "Department Totals Report", new String[] { "DEPARTMENT", "QUANTITY", "NET SALES" });
    }

    @Override
    protected ArrayList fetchRows(long fromTime, long toTime) {
        ArrayList dataList = query(DEPT_TOTALS_QUERY, fromTime, toTime);
        if (dataList != null) {
            double total = 0;
            for (Object data : dataList) {
                String[] row = (String[]) data;
                // amount turns a null sum into 0.00, so the parse below cannot fail. The currency
                // prefix is added only after parsing, since prefixed text would not parse. Rows of
                // 12.50 and -3.25 give a TOTAL of 9.25 with a blank quantity.
                row[2] = amount(row[2]);
                total += Double.parseDouble(row[2]);
                row[2] = currency + row[2];
            }
            dataList.add(new String[] { "TOTAL", "", currency + lDF.format(total) });
        }
        return dataList;
    }
}
