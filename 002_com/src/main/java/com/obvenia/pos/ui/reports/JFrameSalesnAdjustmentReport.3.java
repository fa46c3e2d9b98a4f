package com.obvenia.pos.ui.reports;

import com.obvenia.pos.configuration.InstallSetup;
import com.obvenia.pos.databasehandler.GeneralSettingsTableHandler;
import com.obvenia.pos.databasehandler.TableHandler;
import com.obvenia.pos.usermanagement.UserManagement;
import com.obvenia.utilities.Constants;
import com.obvenia.utilities.JFrameParent;
import com.obvenia.utilities.Miscellaneous;
import com.obvenia.utilities.rounding;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Properties;
import javax.swing.event.TableModelListener;

/**
 * Daily X summary report. Each figure is added to the table through addRow and appended as
 * fixed-width text, 48 characters per line, to strPrintStringFinal.
 */
public class JFrameSalesnAdjustmentReport extends JFrameParent implements TableModelListener {

    String currency;
    /**
     * No shown code clears this buffer, so each call to setDataList appends to the text of earlier
     * calls.
     */
    StringBuffer strPrintStringFinal = new StringBuffer("");
    Miscellaneous miscInst = Miscellaneous.getInstance();
    rounding df = new rounding();
    /**
     * Gives two decimals, at least one integer digit and no grouping: 1234.5 becomes "1234.50", 0
     * becomes "0.00", −3 becomes "-3.00".
     */
    DecimalFormat lDF = new DecimalFormat("#########0.00");
    /**
     * Starts as "". Every USB and non-USB branch in this class writes the same text, so this value
     * does not change the output shown here.
     */
    String PosPrinterPort = "";
    private GeneralSettingsTableHandler generalSettingsTbHandler = null;
    String prepaidSalescount = "";
    String dwollaPayment = "";
    String storeCredit = "";

