package com.pax.poslink.internal;

/*
 * Stand-in for the PAX POSLink SDK of a payment terminal (a device, not rebuilt here).
 * String helpers.
 */
public class PaxStringUtil {

    public static boolean isEmpty(String value) {
        return value == null || value.length() == 0;
    }
}
