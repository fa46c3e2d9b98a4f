package com.obvenia.externalinterface;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.jdom.Document;
import org.jdom.Element;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Reads CAS responses, each shaped as a root holding RESPONSE, with STATUS and then DATA or ERROR,
 * and turns them into lists, maps or strings. Every method treats only a trimmed STATUS of "1" as
 * success.
 */
public class ExternalRequestProcessor{
	private static final Logger _logger = LoggerFactory
			.getLogger(ExternalRequestProcessor.class);
	/**
	 * Returns one DRIVING_LICENSE value per row read. Any exception inside the try, such as a
	 * missing element or a non-numeric ROWCOUNT, is logged and not rethrown. In that case the
	 * caller gets the rows collected so far, or an empty list.
	 */
	public ArrayList getDrivingLicenseFromCAS(String [] pRequestData)throws Exception{		
		ArrayList transList=new ArrayList();
		 Element lRootElement, lResponseElement, lStatusElement, lDataElement,lrowElement;
		try{
			Document lDocument = getDocumentByStream(getDrivingLicenseRequestXMLStr(pRequestData));
			int i=0;
			if(lDocument != null)
			{
				lRootElement = lDocument.getRootElement();
				lResponseElement = lRootElement.getChild("RESPONSE");
				lStatusElement = lResponseElement.getChild("STATUS");
				String lStatus = lStatusElement.getText();
				 // Data is read only when the trimmed STATUS is "1", so " 1 " passes and "01" does
				 // not. Any other status yields an empty list.
				 if(lStatus!= null && lStatus.trim().length() > 0 && lStatus.trim().equalsIgnoreCase("1"))
				{
					 String drivingLicense=null;
					 lDataElement = lResponseElement.getChild("DATA");
					 Element lrowcount =(Element) lDataElement.getChild("ROWCOUNT");
					 // A ROWCOUNT that is not a number throws NumberFormatException, which the
					 // catch below turns into a log entry.
					 i=Integer.parseInt(lrowcount.getTextTrim());
					for(int j=1;j<i;j++){
						String[] lItemData = new String[15];
					lrowElement = lDataElement.getChild("ROW"+j);
					Element drivingLicenseElement = lrowElement.getChild("DRIVING_LICENSE");
						
						if(drivingLicenseElement.getTextTrim() != null && drivingLicenseElement.getTextTrim().length() > 0 ){
							drivingLicense=drivingLicenseElement.getTextTrim();
						
						}
						transList.add(drivingLicense);
				 }
				}
				
			}
		}catch(Exception e){
			_logger.error("ERROR THROWN WHEN FETCHING DATA FROM CAS IN getAllTransactionDataFromCAS METHOD" +e);
		}
		return transList;
	}
	
