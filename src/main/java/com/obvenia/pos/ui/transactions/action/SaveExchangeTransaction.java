/*
 * Saves and prints a register exchange, in which one sale and one refund are recorded together
 * under a single exchange number. For the exchange type (lTypeOfSale 2), each saving method
 * reserves an exchange number plus sale and refund keys. It writes a link row joining them, then
 * saves a sale leg through SaveSaleTransaction and a refund leg through SaveRefundTransaction, and
 * finishes with receipt printing, email or digital receipt dispatch and gift receipts. Type 1
 * saves only a refund and any other type saves only a sale, with no exchange number. Nearly all
 * work goes through a static parent exchange frame, replaced on every getSaveTransaction call, so
 * that call must come before any save. The four public save methods differ mainly in the payment
 * data they carry: issuer and gift card balance, card holder and sequence number, a cash amount
 * with a second pay mode, or a list of split tenders.
 */
package com.obvenia.pos.ui.transactions.action;

import com.obvenia.communication.Communicator;
import com.obvenia.pos.configuration.STSSetting;
import com.obvenia.pos.configuration.Store;
import com.obvenia.pos.databasehandler.POSTransactionsItemDetailsTableHandler;
import com.obvenia.pos.databasehandler.POSTransactionsTableHandler;
import com.obvenia.pos.databasehandler.PosTransactionsExchangeTableHandler;
import com.obvenia.pos.hardware.PosPrinter.PrintReportString;
import com.obvenia.pos.transactions.POSTransaction;
import com.obvenia.pos.transactions.POSTransactionsItemDetails;
import com.obvenia.pos.transactions.POSTransactionsSplitTenderDetails;
import com.obvenia.pos.ui.constants.ConstantMessages;
import com.obvenia.pos.ui.transactions.JFrameCashSale;
import com.obvenia.pos.ui.transactions.JFrameExchangeSale;
import com.obvenia.pos.ui.transactions.JFrameRelatedItems;
import com.obvenia.pos.ui.transactions.SendVIPCustomerMailThread;
import com.obvenia.pos.ui.transactions.common.JFrameCRMBuilder;
import com.obvenia.pos.ui.transactions.common.JFrameCustomerModifyEmail;
import com.obvenia.pos.ui.transactions.common.PoleDevicePrintMessages;
import com.obvenia.pos.ui.transactions.common.TransactionFactory;
import com.obvenia.pos.usermanagement.UserManagement;
import com.obvenia.utilities.CommonProcessDialog;
import com.obvenia.utilities.JFrameParent;

import java.awt.EventQueue;
import java.sql.Timestamp;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import javax.swing.JFrame;
import javax.swing.JOptionPane;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * A singleton whose only instance is created through the lazy holder below; its state is held in
 * static fields shared by every caller.
 */
public class SaveExchangeTransaction {
    public Long cartID = null;
    private final static Logger _logger = LoggerFactory.getLogger(SaveExchangeTransaction.class);
    /**
     * Static frame that every method reads through getParent(). Each getSaveTransaction call
     * overwrites it, so the instance always works on the frame passed by the most recent caller.
     */
    private static JFrameExchangeSale parent;
    /**
     * Store settings are rebuilt on every getSaveTransaction call. The go-green branches then read
     * them through isGoGreen() to decide whether the customer email dialog is offered.
     */
    private static Store storeObj = null;
    /**
     * When set, SaveSaleExchange with split tenders moves the parent frame to this frame's
     * position before returning.
     */
    public static JFrame current;
    /**
     * Created once in the constructor; isValidPrevent reads fresh STS settings through it on each
     * call.
     */
    private static STSSetting stssetting = null;

    /**
     * Private, so the only instance is the one built by the holder class; it loads store
     * transaction settings and creates the STS settings object.
     */
    private SaveExchangeTransaction() {
        storeObj = new Store();
        storeObj.getTransactionSettings();
        stssetting = new STSSetting();
    }

    /**
     * Lazy holder idiom: the JVM initializes this nested class on its first access from
     * getSaveTransaction, so the single instance is built once and class initialization makes that
     * thread safe.
     */
    private static final class LazyHolderSaveExchangeTransaction {

        public static final SaveExchangeTransaction saveExchangeTransaction = new SaveExchangeTransaction();
    }

    /**
     * Each call reloads store transaction settings and replaces the shared static parent before
     * returning the one shared instance. Callers holding an earlier reference therefore act on
     * whatever frame was passed last.
     */
    public static SaveExchangeTransaction getSaveTransaction(JFrameExchangeSale parent) {
        storeObj = new Store();
        storeObj.getTransactionSettings();
        setParent(parent);
        return LazyHolderSaveExchangeTransaction.saveExchangeTransaction;

    }

    public static Logger getLogger() {
        return _logger;
    }

    public static JFrameExchangeSale getParent() {
        return parent;
    }

    /**
     * Static setter, so changing the frame affects every holder of the shared instance, not just
     * the caller.
     */
    public static void setParent(JFrameExchangeSale parent) {
        SaveExchangeTransaction.parent = parent;
    }

    /**
     * Modal message anchored on the parent frame; the calling thread blocks until the operator
     * dismisses it, which spaces out consecutive receipt prints.
     */
    private void showMessageDialog(String message) {
        JOptionPane.showMessageDialog(getParent(), message);
    }

