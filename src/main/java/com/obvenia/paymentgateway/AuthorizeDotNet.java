/*
 * Builds a gateway request from the merchant fields and an AuthorizeDotNetRequest, posts it and
 * turns the answer into an AuthorizeDotNetResponse. processRequest fills an ordered name/value map
 * and URL-encodes its non-empty entries into a form body. It sends the body through post and hands
 * the delimited answer to parseResponse, whose field positions depend on whether marketType was
 * set. processNorseRequest instead writes an XML check request and copies the XML outputs into the
 * same response type. Both write the request, the answer and their log times into the public
 * fields of the AuthorizeDotNet they work with, so those fields hold only the latest exchange.
 */
package com.obvenia.paymentgateway;

import com.obvenia.externalinterface.ExternalRequestProcessor;
import com.obvenia.utilities.Constants;
import com.obvenia.utilities.Miscellaneous;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.StringReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.regex.Pattern;

import org.jdom.Document;
import org.jdom.Element;
import org.jdom.input.SAXBuilder;
import org.xml.sax.InputSource;

/**
 * Sends one card or check transaction to the Authorize.Net-style gateway at MerchantUrl as
 * name/value pairs and parses the delimited answer. A card-present request (market and device
 * type set) carries track data when swiped; a version "3.1" request with bank details is an
 * electronic check. The last request and answer, with their times, stay in the public fields for
 * the payment gateway log.
 */
public class AuthorizeDotNet {

	public String MerchantLoginName;
	public String MerchantTransactionKey;
	public String MerchantUrl;
	public String strTSYSMerchantLoginID;
	/**
	 * Sent only as subid by processNorseRequest.
	 */
	public String subID;
	/**
	 * Track data wins over the keyed card: non-blank Track1Data is sent alone, else non-blank
	 * Track2Data, else card number, expiry date and card code.
	 */
	public String Track1Data;
	public String Track2Data;

	/**
	 * Overwritten by every processRequest or processNorseRequest call; the send data is the
	 * encoded form body or the XML document.
	 */
	public String RequestSendData;
	public String RequestSendTime;
	public String ResponseReceivedData;
	public String ResponseReceivedTime;

	/**
	 * A non-empty marketType is what makes processRequest and parseResponse treat a request as
	 * card-present; only the card-present constructors set it.
	 */
	private String marketType;
	private String deviceType;
	/**
	 * Sent as x_cpversion for card-present requests and as x_version otherwise.
	 */
	private String version;
	private String testRequest;
	/**
	 * Kept when the constructor gets null or an empty string, and also used to split the answer,
	 * so the answer must use the same character.
	 */
	private String delimChar = "~";
	private String transactionType;
	/**
	 * Sent as x_check_number with an electronic check in processRequest and as ckno by
	 * processNorseRequest.
	 */
	private String checkNumber;

	public AuthorizeDotNet() {
	}

	/**
	 * Card-present request: cpVersion is the card-present API version.
	 */
	public AuthorizeDotNet(String login, String transactionKey, String url, String marketType, String deviceType,
			String cpVersion, String testRequest, String delimChar, String transactionType) {
		// Null check number and null track data, so the request sends the keyed card fields unless
		// Track1Data or Track2Data is set later through the public fields.
		this(login, transactionKey, url, marketType, deviceType, cpVersion, testRequest, delimChar, transactionType,
				null, null, null);
	}

	/**
	 * Card-present request with the swiped track data.
	 */
	public AuthorizeDotNet(String login, String transactionKey, String url, String marketType, String deviceType,
			String cpVersion, String testRequest, String delimChar, String transactionType, String checkNumber,
			String track1Data, String track2Data) {
		// cpVersion becomes the version field, which processRequest sends as x_cpversion once
		// marketType is set here.
		this(login, transactionKey, url, cpVersion, testRequest, delimChar, transactionType, checkNumber);
		this.marketType = marketType;
		this.deviceType = deviceType;
		this.Track1Data = track1Data;
		this.Track2Data = track2Data;
	}

	/**
	 * Card-not-present or check request of the given API version.
	 */
	public AuthorizeDotNet(String login, String transactionKey, String url, String version, String testRequest,
			String delimChar, String transactionType, String checkNumber) {
		this.MerchantLoginName = login;
		this.MerchantTransactionKey = transactionKey;
		this.MerchantUrl = url;
		this.version = version;
		this.testRequest = testRequest;
		// Example: null or "" keeps "~", while "|" replaces it.
		if (delimChar != null && delimChar.length() > 0) {
			this.delimChar = delimChar;
		}
		this.transactionType = transactionType;
		this.checkNumber = checkNumber;
	}

