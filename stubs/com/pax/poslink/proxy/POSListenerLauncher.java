package com.pax.poslink.proxy;

/*
 * Stand-in for the PAX POSLink SDK of a payment terminal (a device, not rebuilt here).
 * The listener for terminal-initiated requests; it never runs here, so it is never busy.
 */
public class POSListenerLauncher {

    private static final POSListenerLauncher INSTANCE = new POSListenerLauncher();

    public static POSListenerLauncher getInstance() {
        return INSTANCE;
    }

    public boolean isProxyProcessing() {
        return false;
    }
}
