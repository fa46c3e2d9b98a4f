/*
 * Takes payments on a customer's open layaways, cancels a layaway with a refund, or reprints its
 * last receipt. The customer number field drives everything: any change to it reloads the layaway
 * table from the database, and the selected row supplies the balance and the amount paid. Pay and
 * Cancel load the full layaway with selectedLayaway and store it in the static prepaid field. They
 * set the static flags, then build a cash transaction with newTransaction and save and print it. A
 * finally block resets the flags and submitFlag, and the table is then reloaded.
 */
package com.obvenia.pos.ui.transactions;

import com.obvenia.pos.databasehandler.HardwareSettingsTableHandler;
import com.obvenia.pos.databasehandler.POSTransactionsTableHandler;
import com.obvenia.pos.hardware.PosPrinter.PrintReportString;
import com.obvenia.pos.transactions.POSTransaction;
import com.obvenia.pos.transactions.POSTransactionsSplitTenderDetails;
import com.obvenia.pos.transactions.Prepaid;
import com.obvenia.pos.usermanagement.UserManagement;
import com.obvenia.utilities.JFrameParent;

import java.awt.GraphicsDevice;
import java.sql.PreparedStatement;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.ListSelectionModel;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.table.DefaultTableModel;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Prepaid (layaway) payments: the cashier finds the customer, picks one of the customer's open
 * layaways and takes a payment on it (the last payment closes the layaway and turns it into the
 * sale), cancels it (refunding what was paid, less the cancellation fee unless it is waived) or
 * reprints it. The payment is saved as a transaction linked to the layaway; the flags below tell
 * POSTransactionsTableHandler how to save and print it.
 */
public class JFramePrepay extends JFrameParent {

    private static final long serialVersionUID = 1L;
    private static final Logger _logger = LoggerFactory.getLogger(JFramePrepay.class);

    /** The layaway being paid, cancelled or printed. */
    public static Prepaid prepaid = null;
    /** A payment on a layaway is being saved. */
    public static boolean isPrepay = false;
    /** The payment settles the layaway. */
    public static boolean isFullPay = false;
    /** The layaway is being cancelled ... */
    public static boolean isCancelPay = false;
    /** ... keeping the cancellation fee ... */
    public static boolean isCancelPayWithCancelFee = false;
    /** ... or waiving it. */
    public static boolean isWaiveOffCancelFee = false;
    /** A layaway statement is being reprinted. */
    public static boolean isPrint = false;
    /** The receipt of a layaway payment is being printed. */
    public static boolean isPrepayPrint = false;

    /**
     * Pay mode id written both on the transaction and on its single tender line in newTransaction.
     */
    private static final int PAY_MODE_CASH = 1;

    private JFrameParent parent;
    private GraphicsDevice graphicsDevice;
    /**
     * Always two decimals and at least one integer digit, so 5 shows as "5.00" and 0.5 as "0.50".
     * Table cells hold these strings, and amount() parses them back.
     */
    private final DecimalFormat lDF = new DecimalFormat("#########0.00");

    private JPanel jPanel1;
    private JLabel jLabelTitle;
    private JLabel jLabelCustomer;
    private JTextField jTextFieldCustomer;
    private JTextField jTextFieldCustomerID;
    private JButton jButtonSearch;
    private JScrollPane jScrollPaneLayaways;
    private JTable jTableLayaways;
    private DefaultTableModel tableModel;
    private JLabel jLabelAmount;
    private JTextField jTextFieldAmount;
    private JButton jButtonPay;
    private JButton jButtonPayFull;
    private JButton jButtonCancelLayaway;
    private JButton jButtonPrint;
    private JButton jButtonBack;
    /**
     * Created on the first click in the payment field when the keyboard setting is on, then reused
     * for later clicks.
     */
    private JFrameNumberPad jFrameNumberPad = null;

    public JFramePrepay(JFrameParent parent, GraphicsDevice graphicsDevice) {
        // Kept so that Back can show the calling screen again; graphicsDevice is handed on to the
        // customer search.
        this.parent = parent;
        this.graphicsDevice = graphicsDevice;
        initComponents();
    }

