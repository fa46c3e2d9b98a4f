/*
 * Runs a full-screen Swing window that takes a debit card sale or return and records the result.
 * Card details arrive either from a magnetic swipe or by hand. A caret listener copies the card
 * number field into strTmp, and a ThreadWorker thread polls that text until it finds a swipe, then
 * parses it. On Process the frame checks its fields, reads a PIN block from a serial pin pad, and
 * sends the request to the active gateway: TSYS, Norse, or a smart-payments service. Results go
 * into OUT's static buffers, and the sale is then saved through the parent sale screen together
 * with a gateway record. In multi split tender mode a split-tender row is handed back to the
 * previous screen instead.
 */
package com.obvenia.pos.ui.pccharge;

import com.CylaLor.SmartPayments.Response;
import com.obvenia.communication.BulkDBOperations;
import com.obvenia.communication.RS232CInterface;
import com.obvenia.externalinterface.rs232c.RS232CInterfaceException;
import com.obvenia.communication.RS232CManager;
import com.obvenia.externalinterface.ExternalRequestProcessor;
import com.obvenia.paymentgateway.AuthorizeDotNet;
import com.obvenia.paymentgateway.AuthorizeDotNetRequest;
import com.obvenia.paymentgateway.AuthorizeDotNetTransaction;
import com.obvenia.paymentgateway.cards.CardType;
import com.obvenia.paymentgateway.logger.PaymentGatewayLog;
import com.obvenia.paymentgateway.smartpayments.ProcessSmartPayments;
import com.obvenia.paymentgateway.smartpayments.SmartPaymentDebitCardRequest;
import com.obvenia.paymentgateway.smartpayments.TransactionType;
import com.obvenia.pos.configuration.ConfigurationFactory;
import com.obvenia.pos.configuration.FunctionKeySetting;
import com.obvenia.pos.configuration.InstallSetup;
import com.obvenia.pos.configuration.PaymentGatewaySelection;
import com.obvenia.pos.configuration.Store;
import com.obvenia.pos.configuration.SupportTypeSelection;
import com.obvenia.pos.databasehandler.AuthorizedotnetSettingsTableHandler;
import com.obvenia.pos.databasehandler.BulkDBOperationsTableHandler;
import com.obvenia.pos.databasehandler.GeneralSettingsTableHandler;
import com.obvenia.pos.databasehandler.HardwareSettingsTableHandler;
import com.obvenia.pos.databasehandler.PCChargeTransactionsTableHandler;
import com.obvenia.pos.databasehandler.POSTransactionsTableHandler;
import com.obvenia.pos.databasehandler.SmartPaymentTranasctionException;
import com.obvenia.pos.hardware.PosPrinter.PrintReportString;
import com.obvenia.pos.hardware.msr.DebitCard;
import com.obvenia.pos.hardware.msr.MagstripeParseException;
import com.obvenia.pos.pccharge.PCChargeTransaction;
import com.obvenia.pos.transactions.POSTransaction;
import com.obvenia.pos.transactions.POSTransactionsSplitTenderDetails;
import com.obvenia.pos.ui.constants.ConstantMessages;
import com.obvenia.pos.ui.transactions.ButtonEditor;
import com.obvenia.pos.ui.transactions.ButtonRenderer;
import com.obvenia.pos.ui.transactions.ConfirmSupervisorAccess;
import com.obvenia.pos.ui.transactions.JFrameCustomer;
import com.obvenia.pos.ui.transactions.JFrameExchangeSale;
import com.obvenia.pos.ui.transactions.JFrameKeyboard;
import com.obvenia.pos.ui.transactions.JFrameMultiSplitTender;
import com.obvenia.pos.ui.transactions.JFrameNormalSale;
import com.obvenia.pos.ui.transactions.JFrameNumberPad;
import com.obvenia.pos.ui.transactions.JFramePrepay;
import com.obvenia.pos.ui.transactions.action.SaveExchangeTransaction;
import com.obvenia.pos.ui.transactions.common.EmailReceiptDetails;
import com.obvenia.pos.ui.transactions.common.PoleDevicePrintMessages;
import com.obvenia.pos.ui.transactions.common.PoleDevicePrinter;
import com.obvenia.pos.ui.transactions.common.TransactionConstants;
import com.obvenia.pos.ui.transactions.common.TransactionFactory;
import com.obvenia.pos.usermanagement.UserManagement;
import com.obvenia.security.PinPadUtils;
import com.obvenia.utilities.Constants;
import com.obvenia.utilities.CustomerPoleDisplay;
import com.obvenia.utilities.EncryptDecrypt;
import com.obvenia.utilities.JFrameParent;
import com.obvenia.utilities.Miscellaneous;
import com.obvenia.utilities.rounding;

import java.awt.Dimension;
import java.awt.EventQueue;
import java.awt.Font;
import java.awt.GraphicsDevice;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.event.InputMethodEvent;
import java.awt.event.InputMethodListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.io.DataInputStream;
import java.io.PrintStream;
import java.math.BigDecimal;
import java.net.Socket;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.border.BevelBorder;
import javax.swing.event.CaretEvent;
import javax.swing.event.CaretListener;

import org.apache.axis.utils.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Each instance serves one card tender. Fields written by the reader thread and the Swing thread
 * (strTmp, flagOutThread, isAnyBtnPressed) are volatile so each side sees the other's updates.
 */
public class JFrameDebitCardSale extends JFrameParent 
{
	private static final long serialVersionUID = 7403716010372922720L;
	private static final Logger _logger = LoggerFactory.getLogger(JFrameDebitCardSale.class);
	
	/**
	 * The sale screen this frame returns to. It is cast to JFrameExchangeSale when typeOfSale is
	 * not -1 and to JFrameNormalSale otherwise, so the caller must pass a matching type.
	 */
	public JFrameParent parent = null;
	/**
	 * The multi split tender screen. Cancel, a failed card and a captured split tender all return
	 * to it, and it receives the split-tender details.
	 */
	JFrameParent previous = null;//FOR MULTISPLIT TENDER USED
    
    private JFrameKeyboard jFrameKeyboard=null;
    JFrameNormalSale jframenormalsale=null;
    private JFrameNumberPad jFrameNumberPad=null;
    
    String strDebitcardRawData="";
    /**
     * Parser built from the swiped text by ThreadWorker. Its modified track data is copied into
     * TrackData.
     */
    DebitCard dbCardProcess=null;
    /**
     * Second parse of the same swipe, kept for its track 1 and track 2 strings in the TSYS and
     * Norse requests. clearScreenData sets it to null, so a later hand-keyed entry sends empty
     * track data.
     */
    DebitCard lTempCard=null;
    
    /**
     * Latest text of the card number field. The Swing caret listener writes it and ThreadWorker
     * polls it every 200 ms. closeThread and closeThreadWithOutDelay blank it so a restarted
     * reader does not parse the previous swipe again.
     */
    volatile String strTmp="";
    /**
     * Current reader thread. Process sets it to null, so the next focus or caret event on the card
     * number field starts a fresh reader.
     */
    ThreadWorker wThread;
    public boolean isStarted=false;
    
    int loopCnt=0;
    /**
     * Holds "MultipleSplit" when this frame was opened from the split tender screen. Cancel,
     * verification and saving then branch to the split-tender handling.
     */
    String typeMultipleSplit=null;
    /**
     * Amount of this tender, parsed from the total in processCardVerification and
     * processPreventVerification. The split-tender detail and table row use it.
     */
    double amount =0.0;
    /**
     * Formats amounts with exactly two decimals. For example, 12.5 becomes "12.50" and 3 becomes
     * "3.00".
     */
    private DecimalFormat lDF=new DecimalFormat("#########0.00");
    public Records  record = new  Records();
    /**
     * Cash part of a combined cash-and-card payment, set by the three-argument _setData. A
     * non-blank value sends saveTransaction into its combined-save branch.
     */
    String strCashPaid="";
    /**
     * Loop condition of ThreadWorker's swipe polling. Setting it to false makes the reader leave
     * its polling loop within about 200 ms.
     */
    volatile boolean  flagOutThread=true;
    
    /**
     * True when hand-key entry is allowed by the gateway settings. ThreadWorker then also waits on
     * isAnyBtnPressed, and the on-screen number pad and keyboard open on click.
     */
    private boolean flagHandKey=false;
    /**
     * When true, Process skips the card number and expiry checks and records the sale through
     * processPreventVerification without a gateway call.
     */
    public boolean flagPreventVerif= false;
    /**
     * Track data taken from the parsed swipe. It is sent as mag data to smart payments and as
     * TRACK_DATA in the void request. startThread resets it to "".
     */
    private String TrackData=null;
    
    /**
     * Set by closeThread and closeThreadWithOutDelay. It ends the hand-key wait loop in
     * ThreadWorker.
     */
    volatile boolean isAnyBtnPressed=false;
    /**
     * Records that a card was swiped while in hand-key mode. The void request then reports
     * MANUAL_FLAG "1" with track data instead of "0".
     */
    boolean manualModeWithCardSwapped = false;
    
    /**
     * Set by automaticClear when the swipe could not be read. The focus-lost handler of the card
     * number field uses it to show the invalid-card error.
     */
    boolean cardDataError=false;
   
    /**
     * Comma that separates entries of the gateway's extended data. It is assigned in the static
     * block below.
     */
    private static final String PaymentGatewayResponseExtData_Separator;
    private static final String PaymentGatewayResponseExtData_CardTypePrefix = "CardType";
    private static final String PaymentGatewayResponseExtData_KeyValueSeparator = "=";
    
    private static final int ZERO = 0 , ONE=1;
    
    /**
     * Issuer recorded when no card type can be found.
     */
    private static final String DefaultIssuer = "Debit"; 
    /**
     * Issuer or card type saved with the transaction. processCapturedResult and
     * processPreventVerification replace it.
     */
    private String Issuer = DefaultIssuer;
    
    /**
     * Writes gateway result rows for AUTH.NET, ZIVO, TSYS, PAYGISTIX and PAX. customInit creates
     * it on every successful run.
     */
    private AuthorizeDotNetTransaction authNetObj = null;
    /**
     * Gateway name from PaymentGatewaySelection. It is set before initComponents and read again on
     * Process. customInit chooses its branch from a local variable of the same name instead.
     */
    private String ActivePaymentGateway		= null;
    /**
     * Set once both the sale and its gateway record are stored. Process shows the CRM prompt and
     * runs the final tasks only when it is true.
     */
    private boolean isTransactionSaved		= false;
    /**
     * "MagneticStripe" once isCardSwapped has matched a swipe, otherwise "MANUAL". The TSYS and
     * Norse requests map it to SWIPE or MANUAL. Nothing in this class sets it back to MANUAL.
     */
    private String  entrymode				="MANUAL";
    
    String getEntryMode="";
    /**
     * Request sent to TSYS or Norse. It is rebuilt on every pass of the PIN loop.
     */
    AuthorizeDotNetRequest lRequest=null;
    CustomerPoleDisplay cp=new CustomerPoleDisplay();
    
    
    
	
    /**
     * Assigns the extended-data separator before any instance or main uses it.
     */
    static 
    {
		PaymentGatewayResponseExtData_Separator = ",";
	}
    
    
    public static final String ExtendedDataTrainingMode_XML_True 	= "<TrainingMode>T</TrainingMode>";
    public static final String ExtendedDataTrainingMode_XML_False 	= "<TrainingMode>F</TrainingMode>";
    
    
    /**
     * Smart-payments result code that makes processVaultPOSPayments ask whether to send the same
     * transaction again.
     */
    public static final int RedfinNetSmartPaymentsErrorCode_DuplicateTransaction = 110;
                
    
    /**
     * False for a sale, true for a return. It chooses the transaction type, the sale type code (1
     * or 2) and whether _setData strips a minus sign.
     */
    private boolean flag;  
    /**
     * Created only in the PCCharge branch of customInit. saveTransaction uses it for gateways
     * outside the AUTH.NET-style list.
     */
    private PCChargeTransaction pcchargeObj= null; 
    /**
     * Used to delete the saved POS transaction when its gateway record cannot be written.
     */
    private POSTransaction transactionObj = null;
    
    /**
     * True when the split tender screen expects a new row from this tender. False means this
     * tender completes the split, so the whole transaction is saved.
     */
    boolean rowAdded=false;
    /**
     * Coupon amount set by setCouponValue. Above zero, saveTransaction stores the card and the
     * coupon (paymode 7) as two split rows.
     */
    double mCouponValue =0.00;
    /**
     * -1 when the parent is JFrameNormalSale. Otherwise the parent is JFrameExchangeSale, where 1
     * selects the refund number and 2 the exchange number in saveTransaction.
     */
    int typeOfSale = -1;
    /**
     * Cash back text copied on each Process, shared through this static field with the rest of the
     * application.
     */
    public static String cashBackAmount;
    
    private boolean saAddCustomerFlagCSA = false;
    private boolean saAddCustomerFlag    = false;  
    private int saCSAframeCount = 0;
    /**
     * Last four digits of the card number, used for the customer lookup on Process.
     */
    public String customerNo ="";
    /**
     * When true, the tender is saved with paymode 12 and issuer "EBT" instead of paymode 3.
     */
    public boolean  isEBTTransaction = false; 

    
    private JButton jButtonSupport;
	private JButton jButton1;
    private JButton jButtonCancel;
    private JButton jButtonLogo;
    private JButton jButtonProcess;
    private JLabel jLabel1;
    private JLabel jLabelDebitCardSale;
    private JLabel jLabel3;
    private JLabel jLabel4;
    private JLabel jLabel5;
    private JLabel jLabel6;
    private JLabel jLabelAmount;
    private JLabel jLabelCardHolderName;
    private JLabel jLabelCashBack;
    private JLabel jLabelDebitCardNumber;
    private JLabel jLabelExpirationDate;
    private JLabel jLabelTicketNumber;
    private JLabel jLabelTotal;
    private JLabel jLabelMode;
    private JPanel jPanel1;
    private JTextField jTextFieldAmount;
    private JTextField jTextFieldCardHolderName;
    private JTextField jTextFieldCashBack;
    private JTextField jTextFieldDebitCardNumber;
    private JTextField jTextFieldExpirationDate;
    private JTextField jTextFieldTicketNumber;
    private JTextField jTextFieldTotal;
    private JTextField jTextPaymode;
    
    /** Creates new form JFrameDebitCardSale */
	public JFrameDebitCardSale(GraphicsDevice graphicsDevice) throws Exception
	{

		// Must be set before initComponents, which chooses the expiry-date label by testing this
		// value with equals.
		ActivePaymentGateway	= PaymentGatewaySelection.getActivePaymentGateway();

		// initComponents must come first: customInit adds a logo to jPanel1 and wraps it, and
		// loadCashBack enables the cash back field it creates.
		initComponents();
		customInit();
		//Read the payment settings per terminal
		loadCashBack(ActivePaymentGateway);
		// transactionObj is created last. The exception paths in customInit therefore leave it
		// unset, but the constructor fails in that case anyway.
		transactionObj = new POSTransaction();
		jTextFieldDebitCardNumber.requestFocus();
		Constants.logger.info("POS Transaction");
	}
	
	/**
	 * Used by the split tender screen, which passes itself as previousObj so Cancel and split
	 * results return to it.
	 */
	public JFrameDebitCardSale(JFrameParent parentObj, GraphicsDevice graphicsDevice, JFrameParent previousObj) throws Exception
    {
    	ActivePaymentGateway	= PaymentGatewaySelection.getActivePaymentGateway();
        initComponents();
        
        // parent is set before customInit here, so the PCCharge branch stores the real parent in
        // JFrameParent.currentFrame.
        parent = parentObj;
        previous = previousObj;
        customInit();
        //Read the payment settings per terminal
		loadCashBack(ActivePaymentGateway);
        jTextFieldDebitCardNumber.requestFocus();
        transactionObj = new POSTransaction();
    }
	
    /**
     * Adds the sale type, so the exchange or refund screen can be the parent and saveTransaction
     * picks the matching transaction number.
     */
    public JFrameDebitCardSale(JFrameParent parentObj, GraphicsDevice graphicsDevice, JFrameParent previousObj,boolean parentFlag,int lTypeofsale) throws Exception {
    	ActivePaymentGateway	= PaymentGatewaySelection.getActivePaymentGateway();
        
        initComponents();
        
        parent = parentObj;
        previous = previousObj;
        // flag and typeOfSale are set before customInit, although customInit reads neither.
        flag = parentFlag;
        typeOfSale = lTypeofsale;
        customInit();
        //Read the payment settings per terminal
		loadCashBack(ActivePaymentGateway);
        jTextFieldDebitCardNumber.requestFocus();
        transactionObj = new POSTransaction();

    }
    
    /*
     * Enables cash back when the TSYS payment settings allow it for debit
     */
	public void loadCashBack(String PaymentGateway)
	{
		// Cash back is only ever enabled for TSYS. Each settings row is checked at column 6, and a
		// "1" in any row enables the field. Otherwise it stays disabled as initComponents left it,
		// reading "0.00".
		if (PaymentGateway.equalsIgnoreCase("TSYS"))
		{
			Store lObjStore	= new Store();
			ArrayList lList	= lObjStore.getADNPaymentSetting();
			String lData[]	= null;
			if (null != lList && !lList.isEmpty())
			{
				for(Iterator it = lList.iterator();it.hasNext();)
				{
					lData	= (String[]) it.next();
					// Column 6 of the payment-setting row holds the debit cash-back switch.
					String debitCashBack		= lData[6];
					if (debitCashBack.equals("1"))
					{
						jTextFieldCashBack.setEnabled(true);
						jTextFieldCashBack.setEditable(true);
					}
				}
			}
		}
	}
    
    /**
     * In this constructor parent and flag are assigned only after customInit and loadCashBack.
     * Anything those read sees null and false.
     */
    public JFrameDebitCardSale(JFrameParent parentObj, GraphicsDevice graphicsDevice,boolean parentFlag) throws Exception
    {
    	ActivePaymentGateway	= PaymentGatewaySelection.getActivePaymentGateway();
        
        initComponents();
        transactionObj = new POSTransaction();
        customInit();
        //Read the payment settings per terminal
		loadCashBack(ActivePaymentGateway);
        jTextFieldDebitCardNumber.requestFocus();
        
        parent = parentObj;
        flag = parentFlag;
        
        Constants.logger.info("POS Transaction Debit Card Sale");
    }

    /**
     * Same as the four-argument form without a previous screen. Here typeOfSale is set before
     * customInit.
     */
    public JFrameDebitCardSale(JFrameParent parentObj,GraphicsDevice graphicsDevice,boolean parentFlag,int lTypeofsale) throws Exception
    {
    	ActivePaymentGateway	= PaymentGatewaySelection.getActivePaymentGateway();
        
        initComponents();
        
        parent = parentObj;
        flag = parentFlag;
        typeOfSale = lTypeofsale;
        
        customInit();
        //Read the payment settings per terminal
		loadCashBack(ActivePaymentGateway);
        transactionObj = new POSTransaction();
        jTextFieldDebitCardNumber.requestFocus();
        Constants.logger.info("POS Transaction Debit Card Sale");
    }


    
    /**
     * Static so that extractCardTypeFromExtData and main can log without an instance.
     */
    public static Logger getLogger()
    {
    	return _logger;
    }
    
    /**
     * Set customer title
     * @param title
     */
    public void setCustomeTitle(String title, boolean flag)
    {
    	// jLabel1 shows the title. The flag shows or hides the "CASH" label and the cash amount
    	// label together.
    	jLabel1.setText(title);
    	if(flag)
    	{
    		jLabel3.setVisible(true);
    		jLabel4.setVisible(true);
    	}
    	else
    	{
    		jLabel3.setVisible(false);
    		jLabel4.setVisible(false);
    	}
    }
    
    /**
     * Update the customer id in JFrameExchangeSale screen from customer window
     * @param CustomerNumber
     */
    public void setCustomFocus(String CustomerNumber)
    {
    	// parent must be a JFrameExchangeSale. An empty customer number leaves the customer field
    	// as it is, but still stores "" in the static customerId.
    	if(!CustomerNumber.equalsIgnoreCase(""))
    	{
    	    ((JFrameExchangeSale) parent).jTextFieldCustomerID.setText(CustomerNumber);
    	}
    	
    	((JFrameExchangeSale) parent).loyaltyEnroll=true;
    	((JFrameExchangeSale) parent).CalculateTotals();
    	// The static customerId is read again by Process to decide whether to look up a customer
    	// by card digits.
    	JFrameExchangeSale.customerId=CustomerNumber;
    	((JFrameExchangeSale) parent).loyaltyEnroll=true;
    	
    }
    /**
     * Sets the sale amount on this screen
     * @param strAmount
     */
    public void _setData(String strAmount)
    {
    	Constants.logger.info("strAmount in Debit Card Sale:"+strAmount);
    	// On a return (flag true), the first character is removed when the amount contains a minus
    	// sign. For example, "-25.00" becomes "25.00". A sale keeps the text unchanged.
    	if (flag && strAmount != null && strAmount.trim().length() > 0 && strAmount.contains("-"))
    	{
    		strAmount = strAmount.substring(1);
    	}
        // Amount and total start equal. The cash back focus handlers later recompute the total.
        jTextFieldAmount.setText(strAmount);
        jTextFieldTotal.setText(strAmount);
        jTextFieldAmount.validate();
        jTextFieldTotal.validate();
    }

