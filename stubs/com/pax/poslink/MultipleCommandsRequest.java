package com.pax.poslink;

/*
 * Stand-in for the PAX POSLink SDK of a payment terminal (a device, not rebuilt here).
 * Several requests sent as one.
 */
public class MultipleCommandsRequest {
}
