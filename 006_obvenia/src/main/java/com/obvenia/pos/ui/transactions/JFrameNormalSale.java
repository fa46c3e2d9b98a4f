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

public class JFrameNormalSale extends JFrameParent implements
		TableModelListener {

	private static final long serialVersionUID = 7403716010372922745L;
	public String giftCardNumber = null;
	private JFrameParent parent = null; 	// Reference of the parent frame.
	JFrameKeyboard jFrameKeyboard = null; 	//KeyBoard Frame.
	private POSTransaction transactionObj = null; 	//POS Transaction Object
	Vector rows; 	//This will contain the row data. 
	Vector columns; 	//This will contain the Column Names. 
	DefaultTableModel tabModel; 	//TableModel to show in Table

	JFrameSpeedKeys jFrameSpeedKeys = null;
	private String strSpeedKeysItem = null;

	JFrameFindCustomer jFrameFindCustomer = null;
	private Store storeObj = null;
	private SuspendedTransactions suspenedTxnObj = null;

	double highAmt = 0;
	double lowAmt = 0;
	int defaultQty = 0;
	boolean printOnSave = true;
	int rounding_2 = 0;
	boolean taxExmptSales = true;

	rounding df = new rounding();
	JFrameNumberPad jFrameNumberPad = null;
	private String title = "NormalSale";
	int flagNormalSale = 1;
	boolean flag = false;
	private double taxOfTransaction = 0;
	boolean preventCheckPrint, preventGiftPrint, preventCreditPrint,
			preventDebitPrint;
	boolean saAddInvFlag = false;
	private boolean saAddInvFlagCSA = true;
	private int saCSAframeCount = 0;

	boolean saTaxExemptFlag = false;
	boolean saTaxExemptONFlag = true;
	boolean jTextFieldCouponDiscountFlag = false;
	boolean saRefundFlag = false;
	boolean tempFlag = false;
	boolean refundFlag = false;
	private String strCardHolderName = "";

	private boolean isPoleDisplayAttached=false;
	private CustomerPoleDisplay PoleDisplay=null;
	private String ActivePaymentGateway=null;
	boolean flagRelatedItemsAccessed = false;
	/**
	 * Always prints two decimals with at least one integer digit, for example 5 gives "5.00" and
	 * 0.5 gives "0.50".
	 */
	DecimalFormat lDF = new DecimalFormat("#########0.00");
	
	/**
	 * Keyed by discount combo text; each value is a String[] of {discount id, rate}.
	 */
	private Hashtable htRefundDiscount = new Hashtable();
	private Hashtable htRefundDiscountRate = new Hashtable();

	private ImageUtilityService imageUtilityService;
	private BigImageUtilityService bigImageUtilityService;

	private static final String PRODUCT_IMAGE_EXTENSION = "_small.png";
	/**
	 * The path is resolved from the working directory when the class loads.
	 */
	private static final String PRODUCT_IMAGE_PATH = System.getProperty("user.dir") + "/Product-images";
	private static final String ITEM = "item";

	private String noImageAvailablePath = System.getProperty("user.dir") + "/res/images/no-image-available.png";

	private JButton jButtonAddCustomer;
	private JButton jButtonAddInventory;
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

    public JFrameNormalSale()
    {
        jTextVendor.requestFocus();
    }

	public JFrameNormalSale(JFrameParent parentObj, GraphicsDevice graphicsDevice) {
		ActivePaymentGateway=PaymentGatewaySelection.getActivePaymentGateway();
		// The components must exist before the discount combo is loaded and before focus,
		// listeners and formLoad use them.
		initComponents();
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
		// These settings are loaded before the getters below, which read the values that this call
		// fills in.
		storeObj.getTransactionSettings();
		highAmt = storeObj.getHighAmount();
		lowAmt = storeObj.getLowAmount();
		defaultQty = (int) storeObj.getDefaultQty();
		printOnSave = storeObj.isPrintOnSave();
		storeObj.getPCChargeSettings();		
		preventCheckPrint = storeObj.isCheckVerifPrevent();
		preventGiftPrint = storeObj.isGiftVerifPrevent();
		preventCreditPrint = storeObj.isCreditVerifPrevent();
		preventDebitPrint = storeObj.isDebitVerifPrevent();
		rounding_2 = storeObj.getRounding();		
		// With AUTH.NET, credit and debit print prevention are read again from its own settings,
		// and check and gift print are always prevented.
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
		// Only one of Suspend and Resume is enabled: Suspend when no suspended transaction exists,
		// Resume when one does.
		if (suspenedTxnObj.isRecExists()) {
			jButtonSuspend.setEnabled(false);
		} else {
			jButtonResume.setEnabled(false);
		}
		formLoad();
		// This is read after formLoad, which enables the tax-exempt box for most roles, so a store
		// that disallows tax-exempt sales still ends with the box unticked and disabled.
		taxExmptSales = storeObj.isTaxExmptSales();
		if (!taxExmptSales) {
			jCheckBoxTaxExempt.setSelected(false);
			jCheckBoxTaxExempt.setEnabled(false);
		}
	}

	@Override
	public void setUPC(String strBarCode) {
		Constants.logger.debug("In setUPC Method Iteam LookUp Frame.");
		// The scanned code is trimmed before it is shown and searched.
		strBarCode = strBarCode.trim();
		jTextVendor.setText(strBarCode);
		// The frame is hidden and shown again before the search runs.
		setVisible(false);
		setVisible(true);
		customSerach(strBarCode);
	}

	public void setCustomFocus() {
		jTextVendor.requestFocus();
		// While a multi-split-tender transaction is incomplete, both Suspend and Resume stay
		// disabled.
		if (JFrameMultiSplitTender.isTxnInComplete) {
			jButtonSuspend.setEnabled(false);
			jButtonResume.setEnabled(false);
		}

	}


	public String getUnitCost(String pStr) {
		// A null value, a blank value or the literal text "null" gives "0". Otherwise the value is
		// returned trimmed, for example " 12.5 " gives "12.5".
		if (pStr != null && pStr.trim().length() > 0
				&& !pStr.trim().equalsIgnoreCase("null")) {
			return pStr.trim();
		}
		return "0";
	}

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

			ArrayList aList = item.getData2(columnName.trim(),columnName2.trim(),searchkey);
			if (aList != null) {
				for (Iterator listIterator = aList.iterator(); listIterator.hasNext();) {
					// In each result row, data[0] is the item id and data[1] the UPC. data[2] is
					// passed with the UPC to the price-book lookup, data[5] is the tax id, data[8]
					// the dependent flag, data[9] and data[17] the minimum taxable amounts,
					// data[10] the name and data[11] the cost.
					String data[] = (String[]) listIterator.next();
					itemId = data[0];
					upc = data[1];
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
					couponId = "";
					coupondesc = "0";
					taxId = data[5];

					try {
						// A tax-free marker in data[12] of "1" or "true", in any letter case, sets
						// both tax rates to "0". Any other value keeps the rates from data[6] and
						// data[7].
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

	
	        		// When sale discount is ticked, the combo's discount replaces the price-book
	        		// discount, but only if both its id and its rate are non-blank.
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
				// Each item found is added with quantity "1", an empty coupon id and a coupon
				// value of "0".
				addRow(itemId, upc, itemName, sellingPrice, discountId,	discountRate, taxId, taxRate1, taxRate2, dependent, minTaxable, "1", couponId, coupondesc, costprice, "0", "0", minTaxable2);

			}
				jTextVendor.requestFocus();
			} else {
				JOptionPane.showMessageDialog(this,
						ConstantMessages.POS_NO_DATA_MESSAGE);
				jTextVendor.setText("");
				jTextVendor.requestFocus();
			}
			CalculateTotals();
			jTextVendor.requestFocus();
		} catch (Exception e) {
			Constants.logger.debug("Exception ItemLookup " + e);
		}
		jTableItems.validate();
		// The rectangle starts just below the last row, so the newest line comes into view. For
		// example, 4 rows of height 16 put it at y = 64.
		Rectangle rect = new Rectangle(0, jTableItems.getRowCount()
				* jTableItems.getRowHeight(), 700, 500);
		jTableItems.scrollRectToVisible(rect);
	}

	public void formLoad() {
		// Role IDs "8" and "9" get the tax-exempt box and coupon discount. Role "11" has
		// tax-exempt and every discount field disabled. All other roles also get the refund and
		// add-inventory flags.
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
			// These columns are set to zero width but stay in the model, so getValueAt can still
			// read them. Columns 0, 1, 3, 4 and 15 stay visible.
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
			ArrayList list = storeObj.getPcChargeSettings();
			// With AUTH.NET, its payment settings replace the PC-Charge list.
			if(ActivePaymentGateway.equals("AUTH.NET"))
			{	
				list = storeObj.getADNPaymentSetting();
			}
			Iterator it = list.iterator();
			// Each settings row sets the buttons again, so the last row decides their final state.
			// In each row, data[0] to data[3] are the credit, debit, gift and check flags, and "1"
			// enables the button.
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
				// Split tender is enabled when at least one payment method is enabled.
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

	private void HideColumn(int iColumn) {
		// Setting both the maximum and the minimum width to 0 stops the column from being resized
		// back into view.
		jTableItems.getColumnModel().getColumn(iColumn).setMaxWidth(0);
		jTableItems.getColumnModel().getColumn(iColumn).setMinWidth(0);
		jTableItems.getTableHeader().getColumnModel().getColumn(iColumn)
				.setMaxWidth(0);
		jTableItems.getTableHeader().getColumnModel().getColumn(iColumn)
				.setMinWidth(0);
	}


	public Class getColumnClass(int column) {
		Class dataType = tabModel.getColumnClass(column);
		// Every column is reported as String, whatever the model returns.
		dataType = String.class;
		return dataType;
	}

	/**
	 * Method to add the Columns in table.
	 * 
	 */
	public void addColumns(String[] colName) {
		for (int i = 0; i < colName.length; i++)
			columns.addElement(colName[i]);
	}


	public void addRow(String itemid, String UPC, String Name,
			String SellingPrice, String DiscountID, String DiscountRate,
			String TaxID, String TaxRate1, String TaxRate2, String Dependant,
			String MinTaxable, String pCostPrice, String calcTaxRate1, String calcTaxRate2,String minTaxable2) {
		
		if (jCheckBoxSaleDiscount != null && jCheckBoxSaleDiscount.isSelected()) {
			// An empty combo model is reloaded before its selected item is read.
			if (jComboModel != null && jComboModel.getSize() <= 0) {
				reLoadDiscountCombo();
			}			
			String selectedDiscount = jComboModel.getSelectedItem().toString();
			// A blank entry or "SELECT" in the combo leaves the passed discount unchanged.
			// Otherwise htRefundDiscount maps the combo text to {id, rate}, and both must be
			// non-blank to take effect.
			if (selectedDiscount.trim().length() > 0 && !selectedDiscount.trim().equalsIgnoreCase("SELECT")) {
				String rateValue[] = (String [])((String [])htRefundDiscount.get(selectedDiscount));
				if (rateValue != null && rateValue[0] != null && rateValue[0].trim().length() > 0 && 
						rateValue[1] != null && rateValue[1].trim().length() > 0) {
					DiscountID = rateValue[0].trim();
					DiscountRate = rateValue[1].trim();
				} 
			}
		}

		Vector r = new Vector();		
		r = createBlankElement(itemid, UPC, Name, SellingPrice, DiscountID,
				DiscountRate, TaxID, TaxRate1, TaxRate2, Dependant,
				MinTaxable, pCostPrice, calcTaxRate1, calcTaxRate2,minTaxable2);
		rows.addElement(r);
		jTableItems.addNotify();
		// Once the table holds more than five lines, the current lines are copied, a new sale is
		// started and the lines are added again through addRow.
		if (jTableItems.getRowCount() > 5) {

			// Copy the current lines, start a new sale and add them back
			ArrayList aListSalesBasic = new ArrayList();
			String[] aStringSalesBasic = null;
			for (int jj = 0; jj < jTableItems.getRowCount(); jj++) {
				aStringSalesBasic = new String[jTableItems.getColumnCount()];
				// Each row is copied into the slot order that the re-add loop below passes to
				// addRow, not in table column order: slot 0 comes from column 3, slot 3 from
				// column 4, slot 11 from column 5, and slots 12 to 17 from columns 17 to 19 and 25
				// to 27.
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
				aStringSalesBasic[15] = jTableItems.getValueAt(jj, 25).toString();
				aStringSalesBasic[16] = jTableItems.getValueAt(jj, 26).toString();
				aStringSalesBasic[17] = jTableItems.getValueAt(jj, 27).toString();
				aListSalesBasic.add(aStringSalesBasic);
			}
			// NewSale runs only after every line has been copied, because the copy reads its
			// values from jTableItems.
			NewSale();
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
			jTableItems.validate();
			Rectangle rect = new Rectangle(0, jTableItems.getRowCount()
					* jTableItems.getRowHeight(), 700, 500);
			jTableItems.scrollRectToVisible(rect);
		}

	}

}
