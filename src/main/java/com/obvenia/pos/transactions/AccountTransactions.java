/*
 * Builds a cash-drawer movement through setters, writes it with save(), then formats its receipt
 * with PrintRcpt. PrintRcpt reads the ID and database time that save() stored, so a receipt
 * printed before saving shows the current time and no transaction ID. save() inserts the
 * accounttransactions row and reads back its generated ID and date on the same connection. When
 * denominations are set, it then writes their row under that ID and commits everything together.
 * isOpenBank and isBankClosedNow pass through to CashBalance for the register's bank state.
 */
package com.obvenia.pos.transactions;

import com.obvenia.pos.databasehandler.BulkDBOperationsTableHandler;
import com.obvenia.pos.databasehandler.GeneralSettingsTableHandler;
import com.obvenia.pos.usermanagement.UserManagement;
import com.obvenia.utilities.Constants;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

/**
 * A movement of cash in or out of the register's drawer (table accounttransactions), by
 * transaction type: 1 open bank, 2 close bank, 3 cash pickup, 4 cash payout, 5 deposit box,
 * 6 cash receipt, 7 tip payout. A bank close can carry its counted denominations.
 */
public class AccountTransactions {

    /**
     * The past-day variant below adds 100799 seconds to the day's midnight: 86400 + 14400 - 1,
     * which is 03:59:59 the next morning. That is the last second before the 04:00 cutoff
     * CashBalance uses, so the row falls inside that business day. It takes the day as an extra
     * first parameter.
     */
    private static final String INSERT_NOW = "insert into accounttransactions (TransactionDate, POSID, EmployeeID, TransactionType,"
            + " PayModeID, Amount, CustomerID, Remarks, ReferenceDocumentNumber, ReasonCode)"
            + " values (unix_timestamp(), ?, ?, ?, ?, ?, ?, ?, ?, ?)";

    /** A transaction for a past business day (yyyy-MM-dd) is dated at that day's last second. */
    private static final String INSERT_FOR_DAY = "insert into accounttransactions (TransactionDate, POSID, EmployeeID, TransactionType,"
            + " PayModeID, Amount, CustomerID, Remarks, ReferenceDocumentNumber, ReasonCode)"
            + " values (unix_timestamp(?) + 100799, ?, ?, ?, ?, ?, ?, ?, ?, ?)";

    /**
     * LAST_INSERT_ID() is per connection, so this must run on the connection that did the insert,
     * right after it; it yields the database's own timestamp, used for the receipt and the
     * denomination row.
     */
    private static final String FETCH_SAVED = "select TransactionID, TransactionDate from accounttransactions where TransactionID = LAST_INSERT_ID()";

    private int employeeID;
    private int posID;
    /**
     * One of the codes in the class comment; any other value still saves but prints as CASH
     * TRANSACTION.
     */
    private int transactionType;
    /**
     * Blank or null means now; otherwise the yyyy-MM-dd text goes to unix_timestamp() as given.
     */
    private String transactionDate = "";
    /**
     * The text fields start as "" so an unset one is stored as empty text rather than NULL.
     */
    private String remarks = "";
    private String customerID = "";
    private int payModeID;
    /**
     * Stored as given; the sign comes from the type, since CashBalance adds it for types 1 and 6
     * and subtracts it for 3, 4, 5, 7 and 8.
     */
    private double amount;
    private int reasonCode;
    private String referenceDocumentNumber = "";
    private AccountTxnDenominations denominations;

    /** Set by save(). */
    private String transactionID;
    /**
     * Unix seconds read back from the database, 0 until a save succeeds; PrintRcpt falls back to
     * the current time while it is 0.
     */
    private long savedDate;

    public void setEmployeeID(int employeeID) {
        this.employeeID = employeeID;
    }

    public void setPOSID(int posID) {
        this.posID = posID;
    }

    public int getTransactionType() {
        return transactionType;
    }

    public void setTransactionType(int transactionType) {
        this.transactionType = transactionType;
    }

    /** "" for now, or a past business day (yyyy-MM-dd). */
    public void setTransactionDate(String transactionDate) {
        this.transactionDate = transactionDate;
    }

    public void setRemarks(String remarks) {
        this.remarks = remarks;
    }

