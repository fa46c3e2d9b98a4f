/*
 * Wraps a SOAP payment service stub behind the same interface, so callers reach the remote
 * operations through one object whose target address can be changed. The constructors try to build
 * the stub at once. Each operation, and getSmartPaymentsSoap, retries that build while the stub is
 * still null. _endpoint, the stub and the last build failure are shared fields that the init step,
 * setEndpoint and the operations all read or write. An address set before the stub exists is
 * applied on the next build.
 */
package com.CylaLor.SmartPayments;

/**
 * Forwards every SmartPaymentsSoap call to a stub obtained from SmartPaymentsLocator, and creates
 * that stub lazily whenever it is missing.
 */
public class SmartPaymentsSoapProxy implements com.CylaLor.SmartPayments.SmartPaymentsSoap {
	/**
	 * Requested or reported service address; null until a caller sets one or the locator's default
	 * is read back after a build.
	 */
	private String _endpoint = null;
	/**
	 * Cached stub; null until a build succeeds, and each operation checks this before delegating.
	 */
	private com.CylaLor.SmartPayments.SmartPaymentsSoap smartPaymentsSoap = null;
	/**
	 * Last ServiceException from a failed build, read only when the stub is still null so it can
	 * become the cause of the RemoteException.
	 */
	private javax.xml.rpc.ServiceException _initException = null;

	/**
	 * Uses the locator's default address, which the build copies into _endpoint.
	 */
	public SmartPaymentsSoapProxy() {
		_initSmartPaymentsSoapProxy();
	}

	/**
	 * Storing the address before building means the new stub is pointed at it at once rather than
	 * at the default.
	 */
	public SmartPaymentsSoapProxy(String endpoint) {
		_endpoint = endpoint;
		_initSmartPaymentsSoapProxy();
	}

	/**
	 * An explicit endpoint overrides the stub's address. With none, the locator's default address
	 * is copied into _endpoint, so getEndpoint reports the address actually in use. If the locator
	 * throws ServiceException, the stub stays null and the next call tries again.
	 */
	private void _initSmartPaymentsSoapProxy() {
		try {
			// A fresh locator is made on each attempt, so a retry starts from nothing cached by an
			// earlier failure.
			smartPaymentsSoap = (new com.CylaLor.SmartPayments.SmartPaymentsLocator()).getSmartPaymentsSoap();
			// When the locator returns null, neither the stub property nor _endpoint is touched,
			// and later calls keep retrying.
			if (smartPaymentsSoap != null) {
				if (_endpoint != null)
					((javax.xml.rpc.Stub)smartPaymentsSoap)._setProperty("javax.xml.rpc.service.endpoint.address", _endpoint);
				else
					_endpoint = (String)((javax.xml.rpc.Stub)smartPaymentsSoap)._getProperty("javax.xml.rpc.service.endpoint.address");
			}

		}
		catch (javax.xml.rpc.ServiceException serviceException) {
			// The failure is kept rather than rethrown, so constructors never throw and the error
			// surfaces on the first operation instead.
			_initException = serviceException;
		}
	}

	/**
	 * May be null when no address was given and no build has succeeded yet.
	 */
	public String getEndpoint() {
		return _endpoint;
	}

	/**
	 * Before a stub exists only the field is updated; the next initialization pushes this value
	 * onto the stub because _endpoint is then non-null.
	 */
	public void setEndpoint(String endpoint) {
		_endpoint = endpoint;
		// With a live stub the new address takes effect for the next call on that same stub,
		// without a rebuild.
		if (smartPaymentsSoap != null)
			((javax.xml.rpc.Stub)smartPaymentsSoap)._setProperty("javax.xml.rpc.service.endpoint.address", _endpoint);

	}

	/**
	 * Retries initialization when no stub exists, so the result can still be null.
	 */
	public com.CylaLor.SmartPayments.SmartPaymentsSoap getSmartPaymentsSoap() {
		if (smartPaymentsSoap == null)
			_initSmartPaymentsSoapProxy();
		return smartPaymentsSoap;
	}

	/**
	 * Unlike getSmartPaymentsSoap, a missing stub becomes a RemoteException instead of a null, so
	 * callers get the checked exception their interface already declares rather than a
	 * NullPointerException.
	 */
	private com.CylaLor.SmartPayments.SmartPaymentsSoap _requireSmartPaymentsSoap() throws java.rmi.RemoteException {
		if (smartPaymentsSoap == null)
			_initSmartPaymentsSoapProxy();
		// A second check is needed because the retry above can fail too; the stored
		// ServiceException, which may be null if the locator merely returned null, becomes the
		// cause.
		if (smartPaymentsSoap == null)
			throw new java.rmi.RemoteException("SmartPaymentsSoap stub could not be created", _initException);
		return smartPaymentsSoap;
	}

