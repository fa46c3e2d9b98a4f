package com.obvenia.security;

/**
 * Splits the pin pad's PIN entry answer ("710" + key serial number + 16-character encrypted PIN
 * block, as RS232CManager.getPinEntryBlock gives it) into the parts a debit request carries.
 */
public class PinPadUtils {

    private static final String ANSWER_PREFIX = "710";
    private static final int PIN_BLOCK_LENGTH = 16;

    private PinPadUtils() {
    }

    /** The encrypted PIN block: the last 16 characters of the answer. */
    public static String extractPinDetailsFromPinBlock(String pinBlock) {
        String body = body(pinBlock);
        if (body.length() < PIN_BLOCK_LENGTH) {
            return "";
        }
        return body.substring(body.length() - PIN_BLOCK_LENGTH);
    }

    /** The key serial number: the characters between "710" and the encrypted PIN block. */
    public static String extractKeySerialNumberFromPinBlock(String pinBlock) {
        String body = body(pinBlock);
        if (body.length() <= PIN_BLOCK_LENGTH) {
            return "";
        }
        return body.substring(0, body.length() - PIN_BLOCK_LENGTH).trim();
    }

    /** The key serial number as the gateway's extended data element, or "" without one. */
    public static String buildKeySerialNumberExtendedData(String keySerialNumber) {
        if (keySerialNumber == null || keySerialNumber.trim().length() == 0) {
            return "";
        }
        return "<KSN>" + keySerialNumber.trim() + "</KSN>";
    }

    private static String body(String pinBlock) {
        if (pinBlock == null) {
            return "";
        }
        String body = pinBlock.trim();
        return body.startsWith(ANSWER_PREFIX) ? body.substring(ANSWER_PREFIX.length()) : body;
    }
}
