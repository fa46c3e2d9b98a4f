/*
 * Stand-in for the retired Dropbox v1 Java client (com.dropbox.client2), which no served package
 * gives: the members the program calls, carried out through the served v2 SDK (com.dropbox.core).
 */
package com.dropbox.client2.session;

import com.dropbox.client2.DropboxHost;
import com.dropbox.client2.exception.DropboxException;
import com.dropbox.client2.exception.DropboxServerException;
import com.dropbox.core.DbxAppInfo;
import com.dropbox.core.DbxException;
import com.dropbox.core.DbxWebAuth;

import javax.swing.JOptionPane;

/**
 * Session signed in through the browser, at the Dropbox stand-in's address (DropboxHost). The v2
 * sign-in shows a code in the browser once the user allows the app; retrieveWebAccessToken asks for
 * that code and turns it into the access token.
 */
public class WebAuthSession implements Session {

	/** Address to open in the browser, and the sign-in it starts. */
	public static class WebAuthInfo {

		public final String url;
		public final RequestTokenPair requestTokenPair;

		WebAuthInfo(String url, RequestTokenPair requestTokenPair) {
			this.url = url;
			this.requestTokenPair = requestTokenPair;
		}
	}

	private final AppKeyPair appKeyPair;
	private AccessTokenPair accessTokenPair;

	/** The access type of a v2 app is set with the app in the Dropbox app console, not per session. */
	public WebAuthSession(AppKeyPair appKeyPair, Session.AccessType accessType) {
		this.appKeyPair = appKeyPair;
	}

	public WebAuthInfo getAuthInfo() throws DropboxException {
		DbxWebAuth webAuth = new DbxWebAuth(DropboxHost.CONFIG,
				new DbxAppInfo(appKeyPair.key, appKeyPair.secret));
		String url = DropboxHost.at(webAuth.authorize(DbxWebAuth.newRequestBuilder().withNoRedirect().build()));
		return new WebAuthInfo(url, new RequestTokenPair(webAuth));
	}

	/** Finishes the sign-in with the code the browser showed; the session then has its token. */
	public void retrieveWebAccessToken(RequestTokenPair requestTokenPair) throws DropboxException {
		String code = JOptionPane.showInputDialog(null, "Enter the code shown by Dropbox:", "[POS] Dropbox",
				JOptionPane.QUESTION_MESSAGE);
		if (code == null || code.trim().length() == 0) {
			throw new DropboxException("Dropbox sign-in was not completed");
		}
		try {
			accessTokenPair = new AccessTokenPair(requestTokenPair.webAuth.finishFromCode(code.trim()).getAccessToken(), "");
		} catch (DbxException ex) {
			throw new DropboxServerException(ex);
		}
	}

	public AccessTokenPair getAccessTokenPair() {
		return accessTokenPair;
	}

	public void setAccessTokenPair(AccessTokenPair accessTokenPair) {
		this.accessTokenPair = accessTokenPair;
	}
}
