/*
 * Takes a check payment for a sale, exchange, refund or one share of a split tender, and then
 * either records it without authorization or sends it to the configured gateway for approval. Each
 * constructor reads the active gateway and the store rounding before customInit, which sets the
 * static flagPreventVerif and builds the widgets; callers then pass the amount through one of the
 * _setData methods before the cashier presses Process. jButtonProcessActionPerformed checks the
 * fields and authorizes the check through a request/reply file pair or an HTTP request. It then
 * hands the result to the next card screen, to the multiple split tender screen held in previous,
 * or to saveTransaction, which stores the sale through the parent screen and writes a gateway
 * record. The parent is treated as JFrameExchangeSale when typeOfSale is not -1 and as
 * JFrameNormalSale otherwise, and static flags on JFrameExchangeSale and the split screen's submit
 * flags are set and cleared along the way.
 */
package com.obvenia.pos.ui.pccharge;

import com.obvenia.paymentgateway.AuthorizeDotNet;
import com.obvenia.paymentgateway.AuthorizeDotNetRequest;
import com.obvenia.paymentgateway.AuthorizeDotNetResponse;
import com.obvenia.paymentgateway.AuthorizeDotNetTransaction;
import com.obvenia.paymentgateway.logger.PaymentGatewayLog;
import com.obvenia.pos.configuration.ConfigurationFactory;
import com.obvenia.pos.configuration.FunctionKeySetting;
import com.obvenia.pos.configuration.InstallSetup;
import com.obvenia.pos.configuration.PaymentGatewaySelection;
import com.obvenia.pos.configuration.Store;
import com.obvenia.pos.configuration.SupportTypeSelection;
import com.obvenia.pos.databasehandler.AuthorizedotnetSettingsTableHandler;
import com.obvenia.pos.databasehandler.HardwareSettingsTableHandler;
import com.obvenia.pos.databasehandler.PCChargeTransactionsTableHandler;
import com.obvenia.pos.databasehandler.POSTransactionsTableHandler;
import com.obvenia.pos.hardware.PosPrinter.PrintReportString;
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
import com.obvenia.pos.ui.transactions.JFrameMultiSplitTender;
import com.obvenia.pos.ui.transactions.action.SaveExchangeTransaction;
import com.obvenia.pos.ui.transactions.common.EmailReceiptDetails;
import com.obvenia.pos.ui.transactions.common.TransactionFactory;
import com.obvenia.pos.usermanagement.UserManagement;
import com.obvenia.utilities.Constants;
import com.obvenia.utilities.JFrameParent;
import com.obvenia.utilities.Miscellaneous;
import com.obvenia.utilities.rounding;

import java.awt.GraphicsDevice;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Iterator;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JOptionPane;
import javax.swing.JTextField;

/**
 * One instance serves one check payment. Completed saves and failures dispose the frame after
 * showing the parent or previous screen again, while a verify-only pass only hides it while the
 * next card screen opens.
 */
public class JFrameCheckSale extends JFrameParent {

	private static final long serialVersionUID = 7403716010372922716L;
	/**
	 * The sale screen that started the payment; it receives the final save and gets focus back.
	 * saveTransaction casts it to JFrameExchangeSale when typeOfSale is not -1 and to
	 * JFrameNormalSale when it is -1.
	 */
	JFrameParent parent = null;
	/**
	 * The screen shown before this one. When its class is exactly JFrameMultiSplitTender, its
	 * three submit flags are managed here and check results are added to its split list and table.
	 */
	JFrameParent previous = null;
	private JFrameKeyboard jFrameKeyboard = null;
	private JFrameNumberPad jFrameNumberPad = null;
	public boolean isStarted = false;
       /**
        * Holds the settings for the file-exchange path: customInit calls DoInitialSetup on it, and
        * PathofPCCharge, CardProcessingCompany and CardProcessingCompanyTID feed the request file
        * and the reply file location.
        */
       public Records record = new Records();
       String strCashPaid = ""; //Cash part of a split tender
       /**
        * Shared by every instance, because it is static; each constructor overwrites it through
        * handKey or handKeyForAuthNet. When it is true, Process skips the field checks and gateway
        * authorization and stores the check with empty authorization data, checking only that the
        * amount is not below checkamount.
        */
       public static boolean flagPreventVerif = false;
       int loopCnt = 0;
	String type = null; //"MultipleSplit" when opened from the multiple split tender screen
	/**
	 * The rounded amount of this check within a multiple split tender. The split branches of
	 * Process recompute it from AmountValue before they build the split detail.
	 */
	double amount = 0.0;
	/**
	 * When true, the check is authorized or accepted but not stored here; Process instead opens
	 * the Credit, Debit or Gift screen named by next.
	 */
	boolean verifyOnly = false;
	/**
	 * Set in customInit only on the file-exchange path. The no-cash branch of saveTransaction
	 * creates a fresh one before it writes the gateway record.
	 */
	private PCChargeTransaction pcchargeObj = null;
	private POSTransaction transactionObj = null;
	String next = null; //Next card screen after verification
	/**
	 * Created in customInit for every gateway value except the file-exchange group, and used by
	 * saveTransaction to write the gateway record for the HTTP gateways.
	 */
	private AuthorizeDotNetTransaction authNetObj = null;
	/**
	 * Read once per constructor and before customInit, because customInit chooses its setup by
	 * this value and Process and saveTransaction compare it again to choose a path.
	 */
	private String ActivePaymentGateway = null;
	/**
	 * Set by _setDataFromMultiSplit. When true, an accepted check becomes a new row in the split
	 * table and the tender stays open; when false, the split screen's saveTransaction completes
	 * the whole sale at once.
	 */
	boolean rowAdded = false;
	/**
	 * Set through setCouponValue. Any value above zero makes saveTransaction save the check, any
	 * excess cash and the coupon as a list of split details instead of a single payment.
	 */
	double mCouponValue = 0.0;
	/**
	 * A value of -1 means a normal sale and any other value means the exchange screen. In
	 * saveTransaction, 2 takes the exchange transaction number, 1 the refund number and any other
	 * value the sale transaction number; together with refundFlag, any value other than 0 makes
	 * the stored amount negative.
	 */
	int typeOfSale = -1;
	/**
	 * Refund mode. _setData(String) drops the first character of the amount, Process sends a
	 * CREDIT request instead of AUTH_CAPTURE, and the gateway record gets sale type 2.
	 */
	boolean refundFlag = false;
	/**
	 * Two-decimal format for the amounts shown in the split table and its processed total; for
	 * example, 12.5 prints as "12.50".
	 */
	private DecimalFormat lDF = new DecimalFormat("#########0.00");
	/**
	 * The lowest amount accepted when verification is prevented. A typed 25.00 against a
	 * checkamount of 30.00 is refused with "Check Amount cannot be lesser", while 35.00 is
	 * accepted.
	 */
	double checkamount = 0.0;
	/**
	 * The due amount as it was passed in. In the coupon branch of saveTransaction, a check above
	 * it adds a cash detail, and the exchange save receives it as its last argument.
	 */
	double excessamount = 0.0;
	/**
	 * The store's rounding setting. It is loaded in every constructor before customInit and used
	 * in every amount parse of this class.
	 */
	int rounding_2 = 0;
	rounding df = new rounding();
	/**
	 * Used only to read rounding_2; the HTTP path in Process builds its own Store to load the
	 * gateway login, key and URL.
	 */
	private Store storeObj = null;

    /**
     * Variant with no parent or previous screen. Both stay null, typeOfSale stays -1 and
     * refundFlag stays false.
     */
    public JFrameCheckSale(GraphicsDevice graphicsDevice) throws Exception {
        // The gateway has to be known before customInit, which branches on it and throws when the
        // required setup is missing, so the constructor fails and the frame is never built.
        ActivePaymentGateway = PaymentGatewaySelection.getActivePaymentGateway();

        //Rounding used for currency amounts
        storeObj = new Store();
        // getTransactionSettings must fill storeObj before getRounding can return the configured
        // value.
        storeObj.getTransactionSettings();
        rounding_2 = storeObj.getRounding();

        customInit();
        // jTextFieldTransitNumber only exists once customInit has run initComponents, so the focus
        // request must come after customInit.
        jTextFieldTransitNumber.requestFocus();
        transactionObj = new POSTransaction();
    }

    /**
     * Variant used from a split flow. previousObj must not be null, because getClass is called on
     * it below.
     */
    public JFrameCheckSale(JFrameParent parentObj, GraphicsDevice graphicsDevice,JFrameParent previousObj) throws Exception {
        ActivePaymentGateway = PaymentGatewaySelection.getActivePaymentGateway();

        parent = parentObj;
        previous = previousObj;

        //Rounding used for currency amounts
        storeObj = new Store();
        storeObj.getTransactionSettings();
        rounding_2 = storeObj.getRounding();

        customInit();
        jTextFieldTransitNumber.requestFocus();
        transactionObj = new POSTransaction();
        //Mark the multi split tender screen as processing a check
        if(previousObj.getClass().equals(JFrameMultiSplitTender.class)){
    	   // The class test is exact, so a subclass of JFrameMultiSplitTender would not be marked.
    	   // Setting checksubmitFlag and clearing the gift and credit flags marks that screen as
    	   // busy with a check; Back and the end of Process clear all three again.
    	   previousObj.checksubmitFlag = true;
    	   previousObj.giftsubmitFlag=false;
    	   previousObj.creditsubmitFlag=false;
       }
    }

    /**
     * Variant for exchange and refund flows that come through a previous screen. typeOfSale and
     * refundFlag are stored before customInit, which does not read them.
     */
    public JFrameCheckSale(JFrameParent parentObj, GraphicsDevice graphicsDevice,JFrameParent previousObj,boolean lRefundFlag,int lTypeOfSale) throws Exception {
        ActivePaymentGateway = PaymentGatewaySelection.getActivePaymentGateway();

        parent = parentObj;
        previous = previousObj;
        typeOfSale = lTypeOfSale;
        refundFlag = lRefundFlag;

        //Rounding used for currency amounts
        storeObj = new Store();
        storeObj.getTransactionSettings();
        rounding_2 = storeObj.getRounding();

        customInit();
        jTextFieldTransitNumber.requestFocus();
        transactionObj = new POSTransaction();
        //Mark the multi split tender screen as processing a check
        if(previousObj.getClass().equals(JFrameMultiSplitTender.class)){
        	// Same marking as in the split variant above: only a previous screen whose class is
        	// exactly JFrameMultiSplitTender gets checksubmitFlag set and the other two flags
        	// cleared.
        	previousObj.checksubmitFlag = true;
        	previousObj.giftsubmitFlag=false;
        	previousObj.creditsubmitFlag=false;
        }
    }

     /**
      * Verify-only variant. pVerifyOnly and pNext decide whether Process stores the check or hands
      * the amount to the Credit, Debit or Gift screen named by pNext.
      */
     public JFrameCheckSale(JFrameParent parentObj, GraphicsDevice graphicsDevice,JFrameParent previousObj,boolean pVerifyOnly,String pNext) throws Exception {
        ActivePaymentGateway = PaymentGatewaySelection.getActivePaymentGateway();

        parent = parentObj;
        previous = previousObj;
        verifyOnly = pVerifyOnly;
        next = pNext;
        //Rounding used for currency amounts
        storeObj = new Store();
        storeObj.getTransactionSettings();
        rounding_2 = storeObj.getRounding();

        customInit();
        jTextFieldTransitNumber.requestFocus();
        transactionObj = new POSTransaction();
        //Mark the multi split tender screen as processing a check
        if(previousObj.getClass().equals(JFrameMultiSplitTender.class)){
        	// The split screen is marked as busy with a check here as well, so the same three
        	// flags must be cleared when this frame finishes or is cancelled.
        	previousObj.checksubmitFlag = true;
        	previousObj.giftsubmitFlag=false;
        	previousObj.creditsubmitFlag=false;
        }
    }


    /**
     * Variant with a parent only. previous stays null, so the split-flag resets in Back and
     * Process are skipped through their null checks.
     */
    public JFrameCheckSale(JFrameParent parentObj, GraphicsDevice graphicsDevice) throws Exception {
        ActivePaymentGateway = PaymentGatewaySelection.getActivePaymentGateway();

        parent = parentObj;
        //Rounding used for currency amounts
        storeObj = new Store();
        storeObj.getTransactionSettings();
        rounding_2 = storeObj.getRounding();

        customInit();
        jTextFieldTransitNumber.requestFocus();
        transactionObj = new POSTransaction();
    }

    public JFrameCheckSale(JFrameParent parentObj, GraphicsDevice graphicsDevice,int lTypeOfSale,boolean lRefundFlag) throws Exception {
        ActivePaymentGateway = PaymentGatewaySelection.getActivePaymentGateway();

        parent = parentObj;
        //Rounding used for currency amounts
        storeObj = new Store();
        storeObj.getTransactionSettings();
        rounding_2 = storeObj.getRounding();

        customInit();
        jTextFieldTransitNumber.requestFocus();
        transactionObj = new POSTransaction();
        // typeOfSale and refundFlag are assigned after customInit in this variant; customInit does
        // not read them, so the order makes no difference.
        typeOfSale = lTypeOfSale;
        refundFlag = lRefundFlag;
    }
    //Shows or hides the cash labels used by split tender
    public void setCustomeTitle(String title,boolean flag){
    		if(flag){
    		 jLabel3.setVisible(true);
    		 jLabel4.setVisible(true);
    		}else{
    		  jLabel3.setVisible(false);
       		  jLabel4.setVisible(false);
    		}
   }
    
