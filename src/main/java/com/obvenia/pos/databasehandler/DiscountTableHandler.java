/*
 * Reads and writes discount records in a SQL database, extending TableHandler for connections and
 * row fetching. Add and delete act on a Discount held as the handler's collector. The query
 * methods return lists of string-array rows for discounts valid on the current date, taking each
 * rate from a price book override when one exists and from the discount's own rate otherwise. The
 * discount combo lookup walks from register to store and venue to find price books, then binds
 * them into one query. The promotion check tells whether a discount or coupon id is active today.
 */
package com.obvenia.pos.databasehandler;

import com.obvenia.pos.inventory.Discount;
import com.obvenia.pos.usermanagement.Employee;
import com.obvenia.pos.usermanagement.UserManagement;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.sql.Types;
import java.util.ArrayList;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Add and delete read their input from getCollector(), so a Discount must be set there first. SQL
 * failures are logged and turned into a false, empty or null result rather than thrown.
 */
public class DiscountTableHandler extends TableHandler {

	private static final Logger _logger = LoggerFactory.getLogger(DiscountTableHandler.class);

	/**
	 * @return the _logger
	 */
	public static Logger getLogger() {
		return _logger;
	}

	/**
	 * The column order fixes the bind positions used by add: 1 is the description, 2 the rate, 3
	 * the type, and 4 and 5 the validity bounds.
	 */
	private static String INSERT = "insert into discount(description,rate,discountType,ValidFrom,ValidTO) values(?,?,?,?,?)";
	private static String DELETE = "delete from discount where discountid=?";

	/**
	 * Lists discounts of types 1, 2 and 4 whose range covers the Unix time of today's midnight,
	 * with no status filter. Overrides may come from any price book linked to any store or venue,
	 * so a discount matching several detail rows comes back once per row.
	 */
	private static final String FETCH_PRICEBOOK_DISCOUNTS = "select d.DiscountID, d.Description, ifnull(ds.value, d.Rate), d.DiscountType, d.ValidFrom, d.ValidTo"
			+ " from discount d"
			+ " left join pricebook_discountdetails ds on ds.id = d.DiscountID and ds.Discounttype = 'D' and (pricebookid in (select s.pricebookid from store s) or pricebookid in (select v.pricebookid from venue v)) where d.DiscountType in (1,2,4) and unix_timestamp(curdate()) >= d.ValidFrom and unix_timestamp(curdate()) <= d.ValidTo";

	/**
	 * Unlike the query above, only the bound price book supplies overrides, only Active discounts
	 * are kept, and rows are sorted by description. A null ValidTo fails the range test, so
	 * open-ended discounts are left out.
	 */
	private static final String FETCH_PRICEBOOK_DISCOUNTS_FOR_TRANSACTION_QUERY = "select d.DiscountID, d.Description,  ifnull(ds.value, d.Rate), d.DiscountType, d.ValidFrom, d.ValidTo"
			+ " from discount d "
			+ " left join pricebook_discountdetails ds on ds.id = d.DiscountID and ds.Discounttype = 'D'  and pricebookid = ? "
			+ " where d.DiscountType in (1,2, 4)  AND d.`Disc_Status` IN ('Active') and unix_timestamp(curdate()) >= d.ValidFrom and unix_timestamp(curdate()) <= d.ValidTo order by d.Description ";

	/**
	 * Three left joins on the same detail table are bound to the venue, store and customer price
	 * books in that order. The nested ifnull prefers customer, then store, then venue, then the
	 * base rate. Example: with no customer row, a store value of 10 and a venue value of 5, the
	 * rate is 10. A validto of 0 or null is kept once validfrom is before today's midnight.
	 */
	private static final String FETCH_PRICEBOOK_DISCOUNTS_FOR_DISCOUNT_COMBO_QUERY = "select d.discountid, d.description, ifnull(cust_pbdd.value,ifnull(st_pbdd.value,ifnull(vn_pbdd.value,d.rate))) rate,  d.DiscountType"
			+ " from discount d "
			+ " left outer join pricebook_discountdetails vn_pbdd on d.discountid=vn_pbdd.id and vn_pbdd.discounttype='D' and vn_pbdd.pricebookid=?"
			+ " left outer join pricebook_discountdetails st_pbdd on d.discountid=st_pbdd.id and st_pbdd.discounttype='D' and st_pbdd.pricebookid=?"
			+ " left outer join pricebook_discountdetails cust_pbdd on d.discountid=cust_pbdd.id and cust_pbdd.discounttype='D' and cust_pbdd.pricebookid=? where d.DiscountType in (1,2,4)  AND d.`Disc_Status` IN ('Active') and  (unix_timestamp(CURDATE()) between d.validfrom and d.validto or (d.validfrom < unix_timestamp(CURDATE()) and (d.validto=0 or d.validto is null)))  order by d.Description";

