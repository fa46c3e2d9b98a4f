package com.obvenia.externalinterface;

import com.obvenia.utilities.EncryptDecrypt;
import java.util.ArrayList;
import java.util.List;

import org.jdom.Document;
import org.jdom.Element;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class ExternalRequestProcessor {
	private static final Logger _logger = LoggerFactory.getLogger(ExternalRequestProcessor.class);

	/**
	 * Requests the customer information with status and stores every returned customer in the POS.
	 * 
	 * @param pReqData
	 * @return list of customer data arrays, or null when no response document was received
	 */
	public ArrayList<String[]> getCustomerStatusInfoStr(String[] pReqData) {
		StringBuffer lBuffer = new StringBuffer();
		ArrayList<String[]> lDataList = new ArrayList<>();
		String[] lDataArr = null;
		Element lRootElement = null, lResponseElement = null, lStatusElement = null, lDataElement = null;
		Document lDocument = null;
		String lStatus = "";
		_logger.debug("before getting XML request for customer information");
		lDocument = getDocumentByStream(
				getCustomerWithStatusXMLStr(pReqData));
		_logger.debug("after getting XML request");
		if (lDocument == null) {
			// Null means no response document was received. A response whose status is not 1
			// returns an empty list instead.
			lDataList = null;
		} else {
			// Get root element
			lRootElement = lDocument.getRootElement();
			// RESPONSE and STATUS are dereferenced without checks, so any received document must
			// contain both.
			lResponseElement = lRootElement.getChild("RESPONSE");
			lStatusElement = lResponseElement.getChild("STATUS");
			lStatus = lStatusElement.getText();
			/*
			 * 1 means we have got back the customer information 
			 */
			if ((lStatus != null) && (lStatus.trim().length() > 0)
					&& lStatus.trim().equalsIgnoreCase("1")) {
				/*
				 * Get the data
				 */
				lDataElement = lResponseElement.getChild("DATA");
				List lLIElemList = lDataElement.getChildren("LI");
				if ((lLIElemList != null) && (!lLIElemList.isEmpty()) ) {
					Element lTempElement = null;
					for (int lCtr = 0; lCtr < lLIElemList.size(); lCtr++) {
						lTempElement = (Element) lLIElemList.get(lCtr);
						if (lTempElement != null) {
							lDataArr = new String[24];
							// Child aN goes to index N for N from 0 to 22. Every one of these
							// children must be present in each LI.
							lDataArr[0] = lTempElement.getChild("a0").getTextTrim();
							lDataArr[1] = lTempElement.getChild("a1").getTextTrim();
							lDataArr[2] = lTempElement.getChild("a2").getTextTrim();
							lDataArr[3] = lTempElement.getChild("a3").getTextTrim();
							lDataArr[4] = lTempElement.getChild("a4").getTextTrim();
							lDataArr[5] = lTempElement.getChild("a5").getTextTrim();
							lDataArr[6] = lTempElement.getChild("a6").getTextTrim();
							lDataArr[7] = lTempElement.getChild("a7").getTextTrim();
							lDataArr[8] = lTempElement.getChild("a8").getTextTrim();
							lDataArr[9] = lTempElement.getChild("a9").getTextTrim();
							lDataArr[10] = lTempElement.getChild("a10").getTextTrim();
							lDataArr[11] = lTempElement.getChild("a11").getTextTrim();
							lDataArr[12] = lTempElement.getChild("a12").getTextTrim();
							lDataArr[13] = lTempElement.getChild("a13").getTextTrim();
							lDataArr[14] = lTempElement.getChild("a14").getTextTrim();
							lDataArr[15] = lTempElement.getChild("a15").getTextTrim();
							lDataArr[16] = lTempElement.getChild("a16").getTextTrim();
							lDataArr[17] = lTempElement.getChild("a17").getTextTrim();
							lDataArr[18] = lTempElement.getChild("a18").getTextTrim();
							lDataArr[19] = lTempElement.getChild("a19").getTextTrim();
							lDataArr[20] = lTempElement.getChild("a20").getTextTrim();
							lDataArr[21] = lTempElement.getChild("a21").getTextTrim();
							lDataArr[22] = lTempElement.getChild("a22").getTextTrim();
							// Each row is added and then passed to insertCustomerFromCasToPos
							// before the next LI is read. If a later row fails, the earlier rows
							// have already been passed on.
							lDataList.add(lDataArr);
							//insert into the pos table
							insertCustomerFromCasToPos(lDataArr) ;
						}
					}
				}
			}
		}
		return lDataList;
	}
	/**
	 * Requests the printing information of a purchase.
	 * 
	 * @param pReqData
	 * @return list of the printing sections
	 * 
	 */
	public ArrayList getPrintForPurchase(String[] pReqData) {
		ArrayList lList = new ArrayList();
		StringBuffer lBuffer = new StringBuffer();
		ArrayList lDataList1 = new ArrayList();
		ArrayList lDataList2 = new ArrayList();
		ArrayList lDataList3 = new ArrayList();
		ArrayList lDataList4 = new ArrayList();
		String[] lDataArr = null;
		Element lRootElement = null, lResponseElement = null, lStatusElement = null, lDataElement = null;
		Document lDocument = null;
		String lStatus = "";
		_logger.debug("before getting XML request for customer printing information");
		lDocument = getDocumentByStream(getPurchasePrinStr(pReqData));
		_logger.debug("after getting XML request");
		if (lDocument == null) {
			// An empty list is returned here, unlike getCustomerStatusInfoStr. An empty list also
			// results when the status is not 1 or DATA is missing.
			return lList;

		} else {
			/*
			 * Printing Information
			 *  1st. element is array of Purchase Printing
			 *  2nd. element is array of items(sales reciept)
			 *  3rd. element is array of items(refund reciept)
			 *  4th. element is array of item totals
			 *  5th. element is array of ItemChange
			 *  6th. element is array for Split Payment
			 *  */
			// Get root element
			lRootElement = lDocument.getRootElement();
			lResponseElement = lRootElement.getChild("RESPONSE");
			lStatusElement = lResponseElement.getChild("STATUS");
			lStatus = lStatusElement.getText();
			/*
			 * 1 means we have got back the customer printing information 
			 */
			if ((lStatus != null) && (lStatus.trim().length() > 0)
					&& lStatus.trim().equalsIgnoreCase("1")) {
				/*
				 * Get the data
				 */
				String lReceiptName = "";
				lDataElement = lResponseElement.getChild("DATA");
				if (lDataElement != null) {
					// Only indexes 0 to 6 are filled: store, transaction number, employee, date,
					// time, customer and receipt name.
					String[] lTemp = new String[8];
					lTemp[0] = lDataElement.getChild("STORENAME").getText();
					lTemp[1] = lDataElement.getChild("TRASACTIONNUMBER").getText();
					lTemp[2] = lDataElement.getChild("EMPPLOYEEID").getText();
					lTemp[3] = lDataElement.getChild("TRANDATE").getText();
					lTemp[4] = lDataElement.getChild("TRANTIME").getText();
					lTemp[5] = lDataElement.getChild("CUSTOMERNAME").getText();
					lTemp[6] = lDataElement.getChild("RECEIPT").getText();
					// The receipt name read here decides which item sections are filled below.
					lReceiptName = lTemp[6];
					// Every section is inserted at a fixed index, so each add must run in this
					// order. An add at an index past the current size throws
					// IndexOutOfBoundsException.
					lList.add(0,lTemp);
					//Start the procesing of the item details
					Element lItemElement = lDataElement.getChild("ITEMDETAILS");
					// Sales and Exchange receipts fill slot 1. Any other receipt name puts null
					// there. The names are matched ignoring case but untrimmed, so surrounding
					// spaces prevent a match.
					if((lReceiptName != null) && (lReceiptName.trim().length() > 0) 
							&& ((lReceiptName.equalsIgnoreCase("Sales Receipt")) 
									|| (lReceiptName.equalsIgnoreCase("Exchange Receipt")))){
						// ITEMDETAILS is dereferenced without a check here and again for the
						// totals below, so it must be present whenever DATA is.
						Element lProductupcElement = lItemElement.getChild("PRODUCT-UPCSALES");
						if(lProductupcElement != null){
							List lItamData = lProductupcElement.getChildren("LI");
							Element lTempElement = null;
							for(int Count =0;Count<lItamData.size();Count++){
								lTempElement = (Element)lItamData.get(Count);
								if(lTempElement != null){
									String[] lTempStr = new String[6];	
									lTempStr[0] = lTempElement.getChild("PRODUCT").getText();
									lTempStr[1] = lTempElement.getChild("UPC").getText();
									lTempStr[2] = lTempElement.getChild("QTY").getText();
									lTempStr[3] = lTempElement.getChild("PRICE").getText();
									lTempStr[4] = lTempElement.getChild("TOTALPRICE").getText();
									lTempStr[5] = lTempElement.getChild("DISCOUNT").getText();	
									lDataList1.add(lTempStr);
								}
							}
						}
						//End of Product For Sales
						lList.add(1,lDataList1);
					}
					else
						lList.add(1,null);
					// Refund and Exchange receipts fill slot 2. An Exchange receipt therefore
					// fills both slot 1 and slot 2.
					if((lReceiptName != null) && (lReceiptName.trim().length() > 0) 
							&& ((lReceiptName.equalsIgnoreCase("Refund Receipt")) 
									|| (lReceiptName.equalsIgnoreCase("Exchange Receipt")))){
						Element lProductupcElement = lItemElement.getChild("PRODUCT-UPCREFUND");
						if(lProductupcElement != null){
							List lItamData = lProductupcElement.getChildren("LI");
							Element lTempElement = null;
							for(int Count =0;Count<lItamData.size();Count++){
								lTempElement = (Element)lItamData.get(Count);
								if(lTempElement != null){
									String[] lTempStr = new String[6];	
									lTempStr[0] = lTempElement.getChild("PRODUCT").getText();
									lTempStr[1] = lTempElement.getChild("UPC").getText();
									lTempStr[2] = lTempElement.getChild("QTY").getText();
									lTempStr[3] = lTempElement.getChild("PRICE").getText();
									lTempStr[4] = lTempElement.getChild("TOTALPRICE").getText();
									lTempStr[5] = lTempElement.getChild("DISCOUNT").getText();	
									lDataList1.add(lTempStr);
								}
							}
						}
						//End of Product For Refund
						lList.add(2,lDataList1);
					}
					else
						lList.add(2,null);
					//End of Product Details 
					//Item Total
					String[] lTempArr = null;
					Element lTempElemtns = lItemElement.getChild("ITEMTOTAL");
					if(lTempElemtns != null){
						lTempArr = new String[3];
						lTempArr[0] = lTempElemtns.getChild("SUBTOTAL").getText();
						lTempArr[1] = lTempElemtns.getChild("TOTALTAX").getText();
						lTempArr[2] = lTempElemtns.getChild("TOTALAMT").getText();
						lDataList2.add(lTempArr);
					}
					//End of Item Total
					lList.add(3,lTempArr);
					// Start of Item Change
					String[] lTempArr1 = null;
					Element lItemChangeElemtns = lItemElement.getChild("ITEMCHANGE");
					if(lItemChangeElemtns != null){
						lTempArr1 = new String[3];
						lTempArr1[0] = lItemChangeElemtns.getChild("TOTALAMOUNT").getText();
						lTempArr1[1] = lItemChangeElemtns.getChild("AMOUNTPAID").getText();
						lTempArr1[2] = lItemChangeElemtns.getChild("CHANGEAMOUNT").getText();
						lDataList3.add(lTempArr1);
					}
					// Slot 4 holds SUBTOTAL-style change values as a single array. It is null when
					// ITEMCHANGE is absent.
					lList.add(4, lTempArr1);
					// End Of Item Change
					// Start of Split Amount Table
					String ltempArr2[] = null;
					Element lSplitElemtns = lItemElement.getChild("SPLITAMOUNT");
					if(lSplitElemtns != null){
						// Each split payment row is a pair of pay mode and amount paid.
						List lTempList = lSplitElemtns.getChildren("LI");
						if((lTempList != null) && (lTempList.size() > 0)){
							Element lTempElement = null;
							for(int lCount = 0;lCount<lTempList.size(); lCount++){
								ltempArr2 = new String[2];
								lTempElement =	(Element)lTempList.get(lCount);
								ltempArr2[0] = lTempElement.getChild("PAYMODE").getText();
								ltempArr2[1] = lTempElement.getChild("TOTALPAID").getText();
								lDataList4.add(ltempArr2);
							}
						}

					}
					//End Of Split Amount Table
					lList.add(5, lDataList4);
				}
			}
		}
		return lList;
	}
	/**
	 * Requests the customer data together with its groups and VIP levels.
	 * 
	 * @param pReqData
	 * @return list of the customer data sections
	 * 
	 */
	public ArrayList getCustomer(String[] pReqData){
		
		StringBuffer lBuffer = new StringBuffer();
		ArrayList<String[]> lDataList = new ArrayList<>();
		ArrayList lFinalList = new ArrayList();
		String[] lDataArr = null;
		Element lRootElement = null, lResponseElement = null, lStatusElement = null, lDataElement = null;
		Document lDocument = null;
		String lStatus = "";
		_logger.debug("before getting XML request for customer information");
		lDocument = getDocumentByStream(getCustomerDataXMLStr(pReqData));
		_logger.debug("after getting XML request");
		if(lDocument == null) 
			return lFinalList;
		else {
			// Get root element
			lRootElement = lDocument.getRootElement();
			lResponseElement = lRootElement.getChild("RESPONSE");
			lStatusElement = lResponseElement.getChild("STATUS");
			lStatus = lStatusElement.getText();
			/*
			 * 1 means we have got back the customer information 
			 */
			if ((lStatus != null) && (lStatus.trim().length() > 0)
					&& lStatus.trim().equalsIgnoreCase("1")) {
				/* the returned list holds
				 *	1st. element is array of CustomerInfoArrayList
				 *	2nd. element is array of CUSTOMERSTATICGP
				 *	3rd. element is array of CUSTOMERFREQGP
				 *	4th. element is array for STATICGP
				 *	5th. element is array for FREQGP
				 *	6th. element is array for FRELAVELGP
				 *	7th. element is array for the VIP levels
				 */
				// get the customer info
				lDataElement = lResponseElement.getChild("DATA");
				// Customer rows are read from CUSTOMERINFO children directly under DATA, not from
				// LI entries.
				List lLIElemList = lDataElement.getChildren("CUSTOMERINFO");
				if ((lLIElemList != null) && (!lLIElemList.isEmpty()) ) {
					Element lTempElement = null;
					for (int lCtr = 0; lCtr < lLIElemList.size(); lCtr++) {
						lTempElement = (Element) lLIElemList.get(lCtr);
						if (lTempElement != null) {
							lDataArr = new String[24];
							lDataArr[0] = lTempElement.getChild("CUSTOMERID").getTextTrim();
							lDataArr[1] = lTempElement.getChild("CUSTOMERNUMBER").getTextTrim();
							lDataArr[2] = lTempElement.getChild("FNAME").getTextTrim();
							lDataArr[3] = lTempElement.getChild("LNAME").getTextTrim();
							// Only address, zip code, city and state are passed through
							// EncryptDecrypt.decryptString. All other fields are stored as
							// received.
							lDataArr[4] = EncryptDecrypt.decryptString(lTempElement.getChild("ADDRESS").getTextTrim());
							lDataArr[5] = EncryptDecrypt.decryptString(lTempElement.getChild("ZIPCODE").getTextTrim());
							lDataArr[6] = EncryptDecrypt.decryptString(lTempElement.getChild("CITY").getTextTrim());
							lDataArr[7] = EncryptDecrypt.decryptString(lTempElement.getChild("STATE").getTextTrim());
							lDataArr[8] = lTempElement.getChild("COUNTRY").getTextTrim();
							lDataArr[9] = lTempElement.getChild("LINKCUSTID1").getTextTrim();
							lDataArr[10] = lTempElement.getChild("LINKCUSTID2").getTextTrim();
							lDataArr[11] = lTempElement.getChild("PHONE").getTextTrim();
							lDataArr[12] = lTempElement.getChild("MOBILE").getTextTrim();
							lDataArr[13] = lTempElement.getChild("EMAIL").getTextTrim();
							lDataArr[14] = lTempElement.getChild("DL").getTextTrim();
							lDataArr[15] = lTempElement.getChild("DOB").getTextTrim();
							lDataArr[16] = lTempElement.getChild("ANNIVDATE").getTextTrim();
							lDataArr[17] = lTempElement.getChild("SPOUSENAME").getTextTrim();
							lDataArr[18] = lTempElement.getChild("SPOUSEDOB").getTextTrim();
							lDataArr[19] = lTempElement.getChild("GOGREEN").getTextTrim();
							// Indexes are fixed by position, not by read order. Slots 22 and 23
							// hold the linked customer names, and slots 20 and 21 hold the creator
							// and creation date.
							lDataArr[22] = lTempElement.getChild("LINKCUSTNAME1").getTextTrim();
							lDataArr[23] = lTempElement.getChild("LINKCUSTNAME2").getTextTrim();
							lDataArr[20] = lTempElement.getChild("CREATEDBY").getTextTrim();
							lDataArr[21] = lTempElement.getChild("CREATEDON").getTextTrim();
							lDataList.add(lDataArr);
						}
					}
				}
				// Slot 0 is added even when no CUSTOMERINFO entries were found, so the group
				// sections always start at index 1.
				lFinalList.add(0,lDataList);
				//customer static group
				Element lCUSTOMERSTATICGP = lDataElement.getChild("CUSTOMERSTATICGP");
				// CUSTOMERSTATICGP and each group element after it are dereferenced without
				// checks, so the response must carry all of them whenever the status is 1.
				List lLIElemList1 = lCUSTOMERSTATICGP.getChildren("LI");
				String lTemp[] = null;
				// A fresh list is created for each section so that no two slots of lFinalList
				// share one list.
				lDataList =  new ArrayList<>();
				if ((lLIElemList1 != null) && (!lLIElemList1.isEmpty()) ) {
					Element lTempElement = null;
					for (int lCtr = 0; lCtr < lLIElemList1.size(); lCtr++) {
						lTemp = new String[2];
						lTempElement = (Element) lLIElemList1.get(lCtr);
						lTemp[0] = lTempElement.getChild("CATEGORYID").getTextTrim();
						lTemp[1] = lTempElement.getChild("CATEGORYNAME").getTextTrim();
						lDataList.add(lTemp);
						// The reference is cleared so that each LI gets its own array. The
						// variable is reused for the VIP array below.
						lTemp = null;
					}
				}
				lFinalList.add(1,lDataList);
				//customer frequency group
				Element lCusFreq = lDataElement.getChild("CUSTOMERFREQGP");
				List lLIElemList2 = lCusFreq.getChildren("LI");
				lDataList = new ArrayList<>();
				if ((lLIElemList2 != null) && (!lLIElemList2.isEmpty()) ) {
					Element lTempElement = null;
					for (int lCtr = 0; lCtr < lLIElemList2.size(); lCtr++) {
						lTempElement = (Element) lLIElemList2.get(lCtr);
						lTemp = new String[2];
						lTemp[0] = lTempElement.getChild("CATEGORYID").getTextTrim();
						lTemp[1] = lTempElement.getChild("CATEGORYNAME").getTextTrim();
						lDataList.add(lTemp);
						lTemp = null;
					}
				}
				lFinalList.add(2,lDataList);
				//static group
				Element lCusStatic = lDataElement.getChild("STATICGP");
				List lLIElemList3 = lCusStatic.getChildren("LI");
				lDataList = new ArrayList<>();
				if ((lLIElemList3 != null) && (!lLIElemList3.isEmpty()) ) {
					Element lTempElement = null;
					for (int lCtr = 0; lCtr < lLIElemList3.size(); lCtr++) {
						lTempElement = (Element) lLIElemList3.get(lCtr);
						lTemp = new String[2];
						lTemp[0] = lTempElement.getChild("CATEGORYID").getTextTrim();
						lTemp[1] = lTempElement.getChild("CATEGORYNAME").getTextTrim();
						lDataList.add(lTemp);
						lTemp = null;
					}
				}
				lFinalList.add(3,lDataList);
				//frequency group
				Element lFREQGP = lDataElement.getChild("FREQGP");
				List lLIElemList4 = lFREQGP.getChildren("LI");
				lDataList = new ArrayList<>();
				if ((lLIElemList4 != null) && (!lLIElemList4.isEmpty()) ) {
					Element lTempElement = null;
					for (int lCtr = 0; lCtr < lLIElemList4.size(); lCtr++) {
						lTempElement = (Element) lLIElemList4.get(lCtr);
						lTemp = new String[2];
						lTemp[0] = lTempElement.getChild("CATEGORYID").getTextTrim();
						lTemp[1] = lTempElement.getChild("CATEGORYNAME").getTextTrim();
						lDataList.add(lTemp);
						lTemp = null;
					}
				}
				lFinalList.add(4,lDataList);
	
				// Frequency Lavel Group Start here
				Element lFreuency_Lavel_Element = lDataElement.getChild("FRELAVELGP");
				List lFrequency_list = lFreuency_Lavel_Element.getChildren("LI");
				lDataList = new ArrayList<>();
				if ((lFrequency_list != null) && (!lFrequency_list.isEmpty()) ) {
					Element lTempElement = null;
					for (int lCtr = 0; lCtr < lFrequency_list.size(); lCtr++) {
						lTempElement = (Element) lFrequency_list.get(lCtr);
						// Each frequency level row holds the id, name, minimum and maximum, in
						// that order.
						lTemp = new String[4];
						lTemp[0] = lTempElement.getChild("FREQUELAVELID").getTextTrim();
						lTemp[1] = lTempElement.getChild("FREQUELAVELNAME").getTextTrim();
						lTemp[2] = lTempElement.getChild("FREQUELAVELMIN").getTextTrim();
						lTemp[3] = lTempElement.getChild("FREQUELAVELMAX").getTextTrim();
						lDataList.add(lTemp);
						lTemp = null;
					}
				}
				lFinalList.add(5,lDataList);
				// Frequency Lavel Group End here
				
				// VIP levels: the third comma separated value of each entry, unless it is N/A
				Element lFreuency_Sale_Lavel_Element = lDataElement.getChild("SALEVIP");
				Element lFreuency_Tran_Lavel_Element = lDataElement.getChild("TRANSACTIONVIP");
				Element lFreuency_Gross_Lavel_Element = lDataElement.getChild("GROSSMARGINVIP");
				
				// Slots 0, 1 and 2 of this one array hold the sale, transaction and gross margin
				// VIP values, in that order. All three elements are read without a null check, so
				// all must be present.
				String[] lTempSaleStr;
				String lFrequency_Sale_Str = lFreuency_Sale_Lavel_Element.getTextTrim();
				lTemp = new String[3];
				// Only the third comma-separated value is kept, so "x,y,z" stores "z". The value
				// must hold at least three parts. A slot whose text is N/A stays null.
				if(!lFrequency_Sale_Str.equalsIgnoreCase("N/A")){
					lTempSaleStr = lFrequency_Sale_Str.split(",");
					lTemp[0] = lTempSaleStr[2];
				}
				String lFrequency_Tran_Str = lFreuency_Tran_Lavel_Element.getTextTrim();
				if(!lFrequency_Tran_Str.equalsIgnoreCase("N/A")){
					lTempSaleStr = lFrequency_Tran_Str.split(",");
					lTemp[1] = lTempSaleStr[2];
				}
				String lFrequency_Gross_Str = lFreuency_Gross_Lavel_Element.getTextTrim();
				if(!lFrequency_Gross_Str.equalsIgnoreCase("N/A")){
					lTempSaleStr = lFrequency_Gross_Str.split(",");
					lTemp[2] = lTempSaleStr[2];
				}
				lDataList = new ArrayList<>();
				lDataList.add(lTemp);
				// Slot 6 is a list holding exactly one array.
				lFinalList.add(6,lDataList);
			}
		}
		return lFinalList;
	}
	/**
	 * Requests the quantity on hand and item details from the CAS.
	 * 
	 * @param pRequestData
	 * @return list of item data arrays, or null when no response document was received
	 */
	public ArrayList getQOHDataFromCAS(String[] pRequestData) throws Exception {
		// The result stays null only when no document was received. A status other than 1 returns
		// an empty list.
		ArrayList lDataList = null;
		String[] lDataArr = null;
		Element lRootElement = null, lResponseElement = null, lStatusElement = null, lDataElement = null;
		Document lDocument = null;
		String lStatus = "";
		_logger.debug("before getting XML request");
		// escape the ampersand so the value can be placed in the XML request
		if(null!=pRequestData&&null!=pRequestData[7]&&!("").equals(pRequestData[7])){
			if(pRequestData[7].contains("&")){
				pRequestData[7] = pRequestData[7].replaceAll("&", "&amp;");
			}
		}
		lDocument = getDocumentByStream(getItemQOHRequestXMLStr(pRequestData));
		_logger.debug("after getting XML request");
		if (lDocument != null) {
			lDataList = new ArrayList<>();
			// get root element
			lRootElement = lDocument.getRootElement();
			lResponseElement = lRootElement.getChild("RESPONSE");
			lStatusElement = lResponseElement.getChild("STATUS");
			lStatus = lStatusElement.getText();
			if ((lStatus != null) && (lStatus.trim().length() > 0)
					&& lStatus.trim().equalsIgnoreCase("1")) {
				lDataArr = new String[12];
				// get the data
				lDataElement = lResponseElement.getChild("DATA");
				List lLIElemList = lDataElement.getChildren("LI");
				if ((lLIElemList != null) && (!lLIElemList.isEmpty()) ) {
					Element lTempElement = null;
					for (int lCtr = 0; lCtr < lLIElemList.size(); lCtr++) {
						lTempElement = (Element) lLIElemList.get(lCtr);
						if (lTempElement != null) {
							// Each LI gets a new array, so rows already added to the list are
							// never overwritten.
							lDataArr = new String[12];
							lDataArr[0] = lTempElement.getChild("ITEMID").getTextTrim();
							lDataArr[1] = lTempElement.getChild("UPC").getTextTrim();
							lDataArr[2] = lTempElement.getChild("SP").getTextTrim();
							lDataArr[3] = lTempElement.getChild("DISCID").getTextTrim();
							lDataArr[4] = (lTempElement.getChild("DISCRATE").getTextTrim());
							lDataArr[5] = lTempElement.getChild("TAXID").getTextTrim();
							lDataArr[6] = (lTempElement.getChild("TAXRATE1").getTextTrim());
							lDataArr[7] = (lTempElement.getChild("TAXRATE2").getTextTrim());
							lDataArr[8] = (lTempElement.getChild("DEPENDENT").getTextTrim());
							lDataArr[9] = lTempElement.getChild("MINTAXABLE").getTextTrim();
							lDataArr[10] = lTempElement.getChild("ITEMNAME").getTextTrim();
							// The quantity on hand is stored last, at index 11, after the item
							// name.
							lDataArr[11] = lTempElement.getChild("QOH").getTextTrim();
							lDataList.add(lDataArr);
						}
					}
				}
			}
		}
		return lDataList;
	
	}	
}
