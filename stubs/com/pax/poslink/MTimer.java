package com.pax.poslink;

/*
 * Stand-in for the PAX POSLink SDK of a payment terminal (a device, not rebuilt here).
 * Tracks the transaction timeout in milliseconds (negative: none).
 */
public class MTimer {

    private long deadline = -1;

    public void start(int timeOut) {
        deadline = timeOut < 0 ? -1 : System.currentTimeMillis() + timeOut;
    }

    public void cancel() {
        deadline = -1;
    }
}