	/**
	 * Identical to the combo query above except that the type filter narrows to 1 and 2, dropping
	 * type 4.
	 */
	private static final String FETCH_PRICEBOOK_PERCENTAGE_DISCOUNTS_FOR_DISCOUNT_COMBO_QUERY = "select d.discountid, d.description, ifnull(cust_pbdd.value,ifnull(st_pbdd.value,ifnull(vn_pbdd.value,d.rate))) rate,  d.DiscountType"
			+ " from discount d "
			+ " left outer join pricebook_discountdetails vn_pbdd on d.discountid=vn_pbdd.id and vn_pbdd.discounttype='D' and vn_pbdd.pricebookid=?"
			+ " left outer join pricebook_discountdetails st_pbdd on d.discountid=st_pbdd.id and st_pbdd.discounttype='D' and st_pbdd.pricebookid=?"
			+ " left outer join pricebook_discountdetails cust_pbdd on d.discountid=cust_pbdd.id and cust_pbdd.discounttype='D' and cust_pbdd.pricebookid=? where d.DiscountType in (1,2)  AND d.`Disc_Status` IN ('Active') and  (unix_timestamp(CURDATE()) between d.validfrom and d.validto or (d.validfrom < unix_timestamp(CURDATE()) and (d.validto=0 or d.validto is null)))  order by d.Description";

	/**
	 * Yields the store's price book; used only when the register lookup found a store.
	 */
	private static final String FETCH_STORE_LEVEL_PRICEBOOK = "select PriceBookID from store where StoreID = ? ";

	private static final String FETCH_VENUE_LEVEL_PRICEBOOK = "select PriceBookID from venue where VenueID = ? ";

	/**
	 * Unlike the combo query, validfrom is compared with <=, so an open-ended discount starting
	 * exactly at today's midnight passes here.
	 */
	private static final String CHECK_FOR_ACTIVE_DISCOUNT = "select DiscountID from discount where DiscountID = ? and Disc_Status = 'Active' and (unix_timestamp(CURDATE()) between validfrom and validto or (validfrom <= unix_timestamp(CURDATE()) and (validto=0 or validto is null)))";

	/**
	 * Applies the same active-and-dated rule as the discount check, but to the coupon table.
	 */
	private static final String CHECK_FOR_ACTIVE_COUPON = "select CouponID from coupon where coupon_status = 'Active' and CouponID = ? and (unix_timestamp(CURDATE()) between validfrom and validto or (validfrom <= unix_timestamp(CURDATE()) and (validto=0 or validto is null)))";

	@Override
	public boolean add() {
		boolean result = false;
		// The cast is outside the try, so a collector that is not a Discount throws
		// ClassCastException to the caller.
		Discount discount = (Discount) getCollector();
		discount.printDebugInfo();
		try {
			PreparedStatement prepStmt = getConnection().prepareStatement(INSERT);
			getLogger().debug("Discount.prepStmt:" + prepStmt.toString());
			String temp2 = "";
			String temp1 = discount.getName();
			temp2 = discount.getRate();
			// Name and rate are bound only when each has at least two characters; else the insert
			// fails. The discount carries no type or validity, so those are stored as null.
			if (temp1.length() > 1 && temp2.length() > 1) {
				prepStmt.setString(1, temp1);
				prepStmt.setString(2, temp2);
				prepStmt.setNull(3, Types.INTEGER);
				prepStmt.setNull(4, Types.BIGINT);
				prepStmt.setNull(5, Types.BIGINT);
			}
			getLogger().debug("Discount.prepStmt:" + prepStmt.toString());
			// SQL failures in prepare or execute are only logged at debug level, leaving result
			// false.
			result = prepStmt.executeUpdate() > 0;
		} catch (SQLException ex) {
			getLogger().debug("Discount.SQLException:" + ex.getMessage());
		}
		// The new id is read back only after a successful insert. It is stored as a one-element
		// array, replacing whatever ids the discount held.
		if (result) {
			int max = fetchMax("discount", "discountID");
			discount.setId(new String[] { String.valueOf(max) });
		}
		return result;
	}

