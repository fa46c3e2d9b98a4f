/*
 * Four Dwolla operations sit behind IDwollaEndpoints: listing transactions, fetching one
 * transaction by id, sending money, and searching contacts. Every method follows the same steps.
 * It traces its inputs and has DwollaFactory build either request parameters or a JSON body. It
 * then sends the request through the RestfulWebServices singleton to the configured base address,
 * and has DwollaFactory parse the returned string into a response object. No state lasts between
 * calls apart from the static logger, and the factory and web-service instances are fetched
 * through their static getters on each call.
 */
package com.obvenia.externalinterface.rest.api.endpoints.dwolla;

import com.obvenia.externalinterface.rest.api.RestfulWebServices;
import com.obvenia.externalinterface.rest.api.RestfulWebServicesException;
import com.obvenia.externalinterface.rest.api.dwolla.ResponseContacts;
import com.obvenia.externalinterface.rest.api.dwolla.ResponseTransactionsListing;
import com.obvenia.externalinterface.rest.api.dwolla.ResponseTransactionsSend;
import com.obvenia.utilities.Constants;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Each method calls one Dwolla REST operation through RestfulWebServices and maps the text
 * response with DwollaFactory. Every failure surfaces as DwollaEndPointException, except
 * DwollaParamRequiredException.
 */
public class DwollaEndpoints implements IDwollaEndpoints {

	/**
	 * One static logger serves all instances. Each call traces on entry and exit, and slf4j fills
	 * the {} placeholders only when trace logging is enabled.
	 */
	private static final Logger _logger = LoggerFactory.getLogger(DwollaEndpoints.class);

    /**
     * This is public and static, so every method here logs under this class's name through the
     * same logger.
     */
    public static Logger getLogger() {
    	return _logger;
    }

	/** Dwolla's REST address, from the setting dwolla.api.url (ending in "/"). */
	private static String baseUrl() {
		// The setting is read again on every request rather than cached. Resource names are
		// appended straight after it, so a missing trailing slash would join the host path and the
		// resource name.
		return Constants.posConnectionDetails.getProperty("dwolla.api.url");
	}

	/**
	 * Filter values go to DwollaFactory as strings. The pre-built empty response is never
	 * returned, because every path either replaces it with the parsed result or throws.
	 */
	@Override
	public ResponseTransactionsListing transactionsListing(String sinceDate, String types, String limit, String skip) throws DwollaEndPointException, DwollaParamRequiredException {
		getLogger().trace("Calling dwolla transactions listing API with sinceDate = {}, types = {}, limit = {}, skip = {}", sinceDate, types, limit, skip);
		ResponseTransactionsListing responseTransactionsListing = new ResponseTransactionsListing();		
		try {			
			// The parameter list is built before processGetRequest runs, so an exception while
			// building it ends the call before any GET is sent.
			String response = RestfulWebServices.getRestfulWebServices().processGetRequest(baseUrl(), "transactions", DwollaFactory.getDwollaFactory().getParametersTransactionsListing(sinceDate, types, limit, skip));
			// The parsed object replaces the placeholder created above; if parsing throws, control
			// leaves through the catches and nothing is returned.
			responseTransactionsListing = DwollaFactory.getDwollaFactory().toResponseTransactionsListing(response);
        } catch (RestfulWebServicesException ex) {
        	throw new DwollaEndPointException(ex);
        } catch (DwollaFactoryException ex) {
        	throw new DwollaEndPointException(ex);
		} catch (DwollaParamRequiredException ex) {
        	throw ex;
        } catch (Exception ex) {
        	throw new DwollaEndPointException(ex);
        } catch (Throwable ex) {
        	throw new DwollaEndPointException(ex);
        } finally {
            getLogger().trace("End of calling dwolla transactions listing API...");
        }		
		return responseTransactionsListing;		
	}	