    public void setCustomerID(String customerID) {
        this.customerID = customerID;
    }

    public void setPayModeID(int payModeID) {
        this.payModeID = payModeID;
    }

    public void setAmount(double amount) {
        this.amount = amount;
    }

    public void setReasonCode(int reasonCode) {
        this.reasonCode = reasonCode;
    }

    public void setReferenceDocumentNumber(String referenceDocumentNumber) {
        this.referenceDocumentNumber = referenceDocumentNumber;
    }

    public void setDenominations(AccountTxnDenominations denominations) {
        this.denominations = denominations;
    }

    /**
     * The opening of the bank of the current business day on this register (TransactionID,
     * TransactionDate, Amount); null when no bank was opened today.
     */
    public ArrayList isOpenBank() {
        return CashBalance.query(CashBalance.FETCH_OPEN_TODAY, CashBalance.registerID());
    }

    /** True when the bank opened today has been closed since. */
    public boolean isBankClosedNow() {
        return new CashBalance().isBankClosedNow();
    }

    /** Saves the transaction, with its denominations when set, as one database transaction. */
    public boolean save() {
        // Each save opens its own handler and connection; the finally block closes it whatever the
        // outcome.
        BulkDBOperationsTableHandler tableHandler = new BulkDBOperationsTableHandler();
        Connection connection = tableHandler.getConnection();
        if (connection == null) {
            return false;
        }
        // A whitespace-only date counts as none, and a given date is trimmed before binding.
        boolean pastDay = transactionDate != null && transactionDate.trim().length() > 0;
        try {
            // Manual commit makes the insert, the ID lookup and the denomination row one unit: a
            // failing denomination insert rolls the account row back too.
            connection.setAutoCommit(false);
            PreparedStatement pst = connection.prepareStatement(pastDay ? INSERT_FOR_DAY : INSERT_NOW);
            // When the past-day statement's date takes parameter 1, i starts one further on, so
            // POSID binds at 2 and ReasonCode at 10 instead of 1 and 9.
            int i = 1;
            if (pastDay) {
                pst.setString(i++, transactionDate.trim());
            }
            pst.setInt(i++, posID);
            pst.setInt(i++, employeeID);
            pst.setInt(i++, transactionType);
            pst.setInt(i++, payModeID);
            pst.setDouble(i++, amount);
            pst.setString(i++, customerID);
            pst.setString(i++, remarks);
            pst.setString(i++, referenceDocumentNumber);
            pst.setInt(i, reasonCode);
            pst.executeUpdate();
            pst.close();
            Statement st = connection.createStatement();
            ResultSet rs = st.executeQuery(FETCH_SAVED);
            if (rs.next()) {
                transactionID = rs.getString(1);
                savedDate = rs.getLong(2);
            }
            rs.close();
            st.close();
            // The denomination row needs transactionID and savedDate, so it is written only after
            // they are read.
            if (denominations != null) {
                saveDenominations(connection);
            }
            connection.commit();
            return true;
        } catch (SQLException ex) {
            Constants.logger.error("AccountTransactions save failed", ex);
            // A failed rollback is ignored; the error is already logged and false is returned.
            try {
                connection.rollback();
            } catch (SQLException e) {
            }
            // Clearing the ID keeps PrintRcpt from printing an ID for a row that was rolled back.
            transactionID = null;
            return false;
        } finally {
            try {
                // Auto-commit is restored so the connection is not left in manual-commit mode when
                // the handler closes it.
                connection.setAutoCommit(true);
            } catch (SQLException e) {
            }
            tableHandler.closeConnection();
        }
    }

    private void saveDenominations(Connection connection) throws SQLException {
        // The column and placeholder lists grow together from COUNT_COLUMNS, so the counts bind
        // from parameter 6 on in getCounts() order; both must keep the same length and order.
        StringBuilder columns = new StringBuilder("TransactionID, POSID, TxnDate, TxnType, TotalAmount");
        StringBuilder values = new StringBuilder("?, ?, ?, ?, ?");
        for (String column : AccountTxnDenominations.COUNT_COLUMNS) {
            columns.append(", ").append(column);
            values.append(", ?");
        }
        PreparedStatement pst = connection.prepareStatement("insert into accounttxndenominations (" + columns + ") values (" + values + ")");
        pst.setString(1, transactionID);
        pst.setInt(2, denominations.getPosID());
        // TxnDate takes the account row's database time, not the denominations' own txnDate.
        pst.setLong(3, savedDate);
        pst.setInt(4, denominations.getTxnType());
        pst.setDouble(5, denominations.getTotalAmount());
        int[] counts = denominations.getCounts();
        for (int i = 0; i < counts.length; i++) {
            pst.setInt(6 + i, counts[i]);
        }
        pst.executeUpdate();
        pst.close();
    }

