/*
 * Reads barcode text from a serial port and hands it to one of two screens, chosen by which
 * constructor was used. ScanCode(JTextField) first calls loadPortSettings to fill the port name
 * and line settings from the hardware settings table. It then walks the system's port identifiers
 * and calls openPort for each serial port whose name matches. openPort opens that port, takes its
 * input stream, registers this object as listener and applies the settings. The comm library then
 * calls serialEvent, which reads the waiting bytes and posts them to the screen's setUPC on the
 * Swing event thread. The fields portId, serialPort and inputStream are shared by the open path,
 * serialEvent and close.
 */
package com.obvenia.pos.hardware.BarCodeScanner;

import com.obvenia.pos.databasehandler.HardwareSettingsTableHandler;
import com.obvenia.pos.ui.transactions.JFramePriceLookup;
import com.obvenia.utilities.Constants;
import com.obvenia.utilities.JFrameParent;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.TooManyListenersException;

import javax.comm.CommPortIdentifier;
import javax.comm.PortInUseException;
import javax.comm.SerialPort;
import javax.comm.SerialPortEvent;
import javax.comm.SerialPortEventListener;
import javax.comm.UnsupportedCommOperationException;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

/**
 Low-level barcode scanner read over a serial port using the Java comm package.
 */
public class ScannerReader implements SerialPortEventListener
{

	public JTextField jTextUPCField = null;
	/**
	 * Port name matched against each identifier's name in both ScanCode methods. It stays empty
	 * until loadPortSettings copies it from a settings row.
	 */
	String str_ScannerPort = "";
	String strPrinterPort = "";
	String strPinPadPort = "";

	/**
	 * Filled by loadPortSettings. Until then the ints are 0 and the parity is empty.
	 */
	int ScannerBauds;
	int ScannerDataBits;
	int ScannerStopBits;
	String strScannerParity = "";
	String strBarCodeData = null;

	/**
	 * Holds the identifier most recently taken from the enumeration. Both open methods open
	 * whatever it holds, so it must point at the wanted port before they run.
	 */
	public CommPortIdentifier portId;
	public Enumeration portList;

	String strScannerPort = "COM1";

	InputStream inputStream;

	SerialPort serialPort;

	Thread readThread;



	/**
	 * Each frame constructor sets one of these two fields and clears the other. serialEvent checks
	 * setUpc first.
	 */
	JFrameParent setUpc = null;

	JFramePriceLookup priceLookupUpc = null;

	/**
	 * Enumerates ports and picks out the serial one named by str_ScannerPort, which stays empty
	 * unless loadPortSettings has run.
	 */
	public void ScanCode()
	{
		CommPortLister lister = new CommPortLister();
		Constants.logger.debug("In ScanCode Method of ScannerReader Class:");

		portList = CommPortIdentifier.getPortIdentifiers();

		while (portList.hasMoreElements())
		{
			portId = (CommPortIdentifier) portList.nextElement();
			if (portId.getPortType() == CommPortIdentifier.PORT_SERIAL)
			{
				if (portId.getName().equals(str_ScannerPort))
				{
				}
			}
			else
				Constants.logger.debug("Required Port is not found");

		} // end of while
	}

	/**
	 * Scanned text later goes to this frame's setUPC.
	 */
	public ScannerReader(JFrameParent jframe)
	{
		System.out.println("invoked from itemlookup-- Test ScannerReader ");
		priceLookupUpc = null;
		setUpc = jframe;
	}


	public ScannerReader(JFramePriceLookup jframe)
	{
		System.out.println("invoked from itemlookup-- Test ScannerReader ");
		setUpc = null;
		priceLookupUpc = jframe;
	}

	/**
	 * Stops data-available events before releasing the port, then pauses 500 ms. Any exception is
	 * only logged, including the one a null serialPort raises when no port was opened.
	 */
	public void close()
	{
		try
		{
			serialPort.notifyOnDataAvailable(false);
			serialPort.close();
			Thread.sleep(500);
		}
		catch (Exception ee)
		{
			Constants.logger.debug("Exception close ScannerReader " + ee);

		}
	}

	/**
	 * The port argument is not stored and neither frame is set, so serialEvent reads data but
	 * delivers it nowhere.
	 */
	public ScannerReader(String str_Port)
	{
	}