    /**
     * Exchange save carrying issuer, gift card balance and an excess amount. It returns true when
     * the link row was written and the path reached its end, and false when nothing was saved or
     * an exception occurred before both legs finished. The frame clean-up after the try block runs
     * on success and on failure alike.
     */
    public boolean saveSaleExchange(int payMode, double amountTendered, String ReferenceNumber, String AuthCode, String CardNumber, String Issuer,
            String lGiftCardBalance, int lTypeOfSale, double excessamount) {
        // The tendered amount and issuer are written to the frame first, so they hold this call's
        // values even if a later step throws.
        getParent().checkamount = amountTendered;
        getParent().paytype = Issuer;
        // Runs for every sale type before any save, so all three paths below work on the item
        // table after it has been split.
        getParent().splitJTableItems();
        boolean _lresult = false;
        // Set only after both exchange legs report success; the catch block reads it to keep a
        // true result when a later printing step throws.
        boolean lLegsSaved = false;
        try {
            boolean printReceipt = true;
            String ExcTransactionNo = null;
            UserManagement userMgt = null;
            userMgt = UserManagement.getInstance();
            PosTransactionsExchangeTableHandler pos = new PosTransactionsExchangeTableHandler();
            boolean isStoreCredit = false;
            // Copied from a static flag on the cash sale frame; when true, the card-free receipt
            // paths below also print a merchant copy with a signature line.
            if (JFrameCashSale.isCreditPaymode) {
                isStoreCredit = true;
            }
            POSTransaction transactionObjexc = new POSTransaction();
            // Type 2 is the full exchange: link row, sale leg, refund leg, then receipts. Types 1
            // and others save a single leg further down.
            if (lTypeOfSale == 2) {
                boolean typeOfPrintSale = true;
                // Both legs are saved with printReceipt false, because this method itself prints
                // the combined exchange receipt after they succeed.
                printReceipt = false;
                ExcTransactionNo = transactionObjexc.getExcTransactionNo(userMgt.getRegisterID());
                getParent().setTotalCouponAmountSale(0.0);
                String itemTotalText = getParent().jTextFieldItemTotal.getText();
                // The item total text is kept because its sign decides below which leg receives
                // the tendered amount.
                transactionObjexc.setTotalAmountForSalesPerson(itemTotalText);
                // On an exchange the sale coupon is zeroed and the fixed discount field goes to
                // the refund coupon. Double.parseDouble throws NumberFormatException on empty or
                // non-numeric text, which the catch turns into a false result because no leg was
                // saved yet.
                getParent().setTotalCouponAmountRefund(Double.parseDouble(getParent().getTextFieldFixDiscount().getText().toString()));
                getParent().setExchangeTransactionNumber(ExcTransactionNo);
                String[] lStringSale = new String[2];
                // Returns a two-element array, key first and transaction number second; type "1"
                // fills the normal sale fields and type "2" the refund fields on the frame.
                lStringSale = transactionObjexc.getKeyAndTransactionNumber("1", userMgt.getRegisterID());
                getParent().setNormalSaleTransID(lStringSale[0]);
                getParent().setNormalSaleTransno(lStringSale[1]);
                String[] lStringRef = new String[2];
                lStringRef = transactionObjexc.getKeyAndTransactionNumber("2", userMgt.getRegisterID());
                getParent().setRefundSaleTranID(lStringRef[0]);
                getParent().setRefundSaleTranno(lStringRef[1]);
                // Link row tying register, sale number, refund number and exchange number. Each
                // leg save below is guarded by _lresult, so no leg runs when this insert fails;
                // Integer.parseInt throws if the register ID is not numeric.
                if (pos.add(Integer.parseInt(userMgt.getRegisterID()), getParent().getNormalSaleTransno(), getParent().getRefundSaleTranno(), ExcTransactionNo)) {
                    _lresult = true;
                }
                // Only a positive excess amount reaches the frame's cash amount; zero or negative
                // becomes 0.0.
                if (excessamount > 0.0D) {
                    getParent().cashamount = excessamount;
                } else {
                    getParent().cashamount = 0.0D;
                }
                // Chooses which leg gets the tendered amount. With tendered 20.0 and item total
                // "-15.00" the sale gets 0.0 and the refund 20.0; with "15.00" the sale gets 20.0
                // and the refund 0.0. With tendered -5.0 the sale gets 0.0 and the refund -5.0.
                if (amountTendered >= 0.0d) {
                    if (itemTotalText.contains("-")) {
                        if (_lresult && SaveSaleTransaction.getSaveTransaction(getParent()).SaveSale(payMode, 0.0, ReferenceNumber, AuthCode, CardNumber, Issuer,
                                lGiftCardBalance, ExcTransactionNo, printReceipt)) {
                            _lresult = true;
                        }
                        if (_lresult && SaveRefundTransaction.getSaveTransaction(getParent()).SaveSaleRefund(payMode, amountTendered, ReferenceNumber,
                                AuthCode, CardNumber, Issuer, lGiftCardBalance, ExcTransactionNo, printReceipt)) {
                            // Marks that the refund leg carried the payment, so the receipts below
                            // take the card payment text from the refund transaction instead of
                            // the sale transaction.
                            typeOfPrintSale = false;
                            _lresult = true;
                        }
                    } else {
                        if (_lresult && SaveSaleTransaction.getSaveTransaction(getParent()).SaveSale(payMode, amountTendered, ReferenceNumber, AuthCode,
                                CardNumber, Issuer, lGiftCardBalance, ExcTransactionNo, printReceipt)) {
                            _lresult = true;
                        }
                        if (_lresult && SaveRefundTransaction.getSaveTransaction(getParent()).SaveSaleRefund(payMode, 0.0, ReferenceNumber, AuthCode,
                                CardNumber, Issuer, lGiftCardBalance, ExcTransactionNo, printReceipt)) {
                            _lresult = true;
                        }
                    }
                } else {
                    if (_lresult && SaveSaleTransaction.getSaveTransaction(getParent()).SaveSale(payMode, 0.0, ReferenceNumber, AuthCode, CardNumber,
                            Issuer, lGiftCardBalance, ExcTransactionNo, printReceipt)) {
                        _lresult = true;
                    }
                    if (_lresult && SaveRefundTransaction.getSaveTransaction(getParent()).SaveSaleRefund(payMode, amountTendered, ReferenceNumber, AuthCode,
                            CardNumber, Issuer, lGiftCardBalance, ExcTransactionNo, printReceipt)) {
                        typeOfPrintSale = false;
                        _lresult = true;
                    }
                }
                // Receipts are produced only once the link row and leg saves leave _lresult true.
                if (_lresult) {
                    lLegsSaved = true;
                    // Clears the related items added during this sale so they do not carry into
                    // the next cart.
                    if ((JFrameRelatedItems.recItemAddedToCart != null) && (!JFrameRelatedItems.recItemAddedToCart.isEmpty())) {

                        JFrameRelatedItems.recItemAddedToCart.clear();
                    }
                    PrintReportString posprinting = new PrintReportString();
                    String lCusNo = getParent().jTextFieldCustomerID.getText().toString();
                    String CustMailId = "";
                    String goGreenStatus = "";
                    if ((lCusNo != null) && (lCusNo.trim().length() > 0)) {
                        // The lookup uses the sale transaction number; index 1 holds the customer
                        // email and index 3 the go-green flag read further down.
                        String[] lDataStr = getParent().getSaletransactionObj().getCustomerIDF(getParent().getSaletransactionObj().getTransactionNumber());
                        if ((lDataStr != null) && (lDataStr.length > 0)) {
                            CustMailId = lDataStr[1];
                            goGreenStatus = lDataStr[3];
                        }
                    }
                    String lMsg = "";
                    // Pay modes other than 1 and 8 print card payment details and open the cash
                    // drawer at the end; modes 1 and 8 take the branch further down that builds a
                    // single receipt text.
                    if ((payMode != 1) && (payMode != 8)) {

                        // Built with third argument true and kept in lMsg; it is later prefixed to
                        // card payment text and checked before the email dispatch.
                        lMsg = getParent().getSaletransactionObj().PrintExchangeRcpt(ExcTransactionNo, false, true, 0, false);
                        // isValidPrevent returning true for this pay mode suppresses the immediate
                        // print built with false, which is followed by the prompt about the
                        // merchant copy.
                        if (!(isValidPrevent(payMode))) {
                            posprinting.printTextWithoutOpeningCDonOtherThread(getParent().getSaletransactionObj().PrintExchangeRcpt(ExcTransactionNo, false, false, 0, false)
                                    + getParent().getRefundtransactionObj().getRecieptCardPaymentExch(ExcTransactionNo, getParent().getRefundSaleTranno(), 1, null, false, "", false), true);

                        }
                        // With receipt printing not flagged on the frame, the operator is prompted
                        // and a second copy is printed whether or not a customer email exists.
                        if (!getParent().isRecieptPrint()) {

                            if (!(isValidPrevent(payMode))) {
                                // Modal prompt that holds the second print until the operator
                                // confirms the first copy has come out.
                                JOptionPane.showMessageDialog(JFrameParent.currentFrame, "Press ok for next copy once the Merchant Copy has printed! ");
                            }
                            if (!getParent().isCustomerEmailExists()) {
                                String msg2 = getParent().getSaletransactionObj().getRecieptCardPaymentExch(ExcTransactionNo, getParent().getNormalSaleTransno(), 0, null, false, "", true);
                                // typeOfPrintSale picks the card payment text from the sale
                                // transaction when the sale leg carried the payment, otherwise
                                // from the refund transaction.
                                if (typeOfPrintSale) {
                                    posprinting.printTextWithoutOpeningCDonOtherThread(lMsg + msg2, true);
                                } else {
                                    posprinting.printTextWithoutOpeningCDonOtherThread(lMsg + getParent().getRefundtransactionObj().getRecieptCardPaymentExch(ExcTransactionNo, getParent().getRefundSaleTranno(), 0, null, false, "", true), true);
                                }
                            } else {
                                if (typeOfPrintSale) {

                                    posprinting.printTextWithoutOpeningCDonOtherThread(lMsg + getParent().getSaletransactionObj().getRecieptCardPaymentExch(ExcTransactionNo, getParent().getNormalSaleTransno(), 0, null, false, "", true), true);
                                } else {
                                    posprinting.printTextWithoutOpeningCDonOtherThread(
                                            lMsg + getParent().getRefundtransactionObj().getRecieptCardPaymentExch(ExcTransactionNo, getParent().getRefundSaleTranno(), 0, null, false, "", true), true);
                                }
                            }
                        } else if (lCusNo.trim().length() == 0) {

                            JOptionPane.showMessageDialog(JFrameParent.currentFrame, "Press ok for next copy once the Merchant Copy has printed! ");
                            if (typeOfPrintSale) {
                                posprinting.printTextWithoutOpeningCDonOtherThread(
                                        getParent().getSaletransactionObj().getRecieptCardPaymentExch(ExcTransactionNo, getParent().getNormalSaleTransno(), 1, null, false, "", true), true);
                            } else {
                                posprinting.printTextWithoutOpeningCDonOtherThread(
                                        getParent().getRefundtransactionObj().getRecieptCardPaymentExch(ExcTransactionNo, getParent().getRefundSaleTranno(), 1, null, false, "", true), true);
                            }
                        } else if (!getParent().isCustomerEmailExists()) {

                            JOptionPane.showMessageDialog(JFrameParent.currentFrame, "Press ok for next copy once the Merchant Copy has printed! ");
                            posprinting.printTextWithoutOpeningCDonOtherThread(lMsg, true);
                            if (typeOfPrintSale) {
                                posprinting.printTextWithoutOpeningCDonOtherThread(
                                        getParent().getSaletransactionObj().getRecieptCardPaymentExch(ExcTransactionNo, getParent().getNormalSaleTransno(), 1, null, false, "", true), true);
                            } else {
                                posprinting.printTextWithoutOpeningCDonOtherThread(
                                        getParent().getRefundtransactionObj().getRecieptCardPaymentExch(ExcTransactionNo, getParent().getRefundSaleTranno(), 1, null, false, "", true), true);
                            }
                        } else {
                            // The refund transaction object is asked whether this customer prefers
                            // emailed receipts.
                            boolean goGreen = getParent().getRefundtransactionObj().getCustomerGoGreen(lCusNo);
                            if (goGreen) {
                                // Default 1 equals JOptionPane.NO_OPTION, so with email receipts
                                // disabled the receipt is printed. Pay modes 8 and 2 take 0,
                                // JOptionPane.YES_OPTION, without a prompt; any other mode asks
                                // the operator.
                                int answer = 1;
                                if (!parent.disableEmailReceipt) {
                                    if ((payMode == 8) || (payMode == 2)) {
                                        answer = 0;
                                    } else {
                                        answer = JOptionPane.showConfirmDialog(JFrameParent.currentFrame, "The receipt will be emailed to the customer.");
                                    }
                                }
                                if (answer == JOptionPane.YES_OPTION) {
                                    // On the email choice, only the refund object's printer port
                                    // is set to a fixed name and then restored from hardware
                                    // settings; nothing is sent to posprinting here.
                                    getParent().getRefundtransactionObj().setPosPrinterPort("LPT1");
                                    getParent().getRefundtransactionObj().printerPortFromHardwareSettings();
                                } else {
                                    posprinting.printTextWithoutOpeningCDonOtherThread(
                                            getParent().getSaletransactionObj().PrintExchangeRcpt(ExcTransactionNo, false, true, 0, true) + getParent().getRefundtransactionObj()
                                                    .getRecieptCardPaymentExch(ExcTransactionNo, getParent().getRefundSaleTranno(), 0, null, false, "", true),
                                            true);
                                }
                            } else if (!goGreen && storeObj.isGoGreen()) {

                                CommonProcessDialog.obtainClassInstance().hideProgressDialogAndDispose();
                                boolean isCustomeEmail = TransactionFactory.getInstance(getParent()).customerEmail(getParent(), lCusNo, CustMailId);
                                if (isCustomeEmail) {
                                    getParent().getRefundtransactionObj().setPosPrinterPort("LPT1");
                                    String CustMailIdcopy = JFrameCustomerModifyEmail.modifyCustomerEmailID;
                                    getParent().getRefundtransactionObj().printerPortFromHardwareSettings();
                                } else {
                                    posprinting.printTextWithoutOpeningCDonOtherThread(
                                            getParent().getSaletransactionObj().PrintExchangeRcpt(ExcTransactionNo, false, true, 0, true) + getParent().getRefundtransactionObj()
                                                    .getRecieptCardPaymentExch(ExcTransactionNo, getParent().getRefundSaleTranno(), 0, null, false, "", true),
                                            true);
                                }
                            } else {

                                // Any other case prints a full copy after the operator prompt.
                                JOptionPane.showMessageDialog(JFrameParent.currentFrame, "Press ok for next copy once the Merchant Copy has printed! ");
                                posprinting.printTextWithoutOpeningCDonOtherThread(
                                        getParent().getSaletransactionObj().PrintExchangeRcpt(ExcTransactionNo, false, true, 0, true) + getParent().getRefundtransactionObj()
                                                .getRecieptCardPaymentExch(ExcTransactionNo, getParent().getRefundSaleTranno(), 0, null, false, "", true),
                                        true);
                            }
                        }
                        // Only the card-paying branch opens the cash drawer here, with the printer
                        // and pay mode passed to the frame.
                        getParent().openCD(posprinting, payMode);
                    } else {
                        // Pay modes 1 and 8 build one receipt text with last argument true, log it
                        // and reuse it for every print and the email below.
                        lMsg = getParent().getSaletransactionObj().PrintExchangeRcpt(ExcTransactionNo, false, true, 0, true);
                        _logger.info(lMsg);
                        if (!getParent().isRecieptPrint()) {

                            if (!getParent().isCustomerEmailExists()) {

                                if (isStoreCredit) {
                                    // Store credit case: a copy is made with the header text
                                    // changed and a signature line appended after two blank lines.
                                    // It is printed first and the operator is prompted before the
                                    // customer copy; replaceAll takes a regex, but this literal
                                    // has no special characters.
                                    String merchantCopy = lMsg.replaceAll("CUSTOMER COPY", "MERCHANT COPY");
                                    StringBuffer strRcptBuffer = new StringBuffer("");
                                    strRcptBuffer.append("\r\n\r\n");
                                    strRcptBuffer.append("Signature : _________________________ ");
                                    strRcptBuffer.append("\r\n");
                                    merchantCopy += strRcptBuffer.toString();
                                    System.out.println("Merchant copy .....\n " + merchantCopy);
                                    posprinting.printTextWithContext(merchantCopy, true);
                                    JOptionPane.showMessageDialog(JFrameParent.currentFrame, ConstantMessages.PRINT_CUSTOMER_COPY);
                                }
                                posprinting.printTextOnOtherThread(lMsg, true);

                            } else {

                                // The footer is appended only when the frame returns a non-null,
                                // non-empty buffer, and only on the path where a customer email
                                // exists.
                                StringBuffer footer = getParent().getFooterLine(true);
                                if ((footer != null) && (footer.length() > 0)) {
                                    lMsg += footer.toString();
                                }
                                _logger.info(lMsg);
                                if (isStoreCredit) {
                                    String merchantCopy = lMsg.replaceAll("CUSTOMER COPY", "MERCHANT COPY");
                                    StringBuffer strRcptBuffer = new StringBuffer("");
                                    strRcptBuffer.append("\r\n\r\n");
                                    strRcptBuffer.append("Signature : _________________________ ");
                                    strRcptBuffer.append("\r\n");
                                    merchantCopy += strRcptBuffer.toString();
                                    System.out.println("Merchant copy .....\n " + merchantCopy);
                                    posprinting.printTextWithContext(merchantCopy, true);
                                    JOptionPane.showMessageDialog(JFrameParent.currentFrame, ConstantMessages.PRINT_CUSTOMER_COPY);
                                }
                                posprinting.printTextOnOtherThread(lMsg, true);
                                // Each printed customer copy on these paths is followed by the
                                // disclaimer text built from the same receipt.
                                posprinting.PrintTextOfDesclaimer(lMsg, false);
                            }
                        } else if (lCusNo.trim().length() == 0) {

                            // Blank customer ID: the optional store credit merchant copy, then the
                            // customer copy and disclaimer.
                            if (isStoreCredit) {
                                String merchantCopy = lMsg.replaceAll("CUSTOMER COPY", "MERCHANT COPY");
                                StringBuffer strRcptBuffer = new StringBuffer("");
                                strRcptBuffer.append("\r\n\r\n");
                                strRcptBuffer.append("Signature : _________________________ ");
                                strRcptBuffer.append("\r\n");
                                merchantCopy += strRcptBuffer.toString();
                                System.out.println("Merchant copy .....\n " + merchantCopy);
                                posprinting.printTextWithContext(merchantCopy, true);
                                JOptionPane.showMessageDialog(JFrameParent.currentFrame, ConstantMessages.PRINT_CUSTOMER_COPY);
                            }
                            posprinting.printTextOnOtherThread(lMsg, true);
                            posprinting.PrintTextOfDesclaimer(lMsg, false);

                        } else if (!getParent().isCustomerEmailExists()) {

                            posprinting.printTextOnOtherThread(lMsg, true);
                            posprinting.PrintTextOfDesclaimer(lMsg, false);
                        } else if ((goGreenStatus != null) && (goGreenStatus.trim().length() != 0) && (goGreenStatus.trim().equalsIgnoreCase("Y"))) {

                            // When the CRM builder has run, its yes/no answer replaces the
                            // operator prompt, and the flag is cleared afterwards so it applies to
                            // this transaction only.
                            if (TransactionFactory.getInstance().getIsCRMBuilder()) {
                                if (TransactionFactory.getInstance().getIsCRMBuilderYES_NO()) {
                                    getParent().getSaletransactionObj().setPosPrinterPort("LPT1");
                                    // lMsg is rebuilt while the sale object's port is switched and
                                    // then restored, so the text later emailed matches this build.
                                    lMsg = getParent().getSaletransactionObj().PrintExchangeRcpt(ExcTransactionNo, false, true, 0, true);
                                    getParent().getSaletransactionObj().printerPortFromHardwareSettings();
                                } else {

                                    JOptionPane.showMessageDialog(getParent(), "Press ok for next copy once the Merchant Copy has printed! ");
                                    posprinting.printText(lMsg, true);
                                }

                                TransactionFactory.getInstance().setIsCRMBuilder(false);
                            }

                            else {
                                // Same choice rule as above: NO by default, YES without a prompt
                                // for pay modes 8 and 2, otherwise the operator's answer.
                                int answer = 1;
                                if (!parent.disableEmailReceipt) {
                                    if ((payMode == 8) || (payMode == 2)) {
                                        answer = 0;
                                    } else {
                                        answer = JOptionPane.showConfirmDialog(JFrameParent.currentFrame, "The receipt will be emailed to the customer.");
                                    }
                                }
                                if (answer == JOptionPane.YES_OPTION) {
                                    getParent().getSaletransactionObj().setPosPrinterPort("LPT1");
                                    lMsg = getParent().getSaletransactionObj().PrintExchangeRcpt(ExcTransactionNo, false, true, 0, true);
                                    getParent().getSaletransactionObj().printerPortFromHardwareSettings();
                                    if (isStoreCredit) {
                                        String merchantCopy = lMsg.replaceAll("CUSTOMER COPY", "MERCHANT COPY");
                                        StringBuffer strRcptBuffer = new StringBuffer("");
                                        strRcptBuffer.append("\r\n\r\n");
                                        strRcptBuffer.append("Signature : _________________________ ");
                                        strRcptBuffer.append("\r\n");
                                        merchantCopy += strRcptBuffer.toString();
                                        System.out.println("Merchant copy .....\n " + merchantCopy);
                                        posprinting.printTextWithContext(merchantCopy, true);
                                    }

                                } else {
                                    if (isStoreCredit) {
                                        String merchantCopy = lMsg.replaceAll("CUSTOMER COPY", "MERCHANT COPY");
                                        StringBuffer strRcptBuffer = new StringBuffer("");
                                        strRcptBuffer.append("\r\n\r\n");
                                        strRcptBuffer.append("Signature : _________________________ ");
                                        strRcptBuffer.append("\r\n");
                                        merchantCopy += strRcptBuffer.toString();
                                        System.out.println("Merchant copy .....\n " + merchantCopy);
                                        posprinting.printTextWithContext(merchantCopy, true);
                                        JOptionPane.showMessageDialog(JFrameParent.currentFrame, ConstantMessages.PRINT_CUSTOMER_COPY);
                                    }
                                    posprinting.printText(lMsg, true);
                                    posprinting.PrintTextOfDesclaimer(lMsg, false);
                                }
                            }
                        } else if ((goGreenStatus != null) && (goGreenStatus.trim().length() != 0) && (goGreenStatus.trim().equalsIgnoreCase("N")) && (storeObj.isGoGreen())) {

                            CommonProcessDialog.obtainClassInstance().hideProgressDialogAndDispose();
                            boolean isCustomeEmail = TransactionFactory.getInstance(getParent()).customerEmail(getParent(), lCusNo, CustMailId);
                            if (isCustomeEmail) {
                                String CustMailIdcopy = JFrameCustomerModifyEmail.modifyCustomerEmailID;
                                getParent().getSaletransactionObj().setPosPrinterPort("LPT1");
                                lMsg = getParent().getSaletransactionObj().PrintExchangeRcpt(ExcTransactionNo, false, true, 0, true);
                                getParent().getSaletransactionObj().printerPortFromHardwareSettings();
                                if (isStoreCredit) {
                                    String merchantCopy = lMsg.replaceAll("CUSTOMER COPY", "MERCHANT COPY");
                                    StringBuffer strRcptBuffer = new StringBuffer("");
                                    strRcptBuffer.append("\r\n\r\n");
                                    strRcptBuffer.append("Signature : _________________________ ");
                                    strRcptBuffer.append("\r\n");
                                    merchantCopy += strRcptBuffer.toString();
                                    System.out.println("Merchant copy .....\n " + merchantCopy);
                                    posprinting.printTextWithContext(merchantCopy, true);
                                }
                            } else {
                                if (isStoreCredit) {
                                    String merchantCopy = lMsg.replaceAll("CUSTOMER COPY", "MERCHANT COPY");
                                    StringBuffer strRcptBuffer = new StringBuffer("");
                                    strRcptBuffer.append("\r\n\r\n");
                                    strRcptBuffer.append("Signature : _________________________ ");
                                    strRcptBuffer.append("\r\n");
                                    merchantCopy += strRcptBuffer.toString();
                                    System.out.println("Merchant copy .....\n " + merchantCopy);
                                    posprinting.printTextWithContext(merchantCopy, true);
                                    JOptionPane.showMessageDialog(JFrameParent.currentFrame, ConstantMessages.PRINT_CUSTOMER_COPY);
                                }
                                posprinting.printText(lMsg, true);
                            }
                        } else {
                            posprinting.printText(lMsg, true);
                        }
                    }

                    // Email dispatch needs a non-blank customer ID, a non-blank receipt and email
                    // receipts enabled. The customer lookup is repeated here because lMsg may have
                    // been rebuilt on the go-green paths above.
                    if ((lCusNo != null) && (lCusNo.trim().length() > 0) && (lMsg != null) && (lMsg.trim().length() > 0) && !parent.disableEmailReceipt) {
                        String[] lDataStr = getParent().getSaletransactionObj().getCustomerIDF(getParent().getSaletransactionObj().getTransactionNumber());
                        if ((lDataStr != null) && (lDataStr.length > 0)) {
                            CustMailId = lDataStr[1];
                            if ((CustMailId != null) && (CustMailId.trim().length() > 0)) {
                                // With digital receipts enabled the exchange number is handed to
                                // the table handler; otherwise the receipt text and address are
                                // joined with "#" and sent as a customermailtosend message.
                                if (parent.isDigitalReceiptEnabled) {
                                    new POSTransactionsTableHandler().sendDigitalReceipt(ExcTransactionNo);
                                } else {
                                    String lMessage = lMsg + "#" + CustMailId;
                                    Communicator.getInstance().sendMessage("main", UserManagement.getInstance().getRegisterID(), "ptp", "customermailtosend", "string", 5, 0,
                                            lMessage.toString());
                                }
                            }
                            // The VIP customer mail thread starts whenever the lookup returned
                            // data, even if no email address was found, and passes the sale
                            // object's amount paid as text.
                            new Thread(new SendVIPCustomerMailThread(lCusNo, String.valueOf(getParent().getSaletransactionObj().getAmountPaid()))).start();
                        }
                    }
                    // Once receipts are handled, any gift receipt items are printed on the same
                    // printer object before the additional receipt.
                    _lresult = true;
                    checkPrintingGiftReceipt(posprinting, ExcTransactionNo);
                    if (null != ExcTransactionNo || !("".equals(ExcTransactionNo))) {
                        PrintReportString.printAdditionalReceipt(getParent());
                    }
                }
            } else if (lTypeOfSale == 1) {
                getParent().setTotalCouponAmountSale(0.0);
                getParent().setTotalCouponAmountRefund(Double.parseDouble(getParent().getTextFieldFixDiscount().getText().toString()));
                if (SaveRefundTransaction.getSaveTransaction(getParent()).SaveSaleRefund(payMode, amountTendered, ReferenceNumber, AuthCode, CardNumber, Issuer,
                        lGiftCardBalance, ExcTransactionNo, printReceipt)) {
                    _lresult = true;
                }
            } else {
                getParent().setTotalCouponAmountSale(Double.parseDouble(getParent().getTextFieldFixDiscount().getText().toString()));
                getParent().setTotalCouponAmountRefund(0.0);
                if (excessamount > 0.0D) {
                    getParent().cashamount = excessamount;
                } else {
                    getParent().cashamount = 0.0D;
                }
                if (SaveSaleTransaction.getSaveTransaction(getParent()).SaveSale(payMode, amountTendered, ReferenceNumber, AuthCode, CardNumber, Issuer, lGiftCardBalance,
                        ExcTransactionNo, printReceipt)) {
                    _lresult = true;
                }
            }
        } catch (Exception e) {
            // The exception is logged and swallowed. The method returns false if it was thrown
            // before both exchange legs were saved, otherwise the _lresult reached so far, which
            // is already true if the link row and the saves succeeded before the failure.
            _logger.error(" Exception Normalsale : SaveSale(5)  ", e);
            if (!lLegsSaved) {
                _lresult = false;
            }
        }

        // These steps run after success and failure alike: the frame's chk is set to 1, the pole
        // display message is queued on the Swing event thread, the static discount flag is reset
        // and the recorded row numbers are cleared.
        getParent().chk = 1;
        if (getParent().getCustomerPoleDisplay().isPolePresent()) {
            EventQueue.invokeLater(new PoleDevicePrintMessages(getParent().getCustomerPoleDisplay()));
        }
        JFrameExchangeSale.isDiscountApplied = false;
        getParent().rownos.clear();

        return _lresult;
    }

