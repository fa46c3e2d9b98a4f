/*
 * Mutable bean holding, for one item identified by SKU and sequence, two parallel sets of price,
 * tax, subtotal and total values: the item figures and the matching edge figures.
 */
package com.obvenia.pos.ui.transactions;

public class EdgeData {

	/**
	 * Fields are package-private, so code in the same package can read or set them directly
	 * without the accessors.
	 */
	String ItemSKU;
	int sequence;
	/**
	 * Each item value is paired with an edge value of the same kind; the two are stored separately
	 * and never derived from each other here.
	 */
	double itemPrice;
	double edgeItemPrice;
	double itemTax;
	double edgeItemTax;
	double itemSubTotal;
	double edgeItemSubTotal;
	double itemTotalPrice;
	double edgeItemTotalPrice;

	public String getItemSKU() {
		return ItemSKU;
	}

	/**
	 * Assigns the capitalized ItemSKU field, so no this qualifier is needed.
	 */
	public void setItemSKU(String itemSKU) {
		ItemSKU = itemSKU;
	}

	public int getSequence() {
		return sequence;
	}

	public void setSequence(int sequence) {
		this.sequence = sequence;
	}

	public double getItemPrice() {
		return itemPrice;
	}

	public void setItemPrice(double itemPrice) {
		this.itemPrice = itemPrice;
	}

	public double getEdgeItemPrice() {
		return edgeItemPrice;
	}

	public void setEdgeItemPrice(double edgeItemPrice) {
		this.edgeItemPrice = edgeItemPrice;
	}

	public double getItemTax() {
		return itemTax;
	}

	public void setItemTax(double itemTax) {
		this.itemTax = itemTax;
	}

	public double getEdgeItemTax() {
		return edgeItemTax;
	}

	public void setEdgeItemTax(double edgeItemTax) {
		this.edgeItemTax = edgeItemTax;
	}

	public double getItemSubTotal() {
		return itemSubTotal;
	}

	public void setItemSubTotal(double itemSubTotal) {
		this.itemSubTotal = itemSubTotal;
	}

	public double getEdgeItemSubTotal() {
		return edgeItemSubTotal;
	}

	public void setEdgeItemSubTotal(double edgeItemSubTotal) {
		this.edgeItemSubTotal = edgeItemSubTotal;
	}

	public double getItemTotalPrice() {
		return itemTotalPrice;
	}

	public void setItemTotalPrice(double itemTotalPrice) {
		this.itemTotalPrice = itemTotalPrice;
	}

	public double getEdgeItemTotalPrice() {
		return edgeItemTotalPrice;
	}

	public void setEdgeItemTotalPrice(double edgeItemTotalPrice) {
		this.edgeItemTotalPrice = edgeItemTotalPrice;
	}

}
