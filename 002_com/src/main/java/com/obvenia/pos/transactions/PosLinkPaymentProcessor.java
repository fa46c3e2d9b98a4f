/*
 * Converts a Payment into a POSLink PaymentRequest and sends payment or batch requests to a
 * terminal through one static RcPosLink shared by all instances. The constructor must run first:
 * it builds the CommSetting from a PaymentProcessor, turns on debug logging, creates the link and
 * applies the settings. processPayment and processBatchRequest place the request on the link and
 * run ProcessTrans on a worker thread that the caller joins at once. The worker writes
 * processTransResult, and the caller reads it after the join. The response is returned only when
 * that result is OK; every other outcome yields null.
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
	/**
	 * Static, so each new instance replaces the link used by all instances, and the most recently
	 * built settings take effect for every caller.
	 */
	static RcPosLink posLink;
	/**
	 * Written by the worker thread in the process methods and read by the caller after join; the
	 * join makes that write visible to the caller.
	 */
	ProcessTransResult processTransResult = null;
	
	public PosLinkPaymentProcessor(PaymentProcessor paymentProcessor) {
		try {
			commSetting = new CommSetting();
			commSetting.setDestIP(paymentProcessor.getIpAddress());
			commSetting.setType(paymentProcessor.getProtocol());
			// 120*1000 is passed as the string "120000".
			commSetting.setTimeOut(String.valueOf(120*1000));
			LogSetting.setLevel(LogSetting.LOGLEVEL.DEBUG);
			LogSetting.setLogFileName("payment.log");
			LogSetting.setOutputPath("logs/");
			posLink = new RcPosLink();
			String[] ip = paymentProcessor.URL.split(":");
			if(ip != null && ip.length == 2) {
				commSetting.setDestPort(ip[1]);
			}
			// The type was already set from the raw protocol; a case-insensitive match replaces it
			// with upper-case "HTTP" or "HTTPS", and any other value is kept as given.
			if(paymentProcessor.getProtocol().equalsIgnoreCase("HTTP")) {
				commSetting.setType("HTTP");
			}else if(paymentProcessor.getProtocol().equalsIgnoreCase("HTTPS")) {
				commSetting.setType("HTTPS");
			}
			// Applied last so that the port and type changes above are included; an exception
			// before this point is only printed, and the constructor still returns.
			posLink.SetCommSetting(commSetting);
		}catch(Exception e) {
			System.out.println("Error: " + e.getMessage());
		}
	}
	
	/**
	 * ProcessTrans runs on its own thread, but join makes the caller wait until it ends. Returns
	 * posLink.PaymentResponse. Returns null when the request is null, fails validation, the
	 * terminal call does not end OK, or an exception occurs.
	 */
	public PaymentResponse processPayment(PaymentRequest paymentRequest) {
		try {
			PaymentResponse response = new PaymentResponse();
			// Validation checks only that Amount is non-null.
			if(paymentRequest != null && validatePaymentRequest(paymentRequest)) {
				posLink.PaymentRequest = paymentRequest;
				// Cleared so that a result left by an earlier call is not read as this call's
				// outcome if ProcessTrans throws.
				processTransResult = null;
				Thread processThread = new Thread(new Runnable() {
					public ProcessTransResult processTransResult = null;
					@Override
					public void run() {
						try {
							// The qualified name is needed because the anonymous class declares
							// its own processTransResult, which a plain assignment would set
							// instead.
							PosLinkPaymentProcessor.this.processTransResult = posLink.ProcessTrans();
							
						}catch(Exception e) {
							System.err.println("Error occurred during job processing :-" + e.getMessage());
						}
					}
				});
				processThread.start();
				// Blocks until ProcessTrans ends; an InterruptedException falls to the outer catch
				// and the method returns null.
				processThread.join();
				if(processTransResult == null || processTransResult.Code != ProcessTransResult.ProcessTransResultCode.OK)
					return null;
				return posLink.PaymentResponse;
			}else {
				return null;
			}
		}catch(Exception e) {
			System.out.println(e.getMessage());
		}
		return null;
	}
	
	/**
	 * Works the same way as processPayment with BatchRequest and BatchResponse, but checks only
	 * that the request is non-null.
	 */
	public BatchResponse processBatchRequest(BatchRequest batchRequest) {
		try {
			if(batchRequest != null) {
				posLink.BatchRequest = batchRequest;
				processTransResult = null;
				Thread processThread = new Thread(new Runnable() {
					public ProcessTransResult processTransResult = null;
					@Override
					public void run() {
						try {
							PosLinkPaymentProcessor.this.processTransResult = posLink.ProcessTrans();
						}catch(Exception e) {
							System.err.println("Error occurred during job processing :-" + e.getMessage());
						}
					}
				});
				processThread.start();
				processThread.join();
				if(processTransResult == null || processTransResult.Code != ProcessTransResult.ProcessTransResultCode.OK)
					return null;
				return posLink.BatchResponse;
			}else {
				return null;
			}
		}catch(Exception e) {
			System.out.println(e.getMessage());
		}
		return null;
	}
	
	public PaymentRequest getPosLinkPaymentRequest(Payment payment) {
		// Sets a JVM-wide system property, so it also affects SAX parser factories created later
		// anywhere in the process.
		System.setProperty("javax.xml.parsers.SAXParserFactory", "com.sun.org.apache.xerces.internal.jaxp.SAXParserFactoryImpl");
		PaymentRequest paymentRequest = new PaymentRequest();
		// Amounts are sent as whole cents with the sign dropped: -12.34 becomes 1234.0 after abs
		// and times 100, rounds to 1234 and is sent as "1234". Rounding absorbs binary fractions
		// such as 1233.9999999999998.
		paymentRequest.Amount = String.valueOf(Math.round(payment.getAmount().abs().doubleValue() * 100));
		paymentRequest.ECRRefNum = payment.transactionNumber;
		// Enum names are mapped through PaymentRequest's own parsers, so the enum names must match
		// what those parsers accept.
		paymentRequest.TenderType = paymentRequest.ParseTenderType(payment.getPayMode().name());
		paymentRequest.TransType = paymentRequest.ParseTransType(payment.getTransactionType().name());
		
		if(payment.getTipAmount() != null)
		  paymentRequest.TipAmt = String.valueOf(Math.round(payment.getTipAmount().abs().doubleValue() * 100));
		
		/*EBT type*/
		if(payment.getPayMode().equals(PayMode.EBT) && payment.ebtType != null) {
			// Each EBT type appends its own tag to ExtData. The tip tag below requires CREDIT
			// instead of EBT, so at most one of the two tags is added per call.
			switch(payment.ebtType) {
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
			}
			
		}
		/*Tip request for Credit*/
		if(payment.isTipEnabled && payment.getPayMode().equals(PayMode.CREDIT))
			paymentRequest.ExtData += "<TipRequest>1</TipRequest>";
		return paymentRequest;
	}
	
	/**
	 * Requests built by getPosLinkPaymentRequest always set Amount, so they pass this check.
	 */
	public boolean validatePaymentRequest(PaymentRequest paymentRequest) {
		if(paymentRequest.Amount == null)
			return false;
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
	 * Replaces the link shared by every instance; it does not apply this instance's commSetting to
	 * it.
	 */
	public static void setPosLink(RcPosLink posLink) {
		PosLinkPaymentProcessor.posLink = posLink;
	}
	

}
