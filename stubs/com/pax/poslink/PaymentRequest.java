package com.pax.poslink;

/*
 * Stand-in for the PAX POSLink SDK of a payment terminal (a device, not rebuilt here).
 * A payment request: amounts in cents, tender and transaction types as POSLinkCommon indexes.
 */
public class PaymentRequest {

    public int TenderType = 0;
    public int TransType = 0;
    public String Amount;
    public String TipAmt = "";
    public String ECRRefNum = "";
    public String ExtData = "";

    /** Index of the name in POSLinkCommon.slTrend, 0 when unknown. */
    public int ParseTenderType(String name) {
        return POSLinkCommon.indexOf(POSLinkCommon.slTrend, name, 0);
    }

    /** Index of the name in POSLinkCommon.slTrans; REFUND is a RETURN. 0 when unknown. */
    public int ParseTransType(String name) {
        if ("REFUND".equalsIgnoreCase(name)) {
            name = "RETURN";
        }
        return POSLinkCommon.indexOf(POSLinkCommon.slTrans, name, 0);
    }
}
