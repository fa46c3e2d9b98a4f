package com.pax.poslink;

/*
 * Stand-in for the PAX POSLink SDK of a payment terminal (a device, not rebuilt here).
 * A terminal management request.
 */
public class ManageRequest {

    public int TransType = 0;
    public int EDCType = 0;
    public String SigSavePath = "";
}
