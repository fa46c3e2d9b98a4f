/*
 * Turns a scanned or typed key into rows of the exchange-sale frame's transaction table, and
 * re-prices the existing rows when a customer is attached. customSearch and customSearchWeightItem
 * look up local item data and pass each match to searchPos or searchPosWieghedItem. Those methods
 * settle price, discount, tax, coupon and quantity, then call the frame's addRow. When nothing is
 * found locally, customSearchCAS asks the central server, saves the returned item, and the search
 * runs again. One shared instance works through the static parent frame, and static coupon fields
 * carry values from customSearchForPriceBookApply into searchPos for one row at a time.
 */
package com.obvenia.pos.ui.transactions.action;

import com.obvenia.externalinterface.ExternalRequestProcessor;
import com.obvenia.pos.configuration.ConfigurationFactory;
import com.obvenia.pos.configuration.pojo.PriceBookDetailsBean;
import com.obvenia.pos.databasehandler.DiscountTableHandler;
import com.obvenia.pos.databasehandler.ItemTableHandler;
import com.obvenia.pos.databasehandler.TableHandler;
import com.obvenia.pos.transactions.CouponDetails;
import com.obvenia.pos.transactions.DiscountDetails;
import com.obvenia.pos.transactions.Item;
import com.obvenia.pos.ui.constants.ConstantMessages;
import com.obvenia.pos.ui.transactions.ItemPriceUpdate;
import com.obvenia.pos.ui.transactions.JFrameExchangeSale;
import com.obvenia.pos.ui.transactions.JFrameMultipleUPCScan;
import com.obvenia.pos.ui.transactions.JframeQPID;
import com.obvenia.pos.ui.transactions.common.SalesType;
import com.obvenia.pos.ui.transactions.common.TransactionFactory;
import com.obvenia.pos.usermanagement.UserManagement;
import com.obvenia.utilities.Constants;
import com.obvenia.utilities.Miscellaneous;
import com.obvenia.utilities.TriggerFlagService;
import com.obvenia.utilities.TriggerFlagType;
import com.obvenia.utilities.rounding;
import com.sun.crypto.provider.SunJCE;

import java.awt.Rectangle;
import java.security.Security;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;
import java.util.Properties;

import javax.swing.JDialog;
import javax.swing.JOptionPane;

import org.apache.axis.utils.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Only one instance exists. Every public entry point must be reached through getSearchTransaction
 * so that parent is set before any getParent() call.
 */
public class SearchTransaction{


	private static final Logger _logger = LoggerFactory.getLogger(SearchTransaction.class);

	/**
	 * Static and overwritten by each getSearchTransaction call, so the single instance always acts
	 * on the frame passed most recently.
	 */
	private static JFrameExchangeSale parent ;

	/**
	 * Set from outside this class. Both customSearch and customSearchForPriceBookApply need it
	 * true before they rebuild the existing rows for a customer.
	 */
	public boolean customerAdded = false;

	/**
	 * Passes a coupon id between calls: customSearchForPriceBookApply sets it per row before
	 * searchPos, searchPos sets it from a price book coupon, and customSearchForPriceBookApply
	 * resets it to "" after each row.
	 */
	public static String couponId; 

	/**
	 * Coupon amount for the next row only. searchPos copies it into that row's coupon value and
	 * then sets it back to null.
	 */
	public static String couponDesc; 

	/**
	 * Private so the holder below is the only place an instance is created.
	 */
	private SearchTransaction() {
	}

	/**
	 * Holder-class idiom: the JVM builds the instance when the holder is first initialised, which
	 * happens on the first getSearchTransaction call, and class initialisation makes that creation
	 * happen once across threads.
	 */
	private static final class LazyHolderSearchTransaction{

		public static final SearchTransaction searchTransaction = new SearchTransaction();
	}

	/**
	 * Re-targets the shared instance at the given frame on every call, so a caller holding a frame
	 * gets methods that update that frame.
	 */
	public static SearchTransaction getSearchTransaction(JFrameExchangeSale parent) {
		setParent(parent);
		return LazyHolderSearchTransaction.searchTransaction;
	}

	private static Logger getLogger(){
		return _logger;
	}

	private JFrameExchangeSale getParent(){
		return parent;
	}

	private static void setParent(JFrameExchangeSale parent){
		SearchTransaction.parent = parent;
	}

