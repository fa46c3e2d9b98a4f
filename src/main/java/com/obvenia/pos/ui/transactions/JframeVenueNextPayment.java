/*
 * Collects a QR code and redeems the amount due from it through a JSON-over-HTTP service. It then
 * either hands the approved amount to the split tender screen or saves the whole sale, and it
 * gives money back through the same service when a refund is saved or a later save fails. The
 * amount comes from splitAmount when fromSplitScreen is set, otherwise from the parent exchange
 * sale's net total. callAPI is the only route to the service, refundcallAPI wraps it for refund
 * and void, and recordCall stores a row after a successful save and forwards its SQL to the
 * server. The static fields are shared by every instance, so callers set fromSplitScreen,
 * splitAmount and jFrameMultiSplitTender before constructing the window, because the constructor
 * already reads them.
 */
package com.obvenia.pos.ui.transactions;

import com.obvenia.communication.BulkDBOperations;
import com.obvenia.communication.Communicator;
import com.obvenia.pos.databasehandler.BulkDBOperationsTableHandler;
import com.obvenia.pos.databasehandler.DatabaseHandler;
import com.obvenia.pos.ui.transactions.action.SaveRefundTransaction;
import com.obvenia.pos.ui.transactions.action.SaveSaleTransaction;
import com.obvenia.pos.usermanagement.UserManagement;
import com.obvenia.utilities.JFrameParent;

import java.awt.event.ActionEvent;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.sql.PreparedStatement;
import java.text.DecimalFormat;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;

import org.json.JSONObject;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Court Cash (VenueNext) tender: the customer's QR code is scanned and the amount is redeemed
 * from the customer's Court Cash balance through the VenueNext service, whose address and key the
 * POS configuration holds (VENUE_NEXT_API_URL, VENUE_NEXT_API_KEY). The approved amount is either
 * one tender of the split tender screen or pays the whole sale; a refund or a void gives the
 * amount back to the QR code. Each call is recorded in venuenextapicall.
 */
public class JframeVenueNextPayment extends JFrameParent {

    private static final long serialVersionUID = 1L;
    private static final Logger _logger = LoggerFactory.getLogger(JframeVenueNextPayment.class);

    /** The split tender screen the payment is a tender of (when fromSplitScreen). */
    public static JFrameMultiSplitTender jFrameMultiSplitTender = null;
    /** The amount asked for on the split tender screen. */
    public static String splitAmount = "";
    /**
     * Chooses both where the amount comes from and where the result goes: true reads splitAmount
     * and returns to jFrameMultiSplitTender. Being static, it stays set for later windows until
     * someone changes it.
     */
    public static boolean fromSplitScreen = false;
    /** Set while a split tender that holds a Court Cash tender is printed. */
    public static boolean isVenueSplitPrint = false;
    /** The transaction last saved, for the record of the Court Cash call. */
    public static String transactionNumber = "";
    public static String empId = "";
    public static String transactionType = "";
    public static String posId = "";

    /**
     * The screen that opened this window; the non-split OK path and refundVenuenextOperation cast
     * it to JFrameExchangeSale, so there it must be one.
     */
    private JFrameParent parent;
    /**
     * Gives at least one integer digit and exactly two decimals, e.g. 12.5 becomes "12.50" and 3
     * becomes "3.00"; the same text goes to the service, the split screen and the database.
     */
    private final DecimalFormat lDF = new DecimalFormat("#########0.00");

    private JPanel jPanel1;
    private JLabel jLabelTitle;
    private JLabel jLabelQR;
    private JLabel jLabelAmount;
    public JTextField jtextDiscountQR;
    private JTextField jTextFieldAmount;
    private JButton jButtonOk;
    private JButton jButtonCancel;

    public JframeVenueNextPayment(JFrameParent parent) {
        this.parent = parent;
        initComponents();
        // Must follow initComponents, which creates the field; a return's negative net total such
        // as -20.00 is displayed as 20.00.
        jTextFieldAmount.setText(lDF.format(Math.abs(amountDue())));
        setLocationRelativeTo(parent);
    }

