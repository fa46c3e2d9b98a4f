package com.obvenia.pos.ui.pccharge;
import com.obvenia.pos.configuration.PaymentGatewaySelection;
import com.obvenia.pos.databasehandler.POSTransactionsTableHandler;
import com.obvenia.pos.ui.transactions.ConfirmSupervisorAccess;
import com.obvenia.pos.ui.transactions.JFrameCustomer;
import com.obvenia.pos.ui.transactions.JFrameExchangeSale;
import com.obvenia.pos.ui.transactions.JFrameInProgress;
import com.obvenia.pos.ui.transactions.JFrameMultiSplitTender;
import com.obvenia.pos.ui.transactions.JFrameNormalSale;
import com.obvenia.pos.ui.transactions.common.TransactionFactory;
import com.obvenia.pos.usermanagement.UserManagement;
import com.obvenia.utilities.CommonProcessDialog;
import com.obvenia.utilities.Constants;
import com.obvenia.utilities.JFrameParent;
import java.awt.event.ActionEvent;
import javax.swing.JButton;
import javax.swing.JOptionPane;
import javax.swing.JTextField;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Screen for entering card and cardholder data for a credit card sale. Processing runs on its own
 * thread while a progress dialog is shown, and the parent sale screen is then restored or
 * replaced. Most of the flow casts parent to JFrameExchangeSale, so any other parent type throws
 * ClassCastException there.
 */
public class JFrameCreditCardSale extends JFrameParent {

    JFrameParent parent = null;
    JFrameParent previous = null;
    private boolean saAddCustomerFlagCSA = false;
    private boolean saAddCustomerFlag = false;
    private int saCSAframeCount = 0;
    ThreadWorker wThread = null;
    String typeMultipleSplit = null;
    boolean flagOutThread = true;
    public boolean flagPreventVerif = false;
    private boolean flag;
    boolean cardDataError = false;
    int typeOfSale = -1;
    private boolean isTransactionSaved = false;
    public String customerNo = "";
    private JButton jButtonProcess;
    private JTextField jTextFieldCVV;
    public JTextField jTextFieldCardHolderFirstName;
    public JTextField jTextFieldCardHolderLastName;
    private JTextField jTextFieldCardHolderCity;
    private JTextField jTextFieldCardHolderState;
    private JTextField jTextFieldCardHolderCountry;
    public JTextField jTextFieldCreditCardNumber;
    private JTextField jTextFieldExpirationDate;
    private JTextField jTextFieldStreet;
    private JTextField jTextFieldZipCode;

