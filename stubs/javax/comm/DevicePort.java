package javax.comm;

/*
 * Stand-in for the javax.comm serial port API (serial devices are not rebuilt here).
 * An open port of this machine, COMn or LPTn, whose device is a pair of files in the folder
 * devices/ of the working folder. Every byte written to the port is added to devices/<port>.out.
 * While the port is open, whatever a person writes to devices/<port>.in (a scanned code, a card
 * swipe, a scale weight, the pin pad's answer) is taken from that file, which is then emptied, and
 * handed to the port's input stream; a listener that asked for it gets DATA_AVAILABLE, on the
 * port's own event thread, as the real driver does.
 */

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.RandomAccessFile;
import java.nio.file.Files;
import java.nio.file.StandardOpenOption;
import java.util.TooManyListenersException;

class DevicePort extends SerialPort {

    static final File FOLDER = new File("devices");

    private final CommPortIdentifier id;
    private final File in;
    private final File out;
    private final ByteArrayOutputStream received = new ByteArrayOutputStream();
    private int readFrom;
    private boolean closed;
    private boolean dataPending;
    private boolean notifyOnData;
    private SerialPortEventListener listener;

    DevicePort(CommPortIdentifier id) {
        this.id = id;
        this.name = id.getName();
        FOLDER.mkdirs();
        in = new File(FOLDER, name + ".in");
        out = new File(FOLDER, name + ".out");
        Thread events = new Thread(this::watch, "javax.comm " + name);
        events.setDaemon(true);
        events.start();
    }

    /** Moves what the device file holds into the port, every tenth of a second, and tells the listener. */
    private void watch() {
        while (true) {
            SerialPortEventListener tell = null;
            synchronized (this) {
                if (closed) {
                    return;
                }
                byte[] data = take();
                if (data.length > 0) {
                    received.write(data, 0, data.length);
                    dataPending = true;
                    notifyAll();
                }
                if (dataPending && notifyOnData && listener != null) {
                    dataPending = false;
                    tell = listener;
                }
            }
            if (tell != null) {
                tell.serialEvent(new SerialPortEvent(this, SerialPortEvent.DATA_AVAILABLE));
            }
            try {
                Thread.sleep(100);
            } catch (InterruptedException e) {
                return;
            }
        }
    }

    private byte[] take() {
        if (!in.isFile() || in.length() == 0) {
            return new byte[0];
        }
        try (RandomAccessFile file = new RandomAccessFile(in, "rw")) {
            byte[] data = new byte[(int) file.length()];
            file.readFully(data);
            file.setLength(0);
            return data;
        } catch (IOException e) {
            return new byte[0];
        }
    }

    private synchronized int available() {
        return received.size() - readFrom;
    }

    /** Waits for at least one byte (or the close of the port) and gives what has come, up to len. */
    private synchronized int read(byte[] b, int off, int len) throws IOException {
        while (available() == 0 && !closed) {
            try {
                wait(100);
            } catch (InterruptedException e) {
                throw new IOException(e);
            }
        }
        if (available() == 0) {
            return -1;
        }
        int n = Math.min(len, available());
        System.arraycopy(received.toByteArray(), readFrom, b, off, n);
        readFrom += n;
        return n;
    }

    @Override
    public InputStream getInputStream() {
        return new InputStream() {
            @Override
            public int read() throws IOException {
                byte[] one = new byte[1];
                return DevicePort.this.read(one, 0, 1) < 0 ? -1 : one[0] & 0xff;
            }

            @Override
            public int read(byte[] b, int off, int len) throws IOException {
                return len == 0 ? 0 : DevicePort.this.read(b, off, len);
            }

            @Override
            public int available() {
                return DevicePort.this.available();
            }
        };
    }

    @Override
    public OutputStream getOutputStream() {
        return new OutputStream() {
            @Override
            public void write(int b) throws IOException {
                write(new byte[] { (byte) b }, 0, 1);
            }

            @Override
            public void write(byte[] b, int off, int len) throws IOException {
                synchronized (DevicePort.this) {
                    if (closed) {
                        throw new IOException("Port " + name + " is closed");
                    }
                    FOLDER.mkdirs();
                    Files.write(out.toPath(), java.util.Arrays.copyOfRange(b, off, off + len),
                            StandardOpenOption.CREATE, StandardOpenOption.APPEND);
                }
            }
        };
    }

    @Override
    public void close() {
        synchronized (this) {
            if (closed) {
                return;
            }
            closed = true;
            notifyAll();
        }
        id.release();
    }

    @Override
    public void setSerialPortParams(int baudRate, int dataBits, int stopBits, int parity) {
    }

    @Override
    public void setFlowControlMode(int flowControl) {
    }

    @Override
    public void setDTR(boolean dtr) {
    }

    @Override
    public void setRTS(boolean rts) {
    }

    @Override
    public synchronized void addEventListener(SerialPortEventListener listener) throws TooManyListenersException {
        if (this.listener != null) {
            throw new TooManyListenersException();
        }
        this.listener = listener;
    }

    @Override
    public synchronized void notifyOnDataAvailable(boolean enable) {
        notifyOnData = enable;
    }

    @Override
    public void notifyOnOutputEmpty(boolean enable) {
    }

    @Override
    public void notifyOnCTS(boolean enable) {
    }

    @Override
    public void notifyOnDSR(boolean enable) {
    }

    @Override
    public void notifyOnRingIndicator(boolean enable) {
    }

    @Override
    public void notifyOnCarrierDetect(boolean enable) {
    }

    @Override
    public void notifyOnOverrunError(boolean enable) {
    }

    @Override
    public void notifyOnParityError(boolean enable) {
    }

    @Override
    public void notifyOnFramingError(boolean enable) {
    }

    @Override
    public void notifyOnBreakInterrupt(boolean enable) {
    }
}
