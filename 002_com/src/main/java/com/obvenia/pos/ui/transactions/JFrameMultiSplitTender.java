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

/**
 * Screen for paying one total in several parts, one tender type at a time, with the gateway chosen
 * at construction.
 */
public class JFrameMultiSplitTender extends JFrameParent {

	private static final Logger _logger = LoggerFactory.getLogger(DwollaTransaction.class);
	private static final long serialVersionUID = 7403716010372922743L;
	public static JFrameMultiSplitTender lInstance = null;
	public static JFrameGiftCardSale jFrameGiftCardSaleFromPrepay = null;
	public static JFrameCheckSale jFrameCheckSaleFromPrepay =null;
	public static boolean isTxnInComplete = false;

	public JFrameParent parent = null;
	JFrameNumberPad jFrameNumberPad = null;	
	private String title ="Multiple Split Tender";
	public Store storeObj = null;
	int rounding_2 = 0;
	rounding df = new rounding();

	String strPaymode = null;
	public boolean verified = false;
	public String ActivePaymentGateway = null; 
	boolean checkPmt = false;
	boolean giftPmt = false;
	DefaultTableModel tableModel = null;
	public JTable jTableItems = null;
	public Vector<Vector<String>> rows = null;
	public Vector<String> columns = null;
	
	private JScrollPane  jScrollPaneItems = null;
	private PCChargeTransaction pcchargeObj = null;
	private AuthorizeDotNetTransaction authNetObj=null;
	private Prepaid prepaid;
	public ArrayList<POSTransactionsSplitTenderDetails> splitTenderDetailsList = new ArrayList<POSTransactionsSplitTenderDetails>();
	private double mCouponValue = 0.0;
	int typeOfSale = -1;
	boolean refundFlag = false;
    private String ActiveCardPaymentGateway = null;
	private CustomerPoleDisplay cp = null;	
	ArrayList<String> rowNames = new ArrayList<String>();
	/**
	 * Always two decimals, at least one integer digit and no grouping, e.g. 5 gives "5.00" and 0.5
	 * gives "0.50".
	 */
	DecimalFormat lDF = new DecimalFormat("#########0.00");
	public String pRefNumber ="";
	private JFrameParent exchangeSale = null;
	private boolean datafromPrepaid = false;
	private JFrameExchangeSale jFrameExchangeSale;
	private String paygistic_http_enabled = Constants.posConnectionDetails.getProperty("paygistix.http.service");
	private boolean isSplitTransSuccess =false;
	public String paymentGateWay = "";
	public static boolean DeleteFeeFlag = false;
	public static String vnDiscountQR = "";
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

	private String[] voidDetailsMain;
	
	

	
	/**
	 * Unlike the other constructors, this one leaves parent, the number pad, store settings and
	 * rounding unset and does not run formLoad.
	 */
	public JFrameMultiSplitTender(GraphicsDevice graphicsDevice) {
		ActivePaymentGateway = PaymentGatewaySelection.getActivePaymentGateway();	
		ActiveCardPaymentGateway = PaymentGatewaySelectionForCard.getActivePaymentGateway();
		initComponents();
		setWindowFull(graphicsDevice);
		setContentPane(wrapInBackgroundImage(jPanel1,new ImageIcon(Constants.IMAGE_RESOURCE_PATH + "/card_process_back.png")));
		customInit();
		
	}

	public JFrameMultiSplitTender(JFrameParent parentObj,GraphicsDevice graphicsDevice) {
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
		customInit();
		formLoad();
	
	}

