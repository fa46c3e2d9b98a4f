/*
 * Collects one gift card request through setters and writes it as XML for TCC.processPayment.
 * toXml writes the elements in a fixed order, each one even when its value is null.
 * TransactionType is repeated once for each entry in the list.
 */
package com.obvenia.paymentgateway.cards.tcc;

import java.util.ArrayList;

/**
 * One gift card request to the TCC processor. The transaction type list holds 1 for a sale and 4
 * for a refund.
 */
public class TccRequest {

	private String client;
	private String clientCode;
	private String location;
	private String terminal;
	private String server;
	private String revenueCenter;
	private String posSerial;
	/**
	 * The list is stored as passed, not copied, so later changes the caller makes to it show up in
	 * toXml.
	 */
	private ArrayList<Integer> transactionType;
	private String cardNbr;
	private String amount;
	private String state;
	private String fmtType;
	private String fmtVer;
	private String transDate;
	private String transTime;
	private String message;

	public void setClient(String client) {
		this.client = client;
	}

	public void setClientCode(String clientCode) {
		this.clientCode = clientCode;
	}

	public void setLocation(String location) {
		this.location = location;
	}

	public void setTerminal(String terminal) {
		this.terminal = terminal;
	}

	public void setServer(String server) {
		this.server = server;
	}

	public void setRevenueCenter(String revenueCenter) {
		this.revenueCenter = revenueCenter;
	}

	public void setPosSerial(String posSerial) {
		this.posSerial = posSerial;
	}

	public void setTransactionType(ArrayList<Integer> transactionType) {
		this.transactionType = transactionType;
	}

	public void setCardNbr(String cardNbr) {
		this.cardNbr = cardNbr;
	}

	public void setAmount(String amount) {
		this.amount = amount;
	}

	public void setState(String state) {
		this.state = state;
	}

	public void setFmtType(String fmtType) {
		this.fmtType = fmtType;
	}

	public void setFmtVer(String fmtVer) {
		this.fmtVer = fmtVer;
	}

	public void setTransDate(String transDate) {
		this.transDate = transDate;
	}

	public void setTransTime(String transTime) {
		this.transTime = transTime;
	}

	public void setMessage(String message) {
		this.message = message;
	}

	/**
	 * The request as the XML document posted to the processor; each transaction type is one
	 * TransactionType element.
	 */
	String toXml() {
		StringBuilder xml = new StringBuilder("<?xml version=\"1.0\"?><Request>");
		append(xml, "FmtType", fmtType);
		append(xml, "FmtVer", fmtVer);
		append(xml, "State", state);
		append(xml, "Client", client);
		append(xml, "ClientCode", clientCode);
		append(xml, "Location", location);
		append(xml, "RevenueCenter", revenueCenter);
		append(xml, "Terminal", terminal);
		append(xml, "Server", server);
		append(xml, "PosSerial", posSerial);
		append(xml, "TransDate", transDate);
		append(xml, "TransTime", transTime);
		// A null or empty list writes no TransactionType element, unlike the other fields;
		// example: [1] gives one element with 1, and [1, 4] gives two.
		if (transactionType != null) {
			for (Integer type : transactionType) {
				append(xml, "TransactionType", String.valueOf(type));
			}
		}
		append(xml, "CardNbr", cardNbr);
		append(xml, "Amount", amount);
		append(xml, "Message", message);
		return xml.append("</Request>").toString();
	}

	private static void append(StringBuilder xml, String name, String value) {
		// Same escaping as STSRequest: & first, then < and >; a null value becomes an empty
		// element.
		String text = value == null ? "" : value.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
		xml.append('<').append(name).append('>').append(text).append("</").append(name).append('>');
	}
}
