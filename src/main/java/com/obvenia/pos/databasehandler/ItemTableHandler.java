/*
 * Database access for items and the data priced or flagged through them: lookups by UPC or item
 * id, serial-number prompts and records, store and venue tax overrides, pricebook prices and
 * discounts, quick picks, inventory transfers and attribute imports. Reads go through TableHandler
 * helpers that hand back lists of String[] rows, and callers index those rows by the column order
 * of each select. Many writes build the statement as text, run it locally, and on success pass
 * that same text to Communicator.sendMessage. The pricebook and override methods first map
 * UserManagement._employee's POS id to a store and venue, then search the customer, store and
 * venue levels in that order before falling back to the item's own discount.
 */
package com.obvenia.pos.databasehandler;

import com.obvenia.communication.Communicator;
import com.obvenia.externalinterface.ExternalRequestProcessor;
import com.obvenia.pos.configuration.ConfigurationFactory;
import com.obvenia.pos.transactions.Item;
import com.obvenia.pos.ui.constants.ConstantMessages;
import com.obvenia.pos.usermanagement.UserManagement;
import com.obvenia.utilities.Constants;
import com.obvenia.utilities.Miscellaneous;
import com.sun.crypto.provider.SunJCE;

import java.security.Security;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.util.ArrayList;
import java.util.Properties;

import javax.swing.JOptionPane;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import com.obvenia.pos.transactions.SerialPromptInfo;
import java.util.logging.Level;
import com.obvenia.pos.usermanagement.Employee;
import com.obvenia.utilities.DatabaseException;
import java.sql.SQLException;
import com.obvenia.pos.transactions.POSTransaction;
import java.util.Iterator;
import com.obvenia.pos.configuration.pojo.PriceBookDetailsBean;
import java.util.Hashtable;
import org.jboss.util.DataConversionException;
import com.mysql.jdbc.StringUtils;
import com.obvenia.pos.transactions.QuickPick;
import java.util.List;
import com.obvenia.communication.BulkDBOperations;
/**
 * Database access for the item table and for the serial prompt and subcategory data tied to items.
 * <p>
 * The Class ItemTableHandler extends TableHandler is used to query the item
 * table for the item information
 * <p>
 * Resolves pricebook prices and discounts for the logged-in employee's register, using the store
 * and venue found for its POS id.
 */
public class ItemTableHandler extends TableHandler
{

	 /**
	  * The one SLF4J logger of the class. Code here reaches it through getLogger() rather than the
	  * field, except for the java.util.logging calls made when a Thread.sleep is interrupted.
	  */
	 private static final Logger _logger = LoggerFactory.getLogger(ItemTableHandler.class);
		/**
		 * createObject stores this in place of any null or whitespace-only slot, so an Item built
		 * there never holds null for UPC, name, department, category, sub-category or vendor.
		 */
		public static final String EmptyString="";
	public static final int ZERO=0;
	
	public ItemTableHandler()
	{
		super();
		
	}

	/**
	 * The name is handed straight to the TableHandler constructor; nothing in this class reads it
	 * afterwards.
	 */
	public ItemTableHandler(String jndiName)
	{
		super(jndiName);
		
	}
	
	/**
	 * Static, so it works without an instance. Every log line in the class goes through this
	 * method rather than through _logger directly.
	 */
	public static Logger getLogger() 
	{
		return _logger;
	}

	/**
	 * Missing discountid reads as 0, and rows under a pricebook that is not 'Active' are ignored.
	 * Parameters are PriceBookID, then ItemSKU.
	 */
	public static String FETCH_DISCOUNT_ID_PB_DETAILS_QUERY="select ifnull(discountid,0) pb_item_disc from pricebookdetails where PriceBookID=? and ItemSKU =? and 'Active' = (select Status from pricebook where PriceBookID = pricebookdetails.PriceBookID)";
	/**
	 * The same test as the SKU form above, but the second parameter is an ItemID. The SKU compared
	 * is any UPC that item has, so an item id reaches its pricebookdetails rows through its UPC.
	 */
	public static String FETCH_DISCOUNT_ID_PB_DETAILS_WITH_ITEMID_QUERY = "select ifnull(discountid,0) pb_item_disc from pricebookdetails where PriceBookID=? and ItemSKU in (SELECT UPC FROM item WHERE ItemID = ?)  and 'Active' = (select Status from pricebook where PriceBookID = pricebookdetails.PriceBookID)";
	/**
	 * An item matches when any one group class on the price book covers it. For Vendor,
	 * SupplierName is compared with the vendor's code, not its id.
	 */
	public static final String FETCH_DISCOUNT_ID_GROUP_LEVEL_QUERY = "select discount_id from pb_groupdetails pb_gd, item i where pb_gd.pricebook_id= ? and i.UPC = ? "+" and 'Active' = (select Status from pricebook where PriceBookID = pb_gd.pricebook_id) "+" and ((pb_gd.group_class = 'Department' and i.DepartmentID = pb_gd.class_id ) "+" or (pb_gd.group_class = 'Category' and i.CategoryID = pb_gd.class_id ) "+" or (pb_gd.group_class = 'SubCategory' and i.SubCategoryID = pb_gd.class_id ) " +
					" or (pb_gd.group_class = 'Size' and i.SizeID = pb_gd.class_id ) "+" or (pb_gd.group_class = 'Style' and i.StyleID = pb_gd.class_id ) "+" or (pb_gd.group_class = 'Color' and i.ColorID = pb_gd.class_id ) "+
					" OR (pb_gd.group_class = 'Brand' AND i.BrandID = pb_gd.class_id ) "+" OR (pb_gd.group_class = 'Season' AND i.SeasonID = pb_gd.class_id ) "+" or (pb_gd.group_class = 'Vendor' and i.SupplierName = (select VendorCode from vendor where VendorID = pb_gd.class_id)))";
	
	
	/**
	 * Parameters are pricebook id, UPC, then ItemID. The extra ItemID test narrows the match to
	 * one item when the UPC alone matches more than one item row.
	 */
	public static final String FETCH_DISCOUNT_ID_GROUP_LEVEL_WITH_ITEMID_QUERY = "select discount_id from pb_groupdetails pb_gd, item i where pb_gd.pricebook_id= ? and i.UPC = ? and i.ItemID = ? "+" and 'Active' = (select Status from pricebook where PriceBookID = pb_gd.pricebook_id) "+" and ((pb_gd.group_class = 'Department' and i.DepartmentID = pb_gd.class_id ) "+" or (pb_gd.group_class = 'Category' and i.CategoryID = pb_gd.class_id ) "+" or (pb_gd.group_class = 'SubCategory' and i.SubCategoryID = pb_gd.class_id ) " + 
			  " or (pb_gd.group_class = 'Size' and i.SizeID = pb_gd.class_id ) "+" or (pb_gd.group_class = 'Style' and i.StyleID = pb_gd.class_id ) "+" or (pb_gd.group_class = 'Color' and i.ColorID = pb_gd.class_id ) "+
			   " OR (pb_gd.group_class = 'Brand' AND i.BrandID = pb_gd.class_id ) "+" OR (pb_gd.group_class = 'Season' AND i.SeasonID = pb_gd.class_id ) "+
				" or (pb_gd.group_class = 'Vendor' and i.SupplierName = (select VendorCode from vendor where VendorID = pb_gd.class_id)))";

	/**
	 * A store or venue whose price book is not Active yields no row.
	 */
	public static final String FETCH_PRICEBOOK_ID_STORE_LEVEL_QUERY = "select pricebookid from store where storeid = ? and 'Active' = (select Status from pricebook where PriceBookID = store.PriceBookID)";
	/**
	 * The venue form of the store query above: one parameter, the venue id, and no row unless the
	 * venue's pricebook is Active.
	 */
	public static final String FETCH_PRICEBOOK_ID_VENUE_LEVEL_QUERY = "select pricebookid from venue where venueid = ? and 'Active' = (select Status from pricebook where PriceBookID = venue.PriceBookID)";
	/**
	 * Parameters are the pricebook id, then the discount id. Columns are the pricebook's own value
	 * for that discount, then the master discount type.
	 */
	public static final String FETCH_PRICEBOOK_DISCOUNT_VALUE_QUERY = "select pd.value,d.discounttype from pricebook_discountdetails pd,discount d where pd.PriceBookID = ? and pd.ID = ?"+
	" and pd.DiscountType = 'D' and pd.ID = d.discountid and unix_timestamp() between d.validfrom and d.validto " +
	"or (d.validfrom < unix_timestamp() and (d.validto=0 or d.validto is null))";
	/**
	 * One parameter, the discount id. Columns are the master rate, then the discount type.
	 */
	public static final String FETCH_MASTER_DISCOUNT_VALUE_QUERY = "select rate,discounttype from discount where discountid = ? and unix_timestamp() between validfrom and validto or (validfrom < unix_timestamp() and (validto=0 or validto is null))";
	/**
	 * One parameter, the UPC. With several items on one UPC this returns one row per item.
	 */
	public static final String FETCH_ITEM_DISCOUNT_ID_QUERY = "select discountid from item where upc= ?";
	/**
	 * Parameters are the UPC, then the ItemID, which picks a single item row.
	 */
	public static final String FETCH_ITEM_DISCOUNT_ID_WITH_ITEMID_QUERY = "select discountid from item where upc = ? and ItemID = ?";
	/**
	 * Returns a single count row. A count above 0 means the SKU is listed in that pricebook and
	 * the pricebook is Active.
	 */
	public static final String FETCH_ITEMSKU_PRICEBOOKDETAILS_QUERY = "select count(*) from pricebookdetails where pricebookid =? and ItemSKU = ? and 'Active' = (select Status from pricebook where PriceBookID = pricebookdetails.PriceBookID)";
	/**
	 * curdate() is the start of today, so a discount must be valid from midnight of the current
	 * day.
	 */
	public static final String FETCH_IF_VALID_DISCOUNT_QUERY = "select discountid from discount where discountid = ? and unix_timestamp(curdate()) >= ValidFrom and unix_timestamp(curdate()) <= ValidTo ";
	/**
	 * Returns id, type and value for every discount and coupon row of one pricebook. Type 'D' rows
	 * are discounts and type 'C' rows are coupons, the two types
	 * getSellingPriceAndDiscountForPricebook tells apart.
	 */
	public static final String FETCH_DISCOUNT_ID_FROM_PRICEBOOK_DISCOUNT_DETAILS_QUERY = "SELECT pd.ID, pd.DIscountType, pd.Value FROM pricebook_discountdetails pd INNER JOIN pricebook p ON p.PriceBookID = pd.PriceBookID WHERE p.Status = 'ACTIVE' AND  pd.PriceBookID = ?";
	/**
	 * Returns id, rate and type of one discount, with no check of its validity dates.
	 */
	public static final String FETCH_DISCOUNT_DETAILS = "select DiscountID, Rate, DiscountType from discount where DiscountID = ?";


	/**
	 * getEbtItems replaces the lone ? with one placeholder per id before preparing this text. The
	 * department must carry EbtFlag 1 for an item to come back.
	 */
	public static String GET_EBT_ELIGIBLE_ITEM_WITH_ITEMID = "select i.ItemID from item i left outer join department d on i.DepartmentID = d.DepartmentID where i.ItemID IN (?) and d.EbtFlag = 1";
	/**
	 * The EbtFlag test in WHERE drops rows the outer join left without a department, so only items
	 * in a flagged department come back.
	 */
	public static String GET_EBT_ELIGIBLE_ITEM_WITHOUT_ITEMID = "select i.ItemID from item i left outer join department d on i.DepartmentID = d.DepartmentID where d.EbtFlag = 1";

	// Returns name and selling price of the items matching the given UPC
	public ArrayList getUpc(String strUpc)
	{
		// A UPC can match more than one item, so the result can hold several Item objects.
		String strQry = "select Name, SellingPrice from item where upc = ?";
		getLogger().info("ITEM TABLE Handler Search QRY For UPC :"+strQry+" ["+strUpc+"]");
		ArrayList dataListArray = null;
		// A failed query returns null, while no match returns an empty list.
		ArrayList dataList = getBoundData(strQry, strUpc);
		if(dataList==null ) return dataListArray;
		dataListArray = new ArrayList();
		if(dataList.size() >= 0 )
		{
			for (int i=0;i<dataList.size();i++){
				// Each row goes through createUpcObj, which fills only the name and the selling
				// price.
				dataListArray.add(i,createUpcObj((String[])dataList.get(i)));				
			}
		}
		return dataListArray;
	}

	/**
	 * A null id is not eligible. Any returned row means the item's department is EBT-flagged.
	 */
	public boolean checkIfEBTEligible(String itemID) {
		if (itemID != null){
			ArrayList<String> ebtItems = new ArrayList<String>();
			ebtItems.add(itemID);
			// Reuses the list form with a single id, so the query becomes IN (?) bound to itemID.
			ArrayList result = getEbtItems(ebtItems);
			if(result != null && result.size() > 0)
				return true;
			else
				return false;
		}
		return false;
	}

	/**
	 * Returns the ids of the given items whose department has EbtFlag 1. The order follows the
	 * database's rows, not the order of itemIDs.
	 */
	public  ArrayList getEbtItems(ArrayList<String> itemIDs) {
		try {
			Connection con = getConnection();
			PreparedStatement pst = null;
			// A null list means no id filter, so every item whose department has EbtFlag 1 is
			// returned.
			if(itemIDs != null){
				StringBuilder placeholders = new StringBuilder();
				for (int i = 0; i < itemIDs.size(); i++) {
					if (i > 0)
						placeholders.append(",");
					placeholders.append("?");
				}
				// Every "?" in the query is replaced with the placeholder list, so it must stay
				// the only "?" in GET_EBT_ELIGIBLE_ITEM_WITH_ITEMID. For example, three ids give
				// "IN (?,?,?)", bound 1 to 3 below.
				String ebtQuery = GET_EBT_ELIGIBLE_ITEM_WITH_ITEMID.replace("?",placeholders.toString());
				pst = getPreparedStatement(ebtQuery,con);
				for (int i = 0; i < itemIDs.size(); i++) {
					pst.setString(i + 1, itemIDs.get(i));
				}
			}else{
				pst = getPreparedStatement(GET_EBT_ELIGIBLE_ITEM_WITHOUT_ITEMID,con);
			}
			// Both a null result and any exception below lead to null, not an empty list.
			ArrayList dataList = getData(pst);
			if (dataList == null)
				return null;
			ArrayList<String> items=new ArrayList<String>();
			if (dataList.size() >= 0) {
				for (int i = 0; i < dataList.size(); i++) {
					// Only column 0, the ItemID, is kept, so callers receive plain ids rather than
					// rows.
					items.add(((String[]) dataList.get(i))[0]);
				}
			}
			return items;
		}catch(Exception e){
			// Logged at info level. The method then falls through and returns null.
			getLogger().info(e.getMessage());
		}
		return null;
	}
	
	/**
	 * Checks whether the item is supplied by the vendor: first in the local item table, then in
	 * the central item data fetched by customSearchCAS.
	 */
	public boolean isVendorExist(String itemId,String vendorId)
	{
		boolean chkFlg=false;
		System.out.println("itemId : "+itemId);
		System.out.println("Vendor Code : "+vendorId);
		// The vendor id is resolved to its code first, because items store the code in
		// SupplierName. An unknown vendor gives false.
		String vendorCode=getVendorCode(vendorId);
		String strQry=null;
		if(vendorCode!=null){
			// Item id and vendor code must both match the same row.
			strQry = "select ItemID from item where ItemID = ? AND SupplierName = ?";
			getLogger().info("ITEM TABLE Handler Search QRY For UPC :"+strQry+" ["+itemId+", "+vendorCode+"]");
			ArrayList dataList = getBoundData(strQry, itemId, vendorCode);
			if(dataList!=null && dataList.size() > 0) return true ;
			// Not found locally, fall back to the central item data
			String strCasData[]=customSearchCAS(itemId);
			        if(strCasData!=null){
	        	// Index 0 of the CAS row is compared with the item id and index 16 with the vendor
	        	// code, both ignoring case.
	        	if(strCasData[0].equalsIgnoreCase(itemId) && strCasData[16].equalsIgnoreCase(vendorCode)) chkFlg=true;
	        	else chkFlg=false;
			}
			// False when CAS returns null, which customSearchCAS does when the active key is not
			// YES or when the request throws.
			return chkFlg;
		}
		return false;
	}
	
	public boolean deleteSerialInfo(String itemId,String serialNumber,String transType) {
		boolean _lresult = true;
		String salesFlg = "";
		if(transType.equals("1")) {
			salesFlg = "1";
		} else {
			salesFlg = "0";
		}
		// The statement is built as full text with quoted literals, not bound parameters, because
		// this exact string is sent through Communicator after it succeeds. transType "1" sets
		// Saleflg to 1 and any other value sets 0. A null transType throws.
		StringBuffer sqlStr = new StringBuffer("UPDATE item_serialnum_details SET Saleflg='"+salesFlg+"' WHERE itemID="+quoteLiteral(itemId)+" and serialNo = "+quoteLiteral(serialNumber)+" ");
		getLogger().info(" SqlQuery  "+ sqlStr.toString());
		_lresult = execQuery(sqlStr.toString());
		// The statement is forwarded only when the local update reports success.
		if(_lresult){
			// Sent as a "query" message with the arguments 3 and 0L, unlike item inserts, which go
			// out as "query_publish" with 5.
			Communicator.getInstance().sendMessage("main", UserManagement.getInstance().getRegisterID(), "ptp", "query", "string", 3, 0L,sqlStr.toString());
		}
		return _lresult;
	}

	/**
	 * Requests the full item row for searchkey from the central item service, using the server
	 * database settings in Constants.posConnectionDetails. Returns null when pos.code.active.key
	 * is not YES or when anything throws, after logging the exception.
	 */
	public String[] customSearchCAS(String searchkey){
		String[] strArrData=null;
		try{
			// Created on every call. It is used only on the active-key path below.
			ExternalRequestProcessor lRequestProcessor = new ExternalRequestProcessor();
			UserManagement lUserManagement = UserManagement.getInstance();
		String serverDBLocation = null;
	    String serverDBName = null;
	    String serverDBUserName = null;
	    String serverDBPassword = null;
	    // The shared connection Properties. This method only reads them.
	    Properties lProperties = Constants.posConnectionDetails;
	    getLogger().info("parsing system.properties for getting server information.");
	    // The dialog only warns; execution continues to the active-key check.
	    if (lProperties.getProperty("server.db.location") == null || lProperties.getProperty("server.db.location").length() == 0 || lProperties.getProperty("server.db.name") == null || lProperties.getProperty("server.db.name").length() == 0 || lProperties.getProperty("server.db.user.name") == null || lProperties.getProperty("server.db.user.name").length() == 0)
	      JOptionPane.showMessageDialog(null, ConstantMessages.POS_NO_DATABASE_INFO);
	    // The server search runs only when pos.code.active.key is YES, ignoring case and
	    // surrounding spaces. Otherwise null is returned, even after the missing-settings dialog.
	    if ((lProperties.getProperty("pos.code.active.key") != null) && (lProperties.getProperty("pos.code.active.key").trim().toUpperCase().equals("YES")))
	    {
	      // The location is taken as stored. The check above only warned about an empty value.
	      serverDBLocation = lProperties.getProperty("server.db.location");
	      serverDBName = lProperties.getProperty("server.db.name");
	      serverDBUserName = lProperties.getProperty("server.db.user.name");
	      // The password was never checked above, so it may be null here. decryptText receives
	      // whatever is stored.
	      serverDBPassword = lProperties.getProperty("server.db.user.password");
	      // Adding a provider that is already installed has no effect, so repeated calls do not
	      // stack providers.
	      Security.addProvider(new SunJCE());
	      // Name, user and password are decrypted, while the location is used as stored.
	      serverDBName = ConfigurationFactory.getInstance().decryptText(serverDBName);
	      serverDBUserName = ConfigurationFactory.getInstance().decryptText(serverDBUserName);
	      serverDBPassword = ConfigurationFactory.getInstance().decryptText(serverDBPassword);
	      // Slots 0 to 7 are server location, name, user, password, merchant, register, then the
	      // search key twice.
	      String[] lRequestData = new String[8];
	      lRequestData[0] = serverDBLocation;
	      lRequestData[1] = serverDBName;
	      lRequestData[2] = serverDBUserName;
	      lRequestData[3] = serverDBPassword;
	      lRequestData[4] = lUserManagement.getMerchantID();
	      lRequestData[5] = lUserManagement.getRegisterID();
	      lRequestData[6] = searchkey;
	      lRequestData[7] = searchkey;
	     // The eight-slot array is the whole request. The returned row is indexed by callers such
	     // as isVendorExist, which reads item id at 0 and vendor code at 16.
	     strArrData = lRequestProcessor.getAllItemDataFromCAS(lRequestData);
	    }
		}catch(Exception e){
			// Decryption failures and request failures end here alike, and strArrData stays null.
			getLogger().error("Exception while searching for the item from CAS...",e);
		}
	    return strArrData;
	}

	
	/**
	 * Values are bound as strings to placeholders 1..n in the order given. Any failure is logged
	 * and null returned, so callers cannot tell an error from a null result.
	 */
	private ArrayList getBoundData(String query, String... values) {
		try {
			Connection con = getConnection();
			// getPreparedStatement throws DatabaseException on an SQLException. The catch below
			// takes that too, so a failed prepare also comes back as null.
			PreparedStatement pst = getPreparedStatement(query, con);
			for (int i = 0; i < values.length; i++) {
				pst.setString(i + 1, values[i]);
			}
			return getData(pst);
		} catch (Exception e) {
			getLogger().error("Exception while executing query " + query, e);
		}
		return null;
	}

	/**
	 * Backslashes are doubled and single quotes doubled, so O'Ne\x becomes 'O''Ne\\x'. A null
	 * value becomes the literal 'null', because String.valueOf turns null into "null".
	 */
	private static String quoteLiteral(String value) {
		String text = String.valueOf(value);
		return "'" + text.replace("\\", "\\\\").replace("'", "''") + "'";
	}

	/**
	 * Only the first matching row is used, and null is returned when the query fails.
	 */
	public String getVendorCode(String vendorId){
		String strQry = "select VendorCode from vendor where VendorID = ?";
		getLogger().info("select VendorCode from vendor where VendorID"+strQry+" ["+vendorId+"]");
		ArrayList dataListArray = null;
		ArrayList dataList = getBoundData(strQry, vendorId);
		if(dataList!=null) {
			// A non-null list is read at row 0 with no size check.
			String[] value = (String[])dataList.get(0);
			System.out.println("value[0] : "+value[0]);
			return value[0]; 
    	}
		return null;
	}
	
	/**
	 * Looks the vendor up by VendorCode, the value items keep in SupplierName. Returns the first
	 * Name, or null when the query fails.
	 */
	public String getVendorNme(String vendorCode){
		String strQry = "select Name from vendor where VendorCode = ?";
		getLogger().info("select Name from vendor where vendorCode"+strQry+" ["+vendorCode+"]");
		ArrayList dataListArray = null;
		ArrayList dataList = getBoundData(strQry, vendorCode);
		if(dataList!=null) {
			String[] value = (String[])dataList.get(0);
			System.out.println("value[0] : "+value[0]);
			return value[0]; 
    	}
		return null;
	}
	
	/**
	 * Looks the vendor up by VendorCode and returns its licensenumber, or null when the query
	 * fails.
	 */
	public String getVendorLc(String vendorCode){
		String strQry = "select licensenumber from vendor where VendorCode = ?";
		getLogger().info("select Name from vendor where vendorCode"+strQry+" ["+vendorCode+"]");
		ArrayList dataListArray = null;
		ArrayList dataList = getBoundData(strQry, vendorCode);
		if(dataList!=null) {
			String[] value = (String[])dataList.get(0);
			System.out.println("value[0] : "+value[0]);
			return value[0]; 
    	}
		return null;
	}

	// Supplier name of the item matched by item id or UPC
	public String getVendorCodeFromItemID(String strItemID){
		// The same key is bound twice, so a match on either ItemID or UPC counts, and only the
		// first row's SupplierName is returned.
		String strQry = "SELECT SupplierName FROM item WHERE (ItemID = ?) or (UPC = ?)";
		getLogger().info("SELECT SupplierName FROM item WHERE ItemID"+strQry+" ["+strItemID+"]");
		ArrayList dataListArray = null;
		ArrayList dataList = getBoundData(strQry, strItemID, strItemID);
		if(dataList!=null) {
			String[] value = (String[])dataList.get(0);
			System.out.println("value[0] : "+value[0]);
			return value[0]; 
    	}
		return null;
	}

	/**
	 * Rows hold Name at 0 and SellingPrice at 1, the order of getUpc's select.
	 */
	Item createUpcObj(String[] itemRow)
	{
		Item item = new Item();
		item.setName(itemRow[0]);
		item.setSellingPrice(itemRow[1]);

	
		getLogger().info(" createObj  "+itemRow[0] + " name "+itemRow[1]);
		return item;

	}



	/**
	 * Loads every item, ordered by itemid, joined with its discount, tax type, size, style and
	 * colour. Each row becomes an Item through createObj. Returns null when getData does.
	 */
	public ArrayList getSearchArrayData()
	{
		getLogger().info("ITEM TABLE Handler getSearchArrayData() :");
		// Missing discount and tax rows become '' or 0, and dependant becomes the text 'false' or
		// 'true', so createObj never sees those as nulls.
		String str = "select ItemID,UPC,Name,SellingPrice,if(a.DiscountID is null,'',a.DiscountID) DiscountID,if(b.rate is null,0,b.rate) discountrate,if(a.TaxID is null,'',a.TaxID) TaxID,if(c.taxrate1 is null,0,c.taxrate1) taxrate1,if(c.taxrate2 is null,0,c.taxrate2) taxrate2,if(c.dependant is null || c.dependant = 0,'false','true') dependant,if(c.minTaxable is null,0,c.minTaxable) minTaxable,sze.description,sty.description, col.description,b.discounttype, if(c.minTaxable2 is null,0,c.minTaxable2) minTaxable2  from item a LEFT JOIN discount b ON a.discountid=b.discountid LEFT JOIN taxtypes c ON a.taxid=c.taxid LEFT JOIN size sze ON a.sizeid=sze.sizeid  LEFT JOIN style sty ON a.styleid=sty.styleid  LEFT JOIN color col ON a.colorid=col.colorid order by itemid";
		ArrayList dataListArray = null;
		// The query has no parameters, so plain getData is used rather than getBoundData.
		ArrayList dataList = getData(str);
		if(dataList==null ) return dataListArray;
		dataListArray = new ArrayList();
		if(dataList.size() >= 0 )
		{
			for (int i=0;i<dataList.size();i++){
				getLogger().debug("ITEM TABLE Handler getSearchArrayData() Test : "+i);
				// createObj reads columns 0 to 14 of this select. A column added anywhere before
				// index 15 shifts every field after it.
				dataListArray.add(i,createObj((String[])dataList.get(i)));
				getLogger().debug("ITEM TABLE Handler getSearchArrayData() Test : done ");
			}
		}
		getLogger().debug("ITEM TABLE Handler getSearchArrayData() Test :");
		return dataListArray;

	}

	/**
	 * Builds Items only for items that appear on lines of the given transaction in
	 * postransactionsitemdetails. The transaction number is bound, and the rows are ordered by
	 * itemid.
	 */
	public ArrayList getSearchArrayData(String transactionNumber)
	{
		getLogger().info("ITEM TABLE Handler  transactionNumber :"+transactionNumber);
		ArrayList dataListArray = null;
		String strSql="select ItemID,UPC,Name,SellingPrice,if(a.DiscountID is null,'',a.DiscountID) DiscountID,if(b.rate is null,0,b.rate) discountrate,if(a.TaxID is null,'',a.TaxID) TaxID,if(c.taxrate1 is null,0,c.taxrate1) taxrate1,if(c.taxrate2 is null,0,c.taxrate2) taxrate2,if(c.dependant is null || c.dependant = 0,'false','true') dependant,if(c.minTaxable is null,0,c.minTaxable) minTaxable,a.taxinc, if(c.minTaxable2 is null,0,c.minTaxable2) minTaxable2 from item a LEFT JOIN discount b ON a.discountid=b.discountid LEFT JOIN taxtypes c ON a.taxid=c.taxid  where a.itemid in (select itemid from postransactionsitemdetails where transactionnumber = ?)order by itemid";
		getLogger().info("ITEM TABLE Handler Search QRY  :"+strSql);
		ArrayList dataList = getBoundData(strSql, transactionNumber);
		if(dataList==null ) return dataListArray;
		dataListArray = new ArrayList();
		if(dataList.size() >= 0 )
		{
			for (int i=0;i<dataList.size();i++){
				dataListArray.add(i,createObj((String[])dataList.get(i)));				
			}
		}
		return dataListArray;
	}

