package com.obvenia.pos.ui.pccharge;
import com.obvenia.paymentgateway.AuthorizeDotNetResponse;
import com.obvenia.paymentgateway.logger.PaymentGatewayLog;
import com.obvenia.pos.configuration.Store;
import com.obvenia.pos.databasehandler.GeneralSettingsTableHandler;
import com.obvenia.pos.transactions.POSTransactionsSplitTenderDetails;
import com.obvenia.pos.ui.transactions.ButtonEditor;
import com.obvenia.pos.ui.transactions.ButtonRenderer;
import com.obvenia.pos.ui.transactions.JFrameExchangeSale;
import com.obvenia.pos.ui.transactions.JFrameMultiSplitTender;
import com.obvenia.pos.ui.transactions.JFramePrepay;
import com.obvenia.pos.ui.transactions.common.PoleDevicePrinter;
import com.obvenia.pos.ui.transactions.common.TransactionFactory;
import com.obvenia.pos.usermanagement.UserManagement;
import com.obvenia.utilities.CommonProcessDialog;
import com.obvenia.utilities.CustomerPoleDisplay;
import com.obvenia.utilities.JFrameParent;
import com.obvenia.utilities.StringFormatter;
import com.obvenia.utilities.rounding;
import java.awt.EventQueue;
import java.text.DecimalFormat;
import javax.swing.JCheckBox;
import javax.swing.JOptionPane;
import javax.swing.JTextField;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class JFrameCreditCardSale extends JFrameParent {

    private static final Logger _logger = LoggerFactory.getLogger(JFrameCreditCardSale.class);
    JFrameParent parent = null;
    JFrameParent previous = null;
    /**
     * The default is the text "null", not a null reference. It is passed on as the issuer.
     */
    public String Issuer = "null";
    /**
     * Always two decimals and at least one integer digit, so 0.5 formats as "0.50".
     */
    private DecimalFormat lDF = new DecimalFormat("#########0.00");
    String typeMultipleSplit = null;
    /**
     * Set in processCardVerification and read by processCapturedResult, so verification must run
     * first.
     */
    double amount = 0.00;
    private String ActivePaymentGateway = null;
    private Store storeObj = new Store();
    boolean rowAdded = false;
    double mCouponValue = 0.00;
    CustomerPoleDisplay cp = new CustomerPoleDisplay();
    rounding df = new rounding();
    int rowcount = 0;

    /**
     * Shows the thank-you and then the welcome message on the customer pole.
     */
    class PoleDevicePrintMessages implements Runnable {

        CustomerPoleDisplay cp = null;

        public PoleDevicePrintMessages(CustomerPoleDisplay cp) {
            this.cp = cp;
        }

        @Override
        public void run() {
            // Serialises pole writes with other code locking the same display. The welcome text is
            // formatted to width 20.
            synchronized (cp) {
                if (cp != null && cp.isPolePresent()) {
                    cp.clearDisplay();
                    cp.writeCustomerPoleDisplay("Thank You !!");
                    cp.clearDisplay();
                    cp.writeCustomerPoleDisplay(StringFormatter.getFormattedStringForWelcomeMessage("Welcome to " + UserManagement.getStoreName() + " !!", 20));
                }
            }
        }
    }

    private void DisponseForm() {
        _logger.debug("Disposing form start here");
        dispose();
        _logger.debug("Disposing form end here");
    }

    private JFrameParent thisClassObj() {
        return this;
    }

    /**
     * Only the first call returns true. Later calls return false until submitFlag is cleared.
     */
    public boolean preventReSubmit() {
        if (submitFlag) {
            return false;
        }
        submitFlag = true;
        return true;
    }

    /**
     * Sends the card to the active gateway, checks for a customer clash when the mailing list is
     * on, then saves the sale or reports the error. Returns false on any exception.
     */
    private boolean processCardVerification(String lCardNum, String actionCommand, int saleType) {
        _logger.debug("Entering processCardVerification");
        PaymentGatewayLog lPaymentGatewayLog = new PaymentGatewayLog();

        AuthorizeDotNetResponse lResponse = null;
        String AmountValue = null;

        String customerNumberFromUI = "";
        String ccNumber = "";
        int ccLen = 0;
        String modifiedNumber = "";
        String cchName = "";
        try {

            AmountValue = this.jTextFieldAmount.getText();

            // the customer number comes from the prepaid screen or from the sale screen
            if (parent == null) {
                // With no parent, the sale came from the prepaid screen.
                customerNumberFromUI = JFramePrepay.prepaid.getCustomerNumber();
            } else {
                customerNumberFromUI = ((JFrameExchangeSale) parent).jTextFieldCustomerID.getText();
            }

            // A non-numeric amount throws here, before any gateway call, and the method returns
            // false.
            amount = Double.parseDouble(AmountValue);
            OUT outRec = new OUT();
            boolean resultForAuthOrZivo = false;
            boolean result = false;
            // Gateway names are compared case-sensitively. Any other name, including "PCCHARGE",
            // takes the PCCharge path.
            if (ActivePaymentGateway.equals("AUTH.NET") || ActivePaymentGateway.equals("ZIVO") || ActivePaymentGateway.equals("TSYS") || ActivePaymentGateway.equals("Norse")) {
                // resultForAuthOrZivo is only set for these four gateways and stays false on the
                // PCCharge path.
                resultForAuthOrZivo = processAuthOrZivo(lResponse, outRec, lPaymentGatewayLog);
            } else {
                // result is passed by value, so processPCCharge cannot change it here. It is still
                // false when processCapturedResult records it.
                processPCCharge(actionCommand, outRec, lPaymentGatewayLog, result);
            }
            ccNumber = this.jTextFieldCreditCardNumber.getText().trim();

            ccLen = ccNumber.length();

            // Needs at least 4 characters in the card number. A shorter value throws inside the
            // try, so the method returns false after the gateway call above has run.
            modifiedNumber = ccNumber.substring(ccLen - 4, ccLen);

            // Slashes become spaces, so "LAST/FIRST" becomes "LAST FIRST". A blank name leaves
            // cchName empty.
            if (this.jTextFieldCardHolderFirstName.getText() != null && this.jTextFieldCardHolderFirstName.getText().trim().length() > 0) {
                cchName = this.jTextFieldCardHolderFirstName.getText().trim().replace("/", " ");
            }

            if (parent == null) {
                storeObj.getTransactionSettings();
                boolean compAddToMailingList = storeObj.isAddToMailingList();
                if (compAddToMailingList) {
                    String customerid = TransactionFactory.getInstance().getCRMCustomerId();
                    String customerNumber = TransactionFactory.getInstance().getCustomerNumberByCustomerCardNumber(customerid, "", false);
                    if (typeMultipleSplit != null && !typeMultipleSplit.equalsIgnoreCase("MultipleSplit") && mCouponValue == 0.0) {

                        if (customerNumberFromUI != null && customerNumberFromUI.length() > 0
                                && customerNumber != null && customerNumber.length() > 0 && !customerNumber.equalsIgnoreCase(customerNumberFromUI)) {
                            CommonProcessDialog.obtainClassInstance().hideProgressDialogAndDispose();
                            JOptionPane.showMessageDialog(this, "A Customer " + customerNumber + " already exists with the same details.");
                            return false;
                        }

                    } else if (typeMultipleSplit == null && mCouponValue == 0.0) {

                        if (customerNumberFromUI != null && customerNumberFromUI.length() > 0
                                && customerNumber != null && customerNumber.length() > 0 && !customerNumber.equalsIgnoreCase(customerNumberFromUI)) {
                            CommonProcessDialog.obtainClassInstance().hideProgressDialogAndDispose();
                        }

                    }

                }
            } else {
                if (((JFrameExchangeSale) parent).compAddToMailingList) {
                    String customerid = TransactionFactory.getInstance().getCRMCustomerId();
                    String customerNumber = null;
                    // Under TSYS both numbers are the same value, so the mismatch checks below
                    // never fire for a non-empty UI number.
                    if (ActivePaymentGateway.equals("TSYS")) {
                        customerNumber = customerNumberFromUI;
                    } else {
                        customerNumber = TransactionFactory.getInstance().getCustomerNumberByCustomerCardNumber(customerid, "", false);
                    }
                    if (typeMultipleSplit != null && !typeMultipleSplit.equalsIgnoreCase("MultipleSplit") && mCouponValue == 0.0) {

                        if (customerNumberFromUI != null && customerNumberFromUI.length() > 0
                                && customerNumber != null && customerNumber.length() > 0 && !customerNumber.equalsIgnoreCase(customerNumberFromUI)) {
                            CommonProcessDialog.obtainClassInstance().hideProgressDialogAndDispose();
                            JOptionPane.showMessageDialog(this, "A Customer " + customerNumber + " already exists with the same details.");
                            return false;
                        }

                    } else if (typeMultipleSplit == null && mCouponValue == 0.0) {

                        if (customerNumberFromUI != null && customerNumberFromUI.length() > 0
                                && customerNumber != null && customerNumber.length() > 0 && !customerNumber.equalsIgnoreCase(customerNumberFromUI)) {
                            CommonProcessDialog.obtainClassInstance().hideProgressDialogAndDispose();
                        }

                    }

                }
            }

            // Together these two checks cover every value except "MultipleSplit"
            // (case-insensitive). Both require parent to be a JFrameExchangeSale.
            if (typeMultipleSplit != null && !typeMultipleSplit.equalsIgnoreCase("MultipleSplit")) {
                ((JFrameExchangeSale) parent).jTextFieldCustomerID.setText(customerNumberFromUI);
            }

            if (typeMultipleSplit == null) {
                ((JFrameExchangeSale) parent).jTextFieldCustomerID.setText(customerNumberFromUI);
            }

            // The outcome is read from OUT's static fields, not from outRec. A PROCESSED or
            // CAPTURED result wins for every gateway before any gateway-specific failure check
            // runs.
            if ((OUT.RESULT.toString().equals("PROCESSED") || OUT.RESULT.toString().equals("CAPTURED"))) {
                processCapturedResult(lCardNum, outRec, result, AmountValue, modifiedNumber, cchName, saleType);
                return true;
            } else if (OUT.AuthOrPccharge.toString().equals("ZIVO") && !resultForAuthOrZivo) {
                this.jTextFieldCreditCardNumber.setText("");
                this.jTextFieldExpirationDate.setText("");
                return false;
            } else if (OUT.AuthOrPccharge.toString().equals("TSYS") && !resultForAuthOrZivo) {
                return false;
            } else if (ActivePaymentGateway.equals("PCCHARGE") && outRec != null) {
                // a timed out request is voided at the gateway
                if (OUT.AUTH_CODE.toString().equalsIgnoreCase("Timeout")) {
                    // After the void, execution falls through to the error handling below.
                    voidingProcessesedReq(outRec);
                }
            }
            // This path returns true even though the result was neither PROCESSED nor CAPTURED.
            // The split tender screen is shown again with its amount refreshed.
            if (typeMultipleSplit != null && typeMultipleSplit.equalsIgnoreCase("MultipleSplit")) {

                String errorMessage = "Error: " + OUT.ErrorMessage;
                clearOnError(errorMessage);
                _logger.info(errorMessage);
                previous.setVisible(true);

                previous.setWindowFull(graphicsDevice);
                ((JFrameMultiSplitTender) previous).setAmount();
                this.disposeFrame();
                return true;

            } else {
                // AuthOrPccharge is shared static state. It is emptied here so a later check does
                // not see this gateway's name.
                if (OUT.AuthOrPccharge.toString().equals("AUTH.NET")) {
                    if (OUT.AuthOrPccharge != null && OUT.AuthOrPccharge.length() > 0) {
                        OUT.AuthOrPccharge.delete(0, OUT.AuthOrPccharge.length());
                    }
                    clearOnError("AUTH.NET Error: " + OUT.ErrorMessage);
                } else if (OUT.AuthOrPccharge.toString().equals("ZIVO")) {
                    if (OUT.AuthOrPccharge != null && OUT.AuthOrPccharge.length() > 0) {
                        OUT.AuthOrPccharge.delete(0, OUT.AuthOrPccharge.length());
                    }
                    clearOnError("ZIVO Error: " + OUT.ErrorMessage);
                } else if (OUT.AuthOrPccharge.toString().equals("TSYS")) {
                    if (OUT.AuthOrPccharge != null && OUT.AuthOrPccharge.length() > 0) {
                        OUT.AuthOrPccharge.delete(0, OUT.AuthOrPccharge.length());
                    }
                    clearOnError("TSYS Error: " + OUT.ErrorMessage);
                } else {
                    clearOnError("Error: " + OUT.ErrorMessage);
                }
            }

        } catch (Exception ex) {
            _logger.error("Exception while processing the card verification...", ex);
            return false;

        }
        return false;

    }

    /**
     * Records an approved card. Under MultipleSplit it adds a split tender entry to the previous
     * screen, otherwise it saves the sale here.
     */
    private void processCapturedResult(String lCardNum, OUT outRec, boolean result, String AmountValue, String modifiedNumber, String cchName, int saleType) {
        _logger.debug("Entering processCapturedResult");
        if (typeMultipleSplit != null && typeMultipleSplit.equalsIgnoreCase("MultipleSplit")) {
            StringBuffer AuthCode = new StringBuffer();
            StringBuffer REFERENCE = new StringBuffer();
            StringBuffer TROUTD = new StringBuffer(48);
            StringBuffer sequenceNumber = new StringBuffer();
            StringBuffer transKey = new StringBuffer();
            // With no outRec, the split record carries troutd "0" and empty auth, reference,
            // sequence and key.
            if (outRec == null) {
                AuthCode = new StringBuffer();

                REFERENCE = new StringBuffer();

                TROUTD = new StringBuffer("0");

                sequenceNumber = new StringBuffer();

                transKey = new StringBuffer();

            } else {
                AuthCode.append(OUT.AUTH_CODE);

                REFERENCE.append(OUT.REFERENCE);

                TROUTD.append(OUT.TROUTD);

                sequenceNumber.append(OUT.SEQUENCE);

                transKey.append(OUT.TRANS_ID);

            }

            // Execution continues after this block, so the tender row is still recorded below even
            // after this frame is disposed.
            if(ActivePaymentGateway.equals("AUTH.NET")) {
                if (this.rowcount > 0) {
                    CommonProcessDialog.obtainClassInstance().hideProgressDialogAndDispose();
                    rowAdded = false;
                    previous.setVisible(true);
                    previous.setWindowFull(graphicsDevice);
                    ((JFrameMultiSplitTender) previous).setAmount();
                    this.dispose();
                }
            }
            POSTransactionsSplitTenderDetails lSplitTenderDetails = new POSTransactionsSplitTenderDetails();
            lSplitTenderDetails.setPayModeID(2);
            lSplitTenderDetails.setTroutd(TROUTD.toString());
            lSplitTenderDetails.setReferenceNumber(REFERENCE.toString());
            lSplitTenderDetails.setAuthCode(AuthCode.toString());
            lSplitTenderDetails.setCardNumber(lCardNum);
            lSplitTenderDetails.setIssuer(Issuer);
            lSplitTenderDetails.setAmount(amount);
            lSplitTenderDetails.setResult(result);
            lSplitTenderDetails.setSequenceNumber(sequenceNumber.toString());
            lSplitTenderDetails.setTransHashKey(transKey.toString());
            lSplitTenderDetails.setResultVerification(true);
            lSplitTenderDetails.setPreventVerification(false);

            // currentFrame must point at the split screen before this tender is added to its list.
            JFrameParent.currentFrame = previous;
            ((JFrameMultiSplitTender) previous).splitTenderDetailsList.add(lSplitTenderDetails);

            // With rowAdded, the tender becomes a row on the split screen. Otherwise the whole
            // transaction is saved through the split screen.
            if (rowAdded) {
                previous.setVisible(true);
                // these gateways get an extra "Void" button column
                if (((JFrameMultiSplitTender) previous).ActivePaymentGateway.equals("PAYGISTIX CLIENT") || ((JFrameMultiSplitTender) previous).ActivePaymentGateway.equals("PAYGISTIX") || (JFrameExchangeSale.isVnextPaymentEnabled))
                 {
                    ((JFrameMultiSplitTender) previous).rows.add(((JFrameMultiSplitTender) previous).createVectorRow(new String[]{"Credit", "************" + modifiedNumber, lDF.format(Double.valueOf(String.valueOf(amount)))

                        , ""}));

                    ((JFrameMultiSplitTender) previous).jTableItems.getColumn("Void").setCellRenderer(new ButtonRenderer());
                    ((JFrameMultiSplitTender) previous).jTableItems.getColumn("Void").setCellEditor(new ButtonEditor(new JCheckBox()));

                } else {

                    ((JFrameMultiSplitTender) previous).rows.add(((JFrameMultiSplitTender) previous).createVectorRow(new String[]{"Credit", "************" + modifiedNumber, lDF.format(Double.valueOf(String.valueOf(amount)))

                    }));

                }

                ((JFrameMultiSplitTender) previous).jTableItems.addNotify();

                ((JFrameMultiSplitTender) previous).jTextFieldProcessedAmt.setText((lDF.format(Double.valueOf((amount) + Double.parseDouble(((JFrameMultiSplitTender) previous).jTextFieldProcessedAmt.getText().trim())))));
                this.setVisible(false);
                if (cp.isPolePresent()) {

                    // the pole display shows at most 8 characters per amount
                    String pro = ((JFrameMultiSplitTender) previous).jTextFieldProcessedAmt.getText();
                    // The value is cut, not rounded. "123456.50" shows as "123456.5", and exactly
                    // 8 characters is left unchanged.
                    int lenPro = pro.length();
                    if (lenPro >= 8) {
                        pro = pro.substring(0, 8);
                    }
                    String amt = rounding.doubleToString(amount);
                    int lenAmt = amt.length();
                    if (lenAmt >= 8) {
                        amt = amt.substring(0, 8);
                    }
                    if (cp != null && cp.isPolePresent()) {

                        GeneralSettingsTableHandler generalSettingsTbHandler = new GeneralSettingsTableHandler();
                        String currency = generalSettingsTbHandler.fetchCurrency();
                        // The pole update runs later on the event dispatch thread, after this
                        // frame is disposed.
                        EventQueue.invokeLater(new PoleDevicePrinter(cp, "Processed : " + currency + pro, "Credit(Cr): " + currency + amt, null));
                        this.disposeFrame();
                    } else {
                        this.disposeFrame();
                    }

                }

                CommonProcessDialog.obtainClassInstance().hideProgressDialogAndDispose();
            } else {

                // With AUTH.NET, the transaction is saved only when rowcount is 0. Otherwise an
                // error is shown and nothing is saved.
                if (ActivePaymentGateway.equals("AUTH.NET")) {
                    if (this.rowcount == 0) {
                        CommonProcessDialog.obtainClassInstance().hideProgressDialogAndDispose();
                        this.disposeFrame();
                        ((JFrameMultiSplitTender) previous).setVisible(true);
                        ((JFrameMultiSplitTender) previous).saveTransaction();

                    } else {
                        CommonProcessDialog.obtainClassInstance().hideProgressDialogAndDispose();
                         JOptionPane.showMessageDialog(JFrameParent.currentFrame, "Unexpected response was received from the payment gateway. \n " + "Please Shut down the application and try again. Or Contact POS Support.");

                        previous.setVisible(true);

                        previous.setWindowFull(graphicsDevice);
                        ((JFrameMultiSplitTender) previous).setAmount();
                        this.dispose();
                    }
                }

                else {
                    CommonProcessDialog.obtainClassInstance().hideProgressDialogAndDispose();
                    this.disposeFrame();
                    ((JFrameMultiSplitTender) previous).setVisible(true);
                    ((JFrameMultiSplitTender) previous).saveTransaction();
                }

                if (cp.isPolePresent()) {
                    EventQueue.invokeLater(new PoleDevicePrintMessages(cp));
                    this.disposeFrame();
                } else {
                    this.disposeFrame();
                }
            }

        } else {
            if (ActivePaymentGateway.equals("AUTH.NET"))
             {
                // Same rule outside split tender: a nonzero rowcount shows the error and saves
                // nothing.
                if (this.rowcount == 0) {

                    saveTransaction(AmountValue, true, outRec, modifiedNumber, Issuer, cchName, saleType);

                } else {
                    CommonProcessDialog.obtainClassInstance().hideProgressDialogAndDispose();
                     JOptionPane.showMessageDialog(JFrameParent.currentFrame, "Unexpected response was received from the payment gateway. \n " + "Please Shut down the application and try again. Or Contact POS Support.");

                }

            }

            else {

                saveTransaction(AmountValue, true, outRec, modifiedNumber, Issuer, cchName, saleType);

            }

        }

    }

    private JTextField jTextFieldAmount;
    public JTextField jTextFieldCardHolderFirstName;
    public JTextField jTextFieldCreditCardNumber;
    private JTextField jTextFieldExpirationDate;

}
