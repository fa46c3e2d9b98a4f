package com.obvenia.externalinterface;

import com.CylaLor.SmartPayments.Response;
import com.obvenia.externalinterface.rest.api.RestfulWebServices;
import com.obvenia.externalinterface.rest.api.RestfulWebServicesException;
import com.obvenia.paymentgateway.AuthorizeDotNet;
import com.obvenia.paymentgateway.AuthorizeDotNetRequest;
import com.obvenia.paymentgateway.cards.CardType;
import com.obvenia.paymentgateway.smartpayments.ProcessSmartPayments;
import com.obvenia.paymentgateway.smartpayments.SmartPaymentDebitCardRequest;
import com.obvenia.utilities.Constants;
import java.io.StringReader;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import org.jdom.Document;
import org.jdom.Element;
import org.jdom.input.SAXBuilder;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.xml.sax.EntityResolver;
import org.xml.sax.InputSource;

public class ExternalRequestProcessor {

	private  static final Logger _logger = LoggerFactory.getLogger(ExternalRequestProcessor.class);


	private static  String sRequestUrl = null;

	String serverDBLocation = null;
	String serverDBName = null;
	String serverDBUserName = null;
	String serverDBPassword = null;

	public static String jftId = "";
	public static String jftVendor = "";
	public static String jftName = "";
	public static String jftQty = "";
	public static String jftPrice = "";
	public static String jftStyle = "";
	public static String jftColor = "";
	public static String jftSize = "";
	public static String jftCostPrice = "";
	public static String jftSellingPrice = "";
	public static String jftBeginInventory = "";
	public static String jftPhyQty = "";
	public static String jftadjQty = "";
	public static String jftextendedadjcost = "";
	public static String jftItemId = "";
	public static String jftItemName = "";
	public static String jftQuantity = "";
	public static String jftCost = "";

	private static int casConnectionStatus = 0;

	static{
		StringBuffer urlofCAS = new StringBuffer(Constants.posConnectionDetails.getProperty("cas.protocol"));
		urlofCAS.append(Constants.posConnectionDetails.getProperty("cas.location") );
		urlofCAS.append(Constants.posConnectionDetails.getProperty("cas.port") == null?"":Constants.posConnectionDetails.getProperty("cas.port") );
		urlofCAS.append(Constants.posConnectionDetails.getProperty("cas.app.name"));
		urlofCAS.append(Constants.posConnectionDetails.getProperty("cas.datasynchronizer.uri"));
		sRequestUrl = urlofCAS.toString();
		_logger.info("Request URL ->> "+sRequestUrl+">>>>>>>");
	}

	public static Logger getLogger(){
		return _logger;
}

