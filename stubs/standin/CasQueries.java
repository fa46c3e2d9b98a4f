package standin;

import java.util.Map;
import java.util.Properties;

/** The central server's queries of items, quantities, customers and their transactions. */
public class CasQueries {

	/** Adds this part's actions to the server's. */
	static void register(Map<String, CentralServer.Action> actions, Properties settings) {
		// placeholder: written by its issue
	}
}
