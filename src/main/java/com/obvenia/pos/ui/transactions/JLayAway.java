/*
 * Opens a layaway for one customer from the current cart. The constructor reads the store's
 * prepaid settings, then shows the total, the fee, the minimum deposit, the cancellation fee and a
 * deposit field filled in with the minimum. OK checks that the deposit lies between the minimum
 * and the total with fee. It then writes a prepaidtransaction row and, when the parent is a
 * JFrameExchangeSale, one detail row per cart line. After that it publishes the layaway through
 * the static fields and hands the deposit amount to a tender screen. Those static fields are
 * shared with the sale-saving code, so they are set before the tender opens and cleared on Cancel.
 */
package com.obvenia.pos.ui.transactions;

import com.obvenia.pos.databasehandler.HardwareSettingsTableHandler;
import com.obvenia.pos.databasehandler.POSTransactionsTableHandler;
import com.obvenia.pos.transactions.Prepaid;
import com.obvenia.pos.ui.transactions.action.SaveSaleTransaction;
import com.obvenia.pos.usermanagement.UserManagement;
import com.obvenia.utilities.JFrameParent;

import java.awt.GraphicsDevice;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTable;
import javax.swing.JTextField;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Puts the cart of the sale screen on layaway for the selected customer: shows the total with the
 * layaway fee and the cancellation fee of the store's prepaid settings, takes the deposit
 * (at least the minimum deposit), records the layaway (prepaidtransaction and its items) and then
 * opens the tender for the deposit. The deposit sale is saved with a fee line and a layaway line
 * (POSTransactionsTableHandler, while isPrepaid is set) and printed as a layaway receipt.
 */
public class JLayAway extends JFrameParent {

    private static final long serialVersionUID = 1L;
    private static final Logger _logger = LoggerFactory.getLogger(JLayAway.class);

    /** True while a layaway screen is open. */
    public static boolean isWindowUp = false;
    /** The layaway being paid; its deposit sale is saved as a layaway. */
    public static Prepaid prepaid = null;
    /** True until the deposit sale of the new layaway is saved. */
    public static boolean isPrepaid = false;
    /** True while the deposit receipt is printed as a layaway receipt. */
    public static boolean isLayawayPrint = false;

    /**
     * The sale screen; when it is a JFrameExchangeSale its cart lines are written as layaway items
     * and a cash screen is opened for the deposit.
     */
    private JFrameParent parent;
    /**
     * Used only to return the deposit to a split tender screen.
     */
    private JFrameParent prevParent;
    private GraphicsDevice graphicsDevice;
    private String customer;
    /**
     * Cart total without the layaway fee; the fee is always added on top of it, never into it.
     */
    private double netTotal;
    private double taxTotal;
    /**
     * This field and the three below keep these defaults when prepaidsettings has no row or cannot
     * be read.
     */
    private double layawayFee = 0.0;
    private double minDepositPercent = 0.0;
    /**
     * Kept as text and stored as text in prepaidtransaction; it is parsed only for display.
     */
    private String cancelFee = "0";
    /**
     * When true, the fee is part of the minimum deposit and is taken out of the deposit before the
     * rest is spread over the items.
     */
    private boolean feeFromCustomer = true;
    private String receiptLanguage = null;
    /**
     * Must be set through setIsFromSplitTender before OK for the deposit to go back to the split
     * tender screen.
     */
    private boolean isFromSplitTender = false;
    private final DecimalFormat lDF = new DecimalFormat("#########0.00");

    private JPanel jPanel1;
    private JLabel jLabelTitle;
    private JLabel jLabelCustomer;
    private JLabel jLabelTotal;
    private JLabel jLabelFee;
    private JLabel jLabelTotalWithFee;
    private JLabel jLabelMinDeposit;
    private JLabel jLabelCancelFee;
    private JLabel jLabelDeposit;
    private JTextField jTextFieldCustomer;
    private JTextField jTextFieldTotal;
    private JTextField jTextFieldFee;
    private JTextField jTextFieldTotalWithFee;
    private JTextField jTextFieldMinDeposit;
    private JTextField jTextFieldCancelFee;
    private JTextField jTextFieldDeposit;
    private JButton jButtonOk;
    private JButton jButtonCancel;
    private JFrameNumberPad jFrameNumberPad = null;

