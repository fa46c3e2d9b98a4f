package com.obvenia.pos.ui.transactions;

import com.obvenia.communication.BulkDBOperations;
import com.obvenia.externalinterface.PAXPaymentResponse;
import com.obvenia.externalinterface.VelocityPaymentResponse;
import com.obvenia.pos.configuration.SupportTypeSelection;
import com.obvenia.pos.databasehandler.BulkDBOperationsTableHandler;
import com.obvenia.pos.databasehandler.GeneralSettingsTableHandler;
import com.obvenia.pos.databasehandler.POSTransactionsSplitTenderDetailsTableHandler;
import com.obvenia.pos.ui.constants.ConstantMessages;
import com.obvenia.pos.ui.menu.JFrameMenuTransactions;
import com.obvenia.pos.ui.pccharge.JFrameCheckSale;
import com.obvenia.pos.ui.pccharge.JFrameGiftCardSale;
import com.obvenia.utilities.Constants;
import com.obvenia.utilities.CustomerPoleDisplay;
import com.obvenia.utilities.JFrameParent;
import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;
import javax.swing.JOptionPane;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Frame that splits one sale or refund total across several tenders, tracking the amount entered,
 * the amount already processed and the total.
 */
public class JFrameMultiSplitTender extends JFrameParent {

    private static final Logger _logger = LoggerFactory.getLogger(com.obvenia.pos.ui.transactions.action.DwollaTransaction.class);
    /**
     * Gift card sale frame opened from Prepaid menu
     */
    public static JFrameGiftCardSale jFrameGiftCardSaleFromPrepay = null;
    /**
     * Check sale frame opened from Prepaid menu
     */
    public static JFrameCheckSale jFrameCheckSaleFromPrepay = null;
    public JFrameParent parent = null;
    private String title = "Multiple Split Tender";

    int typeOfSale = -1;    // this field contains type of sale for gift and check card.
    boolean refundFlag = false;

    private String ActiveCardPaymentGateway = null;
    private CustomerPoleDisplay cp = null;

    /**
     * Tender names in the order they were used, duplicates kept. createModeToDisplay reads them.
     */
    ArrayList<String> rowNames = new ArrayList<>();
    /**
     * Two decimals with at least one integer digit, e.g. 5 becomes "5.00" and 0.5 becomes "0.50".
     */
    DecimalFormat lDF = new DecimalFormat("#########0.00");

    private JFrameParent exchangeSale = null;
    private boolean datafromPrepaid = false;
    /**
     * Read once per instance, when the frame is created.
     */
    private String paygistic_http_enabled = Constants.posConnectionDetails.getProperty("paygistix.http.service");

    public void processPaygistixResponse(String type, String amount, String invoiceNumber, com.obvenia.utilities.JFrameParent parent) throws InterruptedException {

        _logger.info(" JFrameMultiSplitTender class Inside processPaygistixResponse method ");

        // Refund path: reads the split tender rows of the exchange sale's transaction, so
        // exchangeSale must be a JFrameExchangeSale. Only rows with a non-blank data[3] are
        // offered, and the card shows twelve asterisks followed by data[5]. If no rows exist, no
        // dialog is shown and nothing is processed.
        if (refundFlag == true) {

            POSTransactionsSplitTenderDetailsTableHandler pOSTransactionsSplitTenderDetails = new POSTransactionsSplitTenderDetailsTableHandler();
            ArrayList dataArray = pOSTransactionsSplitTenderDetails.getList(((JFrameExchangeSale) exchangeSale).txNumber);
            String PNRef = null;
            Vector<Vector> cardInformation = new Vector<>();
            float finalamount = 0;
            if (dataArray != null && dataArray.size() > 0) {
                Object dataObject;
                String[] data;

                for (Iterator itr = dataArray.iterator(); itr.hasNext();) {
                    Vector cardData = new Vector();
                    dataObject = itr.next();
                    data = (String[]) dataObject;
                    if (data[3] != null && data[3].trim().length() > 0) {
                        cardData.addElement(data[2]);
                        cardData.addElement(data[3]);
                        cardData.addElement("************" + data[5]);
                        cardInformation.add(cardData);
                    }
                }
                JFrameCreditCardDetails cardDetails = new JFrameCreditCardDetails(cardInformation, type, parent, amount, this);
                cardDetails.setVisible(true);
            }

        } else {
            // Only a value that Boolean.valueOf reads as true, "true" in any case, selects the
            // HTTP service. Null, empty or any other text uses processAfterSelecting.
            if (null != paygistic_http_enabled && !"".equals(paygistic_http_enabled) && Boolean.valueOf(paygistic_http_enabled)) {
                processPaygistixHttpServiceAfterSelecting(type, amount, null, parent, null);
            } else {
                processAfterSelecting(type, amount, null, parent, null);
            }

        }

    }

