package com.obvenia.externalinterface;

import com.obvenia.externalinterface.rest.api.RestfulWebServices;
import com.obvenia.externalinterface.rest.api.RestfulWebServicesException;
import com.obvenia.utilities.Constants;
import com.sun.crypto.provider.SunJCE;
import java.io.StringReader;
import java.security.Security;
import java.util.ArrayList;
import java.util.List;
import java.util.Properties;
import java.util.logging.Level;

import org.jdom.Document;
import org.jdom.Element;
import org.jdom.input.SAXBuilder;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.xml.sax.InputSource;

/**
 * Builds OBVENIA request XML from positional String arrays and reads the replies. Request
 * values are appended as they are, with no escaping.
 */
public class ExternalRequestProcessor {

    private static final Logger _logger = LoggerFactory.getLogger(ExternalRequestProcessor.class);

    private static String sRequestUrl = null;

    String serverDBName = null;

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
        String logStr = lBuffer.toString().replaceAll(pReqData[3], "*******");
        logStr = logStr.replaceAll(pReqData[3], "*******");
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
        String logStr = lBuffer.toString().replaceAll(pReqData[3], "*******");
        logStr = logStr.replaceAll(pReqData[3], "*******");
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
        String logStr = lBuffer.toString().replaceAll(pReqData[3], "*******");
        logStr = logStr.replaceAll(pReqData[3], "*******");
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
            Element elePURCHASETRANSACTIONS = lResponseElement.getChild("FEEDATAACTIONS");
            List eleLIPURCHASETRANSACTIONS = elePURCHASETRANSACTIONS.getChildren("LI");

            if (eleLIPURCHASETRANSACTIONS != null && !eleLIPURCHASETRANSACTIONS.isEmpty()) {
                for (int lCtr = 0; lCtr < eleLIPURCHASETRANSACTIONS.size(); lCtr++) {
                    (lTempElement1) = ((Element) eleLIPURCHASETRANSACTIONS.get(lCtr));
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
        String logStr = lBuffer.toString().replaceAll(pRequestData[3], "*******");
        logStr = logStr.replaceAll(pRequestData[2], "*******");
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
    
}
