package com.obvenia.pos.ui.pccharge;
import com.obvenia.paymentgateway.AuthorizeDotNetTransaction;
import com.obvenia.pos.configuration.PaymentGatewaySelection;
import com.obvenia.pos.databasehandler.AuthorizedotnetSettingsTableHandler;
import com.obvenia.pos.databasehandler.HardwareSettingsTableHandler;
import com.obvenia.pos.databasehandler.PCChargeTransactionsTableHandler;
import com.obvenia.pos.hardware.msr.CreditCard;
import com.obvenia.pos.pccharge.PCChargeTransaction;
import com.obvenia.pos.ui.transactions.JFrameKeyboard;
import com.obvenia.pos.ui.transactions.JFrameNumberPad;
import com.obvenia.utilities.Constants;
import com.obvenia.utilities.JFrameParent;
import java.awt.event.ActionEvent;
import java.awt.event.FocusEvent;
import java.awt.event.InputMethodEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.Iterator;
import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.JTextField;
import javax.swing.event.CaretEvent;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

// Credit card sale screen: card input, gateway setup, key pad and number pad entry,
// and the background thread that reads a swiped card.
public class JFrameCreditCardSale extends JFrameParent {

    private static final Logger _logger = LoggerFactory.getLogger(JFrameCreditCardSale.class);

    JFrameParent parent = null;
    private JFrameKeyboard jFrameKeyboard = null;
    private JFrameNumberPad jFrameNumberPad = null;
    /**
     * Latest card number text, polled by the worker every 200 ms.
     */
    String strTmp = "";
    public String Issuer = "null";
    ThreadWorker wThread = null;
    public Records record = new Records();
    CreditCard cCardProcess = null;
    /**
     * The worker's main loop runs while this is true.
     */
    boolean flagOutThread = true;
    private boolean flagHandKey = false;
    public boolean flagPreventVerif = false;
    private String TrackData = null;
    /**
     * Ends the worker's hand-key wait loop.
     */
    boolean isAnyBtnPressed = false;
    boolean manualModeWithCardSwapped = false;
    boolean cardDataError = false;

    private PCChargeTransaction pcchargeObj = null;
    private AuthorizeDotNetTransaction authNetObj = null;
    private String entrymode = "MANUAL";
    private StringBuffer magdata = new StringBuffer();

    /**
     * Order matters: the old worker is stopped first so it cannot refill fields after they are
     * cleared. Then a fresh worker starts.
     */
    private void jButton1ActionPerformed(ActionEvent evt) {
        closeThread();
        clearScreenData();
        startThread();
    }

    /**
     * The sequence number field is not cleared. Focus goes back to the card number field, where
     * swipe text arrives.
     */
    private void clearScreenData() {
        jTextFieldCreditCardNumber.setText("");
        jTextFieldExpirationDate.setText("");
        jTextFieldCardHolderFirstName.setText("");
        jTextFieldCardHolderLastName.setText("");
        jTextFieldCardHolderCity.setText("");
        jTextFieldCardHolderState.setText("");
        jTextFieldCardHolderCountry.setText("");
        jTextFieldTicketNumber.setText("");
        jTextFieldZipCode.setText("");
        jTextFieldStreet.setText("");
        jTextFieldCVV.setText("");

        jTextFieldCreditCardNumber.requestFocus();
    }

    /**
     * Drops buffered number text so the worker stops matching it.
     */
    private void jTextFieldCardHolderFirstNameFocusLost(FocusEvent evt) {
        strTmp = "";
    }

    private void jTextFieldCardHolderLastNameFocusLost(FocusEvent evt) {
        strTmp = "";
    }

    private void jTextFieldCreditCardNumberCaretPositionChanged(InputMethodEvent evt) {
    }

    private void jTextFieldCreditCardNumberFocusLost(FocusEvent evt) {
    }

    private void jTextFieldCreditCardNumberFocusGained(FocusEvent evt) {

        if (wThread == null) {
            startThread();
        }
    }

    /**
     * Sets both stop flags so the worker leaves whichever loop it is in. The 500 ms wait spans
     * more than two 200 ms polls. strTmp is cleared last so the next worker does not match the old
     * swipe.
     */
    private void closeThread() {
        flagOutThread = false;
        isAnyBtnPressed = true;
        // Give the worker thread time to notice the stop flags

        try {
            Thread.sleep(500);
        } catch (InterruptedException ex) {
            ex.printStackTrace();
        }
        strTmp = "";

    }

