/*
 * Turns an XML payment response into public fields when the constructor is given the parsing type
 * "VelocitySemi"; any other type leaves every field at its default. Parsing reads each tag by name
 * through XmlParser and copies only non-empty values, and two lookup methods turn the card type
 * and entry mode codes into display labels. Exceptions during parsing are caught and printed, so
 * construction does not fail from bad response data.
 */
package com.obvenia.externalinterface;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class VelocityPaymentResponse {
	
	/**
	 * -1 means not approved; it becomes 0 only when the response text starts with APPROV.
	 */
	public int result = -1;
	public String respMSG ;
	public String authCode ;
	public String PNRef ;
	public String cardType ;
	public String cardNumber ;
	public String cardLastFourDigits ;
	public String entryMode ;
	public double amount ;
	public String transDateTimeGMT ;
	public String transDateLocal ;
	public String transTimeLocal ;
	public String expDate ;
	public String cardHolderName ;
	public String appLabel ;
	public String appIdentifier ;
	public String appCryptogram ;
	public String statusMsg ;
	public String StatusCode ;
	public String serviceTransactionId ;
	public String captureState ;
	public String transactionState ;
	public String settlementDate ;
	public String orderId ;
	public String expireDate ;
	public String track1Data ;
	public String track2Data ;
	public String orderNumber ;
    public double tipAmount =0 ;

	
	/**
	 * Static, so one value is shared by every instance; nothing in this class assigns it.
	 */
	public static String transactionOrderNumber = null ;
	private static final Logger _logger = LoggerFactory.getLogger(VelocityPaymentResponse.class);

	public VelocityPaymentResponse(String response ,String parsingType)
	{
		// parsingType must be non-null, since equals is called on it directly.
		if(parsingType.equals("VelocitySemi"))
			salePaymentResponseParsing(response);
	}

	private void salePaymentResponseParsing(String response) {
		
		_logger.debug("inside salePaymentResponseParsing() ");
		String APPROVAL_MSG = "AUTH_RESP_TEXT" ;
		String ENTRY_MODE = "CARD_ENT_METH" ;
		String AUTH_CODE = "AUTH_CODE" ;
		String REF_NUMBER = "AUTH_GUID" ;
		String CARD_NUMBER = "AUTH_MASKED_ACCOUNT_NBR" ;
		String AMOUNT = "AMOUNT" ;
		String CARD_TYPE = "AUTH_CARD_TYPE" ;
		String TRANS_DATE_TIME_GMT = "AUTH_TRAN_DATE_GMT" ;
		String LOCAL_DATE = "LOCAL_DATE" ;
        String LOCAL_TIME = "LOCAL_TIME" ;
        String EMV_APP_LABEL = "SI_EMV_APP_LABEL" ;
        String EMV_AID = "SI_EMV_AID" ;
        String EMV_CRYPTOGRAM = "SI_EMV_TVR" ;
        String APPROV ="APPROV" ;
        String TIP_AMOUNT ="TIP_AMT";
        
        try
        {
		// A null parser skips all field assignments, leaving the defaults in place.
		XmlParser parser = XmlParser.newInstance(response);
		
		if(parser != null){
			
			if(Util.isNotEmptyString(parser.getData(APPROVAL_MSG))){
			// Only the first word is kept, cut to at most six characters: "APPROVED 123" gives
			// "APPROV" and sets result to 0, while "DECLINED" gives "DECLIN" and leaves result at
			// -1.
			String [] parts = parser.getData(APPROVAL_MSG).split(" "); 
				if(parts.length > 0)
					respMSG = parts[0].length() >= 6 ? parts[0].substring(0, 6) : parts[0];
			}
			 if(Util.isNotEmptyString(respMSG) && respMSG.equals(APPROV))
				  result = 0 ;
			if(Util.isNotEmptyString(parser.getData(AUTH_CODE))){
				authCode = parser.getData(AUTH_CODE);
			}
			if(Util.isNotEmptyString(parser.getData(REF_NUMBER))){
				PNRef = parser.getData(REF_NUMBER);
			}
			if(Util.isNotEmptyString(parser.getData(CARD_NUMBER))){
				cardNumber = parser.getData(CARD_NUMBER);
			}
			if(Util.isNotEmptyString(cardNumber)){
				 // Takes the last four characters of the masked number; a value shorter than four
				 // characters throws, and the outer catch then leaves every later field unset.
				 cardLastFourDigits  = cardNumber.substring(cardNumber.length()-4, cardNumber.length() );
			}
			if(Util.isNotEmptyString(parser.getData(AMOUNT)))
			{
				// An unparsable amount throws into the outer catch, so the date, EMV, tip, card
				// type and entry mode fields stay unset.
				amount = Double.parseDouble(parser.getData(AMOUNT));
			}
				
			if(Util.isNotEmptyString(parser.getData(TRANS_DATE_TIME_GMT))){
				transDateTimeGMT = parser.getData(TRANS_DATE_TIME_GMT);
			}
			if(Util.isNotEmptyString(parser.getData(LOCAL_DATE))){
				transDateLocal = parser.getData(LOCAL_DATE);
			}
			if(Util.isNotEmptyString(parser.getData(LOCAL_TIME))){
				transTimeLocal = parser.getData(LOCAL_TIME);
			}
			if(Util.isNotEmptyString(parser.getData(EMV_APP_LABEL))){
				appLabel = parser.getData(EMV_APP_LABEL);
			}
			if(Util.isNotEmptyString(parser.getData(EMV_AID))){
				appIdentifier = parser.getData(EMV_AID);
			}
			if(Util.isNotEmptyString(parser.getData(EMV_CRYPTOGRAM))){
				appCryptogram= parser.getData(EMV_CRYPTOGRAM);
			}
			// Kept in its own try so that a bad tip value leaves tipAmount at 0 while card type
			// and entry mode are still filled in.
			try{
			if(Util.isNotEmptyString(parser.getData(TIP_AMOUNT)))
				tipAmount = Double.parseDouble(parser.getData(TIP_AMOUNT));
			}catch(Exception e){
				e.printStackTrace();
			}
			// An empty or unknown code gives "" rather than null.
			cardType = getCartTypeByCode(parser.getData(CARD_TYPE));
			entryMode = getEntryModeByCode(parser.getData(ENTRY_MODE));
		}
        }catch(Exception e)
        {
        	e.printStackTrace();
        }
	}

	/**
	 * Maps a one-character code to a card brand label; empty or unlisted codes return "".
	 */
	private String getCartTypeByCode(String code) {
		
		_logger.debug("inside getCartTypeByCode() ");
		if(Util.isNotEmptyString(code)) {
			
			if("0".equals(code)) {
				return "Maestro";
			}else if("1".equals(code)) {
				return "Solo Card";
			}
			else if("2".equals(code)) {
				return "Switch Card";
			}
			else if("3".equals(code)) {
				return "China Union";
			}
			else if("4".equals(code)) {
				return "Citi Private Label";
			}
			else if("J".equals(code)) {
				return "JCB";
			}
			else if("L".equals(code)) {
				return "Private";
			}
			else if("M".equals(code)) {
				return "MasterCard";
			}
			else if("N".equals(code)) {
				return "Diners";
			}
			else if("O".equals(code)) {
				return "Other Debit";
			}
			else if("R".equals(code)) {
				return "Discover";
			}
			else if("S".equals(code)){
				return "AMEX";
			}
			else if("V".equals(code)){
				return "VISA";
			}
			else {
				return "";
			}
		}
		else {
			return "";
		}
	}

	/**
	 * Maps a one-character entry code to a label; empty or unlisted codes return "".
	 */
	private String getEntryModeByCode(String mode) {
		_logger.debug("inside getEntryModeByCode() ");
		if(Util.isNotEmptyString(mode)) {
			
			if("A".equals(mode)) {
				return "Scanner";
			}else if("B".equals(mode)) {
				return "OCR";
			}
			else if("D".equals(mode)) {
				return "Swiped Track 2";
			}
			else if("G".equals(mode)) {
				return "Chip";
			}
			else if("H".equals(mode)) {
				return "Swiped Track 1";
			}
			else if("M".equals(mode)) {
				return "MICR";
			}
			else if("Q".equals(mode)) {
				return "Proximity";
			}
			else if("R".equals(mode)) {
				// Both "Q" and "R" map to the same Proximity label.
				return "Proximity";
			}
			else if("X".equals(mode)) {
				return "Manual";
			}
			else if("Z".equals(mode)) {
				return "BRIC/GUID";
			}
			else if("0".equals(mode)){
				return "Manual 1.x Reader";
			}
			else if("1".equals(mode)){
				return "Encrypted Track1 1.x Reader";
			}
			else if("2".equals(mode)){
				return "Encrypted Track2 1.x Reader";
			}
			else if("3".equals(mode)){
				return "Encrypted 2.x Reader";
			}
			else {
				return "";
			}
		}
		else {
			return "";
		}
	}

}
