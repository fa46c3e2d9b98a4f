package com.obvenia.externalinterface;

import com.obvenia.externalinterface.rest.api.RestfulWebServices;
import com.obvenia.externalinterface.rest.api.RestfulWebServicesException;
import com.obvenia.paymentgateway.AuthorizeDotNet;
import com.obvenia.paymentgateway.AuthorizeDotNetRequest;
import com.obvenia.paymentgateway.smartpayments.SmartPaymentCreditCardRequest;
import com.obvenia.paymentgateway.smartpayments.SmartPaymentDebitCardRequest;
import com.obvenia.pos.databasehandler.AuthorizeDotNetTransactionsTableHandler;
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
import org.xml.sax.InputSource;

// Builds gateway request payloads, sends them, and parses the replies.
public class ExternalRequestProcessor {

    private static final Logger _logger = LoggerFactory.getLogger(ExternalRequestProcessor.class);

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
        String StrChecking = lTsysRequestBuffer.toString();
        SAXBuilder lSAXBuilder = new SAXBuilder();
        // do not resolve external entities in the gateway reply
        lSAXBuilder.setFeature("http://xml.org/sax/features/external-general-entities", false);
        lSAXBuilder.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
        // The request goes out before any parsing, so the reversal reaches the gateway even if the
        // reply later proves unreadable.
        String lResponseStr = getTsysResponce(StrChecking, lAuthorizeDotNet.MerchantUrl);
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
            Element elePURCHASETRANSACTIONS = lResponseElement2.getChild("Status");
            String code = elePURCHASETRANSACTIONS.getChild("Code").getText();
            String MSg = elePURCHASETRANSACTIONS.getChild("Message").getText();
            // The list order is fixed: status code at index 0, message at index 1.
            lDataList.add(code);
            lDataList.add(MSg);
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
                Element lResponseElement = lRootElement.getChild("trans_catalog");
                Element lResponseElement2 = lResponseElement.getChild("transaction");
                Element lResponseElement4 = lResponseElement2.getChild("outputs");
                String status = lResponseElement4.getChild("status").getText();
                String accountname = lResponseElement4.getChild("accountname").getText();
                String result = lResponseElement4.getChild("result").getText();
                String authcode = lResponseElement4.getChild("authcode").getText();
                String historyid = lResponseElement4.getChild("historyid").getText();
                String orderid = lResponseElement4.getChild("orderid").getText();
                String refcode = lResponseElement4.getChild("refcode").getText();
                String total = lResponseElement4.getChild("total").getText();
                String merchantordernumber = lResponseElement4.getChild("merchantordernumber").getText();
                String avsresult = lResponseElement4.getChild("avsresult").getText();
                String cvv2result = lResponseElement4.getChild("cvv2result").getText();
                String duplicate = lResponseElement4.getChild("duplicate").getText();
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
}
