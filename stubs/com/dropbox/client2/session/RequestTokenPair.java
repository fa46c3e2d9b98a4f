/*
 * Stand-in for the retired Dropbox v1 Java client (com.dropbox.client2), which no served package
 * gives: the members the program calls, carried out through the served v2 SDK (com.dropbox.core).
 */
package com.dropbox.client2.session;

import com.dropbox.core.DbxWebAuth;

/** A sign-in started in the browser (the v2 SDK authorisation flow), finished by the session. */
public class RequestTokenPair {

	final DbxWebAuth webAuth;

	RequestTokenPair(DbxWebAuth webAuth) {
		this.webAuth = webAuth;
	}
}
