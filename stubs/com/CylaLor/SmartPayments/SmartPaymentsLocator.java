package com.CylaLor.SmartPayments;

import java.rmi.RemoteException;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/*
 * Stand-in for the SmartPayments card gateway's SOAP client (the gateway server is not rebuilt
 * here). The stub it hands out keeps the properties set on it, but no gateway is reachable from this
 * machine: every operation fails with a RemoteException.
 */
public class SmartPaymentsLocator {

    public SmartPaymentsSoap getSmartPaymentsSoap() throws javax.xml.rpc.ServiceException {
        return new Stub();
    }

    private static class Stub implements SmartPaymentsSoap, javax.xml.rpc.Stub {

        private final Map<String, Object> properties = new HashMap<String, Object>();

        public void _setProperty(String name, Object value) {
            properties.put(name, value);
        }

        public Object _getProperty(String name) {
            return properties.get(name);
        }

        public Iterator _getPropertyNames() {
            return properties.keySet().iterator();
        }

        private Response unreachable() throws RemoteException {
            throw new RemoteException("SmartPayments gateway not reachable from this machine");
        }

        public Response processCreditCard(String userName, String password, String transType, String cardNum, String expDate, String magData, String nameOnCard, String amount, String invNum, String PNRef, String zip, String street, String CVNum, String extData) throws RemoteException {
            return unreachable();
        }

        public Response processDebitCard(String userName, String password, String transType, String cardNum, String expDate, String magData, String nameOnCard, String amount, String invNum, String PNRef, String pin, String registerNum, String sureChargeAmt, String cashBackAmt, String extData) throws RemoteException {
            return unreachable();
        }

        public Response processEBTCard(String userName, String password, String transType, String cardNum, String expDate, String magData, String nameOnCard, String amount, String invNum, String PNRef, String pin, String registerNum, String sureChargeAmt, String cashBackAmt, String extData) throws RemoteException {
            return unreachable();
        }

        public Response processLoyaltyCard(String userName, String password, String transType, String cardNum, String expDate, String magData, String amount, String invNum, String PNRef, String extData) throws RemoteException {
            return unreachable();
        }

        public Response processGiftCard(String userName, String password, String transType, String cardNum, String expDate, String magData, String amount, String invNum, String PNRef, String extData) throws RemoteException {
            return unreachable();
        }

        public Response processCheck(String userName, String password, String transType, String checkNum, String transitNum, String accountNum, String amount, String MICR, String nameOnCheck, String DL, String SS, String DOB, String stateCode, String checkType, String extData) throws RemoteException {
            return unreachable();
        }

        public Response getInfo(String userName, String password, String transType, String extData) throws RemoteException {
            return unreachable();
        }

        public Response processSignature(String userName, String password, String signatureType, String signatureData, String PNRef, String result, String authCode, String extData) throws RemoteException {
            return unreachable();
        }
    }
}
