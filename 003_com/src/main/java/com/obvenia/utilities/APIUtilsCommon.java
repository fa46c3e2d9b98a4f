/*
 * Sends HTTP POST and GET calls that carry an authentication key header and a version header, and
 * returns the response body as a string. Before each call the static token and version are
 * reloaded from CASDataCommunicator for the current register. Every request therefore uses
 * whatever values that lookup last returned. Each call builds its own DefaultHttpClient and shuts
 * its connection manager down afterwards, so no client is shared between requests.
 */
package com.obvenia.utilities;

import com.obvenia.pos.usermanagement.UserManagement;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;

import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;

public class APIUtilsCommon {

	/**
	 * These are shared by all callers and overwritten on each request; they stay empty strings
	 * until a lookup returns at least one row.
	 */
	private static String token ="";
	private static String API_Version="";

	public static String postRequest(String request,String uri) throws UnsupportedEncodingException, IOException, ClientProtocolException {
		fetchAPITokenAndVersion();
		DefaultHttpClient client = new DefaultHttpClient();
		HttpPost postRequest = new HttpPost(uri);

		String responseString = null;
		postRequest.addHeader("Authentication-Key",token);
		postRequest.addHeader("Version", API_Version);
		postRequest.setEntity(new StringEntity(request, "UTF-8"));
		try {
			HttpResponse response = client.execute(postRequest);
			responseString = EntityUtils.toString(response.getEntity());
		} finally {
			// This runs even when execute or reading the body throws, so the connections of this
			// call's client are released.
			client.getConnectionManager().shutdown();
		}

		return  responseString;
	}

	public static String getRequest(String request,String uri) throws UnsupportedEncodingException, IOException, ClientProtocolException {
		fetchAPITokenAndVersion();
		DefaultHttpClient client = new DefaultHttpClient();
		HttpGet postRequest = new HttpGet(uri);

		String responseString = null;
		postRequest.addHeader("Authentication-Key",token);
		postRequest.addHeader("Version", API_Version);
		try {
			HttpResponse response = client.execute(postRequest);
			responseString = EntityUtils.toString(response.getEntity());
		} finally {
			client.getConnectionManager().shutdown();
		}

		return  responseString;
	}

	private static void fetchAPITokenAndVersion()
	{
		ArrayList tokenDetails = new  CASDataCommunicator().fetchAPIToeknAndVersion(UserManagement.getInstance().getRegisterID());
		// A null or empty result leaves the previous token and version in place.
		if(null!=tokenDetails&& !tokenDetails.isEmpty())
		{
			// Each row overwrites both fields, so when there are several rows the last one wins.
			for(int i=0;i<tokenDetails.size();i++)
			{
				// Each element is cast to String[] and must hold at least two entries, the token
				// first and then the version.
				String[] data = (String[])tokenDetails.get(i);
				token = data[0];
				API_Version = data[1];
			}
		}
	}
}
