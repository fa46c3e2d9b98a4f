/*
 * Runs cash, debit and credit tenders on a Payment and records the outcome on it. Cash needs no
 * device: an entered or preset amount that parses as a BigDecimal marks the payment SUCCESS. Debit
 * and credit first build a PaymentProcessor from the whitelist and authrizedotnetsettings tables
 * in getPaymentProcessorDetails and check it with isPaymentConfigured. For a PAX provider they
 * send the sale to the terminal in getPAXResponse, which copies the reply's card and EMV fields
 * onto the same Payment it returns. A null return from a do method means the amount was rejected
 * or nothing was sent to a terminal.
 */
package com.obvenia.pos.transactions;

import com.obvenia.externalinterface.PAXPaymentResponse;
import com.obvenia.externalinterface.PAXProcessor;
import com.obvenia.pos.configuration.PaymentGatewaySelection;
import com.obvenia.pos.databasehandler.BulkDBOperationsTableHandler;
import com.obvenia.pos.databasehandler.TableHandler;
import com.obvenia.pos.transactions.Payment.PaymentStatus;
import com.obvenia.utilities.Constants;
import com.obvenia.utilities.JFrameParent;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Date;
import java.util.Properties;

import javax.swing.JOptionPane;

import org.apache.axis.utils.StringUtils;

public class PaymentService
{
	Properties lProperties = Constants.posConnectionDetails;
	/**
	 * Owner window for every input and message dialog shown by this service.
	 */
	JFrameParent parent;
	
	public PaymentService(JFrameParent parent) {
		this.parent = parent;
	}
	
	/**
	 * With promptAmount set, payment and its amount must be non-null because the dialog is
	 * prefilled from them. On an empty, cancelled or non-numeric entry the payment is marked FAIL
	 * with a zero response amount, but null is returned.
	 */
	public Payment doCash(Payment payment,boolean promptAmount) 
	{
		// Starts from the payment's own amount, so without a prompt the preset amount is the one
		// that gets validated.
		String amount = null;
		if ( payment!= null && payment.getAmount()!= null) {
			amount = String.valueOf(payment.getAmount());
		}
		
		if( promptAmount){
			// The typed text replaces the preset amount completely.
			amount = (String) JOptionPane.showInputDialog(parent, "", "Enter the amount", JOptionPane.QUESTION_MESSAGE,null, null, payment.getAmount().toString());
		}
		
		// Text must parse as a BigDecimal; "12.50" becomes 12.50, and other text fails the payment.
		if(!StringUtils.isEmpty(amount) && isValidAmount(amount)){
			// Only the response amount takes the entered value; the requested amount keeps
			// whatever it held before.
			payment.setResponseAmount(new BigDecimal(amount));
			payment.setStatus(PaymentStatus.SUCCESS);
			payment.setPaymentResponse(PaymentStatus.SUCCESS.name());
			// The timestamp comes from the central PosTables handler, not from the local clock
			// used in getPAXResponse.
			TableHandler tb = TableHandler.getInstance(TableHandler.JNDI_CENTRAL,"PosTables");
			payment.setDate(tb.getUnixTimeStamp(""));
			return payment;
		}else{
			payment.setResponseAmount(BigDecimal.ZERO);
			payment.setStatus(PaymentStatus.FAIL);
			return null;
		}
	}

	/**
	 * Optionally prompts for the amount, then sends the payment to a PAX terminal with mode 2.
	 * Returns null on a blank, cancelled or non-numeric entry, when no gateway URL is configured,
	 * or when the provider is not PAX; otherwise the returned payment carries SUCCESS or FAIL.
	 */
	public Payment doDebit(Payment payment,boolean promptAmount) 
	{
		// The lookup runs before the prompt, so the database is read even if the cashier then
		// cancels.
		PaymentProcessor paymentProcessor = getPaymentProcessorDetails();

		String amount = null;
		if ( payment!= null && payment.getAmount()!= null) {
			amount = String.valueOf(payment.getAmount());
		}

		if( promptAmount){
			amount = (String) JOptionPane.showInputDialog(this.parent, "", "Enter the amount", JOptionPane.QUESTION_MESSAGE,null, null, payment.getAmount().toString());

			if(StringUtils.isEmpty(amount)){
				return null;
			}

			try {
				// Unlike doCash, the entry overwrites the requested amount, because getPAXResponse
				// sends payment.getAmount() to the terminal.
				payment.setAmount(new BigDecimal(amount));
			} catch (NumberFormatException e) {
				return null;
			}
		}

		if(isPaymentConfigured(paymentProcessor)){
			if (paymentProcessor.getPaymentPorcessorProvider().equals(PaymentPorcessorProvider.PAX)) {
				new PAXProcessor();
				// Debit goes to the terminal with mode 2; doCredit uses mode 1.
				int paxPayMode = 2;
				if (payment.getPayMode().equals(PayMode.DEBIT))
					paxPayMode = 2;
				payment = getPAXResponse(paxPayMode,payment,paymentProcessor);
				return payment;
			}
		}else{
			// Shown both when no processor row exists and when its URL is empty.
			JOptionPane.showMessageDialog(this.parent, "Please configure the PAX IP Address");
		}

		return null;
	}
	
