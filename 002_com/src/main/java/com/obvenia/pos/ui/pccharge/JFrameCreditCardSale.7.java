package com.obvenia.pos.ui.pccharge;

import com.CylaLor.SmartPayments.Response;
import com.obvenia.externalinterface.ExternalRequestProcessor;
import com.obvenia.externalinterface.rest.api.RestfulWebServices;
import com.obvenia.externalinterface.rest.api.RestfulWebServicesException;
import com.obvenia.paymentgateway.AuthorizeDotNet;
import com.obvenia.paymentgateway.AuthorizeDotNetRequest;
import com.obvenia.paymentgateway.cards.CardType;
import com.obvenia.paymentgateway.logger.PaymentGatewayLog;
import com.obvenia.paymentgateway.smartpayments.SmartPaymentDebitCardRequest;
import com.obvenia.pos.configuration.ConfigurationFactory;
import com.obvenia.pos.ui.transactions.ConfirmSupervisorAccess;
import com.obvenia.pos.usermanagement.UserManagement;
import com.obvenia.utilities.CommonProcessDialog;
import com.obvenia.utilities.Constants;
import com.obvenia.utilities.CustomerPoleDisplay;
import com.obvenia.utilities.JFrameParent;
import com.obvenia.utilities.Miscellaneous;
import com.obvenia.utilities.StringFormatter;
import java.io.Closeable;
import java.io.DataInputStream;
import java.io.IOException;
import java.io.PrintStream;
import java.net.Socket;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import javax.swing.JOptionPane;
import javax.swing.JTextField;

