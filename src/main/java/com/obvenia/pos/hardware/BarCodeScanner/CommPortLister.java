package com.obvenia.pos.hardware.BarCodeScanner;

import com.obvenia.utilities.Constants;

import java.util.Enumeration;

import javax.comm.CommPortIdentifier;

/**
 * Writes the communication ports of this machine, with their type, to the log when it is created,
 * so a scanner that is not found can be checked against the ports that exist.
 */
public class CommPortLister {

	public CommPortLister() {
		Enumeration<CommPortIdentifier> ports = CommPortIdentifier.getPortIdentifiers();
		if (!ports.hasMoreElements()) {
			Constants.logger.debug("CommPortLister: no communication ports found");
		}
		while (ports.hasMoreElements()) {
			CommPortIdentifier port = ports.nextElement();
			String type = port.getPortType() == CommPortIdentifier.PORT_SERIAL ? "serial" : "parallel";
			Constants.logger.debug("CommPortLister: " + port.getName() + " (" + type + ")");
		}
	}
}
