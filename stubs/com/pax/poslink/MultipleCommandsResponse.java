package com.pax.poslink;

/*
 * Stand-in for the PAX POSLink SDK of a payment terminal (a device, not rebuilt here).
 * Result of a multiple-commands request.
 */
public class MultipleCommandsResponse {

    public String ResultCode = "";
}
