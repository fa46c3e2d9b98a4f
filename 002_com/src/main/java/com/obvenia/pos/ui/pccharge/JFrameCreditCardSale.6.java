package com.obvenia.pos.ui.pccharge;
import com.obvenia.paymentgateway.AuthorizeDotNet;
import com.obvenia.paymentgateway.AuthorizeDotNetRequest;
import com.obvenia.paymentgateway.AuthorizeDotNetResponse;
import com.obvenia.paymentgateway.AuthorizeDotNetTransaction;
import com.obvenia.paymentgateway.logger.PaymentGatewayLog;
import com.obvenia.pos.configuration.ConfigurationFactory;
import com.obvenia.pos.configuration.PaymentGatewaySelection;
import com.obvenia.pos.configuration.Store;
import com.obvenia.pos.hardware.msr.DebitCard;
import com.obvenia.pos.transactions.POSTransactionsSplitTenderDetails;
import com.obvenia.pos.ui.transactions.ButtonEditor;
import com.obvenia.pos.ui.transactions.ButtonRenderer;
import com.obvenia.pos.ui.transactions.JFrameExchangeSale;
import com.obvenia.pos.ui.transactions.JFrameMultiSplitTender;
import com.obvenia.pos.ui.transactions.common.TransactionFactory;
import com.obvenia.pos.usermanagement.UserManagement;
import com.obvenia.utilities.CommonProcessDialog;
import com.obvenia.utilities.EncryptDecrypt;
import com.obvenia.utilities.JFrameParent;
import java.io.File;
import java.text.DecimalFormat;
import javax.swing.JCheckBox;
import javax.swing.JTextField;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * @see JFrameParent
 */
public class JFrameCreditCardSale extends JFrameParent {
    private static final Logger _logger = LoggerFactory.getLogger(JFrameCreditCardSale.class);
    
    JFrameParent previous = null;
    
    
    public String Issuer = "null";
    
    private DecimalFormat lDF = new DecimalFormat("#########0.00");
    
    /**
     * Reference to the Records class to collect all statically available
     * attributes in the credit card form.
     */
    public Records record = new Records();
    
    DebitCard lTempCard = null;
    
    String typeMultipleSplit = null;
    
    double amount = 0.0;
    
    private boolean flag;
    
    private AuthorizeDotNetTransaction authNetObj = null;
    
    private String ActivePaymentGateway = null;
    
    private Store storeObj = new Store();
    
    boolean rowAdded = false;
    
    int rowcount = 0;
    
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
    private JTextField jTextFieldZipCode;
    