    /** Takes the customer chosen in the customer search and lists the customer's open layaways. */
    public void getCustomerNo(String customerNo, String customerName) {
        // setText fires the DocumentListener added in initComponents, so the table is reloaded as
        // the number changes.
        jTextFieldCustomerID.setText(customerNo);
        jTextFieldCustomer.setText(customerName);
        loadLayaways();
        setVisible(true);
        toFront();
    }

    private void initComponents() {
        jPanel1 = new JPanel();
        jLabelTitle = new JLabel();
        jLabelCustomer = new JLabel();
        jTextFieldCustomer = new JTextField();
        jTextFieldCustomerID = new JTextField();
        jButtonSearch = new JButton();
        jScrollPaneLayaways = new JScrollPane();
        jLabelAmount = new JLabel();
        jTextFieldAmount = new JTextField();
        jButtonPay = new JButton();
        jButtonPayFull = new JButton();
        jButtonCancelLayaway = new JButton();
        jButtonPrint = new JButton();
        jButtonBack = new JButton();

        // The window's close button does nothing; Back is the way out, and it also clears prepaid
        // and shows the parent again.
        setDefaultCloseOperation(javax.swing.WindowConstants.DO_NOTHING_ON_CLOSE);
        setTitle("[POS System] Prepaid Payment ");
        setResizable(false);
        // Null layout: every component is placed by the absolute setBounds calls below, inside an
        // 810 x 480 panel.
        getContentPane().setLayout(null);

        jPanel1.setBorder(BorderFactory.createBevelBorder(javax.swing.border.BevelBorder.RAISED));
        jPanel1.setLayout(null);

        jLabelTitle.setFont(new java.awt.Font("Arial", 1, 18));
        jLabelTitle.setText("PREPAID PAYMENT");
        jPanel1.add(jLabelTitle);
        jLabelTitle.setBounds(310, 15, 250, 22);

        jLabelCustomer.setFont(new java.awt.Font("Arial", 1, 14));
        jLabelCustomer.setText("Customer");
        jPanel1.add(jLabelCustomer);
        jLabelCustomer.setBounds(30, 55, 100, 25);
        jTextFieldCustomer.setFont(new java.awt.Font("Arial", 1, 14));
        jTextFieldCustomer.setEditable(false);
        jPanel1.add(jTextFieldCustomer);
        jTextFieldCustomer.setBounds(130, 55, 250, 25);
        jTextFieldCustomerID.setFont(new java.awt.Font("Arial", 1, 14));
        jTextFieldCustomerID.setEditable(false);
        jPanel1.add(jTextFieldCustomerID);
        jTextFieldCustomerID.setBounds(390, 55, 150, 25);
        // The customer search writes the customer number here.
        jTextFieldCustomerID.getDocument().addDocumentListener(new DocumentListener() {
            // setText on the field removes the old text and then inserts the new text, so these
            // handlers can run twice for one search. The remove step clears the table, and the
            // insert step loads the new customer's rows.
            public void insertUpdate(DocumentEvent e) {
                loadLayaways();
            }

            public void removeUpdate(DocumentEvent e) {
                loadLayaways();
            }

            public void changedUpdate(DocumentEvent e) {
                loadLayaways();
            }
        });

        jButtonSearch.setIcon(new ImageIcon("res/images/search_but.png"));
        jButtonSearch.setToolTipText("Find Customer");
        jButtonSearch.setBorder(BorderFactory.createEmptyBorder(1, 1, 1, 1));
        jButtonSearch.setContentAreaFilled(false);
        jButtonSearch.setFocusPainted(false);
        jButtonSearch.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jButtonSearchActionPerformed();
            }
        });
        jPanel1.add(jButtonSearch);
        jButtonSearch.setBounds(560, 45, 105, 48);

        // Column order is fixed: 0 number, 1 total, 2 paid, 3 balance, 4 fee. selectedPaid reads
        // column 2 and selectedBalance reads column 3. The cells cannot be edited, so the amounts
        // used for payment checks always come from the database.
        tableModel = new DefaultTableModel(new Vector<String>(Arrays.asList("Layaway", "Total", "Paid", "Balance", "Cancel Fee")), 0) {
            private static final long serialVersionUID = 1L;

            public boolean isCellEditable(int row, int column) {
                return false;
            }
        };
        jTableLayaways = new JTable(tableModel);
        jTableLayaways.setFont(new java.awt.Font("Arial", 1, 14));
        jTableLayaways.setRowHeight(28);
        // Single selection, so getSelectedRow names the one layaway that the buttons act on.
        jTableLayaways.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        jTableLayaways.getSelectionModel().addListSelectionListener(new javax.swing.event.ListSelectionListener() {
            public void valueChanged(javax.swing.event.ListSelectionEvent e) {
                int row = jTableLayaways.getSelectedRow();
                // Adjusting events are skipped, and so is row -1, which occurs when the table is
                // cleared. Choosing a row fills the payment field with that row's balance.
                if (!e.getValueIsAdjusting() && row >= 0) {
                    jTextFieldAmount.setText(tableModel.getValueAt(row, 3).toString());
                }
            }
        });
        jScrollPaneLayaways.setViewportView(jTableLayaways);
        jPanel1.add(jScrollPaneLayaways);
        jScrollPaneLayaways.setBounds(30, 105, 740, 220);

        jLabelAmount.setFont(new java.awt.Font("Arial", 1, 14));
        jLabelAmount.setText("Payment");
        jPanel1.add(jLabelAmount);
        jLabelAmount.setBounds(30, 340, 100, 25);
        jTextFieldAmount.setFont(new java.awt.Font("Arial", 1, 14));
        jPanel1.add(jTextFieldAmount);
        jTextFieldAmount.setBounds(130, 340, 150, 25);
        jTextFieldAmount.addMouseListener(new java.awt.event.MouseAdapter() {
            public void mouseClicked(java.awt.event.MouseEvent evt) {
                // The on-screen pad is offered only when the hardware settings enable the
                // keyboard; otherwise the field takes normal typing.
                if (HardwareSettingsTableHandler.isKeyBoardEnabled) {
                    if (jFrameNumberPad == null) {
                        jFrameNumberPad = new JFrameNumberPad(JFramePrepay.this);
                    }
                    jFrameNumberPad._setData(jTextFieldAmount);
                    // Placed at the top left of this frame each time it opens.
                    jFrameNumberPad.setLocation(getBounds().x, getBounds().y);
                    jFrameNumberPad.setVisible(true);
                }
            }
        });

        // The four action buttons share y = 400 and are 150 px apart, starting at x = 30.
        addButton(jButtonPay, "Pay", 30);
        addButton(jButtonPayFull, "Pay in Full", 180);
        addButton(jButtonCancelLayaway, "Cancel Layaway", 330);
        addButton(jButtonPrint, "Print", 480);
        jButtonPay.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                payActionPerformed(false);
            }
        });
        jButtonPayFull.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                payActionPerformed(true);
            }
        });
        jButtonCancelLayaway.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                cancelLayawayActionPerformed();
            }
        });
        jButtonPrint.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                printActionPerformed();
            }
        });

        jButtonBack.setIcon(new ImageIcon("res/images/back_but.png"));
        jButtonBack.setBorder(BorderFactory.createEmptyBorder(1, 1, 1, 1));
        jButtonBack.setContentAreaFilled(false);
        jButtonBack.setFocusPainted(false);
        jButtonBack.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jButtonBackActionPerformed();
            }
        });
        jPanel1.add(jButtonBack);
        jButtonBack.setBounds(665, 400, 105, 48);

        getContentPane().add(jPanel1);
        jPanel1.setBounds(0, 0, 810, 480);
        setSize(810, 510);
    }

    private void addButton(JButton button, String text, int x) {
        button.setText(text);
        button.setFont(new java.awt.Font("Arial", 1, 14));
        button.setFocusPainted(false);
        jPanel1.add(button);
        button.setBounds(x, 400, 140, 48);
    }

    private void jButtonSearchActionPerformed() {
        // The search screen gets both customer fields and fills them; filling the number field
        // triggers the reload.
        JFrameFindCustomer findCustomer = new JFrameFindCustomer(this, graphicsDevice, true);
        findCustomer.sendTextFieldCustomerReference(jTextFieldCustomer, jTextFieldCustomerID);
        findCustomer.setVisible(true);
    }

    /** Lists the open layaways of the customer with what has been paid on each. */
    private void loadLayaways() {
        // Cleared first, so an empty customer number or a failed query leaves an empty table.
        tableModel.setRowCount(0);
        String customerNo = jTextFieldCustomerID.getText().trim();
        if (customerNo.length() == 0) {
            return;
        }
        // Paid is the deposit plus the AmountPaid of every type 1 transaction linked through
        // ExchangeTransaction, with IFNULL giving 0 when there is none. Refunds are saved as type
        // 2, so they are not counted. Example: total 100, deposit 20, payments 30 and 10 give paid
        // 60 and balance 40.
        ArrayList<String[]> rows = query("SELECT p.PrepaidTransNumber, p.TotalAmount, p.Deposit + IFNULL((SELECT SUM(t.AmountPaid) FROM postransactions t"
                + " WHERE t.ExchangeTransaction = p.PrepaidTransNumber AND t.TransactionType = 1), 0), p.CancelFee FROM prepaidtransaction p"
                + " WHERE p.CustomerNumber = ? AND p.Status = 'OPEN' ORDER BY p.Date", customerNo);
        // query returns null after logging a database error.
        if (rows == null) {
            return;
        }
        for (String[] row : rows) {
            double total = amount(row[1]);
            double paid = amount(row[2]);
            // The balance is computed here from the parsed total and paid, then stored as a
            // formatted string like the other amounts.
            tableModel.addRow(new Object[] {row[0], lDF.format(total), lDF.format(paid), lDF.format(total - paid), lDF.format(amount(row[3]))});
        }
        if (tableModel.getRowCount() > 0) {
            // Selecting the first row fires the selection listener, which fills the payment field
            // with that row's balance.
            jTableLayaways.setRowSelectionInterval(0, 0);
        }
    }

    /** The selected layaway as the Prepaid the save and print code reads, or null. */
    private Prepaid selectedLayaway() {
        int row = jTableLayaways.getSelectedRow();
        if (row < 0) {
            // The warning appears only when no row is selected. A failed or empty lookup below
            // returns null with no message, and each caller then simply stops.
            JOptionPane.showMessageDialog(this, "Please select a layaway.", "[POS System] Error", JOptionPane.ERROR_MESSAGE);
            return null;
        }
        String number = tableModel.getValueAt(row, 0).toString();
        // The LEFT JOIN ON 1 = 1 pairs the layaway with the settings rows and only the first
        // result row is used. With no settings row, ReceiptLanguage and FeeFromCustomer come back
        // null.
        ArrayList<String[]> rows = query("SELECT p.TotalAmount, p.LayawayFees, p.Deposit, p.CancelFee, p.CustomerNumber, s.ReceiptLanguage, s.FeeFromCustomer"
                + " FROM prepaidtransaction p LEFT JOIN prepaidsettings s ON 1 = 1 WHERE p.PrepaidTransNumber = ?", number);
        if (rows == null || rows.isEmpty()) {
            return null;
        }
        String[] data = rows.get(0);
        Prepaid layaway = new Prepaid();
        layaway.setPrepaidTransNumber(number);
        layaway.setTotalAmount(amount(data[0]));
        layaway.setLayAwayFees(amount(data[1]));
        layaway.setDeposit(amount(data[2]));
        // The cancel fee stays a string; a null fee becomes "0", which amount() turns into 0.0.
        layaway.setCancelFee(data[3] == null ? "0" : data[3]);
        layaway.setCustomerNumber(data[4]);
        layaway.setReceiptLanguage(data[5]);
        // Any value other than exactly "0", including null from a missing settings row, counts as
        // true.
        layaway.setFeeFromCustomer(data[6] == null || !data[6].trim().equals("0"));
        // Item lines of the layaway in a fixed order of 13 columns, one row per detail line,
        // stored on the Prepaid for the save and print code.
        layaway.setTxnData(query("SELECT i.upc, i.Name, p.Quantity, ROUND(p.Rate,2), ROUND(p.Quantity * p.Rate,2), IFNULL(d.Description,'Discount Amount'),"
                + " ROUND(IFNULL(p.DiscountAmt,0),2), IFNULL(c.Description,''), ROUND(IFNULL(p.CouponAmt,0),2), '', '', p.AmountDue, i.ItemID"
                + " FROM prepaidtransactiondetails p INNER JOIN item i ON p.ItemId = i.ItemID LEFT JOIN discount d ON p.DiscountID = d.DiscountID"
                + " LEFT JOIN coupon c ON p.CoupanID = c.CouponID WHERE p.PrepaidTransNumber = ?", number));
        return layaway;
    }

    private double selectedBalance() {
        // Assumes a row is selected; both callers reach this only after selectedLayaway returned
        // non-null, and that requires a selection.
        return amount(tableModel.getValueAt(jTableLayaways.getSelectedRow(), 3).toString());
    }

    private double selectedPaid() {
        return amount(tableModel.getValueAt(jTableLayaways.getSelectedRow(), 2).toString());
    }

    /** Takes a cash payment on the selected layaway; a payment of the whole balance settles it. */
    private void payActionPerformed(boolean payFull) {
        // submitFlag stays true from just before the save until the finally block, so a second
        // click during a save returns at once.
        if (submitFlag) {
            return;
        }
        Prepaid layaway = selectedLayaway();
        if (layaway == null) {
            return;
        }
        double balance = selectedBalance();
        // Pay in Full uses the table balance. Otherwise the field text is parsed, and text that is
        // not a number becomes 0, which the check below rejects.
        double payment = payFull ? balance : amount(jTextFieldAmount.getText());
        // Half a cent of slack absorbs rounding. With balance 40.00, both 40 and 40.004 pass,
        // while 40.01, 0 and any negative amount are rejected.
        if (payment <= 0 || payment > balance + 0.005) {
            JOptionPane.showMessageDialog(this, "Enter a payment between 0.01 and " + lDF.format(balance) + ".", "[POS System] Error",
                    JOptionPane.ERROR_MESSAGE);
            return;
        }
        submitFlag = true;
        try {
            // The static fields are set before save() and printing so that the code they call can
            // read them.
            prepaid = layaway;
            // The payment line of the transaction carries this amount.
            prepaid.setTotalAmount(payment);
            isPrepay = true;
            // Treated as full whenever the payment is within half a cent of the balance, so typing
            // the whole balance by hand counts the same as Pay in Full.
            isFullPay = Math.abs(payment - balance) < 0.005;
            POSTransaction payTxn = newTransaction(1, "Prepaid Payment", payment);
            boolean saved = payTxn.save();
            if (saved) {
                // Raised only for the length of the receipt print.
                isPrepayPrint = true;
                printReceipt(payTxn);
                isPrepayPrint = false;
                JOptionPane.showMessageDialog(this, isFullPay ? "The layaway is paid in full." : "Payment saved. Balance: " + lDF.format(balance - payment));
            } else {
                JOptionPane.showMessageDialog(this, "The payment could not be saved.", "[POS System] Error", JOptionPane.ERROR_MESSAGE);
            }
        } catch (Exception e) {
            _logger.error("Prepaid payment failed", e);
            JOptionPane.showMessageDialog(this, "The payment could not be saved.", "[POS System] Error", JOptionPane.ERROR_MESSAGE);
        } finally {
            // Reset on every path, including exceptions, so a later ordinary sale is not saved as
            // a layaway payment. prepaid itself stays set until Back.
            isPrepay = false;
            isFullPay = false;
            submitFlag = false;
        }
        // Reloads after a failure too, so paid and balance always match the database.
        loadLayaways();
    }

    /**
     * Cancels the selected layaway and refunds what was paid, less the cancellation fee unless the
     * cashier waives it.
     */
    private void cancelLayawayActionPerformed() {
        if (submitFlag) {
            return;
        }
        Prepaid layaway = selectedLayaway();
        if (layaway == null) {
            return;
        }
        double paid = selectedPaid();
        // The fee comes from the stored layaway, not from the table's Cancel Fee column.
        double fee = amount(layaway.getCancelFee());
        // Defaults to Yes, so keepFee below stays false when there is no fee to decide on.
        int choice = JOptionPane.YES_OPTION;
        if (fee > 0) {
            // Yes keeps the fee, No waives it, and Cancel or closing the dialog leaves the layaway
            // untouched.
            choice = JOptionPane.showConfirmDialog(this, "Charge the cancellation fee of " + lDF.format(fee) + "? (No waives it)", "[POS System]",
                    JOptionPane.YES_NO_CANCEL_OPTION);
            if (choice == JOptionPane.CANCEL_OPTION || choice == JOptionPane.CLOSED_OPTION) {
                return;
            }
        } else if (JOptionPane.showConfirmDialog(this, "Cancel the layaway " + layaway.getPrepaidTransNumber() + "?", "[POS System]",
                JOptionPane.YES_NO_OPTION) != JOptionPane.YES_OPTION) {
            return;
        }
        submitFlag = true;
        try {
            boolean keepFee = fee > 0 && choice == JOptionPane.YES_OPTION;
            // With paid 60 and fee 15 the refund is 45. With paid 10 and fee 15 it is 0, never
            // negative. When the fee is waived, all 60 is refunded.
            double refund = keepFee ? Math.max(0, paid - fee) : paid;
            prepaid = layaway;
            prepaid.setIscancelPay(true);
            // Recorded as a two-decimal string, "0.00" when the fee is waived.
            prepaid.setCancellationAmount(lDF.format(keepFee ? fee : 0));
            prepaid.setRefundCancellationLayaway(refund);
            isCancelPay = true;
            isCancelPayWithCancelFee = keepFee;
            isWaiveOffCancelFee = fee > 0 && !keepFee;
            // A type 2 transaction with a negative amount, so it is left out of the Paid sum in
            // loadLayaways.
            POSTransaction refundTxn = newTransaction(2, "Refund", -refund);
            boolean saved = refundTxn.save();
            // The status is changed only after the refund saves; the && skips closeLayaway if
            // save() failed. A layaway set to CANCEL is no longer OPEN, so the reload drops it
            // from the list.
            if (saved && closeLayaway(layaway.getPrepaidTransNumber(), "CANCEL")) {
                isPrint = true;
                printReceipt(refundTxn);
                JOptionPane.showMessageDialog(this, "The layaway is cancelled. Refund: " + lDF.format(refund));
            } else {
                JOptionPane.showMessageDialog(this, "The layaway could not be cancelled.", "[POS System] Error", JOptionPane.ERROR_MESSAGE);
            }
        } catch (Exception e) {
            _logger.error("Layaway cancellation failed", e);
            JOptionPane.showMessageDialog(this, "The layaway could not be cancelled.", "[POS System] Error", JOptionPane.ERROR_MESSAGE);
        } finally {
            isCancelPay = false;
            isCancelPayWithCancelFee = false;
            isWaiveOffCancelFee = false;
            isPrint = false;
            submitFlag = false;
        }
        loadLayaways();
    }

    /** Reprints the last receipt of the selected layaway as a layaway statement. */
    private void printActionPerformed() {
        Prepaid layaway = selectedLayaway();
        if (layaway == null) {
            return;
        }
        // The most recent transaction linked to the layaway, by highest TransactionID, whatever
        // its type.
        ArrayList<String[]> last = query("SELECT TransactionNumber FROM postransactions WHERE ExchangeTransaction = ? ORDER BY TransactionID DESC LIMIT 1",
                layaway.getPrepaidTransNumber());
        if (last == null || last.isEmpty()) {
            JOptionPane.showMessageDialog(this, "No payment has been taken on this layaway yet.");
            return;
        }
        prepaid = layaway;
        isPrint = true;
        try {
            POSTransaction txn = new POSTransaction();
            txn.setTransactionNumber(last.get(0)[0]);
            // Unlike printReceipt, this passes true as the last PrintRcpt argument while isPrint
            // is set.
            new PrintReportString().printTextWithOutDialogOnOtherThread(txn.PrintRcpt(last.get(0)[0], 0.0, true), true);
        } catch (Exception e) {
            _logger.error("Layaway reprint failed", e);
        } finally {
            isPrint = false;
        }
    }

    /** A cash transaction of the given type for the selected layaway (linked by its number). */
    private POSTransaction newTransaction(int type, String remarks, double amount) {
        UserManagement userMgt = UserManagement.getInstance();
        POSTransaction txn = new POSTransaction();
        // parseInt throws on an id that is not numeric; both callers invoke this inside their try,
        // so the attempt is logged and reported as not saved.
        txn.setEmployeeID(Integer.parseInt(userMgt.getEmployeeID()));
        txn.setPOSID(Integer.parseInt(userMgt.getRegisterID()));
        txn.setTransactionID(1);
        txn.setTransactionNumber("1");
        txn.setTransactionType(type);
        txn.setRemarks(remarks);
        txn.setCustomerID(jTextFieldCustomerID.getText().trim());
        txn.setPayModeID(PAY_MODE_CASH);
        txn.setTaxID("");
        txn.setTotalTax(0);
        txn.setTotalDiscount(0);
        txn.setTotalAmount(amount);
        txn.setAmountPaid(amount);
        txn.setReferenceDocumentNumber("");
        txn.setDiscountReasonID("");
        txn.setComment("");
        txn.setTipAmount("0");
        // Reads the static prepaid, so callers must assign it before calling; this number is what
        // loadLayaways and printActionPerformed match on.
        txn.setExchTrasactionno(prepaid.getPrepaidTransNumber());
        // A single cash tender for the whole amount, so the tender total equals the transaction
        // total.
        POSTransactionsSplitTenderDetails tender = new POSTransactionsSplitTenderDetails();
        tender.setPayModeID(PAY_MODE_CASH);
        tender.setAmount(amount);
        tender.setReferenceNumber("");
        tender.setAuthCode("");
        tender.setCardNumber("");
        tender.setIssuer("");
        txn.getTransactionSplitTenderItems().add(tender);
        return txn;
    }

    /**
     * Print errors are logged and swallowed, so a saved payment or refund is still reported as
     * done.
     */
    private void printReceipt(POSTransaction txn) {
        try {
            PrintReportString posprinting = new PrintReportString();
            posprinting.printTextWithOutDialogOnOtherThread(txn.PrintRcpt(txn.getTransactionNumber(), 0.0, false), true);
        } catch (Exception e) {
            _logger.error("Printing the layaway receipt failed", e);
        }
    }

    /**
     * Returns the handler's result, or false after logging if preparing or running the update
     * throws.
     */
    private boolean closeLayaway(String number, String status) {
        POSTransactionsTableHandler handler = new POSTransactionsTableHandler();
        try {
            PreparedStatement pst = handler.getConnection().prepareStatement("UPDATE prepaidtransaction SET Status = ? WHERE PrepaidTransNumber = ?");
            pst.setString(1, status);
            pst.setString(2, number);
            return handler.execPreparedStatement(pst);
        } catch (Exception e) {
            _logger.error("The layaway status could not be changed", e);
            return false;
        }
    }

    private void jButtonBackActionPerformed() {
        // Clearing prepaid keeps later screens from reading this layaway.
        prepaid = null;
        if (parent != null) {
            parent.setVisible(true);
            parent.setCustomFocus();
        }
        disposeFrame();
    }

    @SuppressWarnings("unchecked")
    private static ArrayList<String[]> query(String sql, String... params) {
        try {
            return new POSTransactionsTableHandler().executeQueryAsPreparedStatement(sql, Arrays.asList(params));
        } catch (Exception e) {
            _logger.error("Layaway data could not be read", e);
            return null;
        }
    }

    /**
     * Null, blank or text that is not a number give 0.0. For example, " 12.50 " gives 12.5 and
     * "abc" gives 0.0.
     */
    private static double amount(String value) {
        try {
            return value == null || value.trim().length() == 0 ? 0.0 : Double.parseDouble(value.trim());
        } catch (NumberFormatException e) {
            return 0.0;
        }
    }
}