	/**
	 * The value of the test request flag for the store's test setting.
	 */
	public static String getRequestType(boolean testRequest) {
		return testRequest ? "TRUE" : "FALSE";
	}

	/**
	 * Posts the request and parses the answer. Never returns null: a failed connection gives
	 * response code "3" with the failure as error text.
	 */
	public AuthorizeDotNetResponse processRequest(AuthorizeDotNetRequest request) {
		// Insertion order fixes the order of fields in the body; putting the same key again would
		// replace the value but keep its first position.
		Map<String, String> fields = new LinkedHashMap<String, String>();
		fields.put("x_login", MerchantLoginName);
		fields.put("x_tran_key", MerchantTransactionKey);
		fields.put("x_type", transactionType);
		fields.put("x_amount", request.getTransactionAmount());
		fields.put("x_test_request", testRequest);
		fields.put("x_delim_data", "TRUE");
		fields.put("x_delim_char", delimChar);
		fields.put("x_relay_response", "FALSE");
		// Card-present mode changes the version field name, adds market, device and response
		// format, leaves out x_method for cards, and picks the answer layout in parseResponse.
		boolean cardPresent = marketType != null && marketType.length() > 0;
		if (cardPresent) {
			fields.put("x_cpversion", version);
			fields.put("x_market_type", marketType);
			fields.put("x_device_type", deviceType);
			fields.put("x_response_format", "1");
		} else {
			fields.put("x_version", version);
		}
		// A non-empty bank account number alone selects an electronic check; no card or track
		// fields are sent then.
		if (request.getBankAcctNumber() != null && request.getBankAcctNumber().length() > 0) {
			fields.put("x_method", "ECHECK");
			fields.put("x_bank_aba_code", request.getBankAbaCode());
			fields.put("x_bank_acct_num", request.getBankAcctNumber());
			// Example: "Savings" becomes SAVINGS, and unknown text becomes CHECKING.
			fields.put("x_bank_acct_type", getBankAccountType(request.getBankAcctType()));
			fields.put("x_bank_name", request.getBankName());
			fields.put("x_bank_acct_name", request.getBankAcctName());
			fields.put("x_echeck_type", "WEB");
			fields.put("x_check_number", checkNumber);
		} else {
			if (!cardPresent) {
				fields.put("x_method", "CC");
			}
			// trim() only tests for blank data; the untrimmed value is what gets sent.
			if (Track1Data != null && Track1Data.trim().length() > 0) {
				fields.put("x_track1", Track1Data);
			} else if (Track2Data != null && Track2Data.trim().length() > 0) {
				fields.put("x_track2", Track2Data);
			} else {
				fields.put("x_card_num", request.getTransactionCardNumber());
				fields.put("x_exp_date", request.getTransactionCardExpiryDate());
				fields.put("x_card_code", request.getTransactionCardSecurityCode());
			}
		}
		// Refunds and captures of an earlier authorization name that transaction, taken from the
		// reference number.
		if ("CREDIT".equalsIgnoreCase(transactionType) || "PRIOR_AUTH_CAPTURE".equalsIgnoreCase(transactionType)) {
			fields.put("x_trans_id", request.getTransactionReferenceNumber());
		}
		fields.put("x_first_name", request.getCustomerFirstName());
		fields.put("x_last_name", request.getCustomerLastName());
		fields.put("x_address", request.getCustomerAddress());
		fields.put("x_city", request.getCustomerCity());
		fields.put("x_state", request.getCustomerState());
		fields.put("x_zip", request.getCustomerZip());
		fields.put("x_country", request.getCustomerCountry());

		StringBuilder body = new StringBuilder();
		try {
			for (Map.Entry<String, String> field : fields.entrySet()) {
				// Null or empty values are skipped, so an unset field never reaches the gateway as
				// a name with no value.
				if (field.getValue() == null || field.getValue().length() == 0) {
					continue;
				}
				if (body.length() > 0) {
					body.append('&');
				}
				// Only values are encoded, since the keys are fixed ASCII names; example: "12 Main
				// St" becomes 12+Main+St.
				body.append(field.getKey()).append('=').append(URLEncoder.encode(field.getValue(), "UTF-8"));
			}
			// Set before sending, so the log keeps the request even when post throws;
			// ResponseReceivedData and its time then keep the previous call's values.
			RequestSendData = body.toString();
			RequestSendTime = Miscellaneous.getDateTimeForLOG();
			ResponseReceivedData = post(MerchantUrl, body.toString(), "application/x-www-form-urlencoded");
			ResponseReceivedTime = Miscellaneous.getDateTimeForLOG();
		} catch (Exception e) {
			Constants.logger.error("Exception while sending the request to the payment gateway ", e);
			// Response code "3" with null message code and description; the error code "-1" marks
			// a call that got no answer.
			AuthorizeDotNetResponse failed = new AuthorizeDotNetResponse("3", null, null);
			failed.setError("-1", "Payment gateway not reachable: " + e.getMessage());
			return failed;
		}
		return parseResponse(ResponseReceivedData, cardPresent);
	}

