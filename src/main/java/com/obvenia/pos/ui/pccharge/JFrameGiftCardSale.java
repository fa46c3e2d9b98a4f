/*
 * Takes a gift card payment or refund: the number comes from a PAX terminal, from a swipe typed
 * into the card field, or from the keyboard, and Process charges it through the configured gateway
 * (STS, TCC, ZIVO or a local XML socket service) or records it unverified when verification is
 * off. Constructors read the active gateways and call customInit, which builds the screen and
 * loads the settings behind the hand-key and prevent-verification flags. The caret listener copies
 * the card field into strTmp, which a ThreadWorker polls for a finished swipe until flagOutThread
 * or isAnyBtnPressed stops it. Results go to the parent sale through saveTransaction, to a
 * JFrameMultiSplitTender in split mode, or on to the next tender screen.
 */
package com.obvenia.pos.ui.pccharge;

import com.obvenia.externalinterface.ExternalRequestProcessor;
import com.obvenia.externalinterface.PAXEDCType;
import com.obvenia.externalinterface.PAXPaymentResponse;
import com.obvenia.externalinterface.PAXProcessor;
import com.obvenia.paymentgateway.AuthorizeDotNetTransaction;
import com.obvenia.paymentgateway.cards.ActionCode;
import com.obvenia.paymentgateway.cards.PGException;
import com.obvenia.paymentgateway.cards.POSEntryMode;
import com.obvenia.paymentgateway.cards.STSGateway;
import com.obvenia.paymentgateway.cards.STSRequest;
import com.obvenia.paymentgateway.cards.STSResponse;
import com.obvenia.paymentgateway.cards.TransactionResponse;
import com.obvenia.paymentgateway.cards.TransactionType;
import com.obvenia.paymentgateway.cards.tcc.TCC;
import com.obvenia.paymentgateway.cards.tcc.TccRequest;
import com.obvenia.paymentgateway.cards.tcc.TccResponse;
import com.obvenia.paymentgateway.logger.PaymentGatewayLog;
import com.obvenia.pos.configuration.ConfigurationFactory;
import com.obvenia.pos.configuration.FunctionKeySetting;
import com.obvenia.pos.configuration.InstallSetup;
import com.obvenia.pos.configuration.PaymentGatewaySelection;
import com.obvenia.pos.configuration.PaymentGatewaySelectionForCard;
import com.obvenia.pos.configuration.SupportTypeSelection;
import com.obvenia.pos.databasehandler.AuthorizeDotNetTransactionsTableHandler;
import com.obvenia.pos.databasehandler.AuthorizedotnetSettingsTableHandler;
import com.obvenia.pos.databasehandler.GeneralSettingsTableHandler;
import com.obvenia.pos.databasehandler.HardwareSettingsTableHandler;
import com.obvenia.pos.databasehandler.PCChargeTransactionsTableHandler;
import com.obvenia.pos.databasehandler.POSTransactionsTableHandler;
import com.obvenia.pos.databasehandler.STSTableHandler;
import com.obvenia.pos.databasehandler.TCCTableHandler;
import com.obvenia.pos.hardware.PosPrinter.PrintReportString;
import com.obvenia.pos.hardware.msr.GiftCard;
import com.obvenia.pos.pccharge.PCChargeTransaction;
import com.obvenia.pos.transactions.POSTransaction;
import com.obvenia.pos.transactions.POSTransactionsSplitTenderDetails;
import com.obvenia.pos.ui.transactions.ConfirmSupervisorAccess;
import com.obvenia.pos.ui.transactions.JFrameCustomer;
import com.obvenia.pos.ui.transactions.JFrameExchangeSale;
import com.obvenia.pos.ui.transactions.JFrameMultiSplitTender;
import com.obvenia.pos.ui.transactions.JFrameNormalSale;
import com.obvenia.pos.ui.transactions.JFrameNumberPad;
import com.obvenia.pos.ui.transactions.JFrameMultiSplitTender;
import com.obvenia.pos.ui.transactions.action.SaveExchangeTransaction;
import com.obvenia.pos.ui.transactions.common.EmailReceiptDetails;
import com.obvenia.pos.ui.transactions.common.PoleDevicePrinter;
import com.obvenia.pos.ui.transactions.common.TransactionFactory;
import com.obvenia.pos.usermanagement.UserManagement;
import com.obvenia.utilities.Constants;
import com.obvenia.utilities.CustomerPoleDisplay;
import com.obvenia.utilities.EncryptDecrypt;
import com.obvenia.utilities.JFrameParent;
import com.obvenia.utilities.Miscellaneous;
import com.obvenia.utilities.rounding;

import java.awt.Font;
import java.awt.GraphicsDevice;
import java.awt.event.ActionEvent;
import java.awt.event.FocusEvent;
import java.awt.event.MouseEvent;
import java.io.DataInputStream;
import java.io.File;
import java.io.PrintStream;
import java.io.StringReader;
import java.net.Socket;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.WindowConstants;
import javax.swing.border.BevelBorder;

import org.jdom.Document;
import org.jdom.Element;
import org.jdom.JDOMException;
import org.jdom.input.SAXBuilder;
import org.xml.sax.InputSource;

/**
 * Full-screen gift card tender window. parent is the sale screen it returns to and previous the
 * screen it was opened from. Code that runs when typeOfSale is -1 casts parent to
 * JFrameNormalSale, and code that runs for any other value casts it to JFrameExchangeSale. Cancel,
 * the tail of Process and several reset paths cast parent to JFrameExchangeSale without looking at
 * typeOfSale, so those paths expect that class.
 */
public class JFrameGiftCardSale extends JFrameParent {

    private static final long serialVersionUID = 7403716010372922723L;

    /**
     * Sale screen this window shows again when it finishes or is cancelled, and the target of
     * every save call; null only when the single-argument constructor is used.
     */
    JFrameParent parent = null;

    /**
     * Screen that opened this one. When it is a JFrameMultiSplitTender its gift, credit and check
     * submit flags mark which tender is in progress, and split-mode results are added to its
     * splitTenderDetailsList and table.
     */
    JFrameParent previous = null;

    JFrameNormalSale jframenormalsale = null;

    private JFrameNumberPad jFrameNumberPad = null;

    /**
     * Copy of the card field text taken on every caret update; strTmp is the copy the swipe thread
     * actually reads.
     */
    String strGiftcardRawData = "";

    GiftCard gCardProcess = null;

    /**
     * Latest card field text, written by the caret listener and polled by ThreadWorker through
     * isCardSwapped. closeThread empties it, and Process sets it to a single newline, which
     * contains no '=' or '?' and so can never look like a finished swipe.
     */
    String strTmp = "";

    /**
     * Loop count handed in by the three-argument _setData; kept for the caller and not read
     * elsewhere in this window.
     */
    int loopCnt = 0;

    /**
     * Tender mode set by the callers of _setData; the value "MultipleSplit" sends Cancel and
     * Process back to the split tender screen instead of the parent.
     */
    String type = null;

    /**
     * Parsed sale amount. The split paths parse it again from the amount text before building a
     * split detail, so it always matches what the field showed.
     */
    double amount = 0.00;

    int counter = 0;

    int roundingDigits = 0;

    rounding df = new rounding();

    /**
     * Current swipe-polling thread. Process and the save-failure paths set it to null so that the
     * next focus on the card field starts a fresh worker.
     */
    ThreadWorker wThread;

    public boolean isStarted = false;

    public Records record = new Records();

    String strCashPaid = "";

    /**
     * Set when the gateway settings store "1" for hand keying. ThreadWorker then waits for a
     * button press or a swipe before its normal polling, and clicking the card or expiration field
     * opens the number pad.
     */
    private boolean flagHandKey = false;

    /**
     * Set when the gateway settings store "1" for prevent verification; Process then skips the
     * gateway call and records the gift tender with empty authorization data.
     */
    private boolean flagPreventVerif = false;

    /**
     * Test-request setting loaded with the STS and TCC settings.
     */
    private boolean flagTestRequest = false;

    private PCChargeTransaction pcchargeObj = null;

    boolean isAnyBtnPressed = false;

    /**
     * Set by the hand-key wait loop when a swipe arrives before any button is pressed, and cleared
     * again if the wait ends without one.
     */
    boolean manualModeWithCardSwapped = false;

    /**
     * Raised by automaticClear when a swipe could not be parsed or produced an over-long number;
     * startThread lowers it for the next attempt.
     */
    boolean cardDataError = false;

    /**
     * Two-decimal format used for split tender amounts, so 5.5 prints as "5.50" and 1234.567 as
     * "1234.57".
     */
    private DecimalFormat lDF = new DecimalFormat("#########0.00");

    static String INVALID_CARD_NUMBER = "Invalid Card Number. Please swipe the Card again.";

    /**
     * Issuer text; startThread resets it to the literal string "null" rather than to a null
     * reference.
     */
    public String Issuer = "null";

    /**
     * Track data taken from the GiftCard parser after a swipe; startThread empties it before each
     * new worker starts.
     */
    private String TrackData = null;

    /**
     * Keeps ThreadWorker's main polling loop running. Losing focus on the card field, closeThread
     * and Process all clear it, and startThread sets it again.
     */
    boolean flagOutThread = true;

    private POSTransaction transactionObj = null;

    /**
     * When true, a successful Process only checks the card and then opens the tender screen named
     * by next, instead of saving the gift payment.
     */
    boolean verifyOnly = false;

    /**
     * Name of the tender screen to open after a verify-only pass: "Credit", "Debit" or "Check",
     * compared ignoring case. Any other value opens nothing.
     */
    String next = null;

    private AuthorizeDotNetTransaction authNetObj = null;

    private String ActivePaymentGateway = null;

    private String ActiveCardPaymentGateway = null;

    /**
     * In split mode, true when the split screen expects a new table row for this tender; when
     * false the split screen's saveTransaction is called instead.
     */
    boolean rowAdded = false;

    /**
     * Remaining card balance as the gateway reported it, prefixed with the store currency, e.g.
     * "$" and "12.5" give "$12.5". It is passed to the save calls for the receipt.
     */
    String cGiftCardBalance = "";

    /**
     * Coupon amount set through setCouponValue; any value above zero makes saveTransaction save a
     * gift row and a coupon row together as a split sale.
     */
    double mCouponValue = 0;

    /**
     * STS merchant number and terminal id, taken from the last STS settings row and sent with
     * every STS request.
     */
    private String mMerchantNumber = "";

    private String mTerminalID = "";

    //TCC Field Details
    private String mTccClientID = "";

    private String mTccClientCode = "";

    private String mTccLocationID = "";

    private String mTccRevenueCenterID = "";

    private String mTccTerminalID = "";

    private String mTccServerID = "";

    /**
     * -1 for a normal sale. Any other value marks an exchange-screen sale: 2 takes its transaction
     * number from getExchangeTransactionNumber, 1 from getRefundSaleTranno, and others from the
     * sale transaction object.
     */
    int typeOfSale = -1;

    /**
     * Refund mode: Process uses sale type 2, sends credit or refund commands to the gateways, and
     * saveTransaction puts a minus sign on the exchange amount.
     */
    boolean refundFlag = false;

    /**
     * ZIVO credentials and endpoint read from the settings row; the user name and password are
     * stored encrypted and decrypted just before each gift request.
     */
    private String username = "";

    private String password = "";

    private String url = "";

    /**
     * Last four characters of the card number, stored while looking up a customer by card when no
     * customer is set yet.
     */
    public String customerNo = "";

    private boolean saAddCustomerFlagCSA = false;

    private boolean saAddCustomerFlag = false;

    private int saCSAframeCount = 0;

    /**
     * Guards against a double submit: the first call sets submitFlag and returns true, and every
     * later call returns false until submitFlag is cleared elsewhere.
     */
    public boolean preventReSubmit() {
        if (submitFlag) {
            return false;
        } else {
            submitFlag = true;
            return true;
        }
    }

    /**
     * Pushes a chosen customer into the exchange sale screen: the customer id field is filled only
     * for a non-empty number, but the static customerId is set even to "", and loyalty enrolment
     * is switched on before the totals are recalculated.
     */
    public void setCustomFocus(String CustomerNumber) {
        if (!CustomerNumber.equalsIgnoreCase("")) {
            ((JFrameExchangeSale) parent).jTextFieldCustomerID.setText(CustomerNumber);
        }
        ((JFrameExchangeSale) parent).loyaltyEnroll = true;
        ((JFrameExchangeSale) parent).CalculateTotals();
        JFrameExchangeSale.customerId = CustomerNumber;
        ((JFrameExchangeSale) parent).loyaltyEnroll = true;
    }

    /**
     * Customer pole display; split-mode processing writes the processed and gift amounts to it
     * when a pole is present.
     */
    private CustomerPoleDisplay cp = new CustomerPoleDisplay();

    /**
     * Stand-alone window with no parent or previous screen. Gateway names must be read before
     * customInit because its branch choice depends on them.
     */
    public JFrameGiftCardSale(GraphicsDevice graphicsDevice) throws Exception {
        ActivePaymentGateway = PaymentGatewaySelection.getActivePaymentGateway();
        ActiveCardPaymentGateway = PaymentGatewaySelectionForCard.getActivePaymentGateway();
        customInit();
        setWindowFull(graphicsDevice);
        setContentPane(wrapInBackgroundImage(jPanel1, new ImageIcon(Constants.IMAGE_RESOURCE_PATH + "/pos_giftcardinq_back.png")));
        transactionObj = new POSTransaction();
        jTextFieldGiftCardNumber.requestFocus();
    }

    /**
     * Window for a split tender that may only verify the card and then chain to the screen named
     * by pNext. previousObj must not be null; when it is a JFrameMultiSplitTender, gift becomes
     * the only tender marked as submitting.
     */
    public JFrameGiftCardSale(JFrameParent parentObj, GraphicsDevice graphicsDevice, JFrameParent previousObj, boolean pVerifyOnly, String pNext) throws Exception {
        ActivePaymentGateway = PaymentGatewaySelection.getActivePaymentGateway();
        ActiveCardPaymentGateway = PaymentGatewaySelectionForCard.getActivePaymentGateway();
        parent = parentObj;
        previous = previousObj;
        verifyOnly = pVerifyOnly;
        next = pNext;
        customInit();
        setWindowFull(graphicsDevice);
        setContentPane(wrapInBackgroundImage(jPanel1, new ImageIcon(Constants.IMAGE_RESOURCE_PATH + "/pos_giftcardinq_back.jpg")));
        transactionObj = new POSTransaction();
        jTextFieldGiftCardNumber.requestFocus();
        if (previousObj.getClass().equals(JFrameMultiSplitTender.class)) {
            previousObj.giftsubmitFlag = true;
            previousObj.creditsubmitFlag = false;
            previousObj.checksubmitFlag = false;
        }
    }

    /**
     * Window for a normal sale with no split screen behind it; previous stays null, so Cancel and
     * Process return straight to parent.
     */
    public JFrameGiftCardSale(JFrameParent parentObj, GraphicsDevice graphicsDevice) throws Exception {
        ActivePaymentGateway = PaymentGatewaySelection.getActivePaymentGateway();
        ActiveCardPaymentGateway = PaymentGatewaySelectionForCard.getActivePaymentGateway();
        parent = parentObj;
        customInit();
        setWindowFull(graphicsDevice);
        setContentPane(wrapInBackgroundImage(jPanel1, new ImageIcon(Constants.IMAGE_RESOURCE_PATH + "/pos_giftcardinq_back.png")));
        transactionObj = new POSTransaction();
        jTextFieldGiftCardNumber.requestFocus();
    }

    // Exchange sale
    public JFrameGiftCardSale(JFrameParent parentObj, GraphicsDevice graphicsDevice, int lTypeOfSale, boolean lRefundFlag) throws Exception {
        // Exchange-screen entry: lTypeOfSale other than -1 routes saving and navigation through
        // JFrameExchangeSale, and lRefundFlag turns the charge into a credit or refund.
        ActivePaymentGateway = PaymentGatewaySelection.getActivePaymentGateway();
        ActiveCardPaymentGateway = PaymentGatewaySelectionForCard.getActivePaymentGateway();
        parent = parentObj;
        typeOfSale = lTypeOfSale;
        refundFlag = lRefundFlag;
        customInit();
        transactionObj = new POSTransaction();
        setWindowFull(graphicsDevice);
        setContentPane(wrapInBackgroundImage(jPanel1, new ImageIcon(Constants.IMAGE_RESOURCE_PATH + "/pos_giftcardinq_back.png")));
        jTextFieldGiftCardNumber.requestFocus();
    }

