package com.obvenia.pos.databasehandler;

import com.obvenia.pos.configuration.pojo.PriceBookDetailsBean;
import com.obvenia.pos.usermanagement.Employee;
import com.obvenia.pos.usermanagement.UserManagement;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Hashtable;

/**
 * Resolves pricebook prices and discounts for the logged-in employee's register, using the store
 * and venue found for its POS id.
 */
public class ItemTableHandler extends TableHandler {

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
				arrayOfReturnValues = fetchDiscount(pricebookId,itemUPC);
				discountId = arrayOfReturnValues[0];
				if (discountId != null && discountId.length() > 0) {
					isCustomerPricebook = true;
					return arrayOfReturnValues;
				}else{
					isCustomerPricebook = false;
				}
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
					String pricebookidDetails[] = (listOfPriceBook.get(0) != null) ? (String[]) listOfPriceBook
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
						String pricebookidDetails[] = (listOfPriceBook.get(0) != null) ? (String[]) listOfPriceBook
								.get(0) : defaultStringarr;
						pricebookId = Integer
								.parseInt(pricebookidDetails[0] != null && pricebookidDetails[0].length() > 0 ? pricebookidDetails[0]
										: "-1");
					}
	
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
				discountId = arrayOfReturnValues[0];
				if (discountId == null) {
					discountId = masterItemDiscounID;
					discountValue = masterItemDiscountRate;
					arrayOfReturnValues[0] = discountId;
					// A blank master rate becomes "0".
					arrayOfReturnValues[1] = (discountValue != null && discountValue.trim().length() != 0) ? discountValue : "0";
				}
			}else{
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
				pricebookId = getPriceBookIdPerCustomerLevel(customerNumber);
				if(pricebookId > 0){
					getLogger().debug("Pricebook is applied for customerlevel");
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
					String pricebookidDetails[] = (listOfPriceBook.get(0) != null) ? (String[]) listOfPriceBook
							.get(0) : defaultStringarr;
					pricebookId = Integer
							.parseInt(pricebookidDetails[0] != null && pricebookidDetails[0].length() > 0 ? pricebookidDetails[0]
									: "-1");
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
						String pricebookidDetails[] = (listOfPriceBook.get(0) != null) ? (String[]) listOfPriceBook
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
					String pricebookidDetails[] = (listOfPriceBook.get(0) != null) ? (String[]) listOfPriceBook
							.get(0) : defaultStringarr;
					pricebookId = Integer
							.parseInt(pricebookidDetails[0] != null && pricebookidDetails[0].length() > 0 ? pricebookidDetails[0]
									: "-1");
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
						String pricebookidDetails[] = (listOfPriceBook.get(0) != null) ? (String[]) listOfPriceBook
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

}
