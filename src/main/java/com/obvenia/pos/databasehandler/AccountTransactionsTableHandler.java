package com.obvenia.pos.databasehandler;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Reads the reason codes that cash receipts and cash disbursements are booked under
 * (reasoncodes table; Category "CashReceipts" or "CashDisbursement").
 */
public class AccountTransactionsTableHandler extends TableHandler {

	private static AccountTransactionsTableHandler tableHandlerObj = null;

	public static synchronized AccountTransactionsTableHandler getInstance() {
		if (tableHandlerObj == null) {
			tableHandlerObj = new AccountTransactionsTableHandler();
		}
		return tableHandlerObj;
	}

	/**
	 * The active reason codes of the category, by description: each row is {description, id}.
	 */
	public List<String[]> getReasonCodes(String category) {
		List<String[]> reasonCodes = new ArrayList<String[]>();
		ArrayList rows = executeQueryAsPreparedStatement(
				"SELECT ReasonCode, ReasonCodeID FROM reasoncodes WHERE Category = ? AND Status = 'A' ORDER BY ReasonCode",
				Arrays.asList(category));
		if (rows != null) {
			for (Object row : rows) {
				reasonCodes.add((String[]) row);
			}
		}
		return reasonCodes;
	}

	/**
	 * The id of the reason code with this description, or 0 when there is none.
	 */
	public int getReasonCodeID(String reasonCode) {
		ArrayList rows = executeQueryAsPreparedStatement(
				"SELECT ReasonCodeID FROM reasoncodes WHERE ReasonCode = ?", Arrays.asList(reasonCode));
		if (rows == null || rows.isEmpty()) {
			return 0;
		}
		return Integer.parseInt(((String[]) rows.get(0))[0]);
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