    /**
     * Signals the worker thread to stop without waiting for it.
     */
    private void closeThreadWithOutDelay() {
        flagOutThread = false;
        isAnyBtnPressed = true;
        strTmp = "";

    }

    /**
     * Resets every flag the worker reads before starting it. Issuer is reset to the string "null",
     * not to null.
     */
    private void startThread() {
        flagOutThread = true;
        isAnyBtnPressed = false;
        cardDataError = false;
        TrackData = "";
        // Flush the issuer
        Issuer = "null";
        wThread = new ThreadWorker(this);
        wThread.start();
    }

    private void jTextFieldCreditCardNumberActionPerformed(ActionEvent evt) {
    }

    /**
     * Swipe text reaches the worker only through this copy into strTmp, taken while the caret is
     * visible. The first caret change starts the worker if none exists.
     */
    private void jTextFieldCreditCardNumberCaretUpdate(CaretEvent evt) {

        if (jTextFieldCreditCardNumber.getCaret().isVisible()) {
            strTmp = jTextFieldCreditCardNumber.getText();
        }
        if (wThread == null) {
            startThread();
        }
    }

    /**
     * The pads open only in hand-key mode. The same check guards every click handler below.
     */
    private void jTextFieldCVVMouseClicked(MouseEvent evt) {
        if (flagHandKey) {
            setNumberPadData(jTextFieldCVV);
        }
    }

    private void jTextFieldCardHolderCityMouseClicked(MouseEvent evt) {
        if (flagHandKey) {
            setKeyPadData(jTextFieldCardHolderCity);
        }
    }

    private void jTextFieldCardHolderStateMouseClicked(MouseEvent evt) {
        if (flagHandKey) {
            setKeyPadData(jTextFieldCardHolderState);
        }
    }

    private void jTextFieldCardHolderCountryMouseClicked(MouseEvent evt) {
        if (flagHandKey) {
            setKeyPadData(jTextFieldCardHolderCountry);
        }
    }

    private void jTextFieldStreetMouseClicked(MouseEvent evt) {
        if (flagHandKey) {
            setKeyPadData(jTextFieldStreet);
        }
    }

    private void jTextFieldZipCodeMouseClicked(MouseEvent evt) {
        if (flagHandKey) {
            setNumberPadData(jTextFieldZipCode);
        }
    }

    private void jTextFieldTicketNumberMouseClicked(MouseEvent evt) {
        if (flagHandKey) {
            setNumberPadData(jTextFieldTicketNumber);
        }
    }

    private void jTextFieldAmountMouseClicked(MouseEvent evt) {
    }

    private void jTextFieldCardHolderFirstNameMouseClicked(MouseEvent evt) {
        if (flagHandKey) {
            setKeyPadData(jTextFieldCardHolderFirstName);
        }
    }

    private void jTextFieldCardHolderLastNameMouseClicked(MouseEvent evt) {
        if (flagHandKey) {
            setKeyPadData(jTextFieldCardHolderLastName);
        }
    }

    private void jTextFieldExpirationDateMouseClicked(MouseEvent evt) {
        if (flagHandKey) {
            setNumberPadData(jTextFieldExpirationDate);
        }
    }

    private void jTextFieldSequenceNumberMouseClicked(MouseEvent evt) {
        if (flagHandKey) {
            setNumberPadData(jTextFieldSequenceNumber);
        }
    }

    private void jTextFieldCreditCardNumberMouseClicked(MouseEvent evt) {
        if (flagHandKey) {
            setNumberPadData(jTextFieldCreditCardNumber);
        }
    }

