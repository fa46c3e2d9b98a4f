/*
 * Parses a hex-text PAX terminal response into public fields. The constructor splits the text into
 * decoded pieces in a slot array and passes them to setValues, which reads the response code,
 * message and, for a zero code, card, amount and balance fields by slot position. It then passes
 * the same text to processEMVData, which reads EMV tag=value pairs from the fourteenth
 * 1C-separated field. If parsing or setValues throws, the constructor fills only result and
 * respMSG from the slots. The getCardType, getEntryMode and getCVM helpers turn terminal codes
 * into display text.
 */
package com.obvenia.externalinterface;

import java.util.Locale;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * This class extracts individual response values from PAX sale response.
 */
public class PAXPaymentResponse {
	
	private static final Logger _logger = LoggerFactory.getLogger(PAXPaymentResponse.class);
	/**
	 * Stays -1 until a response code is parsed from slot 3; the no-argument constructor and input
	 * shorter than six characters leave it at -1.
	 */
	public int result = -1;

	public String respMSG,authCode,PNRef,task_ID,invNum ;
    public String cardType ,cardLastFourDigits,expDate,cardHolderName,amount,entryMode;
    public String balance1,balance2;
	/**
	 * Set true only when setValues returns normally; while false, the constructor runs its
	 * fallback for result and respMSG.
	 */
	boolean setValuesStatus = false;
    public String appLabel,appIdentifier,appCryptogramType,appCryptogram,verificationMethod;
    public String tvr,tsi,cardBin,HRef,cvm,tipAmount;
    public String cardNumber;
    
