package com.pax.poslink;

/*
 * Stand-in for the PAX POSLink SDK of a payment terminal (a device, not rebuilt here).
 * Result of a Report request.
 */
public class ReportResponse {

    public String ResultCode = "";
    public String ResultTxt = "";
}