	@Override
	public boolean delete() {
		getLogger().info("DISCOUNT delete");
		Discount discount = (Discount) getCollector();
		boolean resultFlag = true;
		String id[] = discount.getId();
		// Slots start false, so any id not reached because an earlier statement threw counts as a
		// failure.
		boolean result[] = new boolean[id.length];
		try {
			PreparedStatement prepStmt = getConnection().prepareStatement(DELETE);
			// One prepared statement is reused with the id rebound for each delete; an id that
			// matches no row yields false.
			for (int i = 0; i < id.length; i++) {
				prepStmt.setString(1, id[i]);
				result[i] = prepStmt.executeUpdate() > 0;
				getLogger().debug("Discount.result:" + result[i]);
			}
		} catch (SQLException ex) {
			getLogger().debug("Discount.SQLException:" + ex.getMessage());
		}
		// Returns true only if every id deleted at least one row; an empty id array returns true.
		for (int i = 0; i < result.length; i++) {
			if (result[i] == false) {
				resultFlag = false;
			}
		}
		return resultFlag;
	}

	@Override
	public boolean update() {
		// not implemented
		return false;
	}

	@Override
	public boolean fetch(boolean blnResult) {
		// not implemented
		return false;
	}

	/**
	 * Method to get the price book discount details
	 * 
	 * @return
	 */
	public ArrayList getDiscountDetails() {
		getLogger().debug("Query to be executed to fetch the price book discount details = {}", FETCH_PRICEBOOK_DISCOUNTS);
		// The fixed query takes no parameters; the list holds whatever getData returns.
		ArrayList dataList = getData(FETCH_PRICEBOOK_DISCOUNTS);
		getLogger().debug("End of getting the price book discount details. details sent = {}", dataList);
		return dataList;
	}

	public ArrayList obtainDiscountDetailsForTransaction(String pricebookId) {
		getLogger().debug("Query to be executed to fetch the price book discount details for transaction = {}",
				FETCH_PRICEBOOK_DISCOUNTS_FOR_TRANSACTION_QUERY);
		// Starting with an empty list means a failure while preparing or running the query returns
		// empty rather than null.
		ArrayList dataList = new ArrayList();
		try {
			Connection connection = getConnection();
			PreparedStatement FETCH_PRICEBOOK_DISCOUNTS_FOR_TRANSACTION_PREP_STMT = connection
					.prepareStatement(FETCH_PRICEBOOK_DISCOUNTS_FOR_TRANSACTION_QUERY);
			FETCH_PRICEBOOK_DISCOUNTS_FOR_TRANSACTION_PREP_STMT.setString(1, pricebookId);
			dataList = getData(FETCH_PRICEBOOK_DISCOUNTS_FOR_TRANSACTION_PREP_STMT);
		} catch (Exception e) {
			getLogger().error(e.getMessage(), e);
		}
		getLogger().debug("End of getting the price book discount details for transaction. details sent = {}", dataList);
		return dataList;
	}