    public PAXPaymentResponse(){
    }
	/**
	 * The response is hex text: its first two and last four characters are dropped, fields are
	 * split on "1C" and subfields on "1F", and each piece is decoded into the next resultArray
	 * slot. Input shorter than six characters is treated as empty, and result stays -1.
	 */
	public PAXPaymentResponse(String response,boolean isSignature) {
		_logger.debug("Inside the constructor of PAXPaymentResponse");
		response = response == null ? "" : response;
		_logger.debug("PAXPaymentResponse.PAXPaymentResponse() Response length :: " + response.length());
		System.out.println("PAXPaymentResponse.PAXPaymentResponse() Response length :: "
				+ response.length());
		response = response.toUpperCase();
		_logger.info("PAXPaymentResponse.PAXPaymentResponse() Response length :: --------"
				+ response.length());
		// For a 12-character input the kept text is characters 2 through 7.
		response = response.length() < 6 ? "" : response.substring(2, (response.length() - 4));

		int indexFor1C = response.indexOf("1C");
		int tempIndexFor1C = 0;
		int index = 0;
		String finalResp;
		// Holds at most 40 decoded pieces; a 41st write throws ArrayIndexOutOfBoundsException,
		// which the catch below swallows, so setValues and EMV parsing are skipped.
		String[] resultArray = new String[40];
		// Starts empty so that a response without slot 14 text leaves the tip as "" rather than
		// null.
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
							+ index + " length :: " + finalResp.length());
					_logger.info("PAXPaymentResponse.PAXPaymentResponse() 1C "
							+ index + " length :: " + finalResp.length());
					index++;
					// Moves past the two-character "1F" separator so the next piece starts after
					// it.
					tempIndexFor1F = indexFor1F + 2;
					indexFor1F = tempFor1C.indexOf("1F", indexFor1F + 1);
				}

				// The slot after a field's subfields receives the decoding of the whole field text
				// as cut between the 1C separators.
				byte[] data = Util.getBytesFromHexString(tempFor1C);
				finalResp = new String(data);
				finalResp = finalResp == null ? "" : finalResp;
				resultArray[index] = finalResp;
				System.out.println("PAXPaymentResponse.PAXPaymentResponse() 1C "
						+ index + " length :: " + finalResp.length());
				_logger.info("PAXPaymentResponse.PAXPaymentResponse() 1C "
						+ index + " length :: " + finalResp.length());

				// When a whole field lands in slot 4 and slot 3 holds a nonzero code, the loop
				// stops, so only the code and message are read; a non-numeric code makes parseInt
				// throw, and the catch then skips setValues.
				if (index == 4 && Integer.parseInt(resultArray[3].trim()) != 0) {
					break;
				}
				index++;
				tempIndexFor1C = indexFor1C + 2;
				indexFor1C = response.indexOf("1C", indexFor1C + 1);
				// With a nonzero code, once the last 1C is passed the end is pointed at the
				// response length so the text after it is read as one more field; with a zero code
				// that tail is not read here.
				if (indexFor1C == -1 && Integer.parseInt(resultArray[3].trim())!= 0)
					indexFor1C = response.length();

			}
			
			// If setValues throws, the exception is printed and setValuesStatus stays false.
			setValuesStatus =  setValues(resultArray);
			processEMVData(response);
		
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Here slot 3 is parsed untrimmed and outside the try, so a non-numeric code throws out of
		// the constructor; a nonzero code takes the message from slot 4, zero from slot 6.
		if(!setValuesStatus && resultArray[3] != null){
			result = Integer.parseInt(resultArray[3]);
			if (result != 0){
				 respMSG = resultArray[4];
			}
			else{
				respMSG = resultArray[6];
			}
		}
	}
	
	/**
	 * Reads fields by fixed slot index, with slot 3 as the response code; a zero code with slot 1
	 * equal to "A31" is read as a card-data reply rather than a sale reply. A missing slot that
	 * the chosen branch parses or compares throws, which the constructor catches.
	 */
	boolean setValues(String[] resultArray){
		_logger.info("Inside getCardType method ");
		result = Integer.parseInt(resultArray[3]);
		if (result != 0){
			 respMSG = resultArray[4];
		}
		else{
			if(resultArray[1].equalsIgnoreCase("A31")){
				
				// The card number comes from the first non-empty slot among 6 to 9; if none
				// qualifies, cardNumber keeps its earlier value.
				if((resultArray[6]!=null) && (resultArray[6].length()>0) ){
					cardNumber = resultArray[6];
				}else if( (resultArray[7]!=null) && (resultArray[7].length()>0) ){
					cardNumber = resultArray[7];
				}else if((resultArray[8]!=null) && (resultArray[8].length()>0) ){
					cardNumber = resultArray[8];
				}else if( (resultArray[9]!=null) && (resultArray[9].length()>0) ){
					cardNumber = resultArray[9];
				}
				expDate = resultArray[10];
				
			}else{
			respMSG = resultArray[6];
			authCode = resultArray[7];
			PNRef = resultArray[8];
			invNum = resultArray[8];
			// Example: slot 14 "150" is formatted "150.00", parsed back to 150.0 and divided by
			// 100, giving tipAmount "1.5".
			if (resultArray[14] != null && !resultArray[14].equalsIgnoreCase("")) {
			tipAmount = String.valueOf( Double.valueOf( String
					.format(Locale.US, "%.2f", Double.valueOf(resultArray[14])))/100);
			}
			
			cardLastFourDigits = resultArray[20]; 
			entryMode = getEntryMode(resultArray[21]);
			expDate = resultArray[22];
			cardType = getCardType(resultArray[26]);
			cardHolderName = resultArray[27];
			// Amounts arrive in cents; slot 12 "1250" yields "12.5", and "1200" yields "12.0", the
			// double's own string form.
			amount = String.valueOf( Double.valueOf( String
					.format(Locale.US, "%.2f", Double.valueOf(resultArray[12])))/100);
			// Card balances (gift/EBT), when the response carries them, in cents like the amount.
			if (resultArray[17] != null && !resultArray[17].equalsIgnoreCase("")) {
				balance1 = String.valueOf( Double.valueOf( String
						.format(Locale.US, "%.2f", Double.valueOf(resultArray[17])))/100);
			}
			if (resultArray[18] != null && !resultArray[18].equalsIgnoreCase("")) {
				balance2 = String.valueOf( Double.valueOf( String
						.format(Locale.US, "%.2f", Double.valueOf(resultArray[18])))/100);
			}
			}
			
		}
		return true;
	}
	
	/**
	 * Maps the two-digit card type code; any other value gives "", and a null code throws
	 * NullPointerException.
	 */
	String getCardType(String typeId) {
		_logger.info("Inside getCardType method :" + typeId);
		
		if (typeId.equalsIgnoreCase("01")) {
			return "VISA";
		}
		else if (typeId.equalsIgnoreCase("02")) {
			return "MasterCard";
		}
		else if (typeId.equalsIgnoreCase("03")) {
			return "AMEX" ;
		}
		else if (typeId.equalsIgnoreCase("04")) {
			return  "Discover";
		}
		else if (typeId.equalsIgnoreCase("05")) {
			return "Diner Club";
		}
		else if (typeId.equalsIgnoreCase("06")) {
			return "enRoute";
		}
		else if (typeId.equalsIgnoreCase("07")) {
			return "JCB";
		}
		else if (typeId.equalsIgnoreCase("08")) {
			return "RevolutionCard";
		}
		else if (typeId.equalsIgnoreCase("99")) {
			return "Other" ;
		}else{
			return "";
		}
	}
	/**
	 * Maps the single-digit entry-mode code; unknown values give "", and null throws
	 * NullPointerException.
	 */
	String getEntryMode(String mode) {
		_logger.info("Inside getEntryMode method :" + mode);
		
		if (mode.equalsIgnoreCase("0")) {
			return "Manual";
		}
		else if (mode.equalsIgnoreCase("1")) {
			return "Swipe";
		}
		else if (mode.equalsIgnoreCase("2")) {
			return "ContactLess";
		}
		else if (mode.equalsIgnoreCase("3")) {
			return "Scanner";
		}
		else if (mode.equalsIgnoreCase("4")) {
			return "Chip";
		}
		else if (mode.equalsIgnoreCase("5")) {
			return "Chip Fall Bak Swipe";
		}else{
			return "";
		}
	}
	
	
	/**
	 * Null or blank input gives "", as do codes outside 0 to 7; comparison is exact, so " 2" with
	 * a leading space gives "".
	 */
	String getCVM(String cvm) {
		_logger.info("Inside getEntryMode method :" + cvm);
		if(null != cvm && cvm.trim().length() > 0){
			if (cvm.equals("0")) {
				return "Fail CVM processing";
			}
			else if (cvm.equals("1")) {
				return "Plaintext Offline PIN Verification";
			}
			else if (cvm.equals("2")) {
				return "Online PIN";
			}
			else if (cvm.equals("3")) {
				return "Plaintext Offline PIN and Signature";
			}
			else if (cvm.equals("4")) {
				return "Enciphered Offline PIN Verification";
			}
			else if (cvm.equals("5")) {
				return "Enciphered Offline PIN Verification and Signature";
			}
			else if (cvm.equals("6")) {
				return "Signature";
			}
			else if (cvm.equals("7")) {
				return "No CVM Required";
			}else{
				return "";
			}
		}else{
			return "";
		}
	}
	
	/**
	 * Position, counting from zero, of the EMV data among the 1C-separated fields of the trimmed
	 * response.
	 */
	private static final int INDEX_EMV_CARD_DATA = 13;
	
	public void processEMVData(String response) {
		// Needs at least 14 fields; String.split drops trailing empty fields, so an empty field 13
		// at the end counts as absent.
		String[] field = response.toUpperCase().split("1C");
		if (field.length > INDEX_EMV_CARD_DATA) {
			// process EMV card data
			String emvData = field[INDEX_EMV_CARD_DATA];
			parseEMVFields(emvData);
		}
	}
	
	private void parseEMVFields(String emvData) {
		// Each 1F-separated piece is decoded and stored on its own, so a later piece with the same
		// tag overwrites an earlier one.
		String[] emvFields = emvData.toUpperCase().split("1F");
		_logger.info("--------EMV Tag Values---------");
		for (String emvField : emvFields) {
			storeEMVCardData(Util.getBytesFromHexString(emvField));
		}
	}
	
	private void storeEMVCardData(byte[] bytes) {
		String strValue = new String(bytes);
		_logger.info("EMV Data Response : " + strValue);
		
		if(null != strValue && strValue.trim().length() >0){
			// The value is the text between the first and second "="; a piece with no "=" has an
			// empty value.
			String[] separated = strValue.split("=", -1);
			String key = separated[0];
			String value = separated.length > 1 ? separated[1] : "";
			_logger.info("<" + key + ">" + value + "<" + key + ">");
			if(null == key || key.trim().length() == 0){
				return;
			}
			// Keys with no matching tag, where the lookup returns null, are ignored.
			EMVTags emvTag = EMVTags.getValue(key) ;
			if(null != emvTag){
				
				switch (EMVTags.getValue(key)) {
		        case VERIFICATION_METHOD:
		        	verificationMethod = value;
		            break;
		        case APP_LABEL:
		        	appLabel = value;
		            break;
		        case APP_IDENTIFIER:
		        	appIdentifier = value;
		            break;
		        // For both cryptogram cases the tag key itself is stored as the type, beside the
		        // value.
		        case APP_CRYPTOGRAM_TYPE_TC:
		        	appCryptogramType = key;
		        	appCryptogram = value;
		            break;
		        case APP_CRYPTOGRAM_TYPE_ARQC:
		        	appCryptogramType = key;
		        	appCryptogram = value;
		            break;
		        case TSI:
		        	tsi = value;
		            break;
		        case CVM:
		        	// CVM is stored as the description from getCVM, not the raw code.
		        	cvm = getCVM(value);
		            break;
		        case CARDBIN:
		        	cardBin = value;
		            break;
		        case HRef:
		        	HRef = value;
		            break;
		        default:
		        	System.out.println("storeEMVCardData Invalid Key : " + key);
		       break;
				}
			}
		}
	}	
}