    /**
     * Marks the card data as bad and reopens every field for input. It clears all fields except
     * the card number, whose text is kept.
     */
    private void automaticClear() {

        cardDataError = true;

        // Focus goes to the expiration date, not the card number, because the card number text is
        // left in place.
        jTextFieldExpirationDate.requestFocus();

        jTextFieldCreditCardNumber.setEditable(true);
        jTextFieldExpirationDate.setEditable(true);
        jTextFieldCardHolderFirstName.setEditable(true);
        jTextFieldCardHolderLastName.setEditable(true);
        jTextFieldZipCode.setEditable(true);
        jTextFieldStreet.setEditable(true);
        jTextFieldCVV.setEditable(true);
        jTextFieldCardHolderCity.setEditable(true);
        jTextFieldCardHolderCountry.setEditable(true);
        jTextFieldCardHolderState.setEditable(true);

        jTextFieldExpirationDate.setText(null);
        jTextFieldCardHolderFirstName.setText(null);
        jTextFieldCardHolderLastName.setText(null);
        jTextFieldZipCode.setText(null);
        jTextFieldStreet.setText(null);
        jTextFieldCVV.setText(null);
        jTextFieldCardHolderCity.setText(null);
        jTextFieldCardHolderCountry.setText(null);
        jTextFieldCardHolderState.setText(null);

        try {
            // Blocks the calling thread for 500 ms. An interruption is printed and the method
            // returns normally.
            Thread.sleep(500);
        } catch (InterruptedException ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Shared failure path: closes the progress dialog, reports the message, wipes the screen and
     * restarts the worker thread.
     */
    private void clearOnError(String message) {
        // The progress dialog is disposed first so the error box is not left behind it.
        CommonProcessDialog.obtainClassInstance().hideProgressDialogAndDispose();
        if (isVisible()) {
            // The message goes to JFrameParent.currentFrame whether or not this frame is visible.
            JOptionPane.showMessageDialog(JFrameParent.currentFrame, message, "Error", JOptionPane.ERROR_MESSAGE);
        } else {
            JOptionPane.showMessageDialog(JFrameParent.currentFrame, message, "Error", JOptionPane.ERROR_MESSAGE);
        }
        clearScreenData();
        // closeThread runs before startThread, so the old worker is stopped before a new one
        // begins.
        closeThread();
        startThread();
    }

    /**
     * Validates input on the calling thread, then hands the sale to a separate thread.
     * Synchronized on this frame, so two calls cannot run the checks and start their threads at
     * the same time.
     */
    public synchronized void jButtonProcessActionPerformed(ActionEvent evt) {

        _logger.info("Inside jButtonProcessActionPerformed method");
        // payment.gateway is expected to be set, because the checks below call equalsIgnoreCase on
        // it.
        String paymentgateway = Constants.posConnectionDetails.getProperty("payment.gateway");
        _logger.info("paymentgateway ->>>>"+paymentgateway);
        // An empty card number is accepted for the PAYGISTIX gateway or when flagPreventVerif is
        // set. Otherwise the user is told and nothing is processed.
        if (jTextFieldCreditCardNumber.getText().trim().length() == 0&&! paymentgateway.equalsIgnoreCase(PaymentGatewaySelection.PAYGISTIX)) {
            if (!flagPreventVerif) {
                JOptionPane.showMessageDialog(this, "Please enter card number.", "Error", JOptionPane.ERROR_MESSAGE);
                return;
            }
        }
        // Same exemptions as the card number check: PAYGISTIX or flagPreventVerif skip the
        // expiration date requirement.
        if (jTextFieldExpirationDate.getText().trim().length() == 0&&! paymentgateway.equalsIgnoreCase(PaymentGatewaySelection.PAYGISTIX)) {
            if (!flagPreventVerif) {
                JOptionPane.showMessageDialog(this, "Enter Expiration Date", "Error", JOptionPane.ERROR_MESSAGE);
                return;
            }
        }
        Thread processDisable=new Thread(new Runnable() {

            @Override
            public void run() {
                try {
                    Thread.sleep(5000);
                } catch (InterruptedException ie) {
                    _logger.error(ie.getMessage(), ie);
                }
            }
    });
        processDisable.start();
        // Disabled before the worker starts so a second click cannot launch another sale. This
        // method never re-enables it.
        jButtonProcess.setEnabled(false);
        _logger.debug("Processing Credit care");

        // Lets the progress dialog and the message boxes raised later come in front of this frame.
        setAlwaysOnTop(false);
        if (!TransactionFactory.getInstance().getIsCRMBuilder()) {

            String CardNum = "";

            if (jTextFieldCreditCardNumber.getText() != null
                    && jTextFieldCreditCardNumber.getText().trim().length() > 0) {
                // Only the first 16 characters are used. A 19-character entry such as
                // "4111111111111111123" becomes "4111111111111111".
                if (jTextFieldCreditCardNumber.getText().trim().length() > 16) {
                    CardNum = jTextFieldCreditCardNumber.getText().trim().substring(0, 16);
                } else {
                    CardNum = jTextFieldCreditCardNumber.getText().trim();
                }

            }

            // No lookup is done when the sale already has a customer id. A null or blank id goes
            // to the lookup below.
            if (((JFrameExchangeSale) parent).customerId != null && !((JFrameExchangeSale) parent).customerId.equalsIgnoreCase("")) {


            } else {

                // PAX skips the card-based customer lookup.
                if (!paymentgateway.equalsIgnoreCase("PAX")) {
                    String custid = "";
                    // customer id is built from the first and last four card digits
                    if(CardNum!=null && CardNum.length() >= 4){
                        // Example: "1234567890123456" gives "1234" + "3456" = "12343456". A card
                        // shorter than 4 characters leaves custid empty and customerNo unchanged.
                        custid = CardNum.substring(0, 4) + CardNum.substring(CardNum.length() - 4, CardNum.length());
                        customerNo = custid;
                    }
                    


                    // With a short or empty card number, this lookup is made with an empty custid.
                    String custNumber = TransactionFactory.getInstance().getCustomerNumberByCustomerCardNumber(custid, "", false);

                    if (custNumber != null && custNumber.trim().length() > 0 || custNumber != null || !CardNum.isEmpty()) {


                    }

                }
            }

        }
        // The sale runs here, off the calling thread, so the progress dialog shown at the end of
        // this method can appear while it runs. The text fields are read from this thread.
        Thread creditCard = new Thread(new Runnable() {
            @Override
            public void run() {
                // The card number and holder names are stored on the shared TransactionFactory
                // before processing. The names are reset to empty at the end of this run.
                TransactionFactory.getInstance().setCardNumber(jTextFieldCreditCardNumber.getText());
                TransactionFactory.getInstance().setCreditCardNumber(jTextFieldCreditCardNumber.getText());
                TransactionFactory.getInstance().setCardHolderFirstName(jTextFieldCardHolderFirstName.getText());
                TransactionFactory.getInstance().setCardHolderLastName(jTextFieldCardHolderLastName.getText());
                String actionCommand = null;
                String printTxt = null;
                printTxt = jTextFieldCreditCardNumber.getText();


                ((JFrameExchangeSale) parent).creditCardPay = true;

                // Fewer than 4 characters triggers modifyCardNum, unless verification is being
                // bypassed.
                if (jTextFieldCreditCardNumber.getText().length() < 4) {
                    if (!flagPreventVerif) {
                        modifyCardNum();
                    }
                }

                long startTime = System.currentTimeMillis();
                
                // The worker is stopped before the gateway call. After a failure, clearOnError
                // starts it again.
                closeThreadWithOutDelay();

                int saleType = -1;
                // flag picks the sale type: false gives action "1" and type 1, true gives action
                // "2" and type 2.
                if (flag == false) {
                    actionCommand = "1";
                    saleType = 1;
                } else {
                    actionCommand = "2";
                    saleType = 2;
                }

                try {

                    String lCardNum = "";

                    // Recomputed from the field at this point with the same 16-character limit, so
                    // edits made after the click are included.
                    if (jTextFieldCreditCardNumber.getText() != null
                            && jTextFieldCreditCardNumber.getText().trim().length() > 0) {
                        if (jTextFieldCreditCardNumber.getText().trim().length() > 16) {
                            lCardNum = jTextFieldCreditCardNumber.getText().trim().substring(0, 16);
                        } else {
                            lCardNum = jTextFieldCreditCardNumber.getText().trim();
                        }
                    }

                    String lCustomerName = "";
                    // A blank customer field is what makes the CRM prompt below possible.
                    if(null != parent){
                    lCustomerName = ((JFrameExchangeSale) parent).jTextFieldCustomerID.getText().toString();
                    }
                    _logger.debug("Processing Credit card txn :: processPreventVerification : flagPreventVerif"+ flagPreventVerif);
                    // flagPreventVerif takes the path without the action command. Either call may
                    // throw, which lands in the catch below.
                    if (flagPreventVerif) {
                           processPreventVerification(lCardNum, saleType);
                    } else {
                            processCardVerification(lCardNum, actionCommand, saleType);
                    }
                    

                    // In multiple-split mode only the progress dialog is closed. The parent is not
                    // restored, and the CRM prompt and final tasks are skipped.
                    if (typeMultipleSplit != null && typeMultipleSplit.equalsIgnoreCase("MultipleSplit")) {
                        CommonProcessDialog.obtainClassInstance().hideProgressDialogAndDispose();
                    } else {
                        // Marks the worker as finished and drops the reference to it.
                        flagOutThread = false;
                        wThread = null;
                        parent.submitFlag = false;
                        parent.setWindowFull(graphicsDevice);
                        // typeOfSale other than -1 means the parent is a JFrameExchangeSale.
                        // Otherwise it is treated as a JFrameNormalSale.
                        if (typeOfSale != -1) {
                            ((JFrameExchangeSale) parent).setCustomFocus();
                        } else {
                            ((JFrameNormalSale) parent).setCustomFocus();
                        }

                        _logger.debug("Is Transaction saved = " + isTransactionSaved);
                        JFrameCustomer jFrameCustomer = null;
                            // The coupon reset, CRM prompt and final tasks run only when
                            // isTransactionSaved is true. Otherwise only the progress dialog is
                            // closed.
                            if (isTransactionSaved) {

                                ((JFrameExchangeSale) parent).isCouponVoid = true;
                                ((JFrameExchangeSale) parent).isCouponApplied = false;
                                ((JFrameExchangeSale) parent).calculateManualEnterCoupon("0.00");

                                int paymode = 0;
                                boolean blnResult = true;

                                _logger.debug("TransactionFactory instance  + CRMBuilder ->" + !TransactionFactory.getInstance().getIsCRMBuilder());

                                // First prompt: no customer on the sale, not asked yet, and
                                // compAddToMailingList set. fAddCustomerAskedOnce is set as soon
                                // as the question is shown.
                                if (lCustomerName != null && lCustomerName.trim().length() == 0
                                        && !((JFrameExchangeSale) parent).fAddCustomerAskedOnce
                                        && ((JFrameExchangeSale) parent).compAddToMailingList) {
                                    if(((JFrameExchangeSale) parent).isCRMEnabled){
                                    // Closing the dialog returns CLOSED_OPTION, which matches
                                    // neither branch below. The sale screen is then left as it is
                                    // and this frame is not disposed.
                                    int answer = JOptionPane.showConfirmDialog(parent, "Do you want to add to the CRM Builder?");
                                    ((JFrameExchangeSale) parent).fAddCustomerAskedOnce = true;
                                    if (answer == JOptionPane.YES_OPTION) {
                                        blnResult = false;
                                        ((JFrameExchangeSale) parent).submitFlag = false;
                                        UserManagement um = UserManagement.getInstance();
                                        // After a session timeout the user goes back to login and
                                        // the parent is disposed. No customer screen is opened.
                                        boolean sessionTimedout = um.sessionTimedout();
                                        if (!sessionTimedout) {
                                            JFrameExchangeSale.isCRMCustomerAdd = true;
                                            // These checks read the flags on the parent, not this
                                            // class's fields of the same names. saCSAframeCount of
                                            // 1 means supervisor approval has already been
                                            // requested.
                                            if (!((JFrameExchangeSale) parent).saAddCustomerFlag
                                                    && ((JFrameExchangeSale) parent).saCSAframeCount == 0) {
                                                UserManagement instance = UserManagement.getInstance();
                                                // Without the add-customer right, a supervisor must
                                                // approve. The parent is disabled and stays open,
                                                // and jFrameCustomer stays null.
                                                if (!instance.hasDynamicRights(
                                                        UserManagement.getRoleID(), Constants.FUNCTION_POS_NSAddCustomer, "6")) {
                                                    ((JFrameExchangeSale) parent).saCSAframeCount = 1;
                                                    ((JFrameExchangeSale) parent).saAddCustomerFlagCSA = true;
                                                    parent.setEnabled(false);
                                                    ConfirmSupervisorAccess csa = new ConfirmSupervisorAccess(
                                                            parent, 26, Integer.parseInt(Constants.FUNCTION_POS_NSAddCustomer));
                                                    csa.setVisible(true);
                                                    ((JFrameExchangeSale) parent).jButtonAddCustomer.setEnabled(true);
                                                    ((JFrameExchangeSale) parent).submitFlag = false;
                                                } else {
                                                    // The customer screen receives the parent's customer
                                                    // fields so that what is entered fills them. This
                                                    // frame and the parent are then disposed, and
                                                    // jFrameCustomer is passed to processFinalTasks
                                                    // below.
                                                    jFrameCustomer = new JFrameCustomer(thisClassObj(), graphicsDevice);
                                                    jFrameCustomer.setFormName("jFrameExchangeSale");
                                                    jFrameCustomer.sendTextFieldCustomerReference(
                                                            ((JFrameExchangeSale) parent).jTextFieldCustomer,
                                                            ((JFrameExchangeSale) parent).jTextFieldCustomerID, true);
                                                    jFrameCustomer.setVisible(true);
                                                    parent.setAlwaysOnTop(false);
                                                    jFrameCustomer.setLocation(parent.getBounds().x, parent.getBounds().y);
                                                    jFrameCustomer.setAlwaysOnTop(true);
                                                    parent.setVisible(false);
                                                    parent.disposeFrame();
                                                    DisponseForm();
                                                }
                                            } else if (((JFrameExchangeSale) parent).saCSAframeCount != 1) {
                                                jFrameCustomer = new JFrameCustomer(thisClassObj(), graphicsDevice);
                                                jFrameCustomer.setFormName("jFrameExchangeSale");
                                                jFrameCustomer.sendTextFieldCustomerReference(
                                                        ((JFrameExchangeSale) parent).jTextFieldCustomer,
                                                        ((JFrameExchangeSale) parent).jTextFieldCustomerID, true);
                                                jFrameCustomer.setVisible(true);
                                                jFrameCustomer.setLocation(parent.getBounds().x, parent.getBounds().y);
                                                jFrameCustomer.setAlwaysOnTop(true);
                                                parent.setVisible(false);
                                                parent.disposeFrame();
                                                DisponseForm();
                                            }
                                        } else {
                                            UserManagement.getInstance().reLoginScreen();
                                            parent.dispose();
                                        }
                                    } else if (answer == JOptionPane.NO_OPTION || answer == JOptionPane.CANCEL_OPTION) {
                                        ((JFrameExchangeSale) parent).isCouponVoid = true;
                                        ((JFrameExchangeSale) parent).isCouponApplied = false;
                                        ((JFrameExchangeSale) parent).setCustomFocus();
                                        ((JFrameExchangeSale) parent).calculateManualEnterCoupon("0.00");
                                        TransactionFactory.getInstance().resetTotalItemSold();
                                        TransactionFactory.getInstance().voidTotalMaxRefundedQty();
                                        ((JFrameExchangeSale) parent).submitFlag = false;
                                        ((JFrameExchangeSale) parent).NewSale();
                                        parent.submitFlag = false;
                                        parent.setWindowFull(graphicsDevice);
                                        parent.setLocation(parent.getBounds().x, parent.getBounds().y);
                                        parent.setVisible(true);

                                        ((JFrameExchangeSale) parent).isCouponVoid = true;
                                        ((JFrameExchangeSale) parent).isCouponApplied = false;
                                        ((JFrameExchangeSale) parent).setCustomFocus();
                                        ((JFrameExchangeSale) parent).calculateManualEnterCoupon("0.00");
                                        ((JFrameExchangeSale) parent).setCustomFocus();
                                        ((JFrameExchangeSale) parent).refundFlag = false;
                                        parent.disposeFrame();
                                        DisponseForm();
                                    } 
                                }else {
                                        ((JFrameExchangeSale) parent).isCouponVoid = true;
                                        ((JFrameExchangeSale) parent).isCouponApplied = false;
                                        ((JFrameExchangeSale) parent).setCustomFocus();
                                        ((JFrameExchangeSale) parent).calculateManualEnterCoupon("0.00");
                                        TransactionFactory.getInstance().resetTotalItemSold();
                                        TransactionFactory.getInstance().voidTotalMaxRefundedQty();
                                        ((JFrameExchangeSale) parent).submitFlag = false;
                                        ((JFrameExchangeSale) parent).NewSale();
                                        parent.submitFlag = false;
                                        parent.setWindowFull(graphicsDevice);
                                        parent.setLocation(parent.getBounds().x, parent.getBounds().y);
                                        parent.setVisible(true);


                                        ((JFrameExchangeSale) parent).isCouponVoid = true;
                                        ((JFrameExchangeSale) parent).isCouponApplied = false;
                                        ((JFrameExchangeSale) parent).setCustomFocus();
                                        ((JFrameExchangeSale) parent).calculateManualEnterCoupon("0.00");
                                        ((JFrameExchangeSale) parent).setCustomFocus();
                                        ((JFrameExchangeSale) parent).refundFlag = false;
                                        parent.disposeFrame();
                                        DisponseForm();

                                    }
                                }
                                else if(((JFrameExchangeSale) parent).isCRMEnabled 
                                        &&  lCustomerName != null && lCustomerName.trim().length() == 0){
                                    
                                    int answer = JOptionPane.showConfirmDialog(parent, "Do you want to add to the CRM Builder?");
                                    ((JFrameExchangeSale) parent).fAddCustomerAskedOnce = true;
                                    if (answer == JOptionPane.YES_OPTION) {
                                        blnResult = false;
                                        ((JFrameExchangeSale) parent).submitFlag = false;
                                        UserManagement um = UserManagement.getInstance();
                                        boolean sessionTimedout = um.sessionTimedout();
                                        if (!sessionTimedout) {
                                            JFrameExchangeSale.isCRMCustomerAdd = true;
                                            if (!((JFrameExchangeSale) parent).saAddCustomerFlag
                                                    && ((JFrameExchangeSale) parent).saCSAframeCount == 0) {
                                                UserManagement instance = UserManagement.getInstance();
                                                if (!instance.hasDynamicRights(
                                                        UserManagement.getRoleID(), Constants.FUNCTION_POS_NSAddCustomer, "6")) {
                                                    ((JFrameExchangeSale) parent).saCSAframeCount = 1;
                                                    ((JFrameExchangeSale) parent).saAddCustomerFlagCSA = true;
                                                    parent.setEnabled(false);
                                                    ConfirmSupervisorAccess csa = new ConfirmSupervisorAccess(
                                                            parent, 26, Integer.parseInt(Constants.FUNCTION_POS_NSAddCustomer));
                                                    csa.setVisible(true);
                                                    ((JFrameExchangeSale) parent).jButtonAddCustomer.setEnabled(true);
                                                    ((JFrameExchangeSale) parent).submitFlag = false;
                                                } else {
                                                    jFrameCustomer = new JFrameCustomer(thisClassObj(), graphicsDevice);
                                                    jFrameCustomer.setFormName("jFrameExchangeSale");
                                                    jFrameCustomer.sendTextFieldCustomerReference(
                                                            ((JFrameExchangeSale) parent).jTextFieldCustomer,
                                                            ((JFrameExchangeSale) parent).jTextFieldCustomerID, true);
                                                    jFrameCustomer.setVisible(true);
                                                    parent.setAlwaysOnTop(false);
                                                    jFrameCustomer.setLocation(parent.getBounds().x, parent.getBounds().y);
                                                    jFrameCustomer.setAlwaysOnTop(true);
                                                    parent.setVisible(false);
                                                    parent.disposeFrame();
                                                    DisponseForm();
                                                }
                                            } else if (((JFrameExchangeSale) parent).saCSAframeCount != 1) {
                                                jFrameCustomer = new JFrameCustomer(thisClassObj(), graphicsDevice);
                                                jFrameCustomer.setFormName("jFrameExchangeSale");
                                                jFrameCustomer.sendTextFieldCustomerReference(
                                                        ((JFrameExchangeSale) parent).jTextFieldCustomer,
                                                        ((JFrameExchangeSale) parent).jTextFieldCustomerID, true);
                                                jFrameCustomer.setVisible(true);
                                                jFrameCustomer.setLocation(parent.getBounds().x, parent.getBounds().y);
                                                jFrameCustomer.setAlwaysOnTop(true);
                                                parent.setVisible(false);
                                                parent.disposeFrame();
                                                DisponseForm();
                                            }
                                        } else {
                                            UserManagement.getInstance().reLoginScreen();
                                            parent.dispose();
                                        }
                                    } else if (answer == JOptionPane.NO_OPTION || answer == JOptionPane.CANCEL_OPTION) {
                                        ((JFrameExchangeSale) parent).isCouponVoid = true;
                                        ((JFrameExchangeSale) parent).isCouponApplied = false;
                                        ((JFrameExchangeSale) parent).setCustomFocus();
                                        ((JFrameExchangeSale) parent).calculateManualEnterCoupon("0.00");
                                        TransactionFactory.getInstance().resetTotalItemSold();
                                        TransactionFactory.getInstance().voidTotalMaxRefundedQty();
                                        ((JFrameExchangeSale) parent).submitFlag = false;
                                        ((JFrameExchangeSale) parent).NewSale();
                                        parent.submitFlag = false;
                                        parent.setWindowFull(graphicsDevice);
                                        parent.setLocation(parent.getBounds().x, parent.getBounds().y);
                                        parent.setVisible(true);

                                        ((JFrameExchangeSale) parent).isCouponVoid = true;
                                        ((JFrameExchangeSale) parent).isCouponApplied = false;
                                        ((JFrameExchangeSale) parent).setCustomFocus();
                                        ((JFrameExchangeSale) parent).calculateManualEnterCoupon("0.00");
                                        ((JFrameExchangeSale) parent).setCustomFocus();
                                        ((JFrameExchangeSale) parent).refundFlag = false;
                                        parent.disposeFrame();
                                        DisponseForm();
                                    }
                                    
                                }else {
                                    ((JFrameExchangeSale) parent).isCouponVoid = true;
                                    ((JFrameExchangeSale) parent).isCouponApplied = false;
                                    ((JFrameExchangeSale) parent).setCustomFocus();
                                    ((JFrameExchangeSale) parent).calculateManualEnterCoupon("0.00");
                                    TransactionFactory.getInstance().resetTotalItemSold();
                                    TransactionFactory.getInstance().voidTotalMaxRefundedQty();
                                    ((JFrameExchangeSale) parent).submitFlag = false;
                                    ((JFrameExchangeSale) parent).NewSale();
                                    parent.submitFlag = false;
                                    parent.setWindowFull(graphicsDevice);
                                    parent.setLocation(parent.getBounds().x, parent.getBounds().y);
                                    parent.setVisible(true);


                                    ((JFrameExchangeSale) parent).isCouponVoid = true;
                                    ((JFrameExchangeSale) parent).isCouponApplied = false;
                                    ((JFrameExchangeSale) parent).setCustomFocus();
                                    ((JFrameExchangeSale) parent).calculateManualEnterCoupon("0.00");
                                    ((JFrameExchangeSale) parent).setCustomFocus();
                                    ((JFrameExchangeSale) parent).refundFlag = false;
                                    parent.disposeFrame();
                                    DisponseForm();
                                }
                                 // Runs after the screens above have been disposed. It uses the
                                 // customer screen when one was opened, and the parent otherwise,
                                 // for example after a decline or a supervisor request.
                                 if(((JFrameExchangeSale)parent).isCRMEnabled){
                                    if(jFrameCustomer != null){
                                       ((JFrameExchangeSale)parent).processFinalTasks(POSTransactionsTableHandler.transactionNumberForFinalProcess, jFrameCustomer);
                                    }else{
                                      ((JFrameExchangeSale)parent).processFinalTasks(POSTransactionsTableHandler.transactionNumberForFinalProcess, ((JFrameExchangeSale)parent));
                                    }
                                 }
                            }
                        CommonProcessDialog.obtainClassInstance().hideProgressDialogAndDispose();
                    }
                } catch (Exception e) {
                    // Any failure in processing or in the post-sale steps ends here.
                    // showMessageDialog blocks until dismissed, so the log entry is written
                    // afterwards. The cleanup below still runs.
                    clearOnError("Exception:: " + e.getMessage());
                    _logger.error("Exception on process button : ", e);
                }
                // Runs on success and failure alike. getClass().equals matches only
                // JFrameMultiSplitTender itself, not subclasses.
                if (previous != null && previous.getClass().equals(JFrameMultiSplitTender.class)) {
                    previous.creditsubmitFlag = false;
                    previous.giftsubmitFlag = false;
                    previous.checksubmitFlag = false;
                }
                if (parent != null) {
                    ((JFrameExchangeSale) parent).jComboCouponDiscountID.setVisible(false);
                }

                // Holder names are cleared after every attempt, so the next sale does not reuse
                // them.
                TransactionFactory.getInstance().setCardHolderFirstName("");
                TransactionFactory.getInstance().setCardHolderLastName("");
            }
        });
        // Priority is only a hint to the scheduler and does not guarantee ordering.
        creditCard.setPriority(Thread.MAX_PRIORITY);
        creditCard.start();

        // Shown on the calling thread after the worker has started. The worker closes it with
        // hideProgressDialogAndDispose.
        CommonProcessDialog.obtainClassInstance().setProgressDialogAndShow(new JFrameInProgress(this));
    }

    private static final Logger _logger = LoggerFactory.getLogger(JFrameCreditCardSale.class);
}