	/**
	 * Looks up one transaction through the same transactions resource as the listing, sending only
	 * transactionId, and parses the reply as a listing.
	 */
	@Override
	public ResponseTransactionsListing transactionsDetailsById(String transactionId) throws DwollaEndPointException, DwollaParamRequiredException {
		getLogger().trace("Calling dwolla transactions details by id API with transactionId = {}", transactionId);
		ResponseTransactionsListing responseTransactionsListing = new ResponseTransactionsListing();		
		try {			
			// This single-entry list is built by hand instead of through a DwollaFactory parameter
			// builder.
			List<NameValuePair> listOfParameters = new ArrayList<NameValuePair>();
			listOfParameters.add(DwollaFactory.getDwollaFactory().getBasicNameValuePair("transactionId", transactionId, true));
			String response = RestfulWebServices.getRestfulWebServices().processGetRequest(baseUrl(), "transactions", listOfParameters);
			responseTransactionsListing = DwollaFactory.getDwollaFactory().toResponseTransactionsListing(response);
        } catch (RestfulWebServicesException ex) {
        	throw new DwollaEndPointException(ex);
        } catch (DwollaFactoryException ex) {
        	throw new DwollaEndPointException(ex);
		} catch (DwollaParamRequiredException ex) {
        	// This has the same ordering rule as the listing: the parameter exception passes
        	// through unwrapped, and everything after it is wrapped.
        	throw ex;
        } catch (Exception ex) {
        	throw new DwollaEndPointException(ex);
        } catch (Throwable ex) {
        	throw new DwollaEndPointException(ex);
        } finally {
            getLogger().trace("End of calling dwolla transactions listing API...");
        }		
		return responseTransactionsListing;		
	}	

	/**
	 * The pin is never passed to the logger; the message shows fixed text in its place.
	 */
	@Override
	public ResponseTransactionsSend transactionsSend(String pin, String destinationId, String destinationType, String amount, String facilitatorAmount, String assumeCosts, String notes) throws DwollaEndPointException, DwollaParamRequiredException {
		// Only six values fill the six placeholders, which is what keeps the pin out of the trace;
		// adding the pin to the argument list would print it.
		getLogger().trace("Calling dwolla transactions send API with pin = <Not shown for security reasons>, destinationId = {}, destinationType = {}, amount = {}, facilitatorAmount = {}, assumeCosts = {}, notes = {}", destinationId, destinationType, amount, facilitatorAmount, assumeCosts, notes);
		ResponseTransactionsSend responseTransactionsSend = new ResponseTransactionsSend();		
		try {			
			// Unlike the other calls, this sends a JSON request body built by DwollaFactory to
			// transactions/send instead of name-value parameters.
			String response = RestfulWebServices.getRestfulWebServices().processJsonRequest(baseUrl() + "transactions/", "send", DwollaFactory.getDwollaFactory().getRequestTransactionsSend(pin, destinationId, destinationType, amount, facilitatorAmount, assumeCosts, notes));		
			// The parsed send response replaces the empty one; a failure here is wrapped by the
			// catches below, just as a failed request is.
			responseTransactionsSend = DwollaFactory.getDwollaFactory().toResponseTransactionsSend(response);
        } catch (RestfulWebServicesException ex) {
        	throw new DwollaEndPointException(ex);
        } catch (DwollaFactoryException ex) {
        	throw new DwollaEndPointException(ex);
		} catch (DwollaParamRequiredException ex) {
        	// This rethrows unchanged, as in the other methods, so a missing-parameter failure
        	// stays distinguishable from a failed request or a failed parse.
        	throw ex;
        } catch (Exception ex) {
        	throw new DwollaEndPointException(ex);
        } catch (Throwable ex) {
        	throw new DwollaEndPointException(ex);
        } finally {
            getLogger().trace("End of calling dwolla transactions send API...");
        }		
		return responseTransactionsSend;				
	}

	/**
	 * Calls the contacts resource with search, types and limit turned into parameters by
	 * DwollaFactory.
	 */
	@Override
	public ResponseContacts contactsUser(String search, String types, String limit) throws DwollaEndPointException, DwollaParamRequiredException {
		getLogger().trace("Calling dwolla contacts user API with search = {}, types = {}, limit = {}", search, types, limit);
		ResponseContacts contacts = new ResponseContacts();		
		try {			
			// This is the same GET path as the transaction listing, differing only in the resource
			// name and in which DwollaFactory builder turns the filters into parameters.
			String response = RestfulWebServices.getRestfulWebServices().processGetRequest(baseUrl(), "contacts", DwollaFactory.getDwollaFactory().getParametersContactsUser(search, types, limit));
			contacts = DwollaFactory.getDwollaFactory().toResponseContacts(response);
        } catch (RestfulWebServicesException ex) {
        	throw new DwollaEndPointException(ex);
        } catch (DwollaFactoryException ex) {
        	throw new DwollaEndPointException(ex);
		} catch (DwollaParamRequiredException ex) {
        	throw ex;
        } catch (Exception ex) {
        	throw new DwollaEndPointException(ex);
        } catch (Throwable ex) {
        	throw new DwollaEndPointException(ex);
        } finally {
            // This is logged whether the contacts call returned normally or threw.
            getLogger().trace("End of calling dwolla contacts user API...");
        }
		return contacts;
	}
}
