/*
 * Sends payment and batch requests to a PAX terminal through POSLink. The constructor builds a
 * CommSetting from a PaymentProcessor and installs it on a static RcPosLink that every instance
 * shares. getPosLinkPaymentRequest turns a Payment into a PaymentRequest. processPayment and
 * processBatchRequest then put the request on the shared link, run ProcessTrans on a worker thread
 * and wait for it. They read the outcome from the processTransResult field before returning the
 * link's response or null.
 */
package com.obvenia.pos.transactions;

import com.pax.poslink.BatchRequest;
import com.pax.poslink.BatchResponse;
import com.pax.poslink.CommSetting;
import com.pax.poslink.LogSetting;
import com.pax.poslink.PaymentRequest;
import com.pax.poslink.PaymentResponse;
import com.pax.poslink.PosLink;
import com.pax.poslink.ProcessTransResult;
import com.pax.poslink.RcPosLink;

public class PosLinkPaymentProcessor {

	public static final String CODE_OK = "200";
	public static final String MESSAGE_OK = "Success";
	
	public static final String CODE_ERROR = "-1"; 
	public static final String MESSAGE_REQUEST_ERROR = "Error No Request";
	
	
	
	CommSetting commSetting;
	static RcPosLink posLink;
	ProcessTransResult processTransResult = null; 
	
	public PosLinkPaymentProcessor(PaymentProcessor paymentProcessor) {
		// Exceptions are only printed, so a failure can leave things half set up; a null URL, for
		// example, throws at the split after posLink exists but before SetCommSetting runs.
		try {
			commSetting = new CommSetting();
			commSetting.setDestIP(paymentProcessor.getIpAddress());
			commSetting.setType(paymentProcessor.getProtocol()); 
			commSetting.setTimeOut(String.valueOf(60000));

			LogSetting.setLevel(LogSetting.LOGLEVEL.DEBUG);
			LogSetting.setLogFileName("payment.log");
			LogSetting.setOutputPath("logs/");

			// Assigns the static field, so every existing instance now uses this new link.
			posLink = new RcPosLink();

			String ip[] = paymentProcessor.URL.split(":");
			if(ip != null && ip.length == 2){
				commSetting.setDestPort(ip[1]);
			}
			// Normalizes HTTP and HTTPS to upper case; any other protocol keeps the value passed
			// to setType above.
			if(paymentProcessor.getProtocol().equalsIgnoreCase("HTTP")){
				commSetting.setType("HTTP");
			}else if(paymentProcessor.getProtocol().equalsIgnoreCase("HTTPS")){
				commSetting.setType("HTTPS");
			}
				posLink.SetCommSetting(commSetting);
				
		} catch (Exception e) {
			System.out.println("Error: "+ e.getMessage());
		}
	}

