package com.pax.poslink;

/*
 * Stand-in for the PAX POSLink SDK of a payment terminal (a device, not rebuilt here).
 * Makes the connection for a comm type; unknown types get null.
 */
public class ProcessFactoryDefault {

    public ProcessBase create(String commType, CommSetting commSetting) {
        if (commType == null) {
            return null;
        }
        String type = commType.trim().toUpperCase();
        if (type.equals("HTTP") || type.equals("HTTPS") || type.equals("TCP") || type.equals("SSL")
                || type.equals("UART") || type.equals("USB") || type.equals("AIDL")) {
            return new ProcessBase(type, commSetting);
        }
        return null;
    }
}