    /**
     * Completes a transaction of the prevent verification type. For a
     * multiple split tender the tender details are handed to the split
     * tender frame, otherwise the transaction is saved directly.
     * @param lCardNum
     * @param pSaleType
     */
    private void processPreventVerification(String lCardNum, int pSaleType) {
        _logger.debug("processing prevent verifiaction ");
        String AmountValue;
        OUT outRec;
        String modifiedNumber;
        
        if (!ActivePaymentGateway.equals("AUTH.NET")) {
            final String fileName = Records.PathofPCCharge + "User1" + ".OUX";
            final File fl = new File(fileName);
            if (fl.exists()) {
                fl.delete();
            }
        }
       
        _logger.debug("Processing processPreventVerification :: ActivePaymentGateway is :" + ActivePaymentGateway);
        
        if (ActivePaymentGateway.equalsIgnoreCase("PAYGISTIX")) {
            if (JFrameExchangeSale.cardTypeFromPagystixResponse != null
                    && !"".equals(JFrameExchangeSale.cardTypeFromPagystixResponse))
                Issuer = JFrameExchangeSale.cardTypeFromPagystixResponse;
            else
                Issuer = "";
        }
        if (ActivePaymentGateway.equalsIgnoreCase("PAX")
                || ActivePaymentGateway.equalsIgnoreCase("VELOCITY")) {
            Issuer = JFrameExchangeSale.cardTypeFromPagystixResponse;
        }
        
        _logger.debug("Transaction amount :: " + jTextFieldAmount.getText());
        AmountValue = jTextFieldAmount.getText();
        
        outRec = new OUT();
        
        String ccNumber = jTextFieldCreditCardNumber.getText().trim();
        modifiedNumber = "";
        int ccLen = ccNumber.length();
        if (ccLen > 4) {
            modifiedNumber = ccNumber.substring(ccLen - 4, ccLen);
        } else {
            modifiedNumber = ccNumber;
        }
        
        if (typeMultipleSplit != null && typeMultipleSplit.equalsIgnoreCase("MultipleSplit")) {
            _logger.debug("Type :: " + typeMultipleSplit);
            StringBuffer AuthCode = new StringBuffer();
            StringBuffer REFERENCE = new StringBuffer();
            StringBuffer TROUTD = new StringBuffer(48);
            
            StringBuffer sequenceNumber = new StringBuffer();
            StringBuffer transKey = new StringBuffer();
            
            if (outRec == null)
                OUT.reset();
            else {
                AuthCode.append(OUT.AUTH_CODE);
                REFERENCE.append(OUT.REFERENCE);
                TROUTD.append(OUT.TROUTD);
                sequenceNumber.append(OUT.SEQUENCE);
                transKey.append(OUT.TRANS_ID);
            }
            amount = Double.parseDouble(AmountValue);
            POSTransactionsSplitTenderDetails lSplitTenderDetails = new POSTransactionsSplitTenderDetails();
            lSplitTenderDetails.setPayModeID(2);
            lSplitTenderDetails.setTroutd(TROUTD.toString());
            lSplitTenderDetails.setReferenceNumber(REFERENCE.toString());
            lSplitTenderDetails.setAuthCode(AuthCode.toString());
            lSplitTenderDetails.setCardNumber(lCardNum);
            lSplitTenderDetails.setIssuer("Credit");
            lSplitTenderDetails.setAmount(amount);
            lSplitTenderDetails.setResult(true);
            lSplitTenderDetails.setSequenceNumber(sequenceNumber.toString());
            lSplitTenderDetails.setTransHashKey(transKey.toString());
            
            lSplitTenderDetails.setResultVerification(true);
            lSplitTenderDetails.setPreventVerification(true);
            
            _logger.info("processPreventVerification method :: End of setting the  lSplitTenderDetails");
            _logger.info("ActivePaymentGateway " + ActivePaymentGateway);
            
            if (ActivePaymentGateway.equals(PaymentGatewaySelection.PAYGISTIX)
                    || ActivePaymentGateway.equals(PaymentGatewaySelection.PAX)
                    || ActivePaymentGateway.equalsIgnoreCase(PaymentGatewaySelection.VELOCITY_SEMI)) {
                
                lSplitTenderDetails.setIssuer(Issuer);
                
                lSplitTenderDetails.setReferenceNumber((JFrameExchangeSale.pnRef != null) ? JFrameExchangeSale.pnRef : "");
                lSplitTenderDetails.setAuthCode((JFrameExchangeSale.authCode != null) ? JFrameExchangeSale.authCode : "");
                
                if (JFrameExchangeSale.lastFour != null && JFrameExchangeSale.lastFour.trim().length() > 0) {
                    lSplitTenderDetails.setCardNumber(JFrameExchangeSale.lastFour);
                } else {
                    lSplitTenderDetails.setCardNumber(lCardNum);
                }
                
                JFrameExchangeSale.pnRef = null;
                JFrameExchangeSale.authCode = null;
                JFrameExchangeSale.lastFour = null;
                JFrameExchangeSale.cardTypeFromPagystixResponse = null;
                if (ActivePaymentGateway.equals(PaymentGatewaySelection.PAX))
                    lSplitTenderDetails.setTipAmount(Double.parseDouble(JFrameExchangeSale.tipAmount));
                
            }
            
            ((JFrameMultiSplitTender) previous).splitTenderDetailsList.add(lSplitTenderDetails);
            if (rowAdded) {
                previous.setVisible(true);
                
                // these gateways get an extra "Void" button column
                if (((JFrameMultiSplitTender) previous).ActivePaymentGateway.equals("PAYGISTIX CLIENT")
                        || ((JFrameMultiSplitTender) previous).ActivePaymentGateway.equals("PAYGISTIX")
                        || JFrameExchangeSale.isVnextPaymentEnabled) {
                    ((JFrameMultiSplitTender) previous).rows.add(((JFrameMultiSplitTender) previous).createVectorRow(new String[] {
                        "Credit", "************" + modifiedNumber, lDF.format(Double.valueOf(String.valueOf(amount))), "" }));
                    ((JFrameMultiSplitTender) previous).jTableItems.getColumn("Void").setCellRenderer(new ButtonRenderer());
                    ((JFrameMultiSplitTender) previous).jTableItems.getColumn("Void").setCellEditor(new ButtonEditor(new JCheckBox()));
                    
                } else {
                    ((JFrameMultiSplitTender) previous).rows.add(((JFrameMultiSplitTender) previous).createVectorRow(new String[] {
                        "Credit", "************" + modifiedNumber, lDF.format(Double.valueOf(String.valueOf(amount))) }));
                    
                }
                ((JFrameMultiSplitTender) previous).jTableItems.addNotify();
                ((JFrameMultiSplitTender) previous).jTextFieldProcessedAmt.setText(lDF.format(amount
                        + Double.parseDouble(((JFrameMultiSplitTender) previous).jTextFieldProcessedAmt.getText().trim())));
                
            } else {
                currentFrame = previous;
                ((JFrameMultiSplitTender) previous).saveTransaction();
            }
            if (!(TransactionFactory.getInstance().getIsCRMBuilder()))
                disposeFrame();
        } else {
            
            OUT.reset();
            _logger.info("processPreventVerification method :: before saveTransaction");
            
            if (ActivePaymentGateway.equals(PaymentGatewaySelection.PAYGISTIX)
                    || ActivePaymentGateway.equals(PaymentGatewaySelection.PAX)
                    || ActivePaymentGateway.equalsIgnoreCase(PaymentGatewaySelection.VELOCITY_SEMI)) {
                saveTransaction(AmountValue, true, outRec, modifiedNumber, Issuer, "", pSaleType);
            } else {
                saveTransaction(AmountValue, true, outRec, "", "Credit", "", pSaleType);
            }
        }
    }
    
    
    
