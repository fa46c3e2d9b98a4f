package com.obvenia.externalinterface;

/**
 * Private helpers that build XML request strings for various store, customer,
 * transaction and inventory actions. Each one also makes a copy of the request
 * with the user name and password masked.
 */
public class ExternalRequestProcessor {
	/**
	 * Read only by the builders that take their credentials from fields. Both stay null until
	 * something assigns them.
	 */
	String serverDBUserName = null;
	String serverDBPassword = null;

	/**
	 * Returns a new array, so the caller's array is left unchanged. A null array gives null, and
	 * any later index access then throws a NullPointerException.
	 */
	private static String[] escapeXml(String[] pValues) {
		if (pValues == null) {
			return null;
		}
		String[] lEscaped = new String[pValues.length];
		for (int i = 0; i < pValues.length; i++) {
			lEscaped[i] = escapeXml(pValues[i]);
		}
		return lEscaped;
	}

	/**
	 * Escapes the five XML special characters so that a value cannot open or close tags or
	 * attributes in the request. A null value stays null. Once appended, it shows up as the text
	 * "null" inside its element.
	 */
	private static String escapeXml(String pValue) {
		if (pValue == null) {
			return null;
		}
		// The ampersand must be replaced first. Otherwise the entities made by the later
		// replacements would be escaped again. For example, "a<b" becomes "a&lt;b", but doing the
		// ampersand last would give "a&amp;lt;b".
		return pValue.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;")
				.replace("\"", "&quot;").replace("'", "&apos;");
	}
	
	/**
	 * Needs at least 7 elements. A shorter array throws ArrayIndexOutOfBoundsException before
	 * anything is returned.
	 */
	private String getDrivingLicenseRequestXMLStr(String[] pRequestData) {
		// Escapes every element, including the credentials. The masking below therefore searches
		// for the escaped form that actually appears in the XML.
		pRequestData = escapeXml(pRequestData);
		StringBuffer lBuffer = new StringBuffer();

			// Layout shared by most builders: index 2 is the user name, 3 the password, 4 the MID,
			// 5 the RID, and 6 onward the action's own parameters. Indexes 0 and 1 are not read.
			lBuffer.append("<PAYNETTRANS><REQUEST><AUTH><UNAME>" + pRequestData[2] + "</UNAME><PASS>" + pRequestData[3] + "</PASS>");
			lBuffer.append("<MID>"); 
			lBuffer.append(pRequestData[4]); 
			lBuffer.append("</MID></AUTH><ACTION>");
			lBuffer.append("GetDrivingLicense"); 
			lBuffer.append("</ACTION>");
			lBuffer.append("<PARAMS><RID>"+pRequestData[5]+"</RID><DRIVING_LICENSE_QUERY>"+pRequestData[6]+"</DRIVING_LICENSE_QUERY>");
			lBuffer.append("</PARAMS></REQUEST></OBVENIA>"); 

		String logStr = lBuffer.toString().replace(pRequestData[3], "*******");
		 logStr = logStr.replace(pRequestData[2], "*******");
		return lBuffer.toString();
	}
	
	/**
	 * Same AUTH block as the other builders. Only the PARAMS differ.
	 */
	private String getDwollaIdRequestXMLStr(String[] pRequestData) {
		pRequestData = escapeXml(pRequestData);
		StringBuffer lBuffer = new StringBuffer();
			lBuffer.append("<PAYNETTRANS><REQUEST><AUTH><UNAME>" + pRequestData[2] + "</UNAME><PASS>" + pRequestData[3] + "</PASS>");
			lBuffer.append("<MID>"); 
			lBuffer.append(pRequestData[4]); 
			lBuffer.append("</MID></AUTH><ACTION>");
			lBuffer.append("GetDwollaId"); 
			lBuffer.append("</ACTION>");
			// Index 7 is skipped. CUST_NUM comes from 8 and SEARCH_TYPE from 9, so the array needs
			// at least 10 elements.
			lBuffer.append("<PARAMS><RID>"+pRequestData[5]+"</RID><DWOLLAID>"+pRequestData[6]+"</DWOLLAID><CUST_NUM>"+pRequestData[8]+"</CUST_NUM><SEARCH_TYPE>"+pRequestData[9]+"</SEARCH_TYPE>");
			lBuffer.append("</PARAMS></REQUEST></OBVENIA>"); 

		String logStr = lBuffer.toString().replace(pRequestData[3], "*******");
		 logStr = logStr.replace(pRequestData[2], "*******");
		return lBuffer.toString();
	}

