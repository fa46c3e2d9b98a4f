package com.pax.poslink;

import com.pax.poslink.proxy.POSListenerLauncher;
import com.pax.poslink.proxy.Proxy;
import com.pax.poslink.proxy.ProxyFactory;
import com.pax.poslink.util.LogStaticWrapper;

import java.io.IOException;
import java.net.InetAddress;
import java.util.ArrayList;
import java.util.List;

public class RcPosLink extends PosLink {

    private Proxy proxy;

    private MTimer timer;
    private ArrayList<String> m_sRequest;
    private int timeOut = -1;
    private static String m_currentCommType = "";
    private InetAddress myServer = null;
    private ProcessBase process = null;

    public  RcPosLink() {
    }

    public  RcPosLink(ProcessFactoryDefault processFactory, ProxyFactory proxyFactory) {
        super(processFactory, proxyFactory);

    }

    @Override
    protected void afterProcessTrans() {
        super.afterProcessTrans();
    }

    @Override
    protected void beforeProcessTrans() {
        super.beforeProcessTrans();
    }

    @Override
    public boolean SetCommSetting(CommSetting comm) {
        return super.SetCommSetting(comm);
    }


    @Override
    public CommSetting GetCommSetting() {
        return super.GetCommSetting();
    }

    @Override
    public void CancelTrans() {
       super.CancelTrans();
    }

    @Override
    public int GetReportedStatus() {
        return super.GetReportedStatus();
    }

    @Override
    public ProcessTransResult ProcessTrans(List<String> requests) {

        return  super.ProcessTrans(requests);
    }

    @Override
    protected boolean filterResponse(String tranType) {

        return super.filterResponse(tranType);
    }

    @Override
    public String getServerIP(String host) {

        return super.getServerIP(host);
    }


    private void initTrans() {
        m_transResult.Code =  ProcessTransResult.ProcessTransResultCode.ERROR;
        m_transResult.Msg = "POSLINK UNKNOWN ERROR";
        m_transResult.Response = "";
        m_transResult.Responses.clear();

        if (m_sRequest != null) {
            m_sRequest.clear();
        }

        m_sResponse = "";
    }

    private void initResponse() {
        PaymentResponse = null;
        ManageResponse = null;
        BatchResponse = null;
        ReportResponse = null;
    }

    private void initLog() {
    }