	public static Response getRedFinData(AuthorizeDotNet lAuthorizeDotNet,AuthorizeDotNetRequest lRequest,String sale,String register,boolean force,String entrymode, String PNRefnum, String magdata, String cardholdername){
		_logger.debug("Get Redfin Data for AuthorizeDotNetRequest -> {} <<<<<>>>>> sale = {}, register = {}, force = {}, PNRefnum = {}, magdata = <Not Printed for Security Reasons>, cardholdername = {}",lRequest.toString(),sale,register,force,PNRefnum,cardholdername);
		Response response = null;
		String[] result = new String[2];
		try{
			String url;
			url = lAuthorizeDotNet.MerchantUrl + "/ProcessCreditCard";
				_logger.debug("Merchant URL used to processCreditCard ->> "+url);

				  String	userName = lAuthorizeDotNet.MerchantLoginName;
				  String	password = lAuthorizeDotNet.MerchantTransactionKey;
				  String	transactionType = sale;
				 String  cardnum = lRequest.getTransactionCardNumber();
				 String  expdate = lRequest.getTransactionCardExpiryDate();
				 String  amount = lRequest.getTransactionAmount();
				 String queryString = "UserName="+userName+"&Password="+password+"&TransType="+transactionType
			+"&CardNum="+cardnum+"&ExpDate="+expdate+"&MagData="+magdata+"&NameOnCard="+cardholdername+"&Amount="+amount+"&InvNum="+
			"&PNRef="+PNRefnum+"&Zip="+
			"&Street="+
			"&CVNum="+
			"&ExtData=";

				StringBuilder buildExtData = new StringBuilder();
				if (register != null) {
					String registerNumTag = "<RegisterNum>"+register.trim()+"</RegisterNum>";
					_logger.debug("RegisterNum Appended ->> "+registerNumTag);
					buildExtData.append(registerNumTag);
					queryString += registerNumTag;
				}
				String forceTag = "<Force>"+(force ? "T" : "F" )+"</Force>";
				_logger.debug("Force Appended ->> "+forceTag);
				buildExtData.append(forceTag);
				queryString += forceTag;
				if (entrymode != null && entrymode.trim().length() >0){
					String entryModeValue = entrymode.toUpperCase();
					String entryModeStringValue = "<EntryMode>"+entryModeValue+"</EntryMode>";
					_logger.debug("Entry Mode Appended ->> "+entryModeStringValue);
					buildExtData.append(entryModeStringValue);
					queryString += entryModeStringValue;
				}

				ProcessSmartPayments.getInstance().initRedfinProxy();
				ProcessSmartPayments.getInstance().setSmartPaymentCreditCardRequest(getSmartPaymentCreditCardRequest( userName,  password,
		 transactionType,  cardnum,  expdate,  magdata,  cardholdername,  amount,  PNRefnum,
		 buildExtData.toString()));
				response = ProcessSmartPayments.getInstance().processCreditCardPayment();
				_logger.debug("PostMethod to create with the URL ->> "+url);
				 _logger.debug("Set the request body...");
				int lStatusCode = response.getResult();
				 String lResponseStr =response.getRespMSG();
					_logger.debug("Status of the request is >>>>>>>>>>>>>>>>>"+lStatusCode);
				result[0] = Integer.toString(lStatusCode);
				result[1] = lResponseStr;

				_logger.debug("Status Code:"+lStatusCode);
				_logger.debug("Response String:"+lResponseStr);
		}catch(Exception ex){
			_logger.error("Exception While Getting Response from Redfin...",ex);
			result = null;

		}finally{
			_logger.debug("End of getting data from redfin...");
		}

		return response;
	}
	private static String getTsysResponce(String strXml,String strUrl){
		String lResponseStr = "";
		try {
			_logger.debug("time checking for Tsys gateway");
			RestfulWebServices.TSYS_NORSE_REQUEST = true;
			lResponseStr = RestfulWebServices.getRestfulWebServices().processXmlRequest(strUrl,strXml);
			RestfulWebServices.TSYS_NORSE_REQUEST = false;
			_logger.debug("time checking for Tsys gateway");
		} catch (RestfulWebServicesException ex) {
			ex.printStackTrace();
		}
		return lResponseStr;
	}