    /**
     * Sets the amount for a plain sale or refund. Empty or non-numeric text throws
     * NumberFormatException out of parseDouble to the caller.
     */
    public void _setData(String strAmount)
    {
    	Constants.logger.info("strAmount in Check Card Sale:"+strAmount);
        //Strip the leading sign of a refund amount
        if (refundFlag) {
            // With refundFlag, the first character is always removed, so "-25.00" becomes "25.00";
            // the code does not check that this character is a sign.
            strAmount = strAmount.substring(1);
            checkamount = df.round(Double.parseDouble(strAmount), rounding_2);

        }
        // The field shows the text as passed in, or without its first character for a refund,
        // while checkamount and excessamount get the rounded value.
        jTextFieldAmount.setText(strAmount);
        //Minimum check amount, validated on process
        checkamount = df.round(Double.parseDouble(strAmount), rounding_2);
        // excessamount starts equal to checkamount; only the coupon branch and the exchange save
        // in saveTransaction read it.
        excessamount = df.round(Double.parseDouble(strAmount), rounding_2);
    	jTextFieldAmount.validate();
    }
    
    /**
     * Entry that carries a split type and a loop count. It also sets amount, so the split amount
     * is known before Process recomputes it.
     */
    public void _setData(String pType, int pLoopcnt,String strAmount)
    {
    	loopCnt = pLoopcnt;
    	type = pType;
    	jTextFieldAmount.setText(strAmount);
    	// An empty or non-numeric strAmount throws here after the field text has already been set.
    	amount = df.round(Double.parseDouble(strAmount), rounding_2);
    	jTextFieldAmount.validate();
        //Minimum check amount, validated on process
        checkamount = df.round(Double.parseDouble(strAmount), rounding_2);
        excessamount = df.round(Double.parseDouble(strAmount), rounding_2);
    }
    
    //Split tender data
    public void _setData(String strAmount,String strCashAmount,String strPaymode)
    {
    	// jTextPaymode holds the paymode code that the cash-split branch of saveTransaction maps
    	// to an issuer: "4" is Check and "5" is Gift.
    	jTextPaymode.setText(strPaymode);
    	jTextFieldAmount.setText(strAmount);
        // A non-empty strCashPaid later sends saveTransaction into its cash-split branch, which
        // saves the check and this cash part together. jLabel4 shows the same text.
        strCashPaid = strCashAmount;
        jTextFieldAmount.validate();
        jLabel4.setText(strCashAmount);
        //Minimum check amount, validated on process
        checkamount = df.round(Double.parseDouble(strAmount), rounding_2);
        excessamount = df.round(Double.parseDouble(strAmount), rounding_2);
    }
    
