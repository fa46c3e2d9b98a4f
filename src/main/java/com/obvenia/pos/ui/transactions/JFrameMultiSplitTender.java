/*
 * Splits one sale, refund or exchange total across several tenders. The tender handlers check the
 * entered amount against the total and the processed amount. They then either record a partial
 * tender (an entry in splitTenderDetailsList, a row in rows, a name in rowNames) or hand the
 * tender to a card, gift, check or wallet window. When a tender reaches the total, saveTransaction
 * folds the entries into the list the parent frame saves, and saveSlpitCreditAndDwollaTransaction
 * stores card and wallet records. Terminal results are copied into static JFrameExchangeSale
 * fields before a card window's process action runs. Gateway fields must be set before
 * initComponents, which sizes the table from them.
 */
package com.obvenia.pos.ui.transactions;

import com.obvenia.paymentgateway.AuthorizeDotNetTransaction;
import com.obvenia.pos.configuration.PaymentGatewaySelection;
import com.obvenia.pos.configuration.PaymentGatewaySelectionForCard;
import com.obvenia.pos.configuration.Store;
import com.obvenia.pos.pccharge.PCChargeTransaction;
import com.obvenia.pos.transactions.POSTransactionsSplitTenderDetails;
import com.obvenia.pos.transactions.Prepaid;
import com.obvenia.pos.ui.menu.JFrameMenuTransactions;
import com.obvenia.pos.ui.pccharge.JFrameCheckSale;
import com.obvenia.pos.ui.pccharge.JFrameGiftCardSale;
import com.obvenia.pos.ui.transactions.action.DwollaTransaction;
import com.obvenia.utilities.Constants;
import com.obvenia.utilities.CustomerPoleDisplay;
import com.obvenia.utilities.JFrameParent;
import com.obvenia.utilities.rounding;
import java.awt.GraphicsDevice;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.Vector;
import javax.swing.ImageIcon;
import javax.swing.JOptionPane;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.table.DefaultTableModel;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import com.obvenia.pos.configuration.FunctionKeySetting;
import com.obvenia.pos.configuration.InstallSetup;
import com.obvenia.pos.databasehandler.GeneralSettingsTableHandler;
import com.obvenia.pos.ui.transactions.action.SaveExchangeTransaction;
import com.obvenia.utilities.Miscellaneous;
import java.awt.BorderLayout;
import java.awt.Cursor;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JPanel;
import com.obvenia.pos.hardware.PosPrinter.PrintReportString;
import com.obvenia.pos.transactions.POSTransaction;
import com.obvenia.pos.ui.transactions.common.EmailReceiptDetails;
import com.obvenia.pos.ui.transactions.common.PoleDevicePrintMessages;
import com.obvenia.pos.ui.transactions.common.TransactionFactory;
import java.awt.EventQueue;
import javax.swing.JTextField;
import com.obvenia.pos.databasehandler.HardwareSettingsTableHandler;
import com.obvenia.pos.databasehandler.POSTransactionsTableHandler;
import com.obvenia.pos.usermanagement.UserManagement;
import com.obvenia.pos.ui.menu.JFrameMainLogin;
import com.obvenia.utilities.StringFormatter;
import java.math.BigDecimal;
import javax.swing.JCheckBox;
import com.obvenia.externalinterface.PAXPaymentResponse;
import com.obvenia.externalinterface.PAXProcessor;
import com.obvenia.externalinterface.VelocityPaymentResponse;
import com.obvenia.externalinterface.VelocityPayments;
import com.obvenia.pos.databasehandler.BulkDBOperationsTableHandler;
import com.obvenia.pos.ui.pccharge.JFrameCreditCardSale;
import com.obvenia.pos.ui.transactions.action.CreditCardTransaction;
import com.obvenia.externalinterface.dwolla.DwollaAPIException;
import com.obvenia.externalinterface.dwolla.DwollaTransactionException;
import com.obvenia.externalinterface.rest.api.endpoints.dwolla.DwollaEndPointException;
import com.obvenia.externalinterface.rest.api.endpoints.dwolla.DwollaParamRequiredException;
import com.obvenia.pos.ui.transactions.common.PoleDevicePrinterSplitTrans;
import com.obvenia.pos.ui.pccharge.JFrameDebitCardSale;
import com.obvenia.communication.BulkDBOperations;
import com.obvenia.pos.configuration.SupportTypeSelection;
import com.obvenia.pos.databasehandler.POSTransactionsSplitTenderDetailsTableHandler;
import com.obvenia.pos.ui.constants.ConstantMessages;
import java.util.List;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.logging.Level;
import com.obvenia.utilities.JsonUtil;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.io.UnsupportedEncodingException;
import javax.swing.BoxLayout;
import javax.swing.JFrame;
import javax.swing.JList;
import javax.swing.ListSelectionModel;
import javax.swing.ScrollPaneConstants;
import javax.swing.SwingConstants;
import com.obvenia.pos.databasehandler.TableHandler;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.Timer;

/**
 * Screen for paying one total in several parts, one tender type at a time, with the gateway chosen
 * at construction.
 * <p>
 * Multiple split tender screen: the payment-mode table, the tender buttons,
 * the amount fields and helpers that compute amounts and messages.
 * <p>
 * Frame for settling a sale with multiple split tenders.
 *
 * <p>
 * Point-of-sale window that handles multi-tender split payments.
 * <p>
 * Cash tender screen for a split payment. Each accepted tender adds an entry to
 * splitTenderDetailsList, a row to rows and a name to rowNames.
 * <p>
 * Frame that splits one sale total across several tenders. jTextFieldTotalAmt holds the total,
 * jTextFieldProcessedAmt what has already been tendered, and jTextFieldAmount the amount for the
 * next tender.
 * <p>
 * Frame that splits one sale or refund total across several tenders, tracking the amount entered,
 * the amount already processed and the total.
 * <p>
 * Finishes one leg of a split tender once a card payment has come back. It copies the result into
 * static fields of JFrameExchangeSale and then runs the process action of the parent card-sale
 * frame.
 */
public class JFrameMultiSplitTender extends JFrameParent {

	/**
	 * Log output from this frame is filed under the DwollaTransaction logger name, so log filters
	 * for this screen have to use that name.
	 */
	private static final Logger _logger = LoggerFactory.getLogger(DwollaTransaction.class);
	private static final long serialVersionUID = 7403716010372922743L;
	/**
	 * Holds the frame that was cancelled while its table still had tenders.
	 * jButtonCancelActionPerformed sets it together with isTxnInComplete, and _resetOldData clears
	 * both; saveTransaction calls _resetOldData first, so lInstance no longer points at a frame
	 * whose tenders are being saved.
	 */
	public static JFrameMultiSplitTender lInstance = null;
    /**
     * Gift card sale frame opened from Prepaid menu
     */
    public static JFrameGiftCardSale jFrameGiftCardSaleFromPrepay = null;
    /**
     * Check sale frame opened from Prepaid menu
     */
    public static JFrameCheckSale jFrameCheckSaleFromPrepay = null;

    /**
     * While true, getErrMsgString reports no error for a zero or negative amount. It is set when a
     * frame is cancelled with rows in its table, and cleared by _resetOldData or when a void
     * removes the last tender. Being static, one value is shared by every instance of this frame.
     */
    public static boolean isTxnInComplete = false;

	/**
	 * Starts as the constructor argument. The cash, card, gift and check handlers replace it with
	 * JFrameMenuTransactions.exchangeSaleParent whenever it is not a JFrameExchangeSale, because
	 * most later code casts it to that type. The graphics-device-only constructor leaves it null.
	 */
	public JFrameParent parent = null;  /** The parent frame of this frame. */
    /**
     * Created only by the constructors that take a parent. The graphics-device-only constructor
     * leaves it null, so setNumberPad and setNumberPadData need one of the other constructors
     * whenever the on-screen keyboard is enabled.
     */
    JFrameNumberPad jFrameNumberPad=null;	
	private String title ="Multiple Split Tender";
	/**
	 * Store settings object created by the parent-taking constructors. The PAX branches read
	 * isEnablePoslink from it, and the gateway methods call getADNSettings on it before reading
	 * login name, transaction key and URL. processPaygistixVoid replaces it with the object that
	 * getADNSettings returns.
	 */
	public Store storeObj = null;
	int rounding_2 = 0;
	/**
	 * Rounding helper whose doubleToString formats the cash, partial and VenueNext amounts sent to
	 * the customer pole display.
	 */
	rounding df = new rounding();

	String strPaymode = null;
	public boolean verified = false;
	public String ActivePaymentGateway = null; 
	boolean checkPmt = false;
	boolean giftPmt = false;
    /* Table related attributes */
    DefaultTableModel tableModel = null;
	/**
	 * One row per accepted partial tender. Its mouse listener, JTableButtonMouseListener, turns
	 * clicks on the fourth column into void requests.
	 */
	public JTable jTableItems = null;

	    /**
	     * row data
	     */
	    public Vector<Vector<String>> rows = null;
	/**
	 * Column names MODE, DETAILS, AMOUNT, plus Void for the PAYGISTIX gateways or when vNext
	 * payment is on. The handlers build three-cell or four-cell rows to match this layout.
	 */
	public Vector<String> columns = null;
	
	private JScrollPane  jScrollPaneItems = null;
	private PCChargeTransaction pcchargeObj = null;
	private AuthorizeDotNetTransaction authNetObj=null;
	private Prepaid prepaid;
	/**
	 * Tenders recorded so far, in entry order. The void listener looks entries up by table row
	 * index, so an entry and its table row have to sit at the same position. saveTransaction
	 * empties this list while reading it, and cancelling hands this same list object to the
	 * parent.
	 */
	public ArrayList <POSTransactionsSplitTenderDetails> splitTenderDetailsList=new ArrayList<POSTransactionsSplitTenderDetails>();
	/* To save applied coupon value */
	private double mCouponValue = 0;
	/**
	 * A value of -1 means no sale type was passed. saveTransaction then saves through
	 * JFrameNormalSale.SaveSale, and saveSlpitCreditAndDwollaTransaction reads the transaction
	 * number from the JFrameNormalSale parent. Any other value saves through
	 * SaveExchangeTransaction, and tenderFeeCheck adds fees only for 0 and 2.
	 */
	int typeOfSale = -1;    // this field contains type of sale for gift and check card.
    /**
     * True for refunds. Terminal requests switch to return mode, the gateway URLs switch to the
     * credit or DebitCardCredit paths, and refunds look up the original transaction's card rows.
     * tenderFeeCheck adds no fees, and saveTransaction puts the balance, not the total, on its
     * pay-mode-99 summary entry.
     */
    boolean refundFlag = false;
    /**
     * Card gateway name. Only the gift handler reads it, to refuse a refund when the card gateway
     * is "TCC".
     */
    private String ActiveCardPaymentGateway = null;
	/**
	 * Customer pole display created in customInit. The handlers write their pole messages through
	 * it, either directly or by queuing PoleDevicePrinter tasks.
	 */
	private CustomerPoleDisplay cp = null;
    /**
     * Tender names such as "Cash", "Credit", "Debit", "Gift", "Dwolla", "Venue Next" or the name
     * given to partialSplit. createModeToDisplay turns them into the pole mode string, and the
     * void listener removes the name at the index of the voided row.
     */
    ArrayList<String> rowNames = new ArrayList<String>();
	/**
	 * Two-decimal pattern, e.g. 7.5 becomes "7.50". Most methods declare a local lDF with the same
	 * pattern; this field is used by the wallet window setup and by the void listener.
	 */
	DecimalFormat lDF = new DecimalFormat("#########0.00");
	/**
	 * Reference number set by the two-argument _setData and passed to the credit and wallet
	 * windows and to processPaygistixResponse. It stays empty until that overload is called.
	 */
	public String pRefNumber ="";
	/**
	 * The parent exactly as given to the constructor. Unlike parent, the handlers never replace
	 * it, and the refund lookups read the original transaction number from it as a
	 * JFrameExchangeSale.
	 */
	private JFrameParent exchangeSale = null;
	/**
	 * True when the screen serves the prepaid flow. Fee reversals are skipped, a failed save only
	 * disposes this frame, and formLoad disables the Other button. formLoad runs inside the
	 * constructor, however, before setDatafromPrepaid can be called.
	 */
	private boolean datafromPrepaid = false;
	private JFrameExchangeSale jFrameExchangeSale;
    /**
     * Read once when the frame is created. processPaygistixResponse uses the HTTP service only
     * when Boolean.valueOf gives true, which happens for the text "true" in any letter case.
     * Anything else, including a missing property, selects the file-based flow.
     */
    private String paygistic_http_enabled = Constants.posConnectionDetails.getProperty("paygistix.http.service");
    /**
     * Set to true by the processAfterSelecting methods and by PAX partial approvals. The credit
     * and debit handlers deduct the entered amount from the remainder only while it is true, and
     * reset it to false before they return.
     */
    private boolean isSplitTransSuccess = false;
	public String paymentGateWay = "";
	/**
	 * Set to true by processAfterSelecting when the gateway reply reports a failure. The credit
	 * and debit handlers check it after processPaygistixResponse, remove the split fee from the
	 * parent and reset it to false.
	 */
	public static boolean DeleteFeeFlag = false;
	/**
	 * VenueNext values copied onto the pay-mode-11 entry that venueNextSplit creates; the void
	 * listener later reads the discount QR back from that entry.
	 */
	public static String vnDiscountQR="";
	public static String vnRequestedAmount ="";
	public static String vnApprovedAmount ="";
	private javax.swing.JButton jButtonSupport;
	private javax.swing.JButton jButtonCancel;
	private javax.swing.JButton jButtonCash;
	private javax.swing.JButton jButtonCheck;
	private javax.swing.JButton jButtonCreditCard;
	private javax.swing.JButton jButtonDebitCard;
	private javax.swing.JButton jButtonGiftCard;
	private javax.swing.JButton jButtonDwollaSale;
	private javax.swing.JButton jButtonOtherSale;
	private javax.swing.JButton jButtonLogo;
	private javax.swing.JLabel jLabel2;
	private javax.swing.JLabel jLabelAmount;
	private javax.swing.JLabel jLabelProcessedAmt;
	private javax.swing.JLabel jLabelTotalAmt;
	private javax.swing.JPanel jPanel1;
	private javax.swing.JPanel glassPane;
	private javax.swing.JTextField jTextFieldCash;
	public javax.swing.JTextField jTextFieldAmount;
	public javax.swing.JTextField jTextFieldProcessedAmt;
	public javax.swing.JTextField jTextFieldTotalAmt;
	private javax.swing.JLabel jLabelMode;
	    // [0] tender amount, [1] total amount, [2] tender type, [3] reference, [4] auth code, [5] void transaction number
	    private String[] voidDetailsMain;
	
	

	
	/**
	 * Builds the screen without a parent. jFrameNumberPad, storeObj and parent stay null, and
	 * formLoad is not run, so the tender buttons keep their default enabled state.
	 */
	public JFrameMultiSplitTender(GraphicsDevice graphicsDevice) {
		// Both gateway names are read before initComponents, because initComponents uses
		// ActivePaymentGateway to decide whether the table gets a Void column.
		ActivePaymentGateway = PaymentGatewaySelection.getActivePaymentGateway();	
		ActiveCardPaymentGateway = PaymentGatewaySelectionForCard.getActivePaymentGateway();
		initComponents();
		setWindowFull(graphicsDevice);
		// The absolutely laid-out panel from initComponents is wrapped in the background image and
		// becomes the content pane.
		setContentPane(wrapInBackgroundImage(jPanel1,new ImageIcon(Constants.IMAGE_RESOURCE_PATH + "/card_process_back.png")));
		customInit();
		
	}

	/**
	 * Builds the screen for a parent frame without a sale type, so typeOfSale stays -1 and saves
	 * take the JFrameNormalSale path. Store settings are loaded before customInit and formLoad,
	 * and the buttons created by initComponents exist before formLoad enables or disables them.
	 */
	public JFrameMultiSplitTender(JFrameParent parentObj,GraphicsDevice graphicsDevice) {
		ActivePaymentGateway = PaymentGatewaySelection.getActivePaymentGateway();	
		ActiveCardPaymentGateway = PaymentGatewaySelectionForCard.getActivePaymentGateway();
		initComponents();
		setWindowFull(graphicsDevice);
		setContentPane(wrapInBackgroundImage(jPanel1,new ImageIcon(Constants.IMAGE_RESOURCE_PATH + "/card_process_back.png")));
		parent = parentObj;
		// exchangeSale keeps this original parent even after a handler replaces parent with the
		// shared exchange-sale frame.
		exchangeSale = parentObj;
		jFrameNumberPad = new JFrameNumberPad(this);
		storeObj = new Store();
		storeObj.getTransactionSettings();
		rounding_2 = storeObj.getRounding();
		customInit();
		formLoad();
	
	}

	/**
	 * Builds the screen for a typed sale or refund. typeOfSale and refundFlag are stored before
	 * formLoad runs. For a JFrameMenuTransactions parent the Other button is disabled afterwards,
	 * overriding the enable that formLoad has just applied.
	 */
	public JFrameMultiSplitTender(JFrameParent parentObj,GraphicsDevice graphicsDevice,int lTypeOfSale,boolean lRefundFlag) {
		ActivePaymentGateway = PaymentGatewaySelection.getActivePaymentGateway();
		ActiveCardPaymentGateway = PaymentGatewaySelectionForCard.getActivePaymentGateway();
		initComponents();
		setWindowFull(graphicsDevice);
		setContentPane(wrapInBackgroundImage(jPanel1,new ImageIcon(Constants.IMAGE_RESOURCE_PATH + "/card_process_back.png")));
		parent = parentObj;
		exchangeSale = parentObj;
		jFrameNumberPad = new JFrameNumberPad(this);
		storeObj = new Store();
		storeObj.getTransactionSettings();
		rounding_2 = storeObj.getRounding();
		typeOfSale = lTypeOfSale;
		refundFlag = lRefundFlag;
		customInit();
		formLoad();
		if(parent instanceof JFrameMenuTransactions){
			jButtonOtherSale.setEnabled(false);
		
		}
	}
	
	/**
	 * Creates the pole display and the gateway object that saveSlpitCreditAndDwollaTransaction
	 * uses for card records: authNetObj for AUTH.NET or ZIVO, pcchargeObj for any other named
	 * gateway. With no gateway configured it shows a warning and creates neither object.
	 */
	public void customInit() {
		cp = new CustomerPoleDisplay();
		if(ActivePaymentGateway != null)
		{
			if(ActivePaymentGateway.equals("AUTH.NET")  || ActivePaymentGateway.equals("ZIVO"))
				authNetObj = new AuthorizeDotNetTransaction();
			else
				pcchargeObj = new PCChargeTransaction();
		}
		else {
			JOptionPane.showMessageDialog(this, "Please Verify Payment Gateway Configuration");
		}
		
		
				
	}
	/**
	 * 
	 * @param strAmount
	 */
	public void _setData(String strAmount) {
		// Shows the total with two decimals, e.g. "12.5" becomes "12.50". In the prepaid flow the
		// whole total is prefilled as the amount to tender; otherwise the amount starts at 0.00
		// for the cashier to type. A non-numeric strAmount throws NumberFormatException.
		jTextFieldTotalAmt.setText(lDF.format(Double.valueOf(strAmount)));
		jTextFieldTotalAmt.validate();
		if(isDatafromPrepaid()){
			jTextFieldAmount.setText(lDF.format(Double.valueOf(strAmount)));
			jTextFieldAmount.validate();
		}
		else{
			jTextFieldAmount.setText(lDF.format(0.00));
			jTextFieldAmount.validate();
		}
	}
	/**
	 * 
	 * @param strAmount
	 * @param txNumber
	 */
	public void _setData(String strAmount,String txNumber) {
		// Behaves like the one-argument form outside the prepaid flow. It also stores txNumber as
		// pRefNumber for the card and wallet windows.
		jTextFieldTotalAmt.setText(lDF.format(Double.valueOf(strAmount)));
		jTextFieldTotalAmt.validate();
			jTextFieldAmount.setText(lDF.format(0.00));
			jTextFieldAmount.validate();
		pRefNumber = txNumber;
	}
	
	public void _setOldData(String totalAmount,String balAmt) {
		
		// A null or blank total shows 0.00. Otherwise the minus sign is dropped so refunds show a
		// positive total: "-25.5" is formatted to "-25.50", and the text after '-' gives "25.50".
		// balAmt is formatted as given and must be numeric.
		if(totalAmount != null && totalAmount.trim().length() > 0){
		totalAmount = lDF.format(Double.parseDouble(totalAmount));
		
		if(totalAmount.contains("-")){
			jTextFieldTotalAmt.setText(lDF.format(Double.valueOf(totalAmount.substring(totalAmount.indexOf("-")+1))));
		}else {
			jTextFieldTotalAmt.setText(lDF.format(Double.valueOf(totalAmount)));
		}
		}
		else { 
			jTextFieldTotalAmt.setText("0.00");	
		}
		jTextFieldTotalAmt.validate();
		jTextFieldAmount.setText(lDF.format(Double.valueOf(balAmt)));
	}
	
	public void _resetOldData() {

		lInstance = null;
		isTxnInComplete = false;
	}
	
	
	/**
	 * Puts total minus processed in the amount field, e.g. total 100.00 and processed 40.00 give
	 * 60.00. Both fields must hold parseable numbers.
	 */
	public void setAmount() {
		
		DecimalFormat lDF = new DecimalFormat("#########0.00");
		Double lTotal = Double.parseDouble(jTextFieldTotalAmt.getText());
		Double lProcessed = Double.parseDouble(jTextFieldProcessedAmt.getText());

		jTextFieldAmount.setText(String.valueOf(lDF.format(lTotal-lProcessed)));

	}

	/**
	 * Works like setAmount but also counts amount as processed, without changing the processed
	 * field: total 100.00, processed 40.00 and amount 15.0 give 45.00 in the amount field.
	 */
	public void setAmountFromCreditStore(Double amount) {
		
		DecimalFormat lDF = new DecimalFormat("#########0.00");
		Double lTotal = Double.parseDouble(jTextFieldTotalAmt.getText());
		Double lProcessed = Double.parseDouble(jTextFieldProcessedAmt.getText())+ amount;

		jTextFieldAmount.setText(String.valueOf(lDF.format(lTotal-lProcessed)));

	}

	public void _setData(Prepaid prepaid) {
		// Keeps the prepaid object. saveSlpitCreditAndDwollaTransaction reads its transaction
		// number when JFramePrepay.prepaid is set on a typed sale.
		this.prepaid = prepaid;
	}

	public void setCouponValue(double couponValue) {
		mCouponValue = couponValue;
	}
	
	
	public void formLoad() {

		// Enables the tender buttons from the store's payment settings. Each settings row is a
		// String[] in which "1" in columns 0 to 3 enables credit, debit, gift and check. Every row
		// sets every button, so with several rows the last one wins, and an empty list leaves the
		// buttons unchanged. A null gateway only shows a warning.
		boolean isDwolla = false;
		boolean isOtherDetails = false;
		Store storeObj = new Store();
		ArrayList list = storeObj.getPcChargeSettings();
		String dwollaPayment = "";
		String otherPayment = "";
		_logger.info("ActivePaymentGateway :" + ActivePaymentGateway);
		
		if(ActivePaymentGateway != null)
		{
			// For these gateways the settings come from getADNPaymentSetting instead, and isDwolla
			// lets the loop read column 4 for the wallet button. For other gateways that button
			// stays disabled.
			if(ActivePaymentGateway.equals("AUTH.NET") || ActivePaymentGateway.equals("ZIVO") ||
				ActivePaymentGateway.equals("TSYS") || ActivePaymentGateway.equals("Norse") || 
				ActivePaymentGateway.equals(PaymentGatewaySelection.PAYGISTIX) || ActivePaymentGateway.equals(PaymentGatewaySelection.PAX) || ActivePaymentGateway.equalsIgnoreCase(PaymentGatewaySelection.VELOCITY_SEMI)) {
				isDwolla = true;
				list = storeObj.getADNPaymentSetting();
			}
			for(Iterator it = list.iterator();it.hasNext();) {
				dwollaPayment = "";
				otherPayment = "";
				// Each row must have at least four columns, and five for the gateways above, or
				// the indexing throws ArrayIndexOutOfBoundsException.
				String data[] = (String[])it.next();
				String creditCardPayment = data[0];
				String debitCardPayment = data[1];
				String giftCardPayment = data[2];
				String checkPayment = data[3];
				if(isDwolla){
					dwollaPayment = data[4];
				}
	
				if(creditCardPayment.equals("1")) {
					jButtonCreditCard.setEnabled(true);
				}
				else {
					jButtonCreditCard.setEnabled(false);
				}
				if(debitCardPayment.equals("1")) {
					jButtonDebitCard.setEnabled(true);
				}
				else {
					jButtonDebitCard.setEnabled(false);
				}
				if(giftCardPayment.equals("1")) {
					jButtonGiftCard.setEnabled(true);
					giftPmt = true;
				}
				else {
					jButtonGiftCard.setEnabled(false);
					
				}
				if(checkPayment =="1"||checkPayment.equals("1")) {
					jButtonCheck.setEnabled(true);
					checkPmt = true;								
				}
				else {
					jButtonCheck.setEnabled(false);			
				}
				if((dwollaPayment.equals("1")) && isDwolla) {
					jButtonDwollaSale.setEnabled(true);
				} else {
					jButtonDwollaSale.setEnabled(false);
				}
				//disable the Others button, when called from the prepaid form
				if(datafromPrepaid) {
					jButtonOtherSale.setEnabled(false);
				} else {
					jButtonOtherSale.setEnabled(true);
				}
			}
		}
		else {
			JOptionPane.showMessageDialog(this, "Please Verify Payment Gateway Configuration");
			
		}
		

	}
    
