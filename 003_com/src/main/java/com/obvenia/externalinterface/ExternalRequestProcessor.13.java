package com.obvenia.externalinterface;

import com.obvenia.pos.transactions.Item;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.jdom.Document;
import org.jdom.Element;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Each public method builds a request string, passes it to getDocumentByStream and reads
 * RESPONSE/STATUS from the reply. Data is read only when STATUS, once trimmed, equals "1"; any
 * other value leaves the result empty or unset.
 */
public class ExternalRequestProcessor {

	private static final Logger _logger = LoggerFactory.getLogger(ExternalRequestProcessor.class);

	/**
	 * This method prepares the xml for customer recommended items and forwards to
	 * server
	 * 
	 * @param pReqData
	 */

	public ArrayList getRecommendedItemInfo(String[] pReqData) {

		// Returns one String[3] per LI, as {ITEMID, STYLENAME, IMAGE}; a missing child becomes "".
		// The list is empty when no document comes back or STATUS is not "1".
		ArrayList<String[]> lDataList = new ArrayList();
		_logger.debug("before getting XML request for customer Recommended Item information");

		String reqXmlData = getCustomerRecommendedItemXMLStr(pReqData);
		Document lDocument = getDocumentByStream(reqXmlData);

		if (lDocument != null) {
			Element lRootElement = lDocument.getRootElement();
			Element lResponseElement = lRootElement.getChild("RESPONSE");
			// Assumes RESPONSE and STATUS are present; JDOM getChild returns null for a missing
			// child, so the next call would throw a NullPointerException.
			Element lStatusElement = lResponseElement.getChild("STATUS");
			String lStatus = lStatusElement.getText();
			if ((lStatus != null) && (lStatus.trim().length() > 0) && (lStatus.trim().equalsIgnoreCase("1"))) {

				// Data is present

				Element lDataElement = lResponseElement.getChild("DATA");
				List lLIElementList = lDataElement.getChildren("LI");
				if (lLIElementList != null && lLIElementList.size() > 0) {
					Element lTempElement = null;
					String[] lDataStringRead = null;
					for (int lCtr = 0; lCtr < lLIElementList.size(); lCtr++) {
						lTempElement = (Element) lLIElementList.get(lCtr);
						// A new array for each LI, so rows already in the list are never
						// overwritten.
						lDataStringRead = new String[3];

						if (lTempElement != null) {
							if (lTempElement.getChild("ITEMID") != null) {
								lDataStringRead[0] = lTempElement.getChild("ITEMID").getText();
							} else {
								lDataStringRead[0] = "";
							}
							if (lTempElement.getChild("STYLENAME") != null) {
								lDataStringRead[1] = lTempElement.getChild("STYLENAME").getText();
							} else {
								lDataStringRead[1] = "";
							}
							if (lTempElement.getChild("IMAGE") != null) {
								lDataStringRead[2] = lTempElement.getChild("IMAGE").getText();
							} else {
								lDataStringRead[2] = "";
							}

							lDataList.add(lDataStringRead);
						}
					}

				}

			}
		}
		return lDataList;

	}

	/**
	 * This method prepares the xml for customer recommended items
	 * 
	 * @param pReqData
	 */
	private String getCustomerRecommendedItemXMLStr(String[] pReqData) {

		// pReqData layout: [2] UNAME, [3] PASS, [4] MID, [5] CUSTOMER_NUMBER, [6] REGISTER_ID, [7]
		// comma separated item ids. Indexes 0 and 1 are not read here.
		StringBuffer lBuffer = new StringBuffer();
		lBuffer.append("<PAYNETTRANS><REQUEST><AUTH><UNAME>" + escapeXml(pReqData[2]) + "</UNAME><PASS>"
				+ escapeXml(pReqData[3]) + "</PASS>");
		lBuffer.append("<MID>" + escapeXml(pReqData[4]) + "</MID>");
		lBuffer.append("</AUTH><ACTION>recommended_items_request</ACTION>");
		lBuffer.append("<PARAMS>");
		lBuffer.append("<DATA>");
		lBuffer.append("<CUSTOMER_NUMBER>");
		lBuffer.append(escapeXml(pReqData[5]));
		lBuffer.append("</CUSTOMER_NUMBER>");
		lBuffer.append("<REGISTER_ID>");
		lBuffer.append(escapeXml(pReqData[6]));
		lBuffer.append("</REGISTER_ID>");
		lBuffer.append("<ITEMLIST>");
		// "A1,B2" gives two LI entries. String.split drops trailing empty strings, so "A1,B2,"
		// still gives two, but "A1,,B2" gives an empty ITEMID in the middle and "" gives one empty
		// ITEMID.
		String[] itemIds = pReqData[7].split(",");
		for (int i = 0; i < itemIds.length; i++) {
			String itemId = itemIds[i];
			lBuffer.append("<LI>");
			lBuffer.append("<ITEMID>");
			// Each id is escaped on its own so that '&' or '<' in an id cannot break the element
			// structure.
			lBuffer.append(escapeXml(itemId));
			lBuffer.append("</ITEMID>");
			lBuffer.append("</LI>");

		}
		lBuffer.append("</ITEMLIST>");
		lBuffer.append("</DATA></PARAMS></REQUEST></PAYNETTRANS>");
		// copy of the request with the credentials masked
		String logStr = lBuffer.toString().replaceAll(escapeXml(pReqData[3]), "*******");
		logStr = logStr.replaceAll(escapeXml(pReqData[2]), "*******");
		return lBuffer.toString();
	}