	/**
	 * Returns one CUSTOMER_NUMBER per row read, with a blank value stored as null. Errors are
	 * logged and swallowed in the same way as the other list readers.
	 */
	public ArrayList getDwollaIdFromCAS(String [] pRequestData)throws Exception{		
		ArrayList DwollaIdList=new ArrayList();
		 Element lRootElement, lResponseElement, lStatusElement, lDataElement,lrowElement;
		try{
			Document lDocument = getDocumentByStream(getDwollaIdRequestXMLStr(pRequestData));
			int i=0;
			if(lDocument != null)
			{
				lRootElement = lDocument.getRootElement();
				lResponseElement = lRootElement.getChild("RESPONSE");
				lStatusElement = lResponseElement.getChild("STATUS");
				String lStatus = lStatusElement.getText();
				 if(lStatus!= null && lStatus.trim().length() > 0 && lStatus.trim().equalsIgnoreCase("1"))
				{
					 String customerNumber=null;
					 lDataElement = lResponseElement.getChild("DATA");
					 Element lrowcount =(Element) lDataElement.getChild("ROWCOUNT");
					 i=Integer.parseInt(lrowcount.getTextTrim());
					for(int j=1;j<i;j++){
						customerNumber=null;
						lrowElement = lDataElement.getChild("ROW"+j);
					Element dwollaIDElement = lrowElement.getChild("CUSTOMER_NUMBER");
						
						if(dwollaIDElement.getTextTrim() != null && dwollaIDElement.getTextTrim().length() > 0 ){
							customerNumber=dwollaIDElement.getTextTrim();
						
						}else{
							customerNumber=null;
						}
						DwollaIdList.add(customerNumber);
				 }
				}
				
			}
		}catch(Exception e){
			_logger.error("ERROR THROWN WHEN FETCHING DATA FROM CAS IN getAllTransactionDataFromCAS METHOD" +e);
		}
		return DwollaIdList;
	}
	
	
	/**
	 * Returns one CUSTOMER_EMAIL per row read, with a blank value stored as null. Errors are
	 * logged and swallowed.
	 */
	public ArrayList getCustomerEmailFromCAS(String [] pRequestData)throws Exception{		
		ArrayList customerEamilList=new ArrayList();
		 Element lRootElement, lResponseElement, lStatusElement, lDataElement,lrowElement;
		try{
			Document lDocument = getDocumentByStream(getCustomerEmailRequestXMLStr(pRequestData));
			int i=0;
			if(lDocument != null)
			{
				lRootElement = lDocument.getRootElement();
				lResponseElement = lRootElement.getChild("RESPONSE");
				lStatusElement = lResponseElement.getChild("STATUS");
				String lStatus = lStatusElement.getText();
				 if(lStatus!= null && lStatus.trim().length() > 0 && lStatus.trim().equalsIgnoreCase("1"))
				{
					 String customerEamil=null;
					 lDataElement = lResponseElement.getChild("DATA");
					 Element lrowcount =(Element) lDataElement.getChild("ROWCOUNT");
					 i=Integer.parseInt(lrowcount.getTextTrim());
					for(int j=1;j<i;j++){
					 customerEamil=null;
					lrowElement = lDataElement.getChild("ROW"+j);
					Element customerEamilElement = lrowElement.getChild("CUSTOMER_EMAIL");
						
						if(customerEamilElement.getTextTrim() != null && customerEamilElement.getTextTrim().length() > 0 ){
							customerEamil=customerEamilElement.getTextTrim();
						
						}else{
							customerEamil=null;
						}
						customerEamilList.add(customerEamil);
				 }
				}
				
			}
		}catch(Exception e){
			_logger.error("ERROR THROWN WHEN FETCHING DATA FROM CAS IN getAllTransactionDataFromCAS METHOD" +e);
		}
		return customerEamilList;
	}
	
	
	/**
	 * Returns one flat list with four entries per row, in the order CUSTOMER_ID, EMAIL_ID,
	 * GO_GREEN_STATUS, GO_GREEN. Callers must step through it in groups of four, so the order of
	 * the adds below has to stay as it is.
	 */
	public ArrayList getGoGreenStatusFromCAS(String [] pRequestData)throws Exception{		
		ArrayList customerEamilList=new ArrayList();
		 Element lRootElement, lResponseElement, lStatusElement, lDataElement,lrowElement;
		try{
			Document lDocument = getDocumentByStream(getGoGreenStatusRequestXMLStr(pRequestData));
			int i=0;
			if(lDocument != null)
			{
				lRootElement = lDocument.getRootElement();
				lResponseElement = lRootElement.getChild("RESPONSE");
				lStatusElement = lResponseElement.getChild("STATUS");
				String lStatus = lStatusElement.getText();
				 if(lStatus!= null && lStatus.trim().length() > 0 && lStatus.trim().equalsIgnoreCase("1"))
				{
					 String customerid=null,email=null,status=null,gogreen=null;
					 lDataElement = lResponseElement.getChild("DATA");
					 Element lrowcount =(Element) lDataElement.getChild("ROWCOUNT");
					 i=Integer.parseInt(lrowcount.getTextTrim());
					for(int j=1;j<i;j++){
					  // The values are reset for each row so that a blank field is never filled
					  // from the previous row.
					  customerid=null;email=null;status=null;gogreen=null;
					lrowElement = lDataElement.getChild("ROW"+j);
					Element customerIDElement = lrowElement.getChild("CUSTOMER_ID");		
					if(customerIDElement.getTextTrim() != null && customerIDElement.getTextTrim().length() > 0 ){
						customerid=customerIDElement.getTextTrim();
					
					}else{
						customerid=null;
					}
					customerEamilList.add(customerid);

					Element emailElement = lrowElement.getChild("EMAIL_ID");		
					if(emailElement.getTextTrim() != null && emailElement.getTextTrim().length() > 0 ){
						email=emailElement.getTextTrim();
					
					}else{
						email=null;
					}
					customerEamilList.add(email);

					Element statusElement = lrowElement.getChild("GO_GREEN_STATUS");		
					if(statusElement.getTextTrim() != null && statusElement.getTextTrim().length() > 0 ){
						status=statusElement.getTextTrim();
					
					}else{
						status=null;
					}
					customerEamilList.add(status);

					Element gogreenElement = lrowElement.getChild("GO_GREEN");		
					if(gogreenElement.getTextTrim() != null && gogreenElement.getTextTrim().length() > 0 ){
						gogreen=gogreenElement.getTextTrim();
					
					}else{
						gogreen=null;
					}
					customerEamilList.add(gogreen);
							
				 }
				}
				
			}
		}catch(Exception e){
			_logger.error("ERROR THROWN WHEN FETCHING DATA FROM CAS IN getAllTransactionDataFromCAS METHOD" +e);
		}
		return customerEamilList;
	}
	
