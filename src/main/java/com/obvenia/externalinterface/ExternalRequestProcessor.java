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
import com.obvenia.paymentgateway.smartpayments.SmartPaymentCreditCardRequest;
import com.obvenia.pos.databasehandler.AuthorizeDotNetTransactionsTableHandler;
import com.obvenia.pos.configuration.InstallSetup;
import com.obvenia.utilities.EncryptDecrypt;
import java.io.IOException;
import java.util.List;
import org.jdom.JDOMException;
import com.obvenia.pos.databasehandler.ItemTableHandler;
import java.util.HashMap;
import com.obvenia.pos.transactions.Item;
import java.util.Iterator;
import com.obvenia.utilities.Miscellaneous;
import com.obvenia.pos.configuration.ConfigurationFactory;
import com.obvenia.pos.usermanagement.UserManagement;
import java.security.Security;
import java.util.Properties;
import java.text.DecimalFormat;
import java.util.Vector;
import com.sun.crypto.provider.SunJCE;
import java.util.logging.Level;
import com.obvenia.communication.BulkDBOperations;
import com.obvenia.pos.databasehandler.BulkDBOperationsTableHandler;
import com.obvenia.pos.databasehandler.TableHandler;
import javax.swing.JDialog;
import javax.swing.JOptionPane;
/**
 * Builds gateway request payloads, sends them, and parses the replies.
 * <p>
 * Sends requests built from string arrays, parses the XML replies into documents and maps the
 * fields of each reply into arrays by fixed position. Every reply must have a RESPONSE element
 * with a STATUS child. JDOM's getChild returns null for a missing element, so a reply without them
 * throws NullPointerException rather than being treated as a failure.
 * <p>
 * Sends XML requests built from caller-supplied data and maps the reply elements into positional
 * String arrays or lists. Callers depend on the slot order, so inserting or reordering a field
 * shifts every later index.
 * <p>
 * Reads CAS responses, each shaped as a root holding RESPONSE, with STATUS and then DATA or ERROR,
 * and turns them into lists, maps or strings. Every method treats only a trimmed STATUS of "1" as
 * success.
 * <p>
 * Private helpers that build XML request strings for various store, customer,
 * transaction and inventory actions. Each one also makes a copy of the request
 * with the user name and password masked.
 * <p>
 * Each public method builds a request string, passes it to getDocumentByStream and reads
 * RESPONSE/STATUS from the reply. Data is read only when STATUS, once trimmed, equals "1"; any
 * other value leaves the result empty or unset.
 * <p>
 * Builds OBVENIA request XML from positional String arrays and reads the replies. Request
 * values are appended as they are, with no escaping.
 */
public class ExternalRequestProcessor {

	private  static final Logger _logger = LoggerFactory.getLogger(ExternalRequestProcessor.class);


	private static  String sRequestUrl = null;

	String serverDBLocation = null;
	String serverDBName = null;
	/**
	 * Read only by the builders that take their credentials from fields. Both stay null until
	 * something assigns them.
	 */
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

	/**
	 * Static, so every instance reads and writes the same value through the instance getter and
	 * setter.
	 */
	private static int casConnectionStatus;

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
				String  strRequest =lTsysRequestBuffer.toString();
				String lResponseStr = getTsysResponce(strRequest,lAuthorizeDotNet.MerchantUrl);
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
					Element eleStatus = lResponseElement2.getChild("Status");
					String code  =  eleStatus.getChild("Code").getText();
					String message  =  eleStatus.getChild("Message").getText();
					boolean refCheck = lResponseStr.contains("<Reference_Number>");
					String refNumber = "";
					if(refCheck){
					 refNumber  =  eleStatus.getChild("Reference_Number").getText();
					}

					String  authCode="";
					boolean authCodeCheck = lResponseStr.contains("<Auth_Code>");
					if(authCodeCheck){
						 authCode  = eleStatus.getChild("Auth_Code").getText();
					}
					String refHostNumber="";
					boolean refHostNumberCheck=lResponseStr.contains("<Host_Ref_Number>");
					if(refHostNumberCheck){
						refHostNumber=eleStatus.getChild("Host_Ref_Number").getText();
					}
					Element eleTransactionInfo = lResponseElement2.getChild("Transaction_Info");
					boolean amountChk = lResponseStr.contains("<Amount>");
					String strAmount="";
					if(amountChk){
						strAmount=eleTransactionInfo.getChild("Amount").getText();
					}
					boolean transactionIDChk = lResponseStr.contains("<Transaction_ID>");
					String strTransactionID="";
					if(transactionIDChk){
						strTransactionID=eleTransactionInfo.getChild("Transaction_ID").getText();
					}
					Element	eleTransactionResponseInfo=lResponseElement2.getChild("Transaction_Response_Info");
					boolean seqNoCheck=lResponseStr.contains("<Sequence_Number>");
					String strSequenceNumber="";
					if(seqNoCheck){
						strSequenceNumber=eleTransactionResponseInfo.getChild("Sequence_Number").getText();
					}


