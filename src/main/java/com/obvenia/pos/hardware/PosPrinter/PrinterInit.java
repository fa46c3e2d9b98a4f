package com.obvenia.pos.hardware.PosPrinter;

import java.util.Enumeration;

import javax.comm.CommPortIdentifier;
import javax.print.PrintService;
import javax.print.PrintServiceLookup;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Runs once, when PrintReportString is first loaded: looks up the printers this machine offers
 * (the print services a USB printer prints through, and the serial/parallel ports a port printer
 * is opened on) and logs them, so the port chosen in the hardware settings can be checked.
 */
public class PrinterInit {

    private static final Logger _logger = LoggerFactory.getLogger(PrinterInit.class);

    private static boolean initialized = false;

    public static synchronized void printerInit() {
        if (initialized) {
            return;
        }
        initialized = true;
        try {
            PrintService defaultService = PrintServiceLookup.lookupDefaultPrintService();
            _logger.info("Default print service: " + (defaultService == null ? "none" : defaultService.getName()));
            for (PrintService service : PrintServiceLookup.lookupPrintServices(null, null)) {
                _logger.info("Print service: " + service.getName());
            }
            Enumeration ports = CommPortIdentifier.getPortIdentifiers();
            if (!ports.hasMoreElements()) {
                _logger.info("No serial or parallel ports on this machine");
            }
            while (ports.hasMoreElements()) {
                CommPortIdentifier port = (CommPortIdentifier) ports.nextElement();
                _logger.info("Port: " + port.getName());
            }
        } catch (Exception ex) {
            _logger.error("Error looking up the printers", ex);
        }
    }
}
