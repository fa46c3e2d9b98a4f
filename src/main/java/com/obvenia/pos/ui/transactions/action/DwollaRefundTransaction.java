/*
 * Handles the confirm action of the Dwolla refund frame: it reads the Dwolla id and PIN from that
 * frame, checks them, asks DwollaAPI to refund the frame's amount, and records the result on the
 * exchange-sale screen. One shared instance serves every caller, and the frame it acts on sits in
 * a static field that getInstance and setParent overwrite, so actionPerformed works on the frame
 * passed in most recently. The frame's typeMultipleSplit picks the path. When it equals
 * "MultipleSplit" ignoring case, the parent is a multi-split tender screen whose own parent is the
 * exchange sale, and the refund becomes a split-tender entry. Otherwise the parent is the exchange
 * sale itself and the refund is saved at once. Any exception or error thrown inside
 * actionPerformed is shown through TransactionFactory's exception dialog.
 */
package com.obvenia.pos.ui.transactions.action;

import com.obvenia.externalinterface.dwolla.DwollaAPI;
import com.obvenia.externalinterface.dwolla.DwollaAPIException;
import com.obvenia.externalinterface.dwolla.DwollaTransactionException;
import com.obvenia.externalinterface.rest.api.endpoints.dwolla.DwollaParamRequiredException;
import com.obvenia.pos.transactions.POSTransactionsSplitTenderDetails;
import com.obvenia.pos.ui.transactions.JFrameDwollaRefundTransactions;
import com.obvenia.pos.ui.transactions.JFrameExchangeSale;
import com.obvenia.pos.ui.transactions.JFrameMultiSplitTender;
import com.obvenia.pos.ui.transactions.common.PoleDevicePrintMessages;
import com.obvenia.pos.ui.transactions.common.TransactionFactory;
import com.obvenia.utilities.rounding;

