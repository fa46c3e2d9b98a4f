/*
 * Shows this register's transactions in a read-only table with a count and total, and on
 * Consolidate sends them with their detail rows to the central server. Every query binds one
 * parameter, the register ID from UserManagement. formLoad fills the shared rows Vector that the
 * table model wraps and keeps the header rows in transactions. The consolidate handler sends those
 * stored header rows, not a fresh read, while the detail tables are queried at click time.
 * initComponents must run before formLoad, because formLoad writes to tableModel and jLabelCount.
 */
package com.obvenia.pos.ui.utilities;

import com.obvenia.externalinterface.ExternalRequestProcessor;
import com.obvenia.pos.configuration.ConfigurationFactory;
import com.obvenia.pos.configuration.FunctionKeySetting;
import com.obvenia.pos.databasehandler.BulkDBOperationsTableHandler;
import com.obvenia.pos.ui.constants.ConstantMessages;
import com.obvenia.pos.ui.reports.JFrameDateRangeReport;
import com.obvenia.pos.usermanagement.UserManagement;
import com.obvenia.utilities.Constants;
import com.obvenia.utilities.JFrameParent;

import java.awt.GraphicsDevice;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Properties;
import java.util.Vector;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.table.DefaultTableModel;

/**
 * Register consolidation of the Utilities menu (store managers only): lists the transactions
 * this register holds and sends all of them, with their item, package item, split tender and
 * card details, to the central server (ExternalRequestProcessor.getAllTransactionData), which
 * consolidates the register.
 */
public class JFrameRegisterConsolidation extends JFrameParent {

    private static final long serialVersionUID = 7403716010372922755L;

    /**
     * Column positions matter to formLoad: row[0] is TransactionNumber, row[2] TransactionType,
     * row[3] Date in epoch seconds, and row[12] TotalAmount.
     */
    private static final String TRANSACTIONS = "select TransactionNumber, TransactionID, TransactionType, Date, Remarks, CustomerID,"
            + " POSID, EmployeeID, PayModeID, TaxID, TotalTax, TotalDiscount, TotalAmount, AmountPaid, ReferenceDocumentNumber,"
            + " Commission, Royalty, TaxExempt, DiscountReasonID, DiscountAmount, RefundReasonID, Comments, Savings"
            + " from postransactions where POSID = ? order by Date";
    /**
     * Restricts each detail table to transactions whose header row belongs to this register. Its
     * single placeholder lets query() bind the register ID the same way for every statement.
     */
    private static final String OF_REGISTER = " where TransactionNumber in (select TransactionNumber from postransactions where POSID = ?)";
    /** Package item details; the third column and the last (Savings) are not sent. */
    private static final String PACKAGE_ITEMS = "select TransactionNumber, ItemSrl, PackageID, ItemID, Quantity, Rate, DiscountID, TaxID,"
            + " Remarks, Discount, Tax, ManipulatedRate, PackageID, UnitCost, Savings from postransactionspackageitemdetails" + OF_REGISTER;
    /**
     * The column order of this and the three queries below is the order of the rows handed to
     * getAllTransactionData.
     */
    private static final String ITEMS = "select TransactionNumber, ItemSrl, ItemID, Quantity, Rate, DiscountID, TaxID, Remarks, Discount,"
            + " CoupanID, CoupanAmt, Tax, UnitCost, Savings from postransactionsitemdetails" + OF_REGISTER;
    private static final String SPLIT_TENDERS = "select TransactionNumber, PayModeID, Amount, ReferenceNumber, AuthCode, CardNumber,"
            + " CheckValidated, CardType from postransactionssplittenderdetails" + OF_REGISTER;
    private static final String PCCHARGE = "select TransactionDate, Troutd, CardType, TransactionType, Amount, Result, TransactionNumber,"
            + " AuthCode, ReferenceNumber, SequenceNumber from pcchargetransactions" + OF_REGISTER;
    private static final String AUTHORIZE_NET = "select TransactionDate, Troutd, CardType, TransactionType, Amount, TransactionNumber,"
            + " Result, AuthCode, AvsCode, CvsCode, TransactionKey, ReferenceNumber, SequenceNumber from authorizedotnettransactions" + OF_REGISTER;

    JFrameParent parent = null;
    /**
     * Header rows from the last formLoad, each a String[]. They stay null if the query returned
     * null, and the consolidate handler checks for that.
     */
    private ArrayList transactions;
    /**
     * Final because tableModel is built over this same Vector. formLoad refills it in place, and
     * replacing the object would disconnect the table.
     */
    private final Vector rows = new Vector();
    private DefaultTableModel tableModel;

