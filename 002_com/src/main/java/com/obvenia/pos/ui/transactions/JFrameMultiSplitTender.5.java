package com.obvenia.pos.ui.transactions;

import com.obvenia.pos.databasehandler.GeneralSettingsTableHandler;
import com.obvenia.pos.databasehandler.HardwareSettingsTableHandler;
import com.obvenia.pos.hardware.PosPrinter.PrintReportString;
import com.obvenia.pos.transactions.POSTransactionsSplitTenderDetails;
import com.obvenia.pos.ui.menu.JFrameMainLogin;
import com.obvenia.pos.ui.menu.JFrameMenuTransactions;
import com.obvenia.pos.usermanagement.UserManagement;
import com.obvenia.utilities.CustomerPoleDisplay;
import com.obvenia.utilities.JFrameParent;
import com.obvenia.utilities.StringFormatter;
import com.obvenia.utilities.rounding;
import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Vector;
import javax.swing.JCheckBox;
import javax.swing.JOptionPane;
import javax.swing.JTable;
import javax.swing.JTextField;

/**
 * Cash tender screen for a split payment. Each accepted tender adds an entry to
 * splitTenderDetailsList, a row to rows and a name to rowNames.
 */
public class JFrameMultiSplitTender extends JFrameParent {
	

    public JFrameParent parent = null;
    JFrameNumberPad jFrameNumberPad = null;
    rounding df = new rounding();
    public String ActivePaymentGateway = null;
    public JTable jTableItems = null;
    public Vector<Vector<String>> rows = null;
    public ArrayList<POSTransactionsSplitTenderDetails> splitTenderDetailsList = new ArrayList<POSTransactionsSplitTenderDetails>();
    private CustomerPoleDisplay cp = null;
    /**
     * Tender names in the order they were accepted. createModeToDisplay builds the pole display's
     * mode line from this list.
     */
    ArrayList<String> rowNames = new ArrayList<String>();
    /**
     * Two decimals, no grouping and at least one integer digit: 3 gives "3.00" and 0.5 gives
     * "0.50".
     */
    DecimalFormat lDF = new DecimalFormat("#########0.00");
    public JTextField jTextFieldAmount;
    public JTextField jTextFieldProcessedAmt;
    public JTextField jTextFieldTotalAmt;

    class PosSplittenderPrinter implements Runnable {
        CustomerPoleDisplay cp = null;
        String message1, message2, message3;

        public PosSplittenderPrinter(CustomerPoleDisplay cp, String message1, String message2, String message3) {
            this.cp = cp;
            this.message1 = message1;
            this.message2 = message2;
            this.message3 = message3;
        }

        public void run() {
            // Locks on the pole so that the three screens (tender, thank-you, welcome) go out
            // without other writers interleaving.
            synchronized (cp) {
                cp.clearDisplay();
                cp.writeCustomerPoleDisplay(message1, message2, message3);
                cp.clearDisplay();
                cp.writeCustomerPoleDisplay("Thank You !!");
                cp.clearDisplay();
                // The welcome text is formatted to a width of 20.
                cp.writeCustomerPoleDisplay(StringFormatter.getFormattedStringForWelcomeMessage("Welcome to " + UserManagement.getStoreName() + " !!", 20));
            }
        }
    }

    class PoleDevicePrinter implements Runnable {
        CustomerPoleDisplay cp = null;
        String message1, message2, message3;

        public PoleDevicePrinter(CustomerPoleDisplay cp, String message1, String message2, String message3) {
            this.cp = cp;
            this.message1 = message1;
            this.message2 = message2;
            this.message3 = message3;
        }

        public void run() {
            // Shares the lock with the other pole writers so that a clear and its write stay
            // together.
            synchronized (cp) {
                if (cp != null && cp.isPolePresent()) {
                    cp.clearDisplay();
                    cp.writeCustomerPoleDisplay(message1, message2);
                }

            }
        }
    }

    class PoleDevicePrinter1 implements Runnable {
        CustomerPoleDisplay cp = null;
        String message1, message2, message3;

        public PoleDevicePrinter1(CustomerPoleDisplay cp, String message1, String message2, String message3) {
            this.cp = cp;
            this.message1 = message1;
            this.message2 = message2;
            this.message3 = message3;
        }

        public void run() {
            synchronized (cp) {
                if (cp != null && cp.isPolePresent()) {
                    cp.clearDisplay();
                    cp.writeCustomerPoleDisplay(message1, message2);

                }
            }

        }
    }

