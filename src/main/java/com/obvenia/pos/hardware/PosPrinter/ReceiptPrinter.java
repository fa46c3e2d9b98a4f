package com.obvenia.pos.hardware.PosPrinter;

import com.obvenia.pos.databasehandler.HardwareSettingsTableHandler;

import java.util.ArrayList;

import javax.print.PrintService;
import javax.print.PrintServiceLookup;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * The register's receipt printer, one for the whole program: the port and printer type of the
 * first hardware-settings row that names a port (as PrintReportString reads them), and, for a USB
 * printer, the system's default print service it prints through.
 */
public class ReceiptPrinter {

    private static final Logger _logger = LoggerFactory.getLogger(ReceiptPrinter.class);

    private static ReceiptPrinter receiptPrinter = null;

    private String printerPort = "";
    private String printerType = "";
    private PrintService printService = null;

    private ReceiptPrinter() {
        ArrayList settings = new HardwareSettingsTableHandler().getHardwareSettings();
        if (settings != null) {
            for (Object row : settings) {
                String[] data = (String[]) row;
                if (data[0] != null && data[0].trim().length() > 0) {
                    printerPort = data[0];
                    printerType = data.length > 7 && data[7] != null ? data[7] : "";
                    break;
                }
            }
        }
        if ("USB".equals(printerPort)) {
            printService = PrintServiceLookup.lookupDefaultPrintService();
        }
        _logger.debug("Receipt printer port: " + printerPort + ", type: " + printerType + ", print service: "
                + (printService == null ? "none" : printService.getName()));
    }

    public static synchronized ReceiptPrinter getReceiptPrinter() {
        if (receiptPrinter == null) {
            receiptPrinter = new ReceiptPrinter();
        }
        return receiptPrinter;
    }
}