import org.jdom.Document;
import org.jdom.Element;
import org.jdom.input.SAXBuilder;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class JFrameCreditCardSale extends JFrameParent {

    private static final Logger _logger = LoggerFactory.getLogger(JFrameCreditCardSale.class);
    String strTmp = "";
    /**
     * This starts as the four-letter text "null", not a null reference. It holds the short issuer
     * name set by whichever gateway handled the last card.
     */
    public String Issuer = "null";
    private boolean supervisorFlag = false;
    public Records record = new Records();
    private boolean flagHandKey = false;
    private boolean flag; //true if this is refund, false for normal sale
    private String TrackData = null;
    boolean manualModeWithCardSwapped = false;
    CustomerPoleDisplay cp = new CustomerPoleDisplay();

    /**
     * The value "MagneticStripe", compared case-insensitively, selects swipe handling. Any other
     * value is treated as manual entry.
     */
    private String entrymode = "MANUAL";
    private StringBuffer magdata = new StringBuffer();
    private JTextField jTextFieldAmount;
    private JTextField jTextFieldCVV;
    public JTextField jTextFieldCardHolderFirstName;
    public JTextField jTextFieldCardHolderLastName;
    private JTextField jTextFieldCardHolderCity;
    private JTextField jTextFieldCardHolderState;
    private JTextField jTextFieldCardHolderCountry;
    public JTextField jTextFieldCreditCardNumber;
    private JTextField jTextFieldExpirationDate;
    private JTextField jTextFieldSequenceNumber;
    private JTextField jTextFieldStreet;
    private JTextField jTextFieldTicketNumber;
    private JTextField jTextFieldZipCode;

    private boolean processZivoPayment(AuthorizeDotNet lAuthorizeDotNet, AuthorizeDotNetRequest lRequest, OUT outRec, String registerid) {
        boolean resultZivo = true;
        try {
            String saleOrReturn = null;
            if (flag) {
                saleOrReturn = "Return";
            } else {
                saleOrReturn = "Sale";
            }
            // This captures the supervisor override before the request goes out, because the flag
            // is cleared as soon as a response arrives. It therefore applies to one request only.
            boolean force = supervisorFlag;
            _logger.info("Entry Mode: " + entrymode);
            String refnumber = jTextFieldSequenceNumber.getText();
            String cardholdername = "";
            if (entrymode.equalsIgnoreCase("MagneticStripe")) {
                cardholdername = jTextFieldCardHolderFirstName.getText();
                if (cardholdername != null && cardholdername.trim().length() > 0) {
                    // For swiped cards this drops the last two characters of the first-name field.
                    // A one-character name gives substring(0, -1), which throws; the catch below
                    // then resets outRec and returns false.
                    cardholdername = cardholdername.substring(0, cardholdername.length() - 2);
                }
                cardholdername.trim();
            }
            boolean isCardSwapped = false;

            isCardSwapped = isCardSwapped(strTmp);
            // The ZIVO return value only says whether the exchange completed. A declined sale
            // still returns true, with RESULT set to ERROR in outRec, so callers must read outRec
            // rather than the boolean. False comes only from a null response, a refused duplicate
            // retry, or an exception.
            Response response = ExternalRequestProcessor.getRedFinData(lAuthorizeDotNet, lRequest, saleOrReturn, registerid, force, entrymode, refnumber, magdata.toString(), cardholdername);
            if (response != null) {
                // reset the supervisor flag once the request has been sent
                setSupervisorFlag(false);
                Document lDocument = null;
                SAXBuilder lSAXBuilder = new SAXBuilder();
                int responseCode = response.getResult();
                String responseMessage = response.getRespMSG();
                String userMessage = response.getMessage();
                String pnReference = response.getPNRef();
                String hostCode = response.getHostCode();
                String extData = response.getExtData();
                String authCode = response.getAuthCode();
                // If extData holds "=", only the text after the first "=" is matched, so
                // "...=Visa" gives VISA. An unrecognised value after "=" leaves Issuer as it was.
                // Without "=", an unrecognised extData is copied into Issuer verbatim. A null
                // extData throws and ends in the catch.
                if (extData.contains("=")) {
                    int index = extData.indexOf("=");
                    String issuerType = extData.substring(index + 1);
                    if (issuerType.trim().length() > 0 && issuerType.equalsIgnoreCase("Visa")) {
                        Issuer = "VISA";
                    } else if (issuerType.trim().length() > 0 && issuerType.equalsIgnoreCase("MASTERCARD")) {
                        Issuer = "MC";
                    } else if (issuerType.trim().length() > 0 && issuerType.equalsIgnoreCase("AMEX")) {
                        Issuer = "AMEX";
                    } else if (issuerType.trim().length() > 0 && issuerType.equalsIgnoreCase("DISCOVER")) {
                        Issuer = "DISC";
                    }
                } else {
                    if (extData.trim().length() > 0 && extData.equalsIgnoreCase("Mastercard")) {
                        Issuer = "MC";
                    } else if (extData.trim().length() > 0 && extData.equalsIgnoreCase("Visa")) {
                        Issuer = "VISA";
                    } else if (extData.trim().length() > 0 && extData.equalsIgnoreCase("American Express")) {
                        Issuer = "AMEX";
                    } else if (extData.trim().length() > 0 && extData.equalsIgnoreCase("Discover")) {
                        Issuer = "DISC";
                    } else {
                        Issuer = extData;
                    }
                }
                _logger.debug("Message from payment Gateway is...:" + responseMessage);
                // Code 110 means the gateway flagged a duplicate. After the cashier confirms, the
                // same request is resent with force set to true, but only if the role holds the
                // right checked below. Otherwise supervisor access is requested and this frame is
                // disabled. Because responseCode stays 110 on every path that does not resend,
                // control falls into the error branch below.
                if (responseCode == 110) {
                    int confirm;
                    CommonProcessDialog.obtainClassInstance().hideProgressDialogAndDispose();
                    confirm = JOptionPane.showConfirmDialog(this,
                            "This is a duplicate transaction. Do you want to continue with this transaction?", "Error", JOptionPane.YES_NO_OPTION);
                    if (confirm == 0) {
                        _logger.debug("Option YES is choosen..");
                        if (UserManagement.getInstance().hasDynamicRights(UserManagement.getRoleID(), Constants.FUNCTION_POS_ManagementOpenBank, "6")) {
                            _logger.info("Entry Mode: " + entrymode);
                            refnumber = jTextFieldSequenceNumber.getText();
                            cardholdername = "";
                            if (entrymode.equalsIgnoreCase("MagneticStripe")) {
                                cardholdername = jTextFieldCardHolderFirstName.getText();
                                if (cardholdername != null && cardholdername.trim().length() > 0) {
                                    cardholdername = cardholdername.substring(0, cardholdername.length() - 2);
                                }
                                cardholdername.trim();
                            }
                            // The resent request is not checked for null. A null response throws
                            // and is reported through the catch as a failure.
                            response = ExternalRequestProcessor.getRedFinData(lAuthorizeDotNet, lRequest, saleOrReturn, registerid, true, entrymode, refnumber, magdata.toString(), cardholdername);
                            responseCode = response.getResult();
                            responseMessage = response.getRespMSG();
                            userMessage = response.getMessage();
                            pnReference = response.getPNRef();
                            hostCode = response.getHostCode();
                            extData = response.getExtData();
                            authCode = response.getAuthCode();
                        } else {
                            ConfirmSupervisorAccess csa = new ConfirmSupervisorAccess(this, 999, Integer.parseInt(Constants.FUNCTION_POS_ManagementOpenBank));
                            csa.setVisible(true);
                            submitFlag = false;
                            this.setEnabled(false);
                            resultZivo = false;
                        }
                    } else {
                        _logger.debug("Option NO is choosen..");
                        resultZivo = false;
                    }
                }
                // Only code 0 counts as approved. Every other code, including an unresolved 110,
                // is written to outRec as ERROR with the code in brackets.
                if (responseCode == 0) {
                    outRec.reset();
                    outRec.RESULT.append("PROCESSED");
                    outRec.TROUTD.append(hostCode);
                    outRec.AUTH_CODE.append(authCode);
                    outRec.REFERENCE.append(pnReference);
                    outRec.TRANS_ID.append(responseCode);
                } else {
                    outRec.reset();
                    String lMsgCode = responseMessage;
                    outRec.ErrorMessage.append(responseMessage + "  [ " + responseCode + " ]");
                    outRec.RESULT.append("ERROR");
                    outRec.TROUTD.append("");
                    outRec.AUTH_CODE.append("");
                    outRec.REFERENCE.append("");
                    outRec.TRANS_ID.append("");
                    outRec.AuthOrPccharge.append("ZIVO");
                }
            } else {
                outRec.reset();
                _logger.info("auth.net/zivo response is null");
                resultZivo = false;
            }
        } catch (Exception ex) {
            outRec.reset();
            resultZivo = false;
            getLogger().error("Exception while processing the credit card payment through ZIVO...", ex);
        } catch (Throwable ex) {
            outRec.reset();
            resultZivo = false;
            getLogger().error("Runtime Exception while processing the credit card payment through ZIVO...", ex);
        } finally {
            _logger.info("auth.net/zivo processing complete resultZivo = " + resultZivo);
        }
        return resultZivo;
    }

//Processing Tsys payment
    private boolean processTsysPayment(AuthorizeDotNet lAuthorizeDotNet, AuthorizeDotNetRequest lRequest, OUT outRec, String registerid) {
        boolean resultTSYS = true;;
        try {
            String getEntryMode = "";
            if (entrymode.equalsIgnoreCase("MagneticStripe")) {
                getEntryMode = "SWIPE";
            } else {
                getEntryMode = "MANUAL";
            }

            String saleOrReturn = null;
            if (flag) {
                saleOrReturn = "Return";
            } else {
                saleOrReturn = "Sale";
            }
            CardType cardtype = new CardType();
            String strCardType = cardtype.GetCardType(lRequest.getTransactionCardNumber());
            // Single-letter codes from CardType map to the issuer names stored with the sale. Any
            // other code leaves Issuer unchanged from the previous value.
            if (strCardType.equalsIgnoreCase("V")) {
                Issuer = "VISA";
            } else if (strCardType.equalsIgnoreCase("M")) {
                Issuer = "MC";
            } else if (strCardType.equalsIgnoreCase("X")) {
                Issuer = "AMEX";
            } else if (strCardType.equalsIgnoreCase("R")) {
                Issuer = "DISC";
            } else if (strCardType.equalsIgnoreCase("J")) {
                Issuer = "JSB";
            } else if (strCardType.equalsIgnoreCase("I")) {
                Issuer = "DINERS";
            }
            ArrayList arrData = ExternalRequestProcessor.getTsysFinData(lAuthorizeDotNet, lRequest, getEntryMode, saleOrReturn, "credit", new SmartPaymentDebitCardRequest());
            // The TSYS result list must hold at least eight entries in this order: code, message,
            // auth code, reference, host code, sequence, amount, transaction id. A shorter list or
            // a non-numeric code throws and is reported as failure by the catch.
            if (arrData != null && arrData.size() > 0) {
                String strCode = arrData.get(0).toString();
                String strMsg = arrData.get(1).toString();
                String authCode = arrData.get(2).toString();
                String pnReference = arrData.get(3).toString();
                String hostCode = arrData.get(4).toString();
                String segNumber = arrData.get(5).toString();
                String strAmount = arrData.get(6).toString();
                String strTransactionID = arrData.get(7).toString();
                if (Integer.parseInt(strCode) == 0) {
                    outRec.reset();
                    outRec.RESULT.append("PROCESSED");
                    outRec.TROUTD.append(hostCode);
                    outRec.AUTH_CODE.append(authCode);
                    outRec.REFERENCE.append(pnReference);
                    outRec.TRANS_ID.append(strTransactionID);
                    outRec.SEQUENCE.append(segNumber);
                } else if (Integer.parseInt(strCode) == 2) {
                    JOptionPane.showMessageDialog(JFrameParent.currentFrame, "Voiding the transaction. It has been partially approved ");
                    ArrayList arrData1 = ExternalRequestProcessor.getTsysVoidTransResult(lAuthorizeDotNet, strAmount, strTransactionID, "credit");
                    if (arrData1 != null && arrData1.size() > 0) {
                        String strVoidCode = arrData1.get(0).toString();
                        String strVoidMsg = arrData1.get(1).toString();
                        if (Integer.parseInt(strVoidCode) == 0) {
                            JOptionPane.showMessageDialog(JFrameParent.currentFrame, "Transaction is voided successfully");
                            outRec.reset();
                            outRec.ErrorMessage.append(strVoidMsg + "  [ " + strVoidCode + " ]");
                            outRec.RESULT.append("ERROR");
                            outRec.TROUTD.append("");
                            outRec.AUTH_CODE.append("");
                            outRec.REFERENCE.append("");
                            outRec.TRANS_ID.append("");
                            outRec.AuthOrPccharge.append("TSYS");
                            resultTSYS = false;
                            CommonProcessDialog.obtainClassInstance().hideProgressDialogAndDispose();
                            tsysVoidActionPerformed();
                        } else {
                            JOptionPane.showMessageDialog(JFrameParent.currentFrame, "Transaction is not voided successfully");
                            outRec.reset();
                            outRec.ErrorMessage.append(strVoidMsg + "  [ " + strVoidCode + " ]");
                            outRec.RESULT.append("ERROR");
                            outRec.TROUTD.append("");
                            outRec.AUTH_CODE.append("");
                            outRec.REFERENCE.append("");
                            outRec.TRANS_ID.append("");
                            outRec.AuthOrPccharge.append("TSYS");
                            resultTSYS = false;
                            CommonProcessDialog.obtainClassInstance().hideProgressDialogAndDispose();
                            tsysVoidActionPerformed();
                        }
                    }
                } else {
                    outRec.reset();
                    outRec.ErrorMessage.append(strMsg + "  [ " + strCode + " ]");
                    outRec.RESULT.append("ERROR");
                    outRec.TROUTD.append("");
                    outRec.AUTH_CODE.append("");
                    outRec.REFERENCE.append("");
                    outRec.TRANS_ID.append("");
                    outRec.AuthOrPccharge.append("TSYS");
                }
            }
        } catch (Exception e) {
            outRec.reset();
            resultTSYS = false;
            e.printStackTrace();
        }
        return resultTSYS;
    }


    /**
     * A REST failure is printed and yields an empty string, not null, so callers see "" on error.
     */
    private static String getTsysResponce(String strXml, String strUrl) {

        String lResponseStr = "";
        try {
            _logger.debug("time checking for Tsys gateway");
            lResponseStr = RestfulWebServices.getRestfulWebServices().processXmlRequest(strUrl, strXml);
            _logger.debug("time checking for Tsys gateway");
        } catch (RestfulWebServicesException ex) {
            ex.printStackTrace();
        }
        return lResponseStr;
    }

    private boolean processNorsePayment(AuthorizeDotNet lAuthorizeDotNet, AuthorizeDotNetRequest lRequest, OUT outRec, String registerid) {
        boolean resultNorse = true;

        try {
            String getEntryMode = "";
            if (entrymode.equalsIgnoreCase("MagneticStripe")) {
                getEntryMode = "SWIPE";
            } else {
                getEntryMode = "MANUAL";
            }

            getEntryMode = "SWIPE";

            String saleOrReturn = null;
            if (flag) {
                saleOrReturn = "Return";
            } else {
                saleOrReturn = "Sale";
            }
            CardType cardtype = new CardType();
            String strCardType = cardtype.GetCardType(lRequest.getTransactionCardNumber());
            if (strCardType.equalsIgnoreCase("V")) {
                Issuer = "VISA";
            } else if (strCardType.equalsIgnoreCase("M")) {
                Issuer = "MC";
            } else if (strCardType.equalsIgnoreCase("X")) {
                Issuer = "AMEX";
            } else if (strCardType.equalsIgnoreCase("R")) {
                Issuer = "DISC";
            } else if (strCardType.equalsIgnoreCase("J")) {
                Issuer = "JSB";
            } else if (strCardType.equalsIgnoreCase("I")) {
                Issuer = "DINERS";
            }


            ArrayList arrData = ExternalRequestProcessor.getNorseData(lAuthorizeDotNet, lRequest, getEntryMode, saleOrReturn, "credit", new SmartPaymentDebitCardRequest());

            // The Norse list must hold at least twelve entries. Entries 1, 7 and 11 are read only
            // to touch them, so a shorter list throws and ends in the catch with false.
            if (arrData != null && arrData.size() > 0) {
                String status = arrData.get(0).toString();
                arrData.get(1).toString();
                String result = arrData.get(2).toString();
                String authcode = arrData.get(3).toString();
                String historyid = arrData.get(4).toString();
                String orderid = arrData.get(5).toString();
                String refcode = arrData.get(6).toString();
                arrData.get(7).toString();
                String merchantordernumber = arrData.get(8).toString();
                String avsresult = arrData.get(9).toString();
                String cvv2result = arrData.get(10).toString();
                arrData.get(11).toString();

                // Only the exact, case-sensitive status "Approved" counts as success. Any other
                // status is reported as ERROR, using the result text as both message and code.
                if (status.equals("Approved")) {
                    outRec.reset();
                    outRec.RESULT.append("PROCESSED");
                    outRec.TROUTD.append(historyid);
                    outRec.AUTH_CODE.append(authcode);
                    outRec.REFERENCE.append(refcode);
                    outRec.TRANS_ID.append(orderid);
                    outRec.SEQUENCE.append(merchantordernumber);
                    outRec.AVS_CODE.append(avsresult);
                    outRec.CVV2_CODE.append(cvv2result);
                } else {
                    outRec.reset();
                    String lMsgCode = result;
                    outRec.ErrorMessage.append(lMsgCode + "  [ " + lMsgCode + " ]");
                    outRec.RESULT.append("ERROR");
                    outRec.TROUTD.append("");
                    outRec.AUTH_CODE.append("");
                    outRec.REFERENCE.append("");
                    outRec.TRANS_ID.append("");
                    outRec.AuthOrPccharge.append("Norse");
                }
            }
        } catch (Exception e) {
            outRec.reset();
            resultNorse = false;
            e.printStackTrace();
        }
        return resultNorse;
    }

    private void processPCCharge(String actionCommand, OUT outRec, PaymentGatewayLog lPaymentGatewayLog, boolean result) {
        _logger.debug("Entering processPCCharge");
        Socket lSocket = null;
        PrintStream lPrintStream = null;
        DataInputStream lDataInputStream = null;
        try {
            INX INXRec = new INX();
            if (!record.PCChargeParametersSet()) {
                clearOnError("The PCCharge Settings need to be done for the transaction");
                return;
            }
            String User = "User1";
            INXRec.setINX("USER_ID", User);
            INXRec.setINX("PROCESSOR_ID", Records.CardProcessingCompany);
            INXRec.setINX("MERCH_NUM", Records.CardProcessingCompanyTID);
            INXRec.setINX("COMMAND", actionCommand);

            // MANUAL_FLAG is "0" only when the number was hand-keyed and no card was swiped. Both
            // the swiped case and the hand-keyed-after-swipe case send "1" together with the track
            // data.
            if (!flagHandKey || (flagHandKey && manualModeWithCardSwapped)) {
                INXRec.setINX("MANUAL_FLAG", "1");
                INXRec.setINX("TRACK_DATA", TrackData);
            } else {
                INXRec.setINX("MANUAL_FLAG", "0");
            }
            INXRec.setINX("ACCT_NUM", jTextFieldCreditCardNumber.getText().trim());
            INXRec.setINX("EXP_DATE", jTextFieldExpirationDate.getText().trim());
            INXRec.setINX("CARDHOLDER_FIRST_NAME", jTextFieldCardHolderFirstName.getText().trim());
            INXRec.setINX("CARDHOLDER_LAST_NAME", jTextFieldCardHolderLastName.getText().trim());
            INXRec.setINX("CARDHOLDER_CITY", jTextFieldCardHolderCity.getText().trim());
            INXRec.setINX("CARDHOLDER_STATE", jTextFieldCardHolderState.getText().trim());
            INXRec.setINX("CARDHOLDER_COUNTRY", jTextFieldCardHolderCountry.getText().trim());
            INXRec.setINX("TRANS_AMOUNT", jTextFieldAmount.getText().trim());
            INXRec.setINX("STREET", jTextFieldStreet.getText().trim());
            INXRec.setINX("ZIP_CODE", jTextFieldZipCode.getText().trim());
            INXRec.setINX("TICKET_NUM", jTextFieldTicketNumber.getText().trim());
            INXRec.setINX("CVV2", jTextFieldCVV.getText().trim());
            // The request is wrapped in XML_REQUEST inside XML_FILE before it is sent to PCCharge.
            String xml = INX.getXMLRequest();
            xml = "<" + "XML_FILE" + ">" + "<" + "XML_REQUEST" + ">" + xml + "</" + "XML_REQUEST" + ">" + "</" + "XML_FILE" + ">";

            lPaymentGatewayLog.setPaymentGateway("PCCHARGE");
            // The raw XML carries the account number, expiry and CVV2, so it is encrypted before
            // it is stored in the gateway log. The response is treated the same way.
            lPaymentGatewayLog.setRawRequest(ConfigurationFactory.getInstance().encryptText(xml));
            lPaymentGatewayLog.setTimeRequestSend(Miscellaneous.getDateTimeForLOG());
            // PCCharge is reached over a plain socket on the local machine at port 31419.
            lSocket = new Socket("localhost", 31419);
            lPrintStream = new PrintStream(lSocket.getOutputStream());
            lDataInputStream = new DataInputStream(lSocket.getInputStream());
            lPrintStream.print(xml);
            lPrintStream.flush();
            int lNumber = 0;
            String fileContent = "";
            byte[] readBuffer = new byte[2250];
            // The response is read in 2250-byte chunks until read returns -1. This means the reply
            // is complete only once PCCharge closes the connection, and outRec is parsed only
            // after that.
            while (0 <= (lNumber = lDataInputStream.read(readBuffer))) {
                fileContent += new String(readBuffer, 0, lNumber);
            }

            result = outRec.setOut(fileContent);

            lPaymentGatewayLog.setRawResponse(ConfigurationFactory.getInstance().encryptText(fileContent));
            lPaymentGatewayLog.setTimeResponseReceived(Miscellaneous.getDateTimeForLOG());
            _logger.info(" pccharge boolean value :: " + outRec.RESULT.toString().equals("CAPTURED") + " RESPONSE :: " + outRec.RESULT.toString());
        } catch (UnknownHostException ex) {
            _logger.error("UnknownHostException while processing PC Charge Payment Gateway...", ex);
        } catch (IOException ex) {
            _logger.error("IOException while processing PC Charge Payment Gateway...", ex);
        } catch (Exception ex) {
            _logger.error("Exception while processing PC Charge Payment Gateway...", ex);
        } catch (Throwable ex) {
            _logger.error("Runtime Exception while processing PC Charge Payment Gateway...", ex);
        } finally {
            // The streams are closed only when a socket was opened. Closing the socket also closes
            // the streams it handed out.
            if (lSocket != null && !lSocket.isClosed()) {
                try {
                    lSocket.close();
                } catch (IOException ex) {
                    _logger.error("IOException while closing the socket...", ex);
                }
                closeStream(lDataInputStream);
                closeStream(lPrintStream);
            }
        }
    }

    /**
     * This flattens only the root's direct children into a map from element name to text.
     * Attributes and deeper elements are ignored. A repeated child name keeps the last value.
     */
    public Map<String, String> processDocument(Document xmlDoc) {
        Map<String, String> result = new HashMap<>();
        Element ele = xmlDoc.getRootElement();
        _logger.info("root " + ele.getName());
        List<Element> list = ele.getChildren();

        for (Element ele1 : list) {
            result.put(ele1.getName(), ele1.getText());
        }
        return result;
    }

    /**
     * The stream must not be null, because close is called on it directly. Only an IOException is
     * caught.
     */
    public void closeStream(Closeable stream) {
        try {
            stream.close();
        } catch (IOException ex) {
            _logger.error("IOException while closing the stream...", ex);
        }
    }

    class PoleDevicePrintMessages implements Runnable {
        CustomerPoleDisplay cp = null;

        public PoleDevicePrintMessages(CustomerPoleDisplay cp) {
            this.cp = cp;
        }

        public void run() {
            // Locking on the display keeps two message sequences from interleaving on the same
            // pole. The welcome text is formatted to a width of 20 characters.
            synchronized (cp) {

                if (cp != null && cp.isPolePresent()) {
                    cp.clearDisplay();
                    cp.writeCustomerPoleDisplay("Thank You !!");
                    cp.clearDisplay();

                    cp.writeCustomerPoleDisplay(StringFormatter.getFormattedStringForWelcomeMessage("Welcome to " + UserManagement.getStoreName() + " !!", 20));
                }
            }
        }
    }
}