    /**
     * Prints a gift receipt only when TransactionFactory holds gift receipt items. The list is
     * cleared after printing, so a second call for the same transaction prints nothing.
     */
    private void checkPrintingGiftReceipt(PrintReportString posprinting, String exchangeTrnsNum) {

        if (!TransactionFactory.getListOfGiftReceiptItems().isEmpty()) {

            // Gift receipt text for the exchange number, built with arguments false, true and 0,
            // is echoed to standard output and the log before printing.
            String lMsgs = getParent().getSaletransactionObj().PrintExchangeGiftRcpt(exchangeTrnsNum, false, true, 0);
            System.out.println(lMsgs);
            _logger.info(lMsgs);

            posprinting.printTextWithoutOpeningCD(lMsgs, true);

            TransactionFactory.getInstance().voidClearListOfGiftItemsList();

        }

    }

    /**
     * Exchange save carrying card holder and sequence number. On type 2 it may run the CRM builder
     * and delegates receipt printing to printExchangeTransaction, whose return value becomes the
     * result.
     */
    public boolean saveSaleExchange(int paymode, double amountTendered, String referenceNumber, String AuthCode, String modifiedNumber, String cardtype,
            String sCardHolder, String sequenceNumber, int lTypeOfSale) {

        _logger.debug("Entering saveSaleExchange()");
        _logger.debug("Entering saveSaleExchange() :: calling splitJTableItems");
        getParent().splitJTableItems();
        boolean _lresult = false;
        boolean lLegsSaved = false;
        boolean runCRMforCreditOrDebit=false;
        try {

            boolean printReceipt = true;
            String ExcTransactionNo = null;
            UserManagement userMgt = null;
            userMgt = UserManagement.getInstance();
            PosTransactionsExchangeTableHandler pos = new PosTransactionsExchangeTableHandler();
            if (lTypeOfSale == 2) {
                
                // The CRM exchange flag is raised for the duration of the type 2 path and lowered
                // again on its normal end or in the catch block.
                TransactionFactory.getInstance().setIsCRMExchangetransaction(true);

                boolean typeOfPrintSale = true;
                printReceipt = false;
                POSTransaction transactionObjexc = new POSTransaction();
                String lItemTotal = getParent().jTextFieldItemTotal.getText();
                ExcTransactionNo = transactionObjexc.getExcTransactionNo(userMgt.getRegisterID());
                getParent().setTotalCouponAmountSale(0.0D);
                getParent().setTotalCouponAmountRefund(Double.parseDouble(getParent().getTextFieldFixDiscount().getText().toString()));
                getParent().setExchangeTransactionNumber(ExcTransactionNo);
                String[] lStringSale = new String[2];
                lStringSale = transactionObjexc.getKeyAndTransactionNumber("1", userMgt.getRegisterID());
                getParent().setNormalSaleTransID(lStringSale[0]);
                getParent().setNormalSaleTransno(lStringSale[1]);
                String[] lStringRef = new String[2];
                lStringRef = transactionObjexc.getKeyAndTransactionNumber("2", userMgt.getRegisterID());
                getParent().setRefundSaleTranID(lStringRef[0]);
                getParent().setRefundSaleTranno(lStringRef[1]);
                if (pos.add(Integer.parseInt(userMgt.getRegisterID()), getParent().getNormalSaleTransno(), getParent().getRefundSaleTranno(), ExcTransactionNo)) {
                    _lresult = true;
                }
                if (amountTendered >= 0.0d) {
                    // Unlike the first overload, a null item total is tolerated here and treated
                    // like a positive total.
                    if ((lItemTotal != null) && (lItemTotal.contains("-"))) {
                        if (_lresult && SaveSaleTransaction.getSaveTransaction(getParent()).SaveSale(paymode, 0.0, referenceNumber, AuthCode, modifiedNumber, cardtype,
                                sCardHolder, sequenceNumber, ExcTransactionNo, printReceipt)) {
                            _lresult = true;
                        }
                        if (_lresult && SaveRefundTransaction.getSaveTransaction(getParent()).SaveSaleRefund(paymode, amountTendered, referenceNumber, AuthCode,
                                modifiedNumber, cardtype, sCardHolder, sequenceNumber, ExcTransactionNo, printReceipt)) {
                            typeOfPrintSale = false;
                            _lresult = true;
                        }
                    } else {
                        if (_lresult && SaveSaleTransaction.getSaveTransaction(getParent()).SaveSale(paymode, amountTendered, referenceNumber, AuthCode, modifiedNumber,
                                cardtype, sCardHolder, sequenceNumber, ExcTransactionNo, printReceipt)) {
                            _lresult = true;
                        }
                        if (_lresult && SaveRefundTransaction.getSaveTransaction(getParent()).SaveSaleRefund(paymode, 0.0, referenceNumber, AuthCode, modifiedNumber,
                                cardtype, sCardHolder, sequenceNumber, ExcTransactionNo, printReceipt)) {
                            _lresult = true;
                        }
                    }
                } else {
                    if (_lresult && SaveSaleTransaction.getSaveTransaction(getParent()).SaveSale(paymode, 0.0, referenceNumber, AuthCode, modifiedNumber, cardtype,
                            sCardHolder, sequenceNumber, ExcTransactionNo, printReceipt)) {
                        _lresult = true;
                    }
                    if (_lresult && SaveRefundTransaction.getSaveTransaction(getParent()).SaveSaleRefund(paymode, amountTendered, referenceNumber, AuthCode, modifiedNumber,
                            cardtype, sCardHolder, sequenceNumber, ExcTransactionNo, printReceipt)) {
                        _lresult = true;
                        typeOfPrintSale = false;
                    }
                }
                if (_lresult) {
                    lLegsSaved = true;
                    // The CRM builder is attempted only when the frame asks to add customers to
                    // the mailing list, pay mode is 2 and the CRM exchange flag is still set;
                    // otherwise the receipts are printed directly.
                    if (parent.compAddToMailingList && paymode == 2 && TransactionFactory.getInstance().getIsCRMExchangetransaction()) {

                        _logger.info("Adding additional implementation to prevent CRM to run in between card processing passing false to run the CRM");
                        if(paymode == 2||paymode==3){
                            runCRMforCreditOrDebit=false;
                        }else{
                            runCRMforCreditOrDebit=true;
                        }
                        
                       // callCRMBuilder receives exchange type 2, the print-sale choice, exchange
                       // number and customer ID text, and returns whether the CRM builder ran.
                       boolean  isCRMCalled= TransactionFactory.getInstance(getParent()).callCRMBuilder(getParent(),
                                TransactionFactory.getInstance().getParentCRM(), paymode, printReceipt, sCardHolder, sequenceNumber, 2, typeOfPrintSale,
                                ExcTransactionNo, getParent().jTextFieldCustomerID.getText(), runCRMforCreditOrDebit);
                       
                       // When the CRM builder did not run, the receipts are printed first, and
                       // once printing succeeds it is called again with its last argument true.
                       if(!isCRMCalled){
                           
                           _lresult = printExchangeTransaction(paymode, typeOfPrintSale, ExcTransactionNo);
                           
                           if(_lresult&&!runCRMforCreditOrDebit ){
                          
                           isCRMCalled= TransactionFactory.getInstance(getParent()).callCRMBuilder(getParent(),
                                    TransactionFactory.getInstance().getParentCRM(), paymode, printReceipt, sCardHolder, sequenceNumber, 2, typeOfPrintSale,
                                    ExcTransactionNo, getParent().jTextFieldCustomerID.getText(), true);
                           
                           if(isCRMCalled){

                               // Stores the customer number captured by the CRM builder on the
                               // refund transaction row; single quotes in the number are doubled
                               // inside the SQL literal.
                               StringBuilder sqlStr = new StringBuilder("UPDATE postransactions SET CustomerID = '"
                                               + String.valueOf(JFrameCRMBuilder.customerNubmer).replace("'", "''")
                                               + "' where TransactionID = " + getParent().getRefundtransactionObj().getTransactionID());
                                       
                               POSTransactionsTableHandler posTransactionTableHandler = new POSTransactionsTableHandler();
                               boolean updateResult = posTransactionTableHandler.execQuery(sqlStr.toString());
                               
                               if (updateResult) {
                               // The same statement is sent to other registers as a query message
                               // only when the local update succeeded, and then the static
                               // customer number is cleared so it is not reused.
                               Communicator.getInstance().sendMessage("main",
                                       UserManagement.getInstance().getRegisterID(), "ptp", "query", "string", 1, 0, sqlStr.toString());

                                JFrameCRMBuilder.customerNubmer = "";
                               }
                               
  
                           }
                       
                           
                           }
                       }
                        
                    }
                    else{
                        
                        // Without the CRM conditions, printing decides the result: a false from
                        // printExchangeTransaction makes the whole save return false.
                        _lresult = printExchangeTransaction(paymode, typeOfPrintSale, ExcTransactionNo);
                    }
                    if (null != ExcTransactionNo || !("".equals(ExcTransactionNo))) {
                        PrintReportString.printAdditionalReceipt(getParent());
                    }

                }
              
                // Lowered here only when no exception occurred; the catch lowers it otherwise.
                TransactionFactory.getInstance().setIsCRMExchangetransaction(false);
                }

            else if (lTypeOfSale == 1) {

                getParent().setTotalCouponAmountSale(0.0D);
                getParent().setTotalCouponAmountRefund(Double.parseDouble(getParent().getTextFieldFixDiscount().getText().toString()));
                if (SaveRefundTransaction.getSaveTransaction(getParent()).SaveSaleRefund(paymode, amountTendered, referenceNumber, AuthCode, modifiedNumber, cardtype,
                        sCardHolder, sequenceNumber, ExcTransactionNo, printReceipt)) {
                    _lresult = true;
                }
            } else {

                getParent().setTotalCouponAmountSale(Double.parseDouble(getParent().getTextFieldFixDiscount().getText().toString()));
                getParent().setTotalCouponAmountRefund(0.0D);

                if (SaveSaleTransaction.getSaveTransaction(getParent()).SaveSale(paymode, amountTendered, referenceNumber, AuthCode, modifiedNumber, cardtype,
                        sCardHolder, sequenceNumber, ExcTransactionNo, printReceipt)) {
                    _lresult = true;
                }
            }
        } catch (Exception e) {
            // The failure is logged; a true result survives only when both legs were saved before
            // the exception.
            _logger.error(" Exception Normalsale : SaveSale(5)  ", e);
            if (!lLegsSaved) {
                _lresult = false;
            }
            if (lTypeOfSale == 2) {
                TransactionFactory.getInstance().setIsCRMExchangetransaction(false);
            }
        }

        // Same frame clean-up as the other overloads, run whatever the outcome.
        getParent().chk = 1;
        if (getParent().getCustomerPoleDisplay().isPolePresent()) {
            EventQueue.invokeLater(new PoleDevicePrintMessages(getParent().getCustomerPoleDisplay()));
        }
        _logger.info("***********************************Thanku 10");

        getParent().rownos.clear();

        return _lresult;
    }