	private String getCustomerEmailRequestXMLStr(String[] pRequestData) {
		pRequestData = escapeXml(pRequestData);
		StringBuffer lBuffer = new StringBuffer();

			lBuffer.append("<PAYNETTRANS><REQUEST><AUTH><UNAME>" + pRequestData[2] + "</UNAME><PASS>" + pRequestData[3] + "</PASS>");
			lBuffer.append("<MID>"); 
			lBuffer.append(pRequestData[4]); 
			lBuffer.append("</MID></AUTH><ACTION>");
			lBuffer.append("GetCustomerEmail"); 
			lBuffer.append("</ACTION>");
			// Reads indexes 6 and 7, so at least 8 elements are needed.
			lBuffer.append("<PARAMS><RID>"+pRequestData[5]+"</RID><CUSTOMER_EMAIL>"+pRequestData[6]+"</CUSTOMER_EMAIL><MOBILE_NUM>"+pRequestData[7]+"</MOBILE_NUM>");
			lBuffer.append("</PARAMS></REQUEST></OBVENIA>"); 

		String logStr = lBuffer.toString().replace(pRequestData[3], "*******");
		 logStr = logStr.replace(pRequestData[2], "*******");
		return lBuffer.toString();
	}

	private String getGoGreenStatusRequestXMLStr(String[] pRequestData) {
		pRequestData = escapeXml(pRequestData);
		StringBuffer lBuffer = new StringBuffer();

			lBuffer.append("<PAYNETTRANS><REQUEST><AUTH><UNAME>" + pRequestData[2] + "</UNAME><PASS>" + pRequestData[3] + "</PASS>");
			lBuffer.append("<MID>"); 
			lBuffer.append(pRequestData[4]); 
			lBuffer.append("</MID></AUTH><ACTION>");
			lBuffer.append("GetGoGreenStatus"); 
			lBuffer.append("</ACTION>");
			lBuffer.append("<PARAMS><RID>"+pRequestData[5]+"</RID><GO_GREEN>"+pRequestData[6]+"</GO_GREEN>");
			lBuffer.append("</PARAMS></REQUEST></OBVENIA>"); 

		String logStr = lBuffer.toString().replace(pRequestData[3], "*******");
		 logStr = logStr.replace(pRequestData[2], "*******");
		return lBuffer.toString();
	}
	
	private String getTransactionRequestXMLStr(String[] pRequestData) {
		pRequestData = escapeXml(pRequestData);
		StringBuffer lBuffer = new StringBuffer();
	
			lBuffer.append("<PAYNETTRANS><REQUEST><AUTH><UNAME>" + pRequestData[2] + "</UNAME><PASS>" + pRequestData[3] + "</PASS>");
			lBuffer.append("<MID>"); 
			lBuffer.append(pRequestData[4]); 
			lBuffer.append("</MID></AUTH><ACTION>");
			lBuffer.append("GetTransaction"); 
			lBuffer.append("</ACTION>");
			lBuffer.append("<PARAMS><RID>"+pRequestData[5]+"</RID><TRANSACTION_QUERY>"+pRequestData[6]+"</TRANSACTION_QUERY>");
			lBuffer.append("</PARAMS></REQUEST></OBVENIA>"); 

		String logStr = lBuffer.toString().replace(pRequestData[3], "*******");
		 logStr = logStr.replace(pRequestData[2], "*******");
		return lBuffer.toString();
	}

