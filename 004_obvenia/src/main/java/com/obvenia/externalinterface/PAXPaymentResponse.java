/*
 * Parses a terminal reply, given as hex text, into public fields that describe a card payment or a
 * card read. The constructor decodes the reply into a flat array of sub-field texts and passes
 * that array to setValues, which fills the result code, message, amounts and card details.
 * processEMVData then reads the same hex text again to pick up chip tags written as key=value
 * pairs. Most parse failures are caught inside the constructor, so callers must check result,
 * which stays -1 when no code could be read.
 */
package com.obvenia.externalinterface;

import java.util.Locale;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class PAXPaymentResponse {
	private static final Logger _logger = LoggerFactory.getLogger(PAXPaymentResponse.class);
	
	/**
	 * Result code taken from sub-field 3; it stays -1 when the reply never yields a parsable code.
	 */
	public int result = -1;
	public String respMSG;
	public String authCode;
	public String PNRef;
	public String task_ID;
	public String invNum;
	public String cardType;
	public String cardLastFourDigits;
	public String expDate;
	public String cardHolderName;
	public String amount;
	public String balance1;
	public String balance2;
	public String entryMode;
	/**
	 * Set to true once setValues returns; while false, the constructor takes it that setValues
	 * threw and reads the code and message itself.
	 */
	boolean setValuesStatus = false;
	public String appLabel;
	public String appIdentifier;
	public String appCryptogramType;
	public String appCryptogram;
	public String verificationMethod;
	public String tvr;
	public String tsi;
	public String cardBin;
	public String HRef;
	public String cvm;
	public String tipAmount;
    public String cardNumber;
	/**
	 * Position of the chip-data field among the pieces made by splitting the whole reply on 1C
	 * alone, so it counts fields, not the sub-fields that fill resultArray.
	 */
	private static final int INDEX_EMV_CARD_DATA = 13;
	
	public PAXPaymentResponse() {
		
	}
	public PAXPaymentResponse(String response,boolean isSignature) {
		_logger.debug("Inside the constructor of PAXPaymentResponse");
		response = response == null?"":response;
		_logger.debug("PAXPaymentResponse.PAXPaymentResponse() Response length :: " + response.length());
		System.out.println("PAXPaymentResponse.PAXPaymentResponse() Response length :: " + response.length());
		// Upper case is needed because the separator searches below look for "1C" and "1F" in
		// upper case only.
		response = response.toUpperCase();
		_logger.info("PAXPaymentResponse.PAXPaymentResponse() Response length :: --------" + response.length());
		// Drops the first two and last four hex characters, which lie outside the separated
		// fields; a reply shorter than six characters becomes empty and yields no fields.
		response = response.length() >= 6 ? response.substring(2, response.length()-4) : "";
		
		// Fields are separated by 1C, sub-fields by 1F (hex encoded)
		String[] resultArray = new String[45];
		// index numbers every sub-field across all fields in order, so resultArray[3] is the
		// fourth piece overall, whether 1C or 1F split it off.
		int index = 0;
		int indexFor1C = response.indexOf("1C");
		int tempIndexFor1C = 0;
		int tempIndexFor1F = 0;
		int indexFor1F = 0;
		String tempFor1F = "";
		String tempFor1C = "";
		tipAmount = "";
		try {
			while(indexFor1C >= 0) {
			tempFor1C = response.substring(tempIndexFor1C, indexFor1C);
			indexFor1F = tempFor1C.indexOf("1F");
			tempIndexFor1F =0;
			while(indexFor1F >=0){
				tempFor1F = tempFor1C.substring(tempIndexFor1F, indexFor1F);
				// Each piece is hex text that is turned back into bytes and read with the platform
				// default charset.
				byte[] data = Util.getBytesFromHexString(tempFor1F);
				String finalResp = new String(data);
				_logger.info("PAXPaymentResponse.PAXPaymentResponse() finalResp length ----------"+finalResp.length());
				resultArray[index] = finalResp == null?"":finalResp;
				System.out.println("PAXPaymentResponse.PAXPaymentResponse() 1F "+index+" length :: "+ finalResp.length());
				_logger.info("PAXPaymentResponse.PAXPaymentResponse() 1C "+index+" length :: "+ finalResp.length());
				index = index +1;
				tempIndexFor1F = indexFor1F+2;
				indexFor1F = tempFor1C.indexOf("1F", indexFor1F+1);
			}
			// The part after the last 1F, or the whole field when it has no 1F, is stored as that
			// field's final sub-field.
			byte[] data = Util.getBytesFromHexString(tempFor1C.substring(tempIndexFor1F));
			String finalResp = new String(data);
			resultArray[index] = finalResp == null?"":finalResp;
			System.out.println("PAXPaymentResponse.PAXPaymentResponse() 1C "+index+" length :: "+ finalResp.length());
			_logger.info("PAXPaymentResponse.PAXPaymentResponse() 1C "+index+" length :: "+ finalResp.length());
			// On a non-zero result code, parsing stops once index 4 is filled, since that case
			// reads only the code and the message at index 4.
			if(index ==4 && Integer.parseInt(resultArray[3].trim()) != 0){
			    break;	
			}
			index = index +1;
			tempIndexFor1C = indexFor1C+2;
			indexFor1C = response.indexOf("1C", indexFor1C+1);
			// With no further 1C and a non-zero code, the end of the text is used as the next
			// separator so that the trailing field is still decoded.
			if(indexFor1C == -1){
				if(Integer.parseInt(resultArray[3].trim()) != 0){
					indexFor1C = response.length();
				}
			}
		}
		// If setValues throws, processEMVData is skipped and setValuesStatus stays false, which
		// triggers the fallback below.
		setValuesStatus = setValues(resultArray);
		processEMVData(response);
		}catch(Exception e) {
			e.printStackTrace();
		}
		// Fallback for when setValues did not finish: reads the code from index 3 again and takes
		// the message from index 4 for a non-zero code or from index 6 for zero. This parse sits
		// outside the try, so a non-numeric code here throws out of the constructor.
		if(!setValuesStatus && resultArray[3] != null)
		{
		    result = Integer.parseInt(resultArray[3]);
		   //checks for result code 
		    if(result != 0) {
		    	respMSG = resultArray[4];
		    } else {
		    	respMSG = resultArray[6];
		    }
	    }
	}
	
	/**
	 * A non-zero code at index 3 sets only respMSG, from index 4. With a zero code, an A31 reply
	 * at index 1 gives the card number (the first non-empty of indexes 6 to 9) and the expiry
	 * (index 10), and any other reply fills the payment fields. It returns true whenever it
	 * returns, so a failure shows only as a thrown exception.
	 */
	boolean setValues(String[] resultArray)
	{
		_logger.info("Inside getCardType method ");
		
		result = Integer.parseInt(resultArray[3]);
		//checks for result code 
		 if(result != 0) {
		    	respMSG = resultArray[4];
		    } else {
		    if( (resultArray[1]).equalsIgnoreCase("A31"))
		    {
		    	//expDate, cardNumber (A31)
		    	if(resultArray[6] != null && resultArray[6].length() >0) {
		    		cardNumber = resultArray[6];
		    	} else if(resultArray[7] != null && resultArray[7].length() >0) {
		    		cardNumber = resultArray[7];	
		    	} else if(resultArray[8] != null && resultArray[8].length() >0) {
		    		cardNumber = resultArray[8];	
		    	}else if(resultArray[9] != null && resultArray[9].length() >0) {
		    		cardNumber = resultArray[9];
				}
		    	expDate		=	 resultArray[10];
		    	return true;
		    } else {
		    	// "authCode","PNRef","tipAmount","cardLastFourDigits","expDate","cardType","cardHolderName","amount","invNum"
		    	respMSG = resultArray[6];
		    	authCode =  resultArray[7];
			    PNRef	 =  resultArray[8];
			    // PNRef and invNum are both read from index 8.
			    invNum =  resultArray[8];
			    if(resultArray[14] != null && !resultArray[14].equalsIgnoreCase("")) {
			    	// Amounts arrive in cents: "1250" is read as 1250.0, formatted as "1250.00",
			    	// read back as 1250.0 and divided by 100, giving "12.5".
			    	tipAmount = String.valueOf( Double.valueOf( String.format(Locale.US, "%.2f", Double.valueOf( resultArray[14]) ) ) /100 );
			    }
			    cardLastFourDigits =  resultArray[20];
			    entryMode	=  getEntryMode(resultArray[21]);
			    expDate		=	 resultArray[22];
			    cardType	=   getCardType(resultArray[26]) ;
			    cardHolderName =  resultArray[27];
			    // Unlike tip and balances, the amount at index 12 is not checked for empty, so a
			    // missing value throws and leads to the constructor's fallback.
			    amount =  String.valueOf( Double.valueOf( String.format(Locale.US, "%.2f", Double.valueOf( resultArray[12]) ) )/100 );
			     if(resultArray.length > 17 && resultArray[17] != null && !resultArray[17].equalsIgnoreCase("")) {
			    	 balance1 =  String.valueOf( Double.valueOf( String.format(Locale.US, "%.2f", Double.valueOf( resultArray[17]) ) )/100 );
			     }
			     if( resultArray.length > 18 && resultArray[18] != null && !resultArray[18].equalsIgnoreCase("")) {
			    	 balance2 =  String.valueOf( Double.valueOf( String.format(Locale.US, "%.2f", Double.valueOf( resultArray[18]) ) )/100 );
			     }
		    }
		}
		return true;
	}
	
	/**
	 * Maps the two-digit type code to a brand name; an unknown code gives an empty string, and a
	 * null code throws.
	 */
	String getCardType(String typeId)
	{
		_logger.info("Inside getCardType method :"+typeId);
		 
		if(typeId.equalsIgnoreCase("01")) return "VISA";
		else if(typeId.equalsIgnoreCase("02")) return "MasterCard";
		else if(typeId.equalsIgnoreCase("03")) return "AMEX";
		else if(typeId.equalsIgnoreCase("04")) return "Discover";		
		else if(typeId.equalsIgnoreCase("05")) return "Diner Club";
		else if(typeId.equalsIgnoreCase("06")) return "enRoute";
		else if(typeId.equalsIgnoreCase("07")) return "JCB";
		else if(typeId.equalsIgnoreCase("08")) return "RevolutionCard";
		else if(typeId.equalsIgnoreCase("99")) return "Other";
		else return "";
	}
	
	
	/**
	 * Maps the single-digit entry code to a label; an unknown code gives an empty string.
	 */
	String getEntryMode(String mode)
	{
		_logger.info("Inside getEntryMode method :"+mode);
		
		if(mode.equalsIgnoreCase("0")) return "Manual";
		else if(mode.equalsIgnoreCase("1")) return "Swipe";
		else if(mode.equalsIgnoreCase("2")) return "ContactLess";
		else if(mode.equalsIgnoreCase("3")) return "Scanner";
		else if(mode.equalsIgnoreCase("4")) return "Chip";
		else if(mode.equalsIgnoreCase("5")) return "Chip Fall Bak Swipe";
		else return "";
	}
	
	String getCVM(String cvm)
	{
		_logger.info("Inside getEntryMode method :"+cvm);
		
		// A null or blank code returns an empty string before any matching; matching below is
		// exact, so a code with surrounding spaces also ends as an empty string.
		if(null == cvm || (null != cvm && cvm.trim().length() == 0))
				return "";
		if(cvm.equals("0")) return "Fail CVM processing";
        else if(cvm.equals("1")) return "Plaintext Offline PIN Verification";
        else if(cvm.equals("2")) return "Online PIN";
        else if(cvm.equals("3")) return "Plaintext Offline PIN and Signature";
        else if(cvm.equals("4")) return "Enciphered Offline PIN Verification";
        else if(cvm.equals("5")) return "Enciphered Offline PIN Verification and Signature";
        else if(cvm.equals("6")) return "Signature";
        else if(cvm.equals("7")) return "No CVM Required";
        else return "";
	}
	
    /**
     * Splits on 1C only and does nothing when the reply has no more than 13 fields.
     */
    public void processEMVData(String response) {
		String[] field = response.toUpperCase().split("1C");
		if(field.length > INDEX_EMV_CARD_DATA) {
			parseEMVFields(field[INDEX_EMV_CARD_DATA]);
		}
	}
	
	private void parseEMVFields(String emvData) {
		// Each 1F-separated piece holds one hex-encoded tag.
		String[] emvFields = emvData.toUpperCase().split("1F");
		_logger.info("--------EMV Tag Values---------");
		for(String emvField : emvFields) {
			storeEMVCardData(Util.getBytesFromHexString(emvField));
		}
	}
	
	private void storeEMVCardData(final byte[] bytes) {
		String strValue = new String(bytes);
		_logger.info("EMV Data Response : " + strValue);
		String key,value;
		if(null != strValue && strValue.trim().length() > 0) {
			// Only the text between the first and second '=' is kept as the value; a piece with no
			// '=' gets an empty value.
			String[] separated = strValue.split("=");
			key   = separated[0];
			value = separated.length > 1 ? separated[1] : "";
			_logger.info("<"+key+">"+value+"<"+key+">");
			
			EMVTags emvTag;
			
			if(null == key || (null != key && key.trim().length() == 0)) {
				return;
			}
			
			// Keys for which EMVTags.getValue gives null are skipped without notice.
			emvTag = EMVTags.getValue(key);
			
			if(null != emvTag) {
				switch(EMVTags.getValue(key)) {
					case VERIFICATION_METHOD:    verificationMethod 	= value;           break;
					case APP_LABEL:              appLabel 				= value; 		   break;
					case APP_IDENTIFIER:         appIdentifier 			= value; 		   break;
					// For both cryptogram tags, the tag key itself is kept as the cryptogram type
					// and the value as the cryptogram.
					case APP_CRYPTOGRAM_TYPE_TC:  appCryptogramType 	 = key;
												                         appCryptogram       = value;           break;
					case APP_CRYPTOGRAM_TYPE_ARQC:  appCryptogramType 	 = key;
												                         appCryptogram       = value;           break;
					case TSI:                    tsi 					= value; 		   break;
					// The raw code is stored as its text form from getCVM.
					case CVM:                    cvm 					= getCVM(value);   break;
					case CARDBIN:                cardBin 				= value; 		   break;
					case HRef:                   HRef				    = value;    	   break;
					default: System.out.println("storeEMVCardData Invalid Key : "+ key);   break;
				}
			}
		}
	}
}
