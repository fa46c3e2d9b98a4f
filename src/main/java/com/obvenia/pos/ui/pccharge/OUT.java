package com.obvenia.pos.ui.pccharge;

/**
 * The reply of the last card request made by the card screens: the PCCharge reply read by setOut,
 * or the answer of another gateway that the screens write into the same fields. The fields are
 * shared by all screens; reset() empties them before a new request. AuthOrPccharge and
 * SmartPayment name the gateway whose error the fields hold.
 */
public class OUT extends Records {

    public static StringBuffer RESULT = new StringBuffer();
    public static StringBuffer AUTH_CODE = new StringBuffer();
    public static StringBuffer TROUTD = new StringBuffer();
    public static StringBuffer REFERENCE = new StringBuffer();
    public static StringBuffer AVS_CODE = new StringBuffer();
    public static StringBuffer CVV2_CODE = new StringBuffer();
    public static StringBuffer SEQUENCE = new StringBuffer();
    public static StringBuffer TRANS_ID = new StringBuffer();
    public static StringBuffer ErrorMessage = new StringBuffer();
    public static StringBuffer ExtData = new StringBuffer();
    public static StringBuffer AuthOrPccharge = new StringBuffer();
    public static StringBuffer SmartPayment = new StringBuffer();

    public OUT() {
    }

    /** Empties every field (new buffers, so a buffer a screen still holds keeps its text). */
    public static void reset() {
        RESULT = new StringBuffer();
        AUTH_CODE = new StringBuffer();
        TROUTD = new StringBuffer();
        REFERENCE = new StringBuffer();
        AVS_CODE = new StringBuffer();
        CVV2_CODE = new StringBuffer();
        SEQUENCE = new StringBuffer();
        TRANS_ID = new StringBuffer();
        ErrorMessage = new StringBuffer();
        ExtData = new StringBuffer();
        AuthOrPccharge = new StringBuffer();
        SmartPayment = new StringBuffer();
    }

    /**
     * Fills the fields from a PCCharge reply (XML elements RESULT, AUTH_CODE, ...).
     *
     * @return true when PCCharge approved the request (RESULT PROCESSED or CAPTURED)
     */
    public boolean setOut(String val) {
        reset();
        RESULT.append(element(val, "RESULT"));
        AUTH_CODE.append(element(val, "AUTH_CODE"));
        TROUTD.append(element(val, "TROUTD"));
        REFERENCE.append(element(val, "REFERENCE"));
        AVS_CODE.append(element(val, "AVS_CODE"));
        CVV2_CODE.append(element(val, "CVV2_CODE"));
        SEQUENCE.append(element(val, "INTRN_SEQ_NUM"));
        TRANS_ID.append(element(val, "TRANS_ID"));
        boolean approved = RESULT.toString().equalsIgnoreCase("PROCESSED") || RESULT.toString().equalsIgnoreCase("CAPTURED");
        if (!approved) {
            // PCCharge gives the reason of a decline or failure in the auth code field.
            ErrorMessage.append(RESULT.length() > 0 ? RESULT.toString() : "No reply from PCCharge");
            if (AUTH_CODE.length() > 0) {
                ErrorMessage.append("  [ ").append(AUTH_CODE).append(" ]");
            }
        }
        return approved;
    }

    /** The balance left on the gift card, from a PCCharge reply; empty when the reply has none. */
    public String getGiftCardBalance(String val) {
        return element(val, "BALANCE");
    }

    /** The text of the first element with the given name, or "" when the reply has none. */
    private static String element(String val, String name) {
        if (val == null) {
            return "";
        }
        int start = val.indexOf("<" + name + ">");
        int end = val.indexOf("</" + name + ">");
        if (start < 0 || end < start) {
            return "";
        }
        return val.substring(start + name.length() + 2, end).trim();
    }
}
