package com.obvenia.pos.ui.transactions;

import com.obvenia.externalinterface.PAXPaymentResponse;
import com.obvenia.externalinterface.PAXProcessor;
import com.obvenia.externalinterface.VelocityPaymentResponse;
import com.obvenia.externalinterface.VelocityPayments;
import com.obvenia.pos.configuration.PaymentGatewaySelection;
import com.obvenia.pos.configuration.Store;
import com.obvenia.pos.databasehandler.BulkDBOperationsTableHandler;
import com.obvenia.pos.databasehandler.GeneralSettingsTableHandler;
import com.obvenia.pos.hardware.PosPrinter.PrintReportString;
import com.obvenia.pos.ui.menu.JFrameMenuTransactions;
import com.obvenia.pos.ui.pccharge.JFrameCreditCardSale;
import com.obvenia.pos.ui.transactions.action.CreditCardTransaction;
import com.obvenia.pos.usermanagement.UserManagement;
import com.obvenia.utilities.Constants;
import com.obvenia.utilities.CustomerPoleDisplay;
import com.obvenia.utilities.JFrameParent;
import java.awt.EventQueue;
import java.awt.event.ActionEvent;
import java.text.DecimalFormat;
import java.util.ArrayList;
import javax.swing.JOptionPane;
import javax.swing.JTextField;

public class JFrameMultiSplitTender extends JFrameParent {

    public JFrameParent parent = null;
    private String title = "Multiple Split Tender";
    public Store storeObj = null;
    public String ActivePaymentGateway = null;
    /**
     * -1 means no sale type was set. The shorter JFrameCreditCardSale constructor is then used,
     * and refundFlag is not passed to it.
     */
    int typeOfSale = -1;
    boolean refundFlag = false;
    private CustomerPoleDisplay cp = null;
    ArrayList<String> rowNames = new ArrayList<String>();
    /**
     * This format always gives two decimals and at least one integer digit, for example 5 as
     * "5.00" and 0.5 as "0.50".
     */
    DecimalFormat lDF = new DecimalFormat("#########0.00");
    public JTextField jTextFieldAmount;
    public JTextField jTextFieldProcessedAmt;
    public JTextField jTextFieldTotalAmt;
    public String pRefNumber = "";
    /**
     * This is set true only when a PAX partial approval occurs.
     */
    private boolean isSplitTransSuccess = false;
    public static boolean DeleteFeeFlag = false;

    /**
     * The display is written on the event thread. Only the first two messages are written, and
     * callers pass null for the third.
     */
    class PoleDevicePrinter implements Runnable {

        CustomerPoleDisplay cp = null;
        String message1;
        String message2;
        String message3;

        public PoleDevicePrinter(CustomerPoleDisplay cp, String message1, String message2, String message3) {
            this.cp = cp;
            this.message1 = message1;
            this.message2 = message2;
            this.message3 = message3;
        }

        @Override
        public void run() {
            // The lock on the display keeps the clear and the write of one update from
            // interleaving with another queued update.
            synchronized (cp) {
                if (cp != null && cp.isPolePresent()) {
                    cp.clearDisplay();
                    cp.writeCustomerPoleDisplay(message1, message2);
                }
            }
        }
    }

