package com.obvenia.externalinterface;
import java.util.ArrayList;
import java.util.List;

import org.jdom.Document;
import org.jdom.Element;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Sends requests built from string arrays, parses the XML replies into documents and maps the
 * fields of each reply into arrays by fixed position. Every reply must have a RESPONSE element
 * with a STATUS child. JDOM's getChild returns null for a missing element, so a reply without them
 * throws NullPointerException rather than being treated as a failure.
 */
public class ExternalRequestProcessor {
	private static final Logger _logger = LoggerFactory.getLogger(ExternalRequestProcessor.class);

	/**
	 * Returns one {NETWORK, URL} pair per LI element. It returns an empty list when there is no
	 * document, when STATUS is not "1" or when DATA has no LI children.
	 */
	public ArrayList getWhitelistDataFromCAS(String[] pRequestData) throws Exception {
		
		ArrayList lDataList = new ArrayList();
				
		Document lDocument = null;
		
		String lStatus = null;
				
		String[] lDataArr = null;
				
		_logger.debug("before getting XML request");
		lDocument = getDocumentByStream(getWhitelistRequestXMLStr(pRequestData));
		_logger.debug("after getting XML request");
			
		if(lDocument != null) {
			Element lRootElement = lDocument.getRootElement();
			
			Element lResponseElement = lRootElement.getChild("RESPONSE");
			
			Element lStatusElement = lResponseElement.getChild("STATUS");
			
			lStatus = lStatusElement.getText();
			
			// Only a status of "1" counts as success. Surrounding blanks and letter case are
			// ignored.
			if(lStatus != null && lStatus.trim().length() >0 && lStatus.trim().equalsIgnoreCase("1")) { //$NON-NLS-1$
								
				lDataArr = new String[2];
				
				Element lDataElement = lResponseElement.getChild("DATA");
								
				List lLIElemList = lDataElement.getChildren("LI");
				
				if(lLIElemList != null && !lLIElemList.isEmpty()) {
					Element lTempElement = null;
					for(int lCtr =0; lCtr<lLIElemList.size(); lCtr++) {
						lTempElement = (Element)lLIElemList.get(lCtr);
					
						if(lTempElement != null) {
																				
							// Each row gets a new array. Reusing one array would leave every list
							// entry pointing at the last row's values.
							lDataArr = new String[2];
	
							// An LI without a NETWORK or URL child throws here, and the rows
							// already collected are lost.
							lDataArr[0] = lTempElement.getChild("NETWORK").getTextTrim();
	
							lDataArr[1] = lTempElement.getChild("URL").getTextTrim();
							lDataList.add(lDataArr);
												
															
							}												
						}	
					}																																					
				}
			
			}						
				
		return  lDataList;	
		}
	
