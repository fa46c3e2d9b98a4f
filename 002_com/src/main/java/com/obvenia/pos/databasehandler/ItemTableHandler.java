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

public class ItemTableHandler extends TableHandler
{

	 private static final Logger _logger = LoggerFactory.getLogger(ItemTableHandler.class);
		public static final String EmptyString="";
	public static final int ZERO=0;
	
	public ItemTableHandler()
	{
		super();
		
	}

	public ItemTableHandler(String jndiName)
	{
		super(jndiName);
		
	}
	
	public static Logger getLogger() 
	{
		return _logger;
	}
	/**
	 * ifnull yields 0 when the price book row has no discount. Rows count only while the price
	 * book's status is Active.
	 */
	public static String FETCH_DISCOUNT_ID_PB_DETAILS_QUERY = "select ifnull(discountid,0) pb_item_disc from pricebookdetails where PriceBookID=? and ItemSKU =? and 'Active' = (select Status from pricebook where PriceBookID = pricebookdetails.PriceBookID)";
	public static String FETCH_DISCOUNT_ID_PB_DETAILS_WITH_ITEMID_QUERY = "select ifnull(discountid,0) pb_item_disc from pricebookdetails where PriceBookID=? and ItemSKU in (SELECT UPC FROM item WHERE ItemID = ?)  and 'Active' = (select Status from pricebook where PriceBookID = pricebookdetails.PriceBookID)";
	/**
	 * An item matches when any one group class on the price book covers it. For Vendor,
	 * SupplierName is compared with the vendor's code, not its id.
	 */
	public static final String FETCH_DISCOUNT_ID_GROUP_LEVEL_QUERY = "select discount_id from pb_groupdetails pb_gd, item i where pb_gd.pricebook_id= ? and i.UPC = ? "+" and 'Active' = (select Status from pricebook where PriceBookID = pb_gd.pricebook_id) "+" and ((pb_gd.group_class = 'Department' and i.DepartmentID = pb_gd.class_id ) "+" or (pb_gd.group_class = 'Category' and i.CategoryID = pb_gd.class_id ) "+" or (pb_gd.group_class = 'SubCategory' and i.SubCategoryID = pb_gd.class_id ) " +
					" or (pb_gd.group_class = 'Size' and i.SizeID = pb_gd.class_id ) "+" or (pb_gd.group_class = 'Style' and i.StyleID = pb_gd.class_id ) "+" or (pb_gd.group_class = 'Color' and i.ColorID = pb_gd.class_id ) "+
					" OR (pb_gd.group_class = 'Brand' AND i.BrandID = pb_gd.class_id ) "+" OR (pb_gd.group_class = 'Season' AND i.SeasonID = pb_gd.class_id ) "+" or (pb_gd.group_class = 'Vendor' and i.SupplierName = (select VendorCode from vendor where VendorID = pb_gd.class_id)))";
	
	
	public static final String FETCH_DISCOUNT_ID_GROUP_LEVEL_WITH_ITEMID_QUERY = "select discount_id from pb_groupdetails pb_gd, item i where pb_gd.pricebook_id= ? and i.UPC = ? and i.ItemID = ? "+" and 'Active' = (select Status from pricebook where PriceBookID = pb_gd.pricebook_id) "+" and ((pb_gd.group_class = 'Department' and i.DepartmentID = pb_gd.class_id ) "+" or (pb_gd.group_class = 'Category' and i.CategoryID = pb_gd.class_id ) "+" or (pb_gd.group_class = 'SubCategory' and i.SubCategoryID = pb_gd.class_id ) " + 
			  " or (pb_gd.group_class = 'Size' and i.SizeID = pb_gd.class_id ) "+" or (pb_gd.group_class = 'Style' and i.StyleID = pb_gd.class_id ) "+" or (pb_gd.group_class = 'Color' and i.ColorID = pb_gd.class_id ) "+
			   " OR (pb_gd.group_class = 'Brand' AND i.BrandID = pb_gd.class_id ) "+" OR (pb_gd.group_class = 'Season' AND i.SeasonID = pb_gd.class_id ) "+
				" or (pb_gd.group_class = 'Vendor' and i.SupplierName = (select VendorCode from vendor where VendorID = pb_gd.class_id)))";