	/**
	 * Escapes the XML special characters of a value placed into request text.
	 * 
	 * @param pValue
	 */
	private static String escapeXml(String pValue) {
		// A null comes back as null. Both string concatenation and StringBuffer.append then write
		// the text "null" into the element.
		if (pValue == null) {
			return null;
		}
		// Single pass over the input, so output is never escaped twice. "A&B" becomes "A&amp;B",
		// and an input of "&lt;" becomes "&amp;lt;". The buffer is sized to the input and grows as
		// entities are added.
		StringBuilder lResult = new StringBuilder(pValue.length());
		for (int i = 0; i < pValue.length(); i++) {
			char c = pValue.charAt(i);
			switch (c) {
			case '&':
				lResult.append("&amp;");
				break;
			case '<':
				lResult.append("&lt;");
				break;
			case '>':
				lResult.append("&gt;");
				break;
			case '"':
				lResult.append("&quot;");
				break;
			case '\'':
				lResult.append("&apos;");
				break;
			default:
				lResult.append(c);
			}
		}
		return lResult.toString();
	}

	/**
	 * This method prepares the xml for PO receive and forwards to server
	 * 
	 * @param pRequestData
	 */
	public HashMap<String, ArrayList<String[]>> getPOReciveFromCAS(String[] pRequestData) throws Exception {

		// Maps each PONUMBER to its rows, each a String[5] of {ITEMID, UPC, NAME, UNITCOST,
		// QUANTITYORDERED}, all trimmed. The key "---1" with an empty list marks that no document
		// came back. A STATUS other than "1" gives an empty map, so callers can tell the two cases
		// apart.
		HashMap<String, ArrayList<String[]>> lMap = new HashMap<String, ArrayList<String[]>>();

		ArrayList<String[]> lDataList = new ArrayList();
		String[] lData = null;
		_logger.debug("before getting XML request");
		Document lDocument = getDocumentByStream(getPORecieveRequestXMLStr(pRequestData));

		_logger.debug("after getting XML request");
		if (lDocument != null) {

			Element lRootElement = lDocument.getRootElement();
			Element lResponseElement = lRootElement.getChild("RESPONSE");
			Element lStatusElement = lResponseElement.getChild("STATUS");
			String lStatus = lStatusElement.getText();
			if ((lStatus != null) && (lStatus.trim().length() > 0) && (lStatus.trim().equalsIgnoreCase("1"))) {
				Element lDataElement = lResponseElement.getChild("DATA");

				Element lDataElement1 = lDataElement.getChild("PURCHASEORDERDETAILLIST");
				List lLIElementList = lDataElement1.getChildren("LI");
				if ((lLIElementList != null) && (lLIElementList.size() > 0)) {
					Element lTempElement = null;
					for (int lCtr = 0; lCtr < lLIElementList.size(); lCtr++) {
						lTempElement = (Element) lLIElementList.get(lCtr);
						if (lTempElement != null) {
							// All six children must be present in every LI, or getTextTrim is
							// called on null.
							String lPONum = lTempElement.getChild("PONUMBER").getTextTrim();
							String lItemID = lTempElement.getChild("ITEMID").getTextTrim();
							String lUpc = lTempElement.getChild("UPC").getTextTrim();
							String lName = lTempElement.getChild("NAME").getTextTrim();
							String lCost = lTempElement.getChild("UNITCOST").getTextTrim();
							String lQty = lTempElement.getChild("QUANTITYORDERED").getTextTrim();

							// Groups rows by PO in response order: LIs (PO1,A), (PO2,B), (PO1,C)
							// give {PO1:[A,C], PO2:[B]}.
							if (lMap.containsKey(lPONum)) {
								lDataList = (ArrayList<String[]>) lMap.get(lPONum);
							} else {
								lDataList = new ArrayList<String[]>();
							}

							lData = new String[5];
							lData[0] = lItemID;
							lData[1] = lUpc;
							lData[2] = lName;
							lData[3] = lCost;
							lData[4] = lQty;

							lDataList.add(lData);

							// Needed for a new PO. For an existing one it puts back the same list.
							lMap.put(lPONum, lDataList);
						}
					}
				}

			}
		} else {
			lMap.put("---1", new ArrayList<String[]>());

		}
		return lMap;
	}

