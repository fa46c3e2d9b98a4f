package com.obvenia.security;

import com.obvenia.pos.databasehandler.TableHandler;
import com.obvenia.utilities.Constants;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.util.ArrayDeque;
import java.util.ArrayList;

/**
 * The last passwords (encrypted) of a user, kept in user.RecentPasswords in the form the callers
 * write back, "[first, second, ...]", oldest first. A new password must not be one of them.
 */
public class RecentPasswords {

	private final ArrayDeque<String> passwordArray = new ArrayDeque<String>();

	public RecentPasswords(String userName) {
		TableHandler tableHandler = TableHandler.getInstance(TableHandler.JNDI_CENTRAL, "User");
		Connection connection = tableHandler != null ? tableHandler.getConnection() : null;
		if (connection == null) {
			return;
		}
		try {
			PreparedStatement pst = connection.prepareStatement("SELECT RecentPasswords FROM user WHERE UserName = ?");
			pst.setString(1, userName);
			ArrayList list = tableHandler.getData(pst);
			if (list != null && !list.isEmpty()) {
				String stored = ((String[]) list.get(0))[0];
				if (stored != null) {
					stored = stored.trim();
					if (stored.startsWith("[") && stored.endsWith("]")) {
						stored = stored.substring(1, stored.length() - 1);
					}
					// entries are kept as written: an encrypted password ends in its encoding's line break
					for (String password : stored.split(", ")) {
						if (password.trim().length() > 0) {
							passwordArray.addLast(password);
						}
					}
				}
			}
		} catch (SQLException ex) {
			Constants.logger.error("Unable to read the recent passwords of " + userName, ex);
			tableHandler.closeConnection();
		}
	}

	/** The recent passwords, oldest first; empty when there are none. */
	public ArrayDeque<String> getPasswordArray() {
		return passwordArray;
	}
}
