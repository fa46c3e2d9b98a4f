package com.obvenia.externalinterface;

import com.obvenia.pos.transactions.Item;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import org.jdom.Document;
import org.jdom.Element;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class ExternalRequestProcessor {

	private static final Logger _logger = LoggerFactory.getLogger(ExternalRequestProcessor.class);
	
	// Comma-joined values of every item read from the CAS responses
	public static String jftId,jftVendor,jftName,jftQty,jftPrice,jftStyle,jftColor,jftSize,jftCostPrice,jftSellingPrice,
							jftBeginInventory,jftPhyQty,jftadjQty,jftextendedadjcost;

	/**
	 * Returns null when no response document is obtained. On success the SUCCESS list holds, in
	 * order, TXNNUM, DATE, VENUE, SRC, DST, the item rows and RCPT. On failure with an ERROR
	 * element, FAILURE holds only its description. Without an ERROR element the map is empty. A
	 * missing child element throws NullPointerException, which is not caught here.
	 */
	public HashMap<String, ArrayList> transferAndRecieveItems(ArrayList pItemList, String[] pRequestData, boolean pIsTransfer){
		HashMap<String, ArrayList> lMap = null;
        Document lDocument = getDocumentByStream(pIsTransfer ? getRequestXMLForItemTransfer(pItemList, pRequestData)  : getRequestXMLForItemReceive(pItemList, pRequestData));
        if(lDocument != null){
        	Element lRootElement = lDocument.getRootElement();
        	Element lResponseElement = lRootElement.getChild("RESPONSE");
        	Element lStatusElement = lResponseElement.getChild("STATUS");
        	String lStatus = lStatusElement.getText();
        	ArrayList lDataList = new ArrayList();
        	
        	// Only a STATUS whose trimmed text is exactly "1" counts as success. Empty or any
        	// other text goes to the error branch.
        	if(lStatus != null && lStatus.trim().length() > 0 && lStatus.trim().equalsIgnoreCase("1")){
        		lMap = new HashMap<String, ArrayList>();
        		Element lDataElement = lResponseElement.getChild("DATA");
        		Element lTxNumElement = null, lDateElement = null, lVenueElement = null, lSrcElement = null, lDstElement = null, lItemListElement = null, lRcptElement = null, lLIElement = null;
        		Element lItemIDElement = null, lItemVendorElement= null, lItemNameElement = null, lItemQtyElement = null, lItemPriceElement= null;
        		lTxNumElement = lDataElement.getChild("TXNNUM");
        		lDataList.add(lTxNumElement.getTextTrim());
        		lDateElement = lDataElement.getChild("DATE");
        		lDataList.add(lDateElement.getTextTrim());
        		lVenueElement = lDataElement.getChild("VENUE");
        		lDataList.add(lVenueElement.getTextTrim());
        		lSrcElement = lDataElement.getChild("SRC");
        		lDataList.add(lSrcElement.getTextTrim());
        		lDstElement = lDataElement.getChild("DST");
        		lDataList.add(lDstElement.getTextTrim());
        		lItemListElement = lDataElement.getChild("ITEMLIST");
        		List lLIItems = lItemListElement.getChildren("LI");
        		ArrayList lItemDataList = new ArrayList();
        		String[] lArr = null;
        		for(int lCount = 0; lCount < lLIItems.size(); lCount++){
        			// Each row is [ID, VENDOR, NAME, QTY, PRICE], in the same order the SUCCESS
        			// consumers index it.
        			lArr = new String[5];
        			lLIElement = (Element)lLIItems.get(lCount);
        			lItemIDElement = lLIElement.getChild("ID");
        			lItemVendorElement = lLIElement.getChild("VENDOR");
        			lItemNameElement = lLIElement.getChild("NAME");
        			lItemQtyElement = lLIElement.getChild("QTY");
        			lItemPriceElement = lLIElement.getChild("PRICE");

        			lArr[0] = lItemIDElement.getTextTrim();
        			// These fields are static, so every call, on any instance, appends to the same
        			// shared strings. Each value is preceded by a comma.
        			jftId=jftId+","+lItemIDElement.getTextTrim();
        			lArr[1] = lItemVendorElement.getTextTrim();
        			jftVendor=jftVendor+","+lItemVendorElement.getTextTrim();
        			lArr[2] = lItemNameElement.getTextTrim();
        			jftName=jftName+","+lItemNameElement.getTextTrim();
        			lArr[3] = lItemQtyElement.getTextTrim();
        			jftQty=jftQty+","+lItemQtyElement.getTextTrim();
        			lArr[4] = lItemPriceElement.getTextTrim();
        			jftPrice=jftPrice+","+lItemPriceElement.getTextTrim();
        			
        			lItemDataList.add(lArr);
        		}
        		lDataList.add(lItemDataList);
        		lRcptElement = lDataElement.getChild("RCPT");
        		lDataList.add(lRcptElement.getTextTrim());
        		lMap.put("SUCCESS", lDataList);
        	}else{
        		lMap = new HashMap<String, ArrayList>();
        		Element lErrorElement = lResponseElement.getChild("ERROR");
        		if(lErrorElement != null){
        			Element lErrorCodeElement = lErrorElement.getChild("ERRORCODE");
        			Element lErrorDescElement = lErrorElement.getChild("ERRORDESC");
        			_logger.info("ERROR CODE:: "+lErrorCodeElement.getText()+", ERROR DESCRIPTION:: "+lErrorDescElement.getText());
        			// The error code is only logged. Callers get the description text alone.
        			lDataList.add(lErrorDescElement.getText());
        			lMap.put("FAILURE", lDataList);
        		}
        	}
        }
		return lMap;
	}	

		/**
		 * The SUCCESS list holds TXNNUM, DATE, the item rows and REMARKS, with no VENUE, SRC, DST
		 * or RCPT. Any exception while reading the response is logged and not rethrown.
		 */
		public HashMap<String,ArrayList> initiateAdjustmentItems(ArrayList pItemList, String[] pRequestData, boolean pIsTransfer){
		HashMap<String, ArrayList> lMap = null;
        // When pIsTransfer is false, the receive request is sent, but the response is still read
        // with the adjustment layout below.
        Document lDocument = getDocumentByStream(pIsTransfer ? getRequestXMLForInitiateAdjustmentTransfer(pItemList, pRequestData)  : getRequestXMLForItemReceive(pItemList, pRequestData));
        if(lDocument != null){
        	try{
        	Element lRootElement = lDocument.getRootElement();
        	Element lResponseElement = lRootElement.getChild("RESPONSE");
        	Element lStatusElement = lResponseElement.getChild("STATUS");
        	String lStatus = lStatusElement.getText();
        	ArrayList lDataList = new ArrayList();
        	_logger.info("Status from the CAS: "+lStatus);
        	if(lStatus != null && lStatus.trim().length() > 0 && lStatus.trim().equalsIgnoreCase("1")){
        		// The map is created before the DATA section is read. If parsing then throws, the
        		// catch below logs it and returns this empty map with neither SUCCESS nor FAILURE.
        		// A failure before this point returns null.
        		lMap = new HashMap<String, ArrayList>();
        		Element lDataElement = lResponseElement.getChild("DATA");
        		Element lTxNumElement = null, lDateElement = null, lVenueElement = null, lSrcElement = null, lDstElement = null, lItemListElement = null, lRcptElement = null, lRemarksElement = null,lLIElement = null;
        		Element lItemIDElement = null,lItemUPCElement=null, lItemVendorElement= null, lItemNameElement = null, lItemStyleElement = null, lItemColorElement= null,lItemSizeElement=null,lItemCostPriceElement=null,lItemSellingPriceElement=null,beginInventoryElement=null,physicalQtyElement=null,adjQtyElement=null,extendedAdjCostElement=null;
        		lTxNumElement = lDataElement.getChild("TXNNUM");
        		lDataList.add(lTxNumElement.getTextTrim());
        		lDateElement = lDataElement.getChild("DATE");
        		lDataList.add(lDateElement.getTextTrim());
        		
        		lItemListElement = lDataElement.getChild("ITEMLIST");
        		List lLIItems = lItemListElement.getChildren("LI");
        		ArrayList lItemDataList = new ArrayList();
        		String[] lArr = null;
        		_logger.info("Item List Count from the CAS: "+lLIItems.size());
        		for(int lCount = 0; lCount < lLIItems.size(); lCount++){

        			// Indices 0 to 11 are filled in the order ID, VENDOR, ITEMDESC, STYLE, COLOR,
        			// SIZE, COSTPRICE, SELLINGPRICE, BEGINNINGINVENTORY, PHYSICALQUANTITY,
        			// ADJQUANTITY, EXTENDEDADJCOST. Index 12 is left null.
        			lArr = new String[13];        			
        			lLIElement = (Element)lLIItems.get(lCount);
        			lItemIDElement = lLIElement.getChild("ID");
        			lItemUPCElement=lLIElement.getChild("UPC");
        			lItemVendorElement = lLIElement.getChild("VENDOR");
        			lItemNameElement = lLIElement.getChild("ITEMDESC");
        			
        			lItemStyleElement = lLIElement.getChild("STYLE");
        			lItemColorElement = lLIElement.getChild("COLOR");
        			lItemSizeElement = lLIElement.getChild("SIZE");
        			lItemCostPriceElement = lLIElement.getChild("COSTPRICE");
        			lItemSellingPriceElement = lLIElement.getChild("SELLINGPRICE");
        			beginInventoryElement = lLIElement.getChild("BEGINNINGINVENTORY");
        			physicalQtyElement = lLIElement.getChild("PHYSICALQUANTITY");
        			adjQtyElement = lLIElement.getChild("ADJQUANTITY");
        			extendedAdjCostElement = lLIElement.getChild("EXTENDEDADJCOST");
        			
            		_logger.info("Assigned all values");
        			lArr[0] = lItemIDElement.getTextTrim();
        			jftId=jftId+","+lItemIDElement.getTextTrim();
        			lArr[1] = lItemVendorElement.getTextTrim();
        			jftVendor=jftVendor+","+lItemVendorElement.getTextTrim();
        			lArr[2] = lItemNameElement.getTextTrim();
        			jftName=jftName+","+lItemNameElement.getTextTrim();
        			lArr[3] = lItemStyleElement.getTextTrim();
        			jftStyle=jftStyle+","+lItemStyleElement.getTextTrim();
        			lArr[4] = lItemColorElement.getTextTrim();
        			jftColor=jftColor+","+lItemColorElement.getTextTrim();
        			lArr[5] = lItemSizeElement.getTextTrim();
        			jftSize=jftSize+","+lItemSizeElement.getTextTrim();
        			lArr[6] = lItemCostPriceElement.getTextTrim();
        			jftCostPrice=jftCostPrice+","+lItemCostPriceElement.getTextTrim();
        			lArr[7] = lItemSellingPriceElement.getTextTrim();
        			jftSellingPrice=jftSellingPrice+","+lItemSellingPriceElement.getTextTrim();
        			lArr[8] = beginInventoryElement.getTextTrim();
        			jftBeginInventory=jftBeginInventory+","+beginInventoryElement.getTextTrim();
        			lArr[9] = physicalQtyElement.getTextTrim();
        			jftPhyQty=jftPhyQty+","+physicalQtyElement.getTextTrim();
        			lArr[10] = adjQtyElement.getTextTrim();
        			jftadjQty=jftadjQty+","+adjQtyElement.getTextTrim();
        			lArr[11] = extendedAdjCostElement.getTextTrim();
        			jftextendedadjcost=jftextendedadjcost+","+extendedAdjCostElement.getTextTrim();
        			 
        			_logger.info("Adding element to list");
        			lItemDataList.add(lArr);
        		}
        		_logger.info("All items added to list..");
        		lDataList.add(lItemDataList);
        		lRemarksElement = lDataElement.getChild("REMARKS");
        		lDataList.add(lRemarksElement.getTextTrim());
        		_logger.info("Setting success message...");
        		lMap.put("SUCCESS", lDataList);
        	}else{
        		lMap = new HashMap<String, ArrayList>();
        		Element lErrorElement = lResponseElement.getChild("ERROR");
        		if(lErrorElement != null){
        			Element lErrorCodeElement = lErrorElement.getChild("ERRORCODE");
        			Element lErrorDescElement = lErrorElement.getChild("ERRORDESC");
        			_logger.info("ERROR CODE:: "+lErrorCodeElement.getText()+", ERROR DESCRIPTION:: "+lErrorDescElement.getText());
        			lDataList.add(lErrorDescElement.getText());
        			lMap.put("FAILURE", lDataList);
        		}else{
        			lDataList.add("Service Error: Unknown error returned");
        			lMap.put("FAILURE", lDataList);
        		}
        	}
        	}catch(Exception e)
        	{
        		_logger.error("ERROR:: initiateAdjustmentItems method while parsing the data",e);
        	}
        }
		return lMap;
	}

	/**
	 * Keys are PosTxns, PosExchangeTxns, PosTxnsItmDtl, PosTxnsPkgItmDtl, PosTxnsSplitTender,
	 * PosTxnsPcCharge and PosTxnsAuthNet. Each value is null when its section has no LI elements.
	 * All seven section elements must be present, or a NullPointerException is thrown.
	 */
	public HashMap<String, ArrayList<String[]>> getRemoteTxnDataList(String[] pRequestData) throws Exception{
		HashMap<String, ArrayList<String[]>> lRemoteDataMap = null;
		Document lDocument = getDocumentByStream(getRequestXMLStr(pRequestData));
        if(lDocument != null){
        	Element lRootElement = lDocument.getRootElement();
        	Element lResponseElement = lRootElement.getChild("RESPONSE");
        	Element lStatusElement = lResponseElement.getChild("STATUS");
        	String lStatus = lStatusElement.getText();
        	if(lStatus != null && lStatus.trim().length() > 0 && lStatus.trim().equalsIgnoreCase("1")){
        		lRemoteDataMap = new HashMap<String, ArrayList<String[]>>();
        		Element lPosTransElement = null, lPosTransExchangeElement = null, lTransItemsElement= null, lPackageItemsElement = null, lSplitTenderElement = null, lPcChargeElement =  null, lAuthNetElement = null;
        		Element lDataElement = lResponseElement.getChild("DATA");
        		lPosTransElement = lDataElement.getChild("POSTRANS");
        		lPosTransExchangeElement = lDataElement.getChild("POSTRANSEXCHANGE");
        		lTransItemsElement = lDataElement.getChild("TRANSITEMS");
        		lPackageItemsElement = lDataElement.getChild("PACKAGEITEMS");
        		lSplitTenderElement = lDataElement.getChild("SPLITTENDER");
        		lPcChargeElement = lDataElement.getChild("PCCHARGE");
        		lAuthNetElement = lDataElement.getChild("AUTHNET");
        		
        		List lPosTxnElementList = lPosTransElement.getChildren("LI");
        		lRemoteDataMap.put("PosTxns", getTxnArrList(lPosTxnElementList));
        		List lPosTxnExchangeElementList = lPosTransExchangeElement.getChildren("LI");
        		lRemoteDataMap.put("PosExchangeTxns", getTxnArrList(lPosTxnExchangeElementList));
        		List lTransItemsElementList = lTransItemsElement.getChildren("LI");
        		lRemoteDataMap.put("PosTxnsItmDtl", getTxnArrList(lTransItemsElementList));
        		List lPackageItemsElementList = lPackageItemsElement.getChildren("LI");
        		lRemoteDataMap.put("PosTxnsPkgItmDtl", getTxnArrList(lPackageItemsElementList));
        		List lSplitTenderElementList = lSplitTenderElement.getChildren("LI");
        		lRemoteDataMap.put("PosTxnsSplitTender", getTxnArrList(lSplitTenderElementList));
        		List lPcChargeElementList = lPcChargeElement.getChildren("LI");
        		lRemoteDataMap.put("PosTxnsPcCharge", getTxnArrList(lPcChargeElementList));
        		List lAuthNetElementList = lAuthNetElement.getChildren("LI");
        		lRemoteDataMap.put("PosTxnsAuthNet", getTxnArrList(lAuthNetElementList));
        	}else{
        		// On a failure status the error is only logged, and the method returns null just
        		// as when no document is obtained.
        		Element lErrorElement = lResponseElement.getChild("ERROR");
        		if(lErrorElement != null){
        			Element lErrorCodeElement = lErrorElement.getChild("ERRORCODE");
        			Element lErrorDescElement = lErrorElement.getChild("ERRORDESC");
        			_logger.info("ERROR CODE:: "+lErrorCodeElement.getText()+", ERROR DESCRIPTION:: "+lErrorDescElement.getText());
        		}
        	}
        }
		return lRemoteDataMap;
	}

	/**
	 * Returns true only when a response arrives with STATUS "1". A missing document or any other
	 * status gives false.
	 */
	public boolean updateRemoteTxnData(String[] pRequestData, HashMap<String, ArrayList<String>> pUnMatchedDataMap) throws Exception{
		Document lDocument = getDocumentByStream(insertRequestXMLStr(pRequestData, pUnMatchedDataMap));
        if(lDocument != null){
        	Element lRootElement = lDocument.getRootElement();
        	Element lResponseElement = lRootElement.getChild("RESPONSE");
        	Element lStatusElement = lResponseElement.getChild("STATUS");
        	String lStatus = lStatusElement.getText();
        	if(lStatus != null && lStatus.trim().length() > 0 && lStatus.trim().equalsIgnoreCase("1")){
        		return true;
        		
        	}else{
        		return false;
        	}
        }
	return false;
	}

	/**
	 * Splits the comma-separated text of each non-empty element into a row.
	 */
	private ArrayList<String[]> getTxnArrList(List pTxnElements) throws Exception{
		ArrayList<String[]> lDataList = null;
		// Returns null for a null or empty element list, but an empty list when every element is
		// blank. Callers of getRemoteTxnDataList therefore see both shapes for "no rows".
		if(pTxnElements != null && !pTxnElements.isEmpty()){
			lDataList = new ArrayList<String[]>();
			Iterator lIterator = pTxnElements.iterator();
			Element lTempElement = null;
			String[] lData = null;
			while(lIterator.hasNext()){
				lTempElement = (Element)lIterator.next();
				if(lTempElement != null && lTempElement.getText() != null && lTempElement.getText().trim().length() > 0){
					// String.split drops trailing empty fields, so "A,,B,," gives the
					// three-element row [A, "", B] and rows can be shorter than the field count. A
					// comma inside a value also splits it, because there is no quoting.
					lData = lTempElement.getText().trim().split(",");
					lDataList.add(lData);
				}
			}
		}
		return lDataList;
	}

	/**
	 * Each character is replaced at most once, so an existing "&amp;" becomes "&amp;amp;" and is
	 * never skipped. For example, a<b & 'c' becomes a&lt;b &amp; &apos;c&apos;. A null input
	 * returns null, and string concatenation then writes it as "null".
	 */
	private static String escapeXml(String pValue) {
		if(pValue == null){
			return null;
		}
		StringBuilder lBuilder = new StringBuilder(pValue.length());
		for(int lIdx = 0; lIdx < pValue.length(); lIdx++){
			char lChar = pValue.charAt(lIdx);
			switch(lChar){
				case '&': lBuilder.append("&amp;"); break;
				case '<': lBuilder.append("&lt;"); break;
				case '>': lBuilder.append("&gt;"); break;
				case '"': lBuilder.append("&quot;"); break;
				case '\'': lBuilder.append("&apos;"); break;
				default: lBuilder.append(lChar);
			}
		}
		return lBuilder.toString();
	}

	/**
	 * pRequestData layout is [2] user, [3] password, [4] MID, [5] RID, [6] source store, [7]
	 * destination store, [8] transaction type, [9] remark, [10] user id, [11] user name. Indices 0
	 * and 1 are not read here.
	 */
	private String getRequestXMLForItemTransfer(ArrayList pItemList, String[] pRequestData) {
		StringBuffer lBuffer = new StringBuffer();
		lBuffer.append("<PAYNETTRANS><REQUEST><AUTH><UNAME>"+escapeXml(pRequestData[2])+"</UNAME><PASS>"+escapeXml(pRequestData[3])+"</PASS>");
		lBuffer.append("<MID>"+escapeXml(pRequestData[4])+"</MID></AUTH><ACTION>"+"TransferItemAction"+"</ACTION>");
		
		lBuffer.append("<PARAMS><RID>"+escapeXml(pRequestData[5])+"</RID><DATA><SRCSTORE>"+escapeXml(pRequestData[6])+"</SRCSTORE><DSTSTORE>"+escapeXml(pRequestData[7])+"</DSTSTORE>");
		lBuffer.append("<TRANSTYPE>"+escapeXml(pRequestData[8])+"</TRANSTYPE><REMARK>"+escapeXml(pRequestData[9])+"</REMARK>");
		lBuffer.append("<USERID>"+escapeXml(pRequestData[10])+"</USERID><USERNAME>"+escapeXml(pRequestData[11])+"</USERNAME>");
		lBuffer.append("<ITEMLIST>");
		Item lTempItem = null;
		for(int lCtr = 0; lCtr < pItemList.size(); lCtr++){
			lTempItem = (Item)pItemList.get(lCtr);
			lBuffer.append("<LI>");
			lBuffer.append("<ITEMID>"+escapeXml(lTempItem.getItemID())+"</ITEMID>");
			// Quantity and cost price are written through plain string conversion, with no
			// escaping.
			lBuffer.append("<QTY>"+lTempItem.getQuantity()+"</QTY>");
			lBuffer.append("<RATE>"+lTempItem.getCostPrice()+"</RATE>");
			lBuffer.append("</LI>");
		}
		lBuffer.append("</ITEMLIST></DATA></PARAMS></REQUEST></OBVENIA>");
		// Masked copy of the request with the credentials hidden
		String logStr = lBuffer.toString().replace(pRequestData[3], "*******");
		logStr = logStr.replace(pRequestData[2], "*******");
		return lBuffer.toString();
	}

	/**
	 * pRequestData layout is [2] user, [3] password, [4] MID, [5] RID, [6] source store, [7]
	 * remark, [8] user id, [9] user name. There is no destination store or transaction type,
	 * unlike the transfer request.
	 */
	private String getRequestXMLForInitiateAdjustmentTransfer(ArrayList pItemList, String[] pRequestData) {
		StringBuffer lBuffer = new StringBuffer();
		lBuffer.append("<PAYNETTRANS><REQUEST><AUTH><UNAME>"+escapeXml(pRequestData[2])+"</UNAME><PASS>"+escapeXml(pRequestData[3])+"</PASS>");
		lBuffer.append("<MID>"+escapeXml(pRequestData[4])+"</MID></AUTH><ACTION>"+"initiateAdjustment"+"</ACTION>");
		
		lBuffer.append("<PARAMS><RID>"+escapeXml(pRequestData[5])+"</RID><DATA><SRCSTORE>"+escapeXml(pRequestData[6])+"</SRCSTORE>");
		lBuffer.append("<REMARK>"+escapeXml(pRequestData[7])+"</REMARK>");
		lBuffer.append("<USERID>"+escapeXml(pRequestData[8])+"</USERID><USERNAME>"+escapeXml(pRequestData[9])+"</USERNAME>");
		lBuffer.append("<ITEMLIST>");
		Item lTempItem = null;
		for(int lCtr = 0; lCtr < pItemList.size(); lCtr++){
			lTempItem = (Item)pItemList.get(lCtr);
			lBuffer.append("<LI>");
			lBuffer.append("<ITEMID>"+escapeXml(lTempItem.getItemID())+"</ITEMID>");
			lBuffer.append("<QTY>"+lTempItem.getQuantity()+"</QTY>");
			lBuffer.append("<RATE>"+lTempItem.getCostPrice()+"</RATE>");
			lBuffer.append("</LI>");
		}
		lBuffer.append("</ITEMLIST></DATA></PARAMS></REQUEST></OBVENIA>");
		// Masked copy of the request with the credentials hidden
		String logStr = lBuffer.toString().replace(pRequestData[3], "*******");
		logStr = logStr.replace(pRequestData[2], "*******");
		return lBuffer.toString();
	}

	private String getRequestXMLForItemReceive(ArrayList pItemList, String[] pRequestData) {
		StringBuffer lBuffer = new StringBuffer();
		lBuffer.append("<PAYNETTRANS><REQUEST><AUTH><UNAME>"+escapeXml(pRequestData[2])+"</UNAME><PASS>"+escapeXml(pRequestData[3])+"</PASS>");
		lBuffer.append("<MID>"+escapeXml(pRequestData[4])+"</MID></AUTH><ACTION>"+"RecieveItemAction"+"</ACTION>");
		
		// TXNNUM comes from index 8 and SRCID from index 6, so the index order differs from the
		// element order. The layout is [2] user, [3] password, [4] MID, [5] RID, [6] source, [7]
		// remark, [8] transaction number, [9] user id, [10] user name.
		lBuffer.append("<PARAMS><RID>"+escapeXml(pRequestData[5])+"</RID><DATA><TXNNUM>"+escapeXml(pRequestData[8])+"</TXNNUM><SRCID>"+escapeXml(pRequestData[6])+"</SRCID>");
		lBuffer.append("<REMARK>"+escapeXml(pRequestData[7])+"</REMARK>");
		lBuffer.append("<USERID>"+escapeXml(pRequestData[9])+"</USERID><USERNAME>"+escapeXml(pRequestData[10])+"</USERNAME>");
		lBuffer.append("<ITEMLIST>");
		Item lTempItem = null;
		for(int lCtr = 0; lCtr < pItemList.size(); lCtr++){
			lTempItem = (Item)pItemList.get(lCtr);
			lBuffer.append("<LI>");
			lBuffer.append("<ITEMID>"+escapeXml(lTempItem.getItemID())+"</ITEMID>");
			lBuffer.append("<QTY>"+lTempItem.getQuantity()+"</QTY>");
			// A blank or null bin is sent as an empty <BIN></BIN> so every LI has the same
			// children. A non-blank bin is trimmed first.
			lBuffer.append("<BIN>"+(lTempItem.getBin() != null && lTempItem.getBin().trim().length() > 0 ? escapeXml(lTempItem.getBin().trim()) : "")+"</BIN>");
			lBuffer.append("</LI>");
		}
		lBuffer.append("</ITEMLIST></DATA></PARAMS></REQUEST></OBVENIA>");
		// Masked copy of the request with the credentials hidden
		String logStr = lBuffer.toString().replace(pRequestData[3], "*******");
		logStr = logStr.replace(pRequestData[2], "*******");
		return lBuffer.toString();
	}

	
}
