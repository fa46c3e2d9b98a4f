package com.CylaLor.SmartPayments;

/*
 * Stand-in for the SmartPayments card gateway's SOAP client (the gateway server is not rebuilt
 * here): the answer of one gateway operation.
 */
public class Response {

    private final int result;
    private final String respMSG;
    private final String message;
    private final String authCode;
    private final String PNRef;
    private final String hostCode;
    private final String extData;

    /**
     * Values are set only here, with no no-argument constructor or setters, which a JAX-RPC value
     * type has.
     */
    public Response(int result, String respMSG, String message, String authCode, String PNRef,
            String hostCode, String extData) {
        this.result = result;
        this.respMSG = respMSG;
        this.message = message;
        this.authCode = authCode;
        this.PNRef = PNRef;
        this.hostCode = hostCode;
        this.extData = extData;
    }

    public int getResult() {
        return result;
    }

    public String getRespMSG() {
        return respMSG;
    }

    public String getMessage() {
        return message;
    }

    public String getAuthCode() {
        return authCode;
    }

    public String getPNRef() {
        return PNRef;
    }

    public String getHostCode() {
        return hostCode;
    }

    public String getExtData() {
        return extData;
    }
}
