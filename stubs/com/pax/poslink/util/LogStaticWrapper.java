package com.pax.poslink.util;

/*
 * Stand-in for the PAX POSLink SDK of a payment terminal (a device, not rebuilt here).
 * The SDK log, written to the project's slf4j log.
 */

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class LogStaticWrapper {

    private static final LogStaticWrapper LOG = new LogStaticWrapper();
    private static final Logger _logger = LoggerFactory.getLogger("poslink");

    public static LogStaticWrapper getLog() {
        return LOG;
    }

    public void v(String message) {
        _logger.trace(message);
    }

    public void d(String message) {
        _logger.debug(message);
    }

    public void e(String message) {
        _logger.error(message);
    }
}
