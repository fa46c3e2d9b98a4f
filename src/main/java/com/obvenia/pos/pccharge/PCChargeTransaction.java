package com.obvenia.pos.pccharge;

import com.obvenia.pos.databasehandler.BulkDBOperationsTableHandler;
import com.obvenia.utilities.Constants;

import java.sql.PreparedStatement;

/**
 * Records the result of a payment processed through PCCharge (or a gift card processor) in
 * pcchargetransactions, next to the POS transaction it paid.
 */
public class PCChargeTransaction {

	/**
	 * saleType is 1 for a sale and 2 for a refund; amount is in currency units. Returns true when
	 * the row was written.
	 */
	public boolean inserIntoDatabase(String troutd, String cardType, int saleType, double amount, boolean result,
			String authCode, String referenceNumber, String sequenceNumber, String transactionNumber) {
		BulkDBOperationsTableHandler handler = new BulkDBOperationsTableHandler();
		try {
			PreparedStatement insert = handler.getConnection().prepareStatement(
					"INSERT INTO pcchargetransactions (TransactionDate, troutd, cardtype, TransactionType, Amount, Result,"
							+ " TransactionNumber, AuthCode, ReferenceNumber, SequenceNumber)"
							+ " VALUES (UNIX_TIMESTAMP(NOW()),?,?,?,?,?,?,?,?,?)");
			insert.setString(1, troutd);
			insert.setString(2, cardType);
			insert.setInt(3, saleType);
			insert.setDouble(4, amount);
			insert.setBoolean(5, result);
			insert.setString(6, transactionNumber);
			insert.setString(7, authCode);
			insert.setString(8, referenceNumber);
			insert.setString(9, sequenceNumber);
			return handler.executeUpdatePreparedStatement(insert) > 0;
		} catch (Exception e) {
			Constants.logger.error("Exception while saving the PCCharge transaction ", e);
			return false;
		}
	}
}