	/**
	 * Follows the same flow as doDebit, including its null returns, but calls the terminal with
	 * mode 1.
	 */
	public Payment doCredit(Payment payment,boolean promptAmount) 
	{
		PaymentProcessor paymentProcessor = getPaymentProcessorDetails();

		String amount = null;
		if ( payment!= null && payment.getAmount()!= null) {
			amount = String.valueOf(payment.getAmount());
		}

		if( promptAmount){
			amount = (String) JOptionPane.showInputDialog(this.parent, "", "Enter the amount", JOptionPane.QUESTION_MESSAGE,null, null, payment.getAmount().toString());

			if(StringUtils.isEmpty(amount)){
				return null;
			}

			try {
				payment.setAmount(new BigDecimal(amount));
			} catch (NumberFormatException e) {
				return null;
			}
		}

		if(isPaymentConfigured(paymentProcessor)){
			if (paymentProcessor.getPaymentPorcessorProvider().equals(PaymentPorcessorProvider.PAX)) {
				int paxPayMode = 1;
				if (payment.getPayMode().equals(PayMode.CREDIT))
					paxPayMode = 1;
				payment = getPAXResponse(paxPayMode, payment, paymentProcessor);
				return payment;
			}
		}else{
			JOptionPane.showMessageDialog(this.parent, "Please configure the PAX IP Address");
		}

		return null;
	}
	
	/**
	 * Builds a PaymentProcessor from the first whitelist row whose network equals the
	 * payment.gateway property. The row's gw_protocol, trimmed and compared without case, picks
	 * the provider: PAYGISTIX sets only the provider, while PAX and VELOCITY also read the Url
	 * stored for that whitelistid. Returns null when no row matches; a row with any other or a
	 * blank protocol gives a processor with no provider and no URL.
	 */
	public PaymentProcessor getPaymentProcessorDetails(){

		String paymentgateway=Constants.posConnectionDetails.getProperty("payment.gateway");
		BulkDBOperationsTableHandler bulkDBOperationsTableHandler=new BulkDBOperationsTableHandler();
		String sql ="SELECT w.whitelistid,w.gw_protocol FROM whitelist w WHERE w.network = '"+ paymentgateway+"'";
		ArrayList<String[]> paymentDataArray=bulkDBOperationsTableHandler.executeQuery(sql);
		
		if(paymentDataArray!=null && paymentDataArray . size() >  0){
			PaymentProcessor paymentProcessor = new PaymentProcessor(); 
			String[] paymentData=paymentDataArray.get(0);
			if(paymentData[1]!=null && paymentData[1].trim().length()>0 && paymentData[1].trim().equalsIgnoreCase(PaymentGatewaySelection.PAYGISTIX)){
				paymentProcessor.setPaymentPorcessorProvider(PaymentPorcessorProvider.PAYGISTIX);
			}
			if(paymentData[1]!=null && paymentData[1].trim().length()>0 && (paymentData[1].trim().equalsIgnoreCase("PAX") 
					|| paymentData[1].trim().equalsIgnoreCase("VELOCITY"))){
				String queryforUrl = "select a.Url, a.TipAdjustment from authrizedotnetsettings a where a.whitelistID = '" + paymentData[0] + "'";
				ArrayList<String[]> urlList=bulkDBOperationsTableHandler.executeQuery(queryforUrl);
				if(urlList!=null && urlList . size() >  0){
					String[] urlData = (String[]) urlList.get(0);
					if( urlData[0] != null && urlData[0].trim().length()>0){
						String ip = urlData[0].replace("http://","");
						ip = ip.replace("?","");
						if(paymentData[1].trim().equalsIgnoreCase("VELOCITY")){
							paymentProcessor.setPaymentPorcessorProvider(PaymentPorcessorProvider.VELOCITY);
							paymentProcessor.setURL(ip);
						}else if(paymentData[1].trim().equalsIgnoreCase("PAX")){
							paymentProcessor.setURL(ip);
							paymentProcessor.setPaymentPorcessorProvider(PaymentPorcessorProvider.PAX);
							// Only PAX reads TipAdjustment; Boolean.parseBoolean turns any text
							// other than "true", in any case, into false.
							if( urlData[1] != null && urlData[1].trim().length()>0)
								paymentProcessor.setPromptTip(Boolean.parseBoolean(urlData[1]));
						}
					}
				}
			}
			
			return paymentProcessor;
		}
		
		return null;
	
	}

