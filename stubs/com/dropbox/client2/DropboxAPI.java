/*
 * Stand-in for the retired Dropbox v1 Java client (com.dropbox.client2), which no served package
 * gives: the members the program calls, carried out through the served v2 SDK (com.dropbox.core).
 */
package com.dropbox.client2;

import com.dropbox.client2.exception.DropboxException;
import com.dropbox.client2.exception.DropboxServerException;
import com.dropbox.client2.session.AccessTokenPair;
import com.dropbox.client2.session.Session;
import com.dropbox.core.DbxException;
import com.dropbox.core.v2.DbxClientV2;
import com.dropbox.core.v2.files.FileMetadata;
import com.dropbox.core.v2.files.WriteMode;

import java.io.IOException;
import java.io.InputStream;

/**
 * Dropbox calls of a signed-in session, made with the v2 client (DbxClientV2) and the session's
 * access token, at the Dropbox stand-in's address (DropboxHost).
 */
public class DropboxAPI<SESS_T extends Session> {

	/** The account signed in. */
	public static class Account {

		public final String displayName;

		Account(String displayName) {
			this.displayName = displayName;
		}
	}

	/** A file stored in Dropbox. */
	public static class Entry {

		public final String rev;

		Entry(String rev) {
			this.rev = rev;
		}
	}

	private final SESS_T session;

	public DropboxAPI(SESS_T session) {
		this.session = session;
	}

	public SESS_T getSession() {
		return session;
	}

	private DbxClientV2 client() throws DropboxException {
		AccessTokenPair tokens = session.getAccessTokenPair();
		if (tokens == null || tokens.key == null || tokens.key.length() == 0) {
			throw new DropboxException("The Dropbox session is not signed in");
		}
		return new DbxClientV2(DropboxHost.CONFIG, tokens.key);
	}

	public Account accountInfo() throws DropboxException {
		try {
			return new Account(client().users().getCurrentAccount().getName().getDisplayName());
		} catch (DbxException ex) {
			throw new DropboxServerException(ex);
		}
	}

	/**
	 * Uploads length bytes of the stream to path; a new file when parentRev is null, else a new
	 * revision of that one. The progress listener is not used.
	 */
	public Entry putFile(String path, InputStream in, long length, String parentRev, Object listener)
			throws DropboxException {
		String dropboxPath = path.startsWith("/") ? path : "/" + path;
		try {
			FileMetadata metadata = client().files().uploadBuilder(dropboxPath)
					.withMode(parentRev == null ? WriteMode.ADD : WriteMode.update(parentRev))
					.uploadAndFinish(in, length);
			return new Entry(metadata.getRev());
		} catch (DbxException ex) {
			throw new DropboxServerException(ex);
		} catch (IOException ex) {
			throw new DropboxException(ex);
		}
	}
}
