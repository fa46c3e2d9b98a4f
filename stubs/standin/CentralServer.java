package standin;

import java.util.Properties;

public class CentralServer {

	/** Starts the hosts of this part at the addresses that the settings give. */
	public static void start(Properties settings) throws Exception {
		// placeholder: written by its issue
	}
}