	/**
	 * Indexes follow the select list of getSearchArrayData(). Item id, UPC, name and price come
	 * first, then discount id and rate, tax id, both tax rates, dependant, minTaxable, size,
	 * style, color and discount type. Column 15, minTaxable2, is not read.
	 */
	Item createObj(String[] itemRow)
	{
		Item item = new Item();
		item.setItemID(itemRow[0]);
		item.setUPC(itemRow[1]);
		item.setName(itemRow[2]);
		item.setSellingPrice(itemRow[3]);

		item.setDiscount(itemRow[4]);
		item.setDiscountRate(itemRow[5]);
		item.setTax(itemRow[6]);
		item.setTaxRate1(itemRow[7]);
		item.setTaxRate2(itemRow[8]);
		// dependant arrives as the text 'true' or 'false', produced by the select's if().
		item.setDependant(itemRow[9]);
		item.setMinTaxable(itemRow[10]);
		item.setSize(itemRow[11]);
		item.setStyle(itemRow[12]);
		item.setColor(itemRow[13]);
		item.setDiscountType(itemRow[14]);

		return item;

	}

	/**
	 * Array slots 0 to 5 are UPC, name, department, category, sub-category and vendor. Null or
	 * blank values become EmptyString, and other values are kept untrimmed. If a slot is missing,
	 * the fields already set stay and the same item is returned.
	 */
	public Item createObject(String itemArray[],Item itemObj)
	{

		try{	
			String strUpc=itemArray[0];
			if(strUpc!=null && strUpc.trim().length()!=0) 
			itemObj.setUPC(strUpc);
			else
			itemObj.setUPC(EmptyString);

			String strName=itemArray[1];
			if(strName!=null&& strName.trim().length()!=0) 
			itemObj.setName(strName);
			else
			itemObj.setName(EmptyString);

			String strDept=itemArray[2];
			if(strDept!=null&&strDept.trim().length()!=0)
			itemObj.setDepartment(strDept);
			else
			itemObj.setDepartment(EmptyString);


			String catId=itemArray[3];
			if(catId!=null&&catId.trim().length()!=0)
			itemObj.setCategory(catId);
			else
			itemObj.setCategory(EmptyString);

			String subCatId=itemArray[4];
			if(subCatId!=null&&subCatId.trim().length()!=0)
			itemObj.setSubCategory(subCatId);
			else
			itemObj.setSubCategory(EmptyString);

			String vendor=itemArray[5];
			if(vendor!=null&&vendor.trim().length()!=0)
			itemObj.setVendor(vendor);
			else
			itemObj.setVendor(EmptyString);
		}catch(Exception e){getLogger().error(" Exception in ItemTableHandler ",e);}
		
		// Returns the same object it was given, so a caller can keep using its own reference.
		return itemObj;
	}

	/**
	 * Always false. The item row is written by update(Item).
	 */
	@Override
	public boolean update() {
		
		return false;
	}

	/**
	 * Always false. Nothing in this class deletes item rows.
	 */
	@Override
	public boolean delete() {
		
		return false;
	}

	/**
	 * Always false. add(Item) inserts the row.
	 */
	@Override
	public boolean add() {
		
		return false;
	}

  /**
   * Builds one INSERT as text and runs it locally. When that succeeds and the item is flagged for
   * JMS, it forwards the insert, waits two seconds, then forwards a storebalances insert for the
   * opening quantity. That storebalances statement is only sent; this method never runs it
   * locally.
   */
  public boolean add(Item item) {
    boolean _lresult = true;
    StringBuffer sqlStr = new StringBuffer("insert into item");
    sqlStr.append("(ItemID, UPC, Name, SellingPrice, DepartmentID, CategoryID, SubCategoryID,");
    sqlStr.append("TaxID, DiscountID, TypeID, RoyaltyLevel, SupplierName, SizeID, StyleID, ColorID,CostPrice,TaxInc,BrandId,SeasonId,serializationlevel,NoDiscountFlag) ");
    sqlStr.append("values('");
    // Each quoted value goes through sqlText, which doubles backslashes and quotes. A null getter
    // makes sqlText return null, which StringBuffer appends as the letters null, so the stored
    // text is 'null'.
    sqlStr.append(sqlText(item.getItemID()));
    sqlStr.append("','");
    sqlStr.append(sqlText(item.getUPC()));
    sqlStr.append("','");
    sqlStr.append(sqlText(item.getName()));
    sqlStr.append("','");
    sqlStr.append(sqlText(item.getSellingPrice()));
    sqlStr.append("','");
    sqlStr.append(sqlText(item.getDepartment()));
    sqlStr.append("','");
    sqlStr.append(sqlText(item.getCategory()));
    sqlStr.append("','");
    sqlStr.append(sqlText(item.getSubCategory()));
    sqlStr.append("',");
    // Tax and discount go in unquoted, so they must be numeric text. A null value appends null,
    // which SQL reads as NULL.
    sqlStr.append(item.getTax());
    sqlStr.append(",");
    sqlStr.append(item.getDiscount());
    sqlStr.append(",");
    // A null item type is stored as type 1.
    if (item.getItemType() == null) {
      sqlStr.append("1,");
    } else {
      sqlStr.append(item.getItemType());
      sqlStr.append(",");
    }
    sqlStr.append(item.getRoyalty());
    sqlStr.append(",");
    // Vendor is quoted. A null vendor or the text "null" stores the literal code zzz999 instead.
    if ((item.getVendor() != null) && (!item.getVendor().equals("null"))) {
      sqlStr.append("'" + sqlText(item.getVendor()) + "'");
    } else {
      sqlStr.append("'zzz999'");
    }
    sqlStr.append(",");
    // Size, style, colour, cost price, tax-inclusive flag, brand and season are appended unquoted,
    // like tax and discount.
    sqlStr.append(item.getSize());
    sqlStr.append(",");
    sqlStr.append(item.getStyle());
    sqlStr.append(",");
    sqlStr.append(item.getColor());
    sqlStr.append(",");
    sqlStr.append(item.getCostPrice());
    sqlStr.append(",");
    sqlStr.append(item.getTaxInc());
    sqlStr.append(",");
    sqlStr.append(item.getBrand());
    sqlStr.append(",");
    sqlStr.append(item.getSeason());
    sqlStr.append(",");
    // A null serialization level becomes 0.
    if(item.getSerializeLevel() != null)
    sqlStr.append(item.getSerializeLevel());
    else
      sqlStr.append("0");
    sqlStr.append(",");
    // The no-discount flag is appended in its string form and closes the value list.
    sqlStr.append(item.getNoDiscountFlg());
    sqlStr.append(")");
    
    getLogger().info(" SqlQuery  " + sqlStr.toString());
    // The item row is written before the storebalances text is built. A failure skips every
    // message and only logs.
    _lresult = execQuery(sqlStr.toString());
    String strStoreQuantity = null;
    // A null or blank quantity gives an opening balance of "0".
    if(item.getQuantity() != null && item.getQuantity().trim().length() > 0) {
        strStoreQuantity = item.getQuantity();
    }
    else {
        strStoreQuantity = "0";
    }
    // The store id is an int from UserManagement. It still goes through sqlText, so it is quoted
    // like the other values.
    String queryUpdateStoreQuantity = "INSERT INTO storebalances (StoreID,ItemID,OB) VALUES ('"+sqlText(UserManagement.getInstance().getStoreId())+"','"+ sqlText(item.getItemID())+ "','"+ sqlText(strStoreQuantity)+ "')";
    System.out.println(queryUpdateStoreQuantity);
    if (_lresult) {
      // isJms gates both messages. An item without the flag is saved locally only.
      if (item.isJms()) {
        // Sent as "query_publish" with 5. The storebalances message after the pause goes out as
        // "query" with 3.
        Communicator.getInstance().sendMessage("main", UserManagement.getInstance().getRegisterID(), "ptp",
                "query_publish", "string", 5, 0L, sqlStr.toString());
        try {
					// Blocks the calling thread for two seconds, which keeps the storebalances
					// message two seconds behind the item message.
					Thread.sleep(2000L);
				} catch (InterruptedException ex) {
					// An interruption is logged at SEVERE, and the storebalances message is still
					// sent.
					java.util.logging.Logger.getLogger(ItemTableHandler.class.getName()).log(Level.SEVERE, null, ex);
				}
        Communicator.getInstance().sendMessage("main", UserManagement.getInstance().getRegisterID(), "ptp",
                "query", "string", 3, 0L, queryUpdateStoreQuantity.toString());
      }
    } else {
      // Failed inserts are written with their full text to jmsfailedqrylogger.
      Constants.jmsfailedqrylogger.error("ItemTableHandler :insert failed in client table :Qry " + sqlStr.toString());
    }
    return _lresult;
  }
  
  /**
   * Builds an UPDATE of the item row keyed by ItemID. UPC is always set, and each other column
   * only when its value is non-blank. On success with the JMS flag set, it forwards the text as
   * "query_publish" and pauses two seconds.
   */
  public boolean update(Item item) {
    boolean _lresult = true;
    // A null or "null" vendor is replaced on the Item itself with zzz999, so the caller's object
    // changes too.
    if (item.getVendor() == null) {
      item.setVendor("zzz999");
    } else if (item.getVendor().equals("null")) {
      item.setVendor("zzz999");
    }

    StringBuffer sqlStr = new StringBuffer("update item set ");
    // UPC opens the SET list unconditionally. Each fragment from getValidUpdateScript begins with
    // ", ", so a first column has to stand before them.
    sqlStr.append("UPC='" + sqlText(item.getUPC()) + "'");
    // A blank value leaves its column unchanged rather than clearing it. For example, Name "" and
    // SellingPrice "9.99" add only , SellingPrice='9.99'. String.valueOf makes the no-discount
    // flag non-null text, so that column is always written.
    sqlStr.append(getValidUpdateScript("Name", item.getName()) + getValidUpdateScript("SellingPrice",  item.getSellingPrice())
            + getValidUpdateScript("DepartmentID", item.getDepartment())
            + getValidUpdateScript("CategoryID", item.getCategory())
            + getValidUpdateScript("SubCategoryID", item.getSubCategory())
            + getValidUpdateScript("TaxID", item.getTax())
            + getValidUpdateScript("DiscountID", item.getDiscount())
            + getValidUpdateScript("RoyaltyLevel", item.getRoyalty())
            + getValidUpdateScript("SupplierName", item.getVendor())
            + getValidUpdateScript("SizeID", item.getSize())
            + getValidUpdateScript("StyleID", item.getStyle())
            + getValidUpdateScript("ColorID", item.getColor())
            + getValidUpdateScript("CostPrice", item.getCostPrice())
            + getValidUpdateScript("BrandId", item.getBrand())
            + getValidUpdateScript("SeasonId", item.getSeason())
            + getValidUpdateScript("serializationlevel", item.getSerializeLevel())
            + getValidUpdateScript("TaxInc", item.getTaxInc())
            + getValidUpdateScript("NoDiscountFlag", String.valueOf(item.getNoDiscountFlg())));
    // The row is found by ItemID, so this statement can change the item's UPC.
    sqlStr.append(" where ItemID='" + sqlText(item.getItemID()) + "'");
    getLogger().info(" SqlQuery  " + sqlStr.toString());
    _lresult = execQuery(sqlStr.toString());
    if (_lresult) {
      if (item.isJms()) {
        Communicator.getInstance().sendMessage("main", UserManagement.getInstance().getRegisterID(), "ptp",
                "query_publish", "string", 5, 0L, sqlStr.toString());
        try {
          Thread.sleep(2000L);
        } catch (InterruptedException ex) {
          java.util.logging.Logger.getLogger(ItemTableHandler.class.getName()).log(Level.SEVERE, null, ex);
        }
      }
    } else {
      Constants.jmsfailedqrylogger.error("ItemTableHandler :insert failed in client table :Qry " + sqlStr.toString());
    }
    return _lresult;
  }

  /**
   * Turns one column into ", Col='value'", or into "" for a null or whitespace-only value. The
   * value is escaped by sqlText but not trimmed.
   */
  private String getValidUpdateScript(String column, String value) {
    if (value == null || "".equals(value.trim())) {
      return "";
    } else {
      return ", " + column + "='" + sqlText(value) + "'";
    }

  }

  /**
   * Escapes text for a single-quoted SQL literal by doubling backslashes and quotes, so O'Brien
   * becomes O''Brien. Any non-null object is converted with String.valueOf first. Null stays null.
   */
  private static String sqlText(Object value) {
    if (value == null) {
      return null;
    }
    return String.valueOf(value).replace("\\", "\\\\").replace("'", "''");
  }

  /**
   * Always false. Items have no collector-based fetch.
   */
  @Override
  public boolean fetch(boolean sync) {
    return false;
  }

  /**
   * Looks up item rows matching the given value and builds Item objects from them.
   * @param columnValue value compared against the item column
   */
  public void isExist(String columnValue) {
    getLogger().debug("ITEM TABLE Handler isExist :" + columnValue);
    String query = "select * from item " + "where columnname = '" + sqlText(columnValue) + "'";
    ArrayList dataListArray = null;
    ArrayList dataList = getData(query);
    getLogger().debug("ITEM TABLE Handler Search QRY 1 :" + dataList.size());
    String[] data = null;
    dataListArray = new ArrayList();
    if ((dataList.size() >= 0)) {
      for (int i = 0; i < dataList.size(); i++) {
        data = (String[]) dataList.get(i);
        dataListArray.add(i, createObj(data));
      }
    }
  }
  
  /**
   * Rows come in UNION ALL order: the department row first (through max()), then the category row,
   * then the subcategory row. Nothing here picks the highest of them; that is left to the caller.
   */
  public ArrayList getHighestSerializationLevel(String department, String category, String subCategory) {
    String query = "select max(serializationlevel) from department where DepartmentID='"+sqlText(department)+"' "
            + "UNION ALL (select serializationlevel FROM category WHERE CategoryID='"+sqlText(category)+"') "
            + "UNION ALL(SELECT serializationlevel FROM subcategory WHERE SubCategoryID='"+sqlText(subCategory)+"') ";
    ArrayList dataList = getData(query);
    if ((dataList != null) && dataList.size() > 0) {
      return dataList;
    }
    return null;
  }

  /**
   * True when any item with this UPC has serialization level 1 or 2. Level 0 or any other value
   * counts as not serialized.
   */
  public boolean isItemSerialized(String itemUPC) {
    boolean status = false;
    String strSerialNumber = "SELECT serializationlevel FROM item WHERE upc='" + sqlText(itemUPC) + "' AND serializationlevel IN(1,2)";
    ArrayList arrSerialNumber = getData(strSerialNumber);
    if (arrSerialNumber != null && arrSerialNumber.size() > 0) {
      String[] arr = (String[]) arrSerialNumber.get(0);
      status = true;
    } else {
      status = false;
    }
    return status;
  }
  
 /**
  * The argument is matched against ItemID. Returns "1" or "0" from the subcategory's
  * AlwaysPrintOrPrompt when that subcategory has a non-empty Disclaimer. Returns null when the
  * item, its subcategory id or such a disclaimer row is missing.
  */
 public String isDisclamarPrompt(String itemUPC) {
    String subCategoryId = null;
    String query = "SELECT SubCategoryID FROM item WHERE ItemID='" + sqlText(itemUPC) + "'";
    ArrayList list = getData(query);
    if (list != null && list.size() > 0) {
      String[] arr = (String[]) list.get(0);
      if (arr[0] != null) {
        subCategoryId = arr[0];
        String subCategoryQuery = "SELECT AlwaysPrintOrPrompt FROM subcategory WHERE Disclaimer IS NOT NULL AND Disclaimer NOT LIKE '' AND SubCategoryID='" + sqlText(subCategoryId) + "'";
        list = getData(subCategoryQuery);
        if (list != null && list.size() > 0) {
          arr = (String[]) list.get(0);
          // Any stored value other than "1" yields "0".
          if (arr[0].equals("1")) {
            return "1";
          } else {
            return "0";
          }
        }
        return null;
      } else {
        return null;
      }
    } else {
      return null;
    }
  }

 /**
  * Returns "1" when the item's subcategory has both SoldTagRequired and SoldTagAlwaysPrintOrPrompt
  * set to 1. Every other case gives "0", including an unknown item or a null subcategory. Only the
  * presence of a row is tested; the selected column is not read.
  */
 public String isSoldPrompt(String itemUPC) {
    String subCategoryId = null;
    String query = "SELECT SubCategoryID FROM item WHERE ItemID='" + sqlText(itemUPC) + "'";
    ArrayList list = getData(query);
    if (list != null && list.size() > 0) {
      String[] arr = (String[]) list.get(0);
      if (arr[0] != null) {
        subCategoryId = arr[0];
        String subCategoryQuery = "SELECT AlwaysPrintOrPrompt FROM subcategory WHERE (SoldTagRequired=1 AND SoldTagAlwaysPrintOrPrompt=1) AND SubCategoryID='" + sqlText(subCategoryId) + "'";
        list = getData(subCategoryQuery);
        if (list != null && list.size() > 0) {
          return "1";
        } else {
          return "0";
        }
      } else {
        return "0";
      }
    } else {
      return "0";
    }
  }

  /**
   * Returns "1" when the item's subcategory has SoldTagRequired 0, otherwise "0". Like
   * isSoldPrompt, it tests only whether a row came back.
   */
  public String isNotSoldPrompt(String itemUPC) {
    String subCategoryId = null;
    String query = "SELECT SubCategoryID FROM item WHERE ItemID='" + sqlText(itemUPC) + "'";
    ArrayList list = getData(query);
    if (list != null && list.size() > 0) {
      String[] arr = (String[]) list.get(0);
      if (arr[0] != null) {
        subCategoryId = arr[0];
        String subCategoryQuery = "SELECT AlwaysPrintOrPrompt FROM subcategory WHERE SoldTagRequired=0 AND SubCategoryID='" + sqlText(subCategoryId) + "'";
        list = getData(subCategoryQuery);
        if (list != null && list.size() > 0) {
          return "1";
        } else {
          return "0";
        }
      } else {
        return "0";
      }
    } else {
      return "0";
    }
  }
 
  /**
   * The same test as isItemSerialized, keyed by ItemID instead of UPC.
   */
  public boolean isItemSerializedById(String itemID) {
    boolean status = false;
    String strSerialNumber = "SELECT serializationlevel FROM item WHERE ItemID='" + sqlText(itemID) + "' AND serializationlevel IN(1,2)";
    ArrayList arrSerialNumber = getData(strSerialNumber);
    if (arrSerialNumber != null && arrSerialNumber.size() > 0) {
      String[] arr = (String[]) arrSerialNumber.get(0);
      status = true;
    } else {
      status = false;
    }
    return status;
  }
  
   /**
    * True only for serialization level 2, a subset of the 1-or-2 test in isItemSerializedById.
    */
   public boolean isAlwaysSerialized(String itemID) {
    boolean status = false;
    String strSerialNumber = "SELECT serializationlevel FROM item WHERE ItemID='" + sqlText(itemID) + "' AND serializationlevel IN(2)";
    ArrayList arrSerialNumber = getData(strSerialNumber);
    if (arrSerialNumber != null && arrSerialNumber.size() > 0) {
      String[] arr = (String[]) arrSerialNumber.get(0);
      status = true;
    } else {
      status = false;
    }
    return status;
  }

  
  /**
   * Takes the item id of the first item with this UPC, then the serial numbers recorded for that
   * item on the transaction, and returns the one at indexVal. Example: with serials A and B on
   * record, index 0 gives A, index 1 gives B, and index 5 gives B again.
   */
  public String isItemSerialPresent(String itemUPC,String transactionNumber,Integer indexVal) {
    ArrayList itemList = getItemUPC(itemUPC);
    String itemDtl [] = null;
    String itemID =null;
    if(itemList!=null && itemList.size() > 0){
      itemDtl = (String[]) itemList.get(0);
      itemID =  itemDtl[0];
      // The query has no ORDER BY, so indexVal counts rows in whatever order the database returns
      // them.
      String strSerialNumber = "SELECT itemSerialNo FROM serial_prompt_info WHERE itemID='" + sqlText(itemID) + "' AND transaction_No='"+sqlText(transactionNumber)+"'";
      ArrayList arrSerialNumber = getData(strSerialNumber);
      if (arrSerialNumber != null && arrSerialNumber.size() > 0) {
        // past the end, fall back to the last recorded serial number
        if(indexVal < arrSerialNumber.size()){
          String arr[] = (String[]) arrSerialNumber.get(indexVal);
          return arr[0];
        }else{
          String arr[] = (String[]) arrSerialNumber.get(arrSerialNumber.size()-1);
          return arr[0];
        }
      } else {
        return null;
      } 
    }
    else{
      return null;  
   }
   
  }
  
  /**
   * Matches the key against itemID or UPC (|| acts as OR in MySQL's default mode) and returns the
   * first row's level, or null.
   */
  public String getItemSerialLevel(String itemUPC) {
    String strSerialNumber = "SELECT serializationlevel FROM item WHERE itemID='" + sqlText(itemUPC) + "' || upc='"+sqlText(itemUPC)+"' ";
    ArrayList arrSerialNumber = getData(strSerialNumber);
    if (arrSerialNumber != null && arrSerialNumber.size() > 0) {
        String arr[] = (String[]) arrSerialNumber.get(0);
        return arr[0];
    } else {
        return null;
      }
  }  
  
  /**
   * Returns the CustomerID of the transaction, which may itself be null. Also null when no row
   * comes back.
   */
  public String getTransCust(String transactionNumber) {
    String strSerialNumber = "SELECT CustomerID FROM postransactions WHERE TransactionNumber='" + sqlText(transactionNumber) + "' ";
    ArrayList arrCustomerNumber = getData(strSerialNumber);
    if (arrCustomerNumber != null && arrCustomerNumber.size() > 0) {
        String arr[] = (String[]) arrCustomerNumber.get(0);
        return arr[0];
    } else {
        return null;
      }
  }  
  
    /**
     * Returns the configuration of one serial prompt: serial_prompt_id, then one triple of used
     * flag, mandatory flag and detail value for each of 16 fields. The fields are the serial
     * number, ten configurable headers, item id, customer name, customer address, vendor name and
     * vendor licence. That makes 1 + 16 × 3 = 49 columns, so field k (from 0) sits at 1+3k to
     * 3+3k; vendor licence, k = 15, is at 46 to 48.
     */
    public ArrayList getSerializationPrompt(String serialPromptId) {
      StringBuffer sqlStr = new StringBuffer("SELECT sf.serial_prompt_id, ");
      sqlStr.append("sf.serial_number_used,sf.serial_number_mandatory,sd.serial_number,");
      sqlStr.append("sf.configurable_header_one_used,sf.configurable_header_one_mandatory,sd.configurable_header_one,");
      sqlStr.append("sf.configurable_header_two_used,sf.configurable_header_two_mandatory,sd.configurable_header_two,");
      sqlStr.append("sf.configurable_header_three_used,sf.configurable_header_three_mandatory,sd.configurable_header_three,");
      sqlStr.append("sf.configurable_header_four_used,sf.configurable_header_four_mandatory,sd.configurable_header_four,");
      sqlStr.append("sf.configurable_header_five_used,sf.configurable_header_five_mandatory,sd.configurable_header_five,");
      sqlStr.append("sf.configurable_header_six_used,sf.configurable_header_six_mandatory,sd.configurable_header_six,");
      sqlStr.append("sf.configurable_header_seven_used,sf.configurable_header_seven_mandatory,sd.configurable_header_seven,");
      sqlStr.append("sf.configurable_header_eight_used,sf.configurable_header_eight_mandatory,sd.configurable_header_eight,");
      sqlStr.append("sf.configurable_header_nine_used,sf.configurable_header_nine_mandatory,sd.configurable_header_nine,");
      sqlStr.append("sf.configurable_header_ten_used,sf.configurable_header_ten_mandatory,sd.configurable_header_ten,");
      sqlStr.append("sf.itemid_used,sf.itemid_mandatory,sd.itemid,");
      sqlStr.append("sf.customer_name_used,sf.customer_name_mandatory,sd.customer_name,");
      sqlStr.append("sf.customer_address_used,sf.customer_address_mandatory,sd.customer_address,");
      sqlStr.append("sf.vendor_name_used,sf.vendor_name_mandatory,sd.vendor_name,");
      sqlStr.append("sf.vendor_licence_used,sf.vendor_licence_mandatory,sd.vendor_licence");
      // The WHERE join pairs the details row with its fields row. A prompt id without both rows
      // returns null.
      sqlStr.append(" FROM serial_prompt_fields sf,serial_prompt_details sd WHERE sf.serial_prompt_id=sd.serial_prompt_id AND sd.serial_prompt_id='");
      sqlStr.append(sqlText(serialPromptId));
      sqlStr.append("'");
      getLogger().info(" SqlQuery  " + sqlStr.toString());
      ArrayList dataList = getData(sqlStr.toString());
      if ((dataList != null) && dataList.size() > 0) {
        return dataList;
      }
      return null;
    }
    
    /**
     * Finds the display value of one attribute of an item. Department, Category and Sub Category
     * map directly to table names; any other name is looked up in attribute_classification. The
     * table name then yields the id column, and the returned column is Name for Department and
     * Description otherwise. Example: Color gives SELECT Description FROM color where ColorID =
     * (SELECT ColorID FROM item where ItemID = 'X'). Returns "" when nothing matches.
     */
    public String getValueToSet(String strConfName, String strItemID) {
      
        String strConfQuery = "SELECT attribute From attribute_classification where name_details = '"+sqlText(strConfName)+"'";        
        String strAttributValue = "";       
        // Sub Category becomes SubCategory so that it forms SubCategoryID and the table
        // subcategory.
        if(strConfName.equalsIgnoreCase("Department") || strConfName.equalsIgnoreCase("Category") || strConfName.equalsIgnoreCase("Sub Category")) {
            if(strConfName.equalsIgnoreCase("Sub Category")) {
                strAttributValue = "SubCategory";
            }
            else {
                strAttributValue = strConfName;
            }            
        } else {            
            // Only the first attribute row is used. With none, strAttributValue stays "" and the
            // value query below is never run.
            ArrayList arrAttributeName = getData(strConfQuery);
            if(arrAttributeName != null && arrAttributeName.size() > 0) {
                String arr[] = (String[]) arrAttributeName.get(0);
                strAttributValue = arr[0];           
            }  
        }
        String strColumnName = "";
        String strColumnName1 = "";
        String inputString = "ID";
        String strID = "\"" + inputString + "\"";  
        // Size Brick is the one name whose columns differ from the pattern: the table is
        // sizebrick, the item column SizebrickItemId and the lookup column SizeBrickID.
        if(strAttributValue.equalsIgnoreCase("Size Brick")) {
            strAttributValue = "sizebrick";
            strColumnName = "SizebrickItemId";
            strColumnName1 = "SizeBrickID";
        }
        else {
            strColumnName = strAttributValue+inputString;
            // Capitalises only the first letter, so category + ID gives CategoryID and the rest
            // keeps its case.
            strColumnName = strColumnName.substring(0, 1).toUpperCase() + strColumnName.substring(1);
            strColumnName1 = strColumnName;
        }        
        String strReturnColumn = "";
        // Lower-cased only after the column names are built, so just the table name ends up in
        // lower case.
        strAttributValue = strAttributValue.toLowerCase();
        if(strConfName.equalsIgnoreCase("Department")) {
            strReturnColumn = "Name";
        }
        else {
            strReturnColumn = "Description";
        }
        String strAcutalValue = "SELECT "+strReturnColumn +" FROM " + strAttributValue + " where "+strColumnName1+" = (SELECT "+strColumnName+" FROM item where ItemID = '"+sqlText(strItemID)+"') ";
        System.out.println("......................."+strAcutalValue); 
        String strValueToSet = "";
        if(strAttributValue != null && strAttributValue.trim().length() > 0) {
            ArrayList arrActualValue = getData(strAcutalValue);
            if(arrActualValue != null && arrActualValue.size() > 0) {
                String arr[] = (String[]) arrActualValue.get(0);
                strValueToSet = arr[0];           
            }            
        }
        
        return strValueToSet;               
    }
    
  /**
   * True only when customer_required on the prompt's details row is "1". A null value, any other
   * value or no row gives false.
   */
  public boolean isCustomerRequired(String serialId) {
   StringBuffer sqlStr = new StringBuffer("SELECT customer_required FROM serial_prompt_details WHERE serial_prompt_id='"+ sqlText(serialId) + "'");
   ArrayList dataList = getData(sqlStr.toString());
   if (dataList != null && dataList.size() > 0) {
      String[] data = (String[]) dataList.get(0);
      if(data[0] != null) 
        if(data[0].equals("1")) {
          return true;
        }
        else {
          return false;
        }
      else
          return false;            
    } else {
          return false;
    }
  }
  
