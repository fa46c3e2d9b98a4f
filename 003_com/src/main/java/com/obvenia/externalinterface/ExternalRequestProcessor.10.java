package com.obvenia.externalinterface;

import com.obvenia.utilities.Miscellaneous;
import java.util.ArrayList;

public class ExternalRequestProcessor {
    private String getAllTransctionDataFromAllTable(String[] pRequestData, ArrayList pPosTranList,
            ArrayList pPackItemlist, ArrayList pItemDelist, ArrayList pSpiltlist,
            ArrayList pPclist, ArrayList pAuthlist) {

        StringBuffer lBuffer = new StringBuffer();
        String[] lTempData;
        //Create authentication xml string
        lBuffer.append("<PAYNETTRANS><REQUEST><AUTH><UNAME>" + pRequestData[2] + "</UNAME><PASS>"
                + pRequestData[3] + "</PASS>");
        lBuffer.append("<MID>" + pRequestData[5] + "</MID>");
        lBuffer.append("</AUTH>");

        //Create parameter XML string,performed for the action consolidateregister
        lBuffer.append("<ACTION>" + "consolidateregister" + "</ACTION>");
        lBuffer.append("<PARAMS><RID>" + pRequestData[4] + "</RID><DATA>");
        
        //<TXNNUM>
        lBuffer.append("<TXNNUM>");
        if(pPosTranList!=null&&pPosTranList.size()>0){
            for (int i = 0; i <pPosTranList.size(); i++) {
                lTempData=(String[])pPosTranList.get(i);
                lBuffer.append("<LI>");
                  lBuffer.append(lTempData[0]);
                lBuffer.append("</LI>");
               
            }
        }
        lBuffer.append("</TXNNUM>");
        
        //<POSTRANS> Starting From Here
        lBuffer.append("<POSTRANS>");
        if(pPosTranList!=null&&pPosTranList.size()>0){
        for (int i = 0; i <pPosTranList.size(); i++) {
                lTempData=(String[])pPosTranList.get(i);
                lBuffer.append("<LI>");
                lBuffer.append("Insert into postransactions(TransactionID,TransactionNumber,TransactionType,date,remarks,customerID,");
                lBuffer.append("POSID,EmployeeID,PayModeID,TaxID,TotalTax,TotalDiscount,TotalAmount,AmountPaid,ReferenceDocumentNumber,commission,");
                lBuffer.append("Royalty,TaxExempt,DiscountReasonID,DiscountAmount,RefundReasonID,Comments,Savings) values('");
                lBuffer.append(lTempData[1]+"','");
                lBuffer.append(lTempData[0]+"','");
                lBuffer.append(lTempData[2]+"','");
                lBuffer.append(lTempData[3]+"',");
                lBuffer.append(lTempData[4]!=null&&lTempData[4].trim().length()>0?"'"+lTempData[4]+"'":null);
                lBuffer.append(",");
                lBuffer.append(lTempData[5]!=null&&lTempData[5].trim().length()>0?"'"+lTempData[5]+"'":null);
                lBuffer.append(",'");
                lBuffer.append(lTempData[6]+"','");
                lBuffer.append(lTempData[7]+"','");
                lBuffer.append(lTempData[8]+"',");
                lBuffer.append(lTempData[9]!=null&&lTempData[9].trim().length()>0?"'"+lTempData[9]+"'":null);
                lBuffer.append(",");
                lBuffer.append(lTempData[10]!=null&&lTempData[10].trim().length()>0?"'"+lTempData[10]+"'":null);
                lBuffer.append(",");
                lBuffer.append(lTempData[11]!=null&&lTempData[11].trim().length()>0?"'"+lTempData[11]+"'":null);
                lBuffer.append(",'");
                lBuffer.append(lTempData[12]+"',");
                lBuffer.append(lTempData[13]!=null&&lTempData[13].trim().length()>0?"'"+lTempData[13]+"'":null);
                lBuffer.append(",");
                lBuffer.append(lTempData[14]!=null&&lTempData[14].trim().length()>0?"'"+lTempData[14]+"'":null);
                lBuffer.append(",");
                lBuffer.append(lTempData[15]!=null&&lTempData[15].trim().length()>0?"'"+lTempData[15]+"'":null);
                lBuffer.append(",");
                lBuffer.append(lTempData[16]!=null&&lTempData[16].trim().length()>0?"'"+lTempData[16]+"'":null);
                lBuffer.append(",");
                lBuffer.append(lTempData[17]!=null&&lTempData[17].trim().length()>0?"'"+lTempData[17]+"'":null);
                lBuffer.append(",");
                lBuffer.append(lTempData[18]!=null&&lTempData[18].trim().length()>0?"'"+lTempData[18]+"'":0);
                lBuffer.append(",'");
                lBuffer.append(lTempData[19]+"',");
                lBuffer.append(lTempData[20]!=null&&lTempData[20].trim().length()>0?"'"+lTempData[20]+"'":null);
                lBuffer.append(",");
                lBuffer.append(lTempData[21]!=null&&lTempData[21].trim().length()>0?"'"+lTempData[21]+"'":null);
                lBuffer.append(",");
                lBuffer.append(lTempData[22]!=null&&lTempData[22].trim().length()>0?"'"+lTempData[22]+"'":null);
                lBuffer.append(" )");
                lBuffer.append("</LI>");
        }
        }
        lBuffer.append("</POSTRANS>");

        //<POSTRANSPACKDETAILS> Starting From Here
        lBuffer.append("<POSTRANSPACKDETAILS>");
        if(pPackItemlist!=null&&pPackItemlist.size()>0){
        for (int i = 0; i <pPackItemlist.size(); i++) {
                lTempData=(String[])pPackItemlist.get(i);
                lBuffer.append("<LI>");
                lBuffer.append("Insert into Insert into postransactionspackageitemdetails(TransactionNumber, ItemSrl, ItemID, quantity, Rate, DiscountID, TaxID, Remarks, Discount, Tax, manipulatedRate, packageID, UnitCost) values('");
                lBuffer.append(lTempData[0]+"','");
                lBuffer.append(lTempData[1]+"','");
                lBuffer.append(lTempData[3]+"','");
                lBuffer.append(lTempData[4]+"','");
                lBuffer.append(lTempData[5]+"',");
                lBuffer.append(lTempData[6]!=null ?"'"+lTempData[6]+"'":null);
                lBuffer.append(",");
                lBuffer.append(lTempData[7]!=null?"'"+lTempData[7]+"'":null);
                lBuffer.append(",");
                lBuffer.append(lTempData[8]!=null ?"'"+lTempData[8]+"'":null);
                lBuffer.append(",'");
                lBuffer.append(lTempData[9]+"',");
                lBuffer.append(lTempData[10]!=null?"'"+lTempData[10]+"'":null);
                lBuffer.append(",");
                lBuffer.append(lTempData[11]!=null ?"'"+lTempData[11]+"'":null);
                lBuffer.append(",'");
                lBuffer.append(lTempData[12]+"','");
                lBuffer.append(lTempData[13]+"','");
                lBuffer.append(lTempData[14]+"',");
                lBuffer.append(lTempData[11]!=null?"'"+lTempData[11]+"'":null);
                lBuffer.append(",");
                lBuffer.append(lTempData[11]!=null?"'"+lTempData[11]+"'":null);
                lBuffer.append(",");
                lBuffer.append(lTempData[11]!=null?"'"+lTempData[11]+"'":null);
                lBuffer.append(")");
                lBuffer.append("</LI>");
        }
        }
        lBuffer.append("</POSTRANSPACKDETAILS>");

          //<POSTRANSDETAILS> Starting From Here
        lBuffer.append("<POSTRANSDETAILS>");
        if(pItemDelist!=null&&pItemDelist.size()>0){
        for (int i = 0; i <pItemDelist.size(); i++) {
               lTempData=(String[])pItemDelist.get(i);
               lBuffer.append("<LI>");
               lBuffer.append("Insert into postransactionsitemdetails(TransactionNumber,ItemSrl,ItemID,quantity,Rate,DiscountID,TaxID,Remarks,Discount,CoupanID,CoupanAmt,Tax,UnitCost,Savings) values('");
               lBuffer.append(lTempData[0]+"','");
               lBuffer.append(lTempData[1]+"','");
               lBuffer.append(lTempData[2]+"','");
               lBuffer.append(lTempData[3]+"',");
               lBuffer.append(lTempData[4]!=null?"'"+lTempData[4]+"'":null);
               lBuffer.append(",");
               lBuffer.append(lTempData[5]!=null?"'"+lTempData[5]+"'":null);
               lBuffer.append(",");
               lBuffer.append(lTempData[6]!=null?"'"+lTempData[6]+"'":null);
               lBuffer.append(",");
               lBuffer.append(lTempData[7]!=null?"'"+lTempData[7]+"'":null);
               lBuffer.append(",");
               lBuffer.append(lTempData[8]!=null?"'"+lTempData[8]+"'":null);
               lBuffer.append(",");
               lBuffer.append(lTempData[9]!=null?"'"+lTempData[9]+"'":null);
               lBuffer.append(",");
               lBuffer.append(lTempData[10]!=null?"'"+lTempData[10]+"'":null);
               lBuffer.append(",");
               lBuffer.append(lTempData[11]!=null?"'"+lTempData[11]+"'":null);
               lBuffer.append(",");
               lBuffer.append(lTempData[12]!=null?"'"+lTempData[12]+"'":null);
               lBuffer.append(",");
               lBuffer.append(lTempData[13]!=null?"'"+lTempData[13]+"'":null);
               lBuffer.append(")");
               lBuffer.append("</LI>");
        }
        }
        lBuffer.append("</POSTRANSDETAILS>");

        //<POSTRANSSPTEN> Starting From Here
        lBuffer.append("<POSTRANSSPTEN>");
        if(pSpiltlist!=null&&pSpiltlist.size()>0){
        for (int i = 0; i <pSpiltlist.size(); i++) {
               lTempData=(String[])pSpiltlist.get(i);
               lBuffer.append("<LI>");
               lBuffer.append("Insert into postransactionssplittenderdetails (TransactionNumber,PaymodeID,Amount,ReferenceNumber,AuthCode,CardNumber,CheckValidated,cardtype) values('");
               lBuffer.append(lTempData[0]+"','");
               lBuffer.append(lTempData[1]+"','");
               lBuffer.append(lTempData[2]+"',");
               lBuffer.append(lTempData[3]!=null&&lTempData[3].trim().length()>0?"'"+lTempData[3]+"'":null);
               lBuffer.append(",");
               lBuffer.append(lTempData[4]!=null&&lTempData[4].trim().length()>0?"'"+lTempData[4]+"'":null);
               lBuffer.append(",'");
               lBuffer.append(lTempData[5]+"','");
               lBuffer.append(lTempData[6]+"',");
               lBuffer.append(lTempData[7]!=null&&lTempData[7].trim().length()>0?"'"+lTempData[7]+"'":null);
               lBuffer.append(")");
               lBuffer.append("</LI>");
        }
        }
        lBuffer.append("</POSTRANSSPTEN>");

        //<POSTRANPC> Starting From Here
        lBuffer.append("<POSTRANPC>");
        if(pPclist!=null&&pPclist.size()>0){
        for (int i = 0; i <pPclist.size(); i++) {
               lTempData=(String[])pPclist.get(i);
               lBuffer.append("<LI>");
                 lBuffer.append("insert into pcchargetransactions(TransactionDate, troutd, cardtype, TransactionType, Amount, Result,TransactionNumber,AuthCode,ReferenceNumber,SequenceNumber) VALUES(");
               lBuffer.append(lTempData[0]!=null&&lTempData[0].trim().length()>0?"'"+lTempData[0]+"'":null);
               lBuffer.append(",");
                lBuffer.append(lTempData[1]!=null&&lTempData[1].trim().length()>0?"'"+lTempData[1]+"'":null);
               lBuffer.append(",");
                lBuffer.append(lTempData[2]!=null&&lTempData[2].trim().length()>0?"'"+lTempData[2]+"'":null);
               lBuffer.append(",");
                lBuffer.append(lTempData[3]!=null&&lTempData[3].trim().length()>0?"'"+lTempData[3]+"'":null);
               lBuffer.append(",");
                lBuffer.append(lTempData[4]!=null&&lTempData[4].trim().length()>0?"'"+lTempData[4]+"'":null);
               lBuffer.append(",");
                lBuffer.append(lTempData[5]!=null&&lTempData[5].trim().length()>0?"'"+lTempData[5]+"'":null);
               lBuffer.append(",");
                lBuffer.append(lTempData[6]!=null&&lTempData[6].trim().length()>0?"'"+lTempData[6]+"'":null);
               lBuffer.append(",");
               lBuffer.append(lTempData[7]!=null&&lTempData[7].trim().length()>0?"'"+lTempData[7]+"'":null);
               lBuffer.append(",");
               lBuffer.append(lTempData[8]!=null&&lTempData[8].trim().length()>0?"'"+lTempData[8]+"'":null);
               lBuffer.append(",");
               lBuffer.append(lTempData[9]!=null&&lTempData[9].trim().length()>0?"'"+lTempData[9]+"'":null);
               lBuffer.append(")");
               lBuffer.append("</LI>");
        }
        }
        lBuffer.append("</POSTRANPC>");

        //<POSTRANAUTHNET> Starting From Here
        lBuffer.append("<POSTRANAUTHNET>");
        if(pAuthlist!=null&&pAuthlist.size()>0){
        for (int i = 0; i <pAuthlist.size(); i++) {
               lTempData=(String[])pAuthlist.get(i);
               lBuffer.append("<LI>");

               lBuffer.append("insert into authorizedotnettransactions(TransactionDate, troutd, cardtype, TransactionType, Amount, ");
               lBuffer.append("TransactionNumber,Result,AuthCode,AvsCode,CvsCode,TransactionKey,ReferenceNumber,SequenceNumber) VALUES(");
               lBuffer.append(lTempData[0]!=null&&lTempData[0].trim().length()>0?"'"+lTempData[0]+"'":null);
               lBuffer.append(",");
                lBuffer.append(lTempData[1]!=null&&lTempData[1].trim().length()>0?"'"+lTempData[1]+"'":null);
               lBuffer.append(",");
                lBuffer.append(lTempData[2]!=null&&lTempData[2].trim().length()>0?"'"+lTempData[2]+"'":null);
               lBuffer.append(",");
                lBuffer.append(lTempData[3]!=null&&lTempData[3].trim().length()>0?"'"+lTempData[3]+"'":null);
               lBuffer.append(",");
               
                //Amount is rounded before it is sent
                lBuffer.append(lTempData[4]!=null&&lTempData[4].trim().length()>0?"'"+Miscellaneous.getRoundedAmountValue(Double.parseDouble(lTempData[4]))+"'":null);
               lBuffer.append(",");
                lBuffer.append(lTempData[5]!=null&&lTempData[5].trim().length()>0?"'"+lTempData[5]+"'":null);
               lBuffer.append(",");
                lBuffer.append(lTempData[6]!=null&&lTempData[6].trim().length()>0?"'"+lTempData[6]+"'":null);
               lBuffer.append(",");
               lBuffer.append(lTempData[7]!=null&&lTempData[7].trim().length()>0?"'"+lTempData[7]+"'":null);
               lBuffer.append(",");
               lBuffer.append(lTempData[8]!=null&&lTempData[8].trim().length()>0?"'"+lTempData[8]+"'":null);
               lBuffer.append(",");
               lBuffer.append(lTempData[9]!=null&&lTempData[9].trim().length()>0?"'"+lTempData[9]+"'":null);
               lBuffer.append(",");
               lBuffer.append(lTempData[10]!=null&&lTempData[10].trim().length()>0?"'"+lTempData[10]+"'":null);
               lBuffer.append(",");
               lBuffer.append(lTempData[11]!=null&&lTempData[11].trim().length()>0?"'"+lTempData[11]+"'":null);
               lBuffer.append(",");
               lBuffer.append(lTempData[12]!=null&&lTempData[12].trim().length()>0?"'"+lTempData[12]+"'":null);
               lBuffer.append(")");
               lBuffer.append("</LI>");
        }
        }
        lBuffer.append("</POSTRANAUTHNET>");

        lBuffer.append("</DATA></PARAMS></REQUEST></PAYNETTRANS>");
         String logStr =lBuffer.toString().replace(pRequestData[3], "*******");
        logStr =logStr.replace(pRequestData[2], "*******");
       return lBuffer.toString();
        
    }

