/*
 * Parses a hex-encoded payment reply into public fields. The constructor strips the framing and
 * splits the text at the hex separators 1C (field) and 1F (sub-field). It hex-decodes every piece
 * into one flat resultArray slot and hands that array to setValues, which reads result, message,
 * codes and amounts by slot number. processEMVData then splits the same text again at 1C only and
 * reads key=value EMV entries from field 13 into the EMV fields. If anything throws, a fallback
 * still fills result and respMSG from slots 3, 4 and 6.
 */
package com.obvenia.externalinterface;

import java.util.Locale;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class PAXPaymentResponse {

    private static final Logger _logger = LoggerFactory.getLogger(PAXPaymentResponse.class);

    /**
     * Stays -1 when slot 3 is missing or not a number; zero selects the reading of the detail
     * slots in setValues.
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
    public String entryMode;
    /**
     * True only after setValues finished without throwing; false triggers the fallback at the end
     * of the constructor.
     */
    boolean setValuesStatus = false;

    /**
     * START - EMV Tags
     */
    public String appLabel;
    public String appIdentifier;
    public String appCryptogramType;
    public String appCryptogram;
    public String verificationMethod;
    public String tvr;
    public String tsi ;
    public String cardBin;
    public String HRef;
    public String cvm;
    public String tipAmount;
    /**
     * Position of the EMV field among the 1C-separated fields, which differs from resultArray
     * numbering because resultArray also gives each 1F sub-field its own slot.
     */
    private static final int INDEX_EMV_CARD_DATA = 13;
    /**
     * END - EMV Tags
     */
    public PAXPaymentResponse(String response, boolean isSignature) {
        _logger.debug("Inside the constructor of PAXPaymentResponse");
        response = response == null ? "" : response;
        _logger.debug("PAXPaymentResponse.PAXPaymentResponse() Response :: " + response.toString());
        System.out.println("PAXPaymentResponse.PAXPaymentResponse() Response :: " + response.toString());
        response = response.toUpperCase();
        _logger.info("PAXPaymentResponse.PAXPaymentResponse() Response :: --------" + response.toString());
        // Upper-casing first makes the 1C and 1F searches match lower-case hex too. A reply
        // shorter than six characters becomes empty, so no separator is found and the fallback
        // leaves result at -1.
        response = response.length() < 6 ? "" : response.substring(2, response.length() - 4);  // removing STX, ETX and LRC

        String tempFor1C = "";
        String tempFor1F = "";

        int indexFor1C = response.indexOf("1C");
        int tempIndexFor1C = 0;

        int index = 0;

        // Holds at most 40 pieces; a longer reply throws ArrayIndexOutOfBoundsException, which the
        // catch below turns into the fallback.
        String[] resultArray = new String[40];

        // Set before parsing so the field is never null, even when setValues fails before reaching
        // it.
        tipAmount = "";
        try {

            // Each pass handles the text between the previous 1C and the next one. Slot numbers
            // count pieces, not fields: a field with two 1F separators fills three slots, so every
            // later field moves up by two.
            while (indexFor1C >= 0) {
                tempFor1C = "";
                tempFor1C = response.substring(tempIndexFor1C, indexFor1C);
                int indexFor1F = tempFor1C.indexOf("1F"); // sub-field separator
                int tempIndexFor1F = 0;
                while (indexFor1F >= 0) {
                    tempFor1F = "";

                    tempFor1F = tempFor1C.substring(tempIndexFor1F,
                            indexFor1F);
                    // Each sub-field piece is decoded from hex into bytes, then into text with the
                    // platform default charset.
                    byte[] data = Util.getBytesFromHexString(tempFor1F);
                    String finalResp = new String(data);
                    _logger.info("PAXPaymentResponse.PAXPaymentResponse() finalResp ----------"
                            + finalResp);
                    resultArray[index] = (finalResp == null ? ""
                            : finalResp);
                    System.out.println("PAXPaymentResponse.PAXPaymentResponse() 1F " + index
                            + " :: " + finalResp);
                    _logger.info("PAXPaymentResponse.PAXPaymentResponse() 1C " + index
                            + " :: " + finalResp);
                    index++;

                    // Skips the two separator characters so the next piece starts after them.
                    tempIndexFor1F = indexFor1F + 2;
                    indexFor1F = tempFor1C.indexOf("1F",
                            indexFor1F + 1);

                }
                // The piece after the last 1F, or the whole field when it has no 1F, takes the
                // next slot.
                byte[] data = Util.getBytesFromHexString(tempFor1C.substring(tempIndexFor1F));
                String finalResp = new String(data);
                resultArray[index] = (finalResp == null ? "" : finalResp);
                System.out.println("PAXPaymentResponse.PAXPaymentResponse() 1C " + index
                        + " :: " + finalResp);
                _logger.info("PAXPaymentResponse.PAXPaymentResponse() 1C " + index
                        + " :: " + finalResp);

                // When the piece just stored is slot 4 and slot 3 holds a non-zero result, parsing
                // stops, so only result and message are read.
                if (index == 4
                        && Integer.parseInt(resultArray[3].trim()) != 0) {
                    break;
                }

                index++;
                tempIndexFor1C = indexFor1C + 2;
                indexFor1C = response.indexOf("1C",
                        indexFor1C + 1);
                // Text after the final 1C is read as one more field only when the result is
                // non-zero; with a zero result it stays out of resultArray.
                if (indexFor1C == -1
                        && Integer.parseInt(resultArray[3].trim()) != 0) {
                    indexFor1C = response.length();
                }

            }

            // If setValues throws, processEMVData is skipped as well, since both sit in the same
            // try.
            setValuesStatus = setValues(resultArray);
            processEMVData(response);
        } catch (Exception e) {
            e.printStackTrace();

        }
        /**
         * Getting Here When Something Went Wrong..
         */
        if (!setValuesStatus) {
            try {
                result = Integer.parseInt(resultArray[3].trim());
            } catch (Exception e) {
                result = -1;
            }
            if (result != 0) {
                respMSG = resultArray[4];
            } else {
                respMSG = resultArray[6];
            }
        }
    }

    /**
     * Reads slots by fixed number and returns true whenever it does not throw; a missing or badly
     * formatted slot throws into the constructor's catch. Slot 3 is parsed here without trimming.
     */
    boolean setValues(String[] resultArray) {
        _logger.info("Inside getCardType method ");

        result = Integer.parseInt(resultArray[3]);
        if (result != 0) {
            respMSG = resultArray[4];
        } else {
            respMSG = resultArray[6];// Response Message
            authCode = resultArray[7];
            PNRef = resultArray[8];
            // PNRef and invNum both come from slot 8.
            invNum = resultArray[8];
            // Amounts arrive in cents: a slot value of 1050 is formatted to 1050.00, divided by
            // 100 and stored as 10.5, since String.valueOf drops the trailing zero.
            tipAmount= String.valueOf((Double.valueOf(String.format(Locale.ROOT, "%.2f",Double.valueOf(resultArray[14])))/100));
            cardLastFourDigits = resultArray[20];
            entryMode = getEntryMode(resultArray[21]);
            expDate = resultArray[22];
            cardType = getCardType(resultArray[26]);
            cardHolderName = resultArray[27];
            amount = String.valueOf((Double.valueOf(String.format(Locale.ROOT, "%.2f",Double.valueOf(resultArray[12])))/100));

        }
        return true;
    }

    /**
     * Maps the two-digit card type code, ignoring case; any other code, including a one-digit one,
     * gives an empty string.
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

    /**
     * Maps the single-digit entry mode code; unknown codes give an empty string.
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
     * Null, blank or unknown codes give an empty string; matching is exact, so a code with spaces
     * around it also gives an empty string.
     */
    String getCVM(String cvm) {

        _logger.info("Inside getEntryMode method :" + cvm);
        if (null != cvm && cvm.trim().length() > 0) {
            if (cvm.equals("0")) {
                return "Fail CVM processing";
            } else if (cvm.equals("1")) {
                return "Plaintext Offline PIN Verification";
            } else if (cvm.equals("2")) {
                return "Online PIN";
            } else if (cvm.equals("3")) {
                return "Plaintext Offline PIN and Signature";
            } else if (cvm.equals("4")) {
                return "Enciphered Offline PIN Verification";
            } else if (cvm.equals("5")) {
                return "Enciphered Offline PIN Verification and Signature";
            } else if (cvm.equals("6")) {
                return "Signature";
            } else if (cvm.equals("7")) {
                return "No CVM Required";
            } else {
                return "";
            }
        } else {
            return "";
        }

    }

    /**
     * Extracting EMV Data from the Response
     * @param response
     */
    public void processEMVData(String response) {
        // Uses the full stripped text, so it also sees fields that the main loop stopped before
        // reading. A reply with 13 or fewer fields sets no EMV data.
        String[] field = response.toUpperCase().split("1C");
        if (field.length > INDEX_EMV_CARD_DATA) {
            parseEMVFields(field[13]);
        }
    }
    /**
     * Delimit The EMV Tags
     * @param emvData
     */
    private void parseEMVFields(String emvData) {
        // Each 1F-separated entry is decoded from hex before being split into key and value.
        String[] emvFields = emvData.toUpperCase().split("1F");
        _logger.info("--------EMV Tag Values---------");
        for (String emvField : emvFields) {
            storeEMVCardData(Util.getBytesFromHexString(emvField));
        }
    }
    /**
     * Storing the EMV Tags Sent from the Response
     * @param bytes
     */
    private void storeEMVCardData(byte[] bytes) {

        String strValue = new String(bytes); // Converting to ASCII
        _logger.info("EMV Data Response : " + strValue);

        if (null != strValue && strValue.trim().length() > 0){

            // A value holding another '=' is cut at it. An entry without '=', or with an empty
            // value such as "TC=", gets an empty value.
            String[] separated = strValue.split("=");
            String key = separated[0];
            String value = separated.length > 1 ? separated[1] : "";

            _logger.info("<" + key + ">" + value + "<" + key + ">");
            if (null != key && key.trim().length() != 0) {

                // Lookup ignores case and returns null for unknown keys, which are skipped. Keys
                // matching TVR or APPPN reach the default branch and are only printed.
                EMVTags emvTag = EMVTags.getValue(key);
                if(null != emvTag){
                    switch (EMVTags.getValue(key)) {
                        case VERIFICATION_METHOD: this.verificationMethod = value;
                            break;
                        case APP_LABEL: this.appLabel = value;
                            break;
                        case APP_IDENTIFIER:this.appIdentifier = value;
                            break;
                        // For a cryptogram entry the key itself is the type: TC=ABCD stores type
                        // TC and cryptogram ABCD.
                        case APP_CRYPTOGRAM_TYPE_TC: this.appCryptogramType = key;
                                                     this.appCryptogram = value;
                            break;
                        case APP_CRYPTOGRAM_TYPE_ARQC: this.appCryptogramType = key;
                                                       this.appCryptogram = value;
                            break;
                        case TSI: this.tsi = value;
                            break;
                        // The CVM code is stored as its text, so 6 becomes Signature.
                        case CVM: this.cvm =  getCVM(value);
                            break;
                        case CARDBIN: this.cardBin = value;
                            break;
                        case HRef: this.HRef = value;
                            break;
                        default: System.out.println("storeEMVCardData Invalid Key : " + key);
                    }
                }
            }
        }
    }
}
