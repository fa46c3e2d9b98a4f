package com.obvenia.utilities;

/**
 * Checks of the values entered on the settings screens.
 */
public class FrameFormValidations {

	/** True for an IPv4 address in dotted form, four numbers from 0 to 255 (e.g. 192.168.1.20). */
	public boolean isValidIp(String ipAddress) {
		if (ipAddress == null) {
			return false;
		}
		String[] parts = ipAddress.trim().split("\\.", -1);
		if (parts.length != 4) {
			return false;
		}
		for (String part : parts) {
			if (part.length() == 0 || part.length() > 3) {
				return false;
			}
			for (int i = 0; i < part.length(); i++) {
				if (!Character.isDigit(part.charAt(i))) {
					return false;
				}
			}
			if (Integer.parseInt(part) > 255) {
				return false;
			}
		}
		return true;
	}
}
