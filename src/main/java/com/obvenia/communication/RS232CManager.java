package com.obvenia.communication;

import com.obvenia.externalinterface.rs232c.RS232CInterfaceException;
import com.obvenia.pos.configuration.ConfigurationFactory;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

import javax.comm.CommPortIdentifier;
import javax.comm.SerialPort;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Talks to the pin pad on its serial port. Each request is one frame, STX text ETX LRC (LRC: XOR of
 * the bytes after STX up to and including ETX), with fields split by FS. The pad's answer is kept
 * as the PIN entry block: the text of its answer frame, or "ACK", "NAK" or "EOT" when it answers
 * with that control byte only.
 */
public class RS232CManager implements RS232CInterface {

	private static final Logger _logger = LoggerFactory.getLogger(RS232CManager.class);
	private static final int STX = 0x02, ETX = 0x03, EOT = 0x04, ACK = 0x06, NAK = 0x15;
	private static final char FS = 0x1C;
	/** The customer has this long to enter the PIN. */
	private static final long ANSWER_TIMEOUT_MS = 60000;

	private String comPortName;
	private SerialPort serialPort;
	private String pinEntryBlock = "";

	public void setComPortName(String comPortName) {
		this.comPortName = comPortName;
	}

	/**
	 * Opens the pin pad's port: the one set with setComPortName, else the one in the hardware
	 * settings.
	 */
	@Override
	public void receiveEvent() throws RS232CInterfaceException {
		if (comPortName == null || comPortName.trim().length() == 0) {
			comPortName = ConfigurationFactory.getInstance().getPortForPinPad();
		}
		if (comPortName == null || comPortName.trim().length() == 0) {
			throw new RS232CInterfaceException("No pin pad port is configured");
		}
		try {
			CommPortIdentifier portId = CommPortIdentifier.getPortIdentifier(comPortName.trim());
			serialPort = (SerialPort) portId.open("POS PinPad", 2000);
			serialPort.setSerialPortParams(1200, SerialPort.DATABITS_7, SerialPort.STOPBITS_1, SerialPort.PARITY_EVEN);
		} catch (Exception e) {
			if (serialPort != null) {
				serialPort.close();
			}
			serialPort = null;
			throw new RS232CInterfaceException(e);
		}
	}

	@Override
	public void acceptAndEncryptPin(String accountNumber, String minPinLength, String maxPinLength,
			String keyManagement, String message1, String message2, String processingMessage)
			throws RS232CInterfaceException {
		exchange("Z60." + accountNumber + FS + minPinLength + FS + maxPinLength + FS + keyManagement + FS + message1
				+ FS + message2 + FS + processingMessage);
	}

	@Override
	public void requestPinEntry(String accountNumber, CardType_PCK70 cardType, String amount)
			throws RS232CInterfaceException {
		exchange("70." + accountNumber + FS + cardType.name() + FS + amount);
	}

	@Override
	public String getPinEntryBlock() {
		return pinEntryBlock;
	}

	/**
	 * Sends one frame and waits for the answer; the port is closed afterwards.
	 */
	private void exchange(String text) throws RS232CInterfaceException {
		pinEntryBlock = "";
		if (serialPort == null) {
			receiveEvent();
		}
		try {
			OutputStream out = serialPort.getOutputStream();
			byte[] body = (text + (char) ETX).getBytes("US-ASCII");
			int lrc = 0;
			for (byte b : body) {
				lrc ^= b;
			}
			out.write(STX);
			out.write(body);
			out.write(lrc);
			out.flush();
			pinEntryBlock = readAnswer(serialPort.getInputStream());
			_logger.debug("Pin pad answered with {} characters", pinEntryBlock.length());
		} catch (RS232CInterfaceException e) {
			throw e;
		} catch (Exception e) {
			throw new RS232CInterfaceException(e);
		} finally {
			serialPort.close();
			serialPort = null;
		}
	}

	private static String readAnswer(InputStream in) throws Exception {
		long deadline = System.currentTimeMillis() + ANSWER_TIMEOUT_MS;
		ByteArrayOutputStream frame = new ByteArrayOutputStream();
		boolean inFrame = false;
		while (System.currentTimeMillis() < deadline) {
			if (in.available() == 0) {
				Thread.sleep(50);
				continue;
			}
			int b = in.read();
			if (!inFrame) {
				if (b == ACK) {
					return "ACK";
				} else if (b == NAK) {
					return "NAK";
				} else if (b == EOT) {
					return "EOT";
				} else if (b == STX) {
					inFrame = true;
				}
			} else if (b == ETX) {
				in.read(); // LRC
				return new String(frame.toByteArray(), "US-ASCII");
			} else {
				frame.write(b);
			}
		}
		throw new RS232CInterfaceException("The pin pad did not answer in time");
	}
}
