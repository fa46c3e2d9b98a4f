/*
 * Runs one tender of a Payment by cash, check, debit, EBT or credit, and closes the card batch,
 * filling the Payment with a status, amounts and card details. Card tenders first resolve a
 * PaymentProcessor from the configured gateway name and two database lookups. They then route by
 * provider, either to the PAX processor through getPAXResponse or to a POSLink request whose
 * response getPaymentFromPosLinkResponse maps back onto the same payment. When a parent frame is
 * set, the amount can be re-entered in an input dialog before processing. Cash only validates the
 * amount, check gathers its details in a modal dialog, and batch close goes only through POSLink.
 */
package com.obvenia.pos.transactions;

import com.pax.poslink.BatchRequest;
import com.pax.poslink.BatchResponse;
import com.pax.poslink.PaymentRequest;
import com.obvenia.externalinterface.PAXBatchCloseResponse;
import com.obvenia.externalinterface.PAXPaymentResponse;
import com.obvenia.externalinterface.PAXProcessor;
import com.obvenia.pos.configuration.PaymentGatewaySelection;
import com.obvenia.pos.configuration.Store;
import com.obvenia.pos.databasehandler.BulkDBOperationsTableHandler;
import com.obvenia.pos.databasehandler.TableHandler;
import com.obvenia.pos.ui.transactions.JpanelCheckInput;
import com.obvenia.utilities.Constants;
import com.obvenia.utilities.JFrameParent;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.io.UnsupportedEncodingException;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.Date;
import java.util.Properties;

import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.xml.bind.JAXBContext;
import javax.xml.bind.JAXBException;
import javax.xml.bind.Unmarshaller;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;
import javax.xml.stream.XMLInputFactory;
import javax.xml.stream.XMLStreamException;
import javax.xml.stream.XMLStreamReader;

import org.apache.axis.utils.StringUtils;

/**
 * Instances hold only the parent frame and the connection properties; each payment call builds its
 * own processor and request objects.
 */
public class PaymentService 

{
	Properties lProperties = Constants.posConnectionDetails;
	/**
	 * When null, amount prompts and the configure message are skipped, but the check dialog is
	 * still shown without an owner.
	 */
	JFrameParent parent;
	public PaymentService(JFrameParent parent)
	{
		this.parent = parent;
	}
	/**
	 * Leaves parent null, so every amount is taken from the payment as given.
	 */
	public PaymentService()
	{
		
	}

