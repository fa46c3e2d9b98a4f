/*
 * Collects card data for a credit sale or refund, by swipe or by hand, sends it to whichever
 * payment gateway the configuration selects, and records the result against the sale held by the
 * parent screen. Each full constructor reads the active gateway, builds the widgets with
 * initComponents, and runs customInit, which checks the gateway's settings and uses the handKey
 * methods to decide which fields may be typed into. A ThreadWorker polls strTmp every 200 ms, and
 * once isCardSwapped sees a complete track, getCardInfo splits it into the form fields. Process
 * starts a separate thread that runs processPreventVerification or processCardVerification while a
 * progress dialog shows. Gateway results travel through the static fields of OUT, and
 * saveTransaction then stores the sale and the gateway row before the parent screen is reset or
 * the split-tender screen takes over.
 */
package com.obvenia.pos.ui.pccharge;

import com.obvenia.paymentgateway.AuthorizeDotNetTransaction;
import com.obvenia.pos.configuration.PaymentGatewaySelection;
import com.obvenia.pos.configuration.Store;
import com.obvenia.pos.databasehandler.POSTransactionsTableHandler;
import com.obvenia.pos.hardware.msr.CreditCard;
import com.obvenia.pos.hardware.msr.DebitCard;
import com.obvenia.pos.pccharge.PCChargeTransaction;
import com.obvenia.pos.transactions.POSTransaction;
import com.obvenia.pos.ui.transactions.JFrameExchangeSale;
import com.obvenia.pos.ui.transactions.JFrameKeyboard;
import com.obvenia.pos.ui.transactions.JFrameMultiSplitTender;
import com.obvenia.pos.ui.transactions.JFrameNormalSale;
import com.obvenia.pos.ui.transactions.JFrameNumberPad;
import com.obvenia.utilities.Constants;
import com.obvenia.utilities.CustomerPoleDisplay;
import com.obvenia.utilities.JFrameParent;
import com.obvenia.utilities.rounding;
import java.awt.GraphicsDevice;
import java.io.OutputStream;
import java.text.DecimalFormat;

import javax.comm.CommPortIdentifier;
import javax.comm.SerialPort;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import com.obvenia.pos.configuration.FunctionKeySetting;
import com.obvenia.pos.configuration.InstallSetup;
import com.obvenia.pos.ui.transactions.common.TransactionFactory;
import com.obvenia.utilities.Miscellaneous;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import javax.swing.BorderFactory;
import javax.swing.WindowConstants;
import javax.swing.border.BevelBorder;
import com.obvenia.pos.databasehandler.AuthorizedotnetSettingsTableHandler;
import com.obvenia.pos.databasehandler.HardwareSettingsTableHandler;
import com.obvenia.pos.databasehandler.PCChargeTransactionsTableHandler;
import java.awt.event.FocusEvent;
import java.awt.event.InputMethodEvent;
import java.util.ArrayList;
import java.util.Iterator;
import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.event.CaretEvent;
import com.obvenia.pos.ui.transactions.ConfirmSupervisorAccess;
import com.obvenia.pos.ui.transactions.JFrameCustomer;
import com.obvenia.pos.ui.transactions.JFrameInProgress;
import com.obvenia.pos.usermanagement.UserManagement;
import com.obvenia.utilities.CommonProcessDialog;
import com.obvenia.paymentgateway.AuthorizeDotNetResponse;
import com.obvenia.paymentgateway.logger.PaymentGatewayLog;
import com.obvenia.pos.databasehandler.GeneralSettingsTableHandler;
import com.obvenia.pos.transactions.POSTransactionsSplitTenderDetails;
import com.obvenia.pos.ui.transactions.ButtonEditor;
import com.obvenia.pos.ui.transactions.ButtonRenderer;
import com.obvenia.pos.ui.transactions.JFramePrepay;
import com.obvenia.pos.ui.transactions.common.PoleDevicePrinter;
import com.obvenia.utilities.StringFormatter;
import java.awt.EventQueue;
import javax.swing.JCheckBox;
import com.obvenia.paymentgateway.AuthorizeDotNet;
import com.obvenia.paymentgateway.AuthorizeDotNetRequest;
import com.obvenia.pos.configuration.ConfigurationFactory;
import com.obvenia.utilities.EncryptDecrypt;
import java.io.File;
import com.CylaLor.SmartPayments.Response;
import com.obvenia.externalinterface.ExternalRequestProcessor;
import com.obvenia.externalinterface.rest.api.RestfulWebServices;
import com.obvenia.externalinterface.rest.api.RestfulWebServicesException;
import com.obvenia.paymentgateway.cards.CardType;
import com.obvenia.paymentgateway.smartpayments.SmartPaymentDebitCardRequest;
import java.io.Closeable;
import java.io.DataInputStream;
import java.io.IOException;
import java.io.PrintStream;
import java.net.Socket;
import java.net.UnknownHostException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import org.jdom.Document;
import org.jdom.Element;
import org.jdom.input.SAXBuilder;
import com.obvenia.pos.ui.constants.ConstantMessages;
import com.obvenia.pos.ui.transactions.action.SaveExchangeTransaction;
import com.obvenia.pos.ui.transactions.common.CardDetails;
import com.obvenia.pos.ui.transactions.common.EmailReceiptDetails;
import com.obvenia.pos.ui.transactions.common.JFrameCRMBuilder;
import com.obvenia.communication.BulkDBOperations;
import com.obvenia.pos.configuration.SupportTypeSelection;
import com.obvenia.pos.databasehandler.BulkDBOperationsTableHandler;
import java.util.Vector;

/*
 * Window for entering and processing a credit card sale.
 */
/**
 * Credit card sale screen: card input, gateway setup, key pad and number pad entry,
 * and the background thread that reads a swiped card.
 * <p>
 * Screen for entering card and cardholder data for a credit card sale. Processing runs on its own
 * thread while a progress dialog is shown, and the parent sale screen is then restored or
 * replaced. Most of the flow casts parent to JFrameExchangeSale, so any other parent type throws
 * ClassCastException there.
 *
 * @see JFrameParent
 */
@SuppressWarnings("serial")
public class JFrameCreditCardSale extends com.obvenia.utilities.JFrameParent {

	private static final Logger _logger = LoggerFactory
	.getLogger(JFrameCreditCardSale.class);

	private static final long serialVersionUID = 7403716010372922718L;

	/**
	 * Sale screen that is restored after processing or Cancel. saveTransaction and the restore
	 * paths cast it to JFrameNormalSale when typeOfSale is -1 and to JFrameExchangeSale otherwise,
	 * and customer and coupon handling always use the exchange type.
	 */
	JFrameParent parent = null;

	/**
	 * Screen this one was opened from. When it is exactly a JFrameMultiSplitTender, its credit
	 * submit flag is set on opening and all three submit flags are cleared on finish or Cancel,
	 * and split-tender results are added to its detail list and table.
	 */
	JFrameParent previous = null;

	/**
	 * Created on the first keypad request by setKeyPadData and reused after that, so each text
	 * field shares one keyboard window.
	 */
	private JFrameKeyboard jFrameKeyboard = null;

	JFrameNormalSale jframenormalsale = null;

	/**
	 * Created lazily by setNumberPadData and reused for every numeric field, like the keyboard
	 * above.
	 */
	private JFrameNumberPad jFrameNumberPad = null;
    /**
     * Latest card-field text, copied by the caret handler while the caret is visible. The worker
     * tests it for a finished swipe and getCardInfo parses it. closeThread,
     * closeThreadWithOutDelay and focus loss on either name field blank it.
     */
    String strTmp = "";
    /**
     * Short issuer code stored with the sale and the split-tender detail. startThread resets it to
     * the text "null", and the gateway handlers overwrite it from the reply or from the card
     * number's type letter.
     */
    public String Issuer = "null";

	/**
	 * Formats amounts with at least one integer digit and exactly two decimals, e.g. 5.5 becomes
	 * "5.50" and 1234.567 becomes "1234.57".
	 */
	private DecimalFormat lDF = new DecimalFormat("#########0.00");

	/**
	 * Sent as the force flag with the request in processZivoPayment and cleared as soon as a reply
	 * arrives, so a supervisor override covers one request only.
	 */
	private boolean supervisorFlag = false;

	private boolean saAddCustomerFlagCSA = false;

	private boolean saAddCustomerFlag = false;

	/**
	 * Only this counter has accessors here; the add-customer flow in the process thread reads and
	 * writes the parent's fields with the same names instead.
	 */
	private int saCSAframeCount = 0;

	/**
	 * Current card-reader worker. A null value makes the focus and caret handlers start a new one,
	 * and the process thread sets it back to null once processing ends.
	 */
	ThreadWorker wThread = null;

	public boolean isStarted = false;

	/**
	 * Length of the duplicate-check window. The query in processAuthOrZivo writes the same 7200
	 * seconds, two hours, as a literal.
	 */
	public static final int DISALLOW_DUPLICATE_TRANSACTION_TIME_SECONDS = 7200;
    
    /**
     * Reference to the Records class to collect all statically available
     * attributes in the credit card form.
     */
    public Records record = new Records();

	/**
	 * Cash part of a mixed tender, set only by the three-argument _setData. A non-empty value
	 * sends saveTransaction down the cash-plus-card route, which also writes extra gateway rows
	 * for pay modes 4 and 5.
	 */
	String strCashPaid = "";

	/**
	 * Created fresh by getCardInfo for each swipe. The worker reads the raw track text from it
	 * through getTrackData.
	 */
	CreditCard cCardProcess = null;

	/**
	 * Card parsed from the raw swipe by getCardInfo. It is null when that parse throws or
	 * clearScreenData runs. When it is present, processAuthOrZivo builds the client with the
	 * card's track data instead of relying only on the typed fields.
	 */
	DebitCard lTempCard = null;

	/**
	 * Stored by the split-tender _setData and not read anywhere in this class.
	 */
	int loopCnt = 0;

	/**
	 * Split-tender marker. The value "MultipleSplit" sends results back to previous instead of
	 * saving a sale; null or any other value saves a standalone sale through the parent and writes
	 * the customer number back to it.
	 */
	String typeMultipleSplit = null;
    /**
     * Sale amount as a double, parsed from the amount field during processing. The split-tender
     * detail, the table row and the running processed total all take it from here.
     */
    double amount = 0.00;

	public double tipAmount = 0;
    /**
     * Keeps the worker's swipe loop running. closeThread, closeThreadWithOutDelay and the save and
     * processing paths clear it, and startThread sets it again.
     */
    boolean flagOutThread = true;

	/**
	 * True when the gateway settings allow hand-keyed entry. In that case the click handlers open
	 * the on-screen pads, and the worker first waits for either a button press or a swipe. When
	 * false, setHandKey locks every field except the card number.
	 */
	private boolean flagHandKey = false;

	/**
	 * When true, Process skips the card-number and expiry checks and runs
	 * processPreventVerification. That path saves the sale without sending any request from this
	 * screen.
	 */
	public boolean flagPreventVerif = false;

	/**
	 * It also selects command "2" and sale type 2 in processing, a CREDIT or Return request at the
	 * gateway, and makes the two-argument _setData drop the amount's first character.
	 */
	private boolean flag; //true if this is refund, false for normal sale
    /**
     * Raw track text taken from CreditCard.getTrackData after a swipe. startThread blanks it, and
     * processPCCharge and voidingProcessesedReq send it whenever they set MANUAL_FLAG to 1.
     */
    private String TrackData = null;
    /**
     * Set by closeThread and closeThreadWithOutDelay to end the worker's first wait loop in
     * hand-key mode. startThread clears it.
     */
    boolean isAnyBtnPressed = false;

	/**
	 * Set when a swipe arrives while hand entry is enabled, so the local processor request still
	 * carries track data with MANUAL_FLAG 1.
	 */
	boolean manualModeWithCardSwapped = false;

	/**
	 * Set by automaticClear when a swipe cannot be used and cleared by startThread; nothing in
	 * this class reads it.
	 */
	boolean cardDataError = false;

	/**
	 * Message shown by jButtonAuthDotNetProcessActionPerformed when the card field is empty,
	 * longer than 19 characters, or not verified.
	 */
	static String INVALID_CARD_NUMBER = "Invalid Card Number. Please swipe the Card again.";

	static String NOT_SUPPORTED_CARD_NUMBER = "Not a supported card type.";

	POSTransactionsTableHandler postbh = null;

	/**
	 * Created only in the last branch of customInit. saveTransaction and
	 * saveAuthorizedDotNetTransction write gateway rows through it for gateways outside the
	 * branches that use authNetObj.
	 */
	private PCChargeTransaction pcchargeObj = null;

	/**
	 * Created in customInit for the four gateways that call a handKeyForAuthNet variant, and again
	 * inside saveAuthorizedDotNetTransction for one gateway whose customInit branch does not
	 * create it.
	 */
	private AuthorizeDotNetTransaction authNetObj = null;

	/**
	 * Used only to delete a saved transaction when writing its gateway row fails.
	 */
	private POSTransaction transactionObj = null;

	/**
	 * Gateway name from PaymentGatewaySelection. It is set first in every full constructor because
	 * initComponents picks the expiry label from it. customInit branches on a local variable of
	 * the same name taken from the whitelist lookup, not on this field.
	 */
	private String ActivePaymentGateway = null;

	/**
	 * Used by processCardVerification to load transaction settings when there is no parent screen.
	 */
	private Store storeObj = new Store();

	/**
	 * Set by _setDataFromMultiSplit. True adds a row to the split-tender table and keeps that
	 * screen collecting tenders; false makes it save the whole transaction at once.
	 */
	boolean rowAdded = false;

	/**
	 * Coupon amount. When it is positive, saveTransaction saves two split lines, card plus coupon.
	 * processCardVerification runs its duplicate-customer checks only when it is zero.
	 */
	double mCouponValue = 0d;

	/**
	 * -1 means parent is a JFrameNormalSale, and any other value means a JFrameExchangeSale.
	 * saveAuthorizedDotNetTransction also uses 2 for the exchange number and 1 for the refund
	 * number.
	 */
	int typeOfSale = -1;

	/**
	 * Pole display that receives processed and credited amounts, and the closing messages, after a
	 * split-tender result.
	 */
	CustomerPoleDisplay cp = new CustomerPoleDisplay();

	rounding df = new rounding();

	String strBarCodeData = "";

	CommPortIdentifier lCurrentPort;

	CommPortIdentifier AvailablePort = null;

	boolean PolePresent = false;

	/**
	 * Only tested for null by the Cancel and void handlers, which then open and close their own
	 * port object.
	 */
	SerialPort lSerialPort = null;

	OutputStream lOutputStream = null;

    /**
     * Starts as MANUAL and becomes MagneticStripe when isCardSwapped accepts a track. The gateway
     * handlers map it to SWIPE or MANUAL, and processZivoPayment sends it together with magdata.
     */
    private String entrymode = "MANUAL";

	/**
	 * Swipe text after the first ';' with the last character removed. It is rebuilt on every
	 * accepted track and sent by processZivoPayment.
	 */
	private StringBuffer magdata = new StringBuffer();

	/**
	 * Set by saveAuthorizedDotNetTransction when the sale was saved. The process thread reads it
	 * to decide whether to run the coupon reset, the customer prompt and the final tasks.
	 */
	private boolean isTransactionSaved = false;

	/**
	 * Number of rows stored in the last two hours with the same auth code or reference, filled by
	 * processAuthOrZivo. A non-zero value makes processCapturedResult show the unexpected-response
	 * message instead of saving for that gateway.
	 */
	int rowcount = 0;

	/**
	 * Customer key built on Process from the first four and last four of the first 16 card digits.
	 */
	public String customerNo = "";

	private JButton jButtonSupport;
	private JButton jButton1;
	private JButton jButtonCancel;
	private JButton jButtonLogo;
	private JButton jButtonProcess;
	private JLabel jLabel1;
	private JLabel jLabel3;
	private JLabel jLabel4;
	private JLabel jLabel5;
	private JLabel jLabel6;
	private JLabel jLabelAmount;
	private JLabel jLabelCVV;
	private JLabel jLabelCardHolderFirstName;
	private JLabel jLabelCardHolderLastName;
	private JLabel jLabelCardHolderCity;
	private JLabel jLabelCardHolderState;
	private JLabel jLabelCardHolderCountry;
	private JLabel jLabelCreditCardNumber;
	private JLabel jLabelExpirationDate;
	private JLabel jLabelSequenceNumber;
	private JLabel jLabelStreet;
	private JLabel jLabelTicketNumber;
	private JLabel jLabelZipCode;
	private JLabel jLabelMode;
	private JPanel jPanel1;
	private JTextField jTextFieldAmount;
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
	private JTextField jTextPaymode;
	private JLabel jLabelCreditSale;

    /**
     * Hands a customer number to the parent exchange screen. A non-empty number fills its customer
     * field; then loyalty enrollment is flagged and totals are recalculated. The static customerId
     * is set even when the number is empty, and a null argument throws NullPointerException on the
     * first test.
     */
    public void setCustomFocus(String CustomerNumber) {
    	if(!CustomerNumber.equalsIgnoreCase("")){
    		((JFrameExchangeSale)parent).jTextFieldCustomerID.setText(CustomerNumber);
    	}
    	((JFrameExchangeSale)parent).loyaltyEnroll=true;
    	((JFrameExchangeSale)parent).CalculateTotals();
    	JFrameExchangeSale.customerId=CustomerNumber;
    	((JFrameExchangeSale)parent).loyaltyEnroll=true;
    }

	/**
	 * Builds no widgets, gateway objects or transaction object; only the log call runs and every
	 * field keeps its default.
	 */
	public JFrameCreditCardSale() {
		_logger.debug("inside empty constructor of credit sale....");
	}

	/**
	 * Creates new form JFrameCreditCardSale
	 */
	public JFrameCreditCardSale(GraphicsDevice graphicsDevice)
			throws Exception {
		// Read before initComponents, which chooses the expiry label text from this value.
		ActivePaymentGateway = PaymentGatewaySelection
				.getActivePaymentGateway();
		initComponents();
		setWindowFull(graphicsDevice);
		// customInit runs after the widgets exist because setHandKey changes their editability,
		// and because it may throw to abort the constructor when gateway settings are missing.
		customInit();

		supervisorFlag = false;

		transactionObj = new POSTransaction();
		jTextFieldCreditCardNumber.requestFocus();
	}

	/**
	 * Creates new form JFrameCreditCardSale
	 */
	public JFrameCreditCardSale(JFrameParent parentObj,
			GraphicsDevice graphicsDevice, JFrameParent previousObj)
			throws Exception {
		ActivePaymentGateway = PaymentGatewaySelection
				.getActivePaymentGateway();
		
		parent = parentObj;
		previous = previousObj;
		initComponents();
		// Replaces the content pane with jPanel1 drawn over the background image. It must follow
		// initComponents, which fills jPanel1 and adds it to the old pane.
		setContentPane(wrapInBackgroundImage(jPanel1,
				new ImageIcon(Constants.IMAGE_RESOURCE_PATH
						+ "/cash_sale_back.png")));
		setWindowFull(graphicsDevice);

		customInit();

		supervisorFlag = false;
		jTextFieldCreditCardNumber.requestFocus();
		transactionObj = new POSTransaction();

		// Only an exact JFrameMultiSplitTender matches, not a subclass. Opening from it marks
		// credit as the tender being submitted there and clears the gift and check flags; the
		// process thread and Cancel reset all three.
		if (previousObj.getClass().equals(JFrameMultiSplitTender.class)) {
			previousObj.creditsubmitFlag = true;
			previousObj.giftsubmitFlag = false;
			previousObj.checksubmitFlag = false;
	
		}
	}

	/**
	 * Creates new form JFrameCreditCardSale
	 */
	public JFrameCreditCardSale(JFrameParent parentObj,
			GraphicsDevice graphicsDevice, JFrameParent previousObj,
			boolean parentFlag, int lTypeOfSale) throws Exception {
		// Same setup as the three-argument constructor, plus the refund flag and sale type that
		// choose the request type and the parent class that saveTransaction casts to.
		ActivePaymentGateway = PaymentGatewaySelection
				.getActivePaymentGateway();
		parent = parentObj;
		previous = previousObj;
		initComponents();
		setContentPane(wrapInBackgroundImage(jPanel1,
				new ImageIcon(Constants.IMAGE_RESOURCE_PATH
						+ "/cash_sale_back.png")));

		setWindowFull(graphicsDevice);

		customInit();

		supervisorFlag = false;
		jTextFieldCreditCardNumber.requestFocus();
		transactionObj = new POSTransaction();
		// flag and typeOfSale are assigned after customInit, which reads neither of them.
		flag = parentFlag;
		typeOfSale = lTypeOfSale;

		if (previousObj.getClass().equals(JFrameMultiSplitTender.class)) {
			previousObj.creditsubmitFlag = true;
			previousObj.giftsubmitFlag = false;
			previousObj.checksubmitFlag = false;

		}
	}

