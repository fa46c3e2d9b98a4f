package javax.comm;

/*
 * Stand-in for the javax.comm serial port API (serial devices are not rebuilt here).
 * An open communications port, as returned by CommPortIdentifier.open (a DevicePort here).
 */

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public abstract class CommPort {

    protected String name;

    public String getName() {
        return name;
    }

    public abstract InputStream getInputStream() throws IOException;

    public abstract OutputStream getOutputStream() throws IOException;

    public abstract void close();

    @Override
    public String toString() {
        return name;
    }
}
