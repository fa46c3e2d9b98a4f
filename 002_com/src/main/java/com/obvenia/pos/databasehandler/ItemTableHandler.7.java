package com.obvenia.pos.databasehandler;

import com.obvenia.pos.configuration.pojo.PriceBookDetailsBean;
import com.obvenia.pos.usermanagement.Employee;
import com.obvenia.pos.usermanagement.UserManagement;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.util.ArrayList;

import org.jboss.util.DataConversionException;

public class ItemTableHandler extends TableHandler {

	/**
	 * Missing discountid reads as 0, and rows under a pricebook that is not 'Active' are ignored.
	 * Parameters are PriceBookID, then ItemSKU.
	 */
	public static String FETCH_DISCOUNT_ID_PB_DETAILS_QUERY="select ifnull(discountid,0) pb_item_disc from pricebookdetails where PriceBookID=? and ItemSKU =? and 'Active' = (select Status from pricebook where PriceBookID = pricebookdetails.PriceBookID)";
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
				lReturn[0] = pDiscID;
				// A null or blank rate is reported as "0".
				lReturn[1] = (pActualRate!=null && pActualRate.trim().length()>0)?pActualRate.trim():"0";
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
			FETCH_DISCOUNT_ID_PB_DETAILS_PREP_STMT.setLong(1, pricebookId);
			FETCH_DISCOUNT_ID_PB_DETAILS_PREP_STMT.setString(2, itemUPC);

			listOfDiscounts = getData(FETCH_DISCOUNT_ID_PB_DETAILS_PREP_STMT);
			if(listOfDiscounts!=null){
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
				PreparedStatement FETCH_DISCOUNT_ID_GROUP_LEVEL_PREP_STMT = connection.prepareStatement("select discount_id from pb_groupdetails pb_gd, item i where pb_gd.pricebook_id= ? and i.UPC = ?  and 'Active' = (select Status from pricebook where PriceBookID = pb_gd.pricebook_id)  and ((pb_gd.group_class = 'Department' and i.DepartmentID = pb_gd.class_id )  or (pb_gd.group_class = 'Category' and i.CategoryID = pb_gd.class_id )  or (pb_gd.group_class = 'SubCategory' and i.SubCategoryID = pb_gd.class_id )  or (pb_gd.group_class = 'Size' and i.SizeID = pb_gd.class_id )  or (pb_gd.group_class = 'Style' and i.StyleID = pb_gd.class_id )  or (pb_gd.group_class = 'Color' and i.ColorID = pb_gd.class_id )  OR (pb_gd.group_class = 'Brand' AND i.BrandID = pb_gd.class_id )  OR (pb_gd.group_class = 'Season' AND i.SeasonID = pb_gd.class_id )  or (pb_gd.group_class = 'Vendor' and i.SupplierName = (select VendorCode from vendor where VendorID = pb_gd.class_id)))");
				FETCH_DISCOUNT_ID_GROUP_LEVEL_PREP_STMT.setInt(1,pricebookId);
				FETCH_DISCOUNT_ID_GROUP_LEVEL_PREP_STMT.setString(2,itemUPC);
				
				listOfDiscounts = getData(FETCH_DISCOUNT_ID_GROUP_LEVEL_PREP_STMT);
				if(listOfDiscounts!=null){
					discountDetails = listOfDiscounts.get(0);
					discountId = discountDetails[0];
				}
				if(discountId!=null){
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
			arrayOfReturnValues[1] = (discountValue!=null && discountValue.trim().length()!=0)?discountValue:"0";
			arrayOfReturnValues[2] = skipApplyDiscount+"";
			
		}catch (Exception e) {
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

}
