package com.pax.poslink;

/*
 * Stand-in for the PAX POSLink SDK of a payment terminal (a device, not rebuilt here).
 * One connection to the terminal. No terminal answers on this machine: process() reports an error
 * and the response stays empty.
 */

import java.io.IOException;
import java.util.ArrayList;

public class ProcessBase {

    private final String commType;
    private final CommSetting commSetting;
    private ProcessTransResult transResult = new ProcessTransResult();
    private ArrayList<String> requests = new ArrayList<String>();
    private boolean cancelled = false;

    public ProcessBase(String commType, CommSetting commSetting) {
        this.commType = commType;
        this.commSetting = commSetting;
    }

    public void setTransResult(ProcessTransResult transResult) {
        this.transResult = transResult;
    }

    public ProcessTransResult getTransResult() {
        return transResult;
    }

    public void setRequestList(ArrayList<String> requests) {
        this.requests = requests == null ? new ArrayList<String>() : requests;
    }

    public void initTimer(MTimer timer, int timeOut) {
        timer.start(timeOut);
    }

    public void CancelTrans() {
        cancelled = true;
    }

    public ProcessTransResult process() {
        transResult.Code = ProcessTransResult.ProcessTransResultCode.ERROR;
        if (cancelled) {
            transResult.Msg = "POSLINK TRANSACTION CANCELLED";
        } else {
            transResult.Msg = "POSLINK CONNECT ERROR: no payment terminal answers at "
                    + (commSetting == null ? "" : commSetting.getDestIP() + ":" + commSetting.getDestPort())
                    + " (" + commType + ")";
        }
        transResult.Response = "";
        com.pax.poslink.util.LogStaticWrapper.getLog().e(transResult.Msg + ", " + requests.size() + " request(s) not sent");
        return transResult;
    }

    public String getResponse() {
        return "";
    }

    public void purgeAndCancel(MTimer timer) {
        if (timer != null) {
            timer.cancel();
        }
    }

    public void close() throws IOException {
        requests.clear();
    }
}