	/**
	 * A store or venue whose price book is not Active yields no row.
	 */
	public static final String FETCH_PRICEBOOK_ID_STORE_LEVEL_QUERY = "select pricebookid from store where storeid = ? and 'Active' = (select Status from pricebook where PriceBookID = store.PriceBookID)";
	public static final String FETCH_PRICEBOOK_ID_VENUE_LEVEL_QUERY = "select pricebookid from venue where venueid = ? and 'Active' = (select Status from pricebook where PriceBookID = venue.PriceBookID)";
	public static final String FETCH_PRICEBOOK_DISCOUNT_VALUE_QUERY = "select pd.value,d.discounttype from pricebook_discountdetails pd,discount d where pd.PriceBookID = ? and pd.ID = ?"+
	" and pd.DiscountType = 'D' and pd.ID = d.discountid and unix_timestamp() between d.validfrom and d.validto " +
	"or (d.validfrom < unix_timestamp() and (d.validto=0 or d.validto is null))";
	public static final String FETCH_MASTER_DISCOUNT_VALUE_QUERY = "select rate,discounttype from discount where discountid = ? and unix_timestamp() between validfrom and validto or (validfrom < unix_timestamp() and (validto=0 or validto is null))";
	public static final String FETCH_ITEM_DISCOUNT_ID_QUERY = "select discountid from item where upc= ?";
	public static final String FETCH_ITEM_DISCOUNT_ID_WITH_ITEMID_QUERY = "select discountid from item where upc = ? and ItemID = ?";
	public static final String FETCH_ITEMSKU_PRICEBOOKDETAILS_QUERY = "select count(*) from pricebookdetails where pricebookid =? and ItemSKU = ? and 'Active' = (select Status from pricebook where PriceBookID = pricebookdetails.PriceBookID)";
	/**
	 * curdate() is the start of today, so a discount must be valid from midnight of the current
	 * day.
	 */
	public static final String FETCH_IF_VALID_DISCOUNT_QUERY = "select discountid from discount where discountid = ? and unix_timestamp(curdate()) >= ValidFrom and unix_timestamp(curdate()) <= ValidTo ";
	public static final String FETCH_DISCOUNT_ID_FROM_PRICEBOOK_DISCOUNT_DETAILS_QUERY = "SELECT pd.ID, pd.DIscountType, pd.Value FROM pricebook_discountdetails pd INNER JOIN pricebook p ON p.PriceBookID = pd.PriceBookID WHERE p.Status = 'ACTIVE' AND  pd.PriceBookID = ?";
	public static final String FETCH_DISCOUNT_DETAILS = "select DiscountID, Rate, DiscountType from discount where DiscountID = ?";


	public static String GET_EBT_ELIGIBLE_ITEM_WITH_ITEMID = "select i.ItemID from item i left outer join department d on i.DepartmentID = d.DepartmentID where i.ItemID IN (?) and d.EbtFlag = 1";
	/**
	 * The EbtFlag test in WHERE drops rows the outer join left without a department, so only items
	 * in a flagged department come back.
	 */
	public static String GET_EBT_ELIGIBLE_ITEM_WITHOUT_ITEMID = "select i.ItemID from item i left outer join department d on i.DepartmentID = d.DepartmentID where d.EbtFlag = 1";