	/**
     * Used from multi split tender window
     * @param pType
     * @param pLoopcnt
     * @param strAmount
     */
	public void _setData(String pType,int pLoopcnt,String strAmount)
	{
		// loopCnt is stored for the split tender flow and not read again in this class.
		loopCnt=pLoopcnt;
		typeMultipleSplit=pType;
		jTextFieldAmount.setText(strAmount);
		// Throws NumberFormatException when strAmount is not numeric, before the total field is
		// updated.
		amount =Double.parseDouble(strAmount);
		jTextFieldAmount.validate();
		jTextFieldTotal.setText(strAmount);
		jTextFieldTotal.validate();
	}
	
	
	/**
     * set the payment mode data from exchangesale
     * @param strPaymode
     */
    public void _setData(String strAmount,String strCashAmount,String strPaymode)
    {
    	// The paymode text ("1", "4", "5") decides which extra check or gift record
    	// saveTransaction writes in the combined-payment branch.
    	jTextPaymode.setText(strPaymode);
        jTextFieldAmount.setText(strAmount);
        jTextFieldTotal.setText(strAmount);
        // A non-blank cash amount switches saveTransaction to the combined cash-and-card save.
        strCashPaid=strCashAmount;
        jTextFieldAmount.validate();
        jTextFieldTotal.validate();
        // jLabel4 holds the cash amount text. saveTransaction parses it with Float.parseFloat for
        // the check and gift records.
        jLabel4.setText(strCashAmount);
    }
	
	
	/**
	 * Used from multi split tender window
	 * @param pType
	 * @param strAmount
	 * @param strPaymode
	 * @param pRowAdded
	 */
	public void _setDataFromMultiSplit(String pType,String strAmount,String strPaymode,boolean pRowAdded)
	{
		// Sets the split marker and whether a table row should be added, without touching loopCnt
		// or amount.
		typeMultipleSplit=pType;
		jTextFieldAmount.setText(strAmount);
		jTextFieldAmount.validate();
		jTextPaymode.setText(strPaymode);
		rowAdded=pRowAdded;
		jTextFieldTotal.setText(strAmount);
		jTextFieldTotal.validate();
	}