	/**
	 * The ACTION value differs from the method name. The string sent is
	 * GetAllItemDataFromStoreBalance.
	 */
	private String getAllItemFromStoreBalanceRequestXMLStr(String[] pRequestData) {
		pRequestData = escapeXml(pRequestData);
		StringBuffer lBuffer = new StringBuffer();

		lBuffer.append("<PAYNETTRANS><REQUEST><AUTH><UNAME>" + pRequestData[2] + "</UNAME><PASS>" + pRequestData[3] + "</PASS>");
		lBuffer.append("<MID>"); 
		lBuffer.append(pRequestData[4]); 
		lBuffer.append("</MID></AUTH><ACTION>");
		lBuffer.append("GetAllItemDataFromStoreBalance"); 
		lBuffer.append("</ACTION>");
		// Reads up to index 7, so at least 8 elements are needed.
		lBuffer.append("<PARAMS><RID>"+pRequestData[5]+"</RID><STOREID>"+pRequestData[6]+"</STOREID><ITEMID>"+pRequestData[7]+"</ITEMID>");
		lBuffer.append("</PARAMS></REQUEST></OBVENIA>"); 

		String logStr = lBuffer.toString().replace(pRequestData[3], "*******");
		 logStr = logStr.replace(pRequestData[2], "*******");
		return lBuffer.toString();
	}
/**
 * The credentials come from the instance fields, not from the array. If the fields were never set,
 * both are null and the request carries the text "null".
 */
private String getVIPCustomerRequestXMLStr(String[] pRequestData) {
		// These locals shadow the fields and hold escaped copies. The fields themselves are not
		// changed.
		String serverDBUserName = escapeXml(this.serverDBUserName);
		String serverDBPassword = escapeXml(this.serverDBPassword);
		pRequestData = escapeXml(pRequestData);
		
		StringBuffer lBuffer = new StringBuffer();

		lBuffer.append("<PAYNETTRANS><REQUEST><AUTH><UNAME>" + serverDBUserName + "</UNAME><PASS>" + serverDBPassword + "</PASS>");
		lBuffer.append("<MID>"); 
		// This builder uses a different layout: index 0 is the MID, 1 the RID and 2 to 4 the data.
		// So at least 5 elements are needed.
		lBuffer.append(pRequestData[0]); 
		lBuffer.append("</MID></AUTH><ACTION>");
		lBuffer.append("vipCustomer"); 
		lBuffer.append("</ACTION>");
		lBuffer.append("<PARAMS><RID>"+pRequestData[1]+"</RID><DATA><CUSTOMERNUMBER>"+pRequestData[2]+"</CUSTOMERNUMBER><USERNAME>"+pRequestData[3]+"</USERNAME><USERID>"+pRequestData[4]+"</USERID>");
		lBuffer.append("</DATA></PARAMS></REQUEST></PAYNETTRANS>"); 

	String logStr = lBuffer.toString().replace(serverDBPassword, "*******");
	 logStr = logStr.replace(serverDBUserName, "*******");
	return lBuffer.toString();
	}
	/**
	 * Same layout as getVIPCustomerRequestXMLStr, with the credentials from the fields. Only
	 * indexes 0 to 2 are read.
	 */
	private String getCustomerMailIdXMLStr(String[] pRequestData) {
		String serverDBUserName = escapeXml(this.serverDBUserName);
		String serverDBPassword = escapeXml(this.serverDBPassword);
		pRequestData = escapeXml(pRequestData);
		
		StringBuffer lBuffer = new StringBuffer();

		lBuffer.append("<PAYNETTRANS><REQUEST><AUTH><UNAME>" + serverDBUserName + "</UNAME><PASS>" + serverDBPassword + "</PASS>");
		lBuffer.append("<MID>"); 
		lBuffer.append(pRequestData[0]); 
		lBuffer.append("</MID></AUTH><ACTION>");
		lBuffer.append("customermailid"); 
		lBuffer.append("</ACTION>");
		lBuffer.append("<PARAMS><RID>"+pRequestData[1]+"</RID><DATA><TXNNO>"+pRequestData[2]+"</TXNNO>");
		lBuffer.append("</DATA></PARAMS></REQUEST></PAYNETTRANS>"); 

	String logStr = lBuffer.toString().replace(serverDBPassword, "*******");
	 logStr = logStr.replace(serverDBUserName, "*******");
	return lBuffer.toString();
	}
	private String getRecieveRequestXMLStr(String[] pRequestData) {
		pRequestData = escapeXml(pRequestData);
	
		StringBuffer lBuffer = new StringBuffer();

			lBuffer.append("<PAYNETTRANS><REQUEST><AUTH><UNAME>" + pRequestData[2] + "</UNAME><PASS>" + pRequestData[3] + "</PASS>");
			lBuffer.append("<MID>"); 
			lBuffer.append(pRequestData[4]); 
			lBuffer.append("</MID></AUTH><ACTION>");
			lBuffer.append("Gettransactionnumber"); 
			lBuffer.append("</ACTION>");
			// Only the store id goes into PARAMS. At least 7 elements are needed.
			lBuffer.append("<PARAMS><RID>"+pRequestData[5]+"</RID><STOREID>"+pRequestData[6]+"</STOREID>");
			lBuffer.append("</PARAMS></REQUEST></OBVENIA>"); 

		String logStr = lBuffer.toString().replace(pRequestData[3], "*******");
		 logStr = logStr.replace(pRequestData[2], "*******");
		return lBuffer.toString();
	}
	private String getSWRequestXMLStr(String[] pRequestData) {
		pRequestData = escapeXml(pRequestData);
		
		StringBuffer lBuffer = new StringBuffer();

			lBuffer.append("<PAYNETTRANS><REQUEST><AUTH><UNAME>" + pRequestData[2] + "</UNAME><PASS>" + pRequestData[3] + "</PASS>");
			lBuffer.append("<MID>"); 
			lBuffer.append(pRequestData[4]); 
			lBuffer.append("</MID></AUTH><ACTION>");
			lBuffer.append("Getstorewarehouselist"); 
			lBuffer.append("</ACTION>");
			// VENUEID is written before RID and comes from index 6, while RID comes from 5. The
			// element order here differs from the other builders.
			lBuffer.append("<PARAMS> <VENUEID>"+pRequestData[6]+"</VENUEID> <RID>"+pRequestData[5]+"</RID>");
			lBuffer.append("</PARAMS></REQUEST></OBVENIA>"); 

		String logStr = lBuffer.toString().replace(pRequestData[3], "*******");
		 logStr = logStr.replace(pRequestData[2], "*******");
		return lBuffer.toString();
	}
	
