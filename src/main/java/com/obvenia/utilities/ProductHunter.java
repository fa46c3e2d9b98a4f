/*
 * Looks an item up by UPC or item id in the local item data and, when it is not there, searches
 * CAS, saves the fetched item locally and searches again. Each match becomes a row on the item
 * search table, on the form that opened the speed keys window, or on the exchange-sale frame as a
 * sale or refund line. Price-book prices, discounts, tax exemption and price, quantity or weight
 * prompts are applied along the way. addItem inserts or updates an item, checks CAS first, may
 * print an add-item receipt, and returns focus to the calling form. State is shared through static
 * fields: the parent exchange-sale frame set by getSearchTransaction, and aList, the last query
 * result, which customSerach fills before the item search table is built from it.
 */
package com.obvenia.utilities;

import com.obvenia.communication.BulkDBOperations;
import com.obvenia.externalinterface.ExternalRequestProcessor;
import com.obvenia.pos.configuration.ConfigurationFactory;
import com.obvenia.pos.configuration.InstallSetup;
import com.obvenia.pos.configuration.Store;
import com.obvenia.pos.configuration.pojo.PriceBookDetailsBean;
import com.obvenia.pos.databasehandler.BulkDBOperationsTableHandler;
import com.obvenia.pos.databasehandler.DatabaseHandler;
import com.obvenia.pos.databasehandler.ItemTableHandler;
import com.obvenia.pos.databasehandler.TableHandler;
import com.obvenia.pos.hardware.PosPrinter.PrintReportString;
import com.obvenia.pos.transactions.CouponDetails;
import com.obvenia.pos.transactions.DiscountDetails;
import com.obvenia.pos.transactions.Item;
import com.obvenia.pos.ui.constants.ConstantMessages;
import com.obvenia.pos.ui.transactions.ItemCalculator;
import com.obvenia.pos.ui.transactions.JFrameAddItem;
import com.obvenia.pos.ui.transactions.JFrameExchangeSale;
import com.obvenia.pos.ui.transactions.JFrameItemSearch;
import com.obvenia.pos.ui.transactions.JFrameNormalSale;
import com.obvenia.pos.ui.transactions.JFrameRefund;
import com.obvenia.pos.ui.transactions.JFrameRefundVerified;
import com.obvenia.pos.ui.transactions.JFrameSpeedKeys;
import com.obvenia.pos.ui.transactions.action.SearchTransaction;
import com.obvenia.pos.ui.transactions.common.SalesType;
import com.obvenia.pos.ui.transactions.common.TransactionFactory;
import com.obvenia.pos.usermanagement.UserManagement;
import com.albezo.image.utilities.StringUtils;
import com.albezo.image.utility.serverImpl.ImageUtilityServiceImpl;
import com.albezo.image.utility.service.ImageUtilityService;
import com.sun.crypto.provider.SunJCE;

import java.awt.Rectangle;
import java.security.Security;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Properties;
import java.util.Vector;

import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JOptionPane;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Searches items locally and on CAS and adds them to the transaction screens.
 */
public class ProductHunter {
	public static final Logger _logger = LoggerFactory.getLogger(ProductHunter.class);
	/**
	 * Static, so every user of the singleton shares it. Each call to getSearchTransaction replaces
	 * it, and getParent() in searchPos and customSerach returns whichever frame was passed last.
	 */
	private static JFrameExchangeSale parent;
	/**
	 * Set to the exchange-sale frame on the speed-keys path of searchPos. It is then cast to the
	 * frame type named by parentType before adding the row and restoring focus.
	 */
	private JFrameParent jparent = null;
	private String searchString;
    private static Vector rows;    
    private static Vector columns;   
	/**
	 * Rows of the most recent item query, one String[] per item read by position: 0 item id, 1
	 * UPC, 2 selling price, 5 tax id, 6 and 7 tax rates, 10 name, 11 cost, 13 to 15 size, style
	 * and colour. It is static, so each search overwrites it for every instance.
	 */
	private static List<String[]> aList;
    /**
     * Holds the list built for the last USB receipt. Element 5 of that list is the text that gets
     * printed.
     */
    private static ArrayList receiptList1 = null;
	/**
	 * Text of the last add-item receipt sent to the printer, whichever builder produced it.
	 */
	private static String receiptStr = null;
	/**
	 * Read by customSerach when CAS does not return the item. When true the cashier is offered
	 * item creation; when false an unable-to-connect message is shown instead. It is not assigned
	 * within this class.
	 */
	public static boolean connectionFlag = false;
	
    private JFrameExchangeSale getParent() {
		return parent;
	}

	/**
	 * Writes the static field, so the frame becomes visible to every holder of the singleton, not
	 * only to the caller.
	 */
	private static void setParent(final JFrameExchangeSale parent) {
		ProductHunter.parent = parent;
	}

	/**
	 * Initialization-on-demand holder. The JVM initializes this class, and so creates the single
	 * ProductHunter, the first time getSearchTransaction reads the field. Class initialization
	 * guarantees this happens once, even across threads.
	 */
	private static final class LazyHolderSearchTransaction {
		public static final ProductHunter productHunter = new ProductHunter();
	}

	/**
	 * Records the frame as the shared parent before returning the singleton. Later getParent()
	 * calls in customSerach and searchPos therefore see this frame.
	 */
	public static ProductHunter getSearchTransaction(final JFrameExchangeSale parent) {
		setParent(parent);
		return LazyHolderSearchTransaction.productHunter;
	}
	
	/**
	 * Searches the item by UPC or item id and adds it to the calling form,
	 * falling back to CAS when it is not found locally.
	 */
	public void customSerach(final String searchKey, JFrameExchangeSale parent, JFrame current, boolean itemFetchedFromCAS, String parentType) {	
	try{
        // These two column names are handed to Item.getData2 together with the search key for the
        // exact lookup below.
        String  colName = "UPC";
        String  query = "ItemID";
        Item item=new Item();
		boolean bSearchResult = false;  
		// The item search window on a local search loads every match for the key through
		// getData("ALL", ...) and fills its table, without adding a transaction row. The return
		// also skips the table scroll and refund-flag steps after the try.
		if (current instanceof JFrameItemSearch && !itemFetchedFromCAS) {
			String queryString = searchKey;
			aList = item.getData("ALL", queryString);
			customItemLookupSerach(itemFetchedFromCAS, current, parent, true); //POS search
			return;
		}
	
		// A null result sends the search to CAS. An empty but non-null list goes through
		// searchPos, which then adds nothing and does not contact CAS.
		aList = item.getData2(colName.trim(),query.trim(),searchKey); 
				// The CAS branch also runs when the caller says the item was already fetched from
				// CAS, whatever the local query returned.
				if(aList != null && !itemFetchedFromCAS){
				//performs POS search for the item
				bSearchResult = searchPos(item, aList, parent,current, itemFetchedFromCAS, parentType);
					// isFound is reset after a local hit. A false result from searchPos means a
					// price dialog or the weighing screen took over, and the scroll and
					// refund-flag steps are skipped.
					parent.isFound=0;
					if(!bSearchResult)return;
				}
				else {
					boolean _result = false;
				// The flag is cleared first so that it reflects only the outcome of this CAS
				// lookup.
				parent.setCasdataflag(false);
				int answer = 0;
				if(!parent.isCasdataflag())
				{
					// customSearchCAS is true only when the CAS search left a new, non-empty array
					// in the parent's lCASItemData.
					parent.setCasdataflag(customSearchCAS(searchKey,parent,current));
					if(parent.isCasdataflag()){
						// to save item data in local db
						Item cas_item = new Item();
						// Copies the CAS row into a local Item by fixed positions: 0 id, 1 UPC, 2
						// name, 4 cost, 5 price, 6 to 8 department, category and sub-category, 9
						// tax, 10 discount, 11 type, 12 royalty, 13 quantity, 16 vendor, 19 and 20
						// tax rates, 21 to 23 size, style and colour, 24 tax-inclusive. A shorter
						// array throws, and the catch below then disposes the parent.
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
						// Both the text "null" and an empty field are stored as the string "null"
						// for the tax-inclusive flag.
						if(getParent().getlCASItemData()[24].equals("null")|| (getParent().getlCASItemData()[24].equals("")))
						{
							cas_item.setTaxInc("null");
						}
						else
						{
							cas_item.setTaxInc(getParent().getlCASItemData()[24]);
						}
						cas_item.setJms(false);
						// After a successful local save the method calls itself with the same
						// arguments. The item now exists locally, so getData2 finds it and
						// searchPos adds the row. The outer call then still runs its own scroll
						// and refund-flag steps. A failed save adds nothing and shows no message.
						_result = cas_item.saveData();
						if(_result)
						{
							customSerach(searchKey, parent, current, itemFetchedFromCAS, parentType);
						}
					}else
					{
						// Not found on CAS. With a connection the cashier may create the item
						// through callCreateItem. Without one, the current window leaves
						// always-on-top while the message shows, so the dialog is not hidden
						// behind it, and is then put back on top.
						if(connectionFlag){
						answer = JOptionPane.showConfirmDialog(parent, "Sorry, this item is not in the system, do you want to add a new item ?","confirm", JOptionPane.YES_NO_OPTION);
						if (answer == JOptionPane.YES_OPTION && !parent.isCasdataflag()) {
								// Marks the hand-off to item creation. The end of this method sees
								// the flag, clears it and skips setRefundFlags for this search.
								parent.setCustomSearchInvoked(true);
								parent.callCreateItem();
						}
						parent.jTextScanItem.setText("");
						parent.jTextScanItem.requestFocus();
						}else{
							current.setAlwaysOnTop(false);
							JOptionPane.showMessageDialog(parent, "Unable to connect to CAS. Please try again.");
							current.setAlwaysOnTop(true);
						}
					}
						
				}
					// Stores the confirm answer. JOptionPane.YES_OPTION is 0, the same as the
					// default when no dialog ran, so only No (1) or a closed dialog (-1) gives a
					// different value.
					parent.isFound=answer;
			}	
			parent.jTextScanItem.requestFocus();	
		}
			catch(Exception e){
				// Any exception during the search is logged and the parent frame is disposed. The
				// table validation and scroll below still execute afterwards.
				_logger.error("Exception ItemLookup ",e);
				parent.dispose();
			}
			parent.getTransactionTable().validate();
			// The rectangle starts at rowCount × rowHeight, the y of the row just past the last
			// one, so scrollRectToVisible brings the table's end into view. For example, 12 rows
			// of 20 px give y = 240.
			Rectangle rect=new Rectangle(0, parent.getTransactionTable().getRowCount()*parent.getTransactionTable().getRowHeight(), 700, 500);
			parent.getTransactionTable().scrollRectToVisible(rect); 
			// Refund flags are set on every normal search. After a hand-off to item creation the
			// flag is consumed and reset instead, ready for the next search.
			if(!(parent).isCustomSearchInvoked()){
				parent.setRefundFlags(true);
			}else{
			//set customSearchinvoked false;
			parent.setCustomSearchInvoked(false);
			}
	}