    /**
     * Cash tender. The session is checked first; if it has timed out, the user is sent to re-login
     * and this frame is closed.
     */
    private void jButtonCashActionPerformed(java.awt.event.ActionEvent evt) {
        PrintReportString.setFrameParent(this);
        GeneralSettingsTableHandler generalSettingsTbHandler = new GeneralSettingsTableHandler();
        String currency = generalSettingsTbHandler.fetchCurrency();

        if (!UserManagement.getInstance().sessionTimedout()) {
            try {
                // When the parent is not already an exchange sale, the shared exchangeSaleParent
                // is created once and reused. A failure here is only printed, which leaves parent
                // as it was.
                if (parent instanceof JFrameExchangeSale) {
                    //DO NOTHING
                } else {
                    if (JFrameMenuTransactions.exchangeSaleParent == null) {
                        JFrameMenuTransactions.exchangeSaleParent = new JFrameExchangeSale();
                        ((JFrameExchangeSale) JFrameMenuTransactions.exchangeSaleParent).loadInitComponents();
                    }

                    parent = JFrameMenuTransactions.exchangeSaleParent;
                }
            } catch (Exception ex) {
                System.out.println(ex);
            }

            if (parent != null) {
                // The cash tender fee is applied before the amount is validated. That is why the
                // zero-amount path below removes the split fee again.
                tenderFeeCheck("CASH");
                DecimalFormat lDF = new DecimalFormat("#########0.00");
                ((com.obvenia.utilities.JFrameParent) parent).submitFlag = false;
                try {
                    // Reject an amount that ends with a bare decimal point
                    if (jTextFieldAmount.getText().contains(".")) {
                        int inputLength = jTextFieldAmount.getText().length();
                        int decimalAt = jTextFieldAmount.getText().indexOf(".");
                        String fraction = jTextFieldAmount.getText().substring(decimalAt + 1, inputLength);
                        if (fraction == null || fraction.trim().length() <= 0) {
                            JOptionPane.showMessageDialog(this, "Please enter a valid amount.");
                            return;
                        }
                    }
                } catch (Exception ex) {
                    JOptionPane.showMessageDialog(this, "Please enter a valid amount.");
                    return;
                }
                double lAmount = getDoubleValue(jTextFieldAmount.getText());
                double lTotalAmt = getDoubleValue(jTextFieldTotalAmt.getText());
                double lProcessedAmt = getDoubleValue(jTextFieldProcessedAmt.getText());

                // Exact values for the rounding-safe comparison below
                BigDecimal bAmount = new BigDecimal(jTextFieldAmount.getText());
                BigDecimal bTotalAmt = new BigDecimal(jTextFieldTotalAmt.getText());
                BigDecimal bProcessedAmt = new BigDecimal(jTextFieldProcessedAmt.getText());
                // In this path the balance message is stored on JFrameCashSale rather than shown.
                String lBalanceStr = getBalanceMsgString(lAmount, lTotalAmt, lProcessedAmt);
                if (lBalanceStr != null && lBalanceStr.trim().length() > 0) {
                    JFrameCashSale.setTenderedAmt(lBalanceStr);
                }
                if (lAmount == 0) {
                    JOptionPane.showMessageDialog(this, "Please enter a valid amount.");
                    jTextFieldAmount.setText("0.00");
                    // Unless the data came from prepaid, the fee is removed and the total is reset
                    // to the absolute value of the parent's net total.
                    if (!isDatafromPrepaid()) {
                        ((JFrameExchangeSale) parent).deleteSplitFee();
                        jTextFieldTotalAmt.setText(String.valueOf(Math.abs(Double.valueOf(((JFrameExchangeSale) parent).jTextFieldNetTotal.getText()).doubleValue())));
                    }

                    return;
                }

                if ((lAmount) > 0) {
                    POSTransactionsSplitTenderDetails lSplitTenderDetails = new POSTransactionsSplitTenderDetails();
                    // Pay mode 1 is used for every row labelled Cash.
                    lSplitTenderDetails.setPayModeID(1);
                    lSplitTenderDetails.setAmount(lAmount);
                    splitTenderDetailsList.add(lSplitTenderDetails);
                }
                BigDecimal totalprocessedamount = bAmount.add(bProcessedAmt);
                int compare = totalprocessedamount.compareTo(bTotalAmt);
                // A tender is partial only when both the exact and the double sums fall short of
                // the total. For 0.10 + 0.20 against 0.30, the double sum is 0.30000000000000004
                // while the BigDecimal sum compares equal. Neither test is below the total, so the
                // sale is saved.
                if (compare < 0 && (lAmount + lProcessedAmt) < lTotalAmt) {
                    // These gateways and vNext use a table with a fourth, empty column. The other
                    // tables take three cells per row.
                    if (ActivePaymentGateway.equals("PAYGISTIX CLIENT") || ActivePaymentGateway.equals("PAYGISTIX") || JFrameExchangeSale.isVnextPaymentEnabled) {
                        rows.add(createVectorRow(new String[]{"Cash", "--", lDF.format(Double.valueOf(String.valueOf(lAmount))), ""}));
                    } else {
						rows.add(createVectorRow(new String[]{"Cash", "--", lDF.format(Double.valueOf(String.valueOf(lAmount)))}));
					}
                    jTableItems.addNotify();
                    jTextFieldProcessedAmt.setText(lDF.format(lAmount + lProcessedAmt));
                    // The amount field is prefilled with what is still owed. For a total of 10.00,
                    // 4.00 processed and 3.00 tendered, this shows 3.00 and processed becomes
                    // 7.00.
                    jTextFieldAmount.setText(lDF.format(lTotalAmt - lProcessedAmt - lAmount));
                    rowNames.add("Cash");

                    // getColumn throws IllegalArgumentException if the table has no "Void" column.
                    jTableItems.getColumn("Void").setCellRenderer(new ButtonRenderer());
                    jTableItems.getColumn("Void").setCellEditor(new ButtonEditor(new JCheckBox()));
                } else {

                    // currentFrame is set before saveTransaction runs.
                    currentFrame = this;
                    ((JFrameExchangeSale) parent).ebtProcessedAmount = 0.00;
                    saveTransaction();
                    
                    
                    // The result is zero or negative here. For 10.00 total, 4.00 processed and
                    // 7.00 tendered it shows -1.00, and the change branch below is taken.
                    jTextFieldAmount.setText(lDF.format(lTotalAmt - lProcessedAmt - lAmount));
                    rowNames.add("Cash");
                }
                // A positive remainder means a balance is still due, so the pole shows processed
                // and cash lines. Otherwise it shows amount due and change.
                double lAmount1 = getDoubleValue(jTextFieldAmount.getText());
                if (lAmount1 > 0.00) {
                    String amt = df.doubleToString(lAmount);
                    int lenAmt = amt.length();
                    // Pole lines are cut to 9 characters for amounts and 7 for the total and
                    // change.
                    if (lenAmt >= 9) {
                        amt = amt.substring(0, 9);
                    }
                    String pro = jTextFieldProcessedAmt.getText();
                    int lenPro = pro.length();
                    if (lenPro >= 9) {
                        pro = pro.substring(0, 9);
                    }
                    if (cp.isPolePresent()) {
                        // invokeLater runs the write on the event dispatch thread after this
                        // handler returns.
                        java.awt.EventQueue.invokeLater(new PoleDevicePrinter(cp, "Processed: " + currency + pro, "Cash(C)  : " + currency + amt, null));
                    }

                } else {
                    String tot = jTextFieldTotalAmt.getText();
                    int lenTot = tot.length();    // trimmed for the pole display
                    if (lenTot >= 7) {
                        tot = tot.substring(0, 7);
                    }
                    String change = df.doubleToString((lAmount + lProcessedAmt) - lTotalAmt);
                    int lenChange = change.length();
                    if (lenChange >= 7) {
                        change = change.substring(0, 7);
                    }
                    createModeToDisplay(rowNames);
                    if (cp != null && cp.isPolePresent()) {
                    }

                }
            } else {
                // Reached only when no parent frame could be resolved above. The balance message
                // is shown as a dialog instead of being stored.
                DecimalFormat lDF = new DecimalFormat("#########0.00");
                double lAmount = getDoubleValue(jTextFieldAmount.getText());
                double lTotalAmt = getDoubleValue(jTextFieldTotalAmt.getText());
                double lProcessedAmt = getDoubleValue(jTextFieldProcessedAmt.getText());
                BigDecimal bAmount = new BigDecimal(jTextFieldAmount.getText());
                BigDecimal bTotalAmt = new BigDecimal(jTextFieldTotalAmt.getText());
                BigDecimal bProcessedAmt = new BigDecimal(jTextFieldProcessedAmt.getText());
                String lBalanceStr = getBalanceMsgString(lAmount, lTotalAmt, lProcessedAmt);
                if (lBalanceStr != null && lBalanceStr.trim().length() > 0) {
                    JOptionPane.showMessageDialog(this, lBalanceStr);
                    lDF = new DecimalFormat("#########0.00");
                    if (lAmount > 0) {
                        if ((lAmount + lProcessedAmt) > lTotalAmt) {
                            // Change is tendered plus processed minus total: 7.00 + 4.00 - 10.00
                            // gives "1.00".
                            String amt = lDF.format((lAmount + lProcessedAmt) - (lTotalAmt));
                            if (JFrameMainLogin.cdsDisplayObject != null) {
                                JFrameMainLogin.cdsDisplayObject.setChangeAmount(amt);
                            }
                        }
                        if (JFrameMainLogin.cdsDisplayObject != null) {
                            JFrameMainLogin.cdsDisplayObject.setChangeAmount("0.00");
                        }
                    }
                }
                if (lAmount == 0) {
                    JOptionPane.showMessageDialog(this, "Please enter a valid amount.");
                    return;
                }

                if ((lAmount) > 0) {
                    POSTransactionsSplitTenderDetails lSplitTenderDetails = new POSTransactionsSplitTenderDetails();
                    lSplitTenderDetails.setPayModeID(1);
                    lSplitTenderDetails.setAmount(lAmount);
                    splitTenderDetailsList.add(lSplitTenderDetails);
                }
                BigDecimal totalprocessedamount = bAmount.add(bProcessedAmt);
                int compare = totalprocessedamount.compareTo(bTotalAmt);
                // Uses the same exact-and-double test as the main path, but always builds a
                // three-cell row.
                if (compare < 0 && (lAmount + lProcessedAmt) < lTotalAmt) {
                    rows.add(createVectorRow(new String[]{"Cash", "--", lDF.format(Double.valueOf(String.valueOf(lAmount)))}));
                    jTableItems.addNotify();
                    jTextFieldProcessedAmt.setText(lDF.format(lAmount + lProcessedAmt));
                    jTextFieldAmount.setText(lDF.format(lTotalAmt - lProcessedAmt - lAmount));
                    rowNames.add("Cash");
                } else {
                    ((JFrameExchangeSale) parent).ebtProcessedAmount = 0.00;
                    saveTransaction();
                    jTextFieldAmount.setText(lDF.format(lTotalAmt - lProcessedAmt - lAmount));
                    rowNames.add("Cash");
                }
                double lAmount1 = getDoubleValue(jTextFieldAmount.getText());
                if (lAmount1 > 0.00) {
                    String amt = df.doubleToString(lAmount);
                    int lenAmt = amt.length();
                    if (lenAmt >= 9) {
                        amt = amt.substring(0, 9);
                    }
                    String pro = jTextFieldProcessedAmt.getText();
                    int lenPro = pro.length();
                    if (lenPro >= 9) {
                        pro = pro.substring(0, 9);
                    }
                    if (cp.isPolePresent()) {
                        java.awt.EventQueue.invokeLater(new PoleDevicePrinter(cp, "Processed: " + currency + pro, "Cash(C)  : " + currency + amt, null));
                    }
                } else {
                    String tot = jTextFieldTotalAmt.getText();
                    int lenTot = tot.length();    // trimmed for the pole display
                    if (lenTot >= 7) {
                        tot = tot.substring(0, 7);
                    }
                    String change = df.doubleToString((lAmount + lProcessedAmt) - lTotalAmt);
                    int lenChange = change.length();
                    if (lenChange >= 7) {
                        change = change.substring(0, 7);
                    }
                    String mode = createModeToDisplay(rowNames);// tender modes shown on the pole device
                    if (cp != null && cp.isPolePresent()) {
                        java.awt.EventQueue.invokeLater(new PoleDevicePrinter(cp, "Amount Due : " + currency + tot + "", mode, "Chng: " + currency + change));
                    }
                }
            }
        } else {
            UserManagement.getInstance().reLoginScreen();
            disposeFrame();
        }
    }

    private void jTextFieldAmountMouseClicked(java.awt.event.MouseEvent evt) {
        // Opens the on-screen number pad for the amount field.
        setNumberPad(jTextFieldAmount);
    }

    private void jTextFieldAmountFocusLost(java.awt.event.FocusEvent evt) {
        boolean lResult = false;
        try {
            Double.parseDouble(jTextFieldAmount.getText().toString());
        } catch (Exception e) {
            lResult = true;
        }
    }

    /**
     * The pad appears only when the keyboard is enabled in hardware settings, and it is placed at
     * this frame's top-left corner.
     */
    public void setNumberPad(javax.swing.JTextField textField) {
        if (HardwareSettingsTableHandler.isKeyBoardEnabled) {
            jFrameNumberPad._setData(textField);
            jFrameNumberPad.setLocation(this.getBounds().x, this.getBounds().y);
            jFrameNumberPad.setVisible(true);
        }
    }
}
