/*
 * Runs one point-of-sale sale, from item entry to a saved and printed transaction. Scanned or
 * looked-up items become Vector rows through addRow and createBlankElement. These price each line
 * with a percentage discount, a coupon and two tax rates, then append it to the rows Vector that
 * tabModel shares. CalculateTotals then sums the table into the read-only total fields. Discount
 * changes, consolidation and package substitution all copy the rows out, clear them with NewSale1
 * and add them back, so every line is priced again the same way. Tender buttons pass submitFlag,
 * rights and validation before a payment screen opens, and the public SaveSale overloads persist
 * transactionObj, print receipts and open the cash drawer.
 */
package com.obvenia.pos.ui.transactions;
import com.obvenia.pos.configuration.PaymentGatewaySelection;
import com.obvenia.pos.configuration.Store;
import com.obvenia.pos.configuration.pojo.PriceBookDetailsBean;
import com.obvenia.pos.databasehandler.ItemTableHandler;
import com.obvenia.pos.transactions.Item;
import com.obvenia.pos.transactions.POSTransaction;
import com.obvenia.pos.transactions.SuspendedTransactions;
import com.obvenia.pos.ui.constants.ConstantMessages;
import com.obvenia.pos.usermanagement.UserManagement;
import com.obvenia.utilities.Constants;
import com.obvenia.utilities.CustomerPoleDisplay;
import com.obvenia.utilities.JFrameParent;
import com.obvenia.utilities.rounding;
import com.albezo.image.utility.service.BigImageUtilityService;
import com.albezo.image.utility.service.ImageUtilityService;
import java.awt.GraphicsDevice;
import java.awt.Rectangle;
import java.awt.event.KeyEvent;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Vector;
import javax.swing.DefaultComboBoxModel;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.event.TableModelListener;
import javax.swing.table.DefaultTableModel;
import com.obvenia.pos.databasehandler.DatabaseHandler;
import com.obvenia.pos.databasehandler.GeneralSettingsTableHandler;
import com.obvenia.pos.ui.config.JFrameAutoCoupon;
import com.albezo.image.utility.serverImpl.ImageUtilityServiceImpl;
import java.io.File;
import javax.swing.event.TableModelEvent;
import com.obvenia.pos.configuration.FunctionKeySetting;
import com.obvenia.pos.configuration.InstallSetup;
import com.obvenia.utilities.Miscellaneous;
import java.awt.Font;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.event.HierarchyEvent;
import java.awt.event.HierarchyListener;
import java.awt.event.KeyAdapter;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import javax.swing.BorderFactory;
import javax.swing.WindowConstants;
import javax.swing.border.BevelBorder;
import javax.swing.border.SoftBevelBorder;
import com.obvenia.pos.databasehandler.HardwareSettingsTableHandler;
import java.util.List;
import com.obvenia.pos.hardware.PosPrinter.PrintReportString;
import com.obvenia.pos.transactions.POSTransactionsItemDetails;
import com.obvenia.pos.transactions.POSTransactionsPackageItemDetails;
import com.obvenia.pos.transactions.POSTransactionsSplitTenderDetails;
import com.obvenia.pos.configuration.CashDrawerSetting;
import com.obvenia.utilities.CommonProcessDialog;
import com.obvenia.pos.databasehandler.AuthorizedotnetSettingsTableHandler;
import com.obvenia.pos.databasehandler.PCChargeTransactionsTableHandler;
import com.obvenia.pos.databasehandler.CustomerTableHandler;
import com.obvenia.pos.ui.pccharge.JFrameGiftCardInq;
import com.obvenia.pos.ui.pccharge.JFrameGiftCardSale;
import com.obvenia.communication.BulkDBOperations;
import com.obvenia.pos.databasehandler.BulkDBOperationsTableHandler;
import com.obvenia.pos.ui.pccharge.JFrameCheckSale;
import com.obvenia.pos.ui.pccharge.JFrameCreditCardSale;
import com.obvenia.pos.ui.pccharge.JFrameDebitCardSale;
import java.security.Security;
import java.util.Properties;
import com.obvenia.pos.configuration.SupportTypeSelection;
import com.obvenia.pos.transactions.DiscountDetails;
import javax.swing.JFrame;
/**
 * Sale screen whose line items live in rows, one Vector per item. The totals are recomputed from
 * the table into the text fields.
 * <p>
 * Normal sale screen. Item rows live in tabModel, and the running totals live in the read-only
 * text fields below the table.
 * <p>
 * Sale entry frame. It listens to table model changes so the item table can drive the totals.
 * <p>
 * Normal sale screen. Saving a sale fills the transaction from the form,
 * records the items, package items and split tender, saves, and prints the
 * receipt.
 * <p>
 * Sale screen that merges sale rows into packages, checks rights and hands the net total and
 * coupon value to the cash, split tender and gift card screens.
 */