	/**
	 * Settings are loaded from the DB first so str_ScannerPort is known. Then every serial port
	 * with that name is opened and configured. The text field argument is only logged by
	 * openPort.
	 */
	public void ScanCode(JTextField textUPCField1)
	{
		System.out.println("In Scan Code Method , ScannerPORT IS from DB: " + str_ScannerPort);

		Constants.logger.debug("In ScanCode Method of ScannerReader Class:argument Method");

		// Must run before the loop, since the name match uses str_ScannerPort. The print above
		// shows the value before this load, so on a first call it is empty.
		loadPortSettings();
		Constants.logger.debug("in Scan Code :Scanner Port  from DB" + this.str_ScannerPort);
		Constants.logger.debug("in Scan Code :Printer Port  from DB" + this.strPrinterPort);
		Constants.logger.debug("in Scan Code :Scanner bauds  from DB" + this.ScannerBauds);
		Constants.logger.debug("in Scan Code :Scanner ScannerDataBits  from DB" + this.ScannerDataBits);
		Constants.logger.debug("in Scan Code :Scanner StopBits  from DB" + this.ScannerStopBits);



		CommPortLister lister = new CommPortLister();

		portList = CommPortIdentifier.getPortIdentifiers();

		while (portList.hasMoreElements())
		{
			System.out.println("In while");
			portId = (CommPortIdentifier) portList.nextElement();
			if (portId.getPortType() == CommPortIdentifier.PORT_SERIAL)
			{
				if (portId.getName().equals(str_ScannerPort))
				{
					// portId still holds the matched identifier at this point, and that is the
					// port openPort opens.
					openPort(textUPCField1);
				}
			}
			else
				Constants.logger.debug("Required Port is not found");

		} // end of while
	}

	/* Opens the current port and configures it with the settings loaded from the DB */
	public void openPort(JTextField textUPCField)
	{


		Constants.logger.debug("in openPort Method:: " + textUPCField);
		try
		{
			// Waits up to 2000 ms for another owner to release the port, naming this application
			// as the new owner.
			serialPort = (SerialPort) portId.open("ScannerBarCodeReader", 2000);
		}
		catch (PortInUseException e)
		{
			Constants.logger.error("Port in use Exception/Error in ScannerReader Class.");
		}
		catch (Exception excp)
		{
			Constants.logger.error("Exception in Scanner Reader " + excp);
		}
		try
		{
			// When open fails, serialPort keeps its earlier value, which is null on first use.
			// This and each later step catch and log their own exception and carry on.
			inputStream = serialPort.getInputStream();
		}
		catch (NullPointerException excp)
		{
			Constants.logger.error("NULL Pointer Exception in ScannerReader Class.");
		}
		catch (IOException e)
		{
			Constants.logger.debug("IO Exception in Scanner Reader Class");
		}

		try
		{
			serialPort.addEventListener(this);
		}
		catch (NullPointerException excpNull)
		{
			Constants.logger.debug("Null Pointer Exception in ScannerReader Class" + excpNull);
		}
		catch (TooManyListenersException e)
		{
			Constants.logger.debug("In too many listener exception in ScannerReader Class");
		}
		catch (Exception ex)
		{
			Constants.logger.debug(" exception in ScannerReader Class");
		}

		try
		{
			serialPort.notifyOnDataAvailable(true);
			// Only NONE, 8 and 1 are mapped to library constants; any other value leaves 0 to be
			// passed. For example, a row of 9600, 8, 1, NONE gives setSerialPortParams(9600,
			// DATABITS_8, STOPBITS_1, PARITY_NONE).
			int parityValue = 0;
			if (this.strScannerParity.equals("NONE"))
				parityValue = serialPort.PARITY_NONE;
			int databits = 0;
			if (ScannerDataBits == 8)
				databits = serialPort.DATABITS_8;
			int stopbits = 0;
			if (ScannerStopBits == 1)
				stopbits = serialPort.STOPBITS_1;
			serialPort.setSerialPortParams(ScannerBauds, databits, stopbits, parityValue);
		}
		catch (NullPointerException exc)
		{
			Constants.logger.debug("In NullPointerException Scanner Reader Class.");
		}
		catch (UnsupportedCommOperationException e)
		{
			Constants.logger.debug("In UnsupportedCommOperationException in Scanner Reader Class.");
		}
		catch (Exception exc)
		{
			Constants.logger.debug("In Exception Scanner Reader Class.");
		}

	}

	/**
	 * Same open, stream, listener and notify sequence as openPort, but with fixed 9600 baud,
	 * 8 data bits, 1 stop bit and no parity instead of the DB values. portId must already be set.
	 */
	public void openPortWithDefaultSettings()
	{

		try
		{
			serialPort = (SerialPort) portId.open("ScannerBarCodeReader", 2000);
		}
		catch (PortInUseException e)
		{
			Constants.logger.error("port in use Exception in Scanner Reader");
			// Returns on a busy port, so the steps below never use a port that was not opened.
			return;
		}

		try
		{

			inputStream = serialPort.getInputStream();
			Constants.logger.debug("in input Stream Scanner Reader " + inputStream);

		}
		catch (IOException e)
		{
			Constants.logger.error("IO Exception in Scanner Reader Class");

		}

		try
		{
			serialPort.addEventListener(this);
		} catch (TooManyListenersException e)
		{

			Constants.logger.error("in too many listener exception in Scanner Reader");
		}

		// Not inside a try, so a runtime failure here propagates to the caller.
		serialPort.notifyOnDataAvailable(true);
		try
		{
			serialPort.setSerialPortParams(9600, SerialPort.DATABITS_8,
					SerialPort.STOPBITS_1,
					SerialPort.PARITY_NONE);
		} catch (UnsupportedCommOperationException e)
		{
			Constants.logger.error("in UnsupportedCommOperationException");

		}
		Constants.logger.debug("Constr Closed");
	}

