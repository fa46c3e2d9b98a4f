package com.pax.poslink.proxy;

/*
 * Stand-in for the PAX POSLink SDK of a payment terminal (a device, not rebuilt here).
 * A relay between the terminal and the POS; none runs on this machine.
 */
public class Proxy {
}
