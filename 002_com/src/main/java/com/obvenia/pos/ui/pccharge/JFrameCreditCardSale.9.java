package com.obvenia.pos.ui.pccharge;

import com.obvenia.communication.BulkDBOperations;
import com.obvenia.paymentgateway.AuthorizeDotNetTransaction;
import com.obvenia.pos.configuration.PaymentGatewaySelection;
import com.obvenia.pos.configuration.SupportTypeSelection;
import com.obvenia.pos.databasehandler.BulkDBOperationsTableHandler;
import com.obvenia.pos.hardware.msr.CreditCard;
import com.obvenia.pos.hardware.msr.DebitCard;
import com.obvenia.pos.pccharge.PCChargeTransaction;
import com.obvenia.pos.transactions.POSTransaction;
import com.obvenia.pos.ui.constants.ConstantMessages;
import com.obvenia.pos.ui.transactions.JFrameExchangeSale;
import com.obvenia.pos.ui.transactions.JFrameMultiSplitTender;
import com.obvenia.pos.ui.transactions.JFrameNormalSale;
import com.obvenia.pos.ui.transactions.common.CardDetails;
import com.obvenia.pos.ui.transactions.common.TransactionFactory;
import com.obvenia.pos.usermanagement.UserManagement;
import com.obvenia.utilities.JFrameParent;
import com.obvenia.utilities.Miscellaneous;
import com.obvenia.utilities.rounding;
import java.awt.event.ActionEvent;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.Vector;