    //Creates the xml string. This xml string is sent to server for getting Transaction Data.
    private String getRequestXMLStr(String[] pRequestData) {

        StringBuffer lBuffer = new StringBuffer();

        //Create authentication xml string
        lBuffer.append("<PAYNETTRANS><REQUEST><AUTH><UNAME>" + pRequestData[2] + "</UNAME><PASS>"
                + pRequestData[3] + "</PASS>");
        lBuffer.append("<MID>" + pRequestData[4] + "</MID>");
        lBuffer.append("</AUTH>");

        //Create parameter XML string,performed for the action GetTransactionData
        lBuffer.append("<ACTION>" + "GetTransactionData" + "</ACTION>");
        lBuffer.append("<PARAMS><RID>" + pRequestData[5] + "</RID><SDATE>" + pRequestData[6]
                + "</SDATE><EDATE>" + pRequestData[7] + "</EDATE>");

        lBuffer.append("</PARAMS></REQUEST></OBVENIA>");
        String logStr =lBuffer.toString().replace(pRequestData[3], "*******");
        logStr =logStr.replace(pRequestData[2], "*******");
        return lBuffer.toString();
    }

    //Creates the xml string. This xml string is sent to server for getting Item Data.
    private String getItemRequestXMLStr(String[] pRequestData) {
         StringBuffer lBuffer = new StringBuffer();

        //Create authentication xml string
        lBuffer.append("<PAYNETTRANS><REQUEST><AUTH><UNAME>" + pRequestData[2] + "</UNAME><PASS>"
                + pRequestData[3] + "</PASS>");
        lBuffer.append("<MID>" + pRequestData[4] + "</MID>");
        lBuffer.append("</AUTH>");

        //Create parameter XML string,performed for the action GetItemData
        lBuffer.append("<ACTION>" + "GetItemData" + "</ACTION>");
        lBuffer.append("<PARAMS><RID>" + pRequestData[5] + "</RID><ITEMID>" + pRequestData[6]
                + "</ITEMID><UPC>" + pRequestData[7] + "</UPC>");

        lBuffer.append("</PARAMS></REQUEST></OBVENIA>");
        String logStr =lBuffer.toString().replace(pRequestData[3], "*******");
        logStr =logStr.replace(pRequestData[2], "*******");
        return lBuffer.toString();
    }

