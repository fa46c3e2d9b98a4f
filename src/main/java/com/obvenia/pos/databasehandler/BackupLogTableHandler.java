package com.obvenia.pos.databasehandler;

import com.obvenia.utilities.Constants;

import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.util.ArrayList;

/**
 * The backup log (backuplog table): one row per backup made, with where it was put (folder, file
 * name, and for FTP/SFTP the host, user name and encrypted password), the location code (0 local,
 * 1 FTP, 2 SFTP, 3 Dropbox), the employee who made it and when. The restore screen lists it.
 */
public class BackupLogTableHandler extends TableHandler {

	private static final String INSERT = "INSERT INTO backuplog (FilePath, FileName, IPAddress, UserName, Password, Location, EmployeeID, BackupDate) VALUES (?,?,?,?,?,?,?,NOW())";
	private static final String FETCH_FILES = "SELECT FilePath, FileName, IPAddress, UserName, BackupDate FROM backuplog ORDER BY BackupDate DESC";
	private static final String FETCH_VALUES = "SELECT FilePath, FileName, IPAddress, UserName, Password, Location FROM backuplog ORDER BY BackupDate DESC";
	private static final String FETCH_ALL = "SELECT FilePath, FileName, IPAddress, UserName, Password, Location, EmployeeID, BackupDate FROM backuplog";

	/**
	 * Logs a backup put in a local folder.
	 */
	public boolean insertIntobackupLog(String filePath, String fileName, String employeeId) {
		return insertIntobackupLog(filePath, fileName, "", "", "", 0, employeeId);
	}

	/**
	 * Logs a backup. True when the row was added.
	 */
	public boolean insertIntobackupLog(String filePath, String fileName, String ipAddress, String userName,
			String password, int location, String employeeId) {
		try {
			PreparedStatement prepStmt = getConnection().prepareStatement(INSERT);
			prepStmt.setString(1, filePath);
			prepStmt.setString(2, fileName);
			prepStmt.setString(3, ipAddress);
			prepStmt.setString(4, userName);
			prepStmt.setString(5, password);
			prepStmt.setInt(6, location);
			prepStmt.setString(7, employeeId);
			return executeUpdatePreparedStatement(prepStmt) > 0;
		} catch (SQLException ex) {
			Constants.logger.error("Unable to log the backup " + fileName, ex);
			closeConnection(false);
			return false;
		}
	}

	/**
	 * The backups, newest first: folder, file name, host, user name and date. Empty when none.
	 */
	public ArrayList fetchFilesfromBackupLog() {
		return orEmpty(executeQuery(FETCH_FILES));
	}

	/**
	 * The backups, newest first: folder, file name, host, user name, encrypted password and
	 * location code. Empty when none.
	 */
	public ArrayList getBackupValues() {
		return orEmpty(executeQuery(FETCH_VALUES));
	}

	/**
	 * Every logged backup, or null when the log is empty.
	 */
	public ArrayList getAllBackuplogTableData() {
		return executeQuery(FETCH_ALL);
	}

	private static ArrayList orEmpty(ArrayList rows) {
		return rows == null ? new ArrayList() : rows;
	}

	@Override
	public boolean add() {
		throw new UnsupportedOperationException("Not supported yet.");
	}

	@Override
	public boolean update() {
		throw new UnsupportedOperationException("Not supported yet.");
	}

	@Override
	public boolean delete() {
		throw new UnsupportedOperationException("Not supported yet.");
	}

	@Override
	public boolean fetch(boolean fetchAll) {
		throw new UnsupportedOperationException("Not supported yet.");
	}
}