	/**
	 * Returns one 38-slot row per LI element. It returns an empty list on a missing document or
	 * any status other than "1".
	 */
	public ArrayList getQOHDataFromCASInPOS(String[] pRequestData) throws Exception {
		
		ArrayList lDataList = new ArrayList();
		
		Document lDocument = null;
		
		String lStatus = null;
		
		String[] lDataArr = null;
		
		_logger.debug("before getting XML request");
		
		// The array must hold at least 8 entries when it is not null. Slot 7 is rewritten in the
		// caller's own array, and every "&" becomes "&amp;", including one that already starts an
		// entity. For example, "A&B" becomes "A&amp;B".
		if(null != pRequestData && null != pRequestData[7] && !"".equals(pRequestData[7]) && pRequestData[7].contains("&")){
			pRequestData[7] = pRequestData[7].replaceAll("&", "&amp;");
		}
		_logger.info("before getting XML request");
		lDocument = getDocumentByStream(getItemSearchRequestXMLStr(pRequestData));
		
		_logger.debug("after getting XML request");
		_logger.info("after getting XML request"+lDocument);
		if(lDocument != null) {
						
			Element lRootElement = lDocument.getRootElement();
			
			Element lResponseElement = lRootElement.getChild("RESPONSE");
			
			Element lStatusElement = lResponseElement.getChild("STATUS");
			
			lStatus = lStatusElement.getText();
			
					
			if(lStatus != null && lStatus.trim().length() >0 && lStatus.trim().equalsIgnoreCase("1")) { //$NON-NLS-1$
							
				lDataArr = new String[38];
				
				Element lDataElement = lResponseElement.getChild("DATA");
								
				List lLIElemList = lDataElement.getChildren("LI");
				
				if(lLIElemList != null && !lLIElemList.isEmpty()) {
					Element lTempElement = null;
					for(int lCtr =0; lCtr<lLIElemList.size(); lCtr++) {
					lTempElement = (Element)lLIElemList.get(lCtr);
					
					if(lTempElement != null) {
						lDataArr = new String[38];
						// Slots are fixed by index, not by the order of the tags below, and
						// callers read them by position. For example, CP goes to 11, TAXINC to 12
						// and QOH to 35. All 38 slots, 0 through 37, are filled, so a new tag
						// needs a larger array and a free index.
						lDataArr[0] = lTempElement.getChild("ITEMID").getTextTrim();
						lDataArr[1] = lTempElement.getChild("UPC").getTextTrim();
						lDataArr[2] = lTempElement.getChild("SP").getTextTrim();
						lDataArr[3] = lTempElement.getChild("DISCID").getTextTrim();
						lDataArr[4] = lTempElement.getChild("DISCRATE").getTextTrim();
						lDataArr[5] = lTempElement.getChild("TAXID").getTextTrim();
						lDataArr[6] = lTempElement.getChild("TAXRATE1").getTextTrim();
						lDataArr[7] = lTempElement.getChild("TAXRATE2").getTextTrim();
						lDataArr[8] = lTempElement.getChild("DEPENDENT").getTextTrim();
						lDataArr[9] = lTempElement.getChild("MINTAXABLE").getTextTrim();
						lDataArr[10] = lTempElement.getChild("ITEMNAME").getTextTrim();
						
						lDataArr[13] = lTempElement.getChild("DESC").getTextTrim();
						lDataArr[14] = lTempElement.getChild("STYLEDESC").getTextTrim();
						lDataArr[15] = lTempElement.getChild("COLORDESC").getTextTrim();
						
						lDataArr[16] = lTempElement.getChild("DISCTYPE").getTextTrim();
						lDataArr[35] = lTempElement.getChild("QOH").getTextTrim();
						lDataArr[17] = lTempElement.getChild("UOM").getTextTrim();
						lDataArr[11] = lTempElement.getChild("CP").getTextTrim();
						lDataArr[18] = lTempElement.getChild("DEPT").getTextTrim();
						lDataArr[19] = lTempElement.getChild("CATID").getTextTrim();
						lDataArr[20] = lTempElement.getChild("SUBCAT").getTextTrim();
						lDataArr[21] = lTempElement.getChild("ROYLVL").getTextTrim();
						lDataArr[22] = lTempElement.getChild("IMAGE").getTextTrim();
						lDataArr[23] = lTempElement.getChild("STATUS").getTextTrim();
						lDataArr[24] = lTempElement.getChild("SNAME").getTextTrim();
						lDataArr[25] = lTempElement.getChild("RELVL").getTextTrim();
						lDataArr[26] = lTempElement.getChild("REQTY").getTextTrim();
						lDataArr[27] = lTempElement.getChild("MINLVL").getTextTrim();
						lDataArr[28] = lTempElement.getChild("MAXLVL").getTextTrim();
						lDataArr[29] = lTempElement.getChild("SIZE").getTextTrim();
						lDataArr[30] = lTempElement.getChild("STYLE").getTextTrim();
						lDataArr[31] = lTempElement.getChild("COLOR").getTextTrim();
						lDataArr[12] = lTempElement.getChild("TAXINC").getTextTrim();
						lDataArr[32] = lTempElement.getChild("PBOOKID").getTextTrim();
						lDataArr[33] = lTempElement.getChild("MSTSKU").getTextTrim();
						lDataArr[34] = lTempElement.getChild("POMID").getTextTrim();
						lDataArr[36] = lTempElement.getChild("TYPEID").getTextTrim();
						lDataArr[37] = lTempElement.getChild("MINTAXABLE2").getTextTrim();
					
												
						lDataList.add(lDataArr);
					}
						
					}
				}	
			
			}else if(lStatus != null && lStatus.trim().length() >0 && lStatus.trim().equalsIgnoreCase("0")) {
				setCasConnectionStatus(0); // CAS reported failure: mark the connection as down
			}
					
			
					
			}
				
		return  lDataList;	
		}
	
