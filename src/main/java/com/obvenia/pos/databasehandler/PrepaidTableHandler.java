package com.obvenia.pos.databasehandler;

import com.obvenia.pos.transactions.Prepaid;
import com.obvenia.utilities.Constants;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * Prepaid (prepay and layaway) orders: prepaidtransaction holds the order with its total and
 * status, prepaidtransactiondetails its items.
 */
public class PrepaidTableHandler extends TableHandler {

    public PrepaidTableHandler() {
    }

    /**
     * Returns rows {TotalAmount, Status} of the prepaid order, null when there is none.
     */
    public ArrayList getPrepaidByTransaction(String prepaidTransNumber) {
        return executeQueryAsPreparedStatement("select TotalAmount, Status from prepaidtransaction where PrepaidTransNumber = ?",
                Arrays.asList(prepaidTransNumber));
    }

    /**
     * Returns the items of the prepaid order as rows {item id, rate, quantity, discount id, coupon
     * id, tax id, tax, coupon discount, discount, tax rate 1, tax rate 2, unit cost}.
     */
    public ArrayList getPrepaidItemTransactionDetails(String prepaidTransNumber) {
        return executeQueryAsPreparedStatement("select ItemId, Rate, Quantity, DiscountID, CoupanID, TaxID, TaxAmount, CouponAmt, DiscountAmt,"
                + " TaxRate1, TaxRate2, UnitCost from prepaidtransactiondetails where PrepaidTransNumber = ?", Arrays.asList(prepaidTransNumber));
    }

    /**
     * Sets the status of the prepaid order (for example "CLOSE" once its final sale is saved).
     */
    public boolean updatePrepaidTransaction(String prepaidTransNumber, String status) {
        return executeUpdate("update prepaidtransaction set Status = ? where PrepaidTransNumber = ?", status, prepaidTransNumber) > 0;
    }

    /**
     * Records that the amount paid on the prepaid order has been redeemed by its final sale.
     */
    public boolean redumptAmount(Prepaid prepaid) {
        return executeUpdate("update prepaidtransaction set RedeemedAmount = ? where PrepaidTransNumber = ?",
                prepaid.getTotalAmount(), prepaid.getPrepaidTransNumber()) > 0;
    }


    public boolean add() {
        return false;
    }

    public boolean update() {
        return false;
    }

    public boolean delete() {
        return false;
    }

    public boolean fetch(boolean fetchAll) {
        return false;
    }
}
