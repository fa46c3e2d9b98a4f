package javax.comm;

/*
 * Stand-in for the javax.comm serial port API (serial devices are not rebuilt here).
 * No port of that name is found on this machine.
 */
public class NoSuchPortException extends Exception {

    private static final long serialVersionUID = 1L;

    public NoSuchPortException(String message) {
        super(message);
    }
}