	/* Loads the port settings from the hardware settings table */
	public void loadPortSettings()
	{

		HardwareSettingsTableHandler h = new HardwareSettingsTableHandler();
		ArrayList hSettingsList = new ArrayList();
		// Each element is a String[] read by index as printer port, scanner port, pin-pad port,
		// baud, data bits, stop bits and parity.
		hSettingsList = h.getHardwareSettings();

		if (hSettingsList.isEmpty())
		{
			Constants.logger.debug("HW Settings table Empty: Scanner Reader Class");

		}
		else
		{
			Constants.logger.debug("Table NOT Empty HWSettings");
			int size = 0;
			size = hSettingsList.size();
			String[] temparr = null;

			// Every row with a non-blank first column overwrites all the fields, so the last such
			// row wins. Rows with a null or blank first column are skipped.
			for (int i = 0; i < size; i++)
			{
				temparr = (String[]) hSettingsList.get(i);

				if (temparr[0] != null && temparr[0].trim().length() > 0)
				{
					this.strPrinterPort = temparr[0];
					this.str_ScannerPort = temparr[1];
					this.strPinPadPort = temparr[2];
					// Integer.parseInt throws NumberFormatException on non-numeric text, which is
					// not caught here and leaves loadPortSettings and ScanCode.
					this.ScannerBauds = Integer.parseInt(temparr[3]);
					this.ScannerDataBits = Integer.parseInt(temparr[4]);
					this.ScannerStopBits = Integer.parseInt(temparr[5]);
					this.strScannerParity = temparr[6];
					Constants.logger.debug("Value1 from HardwareSettings Table:::" + temparr[0]);
					Constants.logger.debug("Value2 from HardwareSettings Table:::" + temparr[1]);
					Constants.logger.debug("Value3 Bauds from HardwareSettings Table:::" + temparr[2]);
				}

			}

		}

	}

	/**
	 * Empty until loadPortSettings has read a row with a non-blank printer port.
	 */
	public String getPrinterPort()
	{
		return strPrinterPort;
	}

	/**
	 * Incremented once for each read that found waiting bytes.
	 */
	int srCounter = 0;

	/**
	 * Called by the comm library for port events once addEventListener has run. Only
	 * DATA_AVAILABLE is handled; other event types pass through the switch with no effect.
	 */
	public void serialEvent(SerialPortEvent events)
	{ //serialEvent

		byte[] readBuffer = null;
		Constants.logger.debug("in serial event Method :Scanner Reader Class.");
		switch (events.getEventType())
		{
		case SerialPortEvent.DATA_AVAILABLE:
		{
			Constants.logger.debug("Data Aval.on Port: Scanner Reader Class. ");

			try
			{
				if (inputStream.available() > 0)
				{
					// One read takes up to 1024 bytes. A barcode that arrives over two events is
					// therefore sent to setUPC as two separate strings.
					readBuffer = new byte[1024];
					srCounter++;

					int numBytes = 0;

					numBytes = inputStream.read(readBuffer);
					// Math.max turns a -1 end-of-stream result into an empty string instead of an
					// exception. The bytes are decoded with the platform default charset.
					strBarCodeData = new String(readBuffer, 0, Math.max(numBytes, 0));

					//setting UPC Value, on the event thread of the screens
					String code = strBarCodeData;
					// The lambdas capture the local copy, not strBarCodeData, so a later event
					// overwriting the field cannot change what this post delivers.
					if (setUpc != null)
					{
						SwingUtilities.invokeLater(() -> setUpc.setUPC(code));
					}
					else if (priceLookupUpc != null)
					{
						SwingUtilities.invokeLater(() -> priceLookupUpc.setUPC(code));
					}
					else
					{
						// With neither frame set, the text is dropped.
						readBuffer = null;
					}

					try
					{ // put thread to sleeping
						// Pauses the calling thread for 50 ms after each delivered read.
						Thread.sleep(50);
					}
					catch (InterruptedException e)
					{
					}
				}
				else
				{
					Constants.logger.error("No Data from port");
				}
			}
			catch (IOException e)
			{
				Constants.logger.error("IOException in Scanner Reader Class.");
			}
		}

		}
	}
}
