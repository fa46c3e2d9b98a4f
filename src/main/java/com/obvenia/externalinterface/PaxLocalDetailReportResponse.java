/*
 * Parses a hex-text PAX local detail report reply into public string fields. The constructor
 * splits the text on 1C and 1F into an 80-slot array of decoded pieces. setReportData then reads
 * the response code from slot 3 and, for a zero code, transaction, card and amount fields from
 * fixed slots. Mapping helpers turn entry-mode and card-type codes into display text.
 */
package com.obvenia.externalinterface;

import java.util.Locale;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class PaxLocalDetailReportResponse {
	
	private static final Logger _logger = LoggerFactory.getLogger(PAXPaymentResponse.class);
	
	public String status,responseCode,responseMessage,totalRecords,recordNumber,hostInformation,edcType,transactionType;
	public String originalTransactionType;
	public String amountInformation, accountInformation;
	public String traceInformation, cashierInformation,commercialInformation;
	public String checkInformation,additionalInformation;
	
	
	public String authCode,PNRef,invNum ;
    public String cardLastFourDigits,expDate,cardHolderName,amount,entryMode;
    public String cardType;
    public String tipAmount;
    public String refNum;
    
	public PaxLocalDetailReportResponse(String response) {
		_logger.debug("Inside the constructor of PaxLocalDetailReportResponse");
		response = response == null ? "" : response;
		_logger.debug("PAXPaymentResponse.PAXPaymentResponse() Response length :: " + response.length());
		System.out.println("PAXPaymentResponse.PAXPaymentResponse() Response length :: "
				+ response.length());
		response = response.toUpperCase();
		_logger.info("PAXPaymentResponse.PAXPaymentResponse() Response length :: --------"
				+ response.length());
		// There is no length check here, so input shorter than six characters throws out of the
		// constructor.
		response = response.substring(2, (response.length() - 4));

		int indexFor1C = response.indexOf("1C");
		int tempIndexFor1C = 0;
		int index = 0;
		String finalResp;
		// Overflowing the 80 slots throws inside the try and is caught, keeping the slots filled
		// so far for setReportData.
		String[] resultArray = new String[80];
		tipAmount = "";

		try {
			while (indexFor1C >= 0) {
				String tempFor1C = "";
				tempFor1C = response.substring(tempIndexFor1C, indexFor1C);
				int indexFor1F = tempFor1C.indexOf("1F");
				int tempIndexFor1F = 0;
				while (indexFor1F >= 0) {
					String tempFor1F = "";
					tempFor1F = tempFor1C.substring(tempIndexFor1F, indexFor1F);
					byte[] data = Util.getBytesFromHexString(tempFor1F);
					 finalResp = new String(data);
					_logger.info("PAXPaymentResponse.PAXPaymentResponse() finalResp length ----------"
							+ finalResp.length());
					finalResp = finalResp == null ? "" : finalResp;
					resultArray[index] = finalResp;
					System.out.println("PAXPaymentResponse.PAXPaymentResponse() 1F "
							+ index + " :: " + finalResp.length());
					_logger.info("PAXPaymentResponse.PAXPaymentResponse() 1C "
							+ index + " :: " + finalResp.length());
					index++;
					tempIndexFor1F = indexFor1F + 2;
					indexFor1F = tempFor1C.indexOf("1F", indexFor1F + 1);
				}

				// Only the text after a field's last 1F is decoded here, so a field holding A,
				// then 1F, then B fills two slots: A, then B.
				byte[] data = Util.getBytesFromHexString(tempFor1C.substring(tempIndexFor1F));
				finalResp = new String(data);
				finalResp = finalResp == null ? "" : finalResp;
				resultArray[index] = finalResp;
				System.out.println("PAXPaymentResponse.PAXPaymentResponse() 1C "
						+ index + " :: " + finalResp.length());
				_logger.info("PAXPaymentResponse.PAXPaymentResponse() 1C "
						+ index + " :: " + finalResp.length());

				// A whole field landing in slot 4 while slot 3 holds a nonzero code ends the loop,
				// so only the code and message are read.
				if (index == 4 && Integer.parseInt(resultArray[3].trim()) != 0) {
					break;
				}
				index++;
				tempIndexFor1C = indexFor1C + 2;
				indexFor1C = response.indexOf("1C", indexFor1C + 1);
				// After the last 1C the end is set to the response length once, so the trailing
				// text is read as a final field; on the next pass tempIndexFor1C is past the
				// length and the loop ends.
				if (indexFor1C == -1 && tempIndexFor1C <= response.length())
					indexFor1C = response.length();

			}
		
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Runs outside the try, so a non-numeric code in slot 3 throws out of the
		// constructor.
		setReportData(resultArray);
	}

	private boolean setReportData(String[] resultArray){
		_logger.info("Inside getCardType method ");
		responseCode = resultArray[3];
		// Parsed trimmed, like the check in the loop; a missing code is treated as nonzero.
		if (responseCode == null || Integer.parseInt(responseCode.trim()) != 0){
			
			responseMessage = resultArray[4];
		}
		else{
			// A zero code means a full record: slot 5 holds the total record count and slot 8 the
			// message.
			totalRecords = resultArray[5];
			responseMessage= resultArray[8];
			authCode = resultArray[9];
			PNRef= resultArray[10];
			invNum = resultArray[8];
			// Slot 18 is the tip in cents: empty gives "", and "250" gives "2.5".
			tipAmount = resultArray[18].isEmpty() ? "" : String.valueOf( Double.valueOf( String
					.format(Locale.US, "%.2f", Double.valueOf(resultArray[18])))/100);
			
			cardLastFourDigits = resultArray[24]; 
			entryMode = getEntryMode(resultArray[25]);
			expDate = resultArray[26];
			cardType = getCardType(resultArray[30]);
			cardHolderName = resultArray[31];
			// Slot 16 is the amount in cents, so "500" gives "5.0".
			amount = String.valueOf( Double.valueOf( String
					.format(Locale.US, "%.2f", Double.valueOf(resultArray[16])))/100);
			refNum = resultArray[36];
		}
		return true;
	}
	
	/**
	 * Unknown entry-mode codes give "", and null throws NullPointerException.
	 */
	String getEntryMode(String mode) {
		_logger.info("Inside getEntryMode method :" + mode);

		if (mode.equalsIgnoreCase("0")) {
			return "Manual";
		} else if (mode.equalsIgnoreCase("1")) {
			return "Swipe";
		} else if (mode.equalsIgnoreCase("2")) {
			return "ContactLess";
		} else if (mode.equalsIgnoreCase("3")) {
			return "Scanner";
		} else if (mode.equalsIgnoreCase("4")) {
			return "Chip";
		} else if (mode.equalsIgnoreCase("5")) {
			return "Chip Fall Bak Swipe";
		} else {
			return "";
		}
	}
	
	/**
	 * Unknown card type codes give "", and null throws NullPointerException.
	 */
	String getCardType(String typeId) {
		_logger.info("Inside getCardType method :" + typeId);

		if (typeId.equalsIgnoreCase("01")) {
			return "VISA";
		} else if (typeId.equalsIgnoreCase("02")) {
			return "MasterCard";
		} else if (typeId.equalsIgnoreCase("03")) {
			return "AMEX";
		} else if (typeId.equalsIgnoreCase("04")) {
			return "Discover";
		} else if (typeId.equalsIgnoreCase("05")) {
			return "Diner Club";
		} else if (typeId.equalsIgnoreCase("06")) {
			return "enRoute";
		} else if (typeId.equalsIgnoreCase("07")) {
			return "JCB";
		} else if (typeId.equalsIgnoreCase("08")) {
			return "RevolutionCard";
		} else if (typeId.equalsIgnoreCase("99")) {
			return "Other";
		} else {
			return "";
		}
	}
}
