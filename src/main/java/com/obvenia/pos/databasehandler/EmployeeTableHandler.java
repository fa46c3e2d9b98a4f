package com.obvenia.pos.databasehandler;

import com.obvenia.utilities.Collector;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * Reads employee details (employee table).
 */
public class EmployeeTableHandler extends TableHandler {

	private static final String FETCH_EMPLOYEE = "SELECT EmployeeID, Name, Status, DOL FROM employee WHERE EmployeeID = ?";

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

	/**
	 * The row of the employee getCollector().getId()[0] into the collector's list: EmployeeID,
	 * Name, Status, DOL (date of leaving, MM/dd/yyyy).
	 */
	@Override
	public boolean fetch(boolean fetchAll) {
		Collector collector = getCollector();
		String[] id = collector.getId();
		if (id == null || id.length == 0) {
			collector.setList(null);
			return false;
		}
		ArrayList rows = executeQueryAsPreparedStatement(FETCH_EMPLOYEE, Arrays.asList(id[0]));
		collector.setList(rows);
		return rows != null;
	}
}