    /** Builds and lays out the components of the form. */
    @SuppressWarnings("unchecked")
    private void initComponents() 
    {
        jPanel1 = new javax.swing.JPanel();
        jScrollPaneItems = new javax.swing.JScrollPane();
        tableModel = new DefaultTableModel();
        rows = new Vector<Vector<String>>();
        columns = new Vector<String>();
        columns.add("MODE");
        columns.add("DETAILS");
        columns.add("AMOUNT");
        // A null ActivePaymentGateway matches neither gateway name here. The fourth column, Void,
        // exists only for these two gateways or when vNext payment is on, so code that reads
        // column index 3 must allow for a three-column table.
        if (("PAYGISTIX CLIENT".equals(ActivePaymentGateway)) || ("PAYGISTIX".equals(ActivePaymentGateway))|| (JFrameExchangeSale.isVnextPaymentEnabled)) 
        {
                    columns.add("Void");
        }
        // The model keeps the rows vector itself as its data. Later rows.add and removeElementAt
        // calls therefore change the table content directly, without firing model events.
        tableModel.setDataVector(rows, columns);
        jTableItems = new javax.swing.JTable();
        jTableItems.setRowHeight(25);
        jTableItems.setModel(tableModel);
        jScrollPaneItems.setFont(new java.awt.Font("Arial", 1, 24)); // NOI18N
        jTableItems.setBorder(new javax.swing.border.SoftBevelBorder(javax.swing.border.BevelBorder.RAISED));
        jTableItems.setFont(new java.awt.Font("Arial", 1, 24)); // NOI18N
        jTableItems.setRowSelectionAllowed(true);
        jTableItems.setEnabled(false);
        jTableItems.setFont (new java.awt.Font("Arial", 1, 14));
        jTableItems.getTableHeader().setReorderingAllowed(false);
        // Clicks on the fourth column are turned into void requests by JTableButtonMouseListener,
        // which also needs this frame as the owner of its dialogs.
        jTableItems.addMouseListener(new JTableButtonMouseListener(jTableItems, this));
        jScrollPaneItems.setViewportView(jTableItems);
        jPanel1.add(jScrollPaneItems);
        // The panels use null layouts, so every component is placed with setBounds in absolute
        // pixels.
        jScrollPaneItems.setBounds(150, 370, 650, 160);

        jButtonCash = new javax.swing.JButton();
        jTextFieldCash = new javax.swing.JTextField();
        jButtonCheck = new javax.swing.JButton();
        jButtonCreditCard = new javax.swing.JButton();
        jButtonGiftCard = new javax.swing.JButton();
        jButtonDwollaSale = new javax.swing.JButton();
        jButtonOtherSale = new javax.swing.JButton();
        jButtonDebitCard = new javax.swing.JButton();
        jLabelTotalAmt = new javax.swing.JLabel();
        jTextFieldTotalAmt = new javax.swing.JTextField();
        jButtonCancel = new javax.swing.JButton();
        jLabel2 = new javax.swing.JLabel();
        jLabelProcessedAmt = new javax.swing.JLabel();
        jLabelAmount = new javax.swing.JLabel();
        jTextFieldProcessedAmt = new javax.swing.JTextField();
        jTextFieldAmount = new javax.swing.JTextField();
        jButtonLogo = new javax.swing.JButton();
        jLabelMode = new javax.swing.JLabel();
        jButtonSupport = new javax.swing.JButton();
        // The root pane's glass pane is given a wait cursor; startActivity and stopActivity only
        // toggle its visibility.
        glassPane = (JPanel)this.getGlassPane();
        getContentPane().setLayout(null);

        // The window's close button does nothing; the screen is left through Cancel, which returns
        // to the parent.
        this.setDefaultCloseOperation(javax.swing.WindowConstants.DO_NOTHING_ON_CLOSE);
        setLocation(this.getBounds().x, this.getBounds().y);
        setTitle("[POS] " + "Multiple Split Tender");
        setResizable(false);
        jPanel1.setLayout(null);

        jPanel1.setBorder(javax.swing.BorderFactory.createBevelBorder(javax.swing.border.BevelBorder.RAISED));
        
        glassPane.setLayout(new BorderLayout());
        glassPane.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
        
        // The training-mode label appears only when InstallSetup.APP_MODE is "training", compared
        // without letter case.
        if((InstallSetup.APP_MODE!=null) && InstallSetup.APP_MODE.equalsIgnoreCase("training")) 
        {
            jLabelMode.setFont(new java.awt.Font("Arial", 0, 16));
            
            jLabelMode.setForeground(Constants.APP_RUNNING_MODE_TXT_COLOR);
            jLabelMode.setText("Training Mode");
            jPanel1.add(jLabelMode);
            jLabelMode.setBounds(900, 145, 200, 45);
        }
        
        jLabel2.setFont(new java.awt.Font("Arial", 1, 18));
        jLabel2.setText("Split Tender Details");
        jPanel1.add(jLabel2);
        jLabel2.setBounds(490, 190, 171, 22);
        
        jLabelAmount.setFont(new java.awt.Font("Arial", Font.BOLD, 14));
        jLabelAmount.setText("ENTER AMOUNT :");
        jPanel1.add(jLabelAmount);
        jLabelAmount.setBounds(300, 260, 150, 22);

        jTextFieldAmount.setText("0.00");
        jTextFieldAmount.setFont(new java.awt.Font("Arial", Font.BOLD, 14));
        jPanel1.add(jTextFieldAmount);
        jTextFieldAmount.setBounds(470, 260, 150, 22);
        
        jTextFieldAmount.setBorder(new RoundedCornerBorder());
         // Clicking the amount field opens the number pad when the on-screen keyboard is enabled.
         jTextFieldAmount.addMouseListener(new java.awt.event.MouseAdapter() {
            @Override
            public void mouseClicked(java.awt.event.MouseEvent evt) {
                jTextFieldAmountMouseClicked(evt);
            }
        });
         
        jTextFieldAmount.addFocusListener(new java.awt.event.FocusAdapter() {
            @Override
            public void focusLost(java.awt.event.FocusEvent evt) {
                jTextFieldAmountFocusLost(evt);
            }
        });
        
        jLabelTotalAmt.setFont(new java.awt.Font("Arial", Font.BOLD, 14));
        jLabelTotalAmt.setText("TOTAL AMOUNT :");
        jPanel1.add(jLabelTotalAmt);
        jLabelTotalAmt.setBounds(300, 290, 150, 22);

        jTextFieldTotalAmt.setText("0.00");
        // The total and processed fields are display-only. Code changes them through _setData,
        // _setOldData, tenderFeeCheck and the tender handlers.
        jTextFieldTotalAmt.setEnabled(false);
        jTextFieldTotalAmt.setFont(new java.awt.Font("Arial", Font.BOLD, 14));
        jPanel1.add(jTextFieldTotalAmt);
        jTextFieldTotalAmt.setBounds(470, 290, 150, 22);
        jTextFieldTotalAmt.setBorder(new RoundedCornerBorder());

        jLabelProcessedAmt.setFont(new java.awt.Font("Arial", Font.BOLD, 14));
        jLabelProcessedAmt.setText("PROCESSED AMOUNT :");
        jPanel1.add(jLabelProcessedAmt);
        jLabelProcessedAmt.setBounds(300, 320, 200, 22);

        jTextFieldProcessedAmt.setText("0.00");
        jTextFieldProcessedAmt.setEnabled(false);
        jTextFieldProcessedAmt.setFont(new java.awt.Font("Arial", Font.BOLD, 14));
        jPanel1.add(jTextFieldProcessedAmt);
        jTextFieldProcessedAmt.setBounds(470, 320, 150, 22);
        jTextFieldProcessedAmt.setBorder(new RoundedCornerBorder());

        // Button images are loaded from res/images relative to the working directory; a missing
        // file gives an empty icon rather than an exception.
        ImageIcon lCashIcon = new ImageIcon("res/images/tran_normalsale_cashsale_but.png");
        jButtonCash.setIcon(lCashIcon);
        jButtonCash.setFont(new java.awt.Font("Arial", Font.BOLD, 14)); // NOI18N
        jButtonCash.setBorder(BorderFactory.createEmptyBorder(1,1,1,1));
        jButtonCash.setBorderPainted(false);
        jButtonCash.setContentAreaFilled(false);
        
        jButtonCash.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                jButtonCashActionPerformed(evt);
            }
        });
        jPanel1.add(jButtonCash);
        jButtonCash.setBounds(160, 687, 104, 47);

        ImageIcon CreditCardIcon = new ImageIcon("res/images/tran_normalsale_creditcard_but.png");
        jButtonCreditCard.setIcon(CreditCardIcon); 
        jButtonCreditCard.setFont(new java.awt.Font("Arial", Font.BOLD, 14)); // NOI18N
        jButtonCreditCard.setBorder(BorderFactory.createEmptyBorder(1,1,1,1));
        jButtonCreditCard.setBorderPainted(false);
        jButtonCreditCard.setContentAreaFilled(false);
        jButtonCreditCard.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                jButtonCreditCardActionPerformed(evt);
            }
        });
        jPanel1.add(jButtonCreditCard);
        jButtonCreditCard.setBounds(270, 687, 104, 47);

        ImageIcon DebitCardIcon = new ImageIcon("res/images/tran_normalsale_debitcard_but.png");
        jButtonDebitCard.setIcon(DebitCardIcon); 
        jButtonDebitCard.setFont(new java.awt.Font("Arial", Font.BOLD, 14)); // NOI18N
        jButtonDebitCard.setBorder(BorderFactory.createEmptyBorder(1,1,1,1));
        jButtonDebitCard.setBorderPainted(false);
        jButtonDebitCard.setContentAreaFilled(false);
        jButtonDebitCard.setFocusPainted(false);
        jButtonDebitCard.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                jButtonDebitCardActionPerformed(evt);
            }
        });
        jPanel1.add(jButtonDebitCard);
        jButtonDebitCard.setBounds(380, 687, 104, 47);

        ImageIcon GiftCardIcon = new ImageIcon("res/images/tran_normalsale_gift_but.png");
        jButtonGiftCard.setIcon(GiftCardIcon); 
        jButtonGiftCard.setFont(new java.awt.Font("Arial", Font.BOLD, 14)); // NOI18N
        jButtonGiftCard.setBorder(BorderFactory.createEmptyBorder(1,1,1,1));
        jButtonGiftCard.setBorderPainted(false);
        jButtonGiftCard.setContentAreaFilled(false);
        jButtonGiftCard.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                jButtonGiftCardActionPerformed(evt);
            }
        });
        jPanel1.add(jButtonGiftCard);
        jButtonGiftCard.setBounds(490, 687, 104, 47);

        ImageIcon otherSaleIcon = new ImageIcon("res/images/tran_normalsale_other_but.png");
        jButtonOtherSale.setIcon(otherSaleIcon);
        jButtonOtherSale.setFont(new java.awt.Font("Arial", Font.BOLD, 14)); // NOI18N
        jButtonOtherSale.setMnemonic('G');
        jButtonOtherSale.setBorderPainted(false);
        jButtonOtherSale.setContentAreaFilled(false);
        // The Other button opens JPaymentOptions through otherPayment rather than through a tender
        // handler of this frame.
        jButtonOtherSale.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                otherPayment(evt);
            }
        });
        jPanel1.add(jButtonOtherSale);
        jButtonOtherSale.setBounds(710, 687, 104, 47);

        ImageIcon CheckIcon = new ImageIcon("res/images/tran_normalsale_check_but.png");
        jButtonCheck.setIcon(CheckIcon);
        jButtonCheck.setFont(new java.awt.Font("Arial", Font.BOLD, 14)); // NOI18N
        jButtonCheck.setBorder(BorderFactory.createEmptyBorder(1,1,1,1));
        jButtonCheck.setBorderPainted(false);
        jButtonCheck.setContentAreaFilled(false);
        jButtonCheck.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                jButtonCheckActionPerformed(evt);
            }
        });
        jPanel1.add(jButtonCheck);
        jButtonCheck.setBounds(600, 687, 104, 47);

        ImageIcon cancelIcon = new ImageIcon("res/images/cancel_with_okbut_but.png");
        jButtonCancel.setIcon(cancelIcon);
        jButtonCancel.setFont(new java.awt.Font("Arial", Font.BOLD, 14)); // NOI18N
        jButtonCancel.setBorder(BorderFactory.createEmptyBorder(1,1,1,1));
        jButtonCancel.setBorderPainted(false);
        jButtonCancel.setContentAreaFilled(false);
        jButtonCancel.setFocusPainted(false);
        jButtonCancel.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                jButtonCancelActionPerformed(evt);
            }
        });
        jPanel1.add(jButtonCancel);
        jButtonCancel.setBounds(898, 687, 101, 54);
        
        ImageIcon supportIcon = null;
        if(Miscellaneous.isLiveSupportAvailable()) 
        {
            supportIcon = new javax.swing.ImageIcon("res/images/Chat_icon_on_white_bg.png"); // NOI18N
        } 
        else 
        {
            supportIcon = new javax.swing.ImageIcon("res/images/Chat_icon_on_white_bg.png");
        }
        jButtonSupport.setIcon(supportIcon);
        jButtonSupport.setFont(new java.awt.Font("Arial", 1, 18)); // NOI18N
        jButtonSupport.setBorder(BorderFactory.createEmptyBorder(1,1,1,1));
        jButtonSupport.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                jButtonjButtonSupportActionPerformed(evt);
            }
        });
        jPanel1.add(jButtonSupport);
        jButtonSupport.setBounds(50, 585, 79, 80);

        
        //logo button
        ImageIcon logoIcon=new ImageIcon("images/MerchantLogo.jpg");
        if(logoIcon!=null)
        jButtonLogo.setIcon(logoIcon);
        jButtonLogo.setBorderPainted(false);
        jPanel1.add(jButtonLogo);
        jButtonLogo.setBounds(52, 70, 117, 117);
        
        glassPane.setBounds(0, 0, 1024, 768);
        
        getContentPane().add(jPanel1);
        jPanel1.setBounds(0, 0, 1190, 900);
        
        
        // function key bindings for the panel
        FunctionKeySetting.setActions(jPanel1, this, this.graphicsDevice);
        
        // Registers this frame as SaveExchangeTransaction.current. saveTransaction uses that
        // static as the owner of its failure dialog, so the most recently built frame owns it.
        SaveExchangeTransaction.current = this;
		
		//LOGO
        try
        {
            // A second logo button is placed at the bottom left from the company logo resource.
            // Any failure while building it is only logged.
            String alternateImageLocation=Constants.IMAGE_RESOURCE_PATH+Constants.COMPANY_LOGO;
	
            if((alternateImageLocation!=null) && alternateImageLocation.trim().length()>0) 
            {
                ImageIcon logoIcon1=new ImageIcon(alternateImageLocation);
                JButton logoLabel=new JButton();
                logoLabel.setIcon(logoIcon1);
                logoLabel.setBorderPainted(false);
                logoLabel.setVisible(true);
                jPanel1.add(logoLabel);
                logoLabel.setBounds(18,683,145,64);
                logoLabel.setContentAreaFilled(false);
            }
        }
        catch(Exception ex)
        {
            Constants.logger.info(ex.getMessage(), ex);
        }
		
        pack();
    }

    /* Shows the busy glass pane (wait cursor). */
    public void startActivity() 
    {
        // In this class only the wallet handler uses this pair, around its lookups, with
        // stopActivity in a finally block.
        glassPane.setVisible(true);
    }
    
    /* Hides the busy glass pane. */
    public void stopActivity() 
    {
        glassPane.setVisible(false);
    }
    
    
    /* This method return true if user is allow to perform action on any control,
     * otherwise false.
     */
    public boolean preventReSubmit()
    {
        // Returns true once and sets submitFlag. Later calls return false until some code resets
        // submitFlag to false, as otherPayment does.
        if(submitFlag)
            return false;
        else {
            submitFlag = true;
            return true;
        }
    }  
    
    /* Returns true only when the given flag is not set. */
    public boolean preventReSubmit(boolean flag)
    {
        // Unlike the no-argument form, this overload does not set the flag, so the credit, gift
        // and check handlers reset their own flags themselves.
        if(flag)
            return false;
        else
            return true;
    }
    
    /**
     * 
     * @param pStrVal
     * @return value rounded to 2 fractional digits, or 0.0 when the input is empty or not a valid number
     */
    public double getDoubleValue(String pStrVal) 
    {
        // Parses the text, rounds it to two decimals through the format and parses again: "
        // 12.3456" gives 12.35. Null or blank text gives 0.0 silently. Unparsable text shows a
        // dialog, clears jTextFieldAmount whichever field was passed, and returns 0.0. The format
        // follows the default locale, so a decimal separator other than a period makes the second
        // parse fail the same way.
        double lValue = 0.0;
        DecimalFormat lDF = new DecimalFormat("#########0.00");
        
        if(pStrVal != null && pStrVal.trim().length() > 0) 
        {
            try
            {
                lValue = Double.parseDouble(lDF.format(Double.parseDouble(pStrVal.trim())));
            }
            catch(Exception lExp) 
            {
                JOptionPane.showMessageDialog(this, "Please enter a valid amount.");
                jTextFieldAmount.setText("");
            }
        }
        return lValue;
    }
    
    /**
     * This method returns the error message string based on the values. 
     * @return String may be an valid message string based on data or can be null.
     */
    public String getErrMsgString(double pAmt, double pTotalAmt, double pProcessedAmt) 
    {
        // The sum is rounded to two decimals before the comparison, so float error cannot push it
        // past the total: 0.1 + 0.2 is 0.30000000000000004, which formats to 0.30 and is not
        // greater than a total of 0.3. A zero or negative amount is an error unless
        // isTxnInComplete is set. A null result means the amount is acceptable.
        String lStr = null;
        DecimalFormat lDF = new DecimalFormat("#########0.00");
        
        if(pAmt > 0) 
        {
            double lSum = Double.parseDouble(lDF.format(pAmt + pProcessedAmt));
            if(lSum > pTotalAmt)
                lStr = "The amount that has to be processed, cannot be greater than total amount.";
        } 
        else 
        {
            if(!isTxnInComplete) 
            {
                lStr = "Please enter some valid amount.";
            }
        }
        return lStr;
    }
    
    /*To show the change amount for split tendering */
    private String getBalanceMsgString(double pAmt, double pTotalAmt, double pProcessedAmt) 
    {
        // Builds the change text only when the tender overpays: amount 50, processed 30 and total
        // 70 give "Change Amount: " plus the currency plus "10.00". The currency symbol is read
        // from the general settings on each call. Without an overpayment the result is null.
        String lStr = null;
        String currency=null;
        GeneralSettingsTableHandler generalSettingsTbHandler=new GeneralSettingsTableHandler();
        currency=generalSettingsTbHandler.fetchCurrency();
        DecimalFormat lDF = new DecimalFormat("#########0.00");
        
        try
        {
        	 if(pAmt > 0 &&  pAmt + pProcessedAmt > pTotalAmt)
                 lStr = "Change Amount: "+currency+lDF.format((pAmt+pProcessedAmt) - pTotalAmt);
        }
        catch(Exception e)
        {
        	lStr = null;
        }
        return lStr;
    }
    
    /*To show the rounded change amount for split tendering */
    private double getBalance(double pAmt, double pTotalAmt, double pProcessedAmt) 
    {
        // Numeric form of the change: the same example gives 10.0, and no overpayment gives 0.0.
        // saveTransaction uses it to net the cash and wallet tenders.
        double lBalance=0.0;;
        DecimalFormat lDF = new DecimalFormat("#########0.00");
        try
        {
        	 if(pAmt > 0 &&  pAmt + pProcessedAmt > pTotalAmt)
                 lBalance = Double.parseDouble(lDF.format((pAmt+pProcessedAmt)-pTotalAmt));
        }
        catch(Exception e)
        {
        	lBalance = 0.0;
        }
        return lBalance;
    }
    
    /**
     * This method is use to Prepare Data for Vector
     */
    public Vector<String> createVectorRow(String[] pDataArr)
    {
        // A null array gives an empty row; otherwise the values become the row's cells in order.
        Vector<String> lVector = new Vector<String>();
        if(pDataArr != null) 
        {
            for(String lData : pDataArr) 
            {
                lVector.addElement(lData);
            }
        }
        return lVector;
    }
	

	@SuppressWarnings("unused")
	public void saveTransaction() {
		// Finishes the split: folds the recorded tenders into one list, saves the sale through the
		// parent, stores card and wallet records, then resets the shared sale counters. Any
		// exception shows a retry message and returns before those final resets run.
		_logger.debug("Entering saveTransaction");
		try {

			// If frame parent class is not set
			if (null == PrintReportString.getFrameParent()) {
				PrintReportString.setFrameParent(this);
			} else if (null != PrintReportString.getFrameParent()
					&& PrintReportString.getFrameParent().getClass().toString().contains("JFrameCashSale")) {
				PrintReportString.setStoreCreditFrameParent(this);
			}

			_resetOldData();

			// An empty tender list is refused. This check runs after _resetOldData, so the resume
			// state is already cleared by then.
			if (splitTenderDetailsList == null || splitTenderDetailsList.isEmpty()) {
				JOptionPane.showMessageDialog(this, "No split tender found.");
				return;
			}
			TransactionFactory tranFactory = TransactionFactory.getInstance();
			tranFactory.setParent(parent);

			boolean isCash = false;
			boolean isCredit = false;
			boolean isCheck = false;
			boolean isGift = false;
			boolean isDwolla = false;
			boolean isVenueNext = false;
			boolean isStoreCredit = false;

			POSTransaction lPOSTxnObj = new POSTransaction();

			ArrayList<POSTransactionsSplitTenderDetails> lNewSplitDetails = new ArrayList<POSTransactionsSplitTenderDetails>();
			int lPayModeId = 0;
			double totalAmnt = 0.0;
			double cashAmnt = 0.0;
			double dwollaAmnt = 0.0;
			double venueNextAmount = 0.0;
			double storeCreditAmnt = 0.0;
			double tipAmount = 0.0;
			POSTransactionsSplitTenderDetails lSplitDetails = null;
			POSTransactionsSplitTenderDetails lSplitDetailsDwolla = null;
			POSTransactionsSplitTenderDetails lSplitDetailsVenueNext = null;
			POSTransactionsSplitTenderDetails lSplitDetailsCreditPaymode = null;

			// The loop removes each entry as it reads it, so splitTenderDetailsList ends up empty
			// on every outcome. Entries with pay mode 1, 8, 9 or 11 and a positive amount are only
			// summed per mode. All other entries, including zero amounts of those modes, are
			// copied into lNewSplitDetails unchanged. Example: cash 50 and a pay-mode-2 entry of
			// 60 give totalAmnt 110, cashAmnt 50 and one copied entry.
			Iterator<POSTransactionsSplitTenderDetails> lItr = splitTenderDetailsList.iterator();
			while (lItr.hasNext()) {
				lSplitDetails = lItr.next();
				tipAmount += lSplitDetails.getTipAmount();
				lPayModeId = lSplitDetails.getPayModeID();
				String cardNumber = lSplitDetails.getCardNumber();

				String approvalCode = lSplitDetails.getAuthCode();
				String refrenceCode = lSplitDetails.getReferenceNumber();

				String procId = lSplitDetails.getIssuer();
				if ((lPayModeId == 1 || lPayModeId == 8 || lPayModeId == 9 || lPayModeId == 11)
						&& lSplitDetails.getAmount() > 0) {
					totalAmnt += lSplitDetails.getAmount();
					if (lPayModeId == 1) {
						isCash = true;
						cashAmnt += lSplitDetails.getAmount();
					}
					if (lPayModeId == 8) {
						isDwolla = true;
						dwollaAmnt += lSplitDetails.getAmount();
					}
					if (lPayModeId == 9) {
						isStoreCredit = true;
						storeCreditAmnt += lSplitDetails.getAmount();
					}
					if (lPayModeId == 11) {
						isVenueNext = true;
						venueNextAmount += lSplitDetails.getAmount();
					}
				} else {
					totalAmnt += lSplitDetails.getAmount();
					lSplitDetails.setCardNumber(cardNumber);
					lSplitDetails.setAuthCode(approvalCode);
					lSplitDetails.setReferenceNumber(refrenceCode);

					lNewSplitDetails.add(lSplitDetails);
				}
				// Only the last entry of pay mode 8, 9 or 11 is kept as the carrier for that
				// mode's summed amount in the list built below.
				if (lPayModeId == 8) {
					lSplitDetailsDwolla = lSplitDetails;
				}
				if (lPayModeId == 9) {
					lSplitDetailsCreditPaymode = lSplitDetails;
				}

				if (lPayModeId == 11) {
					lSplitDetailsVenueNext = lSplitDetails;
				}
				lItr.remove();
			}
			// Add the applied coupon as its own tender
			if (mCouponValue > 0) {
				lSplitDetails = new POSTransactionsSplitTenderDetails();
				JFrameExchangeSale parent = ((JFrameExchangeSale) this.parent);
				parent.isCouponAppliedWithSplitButtonClicked = true;

				lSplitDetails.setPayModeID(7);
				lSplitDetails.setAmount(mCouponValue);

				lNewSplitDetails.add(lSplitDetails);
			}

			if (isCash || isDwolla || isStoreCredit || isVenueNext) // if a cash,
																	// Dwolla, store
																	// credit or
																	// VenueNext
																	// tender has an
																	// amount greater
																	// than zero
			{
				// The fields are read again to find the overpayment. With total 100, processed 60
				// and a final cash entry of 50, getBalance gives 10. The pay-mode-99 summary entry
				// then carries totalAmnt (110 in that example) for a sale, or the balance for a
				// refund. For a sale, cash is recorded as 50 - 10 = 40.
				double lAmount = getDoubleValue(jTextFieldAmount.getText());
				double lTotalAmt = getDoubleValue(jTextFieldTotalAmt.getText());
				double lProcessedAmt = getDoubleValue(jTextFieldProcessedAmt.getText());
				double lBalanceAmt = getBalance(lAmount, lTotalAmt, lProcessedAmt);

				lSplitDetails = new POSTransactionsSplitTenderDetails();

				lSplitDetails.setPayModeID(99);
				if (refundFlag) {
					// For refunds the summary entry also carries the balance as its wallet amount.
					lSplitDetails.setAmount(lBalanceAmt);
					lSplitDetails.setDwollaAmount(lBalanceAmt);
				} else {
					lSplitDetails.setAmount(totalAmnt);
				}
				lNewSplitDetails.add(lSplitDetails);
				// A fresh object is used for cash. lSplitDetails still refers to this object when
				// it is passed to SaveSaleExchange below, even when no cash was tendered.
				lSplitDetails = new POSTransactionsSplitTenderDetails();
				if (isCash) {
					lSplitDetails.setPayModeID(1);
					// Cash and Dwolla are recorded net of the balance, but a refund's cash is all
					// given back (its balance above). Store credit and VenueNext keep their full sums.
					lSplitDetails.setAmount(refundFlag ? cashAmnt : cashAmnt - lBalanceAmt);
					lNewSplitDetails.add(lSplitDetails);
				}
				if (isDwolla) {
					lSplitDetailsDwolla.setPayModeID(8);
					lSplitDetailsDwolla.setAmount(dwollaAmnt - lBalanceAmt);
					lNewSplitDetails.add(lSplitDetailsDwolla);
				}
				if (isStoreCredit) {
					lSplitDetailsCreditPaymode.setPayModeID(9);
					lSplitDetailsCreditPaymode.setAmount(storeCreditAmnt);
					lNewSplitDetails.add(lSplitDetailsCreditPaymode);
				}
				if (isVenueNext) {
					lSplitDetailsVenueNext.setPayModeID(11);
					lSplitDetailsVenueNext.setAmount(venueNextAmount);
					lNewSplitDetails.add(lSplitDetailsVenueNext);
				}
			}

			boolean lFlag = false;
				// Tips from every entry are summed and passed as text, e.g. 2.5 becomes "2.5".
				lPOSTxnObj.setTipAmount(tipAmount + "");
				// A typed sale saves through SaveExchangeTransaction with the parent cast to
				// JFrameExchangeSale. typeOfSale -1 saves through JFrameNormalSale.SaveSale
				// instead, so the parent must be of the matching class.
				if (typeOfSale != -1) {
					SaveExchangeTransaction lSaveTransaction = SaveExchangeTransaction.getSaveTransaction((JFrameExchangeSale) parent);
				if (lSaveTransaction.SaveSaleExchange(lNewSplitDetails, "", "", typeOfSale, refundFlag, lSplitDetails, lPOSTxnObj))
					lFlag = true;

			} else {
				if (((JFrameNormalSale) parent).SaveSale(lNewSplitDetails, "", ""))
					lFlag = true;
			}
			// On success the email receipt and, outside prepay, the item counters are reset. The
			// card and wallet records are then stored from lNewSplitDetails, and that call empties
			// the list.
			if (lFlag) {
				EmailReceiptDetails.getInstance().resetEmailReceiptDetails();

				if (!JFramePrepay.isPrepay) {
					TransactionFactory.getInstance().resetTotalItemSold();
					TransactionFactory.getInstance().voidTotalMaxRefundedQty();
				}
				saveSlpitCreditAndDwollaTransaction(lSplitDetails, lNewSplitDetails, lPOSTxnObj);
				if (cp.isPolePresent()) {
					// A pole message is queued after a successful save when a pole display is
					// present.
					EventQueue.invokeLater(new PoleDevicePrintMessages(cp));
				}
			} else {
				
				// On failure a dialog is shown unless the CRM builder is active. The parent is
				// shown again with its submit flag cleared, or this frame is disposed in the
				// prepaid flow.
				if (!TransactionFactory.getInstance().getIsCRMBuilder()) {
					JOptionPane.showMessageDialog(SaveExchangeTransaction.current,
							"Error while saving data. Data not saved ");
					if (!datafromPrepaid) {
						parent.submitFlag = false;
						parent.setLocation(getBounds().x, getBounds().y);
						parent.setVisible(true);
						parent.setWindowFull(graphicsDevice);
					} else {
						this.dispose();
					}
				}
				// For typeOfSale 1 and 2, the parent's exchange transaction number, when it is
				// non-blank, is passed to deleteReferenceExcahngeNumber before the parent starts a
				// new sale.
				if (typeOfSale != -1) {
					if (typeOfSale == 2 || typeOfSale == 1) {
						String transactionNumber = "";
						transactionNumber = ((JFrameExchangeSale) parent).getExchangeTransactionNumber();

						if (transactionNumber != null && transactionNumber.trim().length() > 0) {
							POSTransaction transactionObjexc = new POSTransaction();
							transactionObjexc.deleteReferenceExcahngeNumber(transactionNumber);
						}
					}
					
					if (!datafromPrepaid) {
						((JFrameExchangeSale) parent).NewSale();
						((JFrameExchangeSale) parent).setCustomFocus();
						((JFrameExchangeSale)this.parent).setLocation(this.getBounds().x,this.getBounds().y);
					}
				} else {
					if (!datafromPrepaid) {
						((JFrameNormalSale) parent).NewSale();
						((JFrameNormalSale) parent).setCustomFocus();
						((JFrameExchangeSale)this.parent).setLocation(this.getBounds().x,this.getBounds().y);
					}else{						
						this.dispose();
					}
					
				}
				if (!TransactionFactory.getInstance().getIsCRMBuilder()) {
					this.disposeFrame();
				}
			}
			// Clears the coupon flag that was set before saving, whichever way the save went.
			JFrameExchangeSale parent = ((JFrameExchangeSale) this.parent);
			parent.isCouponAppliedWithSplitButtonClicked = false;
		} catch (Exception lExp) {
			JOptionPane.showMessageDialog(this, "Some exception occurred. Please re-try the transaction.");
			return;
		}
		/*
		 * if overall execution successful then reset the email details
		 */
		EmailReceiptDetails.getInstance().resetEmailReceiptDetails();
		// These resets run only when the body above completed without an exception, because the
		// catch returns.
		TransactionFactory.getInstance().resetTotalItemSold();
		TransactionFactory.getInstance().voidTotalMaxRefundedQty();

		if (this.parent != null) {
			// getClass().equals matches JFrameExchangeSale exactly and not its subclasses, so only
			// such a parent has its EBT amount zeroed.
			if (this.parent.getClass().equals(JFrameExchangeSale.class)) {
				((JFrameExchangeSale) this.parent).ebtProcessedAmount = 0;
			}
		}
	}
  
    /**
     * Stores a gateway record for each card entry and a payment record for each wallet entry of
     * the saved sale. It then prompts to add the customer to CRM, or resets the parent for the
     * next sale. If any card record fails to store, the transaction is deleted and the parent is
     * reset with an error. Exceptions are only logged.
     */
    public void saveSlpitCreditAndDwollaTransaction(POSTransactionsSplitTenderDetails lSplitDetails,ArrayList<POSTransactionsSplitTenderDetails> lNewSplitDetails,POSTransaction lPOSTxnObj)
    {
        try {
    	TransactionFactory.getInstance().setParentCRM(this);
    	String lTxnNumber="";
    	// The transaction number follows the sale type. Other typed sales take the prepaid number
    	// when JFramePrepay.prepaid is set, or the number of the parent's sale object otherwise.
    	// typeOfSale -1 takes the number from the JFrameNormalSale parent.
    	if(typeOfSale!=-1) {
    		// 2 = exchange, 1 = refund sale
    		if(typeOfSale==2)
    			lTxnNumber=((JFrameExchangeSale)parent).getExchangeTransactionNumber();
    		else if(typeOfSale==1)
    			lTxnNumber=((JFrameExchangeSale)parent).getRefundSaleTranno();
    		else {
    		    if(JFramePrepay.prepaid!=null)
    		        lTxnNumber=prepaid.getTransactionNumber();
    		    else
    			lTxnNumber=((JFrameExchangeSale)parent).getSaletransactionObj().getTransactionNumber();
    		}
    	}else
    		lTxnNumber=((JFrameNormalSale)parent).getTransactionObj().getTransactionNumber();
    	
    	// Card records are stored with sale type 1, or with 2 when refundFlag is set.
    	int saleType=1;
    	if(refundFlag) 
    			saleType=2;
  
        String lTROUTD=null,lAuthCode=null,lREFERENCE=null,lSequenceNumber=null,lTransKey=null,lCardType=null,lStrAmount=null;
        // lBlnResult starts true and holds the result of the latest card insert. Once one insert
        // fails, later card entries are skipped, but wallet payments are still saved.
        boolean lResult=false,lBlnResult=true;;

        String dwollaID = null;
        double dwollaAmount = 0.0;
        String dwollaImage = null;
        String dwollaName = null;
        String dwollaDate = null;
        String dwollaTransactionNum = null;

        
        // Entries are taken from the front until none are left, so the caller's lNewSplitDetails
        // is drained.
        while(lNewSplitDetails.size()>0)
        {
        	lSplitDetails=lNewSplitDetails.remove(0);
            lTROUTD=lSplitDetails.getTroutd();
            lCardType=lSplitDetails.getIssuer();
            lAuthCode=lSplitDetails.getAuthCode();
            lStrAmount=String.valueOf(lSplitDetails.getAmount());
            lResult=lSplitDetails.isResult();
            lREFERENCE=lSplitDetails.getReferenceNumber();
            lSequenceNumber=lSplitDetails.getSequenceNumber();
            lTransKey=lSplitDetails.getTransHashKey();
            // Dwolla details
            dwollaID = lSplitDetails.getDwollaID();
            dwollaAmount = lSplitDetails.getDwollaAmount();
            dwollaImage = lSplitDetails.getDwollaImage();
            dwollaName = lSplitDetails.getDwollaName();
            dwollaDate = lSplitDetails.getDwollaTransDate();
            dwollaTransactionNum = lSplitDetails.getDwollaTransactionNum();

        // Only entries with a non-blank issuer reach a gateway insert. partialSplit sets the
        // issuer to the tender name, so terminal partial approvals are stored here. The amount
        // text from String.valueOf(double) is parsed as a float.
        if(lCardType!=null && lCardType.trim().length()>0 && lBlnResult ){
                System.out.println("Hello on the saving");
                // Uses the same gateway test as customInit, so the object called here is the one
                // customInit created. ActivePaymentGateway must be non-null at this point.
                if(!ActivePaymentGateway.equals("AUTH.NET") &&  !ActivePaymentGateway.equals("ZIVO") ) {
                    lBlnResult=pcchargeObj.inserIntoDatabase(lTROUTD, lCardType, saleType,Float.parseFloat(lStrAmount), lResult,
                                lAuthCode , lREFERENCE, lSequenceNumber,lTxnNumber);
                }else{
                    System.out.println("Hello on the saving inside the if block");
					lBlnResult=authNetObj.inserIntoDatabase(lTROUTD, lCardType, saleType,Float.parseFloat(lStrAmount), lResult, 
							                                                 lAuthCode, lREFERENCE, lSequenceNumber,lTxnNumber,lTransKey);
                }
            }
        
            // A wallet payment is logged whenever the entry carries a non-blank wallet transaction
            // number, regardless of the card insert results.
            if(dwollaTransactionNum!=null && dwollaTransactionNum.trim().length()>0) {
            	// log the Dwolla payment
            	TransactionFactory.getInstance().saveDwollaPayment(dwollaTransactionNum, dwollaImage, dwollaAmount, dwollaDate, dwollaID, dwollaName, lTxnNumber);
            }   
        }

        JFrameCustomer jFrameCustomer=null;
    
        // Outside prepay a successful save leads to one of three outcomes. The first is a CRM
        // prompt when no customer was entered and the prompt has not yet been shown. The second is
        // a CRM prompt whenever CRM is on and the customer field is exactly empty. Otherwise the
        // parent is simply reset for the next sale.
        if(lBlnResult){
			if(!JFramePrepay.isPrepay) {
	
					this.parent.submitFlag=false;
					if(typeOfSale==-1) {
						((JFrameNormalSale)this.parent).NewSale();
						((JFrameNormalSale)this.parent).setCustomFocus();
					}
					int paymode = 0;
					
					boolean blnResult=true;
					String lCustomerName=((JFrameExchangeSale)this.parent).jTextFieldCustomer.getText().toString();
					// The first prompt needs a customer name that is blank after trimming,
					// fAddCustomerAskedOnce false, the mailing-list option and CRM enabled.
					// Showing the prompt sets fAddCustomerAskedOnce, whatever the answer.
					if(lCustomerName!=null && lCustomerName.trim().length()==0 && !((JFrameExchangeSale)this.parent).fAddCustomerAskedOnce && ((JFrameExchangeSale)this.parent).compAddToMailingList && ((JFrameExchangeSale)this.parent).isCRMEnabled)	{
						int answer=JOptionPane.showConfirmDialog(JFrameParent.currentFrame,"Do you want to add to the CRM Builder?");
						((JFrameExchangeSale)this.parent).fAddCustomerAskedOnce=true;
						
						// Yes opens the customer form when the session is still live. Without the
						// add-customer right a supervisor confirmation is shown instead, and when
						// saCSAframeCount is 1 nothing opens. A timed-out session goes to re-login
						// and this frame is disposed.
						if(answer == JOptionPane.YES_OPTION) {
							blnResult=false;
							((JFrameExchangeSale)this.parent).submitFlag=false;
							if(!UserManagement.getInstance().sessionTimedout()){
								JFrameExchangeSale.isCRMCustomerAdd=true;
								// With saAddCustomerFlag unset and saCSAframeCount at 0 the rights
								// check runs. Requesting supervisor access sets saCSAframeCount to
								// 1 and saAddCustomerFlagCSA to true.
								if(!((JFrameExchangeSale)parent).saAddCustomerFlag && ((JFrameExchangeSale)parent).saCSAframeCount == 0){
									if(!UserManagement.getInstance().hasDynamicRights(UserManagement.getRoleID(), Constants.FUNCTION_POS_NSAddCustomer, "6"))
									{
										((JFrameExchangeSale)parent).saCSAframeCount = 1;
										((JFrameExchangeSale)parent).saAddCustomerFlagCSA=true;
										setEnabled(false);
										ConfirmSupervisorAccess csa = new ConfirmSupervisorAccess(this, 26,Integer.parseInt(Constants.FUNCTION_POS_NSAddCustomer));
										csa.setVisible(true);
									    ((JFrameExchangeSale)this.parent).jButtonAddCustomer.setEnabled(true);
										((JFrameExchangeSale)this.parent).submitFlag=false;
									} else{
									    // The customer form is bound to the parent's customer name
									    // and id fields and shown on top at this frame's position,
									    // while this frame hides.
									    jFrameCustomer=new JFrameCustomer(this,graphicsDevice);
									    jFrameCustomer.setFormName("jFrameExchangeSale");
									    jFrameCustomer.sendTextFieldCustomerReference(((JFrameExchangeSale)this.parent).jTextFieldCustomer,((JFrameExchangeSale)this.parent).jTextFieldCustomerID,true);
									    jFrameCustomer.setVisible(true);
									    this.setAlwaysOnTop(false); 
									    jFrameCustomer.setLocation(this.getBounds().x, this.getBounds().y);
									    jFrameCustomer.setAlwaysOnTop(true);    
										setVisible(false);
									}
								} else if(((JFrameExchangeSale)parent).saCSAframeCount != 1){
								    	jFrameCustomer=new JFrameCustomer(this,graphicsDevice);
								    	jFrameCustomer.setFormName("jFrameExchangeSale");
								    	jFrameCustomer.sendTextFieldCustomerReference(((JFrameExchangeSale)this.parent).jTextFieldCustomer,((JFrameExchangeSale)this.parent).jTextFieldCustomerID,true);
								    	jFrameCustomer.setVisible(true);
								    	jFrameCustomer.setLocation(this.getBounds().x, this.getBounds().y);
								    	jFrameCustomer.setAlwaysOnTop(true);    
										setVisible(false);
								}	
					         }
							else{
								UserManagement.getInstance().reLoginScreen();
								this.dispose();
							}
							
						}
						else if(answer == JOptionPane.NO_OPTION || answer==JOptionPane.CANCEL_OPTION) {
							
							// No or Cancel discards the pending coupon state, resets the item
							// counters and starts a new sale on the parent before this frame
							// closes. Closing the dialog without an answer matches neither branch
							// here.
							JFrameExchangeSale.isCouponVoid=true;
							JFrameExchangeSale.isCouponApplied=false;
							((JFrameExchangeSale)this.parent).setCustomFocus();					
							((JFrameExchangeSale)this.parent).calculateManualEnterCoupon("0.00");
							TransactionFactory.getInstance().resetTotalItemSold();		//resetting the total item sold in case of no submission of sale
							TransactionFactory.getInstance().voidTotalMaxRefundedQty();
								((JFrameExchangeSale)this.parent).submitFlag=false;
								((JFrameExchangeSale)this.parent).NewSale();
						        this.parent.submitFlag=false;
								this.parent.setWindowFull(graphicsDevice);
				            	this.parent.setLocation(this.getBounds().x, this.getBounds().y);   
								this.parent.setVisible(true);
								((JFrameExchangeSale)this.parent).isCouponVoid=true;
								((JFrameExchangeSale)this.parent).isCouponApplied=false;
								((JFrameExchangeSale)this.parent).setCustomFocus();
								((JFrameExchangeSale)this.parent).calculateManualEnterCoupon("0.00");							
								((JFrameExchangeSale)this.parent).setCustomFocus();
								((JFrameExchangeSale)this.parent).refundFlag = false;
								disposeFrame();
								this.dispose();
						}
						
					}
					else if(((JFrameExchangeSale)this.parent).isCRMEnabled && lCustomerName!=null && "".equals(lCustomerName))
					{
						// This second prompt appears whenever CRM is enabled and the customer
						// field is exactly "", even if fAddCustomerAskedOnce is already set. Its
						// Yes and No handling is the same as in the first prompt.
						int answer=JOptionPane.showConfirmDialog(JFrameParent.currentFrame,"Do you want to add to the CRM Builder?");
						((JFrameExchangeSale)this.parent).fAddCustomerAskedOnce=true;
						if(answer == JOptionPane.YES_OPTION)
						{
							blnResult=false;					
							((JFrameExchangeSale)this.parent).submitFlag=false;
							if(!UserManagement.getInstance().sessionTimedout()){
								JFrameExchangeSale.isCRMCustomerAdd=true;
								if(!((JFrameExchangeSale)parent).saAddCustomerFlag && ((JFrameExchangeSale)parent).saCSAframeCount == 0){
									if(!UserManagement.getInstance().hasDynamicRights(UserManagement.getRoleID(), Constants.FUNCTION_POS_NSAddCustomer, "6"))
									{
										((JFrameExchangeSale)parent).saCSAframeCount = 1;
										((JFrameExchangeSale)parent).saAddCustomerFlagCSA=true;
										setEnabled(false);
										ConfirmSupervisorAccess csa = new ConfirmSupervisorAccess(this, 26,Integer.parseInt(Constants.FUNCTION_POS_NSAddCustomer));
										csa.setVisible(true);
									    ((JFrameExchangeSale)this.parent).jButtonAddCustomer.setEnabled(true);
										((JFrameExchangeSale)this.parent).submitFlag=false;
									} else{
									    jFrameCustomer=new JFrameCustomer(this,graphicsDevice);
									    jFrameCustomer.setFormName("jFrameExchangeSale");
									    jFrameCustomer.sendTextFieldCustomerReference(((JFrameExchangeSale)this.parent).jTextFieldCustomer,((JFrameExchangeSale)this.parent).jTextFieldCustomerID,true);
									    jFrameCustomer.setVisible(true);
									    this.setAlwaysOnTop(false); 
									    jFrameCustomer.setLocation(this.getBounds().x, this.getBounds().y);
									    jFrameCustomer.setAlwaysOnTop(true);    
										setVisible(false);
									}
								} else if(((JFrameExchangeSale)parent).saCSAframeCount != 1){
								    	jFrameCustomer=new JFrameCustomer(this,graphicsDevice);
								    	jFrameCustomer.setFormName("jFrameExchangeSale");
								    	jFrameCustomer.sendTextFieldCustomerReference(((JFrameExchangeSale)this.parent).jTextFieldCustomer,((JFrameExchangeSale)this.parent).jTextFieldCustomerID,true);
								    	jFrameCustomer.setVisible(true);
								    	jFrameCustomer.setLocation(this.getBounds().x, this.getBounds().y);
								    	jFrameCustomer.setAlwaysOnTop(true);    
										setVisible(false);
								}	        	
					         }
							else{
								UserManagement.getInstance().reLoginScreen();
								this.dispose();
							}
							
						}
						else  if(answer == JOptionPane.NO_OPTION  || answer==JOptionPane.CANCEL_OPTION)
						{
							
							JFrameExchangeSale.isCouponVoid=true;
							JFrameExchangeSale.isCouponApplied=false;
							((JFrameExchangeSale)this.parent).setCustomFocus();					
							((JFrameExchangeSale)this.parent).calculateManualEnterCoupon("0.00");
							TransactionFactory.getInstance().resetTotalItemSold();		//resetting the total item sold in case of no submission of sale
							TransactionFactory.getInstance().voidTotalMaxRefundedQty();
								((JFrameExchangeSale)this.parent).submitFlag=false;
								((JFrameExchangeSale)this.parent).NewSale();
						        this.parent.submitFlag=false;
				            	this.parent.setWindowFull(graphicsDevice);
				            	this.parent.setLocation(this.getBounds().x, this.getBounds().y);
				            	this.parent.setVisible(true);	
								((JFrameExchangeSale)this.parent).isCouponVoid=true;
								((JFrameExchangeSale)this.parent).isCouponApplied=false;
								((JFrameExchangeSale)this.parent).setCustomFocus();
								((JFrameExchangeSale)this.parent).calculateManualEnterCoupon("0.00");							
								((JFrameExchangeSale)this.parent).setCustomFocus();
								((JFrameExchangeSale)this.parent).refundFlag = false;
								disposeFrame();
								this.dispose();
						}					
					}
					else
					{
						((JFrameExchangeSale)this.parent).submitFlag=false;
						((JFrameExchangeSale)this.parent).NewSale();
				        // Without a prompt, the parent is reset for the next sale, its coupon
				        // flags are cleared and it is shown again before this frame is disposed.
				        this.parent.submitFlag=false;
		            	this.parent.setWindowFull(graphicsDevice);
		            	this.parent.setLocation(this.getBounds().x, this.getBounds().y);
		            	this.parent.setVisible(true);							
						((JFrameExchangeSale)this.parent).isCouponVoid=true;
						((JFrameExchangeSale)this.parent).isCouponApplied=false;
						((JFrameExchangeSale)this.parent).setCustomFocus();
						((JFrameExchangeSale)this.parent).calculateManualEnterCoupon("0.00");							
						((JFrameExchangeSale)this.parent).setCustomFocus();
						((JFrameExchangeSale)this.parent).refundFlag = false;	
						this.dispose();					
					}
			}else{
				// In the prepay flow this frame only closes; the parent is not reset here.
				this.dispose();
			}
		}
		else{
	    	// A failed card insert deletes the whole transaction by its number and resets the
	    	// parent. The error dialog and disposal are skipped while the CRM builder is active.
	    	lPOSTxnObj.delete(lTxnNumber);
	        if(!TransactionFactory.getInstance().getIsCRMBuilder()){
	        	JOptionPane.showMessageDialog(this, "Error while saving data. Data not saved ");
	        	this.parent.submitFlag=false;
	        	this.parent.setVisible(true);
	        	this.parent.setWindowFull(graphicsDevice);
	        	disposeFrame();
	        }
	        if(typeOfSale!=-1) {
	        		((JFrameExchangeSale)this.parent).NewSale();
	        		((JFrameExchangeSale)this.parent).setCustomFocus();
	        } else {
                ((JFrameNormalSale)this.parent).NewSale();
                ((JFrameNormalSale)this.parent).setCustomFocus();
	        }
	    }
		
		// With CRM on, final tasks run after a successful save. They receive the customer form if
		// one was opened, and the parent otherwise.
		if(lBlnResult && ((JFrameExchangeSale)this.parent).isCRMEnabled ){
			if(jFrameCustomer!=null)
				((JFrameExchangeSale)this.parent).processFinalTasks(POSTransactionsTableHandler.transactionNumberForFinalProcess,jFrameCustomer);
			else
				((JFrameExchangeSale)this.parent).processFinalTasks(POSTransactionsTableHandler.transactionNumberForFinalProcess,(JFrameExchangeSale)this.parent);
			
		}
        }catch (Exception o){
        	getLogger().error(o.getMessage(),o);
            
        }
    
    }

    public boolean ValidateSale(){
    	
    	 // Checks jTextFieldCash and shows all problems in one dialog. Blank or unparsable text
    	 // gives only "Invalid Cash Amount!". Otherwise a non-positive amount and an amount that
    	 // is not below the total are each reported; total 50 with cash 50 reports the second. The
    	 // result is false only when a dialog was shown.
    	 boolean blnResult=true; //If everything is ok
         ArrayList msg=new ArrayList();
         try
         {
        	 /**
 			 * The Cash Amount must be numeric
 			 **/
        	 new Float(jTextFieldCash.getText());
 
         } catch (NumberFormatException excp) {
            msg.add("Invalid Cash Amount!");
         } catch (Exception o){
         }   

         try
         {
        	 if(msg.isEmpty()) {
	         /**
	         * Cash Amount Field Should not be blank.
	         **/
	        if(jTextFieldCash.getText()==null || jTextFieldCash.getText().trim().equals("") || Double.parseDouble(jTextFieldCash.getText())<=0) {
	            msg.add("Please enter Cash Amount!");
	         }
	        if(Double.parseDouble(jTextFieldCash.getText())>=Double.parseDouble(jTextFieldTotalAmt.getText())) {            
	            msg.add("Please enter cash Amount less then Total Amount!");            
	        }
	    		}
	        if(!(msg.isEmpty()))
	         {
	            JOptionPane.showMessageDialog(this,msg.toArray(), "[POS System] Error " ,JOptionPane.ERROR_MESSAGE);
	            blnResult=false;
	         }
         } catch (Exception o){
            o.printStackTrace();
         }

         return blnResult;
    }

    /**
    *
    * Action performed when user try to cancel Split Tender Transaction.
    */
    private void jButtonCancelActionPerformed(ActionEvent evt)
    { 	
		    	// A JFrameExchangeSale parent receives this frame's tender list. When no tenders
		    	// were recorded, the split and edge fees are removed from the parent.
		    	if(parent != null && parent instanceof JFrameExchangeSale){
		            ((JFrameExchangeSale)this.parent).isEBTEligibilityCheked=false;
		            ((JFrameExchangeSale)parent).splitTenderDetailsList=splitTenderDetailsList;
		            if(splitTenderDetailsList==null || splitTenderDetailsList.size()<1){
		                ((JFrameExchangeSale)parent).deleteFee();
		                ((JFrameExchangeSale)parent).removeEdgeFee();
		            }
		        }
		    	if (!UserManagement.getInstance().sessionTimedout()) {
			    	if(parent != null && parent instanceof JFrameExchangeSale){
                        // Cancelling with rows in the table keeps this frame in lInstance and
                        // marks the split incomplete, which also lets getErrMsgString accept a
                        // zero amount.
                        if(jTableItems.getRowCount()>0){
                            isTxnInComplete=true;
                            lInstance=this;
                        }
                        // Outside prepay the parent's temporary item details are truncated and the
                        // parent is shown again. A typed sale also has its donation item deleted
                        // and receives rowNames.
                        if(!JFramePrepay.isPrepay && JFramePrepay.prepaid==null){
                            JFrameExchangeSale.truncateTempPosItemDetails();
							this.parent.submitFlag = false;
							this.parent.setVisible(true);
							this.parent.setWindowFull(graphicsDevice);
                            if(typeOfSale!=-1) {
                            	((JFrameExchangeSale)this.parent).deleteDonationItem();
                                ((JFrameExchangeSale)this.parent).setCustomFocus();
                                ((JFrameExchangeSale)this.parent).setSplittenderdetails(rowNames);
                            } else {
                                ((JFrameNormalSale)this.parent).setCustomFocus();
                            }
							this.dispose();
                        }else{
                            this.dispose();
                        }
			    	}else{
			    		this.dispose();
			    	}
		    	}else{
					// A timed-out session only sends the user to re-login and closes this frame.
					UserManagement.getInstance().reLoginScreen();
					this.dispose();
				}
    }
    
    /**
	 * In order to open up the number pad and to set the data into it
	 * 
	 * @param field
	 */
	public void setNumberPadData(JTextField field) {
		// Same behaviour as setNumberPad; both do nothing while the on-screen keyboard is
		// disabled.
		if (HardwareSettingsTableHandler.isKeyBoardEnabled) {
			jFrameNumberPad._setData(field);
			jFrameNumberPad.setLocation(this.getBounds().x, this.getBounds().y);
			jFrameNumberPad.setVisible(true);
		}
	}

    class PosSplittenderPrinter implements Runnable {
        CustomerPoleDisplay cp = null;
        String message1, message2, message3;

        public PosSplittenderPrinter(CustomerPoleDisplay cp, String message1, String message2, String message3) {
            this.cp = cp;
            this.message1 = message1;
            this.message2 = message2;
            this.message3 = message3;
        }

        public void run() {
            synchronized (cp) {
                cp.clearDisplay();
                cp.writeCustomerPoleDisplay(message1, message2, message3);
                cp.clearDisplay();
                cp.writeCustomerPoleDisplay("Thank You !!");
                cp.clearDisplay();
                cp.writeCustomerPoleDisplay(StringFormatter.getFormattedStringForWelcomeMessage("Welcome to " + UserManagement.getStoreName() + " !!", 20));
            }
        }
    }

    /**
     * Queued on the event thread by the handlers. It clears the display and writes message1 and
     * message2; message3 is stored but not written.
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
            synchronized (cp) {
                if (cp != null && cp.isPolePresent()) {
                    cp.clearDisplay();
                    cp.writeCustomerPoleDisplay(message1, message2);
                }
            }
        }
    }

    class PoleDevicePrinter1 implements Runnable {
        CustomerPoleDisplay cp = null;
        String message1, message2, message3;

        public PoleDevicePrinter1(CustomerPoleDisplay cp, String message1, String message2, String message3) {
            this.cp = cp;
            this.message1 = message1;
            this.message2 = message2;
            this.message3 = message3;
        }

        public void run() {
            synchronized (cp) {
                if (cp != null && cp.isPolePresent()) {
                    cp.clearDisplay();
                    cp.writeCustomerPoleDisplay(message1, message2);

                }
            }

        }
    }

    /**
     * Accepts a cash tender. A partial amount adds a Cash row, advances the processed amount and
     * shows the new processed amount on the pole. An amount that reaches or passes the total saves
     * the sale at once, after which the amount field shows the change as a negative number.
     */
    private void jButtonCashActionPerformed(java.awt.event.ActionEvent evt) {
        PrintReportString.setFrameParent(this);
        GeneralSettingsTableHandler generalSettingsTbHandler = new GeneralSettingsTableHandler();
        String currency = generalSettingsTbHandler.fetchCurrency();

        if (!UserManagement.getInstance().sessionTimedout()) {
            try {
                // A parent that is not a JFrameExchangeSale, null included, is replaced by the
                // shared exchange-sale frame, which is created and initialised on first use. The
                // else branch further down runs only if parent is still null after this step.
                if (parent instanceof JFrameExchangeSale) {
                    //DO NOTHING
                } else {
                    if (JFrameMenuTransactions.exchangeSaleParent == null) {
                        JFrameMenuTransactions.exchangeSaleParent = new JFrameExchangeSale();
                        ((JFrameExchangeSale) JFrameMenuTransactions.exchangeSaleParent).loadInitComponents();
                    }

                    parent = JFrameMenuTransactions.exchangeSaleParent;
                }
            } catch (Exception ex) {
                System.out.println(ex);
            }

            if (parent != null) {
                // Fees are applied before the amounts are read, so the values below already
                // include any fee that tenderFeeCheck added.
                tenderFeeCheck("CASH");
                DecimalFormat lDF = new DecimalFormat("#########0.00");
                parent.submitFlag = false;
                try {
                    // Reject an amount that ends with a bare decimal point
                    if (jTextFieldAmount.getText().contains(".")) {
                        int inputLength = jTextFieldAmount.getText().length();
                        int decimalAt = jTextFieldAmount.getText().indexOf(".");
                        // "12." leaves an empty fraction and is rejected, while "12.5" and ".5"
                        // pass.
                        String fraction = jTextFieldAmount.getText().substring(decimalAt + 1, inputLength);
                        if (fraction == null || fraction.trim().length() <= 0) {
                            JOptionPane.showMessageDialog(this, "Please enter a valid amount.");
                            return;
                        }
                    }
                } catch (Exception ex) {
                    JOptionPane.showMessageDialog(this, "Please enter a valid amount.");
                    return;
                }
                // Rounded doubles drive the arithmetic and the stored entry. The BigDecimal
                // constructors below throw NumberFormatException for blank or non-numeric text,
                // and this handler does not catch it.
                double lAmount = getDoubleValue(jTextFieldAmount.getText());
                double lTotalAmt = getDoubleValue(jTextFieldTotalAmt.getText());
                double lProcessedAmt = getDoubleValue(jTextFieldProcessedAmt.getText());

                // Exact values for the rounding-safe comparison below
                BigDecimal bAmount = new BigDecimal(jTextFieldAmount.getText());
                BigDecimal bTotalAmt = new BigDecimal(jTextFieldTotalAmt.getText());
                BigDecimal bProcessedAmt = new BigDecimal(jTextFieldProcessedAmt.getText());
                // When cash overpays, the change text is passed to JFrameCashSale.setTenderedAmt.
                String lBalanceStr = getBalanceMsgString(lAmount, lTotalAmt, lProcessedAmt);
                if (lBalanceStr != null && lBalanceStr.trim().length() > 0) {
                    JFrameCashSale.setTenderedAmt(lBalanceStr);
                }
                // A zero amount is refused. Outside prepay, the fee added by tenderFeeCheck is
                // removed again and the total is restored from the parent's net total, made
                // positive with Math.abs.
                if (lAmount == 0) {
                    JOptionPane.showMessageDialog(this, "Please enter a valid amount.");
                    jTextFieldAmount.setText("0.00");
                    if (!isDatafromPrepaid()) {
                        ((JFrameExchangeSale) parent).deleteSplitFee();
                        jTextFieldTotalAmt.setText(String.valueOf(Math.abs(Double.valueOf(((JFrameExchangeSale) parent).jTextFieldNetTotal.getText()).doubleValue())));
                    }

                    return;
                }

                // The entry is recorded before deciding between partial and final, so
                // saveTransaction sees this cash tender too.
                if ((lAmount) > 0) {
                    POSTransactionsSplitTenderDetails lSplitTenderDetails = new POSTransactionsSplitTenderDetails();
                    lSplitTenderDetails.setPayModeID(1);
                    lSplitTenderDetails.setAmount(lAmount);
                    splitTenderDetailsList.add(lSplitTenderDetails);
                }
                // Both the exact and the rounded sums must be below the total for a partial
                // tender. Example: total 100.00 and processed 60.00 with 30.00 entered gives
                // processed 90.00 and 10.00 left. With 40.00 entered the sum equals the total and
                // the sale is saved.
                BigDecimal totalprocessedamount = bAmount.add(bProcessedAmt);
                int compare = totalprocessedamount.compareTo(bTotalAmt);
                if (compare < 0 && (lAmount + lProcessedAmt) < lTotalAmt) {
                    // Rows get four cells when the table has a Void column, using the same
                    // condition as initComponents, and three cells otherwise.
                    if (ActivePaymentGateway.equals("PAYGISTIX CLIENT") || ActivePaymentGateway.equals("PAYGISTIX") || JFrameExchangeSale.isVnextPaymentEnabled) {
                        rows.add(createVectorRow(new String[]{"Cash", "--", lDF.format(Double.valueOf(String.valueOf(lAmount))), ""}));
                    } else {
						rows.add(createVectorRow(new String[]{"Cash", "--", lDF.format(Double.valueOf(String.valueOf(lAmount)))}));
					}
                    jTableItems.addNotify();
                    jTextFieldProcessedAmt.setText(lDF.format(lAmount + lProcessedAmt));
                    jTextFieldAmount.setText(lDF.format(lTotalAmt - lProcessedAmt - lAmount));
                    rowNames.add("Cash");

                    // Only these gateways and vNext have the "Void" column.
                    if (ActivePaymentGateway.equals("PAYGISTIX CLIENT") || ActivePaymentGateway.equals("PAYGISTIX") || JFrameExchangeSale.isVnextPaymentEnabled) {
                        // The Void cells get button rendering and editing each time a row is
                        // added. getColumn would throw if the column were missing, hence the same
                        // guard as above.
                        jTableItems.getColumn("Void").setCellRenderer(new ButtonRenderer());
                        jTableItems.getColumn("Void").setCellEditor(new ButtonEditor(new JCheckBox()));
                    }
                } else {

                    // currentFrame is set so that dialogs shown during saving, such as the CRM
                    // prompt, are owned by this frame.
                    currentFrame = this;
                    ((JFrameExchangeSale) parent).ebtProcessedAmount = 0.00;
                    saveTransaction();
                    
                    
                    // After the save the amount field shows total minus processed minus cash, so
                    // an overpayment appears as negative: 100 - 60 - 50 gives -10.00.
                    jTextFieldAmount.setText(lDF.format(lTotalAmt - lProcessedAmt - lAmount));
                    rowNames.add("Cash");
                }
                // A positive remainder puts the processed amount and this cash amount on the pole,
                // each cut to at most 9 characters. Otherwise the total and change are cut to 7
                // characters and the mode string is built from rowNames.
                double lAmount1 = getDoubleValue(jTextFieldAmount.getText());
                if (lAmount1 > 0.00) {
                    String amt = df.doubleToString(lAmount);
                    int lenAmt = amt.length();
                    if (lenAmt >= 9) {
                        amt = amt.substring(0, 9);
                    }
                    String pro = jTextFieldProcessedAmt.getText();
                    int lenPro = pro.length();
                    if (lenPro >= 9) {
                        pro = pro.substring(0, 9);
                    }
                    if (cp.isPolePresent()) {
                        java.awt.EventQueue.invokeLater(new PoleDevicePrinter(cp, "Processed: " + currency + pro, "Cash(C)  : " + currency + amt, null));
                    }

                } else {
                    String tot = jTextFieldTotalAmt.getText();
                    int lenTot = tot.length();    // trimmed for the pole display
                    if (lenTot >= 7) {
                        tot = tot.substring(0, 7);
                    }
                    String change = df.doubleToString((lAmount + lProcessedAmt) - lTotalAmt);
                    int lenChange = change.length();
                    if (lenChange >= 7) {
                        change = change.substring(0, 7);
                    }
                    createModeToDisplay(rowNames);
                    if (cp != null && cp.isPolePresent()) {
                    }

                }
            } else {
                // Parent-null path: the change is shown in a dialog, and rows always get three
                // cells.
                DecimalFormat lDF = new DecimalFormat("#########0.00");
                double lAmount = getDoubleValue(jTextFieldAmount.getText());
                double lTotalAmt = getDoubleValue(jTextFieldTotalAmt.getText());
                double lProcessedAmt = getDoubleValue(jTextFieldProcessedAmt.getText());
                BigDecimal bAmount = new BigDecimal(jTextFieldAmount.getText());
                BigDecimal bTotalAmt = new BigDecimal(jTextFieldTotalAmt.getText());
                BigDecimal bProcessedAmt = new BigDecimal(jTextFieldProcessedAmt.getText());
                String lBalanceStr = getBalanceMsgString(lAmount, lTotalAmt, lProcessedAmt);
                if (lBalanceStr != null && lBalanceStr.trim().length() > 0) {
                    JOptionPane.showMessageDialog(this, lBalanceStr);
                    lDF = new DecimalFormat("#########0.00");
                    if (lAmount > 0) {
                        if ((lAmount + lProcessedAmt) > lTotalAmt) {
                            String amt = lDF.format((lAmount + lProcessedAmt) - (lTotalAmt));
                            if (JFrameMainLogin.cdsDisplayObject != null) {
                                JFrameMainLogin.cdsDisplayObject.setChangeAmount(amt);
                            }
                        }
                        if (JFrameMainLogin.cdsDisplayObject != null) {
                            JFrameMainLogin.cdsDisplayObject.setChangeAmount("0.00");
                        }
                    }
                }
                if (lAmount == 0) {
                    JOptionPane.showMessageDialog(this, "Please enter a valid amount.");
                    return;
                }

                if ((lAmount) > 0) {
                    POSTransactionsSplitTenderDetails lSplitTenderDetails = new POSTransactionsSplitTenderDetails();
                    lSplitTenderDetails.setPayModeID(1);
                    lSplitTenderDetails.setAmount(lAmount);
                    splitTenderDetailsList.add(lSplitTenderDetails);
                }
                BigDecimal totalprocessedamount = bAmount.add(bProcessedAmt);
                int compare = totalprocessedamount.compareTo(bTotalAmt);
                if (compare < 0 && (lAmount + lProcessedAmt) < lTotalAmt) {
                    rows.add(createVectorRow(new String[]{"Cash", "--", lDF.format(Double.valueOf(String.valueOf(lAmount)))}));
                    jTableItems.addNotify();
                    jTextFieldProcessedAmt.setText(lDF.format(lAmount + lProcessedAmt));
                    jTextFieldAmount.setText(lDF.format(lTotalAmt - lProcessedAmt - lAmount));
                    rowNames.add("Cash");
                } else {
                    ((JFrameExchangeSale) parent).ebtProcessedAmount = 0.00;
                    saveTransaction();
                    jTextFieldAmount.setText(lDF.format(lTotalAmt - lProcessedAmt - lAmount));
                    rowNames.add("Cash");
                }
                double lAmount1 = getDoubleValue(jTextFieldAmount.getText());
                if (lAmount1 > 0.00) {
                    String amt = df.doubleToString(lAmount);
                    int lenAmt = amt.length();
                    if (lenAmt >= 9) {
                        amt = amt.substring(0, 9);
                    }
                    String pro = jTextFieldProcessedAmt.getText();
                    int lenPro = pro.length();
                    if (lenPro >= 9) {
                        pro = pro.substring(0, 9);
                    }
                    if (cp.isPolePresent()) {
                        java.awt.EventQueue.invokeLater(new PoleDevicePrinter(cp, "Processed: " + currency + pro, "Cash(C)  : " + currency + amt, null));
                    }
                } else {
                    String tot = jTextFieldTotalAmt.getText();
                    int lenTot = tot.length();    // trimmed for the pole display
                    if (lenTot >= 7) {
                        tot = tot.substring(0, 7);
                    }
                    String change = df.doubleToString((lAmount + lProcessedAmt) - lTotalAmt);
                    int lenChange = change.length();
                    if (lenChange >= 7) {
                        change = change.substring(0, 7);
                    }
                    String mode = createModeToDisplay(rowNames);// tender modes shown on the pole device
                    if (cp != null && cp.isPolePresent()) {
                        java.awt.EventQueue.invokeLater(new PoleDevicePrinter(cp, "Amount Due : " + currency + tot + "", mode, "Chng: " + currency + change));
                    }
                }
            }
        } else {
            // A timed-out session sends the user to re-login and closes this frame without
            // recording anything.
            UserManagement.getInstance().reLoginScreen();
            disposeFrame();
        }
    }

    private void jTextFieldAmountMouseClicked(java.awt.event.MouseEvent evt) {
        setNumberPad(jTextFieldAmount);
    }

    private void jTextFieldAmountFocusLost(java.awt.event.FocusEvent evt) {
        boolean lResult = false;
        try {
            Double.parseDouble(jTextFieldAmount.getText().toString());
        } catch (Exception e) {
            lResult = true;
        }
    }

    public void setNumberPad(javax.swing.JTextField textField) {
        if (HardwareSettingsTableHandler.isKeyBoardEnabled) {
            jFrameNumberPad._setData(textField);
            jFrameNumberPad.setLocation(this.getBounds().x, this.getBounds().y);
            jFrameNumberPad.setVisible(true);
        }
    }

    /*Processes the entered amount as a credit split through the active payment gateway*/
    private void jButtonCreditCardActionPerformed(ActionEvent evt) {
        // Validates the amount, then hands it to the gateway. PAYGISTIX goes through
        // processPaygistixResponse, PAX and VELOCITY_SEMI through their terminals, and anything
        // else through a JFrameCreditCardSale window. The remainder shown afterwards deducts the
        // amount only when a terminal flow reported success.
        PrintReportString.setFrameParent(this);
        this.setAlwaysOnTop(true);
        boolean creditPartialSplit = false;
        if (!UserManagement.getInstance().sessionTimedout()) {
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
            // The handler runs only while creditsubmitFlag is false. It resets the flag at the end
            // and on each failure path.
            if (preventReSubmit(creditsubmitFlag)) {
                // Captured before tenderFeeCheck adds a fee, so failure paths can put the
                // untouched amount back.
                double initialAmount = getDoubleValue(jTextFieldAmount.getText());
                try {
                    tenderFeeCheck("CREDIT");
                    DecimalFormat lDF = new DecimalFormat("#########0.00");
                    GeneralSettingsTableHandler generalSettingsTbHandler = new GeneralSettingsTableHandler();
                    String currency = generalSettingsTbHandler.fetchCurrency();
                    JFrameCreditCardSale jFrameCreditCardSale = null;
                    double lAmount = getDoubleValue(jTextFieldAmount.getText());
                    double lTotalAmt = getDoubleValue(jTextFieldTotalAmt.getText());
                    double lProcessedAmt = getDoubleValue(jTextFieldProcessedAmt.getText());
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
                    // The rounded sum decides partial versus final, and the boolean passed to
                    // _setDataFromMultiSplit tells the card window which one it is. Example: total
                    // 100.00, processed 60.00 and 40.00 entered is final, because 100.00 is not
                    // below 100.00.
                    if (Double.parseDouble(lDF.format(sumAmt)) < lTotalAmt) {
                        if (typeOfSale != -1) {
                            jFrameCreditCardSale = new JFrameCreditCardSale(parent, graphicsDevice, this, refundFlag, typeOfSale);
                        } else {
                            jFrameCreditCardSale = new JFrameCreditCardSale(parent, graphicsDevice, this);
                        }
                        jFrameCreditCardSale._setDataFromMultiSplit("MultipleSplit", lDF.format(lAmount), "paymode", true, pRefNumber);
                        jFrameCreditCardSale.setCustomeTitle(this.title, true);
                        // With PAYGISTIX the card window stays hidden and only serves as the
                        // target that the gateway flow fills and processes. A DeleteFeeFlag raised
                        // by a failed reply removes the split fee.
                        if (ActivePaymentGateway.equals(PaymentGatewaySelection.PAYGISTIX) && !jFrameCreditCardSale.flagPreventVerif) {
                            jFrameCreditCardSale.setVisible(false);
                            this.setVisible(true);
                            processPaygistixResponse("Credit", String.valueOf(lAmount), pRefNumber, jFrameCreditCardSale);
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
                                            Constants.PAXIP = paxIp;
                                        }
                                        if (urlData[1] != null && urlData[1].trim().length() > 0) {
                                            // TipAdjustment replaces Constants.PAX_TIP_PROMPT only
                                            // when it is non-blank.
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
                                // A new JFrameExchangeSale is created only to show the terminal
                                // progress popup.
                                JFrameExchangeSale jfes = new JFrameExchangeSale();
                                jfes.openPopUpToSendrequestToTermainal();
                                PAXPaymentResponse response;
                                // Refunds send TRANSMODE_RETURN and sales TRANSMODE_SALE, both
                                // with the cart id as invoice number and a zero tip.
                                // isEnablePoslink chooses the POSLink call over the direct
                                // terminal call.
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
                                // A blank amount or tip in the response is replaced with "0"
                                // before parsing.
                                double responseTotalAmount = 0, reponseTipAmount = 0;
                                if (response != null) {
                                    if (response.tipAmount == null || response.tipAmount.length() == 0) {
                                        response.tipAmount = "0";
                                    }
                                    if (response.amount == null || response.amount.length() == 0) {
                                        response.amount = "0";
                                    }
                                    responseTotalAmount = Double.valueOf(response.amount);
                                    reponseTipAmount = Double.valueOf(response.tipAmount);
                                }

                                // Result 0 continues through addPAXRow, which fills the card
                                // window and runs its process action.
                                if (response != null && response.result == 0) {
                                    addPAXRow("Credit", String.valueOf(lAmount), pRefNumber, jFrameCreditCardSale, response);
                                } else if (response != null && response.result == 0 && lAmount > (responseTotalAmount - reponseTipAmount)) {
                                    partialSplit(response.amount, 2, "Credit", response);
                                    lAmount = Double.valueOf(response.amount);
                                    creditPartialSplit = true;
                                    isSplitTransSuccess = true;
                                } else {
                                    // Any other outcome resets the submit flag and, outside
                                    // prepay, removes the fee and restores the amount and total.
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
                            // Same lookup for the VELOCITY_SEMI gateway, with protocol "Velocity"
                            // and only the URL, which is stored in Constants.VELOCITY_SEMI_IP.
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
                                // The request time in seconds is taken before the request and is
                                // passed to processGetTransactionDetails in the fallback branch.
                                long unix_time = System.currentTimeMillis() / 1000L;
                                VelocityPaymentResponse response;
                                response = velocityPayments.processTransaction(2, "credit", String.valueOf(lAmount), velocityIpAdderess);

                                if (!("405").equals(response) && !("408").equals(response) && !("2000").equals(response)) {
                                    // Result 0 goes straight to processAfterSelectingVelocity,
                                    // even for refunds. The final branch below goes through
                                    // addVelocitTxnRow instead, which opens the card picker for
                                    // refunds.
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
                            // Other gateways show the JFrameCreditCardSale window and hide this
                            // frame, handing the tender over to that window.
                            jFrameCreditCardSale.setVisible(true);
                            this.setVisible(false);
                        }
                        // Unless a terminal flow reported success or the gateway is PAYGISTIX, the
                        // entered amount is not deducted. With total 100, processed 60 and 30
                        // entered, the field shows 40.00 instead of 10.00.
                        if (!isSplitTransSuccess && !ActivePaymentGateway.equals(PaymentGatewaySelection.PAYGISTIX)) {
                            lAmount = 0;
                        }
                        jTextFieldAmount.setText(lDF.format(lTotalAmt - lProcessedAmt - lAmount));
                        // The name is added here whatever the outcome, so the pole mode string
                        // includes Cr.
                        rowNames.add("Credit");
                        if (cp.isPolePresent()) {
                            EventQueue.invokeLater(new PoleDevicePrinter(cp, "Processed: " + currency + lAmount, "Credit" + "(" + "Cr)" + "  : " + currency + lAmount, null));
                            // The sums are compared as text, so "100.0" matches "100.0" but
                            // "99.99999999999999" does not; setDisplay runs only on an exact
                            // textual match.
                            int compare = String.valueOf(sumAmt).compareTo(String.valueOf(lTotalAmt));
                            if (compare == 0) {

                                setDisplay();

                            }

                        }
                    } else {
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
                                if (response != null && response.tipAmount != null) {
                                    tipAmount = Double.valueOf(response.tipAmount);
                                }
                                // The final branch checks the approved amount exactly. Approved
                                // minus tip equal to the request goes through addPAXRow; a lower
                                // approval is recorded as a partial tender. Example: 40.00
                                // requested and 25.00 approved with no tip calls partialSplit with
                                // the response amount and pay mode 2, sets lAmount to 25.0, and
                                // leaves adding the Credit name to partialSplit.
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
                                // Without a terminal address the fee is removed and the total
                                // restored, here without the prepaid check.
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
                        // A partial approval has already added its name in partialSplit, so Credit
                        // is added only in the other cases.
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
                        // The remainder deducts the amount only when isSplitTransSuccess was set.
                        // The flag is then cleared so the next tender starts fresh.
                        if (!isSplitTransSuccess) {
                            lAmount = 0;
                        }
                        jTextFieldAmount.setText(lDF.format(lTotalAmt - lProcessedAmt - lAmount));

                    }
                    isSplitTransSuccess = false;
                } catch (Exception e) {
                    // Any exception ends the handler with a message.
                    creditsubmitFlag = false;
                    isSplitTransSuccess = false;
                    JOptionPane.showMessageDialog(this, "Some exception occurred. Please re-try the transaction.");
                    if (!isDatafromPrepaid() && parent instanceof JFrameExchangeSale) {
                        ((JFrameExchangeSale) parent).deleteSplitFee();
                        jTextFieldAmount.setText(String.valueOf(initialAmount));
                        jTextFieldTotalAmt.setText(String.valueOf(Math.abs(Double.valueOf(((JFrameExchangeSale) parent).jTextFieldNetTotal.getText()))));
                    }
                    return;
                }

                creditsubmitFlag = false;
            }

        } else {
            UserManagement.getInstance().reLoginScreen();
            disposeFrame();

        }
    }

    private void jButtonDwollaSaleActionPerformed(ActionEvent evt) {
        if (UserManagement.getInstance().sessionTimedout() == false) {
            if (!preventReSubmit(creditsubmitFlag)) {
                return;
            }
            try {

                startActivity();
                DecimalFormat lDF = new DecimalFormat("#########0.00");
                double sumAmt = 0.0;
                double lAmount = getDoubleValue(jTextFieldAmount.getText());
                double lTotalAmt = getDoubleValue(jTextFieldTotalAmt.getText());
                double lProcessedAmt = getDoubleValue(jTextFieldProcessedAmt.getText());
                String lErrStr = getErrMsgString(lAmount, lTotalAmt, lProcessedAmt);
                if (lErrStr == null || lErrStr.trim().length() <= 0) {
                    boolean lIsSplitTransactionPossible = true;
                    sumAmt = lAmount + lProcessedAmt;
                    if (Double.parseDouble(lDF.format(sumAmt)) < lTotalAmt) {
                        lIsSplitTransactionPossible = true;
                        validateSetMultiSplitTenderDate(lIsSplitTransactionPossible, lAmount);
                    } else {
                        lIsSplitTransactionPossible = false;
                        validateSetMultiSplitTenderDate(lIsSplitTransactionPossible, lAmount);
                    }
                    jTextFieldAmount.setText(lDF.format(lTotalAmt - lProcessedAmt - lAmount));
                } else {
                    JOptionPane.showMessageDialog(this, lErrStr);
                }
            } catch (Exception e) {
                // errors are ignored; the activity indicator is stopped below
            } finally {
                stopActivity();
            }

        } else {
            UserManagement.getInstance().reLoginScreen();
            disposeFrame();
        }
    }

    /**
     * Loads the wallet transaction details, then opens a refund window with the contact map, or a
     * payment window with the transaction list, contacts and dates, for lAmount. rowAdded tells
     * the window whether the tender is partial. This frame is disabled while the window is open.
     */
    public void validateSetMultiSplitTenderDate(boolean rowAdded, double lAmount) {
        JFrameDwollaPayment jFrameSales = null;
        JFrameDwollaRefundTransactions jFrameRefund = null;

        try {

            DwollaTransaction dwollaTransaction = DwollaTransaction.getDwollaTransaction();
            dwollaTransaction.getDwollaTransactionDetails();

            if (refundFlag) {
                jFrameRefund = new JFrameDwollaRefundTransactions(JFrameMultiSplitTender.this, lAmount, DwollaTransaction.getDwollaTransaction().lContactDataMap);
                jFrameRefund._setDataFromMultiSplit("MultipleSplit", lDF.format(lAmount), "paymode", rowAdded, pRefNumber);
                jFrameRefund.setVisible(true);
                JFrameMultiSplitTender.this.setEnabled(false);
            } else {

                jFrameSales = new JFrameDwollaPayment(JFrameMultiSplitTender.this,
                        DwollaTransaction.getDwollaTransaction().listOfDwollaTransaction,
                        DwollaTransaction.getDwollaTransaction().lContactDataMap,
                        DwollaTransaction.getDwollaTransaction().getDateOfDwollaTransactions(),
                        lAmount);
                jFrameSales._setDataFromMultiSplit("MultipleSplit", lDF.format(lAmount), "paymode", rowAdded, pRefNumber);
                jFrameSales.setVisible(true);
                JFrameMultiSplitTender.this.setEnabled(false);
            }
        } catch (DwollaAPIException ex) {
            // A missing account appears as a NullPointerException two causes down inside an
            // endpoint exception and gets its own message. Other failures show their exception
            // message.
            if (ex.getCause() instanceof DwollaEndPointException) {
                if (ex.getCause().getCause() instanceof NullPointerException) {
                    _logger.error("Sorry! Dwolla Access not found. Please register your dwolla account with CAS");
                    showErrorDialog("Sorry! Dwolla Access not found. Please register your dwolla account with CAS");
                } else {
                    showException(ex);
                }
            } else {
                showException(ex);
            }
        } catch (DwollaTransactionException ex) {
            showException(ex);
        } catch (DwollaParamRequiredException ex) {
            showException(ex);
        } catch (Exception ex) {
            showException(ex);
        } catch (Throwable ex) {
            showException(ex);
        } finally {
            JFrameMultiSplitTender.this.setEnabled(false);
        }

        // The name is added even after an error. createModeToDisplay has no letter for it, so it
        // does not change the pole mode string.
        rowNames.add("Dwolla");

    }

    private void showErrorDialog(String message) {
        // Error dialogs are owned by the parent frame, not by this one.
        JOptionPane.showMessageDialog(parent, message, "Dwolla Error", JOptionPane.ERROR_MESSAGE);
    }

    public void showException(Throwable ex) {
        _logger.error(ex.getMessage(), ex);
        showErrorDialog(ex.getMessage());
    }

    // Shows the amount due and the tender modes on the customer pole display
    public void setDisplay() {

        // Shows the amount due and the tender modes on the pole. The total is cut to 7 characters,
        // so "12345.67" shows as "12345.6". Modes made only of credit and gift are queued without
        // a change line and without checking for a pole. Other modes add " Chng: 0.00" and need a
        // pole to be present.
        String tot = jTextFieldTotalAmt.getText();
        int lenTot = tot.length();

        GeneralSettingsTableHandler generalSettingsTbHandler = new GeneralSettingsTableHandler();
        String currency = generalSettingsTbHandler.fetchCurrency();

        if (lenTot >= 7) {
            tot = tot.substring(0, 7);
        }
        String mode = createModeToDisplay(rowNames);

        if (mode.equals("G/Cr") || mode.equals("Cr/G") || mode.equals("Cr") || mode.equals("G")) {
            EventQueue.invokeLater(new PoleDevicePrinterSplitTrans(cp, "Amount Due : " + currency + tot + "", mode, null));
        } else {

            if (cp.isPolePresent()) {
                PoleDevicePrinterSplitTrans polePritTarget = new PoleDevicePrinterSplitTrans(cp, "Amount Due : " + currency + tot + "", mode, " Chng: " + currency + "0.00");
                EventQueue.invokeLater(polePritTarget);
            }
        }
    }

	private void jButtonDebitCardActionPerformed(java.awt.event.ActionEvent
			evt) {
		// Follows the credit handler's flow with debit terminal calls. It compares the sum without
		// rounding, does not keep this frame on top, and its closing pole update writes directly
		// to the display.
		this.setAlwaysOnTop(false);
		GeneralSettingsTableHandler generalSettingsTbHandler = new GeneralSettingsTableHandler();
		String currency = generalSettingsTbHandler.fetchCurrency();
		if(!UserManagement.getInstance().sessionTimedout()) {
			try {
				if (!(parent instanceof JFrameExchangeSale)) {
					if(JFrameMenuTransactions.exchangeSaleParent == null) {
						JFrameMenuTransactions.exchangeSaleParent = new JFrameExchangeSale();
						((JFrameExchangeSale)JFrameMenuTransactions.exchangeSaleParent).loadInitComponents();
					}
					parent = JFrameMenuTransactions.exchangeSaleParent;	
				}
			} catch (Exception ex) {
				System.out.println(ex);
			}
			
			// Taken before tenderFeeCheck, so the failure paths restore the amount as it was
			// before the fee.
			double initialAmount = getDoubleValue(jTextFieldAmount.getText()); 
			try {
				DecimalFormat lDF = new DecimalFormat("#########0.00");

				if (!JFramePrepay.isPrepay)
					parent.submitFlag = false;

				tenderFeeCheck("DEBIT");
				
				JFrameDebitCardSale jFrameDebitCardSale  =null;
				double lAmount = getDoubleValue(jTextFieldAmount.getText());
				double lTotalAmt = getDoubleValue(jTextFieldTotalAmt.getText());
				double lProcessedAmt = getDoubleValue(jTextFieldProcessedAmt.getText());
				String lErrStr = getErrMsgString(lAmount, lTotalAmt, lProcessedAmt);
				if (lErrStr != null && lErrStr.trim().length() > 0) {
					JOptionPane.showMessageDialog(this, lErrStr);
					if (!isDatafromPrepaid()){
						((JFrameExchangeSale) parent).deleteSplitFee();
						jTextFieldTotalAmt.setText(String.valueOf(Math.abs(Double.valueOf((((JFrameExchangeSale) parent).jTextFieldNetTotal.getText())))));
					}
					return;
				}
				// Example: total 0.30, processed 0.10 and 0.20 entered give 0.30000000000000004,
				// which is not below 0.3, so the final branch is taken.
				if ((lAmount + lProcessedAmt) < lTotalAmt) {
					if (typeOfSale != -1) {
						jFrameDebitCardSale = new JFrameDebitCardSale(parent, graphicsDevice, this,refundFlag,typeOfSale);
					}
					else {
						jFrameDebitCardSale = new JFrameDebitCardSale(parent, graphicsDevice, this);
					}
		
					// Unlike the credit window, the debit window receives no reference number.
					jFrameDebitCardSale._setDataFromMultiSplit("MultipleSplit",lDF.format(lAmount),"paymode",true);
					jFrameDebitCardSale.setCustomeTitle(title, true);


					if (ActivePaymentGateway.equals(PaymentGatewaySelection.PAYGISTIX) &&  jFrameDebitCardSale.flagPreventVerif == false) {
						jFrameDebitCardSale.setVisible(false);
						setVisible(true);
						processPaygistixResponse("Debit", String.valueOf(lAmount), pRefNumber, jFrameDebitCardSale);
						if (DeleteFeeFlag==true){
							((JFrameExchangeSale) parent).deleteSplitFee();
							DeleteFeeFlag = false;
							if (!isDatafromPrepaid()){
								jTextFieldTotalAmt.setText(String.valueOf(Math.abs(Double.valueOf((((JFrameExchangeSale) parent).jTextFieldNetTotal.getText())))));
							}
						}
					} else if(ActivePaymentGateway.equalsIgnoreCase(PaymentGatewaySelection.VELOCITY_SEMI)){
						setVisible(true);
						String paymentgateway=Constants.posConnectionDetails.getProperty("payment.gateway");
						
						/* fetch the velocity Url */
						BulkDBOperationsTableHandler bulkDBOperationsTableHandler = new BulkDBOperationsTableHandler();
						String sql = "SELECT w.whitelistid,w.gw_protocol FROM whitelist w WHERE w.network = '" + paymentgateway + "'";
						ArrayList paymentDataArray = bulkDBOperationsTableHandler.executeQuery(sql);
						if (paymentDataArray != null && paymentDataArray.size() > 0) {
							String paymentData[] = (String[]) paymentDataArray.get(0);
							if (paymentData[1] != null && paymentData[1].trim().length() > 0 && paymentData[1].trim().equalsIgnoreCase("Velocity")) {
								String queryforUrl = "select a.Url from authrizedotnetsettings a where a.whitelistID = '" + paymentData[0] + "'";
								ArrayList urlList = bulkDBOperationsTableHandler.executeQuery(queryforUrl);
								if (urlList != null && urlList.size() > 0) {
									String urlData[] = (String[]) urlList.get(0);
									if (urlData[0] != null && urlData[0].trim().length() > 0) {
										String velocityIp = urlData[0].replace("http://","");
										velocityIp = velocityIp.replace("?","");
										Constants.VELOCITY_SEMI_IP=velocityIp;
									}
								}
							}
						}
						
						CreditCardTransaction.getCreditCardTransaction().setParent((JFrameExchangeSale)parent);
						if(Constants.VELOCITY_SEMI_IP != null && Constants.VELOCITY_SEMI_IP.length() > 0){
							String velocityIpAdderess = Constants.VELOCITY_SEMI_IP;
							VelocityPayments velocityPayments = new VelocityPayments();
							JFrameExchangeSale jfes = new JFrameExchangeSale();
							jfes.openPopUpToSendrequestToTermainal();
							long unixTime = System.currentTimeMillis() / 1000L;
							VelocityPaymentResponse response = velocityPayments.processTransaction(3, "Debit", String.valueOf(lAmount), velocityIpAdderess);
							if("405".equals(response) || "408".equals(response) || "2000".equals(response)){
								response = velocityPayments.processGetTransactionDetails(velocityIpAdderess, String.valueOf(unixTime), String.valueOf(lAmount));
							}
							
							if(response != null && response.result == 0){
								processAfterSelectingVelocity("Debit", String.valueOf(lAmount), pRefNumber, jFrameDebitCardSale, response);
							}else{
								JOptionPane.showMessageDialog(this,"Conncetion to Velocity Semi device failed");
								return;
							}
						}
						
					}else  if (ActivePaymentGateway.equals(PaymentGatewaySelection.PAX)) {
						
						setVisible(true);
						String paymentgateway=Constants.posConnectionDetails.getProperty("payment.gateway");
						
						BulkDBOperationsTableHandler bulkDBOperationsTableHandler = new BulkDBOperationsTableHandler();
						String sql = "SELECT w.whitelistid,w.gw_protocol FROM whitelist w WHERE w.network = '" + paymentgateway + "'";
						ArrayList paymentDataArray = bulkDBOperationsTableHandler.executeQuery(sql);
						if (paymentDataArray != null && paymentDataArray.size() > 0) {
							String paymentData[] = (String[]) paymentDataArray.get(0);
							if (paymentData[1] != null && paymentData[1].trim().length() > 0 && paymentData[1].trim().equalsIgnoreCase("PAX")) {
								String queryforUrl = "select a.Url, a.TipAdjustment from authrizedotnetsettings a where a.whitelistID = '" + paymentData[0] + "'";
								ArrayList urlList = bulkDBOperationsTableHandler.executeQuery(queryforUrl);
								if (urlList != null && urlList.size() > 0) {
									String urlData[] = (String[]) urlList.get(0);
									if (urlData[0] != null && urlData[0].trim().length() > 0) {
										String paxIp = urlData[0].replace("http://","");
										paxIp = paxIp.replace("?","");
										Constants.PAXIP=paxIp;
									}
									if (urlData[1] != null && urlData[1].trim().length() > 0) {
										Constants.PAX_TIP_PROMPT=urlData[1];
									}
								}
							}
						}
						CreditCardTransaction.getCreditCardTransaction().setParent((JFrameExchangeSale)parent);
						// The address is checked before the request is built. Without one, the fee
						// is removed and the amount and total are restored outside prepay.
						if(Constants.PAXIP == null || Constants.PAXIP.length() <= 0){
							JOptionPane.showMessageDialog(this,"Please configure the PAX IP Address");
							if (!isDatafromPrepaid()){
								((JFrameExchangeSale) parent).deleteSplitFee();
								jTextFieldAmount.setText(String.valueOf(initialAmount));
								jTextFieldTotalAmt.setText(String.valueOf(Math.abs(Double.valueOf((((JFrameExchangeSale) parent).jTextFieldNetTotal.getText())))));
							}
							return;
						}
						String paxIpAdderess = Constants.PAXIP;
						String tip = "0";
						String cardNumber1="";
						PAXPaymentResponse response;
						String invNum="";
						PAXProcessor paxProcessor = new PAXProcessor();
						JFrameExchangeSale jfes = new JFrameExchangeSale();
						jfes.openPopUpToSendrequestToTermainal();
						if(refundFlag)
						{
							invNum=String.valueOf(JFrameExchangeSale.cartID);
							if(storeObj.isEnablePoslink()){
								// The first argument is 2 here where the credit handler passes 1;
								// both reach the same PAX processor calls.
								response=paxProcessor.getPaymentResponseFromPoslink(2, JPaymentOptions.TRANSMODE_RETURN, String.valueOf(lAmount), tip, invNum, paxIpAdderess,"PAX_POSLINK");
							}else{
								response = paxProcessor.getResponseFromPax(2, JPaymentOptions.TRANSMODE_RETURN, String.valueOf(lAmount), tip, invNum,paxIpAdderess);
							}
						}
						else{
							invNum=String.valueOf(JFrameExchangeSale.cartID);
							if(storeObj.isEnablePoslink()){
								response=paxProcessor.getPaymentResponseFromPoslink(2,JPaymentOptions.TRANSMODE_SALE, String.valueOf(lAmount),tip, invNum, paxIpAdderess,"PAX_POSLINK");
							}else{
								response = paxProcessor.getResponseFromPax(2, JPaymentOptions.TRANSMODE_SALE, String.valueOf(lAmount), tip, invNum,paxIpAdderess);
							}
						}
						double responseTotalAmount=0;
						double reponseTipAmount =0;
						if(response != null){
							if(response.tipAmount == null || response.tipAmount.length() ==0){
								response.tipAmount = "0";
							}
							if(response.amount == null || response.amount.length() ==0){
								response.amount = "0";
							}
							responseTotalAmount = Double.valueOf(response.amount);
							reponseTipAmount = Double.valueOf(response.tipAmount);
						}
						if(response != null && response.result == 0){
							addPAXRow("Debit", String.valueOf(lAmount), pRefNumber, jFrameDebitCardSale, response);
						}else if(response != null && response.result == 0 && lAmount > (responseTotalAmount - reponseTipAmount) ){
                            partialSplit(response.amount, 2,"Debit",response);
                            lAmount = Double.valueOf(response.amount);
                            isSplitTransSuccess = true;
						}else{
							JOptionPane.showMessageDialog(this,"Conncetion to PAX device failed");
							if (!isDatafromPrepaid()){
								((JFrameExchangeSale) parent).deleteSplitFee();
							    jTextFieldAmount.setText(String.valueOf(initialAmount));
							    jTextFieldTotalAmt.setText(String.valueOf(Math.abs(Double.valueOf((((JFrameExchangeSale) parent).jTextFieldNetTotal.getText())))));
							}
							return;
						}
						
					}else 
						
					{
						// Other gateways hand the tender to the debit card window and hide this
						// frame.
						jFrameDebitCardSale.setVisible(true);
						setVisible(false);
					}
					// Debit is recorded in rowNames for the pole mode whether or not the tender
					// went through.
					rowNames.add("Debit");
					if (cp.isPolePresent()) 
						EventQueue.invokeLater(new PoleDevicePrinter(cp,"Processed: " + currency + lAmount,"Debit(Db)  : " +  currency + lAmount, null));
					int compare = String.valueOf(lAmount + lProcessedAmt).compareTo(String.valueOf(lTotalAmt));
					if(compare == 0)
					{						
						setDisplay();

					}
				}else{
					if (typeOfSale != -1) {
						jFrameDebitCardSale = new JFrameDebitCardSale(parent, graphicsDevice, this,refundFlag,typeOfSale);
					}
					else {
						jFrameDebitCardSale = new JFrameDebitCardSale(parent, graphicsDevice, this);
					}
					jFrameDebitCardSale._setDataFromMultiSplit("MultipleSplit",lDF.format(lAmount),"paymode",false);
					jFrameDebitCardSale.setCustomeTitle(title, true);


					// In the final branch this frame is hidden only after a successful terminal
					// flow. The PAYGISTIX path hides the card window and leaves this frame's
					// visibility alone.
					if (ActivePaymentGateway.equals(PaymentGatewaySelection.PAYGISTIX) && jFrameDebitCardSale.flagPreventVerif == false )
					{
						jFrameDebitCardSale.setVisible(false);
						processPaygistixResponse("Debit", String.valueOf(lAmount), pRefNumber, jFrameDebitCardSale);
					}else if(ActivePaymentGateway.equalsIgnoreCase(PaymentGatewaySelection.VELOCITY_SEMI)){ 
						setVisible(true);
						String paymentgateway=Constants.posConnectionDetails.getProperty("payment.gateway");
						/* fetch the velocity Url */
						BulkDBOperationsTableHandler bulkDBOperationsTableHandler = new BulkDBOperationsTableHandler();
						String sql = "SELECT w.whitelistid,w.gw_protocol FROM whitelist w WHERE w.network = '" + paymentgateway + "'";
						ArrayList paymentDataArray = bulkDBOperationsTableHandler.executeQuery(sql);
						if (paymentDataArray != null && paymentDataArray.size() > 0) {
							String paymentData[] = (String[]) paymentDataArray.get(0);
							if (paymentData[1] != null && paymentData[1].trim().length() > 0 && paymentData[1].trim().equalsIgnoreCase("VELOCITY")) {
								String queryforUrl = "select a.Url from authrizedotnetsettings a where a.whitelistID = '" + paymentData[0] + "'";
								ArrayList urlList = bulkDBOperationsTableHandler.executeQuery(queryforUrl);
								if (urlList != null && urlList.size() > 0) {
									String urlData[] = (String[]) urlList.get(0);
									if (urlData[0] != null && urlData[0].trim().length() > 0) {
										String velocityIp = urlData[0].replace("http://","");
										velocityIp = velocityIp.replace("?","");
										Constants.VELOCITY_SEMI_IP=velocityIp;
									}
								}
							}
						}
						
						if(Constants.VELOCITY_SEMI_IP != null && Constants.VELOCITY_SEMI_IP.length() > 0){
							VelocityPayments velocityPayments = new VelocityPayments();
							JFrameExchangeSale jfes = new JFrameExchangeSale();
							jfes.openPopUpToSendrequestToTermainal();
							String velocityIpAdderess = Constants.VELOCITY_SEMI_IP;
							long unixTime = System.currentTimeMillis() / 1000L;
							VelocityPaymentResponse response = velocityPayments.processTransaction(3, "Debit", String.valueOf(lAmount), velocityIpAdderess);
							if("405".equals(response) || "408".equals(response) || "2000".equals(response)){
								response = velocityPayments.processGetTransactionDetails(velocityIpAdderess, String.valueOf(unixTime), String.valueOf(lAmount));
							}
							if(response != null && response.result == 0){
								addVelocitTxnRow("Debit", String.valueOf(lAmount), pRefNumber, jFrameDebitCardSale, response);
							}else{
								JOptionPane.showMessageDialog(this,"Conncetion to Velocity Semi device failed");
								return;
							}
						}
					}else  if (ActivePaymentGateway.equals(PaymentGatewaySelection.PAX)) {
						
						setVisible(true);
						String paymentgateway=Constants.posConnectionDetails.getProperty("payment.gateway");
						
						BulkDBOperationsTableHandler bulkDBOperationsTableHandler = new BulkDBOperationsTableHandler();
						String sql = "SELECT w.whitelistid,w.gw_protocol FROM whitelist w WHERE w.network = '" + paymentgateway + "'";
						ArrayList paymentDataArray = bulkDBOperationsTableHandler.executeQuery(sql);
						if (paymentDataArray != null && paymentDataArray.size() > 0) {
							String paymentData[] = (String[]) paymentDataArray.get(0);
							if (paymentData[1] != null && paymentData[1].trim().length() > 0 && paymentData[1].trim().equalsIgnoreCase("PAX")) {
								String queryforUrl = "select a.Url, a.TipAdjustment from authrizedotnetsettings a where a.whitelistID = '" + paymentData[0] + "'";
								ArrayList urlList = bulkDBOperationsTableHandler.executeQuery(queryforUrl);
								if (urlList != null && urlList.size() > 0) {
									String urlData[] = (String[]) urlList.get(0);
									if (urlData[0] != null && urlData[0].trim().length() > 0) {
										String paxIp = urlData[0].replace("http://","");
										paxIp = paxIp.replace("?","");
										Constants.PAXIP=paxIp;
									}
									if (urlData[1] != null && urlData[1].trim().length() > 0) {
										Constants.PAX_TIP_PROMPT=urlData[1];
									}
								}
							}
						}
						CreditCardTransaction.getCreditCardTransaction().setParent((JFrameExchangeSale)parent);
						if(Constants.PAXIP == null || Constants.PAXIP.length() <= 0){
							JOptionPane.showMessageDialog(this,"Please configure the PAX IP Address");
							if (!isDatafromPrepaid()){
								((JFrameExchangeSale) parent).deleteSplitFee();
								jTextFieldTotalAmt.setText(String.valueOf(Math.abs(Double.valueOf((((JFrameExchangeSale) parent).jTextFieldNetTotal.getText())))));
							}
							return;
						}
						String paxIpAdderess = Constants.PAXIP;
						String tip = "0";
						String cardNumber1="";
						PAXPaymentResponse response;
						String invNum="";
						PAXProcessor paxProcessor = new PAXProcessor();
						JFrameExchangeSale jfes = new JFrameExchangeSale();
						jfes.openPopUpToSendrequestToTermainal();
						if(refundFlag)
						{
							invNum=String.valueOf(JFrameExchangeSale.cartID);
							if(storeObj.isEnablePoslink()){
								response=paxProcessor.getPaymentResponseFromPoslink(2, JPaymentOptions.TRANSMODE_RETURN, String.valueOf(lAmount), tip, invNum, paxIpAdderess,"PAX_POSLINK");
							}else{
								response = paxProcessor.getResponseFromPax(2, JPaymentOptions.TRANSMODE_RETURN, String.valueOf(lAmount), tip, invNum,paxIpAdderess);
							}
						}
						else{
							invNum=String.valueOf(JFrameExchangeSale.cartID);
							if(storeObj.isEnablePoslink()){
								response=paxProcessor.getPaymentResponseFromPoslink(2,JPaymentOptions.TRANSMODE_SALE, String.valueOf(lAmount),tip, invNum, paxIpAdderess,"PAX_POSLINK");
							}else{
								response = paxProcessor.getResponseFromPax(2, JPaymentOptions.TRANSMODE_SALE, String.valueOf(lAmount), tip, invNum,paxIpAdderess);
							}
						}
						
						double responseTotalAmount=0;
						double reponseTipAmount =0;
						if(response != null){
							if(response.tipAmount == null || response.tipAmount.length() ==0){
								response.tipAmount = "0";
							}
							if(response.amount == null || response.amount.length() ==0){
								response.amount = "0";
							}
							responseTotalAmount = Double.valueOf(response.amount);
							reponseTipAmount = Double.valueOf(response.tipAmount);
						}
						if(response != null && response.result == 0){
							addPAXRow("Debit", String.valueOf(lAmount), pRefNumber, jFrameDebitCardSale, response);
						}else if(response != null && response.result == 0 && lAmount > (responseTotalAmount - reponseTipAmount) ){
                            partialSplit(response.amount, 2,"Debit",response);
                            lAmount = Double.valueOf(response.amount);
                            isSplitTransSuccess = true;
						}else{
							JOptionPane.showMessageDialog(this,"Conncetion to PAX device failed");
							if (!isDatafromPrepaid()){
								((JFrameExchangeSale) parent).deleteSplitFee();
								jTextFieldTotalAmt.setText(String.valueOf(Math.abs(Double.valueOf((((JFrameExchangeSale) parent).jTextFieldNetTotal.getText())))));
							}
							return;
						}
						
					}
					else
					{
						jFrameDebitCardSale.setVisible(true);
					}
					if(isSplitTransSuccess == true){
						setVisible(false);
					}
				}

				// The pole is written directly on the current thread. A nonzero amount field shows
				// that value as processed. A zero field shows the total with the mode string, with
				// "/Debit" appended when no Debit name was recorded.
				double lAmount1 = getDoubleValue(jTextFieldAmount.getText()); 
				if (lAmount1 != 0) {
					if (cp.isPolePresent()){
						cp.clearDisplay();
						cp.writeCustomerPoleDisplay("Processed: "  + currency+getDoubleValue(jTextFieldAmount.getText()), "Debit    :  " +  currency+lAmount1);
					}
				}else{
					cp.clearDisplay();
					String mode = createModeToDisplay(rowNames);
					if(!rowNames.contains("Debit")){
						mode = mode + "/Debit";
					}
					cp.writeCustomerPoleDisplay("Amount Due : " + currency+getDoubleValue(jTextFieldTotalAmt.getText()),mode);
				}



				int compare = String.valueOf(lAmount + lProcessedAmt).compareTo(String.valueOf(lTotalAmt));
				if(compare == 0)
				{						
					setDisplay();

				}
				if (isSplitTransSuccess== false)
					lAmount=0;
				// With success the remainder deducts the amount, e.g. 100 - 60 - 40 gives 0.00.
				// Without success the field shows 40.00.
				jTextFieldAmount.setText(lDF.format(lTotalAmt - lProcessedAmt - (lAmount)));
				isSplitTransSuccess = false;
			} catch (Exception e) {
				// The catch clears the success flag, shows a retry message and, outside prepay,
				// removes the fee and restores the amount and total.
				isSplitTransSuccess = false;
				JOptionPane.showMessageDialog(this, "Some exception occurred. Please re-try the transaction.");
				if (!isDatafromPrepaid() && parent instanceof JFrameExchangeSale) {
					((JFrameExchangeSale) parent).deleteSplitFee();
					jTextFieldAmount.setText(String.valueOf(initialAmount));
					jTextFieldTotalAmt.setText(String.valueOf(Math.abs(Double.valueOf((((JFrameExchangeSale) parent).jTextFieldNetTotal.getText())))));
				}
			}
		}else {
			UserManagement.getInstance().reLoginScreen();
			disposeFrame();
		}
		
	}

    /**
     * Refunds look up the original transaction's split rows from exchangeSale.txNumber and open a
     * picker listing the masked card numbers of rows whose fourth column is non-blank. Choosing
     * one continues in processAfterSelecting with that column as the reference number. A refund
     * with no stored rows does nothing. Sales go straight to the HTTP or file-based flow with no
     * reference.
     */
    public void processPaygistixResponse(String type, String amount, String invoiceNumber, com.obvenia.utilities.JFrameParent parent) throws InterruptedException {

        _logger.info(" JFrameMultiSplitTender class Inside processPaygistixResponse method ");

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
                        // The card is shown as twelve asterisks followed by data[5]; the picker
                        // strips the asterisks again to pass data[5] on as the card number.
                        cardData.addElement("************" + data[5]);
                        cardInformation.add(cardData);
                    }
                }
                JFrameCreditCardDetails cardDetails = new JFrameCreditCardDetails(cardInformation, type, parent, amount, this);
                cardDetails.setVisible(true);
            }

        } else {
            if (null != paygistic_http_enabled && !"".equals(paygistic_http_enabled) && Boolean.valueOf(paygistic_http_enabled)) {
                processPaygistixHttpServiceAfterSelecting(type, amount, null, parent, null);
            } else {
                processAfterSelecting(type, amount, null, parent, null);
            }

        }

    }

    /**
     * For refunds, processing continues with invoiceNumber only when the original transaction has
     * stored split rows; otherwise nothing is processed. Sales continue directly without a
     * reference.
     */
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
                processAfterSelectingPAX(type, amount, invoiceNumber, parent, paxResponse);

            }

        } else {
            processAfterSelectingPAX(type, amount, null, parent, paxResponse);
        }

    }

    /**
     * Refunds open the card picker, whose choice continues in the file-based processAfterSelecting
     * rather than with this terminal response. Sales pass the response to
     * processAfterSelectingVelocity.
     */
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

    /**
     * Handles a gift card tender. A refund through the TCC card gateway is refused. Otherwise the
     * gift window opens in partial or final mode and is processed at once when card data is
     * already captured. The amount field then shows the remainder as if the amount were accepted.
     * Exceptions are swallowed.
     */
    private void jButtonGiftCardActionPerformed(java.awt.event.ActionEvent evt) {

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

            // The handler continues only while giftsubmitFlag is false and sets it false again
            // right after.
            if (preventReSubmit(giftsubmitFlag)) {
                try {

                    GeneralSettingsTableHandler generalSettingsTbHandler = new GeneralSettingsTableHandler();
                    String currency = generalSettingsTbHandler.fetchCurrency();
                    DecimalFormat lDF = new DecimalFormat("#########0.00");
                    giftsubmitFlag = false;
                    // ActiveCardPaymentGateway must be non-null for refunds, since equals is
                    // called on it only when refundFlag is true.
                    if (refundFlag && ActiveCardPaymentGateway.equals("TCC")) {
                        JOptionPane.showMessageDialog(this, ConstantMessages.TCC_DENIED_ON_REFUND);
                    } else {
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
                            // A rounded sum below the total opens the gift window in partial mode,
                            // otherwise in final mode; apart from that flag the two branches are
                            // the same.
                            if (Double.parseDouble(lDF.format(sumAmt)) < lTotalAmt) {
                                if (typeOfSale != -1) {
                                    jFrameGiftCardSale = new JFrameGiftCardSale(parent, graphicsDevice, this, refundFlag, typeOfSale);
                                } else {
                                    jFrameGiftCardSale = new JFrameGiftCardSale(parent, graphicsDevice, this);
                                }
                                jFrameGiftCardSale._setDataFromMultiSplit("MultipleSplit", lDF.format(lAmount), "paymode", true);
                                jFrameGiftCardSale.setCustomeTitle(title, true);
                                jFrameGiftCardSale.setVisible(true);

                                this.setVisible(false);
                                rowNames.add("Gift");  // Add row name

                                // When the window already holds captured card data, its process
                                // action runs without waiting for input.
                                if (jFrameGiftCardSale.isCardDataCaptured()) {
                                    jFrameGiftCardSale.jButtonProcessActionPerformed(null);
                                }
                                // When the popup frame is the transactions menu, the gift window
                                // is kept in jFrameGiftCardSaleFromPrepay.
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
                            // Unlike credit and debit, the amount is always deducted: total 100,
                            // processed 60 and 25 entered show 15.00.
                            jTextFieldAmount.setText(lDF.format(lTotalAmt - lProcessedAmt - lAmount));

                            creditsubmitFlag = false;
                        } else {
                            JOptionPane.showMessageDialog(this, lErrStr);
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

    /**
     * Works like the gift handler for checks. The sum is rounded by passing its text through
     * getDoubleValue. No Check name is added to rowNames, so the pole mode string leaves out Ch.
     */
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
            this.setAlwaysOnTop(false);
            SupportTypeSelection lSupportTypeSelection = new SupportTypeSelection();
            lSupportTypeSelection.setVisible(false);
        }
    }

    @Override
    public void disposeFrame() {
        // Runs the parent class's dispose logic, then disposes this window.
        super.disposeFrame();
        dispose();
    }

    public boolean isDatafromPrepaid() {
        return datafromPrepaid;
    }

    public void setDatafromPrepaid(boolean datafromPrepaid) {
        // The handlers read this value on every call. formLoad, however, has already run in the
        // constructor, so setting it later does not disable the Other button.
        this.datafromPrepaid = datafromPrepaid;
    }

    /*
     Counts how often the given mode occurs in the row names.
     */
    public int find(ArrayList<String> rowName, String mode) {
        // Counts the entries equal to mode. The loop compares with ==, so only entries that are
        // the same String object as mode are counted; the names used in this class are string
        // literals, which the JVM shares.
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
    public String createModeToDisplay(ArrayList<String> rowName) {
        // Builds the pole's tender summary in a fixed order (cash C, credit Cr, gift G, debit D,
        // check Ch, VenueNext Vn), whatever order the tenders came in: ["Credit", "Cash",
        // "Credit"] gives "C/Cr". rowName must contain at least one of these six names, because
        // the first letter is read without a check.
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

        // Rejects a trailing decimal point and the exact text "0", though "0.00" passes. It then
        // opens JPaymentOptions for the amount with this frame as the split screen. Unparsable
        // text shows the same message and clears the field.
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

            // APPLICATION_EXCLUDE keeps the options window usable while application-modal dialogs
            // are open.
            jPaymentOptions.setModalExclusionType(java.awt.Dialog.ModalExclusionType.APPLICATION_EXCLUDE);
            jPaymentOptions.setLocation(this.getBounds().x, this.getBounds().y);
            jPaymentOptions.setVisible(true);
            submitFlag = false;

            // JframeVenueNextPayment.jFrameMultiSplitTender is pointed at this frame for the
            // VenueNext flow.
            JframeVenueNextPayment.jFrameMultiSplitTender = this;
        } catch (Exception e) {

            JOptionPane.showMessageDialog(this, "Please enter a valid amount.");
            jTextFieldAmount.setText("");
            return;

        }

    }



	public void processAfterSelectingPAX(String type, String amount, String refNumber,
			JFrameParent parent, PAXPaymentResponse paxResponse) throws InterruptedException {
		// Copies the terminal result into static JFrameExchangeSale fields, storing blank EMV
		// values as "". Balances are recorded under keys such as "CREDIT-4321-BALANCE1" for type
		// Credit and last four 4321. It then fills the credit or debit window passed as parent
		// (EBT uses the debit window), sets flagPreventVerif and runs its process action. A null
		// response changes nothing.
		if(paxResponse != null){
				JFrameExchangeSale.authCode = paxResponse.authCode;
				JFrameExchangeSale.pnRef = paxResponse.PNRef;
				JFrameExchangeSale.lastFour = paxResponse.cardLastFourDigits;
				JFrameExchangeSale.srcCardHolderName = paxResponse.cardHolderName;
				JFrameExchangeSale.cardTypeFromPagystixResponse = paxResponse.cardType;
				JFrameExchangeSale.emvAPPLAB = (null != paxResponse.appLabel && paxResponse.appLabel.trim().length()!=0) ? paxResponse.appLabel : "" ;
				JFrameExchangeSale.emvAID = (null != paxResponse.appIdentifier && paxResponse.appIdentifier.trim().length()!=0) ? paxResponse.appIdentifier : "";
				JFrameExchangeSale.emvMethod = (null != paxResponse.entryMode && paxResponse.entryMode.trim().length()!=0) ? paxResponse.entryMode : "";
				JFrameExchangeSale.appCryptogramType = (null != paxResponse.appCryptogramType && paxResponse.appCryptogramType.trim().length()!=0) ? paxResponse.appCryptogramType : "";
				JFrameExchangeSale.appCryptogram = (null != paxResponse.appCryptogram && paxResponse.appCryptogram.trim().length()!=0) ? paxResponse.appCryptogram : "";
				JFrameExchangeSale.entryMode = (null !=paxResponse.entryMode && paxResponse.entryMode.trim().length()!=0)? paxResponse.entryMode : "";
				JFrameExchangeSale.emvTVR = null !=paxResponse.tvr && paxResponse.tvr.trim().length()!=0 ? paxResponse.tvr : "";
				JFrameExchangeSale.emvCVM = null !=paxResponse.cvm && paxResponse.cvm.trim().length()!=0 ? paxResponse.cvm : "";
				JFrameExchangeSale.payCustomerId = JFrameExchangeSale.customerId;
				JFrameExchangeSale.tipAmount = paxResponse.tipAmount;

				String cardBalanceKey= (type.toUpperCase() + "-" + JFrameExchangeSale.lastFour);
				
				JFrameExchangeSale.cardBalance.put( cardBalanceKey+ "-BALANCE1",paxResponse.balance1);
				JFrameExchangeSale.cardBalance.put( cardBalanceKey+ "-BALANCE2",paxResponse.balance2);
				if (type.equalsIgnoreCase("credit")) {
					
					((JFrameCreditCardSale) parent).jTextFieldCreditCardNumber.setText(paxResponse.cardLastFourDigits);
					((JFrameCreditCardSale) parent).jTextFieldCardHolderFirstName.setText(paxResponse.cardHolderName);// set name value
					((JFrameCreditCardSale) parent).flagPreventVerif = true;
					((JFrameCreditCardSale) parent).jButtonProcessActionPerformed(null);
										
					// The tip is copied into the credit window only after its process action has
					// run.
					if((paxResponse.tipAmount != null)&&(Double.parseDouble(paxResponse.tipAmount)>0)){
						((JFrameCreditCardSale) parent).tipAmount = Double.parseDouble(paxResponse.tipAmount);
					}
					
				} else if (type.equalsIgnoreCase("debit")) {
					((JFrameDebitCardSale) parent).flagPreventVerif = true;
					((JFrameDebitCardSale) parent).setName(paxResponse.cardHolderName);// set name value
					((JFrameDebitCardSale) parent).setDebitCardNumber(paxResponse.cardLastFourDigits);
					((JFrameDebitCardSale) parent).jButtonProcessActionPerformed(null);
				}else if(type.equalsIgnoreCase("EBT")) {
					((JFrameDebitCardSale) parent).flagPreventVerif = true;
					((JFrameDebitCardSale) parent).setName(paxResponse.cardHolderName);// set name value
					((JFrameDebitCardSale) parent).setDebitCardNumber(paxResponse.cardLastFourDigits);
					((JFrameDebitCardSale) parent).jButtonProcessActionPerformed(null);
				}
				// Success is reported for any non-null response, including a type that none of the
				// branches recognise.
				isSplitTransSuccess = true;
			_logger.info("split tranaction status" + isSplitTransSuccess);
		}
	}
	
	
	public void processAfterSelectingVelocity(String type, String amount, String refNumber,
			JFrameParent parent, VelocityPaymentResponse response) throws InterruptedException {
		// Same as the PAX version with fewer fields: no tip, balances, TVR, CVM or cryptogram
		// type. Neither card window receives the card number, only the cardholder name.
		if(response != null){
				JFrameExchangeSale.authCode = response.authCode;
				JFrameExchangeSale.pnRef = response.PNRef;
				JFrameExchangeSale.lastFour = response.cardLastFourDigits;
				JFrameExchangeSale.srcCardHolderName = response.cardHolderName;
				JFrameExchangeSale.cardTypeFromPagystixResponse = response.cardType;
				JFrameExchangeSale.emvAPPLAB = (null != response.appLabel && response.appLabel.trim().length()!=0) ? response.appLabel : "" ;
				JFrameExchangeSale.emvAID = (null != response.appIdentifier && response.appIdentifier.trim().length()!=0) ? response.appIdentifier : "";
				JFrameExchangeSale.emvMethod = (null != response.entryMode && response.entryMode.trim().length()!=0) ? response.entryMode : "";
				JFrameExchangeSale.appCryptogram = (null != response.appCryptogram && response.appCryptogram.trim().length()!=0) ? response.appCryptogram : "";
				JFrameExchangeSale.entryMode = (null !=response.entryMode && response.entryMode.trim().length()!=0)? response.entryMode : "";
				JFrameExchangeSale.payCustomerId = JFrameExchangeSale.customerId;
				if (type.equalsIgnoreCase("credit")) {
					((JFrameCreditCardSale) parent).jTextFieldCardHolderFirstName.setText(response.cardHolderName);// set name value
					((JFrameCreditCardSale) parent).flagPreventVerif = true;
					((JFrameCreditCardSale) parent).jButtonProcessActionPerformed(null);
					
								
				} else if (type.equalsIgnoreCase("debit")) {
					((JFrameDebitCardSale) parent).flagPreventVerif = true;
					((JFrameDebitCardSale) parent).setName(response.cardHolderName);// set name value
					((JFrameDebitCardSale) parent).jButtonProcessActionPerformed(null);
				}
				isSplitTransSuccess = true;
			_logger.info("split tranaction status" + isSplitTransSuccess);
		}
	}
	
	
	/**
	 * File-based gateway flow. It builds a request URL for the tender type and refund state, sends
	 * it through JFrameBrowserRequest and waits for the reply file result.txt in the working
	 * directory. The reply is parsed as name=value pairs joined by '&'. On Status 0 the result is
	 * copied into static JFrameExchangeSale fields and the card window's process action runs;
	 * failures show the gateway message and set DeleteFeeFlag.
	 */
	public void processAfterSelecting(String type, String amount, String refNumber,
			JFrameParent parent,String cardNumber) throws InterruptedException {
		_logger
		.info("In JFrameMultiSplitTender inside processAfterSelecting method with parameters type,amount,refNumber,parent,cardNumber");
		storeObj.getADNSettings();
		String username = storeObj.getLoginName();
		String password = storeObj.getTransactionKey();
		String gatewayurl = storeObj.getUrl();
		String paygisticUrl ="";
		BufferedReader br = null;
		String paygisticResponse = "";
		String readline = "";
		String[] values;
		String key="";
		String value="";
		HashMap<String, String> finalresponse = new HashMap<String, String>();
		File responsefile =null;
		boolean exist = false;
		// The reply file is deleted before the request, so an old reply cannot be read as the
		// answer to this one.
		String RESPONSE_FILEPAH = System.getProperty("user.dir") + "/result.txt";
		File targetFile = new File(RESPONSE_FILEPAH);
		if (targetFile.exists()) {
			_logger.info("Deleting target file ->" + targetFile.exists());
		targetFile.delete();
		}
		if(gatewayurl!=null && gatewayurl.trim().length()>0){
		try {
		username = encodeQueryValue(username);
		password = encodeQueryValue(password);
		if(type.equalsIgnoreCase("credit") && refundFlag){
			// FileName, a filesystem path, and the credentials are URL-encoded. The other values
			// are concatenated as they are.
			paygisticUrl = gatewayurl+"/credit/?Username="+username+"&Password="+password+"&Amount="+amount+"&FileName="+URLEncoder.encode(RESPONSE_FILEPAH, "UTF-8");
			// Refunds add the original reference when one is given; the refund picker passes it,
			// while sales pass null.
			if(refNumber!=null){	
				paygisticUrl = paygisticUrl+"&PNRef="+refNumber;
			}
		}else if(type.equalsIgnoreCase("credit")){
			paygisticUrl = gatewayurl+"/sale/?Username="+username+"&Password="+password+"&Amount="+amount+"&FileName="+URLEncoder.encode(RESPONSE_FILEPAH, "UTF-8");	
		}
		else if(type.equalsIgnoreCase("debit") && refundFlag){
			paygisticUrl = gatewayurl+"/DebitCardCredit/?Username="+username+"&Password="+password+"&Amount="+amount+"&FileName="+URLEncoder.encode(RESPONSE_FILEPAH, "UTF-8");
			if(refNumber!=null){	
				paygisticUrl = paygisticUrl+"&PNRef="+refNumber;
			}
		}else if(type.equalsIgnoreCase("debit")){
			// Debit sales use the sale path with creditordebit=debit; EBT adds TenderType=EBT to
			// either path.
			paygisticUrl = gatewayurl+"/sale/?Username="+username+"&Password="+password+"&creditordebit=debit"+"&Amount="+amount+"&FileName="+URLEncoder.encode(RESPONSE_FILEPAH, "UTF-8");
		}
		else if(type.equalsIgnoreCase("EBT") && refundFlag){
			paygisticUrl = gatewayurl+"/credit/?TenderType=EBT"+"&Username="+username+"&Password="+password+"&Amount="+amount+"&FileName="+URLEncoder.encode(RESPONSE_FILEPAH, "UTF-8");
			if(refNumber!=null){	
				paygisticUrl = paygisticUrl+"&PNRef="+refNumber;
			}
		}else if(type.equalsIgnoreCase("EBT")){
			paygisticUrl = gatewayurl+"/sale/?TenderType=EBT"+"&Username="+username+"&Password="+password+"&creditordebit=debit"+"&Amount="+amount+"&FileName="+URLEncoder.encode(RESPONSE_FILEPAH, "UTF-8");
		}
		JFrameExchangeSale jfes = new JFrameExchangeSale();
		jfes.openPopUpToSendrequestToTermainal();
		_logger.info("gateway url ->" + gatewayurl);
		// JFrameBrowserRequest's static connectionStatus decides below whether the reply file is
		// awaited. When it is false nothing further happens and no message is shown.
		new JFrameBrowserRequest(paygisticUrl.toString());
		}catch(Exception ex){
			java.util.logging.Logger.getLogger(JFrameMultiSplitTender.class.getName()).log(Level.INFO, null, ex);
		}
		if( JFrameBrowserRequest.connectionStatus){
		_logger.info("JFrameBrowserRequest.connectionStatus status :"+JFrameBrowserRequest.connectionStatus);
		// wait until the response file has been written; without it, the read below fails and
		// the error is shown
		exist = JPaymentOptions.waitForResponseFile(targetFile);
		if(exist){
			// After the file appears, a further 300 ms pass before it is read.
			Thread.sleep(300);
		}
		try{
		responsefile = new File(RESPONSE_FILEPAH);
		br = new BufferedReader(new FileReader(RESPONSE_FILEPAH));
		// Lines are joined without separators, so a reply spread over several lines is read as one
		// string.
		while ((readline = br.readLine()) != null) {
			paygisticResponse = paygisticResponse + readline;
		}
		
		_logger.info("paygistic Response is: " + paygisticResponse);
		if(paygisticResponse!=null && paygisticResponse.trim().length()>0){
		// Each pair is split at '='. A pair with nothing after '=', such as "Name=", yields one
		// part and is skipped, so get("Name") returns null. For a value that contains '=', only
		// the text up to the next '=' is kept.
		String[] result = paygisticResponse.split("&");
		for(String nameValue : result){
		if(nameValue != null){
		values = nameValue.split("=");
		if(values!=null && values.length>=2){
			key = values[0];
			if(values[1]!=null && values[1].trim().length()>0){
			value = values[1];
			}
			else{
			value = "";
			}
			finalresponse.put(key,value);
			_logger.info("paygistic Response storing in hash map :"+finalresponse.put(key, value));
			}
		}
		}
		}
		// Only Status "0" counts as success; any other or missing status goes to the message
		// branch.
		if(finalresponse!=null && !finalresponse.isEmpty()
				&& finalresponse.get("Status")!= null && finalresponse.get("Status").equals("0")) {
		_logger.info("paygistic Response and status is"+finalresponse +" and "+finalresponse.get("Status"));
		JFrameExchangeSale.authCode = finalresponse.get("AuthCode");
		JFrameExchangeSale.pnRef = finalresponse.get("PNRef");
		JFrameExchangeSale.lastFour = finalresponse.get("Last4");
		JFrameExchangeSale.cardTypeFromPagystixResponse = finalresponse.get("CardType");
		isSplitTransSuccess = true;
		_logger.info("split tranaction status"+isSplitTransSuccess);
		if(type.equalsIgnoreCase("credit")){
			((JFrameCreditCardSale)parent).flagPreventVerif = true;
			// Last4 from the reply is preferred. Otherwise the cardNumber argument fills the card
			// field; the refund picker supplies it and sales leave it null.
			if(finalresponse.get("Last4")!=null && finalresponse.get("Last4").trim().length()>0){
			((JFrameCreditCardSale)parent).jTextFieldCreditCardNumber.setText(finalresponse.get("Last4"));
			}
			else{
			((JFrameCreditCardSale)parent).jTextFieldCreditCardNumber.setText(cardNumber);
			}
			((JFrameCreditCardSale)parent).jTextFieldCardHolderFirstName.setText(finalresponse.get("Name"));//set name value
			((JFrameCreditCardSale)parent).jButtonProcessActionPerformed(null);
			
			}else if(type.equalsIgnoreCase("EBT")){
				((JFrameDebitCardSale) parent).flagPreventVerif = true;
				((JFrameDebitCardSale) parent).setName(finalresponse.get("Name"));//set name value
				// For EBT, the approved Amount is also added to ebtProcessedAmount of the debit
				// window's parent.
				if(finalresponse.get("Last4")!=null && finalresponse.get("Last4").trim().length()>0){
				((JFrameDebitCardSale) parent).setDebitCardNumber(finalresponse.get("Last4"));
				}
				else{
				((JFrameDebitCardSale) parent).setDebitCardNumber(cardNumber);
				}
				((JFrameDebitCardSale) parent).jButtonProcessActionPerformed(null);
				((JFrameExchangeSale)(((JFrameDebitCardSale) parent).parent)).ebtProcessedAmount = ((JFrameExchangeSale)(((JFrameDebitCardSale) parent).parent)).ebtProcessedAmount + Double.valueOf(finalresponse.get("Amount"));
			}
			else if(type.equalsIgnoreCase("debit")){
			((JFrameDebitCardSale) parent).flagPreventVerif = true;
			((JFrameDebitCardSale) parent).setName(finalresponse.get("Name"));//set name value
			if(finalresponse.get("Last4")!=null && finalresponse.get("Last4").trim().length()>0){
			((JFrameDebitCardSale) parent).setDebitCardNumber(finalresponse.get("Last4"));
			}
			else{
			((JFrameDebitCardSale) parent).setDebitCardNumber(cardNumber);
			}
			((JFrameDebitCardSale) parent).jButtonProcessActionPerformed(null);
		}
		}
		else{
			// A reply without Message throws here. The catch then shows the not-saved message, and
			// DeleteFeeFlag stays unset.
			if(finalresponse.get("Message").equalsIgnoreCase("aborted")){
			JOptionPane.showMessageDialog(this,ConstantMessages.TXN_ABORTED, "Error",
					JOptionPane.ERROR_MESSAGE);
			}
			else if(finalresponse.get("Message").equalsIgnoreCase("origPNRRequired")){
			JOptionPane.showMessageDialog(this,ConstantMessages.ORIGINAL_PNR, "Error",
					JOptionPane.ERROR_MESSAGE);
			}
			else{
			JOptionPane.showMessageDialog(this,finalresponse.get("Message"), "Error",
					JOptionPane.ERROR_MESSAGE);	
			}
			// Tells the credit and debit handlers to remove the split fee.
			DeleteFeeFlag = true;
		}
		} catch (Exception ex) {
				java.util.logging.Logger.getLogger(JFrameExchangeSale.class.getName()).log(Level.INFO, null, ex);
				JOptionPane.showMessageDialog(this,ConstantMessages.POS_DATA_NOT_SAVED_MESSAGE, "Error",
						JOptionPane.ERROR_MESSAGE);
			} finally {
				if (!finalresponse.isEmpty()) {
					finalresponse = null;
				}
				// The reader is closed and the reply file deleted, so the next request starts
				// without a reply file.
				if (br != null) {
					try {
						br.close();
						if(responsefile.exists()){
						responsefile.delete();
						}
					} catch (Exception ex) {
						java.util.logging.Logger.getLogger(JFrameExchangeSale.class.getName()).log(Level.INFO, null, ex);
					}
				}
			}
		}
	
	}else{
	// A blank gateway URL is treated as a missing configuration.
	JOptionPane.showMessageDialog(JFrameParent.currentFrame,
	ConstantMessages.VERIFY_CONFIG, "Error",
	JOptionPane.ERROR_MESSAGE);
	}

	}

    /**
     * Undecorated picker listing the original transaction's cards, each with a checkbox. A click
     * anywhere in the table inspects the ticked boxes. Exactly one ticked card closes the picker
     * and continues processAfterSelecting with that card's reference and digits; none or several
     * show a prompt. Close only disposes the picker.
     */
    class JFrameCreditCardDetails extends JFrameParent {

        private JPanel jPanel = null;
        private JButton jButtonClose = null;
        private JButton jButtonSelect = null;
        private JCheckBox jCheckBox = null;
        private DefaultTableModel jTablemodel;
        private JScrollPane jScrollPane1 = null;
        private JList jList = null;
        public JTable salesItems;
        public Vector<Vector> items;
        public JFrameExchangeSale parentObj;

        public JFrameCreditCardDetails(Vector<Vector> items, String type, JFrameParent parent, String amount, JFrame currentFrame) {
            final JFrame current = currentFrame;
            jButtonSelect = new JButton("Submit");
            jButtonClose = new JButton("Close");
            jPanel = new JPanel();
            jPanel.setBorder(BorderFactory.createLineBorder(Color.black));
            jPanel.setLayout(new BoxLayout(jPanel, BoxLayout.Y_AXIS));
            JPanel datapanel = new JPanel();
            datapanel.setLayout(new FlowLayout(java.awt.FlowLayout.CENTER));

            jTablemodel = new JFrameCreditCardDetails.MyTableModel();
            final String transcationType = type;
            final JFrameParent frame = parent;
            final Vector<Vector> itemsformPage = items;
            final String amountEntered = amount;
            if (null != items && items.size() > 0) {

                for (Vector item : items) {
                    // Each row holds an unticked box and the masked card number from the item's
                    // third element.
                    jTablemodel.addRow(new Object[]{false, item.get(2)});
                }
            }
            salesItems = new JTable(jTablemodel);

            salesItems.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
            salesItems.getColumnModel().getColumn(0).setPreferredWidth(50);
            salesItems.getColumnModel().getColumn(1).setPreferredWidth(150);
            salesItems.getColumnModel().getColumn(1).setResizable(false);
            salesItems.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
            salesItems.setRowHeight(40);
            salesItems.setModel(jTablemodel);
            salesItems.setFont(new Font("Arial", Font.BOLD, 14));
            salesItems.getTableHeader().setReorderingAllowed(false);
            salesItems.setRowSelectionAllowed(true);
            salesItems.setShowVerticalLines(false);
            salesItems.setBounds(0, 0, 200, 200);
            //Put the table in a scroll pane to make the column header appear
            JScrollPane sp = new JScrollPane(salesItems);
            sp.setHorizontalScrollBarPolicy(ScrollPaneConstants.HORIZONTAL_SCROLLBAR_NEVER);
            sp.setPreferredSize(new Dimension(200, 180));
            sp.setBorder(BorderFactory.createEmptyBorder());

            datapanel.add(sp);
            salesItems.addMouseListener(new MouseAdapter() {
                @Override
                public void mouseClicked(MouseEvent evt) {
                    cardSelected(evt);
                }

                private void cardSelected(MouseEvent evt) {
                    boolean removed = false;
                    jTablemodel.getRowCount();
                    ArrayList removal = new ArrayList();
                    // counter is reset for every row, so every ticked row is collected and the
                    // size checks below decide the outcome.
                    for (int i = 0; i < jTablemodel.getRowCount(); i++) {
                        boolean checked = (Boolean) jTablemodel.getValueAt(i, 0);
                        int counter = 0;
                        if (checked && counter == 0) {
                            removal.add(i);
                            counter++;
                        }
                    }
                    if (removal.size() < 1) {
                        JOptionPane.showMessageDialog(JFrameParent.currentFrame, ConstantMessages.PLEASE_SELECT_ATLEAST_ONE_CARD);
                        return;
                    }
                    if (removal.size() > 1) {
                        JOptionPane.showMessageDialog(JFrameParent.currentFrame, ConstantMessages.PLEASE_SELECT_ONE_CARD);
                        return;
                    }
                    if (removal.size() == 1) {

                        Integer selected = (Integer) removal.get(0);
                        Vector v = itemsformPage.get(selected);

                        JFrameCreditCardDetails.this.dispose();

                        // Stripping the asterisks leaves the digits that followed the mask.
                        String cardNumber = ((String) v.get(2)).replace("************", "");
                        try {
                            ((JFrameMultiSplitTender) current).processAfterSelecting(transcationType, amountEntered, (String) v.get(1), frame, cardNumber);
                        } catch (InterruptedException ex) {
                            java.util.logging.Logger.getLogger(JFrameCreditCardDetails.class.getName()).log(Level.SEVERE, null, ex);
                        }

                    }

                }
            });
            jButtonClose.addActionListener(new ActionListener() {
                @Override
                public void actionPerformed(ActionEvent evt) {
                    JFrameCreditCardDetails.this.dispose();
                }
            });
            JPanel buttonPanel = new JPanel();
            buttonPanel.setLayout(new FlowLayout(java.awt.FlowLayout.RIGHT));
            jButtonClose.setBounds(20, 325, 75, 35);
            jButtonClose.setHorizontalAlignment(SwingConstants.LEFT);
            jButtonClose.setVerticalAlignment(SwingConstants.BOTTOM);
            buttonPanel.add(jButtonClose);

            jPanel.add(datapanel);
            jPanel.add(buttonPanel);
            add(jPanel);
            setContentPane(jPanel);
            setBackground(Color.WHITE);
            setUndecorated(true);
            pack();
        }

        /**
         * Column 0 is reported as Boolean so the table draws checkboxes, and only that column is
         * editable.
         */
        public class MyTableModel extends DefaultTableModel {

            public MyTableModel() {
                super(new String[]{"", "Card Number"}, 0);
            }

            @Override
            public Class<?> getColumnClass(int columnIndex) {
                Class clazz = String.class;
                switch (columnIndex) {
                    case 0:
                        clazz = Boolean.class;
                        break;
                    case 2:
                        clazz = Boolean.class;
                        break;
                }
                return clazz;
            }

            @Override
            public boolean isCellEditable(int row, int column) {
                return column == 0;
            }

            @Override
            public void setValueAt(Object aValue, int row, int column) {
                // Only Boolean values for column 0 are stored; each is written straight into the
                // row vector and a cell-updated event is fired. Other calls are ignored.
                if (aValue instanceof Boolean && column == 0) {
                    System.out.println(aValue);
                    Vector rowData = getDataVector().get(row);
                    rowData.set(0, ((Boolean) aValue).booleanValue());
                    fireTableCellUpdated(row, column);
                }
            }
        }

    }

    private boolean isNotEmpty(String value) {
        return (null != value && !"".equals(value.trim()));
    }

    /**
     * Form-encodes a value for a query string: "a b&c" becomes "a+b%26c". Null stays null, which
     * string concatenation turns into the text "null".
     */
    private static String encodeQueryValue(String value) throws UnsupportedEncodingException {
        return value == null ? null : URLEncoder.encode(value, "UTF-8");
    }

    /**
     * HTTP-service variant of processAfterSelecting. It uses the same URLs without FileName,
     * encodes the amount and reference as well, sends the request synchronously through JsonUtil
     * and parses the reply the same way. On Status 0 the reply Amount is added to
     * ebtProcessedAmount of the frame passed as parent before the card window is filled and
     * processed. Failures show a message but do not set DeleteFeeFlag.
     */
    public void processPaygistixHttpServiceAfterSelecting(String type, String amount, String refNumber, final JFrameParent parent, String cardNumber) {
        _logger.info("In JFrameMultiSplitTender inside processPaygistixHttpServiceAfterSelecting method with parameters type,amount,refNumber,parent,cardNumber");
        storeObj.getADNSettings();
        String username = storeObj.getLoginName();
        String password = storeObj.getTransactionKey();
        String gatewayurl = storeObj.getUrl();
        String paygisticUrl = "";
        BufferedReader br = null;
        String paygisticResponse = "";
        String readline = "";
        String key = "";
        String value = "";
        HashMap<String, String> finalresponse = new HashMap<String, String>();
        File responsefile = null;

        if (gatewayurl != null && gatewayurl.trim().length() > 0) {
            try {
                String encodedUsername = encodeQueryValue(username);
                String encodedPassword = encodeQueryValue(password);
                String encodedAmount = encodeQueryValue(amount);
                String encodedRefNumber = encodeQueryValue(refNumber);
                if (type.equalsIgnoreCase("credit") && refundFlag) {
                    //refund
                    paygisticUrl = gatewayurl + "/credit/?Username=" + encodedUsername + "&Password=" + encodedPassword + "&Amount=" + encodedAmount;
                    if (refNumber != null) {
                        paygisticUrl += "&PNRef=" + encodedRefNumber;
                    }
                } else if (type.equalsIgnoreCase("credit")) {
                    //sale
                    paygisticUrl = gatewayurl + "/sale/?Username=" + encodedUsername + "&Password=" + encodedPassword + "&Amount=" + encodedAmount;
                }//process Debit Return Transaction
                else if (type.equalsIgnoreCase("debit") && refundFlag) {
                    paygisticUrl = gatewayurl + "/DebitCardCredit/?Username=" + encodedUsername + "&Password=" + encodedPassword + "&Amount=" + encodedAmount;
                    if (refNumber != null) {
                        paygisticUrl += "&PNRef=" + encodedRefNumber;
                    }
                } else if (type.equalsIgnoreCase("debit")) {
                    paygisticUrl = gatewayurl + "/sale/?Username=" + encodedUsername + "&Password=" + encodedPassword + "&creditordebit=debit&Amount=" + encodedAmount;
                } //process EBT Return Transaction
                else if (type.equalsIgnoreCase("ebt") && refundFlag) {
                    paygisticUrl = gatewayurl + "/credit/?TenderType=" + "EBT" + "&Username=" + encodedUsername + "&Password=" + encodedPassword + "&Amount=" + encodedAmount;
                    if (refNumber != null) {
                        paygisticUrl += "&PNRef=" + encodedRefNumber;
                    }
                } else if (type.equalsIgnoreCase("ebt")) {
                    paygisticUrl = gatewayurl + "/sale/?TenderType=" + "EBT" + "&Username=" + encodedUsername + "&Password=" + encodedPassword + "&creditordebit=debit&Amount=" + encodedAmount;
                }

                JFrameExchangeSale jfes = new JFrameExchangeSale();
                jfes.openPopUpToSendrequestToTermainal();
                _logger.info("gateway url ->" + gatewayurl);
                paygisticResponse = JsonUtil.getRequestForPayGistixSale(paygisticUrl.toString());

            } catch (Exception ex) {
                java.util.logging.Logger.getLogger(JFrameMultiSplitTender.class.getName()).log(Level.INFO, null, ex);
            }
            try {
                _logger.info("paygistic Response received");
                if (paygisticResponse != null && paygisticResponse.trim().length() > 0) {
                    String result[] = paygisticResponse.split("&");
                    for (String nameValue : result) {
                        if (nameValue != null) {
                            String values1[] = nameValue.split("=");
                            if (values1 != null && values1.length >= 2) {
                                key = values1[0];
                                if (values1[1] != null && values1[1].trim().length() > 0) {
                                    value = values1[1];
                                } else {
                                    value = "";
                                }
                                finalresponse.put(key, value);
                                _logger.info("paygistic Response storing in hash map :" + key);
                            }
                        }
                    }
                }
                // An empty reply, or one without Status or Message, throws in these tests and is
                // reported by the catch as a not-saved error.
                if ((finalresponse != null && !finalresponse.isEmpty() && finalresponse.get("Status").equals("0"))) {
                    ((JFrameExchangeSale)parent).ebtProcessedAmount = ((JFrameExchangeSale) parent).ebtProcessedAmount + Double.valueOf(finalresponse.get("Amount"));
                    _logger.info("paygistic Response status is " + finalresponse.get("Status"));
                    JFrameExchangeSale.authCode = finalresponse.get("AuthCode");
                    JFrameExchangeSale.pnRef = finalresponse.get("PNRef");
                    JFrameExchangeSale.lastFour = finalresponse.get("Last4");
                    JFrameExchangeSale.cardTypeFromPagystixResponse = finalresponse.get("CardType");

                    if (type.equalsIgnoreCase("credit")) {
                        ((JFrameCreditCardSale) parent).flagPreventVerif = true;
                        if (finalresponse.get("Last4") != null && finalresponse.get("Last4").trim().length() > 0) {
                            ((JFrameCreditCardSale) parent).jTextFieldCreditCardNumber.setText(finalresponse.get("Last4"));
                        } else {
                            ((JFrameCreditCardSale) parent).jTextFieldCreditCardNumber.setText(cardNumber);
                        }
                        ((JFrameCreditCardSale) parent).jTextFieldCardHolderFirstName.setText(finalresponse.get("Name"));
                        ((JFrameCreditCardSale) parent).jButtonProcessActionPerformed(null);
                    } else if (type.equalsIgnoreCase("debit")) {
                        ((JFrameDebitCardSale) parent).flagPreventVerif = true;
                        ((JFrameDebitCardSale) parent).setName(finalresponse.get("Name"));
                        if (finalresponse.get("Last4") != null && finalresponse.get("Last4").trim().length() > 0) {
                            ((JFrameDebitCardSale) parent).setDebitCardNumber(finalresponse.get("Last4"));
                        } else {
                            ((JFrameDebitCardSale) parent).setDebitCardNumber(cardNumber);
                        }
                        ((JFrameDebitCardSale) parent).jButtonProcessActionPerformed(null);
                    } else if (type.equalsIgnoreCase("EBT")) {
                        ((JFrameDebitCardSale) parent).flagPreventVerif = true;
                        ((JFrameDebitCardSale) parent).setName(finalresponse.get("Name"));
                        if (finalresponse.get("Last4") != null && finalresponse.get("Last4").trim().length() > 0) {
                            ((JFrameDebitCardSale) parent).setDebitCardNumber(finalresponse.get("Last4"));
                        } else {
                            ((JFrameDebitCardSale) parent).setDebitCardNumber(cardNumber);
                        }
                        ((JFrameDebitCardSale) parent).jButtonProcessActionPerformed(null);
                    }

                } else if ((finalresponse.get("Message").equalsIgnoreCase("aborted"))) {
                    JOptionPane.showMessageDialog(JFrameMultiSplitTender.this, ConstantMessages.TXN_ABORTED, "Error", JOptionPane.ERROR_MESSAGE);
                } else if ((finalresponse.get("Message").equalsIgnoreCase("origPNRRequired"))) {
                    JOptionPane.showMessageDialog(JFrameMultiSplitTender.this, ConstantMessages.ORIGINAL_PNR, "Error", JOptionPane.ERROR_MESSAGE);
                } else {
                    JOptionPane.showMessageDialog(JFrameMultiSplitTender.this, finalresponse.get("Message"), "Error", JOptionPane.ERROR_MESSAGE);
                }

            } catch (Exception ex) {
                java.util.logging.Logger.getLogger(JFrameExchangeSale.class.getName()).log(Level.INFO, null, ex);
                JOptionPane.showMessageDialog(JFrameMultiSplitTender.this, ConstantMessages.POS_DATA_NOT_SAVED_MESSAGE, "Error", JOptionPane.ERROR_MESSAGE);
            } finally {
                if (!finalresponse.isEmpty()) {
                    finalresponse = null;
                }
                if (br != null) {
                    try {
                        br.close();
                        if (responsefile.exists()) {
                            responsefile.delete();
                        }
                    } catch (Exception ex) {
                        java.util.logging.Logger.getLogger(JFrameExchangeSale.class.getName()).log(Level.INFO, null, ex);
                    }
                }


            }
        } else {
            JOptionPane.showMessageDialog(JFrameParent.currentFrame, ConstantMessages.VERIFY_CONFIG, "Error", JOptionPane.ERROR_MESSAGE);
        }

    }
	/**
	 * Records a tender that the terminal already approved for amount, which may be less than
	 * requested, as a card-style entry with pay mode payModeID and issuer payModeName. The sale is
	 * then saved when the approved amount completes the total; otherwise a row is added.
	 */
	public void partialSplit(String amount,int payModeID ,String payModeName,PAXPaymentResponse response)
	{
		PrintReportString.setFrameParent(this);
		GeneralSettingsTableHandler generalSettingsTbHandler=new GeneralSettingsTableHandler();
		String currency=generalSettingsTbHandler.fetchCurrency();
		if(!UserManagement.getInstance().sessionTimedout())
		{
			if(parent!=null)
			{
				DecimalFormat lDF=new DecimalFormat("#########0.00");
				parent.submitFlag=false;

				try{
					if(jTextFieldAmount.getText().contains("."))
					{
						int inputLength   =jTextFieldAmount.getText().length();
						int decimalAt = jTextFieldAmount.getText().indexOf(".");
						String fraction =jTextFieldAmount.getText().substring(decimalAt+1, inputLength);
						if(fraction == null || fraction.trim().length()<=0)
						{
							JOptionPane.showMessageDialog(this,"Please enter a valid amount.");
							return ;
						}
					}
				}
				catch(Exception ex)
				{
					JOptionPane.showMessageDialog(this,"Please enter a valid amount.");
					return ;

				}
				
				// amount is the approved amount from the response, not the amount field. The tip
				// also comes from the response and is stored on the entry.
				double lAmount=Double.valueOf(amount);
				double lTipAmount=0.00;
				if(response!=null &&response.tipAmount!=null&&response.tipAmount.length()>0)
				{
					 lTipAmount=Double.valueOf(response.tipAmount);
				}
				double lTotalAmt=getDoubleValue(jTextFieldTotalAmt.getText());
				double lProcessedAmt=getDoubleValue(jTextFieldProcessedAmt.getText());
				BigDecimal bAmount=new BigDecimal(amount);
				BigDecimal bTotalAmt=new BigDecimal(jTextFieldTotalAmt.getText());
				BigDecimal bProcessedAmt=new BigDecimal(jTextFieldProcessedAmt.getText());

				if(lAmount>0)
				{
					String ccNumber="";

					String modifiedNumber="";
					int ccLen=ccNumber.length();
					if(ccLen>4)
						modifiedNumber=ccNumber.substring(ccLen-4, ccLen);
					else
						modifiedNumber=ccNumber;

					POSTransactionsSplitTenderDetails lSplitTenderDetails=new POSTransactionsSplitTenderDetails();
					lSplitTenderDetails.setPayModeID(payModeID);
					lSplitTenderDetails.setAmount(lAmount);
					
					// Reference, auth code and last four come from the response, or from the
					// static JFrameExchangeSale fields when there is no response. Balances are
					// stored under the tender name and last four, e.g. "CREDIT-4321-BALANCE1".
					if(response!=null)
					{
						lSplitTenderDetails.setReferenceNumber(response.PNRef);
						lSplitTenderDetails.setAuthCode(response.authCode);
						lSplitTenderDetails.setCardNumber(response.cardLastFourDigits);
					}
					else
					{
						lSplitTenderDetails.setReferenceNumber(JFrameExchangeSale.pnRef);
						lSplitTenderDetails.setAuthCode(JFrameExchangeSale.authCode);
						lSplitTenderDetails.setCardNumber(JFrameExchangeSale.lastFour);
					}
					String cardBalanceKey= payModeName.toUpperCase()+"-"+lSplitTenderDetails.getCardNumber();
					if(response!=null)
					{
						JFrameExchangeSale.cardBalance.put(cardBalanceKey+"-"+"BALANCE1", response.balance1);
						JFrameExchangeSale.cardBalance.put(cardBalanceKey+"-"+"BALANCE2", response.balance2);
					}
					// A non-blank issuer makes saveSlpitCreditAndDwollaTransaction store a gateway
					// record for this entry.
					lSplitTenderDetails.setIssuer(payModeName);
					lSplitTenderDetails.setResult(true);
					lSplitTenderDetails.setResultVerification(true);
					lSplitTenderDetails.setPreventVerification(true);
					lSplitTenderDetails.setTipAmount(lTipAmount);
					
					splitTenderDetailsList.add(lSplitTenderDetails);
				}

				BigDecimal totalprocessedamount=bAmount.add(bProcessedAmt);
				int compare=(totalprocessedamount.compareTo(bTotalAmt));
				// compare != -1 means the exact sum is at least the total. Example: total 100.00,
				// processed 60.00 and 25.00 approved give 85.00, so a row is added, processed
				// becomes 85.00 and 15.00 remains. An approval of 40.00 saves the sale and zeroes
				// the amount field.
				if(compare!=-1 || lProcessedAmt>=lTotalAmt)
				{
					JFrameParent.currentFrame=this;
					
					((JFrameExchangeSale)parent).ebtProcessedAmount=0.00;

					this.saveTransaction();
					jTextFieldAmount.setText(lDF.format(0.0));
					rowNames.add(payModeName);
				}
				else
				{
					// The row width follows the Void column condition used in initComponents.
					if(ActivePaymentGateway.equals("PAYGISTIX") ||ActivePaymentGateway.equals("PAYGISTIX CLIENT")|| JFrameExchangeSale.isVnextPaymentEnabled)
						rows.add(createVectorRow(new String[] {payModeName,"--",lDF.format(Double.valueOf(String.valueOf(lAmount))),""}));
					else
						rows.add(createVectorRow(new String[] {payModeName,"--",lDF.format(Double.valueOf(String.valueOf(lAmount)))}));
					jTableItems.addNotify();
					jTextFieldProcessedAmt.setText(lDF.format(lAmount+lProcessedAmt));
					jTextFieldAmount.setText(lDF.format(lTotalAmt -lProcessedAmt -lAmount));
					rowNames.add(payModeName);
				}

				double lAmount1=getDoubleValue(jTextFieldAmount.getText());
				if(lAmount1 > 0) {
					String amt = df.doubleToString(lAmount);
					int lenAmt= amt.length();
					if(lenAmt >=9)
						amt=amt.substring(0, 9);
					String pro = jTextFieldProcessedAmt.getText();
					int lenPro = pro.length();
					if(lenPro >=9)
						pro=pro.substring(0, 9);
					if(cp.isPolePresent()) 
						EventQueue.invokeLater(new PoleDevicePrinter(cp,"Processed: " +currency+pro,"Cash(C)  : " +currency+ amt,null) );
				} else {
					String tot = jTextFieldTotalAmt.getText();
					int lenTot= tot.length();
					if(lenTot >=7)
						tot=tot.substring(0, 7);
					String change=rounding.doubleToString(lAmount + lProcessedAmt - lTotalAmt);
					int lenChange= change.length();
					if(lenChange >=7)
						change=change.substring(0, 7);
					String mode = this.createModeToDisplay(rowNames);
					if(cp != null && cp.isPolePresent()) {
					}
				}
			}
			else
			{
				// Parent-null path: the amount comes from the amount field instead of the
				// approval, and the entry carries no card details.
				DecimalFormat lDF=new DecimalFormat("#########0.00");
				double lAmount=getDoubleValue(jTextFieldAmount.getText());
				double lTotalAmt=getDoubleValue(jTextFieldTotalAmt.getText());
				double lProcessedAmt=getDoubleValue(jTextFieldProcessedAmt.getText());
				BigDecimal bAmount=new BigDecimal(jTextFieldAmount.getText());
				BigDecimal bTotalAmt=new BigDecimal(jTextFieldTotalAmt.getText());
				BigDecimal bProcessedAmt=new BigDecimal(jTextFieldProcessedAmt.getText());
				String lBalanceStr=getBalanceMsgString(lAmount, lTotalAmt, lProcessedAmt);
				if(lBalanceStr != null && lBalanceStr.trim().length()>0){
					JOptionPane.showMessageDialog(this, lBalanceStr);
					lDF=new DecimalFormat("#########0.00");
					if(lAmount > 0){
						if((lAmount+lProcessedAmt)>lTotalAmt){
							String amt = lDF.format((lAmount+lProcessedAmt)-lTotalAmt);
							if(JFrameMainLogin.cdsDisplayObject!=null){
								JFrameMainLogin.cdsDisplayObject.setChangeAmount(amt);
							}
						}
						if(JFrameMainLogin.cdsDisplayObject!=null){
							JFrameMainLogin.cdsDisplayObject.setChangeAmount("0.00");
						}
					}
				}
				if(lAmount==0)
				{
					JOptionPane.showMessageDialog(this,"Please enter a valid amount.");
					return;
				}
				if(lAmount>0)
				{
					POSTransactionsSplitTenderDetails lSplitTenderDetails=new POSTransactionsSplitTenderDetails();
					lSplitTenderDetails.setPayModeID(payModeID);
					lSplitTenderDetails.setAmount(lAmount);
					splitTenderDetailsList.add(lSplitTenderDetails);
				}
				BigDecimal totalprocessedamount=bAmount.add(bProcessedAmt);
				
				int compare=(totalprocessedamount.compareTo(bTotalAmt));
				if(compare!=-1 || (lAmount+lProcessedAmt)>=lTotalAmt)
				{
					this.saveTransaction();
					jTextFieldAmount.setText(lDF.format((lTotalAmt -lProcessedAmt - lAmount)));
					rowNames.add(payModeName);
				}
				else
				{
					rows.add(createVectorRow(new String[] {payModeName,"--",lDF.format(Double.valueOf(String.valueOf(lAmount))),""}));
					jTableItems.addNotify();
					jTextFieldProcessedAmt.setText(lDF.format((lAmount+lProcessedAmt)));
					jTextFieldAmount.setText(lDF.format((lTotalAmt -lProcessedAmt - lAmount)));
					rowNames.add(payModeName);
				}

				double lAmount1=getDoubleValue(jTextFieldAmount.getText());
				if(lAmount1 > 0) {
					String amt = df.doubleToString(lAmount);
					int lenAmt= amt.length();
					if(lenAmt >=9)
						amt=amt.substring(0, 9);
					String pro = jTextFieldProcessedAmt.getText();
					int lenPro = pro.length();
					if(lenPro >=9)
						pro=pro.substring(0, 9);
					if(cp.isPolePresent()) 
						EventQueue.invokeLater(new PoleDevicePrinter(cp,"Processed: " +currency+pro, "Cash(C)  : " +currency+ amt,null) ) ;
				} else {
					String tot = jTextFieldTotalAmt.getText();
					int lenTot= tot.length();
					if(lenTot >=7)
						tot=tot.substring(0, 7);
					String change=rounding.doubleToString(lAmount + lProcessedAmt - lTotalAmt);
					int lenChange= change.length();
					if(lenChange >=7)
						change=change.substring(0, 7);
					String mode = this.createModeToDisplay(rowNames);
					if(cp != null && cp.isPolePresent()) {
						EventQueue.invokeLater(new PoleDevicePrinter(cp,"Amount Due : "+currency+tot+"", mode, "Chng: "+currency+change)) ;
					}
				}
			}
		}
		else
		{
			UserManagement.getInstance().reLoginScreen();
			
			disposeFrame();
		}
	}
	
	/**
	 * Records a VenueNext tender of amount with pay mode 11 and the static VenueNext values. It
	 * completes the sale when the total is reached, and otherwise adds a row with the discount QR
	 * and a Void button.
	 */
	public void venueNextSplit(String amount)
	{
		PrintReportString.setFrameParent(this);
		GeneralSettingsTableHandler generalSettingsTbHandler=new GeneralSettingsTableHandler();
		String currency=generalSettingsTbHandler.fetchCurrency();
		if(!UserManagement.getInstance().sessionTimedout())
		{
			if(parent!=null)
			{
				DecimalFormat lDF=new DecimalFormat("#########0.00");
				parent.submitFlag=false;

				try{
					if(jTextFieldAmount.getText().contains("."))
					{
						int inputLength   =jTextFieldAmount.getText().length();
						int decimalAt = jTextFieldAmount.getText().indexOf(".");
						String fraction =jTextFieldAmount.getText().substring(decimalAt+1, inputLength);
						if(fraction == null || fraction.trim().length()<=0)
						{
							JOptionPane.showMessageDialog(this,"Please enter a valid amount.");
							return ;
						}
					}
				}
				catch(Exception ex)
				{
					JOptionPane.showMessageDialog(this,"Please enter a valid amount.");
					return ;

				}
				
				double lAmount=Double.valueOf(amount);
				double lTotalAmt=getDoubleValue(jTextFieldTotalAmt.getText());
				double lProcessedAmt=getDoubleValue(jTextFieldProcessedAmt.getText());
				BigDecimal bAmount=new BigDecimal(amount);
				BigDecimal bTotalAmt=new BigDecimal(jTextFieldTotalAmt.getText());
				BigDecimal bProcessedAmt=new BigDecimal(jTextFieldProcessedAmt.getText());

				if(lAmount>0)
				{
					
					POSTransactionsSplitTenderDetails lSplitTenderDetails=new POSTransactionsSplitTenderDetails();
					lSplitTenderDetails.setPayModeID(11);
					lSplitTenderDetails.setAmount(lAmount);
					lSplitTenderDetails.setVnApprovedAmount(vnApprovedAmount);
					lSplitTenderDetails.setVnDiscountQR(vnDiscountQR);
					lSplitTenderDetails.setVnRequestedAmount(vnRequestedAmount);
					
					splitTenderDetailsList.add(lSplitTenderDetails);
					
				}

				BigDecimal totalprocessedamount=bAmount.add(bProcessedAmt);
				int compare=(totalprocessedamount.compareTo(bTotalAmt));
				if(compare!=-1 || (lAmount+lProcessedAmt)>=lTotalAmt)
				{
					JFrameParent.currentFrame=this;
					
					// venueNextpay is raised on the parent only while saveTransaction runs.
					// Afterwards the split-print flag of JframeVenueNextPayment is cleared.
					JFrameExchangeSale parent=(JFrameExchangeSale)this.parent;
					parent.venueNextpay=true;
					this.saveTransaction();
				    parent=(JFrameExchangeSale)this.parent;
					parent.venueNextpay=false;
					JframeVenueNextPayment.isVenueSplitPrint=false;
					jTextFieldAmount.setText(lDF.format(0.0));
					rowNames.add("Venue Next");
				}
				else
				{
					
				// The row always has four cells and the Void column is looked up, so the table
				// must have been built with a Void column (a PAYGISTIX gateway or vNext enabled).
				// Otherwise getColumn throws IllegalArgumentException.
				rows.add(createVectorRow(new String[] {"Venue Next",vnDiscountQR,lDF.format(Double.valueOf(String.valueOf(lAmount))),"Void"}));
				jTableItems.addNotify();
				jTextFieldProcessedAmt.setText(lDF.format(lAmount+lProcessedAmt));
				jTextFieldAmount.setText(lDF.format(lTotalAmt -lAmount -lProcessedAmt));
				rowNames.add("Venue Next");
				jTableItems.getColumn("Void").setCellRenderer(new ButtonRenderer());
				jTableItems.getColumn("Void").setCellEditor( new ButtonEditor(new JCheckBox()));
					
				}

				double lAmount1=getDoubleValue(jTextFieldAmount.getText());
				if(lAmount1 > 0) {
					String amt = df.doubleToString(lAmount);
					int lenAmt= amt.length();
					if(lenAmt >=9)
						amt=amt.substring(0, 9);
					String pro = jTextFieldProcessedAmt.getText();
					int lenPro = pro.length();
					if(lenPro >=9)
						pro=pro.substring(0, 9);
					if(cp.isPolePresent()) 
						EventQueue.invokeLater(new PoleDevicePrinter(cp,"Processed: " +currency+pro,"Cash(C)  : " +currency+ amt,null) );
				} else {
					String tot = jTextFieldTotalAmt.getText();
					int lenTot= tot.length();
					if(lenTot >=7)
						tot=tot.substring(0, 7);
					String change=rounding.doubleToString(lAmount + lProcessedAmt - lTotalAmt);
					int lenChange= change.length();
					if(lenChange >=7)
						change=change.substring(0, 7);
					
					String mode = this.createModeToDisplay(rowNames);
					if(cp != null && cp.isPolePresent()) {
					}
				}
			}
			else
			{
				DecimalFormat lDF=new DecimalFormat("#########0.00");
				// Parent-null path: the amount field is used, and the tender is recorded as cash
				// with pay mode 1 and the name Cash.
				double lAmount=getDoubleValue(jTextFieldAmount.getText());
				double lTotalAmt=getDoubleValue(jTextFieldTotalAmt.getText());
				double lProcessedAmt=getDoubleValue(jTextFieldProcessedAmt.getText());
				BigDecimal bAmount=new BigDecimal(jTextFieldAmount.getText());
				BigDecimal bTotalAmt=new BigDecimal(jTextFieldTotalAmt.getText());
				BigDecimal bProcessedAmt=new BigDecimal(jTextFieldProcessedAmt.getText());
				String lBalanceStr=getBalanceMsgString(lAmount, lTotalAmt, lProcessedAmt);
				if(lBalanceStr != null && lBalanceStr.trim().length()>0){
					JOptionPane.showMessageDialog(this, lBalanceStr);
					}
				
				if(lAmount==0)
				{
					JOptionPane.showMessageDialog(this,"Please enter a valid amount.");
					return;
				}
				if(lAmount>0)
				{
					POSTransactionsSplitTenderDetails lSplitTenderDetails=new POSTransactionsSplitTenderDetails();
					lSplitTenderDetails.setPayModeID(1);
					lSplitTenderDetails.setAmount(lAmount);
					splitTenderDetailsList.add(lSplitTenderDetails);
				}
				BigDecimal totalprocessedamount=bAmount.add(bProcessedAmt);
				
				int compare=(totalprocessedamount.compareTo(bTotalAmt));
				if(compare!=-1 || (lAmount+lProcessedAmt)>=lTotalAmt)
				{
				
					this.saveTransaction();
					jTextFieldAmount.setText(lDF.format((lTotalAmt -lProcessedAmt - lAmount)));
					rowNames.add("Cash");
				}
				else
				{
					rows.add(createVectorRow(new String[] {"Cash","--",lDF.format(Double.valueOf(String.valueOf(lAmount))),""}));
					jTableItems.addNotify();
					jTextFieldProcessedAmt.setText(lDF.format((lAmount+lProcessedAmt)));
					jTextFieldAmount.setText(lDF.format((lTotalAmt -lProcessedAmt - lAmount)));
					rowNames.add("Cash");
				}

				double lAmount1=getDoubleValue(jTextFieldAmount.getText());
				if(lAmount1 > 0) {
					String amt = df.doubleToString(lAmount);
					int lenAmt= amt.length();
					if(lenAmt >=9)
						amt=amt.substring(0, 9);
					String pro = jTextFieldProcessedAmt.getText();
					int lenPro = pro.length();
					if(lenPro >=9)
						pro=pro.substring(0, 9);
					if(cp.isPolePresent()) 
						EventQueue.invokeLater(new PoleDevicePrinter(cp,"Processed: " +currency+pro, "Cash(C)  : " +currency+ amt,null) ) ;
				} else {
					String tot = jTextFieldTotalAmt.getText();
					int lenTot= tot.length();
					if(lenTot >=7)
						tot=tot.substring(0, 7);
					String change=rounding.doubleToString(lAmount + lProcessedAmt - lTotalAmt);
					int lenChange= change.length();
					if(lenChange >=7)
						change=change.substring(0, 7);
					String mode = this.createModeToDisplay(rowNames);
					if(cp != null && cp.isPolePresent()) {
						EventQueue.invokeLater(new PoleDevicePrinter(cp,"Amount Due : "+currency+tot+"", mode, "Chng: "+currency+change)) ;
					}
				}
			}
		}
		else
		{
			UserManagement.getInstance().reLoginScreen();
			disposeFrame();
		}
	}
	    /**
	     * Turns clicks on the fourth column into void requests. VenueNext rows are refunded
	     * through JframeVenueNextPayment. On the PAYGISTIX gateways cash, credit, debit, check and
	     * store-credit rows can be voided; other rows get a not-eligible message. A voided tender
	     * is written to the void table, printed, and removed from the list, the table and
	     * rowNames.
	     */
	    private class JTableButtonMouseListener extends MouseAdapter {
	        private final JTable table;
	        private final JFrameParent parent;

	        public JTableButtonMouseListener(JTable table,JFrameParent parent) {
	        	this.parent=parent;
	            this.table = table;
	        }

	        @Override
	        public void mouseClicked(MouseEvent e) {
	            int column = table.getColumnModel().getColumnIndexAtX(e.getX());
	            // The row is the click height divided by the row height of 25 set in
	            // initComponents, e.g. y = 60 gives row 2.
	            int row    = e.getY()/table.getRowHeight(); 
	            if (row < table.getRowCount() && row >= 0 && column < table.getColumnCount() && column >= 0 ) {
	                // Clicks in columns 0 to 2 are ignored; only the Void column reacts.
	                if (column > 2){
	                	String tenderType = rows.get(row).get(0);
	                	if(tenderType.equalsIgnoreCase("Venue Next")){
	                		Object[] options = {"Yes", "No"};
	            	        int answer = JOptionPane.showOptionDialog (parent,
	            	                "Do you want to void this transaction?",
	            	                "[POS] System",
	            	             JOptionPane.DEFAULT_OPTION,
	            	            JOptionPane.QUESTION_MESSAGE,
	            	            null,     //do not use a custom Icon
	            	            options,  //the titles of buttons
	            	            options[0]); //default button title
	            	        Object value = table.getValueAt(row, column);
	            	        if (answer == 0) {  
	            	        	JframeVenueNextPayment jframeVenueNextPayment = new JframeVenueNextPayment(parent);      	
	            	    		// The same row index is used in rows and in
	            	    		// splitTenderDetailsList, so both must hold the tenders in the
	            	    		// same order.
	            	    		if(jframeVenueNextPayment.refundcallAPI(Double.parseDouble(rows.get(row).get(2)),splitTenderDetailsList.get(row).getVnDiscountQR(),null,parent,true)){
	            	    			
	            	        		voidDetailsMain  = new String[6];
	                                double lAmount = getDoubleValue(jTextFieldAmount.getText());
	                                double lTotalAmt = getDoubleValue(jTextFieldTotalAmt.getText());
	                                double lProcessedAmt = getDoubleValue(jTextFieldProcessedAmt.getText());
	                                // Amounts move back: total 100, processed 85 and a voided 25
	                                // give processed 60.00 and 40.00 remaining.
	                                double amount = splitTenderDetailsList.get(row).getAmount();
	                                lProcessedAmt = lProcessedAmt - amount;
	                                lAmount = lAmount + amount;
	                                jTextFieldProcessedAmt.setText(lDF.format(lProcessedAmt));
	                                jTextFieldAmount.setText(lDF.format(lTotalAmt - lProcessedAmt));
	                            	// voidDetailsMain holds the tender amount, total, tender name,
	                            	// QR code and auth code; processVoidTransaction fills index 5
	                            	// with the void number.
	                            	voidDetailsMain[0] = rows.get(row).get(2);
	                            	voidDetailsMain[2] = rows.get(row).get(0);
	                                voidDetailsMain[1] = Double.toString(lTotalAmt);
	                                voidDetailsMain[3] = splitTenderDetailsList.get(row).getVnDiscountQR();
	                                voidDetailsMain[4] = splitTenderDetailsList.get(row).getAuthCode();

	            	        		TableHandler.getInstance(TableHandler.JNDI_CENTRAL, "PosTables");
	            	        		UserManagement userMgt = UserManagement.getInstance();
	            	                processVoidTransaction(voidDetailsMain ,userMgt);
	            	                splitTenderDetailsList.remove(row);
	                                rows.removeElementAt(row);
	                                if (rowNames != null && !rowNames.isEmpty() && rowNames.size() > row) {
	                                    rowNames.remove(row);
	                                }
	                                jTableItems.revalidate();
	                                // Voiding the last tender clears all split state, including
	                                // the incomplete flag.
	                                if (splitTenderDetailsList.size() == 0) {
	                                    rowNames.clear();
	                                    isTxnInComplete = false;
	                                    rows.clear();
	                                }
	            	                
	                              if (value instanceof JButton) {
	                                    ((JButton)value).doClick();
	                                }
	            	    		}
	            	        }
	                	}
	                	else {
				// Only the PAYGISTIX gateways allow voiding tenders other than VenueNext.
				if (!ActivePaymentGateway.equals("PAYGISTIX CLIENT")&&!ActivePaymentGateway.equals("PAYGISTIX")) {
					JOptionPane.showMessageDialog(parent, "This transaction is not elgible for void");
				} else {
					if (!tenderType.equalsIgnoreCase("Cash") && !tenderType.equalsIgnoreCase("Credit") && !tenderType.equalsIgnoreCase("Debit")
	                        && !tenderType.equalsIgnoreCase("Check") && !tenderType.equalsIgnoreCase("Store Credit")) {
						JOptionPane.showMessageDialog(parent, "This transaction is not elgible for void");
					} else {

						Object[] options = { "Yes", "No" };
						int answer = JOptionPane.showOptionDialog(parent, "Do you want to void this transaction?", "[POS] System", JOptionPane.DEFAULT_OPTION, JOptionPane.QUESTION_MESSAGE,
		                        null,     //do not use a custom Icon
		                        options,  //the titles of buttons
		                        options[0]); //default button title
	                    Object value = table.getValueAt(row, column);
	                    if (answer == 0) {
	                    	voidDetailsMain = new String[6];
	                        double lAmount = getDoubleValue(jTextFieldAmount.getText());
	                        double lTotalAmt = getDoubleValue(jTextFieldTotalAmt.getText());
	                        double lProcessedAmt = getDoubleValue(jTextFieldProcessedAmt.getText());
	                        double amount = splitTenderDetailsList.get(row).getAmount();
	                        lProcessedAmt = lProcessedAmt - amount;
	                        lAmount = lAmount + amount;
	                        jTextFieldProcessedAmt.setText(lDF.format(lProcessedAmt));
	                        jTextFieldAmount.setText(lDF.format(lTotalAmt - lProcessedAmt));
	                        voidDetailsMain[0] = rows.get(row).get(2);
	                        voidDetailsMain[2] = rows.get(row).get(0);
	                        voidDetailsMain[1] = Double.toString(lTotalAmt);
	                        // For these rows the reference number takes the slot that holds the QR
	                        // code for VenueNext.
	                        voidDetailsMain[3] = splitTenderDetailsList.get(row).getReferenceNumber();
	                        voidDetailsMain[4] = splitTenderDetailsList.get(row).getAuthCode();

	                        TableHandler.getInstance(TableHandler.JNDI_CENTRAL, "PosTables");
	                		UserManagement userMgt = UserManagement.getInstance();
	                        processVoidTransaction(voidDetailsMain ,userMgt);
	                        splitTenderDetailsList.remove(row);
	                        rows.removeElementAt(row);
	                        if (rowNames != null && !rowNames.isEmpty() && rowNames.size() > row) {
	                            rowNames.remove(row);
	                        }
	                        jTableItems.revalidate();
	                        if (splitTenderDetailsList.size() == 0) {
	                            rowNames.clear();
	                            isTxnInComplete = false;
	                            rows.clear();
	                        }
	                        if (value instanceof JButton) {
	                            ((JButton)value).doClick();
	                        }
	                    }
	               }
	             }
			 }
            	}
            }
        }
    }
	    /**
	     * Records a void. Credit and debit tenders are first sent to the gateway's void path; then
	     * a row is inserted into postransactionsvoiddetails and a void receipt is printed. Returns
	     * whether the insert succeeded.
	     */
	    @SuppressWarnings("unused")
		private boolean processVoidTransaction(String[] voidDetails, UserManagement userMgt) {

	        ArrayList list = null;
	        String[] value = null;
	        String maxId = "0";
	        BulkDBOperationsTableHandler bulkDBOperationsTableHandler = new BulkDBOperationsTableHandler();
	        BulkDBOperations bulk = new BulkDBOperations();

	        Calendar now = Calendar.getInstance();
	        int year = now.get(Calendar.YEAR);
	        String YearStr = String.valueOf(year);
	        if(voidDetails[2].equals("Credit") || voidDetails[2].equals("Debit")){
	        	processPaygistixVoid(voidDetails);
	        }
	        
	        // Getting max id
	        String fetchMaxIdQuery = "SELECT TransactionID FROM postransactionsvoiddetails ORDER BY  TransactionID DESC LIMIT 1";
	        // The highest TransactionID is read, or "0" remains when the table is empty.
	        List<String[]> itemList = bulkDBOperationsTableHandler.executeQuery(fetchMaxIdQuery);
	        if (null != itemList) {
	            for (String[] array : itemList) {
	                value = array;
	                maxId = value[0];
	            }
	        }
	        POSTransactionsTableHandler posTableHandler = new POSTransactionsTableHandler();
	        long unixTime = posTableHandler.getUnixTimeStamp("");
	        // The void number is year/9/register/that id, e.g. register 3 and id 41 in year YYYY
	        // give "YYYY/9/3/41". The id is used as read, not incremented.
	        String voidTransactionNumber = String.valueOf(year) + "/9/" + userMgt.getRegisterID() + "/" + maxId;
	        voidDetailsMain[5] = voidTransactionNumber;
	        // Text columns go through escapeSqlLiteral; the two amounts are inserted as unquoted
	        // numbers from voidDetails[1] and voidDetails[0].
	        String query = "INSERT INTO postransactionsvoiddetails (TransactionNumber,Date,POSID,EmployeeID,TotalAmount,TenderAmount,TenderType,ReferenceNumber,AuthCode) VALUES ('" + voidTransactionNumber + "'," + "" + unixTime +
		            "," + "" + userMgt.getRegisterID() + "," + "" + userMgt.getEmployeeID() + "," + "" + voidDetails[1] + "," + "" + voidDetails[0] + "," + "'" + escapeSqlLiteral(voidDetails[2]) + "'," + "'" + escapeSqlLiteral(voidDetails[3]) + "'," +
		            "" + "'" + escapeSqlLiteral(voidDetails[4]) +  "')";

	        bulkDBOperationsTableHandler.setCollector(bulk);
	        bulk.setBulkUpdate(query);
	        boolean result = bulkDBOperationsTableHandler.update();
	        printvoid(voidDetails,userMgt);
	        return result;
	  
	    }
	    public void printvoid(String[] voidDetails,UserManagement userMgt) {
	    	// Prints a plain-text void receipt with CRLF line ends. It reads the void number from
	    	// voidDetailsMain[5], so processVoidTransaction must have set it first.
	    	Date date = new Date();
	    	SimpleDateFormat formatter = new SimpleDateFormat("MM/dd/yyyy"); 
	    	String stringDate = formatter.format(date);
	    	PrintReportString posprinting = new PrintReportString();
	    	StringBuffer strRcptBuffer = new StringBuffer("");
	    	strRcptBuffer.append("                Void Receipt"); 
	    	strRcptBuffer.append("\r\n"); 
	    	strRcptBuffer.append("\r\n");
	    	strRcptBuffer.append("\r\n");
	    	strRcptBuffer.append("Pos : "+UserManagement.getRegisterName());
	    	strRcptBuffer.append("\r\n");
	    	strRcptBuffer.append("Employee : "+userMgt.getEmployeeID());
	    	strRcptBuffer.append("\r\n");
	    	strRcptBuffer.append("Void Transaction Number : "+voidDetailsMain[5]);
	    	strRcptBuffer.append("\r\n");
	    	strRcptBuffer.append("Amount : "+voidDetails[0]);
	    	strRcptBuffer.append("\r\n");
	    	strRcptBuffer.append("Void Ref# : ");
	    	strRcptBuffer.append("\r\n");
	    	strRcptBuffer.append("PN Ref# : "+voidDetails[3]);
	    	strRcptBuffer.append("\r\n");
	    	strRcptBuffer.append("Tender : "+voidDetails[2]);
	    	strRcptBuffer.append("\r\n");
	    	strRcptBuffer.append("\r\n"); 
	    	strRcptBuffer.append("\r\n");
	    	strRcptBuffer.append("------------------------------------------------");
	    	strRcptBuffer.append("\r\n"); 
	    	strRcptBuffer.append("\r\n"); 
	    	strRcptBuffer.append("\r\n"); 
	    	strRcptBuffer.append("\r\n"); 
	    	posprinting.printTextWithoutOpeningCD(strRcptBuffer.toString(),true);

		}
	    private static String escapeSqlLiteral(String value) {
	        // Doubles backslashes and single quotes, so O'Neil becomes O''Neil. Null stays null.
	        if (value == null) {
	            return null;
	        }
	        return value.replace("\\", "\\\\").replace("'", "''");
	    }
	    /**
	     * Sends a void request for the reference in voidDetails[3] to the gateway's /void/ path
	     * with encoded credentials, then shows the terminal popup. A configuration error shows
	     * VERIFY_CONFIG. The field storeObj is replaced by the object that getADNSettings returns.
	     */
	    private boolean processPaygistixVoid(String[] voidDetails) {
	    	String paygistixResponse = "";
        	JFrameBrowserRequest browserRequest = null;
	        storeObj = storeObj.getADNSettings();
	        String username = storeObj.getLoginName();
	        String password = storeObj.getTransactionKey();
	        String gatewayurl = storeObj.getUrl();
	        String PNRef = voidDetails[3];
	        StringBuffer paygisticUrl = new StringBuffer();
	        try{
	        paygisticUrl.append(gatewayurl+"/void/?Username="+encodeQueryValue(username)+"&Password="+encodeQueryValue(password));
				if(!(PNRef == null || PNRef.equals(""))){
					paygisticUrl.append("&PNRe="+PNRef);
				}
	       
	            _logger.info("promoDiscount1 :: browsing the Request");
	                       _logger.info("promoDiscount1 :: browsing the Request");
	             browserRequest = new JFrameBrowserRequest(paygisticUrl.toString());
	             _logger.info("promoDiscount1 :: before openPopUpToSendrequestToTermainal");
	             // This is this frame's own popup, which keeps the caller waiting about three
	             // seconds.
	             openPopUpToSendrequestToTermainal();
	        }
	        catch (Exception e)
	        {
	               JOptionPane.showMessageDialog(this, ConstantMessages.VERIFY_CONFIG);
	        }
			if(!(paygistixResponse==null||paygistixResponse.equals("")))
			{
				
			return true;
				
			}
			  else{
				  return false;
			  }
		}
	    public void openPopUpToSendrequestToTermainal() {
	    	   // Shows a modal progress dialog owned by the parent. The one-shot 3-second Swing
	    	   // timer starts before setVisible, because setVisible blocks on a modal dialog; when
	    	   // the timer hides the dialog, the caller continues after about three seconds.
	    	   final JDialog dialog = new JDialog(parent ,  "Retail Cloud", true);
			       JLabel jLabel20 = new JLabel(); 
			       jLabel20.setBounds(100,100,550,25);
			       jLabel20.setText("                Transaction is in progress. Please follow the instructions on the terminal.");
			       jLabel20.setVisible(true);
			       dialog.add(jLabel20);
			       dialog.setSize(550,100);
			       dialog.setAlwaysOnTop(true);
			       Timer timer = new Timer(3000, new ActionListener() {
			         @Override
			            public void actionPerformed(ActionEvent e) {
			                dialog.setVisible(false);
			            }
			        });
			     timer.setRepeats(false); // makes sure the timer only runs once
			     timer.start();
			     dialog.setVisible(true);
	   }
	    public void tenderFeeCheck(String tenderType){
	    	
	    	// Adds tender fees to the parent's sale and refreshes the amounts. Refunds and an
	    	// empty or zero item total add nothing. For typeOfSale 0 or 2, check, credit and debit
	    	// look up an active surcharge (ReasonCode 4) and every tender looks up an active
	    	// rebate (ReasonCode 5); other tenders also clear isSurchargesEnabled.
	    	if(refundFlag)
	    		return;
	    	double feeAdded = 0.0;
	    	Double amount = 0.0;
			String amountText = ((JFrameExchangeSale)parent).jTextFieldItemTotal.getText();
	    	if(amountText !=null && !amountText.trim().equalsIgnoreCase("")){
	    		 amount = Double.parseDouble(amountText);
	    	}
			if(amount !=null && amount>0){
	    	if(typeOfSale==0||typeOfSale==2){
	    		((JFrameExchangeSale)parent).tenderFeeCheck = true;
				TableHandler tb = TableHandler.getInstance(TableHandler.JNDI_CENTRAL,"PosTables");
				String query = "";
    	if(tenderType.equalsIgnoreCase("CHECK")||tenderType.equalsIgnoreCase("CREDIT")||tenderType.equalsIgnoreCase("DEBIT")){
    		query = "SELECT TenderFeeId FROM fee_tender,fees "+
					" WHERE Tender = '"+tenderType.toString()+"'"+" AND fees.ReasonCode=4 AND fee_tender.TenderFeeId = fees.FeeID "+" AND fees.status='A'";	
				List<String[]> tenderFee = tb.getData(query);
				if(tenderFee != null && tenderFee.size()>0){
					String[] FeeID = tenderFee.get(0);
					query = "select LogicalName from fees where FeeID ='"+FeeID[0]+"'";
					tenderFee = tb.getData(query);
					String[] FeeName = tenderFee.get(0);
					// feeAdded holds the value that addFee returns for the surcharge found; a
					// rebate found below replaces it.
					feeAdded = ((JFrameExchangeSale)parent).addFee(FeeID[0],"surcharge",jTextFieldAmount.getText());	
				}
    	}else{
    		JFrameExchangeSale.isSurchargesEnabled = false;
    	}
					query = "SELECT TenderFeeId FROM fee_tender,fees "+
							" WHERE Tender = '"+tenderType.toString()+"'"+" AND fees.ReasonCode=5 AND fee_tender.TenderFeeId = fees.FeeID "+" AND fees.status='A'";
					List<String[]> tenderFee = tb.getData(query);
					if(tenderFee != null && tenderFee.size()>0){
						String[] FeeID = tenderFee.get(0);
						query = "select LogicalName from fees where FeeID ='"+FeeID[0]+"'";
						tenderFee = tb.getData(query);
						String[] FeeName = tenderFee.get(0);
						feeAdded = ((JFrameExchangeSale)parent).addFee(FeeID[0],"rebate",jTextFieldAmount.getText());
					}	
	    	}
				// Outside prepay the total is reloaded from the parent's net total and the amount
				// is raised by the fee without formatting: 40.00 with a 1.50 fee becomes "41.5".
				// When no fee applies, feeAdded is 0.0 and the amount text is rewritten through
				// String.valueOf.
				if(!isDatafromPrepaid()){
					jTextFieldTotalAmt.setText(String.valueOf(Math.abs(Double.valueOf(((JFrameExchangeSale)parent).jTextFieldNetTotal.getText()))));
					jTextFieldAmount.setText(String.valueOf(Double.valueOf(jTextFieldAmount.getText())+feeAdded));
				}
	    	}
	   }

}
