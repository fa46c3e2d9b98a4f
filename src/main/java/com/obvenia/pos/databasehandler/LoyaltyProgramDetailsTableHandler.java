/*
 * Keeps the loyalty program's SQL and runs it through the inherited getData and execQuery.
 * FETCH_ALL_REDEEMED and FETCH_ALL_MERCHANDISE_DISCOUNT end in "points <=", and the two
 * transaction lookups end just after an opening quote, so their methods append the rest before
 * running them. Read methods return getData's rows unchanged, obtainMaxEarningPoints reduces two
 * lookups to two numbers, and updateLoyaltyDetails inserts a points record and, once that
 * succeeds, forwards the same SQL through Communicator. escapeSql prepares text values placed
 * inside quotes.
 */
package com.obvenia.pos.databasehandler;

import com.obvenia.communication.Communicator;
import com.obvenia.pos.usermanagement.UserManagement;
import com.obvenia.utilities.Constants;

import java.util.ArrayList;

public class LoyaltyProgramDetailsTableHandler extends TableHandler {

    /**
     * Coupon redemption offers: joins program entries to active coupons, excludes merchandise
     * redemptions, and needs a points ceiling appended so only offers within the customer's points
     * are listed.
     */
    public static String FETCH_ALL_REDEEMED = "SELECT l.loyalty_program_details_id,c.description,points,unitvalue,determinedvalue,c.CouponID "
            + "FROM loyalty_program_details l,coupon c "
            + "WHERE l.points_type = 'REDEEMED' AND c.coupon_status = 'Active' AND redeem_type!='MERCHANDISE' AND  c.couponID = l.referenceID AND points <=";

    /**
     * Every program row with no filter; the column order here is the index order inside each
     * returned String[].
     */
    public static String FETCH_ALL = "SELECT loyalty_program_details_id,points_type,earn_type,"
            + "redeem_type,merchandise_type,points,unitvalue,determinedvalue,referenceid "
            + "FROM loyalty_program_details";
    public static String FETCH_ALL_EARNED = "SELECT earn_type,merchandise_type,points,unitvalue,determinedvalue "
            + "FROM loyalty_program_details WHERE points_type='EARNED'";
    /**
     * Ends after an opening quote; the caller appends the escaped transaction number and the
     * closing quote.
     */
    public static String FETCH_LOYALTY_TRANSACTION_DETAILS = "SELECT points,transaction_type FROM loyalty_details WHERE transaction_number = '";
    /**
     * The WHERE clause is finished by fetchLoayaltyDetailsForItem, which adds the transaction and
     * item filters and the join conditions; without those the three tables would be combined row
     * by row.
     */
    public static String FETCH_COUPON_ID_FOR_LOYATY_DETAILS_EXCHANGE = "SELECT lpd.points ,ld.points,p.coupanId,ld.transaction_type "
            + "FROM postransactionsitemdetails p,loyalty_program_details lpd, loyalty_details ld "
            + "WHERE p.transactionNumber ='";
    /**
     * Cash redemption offers for printing; unlike FETCH_ALL_REDEEMED it has no coupon status
     * filter and no points ceiling.
     */
    public static String FETCH_ALL_REDEEMED_PRINTING = "SELECT l.loyalty_program_details_id,c.description,points,unitvalue,"
            + "determinedvalue,c.CouponID "
            + "FROM loyalty_program_details l,coupon c "
            + "WHERE l.points_type = 'REDEEMED' AND  c.couponID = l.referenceID and redeem_type='CASH'";
    /**
     * Item rewards: determinedvalue holds the item's UPC and is joined to item to fetch its name.
     */
    public static String FETCH_ALL_REDEEMED_PRINTING_ITEM = "SELECT l.loyalty_program_details_id,l.points_type,points,l.redeem_type,unitvalue,determinedvalue,i.Name "
            + "FROM loyalty_program_details l,item i "
            + "WHERE l.points_type = 'REDEEMED' AND merchandise_type='ITEM' AND i.UPC=l.determinedvalue";
    /**
     * Category rewards: determinedvalue is matched to CategoryID to fetch the category
     * description.
     */
    public static String FETCH_ALL_REDEEMED_PRINTING_CATEGORY = "SELECT l.loyalty_program_details_id,l.unitvalue,l.points,l.determinedvalue,l.points_type,l.redeem_type,ca.description "
            + "FROM loyalty_program_details l,category ca "
            + "WHERE l.points_type = 'REDEEMED' AND merchandise_type='CATEGORY' AND ca.CategoryID=l.determinedvalue";
    /**
     * Merchandise redemptions backed by active discounts, also expecting a points ceiling
     * appended.
     */
    public static String FETCH_ALL_MERCHANDISE_DISCOUNT = "SELECT l.loyalty_program_details_id,d.description,points,unitvalue,determinedvalue,merchandise_type,d.DiscountID "
            + "FROM loyalty_program_details l,discount d "
            + "WHERE l.points_type = 'REDEEMED' AND d.Disc_Status = 'Active' AND redeem_type ='MERCHANDISE' AND  d.DiscountID = l.referenceID AND points <=";