	/**
	 * Returns {ID, QOH, NAME} rows. A null result means no document came back. An empty list means
	 * a reply arrived with a status other than "1" or with no rows.
	 */
	public ArrayList getVenueOrStoreWiseQOHDataFromCAS(String[] pRequestData, boolean pIsVenue) throws Exception {
		
		ArrayList lDataList = new ArrayList();
		
		Document lDocument = null;
		
		String lStatus = null;
		
		String[] lDataArr = null;
		
		_logger.debug("before getting XML request");
		lDocument = getDocumentByStream(getVenueOrStoreWiseQOHRequestXMLStr(pRequestData, pIsVenue));
		_logger.debug("after getting XML request");
		
		if(lDocument != null) {
						
			Element lRootElement = lDocument.getRootElement();
			
			Element lResponseElement = lRootElement.getChild("RESPONSE");
			
			Element lStatusElement = lResponseElement.getChild("STATUS");
			
			lStatus = lStatusElement.getText();
			
					
			if(lStatus != null && lStatus.trim().length() >0 && lStatus.trim().equalsIgnoreCase("1")) { //$NON-NLS-1$
							
				lDataArr = new String[3];
				
				Element lDataElement = lResponseElement.getChild("DATA");
								
				List lLIElemList = lDataElement.getChildren("LI");
				
				if(lLIElemList != null && !lLIElemList.isEmpty()) {
					Element lTempElement = null;
					for(int lCtr =0; lCtr<lLIElemList.size(); lCtr++) {
						lTempElement = (Element)lLIElemList.get(lCtr);
					
						if(lTempElement != null) {
							lDataArr = new String[3];
	
							lDataArr[0] = lTempElement.getChild("ID").getTextTrim();
	
							lDataArr[1] = lTempElement.getChild("QOH").getTextTrim();
														
							lDataArr[2] = lTempElement.getChild("NAME").getTextTrim();
														
							lDataList.add(lDataArr);
												
															
						}	
					}																																					
				}
			
			}
		
					
		} else  {
			// no response: null tells the caller the request failed
			lDataList = null;
		}
				
		return  lDataList;	
		
		}
	
	/**
	 * Returns true only when the reply's STATUS is "1". A missing document or any other status
	 * gives false.
	 */
	public boolean getAllTransactionData(String[] pRequestData ,ArrayList pPosTranList, ArrayList pPackItemlist , ArrayList pItemDelist ,ArrayList pSpiltlist ,ArrayList pPCltlist ,ArrayList pAuthlist ) {
		_logger.debug("before getting XML request");
		Document lDocument = null;

		String lStatus = null;
		
		lDocument = getDocumentByStream(getAllTransctionDataFromAllTable(pRequestData,pPosTranList,pPackItemlist,pItemDelist,pSpiltlist,pPCltlist,pAuthlist));
		
		if(lDocument != null) {						
			Element lRootElement = lDocument.getRootElement();
			
			Element lResponseElement = lRootElement.getChild("RESPONSE");
			
			Element lStatusElement = lResponseElement.getChild("STATUS");
			
			lStatus = lStatusElement.getText();
				
			if(lStatus != null && lStatus.trim().length() >0 && lStatus.trim().equalsIgnoreCase("1")) { //$NON-NLS-1$
				return true;
			}else {
				return false;
			}
			
		}
		
		return false;
	
	}
	