import java.awt.EventQueue;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import javax.swing.JOptionPane;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class DwollaRefundTransaction implements ActionListener {
    private static final Logger _logger = LoggerFactory.getLogger(DwollaRefundTransaction.class);
    /**
     * Static, so it is shared by every caller of the single instance; the methods below read it
     * without a null check, so getInstance or setParent must run before actionPerformed.
     */
    private static JFrameDwollaRefundTransactions parentDwolla;
    
    private DwollaRefundTransaction() {}
    
    /**
     * Holder idiom: the instance is built when getInstance first touches this nested class, and
     * class initialization runs only once, so only one instance is ever made without any locking.
     */
    private static class LazyHolderDwollaRefundTransaction {
        public static final DwollaRefundTransaction dwollaRefundTransaction = new DwollaRefundTransaction();
    }
    
    /**
     * Stores the given frame before returning the instance, so each call points the shared
     * listener at that frame; a null argument is stored as well.
     */
    public static DwollaRefundTransaction getInstance(JFrameDwollaRefundTransactions parent) {
        setParent(parent);
        return LazyHolderDwollaRefundTransaction.dwollaRefundTransaction;
    }

    public static Logger getLogger() {
        return _logger;
    }

    /**
     * An instance method that returns the static frame, so every reference to the instance sees
     * the frame set most recently.
     */
    public JFrameDwollaRefundTransactions getParent() {
        return parentDwolla;
    }

    public static void setParent(JFrameDwollaRefundTransactions parent) {
        DwollaRefundTransaction.parentDwolla = parent;
    }

    /**
     * In a multiple split, the refund frame's parent is a JFrameMultiSplitTender whose parent is
     * the exchange sale; otherwise the parent is the exchange sale itself. A parent of any other
     * type makes the cast throw ClassCastException, which actionPerformed shows as a dialog.
     */
    private static JFrameExchangeSale getExchangeSaleFrame() {
        if (parentDwolla.typeMultipleSplit != null && parentDwolla.typeMultipleSplit.equalsIgnoreCase("MultipleSplit")) {
            return (JFrameExchangeSale) ((JFrameMultiSplitTender) parentDwolla.parent).parent;
        }
        return (JFrameExchangeSale) parentDwolla.parent;
    }

    @Override
    public void actionPerformed(ActionEvent event) {
        // Flow: check the id, then the PIN, check for a conflicting customer, request the refund,
        // and register the customer if asked. Then either add a split-tender entry or save the
        // refund directly.
        try {
            String dwollaPin = new String(parentDwolla.passwordFieldPin.getPassword());
            String dwolla_id = parentDwolla.textFieldDestinationId.getText();
            // The customer number already typed on the exchange-sale screen; it is compared with
            // the number stored for this Dwolla id, and it is the fallback when registration
            // returns none.
            String dwollaCustomerNumberFromUI = getExchangeSaleFrame().jTextFieldCustomerID.getText();
            // The id is checked before the PIN, so when both are empty only the id message shows;
            // either failure returns before anything is sent.
            if (dwolla_id == null || dwolla_id.length() <= 0) {
                parentDwolla.labeErrorMessage.setText("Dwolla Id cannot be empty. Enter a Dwolla Id.");
                parentDwolla.labeErrorMessage.setVisible(true);
                return;
            }
            if (dwollaPin == null || dwollaPin.length() <= 0) {
                parentDwolla.labeErrorMessage.setText("Pin Code cannot be empty. Enter the Pin.");
                parentDwolla.labeErrorMessage.setVisible(true);
                return;
            }
            DwollaAPI dwollaAPI = new DwollaAPI();
            // The PIN must be all digits. Otherwise Integer.parseInt throws NumberFormatException,
            // which the general catch below shows as a dialog. The refund is requested after the
            // customer checks below, so a return at those checks sends no refund.
            parentDwolla.setDwollaId(dwolla_id);
            // Contact row for this id from the frame's map; index 0 becomes the split-tender image
            // and index 2 the name, which is also passed when registering the customer.
            String[] arrStrContact = parentDwolla.getContactDataMap().get(parentDwolla.getDwollaId());
            // The conflict check runs only when the exchange sale asks to add the customer to the
            // mailing list, and it rejects only when both numbers are non-empty and differ
            // ignoring case. For example, screen "C100" against stored "C200" shows the dialog and
            // returns, while "c100" against "C100" passes.
            if (getExchangeSaleFrame().compAddToMailingList) {
                String customerNumberFromDB = TransactionFactory.getInstance().getCustomerNumberByDwollaId(dwolla_id);
                // Covers any split type other than MultipleSplit, null included, and only when
                // transCoupon is 0.0; a multiple split skips the conflict check entirely.
                if (parentDwolla.typeMultipleSplit != null && !parentDwolla.typeMultipleSplit.equalsIgnoreCase("MultipleSplit") && JFrameDwollaRefundTransactions.transCoupon == 0.0) {
                    if (dwollaCustomerNumberFromUI != null && dwollaCustomerNumberFromUI.length() > 0 && customerNumberFromDB != null && customerNumberFromDB.length() > 0 && !customerNumberFromDB.equalsIgnoreCase(dwollaCustomerNumberFromUI)) {
                        JOptionPane.showMessageDialog(parentDwolla, "A Customer " + customerNumberFromDB + " already exists with the same " + "details.");
                        return;
                    }
                } else if (parentDwolla.typeMultipleSplit == null && JFrameDwollaRefundTransactions.transCoupon == 0.0 && dwollaCustomerNumberFromUI != null && dwollaCustomerNumberFromUI.length() > 0 && customerNumberFromDB != null && customerNumberFromDB.length() > 0 && !customerNumberFromDB.equalsIgnoreCase(dwollaCustomerNumberFromUI)) {
                    JOptionPane.showMessageDialog(parentDwolla, "A Customer " + customerNumberFromDB + " already exists with the same " + "details.");
                    return;
                }
            }
            // If the API throws, nothing below runs, so no customer is registered and nothing is
            // saved; the int response is kept on the frame and later becomes the split-tender
            // transaction number.
            parentDwolla.setResponse(dwollaAPI.refundTransaction(dwolla_id, Integer.parseInt(dwollaPin), parentDwolla.getAmount()));
            // Stays null unless registration runs; for a single refund, registration also requires
            // transCoupon to be 0.0.
            String customerNumber = null;
            if (parentDwolla.typeMultipleSplit != null && parentDwolla.typeMultipleSplit.equalsIgnoreCase("MultipleSplit")) {
                if (((JFrameExchangeSale) ((JFrameMultiSplitTender) parentDwolla.parent).parent).compAddToMailingList) {
                    customerNumber = TransactionFactory.getInstance(parentDwolla.parent).registerCustomer(parentDwolla, dwolla_id, arrStrContact[2], parentDwolla.getAmount(), parentDwolla.typeMultipleSplit, dwollaCustomerNumberFromUI);
                }
            }
            else if (((JFrameExchangeSale) parentDwolla.parent).compAddToMailingList && JFrameDwollaRefundTransactions.transCoupon == 0.0) {
                customerNumber = TransactionFactory.getInstance(parentDwolla.parent).registerCustomer(parentDwolla, dwolla_id, arrStrContact[2], parentDwolla.getAmount(), parentDwolla.typeMultipleSplit, dwollaCustomerNumberFromUI);
            }
            // Multiple split: the refund is added as one tender line on the multi-split screen and
            // is not saved on its own here.
            if (parentDwolla.typeMultipleSplit != null && parentDwolla.typeMultipleSplit.equalsIgnoreCase("MultipleSplit")) {
                // A newly registered number takes priority over the one typed on the screen.
                if (customerNumber != null) {
                    TransactionFactory.getInstance().setCustomerNumber(customerNumber);
                }
                else {
                    TransactionFactory.getInstance().setCustomerNumber(dwollaCustomerNumberFromUI);
                }
                Date currentDate = Calendar.getInstance().getTime();
                // 12-hour clock with an AM/PM marker; the formatted text is stored as the Dwolla
                // transaction date of the tender line.
                SimpleDateFormat lFormat = new SimpleDateFormat("MM/dd/yyyy hh:mm:ss a");
                String cDate = lFormat.format(currentDate);
                POSTransactionsSplitTenderDetails lSplitTenderDetails = new POSTransactionsSplitTenderDetails();
                lSplitTenderDetails.setPayModeID(8);
                lSplitTenderDetails.setAmount(parentDwolla.getAmount());
                lSplitTenderDetails.setDwollaAmount(parentDwolla.getAmount());
                lSplitTenderDetails.setDwollaID(parentDwolla.getDwollaId());
                lSplitTenderDetails.setDwollaImage(arrStrContact[0]);
                lSplitTenderDetails.setDwollaName(arrStrContact[2]);
                lSplitTenderDetails.setDwollaTransDate(cDate);
                lSplitTenderDetails.setDwollaTransactionNum(Integer.toString(parentDwolla.getResponse()));
                ((JFrameMultiSplitTender) parentDwolla.parent).splitTenderDetailsList.add(lSplitTenderDetails);
                // When rowAdded is set, a Dwolla row is added to the split-tender table and the
                // amount is added to the processed-amount field (12.50 on top of 30.00 shows 42.50
                // through the frame's lDF). When it is not set, the multi-split screen saves the
                // whole transaction at once.
                if (parentDwolla.rowAdded) {
                    parentDwolla.parent.setEnabled(true);
                    // The two named gateways and the exchange sale's payment flag take a
                    // four-column row with a blank last cell; every other case takes three
                    // columns.
                    if (((JFrameMultiSplitTender) parentDwolla.parent).ActivePaymentGateway.equals("PAYGISTIX CLIENT") || ((JFrameMultiSplitTender) parentDwolla.parent).ActivePaymentGateway.equals("PAYGISTIX") || JFrameExchangeSale.isVnextPaymentEnabled) {
                        ((JFrameMultiSplitTender) parentDwolla.parent).rows.add(((JFrameMultiSplitTender) parentDwolla.parent).createVectorRow(new String[] { "Dwolla", "", parentDwolla.lDF.format(Double.valueOf(String.valueOf(parentDwolla.getAmount()))), "" }));
                    } else {
                        ((JFrameMultiSplitTender) parentDwolla.parent).rows.add(((JFrameMultiSplitTender) parentDwolla.parent).createVectorRow(new String[] { "Dwolla", "", parentDwolla.lDF.format(Double.valueOf(String.valueOf(parentDwolla.getAmount()))) }));
                    }
                    ((JFrameMultiSplitTender) parentDwolla.parent).jTableItems.addNotify();
                    ((JFrameMultiSplitTender) parentDwolla.parent).jTextFieldProcessedAmt.setText(parentDwolla.lDF.format(parentDwolla.getAmount() + Double.parseDouble(((JFrameMultiSplitTender) parentDwolla.parent).jTextFieldProcessedAmt.getText().trim())));
                    parentDwolla.setVisible(false);
                    // With a pole display present the frame closes through disposeFrame; without
                    // one it closes through dispose.
                    if (parentDwolla.cp.isPolePresent()) {
                        String pro = ((JFrameMultiSplitTender) parentDwolla.parent).jTextFieldProcessedAmt.getText();
                        int lenPro = pro.length();
                        if (lenPro >= 8) {
                            pro = pro.substring(0, 8);
                        }
                        String amt = rounding.doubleToString(parentDwolla.getAmount());
                        int lenAmt = amt.length();
                        if (lenAmt >= 8) {
                            amt = amt.substring(0, 8);
                        }
                        if (parentDwolla.cp != null && parentDwolla.cp.isPolePresent()) {
                            parentDwolla.disposeFrame();
                        }
                        else {
                            parentDwolla.dispose();
                        }
                    }
                    else {
                        parentDwolla.dispose();
                    }
                }
                else {
                    ((JFrameMultiSplitTender) parentDwolla.parent).saveTransaction();
                    // The pole message is queued on the event thread and runs after this handler
                    // returns; the frame is disposed right away in both branches.
                    if (parentDwolla.cp.isPolePresent()) {
                        EventQueue.invokeLater(new PoleDevicePrintMessages(parentDwolla.cp));
                        parentDwolla.dispose();
                    }
                    else {
                        parentDwolla.dispose();
                    }
                }
            }
            else {
                if (parentDwolla.typeMultipleSplit != null && parentDwolla.typeMultipleSplit.equalsIgnoreCase("MultipleSplit")) {
                    ((JFrameExchangeSale) ((JFrameMultiSplitTender) parentDwolla.parent).parent).jTextFieldCustomerID.setText(customerNumber);
                }
                else {
                    ((JFrameExchangeSale) parentDwolla.parent).jTextFieldCustomerID.setText(customerNumber != null ? customerNumber : dwollaCustomerNumberFromUI);
                }
                // The customer id field is filled first, with the registered number or else the
                // typed one, so the save runs after it is set; the parent is enabled after the
                // refund frame is disposed.
                parentDwolla.saveDwollaRefundTransaction(parentDwolla.getAmount());
                parentDwolla.dispose();
                parentDwolla.parent.setEnabled(true);
            }
        }
        catch (DwollaAPIException ex) {
            // Every catch shows the same dialog with the refund frame as owner; the last one, on
            // Throwable, also catches Errors, which catch Exception does not.
            TransactionFactory.getInstance(parentDwolla).showExceptionDialog(ex);
        }
        catch (DwollaTransactionException ex) {
            TransactionFactory.getInstance(parentDwolla).showExceptionDialog(ex);
        }
        catch (DwollaParamRequiredException ex) {
            TransactionFactory.getInstance(parentDwolla).showExceptionDialog(ex);
        }
        catch (Exception ex) {
            TransactionFactory.getInstance(parentDwolla).showExceptionDialog(ex);
        }
        catch (Throwable ex) {
            TransactionFactory.getInstance(parentDwolla).showExceptionDialog(ex);
        }
    }
}