    /**
     * Prints exchange receipts after both legs are saved, then sends the email or digital receipt
     * and any gift receipt. Returns true when it finishes without an exception. It also runs the
     * same frame clean-up as its caller, so those steps repeat when it is called from
     * saveSaleExchange.
     */
    public boolean printExchangeTransaction(Integer paymode, boolean typeOfPrintSale, String ExcTransactionNo) {

        boolean _lresult = false;
        try {

            // A customer number held by TransactionFactory is written to the exchange record
            // before printing.
            if ((TransactionFactory.getInstance().getCustomerNumber() != null) && (TransactionFactory.getInstance().getCustomerNumber().length() > 0)) {
                String CustomerNumber = TransactionFactory.getInstance().getCustomerNumber();
                TransactionFactory.getInstance().updateCustomerIdInPOSTransactionsExchange(CustomerNumber, ExcTransactionNo);
            }

            String lMsg = "";          
            PrintReportString posprinting = new PrintReportString();

            // lFlag ends true whenever isRecieptPrint() is false, whatever the pay mode.
            boolean lFlag = false;
            if (paymode == 2) {
                if (!getParent().isRecieptPrint()) {
                    lFlag = true;
                }
            } else {
                if (!getParent().isRecieptPrint()) {
                    lFlag = true;
                }
            }
            // typeOfPrintSale true means the sale leg carried the payment, so card payment text
            // comes from the sale transaction; otherwise the refund transaction supplies it.
            if (typeOfPrintSale) {

                // The first copy, built with third argument false, is printed unless print
                // prevention is on for this pay mode.
                if (!(isValidPrevent(paymode))) {
                    posprinting.printTextWithoutOpeningCDonOtherThread(getParent().getSaletransactionObj().PrintExchangeRcpt(ExcTransactionNo, false, false, 0, false)
                            + getParent().getSaletransactionObj().getRecieptCardPaymentExch(ExcTransactionNo, getParent().getNormalSaleTransno(), 1, null, false, "", false),
                            true);
                }
                String lCusNo = getParent().jTextFieldCustomerID.getText().toString();
                String CustMailId = "";

                if ((lCusNo != null) && (lCusNo.trim().length() > 0)) {
                    String[] lDataStr = getParent().getSaletransactionObj().getCustomerIDF(getParent().getSaletransactionObj().getTransactionNumber());
                    if ((lDataStr != null) && (lDataStr.length > 0)) {
                        CustMailId = lDataStr[1];
                    }
                }
                if (lFlag) {

                    if (!getParent().isCustomerEmailExists()) {
                        // Debit card transactions skip the progress dialog close and the operator
                        // prompt, so both copies print back to back.
                        if (!TransactionFactory.getInstance().getIsDebitCard()) {
                            CommonProcessDialog.obtainClassInstance().hideProgressDialogAndDispose();
                            if (!(isValidPrevent(paymode))) {
                                showMessageDialog("Press ok for next copy when Merchant Copy Printing is over! ");
                            }
                        }
                        // lMsg is set on this branch, which is what later allows the email
                        // dispatch at the end of the method.
                        lMsg = getParent().getSaletransactionObj().PrintExchangeRcpt(ExcTransactionNo, false, true, 0, false);
                        posprinting.printTextWithoutOpeningCDonOtherThread(
                                lMsg + getParent().getSaletransactionObj().getRecieptCardPaymentExch(ExcTransactionNo, getParent().getNormalSaleTransno(), 2, null, false, "", true),
                                true);
                    } else {
                        if (!TransactionFactory.getInstance().getIsDebitCard()) {
                            CommonProcessDialog.obtainClassInstance().hideProgressDialogAndDispose();
                            showMessageDialog("Press ok for next copy when Merchant Copy Printing is over! ");
                        }
                        lMsg = getParent().getSaletransactionObj().PrintExchangeRcpt(ExcTransactionNo, false, true, 0, false);
                        posprinting.printTextWithoutOpeningCDonOtherThread(
                                lMsg + getParent().getSaletransactionObj().getRecieptCardPaymentExch(ExcTransactionNo, getParent().getNormalSaleTransno(), 2, null, false, "", true),
                                true);
                    }
                } else {
                    if (!getParent().isCustomerEmailExists()) {

                        lMsg = getParent().getSaletransactionObj().PrintExchangeRcpt(ExcTransactionNo, false, true, 0, false);
                        posprinting.printTextWithoutOpeningCDonOtherThread(
                                lMsg + getParent().getSaletransactionObj().getRecieptCardPaymentExch(ExcTransactionNo, getParent().getNormalSaleTransno(), 2, null, false, "", true),
                                true);

                    } else {
                        // On this path lMsg stays empty, so the email block at the end of the
                        // method is skipped for these receipts.
                        boolean goGreenStatus = getParent().getRefundtransactionObj().getCustomerGoGreen(lCusNo);
                        if (goGreenStatus) {
                            // A completed CRM builder decides printing through its yes/no answer
                            // and is then reset so it affects one transaction only.
                            if (TransactionFactory.getInstance().getIsCRMBuilder()) {
                                if (TransactionFactory.getInstance().getIsCRMBuilderYES_NO()) {
                                    getParent().getSaletransactionObj().setPosPrinterPort("LPT1");
                                    getParent().getSaletransactionObj().printerPortFromHardwareSettings();
                                } else {
                                    if (!TransactionFactory.getInstance().getIsDebitCard()) {
                                        CommonProcessDialog.obtainClassInstance().hideProgressDialogAndDispose();
                                        showMessageDialog("Press ok for next copy when Merchant Copy Printing is over!");
                                    }
                                    posprinting.printTextWithoutOpeningCDonOtherThread(
                                            getParent().getSaletransactionObj().PrintExchangeRcpt(ExcTransactionNo, false, true, 0, false)
                                                    + getParent().getSaletransactionObj().getRecieptCardPaymentExch(ExcTransactionNo, getParent().getNormalSaleTransno(), 2,
                                                            null, false, "", true),
                                            true);
                                }
                                TransactionFactory.getInstance().setIsCRMBuilder(false);
                            } else {
                                // NO by default when email receipts are disabled; YES without a
                                // prompt for pay modes 8 and 2; otherwise the operator answers
                                // after the progress dialog is closed.
                                int answer = 1;
                                if (!parent.disableEmailReceipt) {
                                    if ((paymode == 8) || (paymode == 2)) {
                                        answer = 0;
                                    } else {
                                        CommonProcessDialog.obtainClassInstance().hideProgressDialogAndDispose();
                                        answer = JOptionPane.showConfirmDialog(JFrameParent.currentFrame, "The receipt will be emailed to the customer.");
                                    }
                                }
                                if (answer == JOptionPane.YES_OPTION) {
                                    getParent().getSaletransactionObj().setPosPrinterPort("LPT1");
                                    getParent().getSaletransactionObj().printerPortFromHardwareSettings();
                                } else {
                                    if (!TransactionFactory.getInstance().getIsDebitCard()) {
                                        CommonProcessDialog.obtainClassInstance().hideProgressDialogAndDispose();
                                        showMessageDialog("Press ok for next copy when Merchant Copy Printing is over!");
                                    }
                                    posprinting.printTextWithoutOpeningCDonOtherThread(
                                            getParent().getSaletransactionObj().PrintExchangeRcpt(ExcTransactionNo, false, true, 0, false)
                                                    + getParent().getSaletransactionObj().getRecieptCardPaymentExch(ExcTransactionNo, getParent().getNormalSaleTransno(), 2,
                                                            null, false, "", true),
                                            true);
                                }
                            }
                        }

                        if (!goGreenStatus && storeObj.isGoGreen()) {
                            CommonProcessDialog.obtainClassInstance().hideProgressDialogAndDispose();
                            boolean isCustomeEmail = TransactionFactory.getInstance(getParent()).customerEmail(getParent(), lCusNo, CustMailId);
                            if (isCustomeEmail) {
                                getParent().getSaletransactionObj().setPosPrinterPort("LPT1");
                                String CustMailIdcopy = JFrameCustomerModifyEmail.modifyCustomerEmailID;
                                getParent().getSaletransactionObj().printerPortFromHardwareSettings();
                            } else {
                                posprinting.printTextWithoutOpeningCDonOtherThread(
                                        getParent().getSaletransactionObj().PrintExchangeRcpt(ExcTransactionNo, false, true, 0, false)
                                                + getParent().getSaletransactionObj().getRecieptCardPaymentExch(ExcTransactionNo, getParent().getNormalSaleTransno(), 2,
                                                        null, false, "", true),
                                        true);
                            }
                        } else {
                            if (!TransactionFactory.getInstance().getIsDebitCard()) {
                                CommonProcessDialog.obtainClassInstance().hideProgressDialogAndDispose();
                                showMessageDialog("Press ok for next copy when Merchant Copy Printing is over!");
                            }
                            posprinting.printTextWithoutOpeningCDonOtherThread(
                                    getParent().getSaletransactionObj().PrintExchangeRcpt(ExcTransactionNo, false, true, 0, false)
                                            + getParent().getSaletransactionObj().getRecieptCardPaymentExch(ExcTransactionNo, getParent().getNormalSaleTransno(), 2, null,
                                                    false, "", true),
                                    true);
                        }
                    }
                }

            } else {
                // Refund-leg receipts: same structure as the sale branch, but card payment text
                // comes from the refund transaction and its refund number.
                String lCusNo = getParent().jTextFieldCustomerID.getText().toString();
                String CustMailId = "";

                if ((lCusNo != null) && (lCusNo.trim().length() > 0)) {
                    String[] lDataStr = getParent().getSaletransactionObj().getCustomerIDF(getParent().getSaletransactionObj().getTransactionNumber());
                    if ((lDataStr != null) && (lDataStr.length > 0)) {
                        CustMailId = lDataStr[1];
                    }
                }

                // The first copy is skipped entirely for debit card transactions, unlike the sale
                // branch, which checks print prevention instead.
                if (!TransactionFactory.getInstance().getIsDebitCard()) {
                    posprinting.printTextWithoutOpeningCDonOtherThread(getParent().getSaletransactionObj().PrintExchangeRcpt(ExcTransactionNo, false, false, 0, false)
                            + getParent().getRefundtransactionObj().getRecieptCardPaymentExch(ExcTransactionNo, getParent().getRefundSaleTranno(), 1, null, false, "", false), true);
                }

                if (lFlag) {

                    if (!getParent().isCustomerEmailExists()) {
                        if (!TransactionFactory.getInstance().getIsDebitCard()) {
                            showMessageDialog("Press ok for next copy when Merchant Copy Printing is over! ");
                        }
                        lMsg = getParent().getSaletransactionObj().PrintExchangeRcpt(ExcTransactionNo, false, true, 0, false);
                        posprinting.printTextWithoutOpeningCDonOtherThread(lMsg, true);
                        // Here the receipt text and the refund card payment text go out as two
                        // print jobs, the second through the call that does not use another
                        // thread.
                        posprinting.printTextWithoutOpeningCD(
                                getParent().getRefundtransactionObj().getRecieptCardPaymentExch(ExcTransactionNo, getParent().getRefundSaleTranno(), 2, null, false, "", true), true);
                    } else {
                        if (!TransactionFactory.getInstance().getIsDebitCard()) {
                            showMessageDialog("Press ok for next copy when Merchant Copy Printing is over! ");
                        }
                        lMsg = getParent().getSaletransactionObj().PrintExchangeRcpt(ExcTransactionNo, false, true, 0, false);
                        posprinting.printTextWithoutOpeningCDonOtherThread(
                                lMsg + getParent().getRefundtransactionObj().getRecieptCardPaymentExch(ExcTransactionNo, getParent().getRefundSaleTranno(), 2, null, false, "", true),
                                true);

                    }
                } else {
                    if (!getParent().isCustomerEmailExists()) {

                        lMsg = getParent().getSaletransactionObj().PrintExchangeRcpt(ExcTransactionNo, false, true, 0, false);
                        posprinting.printTextWithoutOpeningCDonOtherThread(
                                lMsg + getParent()
                                        .getRefundtransactionObj()
                                        .getRecieptCardPaymentExch(ExcTransactionNo, getParent().getRefundSaleTranno(), 2, null, false, "", true),
                                true);
                    } else {
                        // The go-green, CRM and email-dialog handling mirrors the sale branch,
                        // switching the refund object's printer port instead of the sale object's.
                        boolean goGreenStatus = getParent().getRefundtransactionObj().getCustomerGoGreen(lCusNo);
                        if (goGreenStatus) {
                            if (TransactionFactory.getInstance().getIsCRMBuilder()) {
                                if (TransactionFactory.getInstance().getIsCRMBuilderYES_NO()) {
                                    getParent().getRefundtransactionObj().setPosPrinterPort("LPT1");
                                    getParent().getRefundtransactionObj().printerPortFromHardwareSettings();
                                } else {
                                    if (!TransactionFactory.getInstance().getIsDebitCard()) {
                                        showMessageDialog("Press ok for next copy when Merchant Copy Printing is over!");
                                    }
                                    posprinting.printTextWithoutOpeningCDonOtherThread(
                                            getParent().getSaletransactionObj().PrintExchangeRcpt(ExcTransactionNo, false, true, 0, false)
                                                    + getParent().getRefundtransactionObj().getRecieptCardPaymentExch(ExcTransactionNo, getParent().getRefundSaleTranno(), 2,
                                                            null, false, "", true),
                                            true);
                                }
                                TransactionFactory.getInstance().setIsCRMBuilder(false);
                            } else {
                                int answer = 1;
                                if (!parent.disableEmailReceipt) {
                                    if ((paymode == 8) || (paymode == 2)) {
                                        answer = 0;
                                    } else {
                                        answer = JOptionPane.showConfirmDialog(JFrameParent.currentFrame, "The receipt will be emailed to the customer.");
                                    }
                                }
                                if (answer == JOptionPane.YES_OPTION) {
                                    getParent().getRefundtransactionObj().setPosPrinterPort("LPT1");
                                    getParent().getRefundtransactionObj().printerPortFromHardwareSettings();
                                } else {
                                    posprinting.printTextWithoutOpeningCDonOtherThread(
                                            getParent().getSaletransactionObj().PrintExchangeRcpt(ExcTransactionNo, false, true, 0, false)
                                                    + getParent().getRefundtransactionObj().getRecieptCardPaymentExch(ExcTransactionNo, getParent().getRefundSaleTranno(),
                                                            2, null, false, "", true),
                                            true);
                                }
                            }
                        }

                        else if (!goGreenStatus && storeObj.isGoGreen()) {
                            CommonProcessDialog.obtainClassInstance().hideProgressDialogAndDispose();
                            boolean isCustomeEmail = TransactionFactory.getInstance(getParent()).customerEmail(getParent(), lCusNo, CustMailId);
                            if (isCustomeEmail) {
                                getParent().getRefundtransactionObj().setPosPrinterPort("LPT1");
                                String CustMailIdcopy = JFrameCustomerModifyEmail.modifyCustomerEmailID;
                                getParent().getRefundtransactionObj().printerPortFromHardwareSettings();
                            } else {
                                posprinting.printTextWithoutOpeningCDonOtherThread(
                                        getParent().getSaletransactionObj().PrintExchangeRcpt(ExcTransactionNo, false, true, 0, false)
                                                + getParent().getRefundtransactionObj().getRecieptCardPaymentExch(ExcTransactionNo, getParent().getRefundSaleTranno(), 2,
                                                        null, false, "", true),
                                        true);
                            }
                        } else {
                            if (!TransactionFactory.getInstance().getIsDebitCard()) {
                                showMessageDialog("Press ok for next copy when Merchant Copy Printing is over!");
                            }
                            posprinting.printTextWithoutOpeningCDonOtherThread(
                                    getParent().getSaletransactionObj().PrintExchangeRcpt(ExcTransactionNo, false, true, 0, false)
                                            + getParent().getRefundtransactionObj().getRecieptCardPaymentExch(ExcTransactionNo, getParent().getRefundSaleTranno(), 2, null,
                                                    false, "", true),
                                    true);
                        }
                    }

                }
            }
            // lMsg is non-empty only on the branches that set it above; the go-green and CRM paths
            // leave it empty, so no email or VIP mail is sent for them.
            String lCusNo = getParent().jTextFieldCustomerID.getText().toString();

            if ((lCusNo != null) && (lMsg != null) && (lMsg.trim().length() > 0) && !parent.disableEmailReceipt) {
                String[] lDataStr = getParent().getSaletransactionObj().getCustomerIDF(getParent().getSaletransactionObj().getTransactionNumber());
                if ((lDataStr != null) && (lDataStr.length > 0)) {
                    String CustMailId = lDataStr[1];

                    if ((CustMailId != null) && (CustMailId.trim().length() > 0)) {
                        // A digital receipt keyed by exchange number replaces the text email when
                        // the frame enables it; otherwise the message is the receipt text, "#",
                        // then the address.
                        if (parent.isDigitalReceiptEnabled) {
                            new POSTransactionsTableHandler().sendDigitalReceipt(ExcTransactionNo);
                        } else {
                            String lMessage = lMsg + "#" + CustMailId;
                            Communicator.getInstance().sendMessage("main", UserManagement.getInstance().getRegisterID(), "ptp", "customermailtosend", "string", 5, 0,
                                    lMessage.toString());
                        }
                    }
                    new Thread(new SendVIPCustomerMailThread(lCusNo, String.valueOf(getParent().getSaletransactionObj().getAmountPaid()))).start();

                }

            }
            // Reached only when every print step finished; gift receipt items are printed after
            // that.
            _lresult = true;
            checkPrintingGiftReceipt(posprinting, ExcTransactionNo);
        } catch (Exception e) {
            // Any exception is logged with its message and the method returns false, but the frame
            // clean-up below still runs.
            getLogger().error(e.getMessage(), e);
        }
        getParent().chk = 1;
        if (getParent().getCustomerPoleDisplay().isPolePresent()) {
            EventQueue.invokeLater(new PoleDevicePrintMessages(getParent().getCustomerPoleDisplay()));
        }

        _logger.info("***********************************Thanku 10");
        getParent().rownos.clear();

        return _lresult;
    }

