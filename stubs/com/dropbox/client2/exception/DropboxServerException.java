/*
 * Stand-in for the retired Dropbox v1 Java client (com.dropbox.client2), which no served package
 * gives: the members the program calls, carried out through the served v2 SDK (com.dropbox.core).
 */
package com.dropbox.client2.exception;

/** An error answered by the Dropbox server (a v2 SDK DbxException). */
public class DropboxServerException extends DropboxException {

	public DropboxServerException(Throwable cause) {
		super(cause);
	}
}