	/**
	 * Each operation follows the same pattern: rebuild the stub if absent, then pass every
	 * argument through unchanged and in the same order.
	 */
	@Override
	public com.CylaLor.SmartPayments.Response processCreditCard(String userName, String password, String transType, String cardNum, String expDate, String magData, String nameOnCard, String amount, String invNum, String PNRef, String zip, String street, String CVNum, String extData) throws java.rmi.RemoteException{
		if (smartPaymentsSoap == null)
			_initSmartPaymentsSoapProxy();
		return _requireSmartPaymentsSoap().processCreditCard(userName, password, transType, cardNum, expDate, magData, nameOnCard, amount, invNum, PNRef, zip, street, CVNum, extData);
	}

	/**
	 * Takes the same fifteen arguments as processEBTCard, adding PIN, register and surcharge and
	 * cash-back amounts to the credit-card fields.
	 */
	@Override
	public com.CylaLor.SmartPayments.Response processDebitCard(String userName, String password, String transType, String cardNum, String expDate, String magData, String nameOnCard, String amount, String invNum, String PNRef, String pin, String registerNum, String sureChargeAmt, String cashBackAmt, String extData) throws java.rmi.RemoteException{
		if (smartPaymentsSoap == null)
			_initSmartPaymentsSoapProxy();
		return _requireSmartPaymentsSoap().processDebitCard(userName, password, transType, cardNum, expDate, magData, nameOnCard, amount, invNum, PNRef, pin, registerNum, sureChargeAmt, cashBackAmt, extData);
	}

	@Override
	public com.CylaLor.SmartPayments.Response processEBTCard(String userName, String password, String transType, String cardNum, String expDate, String magData, String nameOnCard, String amount, String invNum, String PNRef, String pin, String registerNum, String sureChargeAmt, String cashBackAmt, String extData) throws java.rmi.RemoteException{
		if (smartPaymentsSoap == null)
			_initSmartPaymentsSoapProxy();
		return _requireSmartPaymentsSoap().processEBTCard(userName, password, transType, cardNum, expDate, magData, nameOnCard, amount, invNum, PNRef, pin, registerNum, sureChargeAmt, cashBackAmt, extData);
	}

	/**
	 * Loyalty and gift operations take ten arguments each and omit nameOnCard.
	 */
	@Override
	public com.CylaLor.SmartPayments.Response processLoyaltyCard(String userName, String password, String transType, String cardNum, String expDate, String magData, String amount, String invNum, String PNRef, String extData) throws java.rmi.RemoteException{
		if (smartPaymentsSoap == null)
			_initSmartPaymentsSoapProxy();
		return _requireSmartPaymentsSoap().processLoyaltyCard(userName, password, transType, cardNum, expDate, magData, amount, invNum, PNRef, extData);
	}

	@Override
	public com.CylaLor.SmartPayments.Response processGiftCard(String userName, String password, String transType, String cardNum, String expDate, String magData, String amount, String invNum, String PNRef, String extData) throws java.rmi.RemoteException{
		if (smartPaymentsSoap == null)
			_initSmartPaymentsSoapProxy();
		return _requireSmartPaymentsSoap().processGiftCard(userName, password, transType, cardNum, expDate, magData, amount, invNum, PNRef, extData);
	}

	/**
	 * Check fields replace card fields here, but the credentials, transType, amount and extData
	 * keep their places.
	 */
	@Override
	public com.CylaLor.SmartPayments.Response processCheck(String userName, String password, String transType, String checkNum, String transitNum, String accountNum, String amount, String MICR, String nameOnCheck, String DL, String SS, String DOB, String stateCode, String checkType, String extData) throws java.rmi.RemoteException{
		if (smartPaymentsSoap == null)
			_initSmartPaymentsSoapProxy();
		return _requireSmartPaymentsSoap().processCheck(userName, password, transType, checkNum, transitNum, accountNum, amount, MICR, nameOnCheck, DL, SS, DOB, stateCode, checkType, extData);
	}

	/**
	 * Sends only credentials, transaction type and extData, so it carries no card or amount data.
	 */
	@Override
	public com.CylaLor.SmartPayments.Response getInfo(String userName, String password, String transType, String extData) throws java.rmi.RemoteException{
		if (smartPaymentsSoap == null)
			_initSmartPaymentsSoapProxy();
		return _requireSmartPaymentsSoap().getInfo(userName, password, transType, extData);
	}

	/**
	 * A missing stub fails here with the same RemoteException as every other operation.
	 */
	@Override
	public com.CylaLor.SmartPayments.Response processSignature(String userName, String password, String signatureType, String signatureData, String PNRef, String result, String authCode, String extData) throws java.rmi.RemoteException{
		if (smartPaymentsSoap == null)
			_initSmartPaymentsSoapProxy();
		return _requireSmartPaymentsSoap().processSignature(userName, password, signatureType, signatureData, PNRef, result, authCode, extData);
	}
}
