package com.obvenia.pos.transactions;

import com.obvenia.pos.databasehandler.BulkDBOperationsTableHandler;

import java.util.ArrayList;

/**
 * The coupons a sale can apply, the counterpart of DiscountDetails for coupons.
 */
public class CouponDetails {

    /**
     * Active coupons valid today: CouponID, Description, rate (a store or venue price book's value
     * first, else the coupon's own rate), ValidFrom, ValidTo.
     */
    private static final String FETCH_COUPONS = "select c.CouponID, c.Description, ifnull(ds.value, c.Rate), c.ValidFrom, c.ValidTo"
            + " from coupon c"
            + " left join pricebook_discountdetails ds on ds.id = c.CouponID and ds.Discounttype = 'C' and (ds.pricebookid in (select s.pricebookid from store s) or ds.pricebookid in (select v.pricebookid from venue v))"
            + " where c.coupon_status = 'Active' and (unix_timestamp(CURDATE()) between c.validfrom and c.validto or (c.validfrom <= unix_timestamp(CURDATE()) and (c.validto = 0 or c.validto is null)))";

    public ArrayList getCouponsPerTransaction() {
        return new BulkDBOperationsTableHandler().executeQuery(FETCH_COUPONS);
    }
}