    public JLayAway(JFrameParent parent, GraphicsDevice graphicsDevice, String customer, String itemTotal, String taxTotal, String netTotal,
            JFrameParent prevParent) {
        this.parent = parent;
        this.prevParent = prevParent;
        this.graphicsDevice = graphicsDevice;
        this.customer = customer;
        // Falls back to itemTotal when netTotal is null or empty.
        this.netTotal = amount(netTotal != null && netTotal.length() > 0 ? netTotal : itemTotal);
        this.taxTotal = amount(taxTotal);
        loadSettings();
        initComponents();
        jTextFieldCustomer.setText(customer);
        jTextFieldTotal.setText(lDF.format(this.netTotal));
        jTextFieldFee.setText(lDF.format(layawayFee));
        jTextFieldTotalWithFee.setText(lDF.format(this.netTotal + layawayFee));
        // The deposit starts at the minimum, so pressing OK without editing passes the lower
        // check.
        jTextFieldMinDeposit.setText(lDF.format(minimumDeposit()));
        jTextFieldCancelFee.setText(lDF.format(amount(cancelFee)));
        jTextFieldDeposit.setText(lDF.format(minimumDeposit()));
    }

    public void setIsFromSplitTender(boolean isFromSplitTender) {
        this.isFromSplitTender = isFromSplitTender;
    }

    /** Reads the layaway fee, minimum deposit (percent of the total), cancellation fee and who pays the fee. */
    private void loadSettings() {
        // Only the first row is used.
        ArrayList<String[]> rows = query("SELECT LayawayFees, MinimumDeposit, CancellationFee, FeeFromCustomer, ReceiptLanguage FROM prepaidsettings");
        if (rows != null && !rows.isEmpty()) {
            String[] row = rows.get(0);
            layawayFee = amount(row[0]);
            minDepositPercent = amount(row[1]);
            cancelFee = row[2] == null ? "0" : row[2];
            // Null, or any value other than "0" after trimming, means the customer pays the fee.
            feeFromCustomer = row[3] == null || !row[3].trim().equals("0");
            receiptLanguage = row[4];
        }
    }

    /** The deposit must cover the layaway fee and the minimum percentage of the cart. */
    private double minimumDeposit() {
        // Example: netTotal 200, 10 percent, fee 5 paid by the customer gives 20 + 5 = 25.00; when
        // the customer does not pay the fee it gives 20.00.
        return round(netTotal * minDepositPercent / 100.0 + (feeFromCustomer ? layawayFee : 0.0));
    }

