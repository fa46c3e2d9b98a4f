package com.pax.poslink;

/*
 * Stand-in for the PAX POSLink SDK of a payment terminal (a device, not rebuilt here).
 * Log level and file of the SDK log; LogStaticWrapper writes through the project's slf4j log.
 */
public class LogSetting {

    public enum LOGLEVEL {
        ERROR, DEBUG
    }

    static LOGLEVEL level = LOGLEVEL.ERROR;
    static String logFileName = "";
    static String outputPath = "";

    public static void setLevel(LOGLEVEL pLevel) {
        level = pLevel;
    }

    public static void setLogFileName(String name) {
        logFileName = name;
    }

    public static void setOutputPath(String path) {
        outputPath = path;
    }
}
