package com.pax.poslink;

/*
 * Stand-in for the PAX POSLink SDK of a payment terminal (a device, not rebuilt here).
 * Turns a PaymentRequest into the request lines handed to the connection. Returns 0, or -1 for no request.
 */

import java.util.ArrayList;

public class PaymentPacker {

    @SuppressWarnings({"rawtypes", "unchecked"})
    public static int pack(PaymentRequest request, ArrayList lines) {
        if (request == null) {
            return -1;
        }
        lines.add("PAYMENT|" + request.TenderType + "|" + request.TransType + "|" + request.Amount + "|" + request.TipAmt + "|" + request.ECRRefNum + "|" + request.ExtData);
        return 0;
    }
}