	/**
	 * Handles one scanned key. A blank key adds nothing. When getUPCCount is false, the key's rows
	 * are added directly, falling back to the server and then to an offer to create the item. When
	 * it is true, a chooser window lists every item sharing the UPC. Most paths finish by
	 * scrolling the table to its last row.
	 */
	public void customSearch(String searchkey){
		


		try
		{
			// Everything below, including the server request and the recursive re-search, uses the
			// value returned here, not the raw key.
			searchkey = Miscellaneous.allowSpclChars(searchkey);
			boolean isUPCCount=false;
			// Holds one result list per row to be added. Existing rows come first when they are
			// being re-priced, and the scanned item comes last, so the table is rebuilt in its old
			// order with the new item at the end.
			List<List<String[]>> itemList = new ArrayList<List<String[]>>();
			List<String[]> aList = null;
			if(searchkey.trim().length()>0)
			{
				String columnName="UPC";
				String columnName2="ItemID";
				Item item = new Item();
				// This flag alone picks the branch: false goes to the direct lookup, true goes to
				// the multiple-item chooser further down.
				isUPCCount = item.getUPCCount(searchkey);
				_logger.debug("isUPCCount ==> "+isUPCCount);
				if(!isUPCCount){
					//removes rows and repopulate the table with the new values.
					String customerNumberFordiscount = getParent().jTextFieldCustomerID.getText();
					// Runs only for a non-receipt-verified refund with a customer attached and
					// customerAdded set. Each existing row is fetched again by its column 3 value
					// and the table is emptied. The loop further down then re-adds those rows with
					// the customer's pricing.
					if(customerNumberFordiscount!=null && customerNumberFordiscount.trim().length()>0 && customerAdded && getParent().isRefund && !getParent().lRefundverSaleFlag)
					{
						for(int lCtr =0; lCtr < parent.getTransactionTable().getRowCount();lCtr++)
						{
							String strItemName = parent.getTransactionTable().getValueAt(lCtr, 3).toString();
							List<String[]> dataList = item.getData2(columnName.trim(),columnName2.trim(), strItemName);
							itemList.add(dataList);
						}

						//Clear the data in the Tables "transactiontable" and "TransactionRows" vector 

						parent.getTransactionRows().removeAllElements();
						// The rows vector was emptied directly, so these calls make the table view
						// pick up the change.
						parent.getTransactionTable().addNotify();
						parent.getTransactionTable().repaint();
					}

					// Looks the key up against either the UPC or the ItemID column.
					aList = item.getData2(columnName.trim(),columnName2.trim(), searchkey);
					_logger.debug("aList =="+aList);
					if(aList != null){
						itemList.add(aList);
					}
					// Each collected list goes through searchPos in order. bSearchResult holds the
					// last call's result, and when it is false the method returns from inside the
					// try, which skips the table refresh and scroll at the end.
					if(itemList != null && itemList.size()>0 && aList != null){
						boolean bSearchResult = false;
						for(List<String[]> data : itemList){
							bSearchResult = searchPos(item,data);
						}
						// isFound is 0 after a local hit. Down the not-found path it takes the
						// dialog answer instead: JOptionPane gives 0 for yes, 1 for no and -1 when
						// the dialog is closed.
						parent.isFound = 0;
						if(!bSearchResult){
						    return;
						}
					}else{
						_logger.debug("itemList is null");
						boolean _result=false;
						// The flag is forced to false just before it is tested, so the server
						// lookup always runs on this path.
						getParent().setCasdataflag(false);
						int answer = 0;

						if(!getParent().isCasdataflag()){
							// customSearchCAS stores the server's item array in the parent frame
							// and returns true only when that array marks the item as found.
							getParent().setCasdataflag(customSearchCAS(searchkey));

							if(getParent().isCasdataflag())
							{
								// Copies the server array into an Item by fixed positions: 0 id, 1
								// UPC, 2 name, 4 cost, 5 selling price, 6 to 8 department,
								// category and subcategory, 13 quantity, 16 vendor, 19 and 20 tax
								// rates, 21 to 23 size, style and colour.
								Item cas_item = new Item();
								cas_item.setItemID(getParent().getlCASItemData()[0]);
								cas_item.setUPC(getParent().getlCASItemData()[1]);
								cas_item.setName(getParent().getlCASItemData()[2]);
								cas_item.setSellingPrice(getParent().getlCASItemData()[5]);
								cas_item.setDepartment(getParent().getlCASItemData()[6]);
								cas_item.setCategory(getParent().getlCASItemData()[7]);
								cas_item.setSubCategory(getParent().getlCASItemData()[8]);
								cas_item.setTax(getParent().getlCASItemData()[9]);
								cas_item.setDiscount(getParent().getlCASItemData()[10]);
								cas_item.setItemType(getParent().getlCASItemData()[11]);
								cas_item.setRoyalty(getParent().getlCASItemData()[12]);
								cas_item.setQuantity(getParent().getlCASItemData()[13]);
								cas_item.setTaxRate1(getParent().getlCASItemData()[19]);
								cas_item.setTaxRate2(getParent().getlCASItemData()[20]);
								cas_item.setSize(getParent().getlCASItemData()[21]);
								cas_item.setStyle(getParent().getlCASItemData()[22]);
								cas_item.setColor(getParent().getlCASItemData()[23]);
								cas_item.setVendor(getParent().getlCASItemData()[16]);
								cas_item.setCostPrice(getParent().getlCASItemData()[4]);
								// A blank entry and the text "null" are both stored as the text
								// "null".
								if(!getParent().getlCASItemData()[24].equals("null") && !getParent().getlCASItemData()[24].equals(""))
								{						
									cas_item.setTaxInc(getParent().getlCASItemData()[24]);
								}
								else
								{
									cas_item.setTaxInc("null");
								}						
								cas_item.setJms(false);
								// After a successful save, the same key is searched again. It now
								// matches locally, so the item goes through the normal add path,
								// including that inner call's own scroll. If the save fails,
								// answer stays 0, which equals YES_OPTION, but the flag check
								// below stops item creation.
								_result = cas_item.saveData();
								getLogger().info("New Item Data From CAS is inserted into LOCAL POS");	

								if(_result)
								{
									customSearch(searchkey);
								}
							}
							else
								answer = JOptionPane.showConfirmDialog(getParent(), "Sorry, this item is not in the system, do you want to add a new item ?","confirm", JOptionPane.YES_NO_OPTION);

							if (answer == JOptionPane.YES_OPTION)
							{
							    if(!getParent().isCasdataflag())
							    {
							    	// Marks that item creation came from a scan. This method
							    	// clears the mark again at its end.
							    	getParent().setCustomSearchInvoked(true);
							    	getParent().callCreateItem();
							    }
							}							
							//clear the scan field and set focus back to it
							getParent().jTextScanItem.setText("");
							getParent().jTextScanItem.requestFocus();
						}
						parent.isFound = answer;
					}
					getParent().jTextScanItem.requestFocus();
				}
				else{

					// IF RECEIPT VERSION IS SELECTED CHECK WHETHER POSTRANSITEMDETAILLISTRETURN IS NULL OR FOUND  
					if(getParent().lRefundverSaleFlag && getParent().jCheckBoxSalesVerified.isSelected() && getParent().posTransItemDetailsListVrefund == null){
						showMessageDialog("Receipt Number is not selected or Item is not listed or"
								+ " has exceeded the limit in the receipt");
						getParent().setRefundEnabled(false);
						getParent().jTextScanItem.setText("");
						getParent().setCustomFocus();
						getParent().setRefundFlags(true);
						return;
					}

					boolean status = false;
					// Gets every local row that shares the UPC. Column 0 supplies the ids and
					// column 10 the names shown in the chooser. The two arrays have room for 50
					// matches.
					aList = item.getData1("UPC",searchkey);
					String[] lArray = new String[50];
					String[] lArrayId = new String[50];
					String [] strId = new String[2];

					if(aList != null && aList.size() > 0){
						for (int i =0; i < aList.size(); i++) {
							strId = aList.get(i);
							lArrayId[i] = strId[0];
							lArray[i] = strId[10];
						}
					}
					// An open quick-pick dialog is closed first, and quickPickClosedTemporarily
					// records that this path closed it.
					if(getParent().jDialogQP!=null && getParent().jDialogQP.isShowing())
					{
						getParent().quickPickClosedTemporarily = true;
						JframeQPID.disposeAllInstances(true);

					}
					// The chooser receives the frame and the "ExchangeSale" source name, and
					// formLoad1 fills it with the names and ids collected above.
					JFrameMultipleUPCScan jFrameMultipleUPCScan = new JFrameMultipleUPCScan(getParent(),"ExchangeSale");
					jFrameMultipleUPCScan.setVisible(true);
					jFrameMultipleUPCScan.setAlwaysOnTop(true);

					if(jFrameMultipleUPCScan.formLoad1(lArray,lArrayId)){

						status = false;
					}
					else
						status = true;
				}
			}
		}catch(Exception e)
		{
			getLogger().error("Exception ItemLookup ", e);
		}
		// Scrolls to a rectangle starting at rowCount × rowHeight. For example, 12 rows of 20 px
		// give y = 240, which keeps the newest row in view.
		getParent().getTransactionTable().validate();
		Rectangle rect = new Rectangle(0,getParent().getTransactionTable().getRowCount() * getParent().getTransactionTable().getRowHeight(),700,500);//showing the row count in the Transaction Grid
		getParent().getTransactionTable().scrollRectToVisible(rect);
		if(getParent().isCustomSearchInvoked())
			getParent().setCustomSearchInvoked(false);

	}

	
	/**
	 * Same flow as customSearch for a weighed item, but the caller supplies the quantity. It has
	 * no multiple-UPC branch and no re-pricing of existing rows.
	 */
	public void customSearchWeightItem(String searchkey, String quantity){


		
		try
		{
			
			
			
			
			String columnName="UPC";
			String columnName2="ItemID";
			Item item = new Item();
			
			List<String[]> aList = item.getData2(columnName.trim(),columnName2.trim(), searchkey);
			if(aList != null){
			// Found rows go to the weighed-item variant, which applies the caller's quantity.
			boolean bSearchResult = 	searchPosWieghedItem(item,aList , quantity);
			// On failure the scan field is cleared and the method returns early, skipping the
			// table refresh and flag handling below.
			if(!bSearchResult){
				getParent().jTextScanItem.setText("");
				getParent().jTextScanItem.requestFocus();
			    return;
			}
			}else{
				boolean _result=false;
				getParent().setCasdataflag(false);
				int answer = 0;

				if(!getParent().isCasdataflag()){
					getParent().setCasdataflag(customSearchCAS(searchkey));

					if(getParent().isCasdataflag())
					{
						Item cas_item = new Item();
						cas_item.setItemID(getParent().getlCASItemData()[0]);
						cas_item.setUPC(getParent().getlCASItemData()[1]);
						cas_item.setName(getParent().getlCASItemData()[2]);
						cas_item.setSellingPrice(getParent().getlCASItemData()[5]);
						cas_item.setDepartment(getParent().getlCASItemData()[6]);
						cas_item.setCategory(getParent().getlCASItemData()[7]);
						cas_item.setSubCategory(getParent().getlCASItemData()[8]);
						cas_item.setTax(getParent().getlCASItemData()[9]);
						cas_item.setDiscount(getParent().getlCASItemData()[10]);
						cas_item.setItemType(getParent().getlCASItemData()[11]);
						cas_item.setRoyalty(getParent().getlCASItemData()[12]);
						// The server item is saved with the weighed quantity rather than the
						// server's quantity entry.
						cas_item.setQuantity(quantity);
						cas_item.setTaxRate1(getParent().getlCASItemData()[19]);
						cas_item.setTaxRate2(getParent().getlCASItemData()[20]);
						cas_item.setSize(getParent().getlCASItemData()[21]);
						cas_item.setStyle(getParent().getlCASItemData()[22]);
						cas_item.setColor(getParent().getlCASItemData()[23]);
						cas_item.setVendor(getParent().getlCASItemData()[16]);
						cas_item.setCostPrice(getParent().getlCASItemData()[4]);
						if(!getParent().getlCASItemData()[24].equals("null") && !getParent().getlCASItemData()[24].equals(""))
						{						
							cas_item.setTaxInc(getParent().getlCASItemData()[24]);
						}
						else
						{
							cas_item.setTaxInc("null");
						}						
						cas_item.setJms(false);
						_result = cas_item.saveData();
						getLogger().info("New Item Data From CAS is inserted into LOCAL POS");	

						if(_result)
						{
							// The re-search uses customSearch, not this method, so the saved item
							// is added through the ordinary scan path.
							customSearch(searchkey);
						}
					}
					else
						answer = JOptionPane.showConfirmDialog(getParent(), "Sorry, this item is not in the system, do you want to add a new item ?","confirm", JOptionPane.YES_NO_OPTION);

					if (answer == JOptionPane.YES_OPTION)
					{
					    if(!getParent().isCasdataflag())
					    {
					    	getParent().setCustomSearchInvoked(true);
					    	getParent().callCreateItem();
					    }
					}							

				
					//clear the scan field and set focus back to it
					getParent().jTextScanItem.setText("");
					getParent().jTextScanItem.requestFocus();
				}
				
			}
			getParent().jTextScanItem.requestFocus();
		}catch(Exception e)
		{
			getLogger().error("Exception ItemLookup ", e);
		}
		getParent().getTransactionTable().validate();
		Rectangle rect = new Rectangle(0,getParent().getTransactionTable().getRowCount() * getParent().getTransactionTable().getRowHeight(),700,500);//showing the row count in the Transaction Grid
		getParent().getTransactionTable().scrollRectToVisible(rect);
		// Refund flags are reset unless item creation was started from this search; in that case
		// only the marker is cleared.
		if(!getParent().isCustomSearchInvoked()){
			getParent().setRefundFlags(true);
		}
		else
			getParent().setCustomSearchInvoked(false);
		
		getParent().jTextScanItem.setText("");
		getParent().jTextScanItem.requestFocus();

	}

