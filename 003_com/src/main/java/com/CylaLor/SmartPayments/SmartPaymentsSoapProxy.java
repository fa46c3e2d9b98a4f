/*
 * Wraps a SmartPaymentsSoap stub from SmartPaymentsLocator and forwards each payment operation to
 * it unchanged. The stub is created in the constructor. If that fails, creation is tried again on
 * the next call to getSmartPaymentsSoap or any operation, so one failed creation does not leave
 * the proxy unusable. An endpoint address given to the constructor or to setEndpoint is written
 * into the stub's standard JAX-RPC endpoint property. With none given, _endpoint takes the stub's
 * own default address.
 */
package com.CylaLor.SmartPayments;

import java.rmi.RemoteException;

public class SmartPaymentsSoapProxy implements SmartPaymentsSoap {
	  /**
	   * Null until an address is given or the stub reports its default; after a successful
	   * creation it holds the address the stub uses.
	   */
	  private String _endpoint = null;
	  /**
	   * Null whenever creation failed or the locator returned no stub; each operation tests this
	   * before delegating.
	   */
	  private SmartPaymentsSoap smartPaymentsSoap = null;
	  /**
	   * Holds the last creation failure and is used only as the cause of the RemoteException from
	   * _checkSmartPaymentsSoap. A later successful creation does not clear it, but it is read
	   * only while the stub is null.
	   */
	  private javax.xml.rpc.ServiceException _initError = null;
	  
	  public SmartPaymentsSoapProxy() {
	    _initSmartPaymentsSoapProxy();
	  }
	  
	  /**
	   * The address is stored before creation so _initSmartPaymentsSoapProxy writes it into the
	   * new stub instead of reading the default.
	   */
	  public SmartPaymentsSoapProxy(String endpoint) {
	    _endpoint = endpoint;
	    _initSmartPaymentsSoapProxy();
	  }
	  
	  /**
	   * With an endpoint set, this overrides the stub's address. Otherwise the stub's default
	   * address is copied into _endpoint so getEndpoint reports it. A ServiceException is kept
	   * and leaves smartPaymentsSoap null, so the next call tries again.
	   */
	  private void _initSmartPaymentsSoapProxy() {
	    try {
	      smartPaymentsSoap = (new SmartPaymentsLocator()).getSmartPaymentsSoap();
	      if (smartPaymentsSoap != null) {
	        if (_endpoint != null)
	          ((javax.xml.rpc.Stub)smartPaymentsSoap)._setProperty("javax.xml.rpc.service.endpoint.address", _endpoint);
	        else
	          _endpoint = (String)((javax.xml.rpc.Stub)smartPaymentsSoap)._getProperty("javax.xml.rpc.service.endpoint.address");
	      }
	      
	    }
	    catch (javax.xml.rpc.ServiceException serviceException) { _initError = serviceException; }
	  }
	  
	  public String getEndpoint() {
	    return _endpoint;
	  }
	  
	  /**
	   * If the stub does not exist yet, the address is only stored and is applied when creation
	   * next succeeds.
	   */
	  public void setEndpoint(String endpoint) {
	    _endpoint = endpoint;
	    if (smartPaymentsSoap != null)
	      ((javax.xml.rpc.Stub)smartPaymentsSoap)._setProperty("javax.xml.rpc.service.endpoint.address", _endpoint);
	    
	  }
	  
	  /**
	   * Retries creation if needed but, unlike the operations, returns null instead of throwing
	   * when it still fails.
	   */
	  public SmartPaymentsSoap getSmartPaymentsSoap() {
	    if (smartPaymentsSoap == null)
	      _initSmartPaymentsSoapProxy();
	    return smartPaymentsSoap;
	  }
	  
	  /**
	   * If the locator returned null without throwing, the cause is whatever _initError held
	   * before, possibly null.
	   */
	  private void _checkSmartPaymentsSoap() throws RemoteException {
	    if (smartPaymentsSoap == null)
	      throw new RemoteException("SmartPaymentsSoap stub could not be created", _initError);
	  }
	  
