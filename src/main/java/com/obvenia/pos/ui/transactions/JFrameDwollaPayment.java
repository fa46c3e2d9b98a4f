/*
 * Lets the cashier settle the amount due with a payment already received through Dwolla. The
 * constructor fills a single-select table from the received payments, naming each payer from the
 * contact map when it holds a name. Process checks that a row is picked and covers the amount, and
 * may register the payer as a customer of the sale screen. It then either adds a Dwolla tender
 * (pay mode 8) to the JFrameMultiSplitTender parent, or saves the whole sale through the
 * JFrameExchangeSale or JFrameNormalSale parent. submitFlag keeps out a second click while one is
 * handled. The static transNumber carries the saved sale's number from the save into the Dwolla
 * payment record.
 */
package com.obvenia.pos.ui.transactions;

import com.obvenia.externalinterface.dwolla.DwollaTransactions;
import com.obvenia.pos.transactions.POSTransactionsSplitTenderDetails;
import com.obvenia.pos.ui.transactions.action.SaveExchangeTransaction;
import com.obvenia.pos.ui.transactions.common.EmailReceiptDetails;
import com.obvenia.pos.ui.transactions.common.PoleDevicePrintMessages;
import com.obvenia.pos.ui.transactions.common.TransactionFactory;
import com.obvenia.utilities.CustomerPoleDisplay;
import com.obvenia.utilities.JFrameParent;

import java.awt.Color;
import java.awt.Container;
import java.awt.EventQueue;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Vector;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.table.DefaultTableModel;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Dwolla payment: lists the Dwolla payments the merchant received; the cashier picks the
 * customer's payment (it must cover the amount due) and the sale is saved with the Dwolla pay mode
 * (8), or the payment becomes one tender of the split tender screen. The counterpart of
 * JFrameDwollaRefundTransactions.
 */
public class JFrameDwollaPayment extends JFrameParent {

    private static final long serialVersionUID = 1L;
    private static final Logger _logger = LoggerFactory.getLogger(JFrameDwollaPayment.class);

    /** The sale screen (or split tender screen for "MultipleSplit"). */
    public JFrameParent parent = null;
    /** Number of the transaction saved last; set by POSTransactionsTableHandler. */
    public static String transNumber = "";

    /**
     * Amount due. It is compared with the chosen payment using a half-cent tolerance and recorded
     * as the tender amount.
     */
    private double amount = 0;
    private List<DwollaTransactions> listOfDwollaTransaction;
    /**
     * Keyed by the payer's source id; entry 0 is read as the image and entry 2 as the name, and
     * each falls back when missing.
     */
    private HashMap<String, String[]> lContactDataMap;
    private String dateOfDwollaTransactions;
    /**
     * Set only through _setDataFromMultiSplit; "MultipleSplit", in any case, routes both Process
     * and Cancel to the split tender screen.
     */
    public String typeMultipleSplit = null;
    public boolean rowAdded = false;
    public CustomerPoleDisplay cp = new CustomerPoleDisplay();
    /**
     * Two decimals and no grouping: 1234.5 prints as "1234.50".
     */
    public DecimalFormat lDF = new DecimalFormat("#########0.00");

    private JPanel panelMain;
    private JLabel labelDwollaImage;
    private JLabel labelAmount;
    private JScrollPane scrollPaneTransactions;
    private JTable tableTransactions;
    private JButton buttonCancel;
    private JButton buttonProcess;
    public JLabel labeErrorMessage;

    public JFrameDwollaPayment(JFrameParent jFrameParent, List<DwollaTransactions> listOfDwollaTransaction, HashMap<String, String[]> lContactDataMap,
            String dateOfDwollaTransactions, double amount) {
        this.parent = jFrameParent;
        this.listOfDwollaTransaction = listOfDwollaTransaction;
        this.lContactDataMap = lContactDataMap;
        this.dateOfDwollaTransactions = dateOfDwollaTransactions;
        this.amount = amount;
        initComponents();
    }

    /** "MultipleSplit" makes the payment a tender of the split tender screen (a new table row when pRowAdded). */
    public void _setDataFromMultiSplit(String pType, String strAmount, String strPaymode, boolean pRowAdded, String pRefNumber) {
        this.typeMultipleSplit = pType;
        this.rowAdded = pRowAdded;
    }

