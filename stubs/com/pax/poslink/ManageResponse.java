package com.pax.poslink;

/*
 * Stand-in for the PAX POSLink SDK of a payment terminal (a device, not rebuilt here).
 * Result of a Manage request.
 */
public class ManageResponse {

    public String ResultCode = "";
    public String ResultTxt = "";
}
