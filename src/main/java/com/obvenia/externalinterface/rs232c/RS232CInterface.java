package com.obvenia.externalinterface.rs232c;

/**
 * A weighing scale on a serial (RS-232C) port: receiveEvent starts listening on the configured
 * port, and triggerEvent hands a weight to the device side.
 */
public interface RS232CInterface {

	void receiveEvent() throws RS232CInterfaceException;

	boolean triggerEvent(double quantity) throws RS232CInterfaceException;
}