	/**
	 * Validates the amount, which may be re-entered in a dialog seeded with the current value, and
	 * on success records it as the response amount with SUCCESS and a timestamp from the central
	 * PosTables handler. On failure the payment is marked FAIL with a zero response amount and
	 * null is returned, so the caller sees null while its payment object carries FAIL.
	 */
	public Payment doCash(Payment payment,boolean promptAmount) {
		
		String amount  = null;
		if(payment != null && payment.getAmount() != null)
		amount  = String.valueOf(payment.getAmount());
		
		if(promptAmount && parent != null)
		amount  = (String)JOptionPane.showInputDialog(parent, 
                "", 
                "Enter the amount",    
                JOptionPane.QUESTION_MESSAGE, 
                null, 
                null, 
                amount);
		
		if(!StringUtils.isEmpty(amount) && isValidAmount(amount))
		{
			 payment.setResponseAmount(new BigDecimal(amount));
			 payment.setStatus(Payment.PaymentStatus.SUCCESS);
			 payment.setPaymentResponse(Payment.PaymentStatus.SUCCESS.name());
			 TableHandler tb = TableHandler.getInstance(TableHandler.JNDI_CENTRAL, "PosTables");
			 payment.setDate(tb.getUnixTimeStamp(""));
			 return payment;
		}
		else
		{
			payment.setResponseAmount(BigDecimal.ZERO);
			payment.setStatus(Payment.PaymentStatus.FAIL);
			return null;
		}
	
	}
	/**
	 * Collects a check tender: it validates the amount, then opens a modal panel for the check
	 * details and copies them back on success. It always returns the payment, with CANCELLED,
	 * FAIL, ABORTED or the status left after the dialog.
	 */
	public Payment doCheck(Payment payment,boolean promptAmount) {
		
		String amount  = null;
		if(payment != null && payment.getAmount() != null)
		amount  = String.valueOf(payment.getAmount());
		
		if(promptAmount && parent != null)
		amount  = (String)JOptionPane.showInputDialog(parent, 
                "", 
                "Enter the amount",    
                JOptionPane.QUESTION_MESSAGE, 
                null, 
                null, 
                amount);
		
		// parseDouble is the gate here: a cancelled dialog leaves amount null, which throws and
		// gives CANCELLED, while an entry such as "12a" or an empty string throws and gives FAIL
		// with "Invalid Amount".
		try {
			Double.parseDouble(amount);
		}catch(Exception e) {
			if(amount != null) {
				payment.setStatus(Payment.PaymentStatus.FAIL);
				payment.setPaymentResponse("Invalid Amount");
			}else {
				payment.setStatus(Payment.PaymentStatus.CANCELLED); 
			}
			return payment;
		}
		if(!StringUtils.isEmpty(amount))
		{
			
			// The window's close button does nothing, so only the panel can close the dialog;
			// setModal before setVisible makes setVisible block until the dialog is hidden, so the
			// checks below run after the cashier finishes.
			JDialog jDialogCheckInput = new JDialog(parent);
			jDialogCheckInput.setDefaultCloseOperation(JDialog.DO_NOTHING_ON_CLOSE);
			jDialogCheckInput.setBounds(0, 0, 530, 580);
			jDialogCheckInput.setTitle("Check Payment");
			JpanelCheckInput checkInput = new JpanelCheckInput();
			jDialogCheckInput.add(checkInput);
			jDialogCheckInput.setAlwaysOnTop(true);
			// The panel is handed this same payment, and its completion flag and its own payment
			// field are read once the dialog returns.
			checkInput.setData(payment,jDialogCheckInput);
			jDialogCheckInput.setModal(true);
			jDialogCheckInput.setVisible(true);
			if(checkInput.isCompleted())
			{
					// Only SUCCESS copies reference, authorization code, holder name and last four
					// digits from the panel's payment and stamps the date in epoch seconds; any
					// other status is returned as it stands.
					if(payment.getStatus().equals(Payment.PaymentStatus.SUCCESS))
					{
						payment.setReferenceNumber(checkInput.payment.getReferenceNumber());
						payment.setAuthCode(checkInput.payment.getAuthCode());
						payment.setCardHolderName(checkInput.payment.getCardHolderName());
						payment.setCardLastFourDigits(checkInput.payment.getCardLastFourDigits());
						payment.setDate(new Date().getTime()/1000);
						payment.setCheckValidated(true);
						return payment;
					}
					else
					{
						return payment;
					}
			}
		}
		// Reached when the panel reports not completed, or when no dialog was shown.
		payment.setStatus(Payment.PaymentStatus.ABORTED);
		return payment;
	}
	/**
	 * Resolves the processor anew from the database on every call.
	 */
	public Payment doDebit(Payment payment,boolean promptAmount) {
		
		PaymentProcessor paymentProcessor = getPaymentProcessorDetails();
		return doDebit(payment,promptAmount,paymentProcessor);
	}
	/**
	 * Charges a debit tender through the configured terminal; a null processor is looked up here.
	 * Returns the updated payment from a PAX or POSLink path, or null when the prompt is rejected,
	 * nothing is configured, or the provider has neither path.
	 */
	public Payment doDebit(Payment payment,boolean promptAmount,PaymentProcessor paymentProcessor) {
		
		if(paymentProcessor == null) {
			paymentProcessor = getPaymentProcessorDetails();
		}
		String amount  = null;
		if(payment != null && payment.getAmount() != null)
			amount  = String.valueOf(payment.getAmount());
		
		if(promptAmount && parent != null)
		{
			amount  = (String)JOptionPane.showInputDialog(parent, 
                "", 
                "Enter the amount",    
                JOptionPane.QUESTION_MESSAGE, 
                null, 
                null, 
                amount);
			// A blank or non-numeric entry returns null before the payment is touched; a valid
			// entry replaces the stored amount, so the terminal is charged the entered value.
			if(StringUtils.isEmpty(amount) || !isValidAmount(amount))
				return null;
			payment.setAmount(new BigDecimal(amount));
		}
		
		// Configured means a non-null processor with a non-empty URL; providers such as PAYGISTIX
		// or VELOCITY have no branch below and end in null.
		if(isPaymentConfigured(paymentProcessor)) {
		if(paymentProcessor.getPaymentPorcessorProvider().equals(PaymentPorcessorProvider.PAX)) 
		{
				PAXProcessor processor = new PAXProcessor();
				// Debit is sent to the PAX terminal as pay mode 2.
				int paxPayMode = 2;
				if(payment.getPayMode().equals(PayMode.DEBIT))
				{
					paxPayMode = 2;
				}
				payment = getPAXResponse(paxPayMode,payment,paymentProcessor);
				return payment;
		}
		else if(paymentProcessor.getPaymentPorcessorProvider().equals(PaymentPorcessorProvider.PAX_POSLINK)) 
		{
				// The POSLink request is built from the payment and the response is mapped back
				// onto this same payment object.
				PosLinkPaymentProcessor posLinkProcessor = new PosLinkPaymentProcessor(paymentProcessor);
				PaymentRequest request = posLinkProcessor.getPosLinkPaymentRequest(payment);
				com.pax.poslink.PaymentResponse paymentResponse = posLinkProcessor.processPayment(request);
				payment = getPaymentFromPosLinkResponse(paymentResponse,payment);
				return payment;
				
		}
		}
		else
		{
			// With no parent frame the unconfigured case returns null without any message.
			if(parent != null )
			{
				JOptionPane.showMessageDialog(parent, "Please configure the PAX IP Address");
			}
		}
		return null;
	}
	/**
	 * Resolves the processor anew from the database on every call.
	 */
	public Payment doEbt(Payment payment,boolean promptAmount) {
		
		PaymentProcessor paymentProcessor = getPaymentProcessorDetails();
		return doEbt(payment,promptAmount,paymentProcessor);
	}
	