	/**
	 * Each row becomes a String[6] with the fields TRANSACTION_NUM, DATE, AMOUNT, FIRST_NAME,
	 * LAST_NAME, PAYMODE, at indexes 0 to 5. A blank field is stored as null.
	 */
	public ArrayList<String[]> getTransactionsFromCAS(String [] pRequestData)throws Exception{		
		ArrayList<String[]> transactionList=new ArrayList<String[]>();
		 Element lRootElement, lResponseElement, lStatusElement, lDataElement,lrowElement;
		try{
			Document lDocument = getDocumentByStream(getTransactionRequestXMLStr(pRequestData));
			int i=0;
			if(lDocument != null)
			{
				lRootElement = lDocument.getRootElement();
				lResponseElement = lRootElement.getChild("RESPONSE");
				lStatusElement = lResponseElement.getChild("STATUS");
				String lStatus = lStatusElement.getText();
				 if(lStatus!= null && lStatus.trim().length() > 0 && lStatus.trim().equalsIgnoreCase("1"))
				{
					String transactionNum = null,date = null,amount=null,firstName=null,lastName=null,payMode=null;
					lDataElement = lResponseElement.getChild("DATA");
					Element lrowcount =(Element) lDataElement.getChild("ROWCOUNT");
					i=Integer.parseInt(lrowcount.getTextTrim());
					for(int j=1;j<i;j++){					
					// A new array is made for each row because the list keeps a reference to each
					// array. Reusing one array would make every entry show the last row.
					String[] data = new String[6];
					transactionNum = null;
					date = null;
					amount=null;
					firstName=null;
					lastName=null;
					payMode=null;
					lrowElement = lDataElement.getChild("ROW"+j);
					Element transNumElement = lrowElement.getChild("TRANSACTION_NUM");									
					if(transNumElement.getTextTrim() != null && transNumElement.getTextTrim().length() > 0 ){
						transactionNum=transNumElement.getTextTrim();
					
					}else{
						transactionNum=null;
					}
					data[0]=transactionNum;
					
					Element dateElement = lrowElement.getChild("DATE");		
					if(dateElement.getTextTrim() != null && dateElement.getTextTrim().length() > 0 ){
						date=dateElement.getTextTrim();
					
					}else{
						date=null;
					}
					data[1]=date;
					
					Element amountElement = lrowElement.getChild("AMOUNT");		
					if(amountElement.getTextTrim() != null && amountElement.getTextTrim().length() > 0 ){
						amount=amountElement.getTextTrim();
					
					}else{
						amount=null;
					}
					data[2]=amount;
					
					Element firstNameElement = lrowElement.getChild("FIRST_NAME");		
					if(firstNameElement.getTextTrim() != null && firstNameElement.getTextTrim().length() > 0 ){
						firstName=firstNameElement.getTextTrim();
					
					}else{
						firstName=null;
					}
					data[3]=firstName;
					
					Element lastNameElement = lrowElement.getChild("LAST_NAME");		
					if(lastNameElement.getTextTrim() != null && lastNameElement.getTextTrim().length() > 0 ){
						lastName=lastNameElement.getTextTrim();
					
					}else{
						lastName=null;
					}
					data[4]=lastName;

					Element paymodeElement = lrowElement.getChild("PAYMODE");		
					if(paymodeElement.getTextTrim() != null && paymodeElement.getTextTrim().length() > 0 ){
						payMode=paymodeElement.getTextTrim();
					
					}else{
						payMode=null;
					}
					data[5]=payMode;
						
							transactionList.add(data);						
				 }
				}
				
			}
		}catch(Exception e){
			_logger.error("ERROR THROWN WHEN FETCHING DATA FROM CAS IN getAllTransactionDataFromCAS METHOD" +e);
		}
		return transactionList;
	}
	/**
	 * Groups item lines by the TXNNOS value, keeping each transaction's lines in document order.
	 * Each entry is {ITEMID, QTY, BIN}. For example, two LI elements with TXNNOS "T1" give the key
	 * "T1" mapped to two arrays. If STATUS is not "1", the map is empty. Unlike the list readers,
	 * this method has no try block, so a missing child element or any other exception reaches the
	 * caller.
	 */
	public HashMap<String, ArrayList<String[]>> getReciveFromCAS(String[] pRequestData) throws Exception {		
		HashMap<String, ArrayList<String[]>> lMap = new HashMap<String, ArrayList<String[]>>();
		ArrayList<String[]> lDataList = new ArrayList<String[]>();
		Element lRootElement, lResponseElement, lStatusElement, lDataElement;
		_logger.debug("before getting XML request");
		Document lDocument = getDocumentByStream(getRecieveRequestXMLStr(pRequestData));
		_logger.debug("after getting XML request");
		List lLIElementList = null;
		String[] lData=null;
		if (lDocument != null) {
			lRootElement = lDocument.getRootElement();
			lResponseElement = lRootElement.getChild("RESPONSE");
			lStatusElement = lResponseElement.getChild("STATUS");
			String lStatus = lStatusElement.getText();
			if(lStatus!= null && lStatus.trim().length() > 0 && lStatus.trim().equalsIgnoreCase("1")){
				lDataElement = lResponseElement.getChild("DATA");
				lLIElementList = lDataElement.getChildren("LI");			
				if (lLIElementList != null && lLIElementList.size() > 0) {
					Element lTempElement = null;
					for(int lCtr=0;lCtr < lLIElementList.size();lCtr++){
						lTempElement = (Element)lLIElementList.get(lCtr);
						if(lTempElement != null) {
							String lTxnNum = lTempElement.getChild("TXNNOS").getTextTrim();
							String lItemID = lTempElement.getChild("ITEMID").getTextTrim();
							String lQty = lTempElement.getChild("QTY").getTextTrim();
							String lBin = lTempElement.getChild("BIN").getTextTrim();
							// Fetching the existing list and appending to it keeps earlier lines
							// of the same transaction. The put afterwards is needed only when the
							// list is new.
							if(lMap.containsKey(lTxnNum)){
								lDataList = lMap.get(lTxnNum);
							}else{
								lDataList = new ArrayList<String[]>();	
							}
							// A fresh array is made for each line for the same reason: the stored
							// lists hold references to these arrays.
							lData=new String[3];
							lData[0]=lItemID;
							lData[1]=lQty;
							lData[2]=lBin;
							lDataList.add(lData);
							lMap.put(lTxnNum,lDataList);
						}
					}
				}
				
			}
		} else {
			// "--1" marks that no response document was received
			lMap.put("--1", new ArrayList<String[]>());
		}
		return lMap;
	}
	