	/**
	 * Returns the trimmed VIP text from DATA. It returns null when there is no document or when
	 * the status is not "1".
	 */
	public String isVIPCustomer(String[] pRequestData) {
		String lStr = null;

		Document lDocument = null;
		String lStatus = null;
		
		_logger.debug("before getting XML request");
		// Called before the request is built, on every call.
		getProperties();
		lDocument = getDocumentByStream(getVIPCustomerRequestXMLStr(pRequestData));
		_logger.debug("after getting XML request");
		if(lDocument != null) {						
			Element lRootElement = lDocument.getRootElement();
			
			Element lResponseElement = lRootElement.getChild("RESPONSE");
			
			Element lStatusElement = lResponseElement.getChild("STATUS");
			
			lStatus = lStatusElement.getText();
				
			if(lStatus != null && lStatus.trim().length() >0 && lStatus.trim().equalsIgnoreCase("1")) { //$NON-NLS-1$
				Element lDataElement = lResponseElement.getChild("DATA");
				
				lStr = lDataElement.getChild("VIP").getTextTrim();
			}
		}
		
		return lStr;
	
	}
	/**
	 * Returns the trimmed EMAIL text from DATA, or null when there is no document or the status is
	 * not "1".
	 */
	public String GetCustomerMailidCAS(String[] pRequestData) {
		String lStr = null;

		Document lDocument = null;
		String lStatus = null;
		
		_logger.debug("before getting XML request");
		getProperties();
		lDocument = getDocumentByStream(getCustomerMailIdXMLStr(pRequestData));
		_logger.debug("after getting XML request");
		if(lDocument != null) {						
			Element lRootElement = lDocument.getRootElement();
			
			Element lResponseElement = lRootElement.getChild("RESPONSE");
			
			Element lStatusElement = lResponseElement.getChild("STATUS");
			
			lStatus = lStatusElement.getText();
				
			if(lStatus != null && lStatus.trim().length() >0 && lStatus.trim().equalsIgnoreCase("1")) { //$NON-NLS-1$
				Element lDataElement = lResponseElement.getChild("DATA");
				
				lStr = lDataElement.getChild("EMAIL").getTextTrim();
			}
		}
		
		return lStr;
	
	}
	