    private int packTrans() {
        int iRet = 0;

        if (PaymentRequest != null) {
            ArrayList sRequest = new ArrayList();
            iRet = PaymentPacker.pack(PaymentRequest, sRequest);
            m_sRequest = sRequest;
            m_ProcessType = processType.PAYMENT;

            if (iRet < 0) {
                String msg = POSLinkCommon.PACK_ERROR_MESSAGE.get(iRet);
                LogStaticWrapper.getLog().e("Pack PaymentRequest error =" + msg);
            }
        } else if (ManageRequest != null) {
            ArrayList sRequest = new ArrayList();
            iRet = ManagePacker.pack(ManageRequest, sRequest);
            if (iRet == -996) {
                m_transResult.Msg = "READ ERROR";
            }
            m_sRequest = sRequest;
            m_ProcessType = processType.MANAGE;
            if (iRet < 0) {
                String msg = POSLinkCommon.PACK_ERROR_MESSAGE.get(iRet);
                LogStaticWrapper.getLog().e("Pack ManageRequest error =" + msg);
            }
        } else if (BatchRequest != null) {
            ArrayList sRequest = new ArrayList();
            iRet = BatchPacker.pack(BatchRequest, sRequest);
            m_sRequest = sRequest;
            m_ProcessType = processType.BATCH;
            if (iRet < 0) {
                String msg = POSLinkCommon.PACK_ERROR_MESSAGE.get(iRet);
                LogStaticWrapper.getLog().e("Pack BatchRequest error =" + msg);
            }
        } else if (ReportRequest != null) {
            ArrayList sRequest = new ArrayList();
            iRet = ReportPacker.pack(ReportRequest, sRequest);
            m_sRequest = sRequest;
            m_ProcessType = processType.REPORT;
            if (iRet < 0) {
                String msg = POSLinkCommon.PACK_ERROR_MESSAGE.get(iRet);
                LogStaticWrapper.getLog().e("Pack ReportRequest error =" + msg);
            }
        } else if (CustomFormRequest != null) {
            ArrayList sRequest = new ArrayList();
            iRet = CustomizeFormPacker.pack(CustomFormRequest, sRequest);
            m_sRequest = sRequest;
            m_ProcessType = processType.CUSTOMIZE_FORM;
            if (iRet < 0) {
                String msg = POSLinkCommon.PACK_ERROR_MESSAGE.get(iRet);
                LogStaticWrapper.getLog().e("Pack customizeFormRequest error =" + msg);
            }
        } else if (MultipleCommandsRequest != null) {
            ArrayList sRequest = new ArrayList();
            iRet = MultiplePacker.pack(MultipleCommandsRequest, sRequest);
            m_sRequest = sRequest;
            m_ProcessType = processType.MULTIPLE;
            if (iRet < 0) {
                String msg = POSLinkCommon.PACK_ERROR_MESSAGE.get(iRet);
                LogStaticWrapper.getLog().e("Pack customizeFormRequest error =" + msg);
            }
        } else {
            m_ProcessType = processType.UNKNOWN;
            m_transResult.Msg = "REQUESTNOTSET ERROR";
            LogStaticWrapper.getLog().e(m_transResult.Msg);
            return -1002;
        }

        return iRet;
    }
    public ProcessTransResult ProcessTrans(String request ) {
        LogStaticWrapper.getLog().v("ProcessTrans Start...");

        if (POSListenerLauncher.getInstance().isProxyProcessing()) {
            m_transResult.Code =ProcessTransResult.ProcessTransResultCode.ERROR;
            m_transResult.Msg = "POSLINK PROXY ERROR: POS BUSYING, PLEASE WAIT";
            LogStaticWrapper.getLog().v(m_transResult.Msg);
            LogStaticWrapper.getLog().v("ProcessTrans End...");
            return m_transResult;

        }
        ProcessTransResult result;

        try {
            beforeProcessTrans();
            isProcessing = true;
            timer = new MTimer();

            initTrans();
            initResponse();
            initLog();
            if (commsetting == null) {
                m_transResult.Msg = "POSLINK COMMSETTING ERROR: COMM TYPE INVALID";
                LogStaticWrapper.getLog().e(m_transResult.Msg);
                return m_transResult;
            }

            String sttimeout = commsetting.getTimeOut();
            try {
                timeOut = Integer.parseInt(sttimeout);
            } catch (NumberFormatException exceptionE) {
                Log.exceptionLog(exceptionE);
                timeOut = -1;
            }

            LogStaticWrapper.getLog().v("SDK VERSION:V1.02.00_20200410; Timeout:" + timeOut);

            String commType = commsetting.getType();
            m_currentCommType = commType;



            m_sRequest = new ArrayList<String>();
            m_sRequest.add(request);
            process = processFactory.create(commType, commsetting);
            if (process == null) {
                m_transResult.Msg = "POSLINK COMMSETTING ERROR: COMM TYPE INVALID";
                LogStaticWrapper.getLog().e(m_transResult.Msg);
                return m_transResult;
            }
            process.setTransResult(m_transResult);
            process.setRequestList(m_sRequest);
            process.initTimer(timer, timeOut);


            if (isCancel) {
                process.CancelTrans();
            }

            //process
            try {
                m_transResult = process.process();
                m_transResult = process.getTransResult();
                isCancel = false;
            } catch (Exception ex) {
                ex.printStackTrace();
                Log.exceptionLog(ex);

                //PROCESSERROR
                m_transResult.Msg = "PROCESS ERROR";
                LogStaticWrapper.getLog().v(m_transResult.Msg);
            }

            // A raw request has no request type to unpack the answer against; the answer stays in the result.
            m_sResponse = process.getResponse();

            m_currentCommType = "";
            result = m_transResult;
        } catch (Exception ex) {
            System.out.println(ex.getMessage());
            Log.exceptionLog(ex);
            m_transResult.Code = ProcessTransResult.ProcessTransResultCode.ERROR;
            m_transResult.Msg = "PROCESS ERROR";
            return m_transResult;
        } finally {
            if (process != null) {
                process.purgeAndCancel(timer);
                try {
                    process.close();
                } catch (IOException e) {
                    e.printStackTrace();
                    Log.exceptionLog(e);
                }
            }
            isProcessing = false;
            LogStaticWrapper.getLog().d("AbstrackPosLink End:isProcessing=" + isProcessing);
            afterProcessTrans();
            LogStaticWrapper.getLog().v("ProcessTrans End...");
        }
        return result;
    }
    public ProcessTransResult ProcessTrans() {
        LogStaticWrapper.getLog().v("ProcessTrans Start...");

        if (POSListenerLauncher.getInstance().isProxyProcessing()) {
            m_transResult.Code = ProcessTransResult.ProcessTransResultCode.ERROR;
            m_transResult.Msg = "POSLINK PROXY ERROR: POS BUSYING, PLEASE WAIT";
            LogStaticWrapper.getLog().v(m_transResult.Msg);
            LogStaticWrapper.getLog().v("ProcessTrans End...");
            return m_transResult;
        }
        String msg;
        int iRet = 0;
        ProcessTransResult result;

        try {
            beforeProcessTrans();
            isProcessing = true;
            timer = new MTimer();

            initTrans();
            initResponse();
            initLog();
            if (commsetting == null) {
                m_transResult.Msg = "POSLINK COMMSETTING ERROR: COMM TYPE INVALID";
                LogStaticWrapper.getLog().e(m_transResult.Msg);
                return m_transResult;
            }

            String sttimeout = commsetting.getTimeOut();
            try {
                timeOut = Integer.parseInt(sttimeout);
            } catch (NumberFormatException exceptionE) {
                Log.exceptionLog(exceptionE);
                timeOut = -1;
            }

            LogStaticWrapper.getLog().v("SDK VERSION:V1.02.01_20200520; Timeout:" + timeOut);

            String commType = commsetting.getType();
            m_currentCommType = commType;



            iRet = packTrans();
            if (iRet < 0) {
                msg = POSLinkCommon.PACK_ERROR_MESSAGE.get(iRet);
                m_transResult.Msg = String.format("%s: %s", "PACK ERROR ", msg);
                LogStaticWrapper.getLog().e("packTrans error : " + m_transResult.Msg);
                return m_transResult;
            }
            process = processFactory.create(commType, commsetting);
            if (process == null) {
                m_transResult.Msg = "POSLINK COMMSETTING ERROR: COMM TYPE INVALID";
                LogStaticWrapper.getLog().e(m_transResult.Msg);
                return m_transResult;
            }
            process.setTransResult(m_transResult);
            process.setRequestList(m_sRequest);
            process.initTimer(timer, timeOut);


            if (isCancel) {
                process.CancelTrans();
            }

            //process
            try {
                m_transResult = process.process();
                m_transResult = process.getTransResult();
                isCancel = false;
            } catch (Exception ex) {
                ex.printStackTrace();
                Log.exceptionLog(ex);

                //PROCESSERROR
                m_transResult.Msg = "PROCESS ERROR";
                LogStaticWrapper.getLog().v(m_transResult.Msg);
            }

            m_sResponse = process.getResponse();
            if (m_sResponse.length() > 0) {
                unpackTrans();
            }

            m_currentCommType = "";
            result = m_transResult;
        } catch (Exception ex) {
            System.out.println(ex.getMessage());
            Log.exceptionLog(ex);
            m_transResult.Code = ProcessTransResult.ProcessTransResultCode.ERROR;
            m_transResult.Msg = "PROCESS ERROR";
            return m_transResult;
        } finally {
            if (process != null) {
                process.purgeAndCancel(timer);
                try {
                    process.close();
                } catch (IOException e) {
                    e.printStackTrace();
                    Log.exceptionLog(e);
                }
            }
            isProcessing = false;
            LogStaticWrapper.getLog().d("AbstrackPosLink End:isProcessing=" + isProcessing);
            afterProcessTrans();
            LogStaticWrapper.getLog().v("ProcessTrans End...");
        }
        return result;
    }

