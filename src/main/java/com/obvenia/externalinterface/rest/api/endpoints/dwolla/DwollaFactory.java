package com.obvenia.externalinterface.rest.api.endpoints.dwolla;

import com.obvenia.externalinterface.rest.api.dwolla.RequestJson;
import com.obvenia.externalinterface.rest.api.dwolla.ResponseContacts;
import com.obvenia.externalinterface.rest.api.dwolla.ResponseTransactionsListing;
import com.obvenia.externalinterface.rest.api.dwolla.ResponseTransactionsSend;
import com.obvenia.pos.databasehandler.BulkDBOperationsTableHandler;
import com.obvenia.pos.usermanagement.UserManagement;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.entity.ContentType;
import org.apache.http.message.BasicNameValuePair;

import com.google.gson.FieldNamingPolicy;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

/**
 * Builds the parameters and JSON bodies of the Dwolla REST calls and turns their JSON answers into
 * response objects. The register's Dwolla access token comes from its payment settings
 * (authrizedotnetsettings.dwolla_access_token). Dwolla answers with capitalised member names
 * ("Success", "Message", "Response").
 */
public class DwollaFactory {

	private static final String OAUTH_TOKEN = "oauth_token";

	private final Gson requestGson = new Gson();
	private final Gson responseGson = new GsonBuilder()
			.setFieldNamingPolicy(FieldNamingPolicy.UPPER_CAMEL_CASE).create();

	private DwollaFactory() {
	}

	private static final class LazyHolderDwollaFactory {
		static final DwollaFactory dwollaFactory = new DwollaFactory();
	}

	public static DwollaFactory getDwollaFactory() {
		return LazyHolderDwollaFactory.dwollaFactory;
	}

	/**
	 * The Dwolla access token stored in this register's payment settings, or "" when none is set.
	 */
	public String getAccessTokenFromDataBase() {
		String token = "";
		ArrayList data = new BulkDBOperationsTableHandler().executeQueryAsPreparedStatement(
				"SELECT dwolla_access_token FROM authrizedotnetsettings WHERE RegisterId = ?"
						+ " AND dwolla_access_token IS NOT NULL AND dwolla_access_token <> '' LIMIT 1",
				Arrays.asList(UserManagement.getInstance().getRegisterID()));
		if (data != null && !data.isEmpty()) {
			token = ((String[]) data.get(0))[0].trim();
		}
		return token;
	}

	/**
	 * The content type of a JSON request body.
	 */
	public ContentType getJsonContentType() {
		return ContentType.APPLICATION_JSON;
	}

	public String toJsonString(RequestJson requestJson) {
		return requestGson.toJson(requestJson.getValues());
	}

	/**
	 * A name/value parameter. A required parameter without a value throws.
	 */
	public NameValuePair getBasicNameValuePair(String name, String value, boolean required)
			throws DwollaParamRequiredException {
		if (required && (value == null || value.trim().length() == 0)) {
			throw new DwollaParamRequiredException("The parameter " + name + " is required");
		}
		return new BasicNameValuePair(name, value);
	}

	/**
	 * The access token and the filters that are set (a null filter is left out).
	 */
	public List<NameValuePair> getParametersTransactionsListing(String sinceDate, String types,
			String limit, String skip) throws DwollaParamRequiredException {
		List<NameValuePair> parameters = getParametersWithToken();
		addOptional(parameters, "sinceDate", sinceDate);
		addOptional(parameters, "types", types);
		addOptional(parameters, "limit", limit);
		addOptional(parameters, "skip", skip);
		return parameters;
	}

	/**
	 * The access token and the contact filters that are set (a null filter is left out).
	 */
	public List<NameValuePair> getParametersContactsUser(String search, String types, String limit)
			throws DwollaParamRequiredException {
		List<NameValuePair> parameters = getParametersWithToken();
		addOptional(parameters, "search", search);
		addOptional(parameters, "types", types);
		addOptional(parameters, "limit", limit);
		return parameters;
	}

	/**
	 * The body of a send: pin, destination and amount are required; the amounts go as numbers and
	 * assumeCosts as a boolean. The access token is sent in the URL, not here.
	 */
	public RequestJson getRequestTransactionsSend(String pin, String destinationId,
			String destinationType, String amount, String facilitatorAmount, String assumeCosts,
			String notes) throws DwollaParamRequiredException {
		RequestJson request = new RequestJson();
		request.put("pin", getBasicNameValuePair("pin", pin, true).getValue());
		request.put("destinationId", getBasicNameValuePair("destinationId", destinationId, true).getValue());
		if (destinationType != null) {
			request.put("destinationType", destinationType);
		}
		request.put("amount", toNumber("amount", getBasicNameValuePair("amount", amount, true).getValue()));
		if (facilitatorAmount != null) {
			request.put("facilitatorAmount", toNumber("facilitatorAmount", facilitatorAmount));
		}
		if (assumeCosts != null) {
			request.put("assumeCosts", Boolean.valueOf(assumeCosts));
		}
		if (notes != null) {
			request.put("notes", notes);
		}
		return request;
	}

	public ResponseTransactionsListing toResponseTransactionsListing(String response)
			throws DwollaFactoryException {
		return fromJson(response, ResponseTransactionsListing.class);
	}

	public ResponseTransactionsSend toResponseTransactionsSend(String response)
			throws DwollaFactoryException {
		return fromJson(response, ResponseTransactionsSend.class);
	}

	public ResponseContacts toResponseContacts(String response) throws DwollaFactoryException {
		return fromJson(response, ResponseContacts.class);
	}

	private <T> T fromJson(String response, Class<T> type) throws DwollaFactoryException {
		T result;
		try {
			result = responseGson.fromJson(response, type);
		} catch (RuntimeException ex) {
			throw new DwollaFactoryException("Unable to read the dwolla response as " + type.getSimpleName(), ex);
		}
		if (result == null) {
			throw new DwollaFactoryException("Empty dwolla response for " + type.getSimpleName());
		}
		return result;
	}

	private List<NameValuePair> getParametersWithToken() throws DwollaParamRequiredException {
		List<NameValuePair> parameters = new ArrayList<NameValuePair>();
		parameters.add(getBasicNameValuePair(OAUTH_TOKEN, getAccessTokenFromDataBase(), true));
		return parameters;
	}

	private void addOptional(List<NameValuePair> parameters, String name, String value) {
		if (value != null) {
			parameters.add(new BasicNameValuePair(name, value));
		}
	}

	private BigDecimal toNumber(String name, String value) throws DwollaParamRequiredException {
		try {
			return new BigDecimal(value.trim());
		} catch (NumberFormatException ex) {
			throw new DwollaParamRequiredException("The parameter " + name + " must be a number");
		}
	}
}
