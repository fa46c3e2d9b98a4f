package com.pax.poslink;

/*
 * Stand-in for the PAX POSLink SDK of a payment terminal (a device, not rebuilt here).
 * The sixteen fields of a payment answer, in wire order.
 */
public class PAYPAX_struct {

    public String command = "";
    public String version = "";
    public String responseCode = "";
    public String responseMsg = "";
    public String hosts = "";
    public String transType = "";
    public String amounts = "";
    public String accounts = "";
    public String traces = "";
    public String AVSs = "";
    public String commercials = "";
    public String MOTOs = "";
    public String additions = "";
    public String checks = "";
    public String VASInfo = "";
    public String TORInfo = "";

    public int getMembernum() {
        return 16;
    }
}
