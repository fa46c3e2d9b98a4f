package standin;

import java.util.Properties;

import org.apache.activemq.broker.BrokerService;

/** The central server's side of the message bus: the message broker at jms.server.ip:jms.server.port. */
public class ServerQueues {

	/** Starts the broker at the address that the settings give. */
	public static void start(Properties settings) throws Exception {
		BrokerService broker = new BrokerService();
		broker.setPersistent(false);
		broker.setUseJmx(false);
		broker.addConnector("tcp://" + settings.getProperty("jms.server.ip") + ":" + settings.getProperty("jms.server.port"));
		broker.start();
		broker.waitUntilStarted();
	}
}
