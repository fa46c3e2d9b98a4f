package javax.comm;

/*
 * Stand-in for the javax.comm serial port API (serial devices are not rebuilt here).
 * The port does not support the requested setting.
 */
public class UnsupportedCommOperationException extends Exception {

    private static final long serialVersionUID = 1L;
}