    /**
     * Resolves payment.gateway to a protocol and checks that gateway's stored settings. It then
     * sets the hand-key flags and the transaction object. Missing settings show a dialog and then
     * throw, so an exception means the screen cannot be used.
     */
    public void customInit() throws Exception {
        _logger.debug("inside customInit of credit sale....");

        String network = Constants.posConnectionDetails.getProperty("payment.gateway");
        // If several rows come back, the last one wins. If the lookup returns null, only "ZIVO",
        // in any case, is taken as its own protocol with id "1".
        ArrayList protocolList = getProtocolFromNw(network);//first value will be id and second will be protocol name
        String protocol = null;
        String whiteListId = null;
        if (protocolList != null) {
            for (Iterator it = protocolList.iterator(); it.hasNext();) {
                String[] data = (String[]) it.next();

                whiteListId = data[0];
                protocol = data[1];

            }
        } else if (network != null) {

            if ("ZIVO".equalsIgnoreCase(network)) {
                protocol = network;
                whiteListId = "1";
            }
        }

        // Must be non-null here. Every match below is case-sensitive except VELOCITY.
        String ActivePaymentGateway = protocol;

        if (ActivePaymentGateway.equals("AUTH.NET")) {

            _logger.debug("inside ActivePaymentGateway=AuthDotNet....");
            AuthorizedotnetSettingsTableHandler tableHandler = AuthorizedotnetSettingsTableHandler.getInstance();
            if (tableHandler.hasData() == false) {
                JOptionPane.showMessageDialog(this, "Authorize.net settings is not set up", "Information", JOptionPane.INFORMATION_MESSAGE);
                throw new Exception(" Exception in Authorize Dot Net Setting.");
            }
            handKeyForAuthNet();
            _logger.debug("After handKeyForAuthNet...");

            authNetObj = new AuthorizeDotNetTransaction();

        } else if (ActivePaymentGateway.equals("ZIVO")) {

            _logger.debug("inside ActivePaymentGateway=Zivo....");

            AuthorizedotnetSettingsTableHandler tableHandler = AuthorizedotnetSettingsTableHandler.getInstance();
            if (tableHandler.hasData("ZIVO") == false) {
                JOptionPane.showMessageDialog(this, "ZIVO settings are not defined", "Information", JOptionPane.INFORMATION_MESSAGE);
                throw new Exception(" Exception in ZIVO.");
            }
            handKeyForAuthNet("ZIVO");

            authNetObj = new AuthorizeDotNetTransaction();
        } else if (ActivePaymentGateway.equals("TSYS")) {

            _logger.debug("inside ActivePaymentGateway=Tsys....");

            AuthorizedotnetSettingsTableHandler tableHandler = AuthorizedotnetSettingsTableHandler.getInstance();
            if (tableHandler.hasData("TSYS") == false) {
                JOptionPane.showMessageDialog(this, "Tsys settings are not defined", "Information", JOptionPane.INFORMATION_MESSAGE);
                throw new Exception(" Exception in Tsys.");
            }
            handKeyForAuthNet("TSYS");

            authNetObj = new AuthorizeDotNetTransaction();
        } else if (ActivePaymentGateway.equals("Norse")) {

            _logger.debug("inside ActivePaymentGateway=NORSE....");

            AuthorizedotnetSettingsTableHandler tableHandler = AuthorizedotnetSettingsTableHandler.getInstance();
            if (tableHandler.hasData("Norse") == false) {
                JOptionPane.showMessageDialog(this.getParent(), "Norse settings are not defined", "Information", JOptionPane.INFORMATION_MESSAGE);
                throw new Exception(" Exception in Norse.");
            }
            handKeyForAuthNet("Norse");

            authNetObj = new AuthorizeDotNetTransaction();
        } else if (ActivePaymentGateway.equals(PaymentGatewaySelection.PAYGISTIX)) {

            _logger.debug("inside ActivePaymentGateway=NORSE....");

            AuthorizedotnetSettingsTableHandler tableHandler = AuthorizedotnetSettingsTableHandler.getInstance();
            if (tableHandler.hasData(PaymentGatewaySelection.PAYGISTIX) == false) {
                JOptionPane.showMessageDialog(this.getParent(), "Norse settings are not defined", "Information", JOptionPane.INFORMATION_MESSAGE);
                throw new Exception(" Exception in Norse.");
            }
            handKeyForAuthNet(PaymentGatewaySelection.PAYGISTIX);

            authNetObj = new AuthorizeDotNetTransaction();
        } else if (ActivePaymentGateway.equals("PAX")) {
            _logger.debug("Inside Active Payment gateway = PAX");
            AuthorizedotnetSettingsTableHandler tableHandler = AuthorizedotnetSettingsTableHandler.getInstance();
            if (tableHandler.hasData("PAX") == false) {
                JOptionPane.showMessageDialog(this.getParent(), "PAX Settings are not defined", "Information", JOptionPane.INFORMATION_MESSAGE);
                throw new Exception("Exception in PAX");
            }

        } else if (ActivePaymentGateway.equalsIgnoreCase("VELOCITY")) {
            _logger.debug("Inside Active Payment gateway =  Velocity Semi");
            AuthorizedotnetSettingsTableHandler tableHandler = AuthorizedotnetSettingsTableHandler.getInstance();
            if (tableHandler.hasData("VELOCITY") == false) {
                JOptionPane.showMessageDialog(parent, "Velocity Semi Settings are not defined", "Information", JOptionPane.INFORMATION_MESSAGE);
                throw new Exception("Exception in VELOCITY");
            }
        } else {
            // Any other protocol takes the PCCharge path, where DoInitialSetup must return true or
            // this throws.
            JFrameParent.currentFrame = parent;

            /**
             * ************ Credit Card Processor Initialization ************
             */
            _logger.debug("inside isStarted....");

            boolean isStarted = record.DoInitialSetup();

            if (isStarted == false) {
                _logger.debug("inside isStrated throws exception....");
                throw new Exception(" Exception in DoInitialSetup");
            }

            /**
             * ************ Card processor initialization done *************
             */
            handKey();

            pcchargeObj = new PCChargeTransaction();

        }
    }

