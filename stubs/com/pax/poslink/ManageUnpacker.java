package com.pax.poslink;

/*
 * Stand-in for the PAX POSLink SDK of a payment terminal (a device, not rebuilt here).
 * Reads the result code and text (items 2 and 3, after command and version) of a terminal answer.
 * Returns 0, or -1 when the answer is too short.
 */
public class ManageUnpacker {

    public int unpack(int iCommand, String[] items, ManageResponse resp, String appDataFolder, String sigSavePath) {
        if (items == null || items.length < 4) {
            return -1;
        }
        resp.ResultCode = items[2];
        resp.ResultTxt = items[3];
        return 0;
    }
}
