/*
 * A plain holder with no logic: each field is written and read only through its matching setter
 * and getter, nothing is checked or trimmed, and every field stays null until it is set.
 */
package com.albezo.image.utility.QP;

/**
 * One row of quickpick_detail whose image is downloaded into images/qp.
 */
public class QPItem {

	private String itemId;
	private String image_url;
	private String item_description;
	/**
	 * The accessors carry this field's exact spelling (getQuicl_pick_detail_id,
	 * setQuicl_pick_detail_id), so renaming the field means renaming both methods and anything
	 * calling them.
	 */
	private String quicl_pick_detail_id;
	private String type;
	private String attribute_name;
	private String attribute_value;

	public String getItemId() {
		return itemId;
	}

	public void setItemId(String itemId) {
		this.itemId = itemId;
	}

	/**
	 * Returns the stored text unchanged, possibly null or empty, so callers must check it before
	 * using it as a URL.
	 */
	public String getImage_url() {
		return image_url;
	}

	public void setImage_url(String image_url) {
		this.image_url = image_url;
	}

	public String getItem_description() {
		return item_description;
	}

	public void setItem_description(String item_description) {
		this.item_description = item_description;
	}

	public String getQuicl_pick_detail_id() {
		return quicl_pick_detail_id;
	}

	public void setQuicl_pick_detail_id(String quicl_pick_detail_id) {
		this.quicl_pick_detail_id = quicl_pick_detail_id;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getAttribute_name() {
		return attribute_name;
	}

	public void setAttribute_name(String attribute_name) {
		this.attribute_name = attribute_name;
	}

	public String getAttribute_value() {
		return attribute_value;
	}

	public void setAttribute_value(String attribute_value) {
		this.attribute_value = attribute_value;
	}
}
