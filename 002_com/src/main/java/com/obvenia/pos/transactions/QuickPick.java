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

    public void setQuickPickId(Integer quickPickId) {
        this.quickPickId = quickPickId;
    }

    public String getItemId() {
        return itemId;
    }

    public void setItemId(String itemId) {
        this.itemId = itemId;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public int getLabelNo() {
        return labelNo;
    }

    public void setLabelNo(int labelNo) {
        this.labelNo = labelNo;
    }

    public int getStoreId() {
        return storeId;
    }

    public void setStoreId(int storeId) {
        this.storeId = storeId;
    }

    public int getVenueId() {
        return venueId;
    }

    public void setVenueId(int venueId) {
        this.venueId = venueId;
    }
}
