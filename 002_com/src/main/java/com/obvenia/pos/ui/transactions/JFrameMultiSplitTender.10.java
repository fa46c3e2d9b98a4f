package com.obvenia.pos.ui.transactions;
import com.obvenia.externalinterface.PAXPaymentResponse;
import com.obvenia.externalinterface.VelocityPaymentResponse;
import com.obvenia.pos.configuration.Store;
import com.obvenia.pos.ui.constants.ConstantMessages;
import com.obvenia.pos.ui.pccharge.JFrameCreditCardSale;
import com.obvenia.pos.ui.pccharge.JFrameDebitCardSale;
import com.obvenia.pos.ui.transactions.action.DwollaTransaction;
import com.obvenia.utilities.JFrameParent;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.logging.Level;
import javax.swing.JOptionPane;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Finishes one leg of a split tender once a card payment has come back. It copies the result into
 * static fields of JFrameExchangeSale and then runs the process action of the parent card-sale
 * frame.
 */
public class JFrameMultiSplitTender extends JFrameParent {

	private static final Logger _logger = LoggerFactory
			.getLogger(DwollaTransaction.class);
	public JFrameParent parent = null;
	public Store storeObj = null;
	boolean refundFlag = false;
	private boolean isSplitTransSuccess = false;
	public static boolean DeleteFeeFlag = false;



