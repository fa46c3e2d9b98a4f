/*
 * Holds one scale reading: the quantity, the heading, separator, unit and terminator text, and an
 * optional item id. ScaleIntegrationManager reads the quantity and item id and resets the id after
 * handling the reading. toString joins the parts behind a fixed label in the order heading,
 * separator, quantity, unit, terminator, item id.
 */
package com.obvenia.externalinterface.rs232c;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class WeighingScale {

	/**
	 * Starts at 0.0. The field is a boxed Double, but the getter and setter use primitive double,
	 * so it cannot be set to null through them.
	 */
	private Double quantity = 0.0;
	private String heading = null;
	private String separator = null;
	private String unit = null;
	private String terminator = null;
	/**
	 * Null until set. ScaleIntegrationManager treats null and empty alike as having no item.
	 */
	private String itemId = null;
	private static final Logger _logger = LoggerFactory.getLogger(WeighingScale.class);
	/**
	 * @return the _logger
	 */
	public static Logger getLogger() {
		return _logger;
	}

	public double getQuantity() {
		return quantity;
	}
	public void setQuantity(double quantity) {
		this.quantity = quantity;
	}
	public String getHeading() {
		return heading;
	}
	public void setHeading(String heading) {
		this.heading = heading;
	}
	public String getSeparator() {
		return separator;
	}
	public void setSeparator(String separator) {
		this.separator = separator;
	}
	public String getUnit() {
		return unit;
	}
	public void setUnit(String unit) {
		this.unit = unit;
	}
	public String getTerminator() {
		return terminator;
	}
	public void setTerminator(String terminator) {
		this.terminator = terminator;
	}
	public String getItemId() {
		return itemId;
	}
	public void setItemId(String itemId) {
		this.itemId = itemId;
	}

	@Override
	public String toString(){
		// Fields that are still null are appended as the text null, so an unset heading adds
		// "null" to the output.
		StringBuilder buildString = new StringBuilder();
		buildString.append("Printing weighing scale data....");
		buildString.append(this.getHeading());
		buildString.append(this.getSeparator());
		buildString.append(this.getQuantity());
		buildString.append(this.getUnit());
		buildString.append(this.getTerminator());
		buildString.append(this.getItemId());
		return buildString.toString();
	}

}
