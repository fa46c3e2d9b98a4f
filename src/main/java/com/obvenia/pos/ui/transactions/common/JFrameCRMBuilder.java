/*
 * Shows a modal customer-capture form during a payment and adds or updates a customer row built
 * from what was entered. A constructor stores the payment context (the sale screen, the payment
 * screen, pay mode, receipt and split-tender data) and sets the shared TransactionFactory CRM
 * flag; initComponents then lays out the form. The Yes button runs fieldValidated and
 * processCustomerEmail, and the No button clears the flags and closes the form. addCRMDetails and
 * addCRMDetailsUpdated build an insert or update statement from the fields, run it locally and
 * send it over Communicator. On success they either resume the interrupted sale, refund or
 * exchange on the payment screen or only record the new customer number. Static fields carry the
 * customer number and result flags from one instance to the next.
 */
package com.obvenia.pos.ui.transactions.common;

import com.obvenia.communication.Communicator;
import com.obvenia.pos.configuration.ConfigurationFactory;
import com.obvenia.pos.databasehandler.CustomerTableHandler;
import com.obvenia.pos.transactions.POSTransaction;
import com.obvenia.pos.transactions.POSTransactionsSplitTenderDetails;
import com.obvenia.pos.ui.pccharge.JFrameCheckSale;
import com.obvenia.pos.ui.pccharge.JFrameCreditCardSale;
import com.obvenia.pos.ui.pccharge.JFrameDebitCardSale;
import com.obvenia.pos.ui.pccharge.JFrameGiftCardSale;
import com.obvenia.pos.ui.transactions.JFrameCashSale;
import com.obvenia.pos.ui.transactions.JFrameDwollaPayment;
import com.obvenia.pos.ui.transactions.JFrameDwollaRefundTransactions;
import com.obvenia.pos.ui.transactions.JFrameExchangeSale;
import com.obvenia.pos.ui.transactions.JFrameMultiSplitTender;
import com.obvenia.pos.ui.transactions.action.SaveExchangeTransaction;
import com.obvenia.pos.ui.transactions.action.SaveRefundTransaction;
import com.obvenia.pos.ui.transactions.action.SaveSaleTransaction;
import com.obvenia.pos.usermanagement.UserManagement;
import com.obvenia.utilities.CommonProcessDialog;
import com.obvenia.utilities.JFrameParent;

import java.awt.Color;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Insets;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.WindowConstants;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 *
 * @Description  This class is to manage the CRMBuilder information.
 *
 */
public class JFrameCRMBuilder extends JDialog {

	private static final long serialVersionUID = 2772743845721830643L;

	/**
	 * Shared by every instance; the add methods and processCustomerEmail log through it, both
	 * directly and through getLogger.
	 */
	private static final Logger _logger = LoggerFactory.getLogger(JFrameCustomerModifyEmail.class);

	/**
	 * The sale screen. addCRMDetails casts it to JFrameExchangeSale, or reads its own parent when
	 * typeMultipleSplit is "MultipleSplit", and re-enables it once the form is disposed.
	 */
	public JFrameParent parent = null;
	/**
	 * The payment screen that opened this form. Its runtime class decides which insert columns are
	 * written, whether No is disabled and which save method resumes the transaction. It is null in
	 * the one-argument constructor.
	 */
	public JFrameParent currentParent = null;
	/**
	 * Depending on the constructor this holds a customer ID, a payment-account ID or a card ID. It
	 * is encrypted into alt_id1 or written raw as dwolla_id.
	 */
	String customerId = null;
	String customerName = null;
	/**
	 * payMode, printReceipt, sCardHolder and sequenceNumber are only passed on to the print
	 * methods when addCRMDetails resumes a credit card transaction.
	 */
	int payMode = 0;
	boolean printReceipt = false;
	String sCardHolder = "";
	String sequenceNumber = "";
	/**
	 * 0 resumes a sale, 1 a refund and 2 an exchange in addCRMDetails. Any other value resumes
	 * nothing, but the payment screen is still disposed.
	 */
	int transactionType = 0;
	boolean typeOfPrintSale = false;
	String ExcTransactionNo = "";

	/**
	 * Scanned in initComponents for pay mode 8, and handed to the split print and split save
	 * methods when a multi-split tender resumes.
	 */
	private ArrayList<POSTransactionsSplitTenderDetails> pSplitTenderDetailsList;
	boolean flagPreventVerification;
	boolean giftFlag;
	String strGiftCardBalance;
	boolean creditFlag;
	boolean mulCreditcardFlag;
	String splitCustomerId;
	String splitCustomerName;
	POSTransactionsSplitTenderDetails lSplitDetails;
	POSTransaction lPOSTxnObj;
	String dwollaId;
	int mode;
	String payCardType;

	/**
	 * row goes to JFrameDwollaPayment's save methods and amount to JFrameDwollaRefundTransactions'
	 * save methods. The delegating constructors pass -1 for whichever of the two they do not
	 * receive.
	 */
	int row;
	double amount;
	/**
	 * Starts true for each instance. initComponents can only clear it, which disables the No
	 * button.
	 */
	public boolean isNoButtonEnable = true;
	/**
	 * When it equals "MultipleSplit", ignoring case, the add methods take the sale screen from the
	 * split tender screen's parent and the payment screens use their split save methods. It has to
	 * be set before either add method runs.
	 */
	private String typeMultipleSplit = "";

	/**
	 * False means a successful add resumes the interrupted transaction. True means the customer is
	 * only recorded and the transaction is left as it is. setData is the only method shown that
	 * changes it.
	 */
	public boolean callCRMAferPrint=false;

	/**
	 * Static, so it is shared by all instances. fieldValidated compares it with the owner of an
	 * entered email. It starts empty, so any existing owner found for a new customer is refused.
	 */
	public static String customerNubmer="";

	/**
	 * Set to true after a credit card sale or refund is resumed and its
	 * saveAuthorizedDotNetTransction call made. Nothing shown resets it.
	 */
	public static boolean isAuthTransactionSaved  =  false;

	/**
	 * Set by processCustomerEmail when an email was entered and cleared by the No button. Being
	 * static, it keeps its last value between forms.
	 */
	public static boolean isCustomerUpdatedorAdd  =  false;

	/**
	 * Builds the full form without an owner, so the dialog is not modal. currentParent stays null,
	 * so no screen-type test in initComponents matches.
	 */
	public JFrameCRMBuilder(JFrameParent jFrameParent) {
		parent = jFrameParent;
		initComponents();
	}

	/**
	 * Calls no super constructor with an owner, so the dialog is not modal. With the flag set no
	 * widgets are built; only a first-name field holding customerName exists for the add methods
	 * to read.
	 */
	public JFrameCRMBuilder (JFrameParent parentObj,
			JFrameParent currentParentObj, String customerId, String customerName, int row, double amount, boolean flagForDwollaCRMCustomer) {
		this.parent = parentObj;
		this.currentParent = currentParentObj;
		this.customerId = customerId;
		this.customerName = customerName;
		this.row = row;
		this.amount = amount;
		// Marks a CRM prompt as pending. A successful validation in processCustomerEmail or the No
		// button clears it again.
		TransactionFactory.getInstance().setIsCRMBuilder(true);
		// The window's close button does nothing, so the user can leave only through Yes or No.
		setDefaultCloseOperation(WindowConstants.DO_NOTHING_ON_CLOSE);
		if(flagForDwollaCRMCustomer){
			this.textFieldFirstName = new JTextField();
			this.textFieldFirstName.setText(customerName);
		}else{
			initComponents();
		}
	}

