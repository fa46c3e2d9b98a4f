/*
 * Holds a set of public static string fields, so code in this package reads and writes one shared
 * copy of each value. All fields start as empty strings except TROUTD, which starts as "0". A
 * value stays until some code overwrites it.
 */
package com.obvenia.pos.ui.menu;

import com.obvenia.pos.ui.pccharge.Records;

class OUT extends Records {

    public static String AUTH_CODE = "";

    public static String RESULT = "";

    /**
     * Starts at "0" rather than empty, so a read before any assignment gets numeric text.
     */
    public static String TROUTD = "0";

    public static String REFERENCE = "";

    public static String AVS_CODE = "";

    public static String CVV2_CODE = "";

    public static String SEQUENCE = "";

    public static String BATCH_NUMBER = "";

    public static String NO_OF_TRANSACTIONS = "";

    public static String TRANS_ID = "";

    public static String ErrorMessage = "";

    public static String AuthOrPccharge = "";

    public static String MERCHANR_NUMBER = "";

    public static String DATE_AND_TIME = "";

    public static String NET_AMOUNT = "";

    public static String SETTLEMENT_DATE = "";

    public static String RESPONSE_CODE = "";

    public static String MERCHANT_NAME = "";

    public static String CreditCount = "";

    public static String CreditAmount = "";

    public static String DeditCount = "";

    public static String DeditAmount = "";

    public static String EbtCount = "";

    public static String EbtAmount = "";

    public static String TerminalId = "";


    public OUT() {
    }
}
