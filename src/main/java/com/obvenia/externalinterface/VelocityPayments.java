/*
 * Builds a small XML sale or refund request, sends it over plain HTTP to a host given by address,
 * and wraps the reply text in a VelocityPaymentResponse. processTransaction formats the amount and
 * picks sale or refund from transMode. getRequestBody then maps the pay mode and transaction type
 * to a code and builds the XML. The body goes through the shared RestfulWebServices instance, and
 * validateResponse turns the reply into the result. processGetTransactionDetails runs the JSON
 * query builder and then sends a fixed reply through the same validateResponse path. Both public
 * methods are synchronized on the instance, so calls on one object run one at a time.
 */
package com.obvenia.externalinterface;

import com.obvenia.externalinterface.rest.api.RestfulWebServices;
import com.obvenia.externalinterface.rest.api.RestfulWebServicesException;
import com.obvenia.utilities.JsonUtil;

import java.util.HashMap;
import java.util.Map;

import org.json.simple.JSONObject;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class VelocityPayments {

	private static final String TAG = "VELOCITY TEST :: VelocityPayments : ";
	private static final Logger _logger = LoggerFactory.getLogger(VelocityPayments.class);

	/**
	 * Transaction type codes used only inside this class: processTransaction picks Refund for a
	 * transMode of RETURN and Sale for anything else.
	 */
	public static final int TransactionType_Sale = 1;
	public static final int TransactionType_Refund = 2;

	/**
	 * Pay mode values that getRequestBody matches against the caller's paymentType. Any other
	 * value leaves the TRAN_TYPE element empty.
	 */
	public static final int PayMode_Credit = 2;
	public static final int PayMode_Debit = 3;

	/**
	 * Process transaction.
	 *
	 * @param paymentType
	 *            the payment type
	 * @param transMode
	 *            the trans mode
	 * @param Amount
	 *            the amount
	 * @param ingenicoIpAdderess
	 *            the ingenico ip adderess
	 * @return the velocity payment response
	 * @throws RestfulWebServicesException
	 *             the restful web services exception
	 */
	public synchronized VelocityPaymentResponse processTransaction(int paymentType, String transMode, String Amount, String ingenicoIpAdderess) throws RestfulWebServicesException {

		_logger.debug("inside processTransaction()");

		// Parses the amount as a double and reformats it with Util.convertToFormated before any
		// request is built. A null amount throws NullPointerException and a non-numeric one throws
		// NumberFormatException.
		Amount = Util.convertToFormated(Double.parseDouble(Amount));

		StringBuilder requestUrl = new StringBuilder();
		requestUrl.append("http://");
		requestUrl.append(ingenicoIpAdderess);
		requestUrl.append("/");

		String requestParameters;
		_logger.debug("INGENICO TEST :: VelocityPayments : processTransaction : request : " + requestUrl.toString());
		// transMode must not be null. RETURN in any letter case selects a refund, and every other
		// value, including an empty string, selects a sale.
		if ((transMode.equalsIgnoreCase("RETURN")))
			requestParameters = getRequestBody(paymentType, TransactionType_Refund, Amount);
		else
			requestParameters = getRequestBody(paymentType, TransactionType_Sale, Amount);

		Map<String, String> requestHeaders = new HashMap<String, String>();
		requestHeaders.put("User-Agent", "Ingenico");
		requestHeaders.put("Host", ingenicoIpAdderess);
		requestHeaders.put("Connection", "Close");
		requestHeaders.put("Content-Length", String.valueOf(requestParameters.length() ));

		// The XML body is posted to the URL by the shared RestfulWebServices instance. Failures
		// there reach the caller as the declared RestfulWebServicesException.
		String result = RestfulWebServices.getRestfulWebServices()
				.processVelocityXmlRequest(requestUrl.toString(), requestParameters);

		return validateResponse(result);
	}

	/**
	 * Validate response.
	 *
	 * @param result
	 *            the result
	 * @return the velocity payment response, or null if the result is empty
	 */
	protected VelocityPaymentResponse validateResponse(String result) {

		_logger.debug("validateResponse : Response " + result);
		VelocityPaymentResponse response = null;

		// Only a non-null, non-empty reply produces a response object, tagged with the label
		// VelocitySemi. An empty or null reply is only logged and the method returns null, so
		// callers must check for null.
		if (result != null && !"".equals(result)) {			
			String gatewayResponse = result.toString();
			_logger.debug("INGENICO TEST VelocityPayments validateResponse response : " + gatewayResponse);
			response = new VelocityPaymentResponse(gatewayResponse, "VelocitySemi");
		} else if (result != null){
			_logger.debug("INGENICO TEST VelocityPayments validateResponse: result.code : " + result);
		}else {
			_logger.debug("INGENICO TEST VelocityPayments validateResponse: result is null");
		}

		return response;
	}

	/**
	 * Gets the request body.
	 *
	 * @param payModeType
	 *            the pay mode type
	 * @param transactionType
	 *            the transaction type
	 * @param amount
	 *            the amount
	 * @return the request body
	 */
	private String getRequestBody(int payModeType, int transactionType, String amount) {
		_logger.debug("inside getRequestBody()");
		String TransType = "";

		// Sale with credit gives CCR1 and sale with debit gives DB00. Refund with credit gives
		// CCR9 and refund with debit gives DB01. Any other combination keeps the empty string.
		if (transactionType == TransactionType_Sale) {
			if (payModeType == PayMode_Credit)
				TransType = "CCR1";
			else if (payModeType == PayMode_Debit)
				TransType = "DB00";
		} else if (transactionType == TransactionType_Refund) {
			if (payModeType == PayMode_Credit)
				TransType = "CCR9";
			else if (payModeType == PayMode_Debit)
				TransType = "DB01";

		}

		// Velocity specific
		StringBuilder requestBodyParameters = new StringBuilder();
		// The amount is inserted as given. For example, code CCR1 with amount 1.10 gives
		// <DETAIL><TRAN_TYPE>CCR1</TRAN_TYPE><AMOUNT>1.10</AMOUNT></DETAIL>.
		requestBodyParameters.append("<DETAIL>");
		requestBodyParameters.append("<TRAN_TYPE>");
		requestBodyParameters.append(TransType);
		requestBodyParameters.append("</TRAN_TYPE>");
		requestBodyParameters.append("<AMOUNT>");
		requestBodyParameters.append(amount);
		requestBodyParameters.append("</AMOUNT>");
		requestBodyParameters.append("</DETAIL>");
		
		return requestBodyParameters.toString();
	}

	/**
	 * Process get transaction details.
	 *
	 * @param ingenicoIpAdderess
	 *            the ingenico ip adderess
	 * @param transDateTime
	 *            the transaction time stamp
	 * @param Amount
	 *            the amount
	 * @return the velocity payment response
	 * @throws RestfulWebServicesException
	 *             the restful web services exception
	 */
	public synchronized VelocityPaymentResponse processGetTransactionDetails(String ingenicoIpAdderess, String transDateTime, String Amount) throws RestfulWebServicesException {

		_logger.debug("inside processGetTransactionDetails()");

		getTransactionDetailsRequestBody(transDateTime, Amount);

		StringBuilder requestUrl = new StringBuilder();
		requestUrl.append("http://");
		requestUrl.append(ingenicoIpAdderess);
		requestUrl.append("/");

		// Fixed test response; no request is sent
		String ValidResult = "<RESPONSE><TIP_AMT>.00</TIP_AMT><SI_SIGNATURE_REQUIRED>Y</SI_SIGNATURE_REQUIRED><SI_QUICK_SERVICE>N</SI_QUICK_SERVICE><AUTH_CARD_TYPE>S</AUTH_CARD_TYPE><CURRENCY_CODE>840</CURRENCY_CODE><CARD_ID>0</CARD_ID><CARD_ENT_METH>G</CARD_ENT_METH><MSG_VERSION>003</MSG_VERSION><CUST_NBR>9001</CUST_NBR><MERCH_NBR>900783</MERCH_NBR><DBA_NBR>1</DBA_NBR><TERMINAL_NBR>6</TERMINAL_NBR><AUTH_AMOUNT>1.10</AUTH_AMOUNT><AUTH_AMOUNT_REQUESTED>1.10</AUTH_AMOUNT_REQUESTED><AUTH_CODE>006408</AUTH_CODE><AUTH_CVV2> </AUTH_CVV2><AUTH_GUID>81969852CAD842028096A44525CFD8BB</AUTH_GUID><AUTH_MASKED_ACCOUNT_NBR>374245XXXXX1003</AUTH_MASKED_ACCOUNT_NBR><AUTH_RESP>00</AUTH_RESP><AUTH_RESP_TEXT>APPROVED 006408</AUTH_RESP_TEXT><AUTH_TRAN_DATE_GMT>11/10/2016 06:41:38 PM</AUTH_TRAN_DATE_GMT><BATCH_ID>1</BATCH_ID><LOCAL_DATE>111016</LOCAL_DATE><LOCAL_TIME>114138</LOCAL_TIME><TRAN_NBR>156</TRAN_NBR><TRAN_TYPE>CCR1</TRAN_TYPE><SI_EMV_TVR>0800008000</SI_EMV_TVR><SI_EMV_APP_LABEL>AMERICAN EXPRESS</SI_EMV_APP_LABEL><SI_EMV_AID>A000000025010403</SI_EMV_AID><SI_EMV_TSI>E800</SI_EMV_TSI><AMOUNT>1.10</AMOUNT></RESPONSE>";
		// The fixed reply is non-empty, so validateResponse always returns a response object here,
		// never null.
		return validateResponse(ValidResult);

	}

	/**
	 * Gets the transaction details request body.
	 *
	 * @param transDateTime
	 *            the transaction time stamp
	 * @param amount
	 *            the amount
	 * @return the transaction details request body
	 */
	private String getTransactionDetailsRequestBody(String transDateTime, String amount) {

		_logger.debug("inside getTransactionDetailsRequestBody()");
		String velocityTransRequest = "";

		// Any exception while building the query, such as a non-numeric transDateTime, is logged
		// and the method returns an empty string instead of throwing.
		try {
			// Velocity specific
			VelocityPagingParamDTO PagingParamDTO = new VelocityPagingParamDTO();
			// Paging asks for page 0 with a page size of 50.
			PagingParamDTO.setPage(0);
			PagingParamDTO.setPageSize(50);
			
			VelocityGetQueryTransParamsDTO GetQueryTransParamsDTO = new VelocityGetQueryTransParamsDTO();
			GetQueryTransParamsDTO.setAmounts(amount);
			GetQueryTransParamsDTO.setApprovalCodes(null);
			GetQueryTransParamsDTO.setBatchIds(null);
			GetQueryTransParamsDTO.setCaptureDateRange(null);
			GetQueryTransParamsDTO.setCaptureStates(null);
			GetQueryTransParamsDTO.setCardTypes(null);
			GetQueryTransParamsDTO.setIsAcknowledged("NotSet");
			GetQueryTransParamsDTO.setQueryType("AND");
			GetQueryTransParamsDTO.setServiceIds(null);
			GetQueryTransParamsDTO.setServiceKeys(null);
			GetQueryTransParamsDTO.setTransactionClassTypePairs(null);
			
			VelocityTransDateRangeDTO TransDateRangeDTO = new VelocityTransDateRangeDTO();
			// The range ends at the value that Util.velocityDateTimeFromTimeStamp gives for
			// timestamp 0. It starts at transDateTime parsed as a long and converted by the same
			// helper.
			TransDateRangeDTO.setEndDateTime(Util.velocityDateTimeFromTimeStamp(0L));
			TransDateRangeDTO.setStartDateTime(Util.velocityDateTimeFromTimeStamp(Long.parseLong(transDateTime)));
			GetQueryTransParamsDTO.setTransactionDateRange(TransDateRangeDTO);
			GetQueryTransParamsDTO.setTransactionStates(null);

			// Wraps the paging and query DTOs in a JSON object with a $type entry and
			// IncludeRelated set to true, then serializes it with JsonUtil.
			JSONObject obj = new JSONObject();
		    obj.put("$type", "QueryTransactionsDetail,http://schemas.ipcommerce.com/CWS/v2.0/DataServices/TMS/Rest");
		    obj.put("IncludeRelated", true);
		    obj.put("PagingParameters", PagingParamDTO);
		    obj.put("QueryTransactionsParameters", GetQueryTransParamsDTO);

			velocityTransRequest = JsonUtil.serializeToJson(obj);
			
			_logger.debug(TAG + " getVerifyRefundRequestBody() : Request : " + velocityTransRequest);
		} catch (Exception e) {
			_logger.error(TAG + " getVerifyRefundRequestBody : Exception : " + e.getMessage());
		}
		
		return velocityTransRequest;
	}

}