    /** This private method is  used to initialize the components */
    private void initComponents() {//GEN-BEGIN:initComponents
        // Every component is created before any is configured, because the focus traversal
        // policies refer to later components such as jButtonProcess and jButtonCancel.
        jPanel1 = new JPanel();
        jLabelDebitCardNumber = new JLabel();
        jLabelCardHolderName = new JLabel();
        jLabelTicketNumber = new JLabel();
        jLabelAmount = new JLabel();
        jLabelCashBack = new JLabel();
        jLabelTotal = new JLabel();
        jLabelExpirationDate = new JLabel();
        jTextFieldTotal = new JTextField();
        jTextFieldCashBack = new JTextField();
        jTextFieldAmount = new JTextField();
        jTextFieldTicketNumber = new JTextField();
        jTextFieldCardHolderName = new JTextField();
        jTextFieldExpirationDate = new JTextField();
        jTextFieldDebitCardNumber = new JTextField();
        jButtonProcess = new JButton();
        jLabel1 = new JLabel();

        jLabelDebitCardSale = new JLabel();
        jLabel3 = new JLabel();
        jLabel4 = new JLabel();
        jLabel5 = new JLabel();
        jLabel6 = new JLabel();
        jLabelMode = new JLabel();
        jTextPaymode = new JTextField();
        jButtonCancel = new JButton();

        jButton1 = new JButton();
        jButtonLogo = new JButton();
        jButtonSupport = new JButton();
        
        // Absolute layout is used, so every component is positioned only by its setBounds call.
        getContentPane().setLayout(null);
        
        // The window close button does nothing. Leaving the frame goes through Cancel, Process or
        // the dialogs those open.
        setDefaultCloseOperation(JFrame.DO_NOTHING_ON_CLOSE);
        
        setTitle("[POS] Debit Card Sale");
        setResizable(false);
        jPanel1.setLayout(null);
        
        // The training-mode banner appears only when APP_MODE is "training", compared without
        // regard to case.
        if (InstallSetup.APP_MODE!=null && InstallSetup.APP_MODE.equalsIgnoreCase("training"))
        {
        	jLabelMode.setFont(new Font("Arial", 0, 16));
        	jLabelMode.setForeground(Constants.APP_RUNNING_MODE_TXT_COLOR);
    		jLabelMode.setText("Training Mode");
            jPanel1.add(jLabelMode);
            jLabelMode.setBounds(900, 132, 200, 45);
        }
        
        // The panel is laid out at fixed coordinates on a 1024 by 768 area, matching the bounds
        // set at the end.
        jPanel1.setBorder(BorderFactory.createBevelBorder(BevelBorder.RAISED));

        jLabelDebitCardNumber.setFont(new Font("Arial", 1, 14)); 
        jLabelDebitCardNumber.setText("DEBIT CARD NUMBER:");
        jLabelDebitCardNumber.setMaximumSize(new Dimension(94, 15));
        jLabelDebitCardNumber.setMinimumSize(new Dimension(94, 15));
        jLabelDebitCardNumber.setPreferredSize(new Dimension(94, 15));
        jPanel1.add(jLabelDebitCardNumber);
        jLabelDebitCardNumber.setBounds(370, 360, 240, 20);

        jLabelCardHolderName.setFont(new Font("Arial", 1, 14)); 
        jLabelCardHolderName.setText("CARDHOLDER NAME:");
        jLabelCardHolderName.setMaximumSize(new Dimension(87, 15));
        jLabelCardHolderName.setMinimumSize(new Dimension(87, 15));
        jLabelCardHolderName.setPreferredSize(new Dimension(87, 15));
        jPanel1.add(jLabelCardHolderName);
        jLabelCardHolderName.setBounds(370, 420, 240, 20);

      
        jLabelTicketNumber.setFont(new Font("Arial", 1, 14)); 
        jLabelTicketNumber.setText("TICKET NUMBER:");
        jLabelTicketNumber.setMaximumSize(new Dimension(71, 15));
        jLabelTicketNumber.setMinimumSize(new Dimension(71, 15));
        jLabelTicketNumber.setPreferredSize(new Dimension(71, 15));
        jPanel1.add(jLabelTicketNumber);
        jLabelTicketNumber.setBounds(370, 450, 240, 20);

        jLabelAmount.setFont(new Font("Arial", 1, 14)); 
        jLabelAmount.setText("AMOUNT:");
        jLabelAmount.setMaximumSize(new Dimension(34, 15));
        jLabelAmount.setMinimumSize(new Dimension(34, 15));
        jLabelAmount.setPreferredSize(new Dimension(34, 15));
        jPanel1.add(jLabelAmount);
        jLabelAmount.setBounds(370, 480, 240, 20);

        jLabelCashBack.setFont(new Font("Arial", 1, 14)); 
        jLabelCashBack.setText("CASH BACK:");
        jLabelCashBack.setMaximumSize(new Dimension(49, 15));
        jLabelCashBack.setMinimumSize(new Dimension(49, 15));
        jLabelCashBack.setPreferredSize(new Dimension(49, 15));
        jPanel1.add(jLabelCashBack);
        jLabelCashBack.setBounds(370, 510, 240, 20);

        jLabelTotal.setFont(new Font("Arial", 1, 14)); 
        jLabelTotal.setText("TOTAL:");
        jLabelTotal.setMaximumSize(new Dimension(34, 15));
        jLabelTotal.setMinimumSize(new Dimension(34, 15));
        jLabelTotal.setPreferredSize(new Dimension(34, 15));
        jPanel1.add(jLabelTotal);
        jLabelTotal.setBounds(370, 590, 240, 20);
        
        jLabelExpirationDate.setFont(new Font("Arial", 1, 14));
        
        // TSYS expects the expiry as YYYYMM, for example 202512; the other gateways expect MMYY,
        // for example 1225. The field is sent exactly as typed.
        if(ActivePaymentGateway.equals("TSYS")){
        	jLabelExpirationDate.setText("EXPIRATION DATE (YYYYMM):");
        }
        else{
        	jLabelExpirationDate.setText("EXPIRATION DATE (MMYY):");
        }
        jLabelExpirationDate.setMaximumSize(new Dimension(87, 15));
        jLabelExpirationDate.setMinimumSize(new Dimension(87, 15));
        jLabelExpirationDate.setPreferredSize(new Dimension(87, 15));
      
        jPanel1.add(jLabelExpirationDate);
        jLabelExpirationDate.setBounds(370, 390, 240, 20);

        // The total is read-only. It is set by _setData and recomputed as amount plus cash back
        // when either field loses focus.
        jTextFieldTotal.setEditable(false);
        jTextFieldTotal.setFont(new Font("Arial", 1, 14)); 
        jTextFieldTotal.setBorder(new RoundedCornerBorder());
        // Each field's traversal policy names the next stop: card number, expiry, cardholder,
        // ticket, amount, cash back, total, Process, then Cancel.
        jTextFieldTotal.setFocusTraversalPolicy(TransactionFactory.getInstance().getFocusTraversalPolicy(jButtonProcess));
        
        jTextFieldTotal.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                jTextFieldTotalActionPerformed(evt);
            }
        });

        jTextFieldTotal.addMouseListener(new MouseAdapter() {
            public void mouseClicked(MouseEvent evt) {
                jTextFieldTotalMouseClicked(evt);
            }
        });

        jPanel1.add(jTextFieldTotal);
        jTextFieldTotal.setBounds(610, 590, 170, 20);

        // Cash back starts at "0.00", disabled and read-only. loadCashBack unlocks it for TSYS
        // terminals whose settings allow it.
        jTextFieldCashBack.setEditable(false);
        jTextFieldCashBack.setFont(new Font("Arial", 1, 14)); 
        jTextFieldCashBack.setText("0.00");
        jTextFieldCashBack.setEnabled(false);
        jTextFieldCashBack.setBorder(new RoundedCornerBorder());
        jTextFieldCashBack.setFocusTraversalPolicy(TransactionFactory.getInstance().getFocusTraversalPolicy(jTextFieldTotal));
        jTextFieldCashBack.addFocusListener(new FocusAdapter() {
            public void focusLost(FocusEvent evt) {
                jTextFieldCashBackFocusLost(evt);
            }
        });

        jTextFieldCashBack.addKeyListener(new KeyAdapter() {
            public void keyPressed(KeyEvent evt) {
                jTextFieldCashBackKeyPressed(evt);
            }
        });

        jTextFieldCashBack.addMouseListener(new MouseAdapter() {
            public void mouseClicked(MouseEvent evt) {
                jTextFieldCashBackMouseClicked(evt);
            }
        });

        jPanel1.add(jTextFieldCashBack);
        jTextFieldCashBack.setBounds(610, 510, 170, 20);

        // The amount comes from the sale screen through _setData and cannot be typed here.
        jTextFieldAmount.setEditable(false);
        jTextFieldAmount.setFont(new Font("Arial", 1, 14)); 
        jTextFieldAmount.setEnabled(false);
        jTextFieldAmount.setBorder(new RoundedCornerBorder());
        jTextFieldAmount.setFocusTraversalPolicy(TransactionFactory.getInstance().getFocusTraversalPolicy(jTextFieldCashBack));
        jTextFieldAmount.addFocusListener(new FocusAdapter() {
            public void focusLost(FocusEvent evt) {
                jTextFieldAmountFocusLost(evt);
            }
        });

        jTextFieldAmount.addKeyListener(new KeyAdapter() {
            public void keyPressed(KeyEvent evt) {
                jTextFieldAmountKeyPressed(evt);
            }
        });

        jTextFieldAmount.addMouseListener(new MouseAdapter() {
            public void mouseClicked(MouseEvent evt) {
                jTextFieldAmountMouseClicked(evt);
            }
        });

        jPanel1.add(jTextFieldAmount);
        jTextFieldAmount.setBounds(610, 480, 170, 20);

        jTextFieldTicketNumber.setFont(new Font("Arial", 1, 14)); 
        jTextFieldTicketNumber.setBorder(new RoundedCornerBorder());
        jTextFieldTicketNumber.setFocusTraversalPolicy(TransactionFactory.getInstance().getFocusTraversalPolicy(jTextFieldAmount));
       
        jTextFieldTicketNumber.addKeyListener(new KeyAdapter() {
            public void keyPressed(KeyEvent evt) {
                jTextFieldTicketNumberKeyPressed(evt);
            }
        });

        jTextFieldTicketNumber.addMouseListener(new MouseAdapter() {
            public void mouseClicked(MouseEvent evt) {
                jTextFieldTicketNumberMouseClicked(evt);
            }
        });

        jPanel1.add(jTextFieldTicketNumber);
        jTextFieldTicketNumber.setBounds(610, 450, 170, 20);

        jTextFieldCardHolderName.setFont(new Font("Arial", 1, 14)); 
        jTextFieldCardHolderName.setBorder(new RoundedCornerBorder());
        jTextFieldCardHolderName.setFocusTraversalPolicy(TransactionFactory.getInstance().getFocusTraversalPolicy(jTextFieldTicketNumber));
       
        jTextFieldCardHolderName.addFocusListener(new FocusAdapter() {
            public void focusLost(FocusEvent evt) {
                jTextFieldCardHolderNameFocusLost(evt);
            }
        });

        jTextFieldCardHolderName.addKeyListener(new KeyAdapter() {
            public void keyPressed(KeyEvent evt) {
                jTextFieldCardHolderNameKeyPressed(evt);
            }
        });

        jTextFieldCardHolderName.addMouseListener(new MouseAdapter() {
            public void mouseClicked(MouseEvent evt) {
                jTextFieldCardHolderNameMouseClicked(evt);
            }
        });

        jPanel1.add(jTextFieldCardHolderName);
        jTextFieldCardHolderName.setBounds(610, 420, 170, 20);

        jTextFieldExpirationDate.setFont(new Font("Arial", 1, 14)); 
        jTextFieldExpirationDate.setBorder(new RoundedCornerBorder());
        jTextFieldExpirationDate.setFocusTraversalPolicy(TransactionFactory.getInstance().getFocusTraversalPolicy(jTextFieldCardHolderName));
        
        jTextFieldExpirationDate.addKeyListener(new KeyAdapter() {
            public void keyPressed(KeyEvent evt) {
                jTextFieldExpirationDateKeyPressed(evt);
            }
        });

        jTextFieldExpirationDate.addMouseListener(new MouseAdapter() {
            public void mouseClicked(MouseEvent evt) {
                jTextFieldExpirationDateMouseClicked(evt);
            }
        });

        jPanel1.add(jTextFieldExpirationDate);
        jTextFieldExpirationDate.setBounds(610, 390, 170, 20);

        jTextFieldDebitCardNumber.setFont(new Font("Arial", 1, 14)); 
        jTextFieldDebitCardNumber.setBorder(new RoundedCornerBorder());
        jTextFieldDebitCardNumber.setFocusTraversalPolicy(TransactionFactory.getInstance().getFocusTraversalPolicy(jTextFieldExpirationDate));
        
        // The card number field carries most of the swipe logic. Focus gain starts the reader,
        // caret updates feed strTmp, and focus loss reports unreadable swipes.
        jTextFieldDebitCardNumber.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                jTextFieldDebitCardNumberActionPerformed(evt);
            }
        });

        jTextFieldDebitCardNumber.addFocusListener(new FocusAdapter() {
            public void focusGained(FocusEvent evt) {
                jTextFieldDebitCardNumberFocusGained(evt);
            }
            public void focusLost(FocusEvent evt) {
                jTextFieldDebitCardNumberFocusLost(evt);
            }
        });

        jTextFieldDebitCardNumber.addInputMethodListener(new InputMethodListener() {
            public void caretPositionChanged(InputMethodEvent evt) {
                jTextFieldDebitCardNumberCaretPositionChanged(evt);
            }
            public void inputMethodTextChanged(InputMethodEvent evt) {
            }
        });

        jTextFieldDebitCardNumber.addKeyListener(new KeyAdapter() {
            public void keyPressed(KeyEvent evt) {
                jTextFieldDebitCardNumberKeyPressed(evt);
            }
        });

        jTextFieldDebitCardNumber.addMouseListener(new MouseAdapter() {
            public void mouseClicked(MouseEvent evt) {
                jTextFieldDebitCardNumberMouseClicked(evt);
            }
        });

        // Every caret move, including those caused by setText from the reader thread, copies the
        // field text into strTmp.
        jTextFieldDebitCardNumber.addCaretListener(new CaretListener() {
            public void caretUpdate(CaretEvent evt) {
                jTextFieldDebitCardNumberCaretUpdate(evt);
            }
        });

        jPanel1.add(jTextFieldDebitCardNumber);
        jTextFieldDebitCardNumber.setBounds(610, 360, 170, 20);
      
        // The icon paths are relative to the process working directory. A missing file gives an
        // empty icon rather than an exception.
        ImageIcon ProcessIcon=new ImageIcon("res/images/process_but.png");
        jButtonProcess.setIcon(ProcessIcon);
        jButtonProcess.setFont(new Font("Arial", 1, 18)); 
        jButtonProcess.setBorder(BorderFactory.createEmptyBorder(1,1,1,1));
        jButtonProcess.setBorderPainted(false);
        jButtonProcess.setContentAreaFilled(false);
        jButtonProcess.setFocusPainted(false);
        jButtonProcess.setFocusTraversalPolicy(TransactionFactory.getInstance().getFocusTraversalPolicy(jButtonCancel));
        jButtonProcess.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                jButtonProcessActionPerformed(evt);
            }
        });

        // Process is the only control that submits a payment.
        jPanel1.add(jButtonProcess);
        jButtonProcess.setBounds(679, 687, 101, 53);

        jLabel1.setFont(new Font("Arial", 1, 12)); 
        jPanel1.add(jLabel1);
        // jLabel1 gets zero-size bounds, so titles set through setCustomeTitle are not drawn at
        // this position.
        jLabel1.setBounds(0, 0, 0, 0);
        
        jLabelDebitCardSale.setFont(new Font("Arial", 1, 18));
        jLabelDebitCardSale.setText("Debit Card Sale");
        jPanel1.add(jLabelDebitCardSale);
        jLabelDebitCardSale.setBounds(530, 200, 180, 22);

        jLabel3.setFont(new Font("Arial", 1, 12)); 
        jLabel3.setText("CASH");
        jLabel3.setBounds(530,200,180,22);

        jLabel4.setFont(new Font("Arial", 1, 12)); 
        jPanel1.add(jLabel4);
        jLabel4.setBounds(0, 0, 0, 0);
        
        jLabel5.setFont(new Font("Arial", 1, 14)); 
        // Red-style asterisks mark the card number and expiry fields, which Process requires
        // unless prevent-verification applies.
        jLabel5.setText("*");
        jPanel1.add(jLabel5);
        jLabel5.setBounds(360, 390, 10, 10);

        jLabel6.setFont(new Font("Arial", 1, 14)); 
        jLabel6.setText("*");
        jPanel1.add(jLabel6);
        jLabel6.setBounds(360, 360, 10, 10);
        
        // The hidden-style paymode field defaults to the text "paymode". The three-argument
        // _setData overwrites it with a code.
        jTextPaymode.setEditable(false);
        jTextPaymode.setText("paymode");
        jPanel1.add(jTextPaymode);
        jTextPaymode.setBounds(800, 360, 60, 20);
        
        ImageIcon cancelIcon=new ImageIcon("res/images/back_but.png");
        jButtonCancel.setIcon(cancelIcon);
        jButtonCancel.setFont(new Font("Arial", 1, 17)); 
        jButtonCancel.setBorder(BorderFactory.createEmptyBorder(1,1,1,1));
        jButtonCancel.setBorderPainted(false);
        jButtonCancel.setContentAreaFilled(false);
        jButtonCancel.setFocusPainted(false);
        
        
        // Cancel undoes the parent's pending fees and returns to whichever screen opened this
        // frame.
        jButtonCancel.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                jButtonCancelActionPerformed(evt);
            }
        });

        jPanel1.add(jButtonCancel);
        jButtonCancel.setBounds(898, 650, 97, 87);
        
        
        ImageIcon clearIcon=new ImageIcon("res/images/settings_clear_but.png");
        jButton1.setIcon(clearIcon);
        jButton1.setFont(new Font("Arial", 1, 17)); 
        jButton1.setBorder(BorderFactory.createEmptyBorder(1,1,1,1));
        jButton1.setBorderPainted(false);
        jButton1.setContentAreaFilled(false);
        jButton1.setFocusPainted(false);

        // jButton1 clears the card fields and restarts the swipe reader.
        jButton1.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                jButton1ActionPerformed(evt);
            }
        });

        jPanel1.add(jButton1);
        jButton1.setBounds(795, 687, 101, 53);
        
        ImageIcon supportIcon=null;
        
        if(Miscellaneous.isLiveSupportAvailable())
        {
        	supportIcon=new ImageIcon("res/images/Chat_icon_on_white_bg.png");
        }
        else
        {
        	supportIcon=new ImageIcon("res/images/Chat_icon_on_white_bg.png");
        }
        jButtonSupport.setIcon(supportIcon);
        jButtonSupport.setFont(new Font("Arial", 1, 18)); 
        jButtonSupport.setBorder(BorderFactory.createEmptyBorder(1,1,1,1));
        jButtonSupport.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent evt)
			{
				jButtonjButtonSupportActionPerformed(evt);
			}
		});
        jPanel1.add(jButtonSupport);
        jButtonSupport.setBounds(50, 585, 79, 80);
       
        // The merchant logo is loaded from a path under the working directory.
        ImageIcon logoIcon=new ImageIcon("images/MerchantLogo.jpg");
        if(logoIcon!=null)
        {
        	jButtonLogo.setIcon(logoIcon);
        }
        
        jButtonLogo.setBorderPainted(false);
        
        jPanel1.add(jButtonLogo);
        jButtonLogo.setBounds(52, 70, 117, 117);
        
        getContentPane().add(jPanel1);
        // The panel covers the full 1024 by 768 screen.
        jPanel1.setBounds(0, 0, 1024, 768);

        // Function key bindings are attached to the panel after all components exist, so they can
        // refer to this frame.
        FunctionKeySetting.setActions(jPanel1,this,graphicsDevice);
        pack();
    }//GEN-END:initComponents

    /*
     * Marks the swiped card data as invalid and moves focus away from the card number field
     */
    private void automaticClear()
    {
        // Setting the error flag and then moving focus to the expiry field fires focusLost on the
        // card number field. That handler shows the invalid-card message and restarts the reader.
        // The sleep runs on the calling thread, usually ThreadWorker.
        cardDataError=true;
        jTextFieldExpirationDate.requestFocus();
        try
            {
            Thread.sleep(500);
            }
            catch(InterruptedException ex)
            {
                ex.printStackTrace();
            }
    }

    /*
     * Clear scree data after data reading
     */
    private void clearScreenData()
    {
        // Only the card and ticket fields are cleared. Amount, cash back and total survive, so the
        // operator can retry the same sale.
        jTextFieldDebitCardNumber.setText("");
        jTextFieldExpirationDate.setText("");
        jTextFieldCardHolderName.setText("");
        jTextFieldTicketNumber.setText("");
        lTempCard=null;
        
        // Returning focus to the card number field lets the next swipe land there.
        jTextFieldDebitCardNumber.requestFocus();
    }

    /*
     * Show error message on throwing exceptions
     * @parm String message
     */
    private void clearOnError(String message)
    {
        // The message box is owned by this frame while it is visible, and by its parent component
        // otherwise.
        if(isVisible())
            JOptionPane.showMessageDialog(this, message, "Error", JOptionPane.ERROR_MESSAGE);
        else
            JOptionPane.showMessageDialog(getParent(), message, "Error", JOptionPane.ERROR_MESSAGE);
        // Clears the entered card data and restarts the swipe reader so the next attempt starts
        // clean.
        clearScreenData();
        closeThread();
        startThread();
    }

    /*
     * Close the thread reading card data
     */
    private void closeThread()
    { 
        // Both flags are changed so the reader stops in either of its loops. The 500 ms sleep is
        // longer than its 200 ms poll, giving the old thread time to exit before strTmp is
        // blanked.
        flagOutThread=false;
        isAnyBtnPressed=true;
        try
        {
            Thread.sleep(500);
        }
        catch(InterruptedException ex)
        {
            ex.printStackTrace();
        }
        // strTmp is blanked after the wait so the next reader does not see the previous swipe.
        strTmp="";
    }

    /*
     * Close the thread reading card data without any delay
     */
    private void closeThreadWithOutDelay()
    { 
        // Used on Process, where the frame must not pause. The old reader may run one more poll
        // after this returns.
        flagOutThread=false;
        isAnyBtnPressed=true;
        strTmp="";
    }

    /*
     * Start the thread for reading card data
     */
    private void startThread()
    { 
        // Resets per-attempt state before a new ThreadWorker starts. The old thread is not joined;
        // closeThread's wait is what gives it time to exit.
        flagOutThread=true;
        isAnyBtnPressed=false; 
        cardDataError=false;
        TrackData="";
        // Issuer becomes the four-character text "null", not a null reference.
        // processPreventVerification keeps that text unless a gateway or EBT branch replaces it,
        // because isEmpty is false for it.
        Issuer = "null" ;
        wThread=new ThreadWorker(this);
        wThread.start();
    }

    private void jButton1ActionPerformed(ActionEvent evt)
    {
       
        // The reader is stopped before the fields are cleared, so the blanked text is not parsed
        // as a swipe.
        closeThread();
        clearScreenData();
        startThread();

    }
    
    /*
     * called when cancel button in pressed 
     */
    private void jButtonCancelActionPerformed(ActionEvent evt) {//GEN-FIRST:event_jButtonCancelActionPerformed
    
    	// The static debitCardPay flag is set true by Process and reset here, so the sale screen
    	// knows no debit payment is in progress.
    	JFrameExchangeSale.debitCardPay=false;
    	
    	// A timed-out session goes to the login screen and the frame closes without touching the
    	// sale.
    	if(!UserManagement.getInstance().sessionTimedout())
    	{
	    	// In split tender mode the split screen is shown again and its amounts recomputed, and
	    	// the split fee is removed from the exchange screen.
	    	if(typeMultipleSplit!=null && typeMultipleSplit.equalsIgnoreCase("MultipleSplit"))
	    	{
    			previous.setVisible(true);
    			previous.setWindowFull(graphicsDevice);
    			((JFrameMultiSplitTender)previous).setAmount();
    	    	((JFrameExchangeSale)parent).deleteSplitFee();
    	    	dispose();
	    	}
	    	else
	    	{
	    		// Clearing submitFlag lets the sale screen accept another tender.
	    		parent.submitFlag=false;
	    	    parent.setVisible(true);
	    	    parent.setWindowFull(graphicsDevice);
	        	// Exchange or refund parents also drop donation items. Normal sale parents only
	        	// regain focus and input.
	        	if(typeOfSale!=-1){
	        		((JFrameExchangeSale) parent).deleteDonationItem();
	        		((JFrameExchangeSale) parent).setCustomFocus();
	        		((JFrameExchangeSale) parent).setEnabled(true);
		        }
		        else{
			        ((JFrameNormalSale) parent).setCustomFocus();
			        ((JFrameNormalSale) parent).setEnabled(true);
		        }
	        	// The frame is disposed before the fee clean-up calls, which act on the parent
	        	// only.
	        	dispose();
		        ((JFrameExchangeSale) parent).deleteFee();
	    	   		        
		        ((JFrameExchangeSale)parent).removeEdgeFee();//added for edgecapture
			 }	    	
	     	 // Temporary item details are cleared after either branch, but only while the session
	     	 // is still valid.
	     	 JFrameExchangeSale.truncateTempPosItemDetails();	     	
    	}
    	else
    	{
    		UserManagement.getInstance().reLoginScreen();
    		dispose();
    	}
    }
    /**
     * Used after a TSYS partial approval has been voided. It navigates back like Cancel but keeps
     * fees, donation items and temporary item details.
     */
    private void tsysVoidActionPerformed()
    {
	   if(!UserManagement.getInstance().sessionTimedout())
       {
	    	if(typeMultipleSplit!=null && typeMultipleSplit.equalsIgnoreCase("MultipleSplit"))
	    	{
    			previous.setVisible(true);
    			previous.setWindowFull(graphicsDevice);
    			((JFrameMultiSplitTender)previous).setAmount();
    	    	dispose();
	    	}
	    	else
	    	{
	    		parent.submitFlag=false;
	    	    parent.setVisible(true);
	    	    parent.setWindowFull(graphicsDevice);
	        	if(typeOfSale!=-1){
	        		((JFrameExchangeSale) parent).setCustomFocus();
	        		((JFrameExchangeSale) parent).setEnabled(true);
	        		
		        }
		        else{
			        ((JFrameNormalSale) parent).setCustomFocus();
			        ((JFrameNormalSale) parent).setEnabled(true);
		        }
	        	dispose();
		      		       		 
			 }	    	
       }
	   else
	   {
    		UserManagement.getInstance().reLoginScreen();
    		dispose();
       }
   }
    
    private void jTextFieldCardHolderNameFocusLost(FocusEvent evt)
    {
        // Blanking strTmp when the cardholder field loses focus keeps a completed swipe from being
        // matched again.
        strTmp="";
    }

    private void jTextFieldTotalMouseClicked(MouseEvent evt) {//GEN-FIRST:event_jTextFieldTotalMouseClicked
    }//GEN-LAST:event_jTextFieldTotalMouseClicked

    private void jTextFieldTicketNumberActionPerformed(ActionEvent evt) {//GEN-FIRST:event_jTextFieldTicketNumberActionPerformed
    }//GEN-LAST:event_jTextFieldTicketNumberActionPerformed

    private void jTextFieldCashBackActionPerformed(ActionEvent evt) {//GEN-FIRST:event_jTextFieldCashBackActionPerformed
    }//GEN-LAST:event_jTextFieldCashBackActionPerformed

    private void jTextFieldAmountActionPerformed(ActionEvent evt) {//GEN-FIRST:event_jTextFieldAmountActionPerformed
    }//GEN-LAST:event_jTextFieldAmountActionPerformed

    private void jTextFieldTotalActionPerformed(ActionEvent evt) {//GEN-FIRST:event_jTextFieldTotalActionPerformed
    }//GEN-LAST:event_jTextFieldTotalActionPerformed

    private void jTextFieldDebitCardNumberActionPerformed(ActionEvent evt) {//GEN-FIRST:event_jTextFieldDebitCardNumberActionPerformed
    }//GEN-LAST:event_jTextFieldDebitCardNumberActionPerformed

    private void jTextFieldDebitCardNumberCaretPositionChanged(InputMethodEvent evt) {//GEN-FIRST:event_jTextFieldDebitCardNumberCaretPositionChanged
    }//GEN-LAST:event_jTextFieldDebitCardNumberCaretPositionChanged

    /*
     * show error pop up if the card data was invalid
     */
    private void jTextFieldDebitCardNumberFocusLost(FocusEvent evt)
    {
        
        // cardDataError is set only by automaticClear, so this dialog appears only after a swipe
        // failed to parse or was too long.
        if(cardDataError)clearOnError(ConstantMessages.INVALID_CARD_NUMBER);
        
    }
    
    /*
     * Start reading card data when the card number field gets focus
     */
    private void jTextFieldDebitCardNumberFocusGained(FocusEvent evt)
    {
        // Starts the reader on first focus. Later focus changes leave a running reader alone until
        // Process sets wThread to null.
        if(wThread==null)startThread();
    }

    public boolean isCardSwapped(String data) 
    {
    	// Returns true when the text looks like a complete swipe: a '=' followed later by a '?'.
    	// For "A=B?" the last '=' is at 1 and the last '?' at 3, giving true; "A?B=" gives false.
    	// A true result also sets entrymode to "MagneticStripe".
    	boolean result = false;
    	int eqIndex = -1;
	    int questionIndex = -1;
	    
	    if (data.contains("="))
	    	eqIndex = data.lastIndexOf("=");
		if (data.contains("?"))
			questionIndex = data.lastIndexOf("?");
	    
	    if (eqIndex != -1 && questionIndex != -1 && questionIndex > eqIndex)
	    {
	    	entrymode	="MagneticStripe";
	    	result		= true;
	    }
	    
	    return result;
	}    
    /**
     * Debit card reads the card data by swipping the card manually
     *
     */
    private class ThreadWorker extends Thread
    {
        /**
         * Kept from the constructor argument, which is this frame.
         */
        JFrame frame=null;
        public ThreadWorker(JFrame frame)
        {
            this.frame=frame;
        }

        /*
         * Read card data and show if any errors occurs
         */
        public void run() 
        {
            long start=System.currentTimeMillis();
            boolean cardSwapped		= false;
		
            try
            {
            	// In hand-key mode the reader first waits, polling every 200 ms, until a swipe
            	// appears or a button stops it. If no swipe arrived, it returns and leaves the
            	// hand-keyed fields as they are.
            	if(flagHandKey)
	            {
		            sleep(200);
	            	while(!isAnyBtnPressed)
	            	{	
	            		if (isCardSwapped(strTmp))
	            		{
	            			manualModeWithCardSwapped = true;
	            			cardSwapped = true;
	            			break;
	            		}
	            	    sleep(200);
	            	}
	            	//Handle a card swipe in manual mode
	            	if(isCardSwapped(strTmp) == false)
		            {
	            		// Clears the swipe-in-manual-mode mark so a later void request reports
	            		// hand entry.
	            		if (manualModeWithCardSwapped)
	            			manualModeWithCardSwapped = false;
	            		return;
		            }
	            }
                int eqIndex=0,questionIndex=0;
	            sleep(200);
	     	    // Non-hand-key mode, or a swipe found above: polling continues until a swipe is
	     	    // recognised or flagOutThread turns false.
	     	    while(flagOutThread)
	     	    {
	            	if (true == isCardSwapped(strTmp))
	            	{
	            		cardSwapped=true;
	            		break;
	            	}
	     	        sleep(200);
	            }

            	if (cardSwapped)
	    	    {
		    	    	// The swipe is parsed twice: once for its fields and track data, once kept
		    	    	// as lTempCard for the TSYS and Norse track strings.
		    	    	dbCardProcess=new DebitCard(strTmp);
			    		Vector cardDataParts=dbCardProcess.processCardData(strTmp);
			    		lTempCard = new DebitCard(strTmp);
			    		Iterator it=cardDataParts.iterator();
				    	// The parsed parts are copied in order. Slot 0 is the card number, 1 the
				    	// expiry, 2 the cardholder name.
				    	String strCreditCardInfo[]=new String[10];
					    int  i=0;
				    	while (it.hasNext())
						{
						    strCreditCardInfo[i]=it.next().toString();
						    i++;
						}
					    // The field is blanked, and one second later replaced with the parsed
					    // number. Each setText fires the caret listener, which copies the new text
					    // into strTmp if the caret is visible.
					    jTextFieldDebitCardNumber.setText("");
					    sleep(1000);
					    jTextFieldDebitCardNumber.setText(strCreditCardInfo[0]);
					    jTextFieldExpirationDate.setText(strCreditCardInfo[1]);
					    jTextFieldCardHolderName.setText(strCreditCardInfo[2]);
					    // Modified track data from the parser is what the smart-payments request
					    // carries as mag data.
					    TrackData = dbCardProcess.getModifiedTrackData();
					    
					    // An empty number after parsing counts as an unreadable card.
					    if(jTextFieldDebitCardNumber.getText().length() == 0)
					    	automaticClear();
            	}
		    	//If automatic mode enabled the total card number length greater than 19 show error pop and clear data
		    	//Give chance for manual entry of data
		    	if(jTextFieldDebitCardNumber.getText().length()>19)
		        {
	            	// More than 19 characters, such as an unparsed raw swipe left in the field,
	            	// triggers the same error and clears the entry for a retry.
	            	automaticClear();
	            }             
	            return;
            }
            catch(NullPointerException excp)
            {
                Constants.logger.error("Null Pointer Exception in credit Card Sale Form POS UI "+excp);
                automaticClear();
            }
            catch(MagstripeParseException mpe)
            {
                Constants.logger.error("MagstripeParseException in Debit Card: " + mpe);
            	automaticClear();
            }
            catch (InterruptedException ex)
            {
                ex.printStackTrace();
                automaticClear();
            }           
        }
    }
    
    /*
     * Read card data by key board when its caret position changed
     */
    private void jTextFieldDebitCardNumberCaretUpdate(CaretEvent evt) 
    {//GEN-FIRST:event_jTextFieldDebitCardNumberCaretUpdate
        // strTmp is only updated while the caret is visible, which normally means the field has
        // focus.
        if(jTextFieldDebitCardNumber.getCaret().isVisible())
        strTmp=jTextFieldDebitCardNumber.getText();
        // Starts a reader when none exists, for example after Process set wThread to null.
        if(wThread==null)
        	startThread();
        
    }//GEN-LAST:event_jTextFieldDebitCardNumberCaretUpdate

    private void jTextFieldCashBackMouseClicked(MouseEvent evt) {//GEN-FIRST:event_jTextFieldCashBackMouseClicked
    }//GEN-LAST:event_jTextFieldCashBackMouseClicked

    private void jTextFieldAmountMouseClicked(MouseEvent evt) {//GEN-FIRST:event_jTextFieldAmountMouseClicked
    }//GEN-LAST:event_jTextFieldAmountMouseClicked

    /*
     * On click open jFrameNumberPad
     */
    private void jTextFieldTicketNumberMouseClicked(MouseEvent evt) {//GEN-FIRST:event_jTextFieldTicketNumberMouseClicked
        // The number pad opens only in hand-key mode. setNumberPadData also requires the keyboard
        // hardware setting.
        if(flagHandKey)
        setNumberPadData(jTextFieldTicketNumber);
    }//GEN-LAST:event_jTextFieldTicketNumberMouseClicked

    /*
     * On click open jFrameKeyBoard
     */
    private void jTextFieldCardHolderNameMouseClicked(MouseEvent evt) {//GEN-FIRST:event_jTextFieldCardHolderNameMouseClicked
        // The on-screen keyboard opens only in hand-key mode.
        if(flagHandKey)
        setKeyPadData(jTextFieldCardHolderName);
    }//GEN-LAST:event_jTextFieldCardHolderNameMouseClicked

    /*
     * On click open jFrameNumberPad
     */
    private void jTextFieldExpirationDateMouseClicked(MouseEvent evt) {//GEN-FIRST:event_jTextFieldExpirationDateMouseClicked

        // Expiry entry by number pad is offered only in hand-key mode.
        if(flagHandKey)
        setNumberPadData(jTextFieldExpirationDate);
    }//GEN-LAST:event_jTextFieldExpirationDateMouseClicked

    /*
     * On click open jFrameNumberPad
     */
    private void jTextFieldDebitCardNumberMouseClicked(MouseEvent evt) {//GEN-FIRST:event_jTextFieldDebitCardNumberMouseClicked

         // Card number entry by number pad is offered only in hand-key mode. Otherwise the field
         // waits for a swipe.
         if(flagHandKey)
        setNumberPadData(jTextFieldDebitCardNumber);
    }//GEN-LAST:event_jTextFieldDebitCardNumberMouseClicked

    /*
     * the manual entry is done or not for credit sale screen
     * by checking the entries in table
     * HandKey-1 means TRUE then manual entry done
     * PreventVerification-1 means TRUE no needs to enter mandatory fields
     */
    public void handKey()
    {
    	
    	// Reads the PCCharge settings rows. When several rows exist, the last one wins. Column 0
    	// is the hand-key switch and column 4 the prevent-verification switch, each "1" for on.
    	ArrayList list					= null;
    	String[] lData					= null;
    	String HandKey 					= null;
        String PreventVerification 		= null;
     PCChargeTransactionsTableHandler lTbHandler=PCChargeTransactionsTableHandler.getInstance();
        list 							= lTbHandler.preventVerification();
        if(list!=null)
        {
        	
            for(Iterator it = list.iterator();it.hasNext();)
            {
            	lData					= (String[]) it.next();
                HandKey 				= lData[0];
                PreventVerification 	= lData[4];
                    
            }
        }
        
        // The equals test decides. The == comparison only matches the same string instance.
        if(HandKey.equals("1") || HandKey == "1")
        {
            flagHandKey=true;
        }
        if(PreventVerification.equals("1") || PreventVerification == "1")
        {
            flagPreventVerif= true;
        }
        // Without hand key, only the card number field stays editable, so the swipe reader is the
        // way to fill the card fields.
        if(!flagHandKey)
        {
            setHandKey();
        }
    }

    /*
     * the manual entry is done or not for credit sale screen
     * by checking the entries in table
     * HandKey-1 means TRUE then manual entry done
     * PreventVerification-1 means TRUE no needs to enter mandatory fields
     */
    public void handKeyForAuthNet(String activePaymentGateway)
    {
    	
    	// Settings for the named gateway. From the last row, column 0 is hand key, 1 prevent
    	// verification, and 2 debit-only prevent verification. With no list, a dialog warns that
    	// settings are missing.
    	ArrayList list							= null;
    	String[] lData							= null;
    	String HandKey 							= null;
        String PreventVerification 				= null;
        String PreventVerificationDebit			= null;
        
    	AuthorizedotnetSettingsTableHandler lTbHandler=AuthorizedotnetSettingsTableHandler.getInstance();
        list 							= lTbHandler.preventVerification(activePaymentGateway);
        if(list!=null)
        {
        	
            for(Iterator it = list.iterator();it.hasNext();)
            {
                lData					= (String[]) it.next();
                HandKey 				= lData[0];
                PreventVerification 	= lData[1];
                PreventVerificationDebit= lData[2];
            }
        }
        else {
			JOptionPane.showMessageDialog(parent, "Payment Gateway settings have not been set up!!!");
		}
        
        if(HandKey.equals("1") || HandKey == "1")
        {
            flagHandKey=true;
        }
        // Prevent verification is on when either the general switch or the debit switch is "1".
        // For example, columns 1 and 2 holding "0" and "1" still enable it.
        if(PreventVerification.equals("1") || PreventVerification == "1")
        {
            flagPreventVerif= true;
        }else if(!"".equals(PreventVerificationDebit) && "1".equals(PreventVerificationDebit))
        {
			flagPreventVerif= true;
        }
        if(!flagHandKey)
        {
            setHandKey();
        }
    }
    
    /*
     * handk key property setting for credit sale
     * make it editable the text field to enter data manual
     *   
     */
    public void setHandKey()
    {
    	// The card number stays editable because the swipe reader types into it. Expiry, ticket
    	// and name can then only be filled by the reader thread.
    	jTextFieldDebitCardNumber.setEditable(true);
    	jTextFieldExpirationDate.setEditable(false);
    	jTextFieldTicketNumber.setEditable(false);
    	jTextFieldCardHolderName.setEditable(false);
    	
    }
    
    /*
     * Hand key and prevent verification settings for Authorize.Net
     */
    public void handKeyForAuthNet()
    {
    	
    	// Authorize.Net settings without a gateway name. Here prevent verification, read from
    	// column 2, is honoured only when hand key (column 0) is "1".
    	ArrayList list							= null;
    	String[] lData							= null;
    	String HandKey 							= null;
        String PreventVerification 				= null;
        
        
    	AuthorizedotnetSettingsTableHandler lTbHandler=AuthorizedotnetSettingsTableHandler.getInstance();
        list 							= lTbHandler.preventVerification();
        if(list!=null)
        {
        	
            for(Iterator it = list.iterator();it.hasNext();)
            {
            	lData					= (String[]) it.next();
                HandKey 				= lData[0];
                PreventVerification 	= lData[2];
                
            }
        }
        
        if(HandKey.equals("1") || HandKey == "1")
        {
            flagHandKey=true;
            
            if(PreventVerification.equals("1") || PreventVerification == "1")
            {
                flagPreventVerif= true;
            }
        }
       
        
        if(!flagHandKey)
        {
            setHandKey();
        }
    }
    
    
    public void customInit() throws Exception
    {
       // Creates the on-screen keyboard and number pad that setKeyPadData and setNumberPadData
       // show.
       jFrameKeyboard=new JFrameKeyboard(this);
       jFrameNumberPad=new JFrameNumberPad(this);
       jFrameKeyboard=new JFrameKeyboard(this);
       jFrameNumberPad=new JFrameNumberPad(this);

       _logger.debug("inside customInit of credit sale....");
       
       // The gateway branch is chosen from the whitelist row for the configured payment.gateway
       // network, not from PaymentGatewaySelection.
       String network=Constants.posConnectionDetails.getProperty("payment.gateway");
	   String protocol = null;
	   String whiteListId = null;
       ArrayList protocolList = getProtocolFromNw(network);
	   String[] data = null;
	   if(protocolList!=null)
	   {
	        // When several whitelist rows match, the last row's id and protocol are kept.
	        for(Iterator it = protocolList.iterator();it.hasNext();)
	        {
	                data        = (String[]) it.next();
	                whiteListId = data[0];
	                protocol    = data[1];
	        } 
	   }
	   else if(network!=null && "ZIVO".equalsIgnoreCase(network))
	   {
		   // A ZIVO network with no whitelist result is treated as protocol ZIVO.
		   protocol = network;
		   whiteListId = "1";
	   }
       
       // This local shadows the field of the same name, so the branch choice here does not change
       // the gateway value used later on Process.
       String ActivePaymentGateway= protocol;
       
       // Each gateway branch first checks its settings exist. If not, it shows a message and
       // throws, so the constructor fails and the caller must handle the Exception.
       if (ActivePaymentGateway.equals("AUTH.NET"))
       {
    	    _logger.debug("inside ActivePaymentGateway=AuthDotNet....");
    	    AuthorizedotnetSettingsTableHandler tableHandler=AuthorizedotnetSettingsTableHandler.getInstance();
      	    if(!tableHandler.hasData())
      	    {
      	    	JOptionPane.showMessageDialog(this,"Authorize.net settings is not set up", "Information",
    			    JOptionPane.INFORMATION_MESSAGE);
      	    	throw new Exception(" Exception in Authorize Dot Net Setting.");
      	    }
      	    handKeyForAuthNet();
      
      	    _logger.debug("After handKeyForAuthNet...");
             
      	    // Authorize.Net settings are loaded through the no-argument handKeyForAuthNet, which
      	    // reads different columns than the named-gateway form.
      	    authNetObj = new AuthorizeDotNetTransaction();
        }
       else if (ActivePaymentGateway.equals("ZIVO"))
       {
    	   _logger.debug("inside ActivePaymentGateway=Zivo....");
    	   AuthorizedotnetSettingsTableHandler tableHandler = AuthorizedotnetSettingsTableHandler.getInstance();
    	   
    	   if (!tableHandler.hasData("ZIVO"))
       	   {
       	    	JOptionPane.showMessageDialog(this,"ZIVO settings are not defined", "Information", JOptionPane.INFORMATION_MESSAGE);
       	    	throw new Exception(" Exception in ZIVO.");
       	   }
    	   handKeyForAuthNet("ZIVO");
    	   authNetObj = new AuthorizeDotNetTransaction();
       }
       else if (ActivePaymentGateway.equals("TSYS"))
       {
    	    _logger.debug("inside ActivePaymentGateway=Tsys....");
    	    AuthorizedotnetSettingsTableHandler tableHandler=AuthorizedotnetSettingsTableHandler.getInstance();
      	    if(!tableHandler.hasData("TSYS"))
      	    {
      	    	JOptionPane.showMessageDialog(this,"Tsys settings are not defined", "Information",
    			    JOptionPane.INFORMATION_MESSAGE);
      	    	throw new Exception(" Exception in Tsys.");
      	    }
      	handKeyForAuthNet("TSYS");
	    authNetObj = new AuthorizeDotNetTransaction();
       }
       else if (ActivePaymentGateway.equals("Norse"))
       {
    	    _logger.debug("inside ActivePaymentGateway=NORSE....");
    	    AuthorizedotnetSettingsTableHandler tableHandler=AuthorizedotnetSettingsTableHandler.getInstance();
      	    if(!tableHandler.hasData("Norse"))
      	    {
      	    	JOptionPane.showMessageDialog(getParent(),"Norse settings are not defined", "Information",
    			    JOptionPane.INFORMATION_MESSAGE);
      	    	throw new Exception(" Exception in Norse.");
      	    }
      	    handKeyForAuthNet("Norse");
      	    authNetObj = new AuthorizeDotNetTransaction();
       }
       else if(ActivePaymentGateway.equals(PaymentGatewaySelection.PAYGISTIX))
       {
    	    // PAYGISTIX shares the Norse dialog texts and exception message.
    	    _logger.debug("inside ActivePaymentGateway=NORSE....");
    	    AuthorizedotnetSettingsTableHandler tableHandler=AuthorizedotnetSettingsTableHandler.getInstance();
      	    if(!tableHandler.hasData(PaymentGatewaySelection.PAYGISTIX))
      	    {
      	    	JOptionPane.showMessageDialog(getParent(),"Norse settings are not defined", "Information",
    			    JOptionPane.INFORMATION_MESSAGE);
      	    	throw new Exception(" Exception in Norse.");
      	    }
      	    handKeyForAuthNet(PaymentGatewaySelection.PAYGISTIX);
      	    authNetObj = new AuthorizeDotNetTransaction();
       }
       else if(ActivePaymentGateway.equalsIgnoreCase("VELOCITY"))
       {
    	   // VELOCITY and PAX only check that settings exist. Hand key and prevent verification
    	   // keep their defaults of false.
    	   _logger.debug("Inside Active Payment gateway = Velocity Semi");
    	   AuthorizedotnetSettingsTableHandler tableHandler=AuthorizedotnetSettingsTableHandler.getInstance();
    	   if(!tableHandler.hasData("VELOCITY"))
      	   {
      	    	JOptionPane.showMessageDialog(parent,"Velocity Semi Settings are not defined", "Information",JOptionPane.INFORMATION_MESSAGE);
      	    	throw new Exception("Exception in PAX");
      	   }
    	   
       }
      else if(ActivePaymentGateway.equalsIgnoreCase("PAX"))
       {
    	   _logger.debug("Inside Active Payment gateway =PAX");
    	   AuthorizedotnetSettingsTableHandler tableHandler=AuthorizedotnetSettingsTableHandler.getInstance();
    	   if(!tableHandler.hasData("PAX"))
      	   {
      	    	JOptionPane.showMessageDialog(parent,"PAX Settings are not defined", "Information",JOptionPane.INFORMATION_MESSAGE);
      	    	throw new Exception("Exception in PAX");
      	   }
    	   
       }
	   else
       {
    	// Any other protocol uses the PCCharge path. The parent becomes the current frame before
    	// the initial setup runs.
    	JFrameParent.currentFrame=parent;
    	_logger.debug("inside isStarted....");
  	    // A failed initial setup aborts construction with an exception.
  	    boolean isStarted=record.DoInitialSetup();
  	    if(!isStarted)
  	    {
  	    _logger.debug("inside isStrated throws exception....");
		throw new Exception(" Exception in DoInitialSetup");
  	        
  	    }
		
  	    handKey();
	    // pcchargeObj exists only after this branch, and saveTransaction uses it for gateways
	    // outside the AUTH.NET-style list.
	    pcchargeObj = new PCChargeTransaction();
    }
 // Runs after every branch that did not throw, so authNetObj is always set once customInit
 // returns.
 authNetObj = new AuthorizeDotNetTransaction();   
         
        //logo added in sale page
        try
        {	
        	// The path is a concatenation and so is never null. The check only guards against an
        	// empty result.
        	String alternateImageLocation = Constants.IMAGE_RESOURCE_PATH+Constants.COMPANY_LOGO;
        	if(alternateImageLocation!= null && alternateImageLocation.trim().length()>0)
        	{
        		ImageIcon logoIcon1=new ImageIcon(alternateImageLocation);
				JButton logoLabel=new JButton();
        		logoLabel.setIcon(logoIcon1);
        		logoLabel.setBorderPainted(false);
        		logoLabel.setVisible(true);
        		jPanel1.add(logoLabel);
        		// The company logo is placed at the bottom-left, inside the 1024 by 768 panel.
        		logoLabel.setBounds(18, 683, 145, 64);
        		logoLabel.setContentAreaFilled(false);
        	}
        	
        }catch(Exception ex)
        {
        	// A logo that cannot be added is logged and does not stop the frame from opening.
        	Constants.logger.info(ex.getMessage(),ex);
        }

        /* window set for full screen
         * */
        setWindowFull(graphicsDevice); 
        // Wrapping replaces the content pane, so it must run after every component has been added
        // to jPanel1.
        setContentPane(wrapInBackgroundImage(jPanel1,new ImageIcon(Constants.IMAGE_RESOURCE_PATH+"/cash_sale_back.png")));
    }
    
    private ArrayList getProtocolFromNw(String network)
    {
    	// Returns an empty list when the network name is null or blank, so the caller's loop does
    	// nothing.
    	ArrayList lDataList		= new ArrayList();
    	if(network!=null && network.trim().length()>0)
    	{
    		network=network.trim();
    		BulkDBOperations bulk							= new BulkDBOperations();
    		BulkDBOperationsTableHandler bulkTbHandler  	= new BulkDBOperationsTableHandler();
    		bulkTbHandler.setCollector(bulk);
    		
    		String query=null;
    		// Single quotes in the network name are doubled so the value stays inside its SQL
    		// string literal. For example, O'Neil becomes O''Neil.
    		query = "SELECT w.whitelistid,w.gw_protocol FROM whitelist w WHERE w.network='"+network.replace("'", "''")+"'";
			if(query!=null && query.trim().length()>0)
			{
				bulk.setBulkFetch(query);
				// The fetched rows replace the empty list only when the fetch reports success.
				if(bulkTbHandler.fetch(true))//for default port
					lDataList = bulk.getList();
			}
    	}
    	return lDataList;
    }
    /*
     * Called when need to set data in text field From Jframe key board
     * */
    
	public void setKeyPadData(JTextField field)
	{
		// Shows the keyboard only when the hardware settings enable it, placed at this frame's
		// top-left corner and bound to the given field.
		if(HardwareSettingsTableHandler.isKeyBoardEnabled)
		{
		 jFrameKeyboard._setData(field);
		 jFrameKeyboard.setLocation(this.getBounds().x,this.getBounds().y);
         jFrameKeyboard.setVisible(true);
		}
	 }
	public void setNumberPadData(JTextField field)
	{
		// Same as setKeyPadData, but with the numeric pad.
		if(HardwareSettingsTableHandler.isKeyBoardEnabled)
		{
		 jFrameNumberPad._setData(field);
		 jFrameNumberPad.setLocation(this.getBounds().x,this.getBounds().y);
         jFrameNumberPad.setVisible(true);
		}
	 }

    private void jTextFieldCashBackKeyPressed(KeyEvent evt) {//GEN-FIRST:event_jTextFieldCashBackKeyPressed
       
     }//GEN-LAST:event_jTextFieldCashBackKeyPressed

    private void jTextFieldAmountKeyPressed(KeyEvent evt) {//GEN-FIRST:event_jTextFieldAmountKeyPressed
        
    }//GEN-LAST:event_jTextFieldAmountKeyPressed

    private void jTextFieldTicketNumberKeyPressed(KeyEvent evt) {//GEN-FIRST:event_jTextFieldTicketNumberKeyPressed
        
    }//GEN-LAST:event_jTextFieldTicketNumberKeyPressed

    private void jTextFieldCardHolderNameKeyPressed(KeyEvent evt) {//GEN-FIRST:event_jTextFieldCardHolderNameKeyPressed

    }//GEN-LAST:event_jTextFieldCardHolderNameKeyPressed

    private void jTextFieldExpirationDateKeyPressed(KeyEvent evt) {//GEN-FIRST:event_jTextFieldExpirationDateKeyPressed
        
    }//GEN-LAST:event_jTextFieldExpirationDateKeyPressed

    private void jTextFieldDebitCardNumberKeyPressed(KeyEvent evt) {//GEN-FIRST:event_jTextFieldDebitCardNumberKeyPressed

    }//GEN-LAST:event_jTextFieldDebitCardNumberKeyPressed

    
    private void jTextFieldCashBackFocusLost(FocusEvent evt)
    {            
        // Recomputes the total as amount plus cash back when the cash back field loses focus.
        String  CashBackValueEntered  = jTextFieldCashBack.getText();
        String  AmountValueEntered   = jTextFieldAmount.getText();
        
        if(CashBackValueEntered.length() > 0)
        {
            if(AmountValueEntered.length() > 0)
            {
                float floatCashBackValue;
                
                try
                {
                    // An unparsable cash back shows an error and sets the total back to the plain
                    // amount.
                    floatCashBackValue = Float.parseFloat(CashBackValueEntered);
                }
                catch(Exception e)
                {
                    JOptionPane.showMessageDialog(this, "Invalid Cash Back Value", "Error", JOptionPane.ERROR_MESSAGE);
                    jTextFieldTotal.setText(AmountValueEntered);
                    jTextFieldCashBack.setFocusable(true);
                    return;
                }
                
                float floatAmountValue;
                
                try
                {
                    // An unparsable amount silently sets the total to the cash back text.
                    floatAmountValue      = Float.parseFloat(AmountValueEntered);
                }
                catch(Exception e)
                {
                    jTextFieldTotal.setText(CashBackValueEntered);
                    jTextFieldCashBack.setFocusable(true);
                    return;
                }
                // Each float goes through String.valueOf before BigDecimal, so binary float noise
                // is not added. For example, 20.0 and 5.5 give "25.50".
                jTextFieldTotal.setText(lDF.format(new BigDecimal(String.valueOf(floatAmountValue)).add(new BigDecimal(String.valueOf(floatCashBackValue)))));
            }
            else
                jTextFieldTotal.setText(CashBackValueEntered);
        }
        else
            jTextFieldTotal.setText(AmountValueEntered);
    }


    private void jTextFieldAmountFocusLost(FocusEvent evt)
    {            
        // Mirror of the cash back handler, run when the amount field loses focus. An empty field
        // falls back to the other value.
        String AmountValueEntered = jTextFieldAmount.getText();
        String CashBackValueEntered = jTextFieldCashBack.getText();
        
        if(AmountValueEntered.length() > 0)
        {
            if(CashBackValueEntered.length() > 0)
            {
                float floatAmountValue;
                
                try
                {
                    floatAmountValue      = Float.parseFloat(AmountValueEntered);                    
                }
                catch(Exception e)
                {
                    // The error dialog appears only when the amount itself is unparsable. A bad
                    // cash back value quietly leaves the total equal to the amount.
                    JOptionPane.showMessageDialog(this, "Invalid Value", "Error", JOptionPane.ERROR_MESSAGE);
                    jTextFieldTotal.setText(CashBackValueEntered);
                    jTextFieldAmount.setFocusable(true);
                    return;
                }
                
                float floatCashBackValue;
                
                try
                {
                    floatCashBackValue = Float.parseFloat(CashBackValueEntered);
                }
                catch(Exception e)
                {
                    jTextFieldTotal.setText(AmountValueEntered);
                    jTextFieldAmount.setFocusable(true);
                    return;
                }
                // Same summation as the cash back handler. For example, 10.25 plus 0 gives
                // "10.25".
                jTextFieldTotal.setText(lDF.format(new BigDecimal(String.valueOf(floatAmountValue)).add(new BigDecimal(String.valueOf(floatCashBackValue)))));
            }
            else
                jTextFieldTotal.setText(AmountValueEntered);
        }
        else
            jTextFieldTotal.setText(CashBackValueEntered);
    }
    
    private void modifyCardNum()
    {
    	// Left-pads the card number with zeros to four characters. For example, "12" becomes
    	// "0012" and an empty field becomes "0000", so later last-four extraction has enough
    	// digits.
    	String lCardNum = jTextFieldDebitCardNumber.getText().toString();
    	int lCount = lCardNum.trim().length();
    	for(int i=lCount;i<4;i++)
    	{
    		lCardNum = "0"+lCardNum;
    	}
    	jTextFieldDebitCardNumber.setText(lCardNum);
    }
    
    private Response processSmartPayments(TransactionType transactionType)
    {
    	// Sends a debit request through the smart-payments service and returns its response. It
    	// returns null when no PIN was obtained or the service threw.
    	getLogger().debug("Processing the smart payments for vault pos...");
		
    	Response response = null;
    	
		//fetch the details from DB for smartpayments
    	Store 		storeObj 	 = new Store();
    	storeObj.getADNSettings();
    	String 		registerid 	 = UserManagement.getRegisterName();
    	// The register name is cut at its last '(' for the request. For example, "Front(2)"
    	// becomes "Front".
    	registerid = registerid.substring(0, registerid.lastIndexOf("("));
		String 		login 		 = storeObj.getLoginName();
		String 		password 	 = storeObj.getTransactionKey();
		
		boolean readPinBlock = true;
		SmartPaymentDebitCardRequest smartPaymentDebitCardRequest = null;
		boolean isValidPinDetails = false;
		// Each pass prompts the pin pad again through getSmartPaymentDebitCardRequest. The loop
		// ends on a non-empty PIN or when the operator answers anything but Yes to the retry
		// question.
		while(readPinBlock)
		{
			getLogger().debug("Fetching pin details... ");
			//Fetch the pin details here.
			smartPaymentDebitCardRequest = getSmartPaymentDebitCardRequest(); 
			smartPaymentDebitCardRequest.setTransType(transactionType.name());
			smartPaymentDebitCardRequest.setRegisterNum(registerid);
			String pinDetails = smartPaymentDebitCardRequest.getPin();
			if(null != pinDetails && pinDetails.length() != 0)
			{
				getLogger().debug("Receved valid pin details !");
				isValidPinDetails = true;
				readPinBlock = false;
			}
			else
			{
				//Pin details are null or empty. So display an option for user to retry this transaction entering pin details again.
				int optionValue = JOptionPane.showConfirmDialog(this, ConstantMessages.INVALID_PIN_RETRY_CONFIRM_MESSAGE, ConstantMessages.INVALID_PIN_RETRY_CONFIRM_TITLE, JOptionPane.YES_NO_OPTION);
				
				getLogger().debug("User option for invalid pin retry is :" + optionValue);
				
				if(optionValue != JOptionPane.YES_OPTION)
				{
					//User probably selected to abort this processing.
					getLogger().debug("User selected to abort...");
					readPinBlock = false;
				}
				else
				{
					//User probably selected to retry this processing. So continue the loop to fetch details from pin pad.
					getLogger().debug("User selected to retry...");
				}
			}
		}
		
		getLogger().debug("Is valid pin details ... :" +  isValidPinDetails);
		if(isValidPinDetails)
		{
			try 
			{
				try 
				{
					//Init the proxy.
					if(ActivePaymentGateway.equals("ZIVO"))
					{
						ProcessSmartPayments.getInstance().initRedfinProxy();
					}
					else
					{
						ProcessSmartPayments.getInstance().initVaultPosProxy();
					}
					
					//Set the request parameters here.
					ProcessSmartPayments.getInstance().setSmartPaymentDebitCardRequest(smartPaymentDebitCardRequest);

					// The store keeps login and key encrypted. They are decrypted here and replace
					// the request's default credentials. Only hash codes are logged.
					if (null != login) 
					{
						getLogger().debug("Encrypted login string hash (debit card) is :" + login.hashCode());
						login = EncryptDecrypt.decrypString(login);
						smartPaymentDebitCardRequest.setUserName(login);
					}
					if (null != password) 
					{
						getLogger().debug("Encrypted password string hash (debit card) is :" + password.hashCode());
						password = EncryptDecrypt.decrypString(password);
						smartPaymentDebitCardRequest.setPassword(password);
					}
					
					//Set mag data if present
					smartPaymentDebitCardRequest.setMagData(TrackData);
					
					//Do the debit card payment here and get the transaction response.
					response = ProcessSmartPayments.getInstance().processDebitCardPayment();
					
				} 
				catch(SmartPaymentTranasctionException ex)
				{
					// A failed transaction leaves response null, which the caller treats as
					// failure.
					getLogger().error("SmartPaymentTranasctionException while processing the debit card payment...",ex);
				}
			}
			finally
			{
				
			}
		}
		else
		{
			getLogger().error("Invalid pin details. Request not sent! ");
		}
    	
    	return response;
    }
    
	
    public boolean validateCahBack()
	{	
		// Reads the first row of MaxCashPayout and rejects a cash back above it. For example, a
		// limit of "200.00" with cash back "250" shows the error and returns false.
		String tempPayoutBalance = "";
		String tempStr = "";
		double maxPayoutBalance = 0.0;
		String maxPayoutBalancequery = "SELECT MaxCashPayout from transactionssettings";
		BulkDBOperations bulk 							= new BulkDBOperations();		
		BulkDBOperationsTableHandler bulkTbHandler 		= new BulkDBOperationsTableHandler();		
		bulk.setBulkFetch(maxPayoutBalancequery);
		bulkTbHandler.setCollector(bulk);		
		bulkTbHandler.fetch(true);		
		ArrayList tempList = bulk.getList();		
		String[] datainlist = (String[]) tempList.get(0);		
		if(datainlist!=null && datainlist.length>0)
		{
			tempPayoutBalance =datainlist[0];
		}
		// tempStr starts at the first character that is not the NUL character. For ordinary text
		// that is index 0, so the whole value is parsed.
		for(int i=0;i<tempPayoutBalance.length();i++)
		{
			if(tempPayoutBalance.charAt(i)!=0)
			{
				tempStr=tempPayoutBalance.substring(i);
				break;
			}
		}		
		maxPayoutBalance = Double.parseDouble(tempStr);
		String msg="";
		// The cash back text must parse as a number; "0.00" passes any non-negative limit.
		if(Double.parseDouble(jTextFieldCashBack.getText())>maxPayoutBalance)
		{
			msg = ConstantMessages.AMOUNT_LESS_THAN_PAYOUT +maxPayoutBalance;
            JOptionPane.showMessageDialog(this, msg, "[POS System] Error ", JOptionPane.ERROR_MESSAGE);
            return false;
		}
	return true;
	}

    
   public  boolean preventReSubmit() 
      {	  
    	   // The first call claims submitFlag and returns true. Later calls return false until
    	   // someone clears submitFlag, which Cancel and Process do on the parent.
    	   if(submitFlag == true) 
    	   { //dual login required
    		   return false;
    	   } 
    	   else 
    	   {
    		   submitFlag = true;
    		   return true;
    	   }
      }

    
    /**
     * Calls when "PROCESS" button is clicked
     */
    public void jButtonProcessActionPerformed(ActionEvent evt) 
    {//GEN-FIRST:event_jButtonProcessActionPerformed
       
    	// Receipt printing is pointed at this frame before any processing.
    	PrintReportString.setFrameParent(this);
    	// Tells the sale screens a debit payment is in progress. Cancel resets it.
    	JFrameExchangeSale.debitCardPay=true;
    	
    	String paymentgateway=Constants.posConnectionDetails.getProperty("payment.gateway");
    	//Validation of debit card number
        if(jTextFieldDebitCardNumber.getText().trim().length()==0 && !paymentgateway.equalsIgnoreCase(PaymentGatewaySelection.PAYGISTIX) && !flagPreventVerif)
        {
            JOptionPane.showMessageDialog(this, "Please enter card number.", "Error", JOptionPane.ERROR_MESSAGE);
        	return;
        }
        //Validation of expiration date
        if(jTextFieldExpirationDate.getText().trim().length()==0 && !paymentgateway.equalsIgnoreCase(PaymentGatewaySelection.PAYGISTIX) && !flagPreventVerif)
        {
            JOptionPane.showMessageDialog	(this, "Enter Expiration Date" , "Error", JOptionPane.ERROR_MESSAGE);
            return;
        }
        
        String debitCardNumber = jTextFieldDebitCardNumber.getText().trim();
        // Without CRM Builder and without a chosen customer, the last four card digits are stored
        // and used to look up a customer. PAX skips this.
        if (!TransactionFactory.getInstance().getIsCRMBuilder() && (null == JFrameExchangeSale.customerId || JFrameExchangeSale.customerId.equalsIgnoreCase("")))
        {
        	if (!paymentgateway.equalsIgnoreCase("PAX"))
        	{
        		String custid="";
        		if(null !=debitCardNumber && !debitCardNumber.isEmpty())
        		{
        			custid=debitCardNumber.substring(debitCardNumber.length()-4, debitCardNumber.length());
        			customerNo=custid;
        			String custNumber=TransactionFactory.getInstance().getCustomerNumberByCustomerCardNumber(custid, "", false);
        			if ((custNumber != null && custNumber.trim().length() > 0) || custNumber == null)
        			{
        			}
        		}
        	}
        }

        // The gateway is read again here, overriding the value from construction for the rest of
        // this payment.
        ActivePaymentGateway= PaymentGatewaySelection.getActivePaymentGateway();   
        
		// TSYS payments stop here when cash back exceeds the configured maximum payout.
		if (ActivePaymentGateway.equalsIgnoreCase("TSYS") && !validateCahBack()) 
		{
			return;
		}
        
        
        _logger.debug("Processing debit card Transaction");
        
        // Card holder and debit markers are shared through TransactionFactory during processing.
        // The finally block clears them.
        TransactionFactory.getInstance().setCardHolderFirstName(jTextFieldCardHolderName.getText());
        TransactionFactory.getInstance().setIsDebitCard(true);
        
        String actionCommand=null;
        
        // Card numbers shorter than four digits are zero-padded unless verification is skipped.
        if(debitCardNumber.length() < 4 && !flagPreventVerif)
        {
        	// Need to modify the card number which contains less number of digits
        	modifyCardNum();
        }
        
        long start=System.currentTimeMillis();
        // Stops the swipe reader without waiting, so no swipe is parsed while the payment runs.
        closeThreadWithOutDelay();
        
        int saleType;
        // A sale uses command "1" and sale type 1. A return (flag true) uses "2" and 2.
        if(!flag)
        {
        	actionCommand="1";
        	saleType = 1;
        }
        else
        {
        	actionCommand="2";
        	saleType = 2;
        }
        cashBackAmount = jTextFieldCashBack.getText();

        try
        {
        	try
        	{
	        	//Truncate card numbers longer than 16 digits
	        	if (debitCardNumber.length() > 0 && debitCardNumber.length() > 16)
					debitCardNumber = debitCardNumber.substring(0, 16);
	        	
	        	String lCustomerName ="";
	        	if(null != this.parent)
	        	{
	        		// The customer id text from the exchange screen decides below whether to offer
	        		// adding the customer to CRM.
	        		lCustomerName =	((JFrameExchangeSale)this.parent).jTextFieldCustomerID.getText().toString();
	        	}
	        	//Skip card verification when prevent verification is set
	        	if(flagPreventVerif)
            	{
            		// Prevent-verification records the sale without contacting a gateway.
            		// Otherwise the card goes through the gateway and is saved on success.
            		processPreventVerification(debitCardNumber, saleType);
            	}
            	else
            	{
            		processCardVerification(debitCardNumber,actionCommand,saleType);
            	}
	        	if(typeMultipleSplit!=null && typeMultipleSplit.equalsIgnoreCase("MultipleSplit"))
	        	{
	    	    	// Split tender handling finishes inside the verification methods. The finally
	    	    	// block still runs.
	    	    	return;
	        	}
	
	        	// Stops the reader and drops its reference, so focusing the card field later
	        	// starts a fresh one.
	        	flagOutThread=false;
	        	wThread=null;		
	        	// Lets the parent accept another submission.
	        	this.parent.submitFlag=false;
	        	
	        	
	        	this.parent.setWindowFull(graphicsDevice);
	        	if(typeOfSale!=-1)
	            ((JFrameExchangeSale) parent).setCustomFocus();
	        	else
	            ((JFrameNormalSale) parent).setCustomFocus();
	        	
	        	getLogger().debug("Is Transaction saved = "+ isTransactionSaved);
	        	JFrameCustomer jFrameCustomer = null;
	        	if(isTransactionSaved)
	        	{
	        		int paymode=0;
	    			boolean blnResult = true;
	        		// Offers to add a customer after a saved sale when no customer is set, the
	        		// question was not asked before, mailing-list collection and CRM are enabled.
	        		if(null != lCustomerName && lCustomerName.trim().length()==0 && !((JFrameExchangeSale)this.parent).fAddCustomerAskedOnce&& ((JFrameExchangeSale)this.parent).compAddToMailingList && ((JFrameExchangeSale)this.parent).isCRMEnabled)
	        		{
	        			int answer = JOptionPane.showConfirmDialog(this,"Do you want to add to the CRM Builder?");
	        			((JFrameExchangeSale)this.parent).fAddCustomerAskedOnce = true;
	        	    	// Yes opens the customer window. Without the add-customer right, a
	        	    	// supervisor confirmation comes first and this frame is disabled
	        	    	// meanwhile.
	        	    	if(answer == JOptionPane.YES_OPTION)
	        	    	{
	        	    		blnResult = false;
	        	    		((JFrameExchangeSale)this.parent).submitFlag = false;
	            			if(!UserManagement.getInstance().sessionTimedout())
       		                {
	            				JFrameExchangeSale.isCRMCustomerAdd=true;
	            				if(!((JFrameExchangeSale)this.parent).saAddCustomerFlag && ((JFrameExchangeSale)this.parent).saCSAframeCount == 0)
	            				{
	            					UserManagement instance	= UserManagement.getInstance();
	            					// Rights level "6" is checked for the add-customer function
	            					// before the customer window may open directly.
	            					if(!instance.hasDynamicRights(UserManagement.getRoleID(), Constants.FUNCTION_POS_NSAddCustomer, "6"))
	            					{
	            		    			((JFrameExchangeSale)this.parent).saCSAframeCount = 1 ;
	            		    			((JFrameExchangeSale)this.parent).saAddCustomerFlagCSA = true;
	            		    			this.setEnabled(false);
	            		    			ConfirmSupervisorAccess csa = new ConfirmSupervisorAccess(this, 26,Integer.parseInt(Constants.FUNCTION_POS_NSAddCustomer));
	            		    			csa.setVisible(true);	            		    		
	            		    			((JFrameExchangeSale)this.parent).jButtonAddCustomer.setEnabled(true);
	            		    			((JFrameExchangeSale)this.parent).submitFlag = false;
	            					}
	            					else
	            					{
		            					jFrameCustomer = new JFrameCustomer(this,graphicsDevice);
		                				jFrameCustomer.setFormName("jFrameExchangeSale");
		                				jFrameCustomer.sendTextFieldCustomerReference
		                	    		(((JFrameExchangeSale)this.parent).jTextFieldCustomer,
		                	    				((JFrameExchangeSale)this.parent).jTextFieldCustomerID,true);
		                				jFrameCustomer.setVisible(true);
		                				this.setAlwaysOnTop(false);
		                				jFrameCustomer.setLocation(this.getBounds().x,this.getBounds().y);
		                				jFrameCustomer.setAlwaysOnTop(true);
		                				((JFrameExchangeSale)this.parent).dispose();
		                				setVisible(false);
	            					}
	            				}
	            				else if(((JFrameExchangeSale)this.parent).saCSAframeCount != 1)
	            				{
	            					jFrameCustomer = new JFrameCustomer(this,graphicsDevice);
	                				jFrameCustomer.setFormName("jFrameExchangeSale");
	                				jFrameCustomer.sendTextFieldCustomerReference
	                	    		(((JFrameExchangeSale)this.parent).jTextFieldCustomer,
	                	    				((JFrameExchangeSale)this.parent).jTextFieldCustomerID,true);
	                				jFrameCustomer.setVisible(true);
	                				jFrameCustomer.setLocation(this.getBounds().x,this.getBounds().y);
	                				jFrameCustomer.setAlwaysOnTop(true);
	                				setVisible(false);
	                				((JFrameExchangeSale)this.parent).dispose();
	            				}
       		                }
            				else
	            			{
            		    		UserManagement.getInstance().reLoginScreen();
            		    		dispose();
	            			}
	        	    	}
	        	    	else if(answer==JOptionPane.NO_OPTION||answer==JOptionPane.CANCEL_OPTION)
	        	    	{
	        	    	JFrameExchangeSale.isCouponVoid=true;
		    			JFrameExchangeSale.isCouponApplied=false;
		            	((JFrameExchangeSale)this.parent).setCustomFocus();
		            	
		                ((JFrameExchangeSale)this.parent).calculateManualEnterCoupon("0.00");
		            	TransactionFactory.getInstance().resetTotalItemSold();
		            	TransactionFactory.getInstance().voidTotalMaxRefundedQty();
	        	    	((JFrameExchangeSale)this.parent).submitFlag = false;
		    			((JFrameExchangeSale)this.parent).NewSale();
	            		this.parent.submitFlag = false;
	            		this.parent.setWindowFull(graphicsDevice);
	            		this.parent.setLocation(this.getBounds().x,this.getBounds().y);
	            		this.parent.setVisible(true);
		            	JFrameExchangeSale.isCouponVoid=true;
		    			JFrameExchangeSale.isCouponApplied=false;
		            	((JFrameExchangeSale)this.parent).setCustomFocus();
		            	
		                ((JFrameExchangeSale)this.parent).calculateManualEnterCoupon("0.00");
		                ((JFrameExchangeSale)this.parent).setCustomFocus();
		                ((JFrameExchangeSale)this.parent).refundFlag = false;
		                disposeFrame();
		             	dispose();
	        	    	}
	        		}
	        		else if(((JFrameExchangeSale)this.parent).isCRMEnabled && null != lCustomerName && lCustomerName.trim().length()==0)
	        		{
	        			int answer = JOptionPane.showConfirmDialog(this,"Do you want to add to the CRM Builder?");
	        			((JFrameExchangeSale)this.parent).fAddCustomerAskedOnce = true;
	        	    	if(answer == JOptionPane.YES_OPTION)
	        	    	{
	        	    		blnResult = false;
	        	    		((JFrameExchangeSale)this.parent).submitFlag = false;
	            			if(!UserManagement.getInstance().sessionTimedout())
       		                {
	            				JFrameExchangeSale.isCRMCustomerAdd=true;
	            				if(!((JFrameExchangeSale)this.parent).saAddCustomerFlag && ((JFrameExchangeSale)this.parent).saCSAframeCount == 0)
	            				{
	            					UserManagement instance	= UserManagement.getInstance();
	            					if(!instance.hasDynamicRights(UserManagement.getRoleID(), Constants.FUNCTION_POS_NSAddCustomer, "6"))
	            					{
	            		    			((JFrameExchangeSale)this.parent).saCSAframeCount = 1 ;
	            		    			((JFrameExchangeSale)this.parent).saAddCustomerFlagCSA = true;
	            		    			this.setEnabled(false);
	            		    			ConfirmSupervisorAccess csa = new ConfirmSupervisorAccess(this, 26,Integer.parseInt(Constants.FUNCTION_POS_NSAddCustomer));
	            		    			csa.setVisible(true);	            		    		
	            		    			((JFrameExchangeSale)this.parent).jButtonAddCustomer.setEnabled(true);
	            		    			((JFrameExchangeSale)this.parent).submitFlag = false;
	            					}
	            					else
	            					{
		            					jFrameCustomer = new JFrameCustomer(this,graphicsDevice);
		                				jFrameCustomer.setFormName("jFrameExchangeSale");
		                				jFrameCustomer.sendTextFieldCustomerReference
		                	    		(((JFrameExchangeSale)this.parent).jTextFieldCustomer,
		                	    				((JFrameExchangeSale)this.parent).jTextFieldCustomerID,true);
		                				jFrameCustomer.setVisible(true);
		                				this.setAlwaysOnTop(false);
		                				jFrameCustomer.setLocation(this.getBounds().x,this.getBounds().y);
		                				jFrameCustomer.setAlwaysOnTop(true);
		                				setVisible(false);
	            					}
	            				}
	            				else if(((JFrameExchangeSale)this.parent).saCSAframeCount != 1)
	            				{
	            					jFrameCustomer = new JFrameCustomer(this,graphicsDevice);
	                				jFrameCustomer.setFormName("jFrameExchangeSale");
	                				jFrameCustomer.sendTextFieldCustomerReference
	                	    		(((JFrameExchangeSale)this.parent).jTextFieldCustomer,
	                	    				((JFrameExchangeSale)this.parent).jTextFieldCustomerID,true);
	                				jFrameCustomer.setVisible(true);
	                				jFrameCustomer.setLocation(this.getBounds().x,this.getBounds().y);
	                				jFrameCustomer.setAlwaysOnTop(true);
	                				setVisible(false);
	            				}
       		                }
            				else
	            			{
            		    		UserManagement.getInstance().reLoginScreen();
            		    		dispose();
	            			}
	        	    	}
	        	    	else if(answer==JOptionPane.NO_OPTION||answer==JOptionPane.CANCEL_OPTION)
	        	    	{
	        	    	JFrameExchangeSale.isCouponVoid=true;
		    			JFrameExchangeSale.isCouponApplied=false;
		            	((JFrameExchangeSale)this.parent).setCustomFocus();
		            	
		                ((JFrameExchangeSale)this.parent).calculateManualEnterCoupon("0.00");
		            	TransactionFactory.getInstance().resetTotalItemSold();
		            	TransactionFactory.getInstance().voidTotalMaxRefundedQty();
	        	    	((JFrameExchangeSale)this.parent).submitFlag = false;
		    			((JFrameExchangeSale)this.parent).NewSale();
	            		this.parent.submitFlag = false;
	            		this.parent.setWindowFull(graphicsDevice);
	            		this.parent.setLocation(this.getBounds().x,this.getBounds().y);
	            		this.parent.setVisible(true);
		            	JFrameExchangeSale.isCouponVoid=true;
		    			JFrameExchangeSale.isCouponApplied=false;
		            	((JFrameExchangeSale)this.parent).setCustomFocus();
		            	
		                ((JFrameExchangeSale)this.parent).calculateManualEnterCoupon("0.00");
		                ((JFrameExchangeSale)this.parent).setCustomFocus();
		                ((JFrameExchangeSale)this.parent).refundFlag = false;
		                disposeFrame();
		             	dispose();
	        	    	}
	        		}
	        		else
	        		{
	    	    		((JFrameExchangeSale)this.parent).submitFlag = false;
	        			((JFrameExchangeSale)this.parent).NewSale();
	        			this.parent.submitFlag=false;
	        			this.parent.setWindowFull(graphicsDevice);
	        			this.parent.setLocation(this.getBounds().x,this.getBounds().y);
	        			this.parent.setVisible(true);
	            		JFrameExchangeSale.isCouponVoid=true;
	    				JFrameExchangeSale.isCouponApplied=false;
	            		((JFrameExchangeSale)this.parent).setCustomFocus();
	                	((JFrameExchangeSale)this.parent).calculateManualEnterCoupon("0.00");
	                	((JFrameExchangeSale)this.parent).setCustomFocus();
	                	((JFrameExchangeSale)this.parent).refundFlag = false;
	             		dispose();
	        		}
	          	}
	        	// Final tasks run with the customer window when one was opened, otherwise with the
	        	// exchange screen, using the transaction number saved by the table handler.
	        	if(isTransactionSaved && ((JFrameExchangeSale) this.parent).isCRMEnabled)
        		{
					if(null != jFrameCustomer)
            		{
        				((JFrameExchangeSale)this.parent).processFinalTasks(POSTransactionsTableHandler.transactionNumberForFinalProcess, jFrameCustomer);
            		}
            		else
            		{
            			((JFrameExchangeSale)this.parent).processFinalTasks(POSTransactionsTableHandler.transactionNumberForFinalProcess, (JFrameExchangeSale)this.parent);
            		}
        		}
        	}
        	catch(Exception e)
        	{
        		// Any failure shows the message, clears the card fields and restarts the reader.
        		clearOnError("Exception:: "+e.getMessage());
        		getLogger().error("Exception on process button : ",e);
        	}
        }
        finally
        {
        	// The split tender screen's submit guards are cleared, so it can accept another tender
        	// of any kind.
        	if(previous!=null && previous.getClass().equals(JFrameMultiSplitTender.class))
        	{
        		previous.creditsubmitFlag = false;
        		previous.giftsubmitFlag = false;
        		previous.checksubmitFlag = false;
        	}
        	
        	// The coupon selector on the exchange screen is hidden unless a prepay is in progress.
        	if(!JFramePrepay.isPrepay)
        	((JFrameExchangeSale)this.parent).jComboCouponDiscountID.setVisible(false);
        	
        	TransactionFactory.getInstance().setIsDebitCard(false);
            TransactionFactory.getInstance().setCardHolderFirstName("");
        }
        
    }

    /**
	 * processCardVerification
	 * 
	 * @param lCardNum
	 * @param actionCommand
	 * @param saleType
	 */
	private boolean processCardVerification(String lCardNum, String  actionCommand,int saleType)
	{
		// Sends the card to the gateway, then saves the sale or reports the error. It returns true
		// on capture and on the split-tender error path, and false otherwise.
		PaymentGatewayLog logObj=null;
        logObj=new PaymentGatewayLog();
        
        
        Response lResponse=null;
        String ccNumber = "";
		int ccLen = 0;
		String modifiedNumber = "";
		String cchName	= "";
        try{
        try {
        	byte[] writeBuffer  = new byte[2250];
	        byte[] readBuffer   = new byte[2250];
            
            // The total (amount plus cash back) is what gets saved and used for split tender rows.
            String AmountValue  = jTextFieldTotal.getText();
            amount =Double.parseDouble(AmountValue);
            
	        // OUT's result fields are static, so they are reset before each attempt to drop the
	        // previous transaction's values.
	        OUT outRec=new OUT();
	        OUT.reset();
            boolean resultForVaultOrZivo = false;
            boolean result = false;
                    
            resultForVaultOrZivo = processVaultPOSPayments(outRec);
                    
           
            ccNumber = jTextFieldDebitCardNumber.getText().trim();
			ccLen = ccNumber.length();
			// Last four digits for display and saving. The card number has at least four
			// characters by this point in the usual flow.
			modifiedNumber = ccNumber.substring(ccLen-4, ccLen);
			//for vaultpos and redfinnet
			if(resultForVaultOrZivo && (OUT.RESULT.toString().equals("PROCESSED") || OUT.RESULT.toString().equals("CAPTURED")))
      		{
        				processCapturedResult(lCardNum, outRec, result,
								AmountValue, modifiedNumber, cchName,
								saleType);
        				return true;
			}

			else if(OUT.AuthOrPccharge.toString().equals("ZIVO") && !resultForVaultOrZivo)
			{						
				jTextFieldDebitCardNumber.setText("");
				jTextFieldExpirationDate.setText("");
				return false;
			}
				
			else if(OUT.AuthOrPccharge.toString().equals("TSYS") && !resultForVaultOrZivo)
			{
				return false;
			}
                        
            /******   Black List Processing  ******/
            if(ActivePaymentGateway.equals("PCCHARGE") &&  outRec != null && OUT.AUTH_CODE.toString().equalsIgnoreCase("Timeout"))
             {
                    voidingProcessesedReq(outRec);
            }
            
            /*****   Multisplit tender mode   *****/
            if(typeMultipleSplit!=null && typeMultipleSplit.equalsIgnoreCase("MultipleSplit"))
            {
            				String errorMessage = "Error: " + OUT.ErrorMessage;
            				clearOnError(errorMessage);
            				getLogger().info(errorMessage);
            				previous.setVisible(true);
                    		previous.setWindowFull(graphicsDevice);
                    		
                    		((JFrameMultiSplitTender)previous).setAmount();
                    		disposeFrame();
                    		setVisible(false);
                    		
                			return true;
            }
            else if(OUT.SmartPayment.toString().equals("vaultPOS"))//reset the OUT object
            {
    			// The gateway marker is cleared before reporting, so a later attempt does not
    			// match this branch again.
    			if(OUT.SmartPayment!=null && OUT.SmartPayment.length()>0)
    					OUT.SmartPayment.delete(0, OUT.SmartPayment.length());
                clearOnError("vaultPOS Error: " + OUT.ErrorMessage);
            }
            else if(OUT.SmartPayment.toString().equals("ZIVO")) //same from zivo
            {
    			if(OUT.SmartPayment!=null && OUT.AuthOrPccharge.length()>0)
    				OUT.SmartPayment.delete(0, OUT.SmartPayment.length());
                // ZIVO failures from smart payments are reported with a ZIVO prefix, e.g. "ZIVO
                // Error: Declined  [ 12 ]".
                clearOnError("ZIVO Error: " + OUT.ErrorMessage);
            }
            else if(OUT.SmartPayment.toString().equals("TSYS" ))
            {
    			if(OUT.SmartPayment!=null && OUT.AuthOrPccharge.length()>0)
    				OUT.SmartPayment.delete(0, OUT.SmartPayment.length());
                clearOnError("TSYS Error: " + OUT.ErrorMessage);
            }
            else
            {
            	 clearOnError("Error: " + OUT.ErrorMessage);
            }
            
            }catch (Exception ex) 
            {
            	getLogger().error("Exception while processing the card verification...",ex);
            	clearOnError("Exception:: "+ex.getMessage());
            	return false;
            }
        return false;
		}finally
		{
			
		}
    }//processCardVerification
	
	
	private boolean processVaultPOSPayments(OUT	outRec)
	{
		getLogger().debug("Inside processVaultPOSPayments()");
		
		// Starts true. Only explicit failures (partial approval void, duplicate refusal, null
		// response) turn it false. Declines leave it true but put ERROR in OUT.RESULT, which the
		// caller checks.
		boolean resultVaultPOS = true;
		try
		{
			String saleOrReturn = null;
			TransactionType transactionType = null;
			if(flag)
			{
				saleOrReturn	 = "Return";
				transactionType	 = TransactionType.Return;
			}
			else
			{
				saleOrReturn	 = "Sale";
				transactionType	 = TransactionType.Sale;
			}
			
			boolean isCardSwap	=	isCardSwapped(strTmp);
			// TSYS path: track strings come from the kept swipe, or are empty for hand entry.
			if(ActivePaymentGateway.equals("TSYS"))
			{
				Store 		lObjStore 	 = new Store();
		    	lObjStore.getADNSettings();
		    	
		    	String lTrack1Data="";
		    	String lTrack2Data="";
		    	if(lTempCard!=null)
		    	{
		    		lTrack1Data=lTempCard.getTrack1();
		    		lTrack2Data=lTempCard.getTrack2();
		    	}
		    	
		    	String 		registerid 	 = UserManagement.getRegisterName();
		    	// The register name is cut at its last '(', as in processSmartPayments.
		    	registerid = registerid.substring(0, registerid.lastIndexOf("("));
				
				boolean readPinBlock = true;
				SmartPaymentDebitCardRequest smartPaymentDebitCardRequest = null;
				boolean isValidPinDetails = false;
				// Each pass reads the pin pad again and rebuilds the TSYS request. If the operator
				// declines a retry, the loop ends with no gateway call. OUT stays reset, so the
				// caller reports an error.
				while(readPinBlock)
				{
					getLogger().debug("Fetching pin details... ");
					//Fetch the pin details here.
					smartPaymentDebitCardRequest = getSmartPaymentDebitCardRequest(); 
					smartPaymentDebitCardRequest.setTransType(transactionType.name());
					smartPaymentDebitCardRequest.setRegisterNum(registerid);
					String pinDetails = smartPaymentDebitCardRequest.getPin();
					lRequest = new AuthorizeDotNetRequest();
					// TSYS is charged the total, including cash back. Norse below uses the amount
					// field.
					lRequest.setTransactionAmount(jTextFieldTotal.getText());
					lRequest.setTransactionCardExpiryDate(jTextFieldExpirationDate.getText().trim());
					lRequest.setTransactionCardNumber(jTextFieldDebitCardNumber.getText());
					
					String getEntryMode="";
					// Swiped cards are sent as SWIPE and anything else as MANUAL.
					if(entrymode.equalsIgnoreCase("MagneticStripe"))
					{
			    		  getEntryMode="SWIPE";
					}
					else
			    	{
			    		  getEntryMode="MANUAL";
			    	}
					
					AuthorizeDotNet lAuth=new AuthorizeDotNet();
					lAuth.strTSYSMerchantLoginID=lObjStore.getMerchantNo();
					lAuth.MerchantLoginName=lObjStore.getLoginName();
					lAuth.MerchantUrl=lObjStore.getUrl();
					lAuth.MerchantTransactionKey=lObjStore.getTransactionKey();
					lAuth.Track1Data=lTrack1Data;
					lAuth.Track2Data=lTrack2Data;
					String TransaType	 	 = smartPaymentDebitCardRequest.getTransType();
					if(null != pinDetails && pinDetails.length() != 0)
					{
						getLogger().debug("Receved valid pin details !");
						isValidPinDetails = true;
						readPinBlock = false;
					}
					else
					{
						//Pin details are null or empty. So display an option for user to retry this transaction entering pin details again.
						int optionValue = JOptionPane.showConfirmDialog(this, ConstantMessages.INVALID_PIN_RETRY_CONFIRM_MESSAGE, ConstantMessages.INVALID_PIN_RETRY_CONFIRM_TITLE, JOptionPane.YES_NO_OPTION);
						
						getLogger().debug("User option for invalid pin retry is :" + optionValue);
						
						if(optionValue != JOptionPane.YES_OPTION)
						{
							//User probably selected to abort this processing.
							getLogger().debug("User selected to abort...");
							readPinBlock = false;
						}
						else
						{
							//User probably selected to retry this processing. So continue the loop to fetch details from pin pad.
							getLogger().debug("User selected to retry...");
						}
					}
				
					if (isValidPinDetails)
					{
				    // Called only once a PIN is in hand. The response list is read by position: 0
				    // code, 1 message, 2 auth code, 3 reference, 4 host code, 6 amount, 7
				    // transaction id.
				    ArrayList arrData=ExternalRequestProcessor.getTsysFinData(lAuth,lRequest,getEntryMode,TransaType,"debit",smartPaymentDebitCardRequest);
		    		if(arrData!=null && arrData.size()>0)
		    		{
		    			String strCode 		= arrData.get(0).toString();
		    			String strMsg 		= arrData.get(1).toString();
		    			String authCode		= arrData.get(2).toString();
		    			String hostCode 	= arrData.get(4).toString();
		    			String pnReference 	= arrData.get(3).toString();
		    			String	 strAmount 	 = arrData.get(6).toString();
		    			String strTransactionID 	 = arrData.get(7).toString();
						
						// Code 0 is approval. Host code becomes TROUTD and the transaction id
						// TRANS_ID.
						if(Integer.parseInt(strCode)==0)
		  				{
		  					OUT.reset();
		  					OUT.RESULT.append("PROCESSED");
		  	        		OUT.TROUTD.append(hostCode);
		  	        		OUT.AUTH_CODE.append(authCode);
		  	        		OUT.REFERENCE.append(pnReference);
		  	        		OUT.TRANS_ID.append(strTransactionID);
		  	        		resultVaultPOS = true;
		  				}
		  				else if(Integer.parseInt(strCode)==2)
		  				{
		  					JOptionPane.showMessageDialog(this, "Voiding the transaction. It has been partially approved ");
		  					ArrayList arrData1 = ExternalRequestProcessor.getTsysVoidTransResult(lAuth, strAmount,strTransactionID,"debit");
		  					
		  					if(arrData1!=null && arrData1.size()>0)
				    		{
		  						String strVoidCode 		= arrData1.get(0).toString();
				    			String strVoidMsg 		= arrData1.get(1).toString();
				    			if(Integer.parseInt(strVoidCode)==0)
		    		  			{
				    				JOptionPane.showMessageDialog(this, "Transaction is voided successfully");
				    				
				    				OUT.reset();
				    				
				    				OUT.ErrorMessage.append(strVoidMsg+"  [ "+strVoidCode+" ]");
				    		 		OUT.RESULT.append("ERROR");
				    		 		OUT.TROUTD.append("");
				    		 		OUT.AUTH_CODE.append("");
				    		        OUT.REFERENCE.append("");
				    		        OUT.TRANS_ID.append("");
				    		        OUT.AuthOrPccharge.append("TSYS");
				    		        resultVaultPOS = false;
				    		        
				    		        tsysVoidActionPerformed();
		    		  			}
		    		  			else
		    		  			{
				    				JOptionPane.showMessageDialog(this, "Transaction is not voided successfully");
				    				OUT.reset();
				    				
				    				OUT.ErrorMessage.append(strVoidMsg+"  [ "+strVoidCode+" ]");
				    		 		OUT.RESULT.append("ERROR");
				    		 		OUT.TROUTD.append("");
				    		 		OUT.AUTH_CODE.append("");
				    		        OUT.REFERENCE.append("");
				    		        OUT.TRANS_ID.append("");
				    		        OUT.AuthOrPccharge.append("TSYS");
				    		        resultVaultPOS = false;
				    		        
				    		        tsysVoidActionPerformed();
		    		  			}
				    		}

		  				}
		  			    else
		    		  	{
		  			    	// Any other code is a decline. The message reads "text  [ code ]", and
		  			    	// the TSYS marker selects the "TSYS Error: " prefix in the caller.
		  			    	OUT.reset();
		  			 		OUT.ErrorMessage.append(strMsg+"  [ "+strCode+" ]");
		  			 		OUT.RESULT.append("ERROR");
		  			 		OUT.TROUTD.append("");
		  			 		OUT.AUTH_CODE.append("");
		  			        OUT.REFERENCE.append("");
		  			        OUT.TRANS_ID.append("");
		  			        OUT.SmartPayment.append("TSYS");
		    		  	}
		    		}				
					}
				}
			}
			/*
			 * Norse processing - start
			 */
			else if(ActivePaymentGateway.equals("Norse"))
			{
				// Norse follows the same PIN loop as TSYS but sends the amount field and reads a
				// twelve-field response.
				Store 		lObjStore 	 = new Store();
		    	lObjStore.getADNSettings();
		    	String lTrack1Data="";
		    	String lTrack2Data="";
		    	if(lTempCard!=null)
		    	{
		    		lTrack1Data=lTempCard.getTrack1();
		    		lTrack2Data=lTempCard.getTrack2();
		    		
		    		
		    	}
		    	String 		registerid 	 = UserManagement.getRegisterName();
		    	registerid = registerid.substring(0, registerid.lastIndexOf("("));
				boolean readPinBlock = true;
				SmartPaymentDebitCardRequest smartPaymentDebitCardRequest = null;
				boolean isValidPinDetails = false;
				while(readPinBlock)
				{
					getLogger().debug("Fetching pin details... ");
					//Fetch the pin details here.
					smartPaymentDebitCardRequest = getSmartPaymentDebitCardRequest(); 
					smartPaymentDebitCardRequest.setTransType(transactionType.name());
					smartPaymentDebitCardRequest.setRegisterNum(registerid);
					String pinDetails = smartPaymentDebitCardRequest.getPin();
					lRequest = new AuthorizeDotNetRequest();
					lRequest.setTransactionAmount(jTextFieldAmount.getText());
					lRequest.setTransactionCardExpiryDate(jTextFieldExpirationDate.getText().trim());
					lRequest.setTransactionCardNumber(jTextFieldDebitCardNumber.getText());
					
					String getEntryMode="";
					if(entrymode.equalsIgnoreCase("MagneticStripe"))
					{
			    		  getEntryMode="SWIPE";
					}
					else
			    	{
			    		  getEntryMode="MANUAL";
			    	}
					
					AuthorizeDotNet lAuth=new AuthorizeDotNet();
					lAuth.strTSYSMerchantLoginID=lObjStore.getMerchantNo();
					lAuth.MerchantLoginName=lObjStore.getLoginName();
					lAuth.MerchantUrl=lObjStore.getUrl();
					lAuth.MerchantTransactionKey=lObjStore.getTransactionKey();
					lAuth.Track1Data=lTrack1Data;
					lAuth.Track2Data=lTrack2Data;
					String TransaType	 	 = smartPaymentDebitCardRequest.getTransType();
					
					if(null != pinDetails && pinDetails.length() != 0)
					{
						getLogger().debug("Receved valid pin details !");
						isValidPinDetails = true;
						readPinBlock = false;
					}
					else
					{
						//Pin details are null or empty. So display an option for user to retry this transaction entering pin details again.
						int optionValue = JOptionPane.showConfirmDialog(this, ConstantMessages.INVALID_PIN_RETRY_CONFIRM_MESSAGE, ConstantMessages.INVALID_PIN_RETRY_CONFIRM_TITLE, JOptionPane.YES_NO_OPTION);
						
						getLogger().debug("User option for invalid pin retry is :" + optionValue);
						
						if(optionValue != JOptionPane.YES_OPTION)
						{
							//User probably selected to abort this processing.
							getLogger().debug("User selected to abort...");
							readPinBlock = false;
						}
						else
						{
							//User probably selected to retry this processing. So continue the loop to fetch details from pin pad.
							getLogger().debug("User selected to retry...");
						}
					}
					
					if(isValidPinDetails)
					{
		    		ArrayList arrData=ExternalRequestProcessor.getNorseData(lAuth,lRequest,getEntryMode,TransaType,"debit",smartPaymentDebitCardRequest);
		    		
		    		if(arrData!=null && arrData.size()>0)
		    		{
		    			String status = arrData.get(0).toString();
		    			String statusretcode = arrData.get(1).toString();
		    			String result = arrData.get(2).toString();
		    			String authcode = arrData.get(3).toString();
		    			String historyid = arrData.get(4).toString();
		    			String orderid = arrData.get(5).toString();
		    			String refcode = arrData.get(6).toString();
		    			String refuid = arrData.get(7).toString();
		    			String merchantordernumber = arrData.get(8).toString();
		    			String avsresult = arrData.get(9).toString();
		    			String cvv2result = arrData.get(10).toString();
		    			String ed = arrData.get(11).toString();
		    			
		    		
		    			
		    			// "Approved" fills OUT. History id becomes TROUTD, order id TRANS_ID, and
		    			// the merchant order number SEQUENCE.
		    			if(status.equals("Approved"))
		  				{
		  					OUT.reset();
		  					OUT.RESULT.append("PROCESSED");
		  	        		OUT.TROUTD.append(historyid);
		  	        		OUT.AUTH_CODE.append(authcode);
		  	        		OUT.REFERENCE.append(refcode);
		  	        		OUT.TRANS_ID.append(orderid);
		  	        		OUT.SEQUENCE.append(merchantordernumber);
		  	        		OUT.AVS_CODE.append(avsresult);
		  	        		OUT.CVV2_CODE.append(cvv2result);
		  	        		
		  				}
		    			
		    			else
		    		  	{
		    			 	// The result text fills both parts of the error. For example, "R"
		    			 	// gives "R  [ R ]". Norse has no caller prefix, so the caller reports
		    			 	// it with "Error: ".
		    			 	OUT.reset();	  			 	
		    			 	String lMsgCode = result;
		    			 	OUT.ErrorMessage.append(lMsgCode+"  [ "+lMsgCode+" ]");
		    			 	OUT.RESULT.append("ERROR");
		    			 	OUT.TROUTD.append("");
		    			 	OUT.AUTH_CODE.append("");
		    			 	OUT.REFERENCE.append("");
		    			 	OUT.TRANS_ID.append("");
		    			 	OUT.AuthOrPccharge.append("Norse");
		    		  	}
		    		}
					}
				}
			}
			/*
			 * Norse processing -end
			 */
			else
			{
				// Every other gateway goes through smart payments. A null response means no PIN or
				// a service failure.
				Response response =  processSmartPayments(transactionType);
				
				//Check the response for success/failure response.
				if(null != response)
				{
					try
					{
						int result 			= response.getResult();
						String responseMessage = response.getRespMSG();
						String userMessage 		= response.getMessage();
						String pnReference 		= response.getPNRef();
						String hostCode 		= response.getHostCode();
						String extData			= response.getExtData();
						String authCode 		= response.getAuthCode();
						
						getLogger().debug("Debit card sale...");
						getLogger().debug("Message from payment Gateway is...:" + responseMessage);
						getLogger().debug("User Message from payment Gateway is...:" + userMessage);
						getLogger().debug("Auth code is :" + authCode);
						getLogger().debug("Extended data is :" + extData);
		
						//Duplicate transaction handling for smart payments.
						if(RedfinNetSmartPaymentsErrorCode_DuplicateTransaction == result)
						{
							//Duplicate transaction. Get confirmation from user for processing this duplicate transaction
							int confirm = JOptionPane.showConfirmDialog(this, "This is a duplicate transaction. " +
									"Do you want to continue with this transaction?", "Error", JOptionPane.YES_NO_OPTION);
							if(confirm == JOptionPane.YES_OPTION)
							{
								getLogger().debug("Option YES is choosen..");
								//get the dual login dialog for manager login
								
								UserManagement instance	= UserManagement.getInstance();
								if(!instance.hasDynamicRights(UserManagement.getRoleID(), Constants.FUNCTION_POS_ManagementOpenBank, "6"))
						    	{
									ConfirmSupervisorAccess csa = new ConfirmSupervisorAccess(this,999,Integer.parseInt(Constants.FUNCTION_POS_ManagementOpenBank));
									csa.setVisible(true);	
									submitFlag=false;
									setEnabled(false);
									resultVaultPOS = false;
						    	}
								else
								{
									
									// The resend replaces every value read from the first
									// response.
									response 			= processSmartPayments(transactionType);
									
										result 			= response.getResult();
										responseMessage = response.getRespMSG();
										userMessage 	= response.getMessage();
										pnReference 	= response.getPNRef();
										hostCode 		= response.getHostCode();
										extData			= response.getExtData();
										authCode 		= response.getAuthCode();
										
								}
							}
							else
							{
								getLogger().debug("Option NO is choosen..");
								resultVaultPOS = false;
							}
						}

						// The extended data must not be null, since extraction calls contains on
						// it.
						String issuerValue = extractCardTypeFromExtData(extData, PaymentGatewayResponseExtData_CardTypePrefix);
								
						if(null == issuerValue)
							issuerValue = DefaultIssuer;
						
						//Response code for success is "0"
						if(0 == result)//means success
						{
							getLogger().debug("Debit card sale...success flow...");
				
							OUT.reset();
							
							OUT.RESULT.append("PROCESSED");
	                		OUT.TROUTD.append(hostCode);
	                		OUT.AUTH_CODE.append(authCode);
	                		OUT.REFERENCE.append(pnReference);
	                		OUT.TRANS_ID.append(result);
	                		OUT.ExtData.append(extData);
						}
						else
						{
							OUT.reset();
		                	
			                String lErrorCode 	= Integer.toString(result);
		                	String lMsgCode 	= responseMessage;
						
							// Declines carry the gateway's message and code. The ZIVO marker is
							// set for vault POS and ZIVO alike.
							String errorMessage = generateErrorMessage(responseMessage,
									userMessage, lErrorCode);
			                if(null != lErrorCode && lErrorCode.trim().length()>0)
			                	OUT.ErrorMessage.append(errorMessage);
			                	
			                OUT.RESULT.append("ERROR");
			                OUT.TROUTD.append("");
			                OUT.AUTH_CODE.append("");
			                OUT.REFERENCE.append("");
			                OUT.TRANS_ID.append("");
			                OUT.SmartPayment.append("ZIVO");
						}
					
					}
					catch(Exception ex)
					{
						getLogger().error("exception while parsing the data",ex);
						ex.printStackTrace();
					}
				}
				else
				{
					// With no response there is nothing to record in OUT, so only the false result
					// reports failure.
					resultVaultPOS = false;
				}
			}
		}
		finally
		{
			
		}
		getLogger().debug("Exiting processVaultPOSPayments(). Result is :" + resultVaultPOS);
		
		return resultVaultPOS;
	}//process vault pos payments
	
	private String generateErrorMessage(String responseMessage,
			String userMessage, String errorCode) 
	{
		// Prefers the vault POS response message, then the Redfin user message, then nothing. For
		// example, ("", "Bad PIN", "12") gives "Bad PIN  [ 12 ]", and both empty gives "  [ 12 ]".
		String errorMessage = "";
		if(null != responseMessage && responseMessage.length()>0) // vault pos reponse
		{
			errorMessage = responseMessage;
		}
		else if(null != userMessage && userMessage.length()>0)  //redfin reponse
		{
			errorMessage = userMessage;
		}
		errorMessage = errorMessage + "  [ "+ errorCode+" ]";
		return errorMessage;
	}
    
	/**
	 * Extracts the card type from the extended data returned in the payment
	 * gateway response.
	 * 
	 * 
	 * @param extData
	 * @return
	 */
	private static String extractCardTypeFromExtData(String extData,String extDataEntryKey) 
	{
		// Returns the value of the first comma-separated entry that starts with the key and has
		// text after '='. For example, "InvNum=1001,CardType=DEBIT" gives "DEBIT", while
		// "CardType=" alone gives null. The string is only split when it contains "CardType".
		String extDataEntryValue =  null;

		getLogger().debug("Extended Data is :" + extData);
		getLogger().debug("Extended Data Entry Key is :" + extDataEntryKey);
		
		if (extData.contains(PaymentGatewayResponseExtData_CardTypePrefix))
		{
			String[] extDataArr = extData
					.split(PaymentGatewayResponseExtData_Separator);

			if (null != extDataArr && extDataArr.length > ZERO)
			{
				for (String string : extDataArr)
				{
					getLogger().debug("Extended data entry is :" + string);
					//CardType=DEBIT
					if (null != string) 
					{
						if (string.startsWith(extDataEntryKey)) 
						{
							// Index ONE holds the text after the first '='. For "CardType=A=B"
							// that is "A".
							String[] extDataEntryArray = string.split(PaymentGatewayResponseExtData_KeyValueSeparator);

							if(null != extDataEntryArray && extDataEntryArray.length > ONE)
							{
								// Found it
								extDataEntryValue = extDataEntryArray[ONE];

								break;
							}
						}
					}
				}
			}
		}

		if(null != extDataEntryValue)
		{
			getLogger().debug("Found value for given key :" + extDataEntryValue);
		}
		else
		{
			getLogger().debug("Unable to find value for given key");
		}
		return extDataEntryValue;
	}
    
	private void processCapturedResult(String lCardNum, OUT outRec,
			boolean result, String AmountValue, String modifiedNumber,
			String cchName, int saleType) 
	{
		// The card type from the gateway becomes the issuer. A missing type is saved as "".
		Issuer = extractCardTypeFromExtData(OUT.ExtData.toString(), PaymentGatewayResponseExtData_CardTypePrefix);
		// Paymode 3 is the debit tender. An EBT transaction saves paymode 12 with issuer "EBT".
		int payModeID = 3;
		if(null == Issuer)
		{
			Issuer = "";
		}
		if(isEBTTransaction)
		{
			payModeID = 12;
			Issuer = "EBT";
		}
		// In split tender mode the approval details are added to the split screen's list instead
		// of saving a sale here.
		if(typeMultipleSplit!= null && typeMultipleSplit.equalsIgnoreCase("MultipleSplit"))
		{
			StringBuffer AuthCode      		= new StringBuffer();
	    	StringBuffer REFERENCE         	= new StringBuffer();
	    	StringBuffer TROUTD            	= new StringBuffer(48);
	    	StringBuffer sequenceNumber		= new StringBuffer();
	    	StringBuffer transKey			= new StringBuffer();
	    	GeneralSettingsTableHandler generalSettingsTbHandler = new GeneralSettingsTableHandler();
	    	String currency 									 = generalSettingsTbHandler.fetchCurrency();
	    	
	    	// Gateway fields come from OUT's static buffers. With no out record they stay empty
	    	// and TROUTD is "0".
	    	if(outRec == null)
	    	{
	    		AuthCode      	= new StringBuffer();
	    		REFERENCE       = new StringBuffer();
	    		TROUTD          = new StringBuffer("0");
	    		sequenceNumber  = new StringBuffer();
	    		transKey		= new StringBuffer();
	    	}
	    	else
	    	{
		    	AuthCode.append(OUT.AUTH_CODE);
		    	REFERENCE.append(OUT.REFERENCE);
		    	TROUTD.append(OUT.TROUTD);
		    	sequenceNumber.append(OUT.SEQUENCE);
		    	transKey.append(OUT.TRANS_ID);
	    	}

	    	POSTransactionsSplitTenderDetails lSplitTenderDetails = new POSTransactionsSplitTenderDetails();
	    	lSplitTenderDetails.setPayModeID(payModeID);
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
	    	((JFrameMultiSplitTender)previous).splitTenderDetailsList.add(lSplitTenderDetails);
	    	
	    	// When a row is expected, it is added with masked digits. The processed amount grows
	    	// by this tender. For example, "10.00" plus 5.5 shows "15.50".
	    	if(rowAdded)
	    	{
	    		previous.setVisible(true);

	    		// PAYGISTIX and vNext tables have a fourth Void column, which gets a button
	    		// renderer and editor.
	    		if(((JFrameMultiSplitTender)previous).ActivePaymentGateway.equals("PAYGISTIX CLIENT") || ((JFrameMultiSplitTender)previous).ActivePaymentGateway.equals("PAYGISTIX") || JFrameExchangeSale.isVnextPaymentEnabled)
	    		{
	    			((JFrameMultiSplitTender)previous).rows.add(((JFrameMultiSplitTender)previous).createVectorRow(new String[]{"Debit","************"+modifiedNumber, lDF.format(Double.valueOf(String.valueOf(amount))),""}));
	    			((JFrameMultiSplitTender)previous).jTableItems.getColumn("Void").setCellRenderer(new ButtonRenderer());
	    			((JFrameMultiSplitTender)previous).jTableItems.getColumn("Void").setCellEditor(new ButtonEditor(new JCheckBox()));
	    		} 
	    		else
	    		{
	    			((JFrameMultiSplitTender)previous).rows.add(((JFrameMultiSplitTender)previous).createVectorRow(new String[]{"Debit","************"+modifiedNumber, lDF.format(Double.valueOf(String.valueOf(amount)))}));
	    		}
	    		    		
	    		((JFrameMultiSplitTender)previous).jTableItems.addNotify();
	    		((JFrameMultiSplitTender)previous).jTextFieldProcessedAmt.setText(lDF.format(amount+Double.parseDouble(((JFrameMultiSplitTender)previous).jTextFieldProcessedAmt.getText().trim())));
	    		
	    		setVisible(false);
	    		if(!cp.isPolePresent()) disposeFrame();
	    		// When a pole display is present, its two lines show the running processed amount
	    		// and this tender, each cut to 8 characters.
	    		if(cp.isPolePresent())
				{
					   String pro=((JFrameMultiSplitTender)previous).jTextFieldProcessedAmt.getText();
					   int lenPro=pro.length();
					   if(lenPro >= 8)
					   {
						   pro=pro.substring(0,8);
					   }
					   new rounding();
					   String amt=rounding.doubleToString(amount);
					   int lenAmt=amt.length();
					   if(lenAmt >= 8)
					   {
						 amt=amt.substring(0,8);
					    }
				   if(cp!=null && cp.isPolePresent())
					{
						EventQueue.invokeLater(new PoleDevicePrinter(cp, "Processed :"+currency +pro,"Debit(Dr):"+currency +amt,null));
						disposeFrame();
					}
				   else
					{
					   disposeFrame();
					}	
				}
	    		
	    		
	    	}
	    	else
	    	{
	    		if(parent != null && parent.getClass().equals(JFrameExchangeSale.class))
				{
					((JFrameExchangeSale)parent).ebtProcessedAmount = 0.0;
				}
		    	((JFrameMultiSplitTender)previous).saveTransaction();
		    	dispose();
		    	if(cp.isPolePresent())
				{
					EventQueue.invokeLater(new PoleDevicePrintMessages(cp));
					disposeFrame();
				}
		    	else
		    	{
		    		disposeFrame(); 
		    	}
		    	
	    	}
		}
		else
		{
			if(parent != null && parent.getClass().equals(JFrameExchangeSale.class))
			{
				((JFrameExchangeSale)parent).ebtProcessedAmount = 0.0;
			}
			// A plain sale clears any EBT amount on the exchange screen and saves the sale with
			// the gateway result.
			saveTransaction(AmountValue, true, outRec, modifiedNumber, Issuer, cchName, saleType);
		}
	}

	private void processPreventVerification(String lCardNum, int saleType)
	{
		// Records the sale with no gateway request, using whatever card and auth data the screen
		// or other screens supplied.
		String AmountValue  = jTextFieldTotal.getText();
		int payModeID = 3;
		OUT outRec=new OUT();
		String debitCardNumber = jTextFieldDebitCardNumber.getText().trim();
		int cardNumberLength  = debitCardNumber.length();
		String modifiedNumber = "" ;
		// Keeps the last four characters of longer numbers. A number of four or fewer characters
		// is used whole.
		if(cardNumberLength > 4)
		{
			 modifiedNumber = debitCardNumber.substring(cardNumberLength-4,cardNumberLength);
		}
		else
		{
			modifiedNumber = debitCardNumber;
		}
		
		// PAYGISTIX maps the card-type code of a typed number to an issuer name. With no number,
		// the card type left by the exchange screen's PAYGISTIX response is used.
		if(ActivePaymentGateway.equalsIgnoreCase("PAYGISTIX"))
		{
			if(null != lCardNum && !"".equals(lCardNum))
			{
				CardType card=new CardType();
				String cardType=card.GetCardType(lCardNum);
				if(cardType.equals("V"))
		    	{
		    		Issuer="VISA";
		    	}
		    	else if(cardType.equals("M"))
		    	{
		    		Issuer="MC";
		    	}
		    	else if(cardType.equals("X"))
		    	{
		    		Issuer="AMEX";
		    	}
		    	else if(cardType.equals("I"))
		    	{
		    		Issuer="DINERS";
		    	}
		    	else if(cardType.equals("R"))
		    	{
		    		Issuer="DISCOVER";
		    	}
		    	else if(cardType.equals("J"))
		    	{
		    		Issuer="JSB";
		    	}
		    	else if(cardType.equals("MASTERCARD"))
		    	{
		    		Issuer="MC";
		    	}
		    	else
		    	{
		    		Issuer="Credit";
		    	}
			}
			else
			{
				Issuer=JFrameExchangeSale.cardTypeFromPagystixResponse!=null?JFrameExchangeSale.cardTypeFromPagystixResponse:"";
			}
		}
		
		if(ActivePaymentGateway.equalsIgnoreCase("PAX"))
		{
			// PAX takes the card type the exchange screen stored from the device response.
			Issuer = JFrameExchangeSale.cardTypeFromPagystixResponse;
		}
		
		if(isEBTTransaction)
		{
			payModeID = 12;
			Issuer = "EBT";
		}
		// An empty or null issuer falls back to "Debit".
		if(StringUtils.isEmpty(Issuer))
		{
			 Issuer = DefaultIssuer;
		}
		
		if(typeMultipleSplit!= null && typeMultipleSplit.equalsIgnoreCase("MultipleSplit"))
		{
			StringBuffer AuthCode      		= new StringBuffer();
	    	StringBuffer REFERENCE         	= new StringBuffer();
	    	StringBuffer TROUTD            	= new StringBuffer(48);
	    	StringBuffer sequenceNumber		= new StringBuffer();
	    	StringBuffer transKey			= new StringBuffer();
	    	
			// OUT is reset first, so split details built here carry empty auth fields unless the
			// gateway branch below fills them.
			OUT.reset();
	    	AuthCode.append(OUT.AUTH_CODE);
	    	REFERENCE.append(OUT.REFERENCE);
	    	TROUTD.append(OUT.TROUTD);
	    	sequenceNumber.append(OUT.SEQUENCE);
	    	transKey.append(OUT.TRANS_ID);
	    	
	    	
	    	// The total includes cash back.
	    	amount =Double.parseDouble(AmountValue);
	    	
	    	POSTransactionsSplitTenderDetails lSplitTenderDetails = new POSTransactionsSplitTenderDetails();
	    	lSplitTenderDetails.setPayModeID(payModeID);
	    	lSplitTenderDetails.setTroutd(TROUTD.toString());
	    	lSplitTenderDetails.setReferenceNumber(REFERENCE.toString());
	    	lSplitTenderDetails.setAuthCode(AuthCode.toString());
	    	lSplitTenderDetails.setCardNumber(lCardNum);
	    	lSplitTenderDetails.setIssuer(Issuer);
	    	lSplitTenderDetails.setAmount(amount);
	    	lSplitTenderDetails.setResult(true);
	    	lSplitTenderDetails.setSequenceNumber(sequenceNumber.toString());
	    	lSplitTenderDetails.setTransHashKey(transKey.toString());
	    	lSplitTenderDetails.setResultVerification(true);
	    	lSplitTenderDetails.setPreventVerification(true);
	    	
	    	// For these gateways the reference, auth code and last four come from static fields on
	    	// the exchange screen. They are cleared afterwards so the next tender does not reuse
	    	// them.
	    	if(ActivePaymentGateway.equals(PaymentGatewaySelection.PAYGISTIX) || ActivePaymentGateway.equals(PaymentGatewaySelection.PAX) || ActivePaymentGateway.equalsIgnoreCase(PaymentGatewaySelection.VELOCITY_SEMI))
	    	{
	    		if(null != Issuer && !Issuer.isEmpty())
	    		{
	    			lSplitTenderDetails.setIssuer(Issuer);
	    		}
	    		lSplitTenderDetails.setReferenceNumber(JFrameExchangeSale.pnRef!=null?JFrameExchangeSale.pnRef:"");
		    	lSplitTenderDetails.setAuthCode(JFrameExchangeSale.authCode!=null?JFrameExchangeSale.authCode:"");
	    	    if(JFrameExchangeSale.lastFour != null && JFrameExchangeSale.lastFour.trim().length()>0)
	    	    {
	    	    	lSplitTenderDetails.setCardNumber(JFrameExchangeSale.lastFour);
	    	    }
	    	    else
	    	    {
	    	    	lSplitTenderDetails.setCardNumber(lCardNum);
	    	    }
	    	    
	    	    JFrameExchangeSale.pnRef					= null;
	    	    JFrameExchangeSale.authCode					= null;
	    	    JFrameExchangeSale.lastFour					= null;
	    	    JFrameExchangeSale.cardTypeFromPagystixResponse = null; 
	    	    
	    	}
	    	
	    	((JFrameMultiSplitTender)previous).splitTenderDetailsList.add(lSplitTenderDetails);
	    	
		// A new row is added when rowAdded is true, and the split screen recomputes its amounts.
		// Otherwise this tender completes the split and the whole transaction is saved.
		if(rowAdded)
    		{
	    		previous.setVisible(true);
	    		if(((JFrameMultiSplitTender)previous).ActivePaymentGateway.equals("PAYGISTIX CLIENT") || ((JFrameMultiSplitTender)previous).ActivePaymentGateway.equals("PAYGISTIX") || JFrameExchangeSale.isVnextPaymentEnabled)
	    		{
	    			((JFrameMultiSplitTender)previous).rows.add(((JFrameMultiSplitTender)previous).createVectorRow(new String[]{Issuer,"************"+modifiedNumber, lDF.format(Double.valueOf(String.valueOf(amount))),""}));
	    			((JFrameMultiSplitTender)previous).jTableItems.getColumn("Void").setCellRenderer(new ButtonRenderer());
	    			((JFrameMultiSplitTender)previous).jTableItems.getColumn("Void").setCellEditor(new ButtonEditor(new JCheckBox()));
	    		}
	    		else
				{
					((JFrameMultiSplitTender)previous).rows.add(((JFrameMultiSplitTender)previous).createVectorRow(new String[]{Issuer,"************"+modifiedNumber, lDF.format(Double.valueOf(String.valueOf(amount)))}));
				}
	    		((JFrameMultiSplitTender)previous).jTableItems.addNotify();
	    		((JFrameMultiSplitTender)previous).jTextFieldProcessedAmt.setText(lDF.format(amount+Double.parseDouble(((JFrameMultiSplitTender)previous).jTextFieldProcessedAmt.getText().trim())));
	    		((JFrameMultiSplitTender)previous).setAmount();
	    		setVisible(false);
	    	 }
    		else
    		{
	    		((JFrameMultiSplitTender)previous).saveTransaction();
		    	dispose();
	    	}
			// The frame is closed on both split paths.
			disposeFrame();
		}
		else 
		{
			OUT.reset();
			// Only PAYGISTIX saves the last four digits. Other gateways save an empty card number
			// here.
			if(ActivePaymentGateway.equals(PaymentGatewaySelection.PAYGISTIX))
			{
				if(parent != null && parent.getClass().equals(JFrameExchangeSale.class))
				{
					((JFrameExchangeSale)parent).ebtProcessedAmount = 0.0;
				}
				saveTransaction(AmountValue, true, outRec, modifiedNumber, Issuer, "", saleType);
			}
			else
			{
				if(parent != null && parent.getClass().equals(JFrameExchangeSale.class))
				{
					((JFrameExchangeSale)parent).ebtProcessedAmount = 0.0;
				}
				saveTransaction(AmountValue, true, outRec, "", Issuer, "", saleType);
			}	
		}
	}
	
	
	private SmartPaymentDebitCardRequest getSmartPaymentDebitCardRequest()
	{
		// Builds the debit request from the screen fields and a fresh PIN block.
		getLogger().debug("Getting the smart payment debit card request...");
		
		SmartPaymentDebitCardRequest	smartPaymentDebitCardRequest = new SmartPaymentDebitCardRequest();		
		// These defaults stay in the request unless processSmartPayments finds stored credentials
		// to replace them.
		smartPaymentDebitCardRequest.setUserName("USERNAME_PLACEHOLDER");
		smartPaymentDebitCardRequest.setPassword("PASSWORD_PLACEHOLDER");
		
		smartPaymentDebitCardRequest.setTransType(TransactionType.Sale.name());
		
		smartPaymentDebitCardRequest.setCardNum(jTextFieldDebitCardNumber.getText());
		smartPaymentDebitCardRequest.setExpDate(jTextFieldExpirationDate.getText());
		smartPaymentDebitCardRequest.setNameOnCard(jTextFieldCardHolderName.getText());
		
		// The PIN prompt and request use the amount field. Cash back is sent separately below.
		smartPaymentDebitCardRequest.setAmount(jTextFieldAmount.getText()); 
		smartPaymentDebitCardRequest.setPNRef(""); 
		smartPaymentDebitCardRequest.setInvNum("");
		
		String pinBlock = "";
		pinBlock = getPinEntry(smartPaymentDebitCardRequest.getCardNum(),smartPaymentDebitCardRequest.getAmount());
		
		String pinDetails = "";
		String keySerialNumberDetails = "";
		String keySerialNumberExtendedData = "";
		// Only a block beginning with "710" is split into the PIN, the key serial number and its
		// extended data. Anything else leaves the PIN empty, which makes callers ask the operator
		// to retry.
		if(null != pinBlock && pinBlock.startsWith("710"))
		{
			getLogger().debug("Pin block is the expected format ");
			
			pinDetails 			= PinPadUtils.extractPinDetailsFromPinBlock(pinBlock);
			keySerialNumberDetails = PinPadUtils.extractKeySerialNumberFromPinBlock(pinBlock);
			keySerialNumberExtendedData = PinPadUtils.buildKeySerialNumberExtendedData(keySerialNumberDetails);
		}
		else
		{
			getLogger().debug("Pin block is not of the expected format. Pin-details and extended data not set! ");
		}
		
		smartPaymentDebitCardRequest.setPin(pinDetails); 
		//Pass the KSN (Key Serial Number) with the request
		smartPaymentDebitCardRequest.setKsn(keySerialNumberDetails); 
		// The register number is blanked here. Each caller sets it right after this returns.
		smartPaymentDebitCardRequest.setRegisterNum(""); 
		smartPaymentDebitCardRequest.setSureChargeAmount(""); 
		smartPaymentDebitCardRequest.setCashBackAmount(jTextFieldCashBack.getText());
		
		smartPaymentDebitCardRequest.setExtData(keySerialNumberExtendedData);
		
		return smartPaymentDebitCardRequest;
	}

    private String getPinEntry()
	{
		return JOptionPane.showInputDialog("Enter pin number.");
	}
	
	private String getPinEntry(String accountNumber)
	{
		// accountNumber needs at least four characters, since the log lines take its last four.
		String pinEntryFromPinPad = "";

		getLogger().debug(	"Getting the pin entry block from pin pad for the account number ending with...{}", 
							accountNumber.substring(accountNumber.length() - 4));

		try
		{
			RS232CInterface rs232cInterface = new RS232CManager();
			
			// Opens the device's event reception before asking for the PIN, so the reply can be
			// read back.
			rs232cInterface.receiveEvent();

			rs232cInterface.acceptAndEncryptPin(accountNumber,"4","12","N",TransactionConstants.message1,TransactionConstants.message2,TransactionConstants.processingMessage);
			pinEntryFromPinPad = rs232cInterface.getPinEntryBlock();

			// The logged outcome depends on whether the block contains ACK, NAK or EOT. The block
			// is returned whatever it holds.
			if (rs232cInterface.getPinEntryBlock().contains("ACK"))
			{
				getLogger().info("ACK... PinPad1000SE: Packets received and processed successfully...");
			}
			else if (rs232cInterface.getPinEntryBlock().contains("NAK"))
			{
				getLogger().info("NAK... PinPad1000SE: Something wrong. Check your LRC calculations...");
			}
			else if (rs232cInterface.getPinEntryBlock().contains("EOT"))
			{
				getLogger().info("EOT... PinPad1000SE: End of transmission. Did you miss anything?...");
			}
			else
			{
				getLogger().info("... PinPad1000SE: Something wrong...Enable debug mode to understand whats wrong...");
			}
		}
		catch(RS232CInterfaceException ex)
		{
			// Device errors are logged and "" is returned, which callers treat as a missing PIN.
			getLogger().error("RS232CInterfaceException while executing getPinEntry...",ex);
		}
		catch(Exception ex)
		{
			getLogger().error("Exception while executing getPinEntry...",ex);
		}
		finally
		{
			getLogger().debug(	"End of getting the pin entry block from pin pad for the account number ending with...{}", 
								accountNumber.substring(accountNumber.length() - 4));
		}
		
		return pinEntryFromPinPad;
	}
	
	private String getPinEntry(String accountNumber, String amount)
	{
		
		String pinEntryFromPinPad = "";

		getLogger().debug(	"Getting the pin entry block from pin pad for the account number ending with...{}", 
							accountNumber.substring(accountNumber.length() - 4));

		try
		{
			// The pin pad port comes from the configuration and is set before the request is made.
			RS232CManager rs232cManager = new RS232CManager();
			String comPortName = ConfigurationFactory.getInstance().getPortForPinPad();
			rs232cManager.setComPortName(comPortName);
			getLogger().debug("COM Port used for Debit card is :" + comPortName);
			
			RS232CInterface rs232cInterface = rs232cManager;
			// Requests the PIN for a debit card, passing the amount.
			rs232cInterface.requestPinEntry(accountNumber, RS232CInterface.CardType_PCK70.D, amount);
			pinEntryFromPinPad = rs232cInterface.getPinEntryBlock();
		}
		catch(RS232CInterfaceException ex)
		{
			getLogger().error("RS232CInterfaceException while executing getPinEntry...",ex);
		}
		catch(Exception ex)
		{
			getLogger().error("Exception while executing getPinEntry...",ex);
		}
		finally
		{
			getLogger().debug(	"End of getting the pin entry block from pin pad for the account number ending with...{}", 
								accountNumber.substring(accountNumber.length() - 4));
		}
		
		return pinEntryFromPinPad;
	}
	
	 /******  For voiding the processesd black list request  ******/
    private void voidingProcessesedReq(OUT outRec)
    {
    	// Sends a void (command "3") for the current card to the local PCCharge service.
    	try
        {
    		INX INXRec      = new INX();
    		Socket          lSocket  = null;
            PrintStream     lPrintStream  = null;
            DataInputStream lDataInputStream  = null;
            byte[] readBuffer   = new byte[2250];
            String User="User1";
            INXRec.setINX("USER_ID",User);
            INXRec.setINX("PROCESSOR_ID",Records.CardProcessingCompany);
            INXRec.setINX("MERCH_NUM",Records.CardProcessingCompanyTID);
            INXRec.setINX("COMMAND","3");//For VOID
            String AmountValue  = jTextFieldAmount.getText().trim();
            // An amount containing a minus sign loses its first character. For example, "-12.00"
            // becomes "12.00".
            if(AmountValue.length() > 0 && AmountValue.contains("-"))
           	 AmountValue = AmountValue.substring(1);
            record.ValidateCardExpired(jTextFieldExpirationDate.getText());
            // A hand-keyed card is sent with MANUAL_FLAG "0". A swipe, including one made in
            // hand-key mode, is sent with "1" and its track data.
            if(flagHandKey && !manualModeWithCardSwapped)
        	{

        		INXRec.setINX("MANUAL_FLAG","0");
        	}
        	else
        	{

        		INXRec.setINX("MANUAL_FLAG", "1");
				INXRec.setINX("TRACK_DATA",TrackData);
        	}
            INXRec.setINX("ACCT_NUM",jTextFieldDebitCardNumber.getText().trim());
            INXRec.setINX("EXP_DATE",jTextFieldExpirationDate.getText().trim());
			INXRec.setINX("CARDHOLDER_FIRST_NAME",jTextFieldCardHolderName.getText().trim());
            
            INXRec.setINX("TRANS_AMOUNT",AmountValue);
            INXRec.setINX("CASHBACK_AMOUNT",jTextFieldCashBack.getText().trim());
            INXRec.setINX("TICKET_NUM",jTextFieldTicketNumber.getText().trim());

            // The void refers to the TROUTD of the transaction being voided.
            INXRec.setINX("TROUTD",OUT.TROUTD.toString());            

            
            /**Create input string**/
            String xml      = INX.getXMLRequest();
            xml = "<XML_FILE><XML_REQUEST>"+xml+"</XML_REQUEST></XML_FILE>";
	       	// The service listens on localhost port 31419. The socket is closed in the finally
	       	// block even when the exchange fails.
	       	lSocket  = new Socket("localhost",31419);
	       	try{
	        lPrintStream  = new PrintStream(lSocket.getOutputStream());
	        lDataInputStream  = new DataInputStream(lSocket.getInputStream());
	                                 
	        lPrintStream.print(xml);
	        lPrintStream.flush();


	        /* Client socket receives the output message from the server. */
	        int lNumber     = 0;
	        String fileContent  = "";


	        // Reads until the server closes the stream, appending each chunk to the response text.
	        while(0<=(lNumber=lDataInputStream.read(readBuffer))){
	          fileContent += new String(readBuffer,0,lNumber);
	        }

	        // The new OUT is held only in the local parameter. The caller's reference is
	        // unchanged.
	        outRec=new OUT();
	        outRec.setOut(fileContent);
	       	}finally{ lSocket.close(); }
        }
        catch(Exception e){
            clearOnError("Exception:: "+e.getMessage());
        	Constants.logger.error("Exception on process button : ",e);
        }
    }

    
 /*
  * Saves the transaction details to the database.
  */
 public void saveTransaction(String AmountValue, boolean result, OUT outRec,String modifiedNumber,String cardtype,String sCardHolder,int saleType)
 {
	 getLogger().debug("Inside saveTransaction() of "+JFrameDebitCardSale.class);
     try
     {
     	// Saves the sale through the parent, then writes its gateway record. If the record fails,
     	// the sale is deleted and the parent starts a new sale.
     	int payModeID = 3;
 		if(isEBTTransaction)
 		payModeID = 12;
 		StringBuffer AuthCode      		= new StringBuffer();
     	StringBuffer referenceNumber  	= new StringBuffer();
     	StringBuffer sequenceNumber		= new StringBuffer();
     	// troutd starts as "0", so an appended TROUTD of "12345" is stored as "012345".
     	StringBuffer troutd      		= new StringBuffer("0");  
     	boolean blnResult = true;
     	StringBuffer TransKey			= new StringBuffer();
     	
     	// Non-PAYGISTIX gateways copy auth data from OUT's static buffers. PAYGISTIX takes the
     	// auth code and reference from the exchange screen's static fields.
     	if(!ActivePaymentGateway.equals(PaymentGatewaySelection.PAYGISTIX))
		{
    		if(outRec == null)
	    	{
	    		AuthCode      	= new StringBuffer();
	    		referenceNumber  = new StringBuffer();
	    		troutd          = new StringBuffer("0");
	    		sequenceNumber  = new StringBuffer();
	    	}
	    	else
	    	{
		    	AuthCode.append(OUT.AUTH_CODE);
		    	referenceNumber.append(OUT.REFERENCE);
		    	sequenceNumber.append(OUT.SEQUENCE);
		    	troutd.append(OUT.TROUTD);
		    	TransKey.append(OUT.TRANS_ID);
	    	}
		}
     	else
     	{
     		AuthCode.append(JFrameExchangeSale.authCode);
	    	sequenceNumber.append(JFrameExchangeSale.pnRef);
     	}
     	
		// A blank cash amount means a card-only sale. Otherwise the combined cash-and-card branch
		// below runs.
		if(strCashPaid.trim().length()==0)
		{
			
			boolean transactionSaved = false;
			
			// With a coupon, the card amount and the coupon (paymode 7) are saved as two
			// split-tender rows.
			if(mCouponValue > 0.00)
			{
				ArrayList<POSTransactionsSplitTenderDetails> lNewSplitDetails = new ArrayList<POSTransactionsSplitTenderDetails>();
				POSTransactionsSplitTenderDetails lSplitDetails = null;
				
				lSplitDetails = new POSTransactionsSplitTenderDetails();
				lSplitDetails.setPayModeID(payModeID);
				lSplitDetails.setAmount(Double.parseDouble(jTextFieldAmount.getText()));
				lNewSplitDetails.add(lSplitDetails);
				
				
				lSplitDetails = new POSTransactionsSplitTenderDetails();
				lSplitDetails.setPayModeID(7);
				lSplitDetails.setAmount(mCouponValue);
				lNewSplitDetails.add(lSplitDetails);
				
				lSplitDetails = null;
				if(typeOfSale!=-1)
		    	{
		    		if(SaveExchangeTransaction.getSaveTransaction((JFrameExchangeSale)parent).SaveSaleExchange(lNewSplitDetails, "", "",typeOfSale,flag,null,null))
				    	transactionSaved = true;
		    	}
				else if(((JFrameNormalSale)parent).SaveSale(lNewSplitDetails, "", ""))
					transactionSaved = true;
			}
			else
			{
				if(typeOfSale != -1)
			 	    {
		 	    		// Without a coupon, the total is saved as one tender with the card
		 	    		// details.
		 	    		if(SaveExchangeTransaction.getSaveTransaction((JFrameExchangeSale)parent).saveSaleExchange(payModeID,Double.parseDouble(jTextFieldTotal.getText()),
		 		    			referenceNumber.toString(), AuthCode.toString(),modifiedNumber,cardtype,sCardHolder,sequenceNumber.toString(),typeOfSale))
				 		{
		 	 				// The PAX EBT flag is cleared once an exchange sale is saved.
		 	 				if(Constants.isPaxEbtFlag)
		 					Constants.isPaxEbtFlag=false;
			 				transactionSaved = true;
				 		}	
			 	    }
			 	    else 
			 	    {
			 	    	if(((JFrameNormalSale)parent).SaveSale(payModeID, Double.parseDouble(jTextFieldTotal.getText()), 
			 	    			referenceNumber.toString(), AuthCode.toString(), modifiedNumber, cardtype, sCardHolder,sequenceNumber.toString()))
			 	    		transactionSaved = true;
			 	    		
			 	    		
			 	    }
			}
			
		
        getLogger().debug("Transaction Save Status is :" + transactionSaved);
		getLogger().debug("ActivePaymentGateway is :" + ActivePaymentGateway);
			 	    
		// If the sale could not be saved, the exchange case (typeOfSale 2) also removes its
		// exchange reference number. Then the parent starts a new sale and the error is shown.
		if(!transactionSaved)
		{
		    if(typeOfSale!=-1)
		    {
		    	if(typeOfSale==2)// check transactionnumber for null
		    	{
		    		String transactionNumber=""; 
		    		transactionNumber =((JFrameExchangeSale)parent).getExchangeTransactionNumber();
				    	if(transactionNumber!=null &&  transactionNumber.trim().length()>0)
				    	{
				    		POSTransaction transactionObjexc=new POSTransaction();
				    		transactionObjexc.deleteReferenceExcahngeNumber(transactionNumber);
				    	}
		    	}
		    	
		    	((JFrameExchangeSale)parent).NewSale();
		    	((JFrameExchangeSale)parent).setEnabled(true);
		    }
			else
		    {
				((JFrameNormalSale)parent).NewSale();
		    }
			flagOutThread=false;
			clearOnError(ConstantMessages.POS_DATA_NOT_SAVED_MESSAGE);
		    return;
		}
		
     	isTransactionSaved=true;
     	
     	String transactionNumber = "";
			// The number for the gateway record depends on typeOfSale: 2 the exchange number, 1
			// the refund number, anything else the sale object's number.
			if(typeOfSale!=-1)
			{
				if(typeOfSale==2) //  Accepting Exchange trasection number
				{
					transactionNumber =((JFrameExchangeSale)parent).getExchangeTransactionNumber();
				}
				else if(typeOfSale==1) //  Accepting refund trasection number
				{
				    transactionNumber =((JFrameExchangeSale)parent).getRefundSaleTranno();
				}
				else
				{
					transactionNumber =((JFrameExchangeSale)parent).getSaletransactionObj().getTransactionNumber();
				}	
				
			}
			else 
			{
				transactionNumber =((JFrameNormalSale)parent).getTransactionObj().getTransactionNumber();
				
			}
			
			
			// These gateways write through authNetObj, which also stores the transaction key. The
			// rest use pcchargeObj.
			if (ActivePaymentGateway.equals("AUTH.NET") || ActivePaymentGateway.equals("ZIVO") || ActivePaymentGateway.equals("TSYS") || ActivePaymentGateway.equals(PaymentGatewaySelection.PAYGISTIX) || ActivePaymentGateway.equalsIgnoreCase("PAX"))
		    {
		    	blnResult = authNetObj.inserIntoDatabase(
		    			troutd.toString(), cardtype, saleType,
			    		Float.parseFloat(AmountValue), result, AuthCode.toString(),  
			    		referenceNumber.toString(), sequenceNumber.toString(),
			    		transactionNumber, TransKey.toString());
		    }
		    else
		    {
		    	blnResult = pcchargeObj.inserIntoDatabase(troutd.toString(), cardtype, saleType,
			    		Float.parseFloat(AmountValue), result, AuthCode.toString(),  
			    		referenceNumber.toString(), sequenceNumber.toString(),
			    		transactionNumber);
		    }
			
			   	
			// A missing gateway record removes the POS transaction just saved, so no sale is left
			// without its payment record.
			if(!blnResult)
			{
				transactionObj.delete(transactionNumber);
				if(typeOfSale!=-1)
			    {
			    	((JFrameExchangeSale)parent).NewSale();
			    	((JFrameExchangeSale)parent).setEnabled(true);
			    }
				else
			    {
					((JFrameNormalSale)parent).NewSale();
			    }
				flagOutThread=false;
				clearOnError(ConstantMessages.POS_DATA_NOT_SAVED_MESSAGE);
			    return;
			}
    		
			// Success also starts a new sale on the parent.
			if(typeOfSale!=-1)
		    {
		    	((JFrameExchangeSale)parent).NewSale();
		    	((JFrameExchangeSale)parent).setEnabled(true);
		    }
			else
		    {
			((JFrameNormalSale)parent).NewSale();
		    }
			flagOutThread=false;
		}
		else
		{
			// Combined payment: the card amount and the cash paid are saved together with the
			// paymode text.
			boolean lSaleSaved = false;
			if(typeOfSale!=-1)
	    	{
		    	if(SaveExchangeTransaction.getSaveTransaction((JFrameExchangeSale)parent).saveSaleExchange(payModeID,
		    			Double.parseDouble(jTextFieldAmount.getText()), referenceNumber.toString(), 
		    			AuthCode.toString(),modifiedNumber,Double.parseDouble(strCashPaid),cardtype,jTextPaymode.getText(),
		    			sCardHolder,sequenceNumber.toString(),typeOfSale))
				{
				 	lSaleSaved = true;
				}
	    	}
			else if(((JFrameNormalSale)parent).SaveSale(payModeID, Double.parseDouble(jTextFieldAmount.getText()) , 
					referenceNumber.toString(), AuthCode.toString(), modifiedNumber,
					Double.parseDouble(strCashPaid),cardtype,jTextPaymode.getText(),sCardHolder,sequenceNumber.toString()))
			{
				lSaleSaved = true;
			}
			if(!lSaleSaved)
	    	{
	    		if(typeOfSale!=-1)
			    {
			    	((JFrameExchangeSale)parent).NewSale();
			    	((JFrameExchangeSale)parent).setEnabled(true);
			    }
				else
			    {
					((JFrameNormalSale)parent).NewSale();
			    }
	    		flagOutThread=false;
	    		clearOnError(ConstantMessages.POS_DATA_NOT_SAVED_MESSAGE);
			    return;
	    	}

			String transactionNumber = "";
			if(typeOfSale!=-1)
		    {
		    	transactionNumber =((JFrameExchangeSale)parent).getSaletransactionObj().getTransactionNumber();
		    }
			else
			{
				transactionNumber = ((JFrameNormalSale)parent).getTransactionObj().getTransactionNumber();
			}
			String referenceIssuer = null;
			// Paymode "1" adds no extra record. "4" adds a "Check" record and "5" a "Gift" record
			// for the cash label's amount, each with a false result.
			if(jTextPaymode.getText().equals("1"))
	    	{
				referenceIssuer = "";
	    	}
			else if(jTextPaymode.getText().equals("4"))
			{
				referenceIssuer = "Check";
				
		    	if (ActivePaymentGateway.equals("AUTH.NET") || ActivePaymentGateway.equals("ZIVO")  || ActivePaymentGateway.equals("TSYS"))
			    {
			    	blnResult = authNetObj.inserIntoDatabase(
			    			troutd.toString(), referenceIssuer, saleType,
				    		Float.parseFloat(jLabel4.getText()), false, AuthCode.toString(),  
				    		referenceNumber.toString(), sequenceNumber.toString(),
				    		transactionNumber, null);					
			    }
			    else
			    {
			    	blnResult = pcchargeObj.inserIntoDatabase(troutd.toString(), referenceIssuer, saleType,
				    		Float.parseFloat(jLabel4.getText()), false, AuthCode.toString(),  
				    		referenceNumber.toString(), sequenceNumber.toString(),
				    		transactionNumber);
			    }
		    	
		    	
			}
			else if(jTextPaymode.getText().equals("5"))
			{
				referenceIssuer = "Gift";
	    	if (ActivePaymentGateway.equals("AUTH.NET") || ActivePaymentGateway.equals("ZIVO") || ActivePaymentGateway.equals("TSYS"))
		    {
		    	blnResult = authNetObj.inserIntoDatabase(
		    			troutd.toString(), referenceIssuer, saleType,
			    		Float.parseFloat(jLabel4.getText()), false, AuthCode.toString(),  
			    		referenceNumber.toString(), sequenceNumber.toString(),
			    		transactionNumber, TransKey.toString());
		    }
		    else
		    {
		    	blnResult = pcchargeObj.inserIntoDatabase(troutd.toString(), referenceIssuer, saleType,
			    		Float.parseFloat(jLabel4.getText()), false, AuthCode.toString(),  
			    		referenceNumber.toString(), sequenceNumber.toString(),
			    		transactionNumber);
		    }
			}
					
			// For these three gateways the card record is always inserted and its result decides.
			// Elsewhere the card record is inserted only if the check or gift record succeeded.
			if (ActivePaymentGateway.equals("AUTH.NET") || ActivePaymentGateway.equals("ZIVO")  || ActivePaymentGateway.equals("TSYS"))
		    {
				blnResult = authNetObj.inserIntoDatabase(
		    			troutd.toString(), cardtype, saleType,
			    		Float.parseFloat(AmountValue), result, AuthCode.toString(),  
			    		referenceNumber.toString(), sequenceNumber.toString(),
			    		transactionNumber, TransKey.toString());
		    }
		    else
		    {
		    	if (blnResult) 
				{
					blnResult = pcchargeObj.inserIntoDatabase(troutd.toString(), cardtype, saleType,
				    		Float.parseFloat(AmountValue), result, AuthCode.toString(),  
				    		referenceNumber.toString(), sequenceNumber.toString(),
				    		transactionNumber);
				}
		    }
			
			
			if(!blnResult)
			{
				transactionObj.delete(transactionNumber);
				if(typeOfSale!=-1)
			    {
			    	((JFrameExchangeSale)parent).NewSale();
			    	((JFrameExchangeSale)parent).setEnabled(true);
			    }
				else
			    {
					((JFrameNormalSale)parent).NewSale();
			    }
				flagOutThread=false;
				clearOnError(ConstantMessages.POS_DATA_NOT_SAVED_MESSAGE);
			    return;
			}
			
			if(typeOfSale!=-1)
		    {
		    	((JFrameExchangeSale)parent).NewSale();
		    	((JFrameExchangeSale)parent).setEnabled(true);
		    }
		    else
		    {
				((JFrameNormalSale)parent).NewSale();
		    }
		    flagOutThread=false;
		}
		// Email receipt details and the item counters are reset after either branch completes.
		EmailReceiptDetails.getInstance().resetEmailReceiptDetails();
		TransactionFactory.getInstance().resetTotalItemSold();
		TransactionFactory.getInstance().voidTotalMaxRefundedQty();
     }catch (NumberFormatException ex)
     {
         // Unparsable amounts leave the sale marked unsaved and show the not-saved message.
         ex.printStackTrace();
         getLogger().error(ex.getMessage(), ex);
         isTransactionSaved=false;
         clearOnError(ConstantMessages.POS_DATA_NOT_SAVED_MESSAGE);
     } catch (Exception ex) {
         ex.printStackTrace();
         getLogger().error(ex.getMessage(), ex);
         isTransactionSaved=false;
         clearOnError(ConstantMessages.POS_DATA_NOT_SAVED_MESSAGE);
     }
     getLogger().debug("Exiting saveTransaction() of "+JFrameDebitCardSale.class);
 }