    /**
     * Reads the hand-key flag (column 0) and the prevent-verification flag (column 3) from the
     * last row. These flags are only ever set to true here, never back to false. With hand keying
     * off, only the card number stays editable.
     */
    public void handKey() {
        ArrayList dataList = null;
        String handKey = null;
        String preventVerification = null;
        PCChargeTransactionsTableHandler tableHandler = PCChargeTransactionsTableHandler.getInstance();
        dataList = tableHandler.preventVerification();
        if (dataList != null) {
            for (Iterator it = dataList.iterator(); it.hasNext();) {
                String[] data = (String[]) it.next();
                handKey = data[0];
                preventVerification = data[3];
            }
        }
        if (handKey.equals("1") || handKey == "1") {
            flagHandKey = true;
        }
        if (preventVerification.equals("1") || preventVerification == "1") {
            flagPreventVerif = true;
        }
        if (flagHandKey == false) {
            setHandKey();
        }
    }

    /**
     * Same as handKey, but this table keeps prevent-verification in column 1.
     */
    public void handKeyForAuthNet() {
        ArrayList dataList = null;
        String handKey = null;
        String preventVerification = null;
        AuthorizedotnetSettingsTableHandler tableHandler = AuthorizedotnetSettingsTableHandler.getInstance();
        dataList = tableHandler.preventVerification();
        if (dataList != null) {
            for (Iterator it = dataList.iterator(); it.hasNext();) {
                String[] data = (String[]) it.next();
                handKey = data[0];
                preventVerification = data[1];
            }
        }
        if (handKey.equals("1") || handKey == "1") {
            flagHandKey = true;
        }
        if (preventVerification.equals("1") || preventVerification == "1") {
            flagPreventVerif = true;
        }
        if (flagHandKey == false) {
            setHandKey();
        }
    }

    /**
     * Reads the rows for the given gateway name. A dialog is shown when none come back.
     */
    public void handKeyForAuthNet(String activePaymentGateway) {
        ArrayList dataList = null;
        String handKey = null;
        String preventVerification = null;
        AuthorizedotnetSettingsTableHandler tableHandler = AuthorizedotnetSettingsTableHandler.getInstance();
        dataList = tableHandler.preventVerification(activePaymentGateway);
        if (dataList != null) {
            for (Iterator it = dataList.iterator(); it.hasNext();) {
                String[] data = (String[]) it.next();
                handKey = data[0];
                preventVerification = data[1];
            }
        } else {

            JOptionPane.showMessageDialog(parent, "Payment Gateway settings have not been set up!!!");
        }
        if (handKey.equals("1") || handKey == "1") {
            flagHandKey = true;
        }
        if (preventVerification.equals("1") || preventVerification == "1") {
            flagPreventVerif = true;
        }
        if (flagHandKey == false) {
            setHandKey();
        }
    }

    /**
     * Leaves only the card number editable, so the other fields get their values from a swipe.
     */
    public void setHandKey() {
        jTextFieldCreditCardNumber.setEditable(true);
        jTextFieldExpirationDate.setEditable(false);
        jTextFieldCardHolderFirstName.setEditable(false);
        jTextFieldCardHolderLastName.setEditable(false);
        jTextFieldTicketNumber.setEditable(false);
        jTextFieldCardHolderCity.setEditable(false);
        jTextFieldCardHolderState.setEditable(false);
        jTextFieldCardHolderCountry.setEditable(false);
        jTextFieldZipCode.setEditable(false);
        jTextFieldStreet.setEditable(false);
        jTextFieldCVV.setEditable(false);

    }