    /**
     * Inserts one serial_prompt_info row from the bean, each value quoted after sqlText. Field1 to
     * Field10 fill configurable_header_one to configurable_header_ten in order. On success the
     * same text is forwarded as "query_publish" with 5.
     */
    public boolean isSerialPromptSave(SerialPromptInfo serialPromptInfo) {
    boolean _lresult = true;
    StringBuffer sqlStr = new StringBuffer("INSERT  INTO serial_prompt_info(register_id,userid,itemID,itemSerialNo,transaction_type,transaction_No,configurable_header_one,configurable_header_two,configurable_header_three,configurable_header_four,configurable_header_five,configurable_header_six,configurable_header_seven,configurable_header_eight,configurable_header_nine,configurable_header_ten,customer_name,customer_address,vendor_name,vendor_licence,transactionDate,transtype_classification) VALUE('");
    sqlStr.append(sqlText(serialPromptInfo.getRegisterId()));
    sqlStr.append("','");
    sqlStr.append(sqlText(serialPromptInfo.getUserId()));
    sqlStr.append("','");
    sqlStr.append(sqlText(serialPromptInfo.getItemID()));
    sqlStr.append("','");
    sqlStr.append(sqlText(serialPromptInfo.getItemSerialNo()));
    sqlStr.append("','");
    sqlStr.append(sqlText(serialPromptInfo.getTransaction_type()));
    sqlStr.append("','");
    sqlStr.append(sqlText(serialPromptInfo.getTransaction_No()));
    sqlStr.append("','");
    sqlStr.append(sqlText(serialPromptInfo.getField1()));
    sqlStr.append("','");
    sqlStr.append(sqlText(serialPromptInfo.getField2()));
    sqlStr.append("','");
    sqlStr.append(sqlText(serialPromptInfo.getField3()));
    sqlStr.append("','");
    sqlStr.append(sqlText(serialPromptInfo.getField4()));
    sqlStr.append("','");
    sqlStr.append(sqlText(serialPromptInfo.getField5()));
    sqlStr.append("','");
    sqlStr.append(sqlText(serialPromptInfo.getField6()));
    sqlStr.append("','");
    sqlStr.append(sqlText(serialPromptInfo.getField7()));
    sqlStr.append("','");
    sqlStr.append(sqlText(serialPromptInfo.getField8()));
    sqlStr.append("','");
    sqlStr.append(sqlText(serialPromptInfo.getField9()));
    sqlStr.append("','");
    sqlStr.append(sqlText(serialPromptInfo.getField10()));
    sqlStr.append("','");
    sqlStr.append(sqlText(serialPromptInfo.getCustomerName()));
    sqlStr.append("','");
    sqlStr.append(sqlText(serialPromptInfo.getCustomerAddress()));
    sqlStr.append("','");
    sqlStr.append(sqlText(serialPromptInfo.getVendorName()));
    sqlStr.append("','");
    sqlStr.append(sqlText(serialPromptInfo.getVendorLicence()));
    sqlStr.append("','");
    sqlStr.append(sqlText(serialPromptInfo.getTransactionDate()));
    sqlStr.append("','");
    sqlStr.append(sqlText(serialPromptInfo.getTransClassification()));
    sqlStr.append("')");
    
    getLogger().info(" SqlQuery  " + sqlStr.toString());
    System.out.println("...   "+sqlStr.toString());
    _lresult = execQuery(sqlStr.toString());
    if (_lresult) {
        Communicator.getInstance().sendMessage("main",
              UserManagement.getInstance().getRegisterID(),
              "ptp", "query_publish", "string",
              5, 0L, sqlStr.toString());   
    } else {
      // A failed insert is only logged with its text. Nothing is forwarded.
      Constants.jmsfailedqrylogger.error("Serialization  :insert failed in client table :Qry " + sqlStr.toString());
    }
    return _lresult;
  }


    /**
     * ****************ITEM SERIAL N0 DETAILS*************************************
     *
     * @param itemID
     * @param serialNo
     * @param venue
     * @param store
     * ****************************************************************************
     */
    public boolean isItemSerialNumdetailsSave(String itemID, String serialNo, String venue, String store){

        // Inserts one serial number for the item at the venue and store. On success the text is
        // forwarded as a plain "query" message with 3.
        boolean _lresult = true;
        StringBuffer sqlStr = new StringBuffer("INSERT INTO item_serialnum_details (itemID,serialNo,venue,store) VALUES ('");
        sqlStr.append(itemID);
        sqlStr.append("','");
        sqlStr.append(serialNo);
        sqlStr.append("','");
        sqlStr.append(venue);
        sqlStr.append("','");
        sqlStr.append(store);
        sqlStr.append("') ");
        getLogger().info(" SqlQuery  " + sqlStr.toString());
        _lresult =  execQuery(sqlStr.toString());
        if (_lresult) {
            Communicator.getInstance().sendMessage("main", UserManagement.getInstance().getRegisterID(), "ptp", "query", "string", 3, 0L, sqlStr.toString());
        }
        return _lresult;

    }

    public boolean isItemSerialNumdetailsDelete(String itemID, String serialNo, String venue, String store,String destinationStoreId){
        boolean _lresult = true;
        StringBuffer sqlStr = new StringBuffer("DELETE FROM item_serialnum_details where itemID = '"+itemID+"' and serialNo = '"+serialNo+"' and venue = '"+venue+"' and store = '"+store+"'");
        getLogger().info(" SqlQuery  " + sqlStr.toString());
        _lresult =  execQuery(sqlStr.toString());
        if (_lresult) {
            // the synced query moves the serial number to the destination store instead of deleting it
            String sql = "UPDATE item_serialnum_details SET store = '"+destinationStoreId+"' WHERE itemID = '"+itemID+"' AND serialNo = '"+serialNo+"' ";
            Communicator.getInstance().sendMessage("main", UserManagement.getInstance().getRegisterID(), "ptp", "query", "string", 3, 0L, sql);
        }
        return _lresult;
    }

    /**
     * Verify item's taxID exist in the database
     *
     * @param value taxID of the item
     *
     * @return true if the taxID exists in the database, otherwise false
     */
    public boolean isTaxID( String value) {

        // Calls the three-argument isExist (value, column, table), not the one-argument item
        // search of this class.
        return isExist(value,"TaxID","taxtypes");
    }

    /**
     * Verify item's discount ID exist in the database
     *
     *
     * @param value discount ID of the item
     *
     * @return true if the discount ID exists in the database, otherwise false
     */
    public boolean isDiscntID(String value) {

        // The same existence check, against DiscountID in the discount table.
        return isExist(value,"DiscountID","discount");
    }

    /**
     * Joins the item's SupplierName to a vendor code. serial_prompt_fields has no join condition,
     * so a name comes back only while some fields row has vendor_name_used '1'.
     */
    public String getVendorName(String itemId) {

        String strQry = "SELECT v.Name FROM vendor v,item i,serial_prompt_fields spf WHERE v.VendorCode=i.SupplierName AND i.ItemID='"+itemId+"' AND spf.vendor_name_used = '1' ";
        ArrayList dataList = getData(strQry);
            if(dataList!=null&&dataList.size()>0){
                String[] arr = (String[]) dataList.get(0);
                return arr[0];
            } else {
                return null;
            }

    }

    /**
     * Same shape as getVendorName: the licence number comes back only while some
     * serial_prompt_fields row has vendor_licence_used '1'.
     */
    public String getVendorLicensenumber(String itemId) {

        String strQry = "SELECT v.licensenumber FROM vendor v,item i,serial_prompt_fields spf WHERE v.VendorCode=i.SupplierName AND i.ItemID='"+itemId+"' AND spf.vendor_licence_used = '1' ";
        ArrayList dataList = getData(strQry);
            if(dataList!=null&&dataList.size()>0){
                String[] arr = (String[]) dataList.get(0);
                return arr[0];
            } else {
                return null;
            }

    }

        /**
         * Searches items by one attribute: department, category, subcategory, supplier name, size,
         * style, colour, ALL, or any item column. getRowData1 supplies the full rows, then four
         * tax fields in each row are overwritten by the venue override and then by the store
         * override for the register's store and venue. Rows without an override keep what
         * getRowData1 gave them.
         */
        public ArrayList getData2(String columnName,String value) {

        // Needs UserManagement._employee to be set. Its POS id names the register whose store and
        // venue are used.
        Employee emp = UserManagement._employee;
        String storeId=null;
        String venueId=null;
        // When the register is unknown, store and venue stay null. The override queries then
        // compare c.id with the text 'null'.
        String str = "SELECT r.storeid,s.venueid from register r, store s where r.registerid = '"+emp.getPOSId()+"' and r.storeid = s.storeid";
        ArrayList dataList =  getData(str);
        if(dataList!=null&&dataList.size()>0){
            storeId = ((String[])dataList.get(0))[0];
            venueId = ((String[])dataList.get(0))[1];
        }

        String  sqlStrS=null;
        String  sqlStrV=null;

        ArrayList storeWise = null;
        ArrayList venueWise = null;

        if (columnName.equalsIgnoreCase("department")) {
            // The value sits inside LIKE '%…%', so it matches anywhere in the department name; for
            // example shoe matches Shoes and Snowshoe.
            sqlStrS = "select ItemID,if(a.TaxID is null,'',a.TaxID) TaxID,"
                    + "if(c.taxrate1 is null,0,c.taxrate1) taxrate1,if(c.taxrate2 is null,0,c.taxrate2) taxrate2,"
                    + "if(c.dependant is null || c.dependant = 0,'false','true') dependant,if(c.minTaxable is null,0,c.minTaxable) minTaxable,a.taxinc "
                    + "from item a,department dep,taxtypes_override c where a.taxid=c.taxid and a.departmentID= dep.departmentID and dep.name like '%" + value + "%' and c.id = '"+storeId+"' and c.type = 'S' order by dep.departmentid ";
            storeWise = getData(sqlStrS);

            // The same query with the venue id and type 'V'.
            sqlStrV = "select ItemID,if(a.TaxID is null,'',a.TaxID) TaxID,"
                    + "if(c.taxrate1 is null,0,c.taxrate1) taxrate1,if(c.taxrate2 is null,0,c.taxrate2) taxrate2,"
                    + "if(c.dependant is null || c.dependant = 0,'false','true') dependant,if(c.minTaxable is null,0,c.minTaxable) minTaxable,a.taxinc "
                    + "from item a,department dep,taxtypes_override c where a.taxid=c.taxid and a.departmentID= dep.departmentID and dep.name like '%" + value + "%' and c.id = '"+venueId+"' and c.type = 'V' order by dep.departmentid ";
            venueWise = getData(sqlStrV);
        } else if (columnName.equalsIgnoreCase("category")) {
            sqlStrS = "select ItemID,if(a.TaxID is null,'',a.TaxID) TaxID,"
                    + "if(c.taxrate1 is null,0,c.taxrate1) taxrate1,if(c.taxrate2 is null,0,c.taxrate2) taxrate2,"
                    + "if(c.dependant is null || c.dependant = 0,'false','true') dependant,if(c.minTaxable is null,0,c.minTaxable) minTaxable,a.taxinc "
                    + "from item a,category cat,taxtypes_override c where a.taxid=c.taxid and a.CategoryID= cat.CategoryID and cat.description like '%" + value + "%' and c.id = '"+storeId+"' and c.type = 'S' order by cat.CategoryID ";
            storeWise = getData(sqlStrS);
            sqlStrV = "select ItemID,if(a.TaxID is null,'',a.TaxID) TaxID,"
                    + "if(c.taxrate1 is null,0,c.taxrate1) taxrate1,if(c.taxrate2 is null,0,c.taxrate2) taxrate2,"
                    + "if(c.dependant is null || c.dependant = 0,'false','true') dependant,if(c.minTaxable is null,0,c.minTaxable) minTaxable,a.taxinc "
                    + "from item a,category cat,taxtypes_override c where a.taxid=c.taxid and a.CategoryID= cat.CategoryID and cat.description like '%" + value + "%' and c.id = '"+venueId+"' and c.type = 'V' order by cat.CategoryID ";
            venueWise = getData(sqlStrV);
        } else if (columnName.equalsIgnoreCase("subCategory")) {
            sqlStrS = "select ItemID,if(a.TaxID is null,'',a.TaxID) TaxID,"
                    + "if(c.taxrate1 is null,0,c.taxrate1) taxrate1,if(c.taxrate2 is null,0,c.taxrate2) taxrate2,"
                    + "if(c.dependant is null || c.dependant = 0,'false','true') dependant,if(c.minTaxable is null,0,c.minTaxable) minTaxable,a.taxinc "
                    + "from item a,subcategory subcat,taxtypes_override c where a.taxid=c.taxid and a.SubCategoryID= subcat.SubCategoryID and subcat.description like '%" + value + "%' and c.id = '"+storeId+"' and c.type = 'S' order by subcat.SubCategoryID ";
            storeWise = getData(sqlStrS);
            sqlStrV = "select ItemID,if(a.TaxID is null,'',a.TaxID) TaxID,"
                    + "if(c.taxrate1 is null,0,c.taxrate1) taxrate1,if(c.taxrate2 is null,0,c.taxrate2) taxrate2,"
                    + "if(c.dependant is null || c.dependant = 0,'false','true') dependant,if(c.minTaxable is null,0,c.minTaxable) minTaxable,a.taxinc "
                    + "from item a,subcategory subcat,taxtypes_override c where a.taxid=c.taxid and a.SubCategoryID= subcat.SubCategoryID and subcat.description like '%" + value + "%' and c.id = '"+venueId+"' and c.type = 'V' order by subcat.SubCategoryID ";
            venueWise = getData(sqlStrV);
        } else if (columnName.equalsIgnoreCase("supplierName")) {
            sqlStrS = "select ItemID,if(a.TaxID is null,'',a.TaxID) TaxID,"
                    + "if(c.taxrate1 is null,0,c.taxrate1) taxrate1,if(c.taxrate2 is null,0,c.taxrate2) taxrate2,"
                    + "if(c.dependant is null || c.dependant = 0,'false','true') dependant,if(c.minTaxable is null,0,c.minTaxable) minTaxable,a.taxinc "
                    + "from item a,vendor ven,taxtypes_override c where a.taxid=c.taxid and a.SupplierName= ven.VendorCode and ven.name like '%" + value + "%' and c.id = '"+storeId+"' and c.type = 'S' order by ven.VendorCode ";
            storeWise = getData(sqlStrS);
            sqlStrV = "select ItemID,if(a.TaxID is null,'',a.TaxID) TaxID,"
                    + "if(c.taxrate1 is null,0,c.taxrate1) taxrate1,if(c.taxrate2 is null,0,c.taxrate2) taxrate2,"
                    + "if(c.dependant is null || c.dependant = 0,'false','true') dependant,if(c.minTaxable is null,0,c.minTaxable) minTaxable,a.taxinc "
                    + "from item a,vendor ven,taxtypes_override c where a.taxid=c.taxid and a.SupplierName= ven.VendorCode and ven.name like '%" + value + "%' and c.id = '"+venueId+"' and c.type = 'V' order by ven.VendorCode ";
            venueWise = getData(sqlStrV);
        } else if (columnName.equalsIgnoreCase("size")) {
            sqlStrS = "select ItemID,if(a.TaxID is null,'',a.TaxID) TaxID,"
                    + "if(c.taxrate1 is null,0,c.taxrate1) taxrate1,if(c.taxrate2 is null,0,c.taxrate2) taxrate2,"
                    + "if(c.dependant is null || c.dependant = 0,'false','true') dependant,if(c.minTaxable is null,0,c.minTaxable) minTaxable,a.taxinc "
                    + "from item a, size sze,taxtypes_override c where a.taxid=c.taxid and a.SizeID= sze.SizeID and sze.description like '%" + value + "%' and c.id = '"+storeId+"' and c.type = 'S' order by sze.description ";
            storeWise = getData(sqlStrS);
            sqlStrV = "select ItemID,if(a.TaxID is null,'',a.TaxID) TaxID,"
                    + "if(c.taxrate1 is null,0,c.taxrate1) taxrate1,if(c.taxrate2 is null,0,c.taxrate2) taxrate2,"
                    + "if(c.dependant is null || c.dependant = 0,'false','true') dependant,if(c.minTaxable is null,0,c.minTaxable) minTaxable,a.taxinc "
                    + "from item a,size sze,taxtypes_override c where a.taxid=c.taxid and a.SizeID= sze.SizeID and sze.description like '%" + value + "%' and c.id = '"+venueId+"' and c.type = 'V' order by sze.description ";
            venueWise = getData(sqlStrV);
        } else if (columnName.equalsIgnoreCase("style")) {
            sqlStrS = "select ItemID,if(a.TaxID is null,'',a.TaxID) TaxID,"
                    + "if(c.taxrate1 is null,0,c.taxrate1) taxrate1,if(c.taxrate2 is null,0,c.taxrate2) taxrate2,"
                    + "if(c.dependant is null || c.dependant = 0,'false','true') dependant,if(c.minTaxable is null,0,c.minTaxable) minTaxable,a.taxinc "
                    + "from item a,style sty,taxtypes_override c where a.taxid=c.taxid and a.StyleID= sty.StyleID and sty.description like '%" + value + "%' and c.id = '"+storeId+"' and c.type = 'S' order by sty.description ";
            storeWise = getData(sqlStrS);
            sqlStrV = "select ItemID,if(a.TaxID is null,'',a.TaxID) TaxID,"
                    + "if(c.taxrate1 is null,0,c.taxrate1) taxrate1,if(c.taxrate2 is null,0,c.taxrate2) taxrate2,"
                    + "if(c.dependant is null || c.dependant = 0,'false','true') dependant,if(c.minTaxable is null,0,c.minTaxable) minTaxable,a.taxinc "
                    + "from item a,style sty,taxtypes_override c where a.taxid=c.taxid and a.StyleID= sty.StyleID and sty.description like '%" + value + "%' and c.id = '"+venueId+"' and c.type = 'V' order by sty.description ";
            venueWise = getData(sqlStrV);
        } else if (columnName.equalsIgnoreCase("color")) {
            sqlStrS = "select ItemID,if(a.TaxID is null,'',a.TaxID) TaxID,"
                    + "if(c.taxrate1 is null,0,c.taxrate1) taxrate1,if(c.taxrate2 is null,0,c.taxrate2) taxrate2,"
                    + "if(c.dependant is null || c.dependant = 0,'false','true') dependant,if(c.minTaxable is null,0,c.minTaxable) minTaxable,a.taxinc "
                    + "from item a,color colr,taxtypes_override c where a.taxid=c.taxid and a.ColorID= colr.ColorID and colr.description like '%" + value + "%' and c.id = '"+storeId+"' and c.type = 'S' order by colr.description ";
            storeWise = getData(sqlStrS);
            sqlStrV = "select ItemID,if(a.TaxID is null,'',a.TaxID) TaxID,"
                    + "if(c.taxrate1 is null,0,c.taxrate1) taxrate1,if(c.taxrate2 is null,0,c.taxrate2) taxrate2,"
                    + "if(c.dependant is null || c.dependant = 0,'false','true') dependant,if(c.minTaxable is null,0,c.minTaxable) minTaxable,a.taxinc "
                    + "from item a,color colr,taxtypes_override c where a.taxid=c.taxid and a.ColorID= colr.ColorID and colr.description like '%" + value + "%' and c.id = '"+venueId+"' and c.type = 'V' order by colr.description ";
            venueWise = getData(sqlStrV);
        } else if (columnName.equalsIgnoreCase("ALL")) {
            // For ALL, value is appended after the WHERE clause as it is, so it must be further
            // SQL, such as and a.Status = 'Active', or empty.
            sqlStrS = "select ItemID,if(a.TaxID is null,'',a.TaxID) TaxID,"
                    + "if(c.taxrate1 is null,0,c.taxrate1) taxrate1, "
                    + "if(c.taxrate2 is null,0,c.taxrate2) taxrate2, if(c.dependant is null || c.dependant = 0,'false','true') dependant, "
                    + "if(c.minTaxable is null,0,c.minTaxable) minTaxable,a.taxinc "
                    + " from item a left outer join " 
                    + "color co on a.ColorID= co.ColorID left outer join size si on a.sizeid=si.sizeid left outer join "
                    + "style st on a.styleid=st.styleid ,vendor ve,category ca,subcategory sc,department de, taxtypes_override c where a.taxid=c.taxid "
                    + " and a.departmentid=de.departmentid and a.categoryid=ca.categoryid "
                    + " and a.subcategoryid=sc.subcategoryid and a.suppliername=ve.vendorcode and c.id = '"+storeId+"' and c.type = 'S' " + value;
            storeWise = getData(sqlStrS);
            sqlStrV = "select ItemID,if(a.TaxID is null,'',a.TaxID) TaxID,"
                    + "if(c.taxrate1 is null,0,c.taxrate1) taxrate1, "
                    + "if(c.taxrate2 is null,0,c.taxrate2) taxrate2, if(c.dependant is null || c.dependant = 0,'false','true') dependant, "
                    + "if(c.minTaxable is null,0,c.minTaxable) minTaxable,a.taxinc "
                    + " from item a left outer join "
                    + "color co on a.ColorID= co.ColorID left outer join size si on a.sizeid=si.sizeid left outer join "
                    + "style st on a.styleid=st.styleid ,vendor ve,category ca,subcategory sc,department de, taxtypes_override c where a.taxid=c.taxid "
                    + " and a.departmentid=de.departmentid and a.categoryid=ca.categoryid "
                    + " and a.subcategoryid=sc.subcategoryid and a.suppliername=ve.vendorcode and c.id = '"+venueId+"' and c.type = 'V' " + value;
            venueWise = getData(sqlStrV);
        } else {
            // Any other columnName is used as an item column both in the filter and in the ORDER
            // BY. This branch also selects CostPrice as UnitCost, which moves taxinc to index 7.
            sqlStrS = "select ItemID,if(a.TaxID is null,'',a.TaxID) TaxID,"
                    + "if(c.taxrate1 is null,0,c.taxrate1) taxrate1,if(c.taxrate2 is null,0,c.taxrate2) taxrate2,"
                    + "if(c.dependant is null || c.dependant = 0,'false','true') dependant,if(c.minTaxable is null,0,c.minTaxable) minTaxable, "
                    + "a.CostPrice UnitCost,a.taxinc "
                    + "from item a ,taxtypes_override c where a.taxid=c.taxid and a." + columnName + " like '%" + value + "%' and c.id = '"+storeId+"' and c.type = 'S' order by " + columnName + "";
            storeWise = getData(sqlStrS);
            sqlStrV = "select ItemID,if(a.TaxID is null,'',a.TaxID) TaxID,"
                    + "if(c.taxrate1 is null,0,c.taxrate1) taxrate1,if(c.taxrate2 is null,0,c.taxrate2) taxrate2,"
                    + "if(c.dependant is null || c.dependant = 0,'false','true') dependant,if(c.minTaxable is null,0,c.minTaxable) minTaxable, "
                    + "a.CostPrice UnitCost,a.taxinc "
                    + "from item a ,taxtypes_override c where a.taxid=c.taxid and a." + columnName + " like '%" + value + "%' and c.id = '"+venueId+"' and c.type = 'V' order by " + columnName + "";
            venueWise = getData(sqlStrV);
        }
        //first get all the rows, then override their tax values with the venue-wise and after that the store-wise data.
        //store-wise entries win over venue-wise entries for the same item.
        ArrayList finalList = getRowData1(value, columnName, "Item", "Active");
        // Drops from venueWise each item that also has a store override, so the venue pass leaves
        // those items to the store pass. Example: store {A} and venue {A, B} leave venue {B}.
        if (venueWise!=null && venueWise.size()>0 && storeWise!=null && storeWise.size()>0){
            String itemId =null;
            for (int i=0;i<storeWise.size();i++){
                itemId = ((String[])storeWise.get(i))[0];
                for (int j=0;j<venueWise.size();j++){
                    if (((String[])venueWise.get(j))[0].equalsIgnoreCase(itemId)){
                        // Removing by index and then breaking keeps the inner loop valid. Only the
                        // first venue row with that id is dropped.
                        venueWise.remove(j);
                        break;
                    }
                }
            }
        }
        // The venue pass runs first. The store pass below writes over the same four fields.
        if (venueWise!=null && venueWise.size()>0){
            String itemId =null;
            for (int i=0;i<venueWise.size();i++){
                itemId = ((String[])venueWise.get(i))[0];
                for (int j=0;j<finalList.size();j++){
                    // Ids are compared ignoring case. The inner loop breaks on its first hit, so
                    // only one final row per override is updated.
                    if (((String[])finalList.get(j))[0].equalsIgnoreCase(itemId)){
                        ((String[])finalList.get(j))[6] = ((String[])venueWise.get(i))[2];
                        ((String[])finalList.get(j))[7] = ((String[])venueWise.get(i))[3];
                        ((String[])finalList.get(j))[8] = ((String[])venueWise.get(i))[4];
                        ((String[])finalList.get(j))[9] = ((String[])venueWise.get(i))[5];
                        break;
                    }
                }
            }
        }
        // The store pass writes the same four fields as the venue pass.
        if (storeWise != null && storeWise.size() > 0) {
            String itemId = null;
            for (int i = 0; i < storeWise.size(); i++) {
                itemId = ((String[]) storeWise.get(i))[0];
                for (int j = 0; j < finalList.size(); j++) {
                    if (((String[]) finalList.get(j))[0].equalsIgnoreCase(itemId)) {
                        ((String[]) finalList.get(j))[6] = ((String[]) storeWise.get(i))[2];
                        ((String[]) finalList.get(j))[7] = ((String[]) storeWise.get(i))[3];
                        ((String[]) finalList.get(j))[8] = ((String[]) storeWise.get(i))[4];
                        ((String[]) finalList.get(j))[9] = ((String[]) storeWise.get(i))[5];
                        break;
                    }
                }
            }
        }
        return finalList;
    }
       /**
        * Prepares query on a fresh getConnection(). The con argument is overwritten before use, so
        * whatever the caller passes has no effect. An SQLException is logged and rethrown as the
        * unchecked DatabaseException.
        */
       public PreparedStatement getPreparedStatement(String query,Connection con){
        try {
            con = getConnection();
            return con.prepareStatement(query);
        } catch (SQLException sqe) {
            getLogger().error("error while getting prepared statement",sqe);
            throw new DatabaseException("error while getting prepared statement",sqe);
        }
        
    }