	public static ArrayList getTsysFinData(AuthorizeDotNet lAuthorizeDotNet,AuthorizeDotNetRequest lRequest,String entryMode,String saleOrReturn, String CardCheck,SmartPaymentDebitCardRequest smartDebitCard){
		ArrayList lDataList = new ArrayList();
		CardType cardtype = new CardType();
		String strType = "";
		if(saleOrReturn.equalsIgnoreCase("sale")){
			strType = "SETTLE";
		}
		else{
			strType = "RETURN";
		}
		 try {


			  StringBuffer lTsysRequestBuffer = new StringBuffer();
			  DateFormat dateFormat = new SimpleDateFormat("MM/dd/yyyy HH:mm:ss");
			  Date date = new Date();
			  String strTrasAmount = lRequest.getTransactionAmount();
			  // the gateway expects the amount without a decimal point
			  if(strTrasAmount.contains("."))
			  {
				  strTrasAmount = strTrasAmount.replace(".","");
			  }

			    lTsysRequestBuffer.append("<InfoNox_Interface>");
			    lTsysRequestBuffer.append("<TransNox_API_Interface>");
			    lTsysRequestBuffer.append("<CardRQ>");
				lTsysRequestBuffer.append("<Device_Info>");
				lTsysRequestBuffer.append("<Merchant_ID>");
				lTsysRequestBuffer.append(lAuthorizeDotNet.strTSYSMerchantLoginID);
				lTsysRequestBuffer.append("</Merchant_ID>");
				lTsysRequestBuffer.append("<Device_ID>");
				lTsysRequestBuffer.append(lAuthorizeDotNet.strTSYSMerchantLoginID + "01");
				lTsysRequestBuffer.append("</Device_ID>");
				lTsysRequestBuffer.append("<Operator>");
				lTsysRequestBuffer.append(lAuthorizeDotNet.MerchantLoginName);
				lTsysRequestBuffer.append("</Operator>");
				lTsysRequestBuffer.append("<Password>");
				lTsysRequestBuffer.append(lAuthorizeDotNet.MerchantTransactionKey);
				lTsysRequestBuffer.append("</Password>");
				lTsysRequestBuffer.append("<Version>");
				lTsysRequestBuffer.append("001620|G001");
				lTsysRequestBuffer.append("</Version>");
				lTsysRequestBuffer.append("</Device_Info>");
				lTsysRequestBuffer.append("<Transaction_Info>");
				lTsysRequestBuffer.append("<Service_Code>");
				lTsysRequestBuffer.append(CardCheck.toUpperCase());
				lTsysRequestBuffer.append("</Service_Code>");
				lTsysRequestBuffer.append("<SubServiceCode>");
				lTsysRequestBuffer.append("AUTH");
				lTsysRequestBuffer.append("</SubServiceCode>");
				lTsysRequestBuffer.append("<Type>");
				lTsysRequestBuffer.append(strType);
				lTsysRequestBuffer.append("</Type>");
				lTsysRequestBuffer.append("<Requested_Amount>");
				lTsysRequestBuffer.append(strTrasAmount);
				lTsysRequestBuffer.append("</Requested_Amount>");
				lTsysRequestBuffer.append("<Amount>");
				lTsysRequestBuffer.append(strTrasAmount);
				lTsysRequestBuffer.append("</Amount>");
				lTsysRequestBuffer.append("<Time_Stamp>");
				lTsysRequestBuffer.append(dateFormat.format(date));
				lTsysRequestBuffer.append("</Time_Stamp>");
				lTsysRequestBuffer.append("<Payment_Mode>");
				lTsysRequestBuffer.append("<Mode>");
				lTsysRequestBuffer.append(CardCheck.toUpperCase()+"_CARD");
				lTsysRequestBuffer.append("</Mode>");
				lTsysRequestBuffer.append("<Amount>");
				lTsysRequestBuffer.append(strTrasAmount);
				lTsysRequestBuffer.append("</Amount>");
				lTsysRequestBuffer.append("</Payment_Mode>");
				lTsysRequestBuffer.append("</Transaction_Info>");
				lTsysRequestBuffer.append("<Card_Info>");
				lTsysRequestBuffer.append("<Type>");
				lTsysRequestBuffer.append(cardtype.GetCardType(lRequest.getTransactionCardNumber()));
				lTsysRequestBuffer.append("</Type>");
				lTsysRequestBuffer.append("<Number>");
				lTsysRequestBuffer.append(lRequest.getTransactionCardNumber());
				lTsysRequestBuffer.append("</Number>");
				// swiped debit cards carry the PIN block and its KSN
				if(CardCheck.equalsIgnoreCase("debit") && entryMode.equalsIgnoreCase("SWIPE")){
					lTsysRequestBuffer.append("<PIN>");lTsysRequestBuffer.append(smartDebitCard.getPin());lTsysRequestBuffer.append("</PIN>");
					lTsysRequestBuffer.append("<KSN>");lTsysRequestBuffer.append(smartDebitCard.getKsn());lTsysRequestBuffer.append("</KSN>");
				}
				if(entryMode.equalsIgnoreCase("MANUAL")){
					lTsysRequestBuffer.append("<ExpirationDate>");
					lTsysRequestBuffer.append(lRequest.getTransactionCardExpiryDate());
					lTsysRequestBuffer.append("</ExpirationDate>");
				}
				String strTransactionCardSecurityCode = lRequest.getTransactionCardSecurityCode();
				if(strTransactionCardSecurityCode != null && !(strTransactionCardSecurityCode.equals(""))){
					lTsysRequestBuffer.append("<CVV2_Availability>");
					lTsysRequestBuffer.append("PRESENT");
					lTsysRequestBuffer.append("</CVV2_Availability>");
					lTsysRequestBuffer.append("<CVV2>");
					lTsysRequestBuffer.append(lRequest.getTransactionCardSecurityCode());
					lTsysRequestBuffer.append("</CVV2>");
				}else{
					lTsysRequestBuffer.append("<CVV2_Availability>");
					lTsysRequestBuffer.append("NOT_PROVIDED");
					lTsysRequestBuffer.append("</CVV2_Availability>");
					lTsysRequestBuffer.append("<CVV2>");
					lTsysRequestBuffer.append("");
					lTsysRequestBuffer.append("</CVV2>");
				}
				if(lAuthorizeDotNet.Track1Data != null && entryMode.equalsIgnoreCase("SWIPE")){
					lTsysRequestBuffer.append("<Track1>");
					lTsysRequestBuffer.append(lAuthorizeDotNet.Track1Data);
					lTsysRequestBuffer.append("</Track1>");
				}
				if(lAuthorizeDotNet.Track2Data != null && entryMode.equalsIgnoreCase("SWIPE")){
					lTsysRequestBuffer.append("<Track2>");
					lTsysRequestBuffer.append(lAuthorizeDotNet.Track2Data);
					lTsysRequestBuffer.append("</Track2>");
				}
				lTsysRequestBuffer.append("<Billing_Address>");
				lTsysRequestBuffer.append("<StreetAddress>");
				lTsysRequestBuffer.append(lRequest.getCustomerAddress());
				lTsysRequestBuffer.append("</StreetAddress>");
				lTsysRequestBuffer.append("<City>");
				lTsysRequestBuffer.append(lRequest.getCustomerCity());
				lTsysRequestBuffer.append("</City>");
				lTsysRequestBuffer.append("<State>");
				lTsysRequestBuffer.append(lRequest.getCustomerState());
				lTsysRequestBuffer.append("</State>");
				lTsysRequestBuffer.append("<ZipCode>");
				lTsysRequestBuffer.append(lRequest.getCustomerZip());
				lTsysRequestBuffer.append("</ZipCode>");
				String strCustomerCountry = lRequest.getCustomerCountry();
				if(strCustomerCountry != null && !(strCustomerCountry.equalsIgnoreCase(""))){
					lTsysRequestBuffer.append("<Country>");
					lTsysRequestBuffer.append(lRequest.getCustomerCountry());
					lTsysRequestBuffer.append("</Country>");
				}
				lTsysRequestBuffer.append("</Billing_Address>");
				lTsysRequestBuffer.append("<Entry_Mode>");
				lTsysRequestBuffer.append(entryMode);
				lTsysRequestBuffer.append("</Entry_Mode>");
				lTsysRequestBuffer.append("<Cardholder>");
				lTsysRequestBuffer.append("PRESENT");
				lTsysRequestBuffer.append("</Cardholder>");
				if(entryMode.equalsIgnoreCase("MANUAL") && CardCheck.equalsIgnoreCase("debit")){
					lTsysRequestBuffer.append("<BillPay_Mode>");
					lTsysRequestBuffer.append("PINLESS_DEBIT");
					lTsysRequestBuffer.append("</BillPay_Mode>");
				}
				lTsysRequestBuffer.append("</Card_Info>");
				lTsysRequestBuffer.append("<Business_Rules_Info>");
				lTsysRequestBuffer.append("");
				lTsysRequestBuffer.append("</Business_Rules_Info>");
			    lTsysRequestBuffer.append("</CardRQ>");
				lTsysRequestBuffer.append("</TransNox_API_Interface>");
				lTsysRequestBuffer.append("</InfoNox_Interface>");
				String  StrChecking =lTsysRequestBuffer.toString();
				String lResponseStr = getTsysResponce(StrChecking,lAuthorizeDotNet.MerchantUrl);
			    SAXBuilder lSAXBuilder = new SAXBuilder();
				// external entities in the gateway response are never fetched
				lSAXBuilder.setEntityResolver(new EntityResolver() {
					public InputSource resolveEntity(String publicId, String systemId) {
						return new InputSource(new StringReader(""));
					}
				});

				Document lDocument=lSAXBuilder.build (new InputSource (new StringReader(lResponseStr)));
				if (lDocument != null){

					Element lRootElement = lDocument.getRootElement();
					Element lResponseElement =lRootElement.getChild("TransNox_API_Interface");
					Element lResponseElement2 =lResponseElement.getChild("CardRS");
					Element elePURCHASETRANSACTIONS = lResponseElement2.getChild("Status");
					String code  =  elePURCHASETRANSACTIONS.getChild("Code").getText();
					String MSg  =  elePURCHASETRANSACTIONS.getChild("Message").getText();
					boolean refCheck = lResponseStr.contains("<Reference_Number>");
					String refNumber = "";
					if(refCheck){
					 refNumber  =  elePURCHASETRANSACTIONS.getChild("Reference_Number").getText();
					}

					String  authCode="";
					boolean authCodeCheck = lResponseStr.contains("<Auth_Code>");
					if(authCodeCheck){
						 authCode  = elePURCHASETRANSACTIONS.getChild("Auth_Code").getText();
					}
					String refHostNumber="";
					boolean refHostNumberCheck=lResponseStr.contains("<Host_Ref_Number>");
					if(refHostNumberCheck){
						refHostNumber=elePURCHASETRANSACTIONS.getChild("Host_Ref_Number").getText();
					}
					Element elePURCHASETRANSACTIONS2 = lResponseElement2.getChild("Transaction_Info");
					boolean amountChk = lResponseStr.contains("<Amount>");
					String strAmount="";
					if(amountChk){
						strAmount=elePURCHASETRANSACTIONS2.getChild("Amount").getText();
					}
					boolean transactionIDChk = lResponseStr.contains("<Transaction_ID>");
					String strTransactionID="";
					if(transactionIDChk){
						strTransactionID=elePURCHASETRANSACTIONS2.getChild("Transaction_ID").getText();
					}
					Element	elePURCHASETRANSACTIONS1=lResponseElement2.getChild("Transaction_Response_Info");
					boolean seqNoCheck=lResponseStr.contains("<Sequence_Number>");
					String strSequenceNumber="";
					if(seqNoCheck){
						strSequenceNumber=elePURCHASETRANSACTIONS1.getChild("Sequence_Number").getText();
					}


					lDataList.add(code);
					lDataList.add(MSg);
					lDataList.add(authCode);
				    lDataList.add(refNumber);
				    lDataList.add(refHostNumber);
				    lDataList.add(strSequenceNumber);
				    lDataList.add(strAmount);
				    lDataList.add(strTransactionID);

				}
		  }catch (Exception e) {
			e.printStackTrace();
		}
		return lDataList;
	}
	public static ArrayList getTsysBatchFinData(AuthorizeDotNet lAuthorizeDotNet){
		ArrayList lDataList = new ArrayList();

		 StringBuffer lTsysRequestBuffer = new StringBuffer();
		    lTsysRequestBuffer.append("<InfoNox_Interface>");
		    lTsysRequestBuffer.append("<TransNox_API_Interface>");
		    lTsysRequestBuffer.append("<BatchCloseRQ>");
			lTsysRequestBuffer.append("<Device_Info>");
			lTsysRequestBuffer.append("<Merchant_ID>");
			lTsysRequestBuffer.append(lAuthorizeDotNet.strTSYSMerchantLoginID);
			lTsysRequestBuffer.append("</Merchant_ID>");
			lTsysRequestBuffer.append("<Device_ID>");
			lTsysRequestBuffer.append(lAuthorizeDotNet.strTSYSMerchantLoginID + "01");
			lTsysRequestBuffer.append("</Device_ID>");
			lTsysRequestBuffer.append("<Operator>");
			lTsysRequestBuffer.append(lAuthorizeDotNet.MerchantLoginName);
			lTsysRequestBuffer.append("</Operator>");
			lTsysRequestBuffer.append("<Password>");
			lTsysRequestBuffer.append(lAuthorizeDotNet.MerchantTransactionKey);
			lTsysRequestBuffer.append("</Password>");
			lTsysRequestBuffer.append("<Version>");
			lTsysRequestBuffer.append("001620|G001");
			lTsysRequestBuffer.append("</Version>");
			lTsysRequestBuffer.append("</Device_Info>");
			lTsysRequestBuffer.append("</BatchCloseRQ>");
			lTsysRequestBuffer.append("</TransNox_API_Interface>");
			lTsysRequestBuffer.append("</InfoNox_Interface>");
			String  StrChecking =lTsysRequestBuffer.toString();
			SAXBuilder lSAXBuilder = new SAXBuilder();
			// external entities in the gateway response are never fetched
			lSAXBuilder.setEntityResolver(new EntityResolver() {
				public InputSource resolveEntity(String publicId, String systemId) {
					return new InputSource(new StringReader(""));
				}
			});
			String lResponseStr = getTsysResponce(StrChecking,lAuthorizeDotNet.MerchantUrl);
			Document lDocument = null;
			try {
				lDocument = lSAXBuilder.build (new InputSource (new StringReader(lResponseStr)));
			} catch (Exception ex) {
				ex.printStackTrace();
			}
			if (lDocument != null){

				Element lRootElement = lDocument.getRootElement();
				Element lResponseElement =lRootElement.getChild("TransNox_API_Interface");
				Element lResponseElement2 =lResponseElement.getChild("BatchCloseRS");
				Element elePURCHASETRANSACTIONS = lResponseElement2.getChild("Status");
				String code  =  elePURCHASETRANSACTIONS.getChild("Code").getText();
				String MSg  =  elePURCHASETRANSACTIONS.getChild("Message").getText();
				lDataList.add(code);
				lDataList.add(MSg);
				Element elePURCHASETRANSACTIONS1=lResponseElement2.getChild("Batch_Info");
				String  sreSaleCount =elePURCHASETRANSACTIONS1.getChild("SaleCount").getText();
				String strSaleAmount=elePURCHASETRANSACTIONS1.getChild("SaleAmount").getText();
				lDataList.add(sreSaleCount);
				lDataList.add(strSaleAmount);
			}
			return lDataList;
	}
}
