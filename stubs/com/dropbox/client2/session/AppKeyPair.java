/*
 * Stand-in for the retired Dropbox v1 Java client (com.dropbox.client2), which no served package
 * gives: the members the program calls, carried out through the served v2 SDK (com.dropbox.core).
 */
package com.dropbox.client2.session;

/** Key and secret of the Dropbox app. */
public class AppKeyPair {

	public final String key;
	public final String secret;

	public AppKeyPair(String key, String secret) {
		this.key = key;
		this.secret = secret;
	}
}
