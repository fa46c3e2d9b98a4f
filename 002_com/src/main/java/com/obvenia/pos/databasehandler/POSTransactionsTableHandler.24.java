package com.obvenia.pos.databasehandler;
import com.obvenia.pos.ui.transactions.JFrameExchangeSale;
import com.obvenia.pos.ui.transactions.common.TransactionFactory;
import com.obvenia.utilities.Miscellaneous;
import java.text.DateFormat;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class POSTransactionsTableHandler extends TableHandler {

    private static final Logger _logger = LoggerFactory.getLogger(POSTransactionsTableHandler.class);

    private String currency;
    ArrayList datalist = null;
    private GeneralSettingsTableHandler generalSettingsTbHandler = null;

    /**
     * Doubles each backslash and each single quote so the value can sit inside a quoted SQL
     * literal: O'Brien\ becomes O''Brien\\. Null stays null, and string concatenation then puts
     * the bare word null between the quotes.
     */
    private static String quoteValue(String value) {
        return value == null ? null : value.replace("\\", "\\\\").replace("'", "''");
    }

    /**
     * get the Disclamair String for print
     */
    public String getReceiptString(String transid) {
        StringBuffer strRcptBuffer = new StringBuffer("");
        boolean isDisclamairPrint = false;
        TableHandler tb= TableHandler.getInstance(TableHandler.JNDI_CENTRAL,"PosTables");
        // escape the transaction number before it goes into the query text
        String safeTransid = transid == null ? null : transid.replace("\\", "\\\\").replace("'", "''");
        ArrayList datalist = null;
        datalist = tb.executeQuery("SELECT ItemID FROM postransactionsitemdetails WHERE TransactionNumber='" + safeTransid + "'");

        // Keyed by ItemID, so an item that appears on several lines of the transaction gets one
        // entry, and later rows overwrite earlier ones.
        Map<String, String[]> map = new HashMap<>(); // Map<ItemId,<Signature,Disclamair>>
        if (datalist != null) {
            for (int i = 0; i < datalist.size(); i++) {
                String str[] = (String[]) (String[]) datalist.get(i);
                // ItemId
                ArrayList datalist1 = tb.executeQuery("SELECT SubCategoryID FROM item WHERE ItemID='"+quoteValue(str[0])+"'");
                if (datalist1 != null) {
                    for (int j = 0; j < datalist1.size(); j++) {
                        String str2[] = (String[]) (String[]) datalist1.get(j);
                        // SubCategoryID
                        ArrayList datalist2 = tb.executeQuery("SELECT SignatureRequired,Disclaimer FROM subcategory WHERE SubCategoryID='"+quoteValue(str2[0])+"' AND Disclaimer IS NOT NULL");
                        if(datalist2!=null && !datalist2.isEmpty()) {
                            for (int k = 0; k < datalist2.size(); k++) {
                                String str3[] = (String[]) (String[]) datalist2.get(j);
                                map.put(str[0], str3);
                            }
                        }
                    }
                }
            }

            // item is present and Disclamair is present .. then handle
            if (map != null && !map.isEmpty()) {
                for (Map.Entry<String, String[]> entry : map.entrySet()) {
                    if (JFrameExchangeSale.disclamerList != null) {
                        // Only items whose entry in JFrameExchangeSale.disclamerList equals 1
                        // print. Items missing from that map are skipped.
                        Integer itemForPrompt = JFrameExchangeSale.disclamerList.get(entry.getKey());
                        if(itemForPrompt!=null && itemForPrompt == 1){
                            isDisclamairPrint=true;
                            String[] str = entry.getValue();
                            ArrayList countList = null;
                            ArrayList datalist1 = tb.executeQuery("SELECT SubCategoryID FROM item WHERE ItemID='"+quoteValue(entry.getKey())+"'");
                            if(datalist1!=null)
                            {
                                // When an item maps to several subcategory rows, countList keeps
                                // only the result for the last one.
                                for (int j=0;j < datalist1.size(); j++)
                                {
                                    String str2[] = (String[])(String[]) datalist1.get(j);
                                    // SubCategoryID
                                    countList=tb.executeQuery("SELECT countDisclaimer FROM subcategory WHERE SubCategoryID='"+quoteValue(str2[0])+"'");
                                }
                            }

                            if (countList!=null)
                            {
                                // Only the first row's countDisclaimer is read. A null value means
                                // zero copies.
                                String[] countNumber = (String[])(String[])countList.get(0);
                                Integer count = 0;
                                if(countNumber[0]!=null)
                                {
                                    // A non-numeric count makes Integer.parseInt throw
                                    // NumberFormatException, which this method does not catch.
                                    count = Integer.parseInt(countNumber[0]);
                                }

                                for (int j = 0; j < count; j++)
                                {
                                    if(str[1]!=null )
                                    {
                                        strRcptBuffer.append("                DISCLAIMER COPY                 ");strRcptBuffer.append("\r\n");
                                        strRcptBuffer.append("\r\n");strRcptBuffer.append("\r\n");
                                        strRcptBuffer.append("Transaction Number : "+ transid);strRcptBuffer.append("\r\n");
                                        strRcptBuffer.append("Disclaimers ");strRcptBuffer.append("\r\n");strRcptBuffer.append("\r\n");
                                        strRcptBuffer.append("Item : " + entry.getKey());strRcptBuffer.append("\r\n");strRcptBuffer.append("\r\n");
                                        strRcptBuffer.append(formatDisclaimer(str[1]));strRcptBuffer.append("\r\n");strRcptBuffer.append("\r\n");
                                        // The signature line appears only when SignatureRequired
                                        // is exactly "1".
                                        if( str[0] != null && str[0].equals("1")) {
                                            strRcptBuffer.append("\r\n");strRcptBuffer.append("Signature : _________________________ ");strRcptBuffer.append("\r\n");
                                        }
                                        strRcptBuffer.append("::::");
                                    }
                                }
                            }
                        }
                    }
                }
            }
            if(isDisclamairPrint){
                return strRcptBuffer.toString();
            }else {
                return null;
            }
        }
        return null;
    }
    /**
     * get the sold String for print
     */
    public String getSoldReceiptString(String transid) {
        String firstName = "";
        String lastName = "";

        StringBuffer strRcptBuffer = new StringBuffer("");
        Miscellaneous misc = null;
        misc = Miscellaneous.getInstance();
        new DecimalFormat("#########0.00");
        TableHandler tb= TableHandler.getInstance(TableHandler.JNDI_CENTRAL,"PosTables");
        generalSettingsTbHandler = new GeneralSettingsTableHandler();
        currency = generalSettingsTbHandler.fetchCurrency();
        // escape the transaction number before it goes into the query text
        String safeTransid = transid == null ? null : transid.replace("\\", "\\\\").replace("'", "''");
        // keyed by ItemId
        Map map = JFrameExchangeSale.soldList;
        if (map != null) {
            Iterator iterator = map.entrySet().iterator();
            while (iterator.hasNext()) {
                Map.Entry mapEntry = (Map.Entry) iterator.next();
                String ItemId = (String) mapEntry.getKey();
                ArrayList countList = null;
                if (ItemId != null) {
                    ArrayList datalist1 = tb.executeQuery("SELECT SubCategoryID FROM item WHERE ItemID='"+quoteValue(ItemId)+"'");
                    if (datalist1 != null) {
                        for (int j = 0; j < datalist1.size(); j++) {
                            String str2[] = (String[]) (String[]) datalist1.get(j);
                            // SubCategoryID
                            countList = tb.executeQuery("SELECT countSoldTag FROM subcategory WHERE SubCategoryID='"+quoteValue(str2[0])+"'");
                        }
                    }

                    if (countList != null) {
                        String[] countNumber = (String[]) (String[]) countList.get(0);
                        Integer count = 0;
                        if(countNumber[0]!=null)
                            {
                                count = Integer.parseInt(countNumber[0]);
                            }
                        for (int j = 0; j < count; j++) {
                            strRcptBuffer.append("                 SOLD COPY                 ");strRcptBuffer.append("\r\n");
                            try {
                                // Runs once per copy. Once a name is found, firstName and lastName
                                // carry over to later copies and items even if a later lookup
                                // fails. A non-empty result needs at least two entries, or get(1)
                                // throws.
                                ArrayList<String> listCustomerName = TransactionFactory.getInstance().ptintCustomerName(transid, 1);
                                if (listCustomerName != null && listCustomerName.size() > 0) {
                                    firstName = listCustomerName.get(0).toString();
                                    lastName = listCustomerName.get(1).toString();
                                }
                            } catch (Exception e) { _logger.error(e.getMessage(),e); }
                            ArrayList datalist=null;
                            datalist=tb.executeQuery("SELECT headerline1,headerline2,headerline3,headerline4,headerline5,footerline1,footerline2,footerline3,footerline4 "+",footerline5,PromotionalMessage FROM store");
                            if(datalist!=null && !datalist.isEmpty()){
                                int size=datalist.size();
                                String tempArr[] = null;
                                for (int i=0; i<size; i++) {
                                    tempArr = (String[])(String[])datalist.get(i);
                                        // The width asked of getPrintLPAD is 22 plus half the text
                                        // length, so a 10-character header gets width 27 and its
                                        // middle lands near column 22.
                                        if(tempArr[0]!=null && tempArr[0].length()>0) {strRcptBuffer.append("\r\n");strRcptBuffer.append(misc.getPrintLPAD(tempArr[0],((22+tempArr[0].length()/2))));strRcptBuffer.append("\r\n");}
                                        if(tempArr[1]!=null && tempArr[1].length()>0) {strRcptBuffer.append(misc.getPrintLPAD(tempArr[1],((22+tempArr[1].length()/2))));strRcptBuffer.append("\r\n");}
                                        if(tempArr[2]!=null && tempArr[2].length()>0) {strRcptBuffer.append(misc.getPrintLPAD(tempArr[2],((22+tempArr[2].length()/2))));strRcptBuffer.append("\r\n");}
                                        if(tempArr[3]!=null && tempArr[3].length()>0) {strRcptBuffer.append(misc.getPrintLPAD(tempArr[3],((22+tempArr[3].length()/2))));strRcptBuffer.append("\r\n");}
                                        if(tempArr[4]!=null && tempArr[4].length()>0) {strRcptBuffer.append(misc.getPrintLPAD(tempArr[4],((22+tempArr[4].length()/2))));strRcptBuffer.append("\r\n");}
                                }
                            }datalist=tb.executeQuery("select r.name,u.name,transactionnumber,s.name,from_unixtime(date,'%m/%d/%Y') date, round(if(p.paymodeid in (1,6,8),p.amountpaid,0),2) AmtPaid, round(p.totaltax,2) tax, round(p.totaldiscount,2) discount, round(p.totalamount,2) totalAmt, m.description,round(p.DiscountAmount,2),round((p.totalamount -p.DiscountAmount + p.totaltax),2),transactiontype,p.TaxExempt,p.Comments, if(p.transactiontype=1,round(if(p.paymodeid in (1,4,6,8),p.amountpaid,0)-p.totalamount,2),round(if(p.paymodeid in (1,4,6,8),p.amountpaid,0)+p.totalamount,2)) changeAmt,p.paymodeid paymode from postransactions p,register r,paymode m,store s,employee u,pos ps where p.paymodeid=m.paymodeid and r.storeid = s.storeID and p.EmployeeID = u.employeeID and p.transactionnumber = '" + safeTransid + "'");
                            if(datalist!=null && !datalist.isEmpty()){
                                int size=datalist.size();
                                String tempArr[]=null;
                                // This is the current clock time when the receipt is built, not
                                // the time stored with the transaction.
                                Date date = new Date();
                                DateFormat dfmt = DateFormat.getTimeInstance(DateFormat.SHORT);
                                String time = dfmt.format(date);
                                for (int i=0; i<size;i++) {
                                    tempArr=(String[])(String[])datalist.get(i);
                                    // sale or return
                                    if (tempArr[12]!=null && tempArr[12].equals("2")) { // RETURN
                                        strRcptBuffer.append("\r\n"); strRcptBuffer.append(misc.getPrintRPAD("",(18)));
                                        strRcptBuffer.append(misc.getPrintRPAD("REFUND RECEIPT \r\n",(15)));  strRcptBuffer.append("\r\n"); strRcptBuffer.append("\r\n");
                                    }else if (tempArr[12].equalsIgnoreCase("1") || tempArr[12].equalsIgnoreCase("9")) { // SALE
                                        strRcptBuffer.append("\r\n");
                                        strRcptBuffer.append(misc.getPrintRPAD("",(18)));
                                        strRcptBuffer.append(misc.getPrintRPAD("SALE RECEIPT \r\n",(15)));strRcptBuffer.append("\r\n"); strRcptBuffer.append("\r\n");
                                    }
                                    
                                    strRcptBuffer.append("Store : " + tempArr[3]);strRcptBuffer.append("\r\n");
                                    strRcptBuffer.append("Transaction Number : " + tempArr[2]);strRcptBuffer.append("\r\n");
                                    strRcptBuffer.append("Emp : " + tempArr[1]);strRcptBuffer.append("\r\n");                                    
                                    strRcptBuffer.append("Pos : " + tempArr[0]);strRcptBuffer.append("\r\n");
                                    strRcptBuffer.append("Transaction Date: " + tempArr[4]);strRcptBuffer.append("\r\n");
                                    strRcptBuffer.append("Time: " + time); strRcptBuffer.append("\r\n"); strRcptBuffer.append("\r\n");
                                }
                            }strRcptBuffer.append("POS Customer Name : ");strRcptBuffer.append(firstName+" "+lastName);strRcptBuffer.append("\r\n");
                            strRcptBuffer.append("                   SOLD                    ");strRcptBuffer.append("\r\n");
                            // The item note block is printed whenever the query returned a list,
                            // even an empty one.
                            if(datalist!=null){
                                strRcptBuffer.append("\r\n");strRcptBuffer.append("\r\n");strRcptBuffer.append("\r\n");
                                strRcptBuffer.append("Item : "+ItemId);strRcptBuffer.append("\r\n");strRcptBuffer.append("\r\n");
                                strRcptBuffer.append("Note : _________________________________________");strRcptBuffer.append("\r\n");
                                strRcptBuffer.append("________________________________________________");strRcptBuffer.append("\r\n");
                                strRcptBuffer.append("________________________________________________");strRcptBuffer.append("\r\n");
                                strRcptBuffer.append("________________________________________________");strRcptBuffer.append("\r\n");
                                strRcptBuffer.append("________________________________________________");
                            }strRcptBuffer.append("::::");
                        }
                    }
                }
                // This runs after the first entry is handled, but the loop keeps going over the
                // map captured above.
                JFrameExchangeSale.soldList=null; 
            }
        }
        if(strRcptBuffer!=null && !strRcptBuffer.equals("") && strRcptBuffer.length()>0){
        return strRcptBuffer.toString();
        }else{return null;}
    }

}