	/**
	 * Same flow as doDebit, but EBT is sent to the PAX terminal as pay mode 3.
	 */
	public Payment doEbt(Payment payment,boolean promptAmount,PaymentProcessor paymentProcessor) {
		
		if(paymentProcessor == null) {
			paymentProcessor = getPaymentProcessorDetails();
		}
		String amount  = null;
		if(payment != null && payment.getAmount() != null)
			amount  = String.valueOf(payment.getAmount());
		
		if(promptAmount && parent != null)
		{
			amount  = (String)JOptionPane.showInputDialog(parent, 
                "", 
                "Enter the amount",    
                JOptionPane.QUESTION_MESSAGE, 
                null, 
                null, 
                amount);
			if(StringUtils.isEmpty(amount) || !isValidAmount(amount))
				return null;
			payment.setAmount(new BigDecimal(amount));
		}
		
		if(isPaymentConfigured(paymentProcessor)) {
		if(paymentProcessor.getPaymentPorcessorProvider().equals(PaymentPorcessorProvider.PAX)) 
		{
				PAXProcessor processor = new PAXProcessor();
				int paxPayMode = 3;
				if(payment.getPayMode().equals(PayMode.EBT))
				{
					paxPayMode = 3;
				}
				payment = getPAXResponse(paxPayMode,payment,paymentProcessor);
				return payment;
		}
		else if(paymentProcessor.getPaymentPorcessorProvider().equals(PaymentPorcessorProvider.PAX_POSLINK)) 
		{
				PosLinkPaymentProcessor posLinkProcessor = new PosLinkPaymentProcessor(paymentProcessor);
				PaymentRequest request = posLinkProcessor.getPosLinkPaymentRequest(payment);
				com.pax.poslink.PaymentResponse paymentResponse = posLinkProcessor.processPayment(request);
				PosLinkPaymentProcessor.getPosLink();
				payment = getPaymentFromPosLinkResponse(paymentResponse,payment);
				return payment;
		}
		
		}
		else
		{
			if(parent != null )
			{
				JOptionPane.showMessageDialog(parent, "Please configure the PAX IP Address");
			}
		}
		return null;
	}

	/**
	 * Resolves the processor anew from the database on every call.
	 */
	public Payment doCredit(Payment payment,boolean promptAmount) {
		
		PaymentProcessor paymentProcessor = getPaymentProcessorDetails();
		return doCredit(payment,promptAmount,paymentProcessor);
}