	/**
	 * The modal variant used after a single-tender payment. Every print argument is stored here
	 * because addCRMDetails reuses it when it resumes the transaction.
	 */
	public JFrameCRMBuilder(JFrameParent parentObj,
			JFrameParent currentParentObj, String customerId, String customerName, Integer payMode, boolean printReceipt, String sCardHolder, String sequenceNumber, int transactionType, boolean typeOfPrintSale, String ExcTransactionNo, boolean flagToCheckCustomerSelected) {
		super(currentParentObj, true);
		this.parent = parentObj;
		this.currentParent = currentParentObj;
		this.customerId = customerId;
		this.customerName = customerName;
		this.payMode = payMode;
		this.printReceipt = printReceipt;
		this.sCardHolder = sCardHolder;
		this.sequenceNumber = sequenceNumber;
		this.transactionType = transactionType;
		this.typeOfPrintSale = typeOfPrintSale;
		this.ExcTransactionNo = ExcTransactionNo;
		TransactionFactory.getInstance().setIsCRMBuilder(true);
		setDefaultCloseOperation(WindowConstants.DO_NOTHING_ON_CLOSE);
		// When a customer is already chosen, only the first-name field is created, filled with
		// customerName, and no form is shown. Otherwise any progress dialog is closed before the
		// form is built.
		if(flagToCheckCustomerSelected){
			this.textFieldFirstName = new JTextField();
			this.textFieldFirstName.setText(customerName);
		}else{
			CommonProcessDialog.obtainClassInstance().hideProgressDialogAndDispose();
			initComponents();
		}
	}

	/**
	 *
	 * @Description : Constructor of the class
	 * @param parentObj
	 * @param currentParentObj
	 * @param pSplitTenderDetailsList
	 * @param printReceipt
	 * @param flagPreventVerification
	 * @param giftFlag
	 * @param strGiftCardBalance
	 * @param creditFlag
	 * @param mulCreditcardFlag
	 * @param splitCustomerId
	 * @param splitCustomerName
	 * @param dwollaId
	 * @param cardId
	 * @param mode
	 * @param payCardType
	 * @param transactionType
	 * @param ExcTransactionNo
	 * @param lSplitDetails
	 * @param lPOSTxnObj
	 */
	public JFrameCRMBuilder(JFrameParent parentObj,
			JFrameParent currentParentObj,
			ArrayList<POSTransactionsSplitTenderDetails> pSplitTenderDetailsList, boolean printReceipt, boolean flagPreventVerification,
			boolean giftFlag, String strGiftCardBalance, boolean creditFlag, boolean mulCreditcardFlag, String splitCustomerId,
			String splitCustomerName, String dwollaId, String cardId, int mode, String payCardType, int transactionType, String ExcTransactionNo, POSTransactionsSplitTenderDetails lSplitDetails, POSTransaction lPOSTxnObj) {
		// Split-tender variant. No owner is passed to the dialog, so it is not modal. Every split
		// detail is stored for printSplitTransaction, printSplitRefundTransaction and
		// saveSlpitCreditAndDwollaTransaction.
		_logger.debug("Inside the constructor of JFrameCRMBuilder for split tender....");
		this.parent = parentObj;
		this.currentParent = currentParentObj;
		this.printReceipt = printReceipt;
		this.pSplitTenderDetailsList = pSplitTenderDetailsList;
		this.flagPreventVerification = flagPreventVerification;
		this.giftFlag = giftFlag;
		this.strGiftCardBalance = strGiftCardBalance;
		this.creditFlag = creditFlag;
		this.mulCreditcardFlag = mulCreditcardFlag;
		this.splitCustomerName = splitCustomerName;
		this.dwollaId = dwollaId;
		// The card ID takes the customerId slot, so the add methods encrypt it into alt_id1.
		this.customerId = cardId;
		this.mode = mode;
		this.payCardType = payCardType;
		this.ExcTransactionNo = ExcTransactionNo;
		this.lSplitDetails = lSplitDetails;
		this.lPOSTxnObj = lPOSTxnObj;
		this.transactionType = transactionType;
		TransactionFactory.getInstance().setIsCRMBuilder(true);
		setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
		initComponents();
	}

	/**
	 * Opens the form on an existing customer. Its number goes into the static customerNubmer, so
	 * the duplicate-email check accepts an email that already belongs to this customer.
	 */
	public JFrameCRMBuilder(JFrameParent parentObj,
			JFrameParent currentParentObj, String customerId,  String customerNumber, String customerFirstName, String customerLastName, String customerMail, String customerPhone,  Integer payMode, boolean printReceipt, String sCardHolder,boolean isAutoGen) {

		super(currentParentObj, true);
		this.parent = parentObj;
		this.currentParent = currentParentObj;
		this.customerId = customerId;
		this.customerName = customerFirstName;
		this.payMode = payMode;
		this.printReceipt = printReceipt;
		this.sCardHolder = sCardHolder;
		customerNubmer = customerNumber;
		TransactionFactory.getInstance().setIsCRMBuilder(true);
		setDefaultCloseOperation(WindowConstants.DO_NOTHING_ON_CLOSE);
		initComponents();
		// The text fields exist only after initComponents, so they can be filled only at this
		// point.
		textFieldCustomerId.setText(customerId);
		textFieldFirstName.setText(customerFirstName);
		textFieldLastName.setText(customerLastName);
		textFieldEmailAdd.setText(customerMail);
		textFieldPhoneNum.setText(customerPhone);

		if(isAutoGen && (!(null==customerNumber) || !("".equals(customerNumber)))) {
			jAutoGenCheckBox.setVisible(false);
			textFieldCustomerId.setVisible(true);
		}else if(!isAutoGen && ((null==customerNumber) || "".equals(customerNumber))) {
			textFieldCustomerId.setVisible(false);
			jAutoGenCheckBox.setVisible(true);
		}


	}

	public JFrameCRMBuilder (JFrameParent parentObj,
			JFrameParent currentParentObj, String dwollaId, String customerName, int row, boolean flagForDwollaCRMCustomer) {
		// Row-based variant for the payment screen. amount is passed as -1 because that path only
		// uses row.
		this(parentObj,currentParentObj,dwollaId,customerName, row, -1, flagForDwollaCRMCustomer);
	}

	public JFrameCRMBuilder(JFrameParent parentObj, JFrameParent currentParentObj,String dwollaId, double amount,boolean flagForDwollaCRMCustomer, String customerFirstName) {
		// Amount-based variant for the refund screen. row is passed as -1, and the first name
		// takes the customerName slot.
		this(parentObj, currentParentObj,  dwollaId,  customerFirstName,  -1,  amount, flagForDwollaCRMCustomer);
	}

	/**
	 * @return the _logger
	 */
	public static Logger getLogger() {
		// Static access to the shared logger. The instance methods log through it as well.
		return _logger;
	}

	/**
	 * @param typeMultipleSplit the typeMultipleSplit to set
	 */
	public void setTypeMultipleSplit(String typeMultipleSplit) {
		// Must be called before addCRMDetails or addCRMDetailsUpdated for a multi-split tender;
		// otherwise this.parent is cast directly to the sale screen.
		this.typeMultipleSplit = typeMultipleSplit;
	}