    public void addPAXRow(String type, String amount, String invoiceNumber, com.obvenia.utilities.JFrameParent parent, PAXPaymentResponse paxResponse) throws InterruptedException {
        if (refundFlag == true) {
            POSTransactionsSplitTenderDetailsTableHandler pOSTransactionsSplitTenderDetails = new POSTransactionsSplitTenderDetailsTableHandler();
            ArrayList dataArray = pOSTransactionsSplitTenderDetails.getList(((JFrameExchangeSale) exchangeSale).txNumber);
            String PNRef = null;
            Vector<Vector> cardInformation = new Vector<>();
            float finalamount = 0;
            if (dataArray != null && dataArray.size() > 0) {
                Object dataObject;
                String[] data;

                for (Iterator itr = dataArray.iterator(); itr.hasNext();) {
                    Vector cardData = new Vector();
                    dataObject = itr.next();
                    data = (String[]) dataObject;

                    if (data[3] != null && data[3].trim().length() > 0) {
                        cardData.addElement(data[2]);
                        cardData.addElement(data[3]);
                        cardData.addElement("************" + data[5]);
                        cardInformation.add(cardData);
                    }
                }
                // In the refund path the invoice number is forwarded, but only when split tender
                // rows exist. The sale path always passes null.
                processAfterSelectingPAX(type, amount, invoiceNumber, parent, paxResponse);

            }

        } else {
            processAfterSelectingPAX(type, amount, null, parent, paxResponse);
        }

    }

    public void addVelocitTxnRow(String type, String amount, String invoiceNumber, com.obvenia.utilities.JFrameParent parent, VelocityPaymentResponse velocityResponse) throws InterruptedException {

        if (refundFlag == true) {
            POSTransactionsSplitTenderDetailsTableHandler pOSTransactionsSplitTenderDetails = new POSTransactionsSplitTenderDetailsTableHandler();
            ArrayList dataArray = pOSTransactionsSplitTenderDetails.getList(((JFrameExchangeSale) exchangeSale).txNumber);
            String PNRef = null;
            Vector<Vector> cardInformation = new Vector<>();
            float finalamount = 0;
            if (dataArray != null && dataArray.size() > 0) {
                Object dataObject;
                String[] data;

                for (Iterator itr = dataArray.iterator(); itr.hasNext();) {
                    Vector cardData = new Vector();
                    dataObject = itr.next();
                    data = (String[]) dataObject;
                    if (data[3] != null && data[3].trim().length() > 0) {
                        cardData.addElement(data[2]);
                        cardData.addElement(data[3]);
                        cardData.addElement("************" + data[5]);
                        cardInformation.add(cardData);
                    }
                }
                JFrameCreditCardDetails cardDetails = new JFrameCreditCardDetails(cardInformation, type, parent, amount, this);
                cardDetails.setVisible(true);

            }

        } else {
            processAfterSelectingVelocity(type, amount, null, parent, velocityResponse);
        }

    }

