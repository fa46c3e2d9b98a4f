/*
 * Builds a Z report for the period from just after the last recorded report of its type up to now.
 * The report exists both as table rows and as a fixed-width print text, and section and addLine
 * fill the two in step. The constructor stores type and title, builds the widgets, then calls
 * formLoad. formLoad reads the last ztable entry, runs the summary, count, tender and special
 * queries with each pair of placeholders bound to fromTime and toTime, and fills rows and text.
 * The print button sends the text to the printer and only then inserts a ztable row stamped with
 * toTime, which moves the start of the next report.
 */
package com.obvenia.pos.ui.management;

import com.obvenia.pos.configuration.InstallSetup;
import com.obvenia.pos.databasehandler.BulkDBOperationsTableHandler;
import com.obvenia.pos.databasehandler.GeneralSettingsTableHandler;
import com.obvenia.pos.hardware.PosPrinter.PrintReportString;
import com.obvenia.pos.transactions.PayMode;
import com.obvenia.pos.transactions.ZTable;
import com.obvenia.pos.ui.reports.JFrameDateRangeReport;
import com.obvenia.pos.usermanagement.UserManagement;
import com.obvenia.utilities.Constants;
import com.obvenia.utilities.JFrameParent;
import com.obvenia.utilities.Miscellaneous;

import java.awt.GraphicsDevice;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.Vector;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTable;
import javax.swing.table.DefaultTableModel;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Z report: the sales, tax, discounts, transaction counts, tenders and special transactions
 * since the last Z report. Printing it records a new Z report in ztable, which zeroes the totals:
 * the X report (daily summary) and the next Z report start from it.
 */
public class JFrameZReport extends JFrameParent {

    private static final long serialVersionUID = 7403716010372922714L;
    private static final Logger _logger = LoggerFactory.getLogger(JFrameZReport.class);

    /**
     * Appended to single-table queries; the joined queries spell out t.Date between ? and ?
     * themselves. Every query keeps its placeholders in from/to pairs, because query binds them
     * that way.
     */
    private static final String PERIOD = " and Date between ? and ?";
    /**
     * Types 1 and 9 add and type 2 subtracts, e.g. a 100 sale and a 30 refund give 70 total sales.
     * Net sales also subtracts each row's TotalTax.
     */
    private static final String[][] SUMMARY_QUERIES = {
        { "TOTAL SALES", "select round(sum(if(TransactionType in (1, 9), TotalAmount, -TotalAmount)), 2) from postransactions where TransactionType in (1, 2, 9)" + PERIOD },
        { "TOTAL TAX", "select round(sum(TotalTax), 2) from postransactions where TransactionType in (1, 2, 9)" + PERIOD },
        { "NET SALES", "select round(sum(if(TransactionType in (1, 9), TotalAmount, -TotalAmount) - TotalTax), 2) from postransactions where TransactionType in (1, 2, 9)" + PERIOD },
        { "REFUNDS", "select round(sum(-TotalAmount), 2) from postransactions where TransactionType = 2" + PERIOD },
        { "DISCOUNTS", "select round(sum(if(t.TransactionType in (1, 9), 1, -1) * ifnull(pti.Discount, 0)), 2) from postransactionsitemdetails pti, postransactions t where pti.TransactionNumber = t.TransactionNumber and t.TransactionType in (1, 2, 9) and t.Date between ? and ?" },
        { "COUPONS", "select round(sum(if(t.TransactionType in (1, 9), 1, -1) * ifnull(pti.CoupanAmt, 0)), 2) from postransactionsitemdetails pti, postransactions t where pti.TransactionNumber = t.TransactionNumber and t.TransactionType in (1, 2, 9) and t.Date between ? and ?" },
    };
    /**
     * The item rows sum quantities rounded to two places, so a fractional quantity is not rounded
     * to a whole count.
     */
    private static final String[][] COUNT_QUERIES = {
        { "#Sales Transactions", "select count(*) from postransactions where TransactionType in (1, 9)" + PERIOD },
        { "#Refund Transactions", "select count(*) from postransactions where TransactionType = 2" + PERIOD },
        { "#of Items Sold", "select round(sum(pti.Quantity), 2) from postransactionsitemdetails pti, postransactions t where pti.TransactionNumber = t.TransactionNumber and t.TransactionType in (1, 9) and t.Date between ? and ?" },
        { "#of Items Refunded", "select round(sum(pti.Quantity), 2) from postransactionsitemdetails pti, postransactions t where pti.TransactionNumber = t.TransactionNumber and t.TransactionType = 2 and t.Date between ? and ?" },
    };
    /**
     * Gives one row per pay mode: ID, number of tender lines and the signed amount, with refunds
     * subtracted as in the sales totals.
     */
    private static final String TENDER_QUERY = "select p.PayModeID, count(*), round(sum(if(t.TransactionType in (1, 9), p.Amount, -p.Amount)), 2)"
            + " from postransactionssplittenderdetails p, postransactions t where p.TransactionNumber = t.TransactionNumber"
            + " and t.TransactionType in (1, 2, 9) and t.Date between ? and ? group by p.PayModeID order by p.PayModeID";
    /**
     * Account transactions of types 3 to 8, filtered on TransactionDate with the same epoch-second
     * bounds; specialName turns the type into the printed name.
     */
    private static final String SPECIAL_QUERY = "select TransactionType, count(*), round(sum(Amount), 2) from accounttransactions"
            + " where TransactionType in (3, 4, 5, 6, 7, 8) and TransactionDate between ? and ? group by TransactionType order by TransactionType";
    private static final String INSERT_REPORT = "insert into ztable (ReportType, ReportTime) values (?, ?)";

