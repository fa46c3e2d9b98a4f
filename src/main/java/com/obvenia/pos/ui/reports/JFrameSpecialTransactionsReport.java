package com.obvenia.pos.ui.reports;

import com.obvenia.utilities.JFrameParent;

import java.awt.GraphicsDevice;
import java.util.ArrayList;

/**
 * Special transactions report: the cash moved in and out of the drawer other than by sales in
 * the date range (account transactions: cash pickups, payouts, deposits, cash receipts and tip
 * payouts), one line each, with the total of each kind.
 */
public class JFrameSpecialTransactionsReport extends JFrameDateRangeReport {

    private static final long serialVersionUID = 7403716010372922734L;

    private static final String SPECIAL_TRANSACTIONS_QUERY = "select from_unixtime(TransactionDate, '%m/%d %H:%i'), TransactionType,"
            + " round(Amount, 2), ifnull(ReferenceDocumentNumber, ''), ifnull(Remarks, '')"
            + " from accounttransactions where TransactionType in (3, 4, 5, 6, 7, 8)"
            + " and TransactionDate between ? and ? order by TransactionDate";

    public JFrameSpecialTransactionsReport(JFrameParent parentObj, GraphicsDevice graphicsDevice) {
        super(parentObj, graphicsDevice, "Special Transactions Report", new String[] { "DATE", "TYPE", "AMOUNT", "REFERENCE", "REMARKS" });
    }

    private static String typeName(String type) {
        switch (Integer.parseInt(type)) {
            case 3: return "CASH PICKUP";
            case 4: return "CASH PAYOUT";
            case 5: return "DEPOSIT BOX";
            case 6: return "CASH RECEIPT";
            case 7: return "TIP PAYOUT";
            default: return "PAYOUT";
        }
    }

    @Override
    protected ArrayList fetchRows(long fromTime, long toTime) {
        ArrayList dataList = query(SPECIAL_TRANSACTIONS_QUERY, fromTime, toTime);
        if (dataList == null) {
            return null;
        }
        java.util.Map<String, Double> totals = new java.util.TreeMap<String, Double>();
        for (Object data : dataList) {
            String[] row = (String[]) data;
            row[1] = typeName(row[1]);
            row[2] = amount(row[2]);
            Double sum = totals.get(row[1]);
            totals.put(row[1], (sum == null ? 0 : sum) + Double.parseDouble(row[2]));
            row[2] = currency + row[2];
        }
        for (java.util.Map.Entry<String, Double> total : totals.entrySet()) {
            dataList.add(new String[] { "TOTAL", total.getKey(), currency + lDF.format(total.getValue()), "", "" });
        }
        return dataList;
    }
}
