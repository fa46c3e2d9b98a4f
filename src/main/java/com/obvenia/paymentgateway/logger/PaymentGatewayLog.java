/*
 * Gathers one gateway exchange through setters, then either logs the gateway and times with
 * printInfo or writes a single row with Save. The setters may be called in any order and more than
 * once; Save reads whatever the fields hold at that moment and passes any field never set as null.
 */
package com.obvenia.paymentgateway.logger;

import com.obvenia.pos.databasehandler.BulkDBOperationsTableHandler;
import com.obvenia.pos.usermanagement.UserManagement;
import com.obvenia.utilities.Constants;

import java.sql.PreparedStatement;

/**
 * One request/answer exchange with a card gateway, kept in the paymentgatewaylog table. The raw
 * request and answer arrive already encrypted.
 */
public class PaymentGatewayLog {

	private String paymentGateway;
	private String rawRequest;
	private String rawResponse;
	private String timeRequestSend;
	private String timeResponseReceived;

	public void setPaymentGateway(String paymentGateway) {
		this.paymentGateway = paymentGateway;
	}

	public void setRawRequest(String rawRequest) {
		this.rawRequest = rawRequest;
	}

	public void setRawResponse(String rawResponse) {
		this.rawResponse = rawResponse;
	}

	public void setTimeRequestSend(String timeRequestSend) {
		this.timeRequestSend = timeRequestSend;
	}

	public void setTimeResponseReceived(String timeResponseReceived) {
		this.timeResponseReceived = timeResponseReceived;
	}

	/** Writes the gateway and the times to the log file; the raw texts are left out. */
	public void printInfo() {
		Constants.logger.info("Payment gateway " + paymentGateway + ": request sent " + timeRequestSend
				+ ", response received " + timeResponseReceived);
	}

	public boolean Save() {
		BulkDBOperationsTableHandler handler = new BulkDBOperationsTableHandler();
		try {
			// The six placeholders follow the column list, so the setString indices below must
			// keep that same order.
			PreparedStatement insert = handler.getConnection().prepareStatement(
					"INSERT INTO paymentgatewaylog (RegisterId, PaymentGateway, RawRequest, RawResponse,"
							+ " TimeRequestSend, TimeResponseReceived) VALUES (?,?,?,?,?,?)");
			// The register id comes from the logged-in register at the moment Save runs; this
			// class has no setter for it.
			insert.setString(1, UserManagement.getInstance().getRegisterID());
			insert.setString(2, paymentGateway);
			insert.setString(3, rawRequest);
			insert.setString(4, rawResponse);
			insert.setString(5, timeRequestSend);
			insert.setString(6, timeResponseReceived);
			// True only when at least one row was inserted; any exception, from getting the
			// connection onward, is logged and reported as false instead of thrown.
			return handler.executeUpdatePreparedStatement(insert) > 0;
		} catch (Exception e) {
			Constants.logger.error("Exception while saving the payment gateway log ", e);
			return false;
		}
	}
}
