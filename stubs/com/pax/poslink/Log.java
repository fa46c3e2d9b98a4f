package com.pax.poslink;

/*
 * Stand-in for the PAX POSLink SDK of a payment terminal (a device, not rebuilt here).
 * SDK log calls, written to the project's slf4j log.
 */

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class Log {

    private static final Logger _logger = LoggerFactory.getLogger("poslink");

    public void writeLog(int level, String file, int line, String function, String message) {
        _logger.error("{}:{} {} {}", file, line, function, message);
    }

    public static String _FILE_() {
        return new Throwable().getStackTrace()[1].getFileName();
    }

    public static int _LINE_() {
        return new Throwable().getStackTrace()[1].getLineNumber();
    }

    public static String _FUNC_() {
        return new Throwable().getStackTrace()[1].getMethodName();
    }

    public static void exceptionLog(Throwable e) {
        _logger.error("POSLink exception", e);
    }
}