	// Returns name and selling price of the items matching the given UPC
	public ArrayList getUpc(String strUpc)
	{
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
			ArrayList result = getEbtItems(ebtItems);
			if(result != null && result.size() > 0)
				return true;
			else
				return false;
		}
		return false;
	}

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
					items.add(((String[]) dataList.get(i))[0]);
				}
			}
			return items;
		}catch(Exception e){
			getLogger().info(e.getMessage());
		}
		return null;
	}
	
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
			strQry = "select ItemID from item where ItemID = ? AND SupplierName = ?";
			getLogger().info("ITEM TABLE Handler Search QRY For UPC :"+strQry+" ["+itemId+", "+vendorCode+"]");
			ArrayList dataList = getBoundData(strQry, itemId, vendorCode);
			if(dataList!=null && dataList.size() > 0) return true ;
			// Not found locally, fall back to the central item data
			String strCasData[]=customSearchCAS(itemId);
			        if(strCasData!=null){
	        	if(strCasData[0].equalsIgnoreCase(itemId) && strCasData[16].equalsIgnoreCase(vendorCode)) chkFlg=true;
	        	else chkFlg=false;
			}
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
			Communicator.getInstance().sendMessage("main", UserManagement.getInstance().getRegisterID(), "ptp", "query", "string", 3, 0L,sqlStr.toString());
		}
		return _lresult;
	}

	public String[] customSearchCAS(String searchkey){
		String[] strArrData=null;
		try{
			ExternalRequestProcessor lRequestProcessor = new ExternalRequestProcessor();
			UserManagement lUserManagement = UserManagement.getInstance();
		String serverDBLocation = null;
	    String serverDBName = null;
	    String serverDBUserName = null;
	    String serverDBPassword = null;
	    Properties lProperties = Constants.posConnectionDetails;
	    getLogger().info("parsing system.properties for getting server information.");
	    // The dialog only warns; execution continues to the active-key check.
	    if (lProperties.getProperty("server.db.location") == null || lProperties.getProperty("server.db.location").length() == 0 || lProperties.getProperty("server.db.name") == null || lProperties.getProperty("server.db.name").length() == 0 || lProperties.getProperty("server.db.user.name") == null || lProperties.getProperty("server.db.user.name").length() == 0)
	      JOptionPane.showMessageDialog(null, ConstantMessages.POS_NO_DATABASE_INFO);
	    // The server search runs only when pos.code.active.key is YES, ignoring case and
	    // surrounding spaces. Otherwise null is returned, even after the missing-settings dialog.
	    if ((lProperties.getProperty("pos.code.active.key") != null) && (lProperties.getProperty("pos.code.active.key").trim().toUpperCase().equals("YES")))
	    {
	      serverDBLocation = lProperties.getProperty("server.db.location");
	      serverDBName = lProperties.getProperty("server.db.name");
	      serverDBUserName = lProperties.getProperty("server.db.user.name");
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
	     strArrData = lRequestProcessor.getAllItemDataFromCAS(lRequestData);
	    }
		}catch(Exception e){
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
			String[] value = (String[])dataList.get(0);
			System.out.println("value[0] : "+value[0]);
			return value[0]; 
    	}
		return null;
	}
	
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
	Item createUpcObj(String[] cliDiscStr)
	{
		Item item = new Item();
		item.setName(cliDiscStr[0]);
		item.setSellingPrice(cliDiscStr[1]);

	
		getLogger().info(" createObj  "+cliDiscStr[0] + " name "+cliDiscStr[1]);
		return item;

	}



	public ArrayList getSearchArrayData()
	{
		getLogger().info("ITEM TABLE Handler getSearchArrayData() :");
		// Missing discount and tax rows become '' or 0, and dependant becomes the text 'false' or
		// 'true', so createObj never sees those as nulls.
		String str = "select ItemID,UPC,Name,SellingPrice,if(a.DiscountID is null,'',a.DiscountID) DiscountID,if(b.rate is null,0,b.rate) discountrate,if(a.TaxID is null,'',a.TaxID) TaxID,if(c.taxrate1 is null,0,c.taxrate1) taxrate1,if(c.taxrate2 is null,0,c.taxrate2) taxrate2,if(c.dependant is null || c.dependant = 0,'false','true') dependant,if(c.minTaxable is null,0,c.minTaxable) minTaxable,sze.description,sty.description, col.description,b.discounttype, if(c.minTaxable2 is null,0,c.minTaxable2) minTaxable2  from item a LEFT JOIN discount b ON a.discountid=b.discountid LEFT JOIN taxtypes c ON a.taxid=c.taxid LEFT JOIN size sze ON a.sizeid=sze.sizeid  LEFT JOIN style sty ON a.styleid=sty.styleid  LEFT JOIN color col ON a.colorid=col.colorid order by itemid";
		ArrayList dataListArray = null;
		ArrayList dataList = getData(str);
		if(dataList==null ) return dataListArray;
		dataListArray = new ArrayList();
		if(dataList.size() >= 0 )
		{
			for (int i=0;i<dataList.size();i++){
				getLogger().debug("ITEM TABLE Handler getSearchArrayData() Test : "+i);
				dataListArray.add(i,createObj((String[])dataList.get(i)));
				getLogger().debug("ITEM TABLE Handler getSearchArrayData() Test : done ");
			}
		}
		getLogger().debug("ITEM TABLE Handler getSearchArrayData() Test :");
		return dataListArray;

	}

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
	Item createObj(String[] cliDiscStr)
	{
		Item item = new Item();
		item.setItemID(cliDiscStr[0]);
		item.setUPC(cliDiscStr[1]);
		item.setName(cliDiscStr[2]);
		item.setSellingPrice(cliDiscStr[3]);

		item.setDiscount(cliDiscStr[4]);
		item.setDiscountRate(cliDiscStr[5]);
		item.setTax(cliDiscStr[6]);
		item.setTaxRate1(cliDiscStr[7]);
		item.setTaxRate2(cliDiscStr[8]);
		item.setDependant(cliDiscStr[9]);
		item.setMinTaxable(cliDiscStr[10]);
		item.setSize(cliDiscStr[11]);
		item.setStyle(cliDiscStr[12]);
		item.setColor(cliDiscStr[13]);
		item.setDiscountType(cliDiscStr[14]);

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
		
		return itemObj;
	}

	@Override
	public boolean update() {
		
		return false;
	}

	@Override
	public boolean delete() {
		
		return false;
	}

	@Override
	public boolean add() {
		
		return false;
	}


}