    /**
     * Does nothing for read-only fields or when the on-screen keyboard is off in hardware
     * settings. One keyboard frame is created on first use, reused, and placed at this frame's
     * top-left.
     */
    public void setKeyPadData(JTextField textField) {
        if (!textField.isEditable()) {
            return;
        }
        if (HardwareSettingsTableHandler.isKeyBoardEnabled) {
            // This is the case where showing keypad is checked
            if (jFrameKeyboard == null) {

                jFrameKeyboard = new JFrameKeyboard(this);
            }
            jFrameKeyboard._setData(textField);
            jFrameKeyboard.setLocation(getBounds().x, getBounds().y);
            jFrameKeyboard.setVisible(true);
        }

    }

    /**
     * Same rules as setKeyPadData, with one reused number pad.
     */
    public void setNumberPadData(JTextField textField) {
        if (!textField.isEditable()) {
            return;
        }
        if (HardwareSettingsTableHandler.isKeyBoardEnabled) {
            if (jFrameNumberPad == null) {
                jFrameNumberPad = new JFrameNumberPad(this);
            }
            jFrameNumberPad._setData(textField);
            jFrameNumberPad.setLocation(getBounds().x, getBounds().y);
            jFrameNumberPad.setVisible(true);
        }

    }

    private void jTextFieldCVVKeyPressed(KeyEvent evt) {

    }

    private void jTextFieldCardHolderCityKeyPressed(KeyEvent evt) {

    }

    private void jTextFieldCardHolderStateKeyPressed(KeyEvent evt) {

    }

    private void jTextFieldCardHolderCountryKeyPressed(KeyEvent evt) {

    }

    private void jTextFieldStreetKeyPressed(KeyEvent evt) {
    }

    private void jTextFieldZipCodeKeyPressed(KeyEvent evt) {

    }

    private void jTextFieldTicketNumberKeyPressed(KeyEvent evt) {

    }

    private void jTextFieldAmountKeyPressed(KeyEvent evt) {

    }

    private void jTextFieldCardHolderFirstNameKeyPressed(KeyEvent evt) {

    }

    private void jTextFieldCardHolderLastNameKeyPressed(KeyEvent evt) {

    }

    private void jTextFieldExpirationDateKeyPressed(KeyEvent evt) {

    }

    private void jTextFieldSequenceNumberKeyPressed(KeyEvent evt) {

    }

    /**
     * Returns true only when the last '=' comes before the last '?'. "1234=5678" with no sentinel,
     * or "?1=", gives false. On a match it also sets entrymode to "MagneticStripe" and replaces
     * magdata; otherwise both keep their old values. The parameter shadows the field and must not
     * be null.
     */
    public boolean isCardSwapped(String strTmp) {

        boolean result = false;
        int eqIndex = -1;
        int questionIndex = -1;

        if (strTmp.contains("=")) {
            eqIndex = strTmp.lastIndexOf("=");
            _logger.info("eqIndex: " + eqIndex);
        }
        if (strTmp.contains("?")) {
            questionIndex = strTmp.lastIndexOf("?");
            _logger.info("questionIndex: " + questionIndex);
        }

        // A swiped track holds a '=' separator followed later by the '?' end sentinel
        if (eqIndex == -1 || questionIndex == -1 || questionIndex <= eqIndex) {
        } else {
            entrymode = "MagneticStripe";
            magdata.delete(0, magdata.length());
            // Keeps the text after the first ';' and drops the last character, the '?' end
            // sentinel. Example: ";1234=5678?" gives "1234=5678". With no ';', indexOf returns -1
            // and the copy starts at index 0.
            magdata.append(strTmp.substring(strTmp.indexOf(";") + 1, strTmp.length() - 1));

            result = true;

        }
        return result;

    }

    private class ThreadWorker extends Thread {

        JFrame frame = null;
        int count = 0;

        // constructor
        public ThreadWorker(JFrame f) {
            frame = f;
        }  // end constructor

