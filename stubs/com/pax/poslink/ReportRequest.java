package com.pax.poslink;

/*
 * Stand-in for the PAX POSLink SDK of a payment terminal (a device, not rebuilt here).
 * A terminal report request.
 */
public class ReportRequest {

    public int TransType = 0;
    public int EDCType = 0;
    public int CardType = 0;
    public int PaymentType = 0;
}
