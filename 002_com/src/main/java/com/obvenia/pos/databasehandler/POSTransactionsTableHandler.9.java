package com.obvenia.pos.databasehandler;
import com.obvenia.pos.configuration.InstallSetup;
import com.obvenia.pos.ui.transactions.JFrameCashSale;
import com.obvenia.pos.ui.transactions.JFrameExchangeSale;
import com.obvenia.pos.ui.transactions.JFramePrepay;
import com.obvenia.pos.ui.transactions.JLayAway;
import com.obvenia.pos.ui.transactions.common.TransactionFactory;
import com.obvenia.utilities.Constants;
import com.obvenia.utilities.Miscellaneous;
import com.obvenia.utilities.rounding;
import com.albezo.image.utilities.StringUtils;
import java.text.DateFormat;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class POSTransactionsTableHandler extends TableHandler {

    private static final Logger _logger = LoggerFactory.getLogger(POSTransactionsTableHandler.class);
    private String currency;
    private static JFrameExchangeSale parent;
    rounding df = new rounding();
    private GeneralSettingsTableHandler generalSettingsTbHandler = null;
  

    public String getReceiptString(String transid, String referenceDocumentNumber, double taxExemptCpy, boolean pIsRePrint, String strGiftCardBalance) {
        _logger.info("In logger getReceiptString(String transid, String referenceDocumentNumber, double taxExemptCpy, boolean pIsRePrint, String strGiftCardBalance)");
        String description = "";
        String firstName = "";
        String lastName = "";
        String posTotalAmount = "0";
        String fixDiscount = "";
        String subTotal = "";
        String totTax = "0";
        String totDiscount = "";
        String amtTendered = "";
        String amtChanged = "";
        String footer1 = "";
        String footer2 = "";
        String footer3 = "";
        String footer4 = "";
        String footer5 = "";
        String promotionalMessage = "";
        String TransactionType = "";
        String taxExempt = "";
        String lUserComment = "";
        String CustomerId = null;
        Double creditAmount = 0.0;
        Double sumOfAmount = 0.0;
        Miscellaneous misc = null;
        misc = Miscellaneous.getInstance();
        DecimalFormat lDF = new DecimalFormat("#########0.00");
        boolean gift = false;
        String transactionNumber = "";
        StringBuffer strRcptBuffer = new StringBuffer("");
        TableHandler tb = TableHandler.getInstance(TableHandler.JNDI_CENTRAL, "PosTables");

        double totalItemSold = 0;
        generalSettingsTbHandler = new GeneralSettingsTableHandler();

        currency = generalSettingsTbHandler.fetchCurrency();

        if (InstallSetup.APP_MODE != null && InstallSetup.APP_MODE.equalsIgnoreCase("training")) {

            strRcptBuffer.append("\r\n");

            strRcptBuffer.append("\t\tTraining Mode");
            strRcptBuffer.append("\r\n");
            strRcptBuffer.append("------------------------------------------------");
            strRcptBuffer.append("\r\n");
            strRcptBuffer.append("\r\n");
        }
        if (pIsRePrint) {
            strRcptBuffer.append("                 *** RE-PRINT ***                 ");
            strRcptBuffer.append("\r\n");
        }
        strRcptBuffer.append("                 CUSTOMER COPY                 ");
        strRcptBuffer.append("\r\n");

        try {

            ArrayList<String> listCustomerName = TransactionFactory.getInstance().ptintCustomerName(transid, 1);
            if (listCustomerName != null && listCustomerName.size() > 0) {

                firstName = listCustomerName.get(0).toString();
                lastName = listCustomerName.get(1).toString();
            }
        } catch (Exception e) {

            _logger.error(e.getMessage(), e);
        }

        ArrayList datalist = null;
        ArrayList discountList = null;

        datalist = tb.executeQuery("SELECT headerline1,headerline2,headerline3,headerline4,headerline5,footerline1,footerline2,footerline3,footerline4 "
                + ",footerline5,PromotionalMessage FROM store");

        if (datalist != null && !datalist.isEmpty()) {
            int size = datalist.size();
            String[] tempArr = null;
            for (int i = 0; i < size; i++) {
                tempArr = (String[]) datalist.get(i);
                if (tempArr[0] != null && tempArr[0].length() > 0) {

                    strRcptBuffer.append("\r\n");
                    strRcptBuffer.append(misc.getPrintLPAD(tempArr[0], 22 + tempArr[0].length() / 2));

                    strRcptBuffer.append("\r\n");
                }
                if (tempArr[1] != null && tempArr[1].length() > 0) {
                    strRcptBuffer.append(misc.getPrintLPAD(tempArr[1], 22 + tempArr[1].length() / 2));
                    strRcptBuffer.append("\r\n");
                }
                if (tempArr[2] != null && tempArr[2].length() > 0) {
                    strRcptBuffer.append(misc.getPrintLPAD(tempArr[2], 22 + tempArr[2].length() / 2));
                    strRcptBuffer.append("\r\n");
                }
                if (tempArr[3] != null && tempArr[3].length() > 0) {
                    strRcptBuffer.append(misc.getPrintLPAD(tempArr[3], 22 + tempArr[3].length() / 2));
                    strRcptBuffer.append("\r\n");
                }
                if (tempArr[4] != null && tempArr[4].length() > 0) {
                    strRcptBuffer.append(misc.getPrintLPAD(tempArr[4], 22 + tempArr[4].length() / 2));
                    strRcptBuffer.append("\r\n");
                }
                footer1 = tempArr[5];
                footer2 = tempArr[6];
                footer3 = tempArr[7];
                footer4 = tempArr[8];
                footer5 = tempArr[9];
                promotionalMessage = tempArr[10];
            }
        }

        strRcptBuffer.append("\r\n");

        String payModeID = "";
        ArrayList empList = tb.executeQuery("SELECT u.EmployeeID FROM employee u WHERE u.EmployeeID=(SELECT EmployeeID FROM postransactions WHERE TransactionNumber='" + transid + "')");
        if (empList != null) {

            datalist = tb.executeQuery("select r.name,u.name,transactionnumber,s.name,from_unixtime(date,'%m/%d/%Y') date, round(if(p.paymodeid in (1,6,8,9),p.amountpaid,0),2) AmtPaid, round(p.totaltax,2) tax, round(p.totaldiscount,2) discount, round(p.totalamount,2) totalAmt, m.description,round(p.DiscountAmount,2),round((p.totalamount -p.DiscountAmount + p.totaltax),2)"
                    + ",transactiontype,p.TaxExempt,p.Comments, if(p.transactiontype in (1,9),round(if(p.paymodeid in (1,4,6,8,9),p.amountpaid,0)-p.totalamount,2),round(if(p.paymodeid in (1,4,6,8,9),p.amountpaid,0)+p.totalamount,2)) changeAmt,p.paymodeid paymode from postransactions p,register r,paymode m,store s,employee u,pos ps where p.paymodeid=m.paymodeid and r.storeid = s.storeID and p.EmployeeID = u.employeeID and p.transactionnumber = '" + transid + "'");

        } else {

            datalist = tb.executeQuery("select r.name,'',transactionnumber,s.name,from_unixtime(date,'%m/%d/%Y') date, round(if(p.paymodeid in (1,6,8,9),p.amountpaid,0),2) AmtPaid, round(p.totaltax,2) tax, round(p.totaldiscount,2) discount, round(p.totalamount,2) totalAmt, m.description,round(p.DiscountAmount,2),round((p.totalamount -p.DiscountAmount + p.totaltax),2)"
                    + ",transactiontype,p.TaxExempt,p.Comments, if(p.transactiontype in (1,9),round(if(p.paymodeid in (1,4,6,8,9),p.amountpaid,0)-p.totalamount,2),round(if(p.paymodeid in (1,4,6,8,9),p.amountpaid,0)+p.totalamount,2)) changeAmt,p.paymodeid paymode from postransactions p,register r,paymode m,store s,employee u,pos ps where p.paymodeid=m.paymodeid and r.storeid = s.storeID and p.transactionnumber = '" + transid + "'");

        }

        if (datalist != null && !datalist.isEmpty()) {
            int size = datalist.size();
            String[] tempArr = null;

            Date date = new Date();
            DateFormat dfmt = DateFormat.getTimeInstance(DateFormat.SHORT);
            String time = dfmt.format(date);
            for (int i = 0; i < size; i++) {
                tempArr = (String[]) datalist.get(i);

                if (tempArr[12].equals("2")) {
                    strRcptBuffer.append("\r\n");
                    strRcptBuffer.append(misc.getPrintRPAD("", 18));
                    strRcptBuffer.append(misc.getPrintRPAD("REFUND RECEIPT \r\n", 15));
                    strRcptBuffer.append("\r\n");
                    strRcptBuffer.append("\r\n");
                } else if (tempArr[12].equalsIgnoreCase("1") || tempArr[12].equalsIgnoreCase("9")) {
                    strRcptBuffer.append("\r\n");
                    strRcptBuffer.append(misc.getPrintRPAD("", 18));
                    strRcptBuffer.append(misc.getPrintRPAD("SALE RECEIPT \r\n", 15));
                    strRcptBuffer.append("\r\n");
                    strRcptBuffer.append("\r\n");
                }

                strRcptBuffer.append("Store : " + tempArr[3]);
                strRcptBuffer.append("\r\n");
                strRcptBuffer.append("Transaction Number : " + tempArr[2]);
                transactionNumber = tempArr[2];
                strRcptBuffer.append("\r\n");
                strRcptBuffer.append("Emp : " + tempArr[1]);
                strRcptBuffer.append("\r\n");
                strRcptBuffer.append("Pos : " + tempArr[0]);
                strRcptBuffer.append("\r\n");
                strRcptBuffer.append("Transaction Date: " + tempArr[4]);
                strRcptBuffer.append("\r\n");
                strRcptBuffer.append("Time: " + time);
                strRcptBuffer.append("\r\n");
                strRcptBuffer.append("\r\n");

                strRcptBuffer.append("\r\n");
                posTotalAmount = tempArr[8];
                fixDiscount = tempArr[10];
                subTotal = tempArr[11];
                totTax = tempArr[6];
                totDiscount = tempArr[7];
                amtTendered = tempArr[5];
                TransactionType = tempArr[12];
                taxExempt = tempArr[13];
                lUserComment = tempArr[14];

                amtChanged = tempArr[15] != null && tempArr[15].trim().length() > 0 ? tempArr[15].trim() : "0";
                if (Double.valueOf(amtTendered) <= 0.00) {
                    amtChanged = "0.00";
                }

                payModeID = tempArr[16];

            }
        }

        if (JFramePrepay.prepaid != null && JFramePrepay.prepaid.isFinalPrint()) {
            datalist = tb.executeQuery("select r.name,u.name,transactionnumber,s.name,from_unixtime(date,'%m/%d/%Y') date, round(if(p.paymodeid in (1,6,8),p.amountpaid,0),2) AmtPaid, round(p.totaltax,2) tax, round(p.totaldiscount,2) discount, round(p.totalamount,2) totalAmt, m.description,round(p.DiscountAmount,2),round((p.totalamount -p.DiscountAmount + p.totaltax),2)"
                    + ",transactiontype,p.TaxExempt,p.Comments, if(p.transactiontype=1,round(if(p.paymodeid in (1,4,6,8),p.amountpaid,0)-p.totalamount,2),round(if(p.paymodeid in (1,4,6,8),p.amountpaid,0)+p.totalamount,2)) changeAmt,p.paymodeid paymode from postransactions p,register r,paymode m,store s,employee u,pos ps where p.paymodeid=m.paymodeid and r.storeid = s.storeID and p.EmployeeID = u.employeeID and p.transactionnumber = '" + JFramePrepay.prepaid.getLastBeforeFinalTransNo() + "'");
            if (datalist != null && !datalist.isEmpty()) {
                int size = datalist.size();
                String[] tempArr = null;

                Date date = new Date();
                DateFormat dfmt = DateFormat.getTimeInstance(DateFormat.SHORT);
                String time = dfmt.format(date);
                for (int i = 0; i < size; i++) {
                    tempArr = (String[]) datalist.get(i);

                    amtTendered = tempArr[5];
                }

            }
        }

        if (!firstName.isEmpty() || !lastName.isEmpty()) {

            strRcptBuffer.append("POS Customer Name : ");
            strRcptBuffer.append(firstName + " " + lastName);
            strRcptBuffer.append("\r\n");
        }

        strRcptBuffer.append("\r\n");
        //** Start Getting Item related Details ******
        double itemsubTotal = 0.0;
        Double totalDiscount = 0.0;
        if (JLayAway.isLayawayPrint) {
            datalist = tb.executeQuery("SELECT i.upc,NAME,quantity,ROUND(p.rate,2),ROUND((quantity*p.rate),2),IFNULL(d.description,'Discount Amount'),ROUND(IFNULL(p.DiscountAmt,0.00),2),IFNULL(c.description,''),ROUND(IFNULL(p.CouponAmt,0.00),2),co.description,sz.description,i.itemid FROM prepaidtransactiondetails p "
                    + "INNER JOIN item i ON p.ItemId=i.itemid "
                    + "LEFT JOIN  discount d ON p.DiscountID = d.discountid "
                    + "LEFT JOIN  coupon c ON p.CoupanID = c.couponid "
                    + "LEFT OUTER JOIN color co ON i.colorid=co.colorid "
                    + "LEFT OUTER JOIN size sz ON i.sizeid=sz.sizeid "
                    + "WHERE  p.PrepaidTransNumber ='" + JLayAway.prepaid.getPrepaidTransNumber() + "'");

            ArrayList PrepaidTaxList = tb.executeQuery("SELECT SUM(pd.TaxAmount),(p.TotalAmount-p.LayawayFees) FROM prepaidtransaction p,prepaidtransactiondetails pd WHERE p.PrepaidTransNumber='" + JLayAway.prepaid.getPrepaidTransNumber() + "'"
                    + " AND p.PrepaidTransNumber=pd.PrepaidTransNumber GROUP BY p.TotalAmount");

            discountList = tb.executeQuery("SELECT IFNULL(d.Description,'Discount Amount'),ROUND(IFNULL(DiscountAmt,0.00),2),IFNULL(c.description,''),ROUND(IFNULL(p.CouponAmt,0.00),2) FROM prepaidtransactiondetails p LEFT JOIN  discount d ON p.DiscountID = d.discountid LEFT JOIN  coupon c ON p.CoupanID = c.couponid WHERE PrepaidTransNumber='" + JLayAway.prepaid.getPrepaidTransNumber() + "'");

            if (JLayAway.prepaid.getPrepaidTransNumber() != null) {
                String[] prepadListTbl = (String[]) PrepaidTaxList.get(0);
                totTax = prepadListTbl[0];
                posTotalAmount = prepadListTbl[1];

            }
            subTotal = "0.0";
            Double tempSubTot = 0.0;

            if (null != datalist && !datalist.isEmpty()) {
                for (int i = 0; i < datalist.size(); i++) {
                    String sub[] = (String[]) datalist.get(i);

                    tempSubTot += Double.parseDouble(sub[4]);
                }

            }
            subTotal = tempSubTot + "";

        } else if ((!JFramePrepay.isPrint && !JFramePrepay.isPrepayPrint)) {

            datalist = tb.executeQuery("SELECT i.upc,name,quantity,round(p.rate,2),round((quantity*p.rate),2),ifnull(d.description,'Discount Amount'),round(ifnull(discount,0.00),2),ifnull(c.description,''),round(ifnull(p.coupanamt,0.00),2),co.description,sz.description,i.itemid FROM postransactionsitemdetails p "
                    + "inner join item i on p.itemid=i.itemid "
                    + "left join  discount d on p.discountid = d.discountid "
                    + "left join  coupon c on p.coupanid = c.couponid "
                    + "left outer join color co on i.colorid=co.colorid "
                    + "left outer join size sz on i.sizeid=sz.sizeid "
                    + "where  p.transactionnumber = '" + transid + "'");
        } else {
            datalist = tb.executeQuery("SELECT i.upc,NAME,quantity,ROUND(p.rate,2),ROUND((quantity*p.rate),2),IFNULL(d.description,'Discount Amount'),ROUND(IFNULL(p.DiscountAmt,0.00),2),IFNULL(c.description,''),ROUND(IFNULL(p.CouponAmt,0.00),2),co.description,sz.description,i.itemid FROM prepaidtransactiondetails p "
                    + "INNER JOIN item i ON p.ItemId=i.itemid "
                    + "LEFT JOIN  discount d ON p.DiscountID = d.discountid "
                    + "LEFT JOIN  coupon c ON p.CoupanID = c.couponid "
                    + "LEFT OUTER JOIN color co ON i.colorid=co.colorid "
                    + "LEFT OUTER JOIN size sz ON i.sizeid=sz.sizeid "
                    + "WHERE  p.PrepaidTransNumber ='" + JFramePrepay.prepaid.getPrepaidTransNumber() + "'");

            ArrayList PrepaidTaxList = tb.executeQuery("SELECT SUM(pd.TaxAmount),(p.TotalAmount-p.LayawayFees) FROM prepaidtransaction p,prepaidtransactiondetails pd WHERE p.PrepaidTransNumber='" + JFramePrepay.prepaid.getPrepaidTransNumber() + "'"
                    + " AND p.PrepaidTransNumber=pd.PrepaidTransNumber GROUP BY p.TotalAmount");

            discountList = tb.executeQuery("SELECT IFNULL(d.Description,'Discount Amount'),ROUND(IFNULL(DiscountAmt,0.00),2),IFNULL(c.description,''),ROUND(IFNULL(p.CouponAmt,0.00),2) FROM prepaidtransactiondetails p LEFT JOIN  discount d ON p.DiscountID = d.discountid LEFT JOIN  coupon c ON p.CoupanID = c.couponid WHERE PrepaidTransNumber='" + JFramePrepay.prepaid.getPrepaidTransNumber() + "'");

            if (JFramePrepay.prepaid.getPrepaidTransNumber() != null) {
                String[] prepadListTbl = (String[]) PrepaidTaxList.get(0);
                totTax = prepadListTbl[0];
                posTotalAmount = prepadListTbl[1];

            }
            subTotal = "0.0";
            Double tempSubTot = 0.0;
            for (int i = 0; i < datalist.size(); i++) {
                String sub[] = (String[]) datalist.get(i);

                tempSubTot += Double.parseDouble(sub[4]);
            }
            subTotal = tempSubTot + "";
        }

        Map<String, Integer> m = new HashMap<String, Integer>();
        List<Map<String, String>> feeItemDetailsList = new ArrayList<>();
        ItemTableHandler itemTableHandler = new ItemTableHandler();

        if (datalist != null) {

            strRcptBuffer.append(misc.getPrintRPAD("Product/UPC", 20));
            strRcptBuffer.append(misc.getPrintLPAD("Qty", 4));
            strRcptBuffer.append(misc.getPrintLPAD("Price(" + currency + ")", 10));
            strRcptBuffer.append(misc.getPrintLPAD("Total", 8));
            strRcptBuffer.append("\r\n");

            if (!JFrameExchangeSale.isSerialPrintingChecked) {
                strRcptBuffer.append("Serial Number ");
                strRcptBuffer.append("\r\n");
            }
            strRcptBuffer.append("------------------------------------------------");
            strRcptBuffer.append("\r\n");
            if (!datalist.isEmpty()) {
                int size = datalist.size();
                String[] tempArr = null;
                int feeCount = 0;
                for (int i = 0; i < size; i++) {
                    HashMap<String, String> feeItemDetails = new HashMap<String, String>();
                    tempArr = (String[]) datalist.get(i);

                    if (tempArr[5] != null && tempArr[5].contains("_PTS_Award")) {
                        Double totalDisc = Double.parseDouble(tempArr[6]);
                        tempArr[6] = totalDisc.toString();
                    } else if (tempArr[7] != null && tempArr[7].contains("_PTS_Award")) {
                        Double totalDisc = Double.parseDouble(tempArr[6]) + Double.parseDouble(tempArr[8]);
                        tempArr[6] = totalDisc.toString();
                    }
                    if (!tempArr[11].contains("REBATE")) {
                        if (((String) tempArr[0]).equalsIgnoreCase("FEEID")) {
                            ArrayList feeList = tb.executeQuery("SELECT f.LogicalName "
                                    + "FROM postransactionsitemdetails p ,fees f  WHERE f.FeeID =  SUBSTR(p.Remarks,LOCATE(':',p.Remarks)+1,LENGTH(p.Remarks)) AND p.TransactionNumber='" + transid + "'");

                            if (feeList != null && feeList.size() > 0) {
                                String feeArr[] = (String[]) feeList.get(feeCount);
                                tempArr[0] = feeArr[0];
                                feeCount++;
                            }

                        }
                        boolean isSurchargeItem = isSurchargeFee(tempArr);
                        if (!isSurchargeItem) {
                            strRcptBuffer.append(misc.getPrintRPAD(tempArr[1], 42));
                            strRcptBuffer.append("\r\n");
                            strRcptBuffer.append(misc.getPrintRPAD(tempArr[0], 12));

                            if (TransactionType.equals("2")) {

                                strRcptBuffer.append(misc.getPrintLPAD("-" + tempArr[2], 16));
                                strRcptBuffer.append(misc.getPrintLPAD(lDF.format(Double.parseDouble("-" + tempArr[3])), 10));
                                strRcptBuffer.append(misc.getPrintLPAD(lDF.format(Double.parseDouble("-" + tempArr[4])), 10));
                            } else {

                                strRcptBuffer.append(misc.getPrintLPAD(tempArr[2], 16));
                                totalItemSold += Double.parseDouble(tempArr[2]);
                                _logger.info("Total Item sold is {}", totalItemSold);
                                strRcptBuffer.append(misc.getPrintLPAD(lDF.format(Double.parseDouble(tempArr[3])), 10));
                                strRcptBuffer.append(misc.getPrintLPAD(lDF.format(Double.parseDouble(tempArr[4])), 10));

                            }

                            strRcptBuffer.append("\r\n");

                            String color = tempArr[9] != null && tempArr[9].trim().length() != 0 ? tempArr[9] : "";
                            String isize = tempArr[10] != null && tempArr[10].trim().length() != 0 ? tempArr[10] : "";
                            isize = isize + "-" + color;
                            if (isize != null && isize.trim().length() > 1) {
                                if (isize.indexOf("-") == 0) {
                                    isize = isize.substring(1);

                                }

                                if (isize.lastIndexOf("-") == isize.length() - 1) {
                                    isize = isize.substring(0, isize.lastIndexOf("-"));
                                }
                                strRcptBuffer.append(misc.getPrintRPAD(isize, 42));
                                strRcptBuffer.append("\r\n");
                            }

                            // Discount and coupon lines; points awards are printed in parentheses
                            if (tempArr[7] != null && !tempArr[7].toString().equals("") || tempArr[5] == null || tempArr[5].toString().equals("") || tempArr[6].trim().equals("0.00")) {

                                if (tempArr[7] == null && tempArr[7].toString().equals("") || tempArr[5] == null || tempArr[5].toString().equals("") || tempArr[6].trim().equals("0.00") || !tempArr[5].contains("_PTS_Award")) {
                                    if (tempArr[7] == null && tempArr[7].toString().equals("") || tempArr[5] == null || tempArr[5].toString().equals("") || tempArr[6].trim().equals("0.00") || !tempArr[7].contains("_PTS_Award")) {
                                        if (tempArr[7] != null && !tempArr[7].toString().equals("")) {
                                            if (tempArr[5] != null && tempArr[5].trim().length() > 0 && (tempArr[6] != null && tempArr[6].trim().length() > 0)) {
                                                strRcptBuffer.append(misc.getPrintRPAD(tempArr[5], 38));
                                                strRcptBuffer.append(misc.getPrintLPAD(lDF.format(Double.parseDouble(tempArr[6])), 10));
                                                strRcptBuffer.append("\r\n");
                                            }
                                            strRcptBuffer.append(misc.getPrintRPAD(tempArr[7], 38));
                                            strRcptBuffer.append(misc.getPrintLPAD(lDF.format(Double.parseDouble(tempArr[8])), 10));
                                            strRcptBuffer.append("\r\n");
                                        }
                                    } else {
                                        if (tempArr[5] != null && tempArr[5].trim().length() > 0 && (tempArr[6] != null && tempArr[6].trim().length() > 0)) {
                                            strRcptBuffer.append(misc.getPrintRPAD(tempArr[5], 38));
                                            strRcptBuffer.append(misc.getPrintLPAD(lDF.format(Double.parseDouble(tempArr[6])), 10));
                                            strRcptBuffer.append("\r\n");
                                        }
                                        strRcptBuffer.append(misc.getPrintRPAD(tempArr[7], 38));
                                        strRcptBuffer.append(misc.getPrintLPAD("(" + lDF.format(Double.parseDouble(tempArr[8])) + ")", 10));
                                        strRcptBuffer.append("\r\n");
                                    }
                                } else {
                                    if (tempArr[5] != null && tempArr[5].trim().length() > 0 && (tempArr[6] != null && tempArr[6].trim().length() > 0)) {
                                        strRcptBuffer.append(misc.getPrintRPAD(tempArr[5], 38));
                                        strRcptBuffer.append(misc.getPrintLPAD(lDF.format(Double.parseDouble(tempArr[6])), 10));
                                        strRcptBuffer.append("\r\n");
                                    }
                                    strRcptBuffer.append(misc.getPrintRPAD(tempArr[5], 38));
                                    strRcptBuffer.append(misc.getPrintLPAD("(" + lDF.format(Double.parseDouble(tempArr[6])) + ")", 10));
                                    strRcptBuffer.append("\r\n");

                                }

                            } else {

                                strRcptBuffer.append(misc.getPrintRPAD(tempArr[5], 38));
                                strRcptBuffer.append(misc.getPrintLPAD("(" + lDF.format(Double.parseDouble(tempArr[6])) + ")", 10));
                                strRcptBuffer.append("\r\n");

                            }
                            itemsubTotal += Double.parseDouble(tempArr[4]);
                            totalDiscount = totalDiscount + Double.parseDouble(tempArr[6]) + Double.parseDouble(tempArr[8]);
                            if (!JFrameExchangeSale.isSerialPrintingChecked) {

                                Integer iVal = m.get(tempArr[0]);
                                String serialNumber = null;
                                if (iVal != null && iVal >= 0) {
                                    m.put(tempArr[0], iVal + 1);
                                    serialNumber = itemTableHandler.isItemSerialPresent(tempArr[0], transid, iVal + 1);

                                } else {
                                    m.put(tempArr[0], 0);
                                    serialNumber = itemTableHandler.isItemSerialPresent(tempArr[0], transid, 0);
                                }
                                if (serialNumber != null) {
                                    strRcptBuffer.append(serialNumber);
                                    strRcptBuffer.append("\r\n");
                                }
                            }
                        }
                    } else if (tempArr[11].contains("REBATE")) {
                        strRcptBuffer.append(misc.getPrintRPAD(tempArr[1], 12));
                        strRcptBuffer.append("\r\n");
                        strRcptBuffer.append(misc.getPrintRPAD("Rebate", 12));
                        strRcptBuffer.append(misc.getPrintLPAD(tempArr[2], 16));
                        strRcptBuffer.append(misc.getPrintLPAD(tempArr[3], 10));
                        strRcptBuffer.append(misc.getPrintLPAD(tempArr[4], 10));
                        strRcptBuffer.append("\r\n");

                    } else {
                        feeItemDetails.put("UPC", tempArr[0]);
                        feeItemDetails.put("Name", tempArr[1]);
                        feeItemDetails.put("Quantity", (tempArr[2]));
                        feeItemDetails.put("Unit Cost", tempArr[3]);
                        feeItemDetailsList.add(feeItemDetails);

                        if (((String) tempArr[0]).equalsIgnoreCase("FEEID")) {
                            ArrayList feeList = tb.executeQuery("SELECT f.LogicalName "
                                    + "FROM postransactionsitemdetails p ,fees f  WHERE f.FeeID =  SUBSTR(p.Remarks,LOCATE(':',p.Remarks)+1,LENGTH(p.Remarks)) AND p.TransactionNumber='" + transid + "'");

                            if (feeList != null && feeList.size() > 0) {
                                String feeArr[] = (String[]) feeList.get(feeCount);
                                tempArr[0] = feeArr[0];
                                feeCount++;
                            }

                        }
                    }
                }
            }
        }
        JFrameExchangeSale.isSerialPrintingChecked = false;
        strRcptBuffer.append("------------------------------------------------");
        strRcptBuffer.append("\r\n");
        strRcptBuffer.append(misc.getPrintRPAD("Subtotal", 24));

        Double total = 0.0;
        if (totalDiscount > 0) {
            itemsubTotal = itemsubTotal - Math.abs(totalDiscount);
        }
        if (totTax != null && !totTax.equalsIgnoreCase("") && !totTax.equalsIgnoreCase(" ")) {
            total += itemsubTotal + Math.abs(Double.parseDouble(totTax));

        }

        if (taxExempt != null && taxExempt.trim().equalsIgnoreCase("1")) {
            if (TransactionType.equals("2")) {
                strRcptBuffer.append(misc.getPrintLPAD(currency + "-" + lDF.format(itemsubTotal), 24));
            } else {
                strRcptBuffer.append(JFramePrepay.isPrint ? misc.getPrintLPAD(currency + lDF.format(itemsubTotal), 24) : misc.getPrintLPAD(currency + lDF.format(itemsubTotal), 24));
            }

        } else if (TransactionType.equals("2")) {

            strRcptBuffer.append(misc.getPrintLPAD(currency + "-" + lDF.format(itemsubTotal), 24));
        } else {
            strRcptBuffer.append(!JFramePrepay.isPrepay ? misc.getPrintLPAD(currency + lDF.format(itemsubTotal), 24) : misc.getPrintLPAD(currency + lDF.format(itemsubTotal), 24));
        }

        strRcptBuffer.append("\r\n");

        if (taxExempt.trim().equalsIgnoreCase("1")) {
            if (!rounding.doubleToString(getAbsValue(totTax)).equals("0.00")) {
                strRcptBuffer.append(misc.getPrintRPAD("Tax Exempt", 24));

                if (TransactionType.equals("2")) {
                    strRcptBuffer.append(misc.getPrintLPAD(currency + "-" + lDF.format(Double.parseDouble(rounding.doubleToString(getAbsValue(totTax)))), 24));
                } else {
                    strRcptBuffer.append(misc.getPrintLPAD(currency + lDF.format(Double.parseDouble(rounding.doubleToString(getAbsValue(totTax)))), 24));
                }
                strRcptBuffer.append("\r\n");
            } else {
                strRcptBuffer.append(misc.getPrintRPAD("Tax Exempt", 24));
                if (TransactionType.equals("2")) {
                    strRcptBuffer.append(misc.getPrintLPAD(currency + "-" + lDF.format(Double.parseDouble(rounding.doubleToString(getAbsValue(totTax)))), 24));
                } else {
                    strRcptBuffer.append(misc.getPrintLPAD(currency + lDF.format(Double.parseDouble(rounding.doubleToString(getAbsValue(totTax)))), 24));
                }
                strRcptBuffer.append("\r\n");
            }
        } else {
            if (totTax != null && StringUtils.isNonEmpty(totTax.trim()) && !totTax.equals("0.00")) {
                strRcptBuffer.append(misc.getPrintRPAD("Tax", 24));
            }
            if (TransactionType.equals("2")) {
                if (totTax != null && totTax.contains("-")) {
                    String taxLine = getPOsTransactionTaxDetails(transid, currency, misc);
                    strRcptBuffer.append(taxLine);
                } else {
                    String taxLine = getPOsTransactionTaxDetails(transid, currency, misc);
                    strRcptBuffer.append(taxLine);
                }
            } else {

                if (totTax != null && totTax.contains("-")) {
                    String taxLine = getPOsTransactionTaxDetails(transid, currency, misc);
                    strRcptBuffer.append(taxLine);
                } else {

                    if ((JLayAway.isLayawayPrint || JFramePrepay.isPrint) && totTax != null && totTax.trim().length() > 0) {
                        strRcptBuffer.append(misc.getPrintLPAD(currency + lDF.format(Double.parseDouble(totTax)), 24));
                    } else {
                        if (totTax != null) {
                            strRcptBuffer.append(misc.getPrintLPAD(currency + lDF.format(Double.parseDouble(totTax)), 24));
                        } else {
                            String taxLine = getPOsTransactionTaxDetails(transid, currency, misc);
                            strRcptBuffer.append(taxLine);
                        }

                    }
                }
            }
            strRcptBuffer.append("\r\n");
        }

        if (fixDiscount != null && !fixDiscount.equals("") && !fixDiscount.trim().equals("0.00")) {
            strRcptBuffer.append(misc.getPrintRPAD("Coupon", 24));
            strRcptBuffer.append(misc.getPrintLPAD(currency + lDF.format(Double.parseDouble(fixDiscount)), 24));
            strRcptBuffer.append("\r\n");
        }

        //*****Code for Tip************//
        String tipAmount = getTipAmount(transid);
        if (tipAmount != null && Double.parseDouble(tipAmount) != 0) {
            strRcptBuffer.append(misc.getPrintRPAD("Tip", 24));
            strRcptBuffer.append(misc.getPrintLPAD(currency + lDF.format(Double.parseDouble(tipAmount)), 24));
            strRcptBuffer.append("\r\n");
        }

        if (TransactionType.equals("2")) {

            strRcptBuffer.append(misc.getPrintRPAD("TOTAL REFUND", 24));
            strRcptBuffer.append(misc.getPrintLPAD(currency + "-" + lDF.format(total), 24));
        } else {
            //*****Code for Tip************//
            if (tipAmount != null && Double.parseDouble(tipAmount) != 0) {
                posTotalAmount = Double.parseDouble(posTotalAmount) + Double.parseDouble(tipAmount) + "";
            }

            if (JFrameExchangeSale.edgeEnabled && !pIsRePrint) {
                double edgeTotalAmount = Double.parseDouble(posTotalAmount);
                if (!JFrameExchangeSale.isEdgeTender && !parent.splitTenderBtnClickedFlag) {
                    edgeTotalAmount = JFrameExchangeSale.getEdgeTotalAmountWithoutCoupon();
                    if (edgeTotalAmount != 0) {
                        strRcptBuffer.append(misc.getPrintRPAD("CREDIT TOTAL ", 24));
                        strRcptBuffer.append(misc.getPrintLPAD(currency + lDF.format(edgeTotalAmount), 24));
                        strRcptBuffer.append("\r\n");
                    }
                }
            }

            if (((JFrameExchangeSale.edgeEnabled && !JFrameExchangeSale.isEdgeTender && !pIsRePrint) && JFrameExchangeSale.cashCardPay)) {
                strRcptBuffer.append(misc.getPrintRPAD("CASH TOTAL ", 24));
            } else {
                strRcptBuffer.append(misc.getPrintRPAD("TOTAL ", 24));
            }
            strRcptBuffer.append(misc.getPrintLPAD(currency + lDF.format(total), 24));
        }
        strRcptBuffer.append("\r\n");
        strRcptBuffer.append("------------------------------------------------");

        //***Start Getting Fees from Receipt *****//
        Double surCharge = 0.0;
        if (!feeItemDetailsList.isEmpty()) {
            Double unitCost = 0.0;
            Double Quantity = 0.0;
            for (int i = 0; i < feeItemDetailsList.size(); i++) {
                unitCost = Double.parseDouble(feeItemDetailsList.get(i).get("Unit Cost"));
                Quantity = Double.parseDouble(feeItemDetailsList.get(i).get("Quantity"));
                surCharge += (unitCost * Quantity);
                if (TransactionType.equals("2")) {
                    surCharge = surCharge * (-1);
                }
            }

        }

        if (JFrameExchangeSale.isSurchargesEnabled) {
            strRcptBuffer.append("\r\n");
            strRcptBuffer.append(misc.getPrintRPAD(getSurchargeLabel(), 24));
            surCharge += Double.parseDouble(rounding.doubleToString(JFrameExchangeSale.surcharges));
            if (TransactionType.equals("2")) {
                surCharge = surCharge * (-1);
            }
            strRcptBuffer.append(misc.getPrintLPAD(currency + String.format("%.2f", surCharge), 24));
            strRcptBuffer.append("\r\n");

            strRcptBuffer.append(misc.getPrintRPAD("Cash Price", 24));
            if (surCharge < 0) {
                if (TransactionType.equals("2")) {
                    strRcptBuffer.append(misc.getPrintLPAD(currency + "-" + lDF.format(Double.parseDouble(posTotalAmount) + surCharge), 24));
                } else {
                    strRcptBuffer.append(misc.getPrintLPAD(currency + lDF.format(Double.parseDouble(posTotalAmount) + surCharge), 24));
                }

            } else if (surCharge >= 0) {
                if (TransactionType.equals("2")) {
                    strRcptBuffer.append(misc.getPrintLPAD(currency + "-" + lDF.format(Double.parseDouble(posTotalAmount) - surCharge), 24));
                } else {
                    strRcptBuffer.append(misc.getPrintLPAD(currency + lDF.format(Double.parseDouble(posTotalAmount) - surCharge), 24));
                }

            }
            strRcptBuffer.append("\r\n");

            strRcptBuffer.append("------------------------------------------------");
        }

        strRcptBuffer.append("\r\n");

        if (TransactionType.equals("2")) {

            strRcptBuffer.append(misc.getPrintRPAD("Refund Due", 24));
            strRcptBuffer.append(misc.getPrintLPAD(currency + "-" + lDF.format(Double.parseDouble(posTotalAmount)), 24));
        } else {

            strRcptBuffer.append(misc.getPrintRPAD("Amount Due", 24));

            strRcptBuffer.append(misc.getPrintLPAD(currency + lDF.format(Double.parseDouble(posTotalAmount)), 24));
        }

        strRcptBuffer.append("\r\n");

        datalist = tb.executeQuery("SELECT pm.description,sum(round(p.amount,2)) FROM postransactionssplittenderdetails p,paymode pm where transactionnumber = '" + transid + "' and pm.paymodeid= p.paymodeid GROUP BY pm.description");
        if (JFramePrepay.prepaid != null && JFramePrepay.prepaid.isFinalPrint()) {
            if (JFramePrepay.prepaid.getLastBeforeFinalTransNo() != null) {
                datalist = tb.executeQuery("SELECT pm.description,round(p.amount,2) FROM postransactionssplittenderdetails p,paymode pm where transactionnumber = '" + JFramePrepay.prepaid.getLastBeforeFinalTransNo() + "' and pm.paymodeid= p.paymodeid");
            }
        }
        double amtSum = 0.0;
        double amtCoupon = 0.0;
        if (datalist != null) {
            if (!datalist.isEmpty()) {

                String[] PayMode = {"Cash", "Coupon", "Check", "Gift", "Debit", "Credit", "Dwolla", "Store Credit", "EBT", "Venue Next"};
                int size = datalist.size();
                String[] tempArr = null;

                ArrayList<String[]> tempList = new ArrayList<String[]>();
                for (int lCnt = 0; lCnt < PayMode.length; lCnt++) {
                    for (int i = 0; i < size; i++) {
                        tempArr = (String[]) datalist.get(i);
                        if (tempArr[0].equalsIgnoreCase(PayMode[lCnt]) && PayMode[lCnt].equals("Coupon")) {
                            amtCoupon = Double.parseDouble(tempArr[1]);
                            if (TransactionType.equals("2")) {
                                if (tempArr[1].startsWith("-")) {
                                    tempList.add(new String[]{tempArr[0], tempArr[1]});
                                } else {
                                    tempList.add(new String[]{tempArr[0], "-" + tempArr[1]});
                                }
                            } else {
                                tempList.add(new String[]{tempArr[0], tempArr[1]});
                                creditAmount += Double.parseDouble(tempArr[1]);
                            }
                        } else if (PayMode[lCnt].equals("Store Credit")) {
                            if (tempArr[0].equals("Store Credit")) {
                                tempList.add(tempArr);
                                creditAmount += Double.parseDouble(tempArr[1]);
                            }
                        } else {
                            if (tempArr[0].equalsIgnoreCase(PayMode[lCnt]) && !PayMode[lCnt].equals("Coupon")) {
                                tempList.add(tempArr);
                            }
                        }
                    }
                }
                datalist = tempList;
                Double amountToPay = 0.0;
                for (String string[] : tempList) {
                    amountToPay = amountToPay + Double.parseDouble(string[1]);
                    if (!string[0].equalsIgnoreCase("Coupon")) {
                        sumOfAmount = sumOfAmount + Double.parseDouble(string[1]);
                    }
                }
                if (amountToPay < 0) {
                    creditAmount = -creditAmount;
                }
                size = datalist.size();
                String[] changedTenderedAmount = new String[tempList.size()];
                double tempTenderedAmt = 0.0;
                for (int j = 0; j < tempList.size(); j++) {
                    changedTenderedAmount[j] = tempList.get(j)[1].toString();
                    tempTenderedAmt = tempTenderedAmt + Double.parseDouble(changedTenderedAmount[j]);
                }

                for (int i = 0; i < size; i++) {
                    tempArr = (String[]) datalist.get(i);

                    if (tempArr[0] != null && (!tempArr[0].equals("Cash") && !tempArr[0].equals("Dwolla") && !tempArr[0].equals("Store Credit") && !tempArr[0].equals("Coupon") && !tempArr[0].equals("Check") && !tempArr[0].equals("Venue Next"))) {

                        amtSum += Double.parseDouble(tempArr[1]);

                    }

                    if (tempArr[0] != null) {

                        if (tempArr[0].equals("Cash") && Double.parseDouble((amtTendered != null && amtTendered.trim().length() > 0 ? amtTendered : "0.00")) > 0) {

                            strRcptBuffer.append(misc.getPrintRPAD("Amount Tendered", 24));

                            String amountTenderedstr = amtTendered != null && amtTendered.trim().length() > 0 ? amtTendered : "0.0";
                            double amounttenderevalue = Double.parseDouble(amountTenderedstr);

                            strRcptBuffer.append(misc.getPrintLPAD(currency + lDF.format(amtTendered != null && amtTendered.trim().length() > 0 ? amounttenderevalue : "0.00"), 24));
                            strRcptBuffer.append("\r\n");
                        }

                        strRcptBuffer.append(misc.getPrintRPAD(tempArr[0], 24));
                        strRcptBuffer.append(misc.getPrintLPAD(currency + lDF.format(Double.parseDouble(tempArr[1])), 24));

                        strRcptBuffer.append("\r\n");

                    }
                }
                if (TransactionType.equalsIgnoreCase("2")) {
                    if (payModeID.equals("4")) {
                        amtChanged = String.valueOf(Double.parseDouble(amtChanged));
                    } else if (payModeID.equals("6") || payModeID.equals("2") || payModeID.equals("3") || payModeID.equals("5") || payModeID.equals("12")) {
                        if (!(Double.parseDouble(amtChanged) == 0.00 && amtSum < 0)) {
                            amtChanged = String.valueOf(Double.parseDouble(amtChanged) + amtSum);
                        }
                    } else if (payModeID.equals("9")) {
                        if (JFrameCashSale.fromSplitTender) {
                            if (JFrameCashSale.isCreditPaymode) {
                                amtChanged = String.valueOf(Double.parseDouble(amtChanged) - amtSum);
                                amtChanged = String.valueOf(Double.parseDouble(amtChanged) + Double.parseDouble(JFrameCashSale.changeAmt));

                            }
                        }
                    } else {
                        amtChanged = String.valueOf(Double.parseDouble(amtChanged) - amtSum);
                    }

                } else {
                    if (payModeID.equals("4") || payModeID.equals("5") || payModeID.equals("3") || payModeID.equals("2") || payModeID.equals("12")) {
                        amtChanged = "0.00";
                    } else if (payModeID.equals("6")) {

                        if (datalist != null && !datalist.isEmpty()) {
                            String[] tempArr1 = (String[]) datalist.get(0);

                            amtChanged = String.valueOf(Double.parseDouble(posTotalAmount) - Double.parseDouble(amtTendered));

                        }
                    } else if (payModeID.equals("9")) {
                        if (JFrameCashSale.fromSplitTender) {
                            if (JFrameCashSale.isCreditPaymode) {
                                amtChanged = String.valueOf(Double.parseDouble(amtChanged) - amtSum);
                                amtChanged = String.valueOf(Double.parseDouble(amtChanged) + Double.parseDouble(JFrameCashSale.changeAmt));

                            }
                        }
                    }
                }

            }
        } else if (amtTendered != null && amtTendered.length() > 0 && Float.valueOf(amtTendered) > 0) {

            strRcptBuffer.append(misc.getPrintRPAD("Cash ", 24));

            if (TransactionType.equals("2")) {

                strRcptBuffer.append(misc.getPrintLPAD(currency + "-" + lDF.format(Double.parseDouble(amtTendered)), 24));
            } else {

                strRcptBuffer.append(misc.getPrintLPAD(currency + lDF.format(Double.parseDouble(amtTendered)), 24));
            }

            strRcptBuffer.append("\r\n");

        }

        if (!JLayAway.isLayawayPrint && !JFramePrepay.isPrint && !JFramePrepay.isPrepayPrint) {

            strRcptBuffer.append(misc.getPrintRPAD("Change ", 24));
            if (amtChanged != null && Double.parseDouble(amtChanged) != 0.00) {
                if (TransactionType.equals("2")) {
                    if (!JFramePrepay.isPrint) {
                        if (Double.parseDouble(amtChanged) < 0) {

                            strRcptBuffer.append(misc.getPrintLPAD(currency + lDF.format(Double.parseDouble(amtChanged)), 24));
                        } else {

                            strRcptBuffer.append(misc.getPrintLPAD(currency + "-" + lDF.format(Double.parseDouble(amtChanged)), 24));
                        }
                    }
                } else {

                    if (JFramePrepay.isPrint) {
                        if (JFramePrepay.prepaid.isFeeFromCustomer()) {
                            strRcptBuffer.append(misc.getPrintLPAD(currency + lDF.format(Double.parseDouble("0.0") + Double.parseDouble("0.0")), 24));
                        } else {
                            strRcptBuffer.append(misc.getPrintLPAD(currency + lDF.format(Double.parseDouble(amtChanged)), 24));
                        }
                    } else {
                        if (JFrameExchangeSale.isCouponAppliedWithSplitButtonClicked) {
                            Double changeAmount = 0.0;
                            if (Double.valueOf(amtTendered) > 0.00) {
                                changeAmount = Double.valueOf(amtTendered) - Double.valueOf(sumOfAmount);
                            }
                            strRcptBuffer.append(misc.getPrintLPAD(currency + lDF.format(changeAmount), 24));
                        } else {
                            strRcptBuffer.append(misc.getPrintLPAD(currency + lDF.format(Double.parseDouble(amtChanged)), 24));
                        }
                    }
                }
            } else {
                if (TransactionType.equals("2")) {
                    if (Double.parseDouble(amtChanged) < 0) {

                        strRcptBuffer.append(misc.getPrintLPAD(currency + lDF.format(Double.parseDouble(amtChanged)), 24));
                    } else {
                        strRcptBuffer.append(misc.getPrintLPAD(currency + "-" + lDF.format(Double.parseDouble(amtChanged)), 24));
                    }

                } else {
                    if (JFrameExchangeSale.isCouponAppliedWithSplitButtonClicked) {
                        Double changeAmount = 0.0;
                        if (Double.valueOf(amtTendered) > 0.00) {
                            changeAmount = Double.valueOf(amtTendered) - Double.valueOf(sumOfAmount);
                        }
                        strRcptBuffer.append(misc.getPrintLPAD(currency + lDF.format(changeAmount), 24));
                    } else {
                        strRcptBuffer.append(misc.getPrintLPAD(currency + lDF.format(Double.parseDouble(amtChanged)), 24));
                    }
                }

            }

        }
        strRcptBuffer.append("\r\n");
        strRcptBuffer.append("\r\n");
        strRcptBuffer = TransactionFactory.getInstance().addUserCommentToBuffer(totalItemSold, strRcptBuffer, lUserComment, TransactionType);

        if (TransactionType.trim().equals("1")) {
            datalist = tb.executeQuery("SELECT round(savings,2) savings FROM postransactions where transactionnumber = '" + transid + "'");

            if (datalist != null && !datalist.isEmpty()) {

                String lSaving = ((String[]) datalist.get(0))[0];
                double totalDisc = Double.parseDouble(lSaving);
                totalDisc += Math.abs(amtCoupon);
                if (totalDisc > 0.00) {
                    String savingsLine = "Total Savings :" + currency + rounding.doubleToString(totalDisc);
                    if (savingsLine.length() <= 48) {
                        int strlen = (48 - savingsLine.length()) / 2;
                        for (int j = 0; j <= strlen; j++) {
                            strRcptBuffer.append(" ");
                        }
                        strRcptBuffer.append(savingsLine);
                    }
                    strRcptBuffer.append("\r\n");
                    strRcptBuffer.append("\n\n");

                }

            }
        }
        datalist = tb.executeQuery("SELECT pm.description,round(p.amount,2),p.cardType,p.cardNumber,p.AuthCode, p.ReferenceNumber FROM postransactionssplittenderdetails p,paymode pm where  pm.paymodeid= p.paymodeid and transactionnumber = '" + transid + "'");
        if (JFramePrepay.prepaid != null && JFramePrepay.prepaid.isFinalPrint()) {
            if (JFramePrepay.prepaid.getLastBeforeFinalTransNo() != null) {
                datalist = tb.executeQuery("SELECT pm.description,round(p.amount,2),p.cardType,p.cardNumber,p.AuthCode, p.ReferenceNumber FROM postransactionssplittenderdetails p,paymode pm where  pm.paymodeid= p.paymodeid and transactionnumber = '" + JFramePrepay.prepaid.getLastBeforeFinalTransNo() + "'");
            }
            JFramePrepay.prepaid.setFinalPrint(false);
        }

        if (datalist != null && !datalist.isEmpty()) {
            int size = datalist.size();
            String[] tempArr = null;
            for (int i = 0; i < size; i++) {
                tempArr = (String[]) datalist.get(i);
                if (tempArr[0].equalsIgnoreCase("Gift")) {
                    gift = true;
                } else {
                    strRcptBuffer.append("\r\n");
                    if (tempArr[0].equalsIgnoreCase("Cash")) {
                        strRcptBuffer.append(misc.getPrintRPAD(tempArr[0], 24));
                        strRcptBuffer.append(misc.getPrintLPAD(currency + lDF.format(Double.parseDouble(tempArr[1])), 24));
                        strRcptBuffer.append("\r\n");
                        strRcptBuffer.append("\r\n");
                    } else if (tempArr[0].equalsIgnoreCase("Coupon")) {
                        strRcptBuffer.append(misc.getPrintRPAD(tempArr[0], 24));
                        strRcptBuffer.append(misc.getPrintLPAD(currency + lDF.format(Double.parseDouble(tempArr[1])), 24));
                        strRcptBuffer.append("\r\n");
                        strRcptBuffer.append("\r\n");
                    } else if (tempArr[0].equalsIgnoreCase("Venue Next")) {
                        strRcptBuffer.append(misc.getPrintRPAD(tempArr[0], 24));
                        strRcptBuffer.append(misc.getPrintLPAD(currency + lDF.format(Double.parseDouble(tempArr[1])), 24));
                        strRcptBuffer.append("\r\n");
                        strRcptBuffer.append("\r\n");
                    }
                }
                if (tempArr[0].equalsIgnoreCase("Gift")) {
                    strRcptBuffer.append(misc.getPrintRPAD(tempArr[0], 24));
                    strRcptBuffer.append(misc.getPrintLPAD(currency + lDF.format(Double.parseDouble(tempArr[1])), 24));
                    strRcptBuffer.append("\r\n");
                    strRcptBuffer.append("\r\n");
                    strRcptBuffer.append(tempArr[2]);
                    strRcptBuffer.append("\r\n");
                    strRcptBuffer.append("ACCT NUM : ************" + tempArr[3]);
                    strRcptBuffer.append("\r\n");
                    if (tempArr[4] == null) {
                        tempArr[4] = "";
                    }
                    strRcptBuffer.append("APPROVAL : " + tempArr[4]);
                    strRcptBuffer.append("\r\n");
                    strRcptBuffer.append("SEQUENCE : " + tempArr[5]);
                    strRcptBuffer.append("\r\n");
                    strRcptBuffer.append("\r\n");
                }
                if (tempArr[0].equalsIgnoreCase("Credit")) {

                    strRcptBuffer.append(misc.getPrintRPAD(tempArr[0], 24));
                    strRcptBuffer.append(misc.getPrintLPAD(currency + lDF.format(Double.parseDouble(tempArr[1])), 24));
                    strRcptBuffer.append("\r\n");
                    strRcptBuffer.append("ACCT NUM : ************" + tempArr[3]);
                    strRcptBuffer.append("\r\n");

                    if (Constants.isPaxEbtFlag) {
                        strRcptBuffer.append("CARD TYPE : EBT");

                    } else if (isNotEmpty(tempArr[2])) {
                        strRcptBuffer.append("CARD TYPE : " + tempArr[2]);
                        strRcptBuffer.append("\r\n");
                    }

                    if (tempArr[5] == null) {
                        tempArr[5] = "";
                    }
                    strRcptBuffer.append("REFERENCE : " + tempArr[5]);
                    strRcptBuffer.append("\r\n");

                    if (tempArr[4] == null) {
                        tempArr[4] = "";
                    }
                    strRcptBuffer.append("APPROVAL : " + tempArr[4]);
                    strRcptBuffer.append("\r\n");
                    if (isNotEmpty(JFrameExchangeSale.emvAPPLAB)) {
                        strRcptBuffer.append("APP LABEL : " + JFrameExchangeSale.emvAPPLAB);
                        strRcptBuffer.append("\r\n");
                    }
                    if (isNotEmpty(JFrameExchangeSale.emvAID)) {
                        strRcptBuffer.append("AID : " + JFrameExchangeSale.emvAID);
                        strRcptBuffer.append("\r\n");

                    }

                    if (isNotEmpty(JFrameExchangeSale.appCryptogramType)) {
                        strRcptBuffer.append("APP CRYPTO TYPE : " + JFrameExchangeSale.appCryptogramType);
                        strRcptBuffer.append("\r\n");
                    }
                    if (isNotEmpty(JFrameExchangeSale.appCryptogram)) {
                        strRcptBuffer.append("APP CRYPTO : " + JFrameExchangeSale.appCryptogram);
                        strRcptBuffer.append("\r\n");
                    }

                    if (JFrameExchangeSale.emvMethod != null && !"".equals(JFrameExchangeSale.emvMethod)) {
                        strRcptBuffer.append("ENTRY METHOD :  " + JFrameExchangeSale.emvMethod);
                        strRcptBuffer.append("\r\n");
                    }
                    if (isNotEmpty(JFrameExchangeSale.emvCVM)) {
                        strRcptBuffer.append("CVM : " + JFrameExchangeSale.emvCVM);
                        strRcptBuffer.append("\r\n");

                    }
                    if (isNotEmpty(JFrameExchangeSale.srcCardHolderName)) {
                        strRcptBuffer.append("CARD HOLDER FROM TRACK DATA : " + JFrameExchangeSale.srcCardHolderName);
                    }
                    strRcptBuffer.append("\r\n");
                    strRcptBuffer.append("\r\n");
                    strRcptBuffer.append("\r\n");
                } else if (tempArr[0].equalsIgnoreCase("Debit")) {
                    strRcptBuffer.append(misc.getPrintRPAD(tempArr[0], 24));
                    strRcptBuffer.append(misc.getPrintLPAD(currency + lDF.format(Double.parseDouble(tempArr[1])), 24));
                    strRcptBuffer.append("\r\n");

                    strRcptBuffer.append("ACCT NUM : ************" + tempArr[3]);
                    strRcptBuffer.append("\r\n");
                    if (Constants.isPaxEbtFlag) {
                        strRcptBuffer.append("CARD TYPE : EBT");

                    } else if (isNotEmpty(tempArr[2])) {
                        strRcptBuffer.append("CARD TYPE : " + tempArr[2]);
                    }
                    strRcptBuffer.append("\r\n");
                    if (tempArr[5] == null) {
                        tempArr[5] = "";
                    }
                    strRcptBuffer.append("REFERENCE : " + tempArr[5]);
                    strRcptBuffer.append("\r\n");
                    if (tempArr[4] == null) {
                        tempArr[4] = "";
                    }

                    strRcptBuffer.append("APPROVAL : " + tempArr[4]);
                    strRcptBuffer.append("\r\n");
                    if (isNotEmpty(JFrameExchangeSale.emvAPPLAB)) {
                        strRcptBuffer.append("APP LABEL : " + JFrameExchangeSale.emvAPPLAB);
                        strRcptBuffer.append("\r\n");
                    }
                    if (isNotEmpty(JFrameExchangeSale.emvAID)) {
                        strRcptBuffer.append("AID : " + JFrameExchangeSale.emvAID);
                        strRcptBuffer.append("\r\n");

                    }

                    if (isNotEmpty(JFrameExchangeSale.appCryptogramType)) {
                        strRcptBuffer.append("APP CRYPTO TYPE : " + JFrameExchangeSale.appCryptogramType);
                        strRcptBuffer.append("\r\n");
                    }
                    if (isNotEmpty(JFrameExchangeSale.appCryptogram)) {
                        strRcptBuffer.append("APP CRYPTO : " + JFrameExchangeSale.appCryptogram);
                        strRcptBuffer.append("\r\n");
                    }

                    if (JFrameExchangeSale.emvMethod != null && !"".equals(JFrameExchangeSale.emvMethod)) {
                        strRcptBuffer.append("ENTRY METHOD :  " + JFrameExchangeSale.emvMethod);
                        strRcptBuffer.append("\r\n");
                    }
                    if (isNotEmpty(JFrameExchangeSale.emvCVM)) {
                        strRcptBuffer.append("CVM : " + JFrameExchangeSale.emvCVM);
                        strRcptBuffer.append("\r\n");

                    }
                    if (isNotEmpty(JFrameExchangeSale.srcCardHolderName)) {
                        strRcptBuffer.append("CARD HOLDER FROM TRACK DATA : " + JFrameExchangeSale.srcCardHolderName);
                    }
                    strRcptBuffer.append("\r\n");
                } else if (tempArr[0].equalsIgnoreCase("EBT")) {
                    strRcptBuffer.append(misc.getPrintRPAD(tempArr[0], 24));
                    strRcptBuffer.append(misc.getPrintLPAD(currency + lDF.format(Double.parseDouble(tempArr[1])), 24));
                    strRcptBuffer.append("\r\n");
                    strRcptBuffer.append("ACCT NUM : ************" + tempArr[3]);
                    strRcptBuffer.append("\r\n");

                    if (Constants.isPaxEbtFlag) {
                        strRcptBuffer.append("CARD TYPE : EBT");
                        strRcptBuffer.append("\r\n");
                    } else if (isNotEmpty(tempArr[2])) {
                        strRcptBuffer.append("CARD TYPE : " + tempArr[2]);
                    }

                    strRcptBuffer.append("\r\n");

                    if (tempArr[5] == null) {
                        tempArr[5] = "";
                    }
                    strRcptBuffer.append("REFERENCE : " + tempArr[5]);
                    strRcptBuffer.append("\r\n");

                    if (tempArr[4] == null) {
                        tempArr[4] = "";
                    }
                    strRcptBuffer.append("APPROVAL : " + tempArr[4]);
                    strRcptBuffer.append("\r\n");
                    if (isNotEmpty(JFrameExchangeSale.emvAPPLAB)) {
                        strRcptBuffer.append("APP LABEL : " + JFrameExchangeSale.emvAPPLAB);
                        strRcptBuffer.append("\r\n");
                    }
                    if (isNotEmpty(JFrameExchangeSale.emvAID)) {
                        strRcptBuffer.append("AID : " + JFrameExchangeSale.emvAID);
                        strRcptBuffer.append("\r\n");

                    }

                    if (isNotEmpty(JFrameExchangeSale.appCryptogramType)) {
                        strRcptBuffer.append("APP CRYPTO TYPE : " + JFrameExchangeSale.appCryptogramType);
                        strRcptBuffer.append("\r\n");
                    }
                    if (isNotEmpty(JFrameExchangeSale.appCryptogram)) {
                        strRcptBuffer.append("APP CRYPTO : " + JFrameExchangeSale.appCryptogram);
                        strRcptBuffer.append("\r\n");
                    }

                    if (JFrameExchangeSale.emvMethod != null && !"".equals(JFrameExchangeSale.emvMethod)) {
                        strRcptBuffer.append("ENTRY METHOD :  " + JFrameExchangeSale.emvMethod);
                        strRcptBuffer.append("\r\n");
                    }
                    if (isNotEmpty(JFrameExchangeSale.emvCVM)) {
                        strRcptBuffer.append("CVM : " + JFrameExchangeSale.emvCVM);
                        strRcptBuffer.append("\r\n");

                    }
                    if (isNotEmpty(JFrameExchangeSale.srcCardHolderName)) {
                        strRcptBuffer.append("CARD HOLDER FROM TRACK DATA : " + JFrameExchangeSale.srcCardHolderName);
                        strRcptBuffer.append("\r\n");
                    }

                    if (Constants.isPaxEbtFlag) {

                        String balance1 = "";
                        String balance2 = "";
                        if (JFrameExchangeSale.cardBalance != null) {

                            balance1 = JFrameExchangeSale.cardBalance.get("EBT" + "-" + tempArr[3] + "-" + "BALANCE1");
                            balance2 = JFrameExchangeSale.cardBalance.get("EBT" + "-" + tempArr[3] + "-" + "BALANCE2");

                            if (balance1 != null && !balance1.equals("")) {
                                strRcptBuffer.append("CASH BENEFIT BALANCE : " + lDF.format(Double.valueOf(balance1)));
                            }
                            strRcptBuffer.append("\r\n");
                            if (balance2 != null && !balance2.equals("")) {
                                strRcptBuffer.append("FOOD STAMP BALANCE : " + lDF.format(Double.valueOf(balance2)));
                            }
                            strRcptBuffer.append("\r\n");
                        }
                    }
                }

                if (gift) {
                    strRcptBuffer.append("\r\n");
                    strRcptBuffer.append("Gift Card Balance:");
                    strRcptBuffer.append(strGiftCardBalance);
                    strRcptBuffer.append("\r\n");
                    strRcptBuffer.append("\r\n");
                    gift = false;
                }
            }
        }

        strRcptBuffer.append("\r\n\r\n");

        if (JLayAway.isLayawayPrint || JFramePrepay.isPrint || JFramePrepay.isPrepayPrint) {

            strRcptBuffer.append("\r\n");
            strRcptBuffer.append("\r\n");
            strRcptBuffer.append("------------------------------------------------");
            strRcptBuffer.append("\r\n");

            strRcptBuffer.append("              LAYAWAY TRANSACTION              ");

            strRcptBuffer.append("\r\n");

            if (JLayAway.isLayawayPrint) {
                datalist = tb.executeQuery("SELECT i.upc,NAME,quantity,ROUND(p.rate,2),ROUND((quantity*p.rate),2),IFNULL(d.description,'Discount Amount'),ROUND(IFNULL(DiscountAmt,0.00),2),IFNULL(c.description,''),ROUND(IFNULL(p.CouponAmt,0.00),2),co.description,sz.description,p.AmountDue,i.itemid FROM prepaidtransactiondetails p "
                        + "INNER JOIN item i ON p.ItemId=i.itemid "
                        + "LEFT JOIN  discount d ON p.DiscountID = d.discountid "
                        + "LEFT JOIN  coupon c ON p.CoupanID = c.couponid "
                        + "LEFT OUTER JOIN color co ON i.colorid=co.colorid "
                        + "LEFT OUTER JOIN size sz ON i.sizeid=sz.sizeid "
                        + "WHERE  p.PrepaidTransNumber ='" + JLayAway.prepaid.getPrepaidTransNumber() + "'");

            } else if (JFramePrepay.isPrint || JFramePrepay.isPrepayPrint) {
                datalist = tb.executeQuery("SELECT i.upc,NAME,quantity,ROUND(p.rate,2),ROUND((quantity*p.rate),2),IFNULL(d.description,'Discount Amount'),ROUND(IFNULL(DiscountAmt,0.00),2),IFNULL(c.description,''),ROUND(IFNULL(p.CouponAmt,0.00),2),co.description,sz.description,p.AmountDue,i.itemid FROM prepaidtransactiondetails p "
                        + "INNER JOIN item i ON p.ItemId=i.itemid "
                        + "LEFT JOIN  discount d ON p.DiscountID = d.discountid "
                        + "LEFT JOIN  coupon c ON p.CoupanID = c.couponid "
                        + "LEFT OUTER JOIN color co ON i.colorid=co.colorid "
                        + "LEFT OUTER JOIN size sz ON i.sizeid=sz.sizeid "
                        + "WHERE  p.PrepaidTransNumber ='" + JFramePrepay.prepaid.getPrepaidTransNumber() + "'");

            }

            double amt = 0.0;
            String pendingAmount = "0.0";
            Double subTotalLayaway = 0.0;
            String layawayFee = "0.0";
            String totalPaidAmount = "0.0";

            ArrayList datalist1 = null;
            if (JLayAway.isLayawayPrint) {
                datalist1 = new ArrayList();
                ArrayList datalist2 = tb.executeQuery("SELECT TransactionNumber FROM postransactions WHERE ExchangeTransaction='" + JLayAway.prepaid.getPrepaidTransNumber() + "'");
                for (int i = 0; i < datalist2.size(); i++) {
                    String transactionNumberList[] = (String[]) datalist2.get(i);
                    datalist1.addAll(tb.executeQuery("SELECT pm.description,round(p.amount,2) FROM postransactionssplittenderdetails p,paymode pm where transactionnumber = '" + transactionNumberList[0] + "' and pm.paymodeid= p.paymodeid"));
                }

                if (datalist1 != null) {
                    Double pAmt = 0.0;
                    for (int i = 0; i < datalist1.size(); i++) {
                        String paidAmt[] = (String[]) datalist1.get(i);
                        pAmt = pAmt + Double.parseDouble(paidAmt[1]);
                    }
                    totalPaidAmount = pAmt + "";

                }
            } else if (JFramePrepay.isPrint || JFramePrepay.isPrepayPrint) {
                datalist1 = JFramePrepay.prepaid.getTxnData();
                if (datalist1 != null) {
                    Double pAmt = 0.0;
                    for (int i = 0; i < datalist1.size(); i++) {
                        String paidAmt[] = (String[]) datalist1.get(i);
                        pAmt = pAmt + Double.parseDouble(paidAmt[3]);
                    }
                    totalPaidAmount = pAmt + JFramePrepay.prepaid.getTotalAmount() + "";
                }
            }

            if (datalist != null) {
                for (int i = 0; i < datalist.size(); i++) {
                    String str[] = (String[]) datalist.get(i);

                    amt += Double.parseDouble(str[11]);

                }
            } else {
                amt += 0.0;
            }

            if (JLayAway.isLayawayPrint) {
                layawayFee = JLayAway.prepaid.getLayAwayFees() + "";
                subTotalLayaway = Double.parseDouble(totalPaidAmount) - JLayAway.prepaid.getLayAwayFees();
                pendingAmount = Double.parseDouble(posTotalAmount) + JLayAway.prepaid.getLayAwayFees() - Double.parseDouble(totalPaidAmount) + "";
            }

            if (JFramePrepay.isPrint || JFramePrepay.isPrepayPrint) {
                String qry = "";
                if (JLayAway.isLayawayPrint) {
                    layawayFee = JLayAway.prepaid.getLayAwayFees() + "";
                    qry = "select TotalAmount from prepaidtransaction where PrepaidTransNumber='" + JLayAway.prepaid.getPrepaidTransNumber() + "'";
                } else {
                    layawayFee = JFramePrepay.prepaid.getLayAwayFees() + "";
                    qry = "select TotalAmount from prepaidtransaction where PrepaidTransNumber='" + JFramePrepay.prepaid.getPrepaidTransNumber() + "'";
                }
                ArrayList datalist2 = tb.executeQuery(qry);
                if (datalist2 != null) {
                    String[] totAmt = (String[]) datalist2.get(0);

                    posTotalAmount = Double.parseDouble(totAmt[0]) - Double.parseDouble(layawayFee) + "";

                    pendingAmount = Double.parseDouble(posTotalAmount) + Double.parseDouble(layawayFee) - Double.parseDouble(totalPaidAmount) + "";
                }
            }

            List<Map<String, String>> feeItemsList = new ArrayList<>();

            if (!(TransactionType.equalsIgnoreCase("2"))) {

                if (datalist != null) {
                    strRcptBuffer.append(misc.getPrintRPAD("Product/UPC", 20));
                    strRcptBuffer.append(misc.getPrintLPAD("Qty", 4));
                    strRcptBuffer.append(misc.getPrintLPAD("Price(" + currency + ")", 10));
                    strRcptBuffer.append(misc.getPrintLPAD("Total", 8));
                    strRcptBuffer.append("\r\n");

                    if (!JFrameExchangeSale.isSerialPrintingChecked) {
                        strRcptBuffer.append("Serial Number ");
                        strRcptBuffer.append("\r\n");
                    }
                    strRcptBuffer.append("------------------------------------------------");
                    strRcptBuffer.append("\r\n");
                    if (!datalist.isEmpty()) {
                        int size = datalist.size();
                        String[] tempArr = null;
                        for (int i = 0; i < size; i++) {
                            HashMap<String, String> feeItems = new HashMap<String, String>();
                            tempArr = (String[]) datalist.get(i);
                            if (tempArr[7] != null && tempArr[7].contains("_PTS_Award")) {
                                Double totalDisc = Double.parseDouble(tempArr[6]) + Double.parseDouble(tempArr[8]);
                                tempArr[6] = totalDisc.toString();
                            }
                            if (!tempArr[12].contains("REBATE")) {
                                strRcptBuffer.append(misc.getPrintRPAD(tempArr[1], 42));
                                strRcptBuffer.append("\r\n");
                                strRcptBuffer.append(misc.getPrintRPAD(tempArr[0], 12));

                                if (TransactionType.equals("2")) {

                                    strRcptBuffer.append(misc.getPrintLPAD("-" + tempArr[2], 16));
                                    strRcptBuffer.append(misc.getPrintLPAD(lDF.format(Double.parseDouble("-" + tempArr[3])), 10));
                                    strRcptBuffer.append(misc.getPrintLPAD(lDF.format(Double.parseDouble("-" + tempArr[3])), 10));
                                } else {

                                    strRcptBuffer.append(misc.getPrintLPAD(tempArr[2], 16));
                                    totalItemSold += Double.parseDouble(tempArr[2]);
                                    _logger.info("Total Item sold is {}", totalItemSold);
                                    if (JLayAway.isLayawayPrint) {
                                        Double cost = Double.parseDouble(tempArr[3]) + Double.parseDouble(totTax.substring(0)) - Double.parseDouble(tempArr[11]);
                                        strRcptBuffer.append(misc.getPrintLPAD(lDF.format(Double.parseDouble(tempArr[3])), 10));
                                        strRcptBuffer.append(misc.getPrintLPAD(lDF.format(Double.parseDouble(tempArr[4])), 10));

                                    } else if (JFramePrepay.isPrint || JFramePrepay.isPrepayPrint) {
                                        strRcptBuffer.append(misc.getPrintLPAD(lDF.format(Double.parseDouble(tempArr[3])), 10));
                                        if (JFramePrepay.prepaid != null) {
                                            if (JFramePrepay.prepaid.isFeeFromCustomer()) {
                                                strRcptBuffer.append(misc.getPrintLPAD(lDF.format(-Double.parseDouble(JFramePrepay.prepaid.getCancellationAmount())), 10));
                                            } else {
                                                strRcptBuffer.append(misc.getPrintLPAD(lDF.format(Double.parseDouble(tempArr[4])), 10));
                                            }
                                        } else {
                                            strRcptBuffer.append(misc.getPrintLPAD(lDF.format(Double.parseDouble(tempArr[4])), 10));
                                        }
                                    }
                                }

                                strRcptBuffer.append("\r\n");

                                String color = tempArr[9] != null && tempArr[9].trim().length() != 0 ? tempArr[9] : "";
                                String isize = tempArr[10] != null && tempArr[10].trim().length() != 0 ? tempArr[10] : "";
                                isize = isize + "-" + color;
                                if (isize != null && isize.trim().length() > 1) {
                                    if (isize.indexOf("-") == 0) {
                                        isize = isize.substring(1);

                                    }
                                    if (isize.lastIndexOf("-") == isize.length() - 1) {
                                        isize = isize.substring(0, isize.lastIndexOf("-"));
                                    }
                                    strRcptBuffer.append(misc.getPrintRPAD(isize, 42));
                                    strRcptBuffer.append("\r\n");
                                }

                                if (tempArr[5] != null && !tempArr[5].toString().equals("") && !tempArr[6].trim().equals("0.00")) {
                                    strRcptBuffer.append(misc.getPrintRPAD(tempArr[5], 38));
                                    strRcptBuffer.append(misc.getPrintLPAD(lDF.format(Double.parseDouble(tempArr[6])), 10));
                                    strRcptBuffer.append("\r\n");

                                }
                                if (tempArr[7] != null && !tempArr[7].toString().equals("")) {
                                    strRcptBuffer.append(misc.getPrintRPAD(tempArr[7], 38));
                                    strRcptBuffer.append(misc.getPrintLPAD(lDF.format(Double.parseDouble(tempArr[8])), 10));
                                    strRcptBuffer.append("\r\n");

                                }
                                itemsubTotal += Double.parseDouble(tempArr[11]);
                                if (!JFrameExchangeSale.isSerialPrintingChecked) {
                                    Integer iVal = m.get(tempArr[0]);
                                    String serialNumber = null;
                                    if (iVal != null && iVal >= 0) {
                                        m.put(tempArr[0], iVal + 1);
                                        serialNumber = itemTableHandler.isItemSerialPresent(tempArr[0], transid, iVal + 1);
                                    } else {
                                        m.put(tempArr[0], 0);
                                        serialNumber = itemTableHandler.isItemSerialPresent(tempArr[0], transid, 0);
                                    }
                                    if (serialNumber != null) {
                                        strRcptBuffer.append(serialNumber);
                                        strRcptBuffer.append("\r\n");
                                    }
                                }
                            } else if (tempArr[12].contains("REBATE")) {
                                strRcptBuffer.append(misc.getPrintRPAD(tempArr[1], 12));
                                strRcptBuffer.append("\r\n");
                                strRcptBuffer.append(misc.getPrintRPAD("Rebate", 12));
                                strRcptBuffer.append(misc.getPrintLPAD(tempArr[2], 16));
                                strRcptBuffer.append(misc.getPrintLPAD(tempArr[3], 10));
                                strRcptBuffer.append(misc.getPrintLPAD(tempArr[4], 10));
                                strRcptBuffer.append("\r\n");

                            } else {
                                feeItems.put("UPC", tempArr[0]);
                                feeItems.put("Name", tempArr[1]);
                                feeItems.put("Quantity", (tempArr[2]));
                                feeItems.put("Unit Cost", tempArr[3]);
                                feeItemDetailsList.add(feeItems);
                            }

                        }
                    }
                }

            }
            JFrameExchangeSale.isSerialPrintingChecked = false;
            strRcptBuffer.append("------------------------------------------------");

            if (JFramePrepay.prepaid != null) {

                strRcptBuffer.append("\r\n");

                strRcptBuffer.append(misc.getPrintRPAD("Subtotal", 24));

                if (taxExempt != null && taxExempt.trim().equalsIgnoreCase("1")) {
                    if (TransactionType.equals("2")) {
                        strRcptBuffer.append(misc.getPrintLPAD(currency + "-" + lDF.format(Double.parseDouble(rounding.doubleToString(Double.parseDouble(posTotalAmount) - Double.parseDouble(totTax)))), 24));
                    } else if (JLayAway.isLayawayPrint) {
                        strRcptBuffer.append(misc.getPrintLPAD(currency + lDF.format(Double.parseDouble(rounding.doubleToString(Double.parseDouble(posTotalAmount) - Double.parseDouble(totTax)))), 24));

                    } else if (JFramePrepay.isPrint) {
                        strRcptBuffer.append(misc.getPrintLPAD(currency + lDF.format(JFramePrepay.prepaid.getTotalAmount()), 24));
                    }
                } else {
                    if (TransactionType.equals("2")) {
                        strRcptBuffer.append(misc.getPrintLPAD(currency + "-" + lDF.format(Double.parseDouble(rounding.doubleToString(Double.parseDouble(posTotalAmount) - Double.parseDouble(totTax)))), 24));
                    } else {
                        strRcptBuffer.append(misc.getPrintLPAD(currency + lDF.format(Double.parseDouble(posTotalAmount) - Double.parseDouble(totTax)), 24));

                    }
                }

            } else {

                strRcptBuffer.append("\r\n");

                strRcptBuffer.append(misc.getPrintRPAD("Subtotal", 24));

                if (taxExempt != null && taxExempt.trim().equalsIgnoreCase("1")) {
                    if (TransactionType.equals("2")) {
                        strRcptBuffer.append(misc.getPrintLPAD(currency + "-" + lDF.format(Double.parseDouble(rounding.doubleToString(Double.parseDouble(posTotalAmount) - Double.parseDouble(totTax)))), 24));
                    } else if (JLayAway.isLayawayPrint) {
                        strRcptBuffer.append(misc.getPrintLPAD(currency + lDF.format(Double.parseDouble(rounding.doubleToString(Double.parseDouble(posTotalAmount) - Double.parseDouble(totTax)))), 24));

                    } else if (JFramePrepay.isPrint || JFramePrepay.isPrepayPrint) {
                        strRcptBuffer.append(misc.getPrintLPAD(currency + lDF.format(JFramePrepay.prepaid.getTotalAmount()), 24));
                    }
                } else {
                    if (TransactionType.equals("2")) {
                        strRcptBuffer.append(misc.getPrintLPAD(currency + "-" + lDF.format(Double.parseDouble(rounding.doubleToString(Double.parseDouble(posTotalAmount) - Double.parseDouble(totTax)))), 24));
                    } else {
                        strRcptBuffer.append(misc.getPrintLPAD(currency + lDF.format(Double.parseDouble(posTotalAmount) - Double.parseDouble(totTax)), 24));
                    }
                }

            }

            double layAwayFee = 0.0;
            if (layawayFee != null && layawayFee.trim().length() > 0) {
                try {
                    layAwayFee = Double.parseDouble(layawayFee);
                } catch (NumberFormatException ex) {
                    layAwayFee = 0.0;
                }

            }

            if (!JFramePrepay.isPrint && !JFramePrepay.isPrepayPrint) {
                if (JLayAway.isLayawayPrint) {
                    strRcptBuffer.append("\r\n");
                    strRcptBuffer.append(misc.getPrintRPAD("Layaway Fee ", 24));
                    strRcptBuffer.append(misc.getPrintLPAD(currency + lDF.format(Double.parseDouble(layawayFee)), 24));

                } else if (pendingAmount.equals("0.0") || layAwayFee > 0.0) {
                    strRcptBuffer.append("\r\n");
                    strRcptBuffer.append(misc.getPrintRPAD("Layaway Fee ", 24));
                    strRcptBuffer.append(misc.getPrintLPAD(currency + lDF.format(Double.parseDouble(layawayFee)), 24));
                }
            } else if (layAwayFee > 0.0) {
                strRcptBuffer.append("\r\n");
                strRcptBuffer.append(misc.getPrintRPAD("Layaway Fee ", 24));
                strRcptBuffer.append(misc.getPrintLPAD(currency + lDF.format(Double.parseDouble(layawayFee)), 24));
            }

            if (JFramePrepay.prepaid != null) {
                if (!JFramePrepay.prepaid.isIscancelPay()) {
                    if (taxExempt.trim().equalsIgnoreCase("1")) {
                        if (!rounding.doubleToString(getAbsValue(totTax)).equals("0.00")) {
                            strRcptBuffer.append(misc.getPrintRPAD("Tax Exempt", 24));

                            if (TransactionType.equals("2")) {
                                strRcptBuffer.append(misc.getPrintLPAD(currency + "-" + lDF.format(Double.parseDouble(rounding.doubleToString(getAbsValue(totTax)))), 24));
                            } else {
                                strRcptBuffer.append(misc.getPrintLPAD(currency + lDF.format(Double.parseDouble(rounding.doubleToString(getAbsValue(totTax)))), 24));
                            }

                        } else {
                            strRcptBuffer.append(misc.getPrintRPAD("Tax Exempt", 24));
                            if (TransactionType.equals("2")) {
                                strRcptBuffer.append(misc.getPrintLPAD(currency + "-" + lDF.format(Double.parseDouble(rounding.doubleToString(getAbsValue(totTax)))), 24));
                            } else {
                                strRcptBuffer.append(misc.getPrintLPAD(currency + lDF.format(Double.parseDouble(rounding.doubleToString(getAbsValue(totTax)))), 24));
                            }
                        }
                    } else {

                        strRcptBuffer.append("\r\n");
                        if (totTax != null && StringUtils.isNonEmpty(totTax.trim()) && !totTax.equals("0.00")) {
                            strRcptBuffer.append(misc.getPrintRPAD("Tax", 24));

                        }
                        if (TransactionType.equals("2")) {
                            if (totTax != null && totTax.contains("-")) {

                                String taxLine = getPOsTransactionTaxDetails(transid, currency, misc);
                                strRcptBuffer.append(taxLine);

                            } else {

                                String taxLine = getPOsTransactionTaxDetails(transid, currency, misc);
                                strRcptBuffer.append(taxLine);

                            }
                        } else {

                            if (totTax != null && totTax.contains("-")) {

                                String taxLine = getPOsTransactionTaxDetails(transid, currency, misc);
                                strRcptBuffer.append(taxLine);

                            } else {
                                if (totTax != null && totTax.trim().length() > 0) {
                                    strRcptBuffer.append(misc.getPrintLPAD(currency + lDF.format(Double.parseDouble(totTax)), 24));
                                }
                            }
                        }
                    }
                }
            } else if (JLayAway.prepaid != null) {
                if (taxExempt.trim().equalsIgnoreCase("1")) {
                    if (!rounding.doubleToString(getAbsValue(totTax)).equals("0.00")) {
                        strRcptBuffer.append(misc.getPrintRPAD("Tax Exempt", 24));
                        if (TransactionType.equals("2")) {
                            strRcptBuffer.append(misc.getPrintLPAD(currency + "-" + lDF.format(Double.parseDouble(rounding.doubleToString(getAbsValue(totTax)))), 24));
                        } else {
                            strRcptBuffer.append(misc.getPrintLPAD(currency + lDF.format(Double.parseDouble(rounding.doubleToString(getAbsValue(totTax)))), 24));
                        }
                    } else {
                        strRcptBuffer.append(misc.getPrintRPAD("Tax Exempt", 24));
                        if (TransactionType.equals("2")) {
                            strRcptBuffer.append(misc.getPrintLPAD(currency + "-" + lDF.format(Double.parseDouble(rounding.doubleToString(getAbsValue(totTax)))), 24));
                        } else {
                            strRcptBuffer.append(misc.getPrintLPAD(currency + lDF.format(Double.parseDouble(rounding.doubleToString(getAbsValue(totTax)))), 24));
                        }
                    }
                } else {

                    strRcptBuffer.append("\r\n");
                    if (totTax != null && StringUtils.isNonEmpty(totTax.trim()) && !totTax.equals("0.00")) {
                        strRcptBuffer.append(misc.getPrintRPAD("Tax", 24));

                    }
                    if (TransactionType.equals("2")) {
                        if (totTax != null && totTax.contains("-")) {

                            String taxLine = getPOsTransactionTaxDetails(transid, currency, misc);
                            strRcptBuffer.append(taxLine);

                        } else {

                            String taxLine = getPOsTransactionTaxDetails(transid, currency, misc);
                            strRcptBuffer.append(taxLine);

                        }
                    } else {
                        if (totTax != null && totTax.contains("-")) {
                            strRcptBuffer.append(misc.getPrintLPAD(currency + lDF.format(Double.parseDouble(totTax)), 24));
                        } else if (totTax != null && totTax.trim().length() > 0) {
                            strRcptBuffer.append(misc.getPrintLPAD(currency + lDF.format(Double.parseDouble(totTax)), 24));
                        }
                    }
                }
            }

            if (JFramePrepay.prepaid != null) {
                if (!JFramePrepay.prepaid.isIscancelPay()) {
                    if (JFramePrepay.isPrint && TransactionType.equals("2")) {
                        strRcptBuffer.append("\r\n");

                        strRcptBuffer.append(misc.getPrintRPAD("TOTAL ", 24));
                        strRcptBuffer.append(misc.getPrintLPAD(currency + lDF.format(total), 24));
                    } else {
                        if (JFramePrepay.prepaid != null) {
                            if (JFramePrepay.prepaid.isFeeFromCustomer()) {
                            } else {
                                strRcptBuffer.append("\r\n");

                                strRcptBuffer.append(misc.getPrintRPAD("TOTAL ", 24));
                                strRcptBuffer.append(misc.getPrintLPAD(currency + lDF.format(total + Double.parseDouble(layawayFee)), 24));
                            }
                        } else {
                            strRcptBuffer.append("\r\n");

                            strRcptBuffer.append(misc.getPrintRPAD("TOTAL ", 24));
                            strRcptBuffer.append(misc.getPrintLPAD(currency + lDF.format(total + Double.parseDouble(layawayFee)), 24));
                        }
                    }
                }
            } else {
                if (JLayAway.isLayawayPrint) {
                    strRcptBuffer.append("\r\n");

                    strRcptBuffer.append(misc.getPrintRPAD("TOTAL ", 24));
                    strRcptBuffer.append(misc.getPrintLPAD(currency + lDF.format(total + Double.parseDouble(layawayFee)), 24));
                }
            }
            if (!TransactionType.equals("2")
                    && (JFramePrepay.prepaid == null || !JFramePrepay.prepaid.isFeeFromCustomer())) {
                if (JFramePrepay.isPrint || JFramePrepay.isPrepayPrint || JLayAway.isLayawayPrint) {

                    if (TransactionType.equals("2")) {
                        strRcptBuffer.append("\r\n");
                        strRcptBuffer.append(misc.getPrintRPAD("Total Paid ", 24));
                        strRcptBuffer.append(misc.getPrintLPAD(currency + lDF.format(Double.parseDouble("-" + totalPaidAmount)), 24));
                    } else {
                        strRcptBuffer.append("\r\n");
                        strRcptBuffer.append(misc.getPrintRPAD("Total Paid ", 24));
                        strRcptBuffer.append(misc.getPrintLPAD(currency + lDF.format(Double.parseDouble(totalPaidAmount)), 24));
                    }

                }

                strRcptBuffer.append("\r\n");
                strRcptBuffer.append(misc.getPrintRPAD("PENDING AMOUNT DUE ", 24));
                strRcptBuffer.append(misc.getPrintLPAD(currency + lDF.format(Double.parseDouble(pendingAmount)), 24));
            } else {
                strRcptBuffer.append("\r\n");
                strRcptBuffer.append(misc.getPrintRPAD("LAYAWAY FEE ", 24));
                String layAwayStr = JFramePrepay.prepaid.getLayAwayFees() + "";
                strRcptBuffer.append(misc.getPrintLPAD(currency + lDF.format(Double.parseDouble(layAwayStr)), 24));
                strRcptBuffer.append("\r\n");
                strRcptBuffer.append(misc.getPrintRPAD("CANCELLATION FEE ", 24));
                String cancellationStr = JFramePrepay.prepaid.getCancelFee() + "";
                strRcptBuffer.append(misc.getPrintLPAD(currency + lDF.format(Double.parseDouble(cancellationStr)), 24));

                strRcptBuffer.append("\r\n");
                strRcptBuffer.append("------------------------------------------------");

                if (!feeItemsList.isEmpty()) {
                    Double unitCost = 0.0;
                    Double Quantity = 0.0;
                    for (int i = 0; i < feeItemsList.size(); i++) {
                        unitCost = Double.parseDouble(feeItemsList.get(i).get("Unit Cost"));
                        Quantity = Double.parseDouble(feeItemsList.get(i).get("Quantity"));
                        surCharge += (unitCost * Quantity);
                    }
                }

                if (JFrameExchangeSale.isSurchargesEnabled) {
                    strRcptBuffer.append("\r\n");
                    strRcptBuffer.append(misc.getPrintRPAD(getSurchargeLabel(), 24));

                    surCharge += Double.parseDouble(rounding.doubleToString(JFrameExchangeSale.surcharges));
                    if (TransactionType.equals("2")) {
                        surCharge = surCharge * (-1);
                    }
                    strRcptBuffer.append(misc.getPrintLPAD(currency + String.format("%.2f", surCharge), 24));
                    strRcptBuffer.append("\r\n");

                    strRcptBuffer.append(misc.getPrintRPAD("Cash Price", 24));
                    if (surCharge < 0) {
                        if (TransactionType.equals("2")) {
                            strRcptBuffer.append(misc.getPrintLPAD(currency + "-" + lDF.format(Double.parseDouble(posTotalAmount) + surCharge), 24));
                        } else {
                            strRcptBuffer.append(misc.getPrintLPAD(currency + lDF.format(Double.parseDouble(posTotalAmount) + surCharge), 24));
                        }

                    } else if (surCharge >= 0) {
                        if (TransactionType.equals("2")) {
                            strRcptBuffer.append(misc.getPrintLPAD(currency + "-" + lDF.format(Double.parseDouble(posTotalAmount) - surCharge), 24));
                        } else {
                            strRcptBuffer.append(misc.getPrintLPAD(currency + lDF.format(Double.parseDouble(posTotalAmount) - surCharge), 24));
                        }

                    }
                    strRcptBuffer.append("\r\n");

                    strRcptBuffer.append("------------------------------------------------");
                }

                strRcptBuffer.append("\r\n");
                strRcptBuffer.append(misc.getPrintRPAD("AMOUNT ", 24));
                Double refundAmount = 0.0;
                Double totalPaidAmt = Double.parseDouble(totalPaidAmount);
                Double amountToCust = JFramePrepay.prepaid.getLayAwayFees() + Double.parseDouble(JFramePrepay.prepaid.getCancelFee());
                refundAmount = totalPaidAmt - amountToCust;
                refundAmount = -refundAmount;

                String amtToRet = refundAmount + "";

                strRcptBuffer.append(misc.getPrintLPAD(currency + lDF.format(Double.parseDouble(amtToRet)), 24));
            }

        }

        if (!JLayAway.isLayawayPrint && !JFramePrepay.isPrint && !JFramePrepay.isPrepayPrint) {

            if (TransactionType.equals("2")) {
                if (JFrameCashSale.fromSplitTender && JFrameCashSale.isCreditPaymode) {

                    JFrameCashSale.isCreditPaymode = false;
                    JFrameCashSale.fromSplitTender = false;
                    JFrameCashSale.changeAmt = "0.0";
                } else if (JFrameCashSale.isCreditPaymode) {
                }
            } else if (JFrameCashSale.fromSplitTender && JFrameCashSale.isCreditPaymode) {

                if (Double.parseDouble(JFrameCashSale.changeAmt) > 0) {
                    JFrameCashSale.isCreditPaymode = false;
                    JFrameCashSale.fromSplitTender = false;
                    JFrameCashSale.changeAmt = "0.0";
                }
            } else if (JFrameCashSale.isCreditPaymode && Double.parseDouble(amtChanged) > 0) {
            }
            if (JFrameExchangeSale.printLoyaltyProgram) {
                strRcptBuffer.append("\r\n");
                strRcptBuffer.append("\r\n");
                strRcptBuffer.append(getCustomerEarnPointsDetais(transactionNumber));
                strRcptBuffer.append("\r\n");
                strRcptBuffer.append("\r\n");
                strRcptBuffer.append(getEarningPointsDetails());
                strRcptBuffer.append("\r\n");
                strRcptBuffer.append("\r\n");
            }
            strRcptBuffer.append("\r\n");
            if (footer1 != null && footer1.length() > 0) {
                strRcptBuffer.append(misc.getPrintLPAD(footer1, 22 + footer1.length() / 2));
                strRcptBuffer.append("\r\n");
            }
            if (footer2 != null && footer2.length() > 0) {
                strRcptBuffer.append(misc.getPrintLPAD(footer2, 22 + footer2.length() / 2));
                strRcptBuffer.append("\r\n");
            }
            if (footer3 != null && footer3.length() > 0) {
                strRcptBuffer.append(misc.getPrintLPAD(footer3, 22 + footer3.length() / 2));
                strRcptBuffer.append("\r\n");
            }
            if (footer4 != null && footer4.length() > 0) {
                strRcptBuffer.append(misc.getPrintLPAD(footer4, 22 + footer4.length() / 2));
                strRcptBuffer.append("\r\n");
            }
            if (footer5 != null && footer5.length() > 0) {
                strRcptBuffer.append(misc.getPrintLPAD(footer5, 22 + footer5.length() / 2));
            }
            strRcptBuffer.append("\r\n");
            if (promotionalMessage != null && promotionalMessage.length() > 0) {
                int length = promotionalMessage.length();
                char lastchr = promotionalMessage.charAt(length - 1);
                if (lastchr != ' ') {
                    promotionalMessage = promotionalMessage + " ";
                }
                // Wrap the message at word boundaries into centred lines of at most 42 characters
                if (promotionalMessage.length() > 42) {
                    boolean check = true;
                    boolean lastLine = false;
                    int totalLength = promotionalMessage.length();
                    int lastLength = 42;
                    int startLength = 0;
                    int looptime = totalLength / 42;
                    String remainingValue = "";
                    while (check) {
                        if (lastLine) {
                            check = false;
                        }
                        String subString = promotionalMessage.substring(startLength, lastLength);
                        System.out.println("last index is : " + subString.lastIndexOf(" "));
                        String subStringToPrint = "";
                        if (subString.lastIndexOf(" ") != -1) {
                            lastLength = startLength + subString.lastIndexOf(" ");
                            subStringToPrint = promotionalMessage.substring(startLength, lastLength);
                        } else {
                            subStringToPrint = subString;
                        }
                        remainingValue = promotionalMessage.substring(lastLength + 1, promotionalMessage.length());
                        System.out.println("Print statement upto Space . " + subStringToPrint);
                        startLength = lastLength + 1;
                        if (startLength >= totalLength) {
                            check = false;
                        }
                        lastLength += 42;
                        if (lastLength >= promotionalMessage.length()) {
                            lastLength = promotionalMessage.length();
                        }
                        if (lastLength >= promotionalMessage.length() && remainingValue.equalsIgnoreCase("")) {
                            lastLength = promotionalMessage.length();
                            lastLine = true;
                        }
                        if (subStringToPrint.contains("\n")) {
                            String[] array = subStringToPrint.split("\n");
                            for (int i = 0; i < array.length; i++) {
                                strRcptBuffer.append(misc.getPrintLPAD(array[i], 22 + array[i].length() / 2));
                                strRcptBuffer.append("\r\n");
                            }
                            continue;
                        }
                        strRcptBuffer.append(misc.getPrintLPAD(subStringToPrint, 22 + subStringToPrint.length() / 2));
                        strRcptBuffer.append("\r\n");
                    }
                } else {
                    strRcptBuffer.append(misc.getPrintLPAD(promotionalMessage, 22 + promotionalMessage.length() / 2));
                }
            }
            strRcptBuffer.append("\r\n");
            strRcptBuffer.append("\r\n");
        } else {
            strRcptBuffer.append("\r\n");
            strRcptBuffer.append("\r\n");
            strRcptBuffer.append("Layaway Disclaimer:");
            strRcptBuffer.append("\r\n\r\n");
            if (JLayAway.isLayawayPrint) {
                String receiptLangeusge = JLayAway.prepaid.getReceiptLanguage();
                if (receiptLangeusge != null) {
                    if (receiptLangeusge.length() > 42) {
                        boolean check = true;
                        boolean lastLine = false;
                        int totalLength = receiptLangeusge.length();
                        int lastLength = 42;
                        int startLength = 0;
                        int looptime = totalLength / 42;

                        while (check) {
                            if (lastLine == true) {
                                check = false;
                            }

                            String subString = receiptLangeusge.substring(startLength, lastLength);

                            String subStringToPrint = "";

                            if (subString.lastIndexOf(" ") != -1) {
                                lastLength = startLength + subString.lastIndexOf(" ");
                                subStringToPrint = receiptLangeusge.substring(startLength, lastLength);
                            } else {
                                subStringToPrint = subString;
                            }

                            startLength = lastLength + 1;
                            if (startLength >= totalLength) {
                                check = false;
                            }

                            lastLength = lastLength + 42;

                            if (lastLength >= receiptLangeusge.length()) {
                                lastLength = receiptLangeusge.length();
                                lastLine = true;
                            }

                            strRcptBuffer.append(misc.getPrintLPAD(subStringToPrint, (22 + subStringToPrint.length() / 2)));
                            strRcptBuffer.append("\r\n");
                        }
                    } else {
                        strRcptBuffer.append(misc.getPrintLPAD(receiptLangeusge, (22 + receiptLangeusge.length() / 2)));
                    }
                }
            } else if (JFramePrepay.isPrint || JFramePrepay.isPrepayPrint) {
                String receiptLangeusge = JFramePrepay.prepaid.getReceiptLanguage();

                if (receiptLangeusge != null) {

                    if (receiptLangeusge.length() > 42) {
                        boolean check = true;
                        boolean lastLine = false;
                        int totalLength = receiptLangeusge.length();
                        int lastLength = 42;
                        int startLength = 0;
                        int looptime = totalLength / 42;

                        while (check) {
                            if (lastLine == true) {
                                check = false;
                            }

                            String subString = receiptLangeusge.substring(startLength, lastLength);

                            String subStringToPrint = "";

                            if (subString.lastIndexOf(" ") != -1) {
                                lastLength = startLength + subString.lastIndexOf(" ");
                                subStringToPrint = receiptLangeusge.substring(startLength, lastLength);
                            } else {
                                subStringToPrint = subString;
                            }

                            startLength = lastLength + 1;
                            if (startLength >= totalLength) {
                                check = false;
                            }

                            lastLength = lastLength + 42;

                            if (lastLength >= receiptLangeusge.length()) {
                                lastLength = receiptLangeusge.length();
                                lastLine = true;
                            }

                            strRcptBuffer.append(misc.getPrintLPAD(subStringToPrint, (22 + subStringToPrint.length() / 2)));
                            strRcptBuffer.append("\r\n");
                        }
                    } else {
                        strRcptBuffer.append(misc.getPrintLPAD(receiptLangeusge, (22 + receiptLangeusge.length() / 2)));
                    }

                }
            }

            if (TransactionType.equals("2")) {
                if (JFrameCashSale.isCreditPaymode) {
                }
            } else if (JFrameCashSale.isCreditPaymode && Double.parseDouble(amtChanged) > 0) {
            }
            strRcptBuffer.append("\r\n");
            if (null != payModeID && !"3".equals(payModeID)) {
                strRcptBuffer.append("\r\n");
                strRcptBuffer.append("Signature : _________________________ ");
                strRcptBuffer.append("\r\n");
            }
            if (JFrameExchangeSale.printLoyaltyProgram) {
                strRcptBuffer.append("\r\n");
                strRcptBuffer.append(getCustomerEarnPointsDetais(transid));
                strRcptBuffer.append("\r\n");
                strRcptBuffer.append("\r\n");
                strRcptBuffer.append(getEarningPointsDetails());
                strRcptBuffer.append("\r\n");
                strRcptBuffer.append("\r\n");
            }
            if (footer1 != null && footer1.length() > 0) {
                strRcptBuffer.append(misc.getPrintLPAD(footer1, 22 + footer1.length() / 2));
                strRcptBuffer.append("\r\n");
            }
            if (footer2 != null && footer2.length() > 0) {
                strRcptBuffer.append(misc.getPrintLPAD(footer2, 22 + footer2.length() / 2));
                strRcptBuffer.append("\r\n");
            }
            if (footer3 != null && footer3.length() > 0) {
                strRcptBuffer.append(misc.getPrintLPAD(footer3, 22 + footer3.length() / 2));
                strRcptBuffer.append("\r\n");
            }
            if (footer4 != null && footer4.length() > 0) {
                strRcptBuffer.append(misc.getPrintLPAD(footer4, 22 + footer4.length() / 2));
                strRcptBuffer.append("\r\n");
            }
            if (footer5 != null && footer5.length() > 0) {
                strRcptBuffer.append(misc.getPrintLPAD(footer5, 22 + footer5.length() / 2));
                strRcptBuffer.append("\r\n");
            }
            if (promotionalMessage != null && promotionalMessage.length() > 0) {
                int length = promotionalMessage.length();
                char lastchr = promotionalMessage.charAt(length - 1);
                if (lastchr != ' ') {
                    promotionalMessage = promotionalMessage + " ";
                }
                if (promotionalMessage.length() > 42) {
                    boolean check = true;
                    boolean lastLine = false;
                    int totalLength = promotionalMessage.length();
                    int lastLength = 42;
                    int startLength = 0;
                    int looptime = totalLength / 42;
                    String remainingValue = "";
                    while (check) {
                        if (lastLine) {
                            check = false;
                        }
                        String subString = promotionalMessage.substring(startLength, lastLength);
                        System.out.println("last index is : " + subString.lastIndexOf(" "));
                        String subStringToPrint = "";
                        if (subString.lastIndexOf(" ") != -1) {
                            lastLength = startLength + subString.lastIndexOf(" ");
                            subStringToPrint = promotionalMessage.substring(startLength, lastLength);
                        } else {
                            subStringToPrint = subString;
                        }
                        remainingValue = promotionalMessage.substring(lastLength + 1, promotionalMessage.length());
                        System.out.println("Print statement upto Space . " + subStringToPrint);
                        startLength = lastLength + 1;
                        if (startLength >= totalLength) {
                            check = false;
                        }
                        lastLength += 42;
                        if (lastLength >= promotionalMessage.length()) {
                            lastLength = promotionalMessage.length();
                        }
                        if (lastLength >= promotionalMessage.length() && remainingValue.equalsIgnoreCase("")) {
                            lastLength = promotionalMessage.length();
                            lastLine = true;
                        }
                        if (subStringToPrint.contains("\n")) {
                            String[] array = subStringToPrint.split("\n");
                            for (int i = 0; i < array.length; i++) {
                                strRcptBuffer.append(misc.getPrintLPAD(array[i], 22 + array[i].length() / 2));
                                strRcptBuffer.append("\r\n");
                            }
                            continue;
                        }
                        strRcptBuffer.append(misc.getPrintLPAD(subStringToPrint, 22 + subStringToPrint.length() / 2));
                        strRcptBuffer.append("\r\n");
                    }
                } else {
                    strRcptBuffer.append(misc.getPrintLPAD(promotionalMessage, 22 + promotionalMessage.length() / 2));
                }
            }
            strRcptBuffer.append("\r\n\r\n");
            JFramePrepay.isPrint = false;
        }

        String receipt = strRcptBuffer.toString();
        getLogger().debug(receipt);
        getLogger().info(receipt);

        resetStoreCreditReceipt();

        return receipt;
    }

}