	/**
	 * This method prepares the xml for PO receive
	 * 
	 * @param pRequestData
	 */
	private String getPORecieveRequestXMLStr(String[] pRequestData) {

		// pRequestData layout: [2] UNAME, [3] PASS, [4] MID, [5] STOREID, [6] VENDORID.
		StringBuffer lBuffer = new StringBuffer();
		lBuffer.append("<PAYNETTRANS><REQUEST><AUTH><UNAME>" + escapeXml(pRequestData[2]) + "</UNAME><PASS>"
				+ escapeXml(pRequestData[3]) + "</PASS>");
		lBuffer.append("<MID>" + escapeXml(pRequestData[4]) + "</MID></AUTH><ACTION>" + "Getpurchaseorder"
				+ "</ACTION>");
		lBuffer.append("<PARAMS><DATA><STOREID>" + escapeXml(pRequestData[5]) + "</STOREID>" + "<VENDORID>"
				+ escapeXml(pRequestData[6]) + "</VENDORID>");
		lBuffer.append("</DATA></PARAMS></REQUEST></PAYNETTRANS>");
		// copy of the request with the credentials masked
		String logStr = lBuffer.toString().replaceAll(escapeXml(pRequestData[3]), "*******");
		logStr = logStr.replaceAll(escapeXml(pRequestData[2]), "*******");
		System.out.println("getPORecieveRequestXMLStr lBuffer.toString()  " + logStr);
		return lBuffer.toString();
	}

	/**
	 * This method prepares the xml for creating a new Bin Name and forwards to
	 * server
	 * 
	 * @param lRequestData
	 */
	public String getBinLocationData(String[] lRequestData) {

		// Returns the untrimmed BINID text when STATUS is "1", otherwise null.
		_logger.debug("before getting XML request");
		int binID = 0;
		String binIdStr = null;
		Document lDocument = getDocumentByStream(insertBinLocationData(lRequestData));

		if (lDocument != null) {

			Element lRootElement = lDocument.getRootElement();
			Element lResponseElement = lRootElement.getChild("RESPONSE");
			Element lStatusElement = lResponseElement.getChild("STATUS");
			String lStatus = lStatusElement.getText();
			if ((lStatus != null) && (lStatus.trim().length() > 0) && (lStatus.trim().equalsIgnoreCase("1"))) {
				Element lDataElement = lResponseElement.getChild("DATA");
				// Assumes DATA and BINID are present when STATUS is "1".
				Element lBinIDElement = lDataElement.getChild("BINID");
				binIdStr = lBinIDElement.getText();
				System.out.println(" :binIdStr: " + binIdStr);
				return binIdStr;
			}
		}
		System.out.println("BINID Responce ::" + binIdStr);
		return binIdStr;
	}

