package com.obvenia.externalinterface;

import com.obvenia.utilities.Constants;

import java.net.InetAddress;

/**
 * Keeps the register's network line (modem) to the server in use: every five minutes a ping
 * request goes to the server host of the settings ("jms.server.ip"), and the answer is logged.
 * One background thread per program; startInstance starts it once.
 */
public class ModemPingRequestSender implements Runnable {

	private static final long INTERVAL = 5 * 60 * 1000L;
	private static final int TIMEOUT = 5000;

	private static ModemPingRequestSender _instance = null;

	private ModemPingRequestSender() {
	}

	public static synchronized void startInstance() {
		if (_instance == null) {
			_instance = new ModemPingRequestSender();
			Thread thread = new Thread(_instance, "Modem ping");
			thread.setDaemon(true);
			thread.start();
		}
	}

	public void run() {
		while (true) {
			String host = Constants.posConnectionDetails.getProperty("jms.server.ip");
			if (host != null && host.trim().length() > 0) {
				try {
					boolean reachable = InetAddress.getByName(host.trim()).isReachable(TIMEOUT);
					Constants.logger.debug("Ping to server " + host + (reachable ? " answered" : " not answered"));
				} catch (Exception ex) {
					Constants.logger.debug("Ping to server " + host + " failed: " + ex.getMessage());
				}
			}
			try {
				Thread.sleep(INTERVAL);
			} catch (InterruptedException ex) {
				return;
			}
		}
	}
}