	/**
	 * Returns null for a null request, a failed validation, a terminal call that does not end OK, or
	 * any exception. Otherwise it returns
	 * whatever the shared posLink holds as PaymentResponse afterwards.
	 */
	public PaymentResponse processPayment( PaymentRequest paymentRequest)
	{
		try {
			PaymentResponse paymentResponse = new PaymentResponse();
			if (paymentRequest == null)
			{
				return null;
			}
			if ( !validatePaymentRequest(paymentRequest) )
			{
				return null;
			}
			posLink.PaymentRequest = paymentRequest;
			// Cleared first so that a result from an earlier call is not read if ProcessTrans
			// throws this time.
			processTransResult = null;
			// The thread is joined at once, so the call still blocks until ProcessTrans returns;
			// an interrupt during join reaches the outer catch and yields null.
			Thread thread = new Thread(new Runnable()
			{
				public ProcessTransResult processTransResult  = null;
				public void run() 
				{
					try 
					{
						PosLinkPaymentProcessor.this.processTransResult = posLink.ProcessTrans();
						
					} 
					catch (Exception e) 
					{
						System.err.println("Error occurred during job processing :-" + e.getMessage());
					}
				}
			});
			thread.start();
			thread.join(); 
			
			if (processTransResult == null || processTransResult.Code != ProcessTransResult.ProcessTransResultCode.OK)
				return null;
			return posLink.PaymentResponse; 
		}
		catch(Exception e)
		{
			System.out.println(e.getMessage());
		}
		return null;
	}
	
public BatchResponse processBatchRequest( BatchRequest batchRequest)
{
	try {
		
		if (batchRequest == null)
		{
			return null;
		}
		posLink.BatchRequest = batchRequest; 
		processTransResult = null;
		Thread thread = new Thread(new Runnable()
		{
			public ProcessTransResult processTransResult  = null;
			public void run() 
			{
				try 
				{
					PosLinkPaymentProcessor.this.processTransResult = posLink.ProcessTrans();
					
				} 
				catch (Exception e) 
				{
					System.err.println("Error occurred during job processing :-" + e.getMessage());
				}
			}
		});
		thread.start();
		thread.join(); 
		
		if (processTransResult == null || processTransResult.Code != ProcessTransResult.ProcessTransResultCode.OK)
			return null;
		return posLink.BatchResponse; 
	}
	catch(Exception e)
	{
		System.out.println(e.getMessage());
	}
	return null;
}

	
	public PaymentRequest getPosLinkPaymentRequest(com.obvenia.pos.transactions.Payment payment)
	{
		// Sets a JVM-wide system property, so every later SAXParserFactory lookup in the process
		// uses this implementation, not just this request.
		System.setProperty("javax.xml.parsers.SAXParserFactory", "com.sun.org.apache.xerces.internal.jaxp.SAXParserFactoryImpl");
		PaymentRequest paymentRequest = new PaymentRequest();
		// Converts the absolute value to whole cents: -5.50 becomes 550 and 12.34 becomes 1234, so
		// the sign never reaches the terminal and the direction comes from TransType.
		paymentRequest.Amount = String.valueOf(Math.round(payment.getAmount().abs().doubleValue() * 100));
		paymentRequest.ECRRefNum = payment.transactionNumber; 
		// Tender and transaction type are passed to the library parsers by enum name, so renaming
		// a constant changes what is sent.
		paymentRequest.TenderType = paymentRequest.ParseTenderType(payment.getPayMode().name());
		paymentRequest.TransType = paymentRequest.ParseTransType(payment.getTransactionType().name());
		if(payment.getTipAmount() != null){
			paymentRequest.TipAmt = String.valueOf(Math.round(payment.getTipAmount().abs().doubleValue() * 100));
		}
		// Only an EBT payment that has an ebtType adds a fragment; since EBT and CREDIT exclude
		// each other, at most one of the two blocks below appends to ExtData.
		if(payment.getPayMode().equals(PayMode.EBT) && payment.ebtType != null){
			switch (payment.ebtType) {
			case CASH_BENEFITS:
				paymentRequest.ExtData += "<EBTType>C</EBTType>";
				break;
			case FOOD_STAMP:
				paymentRequest.ExtData += "<EBTType>F</EBTType>";
				break;
			case FOOD_STAMP_VOUCHER:
				paymentRequest.ExtData += "<EBTType>V</EBTType>";
				break;
			case eWIC:
				paymentRequest.ExtData += "<EBTType>E</EBTType>";
				break;
			case eWIC_VOUCHER:
				paymentRequest.ExtData += "<EBTType>W</EBTType>";
				break;
			default:
				break;
			}
		}
		if(payment.isTipEnabled && payment.getPayMode().equals(PayMode.CREDIT)){
			paymentRequest.ExtData += "<TipRequest>1</TipRequest>";
		}
		return paymentRequest;
	}
	/**
	 * Checks only that Amount is set, so requests built by getPosLinkPaymentRequest pass and an
	 * amount of 0 is accepted.
	 */
	public boolean validatePaymentRequest(PaymentRequest paymentRequest) 
	{
		if (paymentRequest.Amount == null)
		{
			return false;
		}
		return true;
	}

	public void setProcessTransResult(ProcessTransResult processTransResult) {
		this.processTransResult = processTransResult;
	}

	
	public CommSetting getCommSetting() {
		return commSetting;
	}

	
	public void setCommSetting(CommSetting commSetting) {
		this.commSetting = commSetting;
	}

	
	public static PosLink getPosLink() {
		return posLink;
	}

	
	/**
	 * Replaces the link for every instance, since posLink is static.
	 */
	public static void setPosLink(RcPosLink posLink) {
		PosLinkPaymentProcessor.posLink = posLink;
	}

		
}