    /**
     * Returns whether immediate receipt printing is suppressed for a pay mode. Mode 2 follows the
     * frame's credit prevention flag, 3 the debit flag, 4 the check flag, and 5 the STS setting
     * equal to "1"; any other mode returns false. For example, mode 5 with the STS value "1"
     * returns true, while mode 1 always returns false.
     */
    boolean isValidPrevent(int paymode) {
        // STS settings are fetched again on every call; a null result simply leaves the mode 5
        // flag false.
        STSSetting stsList = stssetting.getSTSSettings();
        boolean isGiftPrevFlag = false;
        if (null != stsList && "1".equals(stsList.getPrventVer())) {
            isGiftPrevFlag = true;
        }
        if (paymode == 2 && getParent().isPreventCreditPrint()) {
            return true;
        } else if (paymode == 3 && getParent().isPreventDebitPrint()) {
            return true;
        } else if (paymode == 4 && getParent().isPreventCheckPrint()) {
            return true;
        } else if (paymode == 5 && isGiftPrevFlag) {
            return true;
        }
        return false;
    }

    /**
     * Exchange save carrying a cash amount and a second pay mode, with boxed numeric parameters.
     * Unboxing a null amountTendered or PayMode throws, and the catch turns that into false when
     * no leg was saved. Its type 2 path prints only the exchange receipt text; it sends no email,
     * prints no gift receipt and queues no pole display message.
     */
    public boolean saveSaleExchange(Integer PayMode, Double amountTendered, String referenceNumber, String AuthCode, String CardNumber, Double CashAmount, String Issuer,
            String Paymode2, String sCardHolder, String sequenceNumber, int lTypeOfSale) {

        getParent().splitJTableItems();
        boolean _lresult = false;
        boolean lLegsSaved = false;
        try {

            boolean printReceipt = true;
            String ExcTransactionNo = null;

            UserManagement userMgt = null;
            userMgt = UserManagement.getInstance();
            PosTransactionsExchangeTableHandler pos = new PosTransactionsExchangeTableHandler();

            if (lTypeOfSale == 2) {

                printReceipt = false;
                String lItemTotal = getParent().jTextFieldItemTotal.getText();

                POSTransaction transactionObjexc = new POSTransaction();
                ExcTransactionNo = transactionObjexc.getExcTransactionNo(userMgt.getRegisterID());

                getParent().setTotalCouponAmountSale(0.0D);
                getParent().setTotalCouponAmountRefund(Double.parseDouble(getParent().getTextFieldFixDiscount().getText().toString()));
                getParent().setExchangeTransactionNumber(ExcTransactionNo);

                String[] lStringSale = new String[2];
                lStringSale = transactionObjexc.getKeyAndTransactionNumber("1", userMgt.getRegisterID());
                getParent().setNormalSaleTransID(lStringSale[0]);
                getParent().setNormalSaleTransno(lStringSale[1]);

                String[] lStringRef = new String[2];
                lStringRef = transactionObjexc.getKeyAndTransactionNumber("2", userMgt.getRegisterID());
                getParent().setRefundSaleTranID(lStringRef[0]);
                getParent().setRefundSaleTranno(lStringRef[1]);

                // As in the other overloads, the legs below run only after this link row is
                // written; the tendered amount is routed by the item total's sign and the amount's
                // own sign.
                if (pos.add(Integer.parseInt(userMgt.getRegisterID()), getParent().getNormalSaleTransno(), getParent().getRefundSaleTranno(), ExcTransactionNo)) {
                    _lresult = true;
                }

                if (amountTendered >= 0.0d) {
                    if ((lItemTotal != null) && (lItemTotal.contains("-"))) {
                        if (_lresult && SaveSaleTransaction.getSaveTransaction(getParent()).SaveSale(PayMode, 0.0, referenceNumber, AuthCode, CardNumber, CashAmount, Issuer,
                                Paymode2, sCardHolder, sequenceNumber, ExcTransactionNo, printReceipt)) {
                            _lresult = true;
                        }
                        if (_lresult && SaveRefundTransaction.getSaveTransaction(getParent()).SaveSaleRefund(PayMode, amountTendered, referenceNumber, AuthCode, CardNumber,
                                CashAmount, Issuer, Paymode2, sCardHolder, sequenceNumber, ExcTransactionNo, printReceipt)) {
                            _lresult = true;
                        }
                    } else {
                        if (_lresult && SaveSaleTransaction.getSaveTransaction(getParent()).SaveSale(PayMode, amountTendered, referenceNumber, AuthCode, CardNumber, CashAmount,
                                Issuer, Paymode2, sCardHolder, sequenceNumber, ExcTransactionNo, printReceipt)) {
                            _lresult = true;
                        }
                        if (_lresult && SaveRefundTransaction.getSaveTransaction(getParent()).SaveSaleRefund(PayMode, 0.0, referenceNumber, AuthCode, CardNumber, CashAmount,
                                Issuer, Paymode2, sCardHolder, sequenceNumber, ExcTransactionNo, printReceipt)) {
                            _lresult = true;
                        }
                    }
                } else {
                    if (_lresult && SaveSaleTransaction.getSaveTransaction(getParent()).SaveSale(PayMode, 0.0, referenceNumber, AuthCode, CardNumber, CashAmount, Issuer,
                            Paymode2, sCardHolder, sequenceNumber, ExcTransactionNo, printReceipt)) {
                        _lresult = true;
                    }
                    if (_lresult && SaveRefundTransaction.getSaveTransaction(getParent()).SaveSaleRefund(PayMode, amountTendered, referenceNumber, AuthCode, CardNumber,
                            CashAmount, Issuer, Paymode2, sCardHolder, sequenceNumber, ExcTransactionNo, printReceipt)) {
                        _lresult = true;
                    }
                }
                if (_lresult) {
                    lLegsSaved = true;
                    PrintReportString posprinting = new PrintReportString();
                    String lCusNo = getParent().jTextFieldCustomerID.getText().toString();
                    String CustMailId = "";
                    String goGreenStatus = "";
                    // Customer email and go-green status are taken from indexes 1 and 3 of the
                    // lookup; the status is logged at debug level.
                    if ((lCusNo != null) && (lCusNo.trim().length() > 0)) {
                        String[] lDataStr = getParent().getSaletransactionObj().getCustomerIDF(getParent().getSaletransactionObj().getTransactionNumber());
                        if ((lDataStr != null) && (lDataStr.length > 0)) {
                            CustMailId = lDataStr[1];
                            goGreenStatus = lDataStr[3];
                            _logger.debug("Go Green Status is: " + goGreenStatus);
                        }
                    }

                    // With receipt printing not flagged on the frame, the receipt built with last
                    // argument true is printed on another thread without opening the cash drawer.
                    if (!getParent().isRecieptPrint()) {

                        if (!getParent().isCustomerEmailExists()) {
                            posprinting.printTextWithoutOpeningCDonOtherThread(getParent().getSaletransactionObj().PrintExchangeRcpt(ExcTransactionNo, false, true, 0, true), true);
                        } else {
                            posprinting.printTextWithoutOpeningCDonOtherThread(getParent().getSaletransactionObj().PrintExchangeRcpt(ExcTransactionNo, false, true, 0, true), true);

                        }
                    } else if (!getParent().isCustomerEmailExists()) {
                        posprinting.printTextWithoutOpeningCDonOtherThread(getParent().getSaletransactionObj().PrintExchangeRcpt(ExcTransactionNo, false, true, 0, true), true);

                    } else if ((goGreenStatus != null) && (goGreenStatus.trim().length() != 0) && (goGreenStatus.trim().equalsIgnoreCase("N")) && (storeObj.isGoGreen())) {
                        CommonProcessDialog.obtainClassInstance().hideProgressDialogAndDispose();
                        boolean isCustomeEmail = TransactionFactory.getInstance(getParent()).customerEmail(getParent(), lCusNo, CustMailId);
                        if (isCustomeEmail) {
                            getParent().getSaletransactionObj().setPosPrinterPort("LPT1");
                            String CustMailIdcopy = JFrameCustomerModifyEmail.modifyCustomerEmailID;

                            getParent().getSaletransactionObj().printerPortFromHardwareSettings();
                        } else {
                            posprinting.printTextWithoutOpeningCDonOtherThread(getParent().getSaletransactionObj().PrintExchangeRcpt(ExcTransactionNo, false, true, 0, true), true);
                        }
                    } else {

                        // Covers the "Y" status and a blank status: NO by default when email
                        // receipts are disabled, YES without a prompt for pay modes 8 and 2,
                        // otherwise the operator's answer.
                        int answer = 1;

                        if (!parent.disableEmailReceipt) {
                            if ((PayMode == 8) || (PayMode == 2)) {
                                answer = 0;
                            } else {
                                CommonProcessDialog.obtainClassInstance().hideProgressDialogAndDispose();
                                answer = JOptionPane.showConfirmDialog(JFrameParent.currentFrame, "The receipt will be emailed to the customer.");
                            }
                        }
                        if (answer == JOptionPane.YES_OPTION) {
                            getParent().getSaletransactionObj().setPosPrinterPort("LPT1");

                            getParent().getSaletransactionObj().printerPortFromHardwareSettings();
                        } else {

                            posprinting.printTextWithoutOpeningCDonOtherThread(getParent().getSaletransactionObj().PrintExchangeRcpt(ExcTransactionNo, false, true, 0, true), true);

                        }
                    }
                    if (null != ExcTransactionNo || !("".equals(ExcTransactionNo))) {
                        PrintReportString.printAdditionalReceipt(getParent());
                    }
                    // The result is forced true once receipts are handled, so a true from the link
                    // row and leg saves stands.
                    _lresult = true;
                }
            } else if (lTypeOfSale == 1) {
                getParent().setTotalCouponAmountSale(0.0D);
                getParent().setTotalCouponAmountRefund(Double.parseDouble(getParent().getTextFieldFixDiscount().getText().toString()));
                if (SaveRefundTransaction.getSaveTransaction(getParent()).SaveSaleRefund(PayMode, amountTendered, referenceNumber, AuthCode, CardNumber, CashAmount, Issuer,
                        Paymode2, sCardHolder, sequenceNumber, ExcTransactionNo, printReceipt)) {
                    _lresult = true;
                }
            } else {

                getParent().setTotalCouponAmountSale(Double.parseDouble(getParent().getTextFieldFixDiscount().getText().toString()));
                getParent().setTotalCouponAmountRefund(0.0D);

                if (SaveSaleTransaction.getSaveTransaction(getParent()).SaveSale(PayMode, amountTendered, referenceNumber, AuthCode, CardNumber, CashAmount, Issuer, Paymode2,
                        sCardHolder, sequenceNumber, ExcTransactionNo, printReceipt)) {
                    _lresult = true;
                }
            }

        } catch (Exception e) {
            _logger.error(" Exception Normalsale : SaveSale(5)  ", e);
            if (!lLegsSaved) {
                _lresult = false;
            }
        }

        // Only chk and the recorded rows are reset here; this overload does not touch the pole
        // display or the discount flag.
        getParent().chk = 1;

        getParent().rownos.clear();

        return _lresult;
    }

