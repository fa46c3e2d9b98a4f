package com.obvenia.pos.databasehandler;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * Reads employee details (employee table).
 */
public class EmployeeTableHandler extends TableHandler {

	/**
	 * The e-mail address of the employee, or null when the employee is unknown.
	 */
	public String getEmailId(String employeeId) {
		ArrayList rows = executeQueryAsPreparedStatement(
				"SELECT Email FROM employee WHERE EmployeeID = ?", Arrays.asList(employeeId));
		if (rows == null || rows.isEmpty()) {
			return null;
		}
		return ((String[]) rows.get(0))[0];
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