    /**
     * Saves a new item or updates an existing one, then gives control back to the calling form. It
     * first asks CAS whether the item id exists: a confirmed overwrite becomes an update, and No
     * aborts. For the add-item frame it rejects ids already present locally, sets the highest
     * no-discount flag and starts an image download. For other frames it prints an add-item
     * receipt after saving. With scannedSearch the exchange-sale search runs again, so the new
     * item lands in the transaction.
     */
    public static void addItem(Item item,JFrame frame,boolean editMode,boolean scannedSearch,String FormName,JFrameParent parent, String printerPort){
    	boolean _result=false;
		boolean newitem=true;
		try{
		try {
			ExternalRequestProcessor lRequestProcessor = new ExternalRequestProcessor();
			UserManagement lUserManagement = UserManagement.getInstance();
			String serverDBLocation=null;
			String serverDBName=null;
			String serverDBUserName=null;
			String serverDBPassword=null;

			// Server settings come from the shared posConnectionDetails properties. Location, name
			// and user name must be non-empty, otherwise a message is shown and nothing is saved;
			// the password may be absent.
			Properties lProperties = Constants.posConnectionDetails;
			try{
				_logger.info("parsing system.properties for getting server information.");
				if((lProperties.getProperty("server.db.location") == null) || (lProperties.getProperty("server.db.location").length() == 0) ||
						(lProperties.getProperty("server.db.name") == null) || (lProperties.getProperty("server.db.name").length() == 0) ||
						(lProperties.getProperty("server.db.user.name") == null) || (lProperties.getProperty("server.db.user.name").length() == 0)){
					JOptionPane.showMessageDialog(frame, ConstantMessages.POS_NO_DATABASE_INFO);
					return;
				}
				else if(lProperties.getProperty("pos.code.active.key")!=null && lProperties.getProperty("pos.code.active.key").trim().toUpperCase().equals("YES"))
				{
					serverDBLocation =lProperties.getProperty("server.db.location");
					serverDBName=lProperties.getProperty("server.db.name");
					serverDBUserName=lProperties.getProperty("server.db.user.name");
					serverDBPassword=lProperties.getProperty("server.db.user.password");
					
					Security.addProvider(new SunJCE());					
					serverDBName=  ConfigurationFactory.getInstance().decryptText(serverDBName);
					serverDBUserName = ConfigurationFactory.getInstance().decryptText(serverDBUserName);
					serverDBPassword = ConfigurationFactory.getInstance().decryptText(serverDBPassword); 
				}else
				{	
					serverDBLocation =lProperties.getProperty("server.db.location");
					serverDBName=lProperties.getProperty("server.db.name");
					serverDBUserName=lProperties.getProperty("server.db.user.name");
					serverDBPassword=lProperties.getProperty("server.db.user.password");
					}
				}catch(Exception e){
					_logger.error(e.getMessage(),e);
				}
			// Request layout: the four connection values, merchant id, register id, then item id
			// and UPC. customSearchCAS builds the same layout with the search key in both of the
			// last two slots.
			String[] lRequestData ={serverDBLocation,serverDBName,serverDBUserName,serverDBPassword,lUserManagement.getMerchantID(),lUserManagement.getRegisterID(),
					item.getItemID(),item.getUPC()};
			
			// Only items that carry an id are checked on CAS. A non-empty result means CAS already
			// knows the id, so the user must confirm overwriting it.
			if(item.getItemID() != null && item.getItemID().length() > 0){
				_logger.info("fetching record from server");
				String[] lCASItemData = lRequestProcessor.getItemDataFromCAS(lRequestData);
				if(lCASItemData != null && lCASItemData.length > 0){
					_logger.info("record fetched from server.");
				String promptMsg ="This will modify the existing item on CAS. Would you like to continue? \n\n";
					int answer =  JOptionPane.showConfirmDialog(frame,promptMsg);
					// Yes updates the item at once and clears newitem and editMode. The add-item
					// branch below then neither checks for duplicates nor saves again, and goes
					// straight to the success steps when the update worked.
					if(answer == JOptionPane.YES_OPTION) { 
						_result = item.updateData();
						_logger.debug("Is Item Modified Successfully" +_result);
						if(_result)
						JOptionPane.showMessageDialog(frame, "Successfully saved. The item has been modified.", "[POS System]Edit item",JOptionPane.INFORMATION_MESSAGE);
						editMode = false;
						item.setJms(true);
						newitem=false;
					} else if( answer  == JOptionPane.NO_OPTION ){
						return;
					} else if( answer  == JOptionPane.CANCEL_OPTION ){
						newitem=false;
						editMode = false;
						_result = true;
					}
					else{
						newitem=false;
						editMode = false;
						_result = true;
					}
				}
			}				
		} catch (Exception e) {
			_logger.error("Exception ItemADD ",e);
		}
		// Add-item frame path: in edit mode the item is updated; otherwise it is inserted after
		// checking that the id is unused locally.
		if(frame instanceof JFrameAddItem){
			
			if(editMode){
				 _result = item.updateData();
				 _logger.debug("Is Item Modified Successfully" +_result);
				 if(_result)
				 JOptionPane.showMessageDialog(frame, "Successfully saved. The item has been modified.","[POS System]Edit item",JOptionPane.INFORMATION_MESSAGE);
		          editMode = false;
			}
			else if(newitem){
				ArrayList lDataList = new ArrayList();
				BulkDBOperations bulk = new BulkDBOperations();
				BulkDBOperationsTableHandler bulkTbHandler = new BulkDBOperationsTableHandler();
				bulkTbHandler.setCollector(bulk);
				
				//Check if the item ID already exists
				String itemIdValue = item.getItemID() != null ? item.getItemID().replace("'", "''") : null;
				String queryToCheckItemId = "select * from item where ItemId='"+itemIdValue+"'";
				if(queryToCheckItemId != null && queryToCheckItemId.trim().length()>0){
					bulk.setBulkFetch(queryToCheckItemId);
					// fetch(true) fills the BulkDBOperations collector. Any row it returns means
					// the id is already taken.
					boolean fetchResult = bulkTbHandler.fetch(true);
					if(fetchResult){
						lDataList = bulk.getList();
						//If the ArrayList is non-empty, i.e the query returns at 
						//least one record, it would mean that item with the same
						//ID already exists.
						if(lDataList != null && lDataList.size() > 0){
							newitem = false;
							_logger.debug("New Item flag is"+newitem);
						}
					}
				}
				// A duplicate id shows an error and returns while the add-item frame is still
				// open.
				if(!newitem){
					_logger.debug("Item already existsItem with Item ID  already exists");
					JOptionPane.showMessageDialog(frame,"Item with Item ID  already exists","FrameAddItem", JOptionPane.ERROR_MESSAGE);
					return;
				}
				// Insert of a new item. The no-discount flag update below runs only when this
				// succeeds.
				_result=item.saveData();
				_logger.debug("Is Item Saved Successfully" +_result);
				
				if(_result){
					// This is for updating the item with the highest no discount flag
					ItemTableHandler itemTableHandler = new ItemTableHandler();
				    boolean updateResult = itemTableHandler.configureHighestNoDiscountFlagToItem(item.getItemID());
				
					if(updateResult){
					   System.out.println("Update sucess........");
					_logger.debug("discount update success in item..." +updateResult);
                    } else {
					   System.out.println("Problem in Update ........");
					_logger.debug("Problem in discount update..." +updateResult);
				    }  
					
					// A failed flag update does not undo the insert; only the message and its type
					// differ.
					if(updateResult){
						 JOptionPane.showMessageDialog(frame,"Item added Successfully" ,"FrameAddItem", JOptionPane.INFORMATION_MESSAGE);
					} else {
						 JOptionPane.showMessageDialog(frame," Item Added Successfully,Unable To Update Discount" ,"FrameAddItem", JOptionPane.ERROR_MESSAGE);
					}
				}
			}
			// After a successful save or update the item's image download is started. Any failure
			// there is swallowed, so it cannot stop the return to the calling form.
			if(_result){
				ImageUtilityService imageUtilityService = new ImageUtilityServiceImpl();
				try {
					imageUtilityService.initiateNewItemImageDownload(item.getItemID(), DatabaseHandler.getDBConfiguration());
				} catch (Exception e) {
				}
				// scannedSearch requires the parent to be a JFrameExchangeSale, since it is cast
				// to one. The new item's UPC is searched again so that it is added straight to the
				// transaction.
				if(scannedSearch){
					JFrameExchangeSale jframeexchangesale=(JFrameExchangeSale)parent;
					jframeexchangesale.setCustomFocus();
					SearchTransaction.getSearchTransaction(jframeexchangesale).customSearch(item.getUPC());
					parent.setVisible(true);
					parent.setEnabled(true);
					parent.submitFlag = false;
					frame.dispose();
					return;
				}
			 parent.submitFlag = false;
			 parent.setVisible(true);
			 parent.setEnabled(true);
			 // FormName is matched without regard to case to choose which frame type gets focus
			 // back. A null or unknown name skips the focus call, but the frame is still disposed.
			 if(FormName!=null && FormName.equalsIgnoreCase("JFrameNormalSale")){
				((JFrameNormalSale)parent).setCustomFocus();
			 }else if(FormName!=null && FormName.equalsIgnoreCase("JFrameRefund")){
			 	 ((JFrameRefund)parent).setCustomFocus();
			 }else if(FormName!=null && FormName.equalsIgnoreCase("JFrameRefundVerified")){
				 ((JFrameRefundVerified)parent).setCustomFocus();
			 }else if(FormName!=null && FormName.equalsIgnoreCase("jFrameExchangeSale")){
			 	 ((JFrameExchangeSale)parent).setCustomFocus();
			 }
			 frame.dispose();
		}else{
				// A failed save keeps the add-item frame open and clears the parent's submitFlag.
				JOptionPane.showMessageDialog(frame,"Sorry! Data not saved" ,"FrameAddItem", JOptionPane.ERROR_MESSAGE);
				parent.submitFlag = false;
			}
		}
		else{
			// Frames other than the add-item frame skip the local duplicate check. On a successful
			// insert the no-discount flag is still updated, and the success message is shown
			// whatever that update returns.
			if(editMode){
				 _result = item.updateData();
				 if(_result)
				 JOptionPane.showMessageDialog(frame, "Successfully saved. The item has been modified.","[POS System]Edit item",JOptionPane.INFORMATION_MESSAGE);
		          editMode = false;
			}	
			else{
				  _result=item.saveData();
				if(_result){
					// This is for updating the item with the highest no discount flag
					ItemTableHandler itemTableHandler = new ItemTableHandler();
				    boolean updateResult = itemTableHandler.configureHighestNoDiscountFlagToItem(item.getItemID());
				
					if(updateResult){
					   System.out.println("Update sucess........");
					_logger.debug("discount update success in item..." +updateResult);
				    }  else {
					   System.out.println("Problem in Update ........");
					_logger.debug("Problem in discount update..." +updateResult);
				    }  
				
					JOptionPane.showMessageDialog(frame,"Item added Successfully" ,"FrameAddItem", JOptionPane.INFORMATION_MESSAGE);
				}
			}
			
			// A failed save or update ends here, before any receipt is built.
			if(!_result){
				JOptionPane.showMessageDialog(frame,"Sorry! Data not saved" ,"FrameAddItem", JOptionPane.ERROR_MESSAGE);
				parent.submitFlag = false;
				return;
			}
				
			// Receipt list by position: 0 store name, 1 register name, 2 employee name, 3 today's
			// date as MM/dd/yyyy, and 4 the item's rows from getItemList. Both receipt builders
			// read these indices.
			ArrayList itemList1=new ArrayList();
			TableHandler tb = TableHandler.getInstance(TableHandler.JNDI_CENTRAL, "PosTables");
			UserManagement um = UserManagement.getInstance();
			String storename= um.getStoreName();
			itemList1.add(0,storename);
			System.out.println("Array list item is : " + itemList1.get(0));
			
			String registerid=UserManagement.getInstance().getRegisterID();
			// parseInt requires a numeric register id. A non-numeric id throws here, and the
			// exception leaves addItem through the outer catch.
			int n=Integer.parseInt(registerid);
			ArrayList regList = tb.executeQuery("SELECT  Name FROM register WHERE RegisterID="+UserManagement.getInstance().getRegisterID());
			// The first row of each name query is read directly, so the register and the employee
			// must each exist in the central tables.
			String regName[] = (String[])regList.get(0);
			itemList1.add(1,regName[0]);
			System.out.println("Array list item is : " + itemList1.get(1));
			
			ArrayList empList = tb.executeQuery("SELECT   Name FROM employee WHERE employeeid="+UserManagement.getInstance().getEmployeeID());
			String empName[] = (String[])empList.get(0);
			itemList1.add(2,empName[0]);
			
			Date dateToday = new Date();
			SimpleDateFormat sdf2 = new SimpleDateFormat("MM/dd/yyyy");
			String date = sdf2.format(dateToday);
			itemList1.add(3,date);
			ArrayList newItemList = item.getItemList(item.getItemID());
			itemList1.add(4,newItemList);
			if(itemList1!=null)
			createAddNewItemReceipt(itemList1, printerPort);
			if(!_result){
				JOptionPane.showMessageDialog(frame, "Sorry! Data not saved","FrameAddItem",JOptionPane.ERROR_MESSAGE);
				parent.submitFlag = false;
				return;
			}else{
				// Success closes this frame and re-enables and shows the parent.
				frame.dispose();
				parent.setEnabled(true);
				parent.submitFlag = false;
				parent.setVisible(true);
			}
		}
        }catch(Throwable thr){
	       throw thr;
        }
    }
	