    /**
     * Runs the report queries and writes the sections in print order: header, sales summary,
     * activity counts, cumulative gross total, media tender totals, pay on account totals, cash
     * drawer opens and special transactions. Some sections read values set earlier: tax needs
     * totalsales and netsales, #of Transactions needs the three counts, and Total Receipts needs
     * total.
     */
    public void setDataList() {

        getLogger().info("Issue_987 : JFrameSalesnAdjustmentReport.setDataList() : BEGIN ");
        String discountItemsQry = null;
        String couponItemsQry = null;
        String zReportCountQuery = null;
        String zzReportCountQuery = null;
        // All report queries go through this central PosTables handle.
        TableHandler tb = TableHandler.getInstance(TableHandler.JNDI_CENTRAL, "PosTables");
        UserManagement userMagt = null;
        userMagt = UserManagement.getInstance();
        generalSettingsTbHandler = new GeneralSettingsTableHandler();
        // currency is set here and put unchanged in front of each formatted amount.
        currency = generalSettingsTbHandler.fetchCurrency();
        // Checked first so the training banner heads the printout. A null APP_MODE skips the
        // banner.
        if (InstallSetup.APP_MODE != null && InstallSetup.APP_MODE.equalsIgnoreCase("training")) {
            strPrintStringFinal.append("\r\n");
            strPrintStringFinal.append("\t\tTraining Mode");
            strPrintStringFinal.append("\r");
        }
        if (PosPrinterPort != null && PosPrinterPort.equals("USB")) {
            strPrintStringFinal.append("\r\n");
            strPrintStringFinal.append("------------------------------------------------");
            strPrintStringFinal.append("\r\n");
            String reportTitle = "DAILY SALES X SUMMARY REPORT";
            // The width passed is 24 + 28 / 2 = 38: half of the 48-dash rule plus half the title.
            // The 28-character title then ends at column 38, leaving 10 columns on each side.
            strPrintStringFinal.append(miscInst.getPrintLPAD(reportTitle, 24 + reportTitle.length() / 2));
            strPrintStringFinal.append("\r\n");
            strPrintStringFinal.append("------------------------------------------------");
            strPrintStringFinal.append("\r\n");
        } else {
            strPrintStringFinal.append("\r\n");
            strPrintStringFinal.append("------------------------------------------------");
            strPrintStringFinal.append("\r\n");
            String reportTitle = "DAILY SALES X SUMMARY REPORT";
            strPrintStringFinal.append(miscInst.getPrintLPAD(reportTitle, 24 + reportTitle.length() / 2));
            strPrintStringFinal.append("\r\n");
            strPrintStringFinal.append("------------------------------------------------");
            strPrintStringFinal.append("\r\n");
        }
        strPrintStringFinal.append("Register : " + UserManagement.getRegisterName());
        strPrintStringFinal.append("\r\n");
        strPrintStringFinal.append("Store : " + UserManagement.getStoreName());
        strPrintStringFinal.append("\r\n");
        strPrintStringFinal.append("Venue : " + UserManagement.getVenueName());
        strPrintStringFinal.append("\r\n");
        strPrintStringFinal.append("Date : " + Miscellaneous.getInstance().displayDate());
        strPrintStringFinal.append("\r\n");
        try {
            // Any failure here, including an empty result, is logged and the report goes on
            // without the Employee Name line.
            ArrayList empList = tb.executeQuery("SELECT   name from employee where employeeid=" + UserManagement.getInstance().getEmployeeID());
            String[] empName = (String[]) empList.get(0);
            strPrintStringFinal.append("Employee Name : " + empName[0]);
            strPrintStringFinal.append("\r\n");
            strPrintStringFinal.append("\r\n");
            empList = null;
            empName = null;
        } catch (Exception e) {
            getLogger().error("Exception while getting employee name: " + e.getMessage());
            e.printStackTrace();
        }
        if (PosPrinterPort != null && PosPrinterPort.equals("USB")) {
            strPrintStringFinal.append("               Sales Summary               ");
            strPrintStringFinal.append("\r\n");
            strPrintStringFinal.append("\r\n");
            strPrintStringFinal.append("------------------------------------------------");
            strPrintStringFinal.append("\r\n");
            addRow("DESCRIPTION", "AMOUNT", "", "", "");
            strPrintStringFinal.append(miscInst.getPrintRPAD("DESCRIPTION", 24));
            strPrintStringFinal.append(miscInst.getPrintRPAD("AMOUNT", 24));
            strPrintStringFinal.append("\r\n");
            strPrintStringFinal.append("------------------------------------------------");
            strPrintStringFinal.append("\r\n");
        } else {
            strPrintStringFinal.append("               Sales Summary               ");
            strPrintStringFinal.append("\r\n");
            strPrintStringFinal.append("\r\n");
            strPrintStringFinal.append("------------------------------------------------");
            strPrintStringFinal.append("\r\n");
            addRow("DESCRIPTION", "AMOUNT", "", "", "");
            strPrintStringFinal.append(miscInst.getPrintRPAD("DESCRIPTION",24));
            strPrintStringFinal.append(miscInst.getPrintRPAD("AMOUNT",24));
            strPrintStringFinal.append("\r\n");
            strPrintStringFinal.append("------------------------------------------------");
            strPrintStringFinal.append("\r\n");
        }
        // Every query in this report limits rows to the same window. It uses the database server
        // clock, and the date columns hold Unix seconds. From 04:00 onward the window runs from
        // today 04:00 to tomorrow 04:00 (CURDATE plus 4 h to CURDATE plus 28 h). Before 04:00 it
        // ends at today 04:00 and starts at midnight minus (20 + current hour) hours. At 00:30
        // that start is 04:00 yesterday; at 03:10 it is 23 hours back, 01:00 yesterday. BETWEEN
        // includes both ends, so a row stamped exactly 04:00 falls at the end of one day's window
        // and the start of the next. If the window changes here but not in the other copies, the
        // sections of one report cover different periods.
        String taxQuery = "SELECT SUM(IF(TX.TransactionType IN (1, 9), IFNULL(TX.TaxableType1, 0), IFNULL(TX.TaxableType2, 0))) TaxableAmount, SUM(IF(TX.TransactionType IN (1, 9), IFNULL(TX.NonTaxableType1, 0), IFNULL(TX.NonTaxableType2, 0))) NonTaxableAmount FROM (SELECT pt.TransactionNumber, pt.TransactionType, SUM(IF(pti.TaxID IS NOT NULL, 1, 0)) TaxableItems, SUM(IF(pti.TaxID IS NULL, 1, 0)) NonTaxableItems, SUM(IF(pt.TransactionType IN (1, 9), IF(pti.TaxID IS NOT NULL, (pti.Quantity*pti.Rate)+pti.Tax-(IFNULL(pti.CoupanAmt, 0)+IFNULL(pti.Discount, 0)), 0), 0)) TaxableType1, SUM(IF(pt.TransactionType IN (1, 9), IF(pti.TaxID IS NULL, (pti.Quantity*pti.Rate)-(IFNULL(pti.CoupanAmt, 0)+IFNULL(pti.Discount, 0)), 0), 0)) NonTaxableType1, SUM(IF(pt.TransactionType=2, IF(pti.TaxID IS NOT NULL, (-1*pti.Quantity*pti.Rate)+ pti.Tax + (IFNULL(1*pti.CoupanAmt, 0)+IFNULL(1*pti.Discount, 0)), 0), 0)) TaxableType2, SUM(IF(pt.TransactionType=2, IF(pti.TaxID IS NULL, (-1*pti.Quantity*pti.Rate) + (IFNULL(1*pti.CoupanAmt, 0)+IFNULL(1*pti.Discount, 0)), 0), 0)) NonTaxableType2 FROM postransactions pt, postransactionsitemdetails pti  WHERE pt.TransactionNumber = pti.TransactionNumber AND pt.TransactionType IN (1,2,9) AND "
                + " IF(FROM_UNIXTIME(UNIX_TIMESTAMP(),'%H') >= 4,DATE BETWEEN UNIX_TIMESTAMP(CURDATE())+3600*4 AND UNIX_TIMESTAMP(CURDATE())+3600*28,DATE BETWEEN UNIX_TIMESTAMP(CURDATE())-(3600*(20+FROM_UNIXTIME(UNIX_TIMESTAMP(),'%H'))) AND UNIX_TIMESTAMP(CURDATE())+3600*4) GROUP BY pt.TransactionNumber,pti.itemId) TX;";
        // The inner query builds one row per transaction and item. For types 1 and 9, a taxable
        // item adds quantity*rate plus its Tax minus coupon and discount; a non-taxable item adds
        // the same without Tax. For type 2, quantity*rate is negated while Tax, coupon and
        // discount are added back. The outer query takes the Type1 columns for types 1 and 9 and
        // the Type2 columns otherwise. Example: 2 × 10.00, taxable, tax 1.60, discount 2.00 adds
        // 20.00 + 1.60 − 2.00 = 19.60 to the taxable sum.
        ArrayList datalist = tb.executeQuery(taxQuery);
        if (datalist != null) {
            int size = datalist.size();
            String[] tempArr = null;
            for (int i = 0; i < size; i++) {
                tempArr = (String[]) datalist.get(i);
                // A SQL SUM over no rows is NULL. A null here becomes "0" so Double.parseDouble
                // does not throw.
                if (null == tempArr[0]) {
                    tempArr[0] = "0";
                }
                // Each figure goes to two places that must stay in step: addRow fills the
                // on-screen table and strPrintStringFinal builds the printed text. The labels
                // differ, e.g. TAXABLE SALE in the table and Taxable Sales on paper.
                addRow("TAXABLE SALE", currency + lDF.format(Double.parseDouble(tempArr[0])), "", "", "");
                if (PosPrinterPort != null && PosPrinterPort.equals("USB")) {
                    strPrintStringFinal.append(miscInst.getPrintRPAD("Taxable Sales", 24));
                    // All five length branches append the same value padded to 24 columns, so the
                    // printed width does not depend on the raw figure's length.
                    if (tempArr[0].toString().length() == 5) {
                        strPrintStringFinal.append(miscInst.getPrintRPAD(currency + lDF.format(Double.parseDouble(tempArr[0])), 24));
                    } else if (tempArr[0].toString().length() == 6) {
                        strPrintStringFinal.append(miscInst.getPrintRPAD(currency + lDF.format(Double.parseDouble(tempArr[0])), 24));
                    } else if (tempArr[0].toString().length() == 7) {
                        strPrintStringFinal.append(miscInst.getPrintRPAD(currency + lDF.format(Double.parseDouble(tempArr[0])), 24));
                    } else if (tempArr[0].toString().length() == 8) {
                        strPrintStringFinal.append(miscInst.getPrintRPAD(currency + lDF.format(Double.parseDouble(tempArr[0])), 24));
                    } else {
                        strPrintStringFinal.append(miscInst.getPrintRPAD(currency + lDF.format(Double.parseDouble(tempArr[0])), 24));
                    }
                    strPrintStringFinal.append("\r\n");
                } else {
                    strPrintStringFinal.append(miscInst.getPrintRPAD("Taxable Sales",24));
                    strPrintStringFinal.append(miscInst.getPrintRPAD(currency + lDF.format(Double.parseDouble(tempArr[0])),24));
                    strPrintStringFinal.append("\r\n");
                }
                if (null == tempArr[1]) {
                    tempArr[1] = "0";
                }
                addRow("NON TAXABLE SALE", currency + lDF.format(Double.parseDouble(tempArr[1])), "", "", "");

                if (PosPrinterPort != null && PosPrinterPort.equals("USB")) {
                    strPrintStringFinal.append(miscInst.getPrintRPAD("Non Taxable Sales", 24));
                    if (tempArr[1].toString().length() == 5) {
                        strPrintStringFinal.append(miscInst.getPrintRPAD(currency + lDF.format(Double.parseDouble(tempArr[1])), 24));
                    } else if (tempArr[1].toString().length() == 6) {
                        strPrintStringFinal.append(miscInst.getPrintRPAD(currency + lDF.format(Double.parseDouble(tempArr[1])), 24));
                    } else if (tempArr[1].toString().length() == 7) {
                        strPrintStringFinal.append(miscInst.getPrintRPAD(currency + lDF.format(Double.parseDouble(tempArr[1])), 24));
                    } else if (tempArr[1].toString().length() == 8) {
                        strPrintStringFinal.append(miscInst.getPrintRPAD(currency + lDF.format(Double.parseDouble(tempArr[1])), 24));
                    } else {
                        strPrintStringFinal.append(miscInst.getPrintRPAD(currency + lDF.format(Double.parseDouble(tempArr[1])), 24));
                    }
                    strPrintStringFinal.append("\r\n");
                } else {
                    strPrintStringFinal.append(miscInst.getPrintRPAD("Non Taxable Sales",24));
                    strPrintStringFinal.append(miscInst.getPrintRPAD(currency + lDF.format(Double.parseDouble(tempArr[1])),24));
                    strPrintStringFinal.append("\r\n");
                }
            }
        }
        String taxSalesQry = null;
        // Types 1 and 9 add their totalamount and type 2 subtracts it. IFNULL turns an empty
        // window into 0, so the value always parses. As an aggregate with no GROUP BY it yields
        // one row, so the loop runs once.
        taxSalesQry = "select 'TOTAL SALES',ifnull(round(sum(if(transactiontype IN(1,9), totalamount, (-1)*totalamount)),2),0) from postransactions where transactiontype in (1,2,9) and if(from_unixtime(unix_timestamp(),'%H') >= 4,date between unix_timestamp(curdate())+3600*4 and unix_timestamp(curdate())+3600*28,date between unix_timestamp(curdate())-(3600*(20+from_unixtime(unix_timestamp(),'%H'))) and unix_timestamp(curdate())+3600*4)";
        datalist = tb.executeQuery(taxSalesQry);
        String totalsales = "";
        String netsales = "";
        if (datalist != null) {
            int size = datalist.size();
            String[] tempArr = null;
            for (int i = 0; i < size; i++) {
                tempArr = (String[]) datalist.get(i);
                // totalsales keeps the value for the tax derivation further down.
                totalsales = tempArr[1];
                addRow("TOTAL SALES", currency + lDF.format(Double.parseDouble(tempArr[1])), "", "", "");
                if (PosPrinterPort != null && PosPrinterPort.equals("USB")) {
                    strPrintStringFinal.append(miscInst.getPrintRPAD("TOTAL SALES", 24));
                    if (tempArr[1].toString().length() == 5) {
                        strPrintStringFinal.append(miscInst.getPrintRPAD(currency + lDF.format(Double.parseDouble(tempArr[1])), 24));
                    } else if (tempArr[1].toString().length() == 6) {
                        strPrintStringFinal.append(miscInst.getPrintRPAD(currency + lDF.format(Double.parseDouble(tempArr[1])), 24));
                    } else if (tempArr[1].toString().length() == 7) {
                        strPrintStringFinal.append(miscInst.getPrintRPAD(currency + lDF.format(Double.parseDouble(tempArr[1])), 24));
                    } else if (tempArr[1].toString().length() == 8) {
                        strPrintStringFinal.append(miscInst.getPrintRPAD(currency + lDF.format(Double.parseDouble(tempArr[1])), 24));
                    } else {
                        strPrintStringFinal.append(miscInst.getPrintRPAD(currency + lDF.format(Double.parseDouble(tempArr[1])), 24));
                    }
                    strPrintStringFinal.append("\r\n");
                } else {
                    strPrintStringFinal.append(miscInst.getPrintRPAD("TOTAL SALES",24));
                    strPrintStringFinal.append(miscInst.getPrintRPAD(currency + lDF.format(Double.parseDouble(tempArr[1])),24));
                    totalsales = tempArr[1];
                    strPrintStringFinal.append("\r\n");
                }
            }
        }
        String netSalesQry = null;
        // Net sales leaves tax out. A non-exempt sale adds TotalAmount − TotalTax; a tax-exempt
        // sale adds its whole TotalAmount. Example: total 108.00 with tax 8.00 adds 100.00. Type 4
        // passes the filter and, like type 2, goes to the subtracting branch.
        netSalesQry = "select 'NET SALES' ,ifnull(round(sum(if(transactiontype IN(1,9), if(taxexempt,TotalAmount,TotalAmount-TotalTax), if(taxexempt,0-TotalAmount,0-TotalTax-TotalAmount))),2),0) gross from postransactions where transactiontype in (1,2,4,9) and if(from_unixtime(unix_timestamp(),'%H') >= 4,date between unix_timestamp(curdate())+3600*4 and unix_timestamp(curdate())+3600*28,date between unix_timestamp(curdate())-(3600*(20+from_unixtime(unix_timestamp(),'%H'))) and unix_timestamp(curdate())+3600*4)";
        datalist = tb.executeQuery(netSalesQry);
        if (datalist != null) {
            int size = datalist.size();
            String[] tempArr = null;
            for (int i = 0; i < size; i++) {
                tempArr = (String[]) datalist.get(i);
                netsales = tempArr[1];
                addRow("NET SALES", currency + lDF.format(Double.parseDouble(tempArr[1])), "", "", "");

                if (PosPrinterPort != null && PosPrinterPort.equals("USB")) {
                    strPrintStringFinal.append(miscInst.getPrintRPAD("NET SALES", 24));
                    if (tempArr[1].toString().length() == 5) {
                        strPrintStringFinal.append(miscInst.getPrintRPAD(currency + lDF.format(Double.parseDouble(tempArr[1])), 24));
                    } else if (tempArr[1].toString().length() == 6) {
                        strPrintStringFinal.append(miscInst.getPrintRPAD(currency + lDF.format(Double.parseDouble(tempArr[1])), 24));
                    } else if (tempArr[1].toString().length() == 7) {
                        strPrintStringFinal.append(miscInst.getPrintRPAD(currency + lDF.format(Double.parseDouble(tempArr[1])), 24));
                    } else if (tempArr[1].toString().length() == 8) {
                        strPrintStringFinal.append(miscInst.getPrintRPAD(currency + lDF.format(Double.parseDouble(tempArr[1])), 24));
                    } else {
                        strPrintStringFinal.append(miscInst.getPrintRPAD(currency + lDF.format(Double.parseDouble(tempArr[1])), 24));
                    }

                    strPrintStringFinal.append("\r\n");
                } else {
                    strPrintStringFinal.append(miscInst.getPrintRPAD("NET SALES",24));
                    strPrintStringFinal.append(miscInst.getPrintRPAD(currency + lDF.format(Double.parseDouble(tempArr[1])),24));
                    netsales = tempArr[1];
                    strPrintStringFinal.append("\r\n");
                }
            }
        }

        // Tax is not queried. It is total sales minus net sales, e.g. 108.00 − 100.00 = 8.0, shown
        // as 8.00. The subtraction runs only when totalsales holds text and netsales is non-null,
        // so both queries above must run first.
        String tax = currency+"0.00";
        if (totalsales != null && totalsales.trim().length() > 0 && netsales != null) {
            // Double subtraction can leave binary noise, e.g. 0.3 − 0.1 gives 0.19999999999999998.
            // lDF rounds it to 0.20 for display.
            tax = Double.toString((Double.parseDouble(totalsales) - Double.parseDouble(netsales)));
        }

        addRow("TAX", currency + lDF.format(Double.parseDouble(tax)), "", "", "");
        if (PosPrinterPort != null && PosPrinterPort.equals("USB")) {
            strPrintStringFinal.append(miscInst.getPrintRPAD("TAX", 24));
            if (tax.toString().length() == 5) {
                strPrintStringFinal.append(miscInst.getPrintRPAD(currency + lDF.format(Double.parseDouble(tax)), 24));
            } else if (tax.toString().length() == 6) {
                strPrintStringFinal.append(miscInst.getPrintRPAD(currency + lDF.format(Double.parseDouble(tax)), 24));
            } else if (tax.toString().length() == 7) {
                strPrintStringFinal.append(miscInst.getPrintRPAD(currency + lDF.format(Double.parseDouble(tax)), 24));
            } else if (tax.toString().length() == 8) {
                strPrintStringFinal.append(miscInst.getPrintRPAD(currency + lDF.format(Double.parseDouble(tax)), 24));
            } else {
                strPrintStringFinal.append(miscInst.getPrintRPAD(currency + lDF.format(Double.parseDouble(tax)), 24));
            }
            strPrintStringFinal.append("\r\n");
        } else {
            strPrintStringFinal.append(miscInst.getPrintRPAD("TAX",24));
            strPrintStringFinal.append(miscInst.getPrintRPAD(currency + lDF.format(Double.parseDouble(tax)),24));
            strPrintStringFinal.append("\r\n");
        }
        String taxExemptQry = null;
        // Tax-exempt sales add types 1, 3 and 9 and subtract type 2. Type 3 is included here but
        // not in total sales.
        taxExemptQry = "select 'TAX EXEMPT SALES' ,ifnull(round(sum(if(transactiontype in (1,3,9), TotalAmount, (-1)*TotalAmount)),2),0) sales from postransactions where taxexempt and transactiontype in (1,2,3,9) and if(from_unixtime(unix_timestamp(),'%H') >= 4,date between unix_timestamp(curdate())+3600*4 and unix_timestamp(curdate())+3600*28,date between unix_timestamp(curdate())-(3600*(20+from_unixtime(unix_timestamp(),'%H'))) and unix_timestamp(curdate())+3600*4)";
        datalist = tb.executeQuery(taxExemptQry);
        if (datalist != null) {
            int size = datalist.size();
            String[] tempArr = null;
            for (int i = 0; i < size; i++) {
                tempArr = (String[]) datalist.get(i);
                addRow(tempArr[0], currency + lDF.format(Double.parseDouble(tempArr[1])), "", "", "");
                if (PosPrinterPort != null && PosPrinterPort.equals("USB")) {
                    strPrintStringFinal.append(miscInst.getPrintRPAD("TAX EXEMPT SALES", 24));
                    if (tempArr[1].toString().length() == 5) {
                        strPrintStringFinal.append(miscInst.getPrintRPAD(currency + lDF.format(Double.parseDouble(tempArr[1])), 24));
                    } else if (tempArr[1].toString().length() == 6) {
                        strPrintStringFinal.append(miscInst.getPrintRPAD(currency + lDF.format(Double.parseDouble(tempArr[1])), 24));
                    } else if (tempArr[1].toString().length() == 7) {
                        strPrintStringFinal.append(miscInst.getPrintRPAD(currency + lDF.format(Double.parseDouble(tempArr[1])), 24));
                    } else if (tempArr[1].toString().length() == 8) {
                        strPrintStringFinal.append(miscInst.getPrintRPAD(currency + lDF.format(Double.parseDouble(tempArr[1])), 24));
                    } else {
                        strPrintStringFinal.append(miscInst.getPrintRPAD(currency + lDF.format(Double.parseDouble(tempArr[1])), 24));
                    }
                    strPrintStringFinal.append("\r\n");
                } else {
                    strPrintStringFinal.append(miscInst.getPrintRPAD("TAX EXEMPT SALES",24));
                    strPrintStringFinal.append(miscInst.getPrintRPAD(currency + lDF.format(Double.parseDouble(tempArr[1])),24));
                    strPrintStringFinal.append("\r\n");
                }
            }
        }
        String refundQry = null;
        // Refunds skip rows tied to an exchange and sum TotalAmount negated, so a positive
        // TotalAmount prints here as a negative figure.
        refundQry = "select 'REFUNDS',ifnull(round(sum((-1)*TotalAmount),2),0) from postransactions where TransactionType=2 and ExchangeTransaction IS NULL and if(from_unixtime(unix_timestamp(),'%H') >= 4,date between unix_timestamp(curdate())+3600*4 and unix_timestamp(curdate())+3600*28,date between unix_timestamp(curdate())-(3600*(20+from_unixtime(unix_timestamp(),'%H'))) and unix_timestamp(curdate())+3600*4)";
        datalist = tb.executeQuery(refundQry);
        if (datalist != null) {
            int size = datalist.size();
            String[] tempArr = null;
            for (int i = 0; i < size; i++) {
                tempArr = (String[]) datalist.get(i);
                addRow(tempArr[0], currency + lDF.format(Double.parseDouble(tempArr[1])), "", "", "");
                if (PosPrinterPort != null && PosPrinterPort.equals("USB")) {
                    if (tempArr[1].toString().length() == 5) {
                        strPrintStringFinal.append(miscInst.getPrintRPAD("REFUNDS",24));
                    } else if (tempArr[1].toString().length() == 7) {
                        strPrintStringFinal.append(miscInst.getPrintRPAD("REFUNDS",24));
                    } else if (tempArr[1].toString().length() == 8) {
                        strPrintStringFinal.append(miscInst.getPrintRPAD("REFUNDS",24));
                    } else if (tempArr[1].toString().length() == 6) {
                        strPrintStringFinal.append(miscInst.getPrintRPAD("REFUNDS",24));
                    } else {
                        strPrintStringFinal.append(miscInst.getPrintRPAD("REFUNDS",24));
                    }
                    strPrintStringFinal.append(miscInst.getPrintRPAD(currency + lDF.format(Double.parseDouble(tempArr[1])),24));
                    strPrintStringFinal.append("\r\n");
                } else {
                    strPrintStringFinal.append(miscInst.getPrintRPAD("REFUNDS",24));
                    strPrintStringFinal.append(miscInst.getPrintRPAD(currency + lDF.format(Double.parseDouble(tempArr[1])),24));
                    strPrintStringFinal.append("\r\n");
                }
            }
        }
        String discQry = null;
        // Discounts are summed per item row: positive for types 1 and 9, negative for type 2.
        // Although this is a left join, the WHERE test on TransactionType drops item rows with no
        // matching transaction.
        discQry = "select 'DISCOUNTS', ifnull(round(sum(if(TransactionType IN(1,9),1,(-1))*ifnull(pid.Discount,0)),2),0) FROM postransactionsitemdetails pid left join postransactions p on pid.transactionnumber = p.transactionnumber where TransactionType in (1,2,9) and if(from_unixtime(unix_timestamp(),'%H') >= 4,date between unix_timestamp(curdate())+3600*4 and unix_timestamp(curdate())+3600*28,date between unix_timestamp(curdate())-(3600*(20+from_unixtime(unix_timestamp(),'%H'))) and unix_timestamp(curdate())+3600*4)";
        datalist = tb.executeQuery(discQry);
        if (datalist != null) {
            int size = datalist.size();
            String[] tempArr = null;
            for (int i = 0; i < size; i++) {
                tempArr = (String[]) datalist.get(i);
                addRow(tempArr[0], currency + lDF.format(Double.parseDouble(tempArr[1])), "", "", "");
                if (PosPrinterPort != null && PosPrinterPort.equals("USB")) {
                    if (tempArr[1].toString().length() == 5) {
                        strPrintStringFinal.append(miscInst.getPrintRPAD("DISCOUNTS",24));
                    } else if (tempArr[1].toString().length() == 6) {
                        strPrintStringFinal.append(miscInst.getPrintRPAD("DISCOUNTS",24));
                    } else if (tempArr[1].toString().length() == 4) {
                        strPrintStringFinal.append(miscInst.getPrintRPAD("DISCOUNTS",24));
                    } else {
                        strPrintStringFinal.append(miscInst.getPrintRPAD("DISCOUNTS",24));
                    }
                    strPrintStringFinal.append(miscInst.getPrintRPAD(currency + lDF.format(Double.parseDouble(tempArr[1])),24));
                    strPrintStringFinal.append("\r\n");
                } else {
                    strPrintStringFinal.append(miscInst.getPrintRPAD("DISCOUNTS",24));
                    strPrintStringFinal.append(miscInst.getPrintRPAD(currency + lDF.format(Double.parseDouble(tempArr[1])),24));
                    strPrintStringFinal.append("\r\n");
                }
            }
        }
        String couponQry = null;
        couponQry = "select 'COUPONS', ifnull(round(sum(if(TransactionType IN(1,9),1,(-1))*ifnull(pid.CoupanAmt,0)),2),0) FROM postransactionsitemdetails pid left join postransactions p on pid.transactionnumber = p.transactionnumber where TransactionType in (1,2,9) and if(from_unixtime(unix_timestamp(),'%H') >= 4,date between unix_timestamp(curdate())+3600*4 and unix_timestamp(curdate())+3600*28,date between unix_timestamp(curdate())-(3600*(20+from_unixtime(unix_timestamp(),'%H'))) and unix_timestamp(curdate())+3600*4)";
        datalist = tb.executeQuery(couponQry);
        if (datalist != null) {
            int size = datalist.size();
            String[] tempArr = null;
            for (int i = 0; i < size; i++) {
                tempArr = (String[]) datalist.get(i);
                addRow(tempArr[0], currency + lDF.format(Double.parseDouble(tempArr[1])), "", "", "");

                if (PosPrinterPort != null && PosPrinterPort.equals("USB")) {
                    strPrintStringFinal.append(miscInst.getPrintRPAD("COUPONS", 24));
                    strPrintStringFinal.append(miscInst.getPrintRPAD(currency + lDF.format(Double.parseDouble(tempArr[1])), 24));
                    strPrintStringFinal.append("\r\n");
                } else {
                    strPrintStringFinal.append(miscInst.getPrintRPAD("COUPONS",24));
                    strPrintStringFinal.append(miscInst.getPrintRPAD(currency + lDF.format(Double.parseDouble(tempArr[1])),24));
                    strPrintStringFinal.append("\r\n");
                }
            }
        }

        String payonAccountQuery = null;
        // Pay on account is filtered on invoicepayment.PaymentDate, using the same window as the
        // transaction queries.
        payonAccountQuery = "SELECT 'PAY ON ACCOUNT', IFNULL(SUM(Amount),0) from invoicepayment  where  IF(FROM_UNIXTIME(UNIX_TIMESTAMP(),'%H') >= 4,PaymentDate between  UNIX_TIMESTAMP(CURDATE())+3600*4 and UNIX_TIMESTAMP(CURDATE())+3600*28, PaymentDate between UNIX_TIMESTAMP(CURDATE())-(3600*(20+FROM_UNIXTIME(UNIX_TIMESTAMP(),'%H'))) and UNIX_TIMESTAMP(CURDATE())+3600*4)";
        datalist = tb.executeQuery(payonAccountQuery);

        if (datalist != null) {
            int size = datalist.size();
            String[] tempArr = null;
            for (int i = 0; i < size; i++) {
                tempArr = (String[]) datalist.get(i);
                addRow(tempArr[0], currency + lDF.format(Double.parseDouble(tempArr[1])), "", "", "");
                if (PosPrinterPort != null && PosPrinterPort.equals("USB")) {
                    strPrintStringFinal.append(miscInst.getPrintRPAD(tempArr[0], 24));
                    strPrintStringFinal.append(miscInst.getPrintRPAD(currency + lDF.format(Double.parseDouble(tempArr[1])), 24));
                    strPrintStringFinal.append("\r\n");
                } else {
                    strPrintStringFinal.append(miscInst.getPrintRPAD(tempArr[0],24));
                    strPrintStringFinal.append(miscInst.getPrintRPAD(currency + lDF.format(Double.parseDouble(tempArr[1])),24));
                    strPrintStringFinal.append("\r\n");
                }
            }
        }
        addRow(" ", " ", " ", "", "");
        strPrintStringFinal.append("\r\n");
        if (PosPrinterPort != null && PosPrinterPort.equals("USB")) {
            strPrintStringFinal.append("                 Activity Counts                 ");
            strPrintStringFinal.append("\r\n");
            strPrintStringFinal.append("\r\n");
            strPrintStringFinal.append("------------------------------------------------");
            strPrintStringFinal.append("\r\n");
            addRow("DESCRIPTION", "TOTAL", " ", " ", " ");
            strPrintStringFinal.append(miscInst.getPrintRPAD("DESCRIPTION", 24));
            strPrintStringFinal.append(miscInst.getPrintRPAD("TOTAL", 24));
            strPrintStringFinal.append("\r\n");
            strPrintStringFinal.append("------------------------------------------------");
            strPrintStringFinal.append("\r\n");
        } else {
            strPrintStringFinal.append("                 Activity Counts                 ");
            strPrintStringFinal.append("\r\n");
            strPrintStringFinal.append("\r\n");
            strPrintStringFinal.append("------------------------------------------------");
            strPrintStringFinal.append("\r\n");
            addRow("DESCRIPTION", "TOTAL", " ", " ", " ");
            strPrintStringFinal.append(miscInst.getPrintRPAD("DESCRIPTION",24));
            strPrintStringFinal.append(miscInst.getPrintRPAD("TOTAL",24));
            strPrintStringFinal.append("\r\n");
            strPrintStringFinal.append("------------------------------------------------");
            strPrintStringFinal.append("\r\n");
        }
        datalist = null;

        ArrayList saleslist = new ArrayList();
        ArrayList exchangelist = new ArrayList();
        ArrayList refundlist = new ArrayList();

        String salesQry = null;
        // Counts distinct type 1 transactions with no ExchangeTransaction that hold at least one
        // item whose item type is not '4'. A transaction holding only type '4' items is not
        // counted.
        salesQry = " SELECT COUNT(*) AS '#Sales Transaction' FROM (SELECT DISTINCT p.transactionnumber FROM postransactions p,postransactionsitemdetails i   WHERE ((p.ExchangeTransaction IS NULL AND p.transactiontype=1) )  AND p.transactionnumber = i.transactionnumber   AND i.itemId IN (SELECT itemid FROM item WHERE typeid != '4') AND IF(FROM_UNIXTIME(UNIX_TIMESTAMP(),'%H') >= 4,DATE BETWEEN UNIX_TIMESTAMP(CURDATE())+3600*4 AND UNIX_TIMESTAMP(CURDATE())+3600*28,DATE BETWEEN UNIX_TIMESTAMP(CURDATE())-(3600*(20+FROM_UNIXTIME(UNIX_TIMESTAMP(),'%H'))) AND UNIX_TIMESTAMP(CURDATE())+3600*4) GROUP BY p.transactionnumber)  X ";

        saleslist = tb.executeQuery(salesQry);
        String salescount = "";
        if (saleslist != null) {
            int size = saleslist.size();
            String[] tempArr = null;
            for (int i = 0; i < size; i++) {
                tempArr = (String[]) saleslist.get(i);
                salescount = tempArr[0];
            }
        }

        // This call with false comes before the transaction total is summed, and that sum reads
        // prepaidSalescount. The second call, with true, comes after the sales line and prints the
        // prepaid count. Swapping them changes the total or the line order.
        getNumberOfPrepaidTransactions(strPrintStringFinal, false);

        datalist = null;
        String refundTransactionQry = null;
        String refundcount = "";
        // Type 2 rows tied to an exchange are left out, so the return leg of an exchange is
        // counted under exchanges, not refunds.
        refundTransactionQry = "select '#Refund Transactions' , count(*) FROM postransactions where ExchangeTransaction is null and transactiontype=2 and if(from_unixtime(unix_timestamp(),'%H') >= 4,date between unix_timestamp(curdate())+3600*4 and unix_timestamp(curdate())+3600*28,date between unix_timestamp(curdate())-(3600*(20+from_unixtime(unix_timestamp(),'%H'))) and unix_timestamp(curdate())+3600*4)";
        refundlist = tb.executeQuery(refundTransactionQry);
        if (refundlist != null) {
            int size = refundlist.size();
            String[] tempArr = null;
            for (int i = 0; i < size; i++) {
                tempArr = (String[]) refundlist.get(i);
                refundcount = tempArr[1];
            }
        }
        String exchangeTransactionQry = null;
        String exchangecount = "";
        // Counts distinct ExchangeTransaction values, so all rows of one exchange count once. Type
        // 9 rows are left out.
        exchangeTransactionQry = "select '#Exchange Transactions', count(distinct ExchangeTransaction) FROM postransactions where ExchangeTransaction is not null and TransactionType not in(9) and if(from_unixtime(unix_timestamp(),'%H') >= 4,date between unix_timestamp(curdate())+3600*4 and unix_timestamp(curdate())+3600*28,date between unix_timestamp(curdate())-(3600*(20+from_unixtime(unix_timestamp(),'%H'))) and unix_timestamp(curdate())+3600*4)";
        exchangelist = tb.executeQuery(exchangeTransactionQry);
        if (exchangelist != null) {
            int size = exchangelist.size();
            String[] tempArr = null;
            for (int i = 0; i < size; i++) {
                tempArr = (String[]) exchangelist.get(i);
                exchangecount = tempArr[1];
            }
        }
        String totaltxcount = "";
        // An unset prepaid count becomes "0" so that Long.parseLong in the total does not meet "".
        if (prepaidSalescount.equals("")) {
            prepaidSalescount = "0";
        }
        // The three count queries are aggregates that return a row whenever they run, so this
        // blank branch is taken when none of them produced a result. Otherwise the total is sales
        // + refunds + exchanges + prepaid, e.g. 10 + 2 + 1 + 3 = 16.
        if (salescount.trim().length() <= 0 && refundcount.trim().length() <= 0 && exchangecount.trim().length() <= 0) {
            addRow("#of Transactions", "", "", "", "");
        } else {
            totaltxcount = Long.toString(Long.parseLong(salescount) + Long.parseLong(refundcount) + Long.parseLong(exchangecount) + Long.parseLong(prepaidSalescount));
            addRow("#of Transactions", totaltxcount, "", "", "");
        }

        if (PosPrinterPort != null && PosPrinterPort.equals("USB")) {
            strPrintStringFinal.append(miscInst.getPrintRPAD("#of Transactions", 24));
            // When the blank branch was taken, totaltxcount is "" and this line prints with an
            // empty value column.
            strPrintStringFinal.append(miscInst.getPrintRPAD(totaltxcount, 24));
            strPrintStringFinal.append("\r\n");
        } else {
            strPrintStringFinal.append(miscInst.getPrintRPAD("#of Transactions",24));
            strPrintStringFinal.append(miscInst.getPrintRPAD(totaltxcount,24));
            strPrintStringFinal.append("\r\n");
        }

        // saleslist was fetched earlier for the total and is reused here to print the sales count,
        // then dropped.
        if (saleslist != null) {
            int size = saleslist.size();
            String[] tempArr = null;
            for (int i = 0; i < size; i++) {
                tempArr = (String[]) saleslist.get(i);
                addRow("#Sales Transactions", tempArr[0], "", "", "");
                if (PosPrinterPort != null && PosPrinterPort.equals("USB")) {
                    strPrintStringFinal.append(miscInst.getPrintRPAD("#Sales Transactions", 24));
                    strPrintStringFinal.append(miscInst.getPrintRPAD(tempArr[0], 24));
                    strPrintStringFinal.append("\r\n");
                } else {
                    strPrintStringFinal.append(miscInst.getPrintRPAD("#Sales Transactions",24));
                    strPrintStringFinal.append(miscInst.getPrintRPAD(tempArr[0],24));
                    strPrintStringFinal.append("\r\n");
                }
            }
            saleslist = null;
        }
        getNumberOfPrepaidTransactions(strPrintStringFinal, true);

        if (refundlist != null) {
            int size = refundlist.size();
            String[] tempArr = null;
            for (int i = 0; i < size; i++) {
                tempArr = (String[]) refundlist.get(i);
                addRow(tempArr[0], tempArr[1], "", "", "");
                if (PosPrinterPort != null && PosPrinterPort.equals("USB")) {
                    strPrintStringFinal.append(miscInst.getPrintRPAD("#Refund Transactions", 24));
                    strPrintStringFinal.append(miscInst.getPrintRPAD(tempArr[1], 24));
                    strPrintStringFinal.append("\r\n");
                } else {
                    strPrintStringFinal.append(miscInst.getPrintRPAD("#Refund Transactions",24));
                    strPrintStringFinal.append(miscInst.getPrintRPAD(tempArr[1],24));
                    strPrintStringFinal.append("\r\n");
                }
            }
            refundlist = null;
        }
        if (exchangelist != null) {
            int size = exchangelist.size();
            String[] tempArr = null;
            for (int i = 0; i < size; i++) {
                tempArr = (String[]) exchangelist.get(i);
                addRow(tempArr[0], tempArr[1], "", "", "");
                if (PosPrinterPort != null && PosPrinterPort.equals("USB")) {
                    strPrintStringFinal.append(miscInst.getPrintRPAD("#Exchange Transactions", 24));
                    strPrintStringFinal.append(miscInst.getPrintRPAD(tempArr[1], 24));
                    strPrintStringFinal.append("\r\n");
                } else {
                    strPrintStringFinal.append(miscInst.getPrintRPAD("#Exchange Transactions",24));
                    strPrintStringFinal.append(miscInst.getPrintRPAD(tempArr[1],24));
                    strPrintStringFinal.append("\r\n");
                }
            }
            exchangelist = null;
        }

        String discountTransactionQry = null;
        // This is the same window condition as the other queries, passed to
        // getQueryDiscountSummaryCount as a fragment.
        String discountTransactionCountSQLTimeDurationQuery = "if(from_unixtime(unix_timestamp(),'%H') >= 4,date between unix_timestamp(curdate())+3600*4 and unix_timestamp(curdate())+3600*28,date between unix_timestamp(curdate())-(3600*(20+from_unixtime(unix_timestamp(),'%H'))) and unix_timestamp(curdate())+3600*4)";
        discountTransactionQry = getQueryDiscountSummaryCount(discountTransactionCountSQLTimeDurationQuery);
        datalist = tb.executeQuery(discountTransactionQry);
        if (datalist != null) {
            getLogger().info("Issue_987 : Discounted-Transactions : data is not null! Size is : " + datalist.size());
            int size = datalist.size();
            String[] tempArr = null;
            for (int i = 0; i < size; i++) {
                tempArr = (String[]) datalist.get(i);
                addRow(tempArr[0], tempArr[1], "", "", "");
                if (PosPrinterPort != null && PosPrinterPort.equals("USB")) {
                    strPrintStringFinal.append(miscInst.getPrintRPAD("#Discount Transactions", 24));
                    strPrintStringFinal.append(miscInst.getPrintRPAD(tempArr[1], 24));
                    strPrintStringFinal.append("\r\n");
                } else {
                    strPrintStringFinal.append(miscInst.getPrintRPAD("#Discount Transactions",24));
                    strPrintStringFinal.append(miscInst.getPrintRPAD(tempArr[1],24));
                    strPrintStringFinal.append("\r\n");
                }
            }
        } else {
            // On a null result the printed text gets a 0 line but addRow is not called, so the
            // table has no #Discount Transactions row.
            getLogger().info("Issue_987 : Discounted-Transactions : data is null!");
            strPrintStringFinal.append(miscInst.getPrintRPAD("#Discount Transactions",24));
            strPrintStringFinal.append(miscInst.getPrintRPAD("0",24));
            strPrintStringFinal.append("\r\n");
        }

        String couponTransactionQry = null;
        // Counts paymode 7 split-tender rows that carry a reference number. A transaction paid
        // with two such rows counts twice.
        couponTransactionQry = "select '#Coupon Transactions', count(postxsplit.ReferenceNumber) FROM postransactions postx ,postransactionssplittenderdetails postxsplit where postx.transactionnumber=postxsplit.transactionnumber and postxsplit.paymodeid=7 and postxsplit.ReferenceNumber is not null and if(from_unixtime(unix_timestamp(),'%H') >= 4,date between unix_timestamp(curdate())+3600*4 and unix_timestamp(curdate())+3600*28,date between unix_timestamp(curdate())-(3600*(20+from_unixtime(unix_timestamp(),'%H'))) and unix_timestamp(curdate())+3600*4)";
        datalist = tb.executeQuery(couponTransactionQry);
        if (datalist != null) {
            int size = datalist.size();
            String[] tempArr = null;
            for (int i = 0; i < size; i++) {
                tempArr = (String[]) datalist.get(i);
                addRow(tempArr[0], tempArr[1], "", "", "");
                if (PosPrinterPort != null && PosPrinterPort.equals("USB")) {
                    strPrintStringFinal.append(miscInst.getPrintRPAD("#Coupon Transactions", 24));
                    strPrintStringFinal.append(miscInst.getPrintRPAD(tempArr[1], 24));
                    strPrintStringFinal.append("\r\n");
                } else {
                    strPrintStringFinal.append(miscInst.getPrintRPAD("#Coupon Transactions",24));
                    strPrintStringFinal.append(miscInst.getPrintRPAD(tempArr[1],24));
                    strPrintStringFinal.append("\r\n");
                }
            }
        } else {
            strPrintStringFinal.append(miscInst.getPrintRPAD("#Coupon Transactions",24));
            strPrintStringFinal.append(miscInst.getPrintRPAD("0",24));
            strPrintStringFinal.append("\r\n");
        }

        datalist = null;
        String itemssoldQry = null;
        // Items sold sums quantity for type 1 only and skips item type '4', in line with the sales
        // transaction count. The quantity prints through lDF with two decimals.
        itemssoldQry = "select '#of Items Sold',ifnull(sum(p.quantity),0) FROM postransactionsitemdetails p,postransactions t where p.transactionNumber = t .transactionnumber and t.transactiontype in(1) AND p.ItemId in (select itemId from item where typeId != '4') and if(from_unixtime(unix_timestamp(),'%H') >= 4,date between unix_timestamp(curdate())+3600*4 and unix_timestamp(curdate())+3600*28,date between unix_timestamp(curdate())-(3600*(20+from_unixtime(unix_timestamp(),'%H'))) and unix_timestamp(curdate())+3600*4)";
        datalist = tb.executeQuery(itemssoldQry);
        if (datalist != null) {
            int size = datalist.size();
            String[] tempArr = null;
            for (int i = 0; i < size; i++) {
                tempArr = (String[]) datalist.get(i);
                addRow(tempArr[0], tempArr[1], "", "", "");
                if (PosPrinterPort != null && PosPrinterPort.equals("USB")) {
                    strPrintStringFinal.append(miscInst.getPrintRPAD("#of Items Sold", 24));
                    strPrintStringFinal.append(miscInst.getPrintRPAD(lDF.format(Double.parseDouble(tempArr[1])), 24));
                    strPrintStringFinal.append("\r\n");
                } else {
                    strPrintStringFinal.append(miscInst.getPrintRPAD("#of Items Sold",24));
                    strPrintStringFinal.append(miscInst.getPrintRPAD(lDF.format(Double.parseDouble(tempArr[1])),24));
                    strPrintStringFinal.append("\r\n");
                }
            }

        }

        // Prepaid item details print between items sold and items refunded; moving this call moves
        // that line.
        getPrepaidTransactionItemDetails(strPrintStringFinal);

        datalist = null;
        String refundItemsQry = null;
        refundItemsQry = "select '#of Items Refunded',ifnull(sum(p.quantity),0) FROM postransactionsitemdetails p,postransactions t where p.transactionNumber = t .transactionnumber and t.transactiontype =2 and ExchangeTransaction IS NULL and if(from_unixtime(unix_timestamp(),'%H') >= 4,date between unix_timestamp(curdate())+3600*4 and unix_timestamp(curdate())+3600*28,date between unix_timestamp(curdate())-(3600*(20+from_unixtime(unix_timestamp(),'%H'))) and unix_timestamp(curdate())+3600*4)";
        datalist = tb.executeQuery(refundItemsQry);
        if (datalist != null) {
            int size = datalist.size();
            String[] tempArr = null;
            for (int i = 0; i < size; i++) {
                tempArr = (String[]) datalist.get(i);
                addRow(tempArr[0], tempArr[1], "", "", "");
                if (PosPrinterPort != null && PosPrinterPort.equals("USB")) {
                    strPrintStringFinal.append(miscInst.getPrintRPAD("#of Items Refunded", 24));
                    strPrintStringFinal.append(miscInst.getPrintRPAD(lDF.format(Double.parseDouble(tempArr[1])), 24));
                    strPrintStringFinal.append("\r\n");
                } else {
                    strPrintStringFinal.append(miscInst.getPrintRPAD("#of Items Refunded",24));
                    strPrintStringFinal.append(miscInst.getPrintRPAD(lDF.format(Double.parseDouble(tempArr[1])),24));
                    strPrintStringFinal.append("\r\n");
                }
            }
        }
        datalist = null;
        // Discounted items take any transaction type and skip rows whose discountid is null or 0.
        // The coupon item count below applies the same rule to coupanid.
        discountItemsQry = "select '#of Items Discounted',ifnull(sum(p.quantity),0) FROM postransactionsitemdetails p,postransactions t where p.transactionNumber = t .transactionnumber and p.discountid is not null and p.discountid!=0 and if(from_unixtime(unix_timestamp(),'%H') >= 4,date between unix_timestamp(curdate())+3600*4 and unix_timestamp(curdate())+3600*28,date between unix_timestamp(curdate())-(3600*(20+from_unixtime(unix_timestamp(),'%H'))) and unix_timestamp(curdate())+3600*4)";
        datalist = tb.executeQuery(discountItemsQry);
        if (datalist != null) {
            int size = datalist.size();
            String[] tempArr = null;
            for (int i = 0; i < size; i++) {
                tempArr = (String[]) datalist.get(i);
                addRow(tempArr[0], tempArr[1], "", "", "");
                if (PosPrinterPort != null && PosPrinterPort.equals("USB")) {
                    strPrintStringFinal.append(miscInst.getPrintRPAD("#of Items Discounted", 24));
                    strPrintStringFinal.append(miscInst.getPrintRPAD(lDF.format(Double.parseDouble(tempArr[1])), 24));
                    strPrintStringFinal.append("\r\n");
                } else {
                    strPrintStringFinal.append(miscInst.getPrintRPAD("#of Items Discounted",24));
                    strPrintStringFinal.append(miscInst.getPrintRPAD(lDF.format(Double.parseDouble(tempArr[1])),24));
                    strPrintStringFinal.append("\r\n");
                }
            }
        }
        datalist = null;
        couponItemsQry = null;
        couponItemsQry = "select '#of Items Coupon',ifnull(sum(p.quantity),0) FROM postransactionsitemdetails p,postransactions t where p.transactionNumber = t .transactionnumber and p.coupanid is not null and p.coupanid!=0 and if(from_unixtime(unix_timestamp(),'%H') >= 4,date between unix_timestamp(curdate())+3600*4 and unix_timestamp(curdate())+3600*28,date between unix_timestamp(curdate())-(3600*(20+from_unixtime(unix_timestamp(),'%H'))) and unix_timestamp(curdate())+3600*4)";
        datalist = tb.executeQuery(couponItemsQry);
        if (datalist != null) {
            int size = datalist.size();
            String[] tempArr = null;
            for (int i = 0; i < size; i++) {
                tempArr = (String[]) datalist.get(i);
                addRow(tempArr[0], tempArr[1], "", "", "");
                if (PosPrinterPort != null && PosPrinterPort.equals("USB")) {
                    strPrintStringFinal.append(miscInst.getPrintRPAD("#of Items Coupon", 24));
                    strPrintStringFinal.append(miscInst.getPrintRPAD(lDF.format(Double.parseDouble(tempArr[1])), 24));
                    strPrintStringFinal.append("\r\n");
                } else {
                    strPrintStringFinal.append(miscInst.getPrintRPAD("#of Items Coupon",24));
                    strPrintStringFinal.append(miscInst.getPrintRPAD(lDF.format(Double.parseDouble(tempArr[1])),24));
                    strPrintStringFinal.append("\r\n");
                }
            }
        }

        String paidonAccountQuery = null;
        // Counts distinct invoices paid in the window, so two payments on one invoice count once.
        paidonAccountQuery = "SELECT '#of Pay on Account', IFNULL(COUNT(DISTINCT(InvoiceID)),0) from invoicepayment  where IF(FROM_UNIXTIME(UNIX_TIMESTAMP(),'%H') >= 4,PaymentDate between  UNIX_TIMESTAMP(CURDATE())+3600*4 and UNIX_TIMESTAMP(CURDATE())+3600*28, PaymentDate between UNIX_TIMESTAMP(CURDATE())-(3600*(20+FROM_UNIXTIME(UNIX_TIMESTAMP(),'%H'))) and UNIX_TIMESTAMP(CURDATE())+3600*4)";
        datalist = tb.executeQuery(paidonAccountQuery);

        if (datalist != null) {
            int size = datalist.size();
            String[] tempArr = null;
            for (int i = 0; i < size; i++) {
                tempArr = (String[]) datalist.get(i);
                addRow(tempArr[0], tempArr[1], "", "", "");
                if (PosPrinterPort != null && PosPrinterPort.equals("USB")) {
                    strPrintStringFinal.append(miscInst.getPrintRPAD(tempArr[0], 24));
                    strPrintStringFinal.append(miscInst.getPrintRPAD(tempArr[1], 24));
                    strPrintStringFinal.append("\r\n");
                } else {
                    strPrintStringFinal.append(miscInst.getPrintRPAD(tempArr[0],24));
                    strPrintStringFinal.append(miscInst.getPrintRPAD(tempArr[1],24));
                    strPrintStringFinal.append("\r\n");
                }
            }
        } else {
            strPrintStringFinal.append(miscInst.getPrintRPAD("#Pay on Account",24));
            strPrintStringFinal.append(miscInst.getPrintRPAD("0",24));
            strPrintStringFinal.append("\r\n");
        }

        String GGT = null;
        try
        {
            String strProperty = "";
            String strGGT = "";
            // The cumulative gross total comes from a properties file, not the database. The key
            // is training.grosstotal in training mode and live.grosstotal otherwise. The value
            // holds gross and tax split by '|': "1000.00|80.00" gives 1080.0, which is then passed
            // through rounding.doubleToString.
            File file = new File(Constants.CONFIG_FILE_PATH_GGT);
            Properties prop = new Properties();
            FileInputStream fis = new FileInputStream(file);
            prop.load(fis);

            if (InstallSetup.APP_MODE.equalsIgnoreCase("training")) {
                strProperty = "training.grosstotal";
            } else {
                strProperty = "live.grosstotal";
            }

            strGGT = prop.getProperty(strProperty);

            if (strGGT != null && strGGT.trim().length() > 0) {
                String[] TempStr = null;
                String Tax = null;

                // split takes a regex, so '|' is escaped. Unescaped, it would match the empty
                // string and split between every character.
                TempStr = strGGT.split("\\|");
                GGT = TempStr[0];
                Tax = TempStr[1];
                if (Tax == null) {
                    Tax = "0.0";
                }

                if (GGT == null) {
                    GGT = "0.0";
                }
                double Total = Double.parseDouble(GGT) + Double.parseDouble(Tax);

                GGT = rounding.doubleToString(Total);
            }
            getLogger().info(" properties file : GGT " + GGT);
        } catch (FileNotFoundException ex) {
            getLogger().error(" FileNotFoundException ", ex);
        } catch (IOException ex) {
            getLogger().info(" IOException ", ex);
        }

        if (PosPrinterPort != null && PosPrinterPort.equals("USB")) {
            addRow("Cumulative Gross total", currency + lDF.format(Double.parseDouble(GGT)), " ", " ", " ");
            strPrintStringFinal.append(miscInst.getPrintRPAD("Cumulative Gross total", 24));
            // The printed line shows GGT without the currency prefix, while the table row adds it.
            if (GGT.toString().length() == 8) {
                strPrintStringFinal.append(miscInst.getPrintRPAD(GGT, 24));
            } else if (GGT.toString().length() == 7) {
                strPrintStringFinal.append(miscInst.getPrintRPAD(GGT, 24));
            } else if (GGT.toString().length() == 6) {
                strPrintStringFinal.append(miscInst.getPrintRPAD(GGT, 24));
            } else if (GGT.toString().length() == 5) {
                strPrintStringFinal.append(miscInst.getPrintRPAD(GGT, 24));
            } else {
                strPrintStringFinal.append(miscInst.getPrintRPAD(GGT, 24));
            }

            strPrintStringFinal.append("\r\n");
            strPrintStringFinal.append("\r\n");
            addRow(" ", " ", " ", " ", " ");
            strPrintStringFinal.append("               Media Tender Totals               ");
            strPrintStringFinal.append("\r\n");
            strPrintStringFinal.append("\r\n");
            strPrintStringFinal.append("------------------------------------------------");
            strPrintStringFinal.append("\r\n");
            addRow("PAY MODE", "NO. TRANSACTION", "TOT SALES", "", "");
            // Widths 16 + 17 + 15 add up to the 48-character rule line, as 24 + 24 do in the
            // summary sections.
            strPrintStringFinal.append(miscInst.getPrintRPAD("PAY MODE", 16));
            strPrintStringFinal.append(miscInst.getPrintRPAD("NO. TRANSACTION", 17));
            strPrintStringFinal.append(miscInst.getPrintRPAD("TOT SALES", 15));
            strPrintStringFinal.append("\r\n");
            strPrintStringFinal.append("------------------------------------------------");
            strPrintStringFinal.append("\r\n");
        } else {
            addRow("Cumulative Gross total", currency + lDF.format(Double.parseDouble(GGT)), " ", " ", " ");
            strPrintStringFinal.append(miscInst.getPrintRPAD("Cumulative Gross total",24));
            strPrintStringFinal.append(miscInst.getPrintRPAD(GGT,24));
            strPrintStringFinal.append("\r\n");
            strPrintStringFinal.append("\r\n");
            addRow(" ", " ", " ", " ", " ");
            strPrintStringFinal.append("               Media Tender Totals               ");
            strPrintStringFinal.append("\r\n");
            strPrintStringFinal.append("\r\n");
            strPrintStringFinal.append("------------------------------------------------");
            strPrintStringFinal.append("\r\n");
            addRow("PAY MODE", "NO. TRANSACTION", "TOT SALES", "", "");
            strPrintStringFinal.append(miscInst.getPrintRPAD("PAY MODE",16));
            strPrintStringFinal.append(miscInst.getPrintRPAD("NO. TRANSACTION",17));
            strPrintStringFinal.append(miscInst.getPrintRPAD("TOT SALES",15));
            strPrintStringFinal.append("\r\n");
            strPrintStringFinal.append("------------------------------------------------");
            strPrintStringFinal.append("\r\n");
        }
        // total collects every tender amount printed in this section, and it is the value shown as
        // Total Receipts.
        double total = 0;

        String cashQry = null;
        // Paymode 7 is reported as COUPONS. The count takes every row with no ExchangeTransaction
        // and, among exchange rows, only type 1.
        cashQry = "select 'COUPONS', ifnull(sum(if(t.exchangetransaction is null, 1,if(t.transactiontype = 1,1,0))),0) totalCount, if(round(sum(if(t.transactiontype = 1, p.amount, (-1) * p.amount)),2) is null,0,round(sum(p.amount),2)) from postransactionssplittenderdetails p, postransactions t where p.paymodeid=7 and p.transactionnumber=t.transactionnumber and (t.transactiontype = 1 or t.transactiontype = 2) and if(from_unixtime(unix_timestamp(),'%H') >= 4, date between unix_timestamp(curdate())+3600*4 and unix_timestamp(curdate())+3600*28, date between unix_timestamp(curdate())-(3600*(20+from_unixtime(unix_timestamp(),'%H'))) and unix_timestamp(curdate())+3600*4)";
        datalist = tb.executeQuery(cashQry);
        if (datalist != null) {
            int size = datalist.size();
            String[] tempArr = null;
            for (int i = 0; i < size; i++) {
                if (PosPrinterPort != null && PosPrinterPort.equals("USB")) {
                    tempArr = (String[]) datalist.get(i);
                    addRow(tempArr[0], tempArr[1], currency + lDF.format(Double.parseDouble(tempArr[2])), "", "");
                    total += Double.parseDouble(tempArr[2]);
                    strPrintStringFinal.append(miscInst.getPrintRPAD(tempArr[0], 16));
                    strPrintStringFinal.append(miscInst.getPrintRPAD(tempArr[1], 17));
                    strPrintStringFinal.append(miscInst.getPrintRPAD(currency + lDF.format(Double.parseDouble(tempArr[2])), 15));
                    strPrintStringFinal.append("\r\n");
                } else {
                    tempArr = (String[]) datalist.get(i);
                    addRow(tempArr[0], tempArr[1], currency + lDF.format(Double.parseDouble(tempArr[2])), "", "");
                    total += Double.parseDouble(tempArr[2]);
                    strPrintStringFinal.append(miscInst.getPrintRPAD(tempArr[0],16));
                    strPrintStringFinal.append(miscInst.getPrintRPAD(tempArr[1],17));
                    strPrintStringFinal.append(miscInst.getPrintRPAD(currency + lDF.format(Double.parseDouble(tempArr[2])),15));
                    strPrintStringFinal.append("\r\n");
                }
            }
        }

        // Paymode 1 is cash. Here types 1 and 9 count as sales and type 2 as returns.
        cashQry = "select 'CASH', ifnull(sum(if(t.exchangetransaction is null, 1,if(t.transactiontype IN(1,9),1,0))),0) totalCount,if(round(sum(if(t.transactiontype IN(1,9), p.amount, (-1) * p.amount)),2) is null,0,round(sum(p.amount),2)) from postransactionssplittenderdetails p, postransactions t where p.paymodeid=1 and p.transactionnumber=t.transactionnumber and (t.transactiontype IN(1,9) or t.transactiontype = 2) and if(from_unixtime(unix_timestamp(),'%H') >= 4,date between unix_timestamp(curdate())+3600*4 and unix_timestamp(curdate())+3600*28,date between unix_timestamp(curdate())-(3600*(20+from_unixtime(unix_timestamp(),'%H'))) and unix_timestamp(curdate())+3600*4)";
        datalist = tb.executeQuery(cashQry);
        if (datalist != null) {
            int size = datalist.size();
            String[] tempArr = null;
            for (int i = 0; i < size; i++) {
                if (PosPrinterPort != null && PosPrinterPort.equals("USB")) {
                    tempArr = (String[]) datalist.get(i);
                    addRow(tempArr[0], tempArr[1], currency + lDF.format(Double.parseDouble(tempArr[2])), "", "");
                    total += Double.parseDouble(tempArr[2]);
                    System.out.println("tempArr[2] value for cash" + tempArr[2]);
                    if (tempArr[2].toString().length() == 8) {
                        strPrintStringFinal.append(miscInst.getPrintRPAD(tempArr[0], 16));
                        strPrintStringFinal.append(miscInst.getPrintRPAD(tempArr[1], 17));
                        strPrintStringFinal.append(miscInst.getPrintRPAD(currency + lDF.format(Double.parseDouble(tempArr[2])), 15));
                    } else if (tempArr[2].toString().length() == 5) {
                        strPrintStringFinal.append(miscInst.getPrintRPAD(tempArr[0], 16));
                        strPrintStringFinal.append(miscInst.getPrintRPAD(tempArr[1], 17));
                        strPrintStringFinal.append(miscInst.getPrintRPAD(currency + lDF.format(Double.parseDouble(tempArr[2])), 15));
                    } else if (tempArr[2].toString().length() == 6) {
                        strPrintStringFinal.append(miscInst.getPrintRPAD(tempArr[0], 16));
                        strPrintStringFinal.append(miscInst.getPrintRPAD(tempArr[1], 17));
                        strPrintStringFinal.append(miscInst.getPrintRPAD(currency + lDF.format(Double.parseDouble(tempArr[2])), 15));
                    } else if (tempArr[2].toString().length() == 7) {
                        strPrintStringFinal.append(miscInst.getPrintRPAD(tempArr[0], 16));
                        strPrintStringFinal.append(miscInst.getPrintRPAD(tempArr[1], 17));
                        strPrintStringFinal.append(miscInst.getPrintRPAD(currency + lDF.format(Double.parseDouble(tempArr[2])), 15));
                    } else {
                        strPrintStringFinal.append(miscInst.getPrintRPAD(tempArr[0], 16));
                        strPrintStringFinal.append(miscInst.getPrintRPAD(tempArr[1], 17));
                        strPrintStringFinal.append(miscInst.getPrintRPAD(currency + lDF.format(Double.parseDouble(tempArr[2])), 15));
                    }
                    strPrintStringFinal.append("\r\n");
                } else {
                    tempArr = (String[]) datalist.get(i);
                    addRow(tempArr[0], tempArr[1], currency + lDF.format(Double.parseDouble(tempArr[2])), "", "");
                    total += Double.parseDouble(tempArr[2]);
                    strPrintStringFinal.append(miscInst.getPrintRPAD(tempArr[0],16));
                    strPrintStringFinal.append(miscInst.getPrintRPAD(tempArr[1],17));
                    strPrintStringFinal.append(miscInst.getPrintRPAD(currency + lDF.format(Double.parseDouble(tempArr[2])),15));
                    strPrintStringFinal.append("\r\n");
                }
            }
        }

        // getPaymodes runs before the checks on storeCredit and dwollaPayment. Left at their start
        // value "", neither equals "1" and both sections are skipped.
        getPaymodes();

        if (storeCredit.equalsIgnoreCase("1")) {
            // Paymode 9 is reported as STORE CREDIT. This runs only when storeCredit is "1".
            cashQry = "select 'STORE CREDIT', ifnull(sum(if(t.exchangetransaction is null, 1,if(t.transactiontype = 1,1,0))),0) totalCount, if(round(sum(if(t.transactiontype = 1, p.amount, (-1) * p.amount)),2) is null,0,round(sum(p.amount),2)) from postransactionssplittenderdetails p, postransactions t where p.paymodeid=9 and p.transactionnumber=t.transactionnumber and (t.transactiontype = 1 or t.transactiontype = 2) and if(from_unixtime(unix_timestamp(),'%H') >= 4, date between unix_timestamp(curdate())+3600*4 and unix_timestamp(curdate())+3600*28, date between unix_timestamp(curdate())-(3600*(20+from_unixtime(unix_timestamp(),'%H'))) and unix_timestamp(curdate())+3600*4)";
            datalist = tb.executeQuery(cashQry);
            if (datalist != null) {
                int size = datalist.size();
                String[] tempArr = null;
                for (int i = 0; i < size; i++) {
                    if (PosPrinterPort != null && PosPrinterPort.equals("USB")) {
                        tempArr = (String[]) datalist.get(i);
                        addRow(tempArr[0], tempArr[1], currency + lDF.format(Double.parseDouble(tempArr[2])), "", "");
                        total += Double.parseDouble(tempArr[2]);
                        strPrintStringFinal.append(miscInst.getPrintRPAD(tempArr[0], 16));
                        strPrintStringFinal.append(miscInst.getPrintRPAD(tempArr[1], 17));
                        strPrintStringFinal.append(miscInst.getPrintRPAD(currency + lDF.format(Double.parseDouble(tempArr[2])), 15));
                        strPrintStringFinal.append("\r\n");
                    } else {
                        tempArr = (String[]) datalist.get(i);
                        addRow(tempArr[0], tempArr[1], currency + lDF.format(Double.parseDouble(tempArr[2])), "", "");
                        total += Double.parseDouble(tempArr[2]);
                        strPrintStringFinal.append(miscInst.getPrintRPAD(tempArr[0],16));
                        strPrintStringFinal.append(miscInst.getPrintRPAD(tempArr[1],17));
                        strPrintStringFinal.append(miscInst.getPrintRPAD(currency + lDF.format(Double.parseDouble(tempArr[2])),15));
                        strPrintStringFinal.append("\r\n");
                    }
                }
            }

        }

        if (dwollaPayment.equalsIgnoreCase("1")) {
            // Paymodes 8 and 11 are reported together as OTHERS. This runs only when dwollaPayment
            // is "1".
            cashQry = "select 'OTHERS', ifnull(sum(if(t.exchangetransaction is null, 1,if(t.transactiontype = 1,1,0))),0) totalCount,if(round(sum(if(t.transactiontype = 1, p.amount, (-1) * p.amount)),2) is null,0,round(sum(p.amount),2)) from postransactionssplittenderdetails p, postransactions t where (p.paymodeid=8 or p.paymodeid=11) and p.transactionnumber=t.transactionnumber and (t.transactiontype = 1 or t.transactiontype = 2) and if(from_unixtime(unix_timestamp(),'%H') >= 4,date between unix_timestamp(curdate())+3600*4 and unix_timestamp(curdate())+3600*28,date between unix_timestamp(curdate())-(3600*(20+from_unixtime(unix_timestamp(),'%H'))) and unix_timestamp(curdate())+3600*4)";
            datalist = tb.executeQuery(cashQry);
            if (datalist != null) {
                int size = datalist.size();
                String[] tempArr = null;
                for (int i = 0; i < size; i++) {
                    if (PosPrinterPort != null && PosPrinterPort.equals("USB")) {
                        tempArr = (String[]) datalist.get(i);
                        addRow(tempArr[0], tempArr[1], currency + lDF.format(Double.parseDouble(tempArr[2])), "", "");
                        total += Double.parseDouble(tempArr[2]);
                        System.out.println("tempArr[2] value for cash" + tempArr[2]);
                        if (tempArr[2].toString().length() == 8) {
                            strPrintStringFinal.append(miscInst.getPrintRPAD(tempArr[0], 16));
                            strPrintStringFinal.append(miscInst.getPrintRPAD(tempArr[1], 17));
                            strPrintStringFinal.append(miscInst.getPrintRPAD(currency + lDF.format(Double.parseDouble(tempArr[2])), 15));
                        } else if (tempArr[2].toString().length() == 5) {
                            strPrintStringFinal.append(miscInst.getPrintRPAD(tempArr[0], 16));
                            strPrintStringFinal.append(miscInst.getPrintRPAD(tempArr[1], 17));
                            strPrintStringFinal.append(miscInst.getPrintRPAD(currency + lDF.format(Double.parseDouble(tempArr[2])), 15));
                        } else if (tempArr[2].toString().length() == 6) {
                            strPrintStringFinal.append(miscInst.getPrintRPAD(tempArr[0], 16));
                            strPrintStringFinal.append(miscInst.getPrintRPAD(tempArr[1], 17));
                            strPrintStringFinal.append(miscInst.getPrintRPAD(currency + lDF.format(Double.parseDouble(tempArr[2])), 15));
                        } else if (tempArr[2].toString().length() == 7) {
                            strPrintStringFinal.append(miscInst.getPrintRPAD(tempArr[0], 16));
                            strPrintStringFinal.append(miscInst.getPrintRPAD(tempArr[1], 17));
                            strPrintStringFinal.append(miscInst.getPrintRPAD(currency + lDF.format(Double.parseDouble(tempArr[2])), 15));
                        } else {
                            strPrintStringFinal.append(miscInst.getPrintRPAD(tempArr[0], 16));
                            strPrintStringFinal.append(miscInst.getPrintRPAD(tempArr[1], 17));
                            strPrintStringFinal.append(miscInst.getPrintRPAD(currency + lDF.format(Double.parseDouble(tempArr[2])), 15));
                        }
                        strPrintStringFinal.append("\r\n");
                    } else {
                        tempArr = (String[]) datalist.get(i);
                        addRow(tempArr[0], tempArr[1], currency + lDF.format(Double.parseDouble(tempArr[2])), "", "");
                        total += Double.parseDouble(tempArr[2]);
                        strPrintStringFinal.append(miscInst.getPrintRPAD(tempArr[0],16));
                        strPrintStringFinal.append(miscInst.getPrintRPAD(tempArr[1],17));
                        strPrintStringFinal.append(miscInst.getPrintRPAD(currency + lDF.format(Double.parseDouble(tempArr[2])),15));
                        strPrintStringFinal.append("\r\n");
                    }
                }
            }

        }

        String pcchargeQry = null;
        // Card tenders are grouped by cardtype across all transaction types, summing raw amounts.
        // Rows with an empty cardtype are left out, and so are NULL ones, since NULL != '' is not
        // true. Empty-type rows of paymodes 2 and 3 are picked up by the CREDIT query below.
        pcchargeQry = " Select SUB.cardtype, sum(countValue), round(sum(totalValue),2) from   ( SELECT cardtype,count(psp.cardtype) countValue,ROUND(SUM(psp.amount),2) totalValue  FROM postransactionssplittenderdetails psp,postransactions pos where if(from_unixtime(unix_timestamp(),'%H') >= 4,pos.date  between unix_timestamp(curdate())+3600*4 and unix_timestamp(curdate())+3600*28,pos.date  between unix_timestamp(curdate())-(3600*(20+from_unixtime(unix_timestamp(),'%H')))  and unix_timestamp(curdate())+3600*4) and pos.transactionnumber=psp.transactionnumber group by psp.cardtype)SUB where sub.cardtype!='' group by SUB.cardtype";
        datalist = tb.executeQuery(pcchargeQry);
        if (datalist != null) {
            int size = datalist.size();
            String[] tempArr = null;
            for (int i = 0; i < size; i++) {
                if (PosPrinterPort != null && PosPrinterPort.equals("USB")) {
                    tempArr = (String[]) datalist.get(i);
                    addRow(tempArr[0].toUpperCase(), tempArr[1], currency + lDF.format(Double.parseDouble(tempArr[2])), "", "");
                    total += Double.parseDouble(tempArr[2]);
                    // The MC and Gift branches append the same padded card type, count and amount
                    // as the default branch, so every card row keeps the 16/17/15 layout.
                    if (tempArr[0].equals("MC")) {
                        if (tempArr[2].toString().length() == 5) {
                            strPrintStringFinal.append(miscInst.getPrintRPAD(tempArr[0].toUpperCase(), 16));
                        } else if (tempArr[2].toString().length() == 6) {
                            strPrintStringFinal.append(miscInst.getPrintRPAD(tempArr[0].toUpperCase(), 16));
                        } else {
                            strPrintStringFinal.append(miscInst.getPrintRPAD(tempArr[0].toUpperCase(), 16));
                        }
                    } else if (tempArr[0].equals("Gift")) {
                        if (tempArr[2].toString().length() == 6) {
                            strPrintStringFinal.append(miscInst.getPrintRPAD(tempArr[0].toUpperCase(), 16));
                        } else if (tempArr[2].toString().length() == 5) {
                            strPrintStringFinal.append(miscInst.getPrintRPAD(tempArr[0].toUpperCase(), 16));
                        } else {
                            strPrintStringFinal.append(miscInst.getPrintRPAD(tempArr[0].toUpperCase(), 16));
                        }
                    }else{
                        strPrintStringFinal.append(miscInst.getPrintRPAD(tempArr[0].toUpperCase(), 16));
                    }
                    if (tempArr[0].equals("Gift")) {
                        if (tempArr[2].toString().length() == 5) {
                            strPrintStringFinal.append(miscInst.getPrintRPAD(tempArr[1], 17));
                        } else if (tempArr[2].toString().length() == 6) {
                            strPrintStringFinal.append(miscInst.getPrintRPAD(tempArr[1], 17));
                        } else {
                            strPrintStringFinal.append(miscInst.getPrintRPAD(tempArr[1], 17));
                        }
                    } else if (tempArr[0].equals("MC")) {
                        if (tempArr[2].toString().length() == 5) {
                            strPrintStringFinal.append(miscInst.getPrintRPAD(tempArr[1], 17));
                        } else if (tempArr[2].toString().length() == 6) {
                            strPrintStringFinal.append(miscInst.getPrintRPAD(tempArr[1], 17));
                        } else {
                            strPrintStringFinal.append(miscInst.getPrintRPAD(tempArr[1], 17));
                        }
                    }else{
                        strPrintStringFinal.append(miscInst.getPrintRPAD(tempArr[1], 17));
                    }

                    if (tempArr[0].equals("Gift")) {
                        strPrintStringFinal.append(miscInst.getPrintRPAD(currency + lDF.format(Double.parseDouble(tempArr[2])), 15));
                    } else if (tempArr[0].equals("MC")) {
                        strPrintStringFinal.append(miscInst.getPrintRPAD(currency + lDF.format(Double.parseDouble(tempArr[2])), 15));

                    }else{
                        strPrintStringFinal.append(miscInst.getPrintRPAD(currency + lDF.format(Double.parseDouble(tempArr[2])), 15));
                    }
                    strPrintStringFinal.append("\r\n");
                } else {
                    tempArr = (String[]) datalist.get(i);
                    addRow(tempArr[0], tempArr[1], currency + lDF.format(Double.parseDouble(tempArr[2])), "", "");
                    total += Double.parseDouble(tempArr[2]);
                    strPrintStringFinal.append(miscInst.getPrintRPAD(tempArr[0].toUpperCase(),16));
                    strPrintStringFinal.append(miscInst.getPrintRPAD(tempArr[1],17));
                    strPrintStringFinal.append(miscInst.getPrintRPAD(currency + lDF.format(Double.parseDouble(tempArr[2])),15));
                    strPrintStringFinal.append("\r\n");
                }
            }
        }
        String cardTypeNullQuery = null;
        // Picks card tenders of paymodes 2 and 3 that have no card type. Each amount is made
        // absolute, then kept positive for type 1 and negated for other types. A type 1 row of
        // −20.00 adds 20.00; a type 2 row of 20.00 adds −20.00.
        cardTypeNullQuery = " SELECT COUNT(psp.cardtype) countValue, ROUND(SUM(IF(pos.transactiontype = 1, IF(psp.amount < 0, (- 1) * psp.amount, psp.amount), (- 1) * (IF(psp.amount < 0, (- 1) * psp.amount, psp.amount)))), 2) totalValue  FROM postransactionssplittenderdetails psp, postransactions pos  WHERE IF(FROM_UNIXTIME(UNIX_TIMESTAMP(), '%H') >= 4, pos.date BETWEEN UNIX_TIMESTAMP(CURDATE()) + 3600 * 4 AND UNIX_TIMESTAMP(CURDATE()) + 3600 * 28, pos.date  BETWEEN UNIX_TIMESTAMP(CURDATE()) - (3600 * (20 + FROM_UNIXTIME(UNIX_TIMESTAMP(), '%H'))) AND UNIX_TIMESTAMP(CURDATE()) + 3600 * 4)  AND pos.transactionnumber = psp.transactionnumber AND psp.PaymodeID IN (2 , 3)  AND (psp.cardtype IS NULL OR psp.cardtype = '')";
        datalist = tb.executeQuery(cardTypeNullQuery);
        if (datalist != null) {
            String[] tempArr = null;
            // An aggregate without GROUP BY returns one row even when nothing matches. COUNT is
            // then "0" and the CREDIT line is skipped.
            tempArr = (String[]) datalist.get(0);
            if (!"0".equals(tempArr[0])) {
                addRow("CREDIT", tempArr[0], currency + lDF.format(Double.parseDouble(tempArr[1])), "", "");
                total += Double.parseDouble(tempArr[1]);
                strPrintStringFinal.append(miscInst.getPrintRPAD("CREDIT", 16));
                strPrintStringFinal.append(miscInst.getPrintRPAD(tempArr[0], 17));
                strPrintStringFinal.append(miscInst.getPrintRPAD(currency + lDF.format(Double.parseDouble(tempArr[1])), 15));
                strPrintStringFinal.append("\r\n");
            }
        }

        // Total Receipts goes through the rounding helper rather than lDF. Every length branch
        // below prints the same three columns.
        addRow("Total", "Receipts", currency + df.doubleToString(total), "", "");
        if (PosPrinterPort != null && PosPrinterPort.equals("USB")) {
            String aString = Double.toString(total);
            if (aString.toString().length() == 4) {
                System.out.println("aaaaaaaaaaaaaaa");
                strPrintStringFinal.append(miscInst.getPrintRPAD("Total", 16));
                strPrintStringFinal.append(miscInst.getPrintRPAD("Receipts", 17));
                System.out.println("total value in total receipt is 1" + total);
                strPrintStringFinal.append(miscInst.getPrintRPAD(currency + df.doubleToString(total), 15));
            } else if (aString.toString().length() == 5) {
                System.out.println("bbbbbbbbbbbbb");
                strPrintStringFinal.append(miscInst.getPrintRPAD("Total", 16));
                strPrintStringFinal.append(miscInst.getPrintRPAD("Receipts", 17));
                System.out.println("total value in total receipt is 2" + total);
                strPrintStringFinal.append(miscInst.getPrintRPAD(currency + df.doubleToString(total), 15));
            } else if (aString.toString().length() == 6) {
                System.out.println("cccccccccccccccccc");
                strPrintStringFinal.append(miscInst.getPrintRPAD("Total", 16));
                strPrintStringFinal.append(miscInst.getPrintRPAD("Receipts", 17));
                System.out.println("total value in total receipt is" + total);
                strPrintStringFinal.append(miscInst.getPrintRPAD(currency + df.doubleToString(total), 15));
            } else if (aString.toString().length() == 7) {
                System.out.println("ddddddddddddddd");
                strPrintStringFinal.append(miscInst.getPrintRPAD("Total", 16));
                strPrintStringFinal.append(miscInst.getPrintRPAD("Receipts", 17));
                System.out.println("total value in total receipt is 3" + total);
                strPrintStringFinal.append(miscInst.getPrintRPAD(currency + df.doubleToString(total), 15));
            } else if (aString.toString().length() == 8) {
                System.out.println("ddddddddddddddd");
                strPrintStringFinal.append(miscInst.getPrintRPAD("Total", 16));
                strPrintStringFinal.append(miscInst.getPrintRPAD("Receipts", 17));
                System.out.println("total value in total receipt is 4" + total);
                strPrintStringFinal.append(miscInst.getPrintRPAD(currency + df.doubleToString(total), 15));
            } else if (aString.toString().length() == 3) {
                System.out.println("eeeeeeeeeeeeeee");
                strPrintStringFinal.append(miscInst.getPrintRPAD("Total", 16));
                strPrintStringFinal.append(miscInst.getPrintRPAD("Receipts", 17));
                System.out.println("total value in total receipt is 5" + total);
                strPrintStringFinal.append(miscInst.getPrintRPAD(currency + df.doubleToString(total), 15));
            } else {
                System.out.println("fffffffffffff");
                strPrintStringFinal.append(miscInst.getPrintRPAD("Total", 16));
                strPrintStringFinal.append(miscInst.getPrintRPAD("Receipts", 17));
                System.out.println("total value in total receipt is 6" + total);
                strPrintStringFinal.append(miscInst.getPrintRPAD(currency + df.doubleToString(total), 15));
            }
        } else {
            strPrintStringFinal.append(miscInst.getPrintRPAD("Total",16));
            strPrintStringFinal.append(miscInst.getPrintRPAD("Receipts",17));
            strPrintStringFinal.append(miscInst.getPrintRPAD(currency + df.doubleToString(total),15));
        }


        // Payments on account are grouped by pay mode, with the description taken from paymode.
        // The section header is printed only when the query returns a list.
        String payonaccountdetails = "SELECT p.Description, IFNULL(COUNT(DISTINCT InvoiceID),0) transcount, IFNULL(SUM(Amount),0) amount from invoicepayment invp left outer join paymode p on invp.PayModeID = p.PayModeID where  IF(FROM_UNIXTIME(UNIX_TIMESTAMP(),'%H') >= 4,PaymentDate between  UNIX_TIMESTAMP(CURDATE())+3600*4 and UNIX_TIMESTAMP(CURDATE())+3600*28, PaymentDate between UNIX_TIMESTAMP(CURDATE())-(3600*(20+FROM_UNIXTIME(UNIX_TIMESTAMP(),'%H'))) and UNIX_TIMESTAMP(CURDATE())+3600*4)group by invp.PayModeID";
        datalist = tb.executeQuery(payonaccountdetails);
        if (datalist != null) {

            if (PosPrinterPort != null && PosPrinterPort.equals("USB")) {
                strPrintStringFinal.append("\r\n");
                strPrintStringFinal.append("\r\n");
                addRow(" ", " ", " ", " ", " ");
                strPrintStringFinal.append("              Pay on Account Totals             ");
                strPrintStringFinal.append("\r\n");
                strPrintStringFinal.append("\r\n");
                strPrintStringFinal.append("------------------------------------------------");
                strPrintStringFinal.append("\r\n");
                addRow("PAY ON ACCOUNT:", "", "", "", "");
                addRow("PAY MODE", "NO. TRANSACTION", "TOT SALES", "", "");
                strPrintStringFinal.append(miscInst.getPrintRPAD("PAY MODE", 16));
                strPrintStringFinal.append(miscInst.getPrintRPAD("NO. TRANSACTION", 17));
                strPrintStringFinal.append(miscInst.getPrintRPAD("TOT SALES", 15));
                strPrintStringFinal.append("\r\n");
                strPrintStringFinal.append("------------------------------------------------");
                strPrintStringFinal.append("\r\n");
            } else {
                strPrintStringFinal.append("\r\n");
                strPrintStringFinal.append("\r\n");
                addRow(" ", " ", " ", " ", " ");
                strPrintStringFinal.append("              Pay on Account Totals             ");
                strPrintStringFinal.append("\r\n");
                strPrintStringFinal.append("\r\n");
                strPrintStringFinal.append("------------------------------------------------");
                strPrintStringFinal.append("\r\n");
                addRow("PAY ON ACCOUNT:", "", "", "", "");
                addRow("PAY MODE", "NO. TRANSACTION", "TOT SALES", "", "");
                strPrintStringFinal.append(miscInst.getPrintRPAD("PAY MODE",16));
                strPrintStringFinal.append(miscInst.getPrintRPAD("NO. TRANSACTION",17));
                strPrintStringFinal.append(miscInst.getPrintRPAD("TOT SALES",15));
                strPrintStringFinal.append("\r\n");
                strPrintStringFinal.append("------------------------------------------------");
                strPrintStringFinal.append("\r\n");
            }

            String[] tempArr = null;
            // These rows are handled after Total Receipts has been printed, so nothing here
            // changes the printed total.
            for (Object o : datalist) {
                tempArr = (String[]) o;
                addRow(tempArr[0].toUpperCase(), tempArr[1], currency + lDF.format(Double.parseDouble(tempArr[2])), "", "");
                total += Double.parseDouble(tempArr[1]);
                strPrintStringFinal.append(miscInst.getPrintRPAD(tempArr[0].toUpperCase(),16));
                strPrintStringFinal.append(miscInst.getPrintRPAD(tempArr[1],17));
                strPrintStringFinal.append(miscInst.getPrintRPAD(currency + lDF.format(Double.parseDouble(tempArr[2])),15));
                strPrintStringFinal.append("\r\n");
            }
        }

        if (PosPrinterPort != null && PosPrinterPort.equals("USB")) {
            strPrintStringFinal.append("\r\n");
            strPrintStringFinal.append("\r\n");
            strPrintStringFinal.append("             Cash Drawer Open Details              ");
            strPrintStringFinal.append("\r\n");
            strPrintStringFinal.append("\r\n");
            strPrintStringFinal.append("------------------------------------------------");
        } else {
            strPrintStringFinal.append("\r\n");
            strPrintStringFinal.append("\r\n");
            strPrintStringFinal.append("             Cash Drawer Open Details              ");
            strPrintStringFinal.append("\r\n");
            strPrintStringFinal.append("\r\n");
            strPrintStringFinal.append("------------------------------------------------");
        }

        strPrintStringFinal.append("\r\n");
        // Drawer opens are counted per employee and register. Each row then looks up both names,
        // using the first row of each lookup.
        String lCashDrawerOpenQry = "SELECT EmpID, RegisterID, count(CountID)cnt FROM cashdraweropencount where if(from_unixtime(unix_timestamp(),'%H') >= 4,OpenDate between unix_timestamp(curdate())+3600*4 and unix_timestamp(curdate())+3600*28,OpenDate between unix_timestamp(curdate())-(3600*(20+from_unixtime(unix_timestamp(),'%H'))) and unix_timestamp(curdate())+3600*4) group by empid, registerid";
        datalist = tb.executeQuery(lCashDrawerOpenQry);
        if (datalist != null) {
            addRow(" ", " ", " ", " ", " ");
            addRow("EMPLOYEE NAME", "POS NAME", "COUNT", "", "");
            strPrintStringFinal.append(miscInst.getPrintRPAD("EMPLOYEE NAME", 15));
            strPrintStringFinal.append(miscInst.getPrintRPAD("POS NAME", 15));
            strPrintStringFinal.append(miscInst.getPrintRPAD("COUNT", 15));
            strPrintStringFinal.append("\r\n");
            strPrintStringFinal.append("------------------------------------------------");
            strPrintStringFinal.append("\r\n");
            int size = datalist.size();
            String[] tempArr = null;
            String[] empArr = null;
            String[] regArr = null;
            for (int i = 0; i < size; i++) {
                tempArr = (String[]) datalist.get(i);
                ArrayList empList = tb.executeQuery("SELECT   name from employee where employeeid="
                        + tempArr[0]);
                empArr = (String[]) empList.get(0);

                ArrayList reglist = tb.executeQuery("SELECT   name from register where registerid="
                        + tempArr[1]);
                regArr = (String[]) reglist.get(0);
                addRow(empArr[0], regArr[0], tempArr[2], "", "");
                strPrintStringFinal.append(miscInst.getPrintRPAD(empArr[0], 15));
                strPrintStringFinal.append(miscInst.getPrintRPAD(regArr[0], 15));
                strPrintStringFinal.append(miscInst.getPrintRPAD(tempArr[2], 15));
                strPrintStringFinal.append("\r\n");
            }
        } else {
            strPrintStringFinal.append("\r\n");
            if (PosPrinterPort != null && PosPrinterPort.equals("USB")) {
                strPrintStringFinal.append("Cash Drawer Open Details are not available.");
            } else {
                strPrintStringFinal.append("Cash Drawer Open Details are not available.");
            }
            strPrintStringFinal.append("\r\n");
            strPrintStringFinal.append("\r\n");
            if (PosPrinterPort != null && PosPrinterPort.equals("USB")) {
                strPrintStringFinal.append("------------------------------------------------");
            } else {
                strPrintStringFinal.append("------------------------------------------------");
            }
        }

        /**
         * Special Transactions
         */
        strPrintStringFinal.append("\r\n");
        strPrintStringFinal.append("\r\n");
        strPrintStringFinal.append("------------------------------------------------");
        strPrintStringFinal.append("\r\n");
        strPrintStringFinal.append("             Special Transactions             ");
        strPrintStringFinal.append("\r\n");
        strPrintStringFinal.append("------------------------------------------------");
        strPrintStringFinal.append("\r\n");
        // Rows are grouped by type and reference document. PayoutCount counts types 4, 6, 7 and 8.
        // misccash is the sum of types 3, 4, 7 and 8 minus the type 6 sum. A type 4 group of 30.00
        // gives 30.00; a type 6 group of 50.00 gives −50.00.
        String splTransactionsQuery = "SELECT SUM(IF(transactiontype IN (4,6,7,8),1,0)) PayoutCount , SUM(IF(transactiontype=6,amount,0)) cashReceipt,( (SUM(IF(transactiontype IN (4,3,7,8),amount,0)))-SUM(IF(transactiontype=6,amount,0)) ) misccash ,transactiontype,ReferenceDocumentNumber FROM accounttransactions";
        splTransactionsQuery += " WHERE  IF(FROM_UNIXTIME(UNIX_TIMESTAMP(),'%H') >= 4,transactiondate  BETWEEN UNIX_TIMESTAMP(CURDATE())+3600*4 AND UNIX_TIMESTAMP(CURDATE())+3600*28,transactiondate  BETWEEN UNIX_TIMESTAMP(CURDATE())-(3600*(20+FROM_UNIXTIME(UNIX_TIMESTAMP(),'%H')))  AND UNIX_TIMESTAMP(CURDATE())+3600*4) GROUP BY transactiontype,ReferenceDocumentNumber  ASC";
        datalist = tb.executeQuery(splTransactionsQuery);
        double spltotal = 0.00;
        if (datalist != null) {
            int size = datalist.size();
            String[] tempArr = null;
            for (int i = 0; i < size; i++) {
                if (PosPrinterPort != null && PosPrinterPort.equals("USB")) {
                    tempArr = (String[]) datalist.get(i);
                    // tempArr[3] is transactiontype. Rows reading "open bank" or "close bank", in
                    // any letter case, stay out of both the list and spltotal.
                    if (tempArr[3] != null && !tempArr[3].trim().equalsIgnoreCase("open bank") && !tempArr[3].trim().equalsIgnoreCase("CLOSE BANK")) {
                        spltotal += Double.parseDouble(tempArr[2]);
                        // A non-blank reference document number replaces the printed label. The
                        // literal text "null" counts as absent.
                        if (tempArr[4] != null && tempArr[4].trim().length() > 0 && !tempArr[4].equals("null")) {
                            tempArr[3] = tempArr[4];
                        }
                        strPrintStringFinal.append(miscInst.getPrintRPAD(tempArr[3], 16));
                        strPrintStringFinal.append(miscInst.getPrintRPAD("---------", 17));
                        // A negative amount prints without its sign, but spltotal keeps the sign,
                        // so the printed rows may not add up to the printed total.
                        if (tempArr[2].contains("-")) {
                            strPrintStringFinal.append(miscInst.getPrintRPAD(currency + lDF.format(-1 * Double.parseDouble(tempArr[2])), 15));
                        } else {
                            strPrintStringFinal.append(miscInst.getPrintRPAD(currency + lDF.format(Double.parseDouble(tempArr[2])), 15));
                        }
                        strPrintStringFinal.append("\r\n");
                    }
                } else {
                    tempArr = (String[]) datalist.get(i);
                    if (tempArr[3] != null && !tempArr[3].trim().equalsIgnoreCase("open bank") && !tempArr[3].trim().equalsIgnoreCase("CLOSE BANK")) {
                        if (tempArr[4] != null && tempArr[4].trim().length() > 0 && !tempArr[4].equals("null")) {
                            tempArr[3] = tempArr[4];
                        }
                        spltotal += Double.parseDouble(tempArr[2]);
                        strPrintStringFinal.append(miscInst.getPrintRPAD(tempArr[3],16));
                        strPrintStringFinal.append(miscInst.getPrintRPAD("---------",17));
                        if (tempArr[2].contains("-")) {
                            strPrintStringFinal.append(miscInst.getPrintRPAD(currency + lDF.format(-1 * Double.parseDouble(tempArr[2])),15));
                        } else {
                            strPrintStringFinal.append(miscInst.getPrintRPAD(currency + lDF.format(Double.parseDouble(tempArr[2])),15));
                        }
                        strPrintStringFinal.append("\r\n");
                    }
                }
            }
            // Both branches print the same thing, with a fixed "$" rather than the currency field.
            // "###.##" drops trailing zeros before Double.valueOf, so 12.30 prints as 12.3 and
            // 12.00 as 12.0.
            if (spltotal < 0) {
                DecimalFormat df2 = new DecimalFormat("###.##");
                strPrintStringFinal.append("Total                            $" + Double.valueOf(df2.format(spltotal)));
            } else {
                DecimalFormat df2 = new DecimalFormat("###.##");
                strPrintStringFinal.append("Total                            $" + Double.valueOf(df2.format(spltotal)));
            }


            strPrintStringFinal.append("\r\n");
            strPrintStringFinal.append("------------------------------------------------");
        } else {
            strPrintStringFinal.append("\r\n");
            if (PosPrinterPort != null && PosPrinterPort.equals("USB")) {
                strPrintStringFinal.append("No Special Transactions Details are not available.");
            } else {
                strPrintStringFinal.append("No Special Transactions Details are not available.");
            }
            strPrintStringFinal.append("\r\n");
            strPrintStringFinal.append("\r\n");
            if (PosPrinterPort != null && PosPrinterPort.equals("USB")) {
                strPrintStringFinal.append("------------------------------------------------");
            } else {
                strPrintStringFinal.append("------------------------------------------------");
            }
        }

        strPrintStringFinal.append("\r\n");
        strPrintStringFinal.append("\r\n");
        strPrintStringFinal.append("\r\n");
        strPrintStringFinal.append("\r\n");
        strPrintStringFinal.append("\r\n");
        strPrintStringFinal.append("\r\n");
        // The finished text goes to standard output and the log; nothing in this method sends it
        // to a printer.
        System.out.println(strPrintStringFinal);
        getLogger().info(strPrintStringFinal.toString());
        getLogger().info("Issue_987 : JFrameSalesnAdjustmentReport.setDataList() : END ");
    }
}
