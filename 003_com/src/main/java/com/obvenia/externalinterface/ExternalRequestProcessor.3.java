package com.obvenia.externalinterface;
import com.obvenia.externalinterface.rest.api.RestfulWebServices;
import com.obvenia.externalinterface.rest.api.RestfulWebServicesException;
import com.obvenia.paymentgateway.AuthorizeDotNet;
import com.obvenia.paymentgateway.AuthorizeDotNetRequest;
import com.obvenia.pos.configuration.InstallSetup;
import com.obvenia.utilities.EncryptDecrypt;

import java.io.IOException;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.List;

import org.jdom.Document;
import org.jdom.Element;
import org.jdom.JDOMException;
import org.jdom.input.SAXBuilder;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.xml.sax.InputSource;

public class ExternalRequestProcessor{
	private static final Logger _logger = LoggerFactory.getLogger(ExternalRequestProcessor.class);
	private static String sRequestUrl;

	/**
	 * Legacy Redfin credit card request. The query string is assembled and logged
	 * step by step, but no request is sent and the returned array stays empty.
	 * lAuthorizeDotNet: It contains MerchantURL, MerchantUserName and Merchant Password.
	 * lRequest: Card number, expiry date and amount.
	 * sale: Transaction Type.
	 * register: Register Number.
	 * force: Forced transaction.
	 * entrymode: Entry mode.
	 * PNRefnum: Payment reference number.
	 * magdata: Track 2 Data.
	 * cardholdername: Name of the card holder.
	 */
	 @Deprecated
	public static String[] getRedFinDataOld(AuthorizeDotNet lAuthorizeDotNet,AuthorizeDotNetRequest lRequest, String sale, String register, boolean force, String entrymode, String PNRefnum, String magdata, String cardholdername) throws IOException{
		_logger.debug("Get Redfin Data for AuthorizeDotNetRequest -> "+lRequest.toString()+"<<<<<>>>>> sale = "+sale+", register = "+register+", force = "+force+", PNRefnum = "+PNRefnum+", magdata = <Not Printed for Security Reasons>, cardholdername = "+cardholdername);
		final String url=lAuthorizeDotNet.MerchantUrl + "/ProcessCreditCard";
		_logger.debug("Merchant URL used to processCreditCard ->> "+url);
		// Both entries stay null, because nothing below fills them.
		String[] result=new String[2];
		final String userName=lAuthorizeDotNet.MerchantLoginName;
		final String password=lAuthorizeDotNet.MerchantTransactionKey;
		String transactionType = sale;
		String cardnum = lRequest.getTransactionCardNumber();
		String expdate = lRequest.getTransactionCardExpiryDate();
		String amount = lRequest.getTransactionAmount();
		String extdata= "";

		String queryString = "UserName="+userName+"&Password="+password+
				"&TransType="+transactionType+
				"&CardNum="+cardnum+
				"&ExpDate="+expdate+
				"&MagData="+magdata+
				"&NameOnCard="+cardholdername+
				"&Amount="+amount+
				"&InvNum="+
				"&PNRef="+PNRefnum+
				"&Zip="+
				"&Street="+
				"&CVNum="+
				"&ExtData="+extdata;
		// The tags are appended directly after ExtData with no separator. RegisterNum appears only
		// for a non-null register, Force always appears as T or F, and EntryMode is upper-cased
		// and added only when non-blank.
		if(register!=null){
			String registerNumTag = "<RegisterNum>"+ register.trim() +"</RegisterNum>";
			_logger.debug("RegisterNum Appended ->> "+registerNumTag);
			queryString += registerNumTag;
		}
		
		String forceTag = "<Force>"+ (force==true?"T":"F") +"</Force>";
		_logger.debug("Force Appended ->> "+forceTag);
		queryString += forceTag;
		
		if(entrymode!=null && entrymode.trim().length()>0){
			String entryModeValue = (entrymode.toUpperCase());
			String entryModeStringValue = "<EntryMode>"+entryModeValue+"</EntryMode>";
			_logger.debug("Entry Mode Appended ->> "+entryModeStringValue);
			queryString += entryModeStringValue;
		}
		
		
		_logger.debug("PostMethod to create with the URL ->> "+url);
		_logger.debug("Query is split into &. Every parameter is part of a NameValuePair... ");
		_logger.debug("Set the request body...");
		_logger.debug("8");
		_logger.debug("End of getting data from redfin...");

		return result;
	}
	
	/**
	 * Legacy gift card processing. The request data is built but no request is sent,
	 * and the returned array stays empty.
	 */

