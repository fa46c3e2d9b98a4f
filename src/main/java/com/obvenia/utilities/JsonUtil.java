/*
 * Sends JSON HTTP calls through a Jersey client and serializes objects with Gson. Each request
 * method creates its own Client and swallows and logs every failure, so callers only ever see a
 * false result or an empty string.
 */
package com.obvenia.utilities;

import com.google.gson.Gson;
import com.sun.jersey.api.client.Client;
import com.sun.jersey.api.client.ClientResponse;
import com.sun.jersey.api.client.WebResource;

import org.json.JSONObject;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class JsonUtil {
	private static final Logger _logger = LoggerFactory.getLogger(JsonUtil.class);

	public static boolean postRequest(Object request, String serviceEndPoint, String token, String API_Version) {
		_logger.debug("JsonUtil :: inside postRequest()");
		Client client = Client.create();
		boolean isUpdated = false;

		// The token goes in an "Authentication-Key" header and the API version in a "Version"
		// header.
		WebResource.Builder webResource = client.resource(serviceEndPoint).header("Authentication-Key", token)
				.header("Version", API_Version);

		ClientResponse response = null;
		try {
			response = webResource.type("application/json").post(ClientResponse.class, request);

			// Only status 200 counts as success. Any other status, or an exception, leaves the
			// result false.
			if (response.getStatus() != 200) {
				_logger.debug("JsonUtil :: API response is Unsuccesfull" + response.getStatus());
			} else {
				isUpdated = true;
				_logger.debug("JsonUtil :: API response is Succesfull");

			}
		} catch (Exception e) {
			_logger.error("JsonUtil :: error in postRequest() :: " + e.getMessage());
		} finally {
			// Closed in finally so the connection is released on both success and failure.
			if (response != null) {
				response.close();
			}
		}
		return isUpdated;
	}

	public static String getRequest(String serviceEndPoint, String API_Version) {
		_logger.debug("JsonUtil :: inside getRequest()");
		Client client = Client.create();
		String token = "";
		// Only spaces are encoded in the URL; other characters are sent as given.
		serviceEndPoint = serviceEndPoint.replaceAll(" ", "%20");
		WebResource.Builder webResource = client.resource(serviceEndPoint)
		.header("Version", API_Version);

		ClientResponse response = null;
		try {
			response = webResource.type("application/json").get(ClientResponse.class);
			String jsonData;
			// Buffering lets the body be read as a String even after the stream is consumed.
			response.bufferEntity();
			jsonData = response.getEntity(String.class);
			JSONObject jsonObject = new JSONObject(jsonData);
			// The key is taken from the "LicenseAuthKey" field, and any "[[", "]]" and double
			// quotes are removed from it. A missing field or a body that is not JSON leaves the
			// token as the empty string.
			token = jsonObject.getString("LicenseAuthKey");
			token = token.replace("[[", "");
			token = token.replace("]]", "");
			token = token.replace("\"", "");

			_logger.debug("JsonUtil :: API response is Succesfull :: token received");
		} catch (Exception e) {
			_logger.error("JsonUtil :: error in getRequest()");
			_logger.error("JsonUtil :: error in getRequest() :: " + e.getMessage());
		}
		return token;
	}

	public static String getRequestForPayGistixSale(String serviceEndPoint) {
		_logger.debug("JsonUtil :: inside getRequest()");
		Client client = Client.create();
		String jsonData = "";
		serviceEndPoint = serviceEndPoint.replaceAll(" ", "%20");
		// Unlike getRequest, no Version header is sent, and the raw body is returned without
		// parsing. A failure returns the empty string.
		WebResource.Builder webResource = client.resource(serviceEndPoint).getRequestBuilder();

		ClientResponse response = null;
		try {
			response = webResource.type("application/json").get(ClientResponse.class);
			response.bufferEntity();
			jsonData = response.getEntity(String.class);

			_logger.debug("JsonUtil :: API response is Succesfull :: token" + jsonData);
		} catch (Exception e) {
			_logger.error("JsonUtil :: error in getRequest()");
			_logger.error("JsonUtil :: error in getRequest() :: " + e.getMessage());
		}
		return jsonData;
	}

	public static String serializeToJson(Object jsonElement) {
		Gson gson = new Gson();
		return gson.toJson(jsonElement);
	}
}
