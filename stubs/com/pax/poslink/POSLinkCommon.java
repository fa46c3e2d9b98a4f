package com.pax.poslink;

/*
 * Stand-in for the PAX POSLink SDK of a payment terminal (a device, not rebuilt here).
 * Names used when packing requests and logging results. slCardType follows the terminal's card
 * codes 1..8, with 99 as the last entry (OTHER).
 */

import java.util.HashMap;
import java.util.Map;

public class POSLinkCommon {

    /** How the payment unpacker treats a field (see RcPosLinkUnPacker.unpack). */
    public enum TRANSFER {
        COPY, ACCTNUM, CARDTYPE, BALANCE, REQUESTAMT, CHECKTYPE
    }

    public static final String[] slTrans = { "UNKNOWN", "SALE", "RETURN", "VOID", "BALANCE" };
    public static final String[] slTrend = { "UNKNOWN", "CREDIT", "DEBIT", "EBT", "CHECK", "GIFT",
            "LOYALTY", "CASH", "EBT_CASH", "EBTSV" };
    public static final String[] slTrend_x = slTrend;
    public static final String[] slBatchTrans = { "BATCHCLOSE" };
    public static final String[] slManageTrans = { "INIT" };
    public static final String[] slReportTrans = { "LOCALTOTALREPORT", "LOCALDETAILREPORT" };
    public static final String[] slCardType = { "VISA", "MASTERCARD", "AMEX", "DISCOVER", "DINERCLUB",
            "ENROUTE", "JCB", "REVOLUTIONCARD", "OTHER" };

    public static final Map<Integer, String> PACK_ERROR_MESSAGE = new HashMap<Integer, String>();
    static {
        PACK_ERROR_MESSAGE.put(-1, "REQUEST NOT SET");
        PACK_ERROR_MESSAGE.put(-996, "READ ERROR");
        PACK_ERROR_MESSAGE.put(-1002, "REQUESTNOTSET ERROR");
    }

    static int indexOf(String[] names, String name, int notFound) {
        for (int i = 0; i < names.length; i++) {
            if (names[i].equalsIgnoreCase(name)) {
                return i;
            }
        }
        return notFound;
    }
}