	/**
	 * This method prepares the xml for inserting a new Bin Location
	 * 
	 * @param pRequestData
	 */
	private String insertBinLocationData(String[] pRequestData) {
		// pRequestData layout: [2] UNAME, [3] PASS, [4] MID, [5] STOREID, [6] DESCRIPTION.
		StringBuffer lBuffer = new StringBuffer();
		lBuffer.append("<PAYNETTRANS><REQUEST><AUTH><UNAME>" + escapeXml(pRequestData[2]) + "</UNAME><PASS>"
				+ escapeXml(pRequestData[3]) + "</PASS>");
		lBuffer.append("<MID>" + escapeXml(pRequestData[4]) + "</MID></AUTH><ACTION>" + "putBinLocation"
				+ "</ACTION>");
		lBuffer.append("<PARAMS><DATA>");
		lBuffer.append("<STOREID>" + escapeXml(pRequestData[5]) + "</STOREID>");
		lBuffer.append("<DESCRIPTION>" + escapeXml(pRequestData[6]) + "</DESCRIPTION>");
		lBuffer.append("</DATA></PARAMS></REQUEST></PAYNETTRANS>");
		// String.replace matches literally. Only the text between PASS tags is masked in this
		// printout.
		System.out.println("BINID Responce lBuffer.toString()  ::" + lBuffer.toString()
				.replace("<PASS>" + escapeXml(pRequestData[3]) + "</PASS>", "<PASS>*******</PASS>"));
		return lBuffer.toString();

	}

	/**
	 * This method prepares the xml for bin receive and forwards to server
	 * 
	 * @param pRequestData
	 */
	public ArrayList getBinReceiveFromCAS(String[] pRequestData) throws Exception {

		// Returns null when no document comes back. Otherwise index 0 holds the BIN descriptions
		// and index 1 the BINALL descriptions, each as String[1] rows.
		ArrayList lDataList = null;
		ArrayList lDataListBinSel = null;
		ArrayList lDataListBinAll = null;
		String[] lData = null;
		_logger.debug("before getting XML request");
		Document lDocument = getDocumentByStream(getBinReceieveRequestXMLStr(pRequestData));

		_logger.debug("after getting XML request");

		if (lDocument != null) {
			lDataList = new ArrayList<String[]>();
			lDataListBinSel = new ArrayList<String[]>();
			lDataListBinAll = new ArrayList<String[]>();

			Element lRootElement = lDocument.getRootElement();
			Element lResponseElement = lRootElement.getChild("RESPONSE");
			Element lStatusElement = lResponseElement.getChild("STATUS");
			String lStatus = lStatusElement.getText();
			if ((lStatus != null) && (lStatus.trim().length() > 0) && (lStatus.trim().equalsIgnoreCase("1"))) {
				Element lDataElement = lResponseElement.getChild("DATA");
				Element lElement2 = lDataElement.getChild("BIN");
				List lElemListLI = lElement2.getChildren("LI");
				if ((lElemListLI != null) && (!lElemListLI.isEmpty())) {
					Element lTempElement = null;
					String lDataString[] = null;
					for (int lCtr = 0; lCtr < lElemListLI.size(); lCtr++) {
						lTempElement = (Element) lElemListLI.get(lCtr);
						lDataString = new String[1];
						if (lTempElement != null) {

							// In BIN, a whitespace-only DESCRIPTION becomes "", while other text
							// is kept untrimmed. BINALL below keeps whitespace-only text as it is.
							if (lTempElement.getChild("DESCRIPTION") != null
									&& lTempElement.getChild("DESCRIPTION").getText().trim().length() > 0) {
								lDataString[0] = lTempElement.getChild("DESCRIPTION").getText();

							} else {
								lDataString[0] = "";
							}
							System.out.println("lDataString[0] BINSEL  " + lDataString[0].toString());
							lDataListBinSel.add(lDataString);

						}
					}
					// Index 0 must be filled before index 1 can be inserted.
					lDataList.add(0, lDataListBinSel);

				}

				Element lElement3 = lDataElement.getChild("BINALL");
				List lElemListLI1 = lElement3.getChildren("LI");
				if ((lElemListLI1 != null) && (!lElemListLI1.isEmpty())) {

					Element lTempElement = null;
					String lDataString1[] = null;

					for (int lCtr = 0; lCtr < lElemListLI1.size(); lCtr++) {
						lTempElement = (Element) lElemListLI1.get(lCtr);
						lDataString1 = new String[1];
						if (lTempElement != null) {
							if (lTempElement.getChild("DESCRIPTION") != null) {
								lDataString1[0] = lTempElement.getChild("DESCRIPTION").getText();

							} else {
								lDataString1[0] = "";
							}
							System.out.println("lDataString[0] BINALL  " + lDataString1[0].toString());
							lDataListBinAll.add(lDataString1);

						}
					}
					// Relies on the BIN list already sitting at index 0. ArrayList.add(1, x) on an
					// empty list throws IndexOutOfBoundsException.
					lDataList.add(1, lDataListBinAll);
				}
			}
		}
		return lDataList;
	}

