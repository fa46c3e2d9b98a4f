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

/*
 * Window for entering and processing a credit card sale.
 */
public class JFrameCreditCardSale extends com.obvenia.utilities.JFrameParent {

	private static final Logger _logger = LoggerFactory
	.getLogger(JFrameCreditCardSale.class);

	private static final long serialVersionUID = 7403716010372922718L;

	JFrameParent parent = null;

	JFrameParent previous = null;

	private JFrameKeyboard jFrameKeyboard = null;

	JFrameNormalSale jframenormalsale = null;

	private JFrameNumberPad jFrameNumberPad = null;

	String strTmp = "";

	/**
	 * This holds the four-letter string "null", not a null reference. Comparisons must use equals,
	 * not a null check.
	 */
	public String Issuer = "null";

	/**
	 * This format always gives two decimals and at least one integer digit. For example, 5 becomes
	 * "5.00" and 0.5 becomes "0.50".
	 */
	private DecimalFormat lDF = new DecimalFormat("#########0.00");

	private boolean supervisorFlag = false;

	private boolean saAddCustomerFlagCSA = false;

	private boolean saAddCustomerFlag = false;

	private int saCSAframeCount = 0;

	ThreadWorker wThread = null;

	public boolean isStarted = false;

	/**
	 * 7200 seconds is two hours.
	 */
	public static final int DISALLOW_DUPLICATE_TRANSACTION_TIME_SECONDS = 7200;

	public Records record = new Records();

	String strCashPaid = "";

	CreditCard cCardProcess = null;

	DebitCard lTempCard = null;

	int loopCnt = 0;

	String typeMultipleSplit = null;

	double amount = 0;

	public double tipAmount = 0;

	boolean flagOutThread = true;

	private boolean flagHandKey = false;

	public boolean flagPreventVerif = false;

	private boolean flag;

	private String TrackData = null;

	boolean isAnyBtnPressed = false;

	boolean manualModeWithCardSwapped = false;

	boolean cardDataError = false;

	static String INVALID_CARD_NUMBER = "Invalid Card Number. Please swipe the Card again.";

	static String NOT_SUPPORTED_CARD_NUMBER = "Not a supported card type.";

	POSTransactionsTableHandler postbh = null;

	private PCChargeTransaction pcchargeObj = null;

	private AuthorizeDotNetTransaction authNetObj = null;

	private POSTransaction transactionObj = null;

	private String ActivePaymentGateway = null;

	private Store storeObj = new Store();

	boolean rowAdded = false;

	double mCouponValue = 0d;

	int typeOfSale = -1;

	CustomerPoleDisplay cp = new CustomerPoleDisplay();

	rounding df = new rounding();

	String strBarCodeData = "";

	CommPortIdentifier lCurrentPort;

	CommPortIdentifier AvailablePort = null;

	boolean PolePresent = false;

	SerialPort lSerialPort = null;

	OutputStream lOutputStream = null;

	private String entrymode = "MANUAL";

	private StringBuffer magdata = new StringBuffer();

	private boolean isTransactionSaved = false;

	int rowcount = 0;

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
     * Precondition: parent must be a JFrameExchangeSale, or the casts below throw. The empty and
     * GraphicsDevice-only constructors leave parent null. CustomerNumber must be non-null. An
     * empty number leaves the customer ID field untouched, but enrollment, totals and the static
     * ID are still updated.
     */
    public void setCustomFocus(String CustomerNumber) {
    	if(!CustomerNumber.equalsIgnoreCase("")){
    		((JFrameExchangeSale)parent).jTextFieldCustomerID.setText(CustomerNumber);
    	}
    	((JFrameExchangeSale)parent).loyaltyEnroll=true;
    	((JFrameExchangeSale)parent).CalculateTotals();
    	// This is a static field, so the value is shared by every JFrameExchangeSale, not just
    	// this parent.
    	JFrameExchangeSale.customerId=CustomerNumber;
    	((JFrameExchangeSale)parent).loyaltyEnroll=true;
    }

	/**
	 * initComponents is never called here, so every component field stays null. Any _setData call
	 * or title change on this instance throws.
	 */
	public JFrameCreditCardSale() {
		_logger.debug("inside empty constructor of credit sale....");
	}

	/**
	 * Creates new form JFrameCreditCardSale
	 */
	public JFrameCreditCardSale(GraphicsDevice graphicsDevice)
			throws Exception {
		// The gateway is read before any component exists, so a failure here throws before the
		// window is built.
		ActivePaymentGateway = PaymentGatewaySelection
				.getActivePaymentGateway();
		initComponents();
		setWindowFull(graphicsDevice);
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
		// jPanel1 is created by initComponents, so this call must come after it.
		setContentPane(wrapInBackgroundImage(jPanel1,
				new ImageIcon(Constants.IMAGE_RESOURCE_PATH
						+ "/cash_sale_back.png")));
		setWindowFull(graphicsDevice);

		customInit();

		supervisorFlag = false;
		jTextFieldCreditCardNumber.requestFocus();
		transactionObj = new POSTransaction();

		// The match is on the exact class, so a subclass of JFrameMultiSplitTender does not set
		// these flags. previousObj must be non-null. Credit is marked as the submitted tender, and
		// gift and check are cleared.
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
		ActivePaymentGateway = PaymentGatewaySelection
				.getActivePaymentGateway();
		initComponents();
		setWindowFull(graphicsDevice);
		// Unlike the other constructors, the window is sized before the background panel is
		// installed.
		setContentPane(wrapInBackgroundImage(jPanel1,
				new ImageIcon(Constants.IMAGE_RESOURCE_PATH
						+ "/cash_sale_back.png")));

		setAlwaysOnTop(false);

		supervisorFlag = false;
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
		// The window opens at the parent's top-left corner. parentObj must be non-null.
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
	 * The flag parameter hides the field of the same name. It only toggles jLabel3 and jLabel4 and
	 * never changes the field.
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
		if (flag == true) {
			strAmount = strAmount.substring(1);
		}

		jTextFieldSequenceNumber.setText(pRefNumber);
		jTextFieldAmount.setText(strAmount);
		jTextFieldAmount.validate();
	}

	/**
	 * The field is filled before parsing, so a non-numeric or empty amount is still shown in the
	 * field while parseDouble throws. The fields set before it keep their new values. This is the
	 * only place that sets amount.
	 */
	public void _setData(String pType, int pLoopcnt, String strAmount) {
		loopCnt = pLoopcnt;
		typeMultipleSplit = pType;
		jTextFieldAmount.setText(strAmount);
		amount = Double.parseDouble(strAmount);
		jTextFieldAmount.validate();
	}

	/**
	 * The cash amount is written to jLabel4, which is shown only after setCustomeTitle is called
	 * with true.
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
	 * Unlike _setData(String, int, String), this does not parse the amount, so the amount field is
	 * left unchanged.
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

}
