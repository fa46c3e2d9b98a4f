package com.CylaLor.SmartPayments;

/*
 * Stand-in for the SmartPayments card gateway's SOAP client (the gateway server is not rebuilt
 * here): the gateway operations that SmartPaymentsSoapProxy forwards.
 */
public interface SmartPaymentsSoap extends java.rmi.Remote {

    Response processCreditCard(String userName, String password, String transType, String cardNum, String expDate, String magData, String nameOnCard, String amount, String invNum, String PNRef, String zip, String street, String CVNum, String extData) throws java.rmi.RemoteException;

    Response processDebitCard(String userName, String password, String transType, String cardNum, String expDate, String magData, String nameOnCard, String amount, String invNum, String PNRef, String pin, String registerNum, String sureChargeAmt, String cashBackAmt, String extData) throws java.rmi.RemoteException;

    Response processEBTCard(String userName, String password, String transType, String cardNum, String expDate, String magData, String nameOnCard, String amount, String invNum, String PNRef, String pin, String registerNum, String sureChargeAmt, String cashBackAmt, String extData) throws java.rmi.RemoteException;

    Response processLoyaltyCard(String userName, String password, String transType, String cardNum, String expDate, String magData, String amount, String invNum, String PNRef, String extData) throws java.rmi.RemoteException;

    Response processGiftCard(String userName, String password, String transType, String cardNum, String expDate, String magData, String amount, String invNum, String PNRef, String extData) throws java.rmi.RemoteException;

    Response processCheck(String userName, String password, String transType, String checkNum, String transitNum, String accountNum, String amount, String MICR, String nameOnCheck, String DL, String SS, String DOB, String stateCode, String checkType, String extData) throws java.rmi.RemoteException;

    Response getInfo(String userName, String password, String transType, String extData) throws java.rmi.RemoteException;

    Response processSignature(String userName, String password, String signatureType, String signatureData, String PNRef, String result, String authCode, String extData) throws java.rmi.RemoteException;
}