    //Creates the xml string.This xml string is sent to server for getting All Item Data.
    private String getAllItemRequestXMLStr(String[] pRequestData) {

        StringBuffer lBuffer = new StringBuffer();

        lBuffer.append("<PAYNETTRANS><REQUEST><AUTH><UNAME>" + pRequestData[2] + "</UNAME><PASS>"
                + pRequestData[3] + "</PASS>");
        lBuffer.append("<MID>" + pRequestData[4] + "</MID>");
        lBuffer.append("</AUTH>");
        lBuffer.append("<ACTION>" + "GetAllItemData" + "</ACTION>");
        lBuffer.append("<PARAMS><RID>" + pRequestData[5] + "</RID><ITEMID>" + pRequestData[6]
                + "</ITEMID><UPC>" + pRequestData[7] + "</UPC>");

        lBuffer.append("</PARAMS></REQUEST></OBVENIA>");
        String logStr =lBuffer.toString().replace(pRequestData[3], "*******");
        logStr =logStr.replace(pRequestData[2], "*******");
        return lBuffer.toString();
    }

    //Creates the xml string.
    private String getAllTransRequestXMLStr(String[] pRequestData) {

        StringBuffer lBuffer = new StringBuffer();

        //Create authentication xml string
        lBuffer.append("<PAYNETTRANS><REQUEST><AUTH><UNAME>" + pRequestData[2] + "</UNAME><PASS>"
                + pRequestData[3] + "</PASS>");
        lBuffer.append("<MID>" + pRequestData[4] + "</MID>");
        lBuffer.append("</AUTH>");

        //Create parameter XML string,performed for the action getVerifyRefundTransDtl
        lBuffer.append("<ACTION>" + "getVerifyRefundTransDtl" + "</ACTION>");
        lBuffer.append("<PARAMS><RID>" + pRequestData[5] + "</RID><TRANSNUMBER>" + pRequestData[6]
                + "</TRANSNUMBER>");

        lBuffer.append("</PARAMS></REQUEST></OBVENIA>");
        String logStr =lBuffer.toString().replace(pRequestData[3], "*******");
        logStr =logStr.replace(pRequestData[2], "*******");
        return lBuffer.toString();
    }

