package com.obvenia.ftp;

import com.obvenia.utilities.Constants;

import java.io.File;

import com.jcraft.jsch.ChannelSftp;
import com.jcraft.jsch.JSch;
import com.jcraft.jsch.Session;

/**
 * Backup and restore over SFTP, the counterpart of FTPConnect. getConnection opens a session and
 * an SFTP channel; sendFile and receiveFile each move one file over that channel and then close
 * it. The host may be given as "host" or "host:port" (port 22 by default).
 */
public class SFTPConnect {

	private static final int DEFAULT_PORT = 22;
	private static final int TIMEOUT = 30000;

	/**
	 * A connected SFTP channel, or null when the host cannot be reached or refuses the login.
	 */
	public ChannelSftp getConnection(String host, String userName, String password) {
		Session session = null;
		try {
			String hostName = host.trim();
			int port = DEFAULT_PORT;
			int colon = hostName.lastIndexOf(':');
			if (colon > 0) {
				port = Integer.parseInt(hostName.substring(colon + 1));
				hostName = hostName.substring(0, colon);
			}
			session = new JSch().getSession(userName, hostName, port);
			session.setPassword(password);
			session.setConfig("StrictHostKeyChecking", "no");
			session.connect(TIMEOUT);
			ChannelSftp channel = (ChannelSftp) session.openChannel("sftp");
			channel.connect(TIMEOUT);
			Constants.logger.debug("SFTPConnect connected to " + hostName + ":" + port);
			return channel;
		} catch (Exception e) {
			Constants.logger.error("SFTPConnect unable to connect to " + host, e);
			if (session != null) {
				session.disconnect();
			}
			return null;
		}
	}

	/**
	 * Puts the local file into the remote folder (the login folder when the folder is empty),
	 * keeping its name. The channel is closed afterwards.
	 */
	public boolean sendFile(String remoteDirectory, String localFilePath, ChannelSftp channel) {
		try {
			if (remoteDirectory != null && remoteDirectory.trim().length() > 0) {
				channel.cd(remoteDirectory.trim());
			}
			File localFile = new File(localFilePath);
			channel.put(localFile.getAbsolutePath(), localFile.getName());
			Constants.logger.debug("SFTPConnect sent " + localFile.getName() + " to " + channel.pwd());
			return true;
		} catch (Exception e) {
			Constants.logger.error("SFTPConnect unable to send " + localFilePath, e);
			return false;
		} finally {
			disconnect(channel);
		}
	}

	/**
	 * Gets the remote file from the remote folder and saves it in the local folder under the local
	 * name. The channel is closed afterwards.
	 */
	public boolean receiveFile(String remoteDirectory, String remoteFileName, ChannelSftp channel,
			String localDirectory, String localFileName) {
		try {
			if (remoteDirectory != null && remoteDirectory.trim().length() > 0) {
				channel.cd(remoteDirectory.trim());
			}
			File localFile = new File(localDirectory, localFileName);
			channel.get(remoteFileName, localFile.getAbsolutePath());
			Constants.logger.debug("SFTPConnect received " + remoteFileName + " as " + localFile.getAbsolutePath());
			return true;
		} catch (Exception e) {
			Constants.logger.error("SFTPConnect unable to receive " + remoteFileName, e);
			return false;
		} finally {
			disconnect(channel);
		}
	}

	private static void disconnect(ChannelSftp channel) {
		if (channel == null) {
			return;
		}
		try {
			Session session = channel.getSession();
			channel.disconnect();
			session.disconnect();
		} catch (Exception e) {
			Constants.logger.error("SFTPConnect unable to close the connection", e);
		}
	}
}
