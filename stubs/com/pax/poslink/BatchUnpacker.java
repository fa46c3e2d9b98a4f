package com.pax.poslink;

/*
 * Stand-in for the PAX POSLink SDK of a payment terminal (a device, not rebuilt here).
 * Reads the terminal's batch close answer (command, version, result code and text, host information,
 * counts and amounts "credit=debit=EBT", time stamp, TID, MID) into the response. Returns 0, or -1
 * when the answer is too short.
 */
public class BatchUnpacker {

    public int unpack(int iCommand, String[] items, BatchResponse resp) {
        if (items == null || items.length < 4) {
            return -1;
        }
        resp.ResultCode = items[2];
        resp.ResultTxt = items[3];
        resp.Message = items[3];
        if (items.length > 9) {
            String[] host = items[4].split("\u001f", -1);
            resp.AuthCode = host.length > 2 ? host[2] : "";
            resp.BatchNum = host[host.length - 1];
            String[] counts = items[5].split("=", -1), amounts = items[6].split("=", -1);
            resp.CreditCount = counts[0];
            resp.DebitCount = counts.length > 1 ? counts[1] : "0";
            resp.EBTCount = counts.length > 2 ? counts[2] : "0";
            resp.CreditAmount = amounts[0];
            resp.DebitAmount = amounts.length > 1 ? amounts[1] : "0";
            resp.EBTAmount = amounts.length > 2 ? amounts[2] : "0";
            resp.Timestamp = items[7];
            resp.TID = items[8];
            resp.MID = items[9];
        }
        return 0;
    }
}
