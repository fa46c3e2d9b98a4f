/*
 * Stand-in for the retired Dropbox v1 Java client (com.dropbox.client2), which no served package
 * gives: the members the program calls, carried out through the served v2 SDK (com.dropbox.core).
 */
package com.dropbox.client2.session;

/** A signed-in Dropbox session. */
public interface Session {

	/** Part of the Dropbox the app may use; an app folder app sees its folder as the root. */
	enum AccessType {
		APP_FOLDER
	}

	/** The session's access token (key: the OAuth 2 access token of the v2 API), or null. */
	AccessTokenPair getAccessTokenPair();
}