    private boolean processAuthOrZivo(AuthorizeDotNetResponse lResponse, OUT outRec, PaymentGatewayLog lPaymentGatewayLog) {
        String AmountValue;
        OUT outRecRef;
        OUT outRec1;
        boolean resultAuthOrZivo = false;
        try {
            String responseCode;
            AmountValue = jTextFieldAmount.getText();
            Store storeObj = new Store();
            storeObj.getADNSettings();
            String registerid = UserManagement.getRegisterName();
            registerid = registerid.substring(0, registerid.lastIndexOf("("));
            
            String login = storeObj.getLoginName();
            String transKey = storeObj.getTransactionKey();
            _logger.info("Login name used while doing cc transaction is  " + EncryptDecrypt.encrypString(login));
            String Url = storeObj.getUrl();
            String lTrack2Data = "";
            AuthorizeDotNet lAuthorizeDotNet = null;
            
            if (lTempCard != null) {
                String lTrack1Data = lTempCard.getTrack1();
                lTrack2Data = lTempCard.getTrack2();
                
                if (!ActivePaymentGateway.equals("TSYS")) {
                    // strip the track 1 start and end sentinels
                    if (lTrack1Data.startsWith("%")) {
                        lTrack1Data = lTrack1Data.substring(1);
                    }
                    if (lTrack1Data.endsWith("?")) {
                        lTrack1Data = lTrack1Data.substring(0, lTrack1Data.length() - 1);
                    }
                }
                
                if (!flag) {
                    lAuthorizeDotNet = new AuthorizeDotNet(login, transKey, Url, storeObj.getMarketType(), storeObj.getDeviceType(),
                            "1.0", AuthorizeDotNet.getRequestType(storeObj.isTestRequest()), "~", "AUTH_CAPTURE", null,
                            lTrack1Data, null);
                } else {
                    lAuthorizeDotNet = new AuthorizeDotNet(login, transKey, Url, storeObj.getMarketType(), storeObj.getDeviceType(),
                            "1.0", AuthorizeDotNet.getRequestType(storeObj.isTestRequest()), "~", "CREDIT", null,
                            lTrack1Data, null);
                }
            } else {
                if (!flag) {
                    lAuthorizeDotNet = new AuthorizeDotNet(login, transKey, Url, storeObj.getMarketType(), storeObj.getDeviceType(),
                            "1.0", AuthorizeDotNet.getRequestType(storeObj.isTestRequest()), "~", "AUTH_CAPTURE");
                } else {
                    lAuthorizeDotNet = new AuthorizeDotNet(login, transKey, Url, storeObj.getMarketType(), storeObj.getDeviceType(),
                            "1.0", AuthorizeDotNet.getRequestType(storeObj.isTestRequest()), "~", "CREDIT");
                }
            }
            lAuthorizeDotNet.strTSYSMerchantLoginID = storeObj.getMerchantNo();
            lAuthorizeDotNet.Track2Data = lTrack2Data;
            AuthorizeDotNetRequest lRequest = new AuthorizeDotNetRequest();
            lRequest.setTransactionAmount(AmountValue);
            lRequest.setTransactionCardExpiryDate(jTextFieldExpirationDate.getText().trim());
            lRequest.setTransactionCardNumber(jTextFieldCreditCardNumber.getText().trim());
            lRequest.setTransactionCardSecurityCode(jTextFieldCVV.getText().trim());
            lRequest.setCustomerFirstName(jTextFieldCardHolderFirstName.getText().trim());
            lRequest.setCustomerLastName(jTextFieldCardHolderLastName.getText().trim());
            
            lRequest.setCustomerZip(jTextFieldZipCode.getText().trim());
            lRequest.setCustomerAddress(jTextFieldStreet.getText().trim());
            lRequest.setCustomerCity(jTextFieldCardHolderCity.getText().trim());
            lRequest.setCustomerState(jTextFieldCardHolderState.getText().trim());
            lRequest.setCustomerCountry(jTextFieldCardHolderCountry.getText().trim());
            
            lRequest.setTransactionReferenceNumber(jTextFieldSequenceNumber.getText());
            
            if (ActivePaymentGateway.equals("AUTH.NET")) {
                lResponse = lAuthorizeDotNet.processRequest(lRequest);
                if (lResponse != null) {
                    String[] tempStr = new String[1];
                    final String authcode = lResponse.getAuthorizationCode();
                    final String refnum = lResponse.getTransactionId();

                    String cardTypeDetail = lResponse.getCardType();
                    
                    if (cardTypeDetail.trim().length() > 0 && !(cardTypeDetail.equalsIgnoreCase("null"))) {
                        if (cardTypeDetail.contains("=")) {
                            int index = cardTypeDetail.indexOf("=");
                            String issuerType = cardTypeDetail.substring(index + 1);
                            if (issuerType.trim().length() > 0 && issuerType.equalsIgnoreCase("Mastercard")) {
                                Issuer = "MC";
                            }
                        } else if (cardTypeDetail.trim().length() > 0 && (cardTypeDetail.equalsIgnoreCase("Mastercard"))) {
                            Issuer = "MC";
                        } else if (cardTypeDetail.trim().length() > 0 && (cardTypeDetail.equalsIgnoreCase("Visa"))) {
                            Issuer = "VISA";
                        } else if (cardTypeDetail.trim().length() > 0 && (cardTypeDetail.equalsIgnoreCase("American Express"))) {
                            Issuer = "AMEX";
                        } else if (cardTypeDetail.trim().length() > 0 && (cardTypeDetail.equalsIgnoreCase("Discover"))) {
                            Issuer = "DISC";
                        }else
                            Issuer=cardTypeDetail;
                    }
                    
                    // escape the gateway values before putting them into the SQL literals
                    final String safeAuthcode = authcode != null ? authcode.replace("\\", "\\\\").replace("'", "''") : null;
                    final String safeRefnum = refnum != null ? refnum.replace("\\", "\\\\").replace("'", "''") : null;
                    final String query = "select count(*) totalcount from authorizedotnettransactions where (TransactionDate between unix_timestamp(now())-(7200) and unix_timestamp(now())) and "
                            + (safeAuthcode != null ? "(authcode='" + safeAuthcode + "' or " : "(") + "referencenumber='" + safeRefnum + "')";
                    try {
                        tempStr = (String[]) authNetObj.getDataCount(query).get(0);
                        if (tempStr[0] != null && tempStr[0].trim().length() > 0)
                            rowcount = Integer.parseInt(tempStr[0]);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                lPaymentGatewayLog.setPaymentGateway("AUTH.NET");
                lPaymentGatewayLog.setRawRequest(ConfigurationFactory.getInstance().encryptText(lAuthorizeDotNet.RequestSendData));
                lPaymentGatewayLog.setTimeRequestSend(lAuthorizeDotNet.RequestSendTime);
                if (lAuthorizeDotNet.ResponseReceivedData != null) {
                    lPaymentGatewayLog.setRawResponse(ConfigurationFactory.getInstance().encryptText(lAuthorizeDotNet.ResponseReceivedData));
                    lPaymentGatewayLog.setTimeResponseReceived(lAuthorizeDotNet.ResponseReceivedTime);
                }
                outRecRef = outRec;
                outRecRef.reset();
                outRecRef = null;
                outRec1 = new OUT();
                outRec = outRec1;
                outRec1 = null;
                _logger.info(lResponse.toString());
                if (lResponse != null) {
                    responseCode = lResponse.getResponseCode();
                    
                    if (responseCode != null && responseCode.trim().equals("1") && lResponse.getMessageCode() != null
                            && lResponse.getMessageCode().trim().equalsIgnoreCase("1")) {
                        outRecRef = outRec;
                        outRecRef.reset();
                        outRecRef = null;
                        outRecRef = outRec;
                        outRecRef.RESULT.append("PROCESSED");
                        outRecRef = null;
                        outRecRef = outRec;
                        outRecRef.TROUTD.append(lResponse.getTransactionId());
                        outRecRef = null;
                        outRecRef = outRec;
                        outRecRef.AUTH_CODE.append(lResponse.getAuthorizationCode());
                        outRecRef = null;
                        outRecRef = outRec;
                        outRecRef.REFERENCE.append(lResponse.getTransactionId());
                        outRecRef = null;
                        outRecRef = outRec;
                        outRecRef.TRANS_ID.append(lResponse.getTransactionHashKey());
                        outRecRef = null;
                        
                        _logger.info("Auth.Net Transaction Details...");
                        _logger.info("Transaction Id: " + lResponse.getTransactionId());
                        _logger.info("Authorization Code: " + lResponse.getAuthorizationCode());
                        _logger.info("Transaction Hash Key: " + lResponse.getTransactionHashKey());
                        
                    } else {
                        outRecRef = outRec;
                        outRecRef.reset();
                        outRecRef = null;
                        
                        String lErrorCode = lResponse.getErrorCode();
                        String lMsgCode = lResponse.getMessageCode();
                        if (lErrorCode != null && lErrorCode.trim().length() > 0) {
                            CommonProcessDialog.obtainClassInstance().hideProgressDialogAndDispose();
                            outRecRef = outRec;
                            outRecRef.ErrorMessage.append(lResponse.getErrorText() + " [" + lErrorCode + "]");
                            outRecRef = null;
                        } else if (lMsgCode != null && lMsgCode.trim().length() > 0) {
                            CommonProcessDialog.obtainClassInstance().hideProgressDialogAndDispose();
                            outRecRef = outRec;
                            outRecRef.ErrorMessage.append(lResponse.getMessageDescription() + " [" + lMsgCode + "]");
                            outRecRef = null;
                        }
                        
                        outRecRef = outRec;
                        outRecRef.RESULT.append("ERROR");
                        outRecRef = null;
                        outRecRef = outRec;
                        outRecRef.TROUTD.append("");
                        outRecRef = null;
                        outRecRef = outRec;
                        outRecRef.AUTH_CODE.append("");
                        outRecRef = null;
                        outRecRef = outRec;
                        outRecRef.REFERENCE.append("");
                        outRecRef = null;
                        outRecRef = outRec;
                        outRecRef.TRANS_ID.append("");
                        outRecRef = null;
            
                        outRecRef = outRec;
                        outRecRef.AuthOrPccharge.append("AUTH.NET");
                        outRecRef = null;
                        
                    }
                    
                }
                
            } else if (ActivePaymentGateway.equals("ZIVO")) {
                resultAuthOrZivo = processZivoPayment( lAuthorizeDotNet, lRequest, outRec, registerid);
            } else if (ActivePaymentGateway.equals("TSYS")) {
                resultAuthOrZivo = processTsysPayment( lAuthorizeDotNet, lRequest, outRec, registerid);
            } else if (ActivePaymentGateway.equals("Norse")) {
                resultAuthOrZivo = processNorsePayment( lAuthorizeDotNet, lRequest, outRec, registerid);
            }
            
        }
        
        catch (Exception ex) {
            outRecRef = outRec;
            outRecRef.reset();
            outRecRef = null;
            _logger.error("Exception while processing the zivo or auth.net transactions... ", ex);
        } catch (Throwable ex) {
            outRecRef = outRec;
            outRecRef.reset();
            outRecRef = null;
            _logger.error("Runtime Exception while processing the zivo or auth.net transactions... ", ex);
        }
        
        return resultAuthOrZivo;
    }
        
}