	/**
	 * Returns null when no document comes back. Otherwise it returns a list, which stays empty
	 * unless STATUS is "1". When STATUS is "1", the list always holds exactly three lists, in the
	 * order STORE, VSTORE, WAREHOUSE, and a list is empty when its section is absent. Callers
	 * index by that position.
	 */
	public ArrayList<ArrayList<String[]>> getStoreWareHouseList(String[] pRequestData) throws Exception {		
		ArrayList<ArrayList<String[]>> lDataList = null;		
		ArrayList<String[]> lSDataList = null;
		ArrayList<String[]> lVSDataList = null;
		ArrayList<String[]> lWDataList = null;
		Element lRootElement, lResponseElement, lStatusElement, lDataElement;
		_logger.debug("before getting XML request");
		Document lDocument = getDocumentByStream(getSWRequestXMLStr(pRequestData));
		_logger.debug("after getting XML request");
		List lStoreList = null;
		String[] lData=null;
		Element lSDataElement,lVSDataElement,lWDataElement;
		if (lDocument != null) {
			lDataList = new ArrayList<ArrayList<String[]>>();
			lSDataList = new ArrayList<String[]>();
			lVSDataList = new ArrayList<String[]>();
			lWDataList = new ArrayList<String[]>();
			lRootElement = lDocument.getRootElement();
			lResponseElement = lRootElement.getChild("RESPONSE");
			lStatusElement = lResponseElement.getChild("STATUS");
			String lStatus = lStatusElement.getText();
			if(lStatus!= null && lStatus.trim().length() > 0 && lStatus.trim().equalsIgnoreCase("1")){
				lDataElement = lResponseElement.getChild("DATA");
				lSDataElement = lDataElement.getChild("STORE");	
				if (lSDataElement != null) {
					lStoreList = lSDataElement.getChildren("LI");
					if (lStoreList != null && lStoreList.size() > 0) {
						Element lTempElement = null;
						for(int lCtr=0;lCtr < lStoreList.size();lCtr++){
							lTempElement = (Element)lStoreList.get(lCtr);
							if(lTempElement != null) {
								String lTxnNum = lTempElement.getText();
								// The LI text is split on commas without trimming, and
								// String.split drops trailing empty fields. For example,
								// "12,Main,," yields {"12","Main"}, so arrays can be shorter than
								// the number of commas suggests.
								String[] ltemdata=lTxnNum.split(",");
								lSDataList.add(ltemdata);
							}
						}
					}
				}
				// This is added even when STORE is absent, so the VSTORE and WAREHOUSE positions
				// do not shift.
				lDataList.add(lSDataList);
				lVSDataElement = lDataElement.getChild("VSTORE");	
				if (lVSDataElement != null) {
					lStoreList = lVSDataElement.getChildren("LI");
					if (lStoreList != null && lStoreList.size() > 0) {
						Element lTempElement = null;
						for(int lCtr=0;lCtr < lStoreList.size();lCtr++){
							lTempElement = (Element)lStoreList.get(lCtr);
							if(lTempElement != null) {
								String lTxnNum = lTempElement.getText();
								String[] ltemdata=lTxnNum.split(",");
								lVSDataList.add(ltemdata);
							}
						}
					}
				}
				lDataList.add(lVSDataList);
				lWDataElement = lDataElement.getChild("WAREHOUSE");	
				if (lWDataElement != null) {
					lStoreList = lWDataElement.getChildren("LI");
					if (lStoreList != null && lStoreList.size() > 0) {
						Element lTempElement = null;
						for(int lCtr=0;lCtr < lStoreList.size();lCtr++){
							lTempElement = (Element)lStoreList.get(lCtr);
							if(lTempElement != null) {
								String lTxnNum = lTempElement.getText();
								String[] ltemdata=lTxnNum.split(",");
								lWDataList.add(ltemdata);
							}
						}
					}
				}
				lDataList.add(lWDataList);
				
			}
		}
		return lDataList;
	}
	