public boolean isSupportedCardType(String pIssuer,boolean[] pCards)
 {
	// pCards must have exactly two entries: index 0 for MAESTRO and index 1 for VISA. Blank, null,
	// "UnKn" or any other issuer gives false. For example, "visa " with {false, true} gives true.
	if(pIssuer!=null && pIssuer.trim().length()>0 && 
     !pIssuer.trim().equalsIgnoreCase("UnKn") && pCards!=null && pCards.length == 2)
     {
    	pIssuer=pIssuer.trim();
       	if(pIssuer.equalsIgnoreCase("MAESTRO"))
        {
        	return pCards[0];
        }

        if(pIssuer.equalsIgnoreCase("VISA"))
        {
        	return pCards[1];
        }
      }
      return false;
 }
 
public void setCouponValue(double couponValue) {
	// Set by the sale screen before Process. saveTransaction reads it to decide on the two-row
	// coupon save.
	this.mCouponValue = couponValue;
}


/**
 * Opens the live support selection when live support is available
 */
private void jButtonjButtonSupportActionPerformed(ActionEvent evt)
{
	// Support opens only when live support is available. This frame drops always-on-top first so
	// the selection window can appear above it.
	if(Miscellaneous.isLiveSupportAvailable())
	{
		this.setAlwaysOnTop(false);
		SupportTypeSelection  lSupportTypeSelection = new SupportTypeSelection();
    	lSupportTypeSelection.setVisible(true);
	}
	
}
public static void main(String[] args) throws Exception
{
		// Runs the card-type extraction on a sample. It prints "DEBIT".
		String extData = "InvNum=1001,CardType=DEBIT";
	
		String extDataEntryKey = PaymentGatewayResponseExtData_CardTypePrefix;
		
		String value = extractCardTypeFromExtData(extData,extDataEntryKey);
		
		System.out.println(value);
}

public void setDebitCardNumber(String number)
{
	// Setting the text fires the caret listener. If the caret is visible, this also updates strTmp
	// and may start the reader.
	jTextFieldDebitCardNumber.setText(number);
}

public void setCardHolderName(String name)
{
	// Fills the cardholder name from outside, for example from a device response.
	jTextFieldCardHolderName.setText(name);
}

}
