package com.obvenia.externalinterface;

import com.pax.poslink.CommSetting;
import com.pax.poslink.PaymentRequest;
import com.pax.poslink.PaymentResponse;
import com.pax.poslink.ProcessTransResult;
import com.pax.poslink.RcPosLink;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.Base64;
import java.util.Date;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Sends requests to the PAX terminal over its HTTP interface: the request frame (STX, fields split
 * by FS and sub-fields by US, ETX, LRC) goes Base64-encoded after "?" in the URL, and the answer
 * frame comes back as raw bytes, handed to the response parsers as hex text. The terminal address
 * is "host:port" (an "http://" prefix, "?" and a trailing "/" are ignored). Amounts go in cents.
 * A request the terminal does not answer gives null.
 */
public class PAXProcessor {

	private static final Logger _logger = LoggerFactory.getLogger(PAXProcessor.class);
	private static final char STX = 0x02, ETX = 0x03, FS = 0x1C, US = 0x1F;
	private static final String VERSION = "1.28";

	private boolean promptExpiry = true;

	/** Whether the terminal also asks for the expiry date when it captures a card. */
	public void setPromptExpiry(boolean promptExpiry) {
		this.promptExpiry = promptExpiry;
	}

	/**
	 * A payment on the terminal. payMode is 1 for credit, 2 for debit, 3 for EBT; transMode is
	 * SALE, RETURN or REFUND.
	 */
	public PAXPaymentResponse getResponseFromPax(int payMode, String transMode, String amount, String tip,
			String invNum, String paxIp) {
		String command = payMode == 2 ? "T02" : payMode == 3 ? "T04" : "T00";
		String amountInfo = toCents(amount) + US + toCents(tip);
		String traceInfo = invNum + US + invNum;
		String hex = send(paxIp, frame(command, VERSION, getTransType(transMode), amountInfo, "", traceInfo, "", "",
				"", "", ""));
		return hex == null ? null : new PAXPaymentResponse(hex, false);
	}

	/**
	 * The same payment sent through the POSLink library. With no answer from the terminal, the
	 * result is -1 and respMSG tells why.
	 */
	public PAXPaymentResponse getPaymentResponseFromPoslink(int payMode, String transMode, String amount, String tip,
			String invNum, String paxIp, String processor) {
		_logger.debug("Sending the payment to {} through POSLink", processor);
		CommSetting commSetting = new CommSetting();
		String address = getHostAndPort(paxIp);
		String[] hostPort = address.split(":");
		commSetting.setType("HTTP");
		commSetting.setDestIP(hostPort[0]);
		if (hostPort.length == 2) {
			commSetting.setDestPort(hostPort[1]);
		}
		commSetting.setTimeOut(String.valueOf(120 * 1000));
		RcPosLink posLink = new RcPosLink();
		posLink.SetCommSetting(commSetting);
		PaymentRequest request = new PaymentRequest();
		request.TenderType = request.ParseTenderType(payMode == 2 ? "DEBIT" : payMode == 3 ? "EBT" : "CREDIT");
		request.TransType = request.ParseTransType(transMode);
		request.Amount = toCents(amount);
		request.TipAmt = toCents(tip);
		request.ECRRefNum = invNum;
		posLink.PaymentRequest = request;
		ProcessTransResult result = posLink.ProcessTrans();

		PAXPaymentResponse response = new PAXPaymentResponse();
		PaymentResponse answer = posLink.PaymentResponse;
		if (answer == null) {
			response.respMSG = result == null ? "No answer from the PAX terminal" : result.Msg;
			return response;
		}
		try {
			response.result = Integer.parseInt(answer.ResultCode.trim());
		} catch (NumberFormatException e) {
			response.result = -1;
		}
		response.respMSG = answer.ResultTxt;
		response.authCode = answer.AuthCode;
		response.PNRef = answer.HostCode;
		response.invNum = invNum;
		response.cardType = answer.CardType;
		response.cardLastFourDigits = answer.BogusAccountNum;
		response.amount = fromCents(answer.ApprovedAmount);
		response.tipAmount = "";
		return response;
	}