	/**
	 * @return the typeMultipleSplit
	 */
	public String getTypeMultipleSplit() {
		return typeMultipleSplit;
	}
	/**
	 * Creates every widget, places it at fixed pixel positions and picks the No button state from
	 * currentParent. The preferred sizes are then computed from the child bounds and the dialog is
	 * packed and centred on its owner.
	 */
	private void initComponents() {
		panel1 = new JPanel();
		textFieldCustomerId = new JTextField();
		textFieldFirstName = new JTextField();
		textFieldLastName = new JTextField();
		textFieldEmailAdd = new JTextField();
		textFieldPhoneNum = new JTextField();
		checkBoxGoGreen = new JCheckBox();
		labelEmalReceipt = new JLabel();
		buttonYes = new JButton();
		buttonNo = new JButton();
		labelFirstName = new JLabel();
		labelLastName = new JLabel();
		labelMobileNumber = new JLabel();
		labelCustomerId = new JLabel();
		labelEmailAddress = new JLabel();
		labelErrorMessage = new JLabel();
	    jAutoGenCheckBox =new JCheckBox();

		// ======== this ========
		setTitle("[POS] CRM Builder");
		Container contentPane = getContentPane();
		// With a null layout nothing is placed automatically. Every component needs explicit
		// setBounds, and the preferred sizes below are derived by hand from those bounds.
		contentPane.setLayout(null);
		setResizable(false);
		setDefaultCloseOperation(WindowConstants.DO_NOTHING_ON_CLOSE);

		// ======== panel1 ========
		{
			panel1.setBackground(Color.white);
			panel1.setLayout(null);
			panel1.add(textFieldCustomerId);
			textFieldCustomerId.setBounds(120, 30, 175, 20);
			// The ID can be shown but never typed in, because it comes from the constructor or
			// from setData.
			textFieldCustomerId.setEnabled(false);

			// ---- Auto Generated  checkbox ----
			jAutoGenCheckBox.setText(" Auto Generated ");
			jAutoGenCheckBox.setSelected(true);
			jAutoGenCheckBox.setEnabled(false);
			// The box shares the ID field's bounds (120, 30, 175, 20), so only one of the two is
			// meant to be visible. The detail constructor chooses which one.
			jAutoGenCheckBox.setBounds(120, 30, 175, 20);
			jAutoGenCheckBox.setVisible(false);
			panel1.add(jAutoGenCheckBox);
			panel1.add(textFieldFirstName);
			textFieldFirstName.setBounds(120, 60, 175, 20);
			panel1.add(textFieldLastName);
			textFieldLastName.setBounds(120, 90, 175, 20);
			panel1.add(textFieldEmailAdd);
			textFieldEmailAdd.setBounds(120, 120, 175, 20);
			textFieldEmailAdd.setFocusable(true);
			panel1.add(textFieldPhoneNum);
			textFieldPhoneNum.setBounds(120, 150, 175, 20);

			// ---- checkBoxGoGreen ----
			checkBoxGoGreen.setText(" Go Green...");
			checkBoxGoGreen.setFont(new Font("Arial", Font.BOLD, 12));
			checkBoxGoGreen.setBackground(Color.white);
			panel1.add(checkBoxGoGreen);
			checkBoxGoGreen.setBounds(110, 180, 95, 27);
			// Always ticked and never editable in this form. processCustomerEmail therefore always
			// sees Go Green set and asks for an email whenever the email field is empty.
			checkBoxGoGreen.setEnabled(false);
			checkBoxGoGreen.setSelected(true);
			panel1.add(labelErrorMessage);
			// Hidden until showErrorMessage runs. jButtonYesActionPerformed keeps the form open
			// while this label is visible.
			labelErrorMessage.setBounds(20, 215, 350, 15);
			labelErrorMessage.setForeground(Color.RED);
			labelErrorMessage.setVisible(false);

			// ---- labelEmalReceipt ----
			labelEmalReceipt.setText("Email Receipt ?");
			labelEmalReceipt.setFont(new Font("Arial", Font.BOLD, 12));
			panel1.add(labelEmalReceipt);
			labelEmalReceipt.setBounds(30, 255, 95, 15);

			// ---- buttonYes ----
			buttonYes.setText("Yes");
			// The anonymous listener only forwards to jButtonYesActionPerformed, so that method
			// can also be called directly.
			buttonYes.addActionListener(new ActionListener() {
				@Override
				public void actionPerformed(ActionEvent e) {
					jButtonYesActionPerformed(e);
				}
			});
			panel1.add(buttonYes);
			buttonYes.setBounds(130, 250, 60, 28);

			// For a multi-split tender the list is scanned in order and stops at the first entry
			// with pay mode ID 8, which disables No. A null or empty list leaves No enabled.
			// currentParent must already be set, so only the constructors that set it before
			// calling this take effect.
			if(currentParent instanceof JFrameMultiSplitTender){
				POSTransactionsSplitTenderDetails lDetails=null;
				int payMode=0;
				if(null!=pSplitTenderDetailsList && !pSplitTenderDetailsList.isEmpty()){
					for(int lCnt=0;lCnt<pSplitTenderDetailsList.size();lCnt++){
						lDetails=pSplitTenderDetailsList.get(lCnt);
						payMode=lDetails.getPayModeID();
						if(payMode==8){
							isNoButtonEnable=false;
							break;
						}

					}
				}
			}
			// Both payment-account screens always disable No, whatever the split list holds.
			if(currentParent instanceof JFrameDwollaPayment || currentParent instanceof JFrameDwollaRefundTransactions) {
				isNoButtonEnable=false;
			}


			// ---- buttonNo ----
			buttonNo.setText("No");
			buttonNo.addActionListener(new ActionListener() {
				@Override
				public void actionPerformed(ActionEvent e) {
					jButtonNoActionPerformed(e);
				}
			});
			panel1.add(buttonNo);
			buttonNo.setBounds(205, 250, 60, 28);

			// The flag is read after both checks above, so either one is enough to disable the
			// button.
			if(!isNoButtonEnable)
			{
				buttonNo.setEnabled(false);
			}

			// ---- labelFirstName ----
			labelFirstName.setText("First Name");
			panel1.add(labelFirstName);
			// Labels sit 3 pixels below their fields' y values (33, 63, 93, 123) and take their
			// preferred size. The mobile-number label instead uses the field's y of 150 with a
			// fixed height of 20.
			labelFirstName.setBounds(new Rectangle(new Point(20, 63), labelFirstName.getPreferredSize()));

			// ---- labelLastName ----
			labelLastName.setText("Last Name");
			panel1.add(labelLastName);
			labelLastName.setBounds(new Rectangle(new Point(20, 93), labelLastName.getPreferredSize()));

			// ---- labelMobileNumber ----
			labelMobileNumber.setText("Mobile Number");
			panel1.add(labelMobileNumber);
			labelMobileNumber.setBounds(20, 150, labelMobileNumber.getPreferredSize().width, 20);

			// ---- labelCustomerId ----
			labelCustomerId.setText("Customer ID");
			panel1.add(labelCustomerId);
			labelCustomerId.setBounds(new Rectangle(new Point(20, 33), labelCustomerId.getPreferredSize()));

			// ---- labelEmailAddress ----
			labelEmailAddress.setText("Email Address");
			panel1.add(labelEmailAddress);
			labelEmailAddress.setBounds(new Rectangle(new Point(20, 123), labelEmailAddress.getPreferredSize()));

			{ // compute preferred size
				// Takes the furthest right and bottom edges of all children, then adds the right
				// and bottom insets. Here the error label gives 20 + 350 = 370 wide and the
				// buttons give 250 + 28 = 278 high.
				Dimension preferredSize = new Dimension();
				for (int i = 0; i < panel1.getComponentCount(); i++) {
					Rectangle bounds = panel1.getComponent(i).getBounds();
					preferredSize.width = Math.max(bounds.x + bounds.width, preferredSize.width);
					preferredSize.height = Math.max(bounds.y + bounds.height, preferredSize.height);
				}
				Insets insets = panel1.getInsets();
				preferredSize.width += insets.right;
				preferredSize.height += insets.bottom;
				panel1.setMinimumSize(preferredSize);
				panel1.setPreferredSize(preferredSize);
			}
		}
		contentPane.add(panel1);
		// The panel is given fixed bounds of 350 by 300. These bounds, not the preferred size
		// computed above, feed the content-pane size below.
		panel1.setBounds(0, 0, 350, 300);

		// pack() below resizes the dialog to the content pane's preferred size, 350 by 300 plus
		// the frame insets. The size set here does not remain.
		setSize(450, 500);

		{ // compute preferred size
			Dimension preferredSize = new Dimension();
			for (int i = 0; i < contentPane.getComponentCount(); i++) {
				Rectangle bounds = contentPane.getComponent(i).getBounds();
				preferredSize.width = Math.max(bounds.x + bounds.width, preferredSize.width);
				preferredSize.height = Math.max(bounds.y + bounds.height, preferredSize.height);
			}
			Insets insets = contentPane.getInsets();
			preferredSize.width += insets.right;
			preferredSize.height += insets.bottom;
			contentPane.setMinimumSize(preferredSize);
			contentPane.setPreferredSize(preferredSize);
		}
		pack();
		// Centres on the owner. Constructors that pass no owner leave it null, which centres the
		// dialog on the screen.
		setLocationRelativeTo(getOwner());
	}