    private void jButtonGiftCardActionPerformed(java.awt.event.ActionEvent evt) {

        if (!com.obvenia.pos.usermanagement.UserManagement.getInstance().sessionTimedout()) {

            try {
                // Guarantees parent is a JFrameExchangeSale, creating the shared menu instance on
                // first use, because the error path below casts parent to that type.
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

            if (preventReSubmit(giftsubmitFlag)) {
                try {

                    GeneralSettingsTableHandler generalSettingsTbHandler = new GeneralSettingsTableHandler();
                    String currency = generalSettingsTbHandler.fetchCurrency();
                    DecimalFormat lDF = new DecimalFormat("#########0.00");
                    // The gift flag is cleared once preventReSubmit lets this click through.
                    giftsubmitFlag = false;
                    // A gift card refund is refused when the active card gateway is TCC.
                    if (refundFlag && ActiveCardPaymentGateway.equals("TCC")) {
                        JOptionPane.showMessageDialog(this, ConstantMessages.TCC_DENIED_ON_REFUND);
                    } else {
                        // The fee check runs before the amounts are read, so the total used below
                        // includes any gift tender fee.
                        tenderFeeCheck("GIFT");
                        JFrameGiftCardSale jFrameGiftCardSale = null;
                        double lAmount = getDoubleValue(jTextFieldAmount.getText());
                        double lTotalAmt = getDoubleValue(jTextFieldTotalAmt.getText());
                        double lProcessedAmt = getDoubleValue(jTextFieldProcessedAmt.getText());
                        String lErrStr = getErrMsgString(lAmount, lTotalAmt, lProcessedAmt);
                        if (lErrStr == null || lErrStr.trim().length() <= 0) {
                            BigDecimal bdAmount = new BigDecimal(getDoubleValue(jTextFieldAmount.getText()));
                            BigDecimal bdlProcessedAmt = new BigDecimal(jTextFieldProcessedAmt.getText());
                            bdAmount.add(bdlProcessedAmt);
                            double sumAmt = getDoubleValue(jTextFieldAmount.getText()) + getDoubleValue(jTextFieldProcessedAmt.getText());
                            // The sum is rounded to two decimals before comparing, so float drift
                            // such as 49.999999 reads as 50.00. A true flag means a balance
                            // remains after this tender. With total 50.00, processed 20.00 and
                            // amount 30.00, the sum is not below the total, so this is the final
                            // tender and the flag is false.
                            if (Double.parseDouble(lDF.format(sumAmt)) < lTotalAmt) {
                                if (typeOfSale != -1) {
                                    jFrameGiftCardSale = new JFrameGiftCardSale(parent, graphicsDevice, this, refundFlag, typeOfSale);
                                } else {
                                    jFrameGiftCardSale = new JFrameGiftCardSale(parent, graphicsDevice, this);
                                }
                                jFrameGiftCardSale._setDataFromMultiSplit("MultipleSplit", lDF.format(lAmount), "paymode", true);
                                jFrameGiftCardSale.setCustomeTitle(title, true);
                                jFrameGiftCardSale.setVisible(true);

                                // This frame is hidden while the sale frame is in use.
                                this.setVisible(false);
                                rowNames.add("Gift");  // Add row name

                                // If the gift frame already holds card data, the sale is processed
                                // at once without another click.
                                if (jFrameGiftCardSale.isCardDataCaptured()) {
                                    jFrameGiftCardSale.jButtonProcessActionPerformed(null);
                                }
                                // When opened from the transactions menu, the static reference
                                // lets prepaid handling reach this gift sale frame.
                                if (secPopupFrame instanceof JFrameMenuTransactions) {
                                    jFrameGiftCardSaleFromPrepay = jFrameGiftCardSale; // reference for gift card sale
                                }
                                if (cp.isPolePresent()) {
                                    java.awt.EventQueue.invokeLater(new PoleDevicePrinter(cp, "Processed: " + currency + lAmount, "Gift: " + currency + lAmount, null));
                                    String.valueOf(sumAmt).compareTo(String.valueOf(lTotalAmt));
                                }

                            } else {
                                if (typeOfSale != -1) {
                                    jFrameGiftCardSale = new JFrameGiftCardSale(parent, graphicsDevice, this, refundFlag, typeOfSale);
                                } else {
                                    jFrameGiftCardSale = new JFrameGiftCardSale(parent, graphicsDevice, this);
                                }
                                jFrameGiftCardSale._setDataFromMultiSplit("MultipleSplit", lDF.format(lAmount), "paymode", false);
                                jFrameGiftCardSale.setCustomeTitle(title, true);
                                jFrameGiftCardSale.setVisible(true);

                                this.setVisible(false);
                                rowNames.add("Gift");  // Add row name

                                if (jFrameGiftCardSale.isCardDataCaptured()) {
                                    jFrameGiftCardSale.jButtonProcessActionPerformed(null);
                                }
                                if (secPopupFrame instanceof JFrameMenuTransactions) {
                                    jFrameGiftCardSaleFromPrepay = jFrameGiftCardSale; // reference for gift card sale
                                }
                                if (cp.isPolePresent()) {
                                    java.awt.EventQueue.invokeLater(new PoleDevicePrinter(cp, "Processed: " + currency + lAmount, "Gift: " + currency + lAmount, null));
                                    String.valueOf(sumAmt).compareTo(String.valueOf(lTotalAmt));
                                }
                            }
                            // Leaves the remaining balance in the amount field for the next
                            // tender, e.g. total 100.00, processed 40.00, amount 25.00 gives
                            // "35.00".
                            jTextFieldAmount.setText(lDF.format(lTotalAmt - lProcessedAmt - lAmount));

                            creditsubmitFlag = false;
                        } else {
                            JOptionPane.showMessageDialog(this, lErrStr);
                            // On a validation error, unless the data came from the prepaid menu,
                            // the split fee is removed again. The total is then restored from the
                            // exchange sale's net total as an absolute value, so a refund net of
                            // -45.5 shows as 45.5. This path casts parent to JFrameExchangeSale.
                            if (!isDatafromPrepaid()) {
                                ((JFrameExchangeSale) parent).deleteSplitFee();
                                jTextFieldTotalAmt.setText(String.valueOf(Math.abs(Double.valueOf(((JFrameExchangeSale) parent).jTextFieldNetTotal.getText()))));
                            }
                        }

                    }
                } catch (Exception e) {
                }
            }
        } else {
            com.obvenia.pos.usermanagement.UserManagement.getInstance().reLoginScreen();
            disposeFrame();
        }
    }

    private void jButtonCheckActionPerformed(java.awt.event.ActionEvent evt) {
        if (!com.obvenia.pos.usermanagement.UserManagement.getInstance().sessionTimedout()) {
            try {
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
            if (preventReSubmit(checksubmitFlag)) {
                try {
                    // The tender fee is applied before the amounts are read, so the total compared
                    // below already includes it.
                    tenderFeeCheck("CHECK");

                    GeneralSettingsTableHandler generalSettingsTbHandler = new GeneralSettingsTableHandler();
                    String currency = generalSettingsTbHandler.fetchCurrency();
                    DecimalFormat lDF = new DecimalFormat("#########0.00");
                    checksubmitFlag = false;
                    JFrameCheckSale jFrameCheckSale = null;
                    double lAmount = getDoubleValue(jTextFieldAmount.getText());
                    double lTotalAmt = getDoubleValue(jTextFieldTotalAmt.getText());
                    double lProcessedAmt = getDoubleValue(jTextFieldProcessedAmt.getText());
                    String lErrStr = getErrMsgString(lAmount, lTotalAmt, lProcessedAmt);
                    if (lErrStr == null || lErrStr.trim().length() <= 0) {
                        Double sum = lAmount + lProcessedAmt;

                        // Here the sum is compared as a raw double and is not rounded to two
                        // decimals as the gift path does.
                        if (getDoubleValue(sum.toString()) < lTotalAmt) {
                            if (typeOfSale != -1) {
                                jFrameCheckSale = new JFrameCheckSale(parent, graphicsDevice, this, refundFlag, typeOfSale);
                            } else {
                                jFrameCheckSale = new JFrameCheckSale(parent, graphicsDevice, this);
                            }
                            jFrameCheckSale._setDataFromMultiSplit("MultipleSplit", lDF.format(lAmount), "paymode", true);
                            jFrameCheckSale.setCustomeTitle(title, true);
                            jFrameCheckSale.setVisible(true);

                            this.setVisible(false);

                            if (secPopupFrame instanceof JFrameMenuTransactions) {
                                jFrameCheckSaleFromPrepay = jFrameCheckSale;// reference for check card sale
                            }

                        } else {
                            if (typeOfSale != -1) {
                                jFrameCheckSale = new JFrameCheckSale(parent, graphicsDevice, this, refundFlag, typeOfSale);
                            } else {
                                jFrameCheckSale = new JFrameCheckSale(parent, graphicsDevice, this);
                            }
                            jFrameCheckSale._setDataFromMultiSplit("MultipleSplit", lDF.format(lAmount), "paymode", false);
                            jFrameCheckSale.setCustomeTitle(title, true);
                            jFrameCheckSale.setVisible(true);

                            this.setVisible(false);
                            if (secPopupFrame instanceof JFrameMenuTransactions) {
                                jFrameCheckSaleFromPrepay = jFrameCheckSale;// reference for check card sale
                            }

                        }
                        jTextFieldAmount.setText(lDF.format(lTotalAmt - lProcessedAmt - lAmount));
                        if (cp.isPolePresent()) {
                            java.awt.EventQueue.invokeLater(new PoleDevicePrinter(cp, "Processed: " + currency + lAmount, "Check: " + currency + lAmount, null));
                            String.valueOf(sum).compareTo(String.valueOf(lTotalAmt));
                        }
                    } else {
                        JOptionPane.showMessageDialog(this, lErrStr);
                        if (!isDatafromPrepaid()) {
                            ((JFrameExchangeSale) parent).deleteSplitFee();
                            jTextFieldTotalAmt.setText(String.valueOf(Math.abs(Double.valueOf(((JFrameExchangeSale) parent).jTextFieldNetTotal.getText()))));
                        }
                    }
                } catch (Exception e) {
                }
            }
        } else {
            com.obvenia.pos.usermanagement.UserManagement.getInstance().reLoginScreen();
            disposeFrame();
        }

    }

    private void jButtonjButtonSupportActionPerformed(java.awt.event.ActionEvent evt) {
        if (com.obvenia.utilities.Miscellaneous.isLiveSupportAvailable()) {
            // Drops always-on-top so the support selection window can appear above this frame.
            this.setAlwaysOnTop(false);
            SupportTypeSelection lSupportTypeSelection = new SupportTypeSelection();
            lSupportTypeSelection.setVisible(false);
        }
    }

    /**
     * Posted to the event queue so the pole display is written on the event dispatch thread. Only
     * message1 and message2 are written; message3 is kept but never shown.
     */
    class PoleDevicePrinter implements Runnable {

        CustomerPoleDisplay cp = null;
        String message1, message2, message3 = null;

        public PoleDevicePrinter(CustomerPoleDisplay cp, String message1, String message2, String message3) {
            this.cp = cp;
            this.message1 = message1;
            this.message2 = message2;
            this.message3 = message3;

        }

        @Override
        public void run() {
            // Locks the display so one clear-and-write pair finishes before another starts and
            // lines from two tenders do not mix.
            synchronized (cp) {
                if (cp != null && cp.isPolePresent()) {
                    cp.clearDisplay();
                    cp.writeCustomerPoleDisplay(message1, message2);
                }
            }
        }
    }

    /**
     * Runs the parent's cleanup first, then releases this window.
     */
    @Override
    public void disposeFrame() {
        super.disposeFrame();
        dispose();
    }

    public boolean isDatafromPrepaid() {
        return datafromPrepaid;
    }

    public void setDatafromPrepaid(boolean datafromPrepaid) {
        this.datafromPrepaid = datafromPrepaid;
    }

    /*
     Counts how often the given mode occurs in the row names.
     */
    public int find(ArrayList<String> rowName, String mode) {
        int occurence = 0;
        List l = new ArrayList();
        for (int i = 0; i < rowName.size(); i++) {
            l.add(rowName.get(i));
        }

        if (l.contains(mode)) {
            int size = l.size();
            for (int i = 0; i < size; i++) {
                if (mode == l.get(i)) {
                    occurence++;
                }
            }

        }
        return occurence;
    }
    /*
     below method fetches the protocol for the given network
     */

    private ArrayList getProtocolFromNw(String network) {
        ArrayList lDataList = new ArrayList();
        if (network != null && network.trim().length() > 0) {
            network = network.trim();
            BulkDBOperations bulk = new BulkDBOperations();
            BulkDBOperationsTableHandler bulkTbHandler = new BulkDBOperationsTableHandler();
            bulkTbHandler.setCollector(bulk);
            String query = null;
            query = "SELECT w.whitelistid,w.gw_protocol FROM whitelist w WHERE w.network='" + network.replace("\\", "\\\\").replace("'", "''") + "'";
            if(query != null && query.trim().length() > 0)
            {
                bulk.setBulkFetch(query);
                if(bulkTbHandler.fetch(true)){
                    lDataList = bulk.getList();
                }
            }
        }
        return lDataList;
    }
    /**
     * Builds the short label in the fixed order C, Cr, G, D, Ch, Vn joined by "/", whatever order
     * the tenders were used in. Duplicates collapse, so ["Gift","Cash","Gift"] gives "C/G". At
     * least one recognised name is required, because al.get(0) throws IndexOutOfBoundsException on
     * an empty list.
     */
    public String createModeToDisplay(ArrayList<String> rowName) {
        String mode = null;
        ArrayList<String> al = new ArrayList<>();
        int iCash = find(rowName, "Cash");

        if (iCash > 0) {
            al.add("C");
        }
        int iCredit = find(rowName, "Credit");

        if (iCredit > 0) {
            al.add("Cr");
        }
        int iGift = find(rowName, "Gift");

        if (iGift > 0) {
            al.add("G");
        }
        int iDebit = find(rowName, "Debit");

        if (iDebit > 0) {
            al.add("D");
        }
        int iCheck = find(rowName, "Check");

        if (iCheck > 0) {
            al.add("Ch");
        }
        int iVenueNext = find(rowName, "Venue Next");

        if (iVenueNext > 0) {
            al.add("Vn");
        }
        int size = al.size();
        mode = al.get(0);
        for (int i = 1; i < size; i++) {
            mode = mode + "/" + al.get(i);
        }

        return mode;
    }

    /*
     * This method initiate the other payment screen.
     */
    public void otherPayment(java.awt.event.ActionEvent evt) {

        try {
            if (jTextFieldAmount.getText().contains(".")) {
                int inputLength = jTextFieldAmount.getText().length();
                int decimalAt = jTextFieldAmount.getText().indexOf(".");
                String fraction = jTextFieldAmount.getText().substring(decimalAt + 1, inputLength);
                if (fraction == null || fraction.trim().length() <= 0) {
                    JOptionPane.showMessageDialog(this, "Please enter a valid amount.");
                    return;
                }
            } else if (jTextFieldAmount.getText().equals("0")) {
                JOptionPane.showMessageDialog(this, "Please enter a valid amount.");
                return;
            }

            JPaymentOptions jPaymentOptions = new JPaymentOptions(parent, Double.valueOf(Double.parseDouble(jTextFieldAmount.getText())), true, this);
            jPaymentOptions.setSize(200, 400);

            // Excluded from application modality so that other open modal dialogs do not block the
            // payment options dialog.
            jPaymentOptions.setModalExclusionType(java.awt.Dialog.ModalExclusionType.APPLICATION_EXCLUDE);
            jPaymentOptions.setLocation(this.getBounds().x, this.getBounds().y);
            jPaymentOptions.setVisible(true);
            submitFlag = false;

            // Static back-reference that lets the VenueNext payment screen reach this frame.
            JframeVenueNextPayment.jFrameMultiSplitTender = this;
        } catch (Exception e) {

            JOptionPane.showMessageDialog(this, "Please enter a valid amount.");
            jTextFieldAmount.setText("");
            return;

        }

    }

    public javax.swing.JTextField jTextFieldAmount;
    public javax.swing.JTextField jTextFieldProcessedAmt;
    public javax.swing.JTextField jTextFieldTotalAmt;

}
