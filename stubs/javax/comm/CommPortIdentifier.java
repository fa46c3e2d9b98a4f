package javax.comm;

/*
 * Stand-in for the javax.comm serial port API (serial devices: scale, scanner, pole display, cash
 * drawer, card reader, pin pad; the devices are not rebuilt here).
 * Names the ports of this machine. No serial or parallel port is reachable through this stand-in,
 * so the list of ports is empty and looking a port up by name fails with NoSuchPortException.
 */

import java.util.Collections;
import java.util.Enumeration;

public class CommPortIdentifier {

    public static final int PORT_SERIAL = 1;
    public static final int PORT_PARALLEL = 2;

    private final String name;
    private final int portType;

    private CommPortIdentifier(String name, int portType) {
        this.name = name;
        this.portType = portType;
    }

    /**
     * The ports found on this machine: none.
     */
    public static Enumeration<CommPortIdentifier> getPortIdentifiers() {
        return Collections.enumeration(Collections.<CommPortIdentifier>emptyList());
    }

    /**
     * Always fails, because no port is found on this machine.
     */
    public static CommPortIdentifier getPortIdentifier(String portName) throws NoSuchPortException {
        throw new NoSuchPortException("No port named " + portName + " on this machine");
    }

    public String getName() {
        return name;
    }

    public int getPortType() {
        return portType;
    }

    /**
     * Nothing of this stand-in ever owns a port.
     */
    public boolean isCurrentlyOwned() {
        return false;
    }

    /**
     * A port found here has no device behind it, so it cannot be opened.
     */
    public CommPort open(String appName, int timeout) throws PortInUseException {
        throw new PortInUseException("Port " + name + " has no device on this machine (" + appName + ")");
    }
}