    /**
     * The bound-parameter form of the attribute search. value is cleaned by
     * Miscellaneous.removeSpclChars and bound inside %…%, and the store and venue ids are bound
     * too; each override row also carries minTaxable2 at index 7. Throws DatabaseException when
     * there is no connection or an SQL step fails, and calls closeConnection() on the way out once
     * a connection was obtained.
     */
    public ArrayList getData(String columnName, String value) {
        Connection con = null;
        try {
            con = getConnection();
            PreparedStatement pst = null;
            if (con != null) {
                Employee emp = UserManagement._employee;
                String storeId = null;
                String venueId = null;
                String registerQuery = "SELECT r.storeid,s.venueid from register r, store s where r.registerid = ? and r.storeid = s.storeid";
                pst = getPreparedStatement(registerQuery, con);
                pst.setString(1, emp.getPOSId());
                ArrayList dataList = executePreparedStatement(pst);
                if (dataList != null && dataList.size() > 0) {
                    storeId = ((String[]) dataList.get(0))[0];
                    venueId = ((String[]) dataList.get(0))[1];
                }
                ArrayList storeWise = null;
                ArrayList venueWise = null;
                if (columnName.equalsIgnoreCase("department")) {
                    String sqlStrS = "select ItemID,if(a.TaxID is null,'',a.TaxID) TaxID,if(c.taxrate1 is null,0,c.taxrate1) taxrate1, if(c.taxrate2 is null,0,c.taxrate2) taxrate2,if(c.dependant is null || c.dependant = 0,'false','true') dependant, if(c.minTaxable is null,0,c.minTaxable) minTaxable,a.taxinc,if(c.minTaxable2 is null,0,c.minTaxable2) minTaxable2 from item a,department dep,taxtypes_override c where a.taxid=c.taxid " + " and a.departmentID= dep.departmentID and dep.name like ? and c.id = ? and c.type = 'S' order by dep.departmentid ";
                    pst = getPreparedStatement(sqlStrS, con);
                    // The wildcards wrap the cleaned value, so shoe becomes %shoe% and matches any
                    // name that contains it.
                    pst.setString(1, "%" + Miscellaneous.removeSpclChars(value) + "%");
                    pst.setString(2, storeId);
                    storeWise = executePreparedStatement(pst);
                    String sqlStrV = "select ItemID,if(a.TaxID is null,'',a.TaxID) TaxID,if(c.taxrate1 is null,0,c.taxrate1) taxrate1, if(c.taxrate2 is null,0,c.taxrate2) taxrate2,if(c.dependant is null || c.dependant = 0,'false','true') dependant, if(c.minTaxable is null,0,c.minTaxable) minTaxable,a.taxinc,if(c.minTaxable2 is null,0,c.minTaxable2) minTaxable2 from item a,department dep,taxtypes_override c where a.taxid=c.taxid " + " and a.departmentID= dep.departmentID and dep.name like ? and c.id = ? and c.type = 'V' order by dep.departmentid ";
                    // con is fetched again before the venue query, though getPreparedStatement
                    // takes its own connection anyway.
                    con = getConnection();
                    pst = getPreparedStatement(sqlStrV, con);
                    pst.setString(1, "%" + Miscellaneous.removeSpclChars(value) + "%");
                    pst.setString(2, venueId);
                    venueWise = executePreparedStatement(pst);
                } else if (columnName.equalsIgnoreCase("category")) {
                    con = getConnection();
                    String sqlStrS = "select ItemID,if(a.TaxID is null,'',a.TaxID) TaxID,if(c.taxrate1 is null,0,c.taxrate1) taxrate1,if(c.taxrate2 is null,0,c.taxrate2) taxrate2,if(c.dependant is null || c.dependant = 0,'false','true') dependant,if(c.minTaxable is null,0,c.minTaxable) minTaxable,a.taxinc, if(c.minTaxable2 is null,0,c.minTaxable2) minTaxable2 from item a,category cat,taxtypes_override c where a.taxid=c.taxid and a.CategoryID= cat.CategoryID and cat.description like ? and c.id = ? and c.type = 'S' order by cat.CategoryID ";
                    pst = getPreparedStatement(sqlStrS, con);
                    pst.setString(1, "%" + Miscellaneous.removeSpclChars(value) + "%");
                    pst.setString(2, storeId);
                    storeWise = executePreparedStatement(pst);
                    String sqlStrV = "select ItemID,if(a.TaxID is null,'',a.TaxID) TaxID,if(c.taxrate1 is null,0,c.taxrate1) taxrate1,if(c.taxrate2 is null,0,c.taxrate2) taxrate2,if(c.dependant is null || c.dependant = 0,'false','true') dependant,if(c.minTaxable is null,0,c.minTaxable) minTaxable,a.taxinc, if(c.minTaxable2 is null,0,c.minTaxable2) minTaxable2 from item a,category cat,taxtypes_override c where a.taxid=c.taxid and a.CategoryID= cat.CategoryID and cat.description like ? and c.id = ? and c.type = 'V' order by cat.CategoryID ";
                    pst = getPreparedStatement(sqlStrV, con);
                    pst.setString(1, "%" + Miscellaneous.removeSpclChars(value) + "%");
                    pst.setString(2, venueId);
                    venueWise = executePreparedStatement(pst);
                } else if (columnName.equalsIgnoreCase("subCategory")) {
                    con = getConnection();
                    String sqlStrS = "select ItemID,if(a.TaxID is null,'',a.TaxID) TaxID,if(c.taxrate1 is null,0,c.taxrate1) taxrate1,if(c.taxrate2 is null,0,c.taxrate2) taxrate2,if(c.dependant is null || c.dependant = 0,'false','true') dependant,if(c.minTaxable is null,0,c.minTaxable) minTaxable,a.taxinc, if(c.minTaxable2 is null,0,c.minTaxable2) minTaxable2 from item a,subcategory subcat,taxtypes_override c where a.taxid=c.taxid and a.SubCategoryID= subcat.SubCategoryID and subcat.description like ? and c.id = ? and c.type = 'S' order by subcat.SubCategoryID ";
                    pst = getPreparedStatement(sqlStrS, con);
                    pst.setString(1, "%" + Miscellaneous.removeSpclChars(value) + "%");
                    pst.setString(2, storeId);
                    storeWise = executePreparedStatement(pst);
                    String sqlStrV = "select ItemID,if(a.TaxID is null,'',a.TaxID) TaxID,if(c.taxrate1 is null,0,c.taxrate1) taxrate1,if(c.taxrate2 is null,0,c.taxrate2) taxrate2,if(c.dependant is null || c.dependant = 0,'false','true') dependant,if(c.minTaxable is null,0,c.minTaxable) minTaxable,a.taxinc, if(c.minTaxable2 is null,0,c.minTaxable2) minTaxable2 from item a,subcategory subcat,taxtypes_override c where a.taxid=c.taxid and a.SubCategoryID= subcat.SubCategoryID and subcat.description like ? and c.id = ? and c.type = 'V' order by subcat.SubCategoryID ";
                    pst = getPreparedStatement(sqlStrV, con);
                    pst.setString(1, "%" + Miscellaneous.removeSpclChars(value) + "%");
                    pst.setString(2, venueId);
                    venueWise = executePreparedStatement(pst);
                } else if (columnName.equalsIgnoreCase("supplierName")) {
                    con = getConnection();
                    String sqlStrS = "select ItemID,if(a.TaxID is null,'',a.TaxID) TaxID,if(c.taxrate1 is null,0,c.taxrate1) taxrate1,if(c.taxrate2 is null,0,c.taxrate2) taxrate2,if(c.dependant is null || c.dependant = 0,'false','true') dependant,if(c.minTaxable is null,0,c.minTaxable) minTaxable,a.taxinc, if(c.minTaxable2 is null,0,c.minTaxable2) minTaxable2 from item a,vendor ven,taxtypes_override c where a.taxid=c.taxid and a.SupplierName= ven.VendorCode and ven.name like ? and c.id = ? and c.type = 'S' order by ven.VendorCode ";
                    pst = getPreparedStatement(sqlStrS, con);
                    pst = getPreparedStatement(sqlStrS, con);
                    pst.setString(1, "%" + Miscellaneous.removeSpclChars(value) + "%");
                    pst.setString(2, storeId);
                    storeWise = executePreparedStatement(pst);
                    String sqlStrV = "select ItemID,if(a.TaxID is null,'',a.TaxID) TaxID,if(c.taxrate1 is null,0,c.taxrate1) taxrate1,if(c.taxrate2 is null,0,c.taxrate2) taxrate2,if(c.dependant is null || c.dependant = 0,'false','true') dependant,if(c.minTaxable is null,0,c.minTaxable) minTaxable,a.taxinc, if(c.minTaxable2 is null,0,c.minTaxable2) minTaxable2 from item a,vendor ven,taxtypes_override c where a.taxid=c.taxid and a.SupplierName= ven.VendorCode and ven.name like ? and c.id = ? and c.type = 'V' order by ven.VendorCode ";
                    pst = getPreparedStatement(sqlStrV, con);
                    pst.setString(1, "%" + Miscellaneous.removeSpclChars(value) + "%");
                    pst.setString(2, venueId);
                    venueWise = executePreparedStatement(pst);
                } else if (columnName.equalsIgnoreCase("size")) {
                    con = getConnection();
                    String sqlStrS = "select ItemID,if(a.TaxID is null,'',a.TaxID) TaxID,if(c.taxrate1 is null,0,c.taxrate1) taxrate1,if(c.taxrate2 is null,0,c.taxrate2) taxrate2,if(c.dependant is null || c.dependant = 0,'false','true') dependant,if(c.minTaxable is null,0,c.minTaxable) minTaxable,a.taxinc, if(c.minTaxable2 is null,0,c.minTaxable2) minTaxable2 from item a, size sze,taxtypes_override c where a.taxid=c.taxid and a.SizeID= sze.SizeID and sze.description like ? and c.id = ? and c.type = 'S' order by sze.description ";
                    pst = getPreparedStatement(sqlStrS, con);
                    pst.setString(1, "%" + Miscellaneous.removeSpclChars(value) + "%");
                    pst.setString(2, storeId);
                    storeWise = executePreparedStatement(pst);
                    String sqlStrV = "select ItemID,if(a.TaxID is null,'',a.TaxID) TaxID,if(c.taxrate1 is null,0,c.taxrate1) taxrate1,if(c.taxrate2 is null,0,c.taxrate2) taxrate2,if(c.dependant is null || c.dependant = 0,'false','true') dependant,if(c.minTaxable is null,0,c.minTaxable) minTaxable,a.taxinc, if(c.minTaxable2 is null,0,c.minTaxable2) minTaxable2 from item a,size sze,taxtypes_override c where a.taxid=c.taxid and a.SizeID= sze.SizeID and sze.description like ? and c.id = ? and c.type = 'V' order by sze.description ";
                    pst = getPreparedStatement(sqlStrV, con);
                    pst.setString(1, "%" + Miscellaneous.removeSpclChars(value) + "%");
                    pst.setString(2, venueId);
                    venueWise = executePreparedStatement(pst);
                } else if (columnName.equalsIgnoreCase("style")) {
                    con = getConnection();
                    String sqlStrS = "select ItemID,if(a.TaxID is null,'',a.TaxID) TaxID,if(c.taxrate1 is null,0,c.taxrate1) taxrate1,if(c.taxrate2 is null,0,c.taxrate2) taxrate2,if(c.dependant is null || c.dependant = 0,'false','true') dependant,if(c.minTaxable is null,0,c.minTaxable) minTaxable,a.taxinc, if(c.minTaxable2 is null,0,c.minTaxable2) minTaxable2 from item a,style sty,taxtypes_override c where a.taxid=c.taxid and a.StyleID= sty.StyleID and sty.description like ? and c.id = ? and c.type = 'S' order by sty.description ";
                    pst = getPreparedStatement(sqlStrS, con);
                    pst.setString(1, "%" + Miscellaneous.removeSpclChars(value) + "%");
                    pst.setString(2, storeId);
                    storeWise = executePreparedStatement(pst);
                    String sqlStrV = "select ItemID,if(a.TaxID is null,'',a.TaxID) TaxID,if(c.taxrate1 is null,0,c.taxrate1) taxrate1,if(c.taxrate2 is null,0,c.taxrate2) taxrate2,if(c.dependant is null || c.dependant = 0,'false','true') dependant,if(c.minTaxable is null,0,c.minTaxable) minTaxable,a.taxinc, if(c.minTaxable2 is null,0,c.minTaxable2) minTaxable2 from item a,style sty,taxtypes_override c where a.taxid=c.taxid and a.StyleID= sty.StyleID and sty.description like ? and c.id = ? and c.type = 'V' order by sty.description ";
                    pst = getPreparedStatement(sqlStrV, con);
                    pst.setString(1, "%" + Miscellaneous.removeSpclChars(value) + "%");
                    pst.setString(2, venueId);
                    venueWise = executePreparedStatement(pst);
                } else if (columnName.equalsIgnoreCase("color")) {
                    con = getConnection();
                    String sqlStrS = "select ItemID,if(a.TaxID is null,'',a.TaxID) TaxID,if(c.taxrate1 is null,0,c.taxrate1) taxrate1,if(c.taxrate2 is null,0,c.taxrate2) taxrate2,if(c.dependant is null || c.dependant = 0,'false','true') dependant,if(c.minTaxable is null,0,c.minTaxable) minTaxable,a.taxinc, if(c.minTaxable2 is null,0,c.minTaxable2) minTaxable2  from item a,color colr,taxtypes_override c where a.taxid=c.taxid and a.ColorID= colr.ColorID and colr.description like ? and c.id = ? and c.type = 'S' order by colr.description ";
                    pst = getPreparedStatement(sqlStrS, con);
                    pst.setString(1, "%" + Miscellaneous.removeSpclChars(value) + "%");
                    pst.setString(2, storeId);
                    storeWise = executePreparedStatement(pst);
                    String sqlStrV = "select ItemID,if(a.TaxID is null,'',a.TaxID) TaxID,if(c.taxrate1 is null,0,c.taxrate1) taxrate1,if(c.taxrate2 is null,0,c.taxrate2) taxrate2,if(c.dependant is null || c.dependant = 0,'false','true') dependant,if(c.minTaxable is null,0,c.minTaxable) minTaxable,a.taxinc, if(c.minTaxable2 is null,0,c.minTaxable2) minTaxable2 from item a,color colr,taxtypes_override c where a.taxid=c.taxid and a.ColorID= colr.ColorID and colr.description like ? and c.id = ? and c.type = 'V' order by colr.description ";
                    pst = getPreparedStatement(sqlStrV, con);
                    pst.setString(1, "%" + Miscellaneous.removeSpclChars(value) + "%");
                    pst.setString(2, venueId);
                    venueWise = executePreparedStatement(pst);
                } else if (columnName.equalsIgnoreCase("ALL")) {
                    con = getConnection();
                    // The ALL branch still builds text holding the store id, venue id and value,
                    // and runs it through getData(String). value is raw SQL appended after the
                    // WHERE clause. These rows add Image at index 8.
                    String sqlStrS = "select ItemID,if(a.TaxID is null,'',a.TaxID) TaxID,if(c.taxrate1 is null,0,c.taxrate1) taxrate1, if(c.taxrate2 is null,0,c.taxrate2) taxrate2, if(c.dependant is null || c.dependant = 0,'false','true') dependant, if(c.minTaxable is null,0,c.minTaxable) minTaxable,a.taxinc,if(c.minTaxable2 is null,0,c.minTaxable2) minTaxable2,Image" + " from item a left outer join color co on a.ColorID= co.ColorID left outer join size si on a.sizeid=si.sizeid left outer join brand br on a.brandid=br.brandid " + " left outer join season se on a.seasonid=se.seasonid " + " left outer join style st on a.styleid=st.styleid" + " ,vendor ve,category ca,subcategory sc,department de, taxtypes_override c where a.taxid=c.taxid " + " and a.departmentid=de.departmentid and a.categoryid=ca.categoryid " + " and a.subcategoryid=sc.subcategoryid and a.suppliername=ve.vendorcode and c.id = '" + storeId + "' and c.type = 'S' " + value;
                    storeWise = getData(sqlStrS);
                    String sqlStrV = "select ItemID,if(a.TaxID is null,'',a.TaxID) TaxID,if(c.taxrate1 is null,0,c.taxrate1) taxrate1, if(c.taxrate2 is null,0,c.taxrate2) taxrate2, if(c.dependant is null || c.dependant = 0,'false','true') dependant, if(c.minTaxable is null,0,c.minTaxable) minTaxable,a.taxinc, if(c.minTaxable2 is null,0,c.minTaxable2) minTaxable2 ,Image" + " from item a left outer join color co on a.ColorID= co.ColorID left outer join size si on a.sizeid=si.sizeid left outer join brand br on a.brandid=br.brandid " + " left outer join season se on a.seasonid=se.seasonid " + " left outer join style st on a.styleid=st.styleid" + " ,vendor ve,category ca,subcategory sc,department de, taxtypes_override c where a.taxid=c.taxid " + " and a.departmentid=de.departmentid and a.categoryid=ca.categoryid " + " and a.subcategoryid=sc.subcategoryid and a.suppliername=ve.vendorcode and c.id = '" + venueId + "' and c.type = 'V' " + value;
                    venueWise = getData(sqlStrV);
                } else {
                    con = getConnection();
                    // columnName is part of the SQL text, and only the value and the id are bound.
                    // UnitCost sits at index 6, taxinc at 7 and minTaxable2 at 8.
                    String sqlStrS = "select ItemID,if(a.TaxID is null,'',a.TaxID) TaxID,if(c.taxrate1 is null,0,c.taxrate1) taxrate1,if(c.taxrate2 is null,0,c.taxrate2) taxrate2,if(c.dependant is null || c.dependant = 0,'false','true') dependant,if(c.minTaxable is null,0,c.minTaxable) minTaxable, a.CostPrice UnitCost,a.taxinc, if(c.minTaxable2 is null,0,c.minTaxable2) minTaxable2 from item a " + ",taxtypes_override c where a.taxid=c.taxid and a." + columnName + " like ? and c.id = ? and c.type = 'S' order by " + columnName + "";
                    pst = getPreparedStatement(sqlStrS, con);
                    pst.setString(1, "%" + Miscellaneous.removeSpclChars(value) + "%");
                    pst.setString(2, storeId);
                    storeWise = executePreparedStatement(pst);
                    String sqlStrV = "select ItemID,if(a.TaxID is null,'',a.TaxID) TaxID,if(c.taxrate1 is null,0,c.taxrate1) taxrate1,if(c.taxrate2 is null,0,c.taxrate2) taxrate2,if(c.dependant is null || c.dependant = 0,'false','true') dependant,if(c.minTaxable is null,0,c.minTaxable) minTaxable, a.CostPrice UnitCost,a.taxinc, if(c.minTaxable2 is null,0,c.minTaxable2) minTaxable2 from item a " + ",taxtypes_override c where a.taxid=c.taxid and a." + columnName + " like ? and c.id = ? and c.type = 'V' order by " + columnName + "";
                    con = getConnection();
                    pst = getPreparedStatement(sqlStrV, con);
                    pst.setString(1, "%" + Miscellaneous.removeSpclChars(value) + "%");
                    pst.setString(2, venueId);
                    venueWise = executePreparedStatement(pst);
                }
                // getRowData1 gives the full item rows that the override passes below patch.
                ArrayList finalList = getRowData1(value, columnName, "Item", "Active");
                // Store-level tax overrides take precedence over venue-level ones for the same item
                if (venueWise != null && venueWise.size() > 0 && storeWise != null && storeWise.size() > 0) {
                    String itemId = null;
                    for (int i = 0; i < storeWise.size(); i++) {
                        itemId = ((String[]) storeWise.get(i))[0];
                        for (int j = 0; j < venueWise.size(); j++) {
                            if (((String[]) venueWise.get(j))[0].equalsIgnoreCase(itemId)) {
                                venueWise.remove(j);
                                break;
                            }
                        }
                    }
                }
                if (venueWise != null && venueWise.size() > 0) {
                    String itemId = null;
                    for (int i = 0; i < venueWise.size(); i++) {
                        itemId = ((String[]) venueWise.get(i))[0];
                        for (int j = 0; j < finalList.size(); j++) {
                            if (((String[]) finalList.get(j))[0].equalsIgnoreCase(itemId)) {
                                ((String[]) finalList.get(j))[6] = ((String[]) venueWise.get(i))[2];
                                ((String[]) finalList.get(j))[7] = ((String[]) venueWise.get(i))[3];
                                ((String[]) finalList.get(j))[8] = ((String[]) venueWise.get(i))[4];
                                ((String[]) finalList.get(j))[9] = ((String[]) venueWise.get(i))[5];
                                break;
                            }
                        }
                    }
                }
                if (storeWise != null && storeWise.size() > 0) {
                    String itemId = null;
                    for (int i = 0; i < storeWise.size(); i++) {
                        itemId = ((String[]) storeWise.get(i))[0];
                        for (int j = 0; j < finalList.size(); j++) {
                            if (((String[]) finalList.get(j))[0].equalsIgnoreCase(itemId)) {
                                ((String[]) finalList.get(j))[6] = ((String[]) storeWise.get(i))[2];
                                ((String[]) finalList.get(j))[7] = ((String[]) storeWise.get(i))[3];
                                ((String[]) finalList.get(j))[8] = ((String[]) storeWise.get(i))[4];
                                ((String[]) finalList.get(j))[9] = ((String[]) storeWise.get(i))[5];
                                break;
                            }
                        }
                    }
                }
                return finalList;
            } else {
                // A missing connection is reported with the same DatabaseException as a failed SQL
                // step.
                throw new DatabaseException("Exception while getiing data while searching for item");
            }
        } catch (SQLException sqe) {
            getLogger().error("sqe.getExcepton" + sqe);
            throw new DatabaseException("Exception while getiing data while searching for item");
        } finally {
            if (con != null) {
                // Runs on every exit path where a connection was obtained, after the return value
                // has been computed.
                closeConnection();
            }
        }
    }

    /**
     * Six columns: itemid, name, upc, sellingprice, taxid and discountid.
     */
    public ArrayList getItem(String itemId) {
        String itemQuery = "SELECT i.itemid,i.name,i.upc,i.sellingprice,i.taxid,i.discountid from item i where i.itemid = ?";
        return getItemData(itemQuery, itemId);
    }

    /**
     * Runs a one-parameter item query and closes the connection afterwards. Both a missing
     * connection and an SQL error become DatabaseException.
     */
    private ArrayList getItemData(String query, String itemId) {
        Connection con = null;
        try {
            con = getConnection();
            if (con == null) {
                throw new DatabaseException("Exception while getiing data for item");
            }
            PreparedStatement pst = getPreparedStatement(query, con);
            pst.setString(1, itemId);
            return executePreparedStatement(pst);
        } catch (SQLException sqe) {
            getLogger().error("sqe.getExcepton" + sqe);
            throw new DatabaseException("Exception while getiing data for item");
        } finally {
            if (con != null) {
                closeConnection();
            }
        }
    }

    /**
     * The same lookup with 23 columns, ending in NoDiscountFlag. The id passes through
     * Miscellaneous.allowSpclChars before it is bound. When the item exists, insertStoreBalance
     * also sends an opening-balance insert.
     */
    public ArrayList getItem(String itemId, String strQuantity) {
        itemId = Miscellaneous.allowSpclChars(itemId);
        String itemQuery = "SELECT i.itemid,i.name,i.upc,i.sellingprice,i.taxid,i.discountid,i.CategoryID,i.SubCategoryID,i.TypeID,i.SizeID,i.StyleID,i.ColorID,i.BrandID,i.SeasonID,i.serializationlevel,i.QuantityOnHand,i.SupplierName,i.RoyaltyLevel,i.DepartmentID,i.CostPrice,i.SellingPrice,i.TaxInc,i.NoDiscountFlag from item i where i.itemid = ?";
        ArrayList dataList = getItemData(itemQuery, itemId);
        if (dataList != null && dataList.size() > 0) {
            // The balance message is sent on every successful lookup, so two calls send two
            // inserts.
            insertStoreBalance(itemId, strQuantity);
        }
        return dataList;
    }
    
    /**
     * The first 22 columns of getItem(itemId, strQuantity), without NoDiscountFlag, without the
     * store-balance message and without the allowSpclChars step.
     */
    public ArrayList getItemByType(String itemId)
    {
        String query = "SELECT i.itemid,i.name,i.upc,i.sellingprice,i.taxid,i.discountid,i.CategoryID,"
                + "i.SubCategoryID,i.TypeID,i.SizeID,i.StyleID,i.ColorID,i.BrandID,i.SeasonID,i.serializationlevel,"
                + "i.QuantityOnHand,i.SupplierName,i.RoyaltyLevel,i.DepartmentID,i.CostPrice,i.SellingPrice,i.TaxInc from item i where i.itemid = ?";
        return getParameterizedData(query, itemId);
    }
    
    /**
     * Sends an insert of the item's opening balance OB at the user's store, but does not run it
     * locally. A null or blank quantity becomes "0".
     */
    public void insertStoreBalance(String itemId,String strQuantity){
    //Inserting store balance for the item in store balance table    
    String queryUpdateStoreQuantity = "";
    String strStoreQuantity = "";    
        if (strQuantity != null && strQuantity.trim().length() > 0) {
            strStoreQuantity = strQuantity;
        } else {
            strStoreQuantity = "0";
        }

        queryUpdateStoreQuantity = "INSERT INTO storebalances (StoreID,ItemID,OB) VALUES ('" + UserManagement.getInstance().getStoreId()
                + "','" + itemId
                + "','" + strStoreQuantity
                + "')";
        // Sent as "query" with 3, the same as add(Item) uses for this table.
        Communicator.getInstance().sendMessage("main", UserManagement.getInstance().getRegisterID(),
				"ptp", "query", "string", 3, 0L, queryUpdateStoreQuantity.toString());
    }
    
    /**
     * The same six columns as getItem(itemId), keyed by UPC. Can return several rows.
     */
    public ArrayList getItemUPC(String itemUPC)
    {
        String query = "SELECT i.itemid,i.name,i.upc,i.sellingprice,i.taxid,i.discountid from item i where i.UPC = ?";
        return getParameterizedData(query, itemUPC);
    }
    /**
     * Picks the tax row for the tax id with rising priority: the base taxtypes row, then a store
     * override, then a venue override, each replacing the previous one when it returns rows.
     * Example: base, store and venue rows all present give the venue row; base and store only give
     * the store row. Here the venue wins, the reverse of the item searches. Override rows lack
     * maxtaxable and maxtaxable2, so the result has 9 columns from taxtypes but 7 from an
     * override.
     */
    public ArrayList getTaxChk(String taxID){
      // Starts empty, so a tax id found nowhere returns an empty list, not null.
      ArrayList dataList=new ArrayList();
      int inStoreId=UserManagement.getInstance().getStoreId();
      String venueId=UserManagement.getInstance().getVenueID();
      
      String query="select full_over_amount1,full_over_amount2,TaxRate1,TaxRate2,MinTaxable,mintaxable2,Dependant,maxtaxable,maxtaxable2 from taxtypes "
                + "where TaxID=? ";
        ArrayList dataList2=getParameterizedData(query, taxID);
        if(dataList2!=null && dataList2.size()>0){
            dataList=dataList2;
        } 
        
      String stQuery="select full_over_amount1,full_over_amount2,TaxRate1,TaxRate2,MinTaxable,mintaxable2,Dependant from taxtypes_override "
                + "where TaxID=? and Id=? and Type='S'";
        ArrayList dataListS=getParameterizedData(stQuery, taxID, String.valueOf(inStoreId));
        if(dataListS!=null && dataListS.size()>0){
            dataList=dataListS;
        }
      String vsQuery="select full_over_amount1,full_over_amount2,TaxRate1,TaxRate2,MinTaxable,mintaxable2,Dependant from taxtypes_override "
                + "where TaxID=? and Id=? and Type='V'";  
      ArrayList dataListV=getParameterizedData(vsQuery, taxID, venueId);
      if(dataListV!=null && dataListV.size()>0){
            dataList=dataListV;
        }
      return dataList;
    }
    
    /**
     * Columns: ItemID, UPC, Name, CostPrice and SupplierName.
     */
    public ArrayList getItemByUPC(String itemUPC)
    {
        String query = "SELECT ItemID, UPC, Name, CostPrice,SupplierName FROM item WHERE UPC = ?";
        return getParameterizedData(query, itemUPC);
    }
    
    /**
     * itemUPC is placed inside IN ( ) as it is, so the caller passes a ready list such as
     * '111','222'. A missing colour, size, style, brand or season comes back as ''.
     */
    public ArrayList getItemUsingUPC(String itemUPC)
    {
        String query = "select i.upc, i.itemid, i.name itemdesc, i.sellingprice, d.name dept, c.description cat,ifNull(co.description,'') color,ifNull(sz.description,'') size, ifNull(st.description,'') style,  "
		+ "ifNull(br.description,'') brand ,ifNull(se.description,'') season from item i " 
		+ "left join department d on i.departmentid = d.departmentid " 
		+ "left join category c on i.categoryid = c.categoryid " 
		+ "left join color co on i.colorid = co.colorid " 
		+ "left join size sz on i.sizeid = sz.sizeid " 
		+ "left join style st on i.styleid = st.styleid " 
		+ "left join brand br on i.brandid = br.brandid " 
		+ "left join season se on i.seasonid = se.seasonid " 
		+ "where i.upc in ("+itemUPC+")";
        return getData(query);
    }
     
     /**
      * Forwards to getRowQohData with value before columnName, the reverse of this method's own
      * argument order. getData1 below swaps them the same way.
      */
     public ArrayList getQohData(String columnName, String value,String registerId)
    {
        return getRowQohData(value, columnName,"Item",registerId);
    }
    public ArrayList getVenuewiseQOH(String itemId)
    {
        return getRowVenuewiseQOH(itemId);
    }
   public ArrayList getStorewiseQOH(String itemId)
    {
        return getRowStorewiseQOH(itemId);
    }
    public ArrayList getData1(String columnName, String value)
    {
        return getRowData2(value, columnName,"Item");
    }

