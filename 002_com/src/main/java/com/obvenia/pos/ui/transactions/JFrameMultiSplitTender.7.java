package com.obvenia.pos.ui.transactions;

import com.obvenia.externalinterface.dwolla.DwollaAPIException;
import com.obvenia.externalinterface.dwolla.DwollaTransactionException;
import com.obvenia.externalinterface.rest.api.endpoints.dwolla.DwollaEndPointException;
import com.obvenia.externalinterface.rest.api.endpoints.dwolla.DwollaParamRequiredException;
import com.obvenia.pos.databasehandler.GeneralSettingsTableHandler;
import com.obvenia.pos.ui.transactions.action.DwollaTransaction;
import com.obvenia.pos.ui.transactions.common.PoleDevicePrinterSplitTrans;
import com.obvenia.pos.usermanagement.UserManagement;
import com.obvenia.utilities.CustomerPoleDisplay;
import com.obvenia.utilities.JFrameParent;
import java.awt.EventQueue;
import java.awt.event.ActionEvent;
import java.text.DecimalFormat;
import java.util.ArrayList;
import javax.swing.JOptionPane;
import javax.swing.JTextField;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class JFrameMultiSplitTender extends JFrameParent {

    private static final Logger _logger = LoggerFactory.getLogger(DwollaTransaction.class);
    public JFrameParent parent = null;
    boolean refundFlag = false;
    private CustomerPoleDisplay cp = null;
    ArrayList<String> rowNames = new ArrayList<>();
    DecimalFormat lDF = new DecimalFormat("#########0.00");
    public String pRefNumber = "";

    private void jButtonDwollaSaleActionPerformed(ActionEvent evt) {
        // On a timed-out session this frame closes and the login screen is shown instead.
        if (UserManagement.getInstance().sessionTimedout() == false) {
            if (!preventReSubmit(creditsubmitFlag)) {
                return;
            }
            try {

                startActivity();
                DecimalFormat lDF = new DecimalFormat("#########0.00");
                double sumAmt = 0.0;
                double lAmount = getDoubleValue(jTextFieldAmount.getText());
                double lTotalAmt = getDoubleValue(jTextFieldTotalAmt.getText());
                double lProcessedAmt = getDoubleValue(jTextFieldProcessedAmt.getText());
                String lErrStr = getErrMsgString(lAmount, lTotalAmt, lProcessedAmt);
                // A null or blank message means the three amounts passed validation.
                if (lErrStr == null || lErrStr.trim().length() <= 0) {
                    boolean lIsSplitTransactionPossible = true;
                    sumAmt = lAmount + lProcessedAmt;
                    // Comparing the sum only after rounding it to two decimals keeps
                    // floating-point noise from deciding the split: 10.10 + 20.20 is
                    // 30.299999999999997, which formats as 30.30 and so counts as the final tender
                    // on a 30.30 total.
                    if (Double.parseDouble(lDF.format(sumAmt)) < lTotalAmt) {
                        lIsSplitTransactionPossible = true;
                        // True means some balance will still be due after this tender is applied.
                        validateSetMultiSplitTenderDate(lIsSplitTransactionPossible, lAmount);
                    } else {
                        lIsSplitTransactionPossible = false;
                        // False means this tender covers the rest of the total.
                        validateSetMultiSplitTenderDate(lIsSplitTransactionPossible, lAmount);
                    }
                    // Prefills the remaining balance, e.g. total 100.00, processed 40.00 and
                    // amount 25.00 give 35.00. This runs once validateSetMultiSplitTenderDate
                    // returns, whether or not that call showed an error.
                    jTextFieldAmount.setText(lDF.format(lTotalAmt - lProcessedAmt - lAmount));
                } else {
                    JOptionPane.showMessageDialog(this, lErrStr);
                }
            } catch (Exception e) {
                // errors are ignored; the activity indicator is stopped below
            } finally {
                stopActivity();
            }

        } else {
            UserManagement.getInstance().reLoginScreen();
            disposeFrame();
        }
    }

    /**
     * Opens the refund frame when refundFlag is set, otherwise the payment frame, and passes
     * rowAdded and the two-decimal amount to it.
     */
    public void validateSetMultiSplitTenderDate(boolean rowAdded, double lAmount) {
        JFrameDwollaPayment jFrameSales = null;
        JFrameDwollaRefundTransactions jFrameRefund = null;

        try {

            DwollaTransaction dwollaTransaction = DwollaTransaction.getDwollaTransaction();
            dwollaTransaction.getDwollaTransactionDetails();

            if (refundFlag) {
                jFrameRefund = new JFrameDwollaRefundTransactions(JFrameMultiSplitTender.this, lAmount, DwollaTransaction.getDwollaTransaction().lContactDataMap);
                jFrameRefund._setDataFromMultiSplit("MultipleSplit", lDF.format(lAmount), "paymode", rowAdded, pRefNumber);
                jFrameRefund.setVisible(true);
                JFrameMultiSplitTender.this.setEnabled(false);
            } else {

                jFrameSales = new JFrameDwollaPayment(JFrameMultiSplitTender.this,
                        DwollaTransaction.getDwollaTransaction().listOfDwollaTransaction,
                        DwollaTransaction.getDwollaTransaction().lContactDataMap,
                        DwollaTransaction.getDwollaTransaction().getDateOfDwollaTransactions(),
                        lAmount);
                jFrameSales._setDataFromMultiSplit("MultipleSplit", lDF.format(lAmount), "paymode", rowAdded, pRefNumber);
                jFrameSales.setVisible(true);
                JFrameMultiSplitTender.this.setEnabled(false);
            }
        } catch (DwollaAPIException ex) {
            // Only an endpoint failure caused by a NullPointerException gets the registration
            // message; every other failure shows its own message.
            if (ex.getCause() instanceof DwollaEndPointException) {
                if (ex.getCause().getCause() instanceof NullPointerException) {
                    _logger.error("Sorry! Dwolla Access not found. Please register your dwolla account with CAS");
                    showErrorDialog("Sorry! Dwolla Access not found. Please register your dwolla account with CAS");
                } else {
                    showException(ex);
                }
            } else {
                showException(ex);
            }
        } catch (DwollaTransactionException ex) {
            showException(ex);
        } catch (DwollaParamRequiredException ex) {
            showException(ex);
        } catch (Exception ex) {
            showException(ex);
        } catch (Throwable ex) {
            showException(ex);
        } finally {
            // This frame is left disabled in every outcome, including after an error dialog.
            JFrameMultiSplitTender.this.setEnabled(false);
        }

        // Appended once per call, even when no payment frame opened; setDisplay builds the tender
        // mode from this list.
        rowNames.add("Dwolla");

    }

    private void showErrorDialog(String message) {
        JOptionPane.showMessageDialog(parent, message, "Dwolla Error", JOptionPane.ERROR_MESSAGE);
    }

    public void showException(Throwable ex) {
        _logger.error(ex.getMessage(), ex);
        showErrorDialog(ex.getMessage());
    }

    // Shows the amount due and the tender modes on the customer pole display
    public void setDisplay() {

        String tot = jTextFieldTotalAmt.getText();
        int lenTot = tot.length();

        GeneralSettingsTableHandler generalSettingsTbHandler = new GeneralSettingsTableHandler();
        String currency = generalSettingsTbHandler.fetchCurrency();

        // At most seven characters of the total are shown, so 12345.678 appears as 12345.6.
        if (lenTot >= 7) {
            tot = tot.substring(0, 7);
        }
        String mode = createModeToDisplay(rowNames);

        // These modes are sent without a change line and without checking isPolePresent; any other
        // mode gets a zero change line, and only when a pole is present.
        if (mode.equals("G/Cr") || mode.equals("Cr/G") || mode.equals("Cr") || mode.equals("G")) {
            EventQueue.invokeLater(new PoleDevicePrinterSplitTrans(cp, "Amount Due : " + currency + tot + "", mode, null));
        } else {

            if (cp.isPolePresent()) {
                PoleDevicePrinterSplitTrans polePritTarget = new PoleDevicePrinterSplitTrans(cp, "Amount Due : " + currency + tot + "", mode, " Chng: " + currency + "0.00");
                EventQueue.invokeLater(polePritTarget);
            }
        }
    }
    public JTextField jTextFieldAmount;
    public JTextField jTextFieldProcessedAmt;
    public JTextField jTextFieldTotalAmt;
}
