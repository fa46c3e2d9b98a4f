/*
 * Puts the Dwolla endpoint client behind IDwollaAPI. getDwollaTransactions, getUserContacts,
 * getUserContactsName and refundTransaction each turn their Java arguments into the strings the
 * endpoint expects and call one endpoint. When the reply is not a success they throw
 * DwollaTransactionException with the reply's message; otherwise the reply body is mapped to
 * domain objects through the DwollaAPIFactory singleton. These calls share one error policy:
 * parameter and transaction exceptions are logged and rethrown unchanged, while endpoint failures
 * and any other Exception or Throwable are logged and wrapped in DwollaAPIException.
 */
package com.obvenia.externalinterface.dwolla;

import com.obvenia.externalinterface.rest.api.dwolla.Contacts;
import com.obvenia.externalinterface.rest.api.dwolla.Response;
import com.obvenia.externalinterface.rest.api.dwolla.ResponseContacts;
import com.obvenia.externalinterface.rest.api.dwolla.ResponseTransactionsListing;
import com.obvenia.externalinterface.rest.api.dwolla.ResponseTransactionsSend;
import com.obvenia.externalinterface.rest.api.endpoints.dwolla.DwollaEndPointException;
import com.obvenia.externalinterface.rest.api.endpoints.dwolla.DwollaEndpoints;
import com.obvenia.externalinterface.rest.api.endpoints.dwolla.DwollaParamRequiredException;
import com.obvenia.externalinterface.rest.api.endpoints.dwolla.IDwollaEndpoints;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class DwollaAPI implements IDwollaAPI {

	private static final Logger _logger = LoggerFactory.getLogger(DwollaAPI.class);
	/**
	 * Endpoint client used by every remote call; replacing it through setDwollaEndpoints redirects
	 * all later calls.
	 */
	IDwollaEndpoints dwollaEndpoints;

	/**
	 * The field is still null at this point, so a new DwollaEndpoints is always installed; a
	 * different client has to be set afterwards.
	 */
	public DwollaAPI() {
		if (getDwollaEndpoints() == null) {
			setDwollaEndpoints(new DwollaEndpoints());
		}
	}

	public static Logger getLogger() {
		return _logger;
	}

	public IDwollaEndpoints getDwollaEndpoints() {
		return dwollaEndpoints;
	}

	public void setDwollaEndpoints(IDwollaEndpoints dwollaEndpoints) {
		this.dwollaEndpoints = dwollaEndpoints;
	}

	/**
	 * Passes the calendar constant and the received types from the factory, with no limit or skip.
	 */
	@Override
	public List<DwollaTransactions> getDwollaTransactions()
			throws DwollaAPIException, DwollaParamRequiredException,
			DwollaTransactionException {
		return this.getDwollaTransactions(DwollaAPIConstants.VALUE_NULL_CALENDAR,
				DwollaAPIFactory.getFactory().getDwollaReceivedTypes(),
				-1,
				-1);
	}

	/**
	 * Passes the given date and the type-list constant, with no limit or skip.
	 */
	@Override
	public List<DwollaTransactions> getDwollaTransactions(Calendar sinceDate)
			throws DwollaAPIException, DwollaParamRequiredException,
			DwollaTransactionException {
		return this.getDwollaTransactions(sinceDate,
				DwollaAPIConstants.VALUE_NULL_DWOLLA_TRANS_TYPE,
				-1,
				-1);
	}
 
	/**
	 * Wraps the single type in a one-element list for the main overload.
	 */
	@Override
	public List<DwollaTransactions> getDwollaTransactions(
			DwollaTransactionType dwollaTransactionType)
			throws DwollaAPIException, DwollaParamRequiredException,
			DwollaTransactionException {

		return this
				.getDwollaTransactions(DwollaAPIConstants.VALUE_NULL_CALENDAR,
						Arrays.asList(dwollaTransactionType),
						-1,
						-1);
	}

	// A limit or skip of -1 leaves that parameter out of the request
	@Override
	public List<DwollaTransactions> getDwollaTransactions(Calendar sinceDate,
			List<DwollaTransactionType> listOfDwollaTransactionTypes, int limit,
			int skip) throws DwollaAPIException, DwollaParamRequiredException,
			DwollaTransactionException {

		getLogger().debug(
				"Getting dwolla transactions from Dwolla API for sinceDate = {}, "
						+ "listOfDwollaTransactionTypes = {}, limit = {}, skip = {}...",
				sinceDate, listOfDwollaTransactionTypes, limit, skip);
		List<DwollaTransactions> listOfDwollaTransactions = new ArrayList<DwollaTransactions>();

		try {
			ResponseTransactionsListing responseTransactionsListing;
			String strSinceDate = null;
			String strTransTypes = null;
			String strLimit = null;
			String strSkip = null;

			// A null date or a null or empty type list leaves the matching string null, so the
			// endpoint gets no value for it.
			if (sinceDate != null) {
				strSinceDate = DwollaAPIFactory.getFactory().toString(sinceDate);
			}
			if (listOfDwollaTransactionTypes != null
					&& listOfDwollaTransactionTypes.size() != 0) {
				strTransTypes = DwollaAPIFactory.getFactory()
						.getDwollaTransactionTypes(listOfDwollaTransactionTypes);
			}

			if (limit != -1) {
				strLimit = DwollaAPIFactory.getFactory().toString(limit);
			}

			if (skip != -1) {
				strSkip = DwollaAPIFactory.getFactory().toString(skip);
			}
			// Arguments go in the order since-date, types, limit, skip.
			responseTransactionsListing = this.getDwollaEndpoints()
					.transactionsListing(strSinceDate, strTransTypes, strLimit,
							strSkip);
			boolean bSuccess = responseTransactionsListing.isSuccess();
			getLogger().debug("Is resonse a success message? = {}", bSuccess);
			// A failed reply becomes a DwollaTransactionException, which the matching catch below
			// logs and rethrows unchanged.
			if (!bSuccess) {
				String errorMessage = responseTransactionsListing.getMessage();
				throw new DwollaTransactionException(errorMessage);
			}
			List<Response> listOfResponse = responseTransactionsListing
					.getResponse();
			// Each reply entry is mapped on its own by the factory, so the result keeps the
			// reply's order.
			for (Response response : listOfResponse) {
				listOfDwollaTransactions.add(DwollaAPIFactory.getFactory()
						.getDwollaTransactions(response));
			}

		} catch (DwollaParamRequiredException ex) {
			getLogger().error(
					"DwollaParamRequiredException while getting the dwolla transactions...",
					ex);
			throw ex;
		} catch (DwollaTransactionException ex) {
			getLogger().error(
					"DwollaTransactionException while getting the dwolla transactions...",
					ex);
			throw ex;
		} catch (DwollaEndPointException ex) {
			getLogger().error(
					"DwollaEndPointException while getting the dwolla transactions...",
					ex);
			throw new DwollaAPIException(ex);
		} catch (Exception ex) {
			getLogger().error(
					"Exception while getting the dwolla transactions...", ex);
			throw new DwollaAPIException(ex);
		} catch (Throwable ex) {
			getLogger().error(
					"Runtime Exception while getting the dwolla transactions...",
					ex);
			throw new DwollaAPIException(ex);
		} finally {
			getLogger().trace(
					"End of getting dwolla transactions... Response = {}",
					listOfDwollaTransactions);
		}

		return listOfDwollaTransactions;
	}

	@Override
	public List<DwollaUserContacts> getUserContacts(String dwollaName,
			DwollaContactTypes contactTypes) throws DwollaAPIException,
			DwollaParamRequiredException, DwollaTransactionException {

		getLogger()
				.debug("Getting dwolla user contacts from Dwolla API for dwollaName = {}, contactTypes = {}...",
						dwollaName, contactTypes);
		List<DwollaUserContacts> listOfDwollaUserContacts = new ArrayList<DwollaUserContacts>();

		try {
			String strContactTypes = null;
			ResponseContacts responseContacts;
			// A null contactTypes sends no type filter.
			if (contactTypes != null) {
				strContactTypes = contactTypes.toString();
			}
			responseContacts = this.getDwollaEndpoints().contactsUser(
					dwollaName,
					strContactTypes, DwollaAPIConstants.VALUE_NULL);
			// A failed reply is turned into a DwollaTransactionException carrying the reply's
			// message.
			if (!responseContacts.isSuccess()) {
				String errorMessage = responseContacts.getMessage();
				throw new DwollaTransactionException(errorMessage);
			}
			List<Contacts> listOfContacts = responseContacts.getResponse();
			for (Contacts contacts : listOfContacts) {
				listOfDwollaUserContacts.add(DwollaAPIFactory.getFactory()
						.getDwollaUserContacts(contacts));
			}

		} catch (DwollaParamRequiredException ex) {
			getLogger().error(
					"DwollaParamRequiredException while getting the dwolla transactions...",
					ex);
			throw ex;
		} catch (DwollaTransactionException ex) {
			getLogger().error(
					"DwollaTransactionException while getting the dwolla transactions...",
					ex);
			throw ex;
		} catch (DwollaEndPointException ex) {
			getLogger().error(
					"DwollaEndPointException while getting the dwolla transactions...",
					ex);
			throw new DwollaAPIException(ex);
		} catch (Exception ex) {
			getLogger().error(
					"Exception while getting the dwolla transactions...", ex);
			throw new DwollaAPIException(ex);
		} catch (Throwable ex) {
			getLogger().error(
					"Runtime Exception while getting the dwolla transactions...",
					ex);
			throw new DwollaAPIException(ex);
		} finally {
			getLogger().trace(
					"End of getting dwolla user contacts... Response = {}",
					listOfDwollaUserContacts);
		}

		return listOfDwollaUserContacts;
	}

	@Override
	public String getUserContactsName(String dwollaId)
			throws DwollaAPIException, DwollaParamRequiredException,
			DwollaTransactionException {
		getLogger().debug(
				"Getting dwolla user contacts name from Dwolla API for dwollaName = {}...",
				dwollaId);
		ResponseContacts responseContacts;
		String contactname = null;

		try {
			// Fetches every contact, with an empty name and the All type, and searches locally, so
			// the cost grows with the size of the contact list.
			responseContacts = this.getDwollaEndpoints().contactsUser("",
					DwollaContactTypes.All.name(), DwollaAPIConstants.VALUE_NULL);
			if (!responseContacts.isSuccess()) {
				String errorMessage = responseContacts.getMessage();
				throw new DwollaTransactionException(errorMessage);
			} else {

				List<Contacts> listOfContacts = responseContacts.getResponse();
				// The first contact whose id equals dwollaId wins; when none match, null is
				// returned and no exception is raised.
				for (Contacts contacts : listOfContacts) {
					if (contacts.getId().equals(dwollaId)) {
						contactname = contacts.getName();
						break;
					}
				}
			}

		} catch (DwollaParamRequiredException ex) {
			getLogger().error(
					"DwollaParamRequiredException while getting the dwolla transactions...",
					ex);
			throw ex;
		} catch (DwollaTransactionException ex) {
			getLogger().error(
					"DwollaTransactionException while getting the dwolla transactions...",
					ex);
			throw ex;
		} catch (DwollaEndPointException ex) {
			getLogger().error(
					"DwollaEndPointException while getting the dwolla transactions...",
					ex);
			throw new DwollaAPIException(ex);
		} catch (Exception ex) {
			getLogger().error(
					"Exception while getting the dwolla transactions...", ex);
			throw new DwollaAPIException(ex);
		} catch (Throwable ex) {
			getLogger().error(
					"Runtime Exception while getting the dwolla transactions...",
					ex);
			throw new DwollaAPIException(ex);
		} finally {
			getLogger().trace(
					"End of getting dwolla user contacts... Response = {}",
					contactname);
		}

		return contactname;

	}

	@Override
	public int saleTransaction(String sourceId, int pin, double amount)
			throws DwollaAPIException, DwollaParamRequiredException,
			DwollaTransactionException {
		return 0;
	}

	@Override
	public  int refundTransaction(String destinationId, int pin, double amount)
			throws DwollaAPIException, DwollaParamRequiredException,
			DwollaTransactionException {
		getLogger()
				.debug("refund transaction through send Dwolla API for destinationId = {}, pin = {}, amount = {}...",
						destinationId, pin, amount);
		// Stays -1 until the reply is parsed; a failure throws instead of returning it, so -1
		// shows only in the trace log.
		int transactionId = -1;

		try {
			ResponseTransactionsSend responseTransactionsSend;
			// The pin is sent as its decimal string and the amount through Double.toString, so
			// 12.5 becomes "12.5"; the remaining arguments are null or empty.
			responseTransactionsSend = this.getDwollaEndpoints()
					.transactionsSend(Integer.toString(pin), destinationId, null,
							Double.toString(amount), null, null, "");
			if (!responseTransactionsSend.isSuccess()) {
				String errorMessage = responseTransactionsSend.getMessage();
				throw new DwollaTransactionException(errorMessage);
			}
			// The reply body is parsed as an int transaction id; a non-numeric body raises
			// NumberFormatException, which is caught as Exception and wrapped in
			// DwollaAPIException.
			transactionId = Integer.parseInt(responseTransactionsSend
					.getResponse());

		} catch (DwollaParamRequiredException ex) {
			getLogger().error(
					"DwollaParamRequiredException while getting the dwolla transactions...",
					ex);
			throw ex;
		} catch (DwollaTransactionException ex) {
			getLogger().error(
					"DwollaTransactionException while getting the dwolla transactions...",
					ex);
			throw ex;
		} catch (DwollaEndPointException ex) {
			getLogger().error(
					"DwollaEndPointException while getting the dwolla transactions...",
					ex);
			throw new DwollaAPIException(ex);
		} catch (Exception ex) {
			getLogger().error(
					"Exception while getting the dwolla transactions...", ex);
			throw new DwollaAPIException(ex);
		} catch (Throwable ex) {
			getLogger().error(
					"Runtime Exception while getting the dwolla transactions...",
					ex);
			throw new DwollaAPIException(ex);
		} finally {
			// Logs the parsed id on success, or -1 when the call failed before parsing.
			getLogger().trace(
					"End of getting dwolla user contacts... Response TransactionId = {}",
					transactionId);
		}

		return transactionId;

	}
}