	  /**
	   * Every operation follows the same three steps: retry creation if the stub is missing, throw
	   * RemoteException if it is still missing, then pass every argument through in the same
	   * order. Results and remote errors come back from the stub untouched.
	   */
	  public Response processCreditCard(String userName, String password, String transType, String cardNum, String expDate, String magData, String nameOnCard, String amount, String invNum, String PNRef, String zip, String street, String CVNum, String extData) throws RemoteException{
	    if (smartPaymentsSoap == null)
	      _initSmartPaymentsSoapProxy();
	    _checkSmartPaymentsSoap();
	    return smartPaymentsSoap.processCreditCard(userName, password, transType, cardNum, expDate, magData, nameOnCard, amount, invNum, PNRef, zip, street, CVNum, extData);
	  }
	  
	  public Response processDebitCard(String userName, String password, String transType, String cardNum, String expDate, String magData, String nameOnCard, String amount, String invNum, String PNRef, String pin, String registerNum, String sureChargeAmt, String cashBackAmt, String extData) throws RemoteException{
	    if (smartPaymentsSoap == null)
	      _initSmartPaymentsSoapProxy();
	    _checkSmartPaymentsSoap();
	    return smartPaymentsSoap.processDebitCard(userName, password, transType, cardNum, expDate, magData, nameOnCard, amount, invNum, PNRef, pin, registerNum, sureChargeAmt, cashBackAmt, extData);
	  }
	  
	  public Response processEBTCard(String userName, String password, String transType, String cardNum, String expDate, String magData, String nameOnCard, String amount, String invNum, String PNRef, String pin, String registerNum, String sureChargeAmt, String cashBackAmt, String extData) throws RemoteException{
	    if (smartPaymentsSoap == null)
	      _initSmartPaymentsSoapProxy();
	    _checkSmartPaymentsSoap();
	    return smartPaymentsSoap.processEBTCard(userName, password, transType, cardNum, expDate, magData, nameOnCard, amount, invNum, PNRef, pin, registerNum, sureChargeAmt, cashBackAmt, extData);
	  }
	  
	  public Response processLoyaltyCard(String userName, String password, String transType, String cardNum, String expDate, String magData, String amount, String invNum, String PNRef, String extData) throws RemoteException{
	    if (smartPaymentsSoap == null)
	      _initSmartPaymentsSoapProxy();
	    _checkSmartPaymentsSoap();
	    return smartPaymentsSoap.processLoyaltyCard(userName, password, transType, cardNum, expDate, magData, amount, invNum, PNRef, extData);
	  }
	  
	  public Response processGiftCard(String userName, String password, String transType, String cardNum, String expDate, String magData, String amount, String invNum, String PNRef, String extData) throws RemoteException{
	    if (smartPaymentsSoap == null)
	      _initSmartPaymentsSoapProxy();
	    _checkSmartPaymentsSoap();
	    return smartPaymentsSoap.processGiftCard(userName, password, transType, cardNum, expDate, magData, amount, invNum, PNRef, extData);
	  }
	  
	  public Response processCheck(String userName, String password, String transType, String checkNum, String transitNum, String accountNum, String amount, String MICR, String nameOnCheck, String DL, String SS, String DOB, String stateCode, String checkType, String extData) throws RemoteException{
	    if (smartPaymentsSoap == null)
	      _initSmartPaymentsSoapProxy();
	    _checkSmartPaymentsSoap();
	    return smartPaymentsSoap.processCheck(userName, password, transType, checkNum, transitNum, accountNum, amount, MICR, nameOnCheck, DL, SS, DOB, stateCode, checkType, extData);
	  }
	  
	  public Response getInfo(String userName, String password, String transType, String extData) throws RemoteException{
	    if (smartPaymentsSoap == null)
	      _initSmartPaymentsSoapProxy();
	    _checkSmartPaymentsSoap();
	    return smartPaymentsSoap.getInfo(userName, password, transType, extData);
	  }
	  
	  public Response processSignature(String userName, String password, String signatureType, String signatureData, String PNRef, String result, String authCode, String extData) throws RemoteException{
	    if (smartPaymentsSoap == null)
	      _initSmartPaymentsSoapProxy();
	    _checkSmartPaymentsSoap();
	    return smartPaymentsSoap.processSignature(userName, password, signatureType, signatureData, PNRef, result, authCode, extData);
	  }
}