	/**
	 * Same flow as doDebit, but credit is sent to the PAX terminal as pay mode 1.
	 */
	public Payment doCredit(Payment payment,boolean promptAmount,PaymentProcessor paymentProcessor) {
		if(paymentProcessor == null) {
			paymentProcessor = getPaymentProcessorDetails();
		}
		String amount  = null;
		if(payment != null && payment.getAmount() != null)
		amount  = String.valueOf(payment.getAmount());
		
		
		if(promptAmount && parent != null)
		{
			amount  = (String)JOptionPane.showInputDialog(parent, 
                "", 
                "Enter the amount",    
                JOptionPane.QUESTION_MESSAGE, 
                null, 
                null, 
                amount);
			if(StringUtils.isEmpty(amount) || !isValidAmount(amount))
				return null;
			payment.setAmount(new BigDecimal(amount));
		}
		if(isPaymentConfigured(paymentProcessor)) {
		if(paymentProcessor.getPaymentPorcessorProvider().equals(PaymentPorcessorProvider.PAX)) 
		{
			
				int paxPayMode = 1;
				if(payment.getPayMode().equals(PayMode.CREDIT))
				{
					paxPayMode = 1;
				}
				payment = getPAXResponse(paxPayMode,payment,paymentProcessor);
				return payment;
		}
		else if(paymentProcessor.getPaymentPorcessorProvider().equals(PaymentPorcessorProvider.PAX_POSLINK)) 
		{
				PosLinkPaymentProcessor posLinkProcessor = new PosLinkPaymentProcessor(paymentProcessor);
				PaymentRequest request = posLinkProcessor.getPosLinkPaymentRequest(payment);
				com.pax.poslink.PaymentResponse paymentResponse = posLinkProcessor.processPayment(request);
				PosLinkPaymentProcessor.getPosLink();
				payment = getPaymentFromPosLinkResponse(paymentResponse,payment);
				return payment;
		}
		if(parent != null )
		{
			JOptionPane.showMessageDialog(parent, "Please configure the PAX IP Address");
		}
		}
		return null;
	}
	/**
	 * Builds the processor settings from the store's transaction settings and the gateway named by
	 * the payment.gateway property. Returns null when no whitelist row matches, which callers
	 * treat as not configured.
	 */
	public PaymentProcessor getPaymentProcessorDetails()
	{
		Store storeObj = new Store();
		storeObj = storeObj.getTransactionSettings();
		String paymentgateway = Constants.posConnectionDetails.getProperty("payment.gateway");
		BulkDBOperationsTableHandler bulkDBOperationsTableHandler = new BulkDBOperationsTableHandler();
		// Only the first whitelist row is used; its id keys the URL lookup and gw_protocol picks
		// the provider.
		String queryforCounts =  "SELECT w.whitelistid,w.gw_protocol FROM whitelist w WHERE w.network = '"+paymentgateway+"'";
		ArrayList paymentDataArray = bulkDBOperationsTableHandler.executeQuery(queryforCounts);
		if(paymentDataArray != null && paymentDataArray.size() > 0)
		{
			
			PaymentProcessor paymentProcessor = new PaymentProcessor();
			String[] paymentData = (String[])  paymentDataArray.get(0);
			// PAYGISTIX sets only the provider and never a URL, so isPaymentConfigured reports it
			// as not configured.
			if(paymentData[1] != null && paymentData[1].trim().length() > 0 && paymentData[1].trim().equalsIgnoreCase(PaymentGatewaySelection.PAYGISTIX))
			{
				paymentProcessor.setPaymentPorcessorProvider(PaymentPorcessorProvider.PAYGISTIX);
			}
			if(paymentData[1] != null && paymentData[1].trim().length() > 0 && 
				(paymentData[1].trim().equalsIgnoreCase("PAX") || paymentData[1].trim().equalsIgnoreCase("PAX_POSLINK")
				||paymentData[1].trim().equalsIgnoreCase("VELOCITY")))
			{
				// Fetches the terminal URL and tip-adjust flag by whitelist id; a missing row or
				// blank URL leaves the processor without a URL.
				String queryforUrl =  "select a.Url, a.TipAdjustment from authrizedotnetsettings a where a.whitelistID = '"+paymentData[0]+"'";
				ArrayList urlList = bulkDBOperationsTableHandler.executeQuery(queryforUrl);
				if(urlList != null && urlList.size() > 0)
				{
					String[] urlData = (String[])  urlList.get(0);
					if(urlData[0] != null && urlData[0].trim().length() >0 )
					{
						String ip = urlData[0].replace("http://", "");
						ip = ip.replace("?", "");
						
						if(paymentData[1].trim().equalsIgnoreCase("VELOCITY"))
						{
							paymentProcessor.setPaymentPorcessorProvider(PaymentPorcessorProvider.VELOCITY);
							paymentProcessor.setURL(ip);
						}
						else if(paymentData[1].trim().equalsIgnoreCase("PAX"))
						{
							paymentProcessor.setURL(ip);
							paymentProcessor.setPaymentPorcessorProvider(PaymentPorcessorProvider.PAX);
							// Boolean.parseBoolean gives true only for "true" in any letter case;
							// any other text turns the tip prompt off.
							if(urlData[1] != null && urlData[1].trim().length() > 0)
								paymentProcessor.setPromptTip(Boolean.parseBoolean(urlData[1]));
							if(storeObj.isEnablePoslink())
							{
								paymentProcessor.setURL(ip.replace("https://", ""));
								paymentProcessor.setIpAddress(ip.replace("https://", "").split(":")[0]); 
								paymentProcessor.setPaymentPorcessorProvider(PaymentPorcessorProvider.PAX_POSLINK);
								if(urlData[1] != null && urlData[1].trim().length() > 0)
								{
									paymentProcessor.setPromptTip(Boolean.parseBoolean(urlData[1]));
									if(urlData[0].contains("https://")) {
										paymentProcessor.setProtocol("HTTPS");
									}else if(urlData[0].contains("http://")) {
										paymentProcessor.setProtocol("HTTP");
									}
								}
								
							}
						}
					}
				}
				
			}
				
			 return paymentProcessor;
			
		}
		else
		{
			return null;
		}
		
	}
	/**
	 * Sends pay mode, transaction type name, amount, tip, transaction number and the processor URL
	 * to the PAX terminal, then copies the answer onto the payment and returns it.
	 */
	Payment getPAXResponse(Integer paxPayMode,Payment payment, PaymentProcessor paymentProcessor)
	{
		com.obvenia.externalinterface.PAXProcessor paxProcessor = new PAXProcessor();
		PAXPaymentResponse response = paxProcessor.getResponseFromPax(paxPayMode, payment.getTransactionType().name(), 
				String.valueOf(payment.getAmount()),String.valueOf(payment.getTipAmount()), payment.getTransactionNumber(), paymentProcessor.getURL());
		// Without an answer from the terminal the payment fails.
		if(response == null)
		{
			payment.setStatus(Payment.PaymentStatus.FAIL);
			payment.setPaymentResponse("No answer from the PAX terminal");
			return payment;
		}
		int responseResult = response.result;
		// Message, reference and card fields are copied whatever the result, so a failed payment
		// still carries them; blank EMV strings become "" and a missing amount or blank tip
		// becomes zero.
		payment.setPaymentResponse(response.respMSG);
		payment.setPnRef(response.PNRef);
				payment.setAuthCode(response.authCode);
				payment.setCardLastFourDigits(response.cardLastFourDigits);
				payment.setCardType(response.cardType);
				payment.setResponseAmount((response.amount != null ?  new BigDecimal(response.amount) : BigDecimal.ZERO));
				payment.setResponseTipAmount((response.tipAmount != null && response.tipAmount.trim().length() > 0 ? new BigDecimal(response.tipAmount) : BigDecimal.ZERO));
				payment.setEmvAPPLAB(((null != response.appLabel && response.appLabel.trim().length() != 0) ? response.appLabel : ""));
				payment.setEmvAID(((null != response.appIdentifier && response.appIdentifier.trim().length() != 0) ? response.appIdentifier : ""));
				// The terminal's entry mode fills both the EMV method and the entry mode fields.
				payment.setEmvMethod(((null != response.entryMode && response.entryMode.trim().length() != 0) ? response.entryMode: ""));
				payment.setAppCryptogramType(((null != response.appCryptogramType && response.appCryptogramType.trim().length() != 0) ? response.appCryptogramType: ""));
				payment.setAppCryptogram(((null != response.appCryptogram && response.appCryptogram.trim().length() != 0) ? response.appCryptogram : ""));
				payment.setEntryMode(((null != response.entryMode && response.entryMode.trim().length() != 0) ? response.entryMode : ""));
				payment.setEmvTVR(((null != response.tvr && response.tvr.trim().length() != 0) ? response.tvr: ""));
				payment.setEmvCVM(((null != response.cvm && response.cvm.trim().length() != 0) ? response.cvm: ""));
				// A result of 0 is the only success and is the only case that stamps the date, in
				// epoch seconds.
				if(response.result == 0)
				{
					payment.setDate(new Date().getTime()/1000);
					payment.setStatus(Payment.PaymentStatus.SUCCESS);
					
					
				}
				else
				{
					payment.setStatus(Payment.PaymentStatus.FAIL);
					payment.setPaymentResponse(response.respMSG);
				}
		return payment;	
	}
	/**
	 * Checks only for a processor and a non-empty URL; the provider is not examined, so a VELOCITY
	 * processor with a URL counts as configured.
	 */
	public boolean isPaymentConfigured(PaymentProcessor paymentProcessor)
	{
		if(paymentProcessor == null)
			return false;
		
		if(StringUtils.isEmpty(paymentProcessor.getURL()))
				return false;
		return true;
				
	}