    /**
     * Split-tender exchange save. refundFlag sends the tender list to the refund leg and an empty
     * list to the sale leg, or the reverse. After both legs are saved, it checks the item tables,
     * reinserts temp items when they differ and prints split receipts. Afterwards the frame's
     * final tasks may run, and the frame is repositioned.
     */
    public boolean SaveSaleExchange(ArrayList<POSTransactionsSplitTenderDetails> pSplitTenderDetailsList, String sCardHolder, String sequenceNumber, int lTypeOfSale,
            boolean refundFlag, POSTransactionsSplitTenderDetails lSplitDetails, POSTransaction lPOSTxnObj) {
        _logger.debug("Saving sale Exchange");
        boolean _lresult = false;
        boolean lLegsSaved = false;
        try {

            boolean printReceipt = true;

            String ExcTransactionNo = null;
            UserManagement userMgt = null;
            userMgt = UserManagement.getInstance();
            PosTransactionsExchangeTableHandler pos = new PosTransactionsExchangeTableHandler();

            if (lTypeOfSale == 2) {
                
                TransactionFactory.getInstance().setIsCRMExchangetransaction(true);
                
                // setRefundReasonCode is called inside the log argument, so its effect on the
                // frame happens whatever the log level.
                _logger.debug("Refund Reson Code " + getParent().setRefundReasonCode());
                printReceipt = false;
                POSTransaction transactionObjexc = new POSTransaction();
                ExcTransactionNo = transactionObjexc.getExcTransactionNo(userMgt.getRegisterID());
                _logger.debug("Exchange sale transaction number :: " + ExcTransactionNo);
                getParent().setExchangeTransactionNumber(ExcTransactionNo);

                String[] lStringSale = new String[2];
                lStringSale = transactionObjexc.getKeyAndTransactionNumber("1", userMgt.getRegisterID());
                getParent().setNormalSaleTransID(lStringSale[0]);
                getParent().setNormalSaleTransno(lStringSale[1]);

                String[] lStringRef = new String[2];
                lStringRef = transactionObjexc.getKeyAndTransactionNumber("2", userMgt.getRegisterID());
                getParent().setRefundSaleTranID(lStringRef[0]);
                getParent().setRefundSaleTranno(lStringRef[1]);

                // Unlike the other overloads' exchange path, the fixed discount goes to the sale
                // coupon here and the refund coupon is zeroed.
                getParent().setTotalCouponAmountSale(Double.parseDouble(getParent().getTextFieldFixDiscount().getText().toString()));
                getParent().setTotalCouponAmountRefund(0.0D);
                _logger.debug("Coupon Amout Sale :: " + getParent().getTotalCouponAmountRefund());

                if (pos.add(Integer.parseInt(userMgt.getRegisterID()), getParent().getNormalSaleTransno(), getParent().getRefundSaleTranno(), ExcTransactionNo)) {
                    _lresult = true;
                }

                // The leg that does not carry the payment receives this empty tender list; both
                // legs get null for the split details and transaction object.
                ArrayList<POSTransactionsSplitTenderDetails> lEmptyList = new ArrayList<POSTransactionsSplitTenderDetails>();
                if (refundFlag) {
                    if (_lresult && SaveSaleTransaction.getSaveTransaction(getParent()).SaveSale(lEmptyList, sCardHolder, sequenceNumber, ExcTransactionNo, printReceipt, null,
                            null)) {
                        _lresult = true;
                    }
                    if (_lresult && SaveRefundTransaction.getSaveTransaction(getParent()).SaveSaleRefund(pSplitTenderDetailsList, sCardHolder, sequenceNumber, ExcTransactionNo,
                            printReceipt, null, null)) {
                        _lresult = true;
                    }
                } else {
                    if (_lresult && SaveSaleTransaction.getSaveTransaction(getParent()).SaveSale(pSplitTenderDetailsList, sCardHolder, sequenceNumber, ExcTransactionNo,
                            printReceipt, null, null)) {
                        _lresult = true;
                    }
                    if (_lresult && SaveRefundTransaction.getSaveTransaction(getParent()).SaveSaleRefund(lEmptyList, sCardHolder, sequenceNumber, ExcTransactionNo, printReceipt,
                            null, null)) {
                        _lresult = true;
                    }
                }

                if (_lresult) {
                    lLegsSaved = true;
                    boolean isEqueal = false;
                    POSTransactionsTableHandler posTbHandler = new POSTransactionsTableHandler();
                    _logger.debug("verifyTempItemAndPosItemTables for Txn No --> " + getParent().getRefundtransactionObj().getTransactionNumber());
                    // With an exchange number, the refund check compares against both the sale
                    // number and the refund number; otherwise only the refund transaction number
                    // is checked.
                    if (null != ExcTransactionNo && !("".equals(ExcTransactionNo))) {
                        isEqueal = posTbHandler.verifyTempItemAndPosItemTablesForRefund(getParent().getNormalSaleTransno(),
                                getParent().getRefundtransactionObj().getTransactionNumber());
                    } else {
                        isEqueal = posTbHandler.verifyTempItemAndPosItemTables(getParent().getRefundtransactionObj().getTransactionNumber());
                    }
                    _logger.debug("PosTxnItemDetails Table and Temp PosItem table is Same --> " + isEqueal);
                    // On a mismatch every temp item is inserted again. Rows with remarks "Refund"
                    // get the refund transaction number and all others get the sale number. All
                    // rows share one timestamp in the yyyy.MM.dd.HH.mm.ss pattern and the refund
                    // transaction's pay mode ID as text.
                    if (!isEqueal) {
                        SimpleDateFormat sdf = new SimpleDateFormat("yyyy.MM.dd.HH.mm.ss");
                        Timestamp timestamp = new Timestamp(System.currentTimeMillis());

                        POSTransactionsItemDetails transactionsItemDetails = null;

                        POSTransactionsItemDetailsTableHandler tableHandlerPOSItemsObj = new POSTransactionsItemDetailsTableHandler();
                        boolean isInserted = false;

                        _logger.debug("Calling getTempPosItemDetails()");
                        List<POSTransactionsItemDetails> itemDetailses = tableHandlerPOSItemsObj.getTempPosItemDetails();
                        if (null != itemDetailses && !itemDetailses.isEmpty()) {
                            for (int j = 0; j < itemDetailses.size(); j++) {
                                transactionsItemDetails = itemDetailses.get(j);
                                if ("Refund".equals(transactionsItemDetails.getRemarks())) {
                                    transactionsItemDetails.setTransactionNumber(getParent().getRefundtransactionObj().getTransactionNumber());
                                } else {
                                    transactionsItemDetails.setTransactionNumber(getParent().getNormalSaleTransno());
                                }
                                // The insert outcome is only logged and does not change the
                                // method's result.
                                isInserted = tableHandlerPOSItemsObj.add(transactionsItemDetails, getParent().getRefundtransactionObj().getPayModeID() + "",
                                        sdf.format(timestamp));
                                _logger.debug("Item Inserted in to PosItemDetails Table--> " + isInserted);
                            }
                        }
                    }
                    // Split receipts for both legs are printed using the same tender list passed
                    // to the saves.
                    printSplitExchangeTransaction(pSplitTenderDetailsList, ExcTransactionNo);
                    if (null != ExcTransactionNo || !("".equals(ExcTransactionNo))) {
                        PrintReportString.printAdditionalReceipt(getParent());
                    }
                }
                
                // Lowered after a normal type 2 run; the catch lowers it when an exception
                // interrupts that path.
                TransactionFactory.getInstance().setIsCRMExchangetransaction(false);
            } else if (lTypeOfSale == 1) {
                getParent().setTotalCouponAmountSale(0.0D);
                getParent().setTotalCouponAmountRefund(Double.parseDouble(getParent().getTextFieldFixDiscount().getText().toString()));

                // The single-leg paths pass the caller's split details and transaction object
                // through to the save, which the exchange path does not.
                if (SaveRefundTransaction.getSaveTransaction(getParent()).SaveSaleRefund(pSplitTenderDetailsList, sCardHolder, sequenceNumber, ExcTransactionNo, printReceipt,
                        lSplitDetails, lPOSTxnObj)) {
                    _lresult = true;
                }
            } else if (getParent() != null) {
                getParent().setTotalCouponAmountSale(Double.parseDouble(getParent().getTextFieldFixDiscount().getText().toString()));
                getParent().setTotalCouponAmountRefund(0.0D);

                if (SaveSaleTransaction.getSaveTransaction(getParent()).SaveSale(pSplitTenderDetailsList, sCardHolder, sequenceNumber, ExcTransactionNo, printReceipt,
                        lSplitDetails, lPOSTxnObj)) {
                    _lresult = true;
                }
            } else {
                // No exchange frame is set yet, so a new one is created for the sale
                JFrameExchangeSale jFrameExchangeSale = new JFrameExchangeSale();
                // Replacing the static frame here means the clean-up and positioning below act on
                // the newly created frame.
                setParent(jFrameExchangeSale);
                if (SaveSaleTransaction.getSaveTransaction(jFrameExchangeSale).SaveSale(pSplitTenderDetailsList, sCardHolder, sequenceNumber, ExcTransactionNo, printReceipt,
                        lSplitDetails, lPOSTxnObj)) {
                    _lresult = true;
                }
            }

            // Final tasks run only for a successful save, while transaction numbers are queued in
            // the table handler's static set and CRM is disabled on the frame.
            if (_lresult && parent instanceof JFrameExchangeSale && !POSTransactionsTableHandler.transactionNumberForFinalProcess.isEmpty() && !parent.isCRMEnabled) {
                parent.processFinalTasks(POSTransactionsTableHandler.transactionNumberForFinalProcess, JFrameParent.currentFrame);
            }

        } catch (Exception e) {
            // Only the exchange type lowers the CRM flag and may reset the result; for types 1 and
            // others the result keeps whatever value it had before the exception.
            _logger.error(" Exception Normalsale : SaveSale(5)  ", e);
            if (lTypeOfSale == 2) {
                TransactionFactory.getInstance().setIsCRMExchangetransaction(false);
                if (!lLegsSaved) {
                    _lresult = false;
                }
            }
        }
        // These steps need a non-null frame: on the sale-only path the frame is created above if
        // missing, so the location call always has one.
        getParent().chk = 1;
        getParent().rownos.clear();
        // The frame is moved to the position of the static current frame when one is set,
        // otherwise it is set to its own bounds.
        if (current != null) {
            getParent().setLocation(current.getBounds().x, current.getBounds().y);
        } else {
            getParent().setLocation(getParent().getBounds().x, getParent().getBounds().y);
        }
        return _lresult;
    }