	private String getZIPDataXMLStr(String[] pReqData) {
		pReqData = escapeXml(pReqData);
		StringBuffer lBuffer = new StringBuffer();

		// The array is named pReqData here, but it follows the same index layout: 2 user, 3
		// password, 4 MID, 5 RID.
		lBuffer.append("<PAYNETTRANS><REQUEST><AUTH><UNAME>" + pReqData[2] + "</UNAME><PASS>" + pReqData[3] + "</PASS>");
		lBuffer.append("<MID>"); 
		lBuffer.append(pReqData[4]); 
		lBuffer.append("</MID></AUTH><ACTION>");
		lBuffer.append("GetZipData"); 
		lBuffer.append("</ACTION>");
		lBuffer.append("<PARAMS><RID>"+pReqData[5]+"</RID><ZIPCODE>"+pReqData[6]+"</ZIPCODE>");
		lBuffer.append("</PARAMS></REQUEST></OBVENIA>"); 


    	String logStr = lBuffer.toString().replace(pReqData[3], "*******");
		 logStr = logStr.replace(pReqData[2], "*******");
		return lBuffer.toString();
	}

	private String getCustomerXMLStr(String[] pReqData) {
		pReqData = escapeXml(pReqData);
		StringBuffer lBuffer = new StringBuffer();

		lBuffer.append("<PAYNETTRANS><REQUEST><AUTH><UNAME>" + pReqData[2] + "</UNAME><PASS>" + pReqData[3] + "</PASS>");
		lBuffer.append("<MID>"); 
		lBuffer.append(pReqData[4]); 
		lBuffer.append("</MID></AUTH><ACTION>");
		lBuffer.append("GetCustomerData"); 
		lBuffer.append("</ACTION>");
		// RID and QUERY are appended one piece at a time. The result matches the concatenated form
		// used elsewhere.
		lBuffer.append("<PARAMS><RID>");
		lBuffer.append(pReqData[5]); 
		lBuffer.append("</RID>");
		lBuffer.append("<DATA>");
		lBuffer.append("<QUERY>");
		lBuffer.append(pReqData[6]); 
		lBuffer.append("</QUERY>");
		lBuffer.append("</DATA></PARAMS></REQUEST></PAYNETTRANS>");  
		

    	String logStr = lBuffer.toString().replace(pReqData[3], "*******");
		 logStr = logStr.replace(pReqData[2], "*******");
		return lBuffer.toString();
	}
	
/**
 * Identical to getCustomerXMLStr except for the ACTION value.
 */
private String getCustomerWithStatusXMLStr(String[] pReqData) {
		pReqData = escapeXml(pReqData);
		
		StringBuffer lBuffer = new StringBuffer();

		lBuffer.append("<PAYNETTRANS><REQUEST><AUTH><UNAME>" + pReqData[2] + "</UNAME><PASS>" + pReqData[3] + "</PASS>");
		lBuffer.append("<MID>"); 
		lBuffer.append(pReqData[4]); 
		lBuffer.append("</MID></AUTH><ACTION>");
		lBuffer.append("GetCustomerStatusData"); 
		lBuffer.append("</ACTION>");
		lBuffer.append("<PARAMS><RID>");
		lBuffer.append(pReqData[5]); 
		lBuffer.append("</RID>");
		lBuffer.append("<DATA>");
		lBuffer.append("<QUERY>");
		lBuffer.append(pReqData[6]); 
		lBuffer.append("</QUERY>");
		lBuffer.append("</DATA></PARAMS></REQUEST></PAYNETTRANS>");  
		

    	String logStr = lBuffer.toString().replace(pReqData[3], "*******");
		 logStr = logStr.replace(pReqData[2], "*******");
		return lBuffer.toString();
	}

