/*
 * Stand-in for the retired Dropbox v1 Java client (com.dropbox.client2), which no served package
 * gives: the members the program calls, carried out through the served v2 SDK (com.dropbox.core).
 */
package com.dropbox.client2;

import com.dropbox.core.DbxRequestConfig;
import com.dropbox.core.http.HttpRequestor;
import com.dropbox.core.http.StandardHttpRequestor;
import com.obvenia.utilities.Constants;

import java.io.IOException;

import javax.net.ssl.HttpsURLConnection;

/**
 * Where the v2 SDK's requests go: to the Dropbox stand-in at the setting dropbox.host (host:port),
 * trusted through the JVM's trust store instead of the SDK's own Dropbox certificates. The SDK's
 * hosts (DbxHost) take no port, so each address it makes keeps its path and gets the setting's host.
 */
public class DropboxHost {

	private static final StandardHttpRequestor STANDARD = new StandardHttpRequestor(StandardHttpRequestor.Config.DEFAULT_INSTANCE) {
		@Override
		protected void configureConnection(HttpsURLConnection connection) {
			connection.setSSLSocketFactory(HttpsURLConnection.getDefaultSSLSocketFactory());
		}
	};

	/** Request configuration of the client, of the web authorisation and of the restore's download. */
	public static final DbxRequestConfig CONFIG = DbxRequestConfig.newBuilder("pos-backup").withHttpRequestor(new HttpRequestor() {
		@Override
		public Response doGet(String url, Iterable<Header> headers) throws IOException {
			return STANDARD.doGet(at(url), headers);
		}

		@Override
		public Uploader startPost(String url, Iterable<Header> headers) throws IOException {
			return STANDARD.startPost(at(url), headers);
		}

		@Override
		public Uploader startPut(String url, Iterable<Header> headers) throws IOException {
			return STANDARD.startPut(at(url), headers);
		}
	}).build();

	/** The SDK's address with the host and port of the setting dropbox.host. */
	public static String at(String url) {
		return "https://" + Constants.posConnectionDetails.getProperty("dropbox.host") + url.substring(url.indexOf('/', "https://".length()));
	}
}