	/**
	 * Sends a check transaction to the Norse gateway: service 2 for a sale, 4 for a return. The
	 * gateway's status lands in the error code ("Approved" on success) and its result text in the
	 * error text.
	 */
	public AuthorizeDotNetResponse processNorseRequest(AuthorizeDotNet authorizeDotNet, AuthorizeDotNetRequest request) {
		// Any transaction type other than CREDIT, null included, sends service 2.
		String service = "CREDIT".equalsIgnoreCase(authorizeDotNet.transactionType) ? "4" : "2";
		StringBuilder xml = new StringBuilder();
		// Element text goes through appendXml, which escapes the XML special characters; null
		// values become empty elements.
		xml.append("<?xml version='1.0'?><interface_driver><trans_catalog><transaction name='check'><inputs>");
		appendXml(xml, "service", service);
		// Reads the fields of the authorizeDotNet argument, not of this instance, and writes the
		// log fields there too.
		appendXml(xml, "acctid", authorizeDotNet.MerchantLoginName);
		appendXml(xml, "subid", authorizeDotNet.subID);
		appendXml(xml, "merchantpin", authorizeDotNet.MerchantTransactionKey);
		appendXml(xml, "amount", request.getTransactionAmount());
		appendXml(xml, "ckname", request.getBankAcctName());
		appendXml(xml, "ckaba", request.getBankAbaCode());
		appendXml(xml, "ckacct", request.getBankAcctNumber());
		appendXml(xml, "cktype", getBankAccountType(request.getBankAcctType()));
		appendXml(xml, "ckno", authorizeDotNet.checkNumber);
		xml.append("</inputs></transaction></trans_catalog></interface_driver>");

		authorizeDotNet.RequestSendData = xml.toString();
		authorizeDotNet.RequestSendTime = Miscellaneous.getDateTimeForLOG();
		// An answer that does not parse, or lacks the trans_catalog, transaction and outputs path,
		// ends in the catch below through a parser error or a null child.
		String answer = ExternalRequestProcessor.getNorseResponce(xml.toString(), authorizeDotNet.MerchantUrl);
		authorizeDotNet.ResponseReceivedData = answer;
		authorizeDotNet.ResponseReceivedTime = Miscellaneous.getDateTimeForLOG();

		try {
			SAXBuilder builder = new SAXBuilder();
			// Turns off external general and parameter entities, so the parser does not load
			// outside content named in the answer.
			builder.setFeature("http://xml.org/sax/features/external-general-entities", false);
			builder.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			Document document = builder.build(new InputSource(new StringReader(answer)));
			Element outputs = document.getRootElement().getChild("trans_catalog").getChild("transaction")
					.getChild("outputs");
			String status = outputs.getChildText("status");
			String result = outputs.getChildText("result");
			// setError runs for approvals too, so a set error code alone does not mean a decline
			// here.
			AuthorizeDotNetResponse response = new AuthorizeDotNetResponse(status, result, result);
			response.setError(status, result);
			response.setAuthorizationCode(outputs.getChildText("authcode"));
			response.setTransactionId(outputs.getChildText("historyid"));
			response.setTransactionHashKey(outputs.getChildText("orderid"));
			return response;
		} catch (Exception e) {
			Constants.logger.error("Exception while reading the Norse gateway answer ", e);
			// Unlike processRequest's failure, the response code here is null.
			AuthorizeDotNetResponse failed = new AuthorizeDotNetResponse(null, null, null);
			failed.setError("-1", "No valid answer from the payment gateway");
			return failed;
		}
	}