	/**
	 * Plain scan: the row is neither a return nor a re-add for a newly attached customer.
	 */
	private boolean searchPos(Item item, List<String[]> listOfItemsPOS){
		return searchPos(item, listOfItemsPOS, false, false);
	}
	
	/**
	 * Search item details row wise from POS and assign details to set.....
	 * @param item
	 * @param listOfItemsPOS
	 */
	private boolean searchPos(Item item, List<String[]> listOfItemsPOS, boolean isReturn, boolean isAddingCustomer){
		String itemId=null,upc=null,sellingPrice = null, couponId = null ,couponDiscount = null,coupondesc = null, discountId = null, discountRate = null,
				taxId = null, taxRate1=null, taxRate2=null, dependent=null,minTaxable=null,minTaxable2=null,itemName = null,costprice = null,lDiscountType=null;
		int lPriceBookId = -1;

		String quantity = null;
		ArrayList<String> ebtEligibleItems = new ArrayList<String>();
		// Negotiation is switched off for every item added through this path.
		getParent().negotiateEnabled = false;
		PriceBookDetailsBean priceBookDetailsBean = new PriceBookDetailsBean();

		ItemTableHandler itemTable=new ItemTableHandler();
		DiscountDetails discountDetails=new DiscountDetails();
		// Both lists are read once per call and used only when a receipt-verified refund row is
		// built by addRowOnCheck.
		ArrayList disclist = discountDetails.getDiscountsPerTransaction();
		List<String[]> coupanlist=new CouponDetails().getCouponsPerTransaction();
		int noOfRows = getParent().getTransactionTable().getRowCount();
		String sellingPriceOfActualItem = null;
		String unitsOfItem = null;
		for(String[] data : listOfItemsPOS) {
			ebtEligibleItems.add(data[0]);
		}

		ebtEligibleItems = itemTable.getEbtItems(ebtEligibleItems);

		
		for(String[] data : listOfItemsPOS) {
			// Read again for each row so the sequence number noOfRows + 1 counts the rows added
			// earlier in this loop.
			noOfRows = getParent().getTransactionTable().getRowCount();
			itemId = Miscellaneous.allowSpclChars(data[0]);
			upc = Miscellaneous.allowSpclChars(data[1]);	
			item.setItemID(itemId);
			String costPrice = data[11];
			item.setCostPrice(costPrice);
			item.setSellingPrice(data[2]);
			item.setUPC(upc); //incase if the upc does not matches any one of the parent item check in pricebook simply return the selling price
			String customerNumber = getParent().jTextFieldCustomerID.getText();
			// First price choice. The price book bean below can still replace it, and a zero price
			// later opens a price prompt or uses a "qty|price" pair.
			sellingPrice = item.getPriceBookedSellingPrice(upc,data[2],customerNumber); 

			if(sellingPrice!=null)
				item.setSellingPrice(sellingPrice);


			sellingPriceOfActualItem = data[2];

			// Entry 18 counts as units only when it is not a "qty|price" pair.
			if(data!=null && data.length > 18 && data[18]!=null && !data[18].contains("|"))
				unitsOfItem = data[18];

			String appliedDiscount ="", appliedCoupon = "";

			// Rows padded by customSearchForPriceBookApply carry three more entries after the
			// usual ones. A 19-entry row grows to 22, with 19 as "qty|price", 20 as the applied
			// discount id and 21 as the coupon id. Unpadded 19-entry rows take the discount id
			// from entry 3.
			if(data.length > 21)
				appliedCoupon = data[21];

			if(data.length >= 21){
				appliedDiscount = data[20]; 
				discountId = data[20];
				discountRate = data[4];
				lDiscountType = data[16];
			}else if(data.length == 19){
				appliedDiscount = data[3];
				discountId = data[3];
				discountRate = data[4];
				lDiscountType = data[16];
			}
			
			DiscountTableHandler discountTb = new DiscountTableHandler();	
			// An applied discount is checked first, and a coupon is checked only when there is no
			// discount. A promotion that checkForActivePromotion does not return is blanked, so it
			// is not carried onto the row.
			if(!StringUtils.isEmpty(appliedDiscount)) {
				if(discountTb.checkForActivePromotion("Discount", appliedDiscount) == null) {
					appliedDiscount = "";
					discountId = "";
					discountRate = "";
					lDiscountType = "";
				}
			} else if(!StringUtils.isEmpty(appliedCoupon)) {
					if(discountTb.checkForActivePromotion("Coupon", appliedCoupon) == null)
						appliedCoupon = "";
			} 

			// A price book id is only fetched when a promotion is still applied, and it links the
			// row to that promotion's price book.
			if(!StringUtils.isEmpty(appliedDiscount) || !StringUtils.isEmpty(appliedCoupon))
				lPriceBookId = discountDetails.getPricebookIdPerTransaction(customerNumber, appliedDiscount, appliedCoupon);

			// -1 means no promotion price book, so the general lookup by UPC, customer and item is
			// used. Otherwise that price book is used. In both branches, a bean with
			// getContinuePBSearch false sets the price, replaces the discount id and rate when it
			// has them, and takes the type from the bean or entry 16.
			if(lPriceBookId == -1){	

				priceBookDetailsBean = itemTable.getPriceBookeDetails(upc, data[2], customerNumber, itemId);

				if(!priceBookDetailsBean.getContinuePBSearch()){

					sellingPrice = Double.toString(priceBookDetailsBean.getSellingPrice());
					item.setSellingPrice(sellingPrice);

					if(priceBookDetailsBean.getDiscountId() != null)
						discountId = Long.toString(priceBookDetailsBean.getDiscountId());
					else if(discountId != null && discountId.length() == 0)
						discountId = "";

					if(priceBookDetailsBean.getDiscountRate() != null)
						discountRate = Double.toString(priceBookDetailsBean.getDiscountRate());
					else if(discountRate != null && discountRate.length() == 0)
						discountRate = "0";

					if(!discountId.equals(""))
					{
						if(priceBookDetailsBean.getDiscountType() != null)
							lDiscountType = Integer.toString(priceBookDetailsBean.getDiscountType());
						else lDiscountType = data[16];
					}
				}
			}
			else {

				priceBookDetailsBean =  itemTable.getSellingPriceAndDiscountForPricebook(lPriceBookId, upc, data[2], false, itemId, customerNumber, appliedDiscount, appliedCoupon);

				if(!priceBookDetailsBean.getContinuePBSearch()){
					sellingPrice = Double.toString(priceBookDetailsBean.getSellingPrice());
					item.setSellingPrice(sellingPrice);

					if(priceBookDetailsBean.getDiscountId() != null)
						discountId = Long.toString(priceBookDetailsBean.getDiscountId());
					else if(discountId != null && discountId.length() == 0)
						discountId = "";

					if(priceBookDetailsBean.getDiscountRate() != null)
						discountRate = Double.toString(priceBookDetailsBean.getDiscountRate());
					else if(discountRate != null && discountRate.length() == 0)
						discountRate = "0";
					if(!discountId.equals(""))
					{
						if(priceBookDetailsBean.getDiscountType() != null)
							lDiscountType = Integer.toString(priceBookDetailsBean.getDiscountType());
						else lDiscountType = data[16];
					}
				}
			}

			// Coupon values start blank for each row and are filled from the price book bean or
			// the static fields below.
			couponId = "";
			coupondesc = "0";
			taxId =data[5];

			//get from item level tax exampted (taxincl), if it is true make tax rate 0
			try {
				// A tax-inclusive flag of "1" or "true" (trimmed, any case) zeroes both rates so
				// tax is not added on top of the price. If reading the flag throws, the raw rates
				// are used.
				if(data[12] != null && (data[12].trim().equalsIgnoreCase("1") || data[12].trim().equalsIgnoreCase("true")))
				{
					taxRate1 = "0";
					taxRate2 = "0";
				}
				else {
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

			// With no discount type, or a rate of "0", the rate becomes "0.0". Type "4" is a fixed
			// amount. In isVnext mode it becomes a percentage of the base price, for example 2.50
			// off 10.00 gives 25.0. Otherwise it is only re-formatted.
			if(Miscellaneous.isNullAndEmpty(lDiscountType) || "0".equals(discountRate))
				discountRate = "0.0";
			else if("4".equalsIgnoreCase(lDiscountType))
			{
				discountRate = rounding.doubleToString(Double.parseDouble(discountRate));
				if(JFrameExchangeSale.isVnext){
					double discRate = 0;
					double discAmt = Double.parseDouble(discountRate);
					double itemTotal = Double.parseDouble(data[2]);
					double total=0;						
					total = itemTotal;
					discRate = (discAmt/total) * 100;
					discRate = rounding.round(discRate,2);
					discountRate = rounding.doubleToString(discRate);
				}
				else
					discountRate = rounding.doubleToString(Double.parseDouble(discountRate));
			}

			// Validates the discount. A positive id with zero value, outside receipt-verified
			// refunds, asks the cashier for a value, and typed letters give 0. A type "4" amount
			// above the price is adjusted. Other types above 100 are reset to 0, as are negative
			// values, so 120 becomes 0.0. A parse failure gives "0.0".
			if(!StringUtils.isEmpty(discountId) && !StringUtils.isEmpty(discountRate)) {
				try {					
					double discValue = Double.parseDouble(discountRate);
					int discId = Integer.parseInt(discountId);
					double sellingPriceDouble = Double.parseDouble(sellingPrice);

					if(discId >0 && discValue == 0 && !getParent().lRefundverSaleFlag) {
						int option = JOptionPane.showConfirmDialog(getParent(), "The item has a variable discount associated with it, would you like to add a discount?", "Validation", JOptionPane.YES_NO_OPTION);
						if(option == JOptionPane.YES_OPTION) {
							String value = JOptionPane.showInputDialog(parent, Miscellaneous.getDiscountPromptMessage(lDiscountType,sellingPrice,parent.lRounding),"0.0");
							if (value != null)	
							{
								try {
									discValue = Double.parseDouble(value);
								} catch (Exception ex) {
									JOptionPane.showMessageDialog(getParent(), "Characters are not allowed !", "[POS SYSTEM]Error", JOptionPane.ERROR_MESSAGE);
									_logger.debug("Thread name "+ex.getMessage());
									discValue =0;
								}
							}

							
						}
					}
					
					if(lDiscountType.equals("4") && (sellingPriceDouble < discValue)) {
						discValue = Miscellaneous.getAdjustedDiscount(getParent(), lDiscountType, String.valueOf(sellingPriceDouble), null, String.valueOf(discValue), parent.lRounding);
					}
					
					if(!lDiscountType.equals("4") && discValue > 100) {
						JOptionPane.showMessageDialog(getParent(), "Sorry! The discount cannot exceed 100%", "[POS SYSTEM]Error", JOptionPane.ERROR_MESSAGE);
						discValue = 0.00;
					}

					if(discValue < 0)
					{
						JOptionPane.showMessageDialog(getParent(), "Please enter positive values only", "[POS SYSTEM]Error", JOptionPane.ERROR_MESSAGE);
						discValue = 0.00;
					}
					discountRate = String.valueOf(discValue);
				}
				catch(Exception e)
				{
					discountRate = "0.0";
				}

			}

			// Setting the Cost Price to the Respective Item
			costprice = getParent().getUnitCost(data[11]);		
			if(costPrice != null) {
				item.setCostPrice(costPrice.toString());
			}


			// A ticked sale-wide discount replaces the item's discount, but only when both its id
			// and rate are non-blank.
			if(getParent().jCheckBoxSaleDiscount != null && getParent().jCheckBoxSaleDiscount.isSelected())
			{
				String [] newDiscount = getParent().getDiscount();
				if(newDiscount != null && newDiscount[0] != null && newDiscount[0].trim().length()>0 && newDiscount[1] != null && newDiscount[1].trim().length()>0)
				{
					discountId = newDiscount[0];
					discountRate = newDiscount[1];
				}
			}
			
			
			// In receipt-verified refund mode the default quantity is used. Otherwise a zero price
			// takes both values from a "qty|price" pair in entry 18 or 19, so "2|3.50" gives
			// quantity 2 at 3.50. Failing that, it opens the modal price dialog unless
			// embedded-price mode is on, and any other case uses the default quantity.
			if(getParent().lRefundverSaleFlag && 
					(parent==null ||  
					!parent.getRefundFlag() ||  
					parent.jCheckBoxSalesVerified.isSelected())){
				quantity = String.valueOf(getParent().getDefaultQty());
			} else {
				Double lastItemPrice = Double.parseDouble(sellingPrice);
				if(data!=null && data.length > 18 && data[18]!=null && data[18].contains("|") && lastItemPrice == 0.0){
					sellingPrice = data[18].split("\\|")[1];
					quantity = data[18].split("\\|")[0];
				}
				else if(data!=null && data.length > 19 && data[19]!=null && data[19].contains("|") && lastItemPrice == 0.0){
					sellingPrice = data[19].split("\\|")[1];
					quantity = data[19].split("\\|")[0];
				}
				else if(lastItemPrice == 0.0 && !JFrameExchangeSale.isEmbeddedPriceItem) {
					JDialog jDialog = new JDialog(parent, "Update Item Price");
					jDialog.setAlwaysOnTop(true);
					ItemPriceUpdate itemCalculator = new ItemPriceUpdate(jDialog, item, lastItemPrice);
					jDialog.setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
					itemCalculator.setVisible(true);
					itemCalculator.setEnabled(true);
					jDialog.add(itemCalculator);
					jDialog.setModal(true);
					jDialog.setSize(270, 700);
					// setVisible on the modal dialog blocks until it closes, so the price and
					// quantity read next are the ones the cashier entered.
					jDialog.setVisible(true);
					jDialog.setResizable(false);
					boolean edited = false;
					if(!edited){
						sellingPrice = itemCalculator.itemPrice;
						quantity = itemCalculator.itemQuantity;
						if(sellingPrice != null && quantity !=null){
							edited = true;
						}
						
						//tax exempted item: no tax rates
						if(itemCalculator.taxExampted) {
							taxRate1 = "0";
							taxRate2 = "0";							
						}
					}
				}
				else{
					quantity = String.valueOf(getParent().getDefaultQty());
				}

			}
			
			
			//checking coupon status to set coupon id in POSTransItems Table
			System.out.println("getParent().lRefundverSaleFlag " + getParent().lRefundverSaleFlag);		
			System.out.println("getParent().jCheckBoxSalesVerified.isSelected() " + getParent().jCheckBoxSalesVerified.isSelected());	
			if(priceBookDetailsBean != null)
			{
				// A price book coupon is stored in the static couponId. When the bean came from a
				// specific price book, the coupon amount times the quantity becomes couponDesc, so
				// 1.50 × 2 gives "3.0". The quantity comes from the entry 19 pair when present.
				if(priceBookDetailsBean.getCouponID() != null)
				{
					couponId = String.valueOf(priceBookDetailsBean.getCouponID());
					if(couponId != null && couponId.length() > 0)
						SearchTransaction.setCouponId(couponId);
					if(lPriceBookId != -1){
						
						couponDiscount = itemTable.getCouponAmountFromPriceBook(lPriceBookId);
						Double qty = Double.valueOf(data.length > 19 && data[19] != null && data[19].contains("|") ? data[19].split("\\|")[0] : quantity);
						SearchTransaction.setCouponDesc(String.valueOf(Double.valueOf(couponDiscount) * qty));
					}
				}
				// When re-adding for a customer and the bean gave no coupon, the coupon id the
				// caller stored for this row is used.
				if(isAddingCustomer && (couponId == null || couponId.length() <= 0))
					couponId = (null != SearchTransaction.getCouponId()) ? SearchTransaction.getCouponId() : "";
			}
			// couponDesc is consumed here and cleared, so a stored amount applies to one row only.
			// With nothing stored, the row gets "0".
			coupondesc = (null != SearchTransaction.getCouponDesc()) ? SearchTransaction.getCouponDesc() : "0";
			SearchTransaction.setCouponDesc(null);
			
			/**check whether the item is associated with any TriggerFlag.. if so perform further operations**/
			TriggerFlagService triggerFlagService = new TriggerFlagService();
			// Trigger flags apply to normal sales, and to any case where the verified checkbox is
			// clear. A forced quantity asks the cashier, except on customer re-adds, and a blank
			// answer adds nothing. Forced weighing hands over to the scale. The embedded variants
			// can replace price and quantity, and a null result from the two embedded-price
			// lookups adds nothing.
			String triggerFlag = triggerFlagService.getItemTriggerFlagByItemId(itemId);
			_logger.info("############################################### Before setting embedded price, triggerFlag == "+triggerFlag);
			if(((!getParent().lRefundverSaleFlag && !isReturn) || !getParent().jCheckBoxSalesVerified.isSelected())) {
				if(!Miscellaneous.isNullAndEmpty(triggerFlag)){
					if(triggerFlag.equalsIgnoreCase(TriggerFlagType.FORCE_QUNATITY.getValue()) && !isAddingCustomer){
						String qtyVal = triggerFlagService.getTriggerFlagForceQty(getParent());
						if(null ==qtyVal || "".equals(qtyVal)){
							return false;
						}
						quantity = qtyVal;
					}else if(triggerFlag.equalsIgnoreCase(TriggerFlagType.FORCE_WEIGHING.getValue())){
						triggerFlagService.callWeighingToDisplay(getParent(), itemId);
						return false;
					}else if(triggerFlag.equalsIgnoreCase(TriggerFlagType.EMBEDDED_PRICE.getValue())){
						String[] itemsArr = triggerFlagService.getEmbeddedPriceByItemId(itemId, sellingPriceOfActualItem, getParent());
						if(Miscellaneous.isNull(itemsArr)){
							return false;//if Miscellaneous.isNull return false when it called from gui exception can't throw
						}
						if(!Miscellaneous.isNullAndEmpty(itemsArr[1])){
							sellingPrice = itemsArr[1];
						}
						if(!Miscellaneous.isNullAndEmpty(itemsArr[2])){
							quantity = itemsArr[2];
						}
					}else if(triggerFlag.equalsIgnoreCase(TriggerFlagType.EMBEDDED_QUANTITY.getValue())){
						String[] itemsArr = triggerFlagService.getEmbeddedWeightByItemId(itemId, sellingPriceOfActualItem, unitsOfItem);
						if(!Miscellaneous.isNull(itemsArr)){
							if(!Miscellaneous.isNullAndEmpty(itemsArr[1])){
								sellingPrice = itemsArr[1];
							}
							if(!Miscellaneous.isNullAndEmpty(itemsArr[2])){
								quantity = itemsArr[2];
							}
						}
					}else if(triggerFlag.equalsIgnoreCase(TriggerFlagType.EMBEDDED_PRICE_2.getValue())){
						String[] itemsArr = triggerFlagService.getEmbeddedPrice2ByItemId(itemId, sellingPriceOfActualItem, getParent());
						if(Miscellaneous.isNull(itemsArr)){
							return false;
						}
						if(!Miscellaneous.isNullAndEmpty(itemsArr[1])){
							sellingPrice = itemsArr[1];
						}
						if(!Miscellaneous.isNullAndEmpty(itemsArr[2])){
							quantity = itemsArr[2];
						}
					}
				}
			}

			// Sale rows lose their discount when the item is marked no-discount. The new row index
			// is marked as having no item-level coupon, and the row is added as Sales numbered
			// noOfRows + 1. Item fees are checked only for fresh scans, not customer re-adds.
			if((!getParent().lRefundverSaleFlag && !isReturn)){
				boolean checkNoDisc = itemTable.isNoDiscount(itemId);
				if(checkNoDisc) {
					discountId = null;
					discountRate = "0.0";
					lDiscountType = "";
				}

				TransactionFactory.getInstance().setCouponAppliedAtItemLevel(noOfRows, false);
				getParent().setCount(0);
				getParent().addRow(Miscellaneous.removeSpclChars(itemId), Miscellaneous.removeSpclChars(upc), itemName, sellingPrice, discountId, discountRate, taxId, taxRate1, taxRate2, dependent, minTaxable, quantity, couponId, coupondesc, costprice,SalesType.Sales,lDiscountType,Integer.toString(noOfRows+1),"0","0",minTaxable2);

				//Itemfee check. if item fee is eligible for item or not
				if(!isAddingCustomer){
					getParent().itemFeeCheck(itemId, sellingPrice, quantity);
				}
			} else if(getParent().jCheckBoxSalesVerified.isSelected()) {

				// A verified refund row is built from the original receipt line, but only when
				// that item can still be refunded and refund is enabled. Otherwise the cashier is
				// told, the scan is reset and processing stops.
				if(getParent().checkAddItemOnRefund(Miscellaneous.removeSpclChars(itemId)) && getParent().isRefundEnabled()){
					addRowOnCheck(disclist,coupanlist,taxRate1,taxRate2,minTaxable,minTaxable2,Miscellaneous.removeSpclChars(itemId),itemName,Miscellaneous.removeSpclChars(upc),sellingPrice,discountId,discountRate,taxId,dependent,costprice,couponId,coupondesc,lDiscountType);
				} else {
					showMessageDialog("Receipt Number is not selected or Item is not listed or"
							+ " has exceeded the limit in the receipt");
					getParent().setRefundEnabled(false);
					getParent().jTextScanItem.setText("");
					getParent().setCustomFocus();
					getParent().setRefundFlags(true);
					return false;
				}
			} else {
				// A refund that is not receipt-verified adds a Refund row with the values found
				// above.
				getParent().addRow(Miscellaneous.removeSpclChars(itemId), Miscellaneous.removeSpclChars(upc), itemName, sellingPrice, discountId, discountRate, taxId, taxRate1, taxRate2, dependent, minTaxable, quantity, couponId,coupondesc,costprice,SalesType.Refund,lDiscountType,Integer.toString(noOfRows+1),"0","0",minTaxable2 );
			}

		}
		getParent().jTextScanItem.requestFocus();
		return true;
	}

	
	/**
	 * Weighed-item version of searchPos. The quantity comes from the caller, and the discount from
	 * getPriceBookedDiscount using the customer's price book. It has no promotion check, discount
	 * validation, zero-price prompt or trigger flags.
	 */
	private boolean searchPosWieghedItem(Item item, List<String[]> listOfItemsPOS, String quantity){
		String itemId=null,upc=null,sellingPrice = null, couponId = null ,coupondesc = null, discountId = null, discountRate = null,
				taxId = null, taxRate1=null, taxRate2=null, dependent=null,minTaxable=null,minTaxable2=null,itemName = null,costprice = null,lDiscountType=null;
		int lPriceBookId = -1;

		DiscountDetails discountDetails=new DiscountDetails();
		ArrayList disclist = discountDetails.getDiscountsPerTransaction();
		List<String[]> coupanlist=new CouponDetails().getCouponsPerTransaction();
		int noOfRows = getParent().getTransactionTable().getRowCount();
		
		for(String[] data : listOfItemsPOS) {
			noOfRows = getParent().getTransactionTable().getRowCount();
			itemId = data[0];
			upc = data[1];			
			String customerNumber = getParent().jTextFieldCustomerID.getText();			
			sellingPrice = item.getPriceBookedSellingPrice(upc,data[2],customerNumber);
			lPriceBookId = discountDetails.getPricebookIdPerTransaction(getParent().jTextFieldCustomerID.getText());
			String[] lDiscount = item.getPriceBookedDiscount(data[3], data[4], lPriceBookId, upc, customerNumber);
			discountId = lDiscount[0];
			discountRate = lDiscount[1];
			couponId = "";
			coupondesc = "0";
			taxId =data[5];
			lDiscountType =data[16];


			//get from item level tax exampted (taxincl), if it is true make tax rate 0
			try {
				if(data[12] != null && (data[12].trim().equalsIgnoreCase("1") || data[12].trim().equalsIgnoreCase("true")))
				{
					taxRate1 = "0";
					taxRate2 = "0";
				}
				else {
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

			// Setting the Cost Price to the Respective Item
			costprice = getParent().getUnitCost(data[11]);		

			if(getParent().jCheckBoxSaleDiscount != null && getParent().jCheckBoxSaleDiscount.isSelected())
			{
				String [] newDiscount = getParent().getDiscount();
				if(newDiscount != null && newDiscount[0] != null && newDiscount[0].trim().length()>0 && newDiscount[1] != null && newDiscount[1].trim().length()>0)
				{
					discountId = newDiscount[0];
					discountRate = newDiscount[1];
				}
			}

			// For refunds, the verified checkbox chooses between a receipt-checked row built by
			// addRowOnCheck and a plain Refund row. Sales always get a Sales row numbered rowCount
			// + 1.
			if(getParent().lRefundverSaleFlag)
			{
				if(getParent().jCheckBoxSalesVerified.isSelected()) {
					if(getParent().checkAddItemOnRefund(itemId)){
						addRowOnCheck(disclist,coupanlist,taxRate1,taxRate2,minTaxable,minTaxable2,itemId,itemName,upc,sellingPrice,discountId,discountRate,taxId,dependent,costprice,couponId, coupondesc,lDiscountType);
					}

					else{
						showMessageDialog("Receipt Number is not selected or Item is not listed or"
								+ " has exceeded the limit in the receipt");
						getParent().jTextScanItem.setText("");
						getParent().setCustomFocus();
						getParent().setRefundFlags(true);
						return false;
					}
				}
				else {
					getParent().addRow(itemId, upc, itemName, sellingPrice, discountId, discountRate, taxId, taxRate1, taxRate2, dependent, minTaxable, quantity, couponId,coupondesc,costprice,SalesType.Refund,lDiscountType,Integer.toString(noOfRows+1),"0","0",minTaxable2 );
				}
			}
			else {
				TransactionFactory.getInstance().setCouponAppliedAtItemLevel(noOfRows, false);
				getParent().setCount(0);
				getParent().addRow(itemId, upc, itemName, sellingPrice, discountId, discountRate, taxId, taxRate1, taxRate2, dependent, minTaxable, quantity, couponId, coupondesc, costprice, SalesType.Sales,lDiscountType,Integer.toString(noOfRows+1),"0","0",minTaxable2);
			}

		}
		getParent().jTextScanItem.requestFocus();
		return true;
	}

	/**
	 * Quantity of the original receipt line (entry 3), or the frame's default quantity when no
	 * receipt line is loaded.
	 */
	private String getItemQuantity(){
		String s;
		if(getParent().prevTxItemDetailArray != null)
			s = getParent().prevTxItemDetailArray[3];
		else
			s = String.valueOf(getParent().getDefaultQty());

		return s;
	}

	/**
	 * Parses the string above. A non-numeric entry throws NumberFormatException.
	 */
	private double getQuantity(){
		return Double.parseDouble(getItemQuantity());
	}

	/**
	 * Builds a Refund row. With a receipt line loaded, it uses that line's price, discount,
	 * coupon, sequence and tax status. Entries used: 1 sequence, 2 item id, 3 quantity, 4 unit
	 * price, 5 discount id, 6 tax id, 7 remark, 8 discount amount, 9 an amount spread per unit, 10
	 * coupon id. Without one, the values passed in are used with diffQty.
	 */
	public void addRowOnCheck(List disclist ,List coupanlist, String taxRate1, String taxRate2, String minTaxable,String minTaxable2,String itemId, String itemName, String upc, String sellingPrice, String discountId, String discountRate, String taxId, String dependent, String costprice, String couponId, String coupondesc,String lDiscountType)
	{
		String discrate="";
		TableHandler tb = TableHandler.getInstance(TableHandler.JNDI_CENTRAL, "PosTables");
		List<String[]> datalist;
		// A blank price or cost is treated as 0.00 so the parses never see an empty string.
		double sellingprice = Double.parseDouble(sellingPrice !=null && sellingPrice.length()>0?sellingPrice:"0.00");
		double costPrice = Double.parseDouble(costprice !=null && costprice.length()>0?costprice:"0.00");
		double diffQty=0;
		String newQty="";
		diffQty = getParent().getDiffQty(itemId);

		String strRemark="";

		if(getParent()!=null && getParent().prevTxItemDetailArray!=null && getParent().prevTxItemDetailArray.length > 7)
		{
			strRemark = getParent().prevTxItemDetailArray[7];
		}
		// Service Fee

		if(itemId.equalsIgnoreCase("FEEID") && strRemark.contains("FID:"))
		{
			strRemark = strRemark.substring(strRemark.indexOf(":")+1);
			itemId = itemId + "###" +strRemark;
		}
		
		if(getParent().prevTxItemDetailArray!=null && getParent().prevTxItemDetailArray.length>0)
		{
			System.out.println("getParent().flagForRefundItemQtyCheck : "+getParent().flagForRefundItemQtyCheck);
			// The flag chooses between the original line's quantity and the frame's difference
			// quantity.
			if(getParent().flagForRefundItemQtyCheck)
				newQty = getItemQuantity();
			else
				newQty=String.valueOf(diffQty);

			discrate = getParent().prevTxItemDetailArray[8];

			if(discrate == null || discrate.trim().length() ==0) //checking discount value
				discrate = "0.00";

			// The discount type is read from the discount table for the original line's discount
			// id, replacing the type passed in.
			discountId = getParent().prevTxItemDetailArray[5] != null?getParent().prevTxItemDetailArray[5]:"";

			//Getting Discount type of the item
			if(discountId != null && discountId.length() > 0 ){        
				datalist = tb.executeQuery("select DiscountType from discount where discountid ="+discountId);
				if(datalist != null && datalist.size() > 0)
					lDiscountType = datalist.get(0)[0];
			}

			if(discrate!=null && discrate.length()>0 && sellingPrice!=null && sellingPrice.length()>0)
			{            
				// Type "2" gives a margin over cost after the per-unit discount: ((price −
				// discount/qty) − cost) × 100 / cost. For example, price 10, discount 2, quantity
				// 2 and cost 6 give (10 − 1 − 6) × 100 / 6 = 50.0.
				if(lDiscountType != null && lDiscountType.equalsIgnoreCase("2")){
					if(getParent().prevTxItemDetailArray[4] !=null && getParent().prevTxItemDetailArray[4].length()>0)
						sellingPrice=getParent().prevTxItemDetailArray[4];
					// the rate is a percentage on cost; without a cost price the line keeps the
					// discount's own rate, as a sale gives it
					if(costPrice != 0)
						discountRate= Double.toString((((Double.parseDouble(sellingPrice) - Double.parseDouble(discrate)/getQuantity())-costPrice)*100)/costPrice);
				} 
				else if(lDiscountType != null && lDiscountType.equalsIgnoreCase("4"))
				{
					// Type "4" is a fixed amount, so the receipt's discount value is used
					// unchanged.
					discountRate = discrate;
				}
				else
				{
					if(getParent().prevTxItemDetailArray[4]!=null && getParent().prevTxItemDetailArray[4].length()>0)
						sellingPrice=getParent().prevTxItemDetailArray[4];
					// Other types give a percentage of the unit price: (discount / qty) / price ×
					// 100, so 3 over 3 units on 20.00 gives 5.0.
					discountRate= Double.toString(((Double.parseDouble(discrate)/getQuantity())/Double.parseDouble(sellingPrice))*100);
				}
			}
			// Rounded to two places except for type "3". A null type skips rounding.
			if(lDiscountType != null && !lDiscountType.equalsIgnoreCase("3") && discountRate!=null)
				discountRate=Double.toString(rounding.round(Double.parseDouble(discountRate),2));

			//Getting coupan list
			String coupanrate = "";
			// The coupon rate is column 2 of the transaction coupon whose column 0 equals the
			// receipt's coupon id. The break leaves only the inner loop, so a later matching
			// coupon overwrites an earlier one.
			if(coupanlist!= null && !coupanlist.isEmpty()){
				for (Iterator it = coupanlist.iterator(); it.hasNext();) {
					String [] str = (String[]) it.next();
					for (String s : str) {
						if(getParent().prevTxItemDetailArray[10]!=null && getParent().prevTxItemDetailArray[10].equals(str[0])){
							coupanrate=str[2];
							break;
						}
					}
				}
			}

			if(coupanrate == null || coupanrate.trim().length() ==0 )
				coupanrate = "0";
			
			//Getting taxinclusive status for the item
			boolean flagTaxinc=false;
			// The tax-inclusive flag comes from the central item table for the receipt line's item
			// id. Only "1" counts as inclusive.
			String lItemId = getParent().prevTxItemDetailArray[2];
			String lQryTaxinc = "SELECT taxinc from item where itemid = '" + lItemId+"'";
			ArrayList taxInclist = tb.getData(lQryTaxinc);
			if(taxInclist!=null && taxInclist.size()>0){
				String taxInc=((String[])taxInclist.get(0))[0];
				if(taxInc!=null && taxInc.trim().equalsIgnoreCase("1"))
					flagTaxinc =true;
			}
			
			//Getting taxcompounding status for the Tax
			boolean flagTaxCompounded=false;
			String lTaxId = getParent().prevTxItemDetailArray[6];        
			String lQryTaxCompounded = "SELECT dependant FROM taxtypes where taxid = " + lTaxId;
			ArrayList taxCompoundedlist = tb.getData(lQryTaxCompounded);
			if(taxCompoundedlist!=null && taxCompoundedlist.size()>0){
				String taxCompounded=((String[])taxCompoundedlist.get(0))[0];
				if(taxCompounded!=null && taxCompounded.trim().equalsIgnoreCase("1"))
					flagTaxCompounded =true;
			}
			
			String sprice="";
			// For tax-inclusive items the rates are zeroed and entry 9 is spread back over the
			// quantity. For example, 9.00 + 1.80 / 2 gives 9.9 per unit.
			if(flagTaxinc){
				taxRate1 = "0.00";
				taxRate2 = "0.00";
				sprice=Double.toString(Double.parseDouble(getParent().prevTxItemDetailArray[4]) + (Double.parseDouble(getParent().prevTxItemDetailArray[9]) / Double.parseDouble(newQty)));
			}
			else
				sprice=getParent().prevTxItemDetailArray[4];
			
			// The row keeps the receipt's own sequence number (entry 1), discount id (entry 5) and
			// coupon id (entry 10), not new values.
			getParent().addRow(itemId, upc, itemName, sprice, getParent().prevTxItemDetailArray[5], discountRate, taxId, taxRate1, taxRate2, dependent, minTaxable, newQty, getParent().prevTxItemDetailArray[10],coupanrate,costprice,SalesType.Refund,lDiscountType,getParent().prevTxItemDetailArray[1],"0","0",minTaxable2 ) ;

		}
		else
		{
			// With no receipt line loaded, the row gets diffQty, a blank discount type and the
			// next sequence number.
			getParent().addRow(itemId, upc, itemName, sellingPrice, discountId, discountRate, taxId, taxRate1, taxRate2, dependent, minTaxable, String.valueOf(diffQty), couponId, coupondesc,costprice,SalesType.Refund,"",Integer.toString(getParent().getTransactionTableRowCount() + 1),"0","0",minTaxable2);
		}

	}

	/**
	 * Asks the central server for the item. Returns true only when the reply's entry 28 is "true".
	 * A missing server location, name or user shows a message and returns false. Any exception is
	 * logged and gives false.
	 */
	public boolean customSearchCAS(String searchkey) throws Exception{		
		boolean casdataflag=false;
		String lDiscountType="";
		String lPriceBookId="";
		DiscountDetails discountDetails=new DiscountDetails();

		Item item = new Item();
		try {
			ExternalRequestProcessor lRequestProcessor = new ExternalRequestProcessor();
			UserManagement lUserManagement = UserManagement.getInstance();

			String serverDBLocation = null;
			String serverDBName = null;
			String serverDBUserName = null;
			String serverDBPassword = null;

			Properties lProperties = Constants.posConnectionDetails;
			getLogger().info("parsing system.properties for getting server information.");

			if (lProperties.getProperty("server.db.location") == null
					|| lProperties.getProperty("server.db.location").length() == 0
					|| lProperties.getProperty("server.db.name") == null
					|| lProperties.getProperty("server.db.name").length() == 0
					|| lProperties.getProperty("server.db.user.name") == null
					|| lProperties.getProperty("server.db.user.name").length() == 0) {
				
				showMessageDialog(ConstantMessages.POS_NO_DATABASE_INFO);				
				return false;
			}
			
			// The request is sent only when pos.code.active.key is "YES" after trimming, in any
			// case. Otherwise the method returns false without a message.
			if(lProperties.getProperty("pos.code.active.key") != null && lProperties.getProperty("pos.code.active.key").trim().toUpperCase().equals("YES"))
			{
				serverDBLocation = lProperties.getProperty("server.db.location");
				serverDBName = lProperties.getProperty("server.db.name");
				serverDBUserName = lProperties.getProperty("server.db.user.name");
				serverDBPassword = lProperties.getProperty("server.db.user.password");
				
				// Security.addProvider returns -1 and changes nothing when the provider is already
				// installed, so calling it on every search is harmless.
				Security.addProvider(new SunJCE());
				
				
				// Name, user and password are decrypted before use, while the location is sent
				// exactly as it is stored.
				serverDBName = ConfigurationFactory.getInstance().decryptText(serverDBName);
				serverDBUserName = ConfigurationFactory.getInstance().decryptText(serverDBUserName);
				serverDBPassword = ConfigurationFactory.getInstance().decryptText(serverDBPassword);
	
	
				String[] lRequestData = new String[8];
	
				lRequestData[0] = serverDBLocation;
				lRequestData[1] = serverDBName;
				lRequestData[2] = serverDBUserName;
				lRequestData[3] = serverDBPassword;
				lRequestData[4] = lUserManagement.getMerchantID();
				lRequestData[5] = lUserManagement.getRegisterID();
				// The same key fills both of the last two slots of the request.
				lRequestData[6] = searchkey;
				lRequestData[7] = searchkey;

				getParent().setlCASItemData(lRequestProcessor.getAllItemDataFromCAS(lRequestData));

				if(getParent().getlCASItemData() != null && getParent().getlCASItemData()[28].equals("true"))
				{
					casdataflag=true;
				}
				else
				{
					casdataflag=false;
				}
			}
		} catch (Exception e) {
			getLogger().error("Exception while searching for the item from CAS...",e);
		}

		return casdataflag;
	}

	private void showMessageDialog(String message){
		JOptionPane.showMessageDialog(getParent(), message);
	}

	/**
	 * Rebuilds every row for a newly attached customer. Each row's values are read, the table is
	 * cleared, and each row goes back through searchPos with isAddingCustomer true, so customer
	 * price books apply without prompts for forced quantity or item fees. It runs only with rows
	 * present, customerAdded set and no receipt-verified refund.
	 */
	public void customSearchForPriceBookApply(String customerNo)
	{
		getLogger().info("Entered in customSearchForPriceBookApply() method :: customer no :: "+customerNo);

		try
		{
			DiscountDetails discountDetails=new DiscountDetails();
			
			if(null != customerNo && !"".equals(customerNo))
			{
				
				boolean isUPCCount=false;
				List<List<String[]>> itemList = new ArrayList<List<String[]>>();
				List<String> saleTypeList = new ArrayList<String>();
				List<String[]> aList = null;
				String columnName="UPC";
				String columnName2="ItemID";
				boolean bSearchResult = false;
				Item item = new Item();
				List quantityAndCouponList = new ArrayList<String[]>();
				
				String customerNumberFordiscount =customerNo;
				if(parent.getTransactionTable().getRowCount() > 0 && customerNumberFordiscount!=null && customerNumberFordiscount.trim().length()>0 && customerAdded && !getParent().lRefundverSaleFlag)
				{
					for(int lCtr =0; lCtr < parent.getTransactionTable().getRowCount();lCtr++)
					{
						Item itemSearch = new Item();
						// Table columns read: 1 UPC, 3 lookup key, 4 price, 5 quantity, 6 and 7
						// discount id and rate, 17 and 18 coupon id and amount, 22 sale type, 23
						// discount type.
						String strUpcSearch = parent.getTransactionTable().getValueAt(lCtr, 1).toString();
						String strItemName = parent.getTransactionTable().getValueAt(lCtr, 3).toString();
						String quantity = parent.getTransactionTable().getValueAt(lCtr, 5).toString();
						String Temprice = parent.getTransactionTable().getValueAt(lCtr, 4).toString();
						String couponId = parent.getTransactionTable().getValueAt(lCtr, 17).toString();
						String couponDisc = parent.getTransactionTable().getValueAt(lCtr, 18).toString();
						String appliedDiscountID = parent.getTransactionTable().getValueAt(lCtr, 6) != null ? parent.getTransactionTable().getValueAt(lCtr, 6).toString() : "";
						String appliedDiscountRate = parent.getTransactionTable().getValueAt(lCtr, 7) != null ? parent.getTransactionTable().getValueAt(lCtr, 7).toString() : "";
						String appliedDiscountType = parent.getTransactionTable().getValueAt(lCtr, 23) != null ? parent.getTransactionTable().getValueAt(lCtr, 23).toString() : "";
						String itemSaleType = parent.getTransactionTable().getValueAt(lCtr, 22) != null ? parent.getTransactionTable().getValueAt(lCtr, 22).toString() : "";
						isUPCCount = itemSearch.getUPCCount(strUpcSearch);
						// A "qty|price" pair such as "2|4.99". searchPos reads it only when a
						// row's price resolves to 0.0.
						String[] temp = {quantity +"|"+ Temprice};
						List<String[]> dataList = null;
						if(!isUPCCount){

							dataList = item.getData2(columnName.trim(),columnName2.trim(), strItemName);
							if(null != dataList  && !dataList.isEmpty())
							{
								String[] tempArray = dataList.get(0);
								// Arrays.copyOf returns a longer copy, so the list's first element
								// is replaced with it. The copy carries the pair, discount id and
								// coupon id at the end. Entries 4 and 16 take the row's current
								// discount rate and type.
								tempArray = Arrays.copyOf(tempArray, tempArray.length + 3);
								tempArray[tempArray.length - 3] = temp[0];
								tempArray[tempArray.length - 2] = appliedDiscountID;
								tempArray[tempArray.length - 1] = couponId;
								
								tempArray[4] = appliedDiscountRate;
								tempArray[16] = appliedDiscountType;
								
								dataList.remove(0);
								dataList.add(0, tempArray);
							}
							itemList.add(dataList);
							saleTypeList.add(itemSaleType);
							String [] qunAndCoupon = {quantity,couponId,couponDisc};
							quantityAndCouponList.add(qunAndCoupon);
						}else{
							// Items that share a UPC with others are fetched by ItemID instead of
							// by the general lookup.
							dataList = item.getData("ItemID",strItemName);
							if(null != dataList && !dataList.isEmpty())
							{
								String[] tempArray = dataList.get(0);
								tempArray = Arrays.copyOf(tempArray, tempArray.length + 3);
								tempArray[tempArray.length - 3] = temp[0];
								tempArray[tempArray.length - 2] = appliedDiscountID;
								tempArray[tempArray.length - 1] = couponId;
								
								tempArray[4] = appliedDiscountRate;
								tempArray[16] = appliedDiscountType;
								
								dataList.remove(0);
								dataList.add(0, tempArray);
							}
							itemList.add(dataList);
							saleTypeList.add(itemSaleType);
							String [] qunAndCoupon = {quantity,couponId,couponDisc};
							quantityAndCouponList.add(qunAndCoupon);
						}
					}

					parent.getTransactionRows().removeAllElements();
					parent.getTransactionTable().addNotify();
					parent.getTransactionTable().repaint();

					if(null != itemList && !itemList.isEmpty())
					{
						for(int itCout = 0; itCout < itemList.size(); itCout++)
						{
							List<String[]> items = itemList.get(itCout);
							if(null != quantityAndCouponList && !quantityAndCouponList.isEmpty())
							{
								try 
								{
									String[] arr = (String[])quantityAndCouponList.get(itCout);
									if(null != arr && null != arr[0] && !"".equals(arr[0])){
										// Each row's own quantity becomes the frame default before
										// searchPos, so the re-added row keeps its quantity.
										parent.setDefaultQty(Double.valueOf(arr[0]));
									}
									if(null != arr && null != arr[1] && !"".equals(arr[1])){
										SearchTransaction.setCouponId(arr[1]);
									}
									if(null != arr && null != arr[2] && !"".equals(arr[2])){
										SearchTransaction.setCouponDesc(arr[2]);
									}
								} catch (Exception e) {
									getLogger().error("quantity conversion falied : "+e.getMessage());
								}
						
							}
							// The two lists are appended together in both branches, so index
							// itCout matches. The row goes back as a return when its sale type is
							// Refund.
							boolean isReturn = saleTypeList!=null && saleTypeList.get(itCout).equals(SalesType.Refund.name()) ? true : false;
							bSearchResult = searchPos(item,items, isReturn, true);
							if(!bSearchResult){
								System.out.println("item not able to find");
								getLogger().info("item not able to find item Id : "+items.get(0)[0]);
							}
							// Cleared after every row so one row's coupon id does not reach the
							// next.
							SearchTransaction.setCouponId("");
						}
					}				
				}
			}
			else
			{
				getLogger().error("Customer NUmber not found in customSearchForPriceBookApply() method");
			}
		}catch(Exception e)
		{
			getLogger().error("Exception ItemLookup ", e);
		} 
		getParent().getTransactionTable().validate();
		Rectangle rect = new Rectangle(0,getParent().getTransactionTable().getRowCount() * getParent().getTransactionTable().getRowHeight(),700,500);//showing the row count in the Transaction Grid
		getParent().getTransactionTable().scrollRectToVisible(rect);
		if(getParent().isCustomSearchInvoked())
			getParent().setCustomSearchInvoked(false);

	}

	/**
	 * Static accessors for the two coupon fields shared by searchPos and
	 * customSearchForPriceBookApply.
	 */
	public static String getCouponId() {
		return couponId;
	}

	public static void setCouponId(String couponId) {
		SearchTransaction.couponId = couponId;
	}
	
	public static String getCouponDesc() {
		return couponDesc;
	}

	public static void setCouponDesc(String couponDesc) {
		SearchTransaction.couponDesc = couponDesc;
	}


}
