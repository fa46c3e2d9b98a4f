package com.pax.poslink;

/*
 * Stand-in for the PAX POSLink SDK of a payment terminal (a device, not rebuilt here).
 * One connection to the terminal. Over HTTP(S) each request frame goes Base64-encoded after "?" to
 * the terminal at destIP:destPort, as the terminal's HTTP interface takes it; the answer frame, less
 * its STX and status field, is the response the unpackers read. Other comm types reach no terminal
 * on this machine: process() reports an error.
 */

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Base64;

public class ProcessBase {

    static final char STX = 0x02, ETX = 0x03, FS = 0x1C, US = 0x1F;

    private final String commType;
    private final CommSetting commSetting;
    private ProcessTransResult transResult = new ProcessTransResult();
    private ArrayList<String> requests = new ArrayList<String>();
    private boolean cancelled = false;
    private int timeOut = -1;
    private String response = "";

    public ProcessBase(String commType, CommSetting commSetting) {
        this.commType = commType;
        this.commSetting = commSetting;
    }

    /** STX, the fields split by FS, ETX, then the LRC over everything after STX. */
    static String frame(String... fields) {
        StringBuilder body = new StringBuilder(String.join(String.valueOf(FS), fields)).append(ETX);
        char lrc = 0;
        for (int i = 0; i < body.length(); i++) {
            lrc ^= body.charAt(i);
        }
        return STX + body.toString() + lrc;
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
        this.timeOut = timeOut;
    }

    public void CancelTrans() {
        cancelled = true;
    }

    public ProcessTransResult process() {
        transResult.Code = ProcessTransResult.ProcessTransResultCode.ERROR;
        transResult.Response = "";
        if (cancelled) {
            transResult.Msg = "POSLINK TRANSACTION CANCELLED";
            return transResult;
        }
        String where = commSetting == null ? "" : commSetting.getDestIP() + ":" + commSetting.getDestPort();
        if (!commType.startsWith("HTTP")) {
            transResult.Msg = "POSLINK CONNECT ERROR: no payment terminal answers at " + where + " (" + commType + ")";
            return transResult;
        }
        try {
            for (String request : requests) {
                URL url = new URL(commType.toLowerCase() + "://" + where + "/?"
                        + Base64.getEncoder().encodeToString(request.getBytes(StandardCharsets.ISO_8859_1)));
                HttpURLConnection c = (HttpURLConnection) url.openConnection();
                if (timeOut > 0) {
                    c.setConnectTimeout(timeOut);
                    c.setReadTimeout(timeOut);
                }
                try (InputStream in = c.getInputStream()) {
                    String answer = new String(in.readAllBytes(), StandardCharsets.ISO_8859_1);
                    // STX and the status field ("0" FS) come off; the command starts the response
                    int start = answer.indexOf(FS);
                    response = start < 0 ? "" : answer.substring(start + 1);
                }
            }
            transResult.Code = ProcessTransResult.ProcessTransResultCode.OK;
            transResult.Msg = "OK";
            transResult.Response = response;
        } catch (java.net.SocketTimeoutException e) {
            transResult.Code = ProcessTransResult.ProcessTransResultCode.TimeOut;
            transResult.Msg = "POSLINK TIMEOUT: the terminal at " + where + " did not answer";
        } catch (Exception e) {
            transResult.Msg = "POSLINK CONNECT ERROR: no payment terminal answers at " + where + " (" + e.getMessage() + ")";
        }
        if (transResult.Code != ProcessTransResult.ProcessTransResultCode.OK) {
            com.pax.poslink.util.LogStaticWrapper.getLog().e(transResult.Msg);
        }
        return transResult;
    }

    public String getResponse() {
        return response;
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