	/**
	 * Description The function is to capture the CRM information.
	 *
	 * @param ae
	 */
	public void jButtonYesActionPerformed(ActionEvent ae) {
		// Setting the Yes flag first matters: processCustomerEmail reports a blank email for Go
		// Green only while this flag is true.
		TransactionFactory.getInstance().setIsCRMBuilderYES_NO(true);
		processCustomerEmail(ae);
		// A refused entry leaves the CRM flag set or an error shown: the form stays open to correct it
		if (!TransactionFactory.getInstance().getIsCRMBuilder() && !labelErrorMessage.isVisible()) {
			dispose();
		}
	}

	/**
	 * Closes the form without storing anything. It clears both shared CRM flags, resets the
	 * items-sold count and drops the static update marker, so the transaction carries on without a
	 * customer.
	 */
	public void jButtonNoActionPerformed(ActionEvent ae) {
		TransactionFactory.getInstance().setIsCRMBuilderYES_NO(false);
		TransactionFactory.getInstance().resetTotalItemSold();
		TransactionFactory.getInstance().setIsCRMBuilder(false);
		isCustomerUpdatedorAdd = false;
		dispose();
	}
	/**
	 *
	 * @Description: Validates the entered details and flags the customer for addition or update.
	 */
	public void processCustomerEmail(ActionEvent ae) {
		// Does nothing if validation fails, so the CRM flag stays set and the Yes handler keeps
		// the form open. It does not write to the database. Its results are the static
		// isCustomerUpdatedorAdd flag, the error label and the cleared CRM flag.
		if(fieldValidated()){
			String customerFirstName = textFieldFirstName.getText();
			String customerEmailAddress = textFieldEmailAdd.getText();
			String customerMobileNo = textFieldPhoneNum.getText();
			// goGreenStatus is worked out but not used further in this method.
			boolean isGoGreen = checkBoxGoGreen.isSelected();
			String goGreenStatus = "";
			if (isGoGreen) {
				goGreenStatus = "Y";
			} else {
				goGreenStatus = "N";
			}
			getLogger().debug("Process customer registration with the email address...{}",customerEmailAddress);
			clearErrorMessage();
			// A non-empty email marks the customer for adding or updating. A null or empty email
			// leaves the static flag as it was.
			if (customerEmailAddress != null && (customerEmailAddress.length() > 0)) {
				isCustomerUpdatedorAdd = true;
			}else {
				// The blank-email error appears only when the call came from the Yes button and Go
				// Green is ticked. Otherwise any earlier error stays cleared.
				if(TransactionFactory.getInstance().getIsCRMBuilderYES_NO()){
					if (isGoGreen) {
						showErrorMessage("Email address cannot be blank for GoGreen option.");
					} else {
						clearErrorMessage();
					}
				}
			}
		   	// Runs on every validated pass, including one that just showed the Go Green error. The
		   	// CRM flag is cleared either way, and the visible error label alone keeps the form
		   	// open.
		   	TransactionFactory.getInstance().resetTotalItemSold();
	    	TransactionFactory.getInstance().setIsCRMBuilder(false);
		}
	}

	/**
	 *
	 * Clear the error message from the label
	 */
	private void clearErrorMessage() {
		labelErrorMessage.setText("");
		labelErrorMessage.setVisible(false);
	}

	/**
	 * Show the error message in the label
	 *
	 * @param message
	 */
	private void showErrorMessage(String message) {
		labelErrorMessage.setText(message);
		labelErrorMessage.setVisible(true);
	}

	/**
	 * <p>
	 * Set the selected customer details
	 * </p>
	 * @param customerid The customer ID
	 * @param firstName The customer's first name
	 * @param lastName The customer's last name
	 * @param processTransaction Have customer details been set for the transction.
	 */
	public void setData(String customerid, String firstName, String lastName,boolean processTransaction) {
		// Fills the ID and name fields from a chosen customer and sets callCRMAferPrint. That flag
		// decides whether a later add resumes the transaction or only records the customer.
		textFieldCustomerId.setForeground(Color.BLACK);
		textFieldFirstName.setForeground(Color.BLACK);
		textFieldLastName.setForeground(Color.BLACK);
		textFieldCustomerId.setText(customerid);
		textFieldFirstName.setText(firstName);
		textFieldLastName.setText(lastName);
		callCRMAferPrint=processTransaction;
	}

	/**
	 * @return
	 * @Description Validating field elements.
	 *
	 */
	public boolean fieldValidated() {
		 // Checks run in a fixed order, and the first failure shows a message and returns false.
		 // The order is: email over 30 characters, empty first name, special characters in the
		 // last name and then the first name, email format, an email owned by another customer,
		 // and a non-empty phone that is not 10 characters long.
		 String customerFName=textFieldFirstName.getText();
		 String customerLName=textFieldLastName.getText();
		// The length is taken on the raw text, before any trim. A 31-character address fails here,
		// even if trimming would bring it to 30.
		if(this.textFieldEmailAdd!=null && this.textFieldEmailAdd.getText().length() > 30){
			JOptionPane.showMessageDialog(this,	"Email address cannot exceed 30 characters.","[POS]ERROR",JOptionPane.ERROR_MESSAGE);
			return false;
		}
		// Only an empty string fails. A first name made of spaces passes.
		if((textFieldFirstName.getText()==null||"".equals(textFieldFirstName.getText()))){
			JOptionPane.showMessageDialog(this,	"Please enter the first name of the customer.","[POS]ERROR",JOptionPane.ERROR_MESSAGE);
			return false;
		}

		// Any of & # * ^ ! @ $ % ( ) _ is refused, and the last name is tested before the first
		// name. Other punctuation, such as an apostrophe or a hyphen, is allowed.
		if(customerLName.contains("&")||customerLName.contains("#")|| customerLName.contains("*")||
				customerLName.contains("^")||customerLName.contains("!")|| customerLName.contains("@")||
				customerLName.contains("$")||customerLName.contains("%")|| customerLName.contains("(")||
				customerLName.contains(")")||customerLName.contains("_")) {
			JOptionPane.showMessageDialog(this,"Special characters are Not Allowed. Please re enter.");
			return false;
		}else if(customerFName.contains("&")||customerFName.contains("#")|| customerFName.contains("*")||
				customerFName.contains("^")||customerFName.contains("!")|| customerFName.contains("@")||
				customerFName.contains("$")||customerFName.contains("%")|| customerFName.contains("(")||
				customerFName.contains(")")||customerFName.contains("_")) {
			JOptionPane.showMessageDialog(this,"Special characters are Not Allowed. Please re enter.");
			return false;
		}else if((textFieldEmailAdd.getText()!=null && !"".equals(textFieldEmailAdd.getText())
				&&!(textFieldEmailAdd.getText().toLowerCase().trim().matches(".+@.+\\.[a-z]+")))) {
			JOptionPane.showMessageDialog(this,"Please Enter a valid email address");
			return false;
		}else if(textFieldEmailAdd.getText() != null && !"".equals(textFieldEmailAdd.getText())) {

			// The email address must not belong to another customer
			String updateCustomerNum = TransactionFactory.getInstance().getCustomerNumber( textFieldEmailAdd.getText(), textFieldPhoneNum.getText());

			// The email is refused only when the lookup finds a non-blank number that differs,
			// ignoring case, from customerNubmer. With customerNubmer "c100" a match "C100"
			// passes; with customerNubmer "" any existing match is refused.
			if (updateCustomerNum != null && updateCustomerNum.trim().length()> 0 && null != customerNubmer && !customerNubmer.equalsIgnoreCase(updateCustomerNum)) {
				JOptionPane.showMessageDialog(this, "The email address entered is already associated with another record. \n Please enter a new email address.","[POS]ERROR",JOptionPane.ERROR_MESSAGE);
				return false;
			}

		}
		// Only the length is tested. An empty field passes, while 9 or 11 characters are refused.
		if (textFieldPhoneNum.getText()!=null &&  textFieldPhoneNum.getText().length()>0 && textFieldPhoneNum.getText().length()!= 10){
			JOptionPane.showMessageDialog(this, "Please enter a 10 digit mobile number.","[POS]ERROR",JOptionPane.ERROR_MESSAGE);
			return false;
		}
		return true;
	}