    JFrameParent parent = null;
    private JButton jButtonBack;
    /** Supervisor who approved the report; null when none had to. */
    String approverID;
    /** "z-report" or "zz-report": the report recorded in ztable, and the one it starts from. */
    private final String reportType;
    private final String reportTitle;
    /**
     * Both bounds are in epoch seconds and inclusive in the queries.
     */
    private long fromTime;
    private long toTime;
    private String currency;
    /**
     * Every amount is printed with two decimals and no grouping.
     */
    private final DecimalFormat lDF = new DecimalFormat("#########0.00");
    /**
     * formLoad only appends to this text and nothing here clears it, so it is built once, from the
     * constructor.
     */
    private final StringBuffer strPrintStringFinal = new StringBuffer();
    /**
     * The table model takes this vector as its data, so rows added here appear after
     * fireTableDataChanged.
     */
    private final Vector rows = new Vector();
    private DefaultTableModel tableModel;

    public JFrameZReport(JFrameParent parentObj, GraphicsDevice graphicsDevice, String approverID) {
        this(parentObj, graphicsDevice, approverID, "z-report", "Z Report");
    }

    protected JFrameZReport(JFrameParent parentObj, GraphicsDevice graphicsDevice, String approverID,
            String reportType, String reportTitle) {
        parent = parentObj;
        this.approverID = approverID;
        this.reportType = reportType;
        this.reportTitle = reportTitle;
        currency = new GeneralSettingsTableHandler().fetchCurrency();
        // With no currency set, amounts are shown without a prefix.
        if (currency == null) {
            currency = "";
        }
        // initComponents runs before formLoad, because formLoad writes jLabelDate and notifies
        // tableModel.
        initComponents();
        setWindowFull(graphicsDevice);
        setContentPane(wrapInBackgroundImage(jPanel1, new ImageIcon(Constants.IMAGE_RESOURCE_PATH + "/reports_back.png")));
        formLoad();
    }

