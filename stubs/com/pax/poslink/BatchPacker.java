package com.pax.poslink;

/*
 * Stand-in for the PAX POSLink SDK of a payment terminal (a device, not rebuilt here).
 * Turns a BatchRequest into the request lines handed to the connection. Returns 0, or -1 for no request.
 */

import java.util.ArrayList;

public class BatchPacker {

    @SuppressWarnings({"rawtypes", "unchecked"})
    public static int pack(BatchRequest request, ArrayList lines) {
        if (request == null) {
            return -1;
        }
        lines.add("BATCH|" + request.TransType + "|" + request.EDCType);
        return 0;
    }
}
