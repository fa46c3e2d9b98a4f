package standin;

import java.util.Map;
import java.util.Properties;
import java.util.concurrent.ConcurrentHashMap;

/** The store's central server (CAS): answers the register's XML requests by their ACTION. */
public class CentralServer {

	/** One ACTION that the server answers: gets the request's XML, gives the whole body of the answer. */
	public interface Action {
		String answer(String request) throws Exception;
	}

	/** The actions by their ACTION name. */
	static final Map<String, Action> ACTIONS = new ConcurrentHashMap<>();

	/** Starts the server at the addresses that the settings give. */
	public static void start(Properties settings) throws Exception {
		CasQueries.register(ACTIONS, settings);
		// placeholder: the http(s) server is written by its issue
	}
}
