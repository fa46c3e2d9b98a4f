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
 * Daily sales X summary report. Assembles the report text and table rows for
 * the sales, tax, discount, coupon, transaction count, tender, cash drawer and
 * special transaction sections.
 */
public class JFrameSalesnAdjustmentReport extends JFrameParent implements TableModelListener
{

    String currency ;
    
    /**
     * setDataList only appends to this buffer and never clears it, so a second call adds a second
     * report after the first.
     */
    StringBuffer strPrintStringFinal=new StringBuffer("");
    
    Miscellaneous miscInst=Miscellaneous.getInstance();
    rounding df=new rounding();
    /**
     * Always two decimals and at least one integer digit, with no grouping: 5 gives "5.00", 1234.5
     * gives "1234.50" and -3.2 gives "-3.20".
     */
    DecimalFormat lDF=new DecimalFormat("#########0.00");
   
    /**
     * Only the exact, case-sensitive value "USB" takes the USB branches. null and any other value
     * take the other branch.
     */
    String PosPrinterPort ="";
    private GeneralSettingsTableHandler generalSettingsTbHandler =null;
    
    /**
     * Read as a long when the transaction total is built, so by then it must hold a whole number.
     */
    String prepaidSalescount="";
    /**
     * Compared with "1", ignoring case, to decide whether the DWOLLA tender row is printed; any
     * other value leaves it out.
     */
    String dwollaPayment="";
    /**
     * Compared with "1", ignoring case, to decide whether the STORE CREDIT tender row is printed;
     * any other value leaves it out.
     */
    String storeCredit="";
    /**
     * Builds the X summary from transactions dated between ztime and the current time. Each
     * section is appended both as table rows through addRow and as 48-column text in
     * strPrintStringFinal. ztime is pasted into the queries as SQL text, so it must be a Unix time
     * in seconds or an expression that yields one. Sections are emitted in call order, so moving a
     * block moves it in both outputs.
     */
    public void setDataList(String ztime)
    {
    	
        getLogger().info("Issue_987 : JFrameSalesnAdjustmentReport.setDataList(String) : BEGIN ");

            TableHandler tb = TableHandler.getInstance(TableHandler.JNDI_CENTRAL,"PosTables");
 UserManagement userMagt=null;
	userMagt=UserManagement.getInstance();
	generalSettingsTbHandler = new GeneralSettingsTableHandler();
	// Fetched on each call; it prefixes the money amounts in both the table and the text.
	currency = generalSettingsTbHandler.fetchCurrency();
	ArrayList datalist = null;
        // APP_MODE is checked for null before the comparison; "training" in any letter case adds
        // the banner.
        if (InstallSetup.APP_MODE!=null && InstallSetup.APP_MODE.equalsIgnoreCase("training")) {
           strPrintStringFinal.append("\r\n");
           strPrintStringFinal.append("\t"+"\t"+"Training Mode");
           strPrintStringFinal.append("\r");
      }
     if(PosPrinterPort!=null && PosPrinterPort.equals("USB"))
        {    
           strPrintStringFinal.append("\r\n");
           strPrintStringFinal.append("------------------------------------------------");
           strPrintStringFinal.append("\r\n");
           // For the 28-character title, 28/2 + 24 = 38 is the pad width. That leaves 10 columns
           // on each side of the title on the 48-column line.
           String reportTitle="DAILY SALES X SUMMARY REPORT";
           int space = reportTitle.length();
           space = space/2;
           space = 24+space;
           strPrintStringFinal.append(miscInst.getPrintLPAD(reportTitle,space));
           strPrintStringFinal.append("\r\n");
           strPrintStringFinal.append("------------------------------------------------");
           strPrintStringFinal.append("\r\n");
       }else{
       strPrintStringFinal.append("\r\n");
       strPrintStringFinal.append("------------------------------------------------");
       strPrintStringFinal.append("\r\n");
       String reportTitle="DAILY SALES X SUMMARY REPORT";
       int space = reportTitle.length();
       space = space/2;
       space = 24+space;
       strPrintStringFinal.append(miscInst.getPrintLPAD(reportTitle,space));
       strPrintStringFinal.append("\r\n");
       strPrintStringFinal.append("------------------------------------------------");
       strPrintStringFinal.append("\r\n");
       }
     strPrintStringFinal.append("Register : "+userMagt.getRegisterName());
     strPrintStringFinal.append("\r\n");
     strPrintStringFinal.append("Store : "+userMagt.getStoreName());
     strPrintStringFinal.append("\r\n");
     strPrintStringFinal.append("Venue : "+userMagt.getVenueName());
     strPrintStringFinal.append("\r\n");
     strPrintStringFinal.append("Date : "+Miscellaneous.getInstance().displayDate());
    strPrintStringFinal.append("\r\n");
 
    //fetch employee name
     try{
    // Wrapped in try so that a missing employee row or a failed lookup only drops the name line.
    // The rest of the report is still built.
    datalist=tb.executeQuery("SELECT   name from employee where employeeid="+userMagt.getInstance().getEmployeeID());
    String[] empName =  null;
    empName = (String[])datalist.get(0);
    strPrintStringFinal.append("Employee Name : "+empName[0] );
    strPrintStringFinal.append("\r\n");
    strPrintStringFinal.append("\r\n");
    datalist=null;
    empName = null;
    }catch(Exception e){
	getLogger().error("Exception while getting employee name: " + e.getMessage());
	e.printStackTrace();
    }

    if(PosPrinterPort!=null && PosPrinterPort.equals("USB")){
        strPrintStringFinal.append("               Sales Summary               ");
        strPrintStringFinal.append("\r\n");
        strPrintStringFinal.append("\r\n");
        strPrintStringFinal.append("------------------------------------------------");
        strPrintStringFinal.append("\r\n");
        // Table rows always take five cells, and unused ones are passed as "" or " ".
        addRow("DESCRIPTION","AMOUNT","","","");
        strPrintStringFinal.append(miscInst.getPrintRPAD("DESCRIPTION",24));
        strPrintStringFinal.append(miscInst.getPrintRPAD("AMOUNT",24));
        strPrintStringFinal.append("\r\n");
        strPrintStringFinal.append("------------------------------------------------");
              strPrintStringFinal.append("\r\n");
    }
    else{  strPrintStringFinal.append("               Sales Summary               ");
	strPrintStringFinal.append("\r\n");
                 strPrintStringFinal.append("\r\n");
                strPrintStringFinal.append("------------------------------------------------");
                  strPrintStringFinal.append("\r\n");
         addRow("DESCRIPTION","AMOUNT","","","");
         strPrintStringFinal.append(miscInst.getPrintRPAD("DESCRIPTION",24));
         strPrintStringFinal.append(miscInst.getPrintRPAD("AMOUNT",24));
         strPrintStringFinal.append("\r\n");
        strPrintStringFinal.append("------------------------------------------------");
        strPrintStringFinal.append("\r\n");
     }
        // Per transaction and item, a sale (type 1 or 9) contributes Quantity*Rate plus Tax minus
        // coupon and discount. A refund (type 2) contributes -Quantity*Rate plus Tax plus coupon
        // and discount. Items with a TaxID go to the taxable columns and the rest to the
        // non-taxable ones. For example, a sale of 2 at 10.00 with 1.60 tax and a 2.00 discount
        // adds 19.60 to taxable, and a refund of one untaxed item at 10.00 adds -10.00 to
        // non-taxable. The outer SUM takes the type-1 columns for sales and the type-2 columns
        // otherwise, so taxable sales include their tax.
        String taxQuery="SELECT SUM(IF(TX.TransactionType IN (1, 9), IFNULL(TX.TaxableType1, 0), IFNULL(TX.TaxableType2, 0))) TaxableAmount, SUM(IF(TX.TransactionType IN (1, 9), IFNULL(TX.NonTaxableType1, 0), IFNULL(TX.NonTaxableType2, 0))) NonTaxableAmount FROM (SELECT pt.TransactionNumber, pt.TransactionType, SUM(IF(pti.TaxID IS NOT NULL, 1, 0)) TaxableItems, SUM(IF(pti.TaxID IS NULL, 1, 0)) NonTaxableItems, SUM(IF(pt.TransactionType IN (1, 9), IF(pti.TaxID IS NOT NULL, (pti.Quantity*pti.Rate)+pti.Tax-(IFNULL(pti.CoupanAmt, 0)+IFNULL(pti.Discount, 0)), 0), 0)) TaxableType1, SUM(IF(pt.TransactionType IN (1, 9), IF(pti.TaxID IS NULL, (pti.Quantity*pti.Rate)-(IFNULL(pti.CoupanAmt, 0)+IFNULL(pti.Discount, 0)), 0), 0)) NonTaxableType1, SUM(IF(pt.TransactionType=2, IF(pti.TaxID IS NOT NULL, (-1*pti.Quantity*pti.Rate)+ pti.Tax + (IFNULL(1*pti.CoupanAmt, 0)+IFNULL(1*pti.Discount, 0)), 0), 0)) TaxableType2, SUM(IF(pt.TransactionType=2, IF(pti.TaxID IS NULL, (-1*pti.Quantity*pti.Rate) + (IFNULL(1*pti.CoupanAmt, 0)+IFNULL(1*pti.Discount, 0)), 0), 0)) NonTaxableType2 FROM postransactions pt, postransactionsitemdetails pti  WHERE pt.TransactionNumber = pti.TransactionNumber AND pt.TransactionType IN (1,2,9) AND date between "+ztime+" and unix_timestamp(current_timestamp()) GROUP BY pt.TransactionNumber,pti.itemId) TX;";

        datalist=tb.executeQuery(taxQuery);
        if(datalist!=null)
        {
          int size = datalist.size();
            String[] tempArr = null;
            for(int i =0;i<size;i++)
            {
                 tempArr = (String[])datalist.get(i);
                 // SUM over an empty window yields NULL, which arrives as a null cell. It is set
                 // to "0" so Double.parseDouble does not fail when nothing was sold.
                 if(null == tempArr[0]){
                     tempArr[0] = "0";
                 }
                   // The table label ("TAXABLE SALE") differs from the text label ("Taxable
                   // Sales").
                   addRow("TAXABLE SALE",currency+lDF.format(Double.parseDouble(tempArr[0])),"","","");
                   if(PosPrinterPort!=null && PosPrinterPort.equals("USB"))
                             {
                         strPrintStringFinal.append(miscInst.getPrintRPAD("Taxable Sales",24));
                       // Every length branch appends the same padded amount, so the width of the
                       // amount does not change the line.
                       if(tempArr[0].toString().length()==5)
                       {
                             strPrintStringFinal.append(miscInst.getPrintRPAD(currency+lDF.format(Double.parseDouble(tempArr[0])),24));
                       }else if(tempArr[0].toString().length()==6)
                                    {
                       strPrintStringFinal.append(miscInst.getPrintRPAD(currency+lDF.format(Double.parseDouble(tempArr[0])),24));
                                    }else if(tempArr[0].toString().length()==7)
                                                                {
                       strPrintStringFinal.append(miscInst.getPrintRPAD(currency+lDF.format(Double.parseDouble(tempArr[0])),24));
                                                               }
                       else if(tempArr[0].toString().length()==8)
                       {
                             strPrintStringFinal.append(miscInst.getPrintRPAD(currency+lDF.format(Double.parseDouble(tempArr[0])),24));
                       }
                       else {
   strPrintStringFinal.append(miscInst.getPrintRPAD(currency+lDF.format(Double.parseDouble(tempArr[0])),24));
                                   }
                                     strPrintStringFinal.append("\r\n");
                             }else{
                        strPrintStringFinal.append(miscInst.getPrintRPAD("Taxable Sales",24));
			strPrintStringFinal.append(miscInst.getPrintRPAD(currency+lDF.format(Double.parseDouble(tempArr[0])),24));
                        strPrintStringFinal.append("\r\n");
                    }

                      // Same NULL-to-"0" rule as the taxable amount, for a window with no
                      // non-taxable items.
                      if(null == tempArr[1]){
                     tempArr[1] = "0";
                 }
                   addRow("NON TAXABLE SALE",currency+lDF.format(Double.parseDouble(tempArr[1])),"","","");
                   if(PosPrinterPort!=null && PosPrinterPort.equals("USB"))
                                                   {
                          strPrintStringFinal.append(miscInst.getPrintRPAD("Non Taxable Sales",24));
                             if(tempArr[1].toString().length()==5)
                                        {
                   strPrintStringFinal.append(miscInst.getPrintRPAD(currency+lDF.format(Double.parseDouble(tempArr[1])),24));

                                            }else if(tempArr[1].toString().length()==6)
                                                                      {
                         strPrintStringFinal.append(miscInst.getPrintRPAD(currency+lDF.format(Double.parseDouble(tempArr[1])),24));
                                                                        }
                                                            else   if(tempArr[1].toString().length()==7)
                                        {
                                  strPrintStringFinal.append(miscInst.getPrintRPAD(currency+lDF.format(Double.parseDouble(tempArr[1])),24));
                                           }else  if(tempArr[1].toString().length()==8)
                                               {
                                   strPrintStringFinal.append(miscInst.getPrintRPAD(currency+lDF.format(Double.parseDouble(tempArr[1])),24));
                                             }
                                              else {
  strPrintStringFinal.append(miscInst.getPrintRPAD(currency+lDF.format(Double.parseDouble(tempArr[1])),24));
                                                                   }
                                       strPrintStringFinal.append("\r\n");
                                                 }
                                                   else{
                                       strPrintStringFinal.append(miscInst.getPrintRPAD("Non Taxable Sales",24));
                                     strPrintStringFinal.append(miscInst.getPrintRPAD(currency+lDF.format(Double.parseDouble(tempArr[1])),24));
                                       strPrintStringFinal.append("\r\n");
                                                 }

            }
         }
         String taxSalesQry=null;
          String totalSales="";
         // Sales and exchange sales (types 1 and 9) add TotalAmount and refunds (type 2) subtract
         // it. IFNULL turns an empty window into 0. Sales of 100.00 and 50.00 with a 30.00 refund
         // give 120.00.
         taxSalesQry = "select 'TOTAL SALES',ifnull(round(sum(if(transactiontype IN(1,9), totalamount, (-1)*totalamount)),2),0) from postransactions where transactiontype in (1,2,9) and date between "+ztime+" and unix_timestamp(current_timestamp())";
         datalist = tb.executeQuery(taxSalesQry);
	if(datalist!=null)
	{
            int size = datalist.size();
            String[] tempArr = null;
            for(int i =0;i<size;i++)
	   {
		tempArr = (String[])datalist.get(i);
		addRow(tempArr[0],currency+lDF.format(Double.parseDouble(tempArr[1])),"","","");
              if(PosPrinterPort!=null && PosPrinterPort.equals("USB"))
                  {
                strPrintStringFinal.append(miscInst.getPrintRPAD("TOTAL SALES",24));
                   // Saved so the TAX line can subtract NET SALES from it.
                   totalSales=lDF.format(Double.parseDouble(tempArr[1]));
		    strPrintStringFinal.append(miscInst.getPrintRPAD(currency+lDF.format(Double.parseDouble(tempArr[1])),24));
                     strPrintStringFinal.append("\r\n");
                  }else{
                 strPrintStringFinal.append(miscInst.getPrintRPAD("TOTAL SALES",24));
		strPrintStringFinal.append(miscInst.getPrintRPAD(currency+lDF.format(Double.parseDouble(tempArr[1])),24));
                  totalSales=lDF.format(Double.parseDouble(tempArr[1]));
		strPrintStringFinal.append("\r\n");
                       }
             }
          }

         String netSalesQry=null;
          String netSales="";
         // This total is net of tax. Taxable sales add TotalAmount-TotalTax, and tax-exempt ones
         // add the full TotalAmount. Types 2 and 4 subtract TotalAmount, plus TotalTax when not
         // exempt. Type 4 is in this window but not in TOTAL SALES, so it also shifts the derived
         // TAX below.
         netSalesQry = "select 'NET SALES' ,ifnull(round(sum(if(transactiontype IN(1,9), if(taxexempt,TotalAmount,TotalAmount-TotalTax), if(taxexempt,0-TotalAmount,0-TotalTax-TotalAmount))),2),0) gross from postransactions where transactiontype in (1,2,4,9) and date between "+ztime+" and unix_timestamp(current_timestamp())";
         datalist = tb.executeQuery(netSalesQry);
	if(datalist!=null)
	{
           int size = datalist.size();
            String[] tempArr = null;
            for(int i =0;i<size;i++)
	   {
		tempArr = (String[])datalist.get(i);
		addRow(tempArr[0],currency+lDF.format(Double.parseDouble(tempArr[1])),"","","");
                if(PosPrinterPort!=null && PosPrinterPort.equals("USB"))
                 {
                  strPrintStringFinal.append(miscInst.getPrintRPAD("NET SALES",24));
                // Saved so the TAX line can subtract it from TOTAL SALES.
                netSales=lDF.format(Double.parseDouble(tempArr[1]));
    if(tempArr[1].toString().length()==5)
           {
		strPrintStringFinal.append(miscInst.getPrintRPAD(currency+lDF.format(Double.parseDouble(tempArr[1])),24));

                  }
                else   if(tempArr[1].toString().length()==6)
                   {
		strPrintStringFinal.append(miscInst.getPrintRPAD(currency+lDF.format(Double.parseDouble(tempArr[1])),24));
                   }

     else   if(tempArr[1].toString().length()==7)
        {

            strPrintStringFinal.append(miscInst.getPrintRPAD(currency+lDF.format(Double.parseDouble(tempArr[1])),24));

        }else    if(tempArr[1].toString().length()==8)
        {
               strPrintStringFinal.append(miscInst.getPrintRPAD(currency+lDF.format(Double.parseDouble(tempArr[1])),24));
        }
     else {
       strPrintStringFinal.append(miscInst.getPrintRPAD(currency+lDF.format(Double.parseDouble(tempArr[1])),24));
                 }
                             strPrintStringFinal.append("\r\n");
                  }else{
             strPrintStringFinal.append(miscInst.getPrintRPAD("NET SALES",24));
		strPrintStringFinal.append(miscInst.getPrintRPAD(currency+lDF.format(Double.parseDouble(tempArr[1])),24));
                   netSales=lDF.format(Double.parseDouble(tempArr[1]));
		strPrintStringFinal.append("\r\n");
                     }


             }
          }
       String tax=currency+"0.00";
        // TAX is not queried. It is TOTAL SALES minus NET SALES, both set by the two blocks above;
        // for example, 120.00 - 111.11 = 8.89. The subtraction is done in double and can carry a
        // long binary tail, which lDF rounds back to two decimals when printed.
        if(totalSales!=null && totalSales.trim().length()>0 && netSales!=null){
            tax=Double.toString(Double.parseDouble(totalSales)-Double.parseDouble(netSales));
        }
       addRow("TAX",currency+lDF.format(Double.parseDouble(tax)),"","","");
    if(PosPrinterPort!=null && PosPrinterPort.equals("USB"))
              {
            strPrintStringFinal.append(miscInst.getPrintRPAD("TAX",24));
                   if(tax.toString().length()==5)
               {
          strPrintStringFinal.append(miscInst.getPrintRPAD(currency+lDF.format(Double.parseDouble(tax)),24));
               }
               else if(tax.toString().length()==6)
                   {
          strPrintStringFinal.append(miscInst.getPrintRPAD(currency+lDF.format(Double.parseDouble(tax)),24));
                   }
             else if(tax.toString().length()==7)
                   {

           strPrintStringFinal.append(miscInst.getPrintRPAD(currency+lDF.format(Double.parseDouble(tax)),24));
                  }
            else   if(tax.toString().length()==8)
                {
                   strPrintStringFinal.append(miscInst.getPrintRPAD(currency+lDF.format(Double.parseDouble(tax)),24));
                    }
           else {
                    strPrintStringFinal.append(miscInst.getPrintRPAD(currency+lDF.format(Double.parseDouble(tax)),24));
                }
                                 strPrintStringFinal.append("\r\n");
                   }
              else{
             strPrintStringFinal.append(miscInst.getPrintRPAD("TAX",24));
		strPrintStringFinal.append(miscInst.getPrintRPAD(currency+lDF.format(Double.parseDouble(tax)),24));
		strPrintStringFinal.append("\r\n");
                 }

         String taxExemptQry=null;
         // Only rows flagged taxexempt are read. Sales, exchange sales and type 3 add TotalAmount,
         // and refunds subtract it.
         taxExemptQry = "select 'TAX EXEMPT SALES' ,ifnull(round(sum(if(transactiontype in (1,3,9), TotalAmount, (-1)*TotalAmount)),2),0) sales from postransactions where taxexempt and transactiontype in (1,2,3,9) and date between "+ztime+" and unix_timestamp(current_timestamp())";

         datalist = tb.executeQuery(taxExemptQry);
	if(datalist!=null)
	{
            int size = datalist.size();
            String[] tempArr = null;
            for(int i =0;i<size;i++)
	   {
		tempArr = (String[])datalist.get(i);

		addRow(tempArr[0],currency+lDF.format(Double.parseDouble(tempArr[1])),"","","");
                if(PosPrinterPort!=null && PosPrinterPort.equals("USB"))
                         {
             strPrintStringFinal.append(miscInst.getPrintRPAD("TAX EXEMPT SALES",24));
  if(tempArr[1].toString().length()==5)
     {
 strPrintStringFinal.append(miscInst.getPrintRPAD(currency+lDF.format(Double.parseDouble(tempArr[1])),24));
     }
    else  if(tempArr[1].toString().length()==6)
      {

     strPrintStringFinal.append(miscInst.getPrintRPAD(currency+lDF.format(Double.parseDouble(tempArr[1])),24));
      }
     else if(tempArr[1].toString().length()==7)
          {
   strPrintStringFinal.append(miscInst.getPrintRPAD(currency+lDF.format(Double.parseDouble(tempArr[1])),24));
          }
   else  if(tempArr[1].toString().length()==8)
           {

  strPrintStringFinal.append(miscInst.getPrintRPAD(currency+lDF.format(Double.parseDouble(tempArr[1])),24));
           }
else {
   strPrintStringFinal.append(miscInst.getPrintRPAD(currency+lDF.format(Double.parseDouble(tempArr[1])),24));
                              }
                                     strPrintStringFinal.append("\r\n");
                  }else{
strPrintStringFinal.append(miscInst.getPrintRPAD("TAX EXEMPT SALES",24));
	        	strPrintStringFinal.append(miscInst.getPrintRPAD(currency+lDF.format(Double.parseDouble(tempArr[1])),24));
  		strPrintStringFinal.append("\r\n");
                       }


             }
          }

         String refundQry=null;
         // Refund totals are negated, so refund amounts stored as positive print as a negative
         // figure.
         refundQry = "select 'REFUNDS',ifnull(round(sum((-1)*TotalAmount),2),0) from postransactions where TransactionType=2 and date between "+ztime+" and unix_timestamp(current_timestamp())";
         datalist = tb.executeQuery(refundQry);
	if(datalist!=null)
	{
            int size = datalist.size();
            String[] tempArr = null;
            for(int i =0;i<size;i++)
	   {
		tempArr = (String[])datalist.get(i);
		addRow(tempArr[0],currency+lDF.format(Double.parseDouble(tempArr[1])),"","","");
          if(PosPrinterPort!=null && PosPrinterPort.equals("USB"))
              {
                 if(tempArr[1].toString().length()==5)
                                   {
                                 strPrintStringFinal.append(miscInst.getPrintRPAD("REFUNDS",24));
                                                           }
                                else  if(tempArr[1].toString().length()==7)
                                              {

                              strPrintStringFinal.append(miscInst.getPrintRPAD("REFUNDS",24));
                                               }
                                 else  if(tempArr[1].toString().length()==8)
                                                {

                                  strPrintStringFinal.append(miscInst.getPrintRPAD("REFUNDS",24));
                                              }
                                else if(tempArr[1].toString().length()==6)
                                          {

                                        strPrintStringFinal.append(miscInst.getPrintRPAD("REFUNDS",24));
                                                }
                                       else {
                                              strPrintStringFinal.append(miscInst.getPrintRPAD("REFUNDS",24));
                                                                   }
	     strPrintStringFinal.append(miscInst.getPrintRPAD(currency+lDF.format(Double.parseDouble(tempArr[1])),24));
		 strPrintStringFinal.append("\r\n");
                     }else{
		strPrintStringFinal.append(miscInst.getPrintRPAD("REFUNDS",24));
              strPrintStringFinal.append(miscInst.getPrintRPAD(currency+lDF.format(Double.parseDouble(tempArr[1])),24));
		strPrintStringFinal.append("\r\n");
                        }


            }
         }

         String discQry=null;
           // The TransactionType filter is on the joined postransactions columns. Item rows with
           // no matching transaction have NULL there and drop out despite the LEFT JOIN. Discounts
           // on sales count positive and on refunds negative: 5.00 off a sale and 2.00 off a
           // refund give 3.00.
           discQry ="select 'DISCOUNTS', ifnull(round(sum(if(TransactionType IN(1,9),1,(-1))*ifnull(pid.Discount,0)),2),0) FROM postransactionsitemdetails pid left join postransactions p on pid.transactionnumber = p.transactionnumber where TransactionType in (1,2,9) and date between "+ztime+" and unix_timestamp(current_timestamp())";
         datalist = tb.executeQuery(discQry);
	if(datalist!=null)
	{
            int size = datalist.size();
            String[] tempArr = null;
            for(int i =0;i<size;i++)
	   {
		tempArr = (String[])datalist.get(i);
		addRow(tempArr[0],currency+lDF.format(Double.parseDouble(tempArr[1])),"","","");
                if(PosPrinterPort!=null && PosPrinterPort.equals("USB"))
                       {
                             if(tempArr[1].toString().length()==5)
                           {
                        strPrintStringFinal.append(miscInst.getPrintRPAD("DISCOUNTS",24));
                                   }
                            else if(tempArr[1].toString().length()==6)
                         {

               strPrintStringFinal.append(miscInst.getPrintRPAD("DISCOUNTS",24));
                          }
                   else if(tempArr[1].toString().length()==4)
                     {

 strPrintStringFinal.append(miscInst.getPrintRPAD("DISCOUNTS",24));
                        }
                 else  {

                     strPrintStringFinal.append(miscInst.getPrintRPAD("DISCOUNTS",24));

                     }
		strPrintStringFinal.append(miscInst.getPrintRPAD(currency+lDF.format(Double.parseDouble(tempArr[1])),24));
		strPrintStringFinal.append("\r\n");
                     }else{
                        strPrintStringFinal.append(miscInst.getPrintRPAD("DISCOUNTS",24));
		strPrintStringFinal.append(miscInst.getPrintRPAD(currency+lDF.format(Double.parseDouble(tempArr[1])),24));
		strPrintStringFinal.append("\r\n");
                        }

            }
         }

         String couponQry=null;
         // Same join and sign rule as DISCOUNTS, applied to CoupanAmt.
         couponQry = "select 'COUPONS', ifnull(round(sum(if(TransactionType IN(1,9),1,(-1))*ifnull(pid.CoupanAmt,0)),2),0) FROM postransactionsitemdetails pid left join postransactions p on pid.transactionnumber = p.transactionnumber where TransactionType in (1,2,9) and date between "+ztime+" and unix_timestamp(current_timestamp())";
         datalist = tb.executeQuery(couponQry);

	if(datalist!=null)
	{
            int size = datalist.size();
            String[] tempArr = null;
            for(int i =0;i<size;i++)
	   {
		tempArr = (String[])datalist.get(i);
		addRow(tempArr[0],currency+lDF.format(Double.parseDouble(tempArr[1])),"","","");
            if(PosPrinterPort!=null && PosPrinterPort.equals("USB"))
                 {
                             strPrintStringFinal.append(miscInst.getPrintRPAD("COUPONS",24));
                           strPrintStringFinal.append(miscInst.getPrintRPAD(currency+lDF.format(Double.parseDouble(tempArr[1])),24));
		              strPrintStringFinal.append("\r\n");
                                 }else{
              strPrintStringFinal.append(miscInst.getPrintRPAD("COUPONS",24));
			   strPrintStringFinal.append(miscInst.getPrintRPAD(currency+lDF.format(Double.parseDouble(tempArr[1])),24));
			   strPrintStringFinal.append("\r\n");
                        }
            }
         }

        // A row of blanks separates the sections in the table.
        addRow(" "," "," ","","");
        strPrintStringFinal.append("\r\n");
        if(PosPrinterPort!=null && PosPrinterPort.equals("USB"))
          {
       strPrintStringFinal.append("                 Activity Counts                 ");
       strPrintStringFinal.append("\r\n");
      strPrintStringFinal.append("\r\n");
    strPrintStringFinal.append("------------------------------------------------");
    strPrintStringFinal.append("\r\n");
    addRow("DESCRIPTION","TOTAL"," "," "," ");
    strPrintStringFinal.append(miscInst.getPrintRPAD("DESCRIPTION",24));
    strPrintStringFinal.append(miscInst.getPrintRPAD("TOTAL",24));
    strPrintStringFinal.append("\r\n");
    strPrintStringFinal.append("------------------------------------------------");
 strPrintStringFinal.append("\r\n");
          }
        else{
       strPrintStringFinal.append("                 Activity Counts                 ");
       strPrintStringFinal.append("\r\n");
      strPrintStringFinal.append("\r\n");
    strPrintStringFinal.append("------------------------------------------------");
    strPrintStringFinal.append("\r\n");
    addRow("DESCRIPTION","TOTAL"," "," "," ");
    strPrintStringFinal.append(miscInst.getPrintRPAD("DESCRIPTION",24));
    strPrintStringFinal.append(miscInst.getPrintRPAD("TOTAL",24));
    strPrintStringFinal.append("\r\n");
    strPrintStringFinal.append("------------------------------------------------");
    strPrintStringFinal.append("\r\n");
       }



         // These three results are kept in their own lists because the total count line is printed
         // before them but needs all three counts first.
         ArrayList salesList=new ArrayList();
         ArrayList refundList=new ArrayList();
         ArrayList exchangeList=new ArrayList();

         datalist = null;
         String salesQry=null;
         // A sale counts once: type 1 only when not linked to an exchange, and type 9 only when
         // linked. A type 1 row with ExchangeTransaction set is not in this count.
         salesQry = "select '#Sales Transactions', count(*) FROM postransactions where ((ExchangeTransaction IS NULL AND transactiontype=1) OR (ExchangeTransaction IS NOT NULL AND transactiontype=9)) and transactiontype IN(1,9) and date between "+ztime+" and unix_timestamp(current_timestamp())";
         salesList = tb.executeQuery(salesQry);
         String salescount="";
         if(salesList!=null)
         {
           int size = salesList.size();
            String[] tempArr = null;
            for(int i =0;i<size;i++)
            {
              tempArr = (String[])salesList.get(i);
                  // COUNT(*) returns exactly one row, so the loop leaves that single count in
                  // salescount.
                  salescount=tempArr[1];

             }
         }

        datalist = null;
       String refundTransactionQry=null;
         // Refunds that belong to an exchange are left out here.
         refundTransactionQry = "select '#Refund Transactions' , count(*) FROM postransactions where ExchangeTransaction is null and transactiontype=2 and date between "+ztime+" and unix_timestamp(current_timestamp())";
         refundList = tb.executeQuery(refundTransactionQry);
         String refundcount="";
         if(refundList!=null)
         {
           int size = refundList.size();
            String[] tempArr = null;
            for(int i =0;i<size;i++)
            {
              tempArr = (String[])refundList.get(i);
                 refundcount=tempArr[1];

             }
         }


        String exchangeTransactionQry=null;
        // This count ignores ztime and uses a business day that starts at 04:00 server time. At
        // 10:00 the window runs from today 04:00 to tomorrow 04:00 (CURDATE plus 4 h to plus 28
        // h). Before 04:00, for example at 02:00, it runs from CURDATE minus 22 h (yesterday
        // 02:00) to today 04:00. COUNT(DISTINCT ExchangeTransaction) keeps each exchange once,
        // however many rows the four-table join produces.
        exchangeTransactionQry = "SELECT '#Exchange Transactions', COUNT(DISTINCT ExchangeTransaction) FROM postransactions ps,postransactionsexchange ptse,postransactionsitemdetails poi, item i WHERE ps.ExchangeTransaction IS NOT NULL AND ps.TransactionType NOT IN(9) AND IF(FROM_UNIXTIME(UNIX_TIMESTAMP(),'%H') >= 4, ps.date BETWEEN UNIX_TIMESTAMP(CURDATE())+3600*4 AND UNIX_TIMESTAMP(CURDATE())+3600*28,ps.date BETWEEN UNIX_TIMESTAMP(CURDATE())- (3600*(20+FROM_UNIXTIME(UNIX_TIMESTAMP(),'%H'))) AND UNIX_TIMESTAMP(CURDATE())+3600*4) AND ptse.TransactionNumber=ps.ExchangeTransaction  AND poi.ItemID=i.ItemID AND i.TypeID=4";


        exchangeList = tb.executeQuery(exchangeTransactionQry);
         String exchangecount="";
         if(exchangeList!=null)
         {
           int size = exchangeList.size();
            String[] tempArr = null;
            for(int i =0;i<size;i++)
            {
              tempArr = (String[])exchangeList.get(i);
                    exchangecount=tempArr[1];

             }
         }

        // Kept ahead of the transaction total, which reads prepaidSalescount.
        getNumberOfPrepaidTransactions(strPrintStringFinal,false);

        String totaltxcount="";
          // The count line stays blank only when all three count queries returned no result.
          // Otherwise all four values are parsed as longs, so each must hold digits. For example,
          // 40 sales, 3 refunds, 2 exchanges and 1 prepaid give 46.
          if((salescount.trim().length()<=0 && refundcount.trim().length()<=0 && exchangecount.trim().length()<=0)){
             addRow("#of Transactions","","","","");
                  }else{
              totaltxcount=Long.toString(Long.parseLong(salescount)+Long.parseLong(refundcount)+Long.parseLong(exchangecount)+Long.parseLong(prepaidSalescount));
                     addRow("#of Transactions",totaltxcount,"","","");
                   }
           if(PosPrinterPort!=null && PosPrinterPort.equals("USB"))
                   {
            strPrintStringFinal.append(miscInst.getPrintRPAD("# of Transactions",24));
           strPrintStringFinal.append(miscInst.getPrintRPAD(totaltxcount,24));
           strPrintStringFinal.append("\r\n");
                   }
                    else{
           strPrintStringFinal.append(miscInst.getPrintRPAD("# of Transactions",24));
          strPrintStringFinal.append(miscInst.getPrintRPAD(totaltxcount,24));
          strPrintStringFinal.append("\r\n");
                      }

            if(salesList!=null)
             {
                int size = salesList.size();
                String[] tempArr = null;
                for(int i =0;i<size;i++)
                {
                   tempArr = (String[])salesList.get(i);
                    addRow(tempArr[0],tempArr[1],"","","");
                        if(PosPrinterPort!=null && PosPrinterPort.equals("USB"))
                                  {
                        strPrintStringFinal.append(miscInst.getPrintRPAD("#Sales Transactions",24));
                       strPrintStringFinal.append(miscInst.getPrintRPAD(tempArr[1],24));
                      strPrintStringFinal.append("\r\n");
                                  }else{
               strPrintStringFinal.append(miscInst.getPrintRPAD("#Sales Transactions",24));
             strPrintStringFinal.append(miscInst.getPrintRPAD(tempArr[1],24));
             strPrintStringFinal.append("\r\n");
                       }
                }
                // Dropped once printed; the count string was already taken from it above.
                salesList = null;
            }

        if(refundList!=null)
         {
            int size = refundList.size();
            String[] tempArr = null;
            for(int i =0;i<size;i++)
            {
                 tempArr = (String[])refundList.get(i);
                 addRow(tempArr[0],tempArr[1],"","","");
                     if(PosPrinterPort!=null && PosPrinterPort.equals("USB"))
                            {
                     strPrintStringFinal.append(miscInst.getPrintRPAD("#Refund Transactions",24));
                     strPrintStringFinal.append(miscInst.getPrintRPAD(tempArr[1],24));
                    strPrintStringFinal.append("\r\n");
                            }else{
                 strPrintStringFinal.append(miscInst.getPrintRPAD("#Refund Transactions",24));
            strPrintStringFinal.append(miscInst.getPrintRPAD(tempArr[1],24));
           strPrintStringFinal.append("\r\n");
                      }

            }
            refundList = null;
        }
       if(exchangeList!=null)
        {
            int size = exchangeList.size();
            String[] tempArr = null;
            for(int i =0;i<size;i++)
            {
                 tempArr = (String[])exchangeList.get(i);
                 addRow(tempArr[0],tempArr[1],"","","");
                  if(PosPrinterPort!=null && PosPrinterPort.equals("USB"))
                       {
                     strPrintStringFinal.append(miscInst.getPrintRPAD("#Exchange Transactions",24));
                     strPrintStringFinal.append(miscInst.getPrintRPAD(tempArr[1],24));
                     strPrintStringFinal.append("\r\n");

                        }else{
                 strPrintStringFinal.append(miscInst.getPrintRPAD("#Exchange Transactions",24));
                strPrintStringFinal.append(miscInst.getPrintRPAD(tempArr[1],24));
                strPrintStringFinal.append("\r\n");
                     }

            }
            exchangeList = null;
        }
        // The same ztime window, passed as a ready WHERE fragment to the static query builder.
        String discountTransactionCountSQLTimeDurationQuery ="date between "+ztime+" and unix_timestamp(current_timestamp())";
        String discountTransactionQry =JFrameSalesnAdjustmentReport.getQueryDiscountSummaryCount(discountTransactionCountSQLTimeDurationQuery);
        getLogger().info("DiscountTransactionQuery considering z-report time : "+discountTransactionQry);
        datalist = tb.executeQuery(discountTransactionQry);
	if(datalist!=null)
	{
            getLogger().info("Issue_987 : Discounted-Transactions : data is not null! Size is : "+datalist.size());
            int size = datalist.size();
            String[] tempArr = null;
           
            for(int i =0;i<size;i++)
            {
                   tempArr = (String[])datalist.get(i);
                   addRow(tempArr[0],tempArr[1],"","","");
                    if(PosPrinterPort!=null && PosPrinterPort.equals("USB"))
                          {
                   strPrintStringFinal.append(miscInst.getPrintRPAD("#Discount Transactions",24));
                  strPrintStringFinal.append(miscInst.getPrintRPAD(tempArr[1],24));
                    strPrintStringFinal.append("\r\n");
                          }else{
                 strPrintStringFinal.append(miscInst.getPrintRPAD("#Discount Transactions",24));
                strPrintStringFinal.append(miscInst.getPrintRPAD(tempArr[1],24));
                  strPrintStringFinal.append("\r\n");
                            }

            }
        }
        else{
            // When the query result is null, the text still shows 0 but no table row is added, so
            // the two outputs differ for this line.
            getLogger().info("Issue_987 : Discounted-Transactions : data is null!");        
                strPrintStringFinal.append(miscInst.getPrintRPAD("#Discount Transactions",24));
                strPrintStringFinal.append(miscInst.getPrintRPAD("0",24));
                strPrintStringFinal.append("\r\n");
         }
      String couponTransactionQry=null;
      // COUNT on ReferenceNumber plus the NOT NULL filter counts only coupon tenders (paymode 7)
      // that carry a reference. It counts one per tender line, not one per transaction.
      couponTransactionQry = "select '#Coupon Transactions', count(postxsplit.ReferenceNumber) FROM postransactions postx ,postransactionssplittenderdetails postxsplit where postx.transactionnumber=postxsplit.transactionnumber and postxsplit.paymodeid=7 and postxsplit.ReferenceNumber is not null and date between "+ztime+" and unix_timestamp(current_timestamp())";
      datalist = tb.executeQuery(couponTransactionQry);
      if(datalist!=null)
      {
          int size = datalist.size();
          String[] tempArr = null;
           for(int i =0;i<size;i++)
	   {
		tempArr = (String[])datalist.get(i);
		addRow(tempArr[0],tempArr[1],"","","");
               if(PosPrinterPort!=null && PosPrinterPort.equals("USB"))
                       {
                  strPrintStringFinal.append(miscInst.getPrintRPAD("#Coupon Transactions",24));
                   strPrintStringFinal.append(miscInst.getPrintRPAD(tempArr[1],24));
                                strPrintStringFinal.append("\r\n");
                       }else{
           strPrintStringFinal.append(miscInst.getPrintRPAD("#Coupon Transactions",24));
           strPrintStringFinal.append(miscInst.getPrintRPAD(tempArr[1],24));
                      strPrintStringFinal.append("\r\n");
                         }

            }
      }else{
        // As with discount transactions, a null result gives a 0 in the text only, with no table
        // row.
        strPrintStringFinal.append(miscInst.getPrintRPAD("#Coupon Transactions",24));
            strPrintStringFinal.append(miscInst.getPrintRPAD("0",24));
           strPrintStringFinal.append("\r\n");
           }
        datalist = null;

         String itemssoldQry=null;
         // Quantities are summed, not lines. The text shows them through lDF (12 becomes 12.00),
         // while the table row keeps the raw value.
         itemssoldQry = "select '#of Items Sold',ifnull(sum(p.quantity),0) FROM postransactionsitemdetails p,postransactions t where p.transactionNumber = t .transactionnumber and t.transactiontype in(1,9) and date between "+ztime+" and unix_timestamp(current_timestamp())";
         datalist = tb.executeQuery(itemssoldQry);
	if(datalist!=null)
	{
            int size = datalist.size();
            String[] tempArr = null;
            for(int i =0;i<size;i++)
           {
                tempArr = (String[])datalist.get(i);
                 addRow(tempArr[0],tempArr[1],"","","");
                if(PosPrinterPort!=null && PosPrinterPort.equals("USB"))
                     {
                 strPrintStringFinal.append(miscInst.getPrintRPAD("#of Items Sold",24));
                 strPrintStringFinal.append(miscInst.getPrintRPAD(lDF.format(Double.parseDouble(tempArr[1])),24));
                 strPrintStringFinal.append("\r\n");
                     }else{
                 strPrintStringFinal.append(miscInst.getPrintRPAD("#of Items Sold",24));
                 strPrintStringFinal.append(miscInst.getPrintRPAD(lDF.format(Double.parseDouble(tempArr[1])),24));
                   strPrintStringFinal.append("\r\n");
                      }

            }
         }
         datalist = null;

         String refundItemsQry=null;
         refundItemsQry ="select '# of Items Refunded',ifnull(sum(p.quantity),0) FROM postransactionsitemdetails p,postransactions t where p.transactionNumber = t .transactionnumber and t.transactiontype =2 and date between "+ztime+" and unix_timestamp(current_timestamp())";
         datalist = tb.executeQuery(refundItemsQry);
	if(datalist!=null)
	{
            int size = datalist.size();
            String[] tempArr = null;
            for(int i =0;i<size;i++)
	   {
		tempArr = (String[])datalist.get(i);
                    addRow(tempArr[0],tempArr[1],"","","");
                      if(PosPrinterPort!=null && PosPrinterPort.equals("USB"))
                             {
                         strPrintStringFinal.append(miscInst.getPrintRPAD("# of Items Refunded",24));
                         strPrintStringFinal.append(miscInst.getPrintRPAD(lDF.format(Double.parseDouble(tempArr[1])),24));
                         strPrintStringFinal.append("\r\n");
                             }else{
                                strPrintStringFinal.append(miscInst.getPrintRPAD("# of Items Refunded",24));
                               strPrintStringFinal.append(miscInst.getPrintRPAD(lDF.format(Double.parseDouble(tempArr[1])),24));
                                strPrintStringFinal.append("\r\n");
                                  }

            }
         }
         datalist = null;

         String discountedItemsQry=null;
         // There is no transaction type filter, so discounted quantities from sales, refunds and
         // every other type are added together. A discountid of NULL and one of 0 both mean no
         // discount.
         discountedItemsQry = "select '# of Items Discounted',ifnull(sum(p.quantity),0) FROM postransactionsitemdetails p,postransactions t where p.transactionNumber = t .transactionnumber and p.discountid is not null and p.discountid!=0 and date between "+ztime+" and unix_timestamp(current_timestamp())";
         datalist = tb.executeQuery(discountedItemsQry);
	if(datalist!=null)
	{
            int size = datalist.size();
            String[] tempArr = null;
            for(int i =0;i<size;i++)
	   {
		tempArr = (String[])datalist.get(i);
                  addRow(tempArr[0],tempArr[1],"","","");
                    if(PosPrinterPort!=null && PosPrinterPort.equals("USB"))
                            {
                     strPrintStringFinal.append(miscInst.getPrintRPAD("# of Items Discounted",24));
                     strPrintStringFinal.append(miscInst.getPrintRPAD(lDF.format(Double.parseDouble(tempArr[1])),24));
		     strPrintStringFinal.append("\r\n");
                            }else{
                     strPrintStringFinal.append(miscInst.getPrintRPAD("# of Items Discounted",24));
                    strPrintStringFinal.append(miscInst.getPrintRPAD(lDF.format(Double.parseDouble(tempArr[1])),24));
		                 strPrintStringFinal.append("\r\n");
                               }

            }
         }
         datalist = null;

         String couponItemsQry=null;
         // Same rule as discounted items, using coupanid.
         couponItemsQry = "select '# of Items Coupon',ifnull(sum(p.quantity),0) FROM postransactionsitemdetails p,postransactions t where p.transactionNumber = t .transactionnumber and p.coupanid is not null and p.coupanid!=0 and date between "+ztime+" and unix_timestamp(current_timestamp())";
         datalist = tb.executeQuery(couponItemsQry);
	if(datalist!=null)
	{
            int size = datalist.size();
            String[] tempArr = null;
            for(int i =0;i<size;i++)
	   {
		tempArr = (String[])datalist.get(i);

		addRow(tempArr[0],tempArr[1],"","","");
                   if(PosPrinterPort!=null && PosPrinterPort.equals("USB"))
                           {
                  strPrintStringFinal.append(miscInst.getPrintRPAD("# of Items Coupon",24));
                  strPrintStringFinal.append(miscInst.getPrintRPAD(lDF.format(Double.parseDouble(tempArr[1])),24));
                  strPrintStringFinal.append("\r\n");
                           }else{
                  strPrintStringFinal.append(miscInst.getPrintRPAD("# of Items Coupon",24));
                 strPrintStringFinal.append(miscInst.getPrintRPAD(lDF.format(Double.parseDouble(tempArr[1])),24));
                  strPrintStringFinal.append("\r\n");
                              }

             }
          }
	// The cumulative gross total comes from the properties file, not the database. It stays null
	// if the file, the key or the value is missing.
	String GGT=null;
        try{
            String strProperty ="";
            String strGGT ="";
            File file = new File(Constants.CONFIG_FILE_PATH_GGT);
           Properties prop = new Properties();
            FileInputStream fis = new FileInputStream(file);
            prop.load(fis);
            // Training and live keep separate totals under training.grosstotal and
            // live.grosstotal.
            if(InstallSetup.APP_MODE.equalsIgnoreCase("training")){
                strProperty ="training.grosstotal";
            }else{
                strProperty ="live.grosstotal";
            }
            strGGT = prop.getProperty(strProperty);
            if(strGGT!=null && strGGT.trim().length()>0){
                String[] TempStr = null;
                String Tax = null;
                // split takes a regular expression, so the pipe is escaped; a bare "|" would split
                // between every character. The value is read as "total|tax", so "1500.25|120.75"
                // gives 1621.0 before formatting.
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
                GGT=rounding.doubleToString(Total);
            }

	getLogger().info(" properties file : GGT "+GGT);
        }catch (FileNotFoundException ex) {
            getLogger().error(" FileNotFoundException ", ex);
        } catch (IOException ex) {
            getLogger().info(" IOException ", ex);
        }

	if(PosPrinterPort!=null && PosPrinterPort.equals("USB"))
             {
                    // The table row shows GGT with currency and two decimals, while the text line
                    // prints the string from rounding.doubleToString without currency.
                    addRow("Cumulative Gross total",currency+lDF.format(Double.parseDouble(GGT))," "," "," ");
               strPrintStringFinal.append(miscInst.getPrintRPAD("Cumulative Gross total",24));
              if(GGT.toString().length()==8)
              {
                strPrintStringFinal.append(miscInst.getPrintRPAD(GGT,24));
              }
            else  if(GGT.toString().length()==7)
              {
                strPrintStringFinal.append(miscInst.getPrintRPAD(GGT,24));
              }
           else  if(GGT.toString().length()==6)
          {
               strPrintStringFinal.append(miscInst.getPrintRPAD(GGT,24));
       }
        else  if(GGT.toString().length()==5)
          {
              strPrintStringFinal.append(miscInst.getPrintRPAD(GGT,24));
          }
                 else{
                  strPrintStringFinal.append(miscInst.getPrintRPAD(GGT,24));
               }
               strPrintStringFinal.append("\r\n");
               strPrintStringFinal.append("\r\n");
               addRow(" "," "," "," "," ");
              strPrintStringFinal.append("               Media Tender Totals               ");
              strPrintStringFinal.append("\r\n");
              strPrintStringFinal.append("\r\n");
              strPrintStringFinal.append("------------------------------------------------");
              strPrintStringFinal.append("\r\n");
              addRow("PAY MODE","NO. TRANSACTION","TOT SALES","","");
              // The tender columns are 16 + 17 + 15 = 48, the width of the dashed rules.
              strPrintStringFinal.append(miscInst.getPrintRPAD("PAY MODE",16));
              strPrintStringFinal.append(miscInst.getPrintRPAD("NO. TRANSACTION",17));
              strPrintStringFinal.append(miscInst.getPrintRPAD("TOT SALES",15));
              strPrintStringFinal.append("\r\n");
              strPrintStringFinal.append("------------------------------------------------");
              strPrintStringFinal.append("\r\n");
              }
	       else{
         addRow("Cumulative Gross total",currency+lDF.format(Double.parseDouble(GGT))," "," "," ");
              strPrintStringFinal.append(miscInst.getPrintRPAD("Cumulative Gross total",24));
        strPrintStringFinal.append(miscInst.getPrintRPAD(GGT,24));
        strPrintStringFinal.append("\r\n");
        strPrintStringFinal.append("\r\n");
          addRow(" "," "," "," "," ");
         strPrintStringFinal.append("               Media Tender Totals               ");
         strPrintStringFinal.append("\r\n");
         strPrintStringFinal.append("\r\n");
         strPrintStringFinal.append("------------------------------------------------");
         strPrintStringFinal.append("\r\n");
         addRow("PAY MODE","NO. TRANSACTION","TOT SALES","","");
         strPrintStringFinal.append(miscInst.getPrintRPAD("PAY MODE",16));
         strPrintStringFinal.append(miscInst.getPrintRPAD("NO. TRANSACTION",17));
         strPrintStringFinal.append(miscInst.getPrintRPAD("TOT SALES",15));
         strPrintStringFinal.append("\r\n");
        strPrintStringFinal.append("------------------------------------------------");
        strPrintStringFinal.append("\r\n");
                }
             
        
        // Running sum of every tender amount printed below, including the CREDIT row; it becomes
        // the Total Receipts figure.
        double total = 0.0;
       
        String cashQry=null;
        // Coupon tenders are paymode 7. The count takes every tender line not tied to an exchange,
        // and exchange lines only when the type is a sales type. The signed SUM is only tested for
        // NULL. The amount returned is the plain ROUND(SUM(p.amount)), so refund lines are added
        // with the sign they are stored with.
        cashQry = "select 'COUPONS', ifnull(sum(if(t.exchangetransaction is null, 1,if(t.transactiontype in(1,9),1,0))),0) totalCount, if(round(sum(if(t.transactiontype in(1,9), p.amount, (-1) * p.amount)),2) is null,0,round(sum(p.amount),2)) from postransactionssplittenderdetails p, postransactions t where p.paymodeid=7 and p.transactionnumber=t.transactionnumber and (t.transactiontype in(1,9) or t.transactiontype = 2) and date between "+ztime+" and unix_timestamp(current_timestamp())";
        datalist = tb.executeQuery(cashQry);
        if(datalist!=null){
            int size = datalist.size();
            String[] tempArr = null;
            for(int i =0;i<size;i++)
            {
                if(PosPrinterPort!=null && PosPrinterPort.equals("USB"))
                    {
                tempArr = (String[])datalist.get(i);
                    addRow(tempArr[0],tempArr[1],currency+lDF.format(Double.parseDouble(tempArr[2])),"","");
                    total += Double.parseDouble(tempArr[2]);
                   strPrintStringFinal.append(miscInst.getPrintRPAD(tempArr[0],16));
                    strPrintStringFinal.append(miscInst.getPrintRPAD(tempArr[1],17));

                    strPrintStringFinal.append(miscInst.getPrintRPAD(currency+lDF.format(Double.parseDouble(tempArr[2])),15));
                   strPrintStringFinal.append("\r\n");
                               }else{
                                    tempArr = (String[])datalist.get(i);
                    addRow(tempArr[0],tempArr[1],currency+lDF.format(Double.parseDouble(tempArr[2])),"","");
                    total += Double.parseDouble(tempArr[2]);
                   strPrintStringFinal.append(miscInst.getPrintRPAD(tempArr[0],16));
                    strPrintStringFinal.append(miscInst.getPrintRPAD(tempArr[1],17));
                 strPrintStringFinal.append(miscInst.getPrintRPAD(currency+lDF.format(Double.parseDouble(tempArr[2])),15));
                   strPrintStringFinal.append("\r\n");
                                   }


            }
        }        
        // Paymodes 1 and 6 are reported together as CASH. Count and amount follow the coupon row's
        // rules, except that the NULL test here signs only type 1.
        cashQry = "select 'CASH', ifnull(sum(if(t.exchangetransaction is null, 1,if(t.transactiontype in(1,9),1,0))),0) totalCount,if(round(sum(if(t.transactiontype in(1), p.amount, (-1) * p.amount)),2) is null,0,round(sum(p.amount),2)) from postransactionssplittenderdetails p, postransactions t where p.paymodeid in(1,6) and p.transactionnumber=t.transactionnumber and (t.transactiontype in(1,9) or t.transactiontype = 2) and date between "+ztime+" and unix_timestamp(current_timestamp())";
        datalist = tb.executeQuery(cashQry);
        if(datalist!=null){
            int size = datalist.size();
            String[] tempArr = null;
            for(int i =0;i<size;i++)
            {
                if(PosPrinterPort!=null && PosPrinterPort.equals("USB"))
                    {
                tempArr = (String[])datalist.get(i);
                                          addRow(tempArr[0],tempArr[1],currency+lDF.format(Double.parseDouble(tempArr[2])),"","");
                total += Double.parseDouble(tempArr[2]);
                System.out.println("tempArr[2] value for cash"+tempArr[2]);
                if(tempArr[2].toString().length()==8)
                                       {
                       strPrintStringFinal.append(miscInst.getPrintRPAD(tempArr[0],16));
                        strPrintStringFinal.append(miscInst.getPrintRPAD(tempArr[1],17));

		       strPrintStringFinal.append(miscInst.getPrintRPAD(currency+lDF.format(Double.parseDouble(tempArr[2])),15));
                                        }
                                else if(tempArr[2].toString().length()==5)
                                       {
                                strPrintStringFinal.append(miscInst.getPrintRPAD(tempArr[0],16));
                                 strPrintStringFinal.append(miscInst.getPrintRPAD(tempArr[1],17));
                                 strPrintStringFinal.append(miscInst.getPrintRPAD(currency+lDF.format(Double.parseDouble(tempArr[2])),15));
                               }else if(tempArr[2].toString().length()==6)
                                         {
                                 strPrintStringFinal.append(miscInst.getPrintRPAD(tempArr[0],16));
                                  strPrintStringFinal.append(miscInst.getPrintRPAD(tempArr[1],17));

                                  strPrintStringFinal.append(miscInst.getPrintRPAD(currency+lDF.format(Double.parseDouble(tempArr[2])),15));
                                          }
                                            else if(tempArr[2].toString().length()==7)
                                          {
                               strPrintStringFinal.append(miscInst.getPrintRPAD(tempArr[0],16));
                              strPrintStringFinal.append(miscInst.getPrintRPAD(tempArr[1],17));

                             strPrintStringFinal.append(miscInst.getPrintRPAD(currency+lDF.format(Double.parseDouble(tempArr[2])),15));

                                           }

                             else{
                                            strPrintStringFinal.append(miscInst.getPrintRPAD(tempArr[0],16));
		             strPrintStringFinal.append(miscInst.getPrintRPAD(tempArr[1],17));
		              strPrintStringFinal.append(miscInst.getPrintRPAD(currency+lDF.format(Double.parseDouble(tempArr[2])),15));
                                    }
                                   strPrintStringFinal.append("\r\n");
                      }else{

                    tempArr = (String[])datalist.get(i);
                    addRow(tempArr[0],tempArr[1],currency+lDF.format(Double.parseDouble(tempArr[2])),"","");
                    total += Double.parseDouble(tempArr[2]);
                                              strPrintStringFinal.append(miscInst.getPrintRPAD(tempArr[0],16));
                    strPrintStringFinal.append(miscInst.getPrintRPAD(tempArr[1],17));
		   strPrintStringFinal.append(miscInst.getPrintRPAD(currency+lDF.format(Double.parseDouble(tempArr[2])),15));
                   strPrintStringFinal.append("\r\n");
                                 }
                      	

            }
        }
        
    	// loads the enabled pay modes (store credit, Dwolla)
    	getPaymodes();
    	 // Shown only when the store credit pay mode flag is "1". This query reads transaction
    	 // types 1, 6 and 2, not 9.
    	 if(storeCredit.equalsIgnoreCase("1")){
                    cashQry = "select 'STORE CREDIT', ifnull(sum(if(t.exchangetransaction is null, 1,if(t.transactiontype in(1,9),1,0))),0) totalCount,if(round(sum(if(t.transactiontype in(1,9), p.amount, (-1) * p.amount)),2) is null,0,round(sum(p.amount),2)) from postransactionssplittenderdetails p, postransactions t where p.paymodeid=9 and p.transactionnumber=t.transactionnumber and (t.transactiontype in(1,6) or t.transactiontype = 2) and date between "+ztime+" and unix_timestamp(current_timestamp())";
                  datalist = tb.executeQuery(cashQry);
                    if(datalist!=null){
                        int size = datalist.size();
                        String[] tempArr = null;
                        for(int i =0;i<size;i++)
                        {
                            if(PosPrinterPort!=null && PosPrinterPort.equals("USB"))
                                {
                            tempArr = (String[])datalist.get(i);
                               addRow(tempArr[0],tempArr[1],currency+lDF.format(Double.parseDouble(tempArr[2])),"","");
                            total += Double.parseDouble(tempArr[2]);
                               strPrintStringFinal.append(miscInst.getPrintRPAD(tempArr[0],16));
                                strPrintStringFinal.append(miscInst.getPrintRPAD(tempArr[1],17));
                              strPrintStringFinal.append(miscInst.getPrintRPAD(currency+lDF.format(Double.parseDouble(tempArr[2])),15));
                               strPrintStringFinal.append("\r\n");
                                           }else{
                                                tempArr = (String[])datalist.get(i);
                               addRow(tempArr[0],tempArr[1],currency+lDF.format(Double.parseDouble(tempArr[2])),"","");
                            total += Double.parseDouble(tempArr[2]);
                               strPrintStringFinal.append(miscInst.getPrintRPAD(tempArr[0],16));
                                strPrintStringFinal.append(miscInst.getPrintRPAD(tempArr[1],17));
                             strPrintStringFinal.append(miscInst.getPrintRPAD(currency+lDF.format(Double.parseDouble(tempArr[2])),15));
                              strPrintStringFinal.append("\r\n");
                                               }


                        }
                    }
       }
         // Dwolla is paymode 8, and only types 1 and 2 are read. Exchange tender lines count only
         // when the type is 1.
         if(dwollaPayment.equalsIgnoreCase("1")){
                    cashQry = "select 'DWOLLA', ifnull(sum(if(t.exchangetransaction is null, 1,if(t.transactiontype = 1,1,0))),0) totalCount,if(round(sum(if(t.transactiontype = 1, p.amount, (-1) * p.amount)),2) is null,0,round(sum(p.amount),2)) from postransactionssplittenderdetails p, postransactions t where p.paymodeid=8 and p.transactionnumber=t.transactionnumber and (t.transactiontype = 1 or t.transactiontype = 2) and date between "+ztime+" and unix_timestamp(current_timestamp())";
                  datalist = tb.executeQuery(cashQry);
                    if(datalist!=null){
                        int size = datalist.size();
                        String[] tempArr = null;
                        for(int i =0;i<size;i++)
                        {
                            if(PosPrinterPort!=null && PosPrinterPort.equals("USB"))
                                {
                            tempArr = (String[])datalist.get(i);
                               addRow(tempArr[0],tempArr[1],currency+lDF.format(Double.parseDouble(tempArr[2])),"","");
                            total += Double.parseDouble(tempArr[2]);
                System.out.println("tempArr[2] value for cash"+tempArr[2]);
                if(tempArr[2].toString().length()==8)
                                       {
                       strPrintStringFinal.append(miscInst.getPrintRPAD(tempArr[0],16));
                        strPrintStringFinal.append(miscInst.getPrintRPAD(tempArr[1],17));

		       strPrintStringFinal.append(miscInst.getPrintRPAD(currency+lDF.format(Double.parseDouble(tempArr[2])),15));
                                        }
                                else if(tempArr[2].toString().length()==5)
                                       {
                                strPrintStringFinal.append(miscInst.getPrintRPAD(tempArr[0],16));
                                 strPrintStringFinal.append(miscInst.getPrintRPAD(tempArr[1],17));
                                 strPrintStringFinal.append(miscInst.getPrintRPAD(currency+lDF.format(Double.parseDouble(tempArr[2])),15));
                               }else if(tempArr[2].toString().length()==6)
                                         {
                                 strPrintStringFinal.append(miscInst.getPrintRPAD(tempArr[0],16));
                                  strPrintStringFinal.append(miscInst.getPrintRPAD(tempArr[1],17));

                                  strPrintStringFinal.append(miscInst.getPrintRPAD(currency+lDF.format(Double.parseDouble(tempArr[2])),15));
                                          }
                                            else if(tempArr[2].toString().length()==7)
                                          {
                               strPrintStringFinal.append(miscInst.getPrintRPAD(tempArr[0],16));
                              strPrintStringFinal.append(miscInst.getPrintRPAD(tempArr[1],17));

                             strPrintStringFinal.append(miscInst.getPrintRPAD(currency+lDF.format(Double.parseDouble(tempArr[2])),15));

                                           }

                             else{
                                            strPrintStringFinal.append(miscInst.getPrintRPAD(tempArr[0],16));
		             strPrintStringFinal.append(miscInst.getPrintRPAD(tempArr[1],17));
		              strPrintStringFinal.append(miscInst.getPrintRPAD(currency+lDF.format(Double.parseDouble(tempArr[2])),15));
                                    }
                                   strPrintStringFinal.append("\r\n");
                      }else{

                    tempArr = (String[])datalist.get(i);
                    addRow(tempArr[0],tempArr[1],currency+lDF.format(Double.parseDouble(tempArr[2])),"","");
                    total += Double.parseDouble(tempArr[2]);
                                              strPrintStringFinal.append(miscInst.getPrintRPAD(tempArr[0],16));
                    strPrintStringFinal.append(miscInst.getPrintRPAD(tempArr[1],17));
		   strPrintStringFinal.append(miscInst.getPrintRPAD(currency+lDF.format(Double.parseDouble(tempArr[2])),15));
                   strPrintStringFinal.append("\r\n");
                                 }


                        }
                    }
       }
        String pcchargeQry=null;
        // Each tender amount is made positive first and then signed by transaction type. Types 1
        // and 9 add, and every other type in the window subtracts. For example, a stored -25.00 on
        // a sale adds 25.00, and a 25.00 refund subtracts 25.00. The outer filter cardtype != ''
        // also drops NULL card types, since a comparison with NULL is never true.
        pcchargeQry = " Select SUB.cardtype, sum(countValue), round(sum(totalValue),2) from   ( SELECT cardtype,count(psp.cardtype) countValue,round(sum(if(pos.transactiontype in(1,9),if(psp.amount<0,(-1)*psp.amount,psp.amount),(-1)*(if(psp.amount<0,(-1)*psp.amount,psp.amount)))),2) totalValue  FROM postransactionssplittenderdetails psp,postransactions pos where  pos.date  between  "+ztime+" and unix_timestamp(current_timestamp()) and pos.transactionnumber=psp.transactionnumber group by psp.cardtype)SUB where sub.cardtype!='' group by SUB.cardtype";
      
         datalist = tb.executeQuery(pcchargeQry);
        if(datalist!=null){
            int size = datalist.size();
            String[] tempArr = null;
            for(int i =0;i<size;i++)
            {
                if(PosPrinterPort!=null && PosPrinterPort.equals("USB"))
                    {
                tempArr = (String[])datalist.get(i);
                addRow(tempArr[0].toUpperCase(),tempArr[1],currency+lDF.format(Double.parseDouble(tempArr[2])),"","");
                total += Double.parseDouble(tempArr[2]);
                // The name checks compare the card type as stored, case-sensitive, while the
                // printed label is upper-cased.
                if(tempArr[0].equals("MC"))
                {
                              if(tempArr[2].toString().length()==5)
                              {
		              strPrintStringFinal.append(miscInst.getPrintRPAD(tempArr[0].toUpperCase(),16));
                              }
                              else if(tempArr[2].toString().length()==6)
                             {
                                              strPrintStringFinal.append(miscInst.getPrintRPAD(tempArr[0].toUpperCase(),16));
                             }
                             else
                            {
                                      strPrintStringFinal.append(miscInst.getPrintRPAD(tempArr[0].toUpperCase(),16));
                            }
                        }
 else if(tempArr[0].equals("Gift") )
                                {
                              if(tempArr[2].toString().length()==6)
                                {
                                               strPrintStringFinal.append(miscInst.getPrintRPAD(tempArr[0].toUpperCase(),16));
                                       }
                              else if(tempArr[2].toString().length()==5)

                                               {
                                                strPrintStringFinal.append(miscInst.getPrintRPAD(tempArr[0].toUpperCase(),16));

                                               }
                              else
                                              {
                                                strPrintStringFinal.append(miscInst.getPrintRPAD(tempArr[0].toUpperCase(),16));
                                            }
                                }
                           else
                              {
                                           strPrintStringFinal.append(miscInst.getPrintRPAD(tempArr[0].toUpperCase(),16));
                       }
        if(tempArr[0].equals("Gift"))
                              {
                            if(tempArr[2].toString().length()==5)
                            {
                                   strPrintStringFinal.append(miscInst.getPrintRPAD(tempArr[1],17));
                          }
                          else   if(tempArr[2].toString().length()==6)
                              {
                                          strPrintStringFinal.append(miscInst.getPrintRPAD(tempArr[1],17));
                              }
                           else
                           {
		               strPrintStringFinal.append(miscInst.getPrintRPAD(tempArr[1],17));
                        }
                 }
            else if(tempArr[0].equals("MC"))
                                  {
                       if(tempArr[2].toString().length()==5)

                      {
        strPrintStringFinal.append(miscInst.getPrintRPAD(tempArr[1],17));
                             }
                              else   if(tempArr[2].toString().length()==6)
                                   {
                                 strPrintStringFinal.append(miscInst.getPrintRPAD(tempArr[1],17));
                                  }
                             else
                             {
	                        strPrintStringFinal.append(miscInst.getPrintRPAD(tempArr[1],17));
                                                    }
                                 }
                           else
                               {
		    strPrintStringFinal.append(miscInst.getPrintRPAD(tempArr[1],17));
                                 }
              if(tempArr[0].equals("Gift"))

                             {
                               strPrintStringFinal.append(miscInst.getPrintRPAD(currency+lDF.format(Double.parseDouble(tempArr[2])),15));

                                 }
                                 else if(tempArr[0].equals("MC"))
                                 {
 strPrintStringFinal.append(miscInst.getPrintRPAD(currency+lDF.format(Double.parseDouble(tempArr[2])),15));

                                   }
                                  else
                                  {
                  strPrintStringFinal.append(miscInst.getPrintRPAD(currency+lDF.format(Double.parseDouble(tempArr[2])),15));

                             }
             strPrintStringFinal.append("\r\n");
                      }else{
          tempArr = (String[])datalist.get(i);
          addRow(tempArr[0].toUpperCase(),tempArr[1],currency+lDF.format(Double.parseDouble(tempArr[2])),"","");
          total += Double.parseDouble(tempArr[2]);
                                       strPrintStringFinal.append(miscInst.getPrintRPAD(tempArr[0].toUpperCase(),16));
           strPrintStringFinal.append(miscInst.getPrintRPAD(tempArr[1],17));
		    strPrintStringFinal.append(miscInst.getPrintRPAD(currency+lDF.format(Double.parseDouble(tempArr[2])),15));
                      strPrintStringFinal.append("\r\n");
                                                       }

            }
        }
        String cardTypeNullQuery=null;
        // Card tenders (paymodes 2 and 3) without a card type are reported as CREDIT, so they
        // still reach Total Receipts. Here only type 1 adds and type 9 subtracts, unlike the
        // card-type rows above.
        cardTypeNullQuery = " SELECT COUNT(psp.cardtype) countValue, ROUND(SUM(IF(pos.transactiontype = 1, IF(psp.amount < 0, (- 1) * psp.amount, psp.amount), (- 1) * (IF(psp.amount < 0, (- 1) * psp.amount, psp.amount)))), 2) totalValue  FROM postransactionssplittenderdetails psp, postransactions pos where  pos.date between  "+ztime+" and unix_timestamp(current_timestamp()) AND pos.transactionnumber = psp.transactionnumber AND psp.PaymodeID IN (2 , 3)  AND (psp.cardtype IS NULL OR psp.cardtype = '')";
        datalist = tb.executeQuery(cardTypeNullQuery);
        if(datalist!=null){
            String[] tempArr = null;
            // An aggregate without GROUP BY always returns one row, so get(0) is present whenever
            // the result is not null.
            tempArr = (String[])datalist.get(0);


               // The row is skipped when the count is "0". COUNT(psp.cardtype) skips NULLs, so
               // only tenders whose card type is '' are counted.
               if(!"0".equals(tempArr[0]))
              {
               addRow("CREDIT",tempArr[0],currency+lDF.format(Double.parseDouble(tempArr[1])),"","");
               total += Double.parseDouble(tempArr[1]);
                strPrintStringFinal.append(miscInst.getPrintRPAD("CREDIT",16));
                strPrintStringFinal.append(miscInst.getPrintRPAD(tempArr[0],17));
                strPrintStringFinal.append(miscInst.getPrintRPAD(currency+lDF.format(Double.parseDouble(tempArr[1])),15));
                strPrintStringFinal.append("\r\n");
              }
        }
        // Total Receipts is formatted with rounding.doubleToString rather than lDF, in both the
        // table and the text.
        addRow("Total","Receipts",currency+df.doubleToString(total),"","");
       if(PosPrinterPort!=null && PosPrinterPort.equals("USB"))
                {

       // Uses the Double.toString form, so 123.45 gives "123.45" with length 6. The branches below
       // print the same line for every length.
       String totalText=Double.toString(total);
       if(totalText.toString().length()==4)
                     {
               System.out.println("aaaaaaaaaaaaaaa");
               strPrintStringFinal.append(miscInst.getPrintRPAD("Total",16));
               strPrintStringFinal.append(miscInst.getPrintRPAD("Receipts",17));

                System.out.println("total value in total receipt is 1"+total);
                strPrintStringFinal.append(miscInst.getPrintRPAD(currency+df.doubleToString(total),15));
                   }
                else  if(totalText.toString().length()==5)
                            {

                System.out.println("bbbbbbbbbbbbb");
                strPrintStringFinal.append(miscInst.getPrintRPAD("Total",16));
                strPrintStringFinal.append(miscInst.getPrintRPAD("Receipts",17));

                System.out.println("total value in total receipt is 2"+total);
                strPrintStringFinal.append(miscInst.getPrintRPAD(currency+df.doubleToString(total),15));

                            }
                     else  if(totalText.toString().length()==6)
                                   {
                 System.out.println("cccccccccccccccccc");
                strPrintStringFinal.append(miscInst.getPrintRPAD("Total",16));
                strPrintStringFinal.append(miscInst.getPrintRPAD("Receipts",17));

                System.out.println("total value in total receipt is"+total);
                strPrintStringFinal.append(miscInst.getPrintRPAD(currency+df.doubleToString(total),15));

                 }
  else  if(totalText.toString().length()==7)
                                              {
               System.out.println("ddddddddddddddd");
                strPrintStringFinal.append(miscInst.getPrintRPAD("Total",16));
                strPrintStringFinal.append(miscInst.getPrintRPAD("Receipts",17));
                System.out.println("total value in total receipt is 3"+total);
                strPrintStringFinal.append(miscInst.getPrintRPAD(currency+df.doubleToString(total),15));
              }
 else  if(totalText.toString().length()==8)
                                              {
                  System.out.println("ddddddddddddddd");
                strPrintStringFinal.append(miscInst.getPrintRPAD("Total",16));
                strPrintStringFinal.append(miscInst.getPrintRPAD("Receipts",17));
                System.out.println("total value in total receipt is 4"+total);
                strPrintStringFinal.append(miscInst.getPrintRPAD(currency+df.doubleToString(total),15));
              }

                              else if(totalText.toString().length()==3){
                                     System.out.println("eeeeeeeeeeeeeee");
                strPrintStringFinal.append(miscInst.getPrintRPAD("Total",16));
                strPrintStringFinal.append(miscInst.getPrintRPAD("Receipts",17));
                System.out.println("total value in total receipt is 5"+total);
                strPrintStringFinal.append(miscInst.getPrintRPAD(currency+df.doubleToString(total),15));
                                       }
                                   else{
                                System.out.println("fffffffffffff");
                strPrintStringFinal.append(miscInst.getPrintRPAD("Total",16));
                strPrintStringFinal.append(miscInst.getPrintRPAD("Receipts",17));
                System.out.println("total value in total receipt is 6"+total);
                strPrintStringFinal.append(miscInst.getPrintRPAD(currency+df.doubleToString(total),15));
                                   }
                  }
                else{
            strPrintStringFinal.append(miscInst.getPrintRPAD("Total",16));
            strPrintStringFinal.append(miscInst.getPrintRPAD("Receipts",17));
            strPrintStringFinal.append(miscInst.getPrintRPAD(currency+df.doubleToString(total),15));
                    }
             if(PosPrinterPort!=null && PosPrinterPort.equals("USB"))
                        {
            strPrintStringFinal.append("\r\n");
            strPrintStringFinal.append("\r\n");
             strPrintStringFinal.append("             Cash Drawer Open Details              ");
               strPrintStringFinal.append("\r\n");
             strPrintStringFinal.append("\r\n");
             strPrintStringFinal.append("------------------------------------------------");
                           }else{
             strPrintStringFinal.append("\r\n");
             strPrintStringFinal.append("\r\n");
           strPrintStringFinal.append("             Cash Drawer Open Details              ");
           strPrintStringFinal.append("\r\n");
           strPrintStringFinal.append("\r\n");
           strPrintStringFinal.append("------------------------------------------------");
                     }

             strPrintStringFinal.append("\r\n");

      //------- Cash Drawer Open details ----------//
    String lCashDrawerOpenQry="SELECT EmpID, RegisterID, count(CountID)cnt FROM cashdraweropencount where if(from_unixtime(unix_timestamp(),'%H') >= 4,OpenDate between unix_timestamp(curdate())+3600*4 and unix_timestamp(curdate())+3600*28,OpenDate between unix_timestamp(curdate())-(3600*(20+from_unixtime(unix_timestamp(),'%H'))) and unix_timestamp(curdate())+3600*4) group by empid, registerid";
    // Uses the same 04:00-to-04:00 business day as the exchange count rather than ztime, with one
    // row per employee and register pair.
    datalist = tb.executeQuery(lCashDrawerOpenQry);
    // The header is printed for any non-null result, so an empty list still gets column headings
    // with no rows under them.
    if(datalist!=null){
          addRow(" "," "," "," "," ");
          addRow("EMPLOYEE NAME","POS NAME","COUNT","","");
               strPrintStringFinal.append(miscInst.getPrintRPAD("EMPLOYEE NAME",15));
           strPrintStringFinal.append(miscInst.getPrintRPAD("POS NAME",15));
           strPrintStringFinal.append(miscInst.getPrintRPAD("COUNT",15));
           strPrintStringFinal.append("\r\n");
          strPrintStringFinal.append("------------------------------------------------");
          strPrintStringFinal.append("\r\n");
                        int size = datalist.size();
                       String[] tempArr = null,empArr = null,regArr=null;
                               for(int i =0;i<size;i++)
                                   {
                                    tempArr = (String[])datalist.get(i);

                                   //fetch employee name
                              ArrayList emplist = tb.executeQuery("SELECT   name from employee where employeeid="+tempArr[0]);
                             // Each EmpID and RegisterID must have a row in employee and register.
                             // There is no try here, so get(0) on an empty result throws out of
                             // setDataList.
                             empArr = (String[])emplist.get(0);
                                //fetch register name
                              ArrayList reglist = tb.executeQuery("SELECT   name from register where registerid="+tempArr[1]);
                              regArr = (String[])reglist.get(0);
                   addRow(empArr[0],regArr[0],tempArr[2],"","");
                                 strPrintStringFinal.append(miscInst.getPrintRPAD(empArr[0],15));
                            strPrintStringFinal.append(miscInst.getPrintRPAD(regArr[0],15));
                            strPrintStringFinal.append(miscInst.getPrintRPAD(tempArr[2],15));
                            strPrintStringFinal.append("\r\n");
                       }
        }
    else{

        strPrintStringFinal.append("\r\n");
         if(PosPrinterPort!=null && PosPrinterPort.equals("USB"))
            {

                strPrintStringFinal.append("Cash Drawer Open Details are not available.");
            }else{
            strPrintStringFinal.append("Cash Drawer Open Details are not available.");
            }
        strPrintStringFinal.append("\r\n");
        strPrintStringFinal.append("\r\n");
         if(PosPrinterPort!=null && PosPrinterPort.equals("USB"))
            {

                strPrintStringFinal.append("------------------------------------------------");
            }else{
            strPrintStringFinal.append("------------------------------------------------");
            }

    }

	 strPrintStringFinal.append("\r\n");
     //------- Special Transactions ----------//
        strPrintStringFinal.append("\r\n\r\n\r\n\r\n\r\n\r\n");
        strPrintStringFinal.append("\r\n");
        strPrintStringFinal.append("------------------------------------------------");
        strPrintStringFinal.append("\r\n");
        strPrintStringFinal.append("             Special Transactions             ");
        strPrintStringFinal.append("\r\n");
        strPrintStringFinal.append("------------------------------------------------");
        strPrintStringFinal.append("\r\n");
        // Columns by index: 0 counts types 4, 6, 7 and 8; 1 sums type 6; 2 is types 3, 4, 7 and 8
        // minus type 6; 3 is the transaction type; 4 is the reference document number. Rows are
        // grouped per type, so a type 6 group gives a negative column 2 (-50.00 for a 50.00 cash
        // receipt), and types 3, 4, 7 and 8 give a positive one.
        String splTransactionsQuery="SELECT SUM(IF(transactiontype IN (4,6,7,8),1,0)) PayoutCount , SUM(IF(transactiontype=6,amount,0)) cashReceipt,( (SUM(IF(transactiontype IN (4,3,7,8),amount,0)))-SUM(IF(transactiontype=6,amount,0)) ) misccash ,transactiontype,ReferenceDocumentNumber FROM accounttransactions";
        splTransactionsQuery+=" WHERE TransactionDate BETWEEN "+ztime+" AND UNIX_TIMESTAMP(CURRENT_TIMESTAMP()) GROUP BY transactiontype ASC";
        datalist = tb.executeQuery(splTransactionsQuery);
        double spltotal = 0.0;
          if(datalist!=null){
            int size = datalist.size();
            String[] tempArr = null;
            for(int i =0;i<size;i++)
              {
                if(PosPrinterPort!=null && PosPrinterPort.equals("USB"))
                    {

                tempArr = (String[])datalist.get(i);
                // Open bank and close bank rows, compared trimmed and ignoring case, and rows with
                // a null type are left out of both the listing and the total.
                if(tempArr[3] != null && !tempArr[3].trim().equalsIgnoreCase("open bank") && !tempArr[3].trim().equalsIgnoreCase("CLOSE BANK")){
                // The total keeps the sign, while the printed amount is flipped to positive when
                // the text contains "-". A -50.00 row prints 50.00 but lowers the total by 50.00.
                spltotal += Double.parseDouble(tempArr[2]);
                // A non-empty reference document number replaces the type as the label. The
                // literal text "null" counts as empty.
                if(tempArr[4] != null && tempArr[4].trim().length() > 0 && !tempArr[4].equals("null")){
                          tempArr[3]= tempArr[4];
                          }
              strPrintStringFinal.append(miscInst.getPrintRPAD(tempArr[3],16));
              strPrintStringFinal.append(miscInst.getPrintRPAD("---------",17));

              if(tempArr[2].contains("-")){
              strPrintStringFinal.append(miscInst.getPrintRPAD(currency+lDF.format((-1)*Double.parseDouble(tempArr[2])),15));
               } else {
            strPrintStringFinal.append(miscInst.getPrintRPAD(currency+lDF.format(Double.parseDouble(tempArr[2])),15));
                }
              strPrintStringFinal.append("\r\n");
              }
            }else{

                tempArr = (String[])datalist.get(i);
                if(tempArr[3] != null && !tempArr[3].trim().equalsIgnoreCase("open bank") && !tempArr[3].trim().equalsIgnoreCase("CLOSE BANK")){
               if(tempArr[4] != null && tempArr[4].trim().length() > 0 && !tempArr[4].equals("null")){
          tempArr[3]= tempArr[4];
          }

               spltotal += Double.parseDouble(tempArr[2]);


               strPrintStringFinal.append(miscInst.getPrintRPAD(tempArr[3],16));
               strPrintStringFinal.append(miscInst.getPrintRPAD("---------",17));

              if(tempArr[2].contains("-")){
               strPrintStringFinal.append(miscInst.getPrintRPAD(currency+lDF.format((-1)*Double.parseDouble(tempArr[2])),15));
               } else {
               strPrintStringFinal.append(miscInst.getPrintRPAD(currency+lDF.format(Double.parseDouble(tempArr[2])),15));
                }
              strPrintStringFinal.append("\r\n");
              }
                    }


            }

           // Both branches print the same way. "###.##" keeps at most two decimals and
           // Double.valueOf then prints at least one, so 12.5 prints 12.5 and 40 prints 40.0. The
           // dollar sign is a literal, not currency.
           if(spltotal<0){
              DecimalFormat amountFormat = new DecimalFormat("###.##");
        	   strPrintStringFinal.append("Total                            $"+ Double.valueOf(amountFormat.format(spltotal)));
            }else{
                 DecimalFormat amountFormat = new DecimalFormat("###.##");
            strPrintStringFinal.append("Total                            $"+ Double.valueOf(amountFormat.format(spltotal)));
            }
        strPrintStringFinal.append("\r\n");
       strPrintStringFinal.append("------------------------------------------------");
        }else{
        strPrintStringFinal.append("\r\n");
        if(PosPrinterPort!=null && PosPrinterPort.equals("USB"))
            {

                strPrintStringFinal.append("No Special Transactions Details are not available.");
            }else{
            strPrintStringFinal.append("No Special Transactions Details are not available.");
            }
        strPrintStringFinal.append("\r\n");
        strPrintStringFinal.append("\r\n");
         if(PosPrinterPort!=null && PosPrinterPort.equals("USB"))
            {
                strPrintStringFinal.append("------------------------------------------------");
            }else{
            strPrintStringFinal.append("------------------------------------------------");
            }
    }

        strPrintStringFinal.append("\r\n\r\n\r\n\r\n\r\n\r\n");
 // The finished report also goes to standard output and to the log.
 System.out.println(strPrintStringFinal);
       getLogger().info("The Final string is "+ strPrintStringFinal);
	getLogger().info("Issue_987 : JFrameSalesnAdjustmentReport.setDataList(String) : END ");
    } 
   
   }
