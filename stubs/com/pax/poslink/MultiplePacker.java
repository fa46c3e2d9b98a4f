package com.pax.poslink;

/*
 * Stand-in for the PAX POSLink SDK of a payment terminal (a device, not rebuilt here).
 * Turns a MultipleCommandsRequest into the request lines handed to the connection. Returns 0, or -1 for no request.
 */

import java.util.ArrayList;

public class MultiplePacker {

    @SuppressWarnings({"rawtypes", "unchecked"})
    public static int pack(MultipleCommandsRequest request, ArrayList lines) {
        if (request == null) {
            return -1;
        }
        lines.add("MULTIPLE");
        return 0;
    }
}