    /**
     * Exact-match search on two item columns or Name, merged with store and venue tax overrides.
     * The merge copies override columns 2 to 5 into final columns 6 to 9, and minTaxable2 from
     * override index 7 into final index 17. Returns null when no connection is obtained.
     */
    public ArrayList getData2(String columnName,String columnName2, String value)
    {
        ArrayList dataList,finalList = null;
        Employee emp = UserManagement._employee;
        String storeId = null;
        String venueId = null;
        String registerQuery = "SELECT r.storeid,s.venueid from register r, store s where r.registerid = ? and r.storeid = s.storeid";
        
        Connection con = null;
        try {
            con = getConnection();
            PreparedStatement pst = null;
            if (con != null) {
                 // When value is an active ItemID, value is replaced by the id as it is stored.
                 // With no row it stays as typed.
                 String newQ = "SELECT a.itemId FROM `Item` a WHERE a.Status='Active' AND a.ItemID = ?";
                 dataList = getParameterizedData(newQ, value);
                 if(dataList != null){
                     Iterator it = dataList.iterator();
                     while(it.hasNext()){
                         String[] rowdata = (String[]) it.next();
                         value = rowdata[0];
                     }
                 }
                 pst = getPreparedStatement(registerQuery, con);
                pst.setString(1, emp.getPOSId());
                dataList = executePreparedStatement(pst);
                if (dataList != null && dataList.size() > 0) {
                    storeId = ((String[]) dataList.get(0))[0];
                    venueId = ((String[]) dataList.get(0))[1];
                }
                
                
                con = getConnection();
                // columnName and columnName2 become part of the SQL text. value is bound three
                // times, once per compared column, followed by the store id.
                String sqlStrS = "select ItemID,if(a.TaxID is null,'',a.TaxID) TaxID,if(c.taxrate1 is null,0,c.taxrate1)  taxrate1,if(c.taxrate2 is null,0,c.taxrate2) taxrate2,if(c.dependant is null || c.dependant = 0,'false','true') dependant," 
                + "if(c.minTaxable is null,0,c.minTaxable) minTaxable,a.taxinc, "
                + "if(c.minTaxable2 is null,0,c.minTaxable2) minTaxable2"
                + " from item a,taxtypes_override c where a.taxid=c.taxid and  (a." + columnName + " = ? or a." + columnName2 + " = ? "
                + " or a.Name" + " = ?) " + " and c.id = ? and c.type = 'S' order by " + columnName + "";
                pst = getPreparedStatement(sqlStrS, con);
                pst.setString(1, value);
                pst.setString(2, value);
                pst.setString(3, value);
                pst.setString(4, storeId);
                ArrayList storeWise = executePreparedStatement(pst);
                
                con = getConnection();
                String sqlStrV = "select ItemID,if(a.TaxID is null,'',a.TaxID) TaxID,if(c.taxrate1 is null,0,c.taxrate1) taxrate1,if(c.taxrate2 is null,0,c.taxrate2) taxrate2,if(c.dependant is null || c.dependant = 0,'false','true') dependant," +
                        "if(c.minTaxable is null,0,c.minTaxable) minTaxable,a.taxinc, "+"if(c.minTaxable2 is null,0,c.minTaxable2) minTaxable2"
                    + "  from item a,taxtypes_override c where a.taxid=c.taxid and (a." + columnName + " = ? or "
                    + "a." + columnName2 + " = ?" + " or a.Name" + " = ?)" + " and c.id = ? and c.type = 'V' " + "order by " + columnName + "";
                pst = getPreparedStatement(sqlStrV, con);
                pst.setString(1, value);
                pst.setString(2, value);
                pst.setString(3, value);
                pst.setString(4, venueId);
                ArrayList venueWise = executePreparedStatement(pst);

                finalList = getRowData3(value, columnName, columnName2, "item", "Active");
                // store-level tax overrides take precedence over venue-level ones
                if(venueWise != null && venueWise.size() > 0 && storeWise != null && storeWise.size() > 0){
                    int i;
                    String itemId = null;
                    for(i=0;i<storeWise.size();i++){
                        itemId = ((String[])storeWise.get(i))[0];
                        for (int j=0;j<venueWise.size();j++){
                            if(((String[]) venueWise.get(j))[0].equalsIgnoreCase(itemId)){
                                venueWise.remove(j);
                                break;
                            }
                        }
                    }
                    
                }
                if(venueWise != null && venueWise.size() > 0){
                    int i, j;
                    String itemId = null;
                    for(i=0;i<venueWise.size();i++){
                        itemId = ((String[])venueWise.get(i))[0];
                        for(j=0;j<finalList.size();j++){
                            // Index 17 of the final row receives minTaxable2 from the override,
                            // beside the four tax fields.
                            if(((String[])finalList.get(j))[0].equalsIgnoreCase(itemId)){
                                ((String[])finalList.get(j))[6] = ((String[])venueWise.get(i))[2];
                                ((String[])finalList.get(j))[7] = ((String[])venueWise.get(i))[3];
                                ((String[])finalList.get(j))[8] = ((String[])venueWise.get(i))[4];
                                ((String[])finalList.get(j))[9] = ((String[])venueWise.get(i))[5];
                                ((String[])finalList.get(j))[17] = ((String[])venueWise.get(i))[7];
                                break;
                            }
                        }
                    }
                }
                if(storeWise != null && storeWise.size() > 0){
                    int i, j;
                    String itemId = null;
                    for(i=0;i<storeWise.size();i++){
                        itemId = ((String[])storeWise.get(i))[0];
                        for(j=0;j<finalList.size();j++){
                            if(((String[])finalList.get(j))[0].equalsIgnoreCase(itemId)){
                                ((String[])finalList.get(j))[6] = ((String[])storeWise.get(i))[2];
                                ((String[])finalList.get(j))[7] = ((String[])storeWise.get(i))[3];
                                ((String[])finalList.get(j))[8] = ((String[])storeWise.get(i))[4];
                                ((String[])finalList.get(j))[9] = ((String[])storeWise.get(i))[5];
                                ((String[])finalList.get(j))[17] = ((String[])storeWise.get(i))[7];
                                break;
                            }
                        }
                    }
                }
            } 
        }catch (SQLException sqe) {
            getLogger().error("Error while getting data",sqe);
            throw new DatabaseException(sqe);
        } finally {
            if (con != null) {
                try {
                    // Closes the Connection object directly rather than through closeConnection(),
                    // unlike getData(columnName, value).
                    con.close();
                } catch (SQLException ex) {
                    getLogger().error("Excption while closing connection",ex);
                }
            }
        }
        // finalList is only set inside the connection branch, so no connection means null.
        return finalList;
    }
    
    /**
     * Every item whose Name is exactly itemName, with the discount and tax defaults of
     * getSearchArrayData. No pricebook or override is applied.
     */
    public ArrayList getItemDetails(String itemName)
    {
        getLogger().debug("ITEM TABLE Handler getItemDetails for itemName "+itemName);
        String query = "select ItemID,UPC,SellingPrice,if(a.DiscountID is null,'',a.DiscountID) DiscountID,if(b.rate is null,0,b.rate) discountrate,if(a.TaxID is null,'',a.TaxID) TaxID,if(c.taxrate1 is null,0,c.taxrate1) taxrate1,if(c.taxrate2 is null,0,c.taxrate2) taxrate2,if(c.dependant is null || c.dependant = 0,'false','true') dependant,if(c.minTaxable is null,0,c.minTaxable) minTaxable,a.taxinc from item a LEFT JOIN discount b ON a.discountid=b.discountid LEFT JOIN taxtypes c ON a.taxid=c.taxid where a.Name = ? order by itemid";
        getLogger().info("ITEM TABLE Handler qry "+query);
        return getParameterizedData(query, itemName);
    }
     /**
      * The argument is compared with UPC. True only when more than one active item shares it.
      */
     public boolean getUPCCount(String itemName)
    {
         boolean isUPCCount = false;
        getLogger().debug("ITEM TABLE Handler getItemDetails for itemName "+itemName);
        String newQ = "SELECT a.itemId FROM `Item` a WHERE a.Status='Active' AND ( a.UPC = ?)";
         ArrayList dataListl = getParameterizedData(newQ, itemName);
         if (null != dataListl && !dataListl.isEmpty() && dataListl.size() > 1) {
            isUPCCount = true;
        }
        return isUPCCount;
    }
    
    
    /**
     * Fifteen columns in order: ItemID, UPC, SellingPrice, DiscountID, discountrate, TaxID,
     * taxrate1, taxrate2, dependant, minTaxable, ItemName, CostPrice, taxinc, discount type and
     * minTaxable2. Nulls become '' or 0, except CostPrice and taxinc.
     */
    public ArrayList getItemIDDetails(String itemIDNumber)
    {
        getLogger().debug("ITEM TABLE Handler getItemDetails for itemID "+itemIDNumber);
        String query = "SELECT ItemID, UPC, if(a.SellingPrice is null,'',a.SellingPrice) SellingPrice, if(a.DiscountID is null,'',a.DiscountID) DiscountID, if(b.rate is null,0,b.rate) discountrate, if(a.TaxID is null,'',a.TaxID) TaxID, if(c.taxrate1 is null,0,c.taxrate1) taxrate1, if(c.taxrate2 is null,0,c.taxrate2) taxrate2, if(c.dependant is null || c.dependant = 0,'false','true') dependant, if(c.minTaxable is null,0,c.minTaxable) minTaxable, if(a.Name is null, '', a.Name) ItemName, a.CostPrice CostPrice,a.taxinc,ifnull(b.discounttype,''), if(c.minTaxable2 is null,0,c.minTaxable2) minTaxable2   "
                + "from item a LEFT JOIN discount b ON a.discountid=b.discountid LEFT JOIN taxtypes c ON a.taxid=c.taxid where a.ItemID = ? ";
        getLogger().info("ITEM TABLE Handler qry "+query);
        return getParameterizedData(query, itemIDNumber);
    }
    /**
     * Every package's linked items with the linked item's UPC and quantity, ordered by package and
     * then by linked item.
     */
    public ArrayList getPackageItemDetails()
    {
        String query = "select PackageItemID,upc,LinkedItemID,quantity from packageitems p,item i where p.LinkedItemID = i.itemid order by PackageItemID,LinkedItemID"; 
        getLogger().info("ITEM TABLE Handler qry "+query);
        return getData(query);
    }
    /**
     * Recovers the ids from the list's toString form, binds them, and returns every package that
     * contains any of them and whose package item is Active, with all of that package's linked
     * rows.
     */
    public ArrayList getPackageItemDetails(ArrayList<String> aListSales)
    {
        String quotedItemIds = "'";
        String itemIdList = aListSales.toString();
        itemIdList = itemIdList.substring(itemIdList.indexOf("[") + 1, itemIdList.lastIndexOf("]")); // strips the list brackets
        // Removes every space, including any inside an id.
        itemIdList = itemIdList.replaceAll(" ", "");
        String[] itemIds = itemIdList.trim().split(",");
        StringBuilder placeholders = new StringBuilder();
        // Example: [A1, B2] gives the ids A1 and B2 and the placeholders ?,?.
        for (int i = 0; i < itemIds.length; i++) {
            if (i == itemIds.length - 1) {
                quotedItemIds += itemIds[i] + "\'";
                placeholders.append("?");
            } else {
                quotedItemIds += itemIds[i] + "\',\'";
                placeholders.append("?,");
            }
        }
        System.out.println("......................."+quotedItemIds);
        String query = "select PackageItemID,upc,LinkedItemID,quantity from packageitems p,item i where p.LinkedItemID = i.itemid "
                + " AND PackageItemID IN (SELECT DISTINCT pkg.PackageItemID "
                + "FROM packageitems pkg,item it "
                + " WHERE pkg.LinkedItemID IN  (" + placeholders + ") AND it.STATUS LIKE 'Active' "
                + "AND pkg.PackageItemID = it.ItemID )"
                + "order by PackageItemID,LinkedItemID";
        getLogger().info("ITEM TABLE Handler qry "+query);
        System.out.println("......................."+query);
        // itemIds is a String[], so the varargs call binds the ids at positions 1 to n.
        return getParameterizedData(query, itemIds);
    }
    
    
    /**
     * Computes a transaction number of the form year/2/key. After getInvTransPreparedStatement
     * saves a row, it returns a POSTransaction with id, number, date and the given type; null when
     * the save fails. getInvTransPreparedStatement computes its own key and times for the row it
     * inserts.
     */
    public POSTransaction inventoryTransactionsEntry(String remarks,String userId,String transactionType)
    {
        boolean saved = true;
        POSTransaction posTransaction = null;
 String transactionNumber = null;
 Long transactionDate = null;
 String transactionId = null;
 Long createdOn = null;
        long unixTime =  getUnixTimeStamp("");
        // genKeyValue receives the table, the key column, and a condition that limits the count to
        // type-2 transactions dated in the current year.
        int key = genKeyValue("inventorytransactions", "transactionid","transactiontype=2 and from_unixtime('"+unixTime+"','%Y') = from_unixtime(transactiondate,'%Y')");
         // The number is the year, /2/, then the key; key 15 gives YYYY/2/15.
         transactionNumber = getYearFromUnixTimeStamp(unixTime,"%Y")+"/2/"+key;
        
        /**
         * Transaction ID is derived from the generated key
         */

         transactionId = String.valueOf(key);
        
         transactionDate = unixTime;
         createdOn = getUnixTimeStamp("");
        StringBuffer sqlStrBuff = new StringBuffer();
        sqlStrBuff = sqlStrBuff.append("insert into inventorytransactions (transactionnumber,transactiontype,");
        sqlStrBuff = sqlStrBuff.append("transactiondate,transactionid,remarks,userid,createdon) values ('");
        sqlStrBuff = sqlStrBuff.append(transactionNumber+"','"+transactionType+"','"+transactionDate+"','"+transactionId+"','"+remarks+"','"+userId+"','"+createdOn+"')");
        
        saved = getInvTransPreparedStatement(remarks, userId, transactionType);
        if(saved){
 
            posTransaction = new POSTransaction();
            // transactionType must be integer text, or parseInt throws.
            posTransaction.setTransactionID(Integer.parseInt(transactionId));
            posTransaction.setTransactionNumber(transactionNumber);
            posTransaction.setDate(transactionDate.toString());
            posTransaction.setTransactionType(Integer.parseInt(transactionType));
        }
        return posTransaction;
        
    }
    
  /**
   * Inserts one inventorytransactions row with bound values: number, type, unix date, id, remarks,
   * user and creation time. True when at least one row was added. SQL errors are logged and give
   * false.
   */
  public boolean getInvTransPreparedStatement (String remarks,String userId,String transactionType ){
        Connection con = getConnection();
      boolean result = false;
POSTransaction posTransaction = null;
 String transactionNumber = null;
 Long transactionDate = null;
 String transactionId = null;
 Long createdOn = null;
        long unixTime =  getUnixTimeStamp("");
        // The key condition always counts type 2 of the current year, whatever transactionType is
        // passed.
        int key = genKeyValue("inventorytransactions", "transactionid","transactiontype=2 and from_unixtime('"+unixTime+"','%Y') = from_unixtime(transactiondate,'%Y')");
         transactionNumber = getYearFromUnixTimeStamp(unixTime,"%Y")+"/2/"+key;
        
        /**
         * Transaction ID is derived from the generated key
         */

         transactionId = String.valueOf(key);
        
         transactionDate = unixTime;
         createdOn = getUnixTimeStamp("");
      
        try {
            String preInvTransQuery = "insert into inventorytransactions (transactionnumber,transactiontype,transactiondate,transactionid,remarks,userid,createdon) values (?,?,?,?,?,?,?)";
            PreparedStatement pst = con.prepareStatement(preInvTransQuery);
            pst.setString(1, transactionNumber);
            pst.setString(2, transactionType);
            pst.setLong(3, transactionDate);
            pst.setString(4, transactionId);
            pst.setString(5, remarks);
            pst.setString(6, userId);
            pst.setLong(7, createdOn);
            
            int numInserts = executeUpdatePreparedStatement(pst);
            
            if(numInserts > 0)
                result = true;
        
        } catch (SQLException ex) {
            getLogger().error("error while inserting data to inventorytransactions table",ex);
        }
        return result;
       
  }
  
    /**
     * Inserts one transfer row built as text. Store and warehouse ids go in unquoted, so they must
     * be numeric text or null.
     */
    public boolean inventoryTransferEntry(String transactionId,String transactionTypeId,String transactionDate,
            String fromStore,String fromWarehouseId,String toStoreId,String toWarehouseId,String remarks,String transactionNumber,String transferStatus)
    {
        boolean saved = true;
        StringBuffer sqlBuffer = new StringBuffer();
        sqlBuffer.append("insert into inventorytransfer(transactionid,transactiontypeid,transactiondate,");
        sqlBuffer.append("fromstore,fromwarehouseid,tostoreid,towarehouseid,remarks,transactionnumber,transferstatus) values ");
        sqlBuffer.append("('"+transactionId+"','"+transactionTypeId+"','"+transactionDate+"',"); 
        sqlBuffer.append(fromStore+","+fromWarehouseId+","+toStoreId+","+toWarehouseId+",'");
        sqlBuffer.append(remarks+"','"+transactionNumber+"','"+transferStatus+"')");
        saved = execQuery(sqlBuffer.toString());
		
        return saved;
    }
    
 
    public ArrayList getItemNODiscountFlag (String itemId)
    {
        boolean saved = true;
        String query = "SELECT NoDiscountFlag FROM item WHERE ItemID =?";
        return getParameterizedData(query, itemId);
    }
     /**
      * Items and quantities of the transaction while its transfer is still OPEN. Any other status
      * returns no rows.
      */
     public ArrayList getPendingTransferredItemsByTransNo (String transNo)
    {
        String query = "select i.itemid,i.quantity from inventoryitemdetails i,inventorytransfer it where it.transactionnumber = ? and it.transferstatus = 'OPEN' and it.transactionnumber = i.transactionnumber";
        getLogger().info("ITEM TABLE Handler qry "+query);
        return getParameterizedData(query, transNo);
    }
    
    /**
     * Numbers of the OPEN transfers addressed to the store.
     */
    public ArrayList getPendingTransNosByStoreId (String storeId)
    {
        String query = "select it.transactionnumber from inventorytransfer it where it.tostoreid = ? and it.transferstatus = 'OPEN'";
        getLogger().info("ITEM TABLE Handler qry "+query);
        return getParameterizedData(query, storeId);
    }
    
     /**
      * Sets the status of every transfer row with this number. The change is not forwarded through
      * Communicator.
      */
     public boolean updateInventoryTransfer(String transferStatus, String transactionNumber)
    {
        boolean saved = true;
        StringBuffer sqlBuffer = new StringBuffer();
        sqlBuffer.append("update inventorytransfer set transferstatus = '"+transferStatus+"' WHERE transactionnumber = '"+transactionNumber+"'");
        saved = execQuery(sqlBuffer.toString());
        
        return saved;
    }
    
     /**
      * Runs the caller's complete statement text unchanged and returns execQuery's result.
      */
     public boolean inventoryItemDetailsEntry(String sqlString)
    {
        boolean saved = true;
        saved = execQuery(sqlString);
        return saved;
    }
     
     /**
      * True when the item table has at least one row. The query stops after two rows.
      */
     public boolean dataExist(){
         String sqlStr = "select itemId,UPC from item limit 2";
         ArrayList dataList = getData(sqlStr);
         if(dataList != null && dataList.size() > 0)
             return true;
         else
             return false;
     }

    /**
     * Binds each param as a string at positions 1 to n, runs the statement, and closes the
     * connection itself afterwards. SQL errors become DatabaseException, so unlike getBoundData a
     * failure is never returned as null.
     */
    private ArrayList getParameterizedData(String query, String... params) {
        Connection con = null;
        try {
            con = getConnection();
            PreparedStatement pst = getPreparedStatement(query, con);
            for (int i = 0; i < params.length; i++) {
                pst.setString(i + 1, params[i]);
            }
            return executePreparedStatement(pst);
        } catch (SQLException sqe) {
            getLogger().error("Error while getting data", sqe);
            throw new DatabaseException(sqe);
        } finally {
            if (con != null) {
                try {
                    con.close();
                } catch (SQLException ex) {
                    getLogger().error("Excption while closing connection", ex);
                }
            }
        }
    }

	/**
	 * Returns the customer pricebook price when that pricebook has a row for the SKU. Otherwise it
	 * tries the store pricebook, then the venue pricebook. With no match, pActualPrice comes back
	 * unchanged.
	 */
	public String getPriceBookedSellingPrice(String pItemUPC,String pActualPrice,String customerNumber) {
		Employee emp = UserManagement._employee;
		String str = null;
		String storeId = null;
		String venueId = null;
		boolean isCustomerPricebook = false;
		ArrayList dataList = new ArrayList();
		
		if (customerNumber != null && customerNumber.length() > 0) {
			int pricebookid = getPriceBookIdPerCustomerLevel(customerNumber);
			// The customer's pricebook id is joined in as text, and the SKU is bound.
			str = "select Retailprice from pricebookdetails  where itemsku=?"+" and pricebookid ="+ pricebookid;
			dataList = getDataForValue(str, pItemUPC);
			// A null result also covers an SQLException inside getDataForValue. Like an empty
			// result, it leaves the flag false, so the store and venue lookups still run.
			if (dataList != null) {
				if (dataList.size() > 0) {
					isCustomerPricebook = true;
					try {
						pActualPrice = ((String[]) dataList.get(0))[0];
					} catch (Exception e) {
						getLogger().error("Error in getting price from pricebook");
					}
				}
			}else{
				isCustomerPricebook = false;
			}
		}
		if(!isCustomerPricebook){
		// The POS id is placed in the SQL text. Store and venue are only looked up when no
		// customer price was found.
		str = "SELECT r.storeid,s.venueid from register r, store s where r.registerid = '"
				+ emp.getPOSId() + "' and r.storeid = s.storeid";
		
		dataList = getData(str);

		if (dataList != null) {
			if (dataList.size() > 0) {
				storeId = ((String[]) dataList.get(0))[0];
				venueId = ((String[]) dataList.get(0))[1];
			}
		}

		// Both store and venue must be non-blank; if either is missing, no pricebook price is
		// looked up.
		if (storeId != null && storeId.trim().length() > 0 && venueId != null
				&& venueId.trim().length() > 0) {
			
			/** First check for store pricebook price
					 If store price is not available check for venue pricebook price */
			dataList = null;
			// The store id is placed unquoted into the subquery, so it must be the numeric id read
			// from register.
			str = "select pd.Retailprice from pricebookdetails pd where itemsku=?"
				+ " and pd.PriceBookID = (select pricebookid from store where storeid = "
				+ storeId	+ ")";
			dataList = getDataForValue(str, pItemUPC);
			// The venue query runs only when the store result is null. An empty but non-null store
			// result skips it and keeps pActualPrice.
			if (dataList == null) {
				str = "select pd.Retailprice from pricebookdetails pd where itemsku=?"
				+ " and pd.PriceBookID = (select pricebookid from venue where venueid = "
				+ venueId + ")";
				dataList = getDataForValue(str, pItemUPC);
			}
		

			if (dataList != null) {
				if (dataList.size() > 0) {
					try {
						// Only the first row's price is taken.
						pActualPrice = ((String[]) dataList.get(0))[0];
					} catch (Exception e) {
						getLogger().error("Error in getting price from pricebook");
					}
				}
			}
		}
		
		}
		return pActualPrice;
	}

	/**
	 * Builds a SKU-to-retail-price map, or returns null when no rows come back. Customer pricebook
	 * rows are used if there are any. Otherwise venue rows are merged with store rows.
	 */
	public java.util.Hashtable getPriceBookedSellingPrice(String customerNumber) {
		Hashtable<String, String> htPriceList = null;
		String strQuery = null;
		StringBuffer lQuery = new StringBuffer();
		Employee emp = UserManagement._employee;
		String str = null;
		String storeId = null;
		String venueId = null;
		boolean isCustomerPricebook = false;
		str = "SELECT r.storeid,s.venueid from register r, store s where r.registerid = '"
				+ emp.getPOSId() + "' and r.storeid = s.storeid";

		ArrayList dataList = getData(str);

		if (dataList != null) {
			if (dataList.size() > 0) {
				storeId = ((String[]) dataList.get(0))[0];
				venueId = ((String[]) dataList.get(0))[1];
			}
		}
		
		if (customerNumber != null && customerNumber.length() > 0) {
			int pricebookid = getPriceBookIdPerCustomerLevel(customerNumber);
			// Every SKU of the customer's pricebook. A non-empty result is used as the price list,
			// and the store and venue query is skipped.
			strQuery = "select pd.ItemSKU iSKU, pd.RetailPrice iRP from pricebookdetails pd  where pricebookid ="+ pricebookid;
			dataList = getData(strQuery);
			if (dataList != null) {
				if (dataList.size() > 0) {
					isCustomerPricebook = true;
				}
			}else{
				isCustomerPricebook = false;
			}
		}

		if (!isCustomerPricebook) {
			if (storeId != null && storeId.trim().length() > 0 && venueId != null
					&& venueId.trim().length() > 0) {
	
				// The customer rows are dropped here, so an empty customer result falls through to
				// the store and venue prices.
				dataList = new ArrayList();
				//Query to consider prices of both store and venue pricebook
				lQuery.append(" Select pd.ItemSKU iSKU, pd.RetailPrice iRP from pricebookdetails pd ");
				lQuery
						.append(" where pd.PriceBookID = (select ifnull(pricebookid,0) from venue v where v.venueid='"
								+ venueId.trim() + "') and ");
				// The NOT IN keeps each SKU to one row, so the store price wins. Example: venue
				// A=5, B=6 and store A=4 give A=4, B=6.
				lQuery.append(" pd.ItemSKU not in (select pdi.ItemSKU from pricebookdetails pdi ");
				lQuery
						.append(" where pdi.PriceBookID = (select ifnull(s.pricebookid,0) from store s where s.storeid='"
								+ storeId.trim() + "')) ");
				lQuery.append(" Union ALL ");
				lQuery.append(" select pd.ItemSKU, pd.RetailPrice from pricebookdetails pd ");
				lQuery
						.append(" where pd.PriceBookID = (select ifnull(pricebookid,0) from store s where s.storeid='"
								+ storeId.trim() + "') ");
				dataList = getData(lQuery.toString());
			}
		}
		// When the customer result was empty and store or venue is blank, dataList is still that
		// empty list, and null is returned.
		if (dataList != null) {
			if (dataList.size() > 0) {
				htPriceList = new Hashtable<String, String>();
				// Drains the list from the front, leaving it empty. Hashtable.put throws on a null
				// SKU or price.
				while (dataList.size() > 0) {
					htPriceList.put(((String[]) dataList.get(0))[0],((String[]) dataList.get(0))[1]);
					dataList.remove(0);
				}
			}
		}
		return htPriceList;
	}