    private void initComponents() {
        panelMain = new JPanel();
        labelDwollaImage = new JLabel();
        labelAmount = new JLabel();
        scrollPaneTransactions = new JScrollPane();
        buttonCancel = new JButton();
        buttonProcess = new JButton();
        labeErrorMessage = new JLabel();

        setTitle("[POS] Dwolla Payment");
        Container contentPane = getContentPane();
        contentPane.setLayout(null);
        setDefaultCloseOperation(javax.swing.WindowConstants.DO_NOTHING_ON_CLOSE);
        setResizable(false);

        panelMain.setLayout(null);

        labelDwollaImage.setIcon(new ImageIcon("res/images/Dwolla_Panel.jpg"));
        panelMain.add(labelDwollaImage);
        labelDwollaImage.setBounds(0, 0, 495, 45);

        // Built once here, so the amount and date shown are those passed to the constructor.
        labelAmount.setText("Amount due: " + lDF.format(amount) + "     Received payments as of " + dateOfDwollaTransactions);
        labelAmount.setFont(labelAmount.getFont().deriveFont(java.awt.Font.BOLD));
        panelMain.add(labelAmount);
        labelAmount.setBounds(20, 50, 460, 20);

        // Rows are added in list order, so a selected row number is also the index into
        // listOfDwollaTransaction.
        DefaultTableModel model = new DefaultTableModel(new Vector<String>(Arrays.asList("Dwolla Id", "Name", "Amount", "Date")), 0) {
            private static final long serialVersionUID = 1L;

            public boolean isCellEditable(int row, int column) {
                return false;
            }
        };
        // A null list leaves the table empty, and Process then stops at the missing selection.
        if (listOfDwollaTransaction != null) {
            for (DwollaTransactions transaction : listOfDwollaTransaction) {
                model.addRow(new Object[] {transaction.getSourceId(), contactName(transaction), lDF.format(transaction.getAmount()), transaction.getDate()});
            }
        }
        tableTransactions = new JTable(model);
        tableTransactions.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        tableTransactions.setRowHeight(22);
        // Any change of selection hides a previous error.
        tableTransactions.getSelectionModel().addListSelectionListener(e -> labeErrorMessage.setVisible(false));
        scrollPaneTransactions.setViewportView(tableTransactions);
        panelMain.add(scrollPaneTransactions);
        scrollPaneTransactions.setBounds(20, 75, 455, 130);

        labeErrorMessage.setText("");
        labeErrorMessage.setForeground(Color.red);
        panelMain.add(labeErrorMessage);
        labeErrorMessage.setBounds(20, 208, 455, 16);
        labeErrorMessage.setVisible(false);

        buttonCancel.setText("Cancel");
        buttonCancel.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                jButtonCancelActionPerformed(evt);
            }
        });
        panelMain.add(buttonCancel);
        buttonCancel.setBounds(135, 228, 90, 40);

        buttonProcess.setText("Process");
        buttonProcess.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                jButtonProcessActionPerformed(evt);
            }
        });
        panelMain.add(buttonProcess);
        buttonProcess.setBounds(275, 228, 90, 40);

        contentPane.add(panelMain);
        panelMain.setBounds(0, 0, 495, 280);
        setSize(500, 310);
        setLocationRelativeTo(getOwner());
    }

    /**
     * The contact map's name (entry 2) is used when present and not null; otherwise the name
     * carried by the payment itself.
     */
    private String contactName(DwollaTransactions transaction) {
        String[] contact = lContactDataMap == null ? null : lContactDataMap.get(transaction.getSourceId());
        return contact != null && contact.length > 2 && contact[2] != null ? contact[2] : transaction.getSourceName();
    }

    /** Takes the selected received payment for the amount due, registering the payer when the store builds its mailing list. */
    public void jButtonProcessActionPerformed(ActionEvent evt) {
        // The flag is set below and cleared in the finally block, so a click arriving while a save
        // runs is dropped.
        if (submitFlag) {
            return;
        }
        int row = tableTransactions.getSelectedRow();
        if (row < 0) {
            labeErrorMessage.setText("Select the customer's Dwolla payment.");
            labeErrorMessage.setVisible(true);
            return;
        }
        DwollaTransactions transaction = listOfDwollaTransaction.get(row);
        // Half a cent of slack absorbs floating-point error. With 10.00 due, a payment of 9.996
        // passes (10.001 is not below 10.00), while 9.99 fails (9.995 is).
        if (transaction.getAmount() + 0.005 < amount) {
            labeErrorMessage.setText("The payment of " + lDF.format(transaction.getAmount()) + " does not cover " + lDF.format(amount) + ".");
            labeErrorMessage.setVisible(true);
            return;
        }
        // Cleared in finally, so the screen answers again even when registration or the save
        // throws.
        submitFlag = true;
        try {
            JFrameExchangeSale sale = saleScreen();
            // Only a sale screen with the mailing-list setting on registers the payer; a non-null
            // number from registerCustomer becomes the sale's customer in TransactionFactory.
            if (sale != null && sale.compAddToMailingList) {
                String customerNumber = TransactionFactory.getInstance(parent).registerCustomer(this, transaction.getSourceId(), contactName(transaction),
                        amount, typeMultipleSplit, sale.jTextFieldCustomerID.getText());
                if (customerNumber != null) {
                    TransactionFactory.getInstance().setCustomerNumber(customerNumber);
                }
            }
            // Any other value, including null, saves the whole sale on this screen.
            if (typeMultipleSplit != null && typeMultipleSplit.equalsIgnoreCase("MultipleSplit")) {
                saveDwollaSplitTenderPayment(row);
            } else {
                saveDwollaTransaction(row);
            }
        } catch (Exception e) {
            // The error is logged and shown, and this screen stays open for another try.
            _logger.error("Dwolla payment failed", e);
            TransactionFactory.getInstance(this).showExceptionDialog(e);
        } finally {
            submitFlag = false;
        }
    }

    /**
     * Finds the sale screen whether it is the parent itself or the parent of the split tender
     * screen. Any other parent gives null, which skips the mailing-list step.
     */
    private JFrameExchangeSale saleScreen() {
        if (parent instanceof JFrameExchangeSale) {
            return (JFrameExchangeSale) parent;
        }
        if (parent instanceof JFrameMultiSplitTender && ((JFrameMultiSplitTender) parent).parent instanceof JFrameExchangeSale) {
            return (JFrameExchangeSale) ((JFrameMultiSplitTender) parent).parent;
        }
        return null;
    }

    public void jButtonCancelActionPerformed(ActionEvent evt) {
        // In split mode the parent is cast to JFrameMultiSplitTender and its amount refreshed
        // before it is shown again.
        if (typeMultipleSplit != null && typeMultipleSplit.equalsIgnoreCase("MultipleSplit")) {
            ((JFrameMultiSplitTender) parent).setAmount();
        }
        disposeFrame();
        // The parent's submitFlag is cleared so its tender buttons work again.
        parent.submitFlag = false;
        parent.setEnabled(true);
        parent.setVisible(true);
    }

    /** Adds the payment of the given row as a Dwolla tender of the split tender screen. */
    public void saveDwollaSplitTenderPayment(int row) {
        DwollaTransactions transaction = listOfDwollaTransaction.get(row);
        JFrameMultiSplitTender splitTender = (JFrameMultiSplitTender) parent;
        POSTransactionsSplitTenderDetails lSplitTenderDetails = new POSTransactionsSplitTenderDetails();
        // Amount is the part of the sale this tender covers, and DwollaAmount is the whole
        // received payment: 25.00 due against a 30.00 payment records 25.00 and 30.00.
        lSplitTenderDetails.setPayModeID(8);
        lSplitTenderDetails.setAmount(amount);
        lSplitTenderDetails.setDwollaAmount(transaction.getAmount());
        lSplitTenderDetails.setDwollaID(transaction.getSourceId());
        lSplitTenderDetails.setDwollaImage(contactImage(transaction));
        lSplitTenderDetails.setDwollaName(contactName(transaction));
        // The date is the time of this tender, not the date of the received payment.
        lSplitTenderDetails.setDwollaTransDate(now());
        lSplitTenderDetails.setDwollaTransactionNum(transaction.getId());
        splitTender.splitTenderDetailsList.add(lSplitTenderDetails);
        // With rowAdded the tender becomes a new row of the split table and the processed total
        // grows; otherwise the split screen saves the transaction at once.
        if (rowAdded) {
            // The two gateway names in this check get a fourth, blank cell in the row; every other
            // gateway gets three cells.
            if (splitTender.ActivePaymentGateway.equals("PAYGISTIX CLIENT") || splitTender.ActivePaymentGateway.equals("PAYGISTIX")) {
                splitTender.rows.add(splitTender.createVectorRow(new String[] {"Dwolla", transaction.getSourceId(), lDF.format(amount), ""}));
            } else {
                splitTender.rows.add(splitTender.createVectorRow(new String[] {"Dwolla", transaction.getSourceId(), lDF.format(amount)}));
            }
            splitTender.jTableItems.addNotify();
            // Adds this amount to the processed total shown: "15.00" plus 25.00 gives "40.00".
            // When called from Process, a non-numeric field throws and is caught there.
            splitTender.jTextFieldProcessedAmt.setText(lDF.format(amount + Double.parseDouble(splitTender.jTextFieldProcessedAmt.getText().trim())));
            splitTender.setEnabled(true);
        } else {
            splitTender.saveTransaction();
            if (cp.isPolePresent()) {
                // Queued on the event thread, so the pole message runs after this handler returns.
                EventQueue.invokeLater(new PoleDevicePrintMessages(cp));
            }
        }
        disposeFrame();
    }

    /** Saves the sale paid by the payment of the given row and records the Dwolla payment. */
    public void saveDwollaTransaction(int row) {
        DwollaTransactions transaction = listOfDwollaTransaction.get(row);
        boolean transactionSaved = false;
        if (parent instanceof JFrameExchangeSale) {
            JFrameExchangeSale sale = (JFrameExchangeSale) parent;
            transactionSaved = SaveExchangeTransaction.getSaveTransaction(sale).saveSaleExchange(8, amount, transaction.getId(), "", "", "Dwolla", null,
                    sale.getTypeOfSale(), 0.00);
        } else if (parent instanceof JFrameNormalSale) {
            transactionSaved = ((JFrameNormalSale) parent).SaveSale(Integer.valueOf(8), Double.valueOf(amount), transaction.getId(), "", "", "Dwolla", null);
        }
        if (transactionSaved) {
            // transNumber is filled during the save. It is copied for the payment record and then
            // emptied so a later payment cannot reuse it.
            String transactionNumber = transNumber;
            TransactionFactory.getInstance().saveDwollaPayment(transaction.getId(), contactImage(transaction), amount, now(), transaction.getSourceId(),
                    contactName(transaction), transactionNumber);
            transNumber = "";
            if (cp.isPolePresent()) {
                EventQueue.invokeLater(new PoleDevicePrintMessages(cp));
            }
            JOptionPane.showMessageDialog(this, "Transaction is saved successfully.");
            // These resets run only after a successful save.
            EmailReceiptDetails.getInstance().resetEmailReceiptDetails();
            TransactionFactory.getInstance().resetTotalItemSold();
            TransactionFactory.getInstance().voidTotalMaxRefundedQty();
        } else {
            JOptionPane.showMessageDialog(this, "Sorry! Data not saved");
        }
        // Both outcomes start a new sale on the parent and show it again, full screen with the
        // focus set.
        if (parent instanceof JFrameExchangeSale) {
            ((JFrameExchangeSale) parent).NewSale();
        } else if (parent instanceof JFrameNormalSale) {
            ((JFrameNormalSale) parent).NewSale();
        }
        parent.submitFlag = false;
        parent.setEnabled(true);
        parent.setVisible(true);
        parent.setWindowFull(graphicsDevice);
        parent.setCustomFocus();
        disposeFrame();
    }

    /**
     * The image reference is entry 0 of the contact, or "" when there is none.
     */
    private String contactImage(DwollaTransactions transaction) {
        String[] contact = lContactDataMap == null ? null : lContactDataMap.get(transaction.getSourceId());
        return contact != null && contact.length > 0 && contact[0] != null ? contact[0] : "";
    }

    /**
     * A 12-hour clock with an AM/PM marker, in the default locale and time zone.
     */
    private static String now() {
        return new SimpleDateFormat("MM/dd/yyyy hh:mm:ss a").format(Calendar.getInstance().getTime());
    }
}
