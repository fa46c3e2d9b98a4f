package com.pax.poslink;

/*
 * Stand-in for the PAX POSLink SDK of a payment terminal (a device, not rebuilt here).
 * Turns a PaymentRequest into the terminal's request frame (T00 credit, T02 debit, T04 EBT, T06 gift:
 * trans type, amount US tip in cents, trace ECR reference). Returns 0, or -1 for no request.
 */

import java.util.ArrayList;

public class PaymentPacker {

    @SuppressWarnings({"rawtypes", "unchecked"})
    public static int pack(PaymentRequest request, ArrayList lines) {
        if (request == null) {
            return -1;
        }
        String command = request.TenderType == 2 ? "T02" : request.TenderType == 3 ? "T04" : request.TenderType == 5 ? "T06" : "T00";
        String trans = request.TransType == 2 ? "02" : request.TransType == 3 ? "16" : "01";
        lines.add(ProcessBase.frame(command, "1.28", trans, request.Amount + ProcessBase.US + request.TipAmt, "",
                request.ECRRefNum + ProcessBase.US + request.ECRRefNum, "", "", "", "", request.ExtData));
        return 0;
    }
}
