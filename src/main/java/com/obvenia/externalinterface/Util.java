package com.obvenia.externalinterface;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

/**
 * Small helpers of the payment device interfaces: hex text of terminal answers (two upper-case
 * digits a byte, no separators, e.g. "1C" for the field separator), amounts and dates in the form
 * the terminals expect.
 */
public class Util {

	private static final char[] HEX_DIGITS = "0123456789ABCDEF".toCharArray();

	private Util() {
	}

	public static String getHexStringFromBytes(byte[] bytes) {
		if (bytes == null) {
			return "";
		}
		StringBuilder hex = new StringBuilder(bytes.length * 2);
		for (byte b : bytes) {
			hex.append(HEX_DIGITS[(b >> 4) & 0x0F]).append(HEX_DIGITS[b & 0x0F]);
		}
		return hex.toString();
	}

	/**
	 * The bytes of a hex text; a trailing odd digit is ignored.
	 */
	public static byte[] getBytesFromHexString(String hex) {
		if (hex == null) {
			return new byte[0];
		}
		byte[] bytes = new byte[hex.length() / 2];
		for (int i = 0; i < bytes.length; i++) {
			bytes[i] = (byte) Integer.parseInt(hex.substring(2 * i, 2 * i + 2), 16);
		}
		return bytes;
	}

	public static boolean isNotEmptyString(String value) {
		return value != null && value.trim().length() > 0;
	}

	/** The amount with two decimals and a dot, e.g. 5 gives "5.00". */
	public static String convertToFormated(double amount) {
		DecimalFormat format = new DecimalFormat("0.00",
				java.text.DecimalFormatSymbols.getInstance(Locale.US));
		return format.format(amount);
	}

	/**
	 * A time in seconds since 1970 as an ISO 8601 UTC date-time, e.g. "2026-12-17T01:02:03.000Z";
	 * 0 stands for now.
	 */
	public static String velocityDateTimeFromTimeStamp(long timeStampSeconds) {
		Date date = timeStampSeconds == 0L ? new Date() : new Date(timeStampSeconds * 1000L);
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", Locale.US);
		format.setTimeZone(TimeZone.getTimeZone("UTC"));
		return format.format(date);
	}
}