	/**
	 * This method prepares the xml for Bin receive
	 * 
	 * @param pRequestData
	 */
	private String getBinReceieveRequestXMLStr(String[] pRequestData) {
		// pRequestData layout: [2] UNAME, [3] PASS, [4] MID, [5] STOREID, [6] ITEMID.
		StringBuffer lBuffer = new StringBuffer();
		lBuffer.append("<PAYNETTRANS><REQUEST><AUTH><UNAME>" + escapeXml(pRequestData[2]) + "</UNAME><PASS>"
				+ escapeXml(pRequestData[3]) + "</PASS>");
		lBuffer.append("<MID>" + escapeXml(pRequestData[4]) + "</MID></AUTH><ACTION>" + "GetBinLocation"
				+ "</ACTION>");
		lBuffer.append("<PARAMS><DATA><STOREID>" + escapeXml(pRequestData[5]) + "</STOREID>" + "<ITEMID>"
				+ escapeXml(pRequestData[6]) + "</ITEMID>");
		lBuffer.append("</DATA></PARAMS></REQUEST></PAYNETTRANS>");

		// copy of the request with the credentials masked
		String logStr = lBuffer.toString().replaceAll(escapeXml(pRequestData[3]), "*******");
		logStr = logStr.replaceAll(escapeXml(pRequestData[2]), "*******");
		System.out.println("getBinReceieveRequestXMLStr    " + logStr);
		return lBuffer.toString();
	}

	/**
	 * This method prepares the xml for merchandise receiving, forwards it to
	 * server and parses the response
	 * 
	 * @param pItemList
	 * @param pRequestData
	 * @param pIsPOSel
	 */

