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

	public void setFtpRemoteHost(String ftpRemoteHost) {
		this.ftpRemoteHost = ftpRemoteHost;
	}

	public String getFtpUserName() {
		return ftpUserName;
	}

	public void setFtpUserName(String ftpUserName) {
		this.ftpUserName = ftpUserName;
	}

	public String getFtpPassword() {
		return ftpPassword;
	}

	public void setFtpPassword(String ftpPassword) {
		this.ftpPassword = ftpPassword;
	}

	public String getFtpFileDirectory() {
		return ftpFileDirectory;
	}

	public void setFtpFileDirectory(String ftpFileDirectory) {
		this.ftpFileDirectory = ftpFileDirectory;
	}

	public String getFtpFileName() {
		return ftpFileName;
	}

	public void setFtpFileName(String ftpFileName) {
		this.ftpFileName = ftpFileName;
	}

	public String getFtpFTPLocationType() {
		return ftpFTPLocationType;
	}

	public void setFtpFTPLocationType(String ftpFTPLocationType) {
		this.ftpFTPLocationType = ftpFTPLocationType;
	}
}
