/*
 * Sends HTTP POST and GET requests to a remote API for the point-of-sale code, first looking up
 * the authentication key and version for the current register. Each public method calls
 * fetchAPITokenAndVersion, builds a new DefaultHttpClient, executes the request and returns either
 * the body text or the unread response. The key and version live in static fields shared by all
 * callers, so a request sees whatever the latest lookup stored.
 */
package com.obvenia.utilities;

import com.obvenia.pos.usermanagement.UserManagement;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Map;

import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class APIUtilsCommon {
    /**
     * Set only by fetchAPITokenAndVersion; empty until a lookup returns rows, and left at its
     * previous value when a lookup returns null or no rows.
     */
    private static String token = "";
    private static String API_Version = "";
    private static final Logger _logger = LoggerFactory.getLogger(APIUtilsCommon.class);

    /***
     * Function used to make post request.
     *
     * @param request
     * @param uri
     *
     * @return response body
     *
     * @throws java.io.UnsupportedEncodingException
     * @throws java.io.IOException
     * @throws org.apache.http.client.ClientProtocolException
     */
    public static String postRequest(String request, String uri) throws UnsupportedEncodingException,
            IOException, ClientProtocolException {
        // Must run before the headers below are added, so this request carries the key and version
        // just looked up rather than older values.
        fetchAPITokenAndVersion();
        DefaultHttpClient client = new DefaultHttpClient();
        HttpPost postRequest = new HttpPost(uri);
        String responseString = null;

        postRequest.addHeader("Authentication-Key", token);
        postRequest.addHeader("Version", API_Version);
        // The request body is encoded as UTF-8 whatever the platform default is.
        postRequest.setEntity(new StringEntity(request, "UTF-8"));

        try {
            HttpResponse response = client.execute(postRequest);
            responseString = EntityUtils.toString(response.getEntity());
        } finally {
            // Shutting down in finally releases the client's connections even when execute or
            // reading the body throws; the body is already a string by then.
            client.getConnectionManager().shutdown();
        }

        return responseString;
    }

  /**
     * *
     * Function used for get request.
     *
     * @param request
     * @param uri
     * @return response body
     * @throws java.io.UnsupportedEncodingException
     * @throws java.io.IOException
     * @throws org.apache.http.client.ClientProtocolException
     */
    public static String getRequest(String request, String uri) throws UnsupportedEncodingException,
            IOException, ClientProtocolException {
        fetchAPITokenAndVersion();
        DefaultHttpClient client = new DefaultHttpClient();
        HttpGet getRequest = new HttpGet(uri);
        String responseString = null;

        getRequest.addHeader("Authentication-Key", token);
        getRequest.addHeader("Version", API_Version);

        try {
            HttpResponse response = client.execute(getRequest);
            responseString = EntityUtils.toString(response.getEntity());
        } finally {
            client.getConnectionManager().shutdown();
        }
        return responseString;
    }

   /**
    * Sends only the caller's headers, not the stored key and version; setHeader replaces an
    * earlier header of the same name. The response is returned with its entity unread, so the
    * caller reads the body.
    */
   public static HttpResponse getRequestWithHeaders(String uri, Map<String, String> headers) throws UnsupportedEncodingException,
            IOException, ClientProtocolException {
        fetchAPITokenAndVersion();
        DefaultHttpClient client = new DefaultHttpClient();
        HttpGet getRequest = new HttpGet(uri);

        for (Map.Entry<String, String> entry : headers.entrySet()) {
            getRequest.setHeader(entry.getKey().toString(), entry.getValue().toString());
        }

        HttpResponse response = client.execute(getRequest);
        return response;
    }
    
    /**
     * Fetches the API authentication token and version for the current register.
     */
      private static void fetchAPITokenAndVersion() {
        ArrayList<String[]> tokenDetails = new CASDataCommunicator().fetchAPIToeknAndVersion(UserManagement.getInstance().getRegisterID());
        if (null != tokenDetails && !tokenDetails.isEmpty()) {
            // Each row overwrites both fields, so the last row wins: rows {"a","1"} then {"b","2"}
            // leave token "b" and version "2". Each row needs at least two elements.
            for (int i = 0; i < tokenDetails.size(); i++) {
                String[] data = tokenDetails.get(i);
                token = data[0];
                API_Version = data[1];
            }
        }
    }
}
