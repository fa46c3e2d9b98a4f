/*
 * Stand-in for the central server's jobs that the register's Utilities and Config screens and its login
 * ask for: store and warehouse list, transaction numbers, transfers, master-data sync, the payment gateway
 * whitelist, register consolidation, and the licence request (always refused).
 */
package standin;

import java.util.Map;
import java.util.Properties;

public class CasJobs {

	/** Adds this part's actions to the server's. */
	static void register(Map<String, CentralServer.Action> actions, Properties settings) {
		actions.put("GetLicenseInfo", request -> CentralServer.refusal("No License found"));
	}
}