    /**
     * Window opened from another screen; when that screen is the split tender, its flags are set
     * so only the gift tender is marked as submitting.
     */
    public JFrameGiftCardSale(JFrameParent parentObj, GraphicsDevice graphicsDevice, JFrameParent previousObj) throws Exception {
        ActivePaymentGateway = PaymentGatewaySelection.getActivePaymentGateway();
        ActiveCardPaymentGateway = PaymentGatewaySelectionForCard.getActivePaymentGateway();
        parent = parentObj;
        previous = previousObj;
        customInit();
        setWindowFull(graphicsDevice);
        setContentPane(wrapInBackgroundImage(jPanel1, new ImageIcon(Constants.IMAGE_RESOURCE_PATH + "/pos_giftcardinq_back.png")));
        transactionObj = new POSTransaction();
        jTextFieldGiftCardNumber.requestFocus();
        if (previousObj.getClass().equals(JFrameMultiSplitTender.class)) {
            previousObj.giftsubmitFlag = true;
            previousObj.creditsubmitFlag = false;
            previousObj.checksubmitFlag = false;
        }
    }

    /**
     * Exchange or refund from a split screen; typeOfSale and refundFlag are set after customInit,
     * which works only from the gateway names and settings and so does not depend on them.
     */
    public JFrameGiftCardSale(JFrameParent parentObj, GraphicsDevice graphicsDevice, JFrameParent previousObj, boolean lRefundFlag, int lTypeOfSale) throws Exception {
        ActivePaymentGateway = PaymentGatewaySelection.getActivePaymentGateway();
        ActiveCardPaymentGateway = PaymentGatewaySelectionForCard.getActivePaymentGateway();
        parent = parentObj;
        previous = previousObj;
        customInit();
        transactionObj = new POSTransaction();
        typeOfSale = lTypeOfSale;
        refundFlag = lRefundFlag;
        setWindowFull(graphicsDevice);
        setContentPane(wrapInBackgroundImage(jPanel1, new ImageIcon(Constants.IMAGE_RESOURCE_PATH + "/pos_giftcardinq_back.png")));
        jTextFieldGiftCardNumber.requestFocus();
        if (previousObj.getClass().equals(JFrameMultiSplitTender.class)) {
            previousObj.giftsubmitFlag = true;
            previousObj.creditsubmitFlag = false;
            previousObj.checksubmitFlag = false;
        }
    }

    /**
     * Sets the title label and, when flag is true, shows the cash caption and the label that holds
     * the cash amount from the three-argument _setData.
     */
    public void setCustomeTitle(String title, boolean flag) {
        jLabel1.setText(title);
        if (flag) {
            jLabel3.setVisible(true);
            jLabel4.setVisible(true);
        } else {
            jLabel3.setVisible(false);
            jLabel4.setVisible(false);
        }
    }

    /**
     * Stores the loop count and type, shows the amount and parses it into amount, so a non-numeric
     * string throws NumberFormatException before the terminal is asked. cardDataCaptured is
     * cleared first, so it is true afterwards only if the PAX terminal returned a card number.
     */
    public void _setData(String pType, int pLoopcnt, String strAmount) {
        loopCnt = pLoopcnt;
        type = pType;
        jTextFieldAmount.setText(strAmount);
        amount = Double.parseDouble(strAmount);
        jTextFieldAmount.validate();
        cardDataCaptured = false;
        PAXProcessor paxProcessor = new PAXProcessor();
        paxProcessor.setPromptExpiry(false);
        loadDataFromPaxResponse(paxProcessor.getCaturedDataFromPax(PAXEDCType.GIFT, Constants.PAXIP));
    }

    /**
     * For a refund the first character is cut off, so the amount must arrive with its sign:
     * "-25.00" becomes "25.00". The PAX terminal is then asked for the gift card in the same way
     * as the other overloads.
     */
    public void _setData(String strAmount) {
        if (refundFlag) {
            strAmount = strAmount.substring(1);  // This is done to remove the (-) symbol in the refund transaction
        }
        cardDataCaptured = false;
        jTextFieldAmount.setText(strAmount);
        jTextFieldAmount.validate();
        PAXProcessor paxProcessor = new PAXProcessor();
        paxProcessor.setPromptExpiry(false);
        loadDataFromPaxResponse(paxProcessor.getCaturedDataFromPax(PAXEDCType.GIFT, Constants.PAXIP));
    }

    /**
     * Split with cash: the cash amount goes into strCashPaid, and a non-empty value makes
     * saveTransaction take the combined cash-and-gift save path, while strPaymode becomes the pay
     * mode code that path checks.
     */
    public void _setData(String strAmount, String strCashAmount, String strPaymode) {
        jTextPaymode.setText(strPaymode);
        jTextFieldAmount.setText(strAmount);
        strCashPaid = strCashAmount;
        jTextFieldAmount.validate();

        jLabel4.setText(strCashAmount);

        cardDataCaptured = false;
        PAXProcessor paxProcessor = new PAXProcessor();
        paxProcessor.setPromptExpiry(false);
        loadDataFromPaxResponse(paxProcessor.getCaturedDataFromPax(PAXEDCType.GIFT, Constants.PAXIP));
    }

    /**
     * Split tender entry: pRowAdded decides whether a successful Process adds a row to the split
     * table or has the split screen save the transaction.
     */
    public void _setDataFromMultiSplit(String pType, String strAmount, String strPaymode, boolean pRowAdded) {
        type = pType;
        jTextFieldAmount.setText(strAmount);
        jTextFieldAmount.validate();
        jTextPaymode.setText(strPaymode);
        rowAdded = pRowAdded;
        cardDataCaptured = false;
        PAXProcessor paxProcessor = new PAXProcessor();
        paxProcessor.setPromptExpiry(false);
        loadDataFromPaxResponse(paxProcessor.getCaturedDataFromPax(PAXEDCType.GIFT, Constants.PAXIP));
    }

    /**
     * Builds the screen with absolute positions on a null layout. The focus traversal policies
     * chain card number, expiration, amount, Process and Cancel. FunctionKeySetting binds the
     * function keys to the panel, and the company logo is added inside its own try so a bad image
     * path only gets logged.
     */
    private void initComponents() {

        jLabelGiftCardSale = new JLabel();
        jPanel1 = new JPanel();
        jButtonProcess = new JButton();
        jLabelGiftCardNumber = new JLabel();
        jLabelExpirationDate = new JLabel();
        jLabelAmount = new JLabel();
        jTextFieldAmount = new JTextField();
        jTextFieldExpirationDate = new JTextField();
        jTextFieldGiftCardNumber = new JTextField();
        jLabel1 = new JLabel();
        jLabel3 = new JLabel();
        jLabel4 = new JLabel();
        jLabel5 = new JLabel();
        jLabelMode = new JLabel();
        jTextPaymode = new JTextField();
        jButton1 = new JButton();
        jButtonCancel = new JButton();
        jButtonLogo = new JButton();
        jButtonSupport = new JButton();

        getContentPane().setLayout(null);

        // The window cannot be closed from its frame; it goes away only through Cancel or the
        // dispose calls after processing.
        setDefaultCloseOperation(WindowConstants.DO_NOTHING_ON_CLOSE);
        setTitle("[POS] Gift Card Sale");
        setResizable(false);

        jPanel1.setLayout(null);

        // In training mode a "Training Mode" label is added; it is not added at all otherwise.
        if (InstallSetup.APP_MODE != null && InstallSetup.APP_MODE.equalsIgnoreCase("training")) {
            jLabelMode.setFont(new Font("Arial", 0, 16));
            jLabelMode.setForeground(Constants.APP_RUNNING_MODE_TXT_COLOR);
            jLabelMode.setText("Training Mode");
            jPanel1.add(jLabelMode);
            jLabelMode.setBounds(900, 132, 200, 45);
        }

        jPanel1.setBorder(BorderFactory.createBevelBorder(BevelBorder.RAISED));
        ImageIcon ProcessIcon = new ImageIcon("res/images/process_but.png");
        jButtonProcess.setIcon(ProcessIcon);
        jButtonProcess.setFont(new java.awt.Font("Arial", 1, 18)); // NOI18N
        jButtonProcess.setBorder(BorderFactory.createEmptyBorder(1, 1, 1, 1));
        jButtonProcess.setContentAreaFilled(false);
        jButtonProcess.setFocusPainted(false);
        jButtonProcess.setFocusTraversalPolicy(TransactionFactory.getInstance().getFocusTraversalPolicy(jButtonCancel));
        jButtonProcess.addActionListener(new java.awt.event.ActionListener() {
            @Override
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jButtonProcessActionPerformed(evt);
            }
        });
        jPanel1.add(jButtonProcess);
        jButtonProcess.setBounds(795, 687, 101, 53);

        jLabelGiftCardNumber.setFont(new java.awt.Font("Arial", 1, 14));
        jLabelGiftCardNumber.setText("GIFT CARD NUMBER:");
        jLabelGiftCardNumber.setMaximumSize(new java.awt.Dimension(34, 15));
        jLabelGiftCardNumber.setMinimumSize(new java.awt.Dimension(34, 15));
        jLabelGiftCardNumber.setPreferredSize(new java.awt.Dimension(34, 15));
        jPanel1.add(jLabelGiftCardNumber);
        jLabelGiftCardNumber.setBounds(300, 360, 210, 15);

        jLabelExpirationDate.setFont(new java.awt.Font("Arial", 1, 14));
        jLabelExpirationDate.setText("EXPIRATION DATE (MMYY):");
        jLabelExpirationDate.setMaximumSize(new java.awt.Dimension(34, 15));
        jLabelExpirationDate.setMinimumSize(new java.awt.Dimension(34, 15));
        jLabelExpirationDate.setPreferredSize(new java.awt.Dimension(34, 15));
        jPanel1.add(jLabelExpirationDate);
        jLabelExpirationDate.setBounds(300, 410, 210, 15);
        // The expiration label and field stay hidden; the field is still filled by swipes and the
        // PAX terminal and read by the ZIVO and local requests.
        jLabelExpirationDate.setVisible(false);

        jLabelAmount.setFont(new java.awt.Font("Arial", 1, 14));
        jLabelAmount.setText("AMOUNT:");
        jLabelAmount.setMaximumSize(new java.awt.Dimension(34, 15));
        jLabelAmount.setMinimumSize(new java.awt.Dimension(34, 15));
        jLabelAmount.setPreferredSize(new java.awt.Dimension(34, 15));
        jPanel1.add(jLabelAmount);
        jLabelAmount.setBounds(300, 520, 210, 15);

        jTextFieldAmount.setFont(new java.awt.Font("Arial", 1, 14));
        // The amount field is disabled because the amount always comes from the caller through
        // _setData or _setDataFromMultiSplit.
        jTextFieldAmount.setEnabled(false);
        jTextFieldAmount.setFocusTraversalPolicy(TransactionFactory.getInstance().getFocusTraversalPolicy(jButtonProcess));
        jTextFieldAmount.setBorder(new RoundedCornerBorder());
        jTextFieldAmount.addKeyListener(new java.awt.event.KeyAdapter() {
            @Override
            public void keyPressed(java.awt.event.KeyEvent evt) {
                jTextFieldAmountKeyPressed(evt);
            }
        });
        jTextFieldAmount.addMouseListener(new java.awt.event.MouseAdapter() {
            @Override
            public void mouseClicked(java.awt.event.MouseEvent evt) {
                jTextFieldAmountMouseClicked(evt);
            }
        });
        jPanel1.add(jTextFieldAmount);
        jTextFieldAmount.setBounds(510, 520, 210, 20);

        jTextFieldExpirationDate.setFont(new java.awt.Font("Arial", 1, 14));
        jTextFieldExpirationDate.setFocusTraversalPolicy(TransactionFactory.getInstance().getFocusTraversalPolicy(jTextFieldAmount));
        jTextFieldExpirationDate.setBorder(new RoundedCornerBorder());
        jTextFieldExpirationDate.addKeyListener(new java.awt.event.KeyAdapter() {
            @Override
            public void keyPressed(java.awt.event.KeyEvent evt) {
                jTextFieldExpirationDateKeyPressed(evt);
            }
        });
        jTextFieldExpirationDate.addMouseListener(new java.awt.event.MouseAdapter() {
            @Override
            public void mouseClicked(java.awt.event.MouseEvent evt) {
                jTextFieldExpirationDateMouseClicked(evt);
            }
        });
        jPanel1.add(jTextFieldExpirationDate);
        jTextFieldExpirationDate.setBounds(510, 410, 210, 20);
        jTextFieldExpirationDate.setVisible(false);

        jTextFieldGiftCardNumber.setFont(new java.awt.Font("Arial", 1, 14));
        jTextFieldGiftCardNumber.setFocusTraversalPolicy(TransactionFactory.getInstance().getFocusTraversalPolicy(jTextFieldExpirationDate));
        jTextFieldGiftCardNumber.setBorder(new RoundedCornerBorder());
        // Gaining focus starts the swipe worker if none exists; losing focus clears flagOutThread,
        // which ends the worker's polling loop within one 200 ms sleep.
        jTextFieldGiftCardNumber.addFocusListener(new java.awt.event.FocusAdapter() {
            @Override
            public void focusGained(java.awt.event.FocusEvent evt) {
                jTextFieldGiftCardNumberFocusGained(evt);
            }

            @Override
            public void focusLost(java.awt.event.FocusEvent evt) {
                jTextFieldGiftCardNumberFocusLost(evt);
            }
        });
        jTextFieldGiftCardNumber.addKeyListener(new java.awt.event.KeyAdapter() {
            @Override
            public void keyPressed(java.awt.event.KeyEvent evt) {
                jTextFieldGiftCardNumberKeyPressed(evt);
            }
        });
        jTextFieldGiftCardNumber.addMouseListener(new java.awt.event.MouseAdapter() {
            @Override
            public void mouseClicked(java.awt.event.MouseEvent evt) {
                jTextFieldGiftCardNumberMouseClicked(evt);
            }
        });
        // Each caret move copies the field text into the strings the swipe worker polls, so raw
        // swipe characters typed into the field are seen as they arrive.
        jTextFieldGiftCardNumber.addCaretListener(new javax.swing.event.CaretListener() {
            @Override
            public void caretUpdate(javax.swing.event.CaretEvent evt) {
                jTextFieldGiftCardNumberCaretUpdate(evt);
            }
        });
        jPanel1.add(jTextFieldGiftCardNumber);
        jTextFieldGiftCardNumber.setBounds(510, 360, 210, 20);

        jLabel1.setFont(new java.awt.Font("Arial", 1, 12));
        jPanel1.add(jLabel1);
        jLabel1.setBounds(0, 0, 0, 0);

        jLabelGiftCardSale.setFont(new java.awt.Font("Arial", 1, 18));
        jLabelGiftCardSale.setText("Gift Card Sale");
        jPanel1.add(jLabelGiftCardSale);
        jLabelGiftCardSale.setBounds(530, 190, 180, 22);

        jLabel3.setFont(new java.awt.Font("Arial", 1, 12));
        jLabel3.setText("CASH");
        jLabel3.setBounds(510, 310, 140, 15);

        jLabel4.setFont(new java.awt.Font("Arial", 1, 12));
        jPanel1.add(jLabel4);
        jLabel4.setBounds(0, 0, 0, 0);

        jLabel5.setFont(new java.awt.Font("Arial", 1, 14));
        jLabel5.setText("*");
        jPanel1.add(jLabel5);
        jLabel5.setBounds(290, 360, 5, 17);

        jTextPaymode.setEditable(false);
        jTextPaymode.setText("paymode");
        jTextPaymode.setBounds(730, 360, 60, 20);