	/**
	 * Maps the response onto a new Payment.
	 */
	public Payment getPaymentFromPosLinkResponse(com.pax.poslink.PaymentResponse paymentResponse)
	{
		return getPaymentFromPosLinkResponse(paymentResponse,null);
	}
	

	/**
	 * Maps POSLink result codes onto the payment: "000000" gives SUCCESS, "000100" DECLINE,
	 * "100001" TIMEOUT, "100002" ABORTED and "100011" DUPLICATE, each non-success message ending
	 * with ResultTxt. A null response, any other code, or a caught parser, encoding, IO, JAXB or
	 * stream error ends as FAIL with "Unable to complete the payment".
	 */
	public Payment getPaymentFromPosLinkResponse(com.pax.poslink.PaymentResponse paymentResponse,Payment payment)
	{
		if(payment == null)
			payment = new Payment();
		try {
		DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
		factory.newDocumentBuilder();
		String gatewayResponseMessage = "";
				
		if(paymentResponse != null && !StringUtils.isEmpty(paymentResponse.ResultTxt))
			gatewayResponseMessage = paymentResponse.ResultTxt;
		if(paymentResponse != null && paymentResponse.ResultCode.equalsIgnoreCase("000000"))
		{
			// Terminal amounts are in cents: ApprovedAmount "1150" becomes 11.50, scaled to two
			// places with HALF_UP, and remaining and extra balances are scaled the same way when
			// present.
			payment.setResponseAmount(new BigDecimal(paymentResponse.ApprovedAmount).divide(new BigDecimal("100"),2, RoundingMode.HALF_UP));
			payment.setAuthCode(paymentResponse.AuthCode);
			payment.setCardLastFourDigits(paymentResponse.BogusAccountNum);
			payment.setReferenceNumber(paymentResponse.HostCode);
			payment.setPnRef(paymentResponse.HostCode);
			payment.setCardType(paymentResponse.CardType);
			payment.setStatus(Payment.PaymentStatus.SUCCESS);
			if(!StringUtils.isEmpty(paymentResponse.RemainingBalance)) {
				payment.setRemainingBalance(new BigDecimal(paymentResponse.RemainingBalance).divide(new BigDecimal("100"),2, RoundingMode.HALF_UP));
			}
			if(!StringUtils.isEmpty(paymentResponse.ExtraBalance)) {
				payment.setExtraBalance(new BigDecimal(paymentResponse.ExtraBalance).divide(new BigDecimal("100"),2, RoundingMode.HALF_UP));
			}
			// The response tip is the requested tip when amount plus tip equals the approved
			// total, otherwise the difference; amount 10.00, tip 2.00 and approved 11.50 give a
			// response tip of 1.50.
			if(payment.getTipAmount() != null)
			{
				if(payment.amount.add(payment.getTipAmount()).compareTo(payment.getResponseAmount()) == 0)
				{
					payment.setResponseTipAmount(payment.getTipAmount());
				}
				else
				{
					payment.setResponseTipAmount(payment.getResponseAmount().subtract(payment.amount));
				}
			}
			// This runs after the tip step, so a tip read from ExtData replaces tipAmount but
			// leaves the response tip already set.
			if(!StringUtils.isEmpty(paymentResponse.ExtData))
			{
				JAXBContext jaxbContext = JAXBContext.newInstance(PosLinkExtData.class);
				Unmarshaller jaxbUnmarshaller;
				
				jaxbUnmarshaller = jaxbContext.createUnmarshaller();
				
				StringBuilder xmlStringBuilder = new StringBuilder();
				// The fragment is wrapped in one ExtData root element so that it parses as a
				// single document.
				xmlStringBuilder.append("<?xml version=\"1.0\" ?> <ExtData>"+paymentResponse.ExtData+"</ExtData>");
				ByteArrayInputStream inputStream = new ByteArrayInputStream(xmlStringBuilder.toString().getBytes("UTF-8"));
				Reader reader = new InputStreamReader(inputStream, "UTF-8");
				XMLInputFactory xmlInputFactory = XMLInputFactory.newInstance();
				// the terminal's ExtData never needs a DTD or external entities
				xmlInputFactory.setProperty(XMLInputFactory.SUPPORT_DTD, false);
				xmlInputFactory.setProperty(XMLInputFactory.IS_SUPPORTING_EXTERNAL_ENTITIES, false);
				XMLStreamReader streamReader = null;
				streamReader = xmlInputFactory.createXMLStreamReader(reader);
				// A failure while reading ExtData is only printed; the payment keeps SUCCESS and
				// every field set above.
				try {
				PosLinkExtData extData = (PosLinkExtData) jaxbUnmarshaller.unmarshal(streamReader);
				String tip = extData.getTipAmount();
				if(!StringUtils.isEmpty(tip))
				{
					payment.setTipAmount(new BigDecimal(tip));
				}
				payment.setExpDate(extData.getExpDate());
				// hRef replaces the HostCode reference only when ExtData supplies it.
				if(extData.gethRef() != null)
					payment.setReferenceNumber(extData.gethRef());
				payment.setEmvAID(extData.getAid());
				payment.setEmvAPPLAB(extData.getAppLab());
				payment.setEmvCVM(extData.getCvvMessage());
				// The numeric entry code is turned into text by getEntryMode.
				payment.setEntryMode(getEntryMode(extData.getPlEntryMode()));
				payment.setCardHolderName(extData.getPlNameOnCard());
				}
				catch(Exception ex)
				{
					System.out.println("Unable to parse ExtData - Exception occurred - "+ex.getMessage());
				}
			}
			// Falls back to "Manual" when neither ExtData nor an earlier value gave an entry mode.
			if(StringUtils.isEmpty(payment.getEntryMode()))
			{
				payment.setEntryMode("Manual");
			}
			return payment;
			}
			else if(paymentResponse != null && paymentResponse.ResultCode.equalsIgnoreCase("000100"))
			{
				payment.setStatus(Payment.PaymentStatus.DECLINE);
				payment.setPaymentResponse("Payment Declined - "+gatewayResponseMessage);
				return payment;	
			}
			else if(paymentResponse != null && paymentResponse.ResultCode.equalsIgnoreCase("100001"))
			{
				payment.setStatus(Payment.PaymentStatus.TIMEOUT);
				payment.setPaymentResponse("The request has been timedout - "+gatewayResponseMessage);
				return payment;	
			}
			else if(paymentResponse != null && paymentResponse.ResultCode.equalsIgnoreCase("100002"))
			{
				payment.setStatus(Payment.PaymentStatus.ABORTED);
				payment.setPaymentResponse("Payment Aborted - "+gatewayResponseMessage);
				return payment;	
			}
			else if(paymentResponse != null && paymentResponse.ResultCode.equalsIgnoreCase("100011"))
			{
				payment.setStatus(Payment.PaymentStatus.DUPLICATE);
				payment.setPaymentResponse("Duplicate Payment - "+gatewayResponseMessage);
				return payment;	
			}
		} catch (ParserConfigurationException e) {
			payment.setPaymentResponse("Unable to complete the payment");
			payment.setStatus(Payment.PaymentStatus.FAIL);
			return payment;	
		} catch (UnsupportedEncodingException e) {
			payment.setPaymentResponse("Unable to complete the payment");
			payment.setStatus(Payment.PaymentStatus.FAIL);
			return payment;	
		} catch (IOException e) {
			payment.setPaymentResponse("Unable to complete the payment");
			payment.setStatus(Payment.PaymentStatus.FAIL);
			return payment;	
		} catch (JAXBException e) {
			payment.setPaymentResponse("Unable to complete the payment");
			payment.setStatus(Payment.PaymentStatus.FAIL);
			return payment;	
		} catch (XMLStreamException e) {
			e.printStackTrace();
		}
		payment.setStatus(Payment.PaymentStatus.FAIL);
		payment.setPaymentResponse("Unable to complete the payment");
		return payment;			
	}
	/**
	 * Accepts any text BigDecimal can parse, such as "12.5" or "1E2"; range and scale are not
	 * checked here.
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
	 * Codes are matched as strings, so "4" yields "CHIP" while "04" takes the default and yields
	 * "MANUAL".
	 */
	String getEntryMode(String entryMode)
	{
		String modeText = "MANUAL";
		// Codes outside 0 to 5 map to "MANUAL"; a missing code gives null.
		if(entryMode == null)
			return null;
		switch(entryMode)
		{
		case "0":
			modeText = "MANUAL";
			break;
		case "1":
			modeText = "SWIPE";
			break;
		case "2":
			modeText = "CONTACTLESS";
			break;
		case "3":
			modeText = "SCANNER";
			break;
		case "4":
			modeText = "CHIP";
			break;
		case "5":
			modeText = "CHIP FALL BACK SWIPE";
			break;
		default:
			break;
		}
		
		return modeText;
	}
	/**
	 * Resolves the processor from the database and closes the batch through it.
	 */
	public PAXBatchCloseResponse doBatchClose()
	{
		PaymentProcessor paymentProcessor = getPaymentProcessorDetails();
		return doBatchClose(paymentProcessor);
	}
	/**
	 * Only a PAX_POSLINK processor can close a batch; a null processor or any other provider
	 * returns null without contacting a terminal.
	 */
	public PAXBatchCloseResponse doBatchClose(PaymentProcessor paymentProcessor)
	{
		if(paymentProcessor != null && PaymentPorcessorProvider.PAX_POSLINK.equals(paymentProcessor.getPaymentPorcessorProvider()))
		{
			BatchRequest batchRequest = new BatchRequest();
			// The transaction type is parsed from the name "BATCHCLOSE" by the POSLink request
			// itself.
			batchRequest.TransType = batchRequest.ParseTransType("BATCHCLOSE");
			PosLinkPaymentProcessor posLinkProcessor = new PosLinkPaymentProcessor(paymentProcessor) ;
			BatchResponse batchPoslinkResponse = posLinkProcessor.processBatchRequest(batchRequest);
			return getBatchResponseFromPoslinkResponse(batchPoslinkResponse);
		}
		return null;
	}
	/**
	 * Copies totals and identifiers from the POSLink batch answer into a PAXBatchCloseResponse, or
	 * returns null for a null answer.
	 */
	private PAXBatchCloseResponse getBatchResponseFromPoslinkResponse(BatchResponse batchPoslinkResponse) {
		if(batchPoslinkResponse != null)
		{
			PAXBatchCloseResponse response = new PAXBatchCloseResponse();
			// Batch amounts are summed as received, with no cents scaling, so credit "1000", debit
			// "250" and EBT "0" give a net of "1250". Blank fields count as zero; other counts must
			// parse as int.
			BigDecimal ccAmount = StringUtils.isEmpty(batchPoslinkResponse.CreditAmount) ? BigDecimal.ZERO : new BigDecimal(batchPoslinkResponse.CreditAmount);
			BigDecimal ddAmount =	StringUtils.isEmpty(batchPoslinkResponse.DebitAmount) ? BigDecimal.ZERO : new BigDecimal(batchPoslinkResponse.DebitAmount);
			BigDecimal ebtAmount = StringUtils.isEmpty(batchPoslinkResponse.EBTAmount) ? BigDecimal.ZERO : new BigDecimal(batchPoslinkResponse.EBTAmount);
			int ccCount = StringUtils.isEmpty(batchPoslinkResponse.CreditCount) ? 0 : Integer.parseInt(batchPoslinkResponse.CreditCount);
			int ddCount = StringUtils.isEmpty(batchPoslinkResponse.DebitCount) ? 0 : Integer.parseInt(batchPoslinkResponse.DebitCount);
			int ebtCount = StringUtils.isEmpty(batchPoslinkResponse.EBTCount) ? 0 : Integer.parseInt(batchPoslinkResponse.EBTCount); 
			response.settlementDate = batchPoslinkResponse.Timestamp;
			response.batchNumber = batchPoslinkResponse.BatchNum;
			// Amount fields are copied as received, while counts are reparsed, so a blank count is
			// reported as "0".
			response.creditAmount = batchPoslinkResponse.CreditAmount;
			response.creditCount =  String.valueOf(ccCount);
			response.debitAmount = batchPoslinkResponse.DebitAmount;
			response.debitCount = String.valueOf(ddCount);
			response.ebtAmount = batchPoslinkResponse.EBTAmount;
			response.ebtCount = String.valueOf(ebtCount);
			response.netAmount = ccAmount.add(ddAmount).add(ebtAmount).toString();
			// Net count adds the three parsed counts; 3 credit, 2 debit and a blank EBT count give
			// "5".
			response.netCount = String.valueOf( ccCount +  ddCount + ebtCount);
			response.authCode = batchPoslinkResponse.AuthCode;
			response.mid = batchPoslinkResponse.MID;
			response.tid = batchPoslinkResponse.TID;
			// The terminal's Message text goes to responseCode, while message holds a fixed text
			// for each listed result code; an unlisted code leaves message unset.
			response.responseCode = batchPoslinkResponse.Message;
			if(batchPoslinkResponse.ResultCode.equalsIgnoreCase("000000"))
			{
				response.message = "OK";
			}
			else if(batchPoslinkResponse.ResultCode.equalsIgnoreCase("000100"))
			{
				response.message = "Request Declined";
			}
			else if(batchPoslinkResponse.ResultCode.equalsIgnoreCase("100001"))
			{
				response.message = "The request has been timedout";
			}
			else if(batchPoslinkResponse.ResultCode.equalsIgnoreCase("100002"))
			{
				response.message = "Request Aborted";
			}
			else if(batchPoslinkResponse.ResultCode.equalsIgnoreCase("100011"))
			{
				response.message = "Duplicate request";
			}
			else if(batchPoslinkResponse.ResultCode.equalsIgnoreCase("100003"))
			{
				response.message = "Format Error";
			}
			return response;
		}
		
		return null;
	}
}
