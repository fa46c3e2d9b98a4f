package com.obvenia.pos.transactions;

import com.obvenia.pos.databasehandler.BulkDBOperationsTableHandler;
import com.obvenia.pos.usermanagement.UserManagement;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Locale;

/**
 * The cash in this register's drawer for a bank: from its opening (account transaction type 1),
 * plus cash sales less cash refunds and cash receipts (6), less pickups (3), payouts (4, 7, 8)
 * and deposits (5). A bank belongs to the business day it was opened in, which runs from 04:00
 * to 04:00 as in the reports; a close (type 2) after the opening closes it. Each reckoning of
 * today's balance keeps the day's figures in cashbalances for the Cash Balances report.
 */
public class CashBalance {

    /** Start of the current business day, as a unix time. */
    static final String BUSINESS_DAY_START = "if(hour(now()) >= 4, unix_timestamp(curdate()) + 14400, unix_timestamp(curdate()) - 72000)";

    /** The latest opening of the register in the current business day: TransactionID, TransactionDate, Amount. */
    static final String FETCH_OPEN_TODAY = "select TransactionID, TransactionDate, Amount from accounttransactions"
            + " where POSID = ? and TransactionType = 1 and TransactionDate >= " + BUSINESS_DAY_START
            + " order by TransactionID desc limit 1";

    /**
     * The latest opening of the register in the business day of the given date (yyyy-MM-dd):
     * TransactionID, TransactionDate, end of that business day.
     */
    private static final String FETCH_OPEN_OF_DAY = "select TransactionID, TransactionDate, unix_timestamp(?) + 100800 from accounttransactions"
            + " where POSID = ? and TransactionType = 1 and TransactionDate >= unix_timestamp(?) + 14400"
            + " and TransactionDate < unix_timestamp(?) + 100800 order by TransactionID desc limit 1";

    private static final String FETCH_CLOSE_AFTER = "select TransactionID from accounttransactions"
            + " where POSID = ? and TransactionType = 2 and TransactionID > ? limit 1";

    /** Signed sum of the bank's account transactions from the opening up to a time. */
    private static final String FETCH_ACCOUNT_SUM = "select ifnull(sum(case when TransactionType in (1, 6) then Amount"
            + " when TransactionType in (3, 4, 5, 7, 8) then -Amount else 0 end), 0) from accounttransactions"
            + " where POSID = ? and TransactionID >= ? and TransactionDate <= ?";

    /** Cash taken by sales less cash given back by refunds, as the reports count it. */
    private static final String FETCH_CASH_SALES = "select ifnull(sum(if(t.TransactionType in (1, 9), p.Amount, -p.Amount)), 0)"
            + " from postransactionssplittenderdetails p, postransactions t where p.PayModeID = 1"
            + " and p.TransactionNumber = t.TransactionNumber and t.TransactionType in (1, 2, 9)"
            + " and t.POSID = ? and t.Date between ? and ?";

    /** The business day's row of the Cash Balances report, from the bank's account transactions. */
    private static final String SAVE_DAY = "insert into cashbalances (OpeningBalance, CashPickup, CashPayout, CashSales, DepositBox,"
            + " ClosingBalance, CashReceipt, date) select ifnull(sum(if(TransactionType = 1, Amount, 0)), 0),"
            + " ifnull(sum(if(TransactionType = 3, Amount, 0)), 0), ifnull(sum(if(TransactionType in (4, 7, 8), Amount, 0)), 0), ?,"
            + " ifnull(sum(if(TransactionType = 5, Amount, 0)), 0), ?, ifnull(sum(if(TransactionType = 6, Amount, 0)), 0), "
            + BUSINESS_DAY_START + " from accounttransactions where POSID = ? and TransactionID >= ? and TransactionDate <= ?";

    private String closingBalance;

    /** Runs one statement with its values as parameters. */
    static void update(String sql, Object... params) {
        new BulkDBOperationsTableHandler() {
            int run() {
                return executeUpdate(sql, params);
            }
        }.run();
    }

    static String registerID() {
        return UserManagement.getInstance().getRegisterID();
    }

    static ArrayList query(String sql, String... params) {
        return new BulkDBOperationsTableHandler().executeQueryAsPreparedStatement(sql, Arrays.asList(params));
    }

    private static String first(ArrayList rows) {
        return rows == null ? null : ((String[]) rows.get(0))[0];
    }

    /**
     * The balance of the bank opened by transaction openID at openDate, up to untilDate; null
     * when it cannot be read.
     */
    private static String balance(String openID, String openDate, String untilDate) {
        String register = registerID();
        String accounts = first(query(FETCH_ACCOUNT_SUM, register, openID, untilDate));
        String sales = first(query(FETCH_CASH_SALES, register, openDate, untilDate));
        if (accounts == null || sales == null) {
            return null;
        }
        return String.format(Locale.US, "%.2f", Double.parseDouble(accounts) + Double.parseDouble(sales));
    }

    /**
     * The balance of the bank open today, as a list of one CashBalance; null when no bank was
     * opened today.
     */
    public ArrayList getCloseBalance() {
        ArrayList open = query(FETCH_OPEN_TODAY, registerID());
        if (open == null) {
            return null;
        }
        String[] row = (String[]) open.get(0);
        CashBalance cashBalance = new CashBalance();
        String now = String.valueOf(System.currentTimeMillis() / 1000);
        cashBalance.closingBalance = balance(row[0], row[1], now);
        if (cashBalance.closingBalance == null) {
            return null;
        }
        // the day's figures as of now replace the ones kept before
        update("delete from cashbalances where date >= " + BUSINESS_DAY_START);
        update(SAVE_DAY, first(query(FETCH_CASH_SALES, registerID(), row[1], now)), cashBalance.closingBalance, registerID(), row[0], now);
        ArrayList list = new ArrayList();
        list.add(cashBalance);
        return list;
    }

    /**
     * The balance at the end of the given day (yyyy-MM-dd) of the bank opened that day, for
     * closing it afterwards; null when no bank was opened that day.
     */
    public String getCloseBalance(String day) {
        ArrayList open = query(FETCH_OPEN_OF_DAY, day, registerID(), day, day);
        if (open == null) {
            return null;
        }
        String[] row = (String[]) open.get(0);
        return balance(row[0], row[1], row[2]);
    }

    public String getClosingBalance() {
        return closingBalance;
    }

    /** True when the bank opened today has been closed since. */
    public boolean isBankClosedNow() {
        String openID = first(query(FETCH_OPEN_TODAY, registerID()));
        return openID != null && query(FETCH_CLOSE_AFTER, registerID(), openID) != null;
    }
}
