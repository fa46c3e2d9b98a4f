package com.obvenia.pos.databasehandler;

import com.obvenia.utilities.Constants;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;

/**
 * The offline queue in the jms database: messages for the server that could not be sent while it
 * was not reachable. Each row holds one serialised message with the register, queue and mode it
 * is meant for; Communicator adds rows and removes them once they have been sent.
 */
public class JMSTableHandler extends TableHandler {

	private static final String INSERT = "INSERT INTO messages (RegisterID, QueueName, Mode, Message) VALUES (?,?,?,?)";
	private static final String FETCH = "SELECT MessageID, QueueName, Mode, Message FROM messages WHERE RegisterID = ? OR RegisterID IS NULL OR RegisterID = '' ORDER BY MessageID";
	private static final String DELETE = "DELETE FROM messages WHERE MessageID = ?";
	private static final String COUNT = "SELECT COUNT(*) FROM messages HAVING COUNT(*) > 0";

	/**
	 * @param jndiName the database to use, DatabaseHandler.JMS_DBNAME
	 */
	public JMSTableHandler(String jndiName) {
		super(jndiName);
		setJndiName(jndiName);
	}

	/**
	 * The number of pending messages as one row of one column, or null when none are pending.
	 */
	public ArrayList getMessageCount() {
		return executeQuery(COUNT);
	}

	/**
	 * Keeps a message for later. True when the row was added.
	 */
	public boolean addMessage(String registerId, String queueName, String mode, byte[] message) {
		try {
			PreparedStatement prepStmt = getConnection().prepareStatement(INSERT);
			prepStmt.setString(1, registerId);
			prepStmt.setString(2, queueName);
			prepStmt.setString(3, mode);
			prepStmt.setBytes(4, message);
			return executeUpdatePreparedStatement(prepStmt) > 0;
		} catch (SQLException ex) {
			Constants.jmserrorlogger.error("Unable to keep the message for later", ex);
			closeConnection(false);
			return false;
		}
	}

	/**
	 * The pending messages of the register (and those kept before a register was known), oldest
	 * first; each entry is {MessageID (Long), QueueName,
	 * Mode, Message (byte[])}. Empty when there are none or they cannot be read.
	 */
	public ArrayList<Object[]> getMessages(String registerId) {
		ArrayList<Object[]> messages = new ArrayList<Object[]>();
		PreparedStatement prepStmt = null;
		ResultSet resultSet = null;
		try {
			prepStmt = getConnection().prepareStatement(FETCH);
			prepStmt.setString(1, registerId);
			resultSet = prepStmt.executeQuery();
			while (resultSet.next()) {
				messages.add(new Object[] { Long.valueOf(resultSet.getLong(1)), resultSet.getString(2),
						resultSet.getString(3), resultSet.getBytes(4) });
			}
		} catch (SQLException ex) {
			Constants.jmserrorlogger.error("Unable to read the pending messages", ex);
		} finally {
			try {
				if (resultSet != null) {
					resultSet.close();
				}
				if (prepStmt != null) {
					prepStmt.close();
				}
			} catch (SQLException ex) {
				Constants.jmserrorlogger.error("Unable to close the statement", ex);
			}
			closeConnection(false);
		}
		return messages;
	}

	/**
	 * Removes a message that has been sent. True when the row was removed.
	 */
	public boolean deleteMessage(long messageId) {
		try {
			PreparedStatement prepStmt = getConnection().prepareStatement(DELETE);
			prepStmt.setLong(1, messageId);
			return executeUpdatePreparedStatement(prepStmt) > 0;
		} catch (SQLException ex) {
			Constants.jmserrorlogger.error("Unable to remove the sent message " + messageId, ex);
			closeConnection(false);
			return false;
		}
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
