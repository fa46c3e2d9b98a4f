package com.pax.poslink;

/*
 * Stand-in for the PAX POSLink SDK of a payment terminal (a device, not rebuilt here).
 * Turns a BatchRequest into the terminal's batch close frame (B00). Returns 0, or -1 for no request.
 */

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

public class BatchPacker {

    @SuppressWarnings({"rawtypes", "unchecked"})
    public static int pack(BatchRequest request, ArrayList lines) {
        if (request == null) {
            return -1;
        }
        lines.add(ProcessBase.frame("B00", "1.28", new SimpleDateFormat("yyyyMMddHHmmss").format(new Date())));
        return 0;
    }
}