    /**
     * Entry from the multiple split tender screen. Setting any non-empty type also stops the
     * amount field's number pad, which only opens when type is null or empty.
     */
    public void _setDataFromMultiSplit(String pType,String strAmount,String strPaymode,boolean pRowAdded)
    {
    	type = pType;    	
    	// For "MultipleSplit" the amount is locked, so the check covers exactly the share the
    	// split screen assigned to it.
    	if(pType.equalsIgnoreCase("MultipleSplit")){
    		jTextFieldAmount.setText(strAmount);
    		jTextFieldAmount.setEditable(false);//Without loosing the focus on text field also disable editing
    	}else{
    		jTextFieldAmount.setText(strAmount);
    	}
    	jTextFieldAmount.validate();
        jTextPaymode.setText(strPaymode);
        // rowAdded decides later whether an accepted check becomes a table row on the split screen
        // or makes that screen save the transaction at once.
        rowAdded = pRowAdded;
        checkamount = df.round(Double.parseDouble(strAmount), rounding_2);
        excessamount = df.round(Double.parseDouble(strAmount), rounding_2);
    }
    
    
     /**
      * Builds every widget with absolute bounds on a 1024x768 panel using null layouts. customInit
      * calls it only after the gateway setup, so a failed setup throws before any widget exists.
      */
     private void initComponents() {
       jComboModel = new javax.swing.DefaultComboBoxModel<String>();

        jPanel1 = new javax.swing.JPanel();
        jLabelCheckNumber = new javax.swing.JLabel();
        jLabelAccountNumber = new javax.swing.JLabel();
        jLabelTransitNumber = new javax.swing.JLabel();
        jLabelAccType = new javax.swing.JLabel();
        jLabelBankName = new javax.swing.JLabel();
        jLabelAccountName = new javax.swing.JLabel();
        jTextFieldBankName = new JTextField();
        jTextFieldAccountName = new JTextField();
        jLabelAmount = new javax.swing.JLabel();
        jLabelTicket = new javax.swing.JLabel();
        jTextFieldTicket = new JTextField();
        jTextFieldAmount = new JTextField();
        jTextFieldCheckNumber = new JTextField();
        jTextFieldAccountNumber = new JTextField();
        jTextFieldTransitNumber = new JTextField();
        jButtonProcess = new javax.swing.JButton();
        jLabelChequeSale = new javax.swing.JLabel();
        jLabel3 = new javax.swing.JLabel();
        jLabel5 = new javax.swing.JLabel();
        jLabel6 = new javax.swing.JLabel();
        jLabel7 = new javax.swing.JLabel();
        jLabel8 = new javax.swing.JLabel();
        jLabel9 = new javax.swing.JLabel();
        jLabel10 = new javax.swing.JLabel();
        jLabelMode = new javax.swing.JLabel();
        jTextPaymode = new JTextField();
        jLabel4 = new javax.swing.JLabel();
        jButton1 = new javax.swing.JButton();
        jButtonCancel = new javax.swing.JButton();
        jButtonLogo = new javax.swing.JButton();
        jButtonSupport = new javax.swing.JButton();
        jComboAccountType = new JComboBox<String>();

        getContentPane().setLayout(null);

        // Closing the window does nothing; the cashier leaves through the Back button, which
        // restores the calling screens and removes fees.
        setDefaultCloseOperation(javax.swing.WindowConstants.DO_NOTHING_ON_CLOSE);
        setTitle("[POS] Check Sale");
        setResizable(false);
        jPanel1.setLayout(null);

        // The training-mode label is added only when the install mode equals "training", in any
        // letter case.
        if (InstallSetup.APP_MODE != null && InstallSetup.APP_MODE
                .equalsIgnoreCase("training")) {
            jLabelMode.setFont(new java.awt.Font("Arial", 0, 16));
            jLabelMode.setForeground(Constants.APP_RUNNING_MODE_TXT_COLOR);
            jLabelMode.setText("Training Mode");
            jPanel1.add(jLabelMode);
            jLabelMode.setBounds(900, 132, 200, 45);
        }

        // The model is replaced by a new one right after it is cleared. "Select" at index 0 is the
        // placeholder that Process refuses as an account type.
        jComboModel.removeAllElements();
        jComboModel = new javax.swing.DefaultComboBoxModel<String>();
        jComboModel.addElement("Select");
        jComboModel.addElement("Checking");
        jComboModel.addElement("Business Checking");
        jComboModel.addElement("Savings");
        jComboAccountType.setFont(new java.awt.Font("Tahoma", 1, 12));
        jComboAccountType.setModel(jComboModel);
        jPanel1.add(jComboAccountType);
        jComboAccountType.setBounds(560, 390, 150, 20);

        jLabelTransitNumber.setFont(new java.awt.Font("Arial", 1, 14));
        jLabelTransitNumber.setText("TRANSIT NUMBER:");
        jLabelTransitNumber.setMaximumSize(new java.awt.Dimension(34, 15));
        jLabelTransitNumber.setMinimumSize(new java.awt.Dimension(34, 15));
        jLabelTransitNumber.setPreferredSize(new java.awt.Dimension(34, 15));
        jPanel1.add(jLabelTransitNumber);
        jLabelTransitNumber.setBounds(350, 270, 130, 20);

        jLabelAccountNumber.setFont(new java.awt.Font("Arial", 1, 14));
        jLabelAccountNumber.setText("ACCOUNT NUMBER:");
        jLabelAccountNumber.setMaximumSize(new java.awt.Dimension(34, 15));
        jLabelAccountNumber.setMinimumSize(new java.awt.Dimension(34, 15));
        jLabelAccountNumber.setPreferredSize(new java.awt.Dimension(34, 15));
        jPanel1.add(jLabelAccountNumber);
        jLabelAccountNumber.setBounds(350, 310, 140, 20);

        jLabelAccountName.setFont(new java.awt.Font("Arial", 1, 14));
        jLabelAccountName.setText("ACCOUNT HOLDER NAME:");
        jLabelAccountName.setMaximumSize(new java.awt.Dimension(34, 15));
        jLabelAccountName.setMinimumSize(new java.awt.Dimension(34, 15));
        jLabelAccountName.setPreferredSize(new java.awt.Dimension(34, 15));
        jPanel1.add(jLabelAccountName);
        jLabelAccountName.setBounds(350, 350, 180, 20);

        jLabelAccType.setFont(new java.awt.Font("Arial", 1, 14));
        jLabelAccType.setText("ACCOUNT TYPE:");
        jLabelAccType.setMaximumSize(new java.awt.Dimension(34, 15));
        jLabelAccType.setMinimumSize(new java.awt.Dimension(34, 15));
        jLabelAccType.setPreferredSize(new java.awt.Dimension(34, 15));
        jPanel1.add(jLabelAccType);
        jLabelAccType.setBounds(350, 390, 180, 20);

        jLabelBankName.setFont(new java.awt.Font("Arial", 1, 14));
        jLabelBankName.setText("BANK NAME:");
        jLabelBankName.setMaximumSize(new java.awt.Dimension(34, 15));
        jLabelBankName.setMinimumSize(new java.awt.Dimension(34, 15));
        jLabelBankName.setPreferredSize(new java.awt.Dimension(34, 15));
        jPanel1.add(jLabelBankName);
        jLabelBankName.setBounds(350, 430, 180, 20);

        jLabelCheckNumber.setFont(new java.awt.Font("Arial", 1, 14));
        jLabelCheckNumber.setText("CHECK NUMBER:");
        jLabelCheckNumber.setMaximumSize(new java.awt.Dimension(34, 15));
        jLabelCheckNumber.setMinimumSize(new java.awt.Dimension(34, 15));
        jLabelCheckNumber.setPreferredSize(new java.awt.Dimension(34, 15));
        jPanel1.add(jLabelCheckNumber);
        jLabelCheckNumber.setBounds(350, 470, 130, 20);

        jLabelAmount.setFont(new java.awt.Font("Arial", 1, 14));
        jLabelAmount.setText("AMOUNT:");
        jLabelAmount.setMaximumSize(new java.awt.Dimension(34, 15));
        jLabelAmount.setMinimumSize(new java.awt.Dimension(34, 15));
        jLabelAmount.setPreferredSize(new java.awt.Dimension(34, 15));
        jPanel1.add(jLabelAmount);
        jLabelAmount.setBounds(350, 510, 90, 30);

        jLabelTicket.setFont(new java.awt.Font("Arial", 1, 14));
        jLabelTicket.setText("TICKET:");
        jLabelTicket.setMaximumSize(new java.awt.Dimension(34, 15));
        jLabelTicket.setMinimumSize(new java.awt.Dimension(34, 15));
        jLabelTicket.setPreferredSize(new java.awt.Dimension(34, 15));
        jPanel1.add(jLabelTicket);
        jLabelTicket.setBounds(350, 550, 100, 20);

        // Each text field sends mouse clicks to a handler that opens the on-screen keyboard or
        // number pad for that field; the key-press handlers they register have empty bodies.
        jTextFieldTicket.setFont(new java.awt.Font("Arial", 1, 14));
        jTextFieldTicket.setBorder(new RoundedCornerBorder());
        jTextFieldTicket.addKeyListener(new java.awt.event.KeyAdapter() {
            public void keyPressed(java.awt.event.KeyEvent evt) {
                jTextFieldTicketKeyPressed(evt);
            }
        });
        jTextFieldTicket.addMouseListener(new java.awt.event.MouseAdapter() {
            public void mouseClicked(java.awt.event.MouseEvent evt) {
                jTextFieldTicketMouseClicked(evt);
            }
        });
        jPanel1.add(jTextFieldTicket);
        jTextFieldTicket.setBounds(560, 550, 170, 25);

        jTextFieldAmount.setFont(new java.awt.Font("Arial", 1, 14));
        jTextFieldAmount.setEnabled(true);
        jTextFieldAmount.setBorder(new RoundedCornerBorder());
        jTextFieldAmount.addKeyListener(new java.awt.event.KeyAdapter() {
            public void keyPressed(java.awt.event.KeyEvent evt) {
                jTextFieldAmountKeyPressed(evt);
            }
        });
        jTextFieldAmount.addMouseListener(new java.awt.event.MouseAdapter() {
            public void mouseClicked(java.awt.event.MouseEvent evt) {
                jTextFieldAmountMouseClicked(evt);
            }
        });
        jPanel1.add(jTextFieldAmount);
        jTextFieldAmount.setBounds(560, 510, 170, 25);

        jTextFieldCheckNumber.setFont(new java.awt.Font("Arial", 1, 14));
        jTextFieldCheckNumber.setBorder(new RoundedCornerBorder());
        jTextFieldCheckNumber.addKeyListener(new java.awt.event.KeyAdapter() {
            public void keyPressed(java.awt.event.KeyEvent evt) {
                jTextFieldCheckNumberKeyPressed(evt);
            }
        });
        jTextFieldCheckNumber.addMouseListener(new java.awt.event.MouseAdapter() {
            public void mouseClicked(java.awt.event.MouseEvent evt) {
                jTextFieldCheckNumberMouseClicked(evt);
            }
        });
        jPanel1.add(jTextFieldCheckNumber);
        jTextFieldCheckNumber.setBounds(560, 470, 170, 25);

        jTextFieldAccountNumber.setFont(new java.awt.Font("Arial", 1, 14));
        jTextFieldAccountNumber.setBorder(new RoundedCornerBorder());
        jTextFieldAccountNumber.addKeyListener(new java.awt.event.KeyAdapter() {
            public void keyPressed(java.awt.event.KeyEvent evt) {
                jTextFieldAccountNumberKeyPressed(evt);
            }
        });
        jTextFieldAccountNumber.addMouseListener(new java.awt.event.MouseAdapter() {
            public void mouseClicked(java.awt.event.MouseEvent evt) {
                jTextFieldAccountNumberMouseClicked(evt);
            }
        });
        jPanel1.add(jTextFieldAccountNumber);
        jTextFieldAccountNumber.setBounds(560, 310, 170, 25);

        jTextFieldTransitNumber.setFont(new java.awt.Font("Arial", 1, 14));
        jTextFieldTransitNumber.setBorder(new RoundedCornerBorder());
        jTextFieldTransitNumber.addKeyListener(new java.awt.event.KeyAdapter() {
            public void keyPressed(java.awt.event.KeyEvent evt) {
                jTextFieldTransitNumberKeyPressed(evt);
            }
        });
        jTextFieldTransitNumber.addMouseListener(new java.awt.event.MouseAdapter() {
            public void mouseClicked(java.awt.event.MouseEvent evt) {
                jTextFieldTransitNumberMouseClicked(evt);
            }
        });
        jPanel1.add(jTextFieldTransitNumber);
        jTextFieldTransitNumber.setBounds(560, 270, 170, 25);

        jTextFieldAccountName.setFont(new java.awt.Font("Arial", 1, 14));
        jTextFieldAccountName.setBorder(new RoundedCornerBorder());
        jTextFieldAccountName.addKeyListener(new java.awt.event.KeyAdapter() {
            public void keyPressed(java.awt.event.KeyEvent evt) {
                jTextFieldAccountNameKeyPressed(evt);
            }
        });
        jTextFieldAccountName.addMouseListener(new java.awt.event.MouseAdapter() {
            public void mouseClicked(java.awt.event.MouseEvent evt) {
                jTextFieldAccountNameMouseClicked(evt);
            }
        });
        jPanel1.add(jTextFieldAccountName);
        jTextFieldAccountName.setBounds(560, 350, 170, 25);

        jTextFieldBankName.setFont(new java.awt.Font("Arial", 1, 14));
        jTextFieldBankName.setBorder(new RoundedCornerBorder());
        jTextFieldBankName.addKeyListener(new java.awt.event.KeyAdapter() {
            public void keyPressed(java.awt.event.KeyEvent evt) {
                jTextFieldBankNameKeyPressed(evt);
            }
        });
        jTextFieldBankName.addMouseListener(new java.awt.event.MouseAdapter() {
            public void mouseClicked(java.awt.event.MouseEvent evt) {
                jTextFieldBankNameMouseClicked(evt);
            }
        });
        jPanel1.add(jTextFieldBankName);
        jTextFieldBankName.setBounds(560, 430, 170, 25);

        // The Process, Clear and Back buttons show only their icons: the border, the content fill
        // and the focus paint are all turned off.
        javax.swing.ImageIcon processIcon = new javax.swing.ImageIcon(
                "res/images/process_but.png");
        jButtonProcess.setIcon(processIcon);
        jButtonProcess.setFont(new java.awt.Font("Arial", 1, 16));
        jButtonProcess.setBorder(javax.swing.BorderFactory
                .createEmptyBorder(1, 1, 1, 1));
        jButtonProcess.setBorderPainted(false);
        jButtonProcess.setContentAreaFilled(false);
        jButtonProcess.setFocusPainted(false);
        jButtonProcess.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jButtonProcessActionPerformed(evt);
            }
        });
        jPanel1.add(jButtonProcess);
        jButtonProcess.setBounds(800, 687, 101, 53);

        jLabelChequeSale.setFont(new java.awt.Font("Arial", 1, 18));
        jLabelChequeSale.setText("Check Sale");
        jPanel1.add(jLabelChequeSale);
        jLabelChequeSale.setBounds(530, 200, 180, 22);

        jLabel3.setFont(new java.awt.Font("Arial", 1, 12));
        jLabel3.setText("CASH");
        jLabel3.setBounds(520, 290, 70, 20);

        jLabel5.setFont(new java.awt.Font("Arial", 1, 14));
        jLabel5.setText("*");
        jLabel5.setBounds(340, 270, 10, 20);

        jLabel6.setFont(new java.awt.Font("Arial", 1, 14));
        jLabel6.setText("*");
        jLabel6.setBounds(340, 310, 10, 17);

        jLabel7.setFont(new java.awt.Font("Arial", 1, 14));
        jLabel7.setText("*");
        jLabel7.setBounds(340, 350, 10, 10);

        jLabel8.setFont(new java.awt.Font("Arial", 1, 14));
        jLabel8.setText("*");
        jLabel8.setBounds(340, 390, 10, 10);

        jLabel9.setFont(new java.awt.Font("Arial", 1, 14));
        jLabel9.setText("*");
        jLabel9.setBounds(340, 430, 10, 10);

        jLabel10.setFont(new java.awt.Font("Arial", 1, 14));
        jLabel10.setText("*");
        jLabel10.setBounds(340, 470, 10, 10);

        // jTextPaymode is not added to the panel; it only holds the paymode code, which is
        // "paymode" until a split _setData sets it.
        jTextPaymode.setEditable(false);
        jTextPaymode.setText("paymode");
        jTextPaymode.setBounds(730, 270, 60, 20);

        // jLabel4 is added with zero size; setCustomeTitle changes its visibility and the split
        // _setData sets its text.
        jLabel4.setFont(new java.awt.Font("Arial", 1, 12));
        jPanel1.add(jLabel4);
        jLabel4.setBounds(0, 0, 0, 0);

        javax.swing.ImageIcon clearIcon = new javax.swing.ImageIcon(
                "res/images/settings_clear_but.png");
        jButton1.setIcon(clearIcon);
        jButton1.setFont(new java.awt.Font("Arial", 1, 17));
        jButton1.setBorder(javax.swing.BorderFactory
                .createEmptyBorder(1, 1, 1, 1));
        jButton1.setBorderPainted(false);
        jButton1.setContentAreaFilled(false);
        jButton1.setFocusPainted(false);
        jButton1.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jButton1ActionPerformed(evt);
            }
        });
        jPanel1.add(jButton1);
        jButton1.setBounds(679, 687, 101, 53);

        javax.swing.ImageIcon cancelIcon = new javax.swing.ImageIcon(
                "res/images/back_but.png");
        jButtonCancel.setIcon(cancelIcon);
        jButtonCancel.setFont(new java.awt.Font("Arial", 1, 17));
        jButtonCancel.setBorder(javax.swing.BorderFactory
                .createEmptyBorder(1, 1, 1, 1));
        jButtonCancel.setBorderPainted(false);
        jButtonCancel.setContentAreaFilled(false);
        jButtonCancel.setFocusPainted(false);
        jButtonCancel.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jButtonCancelActionPerformed(evt);
            }
        });
        jPanel1.add(jButtonCancel);
        jButtonCancel.setBounds(898, 650, 97, 87);
        javax.swing.ImageIcon supportIcon = null;
        if (Miscellaneous.isLiveSupportAvailable()) {
            supportIcon = new javax.swing.ImageIcon(
                    "res/images/Chat_icon_on_white_bg.png");
        } else {
            supportIcon = new javax.swing.ImageIcon(
                    "res/images/Chat_icon_on_white_bg.png");
        }
        jButtonSupport.setIcon(supportIcon);
        jButtonSupport.setFont(new java.awt.Font("Arial", 1, 18));
        jButtonSupport.setBorder(javax.swing.BorderFactory
                .createEmptyBorder(1, 1, 1, 1));
        jButtonSupport.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jButtonjButtonSupportActionPerformed(evt);
            }
        });
        jPanel1.add(jButtonSupport);
        jButtonSupport.setBounds(50, 585, 79, 80);

        // The merchant logo path is relative to the working directory, as ImageIcon resolves a
        // plain file name.
        javax.swing.ImageIcon logoIcon = new javax.swing.ImageIcon(
                "images/MerchantLogo.jpg");
        if (logoIcon != null) {
            jButtonLogo.setIcon(logoIcon);
        }
        jButtonLogo.setBorderPainted(false);
        jPanel1.add(jButtonLogo);
        jButtonLogo.setBounds(52, 70, 117, 117);
        getContentPane().add(jPanel1);
        jPanel1.setBounds(0, 0, 1024, 768);

        // Function-key actions are registered once all components are on the panel, and pack runs
        // after that.
        FunctionKeySetting.setActions(jPanel1, this, graphicsDevice);
        pack();
    }

     /**
      * Back button: it undoes the start of the payment and returns to the screen that opened this
      * one. The local parent shadows the field as a JFrameExchangeSale view of the same object.
      */
     private void jButtonCancelActionPerformed(java.awt.event.ActionEvent evt) {
           JFrameExchangeSale parent = (JFrameExchangeSale) this.parent;
				// Clears the static mark that Process sets to true when a check payment starts.
				JFrameExchangeSale.checkCardPay = false;

         // Releases the split screen's three submit flags set by the constructor, so that screen
         // accepts another tender.
         if(previous!=null && previous.getClass().equals(JFrameMultiSplitTender.class)){
			previous.checksubmitFlag  = false;
			previous.giftsubmitFlag = false;
			previous.creditsubmitFlag = false;
    	}
          	// On a timed-out session none of the screen restoring runs; the login screen is shown
          	// and this frame is disposed.
          	if (!UserManagement.getInstance().sessionTimedout()) {
	    		// Split case: the split fee is deleted, the split screen's total is refreshed from
	    		// the sale's net total, and setAmount recalculates that screen.
	    		if(type != null && type.equalsIgnoreCase("MultipleSplit")){
	    			previous.setVisible(true);
	    			previous.setWindowFull(graphicsDevice);
	    			parent.deleteSplitFee();
	    			((JFrameMultiSplitTender) previous).jTextFieldTotalAmt.setText(parent.jTextFieldNetTotal.getText().toString()); 
					((JFrameMultiSplitTender) previous).setAmount();
	    			dispose();
	    		}else{
		    		parent.submitFlag = false;
		    		parent.setVisible(true);
		    		parent.setWindowFull(graphicsDevice);
		    		// Exchange flows also remove the donation item and re-enable the parent, while
		    		// normal sales only get focus back.
		    		if(typeOfSale != -1 ){
		    			parent.deleteDonationItem();			//Remove the donation item on cancel
		    			parent.setCustomFocus();
			     		parent.setEnabled(true);
		    		}else{
		    			((JFrameNormalSale) this.parent).setCustomFocus();
		    			}
		    		dispose();
		    	}
					// The temporary item details are cleared after either cancel path, but not on
					// a timed-out session.
					JFrameExchangeSale.truncateTempPosItemDetails();
	     } else {
			UserManagement.getInstance().reLoginScreen();
			dispose();
			}

          // Fee removal runs after the session branch, even on timeout, so the parent loses the
          // edge fee and, when surcharges are enabled, the surcharge too.
          parent.removeEdgeFee();  //Remove Edge Fee
		  if(JFrameExchangeSale.isSurchargesEnabled){
		 	parent.deleteFee();  //Remove surcharges
		 }
    }

    /**
     * Clear resets the account number, transit number, check number and ticket. The holder name,
     * bank name, account type and amount keep their values.
     */
    private void jButton1ActionPerformed(java.awt.event.ActionEvent evt) {
        clearScreenData();
    }

    private void jTextFieldTicketMouseClicked(java.awt.event.MouseEvent evt) {
    }

    private void jTextFieldAmountMouseClicked(java.awt.event.MouseEvent evt) {
        //Only a screen without a split type lets the amount be entered
        if (type == null || type.equals("")) {
            setNumberPadData(jTextFieldAmount);
        }
    }
    
    /**
     * The check and account numbers use the number pad, and the bank name and holder name use the
     * full keyboard.
     */
    private void jTextFieldCheckNumberMouseClicked(java.awt.event.MouseEvent evt) {
        setNumberPadData(jTextFieldCheckNumber);
    }

    private void jTextFieldAccountNumberMouseClicked(java.awt.event.MouseEvent evt) {
        setNumberPadData(jTextFieldAccountNumber);
    }

    private void jTextFieldBankNameMouseClicked(java.awt.event.MouseEvent evt) {
        setKeyPadData(jTextFieldBankName);
    }

    private void jTextFieldAccountNameMouseClicked(java.awt.event.MouseEvent evt) {
        setKeyPadData(jTextFieldAccountName);
    }

    private void jTextFieldTransitNumberMouseClicked(
            java.awt.event.MouseEvent evt) {
            setNumberPadData(jTextFieldTransitNumber);
    }

     /**
      * Sets up the gateway state and builds the UI; every constructor calls it after loading
      * rounding_2. Any exception leaves through the constructor, so no half-built frame is shown.
      */
     public void customInit() throws Exception {

        // Both pads are created before the widgets and are reused for every field through
        // setKeyPadData and setNumberPadData.
        jFrameKeyboard = new JFrameKeyboard(this);
        jFrameNumberPad = new JFrameNumberPad(this);
        
        // These five gateway values need a saved settings row. Without one, the cashier is told
        // and construction fails with an exception.
        if (ActivePaymentGateway.equals("AUTH.NET") || ActivePaymentGateway.equals("ZIVO") || ActivePaymentGateway.equals("Norse") || ActivePaymentGateway.equals(PaymentGatewaySelection.PAYGISTIX) || ActivePaymentGateway.equals("TSYS")) {
            AuthorizedotnetSettingsTableHandler tableHandler = AuthorizedotnetSettingsTableHandler.getInstance();
            if(!tableHandler.hasData()){
			JOptionPane.showMessageDialog(this, "Authorize.net settings is not set up", "Information",JOptionPane.INFORMATION_MESSAGE);
			throw new Exception(" Exception in Authorize Dot Net Setting.");
			}
          // Reads the prevent-verification setting from the HTTP settings table before the
          // transaction helper is created.
          this.handKeyForAuthNet();
          authNetObj = new AuthorizeDotNetTransaction();
                  
        } 
        else if (ActivePaymentGateway.equals(PaymentGatewaySelection.PAX)) {

            // These two gateway values skip the settings-row check but otherwise get the same
            // setup as the five values above.
            this.handKeyForAuthNet();
            authNetObj = new AuthorizeDotNetTransaction();
          
        } 
       else if (ActivePaymentGateway.equalsIgnoreCase(PaymentGatewaySelection.VELOCITY_SEMI)) {
            this.handKeyForAuthNet();
            authNetObj = new AuthorizeDotNetTransaction();
        } 
        else {    
            // Any other gateway value uses the file-exchange path. Its initial setup must succeed
            // or construction fails, and its own table supplies the prevent-verification flag
            // through handKey.
            boolean isStarted = record.DoInitialSetup();
            if (!isStarted) {
                throw new Exception(" Exception in DoInitialSetup");
            }
             this.handKey();
            pcchargeObj = new PCChargeTransaction();
           }
        
        // The widgets are created only here, so no code above may touch a field or label.
        initComponents();
        try
            {
            //Alternative branding logo
            String alternateImageLocation=Constants.IMAGE_RESOURCE_PATH+Constants.COMPANY_LOGO;

            // A failing alternative logo is caught below and logged, and the frame still opens.
            if (alternateImageLocation != null && alternateImageLocation.trim().length() > 0) {

            javax.swing.ImageIcon logoIcon1 = new javax.swing.ImageIcon(alternateImageLocation);
            JButton logoLabel = new JButton();
            logoLabel.setIcon(logoIcon1);
            logoLabel.setBorderPainted(false);
            logoLabel.setVisible(true);
            jPanel1.add(logoLabel);

            logoLabel.setBounds(18, 683, 145, 64);
            logoLabel.setContentAreaFilled(false);
            }
            }catch(Exception ex){

           Constants.logger.info(ex.getMessage(),ex);

            }

         // The window is sized for the device first, and the panel is wrapped in the background
         // image as the last step.
         setWindowFull(graphicsDevice);
        setContentPane(wrapInBackgroundImage(jPanel1, new javax.swing.ImageIcon(Constants.IMAGE_RESOURCE_PATH + "/cash_sale_back.png")));
    }

    /**
     * Called only by the Clear button.
     */
    private void clearScreenData() {
        jTextFieldAccountNumber.setText("");
        jTextFieldTransitNumber.setText("");
        jTextFieldCheckNumber.setText("");
        jTextFieldTicket.setText("");
    }

    /**
     * Reads the prevent-verification setting for the HTTP gateways. Each row overwrites the value,
     * so the fourth column (index 3) of the last row counts; with a null list the value stays "0"
     * and verification runs.
     */
    public void handKeyForAuthNet() {
        ArrayList dataList = null;
        String preventVerification = "0";
        AuthorizedotnetSettingsTableHandler tableHandler = AuthorizedotnetSettingsTableHandler.getInstance();
        dataList = tableHandler.preventVerification();
        if (dataList != null) {
            String[] data = null;
            for (Iterator it = dataList.iterator(); it.hasNext();) {
                data = (String[]) it.next();
                preventVerification = data[3];
            }
        }
        // flagPreventVerif is static, so it is set from the current setting on every read.
        flagPreventVerif = preventVerification.equals("1") || preventVerification == "1";
    }

     /**
      * Reads the same setting for the file-exchange path from index 1 of the last row. With a null
      * or empty list, preventVerification stays null and the comparison below throws
      * NullPointerException, which customInit passes on.
      */
     public void handKey() {
        PCChargeTransactionsTableHandler tableHandler = PCChargeTransactionsTableHandler.getInstance();
        ArrayList dataList = tableHandler.preventVerification();
        String handKey = null;
        String preventVerification = null;
        if (dataList != null) {
            String[] data = null;
            for (Iterator it = dataList.iterator(); it.hasNext();) {
                data = (String[]) it.next();
                handKey = data[0];
                preventVerification = data[1];
            }
        }
        flagPreventVerif = preventVerification.equals("1") || preventVerification == "1";
    }

     /**
      * Shows the on-screen keyboard at the frame's top-left corner, bound to field, only when the
      * hardware settings enable the keyboard.
      */
     public void setKeyPadData(JTextField field) {
        if (HardwareSettingsTableHandler.isKeyBoardEnabled) {
            jFrameKeyboard._setData(field);
            jFrameKeyboard.setLocation(getBounds().x, getBounds().y);
            jFrameKeyboard.setVisible(true);
        }
    }

      /**
       * Same as setKeyPadData but with the number pad; it serves the numeric fields and, when type
       * is empty, the amount field.
       */
      public void setNumberPadData(JTextField field) {
        if (HardwareSettingsTableHandler.isKeyBoardEnabled) {
            jFrameNumberPad._setData(field);
            jFrameNumberPad.setLocation(getBounds().x, getBounds().y);
            jFrameNumberPad.setVisible(true);
        }

    }

    private void jTextFieldTicketKeyPressed(java.awt.event.KeyEvent evt) {
    }

    private void jTextFieldAmountKeyPressed(java.awt.event.KeyEvent evt) {
    }

    private void jTextFieldCheckNumberKeyPressed(java.awt.event.KeyEvent evt) {
    }

    private void jTextFieldAccountNumberKeyPressed(java.awt.event.KeyEvent evt) {
    }

    private void jTextFieldAccountNameKeyPressed(java.awt.event.KeyEvent evt) {
    }

    private void jTextFieldBankNameKeyPressed(java.awt.event.KeyEvent evt) {
    }

    private void jTextFieldTransitNumberKeyPressed(java.awt.event.KeyEvent evt) {
    }                                                           

     /**
      * Process button: checks the fields or skips them according to flagPreventVerif, authorizes
      * when verification is not prevented, and routes the result to the next card screen, the
      * split screen or saveTransaction. Gateway declines end in a message and return the cashier
      * to the calling screen, while exceptions leave this frame open.
      */
     private void jButtonProcessActionPerformed(java.awt.event.ActionEvent evt) {
         String cardtype = "Check";
        PrintReportString.setFrameParent(this);
        // saleType 1 means a sale and 2 a refund; saveTransaction stores it with the gateway
        // record as lSaleType.
        int saleType = 1;
        if (refundFlag) {
            saleType = 2;
        }
        // The request record for the file-exchange path; it is filled only on that path.
        INX INXRec = new INX();
        JFrameExchangeSale parent = (JFrameExchangeSale) this.parent;
            // The static mark that a check payment is in progress; the Back button clears it.
            JFrameExchangeSale.checkCardPay = true;

        // 2250-byte buffers: writeBuffer is replaced by the request bytes, and readBuffer limits
        // the size of each read from the reply file.
        byte[] writeBuffer = new byte[2250];
        byte[] readBuffer = new byte[2250];

        String User, fileContent, AmountValue = "";
        String lCardNum = "";
        // Only the outer catch sets this; it stops the coupon reset at the end of the method so
        // the cashier can correct the entry.
        boolean processFailed = false;
            checkProcess:
            try {				
                // With verification prevented, none of these field checks run; only the amount and
                // its minimum are checked further down.
                if (!flagPreventVerif) {

                    if (jTextFieldCheckNumber.getText() != null && jTextFieldCheckNumber.getText().trim().length() > 0) {
                        // Only the first 16 characters of the check number go into a split detail
                        // as its card number; a 20-digit entry keeps its leading 16.
                        if (jTextFieldCheckNumber.getText().trim().length() > 16) {
                            lCardNum = jTextFieldCheckNumber.getText().trim().substring(0, 16);
                        } else {
                            lCardNum = jTextFieldCheckNumber.getText().trim();
                        }
                    }
                        // The amount is parsed before any field check, so an empty or non-numeric
                        // amount ends in the outer catch with the general error message instead of
                        // "Please Enter Amount".
                        AmountValue = df.doubleToString(df.round(Double.parseDouble(jTextFieldAmount.getText()), rounding_2));
                        record.ValidateAmountFields(false, AmountValue, "");
                        // Each missing field shows its own message, takes the focus and throws
                        // "Incomplete Information", which the outer catch recognises so no second
                        // dialog appears. The checks run in this order: transit, account number,
                        // holder name, account type, bank name, amount, check number.
                        if (jTextFieldTransitNumber.getText().length() == 0) {
                            JOptionPane.showMessageDialog(this, "Enter Transit Number", "Error", JOptionPane.ERROR_MESSAGE);
                            jTextFieldTransitNumber.requestFocus();
                            throw new Exception("Incomplete Information");
                        }
                        if (jTextFieldAccountNumber.getText().length() == 0) {
                            JOptionPane.showMessageDialog(this, "Enter Account Number", "Error", JOptionPane.ERROR_MESSAGE);
                            jTextFieldAccountNumber.requestFocus();
                            throw new Exception("Incomplete Information");
                        }
                        if (jTextFieldAccountName.getText().length() == 0) {
                            JOptionPane.showMessageDialog(this, "Enter Account holder Name", "Error", JOptionPane.ERROR_MESSAGE);
                            jTextFieldAccountName.requestFocus();
                            throw new Exception("Incomplete Information");
                        }
                        // The placeholder "Select" counts as no account type.
                        if (!jComboAccountType.getSelectedItem().toString().equalsIgnoreCase("Select")) {
                        } else {
                            JOptionPane.showMessageDialog(this, "Select Account Type", "Error", JOptionPane.ERROR_MESSAGE);
                            jComboAccountType.requestFocus();
                            throw new Exception("Incomplete Information");
                        }
                        if (jTextFieldBankName.getText().length() == 0) {
                            JOptionPane.showMessageDialog(this, "Enter Bank Name", "Error", JOptionPane.ERROR_MESSAGE);
                            jTextFieldBankName.requestFocus();
                            throw new Exception("Incomplete Information");
                        }

                        if (jTextFieldAmount.getText().length() == 0) {
                            JOptionPane.showMessageDialog(this, "Please Enter Amount", "Error", JOptionPane.ERROR_MESSAGE);
                            jTextFieldAmount.requestFocus();
                            throw new Exception("Incomplete Information");
                        }

                        if (jTextFieldCheckNumber.getText().length() == 0) {
                            JOptionPane.showMessageDialog(this, "Enter Check Number", "Error", JOptionPane.ERROR_MESSAGE);
                            jTextFieldCheckNumber.requestFocus();
                            throw new Exception("Incomplete Information");
                        }
                    // Gateway values outside the three HTTP values named here need the
                    // file-exchange parameters set. This is checked together with the fields,
                    // before any request is sent.
                    if (!ActivePaymentGateway.equals(
                            "AUTH.NET") && !ActivePaymentGateway.equals("ZIVO") && !ActivePaymentGateway.equals("Norse") && !record.PCChargeParametersSet()) {
                        JOptionPane.showMessageDialog(this, "The PCCharge Settings need to be established for the transaction", "Error", JOptionPane.ERROR_MESSAGE);
                        throw new Exception("PCCharge Settings not done");
                    }
                }
                // outRec collects the reply on both verified paths; the prevent path sets it to
                // null.
                OUT outRec = new OUT();                
                    if (flagPreventVerif) {
                        //Verification is prevented, so no output record is used
                        User = "User1";
                        // A stale reply file of User1 is removed, although this path sends no
                        // request.
                        File fl = new File(record.PathofPCCharge + User + ".OUX");
                        if (fl.exists()) {
                            fl.delete();
                        }
                        outRec = null;
                        record.ValidateAmountFields(false, jTextFieldAmount.getText(), "");
                        // Only here is the amount compared with checkamount: the check may exceed
                        // the due amount but may not fall short of it.
                        Double currvalue = Double.parseDouble(jTextFieldAmount.getText());
                        AmountValue = df.doubleToString(df.round(Double.parseDouble(jTextFieldAmount.getText()), rounding_2));
                        if(currvalue < checkamount){
                            JOptionPane.showMessageDialog(this, "Check Amount cannot be lesser", "Error", JOptionPane.ERROR_MESSAGE);
                            throw new Exception("Incomplete Information");
                        }
                        // Verify-only: the check is not stored here. The next card screen receives
                        // the cash part, this amount and the paymode, and this frame is hidden
                        // rather than disposed.
                        if (verifyOnly) {
                            if (next != null && next.equalsIgnoreCase("Credit")) {
                                try {
                                    JFrameCreditCardSale jFrameCreditCardSale = new JFrameCreditCardSale(this.parent, graphicsDevice, false);
                                    jFrameCreditCardSale._setData(strCashPaid, jTextFieldAmount.getText(), jTextPaymode.getText());
                                    jFrameCreditCardSale.setCustomeTitle("SplitTender", true);
                                    this.setVisible(false);
                                    jFrameCreditCardSale.setVisible(true);
                                } catch (Exception e) {
                                    // Returning here skips the coupon reset after the try block.
                                    // The failed screen is not shown, so this frame is shown again
                                    // and the split flags are cleared.
                                    Constants.logger.error("Exception in CheckSale process : ", e);
                                    JOptionPane.showMessageDialog(this, ConstantMessages.POS_CARD_PROCESS_ERROR_MESSAGE);
                                    this.setVisible(true);
                                    if (previous != null && previous.getClass().equals(JFrameMultiSplitTender.class)) {
                                        previous.checksubmitFlag = false;
                                        previous.giftsubmitFlag = false;
                                        previous.creditsubmitFlag = false;
                                    }
                                    return;
                                }
                            } else if (next != null && next.equalsIgnoreCase("Debit")) {
                                try {
                                    JFrameDebitCardSale jFrameDebitCardSale = new JFrameDebitCardSale(this.parent, graphicsDevice, false);
                                    jFrameDebitCardSale._setData(strCashPaid, jTextFieldAmount.getText(), jTextPaymode.getText());
                                    jFrameDebitCardSale.setCustomeTitle("SplitTender", true);
                                    this.setVisible(false);
                                    jFrameDebitCardSale.setVisible(true);
                                } catch (Exception e) {
                                    // A failure to build the Debit or Gift screen returns with no
                                    // message, which also skips the flag and coupon resets at the
                                    // end of the method.
                                    return;
                                }
                            } else if (next != null && next.equalsIgnoreCase("Gift")) {
                                try {
                                    JFrameGiftCardSale jFrameGiftCardSale = new JFrameGiftCardSale(this.parent, graphicsDevice);
                                    jFrameGiftCardSale._setData(strCashPaid, jTextFieldAmount.getText(), jTextPaymode.getText());
                                    jFrameGiftCardSale.setCustomeTitle("SplitTender", true);
                                    this.setVisible(false);
                                    jFrameGiftCardSale.setVisible(true);
                                } catch (Exception e) {
                                    return;
                                }
                            }
                        } else if (type != null && type.equalsIgnoreCase("MultipleSplit")) {
                            // Multiple split with verification prevented: outRec was set to null
                            // above, so the detail gets an empty auth code, reference, sequence
                            // and key, and TROUTD "0".
                            StringBuffer AuthCode = new StringBuffer();
                            StringBuffer REFERENCE = new StringBuffer();
                            StringBuffer TROUTD = new StringBuffer("0");
                            StringBuffer sequenceNumber = new StringBuffer();
                            StringBuffer transKey = new StringBuffer();

                            if(outRec == null) {
                                AuthCode = new StringBuffer();
                                REFERENCE = new StringBuffer();
                                TROUTD = new StringBuffer("0");
                                sequenceNumber = new StringBuffer();
                                transKey = new StringBuffer();
                            }else{
                                AuthCode.append(OUT.AUTH_CODE);
                                REFERENCE.append(OUT.REFERENCE);
                                TROUTD.append(OUT.TROUTD);
                                sequenceNumber.append(OUT.SEQUENCE);
                                transKey.append(OUT.TRANS_ID);
                            }
                            // An empty AmountValue stores 0.0 as the split amount.
                            if (AmountValue != null && AmountValue.length() > 0) {
                                amount = df.round(Double.parseDouble(AmountValue), rounding_2);
                       
                            } else {
                                amount = 0.0;
                            }
                            POSTransactionsSplitTenderDetails lSplitTenderDetails =
                                    new POSTransactionsSplitTenderDetails();
                            // Pay mode 4 is the check mode, the same code saveTransaction uses.
                            // Result, verification and prevent flags are all true, which marks a
                            // check accepted without gateway authorization.
                            lSplitTenderDetails.setPayModeID(4);
                            lSplitTenderDetails.setTroutd(TROUTD.toString());
                            lSplitTenderDetails.setReferenceNumber(REFERENCE.toString());
                            lSplitTenderDetails.setAuthCode(AuthCode.toString());
                            lSplitTenderDetails.setCardNumber(lCardNum);
                            lSplitTenderDetails.setIssuer("Check");
                            lSplitTenderDetails.setAmount(amount);
                            lSplitTenderDetails.setResult(true);
                            lSplitTenderDetails.setSequenceNumber(sequenceNumber.toString());
                            lSplitTenderDetails.setTransHashKey(transKey.toString());
                            lSplitTenderDetails.setResultVerification(true);
                            lSplitTenderDetails.setPreventVerification(true);

                            ((JFrameMultiSplitTender) previous).splitTenderDetailsList.add(
                                    lSplitTenderDetails);

                            // With rowAdded, the check becomes a table row and the processed total
                            // grows; for example, 10.00 already processed plus a 25.00 check shows
                            // "35.00". The split screen stays open for more tenders.
                            if (rowAdded) {
                                previous.setVisible(true);
                                // With these gateway values or the vnext setting, the row gets a
                                // fourth, empty Void column with a button renderer and editor.
                                if (((JFrameMultiSplitTender) previous).ActivePaymentGateway.equals("PAYGISTIX CLIENT") || ((JFrameMultiSplitTender) previous).ActivePaymentGateway.equals("PAYGISTIX") || JFrameExchangeSale.isVnextPaymentEnabled) {
                                    ((JFrameMultiSplitTender) previous).rows.add(((JFrameMultiSplitTender) previous).createVectorRow(new String[]{"Check", jTextFieldCheckNumber.getText(), lDF.format(Double.parseDouble(String.valueOf(amount))), ""}));
                                    ((JFrameMultiSplitTender) previous).jTableItems.getColumn("Void").setCellRenderer(new ButtonRenderer());
                                    ((JFrameMultiSplitTender) previous).jTableItems.getColumn("Void").setCellEditor(new ButtonEditor(new JCheckBox()));
                                } else {
                                    ((JFrameMultiSplitTender) previous).rows.add(((JFrameMultiSplitTender) previous).createVectorRow(new String[]{"Check", jTextFieldCheckNumber.getText(), lDF.format(Double.parseDouble(String.valueOf(amount)))}));
                                }
                                ((JFrameMultiSplitTender) previous).jTableItems.addNotify();

                               ((JFrameMultiSplitTender) previous).jTextFieldProcessedAmt.setText(lDF.format(amount + Double.parseDouble(((JFrameMultiSplitTender) previous).jTextFieldProcessedAmt.getText().trim())));
                            } else{   
                                   // Without a new row, the split screen saves the whole
                                   // transaction now, after the exchange screen's EBT amount is
                                   // reset to zero.
                                   if(this.parent != null && this.parent.getClass().equals(JFrameExchangeSale.class))
                                    {
                                        ((JFrameExchangeSale) this.parent).ebtProcessedAmount = 0.0;
                                    }
                               ((JFrameMultiSplitTender) previous).saveTransaction();
                            }
                            dispose();
                        } else {
                            // A plain sale with verification prevented is saved with result true
                            // and a null outRec, so saveTransaction uses empty authorization
                            // values.
                            if (this.parent != null && this.parent.getClass().equals(JFrameExchangeSale.class)) {
                                ((JFrameExchangeSale) this.parent).ebtProcessedAmount = 0.0;
                            }
                            
                            // AmountValue here is the rounded amount text, not the raw field text.
                            saveTransaction(AmountValue, true, outRec, cardtype, saleType);
                        }
                    } else if (!flagPreventVerif) {
                        // result becomes the approval flag that is passed on to the split detail
                        // or to the gateway record.
                        boolean result = false;

                        
                        // File-exchange path: the request is written to User1.INX and the reply
                        // read from User1.OUX, both under PathofPCCharge.
                        if (!ActivePaymentGateway.equals("AUTH.NET") && !ActivePaymentGateway.equals("ZIVO") && !ActivePaymentGateway.equals("Norse")) {
                            // PCCharge user
                            User = "User1";
                            // Remove any old output file of the user
                            File fl = new File(record.PathofPCCharge + User + ".OUX");
                            // Deleting the old reply first means that the file read after the wait
                            // can only come from this request.
                            if (fl.exists()) {
                                fl.delete();
                            }
                            // The request fields take the trimmed screen values and the loaded
                            // processor settings.
                            INXRec.setINX("USER_ID", User);
                            INXRec.setINX("PROCESSOR_ID", record.CardProcessingCompany);
                            INXRec.setINX("MERCH_NUM", record.CardProcessingCompanyTID);
                            INXRec.setINX("COMMAND", "51");
                            INXRec.setINX("MANUAL_FLAG", "0");
                            INXRec.setINX("ACCT_NUM", jTextFieldAccountNumber.getText().trim());
                            INXRec.setINX("TRANS_AMOUNT", jTextFieldAmount.getText().trim());
                            INXRec.setINX("TICKET_NUM", jTextFieldTicket.getText().trim());
                            INXRec.setINX("ABA_NUM", jTextFieldTransitNumber.getText().trim());
                            INXRec.setINX("CHECK_NUM", jTextFieldCheckNumber.getText().trim());

                            // Writing the Input information to the input file
                            FileOutputStream fos = new FileOutputStream(record.PathofPCCharge + User + ".INX");
                            String xml = INXRec.getXMLRequest();
                            // The record's XML is wrapped in XML_FILE and XML_REQUEST elements
                            // before it is written.
                            xml = "<XML_FILE><XML_REQUEST>" + xml + "</XML_REQUEST></XML_FILE>";
                            // getBytes encodes with the platform default charset.
                            writeBuffer = xml.getBytes();
                            fos.write(writeBuffer);  // Writing to INX File
                            fos.flush();
                            fos.close();
                            fos = null;

                            // PCCharge gets a fixed four seconds to read the .INX file and write
                            // the .OUX reply. Nothing polls for it, so if the reply file is not
                            // there yet, opening it below throws FileNotFoundException, which the
                            // outer catch logs and reports.
                            Thread.currentThread().sleep(4000); // 4 seconds sleep
                            int n = 0;
                            fileContent = "";
                            FileInputStream fis = new FileInputStream(fl);
                            // read returns -1 at end of file. Each chunk of up to 2250 bytes is
                            // decoded with the default charset and appended to fileContent.
                            while (0 <= (n = fis.read(readBuffer))) {
                                fileContent = fileContent + new String(readBuffer, 0, n);
                            }
                            // setOut takes the whole reply text, and its return value becomes
                            // result.
                            result = outRec.setOut(fileContent);  // Getting the Output from the Output file
                            fis.close();
                        } else {
                            String login;
                            String transKey;
                            String Url;

                            // HTTP path: the login, transaction key and URL come from a fresh
                            // Store after getADNSettings.
                            Store storeObj = new Store();
                            storeObj.getADNSettings();

                            login = storeObj.getLoginName();
                            transKey = storeObj.getTransactionKey();

                            Url = storeObj.getUrl();

                            AuthorizeDotNet lAuthorizeDotNet = null;
                            // A refund sends the type "CREDIT" and a sale sends "AUTH_CAPTURE".
                            // The check number is the last argument, and "3.1" and "~" are passed
                            // as given.
                            if (refundFlag) {
                                lAuthorizeDotNet
                                        = new AuthorizeDotNet(login, transKey, Url, "3.1", AuthorizeDotNet.getRequestType(storeObj.isTestRequest()),
                                                "~", "CREDIT", jTextFieldCheckNumber.getText());
                            } else {
                                lAuthorizeDotNet
                                        = new AuthorizeDotNet(login, transKey, Url, "3.1", AuthorizeDotNet.getRequestType(storeObj.isTestRequest()),
                                                "~", "AUTH_CAPTURE", jTextFieldCheckNumber.getText());
                            }
                            lAuthorizeDotNet.subID = storeObj.getDwollaAccessToken();
                            // The request carries the rounded AmountValue, not the raw field text,
                            // together with the bank fields and the account type exactly as chosen
                            // in the combo.
                            AuthorizeDotNetRequest lRequest = new AuthorizeDotNetRequest();
                            lRequest.setTransactionAmount(AmountValue);
                            lRequest.setBankAbaCode(jTextFieldTransitNumber.getText());
                            lRequest.setBankAcctName(jTextFieldAccountName.getText());
                            lRequest.setBankAcctNumber(jTextFieldAccountNumber.getText());
                            lRequest.setBankAcctType(jComboAccountType.getSelectedItem().toString());
                            lRequest.setBankName(jTextFieldBankName.getText());
                            AuthorizeDotNetResponse lResponse = null;
                            // One gateway value goes through processNorseRequest, which also
                            // receives the AuthorizeDotNet object; the others go through
                            // processRequest.
                            if (ActivePaymentGateway.equals("Norse")) {
                                lResponse = lAuthorizeDotNet.processNorseRequest(lAuthorizeDotNet, lRequest);
                            } else {
                                lResponse = lAuthorizeDotNet.processRequest(lRequest);
                            }

                            // The log entry holds the encrypted raw request and, when a response
                            // came back, the encrypted raw response, each with its time.
                            PaymentGatewayLog lPaymentGatewayLog = new PaymentGatewayLog();
                            if (ActivePaymentGateway.equals("Norse")) {
                                lPaymentGatewayLog.setPaymentGateway("Norse");
                            } else {
                                lPaymentGatewayLog.setPaymentGateway("AUTH.NET");
                            }
                            lPaymentGatewayLog.setRawRequest(ConfigurationFactory.getInstance().encryptText(lAuthorizeDotNet.RequestSendData));
                            lPaymentGatewayLog.setTimeRequestSend(lAuthorizeDotNet.RequestSendTime);
                            if (lAuthorizeDotNet.ResponseReceivedData != null && lAuthorizeDotNet.ResponseReceivedData.length() > 0) {
                                lPaymentGatewayLog.setRawResponse(ConfigurationFactory.getInstance().encryptText(lAuthorizeDotNet.ResponseReceivedData));
                            }
                            lPaymentGatewayLog.setTimeResponseReceived(lAuthorizeDotNet.ResponseReceivedTime);

                            if (ActivePaymentGateway.equals("Norse")) {
                                // For this gateway, approval needs a response code and a message
                                // code to be present and the error code text to equal "Approved",
                                // in any letter case.
                                if (lResponse.getResponseCode() != null && lResponse.getMessageCode() != null && lResponse.getErrorCode().trim().equalsIgnoreCase("Approved")) {
                                    // On approval, TROUTD and REFERENCE both receive the
                                    // transaction id, AUTH_CODE receives the authorization code
                                    // and TRANS_ID the hash key.
                                    outRec.reset();
                                    outRec.RESULT.append("PROCESSED");
                                    outRec.TROUTD.append(lResponse.getTransactionId());
                                    outRec.AUTH_CODE.append(lResponse.getAuthorizationCode());
                                    outRec.REFERENCE.append(lResponse.getTransactionId());
                                    outRec.TRANS_ID.append(lResponse.getTransactionHashKey());
                                } else {
                                    // On a decline, the message is built from the error text and
                                    // code when an error code exists, otherwise from the message
                                    // description; a text T with code 27 gives "T [27]". The id
                                    // buffers are replaced by empty ones and the source is marked
                                    // "AUTH.NET".
                                    outRec.reset();
                                    String lErrorCode = lResponse.getErrorCode();
                                    String lMsgCode = lResponse.getErrorText();
                                    if (lErrorCode != null && lErrorCode.trim().length() > 0) {
                                        outRec.ErrorMessage.append(lResponse.getErrorText() + " [" + lErrorCode + "]");
                                    } else if (lMsgCode != null && lMsgCode.trim().length() > 0) {
                                        outRec.ErrorMessage.append(lResponse.getMessageDescription() + " [" + lMsgCode + "]");
                                    }
                                    outRec.RESULT.append("ERROR");
                                    outRec.TROUTD = new StringBuffer();
                                    outRec.AUTH_CODE = new StringBuffer();
                                    outRec.REFERENCE = new StringBuffer();
                                    outRec.TRANS_ID = new StringBuffer();
                                    outRec.AuthOrPccharge.append("AUTH.NET");
                                }
                            } else {
                                // For the other HTTP gateways, approval needs both the response
                                // code and the message code to equal "1".
                                if (lResponse.getResponseCode() != null && lResponse.getResponseCode().trim().equals("1") && lResponse.getMessageCode() != null && lResponse.getMessageCode().trim().equalsIgnoreCase("1")) {
                                    outRec.reset();
                                    outRec.RESULT.append("PROCESSED");
                                    outRec.TROUTD.append(lResponse.getTransactionId());
                                    outRec.AUTH_CODE.append(lResponse.getAuthorizationCode());
                                    outRec.REFERENCE.append(lResponse.getTransactionId());
                                    outRec.TRANS_ID.append(lResponse.getTransactionHashKey());
                                } else {
                                    outRec.reset();
                                    String lErrorCode = lResponse.getErrorCode();
                                    String lMsgCode = lResponse.getMessageCode();
                                    if (lErrorCode != null && lErrorCode.trim().length() > 0) {
                                        outRec.ErrorMessage.append(lResponse.getErrorText() + " [" + lErrorCode + "]");
                                    } else if (lMsgCode != null && lMsgCode.trim().length() > 0) {
                                        outRec.ErrorMessage.append(lResponse.getMessageDescription() + " [" + lMsgCode + "]");
                                    }
                                    outRec.RESULT.append("ERROR");
                                    outRec.TROUTD = new StringBuffer();
                                    outRec.AUTH_CODE = new StringBuffer();
                                    outRec.REFERENCE = new StringBuffer();
                                    outRec.TRANS_ID = new StringBuffer();
                                    outRec.AuthOrPccharge.append("AUTH.NET");
                                }
                            }

                        }
                        // PROCESSED or CAPTURED counts as approved. Only the HTTP group sets
                        // result to true here, while the file-exchange path keeps the value from
                        // setOut.
                        if (outRec.RESULT.toString().equals("PROCESSED") || outRec.RESULT.toString().equals("CAPTURED")) {
                            // An approved HTTP gateway reply is stored as a successful result.
                            if (ActivePaymentGateway.equals("AUTH.NET") || ActivePaymentGateway.equals("ZIVO") || ActivePaymentGateway.equals("Norse")) {
                                result = true;
                            }
                        } else {
                            // Show the error message in Error Dialog Box.
                            if (verifyOnly) {
                                // Verify-only failure: the cashier must choose another tender.
                                // previous is marked unverified, and both this frame and previous
                                // are disposed.
                                JOptionPane.showMessageDialog(this, "Error in processing card data. Data not saved. Please select another option to pay. ");
                                this.parent.setVisible(true);
                                this.parent.setWindowFull(graphicsDevice);
                                ((JFrameMultiSplitTender) previous).verified = false;
                                if (typeOfSale != -1) {
                                    parent.setCustomFocus();
                                    parent.setEnabled(true);
                                } else {
                                    ((JFrameNormalSale) this.parent).setCustomFocus();
                                }
                                dispose();
                                previous.dispose();
                            } else if (type != null && type.equalsIgnoreCase("MultipleSplit")) {
                                // Split failure: the cashier returns to the split screen with its
                                // amounts recalculated.
                                JOptionPane.showMessageDialog(this, ConstantMessages.POS_CARD_PROCESS_ERROR_MESSAGE);
                                previous.setVisible(true);
                                previous.setWindowFull(graphicsDevice);
                                ((JFrameMultiSplitTender) previous).setAmount();
                                dispose();
                            } else {
                                
                                    // Plain failure: the parent is restored, and on the exchange
                                    // screen the coupon is voided and the discount recalculated
                                    // from "0.00".
                                    JOptionPane.showMessageDialog(this, ConstantMessages.POS_CARD_PROCESS_ERROR_MESSAGE);
                                this.setVisible(false);
                                parent.submitFlag = false;
                                parent.setVisible(true);
                                parent.setWindowFull(graphicsDevice);
                                if(typeOfSale != -1 ){
									JFrameExchangeSale.isCouponVoid = true;
									JFrameExchangeSale.isCouponApplied = false;
									parent.setCustomFocus();
						    		parent.calculateManualEnterCoupon("0.00");
                                     parent.setEnabled(true);
                                 }
                                 else
                                 ((JFrameNormalSale) this.parent).setCustomFocus();
                                 dispose();                                 
                          
                            }
                            // Leaves the try block; the split-flag and coupon resets after it
                            // still run.
                            break checkProcess;
                        }

                        // After approval, a normal pass stores the check and a verify-only pass
                        // opens the next card screen.
                        if (!verifyOnly) {
                            // An approved multiple split builds the same detail as the prevent
                            // path, but fills it from the static OUT buffers, takes result from
                            // above and sets prevent verification to false.
                            if (type != null && type.equalsIgnoreCase("MultipleSplit")) {
                                StringBuffer AuthCode = new StringBuffer();
                                StringBuffer REFERENCE = new StringBuffer();
                                StringBuffer TROUTD = new StringBuffer("0");
                                StringBuffer sequenceNumber = new StringBuffer();
                                StringBuffer transKey = new StringBuffer();

                                if (outRec == null) {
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
                                // AmountValue was always set by the field checks on this path, so
                                // parsing it here does not meet an empty string.
                                amount = df.round(Double.parseDouble(AmountValue), rounding_2);
                       
                                POSTransactionsSplitTenderDetails lSplitTenderDetails =
                                        new POSTransactionsSplitTenderDetails();
                                lSplitTenderDetails.setPayModeID(4);
                                lSplitTenderDetails.setTroutd(TROUTD.toString());
                                lSplitTenderDetails.setReferenceNumber(REFERENCE.toString());
                                lSplitTenderDetails.setAuthCode(AuthCode.toString());
                                lSplitTenderDetails.setCardNumber(lCardNum);
                                lSplitTenderDetails.setIssuer("Check");
                                lSplitTenderDetails.setAmount(amount);
                                // result is the flag from setOut on the PCCharge path. On the HTTP
                                // path it is true once the reply was approved.
                                lSplitTenderDetails.setResult(result);
                                lSplitTenderDetails.setSequenceNumber(sequenceNumber.toString());
                                lSplitTenderDetails.setTransHashKey(transKey.toString());
                                lSplitTenderDetails.setResultVerification(true);
                                lSplitTenderDetails.setPreventVerification(false);
                                previous.setVisible(true);
                                previous.setWindowFull(graphicsDevice);
                                 ((JFrameMultiSplitTender) previous).splitTenderDetailsList.add(
                                        lSplitTenderDetails);
                                 
                                // Unlike the prevent path, the row here always gets the fourth,
                                // empty column.
                                if (rowAdded) {
                                    ((JFrameMultiSplitTender) previous).rows.add(((JFrameMultiSplitTender) previous).createVectorRow(new String[]{"Check", jTextFieldCheckNumber.getText(), lDF.format(Double.parseDouble(String.valueOf(
                                            amount))), ""}));
                                    ((JFrameMultiSplitTender) previous).jTableItems.addNotify();
                                   ((JFrameMultiSplitTender) previous).jTextFieldProcessedAmt.setText(lDF.format(amount + Double.parseDouble(((JFrameMultiSplitTender) previous).jTextFieldProcessedAmt.getText().trim())));
                                } else {
                                    ((JFrameMultiSplitTender) previous).saveTransaction();
                                }
                                dispose();
                                
                            } else {
                                // Plain sale: saveTransaction stores it with the gateway's result
                                // and outRec.
                                saveTransaction(AmountValue, result, outRec, cardtype, saleType);
                            }
                        } else if (next != null && next.equalsIgnoreCase("Credit")) {
                            // Verify-only after approval: the same hand-over to the next card
                            // screen as on the prevent path.
                            try {
                                JFrameCreditCardSale jFrameCreditCardSale = new JFrameCreditCardSale(this.parent, graphicsDevice, false);
                                jFrameCreditCardSale._setData(strCashPaid, jTextFieldAmount.getText(
                                        ), jTextPaymode.getText());
                                jFrameCreditCardSale.setCustomeTitle("SplitTender", true);
                                this.setVisible(false);
                                jFrameCreditCardSale.setVisible(true);
                            } catch (Exception e) {
                                return;
                            }
                        } else if (next != null && next.equalsIgnoreCase("Debit")) {
                            try {
                                JFrameDebitCardSale jFrameDebitCardSale = new JFrameDebitCardSale(this.parent, graphicsDevice, false);
                                jFrameDebitCardSale._setData(strCashPaid, jTextFieldAmount.getText(), jTextPaymode.getText());
                                jFrameDebitCardSale.setCustomeTitle("SplitTender", true);
                                this.setVisible(false);
                                jFrameDebitCardSale.setVisible(true);
                            } catch (Exception e) {
                                return;
                            }
                        } else if (next != null && next.equalsIgnoreCase("Gift")) {
                            try {
                                JFrameGiftCardSale jFrameGiftCardSale = new JFrameGiftCardSale(this.parent, graphicsDevice);
                                jFrameGiftCardSale._setData(strCashPaid, jTextFieldAmount.getText(
                                        ), jTextPaymode.getText());
                                jFrameGiftCardSale.setCustomeTitle("SplitTender", true);
                                this.setVisible(false);
                                jFrameGiftCardSale.setVisible(true);
                            } catch (Exception e) {
                                return;
                            }
                        }


                    }
                
            } catch (Exception e) {
                  // Any exception in the try lands here, including a NumberFormatException from
                  // amount parsing and I/O errors on the request or reply files.
                  Constants.logger.error("Exception in CheckSale process : ",e);
                  processFailed = true;
                  // The field checks have already shown their own message.
                  if (!"Incomplete Information".equals(e.getMessage()) && !"PCCharge Settings not done".equals(e.getMessage())) {
                      JOptionPane.showMessageDialog(this, ConstantMessages.POS_CARD_PROCESS_ERROR_MESSAGE);
                  }
            }
            // Runs on every path that reaches the end of the method, success or failure, so the
            // split screen is no longer marked as busy with a check.
            if(previous!=null && previous.getClass().equals(JFrameMultiSplitTender.class)){
        	  	previous.checksubmitFlag  = false;
    			previous.giftsubmitFlag = false;
    			previous.creditsubmitFlag = false;
         	}
            // The coupon is kept when the try ended in an exception, since the check screen stays
            // open for correction.
            if (!processFailed) {
					JFrameExchangeSale.isCouponVoid = true;
					JFrameExchangeSale.isCouponApplied = false;
                    // The parent's coupon combo is hidden and the discount recalculated as "0.00".
                    parent.jComboCouponDiscountID.setVisible(false);
                parent.calculateManualEnterCoupon("0.00");
            }
        
    }  

    //Saves the check payment and its gateway record
    public void saveTransaction(String AmountValue,boolean result,OUT outRec,String cardtype,int lSaleType)
    {
    	// Stores the check through the parent screen, writes the gateway record, then resets the
    	// sale and returns control to the parent. A NumberFormatException or any other exception
    	// is caught and ends in the not-saved message, leaving this frame as it was.
    	try{
    	 StringBuffer AuthCode = new StringBuffer();
          StringBuffer REFERENCE = new StringBuffer();
          StringBuffer TROUTD = new StringBuffer("0");
          StringBuffer sequenceNumber = new StringBuffer();
          // TempAmountValue keeps the amount before a refund sign is added, so gateway records get
          // the unsigned value.
          String TempAmountValue = AmountValue;
          boolean blnResult = true;

          String modifiedNumber = null;
          {
             
                modifiedNumber = jTextFieldCheckNumber.getText().trim(); 
          }
         
                // The authorization values come from the static OUT buffers when outRec is given
                // and are empty otherwise, with TROUTD "0".
                if (outRec == null) {
                AuthCode = new StringBuffer();
                REFERENCE = new StringBuffer();
                TROUTD = new StringBuffer("0");
                sequenceNumber = new StringBuffer();
            } else {
                AuthCode.append(OUT.AUTH_CODE);
                REFERENCE.append(OUT.REFERENCE);
                TROUTD.append(OUT.TROUTD);
                sequenceNumber.append(OUT.SEQUENCE);

            }
          if(strCashPaid.trim().length()==0){  //No cash part of a split tender
                boolean transactionSaved = false;
                    //With a coupon, save check, excess cash and coupon as split details
                    if (mCouponValue > 0) {
                        // Up to three details: the check (mode 4), cash (mode 1) when the check
                        // exceeds excessamount, and the coupon (mode 7).
                        ArrayList <POSTransactionsSplitTenderDetails> lNewSplitDetails = new ArrayList();
                        POSTransactionsSplitTenderDetails lSplitDetails = null;
                        lSplitDetails = new POSTransactionsSplitTenderDetails();
                        lSplitDetails.setPayModeID(4);
                        lSplitDetails.setAmount(df.round(Double.parseDouble(AmountValue), rounding_2));
                        lSplitDetails.setIssuer("Check");
                        lNewSplitDetails.add(lSplitDetails);
                        //Excess value paid by check
                        if(Double.parseDouble(AmountValue) > excessamount){
                        POSTransactionsSplitTenderDetails lSplitTenderDetailsForCash =
                                        new POSTransactionsSplitTenderDetails();
                                lSplitTenderDetailsForCash.setPayModeID(1);
                                lSplitTenderDetailsForCash.setAmount((excessamount - df.round(Double.parseDouble(AmountValue), rounding_2)));
                        lNewSplitDetails.add(lSplitTenderDetailsForCash);
                        }
                        lSplitDetails = new POSTransactionsSplitTenderDetails();
                        lSplitDetails.setPayModeID(7);
                        lSplitDetails.setAmount(mCouponValue);
                        lNewSplitDetails.add(lSplitDetails);
                        lSplitDetails = null;

                        // Exchange flows save the list through SaveExchangeTransaction, and normal
                        // sales through the parent's SaveSale.
                        if (typeOfSale != -1) {
                            if(SaveExchangeTransaction.getSaveTransaction((JFrameExchangeSale)parent).SaveSaleExchange(lNewSplitDetails, "", "", typeOfSale, refundFlag,null,null) ) {
                                transactionSaved = true;
                            }
                        } else {
                            if (((JFrameNormalSale) parent).SaveSale(lNewSplitDetails, "", "")) {
                                transactionSaved = true;
                            }
                        }
                    } else {
                        if (typeOfSale != -1) {
                            // For exchange refunds of any type other than 0, the amount becomes
                            // negative: "25.00" is stored as "-25.00". A value that already
                            // contains "-" is left as it is.
                            if (refundFlag && typeOfSale != 0) {
                                                    if (AmountValue != null && !AmountValue.contains("-")) {                                                    
                                                    AmountValue = "-" + AmountValue;
                                                    }
                            }
                        // An empty amount is saved as 0.00; excessamount is passed in both cases.
                        if (AmountValue != null && !AmountValue.trim().equalsIgnoreCase("") && AmountValue.length() > 0) {
                            if(SaveExchangeTransaction.getSaveTransaction((JFrameExchangeSale) parent).saveSaleExchange(4,Double.parseDouble(AmountValue), REFERENCE.toString(), AuthCode.toString(), TROUTD.toString(), cardtype, null, typeOfSale,excessamount)){
                                 transactionSaved = true;
                            }
                        }else{
                              if(SaveExchangeTransaction.getSaveTransaction((JFrameExchangeSale) parent).saveSaleExchange(4,0.00, REFERENCE.toString(), AuthCode.toString(), TROUTD.toString(), cardtype, null, typeOfSale,excessamount)){
                                 transactionSaved = true;
                            }
                        }
                    } else {
                    // Normal sale: the amount, reference, auth code, TROUTD and card type go to
                    // SaveSale with mode 4.
                    if(((JFrameNormalSale) parent).SaveSale(4,Double.parseDouble(AmountValue),REFERENCE.toString() , AuthCode.toString(),TROUTD.toString(),cardtype,null)) {
                             transactionSaved = true;
                }
                        }
                }
                // Set only when the customer screen opens, so the CRM step below can pass it on.
                JFrameCustomer jFrameCustomer = null;
                if(transactionSaved)  {
                    String transactionNumber = "";
                    // The transaction number depends on typeOfSale: 2 takes the exchange number, 1
                    // the refund number and other values the sale number; -1 reads the normal
                    // sale's transaction.
                    if (typeOfSale != -1) {
                    if(typeOfSale==2)
                            transactionNumber = ((JFrameExchangeSale)parent).getExchangeTransactionNumber();
                    else if(typeOfSale==1)
                            transactionNumber = ((JFrameExchangeSale)parent).getRefundSaleTranno();
                    else
                            transactionNumber = ((JFrameExchangeSale)parent).getSaletransactionObj().getTransactionNumber();
                    } else {
                        transactionNumber = ((JFrameNormalSale) parent).getTransactionObj().getTransactionNumber();
                    }
                    // The HTTP group writes the record through authNetObj and the rest through a
                    // new PCChargeTransaction; an empty amount is recorded as 0.
                    if (ActivePaymentGateway.equals("AUTH.NET") || ActivePaymentGateway.equals("ZIVO")||ActivePaymentGateway.equals("Norse")) {
                        if (TempAmountValue != null && TempAmountValue.length() > 0) {
                            blnResult = authNetObj.inserIntoDatabase(TROUTD.toString(), "Check", lSaleType, Float.parseFloat(TempAmountValue), result, AuthCode.toString(), REFERENCE.toString(), sequenceNumber.toString(), transactionNumber,null);
                        } else {
                            
                          blnResult = authNetObj.inserIntoDatabase(TROUTD.toString(), "Check", lSaleType, 0f, result, AuthCode.toString(), REFERENCE.toString(), sequenceNumber.toString(), transactionNumber,null);
                        }
                    } else {
                        pcchargeObj = new PCChargeTransaction();
                        if (TempAmountValue != null && TempAmountValue.length() > 0) {                       

                            blnResult = pcchargeObj.inserIntoDatabase(TROUTD.toString(), "Check", lSaleType, Float.parseFloat(TempAmountValue), result, AuthCode.toString(), REFERENCE.toString(), sequenceNumber.toString(), transactionNumber);
                        } else {
                           
                           blnResult = pcchargeObj.inserIntoDatabase(TROUTD.toString(), "Check", lSaleType, 0f, result, AuthCode.toString(), REFERENCE.toString(), sequenceNumber.toString(), transactionNumber);
                        }
                    }

                   // When the record is written the sale is finished; when it fails, the saved
                   // transaction is deleted by number and the not-saved message is shown.
                   if (blnResult) {                       
                        if (typeOfSale != -1) {
                            int paymode = 0;
                            boolean blnResult1 = true;
                            String lCustomerName = ((JFrameExchangeSale)parent).jTextFieldCustomer.getText().toString();
                            //Ask about adding the customer only once
                            if (lCustomerName != null && lCustomerName.trim().length() == 0 && !((JFrameExchangeSale)parent).fAddCustomerAskedOnce && ((JFrameExchangeSale)parent).compAddToMailingList) {
                                // The question is asked only when the sale has no customer, the
                                // mailing-list option is on and this sale screen has not asked
                                // before; the asked flag is set whatever the answer.
                                int answer = JOptionPane.showConfirmDialog(JFrameParent.currentFrame, "Do you want to add to the CRM Builder?");
                                ((JFrameExchangeSale)parent).fAddCustomerAskedOnce = true;
                                // Yes: the submit flag is cleared and, on a live session, the CRM
                                // add mark is set before the customer or supervisor screen opens.
                                if (answer == JOptionPane.YES_OPTION) {
                                    blnResult1 = false;
                                    parent.submitFlag = false;
                                    // A timed-out session goes to the login screen instead, and
                                    // this frame is disposed.
                                    if( !UserManagement.getInstance().sessionTimedout()){
                                    JFrameExchangeSale.isCRMCustomerAdd = true;
                                    if (!((JFrameExchangeSale)parent).saAddCustomerFlag && ((JFrameExchangeSale)parent).saCSAframeCount == 0) {
                                        // Without the add-customer right, a supervisor
                                        // confirmation opens and this frame is disabled; with the
                                        // right, the customer screen opens on top and this frame
                                        // hides.
                                        if (!UserManagement.getInstance().hasDynamicRights(UserManagement.getRoleID(), Constants.FUNCTION_POS_NSAddCustomer, "6")) {
                                                    ((JFrameExchangeSale)parent).saCSAframeCount = 1;
                                                    ((JFrameExchangeSale)parent).saAddCustomerFlagCSA = true;
                                            this.setEnabled(false);

                                            ConfirmSupervisorAccess csa = new ConfirmSupervisorAccess(this, 26, Integer.parseInt(Constants.FUNCTION_POS_NSAddCustomer));
                                            csa.setVisible(true);

                                             ((JFrameExchangeSale)parent).jButtonAddCustomer.setEnabled(true);
                                            ((JFrameExchangeSale)parent).submitFlag = false;
                                        } else {

                                            jFrameCustomer = new JFrameCustomer(this, graphicsDevice);
                                            jFrameCustomer.setFormName("jFrameExchangeSale");
                                            jFrameCustomer.sendTextFieldCustomerReference(((JFrameExchangeSale)parent).jTextFieldCustomer,
                                                    ((JFrameExchangeSale)parent).jTextFieldCustomerID, true);
                                            jFrameCustomer.setVisible(true);
                                            this.setAlwaysOnTop(false);
                                            jFrameCustomer.setLocation(this.getBounds().x, this.getBounds().y);
                                            jFrameCustomer.setAlwaysOnTop(true);
                                            setVisible(false);

                                        }
                                    } else if (((JFrameExchangeSale)parent).saCSAframeCount != 1) {
                                        jFrameCustomer = new JFrameCustomer(this, graphicsDevice);
                                        jFrameCustomer.setFormName("jFrameExchangeSale");
                                        jFrameCustomer.sendTextFieldCustomerReference(((JFrameExchangeSale)parent).jTextFieldCustomer,
                                                ((JFrameExchangeSale)parent).jTextFieldCustomerID, true);
                                        jFrameCustomer.setVisible(true);
                                        jFrameCustomer.setLocation(this.getBounds().x, this.getBounds().y);
                                        jFrameCustomer.setAlwaysOnTop(true);
                                        setVisible(false);
                                            }
                                } else {
                                UserManagement.getInstance().reLoginScreen(); 
                                dispose();
                            }
                                } else if (answer == JOptionPane.NO_OPTION || answer == JOptionPane.CANCEL_OPTION) {

                                    // No or Cancel: the coupon is voided, the item counters reset,
                                    // a new sale starts and the parent is shown with focus and
                                    // refundFlag cleared.
                                    JFrameExchangeSale.isCouponVoid = true;
                                    JFrameExchangeSale.isCouponApplied = false;
                                    ((JFrameExchangeSale)parent).setCustomFocus();
                                    ((JFrameExchangeSale)parent).calculateManualEnterCoupon("0.00");
                                    TransactionFactory.getInstance().resetTotalItemSold();
                                    TransactionFactory.getInstance().voidTotalMaxRefundedQty();
                                    ((JFrameExchangeSale)parent).submitFlag = false;
                                    ((JFrameExchangeSale)parent).NewSale();
                                    parent.submitFlag = false;
                                    parent.setWindowFull(graphicsDevice);
                                    parent.setLocation(this.getBounds().x, this.getBounds().y);
                                    parent.setVisible(true);
                                    JFrameExchangeSale.isCouponVoid = true;
                                    JFrameExchangeSale.isCouponApplied = false;
                                    ((JFrameExchangeSale)parent).setCustomFocus();
                                    ((JFrameExchangeSale)parent).calculateManualEnterCoupon("0.00");
                                    ((JFrameExchangeSale)parent).setCustomFocus();
                                    ((JFrameExchangeSale)parent).refundFlag = false;
                                    this.disposeFrame();
                                    this.dispose();
                                }
                            } else {
                                ((JFrameExchangeSale)parent).submitFlag = false;
                                ((JFrameExchangeSale)parent).NewSale();
                                // No question needed: the same reset as for No, without asking.
                                parent.submitFlag = false;
                                parent.setWindowFull(graphicsDevice);
                                parent.setLocation(this.getBounds().x, this.getBounds().y);
                                parent.setVisible(true);
                                JFrameExchangeSale.isCouponVoid = true;
                                JFrameExchangeSale.isCouponApplied = false;
                                ((JFrameExchangeSale)parent).setCustomFocus();
                                ((JFrameExchangeSale)parent).calculateManualEnterCoupon("0.00");
                                ((JFrameExchangeSale)parent).setCustomFocus();
                                ((JFrameExchangeSale)parent).refundFlag = false;
                                this.disposeFrame();
                            }
                        } else {
                            ((JFrameNormalSale) parent).NewSale();
                            ((JFrameNormalSale) parent).setCustomFocus();
                        }
                        // dispose also follows a Yes answer, after the customer or supervisor
                        // screen has been opened.
                        dispose();
                    } else {
                       
                        // The sale saved above is removed because its gateway record could not be
                        // written.
                        transactionObj.delete(transactionNumber);
                        if (typeOfSale != -1) {
                            ((JFrameExchangeSale)parent).NewSale();
                        } else {
                            ((JFrameNormalSale)parent).NewSale();
                        }
                        JOptionPane.showMessageDialog(this, ConstantMessages.POS_DATA_NOT_SAVED_MESSAGE);
                        this.setVisible(false);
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
                    //Final CRM tasks
                    if (transactionSaved && ((JFrameExchangeSale) parent).isCRMEnabled) {
                        // CRM final tasks run for saved sales when CRM is enabled. They receive
                        // the customer screen if one was opened, otherwise the sale screen.
                        if (jFrameCustomer != null) {
                            ((JFrameExchangeSale) parent).processFinalTasks(POSTransactionsTableHandler.transactionNumberForFinalProcess, jFrameCustomer);
                        } else {
                            ((JFrameExchangeSale) parent).processFinalTasks(POSTransactionsTableHandler.transactionNumberForFinalProcess, (JFrameExchangeSale)parent);
                        }
                    }
                }else{
                    // Save failed: an exchange of type 2 also drops the reference to its exchange
                    // number before a new sale starts.
                    if (typeOfSale != -1) {
                        if (typeOfSale == 2) {
                            String transactionNumber = "";
                            transactionNumber = ((JFrameExchangeSale)parent).getExchangeTransactionNumber();
                             if (transactionNumber != null && transactionNumber.trim().length() > 0) {
                                POSTransaction transactionObjexc = new POSTransaction();
                                transactionObjexc.deleteReferenceExcahngeNumber(transactionNumber);
                            }
                        }
                        ((JFrameExchangeSale)parent).NewSale();
                    } else {
                        ((JFrameNormalSale)parent).NewSale();
                    }
                        JOptionPane.showMessageDialog(this, ConstantMessages.POS_DATA_NOT_SAVED_MESSAGE);
                        this.setVisible(false);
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
          }else{  

                // Cash-split branch: the check amount and the cash part are saved together with
                // the paymode text.
                boolean lFlag = false;
                    if (typeOfSale != -1) {
                        if (SaveExchangeTransaction.getSaveTransaction((JFrameExchangeSale) parent).saveSaleExchange(4,
                                Double.parseDouble(AmountValue),
                                REFERENCE.toString(), AuthCode.toString(), TROUTD.toString(), Double.parseDouble(strCashPaid), cardtype, jTextPaymode.getText(), "", "", typeOfSale)) {                           
                          
                            lFlag = true;

                        }
                    } else if (((JFrameNormalSale) parent).SaveSale(4, Double.parseDouble(AmountValue), REFERENCE.toString(),
                               AuthCode.toString(), TROUTD.toString(), Double.parseDouble(strCashPaid), cardtype, jTextPaymode.getText(), "", "")) {

                        lFlag = true;
                        
                     }
                if(lFlag){
                        String transactionNumber = "";
                        if (typeOfSale != -1) {
                            transactionNumber = ((JFrameExchangeSale) parent).getSaletransactionObj().getTransactionNumber();
                        } else {
                            transactionNumber = ((JFrameNormalSale) parent).getTransactionObj().getTransactionNumber();
                        }
                       // Paymode "1" writes no record here, "4" writes a Check record and "5" a
                       // Gift record. This branch tests only two gateway values, and any other
                       // value writes through pcchargeObj.
                       String referenceIssuer = null;
                        if (jTextPaymode.getText().equals("1")) {
                            referenceIssuer = "";

                        } else if (jTextPaymode.getText().equals("4")) {
                            referenceIssuer = "Check";
                            if (ActivePaymentGateway.equals("AUTH.NET") || ActivePaymentGateway.equals("ZIVO")) {
                                if (TempAmountValue != null && TempAmountValue.length() > 0) {
                                    blnResult = authNetObj.inserIntoDatabase(TROUTD.toString(), referenceIssuer, lSaleType, Float.parseFloat(TempAmountValue), result, AuthCode.toString(), REFERENCE.toString(), sequenceNumber.toString(), transactionNumber,null);
                                } else {
                                    blnResult = authNetObj.inserIntoDatabase(TROUTD.toString(), referenceIssuer, lSaleType, 0f, result, AuthCode.toString(), REFERENCE.toString(), sequenceNumber.toString(), transactionNumber,null);
                                }
                            } else {
                                if (TempAmountValue != null && TempAmountValue.length() > 0) {
                                    blnResult = pcchargeObj.inserIntoDatabase(TROUTD.toString(), referenceIssuer, lSaleType, Float.parseFloat(TempAmountValue), result, AuthCode.toString(), REFERENCE.toString(), sequenceNumber.toString(), transactionNumber);
                                } else {
                                    blnResult = pcchargeObj.inserIntoDatabase(TROUTD.toString(), referenceIssuer, lSaleType, 0f, result, AuthCode.toString(), REFERENCE.toString(), sequenceNumber.toString(), transactionNumber);
                                }
                            }
                        } else if (jTextPaymode.getText().equals("5")) {
                            referenceIssuer = "Gift";
                            if (ActivePaymentGateway.equals("AUTH.NET") || ActivePaymentGateway.equals("ZIVO")) {
                                if (TempAmountValue != null && TempAmountValue.length() > 0) {
                                    blnResult = authNetObj.inserIntoDatabase(TROUTD.toString(), referenceIssuer, lSaleType, Float.parseFloat(TempAmountValue), result, AuthCode.toString(), REFERENCE.toString(), sequenceNumber.toString(), transactionNumber,null);
                                } else {
                                    blnResult = authNetObj.inserIntoDatabase(TROUTD.toString(), referenceIssuer, lSaleType, 0f, result, AuthCode.toString(), REFERENCE.toString(), sequenceNumber.toString(), transactionNumber,null);
                                }
                            } else {
                                if (TempAmountValue != null && TempAmountValue.length() > 0) {
                                    blnResult = pcchargeObj.inserIntoDatabase(TROUTD.toString(), referenceIssuer, lSaleType, Float.parseFloat(TempAmountValue), result, AuthCode.toString(), REFERENCE.toString(), sequenceNumber.toString(), transactionNumber);
                                } else {
                                    blnResult = pcchargeObj.inserIntoDatabase(TROUTD.toString(), referenceIssuer, lSaleType, 0f, result, AuthCode.toString(), REFERENCE.toString(), sequenceNumber.toString(), transactionNumber);
                                }
                            }
                        }
                       // A Check gateway record is written here for every paymode value except "4",
                       // whose branch above already wrote it. Its result decides whether the sale is kept.
                       if (!jTextPaymode.getText().equals("4")) {
                       if (ActivePaymentGateway.equals("AUTH.NET") || ActivePaymentGateway.equals("ZIVO")) {
                           if (TempAmountValue != null && TempAmountValue.length() > 0) {

                               blnResult = authNetObj.inserIntoDatabase(TROUTD.toString(), "Check", lSaleType, Float.parseFloat(TempAmountValue), result, AuthCode.toString(), REFERENCE.toString(), sequenceNumber.toString(), transactionNumber,null);
                           } else {
                               blnResult = authNetObj.inserIntoDatabase(TROUTD.toString(), "Check", lSaleType, 0f, result, AuthCode.toString(), REFERENCE.toString(), sequenceNumber.toString(), transactionNumber,null);
                           }
                       } else {
                           if (TempAmountValue != null && TempAmountValue.length() > 0) {                               
                              blnResult = pcchargeObj.inserIntoDatabase(TROUTD.toString(), "Check", lSaleType, Float.parseFloat(TempAmountValue), result, AuthCode.toString(), REFERENCE.toString(), sequenceNumber.toString(), transactionNumber);
                           } else {
                               blnResult = pcchargeObj.inserIntoDatabase(TROUTD.toString(), "Check", lSaleType, 0f, result, AuthCode.toString(), REFERENCE.toString(), sequenceNumber.toString(), transactionNumber);
                        }
                    }
                       }

                        // When the record is written, a new sale starts and the parent gets focus
                        // back; when it fails, the transaction is deleted and the not-saved
                        // message is shown.
                        if (blnResult) {
                            if (typeOfSale != -1) {
                                ((JFrameExchangeSale) parent).NewSale();
                            } else {
                            ((JFrameNormalSale) parent).NewSale();
                        }
                        this.setVisible(false);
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
                            
                            JOptionPane.showMessageDialog(this, ConstantMessages.POS_DATA_NOT_SAVED_MESSAGE);
                            this.setVisible(false);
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
          } else{
                    
 	    		   // Split save failed: a new sale starts and the not-saved message is shown.
 	    		   if (typeOfSale != -1) {
                       ((JFrameExchangeSale) parent).NewSale();
                       } else {
                           ((JFrameNormalSale) parent).NewSale();
                               }
                            JOptionPane.showMessageDialog(this, ConstantMessages.POS_DATA_NOT_SAVED_MESSAGE);
                            this.setVisible(false);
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

	    		   // These resets run after every branch that finished without an exception,
	    		   // whether the sale was saved or not.
	    		   EmailReceiptDetails.getInstance().resetEmailReceiptDetails();
                TransactionFactory.getInstance().resetTotalItemSold();
                TransactionFactory.getInstance().voidTotalMaxRefundedQty();
    	}catch(NumberFormatException ex){
                // An unparsable amount or cash part ends here. It is logged and the not-saved
                // message is shown; the frame stays open, so the cashier can go back.
                Constants.logger.error("Exception in CheckSale process : ", ex);
                JOptionPane.showMessageDialog(this, ConstantMessages.POS_DATA_NOT_SAVED_MESSAGE);
            }catch(Exception ex1){
                // Any other exception is logged and shown with the same message.
                Constants.logger.error("Exception in CheckSale process : ", ex1);
                JOptionPane.showMessageDialog(this, ConstantMessages.POS_DATA_NOT_SAVED_MESSAGE);
            }
    }

    /**
     * A coupon above zero sends saveTransaction into its coupon branch, and zero or less keeps the
     * plain save.
     */
    public void setCouponValue(double couponValue) {
        mCouponValue = couponValue;
    }

    /**
     * Acts only when live support is reported available, and first drops this frame's
     * always-on-top setting.
     */
    private void jButtonjButtonSupportActionPerformed(java.awt.event.ActionEvent evt) {
        if (Miscellaneous.isLiveSupportAvailable()) {
        setAlwaysOnTop(false);
        SupportTypeSelection lSupportTypeSelection = new SupportTypeSelection();
        lSupportTypeSelection.setVisible(false);
        }
    }

    private javax.swing.JButton jButtonSupport;
    private javax.swing.JButton jButton1;
    private javax.swing.JButton jButtonCancel;
    private javax.swing.JButton jButtonLogo;
    private javax.swing.JButton jButtonProcess;
    private javax.swing.JLabel jLabel3;
    /**
     * Shows the cash part of a split tender.
     */
    private javax.swing.JLabel jLabel4;
    private javax.swing.JLabel jLabel5;
    private javax.swing.JLabel jLabel6;
    private javax.swing.JLabel jLabel7;
    private javax.swing.JLabel jLabel8;
    private javax.swing.JLabel jLabel9;
    private javax.swing.JLabel jLabel10;
    private javax.swing.JLabel jLabelAccountNumber;
    private javax.swing.JLabel jLabelAmount;
    private javax.swing.JLabel jLabelCheckNumber;
    private javax.swing.JLabel jLabelTicket;
    private javax.swing.JLabel jLabelTransitNumber;
    private javax.swing.JLabel jLabelMode;
    private javax.swing.JLabel jLabelAccType;
    private javax.swing.JLabel jLabelBankName;
    private javax.swing.JLabel jLabelAccountName;
    private JTextField jTextFieldBankName;
    private JTextField jTextFieldAccountName;
    /**
     * The account type choice; index 0, "Select", blocks processing.
     */
    private javax.swing.JComboBox<String> jComboAccountType;
    private javax.swing.DefaultComboBoxModel<String> jComboModel;
    private javax.swing.JPanel jPanel1;
    private JTextField jTextFieldAccountNumber;
    /**
     * The amount to charge. It is locked for a multiple split, and Process reads it again.
     */
    private JTextField jTextFieldAmount;
    private JTextField jTextFieldCheckNumber;
    private JTextField jTextFieldTicket;
    private JTextField jTextFieldTransitNumber;
    /**
     * Holds the paymode code for a split tender.
     */
    private JTextField jTextPaymode;
    private javax.swing.JLabel jLabelChequeSale;
}