	@Deprecated
	public static String[] processGiftCard(String userName,String password,String url, String cardnum, String amount,  String expdate, String transactionType, String register){
		url= url + "/ProcessGiftCard";
		// Both entries stay null on return.
		String[] result=new String[2];
		final String invnum = "1001";
		
		String postData = "UserName="+userName+"&Password="+password+
				"&TransType="+transactionType+
				"&CardNum="+cardnum+
				"&ExpDate="+expdate+
				"&Amount="+amount+
				"&InvNum="+register.trim()+
				"&PNRef="+
				"&MagData="+
				"&ExtData=";

		
		_logger.debug("5");
		_logger.debug("6");
		_logger.debug("7");
		_logger.debug("8");
		_logger.debug("9");
		Document lDocument = null;
		SAXBuilder lSAXBuilder=new SAXBuilder();
		try{
			lDocument = lSAXBuilder.build(new InputSource(new StringReader("")));
			Element ele = lDocument.getRootElement();
			_logger.debug("root "+ ele.getName());
		}catch (JDOMException ex) {
			_logger.error(ex.getMessage(),ex);
		} catch (IOException e) {
			e.printStackTrace();
		}
	
		_logger.debug("Result >>>>>>>>>>>>>>>>>>>>>>>>> "+result.toString());
		
		return result;
	}

