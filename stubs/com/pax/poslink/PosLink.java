package com.pax.poslink;

/*
 * Stand-in for the PAX POSLink SDK of a payment terminal (a device, not rebuilt here).
 * The transaction goes to the terminal through ProcessBase (see there); without an answer it ends
 * with ProcessTransResult ERROR and no response.
 */

import com.pax.poslink.proxy.ProxyFactory;

import java.net.InetAddress;
import java.util.ArrayList;
import java.util.List;

public class PosLink {

    protected enum processType {
        UNKNOWN, PAYMENT, MANAGE, BATCH, REPORT, CUSTOMIZE_FORM, MULTIPLE
    }

    public PaymentRequest PaymentRequest;
    public ManageRequest ManageRequest;
    public BatchRequest BatchRequest;
    public ReportRequest ReportRequest;
    public CustomFormRequest CustomFormRequest;
    public MultipleCommandsRequest MultipleCommandsRequest;

    public PaymentResponse PaymentResponse;
    public ManageResponse ManageResponse;
    public BatchResponse BatchResponse;
    public ReportResponse ReportResponse;
    public CustomFormResponse CustomFormResponse;
    public MultipleCommandsResponse MultipleCommandsResponse;

    protected ProcessTransResult m_transResult = new ProcessTransResult();
    protected String m_sResponse = "";
    protected processType m_ProcessType = processType.UNKNOWN;
    protected boolean isProcessing = false;
    protected boolean isCancel = false;
    protected CommSetting commsetting;
    protected ProcessFactoryDefault processFactory;
    protected ProxyFactory proxyFactory;
    protected String appDataFolder = "";

    public PosLink() {
        this(new ProcessFactoryDefault(), new ProxyFactory());
    }

    public PosLink(ProcessFactoryDefault processFactory, ProxyFactory proxyFactory) {
        this.processFactory = processFactory;
        this.proxyFactory = proxyFactory;
    }

    protected void beforeProcessTrans() {
    }

    protected void afterProcessTrans() {
    }

    public boolean SetCommSetting(CommSetting comm) {
        commsetting = comm;
        return comm != null;
    }

    public CommSetting GetCommSetting() {
        return commsetting;
    }

    public void CancelTrans() {
        isCancel = true;
    }

    /** Always 0: no terminal ever reports a status here. */
    public int GetReportedStatus() {
        return 0;
    }

    /**
     * Sends raw request lines; with no terminal the result is an error naming that.
     */
    public ProcessTransResult ProcessTrans(List<String> requests) {
        ProcessBase process = processFactory.create(commsetting == null ? null : commsetting.getType(), commsetting);
        if (process == null) {
            m_transResult.Code = ProcessTransResult.ProcessTransResultCode.ERROR;
            m_transResult.Msg = "POSLINK COMMSETTING ERROR: COMM TYPE INVALID";
            return m_transResult;
        }
        process.setTransResult(m_transResult);
        process.setRequestList(new ArrayList<String>(requests));
        m_transResult = process.process();
        m_sResponse = process.getResponse();
        return m_transResult;
    }

    /** Every response is taken as an answer to the request sent. */
    protected boolean filterResponse(String tranType) {
        return true;
    }

    public String getServerIP(String host) {
        try {
            return InetAddress.getByName(host).getHostAddress();
        } catch (Exception e) {
            Log.exceptionLog(e);
            return host;
        }
    }
}