    //Creates the xml string. This xml string is sent to server for getting Transaction Data.
    private String getAllTransactionRequestXMLStr(String[] pRequestData) {

        StringBuffer lBuffer = new StringBuffer();

        //Create authentication xml string
        lBuffer.append("<PAYNETTRANS><REQUEST><AUTH><UNAME>" + pRequestData[2] + "</UNAME><PASS>"
                + pRequestData[3] + "</PASS>");
        lBuffer.append("<MID>" + pRequestData[4] + "</MID>");
        lBuffer.append("</AUTH>");

        //Create parameter XML string,performed for the action GetAllTransactonData
        lBuffer.append("<ACTION>" + "GetAllTransactonData" + "</ACTION>");
        lBuffer.append("<PARAMS><RID>" + pRequestData[5] + "</RID><TRANSACTIONID>" + pRequestData[6]
                + "</TRANSACTIONID>");
        lBuffer.append("</PARAMS></REQUEST></OBVENIA>");
        String logStr =lBuffer.toString().replace(pRequestData[3], "*******");
        logStr =logStr.replace(pRequestData[2], "*******");
        return lBuffer.toString();
    }

    //Creates the xml string. This xml string is sent to server for getting price book.
    private String getCustomerPriceBookIdRequestXMLStr(String[] pRequestData) {

        StringBuffer lBuffer = new StringBuffer();

        //Create authentication xml string
        lBuffer.append("<PAYNETTRANS><REQUEST><AUTH><UNAME>" + pRequestData[2] + "</UNAME><PASS>"
                + pRequestData[3] + "</PASS>");
        lBuffer.append("<MID>" + pRequestData[4] + "</MID>");
        lBuffer.append("</AUTH>");

        //Create parameter XML string,performed for the action GetCustomerPriceBookId

        lBuffer.append("<ACTION>" + "GetCustomerPriceBookId" + "</ACTION>");
        lBuffer.append("<PARAMS><RID>" + pRequestData[5] + "</RID><PRICEBOOK_QUERY>"
                + pRequestData[6] + "</PRICEBOOK_QUERY>");

        lBuffer.append("</PARAMS></REQUEST></OBVENIA>");
        String logStr =lBuffer.toString().replace(pRequestData[3], "*******");
        logStr =logStr.replace(pRequestData[2], "*******");
        return lBuffer.toString();
    }
}