	/**
	 * Sends the transaction type, amount, tip, transaction number and terminal address to the PAX
	 * terminal, then copies the reply onto the given payment, which is also the object returned.
	 */
	Payment getPAXResponse(Integer paxPayMode, Payment payment, PaymentProcessor paymentProcessor) {
		PAXProcessor paxProcessor = new PAXProcessor();
		PAXPaymentResponse response = paxProcessor.getResponseFromPax(paxPayMode, payment.getTransactionType().name(), String.valueOf(payment.getAmount()), 
				String.valueOf(payment.getTipAmount()), payment.getTransactionNumber(), paymentProcessor.getURL());
		// Without an answer from the terminal the payment fails.
		if (response == null) {
			payment.setStatus(PaymentStatus.FAIL);
			payment.setPaymentResponse("No answer from the PAX terminal");
			return payment;
		}
		int responseResult = response.result;
		payment.setPaymentResponse(response.respMSG);
		payment.setPnRef(response.PNRef);
		payment.setAuthCode(response.authCode);
		payment.setCardLastFourDigits(response.cardLastFourDigits);
		payment.setCardtype(response.cardType);
		// A missing amount, or a missing or blank tip, in the reply becomes zero.
		payment.setResponseAmount(response.amount != null ? new BigDecimal(response.amount):BigDecimal.ZERO);
		payment.setResponseTipAmount(response.tipAmount != null && response.tipAmount.trim().length() > 0 ? new BigDecimal(response.tipAmount) : BigDecimal.ZERO);
		// Each EMV field falls back to an empty string when it is missing or blank, so callers
		// always read non-null values.
		payment.setEmvAPPLAB(null != response.appLabel && !response.appLabel.trim().isEmpty() ? response.appLabel : "");
		payment.setEmvAID(null != response.appIdentifier && !response.appIdentifier.trim().isEmpty() ? response.appIdentifier : "");
		// The EMV method and the entry mode are both filled from the reply's entryMode.
		payment.setEmvMethod(null != response.entryMode && !response.entryMode.trim().isEmpty() ? response.entryMode : "");
		payment.setAppCryptogramType(null != response.appCryptogramType && !response.appCryptogramType.trim().isEmpty() ? response.appCryptogramType : "");
		payment.setAppCryptogram(null != response.appCryptogram && !response.appCryptogram.trim().isEmpty() ? response.appCryptogram : "");
		payment.setEntryMode(null != response.entryMode && !response.entryMode.trim().isEmpty() ? response.entryMode : "");
		payment.setEmvTVR(null != response.tvr && !response.tvr.trim().isEmpty() ? response.tvr : "");
		payment.setEmvCVM(null != response.cvm && !response.cvm.trim().isEmpty() ? response.cvm : "");

		// Result 0 is the only success code. On success the date is stored in Unix seconds, for
		// example 1700000000123 ms / 1000 = 1700000000.
		if(response.result == 0 ){
			payment.setDate(new Date().getTime()/1000);
			payment.setStatus(PaymentStatus.SUCCESS);
		}else{
			// On failure the date stays unset and the status becomes FAIL.
			payment.setStatus(PaymentStatus.FAIL);
			payment.setPaymentResponse(response.respMSG);
		}
		return payment;
	}

	/**
	 * Accepts any text BigDecimal can parse, including "-5" and "1E2". A null string throws
	 * NullPointerException instead of returning false, so callers test for emptiness first.
	 */
	private boolean isValidAmount(String amount)
	{
		try {
			new BigDecimal(amount);
			return true;
		} catch(NumberFormatException e) {
			return false;
		}
	}

	/**
	 * A processor counts as configured once it has a non-empty URL; the provider itself is not
	 * checked here.
	 */
	public boolean isPaymentConfigured(PaymentProcessor paymentProcessor) {

		if(paymentProcessor == null) {
			return false;
		}

		if(StringUtils.isEmpty(paymentProcessor.getURL())) {
			return false;
		}

		return true;

	}
}
