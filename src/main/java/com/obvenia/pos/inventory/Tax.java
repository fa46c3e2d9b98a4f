package com.obvenia.pos.inventory;

/**
 * The store's tax rate as shown and edited on the Retail Made Simple screen (a percentage, kept as
 * the text it was entered or stored with).
 */
public class Tax {

	private String percentage1;

	public String getPercentage1() {
		return percentage1;
	}

	public void setPercentage1(String percentage1) {
		this.percentage1 = percentage1;
	}
}
