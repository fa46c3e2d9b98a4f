package com.obvenia.pos.configuration;

import com.obvenia.pos.databasehandler.BulkDBOperationsTableHandler;
import com.obvenia.utilities.Constants;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * Names the card payment gateways and tells which one is active. The settings screen stores the
 * chosen whitelist network under "payment.gateway"; the active gateway is that network's protocol.
 */
public class PaymentGatewaySelection {

	public static String PAX = "PAX";
	/** The payment settings screen may replace this with the selected whitelist protocol. */
	public static String PAYGISTIX = "PAYGISTIX";
	public static String PAYGISTIX_SELECTED = "PAYGISTIX CLIENT";
	public static String VELOCITY_SEMI = "VELOCITY";

	/**
	 * Returns the protocol of the network in "payment.gateway", or the stored name itself when the
	 * whitelist has no such network, and "" when no gateway is set. "NORSE" is given in the
	 * spelling the settings are stored under.
	 */
	public static String getActivePaymentGateway() {
		String network = Constants.posConnectionDetails == null ? null
				: Constants.posConnectionDetails.getProperty("payment.gateway");
		if (network == null || network.trim().length() == 0) {
			return "";
		}
		network = network.trim();
		String protocol = network;
		try {
			ArrayList data = new BulkDBOperationsTableHandler().executeQueryAsPreparedStatement(
					"SELECT gw_protocol FROM whitelist WHERE network = ?", Arrays.asList(network));
			if (data != null && !data.isEmpty()) {
				String[] row = (String[]) data.get(0);
				if (row[0] != null && row[0].trim().length() > 0) {
					protocol = row[0].trim();
				}
			}
		} catch (Exception e) {
			Constants.logger.error("Exception while reading the active payment gateway ", e);
		}
		if (protocol.equalsIgnoreCase("NORSE")) {
			protocol = "Norse";
		}
		return protocol;
	}
}