    protected void unpackTrans() {
        int iRet;
        if (m_sResponse.length() < 3) {
            m_transResult.Msg = "UNPACK DATA LEN <3";
            LogStaticWrapper.getLog().e(m_transResult.Msg);
            return;
        }

        String tranType = "";

        tranType = m_sResponse.substring(0, 3);
        if (filterResponse(tranType) == false) {
            return;
        }

        String sep = "\u001c";
        String[] items;
        if (m_sResponse.contains("\u0003")) {
            items = m_sResponse.substring(0, m_sResponse.lastIndexOf("\u0003")).split(sep);
        } else {
            items = m_sResponse.split(sep);
        }
        String command = items[0];
        String commandNum = command.substring(1, 3);
        int iCommand;
        try {
            iCommand = Integer.parseInt(commandNum);
        } catch (NumberFormatException e) {
            Log.exceptionLog(e);
            PaymentResponse = null;
            m_transResult.Code = ProcessTransResult.ProcessTransResultCode.ERROR;
            m_transResult.Msg = "POSLINK UNPACK ERROR";
            LogStaticWrapper.getLog().e(m_transResult.Msg);
            return;
        }

        if (m_ProcessType == processType.PAYMENT) {
            RcPosLinkUnPacker pay = new RcPosLinkUnPacker();
            if (PaymentRequest == null) {
                PaymentResponse = null;
                m_transResult.Code = ProcessTransResult.ProcessTransResultCode.ERROR;
                m_transResult.Msg = "INVALID REQUEST";
                LogStaticWrapper.getLog().e(m_transResult.Msg);
                return;
            }
            PaymentResponse = new PaymentResponse();
            try {
                iRet = pay.unpack(iCommand, items, PaymentResponse, PaymentRequest.TenderType);
            } catch (Exception exceptionE) {
                System.out.println("Unable to unpack response - Exception occurred - " + exceptionE.getMessage());
                iRet = -1;
            }
            if (iRet < 0) {
                PaymentResponse = null;
                m_transResult.Code = ProcessTransResult.ProcessTransResultCode.ERROR;
                m_transResult.Msg = "POSLINK UNPACK ERROR";
                LogStaticWrapper.getLog().e("unpack PaymentResponse Error =" + iRet);
                return;
            }
            // Printing
            try {
                String transStr;
                if (PaymentRequest.TransType >=0 && PaymentRequest.TransType < POSLinkCommon.slTrans.length){
                    transStr = POSLinkCommon.slTrans[PaymentRequest.TransType];
                } else {
                    transStr = "TransType(NULL)";
                }

                String edcStr;
                if(PaymentRequest.TenderType >= 0 && PaymentRequest.TenderType < POSLinkCommon.slTrend.length) {
                    edcStr = POSLinkCommon.slTrend[PaymentRequest.TenderType];
                }else {
                    edcStr = "TenderType(NULL)";
                }

                if (PaymentResponse.ResultCode.compareTo("000000") == 0) {
                    LogStaticWrapper.getLog().v("Payment_" + edcStr + "_" + transStr + " Success!");
                } else {
                    LogStaticWrapper.getLog().e("Payment_" + edcStr + "_" + transStr + " Fail!,ResultTxt =" + PaymentResponse.ResultTxt);
                }
            } catch (Exception exception) {
                Log.exceptionLog(exception);
            }
        } else if (m_ProcessType ==
                processType.MANAGE) {
            ManageUnpacker manage = new ManageUnpacker();
            ManageResponse = new ManageResponse();
            iRet = manage.unpack(iCommand, items, ManageResponse, appDataFolder, ManageRequest.SigSavePath);
            if (iRet < 0) {
                m_transResult.Code = ProcessTransResult.ProcessTransResultCode.ERROR;
                m_transResult.Msg = "POSLINK UNPACK ERROR";
                ManageResponse = null;
                LogStaticWrapper.getLog().e("unpack ManageResponse Error =" + iRet);
                return;
            }
            try {
                String transStr;
                if(ManageRequest.TransType >= 1 && ManageRequest.TransType <= POSLinkCommon.slManageTrans.length) {
                    transStr = POSLinkCommon.slManageTrans[ManageRequest.TransType - 1];
                } else {
                    transStr = "TransType(NULL)";
                }
                String edcStr;
                if (ManageRequest.EDCType >= 0 && ManageRequest.EDCType < POSLinkCommon.slTrend.length) {
                    edcStr = POSLinkCommon.slTrend[ManageRequest.EDCType];
                } else {
                    edcStr = "EDCType(NULL)";
                }
                if (ManageResponse.ResultCode.compareTo("000000") == 0) {
                    LogStaticWrapper.getLog().v("Manage_" + transStr + "_" + edcStr + " Success!");
                } else {
                    LogStaticWrapper.getLog().e("Manage_" + transStr + "_" + edcStr + " Fail!,ResultTxt =" + ManageResponse.ResultTxt);
                }
            } catch (Exception exception) {
                Log.exceptionLog(exception);
            }
        } else if (m_ProcessType ==
                processType.BATCH) {
            BatchUnpacker batch = new BatchUnpacker();
            BatchResponse = new BatchResponse();
            iRet = batch.unpack(iCommand, items, BatchResponse);
            if (iRet < 0) {
                BatchResponse = null;
                m_transResult.Code = ProcessTransResult.ProcessTransResultCode.ERROR;
                m_transResult.Msg = "POSLINK UNPACK ERROR";
                LogStaticWrapper.getLog().e("unpack BatchResponse Error =" + iRet);
                return;
            }

            // Printing
            try {
                String transStr;
                if (BatchRequest.TransType >= 1 && BatchRequest.TransType <= POSLinkCommon.slBatchTrans.length) {
                    transStr = POSLinkCommon.slBatchTrans[BatchRequest.TransType - 1];
                } else {
                    transStr = "TransType(NULL)";
                }

                String edcStr;
                if (BatchRequest.EDCType >= 0 && BatchRequest.EDCType < POSLinkCommon.slTrend.length) {
                    edcStr = POSLinkCommon.slTrend[BatchRequest.EDCType];
                } else {
                    edcStr = "EDCType(NULL)";
                }

                if (BatchResponse.ResultCode.compareTo("000000") == 0) {
                    LogStaticWrapper.getLog().v("Batch_" + transStr + "_" + edcStr + " Success!");
                } else {
                    LogStaticWrapper.getLog().e("Batch_" + transStr + "_" + edcStr + " Fail!,ResultTxt =" + BatchResponse.ResultTxt);
                }
            } catch (Exception exception) {
                Log.exceptionLog(exception);
            }
        } else if (m_ProcessType ==
                processType.REPORT) {
            ReportUnpacker report = new ReportUnpacker();
            if (ReportRequest == null) {
                m_transResult.Msg = "INVALID REQUEST";
                m_transResult.Code = ProcessTransResult.ProcessTransResultCode.ERROR;
                ReportResponse = null;
                LogStaticWrapper.getLog().e("Invalid ptr of REPORT REQUEST");
                return;
            }
            ReportResponse = new ReportResponse();
            iRet = report.unpack(iCommand, items, ReportResponse, ReportRequest.EDCType);
            if (iRet < 0) {
                ReportResponse = null;
                m_transResult.Code = ProcessTransResult.ProcessTransResultCode.ERROR;
                m_transResult.Msg = "POSLINK UNPACK ERROR";
                LogStaticWrapper.getLog().e("unpack ReportResponse Error =" + iRet);
                return;
            }
            try {
                String transStr;
                if (ReportRequest.TransType >= 1 && ReportRequest.TransType <= POSLinkCommon.slReportTrans.length) {
                    transStr = POSLinkCommon.slReportTrans[ReportRequest.TransType - 1];
                } else {
                    transStr = "TransType(NULL)";
                }

                String edcStr;
                if (ReportRequest.EDCType >= 0 && ReportRequest.EDCType < POSLinkCommon.slTrend_x.length) {
                    edcStr = POSLinkCommon.slTrend_x[ReportRequest.EDCType];
                } else {
                    edcStr = "EDCType(NULL)";
                }

                String cardStr;
                if (ReportRequest.CardType >= 1 && ReportRequest.CardType <= POSLinkCommon.slCardType.length) {
                    cardStr = POSLinkCommon.slCardType[ReportRequest.CardType - 1];
                } else {
                    cardStr = "CardType(NULL)";
                }

                String paymentStr;
                if (ReportRequest.PaymentType >= 1 && ReportRequest.PaymentType < POSLinkCommon.slTrans.length) {
                    paymentStr = POSLinkCommon.slTrans[ReportRequest.PaymentType];
                } else {
                    paymentStr = "PaymentType(NULL)";
                }

                if (ReportResponse.ResultCode.compareTo("000000") == 0) {
                    LogStaticWrapper.getLog().v("Report_" + transStr + "_" + edcStr + "_" + cardStr + "_" + paymentStr + " Success!");
                } else {
                    LogStaticWrapper.getLog().e("Report_" + transStr + "_" + edcStr + "_" + cardStr + "_" + paymentStr + " Fail!,ResultTxt =" + ReportResponse.ResultTxt);
                }
            } catch (Exception exception) {
                Log.exceptionLog(exception);
            }
        } else if (m_ProcessType ==
                processType.CUSTOMIZE_FORM) {
            CustomizeFormUnpacker unPacker = new CustomizeFormUnpacker();
            if (CustomFormRequest == null) {
                m_transResult.Msg = "INVALID REQUEST";
                m_transResult.Code = ProcessTransResult.ProcessTransResultCode.ERROR;
                ReportResponse = null;
                LogStaticWrapper.getLog().v("Invalid CustomFormRequest");
                return;
            }
            CustomFormResponse = new CustomFormResponse();

            iRet = unPacker.unpack(command, items, CustomFormResponse);
            if (iRet < 0) {
                m_transResult.Msg = "POSLINK UNPACK ERROR";
                CustomFormResponse = null;
                m_transResult.Code = ProcessTransResult.ProcessTransResultCode.ERROR;
                LogStaticWrapper.getLog().v("unpack CustomFormManage Error =" + iRet);
                return;
            }
            if ("000000".equals(CustomFormResponse.ResultCode)) {
                LogStaticWrapper.getLog().v("CustomFormManage Success");
            } else {
                LogStaticWrapper.getLog().v("CustomFormManage Fail, ResultTxt=" + CustomFormResponse.ResultTxt);
            }
        } else if (m_ProcessType ==
                processType.MULTIPLE) {
            MultipleUnpacker unPacker = new MultipleUnpacker();
            if (MultipleCommandsRequest == null) {
                m_transResult.Msg = "INVALID REQUEST";
                m_transResult.Code = ProcessTransResult.ProcessTransResultCode.ERROR;
                ReportResponse = null;
                LogStaticWrapper.getLog().v("Invalid CustomFormRequest");
                return;
            }
            MultipleCommandsResponse = new MultipleCommandsResponse();

            iRet = unPacker.unpack(items, MultipleCommandsResponse, MultipleCommandsRequest, appDataFolder);
            if (iRet < 0) {
                m_transResult.Msg = "POSLINK UNPACK ERROR";
                MultipleCommandsResponse = null;
                m_transResult.Code = ProcessTransResult.ProcessTransResultCode.ERROR;
                LogStaticWrapper.getLog().v("unpack CustomFormManage Error =" + iRet);
                return;
            }
            if ("000000".equals(MultipleCommandsResponse.ResultCode)) {
                LogStaticWrapper.getLog().v("CustomFormManage Success");
            } else {
                LogStaticWrapper.getLog().v("CustomFormManage Fail, ResultCode=" + MultipleCommandsResponse.ResultCode);
            }
        } else {
            m_transResult.Code = ProcessTransResult.ProcessTransResultCode.ERROR;
            m_transResult.Msg = "INVALID PROCESS TYPE";
            LogStaticWrapper.getLog().e(m_transResult.Msg);
            return;
        }
        m_transResult.Code = ProcessTransResult.ProcessTransResultCode.OK;
        m_transResult.Msg = "SUCC";
    }
}