	public ArrayList obtainPiceBookDiscountForDiscountCombo(String customerNumber, boolean onlyPercentageDiscount) {
		String storeId = "";
		String venueId = "";
		String discountQuery = "";
		int customerPricebookId = 0;
		int storePricebookId = 0;
		int venuePricebookId = 0;
		ArrayList discountDetails = new ArrayList();
		Connection con = getConnection();
		// The register id comes from the employee held statically in UserManagement. If none is
		// set, the resulting NullPointerException is caught below and an empty list is returned.
		Employee emp = UserManagement._employee;
		try {
			String storeQuery = "SELECT r.storeid,s.venueid from register r, store s where r.registerid = ? and r.storeid = s.storeid";
			PreparedStatement storeQueryStmt = con.prepareStatement(storeQuery);
			storeQueryStmt.setString(1, String.valueOf(emp.getPOSId()));
			// Only the first row is used. With no match, both ids stay empty, the store and venue
			// lookups are skipped, and their price books stay 0.
			ArrayList dataList = getData(storeQueryStmt);
			if (dataList != null && dataList.size() > 0) {
				storeId = ((String[]) dataList.get(0))[0];
				venueId = ((String[]) dataList.get(0))[1];
			}
			if (customerNumber != null && customerNumber.length() > 0) {
				customerPricebookId = getPriceBookIdPerCustomerLevel(customerNumber);
				// A negative result is treated as having no customer price book.
				if (customerPricebookId < 0)
					customerPricebookId = 0;
			}
			if (storeId != null && storeId.length() > 0) {
				con = getConnection();
				PreparedStatement FETCH_STORE_LEVEL_PRICEBOOK_PREP_STMT = con.prepareStatement(FETCH_STORE_LEVEL_PRICEBOOK);
				FETCH_STORE_LEVEL_PRICEBOOK_PREP_STMT.setString(1, storeId);
				dataList = getData(FETCH_STORE_LEVEL_PRICEBOOK_PREP_STMT);
				if (dataList != null && dataList.size() > 0) {
					String[] listOfPricebook = (String[]) dataList.get(0);
					// A null or empty PriceBookID becomes 0. A non-numeric value throws
					// NumberFormatException, which the catch turns into an empty result.
					storePricebookId = Integer.parseInt(listOfPricebook[0] != null && listOfPricebook[0].length() > 0 ? listOfPricebook[0] : "0");
				} else {
					storePricebookId = 0;
				}
			}
			if (venueId != null && venueId.length() > 0) {
				con = getConnection();
				PreparedStatement FETCH_VENUE_LEVEL_PRICEBOOK_PREP_STMT = con.prepareStatement(FETCH_VENUE_LEVEL_PRICEBOOK);
				FETCH_VENUE_LEVEL_PRICEBOOK_PREP_STMT.setString(1, venueId);
				dataList = getData(FETCH_VENUE_LEVEL_PRICEBOOK_PREP_STMT);
				if (dataList != null && dataList.size() > 0) {
					String[] listOfPricebook = (String[]) dataList.get(0);
					// The venue price book follows the same rule: null or empty becomes 0.
					venuePricebookId = Integer.parseInt(listOfPricebook[0] != null && listOfPricebook[0].length() > 0 ? listOfPricebook[0] : "0");
				} else {
					venuePricebookId = 0;
				}
			}
			// The flag only selects which combo query runs; both take the same three parameters.
			if (onlyPercentageDiscount) {
				discountQuery = FETCH_PRICEBOOK_PERCENTAGE_DISCOUNTS_FOR_DISCOUNT_COMBO_QUERY;
			} else {
				discountQuery = FETCH_PRICEBOOK_DISCOUNTS_FOR_DISCOUNT_COMBO_QUERY;
			}
			con = getConnection();
			PreparedStatement FETCH_PRICEBOOK_DISCOUNT_DETAILS_PREP_STMT = con.prepareStatement(discountQuery);
			// The bind order must match the join order of venue, store, customer. Any level with
			// no price book is bound as 0.
			FETCH_PRICEBOOK_DISCOUNT_DETAILS_PREP_STMT.setInt(1, venuePricebookId);
			FETCH_PRICEBOOK_DISCOUNT_DETAILS_PREP_STMT.setInt(2, storePricebookId);
			FETCH_PRICEBOOK_DISCOUNT_DETAILS_PREP_STMT.setInt(3, customerPricebookId);
			discountDetails = getData(FETCH_PRICEBOOK_DISCOUNT_DETAILS_PREP_STMT);
		} catch (Exception e) {
			getLogger().error(e.getMessage(), e);
		}
		return discountDetails;
	}

	/**
	 * Method to check the promotion is active or not
	 * 
	 * @param promoType
	 * @param promoID
	 * @return
	 */
	public String checkForActivePromotion(String promoType, String promoID) {
		String query = "";
		// promoType is dereferenced before the try, so null throws to the caller. Any value other
		// than DISCOUNT or COUPON (case-insensitive) leaves the query empty.
		if (promoType.equalsIgnoreCase("DISCOUNT")) {
			query = CHECK_FOR_ACTIVE_DISCOUNT;
		} else if (promoType.equalsIgnoreCase("COUPON")) {
			query = CHECK_FOR_ACTIVE_COUPON;
		}
		getLogger().debug("Query to be executed to check the active promotion = {}", query);
		ArrayList dataList = new ArrayList();
		try {
			Connection connection = getConnection();
			PreparedStatement checkActivePromo = connection.prepareStatement(query);
			checkActivePromo.setString(1, promoID);
			dataList = getData(checkActivePromo);
			if (dataList != null && dataList.size() > 0) {
				// The matched id itself signals an active promotion. Null means the promotion is
				// inactive or not found, or that an error occurred.
				return ((String[]) dataList.get(0))[0];
			}
		} catch (Exception e) {
			getLogger().error(e.getMessage(), e);
		}
		getLogger().debug("End of checking active promotion", dataList);
		return null;
	}

}