	/**
	 * Card-present answers start with the API version where the others carry the response code;
	 * reason code, reason text and authorization code sit at 2, 3 and 4 in both.
	 */
	private AuthorizeDotNetResponse parseResponse(String answer, boolean cardPresent) {
		// Limit -1 keeps trailing empty fields so positions stay fixed, and Pattern.quote makes a
		// delimiter such as "|" literal; example: "1~1~1~Approved~ABC123" gives response code "1",
		// reason code "1", text "Approved" and auth code "ABC123". A null answer gives an empty
		// array, so every field is null.
		String[] fields = answer == null ? new String[0] : answer.split(Pattern.quote(delimChar), -1);
		String responseCode = field(fields, cardPresent ? 1 : 0);
		String reasonCode = field(fields, 2);
		String reasonText = field(fields, 3);
		AuthorizeDotNetResponse response = new AuthorizeDotNetResponse(responseCode, reasonCode, reasonText);
		response.setAuthorizationCode(field(fields, 4));
		if (cardPresent) {
			response.setTransactionId(field(fields, 7));
			response.setTransactionHashKey(field(fields, 8));
			response.setCardType(field(fields, 21));
		} else {
			response.setTransactionId(field(fields, 6));
			response.setTransactionHashKey(field(fields, 37));
			response.setCardType(field(fields, 51));
		}
		// A short answer leaves responseCode or reasonText null through field(), which marks it as
		// no valid answer; any other code than "1", after trimming, copies the gateway's reason
		// into the error.
		if (responseCode == null || reasonText == null) {
			response.setError("-1", "No valid answer from the payment gateway");
		} else if (!responseCode.trim().equals("1")) {
			response.setError(reasonCode, reasonText);
		}
		return response;
	}

	/**
	 * Returns null instead of throwing for positions past the end of a short answer.
	 */
	private static String field(String[] fields, int index) {
		return index < fields.length ? fields[index] : null;
	}

	/**
	 * Matches ignore case; null stays null so the map entry is skipped, and any other text,
	 * "Checking" included, becomes CHECKING.
	 */
	private static String getBankAccountType(String comboText) {
		if (comboText == null) {
			return null;
		}
		if (comboText.equalsIgnoreCase("Business Checking")) {
			return "BUSINESSCHECKING";
		}
		if (comboText.equalsIgnoreCase("Savings")) {
			return "SAVINGS";
		}
		return "CHECKING";
	}

	private static void appendXml(StringBuilder xml, String name, String value) {
		String text = value == null ? "" : value;
		// & is replaced first so the entities added after it are not escaped twice.
		text = text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;")
				.replace("'", "&apos;");
		xml.append('<').append(name).append('>').append(text).append("</").append(name).append('>');
	}

	/** Posts the body to the URL and returns the answer text. */
	public static String post(String url, String body, String contentType) throws Exception {
		HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
		// Timeouts in milliseconds: 30 s to connect and 60 s for each blocking read.
		connection.setConnectTimeout(30000);
		connection.setReadTimeout(60000);
		connection.setRequestMethod("POST");
		connection.setDoOutput(true);
		connection.setRequestProperty("Content-Type", contentType);
		BufferedReader reader;
		// getInputStream also throws for HTTP error statuses; then the error stream is closed and
		// the connection dropped before rethrowing, so the caller gets an exception rather than
		// the error body.
		try {
			OutputStream out = connection.getOutputStream();
			try {
				out.write(body.getBytes("UTF-8"));
			} finally {
				out.close();
			}
			reader = new BufferedReader(new InputStreamReader(connection.getInputStream(), "UTF-8"));
		} catch (Exception e) {
			InputStream error = connection.getErrorStream();
			if (error != null) {
				error.close();
			}
			connection.disconnect();
			throw e;
		}
		StringBuilder answer = new StringBuilder();
		try {
			String line;
			// readLine drops line breaks, so the lines of the answer are joined with no separator.
			while ((line = reader.readLine()) != null) {
				answer.append(line);
			}
		} finally {
			reader.close();
			connection.disconnect();
		}
		return answer.toString();
	}
}