	/**
	 * The transaction number is at 6 and the type at 7, so at least 8 elements are needed.
	 */
	private String getPurchasePrinStr(String[] pReqData) {
		pReqData = escapeXml(pReqData);
		StringBuffer lBuffer = new StringBuffer();

		lBuffer.append("<PAYNETTRANS><REQUEST><AUTH><UNAME>" + pReqData[2] + "</UNAME><PASS>" + pReqData[3] + "</PASS>");
		lBuffer.append("<MID>"); 
		lBuffer.append(pReqData[4]); 
		lBuffer.append("</MID></AUTH><ACTION>");
		lBuffer.append("GetCustomerprintingData"); 
		lBuffer.append("</ACTION>");
		lBuffer.append("<PARAMS><RID>");
		lBuffer.append(pReqData[5]); 
		lBuffer.append("</RID>");
		lBuffer.append("<DATA>");
		lBuffer.append("<TRANSACTIONNUMBER>");
		lBuffer.append(pReqData[6]); 
		lBuffer.append("</TRANSACTIONNUMBER>");
		lBuffer.append("<TRANSACTIONTYPE>");
		lBuffer.append(pReqData[7]); 
		lBuffer.append("</TRANSACTIONTYPE>");
		lBuffer.append("</DATA></PARAMS></REQUEST></PAYNETTRANS>");  
		

    	String logStr = lBuffer.toString().replace(pReqData[3], "*******");
		 logStr = logStr.replace(pReqData[2], "*******");
		return lBuffer.toString();
	}