	/**
	 * Returns {ITEMID, NAME, UPC, SPRICE, TAX, DISCOUNT} only on status "1", otherwise null. A
	 * missing child under DATA throws.
	 */
	public String[] getItemDataFromCAS(String[] pRequestData)throws Exception {
		
		String[] lItemData = null;
		
		Document lDocument = null;
		String lStatus = null;
		
		_logger.debug("before getting XML request");
		lDocument = getDocumentByStream(getItemRequestXMLStr(pRequestData));
		_logger.debug("after getting XML request");
		
		if(lDocument != null) {
						
			Element lRootElement = lDocument.getRootElement();
			
			Element lResponseElement = lRootElement.getChild("RESPONSE");
			
			Element lStatusElement = lResponseElement.getChild("STATUS");
			
			lStatus = lStatusElement.getText();
			
					
			if(lStatus != null && lStatus.trim().length() >0 && lStatus.trim().equalsIgnoreCase("1")) { //$NON-NLS-1$
							
				lItemData = new String[6];
				
				Element lDataElement = lResponseElement.getChild("DATA");
				
				Element lItemIDElement = lDataElement.getChild("ITEMID");
				lItemData[0] = lItemIDElement.getTextTrim();
				
				Element lNameElement = lDataElement.getChild("NAME");
				lItemData[1] = lNameElement.getTextTrim();
				
				Element lUPCElement = lDataElement.getChild("UPC");
				lItemData[2] = lUPCElement.getTextTrim();
				
				Element lSellingPriceElement = lDataElement.getChild("SPRICE");
				lItemData[3] = lSellingPriceElement.getTextTrim();
				
				Element lTaxElement = lDataElement.getChild("TAX");
				lItemData[4] = lTaxElement.getTextTrim();
				
				Element lDiscountElement = lDataElement.getChild("DISCOUNT");
				lItemData[5] = lDiscountElement.getTextTrim();
				
			}
		}
	
	return	lItemData;
	}
	
	
	
	
	/**
	 * Always returns the 9-slot array, never null. Slot 6 reports whether a document arrived:
	 * "true" on success and "false" with no document. It stays null when the status is not "1".
	 */
	public String[] getAllItemDataFromStoreBalance(String[] pRequestData) throws Exception {
	
		String[] lItemData = new String[9];
		
		Document lDocument = null;
		
		String lStatus = null;
		_logger.debug("before getting XML request");
		lDocument = getDocumentByStream(getAllItemFromStoreBalanceRequestXMLStr(pRequestData));
		_logger.debug("after getting XML request");
		
		if(lDocument != null) {
						
			Element lRootElement = lDocument.getRootElement();
			
			Element lResponseElement = lRootElement.getChild("RESPONSE");
			
			Element lStatusElement = lResponseElement.getChild("STATUS");
			
			lStatus = lStatusElement.getText();
			
					
			if(lStatus != null && lStatus.trim().length() >0 && lStatus.trim().equalsIgnoreCase("1")) { //$NON-NLS-1$
				
				Element lDataElement = lResponseElement.getChild("DATA");
				
				Element lItemIDElement = lDataElement.getChild("ITEMID");
				lItemData[0] = lItemIDElement.getTextTrim();
								
				Element lUPCElement = lDataElement.getChild("UPC");
				lItemData[1] = lUPCElement.getTextTrim();
								
				Element lNAMEElement = lDataElement.getChild("NAME");
				lItemData[2] = lNAMEElement.getTextTrim();
				
				Element lSPRICEElement = lDataElement.getChild("SELLINGPRICE");
				// An empty price is stored as the literal text "null". Cost and balance below
				// default to "0" instead.
				if(lSPRICEElement.getTextTrim()!= null && lSPRICEElement.getTextTrim().length() >0) {
					lItemData[3] = lSPRICEElement.getTextTrim();
				}else {
					lItemData[3] = "null";
				}
				
				Element lCPRICEElement = lDataElement.getChild("CPRICE");
				if(lCPRICEElement.getTextTrim()!= null && lCPRICEElement.getTextTrim().length() >0) {
					lItemData[4] = lCPRICEElement.getTextTrim();
				}else {
					lItemData[4] = "0";
				}
				
				Element lBALANCEElement = lDataElement.getChild("BALANCE");
				if(lBALANCEElement.getTextTrim()!= null && lBALANCEElement.getTextTrim().length() >0) {
					lItemData[5] = lBALANCEElement.getTextTrim();
				}else {
					lItemData[5] = "0";
				}
				
				lItemData[6] ="true"; // a response was received
				
				Element lSERIALIZATIONLEVELElemet = lDataElement.getChild("SERIALIZATIONLEVEL");
				if(lSERIALIZATIONLEVELElemet.getTextTrim()!= null && lSERIALIZATIONLEVELElemet.getTextTrim().length() >0) {
					lItemData[7] = lSERIALIZATIONLEVELElemet.getTextTrim();
				}else {
					lItemData[7] = "null";
				}
				
				Element lSUPPLIERNAMEElemet = lDataElement.getChild("SUPPLIERNAME");
				if(lSUPPLIERNAMEElemet.getTextTrim()!= null && lSUPPLIERNAMEElemet.getTextTrim().length() >0) {
					lItemData[8] = lSUPPLIERNAMEElemet.getTextTrim();
				}else {
					lItemData[8] = "null";
				}
							
				}else { // failure: return the status and the error code
						
						// On a failure reply, slot 0 holds the status and slot 1 the error code,
						// so those slots cannot be read as item data without checking slot 6
						// first. The reply must contain ERROR and ERRORCODE, or this throws.
						Element lErrorElement = lResponseElement.getChild("ERROR");
							
						Element lErrorCodeElement = lErrorElement.getChild("ERRORCODE");
							
						String lErrorCode = lErrorCodeElement.getText();
						
						
						lItemData[0] = lStatus;
						lItemData[1] = lErrorCode;
						
						}
			
		}
		
		if(lDocument == null) {
			
			lItemData[6] = "false";  // no response was received
		}
	
	return	lItemData;
	}

	
}
