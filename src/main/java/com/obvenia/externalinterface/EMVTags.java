/*
 * Lists the EMV entry keys a payment reply may carry, each tied to its key text; getValue(String)
 * returns the first constant whose text matches ignoring case, or null.
 */
package com.obvenia.externalinterface;

/**
 * EMV tags recognized in payment responses, looked up by their tag name.
 *
 */
public enum EMVTags {
    APP_LABEL("APPLAB"), APP_IDENTIFIER("AID"), APP_CRYPTOGRAM_TYPE_TC("TC"), APP_CRYPTOGRAM_TYPE_ARQC("ARQC"), VERIFICATION_METHOD("SIGNSTATUS"),
    TVR("TVR"), TSI("TSI"), APPPN("APPPN"), CVM("CVM"), CARDBIN("CARDBIN"), HRef("HRef");

    String value;

    EMVTags(String value) {
        this.value = value;
    }

    public String getValue() {
        return value;
    }

    public static EMVTags getValue(String value) {
        for (EMVTags EMVTag : EMVTags.values()) {
            if (EMVTag.value.equalsIgnoreCase(value)){
                return EMVTag;
            }
        }
        return null;
    }        
}
