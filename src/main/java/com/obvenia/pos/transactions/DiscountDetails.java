/*
 * Gives transaction code a thin front over one DiscountTableHandler, which each instance creates
 * for itself, for discount lists and price book ids. Every method forwards its call directly, and
 * getDiscountsPerTransaction and getDetails make the same call. getPriceBookDiscountDetails chains
 * two calls: it resolves the customer's price book id, then fetches that book's discounts by
 * passing the id as a decimal string.
 */
package com.obvenia.pos.transactions;

import com.obvenia.pos.databasehandler.DiscountTableHandler;

import java.util.ArrayList;

public class DiscountDetails {

	private DiscountTableHandler discountTableHandler = null;

	public DiscountDetails() {
		discountTableHandler = new DiscountTableHandler();
	}

	public ArrayList getDiscountsPerTransaction() {
		return discountTableHandler.getDiscountDetails();
	}

	public int getPricebookIdPerTransaction(String customerNumber) {
		return discountTableHandler.getPricebookIdPerTransaction(customerNumber);
	}

	public int getPricebookIdPerTransaction(String customerNumber, String appliedDiscountID, String appliedCouponID) {
		return discountTableHandler.getPricebookIdPerTransaction(customerNumber, appliedDiscountID, appliedCouponID);
	}

	public ArrayList getDetails() {
		return discountTableHandler.getDiscountDetails();
	}

	public ArrayList getPriceBookDiscountDetails(String customerNumber) {
		int priceBookID = discountTableHandler.getPricebookIdPerTransaction(customerNumber);
		return discountTableHandler.obtainDiscountDetailsForTransaction(Integer.toString(priceBookID));
	}

	public int getPriceBookIdPerItem(String itemUpc) {
		return discountTableHandler.getPriceBookIdPerItem(itemUpc);
	}

}