    private void initComponents() {
        jPanel1 = new JPanel();
        jLabelTitle = new JLabel();
        jLabelCustomer = new JLabel();
        jLabelTotal = new JLabel();
        jLabelFee = new JLabel();
        jLabelTotalWithFee = new JLabel();
        jLabelMinDeposit = new JLabel();
        jLabelCancelFee = new JLabel();
        jLabelDeposit = new JLabel();
        jTextFieldCustomer = new JTextField();
        jTextFieldTotal = new JTextField();
        jTextFieldFee = new JTextField();
        jTextFieldTotalWithFee = new JTextField();
        jTextFieldMinDeposit = new JTextField();
        jTextFieldCancelFee = new JTextField();
        jTextFieldDeposit = new JTextField();
        jButtonOk = new JButton();
        jButtonCancel = new JButton();

        setDefaultCloseOperation(javax.swing.WindowConstants.DO_NOTHING_ON_CLOSE);
        setTitle("[POS System] Prepaid Payment ");
        setResizable(false);
        getContentPane().setLayout(null);

        jPanel1.setBorder(BorderFactory.createBevelBorder(javax.swing.border.BevelBorder.RAISED));
        jPanel1.setLayout(null);

        jLabelTitle.setFont(new java.awt.Font("Arial", 1, 18));
        jLabelTitle.setText("LAYAWAY");
        jPanel1.add(jLabelTitle);
        jLabelTitle.setBounds(340, 20, 200, 22);

        // Rows are 40 pixels apart, at 70, 110 and so on down to 310.
        int y = 70;
        addRow(jLabelCustomer, "Customer", jTextFieldCustomer, y);
        addRow(jLabelTotal, "Total Amount", jTextFieldTotal, y += 40);
        addRow(jLabelFee, "Layaway Fee", jTextFieldFee, y += 40);
        addRow(jLabelTotalWithFee, "Total with Fee", jTextFieldTotalWithFee, y += 40);
        addRow(jLabelMinDeposit, "Minimum Deposit", jTextFieldMinDeposit, y += 40);
        addRow(jLabelCancelFee, "Cancellation Fee", jTextFieldCancelFee, y += 40);
        addRow(jLabelDeposit, "Deposit", jTextFieldDeposit, y += 40);
        // Only the deposit is editable; addRow locked the other fields.
        jTextFieldDeposit.setEditable(true);
        jTextFieldDeposit.addMouseListener(new java.awt.event.MouseAdapter() {
            public void mouseClicked(java.awt.event.MouseEvent evt) {
                if (HardwareSettingsTableHandler.isKeyBoardEnabled) {
                    if (jFrameNumberPad == null) {
                        jFrameNumberPad = new JFrameNumberPad(JLayAway.this);
                    }
                    jFrameNumberPad._setData(jTextFieldDeposit);
                    jFrameNumberPad.setLocation(getBounds().x, getBounds().y);
                    jFrameNumberPad.setVisible(true);
                }
            }
        });

        jButtonOk.setIcon(new ImageIcon("res/images/ok_but.png"));
        jButtonOk.setFont(new java.awt.Font("Arial", 1, 14));
        jButtonOk.setBorder(BorderFactory.createEmptyBorder(1, 1, 1, 1));
        jButtonOk.setContentAreaFilled(false);
        jButtonOk.setFocusPainted(false);
        jButtonOk.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jButtonOkActionPerformed();
            }
        });
        jPanel1.add(jButtonOk);
        jButtonOk.setBounds(540, 370, 105, 48);

        jButtonCancel.setIcon(new ImageIcon("res/images/cancel_with_okbut_but.png"));
        jButtonCancel.setFont(new java.awt.Font("Arial", 1, 14));
        jButtonCancel.setBorder(BorderFactory.createEmptyBorder(1, 1, 1, 1));
        jButtonCancel.setContentAreaFilled(false);
        jButtonCancel.setFocusPainted(false);
        jButtonCancel.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jButtonCancelActionPerformed();
            }
        });
        jPanel1.add(jButtonCancel);
        jButtonCancel.setBounds(655, 370, 105, 48);

        getContentPane().add(jPanel1);
        jPanel1.setBounds(0, 0, 800, 440);
        setSize(800, 470);
    }

    private void addRow(JLabel label, String text, JTextField field, int y) {
        label.setFont(new java.awt.Font("Arial", 1, 14));
        label.setText(text);
        jPanel1.add(label);
        label.setBounds(200, y, 160, 25);
        field.setFont(new java.awt.Font("Arial", 1, 14));
        field.setEditable(false);
        jPanel1.add(field);
        field.setBounds(370, y, 200, 25);
    }

    /**
     * Checks the deposit, records the layaway and opens the tender for the deposit.
     */
    private void jButtonOkActionPerformed() {
        // Ignores further clicks while a layaway is being saved.
        if (submitFlag) {
            return;
        }
        double deposit;
        try {
            // The deposit is parsed strictly: blank or non-numeric text shows an error instead of
            // counting as 0. The value is rounded to cents first, so 25.004 is checked as 25.00.
            deposit = round(Double.parseDouble(jTextFieldDeposit.getText().trim()));
        } catch (NumberFormatException e) {
            JOptionPane.showMessageDialog(this, "Enter a valid deposit amount.", "[POS System] Error", JOptionPane.ERROR_MESSAGE);
            return;
        }
        // Includes the layaway fee whoever pays it, and is stored as the layaway's TotalAmount.
        double total = round(netTotal + layawayFee);
        // With the 200, 10 percent and fee 5 example, the deposit must be at least 25.00 and below
        // 205.00; 205.00 or more is turned away as a full payment.
        if (deposit < minimumDeposit()) {
            JOptionPane.showMessageDialog(this, "The deposit must be at least " + lDF.format(minimumDeposit()) + ".", "[POS System] Error",
                    JOptionPane.ERROR_MESSAGE);
            return;
        }
        if (deposit >= total) {
            JOptionPane.showMessageDialog(this, "The deposit covers the whole amount. Please take a normal payment.", "[POS System] Error",
                    JOptionPane.ERROR_MESSAGE);
            return;
        }
        // Set only after validation; the finally block clears it on every later path.
        submitFlag = true;
        try {
            Prepaid layaway = new Prepaid();
            layaway.setPrepaidTransNumber(newLayawayNumber());
            layaway.setCustomerNumber(customer);
            layaway.setTotalAmount(total);
            layaway.setLayAwayFees(layawayFee);
            layaway.setDeposit(deposit);
            layaway.setCancelFee(cancelFee);
            layaway.setFeeFromCustomer(feeFromCustomer);
            layaway.setReceiptLanguage(receiptLanguage);
            // Looks up the customer group named "Layaway Group"; when there is none, the layaway
            // carries no group id.
            ArrayList<String[]> group = query("SELECT id FROM customer_category WHERE Name = ?", "Layaway Group");
            if (group != null && !group.isEmpty()) {
                layaway.setCustomerGroupId(group.get(0)[0]);
            }
            // Nothing is published to the static fields unless the layaway rows were written.
            if (!saveLayaway(layaway, deposit)) {
                JOptionPane.showMessageDialog(this, "The layaway could not be saved.", "[POS System] Error", JOptionPane.ERROR_MESSAGE);
                return;
            }
            // Published before the tender opens, since the deposit sale is saved and printed as a
            // layaway while these are set.
            prepaid = layaway;
            SaveSaleTransaction.prepaid = layaway;
            isPrepaid = true;
            isLayawayPrint = true;
            openDepositTender(deposit);
        } finally {
            submitFlag = false;
        }
    }

    /** The deposit is tendered like a sale of that amount (cash screen, or the split tender it came from). */
    private void openDepositTender(double deposit) {
        String amount = lDF.format(deposit);
        isWindowUp = false;
        // Routing order: the split tender only when both the flag is set and prevParent has that
        // type. Next, an exchange sale gets its net total field overwritten with the deposit and a
        // new cash screen for that amount. Any other parent is just shown again without the
        // amount.
        if (isFromSplitTender && prevParent instanceof JFrameMultiSplitTender) {
            JFrameMultiSplitTender splitTender = (JFrameMultiSplitTender) prevParent;
            splitTender.jTextFieldAmount.setText(amount);
            splitTender.setVisible(true);
            splitTender.setCustomFocus();
        } else if (parent instanceof JFrameExchangeSale) {
            JFrameExchangeSale sale = (JFrameExchangeSale) parent;
            sale.jTextFieldNetTotal.setText(amount);
            JFrameCashSale cashSale = new JFrameCashSale(sale, graphicsDevice, sale.getTypeOfSale(), sale.isRefundEnabled());
            cashSale._setData(amount);
            cashSale.setVisible(true);
        } else {
            parent.setVisible(true);
            parent.setCustomFocus();
        }
        // This screen is disposed only after the next screen has been shown.
        disposeFrame();
    }

    private void jButtonCancelActionPerformed() {
        // Clears every layaway flag, including SaveSaleTransaction.prepaid, so the next sale is
        // not saved as a layaway.
        isWindowUp = false;
        isPrepaid = false;
        isLayawayPrint = false;
        prepaid = null;
        SaveSaleTransaction.prepaid = null;
        if (parent != null) {
            parent.setVisible(true);
            parent.setWindowFull(graphicsDevice);
            parent.setCustomFocus();
        }
        disposeFrame();
    }

    private String newLayawayNumber() {
        // Built from the register id and the local time to the second, e.g. "LAY/" plus the
        // register id, "/" and 14 digits.
        return "LAY/" + UserManagement.getInstance().getRegisterID() + "/" + new SimpleDateFormat("yyyyMMddHHmmss").format(new Date());
    }

    /** Writes the layaway and the cart's items (each item's amount still due) to the prepaid tables. */
    private boolean saveLayaway(Prepaid layaway, double deposit) {
        POSTransactionsTableHandler handler = new POSTransactionsTableHandler();
        // Both inserts go through the handler's connection.
        Connection connection = handler.getConnection();
        try {
            PreparedStatement pst = connection.prepareStatement("INSERT INTO prepaidtransaction (PrepaidTransNumber, CustomerNumber, Date,"
                    + " TotalAmount, LayawayFees, Deposit, TotalTax, CancelFee, Status, EmployeeID, POSID) VALUES (?,?,UNIX_TIMESTAMP(),?,?,?,?,?,'OPEN',?,?)");
            pst.setString(1, layaway.getPrepaidTransNumber());
            pst.setString(2, customer);
            pst.setDouble(3, layaway.getTotalAmount());
            pst.setDouble(4, layawayFee);
            pst.setDouble(5, deposit);
            pst.setDouble(6, taxTotal);
            pst.setString(7, cancelFee);
            pst.setString(8, UserManagement.getInstance().getEmployeeID());
            pst.setString(9, UserManagement.getInstance().getRegisterID());
            // A failed header insert returns false before any item is written.
            if (!handler.execPreparedStatement(pst)) {
                return false;
            }
            // Item rows are written only from a JFrameExchangeSale cart; for other parents only
            // the header row exists.
            if (parent instanceof JFrameExchangeSale) {
                JTable table = ((JFrameExchangeSale) parent).jTableSales;
                // The deposit, less the fee when the customer pays it, is spread over the lines in
                // table order, each line taking what it needs. Example: deposit 25 and fee 5 leave
                // 20; lines of 12 and 30 take 12 (AmountDue 0) and 8 (AmountDue 22).
                double remaining = deposit - (feeFromCustomer ? layawayFee : 0.0);
                for (int i = 0; i < table.getRowCount(); i++) {
                    // Column 16 holds the line total that the deposit is spread against.
                    double itemTotal = amount(String.valueOf(table.getValueAt(i, 16)));
                    double paid = Math.min(remaining, itemTotal);
                    remaining -= paid;
                    PreparedStatement item = connection.prepareStatement("INSERT INTO prepaidtransactiondetails (PrepaidTransNumber, ItemSrl, ItemId,"
                            + " Quantity, Rate, DiscountID, DiscountAmt, CoupanID, CouponAmt, TaxID, TaxAmount, AmountDue, Savings, TaxRate1, TaxRate2, UnitCost)"
                            + " VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)");
                    item.setString(1, layaway.getPrepaidTransNumber());
                    // ItemSrl numbers the lines from 1 in table order.
                    item.setInt(2, i + 1);
                    item.setString(3, String.valueOf(table.getValueAt(i, 3)));
                    item.setDouble(4, amount(String.valueOf(table.getValueAt(i, 5))));
                    item.setDouble(5, amount(String.valueOf(table.getValueAt(i, 4))));
                    // id() turns a blank discount, coupon or tax cell into null.
                    item.setString(6, id(table.getValueAt(i, 6)));
                    item.setDouble(7, amount(String.valueOf(table.getValueAt(i, 13))));
                    item.setString(8, id(table.getValueAt(i, 17)));
                    item.setDouble(9, amount(String.valueOf(table.getValueAt(i, 18))));
                    item.setString(10, id(table.getValueAt(i, 8)));
                    item.setDouble(11, amount(String.valueOf(table.getValueAt(i, 14))));
                    // AmountDue is what the line still owes after its share of the deposit,
                    // rounded to cents.
                    item.setDouble(12, round(itemTotal - paid));
                    // Column 13 also feeds DiscountAmt above.
                    item.setDouble(13, amount(String.valueOf(table.getValueAt(i, 13))));
                    item.setDouble(14, amount(String.valueOf(table.getValueAt(i, 25))));
                    item.setDouble(15, amount(String.valueOf(table.getValueAt(i, 26))));
                    item.setDouble(16, amount(String.valueOf(table.getValueAt(i, 20))));
                    // A failed item insert stops the loop and returns false.
                    if (!handler.execPreparedStatement(item)) {
                        return false;
                    }
                }
            }
            return true;
        } catch (Exception e) {
            _logger.error("The layaway could not be saved", e);
            return false;
        }
    }

    @SuppressWarnings("unchecked")
    private static ArrayList<String[]> query(String sql, String... params) {
        try {
            return new POSTransactionsTableHandler().executeQueryAsPreparedStatement(sql, Arrays.asList(params));
        } catch (Exception e) {
            _logger.error("Prepaid settings could not be read", e);
            return null;
        }
    }

    /** A discount, coupon or tax id of a cart line; null when the line has none. */
    private static String id(Object value) {
        // Null, empty or blank input gives null; other values come back trimmed, so " 7 " gives
        // "7".
        String text = value == null ? "" : String.valueOf(value).trim();
        return text.length() == 0 ? null : text;
    }

    /**
     * Null, blank or unparsable text all read as 0.0; surrounding spaces are ignored.
     */
    private static double amount(String value) {
        try {
            return value == null || value.trim().length() == 0 ? 0.0 : Double.parseDouble(value.trim());
        } catch (NumberFormatException e) {
            return 0.0;
        }
    }

    /**
     * Rounds to cents, e.g. 12.3456 times 100 is 1234.56, Math.round gives 1235, so the result is
     * 12.35.
     */
    private static double round(double value) {
        return Math.round(value * 100.0) / 100.0;
    }
}
