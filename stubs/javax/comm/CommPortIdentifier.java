package javax.comm;

/*
 * Stand-in for the javax.comm serial port API (serial devices: scale, scanner, pole display, cash
 * drawer, receipt printer on a port, card reader, pin pad; the devices are not rebuilt here).
 * Names the ports that Config > Hardware settings can choose: COM1 to COM10 (serial) and LPT1,
 * LPT2 (parallel). Each port is a pair of files in the folder devices/ of the working folder:
 * what the register writes to the port is added to devices/<port>.out, and what a device would
 * send is written by a person to devices/<port>.in (see DevicePort).
 */

import java.util.ArrayList;
import java.util.Collections;
import java.util.Enumeration;
import java.util.LinkedHashMap;
import java.util.Map;

public class CommPortIdentifier {

    public static final int PORT_SERIAL = 1;
    public static final int PORT_PARALLEL = 2;

    private static final Map<String, CommPortIdentifier> PORTS = new LinkedHashMap<>();

    static {
        for (int i = 1; i <= 10; i++) {
            PORTS.put("COM" + i, new CommPortIdentifier("COM" + i, PORT_SERIAL));
        }
        PORTS.put("LPT1", new CommPortIdentifier("LPT1", PORT_PARALLEL));
        PORTS.put("LPT2", new CommPortIdentifier("LPT2", PORT_PARALLEL));
    }

    private final String name;
    private final int portType;
    private String owner;

    private CommPortIdentifier(String name, int portType) {
        this.name = name;
        this.portType = portType;
    }

    public static Enumeration<CommPortIdentifier> getPortIdentifiers() {
        return Collections.enumeration(new ArrayList<>(PORTS.values()));
    }

    public static CommPortIdentifier getPortIdentifier(String portName) throws NoSuchPortException {
        CommPortIdentifier port = PORTS.get(portName);
        if (port == null) {
            throw new NoSuchPortException("No port named " + portName + " on this machine");
        }
        return port;
    }

    public String getName() {
        return name;
    }

    public int getPortType() {
        return portType;
    }

    public synchronized boolean isCurrentlyOwned() {
        return owner != null;
    }

    /**
     * Opens the port for appName, waiting up to timeout milliseconds for its owner to close it.
     */
    public synchronized CommPort open(String appName, int timeout) throws PortInUseException {
        long deadline = System.currentTimeMillis() + timeout;
        while (owner != null) {
            long left = deadline - System.currentTimeMillis();
            if (left <= 0) {
                throw new PortInUseException("Port " + name + " is owned by " + owner);
            }
            try {
                wait(left);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                throw new PortInUseException("Interrupted while waiting for port " + name);
            }
        }
        owner = appName;
        return new DevicePort(this);
    }

    synchronized void release() {
        owner = null;
        notifyAll();
    }
}
