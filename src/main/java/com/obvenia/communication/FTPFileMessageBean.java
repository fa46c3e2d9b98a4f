package com.obvenia.communication;

import java.io.Serializable;

/**
 * Sent by the server in a JMS "setup" message of format "file" when the setup file is left on an
 * FTP server instead of being carried in the message: where the file lies and how to log in. The
 * host, user name and password arrive encrypted.
 */
public class FTPFileMessageBean implements Serializable {

	private static final long serialVersionUID = 1L;

	private String ftpRemoteHost;
	private String ftpUserName;
	private String ftpPassword;
	private String ftpFileDirectory;
	private String ftpFileName;
	private String ftpFTPLocationType;

	public String getFtpRemoteHost() {
		return ftpRemoteHost;
	}

	public String getFtpUserName() {
		return ftpUserName;
	}

	public String getFtpPassword() {
		return ftpPassword;
	}

	public String getFtpFileDirectory() {
		return ftpFileDirectory;
	}

	public String getFtpFileName() {
		return ftpFileName;
	}

	public String getFtpFTPLocationType() {
		return ftpFTPLocationType;
	}
}
