package com.obvenia.pos.hardware.hardwaresettings;

import com.obvenia.pos.databasehandler.HardwareSettingsTableHandler;
import com.obvenia.utilities.Constants;

/**
 * The hardware settings chosen on the hardware settings screen: ports and line settings of the
 * scanner, printer, weighing scale, pole display and pin pad, and the on-screen keyboard and
 * customer display flags ("1" or "0"). The values are shared by the whole program; add stores
 * them through HardwareSettingsTableHandler.
 */
public class harddwaresettings {

	public static String stScannerPort;
	public static String stScannerParity;
	public static String stPrinterPort;
	public static String stPrinterType;
	public static String stWeighingScalePort;
	public static int ScannerBauds;
	public static int ScannerDataBits;
	public static int ScannerStopBits;

	public static String polePort;
	public static String polePairity;
	public static String poleBauds;
	public static String poleDataBits;
	public static String poleStopBits;

	public static String pinPadPort;
	public static String pinPadPairity = "NONE";
	public static String pinPadBauds = "9600";
	public static String pinPadDataBits = "8";
	public static String pinPadStopBits = "1";

	public static String keyBoardEnable;
	public static String cdsEnable;

	/**
	 * Stores the scanner, printer and scale row, the pole display row, the pin pad row (when a pin
	 * pad port is chosen) and the keyboard and customer display flags. True only when every
	 * store succeeded.
	 */
	public boolean add() {
		HardwareSettingsTableHandler handler = HardwareSettingsTableHandler.getInstance();
		boolean saved = handler.add(this);
		saved = handler.addPoleSettings(this) && saved;
		if (pinPadPort != null && pinPadPort.trim().length() > 0) {
			saved = handler.addPinPadSettings(this) && saved;
		}
		saved = handler.addKeyBoardSettings(this) && saved;
		saved = handler.addCdsSettings(this) && saved;
		Constants.logger.debug("harddwaresettings add result : " + saved);
		return saved;
	}
}
