/*
 * Adds a tip to an earlier card charge. The constructor fills read-only fields with the sale
 * number and the charged amount. As keys are released in the tip field, the shown total is worked
 * out again; a tap in that field opens the number pad when the on-screen keyboard setting is on.
 * OK rounds charge plus tip to cents and sends it through AuthorizeDotNet as a PRIOR_AUTH_CAPTURE
 * against the gateway reference. Only on an approved response does it rewrite the stored amounts
 * of the sale and of its gateway record, then hand control back to the parent screen through
 * close().
 */
package com.obvenia.pos.ui.transactions;

import com.obvenia.pos.configuration.Store;
import com.obvenia.pos.databasehandler.HardwareSettingsTableHandler;
import com.obvenia.pos.databasehandler.POSTransactionsTableHandler;
import com.obvenia.paymentgateway.AuthorizeDotNet;
import com.obvenia.paymentgateway.AuthorizeDotNetRequest;
import com.obvenia.paymentgateway.AuthorizeDotNetResponse;
import com.obvenia.utilities.JFrameParent;

import java.sql.PreparedStatement;
import java.text.DecimalFormat;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Adds a tip to a credit card sale paid through the Authorize.Net gateway: the authorised amount
 * is captured again with the tip added (PRIOR_AUTH_CAPTURE on the gateway's transaction id), and
 * the sale's paid amount and gateway record are updated.
 */
public class JFrameTipAdjustment extends JFrameParent {

    private static final long serialVersionUID = 1L;
    private static final Logger _logger = LoggerFactory.getLogger(JFrameTipAdjustment.class);

    private final String transactionNumber;
    /**
     * Parsed once in the constructor; blank or unparsable text becomes 0.0, and the screen then
     * shows 0.00.
     */
    private final double amountPaid;
    private final String referenceNumber;
    private final JFrame parent;
    /**
     * Formats every shown amount, and the amount sent to the gateway, with exactly two decimals
     * and no grouping, e.g. 1234.5 becomes "1234.50".
     */
    private final DecimalFormat lDF = new DecimalFormat("#########0.00");

    private JPanel jPanel1;
    private JLabel jLabelTitle;
    private JTextField jTextFieldTransaction;
    private JTextField jTextFieldAmount;
    private JTextField jTextFieldTip;
    private JTextField jTextFieldTotal;
    private JButton jButtonOk;
    private JButton jButtonCancel;
    /**
     * Created on the first tap in the tip field and reused for later taps.
     */
    private JFrameNumberPad jFrameNumberPad = null;

    /**
     * @param transactionNumber the POS sale
     * @param amountPaid what the card was charged
     * @param referenceNumber the gateway's transaction id of the charge
     * @param show whether the screen opens at once
     * @param parent the screen to return to
     */
    public JFrameTipAdjustment(String transactionNumber, String amountPaid, String referenceNumber, boolean show, JFrame parent) {
        this.transactionNumber = transactionNumber;
        this.amountPaid = number(amountPaid);
        this.referenceNumber = referenceNumber;
        this.parent = parent;
        initComponents();
        jTextFieldTransaction.setText(transactionNumber);
        jTextFieldAmount.setText(lDF.format(this.amountPaid));
        jTextFieldTip.setText(lDF.format(0));
        jTextFieldTotal.setText(lDF.format(this.amountPaid));
        setLocationRelativeTo(parent);
        if (show) {
            setVisible(true);
        }
    }

    private void initComponents() {
        jPanel1 = new JPanel();
        jLabelTitle = new JLabel();
        jTextFieldTransaction = new JTextField();
        jTextFieldAmount = new JTextField();
        jTextFieldTip = new JTextField();
        jTextFieldTotal = new JTextField();
        jButtonOk = new JButton();
        jButtonCancel = new JButton();

        setTitle("[POS] Tip Adjustment");
        // The window's close button does nothing, so the screen is left only through Cancel or a
        // saved tip, both of which call close().
        setDefaultCloseOperation(javax.swing.WindowConstants.DO_NOTHING_ON_CLOSE);
        setResizable(false);
        getContentPane().setLayout(null);
        jPanel1.setBorder(BorderFactory.createBevelBorder(javax.swing.border.BevelBorder.RAISED));
        jPanel1.setLayout(null);

        jLabelTitle.setFont(new java.awt.Font("Arial", 1, 18));
        jLabelTitle.setText("TIP ADJUSTMENT");
        jPanel1.add(jLabelTitle);
        jLabelTitle.setBounds(140, 15, 220, 22);

        addRow("Transaction", jTextFieldTransaction, 55);
        addRow("Amount", jTextFieldAmount, 90);
        addRow("Tip", jTextFieldTip, 125);
        addRow("New Total", jTextFieldTotal, 160);
        // addRow made every field read-only; only the tip field is opened again for input.
        jTextFieldTip.setEditable(true);
        jTextFieldTip.addKeyListener(new java.awt.event.KeyAdapter() {
            public void keyReleased(java.awt.event.KeyEvent evt) {
                // Works the total out again on each key release; text that does not parse counts
                // as a tip of 0, so typing "3.5" after 20.00 shows 23.50 while "abc" shows 20.00.
                jTextFieldTotal.setText(lDF.format(amountPaid + number(jTextFieldTip.getText())));
            }
        });
        jTextFieldTip.addMouseListener(new java.awt.event.MouseAdapter() {
            public void mouseClicked(java.awt.event.MouseEvent evt) {
                // The number pad appears only when the hardware setting turns the on-screen
                // keyboard on; it is pointed at the tip field through _setData and placed at this
                // window's top-left corner.
                if (HardwareSettingsTableHandler.isKeyBoardEnabled) {
                    if (jFrameNumberPad == null) {
                        jFrameNumberPad = new JFrameNumberPad(JFrameTipAdjustment.this);
                    }
                    jFrameNumberPad._setData(jTextFieldTip);
                    jFrameNumberPad.setLocation(getBounds().x, getBounds().y);
                    jFrameNumberPad.setVisible(true);
                }
            }
        });

        jButtonOk.setIcon(new ImageIcon("res/images/ok_but.png"));
        jButtonOk.setBorder(BorderFactory.createEmptyBorder(1, 1, 1, 1));
        jButtonOk.setContentAreaFilled(false);
        jButtonOk.setFocusPainted(false);
        jButtonOk.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jButtonOkActionPerformed();
            }
        });
        jPanel1.add(jButtonOk);
        jButtonOk.setBounds(200, 205, 105, 48);

        jButtonCancel.setIcon(new ImageIcon("res/images/cancel_with_okbut_but.png"));
        jButtonCancel.setBorder(BorderFactory.createEmptyBorder(1, 1, 1, 1));
        jButtonCancel.setContentAreaFilled(false);
        jButtonCancel.setFocusPainted(false);
        jButtonCancel.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                close();
            }
        });
        jPanel1.add(jButtonCancel);
        jButtonCancel.setBounds(315, 205, 105, 48);

        getContentPane().add(jPanel1);
        jPanel1.setBounds(0, 0, 440, 270);
        setSize(445, 300);
    }

    /**
     * Places one label and field pair at height y, with the field to the right of the label, and
     * makes the field read-only.
     */
    private void addRow(String text, JTextField field, int y) {
        JLabel label = new JLabel(text);
        label.setFont(new java.awt.Font("Arial", 1, 14));
        jPanel1.add(label);
        label.setBounds(40, y, 120, 25);
        field.setFont(new java.awt.Font("Arial", 1, 14));
        field.setEditable(false);
        jPanel1.add(field);
        field.setBounds(170, y, 200, 25);
    }

    /** Captures the charge again with the tip added and records the new amount. */
    private void jButtonOkActionPerformed() {
        // Ignores further clicks while a capture is still in progress.
        if (submitFlag) {
            return;
        }
        double tip = number(jTextFieldTip.getText());
        // A blank, unparsable, zero or negative tip is refused before anything is sent.
        if (tip <= 0) {
            JOptionPane.showMessageDialog(this, "Enter the tip amount.");
            return;
        }
        // Set only after validation, so the early returns above never leave it set; the finally
        // block clears it on every path out of the try.
        submitFlag = true;
        try {
            // Rounds to cents, e.g. 20.00 + 3.333 = 23.333, times 100 is 2333.3, Math.round gives
            // 2333, so 23.33 is charged.
            double total = Math.round((amountPaid + tip) * 100.0) / 100.0;
            Store storeObj = new Store();
            // Loads the gateway settings into storeObj; the getters used next read them.
            storeObj.getADNSettings();
            AuthorizeDotNet gateway = new AuthorizeDotNet(storeObj.getLoginName(), storeObj.getTransactionKey(), storeObj.getUrl(),
                    storeObj.getMarketType(), storeObj.getDeviceType(), "1.0", AuthorizeDotNet.getRequestType(storeObj.isTestRequest()), "~",
                    "PRIOR_AUTH_CAPTURE");
            AuthorizeDotNetRequest request = new AuthorizeDotNetRequest();
            request.setTransactionAmount(lDF.format(total));
            // The capture names the earlier charge by the gateway's transaction id, not by card
            // data.
            request.setTransactionReferenceNumber(referenceNumber);
            AuthorizeDotNetResponse response = gateway.processRequest(request);
            // Any response code other than "1" is treated as a refusal: the error text is shown,
            // or the message description when there is no error text, and nothing is written
            // locally.
            if (!"1".equals(response.getResponseCode())) {
                JOptionPane.showMessageDialog(this, "The tip was not accepted: "
                        + (response.getErrorText() != null ? response.getErrorText() : response.getMessageDescription()), "[POS] Error",
                        JOptionPane.ERROR_MESSAGE);
                return;
            }
            // Local amounts change only after the gateway approved. If saving fails, the card is
            // already captured at the new total while the sale still shows the old amount, and the
            // window stays open.
            if (updateAmounts(total)) {
                JOptionPane.showMessageDialog(this, "Tip of " + lDF.format(tip) + " added. New total " + lDF.format(total) + ".");
                close();
            } else {
                JOptionPane.showMessageDialog(this, "The tip was charged but could not be saved on the sale.", "[POS] Error", JOptionPane.ERROR_MESSAGE);
            }
        } catch (Exception e) {
            _logger.error("Tip adjustment failed", e);
            JOptionPane.showMessageDialog(this, "The tip could not be added.", "[POS] Error", JOptionPane.ERROR_MESSAGE);
        } finally {
            submitFlag = false;
        }
    }

    /**
     * Replaces the stored amount with the new total in two tables rather than adding to it. Both
     * updates run even when the first fails; the result is true only when both succeed, and any
     * exception gives false.
     */
    private boolean updateAmounts(double total) {
        POSTransactionsTableHandler handler = new POSTransactionsTableHandler();
        try {
            PreparedStatement sale = handler.getConnection().prepareStatement("UPDATE postransactions SET AmountPaid = ? WHERE TransactionNumber = ?");
            sale.setDouble(1, total);
            sale.setString(2, transactionNumber);
            boolean result = handler.execPreparedStatement(sale);
            PreparedStatement charge = handler.getConnection().prepareStatement(
                    "UPDATE authorizedotnettransactions SET Amount = ? WHERE TransactionNumber = ? AND ReferenceNumber = ?");
            charge.setDouble(1, total);
            charge.setString(2, transactionNumber);
            charge.setString(3, referenceNumber);
            return handler.execPreparedStatement(charge) && result;
        } catch (Exception e) {
            _logger.error("The tip could not be saved", e);
            return false;
        }
    }

    /**
     * Disposes this window and brings the parent back enabled and in front; with no parent it only
     * disposes.
     */
    private void close() {
        dispose();
        if (parent != null) {
            parent.setEnabled(true);
            parent.toFront();
        }
    }

    /**
     * Null, blank or unparsable text all read as 0.0; surrounding spaces are ignored, so " 4.25 "
     * gives 4.25.
     */
    private static double number(String value) {
        try {
            return value == null || value.trim().length() == 0 ? 0.0 : Double.parseDouble(value.trim());
        } catch (NumberFormatException e) {
            return 0.0;
        }
    }
}
