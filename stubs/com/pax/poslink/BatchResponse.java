package com.pax.poslink;

/*
 * Stand-in for the PAX POSLink SDK of a payment terminal (a device, not rebuilt here).
 * The terminal's batch totals; amounts in cents.
 */
public class BatchResponse {

    public String ResultCode = "";
    public String ResultTxt = "";
    public String Message = "";
    public String AuthCode = "";
    public String BatchNum = "";
    public String Timestamp = "";
    public String MID = "";
    public String TID = "";
    public String CreditCount = "0";
    public String CreditAmount = "0";
    public String DebitCount = "0";
    public String DebitAmount = "0";
    public String EBTCount = "0";
    public String EBTAmount = "0";
}