	/**
	 * On STATUS "1" this returns the LICKEY text. On any other status it returns ERRORDESC
	 * instead, so the two cases come back as the same type. Null means only that no document came
	 * back.
	 */
	public String getLicKeyFromCAS(String[] pRequestData) throws Exception {		
		String lKeyVal = null;
		Element lRootElement, lResponseElement, lStatusElement, lDataElement,lLicKeyIDElement;
		_logger.debug("before getting XML request");
		Document lDocument = getDocumentByStream(getLicKeyRequestXMLStr(pRequestData));
		_logger.debug("after getting XML request");
		if (lDocument != null) {
			lRootElement = lDocument.getRootElement();
			lResponseElement = lRootElement.getChild("RESPONSE");
			lStatusElement = lResponseElement.getChild("STATUS");
			String lStatus = lStatusElement.getText();
			if(lStatus!= null && lStatus.trim().length() > 0 && lStatus.trim().equalsIgnoreCase("1")){
				lKeyVal = new String();
				lDataElement = lResponseElement.getChild("DATA");
				lLicKeyIDElement = lDataElement.getChild("LICKEY");
				lKeyVal=lLicKeyIDElement.getTextTrim();
			}else{
				// A non-success response must carry ERROR/ERRORDESC. Otherwise getChild yields
				// null and the next line throws, and the exception is not caught here.
				lDataElement = lResponseElement.getChild("ERROR");
				lLicKeyIDElement = lDataElement.getChild("ERRORDESC");
				lKeyVal=lLicKeyIDElement.getTextTrim();
			}
		}
		return lKeyVal;
	}
	