	private Document getDocumentByStream(String pParams) {

		Document lDocument = null;
		String logParam = null;
		_logger.debug( "Inside RestfulWebServicesException  getDocumentByStream method " );
		// In training mode the server is never contacted and the connection status is left
		// untouched.
		if(InstallSetup.APP_MODE!=null && InstallSetup.APP_MODE.equalsIgnoreCase("training")){		 
			lDocument=null;
		} else {

			try {   

				/** Password Encryption Related Code*/			
				if (pParams!=null && !"".equals(pParams)){
					logParam = pParams; 
					int startPassword = 0;
					int endPassword = 0;
					String passwordStartRegex = "<PASS>";
					String passwordEndRegex = "</PASS>";
					String passwordTag1 = null;
					String passwordTag = null;
					// The text between the last <PASS> and the first </PASS> is encrypted, and
					// that encrypted form is what gets sent, not only logged. A non-empty request
					// without both tags makes substring throw, which the generic catch turns into
					// status -1 and a null document.
					startPassword = pParams.lastIndexOf(passwordStartRegex);
					endPassword = pParams.indexOf(passwordEndRegex);			
					String encryptedpassword = EncryptDecrypt.encrypString(pParams.substring(startPassword+passwordStartRegex.length(), endPassword));		 
					passwordTag = pParams.substring(startPassword, endPassword+passwordEndRegex.length());		 
					// Every occurrence of the plain password inside the tag is swapped, so the tag
					// keeps its markup and only its content changes.
					passwordTag1 = passwordTag.replace(logParam.substring(startPassword+passwordStartRegex.length(), endPassword), encryptedpassword);		 
					logParam = logParam.replace(passwordTag, passwordTag1);
				} 

				// A null or blank request returns null before any call, also without changing the
				// connection status.
				if (pParams==null || pParams.trim().length()==0){
					return null;
				}        
				SAXBuilder lSAXBuilder=null;
				lDocument = null;
				lSAXBuilder = new SAXBuilder();
				// Do not resolve external entities or DTDs in the server response
				lSAXBuilder.setFeature("http://xml.org/sax/features/external-general-entities", false);
				lSAXBuilder.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
				lSAXBuilder.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);

				String lResponseStr = RestfulWebServices.getRestfulWebServices().processXmlRequest(sRequestUrl, logParam);
				// A null or blank response, or one reporting a database connection error, yields a
				// null document and marks the connection as unavailable (-1).
				if(lResponseStr != null && lResponseStr.trim().length() >0 && !lResponseStr.contains("DATA BASE CONNECTION ERROR")){
					//QOH responses may hold raw ampersands that would break the XML parsing
					if(lResponseStr.contains("GetQOHData")){
						// This escapes every ampersand, including ones already written as
						// entities, and applies only to responses mentioning GetQOHData.
						lResponseStr = lResponseStr.replaceAll("&", "&amp;");
					}
					lDocument = lSAXBuilder.build(new InputSource(new StringReader(lResponseStr)));
					//If all goes well then set DB connection available
					setCasConnectionStatus(1);
				} else {							
					if(lResponseStr != null && lResponseStr.equals("")){
						_logger.error( "RestfulWebServicesException get response that have some database connection related error while processing the request" );
						setCasConnectionStatus(-1);
					} else {
						_logger.error( "RestfulWebServicesException get response that have some database connection related error while processing the request" );
						setCasConnectionStatus(-1);
					}
				}
			} catch (RestfulWebServicesException ex) {
				_logger.error("RestfulWebServicesException thrown in getDocumentByStream method due to:",ex);			
				setCasConnectionStatus(-1);
			} catch (Exception ex) {				
				ex.printStackTrace();
				_logger.error("Exception thrown in getDocumentByStream method due to:",ex);
				setCasConnectionStatus(-1);
			} 
		}
		return lDocument;
	}
	
	/**
	 * This method gives the String list with zipcode,city and state
	 * @param pReqData
	 * @return StringBuffer
	 */
	
	
	public StringBuffer getCityStateStr(String[] pReqData){
		StringBuffer lDataStr = new StringBuffer();
		_logger.debug("before getting XML request for City and State");	
		Document lDocument = getDocumentByStream(getZIPDataXMLStr(pReqData));
		_logger.debug("after getting XML request");			
		// An empty buffer is returned when there is no document or STATUS is not "1". RESPONSE,
		// STATUS and the DATA children are assumed present once a document exists.
		if(lDocument != null ){
			Element lRootElement = lDocument.getRootElement(); 
			Element lResponseElement = (Element)lRootElement.getChild("RESPONSE");
			Element lStatusElement = (Element)lResponseElement.getChild("STATUS");
			String lStatus = lStatusElement.getText();
			if(lStatus != null && lStatus.trim().length() >0 && lStatus.trim().equalsIgnoreCase("1")){
				//Get DATA Element
				Element lDataElement = (Element)lResponseElement.getChild("DATA");
				// The result has the form ZIPCODE#CITY#STATE, for example "12345#Springfield#IL".
				lDataStr.append((lDataElement.getChild("ZIPCODE")).getTextTrim());
				lDataStr.append("#");	
				lDataStr.append((lDataElement.getChild("CITY")).getTextTrim());
				lDataStr.append("#");
				lDataStr.append((lDataElement.getChild("STATE")).getTextTrim());
			}
		}
		return lDataStr;

	}
	public ArrayList getAllTxnInfo(String[] pReqData){
		ArrayList lDataList = new ArrayList();
		ArrayList lDataList1 = new ArrayList();
		_logger.debug("before getting XML request for customer information");	
		String reqXmlData = getAllTxnXMLStr(pReqData);
		Document lDocument = getDocumentByStream(reqXmlData);
		_logger.debug("after getting XML request");			
		if(lDocument != null ){
			Element lRootElement = lDocument.getRootElement(); 
			Element lResponseElement = (Element)lRootElement.getChild("RESPONSE");
			Element lStatusElement = (Element)lResponseElement.getChild("STATUS");
			String lStatus = lStatusElement.getText();
			if(lStatus != null && lStatus.trim().length() >0 && lStatus.trim().equalsIgnoreCase("1")){
				//Get DATA Element
				Element lDataElement = (Element)lResponseElement.getChild("DATA");
				//Get PURCHASETRANSACTIONS Element
				Element lPurElemnt  = (Element)lDataElement.getChild("PURCHASETRANSACTIONS");
				List lElemListLI = lPurElemnt.getChildren("LI");
				if(lElemListLI != null && lElemListLI.size() >0 ){
					Element lTempElement = null;
					String lDataString[] = null;
					// Each LI becomes one String[4] of transaction number, date, amount and pay
					// mode. A missing child becomes "" so every slot is non-null.
					for(int lCtr = 0 ; lCtr < lElemListLI.size() ; lCtr++){
						lTempElement = (Element)lElemListLI.get(lCtr);
						lDataString = new String[4];
						if(lTempElement != null){
							//Transaction number, date, amount and pay mode
							if(lTempElement.getChild("TRANSACTIONNUMBER") != null){
								lDataString[0] = lTempElement.getChild("TRANSACTIONNUMBER").getText();
							} else {
								lDataString[0] = "";
							}
							if(lTempElement.getChild("TRANSACTIONDATE") != null){
								lDataString[1] = lTempElement.getChild("TRANSACTIONDATE").getText();
							} else {
								lDataString[1] = "";
							}
							if(lTempElement.getChild("TRANSACTIONAMOUNT")!= null){
								lDataString[2] = lTempElement.getChild("TRANSACTIONAMOUNT").getText();
							} else{
								lDataString[2] = "";
							}
							if(lTempElement.getChild("PAYMODE")!= null){
								lDataString[3] = lTempElement.getChild("PAYMODE").getText();
							} else{
								lDataString[3] = "";
							}

							lDataList1.add(lDataString);
							
						}
					}

				}
			}
		}
		// This list is empty when the status is not "1" or there are no LI entries.
		return lDataList1;	
	}
}