	/**
	 * Lets the terminal read a card (swipe or key entry) without a payment; the card number and
	 * expiry come back in the response.
	 */
	public PAXPaymentResponse getCaturedDataFromPax(PAXEDCType edcType, String paxIp) {
		if (paxIp == null || paxIp.trim().length() == 0) {
			return null;
		}
		String hex = send(paxIp, getInputAccountFrame(edcType));
		return hex == null ? null : new PAXPaymentResponse(hex, false);
	}

	/**
	 * The URL query (after "?") of an input account request, for callers that send it themselves.
	 */
	public String getInputAccountHexRequest(PAXEDCType edcType) {
		return encode(getInputAccountFrame(edcType));
	}

	/** The terminal's local detail report for one reference number. */
	public PaxLocalDetailReportResponse getDetailedReport(String paxIp, String referenceNumber) {
		String hex = send(paxIp, frame("R02", VERSION, PAXEDCType.ALL.getValue(), "", "", "", "", "", referenceNumber));
		return hex == null ? null : new PaxLocalDetailReportResponse(hex);
	}

	/** Closes the terminal's current batch. */
	public PAXBatchCloseResponse getBatchCloseResponseFromPax(String paxIp) {
		String hex = send(paxIp, frame("B00", VERSION, new SimpleDateFormat("yyyyMMddHHmmss").format(new Date())));
		return hex == null ? null : new PAXBatchCloseResponse(hex, false);
	}

	private String getInputAccountFrame(PAXEDCType edcType) {
		return frame("A30", VERSION, edcType.getValue(), "", "1", "1", "0", "0", promptExpiry ? "1" : "0");
	}

	private static String getTransType(String transMode) {
		if (transMode != null && (transMode.equalsIgnoreCase("RETURN") || transMode.equalsIgnoreCase("REFUND"))) {
			return "02";
		}
		return "01";
	}

	/** STX, the fields split by FS, ETX, then the LRC over everything after STX. */
	private static String frame(String... fields) {
		StringBuilder body = new StringBuilder();
		for (int i = 0; i < fields.length; i++) {
			if (i > 0) {
				body.append(FS);
			}
			body.append(fields[i] == null ? "" : fields[i]);
		}
		body.append(ETX);
		char lrc = 0;
		for (int i = 0; i < body.length(); i++) {
			lrc ^= body.charAt(i);
		}
		return STX + body.toString() + lrc;
	}

	private static String encode(String frame) {
		try {
			return Base64.getEncoder().encodeToString(frame.getBytes("ISO-8859-1"));
		} catch (java.io.UnsupportedEncodingException e) {
			throw new IllegalStateException(e);
		}
	}

	private static String getHostAndPort(String paxIp) {
		String address = paxIp == null ? "" : paxIp.trim();
		address = address.replace("http://", "").replace("?", "");
		while (address.endsWith("/")) {
			address = address.substring(0, address.length() - 1);
		}
		return address;
	}

	/**
	 * Sends the frame and returns the answer as hex text, or null when the terminal gives none.
	 */
	private static String send(String paxIp, String frame) {
		HttpURLConnection connection = null;
		try {
			URL url = new URL("http://" + getHostAndPort(paxIp) + "/?" + encode(frame));
			connection = (HttpURLConnection) url.openConnection();
			// The terminal waits for the customer, so the timeouts are long.
			connection.setConnectTimeout(120000);
			connection.setReadTimeout(90000);
			InputStream in = connection.getInputStream();
			ByteArrayOutputStream answer = new ByteArrayOutputStream();
			byte[] buffer = new byte[1024];
			int n;
			while ((n = in.read(buffer)) > 0) {
				answer.write(buffer, 0, n);
			}
			in.close();
			if (answer.size() < 3) {
				_logger.error("PAX terminal at {} gave an empty answer", paxIp);
				return null;
			}
			return Util.getHexStringFromBytes(answer.toByteArray());
		} catch (Exception e) {
			_logger.error("No answer from the PAX terminal at " + paxIp, e);
			return null;
		} finally {
			if (connection != null) {
				connection.disconnect();
			}
		}
	}

	private static String toCents(String amount) {
		if (amount == null || amount.trim().length() == 0) {
			return "0";
		}
		return String.valueOf(Math.round(Math.abs(Double.parseDouble(amount.trim())) * 100));
	}

	private static String fromCents(String cents) {
		if (cents == null || cents.trim().length() == 0) {
			return "0";
		}
		return String.valueOf(Double.parseDouble(cents.trim()) / 100);
	}
}