    /**
     * Read by obtainMaxEarningPoints, which uses only the first row of each result.
     */
    public static String FETCH_THE_MAX_CASH_POINTS = "SELECT max_point FROM `loyalty_program_details` WHERE points_type = 'EARNED' AND earn_type = 'CASH'";
    public static String FETCH_THE_MAX_ITEM_POINTS = "SELECT max_point FROM `loyalty_program_details` WHERE points_type = 'EARNED' AND earn_type = 'ITEM'";

    /**
     * The generic table operations do not apply to this table and throw if called.
     */
    @Override
    public boolean add() {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    @Override
    public boolean update() {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    @Override
    public boolean delete() {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    @Override
    public boolean fetch(boolean fetchAll) {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    /**
     * points is appended raw after "points <=", so it must be a number in text form; "250" yields
     * "points <=250", listing offers that cost at most 250 points.
     */
    public ArrayList obtainLoyaltyRedeemedProagramDetailsCombo(String points) {

        getLogger().debug("Query to be executed to fetch all loyalty program details = {}", FETCH_ALL_REDEEMED);

        ArrayList dataList = getData(FETCH_ALL_REDEEMED + points);

        getLogger().debug("End of getting loyalty program details. details sent = {}", dataList);

        return dataList;
    }

    /**
     * Applies the same points-ceiling rule as the coupon variant, here to discount-backed
     * merchandise offers.
     */
    public ArrayList obtainLoyaltyRedeemedProgramDetailsDisc(String points, String itemId) {

        getLogger().debug("Query to be executed to fetch all loyalty program details = {}", FETCH_ALL_MERCHANDISE_DISCOUNT);

        ArrayList dataList = getData(FETCH_ALL_MERCHANDISE_DISCOUNT + points);

        getLogger().debug("End of getting loyalty program details. details sent = {}", dataList);

        return dataList;
    }

    public ArrayList obtainAllProgramDetails() {

        getLogger().debug("Query to be executed to fetch all loyalty program details = {}", FETCH_ALL);

        ArrayList dataList = getData(FETCH_ALL);

        getLogger().debug("End of getting loyalty program details. details sent = {}", dataList);

        return dataList;
    }

    public ArrayList getLoyaltyEarnedProgramDetails() {

        getLogger().debug("Query to be executed to getLoyaltyEarnedProgramDetails = {}", FETCH_ALL_EARNED);

        ArrayList dataList = getData(FETCH_ALL_EARNED);

        getLogger().debug("End of getting getLoyaltyEarnedProgramDetails. details sent = {}", dataList);

        return dataList;
    }

    /**
     * Inserts one loyalty_details row stamped with the database's current time. Returns false,
     * without forwarding, when the insert fails or throws; only after a successful insert is the
     * same statement sent through Communicator with this register's ID, and then true is returned.
     */
    public boolean updateLoyaltyDetails(String customerNumber, String userId, String transactionNumber, String transactionType, double point) {
        // Text values go through escapeSql because they sit inside quotes; the double is written
        // in its string form, so 12.5 becomes '12.5'.
        String query = "INSERT INTO `loyalty_details`(`customer_id`,`user_id`,`transaction_number`,`transaction_type`,`points`,`modified_time`)VALUES('"
                + escapeSql(customerNumber) + "','" + escapeSql(userId) + "','" + escapeSql(transactionNumber) + "','" + escapeSql(transactionType) + "','" + point + "',CURRENT_TIMESTAMP())";
        try {
            System.out.println("TheCuatomer updateLoyaltyDetails Query>>>>>>>>>>>" + query);

            boolean result = execQuery(query);
            if (!result) {
                return false;
            } else {
                Communicator.getInstance().sendMessage("main", UserManagement.getInstance().getRegisterID(), "ptp", "query",
                        "string", 5, 0L, query);
            }
        } catch (Exception ex) {
            Constants.logger.error("error while updateLoyaltyDetails", ex);
            return false;
        }
        return true;
    }

    public ArrayList fetchLoyaltyDetails(String transactionNumber) {

        getLogger().debug("Query to be executed to fetchLoyaltyDetails = {}", FETCH_LOYALTY_TRANSACTION_DETAILS);

        // The escaped transaction number completes the quoted literal, returning the points and
        // transaction type of each loyalty_details row for that transaction.
        ArrayList dataList = getData(FETCH_LOYALTY_TRANSACTION_DETAILS + escapeSql(transactionNumber) + "'");

        getLogger().debug("End of getting fetchLoyaltyDetails. details sent = {}", dataList);

        return dataList;
    }

    public ArrayList fetchLoayaltyDetailsForItem(String transactionNumber, String itemId) {

        getLogger().debug("Query to be executed to fetchLoyaltyDetails = {}", FETCH_LOYALTY_TRANSACTION_DETAILS);

        // After the transaction number come an item filter and joins linking the item line to its
        // loyalty record by transaction number and to the program entry whose referenceid equals
        // the line's coupon id.
        ArrayList dataList = getData(FETCH_COUPON_ID_FOR_LOYATY_DETAILS_EXCHANGE + escapeSql(transactionNumber) + "' and p.itemID = '" + escapeSql(itemId) + "'"
                + "AND  p.transactionNumber = ld.transaction_number AND p.coupanId = lpd.referenceid");

        getLogger().debug("End of getting fetchLoyaltyDetails. details sent = {}", dataList);

        return dataList;
    }

    /**
     * The no-argument overload is for transaction-level printing and returns every cash redemption
     * offer regardless of points.
     */
    public ArrayList obtainLoyaltyRedeemedProagramDetailsCombo() {

        getLogger().debug("Query to be executed to fetch txn level loyalty program details = {}", FETCH_ALL_REDEEMED_PRINTING);

        ArrayList dataList = getData(FETCH_ALL_REDEEMED_PRINTING);

        getLogger().debug("End of getting txn level loyalty program details. details sent = {}", dataList);

        return dataList;
    }

    /**
     * Returns item rewards with their item names, for printing.
     */
    public ArrayList obtainItemLoyaltyRedeemedProagramDetailsCombo() {

        getLogger().debug("Query to be executed to fetch item loyalty program details = {}", FETCH_ALL_REDEEMED_PRINTING_ITEM);

        ArrayList dataList = getData(FETCH_ALL_REDEEMED_PRINTING_ITEM);

        getLogger().debug("End of getting item loyalty program details. details sent = {}", dataList);

        return dataList;
    }

    public ArrayList obtainCategoryLoyaltyRedeemedProagramDetailsCombo() {

        getLogger().debug("Query to be executed to fetch Category loyalty program details = {}", FETCH_ALL_REDEEMED_PRINTING_CATEGORY);

        ArrayList dataList = getData(FETCH_ALL_REDEEMED_PRINTING_CATEGORY);

        getLogger().debug("End of getting Category loyalty program details. details sent = {}", dataList);

        return dataList;
    }

    /**
     * Returns {cash max, item max}: index 0 comes from the EARNED/CASH entry and index 1 from
     * EARNED/ITEM. A null or empty result leaves 0.0 in that slot; a value that is not a number,
     * or a null column, makes parseDouble throw, and nothing here catches it.
     */
    public double[] obtainMaxEarningPoints() {

        double[] pointsList = new double[2];
        double cashPoints = 0.0, itemPoints = 0.0;
        getLogger().debug("Queries to be executed to fetch the max earning points = {}", FETCH_THE_MAX_CASH_POINTS + "  " + FETCH_THE_MAX_ITEM_POINTS);

        ArrayList dataListCash = getData(FETCH_THE_MAX_CASH_POINTS);
        ArrayList dataListItem = getData(FETCH_THE_MAX_ITEM_POINTS);

        if (dataListCash != null && !dataListCash.isEmpty()) {

            String list[] = (String[]) dataListCash.get(0);
            cashPoints = Double.parseDouble(list[0]);
        }
        if (dataListItem != null && !dataListItem.isEmpty()) {
            String list[] = (String[]) dataListItem.get(0);
            itemPoints = Double.parseDouble(list[0]);
        }

        pointsList[0] = cashPoints;
        pointsList[1] = itemPoints;

        return pointsList;
    }

    /**
     * Doubles each backslash and each single quote so the value stays inside one quoted literal;
     * it's becomes it''s and a\b becomes a\\b. Null comes back as null, which string concatenation
     * writes as the text null.
     */
    private static String escapeSql(String value) {
        return value == null ? null : value.replace("\\", "\\\\").replace("'", "''");
    }
}