	/**
	 * Returns {discountId, rate, skipFlag}. Levels are tried in the order customer, store, venue,
	 * and the first one whose discount id is non-empty is returned at once. Any exception yields
	 * {"", "0", ""}.
	 */
	public String[] getPriceBookedDiscountRate(String masterItemDiscounID,String masterItemDiscountRate,int pricebookId,String itemUPC,String customerNumber) {
		String[] arrayOfReturnValues = new String[] { "", "0", "" };
		ArrayList<String[]> listOfPriceBook = null;
		Employee emp = UserManagement._employee;
		String str = null;
		String discountId = null;
		String discountValue = null;
		String storeId = null;
		String venueId = null;
		boolean isCustomerPricebook = false;
		boolean isStorePricebook = false;
		// connection is fetched here and again before each prepared statement below.
		Connection connection = getConnection();
		PreparedStatement FETCH_PRICEBOOK_ID_STORE_PREP_STMT = null;
		PreparedStatement FETCH_PRICEBOOK_ID_VENUE_PREP_STMT = null;
		ArrayList dataList = null;
		try {
			str = "SELECT r.storeid,s.venueid from register r, store s where r.registerid = '"+ emp.getPOSId() + "' and r.storeid = s.storeid";
			dataList = getData(str);
			if (dataList != null) {
				if (dataList.size() > 0) {
					storeId = ((String[]) dataList.get(0))[0];
					venueId = ((String[]) dataList.get(0))[1];
				}
			}
			boolean skipApplyDiscount = false;
			String skipApplyDiscountStr = "false";
			
			// The pricebookId argument is replaced by the customer's pricebook id before
			// fetchDiscount runs.
			if (customerNumber != null && customerNumber.length() > 0) {
				pricebookId = getPriceBookIdPerCustomerLevel(customerNumber);
				// fetchDiscount returns {id, value, skip flag}. A non-empty id ends the search
				// with that result.
				arrayOfReturnValues = fetchDiscount(pricebookId,itemUPC);
				discountId = arrayOfReturnValues[0];
				if (discountId != null && discountId.length() > 0) {
					isCustomerPricebook = true;
					return arrayOfReturnValues;
				}else{
					isCustomerPricebook = false;
				}
				// When the customer level gave no id, only its skip flag is kept. "true", which
				// comes from a pricebook row with discount id 0, stops the store and venue levels.
				skipApplyDiscountStr = arrayOfReturnValues[2];
				try{
					// Boolean.parseBoolean never throws. It returns true only for "true" in any
					// case, and false for null.
					skipApplyDiscount = Boolean.parseBoolean(skipApplyDiscountStr);
				}catch (Exception e) {
					getLogger().error(e.getMessage(), e);					
				}				
			}
			
			if (skipApplyDiscount == false && isCustomerPricebook == false) {
				connection = getConnection();
				FETCH_PRICEBOOK_ID_STORE_PREP_STMT = connection.prepareStatement("select pricebookid from store where storeid = ? " +
						"and 'Active' = (select Status from pricebook where PriceBookID = store.PriceBookID)");
				FETCH_PRICEBOOK_ID_STORE_PREP_STMT.setString(1, storeId);
				listOfPriceBook = getData(FETCH_PRICEBOOK_ID_STORE_PREP_STMT);
				if (listOfPriceBook != null) {
					String[] defaultStringarr = { "-1" };
					String pricebookidDetails[] = (listOfPriceBook.get(0) != null) ? listOfPriceBook
							.get(0) : defaultStringarr;
					// A blank id becomes -1. If the lookup returned null, pricebookId keeps its
					// earlier value, which is the caller's argument or the customer pricebook id.
					pricebookId = Integer
							.parseInt(pricebookidDetails[0] != null && pricebookidDetails[0].length() > 0 ? pricebookidDetails[0]
									: "-1");
				}
	
				arrayOfReturnValues = fetchDiscount(pricebookId,itemUPC);
				discountId = arrayOfReturnValues[0];
				if (discountId != null && discountId.length() > 0) {
					isStorePricebook = true;
					return arrayOfReturnValues;
				}else{
					isStorePricebook = false;
				}
				skipApplyDiscountStr = arrayOfReturnValues[2];
				try{
					skipApplyDiscount = Boolean.parseBoolean(skipApplyDiscountStr);
				}catch (Exception e) {
					getLogger().error(e.getMessage(), e);					
				}
				// Reached only when the store level neither returned a discount nor set the skip
				// flag.
				if (skipApplyDiscount == false && isStorePricebook == false) {
					connection = getConnection();
					FETCH_PRICEBOOK_ID_VENUE_PREP_STMT = connection.prepareStatement("select pricebookid from venue where venueid = ? " +
							"and 'Active' = (select Status from pricebook where PriceBookID = venue.PriceBookID)");
					FETCH_PRICEBOOK_ID_VENUE_PREP_STMT.setString(1, venueId);
					listOfPriceBook = getData(FETCH_PRICEBOOK_ID_VENUE_PREP_STMT);
					if (listOfPriceBook != null) {
						String[] defaultStringarr = { "-1" };
						String pricebookidDetails[] = (listOfPriceBook.get(0) != null) ? listOfPriceBook
								.get(0) : defaultStringarr;
						pricebookId = Integer
								.parseInt(pricebookidDetails[0] != null && pricebookidDetails[0].length() > 0 ? pricebookidDetails[0]
										: "-1");
					}
	
					// The venue level is the last pricebook attempt, and a non-empty id returns at
					// once.
					arrayOfReturnValues = fetchDiscount(pricebookId,itemUPC);
					discountId = arrayOfReturnValues[0];
					if (discountId != null && discountId.length() > 0) {
						return arrayOfReturnValues;
					}
					skipApplyDiscountStr = arrayOfReturnValues[2];
					try{
						skipApplyDiscount = Boolean.parseBoolean(skipApplyDiscountStr);
					}catch (Exception e) {
						getLogger().error(e.getMessage(), e);					
					}
				}
			}
			/** Without a pricebook discount, fall back to the master item discount */
			if(skipApplyDiscount == false){
				// Reached only when no pricebook gave a discount id. The master discount is
				// adopted only when the id is null; an empty id stays "".
				arrayOfReturnValues[2] = "false";
				// arrayOfReturnValues here is the last fetchDiscount result, whose id is null or
				// "".
				discountId = arrayOfReturnValues[0];
				if (discountId == null) {
					discountId = masterItemDiscounID;
					discountValue = masterItemDiscountRate;
					arrayOfReturnValues[0] = discountId;
					// A blank master rate becomes "0".
					arrayOfReturnValues[1] = (discountValue != null && discountValue.trim().length() != 0) ? discountValue : "0";
				}
			}else{
				// The skip flag came from a pricebook item whose discount id is 0, so no master
				// discount is applied.
				arrayOfReturnValues[2] = "true";
			}
			// Callers get "" rather than null for "no discount".
			if (arrayOfReturnValues[0] == null){
				arrayOfReturnValues[0] = "";
			}
		} catch (Exception e) {
			arrayOfReturnValues[0] = "";
			arrayOfReturnValues[1] = "0";
			arrayOfReturnValues[2] ="";
			getLogger().error("Error in getting price from pricebook");
		}
		return arrayOfReturnValues;

	}


	/**
	 * Delegates with a null itemId.
	 */
	public PriceBookDetailsBean getPriceBookeDetails(String itemUPC,String pActualPrice,String customerNumber) {
		return getPriceBookeDetails(itemUPC, pActualPrice, customerNumber, null);
	}

	/**
	 * Fills the bean from the customer pricebook, then the store, then the venue. Each step runs
	 * only while the bean's continue flag is true.
	 */
	public PriceBookDetailsBean getPriceBookeDetails(String itemUPC,String pActualPrice,String customerNumber, String itemId) {
		// With no customer number the bean is untouched before the store step, so that step runs
		// only if a new bean's continue flag starts as true.
		PriceBookDetailsBean priceBookDetailsBean = new PriceBookDetailsBean();
		ArrayList<String[]> listOfPriceBook = null;
		Employee emp = UserManagement._employee;
		String str = null;
		String storeId = null;
		String venueId = null;
		int pricebookId = -1;
		Connection connection = getConnection();
		PreparedStatement FETCH_PRICEBOOK_ID_STORE_PREP_STMT = null;
		PreparedStatement FETCH_PRICEBOOK_ID_VENUE_PREP_STMT = null;
		ArrayList dataList = null;
		try {
			str = "SELECT r.storeid,s.venueid from register r, store s where r.registerid = '"+ emp.getPOSId() + "' and r.storeid = s.storeid";
			dataList = getData(str);
			if (dataList != null) {
				if (dataList.size() > 0) {
					storeId = ((String[]) dataList.get(0))[0];
					venueId = ((String[]) dataList.get(0))[1];
				}
			}
			
			if (customerNumber != null && customerNumber.length() > 0) {
				// A customer pricebook id of 0 or less skips customer pricing and asks for the
				// store level.
				pricebookId = getPriceBookIdPerCustomerLevel(customerNumber);
				if(pricebookId > 0){
					getLogger().debug("Pricebook is applied for customerlevel");
					// getSellingPriceAndDiscountForPricebook sets the continue flag itself. False
					// from it ends the search at the customer level.
					priceBookDetailsBean = getSellingPriceAndDiscountForPricebook(pricebookId,itemUPC,pActualPrice,false, itemId, customerNumber);
				}else{
					priceBookDetailsBean.setContinuePBSearch(true);
				}
			}

			Long pbCoupon =	priceBookDetailsBean.getCouponID();
			// A non-zero coupon from the customer pricebook ends the search before the store and
			// venue levels.
			if((pbCoupon!=null) && (pbCoupon !=0)){
				priceBookDetailsBean.setContinuePBSearch(false);			
			}
			
			if(priceBookDetailsBean.getContinuePBSearch()){
				connection = getConnection();
				FETCH_PRICEBOOK_ID_STORE_PREP_STMT = connection.prepareStatement("select pricebookid from store where storeid = ? " +
												"and 'Active' = (select Status from pricebook where PriceBookID = store.PriceBookID)");
				FETCH_PRICEBOOK_ID_STORE_PREP_STMT.setString(1, storeId);
				listOfPriceBook = getData(FETCH_PRICEBOOK_ID_STORE_PREP_STMT);
				// An empty store result is skipped here. The venue lookup below checks only for
				// null.
				if (listOfPriceBook != null && listOfPriceBook.isEmpty() == false) {
					String[] defaultStringarr = { "-1" };
					String pricebookidDetails[] = (listOfPriceBook.get(0) != null) ? listOfPriceBook
							.get(0) : defaultStringarr;
					pricebookId = Integer
							.parseInt(pricebookidDetails[0] != null && pricebookidDetails[0].length() > 0 ? pricebookidDetails[0]
									: "-1");
					// A positive store pricebook id replaces the bean with the store result.
					// Otherwise the venue step is requested.
					if(pricebookId > 0){
						getLogger().debug("Pricebook is applied for store level");
						priceBookDetailsBean = getSellingPriceAndDiscountForPricebook(pricebookId,itemUPC,pActualPrice,false, itemId, customerNumber);
					}else{
						priceBookDetailsBean.setContinuePBSearch(true);
					}
				}
				if(priceBookDetailsBean.getContinuePBSearch()){
					connection = getConnection();
					FETCH_PRICEBOOK_ID_VENUE_PREP_STMT = connection.prepareStatement("select pricebookid from venue where venueid = ? " +
												"and 'Active' = (select Status from pricebook where PriceBookID = venue.PriceBookID)");
					FETCH_PRICEBOOK_ID_VENUE_PREP_STMT.setString(1, venueId);
					listOfPriceBook = getData(FETCH_PRICEBOOK_ID_VENUE_PREP_STMT);
					if (listOfPriceBook != null) {
						String[] defaultStringarr = { "-1" };
						String pricebookidDetails[] = (listOfPriceBook.get(0) != null) ? listOfPriceBook
								.get(0) : defaultStringarr;
						pricebookId = Integer
								.parseInt(pricebookidDetails[0] != null && pricebookidDetails[0].length() > 0 ? pricebookidDetails[0]
										: "-1");
					}
					// The venue call passes true as its fourth argument. If the venue lookup
					// returned null, pricebookId still holds the store or customer id from
					// earlier.
					if(pricebookId > 0){
						getLogger().debug("Pricebook is applied for venue level");
						priceBookDetailsBean = getSellingPriceAndDiscountForPricebook(pricebookId,itemUPC,pActualPrice,true, itemId, customerNumber);
					}else{
						// Pricing runs even with no active venue pricebook. Forcing the flag back
						// to true tells the caller the search is unfinished.
						priceBookDetailsBean = getSellingPriceAndDiscountForPricebook(pricebookId,itemUPC,pActualPrice,true, itemId, customerNumber);
						priceBookDetailsBean.setContinuePBSearch(true);					
					}
				}			
			}
		} catch (Exception e) {
			// Errors are logged, and the bean built so far is returned.
			getLogger().error("Error in getting price from pricebook"+ e.getMessage(),e);
		}
		return priceBookDetailsBean;
	}
	
	/**
	 * Delegates with a null itemId.
	 */
	public PriceBookDetailsBean getPriceBookeDetails(String itemUPC,String pActualPrice,String customerNumber, String storeId,String venueId) {
		return getPriceBookeDetails(itemUPC, pActualPrice, customerNumber, storeId, venueId, null);
	}
	
	/**
	 * Same search as the register-based overload, but store and venue come from the caller. There
	 * is no coupon check, and the pricing call used here takes no customer number.
	 */
	public PriceBookDetailsBean getPriceBookeDetails(String itemUPC,String pActualPrice,String customerNumber, String storeId,String venueId, String itemId) {
		PriceBookDetailsBean priceBookDetailsBean = new PriceBookDetailsBean();
		ArrayList<String[]> listOfPriceBook = null;
		Employee emp = UserManagement._employee;
		int pricebookId = -1;
		Connection connection = getConnection();
		PreparedStatement FETCH_PRICEBOOK_ID_STORE_PREP_STMT = null;
		PreparedStatement FETCH_PRICEBOOK_ID_VENUE_PREP_STMT = null;
		try {
			if (customerNumber != null && customerNumber.length() > 0) {
				pricebookId = getPriceBookIdPerCustomerLevel(customerNumber);
				if(pricebookId > 0){
					getLogger().debug("Pricebook is applied for customerlevel");
					priceBookDetailsBean = getSellingPriceAndDiscountForPricebook(pricebookId,itemUPC,pActualPrice,false, itemId);
				}else{
					priceBookDetailsBean.setContinuePBSearch(true);
				}
			}

			if(priceBookDetailsBean.getContinuePBSearch()){
				connection = getConnection();
				FETCH_PRICEBOOK_ID_STORE_PREP_STMT = connection.prepareStatement("select pricebookid from store where storeid = ? " +
												"and 'Active' = (select Status from pricebook where PriceBookID = store.PriceBookID)");
				FETCH_PRICEBOOK_ID_STORE_PREP_STMT.setString(1, storeId);
				listOfPriceBook = getData(FETCH_PRICEBOOK_ID_STORE_PREP_STMT);
				if (listOfPriceBook != null) {
					String[] defaultStringarr = { "-1" };
					String pricebookidDetails[] = (listOfPriceBook.get(0) != null) ? listOfPriceBook
							.get(0) : defaultStringarr;
					pricebookId = Integer
							.parseInt(pricebookidDetails[0] != null && pricebookidDetails[0].length() > 0 ? pricebookidDetails[0]
									: "-1");
					// The same rule as the register-based search: a positive id prices from that
					// pricebook, and anything else asks for the venue step.
					if(pricebookId > 0){
						getLogger().debug("Pricebook is applied for store level");
						priceBookDetailsBean = getSellingPriceAndDiscountForPricebook(pricebookId,itemUPC,pActualPrice,false, itemId);
					}else{
						priceBookDetailsBean.setContinuePBSearch(true);
					}
				}
				if(priceBookDetailsBean.getContinuePBSearch()){
					connection = getConnection();
					FETCH_PRICEBOOK_ID_VENUE_PREP_STMT = connection.prepareStatement("select pricebookid from venue where venueid = ? " +
												"and 'Active' = (select Status from pricebook where PriceBookID = venue.PriceBookID)");
					FETCH_PRICEBOOK_ID_VENUE_PREP_STMT.setString(1, venueId);
					listOfPriceBook = getData(FETCH_PRICEBOOK_ID_VENUE_PREP_STMT);
					if (listOfPriceBook != null) {
						String[] defaultStringarr = { "-1" };
						String pricebookidDetails[] = (listOfPriceBook.get(0) != null) ? listOfPriceBook
								.get(0) : defaultStringarr;
						pricebookId = Integer
								.parseInt(pricebookidDetails[0] != null && pricebookidDetails[0].length() > 0 ? pricebookidDetails[0]
										: "-1");
					}
					if(pricebookId > 0){
						getLogger().debug("Pricebook is applied for venue level");
						priceBookDetailsBean = getSellingPriceAndDiscountForPricebook(pricebookId,itemUPC,pActualPrice,true, itemId);
					}else{
						priceBookDetailsBean = getSellingPriceAndDiscountForPricebook(pricebookId,itemUPC,pActualPrice,true, itemId);
						priceBookDetailsBean.setContinuePBSearch(true);					
					}
				}			
			}
		} catch (Exception e) {
			getLogger().error("Error in getting price from pricebook"	+ e.getMessage(), e);
		}
		return priceBookDetailsBean;
	}
		/**
		 * Looks up a rate for a discount ID of type 'D', first in the store pricebook and then in
		 * the venue pricebook. Without a match, pActualRate is returned unchanged.
		 */
		public String getPriceBookedDiscountRate(String pDiscID, String pActualRate) {
		Employee emp = UserManagement._employee;
		String str = null;
		String storeId = null;
		String venueId = null;
		str = "SELECT r.storeid,s.venueid from register r, store s where r.registerid = '"+ emp.getPOSId() + "' and r.storeid = s.storeid";
		ArrayList dataList = getData(str);
		if (dataList != null) {
			if (dataList.size() > 0) {
				storeId = ((String[]) dataList.get(0))[0];
				venueId = ((String[]) dataList.get(0))[1];
			}
		}
		if (storeId != null && storeId.trim().length() > 0 && venueId != null && venueId.trim().length() > 0) {
			/** First check for store pricebook discount rate
			If store rate is not available check for venue pricebook discount rate */
			dataList = null;
			
			// The discount id is bound, while the store id is unquoted text in the subquery.
			str = "select pd.value from pricebook_discountdetails pd where ID=?" + " and DiscountType = 'D' "+ " and pd.PriceBookID = (select pricebookid from store where storeid = " + storeId	+ ")";
			dataList = getDataForValue(str, pDiscID);
			// As with prices, the venue query runs only on a null store result, not an empty one.
			if (dataList == null) {
				str = "select pd.value from pricebook_discountdetails pd where ID=?" + " and DiscountType = 'D' "+ " and pd.PriceBookID = (select pricebookid from venue where venueid = " + venueId + ")";
				dataList = getDataForValue(str, pDiscID);
			}

			if (dataList != null) {
				if (dataList.size() > 0) {
					try {
						// Only the first row's value is taken. No validity dates are checked on
						// this path.
						pActualRate = ((String[]) dataList.get(0))[0];
					} catch (Exception e) {
						getLogger().error("Error in getting price from pricebook");
					}
				}
			} 
		}
		return pActualRate;
	}

	/**
	 * Binds value to the query's only '?' placeholder. On SQLException it logs and returns null,
	 * which callers treat as "no rows".
	 */
	private ArrayList getDataForValue(String query, String value) {
		try {
			PreparedStatement stmt = getConnection().prepareStatement(query);
			stmt.setString(1, value);
			return getData(stmt);
		} catch (SQLException e) {
			getLogger().error(e.getMessage(), e);
			return null;
		}
	}
	/*
	 * This method returns pricebooked rate for item
	 */
	public String[] getPriceBookedDiscountRate(String pDiscID,String pActualRate,int pPriceBookId){
		String[] lReturn = new String[]{"","0",""};
		ArrayList dataList  = null;
		StringBuffer lBufferStr = new StringBuffer();
		try{
			// -1 means the store has no pricebook, so the master discount rate is used.
			if(pPriceBookId != -1){
				// if pricebook is associated with store then pull rate from pricebookdiscountdetails table
				lBufferStr.append("select d.DiscountID, d.Description, ifnull(ds.Value,d.Rate) newRate, d.DiscountType ");
				lBufferStr.append("from discount d, pricebook_discountdetails ds ");
				lBufferStr.append("where ds.id = d.DiscountID and ds.Discounttype='D' and d.DiscountID=?");
				// The pricebook id is appended inside quotes, and the discount id is the bound
				// parameter.
				lBufferStr.append(" and ds.pricebookid='").append(pPriceBookId);
				// Validity is checked against the start of the current day, while fetchDiscount's
				// value queries use the current time.
				lBufferStr.append("' and unix_timestamp(curdate()) >= d.ValidFrom and unix_timestamp(curdate()) <= d.ValidTo");
			}else{
				// if pricebook is not associated with store then pull rate from discount table
				lBufferStr.append("select d.DiscountID, d.Description, ifnull(d.Rate,'0') newRate, d.DiscountType, d.ValidFrom, d.ValidTo from discount d where d.DiscountID=?");
				lBufferStr.append(" and unix_timestamp(curdate()) >= ValidFrom and unix_timestamp(curdate()) <= ValidTo ");
			}
			PreparedStatement lStatement = getConnection().prepareStatement(lBufferStr.toString());
			lStatement.setString(1, pDiscID);
			dataList = getData(lStatement);
			if(dataList != null && dataList.size()>0){
				// The incoming pActualRate value is overwritten here and never read. Column 2 is
				// newRate, and column 3 is DiscountType.
				pActualRate = ((String[])dataList.get(0))[2];				
				// The id returned is the argument, not the row's DiscountID. A miss leaves {"",
				// "0", ""}.
				lReturn[0] = pDiscID;
				// A null or blank rate is reported as "0".
				lReturn[1] = (pActualRate!=null && pActualRate.trim().length()>0)?pActualRate.trim():"0";
				// Column 3 is the discount type in both queries, so the third slot holds the type,
				// not the skip flag fetchDiscount puts there.
				lReturn[2] = ((String[])dataList.get(0))[3];
			}
			
		}catch (Exception e) {
			lReturn[0] = "";
			lReturn[1] = "0";
			lReturn[2] = "";
			getLogger().error("Error in getting price from pricebook");
		}		
		return lReturn;
	}

	/**
	 * For the register's store pricebook, returns rows of retail price, SKU, discount or coupon
	 * id, value and type for one SKU, falling back to the venue pricebook when the store query
	 * returns null.
	 */
	public ArrayList getPriceBookedetails(String pItemUPC) {
		Employee emp = UserManagement._employee;
		String storeId =  null;
		String venueId =  null;
		String str = "SELECT r.storeid,s.venueid from register r, store s where r.registerid = '"+ emp.getPOSId()+"' and r.storeid = s.storeid";
		ArrayList dataList  = getData(str);
		if (dataList != null && dataList.size() > 0) {
			storeId = ((String[]) dataList.get(0))[0];
			venueId = ((String[]) dataList.get(0))[1];
		}
		if (storeId != null && storeId.trim().length() > 0 && venueId != null && venueId.trim().length() > 0) {
			dataList = null;
			try {
				// Discount rows are joined to price rows by pricebook id alone, so each price row
				// appears once per discount row of the pricebook. The coupon and discount tables
				// are joined, but none of their columns is selected.
				str = "select ifnull(p.Retailprice,'0') ReatialPrice,p.ItemSku,ifnull(pd.Id,'') Id, ifnull(pd.value,'0') Amount,pd.DiscountType DT  from pricebook_discountdetails pd left join pricebookdetails p on  pd.pricebookid = p.pricebookid left join coupon cou on pd.id  = cou.couponid left join discount dis on pd.id = dis.discountid where p.itemsku=? and p.PriceBookID = (select pricebookid from store where storeid = " + storeId + ")";
				PreparedStatement lStatement = getConnection().prepareStatement(str);
				lStatement.setString(1, pItemUPC);
				dataList = getData(lStatement);
				// The venue pricebook is tried only when the store query returns null, not when it
				// returns an empty list.
				if (dataList == null) {
					// fall back to the pricebook of the venue
					str = "select ifnull(p.Retailprice,'0') ReatialPrice,p.ItemSku,ifnull(pd.Id,'') Id, ifnull(pd.value,'0') Amount,pd.DiscountType DT  from pricebook_discountdetails pd left join pricebookdetails p on  pd.pricebookid = p.pricebookid left join coupon cou on pd.id  = cou.couponid left join discount dis on pd.id = dis.discountid  where p.itemsku=? and p.PriceBookID = (select pricebookid from venue where venueid = " + venueId + ")";
					lStatement = getConnection().prepareStatement(str);
					lStatement.setString(1, pItemUPC);
					dataList = getData(lStatement);
				}
			} catch (SQLException sqe) {
				getLogger().error("Error while getting pricebook details ", sqe);
			}
			if (dataList != null && dataList.size()>0) {
				return dataList;
			}
		}
		// When the store or venue id is blank, this is still the register lookup result, not
		// pricebook rows.
		return dataList;
	}

	public String itemCP(String pUpc) {
		String itemcostprice =  null;
		String lQuery = "select costprice from item where upc=?";
		try {
			PreparedStatement pst = getConnection().prepareStatement(lQuery);
			pst.setString(1,pUpc);
			ArrayList lDataList = getData(pst);
			if (lDataList != null && lDataList.size()>0) {
				itemcostprice = ((String[]) lDataList.get(0))[0];
			}
			else{
				getLogger().error("Error in getting costprice from item");
			}
			// Null when the item has no row. SQL failures are rethrown as DataConversionException
			// rather than returned as null.
			return itemcostprice;
		}catch (SQLException sqe) {
			getLogger().error("Error while getting Item upc ",sqe);
			throw new DataConversionException("Error while getting Item upc",sqe);
		}
	}

	public String getItemID(String itemUpc) {
		ArrayList dataList  = new ArrayList<>();
		// "" is returned only when the query throws.
		String iteMId = "";
		// Returns the ItemId of the first item with this UPC.
		String query = "select ItemId from item where UPC =?";
		try {
			PreparedStatement lStatement = getConnection().prepareStatement(query);
			lStatement.setString(1, itemUpc);
			dataList = getData(lStatement);
		} catch (SQLException sqe) {
			getLogger().error("Error while getting Item id ", sqe);
			dataList = null;
		}
		if (dataList != null) {
			iteMId = ((String[])dataList.get(0))[0];
		}
		return iteMId;
	}

	/**
	 * Fetches Discount ID, Value
	 * @return discount id, discount value and the flag telling whether the discount is skipped
	 */
	public String[] fetchDiscount(int pricebookId,String itemUPC) { // NOPMD
		getLogger().debug("Fetching discount details for priceboook :"+pricebookId + " Item UPC :"+itemUPC);

		String[] arrayOfReturnValues = {"","0",""};
		ArrayList<String[]> listOfDiscounts=null;
		ArrayList<String[]> listOfDiscountValues = null;
		ArrayList<String[]> listOfPricebookDiscountValues = null;
		Employee emp = UserManagement._employee;
		
		String discountId = null;
		String discountValue = null;
		long discountIdVal = 0;
		String[] discountDetails = null;
		String[] discountValueDetails = null; 
		String[] priceBookDiscountValueDetails = null;
		boolean skipApplyDiscount = false;
		try{
			Connection connection = getConnection();
			PreparedStatement FETCH_DISCOUNT_ID_PB_DETAILS_PREP_STMT = connection.prepareStatement(FETCH_DISCOUNT_ID_PB_DETAILS_QUERY);			
			// The pricebook id is bound with setLong here, and with setInt in the later queries.
			FETCH_DISCOUNT_ID_PB_DETAILS_PREP_STMT.setLong(1, pricebookId);
			FETCH_DISCOUNT_ID_PB_DETAILS_PREP_STMT.setString(2, itemUPC);

			listOfDiscounts = getData(FETCH_DISCOUNT_ID_PB_DETAILS_PREP_STMT);
			if(listOfDiscounts!=null){
				// Only the first pricebookdetails row counts.
				discountDetails = listOfDiscounts.get(0);
				discountId = discountDetails[0];
			}
			if(discountId!=null){
				discountIdVal = Long.parseLong(discountId);
				// An id of 0 comes from the ifnull in FETCH_DISCOUNT_ID_PB_DETAILS_QUERY and means
				// the item is set to no discount. The method returns at once with flag "true", and
				// the group-level lookup is skipped.
				if(discountIdVal==0){
					skipApplyDiscount = true;
				}
			}
			if(skipApplyDiscount){
				arrayOfReturnValues = new String[]{"","0",skipApplyDiscount+""};
				return arrayOfReturnValues;
			}

			// if discount ID from pricebookdetails is not available, check in discount group
			if(discountId==null){
				connection = getConnection();
				// The inline text of FETCH_DISCOUNT_ID_GROUP_LEVEL_QUERY. The first matching group
				// row gives the id.
				PreparedStatement FETCH_DISCOUNT_ID_GROUP_LEVEL_PREP_STMT = connection.prepareStatement("select discount_id from pb_groupdetails pb_gd, item i where pb_gd.pricebook_id= ? and i.UPC = ?  and 'Active' = (select Status from pricebook where PriceBookID = pb_gd.pricebook_id)  and ((pb_gd.group_class = 'Department' and i.DepartmentID = pb_gd.class_id )  or (pb_gd.group_class = 'Category' and i.CategoryID = pb_gd.class_id )  or (pb_gd.group_class = 'SubCategory' and i.SubCategoryID = pb_gd.class_id )  or (pb_gd.group_class = 'Size' and i.SizeID = pb_gd.class_id )  or (pb_gd.group_class = 'Style' and i.StyleID = pb_gd.class_id )  or (pb_gd.group_class = 'Color' and i.ColorID = pb_gd.class_id )  OR (pb_gd.group_class = 'Brand' AND i.BrandID = pb_gd.class_id )  OR (pb_gd.group_class = 'Season' AND i.SeasonID = pb_gd.class_id )  or (pb_gd.group_class = 'Vendor' and i.SupplierName = (select VendorCode from vendor where VendorID = pb_gd.class_id)))");
				FETCH_DISCOUNT_ID_GROUP_LEVEL_PREP_STMT.setInt(1,pricebookId);
				FETCH_DISCOUNT_ID_GROUP_LEVEL_PREP_STMT.setString(2,itemUPC);
				
				listOfDiscounts = getData(FETCH_DISCOUNT_ID_GROUP_LEVEL_PREP_STMT);
				if(listOfDiscounts!=null){
					discountDetails = listOfDiscounts.get(0);
					discountId = discountDetails[0];
				}
				if(discountId!=null){
					// A group id of 0 is not treated as a skip. discountIdVal stays 0, so the
					// validity check is passed over, and the value lookup still runs with "0".
					discountIdVal = Long.parseLong(discountId);
				}
			}

			// If discountID is found
			if(discountIdVal > 0){

				// Check if discount Id is valid
				connection = getConnection();
				PreparedStatement FETCH_IF_VALID_DISCOUNT_PREP_STMT = connection.prepareStatement("select discountid from discount where discountid = ? and unix_timestamp(curdate()) >= ValidFrom and unix_timestamp(curdate()) <= ValidTo ");
				FETCH_IF_VALID_DISCOUNT_PREP_STMT.setString(1, discountId);
				
				listOfDiscounts = getData(FETCH_IF_VALID_DISCOUNT_PREP_STMT);
				// An id that is outside its ValidFrom/ValidTo window becomes null here, so no
				// value is looked up and index 0 of the result is null.
				if(listOfDiscounts!=null){
					discountDetails = listOfDiscounts.get(0);
					discountId = discountDetails[0];
				}else{
					discountId = null;
				}
			}
			
			if(discountId != null && discountId.length()>0) {
				
				// Get discount value if discount ID is present
				connection = getConnection();
				// A discount counts as current when the present time lies between validfrom and
				// validto, or when it has started and has no end (validto 0 or null).
				PreparedStatement FETCH_PRICEBOOK_DISCOUNT_VALUE_PREP_STMT = connection.prepareStatement("select pd.value,d.discounttype from pricebook_discountdetails pd,discount d where pd.PriceBookID = ? and pd.ID = ? and pd.DiscountType = 'D' and pd.ID = d.discountid and (unix_timestamp() between d.validfrom and d.validto or (d.validfrom < unix_timestamp() and (d.validto=0 or d.validto is null)))");
				FETCH_PRICEBOOK_DISCOUNT_VALUE_PREP_STMT.setInt(1, pricebookId);
				// The normalised numeric id is bound here, while the master lookup below binds the
				// raw string.
				FETCH_PRICEBOOK_DISCOUNT_VALUE_PREP_STMT.setString(2, discountIdVal+"");

				listOfPricebookDiscountValues = getData(FETCH_PRICEBOOK_DISCOUNT_VALUE_PREP_STMT);
				if(listOfPricebookDiscountValues!=null) {
					priceBookDiscountValueDetails = listOfPricebookDiscountValues.get(0);
					discountValue = priceBookDiscountValueDetails[0];
				}
				
				// The pricebook's own value wins. The master discount rate is used only when the
				// pricebook gives no value or a blank one.
				if(discountValue == null || discountValue.length()==0){
					connection = getConnection();
					PreparedStatement FETCH_MASTER_DISCOUNT_VALUE_PREP_STMT = connection.prepareStatement("select rate,discounttype from discount where discountid = ? and (unix_timestamp() between validfrom and validto or (validfrom < unix_timestamp() and (validto=0 or validto is null)))");
					FETCH_MASTER_DISCOUNT_VALUE_PREP_STMT.setString(1, discountId);
					
					listOfDiscountValues = getData(FETCH_MASTER_DISCOUNT_VALUE_PREP_STMT);
					if(listOfDiscountValues!=null) {
						discountValueDetails = listOfDiscountValues.get(0);
						discountValue = discountValueDetails[0];
					}
				}
			}
			// Index 0 is null, not "", when no discount id was found. Callers must handle both
			// null and "".
			arrayOfReturnValues[0] = discountId;
			// A null or blank value becomes "0".
			arrayOfReturnValues[1] = (discountValue!=null && discountValue.trim().length()!=0)?discountValue:"0";
			arrayOfReturnValues[2] = skipApplyDiscount+"";
			
		}catch (Exception e) {
			// An exception before the final assignments leaves the initial {"", "0", ""}.
			getLogger().error(e.getMessage(),e);
		}
		return arrayOfReturnValues;
	}