    /** Builds the report for the time since the last report of this type. */
    public void formLoad() {
        ArrayList last = new ZTable().getZReportDetailsByType(reportType);
        fromTime = 0;
        if (last != null && !last.isEmpty()) {
            // Column 1 of the last report row is read as its epoch-second time. Adding 1 keeps
            // that instant out of the inclusive between, e.g. last at 1000 gives fromTime 1001.
            // With no earlier report, fromTime stays 0 and the period shows "Start".
            fromTime = Long.parseLong(((String[]) last.get(0))[1]) + 1;
        }
        // toTime is fixed here, so later sales fall into the next report even if printing happens
        // much later.
        toTime = System.currentTimeMillis() / 1000;
        SimpleDateFormat format = new SimpleDateFormat("MM/dd/yyyy HH:mm");
        String period = (fromTime > 0 ? format.format(new Date(fromTime * 1000)) : "Start") + " - "
                + format.format(new Date(toTime * 1000));
        jLabelDate.setText(period);
        _logger.info(reportType + " from " + fromTime + " to " + toTime + ", approved by " + approverID);

        Miscellaneous misc = Miscellaneous.getInstance();
        String line = "------------------------------------------------";
        if (InstallSetup.APP_MODE != null && InstallSetup.APP_MODE.equalsIgnoreCase("training")) {
            strPrintStringFinal.append("\r\n\t\tTraining Mode\r\n");
        }
        strPrintStringFinal.append("\r\n").append(line).append("\r\n");
        String title = reportTitle.toUpperCase();
        // The title is passed the width 24 plus half its length against the 48-character rule
        // line, e.g. 28 for "Z REPORT".
        strPrintStringFinal.append(misc.getPrintLPAD(title, 24 + title.length() / 2)).append("\r\n");
        strPrintStringFinal.append(line).append("\r\n");
        strPrintStringFinal.append("Register : " + UserManagement.getRegisterName()).append("\r\n");
        strPrintStringFinal.append("Store : " + UserManagement.getStoreName()).append("\r\n");
        strPrintStringFinal.append("Venue : " + UserManagement.getVenueName()).append("\r\n");
        strPrintStringFinal.append("Period : " + period).append("\r\n");
        strPrintStringFinal.append("Employee ID : " + UserManagement.getInstance().getEmployeeID()).append("\r\n");
        if (approverID != null && approverID.trim().length() > 0) {
            strPrintStringFinal.append("Approved by : " + approverID).append("\r\n");
        }

        section("Sales Summary");
        for (String[] summary : SUMMARY_QUERIES) {
            // A sum over no rows comes back null and is shown as 0.00 through amount.
            addLine(summary[0], "", currency + amount(first(summary[1])));
        }
        section("Activity");
        for (String[] count : COUNT_QUERIES) {
            String value = first(count[1]);
            // A null count means no matching rows and is shown as "0".
            addLine(count[0], value == null ? "0" : value, "");
        }
        section("Media Tender Totals");
        ArrayList tenders = query(TENDER_QUERY);
        if (tenders != null) {
            for (Object data : tenders) {
                String[] row = (String[]) data;
                // Tender rows hold pay mode ID, count and amount, in that order.
                addLine(payModeName(row[0]), row[1], currency + amount(row[2]));
            }
        }
        section("Special Transactions");
        ArrayList specials = query(SPECIAL_QUERY);
        if (specials != null) {
            for (Object data : specials) {
                String[] row = (String[]) data;
                addLine(specialName(row[0]), row[1], currency + amount(row[2]));
            }
        }
        strPrintStringFinal.append(line).append("\r\n\r\n\r\n\r\n\r\n\r\n ");
        // Rows were added straight to the vector, so the table is told of all of them once here.
        tableModel.fireTableDataChanged();
    }

    private ArrayList query(String sql) {
        // The split limit -1 keeps the empty piece after a trailing '?', so "between ? and ?"
        // yields 3 pieces, 2 placeholders and one from/to pair.
        int periods = sql.split("\\?", -1).length - 1;
        ArrayList<String> params = new ArrayList<String>();
        for (int i = 0; i < periods; i += 2) {
            params.add(String.valueOf(fromTime));
            params.add(String.valueOf(toTime));
        }
        return new BulkDBOperationsTableHandler().executeQueryAsPreparedStatement(sql, params);
    }

    private String first(String sql) {
        ArrayList dataList = query(sql);
        // Returns the first column of the first row, or null when the query failed or returned
        // nothing.
        return dataList == null || dataList.isEmpty() ? null : ((String[]) dataList.get(0))[0];
    }

    private String amount(String value) {
        try {
            // Null or unparsable text prints as "0.00", and "70.5" prints as "70.50".
            return lDF.format(value == null ? 0 : Double.parseDouble(value));
        } catch (NumberFormatException e) {
            return lDF.format(0);
        }
    }

    private static String payModeName(String payModeID) {
        // The ID string is matched against each PayMode's ID; an unknown ID 7 prints as "PAYMODE
        // 7".
        for (PayMode payMode : PayMode.values()) {
            if (payMode.getPaymodeID().equals(payModeID)) {
                return payMode.name();
            }
        }
        return "PAYMODE " + payModeID;
    }

    private static String specialName(String type) {
        // Types 3 to 7 have their own names; anything else, which from SPECIAL_QUERY can only be
        // 8, prints as "PAYOUT".
        switch (Integer.parseInt(type)) {
            case 3: return "CASH PICKUP";
            case 4: return "CASH PAYOUT";
            case 5: return "DEPOSIT BOX";
            case 6: return "CASH RECEIPT";
            case 7: return "TIP PAYOUT";
            default: return "PAYOUT";
        }
    }

