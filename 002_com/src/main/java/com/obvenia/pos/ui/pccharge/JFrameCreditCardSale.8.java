package com.obvenia.pos.ui.pccharge;

import com.obvenia.paymentgateway.AuthorizeDotNet;
import com.obvenia.paymentgateway.AuthorizeDotNetRequest;
import com.obvenia.paymentgateway.AuthorizeDotNetTransaction;
import com.obvenia.paymentgateway.cards.CardType;
import com.obvenia.paymentgateway.logger.PaymentGatewayLog;
import com.obvenia.pos.configuration.ConfigurationFactory;
import com.obvenia.pos.configuration.PaymentGatewaySelection;
import com.obvenia.pos.configuration.Store;
import com.obvenia.pos.pccharge.PCChargeTransaction;
import com.obvenia.pos.transactions.POSTransaction;
import com.obvenia.pos.transactions.POSTransactionsSplitTenderDetails;
import com.obvenia.pos.ui.constants.ConstantMessages;
import com.obvenia.pos.ui.transactions.JFrameExchangeSale;
import com.obvenia.pos.ui.transactions.JFrameNormalSale;
import com.obvenia.pos.ui.transactions.action.SaveExchangeTransaction;
import com.obvenia.pos.ui.transactions.common.CardDetails;
import com.obvenia.pos.ui.transactions.common.EmailReceiptDetails;
import com.obvenia.pos.ui.transactions.common.JFrameCRMBuilder;
import com.obvenia.pos.ui.transactions.common.TransactionFactory;
import com.obvenia.utilities.EncryptDecrypt;
import com.obvenia.utilities.JFrameParent;
import com.obvenia.utilities.Miscellaneous;
import java.awt.event.ActionEvent;
import java.io.DataInputStream;
import java.io.PrintStream;
import java.net.Socket;
import java.util.ArrayList;
import javax.swing.JLabel;
import javax.swing.JTextField;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class JFrameCreditCardSale extends JFrameParent
{
    private final static Logger _logger = LoggerFactory.getLogger(JFrameCreditCardSale.class);

    JFrameParent parent = null;
    public String Issuer = "null";
    ThreadWorker wThread = null;
    public  Records record = new Records();
    String strCashPaid = "";
    double amount = 0;
    boolean flagOutThread = true;
    private boolean flagHandKey = false;
    public boolean flagPreventVerif = false;
    private boolean flag;
    private String TrackData = null;
    boolean manualModeWithCardSwapped = false;
    static String INVALID_CARD_NUMBER = "Invalid Card Number. Please swipe the Card again.";
    private PCChargeTransaction pcchargeObj = null;
    private AuthorizeDotNetTransaction authNetObj = null;
    private POSTransaction transactionObj = null;
    private String ActivePaymentGateway = null;
    private Store storeObj = new Store();
    double mCouponValue = 0;
    private JTextField jTextFieldCVV;
    int typeOfSale = -1;
    private JLabel jLabel4;
    private JTextField jTextFieldAmount;
    public JTextField jTextFieldCardHolderFirstName;
    public JTextField jTextFieldCardHolderLastName;
    private JTextField jTextFieldCardHolderCity;
    private JTextField jTextFieldCardHolderState;
    private JTextField jTextFieldCardHolderCountry;
    public JTextField jTextFieldCreditCardNumber;
    private JTextField jTextFieldExpirationDate;
    private JTextField jTextFieldStreet;
    private JTextField jTextFieldTicketNumber;
    private JTextField jTextFieldZipCode;
    private JTextField jTextPaymode;

   private void voidingProcessesedReq(OUT outRec){

          try{
            PaymentGatewayLog lPaymentGatewayLog = new PaymentGatewayLog();
            INX INXRec = new INX();

            byte readBuffer[] = new byte[2250];
            this.record.ValidateCardExpired(jTextFieldExpirationDate.getText());
            String AmountValue=jTextFieldAmount.getText();
            this.record.ValidateAmountFields(false,AmountValue,"");
            amount=Double.parseDouble(AmountValue);
            boolean result = false;

                String User = "User1";
                INXRec.setINX("USER_ID",User);
                INXRec.setINX("PROCESSOR_ID", Records.CardProcessingCompany); 
                INXRec.setINX("MERCH_NUM", Records.CardProcessingCompanyTID);
                INXRec.setINX("COMMAND","3");
                if(!flagHandKey || (flagHandKey && manualModeWithCardSwapped )) {
                    INXRec.setINX("MANUAL_FLAG", "1");
                    INXRec.setINX("TRACK_DATA", TrackData);
                } else
                    INXRec.setINX("MANUAL_FLAG", "0");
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
                INXRec.setINX("TROUTD",outRec.TROUTD.toString());
                String xml=INX.getXMLRequest();

        xml ="<XML_FILE><XML_REQUEST>"+xml+"</XML_REQUEST></XML_FILE>";

        lPaymentGatewayLog.setPaymentGateway("PCCHARGE");
        lPaymentGatewayLog.setRawRequest(ConfigurationFactory.getInstance().encryptText(xml));
        lPaymentGatewayLog.setTimeRequestSend(Miscellaneous.getDateTimeForLOG());

            Socket lSocket = new Socket("localhost", 31419);
            PrintStream lPrintStream = new PrintStream(lSocket.getOutputStream());
            DataInputStream lDataInputStream = new DataInputStream(lSocket.getInputStream());

            
                lPrintStream.print(xml);
                lPrintStream.flush();
                int lNumber = 0;
                String fileContent="";
                while (0 <= (lNumber = lDataInputStream.read(readBuffer)))
                {
                    fileContent += new String(readBuffer, 0 , lNumber);
                }

               outRec= new OUT();
               result=outRec.setOut(fileContent);
                
                lPaymentGatewayLog.setRawResponse(ConfigurationFactory.getInstance().decryptText(fileContent));
                lPaymentGatewayLog.setTimeResponseReceived(Miscellaneous.getDateTimeForLOG());

          }catch(Exception e){
              clearOnError("Exception:: "+e.getMessage());
              _logger.error("Exception on process button : ", e);
          }

    }
   private void modifyCardNum(){
            String lCardNum = jTextFieldCreditCardNumber.getText().toString();
            int lCount = lCardNum.trim().length();
            String s = "";
            for(int i=lCount;i<4; i++){
                s = "0"+lCardNum;
                lCardNum = s;
            }
            jTextFieldCreditCardNumber.setText(lCardNum);
    }

    private void jButtonAuthDotNetProcessActionPerformed(ActionEvent evt){
        String ccNumber = "";
        int ccLen = 0;
        String modifiedNumber = "";
        String ccname = "";
        String expDate = "";
        String cchName = "";
        long timeAfterProces = System.currentTimeMillis();
         String actionCommand = null;
        
        int saleType = 0;
        if((jTextFieldCreditCardNumber.getText().length()==0) ||(jTextFieldCreditCardNumber.getText().length()>19)){
                clearOnError(INVALID_CARD_NUMBER);
                return;
        }
      
        if(jTextFieldCreditCardNumber.getText().length()<4)
                modifyCardNum();
        long lTimeBeforeProcess = System.currentTimeMillis();
        closeThreadWithOutDelay();
        if(flag == false)
        {
            actionCommand = "1";
            saleType = 1;
        }
        else
        {
            actionCommand = "2";
            saleType = 2;
        }
        try {
            String AmountValue=jTextFieldAmount.getText();
            OUT outRec = null;
            if(flagPreventVerif){
                record.ValidateAmountFields(false,AmountValue,"");
            }else{
                boolean isCardValid = false;
                if(!isCardValid){
                     clearOnError(INVALID_CARD_NUMBER);
                        return;
                }
                record.ValidateCardExpired(jTextFieldExpirationDate.getText());
                record.ValidateAmountFields(false,AmountValue,"");

            }
            boolean result=true;

            Store storeObj = new Store();
            storeObj.getADNSettings();

            String login = storeObj.getLoginName();
            String transKey = storeObj.getTransactionKey();

         _logger.info("Login name used while doing cc transaction is  "+EncryptDecrypt.encrypString(login));
         AuthorizeDotNet lAuthorizeDotNet = new AuthorizeDotNet(login,
                                                              transKey,
                                                              "2",
                                                              "4",
                                                              "1.0",
                                                              "YES",
                                                              "~",
                                                              null);
        AuthorizeDotNetRequest lRequest = new AuthorizeDotNetRequest();
        lRequest.setTransactionAmount(AmountValue);
        lRequest.setTransactionCardExpiryDate(jTextFieldExpirationDate.getText().trim());
        lRequest.setTransactionCardNumber(jTextFieldCreditCardNumber.getText().trim());
        lRequest.setTransactionCardSecurityCode(jTextFieldCVV.getText().trim());
        lAuthorizeDotNet.processRequest(lRequest);

        
            ccNumber = jTextFieldCreditCardNumber.getText().trim();
            ccLen = ccNumber.length();
            modifiedNumber = ccNumber.substring(ccLen-4,ccLen);
            expDate = jTextFieldExpirationDate.getText().trim();
            cchName = jTextFieldCardHolderFirstName.getText().trim();

                  timeAfterProces = System.currentTimeMillis();
                  saveTransaction(AmountValue,result, outRec, modifiedNumber, Issuer,cchName,saleType);
                  long timeAfterDBinsertion = System.currentTimeMillis();

                  flagOutThread=false;
                  wThread = null;
                  ((JFrameParent)parent).submitFlag=false;
                  parent.setVisible(true);
                 
                  parent.setWindowFull(graphicsDevice);
                  
                  ((JFrameNormalSale) parent).setCustomFocus();
                  setVisible(false);
                  disposeFrame();

        } catch (Exception ex) {
            clearOnError("Exception on process button");
            _logger.info("Exception on process button : " + ex);
        } 

}

    public synchronized void saveTransaction(String AmountValue, boolean result, OUT outRec, String modifiedNumber, String cardtype, String sCardHolder, int saleType) {
        _logger.info("CreditCardSale : Entering saveTransaction method ");
        try {
            TransactionFactory.getInstance().setParentCRM(this);
            StringBuffer AuthCode = new StringBuffer();
            StringBuffer referenceNumber = new StringBuffer();
            StringBuffer sequenceNumber = new StringBuffer();
            StringBuffer troutd = new StringBuffer("0");
            StringBuffer TransKey = new StringBuffer();
            StringBuffer avscode = new StringBuffer();
            StringBuffer cvvcode = new StringBuffer();
            StringBuffer outErrorCode = new StringBuffer();
            boolean blnResult = true;
            if(outRec == null){
                AuthCode = new StringBuffer();
                referenceNumber = new StringBuffer();
                troutd = new StringBuffer();
                sequenceNumber = new StringBuffer();
            }else{
                AuthCode.append(outRec.AUTH_CODE);
                referenceNumber.append(outRec.REFERENCE);
                sequenceNumber.append(outRec.SEQUENCE);
                troutd.append(outRec.TROUTD);
                TransKey.append(outRec.TRANS_ID);
                avscode.append(outRec.AVS_CODE);
                cvvcode.append(outRec.CVV2_CODE);
            }

            CardDetails cardDetail = CardDetails.getInstance();
            
            cardDetail.setAmountValue(AmountValue);
            cardDetail.setAuthCode(AuthCode.toString());
            cardDetail.setCardType(cardtype);
            cardDetail.setReferenceNumber(referenceNumber.toString());
            cardDetail.setResult(result);
            cardDetail.setSaleType(saleType);
            
            cardDetail.setSequenceNumber(sequenceNumber.toString());
            cardDetail.setTroutd(troutd.toString());
            cardDetail.setTransKey(TransKey.toString());
            cardDetail.setAvsCode(avscode.toString());
            cardDetail.setCvsCode(cvvcode.toString());
            
            _logger.info("CreditCardSale: saveTransaction method :: ActivePaymentGateway");
            if(ActivePaymentGateway.equals(PaymentGatewaySelection.PAYGISTIX)){
                cardDetail.setReferenceNumber(JFrameExchangeSale.pnRef);
                cardDetail.setAuthCode(JFrameExchangeSale.authCode);
                if(!("".equals(jTextFieldCreditCardNumber.getText()))){
                    CardType card = new CardType();
                    String cardType = card.GetCardType(jTextFieldCreditCardNumber.getText());
                    cardDetail.setCardType(cardType);
                }else{
                    cardDetail.setCardType(cardtype);
                }
            }else if(ActivePaymentGateway.equalsIgnoreCase(PaymentGatewaySelection.PAX) ||
                     ActivePaymentGateway.equalsIgnoreCase(PaymentGatewaySelection.VELOCITY_SEMI)){
                cardDetail.setReferenceNumber(JFrameExchangeSale.pnRef);
                cardDetail.setAuthCode(JFrameExchangeSale.authCode);
                cardDetail.setCardNumber(JFrameExchangeSale.lastFour);
                cardDetail.setCardName(JFrameExchangeSale.srcCardHolderName);
            }


            _logger.debug("Cash paid ::"+strCashPaid);

            if (strCashPaid.trim().length() == 0) {
                boolean transactionSaved = false;
                if(mCouponValue > 0){
                    ArrayList<POSTransactionsSplitTenderDetails> lNewSplitDetails = new ArrayList<POSTransactionsSplitTenderDetails>();
                    POSTransactionsSplitTenderDetails lSplitDetails = null;
                    lSplitDetails = new POSTransactionsSplitTenderDetails();
                    lSplitDetails.setPayModeID(2);
                    lSplitDetails.setAuthCode(AuthCode.toString());
                    lSplitDetails.setReferenceNumber(referenceNumber.toString());
                    lSplitDetails.setTroutd(troutd.toString());
                    lSplitDetails.setSequenceNumber(sequenceNumber.toString());
                    lSplitDetails.setCardNumber(modifiedNumber);
                    lSplitDetails.setIssuer(cardtype);
                    lSplitDetails.setAmount( Double.parseDouble(jTextFieldAmount.getText()));
                    lNewSplitDetails.add(lSplitDetails);
                    lSplitDetails = new POSTransactionsSplitTenderDetails();
                    lSplitDetails.setPayModeID(7);
                    lSplitDetails.setAmount( mCouponValue );
                    lNewSplitDetails.add(lSplitDetails);
                    lSplitDetails = null;
                    if(typeOfSale != -1){
                        if(SaveExchangeTransaction.getSaveTransaction((JFrameExchangeSale)parent).SaveSaleExchange(lNewSplitDetails, "", "",typeOfSale,flag,null,null)){
                            if(parent != null && (parent.getClass().equals(JFrameExchangeSale.class)))
                                ((JFrameExchangeSale)parent).ebtProcessedAmount = 0d;
                            transactionSaved = true;
                        }
                    }else{
                        if(((JFrameNormalSale)parent).SaveSale(lNewSplitDetails, "", "")){
                            if(parent != null && (parent.getClass().equals(JFrameExchangeSale.class)))
                                ((JFrameExchangeSale)parent).ebtProcessedAmount = 0d;
                            transactionSaved = true;
                        }
                    }
                }else{
                    if (typeOfSale != -1) {

                        TransactionFactory.getInstance().setParentCRM(this);
                        if (SaveExchangeTransaction.getSaveTransaction((JFrameExchangeSale) parent).saveSaleExchange(2,Double.parseDouble(jTextFieldAmount.getText()),
                                referenceNumber.toString(), AuthCode.toString(),
                                modifiedNumber, cardtype, sCardHolder,
                                sequenceNumber.toString(), typeOfSale)) {
                            if (parent != null && (parent.getClass().equals(JFrameExchangeSale.class))) ((JFrameExchangeSale) parent).ebtProcessedAmount = 0d;
                            transactionSaved = true;
                        }

                    } else {
                        if(((JFrameNormalSale) parent).SaveSale(Integer.valueOf(2), Double.valueOf(Double.parseDouble(jTextFieldAmount.getText())),
                                referenceNumber.toString(), AuthCode.toString(),
                                modifiedNumber, cardtype, sCardHolder,
                                sequenceNumber.toString())) {
                            if(parent != null && (parent.getClass().equals(JFrameExchangeSale.class)))
                                ((JFrameExchangeSale)parent).ebtProcessedAmount = 0d;
                            transactionSaved = true;
                        }
                    }
                }
                if(!JFrameCRMBuilder.isAuthTransactionSaved){
                    //Record only when new auth transaction took place
                    _logger.debug("saveTransaction :: before saveAuthorizedDotNetTransction");
                     blnResult = saveAuthorizedDotNetTransction(cardDetail,transactionSaved);
                     _logger.debug("saveTransaction :: saveAuthorizedDotNetTransction blnResult"+ blnResult);
                      JFrameCRMBuilder.isAuthTransactionSaved = false;
                }
                
            }else{
                boolean lboolean = false;
                if (typeOfSale != -1) {
                    if(SaveExchangeTransaction.getSaveTransaction((JFrameExchangeSale)parent).saveSaleExchange( Integer.valueOf(2),Double.valueOf(Double.parseDouble(jTextFieldAmount.getText())),
                                                                         referenceNumber.toString(), AuthCode.toString(),
                                                                         modifiedNumber, Double.valueOf(Double.parseDouble(strCashPaid)), cardtype, jTextPaymode.getText(), sCardHolder,
                                                                         sequenceNumber.toString(),typeOfSale)){
                        lboolean = true;
                    }
                }else{
                    if(((JFrameNormalSale) parent).SaveSale(Integer.valueOf(2), Double.valueOf(Double.parseDouble(jTextFieldAmount.getText())),
                                                           referenceNumber.toString(), AuthCode.toString(),
                                                           modifiedNumber, Double.valueOf(Double.parseDouble(strCashPaid)), cardtype, jTextPaymode.getText(), sCardHolder,
                                                           sequenceNumber.toString())){
                                                           lboolean = true;
                     }
                }
                if(!lboolean){
                    if (typeOfSale != -1) {
                        ((JFrameExchangeSale ) parent).NewSale();
                        ((JFrameExchangeSale ) parent).setEnabled(true);
                    } else {
                        ((JFrameNormalSale ) parent).NewSale();
                    }
                    flagOutThread = false;
                    clearOnError(ConstantMessages.POS_DATA_NOT_SAVED_MESSAGE);
                    return;
                }

                String transactionNumber = "";
                if(typeOfSale != -1)
                    transactionNumber = ((JFrameExchangeSale ) parent).getSaletransactionObj().getTransactionNumber();
                else
                    transactionNumber = ((JFrameNormalSale ) parent).getTransactionObj().getTransactionNumber();
                
                String referenceIssuer = null;
                if(jTextPaymode.getText().equals("1") == true) referenceIssuer = "" ; else if( jTextPaymode.getText().equals("4") == true) referenceIssuer = "Check" ;else if( jTextPaymode.getText().equals("5") == true) referenceIssuer = "Gift" ;
                if( jTextPaymode.getText().equals("4") == true && ActivePaymentGateway.equals("AUTH.NET") == false) blnResult = pcchargeObj.inserIntoDatabase(troutd.toString(), referenceIssuer,saleType, Float.parseFloat(jLabel4.getText()), false, AuthCode.toString(), referenceNumber.toString(), sequenceNumber.toString(), transactionNumber);
                else
                if( jTextPaymode.getText().equals("4") == true && ActivePaymentGateway.equals("AUTH.NET") == true) blnResult = authNetObj.inserIntoDatabase(troutd.toString(), referenceIssuer,saleType, Float.parseFloat(jLabel4.getText()),
                                                                 false, AuthCode.toString(), referenceNumber.toString(), sequenceNumber.toString(), transactionNumber,null);
                
                if( jTextPaymode.getText().equals("5") == true  && ActivePaymentGateway.equals("AUTH.NET") == false)  blnResult = pcchargeObj.inserIntoDatabase(troutd.toString(), referenceIssuer,saleType, Float.parseFloat(jLabel4.getText()), false, AuthCode.toString(), referenceNumber.toString(), sequenceNumber.toString(), transactionNumber);
                else
                if( jTextPaymode.getText().equals("5") == true && ActivePaymentGateway.equals("AUTH.NET") == true)  blnResult = authNetObj.inserIntoDatabase(troutd.toString(), referenceIssuer,saleType, Float.parseFloat(jLabel4.getText()),
                                                                 false, AuthCode.toString(), referenceNumber.toString(), sequenceNumber.toString(), transactionNumber,TransKey.toString());

                if(ActivePaymentGateway.equals("AUTH.NET") == true)  blnResult = authNetObj.inserIntoDatabase(troutd.toString(), cardtype,saleType, Float.parseFloat(AmountValue),
                                                                 result, AuthCode.toString(), referenceNumber.toString(), sequenceNumber.toString(), transactionNumber,TransKey.toString());
                else
                    if(blnResult)
                        blnResult = pcchargeObj.inserIntoDatabase(troutd.toString(), cardtype,saleType, Float.parseFloat(AmountValue), result, AuthCode.toString(), referenceNumber.toString(), sequenceNumber.toString(), transactionNumber);

                if(!blnResult){
                     transactionObj.delete(transactionNumber);
                     if (typeOfSale != -1) {
                        ((JFrameExchangeSale ) parent).NewSale();
                        ((JFrameExchangeSale ) parent).setEnabled(true);
                    } else {
                        ((JFrameNormalSale ) parent).NewSale();
                    }
                    flagOutThread = false;
                    clearOnError(ConstantMessages.POS_DATA_NOT_SAVED_MESSAGE);
                    return;
                }

                if (typeOfSale != -1) {
                        ((JFrameExchangeSale ) parent).NewSale();
                        ((JFrameExchangeSale ) parent).setEnabled(true);
                    } else {
                        ((JFrameNormalSale ) parent).NewSale();
                    }
                    flagOutThread = false;
            }

            if(!TransactionFactory.getInstance().getIsCRMBuilder()){
                EmailReceiptDetails.getInstance().resetEmailReceiptDetails();
                TransactionFactory.getInstance().resetTotalItemSold();
                TransactionFactory.getInstance().voidTotalMaxRefundedQty();
            }
            

        }catch(java.lang.NumberFormatException ex){
            _logger.error("SaveTransaction"+ ex.getMessage());
            ex.printStackTrace();
        }catch(Exception ex){
            ex.printStackTrace();
            _logger.error("SaveTransaction"+ ex.getMessage());
        }
    }
}