    /**
     * Picks the amount by source: the split amount text when fromSplitScreen is set, otherwise the
     * parent sale's net total. Any other parent, or text that does not parse, gives 0.0, which the
     * OK action rejects as nothing to pay.
     */
    private double amountDue() {
        if (fromSplitScreen) {
            return number(splitAmount);
        }
        if (parent instanceof JFrameExchangeSale) {
            return number(((JFrameExchangeSale) parent).jTextFieldNetTotal.getText());
        }
        return 0.0;
    }

    private void initComponents() {
        jPanel1 = new JPanel();
        jLabelTitle = new JLabel();
        jLabelQR = new JLabel();
        jLabelAmount = new JLabel();
        jtextDiscountQR = new JTextField();
        jTextFieldAmount = new JTextField();
        jButtonOk = new JButton();
        jButtonCancel = new JButton();

        setTitle("[POS] Court Cash");
        setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
        // Absolute positioning: every component is placed with setBounds after it is added, and
        // the frame gets a fixed size at the end.
        getContentPane().setLayout(null);
        jPanel1.setBorder(BorderFactory.createBevelBorder(javax.swing.border.BevelBorder.RAISED));
        jPanel1.setLayout(null);

        jLabelTitle.setFont(new java.awt.Font("Arial", 1, 18));
        jLabelTitle.setText("COURT CASH");
        jPanel1.add(jLabelTitle);
        jLabelTitle.setBounds(150, 15, 200, 22);

        jLabelQR.setFont(new java.awt.Font("Arial", 1, 14));
        jLabelQR.setText("Scan QR Code");
        jPanel1.add(jLabelQR);
        jLabelQR.setBounds(30, 60, 120, 25);
        jtextDiscountQR.setFont(new java.awt.Font("Arial", 1, 14));
        jPanel1.add(jtextDiscountQR);
        jtextDiscountQR.setBounds(160, 60, 260, 25);
        // Pressing Enter in the QR field submits exactly like the OK button.
        jtextDiscountQR.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                jButtonOkActionPerformed();
            }
        });

        jLabelAmount.setFont(new java.awt.Font("Arial", 1, 14));
        jLabelAmount.setText("Amount");
        jPanel1.add(jLabelAmount);
        jLabelAmount.setBounds(30, 100, 120, 25);
        jTextFieldAmount.setFont(new java.awt.Font("Arial", 1, 14));
        // Read-only, so the cashier cannot change the amount that is redeemed.
        jTextFieldAmount.setEditable(false);
        jPanel1.add(jTextFieldAmount);
        jTextFieldAmount.setBounds(160, 100, 140, 25);

        jButtonOk.setIcon(new ImageIcon("res/images/ok_but.png"));
        jButtonOk.setBorder(BorderFactory.createEmptyBorder(1, 1, 1, 1));
        jButtonOk.setContentAreaFilled(false);
        jButtonOk.setFocusPainted(false);
        jButtonOk.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                jButtonOkActionPerformed();
            }
        });
        jPanel1.add(jButtonOk);
        jButtonOk.setBounds(200, 145, 105, 48);

        jButtonCancel.setIcon(new ImageIcon("res/images/cancel_with_okbut_but.png"));
        jButtonCancel.setBorder(BorderFactory.createEmptyBorder(1, 1, 1, 1));
        jButtonCancel.setContentAreaFilled(false);
        jButtonCancel.setFocusPainted(false);
        jButtonCancel.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                closeAndReturn();
            }
        });
        jPanel1.add(jButtonCancel);
        jButtonCancel.setBounds(315, 145, 105, 48);

        getContentPane().add(jPanel1);
        jPanel1.setBounds(0, 0, 450, 210);
        setSize(455, 240);
    }

    /** Redeems the amount from the scanned QR code and records it as the Court Cash tender. */
    private void jButtonOkActionPerformed() {
        // Stops a second submission, e.g. Enter followed by a click, while one is running. The
        // flag is set only after validation, and the finally clears it on every path out of the
        // try.
        if (submitFlag) {
            return;
        }
        String qr = jtextDiscountQR.getText().trim();
        if (qr.length() == 0) {
            JOptionPane.showMessageDialog(this, "Please scan the QR code.");
            return;
        }
        // Magnitude of the amount due, so a negative total asks for its absolute value; 0 here
        // means there is nothing to redeem.
        double requested = Math.abs(amountDue());
        if (requested <= 0) {
            JOptionPane.showMessageDialog(this, "There is no amount to pay.");
            return;
        }
        submitFlag = true;
        try {
            // null means callAPI has already told the cashier why, either not configured or
            // unreachable.
            JSONObject reply = callAPI("redeem", qr, requested, null);
            if (reply == null) {
                return;
            }
            // A reply without approvedAmount counts as 0 and is shown as a decline with the
            // service's message.
            double approved = reply.optDouble("approvedAmount", 0.0);
            if (approved <= 0) {
                JOptionPane.showMessageDialog(this, "Court Cash declined: " + reply.optString("message", "no balance"), "[POS] Error",
                        JOptionPane.ERROR_MESSAGE);
                return;
            }
            // Split path: the split screen receives the QR code and both amounts through its
            // static fields before venueNextSplit runs with the approved amount, which may be less
            // than requested.
            if (fromSplitScreen && jFrameMultiSplitTender != null) {
                JFrameMultiSplitTender.vnDiscountQR = qr;
                JFrameMultiSplitTender.vnRequestedAmount = lDF.format(requested);
                JFrameMultiSplitTender.vnApprovedAmount = lDF.format(approved);
                isVenueSplitPrint = true;
                dispose();
                jFrameMultiSplitTender.setVisible(true);
                jFrameMultiSplitTender.venueNextSplit(lDF.format(approved));
                return;
            }
            // The 0.005 slack absorbs rounding below half a cent. With 25.00 requested, 24.999 +
            // 0.005 = 25.004 counts as full, while 24.99 + 0.005 = 24.995 is partial.
            if (approved + 0.005 < requested) {
                // Only a split tender can take part of the amount, so the redemption is given back.
                if (!refundcallAPI(approved, qr, null, this, false)) {
                    JOptionPane.showMessageDialog(this, "Court Cash " + lDF.format(approved) + " could not be given back to the QR code. Please refund it manually.",
                            "[POS] Error", JOptionPane.ERROR_MESSAGE);
                    return;
                }
                JOptionPane.showMessageDialog(this, "Court Cash approved only " + lDF.format(approved) + ". Please use split tender.");
                return;
            }
            // Full approval: the window is disposed before saving, so the sale screen is the one
            // that shows the outcome.
            JFrameExchangeSale sale = (JFrameExchangeSale) parent;
            dispose();
            // Saves with the approved amount and the QR code as reference. The transaction number
            // that is recorded is read from the same shared save object right after the save.
            if (SaveSaleTransaction.getSaveTransaction(sale).SaveSale(11, approved, qr, "", "", "Court Cash", "", "", true)) {
                recordCall(qr, requested, approved, SaveSaleTransaction.getSaveTransaction(sale).getPosTransaction().getTransactionNumber(), "1");
                sale.NewSale();
            } else {
                // A failed save gives the redeemed amount back to the QR code, so the customer is
                // not charged for a sale that was not stored.
                callAPI("refund", qr, approved, null);
                JOptionPane.showMessageDialog(sale, "Error while saving data. Data not saved.");
            }
            // Runs on both outcomes; NewSale has cleared the screen only when the save worked.
            sale.setVisible(true);
            sale.setCustomFocus();
        } finally {
            submitFlag = false;
        }
    }

    /**
     * Refund of a cart that holds only returns: the amount is given back to the customer's QR
     * code and the refund is saved with the Court Cash pay mode.
     */
    public void refundVenuenextOperation(ActionEvent evt, JPaymentOptions paymentOptions) {
        // The QR code comes from an input dialog, not from this window's field; Cancel or a blank
        // entry returns before any call.
        JFrameExchangeSale sale = (JFrameExchangeSale) parent;
        String qr = JOptionPane.showInputDialog(sale, "Scan the customer's Court Cash QR code");
        if (qr == null || qr.trim().length() == 0) {
            return;
        }
        // Magnitude of the net total, so a return total of -15.00 gives 15.00 back to the QR code.
        double amount = Math.abs(number(sale.jTextFieldNetTotal.getText()));
        if (refundcallAPI(amount, qr.trim(), null, sale, false)) {
            // Saved as a negative amount. If the save fails, the same amount is redeemed again
            // from that QR code so the balance matches what was stored.
            if (SaveRefundTransaction.getSaveTransaction(sale).SaveSaleRefund(11, -amount, qr.trim(), "", "", "Court Cash", "", "", true)) {
                // Records the positive amount as requested and its negative as approved, under the
                // static transactionNumber.
                recordCall(qr.trim(), amount, -amount, transactionNumber, "2");
                sale.NewSale();
            } else {
                callAPI("redeem", qr.trim(), amount, null);
                JOptionPane.showMessageDialog(sale, "Error while saving data. Data not saved.");
            }
            sale.setVisible(true);
            sale.setCustomFocus();
        }
    }

    /**
     * Gives amount back to the QR code (a refund, or the void of a Court Cash tender).
     *
     * @return true when the service accepted it
     */
    public boolean refundcallAPI(double amount, String qr, String transactionNo, JFrameParent owner, boolean isVoid) {
        // A void and a refund differ only in the operation name; transactionNo is passed through
        // unchanged, and null is sent as an empty string.
        JSONObject reply = callAPI(isVoid ? "void" : "refund", qr, amount, transactionNo);
        if (reply == null) {
            return false;
        }
        // Only a status of APPROVED, in any letter case, counts as success. A missing status reads
        // as "" and is shown as a refusal with the service's message.
        if (!"APPROVED".equalsIgnoreCase(reply.optString("status", ""))) {
            JOptionPane.showMessageDialog(owner, "Court Cash refused the " + (isVoid ? "void" : "refund") + ": " + reply.optString("message", ""),
                    "[POS] Error", JOptionPane.ERROR_MESSAGE);
            return false;
        }
        return true;
    }

    /**
     * Posts {qrCode, amount, transactionNumber} as JSON to the configured service
     * (VENUE_NEXT_API_URL/operation) and returns its JSON reply (status, approvedAmount,
     * message), or null after telling the cashier why there is none.
     */
    private JSONObject callAPI(String operation, String qr, double amount, String transactionNo) {
        // An unset or empty URL stops here, before any network call.
        String url = DatabaseHandler.getPosConfiguration("VENUE_NEXT_API_URL");
        if (url == null || url.length() == 0) {
            JOptionPane.showMessageDialog(this, "Court Cash is not configured on this register.", "[POS] Error", JOptionPane.ERROR_MESSAGE);
            return null;
        }
        try {
            JSONObject request = new JSONObject();
            request.put("qrCode", qr);
            request.put("amount", lDF.format(amount));
            request.put("transactionNumber", transactionNo == null ? "" : transactionNo);
            request.put("registerId", UserManagement.getInstance().getRegisterID());
            // Joins base and operation with exactly one slash: a base ending in "api" or in "api/"
            // both become "api/redeem".
            HttpURLConnection connection = (HttpURLConnection) new URL(url + (url.endsWith("/") ? "" : "/") + operation).openConnection();
            // A connect longer than 15 s or a stalled reply longer than 30 s throws, and the catch
            // below reports it as unreachable.
            connection.setConnectTimeout(15000);
            connection.setReadTimeout(30000);
            connection.setRequestMethod("POST");
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "application/json");
            connection.setRequestProperty("Authorization", "Bearer " + DatabaseHandler.getPosConfiguration("VENUE_NEXT_API_KEY"));
            OutputStream out = connection.getOutputStream();
            out.write(request.toString().getBytes(StandardCharsets.UTF_8));
            out.close();
            // getResponseCode sends the request and waits for the status. Codes of 400 and above
            // are read from the error stream, which may be null, in which case the body is "{}".
            int status = connection.getResponseCode();
            InputStream in = status < 400 ? connection.getInputStream() : connection.getErrorStream();
            String body = in == null ? "{}" : new String(in.readAllBytes(), StandardCharsets.UTF_8);
            connection.disconnect();
            // An empty body parses as {}; a body that is not JSON throws and ends in the catch.
            JSONObject reply = new JSONObject(body.length() == 0 ? "{}" : body);
            // An error status without a message of its own gets one such as "HTTP 503", so the
            // refusal dialogs have text to show.
            if (status >= 400 && !reply.has("message")) {
                reply.put("message", "HTTP " + status);
            }
            return reply;
        } catch (Exception e) {
            _logger.error("Court Cash " + operation + " failed", e);
            JOptionPane.showMessageDialog(this, "Court Cash could not be reached.", "[POS] Error", JOptionPane.ERROR_MESSAGE);
            return null;
        }
    }

    /** Records the call in venuenextapicall and sends it to the server. */
    private void recordCall(String qr, double requested, double approved, String txnNumber, String txnType) {
        BulkDBOperationsTableHandler handler = new BulkDBOperationsTableHandler();
        handler.setCollector(new BulkDBOperations());
        try {
            PreparedStatement pst = handler.getConnection().prepareStatement("INSERT INTO venuenextapicall (QRCode,RequestedAmount,ApprovedAmount,POSID,"
                    + "TransactionType,EmployeeID,TransactionNumber) VALUES (?,?,?,?,?,?,?)");
            pst.setString(1, qr);
            pst.setString(2, lDF.format(requested));
            pst.setString(3, lDF.format(approved));
            pst.setString(4, UserManagement.getInstance().getRegisterID());
            pst.setString(5, txnType);
            pst.setString(6, UserManagement.getInstance().getEmployeeID());
            pst.setString(7, txnNumber);
            // the statement's text is read before it runs: the executed statement is closed
            String sql = pst.toString();
            if (handler.execPreparedStatement(pst)) {
                // The SQL is forwarded starting at its INSERT keyword, dropping whatever the
                // statement's toString puts before it, and only after the local insert succeeded.
                Communicator.getInstance().sendMessage("main", UserManagement.getInstance().getRegisterID(), "ptp", "query", "string", 5, 0L,
                        sql.substring(sql.indexOf("INSERT")));
            }
        } catch (Exception e) {
            _logger.error("The Court Cash call could not be recorded", e);
        }
    }

    /**
     * Returns to the split screen when that screen opened this window. Otherwise it clears the
     * parent's submitFlag so the parent's buttons work again, then shows it.
     */
    private void closeAndReturn() {
        dispose();
        if (fromSplitScreen && jFrameMultiSplitTender != null) {
            jFrameMultiSplitTender.setVisible(true);
            jFrameMultiSplitTender.setCustomFocus();
        } else if (parent != null) {
            parent.submitFlag = false;
            parent.setVisible(true);
            parent.setCustomFocus();
        }
    }

    /**
     * Null, blank or unparsable text counts as 0.0, e.g. "12.50" gives 12.5 and "abc" gives 0.0,
     * so bad screen text ends as nothing to pay instead of an exception.
     */
    private static double number(String value) {
        try {
            return value == null || value.trim().length() == 0 ? 0.0 : Double.parseDouble(value.trim());
        } catch (NumberFormatException e) {
            return 0.0;
        }
    }
}
