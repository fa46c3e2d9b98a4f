/*
 * Static helpers that call JSON web services through a Jersey 1.x client and turn objects into
 * JSON text. Each request method creates its own Client, sends one request and catches every
 * failure, logging it and returning a fallback value (false or an empty string) instead of
 * throwing. No state is shared between calls except the logger and the public Jackson writer.
 */
package com.obvenia.utilities;

import com.google.gson.Gson;
import com.sun.jersey.api.client.Client;
import com.sun.jersey.api.client.ClientResponse;
import com.sun.jersey.api.client.WebResource;

import org.codehaus.jackson.map.ObjectMapper;
import org.codehaus.jackson.map.ObjectWriter;
import org.json.JSONObject;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class JsonUtil {

	private static final Logger _logger = LoggerFactory.getLogger(JsonUtil.class);

	/**
	 * Shared Jackson 1.x writer exposed as a public static for callers; serializeToJson below uses
	 * Gson, not this writer.
	 */
	public static ObjectWriter objectWriter = new ObjectMapper().writer();

	/**
	 * Posts request as a JSON body and reports success only for status exactly 200, so a 201 or
	 * 204 also returns false; connection or serialization errors are logged and give false.
	 */
	public static boolean postRequest(Object request, String serviceEndPoint,String token, String API_Version) {
            _logger.debug("JsonUtil :: inside postRequest()");
            Client client = Client.create();
            boolean isUpdated = false;
            // The token travels in the Authentication-Key header and API_Version in the Version
            // header on every post.
            WebResource.Builder webResource = (WebResource.Builder) client.resource(serviceEndPoint).header("Authentication-Key", token).header("Version", API_Version);
            ClientResponse response = null;
            try {
                response = (ClientResponse) ((WebResource.Builder) webResource.type("application/json")).post(ClientResponse.class, request);

                if (response.getStatus() != 200) {
                    _logger.debug("JsonUtil :: API response is Unsuccesfull" + response.getStatus());
                } else {
                    isUpdated = true;
                    _logger.debug("JsonUtil :: API response is Succesfull");
                }
             } catch (Exception e) {
                _logger.error("JsonUtil :: error in postRequest() :: " + e.getMessage());
             } finally {
                if (response != null) {
                    response.close();
                }
                client.destroy();
             }
		return isUpdated;
	}

	/**
	 * Fetches a JSON object and returns its LicenseAuthKey field; any failure, including a missing
	 * field or a non-JSON body, is logged and returns "". No authentication header is sent here.
	 */
	public static String getRequest(String serviceEndPoint,String API_Version) {
            _logger.debug("JsonUtil :: inside getRequest()");
            Client client = Client.create();
            String token="";
            // Only literal spaces are escaped, so "a b" becomes "a%20b" and every other character
            // passes through unchanged.
            serviceEndPoint = serviceEndPoint.replaceAll(" ", "%20");
            WebResource.Builder webResource = (WebResource.Builder) client.resource(serviceEndPoint).header("Version", API_Version);
            ClientResponse response = null;
            try {
                response = (ClientResponse) ((WebResource.Builder) webResource.type("application/json")).get(ClientResponse.class);
                // Buffers the body in memory before getEntity reads it as a String.
                response.bufferEntity();
                String jsonData=response.getEntity(String.class);                
                JSONObject jsonObject = new JSONObject(jsonData);
	
                token = jsonObject.getString("LicenseAuthKey");
                 // Strips the wrapping brackets and quotes: a stored value of [["abc"]] becomes
                 // abc.
                 token = token.replace("[[", "").replace("]]", "").replace("\"", "");
                _logger.debug("JsonUtil :: API response is Succesfull");
                    } catch (Exception e) {
			_logger.error("JsonUtil :: error in getRequest()");
                        _logger.error("JsonUtil :: error in getRequest() :: " + e.getMessage());
                        }
            return token;
	}
        /**
         * Same GET as getRequest but with no headers; returns the raw body text, or "" if the
         * request fails.
         */
        public static String getRequestForPayGistixSale(String serviceEndPoint) {
            _logger.debug("JsonUtil :: inside getRequest()");
            Client client = Client.create();
            String jsonData = "";
            serviceEndPoint = serviceEndPoint.replaceAll(" ", "%20");
            WebResource.Builder webResource = (WebResource.Builder) client.resource(serviceEndPoint).getRequestBuilder();
            ClientResponse response = null;
            try {
                response = (ClientResponse) ((WebResource.Builder) webResource.type("application/json")).get(ClientResponse.class);
                response.bufferEntity();
                jsonData = response.getEntity(String.class);                
                _logger.debug("JsonUtil :: API response is Succesfull :: token" + jsonData);
            } catch (Exception e) {
                _logger.error("JsonUtil :: error in getRequest()");
                _logger.error("JsonUtil :: error in getRequest() :: " + e.getMessage());
            }
            return jsonData;
        }
	/**
	 * Builds a new Gson per call; with Gson defaults, null fields are left out of the output.
	 */
	public static String serializeToJson(Object jsonElement) {
		Gson gson = new Gson();
		return gson.toJson(jsonElement);
	}

}
