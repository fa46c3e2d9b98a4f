package com.obvenia.pos.transactions;

/**
 * One item on a quick pick button (quickpick_detail): the quick pick, the item with its description
 * and image, the label number and the store and venue.
 */
public class QuickPick {

    private Integer quickPickId;
    private String itemId;
    private String description;
    private String imageUrl;
    private int labelNo;
    private int storeId;
    private int venueId;

    public Integer getQuickPickId() {
        return quickPickId;
    }

    public String getItemId() {
        return itemId;
    }

    public String getDescription() {
        return description;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public int getLabelNo() {
        return labelNo;
    }

    public int getStoreId() {
        return storeId;
    }

    public int getVenueId() {
        return venueId;
    }
}
