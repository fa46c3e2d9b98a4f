package com.pax.poslink;

/*
 * Stand-in for the PAX POSLink SDK of a payment terminal (a device, not rebuilt here).
 * Turns a ReportRequest into the request lines handed to the connection. Returns 0, or -1 for no request.
 */

import java.util.ArrayList;

public class ReportPacker {

    @SuppressWarnings({"rawtypes", "unchecked"})
    public static int pack(ReportRequest request, ArrayList lines) {
        if (request == null) {
            return -1;
        }
        lines.add("REPORT|" + request.TransType + "|" + request.EDCType + "|" + request.CardType + "|" + request.PaymentType);
        return 0;
    }
}