        // perform other tasks in a background Thread
        public void run() {

            String[] strCreditCardInfo = null;
            String[] splitName = null;
            int eqIndex = 0;
            int questionIndex = 0;
            boolean cardSwapped = false;
            try {
                if (flagHandKey == true) {
                    sleep(200);

                    while (isAnyBtnPressed == false) {
                        if (isCardSwapped(strTmp)) {
                            manualModeWithCardSwapped = true;
                            cardSwapped = true;
                            break;
                        }
                        sleep(200);
                    }

                    // Rechecked after the loop, so a button press with no swipe ends the worker
                    // here without touching the fields. manualModeWithCardSwapped is reset for
                    // that case.
                    if (isCardSwapped(strTmp) != true) {
                        if (manualModeWithCardSwapped) {
                            manualModeWithCardSwapped = false;
                        }
                        return;
                    }

                }

                // cardSwapped stays true from the hand-key loop, so the fields are still filled
                // even if flagOutThread is already false and this loop is skipped.
                sleep(200);

                while (flagOutThread != false) {

                    if (isCardSwapped(strTmp)) {
                        cardSwapped = true;

                        break;
                    }

                    sleep(200);
                }
                if (cardSwapped) {
                    // Index 0 is the card number, 1 the expiration date, 2 the holder name.
                    strCreditCardInfo = getCardInfo();
                    splitName = new String[3];
                    //Check if the last name and first name are separated by / sign else consider the card holder's name to be first name.
                    if (strCreditCardInfo[2] != null && strCreditCardInfo[2].contains("/")) {
                        // "DOE/JOHN" splits to {"DOE", "JOHN"}. Index 0 goes to the last name,
                        // index 1 to the first name. Without a '/' the whole name goes to the
                        // first name.
                        splitName = strCreditCardInfo[2].split("/");
                    } else {
                        splitName[0] = null;
                        splitName[1] = strCreditCardInfo[2];
                    }

                    // The swipe text arrives through this field via the caret listener. It is
                    // emptied and, 1 s later, replaced by the parsed number.
                    jTextFieldCreditCardNumber.setText("");
                    this.sleep(1000);

                    jTextFieldCreditCardNumber.setText(strCreditCardInfo[0]);
                    jTextFieldExpirationDate.setText(strCreditCardInfo[1]);

                    jTextFieldCardHolderFirstName.setText(splitName[1]);
                    // The last name field is only overwritten with a non-blank value.
                    if (splitName[0] != null && splitName[0].trim().length() > 0) {
                        jTextFieldCardHolderLastName.setText(splitName[0]);
                    }

                    // After a swipe every field is read-only, so the click handlers' pads return
                    // early.
                    jTextFieldCreditCardNumber.setEditable(false);
                    jTextFieldExpirationDate.setEditable(false);
                    jTextFieldCardHolderFirstName.setEditable(false);
                    jTextFieldCardHolderLastName.setEditable(false);
                    jTextFieldZipCode.setEditable(false);
                    jTextFieldStreet.setEditable(false);
                    jTextFieldCVV.setEditable(false);
                    jTextFieldCardHolderCity.setEditable(false);
                    jTextFieldCardHolderCountry.setEditable(false);
                    jTextFieldCardHolderState.setEditable(false);
                    TrackData = cCardProcess.getTrackData();
                    if (jTextFieldCreditCardNumber.getText().length() == 0) {
                        automaticClear();
                    }
                }
                // Runs whether or not a swipe was read. Text longer than 19 characters, the
                // longest card number length, clears the screen.
                if (jTextFieldCreditCardNumber.getText().length() > 19) {
                    automaticClear();
                }

            } catch (NullPointerException excp) {
                _logger.error("Null Pointer Exception in credit Card Sale Form POS UI ", excp);
                automaticClear();
            } catch (InterruptedException ex) {
                ex.printStackTrace();
                automaticClear();
            }
        }
    }
    private JTextField jTextFieldCVV;
    public JTextField jTextFieldCardHolderFirstName;
    public JTextField jTextFieldCardHolderLastName;
    private JTextField jTextFieldCardHolderCity;
    private JTextField jTextFieldCardHolderState;
    private JTextField jTextFieldCardHolderCountry;
    public JTextField jTextFieldCreditCardNumber;
    private JTextField jTextFieldExpirationDate;
    private JTextField jTextFieldSequenceNumber;
    private JTextField jTextFieldStreet;
    private JTextField jTextFieldTicketNumber;
    private JTextField jTextFieldZipCode;
    public boolean isStarted = false;

}