    private void section(String name) {
        Miscellaneous misc = Miscellaneous.getInstance();
        // The heading is upper-cased in the table but printed as given.
        rows.addElement(new Vector(Arrays.asList(name.toUpperCase(), "", "")));
        strPrintStringFinal.append("\r\n").append(misc.getPrintLPAD(name, 24 + name.length() / 2)).append("\r\n");
    }

    private void addLine(String description, String count, String value) {
        Miscellaneous misc = Miscellaneous.getInstance();
        rows.addElement(new Vector(Arrays.asList(description, count, value)));
        // The widths 24, 8 and 16 add up to the 48-character rule line.
        strPrintStringFinal.append(misc.getPrintRPAD(description, 24)).append(misc.getPrintLPAD(count, 8))
                .append(misc.getPrintLPAD(value, 16)).append("\r\n");
    }

    private void initComponents() {
        jPanel1 = new JPanel();
        // Cells are read-only; the rows are filled only by formLoad.
        tableModel = new DefaultTableModel(rows, new Vector(Arrays.asList("DESCRIPTION", "COUNT", "AMOUNT"))) {
            @Override
            public boolean isCellEditable(int row, int column) {
                return false;
            }
        };
        JTable jTable1 = new JTable(tableModel);
        jButtonPrint = new JButton();
        jLabelDate = new JLabel();

        JFrameDateRangeReport.addReportParts(this, jPanel1, reportTitle, jTable1, jButtonPrint,
                evt -> jButtonPrintActionPerformed());
        jButtonPrint.setToolTipText("Print and Reset");

        jLabelDate.setFont(new java.awt.Font("Arial", 1, 12));
        jPanel1.add(jLabelDate);
        jLabelDate.setBounds(360, 200, 300, 15);

        jButtonBack = JFrameDateRangeReport.addScreenButtons(this, jPanel1, evt -> returnToParent());
        pack();
    }

    /**
     * Prints the report and records it in ztable, so that the totals start again after it. The
     * report is taken once; the screen then goes back to the menu.
     */
    private void jButtonPrintActionPerformed() {
        if (UserManagement.getInstance().sessionTimedout()) {
            UserManagement.getInstance().reLoginScreen();
            dispose();
            return;
        }
        // The button is disabled at once so a second press cannot print and record twice; every
        // failure path enables it again.
        jButtonPrint.setEnabled(false);
        _logger.info(strPrintStringFinal.toString());
        try {
            // If printing fails nothing is recorded, so the totals are not reset.
            new PrintReportString().printTextWithOutDialog(strPrintStringFinal.toString());
        } catch (Exception excp) {
            _logger.error("Exception while printing the " + reportTitle, excp);
            JOptionPane.showMessageDialog(this, "Failed to print the " + reportTitle, "Error", JOptionPane.ERROR_MESSAGE);
            jButtonPrint.setEnabled(true);
            return;
        }
        // Recording comes only after a successful print. If it fails, the report has been printed
        // but the totals are not reset, and a retry prints again.
        if (recordReport()) {
            JOptionPane.showMessageDialog(this, reportTitle + " has been taken; the totals start again from now.");
            returnToParent();
        } else {
            JOptionPane.showMessageDialog(this, "Failed to record the " + reportTitle, "Error", JOptionPane.ERROR_MESSAGE);
            jButtonPrint.setEnabled(true);
        }
    }

    private boolean recordReport() {
        BulkDBOperationsTableHandler tableHandler = new BulkDBOperationsTableHandler();
        Connection connection = tableHandler.getConnection();
        // Without a connection the report is not recorded and the caller reports the failure.
        if (connection == null) {
            return false;
        }
        try {
            PreparedStatement pst = connection.prepareStatement(INSERT_REPORT);
            pst.setString(1, reportType);
            // toTime is stored rather than the print time, so the next report starts at toTime + 1
            // and misses nothing sold since formLoad.
            pst.setLong(2, toTime);
            // Success means exactly one row inserted.
            return tableHandler.executeUpdatePreparedStatement(pst) == 1;
        } catch (Exception e) {
            _logger.error("Recording the " + reportTitle + " failed", e);
            // On this path the connection is closed here.
            tableHandler.closeConnection();
            return false;
        }
    }

    private void returnToParent() {
        JFrameDateRangeReport.returnToParent(this, parent);
    }

    private JPanel jPanel1;
    private JButton jButtonPrint;
    private JLabel jLabelDate;
}