    /**
     * Builds customer and merchant receipt texts twice, once with the normal port and once after
     * switching to a fixed port name and restoring it. It splits each pair per tender through the
     * frame's receiptCorrection, prints them, then sends email, VIP mail and any gift receipt.
     * Returns true only when everything finished without an exception.
     */
    public boolean printSplitExchangeTransaction(ArrayList<POSTransactionsSplitTenderDetails> pSplitTenderDetailsList, String ExcTransactionNo) {
        _logger.error("printSplitExchangeTransaction");
        boolean _lresult = false;
        int payMode=0;
        
        try {
            if ((TransactionFactory.getInstance().getCustomerNumber() != null) && (TransactionFactory.getInstance().getCustomerNumber().length() > 0)) {
                String CustomerNumber = TransactionFactory.getInstance().getCustomerNumber();
                TransactionFactory.getInstance().updateCustomerIdInPOSTransactionsExchange(CustomerNumber, ExcTransactionNo);
            }

            PrintReportString posprinting = new PrintReportString();

            // The third argument true yields the customer text and false the merchant text; lMsg
            // also feeds the email below.
            String lMsg = getParent().getSaletransactionObj().PrintExchangeRcpt(ExcTransactionNo, false, true, 0, false);
            _logger.info(lMsg);

            String lMsgMerchant = getParent().getSaletransactionObj().PrintExchangeRcpt(ExcTransactionNo, false, false, 0, false);
            // The second pair is built while the sale object's port is switched, then the port is
            // restored from hardware settings before printing.
            getParent().getSaletransactionObj().setPosPrinterPort("LPT1");
            String lMsgEmail = getParent().getSaletransactionObj().PrintExchangeRcpt(ExcTransactionNo, false, true, 0, false);
            String lMsgMerchantEmail = getParent().getSaletransactionObj().PrintExchangeRcpt(ExcTransactionNo, false, false, 0, false);
            getParent().getSaletransactionObj().printerPortFromHardwareSettings();

            HashMap<String, StringBuffer> receipttypes = getParent().receiptCorrection(pSplitTenderDetailsList, lMsgMerchant, lMsg);
            HashMap<String, StringBuffer> receipttypesEmail = getParent().receiptCorrection(pSplitTenderDetailsList, lMsgMerchantEmail, lMsgEmail);

            // The first tender with pay mode 2 sets payMode and stops the loop; otherwise payMode
            // stays 0. Tenders with modes 1, 2 and 4 give 2, while modes 1 and 4 give 0.
            for (int lCnt = 0; lCnt < pSplitTenderDetailsList.size(); lCnt++) {
                POSTransactionsSplitTenderDetails lPOSTransactionsSplitTenderDetails = pSplitTenderDetailsList.get(lCnt);
                int mode = lPOSTransactionsSplitTenderDetails.getPayModeID();
                if (mode == 2) {
                    payMode = mode;
                    break;
                }
            }
            
            if (!getParent().isCustomerEmailExists()) {
                // The frame prints both receipt maps, receiving the pay mode found above.
                getParent().printExchangesplitreceipts(receipttypes, receipttypesEmail, posprinting, payMode);

            } else {
                getParent().printExchangesplitreceipts(receipttypes, receipttypesEmail, posprinting, payMode);
            }

            String lCusNo = getParent().jTextFieldCustomerID.getText().toString();
            // lMsg always holds the built receipt here, so the email step depends on the customer
            // ID being non-null, the lookup returning data and email receipts being enabled.
            if ((lCusNo != null) && (lMsg != null) && (lMsg.trim().length() > 0) && !parent.disableEmailReceipt) {
                String[] lDataStr = getParent().getSaletransactionObj().getCustomerIDF(getParent().getSaletransactionObj().getTransactionNumber());
                if ((lDataStr != null) && (lDataStr.length > 0)) {
                    String CustMailId = lDataStr[1];
                    if ((CustMailId != null) && (CustMailId.trim().length() > 0)) {
                        if (parent.isDigitalReceiptEnabled) {
                            new POSTransactionsTableHandler().sendDigitalReceipt(ExcTransactionNo);
                        } else {
                            String lMessage = lMsg + "#" + CustMailId;
                            Communicator.getInstance().sendMessage("main", UserManagement.getInstance().getRegisterID(), "ptp", "customermailtosend", "string", 5, 0,
                                    lMessage.toString());
                        }

                    }
                    String Customer_Type = lDataStr[2];
                    new Thread(new SendVIPCustomerMailThread(lCusNo, String.valueOf(getParent().getSaletransactionObj().getAmountPaid()))).start();
                }
            }
            _lresult = true;
            // The sold item total is reset only after printing and the email step have succeeded;
            // an exception before this leaves it unchanged.
            TransactionFactory.getInstance().resetTotalItemSold();
            checkPrintingGiftReceipt(posprinting, ExcTransactionNo);

            return _lresult;
        } catch (Exception e) {
            // Exceptions are logged with their message and the method falls through to return
            // false, skipping the gift receipt.
            getLogger().error(e.getMessage(), e);
        }

        return _lresult;

    }

}