	/**
	 * Creates new form JFrameCreditCardSale
	 */
	public JFrameCreditCardSale(JFrameParent parentObj,
			GraphicsDevice graphicsDevice, boolean parentFlag)
			throws Exception {
		// In this variant previous stays null, so no split-tender flags are set here and the
		// finish and Cancel paths skip them.
		ActivePaymentGateway = PaymentGatewaySelection
				.getActivePaymentGateway();
		initComponents();
		setWindowFull(graphicsDevice);
		setContentPane(wrapInBackgroundImage(jPanel1,
				new ImageIcon(Constants.IMAGE_RESOURCE_PATH
						+ "/cash_sale_back.png")));

		// Turned off so the customer form and dialogs raised later can appear above this window.
		setAlwaysOnTop(false);

		supervisorFlag = false;
		// parent is assigned before customInit here. Some branches of customInit use parent as a
		// dialog owner or as JFrameParent.currentFrame.
		parent = parentObj;
		flag = parentFlag;
		customInit();
		transactionObj = new POSTransaction();
		jTextFieldCreditCardNumber.requestFocus();
	}

	public JFrameCreditCardSale(JFrameParent parentObj,
			GraphicsDevice graphicsDevice, boolean refundFlag, int lTypeOfSale)
			throws Exception {
		_logger.debug("inside constructor of credit sale....");
		ActivePaymentGateway = PaymentGatewaySelection.getActivePaymentGateway();
		_logger.debug("inside constructor of credit sale :: ActivePaymentGateway"+ActivePaymentGateway);
		_logger.debug("inside constructor of credit sale :: before calling initComponents");
		initComponents();
		setWindowFull(graphicsDevice);

		setContentPane(wrapInBackgroundImage(jPanel1,
				new ImageIcon(Constants.IMAGE_RESOURCE_PATH
						+ "/cash_sale_back.png")));
		// Places the window at the parent's top-left corner after setWindowFull has sized it.
		setLocation(parentObj.getBounds().x, parentObj.getBounds().y);
		setAlwaysOnTop(false);
		supervisorFlag = false;
		parent = parentObj;
		flag = refundFlag;
		_logger.debug("inside constructor of credit sale :: before calling customInit");
		customInit();
		transactionObj = new POSTransaction();
		jTextFieldCreditCardNumber.requestFocus();
		typeOfSale = lTypeOfSale;
		_logger.debug("End of constructor of credit sale....");
	}

	/**
	 * Puts the title in jLabel1 and shows jLabel3 and jLabel4 only when the argument is true. This
	 * flag parameter hides the refund field of the same name.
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

	public boolean isSupervisorFlag() {
		return supervisorFlag;
	}

	public void setSupervisorFlag(boolean supervisorFlag) {
		this.supervisorFlag = supervisorFlag;
	}

	/** Loads the amount and reference number; with the flag set, the amount's first character is dropped. */
	public void _setData(String strAmount, String pRefNumber) {
		_logger.info("strAmount in Credit Card Sale:" + strAmount);
		// With the refund flag set, the first character is always removed, e.g. "-12.50" becomes
		// "12.50". A sale amount is left unchanged.
		if (flag == true) {
			strAmount = strAmount.substring(1);
		}

		jTextFieldSequenceNumber.setText(pRefNumber);
		jTextFieldAmount.setText(strAmount);
		jTextFieldAmount.validate();
	}

	/**
	 * Split-tender setup. It stores the loop counter and type and parses the amount right away, so
	 * a non-numeric string throws NumberFormatException here rather than during processing.
	 */
	public void _setData(String pType, int pLoopcnt, String strAmount) {
		loopCnt = pLoopcnt;
		typeMultipleSplit = pType;
		jTextFieldAmount.setText(strAmount);
		amount = Double.parseDouble(strAmount);
		jTextFieldAmount.validate();
	}

	/**
	 * Mixed cash and card. strCashPaid and jLabel4 both get the cash amount, and saveTransaction
	 * later parses both as numbers and reads the pay mode text to choose the extra gateway rows.
	 */
	public void _setData(String strAmount, String strCashAmount,
			String strPaymode) {
		jTextPaymode.setText(strPaymode);
		jTextFieldAmount.setText(strAmount);
		strCashPaid = strCashAmount;
		jTextFieldAmount.validate();
		jLabel4.setText(strCashAmount);
	}

	/**
	 * Called for split tender. pType "MultipleSplit" routes results to previous, pRowAdded chooses
	 * between adding a table row and saving everything, and pRefNumber fills the sequence field
	 * that is sent as the reference number.
	 */
	public void _setDataFromMultiSplit(String pType, String strAmount,
			String strPaymode, boolean pRowAdded, String pRefNumber) {
		typeMultipleSplit = pType;
		jTextFieldAmount.setText(strAmount);
		jTextFieldAmount.validate();
		jTextPaymode.setText(strPaymode);
		rowAdded = pRowAdded;

		jTextFieldSequenceNumber.setText(pRefNumber);

	}

	public int getSaCSAframeCount() {
		return saCSAframeCount;
	}

	public void setSaCSAframeCount(int saCSAframeCount) {
		this.saCSAframeCount = saCSAframeCount;
	}
	