	/**
	 * A null paxResponse does nothing and leaves isSplitTransSuccess unchanged. For "credit" the
	 * parent must be a JFrameCreditCardSale, and for "debit" or "EBT" a JFrameDebitCardSale; any
	 * other parent throws ClassCastException.
	 */
	public void processAfterSelectingPAX(String type, String amount, String refNumber,
			JFrameParent parent, PAXPaymentResponse paxResponse) throws InterruptedException {
		if(paxResponse != null){
				JFrameExchangeSale.authCode = paxResponse.authCode;
				JFrameExchangeSale.pnRef = paxResponse.PNRef;
				JFrameExchangeSale.lastFour = paxResponse.cardLastFourDigits;
				JFrameExchangeSale.srcCardHolderName = paxResponse.cardHolderName;
				JFrameExchangeSale.cardTypeFromPagystixResponse = paxResponse.cardType;
				// Null or whitespace-only EMV values are stored as "" rather than null.
				JFrameExchangeSale.emvAPPLAB = (null != paxResponse.appLabel && paxResponse.appLabel.trim().length()!=0) ? paxResponse.appLabel : "" ;
				JFrameExchangeSale.emvAID = (null != paxResponse.appIdentifier && paxResponse.appIdentifier.trim().length()!=0) ? paxResponse.appIdentifier : "";
				JFrameExchangeSale.emvMethod = (null != paxResponse.entryMode && paxResponse.entryMode.trim().length()!=0) ? paxResponse.entryMode : "";
				JFrameExchangeSale.appCryptogramType = (null != paxResponse.appCryptogramType && paxResponse.appCryptogramType.trim().length()!=0) ? paxResponse.appCryptogramType : "";
				JFrameExchangeSale.appCryptogram = (null != paxResponse.appCryptogram && paxResponse.appCryptogram.trim().length()!=0) ? paxResponse.appCryptogram : "";
				JFrameExchangeSale.entryMode = (null !=paxResponse.entryMode && paxResponse.entryMode.trim().length()!=0)? paxResponse.entryMode : "";
				JFrameExchangeSale.emvTVR = null !=paxResponse.tvr && paxResponse.tvr.trim().length()!=0 ? paxResponse.tvr : "";
				JFrameExchangeSale.emvCVM = null !=paxResponse.cvm && paxResponse.cvm.trim().length()!=0 ? paxResponse.cvm : "";
				JFrameExchangeSale.payCustomerId = JFrameExchangeSale.customerId;
				JFrameExchangeSale.tipAmount = paxResponse.tipAmount;

				// This must come after lastFour is set. For example, type "credit" with last four
				// "1234" gives the keys "CREDIT-1234-BALANCE1" and "CREDIT-1234-BALANCE2".
				String cardBalanceKey= (type.toUpperCase() + "-" + JFrameExchangeSale.lastFour);
				
				JFrameExchangeSale.cardBalance.put( cardBalanceKey+ "-BALANCE1",paxResponse.balance1);
				JFrameExchangeSale.cardBalance.put( cardBalanceKey+ "-BALANCE2",paxResponse.balance2);
				// The static fields and flagPreventVerif are set before
				// jButtonProcessActionPerformed, so they are already in place when the parent's
				// process action runs.
				if (type.equalsIgnoreCase("credit")) {
					
					((JFrameCreditCardSale) parent).jTextFieldCreditCardNumber.setText(paxResponse.cardLastFourDigits);
					((JFrameCreditCardSale) parent).jTextFieldCardHolderFirstName.setText(paxResponse.cardHolderName);// set name value
					((JFrameCreditCardSale) parent).flagPreventVerif = true;
					((JFrameCreditCardSale) parent).jButtonProcessActionPerformed(null);
										
					// A null tip is skipped, but a tip string that is not numeric throws
					// NumberFormatException out of this method.
					if((paxResponse.tipAmount != null)&&(Double.parseDouble(paxResponse.tipAmount)>0)){
						((JFrameCreditCardSale) parent).tipAmount = Double.parseDouble(paxResponse.tipAmount);
					}
					
				} else if (type.equalsIgnoreCase("debit")) {
					((JFrameDebitCardSale) parent).flagPreventVerif = true;
					((JFrameDebitCardSale) parent).setName(paxResponse.cardHolderName);// set name value
					((JFrameDebitCardSale) parent).setDebitCardNumber(paxResponse.cardLastFourDigits);
					((JFrameDebitCardSale) parent).jButtonProcessActionPerformed(null);
				}else if(type.equalsIgnoreCase("EBT")) {
					((JFrameDebitCardSale) parent).flagPreventVerif = true;
					((JFrameDebitCardSale) parent).setName(paxResponse.cardHolderName);// set name value
					((JFrameDebitCardSale) parent).setDebitCardNumber(paxResponse.cardLastFourDigits);
					((JFrameDebitCardSale) parent).jButtonProcessActionPerformed(null);
				}
				// Set for every non-null response, even when type matches none of the branches
				// above.
				isSplitTransSuccess = true;
			_logger.info("split tranaction status" + isSplitTransSuccess);
		}
	}
	
	
	/**
	 * Works like processAfterSelectingPAX but copies fewer fields. Only "credit" and "debit" drive
	 * the parent frame, so an "EBT" type just fills the static fields.
	 */
	public void processAfterSelectingVelocity(String type, String amount, String refNumber,
			JFrameParent parent, VelocityPaymentResponse response) throws InterruptedException {
		if(response != null){
				JFrameExchangeSale.authCode = response.authCode;
				JFrameExchangeSale.pnRef = response.PNRef;
				JFrameExchangeSale.lastFour = response.cardLastFourDigits;
				JFrameExchangeSale.srcCardHolderName = response.cardHolderName;
				JFrameExchangeSale.cardTypeFromPagystixResponse = response.cardType;
				JFrameExchangeSale.emvAPPLAB = (null != response.appLabel && response.appLabel.trim().length()!=0) ? response.appLabel : "" ;
				JFrameExchangeSale.emvAID = (null != response.appIdentifier && response.appIdentifier.trim().length()!=0) ? response.appIdentifier : "";
				JFrameExchangeSale.emvMethod = (null != response.entryMode && response.entryMode.trim().length()!=0) ? response.entryMode : "";
				JFrameExchangeSale.appCryptogram = (null != response.appCryptogram && response.appCryptogram.trim().length()!=0) ? response.appCryptogram : "";
				JFrameExchangeSale.entryMode = (null !=response.entryMode && response.entryMode.trim().length()!=0)? response.entryMode : "";
				JFrameExchangeSale.payCustomerId = JFrameExchangeSale.customerId;
				if (type.equalsIgnoreCase("credit")) {
					((JFrameCreditCardSale) parent).jTextFieldCardHolderFirstName.setText(response.cardHolderName);// set name value
					((JFrameCreditCardSale) parent).flagPreventVerif = true;
					((JFrameCreditCardSale) parent).jButtonProcessActionPerformed(null);
					
								
				} else if (type.equalsIgnoreCase("debit")) {
					((JFrameDebitCardSale) parent).flagPreventVerif = true;
					((JFrameDebitCardSale) parent).setName(response.cardHolderName);// set name value
					((JFrameDebitCardSale) parent).jButtonProcessActionPerformed(null);
				}
				isSplitTransSuccess = true;
			_logger.info("split tranaction status" + isSplitTransSuccess);
		}
	}
	
	
	/**
	 * Sends the sale or refund through the gateway URL from the store settings. It then waits for
	 * result.txt in the working directory and reads it as name=value pairs joined by '&'.
	 */
	public void processAfterSelecting(String type, String amount, String refNumber,
			JFrameParent parent,String cardNumber) throws InterruptedException {
		_logger
		.info("In JFrameMultiSplitTender inside processAfterSelecting method with parameters type,amount,refNumber,parent,cardNumber");
		storeObj.getADNSettings();
		String username = storeObj.getLoginName();
		String password = storeObj.getTransactionKey();
		String gatewayurl = storeObj.getUrl();
		String paygisticUrl ="";
		BufferedReader br = null;
		String paygisticResponse = "";
		String readline = "";
		String[] values;
		String key="";
		String value="";
		HashMap<String, String> finalresponse = new HashMap<String, String>();
		File responsefile =null;
		boolean exist = false;
		// Any existing file is deleted first, so the wait loop below cannot pick up a reply left
		// over from an earlier leg.
		String RESPONSE_FILEPAH = System.getProperty("user.dir") + "/result.txt";
		File targetFile = new File(RESPONSE_FILEPAH);
		if (targetFile.exists()) {
			_logger.info("Deleting target file ->" + targetFile.exists());
		targetFile.delete();
		}
		// A null or blank gateway URL sends nothing and shows VERIFY_CONFIG instead.
		if(gatewayurl!=null && gatewayurl.trim().length()>0){
		try {
		// refundFlag selects the refund endpoints. PNRef is appended only on refunds and only when
		// refNumber is non-null. A type other than credit, debit or EBT leaves paygisticUrl as "".
		if(type.equalsIgnoreCase("credit") && refundFlag){
			// Only FileName is URL-encoded, because it is a filesystem path. The other values are
			// concatenated as they are.
			paygisticUrl = gatewayurl+"/credit/?Username="+username+"&Password="+password+"&Amount="+amount+"&FileName="+URLEncoder.encode(RESPONSE_FILEPAH, "UTF-8");
			if(refNumber!=null){	
				paygisticUrl = paygisticUrl+"&PNRef="+refNumber;
			}
		}else if(type.equalsIgnoreCase("credit")){
			paygisticUrl = gatewayurl+"/sale/?Username="+username+"&Password="+password+"&Amount="+amount+"&FileName="+URLEncoder.encode(RESPONSE_FILEPAH, "UTF-8");	
		}
		else if(type.equalsIgnoreCase("debit") && refundFlag){
			paygisticUrl = gatewayurl+"/DebitCardCredit/?Username="+username+"&Password="+password+"&Amount="+amount+"&FileName="+URLEncoder.encode(RESPONSE_FILEPAH, "UTF-8");
			if(refNumber!=null){	
				paygisticUrl = paygisticUrl+"&PNRef="+refNumber;
			}
		}else if(type.equalsIgnoreCase("debit")){
			paygisticUrl = gatewayurl+"/sale/?Username="+username+"&Password="+password+"&creditordebit=debit"+"&Amount="+amount+"&FileName="+URLEncoder.encode(RESPONSE_FILEPAH, "UTF-8");
		}
		else if(type.equalsIgnoreCase("EBT") && refundFlag){
			paygisticUrl = gatewayurl+"/credit/?TenderType=EBT"+"&Username="+username+"&Password="+password+"&Amount="+amount+"&FileName="+URLEncoder.encode(RESPONSE_FILEPAH, "UTF-8");
			if(refNumber!=null){	
				paygisticUrl = paygisticUrl+"&PNRef="+refNumber;
			}
		}else if(type.equalsIgnoreCase("EBT")){
			paygisticUrl = gatewayurl+"/sale/?TenderType=EBT"+"&Username="+username+"&Password="+password+"&creditordebit=debit"+"&Amount="+amount+"&FileName="+URLEncoder.encode(RESPONSE_FILEPAH, "UTF-8");
		}
		JFrameExchangeSale jfes = new JFrameExchangeSale();
		jfes.openPopUpToSendrequestToTermainal();
		_logger.info("gateway url ->" + gatewayurl);
		new JFrameBrowserRequest(paygisticUrl.toString());
		}catch(Exception ex){
			java.util.logging.Logger.getLogger(JFrameMultiSplitTender.class.getName()).log(Level.INFO, null, ex);
		}
		// The wait and the parsing happen only when the browser request reported a connection.
		if( JFrameBrowserRequest.connectionStatus){
		_logger.info("JFrameBrowserRequest.connectionStatus status :"+JFrameBrowserRequest.connectionStatus);
		// wait until the response file has been written
		while(!exist){
			if(targetFile.exists()){
				// The pause after the file appears gives the writer time to finish before the file
				// is read.
				Thread.sleep(300);
				exist = true;
			}
		}
		try{
		responsefile = new File(RESPONSE_FILEPAH);
		br = new BufferedReader(new FileReader(RESPONSE_FILEPAH));
		while ((readline = br.readLine()) != null) {
			paygisticResponse = paygisticResponse + readline;
		}
		
		_logger.info("paygistic Response is: " + paygisticResponse);
		if(paygisticResponse!=null && paygisticResponse.trim().length()>0){
		// For example, "Status=0&Last4=1234&Name=" gives {Status=0, Last4=1234, Name=""}. A pair
		// with no '=' is dropped. Only the text between the first and second '=' is kept, so
		// "Msg=a=b" stores "a".
		String[] result = paygisticResponse.split("&");
		for(String nameValue : result){
		if(nameValue != null){
		values = nameValue.split("=");
		if(values!=null && values.length>=2){
			key = values[0];
			if(values[1]!=null && values[1].trim().length()>0){
			value = values[1];
			}
			else{
			value = "";
			}
			finalresponse.put(key,value);
			_logger.info("paygistic Response storing in hash map :"+finalresponse.put(key, value));
			}
		}
		}
		}
		// Only a Status of exactly "0" counts as approved. Anything else, including a missing
		// Status, goes to the error branch.
		if(finalresponse!=null && !finalresponse.isEmpty()
				&& finalresponse.get("Status")!= null && finalresponse.get("Status").equals("0")) {
		_logger.info("paygistic Response and status is"+finalresponse +" and "+finalresponse.get("Status"));
		JFrameExchangeSale.authCode = finalresponse.get("AuthCode");
		JFrameExchangeSale.pnRef = finalresponse.get("PNRef");
		JFrameExchangeSale.lastFour = finalresponse.get("Last4");
		JFrameExchangeSale.cardTypeFromPagystixResponse = finalresponse.get("CardType");
		isSplitTransSuccess = true;
		_logger.info("split tranaction status"+isSplitTransSuccess);
		if(type.equalsIgnoreCase("credit")){
			((JFrameCreditCardSale)parent).flagPreventVerif = true;
			// When the reply has no Last4, the cardNumber passed in is shown instead.
			if(finalresponse.get("Last4")!=null && finalresponse.get("Last4").trim().length()>0){
			((JFrameCreditCardSale)parent).jTextFieldCreditCardNumber.setText(finalresponse.get("Last4"));
			}
			else{
			((JFrameCreditCardSale)parent).jTextFieldCreditCardNumber.setText(cardNumber);
			}
			((JFrameCreditCardSale)parent).jTextFieldCardHolderFirstName.setText(finalresponse.get("Name"));//set name value
			((JFrameCreditCardSale)parent).jButtonProcessActionPerformed(null);
			
			}else if(type.equalsIgnoreCase("EBT")){
				((JFrameDebitCardSale) parent).flagPreventVerif = true;
				((JFrameDebitCardSale) parent).setName(finalresponse.get("Name"));//set name value
				if(finalresponse.get("Last4")!=null && finalresponse.get("Last4").trim().length()>0){
				((JFrameDebitCardSale) parent).setDebitCardNumber(finalresponse.get("Last4"));
				}
				else{
				((JFrameDebitCardSale) parent).setDebitCardNumber(cardNumber);
				}
				((JFrameDebitCardSale) parent).jButtonProcessActionPerformed(null);
				((JFrameExchangeSale)(((JFrameDebitCardSale) parent).parent)).ebtProcessedAmount = ((JFrameExchangeSale)(((JFrameDebitCardSale) parent).parent)).ebtProcessedAmount + Double.valueOf(finalresponse.get("Amount"));
			}
			else if(type.equalsIgnoreCase("debit")){
			((JFrameDebitCardSale) parent).flagPreventVerif = true;
			((JFrameDebitCardSale) parent).setName(finalresponse.get("Name"));//set name value
			if(finalresponse.get("Last4")!=null && finalresponse.get("Last4").trim().length()>0){
			((JFrameDebitCardSale) parent).setDebitCardNumber(finalresponse.get("Last4"));
			}
			else{
			((JFrameDebitCardSale) parent).setDebitCardNumber(cardNumber);
			}
			((JFrameDebitCardSale) parent).jButtonProcessActionPerformed(null);
		}
		}
		else{
			// A reply without Message throws NullPointerException here, which the catch below
			// turns into POS_DATA_NOT_SAVED_MESSAGE.
			if(finalresponse.get("Message").equalsIgnoreCase("aborted")){
			JOptionPane.showMessageDialog(this,ConstantMessages.TXN_ABORTED, "Error",
					JOptionPane.ERROR_MESSAGE);
			}
			else if(finalresponse.get("Message").equalsIgnoreCase("origPNRRequired")){
			JOptionPane.showMessageDialog(this,ConstantMessages.ORIGINAL_PNR, "Error",
					JOptionPane.ERROR_MESSAGE);
			}
			else{
			JOptionPane.showMessageDialog(this,finalresponse.get("Message"), "Error",
					JOptionPane.ERROR_MESSAGE);	
			}
			// This flag is static, so other frames see it after any reply that was not approved.
			DeleteFeeFlag = true;
		}
		} catch (Exception ex) {
				java.util.logging.Logger.getLogger(JFrameExchangeSale.class.getName()).log(Level.INFO, null, ex);
				JOptionPane.showMessageDialog(this,ConstantMessages.POS_DATA_NOT_SAVED_MESSAGE, "Error",
						JOptionPane.ERROR_MESSAGE);
			} finally {
				if (!finalresponse.isEmpty()) {
					finalresponse = null;
				}
				// The response file is deleted only after the reader is closed. If the reader
				// never opened, the file stays until the delete at the start of the next call.
				if (br != null) {
					try {
						br.close();
						if(responsefile.exists()){
						responsefile.delete();
						}
					} catch (Exception ex) {
						java.util.logging.Logger.getLogger(JFrameExchangeSale.class.getName()).log(Level.INFO, null, ex);
					}
				}
			}
		}
	
	}else{
	JOptionPane.showMessageDialog(JFrameParent.currentFrame,
	ConstantMessages.VERIFY_CONFIG, "Error",
	JOptionPane.ERROR_MESSAGE);
	}

	}
	

}