					lDataList.add(code);
					lDataList.add(message);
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
			String  strRequest =lTsysRequestBuffer.toString();
			SAXBuilder lSAXBuilder = new SAXBuilder();
			// external entities in the gateway response are never fetched
			lSAXBuilder.setEntityResolver(new EntityResolver() {
				public InputSource resolveEntity(String publicId, String systemId) {
					return new InputSource(new StringReader(""));
				}
			});
			String lResponseStr = getTsysResponce(strRequest,lAuthorizeDotNet.MerchantUrl);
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
				Element eleStatus = lResponseElement2.getChild("Status");
				String code  =  eleStatus.getChild("Code").getText();
				String message  =  eleStatus.getChild("Message").getText();
				lDataList.add(code);
				lDataList.add(message);
				Element eleBatchInfo=lResponseElement2.getChild("Batch_Info");
				String  strSaleCount =eleBatchInfo.getChild("SaleCount").getText();
				String strSaleAmount=eleBatchInfo.getChild("SaleAmount").getText();
				lDataList.add(strSaleCount);
				lDataList.add(strSaleAmount);
			}
			return lDataList;
	}

    /**
     * Sends a TSYS reversal for the given transaction.
     *
     * @param lAuthorizeDotNet
     * @param amount
     * @param transactionID
     * @param cardCheck
     * @return the response status code and message, or an empty list if the reply could not be parsed
     */
    public static ArrayList getTsysVoidTransResult(AuthorizeDotNet lAuthorizeDotNet, String amount, String transactionID, String cardCheck) {
        ArrayList lDataList = new ArrayList();

        // A new SimpleDateFormat is made on every call because the class is not thread-safe and
        // this method is static. The pattern puts the month first and uses a 24-hour clock, so a
        // quarter past two in the afternoon prints as 14:15:00.
        DateFormat dateFormat = new SimpleDateFormat("MM/dd/yyyy HH:mm:ss");
        Date date = new Date();

        StringBuffer lTsysRequestBuffer = new StringBuffer();
        lTsysRequestBuffer.append("<InfoNox_Interface>");
        lTsysRequestBuffer.append("<TransNox_API_Interface>");
        lTsysRequestBuffer.append("<CardRQ>");
        lTsysRequestBuffer.append("<Device_Info>");
        lTsysRequestBuffer.append("<Merchant_ID>");
        lTsysRequestBuffer.append(escapeXml(lAuthorizeDotNet.strTSYSMerchantLoginID));
        lTsysRequestBuffer.append("</Merchant_ID>");
        lTsysRequestBuffer.append("<Device_ID>");
        // The device ID is the merchant login ID with "01" appended, so login "12345" becomes
        // "1234501".
        lTsysRequestBuffer.append(escapeXml(lAuthorizeDotNet.strTSYSMerchantLoginID + "01"));
        lTsysRequestBuffer.append("</Device_ID>");
        lTsysRequestBuffer.append("<Operator>");
        lTsysRequestBuffer.append(escapeXml(lAuthorizeDotNet.MerchantLoginName));
        lTsysRequestBuffer.append("</Operator>");
        lTsysRequestBuffer.append("<Password>");
        lTsysRequestBuffer.append(escapeXml(lAuthorizeDotNet.MerchantTransactionKey));
        lTsysRequestBuffer.append("</Password>");
        lTsysRequestBuffer.append("<Version>");
        lTsysRequestBuffer.append("001620|G001");
        lTsysRequestBuffer.append("</Version>");
        lTsysRequestBuffer.append("</Device_Info>");
        lTsysRequestBuffer.append("<Transaction_Info>");
        lTsysRequestBuffer.append("<Service_Code>");
        // The service code is the card check value in upper case, so "credit" becomes "CREDIT". A
        // null cardCheck throws here, before any request is sent.
        lTsysRequestBuffer.append(escapeXml(cardCheck.toUpperCase()));
        lTsysRequestBuffer.append("</Service_Code>");
        lTsysRequestBuffer.append("<SubServiceCode>");
        lTsysRequestBuffer.append("REVERSAL");
        lTsysRequestBuffer.append("</SubServiceCode>");
        lTsysRequestBuffer.append("<Type>");
        lTsysRequestBuffer.append("SETTLE");
        lTsysRequestBuffer.append("</Type>");
        lTsysRequestBuffer.append("<Amount>");
        lTsysRequestBuffer.append(escapeXml(amount));
        lTsysRequestBuffer.append("</Amount>");
        lTsysRequestBuffer.append("<Time_Stamp>");
        lTsysRequestBuffer.append(dateFormat.format(date));
        lTsysRequestBuffer.append("</Time_Stamp>");
        lTsysRequestBuffer.append("<Transaction_ID>");
        lTsysRequestBuffer.append(escapeXml(transactionID));
        lTsysRequestBuffer.append("</Transaction_ID>");
        lTsysRequestBuffer.append("</Transaction_Info>");
        lTsysRequestBuffer.append("</CardRQ>");
        lTsysRequestBuffer.append("</TransNox_API_Interface>");
        lTsysRequestBuffer.append("</InfoNox_Interface>");
        String strRequest = lTsysRequestBuffer.toString();
        SAXBuilder lSAXBuilder = new SAXBuilder();
        // do not resolve external entities in the gateway reply
        lSAXBuilder.setFeature("http://xml.org/sax/features/external-general-entities", false);
        lSAXBuilder.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
        // The request goes out before any parsing, so the reversal reaches the gateway even if the
        // reply later proves unreadable.
        String lResponseStr = getTsysResponce(strRequest, lAuthorizeDotNet.MerchantUrl);
        Document lDocument = null;
        try {
            // If the reply cannot be parsed, lDocument stays null and the method returns an empty
            // list.
            lDocument = lSAXBuilder.build(new InputSource(new StringReader(lResponseStr)));
        } catch (Exception ex) {
            ex.printStackTrace();
        }


        if (lDocument != null) {
            Element lRootElement = lDocument.getRootElement();
            // JDOM's getChild returns null for a missing element. A reply without any element on
            // this path throws NullPointerException out of this method, because only the parse is
            // inside the try.
            Element lResponseElement = lRootElement.getChild("TransNox_API_Interface");
            Element lResponseElement2 = lResponseElement.getChild("CardRS");
            Element eleStatus = lResponseElement2.getChild("Status");
            String code = eleStatus.getChild("Code").getText();
            String message = eleStatus.getChild("Message").getText();
            // The list order is fixed: status code at index 0, message at index 1.
            lDataList.add(code);
            lDataList.add(message);
        }

        return lDataList;


    }

    /**
     * Sends a sale or return to the Norse gateway and collects the reply outputs.
     *
     * @param lAuthorizeDotNet
     * @param lRequest
     * @param entryMode
     * @param saleOrReturn
     * @param CardCheck
     * @param smartDebitCard
     * @return the reply outputs, or an empty list on any failure
     */
    public static ArrayList getNorseData(AuthorizeDotNet lAuthorizeDotNet, AuthorizeDotNetRequest lRequest, String entryMode, String saleOrReturn, String CardCheck, SmartPaymentDebitCardRequest smartDebitCard) {
        ArrayList lDataList = new ArrayList();
        //transaction type
        String strType = "";
        // Any value other than "sale", in any case, is treated as a return (type 4). A null
        // saleOrReturn throws before the try block.
        if (saleOrReturn.equalsIgnoreCase("sale")) {
            strType = "2";
        } else {
            strType = "4";
        }

        String cType = "";

        // This match is case-sensitive. Any value other than "credit" or "debit" leaves cType
        // empty, and the request then carries transaction name ''.
        if (CardCheck.equals("credit")) {
            cType = "creditcard";
        } else if (CardCheck.equals("debit")) {
            cType = "debitcard";
        }
        // The expiry is split as two month characters followed by the year, so "0527" gives month
        // "05" and year "27". A value shorter than two characters throws before the try block.
        String date = lRequest.getTransactionCardExpiryDate();
        String month = date.substring(0, 2);
        String year = date.substring(2, date.length());

        // A debit return becomes service 26. It then takes the full card-data branch below, not
        // the reference-based return branch used for type 4.
        if (CardCheck.equals("debit") && strType.equals("4")) {
            strType = "26"; // debit return part

        }
        try {
            StringBuffer lNorseRequestBuffer = new StringBuffer();
            // Types 2 and 26 send full card details. Type 4 (a credit return) sends only the order
            // and history keys of the earlier transaction.
            if (strType.equals("2") || strType.equals("26")) {

                // cType is placed unescaped inside a single-quoted attribute. It can only hold
                // "creditcard", "debitcard" or an empty string.
                lNorseRequestBuffer.append("<?xml version='1.0'?>  <interface_driver> <trans_catalog> <transaction name='" + cType + "'>");
                lNorseRequestBuffer.append("<inputs>");

                lNorseRequestBuffer.append("<service>");
                // -------------------------Debit Sale---------------------------
                if (CardCheck.equals("debit") && strType.equals("2")) {
                    lNorseRequestBuffer.append("11");
                } else {
                    lNorseRequestBuffer.append(strType);
                }
                // ---------------------------------------------------
                lNorseRequestBuffer.append("</service>");

                lNorseRequestBuffer.append("<acctid>");
                lNorseRequestBuffer.append(escapeXml(lAuthorizeDotNet.MerchantLoginName));
                lNorseRequestBuffer.append("</acctid>");

                lNorseRequestBuffer.append("<subid>");
                lNorseRequestBuffer.append(escapeXml(lAuthorizeDotNet.subID));
                lNorseRequestBuffer.append("</subid>");

                lNorseRequestBuffer.append("<consumername>");
                lNorseRequestBuffer.append("");
                lNorseRequestBuffer.append("</consumername>");

                lNorseRequestBuffer.append("<merchantpin>");
                lNorseRequestBuffer.append(escapeXml(lAuthorizeDotNet.MerchantTransactionKey));
                lNorseRequestBuffer.append("</merchantpin>");

                lNorseRequestBuffer.append("<ccname>");
                lNorseRequestBuffer.append(escapeXml(lRequest.getCustomerFirstName() + " " + lRequest.getCustomerLastName()));
                lNorseRequestBuffer.append("</ccname>");

                lNorseRequestBuffer.append("<ccnum>");
                lNorseRequestBuffer.append(escapeXml(lRequest.getTransactionCardNumber()));
                lNorseRequestBuffer.append("</ccnum>");

                lNorseRequestBuffer.append("<expmon>");
                lNorseRequestBuffer.append(escapeXml(month));
                lNorseRequestBuffer.append("</expmon>");

                lNorseRequestBuffer.append("<expyear>");
                lNorseRequestBuffer.append(escapeXml(year));
                lNorseRequestBuffer.append("</expyear>");

                // The swipedata element is always present. It carries track 2 data only for a
                // SWIPE entry with track data set, and is empty otherwise.
                if ((lAuthorizeDotNet.Track2Data != null) && (entryMode.equalsIgnoreCase("SWIPE"))) {
                    lNorseRequestBuffer.append("<swipedata>");
                    lNorseRequestBuffer.append(escapeXml(lAuthorizeDotNet.Track2Data));
                    lNorseRequestBuffer.append("</swipedata>");
                }
                else
                {
                    lNorseRequestBuffer.append("<swipedata>");
                    lNorseRequestBuffer.append("");
                    lNorseRequestBuffer.append("</swipedata>");
                }
                lNorseRequestBuffer.append("<billaddr1>");
                lNorseRequestBuffer.append("");
                lNorseRequestBuffer.append("</billaddr1>");

                lNorseRequestBuffer.append("<billaddr2>");
                lNorseRequestBuffer.append("");
                lNorseRequestBuffer.append("</billaddr2>");

                lNorseRequestBuffer.append("<billcity>");
                lNorseRequestBuffer.append("");
                lNorseRequestBuffer.append("</billcity>");

                lNorseRequestBuffer.append("<billstate>");
                lNorseRequestBuffer.append("");
                lNorseRequestBuffer.append("</billstate>");

                lNorseRequestBuffer.append("<billzip>");
                lNorseRequestBuffer.append("");
                lNorseRequestBuffer.append("</billzip>");

                lNorseRequestBuffer.append("<billcountry>");
                lNorseRequestBuffer.append("");
                lNorseRequestBuffer.append("</billcountry>");

                lNorseRequestBuffer.append("<shipaddr1>");
                lNorseRequestBuffer.append("");
                lNorseRequestBuffer.append("</shipaddr1>");

                lNorseRequestBuffer.append("<shipaddr2>");
                lNorseRequestBuffer.append("");
                lNorseRequestBuffer.append("</shipaddr2>");

                lNorseRequestBuffer.append("<currencycode>");
                lNorseRequestBuffer.append("");
                lNorseRequestBuffer.append("</currencycode>");

                lNorseRequestBuffer.append("<shipcity>");
                lNorseRequestBuffer.append("");
                lNorseRequestBuffer.append("</shipcity>");

                lNorseRequestBuffer.append("<shipstate>");
                lNorseRequestBuffer.append("");
                lNorseRequestBuffer.append("</shipstate>");

                lNorseRequestBuffer.append("<shipzip>");
                lNorseRequestBuffer.append("");
                lNorseRequestBuffer.append("</shipzip>");

                lNorseRequestBuffer.append("<shipcountry>");
                lNorseRequestBuffer.append("");
                lNorseRequestBuffer.append("</shipcountry>");

                // Debit requests add a zero cashback amount and a customerid made of the PIN
                // followed directly by the KSN, with no separator. smartDebitCard must be non-null
                // for debit. A null here is caught by the outer catch and yields an empty list.
                if (cType.equals("debitcard")) // If card is  debit card
                {
                    lNorseRequestBuffer.append("<cashbackamount>");
                    lNorseRequestBuffer.append("0.0");
                    lNorseRequestBuffer.append("</cashbackamount>");

                    lNorseRequestBuffer.append("<customerid>");
                    lNorseRequestBuffer.append(escapeXml(smartDebitCard.getPin() + "" + smartDebitCard.getKsn()));
                    lNorseRequestBuffer.append("</customerid>");

                }

                // Both card-present flags are "1" only for SWIPE entry. Every other entry mode
                // sends them empty.
                if (entryMode.equalsIgnoreCase("SWIPE")) {
                    lNorseRequestBuffer.append("<cardpresent>");
                    lNorseRequestBuffer.append("1");
                    lNorseRequestBuffer.append("</cardpresent>");


                    lNorseRequestBuffer.append("<cardpresentreader>");
                    lNorseRequestBuffer.append("1");
                    lNorseRequestBuffer.append("</cardpresentreader>");
                } else {
                    lNorseRequestBuffer.append("<cardpresent>");
                    lNorseRequestBuffer.append("");
                    lNorseRequestBuffer.append("</cardpresent>");


                    lNorseRequestBuffer.append("<cardpresentreader>");
                    lNorseRequestBuffer.append("");
                    lNorseRequestBuffer.append("</cardpresentreader>");
                }

                lNorseRequestBuffer.append("<industrycode>");
                lNorseRequestBuffer.append("");
                lNorseRequestBuffer.append("</industrycode>");

                lNorseRequestBuffer.append("<chargetypeamx>");
                lNorseRequestBuffer.append("");
                lNorseRequestBuffer.append("</chargetypeamx>");

                lNorseRequestBuffer.append("<roomrateamx>");
                lNorseRequestBuffer.append("");
                lNorseRequestBuffer.append("</roomrateamx>");

                lNorseRequestBuffer.append("<checkindate>");
                lNorseRequestBuffer.append("");
                lNorseRequestBuffer.append("</checkindate>");

                lNorseRequestBuffer.append("<checkoutdate>");
                lNorseRequestBuffer.append("");
                lNorseRequestBuffer.append("</checkoutdate>");

                lNorseRequestBuffer.append("<purchaseid>");
                lNorseRequestBuffer.append("");
                lNorseRequestBuffer.append("</purchaseid>");

                lNorseRequestBuffer.append("<property>");
                lNorseRequestBuffer.append("");
                lNorseRequestBuffer.append("</property>");

                lNorseRequestBuffer.append("<extracharges>");
                lNorseRequestBuffer.append("");
                lNorseRequestBuffer.append("</extracharges>");

                lNorseRequestBuffer.append("<ipaddress>");
                lNorseRequestBuffer.append("");
                lNorseRequestBuffer.append("</ipaddress>");

                lNorseRequestBuffer.append("<email>");
                lNorseRequestBuffer.append("");
                lNorseRequestBuffer.append("</email>");

                lNorseRequestBuffer.append("<phone>");
                lNorseRequestBuffer.append("");
                lNorseRequestBuffer.append("</phone>");

                lNorseRequestBuffer.append("<memo>");
                lNorseRequestBuffer.append("");
                lNorseRequestBuffer.append("</memo>");

                lNorseRequestBuffer.append("<recur_create>");
                lNorseRequestBuffer.append("");
                lNorseRequestBuffer.append("</recur_create>");

                lNorseRequestBuffer.append("<recur_billingcycle>");
                lNorseRequestBuffer.append("");
                lNorseRequestBuffer.append("</recur_billingcycle>");

                lNorseRequestBuffer.append("<recur_billingmax>");
                lNorseRequestBuffer.append("");
                lNorseRequestBuffer.append("</recur_billingmax>");

                lNorseRequestBuffer.append("<recur_start>");
                lNorseRequestBuffer.append("");
                lNorseRequestBuffer.append("</recur_start>");

                lNorseRequestBuffer.append("<recur_amount>");
                lNorseRequestBuffer.append("");
                lNorseRequestBuffer.append("</recur_amount>");

                lNorseRequestBuffer.append("<merchantpin>");
                lNorseRequestBuffer.append("");
                lNorseRequestBuffer.append("</merchantpin>");

                lNorseRequestBuffer.append("<amount>");
                lNorseRequestBuffer.append("");
                lNorseRequestBuffer.append("</amount>");

                lNorseRequestBuffer.append("<amount>");
                lNorseRequestBuffer.append(escapeXml(lRequest.getTransactionAmount()));
                lNorseRequestBuffer.append("</amount>");

                lNorseRequestBuffer.append("<server_host>");
                lNorseRequestBuffer.append("");
                lNorseRequestBuffer.append("</server_host>");

                lNorseRequestBuffer.append("</inputs>");
                lNorseRequestBuffer.append("</transaction>");
                lNorseRequestBuffer.append("</trans_catalog>");
                lNorseRequestBuffer.append("</interface_driver>");



            } else if (strType.equals("4")) {


                String orederId = "";
                String historyId = "";

                AuthorizeDotNetTransactionsTableHandler ADNT = null;
                ADNT = AuthorizeDotNetTransactionsTableHandler.getInstance();
                // The table lookup is keyed by the request's reference number. Each row is a
                // String array with the history ID at index 5 and the order ID at index 10.
                ArrayList txlist = ADNT.fetchDataPerTransactionRefNumber(lRequest.getTransactionReferenceNumber());
                if (txlist != null && txlist.size() > 0) {
                    String[] lData = null;
                    // Across several rows, the last non-blank history and order IDs win. With no
                    // rows, both stay empty and are sent as empty keys.
                    for (int lCtr = 0; lCtr < txlist.size(); lCtr++) {
                        lData = (String[]) txlist.get(lCtr);
                        if (lData[5] != null && lData[5].trim().length() > 0) // historyId
                        {
                            historyId = lData[5];
                        }
                        if (lData[10] != null && lData[10].trim().length() > 0) {
                            orederId = lData[10];
                        }
                    }
                }
                // This removes only the first '0' character, wherever it sits: "0456" becomes
                // "456", and "4056" also becomes "456".
                historyId = historyId.replaceFirst("0", "");
                lNorseRequestBuffer.append("<?xml version='1.0'?>  <interface_driver> <trans_catalog> <transaction name='" + cType + "'>");
                lNorseRequestBuffer.append("<inputs>");
                lNorseRequestBuffer.append("<service>");
                lNorseRequestBuffer.append(strType);
                lNorseRequestBuffer.append("</service>");
                lNorseRequestBuffer.append("<acctid>");
                lNorseRequestBuffer.append(escapeXml(lAuthorizeDotNet.MerchantLoginName));
                lNorseRequestBuffer.append("</acctid>");
                lNorseRequestBuffer.append("<subid>");
                lNorseRequestBuffer.append(escapeXml(lAuthorizeDotNet.subID));
                lNorseRequestBuffer.append("</subid>");
                lNorseRequestBuffer.append("<merchantpin>");
                lNorseRequestBuffer.append(escapeXml(lAuthorizeDotNet.MerchantTransactionKey));
                lNorseRequestBuffer.append("</merchantpin>");

                lNorseRequestBuffer.append("<orderkeyid>");
                lNorseRequestBuffer.append(escapeXml(orederId));
                lNorseRequestBuffer.append("</orderkeyid>");

                lNorseRequestBuffer.append("<historykeyid>");
                lNorseRequestBuffer.append(escapeXml(historyId));
                lNorseRequestBuffer.append("</historykeyid>");

                lNorseRequestBuffer.append("<ipaddress>");
                lNorseRequestBuffer.append("");
                lNorseRequestBuffer.append("</ipaddress>");

                lNorseRequestBuffer.append("<amount>");
                lNorseRequestBuffer.append(escapeXml(lRequest.getTransactionAmount()));
                lNorseRequestBuffer.append("</amount>");


                lNorseRequestBuffer.append("<merchantordernumber>");
                lNorseRequestBuffer.append("");
                lNorseRequestBuffer.append("</merchantordernumber>");

                lNorseRequestBuffer.append("<server_host>");
                lNorseRequestBuffer.append("");
                lNorseRequestBuffer.append("</server_host>");

                lNorseRequestBuffer.append("</inputs>");
                lNorseRequestBuffer.append("</transaction>");
                lNorseRequestBuffer.append("</trans_catalog>");
                lNorseRequestBuffer.append("</interface_driver>");

            }

            String StrChecking = lNorseRequestBuffer.toString();
            // If the send fails, the reply is an empty string. The parse below then throws, and
            // the catch returns an empty list.
            String lResponseStr = getNorseResponce(StrChecking, lAuthorizeDotNet.MerchantUrl);
            SAXBuilder lSAXBuilder = new SAXBuilder();
            // do not resolve external entities in the gateway reply
            lSAXBuilder.setFeature("http://xml.org/sax/features/external-general-entities", false);
            lSAXBuilder.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
            Document lDocument = lSAXBuilder.build(new InputSource(new StringReader(lResponseStr)));


            if (lDocument != null) {
                // All twelve output elements must be present. A missing one throws
                // NullPointerException, the catch swallows it, and the list comes back empty
                // rather than partly filled.
                Element lRootElement = lDocument.getRootElement();
                Element lCatalogElement = lRootElement.getChild("trans_catalog");
                Element lTransactionElement = lCatalogElement.getChild("transaction");
                Element lOutputsElement = lTransactionElement.getChild("outputs");
                String status = lOutputsElement.getChild("status").getText();
                String accountname = lOutputsElement.getChild("accountname").getText();
                String result = lOutputsElement.getChild("result").getText();
                String authcode = lOutputsElement.getChild("authcode").getText();
                String historyid = lOutputsElement.getChild("historyid").getText();
                String orderid = lOutputsElement.getChild("orderid").getText();
                String refcode = lOutputsElement.getChild("refcode").getText();
                String total = lOutputsElement.getChild("total").getText();
                String merchantordernumber = lOutputsElement.getChild("merchantordernumber").getText();
                String avsresult = lOutputsElement.getChild("avsresult").getText();
                String cvv2result = lOutputsElement.getChild("cvv2result").getText();
                String duplicate = lOutputsElement.getChild("duplicate").getText();
                // The positions are fixed: status 0, accountname 1, result 2, authcode 3,
                // historyid 4, orderid 5, refcode 6, total 7, merchantordernumber 8, avsresult 9,
                // cvv2result 10, duplicate 11.
                lDataList.add(status);
                lDataList.add(accountname);
                lDataList.add(result);
                lDataList.add(authcode);
                lDataList.add(historyid);
                lDataList.add(orderid);
                lDataList.add(refcode);
                lDataList.add(total);
                lDataList.add(merchantordernumber);
                lDataList.add(avsresult);
                lDataList.add(cvv2result);
                lDataList.add(duplicate);
            }
        } catch (Exception e) {
        }
        return lDataList;
    }

    /**
     * Posts the XML request to the Norse gateway.
     *
     * @param strXml
     * @param strUrl
     * @return the reply, or an empty string if the request failed
     */
    public static String getNorseResponce(String strXml, String strUrl) {
        // An empty string is returned when the REST call throws RestfulWebServicesException. Other
        // exceptions are not caught here.
        String lResponseStr = "";
        try {
            _logger.debug("time checking for Norse gateway");
            // The flag is a static field on RestfulWebServices. It is raised right before the
            // request and lowered right after processXmlRequest returns.
            RestfulWebServices.TSYS_NORSE_REQUEST = true;
            lResponseStr = RestfulWebServices.getRestfulWebServices().processXmlRequest(strUrl, strXml);
            RestfulWebServices.TSYS_NORSE_REQUEST = false;
            _logger.debug("time checking for Tsys gateway");
        } catch (RestfulWebServicesException ex) {
            ex.printStackTrace();
        }
        return lResponseStr;
    }

    /**
     * This escapes the five XML special characters, so its output is valid both in element text
     * and in quoted attributes. For example, "A&B<1>" becomes "A&amp;B&lt;1&gt;". A null input
     * returns null, and StringBuffer.append then writes the four characters "null" into the
     * request.
     */
    private static String escapeXml(Object value) {
        if (value == null) {
            return null;
        }
        // String.valueOf lets any object be escaped through its toString form.
        String text = String.valueOf(value);
        StringBuilder sb = new StringBuilder(text.length());
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            switch (c) {
                case '&': sb.append("&amp;"); break;
                case '<': sb.append("&lt;"); break;
                case '>': sb.append("&gt;"); break;
                case '"': sb.append("&quot;"); break;
                case '\'': sb.append("&apos;"); break;
                default: sb.append(c);
            }
        }
        return sb.toString();
    }

    /**
     * Get credit card request.
     *
     * @return SmartPaymentCreditCardRequest
     */
    private static SmartPaymentCreditCardRequest getSmartPaymentCreditCardRequest(String userName, String password, String transactionType, String cardnum, String expdate, String magdata, String cardholdername, String amount, String pNRefnum, String extData) {

        getLogger().debug("Getting the smart payment debit card request...");
        // Every field except invoice number, zip, street and CV number is copied straight from the
        // arguments. Those four are always sent as empty strings.
        SmartPaymentCreditCardRequest smartPaymentCreditCardRequest = new SmartPaymentCreditCardRequest();
        smartPaymentCreditCardRequest.setUserName(userName);
        smartPaymentCreditCardRequest.setPassword(password);
        smartPaymentCreditCardRequest.setTransType(transactionType);
        smartPaymentCreditCardRequest.setCardNum(cardnum);
        smartPaymentCreditCardRequest.setExpDate(expdate);
        smartPaymentCreditCardRequest.setMagData(magdata);
        smartPaymentCreditCardRequest.setNameOnCard(cardholdername);
        smartPaymentCreditCardRequest.setAmount(amount);
        smartPaymentCreditCardRequest.setInvNum("");
        smartPaymentCreditCardRequest.setZip("");
        smartPaymentCreditCardRequest.setStreet("");
        smartPaymentCreditCardRequest.setCVNum("");
        smartPaymentCreditCardRequest.setExtData(extData);
        return smartPaymentCreditCardRequest;
    }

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
					// The tag keeps its markup and only its content changes.
					passwordTag1 = passwordStartRegex + encryptedpassword + passwordEndRegex;		 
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
			Element lResponseElement = lRootElement.getChild("RESPONSE");
			Element lStatusElement = lResponseElement.getChild("STATUS");
			String lStatus = lStatusElement.getText();
			if(lStatus != null && lStatus.trim().length() >0 && lStatus.trim().equalsIgnoreCase("1")){
				//Get DATA Element
				Element lDataElement = lResponseElement.getChild("DATA");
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
			Element lResponseElement = lRootElement.getChild("RESPONSE");
			Element lStatusElement = lResponseElement.getChild("STATUS");
			String lStatus = lStatusElement.getText();
			if(lStatus != null && lStatus.trim().length() >0 && lStatus.trim().equalsIgnoreCase("1")){
				//Get DATA Element
				Element lDataElement = lResponseElement.getChild("DATA");
				//Get PURCHASETRANSACTIONS Element
				Element lPurElemnt  = lDataElement.getChild("PURCHASETRANSACTIONS");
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
	
	/**
	 * Builds the customer transaction summary as a list of sections. Each section is an ArrayList
	 * of String[] rows, and its position says what it holds: 0 purchase analysis, 1 purchase
	 * transactions, 2 purchase items, 3 refund analysis, 4 refund transactions, 5 refund items, 6
	 * exchange analysis, 7 exchange transactions, 8 exchange items.
	 */
	public ArrayList getCustomerTxnInfo( String[] pReqData ){
		StringBuffer lReqStr = new StringBuffer();
		ArrayList lDataList = new ArrayList();
		ArrayList lDataList1 = new ArrayList();
		ArrayList lDataList2 = new ArrayList();
		ArrayList lDataList3 = new ArrayList();
		ArrayList lDataList4 = new ArrayList();
		ArrayList lDataList5 = new ArrayList();
		ArrayList lDataList6 = new ArrayList();
		ArrayList lDataList7 = new ArrayList();
		ArrayList lDataList8 = new ArrayList();
		ArrayList lDataList9 = new ArrayList();
		Document lDocument = null;
		String[] lDataArr = null;
		_logger.debug("before getting XML request for customer information");
		String reqXmlData = getCustomerTxnXMLStr( pReqData );
		lDocument = getDocumentByStream( reqXmlData );
		_logger.debug("after getting XML request");
		// When no document is produced, the empty list is returned.
		if(lDocument!=null){
			// Eight slots, of which only 0 to 5 are filled below, so 6 and 7 stay null.
			String[] lRow1 = new String [8];
			Element lRootElement = lDocument.getRootElement();
			// RESPONSE and STATUS must both be present, or these lookups throw
			// NullPointerException.
			Element lResponseElement = lRootElement.getChild("RESPONSE");
			Element lStatusElement = lResponseElement.getChild("STATUS");
			String lStatus = lStatusElement.getText(); 
			
			// Data is read only when the trimmed status is "1". Any other status leaves the result
			// empty.
			if(lStatus!=null && lStatus.trim().length()>0 && (lStatus.trim()).equalsIgnoreCase("1"))
			{ 
				Element lDataElement = lResponseElement.getChild("DATA");
				Element lPurElemnt = lDataElement.getChild("PURCHASEDATA");
				Element lElement1 = lPurElemnt.getChild("PURCHASEANALYSIS");
				//for last date
				String lDate = lElement1.getChild("LASTDATE").getTextTrim();
				lRow1[0]=lDate;
				//for last amount
				String lLAmt=lElement1.getChild("LASTAMOUNT").getTextTrim();
				// Money values are rounded to two decimals. For example "12.3456" times 100 gives
				// 1234.56, which rounds to 1235 and comes back as "12.35". A whole number such as
				// "5" comes back as "5.0". An empty string passes through unchanged, and
				// non-numeric text throws NumberFormatException.
				lRow1[1]=((lLAmt!=null) && !lLAmt.isEmpty())?String.valueOf(Math.round(Double.parseDouble(lLAmt)*100)/100.0) : lLAmt;
				//for total amount
				String lTotalAmt=lElement1.getChild("TOTALAMOUNT").getTextTrim();
				lRow1[2]=((lTotalAmt!=null) && !lTotalAmt.isEmpty())?String.valueOf(Math.round(Double.parseDouble(lTotalAmt)*100)/100.0) :lTotalAmt;
				//total no. of transaction
				String lTotaltran=lElement1.getChild("TOTALTRANSACTIONS").getTextTrim();
				lRow1[3]=lTotaltran;
				//total yearly amount
				String lTotalYYD=lElement1.getChild("TOTALYTDAMOUNT").getTextTrim();
				lRow1[4]=((lTotalYYD!=null)&&!lTotalYYD.isEmpty())?String.valueOf(Math.round(Double.parseDouble(lTotalYYD)*100)/100.0) :lTotalYYD;
				//total yearly transaction
				String lTatalYTDTran=lElement1.getChild("TOTALYTDTRANSACTIONS").getTextTrim();
				lRow1[5]=lTatalYTDTran;
				lDataList1.add(lRow1);
				// The list is still empty here, so index 0 is always valid.
				lDataList.add(0,lDataList1);
				//adding element for DATAList 2
				Element lElement2=lPurElemnt.getChild("PURCHASETRANSACTIONS");
				List lElemListLI = lElement2.getChildren("LI");
				if( lElemListLI != null && !lElemListLI.isEmpty() ){
					Element lTempElement = null;
					 String[] lDataString=null;
					for(int lCtr=0; lCtr<lElemListLI.size(); lCtr++){
						lTempElement =(Element)lElemListLI.get(lCtr);
						// Each row has 25 slots, but only 0 to 3 are filled and the rest stay
						// null.
						lDataString=new String[25];
						if( lTempElement != null ){
							
							// A missing child is stored as "" here. The other LI loops call
							// getText on getChild directly, so a missing child there throws
							// NullPointerException.
							if( lTempElement.getChild("TRANSACTIONNUMBER") != null ){
								lDataString[0] = lTempElement.getChild("TRANSACTIONNUMBER").getText();
							}else{
								lDataString[0] = "";
							}
							if( lTempElement.getChild("TRANSACTIONDATE") != null )
							{
								lDataString[1] = lTempElement.getChild("TRANSACTIONDATE").getText();
							}else{
								lDataString[1] = "";
							}
							if( lTempElement.getChild("TRANSACTIONAMOUNT") != null ){
								lDataString[2] = ((lTempElement.getChild("TRANSACTIONAMOUNT").getText()!=null) && !lTempElement.getChild("TRANSACTIONAMOUNT").getText().isEmpty())?String.valueOf(Math.round(Double.parseDouble(lTempElement.getChild("TRANSACTIONAMOUNT").getText())*100)/100.0) : lTempElement.getChild("TRANSACTIONAMOUNT").getText();
							}else{
								lDataString[2] = "";
							}		
							
							if(lTempElement.getChild("PAYMODE") != null ){
								lDataString[3] = lTempElement.getChild("PAYMODE").getText();
							}else{
								lDataString[3] = "";
							}	
							
							lDataList2.add(lDataString);
						}
					}
					}	
					// Every section is placed, empty or not, so that each slot keeps its index.
					lDataList.add(1,lDataList2);
//adding elements for DataList3	
				Element lElement3=lPurElemnt.getChild("PURCHASEITEMS");
				List lElementList = lElement3.getChildren("LI");
				if( lElementList != null && !lElementList.isEmpty() ){
					Element lTempElement = null;
					 String[] lDataString=null;
					for(int lCtr=0; lCtr<lElementList.size(); lCtr++){
						lTempElement =(Element)lElementList.get(lCtr);
						// Only slots 0 to 6 of the 25 are filled. Every LI must carry all seven
						// children used below.
						lDataString=new String[25];
						if( lTempElement != null ){
							lDataString[0] = lTempElement.getChild("ITEMID").getText();
							lDataString[1] = lTempElement.getChild("UPC").getText();
							lDataString[2] = lTempElement.getChild("ITEMNAME").getText();
							lDataString[3] = ((lTempElement.getChild("COSTPRICE").getText()!=null)&& !lTempElement.getChild("COSTPRICE").getText().isEmpty())?String.valueOf(Math.round(Double.parseDouble(lTempElement.getChild("COSTPRICE").getText())*100)/100.0) :lTempElement.getChild("COSTPRICE").getText();
							lDataString[4] = ((lTempElement.getChild("TAX").getText()!=null)&& !lTempElement.getChild("TAX").getText().isEmpty())?String.valueOf(Math.round(Double.parseDouble(lTempElement.getChild("TAX").getText())*100)/100.0) :lTempElement.getChild("TAX").getText();
							lDataString[5] = ((lTempElement.getChild("DISCOUNT").getText()!=null)&& !lTempElement.getChild("DISCOUNT").getText().isEmpty())?String.valueOf(Math.round(Double.parseDouble(lTempElement.getChild("DISCOUNT").getText())*100)/100.0) :lTempElement.getChild("DISCOUNT").getText();
							lDataString[6] = ((lTempElement.getChild("SELLINGPPRICE").getText()!=null)&& !lTempElement.getChild("SELLINGPPRICE").getText().isEmpty())?String.valueOf(Math.round(Double.parseDouble(lTempElement.getChild("SELLINGPPRICE").getText())*100)/100.0) :lTempElement.getChild("SELLINGPPRICE").getText();
						}
						// The row is added after the null check, so a null element would still add
						// a row of all nulls.
						lDataList3.add(lDataString);
					}
				}
				lDataList.add(2,lDataList3);
				
//adding elements for DataList4
				Element lRefundElemnt = lDataElement.getChild("REFUNDDATA");
				// REFUNDDATA itself must exist, but a missing REFUNDANALYSIS only skips slot 3.
				Element lElemntRefund = lRefundElemnt.getChild("REFUNDANALYSIS");
				String[] lTempArrStr=new String[6];
				if(lElemntRefund!=null){
					lTempArrStr[0]=lElemntRefund.getChild("LASTDATE").getTextTrim();
					lTempArrStr[1]=((lElemntRefund.getChild("LASTAMOUNT").getText()!=null)&& !lElemntRefund.getChild("LASTAMOUNT").getText().isEmpty())? String.valueOf(Math.round(Double.parseDouble(lElemntRefund.getChild("LASTAMOUNT").getText())*100)/100.0) :lElemntRefund.getChild("LASTAMOUNT").getText();
					lTempArrStr[2]=((lElemntRefund.getChild("TOTALAMOUNT").getText()!=null) && !lElemntRefund.getChild("TOTALAMOUNT").getText().isEmpty())? String.valueOf(Math.round(Double.parseDouble(lElemntRefund.getChild("TOTALAMOUNT").getText())*100)/100.0):lElemntRefund.getChild("TOTALAMOUNT").getText();
					lTempArrStr[3]=lElemntRefund.getChild("TOTALTRANSACTIONS").getTextTrim();
					lTempArrStr[4]=((lElemntRefund.getChild("TOTALYTDAMOUNT").getText()!=null)&&!lElemntRefund.getChild("TOTALYTDAMOUNT").getText().isEmpty())? String.valueOf(Math.round(Double.parseDouble(lElemntRefund.getChild("TOTALYTDAMOUNT").getText())*100)/100.0) :lElemntRefund.getChild("TOTALYTDAMOUNT").getText();
					lTempArrStr[5]=lElemntRefund.getChild("TOTALYTDTRANSACTIONS").getTextTrim();
					lDataList4.add(lTempArrStr);
				}
				lDataList.add(3,lDataList4);
				
			// Refund transactions are read from a child named PURCHASETRANSACTIONS inside
			// REFUNDDATA.
			Element lElement=lRefundElemnt.getChild("PURCHASETRANSACTIONS");
			List lRelements=lElement.getChildren("LI");
			if(lRelements!=null && !lRelements.isEmpty()){
				Element lTempElement=null;
				 String[] lDataString=null;
				for(int lCtr=0; lCtr<lRelements.size(); lCtr++){
					lTempElement=(Element)lRelements.get(lCtr);
					lDataString=new String[25];
					if(lTempElement!=null){
						lDataString[0]=lTempElement.getChild("TRANSACTIONNUMBER").getText();
						lDataString[1]=lTempElement.getChild("TRANSACTIONDATE").getText();
						lDataString[2]=((lTempElement.getChild("TRANSACTIONAMOUNT").getText()!=null) && !lTempElement.getChild("TRANSACTIONAMOUNT").getText().isEmpty())? String.valueOf(Math.round(Double.parseDouble(lTempElement.getChild("TRANSACTIONAMOUNT").getText())*100)/100.0) :lTempElement.getChild("TRANSACTIONAMOUNT").getText();
						lDataString[3]=lTempElement.getChild("PAYMODE").getText();
						
						
					}
					lDataList5.add(lDataString);	
				}
			}
			lDataList.add(4,lDataList5);
			
//adding elements for DataList6
				Element lRItemElement=lRefundElemnt.getChild("REFUNDITEMS");
				List lRItemeslements= lRItemElement.getChildren("LI");	
				if(lRItemeslements!=null&& !lRItemeslements.isEmpty()){
					Element lTempElement =null;
					 String[] lDataString=null;
					for(int lCtr=0; lCtr<lRItemeslements.size(); lCtr++){
						lTempElement=(Element)lRItemeslements.get(lCtr);
						lDataString=new String[25];
						if(lTempElement!=null){
							lDataString[0]=lTempElement.getChild("ITEMID").getText();
							lDataString[1]=lTempElement.getChild("UPC").getText();
							lDataString[2]=lTempElement.getChild("ITEMNAME").getText();
							lDataString[3]=((lTempElement.getChild("COSTPRICE").getText()!=null)&& !lTempElement.getChild("COSTPRICE").getText().isEmpty())?String.valueOf(Math.round(Double.parseDouble(lTempElement.getChild("COSTPRICE").getText())*100)/100.0) :lTempElement.getChild("COSTPRICE").getText();
							lDataString[4]=((lTempElement.getChild("TAX").getText()!=null)&& !lTempElement.getChild("TAX").getText().isEmpty())? String.valueOf(Math.round(Double.parseDouble(lTempElement.getChild("TAX").getText())*100)/100.0) :lTempElement.getChild("TAX").getText();
							lDataString[5]=((lTempElement.getChild("DISCOUNT").getText()!=null)&& !lTempElement.getChild("DISCOUNT").getText().isEmpty())?String.valueOf(Math.round(Double.parseDouble(lTempElement.getChild("DISCOUNT").getText())*100)/100.0) :lTempElement.getChild("DISCOUNT").getText();
							lDataString[6]=((lTempElement.getChild("SELLINGPPRICE").getText()!=null)&& !lTempElement.getChild("SELLINGPPRICE").getText().isEmpty())? String.valueOf(Math.round(Double.parseDouble(lTempElement.getChild("SELLINGPPRICE").getText())*100)/100.0) :lTempElement.getChild("SELLINGPPRICE").getText();
							
						}
						lDataList6.add(lDataString);
					}
				}
				lDataList.add(5,lDataList6);
				
				
				
//adding elements for DataList7
				Element lExeElemnt=lDataElement.getChild("EXCHANGEDATA");
				// EXCHANGEDATA must exist, but a missing EXCHANGEANALYSIS only leaves slot 6
				// empty.
				Element lElemntExe = lExeElemnt.getChild("EXCHANGEANALYSIS");
				String[] lTempArrStrExe=new String[6];
				if(lElemntExe!=null){
					lTempArrStrExe[0]=lElemntExe.getChild("LASTDATE").getTextTrim();
					lTempArrStrExe[1]=((lElemntExe.getChild("LASTAMOUNT").getText()!=null)&& !lElemntExe.getChild("LASTAMOUNT").getText().isEmpty()) ? String.valueOf(Math.round(Double.parseDouble(lElemntExe.getChild("LASTAMOUNT").getText())*100)/100.0) :lElemntExe.getChild("LASTAMOUNT").getText();
					lTempArrStrExe[2]=((lElemntExe.getChild("TOTALAMOUNT").getText()!=null)&& !lElemntExe.getChild("TOTALAMOUNT").getText().isEmpty())?String.valueOf(Math.round(Double.parseDouble(lElemntExe.getChild("TOTALAMOUNT").getText())*100)/100.0):lElemntExe.getChild("TOTALAMOUNT").getText();
					lTempArrStrExe[3]=lElemntExe.getChild("TOTALTRANSACTIONS").getTextTrim();
					// Unlike the other analysis amounts, this value is stored as raw text, neither
					// trimmed nor rounded.
					lTempArrStrExe[4]=lElemntExe.getChild("TOTALYTDAMOUNT").getText();
					lTempArrStrExe[5]=lElemntExe.getChild("TOTALYTDTRANSACTIONS").getTextTrim();
					lDataList7.add(lTempArrStrExe);
				}
			  // Slot 6 is added whether or not EXCHANGEANALYSIS was found, holding an empty list
			  // in the latter case.
			  lDataList.add(6,lDataList7);
				
			    Element lExeElement1=lExeElemnt.getChild("EXCHANGETRANSACTIONS");
			    List lElementsExe=lExeElement1.getChildren("LI");
			    if(lElementsExe!=null && !lElementsExe.isEmpty()){
			    	Element lTempElement=null;
			    	 String[] lDataString=null;
			    	for(int lCtr=0; lCtr<lElementsExe.size(); lCtr++){
			    		lTempElement=(Element)lElementsExe.get(lCtr);
			    		lDataString=new String[25];
			    		if(lTempElement!=null){
			    			lDataString[0]=lTempElement.getChild("TRANSACTIONNUMBER").getText();
			    			lDataString[1]=lTempElement.getChild("TRANSACTIONDATE").getText();
			    			lDataString[2]=((lTempElement.getChild("TRANSACTIONAMOUNT").getText()!=null)&&!lTempElement.getChild("TRANSACTIONAMOUNT").getText().isEmpty())? String.valueOf(Math.round(Double.parseDouble(lTempElement.getChild("TRANSACTIONAMOUNT").getText())*100)/100.0) :lTempElement.getChild("TRANSACTIONAMOUNT").getText();
			    			lDataString[3]=lTempElement.getChild("PAYMODE").getText();
			    		}
			    		lDataList8.add(lDataString);
			    	}
			    	
			    }
			    // Slot 7 is added even when there are no exchange transactions.
			    lDataList.add(7, lDataList8);
//adding elements for DataList9
			    Element lExeItemElement=lExeElemnt.getChild("EXCHANGEITEMS");
			    List lExeItemeslements=lExeItemElement.getChildren("LI");
			    if(lExeItemeslements!=null && !lExeItemeslements.isEmpty()){
			    	Element lTempElement=null;
			    	 String[] lDataString=null;
			    	for(int lCtr=0; lCtr<lExeItemeslements.size(); lCtr++){
			    		lTempElement=(Element)lExeItemeslements.get(lCtr);
			    		lDataString=new String[25];
			    		if(lTempElement!=null){
			    			lDataString[0]=lTempElement.getChild("ITEMID").getText();
			    			lDataString[1]=lTempElement.getChild("UPC").getText();
			    			lDataString[2]=lTempElement.getChild("ITEMNAME").getText();
			    			lDataString[3]=((lTempElement.getChild("COSTPRICE").getText()!=null)&& !lTempElement.getChild("COSTPRICE").getText().isEmpty())?String.valueOf(Math.round(Double.parseDouble(lTempElement.getChild("COSTPRICE").getText())*100)/100.0):lTempElement.getChild("COSTPRICE").getText();
			    			lDataString[4]=((lTempElement.getChild("TAX").getText()!=null)&& !lTempElement.getChild("TAX").getText().isEmpty())?String.valueOf(Math.round(Double.parseDouble(lTempElement.getChild("TAX").getText())*100)/100.0):lTempElement.getChild("TAX").getText();
			    			lDataString[5]=((lTempElement.getChild("DISCOUNT").getText()!=null)&& !lTempElement.getChild("DISCOUNT").getText().isEmpty())?String.valueOf(Math.round(Double.parseDouble(lTempElement.getChild("DISCOUNT").getText())*100)/100.0):lTempElement.getChild("DISCOUNT").getText();
			    			lDataString[6]=((lTempElement.getChild("SELLINGPPRICE").getText()!=null)&& !lTempElement.getChild("SELLINGPPRICE").getText().isEmpty())? String.valueOf(Math.round(Double.parseDouble(lTempElement.getChild("SELLINGPPRICE").getText())*100)/100.0):lTempElement.getChild("SELLINGPPRICE").getText();
			    		}
			    		lDataList9.add(lDataString);
			    	}
			    }
			    lDataList.add(8,lDataList9);
			}
		}
		return lDataList;
	}






	/**
	 * Returns one String[20] per LI under DATA, filled from children a0 to a19 with surrounding
	 * whitespace trimmed. Every LI must carry all twenty children, since a missing one throws
	 * NullPointerException. The list is empty when no document is produced or the status is not
	 * "1".
	 */
	public ArrayList<String[]> getCustomerInfoStr( String[] pReqData ){
		StringBuffer lReqStr = new StringBuffer();
		ArrayList<String[]> lDataList = new ArrayList<String[]>();
		Document lDocument = null;
		String[] lDataArr = null;
		_logger.debug("before getting XML request for customer information");
		lDocument = getDocumentByStream( getCustomerXMLStr( pReqData ));
		_logger.debug("after getting XML request");
		if(lDocument!=null){
			Element lRootElement = lDocument.getRootElement();
			Element lResponseElement = lRootElement.getChild("RESPONSE");
			Element lStatusElement = lResponseElement.getChild("STATUS");
			String lStatus = lStatusElement.getText(); 
			
			
			
			// Same status rule as the transaction lookup: only a trimmed "1" lets rows be read.
			if(lStatus!=null && lStatus.trim().length()>0 && (lStatus.trim()).equalsIgnoreCase("1"))
			{ 
				Element lDataElement = lResponseElement.getChild("DATA");
				List lLIElemList = lDataElement.getChildren("LI");
				if( lLIElemList != null && !lLIElemList.isEmpty() ){
					Element lTempElement = null;
					for(int lCtr=0; lCtr<lLIElemList.size(); lCtr++){
						lTempElement =(Element)lLIElemList.get(lCtr);
							if( lTempElement != null ){
								
								// A fresh array is made for each LI so that rows already in the
								// list are not overwritten.
								lDataArr = new String[20];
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
								
								lDataList.add(lDataArr);
							}
						}
					}				

							
						}				
					}
		return lDataList;			
	}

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
					Element lItemTotalElement = lItemElement.getChild("ITEMTOTAL");
					if(lItemTotalElement != null){
						lTempArr = new String[3];
						lTempArr[0] = lItemTotalElement.getChild("SUBTOTAL").getText();
						lTempArr[1] = lItemTotalElement.getChild("TOTALTAX").getText();
						lTempArr[2] = lItemTotalElement.getChild("TOTALAMT").getText();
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

  /**
   * metodo retornara datos
   **/
  public String[] getAllItemDataFromCAS(String[] pRequestData) 
    throws Exception
  {
       // Returns 30 slots for one item. Slots 0-27 and 29 come from the DATA element of the reply,
       // and slot 28 is an internal flag. The flag is "true" when data was read and "false" when
       // no document came back or both lookups reported status "0". A missing child element makes
       // getChild return null, and the resulting NullPointerException propagates to the caller.
       String[]    lItemData  = new String[30];
       _logger.debug("before getting XML request");
       Document    lDocument  = this.getDocumentByStream(this.getAllItemRequestXMLStr(pRequestData));
       _logger.debug("after getting XML request");
       String      lStatus    = null;
       // A null document skips all parsing. The check below still sets the not-found flag.
       if(lDocument != null)
       {

           Element lRootElement   = lDocument.getRootElement();
           //Capturando nodo hijo RESPONSE
           Element lResponseElement  = lRootElement.getChild("RESPONSE");
           //Capturando nodo hijo STATUS
           Element lStatusElement    = lResponseElement.getChild("STATUS");
           //Texto de nodo STATUS
           lStatus         = lStatusElement.getText();

           // Only a trimmed STATUS of exactly "1" is treated as success. Leading or trailing
           // whitespace around it is tolerated.
           if(lStatus != null && lStatus.trim().length() > 0 && lStatus.trim().equalsIgnoreCase("1"))
           {
               //Capturando nodo hijo DATA
               Element lDataElement      = lResponseElement.getChild("DATA");

      Element lItemIDElement        = lDataElement.getChild("ITEMID");

      lItemData[0]   = lItemIDElement.getTextTrim();

      Element lUPCElement            = lDataElement.getChild("UPC");

      lItemData[1]   = lUPCElement.getTextTrim();

      Element lNAMEElement            = lDataElement.getChild("NAME");

      lItemData[2]   = lNAMEElement.getTextTrim();

      Element lMEASUREElement            = lDataElement.getChild("UNITOFMEASURE");
      // Optional fields that come back empty are stored as the four-letter string "null", not as a
      // Java null. Fields read without this check (for example ITEMID, UPC, NAME, IMAGE,
      // REORDERQTY, POUNIT) pass an empty string through instead. Callers must handle both forms.
      if(lMEASUREElement.getTextTrim() != null && lMEASUREElement.getTextTrim().length() > 0)
        lItemData[3]   = lMEASUREElement.getTextTrim();
      else
        lItemData[3]   = "null";
      Element lCPRICEElement            = lDataElement.getChild("CPRICE");
      if(lCPRICEElement.getTextTrim() != null && lCPRICEElement.getTextTrim().length() > 0)
        lItemData[4]   = lCPRICEElement.getTextTrim();
      else
        lItemData[4]   = "null";
      Element lSPRICEElement            = lDataElement.getChild("SPRICE");
      if(lSPRICEElement.getTextTrim() != null && lSPRICEElement.getTextTrim().length() > 0)
        lItemData[5]   = lSPRICEElement.getTextTrim();
      else
        lItemData[5]   = "null";
      Element lDEPARTMENTElement            = lDataElement.getChild("DEPARTMENT");
      if(lDEPARTMENTElement.getTextTrim() != null && lDEPARTMENTElement.getTextTrim().length() > 0)
        lItemData[6]   = lDEPARTMENTElement.getTextTrim();
      else
        lItemData[6]   = "null";
      Element lCATEGORYElement            = lDataElement.getChild("CATEGORY");
      if(lCATEGORYElement.getTextTrim() != null && lCATEGORYElement.getTextTrim().length() > 0)
        lItemData[7]   = lCATEGORYElement.getTextTrim();
      else
        lItemData[7]   = "null";
      Element lSUBCATEGORYElement            = lDataElement.getChild("SUBCATEGORY");
      if(lSUBCATEGORYElement.getTextTrim() != null && lSUBCATEGORYElement.getTextTrim().length() > 0)
        lItemData[8]   = lSUBCATEGORYElement.getTextTrim();
      else
        lItemData[8]   = "null";
      Element lTAXElement            = lDataElement.getChild("TAX");
      if(lTAXElement.getTextTrim() != null && lTAXElement.getTextTrim().length() > 0)
        lItemData[9]   = lTAXElement.getTextTrim();
      else
        lItemData[9]   = "null";
      Element lDISCOUNTElement            = lDataElement.getChild("DISCOUNT");
      if(lDISCOUNTElement.getTextTrim() != null && lDISCOUNTElement.getTextTrim().length() > 0)
        lItemData[10]   = lDISCOUNTElement.getTextTrim();
      else
        lItemData[10]   = "null";
      Element lTYPEElement            = lDataElement.getChild("TYPE");
      if(lTYPEElement.getTextTrim() != null && lTYPEElement.getTextTrim().length() > 0)
        lItemData[11]   = lTYPEElement.getTextTrim();
      else
        lItemData[11]   = "null";
      Element lROYALTYLEVELElement            = lDataElement.getChild("ROYALTYLEVEL");
      if(lROYALTYLEVELElement.getTextTrim() != null && lROYALTYLEVELElement.getTextTrim().length() > 0)
        lItemData[12]   = lROYALTYLEVELElement.getTextTrim();
      else
        lItemData[12]   = "null";
      Element lQOHElement            = lDataElement.getChild("QOH");
      if(lQOHElement.getTextTrim() != null && lQOHElement.getTextTrim().length() > 0)
        lItemData[13]   = lQOHElement.getTextTrim();
      else
        lItemData[13]   = "null";
      Element lIMAGEElement            = lDataElement.getChild("IMAGE");

      lItemData[14]   = lIMAGEElement.getTextTrim();

      // This STATUS is the item's own child of DATA. It is separate from the RESPONSE-level STATUS
      // that chose this branch.
      Element lSTATUSElement            = lDataElement.getChild("STATUS");

      lItemData[15]   = lSTATUSElement.getTextTrim();

      Element lSUPPLIERNAMEElement            = lDataElement.getChild("SUPPLIERNAME");
      if(lSUPPLIERNAMEElement.getTextTrim() != null && lSUPPLIERNAMEElement.getTextTrim().length() > 0)
        lItemData[16]   = lSUPPLIERNAMEElement.getTextTrim();
      else
        lItemData[16]   = "null";
      Element lREORDERLEVELElement            = lDataElement.getChild("REORDERLEVEL");
      if(lREORDERLEVELElement.getTextTrim() != null && lREORDERLEVELElement.getTextTrim().length() > 0)
        lItemData[17]   = lREORDERLEVELElement.getTextTrim();
      else
        lItemData[17]   = "null";
      Element lREORDERQTYElement            = lDataElement.getChild("REORDERQTY");

      lItemData[18]   = lREORDERQTYElement.getTextTrim();

      Element lMINLEVELElement            = lDataElement.getChild("MINLEVEL");

      lItemData[19]   = lMINLEVELElement.getTextTrim();

      Element lMAXLEVELElement            = lDataElement.getChild("MAXLEVEL");

      lItemData[20]   = lMAXLEVELElement.getTextTrim();

      Element lSIZEElement            = lDataElement.getChild("SIZE");
      if(lSIZEElement.getTextTrim() != null && lSIZEElement.getTextTrim().length() > 0)
        lItemData[21]   = lSIZEElement.getTextTrim();
      else
        lItemData[21]   = "null";
      Element lSTYLEElement            = lDataElement.getChild("STYLE");
      if(lSTYLEElement.getTextTrim() != null && lSTYLEElement.getTextTrim().length() > 0)
        lItemData[22]   = lSTYLEElement.getTextTrim();
      else
        lItemData[22]   = "null";

      Element lCOLORElement            = lDataElement.getChild("COLOR");
      if(lCOLORElement.getTextTrim() != null && lCOLORElement.getTextTrim().length() > 0)
        lItemData[23]   = lCOLORElement.getTextTrim();
      else
        lItemData[23]   = "null";
      Element lTAXINCElement            = lDataElement.getChild("TAXINC");

      lItemData[24]   = lTAXINCElement.getTextTrim();

      Element lPRICEBOOKElement            = lDataElement.getChild("PRICEBOOK");

      lItemData[25]   = lPRICEBOOKElement.getTextTrim();

      Element lMSTSKUElement            = lDataElement.getChild("MSTSKU");

      lItemData[26]   = lMSTSKUElement.getTextTrim();

      Element lPOUNITElement            = lDataElement.getChild("POUNIT");

      lItemData[27]   = lPOUNITElement.getTextTrim();

      // lItemData[28] is an internal flag, not from xml
      lItemData[28]   = "true";

      Element lSERIALIZATIONLEVELElement            = lDataElement.getChild("SERIALIZATIONLEVEL");
      if(lSERIALIZATIONLEVELElement.getTextTrim() != null && lSERIALIZATIONLEVELElement.getTextTrim().length() > 0)
        lItemData[29]   = lSERIALIZATIONLEVELElement.getTextTrim();
      else
        lItemData[29]   = "null";
      // getValue concatenates the text of all descendants and does not trim it. Nested lookup rows
      // therefore arrive as one string, unlike the trimmed single fields above.
      String departmentData = lDataElement.getChild("DEPARTMENTDATA").getValue();
      String categoryData = lDataElement.getChild("CATEGORYDATA").getValue();
      String subCategoryData = lDataElement.getChild("SUBCATEGORYDATA").getValue();

      String colorData = lDataElement.getChild("COLORDATA").getValue();
      String sizeData = lDataElement.getChild("SIZEDATA").getValue();
      String seasonData = lDataElement.getChild("SEASONDATA").getValue();
      String brandData = lDataElement.getChild("BRANDDATA").getValue();
      String measurementData = lDataElement.getChild("MEASUREMENTSUNITSDATA").getValue();
      String discountData = lDataElement.getChild("DISCOUNTDATA").getValue();
      String itemTypeData = lDataElement.getChild("ITEMTYPEDATA").getValue();
      String pricebookData = lDataElement.getChild("PRICEBOOKDATA").getValue();
      String royaltyData = lDataElement.getChild("ROYALTYDATA").getValue();
      String taxtypesData = lDataElement.getChild("TAXTYPESDATA").getValue();
      String styleData = lDataElement.getChild("STYLEDATA").getValue();
      String vendorData = lDataElement.getChild("VENDORDATA").getValue();

      ItemTableHandler itemTableHandler = new ItemTableHandler();
      // Lookup tables (department, category, vendor and so on) are written on every successful
      // item fetch, before the item array is returned. This happens only on the status "1" path.
      itemTableHandler.insertAttributesData(departmentData,categoryData,subCategoryData,colorData,sizeData,seasonData,
              brandData,measurementData,discountData,itemTypeData,pricebookData,royaltyData,taxtypesData,styleData,vendorData);

           }
           else if(lStatus != null && lStatus.trim().length() > 0 && lStatus.trim().equalsIgnoreCase("0"))
           {
               // A status of "0" on the plain lookup triggers a second request through
               // getAllItemVCRequestXMLStr with the same request data. Its reply is parsed by
               // getAllVCItemDataFromCAS.
               Document    lDocumentVC  = this.getDocumentByStream(this.getAllItemVCRequestXMLStr(pRequestData));
               lItemData                = this.getAllVCItemDataFromCAS(lDocumentVC);
               // The fallback array replaces the local one entirely, so its own slot 28 decides
               // the outcome. A "false" there keeps the status at "0" so the block below marks the
               // item as not found. Anything else, including null, counts as found.
               if("false".equalsIgnoreCase(lItemData[28]))
                   lStatus = "0";
           else
             lStatus = "1";
           }
           // This is reached with "0" only when the first reply said "0" and the fallback's slot
           // 28 was "false". Slots 0 and 28 then both read "false", which callers can test. Any
           // STATUS other than "0" or "1" skips every branch and returns the array with all 30
           // slots null, slot 28 included.
           if(lStatus != null && lStatus.trim().length() > 0 && lStatus.trim().equalsIgnoreCase("0"))
           {
               lItemData[0]  = "false";
        lItemData[28] = "false";
           }
       }
       // With no reply document only slot 28 is set. Every other slot stays null, so slot 0 is
       // null here rather than "false".
       if(lDocument == null)
           lItemData[28] = "false";
       return lItemData;
  }

  /**
   * metodo retornara datos
   **/
  public String[] getAllTransFromCAS(String[] pRequestData) 
    throws Exception
  {
       String[]    lItemData  = new String[30];
       _logger.debug("before getting XML request");
       Document    lDocument  = this.getDocumentByStream(this.getAllTransRequestXMLStr(pRequestData));
       _logger.debug("after getting XML request");
    return null;
  }

  /**
   * Metodo retornara datos
   **/
  public ArrayList getAllTransactionDataFromCAS(String[] pRequestData)
    throws Exception
  {
       // Parses both the transaction headers and the item-detail lines of the reply. Only the
       // item-detail arrays are returned: 13 slots each, with slots 0-11 filled and slot 12 null.
       List postransactionItemList = new ArrayList();
       SAXBuilder    lBuilder  = new SAXBuilder();
       try
       {
       Document    lDocument  =this.getDocumentByStream(this.getAllTransRequestXMLStr(pRequestData));
       if(lDocument != null) 
       {
           Element lRootElement   = lDocument.getRootElement();
           //Capturando nodo hijo RESPONSE
           Element lResponseElement  = lRootElement.getChild("RESPONSE");

           //Capturando nodo hijo POSTRANSACTIONS
           Element lPosTransElement    = lResponseElement.getChild("POSTRANSACTIONS");

     List postransactionList = new ArrayList();

            //Capturando nodo hijo LI of POSTRANSACTION
           List lLIElemList    = lPosTransElement.getChildren("LI");

           // Capturando elemento LI
           Element lTempElement    = null;
           
           // An empty or absent LI list leaves the header list empty. The item-detail section is
           // still read.
           if(lLIElemList != null && !lLIElemList.isEmpty())
           {
                for(int j=0 ; j < lLIElemList.size() ; j++)
              {
                   lTempElement    = (Element)lLIElemList.get(j);
             
             // Slot 20 is never written and stays null.
             String[] lDataArr = new String[21];

             Element lTRANSACTIONNUMBERElement       = lTempElement.getChild("TRANSACTIONNUMBER");
             lDataArr[0]     = lTRANSACTIONNUMBERElement.getTextTrim();

             Element lTAXEXEMPTElement        = lTempElement.getChild("TAXEXEMPT");
             lDataArr[1]     = lTAXEXEMPTElement.getTextTrim();

             Element lDISCOUNTAMOUNTElement         = lTempElement.getChild("DISCOUNTAMOUNT");
             lDataArr[2]     = lDISCOUNTAMOUNTElement.getTextTrim();

             Element lTRANSACTIONIDElement      = lTempElement.getChild("TRANSACTIONID");
             lDataArr[3]     = lTRANSACTIONIDElement.getTextTrim();

             // The element name is read as TANSACTIONTYPE, and the reply must use that exact
             // spelling for the value to be found.
             Element lTANSACTIONTYPEElement     = lTempElement.getChild("TANSACTIONTYPE");
             lDataArr[4]     = lTANSACTIONTYPEElement.getTextTrim();

             Element lDATEElement       = lTempElement.getChild("DATE");
             lDataArr[5]     = lDATEElement.getTextTrim();

             Element lREMARKSElement      = lTempElement.getChild("REMARKS");
             lDataArr[6]        = lREMARKSElement.getTextTrim();

             Element lCUSTOMERIDElement      = lTempElement.getChild("CUSTOMERID");
             lDataArr[7]        = lCUSTOMERIDElement.getTextTrim();

             Element lEMPLOYEEIDElement      = lTempElement.getChild("EMPLOYEEID");
             lDataArr[8]        = lEMPLOYEEIDElement.getTextTrim();

             Element lPAYMODEIDElement      = lTempElement.getChild("PAYMODEID");
             lDataArr[9]        = lPAYMODEIDElement.getTextTrim();

             Element lTAXIDElement      = lTempElement.getChild("TAXID");
             lDataArr[10]       = lTAXIDElement.getTextTrim();

             Element lTOTALTAXElement      = lTempElement.getChild("TOTALTAX");
             lDataArr[11]       = lTOTALTAXElement.getTextTrim();

             Element lTOTALDISCOUNTElement      = lTempElement.getChild("TOTALDISCOUNT");
             lDataArr[12]       = lTOTALDISCOUNTElement.getTextTrim();

             Element lTOTALAMOUNTElement      = lTempElement.getChild("TOTALAMOUNT");
             lDataArr[13]       = lTOTALAMOUNTElement.getTextTrim();

             Element lAMOUNTPAIDElement      = lTempElement.getChild("AMOUNTPAID");
             lDataArr[14]       = lAMOUNTPAIDElement.getTextTrim();

             Element lREFDOCUMENTNOElement      = lTempElement.getChild("REFDOCUMENTNO");
             lDataArr[15]       = lREFDOCUMENTNOElement.getTextTrim();
       
       // REFDOCUMENTNO is read a second time, so slots 15 and 16 always hold the same value.
       lREFDOCUMENTNOElement    = lTempElement.getChild("REFDOCUMENTNO");
       lDataArr[16]     = lREFDOCUMENTNOElement.getTextTrim();

       Element lROYALTYElement      = lTempElement.getChild("ROYALTY");
       lDataArr[17]       = lROYALTYElement.getTextTrim();
       Element lDISCREASONIDElement      = lTempElement.getChild("DISCREASONID");
       lDataArr[18]       = lDISCREASONIDElement.getTextTrim();
       Element lCOMMISSIONElement      = lTempElement.getChild("COMMISSION");
       lDataArr[19]       = lCOMMISSIONElement.getTextTrim();

       postransactionList.add(lDataArr);
           }
           }
           //Capturando nodo hijo POSTRANSACTIONITEMDETAILS
           Element lItemDetailsElement    = lResponseElement.getChild("POSTRANSACTIONITEMDETAILS");

            //Capturando nodo hijo LI of POSTRANSACTIONITEMDETAILS
           List lLIElemList1    = lItemDetailsElement.getChildren("LI");

           if(lLIElemList1 != null && !lLIElemList1.isEmpty())
           {
                for(int j=0 ; j < lLIElemList1.size() ; j++)
              {
                   lTempElement    = (Element)lLIElemList1.get(j);
             
                   // The array has 13 slots but only 0-11 are filled.
                   String[] lDataArr = new String[13];
       
        Element lTRANSACTIONNOElement       = lTempElement.getChild("TRANSACTIONNO");
        lDataArr[0]     = lTRANSACTIONNOElement.getTextTrim();
        Element lITEMSERIALIZEDLEVELElement       = lTempElement.getChild("ITEMSERIALIZEDLEVEL");
        lDataArr[1]     = lITEMSERIALIZEDLEVELElement.getTextTrim();
        Element lITEMIDElement       = lTempElement.getChild("ITEMID");
        lDataArr[2]     = lITEMIDElement.getTextTrim();
        Element lQUANTITYElement       = lTempElement.getChild("QUANTITY");
        lDataArr[3]     = lQUANTITYElement.getTextTrim();
        Element lRATEElement       = lTempElement.getChild("RATE");
        lDataArr[4]     = lRATEElement.getTextTrim();
        Element lDISCOUNTIDElement       = lTempElement.getChild("DISCOUNTID");
        lDataArr[5]     = lDISCOUNTIDElement.getTextTrim();
        Element lTAXIDElement       = lTempElement.getChild("TAXID");
        lDataArr[6]     = lTAXIDElement.getTextTrim();
        Element lREMARKSElement       = lTempElement.getChild("REMARKS");
        lDataArr[7]     = lREMARKSElement.getTextTrim();
        Element lDISCOUNTElement       = lTempElement.getChild("DISCOUNT");
        lDataArr[8]     = lDISCOUNTElement.getTextTrim();
        Element lTAXElement       = lTempElement.getChild("TAX");
        lDataArr[9]     = lTAXElement.getTextTrim();
        Element lCOUPONIDElement       = lTempElement.getChild("COUPONID");
        lDataArr[10]     = lCOUPONIDElement.getTextTrim();
        Element lCOUPONAMOUNTElement       = lTempElement.getChild("COUPONAMOUNT");
        lDataArr[11]     = lCOUPONAMOUNTElement.getTextTrim();
       postransactionItemList.add(lDataArr);
           }
           }
          }
      }
      catch(Exception e) {
        // Any parsing failure is logged and swallowed. Rows collected before the failure are still
        // returned, so the list may be partial. A null document or a missing section gives an
        // empty list.
        _logger.error("ERROR THROWN WHEN FETCHING DATA FROM CAS IN getAllTransactionDataFromCAS METHOD"+e);
      }
      return (ArrayList)postransactionItemList;
  }
  /**
   * metodo retornara datos
   **/
  public ArrayList getAllTransactionFromCAS(String[] pRequestData) 
    throws Exception
  {
       // Parses both sections of the reply but returns only the header arrays: 21 slots each, with
       // slots 0-19 filled and slot 20 null.
       List postransactionItemList = new ArrayList();
       List postransactionList = new ArrayList();
       SAXBuilder    lBuilder  = new SAXBuilder();
       try
       {
       Document    lDocument  =this.getDocumentByStream(this.getAllTransRequestXMLStr(pRequestData));
       if(lDocument != null) 
       {
           Element lRootElement   = lDocument.getRootElement();
           //Capturando nodo hijo RESPONSE
           Element lResponseElement  = lRootElement.getChild("RESPONSE");

           //Capturando nodo hijo POSTRANSACTIONS
           Element lPosTransElement    = lResponseElement.getChild("POSTRANSACTIONS");

            //Capturando nodo hijo LI of POSTRANSACTION
           List lLIElemList    = lPosTransElement.getChildren("LI");

           // Capturando elemento LI
           Element lTempElement    = null;
           
           if(lLIElemList != null && !lLIElemList.isEmpty())
           {

                for(int j=0 ; j < lLIElemList.size() ; j++)
              {
                   lTempElement    = (Element)lLIElemList.get(j);
             
                     String[] lDataArr = new String[21];

           Element lTRANSACTIONNUMBERElement       = lTempElement.getChild("TRANSACTIONNUMBER");
           lDataArr[0]     = lTRANSACTIONNUMBERElement.getTextTrim();

           Element lTAXEXEMPTElement        = lTempElement.getChild("TAXEXEMPT");
           lDataArr[1]     = lTAXEXEMPTElement.getTextTrim();

           Element lDISCOUNTAMOUNTElement         = lTempElement.getChild("DISCOUNTAMOUNT");
           lDataArr[2]     = lDISCOUNTAMOUNTElement.getTextTrim();

           Element lTRANSACTIONIDElement      = lTempElement.getChild("TRANSACTIONID");
           lDataArr[3]     = lTRANSACTIONIDElement.getTextTrim();

           Element lTANSACTIONTYPEElement     = lTempElement.getChild("TANSACTIONTYPE");
           lDataArr[4]     = lTANSACTIONTYPEElement.getTextTrim();

           Element lDATEElement       = lTempElement.getChild("DATE");
           lDataArr[5]     = lDATEElement.getTextTrim();

           Element lREMARKSElement      = lTempElement.getChild("REMARKS");
           lDataArr[6]        = lREMARKSElement.getTextTrim();

           Element lCUSTOMERIDElement      = lTempElement.getChild("CUSTOMERID");
           lDataArr[7]        = lCUSTOMERIDElement.getTextTrim();

           Element lEMPLOYEEIDElement      = lTempElement.getChild("EMPLOYEEID");
           lDataArr[8]        = lEMPLOYEEIDElement.getTextTrim();

           Element lPAYMODEIDElement      = lTempElement.getChild("PAYMODEID");
           lDataArr[9]        = lPAYMODEIDElement.getTextTrim();

           Element lTAXIDElement      = lTempElement.getChild("TAXID");
           lDataArr[10]       = lTAXIDElement.getTextTrim();

           Element lTOTALTAXElement      = lTempElement.getChild("TOTALTAX");
           lDataArr[11]       = lTOTALTAXElement.getTextTrim();

           Element lTOTALDISCOUNTElement      = lTempElement.getChild("TOTALDISCOUNT");
           lDataArr[12]       = lTOTALDISCOUNTElement.getTextTrim();

           Element lTOTALAMOUNTElement      = lTempElement.getChild("TOTALAMOUNT");
           lDataArr[13]       = lTOTALAMOUNTElement.getTextTrim();

           Element lAMOUNTPAIDElement      = lTempElement.getChild("AMOUNTPAID");
           lDataArr[14]       = lAMOUNTPAIDElement.getTextTrim();

           Element lREFDOCUMENTNOElement      = lTempElement.getChild("REFDOCUMENTNO");
           lDataArr[15]       = lREFDOCUMENTNOElement.getTextTrim();
       
       // As above, slots 15 and 16 both carry REFDOCUMENTNO.
       lREFDOCUMENTNOElement    = lTempElement.getChild("REFDOCUMENTNO");
       lDataArr[16]     = lREFDOCUMENTNOElement.getTextTrim();
       Element lROYALTYElement      = lTempElement.getChild("ROYALTY");
       lDataArr[17]       = lROYALTYElement.getTextTrim();
       Element lDISCREASONIDElement      = lTempElement.getChild("DISCREASONID");
       lDataArr[18]       = lDISCREASONIDElement.getTextTrim();
       Element lCOMMISSIONElement      = lTempElement.getChild("COMMISSION");
       lDataArr[19]       = lCOMMISSIONElement.getTextTrim();
       postransactionList.add(lDataArr);
           }
           }
                      //Capturando nodo hijo POSTRANSACTIONITEMDETAILS
           Element lItemDetailsElement    = lResponseElement.getChild("POSTRANSACTIONITEMDETAILS");

            //Capturando nodo hijo LI of POSTRANSACTIONITEMDETAILS
           List lLIElemList1    = lItemDetailsElement.getChildren("LI");

           if(lLIElemList1 != null && !lLIElemList1.isEmpty())
           {
                for(int j=0 ; j < lLIElemList1.size() ; j++)
              {
                   lTempElement    = (Element)lLIElemList1.get(j);
             
                   // Slot 12 stays null. Slot 2 holds ITEMID and slot 0 the TRANSACTIONNO that
                   // links the line to its header.
                   String[] lDataArr = new String[13];

        Element lTRANSACTIONNOElement       = lTempElement.getChild("TRANSACTIONNO");
        lDataArr[0]     = lTRANSACTIONNOElement.getTextTrim();
        Element lITEMSERIALIZEDLEVELElement       = lTempElement.getChild("ITEMSERIALIZEDLEVEL");
        lDataArr[1]     = lITEMSERIALIZEDLEVELElement.getTextTrim();
        Element lITEMIDElement       = lTempElement.getChild("ITEMID");
        lDataArr[2]     = lITEMIDElement.getTextTrim();
        Element lQUANTITYElement       = lTempElement.getChild("QUANTITY");
        lDataArr[3]     = lQUANTITYElement.getTextTrim();
        Element lRATEElement       = lTempElement.getChild("RATE");
        lDataArr[4]     = lRATEElement.getTextTrim();
        Element lDISCOUNTIDElement       = lTempElement.getChild("DISCOUNTID");
        lDataArr[5]     = lDISCOUNTIDElement.getTextTrim();
        Element lTAXIDElement       = lTempElement.getChild("TAXID");
        lDataArr[6]     = lTAXIDElement.getTextTrim();
        Element lREMARKSElement       = lTempElement.getChild("REMARKS");
        lDataArr[7]     = lREMARKSElement.getTextTrim();
        Element lDISCOUNTElement       = lTempElement.getChild("DISCOUNT");
        lDataArr[8]     = lDISCOUNTElement.getTextTrim();
        Element lTAXElement       = lTempElement.getChild("TAX");
        lDataArr[9]     = lTAXElement.getTextTrim();
        Element lCOUPONIDElement       = lTempElement.getChild("COUPONID");
        lDataArr[10]     = lCOUPONIDElement.getTextTrim();
        Element lCOUPONAMOUNTElement       = lTempElement.getChild("COUPONAMOUNT");
        lDataArr[11]     = lCOUPONAMOUNTElement.getTextTrim();
        postransactionItemList .add(lDataArr);
           }
           }
      }
      }
      catch(Exception e) {
        _logger.error("ERROR THROWN WHEN FETCHING DATA FROM CAS IN getAllTransactionDataFromCAS METHOD"+e);
      }
      return (ArrayList)postransactionList;
  }

  /**
   * metodo retornara datos
   **/
  public ArrayList getCustomerPriceBookIdFromCAS(String[] pRequestData) 
    throws Exception
  {

      // Price book ids read from the response
      ArrayList    transList  = new ArrayList();
      // Returns one price book id per ROW element for the customer. The list is empty when the
      // document is null, STATUS is not "1", or parsing fails.
      int rowCount = 0;
      try
      {
      Document      lDocument  = this.getDocumentByStream(this.getCustomerPriceBookIdRequestXMLStr(pRequestData));
      String        lStatus    = null;
      if(lDocument != null)
      {

          Element lRootElement    = lDocument.getRootElement();
          //Capturando nodo hijo RESPONSE
          Element lResponseElement  = lRootElement.getChild("RESPONSE");
          //Capturando nodo hijo STATUS
          Element lStatusElement      = lResponseElement.getChild("STATUS");
          //Texto de nodo STATUS
          lStatus         = lStatusElement.getText();

          if(lStatus != null && lStatus.trim().length() > 0 && lStatus.trim().equalsIgnoreCase("1"))
          {
              String priceBookId =null;

              //Capturando nodo hijo DATA
              Element lDataElement      = lResponseElement.getChild("DATA");
              // ROWCOUNT is the number of records
              Element  lrowcount  = lDataElement.getChild("ROWCOUNT");

              // A non-numeric ROWCOUNT throws NumberFormatException, which the catch below logs.
              // An empty list is returned in that case.
              rowCount=Integer.parseInt(lrowcount.getTextTrim());

              // Rows are named ROW1, ROW2 and so on, and j stops one short of ROWCOUNT. With
              // ROWCOUNT 4, ROW1 to ROW3 are read and three ids are returned. A ROWCOUNT of 0 or 1
              // yields an empty list.
              for(int j = 1; j < rowCount; j++)
            {
              String[] lItemData      = new String[15];
        Element lrowElement    = lDataElement.getChild("ROW"+j);
    
        // an empty PRICE_BOOK_ID keeps the previous row's id
        Element priceBookIdElement     = lrowElement.getChild("PRICE_BOOK_ID");
        // If the very first row's PRICE_BOOK_ID is empty, a null is added, since priceBookId
        // starts as null. A later empty row repeats the last non-empty id, so the list length
        // always equals the number of rows read.
        if(priceBookIdElement.getTextTrim() != null && priceBookIdElement.getTextTrim().length() > 0)
          priceBookId = priceBookIdElement.getTextTrim();

        transList.add(priceBookId);
      }
           }
      }
      }
      catch(Exception e) {
        _logger.error("ERROR THROWN WHEN FETCHING DATA FROM CAS IN getAllTransactionDataFromCAS METHOD"+e);
      }
      return transList;
  }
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
			int rowCount=0;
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
					 Element lrowcount =lDataElement.getChild("ROWCOUNT");
					 // A ROWCOUNT that is not a number throws NumberFormatException, which the
					 // catch below turns into a log entry.
					 rowCount=Integer.parseInt(lrowcount.getTextTrim());
					for(int j=1;j<rowCount;j++){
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
			int rowCount=0;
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
					 Element lrowcount =lDataElement.getChild("ROWCOUNT");
					 rowCount=Integer.parseInt(lrowcount.getTextTrim());
					for(int j=1;j<rowCount;j++){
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
			int rowCount=0;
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
					 Element lrowcount =lDataElement.getChild("ROWCOUNT");
					 rowCount=Integer.parseInt(lrowcount.getTextTrim());
					for(int j=1;j<rowCount;j++){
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
			int rowCount=0;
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
					 Element lrowcount =lDataElement.getChild("ROWCOUNT");
					 rowCount=Integer.parseInt(lrowcount.getTextTrim());
					for(int j=1;j<rowCount;j++){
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
			int rowCount=0;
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
					Element lrowcount =lDataElement.getChild("ROWCOUNT");
					rowCount=Integer.parseInt(lrowcount.getTextTrim());
					for(int j=1;j<rowCount;j++){					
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
								String lRowText = lTempElement.getText();
								// The LI text is split on commas without trimming, and
								// String.split drops trailing empty fields. For example,
								// "12,Main,," yields {"12","Main"}, so arrays can be shorter than
								// the number of commas suggests.
								String[] lRowFields=lRowText.split(",");
								lSDataList.add(lRowFields);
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
								String lRowText = lTempElement.getText();
								String[] lRowFields=lRowText.split(",");
								lVSDataList.add(lRowFields);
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
								String lRowText = lTempElement.getText();
								String[] lRowFields=lRowText.split(",");
								lWDataList.add(lRowFields);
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
    private String getAllTransctionDataFromAllTable(String[] pRequestData, ArrayList pPosTranList,
            ArrayList pPackItemlist, ArrayList pItemDelist, ArrayList pSpiltlist,
            ArrayList pPclist, ArrayList pAuthlist) {

        StringBuffer lBuffer = new StringBuffer();
        String[] lTempData;
        //Create authentication xml string
        lBuffer.append("<PAYNETTRANS><REQUEST><AUTH><UNAME>" + pRequestData[2] + "</UNAME><PASS>"
                + pRequestData[3] + "</PASS>");
        lBuffer.append("<MID>" + pRequestData[5] + "</MID>");
        lBuffer.append("</AUTH>");

        //Create parameter XML string,performed for the action consolidateregister
        lBuffer.append("<ACTION>" + "consolidateregister" + "</ACTION>");
        lBuffer.append("<PARAMS><RID>" + pRequestData[4] + "</RID><DATA>");
        
        //<TXNNUM>
        lBuffer.append("<TXNNUM>");
        if(pPosTranList!=null&&pPosTranList.size()>0){
            for (int i = 0; i <pPosTranList.size(); i++) {
                lTempData=(String[])pPosTranList.get(i);
                lBuffer.append("<LI>");
                  lBuffer.append(lTempData[0]);
                lBuffer.append("</LI>");
               
            }
        }
        lBuffer.append("</TXNNUM>");
        
        //<POSTRANS> Starting From Here
        lBuffer.append("<POSTRANS>");
        if(pPosTranList!=null&&pPosTranList.size()>0){
        for (int i = 0; i <pPosTranList.size(); i++) {
                lTempData=(String[])pPosTranList.get(i);
                lBuffer.append("<LI>");
                lBuffer.append("Insert into postransactions(TransactionID,TransactionNumber,TransactionType,date,remarks,customerID,");
                lBuffer.append("POSID,EmployeeID,PayModeID,TaxID,TotalTax,TotalDiscount,TotalAmount,AmountPaid,ReferenceDocumentNumber,commission,");
                lBuffer.append("Royalty,TaxExempt,DiscountReasonID,DiscountAmount,RefundReasonID,Comments,Savings) values('");
                lBuffer.append(escapeSqlLiteral(lTempData[1])+"','");
                lBuffer.append(escapeSqlLiteral(lTempData[0])+"','");
                lBuffer.append(escapeSqlLiteral(lTempData[2])+"','");
                lBuffer.append(escapeSqlLiteral(lTempData[3])+"',");
                lBuffer.append(lTempData[4]!=null&&lTempData[4].trim().length()>0?"'"+escapeSqlLiteral(lTempData[4])+"'":null);
                lBuffer.append(",");
                lBuffer.append(lTempData[5]!=null&&lTempData[5].trim().length()>0?"'"+escapeSqlLiteral(lTempData[5])+"'":null);
                lBuffer.append(",'");
                lBuffer.append(escapeSqlLiteral(lTempData[6])+"','");
                lBuffer.append(escapeSqlLiteral(lTempData[7])+"','");
                lBuffer.append(escapeSqlLiteral(lTempData[8])+"',");
                lBuffer.append(lTempData[9]!=null&&lTempData[9].trim().length()>0?"'"+escapeSqlLiteral(lTempData[9])+"'":null);
                lBuffer.append(",");
                lBuffer.append(lTempData[10]!=null&&lTempData[10].trim().length()>0?"'"+escapeSqlLiteral(lTempData[10])+"'":null);
                lBuffer.append(",");
                lBuffer.append(lTempData[11]!=null&&lTempData[11].trim().length()>0?"'"+escapeSqlLiteral(lTempData[11])+"'":null);
                lBuffer.append(",'");
                lBuffer.append(escapeSqlLiteral(lTempData[12])+"',");
                lBuffer.append(lTempData[13]!=null&&lTempData[13].trim().length()>0?"'"+escapeSqlLiteral(lTempData[13])+"'":null);
                lBuffer.append(",");
                lBuffer.append(lTempData[14]!=null&&lTempData[14].trim().length()>0?"'"+escapeSqlLiteral(lTempData[14])+"'":null);
                lBuffer.append(",");
                lBuffer.append(lTempData[15]!=null&&lTempData[15].trim().length()>0?"'"+escapeSqlLiteral(lTempData[15])+"'":null);
                lBuffer.append(",");
                lBuffer.append(lTempData[16]!=null&&lTempData[16].trim().length()>0?"'"+escapeSqlLiteral(lTempData[16])+"'":null);
                lBuffer.append(",");
                lBuffer.append(lTempData[17]!=null&&lTempData[17].trim().length()>0?"'"+escapeSqlLiteral(lTempData[17])+"'":null);
                lBuffer.append(",");
                lBuffer.append(lTempData[18]!=null&&lTempData[18].trim().length()>0?"'"+escapeSqlLiteral(lTempData[18])+"'":0);
                lBuffer.append(",'");
                lBuffer.append(escapeSqlLiteral(lTempData[19])+"',");
                lBuffer.append(lTempData[20]!=null&&lTempData[20].trim().length()>0?"'"+escapeSqlLiteral(lTempData[20])+"'":null);
                lBuffer.append(",");
                lBuffer.append(lTempData[21]!=null&&lTempData[21].trim().length()>0?"'"+escapeSqlLiteral(lTempData[21])+"'":null);
                lBuffer.append(",");
                lBuffer.append(lTempData[22]!=null&&lTempData[22].trim().length()>0?"'"+escapeSqlLiteral(lTempData[22])+"'":null);
                lBuffer.append(" )");
                lBuffer.append("</LI>");
        }
        }
        lBuffer.append("</POSTRANS>");

        //<POSTRANSPACKDETAILS> Starting From Here
        lBuffer.append("<POSTRANSPACKDETAILS>");
        if(pPackItemlist!=null&&pPackItemlist.size()>0){
        for (int i = 0; i <pPackItemlist.size(); i++) {
                lTempData=(String[])pPackItemlist.get(i);
                lBuffer.append("<LI>");
                lBuffer.append("Insert into postransactionspackageitemdetails(TransactionNumber, ItemSrl, ItemID, quantity, Rate, DiscountID, TaxID, Remarks, Discount, Tax, manipulatedRate, packageID, UnitCost) values('");
                lBuffer.append(escapeSqlLiteral(lTempData[0])+"','");
                lBuffer.append(escapeSqlLiteral(lTempData[1])+"','");
                lBuffer.append(escapeSqlLiteral(lTempData[3])+"','");
                lBuffer.append(escapeSqlLiteral(lTempData[4])+"','");
                lBuffer.append(escapeSqlLiteral(lTempData[5])+"',");
                lBuffer.append(lTempData[6]!=null ?"'"+escapeSqlLiteral(lTempData[6])+"'":null);
                lBuffer.append(",");
                lBuffer.append(lTempData[7]!=null?"'"+escapeSqlLiteral(lTempData[7])+"'":null);
                lBuffer.append(",");
                lBuffer.append(lTempData[8]!=null ?"'"+escapeSqlLiteral(lTempData[8])+"'":null);
                lBuffer.append(",'");
                lBuffer.append(escapeSqlLiteral(lTempData[9])+"',");
                lBuffer.append(lTempData[10]!=null?"'"+escapeSqlLiteral(lTempData[10])+"'":null);
                lBuffer.append(",");
                lBuffer.append(lTempData[11]!=null ?"'"+escapeSqlLiteral(lTempData[11])+"'":null);
                lBuffer.append(",'");
                lBuffer.append(escapeSqlLiteral(lTempData[12])+"','");
                lBuffer.append(escapeSqlLiteral(lTempData[13])+"'");
                lBuffer.append(")");
                lBuffer.append("</LI>");
        }
        }
        lBuffer.append("</POSTRANSPACKDETAILS>");

          //<POSTRANSDETAILS> Starting From Here
        lBuffer.append("<POSTRANSDETAILS>");
        if(pItemDelist!=null&&pItemDelist.size()>0){
        for (int i = 0; i <pItemDelist.size(); i++) {
               lTempData=(String[])pItemDelist.get(i);
               lBuffer.append("<LI>");
               lBuffer.append("Insert into postransactionsitemdetails(TransactionNumber,ItemSrl,ItemID,quantity,Rate,DiscountID,TaxID,Remarks,Discount,CoupanID,CoupanAmt,Tax,UnitCost,Savings) values('");
               lBuffer.append(escapeSqlLiteral(lTempData[0])+"','");
               lBuffer.append(escapeSqlLiteral(lTempData[1])+"','");
               lBuffer.append(escapeSqlLiteral(lTempData[2])+"','");
               lBuffer.append(escapeSqlLiteral(lTempData[3])+"',");
               lBuffer.append(lTempData[4]!=null?"'"+escapeSqlLiteral(lTempData[4])+"'":null);
               lBuffer.append(",");
               lBuffer.append(lTempData[5]!=null?"'"+escapeSqlLiteral(lTempData[5])+"'":null);
               lBuffer.append(",");
               lBuffer.append(lTempData[6]!=null?"'"+escapeSqlLiteral(lTempData[6])+"'":null);
               lBuffer.append(",");
               lBuffer.append(lTempData[7]!=null?"'"+escapeSqlLiteral(lTempData[7])+"'":null);
               lBuffer.append(",");
               lBuffer.append(lTempData[8]!=null?"'"+escapeSqlLiteral(lTempData[8])+"'":null);
               lBuffer.append(",");
               lBuffer.append(lTempData[9]!=null?"'"+escapeSqlLiteral(lTempData[9])+"'":null);
               lBuffer.append(",");
               lBuffer.append(lTempData[10]!=null?"'"+escapeSqlLiteral(lTempData[10])+"'":null);
               lBuffer.append(",");
               lBuffer.append(lTempData[11]!=null?"'"+escapeSqlLiteral(lTempData[11])+"'":null);
               lBuffer.append(",");
               lBuffer.append(lTempData[12]!=null?"'"+escapeSqlLiteral(lTempData[12])+"'":null);
               lBuffer.append(",");
               lBuffer.append(lTempData[13]!=null?"'"+escapeSqlLiteral(lTempData[13])+"'":null);
               lBuffer.append(")");
               lBuffer.append("</LI>");
        }
        }
        lBuffer.append("</POSTRANSDETAILS>");

        //<POSTRANSSPTEN> Starting From Here
        lBuffer.append("<POSTRANSSPTEN>");
        if(pSpiltlist!=null&&pSpiltlist.size()>0){
        for (int i = 0; i <pSpiltlist.size(); i++) {
               lTempData=(String[])pSpiltlist.get(i);
               lBuffer.append("<LI>");
               lBuffer.append("Insert into postransactionssplittenderdetails (TransactionNumber,PaymodeID,Amount,ReferenceNumber,AuthCode,CardNumber,CheckValidated,cardtype) values('");
               lBuffer.append(escapeSqlLiteral(lTempData[0])+"','");
               lBuffer.append(escapeSqlLiteral(lTempData[1])+"','");
               lBuffer.append(escapeSqlLiteral(lTempData[2])+"',");
               lBuffer.append(lTempData[3]!=null&&lTempData[3].trim().length()>0?"'"+escapeSqlLiteral(lTempData[3])+"'":null);
               lBuffer.append(",");
               lBuffer.append(lTempData[4]!=null&&lTempData[4].trim().length()>0?"'"+escapeSqlLiteral(lTempData[4])+"'":null);
               lBuffer.append(",'");
               lBuffer.append(escapeSqlLiteral(lTempData[5])+"','");
               lBuffer.append(escapeSqlLiteral(lTempData[6])+"',");
               lBuffer.append(lTempData[7]!=null&&lTempData[7].trim().length()>0?"'"+escapeSqlLiteral(lTempData[7])+"'":null);
               lBuffer.append(")");
               lBuffer.append("</LI>");
        }
        }
        lBuffer.append("</POSTRANSSPTEN>");

        //<POSTRANPC> Starting From Here
        lBuffer.append("<POSTRANPC>");
        if(pPclist!=null&&pPclist.size()>0){
        for (int i = 0; i <pPclist.size(); i++) {
               lTempData=(String[])pPclist.get(i);
               lBuffer.append("<LI>");
                 lBuffer.append("insert into pcchargetransactions(TransactionDate, troutd, cardtype, TransactionType, Amount, Result,TransactionNumber,AuthCode,ReferenceNumber,SequenceNumber) VALUES(");
               lBuffer.append(lTempData[0]!=null&&lTempData[0].trim().length()>0?"'"+escapeSqlLiteral(lTempData[0])+"'":null);
               lBuffer.append(",");
                lBuffer.append(lTempData[1]!=null&&lTempData[1].trim().length()>0?"'"+escapeSqlLiteral(lTempData[1])+"'":null);
               lBuffer.append(",");
                lBuffer.append(lTempData[2]!=null&&lTempData[2].trim().length()>0?"'"+escapeSqlLiteral(lTempData[2])+"'":null);
               lBuffer.append(",");
                lBuffer.append(lTempData[3]!=null&&lTempData[3].trim().length()>0?"'"+escapeSqlLiteral(lTempData[3])+"'":null);
               lBuffer.append(",");
                lBuffer.append(lTempData[4]!=null&&lTempData[4].trim().length()>0?"'"+escapeSqlLiteral(lTempData[4])+"'":null);
               lBuffer.append(",");
                lBuffer.append(lTempData[5]!=null&&lTempData[5].trim().length()>0?"'"+escapeSqlLiteral(lTempData[5])+"'":null);
               lBuffer.append(",");
                lBuffer.append(lTempData[6]!=null&&lTempData[6].trim().length()>0?"'"+escapeSqlLiteral(lTempData[6])+"'":null);
               lBuffer.append(",");
               lBuffer.append(lTempData[7]!=null&&lTempData[7].trim().length()>0?"'"+escapeSqlLiteral(lTempData[7])+"'":null);
               lBuffer.append(",");
               lBuffer.append(lTempData[8]!=null&&lTempData[8].trim().length()>0?"'"+escapeSqlLiteral(lTempData[8])+"'":null);
               lBuffer.append(",");
               lBuffer.append(lTempData[9]!=null&&lTempData[9].trim().length()>0?"'"+escapeSqlLiteral(lTempData[9])+"'":null);
               lBuffer.append(")");
               lBuffer.append("</LI>");
        }
        }
        lBuffer.append("</POSTRANPC>");

        //<POSTRANAUTHNET> Starting From Here
        lBuffer.append("<POSTRANAUTHNET>");
        if(pAuthlist!=null&&pAuthlist.size()>0){
        for (int i = 0; i <pAuthlist.size(); i++) {
               lTempData=(String[])pAuthlist.get(i);
               lBuffer.append("<LI>");

               lBuffer.append("insert into authorizedotnettransactions(TransactionDate, troutd, cardtype, TransactionType, Amount, ");
               lBuffer.append("TransactionNumber,Result,AuthCode,AvsCode,CvsCode,TransactionKey,ReferenceNumber,SequenceNumber) VALUES(");
               lBuffer.append(lTempData[0]!=null&&lTempData[0].trim().length()>0?"'"+escapeSqlLiteral(lTempData[0])+"'":null);
               lBuffer.append(",");
                lBuffer.append(lTempData[1]!=null&&lTempData[1].trim().length()>0?"'"+escapeSqlLiteral(lTempData[1])+"'":null);
               lBuffer.append(",");
                lBuffer.append(lTempData[2]!=null&&lTempData[2].trim().length()>0?"'"+escapeSqlLiteral(lTempData[2])+"'":null);
               lBuffer.append(",");
                lBuffer.append(lTempData[3]!=null&&lTempData[3].trim().length()>0?"'"+escapeSqlLiteral(lTempData[3])+"'":null);
               lBuffer.append(",");
               
                //Amount is rounded before it is sent
                lBuffer.append(lTempData[4]!=null&&lTempData[4].trim().length()>0?"'"+Miscellaneous.getRoundedAmountValue(Double.parseDouble(lTempData[4]))+"'":null);
               lBuffer.append(",");
                lBuffer.append(lTempData[5]!=null&&lTempData[5].trim().length()>0?"'"+escapeSqlLiteral(lTempData[5])+"'":null);
               lBuffer.append(",");
                lBuffer.append(lTempData[6]!=null&&lTempData[6].trim().length()>0?"'"+escapeSqlLiteral(lTempData[6])+"'":null);
               lBuffer.append(",");
               lBuffer.append(lTempData[7]!=null&&lTempData[7].trim().length()>0?"'"+escapeSqlLiteral(lTempData[7])+"'":null);
               lBuffer.append(",");
               lBuffer.append(lTempData[8]!=null&&lTempData[8].trim().length()>0?"'"+escapeSqlLiteral(lTempData[8])+"'":null);
               lBuffer.append(",");
               lBuffer.append(lTempData[9]!=null&&lTempData[9].trim().length()>0?"'"+escapeSqlLiteral(lTempData[9])+"'":null);
               lBuffer.append(",");
               lBuffer.append(lTempData[10]!=null&&lTempData[10].trim().length()>0?"'"+escapeSqlLiteral(lTempData[10])+"'":null);
               lBuffer.append(",");
               lBuffer.append(lTempData[11]!=null&&lTempData[11].trim().length()>0?"'"+escapeSqlLiteral(lTempData[11])+"'":null);
               lBuffer.append(",");
               lBuffer.append(lTempData[12]!=null&&lTempData[12].trim().length()>0?"'"+escapeSqlLiteral(lTempData[12])+"'":null);
               lBuffer.append(")");
               lBuffer.append("</LI>");
        }
        }
        lBuffer.append("</POSTRANAUTHNET>");

        lBuffer.append("</DATA></PARAMS></REQUEST></PAYNETTRANS>");
         String logStr =lBuffer.toString().replace(pRequestData[3], "*******");
        logStr =logStr.replace(pRequestData[2], "*******");
       return lBuffer.toString();
        
    }

    //Creates the xml string. This xml string is sent to server for getting Transaction Data.
    private String getRequestXMLStr(String[] pRequestData) {

        StringBuffer lBuffer = new StringBuffer();

        //Create authentication xml string
        lBuffer.append("<PAYNETTRANS><REQUEST><AUTH><UNAME>" + pRequestData[2] + "</UNAME><PASS>"
                + pRequestData[3] + "</PASS>");
        lBuffer.append("<MID>" + pRequestData[4] + "</MID>");
        lBuffer.append("</AUTH>");

        //Create parameter XML string,performed for the action GetTransactionData
        lBuffer.append("<ACTION>" + "GetTransactionData" + "</ACTION>");
        lBuffer.append("<PARAMS><RID>" + pRequestData[5] + "</RID><SDATE>" + pRequestData[6]
                + "</SDATE><EDATE>" + pRequestData[7] + "</EDATE>");

        lBuffer.append("</PARAMS></REQUEST></OBVENIA>");
        String logStr =lBuffer.toString().replace(pRequestData[3], "*******");
        logStr =logStr.replace(pRequestData[2], "*******");
        return lBuffer.toString();
    }

    //Creates the xml string. This xml string is sent to server for getting Item Data.
    private String getItemRequestXMLStr(String[] pRequestData) {
         StringBuffer lBuffer = new StringBuffer();

        //Create authentication xml string
        lBuffer.append("<PAYNETTRANS><REQUEST><AUTH><UNAME>" + pRequestData[2] + "</UNAME><PASS>"
                + pRequestData[3] + "</PASS>");
        lBuffer.append("<MID>" + pRequestData[4] + "</MID>");
        lBuffer.append("</AUTH>");

        //Create parameter XML string,performed for the action GetItemData
        lBuffer.append("<ACTION>" + "GetItemData" + "</ACTION>");
        lBuffer.append("<PARAMS><RID>" + pRequestData[5] + "</RID><ITEMID>" + pRequestData[6]
                + "</ITEMID><UPC>" + pRequestData[7] + "</UPC>");

        lBuffer.append("</PARAMS></REQUEST></OBVENIA>");
        String logStr =lBuffer.toString().replace(pRequestData[3], "*******");
        logStr =logStr.replace(pRequestData[2], "*******");
        return lBuffer.toString();
    }

    //Creates the xml string.This xml string is sent to server for getting All Item Data.
    private String getAllItemRequestXMLStr(String[] pRequestData) {

        StringBuffer lBuffer = new StringBuffer();

        lBuffer.append("<PAYNETTRANS><REQUEST><AUTH><UNAME>" + pRequestData[2] + "</UNAME><PASS>"
                + pRequestData[3] + "</PASS>");
        lBuffer.append("<MID>" + pRequestData[4] + "</MID>");
        lBuffer.append("</AUTH>");
        lBuffer.append("<ACTION>" + "GetAllItemData" + "</ACTION>");
        lBuffer.append("<PARAMS><RID>" + pRequestData[5] + "</RID><ITEMID>" + pRequestData[6]
                + "</ITEMID><UPC>" + pRequestData[7] + "</UPC>");

        lBuffer.append("</PARAMS></REQUEST></OBVENIA>");
        String logStr =lBuffer.toString().replace(pRequestData[3], "*******");
        logStr =logStr.replace(pRequestData[2], "*******");
        return lBuffer.toString();
    }

    //Creates the xml string.
    private String getAllTransRequestXMLStr(String[] pRequestData) {

        StringBuffer lBuffer = new StringBuffer();

        //Create authentication xml string
        lBuffer.append("<PAYNETTRANS><REQUEST><AUTH><UNAME>" + pRequestData[2] + "</UNAME><PASS>"
                + pRequestData[3] + "</PASS>");
        lBuffer.append("<MID>" + pRequestData[4] + "</MID>");
        lBuffer.append("</AUTH>");

        //Create parameter XML string,performed for the action getVerifyRefundTransDtl
        lBuffer.append("<ACTION>" + "getVerifyRefundTransDtl" + "</ACTION>");
        lBuffer.append("<PARAMS><RID>" + pRequestData[5] + "</RID><TRANSNUMBER>" + pRequestData[6]
                + "</TRANSNUMBER>");

        lBuffer.append("</PARAMS></REQUEST></OBVENIA>");
        String logStr =lBuffer.toString().replace(pRequestData[3], "*******");
        logStr =logStr.replace(pRequestData[2], "*******");
        return lBuffer.toString();
    }

    //Creates the xml string. This xml string is sent to server for getting Transaction Data.
    private String getAllTransactionRequestXMLStr(String[] pRequestData) {

        StringBuffer lBuffer = new StringBuffer();

        //Create authentication xml string
        lBuffer.append("<PAYNETTRANS><REQUEST><AUTH><UNAME>" + pRequestData[2] + "</UNAME><PASS>"
                + pRequestData[3] + "</PASS>");
        lBuffer.append("<MID>" + pRequestData[4] + "</MID>");
        lBuffer.append("</AUTH>");

        //Create parameter XML string,performed for the action GetAllTransactonData
        lBuffer.append("<ACTION>" + "GetAllTransactonData" + "</ACTION>");
        lBuffer.append("<PARAMS><RID>" + pRequestData[5] + "</RID><TRANSACTIONID>" + pRequestData[6]
                + "</TRANSACTIONID>");
        lBuffer.append("</PARAMS></REQUEST></OBVENIA>");
        String logStr =lBuffer.toString().replace(pRequestData[3], "*******");
        logStr =logStr.replace(pRequestData[2], "*******");
        return lBuffer.toString();
    }

    //Creates the xml string. This xml string is sent to server for getting price book.
    private String getCustomerPriceBookIdRequestXMLStr(String[] pRequestData) {

        StringBuffer lBuffer = new StringBuffer();

        //Create authentication xml string
        lBuffer.append("<PAYNETTRANS><REQUEST><AUTH><UNAME>" + pRequestData[2] + "</UNAME><PASS>"
                + pRequestData[3] + "</PASS>");
        lBuffer.append("<MID>" + pRequestData[4] + "</MID>");
        lBuffer.append("</AUTH>");

        //Create parameter XML string,performed for the action GetCustomerPriceBookId

        lBuffer.append("<ACTION>" + "GetCustomerPriceBookId" + "</ACTION>");
        lBuffer.append("<PARAMS><RID>" + pRequestData[5] + "</RID><PRICEBOOK_QUERY>"
                + pRequestData[6] + "</PRICEBOOK_QUERY>");

        lBuffer.append("</PARAMS></REQUEST></OBVENIA>");
        String logStr =lBuffer.toString().replace(pRequestData[3], "*******");
        logStr =logStr.replace(pRequestData[2], "*******");
        return lBuffer.toString();
    }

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

	private String getVenueOrStoreWiseQOHRequestXMLStr(String[] pRequestData, boolean pIsVenue) {
		StringBuffer lBuffer = new StringBuffer();
		lBuffer.append("<PAYNETTRANS><REQUEST><AUTH><UNAME>" + escapeXml(pRequestData[2]) + "</UNAME><PASS>" + escapeXml(pRequestData[3]) + "</PASS>");
		lBuffer.append("<MID>" + escapeXml(pRequestData[4]) + "</MID></AUTH><ACTION>" + (pIsVenue ? "GetVenueWiseQOHData" : "GetStoreWiseQOHData") + "</ACTION>");
		lBuffer.append("<PARAMS><RID>" + escapeXml(pRequestData[5]) + "</RID><ITEMID>" + escapeXml(pRequestData[6]) + "</ITEMID>");
		lBuffer.append("</PARAMS></REQUEST></OBVENIA>");
		String logStr = lBuffer.toString().replace(pRequestData[3], "*******");
		logStr = logStr.replace(pRequestData[2], "*******");
		return lBuffer.toString();
	}

	private String getMasterTableSyncStatusXMLStr(String[] pRequestData) {
		StringBuffer lBuffer = new StringBuffer();
		lBuffer.append("<PAYNETTRANS><REQUEST><AUTH><UNAME>" + escapeXml(pRequestData[2]) + "</UNAME><PASS>" + escapeXml(pRequestData[3]) + "</PASS>");
		lBuffer.append("<MID>" + escapeXml(pRequestData[4]) + "</MID></AUTH><ACTION>" + "GetTableDataFromCAS" + "</ACTION>");
		lBuffer.append("<PARAMS><RID>" + escapeXml(pRequestData[5]) + "</RID><TABLES>" + pRequestData[6] + "</TABLES>");
		lBuffer.append("</PARAMS></REQUEST></OBVENIA>");

		String logStr = lBuffer.toString().replace(pRequestData[3], "*******");
		logStr = logStr.replace(pRequestData[2], "*******");
		return lBuffer.toString();
	}

	private String getLicKeyRequestXMLStr(String[] pRequestData) {
		StringBuffer lBuffer = new StringBuffer();
		lBuffer.append("<PAYNETTRANS><REQUEST><AUTH><UNAME>" + escapeXml(pRequestData[2]) + "</UNAME><PASS>" + escapeXml(pRequestData[3]) + "</PASS>");
		lBuffer.append("<MID>" + escapeXml(pRequestData[4]) + "</MID></AUTH><ACTION>" + "GetLicenseInfo" + "</ACTION>");
		lBuffer.append("<PARAMS><RID>" + escapeXml(pRequestData[5]) + "</RID>");
		lBuffer.append("</PARAMS></REQUEST></OBVENIA>");

		String logStr = lBuffer.toString().replace(pRequestData[3], "*******");
		logStr = logStr.replace(pRequestData[2], "*******");
		return lBuffer.toString();
	}

	private String getFirstLoginRequestXMLStr(String[] pRequestData) {
		StringBuffer lBuffer = new StringBuffer();
		lBuffer.append("<PAYNETTRANS><REQUEST><AUTH><UNAME>" + escapeXml(pRequestData[2]) + "</UNAME><PASS>" + escapeXml(pRequestData[3]) + "</PASS>");
		lBuffer.append("<MID>" + escapeXml(pRequestData[4]) + "</MID></AUTH><ACTION>" + "GetFirstLoginInfo" + "</ACTION>");
		lBuffer.append("<PARAMS><EMPUSER>" + escapeXml(pRequestData[6]) + "</EMPUSER><RID>" + escapeXml(pRequestData[5]) + "</RID>");
		lBuffer.append("</PARAMS></REQUEST></OBVENIA>");

		String logStr = lBuffer.toString().replace(pRequestData[3], "*******");
		logStr = logStr.replace(pRequestData[2], "*******");
		return lBuffer.toString();
	}

	private String getSupportRequestXMLStr(String[] pRequestData) {
		StringBuffer lBuffer = new StringBuffer();
		lBuffer.append("<PAYNETTRANS><REQUEST><AUTH><UNAME>" + escapeXml(pRequestData[2]) + "</UNAME><PASS>" + escapeXml(pRequestData[3]) + "</PASS>");
		lBuffer.append("<MID>" + escapeXml(pRequestData[4]) + "</MID></AUTH><ACTION>" + "GetSupportInfo" + "</ACTION>");
		lBuffer.append("<PARAMS><RID>" + escapeXml(pRequestData[5]) + "</RID>");
		lBuffer.append("</PARAMS></REQUEST></OBVENIA>");

		String logStr = lBuffer.toString().replace(pRequestData[3], "*******");
		logStr = logStr.replace(pRequestData[2], "*******");
		return lBuffer.toString();

	}

	private String insertRequestXMLStr(String[] pRequestData, HashMap<String, ArrayList<String>> pUnMatchedDataMap) {

		ArrayList<String> lUnMatchedTransactionsList = pUnMatchedDataMap.get("PosTxns");
		ArrayList<String> lUnMatchedExchangeTransactionsList = pUnMatchedDataMap.get("PosExchangeTxns");
		ArrayList<String> lUnMatchedTransactionsItemList = pUnMatchedDataMap.get("PosTxnsItmDtl");
		ArrayList<String> lUnMatchedTransactionsPkgItemList = pUnMatchedDataMap.get("PosTxnsPkgItmDtl");
		ArrayList<String> lUnMatchedTransactionsSplitTenderList = pUnMatchedDataMap.get("PosTxnsSplitTender");
		ArrayList<String> lUnMatchedPCCTransactionsList = pUnMatchedDataMap.get("PosTxnsPcCharge");
		ArrayList<String> lUnMatchedAuthNetTransactionsList = pUnMatchedDataMap.get("PosTxnsAuthNet");

		if ((lUnMatchedTransactionsList == null || lUnMatchedTransactionsList.isEmpty()) && (lUnMatchedExchangeTransactionsList == null || lUnMatchedExchangeTransactionsList.isEmpty())
				&& (lUnMatchedTransactionsItemList == null || lUnMatchedTransactionsItemList.isEmpty()) && (lUnMatchedTransactionsPkgItemList == null || lUnMatchedTransactionsPkgItemList.isEmpty())
				&& (lUnMatchedTransactionsSplitTenderList == null || lUnMatchedTransactionsSplitTenderList.isEmpty()) && (lUnMatchedPCCTransactionsList == null || lUnMatchedPCCTransactionsList.isEmpty())
				&& (lUnMatchedAuthNetTransactionsList == null || lUnMatchedAuthNetTransactionsList.isEmpty()))
			return null;

		StringBuffer lBuffer = new StringBuffer();
		lBuffer.append("<PAYNETTRANS><REQUEST><AUTH><UNAME>" + escapeXml(pRequestData[2]) + "</UNAME><PASS>" + escapeXml(pRequestData[3]) + "</PASS>");
		lBuffer.append("<MID>" + escapeXml(pRequestData[4]) + "</MID></AUTH><ACTION>" + "InsertTransactionData" + "</ACTION>");
		lBuffer.append("<PARAMS><RID>" + escapeXml(pRequestData[5]) + "</RID><DATA>");
		lBuffer.append("<POSTRANS>");
		if (lUnMatchedTransactionsList != null && !lUnMatchedTransactionsList.isEmpty()) {
			for (String lValue : lUnMatchedTransactionsList) {
				lBuffer.append("<LI>" + lValue + "</LI>");
			}
		}
		lBuffer.append("</POSTRANS>");
		lBuffer.append("<POSTRANSEXCHANGE>");
		if (lUnMatchedExchangeTransactionsList != null && !lUnMatchedExchangeTransactionsList.isEmpty()) {
			for (String lValue : lUnMatchedExchangeTransactionsList) {
				lBuffer.append("<LI>" + lValue + "</LI>");
			}
		}
		lBuffer.append("</POSTRANSEXCHANGE>");
		lBuffer.append("<TRANSITEMS>");
		if (lUnMatchedTransactionsItemList != null && !lUnMatchedTransactionsItemList.isEmpty()) {
			for (String lValue : lUnMatchedTransactionsItemList) {
				lBuffer.append("<LI>" + lValue + "</LI>");
			}
		}
		lBuffer.append("</TRANSITEMS>");
		lBuffer.append("<PACKAGEITEMS>");
		if (lUnMatchedTransactionsPkgItemList != null && !lUnMatchedTransactionsPkgItemList.isEmpty()) {
			for (String lValue : lUnMatchedTransactionsPkgItemList) {
				lBuffer.append("<LI>" + lValue + "</LI>");
			}
		}
		lBuffer.append("</PACKAGEITEMS>");
		lBuffer.append("<SPLITTENDER>");
		if (lUnMatchedTransactionsSplitTenderList != null && !lUnMatchedTransactionsSplitTenderList.isEmpty()) {
			for (String lValue : lUnMatchedTransactionsSplitTenderList) {
				lBuffer.append("<LI>" + lValue + "</LI>");
			}
		}
		lBuffer.append("</SPLITTENDER>");
		lBuffer.append("<PCCHARGE>");
		if (lUnMatchedPCCTransactionsList != null && !lUnMatchedPCCTransactionsList.isEmpty()) {
			for (String lValue : lUnMatchedPCCTransactionsList) {
				lBuffer.append("<LI>" + lValue + "</LI>");
			}
		}
		lBuffer.append("</PCCHARGE>");
		lBuffer.append("<AUTHNET>");
		if (lUnMatchedAuthNetTransactionsList != null && !lUnMatchedAuthNetTransactionsList.isEmpty()) {
			for (String lValue : lUnMatchedAuthNetTransactionsList) {
				lBuffer.append("<LI>" + lValue + "</LI>");
			}
		}
		lBuffer.append("</AUTHNET>");
		lBuffer.append("</DATA></PARAMS></REQUEST></PAYNETTRANS>");

		String logStr = lBuffer.toString().replace(pRequestData[3], "*******");
		logStr = logStr.replace(pRequestData[2], "*******");

		return lBuffer.toString();

	}

	private String getOCPRequestXMLStr(String recommmendationType, String itemList) {
		UserManagement lUserManagement = UserManagement.getInstance();
		StringBuffer lBuffer = new StringBuffer();
		lBuffer.append("<PAYNETTRANS><REQUEST><AUTH><UNAME>" + escapeXml(serverDBUserName) + "</UNAME><PASS>" + escapeXml(serverDBPassword) + "</PASS>");
		lBuffer.append("<MID>" + escapeXml(lUserManagement.getMerchantID()) + "</MID></AUTH><ACTION>" + "OCPItemData" + "</ACTION>");
		lBuffer.append("<PARAMS><ITEMS>" + itemList + "</ITEMS>");
		lBuffer.append("</PARAMS></REQUEST></OBVENIA>");

		String logStr = lBuffer.toString().replace(serverDBPassword, "*******");
		logStr = logStr.replace(serverDBUserName, "*******");
		return lBuffer.toString();
	}

	@SuppressWarnings("unchecked")
	public ArrayList<String[]> getOCP(String recommmendationType, String itemList) {

		ArrayList<String[]> lDataList = new ArrayList<String[]>();

		_logger.info("before getting XML_OCP_ITEM_DATA request");
		getProperties();
		Document lDocument = getDocumentByStream(getOCPRequestXMLStr(recommmendationType, itemList));
		_logger.info("after getting XML_OCP_ITEM_DATA request");
		if (lDocument != null) {
			Element lRootElement = lDocument.getRootElement();
			Element lResponseElement = lRootElement.getChild("RESPONSE");

			Element lStatusElement = lResponseElement.getChild("STATUS");
			String lStatus = lStatusElement.getText();
			if (lStatus != null && lStatus.trim().length() > 0 && lStatus.trim().equalsIgnoreCase("1")) {
				Element lDataElement = lResponseElement.getChild("ITEMS");
				List lLIElementList = lDataElement.getChildren("LI");

				if (lLIElementList != null && lLIElementList.size() > 0) {
					Element lTempElement = null;
					for (int lCtr = 0; lCtr < lLIElementList.size(); lCtr++) {
						lTempElement = (org.jdom.Element) lLIElementList.get(lCtr);
						if (lTempElement != null) {
							lDataList.add(new String[] { lTempElement.getTextTrim() });
						}
					}
				}
			}
		}
		return lDataList;
	}

	@SuppressWarnings("unchecked")
	public ArrayList<String[]> getCutomersList(String lQuery) {
		ArrayList<String[]> lDataList = new ArrayList<String[]>();
		getProperties();
		UserManagement lUserManagement = UserManagement.getInstance();
		StringBuffer lBuffer = new StringBuffer();
		lBuffer.append("<PAYNETTRANS><REQUEST><AUTH><UNAME>" + escapeXml(serverDBUserName) + "</UNAME><PASS>" + escapeXml(serverDBPassword) + "</PASS>");
		lBuffer.append("<MID>" + escapeXml(lUserManagement.getMerchantID()) + "</MID></AUTH><ACTION>" + "CustomerSearch" + "</ACTION>");
		lBuffer.append("<PARAMS><DATA><FINDCUSTOMERQUERY>" + escapeXml(lQuery) + "</FINDCUSTOMERQUERY>");
		lBuffer.append("</DATA></PARAMS></REQUEST></PAYNETTRANS>");

		String logStr = lBuffer.toString().replace(serverDBPassword, "*******");
		logStr = logStr.replace(serverDBUserName, "*******");

		Document lDocument = getDocumentByStream(lBuffer.toString());
		try {
			if (lDocument != null) {
				Element lRootElement = lDocument.getRootElement();
				Element lResponseElement = lRootElement.getChild("RESPONSE");

				Element lStatusElement = lResponseElement.getChild("STATUS");
				String lStatus = lStatusElement.getText();
				if (lStatus != null && lStatus.trim().length() > 0 && lStatus.trim().equalsIgnoreCase("1")) {
					Element lDataElement = lResponseElement.getChild("DATA");
					List lLIElementList = lDataElement.getChildren("LI");

					if (lLIElementList != null && lLIElementList.size() > 0) {
						Element lTempElement = null;
						String[] lTempArr = null;
						for (int lCtr = 0; lCtr < lLIElementList.size(); lCtr++) {
							lTempElement = (org.jdom.Element) lLIElementList.get(lCtr);
							if (lTempElement != null) {
								lTempArr = new String[6];
								lTempArr[0] = lTempElement.getChild("CUSTOMERNUMBER").getText();
								lTempArr[1] = lTempElement.getChild("FIRSTNAME").getText();
								lTempArr[2] = lTempElement.getChild("LASTNAME").getText();
								lTempArr[3] = lTempElement.getChild("STATUS").getText();
								lTempArr[4] = lTempElement.getChild("GOGREEN").getText();
								lTempArr[5] = lTempElement.getChild("EMAIL").getText();
								lDataList.add(lTempArr);
								lTempArr = null;
							}
						}
					}
				}
			}
		} catch (Exception e) {
			lDataList = null;
		}

		return lDataList;
	}

	private void getProperties() {
		Properties lProperties = Constants.posConnectionDetails;
		try {
			if (lProperties.getProperty("server.db.location") == null || lProperties.getProperty("server.db.location").length() == 0 || lProperties.getProperty("server.db.name") == null
					|| lProperties.getProperty("server.db.name").length() == 0 || lProperties.getProperty("server.db.user.name") == null || lProperties.getProperty("server.db.user.name").length() == 0) {

				_logger.error("server info not found.");
				return;
			} else {
				if (lProperties.getProperty("pos.code.active.key") != null && lProperties.getProperty("pos.code.active.key").trim().toUpperCase().equals("YES")) {

					serverDBLocation = lProperties.getProperty("server.db.location");
					serverDBName = lProperties.getProperty("server.db.name");
					serverDBUserName = lProperties.getProperty("server.db.user.name");
					serverDBPassword = lProperties.getProperty("server.db.user.password");

					//Adding the security provider.  
					Security.addProvider(new com.sun.crypto.provider.SunJCE());

					EncryptDecrypt dataStringDecryptAgent = new EncryptDecrypt();

					byte[] lEncryptedDataStringBytes = null;

					String lDecodedString = null;

					lEncryptedDataStringBytes = ConfigurationFactory.getInstance().decodeToBytes(serverDBName);

					try {
						lDecodedString = dataStringDecryptAgent.decrypt(lEncryptedDataStringBytes);
						serverDBName = lDecodedString;

					} catch (Exception exp) {
						_logger.error("Exception in decoding serverDBName", exp);
					}

					lDecodedString = null;
					lEncryptedDataStringBytes = null;

					lEncryptedDataStringBytes = ConfigurationFactory.getInstance().decodeToBytes(serverDBUserName);
					try {
						lDecodedString = dataStringDecryptAgent.decrypt(lEncryptedDataStringBytes);
						serverDBUserName = lDecodedString;

					} catch (Exception exp) {
						_logger.error("Exception in decoding serverDBUserName", exp);
					}

					lDecodedString = null;
					lEncryptedDataStringBytes = null;

					lEncryptedDataStringBytes = ConfigurationFactory.getInstance().decodeToBytes(serverDBPassword);
					try {
						lDecodedString = dataStringDecryptAgent.decrypt(lEncryptedDataStringBytes);
						serverDBPassword = lDecodedString;

					} catch (Exception exp) {
						_logger.error("Exception in decoding serverDBPassword", exp);
					}

					lDecodedString = null;
					lEncryptedDataStringBytes = null;
				} else {
					serverDBLocation = lProperties.getProperty("server.db.location");
					serverDBName = lProperties.getProperty("server.db.name");
					serverDBUserName = lProperties.getProperty("server.db.user.name");
					serverDBPassword = lProperties.getProperty("server.db.user.password");
				}
			}
		} catch (Exception e) {
			_logger.error("Exception getting properties", e);
		}

	}//end of getProperties

	public ArrayList getCustomerNameFromCAS(String[] pRequestData) throws Exception {
		ArrayList customerEamilList = new ArrayList();
		try {
			Document lDocument = getDocumentByStream(getCustomerNameRequestXMLStr(pRequestData));
			if (lDocument != null) {
				Element lRootElement = lDocument.getRootElement();
				Element lResponseElement = lRootElement.getChild("RESPONSE");

				Element lStatusElement = lResponseElement.getChild("STATUS");
				String lStatus = lStatusElement.getText();
				if (lStatus != null && lStatus.trim().length() > 0 && lStatus.trim().equalsIgnoreCase("1")) {
					Element lDataElement = lResponseElement.getChild("DATA");
					Element lrowcount = lDataElement.getChild("ROWCOUNT");
					int rowCount = Integer.parseInt(lrowcount.getTextTrim());

					for (int j = 1; j < rowCount; j++) {
						String customerFirstName = null;
						String customerLastName = null;
						String status = null;
						String gogreen = null;

						Element lrowElement = lDataElement.getChild("ROW" + j);
						Element customerFirstNameElement = lrowElement.getChild("CUSTOMER_FIRST_NAME");
						if (customerFirstNameElement.getTextTrim() != null && customerFirstNameElement.getTextTrim().length() > 0) {
							customerFirstName = customerFirstNameElement.getTextTrim();
						} else {
							customerFirstName = null;
						}
						customerEamilList.add(customerFirstName);
						Element customerLastNameElement = lrowElement.getChild("CUSTOMER_LAST_NAME");
						if (customerLastNameElement.getTextTrim() != null && customerLastNameElement.getTextTrim().length() > 0) {
							customerLastName = customerLastNameElement.getTextTrim();
						} else {
							customerLastName = null;
						}
						customerEamilList.add(customerLastName);
					}//End For loop

				}
			}
		} catch (Exception e) {
			_logger.error("ERROR THROWN WHEN FETCHING DATA FROM CAS IN getAllTransactionDataFromCAS METHOD" + e);
		}

		return customerEamilList;
	}// End getCustomerNameFromCAS method

	private String getCustomerNameRequestXMLStr(String[] pRequestData) {
		StringBuffer lBuffer = new StringBuffer();
		lBuffer.append("<PAYNETTRANS><REQUEST><AUTH><UNAME>" + escapeXml(pRequestData[2]) + "</UNAME><PASS>" + escapeXml(pRequestData[3]) + "</PASS>");
		lBuffer.append("<MID>" + escapeXml(pRequestData[4]) + "</MID></AUTH><ACTION>" + "GetCustomerName" + "</ACTION>");
		lBuffer.append("<PARAMS><RID>" + escapeXml(pRequestData[5]) + "</RID><CUSTOMER_NAME>" + escapeXml(pRequestData[6]) + "</CUSTOMER_NAME>");
		lBuffer.append("</PARAMS></REQUEST></OBVENIA>");

		String logStr = lBuffer.toString().replace(pRequestData[3], "*******");
		logStr = logStr.replace(pRequestData[2], "*******");
		return lBuffer.toString();
	}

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
		String logStr = lBuffer.toString().replace(escapeXml(pReqData[3]), "*******");
		logStr = logStr.replace(escapeXml(pReqData[2]), "*******");
		return lBuffer.toString();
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
								lDataList = lMap.get(lPONum);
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
		String logStr = lBuffer.toString().replace(escapeXml(pRequestData[3]), "*******");
		logStr = logStr.replace(escapeXml(pRequestData[2]), "*******");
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

				}
				// Both sections are placed, empty or not, so that each keeps its index.
				lDataList.add(0, lDataListBinSel);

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
		String logStr = lBuffer.toString().replace(escapeXml(pRequestData[3]), "*******");
		logStr = logStr.replace(escapeXml(pRequestData[2]), "*******");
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
				String lTransactionNumber = lDataElement.getChild("TRANSACTIONNUMBER").getText();
				datalist.add(0, lTransactionNumber);

				String lPONumber = lDataElement.getChild("PONUMBER").getText();
				datalist.add(1, lPONumber);

				String lDate = lDataElement.getChild("DATE").getText();
				datalist.add(2, lDate);

				String lVenue = lDataElement.getChild("VENUE").getText();
				datalist.add(3, lVenue);

				String lSource = lDataElement.getChild("SOURCE").getText();
				datalist.add(4, lSource);

				String lStoreName = lDataElement.getChild("STORENAME").getText();
				datalist.add(5, lStoreName);

				String lRemark = lDataElement.getChild("REMARK").getText();
				datalist.add(6, lRemark);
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
				}
				// With no LI elements, index 7 holds an empty item list.
				datalist.add(7, ldatalist);
				String lRcpt = lDataElement.getChild("RCPT").getTextTrim();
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
		String logStr = lBuffer.toString().replace(escapeXml(pRequestData[3]), "*******");
		logStr = logStr.replace(escapeXml(pRequestData[2]), "*******");
		return lBuffer.toString();
	}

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
	 * Each row holds 12 strings in a fixed order: 0 SUSP_TRANS_ID, 1 date, 2 STORENAME, 3 EMPNAME,
	 * 4 REGISTERNAME, 5 amount, 6 CUSTOMERNAME, 7 time, 8 REFERRENCETRANSACTIONNO, 9 raw
	 * TRANSACTIONDATE, 10 CUSTOMERID, 11 REGISTERID. Returns an empty Vector when no document
	 * comes back.
	 */
	public Vector getSuspenedTxnData(String[] pReqData){
	    Document lDocument = null;
	    String reqXmlData;
	    Element lRootElement;
	    Element lResponseElement;
        Element elePurElemnt;
        List elePurChildrenList;
        Element lTempElement;
	    Vector<Vector<String>> lDataList1 = new Vector<Vector<String>>();
	    Vector<String> lDataList;
	    
	    _logger.debug("before getting XML request for customer information");
	    reqXmlData = getSuspendedTxnXMLStr(pReqData);
	    // Only the masked copy reaches the console; the request passed on below still carries the
	    // real password.
	    System.out.print(maskPassword(reqXmlData));
	    lDocument = getDocumentByStream(reqXmlData);
	    _logger.debug("after getting XML request");
	    if(lDocument!=null)
	    {
	        lRootElement = lDocument.getRootElement();
	        // The response must hold RESPONSE and PURCHASETRANSACTIONS; getChild returns null when
	        // a child is absent, and the next call then throws NullPointerException.
	        lResponseElement = lRootElement.getChild("RESPONSE");
	        elePurElemnt = lResponseElement.getChild("PURCHASETRANSACTIONS");
	        elePurChildrenList = elePurElemnt.getChildren("LI");
	        if(elePurChildrenList!=null && (!elePurChildrenList.isEmpty()))
	        {
	            for(int lCtr=0; lCtr < elePurChildrenList.size(); lCtr++)
	            {
	            	lDataList = new Vector<String>();
	            	lTempElement=(Element) elePurChildrenList.get(lCtr);	      
	            if(lTempElement!=null)
                    {
	            	
	            	
	            	if(lTempElement.getChild("SUSP_TRANS_ID")!=null)
		              {
		                  lDataList.add(lTempElement.getChild("SUSP_TRANS_ID").getText());
		              }
	            	else
	            	{
	            	 // A missing child still adds "" so that every later field keeps its index.
	            	 lDataList.add("");
	            	}
	            	
		              if(lTempElement.getChild("TRANSACTIONDATE")!=null)
		              {
		            	  // TRANSACTIONDATE is seconds since the epoch and Date takes
		            	  // milliseconds, so 86400 becomes 86400000 ms, shown as 01/02/70 in a UTC
		            	  // default time zone. Non-numeric text makes Long.parseLong throw
		            	  // NumberFormatException.
		            	  long now = Long.parseLong(lTempElement.getChild("TRANSACTIONDATE").getText());
		          		 lDataList.add(new SimpleDateFormat("MM/dd/yy").format(new Date(now * 1000)));
		            	 
		              }
		              else
		              {
		            	 lDataList.add(""); 
		              }
		              if(lTempElement.getChild("STORENAME")!=null)
		              {
		                  lDataList.add(lTempElement.getChild("STORENAME").getText());
		              }
		              else
		              {
		            	  lDataList.add(""); 
		              }
                      if(lTempElement.getChild("EMPNAME")!=null)
                      {
                          lDataList.add(lTempElement.getChild("EMPNAME").getText());
                      }
                      else
                      {
                    	  lDataList.add(""); 
                      }
		              if(lTempElement.getChild("REGISTERNAME")!=null)
		              {
		                  lDataList.add(lTempElement.getChild("REGISTERNAME").getText());
		              }
		              else
		              {
		            	  lDataList.add(""); 
		              }
                      if(lTempElement.getChild("TRANSACTIONAMOUNT")!=null)
                         {
		            	  // The literal text "null" is treated like a missing amount and gives "".
		            	  if(!(lTempElement.getChild("TRANSACTIONAMOUNT").getText()).equals("null"))
                         {
                          // "#.00" always prints two decimals but no leading zero: 12.5 gives
                          // "12.50" and 0.5 gives ".50".
                          lDataList.add(new DecimalFormat("#.00").format(Double.parseDouble(lTempElement.getChild("TRANSACTIONAMOUNT").getText())));
                         }
		            	  else
		            	  {
		            		  lDataList.add("");
		            	  }
                      }
                           else
                           {
                         	  lDataList.add(""); 
                           }
                          
                       if(lTempElement.getChild("CUSTOMERNAME")!=null)
		              {
		                  lDataList.add(lTempElement.getChild("CUSTOMERNAME").getText());
		              }
                       else
                       {
                     	  lDataList.add(""); 
                       }
            if(lTempElement.getChild("TRANSACTIONDATE")!=null)
		              {
		            	  long now = Long.parseLong(lTempElement.getChild("TRANSACTIONDATE").getText());
		          		 // Same seconds value as index 1, formatted here as the time of day in the
		          		 // default time zone.
		          		 lDataList.add(new SimpleDateFormat("HH:mm:ss").format(new Date(now * 1000)));
		            	 
		              }
		              else
		              {
		            	  lDataList.add("");
		              } 
        if(lTempElement.getChild("REFERRENCETRANSACTIONNO")!=null)
                      {
                          lDataList.add(lTempElement.getChild("REFERRENCETRANSACTIONNO").getText());
                      }
        else
           {  lDataList.add("");
              }
             if(lTempElement.getChild("TRANSACTIONDATE")!=null)
		              {
		                  // Kept unformatted so callers still have the exact seconds value.
		                  lDataList.add(lTempElement.getChild("TRANSACTIONDATE").getText());
		              }
             else
           {  lDataList.add("");
              }
        if(lTempElement.getChild("CUSTOMERID")!=null)
		              {
		                  lDataList.add(lTempElement.getChild("CUSTOMERID").getText());
		              }
        else
           {  lDataList.add("");
              }
        if(lTempElement.getChild("REGISTERID")!=null)
                      {
                          lDataList.add(lTempElement.getChild("REGISTERID").getText());
                      }
        else
           {  lDataList.add("");
              }
                            lDataList1.add(lDataList);
	                   }
	            }
	        }
	        
	    }
	    return lDataList1;
	}
	/**
	 * Returns the STATUS text of the response, or "NA" when no document comes back.
	 */
	public String addPrepaidTxnData(String[] pReqData){
	    Document lDocument = null;
	    String reqXmlData;
	    Element lRootElement;
	    Element lResponseElement;
	    Element lStatusElement;
	    String lStatus;
	    _logger.debug("before getting XML request for customer information");
	    reqXmlData = getAddPrepaidXMLStr(pReqData);
	    System.out.println(".." + maskPassword(reqXmlData));
	    lDocument = getDocumentByStream(reqXmlData);
	    _logger.debug("after getting XML request");
	    lStatus = "NA";
	    if(lDocument!=null)
	    {
	        lRootElement = lDocument.getRootElement();
	        lResponseElement = lRootElement.getChild("RESPONSE");
	        lStatusElement = lResponseElement.getChild("STATUS");
	        lStatus = lStatusElement.getText();
	    }
	    return lStatus;
	}
	/**
	 * Returns the STATUS text of the response, or "NA" when no document comes back.
	 */
	public String closePrepaidTxnData(String[] pReqData){
	    Document lDocument = null;
	    String reqXmlData;
	    Element lRootElement;
	    Element lResponseElement;
	    Element lStatusElement;
	    String lStatus;
	    _logger.debug("before getting XML request for customer information");
	    reqXmlData = getClosePrepaidXMLStr(pReqData);
	    System.out.println(".." + maskPassword(reqXmlData));
	    lDocument = getDocumentByStream(reqXmlData);
	    _logger.debug("after getting XML request");
	    lStatus = "NA";
	    if(lDocument!=null)
	    {
	        lRootElement = lDocument.getRootElement();
	        lResponseElement = lRootElement.getChild("RESPONSE");
	        lStatusElement = lResponseElement.getChild("STATUS");
	        lStatus = lStatusElement.getText();
	    }
	    return lStatus;
	}
	/**
	 * Each list entry is a String[4] of POSTXNNUMBER, PAYMENTDATE, PAYMODE and AMOUNT, each
	 * trimmed. The list stays empty unless STATUS is "1".
	 */
	public ArrayList getPrepaidTxnData(String[] pReqData){
	    Document lDocument;
	    Element lRootElement;
	    Element lResponseElement, lDataElement, lDataElement1;
	    List lLIElemList;
	    String[] lDataArr;
	    Element lTempElement;
	    Element lStatusElement;
	    String reqXmlData,lStatus;
	    _logger.debug("before getting XML request for cas information");
	    reqXmlData = getPrepaidTxnXMLStr(pReqData);
	    ArrayList lDataList = new ArrayList();
	    lDataArr = null;
	    _logger.debug("before getting XML request");	
	    lDocument = getDocumentByStream(reqXmlData);
	    if(lDocument!=null)
	    {
	        lRootElement = lDocument.getRootElement();
	        lResponseElement = lRootElement.getChild("RESPONSE");
	        lStatusElement = lResponseElement.getChild("STATUS");
	        lStatus = lStatusElement.getText();
	        // Surrounding whitespace is ignored, so " 1 " also counts as success.
	        if(lStatus!=null && lStatus.trim().length()>0 && lStatus.trim().equalsIgnoreCase("1"))
	        {
	            lDataElement = lResponseElement.getChild("DATA");
	            lDataElement1 = lDataElement.getChild("PREPAIDTXNLIST");
	            lLIElemList = lDataElement1.getChildren("LI");
	            if(lLIElemList!=null && (!lLIElemList.isEmpty()))
	            {
	                
	            	for(int lCtr=0; lCtr < lLIElemList.size(); lCtr++)
	                {
	                    lTempElement = (Element) lLIElemList.get(lCtr);
	                    if(lTempElement!=null)
	                    {
	                        lDataArr = new String[4];
	                        // All four children must be present in every LI; a missing one makes
	                        // getChild return null and the cast text read throws
	                        // NullPointerException.
	                        lDataArr[0] = lTempElement.getChild("POSTXNNUMBER").getTextTrim();
	                        lDataArr[1] = lTempElement.getChild("PAYMENTDATE").getTextTrim();
	                        lDataArr[2] = lTempElement.getChild("PAYMODE").getTextTrim();
	                        lDataArr[3] = lTempElement.getChild("AMOUNT").getTextTrim();
	                        lDataList.add(lDataArr);
	                    }
	                }
	            }
	        }
	    }
	    return lDataList;
	}
    
	/**
	 * Reads indices 2 to 6, so pReqData needs at least 7 entries. Indices 2, 3, 4 and 6 are
	 * escaped; index 5 goes in as is and must already be markup that fits inside PARAMS.
	 */
	private String getAddPrepaidXMLStr(String[] pReqData){
		StringBuffer lBuffer = new StringBuffer();
	    lBuffer.append("<PAYNETTRANS><REQUEST><AUTH><UNAME>"+escapeXml(pReqData[2])+"</UNAME><PASS>"+escapeXml(pReqData[3])+"</PASS>");
	    lBuffer.append("<MID>"+escapeXml(pReqData[4])+"</MID></AUTH><ACTION>"+"PrepaidTransaction"+"</ACTION>");
	    lBuffer.append("<PARAMS>");
	    lBuffer.append("<RID>");
	    lBuffer.append(escapeXml(pReqData[6]));
	     lBuffer.append("</RID>");
	    // Not escaped, because this value is XML fragment content rather than text.
	    lBuffer.append(pReqData[5]);
	    lBuffer.append("</PARAMS></REQUEST></OBVENIA>");
	    String logStr=lBuffer.toString().replace(pReqData[3],"*******");
	    logStr=logStr.replace(pReqData[3],"*******");
	    return lBuffer.toString();
	}
    /**
     * Reads indices 2 to 5; index 5 is inserted unescaped inside PARAMS as ready-made markup.
     */
    private String getClosePrepaidXMLStr(String[] pReqData){
        StringBuffer lBuffer = new StringBuffer();
        lBuffer.append("<PAYNETTRANS><REQUEST><AUTH><UNAME>"+escapeXml(pReqData[2])+"</UNAME><PASS>"+escapeXml(pReqData[3])+"</PASS>");
        lBuffer.append("<MID>"+escapeXml(pReqData[4])+"</MID></AUTH><ACTION>"+"PrepaidUpdateStatus"+"</ACTION>");
        lBuffer.append("<PARAMS>");
        lBuffer.append(pReqData[5]);
        lBuffer.append("</PARAMS></REQUEST></OBVENIA>");
        String logStr=lBuffer.toString().replace(pReqData[3],"*******");
        logStr=logStr.replace(pReqData[3],"*******");
        return lBuffer.toString();
    }
    /**
     * Unlike the other builders there is no PARAMS wrapper here, so index 5 must supply its own
     * element directly after ACTION.
     */
    private String getPrepaidTxnXMLStr(String[] pReqData){
        StringBuffer lBuffer = new StringBuffer();
        lBuffer.append("<PAYNETTRANS><REQUEST><AUTH><UNAME>"+escapeXml(pReqData[2])+"</UNAME><PASS>"+escapeXml(pReqData[3])+"</PASS>");
        lBuffer.append("<MID>"+escapeXml(pReqData[4])+"</MID></AUTH><ACTION>"+"getPrepaidTransactionData"+"</ACTION>");
        lBuffer.append(pReqData[5]);
        lBuffer.append("</REQUEST></OBVENIA>");
        String logStr=lBuffer.toString().replace(pReqData[3],"*******");
        logStr=logStr.replace(pReqData[3],"*******");
        
        return lBuffer.toString();
    }
    
    
	
	
	/**Sends a suspended transaction and returns the response status.
	 * @param pReqData request data; index 5 holds the transaction parameters
	 * @return the status text of the response, or "NA" when no response was parsed
	 */
	public String addSuspededTxnData(String[] pReqData){
	    Document lDocument = null;
	    String reqXmlData;
	    Element lRootElement;
	    Element lResponseElement;
	    Element lStatusElement;
	    String lStatus;
	    _logger.debug("before getting XML request for customer information");
	    reqXmlData = getAddTxnXMLStr(pReqData);
	    System.out.println(".." + maskPassword(reqXmlData));
	    lDocument = getDocumentByStream(reqXmlData);
	    _logger.debug("after getting XML request");
	    lStatus = "NA";
	    if(lDocument!=null)
	    {
	        lRootElement = lDocument.getRootElement();
	        lResponseElement = lRootElement.getChild("RESPONSE");
	        lStatusElement = lResponseElement.getChild("STATUS");
	        lStatus = lStatusElement.getText();
	    }
	    return lStatus;
	}
	 /**
	  * Returns the STATUS text of the response, or "NA" when no document comes back.
	  */
	 public String addResumeAndVoidFlag(String[] pReqData){
	        Document lDocument = null;
	        String reqXmlData;
	        Element lRootElement;
	        Element lResponseElement;
	        Element lStatusElement;
	        String lStatus;
	        _logger.debug("before getting XML request for customer information");
	        reqXmlData = getAddResumeAndVoidFlag(pReqData);
	        System.out.println(".."+maskPassword(reqXmlData));
	        lDocument = getDocumentByStream(reqXmlData);
	        _logger.debug("after getting XML request");
	        lStatus = "NA";
	        if(lDocument!=null)
	        {
	            lRootElement = lDocument.getRootElement();
	            lResponseElement = lRootElement.getChild("RESPONSE");
	            lStatusElement = lResponseElement.getChild("STATUS");
	            lStatus = lStatusElement.getText();
	        }
	        return lStatus;
	    }
	 // Index 0 holds the customer numbers of the transactions, index 1 the purchased items.
	 public ArrayList getSuspendedDataForResume(String[] pReqData){
	        Document lDocument;
	        Element lRootElement;
	        Element lResponseElement;
	        String reqXmlData;
	        ArrayList lDataList=new ArrayList();
	        ArrayList lDataListPur=new ArrayList();
	        ArrayList lDataListTxn=new ArrayList();
	       
	        // Besides RESPONSE, the response must contain both PURCHASETRANSACTIONS and
	        // PURCHASEITEMS, or getChildren is called on null.
	        reqXmlData = getXMLSuspendedDataForResume(pReqData);
	        System.out.println(".."+maskPassword(reqXmlData));
	        lDocument = getDocumentByStream(reqXmlData);
	        if(lDocument!=null)
	        {
	            lRootElement = lDocument.getRootElement();
	            lResponseElement = lRootElement.getChild("RESPONSE");
	            Element elePURCHASETRANSACTIONS = lResponseElement.getChild("PURCHASETRANSACTIONS");
	            List eleLIPURCHASETRANSACTIONS = elePURCHASETRANSACTIONS.getChildren("LI");
	            if(eleLIPURCHASETRANSACTIONS!=null && (!eleLIPURCHASETRANSACTIONS.isEmpty())){
	            
	            Element lTempElement1 = null;
	            String[] lDataString1 = null;
	            for(int lCtr=0; lCtr < eleLIPURCHASETRANSACTIONS.size(); lCtr++)
	            {
	              lTempElement1=(Element) eleLIPURCHASETRANSACTIONS.get(lCtr);
	              // One-element array per transaction, holding CUSTOMERNUMBER or "" when absent.
	              lDataString1 = new String[1];
	              if(lTempElement1!=null){
	                if(lTempElement1.getChild("CUSTOMERNUMBER")!=null)
	              {
	                  lDataString1[0] = lTempElement1.getChild("CUSTOMERNUMBER").getText();
	              } else
	                {
	                  lDataString1[0] = "";
	                }
	              lDataListPur.add(lDataString1);
	            }
	              }
	            
	            // Index 0 is filled only when at least one purchase transaction came back.
	            lDataList.add(0,lDataListPur);
	            }
	           Element elePURCHASEITEMS = lResponseElement.getChild("PURCHASEITEMS");
	            List eleLI = elePURCHASEITEMS.getChildren("LI");
	            if(eleLI!=null && (!eleLI.isEmpty()))
	            {
	                Element lTempElement = null;
	                String[] lDataString = null;
	                for(int lCtr=0; lCtr < eleLI.size(); lCtr++)
	                {
	                    lTempElement=(Element) eleLI.get(lCtr);
	                    // Each item is a String[28]; indices 0 to 19 follow the child names read
	                    // below, 20 and 21 are always "", 22 to 26 are read from their children,
	                    // and 27 is always "1".
	                    lDataString = new String[28];
	                    if(lTempElement!=null)
	                    {
	                        if(lTempElement.getChild("UPC")!=null)
	                      {
	                          lDataString[0] = lTempElement.getChild("UPC").getText();
	                      } 
	                        else
	                      {
	                          lDataString[0] = "";
	                      }
	                        if(lTempElement.getChild("ITEMNAME")!=null)
	                      {
	                          lDataString[1] = lTempElement.getChild("ITEMNAME").getText();
	                      } 
	                        else
	                      {
	                          lDataString[1] = "";
	                      }
	                        if(lTempElement.getChild("ITEMID")!=null)
	                      {
	                          lDataString[2] = lTempElement.getChild("ITEMID").getText();
	                      } 
	                        else
	                      {
	                          lDataString[2] = "";
	                      }
	                        if(lTempElement.getChild("COSTPRICE")!=null)
	                      {
	                          lDataString[3] = lTempElement.getChild("COSTPRICE").getText();
	                      } 
	                        else
	                      {
	                          lDataString[3] = "";
	                      }
	                        if(lTempElement.getChild("QUANTITY")!=null)
	                      {
	                          lDataString[4] = lTempElement.getChild("QUANTITY").getText();
	                      } 
	                        else
	                      {
	                          lDataString[4] = "";
	                      }
	                        if(lTempElement.getChild("DISCOUNTID")!=null)
	                      {
	                          lDataString[5] = lTempElement.getChild("DISCOUNTID").getText();
	                      } 
	                        else
	                      {
	                          lDataString[5] = "";
	                      }
	                        if(lTempElement.getChild("DISCOUNTRATE")!=null)
	                      {
	                          lDataString[6] = lTempElement.getChild("DISCOUNTRATE").getText();
	                      } 
	                        else
	                      {
	                          lDataString[6] = "";
	                      }
	                        if(lTempElement.getChild("TAXID")!=null)
	                      {
	                          lDataString[7] = lTempElement.getChild("TAXID").getText();
	                      } 
	                        else
	                      {
	                          lDataString[7] = "";
	                      }
	                        if(lTempElement.getChild("TAXRATE1")!=null)
	                      {
	                          lDataString[8] = lTempElement.getChild("TAXRATE1").getText();
	                      } 
	                        else
	                      {
	                          lDataString[8] = "";
	                      }
	                        if(lTempElement.getChild("TAXRATE2")!=null)
	                      {
	                          lDataString[9] = lTempElement.getChild("TAXRATE2").getText();
	                      } 
	                        else
	                      {
	                          lDataString[9] = "";
	                      }
	                        if(lTempElement.getChild("DEPENDENT")!=null)
	                      {
	                          lDataString[10] = lTempElement.getChild("DEPENDENT").getText();
	                      } 
	                        else
	                      {
	                          lDataString[10] = "";
	                      }
	                        if(lTempElement.getChild("MIXTAXTABLE")!=null)
	                      {
	                          lDataString[11] = lTempElement.getChild("MIXTAXTABLE").getText();
	                      } 
	                        else
	                      {
	                          lDataString[11] = "";
	                      }
	                        if(lTempElement.getChild("DISCOUNT")!=null)
	                      {
	                          lDataString[12] = lTempElement.getChild("DISCOUNT").getText();
	                      } 
	                        else
	                      {
	                          lDataString[12] = "";
	                      }
	                        if(lTempElement.getChild("TAX")!=null)
	                      {
	                          lDataString[13] = lTempElement.getChild("TAX").getText();
	                      } 
	                        else
	                      {
	                          lDataString[13] = "";
	                      }
	                        if(lTempElement.getChild("TOTALAMOUNT")!=null)
	                      {
	                          lDataString[14] = lTempElement.getChild("TOTALAMOUNT").getText();
	                      } 
	                        else
	                      {
	                          lDataString[14] = "";
	                      }
	                        if(lTempElement.getChild("ITEMTOTAL")!=null)
	                      {
	                          lDataString[15] = lTempElement.getChild("ITEMTOTAL").getText();
	                      } 
	                        else
	                      {
	                          lDataString[15] = "";
	                      }
	                        if(lTempElement.getChild("COUPONID")!=null)
	                      {
	                          lDataString[16] = lTempElement.getChild("COUPONID").getText();
	                      } 
	                        else
	                      {
	                          lDataString[16] = "";
	                      }
	                        if(lTempElement.getChild("COUPONAMOUNT")!=null)
	                      {
	                          lDataString[17] = lTempElement.getChild("COUPONAMOUNT").getText();
	                      } 
	                        else
	                      {
	                          lDataString[17] = "";
	                      }
	                        if(lTempElement.getChild("ITEMCOST")!=null)
	                      {
	                          lDataString[18] = lTempElement.getChild("ITEMCOST").getText();
	                      } 
	                        else
	                      {
	                          lDataString[18] = "";
	                      }
	                        if(lTempElement.getChild("DISCOUNTTYPE")!=null)
	                      {
	                          lDataString[19] = lTempElement.getChild("DISCOUNTTYPE").getText();
	                      } 
	                        else
	                      {
	                          lDataString[19] = "";
	                      }
	                        // Indices 20 and 21 are never read from the response; they only keep
	                        // later positions fixed.
	                        lDataString[20] = "";
	                        lDataString[21] = "";
	                        // Index 22 is read from MINTAXTABLE2 while index 11 comes from
	                        // MIXTAXTABLE.
	                        if(lTempElement.getChild("MINTAXTABLE2")!=null)
	                      {
	                          lDataString[22] = lTempElement.getChild("MINTAXTABLE2").getText();
	                      } 
	                        else
	                      {
	                          lDataString[22] = "";
	                      }
	                        if(lTempElement.getChild("CHANGEINQUANTITY")!=null)
	                      {
	                          lDataString[23] = lTempElement.getChild("CHANGEINQUANTITY").getText();
	                      } 
	                        else
	                      {
	                          lDataString[23] = "";
	                      }
	                        if(lTempElement.getChild("CHANGEINCOUPON")!=null)
	                      {
	                          lDataString[24] = lTempElement.getChild("CHANGEINCOUPON").getText();
	                      } 
	                        else
	                      {
	                          lDataString[24] = "";
	                      }
	                        if(lTempElement.getChild("CHANGEINNOITEM")!=null)
	                      {
	                          lDataString[25] = lTempElement.getChild("CHANGEINNOITEM").getText();
	                      } 
	                        else
	                      {
	                          lDataString[25] = "";
	                      }
	                        if(lTempElement.getChild("ITEMLEVELCOUPON")!=null)
	                      {
	                          lDataString[26] = lTempElement.getChild("ITEMLEVELCOUPON").getText();
	                      } 
	                        else
	                      {
	                          lDataString[26] = "";
	                      }
	                        if(lTempElement.getChild("QUANTITYAPPLIEDTOITEM")!=null)
	                      {
	                          lDataString[27] = "1";
	                      } 
	                        else
	                      {
	                          lDataString[27] = "1";
	                      }
	                        lDataListTxn.add(lDataString);
	                    }            
	                }  
	                // ArrayList.add(1, ...) needs an element at index 0; when PURCHASETRANSACTIONS
	                // has no LI entries while items exist, this throws IndexOutOfBoundsException.
	                lDataList.add(1,lDataListTxn);
	            }
	        }
	        return lDataList;
	    }
    
	
	/**
	 * Reads indices 2 to 8, so pReqData needs at least 9 entries. Every value is escaped, and the
	 * filter is sent as a single LI.
	 */
	private String getSuspendedTxnXMLStr(String[] pReqData){
		StringBuffer lBuffer = new StringBuffer();
	    lBuffer.append("<PAYNETTRANS><REQUEST><AUTH><UNAME>"+escapeXml(pReqData[2])+"</UNAME><PASS>"+escapeXml(pReqData[3])+"</PASS>");
	    lBuffer.append("<MID>"+escapeXml(pReqData[4])+"</MID></AUTH><ACTION>"+"MultipleSuspendTransactionFilter"+"</ACTION>");
	    lBuffer.append("<PARAMS><DATA><FILTERDATA><LI>");
	    lBuffer.append("<FILTER>");
	    lBuffer.append(escapeXml(pReqData[5]));
	    lBuffer.append("</FILTER>");
	    lBuffer.append("<ID>");
	    lBuffer.append(escapeXml(pReqData[6]));
	    lBuffer.append("</ID>");
	    lBuffer.append("<CUSTOMER_NAME>");
	    lBuffer.append(escapeXml(pReqData[7]));
	    lBuffer.append("</CUSTOMER_NAME>");
	    lBuffer.append("<AMOUNT>");
	    lBuffer.append(escapeXml(pReqData[8]));
	    lBuffer.append("</AMOUNT>");
	    lBuffer.append("</LI></FILTERDATA></DATA></PARAMS></REQUEST></PAYNETTRANS>");
	    String logStr=lBuffer.toString().replace(pReqData[3],"*******");
	    logStr=logStr.replace(pReqData[2],"*******");
	    return lBuffer.toString();
	}

    
    /**
     * Reads indices 2 to 5; index 5 is inserted unescaped inside PARAMS, so it must be well-formed
     * markup.
     */
    private String getAddTxnXMLStr(String[] pReqData){
		StringBuffer lBuffer = new StringBuffer();
	    lBuffer.append("<PAYNETTRANS><REQUEST><AUTH><UNAME>"+escapeXml(pReqData[2])+"</UNAME><PASS>"+escapeXml(pReqData[3])+"</PASS>");
	    lBuffer.append("<MID>"+escapeXml(pReqData[4])+"</MID></AUTH><ACTION>"+"SuspendTransaction"+"</ACTION>");
	    lBuffer.append("<PARAMS>");
	    lBuffer.append(pReqData[5]);
	    lBuffer.append("</PARAMS></REQUEST></OBVENIA>");
	    String logStr=lBuffer.toString().replace(pReqData[3],"*******");
	    logStr=logStr.replace(pReqData[3],"*******");
	    return lBuffer.toString();
	}

    /**
     * Hides every PASS element for printing only. (?s) lets the dot match line breaks, and the
     * lazy .*? stops at the first </PASS>, so two PASS elements are masked separately rather than
     * merged with the text between them: <PASS>a&amp;b</PASS> becomes <PASS>*******</PASS>.
     */
    private static String maskPassword(String pXml){
        if(pXml == null){
            return null;
        }
        return pXml.replaceAll("(?s)<PASS>.*?</PASS>", "<PASS>*******</PASS>");
    }

    /**
     * Reads pReqData[2] user name, [3] password, [4] merchant id, [5] suspended transaction id,
     * [6] status and [7] register id, so the array needs at least 8 entries.
     */
    private String getAddResumeAndVoidFlag(String[] pReqData) {
        StringBuffer lBuffer = new StringBuffer();
        lBuffer.append("<PAYNETTRANS><REQUEST><AUTH><UNAME>" + pReqData[2] + "" + "</UNAME><PASS>"
                + pReqData[3] + "" + "</PASS>");
        lBuffer.append("<MID>" + pReqData[4] + "" + "</MID></AUTH><ACTION>"
                + "MultipleSuspendTransactionData" + "" + "</ACTION>");

        lBuffer.append("<PARAMS><DATA>");
        lBuffer.append("<MULTIPLESUSPENDATA>");
        lBuffer.append("<LI>");

        lBuffer.append("<SUSPENDEDTRANSACTIONID>");
        lBuffer.append(pReqData[5]);
        lBuffer.append("</SUSPENDEDTRANSACTIONID>");
        lBuffer.append("<STATUS>");
        lBuffer.append(pReqData[6]);
        lBuffer.append("</STATUS>");
        lBuffer.append("<REGISTERID>");
        lBuffer.append(pReqData[7]);
        lBuffer.append("</REGISTERID>");
        lBuffer.append("</LI>");
        lBuffer.append("</MULTIPLESUSPENDATA>");
        lBuffer.append("</DATA></PARAMS></REQUEST></PAYNETTRANS>");
        String logStr = lBuffer.toString().replace(pReqData[3], "*******");
        logStr = logStr.replace(pReqData[3], "*******");
        return lBuffer.toString();
    }

    /**
     * Takes the same array layout as getAddResumeAndVoidFlag and produces the same XML.
     */
    private String getXMLSuspendedDataForResume(String[] pReqData) {
        StringBuffer lBuffer = new StringBuffer();
        lBuffer.append("<PAYNETTRANS><REQUEST><AUTH><UNAME>" + pReqData[2] + "" + "</UNAME><PASS>"
                + pReqData[3] + "" + "</PASS>");
        lBuffer.append("<MID>" + pReqData[4] + "" + "</MID></AUTH><ACTION>"
                + "MultipleSuspendTransactionData" + "" + "</ACTION>");

        lBuffer.append("<PARAMS><DATA>");
        lBuffer.append("<MULTIPLESUSPENDATA>");
        lBuffer.append("<LI>");

        lBuffer.append("<SUSPENDEDTRANSACTIONID>");
        lBuffer.append(pReqData[5]);
        lBuffer.append("</SUSPENDEDTRANSACTIONID>");
        lBuffer.append("<STATUS>");
        lBuffer.append(pReqData[6]);
        lBuffer.append("</STATUS>");
        lBuffer.append("<REGISTERID>");
        lBuffer.append(pReqData[7]);
        lBuffer.append("</REGISTERID>");
        lBuffer.append("</LI>");
        lBuffer.append("</MULTIPLESUSPENDATA>");
        lBuffer.append("</DATA></PARAMS></REQUEST></PAYNETTRANS>");
        String logStr = lBuffer.toString().replace(pReqData[3], "*******");
        logStr = logStr.replace(pReqData[3], "*******");
        return lBuffer.toString();
    }

    /**
     * Reads [2] to [4] for AUTH, then [5] logical name, [6] reason code, [7] fee amount and [8]
     * fee percentage, so the array needs at least 9 entries. RESONCODE is also the tag read back
     * in addAndFetchFeeData, so both spellings must change together.
     */
    private String addAndFetchFeeXml(String pReqData[]) {
        StringBuffer lBuffer = new StringBuffer();
        lBuffer.append("<PAYNETTRANS><REQUEST><AUTH><UNAME>" + pReqData[2] + "" + "</UNAME><PASS>"
                + pReqData[3] + "" + "</PASS>");
        lBuffer.append("<MID>" + pReqData[4] + "" + "</MID></AUTH><ACTION>"
                + "addAndFetchFeeData" + "" + "</ACTION>");

        lBuffer.append("<PARAMS><DATA>");
        lBuffer.append("<FEEDATA>");
        lBuffer.append("<LOGICALNAME>");
        lBuffer.append(pReqData[5]);
        lBuffer.append("</LOGICALNAME>");
        lBuffer.append("<RESONCODE>");
        lBuffer.append(pReqData[6]);
        lBuffer.append("</RESONCODE>");
        lBuffer.append("<FEEAMOUNT>");
        lBuffer.append(pReqData[7]);
        lBuffer.append("</FEEAMOUNT>");
        lBuffer.append("<FEEPERCENTAGE>");
        lBuffer.append(pReqData[8]);
        lBuffer.append("</FEEPERCENTAGE>");
        lBuffer.append("</FEEDATA>");
        lBuffer.append("</DATA>");
        lBuffer.append("</PARAMS></REQUEST></OBVENIA>");
        String logStr = lBuffer.toString().replace(pReqData[3], "*******");
        logStr = logStr.replace(pReqData[3], "*******");
        return lBuffer.toString();
    }

    /**
     * Returns an empty list when no document is built or there are no LI entries. Otherwise the
     * list holds one element at index 0: a list of String[6] rows in the order ID, LOGICALNAME,
     * RESONCODE, FEEAMOUNT, FEEPERCENTAGE. A missing child becomes "", and slot 5 is never filled,
     * so it stays null.
     */
    public ArrayList addAndFetchFeeData(String pReqData[]) {
        ArrayList dataList = new ArrayList();
        ArrayList dataList1 = new ArrayList();
        _logger.debug("before getting XML request for customer information");
        String reqXmlData = addAndFetchFeeXml(pReqData);
        System.out.println(".." + reqXmlData);
        Document lDocument = getDocumentByStream(reqXmlData);

        _logger.debug("after getting XML request");
        if (lDocument != null) {
            Element lTempElement1 = null;
            String lDataString1[] = null;
            Element lRootElement = lDocument.getRootElement();

            Element lResponseElement = lRootElement.getChild("RESPONSE");

            // RESPONSE and FEEDATAACTIONS must both be present, because getChild returns null for
            // a missing child and the next call dereferences it.
            Element eleFeeData = lResponseElement.getChild("FEEDATAACTIONS");
            List eleLIFeeData = eleFeeData.getChildren("LI");

            if (eleLIFeeData != null && !eleLIFeeData.isEmpty()) {
                for (int lCtr = 0; lCtr < eleLIFeeData.size(); lCtr++) {
                    (lTempElement1) = ((Element) eleLIFeeData.get(lCtr));
                    lDataString1 = new String[6];
                    if (lTempElement1 != null) {
                        if (lTempElement1.getChild("ID") != null) {
                            lDataString1[0] = lTempElement1.getChild("ID").getText().trim();
                        } else {
                            lDataString1[0] = "";
                        }

                        if (lTempElement1.getChild("LOGICALNAME") != null) {
                            lDataString1[1] = lTempElement1.getChild("LOGICALNAME").getText().trim();
                        } else {
                            lDataString1[1] = "";
                        }
                        if (lTempElement1.getChild("RESONCODE") != null) {
                            lDataString1[2] = lTempElement1.getChild("RESONCODE").getText().trim();
                        } else {
                            lDataString1[2] = "";
                        }
                        if (lTempElement1.getChild("FEEAMOUNT") != null) {
                            lDataString1[3] = lTempElement1.getChild("FEEAMOUNT").getText().trim();
                        } else {
                            lDataString1[3] = "";
                        }
                        if (lTempElement1.getChild("FEEPERCENTAGE") != null) {
                            lDataString1[4] = lTempElement1.getChild("FEEPERCENTAGE").getText().trim();
                        } else {
                            lDataString1[4] = "";
                        }

                        dataList1.add(lDataString1);
                    }
                }

                // Callers reach the rows through get(0), not by iterating this list directly.
                dataList.add(0, dataList1);
            }
        }

        return dataList;
    }

    /* This is used to system syncronize if register is already terminated or not*/
    public static ArrayList registerCheckCAS(String merchantId, String regId, String userName, String password, String serverLocation) {
        // Returns null when pos.code.active.key is not YES, when any step throws, or when the
        // reply status is not 0. Otherwise it returns [register queue, register status].
        getLogger().info("Entering registerCheckCAS");
        String[] strArrData = null;
        String response = null;
        ArrayList regList = null;
        try {
            ExternalRequestProcessor lRequestProcessor = new ExternalRequestProcessor();
            String serverDBName = null;
            Properties lProperties = Constants.posConnectionDetails;
            getLogger().info("parsing system.properties for getting server information.");
            // The value is trimmed and upper-cased before comparing, so "yes" and " Yes " also
            // enable the check. A missing key skips the request entirely.
            if (lProperties.getProperty("pos.code.active.key") != null && lProperties.getProperty("pos.code.active.key").trim().toUpperCase().equals("YES")) {
                // Security.addProvider does nothing and returns -1 when a provider of the same
                // name is already installed, so repeated calls do not stack providers.
                Security.addProvider(new SunJCE());
                serverDBName = "Merchant" + merchantId;
                // Only indexes 2 to 5 are read by getRegisterTerminatedXMLStr. Slots 6 and 7 stay
                // null.
                String[] lRequestData = new String[8];
                lRequestData[0] = serverLocation;
                lRequestData[1] = serverDBName;
                lRequestData[2] = userName;
                lRequestData[3] = password;
                lRequestData[4] = merchantId;
                lRequestData[5] = regId;
                
                sRequestUrl = "https://" + serverLocation + ""
                        + Constants.posConnectionDetails.getProperty("cas.app.name") + ""
                        + Constants.posConnectionDetails.getProperty("cas.datasynchronizer.uri") + "";
               String request = lRequestProcessor.getRegisterTerminatedXMLStr(lRequestData);
               response = getRegTerminateResponse(request, sRequestUrl);
               regList = responseConversion(response);
            }
        } catch (Exception e) {
            getLogger().error("Exception while register is valid or not...", e);
        }
        return regList;
    }

    /**
     * Reads pRequestData[2] user name, [3] password, [4] merchant id and [5] register id.
     */
    private String getRegisterTerminatedXMLStr(String pRequestData[]) {
        StringBuffer lBuffer = new StringBuffer();
        lBuffer.append("<PAYNETTRANS><REQUEST><AUTH><UNAME>" + pRequestData[2] + "" + "</UNAME><PASS>" + pRequestData[3] + "" + "</PASS>");
        lBuffer.append("<MID>" + pRequestData[4] + "" + "</MID></AUTH><ACTION>" + "get_register_terminated_action" + "" + "</ACTION>");
        lBuffer.append("<PARAMS><RID>" + pRequestData[5] + "</RID>");
        lBuffer.append("</PARAMS></REQUEST></OBVENIA>");
        String logStr = lBuffer.toString().replace(pRequestData[3], "*******");
        logStr = logStr.replace(pRequestData[2], "*******");
        return lBuffer.toString();
    } 

    public static void main(String[] args) {
    }

    /**
     * This method sends the register terminated request XML to the CAS server
     * and returns its response.
     *
     * @param strXml request XML
     * @param strUrl CAS URL
     * @return the response string, empty if the request failed
     */
    private static String getRegTerminateResponse(String strXml, String strUrl) {

        // Stays "" when the request fails. Parsing "" then throws inside responseConversion, which
        // logs the error and returns null.
        String lResponseStr = "";
        try {
            _logger.debug("getRegTerminateResponse for send to CAS");            
            // This static flag is set before every call and is never cleared in this class.
            RestfulWebServices.TSYS_NORSE_REQUEST = true;
            lResponseStr = RestfulWebServices.getRestfulWebServices().processXmlRequest(strUrl, strXml);
            _logger.debug("response from cas" + lResponseStr);
        } catch (RestfulWebServicesException ex) {
            ex.printStackTrace();
        }
        return lResponseStr;

    } // end of the method

    /**
     * This method convert one response format into another format
     *
     * @param response getting into a one format
     * @return is convert this response into a new format
     */
    private static ArrayList responseConversion(String response) {
        _logger.debug("responseConversion for response generate");
        ArrayList regList = null;
        try {
            Document lDocument = getDocument(response);
            if (lDocument != null) {
                Element lRootElement = lDocument.getRootElement();
                Element lResponseElement = lRootElement.getChild("RESPONSE");
                Element lStatusElement = lResponseElement.getChild("STATUS");
                String lStatus = lStatusElement.getText();
                /*  0 means valid data - no error.*/
                if (lStatus != null && lStatus.trim().length() > 0 && lStatus.trim().equalsIgnoreCase("0")) {
                    regList = new ArrayList();
                    Element lDataElement = lResponseElement.getChild("DATA");
                    // REGISTERQUEUE and REGISTERSTATUS are both required. If either is missing,
                    // the exception is caught below and null is returned.
                    String registerQueue = lDataElement.getChild("REGISTERQUEUE").getTextTrim();
                    String registerStatus = lDataElement.getChild("REGISTERSTATUS").getTextTrim();
                    regList.add(registerQueue);
                    regList.add(registerStatus);
                }
            }
        } catch (Exception ex) {
            java.util.logging.Logger.getLogger(ExternalRequestProcessor.class.getName()).log(Level.SEVERE, null, ex);
        }
        return regList;
    }

    private static Document getDocument(String pXMLStr) throws Exception {
        Document lDocument = null;
        _logger.info("Hello in external request processor");
        SAXBuilder lSAXBuilder = new SAXBuilder();
        // external entities are not resolved in server responses
        lSAXBuilder.setFeature("http://xml.org/sax/features/external-general-entities", false);
        lSAXBuilder.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
        lDocument = lSAXBuilder.build(new InputSource(new StringReader(pXMLStr)));
        return lDocument;
    }
	/**
	 * Parses a GetAllVCItemData response into a 30-slot array. Slot 28 is "true" when STATUS is 1
	 * and "false" when STATUS is 0 or the document is null. Any other status leaves every slot
	 * null.
	 */
	public String[] getAllVCItemDataFromCAS(Document lDocumentVC) throws Exception{
		String [] lItemData=new String[30];
		 String selctedVendor = "";
		 String vendor = "";
		Document lDocument = null;
		_logger.debug("before getting XML request");
		lDocument = lDocumentVC;
		_logger.debug("after getting XML request");
		if(lDocument!=null){
			Element lRootElement=lDocument.getRootElement();
			Element lResponseElement=lRootElement.getChild("RESPONSE");
			Element lStatusElement=lResponseElement.getChild("STATUS");
			String lStatus=lStatusElement.getText();
			// STATUS is compared after trimming, so " 1 " counts as success.
			if(lStatus!=null&&lStatus.trim().length()>0&&lStatus.trim().equalsIgnoreCase("1")){
				Element lVendorElement=lResponseElement.getChild("VENDORS");
				// A comma-separated VENDORS list with two or more entries makes the user pick one.
				// A single entry skips the dialog.
				if(lVendorElement.getTextTrim()!=null&&lVendorElement.getTextTrim().length()>0){
					vendor = lVendorElement.getTextTrim();
					String [] vendorArr=vendor.split(",");		
					if(null!=vendorArr && vendorArr.length>1){
						// more than one vendor: let the user pick one
						JDialog dialog=new JDialog();
						// Keeps the owner window above the till so the option pane is not hidden
						// behind it.
						dialog.setAlwaysOnTop(true);
						dialog.setVisible(true);
						String [] options=vendorArr;
						// The call blocks until the user chooses. The returned value is an index
						// into vendorArr, or -1 when the dialog is closed: the item then keeps its
						// SUPPLIERNAME.
						int selectedIndex=JOptionPane.showOptionDialog(dialog, "Please select the vendor","Select vendor",JOptionPane.DEFAULT_OPTION,JOptionPane.INFORMATION_MESSAGE,null, options,options[0]);
						if(selectedIndex>=0){
							selctedVendor = vendorArr[selectedIndex];
						}
						dialog.setVisible(false);
					} 
				}
						// Every child element read below must be present. getChild returns null
						// for a missing element, and the next call on it throws.
						Element lDataElement=lResponseElement.getChild("DATA");
						Element lItemIDElement=lDataElement.getChild("ITEMID");
						lItemData[0]=lItemIDElement.getTextTrim();
						Element lUPCElement=lDataElement.getChild("UPC");
						lItemData[1]=lUPCElement.getTextTrim();
						Element lNAMEElement=lDataElement.getChild("NAME");
						lItemData[2]=lNAMEElement.getTextTrim();
						Element lMEASUREElement=lDataElement.getChild("UNITOFMEASURE");
						if(lMEASUREElement.getTextTrim()!=null&&lMEASUREElement.getTextTrim().length()>0){
							lItemData[3]=lMEASUREElement.getTextTrim();
						}else{
							// Optional fields with empty text get the four-character string
							// "null", not a Java null. Slots 0-2, 14, 15, 18-20 and 24-27 have no
							// such fallback and keep an empty string.
							lItemData[3]="null";	
						}
						Element lCPRICEElement=lDataElement.getChild("CPRICE");
						if(lCPRICEElement.getTextTrim()!=null&&lCPRICEElement.getTextTrim().length()>0){
							lItemData[4]=lCPRICEElement.getTextTrim();
						}else{
							lItemData[4]="null";	
						}
						Element lSPRICEElement=lDataElement.getChild("SPRICE");
						if(lSPRICEElement.getTextTrim()!=null&&lSPRICEElement.getTextTrim().length()>0){
							lItemData[5]=lSPRICEElement.getTextTrim();
						}else{
							lItemData[5]="null";	
						}
						Element lDEPARTMENTElement=lDataElement.getChild("DEPARTMENT");
						if(lDEPARTMENTElement.getTextTrim()!=null&&lDEPARTMENTElement.getTextTrim().length()>0){
							lItemData[6]=lDEPARTMENTElement.getTextTrim();
						}else{
							lItemData[6]="null";	
						}
						Element lCATEGORYElement=lDataElement.getChild("CATEGORY");
						if(lCATEGORYElement.getTextTrim()!=null&&lCATEGORYElement.getTextTrim().length()>0){
							lItemData[7]=lCATEGORYElement.getTextTrim();
						}else{
							lItemData[7]="null";	
						}
						Element lSUBCATEGORYElement=lDataElement.getChild("SUBCATEGORY");
						if(lSUBCATEGORYElement.getTextTrim()!=null&&lSUBCATEGORYElement.getTextTrim().length()>0){
							lItemData[8]=lSUBCATEGORYElement.getTextTrim();
						}else{
							lItemData[8]="null";	
						}
						Element lTAXElement=lDataElement.getChild("TAX");
						if(lTAXElement.getTextTrim()!=null&&lTAXElement.getTextTrim().length()>0){
							lItemData[9]=lTAXElement.getTextTrim();
						}else{
							lItemData[9]="null";	
						}
						Element lDISCOUNTElement=lDataElement.getChild("DISCOUNT");
						if(lDISCOUNTElement.getTextTrim()!=null&&lDISCOUNTElement.getTextTrim().length()>0){
							lItemData[10]=lDISCOUNTElement.getTextTrim();
						}else{
							lItemData[10]="null";	
						}
						Element lTYPEElement=lDataElement.getChild("TYPE");
						if(lTYPEElement.getTextTrim()!=null&&lTYPEElement.getTextTrim().length()>0){
							lItemData[11]=lTYPEElement.getTextTrim();
						}else{
							lItemData[11]="null";	
						}
						Element lROYALTYLEVELElement=lDataElement.getChild("ROYALTYLEVEL");
						if(lROYALTYLEVELElement.getTextTrim()!=null&&lROYALTYLEVELElement.getTextTrim().length()>0){
							lItemData[12]=lROYALTYLEVELElement.getTextTrim();
						}else{
							lItemData[12]="null";	
						}
						Element lQOHElement=lDataElement.getChild("QOH");
						if(lQOHElement.getTextTrim()!=null&&lQOHElement.getTextTrim().length()>0){
							lItemData[13]=lQOHElement.getTextTrim();
						}else{
							lItemData[13]="null";	
						}
						Element lIMAGEElement=lDataElement.getChild("IMAGE");
						lItemData[14]=lIMAGEElement.getTextTrim();
						Element lSTATUSElement=lDataElement.getChild("STATUS");
						lItemData[15]=lSTATUSElement.getTextTrim();
						Element lSUPPLIERNAMEElement=lDataElement.getChild("SUPPLIERNAME");
						if(lSUPPLIERNAMEElement.getTextTrim()!=null&&lSUPPLIERNAMEElement.getTextTrim().length()>0){
							lItemData[16]=lSUPPLIERNAMEElement.getTextTrim();
						}else{
							lItemData[16]="null";	
						}
						Element lREORDERLEVELElement=lDataElement.getChild("REORDERLEVEL");
						if(lREORDERLEVELElement.getTextTrim()!=null&&lREORDERLEVELElement.getTextTrim().length()>0){
							lItemData[17]=lREORDERLEVELElement.getTextTrim();
						}else{
							lItemData[17]="null";	
						}
						Element lREORDERQTYElement=lDataElement.getChild("REORDERQTY");
						lItemData[18]=lREORDERQTYElement.getTextTrim();
						Element lMINLEVELElement=lDataElement.getChild("MINLEVEL");
						lItemData[19]=lMINLEVELElement.getTextTrim();
						Element lMAXLEVELElement=lDataElement.getChild("MAXLEVEL");
						lItemData[20]=lMAXLEVELElement.getTextTrim();
						Element lSIZEElement=lDataElement.getChild("SIZE");
						if(lSIZEElement.getTextTrim()!=null&&lSIZEElement.getTextTrim().length()>0){
							lItemData[21]=lSIZEElement.getTextTrim();
						}else{
							lItemData[21]="null";	
						}
						Element lSTYLEElement=lDataElement.getChild("STYLE");
						if(lSTYLEElement.getTextTrim()!=null&&lSTYLEElement.getTextTrim().length()>0){
							lItemData[22]=lSTYLEElement.getTextTrim();
						}else{
							lItemData[22]="null";	
						}
						Element lCOLORElement=lDataElement.getChild("COLOR");
						if(lCOLORElement.getTextTrim()!=null&&lCOLORElement.getTextTrim().length()>0){
							lItemData[23]=lCOLORElement.getTextTrim();
						}else{
							lItemData[23]="null";	
						}
						Element lTAXINCElement=lDataElement.getChild("TAXINC");
						lItemData[24]=lTAXINCElement.getTextTrim();
						Element lPRICEBOOKElement=lDataElement.getChild("PRICEBOOK");
						lItemData[25]=lPRICEBOOKElement.getTextTrim();
						Element lMSTSKUElement=lDataElement.getChild("MSTSKU");
						lItemData[26]=lMSTSKUElement.getTextTrim();
						Element lPOUNITElement=lDataElement.getChild("POUNIT");
						lItemData[27]=lPOUNITElement.getTextTrim();
						// This is set before the status-0 check further down. On that path, slot
						// 28 reads "false".
						lItemData[28]="true";
						Element lSERIALIZATIONLEVELElement=lDataElement.getChild("SERIALIZATIONLEVEL");
						if(lSERIALIZATIONLEVELElement.getTextTrim()!=null&&lSERIALIZATIONLEVELElement.getTextTrim().length()>0){
							lItemData[29]=lSERIALIZATIONLEVELElement.getTextTrim();
						}else{
							lItemData[29]="null";	
						}
						//attribute table values           
		            	String departmentData = lDataElement.getChild("DEPARTMENTDATA").getValue(); 
						String categoryData = lDataElement.getChild("CATEGORYDATA").getValue();
						String subCategoryData = lDataElement.getChild("SUBCATEGORYDATA").getValue();
						String colorData = lDataElement.getChild("COLORDATA").getValue();
						String sizeData = lDataElement.getChild("SIZEDATA").getValue();
						String seasonData = lDataElement.getChild("SEASONDATA").getValue();
						String brandData = lDataElement.getChild("BRANDDATA").getValue();
						String measurementData = lDataElement.getChild("MEASUREMENTSUNITSDATA").getValue();
						String discountData = lDataElement.getChild("DISCOUNTDATA").getValue();
						String itemTypeData = lDataElement.getChild("ITEMTYPEDATA").getValue();
						String pricebookData = lDataElement.getChild("PRICEBOOKDATA").getValue();
						String royaltyData = lDataElement.getChild("ROYALTYDATA").getValue();
						String taxtypesData = lDataElement.getChild("TAXTYPESDATA").getValue();
						String styleData = lDataElement.getChild("STYLEDATA").getValue();
						String vendorData = lDataElement.getChild("VENDORDATA").getValue();
						ItemTableHandler itemTableHandler=new ItemTableHandler();
						// The attribute tables are written during parsing, before the array
						// reaches the caller.
						itemTableHandler.insertAttributesData(departmentData,categoryData,subCategoryData,colorData,sizeData,seasonData,brandData,measurementData,discountData,itemTypeData,pricebookData,royaltyData,taxtypesData,styleData,vendorData);
						//added selectedVendor in itemData
						if(selctedVendor.length()>0){
							lItemData[16] = selctedVendor;
						}
					}
						
						if(lStatus!=null&&lStatus.trim().length()>0&&lStatus.trim().equalsIgnoreCase("0")){
							lItemData[28]="false";
						}
					}
			if(lDocument==null){
				lItemData[28]="false";
			}
		return lItemData;
	}

	/**
	 * Request fields by index: 2 user name, 3 password, 4 MID, 5 RID, 6 ITEMID, 7 UPC. Slots 0 and
	 * 1 are not read.
	 */
	private String getAllItemVCRequestXMLStr(String[] pRequestData){
		StringBuffer lBuffer=new StringBuffer();
		
		// Values are concatenated into the XML as they are, so they must already be valid element
		// text.
		lBuffer.append("<PAYNETTRANS><REQUEST><AUTH><UNAME>"+pRequestData[2]+"</UNAME><PASS>"+pRequestData[3]+"</PASS>");
		lBuffer.append("<MID>"+pRequestData[4]+"</MID></AUTH><ACTION>"+"GetAllVCItemData"+"</ACTION>");
		lBuffer.append("<PARAMS><RID>"+pRequestData[5]+"</RID><ITEMID>"+pRequestData[6]+"</ITEMID><UPC>"+pRequestData[7]+"</UPC>");
		lBuffer.append("</PARAMS></REQUEST></OBVENIA>");
		
		String logStr=lBuffer.toString().replace(pRequestData[3], "*******");
		logStr=logStr.replace(pRequestData[2], "*******");
		
		
		return lBuffer.toString();
	}

	

	/**
	 * Builds one INSERT into customer and runs it through the bulk handler. Returns the handler's
	 * update result.
	 */
	public boolean insertCustomerFromCasToPos(String[] lcustomerData) {
		boolean status;
		BulkDBOperationsTableHandler bulkDBOperationsTableHandler = new BulkDBOperationsTableHandler();
		BulkDBOperations bulk = new BulkDBOperations();
		TableHandler.getInstance(TableHandler.JNDI_CENTRAL,"PosTables");
		// Index to column: 1 CustomerNumber, 2 FirstName, 3 LastName, 4-12 Address through
		// MobilePhone in listed order, 13 DateBirth, 14 DateAnniversary, 15 SpouseName, 17-22
		// LinkedCustomer1 through LoyaltyProgram. Slots 0 and 16 are never read, so the 21 values
		// line up with the 21 columns.
		StringBuffer sqlStr = new StringBuffer(
				"insert into customer(CustomerNumber, FirstName, LastName, " +
				"Address, City, State, Country, ZipCode, " +
				"Phone, Email, DrivingLicense, MobilePhone," +
				"DateBirth,DateAnniversary,SpouseName,LinkedCustomer1," +
				"LinkedCustomer2,Status,GoGreen,Points,LoyaltyProgram) values(");
			// backslashes and single quotes in values are escaped so they stay inside the SQL literals
			sqlStr.append("'"+(lcustomerData[1] == null ? null : escapeSqlLiteral(lcustomerData[1]))+"',");
			// An empty FirstName becomes SQL NULL. Most other empty text columns become ''.
			if (lcustomerData[2] != null && lcustomerData[2].length()>0) {
				sqlStr.append("'" + escapeSqlLiteral(lcustomerData[2]) + "',");
			} else {
				sqlStr.append("NULL,");
			}
			if (lcustomerData[3] != null && lcustomerData[3].length()>0) {
				sqlStr.append("'" + escapeSqlLiteral(lcustomerData[3]) + "',");
			} else {
				sqlStr.append("'',");
			}
			if (lcustomerData[4] != null && lcustomerData[4].length()>0) {
				sqlStr.append("'" + escapeSqlLiteral(lcustomerData[4]) + "',");
			} else {
				sqlStr.append("'',");
			}
			if (lcustomerData[5] != null && lcustomerData[5].length()>0) {
				sqlStr.append("'" + escapeSqlLiteral(lcustomerData[5]) + "',");
			} else {
				sqlStr.append("'',");
			}
			if (lcustomerData[6] != null && lcustomerData[6].length()>0) {
				sqlStr.append("'" + escapeSqlLiteral(lcustomerData[6]) + "',");
			} else {
				sqlStr.append("'',");
			}
			if (lcustomerData[7] != null && lcustomerData[7].length()>0) {
				sqlStr.append("'" + escapeSqlLiteral(lcustomerData[7]) + "',");
			} else {
				sqlStr.append("'',");
			}
			if (lcustomerData[8] != null && lcustomerData[8].length()>0) {
				sqlStr.append("'" + escapeSqlLiteral(lcustomerData[8]) + "',");
			} else {
				sqlStr.append("'',");
			}
			if (lcustomerData[9] != null && lcustomerData[9].length()>0) {
				sqlStr.append("'" + escapeSqlLiteral(lcustomerData[9]) + "',");
			} else {
				sqlStr.append("'',");
			}
			if (lcustomerData[10] != null && lcustomerData[10].length()>0) {
				sqlStr.append("'" + escapeSqlLiteral(lcustomerData[10]) + "',");
			} else {
				sqlStr.append("'',");
			}
			if (lcustomerData[11] != null && lcustomerData[11].length()>0) {
				sqlStr.append("'" + escapeSqlLiteral(lcustomerData[11]) + "',");
			} else {
				sqlStr.append("'',");
			}
			if (lcustomerData[12] != null && lcustomerData[12].length()>0) {
				sqlStr.append("'" + escapeSqlLiteral(lcustomerData[12]) + "',");
			} else {
				sqlStr.append("'',");
			}
			// An empty date becomes NULL rather than '', so the column is never handed an empty
			// string as a date.
			if (lcustomerData[13] != null && lcustomerData[13].length()>0) {
				sqlStr.append("'" + escapeSqlLiteral(lcustomerData[13]) + "',");
			} else {
				sqlStr.append("NULL,");
			}
			// DateAnniversary also treats the literal text "null" as missing.
			if (lcustomerData[14] != null && lcustomerData[14].length()>0 && !lcustomerData[14].equals("null")) {
				sqlStr.append("'" + escapeSqlLiteral(lcustomerData[14]) + "',");
			} else {
				sqlStr.append("NULL,");
			}
			if (lcustomerData[15] != null && lcustomerData[15].length()>0) {
				sqlStr.append("'" + escapeSqlLiteral(lcustomerData[15]) + "',");
			} else {
				sqlStr.append("'',");
			}
			// LinkedCustomer1 and the columns after it fall back to NULL when empty, except
			// Points.
			if (lcustomerData[17] != null && lcustomerData[17].length()>0) {
				sqlStr.append("'" + escapeSqlLiteral(lcustomerData[17]) + "',");
			} else {
				sqlStr.append("NULL,");
			}
			if (lcustomerData[18] != null && lcustomerData[18].length()>0) {
				sqlStr.append("'" + escapeSqlLiteral(lcustomerData[18]) + "',");
			} else {
				sqlStr.append("NULL,");
			}
			if (lcustomerData[19] != null && lcustomerData[19].length()>0) {
				sqlStr.append("'" + escapeSqlLiteral(lcustomerData[19]) + "',");
			} else {
				sqlStr.append("NULL,");
			}
			if (lcustomerData[20] != null && lcustomerData[20].length()>0) {
				sqlStr.append("'" + escapeSqlLiteral(lcustomerData[20]) + "',");
			} else {
				sqlStr.append("NULL,");
			}
			// Points is quoted when present and written as an unquoted 0 when empty.
			if (lcustomerData[21] != null && lcustomerData[21].length()>0) {
				sqlStr.append("'" + escapeSqlLiteral(lcustomerData[21]) + "',");
			} else {
				sqlStr.append("0,");
			}
			if (lcustomerData[22] != null && lcustomerData[22].length()>0) {
				// The last value closes the VALUES list, so it ends with ")" instead of ",".
				sqlStr.append("'" + escapeSqlLiteral(lcustomerData[22]) + "')");
			} else {
				sqlStr.append("NULL)");
			}
			// The collector must be attached before update() runs, because update() executes the
			// statement held by bulk.
			bulkDBOperationsTableHandler.setCollector(bulk);
			bulk.setBulkUpdate(sqlStr.toString());
			status = bulkDBOperationsTableHandler.update();
		return status;
	}

	/**
	 * Doubles backslashes and single quotes for use inside a quoted SQL literal. For example,
	 * O'Brien becomes O''Brien and a\b becomes a\\b. A null value stays null.
	 */
	private static String escapeSqlLiteral(String value) {
		return value == null ? null : value.replace("\\", "\\\\").replace("'", "''");
	}
}
