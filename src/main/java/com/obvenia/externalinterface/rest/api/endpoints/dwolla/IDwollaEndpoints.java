/*
 * Arguments are all text, and answers come back as the parsed response objects, each with its own
 * Success flag and Message.
 */
package com.obvenia.externalinterface.rest.api.endpoints.dwolla;

import com.obvenia.externalinterface.rest.api.dwolla.ResponseContacts;
import com.obvenia.externalinterface.rest.api.dwolla.ResponseTransactionsListing;
import com.obvenia.externalinterface.rest.api.dwolla.ResponseTransactionsSend;

/**
 * The Dwolla REST operations the register uses. A null argument is left out of the request.
 */
public interface IDwollaEndpoints {

	ResponseTransactionsListing transactionsListing(String sinceDate, String types, String limit, String skip)
			throws DwollaEndPointException, DwollaParamRequiredException;

	/**
	 * Looks up one transaction by id but answers with the listing type, the transaction sitting
	 * inside its Response list.
	 */
	ResponseTransactionsListing transactionsDetailsById(String transactionId)
			throws DwollaEndPointException, DwollaParamRequiredException;

	/**
	 * DwollaFactory.getRequestTransactionsSend requires pin, destinationId and amount, needs the
	 * amounts to parse as numbers, and reads assumeCosts as a boolean.
	 */
	ResponseTransactionsSend transactionsSend(String pin, String destinationId, String destinationType,
			String amount, String facilitatorAmount, String assumeCosts, String notes)
			throws DwollaEndPointException, DwollaParamRequiredException;

	ResponseContacts contactsUser(String search, String types, String limit)
			throws DwollaEndPointException, DwollaParamRequiredException;
}