	/**
	 * Lays out every widget at fixed pixel positions on jPanel1, which has no layout manager, and
	 * attaches listeners that forward to the handler methods below. It reads ActivePaymentGateway,
	 * so constructors set that field first.
	 */
	private void initComponents() {

		jLabelCreditSale = new JLabel();
		jButtonSupport = new JButton();
		jPanel1 = new JPanel();
		jLabelAmount = new JLabel();
		jLabelStreet = new JLabel();
		jLabelCVV = new JLabel();
		jLabelCreditCardNumber = new JLabel();
		jLabelTicketNumber = new JLabel();
		jLabelZipCode = new JLabel();
		jLabelCardHolderFirstName = new JLabel();
		jLabelCardHolderLastName = new JLabel();
		jLabelCardHolderCity = new JLabel();
		jLabelCardHolderState = new JLabel();
		jLabelCardHolderCountry = new JLabel();
		jLabelExpirationDate = new JLabel();
		jLabelSequenceNumber = new JLabel();
		jTextFieldExpirationDate = new JTextField();
		jTextFieldSequenceNumber = new JTextField();
		jTextFieldAmount = new JTextField();
		jTextFieldCardHolderFirstName = new JTextField();
		jTextFieldCardHolderLastName = new JTextField();
		jTextFieldCardHolderCity = new JTextField();
		jTextFieldCardHolderState = new JTextField();
		jTextFieldCardHolderCountry = new JTextField();
		jTextFieldTicketNumber = new JTextField();
		jTextFieldZipCode = new JTextField();
		jTextFieldStreet = new JTextField();
		jTextFieldCVV = new JTextField();
		jTextFieldCreditCardNumber = new JTextField();
		jButtonProcess = new JButton();
		jButtonCancel = new JButton();
		jLabel1 = new JLabel();
		jLabel3 = new JLabel();
		jLabel4 = new JLabel();
		jLabel5 = new JLabel();
		jLabel6 = new JLabel();
		jLabelMode = new JLabel();
		jButton1 = new JButton();
		jTextPaymode = new JTextField();
		jButtonLogo = new JButton();
		getContentPane().setLayout(null);

		// The window close button does nothing, so leaving goes through Cancel, which restores the
		// parent and resets the split-tender flags.
		setDefaultCloseOperation(WindowConstants.DO_NOTHING_ON_CLOSE);
		setTitle("[POS] Credit Card Sale");
		setResizable(false);

		jPanel1.setLayout(null);
		
		// Only training mode adds the red-text mode label; a null APP_MODE counts as normal mode.
		if(InstallSetup.APP_MODE !=null && InstallSetup.APP_MODE.equalsIgnoreCase("training")){
			jLabelMode.setFont(new Font("Arial", Font.PLAIN, 16));
			jLabelMode.setForeground(Constants.APP_RUNNING_MODE_TXT_COLOR);
			jLabelMode.setText("Training Mode");
			jPanel1.add(jLabelMode);
			jLabelMode.setBounds(900, 132, 200, 45);
		}

		jPanel1.setBorder(BorderFactory.createBevelBorder(BevelBorder.RAISED));

		jLabelCreditSale.setFont(new Font("Arial", Font.BOLD, 18)); // NOI18N
		jLabelCreditSale.setText("Credit Card Sale");
		jPanel1.add(jLabelCreditSale);
		jLabelCreditSale.setBounds(530, 200, 180, 22);

		jLabelAmount.setFont(new Font("Arial", Font.BOLD, 14)); // NOI18N
		jLabelAmount.setText("AMOUNT:");
		jLabelAmount.setMaximumSize(new java.awt.Dimension(34, 15));
		jLabelAmount.setMinimumSize(new java.awt.Dimension(34, 15));
		jLabelAmount.setPreferredSize(new java.awt.Dimension(34, 15));
		jPanel1.add(jLabelAmount);
		jLabelAmount.setBounds(320, 420, 180, 20);

		jLabelStreet.setFont(new Font("Arial", Font.BOLD, 14)); // NOI18N
		jLabelStreet.setText("STREET:");
		jLabelStreet.setMaximumSize(new java.awt.Dimension(30, 15));
		jLabelStreet.setMinimumSize(new java.awt.Dimension(30, 15));
		jLabelStreet.setPreferredSize(new java.awt.Dimension(30, 15));
		jPanel1.add(jLabelStreet);
		jLabelStreet.setBounds(320, 510, 170, 15);

		jLabelCVV.setFont(new Font("Arial", Font.BOLD, 14)); // NOI18N
		jLabelCVV.setText("CARD VERIFICATION VALUE:");
		jLabelCVV.setMaximumSize(new java.awt.Dimension(108, 15));
		jLabelCVV.setMinimumSize(new java.awt.Dimension(108, 15));
		jLabelCVV.setPreferredSize(new java.awt.Dimension(108, 15));
		jPanel1.add(jLabelCVV);
		jLabelCVV.setBounds(320, 540, 220, 15);

		jLabelCardHolderCity.setFont(new Font("Arial", Font.BOLD, 14)); // NOI18N
		jLabelCardHolderCity.setText("CITY:");
		jLabelCardHolderCity.setMaximumSize(new java.awt.Dimension(108, 15));
		jLabelCardHolderCity.setMinimumSize(new java.awt.Dimension(108, 15));
		jLabelCardHolderCity.setPreferredSize(new java.awt.Dimension(108, 15));
		jPanel1.add(jLabelCardHolderCity);
		jLabelCardHolderCity.setBounds(320, 570, 220, 15);

		jLabelCardHolderState.setFont(new Font("Arial", Font.BOLD, 14)); // NOI18N
		jLabelCardHolderState.setText("STATE:");
		jLabelCardHolderState.setMaximumSize(new java.awt.Dimension(108, 15));
		jLabelCardHolderState.setMinimumSize(new java.awt.Dimension(108, 15));
		jLabelCardHolderState.setPreferredSize(new java.awt.Dimension(108, 15));
		jPanel1.add(jLabelCardHolderState);
		jLabelCardHolderState.setBounds(320, 600, 220, 15);

		jLabelCardHolderCountry.setFont(new Font("Arial", Font.BOLD, 14)); // NOI18N
		jLabelCardHolderCountry.setText("COUNTRY:");
		jLabelCardHolderCountry.setMaximumSize(new java.awt.Dimension(108, 15));
		jLabelCardHolderCountry.setMinimumSize(new java.awt.Dimension(108, 15));
		jLabelCardHolderCountry.setPreferredSize(new java.awt.Dimension(108, 15));
		jPanel1.add(jLabelCardHolderCountry);
		jLabelCardHolderCountry.setBounds(320, 630, 220, 15);

		jLabelCreditCardNumber.setFont(new Font("Arial", Font.BOLD, 14)); // NOI18N
		jLabelCreditCardNumber.setText("CREDIT CARD NUMBER:");
		jLabelCreditCardNumber.setMaximumSize(new java.awt.Dimension(34, 15));
		jLabelCreditCardNumber.setMinimumSize(new java.awt.Dimension(34, 15));
		jLabelCreditCardNumber.setPreferredSize(new java.awt.Dimension(34, 15));
		jPanel1.add(jLabelCreditCardNumber);
		jLabelCreditCardNumber.setBounds(320, 270, 170, 15);

		jLabelTicketNumber.setFont(new Font("Arial", Font.BOLD, 14)); // NOI18N
		jLabelTicketNumber.setText("TICKET NUMBER:");
		jLabelTicketNumber.setMaximumSize(new java.awt.Dimension(68, 15));
		jLabelTicketNumber.setMinimumSize(new java.awt.Dimension(68, 15));
		jLabelTicketNumber.setPreferredSize(new java.awt.Dimension(68, 15));
		jPanel1.add(jLabelTicketNumber);
		jLabelTicketNumber.setBounds(320, 450, 180, 15);

		jLabelZipCode.setFont(new Font("Arial", Font.BOLD, 14)); // NOI18N
		jLabelZipCode.setText("ZIP CODE:");
		jLabelZipCode.setMaximumSize(new java.awt.Dimension(34, 15));
		jLabelZipCode.setMinimumSize(new java.awt.Dimension(34, 15));
		jLabelZipCode.setPreferredSize(new java.awt.Dimension(34, 15));
		jPanel1.add(jLabelZipCode);
		jLabelZipCode.setBounds(320, 480, 180, 15);

		jLabelCardHolderFirstName.setFont(new Font("Arial", Font.BOLD, 14)); // NOI18N
		jLabelCardHolderFirstName.setText("CARDHOLDER FIRST NAME:");
		jLabelCardHolderFirstName.setMaximumSize(new java.awt.Dimension(84, 15));
		jLabelCardHolderFirstName.setMinimumSize(new java.awt.Dimension(84, 15));
		jLabelCardHolderFirstName.setPreferredSize(new java.awt.Dimension(84, 15));
		jPanel1.add(jLabelCardHolderFirstName);
		jLabelCardHolderFirstName.setBounds(320, 360, 230, 15);

		jLabelCardHolderLastName.setFont(new Font("Arial", Font.BOLD, 14)); // NOI18N
		jLabelCardHolderLastName.setText("CARDHOLDER LAST NAME:");
		jLabelCardHolderLastName.setMaximumSize(new java.awt.Dimension(84, 15));
		jLabelCardHolderLastName.setMinimumSize(new java.awt.Dimension(84, 15));
		jLabelCardHolderLastName.setPreferredSize(new java.awt.Dimension(84, 15));
		jPanel1.add(jLabelCardHolderLastName);
		jLabelCardHolderLastName.setBounds(320, 390, 230, 15);

		jLabelExpirationDate.setFont(new Font("Arial", Font.BOLD, 14)); // NOI18N
		// Two gateways get a date-order hint in the expiry label and all others get a plain label.
		// A null gateway field would throw here because equals is called on it.
		if(ActivePaymentGateway.equals("TSYS")){
			jLabelExpirationDate.setText("EXPIRATION DATE (YYYYMM):");
		}else if(ActivePaymentGateway.equals("Norse")){
			jLabelExpirationDate.setText("EXPIRATION DATE (MMYYYY):");
		}else {
			jLabelExpirationDate.setText("EXPIRATION DATE:");
		}
		jLabelExpirationDate.setMaximumSize(new java.awt.Dimension(34, 15));
		jLabelExpirationDate.setMinimumSize(new java.awt.Dimension(34, 15));
		jLabelExpirationDate.setPreferredSize(new java.awt.Dimension(34, 15));
		jPanel1.add(jLabelExpirationDate);
		jLabelExpirationDate.setBounds(320, 300, 240, 15);

		jTextFieldExpirationDate.setFont(new Font("Arial", Font.PLAIN, 14));
		jTextFieldExpirationDate.setBorder(new RoundedCornerBorder());
		// Each field's traversal policy names the next component, giving this order: card number,
		// expiry, first name, last name, amount, ticket, zip, street, CVV, city, state, country,
		// Process, Cancel, then back to card number. The sequence field also leads to first name.
		jTextFieldExpirationDate.setFocusTraversalPolicy(TransactionFactory.getInstance().getFocusTraversalPolicy(jTextFieldCardHolderFirstName));
		jTextFieldExpirationDate.addKeyListener(new KeyAdapter() {
			public void keyPressed( KeyEvent evt ) {
				jTextFieldExpirationDateKeyPressed(evt);
			}
		});
		jTextFieldExpirationDate.addMouseListener(new MouseAdapter() {
			public void mouseClicked( MouseEvent evt ) {
				jTextFieldExpirationDateMouseClicked(evt);
			}
		});
		jPanel1.add(jTextFieldExpirationDate);
		jTextFieldExpirationDate.setBounds(550, 300, 180, 20);

		jLabelSequenceNumber.setFont(new Font("Arial", Font.BOLD, 14)); // NOI18N
		jLabelSequenceNumber.setText("SEQUENCE NUMBER:");
		jLabelSequenceNumber.setMaximumSize(new java.awt.Dimension(34, 15));
		jLabelSequenceNumber.setMinimumSize(new java.awt.Dimension(34, 15));
		jLabelSequenceNumber.setPreferredSize(new java.awt.Dimension(34, 15));
		jPanel1.add(jLabelSequenceNumber);
		jLabelSequenceNumber.setBounds(320, 330, 220, 15);

		jTextFieldSequenceNumber.setFont(new Font("Arial", Font.PLAIN, 14));
		jTextFieldSequenceNumber.setBorder(new RoundedCornerBorder());
		jTextFieldSequenceNumber.setFocusTraversalPolicy(TransactionFactory.getInstance().getFocusTraversalPolicy(jTextFieldCardHolderFirstName));
		jTextFieldSequenceNumber.addKeyListener(new KeyAdapter() {
			public void keyPressed( KeyEvent evt ) {
				jTextFieldSequenceNumberKeyPressed(evt);
			}
		});
		jTextFieldSequenceNumber.addMouseListener(new MouseAdapter() {
			public void mouseClicked( MouseEvent evt ) {
				jTextFieldSequenceNumberMouseClicked(evt);
			}
		});
		jPanel1.add(jTextFieldSequenceNumber);
		jTextFieldSequenceNumber.setBounds(550, 330, 180, 20);

		// The amount cannot be typed. Callers fill it through the _setData methods, and the
		// processing code parses it as a double.
		jTextFieldAmount.setEditable(false);
		jTextFieldAmount.setFont(new Font("Arial", Font.PLAIN, 14));
		jTextFieldAmount.setBorder(new RoundedCornerBorder());
		jTextFieldAmount.setFocusTraversalPolicy(TransactionFactory.getInstance().getFocusTraversalPolicy(jTextFieldTicketNumber));
		jTextFieldAmount.addKeyListener(new KeyAdapter() {
			public void keyPressed( KeyEvent evt ) {
				jTextFieldAmountKeyPressed(evt);
			}
		});
		jTextFieldAmount.addMouseListener(new MouseAdapter() {
			public void mouseClicked( MouseEvent evt ) {
				jTextFieldAmountMouseClicked(evt);
			}
		});
		jPanel1.add(jTextFieldAmount);
		jTextFieldAmount.setBounds(550, 420, 180, 20);

		jTextFieldCardHolderFirstName.setFont(new Font("Arial", Font.PLAIN, 14));
		jTextFieldCardHolderFirstName.setBorder(new RoundedCornerBorder());
		jTextFieldCardHolderFirstName.setFocusTraversalPolicy(TransactionFactory.getInstance().getFocusTraversalPolicy(jTextFieldCardHolderLastName));
		jTextFieldCardHolderFirstName.addFocusListener(new java.awt.event.FocusAdapter() {
			public void focusLost( java.awt.event.FocusEvent evt ) {
				jTextFieldCardHolderFirstNameFocusLost(evt);
			}
		});
		jTextFieldCardHolderFirstName.addKeyListener(new KeyAdapter() {
			public void keyPressed( KeyEvent evt ) {
				jTextFieldCardHolderFirstNameKeyPressed(evt);
			}
		});
		jTextFieldCardHolderFirstName.addMouseListener(new MouseAdapter() {
			public void mouseClicked( MouseEvent evt ) {
				jTextFieldCardHolderFirstNameMouseClicked(evt);
			}
		});
		jPanel1.add(jTextFieldCardHolderFirstName);
		jTextFieldCardHolderFirstName.setBounds(550, 360, 180, 20);

		jTextFieldCardHolderLastName.setFont(new Font("Arial", Font.PLAIN, 14));
		jTextFieldCardHolderLastName.setBorder(new RoundedCornerBorder());
		jTextFieldCardHolderLastName.setFocusTraversalPolicy(TransactionFactory.getInstance().getFocusTraversalPolicy(jTextFieldAmount));
		jTextFieldCardHolderLastName.addFocusListener(new java.awt.event.FocusAdapter() {
			public void focusLost( java.awt.event.FocusEvent evt ) {
				jTextFieldCardHolderLastNameFocusLost(evt);
			}
		});
		jTextFieldCardHolderLastName.addKeyListener(new KeyAdapter() {
			public void keyPressed( KeyEvent evt ) {
				jTextFieldCardHolderLastNameKeyPressed(evt);
			}
		});
		jTextFieldCardHolderLastName.addMouseListener(new MouseAdapter() {
			public void mouseClicked( MouseEvent evt ) {
				jTextFieldCardHolderLastNameMouseClicked(evt);
			}
		});
		jPanel1.add(jTextFieldCardHolderLastName);
		jTextFieldCardHolderLastName.setBounds(550, 390, 180, 20);

		jTextFieldTicketNumber.setFont(new Font("Arial", Font.PLAIN, 14));
		jTextFieldTicketNumber.setBorder(new RoundedCornerBorder());
		jTextFieldTicketNumber.setFocusTraversalPolicy(TransactionFactory.getInstance().getFocusTraversalPolicy(jTextFieldZipCode));
		jTextFieldTicketNumber.addKeyListener(new KeyAdapter() {
			public void keyPressed( KeyEvent evt ) {
				jTextFieldTicketNumberKeyPressed(evt);
			}
		});
		jTextFieldTicketNumber.addMouseListener(new MouseAdapter() {
			public void mouseClicked( MouseEvent evt ) {
				jTextFieldTicketNumberMouseClicked(evt);
			}
		});
		jPanel1.add(jTextFieldTicketNumber);
		jTextFieldTicketNumber.setBounds(550, 450, 180, 20);

		jTextFieldZipCode.setFont(new Font("Arial", Font.PLAIN, 14));
		jTextFieldZipCode.setBorder(new RoundedCornerBorder());
		jTextFieldZipCode.setFocusTraversalPolicy(TransactionFactory.getInstance().getFocusTraversalPolicy(jTextFieldStreet));
		jTextFieldZipCode.addKeyListener(new KeyAdapter() {
			public void keyPressed( KeyEvent evt ) {
				jTextFieldZipCodeKeyPressed(evt);
			}
		});
		jTextFieldZipCode.addMouseListener(new MouseAdapter() {
			public void mouseClicked( MouseEvent evt ) {
				jTextFieldZipCodeMouseClicked(evt);
			}
		});
		jPanel1.add(jTextFieldZipCode);
		jTextFieldZipCode.setBounds(550, 480, 180, 20);

		jTextFieldStreet.setFont(new Font("Arial", Font.PLAIN, 14));
		jTextFieldStreet.setBorder(new RoundedCornerBorder());
		jTextFieldStreet.setFocusTraversalPolicy(TransactionFactory.getInstance().getFocusTraversalPolicy(jTextFieldCVV));
		jTextFieldStreet.addKeyListener(new KeyAdapter() {
			public void keyPressed( KeyEvent evt ) {
				jTextFieldStreetKeyPressed(evt);
			}
		});
		jTextFieldStreet.addMouseListener(new MouseAdapter() {
			public void mouseClicked( MouseEvent evt ) {
				jTextFieldStreetMouseClicked(evt);
			}
		});
		jPanel1.add(jTextFieldStreet);
		jTextFieldStreet.setBounds(550, 510, 180, 20);

		jTextFieldCVV.setFont(new Font("Arial", Font.PLAIN, 14));
		jTextFieldCVV.setBorder(new RoundedCornerBorder());
		jTextFieldCVV.setFocusTraversalPolicy(TransactionFactory.getInstance().getFocusTraversalPolicy(jTextFieldCardHolderCity));
		jTextFieldCVV.addKeyListener(new KeyAdapter() {
			public void keyPressed( KeyEvent evt ) {
				jTextFieldCVVKeyPressed(evt);
			}
		});
		jTextFieldCVV.addMouseListener(new MouseAdapter() {
			public void mouseClicked( MouseEvent evt ) {
				jTextFieldCVVMouseClicked(evt);
			}
		});
		jPanel1.add(jTextFieldCVV);
		jTextFieldCVV.setBounds(550, 540, 180, 20);

		jTextFieldCardHolderCity.setFont(new Font("Arial", Font.PLAIN, 14));
		jTextFieldCardHolderCity.setBorder(new RoundedCornerBorder());
		jTextFieldCardHolderCity.setFocusTraversalPolicy(TransactionFactory.getInstance().getFocusTraversalPolicy(jTextFieldCardHolderState));
		jTextFieldCardHolderCity.addKeyListener(new KeyAdapter() {
			public void keyPressed( KeyEvent evt ) {
				jTextFieldCardHolderCityKeyPressed(evt);
			}
		});
		jTextFieldCardHolderCity.addMouseListener(new MouseAdapter() {
			public void mouseClicked( MouseEvent evt ) {
				jTextFieldCardHolderCityMouseClicked(evt);
			}
		});
		jPanel1.add(jTextFieldCardHolderCity);
		jTextFieldCardHolderCity.setBounds(550, 570, 180, 20);

		jTextFieldCardHolderState.setFont(new Font("Arial", Font.PLAIN, 14));
		jTextFieldCardHolderState.setBorder(new RoundedCornerBorder());
		jTextFieldCardHolderState.setFocusTraversalPolicy(TransactionFactory.getInstance().getFocusTraversalPolicy(jTextFieldCardHolderCountry));
		jTextFieldCardHolderState.addKeyListener(new KeyAdapter() {
			public void keyPressed( KeyEvent evt ) {
				jTextFieldCardHolderStateKeyPressed(evt);
			}
		});
		jTextFieldCardHolderState.addMouseListener(new MouseAdapter() {
			public void mouseClicked( MouseEvent evt ) {
				jTextFieldCardHolderStateMouseClicked(evt);
			}
		});
		jPanel1.add(jTextFieldCardHolderState);
		jTextFieldCardHolderState.setBounds(550, 600, 180, 20);

		jTextFieldCardHolderCountry.setFont(new Font("Arial", Font.PLAIN, 14));
		jTextFieldCardHolderCountry.setBorder(new RoundedCornerBorder());
		jTextFieldCardHolderCountry.setFocusTraversalPolicy(TransactionFactory.getInstance().getFocusTraversalPolicy(jButtonProcess));
		jLabelCardHolderCountry.setText("COUNTRY");
		jTextFieldCardHolderCountry.addKeyListener(new KeyAdapter() {
			public void keyPressed( KeyEvent evt ) {
				jTextFieldCardHolderCountryKeyPressed(evt);
			}
		});
		jTextFieldCardHolderCountry.addMouseListener(new MouseAdapter() {
			public void mouseClicked( MouseEvent evt ) {
				jTextFieldCardHolderCountryMouseClicked(evt);
			}
		});
		jPanel1.add(jTextFieldCardHolderCountry);
		jTextFieldCardHolderCountry.setBounds(550, 630, 180, 20);

		// The card-number field is the swipe target. Its caret listener copies the text for the
		// worker, and focus and caret events start the worker if none is running.
		jTextFieldCreditCardNumber.setFont(new java.awt.Font("Arial", 0, 14));
		jTextFieldCreditCardNumber.setBorder(new RoundedCornerBorder());
		jTextFieldCreditCardNumber.setFocusTraversalPolicy(TransactionFactory.getInstance().getFocusTraversalPolicy(jTextFieldExpirationDate));
		jTextFieldCreditCardNumber.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed( java.awt.event.ActionEvent evt ) {
				jTextFieldCreditCardNumberActionPerformed(evt);
			}
		});
		jTextFieldCreditCardNumber.addFocusListener(new java.awt.event.FocusAdapter() {
			public void focusGained( java.awt.event.FocusEvent evt ) {
				jTextFieldCreditCardNumberFocusGained(evt);
			}
			public void focusLost( java.awt.event.FocusEvent evt ) {
				jTextFieldCreditCardNumberFocusLost(evt);
			}
		});
		jTextFieldCreditCardNumber.addInputMethodListener(new java.awt.event.InputMethodListener() {
			public void caretPositionChanged( java.awt.event.InputMethodEvent evt ) {
				jTextFieldCreditCardNumberCaretPositionChanged(evt);
			}
			public void inputMethodTextChanged( java.awt.event.InputMethodEvent evt ) {
			}
		});
		jTextFieldCreditCardNumber.addMouseListener(new java.awt.event.MouseAdapter() {
			public void mouseClicked( java.awt.event.MouseEvent evt ) {
				jTextFieldCreditCardNumberMouseClicked(evt);
			}
		});
		// Every caret move calls the handler that copies the field into strTmp. Text swiped or
		// typed into this field therefore reaches the worker's track detector within one 200 ms
		// poll.
		jTextFieldCreditCardNumber.addCaretListener(new javax.swing.event.CaretListener() {
			public void caretUpdate( javax.swing.event.CaretEvent evt ) {
				jTextFieldCreditCardNumberCaretUpdate(evt);
			}
		});
		jPanel1.add(jTextFieldCreditCardNumber);
		jTextFieldCreditCardNumber.setBounds(550, 270, 180, 20);

		// These icon paths are relative to the process working directory. A missing file gives an
		// icon without an image rather than an exception.
		ImageIcon processIcon=new ImageIcon("res/images/process_but.png");
		jButtonProcess.setIcon(processIcon);
		jButtonProcess.setFont(new Font("Arial", Font.BOLD, 17)); // NOI18N
		jButtonProcess.setBorder(BorderFactory.createEmptyBorder(1, 1, 1,1)); 
		jButtonProcess.setBorderPainted(false); 
		jButtonProcess.setContentAreaFilled(false); 
		jButtonProcess.setFocusPainted(false); 
		jButtonProcess.setFocusTraversalPolicy(TransactionFactory.getInstance().getFocusTraversalPolicy(jButtonCancel));
		jButtonProcess.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				jButtonProcessActionPerformed(evt);
			}
		});
		
		jPanel1.add(jButtonProcess);
		jButtonProcess.setBounds(679, 687, 101, 53);

		ImageIcon cancelIcon=new ImageIcon("res/images/back_but.png");
		jButtonCancel.setIcon(cancelIcon);
		jButtonCancel.setFont(new Font("Arial", Font.BOLD, 17)); // NOI18N
		jButtonCancel.setBorder(BorderFactory.createEmptyBorder(1, 1, 1,1)); 
		jButtonCancel.setBorderPainted(false); 
		jButtonCancel.setContentAreaFilled(false); 
		jButtonCancel.setFocusPainted(false); 
		jButtonCancel.setFocusTraversalPolicy(TransactionFactory.getInstance().getFocusTraversalPolicy(jTextFieldCreditCardNumber));
		jButtonCancel.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				jButtonCancelActionPerformed(evt);
			}
		});
		
		jPanel1.add(jButtonCancel);
		jButtonCancel.setBounds(898, 650, 97, 87);

		jLabel1.setFont(new Font("Arial", Font.BOLD, 12)); // NOI18N
		jPanel1.add(jLabel1);
		jLabel1.setBounds(0, 0, 0, 0);

		jLabel3.setFont(new Font("Arial", Font.BOLD, 12)); // NOI18N
		jLabel3.setText("CASH");
		jLabel3.setBounds(550, 280, 32, 15);

		jLabel4.setFont(new Font("Arial", Font.BOLD, 12)); // NOI18N
		jPanel1.add(jLabel4);
		jLabel4.setBounds(0, 0, 0, 0);

		jLabel5.setFont(new Font("Arial", Font.BOLD, 14)); // NOI18N
		jLabel5.setText("*");
		jPanel1.add(jLabel5);
		jLabel5.setBounds(310, 300, 10, 10);

		jLabel6.setFont(new Font("Arial", Font.BOLD, 14)); // NOI18N
		jLabel6.setText("*");
		jPanel1.add(jLabel6);
		jLabel6.setBounds(310, 270, 10, 10);
		
		ImageIcon clearIcon=new ImageIcon("res/images/settings_clear_but.png");
		jButton1.setIcon(clearIcon);
		jButton1.setFont(new Font("Arial", Font.BOLD, 17)); // NOI18N
		jButton1.setBorder(BorderFactory.createEmptyBorder(1, 1, 1,1)); 
		jButton1.setBorderPainted(false); 
		jButton1.setContentAreaFilled(false); 
		jButton1.setFocusPainted(false); 
		jButton1.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				jButton1ActionPerformed(evt);
			}
		});
		
		jPanel1.add(jButton1);
		jButton1.setBounds(795, 687, 101, 53);

		jTextPaymode.setEditable(false);
		jTextPaymode.setText("paymode");
		jPanel1.add(jTextPaymode);
		jTextPaymode.setBounds(740, 270, 60,20);
		
		ImageIcon supportIcon = null;
        if (Miscellaneous.isLiveSupportAvailable()) {
            supportIcon = new ImageIcon("res/images/Chat_icon_on_white_bg.png");
        } else {
        	supportIcon = new ImageIcon("res/images/Chat_icon_on_white_bg.png");
        }
		jButtonSupport.setIcon(supportIcon);
		jButtonSupport.setFont(new Font("Arial", Font.BOLD, 18));
		jButtonSupport.setBorder(BorderFactory.createEmptyBorder(1, 1, 1,1)); 
		jButtonSupport.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				jButtonjButtonSupportActionPerformed(evt);
			}
		});
		
		jPanel1.add(jButtonSupport);
		jButtonSupport.setBounds(50, 585, 79, 80);
		
		ImageIcon logoIcon=new ImageIcon("images/MerchantLogo.jpg");
	    if(logoIcon!=null){
	    	jButtonLogo.setIcon(logoIcon);
	    }
		jButtonLogo.setBorderPainted(false); 
		jPanel1.add(jButtonLogo);
		jButtonLogo.setBounds(52, 70, 117, 117);
		
		getContentPane().add(jPanel1);
		jPanel1.setBounds(0, 0, 1024, 768);
		
		// Binds the configured function keys on jPanel1 to actions on this frame.
		FunctionKeySetting.setActions(jPanel1, this,graphicsDevice);
		
		// Company logo shown in the lower left corner
		try {
		        String alternateImageLocation = Constants.IMAGE_RESOURCE_PATH + Constants.COMPANY_LOGO;
		    	if (alternateImageLocation != null && alternateImageLocation.trim().length() > 0) {
		    	ImageIcon logoIcon1 = new ImageIcon(alternateImageLocation);
				JButton logoLabel = new JButton();
				logoLabel.setIcon(logoIcon1);					
				logoLabel.setBorderPainted(false);
				logoLabel.setVisible(true);
				// The company logo button is added only when the resource path is non-blank.
				// Failures while building it are logged and the layout continues.
				jPanel1.add(logoLabel);
				logoLabel.setBounds(18, 683, 145, 64);
				logoLabel.setContentAreaFilled(false);		    
		    }
		} catch (Exception ex) {
			Constants.logger.info(ex.getMessage(),ex);
		}
		
		// pack sizes the frame from its contents. Each constructor then calls setWindowFull to
		// size it for the display.
		pack();
	}

    /**
     * Clear button. It stops the worker, which includes closeThread's half-second wait on the
     * event thread, blanks the inputs, and starts a fresh worker with reset flags so a new swipe
     * can be read.
     */
    private void jButton1ActionPerformed(ActionEvent evt) {
        closeThread();
        clearScreenData();
        startThread();
    }

    /**
     * Blanks every input except amount, sequence number and pay mode, and drops the parsed card,
     * so the next request uses only the typed data. Field editability is not changed.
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
        lTempCard = null;

        jTextFieldCreditCardNumber.requestFocus();
    }

    /**
     * Leaving a name field blanks strTmp, so the worker no longer sees the last text copied from
     * the card field.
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

    /**
     * Starts the worker the first time the card field gets focus; while wThread is set, later
     * focus events start nothing.
     */
    private void jTextFieldCreditCardNumberFocusGained(FocusEvent evt) {

        if (wThread == null) {
            startThread();
        }
    }

    /**
     * Clears both stop flags' run conditions and then sleeps 500 ms on the caller's thread. The
     * worker rechecks the flags every 200 ms, so it has at least two chances to see them before
     * strTmp is blanked.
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
        // Used when processing starts, so the worker may run one more poll after this returns.
        flagOutThread = false;
        isAnyBtnPressed = true;
        strTmp = "";

    }

    /**
     * Resets the stop flags, the error flag, the track data and the issuer, then starts a new
     * worker. The previous worker is not joined, so callers end it first with closeThread or
     * closeThreadWithOutDelay.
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
     * Copies the text only while the caret is visible, which in Swing normally means the field has
     * focus. Text set while another component has focus is not copied by this handler.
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
     * In hand-key mode, clicks on numeric fields open the number pad and clicks on text fields
     * open the keyboard. Both pad methods ignore fields that are not editable.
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

    /**
     * The amount field is read-only, so a click opens no pad.
     */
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
     * Resolves the gateway protocol for the configured network through the whitelist table, checks
     * that its settings exist, sets the hand-key and prevent-verification flags, and creates the
     * matching transaction object. A missing setting shows a message and throws, which makes the
     * calling constructor fail.
     */
    public void customInit() throws Exception {
        _logger.debug("inside customInit of credit sale....");

        // getProtocolFromNw returns rows of {whitelist id, protocol} for this network name.
        String network = Constants.posConnectionDetails.getProperty("payment.gateway");
        ArrayList protocolList = getProtocolFromNw(network);//first value will be id and second will be protocol name
        String protocol = null;
        String whiteListId = null;
        if (protocolList != null) {
            // When several rows match, the last one wins because each pass overwrites both values.
            // The else branch runs only when the returned list is null.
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

        // This local hides the field of the same name. The branches below follow the whitelist
        // protocol, while initComponents and the processing methods use the field.
        String ActivePaymentGateway = protocol;

        // Four branches read the hand-key flags through a handKeyForAuthNet variant and create
        // authNetObj. Two branches only check that settings exist and leave both flags false. The
        // last branch runs the local processor setup and creates pcchargeObj.
        if (ActivePaymentGateway.equals("AUTH.NET")) {

            _logger.debug("inside ActivePaymentGateway=AuthDotNet....");
            AuthorizedotnetSettingsTableHandler tableHandler = AuthorizedotnetSettingsTableHandler.getInstance();
            // Missing settings show an information dialog, and the exception then propagates out
            // of the constructor that called customInit.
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
            // Makes parent the frame recorded in JFrameParent.currentFrame, which clearOnError and
            // several dialogs use as their owner.
            JFrameParent.currentFrame = parent;

            /**
             * ************ Credit Card Processor Initialization ************
             */
            _logger.debug("inside isStarted....");

            // This local hides the public isStarted field, which stays false. A failed
            // DoInitialSetup aborts construction with an exception.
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
     * Reads the processor settings rows, where column 0 is the hand-key switch and column 3 the
     * prevent-verification switch, each enabled by "1". The last row wins. When hand entry stays
     * off, setHandKey locks every field except the card number.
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
     * Same steps as handKey, but from the gateway settings table, where prevent-verification is
     * column 1.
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
     * Gateway-specific variant. Rows are filtered by the given gateway name, and a null result
     * first shows a warning over parent before the flags are read.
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
     * Leaves only the card number editable, so the remaining data arrives from a swipe. The worker
     * later locks the number too, and automaticClear unlocks everything. The sequence field is not
     * touched.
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
     * Shows the shared keyboard bound to textField at this frame's top-left corner, but only when
     * the hardware setting enables on-screen keyboards. Locked fields return at once, so swiped
     * data cannot be edited this way.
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
     * Number-pad counterpart of setKeyPadData, with the same editability and hardware-setting
     * checks and one reused pad window.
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
     * Treats the text as a complete track when it holds a '=' and a '?' with the last '?' after
     * the last '='. On success it sets the entry mode and rebuilds magdata from the text after the
     * first ';' without the last character. Example: ";123=45?" gives eqIndex 4 and questionIndex
     * 7, returns true, and sets magdata to "123=45". With no ';', copying starts at index 0.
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
            magdata.append(strTmp.substring(strTmp.indexOf(";") + 1, strTmp.length() - 1));

            result = true;

        }
        return result;

    }

    /**
     * Background poller that watches strTmp for a finished swipe and fills the form from it. It
     * changes Swing components from this thread and rereads the shared flags on each 200 ms pass.
     */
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
                // In hand-key mode, the first loop waits until a button press sets isAnyBtnPressed
                // or a swipe appears. Without a swipe the worker ends, leaving typed data alone
                // and clearing manualModeWithCardSwapped.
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

                    if (isCardSwapped(strTmp) != true) {
                        if (manualModeWithCardSwapped) {
                            manualModeWithCardSwapped = false;
                        }
                        return;
                    }

                }

                // The second loop polls every 200 ms until flagOutThread is cleared or a track
                // appears. In hand-key mode a track is already present, so it breaks at once.
                sleep(200);

                while (flagOutThread != false) {

                    if (isCardSwapped(strTmp)) {
                        cardSwapped = true;

                        break;
                    }

                    sleep(200);
                }
                if (cardSwapped) {
                    strCreditCardInfo = getCardInfo();
                    // Slot 2 is the cardholder name. With a '/', the part before it becomes the
                    // last name and the part after it the first name, e.g. "LAST/FIRST". Otherwise
                    // the whole name goes to the first-name field and the last name keeps its
                    // text.
                    splitName = new String[3];
                    //Check if the last name and first name are separated by / sign else consider the card holder's name to be first name.
                    if (strCreditCardInfo[2] != null && strCreditCardInfo[2].contains("/")) {
                        splitName = strCreditCardInfo[2].split("/");
                    } else {
                        splitName[0] = null;
                        splitName[1] = strCreditCardInfo[2];
                    }

                    // The field is blanked and refilled after a one-second pause, so the raw swipe
                    // text is replaced by the parsed number and expiry.
                    jTextFieldCreditCardNumber.setText("");
                    this.sleep(1000);

                    jTextFieldCreditCardNumber.setText(strCreditCardInfo[0]);
                    jTextFieldExpirationDate.setText(strCreditCardInfo[1]);

                    jTextFieldCardHolderFirstName.setText(splitName[1]);
                    if (splitName[0] != null && splitName[0].trim().length() > 0) {
                        jTextFieldCardHolderLastName.setText(splitName[0]);
                    }

                    // Every input is locked after a swipe so the request carries the card's own
                    // data. automaticClear or a new screen unlocks them.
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
                    // An empty parsed number means the track gave no usable card, so the form is
                    // reset for hand entry.
                    if (jTextFieldCreditCardNumber.getText().length() == 0) {
                        automaticClear();
                    }
                }
                // More than 19 characters in the card field counts as bad data whether or not a
                // swipe was seen, and it also resets the form.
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

    /**
     * Marks a card-data error, unlocks every input, and blanks all fields except card number,
     * amount, sequence and ticket number, then pauses 500 ms on the calling thread. Focus is
     * requested for the expiry field.
     */
    private void automaticClear() {

        cardDataError = true;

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
            Thread.sleep(500);
        } catch (InterruptedException ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Shared failure handler. It hides the progress dialog, shows the message over
     * JFrameParent.currentFrame, clears the inputs, re-enables Process, and replaces the worker.
     * closeThread adds a half-second wait on the calling thread.
     */
    private void clearOnError(String message) {
        CommonProcessDialog.obtainClassInstance().hideProgressDialogAndDispose();
        if (isVisible()) {
            JOptionPane.showMessageDialog(JFrameParent.currentFrame, message, "Error", JOptionPane.ERROR_MESSAGE);
        } else {
            JOptionPane.showMessageDialog(JFrameParent.currentFrame, message, "Error", JOptionPane.ERROR_MESSAGE);
        }
        clearScreenData();
        jButtonProcess.setEnabled(true);
        closeThread();
        startThread();
    }

    /**
     * Validates card number and expiry, disables Process, then runs the gateway request and the
     * save on a separate maximum-priority thread while this thread shows the progress dialog.
     * Because the method is synchronized but returns once that thread starts, the lock covers only
     * validation and setup.
     */
    public synchronized void jButtonProcessActionPerformed(ActionEvent evt) {

        _logger.info("Inside jButtonProcessActionPerformed method");
        String paymentgateway = Constants.posConnectionDetails.getProperty("payment.gateway");
        _logger.info("paymentgateway ->>>>"+paymentgateway);
        // An empty card number or expiry stops here unless prevent-verification is on or the
        // configured gateway equals PaymentGatewaySelection.PAYGISTIX, which needs neither field.
        if (jTextFieldCreditCardNumber.getText().trim().length() == 0&&! paymentgateway.equalsIgnoreCase(PaymentGatewaySelection.PAYGISTIX)) {
            if (!flagPreventVerif) {
                JOptionPane.showMessageDialog(this, "Please enter card number.", "Error", JOptionPane.ERROR_MESSAGE);
                return;
            }
        }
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
        // Disabling Process stops a second press from starting another request. clearOnError
        // enables it again after a failure.
        jButtonProcess.setEnabled(false);
        _logger.debug("Processing Credit care");

        setAlwaysOnTop(false);
        // Outside the CRM builder flow, when the parent has no customer yet, the key is built from
        // the first 16 card characters: first four plus last four, e.g. "1234567890123456" gives
        // "12343456". One gateway is excluded.
        if (!TransactionFactory.getInstance().getIsCRMBuilder()) {

            String CardNum = "";

            if (jTextFieldCreditCardNumber.getText() != null
                    && jTextFieldCreditCardNumber.getText().trim().length() > 0) {
                if (jTextFieldCreditCardNumber.getText().trim().length() > 16) {
                    CardNum = jTextFieldCreditCardNumber.getText().trim().substring(0, 16);
                } else {
                    CardNum = jTextFieldCreditCardNumber.getText().trim();
                }

            }

            if (((JFrameExchangeSale) parent).customerId != null && !((JFrameExchangeSale) parent).customerId.equalsIgnoreCase("")) {


            } else {

                if (!paymentgateway.equalsIgnoreCase("PAX")) {
                    String custid = "";
                    // customer id is built from the first and last four card digits
                    if(CardNum!=null && CardNum.length() >= 4){
                        custid = CardNum.substring(0, 4) + CardNum.substring(CardNum.length() - 4, CardNum.length());
                        customerNo = custid;
                    }
                    


                    String custNumber = TransactionFactory.getInstance().getCustomerNumberByCustomerCardNumber(custid, "", false);

                    if (custNumber != null && custNumber.trim().length() > 0 || custNumber != null || !CardNum.isEmpty()) {


                    }

                }
            }

        }
        // The worker copies card and cardholder data into TransactionFactory, chooses sale or
        // refund, runs one of the two processing paths, then restores the screens. Any exception
        // goes to clearOnError and the cleanup at the end still runs.
        Thread creditSaleThread = new Thread(new Runnable() {
            @Override
            public void run() {
                TransactionFactory.getInstance().setCardNumber(jTextFieldCreditCardNumber.getText());
                TransactionFactory.getInstance().setCreditCardNumber(jTextFieldCreditCardNumber.getText());
                TransactionFactory.getInstance().setCardHolderFirstName(jTextFieldCardHolderFirstName.getText());
                TransactionFactory.getInstance().setCardHolderLastName(jTextFieldCardHolderLastName.getText());
                String actionCommand = null;
                String printTxt = null;
                printTxt = jTextFieldCreditCardNumber.getText();


                ((JFrameExchangeSale) parent).creditCardPay = true;

                // Numbers shorter than four characters are zero-padded by modifyCardNum, e.g. "12"
                // becomes "0012", so the last-four substring stays in range. Prevent-verification
                // skips the padding.
                if (jTextFieldCreditCardNumber.getText().length() < 4) {
                    if (!flagPreventVerif) {
                        modifyCardNum();
                    }
                }

                long startTime = System.currentTimeMillis();
                
                // Stops the swipe worker without the half-second wait so the request starts at
                // once.
                closeThreadWithOutDelay();

                int saleType = -1;
                // flag false sends command "1" with sale type 1 and true sends "2" with sale type
                // 2; these values reach the local processor and the saved gateway row.
                if (flag == false) {
                    actionCommand = "1";
                    saleType = 1;
                } else {
                    actionCommand = "2";
                    saleType = 2;
                }

                try {

                    String lCardNum = "";

                    if (jTextFieldCreditCardNumber.getText() != null
                            && jTextFieldCreditCardNumber.getText().trim().length() > 0) {
                        if (jTextFieldCreditCardNumber.getText().trim().length() > 16) {
                            lCardNum = jTextFieldCreditCardNumber.getText().trim().substring(0, 16);
                        } else {
                            lCardNum = jTextFieldCreditCardNumber.getText().trim();
                        }
                    }

                    // The customer ID text is read before processing. Empty text later leads to
                    // the add-to-CRM question.
                    String lCustomerName = "";
                    if(null != parent){
                    lCustomerName = ((JFrameExchangeSale) parent).jTextFieldCustomerID.getText().toString();
                    }
                    _logger.debug("Processing Credit card txn :: processPreventVerification : flagPreventVerif"+ flagPreventVerif);
                    if (flagPreventVerif) {
                           processPreventVerification(lCardNum, saleType);
                    } else {
                            processCardVerification(lCardNum, actionCommand, saleType);
                    }
                    

                    // For split tender the split screen has already received the result, so only
                    // the progress dialog is hidden here.
                    if (typeMultipleSplit != null && typeMultipleSplit.equalsIgnoreCase("MultipleSplit")) {
                        CommonProcessDialog.obtainClassInstance().hideProgressDialogAndDispose();
                    } else {
                        // Otherwise the worker is stopped for good, the parent is resized and
                        // focused, and the next steps depend on whether the sale was saved.
                        flagOutThread = false;
                        wThread = null;
                        parent.submitFlag = false;
                        parent.setWindowFull(graphicsDevice);
                        if (typeOfSale != -1) {
                            ((JFrameExchangeSale) parent).setCustomFocus();
                        } else {
                            ((JFrameNormalSale) parent).setCustomFocus();
                        }

                        _logger.debug("Is Transaction saved = " + isTransactionSaved);
                        JFrameCustomer jFrameCustomer = null;
                            // Only a saved sale gets the coupon reset, the optional customer
                            // prompt and the final tasks; an unsaved sale just hides the dialog.
                            if (isTransactionSaved) {

                                ((JFrameExchangeSale) parent).isCouponVoid = true;
                                ((JFrameExchangeSale) parent).isCouponApplied = false;
                                ((JFrameExchangeSale) parent).calculateManualEnterCoupon("0.00");

                                int paymode = 0;
                                boolean blnResult = true;

                                _logger.debug("TransactionFactory instance  + CRMBuilder ->" + !TransactionFactory.getInstance().getIsCRMBuilder());

                                // First case: no customer on the sale, the question not yet asked,
                                // and the store adds customers to its mailing list. The question
                                // is asked only when CRM is enabled; otherwise the parent starts a
                                // new sale.
                                if (lCustomerName != null && lCustomerName.trim().length() == 0
                                        && !((JFrameExchangeSale) parent).fAddCustomerAskedOnce
                                        && ((JFrameExchangeSale) parent).compAddToMailingList) {
                                    if(((JFrameExchangeSale) parent).isCRMEnabled){
                                    int answer = JOptionPane.showConfirmDialog(parent, "Do you want to add to the CRM Builder?");
                                    ((JFrameExchangeSale) parent).fAddCustomerAskedOnce = true;
                                    // Yes with a live session opens the supervisor check for a
                                    // cashier without add-customer rights, or else a customer form
                                    // in place of the parent, after which both frames are
                                    // disposed. A timed-out session goes to the login screen.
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
                                                // Without the right, the parent's counter becomes 1,
                                                // so a second pass will not open another form, and
                                                // the parent stays disabled while
                                                // ConfirmSupervisorAccess is shown.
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
                                                // Reached when the parent's add-customer flag is
                                                // already set or its counter is above 0, as long as
                                                // the counter is not 1; the customer form then opens
                                                // without a rights check.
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
                                        // No or Cancel resets the item counters, starts a new sale
                                        // on the parent, shows it again, clears its refund flag,
                                        // and disposes this frame.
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
                                    
                                    // Second case: the question was already asked or mailing-list
                                    // adding is off, but CRM is on and the sale still has no
                                    // customer, so the same question and outcomes apply.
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
                                    // Last case: a customer is attached or CRM is off, so the
                                    // parent moves straight to a new sale and this frame is
                                    // disposed.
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
                                 // With CRM enabled, final tasks run for the transaction number
                                 // recorded by the table handler, against the customer form if one
                                 // opened, else against the parent.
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
                    // Any exception during processing goes to clearOnError, which re-arms the form
                    // for another attempt.
                    clearOnError("Exception:: " + e.getMessage());
                    _logger.error("Exception on process button : ", e);
                }
                // Always reached after processing, whether it succeeded or not: the split-tender
                // flags, the parent's coupon selector and the cardholder names in
                // TransactionFactory are reset.
                if (previous != null && previous.getClass().equals(JFrameMultiSplitTender.class)) {
                    previous.creditsubmitFlag = false;
                    previous.giftsubmitFlag = false;
                    previous.checksubmitFlag = false;
                }
                if (parent != null) {
                    ((JFrameExchangeSale) parent).jComboCouponDiscountID.setVisible(false);
                }

                TransactionFactory.getInstance().setCardHolderFirstName("");
                TransactionFactory.getInstance().setCardHolderLastName("");
            }
        });
        creditSaleThread.setPriority(Thread.MAX_PRIORITY);
        creditSaleThread.start();

        // The progress dialog is shown once the worker has started; the worker hides it through
        // the same CommonProcessDialog instance.
        CommonProcessDialog.obtainClassInstance().setProgressDialogAndShow(new JFrameInProgress(this));
    }

    /**
     * Runnable queued on the event thread after a split-tender hand-off. If a pole display is
     * present it shows a thank-you line, then a welcome line with the store name fitted to 20
     * characters.
     */
    class PoleDevicePrintMessages implements Runnable {

        CustomerPoleDisplay cp = null;

        public PoleDevicePrintMessages(CustomerPoleDisplay cp) {
            this.cp = cp;
        }

        @Override
        public void run() {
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

    /**
     * Disposes this frame between two debug log lines. It is called after handing over to the
     * customer form or a new sale.
     */
    private void DisponseForm() {
        _logger.debug("Disposing form start here");
        dispose();
        _logger.debug("Disposing form end here");
    }

    /**
     * Returns this frame typed as JFrameParent for code inside the anonymous Runnable, where a
     * bare this would refer to the Runnable.
     */
    private JFrameParent thisClassObj() {
        return this;
    }

    /**
     * The first call sets submitFlag and returns true. Later calls return false until submitFlag
     * is cleared, for example by processZivoPayment when a supervisor check opens.
     */
    public boolean preventReSubmit() {
        if (submitFlag) {
            return false;
        }
        submitFlag = true;
        return true;
    }

    /**
     * Sends the request through processAuthOrZivo for four gateway names or through
     * processPCCharge for the rest, checks for a conflicting CRM customer, and copies the customer
     * number back to the parent. It then acts on OUT: PROCESSED or CAPTURED goes to
     * processCapturedResult and returns true, and failures show the gateway's error. Exceptions
     * are logged and return false.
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
                // Without a parent, the customer number comes from the prepaid screen's static
                // object.
                customerNumberFromUI = JFramePrepay.prepaid.getCustomerNumber();
            } else {
                customerNumberFromUI = ((JFrameExchangeSale) parent).jTextFieldCustomerID.getText();
            }

            // A non-numeric amount throws here, so the method logs it and returns false before any
            // request is sent.
            amount = Double.parseDouble(AmountValue);
            OUT outRec = new OUT();
            boolean resultForAuthOrZivo = false;
            boolean result = false;
            if (ActivePaymentGateway.equals("AUTH.NET") || ActivePaymentGateway.equals("ZIVO") || ActivePaymentGateway.equals("TSYS") || ActivePaymentGateway.equals("Norse")) {
                resultForAuthOrZivo = processAuthOrZivo(lResponse, outRec, lPaymentGatewayLog);
            } else {
                processPCCharge(actionCommand, outRec, lPaymentGatewayLog, result);
            }
            ccNumber = this.jTextFieldCreditCardNumber.getText().trim();

            ccLen = ccNumber.length();

            // Last four characters for the receipt and the split row, e.g. "1234567890123456"
            // gives "3456". A number shorter than four characters throws here; the earlier padding
            // prevents that when verification is on.
            modifiedNumber = ccNumber.substring(ccLen - 4, ccLen);

            if (this.jTextFieldCardHolderFirstName.getText() != null && this.jTextFieldCardHolderFirstName.getText().trim().length() > 0) {
                // A '/' in the first name becomes a space in the cardholder name stored with the
                // sale.
                cchName = this.jTextFieldCardHolderFirstName.getText().trim().replace("/", " ");
            }

            // Duplicate-customer check when the store adds customers to its mailing list, run only
            // without a coupon. If the UI number differs from the number found for the CRM
            // customer id, a non-split sale stops with a message, while a sale with no split type
            // only hides the dialog.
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
                    // For the gateway tested here the UI number itself is used, so the comparison
                    // below always finds a match.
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

            // Any sale outside a split tender gets the UI customer number written back to the
            // parent's customer field.
            if (typeMultipleSplit != null && !typeMultipleSplit.equalsIgnoreCase("MultipleSplit")) {
                ((JFrameExchangeSale) parent).jTextFieldCustomerID.setText(customerNumberFromUI);
            }

            if (typeMultipleSplit == null) {
                ((JFrameExchangeSale) parent).jTextFieldCustomerID.setText(customerNumberFromUI);
            }

            // OUT's fields are static, so this reads what the gateway handler just wrote no matter
            // which OUT instance it used.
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
                    voidingProcessesedReq(outRec);
                }
            }
            // A split-tender failure shows the error, restores the split screen with its amount
            // refreshed, disposes this frame and returns true.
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
                // The gateway tag in OUT.AuthOrPccharge picks the error prefix and is emptied
                // before the message is shown, so the next request starts without it.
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
     * Finishes an approved request. In split-tender mode it builds a
     * POSTransactionsSplitTenderDetails from OUT, adds it to previous, and then adds a table row
     * or has previous save everything. Otherwise it calls saveTransaction. For one gateway a
     * non-zero rowcount shows the unexpected-response message instead of saving.
     */
    private void processCapturedResult(String lCardNum, OUT outRec, boolean result, String AmountValue, String modifiedNumber, String cchName, int saleType) {
        _logger.debug("Entering processCapturedResult");
        if (typeMultipleSplit != null && typeMultipleSplit.equalsIgnoreCase("MultipleSplit")) {
            StringBuffer AuthCode = new StringBuffer();
            StringBuffer REFERENCE = new StringBuffer();
            StringBuffer TROUTD = new StringBuffer(48);
            StringBuffer sequenceNumber = new StringBuffer();
            StringBuffer transKey = new StringBuffer();
            // processCardVerification always passes a new OUT, so the else branch normally runs;
            // the null branch gives empty codes with TROUTD "0".
            if (outRec == null) {
                AuthCode = new StringBuffer();

                REFERENCE = new StringBuffer();

                TROUTD = new StringBuffer("0");

                sequenceNumber = new StringBuffer();

                transKey = new StringBuffer();

            } else {
                // These read OUT's static fields through the class name rather than through
                // outRec.
                AuthCode.append(OUT.AUTH_CODE);

                REFERENCE.append(OUT.REFERENCE);

                TROUTD.append(OUT.TROUTD);

                sequenceNumber.append(OUT.SEQUENCE);

                transKey.append(OUT.TRANS_ID);

            }

            // For this gateway a non-zero duplicate count hides the dialog, returns to the split
            // screen and disposes this frame; execution then continues with the lines below.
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
            // Pay mode id 2 is the same value saveTransaction gives the card line, beside 7 for
            // the coupon line.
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

            JFrameParent.currentFrame = previous;
            ((JFrameMultiSplitTender) previous).splitTenderDetailsList.add(lSplitTenderDetails);

            // Adds a masked row, twelve asterisks plus the last four, with the formatted amount,
            // then adds the amount to the processed total, e.g. "10.00" processed plus 5.5 shows
            // "15.50". Three gateway settings also get a Void button column.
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
                    int lenPro = pro.length();
                    if (lenPro >= 8) {
                        pro = pro.substring(0, 8);
                    }
                    String amt = rounding.doubleToString(amount);
                    int lenAmt = amt.length();
                    if (lenAmt >= 8) {
                        amt = amt.substring(0, 8);
                    }
                    // Both truncated values go to the pole on the event thread with the currency
                    // from general settings, and the frame is disposed in either case.
                    if (cp != null && cp.isPolePresent()) {

                        GeneralSettingsTableHandler generalSettingsTbHandler = new GeneralSettingsTableHandler();
                        String currency = generalSettingsTbHandler.fetchCurrency();
                        EventQueue.invokeLater(new PoleDevicePrinter(cp, "Processed : " + currency + pro, "Credit(Cr): " + currency + amt, null));
                        this.disposeFrame();
                    } else {
                        this.disposeFrame();
                    }

                }

                CommonProcessDialog.obtainClassInstance().hideProgressDialogAndDispose();
            } else {

                // Without rowAdded the split screen saves the whole transaction, except that for
                // this gateway a non-zero duplicate count shows the unexpected-response message
                // and returns to the split screen instead.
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

                // After the hand-off, a present pole display gets the thank-you and welcome
                // messages, and this frame is disposed in either case.
                if (cp.isPolePresent()) {
                    EventQueue.invokeLater(new PoleDevicePrintMessages(cp));
                    this.disposeFrame();
                } else {
                    this.disposeFrame();
                }
            }

        } else {
            // Non-split sale: it is saved directly, except that for this gateway a non-zero
            // duplicate count only shows the unexpected-response message.
            if (ActivePaymentGateway.equals("AUTH.NET"))
             {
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
    
    /**
     * Completes a transaction of the prevent verification type. For a
     * multiple split tender the tender details are handed to the split
     * tender frame, otherwise the transaction is saved directly.
     * @param lCardNum
     * @param pSaleType
     */
    private void processPreventVerification(String lCardNum, int pSaleType) {
        _logger.debug("processing prevent verifiaction ");
        String AmountValue;
        OUT outRec;
        String modifiedNumber;
        
        // For every gateway except the first one tested elsewhere, a leftover processor output
        // file for User1 is deleted before the sale is recorded.
        if (!ActivePaymentGateway.equals("AUTH.NET")) {
            final String fileName = Records.PathofPCCharge + "User1" + ".OUX";
            final File fl = new File(fileName);
            if (fl.exists()) {
                fl.delete();
            }
        }
       
        _logger.debug("Processing processPreventVerification :: ActivePaymentGateway is :" + ActivePaymentGateway);
        
        // The card was run outside this screen, so the issuer comes from a JFrameExchangeSale
        // static, or is empty when that static is null or blank. Two more gateways copy the static
        // as it is.
        if (ActivePaymentGateway.equalsIgnoreCase("PAYGISTIX")) {
            if (JFrameExchangeSale.cardTypeFromPagystixResponse != null
                    && !"".equals(JFrameExchangeSale.cardTypeFromPagystixResponse))
                Issuer = JFrameExchangeSale.cardTypeFromPagystixResponse;
            else
                Issuer = "";
        }
        if (ActivePaymentGateway.equalsIgnoreCase("PAX")
                || ActivePaymentGateway.equalsIgnoreCase("VELOCITY")) {
            Issuer = JFrameExchangeSale.cardTypeFromPagystixResponse;
        }
        
        _logger.debug("Transaction amount :: " + jTextFieldAmount.getText());
        AmountValue = jTextFieldAmount.getText();
        
        outRec = new OUT();
        
        // Last four characters for display; numbers of four or fewer characters are used whole,
        // e.g. "123" stays "123".
        String ccNumber = jTextFieldCreditCardNumber.getText().trim();
        modifiedNumber = "";
        int ccLen = ccNumber.length();
        if (ccLen > 4) {
            modifiedNumber = ccNumber.substring(ccLen - 4, ccLen);
        } else {
            modifiedNumber = ccNumber;
        }
        
        if (typeMultipleSplit != null && typeMultipleSplit.equalsIgnoreCase("MultipleSplit")) {
            _logger.debug("Type :: " + typeMultipleSplit);
            StringBuffer AuthCode = new StringBuffer();
            StringBuffer REFERENCE = new StringBuffer();
            StringBuffer TROUTD = new StringBuffer(48);
            
            StringBuffer sequenceNumber = new StringBuffer();
            StringBuffer transKey = new StringBuffer();
            
            // outRec was just created, so the else branch copies the current static OUT values.
            if (outRec == null)
                OUT.reset();
            else {
                AuthCode.append(OUT.AUTH_CODE);
                REFERENCE.append(OUT.REFERENCE);
                TROUTD.append(OUT.TROUTD);
                sequenceNumber.append(OUT.SEQUENCE);
                transKey.append(OUT.TRANS_ID);
            }
            amount = Double.parseDouble(AmountValue);
            POSTransactionsSplitTenderDetails lSplitTenderDetails = new POSTransactionsSplitTenderDetails();
            lSplitTenderDetails.setPayModeID(2);
            lSplitTenderDetails.setTroutd(TROUTD.toString());
            lSplitTenderDetails.setReferenceNumber(REFERENCE.toString());
            lSplitTenderDetails.setAuthCode(AuthCode.toString());
            lSplitTenderDetails.setCardNumber(lCardNum);
            // The issuer defaults to "Credit" and both result flags are true, because no gateway
            // reply is checked on this path.
            lSplitTenderDetails.setIssuer("Credit");
            lSplitTenderDetails.setAmount(amount);
            lSplitTenderDetails.setResult(true);
            lSplitTenderDetails.setSequenceNumber(sequenceNumber.toString());
            lSplitTenderDetails.setTransHashKey(transKey.toString());
            
            lSplitTenderDetails.setResultVerification(true);
            lSplitTenderDetails.setPreventVerification(true);
            
            _logger.info("processPreventVerification method :: End of setting the  lSplitTenderDetails");
            _logger.info("ActivePaymentGateway " + ActivePaymentGateway);
            
            // For the three externally run gateways, the issuer, reference, auth code and last
            // four come from JFrameExchangeSale statics, which are set to null right after so the
            // next tender cannot reuse them. One of them also records the tip parsed from the
            // static tip text.
            if (ActivePaymentGateway.equals(PaymentGatewaySelection.PAYGISTIX)
                    || ActivePaymentGateway.equals(PaymentGatewaySelection.PAX)
                    || ActivePaymentGateway.equalsIgnoreCase(PaymentGatewaySelection.VELOCITY_SEMI)) {
                
                lSplitTenderDetails.setIssuer(Issuer);
                
                lSplitTenderDetails.setReferenceNumber((JFrameExchangeSale.pnRef != null) ? JFrameExchangeSale.pnRef : "");
                lSplitTenderDetails.setAuthCode((JFrameExchangeSale.authCode != null) ? JFrameExchangeSale.authCode : "");
                
                if (JFrameExchangeSale.lastFour != null && JFrameExchangeSale.lastFour.trim().length() > 0) {
                    lSplitTenderDetails.setCardNumber(JFrameExchangeSale.lastFour);
                } else {
                    lSplitTenderDetails.setCardNumber(lCardNum);
                }
                
                JFrameExchangeSale.pnRef = null;
                JFrameExchangeSale.authCode = null;
                JFrameExchangeSale.lastFour = null;
                JFrameExchangeSale.cardTypeFromPagystixResponse = null;
                if (ActivePaymentGateway.equals(PaymentGatewaySelection.PAX))
                    lSplitTenderDetails.setTipAmount(Double.parseDouble(JFrameExchangeSale.tipAmount));
                
            }
            
            ((JFrameMultiSplitTender) previous).splitTenderDetailsList.add(lSplitTenderDetails);
            // rowAdded again chooses between a table row with a running processed total and having
            // the split screen save everything now.
            if (rowAdded) {
                previous.setVisible(true);
                
                // these gateways get an extra "Void" button column
                if (((JFrameMultiSplitTender) previous).ActivePaymentGateway.equals("PAYGISTIX CLIENT")
                        || ((JFrameMultiSplitTender) previous).ActivePaymentGateway.equals("PAYGISTIX")
                        || JFrameExchangeSale.isVnextPaymentEnabled) {
                    ((JFrameMultiSplitTender) previous).rows.add(((JFrameMultiSplitTender) previous).createVectorRow(new String[] {
                        "Credit", "************" + modifiedNumber, lDF.format(Double.valueOf(String.valueOf(amount))), "" }));
                    ((JFrameMultiSplitTender) previous).jTableItems.getColumn("Void").setCellRenderer(new ButtonRenderer());
                    ((JFrameMultiSplitTender) previous).jTableItems.getColumn("Void").setCellEditor(new ButtonEditor(new JCheckBox()));
                    
                } else {
                    ((JFrameMultiSplitTender) previous).rows.add(((JFrameMultiSplitTender) previous).createVectorRow(new String[] {
                        "Credit", "************" + modifiedNumber, lDF.format(Double.valueOf(String.valueOf(amount))) }));
                    
                }
                ((JFrameMultiSplitTender) previous).jTableItems.addNotify();
                ((JFrameMultiSplitTender) previous).jTextFieldProcessedAmt.setText(lDF.format(amount
                        + Double.parseDouble(((JFrameMultiSplitTender) previous).jTextFieldProcessedAmt.getText().trim())));
                
            } else {
                currentFrame = previous;
                ((JFrameMultiSplitTender) previous).saveTransaction();
            }
            // In the CRM builder flow this frame is left open; otherwise it is disposed.
            if (!(TransactionFactory.getInstance().getIsCRMBuilder()))
                disposeFrame();
        } else {
            
            // Non-split sale: OUT is reset, so the saved codes are blank. The external gateways
            // pass the last four and the issuer; the others pass an empty number and issuer
            // "Credit".
            OUT.reset();
            _logger.info("processPreventVerification method :: before saveTransaction");
            
            if (ActivePaymentGateway.equals(PaymentGatewaySelection.PAYGISTIX)
                    || ActivePaymentGateway.equals(PaymentGatewaySelection.PAX)
                    || ActivePaymentGateway.equalsIgnoreCase(PaymentGatewaySelection.VELOCITY_SEMI)) {
                saveTransaction(AmountValue, true, outRec, modifiedNumber, Issuer, "", pSaleType);
            } else {
                saveTransaction(AmountValue, true, outRec, "", "Credit", "", pSaleType);
            }
        }
    }
    
    
    
    /**
     * Builds an AuthorizeDotNet client from the store's gateway settings and a request from the
     * form. It then either sends the request itself and fills OUT from the reply, or hands both to
     * the handler for one of the other three gateways and returns that handler's result. On the
     * first path the return stays false and callers read OUT.
     */
    private boolean processAuthOrZivo(AuthorizeDotNetResponse lResponse, OUT outRec, PaymentGatewayLog lPaymentGatewayLog) {
        String AmountValue;
        OUT outRecRef;
        OUT outRec1;
        boolean resultAuthOrZivo = false;
        try {
            String responseCode;
            AmountValue = jTextFieldAmount.getText();
            Store storeObj = new Store();
            storeObj.getADNSettings();
            String registerid = UserManagement.getRegisterName();
            // The register name is cut before its last '(', e.g. "Front (2)" becomes "Front ". A
            // name without '(' throws, and the catch resets OUT.
            registerid = registerid.substring(0, registerid.lastIndexOf("("));
            
            String login = storeObj.getLoginName();
            String transKey = storeObj.getTransactionKey();
            // Only an encrypted form of the login name is written to the log.
            _logger.info("Login name used while doing cc transaction is  " + EncryptDecrypt.encrypString(login));
            String Url = storeObj.getUrl();
            String lTrack2Data = "";
            AuthorizeDotNet lAuthorizeDotNet = null;
            
            // With a parsed swipe, the client gets track 1 data, and the track 2 text is set on it
            // separately; otherwise the short constructor is used and the typed fields carry the
            // card. flag chooses AUTH_CAPTURE for a sale or CREDIT for a refund.
            if (lTempCard != null) {
                String lTrack1Data = lTempCard.getTrack1();
                lTrack2Data = lTempCard.getTrack2();
                
                // The gateway tested here receives track 1 exactly as read; the others get it with
                // the leading '%' and trailing '?' removed.
                if (!ActivePaymentGateway.equals("TSYS")) {
                    // strip the track 1 start and end sentinels
                    if (lTrack1Data.startsWith("%")) {
                        lTrack1Data = lTrack1Data.substring(1);
                    }
                    if (lTrack1Data.endsWith("?")) {
                        lTrack1Data = lTrack1Data.substring(0, lTrack1Data.length() - 1);
                    }
                }
                
                if (!flag) {
                    lAuthorizeDotNet = new AuthorizeDotNet(login, transKey, Url, storeObj.getMarketType(), storeObj.getDeviceType(),
                            "1.0", AuthorizeDotNet.getRequestType(storeObj.isTestRequest()), "~", "AUTH_CAPTURE", null,
                            lTrack1Data, null);
                } else {
                    lAuthorizeDotNet = new AuthorizeDotNet(login, transKey, Url, storeObj.getMarketType(), storeObj.getDeviceType(),
                            "1.0", AuthorizeDotNet.getRequestType(storeObj.isTestRequest()), "~", "CREDIT", null,
                            lTrack1Data, null);
                }
            } else {
                if (!flag) {
                    lAuthorizeDotNet = new AuthorizeDotNet(login, transKey, Url, storeObj.getMarketType(), storeObj.getDeviceType(),
                            "1.0", AuthorizeDotNet.getRequestType(storeObj.isTestRequest()), "~", "AUTH_CAPTURE");
                } else {
                    lAuthorizeDotNet = new AuthorizeDotNet(login, transKey, Url, storeObj.getMarketType(), storeObj.getDeviceType(),
                            "1.0", AuthorizeDotNet.getRequestType(storeObj.isTestRequest()), "~", "CREDIT");
                }
            }
            lAuthorizeDotNet.strTSYSMerchantLoginID = storeObj.getMerchantNo();
            lAuthorizeDotNet.Track2Data = lTrack2Data;
            AuthorizeDotNetRequest lRequest = new AuthorizeDotNetRequest();
            lRequest.setTransactionAmount(AmountValue);
            lRequest.setTransactionCardExpiryDate(jTextFieldExpirationDate.getText().trim());
            lRequest.setTransactionCardNumber(jTextFieldCreditCardNumber.getText().trim());
            lRequest.setTransactionCardSecurityCode(jTextFieldCVV.getText().trim());
            lRequest.setCustomerFirstName(jTextFieldCardHolderFirstName.getText().trim());
            lRequest.setCustomerLastName(jTextFieldCardHolderLastName.getText().trim());
            
            lRequest.setCustomerZip(jTextFieldZipCode.getText().trim());
            lRequest.setCustomerAddress(jTextFieldStreet.getText().trim());
            lRequest.setCustomerCity(jTextFieldCardHolderCity.getText().trim());
            lRequest.setCustomerState(jTextFieldCardHolderState.getText().trim());
            lRequest.setCustomerCountry(jTextFieldCardHolderCountry.getText().trim());
            
            lRequest.setTransactionReferenceNumber(jTextFieldSequenceNumber.getText());
            
            if (ActivePaymentGateway.equals("AUTH.NET")) {
                lResponse = lAuthorizeDotNet.processRequest(lRequest);
                if (lResponse != null) {
                    String[] tempStr = new String[1];
                    final String authcode = lResponse.getAuthorizationCode();
                    final String refnum = lResponse.getTransactionId();

                    // The card type text is mapped to a short issuer code. Text containing '=' is
                    // matched only by what follows the '='. Other unknown names are stored as
                    // given, and empty text or "null" leaves Issuer unchanged.
                    String cardTypeDetail = lResponse.getCardType();
                    
                    if (cardTypeDetail.trim().length() > 0 && !(cardTypeDetail.equalsIgnoreCase("null"))) {
                        if (cardTypeDetail.contains("=")) {
                            int index = cardTypeDetail.indexOf("=");
                            String issuerType = cardTypeDetail.substring(index + 1);
                            if (issuerType.trim().length() > 0 && issuerType.equalsIgnoreCase("Mastercard")) {
                                Issuer = "MC";
                            }
                        } else if (cardTypeDetail.trim().length() > 0 && (cardTypeDetail.equalsIgnoreCase("Mastercard"))) {
                            Issuer = "MC";
                        } else if (cardTypeDetail.trim().length() > 0 && (cardTypeDetail.equalsIgnoreCase("Visa"))) {
                            Issuer = "VISA";
                        } else if (cardTypeDetail.trim().length() > 0 && (cardTypeDetail.equalsIgnoreCase("American Express"))) {
                            Issuer = "AMEX";
                        } else if (cardTypeDetail.trim().length() > 0 && (cardTypeDetail.equalsIgnoreCase("Discover"))) {
                            Issuer = "DISC";
                        }else
                            Issuer=cardTypeDetail;
                    }
                    
                    // escape the gateway values before putting them into the SQL literals
                    final String safeAuthcode = authcode != null ? authcode.replace("\\", "\\\\").replace("'", "''") : null;
                    final String safeRefnum = refnum != null ? refnum.replace("\\", "\\\\").replace("'", "''") : null;
                    // Counts stored rows from the last 7200 seconds whose auth code or reference
                    // matches, e.g. "(authcode='a' or referencenumber='r')"; with no auth code
                    // only the reference is compared. The count goes to rowcount, and a failed
                    // lookup is only printed.
                    final String query = "select count(*) totalcount from authorizedotnettransactions where (TransactionDate between unix_timestamp(now())-(7200) and unix_timestamp(now())) and "
                            + (safeAuthcode != null ? "(authcode='" + safeAuthcode + "' or " : "(") + "referencenumber='" + safeRefnum + "')";
                    try {
                        tempStr = (String[]) authNetObj.getDataCount(query).get(0);
                        if (tempStr[0] != null && tempStr[0].trim().length() > 0)
                            rowcount = Integer.parseInt(tempStr[0]);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                // Request and reply are logged encrypted with their times; the reply part is
                // logged only when one arrived.
                lPaymentGatewayLog.setPaymentGateway("AUTH.NET");
                lPaymentGatewayLog.setRawRequest(ConfigurationFactory.getInstance().encryptText(lAuthorizeDotNet.RequestSendData));
                lPaymentGatewayLog.setTimeRequestSend(lAuthorizeDotNet.RequestSendTime);
                if (lAuthorizeDotNet.ResponseReceivedData != null) {
                    lPaymentGatewayLog.setRawResponse(ConfigurationFactory.getInstance().encryptText(lAuthorizeDotNet.ResponseReceivedData));
                    lPaymentGatewayLog.setTimeResponseReceived(lAuthorizeDotNet.ResponseReceivedTime);
                }
                // The parameter is reset and then pointed at a fresh OUT. Because the fields are
                // static, writes through the new object still reach what callers read from OUT.
                outRecRef = outRec;
                outRecRef.reset();
                outRecRef = null;
                outRec1 = new OUT();
                outRec = outRec1;
                outRec1 = null;
                _logger.info(lResponse.toString());
                if (lResponse != null) {
                    responseCode = lResponse.getResponseCode();
                    
                    // Approval needs response code 1 and message code 1. RESULT then becomes
                    // PROCESSED, and the transaction id fills both TROUTD and REFERENCE.
                    if (responseCode != null && responseCode.trim().equals("1") && lResponse.getMessageCode() != null
                            && lResponse.getMessageCode().trim().equalsIgnoreCase("1")) {
                        outRecRef = outRec;
                        outRecRef.reset();
                        outRecRef = null;
                        outRecRef = outRec;
                        outRecRef.RESULT.append("PROCESSED");
                        outRecRef = null;
                        outRecRef = outRec;
                        outRecRef.TROUTD.append(lResponse.getTransactionId());
                        outRecRef = null;
                        outRecRef = outRec;
                        outRecRef.AUTH_CODE.append(lResponse.getAuthorizationCode());
                        outRecRef = null;
                        outRecRef = outRec;
                        outRecRef.REFERENCE.append(lResponse.getTransactionId());
                        outRecRef = null;
                        outRecRef = outRec;
                        outRecRef.TRANS_ID.append(lResponse.getTransactionHashKey());
                        outRecRef = null;
                        
                        _logger.info("Auth.Net Transaction Details...");
                        _logger.info("Transaction Id: " + lResponse.getTransactionId());
                        _logger.info("Authorization Code: " + lResponse.getAuthorizationCode());
                        _logger.info("Transaction Hash Key: " + lResponse.getTransactionHashKey());
                        
                    } else {
                        // On failure the error text comes from the error code when present, else
                        // from the message code. RESULT becomes ERROR and AuthOrPccharge names the
                        // gateway so processCardVerification can pick the message prefix.
                        outRecRef = outRec;
                        outRecRef.reset();
                        outRecRef = null;
                        
                        String lErrorCode = lResponse.getErrorCode();
                        String lMsgCode = lResponse.getMessageCode();
                        if (lErrorCode != null && lErrorCode.trim().length() > 0) {
                            CommonProcessDialog.obtainClassInstance().hideProgressDialogAndDispose();
                            outRecRef = outRec;
                            outRecRef.ErrorMessage.append(lResponse.getErrorText() + " [" + lErrorCode + "]");
                            outRecRef = null;
                        } else if (lMsgCode != null && lMsgCode.trim().length() > 0) {
                            CommonProcessDialog.obtainClassInstance().hideProgressDialogAndDispose();
                            outRecRef = outRec;
                            outRecRef.ErrorMessage.append(lResponse.getMessageDescription() + " [" + lMsgCode + "]");
                            outRecRef = null;
                        }
                        
                        outRecRef = outRec;
                        outRecRef.RESULT.append("ERROR");
                        outRecRef = null;
                        outRecRef = outRec;
                        outRecRef.TROUTD.append("");
                        outRecRef = null;
                        outRecRef = outRec;
                        outRecRef.AUTH_CODE.append("");
                        outRecRef = null;
                        outRecRef = outRec;
                        outRecRef.REFERENCE.append("");
                        outRecRef = null;
                        outRecRef = outRec;
                        outRecRef.TRANS_ID.append("");
                        outRecRef = null;
            
                        outRecRef = outRec;
                        outRecRef.AuthOrPccharge.append("AUTH.NET");
                        outRecRef = null;
                        
                    }
                    
                }
                
            } else if (ActivePaymentGateway.equals("ZIVO")) {
                // The other three gateways use their own handlers, and their boolean is returned.
                resultAuthOrZivo = processZivoPayment( lAuthorizeDotNet, lRequest, outRec, registerid);
            } else if (ActivePaymentGateway.equals("TSYS")) {
                resultAuthOrZivo = processTsysPayment( lAuthorizeDotNet, lRequest, outRec, registerid);
            } else if (ActivePaymentGateway.equals("Norse")) {
                resultAuthOrZivo = processNorsePayment( lAuthorizeDotNet, lRequest, outRec, registerid);
            }
            
        }
        
        catch (Exception ex) {
            outRecRef = outRec;
            outRecRef.reset();
            outRecRef = null;
            _logger.error("Exception while processing the zivo or auth.net transactions... ", ex);
        } catch (Throwable ex) {
            outRecRef = outRec;
            outRecRef.reset();
            outRecRef = null;
            _logger.error("Runtime Exception while processing the zivo or auth.net transactions... ", ex);
        }
        
        return resultAuthOrZivo;
    }

    /**
     * Sends the request through getRedFinData with sale or return, the supervisor force flag,
     * entry mode, reference and swipe data, maps the extended data to an issuer code, and writes
     * OUT. Code 110, a duplicate, asks whether to continue. Code 0 is approval, and any other code
     * becomes an error tagged for processCardVerification.
     */
    private boolean processZivoPayment(AuthorizeDotNet lAuthorizeDotNet, AuthorizeDotNetRequest lRequest, OUT outRec, String registerid) {
        boolean resultZivo = true;
        try {
            String saleOrReturn = null;
            if (flag) {
                saleOrReturn = "Return";
            } else {
                saleOrReturn = "Sale";
            }
            boolean force = supervisorFlag;
            _logger.info("Entry Mode: " + entrymode);
            String refnumber = jTextFieldSequenceNumber.getText();
            String cardholdername = "";
            // For swiped cards the first-name text without its last two characters is sent as the
            // cardholder name, e.g. "ABCDE" becomes "ABC".
            if (entrymode.equalsIgnoreCase("MagneticStripe")) {
                cardholdername = jTextFieldCardHolderFirstName.getText();
                if (cardholdername != null && cardholdername.trim().length() > 0) {
                    cardholdername = cardholdername.substring(0, cardholdername.length() - 2);
                }
                cardholdername.trim();
            }
            boolean isCardSwapped = false;

            // Called for its side effect: it rebuilds magdata from strTmp and may set the entry
            // mode just before the request is built.
            isCardSwapped = isCardSwapped(strTmp);
            Response response = ExternalRequestProcessor.getRedFinData(lAuthorizeDotNet, lRequest, saleOrReturn, registerid, force, entrymode, refnumber, magdata.toString(), cardholdername);
            if (response != null) {
                // reset the supervisor flag once the request has been sent
                setSupervisorFlag(false);
                Document lDocument = null;
                SAXBuilder lSAXBuilder = new SAXBuilder();
                int responseCode = response.getResult();
                String responseMessage = response.getRespMSG();
                String userMessage = response.getMessage();
                String pnReference = response.getPNRef();
                String hostCode = response.getHostCode();
                String extData = response.getExtData();
                String authCode = response.getAuthCode();
                // Extended data may hold a 'key=value' pair, and then only the text after '=' is
                // matched, with unmatched values leaving Issuer unchanged. Without '=', an
                // unmatched value is stored whole.
                if (extData.contains("=")) {
                    int index = extData.indexOf("=");
                    String issuerType = extData.substring(index + 1);
                    if (issuerType.trim().length() > 0 && issuerType.equalsIgnoreCase("Visa")) {
                        Issuer = "VISA";
                    } else if (issuerType.trim().length() > 0 && issuerType.equalsIgnoreCase("MASTERCARD")) {
                        Issuer = "MC";
                    } else if (issuerType.trim().length() > 0 && issuerType.equalsIgnoreCase("AMEX")) {
                        Issuer = "AMEX";
                    } else if (issuerType.trim().length() > 0 && issuerType.equalsIgnoreCase("DISCOVER")) {
                        Issuer = "DISC";
                    }
                } else {
                    if (extData.trim().length() > 0 && extData.equalsIgnoreCase("Mastercard")) {
                        Issuer = "MC";
                    } else if (extData.trim().length() > 0 && extData.equalsIgnoreCase("Visa")) {
                        Issuer = "VISA";
                    } else if (extData.trim().length() > 0 && extData.equalsIgnoreCase("American Express")) {
                        Issuer = "AMEX";
                    } else if (extData.trim().length() > 0 && extData.equalsIgnoreCase("Discover")) {
                        Issuer = "DISC";
                    } else {
                        Issuer = extData;
                    }
                }
                _logger.debug("Message from payment Gateway is...:" + responseMessage);
                if (responseCode == 110) {
                    int confirm;
                    CommonProcessDialog.obtainClassInstance().hideProgressDialogAndDispose();
                    confirm = JOptionPane.showConfirmDialog(this,
                            "This is a duplicate transaction. Do you want to continue with this transaction?", "Error", JOptionPane.YES_NO_OPTION);
                    if (confirm == JOptionPane.YES_OPTION) {
                        _logger.debug("Option YES is choosen..");
                        // With the management permission, the same request is sent again with
                        // force set to true, and every reply field is replaced by the second
                        // reply.
                        if (UserManagement.getInstance().hasDynamicRights(UserManagement.getRoleID(), Constants.FUNCTION_POS_ManagementOpenBank, "6")) {
                            _logger.info("Entry Mode: " + entrymode);
                            refnumber = jTextFieldSequenceNumber.getText();
                            cardholdername = "";
                            if (entrymode.equalsIgnoreCase("MagneticStripe")) {
                                cardholdername = jTextFieldCardHolderFirstName.getText();
                                if (cardholdername != null && cardholdername.trim().length() > 0) {
                                    cardholdername = cardholdername.substring(0, cardholdername.length() - 2);
                                }
                                cardholdername.trim();
                            }
                            response = ExternalRequestProcessor.getRedFinData(lAuthorizeDotNet, lRequest, saleOrReturn, registerid, true, entrymode, refnumber, magdata.toString(), cardholdername);
                            responseCode = response.getResult();
                            responseMessage = response.getRespMSG();
                            userMessage = response.getMessage();
                            pnReference = response.getPNRef();
                            hostCode = response.getHostCode();
                            extData = response.getExtData();
                            authCode = response.getAuthCode();
                        } else {
                            // Without the permission, a supervisor dialog opens, this frame is
                            // disabled and submitFlag cleared; the first reply's code 110 then
                            // falls into the error branch below.
                            ConfirmSupervisorAccess csa = new ConfirmSupervisorAccess(this, 999, Integer.parseInt(Constants.FUNCTION_POS_ManagementOpenBank));
                            csa.setVisible(true);
                            submitFlag = false;
                            this.setEnabled(false);
                            resultZivo = false;
                        }
                    } else {
                        _logger.debug("Option NO is choosen..");
                        resultZivo = false;
                    }
                }
                // Approval stores the host code as TROUTD, along with the auth code and reference,
                // and the numeric code itself, 0, as TRANS_ID.
                if (responseCode == 0) {
                    outRec.reset();
                    outRec.RESULT.append("PROCESSED");
                    outRec.TROUTD.append(hostCode);
                    outRec.AUTH_CODE.append(authCode);
                    outRec.REFERENCE.append(pnReference);
                    outRec.TRANS_ID.append(responseCode);
                } else {
                    outRec.reset();
                    String lMsgCode = responseMessage;
                    outRec.ErrorMessage.append(responseMessage + "  [ " + responseCode + " ]");
                    outRec.RESULT.append("ERROR");
                    outRec.TROUTD.append("");
                    outRec.AUTH_CODE.append("");
                    outRec.REFERENCE.append("");
                    outRec.TRANS_ID.append("");
                    outRec.AuthOrPccharge.append("ZIVO");
                }
            } else {
                // A null reply resets OUT and returns false.
                outRec.reset();
                _logger.info("auth.net/zivo response is null");
                resultZivo = false;
            }
        } catch (Exception ex) {
            outRec.reset();
            resultZivo = false;
            getLogger().error("Exception while processing the credit card payment through ZIVO...", ex);
        } catch (Throwable ex) {
            outRec.reset();
            resultZivo = false;
            getLogger().error("Runtime Exception while processing the credit card payment through ZIVO...", ex);
        } finally {
            _logger.info("auth.net/zivo processing complete resultZivo = " + resultZivo);
        }
        return resultZivo;
    }

//Processing Tsys payment
    private boolean processTsysPayment(AuthorizeDotNet lAuthorizeDotNet, AuthorizeDotNetRequest lRequest, OUT outRec, String registerid) {
        boolean resultTSYS = true;;
        try {
            String getEntryMode = "";
            if (entrymode.equalsIgnoreCase("MagneticStripe")) {
                getEntryMode = "SWIPE";
            } else {
                getEntryMode = "MANUAL";
            }

            String saleOrReturn = null;
            if (flag) {
                saleOrReturn = "Return";
            } else {
                saleOrReturn = "Sale";
            }
            CardType cardtype = new CardType();
            String strCardType = cardtype.GetCardType(lRequest.getTransactionCardNumber());
            // Letters not listed here leave Issuer unchanged.
            if (strCardType.equalsIgnoreCase("V")) {
                Issuer = "VISA";
            } else if (strCardType.equalsIgnoreCase("M")) {
                Issuer = "MC";
            } else if (strCardType.equalsIgnoreCase("X")) {
                Issuer = "AMEX";
            } else if (strCardType.equalsIgnoreCase("R")) {
                Issuer = "DISC";
            } else if (strCardType.equalsIgnoreCase("J")) {
                Issuer = "JSB";
            } else if (strCardType.equalsIgnoreCase("I")) {
                Issuer = "DINERS";
            }
            ArrayList arrData = ExternalRequestProcessor.getTsysFinData(lAuthorizeDotNet, lRequest, getEntryMode, saleOrReturn, "credit", new SmartPaymentDebitCardRequest());
            if (arrData != null && arrData.size() > 0) {
                String strCode = arrData.get(0).toString();
                String strMsg = arrData.get(1).toString();
                String authCode = arrData.get(2).toString();
                String pnReference = arrData.get(3).toString();
                String hostCode = arrData.get(4).toString();
                String segNumber = arrData.get(5).toString();
                String strAmount = arrData.get(6).toString();
                String strTransactionID = arrData.get(7).toString();
                // A non-numeric code makes parseInt throw, and the catch resets OUT and returns
                // false.
                if (Integer.parseInt(strCode) == 0) {
                    outRec.reset();
                    outRec.RESULT.append("PROCESSED");
                    outRec.TROUTD.append(hostCode);
                    outRec.AUTH_CODE.append(authCode);
                    outRec.REFERENCE.append(pnReference);
                    outRec.TRANS_ID.append(strTransactionID);
                    outRec.SEQUENCE.append(segNumber);
                } else if (Integer.parseInt(strCode) == 2) {
                    JOptionPane.showMessageDialog(JFrameParent.currentFrame, "Voiding the transaction. It has been partially approved ");
                    ArrayList arrData1 = ExternalRequestProcessor.getTsysVoidTransResult(lAuthorizeDotNet, strAmount, strTransactionID, "credit");
                    if (arrData1 != null && arrData1.size() > 0) {
                        String strVoidCode = arrData1.get(0).toString();
                        String strVoidMsg = arrData1.get(1).toString();
                        // Both void outcomes write an error to OUT, hide the progress dialog and
                        // return to the previous screen through tsysVoidActionPerformed; only the
                        // first dialog text differs.
                        if (Integer.parseInt(strVoidCode) == 0) {
                            JOptionPane.showMessageDialog(JFrameParent.currentFrame, "Transaction is voided successfully");
                            outRec.reset();
                            outRec.ErrorMessage.append(strVoidMsg + "  [ " + strVoidCode + " ]");
                            outRec.RESULT.append("ERROR");
                            outRec.TROUTD.append("");
                            outRec.AUTH_CODE.append("");
                            outRec.REFERENCE.append("");
                            outRec.TRANS_ID.append("");
                            outRec.AuthOrPccharge.append("TSYS");
                            resultTSYS = false;
                            CommonProcessDialog.obtainClassInstance().hideProgressDialogAndDispose();
                            tsysVoidActionPerformed();
                        } else {
                            JOptionPane.showMessageDialog(JFrameParent.currentFrame, "Transaction is not voided successfully");
                            outRec.reset();
                            outRec.ErrorMessage.append(strVoidMsg + "  [ " + strVoidCode + " ]");
                            outRec.RESULT.append("ERROR");
                            outRec.TROUTD.append("");
                            outRec.AUTH_CODE.append("");
                            outRec.REFERENCE.append("");
                            outRec.TRANS_ID.append("");
                            outRec.AuthOrPccharge.append("TSYS");
                            resultTSYS = false;
                            CommonProcessDialog.obtainClassInstance().hideProgressDialogAndDispose();
                            tsysVoidActionPerformed();
                        }
                    }
                } else {
                    // Any other code becomes an error, e.g. message "Declined" with code 5 gives
                    // "Declined  [ 5 ]".
                    outRec.reset();
                    outRec.ErrorMessage.append(strMsg + "  [ " + strCode + " ]");
                    outRec.RESULT.append("ERROR");
                    outRec.TROUTD.append("");
                    outRec.AUTH_CODE.append("");
                    outRec.REFERENCE.append("");
                    outRec.TRANS_ID.append("");
                    outRec.AuthOrPccharge.append("TSYS");
                }
            }
        } catch (Exception e) {
            outRec.reset();
            resultTSYS = false;
            e.printStackTrace();
        }
        return resultTSYS;
    }


    /**
     * Posts the XML to the URL through RestfulWebServices and returns the reply, or an empty
     * string when the service throws.
     */
    private static String getTsysResponce(String strXml, String strUrl) {

        String lResponseStr = "";
        try {
            _logger.debug("time checking for Tsys gateway");
            lResponseStr = RestfulWebServices.getRestfulWebServices().processXmlRequest(strUrl, strXml);
            _logger.debug("time checking for Tsys gateway");
        } catch (RestfulWebServicesException ex) {
            ex.printStackTrace();
        }
        return lResponseStr;
    }

    /**
     * Follows processTsysPayment's steps, but always sends SWIPE as the entry mode and reads a
     * twelve-item reply from getNorseData. Status "Approved" is success, and the result text
     * becomes the error otherwise. Items 1, 7 and 11 are read but not used.
     */
    private boolean processNorsePayment(AuthorizeDotNet lAuthorizeDotNet, AuthorizeDotNetRequest lRequest, OUT outRec, String registerid) {
        boolean resultNorse = true;

        try {
            String getEntryMode = "";
            if (entrymode.equalsIgnoreCase("MagneticStripe")) {
                getEntryMode = "SWIPE";
            } else {
                getEntryMode = "MANUAL";
            }

            getEntryMode = "SWIPE";

            String saleOrReturn = null;
            if (flag) {
                saleOrReturn = "Return";
            } else {
                saleOrReturn = "Sale";
            }
            CardType cardtype = new CardType();
            String strCardType = cardtype.GetCardType(lRequest.getTransactionCardNumber());
            if (strCardType.equalsIgnoreCase("V")) {
                Issuer = "VISA";
            } else if (strCardType.equalsIgnoreCase("M")) {
                Issuer = "MC";
            } else if (strCardType.equalsIgnoreCase("X")) {
                Issuer = "AMEX";
            } else if (strCardType.equalsIgnoreCase("R")) {
                Issuer = "DISC";
            } else if (strCardType.equalsIgnoreCase("J")) {
                Issuer = "JSB";
            } else if (strCardType.equalsIgnoreCase("I")) {
                Issuer = "DINERS";
            }


            ArrayList arrData = ExternalRequestProcessor.getNorseData(lAuthorizeDotNet, lRequest, getEntryMode, saleOrReturn, "credit", new SmartPaymentDebitCardRequest());

            if (arrData != null && arrData.size() > 0) {
                String status = arrData.get(0).toString();
                arrData.get(1).toString();
                String result = arrData.get(2).toString();
                String authcode = arrData.get(3).toString();
                String historyid = arrData.get(4).toString();
                String orderid = arrData.get(5).toString();
                String refcode = arrData.get(6).toString();
                arrData.get(7).toString();
                String merchantordernumber = arrData.get(8).toString();
                String avsresult = arrData.get(9).toString();
                String cvv2result = arrData.get(10).toString();
                arrData.get(11).toString();

                if (status.equals("Approved")) {
                    outRec.reset();
                    outRec.RESULT.append("PROCESSED");
                    outRec.TROUTD.append(historyid);
                    outRec.AUTH_CODE.append(authcode);
                    outRec.REFERENCE.append(refcode);
                    outRec.TRANS_ID.append(orderid);
                    outRec.SEQUENCE.append(merchantordernumber);
                    outRec.AVS_CODE.append(avsresult);
                    outRec.CVV2_CODE.append(cvv2result);
                } else {
                    outRec.reset();
                    String lMsgCode = result;
                    // The error message repeats the result text inside brackets, e.g. "Declined"
                    // gives "Declined  [ Declined ]".
                    outRec.ErrorMessage.append(lMsgCode + "  [ " + lMsgCode + " ]");
                    outRec.RESULT.append("ERROR");
                    outRec.TROUTD.append("");
                    outRec.AUTH_CODE.append("");
                    outRec.REFERENCE.append("");
                    outRec.TRANS_ID.append("");
                    outRec.AuthOrPccharge.append("Norse");
                }
            }
        } catch (Exception e) {
            outRec.reset();
            resultNorse = false;
            e.printStackTrace();
        }
        return resultNorse;
    }

    /**
     * Builds an INX request from the processor settings and every form field, wraps it in XML_FILE
     * and XML_REQUEST tags, writes it to a socket on the local machine, reads until the other side
     * closes, and parses the reply into OUT with setOut. Missing processor settings end in
     * clearOnError. Socket and I/O failures are only logged and leave OUT as it was.
     */
    private void processPCCharge(String actionCommand, OUT outRec, PaymentGatewayLog lPaymentGatewayLog, boolean result) {
        _logger.debug("Entering processPCCharge");
        Socket lSocket = null;
        PrintStream lPrintStream = null;
        DataInputStream lDataInputStream = null;
        try {
            INX INXRec = new INX();
            if (!record.PCChargeParametersSet()) {
                clearOnError("The PCCharge Settings need to be done for the transaction");
                return;
            }
            String User = "User1";
            INXRec.setINX("USER_ID", User);
            INXRec.setINX("PROCESSOR_ID", Records.CardProcessingCompany);
            INXRec.setINX("MERCH_NUM", Records.CardProcessingCompanyTID);
            INXRec.setINX("COMMAND", actionCommand);

            // MANUAL_FLAG 1 with track data is sent when hand entry is off or a swipe arrived
            // while it was on; purely typed entry sends 0.
            if (!flagHandKey || (flagHandKey && manualModeWithCardSwapped)) {
                INXRec.setINX("MANUAL_FLAG", "1");
                INXRec.setINX("TRACK_DATA", TrackData);
            } else {
                INXRec.setINX("MANUAL_FLAG", "0");
            }
            INXRec.setINX("ACCT_NUM", jTextFieldCreditCardNumber.getText().trim());
            INXRec.setINX("EXP_DATE", jTextFieldExpirationDate.getText().trim());
            INXRec.setINX("CARDHOLDER_FIRST_NAME", jTextFieldCardHolderFirstName.getText().trim());
            INXRec.setINX("CARDHOLDER_LAST_NAME", jTextFieldCardHolderLastName.getText().trim());
            INXRec.setINX("CARDHOLDER_CITY", jTextFieldCardHolderCity.getText().trim());
            INXRec.setINX("CARDHOLDER_STATE", jTextFieldCardHolderState.getText().trim());
            INXRec.setINX("CARDHOLDER_COUNTRY", jTextFieldCardHolderCountry.getText().trim());
            INXRec.setINX("TRANS_AMOUNT", jTextFieldAmount.getText().trim());
            INXRec.setINX("STREET", jTextFieldStreet.getText().trim());
            INXRec.setINX("ZIP_CODE", jTextFieldZipCode.getText().trim());
            INXRec.setINX("TICKET_NUM", jTextFieldTicketNumber.getText().trim());
            INXRec.setINX("CVV2", jTextFieldCVV.getText().trim());
            String xml = INX.getXMLRequest();
            // The INX body B becomes <XML_FILE><XML_REQUEST>B</XML_REQUEST></XML_FILE>.
            xml = "<" + "XML_FILE" + ">" + "<" + "XML_REQUEST" + ">" + xml + "</" + "XML_REQUEST" + ">" + "</" + "XML_FILE" + ">";

            lPaymentGatewayLog.setPaymentGateway("PCCHARGE");
            lPaymentGatewayLog.setRawRequest(ConfigurationFactory.getInstance().encryptText(xml));
            lPaymentGatewayLog.setTimeRequestSend(Miscellaneous.getDateTimeForLOG());
            lSocket = new Socket("localhost", 31419);
            lPrintStream = new PrintStream(lSocket.getOutputStream());
            lDataInputStream = new DataInputStream(lSocket.getInputStream());
            lPrintStream.print(xml);
            lPrintStream.flush();
            int lNumber = 0;
            String fileContent = "";
            byte[] readBuffer = new byte[2250];
            // read returns -1 only when the peer closes, so the reply is complete only after the
            // processor closes the connection. Each chunk of up to 2250 bytes is decoded with the
            // platform default charset.
            while (0 <= (lNumber = lDataInputStream.read(readBuffer))) {
                fileContent += new String(readBuffer, 0, lNumber);
            }

            result = outRec.setOut(fileContent);

            lPaymentGatewayLog.setRawResponse(ConfigurationFactory.getInstance().encryptText(fileContent));
            lPaymentGatewayLog.setTimeResponseReceived(Miscellaneous.getDateTimeForLOG());
            _logger.info(" pccharge boolean value :: " + outRec.RESULT.toString().equals("CAPTURED") + " RESPONSE :: " + outRec.RESULT.toString());
        } catch (UnknownHostException ex) {
            _logger.error("UnknownHostException while processing PC Charge Payment Gateway...", ex);
        } catch (IOException ex) {
            _logger.error("IOException while processing PC Charge Payment Gateway...", ex);
        } catch (Exception ex) {
            _logger.error("Exception while processing PC Charge Payment Gateway...", ex);
        } catch (Throwable ex) {
            _logger.error("Runtime Exception while processing PC Charge Payment Gateway...", ex);
        } finally {
            // The streams are closed only when the socket was still open; closing the socket
            // itself also closes its streams.
            if (lSocket != null && !lSocket.isClosed()) {
                try {
                    lSocket.close();
                } catch (IOException ex) {
                    _logger.error("IOException while closing the socket...", ex);
                }
                closeStream(lDataInputStream);
                closeStream(lPrintStream);
            }
        }
    }

    /**
     * Flattens the root element's direct children into a name-to-text map. A repeated child name
     * keeps the last text, and nested elements are not descended into.
     */
    public Map<String, String> processDocument(Document xmlDoc) {
        Map<String, String> result = new HashMap<>();
        Element ele = xmlDoc.getRootElement();
        _logger.info("root " + ele.getName());
        List<Element> list = ele.getChildren();

        for (Element ele1 : list) {
            result.put(ele1.getName(), ele1.getText());
        }
        return result;
    }

    /**
     * Closes the stream and logs an IOException instead of throwing it; a null stream throws
     * NullPointerException.
     */
    public void closeStream(Closeable stream) {
        try {
            stream.close();
        } catch (IOException ex) {
            _logger.error("IOException while closing the stream...", ex);
        }
    }

   /**
    * Validates expiry and amount, then sends command 3 to the local processor with the same form
    * data plus the TROUTD of the request being voided. The reply is parsed into a fresh OUT, which
    * updates the shared static fields. Any exception goes to clearOnError.
    */
   private void voidingProcessesedReq(OUT outRec){

          try{
            PaymentGatewayLog lPaymentGatewayLog = new PaymentGatewayLog();
            INX INXRec = new INX();

            byte readBuffer[] = new byte[2250];
            this.record.ValidateCardExpired(jTextFieldExpirationDate.getText());
            String AmountValue=jTextFieldAmount.getText();
            this.record.ValidateAmountFields(false,AmountValue,"");
            amount=Double.parseDouble(AmountValue);
            boolean result = false;

                String User = "User1";
                INXRec.setINX("USER_ID",User);
                INXRec.setINX("PROCESSOR_ID", Records.CardProcessingCompany); 
                INXRec.setINX("MERCH_NUM", Records.CardProcessingCompanyTID);
                INXRec.setINX("COMMAND","3");
                if(!flagHandKey || (flagHandKey && manualModeWithCardSwapped )) {
                    INXRec.setINX("MANUAL_FLAG", "1");
                    INXRec.setINX("TRACK_DATA", TrackData);
                } else
                    INXRec.setINX("MANUAL_FLAG", "0");
                INXRec.setINX("ACCT_NUM", jTextFieldCreditCardNumber.getText().trim());
                INXRec.setINX("EXP_DATE", jTextFieldExpirationDate.getText().trim());
                INXRec.setINX("CARDHOLDER_FIRST_NAME", jTextFieldCardHolderFirstName.getText().trim());
                INXRec.setINX("CARDHOLDER_LAST_NAME", jTextFieldCardHolderLastName.getText().trim());
                INXRec.setINX("CARDHOLDER_CITY", jTextFieldCardHolderCity.getText().trim());
                INXRec.setINX("CARDHOLDER_STATE", jTextFieldCardHolderState.getText().trim());
                INXRec.setINX("CARDHOLDER_COUNTRY", jTextFieldCardHolderCountry.getText().trim());
                INXRec.setINX("TRANS_AMOUNT", jTextFieldAmount.getText().trim());
                INXRec.setINX("STREET", jTextFieldStreet.getText().trim());
                INXRec.setINX("ZIP_CODE", jTextFieldZipCode.getText().trim());
                INXRec.setINX("TICKET_NUM", jTextFieldTicketNumber.getText().trim());
                INXRec.setINX("CVV2", jTextFieldCVV.getText().trim());
                INXRec.setINX("TROUTD",outRec.TROUTD.toString());
                String xml=INX.getXMLRequest();

        xml ="<XML_FILE><XML_REQUEST>"+xml+"</XML_REQUEST></XML_FILE>";

        lPaymentGatewayLog.setPaymentGateway("PCCHARGE");
        lPaymentGatewayLog.setRawRequest(ConfigurationFactory.getInstance().encryptText(xml));
        lPaymentGatewayLog.setTimeRequestSend(Miscellaneous.getDateTimeForLOG());

            Socket lSocket = new Socket("localhost", 31419);
            try {
            PrintStream lPrintStream = new PrintStream(lSocket.getOutputStream());
            DataInputStream lDataInputStream = new DataInputStream(lSocket.getInputStream());

            
                lPrintStream.print(xml);
                lPrintStream.flush();
                int lNumber = 0;
                String fileContent="";
                while (0 <= (lNumber = lDataInputStream.read(readBuffer)))
                {
                    fileContent += new String(readBuffer, 0 , lNumber);
                }

               outRec= new OUT();
               result=outRec.setOut(fileContent);
                
                lPaymentGatewayLog.setRawResponse(ConfigurationFactory.getInstance().decryptText(fileContent));
                lPaymentGatewayLog.setTimeResponseReceived(Miscellaneous.getDateTimeForLOG());
            } finally {
                lSocket.close();
            }

          }catch(Exception e){
              clearOnError("Exception:: "+e.getMessage());
              _logger.error("Exception on process button : ", e);
          }

    }
   /**
    * Left-pads the card text with zeros until four characters are reached, e.g. "7" becomes
    * "0007"; text of four or more characters is unchanged. The count uses the trimmed length.
    */
   private void modifyCardNum(){
            String lCardNum = jTextFieldCreditCardNumber.getText().toString();
            int lCount = lCardNum.trim().length();
            String s = "";
            for(int i=lCount;i<4; i++){
                s = "0"+lCardNum;
                lCardNum = s;
            }
            jTextFieldCreditCardNumber.setText(lCardNum);
    }

    private void jButtonAuthDotNetProcessActionPerformed(ActionEvent evt){
        String ccNumber = "";
        int ccLen = 0;
        String modifiedNumber = "";
        String ccname = "";
        String expDate = "";
        String cchName = "";
        long timeAfterProces = System.currentTimeMillis();
         String actionCommand = null;
        
        int saleType = 0;
        // The card field must hold 1 to 19 characters; otherwise the invalid-number message is
        // shown and nothing is sent.
        if((jTextFieldCreditCardNumber.getText().length()==0) ||(jTextFieldCreditCardNumber.getText().length()>19)){
                clearOnError(INVALID_CARD_NUMBER);
                return;
        }
      
        if(jTextFieldCreditCardNumber.getText().length()<4)
                modifyCardNum();
        long lTimeBeforeProcess = System.currentTimeMillis();
        closeThreadWithOutDelay();
        if(flag == false)
        {
            actionCommand = "1";
            saleType = 1;
        }
        else
        {
            actionCommand = "2";
            saleType = 2;
        }
        try {
            String AmountValue=jTextFieldAmount.getText();
            OUT outRec = null;
            if(flagPreventVerif){
                record.ValidateAmountFields(false,AmountValue,"");
            }else{
                boolean isCardValid = false;
                if(!isCardValid){
                     clearOnError(INVALID_CARD_NUMBER);
                        return;
                }
                record.ValidateCardExpired(jTextFieldExpirationDate.getText());
                record.ValidateAmountFields(false,AmountValue,"");

            }
            boolean result=true;

            // The client here is built from the store's login and key with fixed values; the reply
            // is not examined before saving.
            Store storeObj = new Store();
            storeObj.getADNSettings();

            String login = storeObj.getLoginName();
            String transKey = storeObj.getTransactionKey();

         _logger.info("Login name used while doing cc transaction is  "+EncryptDecrypt.encrypString(login));
         AuthorizeDotNet lAuthorizeDotNet = new AuthorizeDotNet(login,
                                                              transKey,
                                                              "2",
                                                              "4",
                                                              "1.0",
                                                              "YES",
                                                              "~",
                                                              null);
        AuthorizeDotNetRequest lRequest = new AuthorizeDotNetRequest();
        lRequest.setTransactionAmount(AmountValue);
        lRequest.setTransactionCardExpiryDate(jTextFieldExpirationDate.getText().trim());
        lRequest.setTransactionCardNumber(jTextFieldCreditCardNumber.getText().trim());
        lRequest.setTransactionCardSecurityCode(jTextFieldCVV.getText().trim());
        lAuthorizeDotNet.processRequest(lRequest);

        
            ccNumber = jTextFieldCreditCardNumber.getText().trim();
            ccLen = ccNumber.length();
            modifiedNumber = ccNumber.substring(ccLen-4,ccLen);
            expDate = jTextFieldExpirationDate.getText().trim();
            cchName = jTextFieldCardHolderFirstName.getText().trim();

                  timeAfterProces = System.currentTimeMillis();
                  // outRec is null here, so saveTransaction stores empty codes and an empty
                  // TROUTD.
                  saveTransaction(AmountValue,result, outRec, modifiedNumber, Issuer,cchName,saleType);
                  long timeAfterDBinsertion = System.currentTimeMillis();

                  // The worker is stopped, the parent is shown and focused as a JFrameNormalSale,
                  // and this frame is disposed.
                  flagOutThread=false;
                  wThread = null;
                  parent.submitFlag=false;
                  parent.setVisible(true);
                 
                  parent.setWindowFull(graphicsDevice);
                  
                  ((JFrameNormalSale) parent).setCustomFocus();
                  setVisible(false);
                  disposeFrame();

        } catch (Exception ex) {
            clearOnError("Exception on process button");
            _logger.info("Exception on process button : " + ex);
        } 

}

    /**
     * Stores the sale through the parent and then the gateway row. It copies OUT into CardDetails,
     * overrides codes for externally run gateways, then takes one of three routes: coupon split,
     * card-only sale, or cash plus card with extra rows by pay mode. Failures delete any saved
     * transaction, reset the parent and call clearOnError.
     */
    public void saveTransaction(String AmountValue, boolean result, OUT outRec, String modifiedNumber, String cardtype, String sCardHolder, int saleType) {
        _logger.info("CreditCardSale : Entering saveTransaction method ");
        try {
            TransactionFactory.getInstance().setParentCRM(this);
            StringBuffer AuthCode = new StringBuffer();
            StringBuffer referenceNumber = new StringBuffer();
            StringBuffer sequenceNumber = new StringBuffer();
            // TROUTD starts as "0" and the reply value is appended, e.g. "123" gives "0123". A
            // null outRec leaves every buffer empty.
            StringBuffer troutd = new StringBuffer("0");
            StringBuffer TransKey = new StringBuffer();
            StringBuffer avscode = new StringBuffer();
            StringBuffer cvvcode = new StringBuffer();
            StringBuffer outErrorCode = new StringBuffer();
            boolean blnResult = true;
            if(outRec == null){
                AuthCode = new StringBuffer();
                referenceNumber = new StringBuffer();
                troutd = new StringBuffer();
                sequenceNumber = new StringBuffer();
            }else{
                // outRec's fields are OUT's statics, so these are the values from the most recent
                // gateway reply.
                AuthCode.append(outRec.AUTH_CODE);
                referenceNumber.append(outRec.REFERENCE);
                sequenceNumber.append(outRec.SEQUENCE);
                troutd.append(outRec.TROUTD);
                TransKey.append(outRec.TRANS_ID);
                avscode.append(outRec.AVS_CODE);
                cvvcode.append(outRec.CVV2_CODE);
            }

            // CardDetails.getInstance returns a shared object, and saveAuthorizedDotNetTransction
            // reads these values back from it.
            CardDetails cardDetail = CardDetails.getInstance();
            
            cardDetail.setAmountValue(AmountValue);
            cardDetail.setAuthCode(AuthCode.toString());
            cardDetail.setCardType(cardtype);
            cardDetail.setReferenceNumber(referenceNumber.toString());
            cardDetail.setResult(result);
            cardDetail.setSaleType(saleType);
            
            cardDetail.setSequenceNumber(sequenceNumber.toString());
            cardDetail.setTroutd(troutd.toString());
            cardDetail.setTransKey(TransKey.toString());
            cardDetail.setAvsCode(avscode.toString());
            cardDetail.setCvsCode(cvvcode.toString());
            
            _logger.info("CreditCardSale: saveTransaction method :: ActivePaymentGateway");
            // Externally run gateways supply the reference and auth code from JFrameExchangeSale
            // statics. One derives the card type from a typed number, and the other two also set
            // the last four and the cardholder name.
            if(ActivePaymentGateway.equals(PaymentGatewaySelection.PAYGISTIX)){
                cardDetail.setReferenceNumber(JFrameExchangeSale.pnRef);
                cardDetail.setAuthCode(JFrameExchangeSale.authCode);
                if(!("".equals(jTextFieldCreditCardNumber.getText()))){
                    CardType card = new CardType();
                    String cardType = card.GetCardType(jTextFieldCreditCardNumber.getText());
                    cardDetail.setCardType(cardType);
                }else{
                    cardDetail.setCardType(cardtype);
                }
            }else if(ActivePaymentGateway.equalsIgnoreCase(PaymentGatewaySelection.PAX) ||
                     ActivePaymentGateway.equalsIgnoreCase(PaymentGatewaySelection.VELOCITY_SEMI)){
                cardDetail.setReferenceNumber(JFrameExchangeSale.pnRef);
                cardDetail.setAuthCode(JFrameExchangeSale.authCode);
                cardDetail.setCardNumber(JFrameExchangeSale.lastFour);
                cardDetail.setCardName(JFrameExchangeSale.srcCardHolderName);
            }


            _logger.debug("Cash paid ::"+strCashPaid);

            // An empty cash amount means a card-only sale; otherwise the mixed cash route below
            // runs.
            if (strCashPaid.trim().length() == 0) {
                boolean transactionSaved = false;
                // A coupon splits the sale into a pay mode 2 line for the card amount and a pay
                // mode 7 line for the coupon, e.g. 20.00 on the card plus 5.00 coupon gives two
                // lines.
                if(mCouponValue > 0){
                    ArrayList<POSTransactionsSplitTenderDetails> lNewSplitDetails = new ArrayList<POSTransactionsSplitTenderDetails>();
                    POSTransactionsSplitTenderDetails lSplitDetails = null;
                    lSplitDetails = new POSTransactionsSplitTenderDetails();
                    lSplitDetails.setPayModeID(2);
                    lSplitDetails.setAuthCode(AuthCode.toString());
                    lSplitDetails.setReferenceNumber(referenceNumber.toString());
                    lSplitDetails.setTroutd(troutd.toString());
                    lSplitDetails.setSequenceNumber(sequenceNumber.toString());
                    lSplitDetails.setCardNumber(modifiedNumber);
                    lSplitDetails.setIssuer(cardtype);
                    lSplitDetails.setAmount( Double.parseDouble(jTextFieldAmount.getText()));
                    lNewSplitDetails.add(lSplitDetails);
                    lSplitDetails = new POSTransactionsSplitTenderDetails();
                    lSplitDetails.setPayModeID(7);
                    lSplitDetails.setAmount( mCouponValue );
                    lNewSplitDetails.add(lSplitDetails);
                    lSplitDetails = null;
                    // typeOfSale -1 saves through JFrameNormalSale and any other value through
                    // SaveExchangeTransaction. A successful save also zeroes the parent's EBT
                    // amount when the parent is an exchange screen.
                    if(typeOfSale != -1){
                        if(SaveExchangeTransaction.getSaveTransaction((JFrameExchangeSale)parent).SaveSaleExchange(lNewSplitDetails, "", "",typeOfSale,flag,null,null)){
                            if(parent != null && (parent.getClass().equals(JFrameExchangeSale.class)))
                                ((JFrameExchangeSale)parent).ebtProcessedAmount = 0d;
                            transactionSaved = true;
                        }
                    }else{
                        if(((JFrameNormalSale)parent).SaveSale(lNewSplitDetails, "", "")){
                            if(parent != null && (parent.getClass().equals(JFrameExchangeSale.class)))
                                ((JFrameExchangeSale)parent).ebtProcessedAmount = 0d;
                            transactionSaved = true;
                        }
                    }
                }else{
                    if (typeOfSale != -1) {

                        TransactionFactory.getInstance().setParentCRM(this);
                        if (SaveExchangeTransaction.getSaveTransaction((JFrameExchangeSale) parent).saveSaleExchange(2,Double.parseDouble(jTextFieldAmount.getText()),
                                referenceNumber.toString(), AuthCode.toString(),
                                modifiedNumber, cardtype, sCardHolder,
                                sequenceNumber.toString(), typeOfSale)) {
                            if (parent != null && (parent.getClass().equals(JFrameExchangeSale.class))) ((JFrameExchangeSale) parent).ebtProcessedAmount = 0d;
                            transactionSaved = true;
                        }

                    } else {
                        if(((JFrameNormalSale) parent).SaveSale(Integer.valueOf(2), Double.valueOf(Double.parseDouble(jTextFieldAmount.getText())),
                                referenceNumber.toString(), AuthCode.toString(),
                                modifiedNumber, cardtype, sCardHolder,
                                sequenceNumber.toString())) {
                            if(parent != null && (parent.getClass().equals(JFrameExchangeSale.class)))
                                ((JFrameExchangeSale)parent).ebtProcessedAmount = 0d;
                            transactionSaved = true;
                        }
                    }
                }
                // The gateway row is written here unless the CRM builder flag says it is already
                // saved, in which case nothing is written and the flag stays set. After a write
                // the flag is cleared.
                if(!JFrameCRMBuilder.isAuthTransactionSaved){
                    //Record only when new auth transaction took place
                    _logger.debug("saveTransaction :: before saveAuthorizedDotNetTransction");
                     blnResult = saveAuthorizedDotNetTransction(cardDetail,transactionSaved);
                     _logger.debug("saveTransaction :: saveAuthorizedDotNetTransction blnResult"+ blnResult);
                      JFrameCRMBuilder.isAuthTransactionSaved = false;
                }
                
            }else{
                // Mixed route: the sale is saved with the cash amount and pay mode, then gateway
                // rows follow.
                boolean lSaleSaved = false;
                if (typeOfSale != -1) {
                    if(SaveExchangeTransaction.getSaveTransaction((JFrameExchangeSale)parent).saveSaleExchange( Integer.valueOf(2),Double.valueOf(Double.parseDouble(jTextFieldAmount.getText())),
                                                                         referenceNumber.toString(), AuthCode.toString(),
                                                                         modifiedNumber, Double.valueOf(Double.parseDouble(strCashPaid)), cardtype, jTextPaymode.getText(), sCardHolder,
                                                                         sequenceNumber.toString(),typeOfSale)){
                        lSaleSaved = true;
                    }
                }else{
                    if(((JFrameNormalSale) parent).SaveSale(Integer.valueOf(2), Double.valueOf(Double.parseDouble(jTextFieldAmount.getText())),
                                                           referenceNumber.toString(), AuthCode.toString(),
                                                           modifiedNumber, Double.valueOf(Double.parseDouble(strCashPaid)), cardtype, jTextPaymode.getText(), sCardHolder,
                                                           sequenceNumber.toString())){
                                                           lSaleSaved = true;
                     }
                }
                // If the sale itself was not saved, the parent starts a new sale and the not-saved
                // message is shown.
                if(!lSaleSaved){
                    if (typeOfSale != -1) {
                        ((JFrameExchangeSale ) parent).NewSale();
                        ((JFrameExchangeSale ) parent).setEnabled(true);
                    } else {
                        ((JFrameNormalSale ) parent).NewSale();
                    }
                    flagOutThread = false;
                    clearOnError(ConstantMessages.POS_DATA_NOT_SAVED_MESSAGE);
                    return;
                }

                String transactionNumber = "";
                if(typeOfSale != -1)
                    transactionNumber = ((JFrameExchangeSale ) parent).getSaletransactionObj().getTransactionNumber();
                else
                    transactionNumber = ((JFrameNormalSale ) parent).getTransactionObj().getTransactionNumber();
                
                // Pay mode text "1" gives an empty issuer, "4" gives "Check" and "5" gives "Gift";
                // any other value leaves it null.
                String referenceIssuer = null;
                if(jTextPaymode.getText().equals("1") == true) referenceIssuer = "" ; else if( jTextPaymode.getText().equals("4") == true) referenceIssuer = "Check" ;else if( jTextPaymode.getText().equals("5") == true) referenceIssuer = "Gift" ;
                // For pay modes 4 and 5 an extra gateway row is written for the cash amount in
                // jLabel4, through pcchargeObj or authNetObj depending on the gateway, before the
                // card row.
                if( jTextPaymode.getText().equals("4") == true && ActivePaymentGateway.equals("AUTH.NET") == false) blnResult = pcchargeObj.inserIntoDatabase(troutd.toString(), referenceIssuer,saleType, Float.parseFloat(jLabel4.getText()), false, AuthCode.toString(), referenceNumber.toString(), sequenceNumber.toString(), transactionNumber);
                else
                if( jTextPaymode.getText().equals("4") == true && ActivePaymentGateway.equals("AUTH.NET") == true) blnResult = authNetObj.inserIntoDatabase(troutd.toString(), referenceIssuer,saleType, Float.parseFloat(jLabel4.getText()),
                                                                 false, AuthCode.toString(), referenceNumber.toString(), sequenceNumber.toString(), transactionNumber,null);
                
                if( jTextPaymode.getText().equals("5") == true  && ActivePaymentGateway.equals("AUTH.NET") == false)  blnResult = pcchargeObj.inserIntoDatabase(troutd.toString(), referenceIssuer,saleType, Float.parseFloat(jLabel4.getText()), false, AuthCode.toString(), referenceNumber.toString(), sequenceNumber.toString(), transactionNumber);
                else
                if( jTextPaymode.getText().equals("5") == true && ActivePaymentGateway.equals("AUTH.NET") == true)  blnResult = authNetObj.inserIntoDatabase(troutd.toString(), referenceIssuer,saleType, Float.parseFloat(jLabel4.getText()),
                                                                 false, AuthCode.toString(), referenceNumber.toString(), sequenceNumber.toString(), transactionNumber,TransKey.toString());

                // The card row is always written for the first gateway; for the others it is
                // written only when the extra row succeeded.
                if(ActivePaymentGateway.equals("AUTH.NET") == true)  blnResult = authNetObj.inserIntoDatabase(troutd.toString(), cardtype,saleType, Float.parseFloat(AmountValue),
                                                                 result, AuthCode.toString(), referenceNumber.toString(), sequenceNumber.toString(), transactionNumber,TransKey.toString());
                else
                    if(blnResult)
                        blnResult = pcchargeObj.inserIntoDatabase(troutd.toString(), cardtype,saleType, Float.parseFloat(AmountValue), result, AuthCode.toString(), referenceNumber.toString(), sequenceNumber.toString(), transactionNumber);

                // A failed gateway row deletes the saved transaction, resets the parent and shows
                // the not-saved message.
                if(!blnResult){
                     transactionObj.delete(transactionNumber);
                     if (typeOfSale != -1) {
                        ((JFrameExchangeSale ) parent).NewSale();
                        ((JFrameExchangeSale ) parent).setEnabled(true);
                    } else {
                        ((JFrameNormalSale ) parent).NewSale();
                    }
                    flagOutThread = false;
                    clearOnError(ConstantMessages.POS_DATA_NOT_SAVED_MESSAGE);
                    return;
                }

                if (typeOfSale != -1) {
                        ((JFrameExchangeSale ) parent).NewSale();
                        ((JFrameExchangeSale ) parent).setEnabled(true);
                    } else {
                        ((JFrameNormalSale ) parent).NewSale();
                    }
                    flagOutThread = false;
            }

            // Outside the CRM builder, receipt details and item counters are reset for the next
            // sale.
            if(!TransactionFactory.getInstance().getIsCRMBuilder()){
                EmailReceiptDetails.getInstance().resetEmailReceiptDetails();
                TransactionFactory.getInstance().resetTotalItemSold();
                TransactionFactory.getInstance().voidTotalMaxRefundedQty();
            }
            

        }catch(java.lang.NumberFormatException ex){
            _logger.error("SaveTransaction"+ ex.getMessage());
            ex.printStackTrace();
            clearOnError(ConstantMessages.POS_DATA_NOT_SAVED_MESSAGE);
        }catch(Exception ex){
            ex.printStackTrace();
            _logger.error("SaveTransaction"+ ex.getMessage());
            clearOnError(ConstantMessages.POS_DATA_NOT_SAVED_MESSAGE);
        }
    }
    
    /**
     * Writes the gateway row for a saved sale using CardDetails values, with the amount rounded to
     * two decimals by rounding.round. Without a saved sale it cleans up, resets the parent and
     * reports the failure. Exceptions are logged and return the current result, false unless the
     * insert had already succeeded.
     */
    public boolean saveAuthorizedDotNetTransction(CardDetails cardDetails, boolean isTransSaved) {
        _logger.debug("inside saveAuthorizedDotNetTransction()");
        boolean blnResult = false;
        boolean transactionSaved = isTransSaved;
        try {
            String troutd = cardDetails.getTroutd();
            String cardtype = cardDetails.getCardType();
            int saleType = cardDetails.getSaleType();
            String AmountValue = cardDetails.getAmountValue();
            AmountValue = Double.toString(rounding.round(Double.parseDouble(AmountValue), 2));
            double amount = Double.parseDouble(AmountValue);
            boolean result = cardDetails.isResult();
            String AuthCode = cardDetails.getAuthCode();
            String referenceNumber = cardDetails.getReferenceNumber();
            String sequenceNumber = cardDetails.getSequenceNumber();
            String TransKey = cardDetails.getTransKey();
            _logger.debug("saveAuthorizedDotNetTransction() :: amount" + amount);
            if (referenceNumber == null) {
                referenceNumber = "";
            }
            // isTransactionSaved tells the process thread to run the post-sale prompts.
            if (transactionSaved) {
                isTransactionSaved = true;
                String transactionNumber = "";
                // typeOfSale 2 uses the exchange number, 1 the refund number, any other value
                // except -1 the sale transaction number, and -1 the normal sale's number.
                if (typeOfSale != -1) {
                    if (typeOfSale == 2) {
                        transactionNumber = ((JFrameExchangeSale) parent).getExchangeTransactionNumber();
                    } else if (typeOfSale == 1) {
                        transactionNumber = ((JFrameExchangeSale) parent).getRefundSaleTranno();
                    } else {
                        transactionNumber = ((JFrameExchangeSale) parent).getSaletransactionObj().getTransactionNumber();
                    }
                } else {
                    transactionNumber = ((JFrameNormalSale) parent).getTransactionObj().getTransactionNumber();
                }
                // Four gateway names pass the amount as a float and two others pass the rounded
                // double. One of those two creates a fresh authNetObj because its customInit
                // branch creates none. All remaining gateways go through pcchargeObj.
                if (ActivePaymentGateway.equals("AUTH.NET") || (ActivePaymentGateway.equals("ZIVO")) || (ActivePaymentGateway.equals("TSYS")) || ActivePaymentGateway.equals("Norse")) {
                    blnResult = authNetObj.inserIntoDatabase(troutd.toString(), cardtype, saleType, Float.parseFloat(AmountValue), result, AuthCode, referenceNumber.toString(), sequenceNumber.toString(), transactionNumber, TransKey.toString());
                } else if (ActivePaymentGateway.equals(PaymentGatewaySelection.PAYGISTIX)) {
                    blnResult = authNetObj.inserIntoDatabase(troutd.toString(), cardtype, saleType, amount, result, AuthCode, referenceNumber.toString(), sequenceNumber.toString(), transactionNumber, TransKey.toString());
                    }else if (ActivePaymentGateway.equals(PaymentGatewaySelection.PAX)) {
                    authNetObj = new AuthorizeDotNetTransaction();
                    blnResult = authNetObj.inserIntoDatabase(troutd.toString(), cardtype, saleType, amount, result, AuthCode, referenceNumber.toString(), sequenceNumber.toString(), transactionNumber, TransKey.toString());
                
                    } else {
                    blnResult = pcchargeObj.inserIntoDatabase(troutd.toString(), cardtype, saleType, Float.parseFloat(AmountValue), result, AuthCode, referenceNumber, sequenceNumber, transactionNumber);
                }
                // A failed insert deletes the transaction, resets the parent and shows the
                // not-saved message.
                if (!blnResult) {
                    transactionObj.delete(transactionNumber);
                    if (typeOfSale != -1) {
                        ((JFrameExchangeSale) parent).NewSale();
                        ((JFrameExchangeSale) parent).setEnabled(true);
                    } else {
                        ((JFrameNormalSale) parent).NewSale();
                    }
                    flagOutThread = false;
                    clearOnError(ConstantMessages.POS_DATA_NOT_SAVED_MESSAGE);
                    return false;
                }
                if (typeOfSale != -1) {
                    ((JFrameExchangeSale) parent).NewSale();
                    ((JFrameExchangeSale) parent).setEnabled(true);
                } else {
                    ((JFrameNormalSale) parent).NewSale();
                }
                flagOutThread = false;
                return blnResult;
            } else {
                // When the sale was not saved, an exchange (type 2) has its reference number
                // deleted before the parent resets.
                if (typeOfSale != -1) {
                    if (typeOfSale == 2) {
                        String transactionNumber = "";
                        transactionNumber = ((JFrameExchangeSale) parent).getExchangeTransactionNumber();
                        if (transactionNumber != null && transactionNumber.trim().length() > 0) {
                            POSTransaction transactionObjexc = new POSTransaction();
                            transactionObjexc.deleteReferenceExcahngeNumber(transactionNumber);
                        }
                    }
                    ((JFrameExchangeSale) parent).NewSale();
                    ((JFrameExchangeSale) parent).setEnabled(true);
                } else {
                    ((JFrameNormalSale) parent).NewSale();
                }
                flagOutThread = false;
                if (!TransactionFactory.getInstance().getIsCRMBuilder())
                    clearOnError(ConstantMessages.POS_DATA_NOT_SAVED_MESSAGE);
                // The CRM builder flag is cleared on this path whether or not the message was
                // shown.
                TransactionFactory.getInstance().setIsCRMBuilder(false);
                return false;
            }
        } catch (Exception e) {
            _logger.error(e.getMessage(), e);
        }
        return blnResult;
    }
    
    // Cancel button: resets the card reader and returns to the calling screen.
    private void jButtonCancelActionPerformed(ActionEvent evt) {
        closeThread();
        try {
            // Cancel always casts parent to JFrameExchangeSale and clears its card-payment flag
            // before anything else.
            JFrameExchangeSale parent = (JFrameExchangeSale) this.parent;
            parent.creditCardPay = false;
            // When a serial port is recorded, COM3 is opened at 9600 baud, 8 data bits, 1 stop
            // bit, no parity and no flow control, three fixed bytes are written, and the port is
            // closed. Failures are only printed.
            if (lSerialPort != null) {
                _logger.info("Serial Port Name at Cancel Event: "+ lSerialPort);
                CommPortIdentifier port = CommPortIdentifier.getPortIdentifier("COM3");
                SerialPort serialPort = (SerialPort) port.open("COM3", 50);
                _logger.info("New Serial Port Name at Cancel Event: "+ lSerialPort);
                serialPort.setSerialPortParams(9600, SerialPort.DATABITS_8, SerialPort.STOPBITS_1, SerialPort.PARITY_NONE);
                serialPort.setFlowControlMode(SerialPort.FLOWCONTROL_NONE);
                OutputStream out = serialPort.getOutputStream();
                _logger.info("OutputStream object : " + out);
                byte[] DLEEOT7 = {16, 4, 7};
                out.write(DLEEOT7);
                out.flush();
                out.close();
                serialPort.close();
            } else {
                _logger.info("No Serial Port is defined");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // The split-tender submit flags are cleared so that screen accepts another tender.
        if (previous != null && previous.getClass().equals(JFrameMultiSplitTender.class)) {
            previous.checksubmitFlag = false;
            previous.giftsubmitFlag = false;
            previous.creditsubmitFlag = false;
        }
        // With a live session, a split tender returns to previous and deletes the split fee.
        // Otherwise the parent is restored and refocused, an exchange parent loses its donation
        // item, and fees are removed after dispose. A timed-out session goes to the login screen.
        if (!UserManagement.getInstance().sessionTimedout()) {
            if (typeMultipleSplit != null && typeMultipleSplit.equalsIgnoreCase("MultipleSplit")) {
                previous.setVisible(true);
                previous.setWindowFull(graphicsDevice);
                ((JFrameMultiSplitTender) previous).setAmount();
                dispose();
                ((JFrameExchangeSale) this.parent).deleteSplitFee();
            } else {
                this.parent.submitFlag = false;
                this.parent.setVisible(true);
                this.parent.setWindowFull(graphicsDevice);
                if (typeOfSale != -1) {
                    ((JFrameExchangeSale) this.parent).deleteDonationItem();
                    ((JFrameExchangeSale) this.parent).setCustomFocus();
                    ((JFrameExchangeSale) this.parent).setEnabled(true);
                } else {
                    ((JFrameNormalSale) this.parent).setCustomFocus();
                    ((JFrameNormalSale) this.parent).setEnabled(true);
                }
                dispose();
                ((JFrameExchangeSale) this.parent).deleteFee();
                ((JFrameExchangeSale) this.parent).removeEdgeFee();
            }
            // Temporary item details are truncated only when the session is still live; the card
            // count on the parent is zeroed in both cases.
            JFrameExchangeSale.truncateTempPosItemDetails();
        } else {
            UserManagement.getInstance().reLoginScreen();
            dispose();
        }
        ((JFrameExchangeSale) this.parent).creditCardCount = 0;
    }

    /**
     * Follows Cancel's restore steps without clearing creditCardPay, deleting fees, removing
     * donation items or truncating temporary items. It is called after a partially approved
     * request has been voided.
     */
    private void tsysVoidActionPerformed() {
        closeThread();
        try {
            if (lSerialPort != null) {
                _logger.info("Serial Port Name at Cancel Event: "+ lSerialPort);
                CommPortIdentifier port = CommPortIdentifier.getPortIdentifier("COM3");
                SerialPort serialPort = (SerialPort) port.open("COM3", 50);
                _logger.info("New Serial Port Name at Cancel Event: "+ lSerialPort);
                serialPort.setSerialPortParams(9600, SerialPort.DATABITS_8, SerialPort.STOPBITS_1, SerialPort.PARITY_NONE);
                serialPort.setFlowControlMode(SerialPort.FLOWCONTROL_NONE);
                OutputStream out = serialPort.getOutputStream();
                _logger.info("OutputStream object : " + out);
                byte[] DLEEOT7 = {16, 4, 7};
                out.write(DLEEOT7);
                out.flush();
                out.close();
                serialPort.close();
            } else {
                _logger.info("No Serial Port is defined");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (previous != null && previous.getClass().equals(JFrameMultiSplitTender.class)) {
            previous.checksubmitFlag = false;
            previous.giftsubmitFlag = false;
            previous.creditsubmitFlag = false;
        }
        if (!UserManagement.getInstance().sessionTimedout()) {
            if (typeMultipleSplit != null && typeMultipleSplit.equalsIgnoreCase("MultipleSplit")) {
                previous.setVisible(true);
                previous.setWindowFull(graphicsDevice);
                ((JFrameMultiSplitTender) previous).setAmount();
                dispose();
            } else {
                parent.submitFlag = false;
                parent.setVisible(true);
                parent.setWindowFull(graphicsDevice);
                if (typeOfSale != -1) {
                    ((JFrameExchangeSale) parent).setCustomFocus();
                    ((JFrameExchangeSale) parent).setEnabled(true);
                } else {
                    ((JFrameNormalSale) parent).setCustomFocus();
                    ((JFrameNormalSale) parent).setEnabled(true);
                }
                dispose();
            }
        } else {
            UserManagement.getInstance().reLoginScreen();
            dispose();
        }
    }
    
    /*
     * Checks whether the swiped card's issuer is accepted.
     */
    public boolean isSupportedCardType(String pIssuer, boolean[] pCards) {
        boolean pFlag = false;
        if (pIssuer != null && pIssuer.trim().length() > 0 && !pIssuer.trim().equalsIgnoreCase("UnKn") && pCards != null && pCards.length == 10) {
            pIssuer = pIssuer.trim();
            if (pIssuer.equalsIgnoreCase("VISA")) {
                return pCards[0];
            } else if (pIssuer.equalsIgnoreCase("MC")) {
                return pCards[1];
            } else if (pIssuer.equalsIgnoreCase("AMEX")) {
                return pCards[2];
            } else if (pIssuer.equalsIgnoreCase("DISC")) {
                return pCards[3];
            } else if (pIssuer.equalsIgnoreCase("DCCB")) {
                return pCards[4];
            } else if (pIssuer.equalsIgnoreCase("CBLN")) {
                return pCards[5];
            } else if (pIssuer.equalsIgnoreCase("JAL")) {
                return pCards[6];
            } else if (pIssuer.equalsIgnoreCase("ENROUTE")) {
                return pCards[7];
            } else if (pIssuer.equalsIgnoreCase("JCB")) {
                return pCards[8];
            } else {
                return pFlag;
            }
        }
        return pFlag;
    }
    
    public void setCouponValue(double couponValue) {
        mCouponValue = couponValue;
    }

    /**
     * Only when live support is available does it drop always-on-top and create a
     * SupportTypeSelection, which is left hidden.
     */
    private void jButtonjButtonSupportActionPerformed(ActionEvent evt) {
        if (Miscellaneous.isLiveSupportAvailable()) {
            this.setAlwaysOnTop(false);
            SupportTypeSelection lSupportTypeSelection = new SupportTypeSelection();
            lSupportTypeSelection.setVisible(false);
        }
    }

    @Override
    public final void disposeFrame() {
        super.disposeFrame();
        this.dispose();
    }
    
    /**
     * Creates a fresh CreditCard, tries to parse strTmp as a DebitCard for track data (null on
     * failure), and copies processCardData's parts into a ten-slot array in order. The worker uses
     * slots 0 to 2 as number, expiry and name. More than ten parts would overflow the array.
     */
    public String[] getCardInfo() {
        cCardProcess = new CreditCard();
        String[] strCreditCardInfo = new String[10];
        try{
            // A failure here is ignored, and lTempCard is left null.
            lTempCard= new DebitCard(strTmp);
        }catch(Exception ex){
            lTempCard = null;
        }
        Vector cardDataParts = cCardProcess.processCardData(strTmp);
        Iterator it = cardDataParts.iterator();
        int i = 0;
        while (it.hasNext()) {
            strCreditCardInfo[i] = it.next().toString();
            i++;
        }
        return strCreditCardInfo;
    }
    
    /**
     * Looks up whitelist rows for the network name and returns them as {id, protocol} arrays. A
     * null or blank name, or a failed fetch, returns an empty list.
     */
    private ArrayList getProtocolFromNw(String network) {
        ArrayList lDataList = new ArrayList();
        if (network != null && network.trim().length() > 0) {
            network = network.trim();
            BulkDBOperations bulk = new BulkDBOperations();
            BulkDBOperationsTableHandler bulkTbHandler = new BulkDBOperationsTableHandler();
            bulkTbHandler.setCollector(bulk);
            String query = null;
            // escape backslashes and quotes so the value stays inside the SQL literal
            String safeNetwork = network.replace("\\", "\\\\").replace("'", "''");
            query = "SELECT w.whitelistid,w.gw_protocol FROM whitelist w WHERE w.network='" + safeNetwork + "'";
            if (query != null && query.trim().length() > 0) {
                bulk.setBulkFetch(query);
                if (bulkTbHandler.fetch(true)) {
                    lDataList = bulk.getList();
                }
            }
        }
        return lDataList;
    }
    
    /**
     * Copies the parent's fixed-discount field into mCouponValue; blank or unparsable text gives
     * 0.0, and " 5.00 " gives 5.0.
     */
    public void getTransLevelCouponForCredit(JFrameExchangeSale parent) {
        if (parent.getTextFieldFixDiscount().getText() == null || parent.getTextFieldFixDiscount().getText().trim().length() <= 0) {
            setCouponValue(0.0);
        } else {
            try {
                setCouponValue(Double.parseDouble(parent.getTextFieldFixDiscount().getText().trim()));
            } catch (Exception e) {
                setCouponValue(0.0);
            }
        }
    }

}
