/*
 * Reads weights from a serial weighing scale through javax.comm and hands each parsed reading, as
 * a WeighingScale, to ScaleIntegrationManager. A caller starts with receiveEvent or
 * receiveEventbyTriggerFlag, which take the port name from the hardware settings table.
 * addSerialPortEventListener then finds that port, and notifyWeighingScaleListener opens or reuses
 * it, applies the stored line settings, writes a weigh request and registers this object as
 * listener. The driver then calls serialEvent, which on data available runs onDataAvailable to
 * parse the reply. The port, its streams and the current item id are static, so every instance
 * shares them, and the static flag JFrameGetManualWeightManager.clickedGetWeight picks which reply
 * format is parsed.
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

/**
 * The object that opens the port is also the SerialPortEventListener it registers on that port, so
 * the same instance receives and parses the replies.
 */
public class WeighingScaleManager implements RS232CInterface,
		SerialPortEventListener {

	private static final Logger _Logger = LoggerFactory.getLogger(WeighingScaleManager.class);
	/**
	 * A label stored in each WeighingScale. It is never compared with the chars read; replies are
	 * cut at a carriage return or at the line end instead.
	 */
	private static final String TERMINATOR = "CR LF";
	private static final String SIGN_PLUS = "+";
	/**
	 * Filled from CommPortIdentifier.getPortIdentifiers() on each scan. The enumeration is used up
	 * as it is walked, so it is fetched again on every call.
	 */
	public static Enumeration<CommPortIdentifier> listOfAvailableComPorts;
	/**
	 * The one open scale port, shared by all instances. notifyWeighingScaleListener closes
	 * whatever is held here before opening again, and both read methods take their input stream
	 * from it.
	 */
	public static SerialPort serialPort;
	static InputStream inputStream;
	static OutputStream outputStream;
	private String weighingScalePortName;
	/**
	 * Copy of the port name last read from the settings, set together with weighingScalePortName.
	 */
	public static String weighingScalePortSelected;
	/**
	 * Set to each identifier as the port list is scanned. After a match it holds the scale port
	 * used by notifyWeighingScaleListener; with no match it holds the last port scanned.
	 */
	private CommPortIdentifier availableComPortIdentifier;
	/**
	 * Item id attached to readings sent by onDataAvailable. It is static, so a value set through
	 * any instance applies to all of them.
	 */
	public static String weighItemId;

	/**
	 * Writes the static field, not a per-instance one.
	 */
	public void setWeighItemId(String weighItemId) {
		try {
			WeighingScaleManager.weighItemId = weighItemId;
		} catch (Exception e) {
			_Logger.error(e.getMessage(), e);
		} catch (Throwable e) {
			_Logger.error(e.getMessage(), e);
		}
	}
	
	

	public static Logger getLogger() {
		return _Logger;
	}

	/**
	 * Looks up the scale port and arms the listener without setting an item id, so onDataAvailable
	 * uses whatever weighItemId was last set. Every failure reaches the caller as
	 * RS232CInterfaceException: that type is rethrown as is, and every other is wrapped.
	 */
	public void receiveEvent() throws RS232CInterfaceException {
		Logger _Logger = WeighingScaleManager.getLogger();
		_Logger.debug("Receiving event for weighing scale manager...");
		try {
			List<String[]> weighingScaleSttingsList = new HardwareSettingsTableHandler().getWeighingScaleSetting();
			// A null list means no scale settings at all. An empty list passes through, keeping
			// the port name from any earlier call, which may still be null.
			if (weighingScaleSttingsList == null) {
				throw new RS232CInterfaceException(
						"Unable to get weighing scale port number... Come on man you "
								+ "should first configure the scale settings before weighing it... ");
			} else {
				getLogger().debug("Recived the list of weighting machine port from hardwaresettings table");
				// Each row overwrites the port name, so with several rows the last one wins. A row
				// with a null first element stops the whole call, even after good rows.
				for (String[] scaleSettingsArray : weighingScaleSttingsList) {
					if (scaleSettingsArray[0] == null) {
						getLogger().debug("First element from the list is null");
						throw new RS232CInterfaceException(
								"Unable to get weighing scale port number... Come on man you "
										+ "should first configure the scale settings before weighing it... ");
					} else {
						this.weighingScalePortName = scaleSettingsArray[0];
						weighingScalePortSelected = weighingScalePortName;
						getLogger().debug("Get the weighingScalePortName :: " + weighingScalePortName);
					}
				}
				_Logger.debug(
						"PortId Of Weighing Scale Machine from Database Hardware Settings is...{}",
						this.weighingScalePortName);

				// Errors from the port scan come back wrapped in IllegalStateException and are
				// wrapped again by the catch for Exception below.
				addSerialPortEventListener();
			}
		} catch (RS232CInterfaceException ex) {
			throw ex;
		} catch (PortInUseException ex) {
			throw new RS232CInterfaceException(ex);
		} catch (UnsupportedCommOperationException ex) {
			throw new RS232CInterfaceException(ex);
		} catch (TooManyListenersException ex) {
			throw new RS232CInterfaceException(ex);
		} catch (Exception ex) {
			throw new RS232CInterfaceException(ex);
		}catch (Throwable ex) {
			throw new RS232CInterfaceException(ex);
		} finally {
			_Logger.debug("End of the recieveEvent......");
		}
	}

	/**
	 * Scans the system ports for one whose name equals the configured name, ignoring case, and
	 * sets up only the first match. If no port matches, the method returns normally with nothing
	 * opened or registered, and receiveEvent reports no error.
	 */
	private void addSerialPortEventListener() throws
			TooManyListenersException, UnsupportedCommOperationException,
			PortInUseException {

		getLogger().info("inside addSerialPortEventListener method");
		try {
			// All exceptions from enumeration and opening are printed here and then passed on to
			// the caller.
			listOfAvailableComPorts = CommPortIdentifier.getPortIdentifiers();
			if (null != listOfAvailableComPorts) {
				getLogger().info("List of Available Com Ports to call : " + listOfAvailableComPorts);
				getLogger().info("Current port for weighting machine: " + this.weighingScalePortName);
				while (listOfAvailableComPorts.hasMoreElements()) {
					getLogger().info("Iterating the COM ports list...");
					availableComPortIdentifier = listOfAvailableComPorts.nextElement();
					String nextAvailableComPort = availableComPortIdentifier.getName();
					getLogger().info("Next Available Com Port :" + nextAvailableComPort);

					// For example, a configured name of com4 matches a port named COM4.
					if (nextAvailableComPort.equalsIgnoreCase(this.weighingScalePortName)) {
						getLogger().info("Weighting machine port is available in the available port list.");
						getLogger().info("COM4 is available");
						getLogger().info("Going to call notifyWeighingScaleListener method:" + nextAvailableComPort);

						notifyWeighingScaleListener();

						getLogger().info("notifyWeighingScaleListener method has been executed with com port:" + nextAvailableComPort);
						// Stops at the first match, leaving availableComPortIdentifier on the
						// matched port.
						break;
					}
				}
			}
		} catch (Exception ex) {
			ex.printStackTrace();
			throw new IllegalStateException(ex);
		}
	}

	/**
	 * Needs availableComPortIdentifier set to the matched port. Opens the port unless it is
	 * already owned, sets baud rate, data bits, stop bits and parity from the table, sends the
	 * weigh request and registers this object for data and line-status events. Any failure is
	 * rethrown as IllegalStateException.
	 */
	private void notifyWeighingScaleListener() {
		try {
			// Closes the port left by an earlier call before the ownership check below.
			if (serialPort != null) {
				serialPort.close();
			}
			boolean availableComPortOpen = false;
			String Bauds = "";
			String DataBits = "";
			String StopBits = "";
			String parity = "";
			// On every path scaleId stays "1" and getManualWeight stays true, because the check
			// below assigns the same values. The settings therefore always come from scale 1, and
			// the request is always written.
			String scaleId = "1";
			boolean getManualWeight = true;

			getLogger().info("notifyWeighingScaleListener :: " + "getting the WeighingScale Communication Setting from DB");
			getLogger().info("value of clickGetWeight" + JFrameGetManualWeightManager.clickedGetWeight);
			getLogger().info("current settings bauds:" + Bauds + ", DataBits:" + DataBits + ", StopBits:" + StopBits + ", parity:" + parity + ", scaleId:" + scaleId);

			if (JFrameGetManualWeightManager.clickedGetWeight) {
				scaleId = "1";
				getManualWeight = true;
			}
			getLogger().info("current settings after checking clikedGetWeight value bauds:" + Bauds + ", DataBits:" + DataBits + ", StopBits:" + StopBits + ", parity:" + parity + ", scaleId:" + scaleId);
			// Each row is read as bauds, data bits, stop bits and parity, and with several rows
			// the last one wins. With no rows all four stay empty strings, and Integer.valueOf
			// below throws NumberFormatException, which ends the method as IllegalStateException.
			List<String[]> weighingScaleSttingsList = new HardwareSettingsTableHandler().getWeighingScaleCommunicationSetting(scaleId);
			if (!weighingScaleSttingsList.isEmpty()) {
				for (String[] scaleSettingsArray : weighingScaleSttingsList) {
					Bauds = scaleSettingsArray[0];
					DataBits = scaleSettingsArray[1];
					StopBits = scaleSettingsArray[2];
					parity = scaleSettingsArray[3];
					getLogger().info("settings after db fetch, bauds:" + Bauds + ", DataBits:" + DataBits + ", StopBits:" + StopBits + ", parity:" + parity + ", scaleId:" + scaleId);
				}

				// "NONE" maps to 0, the javax.comm value for no parity, and "ODD" and "EVEN" map to
				// their javax.comm values. Any other stored parity must already be a numeric
				// string, or Integer.valueOf below throws.
				if ("NONE".equals(parity)) {
					parity = String.valueOf(SerialPort.PARITY_NONE);
				} else if ("ODD".equals(parity)) {
					parity = String.valueOf(SerialPort.PARITY_ODD);
				} else if ("EVEN".equals(parity)) {
					parity = String.valueOf(SerialPort.PARITY_EVEN);
				}
			} else {
				if ("EVEN".equals(parity)) {
					parity = String.valueOf(SerialPort.PARITY_EVEN);
				}
			}
			getLogger().info("settings after db fetch, bauds:" + Bauds + ", DataBits:" + DataBits + ", StopBits:" + StopBits + ", parity:" + parity + ", scaleId:" + scaleId);
			// An owned port, possibly held by another program, is not opened here; the static
			// serialPort is then used as it is in the block further down.
			if (availableComPortIdentifier.isCurrentlyOwned()) {
				getLogger().info("available com port is opened.");
				availableComPortOpen = true;
			} else {
				// Opens the port under the owner name POSiTrak, waiting up to 2000 ms.
				// PortInUseException is thrown if the port stays owned.
				serialPort = (SerialPort) availableComPortIdentifier.open(
						"POSiTrak", 2000);

				getLogger().info("opened the serial port" + serialPort.getName());
				// Example: a row of 9600, 7, 1, EVEN gives setSerialPortParams(9600, 7, 1,
				// SerialPort.PARITY_EVEN).
				serialPort.setSerialPortParams(Integer.valueOf(Bauds), Integer.valueOf(DataBits),
						Integer.valueOf(StopBits), Integer.valueOf(parity));

				getLogger().info("getManualWeight: " + getManualWeight);
				if (getManualWeight) {
					// The weigh request is the letter W followed by a carriage return. It is
					// written before data notification is turned on.
					String COMMAND = "W" + "\r";
					outputStream = serialPort.getOutputStream();
					getLogger().info("COM4 ::Getting output stram from the serail port : ");
					getLogger().info("COM4 ::Writing COMMAND in outstream object");
					outputStream.write(COMMAND.getBytes());
					getLogger().info("COM4 ::COMMAND Written in output stram in byte format");
					getLogger().info("COM4 ::enabling notifyOnDataAvailable");
				}
				// Data notification must be on for the driver to send DATA_AVAILABLE to
				// serialEvent. DTR and RTS are then dropped.
				serialPort.notifyOnDataAvailable(true);
				serialPort.setDTR(false);
				serialPort.setRTS(false);
			}
			getLogger().info("getManualWeight: " + getManualWeight);
			getLogger().info("availableComPortOpen: " + availableComPortOpen);
			// Taken only when the port was found owned: it reapplies the settings and resends the
			// request on the static serialPort.
			if (getManualWeight && availableComPortOpen) {
				serialPort.setSerialPortParams(Integer.valueOf(Bauds), Integer.valueOf(DataBits),
						Integer.valueOf(StopBits), Integer.valueOf(parity));
				String COMMAND = "W" + "\r";
				outputStream = serialPort.getOutputStream();
				getLogger().info("Getting output stram from the serail port : ");
				getLogger().info("Writing COMMAND in outstream object");
				outputStream.write(COMMAND.getBytes());
				getLogger().info("COMMAND Written in output stram in byte format");
				getLogger().info("Calling notifyOnDataAvailable method");
				serialPort.notifyOnDataAvailable(true);
				serialPort.setDTR(false);
				serialPort.setRTS(false);
				getManualWeight = false;
			}
			getLogger().info("after if(getManualWeight && availableComPortOpen) ");
			// Registration comes after the request is written. addEventListener throws
			// TooManyListenersException if the port already has a listener, and that ends the
			// method as IllegalStateException.
			serialPort.addEventListener(this);
			// These line-status events reach serialEvent, which only logs them.
			serialPort.notifyOnCTS(true);
			serialPort.notifyOnDSR(true);
			serialPort.notifyOnRingIndicator(true);
			serialPort.notifyOnBreakInterrupt(true);
			serialPort.notifyOnCarrierDetect(true);
			serialPort.notifyOnFramingError(true);
			serialPort.notifyOnOverrunError(true);
			serialPort.notifyOnParityError(true);
			getLogger().info("addEventListener executed");
			getLogger().info("Exiting notifyWeighingScaleListener method");
		} catch (Exception ex) {
			ex.printStackTrace();
			getLogger().info("Exception occurede during weighting scale: notifyWeighingScaleListener()" + ex.getMessage());
			getLogger().info("Exception occurede during weighting scale: notifyWeighingScaleListener()" + (ex.getCause() != null ? ex.getCause().getMessage() : ex.getMessage()));
			throw new IllegalStateException(ex);
		}
	}

	/**
	 * Called by the driver for each port event. Only DATA_AVAILABLE leads to a reading; every
	 * other type is only logged.
	 */
	public void serialEvent(SerialPortEvent event) {
		getLogger().info("Inside serialEvent method");
		int eventType = event.getEventType();
		getLogger().info("Event Type :" + eventType);
		switch (eventType) {
			// DATA_AVAILABLE event will be fired when the serial port gets the
			// data
			case SerialPortEvent.DATA_AVAILABLE:
				getLogger().info("Calling onDataAvailable() method");
				onDataAvailable();
				getLogger().info("onDataAvailable() method executed");
				break;
			case SerialPortEvent.OUTPUT_BUFFER_EMPTY:
				getLogger().info("Output buffer empty Event occured");
				break;

			case SerialPortEvent.CTS:
				getLogger().info("Clear to send event");
				break;

			case SerialPortEvent.DSR:
				getLogger().info("Data set ready event");
				break;

			case SerialPortEvent.RI:
				getLogger().info("Ring Indicator Event occured");
				break;

			case SerialPortEvent.CD:
				getLogger().info("Carrier Detect event");
				break;

			case SerialPortEvent.OE:
				getLogger().info("Overun Event occured");
				break;

			case SerialPortEvent.PE:
				getLogger().info("Parity Error Event occured");
				break;

			case SerialPortEvent.FE:
				getLogger().info("Framming error Event occured");
				break;

			case SerialPortEvent.BI:
				getLogger().info("Break Inturrup Event");
				break;
		}
		getLogger().info("Exiting serialEvent method");
	}

	/**
	 * Reads the scale reply from the port, parses it in one of two formats, and sends a positive
	 * weight to ScaleIntegrationManager. Errors, parse errors included, are logged and not
	 * rethrown, so a bad reply produces no reading and no error for the caller.
	 */
	public void onDataAvailable() {
		try {
			boolean positiveWeightReceived = false;
			int weightCheckCounter = 0;
			inputStream = serialPort.getInputStream();
			// A new reader wraps the port stream on each call.
			BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(
					inputStream));
			// Up to three reads are tried until one gives a weight above zero. If all three are
			// zero or negative, nothing is passed to ScaleIntegrationManager. All passes share one
			// reader, and a pass is retried only while more data is ready.
			while(positiveWeightReceived == false && weightCheckCounter <3) {
				weightCheckCounter++;	
			getLogger().debug("onDataAvailable {}");
			StringBuilder readBuffer = new StringBuilder();
			// The flag picks the format. When set, the reply is free text taken in one read; when
			// clear, it is a fixed-column line.
			if (JFrameGetManualWeightManager.clickedGetWeight) {
				getLogger().debug("onDataAvailable bufferedReader.readLine(){}");

				char[] honeyWellData = new char[100];
				// A single read takes at most 100 chars. Index 0 is skipped and copying stops at
				// the first carriage return, so the chars x1.25 lb followed by a carriage return
				// give 1.25 lb. At end of stream the length is -1, the copy loop does not run, and
				// the quantity stays 0.
				int length = bufferedReader.read(honeyWellData);
				getLogger().debug("Honey well Data Length :: " + length + " :: Data");

				for (int i = 1; i < length; i++){
					if (honeyWellData[i] == '\r') {
						break;
					}
					readBuffer.append(honeyWellData[i]);
				}
				if (length > 0) {
					getLogger().debug("Honey well Data Length :" + length + ", Data" + readBuffer.toString());
				}
			} else {
				getLogger().debug("onDataAvailable bufferedReader.readLine(){}");
				readBuffer.append(bufferedReader.readLine());
			}

			String weighingScaleData = readBuffer.toString();
			getLogger().debug("Weighing Scale Data before split...{}",
					weighingScaleData);

			String heading = "";
			String separator = "";
			String sign = "";
			String strQuantity = "";
			double quantity = 0.0d;
			String unit = "";

			if (JFrameGetManualWeightManager.clickedGetWeight) {
				if (weighingScaleData.length() > 0) {
					// Removes labels and units so that only the number is left: 1.25 lb becomes
					// 1.25 followed by a space, which trims to 1.25. Every G, L, B and K is
					// removed even when it stands alone, while any other letter stays and makes
					// parseDouble throw.
					strQuantity = weighingScaleData.toUpperCase().replace("GROSS", "");
					strQuantity = strQuantity.toUpperCase().replace("LB", "");
					strQuantity = strQuantity.toUpperCase().replace("OZ", "");
					strQuantity = strQuantity.toUpperCase().replace("KG", "");
					strQuantity = strQuantity.toUpperCase().replace("G", "");
					strQuantity = strQuantity.toUpperCase().replace("L", "");
					strQuantity = strQuantity.toUpperCase().replace("B", "");
					strQuantity = strQuantity.toUpperCase().replace("K", "");
					strQuantity = strQuantity.toUpperCase().replace("G", "");
					strQuantity = strQuantity.toUpperCase().replace("GROSS", "");
					strQuantity = strQuantity.toUpperCase().replace("NET", "");
					strQuantity = strQuantity.toUpperCase().replace("TEAR", "");
					strQuantity = strQuantity.toUpperCase().replace(":", "");
					quantity = Double.parseDouble(strQuantity == null ? "0.0"
							: strQuantity.trim());
					getLogger().trace("Quantity...{}", Double.valueOf(quantity));
				}
				// A zero or negative reading, or an empty reply, is retried only if the reader has
				// more input ready; otherwise the loop ends and nothing is sent.
				if (quantity <= 0.0d) {
					getLogger().trace(
							"zero or negative value received, reading value again.");
					positiveWeightReceived = false;
					if (!bufferedReader.ready()) {
						break;
					}
					continue;
				}
				// With the flag cleared, the next event is parsed as a fixed-column line unless
				// the flag is set again.
				JFrameGetManualWeightManager.clickedGetWeight = false;
				positiveWeightReceived = true;
			} else {
				if (weighingScaleData.length() > 0) {
					// Fixed columns are 0-1 heading, 2 separator, 3 sign, 4-11 quantity, and 12
					// onward unit. Example: ST,+0001.250kg gives ST, a comma, +, 1.25 and kg. A
					// line shorter than 12 chars throws StringIndexOutOfBoundsException, which is
					// logged, and nothing is sent.
					heading = weighingScaleData.substring(0, 2);
					getLogger().trace("Heading...{}", heading);
					separator = weighingScaleData.substring(2, 3);
					getLogger().trace("Separator...{}", separator);
					sign = weighingScaleData.substring(3, 4);
					getLogger().trace("Sign...{}", sign);
					strQuantity = weighingScaleData.substring(4, 12);
					// A decimal comma becomes a point, so 0001,250 parses as 1.25.
					if (strQuantity.contains(",")) {
						strQuantity = strQuantity.replace(",", ".");
					}
					quantity = Double.parseDouble(strQuantity == null ? "0.0"
							: strQuantity);
					getLogger().trace("Quantity...{}", Double.valueOf(quantity));

					// Only + keeps the value positive. Any other char in column 3, such as - or a
					// space, negates it, and the check below then treats the result as no weight.
					if (sign.equalsIgnoreCase(WeighingScaleManager.SIGN_PLUS)) {
						getLogger().trace("+ sign is received...");
					} else {
						getLogger().trace(
								"- sign is received...so negating the quantity...");
						quantity = -(quantity);
					}
				}
				if (quantity <= 0.0d) {
					getLogger().trace(
							"zero or negative value received, reading value again.");
					positiveWeightReceived = false;
					if (!bufferedReader.ready()) {
						break;
					}
					continue;
				}
				positiveWeightReceived = true;
				// The unit is everything after column 11, including any trailing chars.
				unit = weighingScaleData.substring(12);
				getLogger().trace("Unit...{}", unit);
			}

			getLogger().debug("-------------------------Following data are sent to weight Manager----------------------");
			getLogger().debug("heading :: " + heading);
			getLogger().debug("separator:: " + separator);
			getLogger().debug("Quantity :: " + quantity);
			getLogger().debug("Unit :: " + unit);
			getLogger().debug("itemID :: " + weighItemId);
			getLogger().debug("-----------------------------------------------------------------------------------------");
			WeighingScale weighingScale = new WeighingScale();
			weighingScale.setHeading(heading);
			weighingScale.setSeparator(separator);
			weighingScale.setQuantity(quantity);
			weighingScale.setUnit(unit);
			weighingScale.setTerminator(WeighingScaleManager.TERMINATOR);
			// Both branches set the same static weighItemId, which may be null or empty here.
			if(null != weighItemId && !"".equals(weighItemId)){
			 weighingScale.setItemId(weighItemId);
			} else{
				weighingScale.setItemId(WeighingScaleManager.weighItemId);
			}
			getLogger().debug(
					"Weighing Scale data received from serial port ->> {}",
					weighingScale);
			// The loop ends after this, because a positive weight was received.
			ScaleIntegrationManager.getInstance().handleEvent(weighingScale);
		  }
		}catch (IOException ex) {
			getLogger().error("IOException while receiving events from serial port...",
					ex);
		} catch (Exception ex) {
			getLogger().error(
					"Exception while receiving events from serial port...", ex);
		}catch (Throwable ex) {
			getLogger().error(
					"Runtime Exception while receiving events from serial port...", ex);
		} finally {
			getLogger().debug("End of onDataAvailable...");
		}
	}

	/**
	 * Always returns false without touching the port.
	 */
	@Override
	public boolean triggerEvent(double quantity) throws RS232CInterfaceException {
		return false;
	}

	/**
	 * Parses like onDataAvailable but in a single pass, with no retry and no check for a positive
	 * value. Zero and negative readings are therefore sent too, tagged with the given item id
	 * instead of the static one.
	 */
	public void onDataAvailableWithItem(String itemId) {
		try {
			inputStream = serialPort.getInputStream();

			getLogger().debug("onDataAvailable {}");
			StringBuilder readBuffer = new StringBuilder();
			BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(
					inputStream));
			if (JFrameGetManualWeightManager.clickedGetWeight) {
				getLogger().debug("onDataAvailable bufferedReader.readLine(){}");

				char[] honeyWellData = new char[100];
				int length = bufferedReader.read(honeyWellData);
				getLogger().debug("Honey well Data Length :: " + length + " :: Data");

				for (int i = 1; i < length; i++){
					if (honeyWellData[i] == '\r') {
						break;
					}
					readBuffer.append(honeyWellData[i]);
				}
				if (length > 0) {
					getLogger().debug("Honey well Data Length :" + length + ", Data" + readBuffer.toString());
				}
			} else {
				getLogger().debug("onDataAvailable bufferedReader.readLine(){}");
				readBuffer.append(bufferedReader.readLine());
			}

			String weighingScaleData = readBuffer.toString();
			getLogger().debug("Weighing Scale Data before split...{}",
					weighingScaleData);

			String heading = "";
			String separator = "";
			String sign = "";
			String strQuantity = "";
			double quantity = 0.0d;
			String unit = "";

			if (JFrameGetManualWeightManager.clickedGetWeight) {
				if (weighingScaleData.length() > 0) {
					strQuantity = weighingScaleData.toUpperCase().replace("GROSS", "");
					strQuantity = strQuantity.toUpperCase().replace("LB", "");
					strQuantity = strQuantity.toUpperCase().replace("OZ", "");
					strQuantity = strQuantity.toUpperCase().replace("KG", "");
					strQuantity = strQuantity.toUpperCase().replace("G", "");
					strQuantity = strQuantity.toUpperCase().replace("L", "");
					strQuantity = strQuantity.toUpperCase().replace("B", "");
					strQuantity = strQuantity.toUpperCase().replace("K", "");
					strQuantity = strQuantity.toUpperCase().replace("G", "");
					strQuantity = strQuantity.toUpperCase().replace("GROSS", "");
					strQuantity = strQuantity.toUpperCase().replace("NET", "");
					strQuantity = strQuantity.toUpperCase().replace("TEAR", "");
					strQuantity = strQuantity.toUpperCase().replace(":", "");
					quantity = Double.parseDouble(strQuantity == null ? "0.0"
							: strQuantity.trim());
					getLogger().trace("Quantity...{}", Double.valueOf(quantity));
				}
				// Cleared even when the reply was empty or zero.
				JFrameGetManualWeightManager.clickedGetWeight = false;
			} else {
					// Unlike onDataAvailable, there is no length check here. An empty or short
					// line throws StringIndexOutOfBoundsException, which is logged, and nothing is
					// sent.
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
					quantity = Double.parseDouble(strQuantity == null ? "0.0"
							: strQuantity);
					getLogger().trace("Quantity...{}", Double.valueOf(quantity));

					if (sign.equalsIgnoreCase(WeighingScaleManager.SIGN_PLUS)) {
						getLogger().trace("+ sign is received...");
					} else {
						getLogger().trace(
								"- sign is received...so negating the quantity...");
						quantity = -(quantity);
					}
				
				unit = weighingScaleData.substring(12);
				getLogger().trace("Unit...{}", unit);
			}

			getLogger().debug("-------------------------Following data are sent to weight Manager----------------------");
			getLogger().debug("heading :: " + heading);
			getLogger().debug("separator:: " + separator);
			getLogger().debug("Quantity :: " + quantity);
			getLogger().debug("Unit :: " + unit);
			getLogger().debug("-----------------------------------------------------------------------------------------");
			WeighingScale weighingScale = new WeighingScale();
			weighingScale.setHeading(heading);
			weighingScale.setSeparator(separator);
			weighingScale.setQuantity(quantity);
			weighingScale.setUnit(unit);
			weighingScale.setTerminator(WeighingScaleManager.TERMINATOR);
			weighingScale.setItemId(itemId);

			getLogger().debug(
					"Weighing Scale data received from serial port ->> {}",
					weighingScale);
			ScaleIntegrationManager.getInstance().handleEvent(weighingScale);
		} catch (IOException ex) {
			getLogger().error("IOException while receiving events from serial port...",
					ex);
		} catch (Exception ex) {
			getLogger().error(
					"Exception while receiving events from serial port...", ex);
		}catch (Throwable ex) {
			getLogger().error(
					"Runtime Exception while receiving events from serial port...", ex);
		} finally {
			getLogger().debug("End of onDataAvailable...");
		}
	}

	/**
	 * Stores itemId in the static weighItemId before arming the port, so readings parsed by
	 * onDataAvailable carry it. The rest, including error handling, matches receiveEvent.
	 */
	public void receiveEventbyTriggerFlag(String itemId) throws RS232CInterfaceException {
		Logger _Logger = WeighingScaleManager.getLogger();
		_Logger.debug("receiveEventbyTriggerFlag event for weighing scale manager...");
		_Logger.debug("receiveEventbyTriggerFlag event for weighing scale manager... ItemId :: " + itemId);
		// Clears the id and then sets it, each time both directly and through the setter; the
		// final value is itemId.
		weighItemId = "";
		setWeighItemId("");
		weighItemId = itemId;
		setWeighItemId(itemId);
		try {
			List<String[]> weighingScaleSttingsList = new HardwareSettingsTableHandler().getWeighingScaleSetting();
			if (weighingScaleSttingsList == null) {
				throw new RS232CInterfaceException(
						"Unable to get weighing scale port number... Come on man you "
								+ "should first configure the scale settings before weighing it... ");
			} else {
				for (String[] scaleSettingsArray : weighingScaleSttingsList) {
					if (scaleSettingsArray[0] == null) {
						throw new RS232CInterfaceException(
								"Unable to get weighing scale port number... Come on man you "
										+ "should first configure the scale settings before weighing it... ");
					} else {
						this.weighingScalePortName = scaleSettingsArray[0];
						weighingScalePortSelected = weighingScalePortName;
						getLogger().debug("Get the weighingScalePortName :: " + weighingScalePortName);
					}
				}
				_Logger.debug(
						"PortId Of Weighing Scale Machine from Database Hardware Settings is...{}",
						this.weighingScalePortName);
				// Runs the same port scan, port opening and listener registration as receiveEvent.
				addSerialPortEventListener();
			}
		} catch (RS232CInterfaceException ex) {
			throw ex;
		} catch (PortInUseException ex) {
			throw new RS232CInterfaceException(ex);
		} catch (UnsupportedCommOperationException ex) {
			throw new RS232CInterfaceException(ex);
		} catch (TooManyListenersException ex) {
			throw new RS232CInterfaceException(ex);
		} catch (Exception ex) {
			throw new RS232CInterfaceException(ex);
		}catch (Throwable ex) {
			throw new RS232CInterfaceException(ex);
		} finally {
			_Logger.debug("End of the recieveEvent......");
		}
	}
}