    /*Processes the entered amount as a credit split through the active payment gateway*/
    private void jButtonCreditCardActionPerformed(ActionEvent evt) {
        PrintReportString.setFrameParent(this);
        this.setAlwaysOnTop(true);
        boolean creditPartialSplit = false;
        // When the session has timed out, the user is sent to the login screen and the frame is
        // disposed without charging anything.
        if (!UserManagement.getInstance().sessionTimedout()) {
            try {
                // Later code casts parent to JFrameExchangeSale. Any other parent is replaced by
                // the shared JFrameMenuTransactions.exchangeSaleParent, which is created and
                // initialized only the first time. Exceptions here are printed and processing
                // continues.
                if (!(parent instanceof JFrameExchangeSale)) {
                    if (JFrameMenuTransactions.exchangeSaleParent == null) {
                        JFrameMenuTransactions.exchangeSaleParent = new JFrameExchangeSale();
                        ((JFrameExchangeSale) JFrameMenuTransactions.exchangeSaleParent).loadInitComponents();
                    }
                    parent = JFrameMenuTransactions.exchangeSaleParent;
                }

            } catch (Exception ex) {
                System.out.println(ex);
            }
            // preventReSubmit guards against a second charge from repeated presses. Every failure
            // path that shows a message clears creditsubmitFlag before returning, and a normal
            // finish clears it at the end.
            if (preventReSubmit(creditsubmitFlag)) {
                try {
                    // This amount is captured before tenderFeeCheck. The fields are read again
                    // after the fee check, and the PAX failure paths write this value back into
                    // the amount field.
                    double initialAmount = getDoubleValue(jTextFieldAmount.getText());
                    tenderFeeCheck("CREDIT");
                    DecimalFormat lDF = new DecimalFormat("#########0.00");
                    GeneralSettingsTableHandler generalSettingsTbHandler = new GeneralSettingsTableHandler();
                    String currency = generalSettingsTbHandler.fetchCurrency();
                    JFrameCreditCardSale jFrameCreditCardSale = null;
                    double lAmount = getDoubleValue(jTextFieldAmount.getText());
                    double lTotalAmt = getDoubleValue(jTextFieldTotalAmt.getText());
                    double lProcessedAmt = getDoubleValue(jTextFieldProcessedAmt.getText());
                    // On a validation error the split fee is removed (except for prepaid data) and
                    // the total is reset from the parent's net total. Math.abs makes a refund
                    // total positive, so -25.00 is shown as 25.0, because String.valueOf does not
                    // use the two-decimal format.
                    String lErrStr = getErrMsgString(lAmount, lTotalAmt, lProcessedAmt);
                    if (lErrStr != null && lErrStr.trim().length() > 0) {
                        JOptionPane.showMessageDialog(this, lErrStr);
                        if (!isDatafromPrepaid()) {
                            ((JFrameExchangeSale) parent).deleteSplitFee();
                            jTextFieldTotalAmt.setText(String.valueOf(Math.abs(Double.valueOf(((JFrameExchangeSale) parent).jTextFieldNetTotal.getText()))));
                        }
                        return;
                    }

                    double sumAmt = lAmount + lProcessedAmt;
                    // The sum is rounded to two decimals before the comparison so floating error
                    // cannot misroute it. For example, 0.1 + 0.2 is 0.30000000000000004 but
                    // compares as 0.30. A sum below the total means more tenders are still needed.
                    // A sum equal to or above the total takes the final-tender branch, which
                    // passes false instead of true to _setDataFromMultiSplit.
                    if (Double.parseDouble(lDF.format(sumAmt)) < lTotalAmt) {
                        if (typeOfSale != -1) {
                            jFrameCreditCardSale = new JFrameCreditCardSale(parent, graphicsDevice, this, refundFlag, typeOfSale);
                        } else {
                            jFrameCreditCardSale = new JFrameCreditCardSale(parent, graphicsDevice, this);
                        }
                        jFrameCreditCardSale._setDataFromMultiSplit("MultipleSplit", lDF.format(lAmount), "paymode", true, pRefNumber);
                        jFrameCreditCardSale.setCustomeTitle(this.title, true);
                        // Paygistix is handled inline only when flagPreventVerif is false.
                        // Otherwise the flow falls through to the final branch, which shows the
                        // card sale frame and hides this one.
                        if (ActivePaymentGateway.equals(PaymentGatewaySelection.PAYGISTIX) && !jFrameCreditCardSale.flagPreventVerif) {
                            jFrameCreditCardSale.setVisible(false);
                            this.setVisible(true);
                            processPaygistixResponse("Credit", String.valueOf(lAmount), pRefNumber, jFrameCreditCardSale);
                            // DeleteFeeFlag is static, so it is shared by every instance. It is
                            // read and cleared here right after the Paygistix response has been
                            // processed.
                            if (DeleteFeeFlag) {
                                ((JFrameExchangeSale) parent).deleteSplitFee();
                                creditsubmitFlag = false;
                                DeleteFeeFlag = false;

                                if (isDatafromPrepaid()) {
                                    jTextFieldTotalAmt.setText(String.valueOf(Math.abs(Double.valueOf(((JFrameExchangeSale) parent).jTextFieldNetTotal.getText()))));
                                }
                            }
                        } else if (ActivePaymentGateway.equals(PaymentGatewaySelection.PAX)) {
                            this.setVisible(true);
                            String paymentgateway = Constants.posConnectionDetails.getProperty("payment.gateway");
                            BulkDBOperationsTableHandler bulkDBOperationsTableHandler = new BulkDBOperationsTableHandler();
                            String sql = "SELECT w.whitelistid,w.gw_protocol FROM whitelist w WHERE w.network = '" + paymentgateway + "'";
                            ArrayList paymentDataArray = bulkDBOperationsTableHandler.executeQuery(sql);
                            if (paymentDataArray != null && paymentDataArray.size() > 0) {
                                String[] paymentData = (String[]) paymentDataArray.get(0);
                                if (paymentData[1] != null && paymentData[1].trim().length() > 0 && paymentData[1].trim().equalsIgnoreCase("PAX")) {
                                    String queryforUrl = "select a.Url, a.TipAdjustment from authrizedotnetsettings a where a.whitelistID = '" + paymentData[0] + "'";
                                    ArrayList urlList = bulkDBOperationsTableHandler.executeQuery(queryforUrl);
                                    if (urlList != null && urlList.size() > 0) {
                                        String[] urlData = (String[]) urlList.get(0);
                                        if (urlData[0] != null && urlData[0].trim().length() > 0) {
                                            String paxIp = urlData[0].replace("http://", "");
                                            paxIp = paxIp.replace("?", "");
                                            // Constants.PAXIP is static. If the lookup finds no
                                            // row or an empty Url, the address stored by an
                                            // earlier call stays in use.
                                            Constants.PAXIP = paxIp;
                                        }
                                        if (urlData[1] != null && urlData[1].trim().length() > 0) {
                                            Constants.PAX_TIP_PROMPT = urlData[1];
                                        }
                                    }
                                }
                            }
                            // The shared CreditCardTransaction is pointed at the parent sale
                            // before the terminal is contacted.
                            CreditCardTransaction.getCreditCardTransaction().setParent((JFrameExchangeSale) parent);
                            if (Constants.PAXIP != null && Constants.PAXIP.length() > 0) {
                                String cardNumber1 = "";
                                String tip = "0";
                                String paxIpAdderess = "";
                                String invNum = "";
                                paxIpAdderess = Constants.PAXIP;
                                PAXProcessor paxProcessor = new PAXProcessor();
                                // A separate JFrameExchangeSale instance, not parent, opens the
                                // popup that tells the user the request is going to the terminal.
                                JFrameExchangeSale jfes = new JFrameExchangeSale();
                                jfes.openPopUpToSendrequestToTermainal();
                                PAXPaymentResponse response;
                                // refundFlag selects return or sale mode. The invoice number is
                                // always the static cartID, and isEnablePoslink chooses between
                                // the POSLink call and the direct terminal call.
                                if (refundFlag) {
                                    invNum = String.valueOf(JFrameExchangeSale.cartID);
                                    if (storeObj.isEnablePoslink()) {
                                        response = paxProcessor.getPaymentResponseFromPoslink(1, JPaymentOptions.TRANSMODE_RETURN, String.valueOf(lAmount), tip, invNum, paxIpAdderess, "PAX_POSLINK");
                                    } else {
                                        response = paxProcessor.getResponseFromPax(1, JPaymentOptions.TRANSMODE_RETURN, String.valueOf(lAmount), tip, invNum, paxIpAdderess);
                                    }
                                } else {
                                    invNum = String.valueOf(JFrameExchangeSale.cartID);
                                    if (storeObj.isEnablePoslink()) {
                                        response = paxProcessor.getPaymentResponseFromPoslink(1, JPaymentOptions.TRANSMODE_SALE, String.valueOf(lAmount), tip, invNum, paxIpAdderess, "PAX_POSLINK");
                                    } else {
                                        response = paxProcessor.getResponseFromPax(1, JPaymentOptions.TRANSMODE_SALE, String.valueOf(lAmount), tip, invNum, paxIpAdderess);
                                    }
                                }
                                double responseTotalAmount = 0, reponseTipAmount = 0;
                                if (response != null) {
                                    // Blank amounts default to "0" so that Double.valueOf does not
                                    // throw NumberFormatException and end the press in the catch
                                    // block.
                                    if (response.tipAmount == null || response.tipAmount.length() == 0) {
                                        response.tipAmount = "0";
                                    }
                                    if (response.amount == null || response.amount.length() == 0) {
                                        response.amount = "0";
                                    }
                                    responseTotalAmount = Double.valueOf(response.amount);
                                    reponseTipAmount = Double.valueOf(response.tipAmount);
                                }

                                if (response != null && response.result == 0) {
                                    addPAXRow("Credit", String.valueOf(lAmount), pRefNumber, jFrameCreditCardSale, response);
                                } else if (response != null && response.result == 0 && lAmount > (responseTotalAmount - reponseTipAmount)) {
                                    partialSplit(response.amount, 2, "Credit", response);
                                    lAmount = Double.valueOf(response.amount);
                                    creditPartialSplit = true;
                                    isSplitTransSuccess = true;
                                } else {
                                    // On failure the amount field gets back its pre-fee value and
                                    // the total is reset from the parent net total, except for
                                    // prepaid data.
                                    creditsubmitFlag = false;
                                    JOptionPane.showMessageDialog(this, "Conncetion to PAX device failed");
                                    if (!isDatafromPrepaid()) {
                                        ((JFrameExchangeSale) parent).deleteSplitFee();
                                        jTextFieldAmount.setText(String.valueOf(initialAmount));
                                        jTextFieldTotalAmt.setText(String.valueOf(Math.abs(Double.valueOf(((JFrameExchangeSale) parent).jTextFieldNetTotal.getText()))));
                                    }
                                    return;
                                }
                            } else {
                                creditsubmitFlag = false;
                                JOptionPane.showMessageDialog(this, "Please configure the PAX IP Address");
                                if (!isDatafromPrepaid()) {
                                    ((JFrameExchangeSale) parent).deleteSplitFee();
                                    jTextFieldAmount.setText(String.valueOf(initialAmount));
                                    jTextFieldTotalAmt.setText(String.valueOf(Math.abs(Double.valueOf(((JFrameExchangeSale) parent).jTextFieldNetTotal.getText()))));
                                }
                                return;
                            }
                        } else if (ActivePaymentGateway.equalsIgnoreCase(PaymentGatewaySelection.VELOCITY_SEMI)) {
                            this.setVisible(true);
                            String paymentgateway = Constants.posConnectionDetails.getProperty("payment.gateway");
                            BulkDBOperationsTableHandler bulkDBOperationsTableHandler = new BulkDBOperationsTableHandler();
                            String sql = "SELECT w.whitelistid,w.gw_protocol FROM whitelist w WHERE w.network = '" + paymentgateway + "'";
                            ArrayList paymentDataArray = bulkDBOperationsTableHandler.executeQuery(sql);
                            if (paymentDataArray != null && paymentDataArray.size() > 0) {
                                String[] paymentData = (String[]) paymentDataArray.get(0);
                                if (paymentData[1] != null && paymentData[1].trim().length() > 0 && paymentData[1].trim().equalsIgnoreCase("Velocity")) {
                                    String queryforUrl = "select a.Url from authrizedotnetsettings a where a.whitelistID = '" + paymentData[0] + "'";
                                    ArrayList urlList = bulkDBOperationsTableHandler.executeQuery(queryforUrl);
                                    if (urlList != null && urlList.size() > 0) {
                                        String[] urlData = (String[]) urlList.get(0);
                                        if (urlData[0] != null && urlData[0].trim().length() > 0) {
                                            String velocityIp = urlData[0].replace("http://", "");
                                            velocityIp = velocityIp.replace("?", "");
                                            Constants.VELOCITY_SEMI_IP = velocityIp;
                                        }
                                    }

                                }
                            }
                            CreditCardTransaction.getCreditCardTransaction().setParent((JFrameExchangeSale) parent);
                            if (Constants.VELOCITY_SEMI_IP != null && Constants.VELOCITY_SEMI_IP.length() > 0) {
                                String velocityIpAdderess = "";
                                velocityIpAdderess = Constants.VELOCITY_SEMI_IP;
                                VelocityPayments velocityPayments = new VelocityPayments();
                                JFrameExchangeSale jfes = new JFrameExchangeSale();
                                jfes.openPopUpToSendrequestToTermainal();
                                // The request time is taken in seconds before the transaction is
                                // sent, and the same value is passed to
                                // processGetTransactionDetails.
                                long unix_time = System.currentTimeMillis() / 1000L;
                                VelocityPaymentResponse response;
                                response = velocityPayments.processTransaction(2, "credit", String.valueOf(lAmount), velocityIpAdderess);

                                if (!("405").equals(response) && !("408").equals(response) && !("2000").equals(response)) {
                                    if (response != null && response.result == 0) {
                                        processAfterSelectingVelocity("Credit", String.valueOf(lAmount), pRefNumber, jFrameCreditCardSale, response);
                                    } else {

                                        creditsubmitFlag = false;
                                        JOptionPane.showMessageDialog(this, "Conncetion to Velocity Semi device failed");
                                        return;
                                    }

                                } else {
                                    response = velocityPayments.processGetTransactionDetails(velocityIpAdderess, String.valueOf(unix_time), String.valueOf(lAmount));
                                }

                            }
                        } else {
                            jFrameCreditCardSale.setVisible(true);
                            this.setVisible(false);
                        }
                        // Unless a partial approval set isSplitTransSuccess, lAmount is zeroed
                        // before the remainder is computed, and Paygistix is exempt. For example,
                        // with total 100, processed 40 and amount 30, the field shows 30.00 if
                        // lAmount is kept and 60.00 if it is zeroed.
                        if (!isSplitTransSuccess && !ActivePaymentGateway.equals(PaymentGatewaySelection.PAYGISTIX)) {
                            lAmount = 0;
                        }
                        // The remaining amount is total minus processed minus this tender,
                        // formatted to two decimals.
                        jTextFieldAmount.setText(lDF.format(lTotalAmt - lProcessedAmt - lAmount));
                        rowNames.add("Credit");
                        if (cp.isPolePresent()) {
                            EventQueue.invokeLater(new PoleDevicePrinter(cp, "Processed: " + currency + lAmount, "Credit" + "(" + "Cr)" + "  : " + currency + lAmount, null));
                            // This compares the unrounded sum as text, so it only matches when
                            // both values print identically. For example, "0.30000000000000004"
                            // does not match "0.3".
                            int compare = String.valueOf(sumAmt).compareTo(String.valueOf(lTotalAmt));
                            if (compare == 0) {

                                setDisplay();

                            }

                        }
                    } else {
                        // This branch runs when this tender covers or exceeds what remains, so it
                        // is the final tender.
                        if (typeOfSale != -1) {
                            jFrameCreditCardSale = new JFrameCreditCardSale(parent, graphicsDevice, this, refundFlag, typeOfSale);
                        } else {
                            jFrameCreditCardSale = new JFrameCreditCardSale(parent, graphicsDevice, this);
                        }
                        jFrameCreditCardSale._setDataFromMultiSplit("MultipleSplit", lDF.format(lAmount), "paymode", false, pRefNumber);
                        jFrameCreditCardSale.setCustomeTitle(this.title, true);
                        if (ActivePaymentGateway.equals(PaymentGatewaySelection.PAYGISTIX) && !jFrameCreditCardSale.flagPreventVerif) {
                            jFrameCreditCardSale.setVisible(false);
                            this.setVisible(true);

                            processPaygistixResponse("Credit", String.valueOf(lAmount), pRefNumber, jFrameCreditCardSale);
                        } else if (ActivePaymentGateway.equals(PaymentGatewaySelection.PAX)) {
                            this.setVisible(true);
                            String paymentgateway = Constants.posConnectionDetails.getProperty("payment.gateway");
                            BulkDBOperationsTableHandler bulkDBOperationsTableHandler = new BulkDBOperationsTableHandler();
                            String sql = "SELECT w.whitelistid,w.gw_protocol FROM whitelist w WHERE w.network = '" + paymentgateway + "'";
                            ArrayList paymentDataArray = bulkDBOperationsTableHandler.executeQuery(sql);
                            if (paymentDataArray != null && paymentDataArray.size() > 0) {
                                String[] paymentData = (String[]) paymentDataArray.get(0);
                                if (paymentData[1] != null && paymentData[1].trim().length() > 0 && paymentData[1].trim().equalsIgnoreCase("PAX")) {
                                    String queryforUrl = "select a.Url, a.TipAdjustment from authrizedotnetsettings a where a.whitelistID = '" + paymentData[0] + "'";
                                    ArrayList urlList = bulkDBOperationsTableHandler.executeQuery(queryforUrl);
                                    if (urlList != null && urlList.size() > 0) {
                                        String[] urlData = (String[]) urlList.get(0);
                                        if (urlData[0] != null && urlData[0].trim().length() > 0) {
                                            String paxIp = urlData[0].replace("http://", "");
                                            paxIp = paxIp.replace("?", "");
                                            Constants.PAXIP = paxIp;
                                        }
                                        if (urlData[1] != null && urlData[1].trim().length() > 0) {
                                            Constants.PAX_TIP_PROMPT = urlData[1];
                                        }
                                    }
                                }
                            }
                            CreditCardTransaction.getCreditCardTransaction().setParent((JFrameExchangeSale) parent);
                            if (Constants.PAXIP != null && Constants.PAXIP.length() > 0) {
                                String cardNumber1 = "";
                                String tip = "0";
                                String paxIpAdderess = "";
                                String invNum = "";
                                paxIpAdderess = Constants.PAXIP;
                                PAXProcessor paxProcessor = new PAXProcessor();
                                JFrameExchangeSale jfes = new JFrameExchangeSale();
                                jfes.openPopUpToSendrequestToTermainal();
                                PAXPaymentResponse response;
                                if (refundFlag) {
                                    invNum = String.valueOf(JFrameExchangeSale.cartID);
                                    if (storeObj.isEnablePoslink()) {
                                        response = paxProcessor.getPaymentResponseFromPoslink(1, JPaymentOptions.TRANSMODE_RETURN, String.valueOf(lAmount), tip, invNum, paxIpAdderess, "PAX_POSLINK");
                                    } else {
                                        response = paxProcessor.getResponseFromPax(1, JPaymentOptions.TRANSMODE_RETURN, String.valueOf(lAmount), tip, invNum, paxIpAdderess);
                                    }
                                } else {
                                    invNum = String.valueOf(JFrameExchangeSale.cartID);
                                    if (storeObj.isEnablePoslink()) {
                                        response = paxProcessor.getPaymentResponseFromPoslink(1, JPaymentOptions.TRANSMODE_SALE, String.valueOf(lAmount), tip, invNum, paxIpAdderess, "PAX_POSLINK");
                                    } else {
                                        response = paxProcessor.getResponseFromPax(1, JPaymentOptions.TRANSMODE_SALE, String.valueOf(lAmount), tip, invNum, paxIpAdderess);
                                    }
                                }
                                double tipAmount = 0;
                                // Only a null tip is treated as zero here. An empty or non-numeric
                                // tipAmount or amount makes Double.valueOf throw, and the handler
                                // then exits through the catch.
                                if (response != null && response.tipAmount != null) {
                                    tipAmount = Double.valueOf(response.tipAmount);
                                }
                                // An approval counts as complete only when the requested amount
                                // exactly equals the approved amount minus the tip. A smaller
                                // approval becomes a partial split. For example, a request of 50
                                // with response amount 32.00 and tip 2.00 gives 30 < 50, so
                                // partialSplit runs and lAmount becomes 32 (the tip is included).
                                if (response != null && response.result == 0 && lAmount == (Double.valueOf(response.amount) - tipAmount)) {

                                    addPAXRow("Credit", String.valueOf(lAmount), pRefNumber, jFrameCreditCardSale, response);
                                } else if (response != null && response.result == 0 && lAmount > (Double.valueOf(response.amount) - tipAmount)) {
                                    partialSplit(response.amount, 2, "Credit", response);
                                    lAmount = Double.valueOf(response.amount);
                                    creditPartialSplit = true;
                                    isSplitTransSuccess = true;
                                } else {
                                    creditsubmitFlag = false;
                                    JOptionPane.showMessageDialog(this, "Conncetion to PAX device failed");
                                    return;
                                }
                            } else {
                                creditsubmitFlag = false;
                                JOptionPane.showMessageDialog(this, "Please configure the PAX IP Address");
                                ((JFrameExchangeSale) parent).deleteSplitFee();
                                jTextFieldTotalAmt.setText(String.valueOf(Math.abs(Double.valueOf(((JFrameExchangeSale) parent).jTextFieldNetTotal.getText()))));
                                return;

                            }
                        } else if (ActivePaymentGateway.equalsIgnoreCase(PaymentGatewaySelection.VELOCITY_SEMI)) {
                            this.setVisible(true);
                            String paymentgateway = Constants.posConnectionDetails.getProperty("payment.gateway");
                            BulkDBOperationsTableHandler bulkDBOperationsTableHandler = new BulkDBOperationsTableHandler();
                            String sql = "SELECT w.whitelistid,w.gw_protocol FROM whitelist w WHERE w.network = '" + paymentgateway + "'";
                            ArrayList paymentDataArray = bulkDBOperationsTableHandler.executeQuery(sql);
                            if (paymentDataArray != null && paymentDataArray.size() > 0) {
                                String[] paymentData = (String[]) paymentDataArray.get(0);
                                if (paymentData[1] != null && paymentData[1].trim().length() > 0 && paymentData[1].trim().equalsIgnoreCase("VELOCITY")) {
                                    String queryforUrl = "select a.Url from authrizedotnetsettings a where a.whitelistID = '" + paymentData[0] + "'";
                                    ArrayList urlList = bulkDBOperationsTableHandler.executeQuery(queryforUrl);
                                    if (urlList != null && urlList.size() > 0) {
                                        String[] urlData = (String[]) urlList.get(0);
                                        if (urlData[0] != null && urlData[0].trim().length() > 0) {
                                            String velocityIp = urlData[0].replace("http://", "");
                                            velocityIp = velocityIp.replace("?", "");
                                            Constants.VELOCITY_SEMI_IP = velocityIp;
                                        }
                                    }

                                }
                            }
                            if (Constants.VELOCITY_SEMI_IP != null && Constants.VELOCITY_SEMI_IP.length() > 0) {
                                String velocityIpAdderess = "";
                                VelocityPayments velocityPayments = new VelocityPayments();
                                JFrameExchangeSale jfes = new JFrameExchangeSale();
                                jfes.openPopUpToSendrequestToTermainal();
                                velocityIpAdderess = Constants.VELOCITY_SEMI_IP;
                                long unix_time = System.currentTimeMillis() / 1000L;
                                VelocityPaymentResponse response = velocityPayments.processTransaction(2, "credit", String.valueOf(lAmount), velocityIpAdderess);
                                if (!("405").equals(response) && !("408").equals(response) && !("2000").equals(response)) {
                                    if (response != null && response.result == 0) {
                                        addVelocitTxnRow("Credit", String.valueOf(lAmount), pRefNumber, jFrameCreditCardSale, response);
                                    } else {

                                        creditsubmitFlag = false;
                                        JOptionPane.showMessageDialog(this, "Conncetion to Velocity Semi device failed");
                                        return;
                                    }

                                } else {
                                    response = velocityPayments.processGetTransactionDetails(velocityIpAdderess, String.valueOf(unix_time), String.valueOf(lAmount));
                                }

                            }
                        } else {
                            jFrameCreditCardSale.setVisible(true);
                            this.setVisible(false);
                        }
                        // A partial split does not add a "Credit" entry to rowNames here, whereas
                        // the non-final branch always adds one.
                        if (!creditPartialSplit) {
                            rowNames.add("Credit");

                        }
                        if (cp.isPolePresent()) {
                            EventQueue.invokeLater(new PoleDevicePrinter(cp, "Processed: " + currency + lAmount, "Credit" + "(" + "Cr)" + "  : " + currency + lAmount, null));
                            int compare = String.valueOf(sumAmt).compareTo(String.valueOf(lTotalAmt));
                            if (compare == 0) {
                                setDisplay();
                            }
                        }
                        // In this branch the pole display above still shows the requested lAmount,
                        // because zeroing happens after the display is queued.
                        if (!isSplitTransSuccess) {
                            lAmount = 0;
                        }
                        jTextFieldAmount.setText(lDF.format(lTotalAmt - lProcessedAmt - lAmount));

                    }
                    // The partial-approval marker is reset after every press so the next tender
                    // starts from false.
                    isSplitTransSuccess = false;
                } catch (Exception e) {
                    // Any exception ends the handler without a message.
                    return;
                }

                // This line is reached only after a completed try block and allows the next credit
                // submission.
                creditsubmitFlag = false;
            }

        } else {
            UserManagement.getInstance().reLoginScreen();
            disposeFrame();

        }
    }

}