	public String getUpdateQuery() {
		return null;
	}

	/**
	 * Doubles single quotes so the value can be placed inside a quoted SQL literal.
	 */
	private static String escapeSql(String value) {
		// Doubles each single quote so the value can sit inside a quoted SQL literal: it's becomes
		// it''s. Null stays null, and string concatenation turns it into the text null.
		return value == null ? null : value.replace("'", "''");
	}

	/**
	 * Set the details of the customer based on the customer email address/phone number
	 * @param customerEmailAddress The customer email address
	 * @param phoneNumber The customer phone number
	 * @param goGreenStatus The GoGreen status (Y/N)
	 * @param customerIDFromUI The customer Id which comes from UI
	 */
	public void addCRMDetails(String customerEmailAddress, String phoneNumber, String goGreenStatus, String customerIDFromUI)
	{

		// Builds and runs an insert or update for the customer, using the form fields and the
		// constructor context. It then closes the form, writes the number into the sale screen
		// and, depending on callCRMAferPrint, resumes or only records the transaction. The parent
		// must be a JFrameExchangeSale, or for a multi-split tender a JFrameMultiSplitTender whose
		// parent is one.
		String encryptedCustomerId=null;

		// customerId is encrypted for the alt_id1 column before any branching, even on paths that
		// do not write that column.
		encryptedCustomerId=ConfigurationFactory.getInstance().encryptText(customerId);

		String query = null;
		String textCustomerNumber=null;
		String updateCustomerNum;

		// An ID typed or set in the form names the row to update. Without one, an existing
		// customer with this email or phone is looked up. Null from both means a new row is
		// inserted.
		if (customerIDFromUI != null && customerIDFromUI.length() > 0) {
			updateCustomerNum = customerIDFromUI;
		} else {
			updateCustomerNum = TransactionFactory.getInstance().getCustomerNumber(customerEmailAddress, phoneNumber);
		}

		getLogger().trace("Customer number for the given email address...{}",updateCustomerNum);

		String customerNumber=null;

		// A fresh customer number is fetched on every call. Only the insert branches use it.
		customerNumber= new CustomerTableHandler().getCustomerNumber();
		getLogger().trace("Customer number from CustomerTableHandler...{}",customerNumber);

		String firstName=null;
		String lastName=null;
		// The first name is cut to 20 characters: a 25-character name keeps characters 0 to 19.
		if(textFieldFirstName != null && textFieldFirstName.getText().length() <= 20)
			 firstName = textFieldFirstName.getText();
		else
			 firstName = textFieldFirstName.getText().substring(0,20);

		// A last name longer than 20 characters is not cut. It stays null and is left out of an
		// update.
		if(textFieldLastName != null && textFieldLastName.getText().length() <= 20){
			 lastName = textFieldLastName.getText();
		}
		// Every value is escaped before it is put in quotes in the statement text. The escaped
		// copies, not the originals, are used from here on.
		firstName = escapeSql(firstName);
		lastName = escapeSql(lastName);
		customerEmailAddress = escapeSql(customerEmailAddress);
		phoneNumber = escapeSql(phoneNumber);
		goGreenStatus = escapeSql(goGreenStatus);
		String customerIdValue = escapeSql(customerId);
		String customerNameValue = escapeSql(customerName);
		String dwollaIdValue = escapeSql(dwollaId);
		String encryptedIdValue = escapeSql(encryptedCustomerId);
		String customerNumberValue = escapeSql(customerNumber);
		String updateCustomerNumValue = escapeSql(updateCustomerNum);
			// The insert columns depend on the payment screen's class. If currentParent matches
			// none of these classes, query stays null and textCustomerNumber stays null.
			if(updateCustomerNum == null) {
				if(this.currentParent instanceof JFrameDwollaPayment){
					textCustomerNumber=customerNumber;
					// The payment-account screen stores customerName as the first name and writes
					// customerId raw to dwolla_id, with no last name or alt_id1.
					query = "insert into customer (customernumber, FirstName, MobilePhone, Email, GoGreen, dwolla_id) values('"+customerNumberValue+"','"+ customerNameValue +"','"+ phoneNumber + "', '" + customerEmailAddress + "','"+goGreenStatus+"','"+customerIdValue+"')";
				}
				else if(this.currentParent instanceof JFrameDwollaRefundTransactions){
					textCustomerNumber=customerNumber;
					// The refund screen takes the first name from the transaction factory's name
					// lookup for customerId, instead of from the form.
					query = "insert into customer (customernumber, FirstName, MobilePhone, Email, GoGreen, dwolla_id) values('"+customerNumberValue+"','"+ escapeSql(TransactionFactory.getInstance().getCustomerName(customerId)) +"','"+ phoneNumber + "', '" + customerEmailAddress + "','"+goGreenStatus+"','"+customerIdValue+"')";
				}
				else if(this.currentParent instanceof JFrameCreditCardSale){
					textCustomerNumber=customerNumber;
					// Card and exchange screens write the form's names and the encrypted ID to
					// alt_id1, with no dwolla_id.
					query = "insert into customer (customernumber, FirstName, LastName, MobilePhone, Email, GoGreen, alt_id1) values('"+customerNumberValue+"','"+ firstName +"','"+lastName+"','"+ phoneNumber + "', '" + customerEmailAddress + "','"+goGreenStatus+"','"+encryptedIdValue+"')";
				}
				else if(this.currentParent instanceof JFrameExchangeSale){
					textCustomerNumber=customerNumber;
					query = "insert into customer (customernumber, FirstName, LastName, MobilePhone, Email, GoGreen, alt_id1) values('"+customerNumberValue+"','"+ firstName +"','"+lastName+"','"+ phoneNumber + "', '" + customerEmailAddress + "','"+goGreenStatus+"','"+encryptedIdValue+"')";
				}
				else if(this.currentParent instanceof JFrameMultiSplitTender){
					textCustomerNumber=customerNumber;
					// Split tender and cash write both dwolla_id, taken from the constructor's
					// dwollaId, and the encrypted alt_id1.
					query = "insert into customer (customernumber, FirstName, LastName, MobilePhone, Email, GoGreen,dwolla_id, alt_id1) values('"+customerNumberValue+"','"+ firstName +"','"+ lastName +"','"+ phoneNumber + "', '" + customerEmailAddress + "','"+goGreenStatus+"','"+dwollaIdValue+"','"+encryptedIdValue+"')";
				}
				else if(this.currentParent instanceof JFrameCashSale){
					textCustomerNumber=customerNumber;
					query = "insert into customer (customernumber, FirstName, LastName, MobilePhone, Email, GoGreen,dwolla_id, alt_id1) values('"+customerNumberValue+"','"+ firstName +"','"+ lastName +"','"+ phoneNumber + "', '" + customerEmailAddress + "','"+goGreenStatus+"','"+dwollaIdValue+"','"+encryptedIdValue+"')";
				}
			}  else {
				textCustomerNumber=updateCustomerNum;
				query = "update customer set";
				if(firstName != null && firstName.length() > 0)
					query = query + " FirstName = '" + firstName;
				if (lastName != null &&  lastName.length() > 0)
					query = query + "', LastName = '" + lastName;
				if (customerEmailAddress != null &&  customerEmailAddress.length() > 0)
					query = query + "', Email = '" + customerEmailAddress;
				if(phoneNumber != null && phoneNumber.length() > 0)
					query = query + "', MobilePhone = '" + phoneNumber;
				if (goGreenStatus != null && goGreenStatus.length() > 0)
					query = query + "', GoGreen = '" +goGreenStatus;
				if(this.currentParent instanceof JFrameCreditCardSale)
					query = query + "', alt_id1 = '" +encryptedIdValue;
				else if(this.currentParent instanceof JFrameMultiSplitTender)
					query = query + "', dwolla_id = '" +dwollaIdValue+ "', alt_id1 = '" +encryptedIdValue;
				else
					query = query + "', dwolla_id = '" +customerIdValue;
				// The final quote closes the last value, and the row is picked by the escaped
				// update number.
				query = query + "' where CustomerNumber = '" + updateCustomerNumValue + "'";
			}

			getLogger().debug("Query to be executed to update the customer table...{}",query);

			// For a multiple split tender the exchange sale screen is the parent of the split tender screen
			JFrameExchangeSale localParent = null;
			if(this.getTypeMultipleSplit() != null && this.getTypeMultipleSplit().equalsIgnoreCase("MultipleSplit")){
				localParent = (JFrameExchangeSale)((JFrameMultiSplitTender)this.parent).parent;
			}
			else{
				localParent = (JFrameExchangeSale)this.parent;
			}

			getLogger().debug("Customer Number to be set to enable GoGreen...{}",textCustomerNumber);
			// The form is closed and the sale screen re-enabled before the statement runs. A
			// failure below therefore shows its message without this form to return to.
			dispose();																	// dispose customer email address builder
			parent.setEnabled(true);			// enable sale screen
			_logger.error("Customer ID {}", localParent.jTextFieldCustomerID.getText());
			_logger.error("Thread name CRM "+Thread.currentThread());
			// The statement is first run through CustomerTableHandler and then sent on as a
			// "query" message. The send's result replaces the local one, so only the send decides
			// which branch runs below.
			boolean isCustomerAdded =  new CustomerTableHandler().addCustomerEmail(query);			// add customer to database using query

			// The number is shown on the sale screen and kept in the static payCustomerId, whether
			// or not the send succeeded.
			localParent.jTextFieldCustomerID.setText(textCustomerNumber);
			JFrameExchangeSale.payCustomerId=textCustomerNumber;
			
			_logger.error("Customer ID {}", localParent.jTextFieldCustomerID.getText());

			isCustomerAdded = Communicator.getInstance().sendMessage("main", UserManagement.getInstance().getRegisterID(), "ptp", "query", "string",5,0L, query);
			
			// Resume path. It hides the progress dialog, confirms the registration and calls the
			// payment screen's save or print for the current transactionType. A credit or split
			// screen is then disposed and the sale screen is shown at its position.
			if (isCustomerAdded && !callCRMAferPrint) {

				boolean result = false;
				_logger.error("Customer ID {}", localParent.jTextFieldCustomerID.getText());
				getLogger().info("Customer is registered. Resuming the transaction...");
				CommonProcessDialog.obtainClassInstance().hideProgressDialogAndDispose();
				JOptionPane.showMessageDialog(this, "Customer is registered. Resuming the transaction...");
				if(this.currentParent instanceof JFrameDwollaPayment){
					if(this.getTypeMultipleSplit() != null && this.getTypeMultipleSplit().equalsIgnoreCase("MultipleSplit")){
						((JFrameDwollaPayment)this.currentParent).saveDwollaSplitTenderPayment(row);
					}
					else{
						((JFrameDwollaPayment)this.currentParent).saveDwollaTransaction(row);
					}
				}else if(this.currentParent instanceof JFrameDwollaRefundTransactions){
					if(this.getTypeMultipleSplit() != null && this.getTypeMultipleSplit().equalsIgnoreCase("MultipleSplit")){
						((JFrameDwollaRefundTransactions)this.currentParent).saveDwollaSplitTenderPayment(amount);
					}
					else{
						((JFrameDwollaRefundTransactions)this.currentParent).saveDwollaRefundTransaction(amount);
					}
				}else if(this.currentParent instanceof JFrameCreditCardSale){
					((JFrameExchangeSale)this.parent).getSaletransactionObj().setCustomerID(textCustomerNumber);
					((JFrameExchangeSale)this.parent).getRefundtransactionObj().setCustomerID(textCustomerNumber);
					_logger.error("Customer ID {}", localParent.jTextFieldCustomerID.getText());

					if(transactionType == 0) { // sale
						SaveSaleTransaction.getSaveTransaction((JFrameExchangeSale)this.parent).getPosTransaction().setCustomerID(textCustomerNumber);
						result = SaveSaleTransaction.getSaveTransaction((JFrameExchangeSale)this.parent).printTransaction(payMode, printReceipt, sCardHolder, sequenceNumber, "",flagPreventVerification);
						((JFrameCreditCardSale)this.currentParent).saveAuthorizedDotNetTransction(CardDetails.getInstance(),result);
					    // Set only after the credit card sale has been printed and passed to
					    // saveAuthorizedDotNetTransction. The refund branch below does the same.
					    isAuthTransactionSaved = true;
					}
					else if(transactionType == 1) { // refund
						SaveSaleTransaction.getSaveTransaction((JFrameExchangeSale)this.parent).getPosTransaction().setCustomerID(textCustomerNumber);
						result = SaveRefundTransaction.getSaveTransaction((JFrameExchangeSale)this.parent).printRefundTransaction(payMode, printReceipt,sCardHolder, sequenceNumber,this.ExcTransactionNo, (UserManagement.getInstance()));
						((JFrameCreditCardSale)this.currentParent).saveAuthorizedDotNetTransction(CardDetails.getInstance(),result);
					    isAuthTransactionSaved = true;
					}else if(transactionType == 2) { // exchange
						TransactionFactory.getInstance().setCustomerNumber(textCustomerNumber);
						result = SaveExchangeTransaction.getSaveTransaction( (JFrameExchangeSale)this.parent).printExchangeTransaction(payMode, typeOfPrintSale, this.ExcTransactionNo);
					}
				}else if(this.currentParent instanceof JFrameMultiSplitTender){
					if(transactionType == 0) { // sale
						SaveSaleTransaction.getSaveTransaction((JFrameExchangeSale)this.parent).getPosTransaction().setCustomerID(textCustomerNumber);
						result = SaveSaleTransaction.getSaveTransaction((JFrameExchangeSale)this.parent).printSplitTransaction(pSplitTenderDetailsList, printReceipt,flagPreventVerification,giftFlag,strGiftCardBalance,creditFlag,mulCreditcardFlag,false,false);
						// The split credit and payment-account save runs only when the split print
						// returned true. A failed print leaves those tenders unsaved.
						if(result){
							((JFrameMultiSplitTender)this.currentParent).saveSlpitCreditAndDwollaTransaction(lSplitDetails, pSplitTenderDetailsList, lPOSTxnObj);
						}
					}else if(transactionType == 1) { // refund
						SaveSaleTransaction.getSaveTransaction((JFrameExchangeSale)this.parent).getPosTransaction().setCustomerID(textCustomerNumber);
						result = SaveRefundTransaction.getSaveTransaction((JFrameExchangeSale)this.parent).printSplitRefundTransaction(mode, payCardType, pSplitTenderDetailsList, printReceipt,flagPreventVerification,giftFlag,strGiftCardBalance,creditFlag, mulCreditcardFlag, this.ExcTransactionNo, (UserManagement.getInstance()));
						if(result){
							((JFrameMultiSplitTender)this.currentParent).saveSlpitCreditAndDwollaTransaction(lSplitDetails, pSplitTenderDetailsList, lPOSTxnObj);
						}
					}else if(transactionType == 2) { // exchange
						TransactionFactory.getInstance().setCustomerNumber(textCustomerNumber);
						SaveExchangeTransaction.getSaveTransaction( (JFrameExchangeSale)this.parent).printSplitExchangeTransaction(pSplitTenderDetailsList, this.ExcTransactionNo);
					}
				}
				// For credit and split screens the payment screen closes and the sale screen takes
				// its position. The payment-account screens are left as they are.
				if(this.currentParent instanceof JFrameCreditCardSale){
					((JFrameCreditCardSale)this.currentParent).dispose();
					((JFrameExchangeSale)this.parent).setLocation(this.currentParent.getBounds().x,this.currentParent.getBounds().y);
					((JFrameExchangeSale)this.parent).setVisible(true);
				}else if(this.currentParent instanceof JFrameMultiSplitTender){

					((JFrameMultiSplitTender)this.currentParent).dispose();
					((JFrameExchangeSale)this.parent).setLocation(this.currentParent.getBounds().x,this.currentParent.getBounds().y);
					((JFrameExchangeSale)this.parent).setVisible(true);
				}
			} else if (isCustomerAdded) {
				((JFrameExchangeSale)this.parent).getSaletransactionObj().setCustomerID(textCustomerNumber);
				// Record-only path. The static number becomes this customer's, so a later
				// fieldValidated accepts this customer's own email again.
				customerNubmer=textCustomerNumber;

				JOptionPane.showMessageDialog(this, "Customer is successfully registered");
			} else {
				// The send failed. The form is already disposed, so the error is all the user
				// sees, and nothing is resumed.
				CommonProcessDialog.obtainClassInstance().hideProgressDialogAndDispose();
				getLogger().error("Customer is not added. Try again.");
				JOptionPane.showMessageDialog(this,"Sorry!! The customer could not be added. Try again.", "[POS] ERROR",JOptionPane.ERROR_MESSAGE);
			}
	}


