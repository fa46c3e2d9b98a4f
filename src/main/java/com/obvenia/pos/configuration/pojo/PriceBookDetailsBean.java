package com.obvenia.pos.configuration.pojo;

/**
 * The price and discount a price book gives an item, and whether the search should go on to the
 * next price book level (store, venue, customer level).
 */
public class PriceBookDetailsBean {

    private Double sellingPrice;
    private Long discountId;
    private Double discountRate;
    private Integer discountType;
    private Long couponID;
    /** A new bean goes on with the search: the price book levels above it were not searched yet. */
    private boolean continuePBSearch = true;

    public Double getSellingPrice() {
        return sellingPrice;
    }

    public void setSellingPrice(Double sellingPrice) {
        this.sellingPrice = sellingPrice;
    }

    public Long getDiscountId() {
        return discountId;
    }

    public void setDiscountId(Long discountId) {
        this.discountId = discountId;
    }

    public Double getDiscountRate() {
        return discountRate;
    }

    public void setDiscountRate(Double discountRate) {
        this.discountRate = discountRate;
    }

    public Integer getDiscountType() {
        return discountType;
    }

    public void setDiscountType(Integer discountType) {
        this.discountType = discountType;
    }

    public Long getCouponID() {
        return couponID;
    }

    public void setCouponID(Long couponID) {
        this.couponID = couponID;
    }

    public boolean getContinuePBSearch() {
        return continuePBSearch;
    }

    public void setContinuePBSearch(boolean continuePBSearch) {
        this.continuePBSearch = continuePBSearch;
    }
}
