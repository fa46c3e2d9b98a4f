package com.obvenia.pos.ui.config;

/**
 * A PAX payment terminal found on the local network by DeviceAutoPairRunnable: its MAC and IP
 * address.
 */
public class PAXDevicePairing {

	private final String macAddress;
	private final String ipAddress;

	public PAXDevicePairing(String macAddress, String ipAddress) {
		this.macAddress = macAddress;
		this.ipAddress = ipAddress;
	}

	public String getMacAddress() {
		return macAddress;
	}

	public String getIpAddress() {
		return ipAddress;
	}

	/** One line for the log, e.g. "IP: 192.168.1.20, MAC: 00-01-D3-aa-bb-cc". */
	public String logInfo() {
		return "IP: " + ipAddress + ", MAC: " + macAddress;
	}
}
