/*
 * Reads weights from a serial-port scale and passes each parsed reading to
 * ScaleIntegrationManager. receiveEvent looks up the configured port name in the hardware
 * settings. addSerialPortEventListener then finds the matching javax.comm port, and
 * notifyWeighingScaleListener opens it or reuses the open one, sets its line parameters and
 * registers this object as the port's listener. serialEvent routes DATA_AVAILABLE events to
 * onDataAvailable, which reads one line and parses it. The port, its streams and the selected port
 * name are static, so they are shared by all instances and persist between calls. The static flag
 * JFrameGetManualWeightManager.clickedGetWeight chooses both the settings row and the reply
 * format, and the manual parsing branch clears it.
 */
package com.obvenia.externalinterface.rs232c;

import com.obvenia.pos.databasehandler.HardwareSettingsTableHandler;
import com.obvenia.pos.ui.transactions.JFrameGetManualWeightManager;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.util.Enumeration;
import java.util.List;
import java.util.TooManyListenersException;

import javax.comm.CommPortIdentifier;
import javax.comm.PortInUseException;
import javax.comm.SerialPort;
import javax.comm.SerialPortEvent;
import javax.comm.SerialPortEventListener;
import javax.comm.UnsupportedCommOperationException;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class WeighingScaleManager implements RS232CInterface, SerialPortEventListener {

    private static final Logger _Logger = LoggerFactory.getLogger(WeighingScaleManager.class);
    /**
     * A fixed label stored on each WeighingScale; it is not read from the port.
     */
    private static final String TERMINATOR = "CR LF";
    private static final String SIGN_PLUS = "+";
    /**
     * Refilled on every addSerialPortEventListener call, because an Enumeration can be walked only
     * once.
     */
    public static Enumeration<CommPortIdentifier> listOfAvailableComPorts;
    /**
     * Survives between calls; notifyWeighingScaleListener compares its name with the matched
     * identifier to decide whether to reuse it or open the port again.
     */
    public static SerialPort serialPort;
    /**
     * Created on the first data event from the port that is open at that time, and kept for every
     * later event.
     */
    static InputStream inputStream;
    static BufferedReader weighingScaleReader;
    static OutputStream outputStream;
    /**
     * Taken from the settings in receiveEvent and matched case-insensitively against the system's
     * port names.
     */
    private String weighingScalePortName;
    public static String weighingScalePortSelected;
    /**
     * Left pointing at the matched port when addSerialPortEventListener returns;
     * notifyWeighingScaleListener reads it, so it must run only after a match.
     */
    private CommPortIdentifier availableComPortIdentifier;
    
     public static Logger getLogger() {
        return _Logger;
    }

    /* Receiving event for weighing scale */ 

    public void receiveEvent() throws RS232CInterfaceException {
        // When the settings hold several rows, the last row's first column becomes the port name.
        // An empty list skips the loop and leaves the name unchanged (null on a new instance), so
        // no port matches and nothing is registered, with no error.
        getLogger().debug("Receiving event for weighing scale manager...");
        try {
            List<String[]> weighingScaleSttingsList = new HardwareSettingsTableHandler().getWeighingScaleSetting();

            if (weighingScaleSttingsList == null) {
                throw new RS232CInterfaceException("Unable to get weighing scale port number... Come on man you should first configure the scale settings before weighing it... ");
            }
            for (String[] scaleSettingsArray : weighingScaleSttingsList) {
                if (scaleSettingsArray[0] == null) {
                    throw new RS232CInterfaceException("Unable to get weighing scale port number... Come on man you should first configure the scale settings before weighing it... ");
                }

                weighingScalePortName = scaleSettingsArray[0];
                weighingScalePortSelected = weighingScalePortName;
                getLogger().debug("Get the weighingScalePortName ::" + " " + weighingScalePortName);
            }
            getLogger().debug("PortId Of Weighing Scale Machine from Database Hardware Settings is...{}", weighingScalePortName);
            addSerialPortEventListener();

        } catch (RS232CInterfaceException ex) {
            // Rethrown unchanged so its message is not wrapped a second time by the Exception
            // branch below.
            throw ex;
        } catch (PortInUseException ex) {
            throw new RS232CInterfaceException(ex);
        } catch (UnsupportedCommOperationException ex) {
            throw new RS232CInterfaceException(ex);
        } catch (TooManyListenersException ex) {
            throw new RS232CInterfaceException(ex);
        } catch (Exception ex) {
            throw new RS232CInterfaceException(ex);
        } catch (Throwable ex) {
            throw new RS232CInterfaceException(ex);
        } finally {
            getLogger().debug("End of the recieveEvent......");
        }
    }

    /**
     * add the SerialPort Event Listener
     */
    private void addSerialPortEventListener() throws TooManyListenersException, UnsupportedCommOperationException, PortInUseException {
        getLogger().info("inside addSerialPortEventListener method");
        try {
            String nextAvailableComPort;
            // Stops at the first port whose name matches. When none matches, it returns without
            // opening anything and without an error. Any exception becomes an
            // IllegalStateException, which receiveEvent wraps in turn.
            listOfAvailableComPorts = CommPortIdentifier.getPortIdentifiers();
            if (listOfAvailableComPorts != null) {
                getLogger().info("List of Available Com Ports to call : ");
                while (listOfAvailableComPorts.hasMoreElements()) {
                    getLogger().info("Iterating the COM ports list...");
                    availableComPortIdentifier = (CommPortIdentifier) listOfAvailableComPorts.nextElement();
                    nextAvailableComPort = availableComPortIdentifier.getName();
                    getLogger().info("Next Available Com Port :" + nextAvailableComPort);
                    if (nextAvailableComPort.equalsIgnoreCase(weighingScalePortName)) {
                        getLogger().info("COM4" + " is available");
                        getLogger().info("Going to call notifyWeighingScaleListener method:" + nextAvailableComPort);
                        notifyWeighingScaleListener();
                        getLogger().info("notifyWeighingScaleListener method has been executed with com port:" + nextAvailableComPort);
                        return;
                    }
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
            throw new IllegalStateException(ex);
        }
    }

    /*
     *open the serial port and set the serial port parameters 
     */
    private void notifyWeighingScaleListener() {
        try {
            boolean availableComPortOpen = false;
            String Bauds = "";
            String DataBits = "";
            String StopBits = "";
            String parity = "";
            // Row "1" of the communication settings is used normally; row "2" is used when the
            // manual get-weight button set the flag.
            String scaleId = "1";// default weighing_scale
            boolean getManualWeight = false;
            getLogger().info("notifyWeighingScaleListener :: getting the WeighingScale Communication Setting from DB");
            if (JFrameGetManualWeightManager.clickedGetWeight) {
                scaleId = "2";// setting get_weight button
                getManualWeight = true;
            }

            List<String[]> weighingScaleSttingsList = new HardwareSettingsTableHandler().getWeighingScaleCommunicationSetting(scaleId);
            if (!weighingScaleSttingsList.isEmpty()) {
                // If several rows come back, the last one wins. If none come back, the values stay
                // "" and Integer.valueOf("") throws below, which the outer catch passes on.
                for (String[] scaleSettingsArray : weighingScaleSttingsList) {
                    Bauds = scaleSettingsArray[0];
                    DataBits = scaleSettingsArray[1];
                    StopBits = scaleSettingsArray[2];
                    parity = scaleSettingsArray[3];
                }
                // The strings are turned into the numbers javax.comm uses for these parities: 0
                // for none and 2 for even. Any other value is passed through as it is and must
                // already be numeric, or Integer.valueOf fails below.
                if ("NONE".equals(parity)) {
                    parity = "0";
                } else if ("EVEN".equals(parity)) {
                    parity = "2";
                }
            }

            // A port still held by the static serialPort from the earlier open is reused; a port
            // owned by anything else goes to the open below.
            if (availableComPortIdentifier.isCurrentlyOwned() && serialPort != null
                    && availableComPortIdentifier.getName().equals(serialPort.getName())) {
                getLogger().info("Thanks!!!! I am already Opened");
                availableComPortOpen = true;
            } else {
                // The port is opened with the owner name "CheckoutApp" and a 2000 ms wait; a port
                // held by another owner fails with PortInUseException.
                serialPort = (SerialPort) availableComPortIdentifier.open("CheckoutApp", 2000);
                getLogger().info("open the serial port");
                // Example: the settings "9600", "8", "1", "NONE" give 9600 baud, 8 data bits, 1
                // stop bit and parity 0.
                serialPort.setSerialPortParams(Integer.valueOf(Bauds), Integer.valueOf(DataBits), Integer.valueOf(StopBits), Integer.valueOf(parity));
                if (getManualWeight) {
                    // Only the manual path sends the "W" request. The automatic path sends nothing
                    // and waits for whatever line the scale sends.
                    String COMMAND = "W\r";// Reading weight

                    outputStream = serialPort.getOutputStream();// Getting the output stream from the serial port
                    getLogger().info("COM4" + " ::" + "Getting output stram from the serail port : ");
                    getLogger().info("COM4" + " ::" + "Writing COMMAND in outstream object");
                    outputStream.write(COMMAND.getBytes());// writing the COMMAND in output stram in byte format
                    getLogger().info("COM4" + " ::" + "COMMAND Written in output stram in byte format");
                    getLogger().info("COM4" + " ::" + "enabling notifyOnDataAvailable");
                }
                // Without this call the port raises no DATA_AVAILABLE events, and serialEvent
                // never reaches onDataAvailable.
                serialPort.notifyOnDataAvailable(true);
                serialPort.setDTR(false);
                serialPort.setRTS(false);

            }
            // On a reused port the open branch was skipped, so this call's parameters and the "W"
            // request are applied here. A reused port in automatic mode keeps its earlier
            // parameters and only swaps its listener.
            if (getManualWeight && availableComPortOpen) {
                serialPort.setSerialPortParams(Integer.valueOf(Bauds), Integer.valueOf(DataBits), Integer.valueOf(StopBits), Integer.valueOf(parity));
                String COMMAND = "W\r";// Reading weight

                outputStream = serialPort.getOutputStream();// Getting the output stream from the serial port
                getLogger().info("Getting output stram from the serail port : ");
                getLogger().info("Writing COMMAND in outstream object");
                outputStream.write(COMMAND.getBytes());// writing the COMMAND in output stram in byte format
                getLogger().info("COMMAND Written in output stram in byte format");
                getLogger().info("Calling notifyOnDataAvailable method");
                serialPort.notifyOnDataAvailable(true);
                serialPort.setDTR(false);
                serialPort.setRTS(false);
                getManualWeight = false;
            }
            // javax.comm allows one listener per port, so a reused port drops its earlier
            // listener before this one is registered.
            if (availableComPortOpen) {
                serialPort.removeEventListener();
            }
            // javax.comm throws TooManyListenersException if a listener is still attached; the
            // removal above prevents this for a reused port.
            serialPort.addEventListener(this);
            getLogger().info("addEventListener executed");
            getLogger().info("Exiting notifyWeighingScaleListener method");

        } catch (Exception ex) {
            ex.printStackTrace();
            throw new IllegalStateException(ex);
        }
    }

    /**
     * Only DATA_AVAILABLE is acted on; every other event type is logged and ignored.
     */
    @Override
    public void serialEvent(SerialPortEvent event) {
        getLogger().info("Inside serialEvent method");
        int eventType = event.getEventType();
        getLogger().info("Event Type :" + eventType);
        switch (eventType) {
            case SerialPortEvent.DATA_AVAILABLE:
                getLogger().info("Calling onDataAvailable() method");
                onDataAvailable();
                getLogger().info("onDataAvailable() method executed");
                break;
            default:
                break;
        }
        getLogger().info("Exiting serialEvent method");
    }

    /*
     * logic to receive data form weighing scale
     */
    public void onDataAvailable() {
        // Reads one line per event. Every exception is logged and not thrown, so a reading that
        // fails to parse produces no WeighingScale and leaves the serial thread running.
        try {
            // The stream and its reader are static and made once, then shared by every later event.
            if (inputStream == null) {
                inputStream = serialPort.getInputStream();
                weighingScaleReader = new BufferedReader(new InputStreamReader(inputStream));
            }
            getLogger().debug("onDataAvailable {}");
            StringBuilder readBuffer = new StringBuilder();
            String weighingScaleData = null;
            BufferedReader bufferedReader = weighingScaleReader;
            if (JFrameGetManualWeightManager.clickedGetWeight) {
                // The line logged here is the one appended. A
                // null read appends the text "null", which then fails to parse.
                String manualLine = bufferedReader.readLine();
                getLogger().debug("onDataAvailable bufferedReader.readLine(){}", manualLine);
                readBuffer.append(manualLine);
            } else {
                String readLine;
                // In this branch the line tested is the one logged and parsed.
                if ((readLine = bufferedReader.readLine()) != null) {
                    getLogger().debug("onDataAvailable bufferedReader.readLine(){}", readLine);
                    readBuffer.append(readLine);
                }

            }
            weighingScaleData = readBuffer.toString();
            getLogger().debug("Weighing Scale Data before split...{}", weighingScaleData);
            String heading = "";
            String separator = "";

            String sign = "";
            String strQuantity = "";
            double quantity = 0.0;
            String unit = "";
            if (JFrameGetManualWeightManager.clickedGetWeight) {
                // Example: "  12.50LB" loses "LB" and is trimmed to "12.50", giving 12.5. Empty
                // data leaves the quantity at 0.0.
                if (weighingScaleData.length() > 0) {
                    strQuantity = weighingScaleData.replace("LB", "");
                    quantity = Double.parseDouble((strQuantity == null) ? "0.0" : strQuantity.trim());
                    getLogger().trace("Quantity...{}", quantity);
                }
                // Clearing the flag returns both the next notifyWeighingScaleListener call and the
                // next reading to the automatic path.
                JFrameGetManualWeightManager.clickedGetWeight = false;
            } else {
                // The layout has fixed columns: characters 0-1 are the heading, 2 the separator, 3
                // the sign, 4-11 an eight-character quantity, and the rest the unit. Example:
                // "ST,+0001,250kg" gives the heading "ST", the separator ",", the quantity
                // "0001,250" (which becomes 1.25) and the unit "kg". A line shorter than 12
                // characters throws StringIndexOutOfBoundsException, which the catch below logs.
                heading = weighingScaleData.substring(0, 2);
                getLogger().trace("Heading...{}", heading);
                separator = weighingScaleData.substring(2, 3);
                getLogger().trace("Separator...{}", separator);
                sign = weighingScaleData.substring(3, 4);
                getLogger().trace("Sign...{}", sign);
                strQuantity = weighingScaleData.substring(4, 12);
                if (strQuantity.contains(",")) {
                    strQuantity = strQuantity.replace(",", ".");
                }
                quantity = Double.parseDouble((strQuantity == null) ? "0.0" : strQuantity);
                getLogger().trace("Quantity...{}", quantity);
                // Any sign character other than "+", a space included, makes the quantity
                // negative.
                if (sign.equalsIgnoreCase(SIGN_PLUS)) {
                    getLogger().trace("+ sign is received...");
                } else {
                    getLogger().trace("- sign is received...so negating the quantity...");
                    quantity = -quantity;
                }
                unit = weighingScaleData.substring(12);
                getLogger().trace("Unit...{}", unit);
            }
            getLogger().debug("-------------------------Following data are sent to weight Manager----------------------");
            getLogger().debug("heading" + " :: " + heading);
            getLogger().debug("separator" + ":: " + separator);
            getLogger().debug("Quantity" + " :: " + quantity);
            getLogger().debug("Unit" + " :: " + unit);
            getLogger().debug("-----------------------------------------------------------------------------------------");

            // A manual reading carries an empty heading, separator and unit; only the quantity is
            // set.
            WeighingScale weighingScale = new WeighingScale();
            weighingScale.setHeading(heading);
            weighingScale.setSeparator(separator);
            weighingScale.setQuantity(quantity);
            weighingScale.setUnit(unit);
            weighingScale.setTerminator(TERMINATOR);
            getLogger().debug("Weighing Scale data received from serial port ->> {}", weighingScale);
            ScaleIntegrationManager.getInstance().handleEvent(weighingScale);
        } catch (IOException ex) {
            getLogger().error("IOException while receiving events from serial port...", ex);
        } catch (Exception ex) {
            getLogger().error("Exception while receiving events from serial port...", ex);
        } catch (Throwable ex) {
            getLogger().error("Runtime Exception while receiving events from serial port...", ex);
        } finally {
            getLogger().debug("End of onDataAvailable...");
        }
    }

    /**
     * Always returns false and sends nothing to the scale.
     */
    @Override
    public boolean triggerEvent(double quantity) throws RS232CInterfaceException {
        return false;
    }
}