	public HashMap<String, ArrayList> merchandiseReceivingDetails(ArrayList pItemList, String[] pRequestData,
			boolean pIsPOSel) {

		System.out.println("in merchandise ");
		// Stays null when no document comes back. When STATUS is "1", "SUCCESS" maps to [0]
		// TRANSACTIONNUMBER, [1] PONUMBER, [2] DATE, [3] VENUE, [4] SOURCE, [5] STORENAME, [6]
		// REMARK, [7] item rows, [8] RCPT. Otherwise "FAILURE" maps to [ERRORDESC] when ERROR is
		// present, or the map stays empty.
		HashMap<String, ArrayList> lMap = null;
		Document lDocument = getDocumentByStream(getReqXMLForMerchandiseReceive(pItemList, pRequestData, pIsPOSel));
		ArrayList datalist = new ArrayList<String[]>();
		ArrayList ldatalist = new ArrayList<String[]>();
		if (lDocument != null) {
			Element lRootElement = lDocument.getRootElement();
			Element lResponseElement = lRootElement.getChild("RESPONSE");
			Element lStatusElement = lResponseElement.getChild("STATUS");
			String lStatus = lStatusElement.getText();
			if ((lStatus != null) && (lStatus.trim().length() > 0) && (lStatus.trim().equalsIgnoreCase("1"))) {
				lMap = new HashMap<String, ArrayList>();
				Element lDataElement = lResponseElement.getChild("DATA");
				// These header values are read untrimmed and each child must be present. Item
				// fields below are trimmed.
				String lDataElement1 = lDataElement.getChild("TRANSACTIONNUMBER").getText();
				datalist.add(0, lDataElement1);

				String lPOElement2 = lDataElement.getChild("PONUMBER").getText();
				datalist.add(1, lPOElement2);

				String lItemIDElement3 = lDataElement.getChild("DATE").getText();
				datalist.add(2, lItemIDElement3);

				String lVENUEElement = lDataElement.getChild("VENUE").getText();
				datalist.add(3, lVENUEElement);

				String lsrcElement = lDataElement.getChild("SOURCE").getText();
				datalist.add(4, lsrcElement);

				String lStoreElement = lDataElement.getChild("STORENAME").getText();
				datalist.add(5, lStoreElement);

				String lRemarkElement = lDataElement.getChild("REMARK").getText();
				datalist.add(6, lRemarkElement);
				Element lDataElementLi1 = lDataElement.getChild("ITEMLIST");

				List lLIElementList = lDataElementLi1.getChildren("LI");

				if ((lLIElementList != null) && (lLIElementList.size() > 0)) {
					Element lTempElement = null;
					for (int lCtr = 0; lCtr < lLIElementList.size(); lCtr++) {
						lTempElement = (Element) lLIElementList.get(lCtr);
						// Row order: ITEMID, ITEMSKU, SUPPLIER, DESCRIPTION, STYLE, COLOR, SIZE,
						// BINLOC, ITEMRECV, UNITCOST, UNITRETAIL, EXTENDEDCOST, EXTENDEDRETAIL,
						// FREIGHT, COMMENT.
						String[] lData = new String[15];
						if (lTempElement != null) {
							System.out.println("Item Id   " + lTempElement.getChild("ITEMID").getTextTrim());

							String lItemID = lTempElement.getChild("ITEMID").getTextTrim();
							String lItemSKU = lTempElement.getChild("ITEMSKU").getTextTrim();
							String lSupplier = lTempElement.getChild("SUPPLIER").getTextTrim();
							String lDescription = lTempElement.getChild("DESCRIPTION").getTextTrim();
							String lStyle = lTempElement.getChild("STYLE").getTextTrim();
							String lColor = lTempElement.getChild("COLOR").getTextTrim();
							String lSize = lTempElement.getChild("SIZE").getTextTrim();
							String lBinloc = lTempElement.getChild("BINLOC").getTextTrim();
							String lItemRecv = lTempElement.getChild("ITEMRECV").getTextTrim();
							String lUnitcost = lTempElement.getChild("UNITCOST").getTextTrim();
							String lUnitretail = lTempElement.getChild("UNITRETAIL").getTextTrim();
							String lExtendedCost = lTempElement.getChild("EXTENDEDCOST").getTextTrim();
							String lExtendedRetail = lTempElement.getChild("EXTENDEDRETAIL").getTextTrim();
							String lFreight = lTempElement.getChild("FREIGHT").getTextTrim();
							String lComment = lTempElement.getChild("COMMENT").getTextTrim();

							lData[0] = lItemID;
							lData[1] = lItemSKU;
							lData[2] = lSupplier;
							lData[3] = lDescription;
							lData[4] = lStyle;
							lData[5] = lColor;
							lData[6] = lSize;
							lData[7] = lBinloc;
							lData[8] = lItemRecv;
							lData[9] = lUnitcost;
							lData[10] = lUnitretail;
							lData[11] = lExtendedCost;
							lData[12] = lExtendedRetail;
							lData[13] = lFreight;
							lData[14] = lComment;
							// Appends "," plus the value to static fields shared by all instances.
							// A field holding "X" becomes "X,I1" after item I1. Nothing here
							// clears these fields, so they keep growing across calls.
							ExternalRequestProcessor.jftItemId = ExternalRequestProcessor.jftItemId + "," + lItemID;
							ExternalRequestProcessor.jftItemName = ExternalRequestProcessor.jftItemName + ","
									+ lDescription;
							ExternalRequestProcessor.jftQuantity = ExternalRequestProcessor.jftQuantity + ","
									+ lItemRecv;
							ExternalRequestProcessor.jftCost = ExternalRequestProcessor.jftCost + "," + lExtendedCost;

							ldatalist.add(lData);

						}
					}
					datalist.add(7, ldatalist);
				}
				String lRcpt = lDataElement.getChild("RCPT").getTextTrim();
				// Index 8 is only valid after index 7 was added. With no LI elements, datalist
				// still has size 7 and add(8, ...) throws IndexOutOfBoundsException.
				datalist.add(8, lRcpt);
				lMap.put("SUCCESS", datalist);

			} else {
				lMap = new HashMap<String, ArrayList>();
				Element lErrorElement = lResponseElement.getChild("ERROR");
				if (lErrorElement != null) {
					// When ERROR is present, both ERRORCODE and ERRORDESC must be present too.
					Element lErrorCodeElement = lErrorElement.getChild("ERRORCODE");
					Element lErrorDescElement = lErrorElement.getChild("ERRORDESC");
					_logger.info("ERROR CODE:: " + lErrorCodeElement.getText() + ", ERROR DESCRIPTION:: "
							+ lErrorDescElement.getText());
					datalist.add(lErrorDescElement.getText());
					lMap.put("FAILURE", datalist);

				}

			}
		}
		return lMap;
	}