    public JFrameRegisterConsolidation(JFrameParent parentObj, GraphicsDevice graphicsDevice) {
        parent = parentObj;
        initComponents();
        setWindowFull(graphicsDevice);
        setContentPane(wrapInBackgroundImage(jPanel1, new ImageIcon(Constants.IMAGE_RESOURCE_PATH + "/reports_back.png")));
        formLoad();
    }

    /** Lists the transactions of this register. */
    public void formLoad() {
        // Clearing first keeps a second formLoad from appending a duplicate of every row.
        rows.clear();
        transactions = query(TRANSACTIONS);
        double total = 0;
        if (transactions != null) {
            for (Object data : transactions) {
                String[] row = (String[]) data;
                // Date holds seconds, so it is multiplied by 1000 to get milliseconds, then
                // formatted in the default time zone. A null date shows as an empty cell.
                String date = row[3] == null ? "" : new java.text.SimpleDateFormat("MM/dd/yyyy HH:mm")
                        .format(new java.util.Date(Long.parseLong(row[3]) * 1000));
                // The four cells follow the table headers TRANSACTION, TYPE, DATE and AMOUNT.
                rows.addElement(new Vector(Arrays.asList(row[0], row[2], date, row[12])));
                try {
                    // A null or non-numeric amount throws here and is only logged. The row stays
                    // listed but adds nothing to the total.
                    total += Double.parseDouble(row[12]);
                } catch (Exception e) {
                    Constants.logger.debug("No amount in transaction " + row[0]);
                }
            }
        }
        // Count is the number of listed rows, and the total uses two decimals with a US point:
        // amounts 12.5 and 7.25 give "Total: 19.75".
        jLabelCount.setText("Transactions: " + rows.size() + "    Total: " + String.format(java.util.Locale.US, "%.2f", total));
        // Needed because rows was changed directly, behind the model's back.
        tableModel.fireTableDataChanged();
    }

    /**
     * Binds the register ID as the only parameter. The result is a list of String[] rows, or null,
     * and callers check for null.
     */
    private static ArrayList query(String sql) {
        return new BulkDBOperationsTableHandler().executeQueryAsPreparedStatement(sql,
                Arrays.asList(UserManagement.getInstance().getRegisterID()));
    }

    /** Server connection, register and merchant, as ExternalRequestProcessor reads them. */
    private static String[] requestData() {
        // Slot order: location, database name, user, password, register ID, merchant ID.
        String[] data = new String[6];
        Properties properties = Constants.posConnectionDetails;
        data[0] = properties.getProperty("server.db.location");
        data[1] = properties.getProperty("server.db.name");
        data[2] = properties.getProperty("server.db.user.name");
        data[3] = properties.getProperty("server.db.user.password");
        // When the key is "YES" (trimmed, any case), name, user and password are stored encrypted
        // and are decrypted here. The location in data[0] is used as stored.
        if (properties.getProperty("pos.code.active.key") != null
                && properties.getProperty("pos.code.active.key").trim().equalsIgnoreCase("YES")) {
            // Registers the SunJCE provider before decryptText is called.
            java.security.Security.addProvider(new com.sun.crypto.provider.SunJCE());
            data[1] = ConfigurationFactory.getInstance().decryptText(data[1]);
            data[2] = ConfigurationFactory.getInstance().decryptText(data[2]);
            data[3] = ConfigurationFactory.getInstance().decryptText(data[3]);
        }
        data[4] = UserManagement.getInstance().getRegisterID();
        data[5] = UserManagement.getInstance().getMerchantID();
        return data;
    }

