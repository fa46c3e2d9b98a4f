package com.pax.poslink;

/*
 * Stand-in for the PAX POSLink SDK of a payment terminal (a device, not rebuilt here).
 * The terminal's answer to a payment; amounts in cents.
 */
public class PaymentResponse {

    public String ResultCode = "";
    public String ResultTxt = "";
    public String AuthCode = "";
    public String ApprovedAmount = "";
    public String AvsResponse = "";
    public String BogusAccountNum = "";
    public String CardType = "";
    public String CvResponse = "";
    public String HostCode = "";
    public String HostResponse = "";
    public String Message = "";
    public String RefNum = "";
    public String RawResponse = "";
    public String RemainingBalance = "";
    public String ExtraBalance = "";
    public String RequestedAmount = "";
    public String Timestamp = "";
    public String SigFileName = "";
    public String SignData = "";
    public String ExtData = "";
    public String TranIntgClass = "";
    public AddlRspDataResponse AddlRspData = new AddlRspDataResponse();
    public VASResponse VASResponseInfo = new VASResponse();
    public TORResponse TORResponseInfo = new TORResponse();

    public static class AddlRspDataResponse {
        public String ACI = "";
        public String TransID = "";
        public String CardLevelResult = "";
        public String SourceReasonCode = "";
        public String BankNetData = "";
        public String POSEntryModeChg = "";
        public String TranEditErrCode = "";
        public String DiscProcCode = "";
        public String DiscPOSEntry = "";
        public String DiscRespCode = "";
        public String POSData = "";
        public String DiscTransQualifier = "";
        public String DiscNRID = "";
        public String TrnmsnDateTime = "";
        public String OrigSTAN = "";
        public String CVVErrorCode = "";
        public String XCodeResp = "";
        public String AthNtwkID = "";
        public String TermEntryCapablt = "";
        public String POSEntryMode = "";
        public String ServCode = "";
        public String SpendQInd = "";
        public String WltID = "";
        public String LocalDateTime = "";
        public String EMVTags = "";
    }

    public static class VASResponse {
        public String VASCode = "";
        public String[] VASData = new String[0];
        public String NDEFData = "";
    }

    public static class TORResponse {
        public String RecordType = "";
        public String ReversalTimeStamp = "";
        public String HostResponseCode = "";
        public String HostResponseMessage = "";
        public String HostReferenceNumber = "";
        public String GatewayTransactionID = "";
        public String OrigAmount = "";
        public String MaskedPAN = "";
        public String BatchNo = "";
        public String ReversalAuthCode = "";
        public String OrigTransType = "";
        public String OrigTransDateTime = "";
        public String OrigTransAuthCode = "";
    }
}