    /**
     * Type 8, which CashBalance counts as a payout, has no case here and prints under the default.
     */
    private String typeName() {
        switch (transactionType) {
            case 1: return "OPEN BANK";
            case 2: return "CLOSE BANK";
            case 3: return "CASH PICKUP";
            case 4: return "CASH PAYOUT";
            case 5: return "DEPOSIT BOX";
            case 6: return "CASH RECEIPT";
            case 7: return "TIP PAYOUT";
            default: return "CASH TRANSACTION";
        }
    }

    /** The receipt of the saved transaction; with denominations, the counted notes and coins too. */
    public String PrintRcpt(boolean withDenominations, String remarks) {
        return PrintRcpt(withDenominations, remarks, "");
    }

    /** As PrintRcpt(boolean, String), titled typeOfPayout when one is given. */
    public String PrintRcpt(boolean withDenominations, String remarks, String typeOfPayout) {
        // Fetched on every call. If the setting is "$" and the amount 12.5, the line is "Amount:"
        // padded to 20 columns, then "$12.50" right-aligned in 20, filling the 40-character rule.
        String currency = new GeneralSettingsTableHandler().fetchCurrency();
        String line = "----------------------------------------\r\n";
        // savedDate is in seconds and Date takes milliseconds; before a save the current time is
        // printed.
        Date date = savedDate > 0 ? new Date(savedDate * 1000) : new Date();
        StringBuilder receipt = new StringBuilder();
        // String.valueOf prints "null" rather than failing when the store or register name is
        // unset.
        receipt.append(String.valueOf(UserManagement.getStoreName())).append("\r\n");
        receipt.append("Register: ").append(String.valueOf(UserManagement.getRegisterName())).append("\r\n");
        receipt.append("Date: ").append(new SimpleDateFormat("MM/dd/yyyy hh:mm a").format(date)).append("\r\n");
        receipt.append("Employee ID: ").append(employeeID).append("\r\n");
        if (transactionID != null) {
            receipt.append("Transaction ID: ").append(transactionID).append("\r\n");
        }
        receipt.append(line);
        receipt.append(typeOfPayout != null && typeOfPayout.trim().length() > 0 ? typeOfPayout : typeName()).append("\r\n");
        receipt.append(String.format(Locale.US, "%-20s%20s", "Amount:", currency + String.format(Locale.US, "%.2f", amount))).append("\r\n");
        if (customerID != null && customerID.trim().length() > 0) {
            receipt.append("Customer: ").append(customerID).append("\r\n");
        }
        if (referenceDocumentNumber != null && referenceDocumentNumber.trim().length() > 0) {
            receipt.append("Reference: ").append(referenceDocumentNumber).append("\r\n");
        }
        // This is the remarks argument, which hides the field; the value given to setRemarks is
        // not printed.
        if (remarks != null && remarks.trim().length() > 0) {
            receipt.append("Remarks: ").append(remarks).append("\r\n");
        }
        if (withDenominations && denominations != null) {
            receipt.append(line);
            int[] counts = denominations.getCounts();
            for (int i = 0; i < counts.length; i++) {
                // Zero and negative counts are left out; each label comes from COUNT_LABELS at the
                // same index as its count.
                if (counts[i] > 0) {
                    receipt.append(String.format(Locale.US, "%-20s%20d", AccountTxnDenominations.COUNT_LABELS[i], counts[i])).append("\r\n");
                }
            }
            // The total is the stored totalAmount, not a sum of the counts printed above.
            receipt.append(String.format(Locale.US, "%-20s%20s", "Total:", currency + String.format(Locale.US, "%.2f", denominations.getTotalAmount()))).append("\r\n");
        }
        receipt.append(line);
        return receipt.toString();
    }
}
