package com.pax.poslink;

/*
 * Stand-in for the PAX POSLink SDK of a payment terminal (a device, not rebuilt here).
 * A request to show a custom form on the terminal.
 */
public class CustomFormRequest {
}
