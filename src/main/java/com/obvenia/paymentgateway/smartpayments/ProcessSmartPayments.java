/*
 * One shared instance holds a SOAP proxy plus the latest debit and credit request. A caller sets a
 * request and then calls the matching process method, which passes the request's getters
 * positionally to the proxy and returns its Response. If neither init method has run, the first
 * process call builds the proxy with initVaultPosProxy; a later init call replaces the proxy for
 * every following request. Any failure inside a process call, including a request that was never
 * set, surfaces as SmartPaymentTranasctionException.
 */
package com.obvenia.paymentgateway.smartpayments;

import com.CylaLor.SmartPayments.Response;
import com.CylaLor.SmartPayments.SmartPaymentsSoapProxy;
import com.obvenia.pos.configuration.Store;
import com.obvenia.pos.databasehandler.SmartPaymentTranasctionException;

/**
 * Sends SmartPayments card requests through the SOAP proxy. The proxy's endpoint is the URL of the
 * gateway settings: the ZIVO (Redfin) URL for initRedfinProxy, the active gateway's URL for
 * initVaultPosProxy. The request set last is the one processed.
 */
public class ProcessSmartPayments {

	private static ProcessSmartPayments instance;
	private SmartPaymentsSoapProxy proxy;
	private SmartPaymentDebitCardRequest debitCardRequest;
	private SmartPaymentCreditCardRequest creditCardRequest;

	private ProcessSmartPayments() {
	}

	/**
	 * Synchronized so two first callers cannot each create their own instance.
	 */
	public static synchronized ProcessSmartPayments getInstance() {
		if (instance == null) {
			instance = new ProcessSmartPayments();
		}
		return instance;
	}

	public void initRedfinProxy() {
		proxy = new SmartPaymentsSoapProxy(new Store().getUrl("ZIVO"));
	}

	public void initVaultPosProxy() {
		Store store = new Store();
		store.getADNSettings();
		proxy = new SmartPaymentsSoapProxy(store.getUrl());
	}

	public void setSmartPaymentDebitCardRequest(SmartPaymentDebitCardRequest request) {
		this.debitCardRequest = request;
	}

	public void setSmartPaymentCreditCardRequest(SmartPaymentCreditCardRequest request) {
		this.creditCardRequest = request;
	}

	public Response processDebitCardPayment() throws SmartPaymentTranasctionException {
		// Copying the field to a local makes every argument come from one request object, even if
		// the field is replaced during the call.
		SmartPaymentDebitCardRequest r = debitCardRequest;
		try {
			return getProxy().processDebitCard(r.getUserName(), r.getPassword(), r.getTransType(), r.getCardNum(),
					r.getExpDate(), r.getMagData(), r.getNameOnCard(), r.getAmount(), r.getInvNum(), r.getPNRef(),
					r.getPin(), r.getRegisterNum(), r.getSureChargeAmount(), r.getCashBackAmount(), r.getExtData());
		} catch (Exception e) {
			throw new SmartPaymentTranasctionException("Debit card request to the SmartPayments gateway failed", e);
		}
	}

	public Response processCreditCardPayment() throws SmartPaymentTranasctionException {
		SmartPaymentCreditCardRequest r = creditCardRequest;
		try {
			// The tenth argument is always an empty string, since the credit request has no field
			// for that slot.
			return getProxy().processCreditCard(r.getUserName(), r.getPassword(), r.getTransType(), r.getCardNum(),
					r.getExpDate(), r.getMagData(), r.getNameOnCard(), r.getAmount(), r.getInvNum(), "", r.getZip(),
					r.getStreet(), r.getCVNum(), r.getExtData());
		} catch (Exception e) {
			throw new SmartPaymentTranasctionException("Credit card request to the SmartPayments gateway failed", e);
		}
	}

	private SmartPaymentsSoapProxy getProxy() {
		if (proxy == null) {
			initVaultPosProxy();
		}
		return proxy;
	}
}
