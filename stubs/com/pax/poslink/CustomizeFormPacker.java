package com.pax.poslink;

/*
 * Stand-in for the PAX POSLink SDK of a payment terminal (a device, not rebuilt here).
 * Turns a CustomFormRequest into the request lines handed to the connection. Returns 0, or -1 for no request.
 */

import java.util.ArrayList;

public class CustomizeFormPacker {

    @SuppressWarnings({"rawtypes", "unchecked"})
    public static int pack(CustomFormRequest request, ArrayList lines) {
        if (request == null) {
            return -1;
        }
        lines.add("CUSTOMIZE_FORM");
        return 0;
    }
}