	/**
	 * The Other button is disabled after formLoad so that this overrides formLoad, which
	 * re-enables it unless the data came from prepaid.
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
	 * AUTH.NET and ZIVO use the Authorize.Net object and any other non-null gateway uses PCCharge.
	 * With no gateway configured, neither object is created and only a dialog is shown.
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
		jTextFieldTotalAmt.setText(lDF.format(Double.valueOf(strAmount)));
		jTextFieldTotalAmt.validate();
		// From prepaid, the full total is due at once; otherwise the amount starts at 0.00.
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
		jTextFieldTotalAmt.setText(lDF.format(Double.valueOf(strAmount)));
		jTextFieldTotalAmt.validate();
			jTextFieldAmount.setText(lDF.format(0.00));
			jTextFieldAmount.validate();
		pRefNumber = txNumber;
	}
	
	public void _setOldData(String totalAmount,String balAmt) {
		
		if(totalAmount != null && totalAmount.trim().length() > 0){
		totalAmount = lDF.format(Double.parseDouble(totalAmount));
		
		// The total is formatted first, so a minus sign can only be the leading one and the text
		// after it is the absolute value, e.g. "-12.5" becomes "12.50".
		if(totalAmount.contains("-")){
			jTextFieldTotalAmt.setText(lDF.format(Double.valueOf(totalAmount.substring(totalAmount.indexOf("-")+1))));
		}else {
			jTextFieldTotalAmt.setText(lDF.format(Double.valueOf(totalAmount)));
		}
		}
		else { 
			// A null or blank total shows as zero, but balAmt has no such guard and must be
			// numeric text.
			jTextFieldTotalAmt.setText("0.00");	
		}
		jTextFieldTotalAmt.validate();
		jTextFieldAmount.setText(lDF.format(Double.valueOf(balAmt)));
	}
	
	/**
	 * Clears the shared static instance and the incomplete-transaction flag together, so the next
	 * split tender starts fresh.
	 */
	public void _resetOldData() {

		lInstance = null;
		isTxnInComplete = false;
	}
	
	
	/**
	 * Remaining amount is total minus processed, e.g. 100.00 - 40.00 gives "60.00". Both fields
	 * must hold numeric text or parsing throws NumberFormatException.
	 */
	public void setAmount() {
		
		DecimalFormat lDF = new DecimalFormat("#########0.00");
		Double lTotal = Double.parseDouble(jTextFieldTotalAmt.getText());
		Double lProcessed = Double.parseDouble(jTextFieldProcessedAmt.getText());

		jTextFieldAmount.setText(String.valueOf(lDF.format(lTotal-lProcessed)));

	}

	public void setAmountFromCreditStore(Double amount) {
		
		DecimalFormat lDF = new DecimalFormat("#########0.00");
		Double lTotal = Double.parseDouble(jTextFieldTotalAmt.getText());
		// The credit-store amount counts as already processed, e.g. total 100.00, processed 40.00,
		// amount 25.00 gives 35.00. A null amount throws on unboxing.
		Double lProcessed = Double.parseDouble(jTextFieldProcessedAmt.getText())+ amount;

		jTextFieldAmount.setText(String.valueOf(lDF.format(lTotal-lProcessed)));

	}

	public void _setData(Prepaid prepaid) {
		this.prepaid = prepaid;
	}

	public void setCouponValue(double couponValue) {
		mCouponValue = couponValue;
	}
	
	
	/**
	 * Enables tender buttons from the store's payment settings, where "1" means enabled. For the
	 * gateways listed below the ADN settings replace the PCCharge ones, and only those rows carry
	 * a fifth column, the Dwolla flag. Each row overwrites every button state, so with several
	 * rows the last one wins, and an empty list leaves the buttons as initComponents set them.
	 */
	public void formLoad() {

		boolean isDwolla = false;
		boolean isOtherDetails = false;
		Store storeObj = new Store();
		ArrayList list = storeObj.getPcChargeSettings();
		String dwollaPayment = "";
		String otherPayment = "";
		_logger.info("ActivePaymentGateway :" + ActivePaymentGateway);
		
		if(ActivePaymentGateway != null)
		{
			if(ActivePaymentGateway.equals("AUTH.NET") || ActivePaymentGateway.equals("ZIVO") ||
				ActivePaymentGateway.equals("TSYS") || ActivePaymentGateway.equals("Norse") || 
				ActivePaymentGateway.equals(PaymentGatewaySelection.PAYGISTIX) || ActivePaymentGateway.equals(PaymentGatewaySelection.PAX) || ActivePaymentGateway.equalsIgnoreCase(PaymentGatewaySelection.VELOCITY_SEMI)) {
				isDwolla = true;
				list = storeObj.getADNPaymentSetting();
			}
			for(Iterator it = list.iterator();it.hasNext();) {
				// Cleared per row so a Dwolla flag from an earlier row cannot enable the button
				// for a later one.
				dwollaPayment = "";
				otherPayment = "";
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
					// Only ever set to true here, so it stays true once any row enables gift
					// cards.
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

}
