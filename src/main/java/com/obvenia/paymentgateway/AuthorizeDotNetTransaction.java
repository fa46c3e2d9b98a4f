package com.obvenia.paymentgateway;

import com.obvenia.pos.databasehandler.BulkDBOperationsTableHandler;
import com.obvenia.utilities.Constants;

import java.sql.PreparedStatement;
import java.util.ArrayList;

/**
 * Records the gateway result of a card or check payment in authorizedotnettransactions, next to
 * the POS transaction it paid.
 */
public class AuthorizeDotNetTransaction {

	/**
	 * saleType is 1 for a sale and 2 for a refund; amount is in currency units. Returns true when
	 * the row was written.
	 */
	public boolean inserIntoDatabase(String troutd, String cardType, int saleType, double amount, boolean result,
			String authCode, String referenceNumber, String sequenceNumber, String transactionNumber,
			String transactionKey) {
		BulkDBOperationsTableHandler handler = new BulkDBOperationsTableHandler();
		try {
			PreparedStatement insert = handler.getConnection().prepareStatement(
					"INSERT INTO authorizedotnettransactions (TransactionDate, TransactionNumber, cardtype, TransactionType,"
							+ " Amount, troutd, Result, AuthCode, TransactionKey, ReferenceNumber, SequenceNumber)"
							+ " VALUES (UNIX_TIMESTAMP(NOW()),?,?,?,?,?,?,?,?,?,?)");
			insert.setString(1, transactionNumber);
			insert.setString(2, cardType);
			insert.setInt(3, saleType);
			insert.setDouble(4, amount);
			insert.setString(5, troutd);
			insert.setBoolean(6, result);
			insert.setString(7, authCode);
			insert.setString(8, transactionKey);
			insert.setString(9, referenceNumber);
			insert.setString(10, sequenceNumber);
			return handler.executeUpdatePreparedStatement(insert) > 0;
		} catch (Exception e) {
			Constants.logger.error("Exception while saving the gateway transaction ", e);
			return false;
		}
	}

	/**
	 * Runs the given count query; the rows come back as String arrays.
	 */
	public ArrayList getDataCount(String query) {
		return new BulkDBOperationsTableHandler().getData(query);
	}
}