        ImageIcon clearIcon = new ImageIcon("res/images/settings_clear_but.png");
        jButton1.setIcon(clearIcon);
        jButton1.setFont(new java.awt.Font("Arial", 1, 17)); // NOI18N
        jButton1.setBorder(BorderFactory.createEmptyBorder(1, 1, 1, 1));
        jButton1.setBorderPainted(false);
        jButton1.setContentAreaFilled(false);
        jButton1.setFocusPainted(false);

        jButton1.addActionListener(new java.awt.event.ActionListener() {
            @Override
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jButton1ActionPerformed(evt);
            }
        });
        jPanel1.add(jButton1);
        jButton1.setBounds(679, 687, 101, 53);

        ImageIcon cancelIcon = new ImageIcon("res/images/back_but.png");
        jButtonCancel.setIcon(cancelIcon);
        jButtonCancel.setFont(new java.awt.Font("Arial", 1, 17)); // NOI18N
        jButtonCancel.setBorder(BorderFactory.createEmptyBorder(1, 1, 1, 1));
        jButtonCancel.setBorderPainted(false);
        jButtonCancel.setContentAreaFilled(false);
        jButtonCancel.setFocusPainted(false);

        jButtonCancel.addActionListener(new java.awt.event.ActionListener() {
            @Override
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jButtonCancelActionPerformed(evt);
            }
        });
        jPanel1.add(jButtonCancel);
        jButtonCancel.setBounds(898, 650, 97, 87);

        ImageIcon supportIcon = null;
        if (Miscellaneous.isLiveSupportAvailable()) {
            supportIcon = new ImageIcon("res/images/Chat_icon_on_white_bg.png");
        } else {
            supportIcon = new ImageIcon("res/images/Chat_icon_on_white_bg.png");
        }
        jButtonSupport.setIcon(supportIcon);
        jButtonSupport.setFont(new java.awt.Font("Arial", 1, 18)); // NOI18N
        jButtonSupport.setBorder(BorderFactory.createEmptyBorder(1, 1, 1, 1));
        jButtonSupport.addActionListener(new java.awt.event.ActionListener() {
            @Override
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jButtonjButtonSupportActionPerformed(evt);
            }
        });
        jPanel1.add(jButtonSupport);
        jButtonSupport.setBounds(50, 585, 79, 80);

        ImageIcon logoIcon = null;
        logoIcon = new ImageIcon("images/MerchantLogo.jpg");
        if (logoIcon != null) {
            jButtonLogo.setIcon(logoIcon);
        }
        jButtonLogo.setBorderPainted(false);
        jPanel1.add(jButtonLogo);
        jButtonLogo.setBounds(52, 70, 117, 117);

        getContentPane().add(jPanel1);
        jPanel1.setBounds(0, -2, 1010, 850);

        // Binds the function key actions on the panel; graphicsDevice comes from the parent class
        // and is read here before any constructor calls setWindowFull.
        FunctionKeySetting.setActions(jPanel1, this, graphicsDevice);

        try {
            // The logo path is joined from two constants, so it is never null; the length check
            // only skips an empty result.
            String alternateImageLocation = Constants.IMAGE_RESOURCE_PATH + Constants.COMPANY_LOGO;
            if (alternateImageLocation != null && alternateImageLocation.trim().length() > 0) {
                ImageIcon logoIcon1 = new ImageIcon(alternateImageLocation);
                JButton logoLabel = new JButton();
                logoLabel.setIcon(logoIcon1);
                logoLabel.setBorderPainted(false);
                logoLabel.setVisible(true);
                jPanel1.add(logoLabel);
                logoLabel.setBounds(18, 683, 145, 64);  //Set Company Logo
                logoLabel.setContentAreaFilled(false);
            }
        } catch (Exception ex) {
            Constants.logger.info(ex.getMessage(), ex);
        }

        pack();
    }

    /**
     * Background worker that waits for a full swipe in the card field. It reads strTmp every 200
     * ms, sends the text to GiftCard.processCardData when isCardSwapped accepts it, and writes the
     * card number and expiration back into the fields. Each startThread creates a new worker, and
     * the flags it checks are shared fields of the window.
     */
    private class ThreadWorker extends Thread {

        int count = 0;

        boolean flag = true;

        JFrame frame = null;

        public ThreadWorker(JFrame frame) {
            this.frame = frame;
        }

        @Override
        public void run() {
            long k = System.currentTimeMillis();
            boolean cardSwapped = false;
            try {
                // In hand-key mode the worker first waits until a button is pressed or a swipe
                // appears. If the wait ends with no swipe in strTmp, the worker returns without
                // touching the fields.
                if (flagHandKey) {
                    sleep(200);
                    while (!isAnyBtnPressed) {
                        if (isCardSwapped(strTmp)) {
                            manualModeWithCardSwapped = true;
                            cardSwapped = true;
                            break;
                        } else {
                            sleep(200);
                        }
                    }
                    if (!isCardSwapped(strTmp)) {
                        if (manualModeWithCardSwapped) {
                            manualModeWithCardSwapped = false;
                        }
                        return;
                    }
                }
                int eqIndex = 0;
                int questionIndex = 0;
                sleep(200);
                // Main polling loop; it ends on a complete swipe or when flagOutThread is cleared
                // by focus loss, closeThread or Process.
                while (flagOutThread) {
                    if (isCardSwapped(strTmp)) {
                        cardSwapped = true;
                        break;
                    } else {
                        sleep(200);
                    }
                }
                // The parser's parts are copied in order into a ten-slot array; part 0 is used as
                // the card number and part 1 as the expiration date.
                if (cardSwapped) {
                    Vector cardDataParts = new Vector(0);
                    gCardProcess = new GiftCard();
                    cardDataParts = gCardProcess.processCardData(strTmp);
                    Iterator it = cardDataParts.iterator();
                    String[] strCreditCardInfo = new String[10];
                    int i = 0;
                    while (it.hasNext()) {
                        strCreditCardInfo[i] = it.next().toString();
                        i++;
                    }

                    // The field is blanked first, then after one second it receives the parsed
                    // number, which replaces the raw swipe text the reader typed into it.
                    jTextFieldGiftCardNumber.setText("");
                    sleep(1000);
                    jTextFieldGiftCardNumber.setText(strCreditCardInfo[0]);
                    jTextFieldExpirationDate.setText(strCreditCardInfo[1]);

                    TrackData = gCardProcess.getTrackData();  // To set the TrackData

                    // A parse that yields an empty number is marked as a card data error through
                    // automaticClear.
                    if (jTextFieldGiftCardNumber.getText().length() == 0) {
                        automaticClear();
                    }
                }
                // Numbers longer than 19 characters are also marked as errors; 19 is the longest
                // number Process keeps whole.
                if (jTextFieldGiftCardNumber.getText().length() > 19) {
                    automaticClear();
                }

            } catch (NullPointerException excp) {
                Constants.logger.error("Null Pointer Exception in credit Card Sale Form POS UI " + excp);
                automaticClear();
            } catch (InterruptedException ex) {
                ex.printStackTrace();
                automaticClear();
            }
        }
    }

    /**
     * Marks the last swipe as bad and moves focus to the expiration field, then pauses half a
     * second on the calling thread. It does not clear any text; clearScreenData does that.
     */
    private void automaticClear() {
        cardDataError = true;
        jTextFieldExpirationDate.requestFocus();

        try {
            Thread.sleep(500);
        } catch (InterruptedException ex) {
            ex.printStackTrace();
        }

    }

    /**
     * Empties both card fields and puts focus back on the card number, which also starts a worker
     * if none exists.
     */
    private void clearScreenData() {
        jTextFieldGiftCardNumber.setText("");
        jTextFieldExpirationDate.setText("");
        jTextFieldGiftCardNumber.requestFocus();
    }

    /**
     * Shows the message, clears the fields and restarts polling. The stop happens before the start
     * so the old worker has ended its loop before a new one begins.
     */
    private void clearOnError(String message) {
        JOptionPane.showMessageDialog(this, message, "Error", JOptionPane.ERROR_MESSAGE);
        clearScreenData();
        closeThread();
        startThread();
    }

    /**
     * Stops the worker by clearing flagOutThread and setting isAnyBtnPressed, which ends both of
     * its loops. The 500 ms wait is longer than the worker's 200 ms sleeps, so it has left its
     * loop before strTmp is emptied.
     */
    private void closeThread() {
        flagOutThread = false;
        isAnyBtnPressed = true;
        try {
            Thread.sleep(500);
        } catch (InterruptedException ex) {
            ex.printStackTrace();
        }
        strTmp = "";
    }

    /**
     * Same stop signals as closeThread without the wait, so the old worker may still be sleeping
     * when strTmp is cleared.
     */
    private void closeThreadWithOutDelay() {
        flagOutThread = false;
        isAnyBtnPressed = true;
        strTmp = "";
    }

    /**
     * Resets the loop flags and per-swipe state and starts a new worker; the previous worker is
     * not joined, only signalled through the shared flags.
     */
    private void startThread() {
        flagOutThread = true;
        isAnyBtnPressed = false;
        cardDataError = false;
        TrackData = "";
        Issuer = "null";
        wThread = new ThreadWorker(this);
        wThread.start();
    }

    /**
     * Leaves without charging. After a session timeout the relogin screen is shown instead. In
     * split mode the split screen comes back with the split fee removed and its total reset to the
     * parent's net total; otherwise the parent is restored and its fees removed.
     */
    private void jButtonCancelActionPerformed(ActionEvent evt) {
        JFrameExchangeSale.giftCardPay = false;
        if (!UserManagement.getInstance().sessionTimedout()) {
            if (previous != null) {
                if (previous.getClass().equals(JFrameMultiSplitTender.class)) {
                    //setCheckSubmitFlag
                    previous.checksubmitFlag = false;
                    previous.giftsubmitFlag = false;
                    previous.creditsubmitFlag = false;
                }
            }
            if (type != null) {
                if (type.equalsIgnoreCase("MultipleSplit")) {
                    // Split mode needs previous to be the JFrameMultiSplitTender, since it is
                    // shown and cast here.
                    previous.setVisible(true);
                    previous.setWindowFull(graphicsDevice);
                    ((JFrameExchangeSale) parent).deleteSplitFee();
                    ((JFrameMultiSplitTender) previous).jTextFieldTotalAmt.setText(((JFrameExchangeSale) parent).jTextFieldNetTotal.getText().toString());
                    ((JFrameMultiSplitTender) previous).setAmount();
                    dispose();
                    return;
                }
            }
            parent.setVisible(true);
            parent.setWindowFull(graphicsDevice);
            // Exchange screens also drop any donation item and are re-enabled; normal sale screens
            // only get focus back.
            if (typeOfSale != -1) {
                ((JFrameExchangeSale) parent).deleteDonationItem();
                ((JFrameExchangeSale) parent).setCustomFocus();
                ((JFrameExchangeSale) parent).setEnabled(true);
            } else {
                ((JFrameNormalSale) parent).setCustomFocus();
            }
            ((JFrameExchangeSale) parent).deleteFee();
            ((JFrameExchangeSale) parent).removeEdgeFee();
            dispose();
        } else {
            //Display relogin & reset application
            UserManagement.getInstance().reLoginScreen();
            dispose();
        }
    }

    /**
     * Clear button: stop the worker, blank the fields, then start a new worker so a fresh swipe
     * can be read.
     */
    private void jButton1ActionPerformed(ActionEvent evt) {
        closeThread();
        clearScreenData();
        startThread();
    }

    private void jTextFieldGiftCardNumberFocusLost(FocusEvent evt) {
        flagOutThread = false;
    }

    /**
     * Starts polling only when no worker exists. A worker that ended on its own is still
     * referenced, so the Clear button is what restarts polling after a swipe.
     */
    private void jTextFieldGiftCardNumberFocusGained(FocusEvent evt) {

        if (wThread == null) {
            startThread();
        }
    }

    private void jTextFieldGiftCardNumberCaretUpdate(javax.swing.event.CaretEvent evt) {
        boolean flag = false;
        try {
            strGiftcardRawData = jTextFieldGiftCardNumber.getText();
        } catch (Exception e) {
        }
        // strTmp is updated only while the caret is visible, which in Swing normally means the
        // card field has focus.
        if (jTextFieldGiftCardNumber.getCaret().isVisible()) {
            int i = 0;
            strTmp = jTextFieldGiftCardNumber.getText();
        }
    }

    private void jTextFieldAmountMouseClicked(MouseEvent evt) {

    }

    /**
     * In hand-key mode a click opens the number pad for the clicked field.
     */
    private void jTextFieldExpirationDateMouseClicked(MouseEvent evt) {
        if (flagHandKey) {
            setNumberPadData(jTextFieldExpirationDate);
        }
    }

    private void jTextFieldGiftCardNumberMouseClicked(MouseEvent evt) {
        if (flagHandKey) {
            setNumberPadData(jTextFieldGiftCardNumber);
        }
    }

    /**
     * Builds the UI first because every settings loader can call setHandKey, which edits the
     * fields. Card gateway STS or TCC, or both gateways ZIVO, or AUTH.NET with a ZIVO card
     * gateway, each load their own settings; anything else needs record.DoInitialSetup to succeed,
     * otherwise the constructor fails. authNetObj exists only in the two ZIVO-card branches and
     * pcchargeObj in every branch except AUTH.NET with ZIVO.
     */
    public void customInit() throws Exception {
        initComponents();
        if (ActiveCardPaymentGateway.equals("STS")) {
            handKeySTS();
            pcchargeObj = new PCChargeTransaction();
        } else if (ActiveCardPaymentGateway.equals("TCC")) {
            handKeyTCC();
            pcchargeObj = new PCChargeTransaction();
        } else if (ActiveCardPaymentGateway.equals("ZIVO") && ActivePaymentGateway.equals("ZIVO")) {
            handKeyZIVO();
            authNetObj = new AuthorizeDotNetTransaction();
            pcchargeObj = new PCChargeTransaction();
        } else if (ActivePaymentGateway.equals("AUTH.NET") && ActiveCardPaymentGateway.equals("ZIVO")) {
            handKeyForAuthNet();
            authNetObj = new AuthorizeDotNetTransaction();
        } else {
            boolean isStarted = record.DoInitialSetup();
            if (!isStarted) {
                throw new Exception(" Exception in DoInitialSetup");
            }
            handKey();
            pcchargeObj = new PCChargeTransaction();
        }
        setWindowFull(graphicsDevice);
    }

    /**
     * Loads STS settings; each row overwrites the previous values, so the last row wins. Without
     * an STS settings object, only the prevent-verification value is read, from the first row of
     * the gift verification query. The second loop repeats the first with the same result.
     */
    public void handKeySTS() {
        String handKey = "";
        String preventVerification = "";
        String testRequest = "";
        STSTableHandler stsTH = STSTableHandler.getInstance();
        ArrayList dataList = null;
        if (stsTH.get() != null) {
            dataList = stsTH.get().getSettingsList();
            if (dataList != null) {
                Iterator it = dataList.iterator();
                while (it.hasNext()) {
                    String[] data = (String[]) it.next();
                    mMerchantNumber = data[0];
                    mTerminalID = data[1];
                    handKey = data[2];
                    preventVerification = data[3];
                    testRequest = data[4];
                }
            }
        } else {
            String[] tempStr = new String[5];
            ArrayList validateGiftCardInfo = null;
            com.obvenia.pos.databasehandler.AuthorizeDotNetTransactionsTableHandler authNetTransactionsHandler = null;
            authNetTransactionsHandler = AuthorizeDotNetTransactionsTableHandler.getInstance();
            validateGiftCardInfo = authNetTransactionsHandler.preventGiftVerification(ActivePaymentGateway);
            if (validateGiftCardInfo != null) {
                tempStr = (String[]) validateGiftCardInfo.get(0);
                preventVerification = tempStr[0];
            }
        }
        if (dataList != null) {
            Iterator it = dataList.iterator();
            while (it.hasNext()) {
                String[] data = (String[]) it.next();
                mMerchantNumber = data[0];
                mTerminalID = data[1];
                handKey = data[2];
                preventVerification = data[3];
                testRequest = data[4];
            }
        }
        // equals alone decides these tests; the == comparison can only be true when equals already
        // is.
        if (handKey.equals("1") || handKey == "1") {
            flagHandKey = true;
        }
        if (preventVerification.equals("1") || preventVerification == "1") {
            flagPreventVerif = true;
        }
        if (testRequest.equals("1") || testRequest == "1") {
            flagTestRequest = true;
        }
        // When hand keying is off, setHandKey makes the card field editable and the expiration
        // field read-only.
        if (!flagHandKey) {
            setHandKey();
        }
    }

    /**
     * Loads ZIVO settings: column 0 hand key, 4 prevent verification, 5 to 7 user name, password
     * and URL, with the last row winning. handKey starts null, so the settings query has to return
     * at least one row before the comparison below.
     */
    public void handKeyZIVO() {
        String handKey = null;
        String preventVerification = "";
        AuthorizedotnetSettingsTableHandler tableHandler = AuthorizedotnetSettingsTableHandler.getInstance();
        ArrayList dataList = tableHandler.preventVerification(ActivePaymentGateway);
        if (dataList != null) {
            Iterator iterator = dataList.iterator();
            while (iterator.hasNext()) {
                String[] rowdata = (String[]) iterator.next();
                username = rowdata[5];
                password = rowdata[6];
                url = rowdata[7];
                handKey = rowdata[0];
                preventVerification = rowdata[4];
            }
        }
        if (handKey.equals("1") || handKey == "1") {
            flagHandKey = true;
        }
        if (!flagHandKey) {
            setHandKey();
        }
        if (preventVerification.equals("1") || preventVerification == "1") {
            flagPreventVerif = true;
        }
    }

    /**
     * Loads TCC settings from the last row: columns 0 to 5 identify the client, location, revenue
     * center, terminal and server, and 6 to 8 hold the hand-key, prevent-verification and test
     * flags. Each row must have at least ten columns because column 9 is also read.
     */
    public void handKeyTCC() {
        TCCTableHandler tccTH = new TCCTableHandler();
        ArrayList dataList = tccTH.get().getSettingList();
        String handKey = "";
        String preventVerification = "";
        String testRequest = "";
        if (dataList != null) {
            Iterator it = dataList.iterator();
            while (it.hasNext()) {
                String[] data = (String[]) it.next();
                mTccClientID = data[0];
                mTccClientCode = data[1];
                mTccLocationID = data[2];
                mTccRevenueCenterID = data[3];
                mTccTerminalID = data[4];
                mTccServerID = data[5];
                handKey = data[6];
                preventVerification = data[7];
                testRequest = data[8];
                String s = data[9];
            }
        }
        if (handKey.equals("1") || handKey == "1") {
            flagHandKey = true;
        }
        if (preventVerification.equals("1") || preventVerification == "1") {
            flagPreventVerif = true;
        }
        if (testRequest.equals("1") || testRequest == "1") {
            flagTestRequest = true;
        }
        if (!flagHandKey) {
            setHandKey();
        }
    }

    /**
     * Loads the local processor settings: column 0 is hand keying and column 2 prevent
     * verification, with the last row winning.
     */
    public void handKey() {
        PCChargeTransactionsTableHandler tableHandler = PCChargeTransactionsTableHandler.getInstance();
        ArrayList dataList = tableHandler.preventVerification();
        String handKey = "";
        String preventVerification = "";
        if (dataList != null) {
            Iterator it = dataList.iterator();
            while (it.hasNext()) {
                String[] data = (String[]) it.next();
                handKey = data[0];
                preventVerification = data[2];
            }
        }
        if (handKey.equals("1") || handKey == "1") {
            flagHandKey = true;
        }
        if (preventVerification.equals("1") || preventVerification == "1") {
            flagPreventVerif = true;
        }
        if (!flagHandKey) {
            setHandKey();
        }
    }

    /**
     * Same loading as handKeyZIVO without the credentials: column 0 hand key, column 4 prevent
     * verification; at least one row is needed because handKey starts null.
     */
    public void handKeyForAuthNet() {
        ArrayList dataList = null;
        String handKey = null;
        String preventVerification = "";
        AuthorizedotnetSettingsTableHandler tableHandler = AuthorizedotnetSettingsTableHandler.getInstance();
        dataList = tableHandler.preventVerification(ActivePaymentGateway);
        if (dataList != null) {
            Iterator it = dataList.iterator();
            while (it.hasNext()) {
                String[] data = (String[]) it.next();
                handKey = data[0];
                preventVerification = data[4];
            }
        }
        if (handKey.equals("1") || handKey == "1") {
            flagHandKey = true;
        }
        if (preventVerification.equals("1") || preventVerification == "1") {
            flagPreventVerif = true;
        }
        if (!flagHandKey) {
            setHandKey();
        }
    }

    /**
     * Card field editable, expiration read-only.
     */
    public void setHandKey() {
        jTextFieldGiftCardNumber.setEditable(true);
        jTextFieldExpirationDate.setEditable(false);
    }

    /**
     * Treats text as a finished swipe when it contains '=' and a '?' after the last '='. "ab=12?"
     * gives true; "ab?12=" gives false because the last '?' (index 2) comes before the last '='
     * (index 5); the newline Process writes gives false.
     */
    public boolean isCardSwapped(String data) {
        boolean result = false;
        int eqIndex = -1;
        int questionIndex = -1;
        if (data.contains("=")) {
            eqIndex = data.lastIndexOf("=");
        }
        if (data.contains("?")) {
            questionIndex = data.lastIndexOf("?");
        }
        if (eqIndex != -1 && questionIndex != -1 && questionIndex > eqIndex) {
            result = true;
        }
        return result;
    }

    /**
     * Opens the on-screen number pad for a field only when the keyboard is enabled in hardware
     * settings; one pad is created lazily, reused, and placed at this window's top-left corner.
     */
    public void setNumberPadData(JTextField field) {

        if (HardwareSettingsTableHandler.isKeyBoardEnabled) {
            if (jFrameNumberPad == null) {
                jFrameNumberPad = new JFrameNumberPad(this);
            }
            jFrameNumberPad._setData(field);
            jFrameNumberPad.setLocation(getBounds().x, getBounds().y);
            jFrameNumberPad.setVisible(true);
        }
    }

    private void jTextFieldAmountKeyPressed(java.awt.event.KeyEvent evt) {
    }

    private void jTextFieldExpirationDateKeyPressed(java.awt.event.KeyEvent evt) {
    }

    private void jTextFieldGiftCardNumberKeyPressed(java.awt.event.KeyEvent evt) {
    }

    /**
     * Saves the gift payment into the parent sale, then writes the gateway record through
     * pcchargeObj or authNetObj. With no cash part it saves a coupon split or a plain gift sale;
     * with a cash part it saves both. On success it resets the parent, possibly after the CRM
     * prompt; on failure it deletes the saved sale. Exceptions are printed and swallowed, which
     * leaves this window open.
     */
    public void saveTransaction(String AmountValue, boolean result, OUT outRec, String cardtype, int lSaleType) {
        try {
            StringBuffer AuthCode = new StringBuffer();
            StringBuffer REFERENCE = new StringBuffer();
            StringBuffer TROUTD = new StringBuffer("0");
            StringBuffer sequenceNumber = new StringBuffer();
            // Pay mode 5 is the gift tender id, the same code the split details and the cash
            // path's "5" check use.
            int paymodeID = 5;
            // Unsigned copy of the amount for the gateway record, since AmountValue may get a
            // minus sign for exchange refunds.
            String TempAmountValue = AmountValue;
            boolean blnResult = true;
            // With no gateway record, or with STS, TCC or ZIVO, the auth code comes from the
            // static OUT fields and TROUTD from the card's last four characters. REFERENCE and
            // sequenceNumber are left null here and get empty buffers after the next block if
            // still null.
            if (outRec == null || ActiveCardPaymentGateway.equals("STS") || ActiveCardPaymentGateway.equals("TCC") || ActiveCardPaymentGateway.equals("ZIVO")) {
                AuthCode = new StringBuffer(OUT.AUTH_CODE);
                REFERENCE = null;

                if (ActiveCardPaymentGateway.equals("STS")) {
                    if (jTextFieldGiftCardNumber.getText() != null && jTextFieldGiftCardNumber.getText().length() > 4) {
                        // TROUTD starts as "0", so a card ending in 5678 gives "05678". The length
                        // check uses the untrimmed text and the cut uses the trimmed text.
                        TROUTD.append(jTextFieldGiftCardNumber.getText().trim().substring((jTextFieldGiftCardNumber.getText().trim().length() - 4), jTextFieldGiftCardNumber.getText().trim().length()));
                    }
                } else if (ActiveCardPaymentGateway.equals("TCC")) {
                    if (jTextFieldGiftCardNumber.getText() != null && jTextFieldGiftCardNumber.getText().length() > 4) {
                        TROUTD.append(jTextFieldGiftCardNumber.getText().trim().substring((jTextFieldGiftCardNumber.getText().trim().length() - 4), jTextFieldGiftCardNumber.getText().trim().length()));
                    }
                } else if (ActiveCardPaymentGateway.equals("ZIVO")) {
                    if (jTextFieldGiftCardNumber.getText() != null && jTextFieldGiftCardNumber.getText().length() > 4) {
                        TROUTD.append(jTextFieldGiftCardNumber.getText().trim().substring((jTextFieldGiftCardNumber.getText().trim().length() - 4), jTextFieldGiftCardNumber.getText().trim().length()));
                    }
                } else {
                    // OUT keeps its response fields as static buffers; this assigns the shared
                    // buffer itself, not a copy.
                    TROUTD = OUT.TROUTD;
                }

                sequenceNumber = null;
            } else {
                AuthCode.append(OUT.AUTH_CODE);
                REFERENCE.append(OUT.REFERENCE);
                TROUTD.append(OUT.TROUTD);
                sequenceNumber.append(OUT.SEQUENCE);
            }

            // By operator precedence this runs for STS only when outRec is set, but for TCC and
            // ZIVO every time. The auth code is rebuilt from OUT and the reference and sequence
            // buffers are created if needed before OUT's values are appended.
            if ((outRec != null && ActiveCardPaymentGateway.equals("STS")) || ActiveCardPaymentGateway.equals("TCC") || ActiveCardPaymentGateway.equals("ZIVO")) {
                AuthCode = new StringBuffer(OUT.AUTH_CODE);
                REFERENCE = REFERENCE == null ? new StringBuffer() : REFERENCE;
                REFERENCE.append(OUT.REFERENCE);
                sequenceNumber = sequenceNumber == null ? new StringBuffer() : sequenceNumber;
                sequenceNumber.append(OUT.SEQUENCE);
            }
            // From here on REFERENCE and sequenceNumber are non-null, which every save call below
            // relies on when it calls toString.
            REFERENCE = REFERENCE == null ? new StringBuffer() : REFERENCE;
            sequenceNumber = sequenceNumber == null ? new StringBuffer() : sequenceNumber;
            // An empty cash amount selects the gift-only paths; a cash amount from the
            // three-argument _setData selects the combined save at the end.
            if (strCashPaid.trim().length() == 0) {
                boolean transactionSaved = false;
                // With a coupon, the sale is saved as two split rows: the gift row (pay mode 5,
                // field amount, card number column holding TROUTD) and a coupon row with pay mode
                // 7 and only an amount.
                if (mCouponValue > 0) {
                    ArrayList<POSTransactionsSplitTenderDetails> lNewSplitDetails = new ArrayList<POSTransactionsSplitTenderDetails>();
                    POSTransactionsSplitTenderDetails lSplitDetails = null;
                    lSplitDetails = new POSTransactionsSplitTenderDetails();
                    lSplitDetails.setPayModeID(paymodeID);
                    lSplitDetails.setAuthCode(AuthCode.toString());
                    getLogger().debug("Is REFERENCE null ? {}. If yes will be re-assigned! Requires flow review! " + (REFERENCE == null));
                    REFERENCE = REFERENCE == null ? new StringBuffer() : REFERENCE;
                    getLogger().debug("REFERENCE not null ? {}" + (REFERENCE != null));
                    lSplitDetails.setReferenceNumber(REFERENCE.toString());
                    lSplitDetails.setTroutd(TROUTD.toString());
                    getLogger().debug("Is sequenceNumber null ? {}. If yes will be re-assigned! Requires flow review! " + (sequenceNumber == null));
                    sequenceNumber = sequenceNumber == null ? new StringBuffer() : sequenceNumber;
                    getLogger().debug("sequenceNumber not null ? {}" + (sequenceNumber != null));
                    lSplitDetails.setSequenceNumber(sequenceNumber.toString());
                    lSplitDetails.setCardNumber(TROUTD.toString());
                    lSplitDetails.setIssuer(cardtype);
                    lSplitDetails.setAmount(Double.parseDouble(jTextFieldAmount.getText()));
                    lNewSplitDetails.add(lSplitDetails);

                    //Save coupon
                    lSplitDetails = new POSTransactionsSplitTenderDetails();
                    lSplitDetails.setPayModeID(7);
                    lSplitDetails.setAmount(mCouponValue);
                    lNewSplitDetails.add(lSplitDetails);
                    lSplitDetails = null;
                    if (typeOfSale != -1) {
                        if (SaveExchangeTransaction.getSaveTransaction((JFrameExchangeSale) parent).SaveSaleExchange(lNewSplitDetails, "", "", typeOfSale, refundFlag, null, null)) {
                            transactionSaved = true;
                        }
                    } else if (((JFrameNormalSale) parent).SaveSale(lNewSplitDetails, "", "")) {
                        transactionSaved = true;
                    }
                } else {
                    if (typeOfSale != -1) {
                        // Exchange refunds get a leading minus if they lack one, so "25.00" is
                        // saved as "-25.00"; TempAmountValue keeps "25.00" for the gateway record.
                        if (refundFlag && AmountValue != null && !AmountValue.contains("-")) {
                            AmountValue = "-" + AmountValue;
                        }
                        if (REFERENCE != null) {
                            if (SaveExchangeTransaction.getSaveTransaction((JFrameExchangeSale) parent).saveSaleExchange(paymodeID, Double.parseDouble(AmountValue), REFERENCE.toString(), AuthCode.toString(), TROUTD.toString(), cardtype, cGiftCardBalance, typeOfSale, 0)) {
                                transactionSaved = true;
                            }
                        } else if (SaveExchangeTransaction.getSaveTransaction((JFrameExchangeSale) parent).saveSaleExchange(paymodeID, Double.parseDouble(AmountValue), "", AuthCode.toString(), TROUTD.toString(), cardtype, cGiftCardBalance, typeOfSale, 0)) {
                            transactionSaved = true;
                        }
                    } else if (((JFrameNormalSale) parent).SaveSale(paymodeID, Double.parseDouble(jTextFieldAmount.getText()), REFERENCE.toString(), AuthCode.toString(), TROUTD.toString(), cardtype, cGiftCardBalance)) {
                        transactionSaved = true;
                    }
                }

                // Remembers a customer window opened by the CRM prompt so the final CRM tasks can
                // run against it.
                JFrameCustomer jFrameCustomer = null;
                if (transactionSaved) {
                    String transactionNumber = null;
                    if (typeOfSale != -1) {
                        if (typeOfSale == 2) {  //Exchange
                            transactionNumber = ((JFrameExchangeSale) parent).getExchangeTransactionNumber();
                        } else if (typeOfSale == 1) {
                            transactionNumber = ((JFrameExchangeSale) parent).getRefundSaleTranno();
                        } else {
                            transactionNumber = ((JFrameExchangeSale) parent).getSaletransactionObj().getTransactionNumber();
                        }
                    } else {
                        transactionNumber = ((JFrameNormalSale) parent).getTransactionObj().getTransactionNumber();
                    }
                    // STS and TCC records go through pcchargeObj, AUTH.NET and ZIVO through
                    // authNetObj, and everything else through pcchargeObj. In the last case
                    // blnResult is cleared first so an amount that fails to parse counts as a
                    // failed save.
                    if (ActiveCardPaymentGateway.equals("STS") || ActiveCardPaymentGateway.equals("TCC")) {
                        if (REFERENCE != null) {
                            blnResult = pcchargeObj.inserIntoDatabase(TROUTD.toString(), "Gift", lSaleType, Float.parseFloat(TempAmountValue), result, AuthCode.toString(), REFERENCE.toString(), sequenceNumber.toString(), transactionNumber);
                        } else {
                            blnResult = pcchargeObj.inserIntoDatabase(TROUTD.toString(), "Gift", lSaleType, Float.parseFloat(TempAmountValue), result, AuthCode.toString(), "", "", transactionNumber);
                        }
                    } else if (ActivePaymentGateway.equals("AUTH.NET") || ActivePaymentGateway.equals("ZIVO")) {
                        blnResult = authNetObj.inserIntoDatabase(TROUTD.toString(), "Gift", lSaleType, Float.parseFloat(TempAmountValue), result, AuthCode.toString(), REFERENCE.toString(), sequenceNumber.toString(), transactionNumber, null);
                    } else {
                        try {
                            float tempamount = Float.parseFloat(TempAmountValue);
                            blnResult = false;
                            blnResult = pcchargeObj.inserIntoDatabase(TROUTD.toString(), "Gift", lSaleType, tempamount, result, AuthCode.toString(), REFERENCE.toString(), sequenceNumber.toString(), transactionNumber);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    if (blnResult) {
                        if (typeOfSale != -1) {
                            int paymode = 0;
                            boolean blnResult1 = true;
                            String lCustomerName = null;

                            lCustomerName = ((JFrameExchangeSale) parent).jTextFieldCustomer.getText().toString();

                            // The CRM question is asked only for a blank customer name, when the
                            // parent has not asked yet and adding to the mailing list is on;
                            // fAddCustomerAskedOnce then stops it being asked again this way.
                            if (
                              (lCustomerName != null && lCustomerName.trim().length() == 0 && !((JFrameExchangeSale) parent).fAddCustomerAskedOnce) && (((JFrameExchangeSale) parent).compAddToMailingList)) {
                                if (((JFrameExchangeSale) parent).isCRMEnabled) {
                                    int answer = JOptionPane.showConfirmDialog(JFrameParent.currentFrame, "Do you want to add to the CRM Builder?");
                                    ((JFrameExchangeSale) parent).fAddCustomerAskedOnce = true;
                                    // Yes: a user without the add-customer right gets a supervisor
                                    // prompt first; otherwise the customer window opens over this
                                    // one, which is hidden but not disposed because the customer
                                    // window uses it as its owner.
                                    if (answer == JOptionPane.YES_OPTION) {
                                        blnResult1 = false;
                                        ((JFrameExchangeSale) parent).submitFlag = false;
                                        if (!UserManagement.getInstance().sessionTimedout()) {
                                            JFrameExchangeSale.isCRMCustomerAdd = true;
                                            if (!((JFrameExchangeSale) parent).saAddCustomerFlag && ((JFrameExchangeSale) parent).saCSAframeCount == 0) {
                                                if (!UserManagement.getInstance().hasDynamicRights(UserManagement.getRoleID(), Constants.FUNCTION_POS_NSAddCustomer, "6")) {
                                                    ((JFrameExchangeSale) parent).saCSAframeCount = 1;
                                                    ((JFrameExchangeSale) parent).saAddCustomerFlagCSA = true;
                                                    setEnabled(false);
                                                    ConfirmSupervisorAccess csa = new ConfirmSupervisorAccess(this, 26, Integer.parseInt(Constants.FUNCTION_POS_NSAddCustomer));
                                                    csa.setVisible(true);
                                                    ((JFrameExchangeSale) parent).jButtonAddCustomer.setEnabled(true);
                                                    ((JFrameExchangeSale) parent).submitFlag = false;
                                                } else {
                                                    jFrameCustomer = new JFrameCustomer(this, graphicsDevice);
                                                    jFrameCustomer.setFormName("jFrameExchangeSale");
                                                    jFrameCustomer.sendTextFieldCustomerReference(((JFrameExchangeSale) parent).jTextFieldCustomer, ((JFrameExchangeSale) parent).jTextFieldCustomerID, true);
                                                    jFrameCustomer.setVisible(true);
                                                    setAlwaysOnTop(false);
                                                    jFrameCustomer.setLocation(getBounds().x, getBounds().y);
                                                    jFrameCustomer.setAlwaysOnTop(true);
                                                    this.setVisible(false);
                                                }
                                            } else if (((JFrameExchangeSale) parent).saCSAframeCount == 1) {
                                                //go back
                                            } else {
                                                jFrameCustomer = new JFrameCustomer(this, graphicsDevice);
                                                jFrameCustomer.setFormName("jFrameExchangeSale");
                                                jFrameCustomer.sendTextFieldCustomerReference(((JFrameExchangeSale) parent).jTextFieldCustomer, ((JFrameExchangeSale) parent).jTextFieldCustomerID, true);
                                                jFrameCustomer.setVisible(true);
                                                jFrameCustomer.setLocation(getBounds().x, getBounds().y);
                                                jFrameCustomer.setAlwaysOnTop(true);
                                                this.setVisible(false);
                                            }
                                        } else {
                                            //Display relogin & reset application
                                            UserManagement.getInstance().reLoginScreen();
                                            dispose();
                                        }
                                    } else if (answer == JOptionPane.NO_OPTION || answer == JOptionPane.CANCEL_OPTION) {
                                        JFrameExchangeSale.isCouponVoid = true;
                                        JFrameExchangeSale.isCouponApplied = false;
                                        ((JFrameExchangeSale) parent).setCustomFocus();
                                        ((JFrameExchangeSale) parent).calculateManualEnterCoupon("0.00");
                                        TransactionFactory.getInstance().resetTotalItemSold();
                                        TransactionFactory.getInstance().voidTotalMaxRefundedQty();
                                        ((JFrameExchangeSale) parent).submitFlag = false;
                                        ((JFrameExchangeSale) parent).NewSale();
                                        parent.submitFlag = false;
                                        parent.setWindowFull(graphicsDevice);
                                        parent.setLocation(getBounds().x, getBounds().y);
                                        parent.setVisible(true);
                                        JFrameExchangeSale.isCouponVoid = true;
                                        JFrameExchangeSale.isCouponApplied = false;
                                        ((JFrameExchangeSale) parent).setCustomFocus();
                                        ((JFrameExchangeSale) parent).calculateManualEnterCoupon("0.00");

                                        ((JFrameExchangeSale) parent).setCustomFocus();
                                        ((JFrameExchangeSale) parent).refundFlag = false;
                                        dispose();
                                    }
                                } else {
                                    JFrameExchangeSale.isCouponVoid = true;
                                    JFrameExchangeSale.isCouponApplied = false;
                                    ((JFrameExchangeSale) parent).setCustomFocus();
                                    ((JFrameExchangeSale) parent).calculateManualEnterCoupon("0.00");
                                    TransactionFactory.getInstance().resetTotalItemSold();
                                    TransactionFactory.getInstance().voidTotalMaxRefundedQty();
                                    ((JFrameExchangeSale) parent).submitFlag = false;
                                    ((JFrameExchangeSale) parent).NewSale();
                                    parent.submitFlag = false;
                                    parent.setWindowFull(graphicsDevice);
                                    parent.setLocation(getBounds().x, getBounds().y);
                                    parent.setVisible(true);
                                    JFrameExchangeSale.isCouponVoid = true;
                                    JFrameExchangeSale.isCouponApplied = false;
                                    ((JFrameExchangeSale) parent).setCustomFocus();
                                    ((JFrameExchangeSale) parent).calculateManualEnterCoupon("0.00");

                                    ((JFrameExchangeSale) parent).setCustomFocus();
                                    ((JFrameExchangeSale) parent).refundFlag = false;
                                    dispose();
                                }
                            } else if (((JFrameExchangeSale) parent).isCRMEnabled && lCustomerName != null && lCustomerName.trim().length() == 0) {
                                int answer = JOptionPane.showConfirmDialog(JFrameParent.currentFrame, "Do you want to add to the CRM Builder?");
                                ((JFrameExchangeSale) parent).fAddCustomerAskedOnce = true;
                                if (answer == JOptionPane.YES_OPTION) {
                                    blnResult1 = false;
                                    ((JFrameExchangeSale) parent).submitFlag = false;
                                    if (!UserManagement.getInstance().sessionTimedout()) {
                                        JFrameExchangeSale.isCRMCustomerAdd = true;
                                        if (!((JFrameExchangeSale) parent).saAddCustomerFlag && ((JFrameExchangeSale) parent).saCSAframeCount == 0) {
                                            if (!UserManagement.getInstance().hasDynamicRights(UserManagement.getRoleID(), Constants.FUNCTION_POS_NSAddCustomer, "6")) {
                                                ((JFrameExchangeSale) parent).saCSAframeCount = 1;
                                                ((JFrameExchangeSale) parent).saAddCustomerFlagCSA = true;
                                                setEnabled(false);
                                                ConfirmSupervisorAccess csa = new ConfirmSupervisorAccess(this, 26, Integer.parseInt(Constants.FUNCTION_POS_NSAddCustomer));
                                                csa.setVisible(true);
                                                ((JFrameExchangeSale) parent).jButtonAddCustomer.setEnabled(true);
                                                ((JFrameExchangeSale) parent).submitFlag = false;
                                            } else {
                                                jFrameCustomer = new JFrameCustomer(this, graphicsDevice);
                                                jFrameCustomer.setFormName("jFrameExchangeSale");
                                                jFrameCustomer.sendTextFieldCustomerReference(((JFrameExchangeSale) parent).jTextFieldCustomer, ((JFrameExchangeSale) parent).jTextFieldCustomerID, true);
                                                jFrameCustomer.setVisible(true);
                                                setAlwaysOnTop(false);
                                                jFrameCustomer.setLocation(getBounds().x, getBounds().y);
                                                jFrameCustomer.setAlwaysOnTop(true);
                                                this.setVisible(false);
                                            }
                                        } else if (((JFrameExchangeSale) parent).saCSAframeCount == 1) {
                                            //go back
                                        } else {
                                            jFrameCustomer = new JFrameCustomer(this, graphicsDevice);
                                            jFrameCustomer.setFormName("jFrameExchangeSale");
                                            jFrameCustomer.sendTextFieldCustomerReference(((JFrameExchangeSale) parent).jTextFieldCustomer, ((JFrameExchangeSale) parent).jTextFieldCustomerID, true);
                                            jFrameCustomer.setVisible(true);
                                            jFrameCustomer.setLocation(getBounds().x, getBounds().y);
                                            jFrameCustomer.setAlwaysOnTop(true);
                                            this.setVisible(false);
                                        }
                                    } else {
                                        //Display relogin & reset application
                                        UserManagement.getInstance().reLoginScreen();
                                        dispose();
                                    }
                                } else if (answer == JOptionPane.NO_OPTION || answer == JOptionPane.CANCEL_OPTION) {
                                    JFrameExchangeSale.isCouponVoid = true;
                                    JFrameExchangeSale.isCouponApplied = false;
                                    ((JFrameExchangeSale) parent).setCustomFocus();
                                    ((JFrameExchangeSale) parent).calculateManualEnterCoupon("0.00");
                                    TransactionFactory.getInstance().resetTotalItemSold();
                                    TransactionFactory.getInstance().voidTotalMaxRefundedQty();
                                    ((JFrameExchangeSale) parent).submitFlag = false;
                                    ((JFrameExchangeSale) parent).NewSale();
                                    parent.submitFlag = false;
                                    parent.setWindowFull(graphicsDevice);
                                    parent.setLocation(getBounds().x, getBounds().y);
                                    parent.setVisible(true);
                                    JFrameExchangeSale.isCouponVoid = true;
                                    JFrameExchangeSale.isCouponApplied = false;
                                    ((JFrameExchangeSale) parent).setCustomFocus();
                                    ((JFrameExchangeSale) parent).calculateManualEnterCoupon("0.00");
                                    ((JFrameExchangeSale) parent).setCustomFocus();
                                    ((JFrameExchangeSale) parent).refundFlag = false;
                                    dispose();
                                }
                            } else {
                                ((JFrameExchangeSale) parent).submitFlag = false;
                                ((JFrameExchangeSale) parent).NewSale();
                                parent.submitFlag = false;
                                parent.setWindowFull(graphicsDevice);
                                parent.setLocation(getBounds().x, getBounds().y);
                                parent.setVisible(true);
                                JFrameExchangeSale.isCouponVoid = true;
                                JFrameExchangeSale.isCouponApplied = false;
                                ((JFrameExchangeSale) parent).setCustomFocus();
                                ((JFrameExchangeSale) parent).calculateManualEnterCoupon("0.00");
                                ((JFrameExchangeSale) parent).setCustomFocus();
                                ((JFrameExchangeSale) parent).refundFlag = false;
                                dispose();
                            }
                        } else {
                            ((JFrameNormalSale) parent).NewSale();
                            ((JFrameNormalSale) parent).setCustomFocus();
                            ((JFrameExchangeSale) parent).submitFlag = false;
                            ((JFrameExchangeSale) parent).NewSale();
                            parent.submitFlag = false;
                            parent.setWindowFull(graphicsDevice);
                            parent.setLocation(getBounds().x, getBounds().y);
                            parent.setVisible(true);
                            JFrameExchangeSale.isCouponVoid = true;
                            JFrameExchangeSale.isCouponApplied = false;
                            ((JFrameExchangeSale) parent).setCustomFocus();
                            ((JFrameExchangeSale) parent).calculateManualEnterCoupon("0.00");
                            ((JFrameExchangeSale) parent).setCustomFocus();
                            ((JFrameExchangeSale) parent).refundFlag = false;
                            dispose();
                        }
                    } else {
                        // The gateway record failed, so the just-saved sale is deleted rather than
                        // left without its gift record, and the parent starts a new sale.
                        transactionObj.delete(transactionNumber);
                        if (typeOfSale != -1) {
                            ((JFrameExchangeSale) parent).NewSale();
                        } else {
                            ((JFrameNormalSale) parent).NewSale();
                        }
                        JOptionPane.showMessageDialog(this, "Error while saving data. Data not saved ");
                        flagOutThread = false;
                        wThread = null;
                        parent.setVisible(true);
                        parent.setWindowFull(graphicsDevice);
                        if (typeOfSale != -1) {
                            ((JFrameExchangeSale) parent).setCustomFocus();
                            ((JFrameExchangeSale) parent).setEnabled(true);
                        } else {
                            ((JFrameNormalSale) parent).setCustomFocus();
                        }
                        dispose();
                    }
                } else {
                    // The sale itself was not saved. For an exchange (type 2) the reference
                    // exchange number is removed before the parent resets.
                    if (typeOfSale != -1) {
                        if (typeOfSale == 2) {  //Exchange
                            String transactionNumber = "";
                            transactionNumber = ((JFrameExchangeSale) parent).getExchangeTransactionNumber();
                            if (transactionNumber != null && transactionNumber.trim().length() > 0) {
                                POSTransaction transactionObjexc = new POSTransaction();
                                transactionObjexc.deleteReferenceExcahngeNumber(transactionNumber);
                            }
                        }
                        ((JFrameExchangeSale) parent).NewSale();
                    } else {
                        ((JFrameNormalSale) parent).NewSale();
                    }
                    JOptionPane.showMessageDialog(this, "Error while saving data. Data not saved ");
                    flagOutThread = false;
                    wThread = null;
                    parent.setVisible(true);
                    parent.setWindowFull(graphicsDevice);
                    if (typeOfSale != -1) {
                        ((JFrameExchangeSale) parent).setCustomFocus();
                        ((JFrameExchangeSale) parent).setEnabled(true);
                    } else {
                        ((JFrameNormalSale) parent).setCustomFocus();
                    }
                    dispose();
                }
                // After a saved sale with CRM on, the final tasks run for the transaction number
                // left by the transactions table handler, inside the customer window if one was
                // opened and otherwise inside the parent.
                if (transactionSaved) {
                    if (((JFrameExchangeSale) parent).isCRMEnabled) {
                        if (jFrameCustomer != null) {
                            ((JFrameExchangeSale) parent).processFinalTasks(POSTransactionsTableHandler.transactionNumberForFinalProcess, jFrameCustomer);
                        } else {
                            ((JFrameExchangeSale) parent).processFinalTasks(POSTransactionsTableHandler.transactionNumberForFinalProcess, ((JFrameExchangeSale) parent));
                        }
                    }
                }
            } else {
                // Cash plus gift: both amounts and the pay mode text go into one save. Afterwards
                // pay mode "4" writes a "Check" record and "5" a "Gift" record, and every code
                // except "5" then adds another "Gift" record, so "4" ends with two records and "1"
                // with one.
                boolean lFlag = false;
                if (typeOfSale != -1) {
                    if (SaveExchangeTransaction.getSaveTransaction((JFrameExchangeSale) parent).saveSaleExchange(5, Double.valueOf(Double.parseDouble(jTextFieldAmount.getText())), REFERENCE.toString(), AuthCode.toString(), TROUTD.toString(), Double.valueOf(Double.parseDouble(strCashPaid)), cardtype, jTextPaymode.getText(), "", "", typeOfSale)) {
                        lFlag = true;
                    }
                } else if (((JFrameNormalSale) parent).SaveSale(5, Double.valueOf(Double.parseDouble(jTextFieldAmount.getText())), REFERENCE.toString(), AuthCode.toString(), TROUTD.toString(), Double.valueOf(Double.parseDouble(strCashPaid)), cardtype, jTextPaymode.getText(), "", "")) {
                    lFlag = true;
                }
                if (lFlag) {
                    String transactionNumber = "";
                    if (typeOfSale != -1) {
                        transactionNumber = ((JFrameExchangeSale) parent).getSaletransactionObj().getTransactionNumber();
                    } else {
                        transactionNumber = ((JFrameNormalSale) parent).getTransactionObj().getTransactionNumber();
                    }
                    String referenceIssuer = null;
                    // The cash pay mode writes no record of its own here.
                    if (jTextPaymode.getText().equals("1")) // cash is 1
                    {
                        referenceIssuer = "";
                    } else if (jTextPaymode.getText().equals("4")) // Cheque is 4
                    {
                        referenceIssuer = "Check";
                        if (ActivePaymentGateway.equals("AUTH.NET")) {
                            blnResult = authNetObj.inserIntoDatabase(TROUTD.toString(), referenceIssuer, lSaleType, Float.parseFloat(TempAmountValue), result, AuthCode.toString(), REFERENCE.toString(), sequenceNumber.toString(), transactionNumber, null);
                        } else {
                            blnResult = pcchargeObj.inserIntoDatabase(TROUTD.toString(), referenceIssuer, lSaleType, Float.parseFloat(TempAmountValue), result, AuthCode.toString(), REFERENCE.toString(), sequenceNumber.toString(), transactionNumber);
                        }
                    } else if (jTextPaymode.getText().equals("5")) // Gift Card
                    {
                        referenceIssuer = "Gift";
                        if (ActivePaymentGateway.equals("AUTH.NET")) {
                            blnResult = authNetObj.inserIntoDatabase(TROUTD.toString(), referenceIssuer, lSaleType, Float.parseFloat(TempAmountValue), result, AuthCode.toString(), REFERENCE.toString(), sequenceNumber.toString(), transactionNumber, null);
                        } else {
                            blnResult = pcchargeObj.inserIntoDatabase(TROUTD.toString(), referenceIssuer, lSaleType, Float.parseFloat(TempAmountValue), result, AuthCode.toString(), REFERENCE.toString(), sequenceNumber.toString(), transactionNumber);
                        }
                    }
                    if (jTextPaymode.getText().equals("5")) {
                        // The gift record for paymode 5 was written above.
                    } else if (ActivePaymentGateway.equals("AUTH.NET")) {
                        blnResult = authNetObj.inserIntoDatabase(TROUTD.toString(), "Gift", lSaleType, Float.parseFloat(TempAmountValue), result, AuthCode.toString(), REFERENCE.toString(), sequenceNumber.toString(), transactionNumber, null);
                    } else {
                        blnResult = pcchargeObj.inserIntoDatabase(TROUTD.toString(), "Gift", lSaleType, Float.parseFloat(TempAmountValue), result, AuthCode.toString(), REFERENCE.toString(), sequenceNumber.toString(), transactionNumber);
                    }
                    // Only the last record's result decides between a clean reset and deleting the
                    // sale.
                    if (blnResult) {
                        if (typeOfSale != -1) {
                            ((JFrameExchangeSale) parent).NewSale();
                        } else {
                            ((JFrameNormalSale) parent).NewSale();
                        }
                        flagOutThread = false;
                        wThread = null;
                        parent.submitFlag = false;
                        parent.setVisible(true);
                        parent.setWindowFull(graphicsDevice);
                        if (typeOfSale != -1) {
                            ((JFrameExchangeSale) parent).setCustomFocus();
                            ((JFrameExchangeSale) parent).setEnabled(true);
                        } else {
                            ((JFrameNormalSale) parent).setCustomFocus();
                        }
                        dispose();
                    } else {
                        transactionObj.delete(transactionNumber);
                        if (typeOfSale != -1) {
                            ((JFrameExchangeSale) parent).NewSale();
                        } else {
                            ((JFrameNormalSale) parent).NewSale();
                        }
                        JOptionPane.showMessageDialog(this, "Error while saving data. Data not saved ");
                        flagOutThread = false;
                        wThread = null;
                        parent.submitFlag = false;
                        parent.setVisible(true);
                        parent.setWindowFull(graphicsDevice);
                        if (typeOfSale != -1) {
                            ((JFrameExchangeSale) parent).setCustomFocus();
                            ((JFrameExchangeSale) parent).setEnabled(true);
                        } else {
                            ((JFrameNormalSale) parent).setCustomFocus();
                        }
                        dispose();
                    }
                } else {
                    if (typeOfSale != -1) {
                        ((JFrameExchangeSale) parent).NewSale();
                    } else {
                        ((JFrameNormalSale) parent).NewSale();
                    }
                    JOptionPane.showMessageDialog(this, "Error while saving data. Data not saved ");
                    flagOutThread = false;
                    wThread = null;
                    parent.submitFlag = false;
                    parent.setVisible(true);
                    parent.setWindowFull(graphicsDevice);
                    if (typeOfSale != -1) {
                        ((JFrameExchangeSale) parent).setCustomFocus();
                        ((JFrameExchangeSale) parent).setEnabled(true);
                    } else {
                        ((JFrameNormalSale) parent).setCustomFocus();
                    }
                    dispose();
                }
            }
            // These resets run after every path that finished without an exception, whether the
            // save worked or not.
            EmailReceiptDetails.getInstance().resetEmailReceiptDetails();
            TransactionFactory.getInstance().resetTotalItemSold();
            TransactionFactory.getInstance().voidTotalMaxRefundedQty();
        } catch (NumberFormatException ex) {
            ex.printStackTrace();

        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Process button. It stops the swipe worker, checks the card number, and then either records
     * the tender without the gateway (prevent verification) or sends it to the active gateway and
     * acts on the reply. Sale type is 1, or 2 for refunds. The final block clears the split
     * screen's submit flags and voids the parent's coupon; the early returns for missing settings
     * skip it.
     */
    public void jButtonProcessActionPerformed(ActionEvent evt) {
        PrintReportString.setFrameParent(this);
        JFrameExchangeSale.giftCardPay = true;
        long timeStamp = System.currentTimeMillis();
        // A lone newline cannot satisfy isCardSwapped, so a worker still running will not read a
        // swipe after this point.
        strTmp = "\n";
        flagOutThread = false;
        // Dropping the reference lets the next focus on the card field start a new worker.
        wThread = null;
        String cardtype = "Gift";
        int saleType = 1;
        INX INXRec = new INX();
        if (refundFlag) {
            saleType = 2;
        }
        byte writeBuffer[] = new byte[2250];
        // Chunk buffer for reading the local processor's socket reply.
        byte readBuffer[] = new byte[2250];
        PaymentGatewayLog lPaymentGatewayLog = new PaymentGatewayLog();
        GeneralSettingsTableHandler generalSettingsTbHandler = new GeneralSettingsTableHandler();
        String currency = generalSettingsTbHandler.fetchCurrency();
        try {
            TransactionFactory.getInstance().setParentCRM(this);
            JFrameExchangeSale.isGiftPrintReceipt = true;
            // Without the CRM builder, and only when the static customerId is null, the last four
            // characters of the card are used to look up a customer. The card text must have at
            // least four characters here, or substring throws and the outer catch ends Process.
            if (!TransactionFactory.getInstance().getIsCRMBuilder()) {
                String CardNum = "";
                if ((jTextFieldGiftCardNumber.getText() != null && !jTextFieldGiftCardNumber.getText().isEmpty()) || jTextFieldGiftCardNumber.getText().trim().length() > 0) {
                    if (JFrameExchangeSale.customerId == null || JFrameExchangeSale.customerId.equalsIgnoreCase("")) {
                        if (JFrameExchangeSale.customerId == null) {
                            CardNum = jTextFieldGiftCardNumber.getText().trim();
                            String custid = "";
                            custid = CardNum.substring(jTextFieldGiftCardNumber.getText().trim().length() - 4, jTextFieldGiftCardNumber.getText().trim().length());
                            customerNo = custid;
                            String custNumber = TransactionFactory.getInstance().getCustomerNumberByCustomerCardNumber(custid, "", false);
                            if ((custNumber != null && custNumber.trim().length() > 0) || custNumber == null) {
                            }
                        }
                    }
                }
            }

            String lCardNum = "";
            // When verification is on, an empty number stops Process through the outer catch.
            // Otherwise the number is trimmed: 19 characters are kept whole, 17, 18 or more than
            // 19 are cut to the first 16, and 16 or fewer are kept, so a 20-character entry keeps
            // 16.
            if (flagPreventVerif == false && (jTextFieldGiftCardNumber.getText() == null || jTextFieldGiftCardNumber.getText().trim().length() <= 0)) {
                JOptionPane.showMessageDialog(this, "Enter Gift Card Number", "Error", JOptionPane.ERROR_MESSAGE);
                jTextFieldGiftCardNumber.requestFocus();
                throw new Exception("Incomplete Information");
            } else if (flagPreventVerif == false && jTextFieldGiftCardNumber.getText() != null && jTextFieldGiftCardNumber.getText().trim().length() > 0) {
                if (jTextFieldGiftCardNumber.getText().trim().length() == 19) {
                    lCardNum = jTextFieldGiftCardNumber.getText().trim().substring(0, 19);
                } else if (jTextFieldGiftCardNumber.getText().trim().length() > 16) {
                    lCardNum = jTextFieldGiftCardNumber.getText().trim().substring(0, 16);
                } else {
                    lCardNum = jTextFieldGiftCardNumber.getText().trim();
                }
            }
            // Unverified path: any leftover User1.OUX file in the configured PCCharge folder is
            // removed, the amount is validated, and the static OUT fields are emptied so the codes
            // saved below are blank.
            if (flagPreventVerif) {
                String User = "User1";
                File fl = new File(Records.PathofPCCharge + User + ".OUX");
                if (fl.exists()) {
                    fl.delete();
                }
                String AmountValue = jTextFieldAmount.getText();
                record.ValidateAmountFields(false, AmountValue, "");
                OUT outRec = null;
                OUT.reset();
                // Verify-only without a gateway call: the screen named by next opens with the same
                // cash, amount and pay mode. Any other next value opens nothing and this window
                // stays shown.
                if (verifyOnly) {
                    if (next != null && next.equalsIgnoreCase("Credit")) {
                        try {
                            JFrameCreditCardSale jFrameCreditCardSale = new JFrameCreditCardSale(parent, graphicsDevice, false);
                            jFrameCreditCardSale._setData(strCashPaid, jTextFieldAmount.getText(), jTextPaymode.getText());
                            jFrameCreditCardSale.setCustomeTitle("SplitTender", true);
                            this.setVisible(false);
                            jFrameCreditCardSale.setVisible(true);
                        } catch (Exception e) {
                            return;
                        }
                    } else if (next != null && next.equalsIgnoreCase("Debit")) {
                        try {
                            JFrameDebitCardSale jFrameDebitCardSale = new JFrameDebitCardSale(parent, graphicsDevice, false);
                            jFrameDebitCardSale._setData(strCashPaid, jTextFieldAmount.getText(), jTextPaymode.getText());
                            jFrameDebitCardSale.setCustomeTitle("SplitTender", true);
                            this.setVisible(false);
                            jFrameDebitCardSale.setVisible(true);
                        } catch (Exception e) {
                            return;
                        }
                    } else if (next != null && next.equalsIgnoreCase("Check")) {
                        try {
                            JFrameCheckSale jFrameCheckSale = new JFrameCheckSale(parent, graphicsDevice);
                            jFrameCheckSale._setData(strCashPaid, jTextFieldAmount.getText(), jTextPaymode.getText());
                            jFrameCheckSale.setCustomeTitle("SplitTender", true);
                            this.setVisible(false);
                            jFrameCheckSale.setVisible(true);
                        } catch (Exception e) {
                            return;
                        }
                    }
                } else if (type != null && type.equalsIgnoreCase("MultipleSplit")) {

                    StringBuffer AuthCode = new StringBuffer();
                    StringBuffer REFERENCE = new StringBuffer();
                    StringBuffer TROUTD = new StringBuffer("0");
                    StringBuffer sequenceNumber = new StringBuffer();
                    StringBuffer transKey = new StringBuffer();
                    // outRec is null on this path, so the buffers start empty with TROUTD "0", and
                    // the split detail is marked as an unverified success.
                    if (outRec == null || ActiveCardPaymentGateway.equals("ZIVO") || ActiveCardPaymentGateway.equals("STS") || ActiveCardPaymentGateway.equals("TCC")) {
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
                    //get data.

                    amount = Double.parseDouble(AmountValue);
                    POSTransactionsSplitTenderDetails lSplitTenderDetails = new POSTransactionsSplitTenderDetails();
                    lSplitTenderDetails.setPayModeID(5);
                    lSplitTenderDetails.setTroutd(TROUTD.toString());
                    lSplitTenderDetails.setReferenceNumber(REFERENCE.toString());
                    lSplitTenderDetails.setAuthCode(AuthCode.toString());
                    lSplitTenderDetails.setCardNumber(lCardNum);
                    lSplitTenderDetails.setIssuer("Gift");
                    lSplitTenderDetails.setAmount(amount);
                    lSplitTenderDetails.setResult(true);
                    lSplitTenderDetails.setSequenceNumber(sequenceNumber.toString());
                    lSplitTenderDetails.setTransHashKey(transKey.toString());
                    lSplitTenderDetails.setResultVerification(true);
                    lSplitTenderDetails.setPreventVerification(true);
                    //add to vector.
                    ((JFrameMultiSplitTender) previous).splitTenderDetailsList.add(lSplitTenderDetails);
                    //save transaction.
                    if (rowAdded) {
                        previous.setVisible(true);
                        if (((JFrameMultiSplitTender) previous).ActivePaymentGateway.equals("PAYGISTIX CLIENT") || ((JFrameMultiSplitTender) previous).ActivePaymentGateway.equals("PAYGISTIX") || JFrameExchangeSale.isVnextPaymentEnabled) {
                            ((JFrameMultiSplitTender) previous).rows.add(((JFrameMultiSplitTender) previous).createVectorRow(new String[]{"Gift", jTextFieldGiftCardNumber.getText(), lDF.format((Double.valueOf(String.valueOf(amount)))), ""}));
                        } else {
                            ((JFrameMultiSplitTender) previous).rows.add(((JFrameMultiSplitTender) previous).createVectorRow(new String[]{"Gift", jTextFieldGiftCardNumber.getText(), lDF.format((Double.valueOf(String.valueOf(amount))))}));
                        }
                        ((JFrameMultiSplitTender) previous).jTableItems.addNotify();
                        ((JFrameMultiSplitTender) previous).jTextFieldProcessedAmt.setText(lDF.format((amount + Double.parseDouble(((JFrameMultiSplitTender) previous).jTextFieldProcessedAmt.getText().trim()))));
                        // The pole display has room for nine characters per amount, so longer
                        // texts are cut: "1234567.50" shows as "1234567.5".
                        if (cp.isPolePresent()) {
                            String pro = ((JFrameMultiSplitTender) previous).jTextFieldProcessedAmt.getText();
                            int lenPro = pro.length();
                            if (lenPro >= 9) {
                                pro = pro.substring(0, 9);
                            }
                            String amt = df.doubleToString(amount);
                            int lenAmt = amt.length();
                            if (lenAmt >= 9) {
                                amt = amt.substring(0, 9);
                            }
                            Thread poleprinterThread = new Thread(new PoleDevicePrinter(cp, "Processed:" + currency + pro, "Gift(G)  :" + currency + amt, null));
                            poleprinterThread.start();
                        }
                    } else {
                        ((JFrameMultiSplitTender) previous).saveTransaction();
                        if (cp.isPolePresent()) {

                        }
                    }

                    //close screen
                    dispose();
                } else {
                    // Not split and not verify-only: save directly as a successful gift sale with
                    // no gateway response.
                    saveTransaction(AmountValue, true, outRec, cardtype, saleType);
                }
            } else {
                // Verified path: each gateway branch sets lProcessTransaction and result on
                // success or fills errorMsg, and the shared code below shows errors or saves.
                OUT.reset();
                OUT outRec = null;
                boolean result = false;
                boolean lProcessTransaction = false;
                StringBuffer AuthCode = new StringBuffer();
                StringBuffer REFERENCE = new StringBuffer();
                StringBuffer TROUTD = new StringBuffer("0");
                StringBuffer sequenceNumber = new StringBuffer();
                StringBuffer transKey = new StringBuffer();
                StringBuffer errorMsg = new StringBuffer();
                String AmountValue = jTextFieldAmount.getText();
                record.ValidateAmountFields(false, AmountValue, "");
                if (jTextFieldGiftCardNumber.getText().length() == 0) {
                    JOptionPane.showMessageDialog(this, "Enter Gift Card Number", "Error", JOptionPane.ERROR_MESSAGE);
                    jTextFieldGiftCardNumber.requestFocus();
                    throw new Exception("Incomplete Information");
                }
                // STS sale or credit with the number entered manually; response code "00" is
                // success. A balance with a '.' is used as it is, otherwise it is read as cents,
                // so "1250" becomes 12.5 and shows as the currency followed by "12.5".
                if (ActiveCardPaymentGateway.equals("STS")) {
                    STSRequest request = new STSRequest();
                    request.setMerchantNumber(mMerchantNumber);
                    request.setTerminalId(mTerminalID);
                    if (refundFlag) {
                        request.setActionCode(ActionCode.CREDIT);
                    } else {
                        request.setActionCode(ActionCode.SALE);
                    }
                    request.setTransactionType(TransactionType.NONLOYALTY);
                    request.setPosEntryMode(POSEntryMode.MANUAL);
                    request.setCardNumber(jTextFieldGiftCardNumber.getText().trim());
                    request.setTransactionAmount(jTextFieldAmount.getText().trim());
                    request.setTransactionId("952806");
                    try {
                        // The STS endpoint comes from the "sts.gateway.url" connection property.
                        TransactionResponse response = STSGateway.processTransaction(request, Constants.posConnectionDetails.getProperty("sts.gateway.url"));
                        STSResponse resp = response.getResponseObject();
                        if (resp.getResponseCode() != null && resp.getResponseCode().trim().equals("00")) {
                            if (resp.getAmountBalance() != null && resp.getAmountBalance().trim().length() > 0) {
                                if (resp.getAmountBalance().contains(".")) {
                                    cGiftCardBalance = currency + Double.parseDouble(resp.getAmountBalance());
                                } else {
                                    cGiftCardBalance = currency + Double.parseDouble(resp.getAmountBalance()) / 100;
                                }
                            } else {
                                cGiftCardBalance = currency + "0.00";
                            }
                            Constants.logger.info("Card Balance: " + cGiftCardBalance);
                            lProcessTransaction = true;
                            result = true;
                        } else {
                            errorMsg.append("STS: [" + resp.getResponseCode() + "] " + resp.getResponseText());
                        }
                    } catch (PGException e) {
                        e.printStackTrace();
                        lProcessTransaction = false;
                    } catch (Exception e) {
                        e.printStackTrace();
                        lProcessTransaction = false;
                    }
                } else if (ActiveCardPaymentGateway.equals("TCC")) {
                    // TCC request: the formatted time is split at its space into the date part and
                    // the clock part, the transaction type list holds 4 for refunds and 1 for
                    // sales, and the second setPosSerial call replaces the empty serial set
                    // earlier.
                    Date lDate = new Date();
                    SimpleDateFormat lDateFormat = new SimpleDateFormat("MM/dd/yy HH:mm");
                    String lData[] = lDateFormat.format(lDate).split(" ");
                    TCC lTcc = new TCC();
                    TccRequest lTccRequest = new TccRequest();
                    TccResponse lTccResponse = null;
                    ArrayList<Integer> lArrayL = new ArrayList<Integer>();
                    if (refundFlag) {
                        lArrayL.add(4);
                    } else {
                        lArrayL.add(1);
                    }
                    lTccRequest.setClient(mTccClientID);
                    lTccRequest.setClientCode(mTccClientCode);
                    lTccRequest.setLocation(mTccLocationID);
                    lTccRequest.setTerminal(mTccTerminalID);
                    lTccRequest.setServer(mTccServerID);
                    lTccRequest.setRevenueCenter(mTccRevenueCenterID);
                    lTccRequest.setPosSerial("");
                    lTccRequest.setTransactionType(lArrayL);
                    lTccRequest.setCardNbr(jTextFieldGiftCardNumber.getText().trim());
                    lTccRequest.setAmount(jTextFieldAmount.getText().trim());
                    lTccRequest.setState("Live");
                    lTccRequest.setFmtType("FMI");
                    lTccRequest.setFmtVer("1.0.0");
                    lTccRequest.setTransDate(lData[0]);
                    lTccRequest.setTransTime(lData[1]);
                    lTccRequest.setPosSerial("1234");
                    lTccRequest.setMessage("Sale Transaction");
                    try {
                        lTccResponse = lTcc.processPayment(lTccRequest);
                        // An error id of "0" or blank is success, but a null error id is a
                        // failure; the balance is shown exactly as TCC returned it.
                        if (lTccResponse.getErrorID() != null && (lTccResponse.getErrorID().trim().equals("0") || lTccResponse.getErrorID().trim().length() == 0)) {
                            if (lTccResponse.getCurrentBalance() != null && lTccResponse.getCurrentBalance().trim().length() > 0) {
                                cGiftCardBalance = currency + lTccResponse.getCurrentBalance();
                            } else {
                                cGiftCardBalance = currency + "0.00";
                            }
                            Constants.logger.info("Card Balance: " + cGiftCardBalance);
                            lProcessTransaction = true;
                            result = true;
                        } else {
                            errorMsg.append("TCC: [" + lTccResponse.getErrorID() + "] " + lTccResponse.getErrorMessage());
                            // Error id 5510 replaces the TCC text with the fixed refund message.
                            if (lTccResponse.getErrorID() != null && lTccResponse.getErrorID().equals("5510")) {
                                if (errorMsg != null && errorMsg.length() > 0) {
                                    errorMsg.delete(0, errorMsg.length());
                                }
                                errorMsg.append("Refund cannot be processed by TCC gift card processor");
                            }
                        }
                    } catch (Exception e) {
                        Constants.logger.error("Error in responce of the card:", e);
                        lProcessTransaction = false;
                    }
                } else if (ActiveCardPaymentGateway.equals("ZIVO")) {
                    try {
                        ExternalRequestProcessor externalRequestProcessorObj = null;
                        String decryptedUsername = EncryptDecrypt.decrypString(username);
                        String decryptedPassword = EncryptDecrypt.decrypString(password);
                        String transactionType = "";
                        String registerid = UserManagement.getRegisterName();
                        registerid = registerid.substring(0, registerid.lastIndexOf("("));
                        if (saleType == 1) {
                            transactionType = "Redeem";
                            // The response array holds the HTTP status in element 0 and the XML
                            // body in element 1.
                            String resp[] = ExternalRequestProcessor.processGiftCard(decryptedUsername, decryptedPassword, url, jTextFieldGiftCardNumber.getText().trim(), jTextFieldAmount.getText().trim(), jTextFieldExpirationDate.getText().trim(), transactionType, registerid);
                            if (resp != null) {
                                System.out.println(">>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>\n");
                                for (int i = 0; i < resp.length; i++) {
                                }
                                if (resp[1] != null) {
                                    Document lDocument = null;
                                    SAXBuilder lSAXBuilder = new SAXBuilder();
                                    // Do not resolve external entities in the gateway response
                                    lSAXBuilder.setFeature("http://xml.org/sax/features/external-general-entities", false);
                                    lSAXBuilder.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
                                    try {
                                        outRec = new OUT();
                                        lDocument = lSAXBuilder.build(new InputSource(new StringReader(resp[1])));
                                        Element ele = lDocument.getRootElement();
                                        System.out.println("root " + ele.getName());
                                        // The root's direct children become a name-to-text map
                                        // holding Result, Message, PNRef, HostCode, ExtData and
                                        // AuthCode.
                                        Map<String, String> resultMap = processDocument(lDocument);
                                        String responseCode = resultMap.get("Result");
                                        String userMessage = resultMap.get("Message");

                                        String pnReference = resultMap.get("PNRef");
                                        String hostCode = resultMap.get("HostCode");
                                        String extData = resultMap.get("ExtData");
                                        String authCode = resultMap.get("AuthCode");
                                        // The card issuer is the ExtData text starting nine
                                        // characters after "CardType", which skips the eight
                                        // letters and one separator, so "CardType=Acme" gives
                                        // "Acme".
                                        if (extData != null && extData.length() > 0) {
                                            int i = extData.indexOf("CardType");
                                            System.out.println("Index i: " + i);
                                            outRec.GiftCardProcessingCompany = extData.substring(i + 9, extData.length());
                                            System.out.println("outRec.GiftCardProcessingCompany: " + outRec.GiftCardProcessingCompany);

                                        }
                                        // Success needs HTTP status "200" and Result "0"; the host
                                        // code, auth code and PNRef then go into OUT's static
                                        // buffers. A missing Result throws, which the catch below
                                        // logs.
                                        if (resp[0] != null && resp[0].trim().length() != 0 && "200".equals(resp[0]) && responseCode.equals("0")) {
                                            outRec.reset();
                                            outRec.RESULT.append("PROCESSED");
                                            outRec.TROUTD.append(hostCode);
                                            outRec.AUTH_CODE.append(authCode);
                                            outRec.REFERENCE.append(pnReference);
                                            outRec.TRANS_ID.append(responseCode);
                                        } else {
                                            // On failure the error text reads message, two spaces
                                            // and the code in brackets, and AuthOrPccharge is set
                                            // to "ZIVO" as the marker checked below.
                                            outRec.reset();
                                            String lErrorCode = responseCode;
                                            String lMsgCode = userMessage;
                                            if (lErrorCode != null && lErrorCode.trim().length() > 0) {
                                                outRec.ErrorMessage.append(userMessage + "" + "  " + "[" + " " + lErrorCode + " " + "]");
                                            }
                                            outRec.RESULT.append("ERROR");
                                            outRec.TROUTD = new StringBuffer();
                                            outRec.AUTH_CODE = new StringBuffer();
                                            outRec.REFERENCE = new StringBuffer();
                                            outRec.TRANS_ID = new StringBuffer();
                                            outRec.AuthOrPccharge.append("ZIVO");
                                        }
                                        if (outRec == null && ActiveCardPaymentGateway.equals("ZIVO")) {
                                            AuthCode.append(OUT.AUTH_CODE);
                                            REFERENCE = new StringBuffer();
                                            TROUTD.append(OUT.TROUTD);
                                            sequenceNumber.append(OUT.SEQUENCE);
                                            transKey.append(OUT.TRANS_ID);
                                            cardtype = OUT.GiftCardProcessingCompany;
                                        }
                                    } catch (JDOMException ex) {
                                        Constants.logger.error("exception while parsing the data", ex);
                                    } catch (Exception ex) {
                                        Constants.logger.error("exception while parsing the data", ex);
                                        ex.printStackTrace();
                                    }
                                }
                                // The balance is read from characters 227 to 259 of the raw reply,
                                // split into single characters and rejoined, and taken from after
                                // "GiftCardBalanceAmount:"; without that label the balance stays
                                // as it was.
                                if (outRec.RESULT.toString().equals("PROCESSED") || outRec.RESULT.toString().equals("CAPTURED")) {

                                    String gatewayresponse[] = null;
                                    if (resp[1] != null) {
                                        gatewayresponse = new String[resp[1].length()];
                                        gatewayresponse = resp[1].split("");
                                        String balancemessage = "";
                                        for (int i = 227; i < Math.min(260, gatewayresponse.length); i++) {
                                            balancemessage = balancemessage + gatewayresponse[i];
                                        }
                                        String giftcardbal[] = new String[balancemessage.length()];
                                        giftcardbal = balancemessage.split("GiftCardBalanceAmount:");
                                        if (giftcardbal.length > 1) {
                                            cGiftCardBalance = currency + giftcardbal[1].trim();
                                        }

                                    }
                                    Constants.logger.info("Card Balance: " + cGiftCardBalance);
                                    lProcessTransaction = true;
                                    result = true;
                                }
                                // A ZIVO error is shown, the fields cleared and polling restarted.
                                // lProcessTransaction stays false, so the failure handling below
                                // also runs and closes this window.
                                if (outRec.AuthOrPccharge.toString().equals("ZIVO")) {
                                    outRec.AuthOrPccharge = new StringBuffer();
                                    clearOnError("ZIVO Error: " + outRec.ErrorMessage);
                                }
                            }
                        } else if (saleType == 2) {
                            if (errorMsg != null && errorMsg.length() > 0) {
                                errorMsg.delete(0, errorMsg.length());
                            }
                            errorMsg.append("Refund cannot be processed by ZIVO gift card processor");
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        lProcessTransaction = false;

                    }
                } else if (ActivePaymentGateway.equals("AUTH.NET")) {
                    JOptionPane.showMessageDialog(this, "Please select STS/TCC/PCCharge payment gateway.", "Error", JOptionPane.ERROR_MESSAGE);
                    return;
                } else {
                    // Local processor path: the gift processor id and its TID must both be set,
                    // and the PCCharge parameters must be complete.
                    if (Records.GiftCardProcessingCompany.length() == 0 || Records.GiftCardProcessingCompanyTID.length() == 0) {
                        JOptionPane.showMessageDialog(this, "The settings for gift cards are not defined.", "Error", JOptionPane.ERROR_MESSAGE);
                        return;
                    } else if (!record.PCChargeParametersSet()) {
                        JOptionPane.showMessageDialog(this, "The PCCharge Settings need to be established for the transaction", "Error", JOptionPane.ERROR_MESSAGE);
                        throw new Exception("PCCharge Settings not done");
                    } else {
                        String User = "User1";
                        INXRec.setINX("USER_ID", User);
                        INXRec.setINX("PROCESSOR_ID", Records.GiftCardProcessingCompany);
                        INXRec.setINX("MERCH_NUM", Records.GiftCardProcessingCompanyTID);

                        // COMMAND is 27 for refunds and 25 otherwise; the expiration date is sent
                        // only when one was captured.
                        if (refundFlag) {
                            INXRec.setINX("COMMAND", "27");
                        } else {
                            INXRec.setINX("COMMAND", "25");
                        }

                        INXRec.setINX("MANUAL_FLAG", "0");
                        INXRec.setINX("ACCT_NUM", jTextFieldGiftCardNumber.getText().trim());
                        if (jTextFieldExpirationDate.getText().length() > 0) {
                            INXRec.setINX("EXP_DATE", jTextFieldExpirationDate.getText().trim());
                        }
                        INXRec.setINX("TRANS_AMOUNT", jTextFieldAmount.getText().trim());

                        String xml = INX.getXMLRequest();
                        xml = "<XML_FILE><XML_REQUEST>" + xml + "</XML_REQUEST></XML_FILE>";
                        // The request goes to a local service on port 31419. The reply is read
                        // until the other side closes the connection, because read returns -1 only
                        // then.
                        Socket lSocket = new Socket("localhost", 31419);
                        PrintStream lPrintStream = new PrintStream(lSocket.getOutputStream());
                        DataInputStream lDataInputStream = new DataInputStream(lSocket.getInputStream());
                        lPrintStream.print(xml);
                        lPrintStream.flush();
                        int lNumber = 0;
                        String fileContent = "";
                        while (0 <= (lNumber = lDataInputStream.read(readBuffer))) {
                            fileContent += new String(readBuffer, 0, lNumber);
                        }
                        lSocket.close();
                        // setOut parses the reply into OUT's static fields and returns the result
                        // used when saving.
                        outRec = new OUT();
                        result = outRec.setOut(fileContent);

                        //Payment Gateway Log.
                        lPaymentGatewayLog.setPaymentGateway("PCCHARGE");
                        // Request and reply are encrypted with ConfigurationFactory before going
                        // into the payment gateway log.
                        lPaymentGatewayLog.setRawRequest(ConfigurationFactory.getInstance().encryptText(xml));
                        lPaymentGatewayLog.setTimeRequestSend(Miscellaneous.getDateTimeForLOG());
                        lPaymentGatewayLog.setRawResponse(ConfigurationFactory.getInstance().encryptText(fileContent));
                        lPaymentGatewayLog.setTimeResponseReceived(Miscellaneous.getDateTimeForLOG());
                        lPaymentGatewayLog.printInfo();
                        lPaymentGatewayLog.Save();

                        // Only PROCESSED or CAPTURED counts as processed; the balance is read from
                        // the same reply.
                        if (outRec.RESULT.toString().equals("PROCESSED") || outRec.RESULT.toString().equals("CAPTURED")) {
                            cGiftCardBalance = outRec.getGiftCardBalance(fileContent);
                            lProcessTransaction = true;
                        }

                        // On this path outRec is set and the card gateway is neither STS nor TCC,
                        // so the values come from OUT, e.g. OUT.TROUTD "789" makes TROUTD "0789".
                        if (outRec == null || ActiveCardPaymentGateway.equals("STS") || ActiveCardPaymentGateway.equals("TCC")) {
                            AuthCode = new StringBuffer();
                            REFERENCE = new StringBuffer();
                            TROUTD = new StringBuffer();
                            sequenceNumber = new StringBuffer();
                            transKey = new StringBuffer();
                        } else {
                            AuthCode.append(OUT.AUTH_CODE);
                            REFERENCE.append(OUT.REFERENCE);
                            TROUTD.append(OUT.TROUTD);
                            sequenceNumber.append(OUT.SEQUENCE);
                            transKey.append(OUT.TRANS_ID);
                        }
                    }
                }
                // Failure handling depends on the mode: verify-only shows the error, restores the
                // parent and closes both this and the split screen, marking it unverified; split
                // mode returns to the split screen with the split fee removed; any other call
                // restores the parent with its coupon voided.
                if (!lProcessTransaction) {
                    if (verifyOnly) {
                        if (errorMsg != null && errorMsg.length() > 0) {
                            JOptionPane.showMessageDialog(this, errorMsg, "Error", JOptionPane.ERROR_MESSAGE);
                        } else {
                            JOptionPane.showMessageDialog(this, "Error in processing card data. Data not saved. Please select another option to pay. ");
                        }
                        parent.setVisible(true);
                        parent.setWindowFull(graphicsDevice);
                        if (typeOfSale != -1) {
                            ((JFrameExchangeSale) parent).setCustomFocus();
                            ((JFrameExchangeSale) parent).setEnabled(true);
                        } else {
                            ((JFrameNormalSale) parent).setCustomFocus();
                        }
                        dispose();
                        ((JFrameMultiSplitTender) previous).verified = false;
                        previous.dispose();
                    } else if (type != null) {
                        if (type.equalsIgnoreCase("MultipleSplit")) {
                            if (errorMsg != null && errorMsg.length() > 0) {
                                JOptionPane.showMessageDialog(this, errorMsg, "Error", JOptionPane.ERROR_MESSAGE);
                            } else {
                                JOptionPane.showMessageDialog(this, "Error in processing card data. Data not saved. Please enter values again. You cannot use Gift Card ");
                            }
                            previous.setLocation(getBounds().x, getBounds().y);
                            previous.setVisible(true);
                            previous.setWindowFull(graphicsDevice);
                            ((JFrameExchangeSale) parent).deleteSplitFee();
                            ((JFrameMultiSplitTender) previous).jTextFieldTotalAmt.setText(((JFrameExchangeSale) parent).jTextFieldNetTotal.getText().toString());
                            ((JFrameMultiSplitTender) previous).setAmount();
                            dispose();
                        } else {
                            if (errorMsg != null && errorMsg.length() > 0) {
                                JOptionPane.showMessageDialog(this, errorMsg, "Error", JOptionPane.ERROR_MESSAGE);
                            } else {
                                JOptionPane.showMessageDialog(this, "Error in processing card data. Data not saved. ");
                            }
                            flagOutThread = false;
                            wThread = null;
                            parent.submitFlag = false;
                            parent.setLocation(getBounds().x, getBounds().y);
                            parent.setVisible(true);
                            parent.setWindowFull(graphicsDevice);
                            if (typeOfSale != -1) {
                                JFrameExchangeSale.isCouponVoid = true;
                                JFrameExchangeSale.isCouponApplied = false;
                                ((JFrameExchangeSale) parent).setCustomFocus();
                                ((JFrameExchangeSale) parent).calculateManualEnterCoupon("0.00");
                                ((JFrameExchangeSale) parent).setEnabled(true);
                            } else {
                                ((JFrameNormalSale) parent).setCustomFocus();
                            }
                            dispose();
                        }
                    } else {
                        if (errorMsg != null && errorMsg.length() > 0) {
                            JOptionPane.showMessageDialog(this, errorMsg, "Error", JOptionPane.ERROR_MESSAGE);
                        } else {
                            JOptionPane.showMessageDialog(this, "Error in processing card data. Data not saved. ");
                        }
                        flagOutThread = false;
                        wThread = null;
                        parent.submitFlag = false;
                        parent.setLocation(getBounds().x, getBounds().y);
                        parent.setVisible(true);
                        parent.setWindowFull(graphicsDevice);
                        if (typeOfSale != -1) {
                            JFrameExchangeSale.isCouponVoid = true;
                            JFrameExchangeSale.isCouponApplied = false;
                            ((JFrameExchangeSale) parent).setCustomFocus();
                            ((JFrameExchangeSale) parent).calculateManualEnterCoupon("0.00");
                            ((JFrameExchangeSale) parent).setEnabled(true);
                        } else {
                            ((JFrameNormalSale) parent).setCustomFocus();
                        }
                        dispose();
                    }
                } else {
                    // Success without verify-only: split mode builds a verified split detail with
                    // the balance and either adds a table row or lets the split screen save;
                    // otherwise saveTransaction records the sale.
                    if (!verifyOnly) {
                        if (type != null && type.equalsIgnoreCase("MultipleSplit")) {
                            amount = Double.parseDouble(AmountValue);
                            POSTransactionsSplitTenderDetails lSplitTenderDetails = new POSTransactionsSplitTenderDetails();
                            lSplitTenderDetails.setPayModeID(5);
                            // For STS, TCC and ZIVO the last four characters of the card follow
                            // the leading "0", so a number ending 5678 gives "05678".
                            if (ActiveCardPaymentGateway.equals("STS")) {
                                if (jTextFieldGiftCardNumber.getText() != null && jTextFieldGiftCardNumber.getText().trim().length() > 4) {
                                    TROUTD.append(jTextFieldGiftCardNumber.getText().trim().substring((jTextFieldGiftCardNumber.getText().trim().length() - 4), jTextFieldGiftCardNumber.getText().trim().length()));
                                }
                            } else if (ActiveCardPaymentGateway.equals("TCC")) {
                                if (jTextFieldGiftCardNumber.getText() != null && jTextFieldGiftCardNumber.getText().trim().length() > 4) {
                                    TROUTD.append(jTextFieldGiftCardNumber.getText().trim().substring((jTextFieldGiftCardNumber.getText().trim().length() - 4), jTextFieldGiftCardNumber.getText().trim().length()));
                                }
                            } else if (ActiveCardPaymentGateway.equals("ZIVO")) {
                                if (jTextFieldGiftCardNumber.getText() != null && jTextFieldGiftCardNumber.getText().trim().length() > 4) {
                                    TROUTD.append(jTextFieldGiftCardNumber.getText().trim().substring((jTextFieldGiftCardNumber.getText().trim().length() - 4), jTextFieldGiftCardNumber.getText().trim().length()));
                                }
                            } else {
                                TROUTD.append(OUT.TROUTD);
                            }
                            lSplitTenderDetails.setTroutd(TROUTD.toString());
                            lSplitTenderDetails.setReferenceNumber(REFERENCE.toString());
                            lSplitTenderDetails.setAuthCode(AuthCode.toString());
                            lSplitTenderDetails.setCardNumber(lCardNum);
                            lSplitTenderDetails.setIssuer(cardtype);
                            lSplitTenderDetails.setAmount(amount);
                            lSplitTenderDetails.setResult(result);
                            lSplitTenderDetails.setSequenceNumber(sequenceNumber.toString());
                            lSplitTenderDetails.setTransHashKey(transKey.toString());
                            lSplitTenderDetails.setResultVerification(true);
                            lSplitTenderDetails.setPreventVerification(false);
                            lSplitTenderDetails.setGiftCardBalance(cGiftCardBalance);
                            //add to vector.
                            ((JFrameMultiSplitTender) previous).splitTenderDetailsList.add(lSplitTenderDetails);
                            //save transaction.
                            if (rowAdded) {

                                previous.setVisible(true);
                                ((JFrameMultiSplitTender) previous).rows.add(((JFrameMultiSplitTender) previous).createVectorRow(new String[]{"Gift", jTextFieldGiftCardNumber.getText(), lDF.format((Double.valueOf(String.valueOf(amount)))), ""}));
                                ((JFrameMultiSplitTender) previous).jTableItems.addNotify();
                                ((JFrameMultiSplitTender) previous).jTextFieldProcessedAmt.setText(lDF.format((amount + Double.parseDouble(((JFrameMultiSplitTender) previous).jTextFieldProcessedAmt.getText().trim()))));
                            } else {
                                ((JFrameMultiSplitTender) previous).saveTransaction();

                            }

                            //close screen
                            dispose();
                        } else {
                            //go to sales table.
                            saveTransaction(AmountValue, result, outRec, cardtype, saleType);
                        }
                    } else {
                        // Verify-only success: the card number is kept on the parent for the
                        // tender screen that opens next.
                        if (typeOfSale != -1) {
                            ((JFrameExchangeSale) parent).giftCardNumber = jTextFieldGiftCardNumber.getText();
                        } else {
                            ((JFrameNormalSale) parent).giftCardNumber = jTextFieldGiftCardNumber.getText();
                        }
                        if (next != null && next.equalsIgnoreCase("Credit")) {
                            try {
                                JFrameCreditCardSale jFrameCreditCardSale = new JFrameCreditCardSale(parent, graphicsDevice, false);
                                jFrameCreditCardSale._setData(strCashPaid, jTextFieldAmount.getText(), jTextPaymode.getText());
                                jFrameCreditCardSale.setCustomeTitle("SplitTender", true);
                                this.setVisible(false);
                                jFrameCreditCardSale.setVisible(true);
                            } catch (Exception e) {
                                return;
                            }
                        } else if (next != null && next.equalsIgnoreCase("Debit")) {
                            try {
                                JFrameDebitCardSale jFrameDebitCardSale = new JFrameDebitCardSale(parent, graphicsDevice, false);
                                jFrameDebitCardSale._setData(strCashPaid, jTextFieldAmount.getText(), jTextPaymode.getText());

                                jFrameDebitCardSale.setCustomeTitle("SplitTender", true);
                                this.setVisible(false);
                                jFrameDebitCardSale.setVisible(true);
                            } catch (Exception e) {
                                return;
                            }
                        } else if (next != null && next.equalsIgnoreCase("Check")) {
                            try {
                                JFrameCheckSale jFrameCheckSale = new JFrameCheckSale(parent, graphicsDevice);
                                jFrameCheckSale._setData(strCashPaid, jTextFieldAmount.getText(), jTextPaymode.getText());
                                jFrameCheckSale.setCustomeTitle("SplitTender", true);
                                this.setVisible(false);
                                jFrameCheckSale.setVisible(true);
                            } catch (Exception e) {
                                return;
                            }
                        }
                    }
                }
            }
        } catch (Exception e) {
            Constants.logger.info("Exception on GiftCard Process : " + e);
        }
        // Runs after every path that does not return early: the split screen's submit flags are
        // cleared and the parent's coupon is voided, hidden and recalculated at 0.00.
        if (previous != null) {
            if (previous.getClass().equals(JFrameMultiSplitTender.class)) {
                previous.giftsubmitFlag = false;
                previous.creditsubmitFlag = false;
                previous.checksubmitFlag = false;
            }
        }
        JFrameExchangeSale.isCouponVoid = true;
        JFrameExchangeSale.isCouponApplied = false;
        ((JFrameExchangeSale) parent).jComboCouponDiscountID.setVisible(false);
        ((JFrameExchangeSale) parent).calculateManualEnterCoupon("0.00");
    }

    /**
     * Any value above zero makes saveTransaction save the sale as gift plus coupon split rows.
     */
    public void setCouponValue(double couponValue) {
        mCouponValue = couponValue;
    }


    /**
     * Acts only when live support is available; the window stops being always on top and a support
     * selection object is created without being shown.
     */
    private void jButtonjButtonSupportActionPerformed(ActionEvent evt) {
        if (Miscellaneous.isLiveSupportAvailable()) {
            setAlwaysOnTop(false);
            SupportTypeSelection lSupportTypeSelection = new SupportTypeSelection();
            lSupportTypeSelection.setVisible(false);
        }
    }

    private JButton jButtonSupport;

    private JButton jButton1;

    private JButton jButtonCancel;

    private JButton jButtonLogo;

    private JButton jButtonProcess;

    private JLabel jLabel1;

    private JLabel jLabel3;

    private JLabel jLabel4;

    private JLabel jLabel5;

    private JLabel jLabelAmount;

    private JLabel jLabelExpirationDate;

    private JLabel jLabelGiftCardNumber;

    private JLabel jLabelMode;

    private JPanel jPanel1;

    /**
     * Disabled amount field filled by _setData; Process and saveTransaction read the amount from
     * its text.
     */
    private JTextField jTextFieldAmount;

    private JTextField jTextFieldExpirationDate;

    private JTextField jTextFieldGiftCardNumber;

    /**
     * Pay mode code from the three-argument _setData and the split entry; the cash-and-gift save
     * checks it for "1", "4" and "5".
     */
    private JTextField jTextPaymode;

    private JLabel jLabelGiftCardSale;

    /**
     * Maps each direct child of the root to its own text, so
     * <R><Result>0</Result><Message>OK</Message></R> gives Result=0 and Message=OK. Deeper
     * elements are not read, and a repeated name keeps the last child's text.
     */
    public Map<String, String> processDocument(Document xmlDoc) {
        Map<String, String> result = new HashMap<String, String>();
        Element ele = xmlDoc.getRootElement();
        System.out.println("root " + ele.getName());
        List<Element> list = ele.getChildren();
        for (Element ele1 : list) {
            result.put(ele1.getName(), ele1.getText());
        }
        return result;
    }

    /**
     * True only after a PAX read returned a non-empty card number; every _setData overload clears
     * it before asking the terminal.
     */
    private boolean cardDataCaptured = false;

    /**
     * A null response leaves the fields untouched. Otherwise the card field and expiration field
     * take the terminal's values even when the number is empty, and the flag records whether a
     * number arrived.
     */
    public void loadDataFromPaxResponse(PAXPaymentResponse paxResponse) {
        if (paxResponse != null) {
            if (paxResponse.cardNumber != null && paxResponse.cardNumber.length() > 0) {
                cardDataCaptured = true;
            } else {
                cardDataCaptured = false;
            }
            jTextFieldGiftCardNumber.setText(paxResponse.cardNumber);
            jTextFieldExpirationDate.setText(paxResponse.expDate);
        }
    }

    public void setCardDataCaptured(boolean cardDataCaptured) {
        this.cardDataCaptured = cardDataCaptured;
    }

    public boolean isCardDataCaptured() {
        return cardDataCaptured;
    }
}
