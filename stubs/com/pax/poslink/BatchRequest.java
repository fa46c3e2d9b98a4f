package com.pax.poslink;

/*
 * Stand-in for the PAX POSLink SDK of a payment terminal (a device, not rebuilt here).
 * A batch request; TransType is 1-based in POSLinkCommon.slBatchTrans.
 */
public class BatchRequest {

    public int TransType = 0;
    public int EDCType = 0;

    public int ParseTransType(String name) {
        return POSLinkCommon.indexOf(POSLinkCommon.slBatchTrans, name, -1) + 1;
    }
}