	/**
	 * This request has no RID element. Index 5 holds the transaction number, not the RID.
	 */
	private String getAllTxnXMLStr(String[] pReqData) {
		pReqData = escapeXml(pReqData);
	
		StringBuffer lBuffer = new StringBuffer();

		lBuffer.append("<PAYNETTRANS><REQUEST><AUTH><UNAME>" + pReqData[2] + "</UNAME><PASS>" + pReqData[3] + "</PASS>");
		lBuffer.append("<MID>"); 
		lBuffer.append(pReqData[4]); 
		lBuffer.append("</MID></AUTH><ACTION>");
		lBuffer.append("GetAllTransactionData"); 
		lBuffer.append("</ACTION>");
		// Reads indexes 5 to 9 in order: number, type, start date, end date and store id. At least
		// 10 elements are needed.
		lBuffer.append("<PARAMS><DATA>");
		lBuffer.append("<TRANSACTIONNUMBER>");
		lBuffer.append(pReqData[5]); 
		lBuffer.append("</TRANSACTIONNUMBER>");
		lBuffer.append("<TRANSACTIONTYPE>");
		lBuffer.append(pReqData[6]); 
		lBuffer.append("</TRANSACTIONTYPE>");
		lBuffer.append("<STARTDATE>");
		lBuffer.append(pReqData[7]); 
		lBuffer.append("</STARTDATE>");
		lBuffer.append("<ENDDATE>");
		lBuffer.append(pReqData[8]); 
		lBuffer.append("</ENDDATE>");
		lBuffer.append("<STOREID>");
		lBuffer.append(pReqData[9]); 
		lBuffer.append("</STOREID>");
		lBuffer.append("</DATA></PARAMS></REQUEST></PAYNETTRANS>");  


    	String logStr = lBuffer.toString().replace(pReqData[3], "*******");
		 logStr = logStr.replace(pReqData[2], "*******");
		return lBuffer.toString();
	}
	
	/**
	 * Only the customer number at index 6 goes into DATA.
	 */
	private String getCustomerTxnXMLStr(String[] pReqData) {
		pReqData = escapeXml(pReqData);
		StringBuffer lBuffer = new StringBuffer();

		lBuffer.append("<PAYNETTRANS><REQUEST><AUTH><UNAME>" + pReqData[2] + "</UNAME><PASS>" + pReqData[3] + "</PASS>");
		lBuffer.append("<MID>"); 
		lBuffer.append(pReqData[4]); 
		lBuffer.append("</MID></AUTH><ACTION>");
		lBuffer.append("GetCustomerTransactionData"); 
		lBuffer.append("</ACTION>");
		lBuffer.append("<PARAMS><RID>");
		lBuffer.append(pReqData[5]); 
		lBuffer.append("</RID>");
		lBuffer.append("<DATA>");
		lBuffer.append("<CUSTOMERNUMBER>");
		lBuffer.append(pReqData[6]); 
		lBuffer.append("</CUSTOMERNUMBER>");
		lBuffer.append("</DATA></PARAMS></REQUEST></PAYNETTRANS>");  
		

    	String logStr = lBuffer.toString().replace(pReqData[3], "*******");
		 logStr = logStr.replace(pReqData[2], "*******");
		return lBuffer.toString();
	}

	/**
	 * The USERID element comes from 7 and USERNAME from 8, in that order. At least 9 elements are
	 * needed.
	 */
	private String getCustomerDataXMLStr(String[] pReqData) {
		pReqData = escapeXml(pReqData);
		StringBuffer lBuffer = new StringBuffer();

		lBuffer.append("<PAYNETTRANS><REQUEST><AUTH><UNAME>" + pReqData[2] + "</UNAME><PASS>" + pReqData[3] + "</PASS>");
		lBuffer.append("<MID>"); 
		lBuffer.append(pReqData[4]); 
		lBuffer.append("</MID></AUTH><ACTION>");
		lBuffer.append("GetCustomerNumberData"); 
		lBuffer.append("</ACTION>");
		lBuffer.append("<PARAMS><RID>");
		lBuffer.append(pReqData[5]); 
		lBuffer.append("</RID>");
		lBuffer.append("<DATA>");
		lBuffer.append("<CUSTOMERNUMBER>");
		lBuffer.append(pReqData[6]);
		lBuffer.append("</CUSTOMERNUMBER>");
		lBuffer.append("<USERID>");
		lBuffer.append(pReqData[7]);
		lBuffer.append("</USERID>");
		lBuffer.append("<USERNAME>");
		lBuffer.append(pReqData[8]);
		lBuffer.append("</USERNAME>");
		lBuffer.append("</DATA></PARAMS></REQUEST></PAYNETTRANS>");  
		
    	String logStr = lBuffer.toString().replace(pReqData[3], "*******");
		 logStr = logStr.replace(pReqData[2], "*******");
		return lBuffer.toString();
	}
	
