package com.pax.poslink.proxy;

/*
 * Stand-in for the PAX POSLink SDK of a payment terminal (a device, not rebuilt here).
 * Makes relays between the terminal and the POS; none is used on this machine.
 */
public class ProxyFactory {
}