	/**
	 * Set the details of the customer based on the customer email address/phone number
	 * @param customerEmailAddress The customer email address
	 * @param phoneNumber The customer phone number
	 * @param goGreenStatus The GoGreen status (Y/N)
	 * @param customerIDFromUI The customer Id which comes from UI
	 * @param updateFlag true to update an existing customer, false to add a new one
	 * @return true if the customer was saved
	 */
	public boolean addCRMDetailsUpdated(String customerEmailAddress, String phoneNumber, String goGreenStatus, String customerIDFromUI, boolean updateFlag)
	{
		// Variant in which updateFlag, not a lookup, picks insert or update. It never resumes a
		// transaction and returns true only when the send succeeds and callCRMAferPrint is false.
		// It also covers check, gift card and debit card screens.
		boolean custResult=false;
		String encryptedCustomerId=null;

		// An empty customerId is not encrypted here. For an insert it is replaced further down by
		// the encrypted new customer number.
		if(null!=customerId && !"".equals(customerId))
			encryptedCustomerId=ConfigurationFactory.getInstance().encryptText(customerId);

		String query = null;
		String textCustomerNumber=null;
		String updateCustomerNum = null;

		// Only an ID from the form names the row to update. There is no email or phone lookup, so
		// an update without that ID targets CustomerNumber 'null'.
		if (customerIDFromUI != null && customerIDFromUI.length() > 0) {
			updateCustomerNum = customerIDFromUI;
		}
		getLogger().trace("Customer number for the given email address...{}",updateCustomerNum);

		String customerNumber=null;
		String firstName=null;
		String lastName=null;
		if(textFieldFirstName != null && textFieldFirstName.getText().length() <= 20)
			 firstName = textFieldFirstName.getText();
		else
			 firstName = textFieldFirstName.getText().substring(0,20);

		if(textFieldLastName != null && textFieldLastName.getText().length() <= 20){
			 lastName = textFieldLastName.getText();
		}
		firstName = escapeSql(firstName);
		lastName = escapeSql(lastName);
		customerEmailAddress = escapeSql(customerEmailAddress);
		phoneNumber = escapeSql(phoneNumber);
		goGreenStatus = escapeSql(goGreenStatus);
		String customerIdValue = escapeSql(customerId);
		String customerNameValue = escapeSql(customerName);
		String dwollaIdValue = escapeSql(dwollaId);
		String updateCustomerNumValue = escapeSql(updateCustomerNum);
		// A new customer number is fetched only when inserting. The update branch does not use
		// one.
		if(!updateFlag){
			customerNumber= new CustomerTableHandler().getCustomerNumber();
            // Without a customer ID the new customer number itself is encrypted into alt_id1, so
            // every insert that writes alt_id1 gets a value.
            if(null==customerId || "".equals(customerId))
				encryptedCustomerId=ConfigurationFactory.getInstance().encryptText(customerNumber);
			
			getLogger().trace("Customer number from CustomerTableHandler...{}",customerNumber);
			String customerNumberValue = escapeSql(customerNumber);
			if(this.currentParent instanceof JFrameDwollaPayment){
				textCustomerNumber=customerNumber;
				query = "insert into customer (customernumber, FirstName, MobilePhone, Email, GoGreen, dwolla_id) values('"+customerNumberValue+"','"+ customerNameValue +"','"+ phoneNumber + "', '" + customerEmailAddress + "','"+goGreenStatus+"','"+customerIdValue+"')";
			}
			else if(this.currentParent instanceof JFrameDwollaRefundTransactions){
				textCustomerNumber=customerNumber;
				query = "insert into customer (customernumber, FirstName, MobilePhone, Email, GoGreen, dwolla_id) values('"+customerNumberValue+"','"+ escapeSql(TransactionFactory.getInstance().getCustomerName(customerId)) +"','"+ phoneNumber + "', '" + customerEmailAddress + "','"+goGreenStatus+"','"+customerIdValue+"')";
			}
			else if(this.currentParent instanceof JFrameCreditCardSale){
				textCustomerNumber=customerNumber;
				query = "insert into customer (customernumber, FirstName, LastName, MobilePhone, Email, GoGreen, alt_id1) values('"+customerNumberValue+"','"+ firstName +"','"+lastName+"','"+ phoneNumber + "', '" + customerEmailAddress + "','"+goGreenStatus+"','"+escapeSql(encryptedCustomerId)+"')";
			}
			else if(this.currentParent instanceof JFrameExchangeSale){
				textCustomerNumber=customerNumber;
				query = "insert into customer (customernumber, FirstName, LastName, MobilePhone, Email, GoGreen, alt_id1) values('"+customerNumberValue+"','"+ firstName +"','"+lastName+"','"+ phoneNumber + "', '" + customerEmailAddress + "','"+goGreenStatus+"','"+escapeSql(encryptedCustomerId)+"')";
			}
			else if(this.currentParent instanceof JFrameMultiSplitTender){
				textCustomerNumber=customerNumber;
				query = "insert into customer (customernumber, FirstName, LastName, MobilePhone, Email, GoGreen,dwolla_id, alt_id1) values('"+customerNumberValue+"','"+ firstName +"','"+ lastName +"','"+ phoneNumber + "', '" + customerEmailAddress + "','"+goGreenStatus+"','"+dwollaIdValue+"','"+escapeSql(encryptedCustomerId)+"')";
			}
			else if(this.currentParent instanceof JFrameCashSale){
				textCustomerNumber=customerNumber;
				query = "insert into customer (customernumber, FirstName, LastName, MobilePhone, Email, GoGreen,dwolla_id, alt_id1) values('"+customerNumberValue+"','"+ firstName +"','"+ lastName +"','"+ phoneNumber + "', '" + customerEmailAddress + "','"+goGreenStatus+"','"+dwollaIdValue+"','"+escapeSql(encryptedCustomerId)+"')";
			} else if(this.currentParent instanceof JFrameCheckSale){

				textCustomerNumber=customerNumber;
				// Check, gift card and debit card screens use the same columns as cash: form
				// names, dwolla_id and the encrypted alt_id1.
				query = "insert into customer (customernumber, FirstName, LastName, MobilePhone, Email, GoGreen,dwolla_id, alt_id1) values('"+customerNumberValue+"','"+ firstName +"','"+ lastName +"','"+ phoneNumber + "', '" + customerEmailAddress + "','"+goGreenStatus+"','"+dwollaIdValue+"','"+escapeSql(encryptedCustomerId)+"')";
			} else if(this.currentParent instanceof JFrameGiftCardSale){

				textCustomerNumber=customerNumber;
				query = "insert into customer (customernumber, FirstName, LastName, MobilePhone, Email, GoGreen,dwolla_id, alt_id1) values('"+customerNumberValue+"','"+ firstName +"','"+ lastName +"','"+ phoneNumber + "', '" + customerEmailAddress + "','"+goGreenStatus+"','"+dwollaIdValue+"','"+escapeSql(encryptedCustomerId)+"')";
			} else if(this.currentParent instanceof JFrameDebitCardSale){

				textCustomerNumber=customerNumber;
				query = "insert into customer (customernumber, FirstName, LastName, MobilePhone, Email, GoGreen,dwolla_id, alt_id1) values('"+customerNumberValue+"','"+ firstName +"','"+ lastName +"','"+ phoneNumber + "', '" + customerEmailAddress + "','"+goGreenStatus+"','"+dwollaIdValue+"','"+escapeSql(encryptedCustomerId)+"')";
			}
		}else if(updateFlag){

			// Same clause chaining as addCRMDetails: each present field adds "', Column = '" and
			// its value, and the where clause closes the last quote.
			textCustomerNumber=updateCustomerNum;
			query = "update customer set";
			if(firstName != null && firstName.length() > 0)
				query = query + " FirstName = '" + firstName;
			if (lastName != null &&  lastName.length() > 0)
				query = query + "', LastName = '" + lastName;
			if (customerEmailAddress != null &&  customerEmailAddress.length() > 0)
				query = query + "', Email = '" + customerEmailAddress;
			if(phoneNumber != null && phoneNumber.length() > 0)
				query = query + "', MobilePhone = '" + phoneNumber;
			if (goGreenStatus != null && goGreenStatus.length() > 0)
				query = query + "', GoGreen = '" +goGreenStatus;
			if(this.currentParent instanceof JFrameCreditCardSale)
				query = query + "', alt_id1 = '" +escapeSql(encryptedCustomerId);
			else if(this.currentParent instanceof JFrameMultiSplitTender)
				query = query + "', dwolla_id = '" +dwollaIdValue+ "', alt_id1 = '" +escapeSql(encryptedCustomerId);
			else
				query = query + "', dwolla_id = '" +customerIdValue;
			query = query + "' where CustomerNumber = '" + updateCustomerNumValue + "'";
		}

		getLogger().debug("Query to be executed to update the customer table...{}",query);

		JFrameExchangeSale localParent = null;
		// localParent is set only when the sale screen's class name contains "JFrameExchangeSale",
		// or when it is reached through the split tender screen.
		if(this.getTypeMultipleSplit() != null && this.getTypeMultipleSplit().equalsIgnoreCase("MultipleSplit")){
			localParent = (JFrameExchangeSale)((JFrameMultiSplitTender)this.parent).parent;
		}
		else{
			if(this.parent.getClass().toString().contains("JFrameExchangeSale"))
				localParent = (JFrameExchangeSale)this.parent;
		}
		getLogger().debug("Customer Number to be set to enable GoGreen...{}",textCustomerNumber);
		// The number is written to the sale screen both before and after the statement runs.
		// payCustomerId is updated whatever the outcome.
		localParent.jTextFieldCustomerID.setText(textCustomerNumber);
		_logger.info("Customer ID {}",localParent.jTextFieldCustomerID.getText());
		_logger.info("Thread name CRM "+Thread.currentThread());
		boolean isCustomerAdded =  new CustomerTableHandler().addCustomerEmail(query);			// add customer to database using query

		// As in addCRMDetails, the send result replaces the local result and decides success.
		isCustomerAdded=Communicator.getInstance().sendMessage("main",UserManagement.getInstance().getRegisterID(), "ptp", "query", "string", 5, 0L, query);
		localParent.jTextFieldCustomerID.setText(textCustomerNumber);
		JFrameExchangeSale.payCustomerId=textCustomerNumber;
		_logger.info("Customer ID {}",localParent.jTextFieldCustomerID.getText());

		if (isCustomerAdded && !callCRMAferPrint) {
			_logger.info("Customer ID {}",localParent.jTextFieldCustomerID.getText());
			getLogger().info("Customer is registered. Resuming the transaction...");
			CommonProcessDialog.obtainClassInstance().hideProgressDialogAndDispose();
			// Unlike addCRMDetails, the form closes only on success, after the progress dialog is
			// hidden.
			dispose();	
			// A null update number means an insert, so "registered" is shown. Otherwise an
			// always-on-top dialog owned by the sale screen reports the update, so it appears in
			// front.
			if(null==updateCustomerNum){
				JOptionPane.showMessageDialog(this, "Customer is registered. Resuming the transaction...");
			}else if(!(null==updateCustomerNum)){
				JDialog dialog = new JOptionPane("Customer is updated successfully").createDialog(parent, "");
		    	dialog.setAlwaysOnTop(true);
		    	dialog.setVisible(true);
				
			}


			// True tells the caller the customer was saved. False covers a failed send and the
			// record-only case, which also shows the error message here.
			custResult=true;
		}else{
			CommonProcessDialog.obtainClassInstance().hideProgressDialogAndDispose();
			getLogger().error("Customer is not added. Try again.");
			JOptionPane.showMessageDialog(this,"Sorry!! The customer could not be added. Try again.", "[POS] ERROR",JOptionPane.ERROR_MESSAGE);
			custResult=false;
		}
		return custResult;

	}


