package com.pax.poslink;

/*
 * Stand-in for the PAX POSLink SDK of a payment terminal (a device, not rebuilt here).
 * Outcome of one ProcessTrans call.
 */

import java.util.ArrayList;
import java.util.List;

public class ProcessTransResult {

    public enum ProcessTransResultCode {
        OK, ERROR, TimeOut
    }

    public ProcessTransResultCode Code = ProcessTransResultCode.ERROR;
    public String Msg = "";
    public String Response = "";
    public List<String> Responses = new ArrayList<String>();
}
