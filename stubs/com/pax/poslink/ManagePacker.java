package com.pax.poslink;

/*
 * Stand-in for the PAX POSLink SDK of a payment terminal (a device, not rebuilt here).
 * Turns a ManageRequest into the request lines handed to the connection. Returns 0, or -1 for no request.
 */

import java.util.ArrayList;

public class ManagePacker {

    @SuppressWarnings({"rawtypes", "unchecked"})
    public static int pack(ManageRequest request, ArrayList lines) {
        if (request == null) {
            return -1;
        }
        lines.add("MANAGE|" + request.TransType + "|" + request.EDCType);
        return 0;
    }
}