	/**
	 * Asks the user to confirm the given message.
	 * @param message The question to show
	 * @return true if the user answered Yes
	 */
	private boolean addCRMCustomer(final String message) {
		// Asks against the application's current frame. Only Yes returns true; No, Cancel or
		// closing the dialog all return false.
		int answer = JOptionPane.showConfirmDialog(JFrameParent.currentFrame,message);
		if (answer == JOptionPane.YES_OPTION) {
			return true;
		}
		return false;
	}
	/**
	 * Form widgets. initComponents creates all of them, but the data-only constructor paths create
	 * only textFieldFirstName.
	 */
	private JPanel panel1;
	private JTextField textFieldCustomerId;
	private JTextField textFieldFirstName;
	private JTextField textFieldLastName;
	/**
	 * Static, so the most recently built form replaces it for every instance. fieldValidated and
	 * processCustomerEmail read whichever field that is.
	 */
	public static	 JTextField textFieldEmailAdd;
	private JTextField textFieldPhoneNum;
	private JCheckBox checkBoxGoGreen;
	private JLabel labelEmalReceipt;
	private JButton buttonYes;
	private JButton buttonNo;
	private JLabel labelFirstName;
	private JLabel labelLastName;
	private JLabel labelMobileNumber;
	private JLabel labelCustomerId;
	private JLabel labelEmailAddress;
	private JLabel labelErrorMessage;
	/**
	 * Ticked and disabled in initComponents. It only signals that the customer number will be
	 * generated, and shares its place with the ID field.
	 */
	private JCheckBox jAutoGenCheckBox;
}