	/*
	 * Looks up the pricebook price and discount without an applied discount or coupon.
	 */
	public PriceBookDetailsBean getSellingPriceAndDiscountForPricebook(int pricebookId,String itemSKU,String pActualPrice,boolean venueLevelSearch,String itemId,String customerNumber) {
		return getSellingPriceAndDiscountForPricebook(pricebookId,itemSKU,pActualPrice,venueLevelSearch,itemId,customerNumber,null,null);
	}
 	
	public PriceBookDetailsBean getSellingPriceAndDiscountForPricebook(int pricebookId,String itemSKU,String pActualPrice,boolean venueLevelSearch,String itemId){
		// Same as above, with a null customerNumber as well.
		return getSellingPriceAndDiscountForPricebook(pricebookId,itemSKU,pActualPrice,venueLevelSearch,itemId,null,null,null);
	}


    /**
     * Prices one SKU against one pricebook. When the SKU is listed in the active pricebook, its
     * retail price and item-level discount id are used. Otherwise the given price is kept and a
     * discount is looked for at group level, or among the pricebook's discount and coupon rows
     * that match the applied ids. At venue level with no id, the item's own discountid is used.
     * The rate then comes from the pricebook discount row or the master discount, and the continue
     * flag tells the caller whether to try the next level.
     */
    @SuppressWarnings("rawtypes")
    public PriceBookDetailsBean getSellingPriceAndDiscountForPricebook(int pricebookId, String itemSKU, String pActualPrice, boolean venueLevelSearch, String itemId, String customerNumber, String appliedDiscountId, String appliedCouponId) {

        PriceBookDetailsBean priceBookDetailsBean = new PriceBookDetailsBean();
        try {
            ArrayList<String[]> listOfItemSku = null;
            ArrayList<String[]> listOfDiscounts = null;
            ArrayList<String[]> listOfPricebookDiscountValues = null;
            ArrayList<String[]> listOfDiscountValues = null;

            ArrayList dataList = new ArrayList();

            Connection connection = getConnection();
            //To check whether item present at pricebook details
            PreparedStatement FETCH_ITEMSKU_PREP_STMT = connection.prepareStatement("select count(*) from pricebookdetails where pricebookid =? and ItemSKU = ? and 'Active' = (select Status from pricebook where PriceBookID = pricebookdetails.PriceBookID)");
            FETCH_ITEMSKU_PREP_STMT.setInt(1, pricebookId);
            FETCH_ITEMSKU_PREP_STMT.setString(2, itemSKU);
            // A single count row for the SKU in the active pricebook.
            listOfItemSku = getData(FETCH_ITEMSKU_PREP_STMT);

            int itemCount = 0;
            String discountId = "";
            String couponID = "";
            String discountRate = "";
            String discountType = "";
            String pbDiscountType = "";
            long discountIdVal = 0;
            boolean result = true;

            if (listOfItemSku != null) {
                String[] priceBookItemSkuDetails = listOfItemSku.get(0);
                itemCount = Integer.parseInt(priceBookItemSkuDetails[0]);
            }
            if (itemCount > 0) {
                //fetch price from pricebookdetails
                getLogger().debug("Pricebook discount and selling price is applied from pricebookdetails table");
                // The SKU goes into the text after Miscellaneous.allowSpclChars. pricebookId is
                // appended as a number.
                String str = "select Retailprice from pricebookdetails  where itemsku=" + "'" + Miscellaneous.allowSpclChars(itemSKU) + "'" + " and pricebookid =" + pricebookId;

                dataList = getData(str);
                if (dataList != null && dataList.size() > 0) {
                    try {
                        pActualPrice = ((String[]) dataList.get(0))[0];
                    } catch (Exception e) {
                        getLogger().error("Error in getting price from pricebook");
                    }
                }
                // pActualPrice must parse as a double, whether it came from the pricebook or from
                // the caller. Otherwise the catch returns the bean as filled so far.
                priceBookDetailsBean.setSellingPrice(Double.parseDouble(pActualPrice));

                connection = getConnection();
                PreparedStatement FETCH_DISCOUNT_ID_PB_DETAILS_PREP_STMT = null;
                // With an item id, the discount is found through that item's UPCs instead of
                // through the SKU.
                if (StringUtils.isNullOrEmpty(itemId)) {
                    FETCH_DISCOUNT_ID_PB_DETAILS_PREP_STMT = connection.prepareStatement(FETCH_DISCOUNT_ID_PB_DETAILS_QUERY);
                    FETCH_DISCOUNT_ID_PB_DETAILS_PREP_STMT.setLong(1, pricebookId);
                    FETCH_DISCOUNT_ID_PB_DETAILS_PREP_STMT.setString(2, itemSKU);
                } else {
                    FETCH_DISCOUNT_ID_PB_DETAILS_PREP_STMT = connection.prepareStatement(FETCH_DISCOUNT_ID_PB_DETAILS_WITH_ITEMID_QUERY);
                    FETCH_DISCOUNT_ID_PB_DETAILS_PREP_STMT.setLong(1, pricebookId);
                    FETCH_DISCOUNT_ID_PB_DETAILS_PREP_STMT.setString(2, itemId);
                }
                listOfDiscounts = getData(FETCH_DISCOUNT_ID_PB_DETAILS_PREP_STMT);
                if (listOfDiscounts != null) {
                    String[] discountDetails = listOfDiscounts.get(0);
                    discountId = discountDetails[0];
                }
                if (discountId != null) {
                    discountIdVal = Long.parseLong(discountId);
                    // A pricebook row with discount id 0 means no discount. The search stops with
                    // the price set and no discount.
                    if (discountIdVal == 0) {
                        priceBookDetailsBean.setContinuePBSearch(false);
                        return priceBookDetailsBean;
                    }
                }
            } else {
                //if item is not present at pricebookdetails then check at pb_groupdetails
                getLogger().debug("Pricebook discount and selling price is applied from pb_groupdetails table");
                // The SKU is not listed in this pricebook, so the caller's price becomes the
                // selling price.
                priceBookDetailsBean.setSellingPrice(Double.parseDouble(pActualPrice));
                connection = getConnection();
                PreparedStatement FETCH_DISCOUNT_ID_GROUP_LEVEL_PREP_STMT = null;
                if (StringUtils.isNullOrEmpty(itemId)) {
                    FETCH_DISCOUNT_ID_GROUP_LEVEL_PREP_STMT = connection.prepareStatement("select discount_id from pb_groupdetails pb_gd, item i where pb_gd.pricebook_id= ? and i.UPC = ?  and 'Active' = (select Status from pricebook where PriceBookID = pb_gd.pricebook_id)  and ((pb_gd.group_class = 'Department' and i.DepartmentID = pb_gd.class_id )  or (pb_gd.group_class = 'Category' and i.CategoryID = pb_gd.class_id )  or (pb_gd.group_class = 'SubCategory' and i.SubCategoryID = pb_gd.class_id )  or (pb_gd.group_class = 'Size' and i.SizeID = pb_gd.class_id )  or (pb_gd.group_class = 'Style' and i.StyleID = pb_gd.class_id )  or (pb_gd.group_class = 'Color' and i.ColorID = pb_gd.class_id )  OR (pb_gd.group_class = 'Brand' AND i.BrandID = pb_gd.class_id )  OR (pb_gd.group_class = 'Season' AND i.SeasonID = pb_gd.class_id )  or (pb_gd.group_class = 'Vendor' and i.SupplierName = (select VendorCode from vendor where VendorID = pb_gd.class_id)))");
                    FETCH_DISCOUNT_ID_GROUP_LEVEL_PREP_STMT.setInt(1, pricebookId);
                    FETCH_DISCOUNT_ID_GROUP_LEVEL_PREP_STMT.setString(2, itemSKU);
                } else {
                    FETCH_DISCOUNT_ID_GROUP_LEVEL_PREP_STMT = connection.prepareStatement("select discount_id from pb_groupdetails pb_gd, item i where pb_gd.pricebook_id= ? and i.UPC = ? and i.ItemID = ?  and 'Active' = (select Status from pricebook where PriceBookID = pb_gd.pricebook_id)  and ((pb_gd.group_class = 'Department' and i.DepartmentID = pb_gd.class_id )  or (pb_gd.group_class = 'Category' and i.CategoryID = pb_gd.class_id )  or (pb_gd.group_class = 'SubCategory' and i.SubCategoryID = pb_gd.class_id )  or (pb_gd.group_class = 'Size' and i.SizeID = pb_gd.class_id )  or (pb_gd.group_class = 'Style' and i.StyleID = pb_gd.class_id )  or (pb_gd.group_class = 'Color' and i.ColorID = pb_gd.class_id )  OR (pb_gd.group_class = 'Brand' AND i.BrandID = pb_gd.class_id )  OR (pb_gd.group_class = 'Season' AND i.SeasonID = pb_gd.class_id )  or (pb_gd.group_class = 'Vendor' and i.SupplierName = (select VendorCode from vendor where VendorID = pb_gd.class_id)))");
                    FETCH_DISCOUNT_ID_GROUP_LEVEL_PREP_STMT.setInt(1, pricebookId);
                    FETCH_DISCOUNT_ID_GROUP_LEVEL_PREP_STMT.setString(2, itemSKU);
                    FETCH_DISCOUNT_ID_GROUP_LEVEL_PREP_STMT.setString(3, itemId);
                }
                listOfDiscounts = getData(FETCH_DISCOUNT_ID_GROUP_LEVEL_PREP_STMT);

                // With no group match, the pricebook's own rows are scanned for the applied
                // discount id (type D) and the applied coupon id (type C).
                if (listOfDiscounts == null) {

                    // Look up the discounts and coupons attached to the pricebook itself and keep the applied ones.
                    connection = getConnection();
                    PreparedStatement fetchPricebookDiscountIDPS = connection.prepareStatement("SELECT pd.ID, pd.DIscountType, pd.Value FROM pricebook_discountdetails pd INNER JOIN pricebook p ON p.PriceBookID = pd.PriceBookID WHERE p.Status = 'ACTIVE' AND  pd.PriceBookID = ?");
                    fetchPricebookDiscountIDPS.setInt(1, pricebookId);
                    listOfDiscounts = getData(fetchPricebookDiscountIDPS);
                    if (listOfDiscounts != null) {
                        for (int i = 0; i < listOfDiscounts.size(); i++) {
                            String[] discountDetails = listOfDiscounts.get(i);
                            pbDiscountType = discountDetails[1];
                            if (appliedDiscountId != null && pbDiscountType != null && pbDiscountType.equals("D") && appliedDiscountId.equals(discountDetails[0])) {
                                discountId = discountDetails[0];
                                priceBookDetailsBean.setDiscountId(Long.valueOf(appliedDiscountId));
                                // The pricebook row's value becomes the rate of the applied
                                // discount.
                                priceBookDetailsBean.setDiscountRate(Double.valueOf(discountDetails[2]));
                            } else if (appliedCouponId != null && pbDiscountType != null && pbDiscountType.equals("C") && appliedCouponId.equals(discountDetails[0])) {
                                couponID = discountDetails[0];
                                // A matching coupon only sets the coupon id. The register-based
                                // getPriceBookeDetails stops at a non-zero coupon.
                                priceBookDetailsBean.setCouponID(Long.valueOf(couponID));
                            }
                        }
                    }
                } else if (listOfDiscounts != null) {
                    for (int i = 0; i < listOfDiscounts.size(); i++) {
                        String[] discountDetails = listOfDiscounts.get(i);
                        if (discountDetails != null && discountDetails.length > 1) {
                            pbDiscountType = discountDetails[0];
                            if (appliedDiscountId != null && pbDiscountType != null && pbDiscountType.equals("D") && appliedDiscountId.equals(discountDetails[0])) {
                                discountId = discountDetails[0];
                                priceBookDetailsBean.setDiscountId(Long.valueOf(appliedDiscountId));
                                priceBookDetailsBean.setDiscountRate(Double.valueOf(discountDetails[2]));
                            } else if (appliedCouponId != null && pbDiscountType != null && pbDiscountType.equals("C") && appliedCouponId.equals(discountDetails[0])) {
                                couponID = discountDetails[0];
                                priceBookDetailsBean.setCouponID(Long.valueOf(couponID));
                            }
                        }
                    }
                    // With group rows, the first row's discount_id becomes the id.
                    String[] discountDetails = listOfDiscounts.get(0);
                    discountId = discountDetails[0];
                }

                // Outside venue level, no id means this pricebook gave nothing, and the bean asks
                // the caller to continue.
                if (!venueLevelSearch && (discountId == null || discountId.length() <= 0)) {
                    priceBookDetailsBean.setContinuePBSearch(true);
                    return priceBookDetailsBean;
                }
            }
            // At venue level, with no id and either no type or a discount type seen, the item's
            // own discountid is used. result turns false, so the pricebook value query below is
            // skipped and the master rate is looked up instead.
            if (((venueLevelSearch && StringUtils.isNullOrEmpty(pbDiscountType)) || (venueLevelSearch && (pbDiscountType != null && pbDiscountType.equals("D")))) && (discountId == null || discountId.length() == 0)) {

                result = false;

                connection = getConnection();

                PreparedStatement FETCH_ITEM_DISCOUNT_ID_PREP_STMT = null;
                // Finding the applied discount for a item from the item table which is not associated to the pricebook.
                if (StringUtils.isNullOrEmpty(itemId)) {
                    FETCH_ITEM_DISCOUNT_ID_PREP_STMT = connection.prepareStatement("select discountid from item where upc= ?");
                    FETCH_ITEM_DISCOUNT_ID_PREP_STMT.setString(1, itemSKU);
                } else {
                    FETCH_ITEM_DISCOUNT_ID_PREP_STMT = connection.prepareStatement("select discountid from item where upc = ? and ItemID = ?");
                    FETCH_ITEM_DISCOUNT_ID_PREP_STMT.setString(1, itemSKU);
                    FETCH_ITEM_DISCOUNT_ID_PREP_STMT.setString(2, itemId);
                }

                listOfDiscounts = getData(FETCH_ITEM_DISCOUNT_ID_PREP_STMT);
                if (listOfDiscounts != null) {
                    String[] discountDetails = listOfDiscounts.get(0);
                    discountId = discountDetails[0];
                }
            }

            // pbDiscountType starts as "", so this passes unless a row set it to C or to null.
            if (discountId != null && discountId.length() > 0 && (pbDiscountType != null && !pbDiscountType.equals("C"))) {
                if (result) {
                    connection = getConnection();

                    // Finding the discount rate from the pricebook_discountdetails table
                    PreparedStatement FETCH_PRICEBOOK_DISCOUNT_VALUE_PREP_STMT = connection.prepareStatement("select pd.value,d.discounttype from pricebook_discountdetails pd,discount d where pd.PriceBookID = ? and pd.ID = ? and pd.DiscountType = 'D' and pd.ID = d.discountid and unix_timestamp() between d.validfrom and d.validto or (d.validfrom < unix_timestamp() and (d.validto=0 or d.validto is null))");
                    FETCH_PRICEBOOK_DISCOUNT_VALUE_PREP_STMT.setInt(1, pricebookId);
                    FETCH_PRICEBOOK_DISCOUNT_VALUE_PREP_STMT.setString(2, discountId);

                    listOfPricebookDiscountValues = getData(FETCH_PRICEBOOK_DISCOUNT_VALUE_PREP_STMT);
                    if (listOfPricebookDiscountValues != null) {
                        String[] priceBookDiscountValueDetails = listOfPricebookDiscountValues.get(0);
                        discountRate = priceBookDiscountValueDetails[0];
                        discountType = priceBookDiscountValueDetails[1];
                        priceBookDetailsBean.setDiscountId(Long.parseLong(discountId));
                        priceBookDetailsBean.setDiscountRate(Double.parseDouble(discountRate));
                        // discounttype must be integer text for parseInt.
                        priceBookDetailsBean.setDiscountType(Integer.parseInt(discountType));
                    }
                    // Once an id reaches this step the search is over, even when no value row was
                    // found.
                    priceBookDetailsBean.setContinuePBSearch(false);
                }

				/* Finds the discount rate of the discount id from the discount master table, if we dont find the
				 * discount rate from the above query.
                 */
                if (discountRate == null || discountRate.length() == 0) {
                    connection = getConnection();

                    PreparedStatement FETCH_MASTER_DISCOUNT_VALUE_PREP_STMT = connection.prepareStatement("select rate,discounttype from discount where discountid = ? and unix_timestamp() between validfrom and validto or (validfrom < unix_timestamp() and (validto=0 or validto is null))");
                    FETCH_MASTER_DISCOUNT_VALUE_PREP_STMT.setString(1, discountId);
                    listOfDiscountValues = getData(FETCH_MASTER_DISCOUNT_VALUE_PREP_STMT);
                    if (listOfDiscountValues != null) {
                        String[] discountValueDetails = listOfDiscountValues.get(0);
                        priceBookDetailsBean.setDiscountId(Long.parseLong(discountId));
                        String discountValue = discountValueDetails[0];
                        discountType = discountValueDetails[1];
                        if (discountValue != null && discountValue.length() > 0) {
                            priceBookDetailsBean.setDiscountRate(Double.parseDouble(discountValue));
                        }
                        if (discountType != null && discountType.length() > 0) {
                            priceBookDetailsBean.setDiscountType(Integer.parseInt(discountType));
                        }
                    }
                    priceBookDetailsBean.setContinuePBSearch(false);
                }
            }
        } catch (Exception e) {
            // Failures are logged, and the partly filled bean is returned.
            getLogger().error(e.getMessage(), e);
        }
        return priceBookDetailsBean;
    }

    private void fetchMasterItemDiscount() {


    }

    /**
     * Null on any failure, including a failed prepare.
     */
    public ArrayList fetchSellingPrice(String itemId) {
        ArrayList sellingPrice = null;
        try {
            PreparedStatement statement = getConnection().prepareStatement("select SellingPrice from item where itemid = ?");
            statement.setString(1, itemId);
            sellingPrice = getData(statement);
        } catch (Exception e) {
            getLogger().error(e.getMessage(), e);
        }
        return sellingPrice;
    }

    public ArrayList fetchItemName(String itemId) {
        ArrayList itemName = null;
        try {
            PreparedStatement statement = getConnection().prepareStatement("select name from item where itemid = ?");
            statement.setString(1, itemId);
            itemName = getData(statement);
        } catch (Exception e) {
            getLogger().error(e.getMessage(), e);
        }
        return itemName;
    }


    /**
     * One row: item id, name, vendor name through SupplierName, tax description, and selling and
     * cost prices rounded to 2 places. A missing tax type gives a null description.
     */
    public ArrayList getItemList(String itemId) {
        ArrayList itemLst = null;
        try {
            PreparedStatement statement = getConnection().prepareStatement("SELECT item.ItemID, item.Name, (SELECT vendor.Name FROM vendor WHERE vendor.VendorCode = item.SupplierName) AS vendorName, taxtypes.Description, ROUND(item.SellingPrice,2), ROUND(item.CostPrice,2)  FROM item LEFT JOIN taxtypes ON taxtypes.TaxID = item.TaxID  WHERE item.ItemID = ? ");
            statement.setString(1, itemId);
            itemLst = getData(statement);
        } catch (Exception e) {
            getLogger().error(e.getMessage(), e);
        }
        return itemLst;
    }

    /**
     * Saves a quick-pick button. It resolves the classification id against the list of that class,
     * then inserts a quickpick row when the label number is new, or updates the existing row.
     * Returns the new id from execQpQuery, or qp_id on the update path.
     */
    public int saveQuickPick(Integer qp_id, String label, String classificationclass, String clasificationId, int labelNo) {

        boolean _lresult = true;
        int qpid = 0;
        String classificationID = "1";
        ItemTableHandler itemTableHandler = new ItemTableHandler();
        // getDataList runs the class's list query through BulkDBOperations. Rows hold the id, then
        // the name.
        ArrayList<?> classificationList = getDataList(classificationclass.toLowerCase());
        if (classificationList != null) {
            Iterator<?> it = classificationList.iterator();
            while (it.hasNext()) {
                String[] data = (String[]) it.next();
                // The name column is compared with clasificationId ignoring case, and the last
                // match's id wins. For example, class department with a row (12, Shoes) and the id
                // Shoes gives "12". No match leaves "1".
                if (data[1] != null && data[1].equalsIgnoreCase(clasificationId)) {
                    classificationID = data[0];
                }
            }
        }

        // The label check runs on a new handler, for the user's store and venue.
        String existingLabelNo = itemTableHandler.isLabelPresent(labelNo);

        if (existingLabelNo == null) {
            UserManagement.getInstance();
            StringBuffer sqlStr = new StringBuffer("INSERT  INTO quickpick(label_no,label,classification,classification_id,store_id,venueID) VALUE('");
            sqlStr.append(labelNo);
            sqlStr.append("','");
            sqlStr.append(Miscellaneous.allowSpclChars(String.valueOf(label)));
            sqlStr.append("','");
            sqlStr.append(Miscellaneous.allowSpclChars(String.valueOf(classificationclass)));
            sqlStr.append("','");
            sqlStr.append(classificationID);
            sqlStr.append("',");
            // Store and venue ids go in unquoted, from UserManagement's static getters.
            sqlStr.append(UserManagement.getStoreId());
            sqlStr.append(",");
            sqlStr.append(UserManagement.getVenueID());
            sqlStr.append(")");
            getLogger().info(" SqlQuery  " + sqlStr.toString());
            System.out.println("...   " + sqlStr.toString());
            qpid = execQpQuery(sqlStr.toString());
            // _lresult is still true here, so a positive id always forwards the insert as
            // "query_publish".
            if (qpid > 0) {
                if (_lresult) {
                    Communicator.getInstance().sendMessage("main", UserManagement.getInstance().getRegisterID(), "ptp", "query_publish", "string", 5, 0L, sqlStr.toString());
                } else {
                    Constants.jmsfailedqrylogger.error("Serialization  :insert failed in client table :Qry " + sqlStr.toString());
                }
            }
        } else {
            qpid = qp_id;
            // The update is keyed by label_no alone, not by store or venue.
            StringBuffer sqlStr = new StringBuffer("UPDATE quickpick SET label='" + Miscellaneous.allowSpclChars(String.valueOf(label)) + "',classification='" + Miscellaneous.allowSpclChars(String.valueOf(classificationclass)) + "',classification_id='" + classificationID + "' WHERE label_no='" + labelNo + "'");
            getLogger().info(" SqlQuery  " + sqlStr.toString());
            _lresult = execQuery(sqlStr.toString());
            if (_lresult) {
                // Updates go out as "query" with 3, inserts as "query_publish" with 5.
                Communicator.getInstance().sendMessage("main", UserManagement.getInstance().getRegisterID(), "ptp", "query", "string", 3, 0L, sqlStr.toString());
            }
        }
        return qpid;
    }

    /**
     * Inserts each quick-pick item that isQP does not find for its item, venue and store,
     * forwarding every insert. Returns the result of the last insert attempted, or true when none
     * was needed.
     */
    public boolean saveQuickPickItems(List<QuickPick> quickPickList) {
        boolean _lresult = true;

        for (QuickPick quickPick : quickPickList) {
            String id = isQP(quickPick.getQuickPickId(), quickPick.getItemId(), quickPick.getVenueId(), quickPick.getStoreId());
            if (id == null) {
                StringBuffer sqlStr = new StringBuffer("INSERT  INTO quickpick_detail(quick_pick_id,item_id,item_description,image_url,label_no,store_id,venueID) VALUE('");
                sqlStr.append(quickPick.getQuickPickId());
                sqlStr.append("','");
                sqlStr.append(Miscellaneous.allowSpclChars(String.valueOf(quickPick.getItemId())));
                sqlStr.append("','");
                sqlStr.append(Miscellaneous.allowSpclChars(String.valueOf(quickPick.getDescription())));
                sqlStr.append("','");
                sqlStr.append(Miscellaneous.allowSpclChars(String.valueOf(quickPick.getImageUrl())));
                sqlStr.append("',");
                sqlStr.append(quickPick.getLabelNo());
                sqlStr.append(",");
                sqlStr.append(quickPick.getStoreId());
                sqlStr.append(",");
                sqlStr.append(quickPick.getVenueId());
                sqlStr.append(")");
                getLogger().info(" SqlQuery  " + sqlStr.toString());
                System.out.println("...   " + sqlStr.toString());
                _lresult = execQuery(sqlStr.toString());
                if (_lresult) {
                    Communicator.getInstance().sendMessage("main", UserManagement.getInstance().getRegisterID(), "ptp", "query_publish", "string", 5, 0L, sqlStr.toString());
                } else {
                    Constants.jmsfailedqrylogger.error("Serialization  :insert failed in client table :Qry " + sqlStr.toString());
                }
            }
        }
        return _lresult;
    }