	/**
	 * Shares its PARAMS shape, COL from 6 and KEYSTR from 7, with the whitelist and item search
	 * builders. Only the ACTION value differs.
	 */
	private String getItemQOHRequestXMLStr(String[] pRequestData) {
		pRequestData = escapeXml(pRequestData);
	
		StringBuffer lBuffer = new StringBuffer();


			lBuffer.append("<PAYNETTRANS><REQUEST><AUTH><UNAME>" + pRequestData[2] + "</UNAME><PASS>" + pRequestData[3] + "</PASS>");
			lBuffer.append("<MID>"); 
			lBuffer.append(pRequestData[4]); 
			lBuffer.append("</MID></AUTH><ACTION>");
			lBuffer.append("GetQOHData"); 
			lBuffer.append("</ACTION>");
			lBuffer.append("<PARAMS><RID>"+pRequestData[5]+"</RID><COL>"+pRequestData[6]+"</COL><KEYSTR>"+pRequestData[7]+"</KEYSTR>");
			lBuffer.append("</PARAMS></REQUEST></OBVENIA>"); 

		String logStr = lBuffer.toString().replace(pRequestData[3], "*******");
		 logStr = logStr.replace(pRequestData[2], "*******");
		return lBuffer.toString();
	}
	/**
	 * Same layout as getItemQOHRequestXMLStr, with a different ACTION.
	 */
	private String getWhitelistRequestXMLStr(String[] pRequestData) {
		pRequestData = escapeXml(pRequestData);
		
		StringBuffer lBuffer = new StringBuffer();


			lBuffer.append("<PAYNETTRANS><REQUEST><AUTH><UNAME>" + pRequestData[2] + "</UNAME><PASS>" + pRequestData[3] + "</PASS>");
			lBuffer.append("<MID>"); 
			lBuffer.append(pRequestData[4]); 
			lBuffer.append("</MID></AUTH><ACTION>");
			lBuffer.append("GetWhitelistData"); 
			lBuffer.append("</ACTION>");
			lBuffer.append("<PARAMS><RID>"+pRequestData[5]+"</RID><COL>"+pRequestData[6]+"</COL><KEYSTR>"+pRequestData[7]+"</KEYSTR>");
			lBuffer.append("</PARAMS></REQUEST></OBVENIA>"); 

		String logStr = lBuffer.toString().replace(pRequestData[3], "*******");
		 logStr = logStr.replace(pRequestData[2], "*******");
		return lBuffer.toString();
	}
	/**
	 * Same layout as getItemQOHRequestXMLStr, sending the GetQOHAllData action.
	 */
	private String getItemSearchRequestXMLStr(String[] pRequestData) {
		pRequestData = escapeXml(pRequestData);
		StringBuffer lBuffer = new StringBuffer();


			lBuffer.append("<PAYNETTRANS><REQUEST><AUTH><UNAME>" + pRequestData[2] + "</UNAME><PASS>" + pRequestData[3] + "</PASS>");
			lBuffer.append("<MID>"); 
			lBuffer.append(pRequestData[4]); 
			lBuffer.append("</MID></AUTH><ACTION>");
			lBuffer.append("GetQOHAllData"); 
			lBuffer.append("</ACTION>");
			lBuffer.append("<PARAMS><RID>"+pRequestData[5]+"</RID><COL>"+pRequestData[6]+"</COL><KEYSTR>"+pRequestData[7]+"</KEYSTR>");
			lBuffer.append("</PARAMS></REQUEST></OBVENIA>"); 

		String logStr = lBuffer.toString().replace(pRequestData[3], "*******");
		 logStr = logStr.replace(pRequestData[2], "*******");
		return lBuffer.toString();
	}
}
