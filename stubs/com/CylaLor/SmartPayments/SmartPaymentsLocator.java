package com.CylaLor.SmartPayments;

import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.rmi.RemoteException;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/*
 * Stand-in for the SmartPayments card gateway's SOAP client (the gateway server is not rebuilt
 * here). The stub it hands out sends each operation, as the service's HTTP POST binding takes it, to
 * the endpoint address set on it (<endpoint>/<Operation>, the parameters as a form) and reads the
 * gateway's <Response> from the answer; a gateway that cannot be reached gives a RemoteException.
 */
public class SmartPaymentsLocator {

    /**
     * No endpoint address is preset in this stub, unlike a generated JAX-RPC locator, which gives
     * its stub the address from the WSDL; until javax.xml.rpc.service.endpoint.address is set, the
     * URL begins "null/" and every call ends in a RemoteException.
     */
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

        /** Posts the named parameters to the operation and reads the Response. */
        private Response call(String operation, String... namesAndValues) throws RemoteException {
            Object endpoint = properties.get("javax.xml.rpc.service.endpoint.address");
            try {
                StringBuilder form = new StringBuilder();
                for (int i = 0; i + 1 < namesAndValues.length; i += 2) {
                    form.append(i == 0 ? "" : "&").append(namesAndValues[i]).append('=')
                            .append(URLEncoder.encode(namesAndValues[i + 1] == null ? "" : namesAndValues[i + 1], "UTF-8"));
                }
                HttpURLConnection c = (HttpURLConnection) new URL(endpoint + "/" + operation).openConnection();
                c.setRequestMethod("POST");
                c.setDoOutput(true);
                c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
                c.getOutputStream().write(form.toString().getBytes(StandardCharsets.UTF_8));
                String xml = new String(c.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
                String result = tag(xml, "Result");
                return new Response(result.isEmpty() ? -1 : Integer.parseInt(result), tag(xml, "RespMSG"), tag(xml, "Message"),
                        tag(xml, "AuthCode"), tag(xml, "PNRef"), tag(xml, "HostCode"), tag(xml, "ExtData"));
            } catch (Exception e) {
                throw new RemoteException("SmartPayments gateway at " + endpoint + " not reachable", e);
            }
        }

        private static String tag(String xml, String name) {
            Matcher m = Pattern.compile("<" + name + ">([^<]*)</" + name + ">").matcher(xml);
            // Only &lt;, &gt; and &amp; are decoded, with &amp; last so that &amp;lt; ends as
            // &lt;; other entities and numeric character references stay as written, and a CDATA
            // section gives an empty string, unlike an XML parser, which decodes them all.
            return m.find() ? m.group(1).replace("&lt;", "<").replace("&gt;", ">").replace("&amp;", "&") : "";
        }

        public Response processCreditCard(String userName, String password, String transType, String cardNum, String expDate, String magData, String nameOnCard, String amount, String invNum, String PNRef, String zip, String street, String CVNum, String extData) throws RemoteException {
            return call("ProcessCreditCard", "UserName", userName, "Password", password, "TransType", transType, "CardNum", cardNum, "ExpDate", expDate,
                    "MagData", magData, "NameOnCard", nameOnCard, "Amount", amount, "InvNum", invNum, "PNRef", PNRef, "Zip", zip, "Street", street,
                    "CVNum", CVNum, "ExtData", extData);
        }

        public Response processDebitCard(String userName, String password, String transType, String cardNum, String expDate, String magData, String nameOnCard, String amount, String invNum, String PNRef, String pin, String registerNum, String sureChargeAmt, String cashBackAmt, String extData) throws RemoteException {
            return call("ProcessDebitCard", "UserName", userName, "Password", password, "TransType", transType, "CardNum", cardNum, "ExpDate", expDate,
                    "MagData", magData, "NameOnCard", nameOnCard, "Amount", amount, "InvNum", invNum, "PNRef", PNRef, "Pin", pin, "RegisterNum", registerNum,
                    "SureChargeAmt", sureChargeAmt, "CashBackAmt", cashBackAmt, "ExtData", extData);
        }

        public Response processEBTCard(String userName, String password, String transType, String cardNum, String expDate, String magData, String nameOnCard, String amount, String invNum, String PNRef, String pin, String registerNum, String sureChargeAmt, String cashBackAmt, String extData) throws RemoteException {
            return call("ProcessEBTCard", "UserName", userName, "Password", password, "TransType", transType, "CardNum", cardNum, "ExpDate", expDate,
                    "MagData", magData, "NameOnCard", nameOnCard, "Amount", amount, "InvNum", invNum, "PNRef", PNRef, "Pin", pin, "RegisterNum", registerNum,
                    "SureChargeAmt", sureChargeAmt, "CashBackAmt", cashBackAmt, "ExtData", extData);
        }

        public Response processLoyaltyCard(String userName, String password, String transType, String cardNum, String expDate, String magData, String amount, String invNum, String PNRef, String extData) throws RemoteException {
            return call("ProcessLoyaltyCard", "UserName", userName, "Password", password, "TransType", transType, "CardNum", cardNum, "ExpDate", expDate,
                    "MagData", magData, "Amount", amount, "InvNum", invNum, "PNRef", PNRef, "ExtData", extData);
        }

        public Response processGiftCard(String userName, String password, String transType, String cardNum, String expDate, String magData, String amount, String invNum, String PNRef, String extData) throws RemoteException {
            return call("ProcessGiftCard", "UserName", userName, "Password", password, "TransType", transType, "CardNum", cardNum, "ExpDate", expDate,
                    "MagData", magData, "Amount", amount, "InvNum", invNum, "PNRef", PNRef, "ExtData", extData);
        }

        public Response processCheck(String userName, String password, String transType, String checkNum, String transitNum, String accountNum, String amount, String MICR, String nameOnCheck, String DL, String SS, String DOB, String stateCode, String checkType, String extData) throws RemoteException {
            return call("ProcessCheck", "UserName", userName, "Password", password, "TransType", transType, "CheckNum", checkNum, "TransitNum", transitNum,
                    "AccountNum", accountNum, "Amount", amount, "MICR", MICR, "NameOnCheck", nameOnCheck, "DL", DL, "SS", SS, "DOB", DOB,
                    "StateCode", stateCode, "CheckType", checkType, "ExtData", extData);
        }

        public Response getInfo(String userName, String password, String transType, String extData) throws RemoteException {
            return call("GetInfo", "UserName", userName, "Password", password, "TransType", transType, "ExtData", extData);
        }

        public Response processSignature(String userName, String password, String signatureType, String signatureData, String PNRef, String result, String authCode, String extData) throws RemoteException {
            return call("ProcessSignature", "UserName", userName, "Password", password, "SignatureType", signatureType, "SignatureData", signatureData,
                    "PNRef", PNRef, "Result", result, "AuthCode", authCode, "ExtData", extData);
        }
    }
}
