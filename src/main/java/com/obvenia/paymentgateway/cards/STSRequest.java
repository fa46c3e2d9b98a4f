/*
 * Collects the fields of one gift card request through setters and turns them into XML with toXml
 * for STSGateway. Fields stay null until they are set. toXml writes every element in a fixed order
 * whatever is set, and writes null fields as empty elements.
 */
package com.obvenia.paymentgateway.cards;

/**
 * One gift card request to the STS gateway.
 */
public class STSRequest {

	private String merchantNumber;
	private String terminalId;
	private ActionCode actionCode;
	private TransactionType transactionType;
	private POSEntryMode posEntryMode;
	private String cardNumber;
	private String transactionAmount;
	private String transactionId;

	public void setMerchantNumber(String merchantNumber) {
		this.merchantNumber = merchantNumber;
	}

	public void setTerminalId(String terminalId) {
		this.terminalId = terminalId;
	}

	public void setActionCode(ActionCode actionCode) {
		this.actionCode = actionCode;
	}

	public void setTransactionType(TransactionType transactionType) {
		this.transactionType = transactionType;
	}

	public void setPosEntryMode(POSEntryMode posEntryMode) {
		this.posEntryMode = posEntryMode;
	}

	public void setCardNumber(String cardNumber) {
		this.cardNumber = cardNumber;
	}

	public void setTransactionAmount(String transactionAmount) {
		this.transactionAmount = transactionAmount;
	}

	public void setTransactionId(String transactionId) {
		this.transactionId = transactionId;
	}

	/**
	 * The request as the XML document posted to the gateway.
	 */
	String toXml() {
		StringBuilder xml = new StringBuilder("<?xml version=\"1.0\"?><Request>");
		append(xml, "Merchant_Number", merchantNumber);
		append(xml, "Terminal_ID", terminalId);
		// Enums are written by their codes, for example SALE as 01 and CREDIT as 02.
		append(xml, "Action_Code", actionCode == null ? null : actionCode.getCode());
		append(xml, "Trans_Type", transactionType == null ? null : transactionType.getCode());
		append(xml, "POS_Entry_Mode", posEntryMode == null ? null : posEntryMode.getCode());
		append(xml, "Card_Number", cardNumber);
		append(xml, "Transaction_Amount", transactionAmount);
		append(xml, "Transaction_ID", transactionId);
		return xml.append("</Request>").toString();
	}

	private static void append(StringBuilder xml, String name, String value) {
		// Escapes &, < and >, with & first so the added entities stay intact; quotes stay as they
		// are since no attributes are written.
		String text = value == null ? "" : value.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
		xml.append('<').append(name).append('>').append(text).append("</").append(name).append('>');
	}
}