	/**
	 * pRequestData layout: [2] UNAME, [3] PASS, [4] MID, [5] STOREID, [6] TXNDATE, [7] VENDORID,
	 * [8] VENDORNAME, [9] REMARK, [10] PONUMBER, [11] USERID, [12] VENUEID. Each pItemList entry
	 * is a String[] of at least 7: ITEMID, UPC, NAME, COST, QTY, FREIGHT, BIN.
	 */
	private String getReqXMLForMerchandiseReceive(ArrayList pItemList, String[] pRequestData, Boolean pIsPOSel) {
		StringBuffer lBuffer = new StringBuffer();
		lBuffer.append("<PAYNETTRANS><REQUEST><AUTH><UNAME>" + escapeXml(pRequestData[2]) + "</UNAME><PASS>"
				+ escapeXml(pRequestData[3]) + "</PASS>");
		lBuffer.append("<MID>" + escapeXml(pRequestData[4]) + "</MID></AUTH><ACTION>" + "GetMerchandiseReceiving"
				+ "</ACTION>");
		lBuffer.append("<PARAMS><DATA><STOREID>" + escapeXml(pRequestData[5]) + "</STOREID><TXNDATE>"
				+ escapeXml(pRequestData[6]) + "</TXNDATE>");
		lBuffer.append("<VENDORID>" + escapeXml(pRequestData[7]) + "</VENDORID>");
		lBuffer.append("<VENDORNAME>" + escapeXml(pRequestData[8]) + "</VENDORNAME>");
		lBuffer.append("<REMARK>" + escapeXml(pRequestData[9]) + "</REMARK>");
		lBuffer.append("<PONUMBER>" + escapeXml(pRequestData[10]) + "</PONUMBER>");
		lBuffer.append("<USERID>" + escapeXml(pRequestData[11]) + "</USERID>");
		lBuffer.append("<VENUEID>" + escapeXml(pRequestData[12]) + "</VENUEID>");
		lBuffer.append("<ITEMLIST>");

		Item lTempItem = null;
		String[] tmp = null;
		for (int lCtr = 0; lCtr < pItemList.size(); lCtr++) {
			tmp = (String[]) pItemList.get(lCtr);
			System.out.println("list " + pItemList.get(lCtr) + "  Bin  " + tmp[6]);

			lBuffer.append("<LI>");
			lBuffer.append("<ITEMID>" + escapeXml(tmp[0]) + "</ITEMID>");
			lBuffer.append("<UPC>" + escapeXml(tmp[1]) + "</UPC>");
			lBuffer.append("<NAME>" + escapeXml(tmp[2]) + "</NAME>");
			lBuffer.append("<COST>" + escapeXml(tmp[3]) + "</COST>");
			lBuffer.append("<QTY>" + escapeXml(tmp[4]) + "</QTY>");
			lBuffer.append("<FREIGHT>" + escapeXml(tmp[5]) + "</FREIGHT>");
			lBuffer.append("<BIN>" + escapeXml(tmp[6]) + "</BIN>");
			lBuffer.append("</LI>");
		}
		lBuffer.append("</ITEMLIST></DATA></PARAMS></REQUEST></OBVENIA>");
		// copy of the request with the credentials masked
		String logStr = lBuffer.toString().replaceAll(escapeXml(pRequestData[3]), "*******");
		logStr = logStr.replaceAll(escapeXml(pRequestData[2]), "*******");
		return lBuffer.toString();
	}

	/**
	 * Static, so every instance reads and writes the same value through the instance getter and
	 * setter.
	 */
	private static int casConnectionStatus;

	/**
	 * @return the casConnectionStatus
	 */
	public int getCasConnectionStatus() {
		return casConnectionStatus;
	}

	/**
	 * @param casConnectionStatus the casConnectionStatus to set
	 */
	public void setCasConnectionStatus(int casConnectionStatus) {
		ExternalRequestProcessor.casConnectionStatus = casConnectionStatus;
	}

	/**
	 * Public static and null until assigned. merchandiseReceivingDetails appends to these fields.
	 */
	public static String jftItemId, jftItemName, jftQuantity, jftCost;

}