    /**
     * The id argument is not part of the query. Returns the id of the first detail row matching
     * item, venue and store, or null.
     */
    public String isQP(Integer id, String itemId, int venueId, int storeId) {
        String qpid = null;
        ArrayList<?> arrayList = null;
        try {
            PreparedStatement statement = getConnection().prepareStatement("SELECT quicl_pick_detail_id FROM quickpick_detail WHERE item_id = ? AND venueID = ? AND store_id = ?");
            statement.setString(1, itemId);
            statement.setInt(2, venueId);
            statement.setInt(3, storeId);
            arrayList = getData(statement);
        } catch (Exception e) {
            getLogger().error(e.getMessage(), e);
        }
        if (arrayList != null) {
            String[] arr = (String[]) arrayList.get(0);
            qpid = arr[0];
            return qpid;
        }
        return qpid;
    }

    /**
     * Returns the label number when a quickpick with it exists for the user's store and venue,
     * otherwise null.
     */
    public String isLabelPresent(Integer idlabel) {
        UserManagement.getInstance();
        String labelNo = null;
        String query = "SELECT label_no FROM quickpick WHERE label_no='" + idlabel + "' AND store_id=" + UserManagement.getStoreId() + " AND venueID=" + UserManagement.getVenueID();
        ArrayList<?> arrayList = getData(query);
        if (arrayList == null) {
            query = "SELECT label_no FROM quickpick WHERE label_no='" + idlabel + "' AND store_id=" + 0 + " AND venueID= " + 0;
        }
        if (arrayList != null) {
            String[] arr = (String[]) arrayList.get(0);
            labelNo = arr[0];
            return labelNo;
        }
        return labelNo;
    }
    /**
     * Checking whether given serial number is sold or not
     * @param itemId
     * @param serialNumber
     * @return
     */
    public String isItemSold(String itemId,String serialNumber) {
        // Returns the item id when this serial number is recorded as sold (Saleflg 1), otherwise
        // null. Errors also give null.
        String strQry = "";
        strQry = "SELECT itemID FROM item_serialnum_details WHERE itemID = ? AND Saleflg=1 AND serialNo = ?";
       getLogger().info("Checking serial number query " + strQry);
        ArrayList<?> dataList = null;
        try {
            PreparedStatement statement = getConnection().prepareStatement(strQry);
            statement.setString(1, itemId);
            statement.setString(2, serialNumber);
            dataList = getData(statement);
        } catch (Exception e) {
            getLogger().error(e.getMessage(), e);
        }
        if (dataList != null) {
            String[] value =(String[])dataList.get(0);
            return value[0];
        }
        return null;
    }
    /**
     * Checking whether the given item and serial number present in item_serialnum_details table
     * @param id
     * @param upc
     * @param serialNumber
     * @return
     */
    public boolean isItemWithSerialPresent(String id, String upc,String serialNumber) {
        String strDiscChk = "";
        // The serial number is checked under the item id or under the UPC as itemID. Only rows
        // with Saleflg 1 count.
        strDiscChk = "SELECT serialNo FROM item_serialnum_details WHERE ((itemID = ? AND serialNo = ?) || (itemID = ? AND serialNo = ?)) AND Saleflg=1";
        ArrayList<?> arrSerialNumber = null;
        try {
            PreparedStatement statement = getConnection().prepareStatement(strDiscChk);
            statement.setString(1, id);
            statement.setString(2, serialNumber);
            statement.setString(3, upc);
            statement.setString(4, serialNumber);
            arrSerialNumber = getData(statement);
        } catch (Exception e) {
            getLogger().error(e.getMessage(), e);
        }
        if (arrSerialNumber != null) {
            if (arrSerialNumber.size() > 0) {
                return true;
            }
        }
        return false;
    }


    /**
     * Copies the highest NoDiscountFlag among the item and its department, category, subcategory,
     * brand, colour, season, style and size onto the item, and clears DiscountID when that flag is
     * not 0. The update is forwarded as a "query" message on success.
     */
    public boolean configureHighestNoDiscountFlagToItem(String itemId) {
        boolean result = false;
        itemId = Miscellaneous.allowSpclChars(itemId);
        String itemLevelFlag = "0";
        String highestLevelFlag = "0";
        String itemLevelNoDiscountFlag = "SELECT i.NoDiscountFlag FROM item i WHERE i.ItemID='" + itemId + "'";
        // Highest NoDiscountFlag over the item and all of its attributes
        String highestLevelNoDiscountFlag =
                " SELECT NoDiscountFlag FROM  (SELECT i.NoDiscountFlag FROM item i WHERE i.ItemID='" + itemId + "' "
                        + " UNION SELECT d.NoDiscountFlag FROM department d, item i WHERE i.ItemID='" + itemId
                        + "' AND i.DepartmentID = d.DepartmentID "
                        + " UNION SELECT c.NoDiscountFlag FROM category c, item i WHERE i.ItemID='" + itemId
                        + "' AND i.CategoryID = c.CategoryID "
                        + " UNION SELECT s.NoDiscountFlag FROM  subcategory s, item i WHERE i.ItemID='" + itemId
                        + "' AND i.SubCategoryID = s.SubCategoryID "
                        + " UNION SELECT b.NoDiscountFlag FROM  brand b, item i WHERE i.ItemID='" + itemId + "' AND i.BrandID = b.BrandID "
                        + " UNION SELECT cl.NoDiscountFlag FROM  color cl, item i WHERE i.ItemID='" + itemId + "' AND i.ColorID = cl.ColorID "
                        + " UNION SELECT sn.NoDiscountFlag FROM  season sn, item i WHERE i.ItemID='" + itemId + "' AND i.SeasonID = sn.SeasonID "
                        + " UNION SELECT st.NoDiscountFlag FROM  style st, item i WHERE i.ItemID='" + itemId + "' AND i.StyleID = st.StyleID "
                        + " UNION SELECT sz.NoDiscountFlag FROM  size sz, item i WHERE i.ItemID='" + itemId + "' AND i.SizeID = sz.SizeID "
                        + " ) AS M ORDER BY NoDiscountFlag DESC LIMIT 1";



        ArrayList lNoDiscFromItm = getData(itemLevelNoDiscountFlag);
        String d = "";

        if (lNoDiscFromItm != null) {
            String[] arrHL = (String[]) lNoDiscFromItm.get(0);
            if ((arrHL != null) && (arrHL[0] != null) && (!arrHL[0].equals(""))) {
                itemLevelFlag = arrHL[0];
            }
        }

        // UNION drops duplicate flags, and ORDER BY … DESC LIMIT 1 keeps the largest; for example
        // 0, 1 and 0 give 1.
        ArrayList lNoDiscFromOther = getData(highestLevelNoDiscountFlag);

        if (lNoDiscFromOther != null) {
            String[] arrHL = (String[]) lNoDiscFromOther.get(0);
            if ((arrHL != null) && (arrHL[0] != null) && (!arrHL[0].equals(""))) {
                highestLevelFlag = arrHL[0];
            }
        }

        String updateItem = "";

        // With no row anywhere, highestLevelFlag stays "0", so the update still runs and sets the
        // flag to 0.
        if (highestLevelFlag.equals("0")) {
            updateItem = "UPDATE item SET NoDiscountFlag = " + highestLevelFlag + " WHERE ItemID='" + itemId + "'";
        } else {
            updateItem =
                    "UPDATE item SET NoDiscountFlag = " + highestLevelFlag + ", DiscountID = NULL WHERE ItemID='" + itemId + "'";
        }

        getLogger().info(" SqlQuery  " + updateItem);
        result = execQuery(updateItem);

        if (result) {
            Communicator.getInstance().sendMessage("main", UserManagement.getInstance().getRegisterID(), "ptp", "query", "string",
                    3, 0L, updateItem);
        }

        return result;
    }

    /**
     * True when the item's own flag is 1, when the highest flag among it and its attributes is 1,
     * or when the item query returns null. Example: item 0 and department 1 give true.
     */
    public boolean isNoDiscount(String itemId) {
        boolean result = false;
        itemId = Miscellaneous.allowSpclChars(itemId);
        String itemLevelFlag = "0";
        String highestLevelFlag = "0";
        String itemLevelNoDiscountFlag = "SELECT i.NoDiscountFlag FROM item i WHERE i.ItemID='" + itemId + "'";
        // Highest NoDiscountFlag over the item and all of its attributes
        String highestLevelNoDiscountFlag =
                " SELECT NoDiscountFlag FROM  (SELECT i.NoDiscountFlag FROM item i WHERE i.ItemID='" + itemId + "' "
                        + " UNION SELECT d.NoDiscountFlag FROM department d, item i WHERE i.ItemID='" + itemId
                        + "' AND i.DepartmentID = d.DepartmentID "
                        + " UNION SELECT c.NoDiscountFlag FROM category c, item i WHERE i.ItemID='" + itemId
                        + "' AND i.CategoryID = c.CategoryID "
                        + " UNION SELECT s.NoDiscountFlag FROM  subcategory s, item i WHERE i.ItemID='" + itemId
                        + "' AND i.SubCategoryID = s.SubCategoryID "
                        + " UNION SELECT b.NoDiscountFlag FROM  brand b, item i WHERE i.ItemID='" + itemId + "' AND i.BrandID = b.BrandID "
                        + " UNION SELECT cl.NoDiscountFlag FROM  color cl, item i WHERE i.ItemID='" + itemId + "' AND i.ColorID = cl.ColorID "
                        + " UNION SELECT sn.NoDiscountFlag FROM  season sn, item i WHERE i.ItemID='" + itemId + "' AND i.SeasonID = sn.SeasonID "
                        + " UNION SELECT st.NoDiscountFlag FROM  style st, item i WHERE i.ItemID='" + itemId + "' AND i.StyleID = st.StyleID "
                        + " UNION SELECT sz.NoDiscountFlag FROM  size sz, item i WHERE i.ItemID='" + itemId + "' AND i.SizeID = sz.SizeID "
                        + " ) AS M ORDER BY NoDiscountFlag DESC LIMIT 1";



        ArrayList lNoDiscFromItm = getData(itemLevelNoDiscountFlag);

        if (lNoDiscFromItm != null) {
            String[] arrHL = (String[]) lNoDiscFromItm.get(0);
            if ((arrHL != null) && (arrHL[0] != null) && (!arrHL[0].equals(""))) {
                itemLevelFlag = arrHL[0];
            }
        }

        ArrayList lNoDiscFromOther = getData(highestLevelNoDiscountFlag);

        if (lNoDiscFromOther != null) {
            String[] arrHL = (String[]) lNoDiscFromOther.get(0);
            if ((arrHL != null) && (arrHL[0] != null) && (!arrHL[0].equals(""))) {
                highestLevelFlag = arrHL[0];
            }
        }

        if ((itemLevelFlag.equals("1")) || (highestLevelFlag.equals("1")) || (null == lNoDiscFromItm)) {
            result = true;
        }

        return result;
    }


    /**
     * True when the item's NoDiscountFlag is "0" or when no row is found; false for any other
     * value. An exception, such as a null flag, ends in the catch and gives false.
     */
    public boolean isNoDiscountItem(String itemId) {

        boolean flag = false;
        itemId = Miscellaneous.allowSpclChars(itemId);

        try {
            String lQuery = "select NoDiscountFlag from item where ItemID='" + itemId + "'";


            ArrayList isItemDiscount = getData(lQuery);
            if (isItemDiscount != null && isItemDiscount.size() > 0) {
                String[] arrHL = (String[]) isItemDiscount.get(0);
                System.out.println("arrHL[0].equals() " + arrHL[0].equals("0"));
                if (arrHL[0].equals("0")) {
                    getLogger().info(" Discount applied  ");
                    return true;
                } else {
                    getLogger().info(" Discount not applied  ");
                    return false;
                }
            } else {
                return true;
            }

        } catch (Exception e) {
            getLogger().error("Error " + e.getMessage());
        }
        return flag;
    }

    /**
     * True when the item has a non-null DiscountID or no row is found. False only for a null
     * DiscountID or an exception.
     */
    public boolean isNoDiscountIdPresent(String itemId) {

        boolean flag = false;
        itemId = Miscellaneous.allowSpclChars(itemId);

        try {
            String lQuery = "select DiscountID from item where ItemID='" + itemId + "'";


            ArrayList isItemDiscount = getData(lQuery);
            if (isItemDiscount != null && isItemDiscount.size() > 0) {
                String[] arrHL = (String[]) isItemDiscount.get(0);
                if (arrHL[0] != null) {
                    getLogger().info(" Discount applied  ");
                    return true;
                } else {
                    getLogger().info(" Discount not applied  ");
                    return false;
                }
            } else {
                return true;
            }

        } catch (Exception e) {
            getLogger().error("Error " + e.getMessage());
        }
        return flag;
    }

    /**
     * Matches the key as a UPC or an ItemID. Returns the department, category and subcategory ids
     * with each level's IDVerificationFlag. The comma joins are inner joins, so an item missing
     * any of the three links returns no row.
     */
    public ArrayList getIDVerificationFlagStatusforItem(String itemId) {
        itemId = Miscellaneous.allowSpclChars(itemId);
        String query =
                "select i.departmentID,i.categoryID,i.subcategoryID,d.IDVerificationFlag,c.IDVerificationFlag,s.IDVerificationFlag from item i, department d, category c, subcategory s  where i.departmentid = d.departmentId and i.categoryid = c.categoryid and s.subcategoryid = i.subcategoryid AND (UPC ='"
                        + itemId + "' OR `ItemID`='" + itemId + "')";
        return getData(query);
    }

    /**
     * The same six columns for every item linked to the package.
     */
    public ArrayList getIDVerificationFlagForPackageItem(String itemId) {
        itemId = Miscellaneous.allowSpclChars(itemId);
        String query =
                "SELECT i.departmentID,i.categoryID,i.subcategoryID,d.IDVerificationFlag,c.IDVerificationFlag,s.IDVerificationFlag FROM item i, department d, category c, subcategory s WHERE itemid IN (SELECT linkeditemID  FROM packageitems WHERE packageitemId='"
                        + itemId
                        + "') AND i.departmentid = d.departmentId AND i.categoryid = c.categoryid AND s.subcategoryid = i.subcategoryid";
        return getData(query);
    }

    public ArrayList getItemType(String itemId) {
        itemId = Miscellaneous.allowSpclChars(itemId);
        String query = "SELECT typeID FROM item i where i.itemId = '" + itemId + "'";
        return getData(query);
    }

    /**
     * Returns the exp_itm_dtls column of the item.
     */
    public ArrayList getEnhacedInformationForItem(String itemId) {
        itemId = Miscellaneous.allowSpclChars(itemId);
        String query = "select exp_itm_dtls from item where itemid ='" + itemId + "'";
        return getData(query);
    }

    /**
     * Maps a list type to its id-and-name query and runs it through a
     * BulkDBOperationsTableHandler, whose fetch puts the rows in bulk's list and reports whether
     * that list is non-null. A blank or unknown type, or a failed fetch, gives an empty list.
     */
    private ArrayList getDataList(String lType) {
        ArrayList lDataList = new ArrayList();
        if ((lType != null) && (lType.trim().length() > 0)) {
            lType = lType.trim();

            BulkDBOperations bulk = new BulkDBOperations();
            BulkDBOperationsTableHandler bulkTbHandler = new BulkDBOperationsTableHandler();
            bulkTbHandler.setCollector(bulk);
            String query = null;

            if (lType.equalsIgnoreCase("department")) {
                query = "SELECT d.DepartmentID, d.Name FROM department d where d.Status = 'Active' ORDER BY d.Name";
            } else if (lType.equalsIgnoreCase("category")) {
                query = "SELECT c.CategoryID, c.Description FROM category c where c.Status = 'Active' ORDER by c.Description";
            } else if (lType.equalsIgnoreCase("sub-category")) {
                // Only the hyphenated spelling sub-category matches this branch.
                query = "SELECT s.SubCategoryID, s.Description FROM subcategory s where s.Status = 'Active'  ORDER by s.Description";
            } else if (lType.equalsIgnoreCase("tax")) {
                query = "SELECT t.TaxID, t.Description FROM taxtypes t ORDER BY t.Description";
            } else if (lType.equalsIgnoreCase("discount")) {
                query = "SELECT d.DiscountID, d.Description FROM discount d ORDER BY d.Description";
            } else if (lType.equalsIgnoreCase("style")) {
                query = "SELECT s.StyleID, s.Description FROM style s where s.Status = 'Active' ORDER BY s.Description";
            } else if (lType.equalsIgnoreCase("color")) {
                query = "SELECT c.ColorID, c.Description FROM color c where c.Status = 'Active' ORDER BY c.Description";
            } else if (lType.equalsIgnoreCase("size")) {
                query = "SELECT s.SizeID, s.Description FROM size s where s.Status = 'Active' ORDER BY s.Description";
            } else if (lType.equalsIgnoreCase("vendor")) {
                // Vendor rows differ from the rest: code, name, then VendorID, so column 0 holds
                // the code.
                query = "SELECT v.VendorCode,  v.Name, v.VendorID FROM vendor v where v.Status = 'Active' ORDER BY v.Name";
            } else if (lType.equalsIgnoreCase("royalty")) {
                query = "SELECT r.royaltyId, r.Name FROM royalty r ORDER BY r.Name";
            } else if (lType.equalsIgnoreCase("itemtype")) {
                query = "SELECT i.TypeID, i.Name FROM itemtype i ORDER by i.Name";
            } else if (lType.equalsIgnoreCase("brand")) {
                query = "SELECT b.BrandID, b.Description FROM brand b where b.Status = 'Active' ORDER BY b.Description";
            } else if (lType.equalsIgnoreCase("season")) {
                query = "SELECT se.SeasonID, se.Description FROM season se where se.Status = 'Active' ORDER BY se.Description";
            } else if (lType.equalsIgnoreCase("qp")) {
                // qp lists only top-level buttons, those with parent_qp_id 0.
                query = "SELECT quick_pick_id,button_label FROM quick_pick WHERE parent_qp_id=0";
            }

            if ((query != null) && (query.trim().length() > 0)) {
                bulk.setBulkFetch(query);

                boolean lStatus = bulkTbHandler.fetch(true);
                if (lStatus) {
                    lDataList = bulk.getList();
                }
            }
        }

        return lDataList;
    }

    /**
     * Each non-empty argument is one bracketed, comma-separated row, for example [12, Shoes,
     * null]. The brackets are stripped, getColumnValues quotes the values, and INSERT IGNORE adds
     * the row to the matching table with the column list from getColumnNamesOfAttribute. Tables
     * are filled in argument order, department first and vendor last.
     */
    public void insertAttributesData(String departmentData, String categoryData, String subCategoryData, String colorData,
                                     String sizeData, String seasonData, String brandData, String measurementData, String discountData,
                                     String itemTypeData, String pricebookData, String royaltyData, String taxtypesData, String styleData,
                                     String vendorData) {
        String insertQuery = "";
        String columnValues = "";
        if (null != departmentData && !"".equals(departmentData)) {
            // The first and last characters are dropped whatever they are, so the argument must
            // carry its brackets.
            columnValues = departmentData.substring(1, departmentData.length() - 1);
            columnValues = getColumnValues(columnValues);
            // INSERT IGNORE skips a row whose key already exists instead of failing the statement.
            insertQuery = "INSERT IGNORE INTO department(" + getColumnNamesOfAttribute("department") + ") values (" + columnValues
                    + ")";
            insertAttributes(insertQuery);
        }
        if (null != categoryData && !"".equals(categoryData)) {
            columnValues = categoryData.substring(1, categoryData.length() - 1);
            columnValues = getColumnValues(columnValues);
            insertQuery = "INSERT IGNORE INTO category(" + getColumnNamesOfAttribute("category") + ") values (" + columnValues + ")";
            insertAttributes(insertQuery);
        }
        if (null != subCategoryData && !"".equals(subCategoryData)) {
            columnValues = subCategoryData.substring(1, subCategoryData.length() - 1);
            columnValues = getColumnValues(columnValues);
            insertQuery = "INSERT IGNORE INTO subcategory(" + getColumnNamesOfAttribute("subcategory") + ") values (" + columnValues
                    + ")";
            insertAttributes(insertQuery);
        }
        if (null != colorData && !"".equals(colorData)) {
            columnValues = colorData.substring(1, colorData.length() - 1);
            columnValues = getColumnValues(columnValues);
            insertQuery = "INSERT IGNORE INTO Color(" + getColumnNamesOfAttribute("Color") + ") values (" + columnValues + ")";
            insertAttributes(insertQuery);
        }
        if (null != sizeData && !"".equals(sizeData)) {
            columnValues = sizeData.substring(1, sizeData.length() - 1);
            columnValues = getColumnValues(columnValues);
            insertQuery = "INSERT IGNORE INTO Size(" + getColumnNamesOfAttribute("Size") + ") values (" + columnValues + ")";
            insertAttributes(insertQuery);
        }
        if (null != seasonData && !"".equals(seasonData)) {
            columnValues = seasonData.substring(1, seasonData.length() - 1);
            columnValues = getColumnValues(columnValues);
            insertQuery = "INSERT IGNORE INTO Season(" + getColumnNamesOfAttribute("Season") + ") values (" + columnValues + ")";
            insertAttributes(insertQuery);
        }
        if (null != brandData && !"".equals(brandData)) {
            columnValues = brandData.substring(1, brandData.length() - 1);
            columnValues = getColumnValues(columnValues);
            insertQuery = "INSERT IGNORE INTO Brand(" + getColumnNamesOfAttribute("Brand") + ") values (" + columnValues + ")";
            insertAttributes(insertQuery);
        }
        if (null != measurementData && !"".equals(measurementData)) {
            columnValues = measurementData.substring(1, measurementData.length() - 1);
            columnValues = getColumnValues(columnValues);
            insertQuery =
                    "INSERT IGNORE INTO measurementunits(" + getColumnNamesOfAttribute("measurementunits") + ") values (" + columnValues + ")";
            insertAttributes(insertQuery);
        }
        if (null != discountData && !"".equals(discountData)) {
            columnValues = discountData.substring(1, discountData.length() - 1);
            columnValues = getColumnValues(columnValues);
            insertQuery = "INSERT IGNORE INTO discount(" + getColumnNamesOfAttribute("discount") + ") values (" + columnValues + ")";
            insertAttributes(insertQuery);
        }
        if (null != itemTypeData && !"".equals(itemTypeData)) {
            columnValues = itemTypeData.substring(1, itemTypeData.length() - 1);
            columnValues = getColumnValues(columnValues);
            insertQuery = "INSERT IGNORE INTO itemtype(" + getColumnNamesOfAttribute("itemtype") + ") values (" + columnValues + ")";
            insertAttributes(insertQuery);
        }
        if (null != pricebookData && !"".equals(pricebookData)) {
            columnValues = pricebookData.substring(1, pricebookData.length() - 1);
            columnValues = getColumnValues(columnValues);
            insertQuery = "INSERT IGNORE INTO pricebook(" + getColumnNamesOfAttribute("pricebook") + ") values (" + columnValues + ")";
            insertAttributes(insertQuery);
        }
        if (null != royaltyData && !"".equals(royaltyData)) {
            columnValues = royaltyData.substring(1, royaltyData.length() - 1);
            columnValues = getColumnValues(columnValues);
            insertQuery = "INSERT IGNORE INTO royalty(" + getColumnNamesOfAttribute("royalty") + ") values (" + columnValues + ")";
            insertAttributes(insertQuery);
        }
        if (null != taxtypesData && !"".equals(taxtypesData)) {
            columnValues = taxtypesData.substring(1, taxtypesData.length() - 1);
            columnValues = getColumnValues(columnValues);
            insertQuery = "INSERT IGNORE INTO taxtypes(" + getColumnNamesOfAttribute("taxtypes") + ") values (" + columnValues + ")";
            insertAttributes(insertQuery);
        }
        if (null != styleData && !"".equals(styleData)) {
            columnValues = styleData.substring(1, styleData.length() - 1);
            columnValues = getColumnValues(columnValues);
            insertQuery = "INSERT IGNORE INTO Style(" + getColumnNamesOfAttribute("Style") + ") values (" + columnValues + ")";
            insertAttributes(insertQuery);
        }
        if (null != vendorData && !"".equals(vendorData)) {
            columnValues = vendorData.substring(1, vendorData.length() - 1);
            columnValues = getColumnValues(columnValues);
            insertQuery = "INSERT IGNORE INTO vendor(" + getColumnNamesOfAttribute("vendor") + ") values (" + columnValues + ")";
            insertAttributes(insertQuery);
        }
    }

    // Quotes each comma-separated value; empty and "null" entries are passed through unquoted
    private String getColumnValues(String columnValues) {
        // Example: 12, Shoes,null gives '12','Shoes',null. Values are trimmed before quoting, and
        // a comma inside a value splits it into two values.
        String columnValue = "";
        String[] columnSplit = columnValues.split(",");
        for (int i = 0; i < columnSplit.length; i++) {
            // Empty pieces and null in any case are copied bare, so null stays an SQL NULL.
            if (null != columnSplit[i] && !"".equals(columnSplit[i]) && !"null".equalsIgnoreCase(columnSplit[i].trim())) {
                columnValue = columnValue + "'" + columnSplit[i].trim() + "'";
                if (i != columnSplit.length - 1) {
                    columnValue = columnValue + ",";
                }
            } else {
                columnValue = columnValue + columnSplit[i].trim();
                if (i != columnSplit.length - 1) {
                    columnValue = columnValue + ",";
                }
            }
        }
        return columnValue;
    }

    /**
     * Each column list must follow the order of the values in the incoming row. An unknown table
     * gives "".
     */
    private String getColumnNamesOfAttribute(String tableName) {
        String columnNames = "";
        if (tableName.equalsIgnoreCase("department")) {
            columnNames =
                    "DepartmentID,name, maxprice, minprice, taxable, depttype, taxid, serializationlevel,NoDiscountFlag,IDVerificationFlag";
        } else if (tableName.equalsIgnoreCase("category")) {
            columnNames = "categoryid, description, serializationlevel,NoDiscountFlag";
        } else if (tableName.equalsIgnoreCase("subcategory")) {
            columnNames = "subcategoryid, description, categoryid, serializationlevel";
        } else if (tableName.equalsIgnoreCase("Style")) {
            columnNames = "styleid, Description,NoDiscountFlag";
        } else if (tableName.equalsIgnoreCase("Color")) {
            columnNames = "colorid, Description,NoDiscountFlag";
        } else if (tableName.equalsIgnoreCase("Size")) {
            columnNames = "sizeid,Description,NoDiscountFlag";
        } else if (tableName.equalsIgnoreCase("Brand")) {
            columnNames = "BrandID, Description,NoDiscountFlag";
        } else if (tableName.equalsIgnoreCase("Season")) {
            columnNames = "SeasonID, Description, NoDiscountFlag";
        } else if (tableName.equalsIgnoreCase("measurementunits")) {
            columnNames = "MeasureID, description,PurchaseUnit,SalesUnit";
        } else if (tableName.equalsIgnoreCase("discount")) {
            columnNames =
                    "DiscountID, description,rate,discountType,ValidFrom,ValidTO,Disc_Status,Disc_Class,Disc_Class_id,Disc_option,Maximum_cost";
        } else if (tableName.equalsIgnoreCase("itemtype")) {
            columnNames = "TypeID, Name";
        } else if (tableName.equalsIgnoreCase("pricebook")) {
            columnNames = "PriceBookID, description, Status";
        } else if (tableName.equalsIgnoreCase("royalty")) {
            columnNames = "royaltyid,name,level";
        } else if (tableName.equalsIgnoreCase("taxtypes")) {
            columnNames =
                    "taxid, description,taxrate1,taxrate2, dependant, mintaxable,mintaxable2,full_over_amount1,full_over_amount2,maxtaxable,maxtaxable2";
        } else if (tableName.equalsIgnoreCase("vendor")) {
            columnNames =
                    "VendorID, VendorCode, Name, Address1, Address2, Street, City, State, Country, Phone, Mobile, Email, Vterm, EmailAlert,contactname,contactnumber,licensenumber";
        }

        return columnNames;
    }

    /**
     * Runs the statement through executeUpdate(String) and returns its boolean. Nothing is
     * forwarded.
     */
    public boolean insertAttributes(String insertQuery) {
        boolean status = false;
        status = executeUpdate(insertQuery);
        return status;
    }

    /**
     * Value of the first coupon row (type C) of the active pricebook, or null. The WHERE test on
     * pd.DiscountType means a pricebook without a coupon row returns nothing.
     */
    public String getCouponAmountFromPriceBook(int priceBookID) {
        String sql =
                "SELECT pd.Value FROM pricebook p LEFT OUTER JOIN pricebook_discountdetails pd ON p.PriceBookID = pd.PriceBookID  WHERE pd.DiscountType = 'C' AND p.Status = 'ACTIVE' AND p.PriceBookID = "
                        + priceBookID;
        ArrayList dataList = getData(sql);
        if (dataList != null && !dataList.isEmpty()) {
            return ((String[]) dataList.get(0))[0];
        }
        return null;
    }


}
