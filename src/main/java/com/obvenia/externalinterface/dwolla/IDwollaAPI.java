/*
 * Every method can fail three ways: DwollaParamRequiredException before anything is sent when a
 * required value is missing, DwollaTransactionException when Dwolla answers without success, and
 * DwollaAPIException wrapping any other error.
 */
package com.obvenia.externalinterface.dwolla;

import com.obvenia.externalinterface.rest.api.endpoints.dwolla.DwollaParamRequiredException;

import java.util.Calendar;
import java.util.List;

/**
 * The Dwolla operations of the register: received payments, the merchant's contacts, and sending
 * money back for a refund.
 */
public interface IDwollaAPI {

	List<DwollaTransactions> getDwollaTransactions()
			throws DwollaAPIException, DwollaParamRequiredException, DwollaTransactionException;

	List<DwollaTransactions> getDwollaTransactions(Calendar sinceDate)
			throws DwollaAPIException, DwollaParamRequiredException, DwollaTransactionException;

	List<DwollaTransactions> getDwollaTransactions(DwollaTransactionType dwollaTransactionType)
			throws DwollaAPIException, DwollaParamRequiredException, DwollaTransactionException;

	/**
	 * DwollaAPIConstants.VALUE_NULL_CALENDAR and VALUE_NULL_DWOLLA_TRANS_TYPE give typed nulls for
	 * sinceDate and the type list, and DwollaAPIFactory has converters for the date, the type list
	 * and the two counts.
	 */
	List<DwollaTransactions> getDwollaTransactions(Calendar sinceDate,
			List<DwollaTransactionType> listOfDwollaTransactionTypes, int limit, int skip)
			throws DwollaAPIException, DwollaParamRequiredException, DwollaTransactionException;

	List<DwollaUserContacts> getUserContacts(String dwollaName, DwollaContactTypes contactTypes)
			throws DwollaAPIException, DwollaParamRequiredException, DwollaTransactionException;

	String getUserContactsName(String dwollaId)
			throws DwollaAPIException, DwollaParamRequiredException, DwollaTransactionException;

	/**
	 * Sale and refund take the PIN as an int, whereas IDwollaEndpoints.transactionsSend takes
	 * every value as text.
	 */
	int saleTransaction(String sourceId, int pin, double amount)
			throws DwollaAPIException, DwollaParamRequiredException, DwollaTransactionException;

	int refundTransaction(String destinationId, int pin, double amount)
			throws DwollaAPIException, DwollaParamRequiredException, DwollaTransactionException;
}