    /**
     * Checks run in this order: session timeout (re-login and close), then no transactions, then
     * missing server details, then confirmation. Only after all of them is the data sent.
     */
    private void jButtonConsolidateActionPerformed() {
        if (UserManagement.getInstance().sessionTimedout()) {
            UserManagement.getInstance().reLoginScreen();
            dispose();
            return;
        }
        if (transactions == null || transactions.isEmpty()) {
            JOptionPane.showMessageDialog(this, "This register has no transactions to consolidate.");
            return;
        }
        // Only location and user name are checked, before requestData reads them.
        if (Constants.posConnectionDetails == null || Constants.posConnectionDetails.getProperty("server.db.location") == null
                || Constants.posConnectionDetails.getProperty("server.db.user.name") == null) {
            JOptionPane.showMessageDialog(this, ConstantMessages.POS_NO_DATABASE_INFO);
            return;
        }
        // Any answer other than Yes, including closing the dialog, cancels with nothing sent.
        if (JOptionPane.showConfirmDialog(this, ConstantMessages.IRREVERSIBLE_PROCESS, "[POS] System",
                JOptionPane.YES_NO_OPTION) != JOptionPane.YES_OPTION) {
            return;
        }
        // Stays false when the call throws, so a failure shows the error dialog rather than
        // success.
        boolean consolidated = false;
        try {
            // Arguments: connection data, headers, then package item, item, split tender, PCCharge
            // and Authorize.Net rows.
            consolidated = new ExternalRequestProcessor().getAllTransactionData(requestData(), transactions,
                    query(PACKAGE_ITEMS), query(ITEMS), query(SPLIT_TENDERS), query(PCCHARGE), query(AUTHORIZE_NET));
        } catch (Exception e) {
            Constants.logger.error("Register consolidation failed", e);
        }
        if (consolidated) {
            JOptionPane.showMessageDialog(this, ConstantMessages.REGISTER_SUCCESS);
        } else {
            JOptionPane.showMessageDialog(this, ConstantMessages.REGISTER_ERROR, "Error", JOptionPane.ERROR_MESSAGE);
        }
    }

    private void initComponents() {
        jPanel1 = new JPanel();
        // Built over the shared rows Vector. isCellEditable returning false makes every cell
        // read-only.
        tableModel = new DefaultTableModel(rows, new Vector(Arrays.asList("TRANSACTION", "TYPE", "DATE", "AMOUNT"))) {
            @Override
            public boolean isCellEditable(int row, int column) {
                return false;
            }
        };
        JTable jTable1 = new JTable(tableModel);
        jTable1.setRowHeight(40);
        JScrollPane jScrollPane1 = new JScrollPane(jTable1);
        jLabelCount = new JLabel();
        JButton jButtonConsolidate = new JButton();
        jButtonBack = new JButton();

        JFrameDateRangeReport.addTitle(this, jPanel1, "Register Consolidation");

        // The register ID is read once, when the screen is built.
        JLabel jLabelRegisterID = new JLabel("Register ID: " + UserManagement.getInstance().getRegisterID());
        jLabelRegisterID.setFont(new java.awt.Font("Arial", 1, 12));
        jPanel1.add(jLabelRegisterID);
        jLabelRegisterID.setBounds(360, 150, 140, 15);

        jLabelCount.setFont(new java.awt.Font("Arial", 1, 12));
        jPanel1.add(jLabelCount);
        jLabelCount.setBounds(360, 200, 400, 15);

        jPanel1.add(jScrollPane1);
        jScrollPane1.setBounds(180, 240, 650, 330);

        jButtonConsolidate.setIcon(new ImageIcon("res/images/process_but.png"));
        jButtonConsolidate.setToolTipText("Consolidate");
        jButtonConsolidate.setBorderPainted(false);
        jButtonConsolidate.setContentAreaFilled(false);
        jButtonConsolidate.setFocusPainted(false);
        jButtonConsolidate.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jButtonConsolidateActionPerformed();
            }
        });
        jPanel1.add(jButtonConsolidate);
        jButtonConsolidate.setBounds(780, 687, 105, 57);

        jButtonBack.setIcon(new ImageIcon("res/images/back_but.png"));
        jButtonBack.setBorderPainted(false);
        jButtonBack.setContentAreaFilled(false);
        jButtonBack.setFocusPainted(false);
        jButtonBack.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                // Back hands control to the parent screen through the shared report helper.
                JFrameDateRangeReport.returnToParent(JFrameRegisterConsolidation.this, parent);
            }
        });
        jPanel1.add(jButtonBack);
        jButtonBack.setBounds(898, 650, 97, 87);

        JFrameDateRangeReport.addSupportAndLogo(this, jPanel1);

        getContentPane().add(jPanel1);
        jPanel1.setBounds(0, 0, 1024, 768);
        // Uses the inherited graphicsDevice field, since the constructor argument is not passed
        // into this method.
        FunctionKeySetting.setActions(jPanel1, this, graphicsDevice);
        pack();
    }

    private JPanel jPanel1;
    private JButton jButtonBack;
    /**
     * Rewritten by each formLoad with the count and total.
     */
    private JLabel jLabelCount;
}