import javax.comm.CommPortIdentifier;
import javax.comm.SerialPort;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class JFrameCreditCardSale extends JFrameParent {

    private static final Logger _logger = LoggerFactory.getLogger(JFrameCreditCardSale.class);
    JFrameParent parent = null;
    JFrameParent previous = null;
    String strTmp = "";
    CreditCard cCardProcess = null;
    DebitCard lTempCard=null;
    String typeMultipleSplit = null;
    double amount = 0.0;
    boolean flagOutThread = true;
    private PCChargeTransaction pcchargeObj = null;
    private AuthorizeDotNetTransaction authNetObj = null;
    private POSTransaction transactionObj = null;
    private String ActivePaymentGateway = null;
    double mCouponValue = 0.0;
    int typeOfSale = -1;
    SerialPort lSerialPort = null;
    private boolean isTransactionSaved = false;
    
    /**
     * Records a card result against the current POS transaction. typeOfSale -1 means parent is a
     * JFrameNormalSale; any other value means it is a JFrameExchangeSale. Returns false when
     * isTransSaved is false or the insert fails. An exception is logged, and the method returns
     * the insert result reached so far.
     */
    public boolean saveAuthorizedDotNetTransction(CardDetails cardDetails, boolean isTransSaved) {
        _logger.debug("inside saveAuthorizedDotNetTransction()");
        boolean blnResult = false;
        boolean transactionSaved = isTransSaved;
        try {
            String troutd = cardDetails.getTroutd();
            String cardtype = cardDetails.getCardType();
            int saleType = cardDetails.getSaleType();
            String AmountValue = cardDetails.getAmountValue();
            // The amount is passed through rounding.round with two places before both the String
            // and double forms are taken, so every gateway branch receives the same normalized
            // value.
            AmountValue = Double.toString(rounding.round(Double.parseDouble(AmountValue), 2));
            double amount = Double.parseDouble(AmountValue);
            boolean result = cardDetails.isResult();
            String AuthCode = cardDetails.getAuthCode();
            String referenceNumber = cardDetails.getReferenceNumber();
            String sequenceNumber = cardDetails.getSequenceNumber();
            String TransKey = cardDetails.getTransKey();
            _logger.debug("saveAuthorizedDotNetTransction() :: amount" + amount);
            // Only referenceNumber is defaulted. A null troutd, sequenceNumber or TransKey throws
            // on toString() below, and the method returns false.
            if (referenceNumber == null) {
                referenceNumber = "";
            }
            if (transactionSaved) {
                isTransactionSaved = true;
                String transactionNumber = "";
                // 2 takes the exchange number, 1 the refund sale number, and any other non -1
                // value the sale transaction held by the exchange screen.
                if (typeOfSale != -1) {
                    if (typeOfSale == 2) {
                        transactionNumber = ((JFrameExchangeSale) parent).getExchangeTransactionNumber();
                    } else if (typeOfSale == 1) {
                        transactionNumber = ((JFrameExchangeSale) parent).getRefundSaleTranno();
                    } else {
                        transactionNumber = ((JFrameExchangeSale) parent).getSaletransactionObj().getTransactionNumber();
                    }
                } else {
                    transactionNumber = ((JFrameNormalSale) parent).getTransactionObj().getTransactionNumber();
                }
                // AUTH.NET, ZIVO, TSYS and Norse get the amount as a float parsed from the rounded
                // string. PAYGISTIX and PAX get the double. A null ActivePaymentGateway throws
                // here, and the catch makes the method return false.
                if (ActivePaymentGateway.equals("AUTH.NET") || (ActivePaymentGateway.equals("ZIVO")) || (ActivePaymentGateway.equals("TSYS")) || ActivePaymentGateway.equals("Norse")) {
                    blnResult = authNetObj.inserIntoDatabase(troutd.toString(), cardtype, saleType, Float.parseFloat(AmountValue), result, AuthCode, referenceNumber.toString(), sequenceNumber.toString(), transactionNumber, TransKey.toString());
                } else if (ActivePaymentGateway.equals(PaymentGatewaySelection.PAYGISTIX)) {
                    blnResult = authNetObj.inserIntoDatabase(troutd.toString(), cardtype, saleType, amount, result, AuthCode, referenceNumber.toString(), sequenceNumber.toString(), transactionNumber, TransKey.toString());
                    }else if (ActivePaymentGateway.equals(PaymentGatewaySelection.PAX)) {
                    // PAX builds its own AuthorizeDotNetTransaction, so this path does not depend
                    // on authNetObj having been set.
                    authNetObj = new AuthorizeDotNetTransaction();
                    blnResult = authNetObj.inserIntoDatabase(troutd.toString(), cardtype, saleType, amount, result, AuthCode, referenceNumber.toString(), sequenceNumber.toString(), transactionNumber, TransKey.toString());
                
                    } else {
                    // Any gateway not listed above is recorded through pcchargeObj, which does not
                    // take a TransKey.
                    blnResult = pcchargeObj.inserIntoDatabase(troutd.toString(), cardtype, saleType, Float.parseFloat(AmountValue), result, AuthCode, referenceNumber, sequenceNumber, transactionNumber);
                }
                // If the card record is not stored, the POS transaction is deleted so no sale is
                // left without its payment row. The screen is then reset and the error shown.
                if (!blnResult) {
                    transactionObj.delete(transactionNumber);
                    if (typeOfSale != -1) {
                        ((JFrameExchangeSale) parent).NewSale();
                        ((JFrameExchangeSale) parent).setEnabled(true);
                    } else {
                        ((JFrameNormalSale) parent).NewSale();
                    }
                    flagOutThread = false;
                    clearOnError(ConstantMessages.POS_DATA_NOT_SAVED_MESSAGE);
                    return false;
                }
                if (typeOfSale != -1) {
                    ((JFrameExchangeSale) parent).NewSale();
                    ((JFrameExchangeSale) parent).setEnabled(true);
                } else {
                    ((JFrameNormalSale) parent).NewSale();
                }
                flagOutThread = false;
                return blnResult;
            } else {
                if (typeOfSale != -1) {
                    if (typeOfSale == 2) {
                        String transactionNumber = "";
                        transactionNumber = ((JFrameExchangeSale) parent).getExchangeTransactionNumber();
                        // A null or blank exchange number skips the delete.
                        if (transactionNumber != null && transactionNumber.trim().length() > 0) {
                            POSTransaction transactionObjexc = new POSTransaction();
                            transactionObjexc.deleteReferenceExcahngeNumber(transactionNumber);
                        }
                    }
                    ((JFrameExchangeSale) parent).NewSale();
                    ((JFrameExchangeSale) parent).setEnabled(true);
                } else {
                    ((JFrameNormalSale) parent).NewSale();
                }
                flagOutThread = false;
                // The error is suppressed while the CRM builder flag is set. The flag is cleared
                // right after, so it affects only one call.
                if (!TransactionFactory.getInstance().getIsCRMBuilder())
                    clearOnError(ConstantMessages.POS_DATA_NOT_SAVED_MESSAGE);
                TransactionFactory.getInstance().setIsCRMBuilder(false);
                return false;
            }
        } catch (Exception e) {
            _logger.error(e.getMessage(), e);
        }
        return blnResult;
    }
    
    // Cancel button: resets the card reader and returns to the calling screen.
    private void jButtonCancelActionPerformed(ActionEvent evt) {
        closeThread();
        try {
            JFrameExchangeSale parent = (JFrameExchangeSale) this.parent;
            parent.creditCardPay = false;
            if (lSerialPort != null) {
                _logger.info("Serial Port Name at Cancel Event: "+ lSerialPort);
                // The port name is fixed as "COM3". lSerialPort only decides whether the reset is
                // sent; its value is never used to open the port. The open call waits up to 50 ms
                // for ownership.
                CommPortIdentifier port = CommPortIdentifier.getPortIdentifier("COM3");
                SerialPort serialPort = (SerialPort) port.open("COM3", 50);
                _logger.info("New Serial Port Name at Cancel Event: "+ lSerialPort);
                serialPort.setSerialPortParams(9600, SerialPort.DATABITS_8, SerialPort.STOPBITS_1, SerialPort.PARITY_NONE);
                serialPort.setFlowControlMode(SerialPort.FLOWCONTROL_NONE);
                OutputStream out = serialPort.getOutputStream();
                _logger.info("OutputStream object : " + out);
                // This byte sequence is written once, and then the stream and port are closed so
                // the port is free for the next open. Any exception is only printed, and the
                // cancel flow continues.
                byte[] DLEEOT7 = {16, 4, 7};
                out.write(DLEEOT7);
                out.flush();
                out.close();
                serialPort.close();
            } else {
                _logger.info("No Serial Port is defined");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Clearing these flags lets the split tender screen accept a new check, gift or credit
        // submission.
        if (previous != null && previous.getClass().equals(JFrameMultiSplitTender.class)) {
            previous.checksubmitFlag = false;
            previous.giftsubmitFlag = false;
            previous.creditsubmitFlag = false;
        }
        // When the session has timed out, the user goes to the login screen instead of back to the
        // sale screen.
        if (!UserManagement.getInstance().sessionTimedout()) {
            if (typeMultipleSplit != null && typeMultipleSplit.equalsIgnoreCase("MultipleSplit")) {
                previous.setVisible(true);
                previous.setWindowFull(graphicsDevice);
                ((JFrameMultiSplitTender) previous).setAmount();
                dispose();
                ((JFrameExchangeSale) this.parent).deleteSplitFee();
            } else {
                ((JFrameParent) this.parent).submitFlag = false;
                this.parent.setVisible(true);
                this.parent.setWindowFull(graphicsDevice);
                if (typeOfSale != -1) {
                    ((JFrameExchangeSale) this.parent).deleteDonationItem();
                    ((JFrameExchangeSale) this.parent).setCustomFocus();
                    ((JFrameExchangeSale) this.parent).setEnabled(true);
                } else {
                    ((JFrameNormalSale) this.parent).setCustomFocus();
                    ((JFrameNormalSale) this.parent).setEnabled(true);
                }
                dispose();
                ((JFrameExchangeSale) this.parent).deleteFee();
                ((JFrameExchangeSale) this.parent).removeEdgeFee();
            }
            // Runs for both the split and non-split returns, but not after a timeout.
            JFrameExchangeSale.truncateTempPosItemDetails();
        } else {
            UserManagement.getInstance().reLoginScreen();
            dispose();
        }
        ((JFrameExchangeSale) this.parent).creditCardCount = 0;
    }

    /**
     * Same port reset and return path as the cancel button. It does not remove fees or donation
     * items and does not reset creditCardPay or creditCardCount.
     */
    private void tsysVoidActionPerformed() {
        closeThread();
        try {
            if (lSerialPort != null) {
                _logger.info("Serial Port Name at Cancel Event: "+ lSerialPort);
                CommPortIdentifier port = CommPortIdentifier.getPortIdentifier("COM3");
                SerialPort serialPort = (SerialPort) port.open("COM3", 50);
                _logger.info("New Serial Port Name at Cancel Event: "+ lSerialPort);
                serialPort.setSerialPortParams(9600, SerialPort.DATABITS_8, SerialPort.STOPBITS_1, SerialPort.PARITY_NONE);
                serialPort.setFlowControlMode(SerialPort.FLOWCONTROL_NONE);
                OutputStream out = serialPort.getOutputStream();
                _logger.info("OutputStream object : " + out);
                byte[] DLEEOT7 = {16, 4, 7};
                out.write(DLEEOT7);
                out.flush();
                out.close();
                serialPort.close();
            } else {
                _logger.info("No Serial Port is defined");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (previous != null && previous.getClass().equals(JFrameMultiSplitTender.class)) {
            previous.checksubmitFlag = false;
            previous.giftsubmitFlag = false;
            previous.creditsubmitFlag = false;
        }
        if (!UserManagement.getInstance().sessionTimedout()) {
            if (typeMultipleSplit != null && typeMultipleSplit.equalsIgnoreCase("MultipleSplit")) {
                previous.setVisible(true);
                previous.setWindowFull(graphicsDevice);
                ((JFrameMultiSplitTender) previous).setAmount();
                dispose();
            } else {
                ((JFrameParent) parent).submitFlag = false;
                parent.setVisible(true);
                parent.setWindowFull(graphicsDevice);
                if (typeOfSale != -1) {
                    ((JFrameExchangeSale) parent).setCustomFocus();
                    ((JFrameExchangeSale) parent).setEnabled(true);
                } else {
                    ((JFrameNormalSale) parent).setCustomFocus();
                    ((JFrameNormalSale) parent).setEnabled(true);
                }
                dispose();
            }
        } else {
            UserManagement.getInstance().reLoginScreen();
            dispose();
        }
    }
    
    /*
     * Checks whether the swiped card's issuer is accepted.
     */
    public boolean isSupportedCardType(String pIssuer, boolean[] pCards) {
        boolean pFlag = false;
        if (pIssuer != null && pIssuer.trim().length() > 0 && !pIssuer.trim().equalsIgnoreCase("UnKn") && pCards != null && pCards.length == 10) {
            pIssuer = pIssuer.trim();
            if (pIssuer.equalsIgnoreCase("VISA")) {
                return pCards[0];
            } else if (pIssuer.equalsIgnoreCase("MC")) {
                return pCards[1];
            } else if (pIssuer.equalsIgnoreCase("AMEX")) {
                return pCards[2];
            } else if (pIssuer.equalsIgnoreCase("DISC")) {
                return pCards[3];
            } else if (pIssuer.equalsIgnoreCase("DCCB")) {
                return pCards[4];
            } else if (pIssuer.equalsIgnoreCase("CBLN")) {
                return pCards[5];
            } else if (pIssuer.equalsIgnoreCase("JAL")) {
                return pCards[6];
            } else if (pIssuer.equalsIgnoreCase("ENROUTE")) {
                return pCards[7];
            } else if (pIssuer.equalsIgnoreCase("JCB")) {
                return pCards[8];
            } else {
                return pFlag;
            }
        }
        return pFlag;
    }
    
    public void setCouponValue(double couponValue) {
        mCouponValue = couponValue;
    }

    private void jButtonjButtonSupportActionPerformed(ActionEvent evt) {
        if (Miscellaneous.isLiveSupportAvailable()) {
            this.setAlwaysOnTop(false);
            SupportTypeSelection lSupportTypeSelection = new SupportTypeSelection();
            lSupportTypeSelection.setVisible(false);
        }
    }

    /**
     * Runs the parent's disposal steps before disposing this window. The method is final, so
     * subclasses cannot skip either step.
     */
    @Override
    public final void disposeFrame() {
        super.disposeFrame();
        this.dispose();
    }
    
    /**
     * Returns a 10-slot array. Unfilled slots stay null, and more than 10 parsed values throw
     * ArrayIndexOutOfBoundsException.
     */
    public String[] getCardInfo() {
        cCardProcess = new CreditCard();
        String[] strCreditCardInfo = new String[10];
        try{
            // A failure here is ignored, and lTempCard keeps its previous value.
            lTempCard= new DebitCard(strTmp);
        }catch(Exception ex){

        }
        Vector vv = cCardProcess.processCardData(strTmp);
        Iterator it = vv.iterator();
        int i = 0;
        while (it.hasNext()) {
            strCreditCardInfo[i] = it.next().toString();
            i++;
        }
        return strCreditCardInfo;
    }
    
    /**
     * Returns an empty list for a null or blank network, or when the fetch fails.
     */
    private ArrayList getProtocolFromNw(String network) {
        ArrayList lDataList = new ArrayList();
        if (network != null && network.trim().length() > 0) {
            network = network.trim();
            BulkDBOperations bulk = new BulkDBOperations();
            BulkDBOperationsTableHandler bulkTbHandler = new BulkDBOperationsTableHandler();
            bulkTbHandler.setCollector(bulk);
            String query = null;
            // escape backslashes and quotes so the value stays inside the SQL literal
            String safeNetwork = network.replace("\\", "\\\\").replace("'", "''");
            query = "SELECT w.whitelistid,w.gw_protocol FROM whitelist w WHERE w.network='" + safeNetwork + "'";
            if (query != null && query.trim().length() > 0) {
                bulk.setBulkFetch(query);
                if (bulkTbHandler.fetch(true)) {
                    lDataList = bulk.getList();
                }
            }
        }
        return lDataList;
    }
    
    /**
     * Blank or unparsable discount text sets the coupon to 0.0. " 5.50 " is trimmed and gives 5.5.
     */
    public void getTransLevelCouponForCredit(JFrameExchangeSale parent) {
        if (parent.getTextFieldFixDiscount().getText() == null || parent.getTextFieldFixDiscount().getText().trim().length() <= 0) {
            setCouponValue(0.0);
        } else {
            try {
                setCouponValue(Double.parseDouble(parent.getTextFieldFixDiscount().getText().trim()));
            } catch (Exception e) {
                setCouponValue(0.0);
            }
        }
    }
    
}