public class JFrameNormalSale extends JFrameParent implements
		TableModelListener {

	private static final long serialVersionUID = 7403716010372922745L;
	/**
	 * Gift card number read by the ten-argument SaveSale. It stores the number on the first
	 * tender, keeping only the last four characters when the number is longer than four, and then
	 * sets this field back to null.
	 */
	public String giftCardNumber = null;
	/**
	 * Frame shown again by the exit button. The exit button also clears that frame's submitFlag
	 * before this one is disposed.
	 */
	private JFrameParent parent = null; 	// Reference of the parent frame.
	JFrameKeyboard jFrameKeyboard = null; 	//KeyBoard Frame.
	/**
	 * Filled by the SaveSale overloads from the form and the table, then saved. NewSale and
	 * NewSale1 replace it with a fresh POSTransaction, and revertRefundSale deletes through it.
	 */
	private POSTransaction transactionObj = null; 	//POS Transaction Object
	/**
	 * Row data of the item table. setDataVector hands tabModel this same Vector, so addElement and
	 * removeElementAt here change the model directly without firing table events; that is why each
	 * such edit is followed by jTableItems.addNotify(). Each element is the 24-element Vector
	 * built by createBlankElement.
	 */
	Vector rows; 	//This will contain the row data. 
	/**
	 * The twenty header names added by addColumns in initComponents. They fix the column count of
	 * tabModel and of the table's column model, which is shorter than each row Vector.
	 */
	Vector columns; 	//This will contain the Column Names. 
	/**
	 * Model behind jTableItems. DefaultTableModel.getValueAt indexes the row Vector directly, so
	 * columns 21 to 23, which lie past the twenty headers and outside the table's column model,
	 * are read through tabModel instead of jTableItems.
	 */
	DefaultTableModel tabModel; 	//TableModel to show in Table

	JFrameSpeedKeys jFrameSpeedKeys = null;
	private String strSpeedKeysItem = null;

	JFrameFindCustomer jFrameFindCustomer = null;
	private Store storeObj = null;
	/**
	 * Used only in the constructor, to ask whether a suspended sale is stored. The answer decides
	 * whether Suspend or Resume starts out enabled.
	 */
	private SuspendedTransactions suspenedTxnObj = null;
	/**
	 * Upper coupon limit from the store transaction settings. ValidateSale and ValidateSale1 check
	 * the coupon field against it only when it is above zero and no refund reference number is
	 * set.
	 */
	double highAmt = 0.0;
	/**
	 * Lower coupon limit from the store transaction settings. With lowAmt at 5, a coupon of 2.00
	 * fails ValidateSale, unless a refund reference number is set.
	 */
	double lowAmt = 0;
	
	/**
	 * Quantity that the fifteen-argument createBlankElement gives each newly added line. It is
	 * cast from the store value to int, so a stored 1.5 becomes 1.
	 */
	int defaultQty=0;
	/**
	 * When false, the SaveSale overloads save without printing any receipt and without opening the
	 * cash drawer. Loaded from the store transaction settings in the constructor.
	 */
	boolean printOnSave = true; // Default qty of ordered item   
	/**
	 * Decimal places setting from Store.getRounding. It is passed as the second argument to the
	 * df.round calls in the pricing and total methods.
	 */
	int rounding_2=0;
	/**
	 * Store setting, read after formLoad. When false, the constructor unticks and disables the tax
	 * exempt box, overriding whatever formLoad enabled for the role.
	 */
	boolean taxExmptSales = true;

	rounding df = new rounding();
	JFrameNumberPad jFrameNumberPad = null;

	/**
	 * Passed to the gift card, gift inquiry, check, debit and credit screens through
	 * setCustomeTitle.
	 */
	private String title = "NormalSale";
	int flagNormalSale = 1;
	boolean flag = false;
	/**
	 * Sum of the tax of each row built since the last NewSale or NewSale1. The SaveSale receipt
	 * calls pass it on. Rebuild paths reset it through NewSale1 before adding their copied rows
	 * back.
	 */
	private double taxOfTransaction = 0;
	/**
	 * Receipt switches loaded from the store card settings. For the gateway tested in the
	 * constructor, the credit and debit values are reloaded from that gateway's settings and the
	 * check and gift values are set true. SaveSale reads them to choose how many card receipt
	 * copies to print.
	 */
	boolean preventCheckPrint, preventGiftPrint, preventCreditPrint,
			preventDebitPrint;
	/**
	 * Set by formLoad from the role and by setSaAddInvFlag. While it is false, the Add Inventory
	 * button opens supervisor confirmation instead of the add item screen.
	 */
	boolean saAddInvFlag = false;
	/**
	 * Kept as the opposite of saAddInvFlag by setSaAddInvFlag. The Add Inventory click handler
	 * prompts only while both this and saAddInvFlag are false.
	 */
	private boolean saAddInvFlagCSA = true;
	/**
	 * Set to 1 when Add Inventory opens a supervisor prompt. Further presses then do nothing until
	 * setSaAddInvFlag puts it back to 0.
	 */
	private int saCSAframeCount = 0;

    /**
     * Whether a click on the tax exempt box recomputes taxes without a supervisor prompt. Set by
     * formLoad from the role, by resetValues and by setSaTaxExemptFlag.
     */
    boolean saTaxExemptFlag = false;
	/**
	 * While true, a click on the tax exempt box by a user lacking the right opens the supervisor
	 * prompt. The click handler sets it false when it opens a prompt, so only one prompt opens.
	 * setSaTaxExemptFlag sets it to the opposite of the granted state.
	 */
	boolean saTaxExemptONFlag = true;
	/**
	 * Whether a click on the coupon field opens the number pad. formLoad clears it for role "11",
	 * and resetValues clears it for every role.
	 */
	boolean jTextFieldCouponDiscountFlag = false;
	/**
	 * Refund permission state. Set from the role in formLoad and cleared by resetValues.
	 */
	boolean saRefundFlag = false;
	boolean tempFlag = false;
	/**
	 * Set just before the debit or credit screen opens: true when the net total is zero or less,
	 * otherwise false. It is passed to that screen's constructor.
	 */
	boolean refundFlag = false;
	private String strCardHolderName = "";
    /**
     * Result of PoleDisplay.isPolePresent, taken once in initComponents. Only the fifteen-argument
     * createBlankElement writes to the pole display, and only while this is true.
     */
    private boolean isPoleDisplayAttached = false;
	private CustomerPoleDisplay PoleDisplay=null;
	/**
	 * Gateway name read once in the constructor, before initComponents. It chooses the settings
	 * source in the constructor and formLoad, the card number rule in the eight-argument SaveSale
	 * and the verification table in the ten-argument one.
	 */
	private String ActivePaymentGateway=null;
	/**
	 * Lets the related items step run once per sale. callJFrameRelatedItems sets it on first use
	 * and returns true at once while it is set. NewSale and a successful suspend clear it;
	 * NewSale1 does not.
	 */
	boolean flagRelatedItemsAccessed = false;
	/**
	 * Formats a double with at least one integer digit and exactly two decimals, so 30 becomes
	 * "30.00". Used for the remaining amount sent to an unfinished split tender.
	 */
	DecimalFormat lDF = new DecimalFormat("#########0.00");
	
	/**
	 * Maps a discount description to {id, rate, type}. Filled by loadDiscountCombo and
	 * reLoadDiscountCombo, and read when a sale discount combo selection is applied. The "Full
	 * Value" entry maps to id "0" and rate "0".
	 */
	private Hashtable htRefundDiscount = new Hashtable();
	/**
	 * Maps a discount id to its rate and is filled only by loadDiscountCombo. calculateTotal1 and
	 * applyFixDiscount use it to find a row's percentage from the discount id in column 6.
	 */
	private Hashtable htRefundDiscountRate = new Hashtable();

	/**
	 * Created again on each getItemImage call and used to look up the image path for an item id.
	 */
	private ImageUtilityService imageUtilityService;
	private BigImageUtilityService bigImageUtilityService;

	private static final String PRODUCT_IMAGE_EXTENSION = "_small.png";
	private static final String PRODUCT_IMAGE_PATH = System.getProperty("user.dir") + "/Product-images";
	private static final String ITEM = "item";

	/**
	 * Picture used when no path is indexed for an item or the indexed file does not exist. The
	 * path is taken relative to the working directory.
	 */
	private String noImageAvailablePath = System.getProperty("user.dir") + "/res/images/no-image-available.png";

	private JButton jButtonAddCustomer;
    
    
    // Variables declaration - do not modify
	private javax.swing.JButton jButtonAddInventory;
	private JButton jButtonAddItem;
	private JButton jButtonCashSale;
	private JButton jButtonPackageSale;
	private JButton jButtonCheck;
	private JButton jButtonCreditCard;
	private JButton jButtonDebitCard;
	private JButton jButtonExit;
	private JButton jButtonFindCustomer;
	private JButton jButtonGift;
	private JButton jButtonLogo1;
	private JButton jButtonPriceLookup;
	private JButton jButtonRefundSale;
	private JButton jButtonSearch;
	private JButton jButtonSpeedKeys;
	private JButton jButtonQoh;
	private JButton jButtonSplitTender;
	private JButton jButtonVoid;
	private JButton jButtonSuspend;
	private JButton jButtonResume;
	private JButton jButtonGiftInq;
	private JCheckBox jCheckBoxTaxExempt;
	public JCheckBox jCheckBoxSaleDiscount;
	private JComboBox jComboDiscountID;
	private DefaultComboBoxModel jComboModel;
	private JLabel jLabel1;
	private JLabel jLabel2;
	private JLabel jLabel3;
	private JLabel jLabelCustomer;
	private JLabel jLabelDiscount;
	private JLabel jLabelFixDiscount;
	private JLabel jLabelItemTotal;
	private JLabel jLabelNetTotal;
	private JLabel jLabelTax;
	private JLabel jLabelComment;
	private JPanel jPanelSales;
	private JScrollPane jScrollPane1;
	private JScrollPane jScrollPaneItems;
	private JTable jTable1;
	private JTable jTableItems;
	private JTable jTableItemsBackup;
	private JTextField jTextFieldCustomer;
	private JTextField jTextFieldCustomerID;
	private JTextField jTextFieldDiscount;
	private JTextField jTextFieldDiscountCode;
	private JTextField jTextFieldDiscountPercentage;
	private JTextField jTextFieldFixDiscount;
	private JTextField jTextFieldFixDiscountCode;
	private JTextField jTextFieldItemTotal;
	private JTextField jTextFieldNetTotal;
	private JTextField jTextFieldReferenceNumber;
	private JTextField jTextFieldTax;
	private JTextField jTextFieldTaxCode;
	private JTextField jTextItemTotalwoTax;
	private JTextField jTextVendor;
	private JTextField jTextComment;
	private JLabel jLabelMode;
	private JButton jButtonSupport;

    /**
     * Builds the frame with only its components, without store settings, transaction, keyboards or
     * discount list; main uses it. The scan field then asks for focus.
     */
    public JFrameNormalSale()
    {
        initComponents();
        jTextVendor.requestFocus();
    }

	/**
	 * Builds the working sale screen. initComponents runs first because every later step touches
	 * its components. Store settings are loaded before formLoad and the tax exempt check, and the
	 * presence of a suspended sale decides which of Suspend and Resume is enabled.
	 */
	public JFrameNormalSale(JFrameParent parentObj, GraphicsDevice graphicsDevice) {
		ActivePaymentGateway=PaymentGatewaySelection.getActivePaymentGateway();
		initComponents();
		// The combo model is created in initComponents, so this must follow it. It fills the sale
		// discount choices and both discount maps.
		loadDiscountCombo();
		setWindowFull(graphicsDevice);
		setContentPane(wrapInBackgroundImage(jPanelSales,
				new ImageIcon(Constants.IMAGE_RESOURCE_PATH	+ "/transac_normalsale_back.jpg")));
		jButtonSpeedKeys.setMnemonic(KeyEvent.VK_F1);		
		parent = parentObj;		
		transactionObj = new POSTransaction();		
		jTableItems.getModel().addTableModelListener(this);
		Constants.logger.debug("POS Transaction");
		jFrameKeyboard = new JFrameKeyboard(this);
		jFrameNumberPad = new JFrameNumberPad(this);
		storeObj = new Store();
		// Loads the transaction settings before the coupon limits, default quantity, print flag
		// and rounding are read from storeObj.
		storeObj.getTransactionSettings();
		highAmt = storeObj.getHighAmount();
		lowAmt = storeObj.getLowAmount();
		defaultQty = (int) storeObj.getDefaultQty();
		printOnSave = storeObj.isPrintOnSave();
		// Loads the card settings that supply the four prevent flags read next.
		storeObj.getPCChargeSettings();		
		preventCheckPrint = storeObj.isCheckVerifPrevent();
		preventGiftPrint = storeObj.isGiftVerifPrevent();
		preventCreditPrint = storeObj.isCreditVerifPrevent();
		preventDebitPrint = storeObj.isDebitVerifPrevent();
		rounding_2 = storeObj.getRounding();		
		// When the active gateway equals the literal tested here, credit and debit flags are
		// reloaded from that gateway's own settings, and check and gift card prints are treated as
		// prevented.
		if(ActivePaymentGateway.equals("AUTH.NET"))
		{	
			storeObj.getADNSettings();			
			preventCreditPrint = storeObj.isCreditVerifPrevent();
			preventDebitPrint = storeObj.isDebitVerifPrevent();
			preventCheckPrint = true;
			preventGiftPrint = true;
		}
		jTextVendor.requestFocus();
		suspenedTxnObj = new SuspendedTransactions();
		// A stored suspended sale disables Suspend, so a second sale cannot be suspended over it.
		// With none stored, Resume is disabled instead.
		if (suspenedTxnObj.isRecExists()) {
			jButtonSuspend.setEnabled(false);
		} else {
			jButtonResume.setEnabled(false);
		}
		// formLoad reads the payment settings through storeObj, so it has to run after storeObj is
		// loaded.
		formLoad();
		// Read after formLoad, so a store that disallows tax exempt sales overrides the enabling
		// done there for every role.
		taxExmptSales = storeObj.isTaxExmptSales();
		if (!taxExmptSales) {
			jCheckBoxTaxExempt.setSelected(false);
			jCheckBoxTaxExempt.setEnabled(false);
		}
	}

	/**
	 * Receives a scanned bar code. It trims the code, shows it in the scan field, hides and shows
	 * the frame again, and looks it up through customSerach, which adds matching rows and
	 * recomputes the totals.
	 */
	@Override
	public void setUPC(String strBarCode) {
		Constants.logger.debug("In setUPC Method Iteam LookUp Frame.");
		strBarCode = strBarCode.trim();
		jTextVendor.setText(strBarCode);
		setVisible(false);
		setVisible(true);
		customSerach(strBarCode);
	}

	/**
	 * Returns focus to the scan field. While the shared split tender flag shows an unfinished
	 * split tender, Suspend and Resume are both disabled, so the sale cannot be swapped out.
	 */
	public void setCustomFocus() {
		jTextVendor.requestFocus();
		if (JFrameMultiSplitTender.isTxnInComplete) {
			jButtonSuspend.setEnabled(false);
			jButtonResume.setEnabled(false);
		}

	}


	/**
	 * Normalises a cost value from the item lookup. Null, blank or the text "null" in any case
	 * gives "0", and anything else is returned trimmed, so " 2.5 " gives "2.5".
	 */
	public String getUnitCost(String pStr) {
		if (pStr != null && pStr.trim().length() > 0
				&& !pStr.trim().equalsIgnoreCase("null")) {
			return pStr.trim();
		}
		return "0";
	}

	/**
	 * Looks up the key and adds one row per matching record with quantity 1. Price and discount
	 * come from the price book, and tax rates are zeroed when the record is flagged; an empty
	 * result shows the no data message and clears the scan field. Totals are recomputed and the
	 * table scrolls to its last row. Any exception is only logged, so rows added before a failing
	 * record stay.
	 */
	public void customSerach(String searchkey) {
		try {

			String itemId = null;
			String upc = null;
			String sellingPrice = null;
			String couponId = null;
			String coupondesc = null;
			String discountId = null;
			String discountRate = null;
			String taxId = null;
			String taxRate1 = null;
			String taxRate2 = null;
			String dependent = null;
			String minTaxable = null;
			String minTaxable2 = null;
			String itemName = null;
			String costprice = null;
			String columnName = "UPC";
			String columnName2 = "ItemID";
			Item item = new Item();
			PriceBookDetailsBean priceBookDetailsBean = new PriceBookDetailsBean();
			ItemTableHandler itemTable = new ItemTableHandler();

			// Item.getData2 receives the two column names and the key. Each returned String[] is
			// read by fixed index below; data[17] is the second minimum taxable amount.
			ArrayList aList = item.getData2(columnName.trim(),columnName2.trim(),searchkey);
			if (aList != null) {
				for (Iterator listIterator = aList.iterator(); listIterator.hasNext();) {
					String data[] = (String[]) listIterator.next();
					itemId = data[0];
					upc = data[1];
					// Price and discount come from the price book for the record's UPC and
					// data[2], not from the item record. A missing discount id becomes "" and a
					// missing rate becomes "0".
					priceBookDetailsBean = itemTable.getPriceBookeDetails(upc, data[2], "");
					sellingPrice = Double.toString(priceBookDetailsBean
							.getSellingPrice());
					if (priceBookDetailsBean.getDiscountId() != null) {
						discountId = Long.toString(priceBookDetailsBean
								.getDiscountId());
					} else {
						discountId = "";
					}
					if (priceBookDetailsBean.getDiscountRate() != null) {
						discountRate = Double.toString(priceBookDetailsBean
								.getDiscountRate());
					} else {
						discountRate = "0";
					}
					// Rows from the lookup start without a coupon. createBlankElement still
					// applies the coupon from JFrameAutoCoupon when one is set.
					couponId = "";
					coupondesc = "0";
					taxId = data[5];

					// data[12] equal to "1" or "true", in any case, makes both rates "0", so
					// createBlankElement adds no tax. If reading data[12] throws, for example on a
					// record shorter than thirteen fields, the record's rates are kept.
					try {
						if (data[12] != null
								&& (data[12].trim()
										.equalsIgnoreCase("1") || data[12]
										.trim().equalsIgnoreCase("true"))) {
							taxRate1 = "0";
							taxRate2 = "0";
						} else {
							taxRate1 = data[6];
							taxRate2 = data[7];
						}
					} catch (Exception lExp) {
						taxRate1 = data[6];
						taxRate2 = data[7];
					}

					dependent = data[8];
					minTaxable = data[9];
					minTaxable2 = data[17];
					itemName = data[10];
					costprice = getUnitCost(data[11]);

	
	        		// With Apply SALE Discount ticked, a complete combo selection replaces the
	        		// price book discount. getDiscount returns nulls for "Select", and in that
	        		// case the price book values stay.
	        		if (jCheckBoxSaleDiscount != null
						&& jCheckBoxSaleDiscount.isSelected()) {
					String[] newDiscount = getDiscount();
					if (newDiscount != null && newDiscount[0] != null
							&& newDiscount[0].trim().length() > 0
							&& newDiscount[1] != null
							&& newDiscount[1].trim().length() > 0) {
						discountId = newDiscount[0];
						discountRate = newDiscount[1];
					} 
				}
				// The eighteen-argument addRow is used, so the quantity here is "1" rather than
				// defaultQty. The calculated tax arguments start at "0" and are filled by
				// createBlankElement.
				addRow(itemId, upc, itemName, sellingPrice, discountId,	discountRate, taxId, taxRate1, taxRate2, dependent, minTaxable, "1", couponId, coupondesc, costprice, "0", "0", minTaxable2);

			}
				jTextVendor.requestFocus();
			} else {
				// No match for the key: the message is shown and the scan field is cleared for the
				// next scan.
				JOptionPane.showMessageDialog(this,
						ConstantMessages.POS_NO_DATA_MESSAGE);
				jTextVendor.setText("");
				jTextVendor.requestFocus();
			}
			// Runs on both paths, so the total fields match the table after any rows were added.
			CalculateTotals();
			jTextVendor.requestFocus();
		} catch (Exception e) {
			Constants.logger.debug("Exception ItemLookup " + e);
		}
		jTableItems.validate();
		// The rectangle starts at row count times row height, which brings the newest row into
		// view.
		Rectangle rect = new Rectangle(0, jTableItems.getRowCount()
				* jTableItems.getRowHeight(), 700, 500);
		jTableItems.scrollRectToVisible(rect);
	}

	/**
	 * Sets permission flags from the user's role, hides the pricing columns and enables the tender
	 * buttons from the payment settings. Roles "8" and "9" may use tax exempt and coupon entry
	 * without a supervisor prompt. Role "11" has tax exempt, coupon, percentage and sale discount
	 * controls disabled. Any other role gets all the flags set true. Exceptions while hiding
	 * columns or reading settings are only logged.
	 */
	public void formLoad() {
		if (UserManagement.getInstance().getRoleID().equals("8")
				|| UserManagement.getInstance().getRoleID().equals("9")) {
			flag = false;
			saRefundFlag = false;
			saAddInvFlag = false;
			saTaxExemptFlag = true;
			jTextFieldCouponDiscountFlag = true;
			jCheckBoxTaxExempt.setEnabled(true);
			jButtonAddInventory.setEnabled(true);
		} else if (UserManagement.getInstance().getRoleID().equals("11")) {
			flag = false;
			saRefundFlag = false;
			saAddInvFlag = false;
			saTaxExemptFlag = false;
			jCheckBoxTaxExempt.setEnabled(false);
			jTextFieldCouponDiscountFlag = false;
			jTextFieldFixDiscount.setEnabled(false);
			jTextFieldDiscountPercentage.setEnabled(false);
			jTextFieldDiscountPercentage.setEditable(false);
			jCheckBoxSaleDiscount.setEnabled(false);
			jButtonAddInventory.setEnabled(true);
		} else {
			flag = true;
			saRefundFlag = true;
			saAddInvFlag = true;
			saTaxExemptFlag = true;
			jTextFieldCouponDiscountFlag = true;
			jCheckBoxTaxExempt.setEnabled(true);
			jButtonAddInventory.setEnabled(true);
		}
		jTextVendor.setVisible(true);
		jTextVendor.requestFocus();		
		try {
			// After hiding, only model columns 0, 1, 3, 4 and 15 keep a width. Columns 20 to 23
			// are not in the column model at all.
			HideColumn(2);
			HideColumn(5);
			HideColumn(6);
			HideColumn(7);
			HideColumn(8);
			HideColumn(9);
			HideColumn(10);
			HideColumn(11);
			HideColumn(12);
			HideColumn(13);
			HideColumn(14);
			HideColumn(16);
			HideColumn(17);
			HideColumn(18);
			HideColumn(19);
			jTextFieldCustomerID.setVisible(false);
			// Each settings row holds four strings for credit, debit, gift card and check, in that
			// order; "1" enables the matching button. For the gateway tested here, the list comes
			// from that gateway's payment settings instead.
			ArrayList list = storeObj.getPcChargeSettings();
			if(ActivePaymentGateway.equals("AUTH.NET"))
			{	
				list = storeObj.getADNPaymentSetting();
			}
			Iterator it = list.iterator();
			// Every pass sets all five buttons, so when there are several rows the last row
			// decides.
			while (it.hasNext()) {
				String[] data = (String[]) it.next();
				String creditCardPayment = data[0];
				String debitCardPayment = data[1];
				String giftCardPayment = data[2];
				String checkPayment = data[3];				
				if (creditCardPayment == "1" || creditCardPayment.equals("1")) {
					jButtonCreditCard.setEnabled(true);
				} else {
					jButtonCreditCard.setEnabled(false);
				}
				if (debitCardPayment == "1" || debitCardPayment.equals("1")) {
					jButtonDebitCard.setEnabled(true);
				} else {
					jButtonDebitCard.setEnabled(false);
				}
				if (giftCardPayment == "1" || giftCardPayment.equals("1")) {
					jButtonGift.setEnabled(true);
				} else {
					jButtonGift.setEnabled(false);
				}
				if (checkPayment == "1" || checkPayment.equals("1")) {
					jButtonCheck.setEnabled(true);
				} else {
					jButtonCheck.setEnabled(false);
				}
				// Split Tender is enabled when at least one of the four payment types is enabled.
				// Credit "1" with the other three "0" still enables it.
				if ((creditCardPayment == "1" || creditCardPayment.equals("1"))
						|| (debitCardPayment == "1" || debitCardPayment
								.equals("1"))
						|| (giftCardPayment == "1" || giftCardPayment
								.equals("1"))
						|| (checkPayment == "1" || checkPayment.equals("1"))) {
					jButtonSplitTender.setEnabled(true);
				} else {
					jButtonSplitTender.setEnabled(false);
				}

			}
		} catch (Exception e) {
			Constants.logger.debug(" Exception Normal sale form loading "+e);

		}

	}

	/**
	 * Hides a column by fixing its minimum and maximum width at zero in the table's column model
	 * and in the header's column model. The column keeps its model index, so getValueAt still
	 * reads it.
	 */
	private void HideColumn(int iColumn) {
		jTableItems.getColumnModel().getColumn(iColumn).setMaxWidth(0);
		jTableItems.getColumnModel().getColumn(iColumn).setMinWidth(0);
		jTableItems.getTableHeader().getColumnModel().getColumn(iColumn)
				.setMaxWidth(0);
		jTableItems.getTableHeader().getColumnModel().getColumn(iColumn)
				.setMinWidth(0);
	}


	/**
	 * Reports String as the class of every column. The model's own class for the column is read
	 * first and then replaced.
	 */
	public Class getColumnClass(int column) {
		Class dataType = tabModel.getColumnClass(column);
		dataType = String.class;
		return dataType;
	}

	/**
	 * Method to add the Columns in table.
	 * 
	 */
	public void addColumns(String[] colName) {
		// Appends to the columns Vector. initComponents calls this before setDataVector, so the
		// model receives all twenty names.
		for (int i = 0; i < colName.length; i++)
			columns.addElement(colName[i]);
	}


	/**
	 * Adds a line at defaultQty through the fifteen-argument createBlankElement. When Apply SALE
	 * Discount is ticked, the line's discount is first replaced with the combo selection. If the
	 * table then holds more than five rows, every row is copied out, the table is cleared with
	 * NewSale1 and the copies are added again through the eighteen-argument addRow, so each line
	 * is priced again at its own quantity.
	 */
	public void addRow(String itemid, String UPC, String Name,
			String SellingPrice, String DiscountID, String DiscountRate,
			String TaxID, String TaxRate1, String TaxRate2, String Dependant,
			String MinTaxable, String pCostPrice, String calcTaxRate1, String calcTaxRate2,String minTaxable2) {
		
		// The combo choice is looked up in htRefundDiscount by its description. "Select", a blank
		// choice, or an entry with a blank id or rate leaves the passed discount unchanged.
		if (jCheckBoxSaleDiscount != null && jCheckBoxSaleDiscount.isSelected()) {
			// An empty model is refilled first, so getSelectedItem has an entry to return.
			if (jComboModel != null && jComboModel.getSize() <= 0) {
				reLoadDiscountCombo();
			}			
			String selectedDiscount = jComboModel.getSelectedItem().toString();
			if (selectedDiscount.trim().length() > 0 && !selectedDiscount.trim().equalsIgnoreCase("SELECT")) {
				String rateValue[] = ((String [])htRefundDiscount.get(selectedDiscount));
				if (rateValue != null && rateValue[0] != null && rateValue[0].trim().length() > 0 && 
						rateValue[1] != null && rateValue[1].trim().length() > 0) {
					DiscountID = rateValue[0].trim();
					DiscountRate = rateValue[1].trim();
				} 
			}
		}

		// The row is appended first and the table refreshed second: the Vector goes into rows,
		// which tabModel shares, and addNotify follows.
		Vector r = new Vector();		
		r = createBlankElement(itemid, UPC, Name, SellingPrice, DiscountID,
				DiscountRate, TaxID, TaxRate1, TaxRate2, Dependant,
				MinTaxable, pCostPrice, calcTaxRate1, calcTaxRate2,minTaxable2);
		rows.addElement(r);
		jTableItems.addNotify();
		// Once the table holds more than five lines, the current lines are copied, cleared with
		// NewSale1 (customer and discount fields stay) and added again through addRow.
		if (jTableItems.getRowCount() > 5) {

			// Copy the current lines, start a new sale and add them back
			ArrayList aListSalesBasic = new ArrayList();
			// Each array is sized to the view column count of twenty, but only slots 0 to 17 are
			// filled.
			String[] aStringSalesBasic = null;
			for (int jj = 0; jj < jTableItems.getRowCount(); jj++) {
				aStringSalesBasic = new String[jTableItems.getColumnCount()];
				// Each row is copied into the slot order that the re-add loop below passes to
				// addRow, not in table column order: slot 0 comes from column 3, slot 3 from
				// column 4, slot 11 from column 5, and slots 12 to 17 from columns 17 to 19 and 21
				// to 23.
				aStringSalesBasic[0] = jTableItems.getValueAt(jj, 3).toString();
				aStringSalesBasic[1] = jTableItems.getValueAt(jj, 1).toString();
				aStringSalesBasic[2] = jTableItems.getValueAt(jj, 2).toString();
				aStringSalesBasic[3] = jTableItems.getValueAt(jj, 4).toString();
				aStringSalesBasic[4] = jTableItems.getValueAt(jj, 6).toString();
				aStringSalesBasic[5] = jTableItems.getValueAt(jj, 7).toString();
				aStringSalesBasic[6] = jTableItems.getValueAt(jj, 8).toString();
				aStringSalesBasic[7] = jTableItems.getValueAt(jj, 9).toString();
				aStringSalesBasic[8] = jTableItems.getValueAt(jj, 10).toString();
				aStringSalesBasic[9] = jTableItems.getValueAt(jj, 11).toString();
				aStringSalesBasic[10] = jTableItems.getValueAt(jj, 12).toString();
				aStringSalesBasic[11] = jTableItems.getValueAt(jj, 5).toString();
				aStringSalesBasic[12] = jTableItems.getValueAt(jj, 17).toString();
				aStringSalesBasic[13] = jTableItems.getValueAt(jj, 18).toString();
				aStringSalesBasic[14] = jTableItems.getValueAt(jj, 19).toString();
				aStringSalesBasic[15] = tabModel.getValueAt(jj, 21).toString();
				aStringSalesBasic[16] = tabModel.getValueAt(jj, 22).toString();
				aStringSalesBasic[17] = tabModel.getValueAt(jj, 23).toString();
				aListSalesBasic.add(aStringSalesBasic);
			}
			// NewSale1 runs only after every line has been copied, because the copy reads its
			// values from jTableItems.
			NewSale1();
			// Re-adding goes through the eighteen-argument addRow, which does not check the row
			// count, so this path does not recurse. For example, the sixth item added triggers a
			// copy of six rows, one NewSale1 and six re-adds.
			for (int alistsales = 0; alistsales < aListSalesBasic.size(); alistsales++) {
				addRow(((String[]) aListSalesBasic.get(alistsales))[0],
						((String[]) aListSalesBasic.get(alistsales))[1],
						((String[]) aListSalesBasic.get(alistsales))[2],
						((String[]) aListSalesBasic.get(alistsales))[3],
						((String[]) aListSalesBasic.get(alistsales))[4],
						((String[]) aListSalesBasic.get(alistsales))[5],
						((String[]) aListSalesBasic.get(alistsales))[6],
						((String[]) aListSalesBasic.get(alistsales))[7],
						((String[]) aListSalesBasic.get(alistsales))[8],
						((String[]) aListSalesBasic.get(alistsales))[9],
						((String[]) aListSalesBasic.get(alistsales))[10],
						((String[]) aListSalesBasic.get(alistsales))[11],
						((String[]) aListSalesBasic.get(alistsales))[12],
						((String[]) aListSalesBasic.get(alistsales))[13],
						((String[]) aListSalesBasic.get(alistsales))[14],
						((String[]) aListSalesBasic.get(alistsales))[15],
						((String[]) aListSalesBasic.get(alistsales))[16],
						((String[]) aListSalesBasic.get(alistsales))[17]);
						
			}

		} else {
			// With five rows or fewer, the new row is only scrolled into view.
			jTableItems.validate();
			Rectangle rect = new Rectangle(0, jTableItems.getRowCount()
					* jTableItems.getRowHeight(), 700, 500);
			jTableItems.scrollRectToVisible(rect);
		}

	}

	/**
	 * Adds a line with an explicit quantity, coupon and calculated tax values, without the sale
	 * discount override or the five-row rebuild; every rebuild path adds its rows through this
	 * form. The scroll rectangle is computed before the row is appended, so it points at the row
	 * being added.
	 */
	public void addRow(String itemid,String UPC,String Name,String SellingPrice,String DiscountID,String DiscountRate,String TaxID,String TaxRate1,String TaxRate2,String Dependant,String MinTaxable , String Quantity,String CoupanId, String CoupanDisc,String pCostPrice,String calcTaxRate1,String calcTaxRate2,String minTaxable2) {
		
		
		Vector r = new Vector();

		r = createBlankElement(itemid,UPC,Name,SellingPrice,DiscountID,DiscountRate,TaxID,TaxRate1,TaxRate2,Dependant,MinTaxable,Quantity,CoupanId,CoupanDisc,pCostPrice,calcTaxRate1,calcTaxRate2,minTaxable2);
		Rectangle rect = new Rectangle(0, jTableItems.getRowCount() * jTableItems.getRowHeight(), 700, 500);
		rows.addElement(r);

		jTableItems.addNotify();
		jTableItems.revalidate();
		jTableItems.scrollRectToVisible(rect);
		
	}
	/**
	 * Prices one line and returns its 24-element row Vector. The line total is price times
	 * quantity, less the percentage discount, less the coupon while the total is still positive.
	 * Tax 1 and tax 2 are charged on that amount when the unit price after the percentage meets
	 * each minimum taxable value; tax 2 compounds on tax 1 when Dependant is "true". Text is
	 * parsed directly, so a blank or non-numeric price, quantity or rate throws. The row's tax is
	 * also added to taxOfTransaction.
	 */
	public Vector createBlankElement(String itemid,String UPC,String Name,String SellingPrice,String DiscountID,String DiscountRate,String TaxID,String TaxRate1,String TaxRate2,String Dependant,String MinTaxable , String Quantity,String CoupanId, String CoupanDisc,String pCostPrice,String calcTaxRate1,String calcTaxRate2,String minTaxable2) {
		
		double discount=0;
		double tax=0;
		double total=0;
		double itemtotal=0;
		double fixCoupanDisc = 0;
		String fixCoupanID = "";
		
		// Quantity must be a whole number because it goes through Integer.parseInt. Price 10.00
		// and quantity 2 give 20.
		itemtotal=(Double.parseDouble(SellingPrice)*(Integer.parseInt(Quantity)));  
        // A rate of 10 on 20 gives a discount of 2, leaving 18. The figures in these examples are
        // the values before the df.round calls.
        if(Double.parseDouble(DiscountRate)>0)
        {
            discount=(itemtotal*Double.parseDouble(DiscountRate)/100);
        }
        discount = df.round(discount, rounding_2);
        itemtotal=itemtotal-discount;
        
        itemtotal = df.round(itemtotal, rounding_2);
        
       
        // A coupon from JFrameAutoCoupon takes precedence over the CoupanDisc argument. Either
        // way, the per-unit amount is multiplied by the quantity, so 0.50 on two units gives 1.00.
        String[] lFixCoupanArr = JFrameAutoCoupon.getFixCoupan();
        if(lFixCoupanArr != null && lFixCoupanArr.length >= 2)
        {
       	 fixCoupanID = lFixCoupanArr[0];
       	fixCoupanDisc = Double.parseDouble(lFixCoupanArr[1])*Double.parseDouble(Quantity);
        }else if(Double.parseDouble(CoupanDisc)>0){
       	 fixCoupanDisc = Double.parseDouble(CoupanDisc)*Double.parseDouble(Quantity);
        }
       
        fixCoupanDisc = df.round(fixCoupanDisc, rounding_2);
        // The coupon is taken off and added into the discount only while the line total is above
        // zero. A line already at zero gets no coupon deduction.
        if(itemtotal>0)
        {
        	itemtotal = itemtotal - fixCoupanDisc;
        	discount = discount+fixCoupanDisc;
        }
        
       
        
		// The minimum taxable test uses the unit price after the percentage only, ignoring the
		// coupon and the quantity. Price 10 at 10% gives 9, so MinTaxable 9 taxes the line and
		// 9.01 does not. Tax 1 at 8% on 18 is 1.44.
		if((Double.parseDouble(TaxRate1)>0) && ((Double.parseDouble(SellingPrice)-(Double.parseDouble(SellingPrice)*Double.parseDouble(DiscountRate)/100))>=(Double.parseDouble(MinTaxable))))
        {
            tax=(itemtotal*Double.parseDouble(TaxRate1)/100);
            calcTaxRate1 = Double.toString(df.round(tax, rounding_2));
		}
        // Tax 2 is gated by its own minimum, minTaxable2, in the same way as tax 1.
        if((Double.parseDouble(TaxRate2)>0) && ((Double.parseDouble(SellingPrice)-(Double.parseDouble(SellingPrice)*Double.parseDouble(DiscountRate)/100))>=(Double.parseDouble(minTaxable2)) ))
        {
        	
        	// With Dependant "true", tax 2 is charged on the line plus tax 1: at 2% on 18 + 1.44
        	// that is 0.3888 before df.round. Otherwise 2% of 18 gives 0.36.
        	if(Dependant.equals("true"))
            {
            	calcTaxRate2 = Double.toString(df.round(((itemtotal+tax)*Double.parseDouble(TaxRate2)/100), rounding_2));
                tax=tax+Double.parseDouble(calcTaxRate2);
                
            }else
            {
                // In this branch calcTaxRate2 is stored without passing through df.round.
                calcTaxRate2 = Double.toString((itemtotal*Double.parseDouble(TaxRate2)/100));
                tax=tax+Double.parseDouble(calcTaxRate2);
                }
          }
        tax = df.round(tax, rounding_2);

        // Line total with tax: for the example, 18 + 1.44 + 0.36 gives 19.80.
        total=itemtotal+tax;
        total = df.round(total, rounding_2);
		
		// The element order below is the row layout that every other method reads by index: 0
		// picture, 1 UPC, 2 name, 3 item id, 4 price text, 5 quantity, 6 discount id, 7 discount
		// rate, 8 tax id, 9 and 10 tax rates, 11 dependant flag, 12 minimum taxable, 13 discount,
		// 14 tax, 15 total, 16 line total before tax, 17 coupon id, 18 coupon amount, 19 cost, 20
		// zero, 21 and 22 calculated taxes, 23 second minimum.
		Vector t = new Vector();
		  
		// A null picture is stored as "", so every later element keeps its fixed position.
		ImageIcon imageIcon=getItemImage(UPC,itemid);
		if(null==imageIcon){
			t.addElement("");
		}else{
			t.addElement(imageIcon);
		}
		
		t.addElement(UPC);
		t.addElement(Name);
		t.addElement(itemid);
		t.addElement(df.doubleToString(Double.parseDouble(SellingPrice)));
		t.addElement(Integer.parseInt(Quantity));
		t.addElement(DiscountID);
		t.addElement(DiscountRate);
		t.addElement(TaxID);
		t.addElement(TaxRate1);
		t.addElement(TaxRate2);
		t.addElement(Dependant);
		t.addElement(MinTaxable);
		// Discount and tax are stored as String, the total at index 15 as a Double and the
		// quantity at index 5 as an Integer. Readers call toString before parsing them.
		t.addElement(String.valueOf(discount));
		t.addElement(String.valueOf(tax));
		t.addElement(total);
		t.addElement(df.doubleToString(itemtotal));
		if(lFixCoupanArr != null && lFixCoupanArr.length >= 2)
		{
			t.addElement(fixCoupanID);
			t.addElement(CoupanDisc);
		}else{
			t.addElement(CoupanId);
			t.addElement(CoupanDisc);
		}
		t.addElement(pCostPrice);
		t.addElement(0);
		// Added between elements, so every row built adds its tax to the running sum. Rebuild
		// paths reset the sum through NewSale1 before they add rows again.
		taxOfTransaction=taxOfTransaction+tax;
		t.addElement(calcTaxRate1);
		t.addElement(calcTaxRate2);
		t.addElement(minTaxable2);
		
		return t;
	}
	
	/**
	 * Loads the item's picture scaled to 60 by 70 pixels. The placeholder is used when no path is
	 * indexed for the item id or the file is missing. On any exception the stack trace is printed
	 * and whatever icon was set so far, possibly null, is returned.
	 */
	public ImageIcon getItemImage(String upc, String itemId){
		ImageIcon imageIcon=null;
		
		String imagePath = "";
		try {
			imageUtilityService = new ImageUtilityServiceImpl();
			// The path comes from the image index for the item id, using the database
			// configuration from DatabaseHandler.
			imagePath = imageUtilityService.fetchImagePathFromIndex(itemId, DatabaseHandler.getDBConfiguration());
			if(null==imagePath){
				imageIcon=new ImageIcon(new ImageIcon(noImageAvailablePath).getImage().getScaledInstance(60, 70, java.awt.Image.SCALE_DEFAULT) );  
			}else{
				File isImageExist=new File(imagePath);
				// The icon is built before the existence check; a missing file then replaces it
				// with the placeholder.
				imageIcon=new ImageIcon(new ImageIcon(imagePath).getImage().getScaledInstance(60, 70, java.awt.Image.SCALE_DEFAULT) );  
				if(!isImageExist.exists()){
					imageIcon=new ImageIcon(new ImageIcon(noImageAvailablePath).getImage().getScaledInstance(60, 70, java.awt.Image.SCALE_DEFAULT) );  
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return imageIcon;
	}
	
	
	
	/**
	 * Prices a newly added line at defaultQty; the fifteen-argument addRow uses it. It follows the
	 * eighteen-argument version with these differences: the coupon comes only from
	 * JFrameAutoCoupon and is taken once rather than per unit, the line total is rounded before
	 * the discount, and the coupon columns hold 0 when no coupon is set. It also shows the item on
	 * the customer pole display when one is attached.
	 */
	public Vector createBlankElement(String itemid,String UPC,String Name,String SellingPrice,String DiscountID,String DiscountRate,String TaxID,String TaxRate1,String TaxRate2,String Dependant,String MinTaxable, String pCostPrice,String calcTaxRate1,String calcTaxRate2,String minTaxable2) {
		double discount=0;
		double tax=0;
		double total=0;
		double itemtotal=0;
		double fixCoupanDisc = 0;
		String fixCoupanID = "";
		
		String[] lFixCoupanArr = JFrameAutoCoupon.getFixCoupan();
	 	
		// The currency symbol is fetched from the general settings on each call and is used only
		// to prefix prices on the pole display.
		GeneralSettingsTableHandler generalSettingsTbHandler =  new GeneralSettingsTableHandler();
	 	String currency = generalSettingsTbHandler.fetchCurrency();
		if(lFixCoupanArr != null && lFixCoupanArr.length >= 2)
		{
			fixCoupanID = lFixCoupanArr[0];
			fixCoupanDisc = Double.parseDouble(lFixCoupanArr[1]);
		}
		fixCoupanDisc = df.round(fixCoupanDisc, rounding_2);
		
		// With defaultQty 1 and price 4.99, the line starts at 4.99 before any discount.
		itemtotal=Double.parseDouble(SellingPrice)*defaultQty;  
		itemtotal = df.round(itemtotal, rounding_2);
        if(Double.parseDouble(DiscountRate)>0)
        {
            discount=(itemtotal*Double.parseDouble(DiscountRate)/100);
        }
        discount = df.round(discount, rounding_2);
        
        itemtotal=itemtotal-discount;
        
        // Same guard as the quantity version: the coupon is deducted and added into the discount
        // only while the line total is positive.
        if(itemtotal>0)
        {
        	itemtotal = itemtotal - fixCoupanDisc;
        	discount = discount+fixCoupanDisc;
        }
        // Tax follows the same minimum taxable tests and the same compounding as the quantity
        // version.
        if((Double.parseDouble(TaxRate1)>0) && ((Double.parseDouble(SellingPrice)-(Double.parseDouble(SellingPrice)*Double.parseDouble(DiscountRate)/100))>=(Double.parseDouble(MinTaxable))) )
        {
            tax=(itemtotal*Double.parseDouble(TaxRate1)/100);
            calcTaxRate1 = Double.toString(df.round(tax, rounding_2));
		}
        if((Double.parseDouble(TaxRate2)>0) && ((Double.parseDouble(SellingPrice)-(Double.parseDouble(SellingPrice)*Double.parseDouble(DiscountRate)/100))>=(Double.parseDouble(minTaxable2)) ))
        {
            if(Dependant.equals("true"))
            {
            	calcTaxRate2 = Double.toString(df.round(((itemtotal+tax)*Double.parseDouble(TaxRate2)/100), rounding_2));
                tax=tax+Double.parseDouble(calcTaxRate2);
            }else
            {
            	calcTaxRate2 = Double.toString((itemtotal*Double.parseDouble(TaxRate2)/100));
                tax=tax+Double.parseDouble(calcTaxRate2);
            }
        }
        tax = df.round(tax, rounding_2);
        
        
        total=itemtotal+tax;
        total = df.round(total, rounding_2);
		Vector t = new Vector();
		ImageIcon imageIcon=getItemImage(UPC,itemid);
		if(null==imageIcon){
			t.addElement("");
		}else{
			t.addElement(imageIcon);
		}
		
		t.addElement(UPC);
		t.addElement(Name);
		t.addElement(itemid);
		t.addElement(df.doubleToString(Double.parseDouble(SellingPrice)));
		t.addElement(defaultQty);
		t.addElement(DiscountID);
		t.addElement(DiscountRate);
		t.addElement(TaxID);
		t.addElement(TaxRate1);
		t.addElement(TaxRate2);
		t.addElement(Dependant);
		t.addElement(MinTaxable);
		t.addElement(String.valueOf(discount));
		t.addElement(String.valueOf(tax));
		t.addElement(total);
		t.addElement(df.doubleToString(itemtotal));
		// Columns 17 and 18 receive the coupon id and per-unit amount, or 0 and 0 when no coupon
		// is set. Later rebuilds pass these back as coupon arguments.
		if(lFixCoupanArr != null && lFixCoupanArr.length >= 2)
		{
			t.addElement(fixCoupanID);
			t.addElement(fixCoupanDisc);
		}else{
			t.addElement(0);
			t.addElement(0);
		}
		t.addElement(pCostPrice);
		t.addElement(0);
		taxOfTransaction=taxOfTransaction+tax;
		t.addElement(calcTaxRate1);
		t.addElement(calcTaxRate2);
		t.addElement(minTaxable2);
		// The pole line shows the name, currency plus price, the quantity, and currency plus price
		// times defaultQty, which is the total before discount.
		if(isPoleDisplayAttached)
		{
			PoleDisplay.writeCustomerPoleDisplay(Name,currency+SellingPrice,Integer.toString(defaultQty),currency+df.doubleToString(Double.parseDouble(SellingPrice)*defaultQty));
		}
		return t;
	}
	/**
	 * Removes a row by model index and refreshes the table. -1, the value getSelectedRow gives
	 * when nothing is selected, is ignored. Totals are not recomputed here.
	 */
	public void deleteRow(int index) {
		if (index != -1) {
			rows.removeElementAt(index);
			jTableItems.addNotify();
		}

	}

	public void tableChanged(TableModelEvent source) {
		String msg = "";

		switch (source.getType()) {
		default:
			return;
		}

	
	}
	/**
	 * Rebuilds the total fields from the table. Line totals (column 15), discounts (13) and taxes
	 * (14) are summed; the untaxed total is totals minus taxes; tax exemption removes the tax from
	 * the item total; and the net total is the item total less the coupon field. Rows of 19.80 and
	 * 5.00 with taxes 1.80 and 0 give item total 24.80 and untaxed 23.00. A 3.00 coupon then gives
	 * a net of 21.80, or 20.00 with tax exempt ticked.
	 */
	public void CalculateTotals()
    {
      double doubleItemTotal=0;
      double doubleTotalDiscount=0;
      double doubleCoupanDiscount = 0;
      double doubleTotalTax=0;
      double doubleFixDiscount=0;
      double doubleNetTotal=0;
      double doubleItemTotalwoTax=0;
      
          for(int i=0;i<jTableItems.getRowCount();i++)
          {
        	  // A value with two or more digits after the point goes through df.round with 2
        	  // before it is added. "19.8" is added as it is, and "1.44" goes through df.round
        	  // first.
        	  if((jTableItems.getValueAt(i,15).toString()).contains("."))
              {
            	  if(jTableItems.getValueAt(i,15).toString().substring((jTableItems.getValueAt(i,15).toString()).indexOf(".")).length()>2)
            	  {
            		  doubleItemTotal+=(df.round(Double.parseDouble(jTableItems.getValueAt(i,15).toString()),2));
            	  }else
            	  {
                  doubleItemTotal+=Double.parseDouble(jTableItems.getValueAt(i,15).toString());
            	  }
              }else
              {	  
            	  doubleItemTotal+=Double.parseDouble(jTableItems.getValueAt(i,15).toString());
              }
            if((jTableItems.getValueAt(i,13).toString()).contains("."))
            {
      	  		if(jTableItems.getValueAt(i,13).toString().substring((jTableItems.getValueAt(i,13).toString()).indexOf(".")).length()>2)
      	  		{
      	  			doubleTotalDiscount+=(df.round(Double.parseDouble(jTableItems.getValueAt(i,13).toString()),2));
      	  			
      	  		}else
      	  		{
      	  			doubleTotalDiscount+=Double.parseDouble(jTableItems.getValueAt(i,13).toString());
      	  		}	
            }else
            {	  
      	  		doubleTotalDiscount+=Double.parseDouble(jTableItems.getValueAt(i,13).toString());
            }
            
            // Coupon amounts in column 18 are summed the same way as the other columns.
            if((jTableItems.getValueAt(i,18).toString()).contains("."))
            {
      	  		if(jTableItems.getValueAt(i,18).toString().substring((jTableItems.getValueAt(i,18).toString()).indexOf(".")).length()>2)
      	  		{
      	  			doubleCoupanDiscount+=(df.round(Double.parseDouble(jTableItems.getValueAt(i,18).toString()),2));
      	  		}else
      	  		{
      	  			doubleCoupanDiscount+=Double.parseDouble(jTableItems.getValueAt(i,18).toString());
      	  		}	
            }else
            {	  
      	  		doubleCoupanDiscount+=Double.parseDouble(jTableItems.getValueAt(i,18).toString());
            }
            if((jTableItems.getValueAt(i,14).toString()).contains("."))
            {
      	  		if(jTableItems.getValueAt(i,14).toString().substring((jTableItems.getValueAt(i,14).toString()).indexOf(".")).length()>2)
      	  		{
      	  			doubleTotalTax+=(df.round(Double.parseDouble(jTableItems.getValueAt(i,14).toString()),2));
      	  		}else
      	  		{
      	  			doubleTotalTax+=Double.parseDouble(jTableItems.getValueAt(i,14).toString());
      	  		}	
            }else
            {	  
      	  		doubleTotalTax+=Double.parseDouble(jTableItems.getValueAt(i,14).toString());
            }
           
          }
	 	  // Taken before the exemption check, so the untaxed figure is the same whether or not tax
	 	  // exempt is ticked.
	 	  doubleItemTotalwoTax = df.round(doubleItemTotal-doubleTotalTax, rounding_2);
	 	 // Reads the box itself, so ticking it and calling this again changes the totals without
	 	 // touching any row.
	 	 if((jCheckBoxTaxExempt.isSelected()))
	 	 {
	 		doubleItemTotal = df.round(doubleItemTotal-doubleTotalTax, rounding_2);
	 		doubleTotalTax =0.00;
	 	 }else
	 	 {
	 		 doubleTotalTax = df.round(doubleTotalTax, rounding_2);
	 	 }
	 	  doubleItemTotal = df.round(doubleItemTotal, rounding_2);
	 	  doubleItemTotalwoTax = df.round(doubleItemTotalwoTax, rounding_2);
	 	  doubleTotalDiscount = df.round(doubleTotalDiscount, rounding_2);
          jTextFieldTax.setText(df.doubleToString(doubleTotalTax));
          jTextFieldTax.validate();
          jTextItemTotalwoTax.setText(df.doubleToString(doubleItemTotalwoTax));
          jTextItemTotalwoTax.validate();
          jTextFieldItemTotal.setText(df.doubleToString(doubleItemTotal));
          jTextFieldItemTotal.validate();
          jTextFieldDiscount.setText(df.doubleToString(doubleTotalDiscount));
          jTextFieldDiscount.validate();
          // The coupon field is read, passed through df.round and written back, so it shows the
          // same formatting as the other fields after each recalculation.
          doubleFixDiscount = df.round(Double.parseDouble(jTextFieldFixDiscount.getText()), rounding_2);
          jTextFieldFixDiscount.validate();
          jTextFieldFixDiscount.setText(df.doubleToString(doubleFixDiscount));
          jTextFieldNetTotal.setText(df.doubleToString(df.round(doubleItemTotal-doubleFixDiscount, rounding_2)));
          String netTotalText=jTextFieldNetTotal.getText();
          // Pad a single decimal digit to two places
          String decimalDigits = netTotalText.substring(netTotalText.indexOf( "."  ) + 1, netTotalText.length()   );
          // Takes the digits after the point of the net total text. A single digit, as in "20.5",
          // is padded to "20.50".
          if(decimalDigits.length()==1)
          {
	          netTotalText=netTotalText+"0";
	          jTextFieldNetTotal.setText(netTotalText);
          }
          jTextFieldNetTotal.validate();
          
          
    }
	/**
	 * Recomputes each row's tax and total from its price, quantity, rates and stored discount,
	 * writes them back into columns 13 to 15 and refills the total fields. The tax exempt click
	 * uses it, so ticking the box sets every row's tax to zero. Here the single minimum in column
	 * 12 gates both taxes, and per-row results do not pass through df.round.
	 */
	public void ReCalculateTotals()
    {
      double doubleItemTotal=0;
      double doubleItemTotalwoTax = 0;
      double doubleTotalDiscount=0;
      double doubleTotalTax=0;
      double doubleFixDiscount=0;
      double doubleNetTotal=0;
      
      double discount=0;
      double tax=0;
      double total=0;
      double itemtotal=0;
      double SellingPrice=0, Quantity=0, TaxRate1=0, TaxRate2=0, DiscountRate=0, MinTaxable=0;
      String Dependant="";
      
          for(int i=0;i<jTableItems.getRowCount();i++)
          {
        	  discount=0;
              tax=0;
              total=0;
        	 
        	  // Quantity is parsed as a double here, although rows store it as an Integer.
        	  SellingPrice = Double.parseDouble((jTableItems.getValueAt(i,4)).toString());
        	  Quantity = Double.parseDouble((jTableItems.getValueAt(i,5)).toString());
        	  TaxRate1 = Double.parseDouble((jTableItems.getValueAt(i,9)).toString());
        	  TaxRate2 = Double.parseDouble((jTableItems.getValueAt(i,10)).toString());
        	  DiscountRate = Double.parseDouble((jTableItems.getValueAt(i,7)).toString());
        	  Dependant= (jTableItems.getValueAt(i,11)).toString();
        	  MinTaxable = Double.parseDouble((jTableItems.getValueAt(i,12)).toString()); 

              itemtotal=(SellingPrice*Quantity);
              
              // The stored discount in column 13 already includes any coupon, so the coupon is not
              // taken off again.
              discount=Double.parseDouble(jTableItems.getValueAt(i,13).toString());
              itemtotal=itemtotal-discount;
              
              // Price 10 at a 10% rate gives 9, which meets a minimum of 9. With 18 after
              // discount, 8% and a non-dependent 2% give 1.44 + 0.36 = 1.80; with the box ticked
              // the tax becomes 0 and the row total 18.
              if((SellingPrice-(SellingPrice*DiscountRate/100))>=(MinTaxable))
              {
                  if(TaxRate1>0)
                  {
                      tax=(itemtotal*TaxRate1/100);
                  }
                            
                  if(TaxRate2>0)
                  {
                      if(Dependant.equals("true"))
                      {
                          // With Dependant "true", tax 2 is charged on the line plus tax 1, as in
                          // createBlankElement.
                          tax=tax+(itemtotal+tax)*TaxRate2/100;
                      }else
                      {
                          tax=tax+itemtotal*TaxRate2/100;
                      }
                  }
              }
              if((jCheckBoxTaxExempt.isSelected()))
              {
            	  tax=0;
              }
              total=itemtotal+tax;
            // Column 15 receives a Double, and columns 13 and 14 receive Strings: the same types
            // createBlankElement stores, so later toString parsing works unchanged.
            jTableItems.setValueAt(String.valueOf(discount), i,13);
            jTableItems.setValueAt(String.valueOf(tax), i,14);
            jTableItems.setValueAt(total, i,15);
            doubleItemTotal+=total;
            // The untaxed total is summed from each row's total less its tax.
            doubleItemTotalwoTax += (total-tax);
             doubleTotalDiscount+=discount;
            doubleTotalTax+=tax;
          }
          doubleItemTotal = df.round(doubleItemTotal, rounding_2);
          doubleTotalDiscount = df.round(doubleTotalDiscount, rounding_2);
          jTextFieldTax.setText(df.doubleToString(doubleTotalTax));
          jTextFieldTax.validate();
          jTextFieldItemTotal.setText(df.doubleToString(doubleItemTotal));
          jTextFieldItemTotal.validate();
          
          jTextItemTotalwoTax.setText(df.doubleToString(doubleItemTotalwoTax));
          jTextItemTotalwoTax.validate();
          
          jTextFieldDiscount.setText(df.doubleToString(doubleTotalDiscount));
          jTextFieldItemTotal.validate();
          // The net total is the item total less the coupon field, written without the one-digit
          // padding that CalculateTotals adds.
          doubleFixDiscount = Double.parseDouble(jTextFieldFixDiscount.getText());
          jTextFieldFixDiscount.validate();
          jTextFieldNetTotal.setText(df.doubleToString(doubleItemTotal-doubleFixDiscount));
          jTextFieldNetTotal.validate();
          
          
    }
	
	/**
	 * Reports packages whose component items are all in the sale, without changing any row. The
	 * column 1 value of each row is passed to getPackageItemDetails, whose records come grouped by
	 * package id in data[0], with a component in data[1]. Each time the package id changes, the
	 * finished group is compared with the sale, and a message names its components and the package
	 * id. Exceptions are only logged.
	 */
	public void PackageSearch() { 
        /*search for Package Item*/
        try{
            String itemId = null;
            ArrayList aListPackage = new ArrayList();
            ArrayList aListSales = new ArrayList();
            int j=0;
            String strPackageitemID="";
                for (int i = 0; i < jTableItems.getRowCount(); i++) {
                    aListSales.add(i,jTableItems.getValueAt(i, 1).toString());
                }                    
            Item item = new Item();           
            ArrayList aList=item.getPackageItemDetails(aListSales);
            int intSize=aList.size();
            int i=0;
            int answer=0;
            String strPackageUPC="",strItemsList="";
            if(aList != null)
            {
                // The outer and inner loops share one index, so each record is read once. The
                // inner loop collects one group, and a change of package id closes it.
                while (i<intSize)
                {
                    while(i<intSize)
                    {
                         String[] data = (String[])aList.get(i);
                         // Group boundary: a new package id following a non-empty one. With
                         // records (P1,A), (P1,B), (P2,C) and both A and B in the sale, the check
                         // on [A,B] passes at (P2,C) and the message lists A,B.
                         if(!strPackageitemID.equals("")&&!strPackageitemID.equals(data[0].toString())){
                            if(aListSales.containsAll(aListPackage))
                            {                          
                               JOptionPane.showMessageDialog(this, "A package exists for items in the transaction.("+strItemsList+") Package item UPC is "+strPackageitemID, "[POS System] Package ",
                                       JOptionPane.INFORMATION_MESSAGE);
                            }
                            strItemsList="";
                            aListPackage = new ArrayList();
                            j=0;
                    
                         }
                         // Components are stored at position j, which restarts at 0 for each
                         // group.
                         aListPackage.add(j,data[1]);//Items under Package 
                         strPackageUPC=data[0].toString();//Package Item
                         if(!strItemsList.equals(""))strItemsList=strItemsList+",";
                         strItemsList=strItemsList+data[1].toString();
                         j++;i++;
                         strPackageitemID=data[0].toString();
                    }
                    if(i==intSize)
                    {
                        if(aListSales.containsAll(aListPackage))
                        {                                
                        }
                    }
                    aListPackage = new ArrayList();
                }
            }
        }catch(Exception e)
        {
          Constants.logger.debug("Exception ItemPackageSearch "+e);  
        }
    }
	
	/**
	 * Checks the sale before any tender screen opens. It returns false after showing all problems
	 * in one dialog: no rows, a comment over fifty characters, or, when no refund reference is
	 * set, a coupon outside lowAmt to highAmt. The package step and RowItemsConsolidation run
	 * whatever the result, so the rows can be rebuilt even when false is returned. submitFlag is
	 * cleared at the end, so the calling button can be pressed again.
	 */
	public boolean ValidateSale() {

		boolean blnResult=true;
		ArrayList msg = new ArrayList();
		String refNumber = jTextFieldReferenceNumber.getText();
		try{
			if (jTableItems.getRowCount() == 0) {
				msg.add("Please add an Item!");
			}
			if(jTextComment.getText().length()>50){
				msg.add("Comment can not be more than 50 character.");
				jTextComment.requestFocus();
			}
			// Refund sales skip the limits, because setRefundData puts the refund amount in the
			// coupon field. With lowAmt 0 and highAmt 50, a coupon of 60 is rejected; with highAmt
			// 0 there is no upper limit.
			if(refNumber.equals("")){
				if (Double.parseDouble(jTextFieldFixDiscount.getText().toString()) < lowAmt ) {
					   msg.add("Please enter Discount greater than or equal to Lower limit Amount ("+lowAmt+")!");					  
				}
                                if (highAmt >0 && Double.parseDouble(jTextFieldFixDiscount.getText().toString()) > highAmt ) {
					   msg.add("Please enter Discount less than or equal to Higher Limit Amount ("+highAmt+")!");					  
				}
			}
			if (!msg.isEmpty()) {
				JOptionPane.showMessageDialog(this, msg.toArray(), "[POS System] Error ", JOptionPane.ERROR_MESSAGE);
				blnResult=false;
				jTextVendor.requestFocus();
			}
			// Constants.PACKAGE_RANGUP_FLAG_SALE chooses between PackageSearch1, which rewrites
			// complete component sets into package rows, and PackageSearch, which only reports
			// packages.
			if(Constants.PACKAGE_RANGUP_FLAG_SALE){
				PackageSearch1();}else{PackageSearch();}		
			// Merges equal lines after the package step, so their quantities are summed before a
			// tender screen reads the net total.
			RowItemsConsolidation();
		}catch (Exception e) {
			Constants.logger.debug(" Exception Normalsale ValidateSale "+e);
		}
		submitFlag = false;
		return blnResult;
	}

	/**
	 * Selects one cell when both indexes are valid. -1 in either index, the no-selection value,
	 * leaves the selection unchanged.
	 */
	public void selectCell(int row, int col) {

		 if (row == -1 || col
					     == -1) {
					      // no cell is selected
					   }else{ // cell row,col is selected
		 				jTableItems.setRowSelectionInterval(row, row);
		 				jTableItems.setColumnSelectionInterval(col, col);
					  }
	}

    /**
     * Initialize the component.
     */
    private void initComponents() {
        jScrollPane1 = new JScrollPane();
        jTable1 = new JTable();
        jPanelSales = new JPanel();
        jCheckBoxTaxExempt = new JCheckBox();
        jCheckBoxSaleDiscount = new JCheckBox();
        jComboDiscountID = new JComboBox();
        jLabelCustomer = new JLabel();
        jLabelComment = new JLabel();
        jTextFieldCustomer = new JTextField();
        jTextComment = new JTextField();
        jButtonFindCustomer = new JButton();
        jScrollPaneItems = new JScrollPane();
        // rows and columns must exist before setDataVector, so the model takes these Vectors as
        // its data and headers.
        rows = new Vector();
        columns = new Vector();
        // The twenty headers set the column count. Row Vectors are longer, and the layout of their
        // elements is listed in createBlankElement.
        String [] columnNames = {"UPC","Item Name", "SKU", "Price", "Quantity", "DiscountID", "DiscountRate","TaxID","TaxRate1",
                                           "TaxRate2","Dependant", "MinTaxable", "Discount", "Tax", "Total", "Item Total","Coupan ID","Coupan Amt","Coupan Discount","CostPrice"};
        addColumns(columnNames);
        tabModel = new DefaultTableModel();
        tabModel.setDataVector(rows,columns);
        jTableItems = new SaleItemsTable();
        jTableItems.setRowHeight(50);
        jTableItems.setModel(tabModel);
        jButtonAddItem = new JButton();
        jLabelItemTotal = new JLabel();
        jTextFieldItemTotal = new JTextField();
        jLabelDiscount = new JLabel();
        jTextFieldDiscount = new JTextField();
        jLabelTax = new JLabel();
        jTextFieldTax = new JTextField();
        jLabelNetTotal = new JLabel();
        jButtonCashSale = new JButton();
        jButtonPackageSale = new JButton();
        jButtonCreditCard = new JButton();
        jButtonDebitCard = new JButton();
        jButtonCheck = new JButton();
        jButtonGift = new JButton();
        jButtonSplitTender = new JButton();
        jButtonAddInventory = new JButton();
        jButtonAddCustomer = new JButton();
        jButtonSpeedKeys = new JButton();
        jButtonQoh = new JButton();
        jButtonPriceLookup = new JButton();
        jButtonSuspend = new JButton();
        jButtonGiftInq = new JButton();
        jButtonResume = new JButton();
        jTextFieldTaxCode = new JTextField();
        jTextFieldDiscountCode = new JTextField();
        jLabelFixDiscount = new JLabel();
        jTextFieldFixDiscountCode = new JTextField();
        jTextFieldFixDiscount = new JTextField();
        jTextFieldNetTotal = new JTextField();
        jTextFieldCustomerID = new JTextField();
        jTextVendor = new JTextField();
        jButtonExit = new JButton();
        jButtonSearch = new JButton();
        jButtonVoid = new JButton();
        jLabel1 = new JLabel();
        jLabel2 = new JLabel();
        jTextFieldReferenceNumber = new JTextField();
        jButtonLogo1 = new JButton();
        jTextItemTotalwoTax = new JTextField();
        jTextFieldDiscountPercentage = new JTextField();
        jLabel3 = new JLabel();
        jLabelMode = new  JLabel();
        jButtonSupport = new JButton();

        jTable1.setModel(new DefaultTableModel(
            new Object [][] {
                {null, null, null, null},
                {null, null, null, null},
                {null, null, null, null},
                {null, null, null, null}
            },
            new String [] {
                "Title 1", "Title 2", "Title 3", "Title 4"
            }
        ));
        jScrollPane1.setViewportView(jTable1);

        // Absolute layout: every component below is placed with setBounds on jPanelSales.
        getContentPane().setLayout(null);

        // Closing the window does nothing, so the sale is left only through the exit button or a
        // handler that disposes the frame.
        setDefaultCloseOperation(WindowConstants.DO_NOTHING_ON_CLOSE);
        setTitle("[POS] Normal Sale");
        setResizable(false);
        jPanelSales.setLayout(null);

        jPanelSales.setBorder(BorderFactory.createBevelBorder(BevelBorder.RAISED));
        // The mode label is added only when InstallSetup.APP_MODE equals "training", ignoring
        // case.
        if(InstallSetup.APP_MODE != null && InstallSetup.APP_MODE.equalsIgnoreCase("training")){
        jLabelMode.setFont(new Font("Arial", Font.PLAIN, 16));
        jLabelMode.setForeground(Constants.APP_RUNNING_MODE_TXT_COLOR);
        jLabelMode.setText("Training Mode");
        jPanelSales.add(jLabelMode);
        jLabelMode.setBounds(900,145, 200, 45);
        }

        jCheckBoxTaxExempt.setFont(new Font("Tahoma", 1, 12));
        jCheckBoxTaxExempt.setText("Tax Exempt");
        jCheckBoxTaxExempt.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
        jCheckBoxTaxExempt.setMargin(new Insets(0, 0, 0, 0));
        // The tax exempt box is handled through a mouse listener, so it reacts to mouse clicks
        // rather than to action events.
        jCheckBoxTaxExempt.addMouseListener(new MouseAdapter() {
            public void mouseClicked(MouseEvent evt) {
                jCheckBoxTaxExemptMouseClicked(evt);
            }
        });

        jPanelSales.add(jCheckBoxTaxExempt);
        jCheckBoxTaxExempt.setBounds(430, 510, 90, 20);

        jCheckBoxSaleDiscount.setFont(new Font("Tahoma", 1, 12));
        jCheckBoxSaleDiscount.setText("Apply SALE Discount");
        jCheckBoxSaleDiscount.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
        jCheckBoxSaleDiscount.setMargin(new Insets(0, 0, 0, 0));
        jCheckBoxSaleDiscount.addMouseListener(new MouseAdapter() {
            public void mouseClicked(MouseEvent evt) {
                jCheckBoxSaleDiscountMouseClicked(evt);
            }
        });

        jPanelSales.add(jCheckBoxSaleDiscount);
        jCheckBoxSaleDiscount.setBounds(140, 630, 150, 20);

        jComboDiscountID.setFont(new Font("Tahoma", 1, 12));
        // The combo model is kept in jComboModel. reLoadDiscountCombo later replaces it with a new
        // model and sets that model on the combo.
        jComboModel = new DefaultComboBoxModel(); 
        jComboDiscountID.setModel(jComboModel);
        jComboDiscountID.addFocusListener(new FocusAdapter() {
            public void focusLost(FocusEvent evt) {
            }
        });
        // Key presses and action events both call applyDiscount, so a single choice made from the
        // keyboard can reprice the rows more than once.
        jComboDiscountID.addKeyListener(new KeyAdapter() {
            public void keyPressed(KeyEvent evt) {
                jComboDiscountIDActionPerformed(evt);
            }
        });
        jComboDiscountID.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                jComboDiscountIDActionPerformed(evt);
            }
        });
        jComboDiscountID.addMouseListener(new MouseAdapter() {
            public void mouseClicked(MouseEvent evt) {
            }
        });
        jPanelSales.add(jComboDiscountID);
        jComboDiscountID.setBounds(292, 630, 180, 20);
        // Hidden and disabled until Apply SALE Discount is ticked.
        jComboDiscountID.setEnabled(false);
        jComboDiscountID.setVisible(false);

        jLabelCustomer.setFont(new Font("Arial", 1, 12));
        jLabelCustomer.setText("Customer:");
        jPanelSales.add(jLabelCustomer);
        jLabelCustomer.setBounds(340, 200, 70, 30);

        // Read-only. The name is set through _setCustomerData, or through the field reference that
        // is passed to the find customer screen.
        jTextFieldCustomer.setEditable(false);
        jTextFieldCustomer.setFont(new Font("Arial", 1, 12));
        jTextFieldCustomer.setBorder(BorderFactory.createEmptyBorder(1, 1, 1, 1));
        jTextFieldCustomer.addKeyListener(new KeyAdapter() {
            public void keyPressed(KeyEvent evt) {
                jTextFieldCustomerKeyPressed(evt);
            }
        });

        jPanelSales.add(jTextFieldCustomer);
        jTextFieldCustomer.setBounds(420, 200, 280, 30);

        ImageIcon findCustomerIcon = new ImageIcon("res/images/find_but.jpg");
        jButtonFindCustomer.setIcon(findCustomerIcon);
        jButtonFindCustomer.setFont(new Font("Arial", 1, 14));
        jButtonFindCustomer.setBorderPainted(false);
        jButtonFindCustomer.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                jButtonFindCustomerActionPerformed(evt);
            }
        });

        jPanelSales.add(jButtonFindCustomer);
        jButtonFindCustomer.setBounds(705, 190, 85, 37);

        jScrollPaneItems.setFont(new Font("Arial", 1, 24));
        jTableItems.setBorder(new SoftBevelBorder(BevelBorder.RAISED));
        jTableItems.setFont(new Font("Arial", 1, 24));
        jTableItems.setModel(tabModel);
        // Row selection is turned off. The click handler opens the row editor for the row returned
        // by getSelectedRow.
        jTableItems.setRowSelectionAllowed(false);
        jTableItems.setFont(new Font("Arial", Font.BOLD, 14));
        jTableItems.getTableHeader().setReorderingAllowed(false);
        jTableItems.addMouseListener(new MouseAdapter() {
            public void mouseClicked(MouseEvent evt) {
                jTableItemsMouseClicked(evt);
            }
        });

        jTableItems.addHierarchyListener(new HierarchyListener() {
            public void hierarchyChanged(HierarchyEvent evt) {
                jTableItemsHierarchyChanged(evt);
            }
        });

        jScrollPaneItems.setViewportView(jTableItems);

        jPanelSales.add(jScrollPaneItems);
        jScrollPaneItems.setBounds(130, 230, 710, 270);

        ImageIcon addItemIcon = new ImageIcon("res/images/tran_normalsale_lookup_but.jpg");
        jButtonAddItem.setIcon(addItemIcon);
        jButtonAddItem.setFont(new Font("Arial", 1, 14));
        jButtonAddItem.setBorderPainted(false);
        jButtonAddItem.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                jButtonAddItemActionPerformed(evt);
            }
        });

        jPanelSales.add(jButtonAddItem);
        jButtonAddItem.setBounds(249, 515, 145, 44);

        jLabelItemTotal.setFont(new Font("Tahoma", 1, 12));
        jLabelItemTotal.setText("Item Total :");
        jPanelSales.add(jLabelItemTotal);
        jLabelItemTotal.setBounds(590, 510, 80, 15);

        jTextFieldItemTotal.setEditable(false);
        jTextFieldItemTotal.setFont(new Font("Arial", 1, 12));
        jTextFieldItemTotal.setHorizontalAlignment(JTextField.RIGHT);
        jTextFieldItemTotal.setText("0.00");
        jPanelSales.add(jTextFieldItemTotal);
        // Zero width keeps the item total field for its value while it takes no space on screen.
        jTextFieldItemTotal.setBounds(860, 480, 0, 20);

        jLabelDiscount.setFont(new Font("Tahoma", 1, 12));
        jLabelDiscount.setText("Total Item Discount:");
        jPanelSales.add(jLabelDiscount);
        jLabelDiscount.setBounds(400, 570, 130, 15);

        jTextFieldDiscount.setEditable(false);
        jTextFieldDiscount.setFont(new Font("Arial", 1, 12));
        jTextFieldDiscount.setHorizontalAlignment(JTextField.RIGHT);
        jTextFieldDiscount.setText("0.00");
        jPanelSales.add(jTextFieldDiscount);
        jTextFieldDiscount.setBounds(690, 570, 140, 20);

        jLabelTax.setFont(new Font("Tahoma", 1, 12));
        jLabelTax.setText("Total Item Tax:");
        jPanelSales.add(jLabelTax);
        jLabelTax.setBounds(440, 540, 93, 20);

        jTextFieldTax.setEditable(false);
        jTextFieldTax.setFont(new Font("Arial", 1, 12));
        jTextFieldTax.setHorizontalAlignment(JTextField.RIGHT);
        jTextFieldTax.setText("0.00");
        jPanelSales.add(jTextFieldTax);
        jTextFieldTax.setBounds(690, 540, 140, 20);

        jLabelNetTotal.setFont(new Font("Tahoma", 1, 12));
        jLabelNetTotal.setText("Net Total:");
        jPanelSales.add(jLabelNetTotal);
        jLabelNetTotal.setBounds(620, 630, 60, 15);

        ImageIcon packageSaleIcon = new ImageIcon("res/images/tran_normalsale_packagelookup_but.jpg");
        jButtonPackageSale.setIcon(packageSaleIcon);
        jButtonPackageSale.setFont(new Font("Arial", 1, 14));
        jButtonPackageSale.setBorderPainted(false);
        jButtonPackageSale.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                jButtonPackageSaleActionPerformed(evt);
            }
        });

        ImageIcon cashSaleIcon = new ImageIcon("res/images/tran_normalsale_cashsale_but.jpg");
        jButtonCashSale.setIcon(cashSaleIcon);
        jButtonCashSale.setFont(new Font("Arial", 1, 14));
        jButtonCashSale.setBorderPainted(false);
        jButtonCashSale.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                jButtonCashSaleActionPerformed(evt);
            }
        });

        jPanelSales.add(jButtonCashSale);
        jButtonCashSale.setBounds(135, 687, 112, 55);

        ImageIcon creditCardIcon = new ImageIcon("res/images/tran_normalsale_creditcard_but.jpg");
        jButtonCreditCard.setIcon(creditCardIcon);
        ImageIcon creditCardDisIcon = new ImageIcon("res/images/tran_normalsale_creditcard_but.jpg");
        jButtonCreditCard.setDisabledIcon(creditCardDisIcon);
        jButtonCreditCard.setFont(new Font("Arial", 1, 14));
        jButtonCreditCard.setBorderPainted(false);
        jButtonCreditCard.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                jButtonCreditCardActionPerformed(evt);
            }
        });

        jPanelSales.add(jButtonCreditCard);
        jButtonCreditCard.setBounds(247, 687, 120, 55);

        ImageIcon debitCardIcon = new ImageIcon("res/images/tran_normalsale_debitcard_but.jpg");
        jButtonDebitCard.setIcon(debitCardIcon);
        ImageIcon debitCardDisIcon = new ImageIcon("res/images/tran_normalsale_debitcard_but.jpg");
        jButtonDebitCard.setDisabledIcon(debitCardDisIcon);
        jButtonDebitCard.setFont(new Font("Arial", 1, 14));
        jButtonDebitCard.setBorderPainted(false);
        jButtonDebitCard.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                jButtonDebitCardActionPerformed(evt);
            }
        });

        jPanelSales.add(jButtonDebitCard);
        jButtonDebitCard.setBounds(367, 687, 119, 55);

        ImageIcon checkIcon = new ImageIcon("res/images/tran_normalsale_check_but.jpg");
        jButtonCheck.setIcon(checkIcon);
        ImageIcon checkDisIcon = new ImageIcon("res/images/tran_normalsale_check_but.jpg");
        jButtonCheck.setDisabledIcon(checkDisIcon);
        jButtonCheck.setFont(new Font("Arial", 1, 14));
        jButtonCheck.setBorderPainted(false);
        jButtonCheck.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                jButtonCheckActionPerformed(evt);
            }
        });

        jPanelSales.add(jButtonCheck);
        jButtonCheck.setBounds(486, 687, 95, 55);

        ImageIcon giftIcon = new ImageIcon("res/images/tran_normalsale_gift_but.jpg");
        jButtonGift.setIcon(giftIcon);
        ImageIcon giftDiscIcon = new ImageIcon("res/images/tran_normalsale_gift_but.jpg");
        jButtonGift.setDisabledIcon(giftDiscIcon);
        jButtonGift.setFont(new Font("Arial", 1, 14));
        jButtonGift.setBorderPainted(false);
        jButtonGift.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                jButtonGiftActionPerformed(evt);
            }
        });

        jPanelSales.add(jButtonGift);
        jButtonGift.setBounds(581, 687, 89, 55);

        ImageIcon splitTenderIcon = new ImageIcon("res/images/tran_normalsale_splittender_but.jpg");
        jButtonSplitTender.setIcon(splitTenderIcon);
        ImageIcon splitTenderDisIcon = new ImageIcon("res/images/tran_normalsale_splittender_but.jpg");
        jButtonSplitTender.setDisabledIcon(splitTenderDisIcon);
        jButtonSplitTender.setFont(new Font("Arial", 1, 14));
        jButtonSplitTender.setBorderPainted(false);
        jButtonSplitTender.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                jButtonSplitTenderActionPerformed(evt);
            }
        });

        jPanelSales.add(jButtonSplitTender);
        jButtonSplitTender.setBounds(670, 690, 128, 55);

        // Add Inventory has both an action listener and a click listener. The action one handles
        // the supervisor prompt count and opens the add item screen; the click one checks
        // saAddInvFlagCSA.
        ImageIcon addInventoryIcon = new ImageIcon("res/images/tran_normalsale_adinventory_but.jpg");
        jButtonAddInventory.setIcon(addInventoryIcon);
        jButtonAddInventory.setFont(new Font("Arial", 1, 14));
        jButtonAddInventory.setBorderPainted(false);
        jButtonAddInventory.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                jButtonAddInventoryActionPerformed(evt);
            }

        });
        jButtonAddInventory.addMouseListener(new MouseAdapter() {
            public void mouseClicked(MouseEvent evt) {
                jButtonAddInventoryMouseClicked(evt);
            }
        });
        
        jPanelSales.add(jButtonAddInventory);
        jButtonAddInventory.setBounds(468, 86, 129, 48);

        ImageIcon addCustomerIcon = new ImageIcon("res/images/tran_normalsale_adcustomer_but.jpg");
        jButtonAddCustomer.setIcon(addCustomerIcon);
        jButtonAddCustomer.setFont(new Font("Arial", 1, 14));
        jButtonAddCustomer.setBorderPainted(false);
        jButtonAddCustomer.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                jButtonAddCustomerActionPerformed(evt);
            }
        });

        jPanelSales.add(jButtonAddCustomer);
        jButtonAddCustomer.setBounds(597, 86, 127, 48);

        ImageIcon speedKeysIcon = new ImageIcon("res/images/tran_normalsale_speedkey_but.jpg");
        jButtonSpeedKeys.setIcon(speedKeysIcon);
        jButtonSpeedKeys.setFont(new Font("Arial", 1, 14));
        jButtonSpeedKeys.setBorderPainted(false);
        jButtonSpeedKeys.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                jButtonSpeedKeysActionPerformed(evt);
            }
        });

        jPanelSales.add(jButtonSpeedKeys);
        jButtonSpeedKeys.setBounds(724, 86, 103, 48);

        ImageIcon priceLookupIcon = new ImageIcon("res/images/tran_normalsale_pricecheck_but.jpg");
        jButtonPriceLookup.setIcon(priceLookupIcon);
        jButtonPriceLookup.setFont(new Font("Arial", 1, 14));
        jButtonPriceLookup.setBorderPainted(false);
        jButtonPriceLookup.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                jButtonPriceLookupActionPerformed(evt);
            }
        });

        jPanelSales.add(jButtonPriceLookup);
        jButtonPriceLookup.setBounds(827, 86, 103, 48);

        // Suspend and Resume sit next to each other. The constructor, suspend and resume handlers
        // keep one of them enabled, and setCustomFocus disables both while a split tender is
        // unfinished.
        ImageIcon suspendIcon = new ImageIcon("res/images/suspend_but.jpg");
        jButtonSuspend.setIcon(suspendIcon);
        jButtonSuspend.setFont(new Font("Arial", 1, 14));
        jButtonSuspend.setBorderPainted(false);
        jButtonSuspend.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                jButtonSuspendActionPerformed(evt);
            }
        });

        jPanelSales.add(jButtonSuspend);
        jButtonSuspend.setBounds(800, 30, 135, 48);

        ImageIcon giftCardInqIcon = new ImageIcon("res/images/gc_enq_but.jpg");
        jButtonGiftInq.setIcon(giftCardInqIcon);
        jButtonGiftInq.setIcon(giftCardInqIcon);
        jButtonGiftInq.setFont(new Font("Arial", 1, 14));
        jButtonGiftInq.setBorderPainted(false);
        jButtonGiftInq.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                jButtonGiftCradInqActionPerformed(evt);
            }
        });

        jPanelSales.add(jButtonGiftInq);
        jButtonGiftInq.setBounds(673, 30, 129, 48);

        ImageIcon qohIcon = new ImageIcon("res/images/tran_normalsale_qoh_but.jpg");
        jButtonQoh.setIcon(qohIcon);
        jButtonQoh.setFont(new Font("Arial", 1, 14));
        jButtonQoh.setBorderPainted(false);
        jButtonQoh.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                jButtonQohActionPerformed(evt);
            }
        });

        jPanelSales.add(jButtonQoh);
        jButtonQoh.setBounds(930, 86, 103, 48);

        ImageIcon resumeIcon = new ImageIcon("res/images/resume_but.jpg");
        jButtonResume.setIcon(resumeIcon);
        jButtonResume.setFont(new Font("Arial", 1, 14));
        jButtonResume.setBorderPainted(false);
        jButtonResume.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                jButtonResumeActionPerformed(evt);
            }
        });

        jPanelSales.add(jButtonResume);
        jButtonResume.setBounds(930, 30, 103, 48);

        jTextFieldTaxCode.setEditable(false);
        jTextFieldTaxCode.setFont(new Font("Arial", 1, 12));
        jTextFieldTaxCode.addKeyListener(new KeyAdapter() {
            public void keyPressed(KeyEvent evt) {
                jTextFieldTaxCodeKeyPressed(evt);
            }
        });

        jPanelSales.add(jTextFieldTaxCode);
        jTextFieldTaxCode.setBounds(540, 540, 140, 20);

        jTextFieldDiscountCode.setEditable(false);
        jTextFieldDiscountCode.setFont(new Font("Arial", 1, 12));
        jTextFieldDiscountCode.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                jTextFieldDiscountCodeActionPerformed(evt);
            }
        });
        jTextFieldDiscountCode.addKeyListener(new KeyAdapter() {
            public void keyPressed(KeyEvent evt) {
                jTextFieldDiscountCodeKeyPressed(evt);
            }
        });

        jPanelSales.add(jTextFieldDiscountCode);
        jTextFieldDiscountCode.setBounds(540, 570, 140, 20);

        jLabelFixDiscount.setFont(new Font("Tahoma", 1, 12));
        jLabelFixDiscount.setText("Coupon :");
        jPanelSales.add(jLabelFixDiscount);
        jLabelFixDiscount.setBounds(470, 600, 60, 15);

        jTextFieldFixDiscountCode.setEditable(false);
        jTextFieldFixDiscountCode.setFont(new Font("Arial", 1, 12));
        jTextFieldFixDiscountCode.addKeyListener(new KeyAdapter() {
            public void keyPressed(KeyEvent evt) {
                jTextFieldFixDiscountCodeKeyPressed(evt);
            }
        });

        jPanelSales.add(jTextFieldFixDiscountCode);
        jTextFieldFixDiscountCode.setBounds(540, 600, 50, 20);

        // The coupon field is the only editable amount. Losing focus recomputes the totals and the
        // percentage, and a click opens the number pad.
        jTextFieldFixDiscount.setFont(new Font("Arial", 1, 12));
        jTextFieldFixDiscount.setHorizontalAlignment(JTextField.RIGHT);
        jTextFieldFixDiscount.setText("0.00");
        jTextFieldFixDiscount.addFocusListener(new FocusAdapter() {
            public void focusLost(FocusEvent evt) {
                jTextFieldFixDiscountFocusLost(evt);
            }
        });
        jTextFieldFixDiscount.addMouseListener(new MouseAdapter() {
            public void mouseClicked(MouseEvent evt) {
                jTextFieldFixDiscountMouseClicked(evt);
            }
        });

        jPanelSales.add(jTextFieldFixDiscount);
        jTextFieldFixDiscount.setBounds(690, 600, 140, 20);

        jTextFieldNetTotal.setEditable(false);
        jTextFieldNetTotal.setFont(new Font("Arial", 1, 12));
        jTextFieldNetTotal.setHorizontalAlignment(JTextField.RIGHT);
        jTextFieldNetTotal.setText("0.00");

        jPanelSales.add(jTextFieldNetTotal);
        jTextFieldNetTotal.setBounds(690, 630, 140, 20);

        // Hidden holder of the chosen customer's id. Its reference is passed to the find customer
        // screen together with the name field, and SaveSale stores its text as the customer id.
        jTextFieldCustomerID.setEditable(false);
        jTextFieldCustomerID.setEnabled(false);
        jPanelSales.add(jTextFieldCustomerID);
        jTextFieldCustomerID.setBounds(860, 250, 20, 30);

        jTextVendor.setFont(new Font("Arial", 1, 14));
        // Pressing Enter in the scan field looks up the typed key.
        jTextVendor.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                jTextVendorActionPerformed(evt);
            }
        });

        jPanelSales.add(jTextVendor);
        jTextVendor.setBounds(210, 563, 180, 30);

        ImageIcon exitIcon = new ImageIcon("res/images/back_but.jpg");
        jButtonExit.setIcon(exitIcon);
        jButtonExit.setFont(new Font("Arial", 1, 14));
        jButtonExit.setMnemonic(KeyEvent.VK_X);
        jButtonExit.setBorderPainted(false);
        jButtonExit.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                jButtonExitActionPerformed(evt);
            }
        });

        jPanelSales.add(jButtonExit);
        jButtonExit.setBounds(887, 537, 97, 94);

        ImageIcon searchIcon = new ImageIcon("res/images/tran_normalsale_search_but.jpg");
        jButtonSearch.setIcon(searchIcon);
        jButtonSearch.setFont(new Font("Arial", 1, 14));
        jButtonSearch.setMnemonic(KeyEvent.VK_S);
        jButtonSearch.setBorderPainted(false);
        jButtonSearch.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                jButtonSearchActionPerformed(evt);
            }
        });

        jPanelSales.add(jButtonSearch);
        jButtonSearch.setBounds(335, 86, 133, 48);

        ImageIcon voidIcon = new ImageIcon("res/images/row_itemedit_void_but.jpg");
        jButtonVoid.setIcon(voidIcon);
        jButtonVoid.setFont(new Font("Arial", 1, 14));
        jButtonVoid.setMnemonic(KeyEvent.VK_C);
        jButtonVoid.setBorderPainted(false);
        jButtonVoid.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                jButtonVoidActionPerformed(evt);
            }
        });

        jPanelSales.add(jButtonVoid);
        jButtonVoid.setBounds(140, 515, 105, 47);

        jLabel1.setFont(new Font("Arial", 1, 14));
        jLabel1.setText("Scan Item");
        jPanelSales.add(jLabel1);
        jLabel1.setBounds(140, 570, 68, 20);

	jLabelComment.setFont(new Font("Arial", 1, 14));
        jLabelComment.setText("Comment");
        jPanelSales.add(jLabelComment);
        jLabelComment.setBounds(140, 600, 68, 20);

        jTextComment.setFont(new Font("Arial", 1, 14));
        jTextComment.addMouseListener(new MouseAdapter() {
            public void mouseClicked(MouseEvent evt) {
                jTextCommentMouseClicked(evt);
            }
        });

        jPanelSales.add(jTextComment);
        jTextComment.setBounds(210, 600, 180, 30);

        // The support icon reflects whether live support was available at the moment the frame was
        // built.
        ImageIcon supportIcon = null;
        if(Miscellaneous.isLiveSupportAvailable()){
        	supportIcon = new ImageIcon("res/images/Chat_icon.jpg");
        }else{
        	supportIcon = new ImageIcon("res/images/ls_s_off.jpg");
        }
        jButtonSupport.setIcon(supportIcon);
        jButtonSupport.setFont(new Font("Arial", 1, 18));
        jButtonSupport.setBorder(BorderFactory.createEmptyBorder(1, 1, 1, 1));
        jButtonSupport.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                jButtonjButtonSupportActionPerformed(evt);
            }
        });

        jPanelSales.add(jButtonSupport);
        jButtonSupport.setBounds(804, 676, 60, 60);
        
    ImageIcon logoIcon =new ImageIcon("images/MerchantLogo.jpg");        
        if(logoIcon != null)
        jButtonLogo1.setIcon(logoIcon);
        jButtonLogo1.setBorderPainted(false);
        jPanelSales.add(jButtonLogo1);
        jButtonLogo1.setBounds(100, 82, 110, 110);

        jTextItemTotalwoTax.setEditable(false);
        jTextItemTotalwoTax.setFont(new Font("Arial", 1, 12));
        jTextItemTotalwoTax.setHorizontalAlignment(JTextField.RIGHT);
        jTextItemTotalwoTax.setText("0.00");
        jPanelSales.add(jTextItemTotalwoTax);
        jTextItemTotalwoTax.setBounds(690, 510, 140, 20);

        // Not editable. It shows the coupon as a share of the item total after the coupon field
        // loses focus.
        jTextFieldDiscountPercentage.setFont(new Font("Arial", 1, 12));
        jTextFieldDiscountPercentage.setEditable(false);
        jPanelSales.add(jTextFieldDiscountPercentage);
        jTextFieldDiscountPercentage.setBounds(600, 600, 60, 20);

        jLabel3.setFont(new Font("Arial", 1, 12)); 
        jLabel3.setText("%");
        jPanelSales.add(jLabel3);
        jLabel3.setBounds(670, 600, 20, 20);

        getContentPane().add(jPanelSales);
        jPanelSales.setBounds(0, 0, 1024, 768);
        // Pole display presence is checked once here, and createBlankElement relies on the result.
        if (PoleDisplay == null) {PoleDisplay = new CustomerPoleDisplay();}
        isPoleDisplayAttached = PoleDisplay.isPolePresent();
        
        // This method is to register Function Keys to perform appropriate actions...
		FunctionKeySetting.setActions(jPanelSales, this, graphicsDevice);
		
        pack();
    }


    /**
     * Applies the outcome of a tax exempt permission check. The box is enabled when permission is
     * granted, flag follows it, and saTaxExemptONFlag becomes its opposite, so the click handler
     * stops prompting once permission is granted.
     */
    public void setSaTaxExemptFlag(boolean saTaxExemptFlagStatus){
        saTaxExemptFlag = saTaxExemptFlagStatus;
        jCheckBoxTaxExempt.setEnabled(saTaxExemptFlagStatus);
        flag = saTaxExemptFlagStatus;
        saTaxExemptONFlag = !saTaxExemptFlagStatus;
    }
    //---------------------------   Instantaneous Events / methods ------------------------------//

    private void jTextFieldDiscountPercentageFocusLost(java.awt.event.FocusEvent evt) {

        //calculate the discount
        double dblFixDiscount = 0.0, dblPctDiscount = 0.0;


        String refNumber = jTextFieldReferenceNumber.getText();
        try {
            if (refNumber.equals("")) {
                new Float(jTextFieldDiscountPercentage.getText());  //To check exception if pct field is blank

                dblPctDiscount = Double.parseDouble(jTextFieldDiscountPercentage.getText());
                dblFixDiscount = (dblPctDiscount * (Double.parseDouble(jTextFieldFixDiscount.getText()) + Double.parseDouble(jTextFieldNetTotal.getText()))) / 100.0;

                jTextFieldFixDiscount.setText(df.doubleToString(dblFixDiscount));
            }
        } catch (NumberFormatException excp) {
            jTextFieldDiscountPercentage.setText("0.00");
        } catch (Exception e) {
        }
        CalculateTotals();


    }

    //---------------------------   Instantaneous Events / methods ------------------------------//


    public boolean preventReSubmit() {
        // Guards a button against a second press. The first call sets submitFlag and returns true;
        // later calls return false until submitFlag is cleared, which handlers do on their refusal
        // paths so the button works again.
        if (submitFlag) {
            return false;
        } else {
            submitFlag = true;
        }
        return true;
    }

    /**
     * Null or blank gives 0. Other text must be a whole number or Integer.parseInt throws, so
     * "2.0" fails.
     */
    private int getIntValue(String pValue) {
        if (pValue != null && pValue.trim().length() > 0) {
            return Integer.parseInt(pValue.trim());
        }
        return 0;
    }

    /**
     * Null or blank gives 0. Other text is trimmed and parsed as a double, and non-numeric text
     * throws.
     */
    private double getDoubleValue(String pValue) {
        if (pValue != null && pValue.trim().length() > 0) {
            return Double.parseDouble(pValue.trim());
        }
        return 0;
    }

    /**
     * Null or blank gives "", and other text is returned trimmed.
     */
    private String getStrValue(String pValue) {
        if (pValue != null && pValue.trim().length() > 0) {
            return pValue.trim();
        }
        return "";
    }


    /**
     * Shows the number pad bound to the given field, only when the on-screen keyboard setting is
     * enabled.
     */
    public void setNumberPad(javax.swing.JTextField textField) {
        if (HardwareSettingsTableHandler.isKeyBoardEnabled) {
            jFrameNumberPad._setData(textField);
            jFrameNumberPad.setVisible(true);
        }

    }

    /**
     * Puts the permission flags back to their restricted state and disables tax exempt, while
     * leaving Add Inventory enabled. A later tax exempt click by a user lacking the right then
     * opens the supervisor prompt.
     */
    public void resetValues(){
        flag = false;
        saRefundFlag = false;
        saAddInvFlag = false;
        saTaxExemptFlag = false;
        saTaxExemptONFlag = true;
        jTextFieldCouponDiscountFlag = false;
        jCheckBoxTaxExempt.setEnabled(saTaxExemptFlag);
        jButtonAddInventory.setEnabled(true);
    }


    //----------------------------------event methods

    private void jTextFieldDiscountPercentageMouseClicked(java.awt.event.MouseEvent evt) {
        String refNumber = jTextFieldReferenceNumber.getText();
        if (refNumber.equals("")) {
            if (jTextFieldCouponDiscountFlag) {
                setNumberPad(jTextFieldDiscountPercentage);
            }
        } else {
            JOptionPane.showMessageDialog(this, "Refunded amount cannot be editable.");
        }
    }

    /**
     * Clicking the comment field opens the on-screen keyboard for it through setData.
     */
    private void jTextCommentMouseClicked(java.awt.event.MouseEvent evt) {
        setData(jTextComment);
    }


    private void jTableItemsHierarchyChanged(java.awt.event.HierarchyEvent evt) {
    }

    private void jButtonRefundSaleMouseClicked(java.awt.event.MouseEvent evt) {


        if (!saRefundFlag) {
            if (!UserManagement.getInstance().checkAccessRights("61", "4")) {
                ConfirmSupervisorAccess csa = new ConfirmSupervisorAccess(this, 2);
                csa.setVisible(true);
                saRefundFlag = true;
                this.setEnabled(false);
            }
        }

    }

    private void jButtonAddInventoryMouseClicked(java.awt.event.MouseEvent evt) {
        if (!saAddInvFlag && !saAddInvFlagCSA) {
            if (!UserManagement.getInstance().checkAccessRights("78", "4")) {
                ConfirmSupervisorAccess csa = new ConfirmSupervisorAccess(this, 2);
                csa.setVisible(true);
                jButtonAddInventory.setEnabled(true);

                saAddInvFlag = true;
                this.setEnabled(false);
            }
        }
    }

    //---------------------------   Instantaneous Events / methods ------------------------------//


    private void jButtonSearchActionPerformed(java.awt.event.ActionEvent evt) {
        // Check for session Expiry
        if (!UserManagement.getInstance().sessionTimedout()) {
            // With right "86","3", the transaction list screen is created, and it is shown only
            // when its chkTable(1) returns true. On the no-rights path submitFlag is cleared, so
            // the button works again.
            if (preventReSubmit()) {
                if (!UserManagement.getInstance().checkAccessRights("86", "3")) {
                    JOptionPane.showMessageDialog(this, ConstantMessages.POS_NO_RIGHTS_MESSAGE);
                    submitFlag = false;
                } else {
                    JFrameNSShowTransaction jFrameShowTransaction = new JFrameNSShowTransaction(this, 1);
                    jFrameShowTransaction.setFormName("JFrameNormalSale");
                    if (jFrameShowTransaction.chkTable(1)) {
                        jFrameShowTransaction.setVisible(true);
                    } else {
                        JOptionPane.showMessageDialog(this, "Sorry, no transactions exist! ");
                    }
                }
            }
        } else {
            // Session expired: any transaction saved under the refund reference is deleted, the
            // current frame is disposed and the login screen is shown.
            revertRefundSale();
            JFrameParent.currentFrame.dispose();
            UserManagement.getInstance().reLoginScreen();
            dispose();
        }
    }

    /**
     * A click on a row opens the row editor for that row and disposes this frame; the editor
     * receives the table and the row index. -1 means no row is selected and nothing opens.
     */
    private void jTableItemsMouseClicked(java.awt.event.MouseEvent evt) {

        // Check for session Expiry
        if (!UserManagement.getInstance().sessionTimedout()) {
            int row = jTableItems.getSelectedRow();
            if (row > -1) {
                JFrameItemRowEdit jFrameItemRowEdit = new JFrameItemRowEdit(this, JFrameParent.graphicsDevice);
                jFrameItemRowEdit.setFormName("JFrameNormalSale");
                jFrameItemRowEdit._setData(jTableItems, row);
                jFrameItemRowEdit.setVisible(true);
                this.dispose();
            }
        } else {
            revertRefundSale();
            UserManagement.getInstance().reLoginScreen();
            dispose();
        }
    }


    /**
     * Asks Item whether any item data exists. Add Item and QOH refuse to open their screens
     * without it.
     */
    public boolean isItemsExist() {
        return new Item().isDataExist();
    }

    /**
     * Opens item search when the user holds right "83","3" and items exist, then disposes this
     * frame. Either refusal clears submitFlag.
     */
    private void jButtonAddItemActionPerformed(java.awt.event.ActionEvent evt) {

        // Check for session Expiry
        if (!UserManagement.getInstance().sessionTimedout()) {
            if (preventReSubmit()) {

                // Check for Access Rights
                if (!UserManagement.getInstance().checkAccessRights("83", "3")) {
                    JOptionPane.showMessageDialog(this, ConstantMessages.POS_NO_RIGHTS_MESSAGE);
                    submitFlag = false;
                } else {
                    // For checking whether the data in table exists or not
                    if (isItemsExist()) {
                        JFrameItemSearch jFrameItemLookup = new JFrameItemSearch(this, JFrameParent.graphicsDevice);
                        jFrameItemLookup.setFormName("JFrameNormalSale");
                        jFrameItemLookup.setVisible(true);
                        this.dispose();
                    } else {
                        JOptionPane.showMessageDialog(this, "Sorry, no data for this Item is found", "Error", JOptionPane.ERROR_MESSAGE);
                        submitFlag = false;
                    }
                }
            }
        } else {
            revertRefundSale();
            UserManagement.getInstance().reLoginScreen();
            dispose();
        }
    }

    /**
     * Same checks as Add Item, but the QOH lookup screen is shown while this frame is only hidden,
     * not disposed.
     */
    private void jButtonQohActionPerformed(java.awt.event.ActionEvent evt) {
        if (!UserManagement.getInstance().sessionTimedout()) {
            if (preventReSubmit()) {
                if (!UserManagement.getInstance().checkAccessRights("83", "3")) {
                    JOptionPane.showMessageDialog(this, ConstantMessages.POS_NO_RIGHTS_MESSAGE);
                    submitFlag = false;
                } else {
                    // For checking whether the data in table exists or not
                    if (isItemsExist()) {
                        JFrameQohItemLookup jFrameQohItemLookup = new JFrameQohItemLookup(this, JFrameParent.graphicsDevice);
                        jFrameQohItemLookup.setFormName("JFrameNormalSale");
                        jFrameQohItemLookup.setVisible(true);
                        this.setVisible(false);
                    } else {
                        JOptionPane.showMessageDialog(this, "Sorry, no data for this Item is found", "Error", JOptionPane.ERROR_MESSAGE);
                        submitFlag = false;
                    }
                }
            }
        } else {
            revertRefundSale();
            UserManagement.getInstance().reLoginScreen();
            dispose();
        }

    }

    /**
     * Copies every table row into SuspendedTransactions by fixed column index. Columns 20 to 22
     * are not copied, and column 23 is stored as mintaxable2. Each cell must be non-null, because
     * toString is called before the blank check.
     */
    private void jButtonSuspendActionPerformed(java.awt.event.ActionEvent evt) {
        SuspendedTransactions lTransactions = null;
        ArrayList lDataList = new ArrayList();
        //Check
        if (jTableItems.getRowCount() > 0) {
            // Confirmation is asked only when rows exist. Any answer other than Yes leaves the
            // sale untouched.
            int answer = JOptionPane.showConfirmDialog(this, "Are you sure you want to suspend the current sale?");
            if (answer == JOptionPane.YES_OPTION) {
                for (int lCtr = 0; lCtr < jTableItems.getRowCount(); lCtr++) {
                    // A new SuspendedTransactions per row carries that row's values. The whole
                    // list goes to a single addRecords call below.
                    lTransactions = new SuspendedTransactions();
                    lTransactions.setItemid(getStrValue(jTableItems.getValueAt(lCtr, 1).toString()));
                    lTransactions.setName(getStrValue(jTableItems.getValueAt(lCtr, 2).toString()));
                    lTransactions.setSku(getStrValue(jTableItems.getValueAt(lCtr, 3).toString()));
                    lTransactions.setPrice(getDoubleValue(jTableItems.getValueAt(lCtr, 4).toString()));
                    lTransactions.setQuantity(getIntValue(jTableItems.getValueAt(lCtr, 5).toString()));
                    lTransactions.setDiscountid(getIntValue(jTableItems.getValueAt(lCtr, 6).toString()));
                    lTransactions.setDiscountrate(getDoubleValue(jTableItems.getValueAt(lCtr, 7).toString()));
                    lTransactions.setTaxid(getIntValue(jTableItems.getValueAt(lCtr, 8).toString()));
                    lTransactions.setTaxrate1(getDoubleValue(jTableItems.getValueAt(lCtr, 9).toString()));
                    lTransactions.setTaxrate2(getDoubleValue(jTableItems.getValueAt(lCtr, 10).toString()));
                    lTransactions.setDependent(getStrValue(jTableItems.getValueAt(lCtr, 11).toString()));
                    lTransactions.setMixtaxtable(getDoubleValue(jTableItems.getValueAt(lCtr, 12).toString()));
                    lTransactions.setDiscount(getDoubleValue(jTableItems.getValueAt(lCtr, 13).toString()));
                    lTransactions.setTax(getDoubleValue(jTableItems.getValueAt(lCtr, 14).toString()));
                    lTransactions.setTotal(getDoubleValue(jTableItems.getValueAt(lCtr, 15).toString()));
                    lTransactions.setItemtotal(getDoubleValue(jTableItems.getValueAt(lCtr, 16).toString()));
                    lTransactions.setCouponid(getIntValue(jTableItems.getValueAt(lCtr, 17).toString()));
                    lTransactions.setAmount(getDoubleValue(jTableItems.getValueAt(lCtr, 18).toString()));

                    lTransactions.setCostPrice(getDoubleValue(jTableItems.getValueAt(lCtr, 19).toString()));
                    // Column 23 lies past the table's column model, so it is read through
                    // tabModel.
                    lTransactions.setMintaxable2(getDoubleValue(tabModel.getValueAt(lCtr, 23).toString()));

                    lDataList.add(lTransactions);
                }
                // The list is stored through a fresh instance. A thrown exception is logged and
                // treated as a failure, which shows the error message.
                lTransactions = new SuspendedTransactions();
                boolean lAdded = false;
                try {
                    lAdded = lTransactions.addRecords(lDataList, false);
                } catch (Exception ex) {
                    Constants.logger.error("Error in addRecords() method:: " + ex.getMessage());
                }
                // On success, Suspend is disabled and Resume enabled, the related items step is
                // allowed again, and NewSale clears the screen.
                if (lAdded) {
                    jButtonSuspend.setEnabled(false);
                    jButtonResume.setEnabled(true);
                    flagRelatedItemsAccessed = false;
                    this.NewSale();
                } else {
                    JOptionPane.showMessageDialog(this, "An error has occurred while suspending the sale to the server.");
                }
            }
        } else {
            JOptionPane.showMessageDialog(this, "No Sale available for suspend.");
        }
    }

    /**
     * Loads the stored suspended sale. When rows are on screen, the question warns that the
     * current sale will be cancelled. Yes clears the screen with NewSale, adds each stored line
     * through the eighteen-argument addRow and recomputes the totals.
     */
    private void jButtonResumeActionPerformed(java.awt.event.ActionEvent evt) {
        int answer = JOptionPane.YES_OPTION;
        if (jTableItems.getRowCount() > 0) {
            answer = JOptionPane.showConfirmDialog(this, "Would you like to resume the suspended sale?It will cancel the current sale.");
        } else {
            answer = JOptionPane.showConfirmDialog(this, "Would you like to resume the suspended sale?");
        }
        if (answer == JOptionPane.YES_OPTION) {
            //Clear the existing values and add the records in the resumed table
            this.NewSale();
            SuspendedTransactions lTransactions = new SuspendedTransactions();
            // Records come back as String arrays: 0 UPC, 1 name, 2 item id, 3 price, 4 quantity, 5
            // and 6 discount id and rate, 7 to 11 tax id, rates, dependant flag and minimum, 16 to
            // 18 coupon id, coupon amount and cost, 22 second minimum taxable.
            List lDataList = lTransactions.getRecords();
            if (lDataList != null && lDataList.size() > 0) {
                String[] lData = null;
                for (int lCtr = 0; lCtr < lDataList.size(); lCtr++) {
                    lData = (String[]) (lDataList.get(lCtr));
                    if (lData != null) {
                        // The calculated tax arguments restart at "0", and createBlankElement
                        // prices each line again from its stored rates.
                        this.addRow(lData[2], lData[0], lData[1], lData[3], lData[5], lData[6], lData[7], lData[8], lData[9],
                                lData[10], lData[11], lData[4], lData[16], lData[17], lData[18], "0", "0", lData[22]);
                    }
                }
            }

            //Calculate the total
            CalculateTotals();
            // Deleting the existing records
            lTransactions.deleteRecords();
            // The suspended records are deleted after they are loaded, so a suspended sale can be
            // resumed only once. Declining keeps the suspended sale available to resume.
            jButtonSuspend.setEnabled(true);
            jButtonResume.setEnabled(false);
        } else {
            jButtonSuspend.setEnabled(false);
            jButtonResume.setEnabled(true);
        }
    }

    /**
     * Void clears the whole sale after confirmation. It is refused while a split tender is
     * unfinished or a refund reference is set, and it does nothing when there are no rows.
     */
    private void jButtonVoidActionPerformed(java.awt.event.ActionEvent evt) {
        if (!UserManagement.getInstance().sessionTimedout()) {
            if (jTableItems.getRowCount() > 0) { // check for items
                if (JFrameMultiSplitTender.isTxnInComplete) {
                    JOptionPane.showMessageDialog(this, "Please Complete the Split Tender Transaction.");
                    submitFlag = false;
                    return;
                }
                String refNumber = jTextFieldReferenceNumber.getText();
                if (refNumber.equals("")) {
                    int answer = JOptionPane.showConfirmDialog(this, "Are you sure you want to void the sale?");
                    if (answer == JOptionPane.YES_OPTION) {
                        this.NewSale();
                    } else if (answer == JOptionPane.NO_OPTION) {
                        jTextVendor.requestFocus();
                    }
                    jTextVendor.requestFocus();
                } else {
                    JOptionPane.showMessageDialog(this, "Please complete the transaction (Refund and Sale)");
                }
            }
        } else {
            revertRefundSale();
            UserManagement.getInstance().reLoginScreen();
            dispose();
        }
    }

    /**
     * Enter with a non-blank key runs the lookup, clears the field and then requests focus for
     * jTable1.
     */
    private void jTextVendorActionPerformed(java.awt.event.ActionEvent evt) {
        if (jTextVendor.getText().trim().length() > 0) { // check for valid values
            customSerach(jTextVendor.getText());
            jTextVendor.setText("");
            jTable1.requestFocus();
        }
    }

    /**
     * A click on the coupon field first checks that rows exist and that the coupon is not larger
     * in size than the item total; a coupon of 30 on an item total of 25 is reset to 0.00 and the
     * totals recomputed. Otherwise the number pad opens when the role allows coupon entry, or,
     * with a refund reference set, the amount is refused as not editable.
     */
    private void jTextFieldFixDiscountMouseClicked(java.awt.event.MouseEvent evt) {
        double dblFixDiscount = 0.0;
        String refNumber = jTextFieldReferenceNumber.getText();

        if (jTableItems.getRowCount() == 0) {
            jTextVendor.requestFocus();
            JOptionPane.showMessageDialog(this, "Please add an Item!");
            return;
        } else {
            // Both fields must hold numbers, or parsing throws out of the handler.
            dblFixDiscount = Double.parseDouble(this.jTextFieldFixDiscount.getText());
            double itemTotal = Double.parseDouble(this.jTextFieldItemTotal.getText().toString());
            if (Math.abs(dblFixDiscount) > Math.abs(itemTotal)) {
                jTextFieldFixDiscount.setText("0.00");
                JOptionPane.showMessageDialog(this, "Coupon amount is more than total amount.");
                this.CalculateTotals();
                return;
            } else if (refNumber.equals("")) {
                if (jTextFieldCouponDiscountFlag) {
                    setNumberPad(jTextFieldFixDiscount);
                }
            } else {
                JOptionPane.showMessageDialog(this, "Refunded amount cannot be editable.");
            }
        }
    }

    /**
     * Checks the coupon after editing and derives the percentage field from it. With no rows the
     * coupon is reset to 0.00. Text that is not a number becomes 0.00, and a coupon larger in size
     * than the item total is reset with a message.
     */
    private void jTextFieldFixDiscountFocusLost(java.awt.event.FocusEvent evt) {
        double dblPctDiscount = 0.0, dblFixDiscount = 0.0;
        if (jTableItems.getRowCount() == 0) {
            jTextFieldFixDiscount.setText("0.00");
            jTextVendor.requestFocus();
            return;
        }
        String refNumber = jTextFieldReferenceNumber.getText();
        try {
            // new Float only tests the text. A NumberFormatException resets the field before the
            // totals are computed.
            new Float(jTextFieldFixDiscount.getText());
        } catch (NumberFormatException excp) {

            jTextFieldFixDiscount.setText("0.00");
        } catch (Exception e) {
        }
        try {
            // Totals are recomputed first, so the net total read below already has this coupon
            // taken off.
            this.CalculateTotals();
            if (refNumber.equals("")) {
                dblFixDiscount = Double.parseDouble(this.jTextFieldFixDiscount.getText());
                double itemTotal = Double.parseDouble(this.jTextFieldItemTotal.getText().toString());
                if (Math.abs(dblFixDiscount) > Math.abs(itemTotal)) {
                    jTextFieldFixDiscount.setText("0.00");
                    JOptionPane.showMessageDialog(this, "Coupon amount is more than total amount.");
                    this.CalculateTotals();
                    return;
                } else {
                    // Coupon plus net total equals the item total, so the share is the coupon over
                    // the item total: 5.00 with a net of 45.00 gives 10.00 percent. A sum of zero
                    // or less leaves the percentage unchanged.
                    if (Double.parseDouble(jTextFieldFixDiscount.getText()) + Double.parseDouble(jTextFieldNetTotal.getText()) > 0.0) {
                        dblPctDiscount = (dblFixDiscount / (Double.parseDouble(jTextFieldFixDiscount.getText()) + Double.parseDouble(jTextFieldNetTotal.getText()))) * 100.0;
                        jTextFieldDiscountPercentage.setText(df.doubleToString(dblPctDiscount));

                        jTextFieldDiscountPercentage.validate();
                        jTextFieldDiscountPercentage.setEditable(false);
                    }
                }
            }
        } catch (NumberFormatException excp) {

            jTextFieldFixDiscount.setText("0.00");
        } catch (Exception e) {
        }

    }

    /**
     * The first click by a user lacking right "102","4" opens supervisor confirmation, blocks
     * further prompts and disables the frame. When saTaxExemptFlag is set, or a prompt has already
     * been opened, the click instead recomputes each row through ReCalculateTotals.
     */
    private void jCheckBoxTaxExemptMouseClicked(java.awt.event.MouseEvent evt) {
        if (!saTaxExemptFlag && saTaxExemptONFlag) {
            if (!UserManagement.getInstance().checkAccessRights("102", "4")) {
                saTaxExemptONFlag = false;
                ConfirmSupervisorAccess csa = new ConfirmSupervisorAccess(this, 2);
                csa.setVisible(true);
                this.setEnabled(false);
            }
        } else {
            ReCalculateTotals();
            jTextVendor.requestFocus();
        }

    }

    /**
     * Ticking shows and enables the discount combo for items added later and for applyDiscount.
     * Unticking hides it and reloads the list back to "Select", while existing rows keep the
     * discount already applied to them.
     */
    private void jCheckBoxSaleDiscountMouseClicked(java.awt.event.MouseEvent evt) {
        if (jCheckBoxSaleDiscount != null && jCheckBoxSaleDiscount.isSelected()) {
            jComboDiscountID.setEnabled(true);
            jComboDiscountID.setVisible(true);
        } else {
            jComboDiscountID.setEnabled(false);
            jComboDiscountID.setVisible(false);
            reLoadDiscountCombo();
        }
        jTextVendor.requestFocus();
    }

    private void jTextFieldDiscountCodeActionPerformed(java.awt.event.ActionEvent evt) {


    }

    private void jButtonRefundSaleActionPerformed(java.awt.event.ActionEvent evt) {
        if (!UserManagement.getInstance().sessionTimedout()) {
            if (preventReSubmit()) {
                String refNumber = jTextFieldReferenceNumber.getText();
                if (refNumber.equals("")) {
                    if (!saRefundFlag) {
                        if (!UserManagement.getInstance().checkAccessRights("61", "4")) {
                            ConfirmSupervisorAccess csa = new ConfirmSupervisorAccess(this, 2);
                            csa.setVisible(true);
                            jButtonRefundSale.setEnabled(true);
                            saRefundFlag = true;
                            submitFlag = false;
                            this.setEnabled(false);
                        }
                    } else {
                        if (!UserManagement.getInstance().checkAccessRights("61", "3")) {
                            JOptionPane.showMessageDialog(this, ConstantMessages.POS_NO_RIGHTS_MESSAGE);
                            submitFlag = false;
                        } else {
                            try {
                                if (ValidateSale()) { // check for sale validation
                                    JFrameRefund jFrameRefundSale = new JFrameRefund(this, JFrameParent.graphicsDevice, true);
                                    jFrameRefundSale.setVisible(true);
                                    this.dispose();
                                }
                                submitFlag = false;
                            } catch (Exception e) {
                                return;
                            }
                        }
                    }
                } else {
                    submitFlag = false;
                    JOptionPane.showMessageDialog(this, "Please complete the transaction (Refund and Sale)");
                }
            }
        } else {
            UserManagement.getInstance().reLoginScreen();
            this.dispose();

        }
    }

    /**
     * Saves the sale with a single tender and stores giftCardBalance on the transaction. When
     * printOnSave is set it prints receipts and opens the cash drawer. Header totals come from the
     * total fields; each row gives one item detail, and each package row also gives one component
     * detail per component. Returns the save result as it stood when any exception was logged, so
     * printing errors do not turn a successful save into false.
     */
    public boolean SaveSale(Integer PayMode,
            Double AmountPaid,
            String ReferenceNumber,
            String AuthCode,
            String CardNumber,
            String Issuer,
            String giftCardBalance) {
        boolean result = false;
        try {
            int i = 0;
            UserManagement userMgt = null;
            userMgt = userMgt.getInstance();
            transactionObj.setEmployeeID(Integer.parseInt(userMgt.getEmployeeID()));
            transactionObj.setPOSID(Integer.parseInt(userMgt.getRegisterID()));
            // Transaction id and number are set to 1 and "1" here and copied into every detail
            // object below.
            transactionObj.setTransactionID(1);
            transactionObj.setTransactionNumber("1");
            transactionObj.setTransactionType(1);
            transactionObj.setRemarks("");
            transactionObj.setCustomerID(jTextFieldCustomerID.getText());
            transactionObj.setPayModeID(PayMode);
            transactionObj.setTaxID(jTextFieldTaxCode.getText());
            transactionObj.setTotalTax(Double.parseDouble(jTextFieldTax.getText()));
            transactionObj.setTotalDiscount(Double.parseDouble(jTextFieldDiscount.getText()));
            // The header stores the net total after the coupon, and DiscountAmount holds the
            // coupon itself.
            transactionObj.setTotalAmount(Double.parseDouble(jTextFieldNetTotal.getText()));
            transactionObj.setAmountPaid(AmountPaid);
            transactionObj.setReferenceDocumentNumber(jTextFieldReferenceNumber.getText());
            transactionObj.setRoyalty(Double.parseDouble("0"));
            transactionObj.setTaxExempt(jCheckBoxTaxExempt.isSelected());
            transactionObj.setDiscountReasonID(jTextFieldDiscountCode.getText());
            transactionObj.setDiscountAmount(Double.parseDouble(jTextFieldFixDiscount.getText()));
            transactionObj.setCommission(Double.parseDouble("0"));
            transactionObj.setGiftCardBalance(giftCardBalance);
            transactionObj.setRefundReasons(0);   // For normal sale 0 would be set
            transactionObj.setComment(jTextComment.getText());

            ArrayList aListSales = new ArrayList();
            for (int j = 0; j < jTableItems.getRowCount(); j++) {
                aListSales.add(j, jTableItems.getValueAt(j, 1).toString());
            }

            Item item = new Item();
            //Code to avoide duplicate packageid
            ArrayList aList = item.getPackageItemDetails();
            // Distinct package ids from all package records, in first-seen order. A row is a
            // package when its column 3 item id is among them.
            ArrayList<String> aSubListPackageId = new ArrayList<String>();
            if (aList != null) {
                for (int ii = 0; ii < aList.size(); ii++) {
                    if (!aSubListPackageId.contains(((String[]) aList.get(ii))[0])) {
                        aSubListPackageId.add(((String[]) aList.get(ii))[0]);
                    }
                }
            }

            // Item serial numbers run 1, 2, 3 in table order; a row's component details share that
            // row's number.
            for (i = 0; i < jTableItems.getRowCount(); i++) {

                POSTransactionsItemDetails objPOSTransactionsItemDetails = new POSTransactionsItemDetails();
                objPOSTransactionsItemDetails.setTransactionNumber(transactionObj.getTransactionNumber());
                objPOSTransactionsItemDetails.setItemSrl(i + 1);

                ArrayList tempArrayList = null;
                ArrayList packagedItemList = new ArrayList();
                ArrayList subPackageList = new ArrayList();
                String[] packagedItemStringArr = null;
                double totalPackageRateActual = 0;//denotes totalvalue of all items in package

                if (aSubListPackageId.contains(jTableItems.getValueAt(i, 3).toString())) {

                    //THIS CODE DETERMINES THE RATE,TAX,DISCOUNT AND QUANTITY TO BE SAVED PACKAGE ITEM ID WISE
                    for (int ii = 0; ii < aList.size(); ii++) {
                        if (((String[]) aList.get(ii))[0].equals(jTableItems.getValueAt(i, 3).toString())) {
                            subPackageList.add(((String[]) aList.get(ii)));
                            tempArrayList = new ArrayList();
                            // Each component record gives the package id at [0], the component id
                            // at [2] and the component quantity at [3]. getItemIDDetails then
                            // supplies the component's id [0], price [2] and cost [11].
                            tempArrayList = item.getItemIDDetails(((String[]) aList.get(ii))[2]);
                            packagedItemStringArr = new String[3];
                            packagedItemStringArr[0] = ((String[]) tempArrayList.get(0))[0];
                            packagedItemStringArr[1] = ((String[]) tempArrayList.get(0))[2];
                            packagedItemStringArr[2] = ((String[]) tempArrayList.get(0))[11];
                            packagedItemList.add(packagedItemStringArr);

                            // The row price appears both in this sum and in the fraction below, so
                            // it cancels. A component's rate is its price over S, the package's
                            // sum of component quantity times price. Components A (1 at 20) and B
                            // (2 at 10) give S = 40 and rates 0.5 and 0.25, and 1×0.5 + 2×0.25 =
                            // 1.
                            totalPackageRateActual += Double.parseDouble(((String[]) aList.get(ii))[3]) * Double.parseDouble(packagedItemStringArr[1]) * Double.parseDouble(jTableItems.getValueAt(i, 4).toString());
                            packagedItemStringArr = null;
                            tempArrayList = null;
                        }
                    }

                    for (int packageItemIndex = 0; packageItemIndex < packagedItemList.size(); packageItemIndex++) {
                        POSTransactionsPackageItemDetails objPOSTransactionsPackageItemDetails = new POSTransactionsPackageItemDetails();
                        /*
                         * CALCULATION FOR quantity
                         */
                        double itemQuantity = 0;
                        // Component quantity scales with the row: a package row of quantity 3,
                        // with B at 2 per package, gives 6.
                        itemQuantity = Double.parseDouble(jTableItems.getValueAt(i, 5).toString()) * Double.parseDouble(((String[]) subPackageList.get(packageItemIndex))[3]);
                        double fraction = 0;
                        double itemRate = 0;
                        String itemCost = null;
                        double itemTax;
                        double itemDiscount;
                        fraction = new Double(Double.parseDouble(jTableItems.getValueAt(i, 4).toString()) / totalPackageRateActual);
                        itemRate = new Double(fraction * Double.parseDouble(((String[]) packagedItemList.get(packageItemIndex))[1]));
                        itemCost = ((String[]) packagedItemList.get(packageItemIndex))[2];
                        // Each component's tax or discount is the row's per-unit tax or discount
                        // (column 14 or 13 over price times quantity), multiplied by the component
                        // rate, the component quantity and the row quantity.
                        itemTax = (new Double(Double.parseDouble(jTableItems.getValueAt(i, 14).toString()) / (Double.parseDouble(jTableItems.getValueAt(i, 4).toString()) * Double.parseDouble(jTableItems.getValueAt(i, 5).toString())) * itemRate * itemQuantity * Double.parseDouble(jTableItems.getValueAt(i, 5).toString())));
                        itemDiscount = (new Double(Double.parseDouble(jTableItems.getValueAt(i, 13).toString()) / (Double.parseDouble(jTableItems.getValueAt(i, 4).toString()) * Double.parseDouble(jTableItems.getValueAt(i, 5).toString())) * itemRate * itemQuantity * Double.parseDouble(jTableItems.getValueAt(i, 5).toString())));

                        objPOSTransactionsPackageItemDetails.setTransactionNumber(transactionObj.getTransactionNumber());
                        objPOSTransactionsPackageItemDetails.setItemID(((String[]) packagedItemList.get(packageItemIndex))[0]);
                        objPOSTransactionsPackageItemDetails.setQuantity(itemQuantity);
                        objPOSTransactionsPackageItemDetails.setRate(Double.parseDouble(((String[]) packagedItemList.get(packageItemIndex))[1]));
                        objPOSTransactionsPackageItemDetails.setDiscountID(jTableItems.getValueAt(i, 6).toString());
                        objPOSTransactionsPackageItemDetails.setDiscount(itemDiscount);
                        objPOSTransactionsPackageItemDetails.setTaxID(jTableItems.getValueAt(i, 8).toString());
                        objPOSTransactionsPackageItemDetails.setTax(itemTax);
                        objPOSTransactionsPackageItemDetails.setRemarks("");

                        objPOSTransactionsPackageItemDetails.setManipulatedRate(itemRate);
                        objPOSTransactionsPackageItemDetails.setUnitCost(itemCost);
                        objPOSTransactionsPackageItemDetails.setItemSrl(i + 1);
                        objPOSTransactionsPackageItemDetails.setPackageID(jTableItems.getValueAt(i, 3).toString());

                        transactionObj.getTransactionPackageItems().add(objPOSTransactionsPackageItemDetails);
                    }
                }

                // Row-level detail: the coupon in column 18, which is per unit, is multiplied by
                // the quantity and split out of the column 13 discount.
                objPOSTransactionsItemDetails.setItemID(jTableItems.getValueAt(i, 3).toString());
                objPOSTransactionsItemDetails.setQuantity(Double.parseDouble(jTableItems.getValueAt(i, 5).toString()));
                objPOSTransactionsItemDetails.setRate(Double.parseDouble(jTableItems.getValueAt(i, 4).toString()));
                double discount = Double.parseDouble(jTableItems.getValueAt(i, 13).toString());
                double coupanDiscount = 0;
                coupanDiscount = Double.parseDouble(jTableItems.getValueAt(i, 18).toString());
                // For example, a discount of 5.00 that includes a 1.00 per-unit coupon on quantity
                // 2 saves a coupon of 2.00 and a discount of 3.00.
                coupanDiscount *= Double.parseDouble(jTableItems.getValueAt(i, 5).toString());
                if (coupanDiscount > 0) {
                    discount -= coupanDiscount;
                }
                objPOSTransactionsItemDetails.setCoupanDiscount(coupanDiscount);
                objPOSTransactionsItemDetails.setCoupanID(jTableItems.getValueAt(i, 17).toString());
                objPOSTransactionsItemDetails.setDiscount(discount);
                objPOSTransactionsItemDetails.setDiscountID(jTableItems.getValueAt(i, 6).toString());
                objPOSTransactionsItemDetails.setTaxID(jTableItems.getValueAt(i, 8).toString());
                objPOSTransactionsItemDetails.setTax(Double.parseDouble(jTableItems.getValueAt(i, 14).toString()));
                objPOSTransactionsItemDetails.setRemarks("");
                objPOSTransactionsItemDetails.setUnitcostprice(jTableItems.getValueAt(i, 19).toString());

                transactionObj.getTransactionItems().add(objPOSTransactionsItemDetails);
            }

            // The single tender carries the whole net total together with the payment details
            // passed in.
            POSTransactionsSplitTenderDetails objPOSTransactionsSplitTenderDetails = new POSTransactionsSplitTenderDetails();
            objPOSTransactionsSplitTenderDetails.setTransactionNumber(transactionObj.getTransactionNumber());
            objPOSTransactionsSplitTenderDetails.setPayModeID(PayMode);
            objPOSTransactionsSplitTenderDetails.setAmount(Double.parseDouble(jTextFieldNetTotal.getText()));
            objPOSTransactionsSplitTenderDetails.setReferenceNumber(ReferenceNumber);
            objPOSTransactionsSplitTenderDetails.setAuthCode(AuthCode);
            objPOSTransactionsSplitTenderDetails.setCardNumber(CardNumber);
            objPOSTransactionsSplitTenderDetails.setIssuer(Issuer);
            transactionObj.getTransactionSplitTenderItems().add(objPOSTransactionsSplitTenderDetails);

            result = transactionObj.save();

            if (result) {
                InstallSetup.getGrossGrandTotal();
            }

            // Printing needs both a successful save and printOnSave; a failed save prints nothing.
            if (result && printOnSave) {
                PrintReportString posprinting = new PrintReportString();

                // pay modes: 1 cash, 4 check, 5 gift card
                if (preventGiftPrint && PayMode.intValue() == 5) {
                    // Gift card with verification prevented prints only card receipt copy 2.
                    posprinting.printTextWithOutDialog(transactionObj.getReceiptStringCardPayment(2, taxOfTransaction, false), true);
                } else if (PayMode.intValue() != 1 && (!preventCheckPrint || PayMode.intValue() != 4)) {
                    long dd = System.currentTimeMillis();
                    posprinting.printTextWithOutDialog(transactionObj.getReceiptStringCardPayment(1, taxOfTransaction, false), true);

                    long a = System.currentTimeMillis();
                    JOptionPane.showMessageDialog(this, "Press ok for next copy once the Merchant Copy has printed! ");
                    posprinting.printTextWithOutDialog(transactionObj.getReceiptStringCardPayment(2, taxOfTransaction, false), true);
                    long b = System.currentTimeMillis();
                } else if (PayMode.intValue() == 1) {
                    posprinting.printText(transactionObj.PrintRcpt(transactionObj.getTransactionNumber(), taxOfTransaction, false), true);
                } else {
                    posprinting.printTextWithoutOpeningCD(transactionObj.PrintRcpt(transactionObj.getTransactionNumber(), taxOfTransaction, false), true);
                }
                // Opens the drawer for modes 2 to 5 when that mode's drawer setting is on; cash
                // does nothing in openCD.
                openCD(posprinting, PayMode);
            }
        } catch (Exception e) {
            // The result keeps whatever was set before the exception, so a save that succeeded
            // still returns true if printing throws.
            Constants.logger.debug(" Exception Normalsale : SaveSale(5)  " + e);
        }

        return result;
    }

    public void cardHolderNameToNormalSale(String strCreditCardHolderName) {
        strCardHolderName = strCreditCardHolderName;
    }
    /**
     * Single-tender save that also takes card holder and sequence details. It follows the
     * seven-argument version, but stores no gift card balance, applies the gateway card number
     * rule and chooses receipts in more detail. It returns the save result, which stays true if
     * printing later throws.
     */
    public boolean SaveSale(Integer PayMode,Double AmountPaid,String ReferenceNumber, String AuthCode ,String CardNumber,String Issuer,String sCardHolder,String sequenceNumber){

		Constants.logger.info("Entering SaveSale method");
		boolean result = false;

		try {

			// Setting value to POSTransaction
			int i=0;
			UserManagement userMgt = null;
			userMgt = UserManagement.getInstance();

            transactionObj.setEmployeeID(Integer.parseInt(userMgt.getEmployeeID()));
            transactionObj.setPOSID(Integer.parseInt(userMgt.getRegisterID()));
            
            transactionObj.setTransactionID(1);
            transactionObj.setTransactionNumber( "1" );
			transactionObj.setTransactionType(1);
			transactionObj.setRemarks("");
			transactionObj.setCustomerID(jTextFieldCustomerID.getText());
			transactionObj.setPayModeID(PayMode);
			transactionObj.setTaxID(jTextFieldTaxCode.getText());
			transactionObj.setTotalTax(Double.parseDouble(jTextFieldTax.getText()));
			transactionObj.setTotalDiscount(Double.parseDouble(jTextFieldDiscount.getText()));
			transactionObj.setTotalAmount(Double.parseDouble(jTextFieldNetTotal.getText()));
			transactionObj.setAmountPaid(AmountPaid);
			transactionObj.setReferenceDocumentNumber(jTextFieldReferenceNumber.getText());
			transactionObj.setRoyalty(Double.parseDouble("0"));
			transactionObj.setTaxExempt(jCheckBoxTaxExempt.isSelected());
			transactionObj.setDiscountReasonID(jTextFieldDiscountCode.getText());
			transactionObj.setDiscountAmount(Double.parseDouble(jTextFieldFixDiscount.getText()));
			transactionObj.setCommission(Double.parseDouble("0"));
			transactionObj.setRefundReasons(0);
			transactionObj.setComment(jTextComment.getText());
			Constants.logger.info("SaveSale method End of setting Values in transactionObj");



			ArrayList aListSales = new ArrayList();
			for (int j=0;j<jTableItems.getRowCount();j++){
		     	aListSales.add(j, jTableItems.getValueAt(j,1).toString());
			}
			Item item = new Item();
			ArrayList aList = item.getPackageItemDetails();
			ArrayList aSubListPackageId = new  ArrayList();
			if(aList!=null)
			{
				for(int ii=0;ii<aList.size();ii++)
				{
					if(!aSubListPackageId.contains(((String[]) aList.get(ii))[0]))
						aSubListPackageId.add(((String[]) aList.get(ii))[0]);
				}
			}

			for (i=0;i<jTableItems.getRowCount();i++){
				POSTransactionsItemDetails objPOSTransactionsItemDetails = new POSTransactionsItemDetails();
				objPOSTransactionsItemDetails.setTransactionNumber(transactionObj.getTransactionNumber());
				objPOSTransactionsItemDetails.setItemSrl(i+1);

				ArrayList tempArrayList = null;
				ArrayList packagedItemList = new ArrayList();
				ArrayList subPackageList = new ArrayList();
				String[] packagedItemStringArr = null;
				double totalPackageRateActual = 0.00d;
				if(aSubListPackageId.contains(jTableItems.getValueAt(i,3).toString()))
				{//create package item in POSTransactionsPackageItemDetails
					for(int ii=0;ii<aList.size();ii++)
					{
						if(((String[]) aList.get(ii))[0].equals(jTableItems.getValueAt(i,3).toString()))
						{
							subPackageList.add((String[]) aList.get(ii));
							tempArrayList = new ArrayList();
							tempArrayList = item.getItemIDDetails(((String[]) aList.get(ii))[2]);
							packagedItemStringArr = new String[3];
							packagedItemStringArr[0] = ((String[]) tempArrayList.get(0))[0];//ItemID
							packagedItemStringArr[1] = ((String[]) tempArrayList.get(0))[2];//Price
							packagedItemStringArr[2] = ((String[]) tempArrayList.get(0))[11];

								packagedItemList.add(packagedItemStringArr);

								// Same component value sum as the seven-argument version; the row
								// price cancels again in the fraction computed below.
								totalPackageRateActual = totalPackageRateActual + ( Double.parseDouble(((String[]) aList.get(ii))[3]) * Double.parseDouble( packagedItemStringArr[1]) *Double.parseDouble(jTableItems.getValueAt(i,4).toString()));

								packagedItemStringArr = null;
								tempArrayList = null;
						}
					}

					for(int pil=0; pil<packagedItemList.size(); pil++)
					{
						POSTransactionsPackageItemDetails objPOSTransactionsPackageItemDetails = new POSTransactionsPackageItemDetails();
						double itemQuantity = 0.00d;
						itemQuantity = Double.parseDouble(jTableItems.getValueAt(i,5).toString()) *  Double.parseDouble(((String[]) subPackageList.get(pil))[3]);

						double fraction = 0.00d;
						double itemRate = 0.00d;
						double itemTax = 0.00d;
						double itemDiscount = 0.00d;
						String itemCost = null;

						fraction = Double.valueOf( Double.parseDouble(jTableItems.getValueAt(i,4).toString())/ totalPackageRateActual);
						itemRate = Double.valueOf( fraction * Double.parseDouble(((String[]) packagedItemList.get(pil))[1]));
						itemTax = Double.valueOf(((Double.parseDouble(jTableItems.getValueAt(i,14).toString())/(Double.parseDouble(jTableItems.getValueAt(i,4).toString())*Double.parseDouble(jTableItems.getValueAt(i,5).toString())))*itemRate*itemQuantity)*Double.parseDouble(jTableItems.getValueAt(i,5).toString()));
						itemDiscount = Double.valueOf(((Double.parseDouble(jTableItems.getValueAt(i,13).toString())/(Double.parseDouble(jTableItems.getValueAt(i,4).toString())*Double.parseDouble(jTableItems.getValueAt(i,5).toString())))*itemRate*itemQuantity)*Double.parseDouble(jTableItems.getValueAt(i,5).toString()));
						itemCost = ((String[]) packagedItemList.get(pil))[2];
						objPOSTransactionsPackageItemDetails.setTransactionNumber(transactionObj.getTransactionNumber());
						objPOSTransactionsPackageItemDetails.setItemID(((String[]) packagedItemList.get(pil))[0]);
						objPOSTransactionsPackageItemDetails.setQuantity(itemQuantity);
						objPOSTransactionsPackageItemDetails.setRate( Double.parseDouble(((String[]) packagedItemList.get(pil))[1]));
						objPOSTransactionsPackageItemDetails.setDiscountID(jTableItems.getValueAt(i,6).toString());
						objPOSTransactionsPackageItemDetails.setDiscount(itemDiscount);
						objPOSTransactionsPackageItemDetails.setTaxID(jTableItems.getValueAt(i,8).toString());
						objPOSTransactionsPackageItemDetails.setTax(itemTax);
						objPOSTransactionsPackageItemDetails.setRemarks("");
						objPOSTransactionsPackageItemDetails.setManipulatedRate(itemRate);
						objPOSTransactionsPackageItemDetails.setItemSrl(i+1);
						objPOSTransactionsPackageItemDetails.setPackageID(jTableItems.getValueAt(i,3).toString());
						objPOSTransactionsPackageItemDetails.setUnitCost( itemCost);
						transactionObj.getTransactionPackageItems().add(objPOSTransactionsPackageItemDetails);
					}

				}
				objPOSTransactionsItemDetails.setItemID(jTableItems.getValueAt(i,3).toString());
				objPOSTransactionsItemDetails.setQuantity(Double.parseDouble(jTableItems.getValueAt(i,5).toString()));
				objPOSTransactionsItemDetails.setRate(Double.parseDouble(jTableItems.getValueAt(i,4).toString()));
				double discount = Double.parseDouble(jTableItems.getValueAt(i,13).toString());
				// coupon discount per unit, scaled by quantity and kept apart from the other discount
				double coupanDiscount = Double.parseDouble( jTableItems.getValueAt(i,18).toString() );
				coupanDiscount = coupanDiscount* Double.parseDouble(jTableItems.getValueAt(i,5).toString());
				if(coupanDiscount>0)
				{
					discount = discount - coupanDiscount;
				}
				objPOSTransactionsItemDetails.setCoupanDiscount(coupanDiscount);
				objPOSTransactionsItemDetails.setCoupanID(jTableItems.getValueAt(i, 17).toString());
				objPOSTransactionsItemDetails.setDiscount(discount);
				objPOSTransactionsItemDetails.setDiscountID(jTableItems.getValueAt(i, 6).toString());
				objPOSTransactionsItemDetails.setTaxID(jTableItems.getValueAt(i, 8).toString());
				objPOSTransactionsItemDetails.setTax(Double.parseDouble(jTableItems.getValueAt(i, 14).toString()));
				objPOSTransactionsItemDetails.setRemarks("");
				objPOSTransactionsItemDetails.setUnitcostprice(jTableItems.getValueAt(i, 19).toString());
				transactionObj.getTransactionItems().add(objPOSTransactionsItemDetails);
			}

			// As in the other single-tender saves, one tender holds the whole net total.
			POSTransactionsSplitTenderDetails objPOSTransactionsSplitTenderDetails = new POSTransactionsSplitTenderDetails();
			objPOSTransactionsSplitTenderDetails.setTransactionNumber(transactionObj.getTransactionNumber());
			objPOSTransactionsSplitTenderDetails.setPayModeID(PayMode);
			objPOSTransactionsSplitTenderDetails.setAmount(Double.parseDouble(jTextFieldNetTotal.getText()));
			objPOSTransactionsSplitTenderDetails.setReferenceNumber(ReferenceNumber);
			objPOSTransactionsSplitTenderDetails.setAuthCode(AuthCode);
			objPOSTransactionsSplitTenderDetails.setCardNumber(CardNumber);
			// Paygistix stores only the last four digits of the card
	        if(ActivePaymentGateway.equals(PaymentGatewaySelection.PAYGISTIX))
	        {
	        	// For the gateway matched by the constant tested here, the card number is replaced
	        	// with JFrameExchangeSale.lastFour, and that shared value is cleared after use.
	        	objPOSTransactionsSplitTenderDetails.setCardNumber(JFrameExchangeSale.lastFour);
	        	JFrameExchangeSale.lastFour = null;
	        }
			objPOSTransactionsSplitTenderDetails.setIssuer(Issuer);
			transactionObj.getTransactionSplitTenderItems().add(objPOSTransactionsSplitTenderDetails);
			Constants.logger.info("SaveSale method :: Before save");
			result = transactionObj.save();
			Constants.logger.info("SaveSale method :: save _lresult"+result);
			if(result){
				InstallSetup.getGrossGrandTotal();
			}

			if (result && printOnSave)
			{
				PrintReportString posprinting = new PrintReportString();
				// Gift card with verification prevented prints the full receipt once, with no
				// prompt.
				if( preventGiftPrint == true && PayMode == 5 ){
					posprinting.printTextWithOutDialog(transactionObj.PrintRcpt(transactionObj.getTransactionNumber(),taxOfTransaction,false),true);

				}
				else{

					if(PayMode != 1 && !(preventCheckPrint && PayMode ==4 ) ) //cheque receipts excluded when prevented
					{
						// Merchant copy first, then the second copy
						System.currentTimeMillis();

						// Credit (mode 2) or debit (mode 3) with its prevent flag set prints only
						// copy 2.
						if( ( (PayMode == 2) && preventCreditPrint ) || ((PayMode == 3 ) && preventDebitPrint ) )
						{
							posprinting.printTextWithOutDialog(transactionObj.getReceiptStringCardPayment(2,taxOfTransaction,false),true);
						}
						else
						{
							// Copy 1 includes the card holder and sequence number. The progress
							// dialog is closed before the prompt appears.
							boolean printed = posprinting.printTextWithOutDialog(transactionObj.getReceiptStringCardPayment(1,taxOfTransaction,sCardHolder,sequenceNumber),true);
							CommonProcessDialog.obtainClassInstance().hideProgressDialogAndDispose();
							JOptionPane.showMessageDialog(this,"Press ok for next copy once the Merchant Copy has printed! ");
							// Copy 2 is printed only when printing copy 1 returned true.
							if(printed)	
								posprinting.printTextWithOutDialog(transactionObj.getReceiptStringCardPayment(2,taxOfTransaction,false),true);
						}
					}
					else if(PayMode == 1){
						// Cash uses printText when CashDrawerSetting.openCDOnCashTxn is set, and
						// the variant without the drawer otherwise.
						if(CashDrawerSetting.openCDOnCashTxn ){
							posprinting.printText(transactionObj.PrintRcpt(transactionObj.getTransactionNumber(),taxOfTransaction,false),true);
						}
						else
							posprinting.printTextWithoutOpeningCD(transactionObj.PrintRcpt(transactionObj.getTransactionNumber(),taxOfTransaction,false),true);

					}
					else 
						posprinting.printTextWithoutOpeningCD(transactionObj.PrintRcpt(transactionObj.getTransactionNumber(),taxOfTransaction,false),true);
				}
				openCD(posprinting,PayMode);
			}

		} catch (Exception e) {
			Constants.logger.debug(" Exception Normalsale : SaveSale(5)  "+e);
		}
		return result;
	}

	/**
	 * Records the transaction header, its items, package components and the two
	 * split tenders, saves them and prints the receipts.
	 */
	public boolean SaveSale(Integer PayMode,Double AmountPaid,String ReferenceNumber,String AuthCode,String CardNumber,Double CashAmount,String Issuer , String Paymode2,String sCardHolder,String sequenceNumber)           
	{
		
		boolean result=false;
		try
		{
			int i=0;			
			UserManagement userMgt		=null;
			userMgt=UserManagement.getInstance();
			transactionObj.setEmployeeID(Integer.parseInt(userMgt.getEmployeeID()));
			transactionObj.setPOSID(Integer.parseInt(userMgt.getRegisterID()));
			transactionObj.setTransactionID(1);
			transactionObj.setTransactionNumber("1");
			transactionObj.setTransactionType(1);		
			transactionObj.setRemarks("");
			transactionObj.setCustomerID(jTextFieldCustomerID.getText());		
			// The header pay mode is 6 for this two-tender sale, while each tender keeps its own
			// mode.
			transactionObj.setPayModeID(6);		
			transactionObj.setTaxID(jTextFieldTaxCode.getText());
			transactionObj.setTotalTax(Double.parseDouble(jTextFieldTax.getText()));
			transactionObj.setTotalDiscount(Double.parseDouble(jTextFieldDiscount.getText()));		
			// The header total adds the coupon back to the net total: a net of 45.00 with a 5.00
			// coupon stores 50.00, and DiscountAmount still holds 5.00.
			transactionObj.setTotalAmount(Double.parseDouble(jTextFieldNetTotal.getText())+Double.parseDouble(jTextFieldFixDiscount.getText()));
			transactionObj.setComment(jTextComment.getText());
			boolean flagCash=false;
			// Amount paid is CashAmount only when the first tender is cash ("1"), and 0.0
			// otherwise. Paymode2 must be numeric text, or Integer.parseInt throws.
			if(Integer.parseInt(Paymode2)==1){
				transactionObj.setAmountPaid(CashAmount);				
				flagCash=true;
			}
			if(!flagCash)
				transactionObj.setAmountPaid(0.0);
			transactionObj.setReferenceDocumentNumber(jTextFieldReferenceNumber.getText());
			transactionObj.setRoyalty(Double.parseDouble("0"));
			transactionObj.setTaxExempt(jCheckBoxTaxExempt.isSelected());
			transactionObj.setDiscountReasonID(jTextFieldDiscountCode.getText());
			transactionObj.setDiscountAmount(Double.parseDouble(jTextFieldFixDiscount.getText()));
			transactionObj.setCommission(Double.parseDouble("0"));
			transactionObj.setRefundReasons(0);
					
			ArrayList aListSales = null;			
			aListSales = new ArrayList();
			for(int j=0;j<jTableItems.getRowCount();j++)
			{
				aListSales.add(j,jTableItems.getValueAt(j, 1).toString());
			}	
			
			Item item 				=new Item();
			// Package expansion and item details follow the same steps as the single-tender saves.
			ArrayList	aList		= item.getPackageItemDetails();
			ArrayList aSubListPackageId	=new ArrayList();
			if(aList!=null)
			{
				for(int ii = 0;ii < aList.size();ii++)
				{	
					if(!aSubListPackageId.contains(((String[]) aList.get(ii))[0]))
						aSubListPackageId.add(((String[]) aList.get(ii))[0]);
				}
			}
			
			for( ;i<jTableItems.getRowCount();i++)
			{				
				POSTransactionsItemDetails objPOSTransactionsItemDetails =new POSTransactionsItemDetails();
				objPOSTransactionsItemDetails.setTransactionNumber(transactionObj.getTransactionNumber());
				objPOSTransactionsItemDetails.setItemSrl(i+1);
				ArrayList tempArrayList 				= null;
				ArrayList packagedItemList				=new ArrayList();
				ArrayList subPackageList				=new ArrayList();
				String[]						packagedItemStringArr		=null;
				double 	totalPackageRateActual	=0;
				if(aSubListPackageId.contains(jTableItems.getValueAt(i,3).toString()))
				{
					for(int ii = 0;ii < aList.size();ii++)
					{	
						if(((String[]) aList.get(ii))[0].equals(jTableItems.getValueAt(i,3).toString()))
						{
							subPackageList.add((String[]) aList.get(ii));
							tempArrayList = new ArrayList();
							tempArrayList = item.getItemIDDetails(((String[]) aList.get(ii))[2]);
							packagedItemStringArr = new String[3];
							packagedItemStringArr[0] = ((String[]) tempArrayList.get(0))[0];
							packagedItemStringArr[1] = ((String[]) tempArrayList.get(0))[2];
							packagedItemStringArr[2] = ((String[]) tempArrayList.get(0))[11];
							packagedItemList.add(packagedItemStringArr);
							totalPackageRateActual +=(Double.parseDouble(((String[]) aList.get(ii))[3])*Double.parseDouble(packagedItemStringArr[1])*Double.parseDouble(jTableItems.getValueAt(i,4).toString()));
							packagedItemStringArr = null;
							tempArrayList = null;
						}
					}
					for(int pil = 0;pil < packagedItemList.size();pil++)
					{
						POSTransactionsPackageItemDetails objPOSTransactionsPackageItemDetails =new POSTransactionsPackageItemDetails();
						double 	itemQuantity		= 0;
						itemQuantity = (Double.parseDouble(jTableItems.getValueAt(i,5).toString())*Double.parseDouble(((String[]) subPackageList.get(pil))[3]));
						double 	fraction 		= 0;
						double 	itemRate		= 0;
						double 	itemTax			= 0;
						double 	itemDiscount	= 0;
						String 	itemCost	=null;
						fraction = Double.valueOf((Double.parseDouble(jTableItems.getValueAt(i,4).toString())/totalPackageRateActual));
						itemRate = Double.valueOf(fraction * Double.parseDouble(((String[]) packagedItemList.get(pil))[1]));
						itemTax = Double.valueOf(((Double.parseDouble(jTableItems.getValueAt(i,14).toString()))/(Double.parseDouble(jTableItems.getValueAt(i,4).toString())*Double.parseDouble(jTableItems.getValueAt(i,5).toString())))*itemRate*itemQuantity*Double.parseDouble(jTableItems.getValueAt(i,5).toString()));
						itemDiscount = Double.valueOf(((Double.parseDouble(jTableItems.getValueAt(i,13).toString()))/(Double.parseDouble(jTableItems.getValueAt(i,4).toString())*Double.parseDouble(jTableItems.getValueAt(i,5).toString())))*itemRate*itemQuantity*Double.parseDouble(jTableItems.getValueAt(i,5).toString()));
						itemCost = ((String[]) packagedItemList.get(pil))[2];
						objPOSTransactionsPackageItemDetails.setTransactionNumber(transactionObj.getTransactionNumber());
						objPOSTransactionsPackageItemDetails.setItemID(((String[]) packagedItemList.get(pil))[0]);
						objPOSTransactionsPackageItemDetails.setQuantity(itemQuantity);
						objPOSTransactionsPackageItemDetails.setRate(Double.parseDouble(((String[]) packagedItemList.get(pil))[1]));
						objPOSTransactionsPackageItemDetails.setDiscountID(jTableItems.getValueAt(i,6).toString());
						objPOSTransactionsPackageItemDetails.setDiscount(itemDiscount);
						objPOSTransactionsPackageItemDetails.setTaxID(jTableItems.getValueAt(i,8).toString());
						objPOSTransactionsPackageItemDetails.setTax(itemTax);
						objPOSTransactionsPackageItemDetails.setRemarks("");						
						objPOSTransactionsPackageItemDetails.setManipulatedRate(itemRate);
						objPOSTransactionsPackageItemDetails.setItemSrl(i+1);
						objPOSTransactionsPackageItemDetails.setPackageID(jTableItems.getValueAt(i,3).toString());
						objPOSTransactionsPackageItemDetails.setUnitCost(itemCost);
						
						transactionObj.getTransactionPackageItems().add(objPOSTransactionsPackageItemDetails);
					}
				}
				objPOSTransactionsItemDetails.setItemID(jTableItems.getValueAt(i,3).toString());
				objPOSTransactionsItemDetails.setQuantity(Double.parseDouble(jTableItems.getValueAt(i,5).toString()));
				objPOSTransactionsItemDetails.setRate(Double.parseDouble(jTableItems.getValueAt(i,4).toString()));
				double discount = Double.parseDouble(jTableItems.getValueAt(i,13).toString());
				double coupanDiscount = Double.parseDouble(jTableItems.getValueAt(i,18).toString());
				coupanDiscount = coupanDiscount*Double.parseDouble(jTableItems.getValueAt(i,5).toString());
				if(coupanDiscount >0)						
					discount = discount-coupanDiscount;//item disc amount
				objPOSTransactionsItemDetails.setCoupanDiscount(coupanDiscount);
				objPOSTransactionsItemDetails.setCoupanID(jTableItems.getValueAt(i,17).toString());
				objPOSTransactionsItemDetails.setDiscount(discount);
				objPOSTransactionsItemDetails.setDiscountID(jTableItems.getValueAt(i,6).toString());
				objPOSTransactionsItemDetails.setTaxID(jTableItems.getValueAt(i,8).toString());
				objPOSTransactionsItemDetails.setTax(Double.parseDouble(jTableItems.getValueAt(i,14).toString()));
				objPOSTransactionsItemDetails.setRemarks("");
				objPOSTransactionsItemDetails.setUnitcostprice(jTableItems.getValueAt(i, 19).toString());
		
				transactionObj.getTransactionItems().add(objPOSTransactionsItemDetails);
			}
		    
			ArrayList<POSTransactionsSplitTenderDetails> lSplitTenderDetailsList=new ArrayList<POSTransactionsSplitTenderDetails>();
			POSTransactionsSplitTenderDetails objPOSTransactionsSplitTenderDetails;
			objPOSTransactionsSplitTenderDetails =new POSTransactionsSplitTenderDetails();
			objPOSTransactionsSplitTenderDetails.setTransactionNumber(transactionObj.getTransactionNumber());
			// First tender: mode Paymode2 with CashAmount, an empty reference and an empty auth
			// code.
			objPOSTransactionsSplitTenderDetails.setPayModeID(Integer.parseInt(Paymode2));
			objPOSTransactionsSplitTenderDetails.setAmount(CashAmount);
			objPOSTransactionsSplitTenderDetails.setReferenceNumber("");
			objPOSTransactionsSplitTenderDetails.setAuthCode("");
			// A number longer than four characters keeps its last four, so a sixteen-digit number
			// stores its final four digits. The field is reset to null after use.
			if(this.giftCardNumber !=null && this.giftCardNumber.length() >0){
				if(this.giftCardNumber.length() > 4)
					objPOSTransactionsSplitTenderDetails.setCardNumber(this.giftCardNumber.substring(giftCardNumber.length()-4) );			//saves gift card number on the Tran details level.
				else 
					objPOSTransactionsSplitTenderDetails.setCardNumber(this.giftCardNumber);			//saves gift card number on the Tran details level.
				this.giftCardNumber=null;
			}else
				objPOSTransactionsSplitTenderDetails.setCardNumber("");
			// Issuer is "" for cash, "Check" for mode 4, "Gift" for mode 5, and null for any other
			// mode.
			String referenceIssuer=null;
			if(Paymode2.equals("1"))
				referenceIssuer="";
			else if(Paymode2.equals("4"))
				referenceIssuer="Check";
			else if(Paymode2.equals("5"))
				referenceIssuer="Gift";
			objPOSTransactionsSplitTenderDetails.setIssuer(referenceIssuer);
			transactionObj.getTransactionSplitTenderItems().add(objPOSTransactionsSplitTenderDetails);
			lSplitTenderDetailsList.add(objPOSTransactionsSplitTenderDetails);
			
			// The second tender carries PayMode with AmountPaid and the card details passed in.
			objPOSTransactionsSplitTenderDetails =new POSTransactionsSplitTenderDetails();
			objPOSTransactionsSplitTenderDetails.setTransactionNumber(transactionObj.getTransactionNumber());
			objPOSTransactionsSplitTenderDetails.setPayModeID(PayMode);
			objPOSTransactionsSplitTenderDetails.setAmount(AmountPaid);
			objPOSTransactionsSplitTenderDetails.setReferenceNumber(ReferenceNumber);
			objPOSTransactionsSplitTenderDetails.setAuthCode(AuthCode);
			objPOSTransactionsSplitTenderDetails.setCardNumber(CardNumber);
			objPOSTransactionsSplitTenderDetails.setIssuer(Issuer);
			transactionObj.getTransactionSplitTenderItems().add(objPOSTransactionsSplitTenderDetails);
			lSplitTenderDetailsList.add(objPOSTransactionsSplitTenderDetails);
				
			result = transactionObj.save();
			
			if(result){
				InstallSetup.getGrossGrandTotal();
			}
			
			if(result && printOnSave)			//check for print on save
			{
				PrintReportString posprinting = new PrintReportString();
				boolean flagPreventVerif	=false;
				boolean first				=true;			
				ArrayList dataList			=null;
				String preventVerification	=null;
				// Verification flags come from the gateway-specific handler, and each row is read
				// by fixed index: [1] check, [2] gift card, [3] credit, [4] debit.
				if(ActivePaymentGateway.equals("AUTH.NET")){
					AuthorizedotnetSettingsTableHandler tableHandler 		= AuthorizedotnetSettingsTableHandler.getInstance();
					dataList				=tableHandler.preventVerification();
					if(dataList!=null && dataList.size()>0){
						String[] data	=(String[])dataList.get(0);
						// For the gateway tested here, its first row is rebuilt as {data[0], "1",
						// "1", data[1], data[2]}. Check and gift therefore read as prevented, and
						// its credit and debit flags move to indexes 3 and 4.
						dataList.remove(0);
						String[] row	={data[0],"1","1",data[1],data[2]};
						dataList.add(row);
					}
				}else{
					PCChargeTransactionsTableHandler tableHandler =PCChargeTransactionsTableHandler.getInstance();
					dataList				=tableHandler.preventVerification();
				}
				
				POSTransactionsSplitTenderDetails lDetails=null;
				String  cardType=null;
				int payModeId=0;
				payModeId= Integer.parseInt(Paymode2);
				// The full receipt opens the drawer when either tender's mode passes
				// openCDForSplit. Cash passes every time; card and check modes pass only with the
				// split setting and their own setting both on.
				if(this.openCDForSplit(PayMode.intValue())||this.openCDForSplit(payModeId))			// open cash drawer if pay mode is cash.
					posprinting.printText(transactionObj.PrintRcpt(transactionObj.getTransactionNumber(),taxOfTransaction,false),true);
				else
					posprinting.printTextWithoutOpeningCD(transactionObj.PrintRcpt(transactionObj.getTransactionNumber(),taxOfTransaction,false),true);	//do not open CD if pay mode is not cash.
				payModeId=0;
				// After that, each card, check or gift card tender whose verification is not
				// prevented gets its own receipt. Cash and mode 0 are skipped.
				for(int lCnt=0;lCnt<lSplitTenderDetailsList.size();lCnt++)
				{
					
					lDetails=lSplitTenderDetailsList.get(lCnt);
					cardType=lDetails.getIssuer();
					payModeId=lDetails.getPayModeID();
					if(payModeId==0 || payModeId==1)
						continue ;
					else if(payModeId==2||payModeId==3 ||payModeId==4 || payModeId ==5){
						// Each branch keeps the value from the last row of dataList. With a null
						// list, the value left by an earlier tender remains.
						if(payModeId==5){
							if(dataList!=null){
								Iterator it=dataList.iterator();											//flag Giftcard
								while(it.hasNext()){
									String[] data=(String[])it.next();
									preventVerification=data[2];
								}
							}		
							if(preventVerification.equals("1")|| preventVerification=="1")
								flagPreventVerif =true;
						}else if(payModeId==4){
							if(dataList!=null){
								Iterator it=dataList.iterator();											//flag Check
								while(it.hasNext()){
									String[] data=(String[])it.next();
									preventVerification=data[1];
								}
							}
							if(preventVerification.equals("1")|| preventVerification=="1")
								flagPreventVerif =true;
						}else if(payModeId==2){
							if(dataList!=null){
								Iterator it=dataList.iterator();
								while(it.hasNext()){
									String[] data=(String[])it.next();
									preventVerification=data[3];
								}
							}
							if(preventVerification.equals("1")|| preventVerification=="1")
								flagPreventVerif =true;
						}else if(payModeId==3){
							if(dataList!=null){
								Iterator it=dataList.iterator();
								while(it.hasNext()){
									String[] data=(String[])it.next();
									preventVerification=data[4];
								}
							}
							if(preventVerification.equals("1")|| preventVerification=="1")
								flagPreventVerif =true;
						}
						if(!flagPreventVerif){
							// The merchant copy prompt appears once, before the first tender
							// receipt, after the progress dialog is closed.
							if(first){
								first=false;
								CommonProcessDialog.obtainClassInstance().hideProgressDialogAndDispose();
								JOptionPane.showMessageDialog(this, "Press ok for next copy once the Merchant Copy has printed! ");
							}
						posprinting.printTextWithoutOpeningCD(transactionObj.PrintRcpt(lDetails ,taxOfTransaction,sCardHolder),true);
					}
						// Reset for each tender, so one prevented tender does not suppress the
						// next one.
						flagPreventVerif=false;
					}					
				}
			}
		}
		catch(Exception e)
		{
			Constants.logger.debug(" Exception Normalsale : SaveSale(6)  "+e);
		}
		return result;
	}

  /**
   * Saves a sale paid by any number of tenders and prints one receipt per tender that has an
   * issuer, plus the full receipt. The header pay mode is 6, the header total is net plus coupon,
   * and the coupon amount is stored as 0. The passed tender objects are themselves updated with
   * the transaction number and a shortened card number, then added to the transaction. Returns the
   * save result.
   */
  public boolean SaveSale(ArrayList<POSTransactionsSplitTenderDetails> pSplitTenderDetailsList, String sCardHolder, String sequenceNumber) {
    Constants.logger.info("Entering SaveSale method");
    boolean _lresult = false;
    try {
      int i = 0;
      boolean flagCash=false;
      UserManagement userMgt = null;
      userMgt = UserManagement.getInstance();
      POSTransactionsSplitTenderDetails lPOSTransactionsSplitTenderDetails = null;
      String amount=null;
      transactionObj.setEmployeeID(Integer.parseInt(userMgt.getEmployeeID()));
      transactionObj.setPOSID(Integer.parseInt(userMgt.getRegisterID()));
      transactionObj.setTransactionID(1);
      transactionObj.setTransactionNumber("1");
      transactionObj.setTransactionType(1);
      transactionObj.setRemarks("");
      transactionObj.setCustomerID(jTextFieldCustomerID.getText());
      transactionObj.setPayModeID(6);
      transactionObj.setTaxID(jTextFieldTaxCode.getText());
      transactionObj.setTotalTax(Double.parseDouble(jTextFieldTax.getText()));
      transactionObj.setTotalDiscount(Double.parseDouble(jTextFieldDiscount.getText()));
      transactionObj.setTotalAmount(Double.parseDouble(jTextFieldNetTotal.getText()) + Double.parseDouble(jTextFieldFixDiscount.getText()));
      transactionObj.setComment(jTextComment.getText());

       // Amount paid comes from the first cash (mode 1) tender in the list, and later cash tenders
       // are ignored. With no cash tender it is 0.
       for(int lCnt=0;lCnt<pSplitTenderDetailsList.size();lCnt++){
    	  flagCash=false;
    	  lPOSTransactionsSplitTenderDetails=pSplitTenderDetailsList.get(lCnt);
    	  int mode = lPOSTransactionsSplitTenderDetails.getPayModeID(); 
    	  // When sCardHolder is "JFrameCashSale", the cash tender's own amount is also replaced by
    	  // the net total while amount paid keeps the original: 50.00 paid on a net of 42.30
    	  // stores the tender as 42.30 and amount paid as 50.00.
    	  if(mode==1 && sCardHolder.equals("JFrameCashSale")){
    		  transactionObj.setAmountPaid(lPOSTransactionsSplitTenderDetails.getAmount());
    		  flagCash=true;
    		  lPOSTransactionsSplitTenderDetails.setAmount(Double.parseDouble(jTextFieldNetTotal.getText().toString()));
    		  break;
    	  }else if(mode==1 ){
    		  transactionObj.setAmountPaid(lPOSTransactionsSplitTenderDetails.getAmount());
    		  flagCash=true;
    		  break;
    	  }
      }
      if(!flagCash)
    	  transactionObj.setAmountPaid(0);

      transactionObj.setReferenceDocumentNumber(jTextFieldReferenceNumber.getText());
     
      transactionObj.setRoyalty(Double.parseDouble("0"));
      transactionObj.setTaxExempt(jCheckBoxTaxExempt.isSelected());
      transactionObj.setDiscountReasonID(jTextFieldDiscountCode.getText());
      transactionObj.setDiscountAmount(0);
      transactionObj.setCommission(Double.parseDouble("0"));
      transactionObj.setRefundReasons(0);
      transactionObj.setComment(jTextComment.getText());

      ArrayList aListSales = new ArrayList();
      for (int j = 0; j < jTableItems.getRowCount(); j++) {
        aListSales.add(j, (jTableItems.getValueAt(j, 1).toString()));
      }


      Item item = new Item();
      ArrayList aList = item.getPackageItemDetails();
      ArrayList aSubListPackageId = new ArrayList();

      if (aList != null) {
        for (int ii = 0; ii < aList.size(); ii++) {

          if (!aSubListPackageId.contains((((String[]) aList.get(ii))[0]))) {

            aSubListPackageId.add((((String[]) aList.get(ii))[0]));
          }
        }
      }

      for (; i < jTableItems.getRowCount(); i++) {
        POSTransactionsItemDetails objPOSTransactionsItemDetails = new POSTransactionsItemDetails();
        objPOSTransactionsItemDetails.setTransactionNumber(transactionObj.getTransactionNumber());
        objPOSTransactionsItemDetails.setItemSrl(i + 1);


        ArrayList tempArrayList = null;
        ArrayList packagedItemList = new ArrayList();
        ArrayList subPackageList = new ArrayList();
        String[] packagedItemStringArr = null;
        double totalPackageRateActual = 0;

        if (aSubListPackageId.contains((jTableItems.getValueAt(i, 3).toString()))) {
          for (int ii = 0; ii < aList.size(); ii++) {
            if (((String[]) aList.get(ii))[0].equals((jTableItems.getValueAt(i, 3).toString()))) {

              subPackageList.add((String[]) aList.get(ii));
              tempArrayList = new ArrayList();
              tempArrayList = item.getItemIDDetails((((String[]) aList.get(ii))[2]));
              packagedItemStringArr = new String[3];
              packagedItemStringArr[0] = (((String[]) tempArrayList.get(0))[0]);
              packagedItemStringArr[1] = (((String[]) tempArrayList.get(0))[2]);
              packagedItemStringArr[2] = (((String[]) tempArrayList.get(0))[11]);
              packagedItemList.add(packagedItemStringArr);
              // Here the sum multiplies component quantity, component price and row quantity
              // (column 5).
              totalPackageRateActual = totalPackageRateActual + (Double.parseDouble((((String[]) aList.get(ii))[3])) *
                  Double.parseDouble(packagedItemStringArr[1]) * Double.parseDouble((jTableItems.getValueAt(i, 5).toString())));
              packagedItemStringArr = null;
              tempArrayList = null;
            }
          }

          for (int pil = 0; pil < packagedItemList.size(); pil++) {
            POSTransactionsPackageItemDetails objPOSTransactionsPackageItemDetails = new POSTransactionsPackageItemDetails();
            double itemQuantity = 0;
            itemQuantity = Double.parseDouble((jTableItems.getValueAt(i, 5).toString())) * Double.parseDouble((((String[]) subPackageList.get(pil))[3]));
            double fraction = 0;
            double itemRate = 0;
            double itemTax = 0;
            double itemDiscount = 0;
            String itemCost = null;
            fraction = Double.valueOf(Double.parseDouble((jTableItems.getValueAt(i, 4).toString())) / totalPackageRateActual);
            itemRate = Double.valueOf(fraction * Double.parseDouble((((String[]) packagedItemList.get(pil))[1])));
            itemTax = Double.valueOf((Double.parseDouble((jTableItems.getValueAt(i, 14).toString())) /
                (Double.parseDouble((jTableItems.getValueAt(i, 5).toString())) * Double.parseDouble((jTableItems.getValueAt(i, 5).toString())))) * itemRate * itemQuantity * Double.parseDouble((jTableItems.getValueAt(i, 5).toString())));
            itemDiscount = Double.valueOf((Double.parseDouble((jTableItems.getValueAt(i, 13).toString())) /
                (Double.parseDouble((jTableItems.getValueAt(i, 4).toString())) * Double.parseDouble((jTableItems.getValueAt(i, 5).toString())))) * itemRate * itemQuantity * Double.parseDouble((jTableItems.getValueAt(i, 4).toString())));
            itemCost = (((String[]) packagedItemList.get(pil))[2]);

            objPOSTransactionsPackageItemDetails.setTransactionNumber(transactionObj.getTransactionNumber());
            objPOSTransactionsPackageItemDetails.setItemID((((String[]) packagedItemList.get(pil))[0]));
            objPOSTransactionsPackageItemDetails.setQuantity(itemQuantity);
            objPOSTransactionsPackageItemDetails.setRate(Double.parseDouble((((String[]) packagedItemList.get(pil))[1])));
            objPOSTransactionsPackageItemDetails.setDiscountID(jTableItems.getValueAt(i, 6).toString());
            objPOSTransactionsPackageItemDetails.setDiscount(itemDiscount);
            objPOSTransactionsPackageItemDetails.setTaxID(jTableItems.getValueAt(i, 8).toString());
            objPOSTransactionsPackageItemDetails.setTax(itemTax);
            objPOSTransactionsPackageItemDetails.setRemarks("");
            objPOSTransactionsPackageItemDetails.setManipulatedRate(itemRate);
            objPOSTransactionsPackageItemDetails.setItemSrl(i + 1);
            objPOSTransactionsPackageItemDetails.setPackageID(jTableItems.getValueAt(i, 3).toString());
            objPOSTransactionsPackageItemDetails.setUnitCost(itemCost);
            transactionObj.getTransactionPackageItems().add(objPOSTransactionsPackageItemDetails);
          }


        }


        objPOSTransactionsItemDetails.setItemID(jTableItems.getValueAt(i, 3).toString());
        objPOSTransactionsItemDetails.setQuantity(Double.parseDouble(jTableItems.getValueAt(i, 5).toString()));
        objPOSTransactionsItemDetails.setRate(Double.parseDouble(jTableItems.getValueAt(i, 4).toString()));
        double discount=0;
        discount=Double.parseDouble(jTableItems.getValueAt(i, 13).toString());
        double coupanDiscount=0;
        coupanDiscount=Double.parseDouble(jTableItems.getValueAt(i, 18).toString());
        coupanDiscount=coupanDiscount*Double.parseDouble(jTableItems.getValueAt(i, 5).toString());
        if(coupanDiscount>0)
          discount=discount-coupanDiscount;
        objPOSTransactionsItemDetails.setCoupanDiscount(coupanDiscount);
        objPOSTransactionsItemDetails.setCoupanID(jTableItems.getValueAt(i, 17).toString());
        objPOSTransactionsItemDetails.setDiscount(discount);
        objPOSTransactionsItemDetails.setDiscountID( jTableItems.getValueAt( i, 6 ).toString() );
        objPOSTransactionsItemDetails.setTaxID(jTableItems.getValueAt(i, 8).toString());
        objPOSTransactionsItemDetails.setTax(Double.parseDouble(jTableItems.getValueAt(i, 14).toString()));
        objPOSTransactionsItemDetails.setRemarks("");
        objPOSTransactionsItemDetails.setUnitcostprice(jTableItems.getValueAt(i, 19).toString());
        transactionObj.getTransactionItems().add(objPOSTransactionsItemDetails);
      }
      /****************Payment details****************************/
      POSTransactionsSplitTenderDetails objPOSTransactionsSplitTenderDetails = null;
      // Each tender receives the transaction number. A non-blank card number is trimmed and cut to
      // its last four characters, so it needs at least four characters.
      for(int lCnt=0;lCnt<pSplitTenderDetailsList.size();lCnt++){
    	  objPOSTransactionsSplitTenderDetails=pSplitTenderDetailsList.get(lCnt);
    	  objPOSTransactionsSplitTenderDetails.setTransactionNumber(transactionObj.getTransactionNumber());
    	  if(objPOSTransactionsSplitTenderDetails.getCardNumber()!=null && objPOSTransactionsSplitTenderDetails.getCardNumber().trim().length()>0){
	    	  String lNewCardNumber = objPOSTransactionsSplitTenderDetails.getCardNumber().trim();
	    	  
	    	  // keep only the last four digits of the card number
	    	  lNewCardNumber = lNewCardNumber.substring(lNewCardNumber.length()-4);
	    	  
      	  objPOSTransactionsSplitTenderDetails.setCardNumber(lNewCardNumber);
      	  lNewCardNumber = null;
    	  }
      	transactionObj.getTransactionSplitTenderItems().add(objPOSTransactionsSplitTenderDetails);
      }
      Constants.logger.info("SaveSale method :: Before Calling save");
      _lresult = transactionObj.save();
      Constants.logger.info("SaveSale method :: save _lresult" + _lresult);
      if (_lresult == true) {
        InstallSetup.getGrossGrandTotal();
      }

	  
      // Tenders are scanned in order. The drawer flag becomes true at the first tender whose mode
      // passes openCDForSplit and stays true after that.
      if (_lresult == true && JFrameNormalSale.this.printOnSave) {
    	  PrintReportString posprinting = new PrintReportString();
			POSTransactionsSplitTenderDetails lDetails=null;
			String cardType=null;
			int lPayModeID=0;
			boolean lIsOpenCD = false;
			boolean preventVerification = false;
			for(int lCnt=0;lCnt<pSplitTenderDetailsList.size();lCnt++){
					lDetails=pSplitTenderDetailsList.get(lCnt);

					cardType= lDetails.getIssuer();
					lPayModeID = lDetails.getPayModeID();
					if(!lIsOpenCD)
						lIsOpenCD = openCDForSplit(lPayModeID);
					
					// A tender with a non-blank issuer gets its own receipt, printed without
					// opening the drawer.
					if(cardType!=null && cardType.trim().length()>0){
						System.out.println("jordan here 1234567891011");
						posprinting.printTextWithoutOpeningCD(transactionObj.PrintRcpt(lDetails), true);
					}
			}
			// The full receipt comes last: through printText when any tender allowed the drawer,
			// and without the drawer otherwise. Both paths return _lresult.
			if(lIsOpenCD){
				posprinting.printText(transactionObj.PrintRcpt(transactionObj.getTransactionNumber(), taxOfTransaction,false), true);
      	return _lresult;
			}
			posprinting.printTextWithoutOpeningCD(transactionObj.PrintRcpt(transactionObj.getTransactionNumber(), taxOfTransaction,false), true);
      }
    } catch (Exception e) {
      Constants.logger.debug(" Exception Normalsale : SaveSale(6)  " + e);
      
    }
    return _lresult;
  }
  
  /**
   * Decides whether a tender's mode may open the drawer in a split sale. Cash (1) always may.
   * Modes 2, 3, 4 and 5 may only when openCDOnSplitTxn and the matching credit, debit, check or
   * gift setting are both on. Any other mode returns false.
   */
  public boolean openCDForSplit(int mode){
	  boolean lOpen = false;
	  switch (mode) {
		case 1:
			lOpen = true;
			break;
		case 2:
			if(CashDrawerSetting.openCDOnSplitTxn){
				if(CashDrawerSetting.openCDOnCreditTxn){
					lOpen = true;
				}
			}
			break;
		case 3:
			if(CashDrawerSetting.openCDOnSplitTxn){
				if(CashDrawerSetting.openCDOnDebitTxn){
					lOpen = true;
				}
			}
			break;
		case 4:
			if(CashDrawerSetting.openCDOnSplitTxn){
				if(CashDrawerSetting.openCDOnCheckTxn){
					lOpen = true;
				}
			}
			break;
		case 5:
			if(CashDrawerSetting.openCDOnSplitTxn){
				if(CashDrawerSetting.openCDOnGiftTxn){
					lOpen = true;
				}
			}
			break;
		

		default:

			break;
		}
	  return lOpen;
  }
  
  /**
   * Returns the split-sale drawer setting on its own, without looking at any mode.
   */
  public boolean openCDForSplit(){
	  return CashDrawerSetting.openCDOnSplitTxn;
  }
  /**
   * Opens the drawer after a single-tender sale for modes 2 to 5 whose CashDrawerSetting flag is
   * on; mode 1 and any other value do nothing here. A null printer is replaced by a new
   * PrintReportString.
   */
  public void openCD(PrintReportString posprinting,int mode){
	  if(posprinting==null){
		  posprinting = new PrintReportString();
	  }
	  boolean lCashDrawer = false;
	  
	  switch (mode) {
		case 1:
			break;
		case 2:
			if(CashDrawerSetting.openCDOnCreditTxn){
				lCashDrawer = posprinting.openCashDrawer();
			}
			break;
		case 3:
			if(CashDrawerSetting.openCDOnDebitTxn){
				lCashDrawer = posprinting.openCashDrawer();
			}
			break;
		case 4:
			if(CashDrawerSetting.openCDOnCheckTxn){
				lCashDrawer = posprinting.openCashDrawer();
			}
			break;
		case 5:
			if(CashDrawerSetting.openCDOnGiftTxn){
				lCashDrawer = posprinting.openCashDrawer();
			}
			break;
		

		default:

			break;
		}
  }
  /**
   * Starts a fresh sale. It creates a new transaction, empties the rows, sets every total and code
   * field back to "0.00" or blank, unticks tax exempt and sale discount, hides and reloads the
   * discount combo, and allows the related items step again.
   */
  public void NewSale() {
    int i = 0;
    transactionObj = new POSTransaction();
    rows.removeAllElements();
    jTableItems.addNotify();
    jTableItems.repaint();
    jTextFieldCustomer.setText("");
    jTextFieldCustomerID.setText("");
    jTextFieldDiscount.setText("0.00");
    jTextFieldDiscountCode.setText("");
    jTextFieldFixDiscount.setText("0.00");
    jTextFieldFixDiscountCode.setText("");
    jTextFieldItemTotal.setText("0.00");
    jTextItemTotalwoTax.setText("0.00");
    jTextFieldNetTotal.setText("0.00");
    jTextFieldTax.setText("0.00");
    jTextFieldTaxCode.setText("");
    jTextFieldReferenceNumber.setText("");
    // Keeps the running tax in step with the now empty table.
    taxOfTransaction=0;
    jTextFieldDiscountPercentage.setText("0.00");
    jCheckBoxTaxExempt.setSelected(false);
    jTextComment.setText("");
    jTextVendor.requestFocus();
    jTextFieldDiscountPercentage.setEditable(false);
    flagRelatedItemsAccessed=false;
    reLoadDiscountCombo();
    jCheckBoxSaleDiscount.setSelected(false);
    jComboDiscountID.setEnabled(false);
    jComboDiscountID.setVisible(false);
  }

  /**
   * Clears only the rows, the transaction and the running tax, keeping the customer, coupon,
   * reference, comment and discount settings. Every rebuild path calls it right before adding its
   * copied rows back, so the rows must be copied before this call.
   */
  public void NewSale1() {
    int i = 0;
    transactionObj = new POSTransaction();
    rows.removeAllElements();
    jTableItems.addNotify();
    jTableItems.repaint();
    taxOfTransaction=0;
    jTextVendor.requestFocus();
    jTextFieldDiscountPercentage.setEditable(false);
  }
  
  /**
   * Returns true only when getAllCustomers returns null. The find customer handler opens its
   * screen when this returns false.
   */
  public boolean  checkCustormerExist(){
    boolean flag = false;
     CustomerTableHandler  custTbhObj = new CustomerTableHandler();
     ArrayList CustomerList = new ArrayList();
     CustomerList = custTbhObj.getAllCustomers();
     if(CustomerList == null) 
       flag = true;
 
    return flag;
  }
 
  // Find customer button
  private void jButtonFindCustomerActionPerformed(ActionEvent evt) {
    // With right "87","3" and a customer list present, opens customer search, passes it the name
    // and id field references, and disposes this frame.
    if (!UserManagement.getInstance().sessionTimedout()) {
      if(preventReSubmit()){
    if (!UserManagement.getInstance().checkAccessRights("87", "3")) {
      JOptionPane.showMessageDialog(this, ConstantMessages.POS_NO_RIGHTS_MESSAGE);
            submitFlag=false;
      
    } else {
        boolean _result = checkCustormerExist();
        if (_result == false) { 
          jFrameFindCustomer = new JFrameFindCustomer(this,graphicsDevice);
          jFrameFindCustomer.setFormName("JFrameNormalSale");
          jFrameFindCustomer.sendTextFieldCustomerReference(jTextFieldCustomer, jTextFieldCustomerID);
          jFrameFindCustomer.setVisible(true);
          dispose();
        } else {
    JOptionPane.showMessageDialog(JFrameNormalSale.this,"The customer does not exist. Please add customer!", "Error", JOptionPane.ERROR_MESSAGE);
            submitFlag=false;
            jTextVendor.requestFocus();
        }
    
      }
    }
    }else{
      UserManagement.getInstance().reLoginScreen();
      dispose();
    }
    
  }
  
  /**
   * Sets the displayed customer name only; the hidden id field is not changed.
   */
  public void _setCustomerData(String customerName){
    jTextFieldCustomer.setText(customerName);
  }

  /**
   * A key press in the coupon code field shows the number pad at the frame's top left when the
   * on-screen keyboard is enabled.
   */
  private void jTextFieldFixDiscountCodeKeyPressed(KeyEvent evt) {
    //code written for keyboard
    if (HardwareSettingsTableHandler.isKeyBoardEnabled) {
      jFrameNumberPad.setLocation(this.getBounds().x, this.getBounds().y);
      jFrameNumberPad.setVisible(true);
    }
  }
  
  /**
   * A key press in the discount code field shows the number pad at the frame's top left when the
   * on-screen keyboard is enabled.
   */
  private void jTextFieldDiscountCodeKeyPressed(KeyEvent evt) {
    //code written for keyboard
    if (HardwareSettingsTableHandler.isKeyBoardEnabled) {
      jFrameNumberPad.setLocation(this.getBounds().x, this.getBounds().y);
      jFrameNumberPad.setVisible(true);
    }
  }

  /**
   * A key press in the tax code field shows the number pad at the frame's top left when the
   * on-screen keyboard is enabled.
   */
  private void jTextFieldTaxCodeKeyPressed(KeyEvent evt) {
    //code written for keyboard
    if (HardwareSettingsTableHandler.isKeyBoardEnabled) {
      jFrameNumberPad.setLocation(this.getBounds().x, this.getBounds().y);
      jFrameNumberPad.setVisible(true);
    }
  }

  /**
   * A key press in the customer field shows the full keyboard at the frame's top left when the
   * on-screen keyboard is enabled.
   */
  private void jTextFieldCustomerKeyPressed(KeyEvent evt) {

    if (HardwareSettingsTableHandler.isKeyBoardEnabled) {
      jFrameKeyboard.setLocation(this.getBounds().x, this.getBounds().y);
      jFrameKeyboard.setVisible(true);
    }

  }
  /**
   * Opens the speed keys screen and hides this frame. When that screen's formLoad1 returns false,
   * submitFlag is cleared so Speed Keys can be pressed again. On timeout this frame is only
   * hidden.
   */
  private void jButtonSpeedKeysActionPerformed(ActionEvent evt) {
    if (!UserManagement.getInstance().sessionTimedout()) {
      if(preventReSubmit()){
      if (!UserManagement.getInstance().checkAccessRights("80", "3")) {
        JOptionPane.showMessageDialog(this, ConstantMessages.POS_NO_RIGHTS_MESSAGE);
        submitFlag=false;
      } else {
        JFrameSpeedKeys jFrameSpeedKeys = new JFrameSpeedKeys(this, graphicsDevice, "NormalSale");
        jFrameSpeedKeys.setFormName("JFrameNormalSale");
        //show the form.
        jFrameSpeedKeys.setVisible(true);
        this.setVisible(false);
          if(!jFrameSpeedKeys.formLoad1()){
            submitFlag=false;
          }
      }
    }
    }
    else{
        revertRefundSale();
      UserManagement.getInstance().reLoginScreen();
      this.setVisible(false);
    }
  }

	/**
	 * Deletes the transaction saved under the refund reference number when one is set; with a
	 * blank reference nothing is deleted. Every session timeout path except refund, find customer
	 * and the speed keys timeout calls this first.
	 */
	public void revertRefundSale() {
		String deleteRefNumber = jTextFieldReferenceNumber.getText();
		if(deleteRefNumber.equals(""))
		{
			System.out.println("don't delete");
		}
		else{
			transactionObj.delete(deleteRefNumber);
		}
	}

	/**
	 * Package sale: after ValidateSale1 passes, pending cell edits are ended and each cell of
	 * jTableItemsBackup is written into jTableItems. PackageSearch1 assigns jTableItemsBackup =
	 * jTableItems, so after it runs both names refer to the same table.
	 */
	private void jButtonPackageSaleActionPerformed(ActionEvent evt)     {
		// ---------------------------------------------------------------------
		// Check Whether The Session Is Timed Out Or Not
		// ---------------------------------------------------------------------
		if(!UserManagement.getInstance().sessionTimedout()) {
			if(preventReSubmit()) 	{
				if(!UserManagement.getInstance().checkAccessRights("72","3")){
					JOptionPane.showMessageDialog(this, ConstantMessages.POS_NO_RIGHTS_MESSAGE);
					submitFlag=false;
				}
				else if(ValidateSale1()) {
					try {
						// This line of code is to catch the newly entered cell data
						jTableItems.editCellAt(-1,0);
						for(int j=0;j<jTableItemsBackup.getRowCount();j++)
						{
							for(int i=0;i<jTableItemsBackup.getColumnCount();i++)
							{
								jTableItems.setValueAt(jTableItemsBackup.getValueAt(j, i),j, i);
							}
						}
					}catch(Exception ex) {
						Constants.logger.debug("ex.getMessage"+ex);
					}
				}// end validation
			}
		}//end if session timedout
		else {
			revertRefundSale();
			UserManagement.getInstance().reLoginScreen();
			dispose();
		}
		// ---------------------------------------------------------------------
		// End Check Whether The Session Is Timed Out Or Not
		// ---------------------------------------------------------------------
	}

	/**
	 * Merges rows whose column 3, column 6, column 7 and column 17 values match, ignoring case,
	 * and sums their quantities. It then rebuilds the table from the merged list. Every column
	 * read except 6 must be non-null.
	 */
	public void RowItemsConsolidation()
	{
		// Copies of every row, in the slot order of the eighteen-argument addRow.
		ArrayList aListSalesBasic = new ArrayList();
		String[] aStringSalesBasic=null;
		// Parallel to aListSalesConsolidated: entry k holds the merge key of merged row k.
		ArrayList aListSalesConsolidated_ID_Discount = new ArrayList();
		String[] aStringSalesConsolidated_ID_Discount = null;
		ArrayList aListSalesConsolidated = new ArrayList();
		for(int jj=0;jj<jTableItems.getRowCount();jj++)
		{
			aStringSalesBasic=new String[jTableItems.getColumnCount()];
			aStringSalesConsolidated_ID_Discount = new String[4];
			aStringSalesBasic[0]=jTableItems.getValueAt(jj, 3).toString();
			aStringSalesBasic[1]=jTableItems.getValueAt(jj, 1).toString();
			aStringSalesBasic[2]=jTableItems.getValueAt(jj, 2).toString();
			aStringSalesBasic[3]=jTableItems.getValueAt(jj, 4).toString();
			// A null or empty discount id counts as "0", so a row with no discount id and a row
			// with "0" merge.
			aStringSalesBasic[4]=((jTableItems.getValueAt(jj, 6) == null) ||jTableItems.getValueAt(jj, 6).toString().equalsIgnoreCase(""))? "0":jTableItems.getValueAt(jj, 6).toString();
			aStringSalesBasic[5]=(jTableItems.getValueAt(jj, 7).toString() !=null)? jTableItems.getValueAt(jj, 7).toString() : "0";
			aStringSalesBasic[6]=jTableItems.getValueAt(jj, 8).toString();
			aStringSalesBasic[7]=jTableItems.getValueAt(jj, 9).toString();
			aStringSalesBasic[8]=jTableItems.getValueAt(jj, 10).toString();
			aStringSalesBasic[9]=jTableItems.getValueAt(jj, 11).toString();
			aStringSalesBasic[10]=jTableItems.getValueAt(jj, 12).toString();
			aStringSalesBasic[11]=jTableItems.getValueAt(jj, 5).toString(); //Quantity
			aStringSalesBasic[12]=(jTableItems.getValueAt(jj, 17).toString() !=null   )?  jTableItems.getValueAt(jj, 17).toString(): "0";
			aStringSalesBasic[13]=jTableItems.getValueAt(jj, 18).toString();
			aStringSalesBasic[14]=jTableItems.getValueAt(jj, 19).toString();
			aStringSalesBasic[15]=tabModel.getValueAt(jj, 21).toString();
			aStringSalesBasic[16]=tabModel.getValueAt(jj, 22).toString();
			aStringSalesBasic[17]=tabModel.getValueAt(jj, 23).toString();
			// Key used to merge rows: columns 0, 4, 5 and 12 of the row
			aStringSalesConsolidated_ID_Discount[0] = aStringSalesBasic[0];
			aStringSalesConsolidated_ID_Discount[1] = aStringSalesBasic[4];
			aStringSalesConsolidated_ID_Discount[2] = aStringSalesBasic[5];
			aStringSalesConsolidated_ID_Discount[3] = aStringSalesBasic[12];
			aListSalesBasic.add(aStringSalesBasic);
			// The first row starts both lists.
			if(jj==0)
			{
				aListSalesConsolidated_ID_Discount.add(aStringSalesConsolidated_ID_Discount);
				aListSalesConsolidated.add(aStringSalesBasic);
			}
			int consolidatedListSize = aListSalesConsolidated.size();
			boolean addedToConsolidatedList = false;
			if(jj>0)
			{
				// Only entries that existed before this row are compared. The bound shrinks after
				// a merge because the merged entry is moved to the end of the list.
				for(int innerjj=0;innerjj<consolidatedListSize;innerjj++)
				{
					if(((String[])aListSalesConsolidated_ID_Discount.get(innerjj))[0].equalsIgnoreCase(aStringSalesBasic[0]) && ((String[])aListSalesConsolidated_ID_Discount.get(innerjj))[1].equalsIgnoreCase(aStringSalesBasic[4]) && ((String[])aListSalesConsolidated_ID_Discount.get(innerjj))[2].equalsIgnoreCase(aStringSalesBasic[5]) && ((String[])aListSalesConsolidated_ID_Discount.get(innerjj))[3].equalsIgnoreCase(aStringSalesBasic[12]))
					{
						// To merge, the stored entry is copied, removed, given this row's added
						// quantity and appended at the end with its key. Rows A×1, B×2, A×3 with
						// equal discount and coupon become B×2 then A×4, so merged lines move
						// after unmerged ones.
						int indexOfentry = innerjj;
						String[] aStringSalesConsolidatedArray = new String[18];

						aStringSalesConsolidatedArray[0] = ((String[])aListSalesConsolidated.get(indexOfentry))[0];
						aStringSalesConsolidatedArray[1] = ((String[])aListSalesConsolidated.get(indexOfentry))[1];
						aStringSalesConsolidatedArray[2] = ((String[])aListSalesConsolidated.get(indexOfentry))[2];
						aStringSalesConsolidatedArray[3] = ((String[])aListSalesConsolidated.get(indexOfentry))[3];
						aStringSalesConsolidatedArray[4] = ((String[])aListSalesConsolidated.get(indexOfentry))[4];
						aStringSalesConsolidatedArray[5] = ((String[])aListSalesConsolidated.get(indexOfentry))[5];
						aStringSalesConsolidatedArray[6] = ((String[])aListSalesConsolidated.get(indexOfentry))[6];
						aStringSalesConsolidatedArray[7] = ((String[])aListSalesConsolidated.get(indexOfentry))[7];
						aStringSalesConsolidatedArray[8] = ((String[])aListSalesConsolidated.get(indexOfentry))[8];
						aStringSalesConsolidatedArray[9] = ((String[])aListSalesConsolidated.get(indexOfentry))[9];
						aStringSalesConsolidatedArray[10] = ((String[])aListSalesConsolidated.get(indexOfentry))[10];
						aStringSalesConsolidatedArray[11] = ((String[])aListSalesConsolidated.get(indexOfentry))[11];
						aStringSalesConsolidatedArray[12] = ((String[])aListSalesConsolidated.get(indexOfentry))[12];
						aStringSalesConsolidatedArray[13] = ((String[])aListSalesConsolidated.get(indexOfentry))[13];
						aStringSalesConsolidatedArray[14] = ((String[])aListSalesConsolidated.get(indexOfentry))[14];
						aStringSalesConsolidatedArray[15] = ((String[])aListSalesConsolidated.get(indexOfentry))[15];
						aStringSalesConsolidatedArray[16] = ((String[])aListSalesConsolidated.get(indexOfentry))[16];
						aStringSalesConsolidatedArray[17] = ((String[])aListSalesConsolidated.get(indexOfentry))[17];

						aStringSalesConsolidated_ID_Discount[0] = aStringSalesConsolidatedArray[0];
						aStringSalesConsolidated_ID_Discount[1] = aStringSalesConsolidatedArray[4];
						aStringSalesConsolidated_ID_Discount[2] = aStringSalesConsolidatedArray[5];
						aStringSalesConsolidated_ID_Discount[3] = aStringSalesConsolidatedArray[12];

						aListSalesConsolidated.remove(indexOfentry);
						aListSalesConsolidated_ID_Discount.remove(indexOfentry);
						// Quantities must be whole numbers, since Integer.parseInt is used.
						int newQuantity = (Integer.parseInt(aStringSalesConsolidatedArray[11])+ Integer.parseInt(aStringSalesBasic[11]));
						aStringSalesConsolidatedArray[11] = String.valueOf(newQuantity);
						aListSalesConsolidated.add(aStringSalesConsolidatedArray);
						aListSalesConsolidated_ID_Discount.add(aStringSalesConsolidated_ID_Discount);
						addedToConsolidatedList = true;
						consolidatedListSize = consolidatedListSize-1;
					}
				}
				// No equal key was found, so the row is added as a new entry.
				if(!addedToConsolidatedList)
				{
					aListSalesConsolidated.add(aStringSalesBasic);
					aListSalesConsolidated_ID_Discount.add(aStringSalesConsolidated_ID_Discount);
				}

			}
		}

		// The table is rebuilt from the merged list, with totals recomputed after each addRow.
		// createBlankElement prices a merged line at its summed quantity.
		NewSale1();
		for(int alistsales=0;alistsales<aListSalesConsolidated.size();alistsales++)
		{
			addRow(((String[])aListSalesConsolidated.get(alistsales))[0],((String[])aListSalesConsolidated.get(alistsales))[1],((String[])aListSalesConsolidated.get(alistsales))[2],((String[])aListSalesConsolidated.get(alistsales))[3],((String[])aListSalesConsolidated.get(alistsales))[4],((String[])aListSalesConsolidated.get(alistsales))[5],((String[])aListSalesConsolidated.get(alistsales))[6],((String[])aListSalesConsolidated.get(alistsales))[7],((String[])aListSalesConsolidated.get(alistsales))[8],((String[])aListSalesConsolidated.get(alistsales))[9],((String[])aListSalesConsolidated.get(alistsales))[10],((String[])aListSalesConsolidated.get(alistsales))[11],((String[])aListSalesConsolidated.get(alistsales))[12],((String[])aListSalesConsolidated.get(alistsales))[13],((String[])aListSalesConsolidated.get(alistsales))[14],((String[])aListSalesConsolidated.get(alistsales))[15],((String[])aListSalesConsolidated.get(alistsales))[16],((String[])aListSalesConsolidated.get(alistsales))[17]);
			CalculateTotals();
		}
	}

	/**
	 * Same checks and messages as ValidateSale, used by the package sale button. Afterwards, when
	 * rows exist, PackageSearch1 tries to turn complete sets of component items into package rows.
	 * No consolidation runs here.
	 */
	public boolean ValidateSale1(){

		boolean blnResult=true;
		ArrayList msg = new ArrayList();
		String refNumber=jTextFieldReferenceNumber.getText();

		try{   
			// no items in the table
			if( jTableItems.getRowCount()==0)
			{
				msg.add("Please add an Item!");
			}
			if(jTextComment.getText().length()>50){
				msg.add("Comment can not be more than 50 character.");
				jTextComment.requestFocus();
			}
			if(refNumber.equals("")){
				if(Double.parseDouble(jTextFieldFixDiscount.getText().toString())<lowAmt){
					msg.add("Please enter Discount greater than or equal to Lower limit Amount ("+lowAmt+")!");
				}

				if(highAmt >0 && Double.parseDouble(jTextFieldFixDiscount.getText().toString()) >highAmt){
					msg.add("Please enter Discount less than or equal to Higher Limit Amount ("+highAmt+")!");
				}
			}

			if( !msg.isEmpty())
			{       
				JOptionPane.showMessageDialog(this, msg.toArray(), "[POS System] Error ",  JOptionPane.ERROR_MESSAGE);
				blnResult=false;
				jTextVendor.requestFocus();
			}

			if(jTableItems != null && jTableItems.getRowCount()>0)
			{
				PackageSearch1();
			}

		}catch(Exception e) {
			Constants.logger.debug(" Exception Normalsale ValidateSale "+e);
		}
		// Cleared whatever the result, so the button can be pressed again.
		submitFlag=false;
		return blnResult;
	}

	/**
	 * @Description: Replaces the sale items by packages where all sub items
	 *               of a package are present in the sale
	 * @return: void
	 */
	public void PackageSearch1() {
		try {
			String itemId = null;
			ArrayList aListRefund = new ArrayList();
			ArrayList aListSales = new ArrayList();
			ArrayList aListSalesBasic = new ArrayList();
			String[] aStringSalesBasic = null;
			ArrayList aListItmPackage = new ArrayList();
			int j = 0;
			String strPackageitemID = "";

			// Column 1 of each row, in row order. It is kept in step with aListSalesBasic, so both
			// lose the same index when a line runs out.
			for (int i = 0; i < jTableItems.getRowCount(); i++) {
				aListSales.add(i, jTableItems.getValueAt(i, 1).toString());
			}

			// Each row is copied into the eighteen addRow slots, with slots 15 to 17 read from
			// table columns 25 to 27.
			for (int jj = 0; jj < jTableItems.getRowCount(); jj++) {
				aStringSalesBasic = new String[18];

				aStringSalesBasic[0] = jTableItems.getValueAt(jj, 3).toString();// item
				// name
				aStringSalesBasic[1] = jTableItems.getValueAt(jj, 1).toString();// item
				// id
				aStringSalesBasic[2] = jTableItems.getValueAt(jj, 2).toString();// item
				// group
				// id
				aStringSalesBasic[3] = jTableItems.getValueAt(jj, 4).toString();// item
				// price
				aStringSalesBasic[4] = jTableItems.getValueAt(jj, 6).toString();// item
				// tax1

				aStringSalesBasic[5] = jTableItems.getValueAt(jj, 7).toString();// item
				// tax2

				aStringSalesBasic[6] = jTableItems.getValueAt(jj, 8).toString();// item
				// tax3

				aStringSalesBasic[7] = jTableItems.getValueAt(jj, 9).toString();// item
				// tax4

				aStringSalesBasic[8] = jTableItems.getValueAt(jj, 10).toString();// item
				// tax5

				aStringSalesBasic[9] = jTableItems.getValueAt(jj, 11).toString();// item
				// tax6

				aStringSalesBasic[10] = jTableItems.getValueAt(jj, 12)
						.toString();// item tax7

				aStringSalesBasic[11] = jTableItems.getValueAt(jj, 5)
						.toString();// Qty

				aStringSalesBasic[12] = jTableItems.getValueAt(jj, 17)
						.toString();// item Gift Card Amount

				aStringSalesBasic[13] = jTableItems.getValueAt(jj, 18)
						.toString();// item Discount Amount

				aStringSalesBasic[14] = jTableItems.getValueAt(jj, 19)
						.toString();// item Discount Percent

				aStringSalesBasic[15] = jTableItems.getValueAt(jj, 25)
						.toString();// item allow price change
				aStringSalesBasic[16] = jTableItems.getValueAt(jj, 26)
						.toString();// item serial no
				aStringSalesBasic[17] = jTableItems.getValueAt(jj, 27)
						.toString();// item lot no
				aListSalesBasic.add(aStringSalesBasic);
			}

			// The table is cleared here and rebuilt from aListSalesBasic at the end.
			NewSale1();
			// From here on, jTableItemsBackup refers to the same table object as jTableItems; the
			// package sale button reads it.
			jTableItemsBackup = jTableItems;

			ArrayList aListSales1 = new ArrayList();

			for (int jj = 0; jj < jTableItems.getRowCount(); jj++) {

				aListSales1.add(jj, jTableItems.getValueAt(jj, 1).toString());
			}

			Item item = new Item();
			// Package records give the package id at [0], the component id at [2] and the
			// component quantity at [3].
			ArrayList aList = item.getPackageItemDetails(aListSales1);

			ArrayList aPackageList_get = new ArrayList();
			ArrayList aPackageList = new ArrayList();

			int i = 0;
			int answer = 0;

			String[] tempData = new String[1];
			String[] samplePackageArr = new String[4];
			String[] tempArr = null;

			ArrayList aSubList = new ArrayList();
			ArrayList aSubListWithCount = new ArrayList();
			ArrayList removedItemsList = new ArrayList();
			ArrayList removedItemsListBackup = new ArrayList();

			ArrayList aSubListPackageId = new ArrayList();

			// When no package records come back, the copied rows are added back unchanged at the
			// end.
			if (aList != null && aList.size() > 0) {
				int intSize = aList.size();

				// Remove duplicate package ID.
				for (int ii = 0; ii < aList.size(); ii++) {
					if (!aSubListPackageId.contains(((String[]) aList.get(ii))[0])) {
						aSubListPackageId.add(((String[]) aList.get(ii))[0]);
					}
				}

				boolean flagForListUpdate = false;
				boolean flagForListUpdateAtLeatOne = false;
				boolean flagForListUpdateAtLeatOneJOption = false;

				// Each distinct package id is tried in turn, with its own package row and its own
				// component list.
				for (int jjj = 0; jjj < aSubListPackageId.size(); jjj++) {
					flagForListUpdateAtLeatOne = true;

					String packageSubString = new String(
							(String) aSubListPackageId.get(jjj));

					// The package row fills the addRow slots from getItemIDDetails of the package
					// id, by the indexes shown, with quantity "1" and "0" coupon values.
					aStringSalesBasic = new String[18];
					aPackageList_get = item.getItemIDDetails(packageSubString);
					if (aPackageList_get != null) {
						aStringSalesBasic[0] = ((String[]) aPackageList_get
								.get(0))[0];// item name
						aStringSalesBasic[1] = ((String[]) aPackageList_get
								.get(0))[1];// item no
						aStringSalesBasic[2] = ((String[]) aPackageList_get
								.get(0))[10];// item group id
						aStringSalesBasic[3] = ((String[]) aPackageList_get
								.get(0))[2];// item price
						aStringSalesBasic[4] = ((String[]) aPackageList_get
								.get(0))[3];// item tax1
						aStringSalesBasic[5] = ((String[]) aPackageList_get
								.get(0))[4];// item tax2
						aStringSalesBasic[6] = ((String[]) aPackageList_get
								.get(0))[5];// item tax3
						aStringSalesBasic[7] = ((String[]) aPackageList_get
								.get(0))[6];// item tax4
						aStringSalesBasic[8] = ((String[]) aPackageList_get
								.get(0))[7];// item tax5
						aStringSalesBasic[9] = ((String[]) aPackageList_get
								.get(0))[8];// item tax6
						aStringSalesBasic[10] = ((String[]) aPackageList_get
								.get(0))[9];// item tax7
						aStringSalesBasic[11] = "1";// Qty
						aStringSalesBasic[12] = "0";// item Gift Card Amount
						aStringSalesBasic[13] = "0";// item Discount Amount
						aStringSalesBasic[14] = ((String[]) aPackageList_get
								.get(0))[11];// item Discount Percent
						aStringSalesBasic[15] = ((String[]) aPackageList_get
								.get(0))[14];// item allow price change

						aPackageList.add(0, aStringSalesBasic);
					}
					// Collects this package's component ids and its {package id, component id,
					// quantity} triples.
					for (int iii = 0; iii < intSize; iii++) {
						tempArr = new String[3];
						if (((String[]) aList.get(iii))[0]
								.equals(packageSubString)) {
							tempArr[0] = ((String[]) aList.get(iii))[0];// Package
							// ID
							tempArr[1] = ((String[]) aList.get(iii))[2];// Sub
							// Item
							// ID
							tempArr[2] = ((String[]) aList.get(iii))[3];// Sub
							// Item
							// Qty

							aSubList.add(tempArr[1]);
							aSubListWithCount.add(tempArr);
							tempArr = null;
						}
					}

					// Each pass forms at most one package. Passes continue while every component
					// id is still in the sale list and the previous pass formed a package.
					while (aListSales.containsAll(aSubList)
							&& flagForListUpdateAtLeatOne == true) {
						flagForListUpdateAtLeatOne = false;
						// A copy of all rows made before the pass; it is restored when a component
						// turns out to be short.
						ArrayList aListSalesBackUp = new ArrayList();
						String[] aListSalesBackUpArr = null;
						for (int alsb = 0; alsb < aListSalesBasic.size(); alsb++) {
							aListSalesBackUpArr = new String[18];
							aListSalesBackUpArr[0] = ((String[]) aListSalesBasic
									.get(alsb))[0];
							aListSalesBackUpArr[1] = ((String[]) aListSalesBasic
									.get(alsb))[1];
							aListSalesBackUpArr[2] = ((String[]) aListSalesBasic
									.get(alsb))[2];
							aListSalesBackUpArr[3] = ((String[]) aListSalesBasic
									.get(alsb))[3];
							aListSalesBackUpArr[4] = ((String[]) aListSalesBasic
									.get(alsb))[4];
							aListSalesBackUpArr[5] = ((String[]) aListSalesBasic
									.get(alsb))[5];
							aListSalesBackUpArr[6] = ((String[]) aListSalesBasic
									.get(alsb))[6];
							aListSalesBackUpArr[7] = ((String[]) aListSalesBasic
									.get(alsb))[7];
							aListSalesBackUpArr[8] = ((String[]) aListSalesBasic
									.get(alsb))[8];
							aListSalesBackUpArr[9] = ((String[]) aListSalesBasic
									.get(alsb))[9];
							aListSalesBackUpArr[10] = ((String[]) aListSalesBasic
									.get(alsb))[10];
							aListSalesBackUpArr[11] = ((String[]) aListSalesBasic
									.get(alsb))[11];
							aListSalesBackUpArr[12] = ((String[]) aListSalesBasic
									.get(alsb))[12];
							aListSalesBackUpArr[13] = ((String[]) aListSalesBasic
									.get(alsb))[13];
							aListSalesBackUpArr[14] = ((String[]) aListSalesBasic
									.get(alsb))[14];
							aListSalesBackUpArr[15] = ((String[]) aListSalesBasic
									.get(alsb))[15];
							aListSalesBackUpArr[16] = ((String[]) aListSalesBasic
									.get(alsb))[16];
							aListSalesBackUpArr[17] = ((String[]) aListSalesBasic
									.get(alsb))[17];
							aListSalesBackUp.add(aListSalesBackUpArr);
						}
						removedItemsListBackup = removedItemsList;
						flagForListUpdate = false;
						// For each component, the first row whose slot 0 matches the component id
						// gives up the component quantity. If that row has too little, the whole
						// pass is undone from the copy and the loop ends.
						subItemLoop: for (int asl = 0; asl < aSubListWithCount.size(); asl++) {
							for (int alistsales = 0; alistsales < aListSalesBasic
									.size(); alistsales++) {
								if (((String[]) aListSalesBasic
										.get(alistsales))[0]
										.equals(((String[]) aSubListWithCount
												.get(asl))[1])) {
									// Example, with the ids matching in both lists: package P
									// needs X×2 and Y×1. With X×5 and Y×2, pass one leaves X×3 and
									// Y×1 and adds P×1; pass two leaves X×1 and Y×0 and makes P×2;
									// Y is then dropped and the next check fails.
									if (Integer
											.parseInt(((String[]) aListSalesBasic
													.get(alistsales))[11]) >= Integer
											.parseInt(((String[]) aSubListWithCount
													.get(asl))[2])) {
										((String[]) aListSalesBasic
												.get(alistsales))[11] = String
												.valueOf(Integer
														.parseInt(((String[]) aListSalesBasic
																.get(alistsales))[11])
														- Integer
																.parseInt(((String[]) aSubListWithCount
																		.get(asl))[2]));// Qty
										flagForListUpdate = true;

										// Records the component taken: its first fifteen slots,
										// with the component quantity in slot 11.
										String[] temp = new String[15];
										for (int lCount = 0; lCount < 15; lCount++) {
											temp[lCount] = ((String[]) aListSalesBasic
													.get(alistsales))[lCount];
										}
										temp[11] = ((String[]) aSubListWithCount
												.get(asl))[2];
										removedItemsList.add(temp);
										temp = null;
									} else { // When "package sub item Qty" is
												// greater
												// than "purchase Item Qty"

										flagForListUpdate = false;

										aListSalesBasic = aListSalesBackUp;

										removedItemsList = removedItemsListBackup;
										break subItemLoop;
									}
									// Only the first matching sale item is used.
									break;
								}
							}
						}

						// A successful pass raises an existing package row by one or, the first
						// time, appends the package row with quantity 1.
						if (flagForListUpdate == true) {
							boolean flagUpdationOfList = false;
							flagForListUpdateAtLeatOne = true;
							for (int alistsales = 0; alistsales < aListSalesBasic
									.size(); alistsales++) {
								if (((String[]) aListSalesBasic
										.get(alistsales))[0]
										.equals(((String[]) aSubListWithCount
												.get(0))[0])) {

									((String[]) aListSalesBasic
											.get(alistsales))[11] = String
											.valueOf(Integer
													.parseInt(((String[]) aListSalesBasic
															.get(alistsales))[11]) + 1);// Qty

									flagUpdationOfList = true;

								}
							}
							if (!flagUpdationOfList) { // When package added as a
														// new item.
								aListSalesBasic.add(aStringSalesBasic);// qty
																		// will
																		// be
																		// 1
							}
							flagForListUpdateAtLeatOneJOption = true;
						}

						// Lines whose quantity reached zero are removed from both lists. The index
						// steps back, so the line that moves into that position is checked too.
						for (int alistsales = 0; alistsales < aListSalesBasic
								.size(); alistsales++) {
							if (Integer
									.parseInt(((String[]) aListSalesBasic
											.get(alistsales))[11]) <= 0) {
								aListSalesBasic.remove(alistsales);
								aListSales.remove(alistsales);
								alistsales = alistsales - 1;
							}
						}
					}
					aSubList.clear();
					aSubListWithCount.clear();
					packageSubString = null;
				}

				// Show Message for item package.
				if (flagForListUpdateAtLeatOneJOption == true) {
					JOptionPane.showMessageDialog(this,
							"A package exists for items in the transaction.",
							"[POS System] Package ",
							JOptionPane.INFORMATION_MESSAGE);
				}

			}

			// Rows are added back with the eighteen-argument addRow, and totals are recomputed
			// after each.
			if (aListSalesBasic != null) {
				for (int alistsales = 0; alistsales < aListSalesBasic.size(); alistsales++) {
					addRow(((String[]) aListSalesBasic.get(alistsales))[0],
							((String[]) aListSalesBasic.get(alistsales))[1],
							((String[]) aListSalesBasic.get(alistsales))[2],
							((String[]) aListSalesBasic.get(alistsales))[3],
							((String[]) aListSalesBasic.get(alistsales))[4],
							((String[]) aListSalesBasic.get(alistsales))[5],
							((String[]) aListSalesBasic.get(alistsales))[6],
							((String[]) aListSalesBasic.get(alistsales))[7],
							((String[]) aListSalesBasic.get(alistsales))[8],
							((String[]) aListSalesBasic.get(alistsales))[9],
							((String[]) aListSalesBasic.get(alistsales))[10],
							((String[]) aListSalesBasic.get(alistsales))[11],
							((String[]) aListSalesBasic.get(alistsales))[12],
							((String[]) aListSalesBasic.get(alistsales))[13],
							((String[]) aListSalesBasic.get(alistsales))[14],
							((String[]) aListSalesBasic.get(alistsales))[15],
							((String[]) aListSalesBasic.get(alistsales))[16],
							((String[]) aListSalesBasic.get(alistsales))[17]);
					CalculateTotals();
				}
			}

		} catch (Exception e) {
			Constants.logger
					.debug("Exception ItemPackageSearch Refresh List" + e);
		}
	}

	/**
	 * Cash tender. It is refused while a split tender is unfinished or without right "72","3".
	 * After ValidateSale, the cash screen gets the net total and the coupon, is shown now or left
	 * to the related items step, and this frame is disposed.
	 */
	private void jButtonCashSaleActionPerformed(ActionEvent evt) {
		if (!UserManagement.getInstance().sessionTimedout()) {
			if (preventReSubmit()) {

				if (JFrameMultiSplitTender.isTxnInComplete) {
					JOptionPane
					.showMessageDialog(
							this,
							"Please Complete the Split Tender Transaction.");
					submitFlag = false;
					return;
				}
				if (!UserManagement.getInstance().checkAccessRights("72", "3")) {
					JOptionPane.showMessageDialog(this,
							ConstantMessages.POS_NO_RIGHTS_MESSAGE);
					submitFlag = false;
				} else {
					if (ValidateSale()) {
						JFrameCashSale jFrameSales = new JFrameCashSale(this,
								graphicsDevice);
						// The net total is read after ValidateSale, which may have rebuilt the
						// rows and totals.
						jFrameSales._setData(jTextFieldNetTotal.getText());
						// A blank or unparsable coupon is passed as 0.
						if (jTextFieldFixDiscount.getText() != null
								&& jTextFieldFixDiscount.getText().trim()
								.length() > 0) {
							try {
								jFrameSales.setCouponValue(Double
										.parseDouble(jTextFieldFixDiscount
												.getText().trim()));
							} catch (Exception e) {
								jFrameSales.setCouponValue((double) 0);
							}
						} else {
							jFrameSales.setCouponValue((double) 0);
						}
						// True means no related items screen was opened, so the tender screen is
						// shown here. False means a related items screen was opened, with the
						// tender screen passed to it.
						if (callJFrameRelatedItems(
								Constants.RELATED_ITEM_RECOMMENDATION_TYPE,
								flagRelatedItemsAccessed, jFrameSales)) {
							jFrameSales.setVisible(true);
							dispose();
						}
					}
				}
			}
		} else {
			revertRefundSale();
			UserManagement.getInstance().reLoginScreen();
			dispose();
		}
	}

	/**
	 * Split tender. An unfinished split tender is resumed with the amount still due; otherwise a
	 * new split screen gets the net total and the coupon. Exceptions while preparing it are
	 * ignored, which leaves this frame open.
	 */
	private void jButtonSplitTenderActionPerformed(ActionEvent evt) {
		if (!UserManagement.getInstance().sessionTimedout()) {
			if (preventReSubmit()) {

				if (!UserManagement.getInstance().checkAccessRights("77", "3")) {
					JOptionPane.showMessageDialog(this,
							ConstantMessages.POS_NO_RIGHTS_MESSAGE);
					submitFlag = false;
				} else {
					if (ValidateSale()) {
						JFrameMultiSplitTender jFrameMultiSplitTender = null;
						try {
							if (JFrameMultiSplitTender.isTxnInComplete) {
								jFrameMultiSplitTender = JFrameMultiSplitTender.lInstance;
								Double lProcessedAmt = Double
										.parseDouble(jFrameMultiSplitTender.jTextFieldProcessedAmt
												.getText());
								Double lCurrentAmt = Double
										.parseDouble(jTextFieldNetTotal
												.getText());
								// The new net total may not be below the amount already processed.
								// A net of 50.00 with 20.00 processed passes and sends "30.00" as
								// the remainder; a net of 15.00 is refused.
								if (lCurrentAmt < lProcessedAmt) {
									JOptionPane
									.showMessageDialog(
											this,
											"Net amount ("
													+ lCurrentAmt
													+ ") must be greater than processed amount ("
													+ lProcessedAmt + ")");
									submitFlag = false;
									return;
								}
								// The old net total and the remainder, formatted by lDF, are
								// passed to the existing split screen.
								jFrameMultiSplitTender
								._setOldData(
										jTextFieldNetTotal.getText(),
										String.valueOf(lDF
												.format(lCurrentAmt
														- lProcessedAmt)));
							} else {
								jFrameMultiSplitTender = new JFrameMultiSplitTender(
										this, graphicsDevice);
								jFrameMultiSplitTender
								._setData(jTextFieldNetTotal.getText());
								if (jTextFieldFixDiscount.getText() != null
										&& jTextFieldFixDiscount.getText()
										.trim().length() > 0) {
									try {
										jFrameMultiSplitTender
										.setCouponValue(Double
												.parseDouble(jTextFieldFixDiscount
														.getText().trim()));
									} catch (Exception e) {
										jFrameMultiSplitTender
										.setCouponValue((double) 0);
									}
								} else {
									jFrameMultiSplitTender
									.setCouponValue((double) 0);
								}
							}

							if (jFrameMultiSplitTender != null
									&& callJFrameRelatedItems(
											Constants.RELATED_ITEM_RECOMMENDATION_TYPE,
											flagRelatedItemsAccessed,
											jFrameMultiSplitTender)) {
								jFrameMultiSplitTender.setVisible(true);
								dispose();
							}
						} catch (Exception e) {
						}
					}
				}
			}
		} else {
			revertRefundSale();
			UserManagement.getInstance().reLoginScreen();
			dispose();
		}
	}

	/**
	 * Gift card tender follows the cash pattern, using right "76","3", the gift card sale screen
	 * and the screen title. Exceptions while opening it are ignored.
	 */
	private void jButtonGiftActionPerformed(ActionEvent evt) {
		if (!UserManagement.getInstance().sessionTimedout()) {
			if (preventReSubmit()) {

				if (JFrameMultiSplitTender.isTxnInComplete) {
					JOptionPane
					.showMessageDialog(
							this,
							"Please Complete the Split Tender Transaction.");
					submitFlag = false;
					return;
				}
				if (!UserManagement.getInstance().checkAccessRights("76", "3")) {
					JOptionPane.showMessageDialog(this,
							ConstantMessages.POS_NO_RIGHTS_MESSAGE);
					submitFlag = false;
				} else {
					if (ValidateSale()) {
						try {
							JFrameGiftCardSale jFrameGiftCardSale = new JFrameGiftCardSale(
									this, graphicsDevice);
							jFrameGiftCardSale
							._setData(jTextFieldNetTotal.getText());
							if (jTextFieldFixDiscount.getText() != null
									&& jTextFieldFixDiscount.getText().trim()
									.length() > 0) {
								try {
									jFrameGiftCardSale
									.setCouponValue(Double
											.parseDouble(jTextFieldFixDiscount
													.getText().trim()));
								} catch (Exception e) {
									jFrameGiftCardSale.setCouponValue((double) 0);
								}
							} else {
								jFrameGiftCardSale.setCouponValue((double) 0);
							}
							jFrameGiftCardSale.setCustomeTitle(title, false);
							if (callJFrameRelatedItems(
									Constants.RELATED_ITEM_RECOMMENDATION_TYPE,
									flagRelatedItemsAccessed, jFrameGiftCardSale)) {
								jFrameGiftCardSale.setVisible(true);
								dispose();
							}
						} catch (Exception e) {
						}

					}
				}
			}
		} else {
			revertRefundSale();
			UserManagement.getInstance().reLoginScreen();
			dispose();
		}
	}

	/**
	 * Opens the gift card inquiry with the net total and disposes this frame. No rights check and
	 * no validation run here.
	 */
	private void jButtonGiftCradInqActionPerformed(ActionEvent evt) {
		if (!UserManagement.getInstance().sessionTimedout()) {
			try {
				JFrameGiftCardInq jFrameGiftCardInq = new JFrameGiftCardInq(
						this, graphicsDevice);
				jFrameGiftCardInq._setData(jTextFieldNetTotal.getText());
				jFrameGiftCardInq.setCustomeTitle(title, false);
				jFrameGiftCardInq.setVisible(true);
				dispose();
			} catch (Exception e) {
			}
		} else {
			revertRefundSale();
			UserManagement.getInstance().reLoginScreen();
			dispose();
		}
	}

	/**
	 * Check tender follows the cash pattern, using right "75","3" and the check sale screen. An
	 * exception returns without reopening anything.
	 */
	private void jButtonCheckActionPerformed(java.awt.event.ActionEvent evt)
	{
		if (!com.obvenia.pos.usermanagement.UserManagement.getInstance().sessionTimedout())
		{
		if(preventReSubmit())
		{
			if(JFrameMultiSplitTender.isTxnInComplete)
			{
				JOptionPane.showMessageDialog(this,"Please Complete the Split Tender Transaction.");
				submitFlag=false;
				return;
			}
			if (!com.obvenia.pos.usermanagement.UserManagement.getInstance().checkAccessRights("75", "3")  )
			{
				JOptionPane.showMessageDialog(this, com.obvenia.pos.ui.constants.ConstantMessages.POS_NO_RIGHTS_MESSAGE);	
				submitFlag=false;
			}
			else if(ValidateSale())
			{
				try
				{
					JFrameCheckSale jFrameCheckSale = new JFrameCheckSale(this, graphicsDevice);
					jFrameCheckSale._setData(jTextFieldNetTotal.getText());
					if(this.jTextFieldFixDiscount.getText() != null &&  this.jTextFieldFixDiscount.getText().trim().length() > 0){
						try {
							jFrameCheckSale.setCouponValue( Double.parseDouble(this.jTextFieldFixDiscount.getText().trim()) );
						} catch (Exception e) {
							jFrameCheckSale.setCouponValue(0);
						}
					}else
					{
						jFrameCheckSale.setCouponValue(0);
					}
					jFrameCheckSale.setCustomeTitle(title, false);
					if(callJFrameRelatedItems(com.obvenia.utilities.Constants.RELATED_ITEM_RECOMMENDATION_TYPE, flagRelatedItemsAccessed, jFrameCheckSale)){
						jFrameCheckSale.setVisible(true);
						this.dispose();
					}
				}
				catch(Exception e)
				{
					return;
				}
			}
		  }
		}
		else
		{
			revertRefundSale();
			com.obvenia.pos.usermanagement.UserManagement.getInstance().reLoginScreen();
			this.dispose();
		}
	}
	/**
	 * This method is used to perform the debit card sail
	 * @param evt
	 */
	private void jButtonDebitCardActionPerformed(java.awt.event.ActionEvent evt)
	{
		if (!com.obvenia.pos.usermanagement.UserManagement.getInstance().sessionTimedout())
		{
		if(preventReSubmit())
		{
			if(JFrameMultiSplitTender.isTxnInComplete)
			{
				JOptionPane.showMessageDialog(this,"Please Complete the Split Tender Transaction.");
				submitFlag=false;
				return;
			}
			if (!com.obvenia.pos.usermanagement.UserManagement.getInstance().checkAccessRights("74", "3")  )
			{
				JOptionPane.showMessageDialog(this, com.obvenia.pos.ui.constants.ConstantMessages.POS_NO_RIGHTS_MESSAGE);	
				submitFlag=false;
			}
			else if(ValidateSale())
			{
				try
				{
					// A net total of zero or less opens the debit screen with refundFlag true.
					if(Double.parseDouble(jTextFieldNetTotal.getText())<=0)
					{
						refundFlag = true ;	
					}else
					{
						refundFlag = false ;
					}
					JFrameDebitCardSale jFrameDebitCardSale = new JFrameDebitCardSale(this, graphicsDevice,refundFlag);
					jFrameDebitCardSale._setData(jTextFieldNetTotal.getText());
					if(this.jTextFieldFixDiscount.getText() != null &&  this.jTextFieldFixDiscount.getText().trim().length() > 0){
						try {
							jFrameDebitCardSale.setCouponValue( Double.parseDouble(this.jTextFieldFixDiscount.getText().trim()) );
						} catch (Exception e) {
							jFrameDebitCardSale.setCouponValue(0);
						}
					}else
					{
						jFrameDebitCardSale.setCouponValue(0);
					}
					jFrameDebitCardSale.setCustomeTitle(title, false);
					if(callJFrameRelatedItems(com.obvenia.utilities.Constants.RELATED_ITEM_RECOMMENDATION_TYPE, flagRelatedItemsAccessed, jFrameDebitCardSale)){
						jFrameDebitCardSale.setVisible(true);
						this.dispose();
					}
				}
				catch(Exception e)
				{
					return;
				}
			}
		 }
		}
		else
		{
			revertRefundSale();
			com.obvenia.pos.usermanagement.UserManagement.getInstance().reLoginScreen();
			this.dispose();
		}
	}

	/**
	 * This method is used to create the credit card sail
	 * @param evt
	 */
	private void jButtonCreditCardActionPerformed(java.awt.event.ActionEvent evt)
	{
		if (!com.obvenia.pos.usermanagement.UserManagement.getInstance().sessionTimedout())
		{
		if(preventReSubmit())
		{
			if(JFrameMultiSplitTender.isTxnInComplete)
			{
				JOptionPane.showMessageDialog(this,"Please Complete the Split Tender Transaction.");
				submitFlag=false;
				return;
			}
			if (!com.obvenia.pos.usermanagement.UserManagement.getInstance().checkAccessRights("73", "3")  )
			{
				JOptionPane.showMessageDialog(this, com.obvenia.pos.ui.constants.ConstantMessages.POS_NO_RIGHTS_MESSAGE);	
				submitFlag=false;
			}
			else if(ValidateSale())
			{
				try
				{
					// A net total of zero or less opens the credit screen with refundFlag true.
					if(Double.parseDouble(jTextFieldNetTotal.getText())<=0)
					{
						refundFlag = true ;	
					}else
					{
						refundFlag = false ;
					}
					JFrameCreditCardSale jFrameCreditCardSale = new JFrameCreditCardSale(this, graphicsDevice,refundFlag);
					// The credit screen receives the net total, with "" as its second argument.
					jFrameCreditCardSale._setData(jTextFieldNetTotal.getText(),"");
					if(this.jTextFieldFixDiscount.getText() != null &&  this.jTextFieldFixDiscount.getText().trim().length() > 0){
						try {
							jFrameCreditCardSale.setCouponValue( Double.parseDouble(this.jTextFieldFixDiscount.getText().trim()) );
						} catch (Exception e) {
							jFrameCreditCardSale.setCouponValue(0);
						}
					}else
					{
						jFrameCreditCardSale.setCouponValue(0);
					}
					jFrameCreditCardSale.setCustomeTitle(title, false);
					if(callJFrameRelatedItems(com.obvenia.utilities.Constants.RELATED_ITEM_RECOMMENDATION_TYPE, flagRelatedItemsAccessed, jFrameCreditCardSale)){
						jFrameCreditCardSale.setVisible(true);
						this.dispose();
					}
				}
				catch(Exception e)
				{
					com.obvenia.utilities.Constants.logger.debug("Exception in opening credit form NormalSale "+e);
					return;
				}
			}
		 }
		}
		else
		{
			revertRefundSale();
			com.obvenia.pos.usermanagement.UserManagement.getInstance().reLoginScreen();
			this.dispose();
		}
	}

 /**
  * Creates a store instance; verification is never prevented.
  * @return always false
  */
	public boolean preventVerification()
	{

		new Store();
		return false;


	}

	/**
	 * Opens price lookup and hides this frame when right "81","3" is held.
	 */
	private void jButtonPriceLookupActionPerformed(java.awt.event.ActionEvent evt)
	{
		if (!com.obvenia.pos.usermanagement.UserManagement.getInstance().sessionTimedout())
		{
			if(preventReSubmit())
			{
				if (!com.obvenia.pos.usermanagement.UserManagement.getInstance().checkAccessRights("81", "3")  )
				{
					JOptionPane.showMessageDialog(this, com.obvenia.pos.ui.constants.ConstantMessages.POS_NO_RIGHTS_MESSAGE);	
					submitFlag=false;
				}
				else
				{
					JFramePriceLookup jFramePriceLookup = new JFramePriceLookup(this,graphicsDevice);
					jFramePriceLookup.setFormName("JFrameNormalSale");
					jFramePriceLookup.setVisible(true);
					this.setVisible(false);
				}
			}
		}
		else
		{
			revertRefundSale();
			com.obvenia.pos.usermanagement.UserManagement.getInstance().reLoginScreen();
			this.setVisible(false);
		}	


	}
	                
	/**
	 * Opens the add customer screen and hides this frame when right "79","3" is held.
	 */
	private void jButtonAddCustomerActionPerformed(java.awt.event.ActionEvent evt)
	{                                                    

		if (!com.obvenia.pos.usermanagement.UserManagement.getInstance().sessionTimedout())
		{
			if(preventReSubmit())
			{
				if (!com.obvenia.pos.usermanagement.UserManagement.getInstance().checkAccessRights("79", "3")  )
				{
					JOptionPane.showMessageDialog(this, com.obvenia.pos.ui.constants.ConstantMessages.POS_NO_RIGHTS_MESSAGE);	
					submitFlag=false;
				}
				else
				{
					JFrameCustomer jFrameCustomer = new JFrameCustomer(this, graphicsDevice);
					jFrameCustomer.setFormName("JFrameNormalSale");
					jFrameCustomer.setVisible(true);
					this.setVisible(false);
				}
			}
		}
		else
		{
			revertRefundSale();
			com.obvenia.pos.usermanagement.UserManagement.getInstance().reLoginScreen();
			this.dispose();
		}


	}
	 
	/**
	 * Two stages. While saAddInvFlag is false and no prompt is open, the button only opens
	 * supervisor confirmation, and only for a user lacking right "78","4"; it also disables this
	 * frame. Once saAddInvFlag is set, a user holding right "78","3" gets the add item screen.
	 */
	private void jButtonAddInventoryActionPerformed(java.awt.event.ActionEvent evt) 
	{

		if (!com.obvenia.pos.usermanagement.UserManagement.getInstance().sessionTimedout())
		{
			if(saAddInvFlag==false && saCSAframeCount==0) {
				if (!com.obvenia.pos.usermanagement.UserManagement.getInstance().checkAccessRights("78", "4")  )
				{
					saCSAframeCount=1;
					ConfirmSupervisorAccess csa = new ConfirmSupervisorAccess(this, 2);
					csa.setVisible(true);
					jButtonAddInventory.setEnabled(true);
					submitFlag=false;
					this.setEnabled(false);
				}
			} else if(saCSAframeCount!=1) {

				if (!com.obvenia.pos.usermanagement.UserManagement.getInstance().checkAccessRights("78", "3")  )
				{
					JOptionPane.showMessageDialog(this, com.obvenia.pos.ui.constants.ConstantMessages.POS_NO_RIGHTS_MESSAGE);	
					submitFlag=false;
				}
				else
				{
					this.setEnabled(false);
					JFrameAddItem jFrameAddItem = new JFrameAddItem(this, graphicsDevice);
					jFrameAddItem.setFormName("JFrameNormalSale");
					jFrameAddItem.setVisible(true);
					this.setVisible(false);
				}
			}
		}
		else
		{
			revertRefundSale();
			com.obvenia.pos.usermanagement.UserManagement.getInstance().reLoginScreen();
			this.dispose();
		}

	}

	/**
	 * Records the supervisor outcome: the prompt count returns to 0, saAddInvFlag takes the result
	 * and saAddInvFlagCSA takes its opposite.
	 */
	public void setSaAddInvFlag(boolean saAddInvFlagStatus) {

		saCSAframeCount=0;
		saAddInvFlag=saAddInvFlagStatus;
		saAddInvFlagCSA=!saAddInvFlagStatus;
	}

	
	/**
	 * Returns to the parent menu. It is blocked while a split tender is unfinished or a refund
	 * reference is set, and asks first when rows are on screen. Leaving clears the parent's
	 * submitFlag, shows the parent full screen and disposes this frame without saving.
	 */
	private void jButtonExitActionPerformed(java.awt.event.ActionEvent evt) 
	{                                            

		if (!com.obvenia.pos.usermanagement.UserManagement.getInstance().sessionTimedout())
		{
			if(JFrameMultiSplitTender.isTxnInComplete)
			{
				JOptionPane.showMessageDialog(this,"Please Complete the Split Tender Transaction.");
				submitFlag=false;
				return;
			}
			String refNumber = jTextFieldReferenceNumber.getText();

			if(refNumber.equals("")){
			if(jTableItems!=null&&jTableItems.getRowCount()>0)
			{
				int answer=JOptionPane.showConfirmDialog(this,"Do you want to abort the current transactions and return to the main menu?");

				// JOptionPane.OK_OPTION and YES_OPTION share the value 0, so answering Yes in the
				// confirm dialog leaves.
				if(answer==JOptionPane.OK_OPTION)
				{
					flag = false;
					parent.submitFlag=false;
					parent.setVisible(true);
					parent.setWindowFull(graphicsDevice);
					this.dispose();
				}
				else if(answer==JOptionPane.NO_OPTION)
				{
					jTextVendor.requestFocus();
				}
			} else
			{
				flag = false;
				parent.submitFlag=false;
				parent.setVisible(true);
				parent.setWindowFull(graphicsDevice);
				this.dispose();
			}

			jTextVendor.requestFocus();
		  }
			else{
				JOptionPane.showMessageDialog(this,"Please complete the transaction");
			}
		   }
		else
		{
			revertRefundSale();
			com.obvenia.pos.usermanagement.UserManagement.getInstance().reLoginScreen();
			this.dispose();
		}

	}                                           

	/**
	* @param args the command line arguments
	*/
	public static void main(String args[])
	{
		// Shows the frame built by the no-argument constructor on the event dispatch thread.
		java.awt.EventQueue.invokeLater(new Runnable()
		{
			public void run()
			{
				new JFrameNormalSale().setVisible(true);
			}
		});
	}

	public String getStrSpeedKeysItem() {
		return strSpeedKeysItem;
	}

	public void setStrSpeedKeysItem(String strSpeedKeysItem) {
		this.strSpeedKeysItem = strSpeedKeysItem;
	}

	/**
	 * Switches the screen into refund mode. The refund amount goes into the coupon field and the
	 * reference number is set; with a non-empty reference, the coupon and percentage fields become
	 * read-only. A non-empty reference then skips the coupon limits and blocks void and exit.
	 */
	public void setRefundData(String strRefundTransctionNumber,String strRefundAmount) {
		jTextFieldFixDiscount.setText(strRefundAmount);
			jTextFieldReferenceNumber.setText(strRefundTransctionNumber);
		if(!strRefundTransctionNumber.equals(""))
		{
		jTextFieldFixDiscount.setEditable(false);
		jTextFieldDiscountPercentage.setEditable(false);
		}
	}
	
	/**
	 * Quotes one item id for an SQL IN list. It trims the id, doubles backslashes and single
	 * quotes, and wraps the result in single quotes, so ab'c becomes 'ab''c'. A null value throws.
	 */
	private static String quoteItemId(Object value) {
		return "'" + value.toString().trim().replace("\\", "\\\\").replace("'", "''") + "'";
	}

	private void callJFrameRelatedItems(String lRecommendationType) {
		String lItemIds =  "";
		for(int jj=0; jj < jTableItems.getRowCount(); jj++) {
			lItemIds = lItemIds + quoteItemId(jTableItems.getValueAt(jj, 3));
			if((jj + 1) < jTableItems.getRowCount())
				lItemIds = lItemIds + ",";
		}
		JFrameRelatedItems jFrameRelatedItems = new JFrameRelatedItems(this, graphicsDevice, "NormalSale", lItemIds, lRecommendationType);
		jFrameRelatedItems.setVisible(true);
		if(!jFrameRelatedItems.formLoad1(lRecommendationType))
			this.setVisible(true);
	}
	/**
	 * Decides whether the caller may show its tender screen at once. Returns true for
	 * recommendation type "0", when the step already ran for this sale, or when nothing is found.
	 * False means a related items screen was opened with jFrameSales passed to it, or that server
	 * details are missing. Type "2" asks a server through ExternalRequestProcessor, "1" queries
	 * past sales locally with a remote fallback, and "3" reads configured related items.
	 */
	private boolean callJFrameRelatedItems(String lRecommendationType, boolean lFlagRelatedItemsAccessed, JFrameParent jFrameSales){
		Properties lProperties=new Properties();
		String customerNo=jTextFieldCustomerID.getText().toString();
		boolean status = false;
		// The flag is set before any lookup, so even a failed lookup counts as this sale's one
		// run.
		if((lRecommendationType != null && lRecommendationType.equals("0")) || flagRelatedItemsAccessed ){
			return true;		
		}else
			flagRelatedItemsAccessed=true;
		// lItemIds quotes the column 3 item ids for SQL. lItemIdsArr holds the column 2 values,
		// which newModifiedList compares for type "3".
		String lItemIds =  "";
		ArrayList<String> lItemIdsArr = new ArrayList<String>();
		for(int jj=0; jj < jTableItems.getRowCount(); jj++) {
			lItemIds = lItemIds + quoteItemId(jTableItems.getValueAt(jj, 3));
			lItemIdsArr.add(jTableItems.getValueAt(jj, 2).toString().trim());
			if((jj + 1) < jTableItems.getRowCount())
				lItemIds = lItemIds + ",";
		}
		// This builds the lists again, with lItemIdsArr1 holding column 3 item ids. Type "2" uses
		// lItemIds1 and lItemIdsArr1, while types "1" and "3" use lItemIds and lItemIdsArr.
		ArrayList<String> lItemIdsArr1 = new ArrayList<String>();
		String lItemIds1 =  "";
		for(int jj=0; jj < jTableItems.getRowCount(); jj++) {
			lItemIds1 = lItemIds1 + quoteItemId(jTableItems.getValueAt(jj, 3));
			lItemIdsArr1.add(jTableItems.getValueAt(jj, 3).toString().trim());
			if((jj + 1) < jTableItems.getRowCount())
				lItemIds1 = lItemIds1 + ",";
		}
		// lArray holds up to three names for the related screen, with "" when unused; lArrayId
		// holds the matching ids.
		ArrayList lResultList = null;
		String[] lArray = new String[3];
		String strNull = "";
		lArray[0] = strNull;
		lArray[1] = strNull;
		lArray[2] = strNull;
		
		String[] lArrayId = new String[3];
		if(lRecommendationType != null && lRecommendationType.equals("2")){
			String serverDBLocation = null;
			String serverDBName = null;
			String serverDBUserName = null;
			String serverDBPassword = null;
			lProperties=com.obvenia.utilities.Constants.posConnectionDetails;
			try {	
				// Missing server location, database name or user stops with a message and returns
				// false, so the caller does not show the tender screen.
				if(lProperties.getProperty("server.db.location")==null ||lProperties.getProperty("server.db.location").length()==0 
					||lProperties.getProperty("server.db.name")==null ||lProperties.getProperty("server.db.name").length()==0
					||lProperties.getProperty("server.db.user.name")==null ||lProperties.getProperty("server.db.user.name").length()==0)
			{
				JOptionPane.showMessageDialog(this,com.obvenia.pos.ui.constants.ConstantMessages.POS_NO_DATABASE_INFO);
				return false;
			}	
		// With pos.code.active.key equal to "YES", the stored database name, user and password are
		// decrypted through ConfigurationFactory after the SunJCE provider is registered.
		// Otherwise they are used as stored. Exceptions in this block are ignored.
		if (lProperties.getProperty("pos.code.active.key")!= null && (lProperties.getProperty("pos.code.active.key").trim().toUpperCase().equals("YES"))) {
			serverDBLocation = lProperties.getProperty("server.db.location");
			serverDBName = lProperties.getProperty("server.db.name");
			serverDBUserName = lProperties.getProperty("server.db.user.name");
			serverDBPassword = lProperties.getProperty("server.db.user.password");
			Security.addProvider(new com.sun.crypto.provider.SunJCE());
			serverDBName = com.obvenia.pos.configuration.ConfigurationFactory.getInstance().decryptText(serverDBName);
			serverDBUserName = com.obvenia.pos.configuration.ConfigurationFactory.getInstance().decryptText(serverDBUserName);
			serverDBPassword = com.obvenia.pos.configuration.ConfigurationFactory.getInstance().decryptText(serverDBPassword);
		} else {
			serverDBLocation = lProperties.getProperty("server.db.location");
			serverDBName = lProperties.getProperty("server.db.name");
			serverDBUserName = lProperties.getProperty("server.db.user.name");
			serverDBPassword = lProperties.getProperty("server.db.user.password");
		}
			} catch (Exception e) {
			}
		
			com.obvenia.externalinterface.ExternalRequestProcessor lRequestProcessor = new com.obvenia.externalinterface.ExternalRequestProcessor();
			com.obvenia.pos.usermanagement.UserManagement lUserManagement = com.obvenia.pos.usermanagement.UserManagement.getInstance();
			// A request array of 26 slots, of which 0 to 7 are filled: server location, database
			// name, user, password, merchant id, customer number, register id and the quoted item
			// id list.
			String[] lReqData = new String[26];
			lReqData[0] = serverDBLocation;
			lReqData[1] = serverDBName;
			lReqData[2] = serverDBUserName;
			lReqData[3] = serverDBPassword;
			lReqData[4] = lUserManagement.getMerchantID();
			lReqData[5] = customerNo;
			lReqData[6] = UserManagement.getInstance().getRegisterID();
			lReqData[7] = lItemIds1;
			lResultList = lRequestProcessor.getRecommendedItemInfo(lReqData);					
			if(lResultList != null && lResultList.size() > 0){
				status = true;
				// A result is kept only if its first element is non-blank and is not already one
				// of the column 3 item ids in the sale. In this branch, status becomes false only
				// once such a result has been kept. If none is kept, the tender frame opens
				// directly.
				if(lItemIdsArr1 != null && lItemIdsArr1.size() > 0){
					for(int ctr = 0; ctr < lResultList.size(); ctr++){
						if( ( ((String [])lResultList.get(ctr))[0] != null 
								&& ((String [])lResultList.get(ctr))[0].trim().length() > 0 )
								&& (!lItemIdsArr1.contains( ((String [])lResultList.get(ctr))[0] )) ){
							lArray[ctr] = relatedItemName(((String [])lResultList.get(ctr))[0]);
							lArrayId[ctr] = ((String [])lResultList.get(ctr))[0];
							status = false;
						}
					}
				}else{
					for(int ctr = 0; ctr < lResultList.size(); ctr++){
						if( ( ((String [])lResultList.get(ctr))[0] != null 
								&& ((String [])lResultList.get(ctr))[0].trim().length() > 0 )
								&& (!lItemIdsArr1.contains( ((String [])lResultList.get(ctr))[0] )) ){
							lArray[ctr] = relatedItemName(((String [])lResultList.get(ctr))[0]);
							lArrayId[ctr] = ((String [])lResultList.get(ctr))[0];
						}
					}
					// With no rows in the sale, every non-blank result is kept and status is
					// false.
					status = false;
				}
			}else{
				// No results, so the tender screen is shown directly.
				status = true;
			}
		}else if(lRecommendationType != null && lRecommendationType.equals("1")){

			BulkDBOperations bulk=new BulkDBOperations();
			BulkDBOperationsTableHandler bulkTbHandler = new BulkDBOperationsTableHandler();
			bulkTbHandler.setCollector(bulk);
			StringBuffer lQueryBuffer = new StringBuffer();
			// Finds items sold in past transactions that contain this sale's items and have more
			// than one joined line. Quantities are summed per other item, counted positive for
			// transaction type 1 and negative otherwise, and items already in the sale are
			// excluded. The top three by that sum are taken.
			lQueryBuffer.append(" SELECT i.name name, p.ItemID ItemID, SUM(if(pts.transactiontype=1,1,(-1))*p.Quantity) Quantity");
			lQueryBuffer.append(" FROM postransactionsitemdetails p");
			lQueryBuffer.append(" inner join");
			lQueryBuffer.append(" (Select ptid.TransactionNumber txn from postransactionsitemdetails ptid left join postransactionsitemdetails IP");
			lQueryBuffer.append(" on IP.TransactionNumber=ptid.TransactionNumber where IP.ItemID in (");
			lQueryBuffer.append(lItemIds);
			lQueryBuffer.append(") group by ptid.TransactionNumber having count(ptid.ItemId)>1");
			lQueryBuffer.append(" )Sub on p.TransactionNumber=Sub.txn");
			lQueryBuffer.append(" left join postransactions pts on pts.transactionnumber=p.transactionnumber");
			lQueryBuffer.append(" left join item i on p.ItemId = i.ItemId");
			lQueryBuffer.append(" where p.ItemId not in (");
			lQueryBuffer.append(lItemIds);
			lQueryBuffer.append(")  group by p.ItemID");
			lQueryBuffer.append(" order by Quantity DESC, p.TransactionNumber desc, p.Itemsrl limit 3");
			bulk.setBulkFetch(lQueryBuffer.toString());	
			
			if(bulkTbHandler.fetch(true)){
			lResultList = bulk.getList();
			}
			// Nothing found locally, so the remote getOCP service is asked with the configured
			// type and the same id list.
			if(lResultList == null || lResultList.size() <= 0){
				com.obvenia.externalinterface.ExternalRequestProcessor erp = new com.obvenia.externalinterface.ExternalRequestProcessor();
				lResultList = erp.getOCP(com.obvenia.utilities.Constants.RELATED_ITEM_RECOMMENDATION_TYPE , lItemIds);
				
			}			
			if(lResultList != null && lResultList.size() > 0){				
				// Up to three names are taken from the front of the list; blank names become "".
				for(int count = 0; lResultList.size() > 0 && count < 3; count++){
					String[] tempArray = (String[])lResultList.remove(0);
					if((tempArray[0]) != null && tempArray[0].trim().length() > 0){
						lArray[count] = tempArray[0].trim();
					}else
						lArray[count] = strNull;
				}
				status = false;
				
			}else{
				status = true;				
			}			
		}
		
		// Type "3" arrives here with status still false, since neither branch above runs for it.
		if(!status && lRecommendationType != null && lRecommendationType.equals("3")){
			status = true;
			// Configured related items for the sale's items, with names already in the sale
			// blanked. Any remaining row opens the related screen with that list.
			ArrayList lTempList = relatedItemList(Constants.RELATED_ITEM_RECOMMENDATION_ID , lItemIds);
			lResultList = newModifiedList(lTempList, lItemIdsArr);
			if(lResultList != null && lResultList.size() > 0){
				JFrameRelatedItems jFrameRelatedItems = new JFrameRelatedItems(this, graphicsDevice, "NormalSale", lResultList, lRecommendationType, jFrameSales);
				jFrameRelatedItems.setVisible(true);
				status = false;
			}
		}else if(!status){
			JFrameRelatedItems jFrameRelatedItems = new JFrameRelatedItems(this, graphicsDevice, "NormalSale", lItemIds, lRecommendationType, jFrameSales);
			jFrameRelatedItems.setVisible(true);
		// formLoad1 returning true keeps the related screen up and returns false. Returning false
		// makes this frame visible again and returns true, so the caller shows the tender screen.
		if(jFrameRelatedItems.formLoad1(lArray, lArrayId)) {			
				status = false;
			}else{
				status = true;
				this.setVisible(true);
			}						
		}
		return status;
	}
	
	/**
	 * Looks up an item's name by id, with the id escaped inside the string literal. Returns ""
	 * when the query fails or finds no row.
	 */
	private String relatedItemName(String itemId){
		BulkDBOperations bulk = new BulkDBOperations();
		BulkDBOperationsTableHandler bulkTbHandler = new BulkDBOperationsTableHandler();
		bulkTbHandler.setCollector(bulk);
		ArrayList lResultList = null;
		StringBuffer query = new StringBuffer();
		query = query.append("SELECT item.Name FROM item ");
		query.append("WHERE item.ItemID = '"); 
		// escape backslashes and quotes so the id stays inside the literal
		query.append(itemId == null ? null : itemId.replace("\\", "\\\\").replace("'", "''"));
		query.append("' ");
		bulk.setBulkFetch(query.toString());
		if (bulkTbHandler.fetch(true)) {
			lResultList = bulk.getList();
		}
		if (lResultList == null || lResultList.isEmpty()) return "";
		return ((String[])lResultList.get(0))[0];
	}
		
	/**
	 * Reads configured related item names for settings id relatedId. Type "2" gives one row of
	 * three names; type "3" gives up to 14 rows of master name plus three names, limited to
	 * masters in lItemIds. Returns null on a failed or empty fetch, and for other types the query
	 * text is empty.
	 */
	private ArrayList relatedItemList(String relatedId,String lItemIds){
		ArrayList lResultList = null;
		BulkDBOperations bulk = new BulkDBOperations();
		BulkDBOperationsTableHandler bulkTbHandler = new BulkDBOperationsTableHandler();
		bulkTbHandler.setCollector(bulk);
		StringBuffer query = new StringBuffer();
		// escape backslashes and quotes so the id stays inside the literal
		String safeRelatedId = relatedId == null ? null : relatedId.replace("\\", "\\\\").replace("'", "''");
		if(Constants.RELATED_ITEM_RECOMMENDATION_TYPE.equals("2")) { 
			query.append(" SELECT ifnull(i1.name,''), ifnull(i2.name,''), ifnull(i3.name,'') FROM "); 
			query.append(" generalsettings_relateditemdetails g ");
			query.append(" left join item i1 on g.itemid1 = i1.itemid ");
			query.append(" left join item i2 on g.itemid2 = i2.itemid ");
			query.append(" left join item i3 on g.itemid3 = i3.itemid ");
			query.append(" where g.id='"); 
			query.append(safeRelatedId); 
			query.append("' ");
		} else if(Constants.RELATED_ITEM_RECOMMENDATION_TYPE.equals("3")) {
			query.append(" SELECT ifnull(i.name,''), ifnull(i1.name,''), ifnull(i2.name,''), ifnull(i3.name,'') FROM "); 		
			query.append(" generalsettings_relateditemdetails g ");
			query.append(" left join item i on g.masteritem = i.itemid ");
			query.append(" left join item i1 on g.itemid1 = i1.itemid ");
			query.append(" left join item i2 on g.itemid2 = i2.itemid ");
			query.append(" left join item i3 on g.itemid3 = i3.itemid ");
			query.append(" where g.id='"); 
			query.append(safeRelatedId); 
			query.append("' and g.masteritem in ("); 
			query.append(lItemIds);
			query.append(") limit 14 ");
		}
		bulk.setBulkFetch(query.toString());
		if (bulkTbHandler.fetch(true)) {
			lResultList = bulk.getList();
			if(lResultList != null && lResultList.size() >0)
				return lResultList;
		}
		return null;
	}

	/**
	 * Blanks names in slots 1 onward that are already in the sale, then keeps rows that still have
	 * at least one name; slot 0, the master name, is not compared. With Ink in the sale, {Pen,
	 * Ink, Paper, ""} is kept as {Pen, "", Paper, ""} and {Pen, Ink, "", ""} is dropped. Returns
	 * null when either list is null or empty, and clears the input list.
	 */
	private ArrayList newModifiedList(ArrayList lTempList, ArrayList<String> lItemIdsArr){
		if(lTempList != null && lTempList.size() >0 && lItemIdsArr != null && lItemIdsArr.size() >0){
			for (int iOuter = 0; iOuter < lTempList.size(); iOuter++) {
				String[] lTempStrings = (String[]) lTempList.get(iOuter);
				for (int iInner = 1; iInner < lTempStrings.length; iInner++) {
					if(lItemIdsArr.contains(lTempStrings[iInner])){
						((String[])lTempList.get(iOuter))[iInner] = "";
					}
				}
			}
			ArrayList lReturnList = new ArrayList();
			for (int iOuter = 0; iOuter < lTempList.size(); iOuter++) {
				String[] lTempStrings = (String[]) lTempList.get(iOuter);
				for (int iInner = 1; iInner < lTempStrings.length; iInner++) {
					if(((String[])lTempList.get(iOuter))[iInner] != null && ((String[])lTempList.get(iOuter))[iInner].trim().length() > 0){
						lReturnList.add(lTempStrings);
						break;
					}
				}
			}
			lTempList.clear();
			lTempList = null;
			return lReturnList;
		}
		
		return null;
	}
	
	
	public JFrame getParentObj() {
		return parent;
	}
	public void setParent(JFrameParent parent) {
		this.parent = parent;
	}
	public POSTransaction getTransactionObj() {
		return transactionObj;
	}
	public void setTransactionObj(POSTransaction pTransactionObj) {
		this.transactionObj = pTransactionObj;
	}
	
	/**
	 * Action, key and mouse variants all apply the selected sale discount to every row.
	 */
	private void jComboDiscountIDActionPerformed(ActionEvent evt) {
		applyDiscount();
    }
	private void jComboDiscountIDActionPerformed(KeyEvent evt) {
		applyDiscount();
    }
	private void jComboDiscountIDActionPerformed(MouseEvent evt) {
		applyDiscount();
    }

	/**
	 * Fills the combo with "Select", "Full Value" and one entry per discount, mapping each
	 * description to {id, rate, type} and each id to its rate. It appends to the current model
	 * without clearing it; the constructor calls it once.
	 */
	public void loadDiscountCombo() {
		htRefundDiscount = new Hashtable();
		String discountId = null, discountDescription = null, discountRate = null, discountType = null;
		String tempData[];
		Iterator it;
		jComboModel.addElement("Select");
		DiscountDetails discountDetails = new DiscountDetails();
		ArrayList discountReasonsList = discountDetails.getDiscountsPerTransaction();		
		// "Full Value" maps to id "0" and rate "0", so applying it takes the percentage off every
		// row.
		htRefundDiscount.put("Full Value" , new String[] {"0" , "0" , "0"});
		jComboModel.addElement("Full Value");
		if (discountReasonsList != null) {
			for (it = discountReasonsList.iterator(); it.hasNext(); ) {			
				tempData = (String[]) it.next();
				discountId = tempData[0];
				discountDescription = tempData[1];
				discountRate = tempData[2];
				discountType = tempData[3];
				String [] rateValue = new String[3]; 
				rateValue[0] = discountId;
				rateValue[1] = discountRate;
				rateValue[2] = discountType;
				// A repeated description replaces the earlier map entry, while the combo lists
				// both.
				htRefundDiscount.put(discountDescription, rateValue);
				htRefundDiscountRate.put(rateValue[0], rateValue[1]);
				jComboModel.addElement(discountDescription);				
			}		
		}
		
	}	
	/**
	 * Rebuilds the combo list in a new model and a new description map; the first element added,
	 * "Select", becomes the selection. htRefundDiscountRate stays as loadDiscountCombo filled it.
	 */
	public void reLoadDiscountCombo() {
		htRefundDiscount = new Hashtable();
		jComboModel.removeAllElements();
		jComboModel = new DefaultComboBoxModel();
		String discountId = null, discountDescription = null, discountRate = null, discountType = null;
		String tempData[];
		Iterator it;
		jComboModel.addElement("Select");
		DiscountDetails discountDetails = new DiscountDetails();
		ArrayList discountReasonsList = discountDetails.getDiscountsPerTransaction();		
		htRefundDiscount.put("Full Value" , new String[] {"0" , "0" , "0"});
		jComboModel.addElement("Full Value");
		if (discountReasonsList != null) {
			for (it = discountReasonsList.iterator(); it.hasNext(); ) {			
				tempData = (String[]) it.next();
				discountId = tempData[0];
				discountDescription = tempData[1];
				discountRate = tempData[2];
				discountType = tempData[3];
				String [] rateValue = new String[3]; 
				rateValue[0] = discountId;
				rateValue[1] = discountRate;
				rateValue[2] = discountType;
				htRefundDiscount.put(discountDescription, rateValue);
				jComboModel.addElement(discountDescription);				
			}		
		}
		// The new model has to be set on the combo, because jComboModel now refers to an object
		// the combo is not yet using.
		jComboDiscountID.setModel(jComboModel);
	}	
	/**
	 * Returns {id, rate} for the combo selection, or two nulls for "Select", a blank choice or an
	 * incomplete entry. Callers check both slots.
	 */
	private String[] getDiscount() {
		String selectedDiscount =jComboModel.getSelectedItem().toString();
		String [] retunDiscount =new String[2];
		if(selectedDiscount.trim().length()>0 && !selectedDiscount.trim().equalsIgnoreCase("SELECT")){	
			String [] rateValue = (String[]) htRefundDiscount.get(selectedDiscount);
			if(rateValue!=null && rateValue[0]!=null && rateValue[0].trim().length()>0 && rateValue[1]!=null && rateValue[1].trim().length()>0){
				retunDiscount[0] =rateValue[0].trim();
				retunDiscount[1] =rateValue[1].trim();
			}
		}
		return retunDiscount;
	}	
	/**
	 * Applies the combo choice to all rows; "Select" or an incomplete entry changes nothing. An
	 * empty model is refilled first.
	 */
	public void applyDiscount() {
		if(jComboModel!=null && jComboModel.getSize()<=0)reLoadDiscountCombo();
		String selectedDiscount =jComboModel.getSelectedItem().toString();
		if(selectedDiscount.trim().length()>0 && !selectedDiscount.trim().equalsIgnoreCase("SELECT")){	
			String [] rateValue = (String[]) htRefundDiscount.get(selectedDiscount);
			if(rateValue!=null && rateValue[0]!=null && rateValue[0].trim().length()>0 && rateValue[1]!=null && rateValue[1].trim().length()>0){
				applyNewDiscount(rateValue[0].trim(),rateValue[1].trim());
			}
		}	
	}
	
	/**
	 * Gives every row the chosen discount id and rate, then rebuilds the table through NewSale1
	 * and addRow so each line is priced again, with totals recomputed after each row. A rate of 15
	 * on a line of 2 at 10.00 gives a discount of 3.00.
	 */
	private void applyNewDiscount(String discountId, String discountRate) {
		ArrayList aListSalesBasic = new ArrayList();
		String[] aStringSalesBasic = null;
		// Copies use the same slot order as the other rebuilds; slots 4 and 5 take the new
		// discount.
		for (int jj=0;jj<jTableItems.getRowCount();jj++) {
			aStringSalesBasic = new String[jTableItems.getColumnCount()];
			aStringSalesBasic[0] = jTableItems.getValueAt(jj, 3).toString();
			aStringSalesBasic[1] = jTableItems.getValueAt(jj, 1).toString();
			aStringSalesBasic[2] = jTableItems.getValueAt(jj, 2).toString();
			aStringSalesBasic[3] = jTableItems.getValueAt(jj, 4).toString();
			aStringSalesBasic[4] = discountId;
			aStringSalesBasic[5] = discountRate;
			aStringSalesBasic[6] = jTableItems.getValueAt(jj, 8).toString();
			aStringSalesBasic[7] = jTableItems.getValueAt(jj, 9).toString();
			aStringSalesBasic[8] = jTableItems.getValueAt(jj, 10).toString();
			aStringSalesBasic[9] = jTableItems.getValueAt(jj, 11).toString();
			aStringSalesBasic[10] = jTableItems.getValueAt(jj, 12).toString();
			aStringSalesBasic[11] = jTableItems.getValueAt(jj, 5).toString();
			aStringSalesBasic[12] = jTableItems.getValueAt(jj, 17).toString();
			aStringSalesBasic[13] = jTableItems.getValueAt(jj, 18).toString();
			aStringSalesBasic[14] = jTableItems.getValueAt(jj, 19).toString();
			aStringSalesBasic[15] = tabModel.getValueAt(jj, 21).toString();
			aStringSalesBasic[16] = tabModel.getValueAt(jj, 22).toString();
			aStringSalesBasic[17] = tabModel.getValueAt(jj, 23).toString();
			aListSalesBasic.add(aStringSalesBasic);
		}
		
		NewSale1();
		
		for (int alistsales=0;alistsales<aListSalesBasic.size();alistsales++) {
			String [] jTableValues = (String [])aListSalesBasic.get(alistsales);

			addRow(jTableValues[0],jTableValues[1],jTableValues[2],jTableValues[3] , jTableValues[4],jTableValues[5],jTableValues[6],jTableValues[7],jTableValues[8],jTableValues[9],jTableValues[10],jTableValues[11],jTableValues[12],jTableValues[13],jTableValues[14],jTableValues[15],jTableValues[16],jTableValues[17]);
			CalculateTotals();
		}
	}
	/**
	 * Computes the net total before tax from the rows: price times quantity, less the percentage
	 * found for each row's discount id in htRefundDiscountRate, less the coupon amounts in column
	 * 18. Only the net total field is written. Price 10, quantity 2, rate 10 and no coupon give
	 * 18.00.
	 */
	public void calculateTotal1() {
		double doubleItemTotal=0.0,doubleTotalDiscount=0.0,doubleCoupanDiscount=0.0,doubleTotalTax=0.0,doubleFixDiscount=0.0,doubleNetTotal=0.0,doubleItemTotalwoTax=0.0,discountRate=0.0;
		
		for (int i=0;  i < jTableItems.getRowCount(); i++) {
			doubleItemTotal+=Double.parseDouble(jTableItems.getValueAt(i,4).toString())*Double.parseDouble(jTableItems.getValueAt(i,5).toString());
			discountRate=0.0;
			String selectedDiscount =jTableItems.getValueAt(i,6).toString();
			if(selectedDiscount.trim().length()>0){	
				discountRate=0.0;
				String rateValue = (String) htRefundDiscountRate.get(selectedDiscount);
				if(rateValue!=null && rateValue.trim().length()>0 ){	
					discountRate=Double.parseDouble(rateValue.trim());
				}
			}
			
			// The discount is recomputed from the rate map rather than read from column 13. An id
			// missing from the map counts as no discount.
			doubleTotalDiscount+=(Double.parseDouble(jTableItems.getValueAt(i,4).toString())*Double.parseDouble(jTableItems.getValueAt(i,5).toString()))*discountRate/100;
			if(jTableItems.getValueAt(i, 18).toString().contains(".") && jTableItems.getValueAt(i, 18).toString().substring(jTableItems.getValueAt(i, 18).toString().indexOf(".")).length() > 2){
				doubleCoupanDiscount += df.round(Double.parseDouble(jTableItems.getValueAt(i,18).toString()),2);
			}else{	
				doubleCoupanDiscount+=Double.parseDouble(jTableItems.getValueAt(i,18).toString());
			}
			if(jTableItems.getValueAt(i, 14).toString().contains(".") && jTableItems.getValueAt(i, 14).toString().substring(jTableItems.getValueAt(i, 14).toString().indexOf(".")).length() > 2){
				doubleTotalTax+=df.round(Double.parseDouble(jTableItems.getValueAt(i,14).toString()),2);
			}else{
				doubleTotalTax+=Double.parseDouble(jTableItems.getValueAt(i,14).toString());
			}
		}
		
		// Tax is summed only to derive the untaxed figure and, with tax exempt ticked, to subtract
		// from the gross before the discounts.
		doubleItemTotalwoTax=df.round(doubleItemTotal-doubleTotalTax,rounding_2);
		if(jCheckBoxTaxExempt.isSelected()){
			doubleItemTotal=df.round(doubleItemTotal-doubleTotalTax,rounding_2);
			doubleTotalTax=0.0;
		}else{
			doubleTotalTax=df.round(doubleTotalTax,rounding_2);
		}
		doubleItemTotal=doubleItemTotal-doubleTotalDiscount-doubleCoupanDiscount; // Calculate net total without adding tax.
		doubleItemTotal=df.round(doubleItemTotal,rounding_2);
		doubleItemTotalwoTax=df.round(doubleItemTotalwoTax,rounding_2);
		doubleTotalDiscount=df.round(doubleTotalDiscount,rounding_2);
		
		jTextFieldNetTotal.setText(df.doubleToString(df.round(doubleItemTotal,rounding_2)));
		String s = jTextFieldNetTotal.getText();
		String SecondWord = s.substring(s.indexOf(".")+1,s.length());
		// Same one-digit padding as CalculateTotals: "18.5" becomes "18.50".
		if(SecondWord.length()==1)
		{
			jTextFieldNetTotal.setText(s+"0");
		}
		jTextFieldNetTotal.validate();
	}
	
	/**
	 * Spreads the coupon over the rows by turning it into a per-row discount rate, then rebuilds
	 * the rows. With coupon F and net N from calculateTotal1, each line keeps 1 − F/N of its value
	 * after its own discount.
	 */
	public void applyFixDiscount() {
		calculateTotal1();
		double fixedDiscount=Double.parseDouble(jTextFieldFixDiscount.getText());
		double netTotal=Double.parseDouble(jTextFieldNetTotal.getText());
		double proratedFactor=1.0;
		// A net of 100.00 with a coupon of 10.00 gives a factor of 0.9. With no coupon the factor
		// stays 1.
		if(fixedDiscount>0.0 ){
			proratedFactor=1-fixedDiscount/netTotal;
		}
		ArrayList aListSalesBasic = new ArrayList();
		String[] aStringSalesBasic = null;
		for (int jj=0;jj<jTableItems.getRowCount();jj++) {
			double itemRate=Double.parseDouble(jTableItems.getValueAt(jj, 4).toString());
			String selectedDiscount =jTableItems.getValueAt(jj,6).toString();
			if(selectedDiscount.trim().length()>0){	
				String rateValue = (String) htRefundDiscountRate.get(selectedDiscount);
				if(rateValue!=null && rateValue.trim().length()>0 ){	
					// A row's own percentage from the rate map lowers its unit rate first: 10.00
					// at 10% gives 9.00.
					itemRate = itemRate * (1 - Double.parseDouble(rateValue.trim())/100);
				}
			}
			double itemTotal=  itemRate*Double.parseDouble(jTableItems.getValueAt(jj, 5).toString())*proratedFactor;
			// The new rate is the total reduction from list price: 9.00 × 2 × 0.9 = 16.20 against
			// 20.00 gives 19 percent.
			double discountRate=(1-itemTotal/(Double.parseDouble(jTableItems.getValueAt(jj, 4).toString())*Double.parseDouble(jTableItems.getValueAt(jj, 5).toString())))*100;
			// Without a coupon the row keeps its mapped rate, or 0 when its id is not in the map.
			if (proratedFactor==1.0 && selectedDiscount.trim().length()>0){	
				discountRate = 0.0;				
				String rateValue = (String) htRefundDiscountRate.get(selectedDiscount);
				if(rateValue!=null && rateValue.trim().length()>0 ){	
					discountRate=Double.parseDouble(rateValue.trim());
				}
			}
			
			aStringSalesBasic = new String[jTableItems.getColumnCount()];
			aStringSalesBasic[0] = jTableItems.getValueAt(jj, 3).toString();
			aStringSalesBasic[1] = jTableItems.getValueAt(jj, 1).toString();
			aStringSalesBasic[2] = jTableItems.getValueAt(jj, 2).toString();
			aStringSalesBasic[3] = jTableItems.getValueAt(jj, 4).toString();
			aStringSalesBasic[4] = jTableItems.getValueAt(jj, 6).toString();
			aStringSalesBasic[5] = String.valueOf(discountRate);
			aStringSalesBasic[6] = jTableItems.getValueAt(jj, 8).toString();
			aStringSalesBasic[7] = jTableItems.getValueAt(jj, 9).toString();
			aStringSalesBasic[8] = jTableItems.getValueAt(jj, 10).toString();
			aStringSalesBasic[9] = jTableItems.getValueAt(jj, 11).toString();
			aStringSalesBasic[10] = jTableItems.getValueAt(jj, 12).toString();
			aStringSalesBasic[11] = jTableItems.getValueAt(jj, 5).toString();
			aStringSalesBasic[12] = jTableItems.getValueAt(jj, 17).toString();
			aStringSalesBasic[13] = jTableItems.getValueAt(jj, 18).toString();
			aStringSalesBasic[14] = jTableItems.getValueAt(jj, 19).toString();
			// Slots 15 to 17 are read from table columns 25 to 27.
			aStringSalesBasic[15] = jTableItems.getValueAt(jj, 25).toString();		
			aStringSalesBasic[16] = jTableItems.getValueAt(jj, 26).toString();
			aStringSalesBasic[17] = jTableItems.getValueAt(jj, 27).toString();
			aListSalesBasic.add(aStringSalesBasic);
		}
		// Rows are rebuilt with the derived rates, so createBlankElement prices them again.
		NewSale1();
		for (int alistsales=0;alistsales<aListSalesBasic.size();alistsales++) {
			String [] jTableValues = (String [])aListSalesBasic.get(alistsales);
			addRow(jTableValues[0],jTableValues[1],jTableValues[2],jTableValues[3] , jTableValues[4],jTableValues[5],jTableValues[6],jTableValues[7],jTableValues[8],jTableValues[9],jTableValues[10],jTableValues[11],jTableValues[12],jTableValues[13],jTableValues[14],jTableValues[15],jTableValues[16],jTableValues[17]);
			CalculateTotals();
		}

	}
	
	/**
	 * Acts only when live support is available. The frame stops staying on top and a
	 * SupportTypeSelection is created.
	 */
	private void jButtonjButtonSupportActionPerformed(ActionEvent evt) {
		if(Miscellaneous.isLiveSupportAvailable()){
			setAlwaysOnTop(false);
			SupportTypeSelection lSupportTypeSelection = new SupportTypeSelection();
			lSupportTypeSelection.setVisible(false);
		}
    }
	/**
	 * Shows the on-screen keyboard bound to the field, at the frame's top left, only when the
	 * keyboard setting is enabled.
	 */
	public void setData(JTextField field){		
		if(HardwareSettingsTableHandler.isKeyBoardEnabled){
			jFrameKeyboard._setData(field);
			jFrameKeyboard.setLocation(this.getBounds().x,this.getBounds().y);
			jFrameKeyboard.setVisible(true);
		}
	}

}