	/**
	 * Same contract as getLicKeyFromCAS, but it reads ISFIRST on success and ERRORDESC otherwise.
	 */
	public String getFirstLoginFromCAS(String[] pRequestData) throws Exception {		
		String lKeyVal = null;
		Element lRootElement, lResponseElement, lStatusElement, lDataElement,lLicKeyIDElement;
		_logger.debug("before getting XML request");
		Document lDocument = getDocumentByStream(getFirstLoginRequestXMLStr(pRequestData));
		_logger.debug("after getting XML request");
		if (lDocument != null) {
			lRootElement = lDocument.getRootElement();
			lResponseElement = lRootElement.getChild("RESPONSE");
			lStatusElement = lResponseElement.getChild("STATUS");
			String lStatus = lStatusElement.getText();
			if(lStatus!= null && lStatus.trim().length() > 0 && lStatus.trim().equalsIgnoreCase("1")){
				lKeyVal = new String();
				lDataElement = lResponseElement.getChild("DATA");
				lLicKeyIDElement = lDataElement.getChild("ISFIRST");
				lKeyVal=lLicKeyIDElement.getTextTrim();
			}else{
				lDataElement = lResponseElement.getChild("ERROR");
				lLicKeyIDElement = lDataElement.getChild("ERRORDESC");
				lKeyVal=lLicKeyIDElement.getTextTrim();
			}
		}
		return lKeyVal;
	}
	
	/**
	 * Returns the DATA/PATH text only when STATUS is "1". It returns null both when there is no
	 * document and when the status is anything else.
	 */
	public String getMasterTableSyncStatus(String[] pRequestData) throws Exception {		
		String lPath = null;
		Element lRootElement, lResponseElement, lStatusElement, lDataElement,lPathIDElement;
		_logger.debug("before getting XML request");
		Document lDocument = getDocumentByStream(getMasterTableSyncStatusXMLStr(pRequestData));
		_logger.debug("after getting XML request");
		if (lDocument != null) {
			lRootElement = lDocument.getRootElement();
			lResponseElement = lRootElement.getChild("RESPONSE");
			lStatusElement = lResponseElement.getChild("STATUS");
			String lStatus = lStatusElement.getText();
			if(lStatus!= null && lStatus.trim().length() > 0 && lStatus.trim().equalsIgnoreCase("1")){
				lPath = new String();
				lDataElement = lResponseElement.getChild("DATA");
				lPathIDElement = lDataElement.getChild("PATH");
				lPath=lPathIDElement.getTextTrim();
			}
		}
		return lPath;
	}
	
	/**
	 * Returns the DATA/SUPPORT text only when STATUS is "1", and null otherwise.
	 */
	public String getSupportKeyFromCAS(String[] pRequestData) throws Exception {		
		String lKeyVal = null;
		Element lRootElement, lResponseElement, lStatusElement, lDataElement,lSupportElement;
		_logger.debug("before getting XML request");
		Document lDocument = getDocumentByStream(getSupportRequestXMLStr(pRequestData));
		_logger.debug("after getting XML request");
		if (lDocument != null) {
			lRootElement = lDocument.getRootElement();
			lResponseElement = lRootElement.getChild("RESPONSE");
			lStatusElement = lResponseElement.getChild("STATUS");
			String lStatus = lStatusElement.getText();
			if(lStatus!= null && lStatus.trim().length() > 0 && lStatus.trim().equalsIgnoreCase("1")){
				lKeyVal = new String();
				lDataElement = lResponseElement.getChild("DATA");
				lSupportElement = lDataElement.getChild("SUPPORT");
				lKeyVal=lSupportElement.getTextTrim();
			}
		}
		return lKeyVal;
	}
	
}