    /**
     * Turns each matched local row into a line on the target form. The item search window gets one
     * display row per match. The speed keys window with a parentType adds the item to the form
     * that parentType names, prompting for price, quantity, discount or weight as the item
     * requires, and then closes. Any other frame gets the item on the exchange-sale frame as a
     * sale or refund line. Returns false when a calculator dialog ends with HIDE_ON_CLOSE or the
     * weighing screen is opened, and true otherwise, including for an empty list.
     */
    private boolean searchPos(final Item item, List<String[]> listOfItemsPOS, JFrameExchangeSale parent,JFrame currentFrame, boolean itemFetchedFromCAS, String parentType) {
		String[] data;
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
		String lDiscountType = null;
		String sizeDes = null, styleDes = null, colorDes = null;
		double DiscountRate = 0;
		String nullDiscount = null;
		String quantity = null;
		boolean posSearch=false;
		int lPriceBookId = -1;
		
		// price book details of the item
		PriceBookDetailsBean priceBookDetailsBean = new PriceBookDetailsBean();
		ItemTableHandler itemTable = new ItemTableHandler();
		
        DiscountDetails discountDetails = new DiscountDetails();
        // Discounts and coupons of the current transaction are passed to addRowOnCheck, which
        // looks up the refunded line's coupon rate in them.
        List disclist=discountDetails.getDiscountsPerTransaction();
        List coupanlist=new CouponDetails().getCouponsPerTransaction();
        int noOfRows = parent.getTransactionTable().getRowCount();
	
		//iterate for all the searches made with the same search string
        for (String[] item2 : listOfItemsPOS) {	
			posSearch=true;
			// The row count is re-read for each match, so line numbers follow any rows that
			// earlier matches added.
			noOfRows = parent.getTransactionTable().getRowCount();
			data = item2;
			itemId = data[0];
			upc = data[1];
			
			// price booked selling price for the customer
			String customerNumber = parent.jTextFieldCustomerID.getText();
			sellingPrice = item.getPriceBookedSellingPrice(upc,data[2],customerNumber);
			lPriceBookId = discountDetails.getPricebookIdPerTransaction(customerNumber);
			// The price-book details for this UPC, row price and customer supply the selling
			// price, discount id, rate and type that are actually used.
			priceBookDetailsBean = itemTable.getPriceBookeDetails(upc,data[2],customerNumber);
			sellingPrice = Double.toString(priceBookDetailsBean.getSellingPrice());
			
			// A missing price-book discount id becomes an empty string. A missing rate becomes
			// "0", and nullDiscount stays null to record that no rate was given.
			if(priceBookDetailsBean.getDiscountId() != null){
				discountId = Long.toString(priceBookDetailsBean.getDiscountId());
			}else{
				discountId = "";
			}
			if(priceBookDetailsBean.getDiscountRate() != null){
				discountRate = Double.toString(priceBookDetailsBean.getDiscountRate());
				nullDiscount = discountRate;
			}else{
				 discountRate = "0";
				 nullDiscount = null;
			}
			// discount type from the price book, else from the item
			if(discountId != ""){
				if(priceBookDetailsBean.getDiscountType() != null){
					lDiscountType = Integer.toString(priceBookDetailsBean.getDiscountType());
				}else{
					lDiscountType = data[16];
				}
			}
			//setting couponId and description to null
			couponId = "";
			// Items enter with no coupon. Only verified refunds replace the coupon id and rate,
			// taking them from the original line.
			coupondesc="0";
			taxId = data[5];
			try{
				// Column 12 equal to 1 or true (trimmed, any case) zeroes both tax rates, so "TRUE
				// " gives 0 and 0. If reading that column throws, the catch keeps the row's own
				// rates.
				if((data[12]!= null) && ((data[12].trim().equalsIgnoreCase("1")) || (data[12].trim().equalsIgnoreCase("true")))){
					taxRate1 = "0";
					taxRate2 = "0";
				}else{
					taxRate1 = data[6];
					taxRate2 = data[7];
				}
			}catch(Exception lExp){
				taxRate1 = data[6];
				taxRate2 = data[7];
			}
			dependent = data[8];
			minTaxable = data[9];
			minTaxable2 = data[17];
			itemName = data[10];
			costprice = parent.getUnitCost(data[11]);
			// A null size, style or colour is shown as N/A.
			if(data[13]!=null){
				sizeDes = data[13];
			}else{
				sizeDes="N/A";
			}
			if(data[14]!=null){
				styleDes = data[14];
			}else{
				styleDes="N/A";
			}
			if(data[15]!=null){
				colorDes = data[15];
			}else{
				colorDes="N/A";
			}
			//Item RowData is added to the Itemsearch table
			if(currentFrame instanceof JFrameItemSearch){
				((JFrameItemSearch)currentFrame).addRow(itemId, upc, itemName, sellingPrice, discountId, discountRate, taxId, taxRate1, taxRate2, dependent, minTaxable,costprice,sizeDes,styleDes,colorDes,lDiscountType,"0","0", minTaxable2);
				// The item search window only lists matches and adds no transaction row. Its
				// columns are hidden after the loop.
				continue;
			}
			// Speed-keys path: the item goes to the form named by parentType, with the
			// exchange-sale frame standing in as jparent.
			if(currentFrame instanceof JFrameSpeedKeys && parentType!=null){
				jparent = parent;
				if (listOfItemsPOS != null && listOfItemsPOS.size() > 0) {
					Store storeObj = new Store();
					// Loads the store's transaction settings that supply the default quantity used
					// when the price is non-zero.
					storeObj.getTransactionSettings();
					int defaultQty = (int)storeObj.getDefaultQty();
					// True when the speed keys window is in return mode. It decides between a
					// Refund and a Sales line on the exchange-sale frame.
					boolean msaleORreturn = ((JFrameSpeedKeys)currentFrame).getmsaleORreturnFlag();
	
					if (!parent.checkAddItemOnRefund(itemId))
					{
						if (parent.getRefundFlag() && parent.jCheckBoxSalesVerified.isSelected())
						{
							
						}
					}
			         
					// skip the placeholder item id
					if (itemId != null && !itemId.equals("000000000000") && itemId.trim().length() > 0) {
					// check whether No Discount is set for the item
					boolean checkNoDisc = itemTable.isNoDiscount(itemId);
					// An item marked no-discount loses any discount: the id becomes null and the
					// rate 0.0.
					if(checkNoDisc){
						discountId = null;
						discountRate = "0.0";
						Double lastItemPrice = Double.parseDouble(sellingPrice);
						// A zero price opens the modal item calculator. Its entered price,
						// quantity and tax exemption replace the item's values. setVisible(true)
						// on a modal dialog blocks until the dialog closes, so the fields are read
						// only after input.
						if (lastItemPrice == 0.0) {
							JDialog jDialog = new JDialog(parent, "ItemCalculator");
							jDialog.setAlwaysOnTop(true);
                            ItemCalculator itemCalculator = new ItemCalculator(jDialog);
                            jDialog.setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);
                            itemCalculator.setVisible(true);
                            itemCalculator.setEnabled(true);
                            jDialog.add(itemCalculator);
                            jDialog.setModal(true);
                            jDialog.setSize(270, 400);
                            jDialog.setVisible(true);
                            jDialog.setResizable(false);
                            boolean edited = false;
							if (!edited) {
								sellingPrice = itemCalculator.itemPrice;
								quantity = itemCalculator.itemQuantity;
								if (sellingPrice != null && quantity != null) {
									edited = true;
								}
								// tax exemption
								if(itemCalculator.taxExampted){
									taxRate1 = "0";
									taxRate2 = "0";
								}
							}
							// A false return here tells customSerach to skip its scroll and
							// refund-flag steps.
							if(jDialog.getDefaultCloseOperation() == JFrame.HIDE_ON_CLOSE)return false;
                        }
                    }else{
						// discountRate is a decimal string at this point ("0" when the price book
						// gave none).
						DiscountRate = Double.parseDouble(discountRate);
						/**
						Admin can edit the discount if the item does not have any discount.
						**/
						if(itemTable.isNoDiscountIdPresent(itemId))
					         {
                                 // item discount edit right
                                 if ( UserManagement.getInstance().hasDynamicRights(UserManagement.getRoleID(), Constants.FUNCTION_POS_ItemDiscEdit, "6", UserManagement.getInstance().getEmployeeID()) && StringUtils.isNonEmpty(discountId)  && DiscountRate <= 0.0) {
                                 // The prompt appears only for a cashier with the
                                 // item-discount-edit right, a non-empty discount id and a rate of
                                 // zero or less. Yes with a value sets that rate, No sets 0, and a
                                 // cancelled input keeps the current rate. Unlike the default
                                 // path, this value is not passed to validator.
                                 int option = JOptionPane.showConfirmDialog(currentFrame, "The item has a variable discount associated with it, would you like to add a discount?", "Validation", JOptionPane.YES_NO_OPTION);
							   if(option == JOptionPane.YES_OPTION){
                                 String value = JOptionPane.showInputDialog(currentFrame,"Please enter the discount percent", "0.0");
							    if(value != null) {
								DiscountRate = Double.parseDouble(value);
							 }
							}else{
							DiscountRate = 0.0;
						   }
						  }
						}
						// Written back as text, so a rate of 5 becomes "5.0".
						discountRate = DiscountRate + "";
						Double lastItemPrice = Double.parseDouble(sellingPrice);
						// Same zero-price calculator prompt as for no-discount items, and the same
						// false return.
						if (lastItemPrice == 0.0) {
							JDialog jDialog = new JDialog(parent, "ItemCalculator");
							jDialog.setAlwaysOnTop(true);
                            ItemCalculator itemCalculator = new ItemCalculator(jDialog);
                            jDialog.setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);
                            itemCalculator.setVisible(true);
                            itemCalculator.setEnabled(true);
                            jDialog.add(itemCalculator);
                            jDialog.setModal(true);
                            jDialog.setSize(270, 400);
                            jDialog.setVisible(true);
                            jDialog.setResizable(false);
                            boolean edited = false;
                            if (!edited) {
                                sellingPrice = itemCalculator.itemPrice;
                                quantity = itemCalculator.itemQuantity;

								if (sellingPrice != null && quantity != null) {
									edited = true;
								}
								// tax exemption
								if(itemCalculator.taxExampted){
									taxRate1 = "0";
									taxRate2 = "0";
								}
							}
							if(jDialog.getDefaultCloseOperation() == JFrame.HIDE_ON_CLOSE)return false;
						}else{							
							String s = searchString;
							// With a non-zero price the quantity defaults to the store's default
							// quantity, converted with String.valueOf.
							quantity = String.valueOf(storeObj.getDefaultQty());
							TriggerFlagService triggerFlagService = new TriggerFlagService();
							// For NormalSale or jFrameExchangeSale the item's trigger flag
							// decides. Force-quantity asks for the quantity on the trigger screen.
							// Force-weighing opens the weighing screen and returns false, so no
							// row is added here.
							if((parentType != null && parentType.equals("NormalSale")) || parentType.equals("jFrameExchangeSale")){
								//getting Item level trigger flag
								String triggerFlag = triggerFlagService.getItemTriggerFlagByItemId(itemId);
								//if item has Force Qty trigger then intiate Qty Screen to get Qty Else Weighing Screen
								if(!Miscellaneous.isNullAndEmpty(triggerFlag)) {
									if(triggerFlag.equalsIgnoreCase(TriggerFlagType.FORCE_QUNATITY.getValue())) {
										String qtyVal = triggerFlagService.getTriggerFlagForceQty(parent);
										quantity = qtyVal;
									} else if(triggerFlag.equalsIgnoreCase(TriggerFlagType.FORCE_WEIGHING.getValue())) {
										triggerFlagService.callWeighingToDisplay(parent, itemId);
										return false;
									}
								}
							}
						}
					}

						// A null or blank quantity falls back to 1.
						if(quantity==null || quantity.trim().length()==0){
							quantity = "1";
						}
						parent.setVisible(true);
						// add the row to the calling form
						if(parentType!=null && parentType.equalsIgnoreCase("NormalSale")){
							((JFrameNormalSale) jparent).addRow(itemId, upc, itemName,
									sellingPrice, discountId, discountRate,
									taxId, taxRate1, taxRate2, dependent,
									minTaxable, costprice, "0", "0",minTaxable2);
							((JFrameNormalSale) jparent).CalculateTotals();
						}else if(parentType!=null && parentType.equalsIgnoreCase("Refund")){
							((JFrameRefund) jparent).addRow(itemId, upc, itemName,
									sellingPrice, discountId, discountRate,
									taxId, taxRate1, taxRate2, dependent,
									minTaxable,"0","0", minTaxable2);
							((JFrameRefund) jparent).CalculateTotals();
						}else if(parentType!=null && parentType.equalsIgnoreCase("RefundVerified")){
							//this is for refund verified sale
							if(((JFrameRefund)jparent).checkAddingInRow(itemId)){
								((JFrameRefund)jparent).addRow(itemId, upc, itemName,
										sellingPrice, discountId, discountRate,
										taxId, taxRate1, taxRate2, dependent,
										minTaxable,"0","0", minTaxable2);
								((JFrameRefund)jparent).CalculateTotals();
							}
						}else if(parentType!=null && parentType.equalsIgnoreCase("jFrameExchangeSale"))
						{
							//Check to determine if the selected Sale Type is Return
							if (msaleORreturn) {
										// Return mode on a verified sale uses addRowOnCheck, which
										// takes price, quantity and discount from the original
										// transaction line. An unverified return adds a Refund
										// line numbered one past the current row count, so 4 rows
										// give line "5".
										if (parent.jCheckBoxSalesVerified.isSelected()) {
											addRowOnCheck(disclist, coupanlist,
													taxRate1, taxRate2,
														minTaxable, minTaxable2,
													itemId, itemName, upc,
													sellingPrice, discountId,
													discountRate, taxId, dependent,
													costprice, couponId, coupondesc,
													lDiscountType,parent);
								} else {
										parent.addRow(itemId, upc, itemName,
											sellingPrice, discountId, discountRate,
												taxId, taxRate1, taxRate2,
												dependent, minTaxable, quantity,
												couponId, coupondesc, costprice,
												SalesType.Refund, lDiscountType,
												Integer.toString(parent.getTransactionTableRowCount() + 1), "0", "0", minTaxable2);
									}
							} else {
									// Sales lines are numbered the same way. itemFeeCheck then
									// receives the id, price and quantity.
									parent.addRow(itemId, upc, itemName,
										sellingPrice, discountId, discountRate,
											taxId, taxRate1, taxRate2, dependent,
											minTaxable, quantity, couponId,
											coupondesc, costprice, SalesType.Sales,
											lDiscountType, Integer.toString(parent.getTransactionTableRowCount() + 1), "0",
											"0",minTaxable2);
									parent.itemFeeCheck(itemId,sellingPrice,quantity);
							}

							// Totals, refund flags, the item-sold count and the promotion check
							// run here only for the exchange-sale form. The other forms call their
							// own CalculateTotals when their row is added.
							parent.CalculateTotals();
						   parent.setRefundFlags(true);
					
						TransactionFactory.getInstance(parent).setTotalItemSold();
						parent.promotionalChk(parent.getTransactionTable());
						msaleORreturn = false;
						}
					// Whichever form received the row gets submitFlag cleared and focus restored,
					// and the speed keys window closes.
					parent.submitFlag = false;
					parent.setVisible(true);
					// set focus back on the calling form
					if(parentType!=null && parentType.equalsIgnoreCase("NormalSale"))
						((JFrameNormalSale)jparent).setCustomFocus();
					else if(parentType!=null && parentType.equalsIgnoreCase("Refund"))
						((JFrameRefund)jparent).setCustomFocus();
					else if(parentType!=null && parentType.equalsIgnoreCase("RefundVerified"))
						((JFrameRefund)jparent).setCustomFocus();
					else if(parentType!=null && parentType.equalsIgnoreCase("jFrameExchangeSale"))
						parent.setCustomFocus();
				 currentFrame.dispose();
			}
	      } else {
				// A blank or placeholder id refuses the item with a message and leaves the speed
				// keys window open.
				JOptionPane.showMessageDialog(currentFrame, "The item is not available for Sale/Refund.");
	      }
				TransactionFactory.getInstance(parent).setTotalItemSold();		
				// continue keeps speed-keys matches out of the default exchange-sale path below.
				continue;
		}
			// Default path, for the exchange-sale frame. When the sale-discount box is ticked and
			// getDiscount returns both an id and a rate, that discount replaces the item's own;
			// otherwise nullDiscount is cleared.
			if (getParent().jCheckBoxSaleDiscount != null && getParent().jCheckBoxSaleDiscount.isSelected()) {
				String[] newDiscount = getParent().getDiscount();
				if (newDiscount != null && newDiscount[0] != null && newDiscount[0].trim().length() > 0
						&& newDiscount[1] != null && newDiscount[1].trim().length() > 0) {
					discountId = newDiscount[0];
					discountRate = newDiscount[1];
					nullDiscount = newDiscount[1];
				} else {
					nullDiscount = null;
				}
			}
			boolean checkNoDisc = itemTable.isNoDiscount(itemId);
			if (checkNoDisc) {
				discountId = null;
				discountRate = "0.0";
			} else {
				DiscountRate = Double.parseDouble(discountRate);
				// On this path the entered percent goes through validator and is asked again until
				// it lies between 0 and 100. A cancelled re-prompt gives null, which validator
				// rejects, so the prompt repeats.
				if (itemTable.isNoDiscountIdPresent(itemId)) {
					// item discount edit right
					if (UserManagement.getInstance().hasDynamicRights(UserManagement.getRoleID(), Constants.FUNCTION_POS_ItemDiscEdit, "6", UserManagement.getInstance().getEmployeeID()) && DiscountRate <= 0.0) {
						int option = JOptionPane.showConfirmDialog(getParent(), "The item has a variable discount associated with it, would you like to add a discount?", "Validation", JOptionPane.YES_NO_OPTION);
						if (option == JOptionPane.YES_OPTION) {
							int counter = 0;
							boolean firstEntry = false;
							String value = JOptionPane.showInputDialog(getParent(), "Please enter the discount percent", "0.0");
							if (value != null) {
								firstEntry = true;
								boolean flag = false;
								// ask again until a valid discount percent is entered
								while (!flag) {
									if (!firstEntry) {
										value = JOptionPane.showInputDialog(getParent(), "Please enter the discount percent", "0.0");
									}
									flag = validator(value, getParent());
									firstEntry = false;
									if (flag) {
										DiscountRate = Double.parseDouble(value);
									}
								}
							}
						} else {
							DiscountRate = 0.0;
						}
					}
				}
				discountRate = DiscountRate + "";
			}
			// Only sales that are not refund-verified are priced here. At zero price the
			// calculator opens with DO_NOTHING_ON_CLOSE, so the window's close button does not
			// dismiss it.
			if (!getParent().lRefundverSaleFlag) {
				Double lastItemPrice = Double.parseDouble(sellingPrice);
				if (lastItemPrice == 0.0) {
					JDialog jDialog = new JDialog(parent);
					ItemCalculator itemCalculator = new ItemCalculator(jDialog);
					jDialog.setDefaultCloseOperation(JFrame.DO_NOTHING_ON_CLOSE);
					itemCalculator.setVisible(true);
					itemCalculator.setEnabled(true);
					jDialog.add(itemCalculator);
					jDialog.setModal(true);
					jDialog.setSize(270, 370);
					jDialog.setVisible(true);
					jDialog.setResizable(false);
					jDialog.setAlwaysOnTop(true);
					boolean edited = false;
					while (!edited) {
						sellingPrice = itemCalculator.itemPrice;
						quantity = itemCalculator.itemQuantity;
						if (sellingPrice != null && quantity != null) {
							edited = true;
						}
						// tax exemption
						if (itemCalculator.taxExampted) {
							taxRate1 = "0";
							taxRate2 = "0";
						}
					}
				} else {
					String s = searchString;
					// A non-zero price takes the parent's default quantity.
					quantity = String.valueOf(getParent().getDefaultQty());
				}
			}
			// Refund-verified sale. With the verified box ticked, the line comes from
			// addRowOnCheck, and only when checkAddItemOnRefund allows the item. Without the tick
			// a Refund line is added with the looked-up price. Either way continue skips the sale
			// line.
			if (getParent().lRefundverSaleFlag) {
				if (getParent().jCheckBoxSalesVerified.isSelected()) {
					if (getParent().checkAddItemOnRefund(itemId)) {
						addRowOnCheck(disclist, coupanlist, taxRate1, taxRate2, minTaxable, minTaxable2, itemId,
								itemName, upc, sellingPrice, discountId, discountRate, taxId, dependent, costprice,
								couponId, coupondesc, lDiscountType, parent);
					}
					continue;
				}
				getParent().addRow(itemId, upc, itemName, sellingPrice, discountId, discountRate, taxId, taxRate1,
						taxRate2, dependent, minTaxable, quantity, couponId, coupondesc, costprice, SalesType.Refund,
						lDiscountType, Integer.toString(noOfRows + 1), "0", "0", minTaxable2);
				continue;
			}
			// Plain sale: the item-level coupon for this row index is marked not applied and the
			// counter is reset. A Sales line numbered noOfRows + 1 is then added.
			TransactionFactory.getInstance().setCouponAppliedAtItemLevel(noOfRows, false);
			getParent().setCount(0);
			getParent().addRow(itemId, upc, itemName, sellingPrice, discountId, discountRate, taxId, taxRate1, taxRate2,
					dependent, minTaxable, quantity, couponId, coupondesc, costprice, SalesType.Sales, lDiscountType,
					Integer.toString(noOfRows + 1), "0", "0", minTaxable2);
		}
			
		// After a local search fills the item search table, columns 0, 4 to 11, 15 and 16 are
		// hidden. customItemLookupSerach hides the same set.
		if (posSearch && currentFrame instanceof JFrameItemSearch) {
			((JFrameItemSearch) currentFrame).HideColumn(0);
			((JFrameItemSearch) currentFrame).HideColumn(4);
			((JFrameItemSearch) currentFrame).HideColumn(5);
			((JFrameItemSearch) currentFrame).HideColumn(6);
			((JFrameItemSearch) currentFrame).HideColumn(7);
			((JFrameItemSearch) currentFrame).HideColumn(8);
			((JFrameItemSearch) currentFrame).HideColumn(9);
			((JFrameItemSearch) currentFrame).HideColumn(10);
			((JFrameItemSearch) currentFrame).HideColumn(11);
			((JFrameItemSearch) currentFrame).HideColumn(15);
			((JFrameItemSearch) currentFrame).HideColumn(16);
			
			((JFrameItemSearch) currentFrame).setFixSize();
		}
        return true;

	}
    /**
	 * Method Description: Method to add row on Check
	 *
	 */
    public void addRowOnCheck(List disclist, List coupanlist, String taxRate1,
			String taxRate2, String minTaxable,String minTaxable2, String itemId, String itemName, String upc,
			String sellingPrice, String discountId, String discountRate,
			String taxId, String dependent, String costprice, String couponId,
			String coupondesc, String lDiscountType, JFrameExchangeSale parent) {
		TableHandler tb = TableHandler.getInstance(TableHandler.JNDI_CENTRAL,"PosTables");
		// A blank price or cost parses as 0.0, so the arithmetic below has numbers. A cost of 0
		// skips the cost-based rate.
		double sellingprice = Double.parseDouble((sellingPrice != null && sellingPrice.length() > 0) ? sellingPrice: "0.0");
		double costPrice = Double.parseDouble((costprice != null && costprice.length() > 0) ? costprice : "0.0");
		double diffQty = 0.0;
		String newQty ="";
		// Quantity still refundable for this item, as reported by the parent frame.
		diffQty = parent.getDiffQty(itemId);
		String strRemark = "";
		// prevTxItemDetailArray holds the original line, read here by position: 1 line number, 2
		// item id, 3 quantity, 4 price, 5 discount id, 6 tax id, 7 remark, 8 discount amount, 9 an
		// amount spread over quantity, 10 coupon id.
		if (parent.prevTxItemDetailArray != null) {
			strRemark = parent.prevTxItemDetailArray[7];
		}
		// For a fee line whose remark contains "FID:", the text after the first colon is appended
		// to the id with "###". A remark of "FID:42" therefore turns FEEID into FEEID###42.
		if(itemId.equalsIgnoreCase("FEEID") && strRemark != null && strRemark.contains("FID:")){
			strRemark = strRemark.substring(strRemark.indexOf(":")+1);
			itemId = itemId+"###"+strRemark;
		}
		
		if (parent.prevTxItemDetailArray != null
				&& parent.prevTxItemDetailArray.length > 0) {
			String discrate = "0.0";

			System.out.println("parent.flagForRefundItemQtyCheck : "+parent.flagForRefundItemQtyCheck);
			// When the flag is false the quantity is the remaining difference from getDiffQty;
			// when true it is the original line's quantity.
			if(!parent.flagForRefundItemQtyCheck)
			{
				newQty = String.valueOf(diffQty);
			}
			else
			{
				newQty = parent.prevTxItemDetailArray[3];
			}

			discrate = parent.prevTxItemDetailArray[8];
			// A blank discount amount counts as 0.00.
			if (discrate == null || discrate.trim().length() == 0) {
				discrate = "0.00";
			}

			discountId = parent.prevTxItemDetailArray[5] != null ? parent.prevTxItemDetailArray[5]
						: "";
			/**
			 * Load DiscountType from the Discount Table based on DiscountId
			 */
			if (discountId != null && discountId.length() > 0) {
						// The discount's type from the discount table overrides the type passed
						// in. If no row comes back, the type is left unchanged.
						List<String[]> datalist = tb
									.executeQuery("select DiscountType from discount where discountid ="
												+ discountId);
				if (datalist != null && datalist.size() > 0) {
							lDiscountType = datalist.get(0)[0];
					}
			}
			if (discrate != null && discrate.length() > 0
						&& sellingPrice != null && sellingPrice.length() > 0) {

					// Type "2" expresses the refund rate relative to cost. With price 10, discount
					// 1 and cost 6, the rate is (10 − 1 − 6) × 100 / 6 = 50. The price used in the
					// sum is the one passed in, while the line's price text switches to the
					// original price.
					if (lDiscountType != null
								&& lDiscountType.equalsIgnoreCase("2")) {

						if (parent.prevTxItemDetailArray[4] != null
									&& parent.prevTxItemDetailArray[4].length() > 0) {
							sellingPrice = parent.prevTxItemDetailArray[4];
						}

					// the rate is a percentage on cost; without a cost price the line keeps the
					// discount's own rate, as a sale gives it
					if (costPrice != 0) {
						discountRate = Double
								.toString((((sellingprice - (Double.parseDouble(discrate) / 1)) - costPrice) * 100) / costPrice);
					}
			} else {
						if(parent.prevTxItemDetailArray[4]!=null && parent.prevTxItemDetailArray[4].length()>0){
					sellingPrice = parent.prevTxItemDetailArray[4];
				}
						// Other types turn the original discount amount into a percent of the
						// original price, so 1.50 off 10.00 gives 15.0.
						discountRate = Double.toString(((Double.parseDouble(discrate)/1)/Double.parseDouble(sellingPrice)) * 100);

					}
			}
				/*
				 * To Handle Rounding for discountRate
				 */
			if (lDiscountType != null && !lDiscountType.equalsIgnoreCase("3")) {
					// Every type except "3" passes through rounding.round with 2 decimals. A null
					// type is left as computed.
					discountRate = Double
								.toString(rounding.round(
								Double.parseDouble(discountRate), 2));
				}
			// coupon rate of the refunded item
			String coupanrate = "";
			// Each coupon entry is a String[] whose element 0 is compared with the original line's
			// coupon id, and a match takes element 2 as the rate. break leaves only the inner
			// loop, so a later matching entry overrides an earlier one.
			if (coupanlist != null && !coupanlist.isEmpty()) {
					Iterator it = coupanlist.iterator();

					while (it.hasNext()) {
					// Each coupan item
						String str[] = (String[]) it.next();
						for (String str1 : str) {
							if (parent.prevTxItemDetailArray[10] != null
										&& parent.prevTxItemDetailArray[10].equals(str[0])) {
								coupanrate = str[2];
								break;
							}
						}
					}

				}
			// No matching coupon gives rate "0".
			if (coupanrate == null || coupanrate.trim().length() == 0) {
					coupanrate = "0";
				}

			/*
			 * verified refund for tax inclusive item
			 */
			boolean flagTaxinc = false;
				// Looks up the original item's taxinc column; the value "1" marks it tax
				// inclusive.
				String lItemId = parent.prevTxItemDetailArray[2];
				String lItemIdValue = lItemId != null ? lItemId.replace("'", "''") : null;
				String lQryTaxinc = "SELECT taxinc from item where itemid = '"
						+ lItemIdValue + "'";
				ArrayList taxInclist = tb.getData(lQryTaxinc);
				if (taxInclist != null && taxInclist.size() > 0) {
					String taxInc = ((String[]) taxInclist.get(0))[0];
					if (taxInc != null && taxInc.trim().equalsIgnoreCase("1")) {
						flagTaxinc = true;
					}
				}
				/*
				 * tax compounded
				 */
				boolean flagTaxCompounded = false;
				String lTaxId = parent.prevTxItemDetailArray[6];
				String lQryTaxCompounded = "SELECT dependant FROM taxtypes where taxid = "
						+ lTaxId;
				ArrayList taxCompoundedlist = tb.getData(lQryTaxCompounded);
				if (taxCompoundedlist != null && taxCompoundedlist.size() > 0) {
					String taxCompounded = ((String[]) taxCompoundedlist.get(0))[0];
					if (taxCompounded != null
							&& taxCompounded.trim().equalsIgnoreCase("1")) {
						flagTaxCompounded = true;
					}
				}
				String sprice = "";
				// A tax-inclusive item gets zero tax rates and a price equal to the original price
				// plus index 9 divided by the refund quantity. Price 10, amount 1.60 and quantity
				// 2 give 10.8.
				if (flagTaxinc) {
					taxRate1 = "0.00";
					taxRate2 = "0.00";
					sprice = Double.toString(Double
							.parseDouble(parent.prevTxItemDetailArray[4])
							+ (Double
									.parseDouble(parent.prevTxItemDetailArray[9]) / Double
									.parseDouble(newQty)));
				} else {
					sprice = parent.prevTxItemDetailArray[4];
				}
				// The refund line keeps the original discount id, coupon id and line number from
				// the previous transaction.
				parent.addRow(itemId, upc, itemName, sprice,
								parent.prevTxItemDetailArray[5], discountRate,
						taxId, taxRate1, taxRate2, dependent, minTaxable,
						newQty, parent.prevTxItemDetailArray[10], coupanrate,
						costprice, SalesType.Refund, lDiscountType,
						parent.prevTxItemDetailArray[1], "0", "0",minTaxable2);
		} else {
			// With no original line details, the item is refunded at the looked-up price for the
			// difference quantity, with no discount type and a new line number.
			String s = searchString;
			parent.addRow(itemId, upc, itemName, sellingPrice, discountId,
					discountRate, taxId, taxRate1, taxRate2, dependent,
					minTaxable, String.valueOf(diffQty), couponId,//using original Qty for verified refund if prevoiushistory is not available
					coupondesc, costprice, SalesType.Refund, "", Integer
							.toString(parent.getTransactionTableRowCount() + 1),
							"0", "0",minTaxable2);
		}

	}//end method

	/**
	 * Runs a CAS lookup with the key as both item id and UPC through JFrameItemSearch.searchInCAS,
	 * then reads the result back from the parent's lCASItemData. Success is judged by array
	 * identity: only a new, non-empty array counts, so a search that leaves the previous array in
	 * place returns false. The search runs only when pos.code.active.key is YES. Missing location,
	 * name or user, or any exception, also gives false.
	 */
	public boolean customSearchCAS(String searchkey, JFrameExchangeSale parent, JFrame current) throws Exception {
		//Set the flag to false;
		boolean casdataflag = false;
		String lDiscountType ="";
		String lPriceBookId ="";
		DiscountDetails discountDetails = new DiscountDetails();
		
    	Item item=new Item();
		
		try{
			ExternalRequestProcessor lRequestProcessor = new ExternalRequestProcessor();
			UserManagement lUserManagement = UserManagement.getInstance();
			String serverDBLocation=null;
			String serverDBName=null;
			String serverDBUserName=null;
			String serverDBPassword=null;
				
				
				Properties lProperties = Constants.posConnectionDetails;
				_logger.info("parsing system.properties for getting server information.");
				if((lProperties.getProperty("server.db.location") == null) || (lProperties.getProperty("server.db.location").length() == 0) ||
						(lProperties.getProperty("server.db.name") == null) || (lProperties.getProperty("server.db.name").length() == 0) ||
						(lProperties.getProperty("server.db.user.name") == null) || (lProperties.getProperty("server.db.user.name").length() == 0)){
					return false;
				}
				else if(lProperties.getProperty("pos.code.active.key")!=null && lProperties.getProperty("pos.code.active.key").trim().toUpperCase().equals("YES"))
				{
					serverDBLocation =lProperties.getProperty("server.db.location");
					serverDBName=lProperties.getProperty("server.db.name");
					serverDBUserName=lProperties.getProperty("server.db.user.name");
					serverDBPassword=lProperties.getProperty("server.db.user.password");
					
					Security.addProvider(new SunJCE());					
					serverDBName=  ConfigurationFactory.getInstance().decryptText(serverDBName);
					serverDBUserName = ConfigurationFactory.getInstance().decryptText(serverDBUserName);
					serverDBPassword = ConfigurationFactory.getInstance().decryptText(serverDBPassword); 
				
					// The search key fills both the item id and the UPC slots of the request.
					String[] lRequestData ={serverDBLocation,serverDBName,serverDBUserName,serverDBPassword,lUserManagement.getMerchantID(),lUserManagement.getRegisterID(),
							searchkey,searchkey};
					
					String[] lPrevCASItemData = parent.getlCASItemData();
					JFrameItemSearch frameItemSearch=new JFrameItemSearch(null);
					frameItemSearch.searchInCAS(lRequestData,current);
					String[] lCASItemData = parent.getlCASItemData();
					casdataflag = lCASItemData != null && lCASItemData.length > 0 && lCASItemData != lPrevCASItemData;
			}}catch(Exception e){
				_logger.error("Exception while searching for the item from CAS...",e);
			}
		
		return casdataflag;
	}
	
	
	
	    /**
	     * USB printers print element 5 of the list from getUSBReceiptStringForAddNewItem; other
	     * ports print the text from createAddNewItemReceiptStr. Both results are kept in the
	     * static receipt fields. A null port throws on equals and, like any print failure, is only
	     * logged at debug level.
	     */
	    public static void createAddNewItemReceipt(ArrayList receiptList,String PosPrinterPort) {
       		
			try{
				PrintReportString posprinting = new PrintReportString();
				if(PosPrinterPort.equals("USB"))
				{
					System.out.println("in USB ");
					receiptList1 = getUSBReceiptStringForAddNewItem(receiptList);
					receiptStr = (String)receiptList1.get(5);
					System.out.println("receiptStr "+ receiptStr);
				}else
				{
					receiptStr = createAddNewItemReceiptStr(receiptList);
				}
				posprinting.printTextWithoutOpeningCD(receiptStr, false);
			}
			catch(Exception e)
			{
		    	 _logger.debug(" Merchandise Receiving : " + e);
			}
    }
	
    
    /**
     * Returns a six-element list: store, register, employee and date from positions 0 to 3 of the
     * input, then the whole input list, then the receipt text at index 5, which
     * createAddNewItemReceipt prints. Lines end in CR LF.
     */
    public static ArrayList getUSBReceiptStringForAddNewItem(ArrayList receiptList)
    {
    	ArrayList list = new ArrayList();
    	
    	Miscellaneous misc = null;
    	misc = Miscellaneous.getInstance();
		StringBuffer strRcptBuffer = new StringBuffer("");
		
		strRcptBuffer.append('\r');
	    strRcptBuffer.append('\n');
	    // In training mode (APP_MODE compared without regard to case) a banner is printed before
	    // the receipt body.
	    if(InstallSetup.APP_MODE != null && InstallSetup.APP_MODE.equalsIgnoreCase("training")){
			strRcptBuffer.append('\r');
			strRcptBuffer.append('\n');
			strRcptBuffer.append("\t\tTraining Mode") ;
			strRcptBuffer.append('\r');
			strRcptBuffer.append('\n');
			strRcptBuffer.append("------------------------------------------------") ;		
			strRcptBuffer.append('\r');
			strRcptBuffer.append('\n');
			strRcptBuffer.append('\r');
			strRcptBuffer.append('\n');
			
		}
	   
	Iterator it = receiptList.iterator();
	while(it.hasNext())
	{
		System.out.println("Array list item is : " + it.next());
	}
	    
	    strRcptBuffer.append('\r');
	    strRcptBuffer.append('\n');
	    
	    // Separator lines are 48 dashes wide, the width used throughout the receipt.
	    for(int k=0; k < 48; k++){
			strRcptBuffer.append("-");
		}
		strRcptBuffer.append('\r');
		strRcptBuffer.append('\n');
		strRcptBuffer.append("\t Add Item Receipt") ;
		strRcptBuffer.append('\r');
		strRcptBuffer.append('\n');
		
		for(int k=0; k < 48; k++){
			strRcptBuffer.append("-");
		}
		
		strRcptBuffer.append('\r');
		strRcptBuffer.append('\n');
		
	    strRcptBuffer.append("Store : ");
	    strRcptBuffer.append(receiptList.get(0));
	    strRcptBuffer.append('\r');
	    strRcptBuffer.append('\n');
	    
	    strRcptBuffer.append("Register : ");
	    strRcptBuffer.append(receiptList.get(1));
	    strRcptBuffer.append('\r');
	    strRcptBuffer.append('\n');
	    
	    strRcptBuffer.append("Employee : ");
	    strRcptBuffer.append(receiptList.get(2));
	    strRcptBuffer.append('\r');
	    strRcptBuffer.append('\n');
	    
	    strRcptBuffer.append("Date : ");
	    strRcptBuffer.append(receiptList.get(3));
	    strRcptBuffer.append('\r');
	    strRcptBuffer.append('\n');
	    
	    for(int k=0; k < 48; k++){
			strRcptBuffer.append("-");
		}
	    strRcptBuffer.append('\r');
	    strRcptBuffer.append('\n');
	    strRcptBuffer.append("\t Item Added : ");
	    strRcptBuffer.append('\r');
	    strRcptBuffer.append('\n');
	    
	    for(int k=0; k < 48; k++){
			strRcptBuffer.append("-");
		}
	    strRcptBuffer.append('\r');
	    strRcptBuffer.append('\n');
	    
	    
	    // Element 4 holds the item rows. Each String[] is read as id, description, vendor, tax,
	    // price and cost. A null vendor prints UNASSIGNED, a null or empty tax or cost prints N/A,
	    // and the price is prefixed with $.
	    ArrayList lItemList = (ArrayList)receiptList.get(4);
	    if(lItemList != null && lItemList.size() > 0){
			for(int count = 0; count < lItemList.size(); count++){
			 String[] lTemp = (String[])lItemList.get(count);
			 strRcptBuffer.append("ItemID : ");
			 strRcptBuffer.append(lTemp[0]);
			 strRcptBuffer.append('\r');
			 strRcptBuffer.append('\n');
			 
			 strRcptBuffer.append("Description : ");
			 strRcptBuffer.append(lTemp[1]);
			 strRcptBuffer.append('\r');
			 strRcptBuffer.append('\n');
			 
			 strRcptBuffer.append("Vendor : ");
			 if(lTemp[2] != null){
				strRcptBuffer.append(lTemp[2]);
			 }else{
				 strRcptBuffer.append("UNASSIGNED");
			 }
			 strRcptBuffer.append('\r');
			 strRcptBuffer.append('\n');
			 
			 strRcptBuffer.append("Tax : ");
			 if(lTemp[3] != null && !lTemp[3].equals("")){
				strRcptBuffer.append(lTemp[3]);
			 }else{
				 strRcptBuffer.append("N/A");
			 }
			 strRcptBuffer.append('\r');
			 strRcptBuffer.append('\n');
			 
			 strRcptBuffer.append("Price : ");
			 strRcptBuffer.append("$");
			 strRcptBuffer.append(lTemp[4]);
			 strRcptBuffer.append('\r');
			 strRcptBuffer.append('\n');
			 
			 
			 strRcptBuffer.append("Cost : ");
			 if(lTemp[5] != null && !lTemp[5].equals("")){
				strRcptBuffer.append("$");
				strRcptBuffer.append(lTemp[5]);
				
			 }else{
			 strRcptBuffer.append("N/A");
			 }
			 strRcptBuffer.append('\r');
			 strRcptBuffer.append('\n');
			 
			}

}

	    for(int k=0; k < 48; k++){
			strRcptBuffer.append("-");
		}
	    strRcptBuffer.append('\r');
	    strRcptBuffer.append('\n');
    
		// The first four header values are copied out before the whole list so callers can read
		// them without casting element 4.
		list.add(receiptList.get(0));
		list.add(receiptList.get(1));
		list.add(receiptList.get(2));
		list.add(receiptList.get(3));
		list.add(receiptList);
		list.add(strRcptBuffer.toString());
		System.out.println("strRcptBuffer.toString()   " + strRcptBuffer.toString());
		return list;
    }
    
	/**
	 * Same layout as the USB version, except the title reads Add New Item Receipt and the section
	 * header has no colon. It returns only the text.
	 */
	public static String createAddNewItemReceiptStr(ArrayList receiptList)
	{
    	ArrayList list = new ArrayList();
    	
    	Miscellaneous misc = null;
    	misc = Miscellaneous.getInstance();
		StringBuffer strRcptBuffer = new StringBuffer("");
		
		strRcptBuffer.append('\r');
	    strRcptBuffer.append('\n');
	    
	    if(InstallSetup.APP_MODE != null && InstallSetup.APP_MODE.equalsIgnoreCase("training")){
			strRcptBuffer.append('\r');
			strRcptBuffer.append('\n');
			strRcptBuffer.append("\t\tTraining Mode") ;
			strRcptBuffer.append('\r');
			strRcptBuffer.append('\n');
			strRcptBuffer.append("------------------------------------------------") ;		
			strRcptBuffer.append('\r');
			strRcptBuffer.append('\n');
			strRcptBuffer.append('\r');
			strRcptBuffer.append('\n');
			
		}
	Iterator it = receiptList.iterator();
	while(it.hasNext())
	{
		System.out.println("Array list item is : " + it.next());
	}
	    
	    strRcptBuffer.append('\r');
	    strRcptBuffer.append('\n');
	    
	    for(int k=0; k < 48; k++){
			strRcptBuffer.append("-");
		}
		strRcptBuffer.append('\r');
		strRcptBuffer.append('\n');
		strRcptBuffer.append("\t Add New Item Receipt") ;
		strRcptBuffer.append('\r');
		strRcptBuffer.append('\n');
		
		for(int k=0; k < 48; k++){
			strRcptBuffer.append("-");
		}
		
		strRcptBuffer.append('\r');
		strRcptBuffer.append('\n');
		
	    strRcptBuffer.append("Store : ");
	    strRcptBuffer.append(receiptList.get(0));
	    strRcptBuffer.append('\r');
	    strRcptBuffer.append('\n');
	    
	    strRcptBuffer.append("Register : ");
	    strRcptBuffer.append(receiptList.get(1));
	    strRcptBuffer.append('\r');
	    strRcptBuffer.append('\n');
	    
	    strRcptBuffer.append("Employee : ");
	    strRcptBuffer.append(receiptList.get(2));
	    strRcptBuffer.append('\r');
	    strRcptBuffer.append('\n');
	    
	    strRcptBuffer.append("Date : ");
	    strRcptBuffer.append(receiptList.get(3));
	    strRcptBuffer.append('\r');
	    strRcptBuffer.append('\n');
	    
	    for(int k=0; k < 48; k++){
			strRcptBuffer.append("-");
		}
	    strRcptBuffer.append('\r');
	    strRcptBuffer.append('\n');
	    strRcptBuffer.append("\t Item Added  ");
	    strRcptBuffer.append('\r');
	    strRcptBuffer.append('\n');
	    
	    for(int k=0; k < 48; k++){
			strRcptBuffer.append("-");
		}
	    strRcptBuffer.append('\r');
	    strRcptBuffer.append('\n');
	    
	    
	    // Item rows use the same positions and N/A and UNASSIGNED fallbacks as the USB receipt.
	    ArrayList lItemList = (ArrayList)receiptList.get(4);
	    if(lItemList != null && lItemList.size() > 0){
			for(int count = 0; count < lItemList.size(); count++){
			 String[] lTemp = (String[])	lItemList.get(count);
			 strRcptBuffer.append("ItemID : ");
			 strRcptBuffer.append(lTemp[0]);
			 strRcptBuffer.append('\r');
			 strRcptBuffer.append('\n');
			 
			 strRcptBuffer.append("Description : ");
			 strRcptBuffer.append(lTemp[1]);
			 strRcptBuffer.append('\r');
			 strRcptBuffer.append('\n');
			 
			 strRcptBuffer.append("Vendor : ");
			 if(lTemp[2] != null){
				strRcptBuffer.append(lTemp[2]);
			 }else{
				 strRcptBuffer.append("UNASSIGNED");
			 }
			 strRcptBuffer.append('\r');
			 strRcptBuffer.append('\n');
			 
			 strRcptBuffer.append("Tax : ");
			 if(lTemp[3] != null && !lTemp[3].equals("")){
				strRcptBuffer.append(lTemp[3]);
			 }else{
				 strRcptBuffer.append("N/A");
			 }
			 strRcptBuffer.append('\r');
			 strRcptBuffer.append('\n');
			 
			 strRcptBuffer.append("Price : ");
			 strRcptBuffer.append("$");
			 strRcptBuffer.append(lTemp[4]);
			 strRcptBuffer.append('\r');
			 strRcptBuffer.append('\n');
			 
			 
			 strRcptBuffer.append("Cost : ");
			 if(lTemp[5] != null && !lTemp[5].equals("")){
				strRcptBuffer.append("$");
				strRcptBuffer.append(lTemp[5]);
				
			 }else{
			 strRcptBuffer.append("N/A");
			 }
			 strRcptBuffer.append('\r');
			 strRcptBuffer.append('\n');
			 
			}

}

	    for(int k=0; k < 48; k++){
			strRcptBuffer.append("-");
		}
	    strRcptBuffer.append('\r');
	    strRcptBuffer.append('\n');
    
	    System.out.println("strRcptBuffer.toString() in addItem  " + strRcptBuffer.toString());
		
	    return strRcptBuffer.toString();
    }
	
	/**
	 * Added to Validate the Discount Value entered by user for the entered Item
	 */
	public boolean validator(String value,JFrame currentFrame) {
		// Accepts 0 to 100 inclusive, so 100 passes while 100.5 and -1 fail with a warning. Text
		// that does not parse, including null, fails through the catch.
		boolean pass = true;
				try{
				double DiscountRate = Double.parseDouble(value);
				if(DiscountRate > 100.0){
					 JOptionPane.showMessageDialog(currentFrame,"Sorry! The discount cannot exceed 100%" ,"[POS SYSTEM]Error", JOptionPane.WARNING_MESSAGE);
					 pass = false;
				} else if(DiscountRate < 0.0){
					 JOptionPane.showMessageDialog(currentFrame,"Please enter positive values only" ,"[POS SYSTEM]Error", JOptionPane.WARNING_MESSAGE);
					 pass = false;
				}
			 }catch(Exception ex){
				 JOptionPane.showMessageDialog(currentFrame,"Characters are not allowed !" ,"[POS SYSTEM]Error", JOptionPane.WARNING_MESSAGE);
			     _logger.debug("Thread name "+ex.getMessage());
				 pass = false;
			 }
		return pass;
	}

	/**
	 * Fills the item search frame with the items of the last search.
	 * 
	 * @param itemFetchedFromCAS
	 *            : true if the items have been fetched from CAS.
	 * @param currentFrame
	 *            : item search frame that is filled.
	 * @param parent
	 *            : exchange sale frame that invoked the search.
	 * @param posSearch
	 *            : true for a POS search.
	 */
	public void customItemLookupSerach(boolean itemFetchedFromCAS, Object currentFrame, JFrame parent, boolean posSearch) {
		_logger.debug("Performing custom search");
		Item item = new Item();
		String itemId = null;
		String upc = null;
		String sellingPrice = null;
		String discountId = null;
		String discountRate = null;
		String taxId = null;
		String taxRate1 = null;
		String taxRate2 = null;
		String dependent = null;
		String minTaxable = null;
		String itemName = null;
		String costPrice = null;
		String columnName = null;
		String sizeDes = null;
		String styleDes = null;
		String colorDes = null;
		String lDiscountType = "";
		String storeId = "";
		String venueId = "";
		int lPriceBookId = -1;
		String minTaxable2 = null;
		try {
			// The customer number is taken only when the parent is an exchange-sale frame, else it
			// is empty. It selects the price-book prices.
			String customerNumber = parent instanceof JFrameExchangeSale ? ((JFrameExchangeSale)parent).jTextFieldCustomerID.getText() : "";
			ItemTableHandler itemTable = new ItemTableHandler();
			// The item transaction is ended in the finally block whatever happens in between.
			item.beginTransaction();
			DiscountDetails discountDetails = new DiscountDetails();

			/**
			 * method in item to retrieve booked price (PB)
			*/
			Hashtable<String, String> htPriceList = item.getPriceBookedSellingPrice(parent instanceof JFrameExchangeSale?((JFrameExchangeSale)parent).jTextFieldCustomerID.getText():"");

			// A null aList shows the no-data message. A non-null list, even an empty one, clears
			// the table rows and hides the columns.
			if (aList != null) {
				System.out.println("aListhi : " + aList.size());
				((JFrameItemSearch) currentFrame).rows.removeAllElements();
				Iterator listIterator = aList.iterator();				
				boolean flagAddItem = false;
				
				try {
					int count = 0;
					String str = "SELECT r.storeid,s.venueid from register r, store s where r.registerid = '" + UserManagement.getInstance().getRegisterID() + "' and r.storeid = s.storeid";
					ArrayList dataList = itemTable.getData(str);
					if (dataList != null && dataList.size() > 0) {
						storeId = ((String[]) dataList.get(0))[0];
						venueId = ((String[]) dataList.get(0))[1];
					}
					while (listIterator.hasNext()) {
						flagAddItem = true;
						String[] data = (String[]) listIterator.next();
						itemId = Miscellaneous.allowSpclChars(data[0]);
						upc = Miscellaneous.allowSpclChars(data[1]);
						try{
						// price book price if present, else the item's selling price
						if(htPriceList != null && !htPriceList.isEmpty() && htPriceList.containsKey(data[1])){
							sellingPrice = htPriceList.get(data[1]);
						}else{
							sellingPrice = data[2];
						}
						
						}catch(Exception e){
							// A pricing failure clears flagAddItem, so that row is skipped. The
							// flag is set to true again for the next row.
							flagAddItem = false;
							_logger.debug("selling price for itemId ["+itemId+"] could not fetched.");
							}
						

						// CAS rows keep the discount type at index 35 and the second minimum
						// taxable at 37, where local rows use 16 and 17. The other columns are
						// read from the same positions.
						if (itemFetchedFromCAS) {
							lDiscountType = data[35];
						} else {
							lDiscountType = data[16];
						}

						taxId = data[5];						
						try{
							if((data[12]!= null) && ((data[12].trim().equalsIgnoreCase("1")) || (data[12].trim().equalsIgnoreCase("true")))){
								taxRate1 = "0";
								taxRate2 = "0";
							}else{
								taxRate1 = data[6];
								taxRate2 = data[7];
							}
						}catch(Exception lExp){
							taxRate1 = data[6];
							taxRate2 = data[7];
						}
						dependent = data[8];
						minTaxable = data[9];

						if (itemFetchedFromCAS) {
							minTaxable2 = data[37];
						} else {
							minTaxable2 = data[17];
						}

						itemName = data[10];
						// Blank, null or "null" costs become "0".
						costPrice = getUnitCost(data[11]);
						if (data[13] != null) {
							sizeDes = data[13];
						} else {
							sizeDes = "N/A";
						}
						if (data[14] != null) {
							styleDes = data[14];
						} else {
							styleDes = "N/A";
						}
						if (data[15] != null) {
							colorDes = data[15];
						} else {
							colorDes = "N/A";
						}
						if (flagAddItem) {
							((JFrameItemSearch) currentFrame).addRow(itemId,upc, itemName, sellingPrice,discountId, discountRate, taxId,taxRate1, taxRate2, dependent,minTaxable, costPrice, sizeDes,styleDes, colorDes, lDiscountType, "0", "0",minTaxable2);
						}
					}
				} catch (Exception e) {
					// Any failure stops the loop and is printed. The columns are still hidden and
					// the table is still sized afterwards.
					e.printStackTrace();
					_logger.debug("Some exception occur at item Lookup in serching the item");
				}		
				// hide the internal columns
				((JFrameItemSearch) currentFrame).HideColumn(0);
				((JFrameItemSearch) currentFrame).HideColumn(4);
				((JFrameItemSearch) currentFrame).HideColumn(5);
				((JFrameItemSearch) currentFrame).HideColumn(6);
				((JFrameItemSearch) currentFrame).HideColumn(7);
				((JFrameItemSearch) currentFrame).HideColumn(8);
				((JFrameItemSearch) currentFrame).HideColumn(9);
				((JFrameItemSearch) currentFrame).HideColumn(10);
				((JFrameItemSearch) currentFrame).HideColumn(11);
				((JFrameItemSearch) currentFrame).HideColumn(15);
				((JFrameItemSearch) currentFrame).HideColumn(16);				
				
				((JFrameItemSearch) currentFrame).setFixSize();
				
			
} else {
				JOptionPane.showMessageDialog((JFrameItemSearch) currentFrame,
						ConstantMessages.POS_NO_DATA_MESSAGE);
			}
			
				
		} catch (Exception e) {
			_logger.debug(e.getMessage(),e);
		}finally{
			// Errors while ending the transaction are ignored.
			try {
				item.endTransaction();
			} catch (Exception e1) {
			}
		}

	}

	/**
	 * Returns the trimmed cost text, or "0" for null, blank or the literal "null". For example, "
	 * 4.50 " gives "4.50".
	 */
	public String getUnitCost(String pStr) {
		if (pStr != null && pStr.trim().length() > 0
				&& !pStr.trim().equalsIgnoreCase("null")) {
			return pStr.trim();
		}
		return "0";
	}

}//end class
