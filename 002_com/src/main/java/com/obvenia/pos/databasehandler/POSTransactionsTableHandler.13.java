package com.obvenia.pos.databasehandler;
import com.obvenia.pos.configuration.InstallSetup;
import com.obvenia.pos.configuration.PaymentGatewaySelection;
import com.obvenia.pos.configuration.Store;
import com.obvenia.pos.ui.transactions.JFrameDwollaRefundTransactions;
import com.obvenia.pos.ui.transactions.JFrameExchangeSale;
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

/**
 * Builds receipt text from the POS transaction tables. The instance fields amtChanged and
 * creditAmount are written during a call and keep their values between calls on the same instance.
 */
public class POSTransactionsTableHandler extends TableHandler
{
    
    private static final Logger _logger = LoggerFactory.getLogger(POSTransactionsTableHandler.class);
    
    private String currency ;
    private static JFrameExchangeSale parent;
    rounding df = new rounding();
    /**
     * Always two decimals and no grouping, so 5 prints "5.00" and 0.5 prints "0.50".
     */
    DecimalFormat lDF = new DecimalFormat("#########0.00");
    /**
     * Reset to 0.00 only when split-tender rows exist, or at the Change line when it is blank or
     * zero. With no split-tender rows, the Change line prints whatever the previous call on this
     * instance left here.
     */
    String amtChanged = "";
    String creditAmount = "";
    private GeneralSettingsTableHandler generalSettingsTbHandler = null;

    // Builds the printed card-payment receipt text for a transaction.
    public String getReceiptStringCardPayment(final String transid, final int copyType, final String referenceDocumentNumber, final double taxExemptCpy, final boolean pIsRePrint, final String lGiftBardBalance)
    {
        // Receipt lines are laid out for 48 columns, matching the dashed rules.
        String description = "";
        String firstName = "";
        String lastName = "";
        String  posTotalAmount = "";
        String  fixDiscount  = "";
        String  subTotal = "";
        String  totTax = "";
        String totDiscount = "";
        String  amtTendered = "";
        String footer1 = "";
        String footer2 = "";
        String footer3 = "";
        String footer4 = "";
        String footer5 = "";
        String promotionalMessage = "";
        String payModeID = "";
        boolean gift = false;
        String TransactionType = "";
        String taxExempt = "";
        Miscellaneous misc = null;
        misc = Miscellaneous.getInstance();
        String  SEQUENCE = "";
        String lUserComment = "";
        Double cashBackAmount = 0.0;

        StringBuffer strRcptBuffer = new StringBuffer("");
        generalSettingsTbHandler = new GeneralSettingsTableHandler();
        currency = generalSettingsTbHandler.fetchCurrency();
        ArrayList datalist = null;
        boolean customercopyflag = false;
        double totalItemSold = 0;
        if(InstallSetup.APP_MODE != null && InstallSetup.APP_MODE.equalsIgnoreCase("training"))
        {
            strRcptBuffer.append("\r\n");
            strRcptBuffer.append("\t\tTraining Mode");
            strRcptBuffer.append("\r\n");
            strRcptBuffer.append("------------------------------------------------");
            strRcptBuffer.append("\r\n");
            strRcptBuffer.append("\r\n");
        }
        if(pIsRePrint)
        {
            strRcptBuffer.append("                 *** RE-PRINT ***                 ");
            strRcptBuffer.append("\r\n");
        }
        // copyType 1 gives the merchant copy with a signature line. Any other value gives the
        // customer copy with the promotional message.
        if(copyType == 1)
        {
            strRcptBuffer.append("                 MERCHANT COPY                 ");
        }
        else
        {
            customercopyflag = true;
            strRcptBuffer.append("                 CUSTOMER COPY                 ");
        }
        strRcptBuffer.append("\r\n");

        TableHandler tb = TableHandler.getInstance(TableHandler.JNDI_CENTRAL, "PosTables");
        // transaction number escaped for use inside quoted SQL literals
        String safeTransid = transid == null ? null : transid.replace("\\", "\\\\").replace("'", "''");
        
        // If the customer name lookup fails, the error is logged and the receipt is built without
        // a name line.
        try
        {
            final ArrayList<String> listCustomerName = TransactionFactory.getInstance().ptintCustomerName(transid, 1);
            if (listCustomerName != null && listCustomerName.size() > 0)
            {
                firstName = listCustomerName.get(0).toString();
                lastName = listCustomerName.get(1).toString();
            }
        }
        catch (final Exception e)
        {
            _logger.error(e.getMessage(), e);
        }
        
        // Each store row prints its non-empty header lines, centred. The width passed is 22 plus
        // half the text length, so a 10-character line gets 27. Footers and the promo message come
        // from the last row.
        datalist = tb.executeQuery("SELECT headerline1,headerline2,headerline3,headerline4,headerline5,footerline1,footerline2,footerline3,footerline4 ,footerline5,PromotionalMessage FROM store");
        if (datalist != null && !datalist.isEmpty())
        {
            final int size = datalist.size();
            String []tempArr = null;
            strRcptBuffer.append("\r\n");
            for (int i = 0; i < size; i++)
            {
                tempArr = (String[])datalist.get(i);
                
                if(tempArr[0] != null && tempArr[0].length() > 0)
                {
                    strRcptBuffer.append(misc.getPrintLPAD(tempArr[0],22+(tempArr[0].length()/2)));
                    strRcptBuffer.append("\r\n");
                }
                if(tempArr[1] != null && tempArr[1].length() > 0)
                {
                    strRcptBuffer.append(misc.getPrintLPAD(tempArr[1],22+(tempArr[1].length()/2)));
                    strRcptBuffer.append("\r\n");
                }
                if(tempArr[2] != null && tempArr[2].length() > 0)
                {
                    strRcptBuffer.append(misc.getPrintLPAD(tempArr[2],22+(tempArr[2].length()/2)));
                    strRcptBuffer.append("\r\n");
                }
                if(tempArr[3] != null && tempArr[3] != null && tempArr[3].length() > 0 )
                {
                    strRcptBuffer.append(misc.getPrintLPAD(tempArr[3],22+(tempArr[3].length()/2)));
                    strRcptBuffer.append("\r\n");
                }
                if(tempArr[4] != null && tempArr[4].length() > 0)
                {
                    strRcptBuffer.append(misc.getPrintLPAD(tempArr[4],22+(tempArr[4].length()/2)));
                    strRcptBuffer.append("\r\n");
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
        
        // Column order: 0 register, 1 employee, 2 transaction number, 3 store, 4 date, 5 amount
        // paid, 6 tax, 7 discount, 8 total, 9 pay mode text, 10 DiscountAmount, 11 total less
        // DiscountAmount, 12 type, 13 tax exempt, 14 comments, 15 pay mode id. If several rows
        // come back, the last one sets the totals.
        datalist = tb.executeQuery("select r.name,u.name,transactionnumber,s.name,from_unixtime(date,'%m/%d/%Y') date ,round(p.amountpaid,2),round(p.totaltax,2),round(p.totaldiscount,2),round(p.totalamount,2), m.description,round(p.DiscountAmount,2),(round(p.totalamount,2)-round(p.DiscountAmount,2)),transactiontype,p.taxExempt, p.Comments ,p.paymodeid paymode from postransactions p,register r,paymode m,store s,employee u,pos ps where p.paymodeid=m.paymodeid and r.storeid = s.storeID and p.EmployeeID = u.employeeID and p.transactionnumber = '"+safeTransid+"'");
        Double totalDiscount =0.0;
        if(datalist != null && !datalist.isEmpty())
        {
            // The time printed is the clock time when the receipt is built, so a reprint shows the
            // reprint time. The date comes from the stored transaction.
            Date date = new Date();
            DateFormat dfmt = DateFormat.getTimeInstance(DateFormat.SHORT);
            String time = dfmt.format(date);
            final int size = datalist.size();
            String []tempArr = null;
            for (int i = 0; i < size; i++)
            {
                tempArr = (String[])datalist.get(i);
                // Type "2" gets the refund title, and types "1" and "9" get the sale title. Any
                // other type gets no title line.
                if(tempArr[12].equals("2")) {
                    strRcptBuffer.append("\r\n");
                    strRcptBuffer.append(misc.getPrintRPAD("",18));
                    strRcptBuffer.append(misc.getPrintRPAD("REFUND RECEIPT \r\n",15));
                    strRcptBuffer.append("\r\n");
                    strRcptBuffer.append("\r\n");
                }
                else if(tempArr[12].equalsIgnoreCase("1") || tempArr[12].equalsIgnoreCase("9"))
                {
                        strRcptBuffer.append("\r\n");
                        strRcptBuffer.append(misc.getPrintRPAD("",18));
                        strRcptBuffer.append(misc.getPrintRPAD("SALE RECEIPT \r\n",15));
                        strRcptBuffer.append("\r\n");
                        strRcptBuffer.append("\r\n");
                }
                strRcptBuffer.append("Store : "+tempArr[3]);
                strRcptBuffer.append("\r\n");        
                strRcptBuffer.append("Transaction Number : "+tempArr[2]);
                // Side effect: this sets the static transaction number on
                // JFrameDwollaRefundTransactions.
                JFrameDwollaRefundTransactions.transNumber = tempArr[2];
                strRcptBuffer.append("\r\n");
                strRcptBuffer.append("Emp : "+tempArr[1]);
                strRcptBuffer.append("\r\n");
                strRcptBuffer.append("Pos : "+tempArr[0]);
                strRcptBuffer.append("\r\n");
                strRcptBuffer.append("Transaction Date: "+ tempArr[4]);
                strRcptBuffer.append("\r\n");
                strRcptBuffer.append("Time: "+ time);
                strRcptBuffer.append("\r\n");
                strRcptBuffer.append("\r\n");  
                strRcptBuffer.append("\r\n");
                posTotalAmount = tempArr[8];        
                fixDiscount = tempArr[10];        
                subTotal  = tempArr[11];        
                totTax = tempArr[6];        
                totDiscount = tempArr[7];        
                amtTendered = tempArr[5];     
                TransactionType = tempArr[12];
                taxExempt = tempArr[13];
                lUserComment = tempArr[14];
                payModeID = tempArr[15];
                // Cash back is amount paid minus total when more was paid. For example, 20.00 due
                // and 50.00 paid gives 30.00, printed later only when positive.
                if(Double.parseDouble(posTotalAmount) < Double.parseDouble(amtTendered)) {
                    cashBackAmount = Double.parseDouble(amtTendered) - Double.parseDouble(posTotalAmount);
                }
            }
        }
        if(!firstName.isEmpty() || !lastName.isEmpty()) {
            strRcptBuffer.append("POS Customer Name : ");
            strRcptBuffer.append(firstName + " " + lastName);
            strRcptBuffer.append("\r\n");
        }
        strRcptBuffer.append("\r\n");
        double itemsubTotal = 0;

        // Columns: 0 upc, 1 name, 2 quantity, 3 rate, 4 quantity times rate, 5 discount text
        // (default 'Discount Amount'), 6 discount (default 0.00), 7 coupon text (default ''), 8
        // coupon amount (default 0.00), 9 color, 10 size, 11 item id.
        datalist = tb.executeQuery("SELECT i.upc,name,quantity,round(p.rate,2),round((quantity*p.rate),2),ifnull(d.description,'Discount Amount'),round(ifnull(discount,0.00),2),ifnull(c.description,''),round(ifnull(p.coupanamt,0.00),2),co.description,sz.description,i.itemid FROM postransactionsitemdetails p inner join item i on p.itemid=i.itemid left join  discount d on p.discountid = d.discountid left join  coupon c on p.coupanid = c.couponid left outer join color co on i.colorid=co.colorid left outer join size sz on i.sizeid=sz.sizeid  where  p.transactionnumber = '"+safeTransid+"'"); //get all transaction details
        // Counts repeated lines of one UPC, so the first occurrence asks for serial index 0, the
        // second for 1, and so on.
        Map<String, Integer> m = new HashMap<String, Integer>();
        List<Map<String, String>> feeItemDetailsList = new ArrayList<Map<String, String>>();
        ItemTableHandler itemTableHandler = new ItemTableHandler();
        if(datalist != null)
        {
            strRcptBuffer.append(misc.getPrintRPAD("Product/UPC", 20));
            strRcptBuffer.append(misc.getPrintLPAD("Qty", 4));
            strRcptBuffer.append(misc.getPrintLPAD("Price("+ currency+")", 10));
            strRcptBuffer.append(misc.getPrintLPAD("Total", 8));
            strRcptBuffer.append("\r\n");
            if(!JFrameExchangeSale.isSerialPrintingChecked) {
                strRcptBuffer.append("Serial Number ");
                strRcptBuffer.append("\r\n");
            }
            strRcptBuffer.append("------------------------------------------------");
            strRcptBuffer.append("\r\n");
            if(!datalist.isEmpty())
            {
                final int size = datalist.size();
                String []tempArr = null;
                int feeCount = 0;
                for (int i = 0; i < size; i++)
                {
                    
                    HashMap<String, String> feeItemDetails = new HashMap<String, String>();
                    
                    tempArr = (String[])datalist.get(i);

                    if (tempArr[5] != null && tempArr[5].contains("_PTS_Award"))
                    {
                        Double totalDisc = Double.parseDouble(tempArr[6]);

                        tempArr[6] = totalDisc.toString();
                    }
                    else if (tempArr[7] != null && tempArr[7].contains("_PTS_Award"))
                    {
                        Double totalDisc = Double.parseDouble(tempArr[6]) + Double.parseDouble(tempArr[8]);
                        tempArr[6] = totalDisc.toString();
                    }  
                    
                    if(!tempArr[11].contains("REBATE")) {
                        if (tempArr[0].equalsIgnoreCase("FEEID")) {
                            // This query returns every fee row of the transaction. feeCount picks
                            // the next one, so the nth FEEID item takes the nth fee name. It
                            // relies on both coming back in the same order.
                            final ArrayList feeList = tb.executeQuery("SELECT f.LogicalName FROM postransactionsitemdetails p ,fees f  WHERE f.FeeID =  SUBSTR(p.Remarks,LOCATE(':',p.Remarks)+1,LENGTH(p.Remarks)) AND p.TransactionNumber='" + safeTransid + "'");
                            if (feeList != null && feeList.size() > 0) {
                                String[] feeArr = (String[]) feeList.get(feeCount);
                                tempArr[0] = feeArr[0];
                                feeCount++;
                            }
                        }

                        // Surcharge fee lines are left out of the item list, the subtotal and the
                        // discount total.
                        boolean isSurchargeItem = isSurchargeFee(tempArr);

                        if (!isSurchargeItem) {
                            strRcptBuffer.append(misc.getPrintRPAD(tempArr[1], 48));
                            strRcptBuffer.append("\r\n");
                            strRcptBuffer.append(misc.getPrintRPAD(tempArr[0], 12));
                            // On refunds, quantity, price and total print negative. A minus
                            // already in the total is stripped first so it is not doubled:
                            // "-12.50" prints as -12.50.
                            if (TransactionType.equalsIgnoreCase("2") && !tempArr[0].contains("REBATE")) {
                                strRcptBuffer.append(misc.getPrintLPAD("-" + tempArr[2], 16));
                                strRcptBuffer.append(misc.getPrintLPAD(lDF.format(Double.parseDouble("-" + tempArr[3])), 10));
                                if (tempArr[4].contains("-")) {
                                    tempArr[4] = tempArr[4].split("\\-")[1];
                                }
                                strRcptBuffer.append(misc.getPrintLPAD(lDF.format(Double.parseDouble("-" + tempArr[4])), 10));
                            } else {
                                if (TransactionType.equalsIgnoreCase("2") && tempArr[0].contains("REBATE")) {
                                    strRcptBuffer.append(misc.getPrintLPAD("-" + tempArr[2], 16));
                                } else {
                                    strRcptBuffer.append(misc.getPrintLPAD(tempArr[2], 16));
                                }
                                // Only sale lines add to totalItemSold. It is later passed to the
                                // user-comment helper.
                                totalItemSold += Double.parseDouble(tempArr[2]);
                                _logger.info("Total Item sold is {}",totalItemSold);
                                strRcptBuffer.append(misc.getPrintLPAD(lDF.format(Double.parseDouble(tempArr[3])), 10));
                                strRcptBuffer.append(misc.getPrintLPAD(lDF.format(Double.parseDouble(tempArr[4])), 10));
                            }
                            strRcptBuffer.append("\r\n");

                            // Builds "size-color" and trims stray dashes. "M" with "Red" gives
                            // "M-Red", a lone size gives "M", a lone color gives "Red", and both
                            // empty gives "-", which is skipped.
                            String color = (tempArr[9] == null || tempArr[9].trim().length() == 0) ? "" : tempArr[9];

                            String isize = (tempArr[10] == null || tempArr[10].trim().length() == 0) ? "" : tempArr[10];
                            isize += "-" + color;
                            if (isize != null && isize.trim().length() > 1) {
                                if (isize.indexOf("-") == 0) {
                                    isize = isize.substring(1);
                                }
                                if (isize.lastIndexOf("-") == (isize.length() - 1)) {
                                    isize = isize.substring(0, isize.lastIndexOf("-"));
                                }
                                strRcptBuffer.append(misc.getPrintRPAD(isize, 48));
                                strRcptBuffer.append("\r\n");
                            }
                            if ((tempArr[7] != null && !tempArr[7].toString().equals("")) || (tempArr[5] == null || tempArr[5].toString().equals("") || tempArr[6].trim().equals("0.00"))) {
                                if (tempArr[7] == null && tempArr[7].toString().equals("") || (tempArr[5] == null || tempArr[5].toString().equals("") || tempArr[6].trim().equals("0.00") || !tempArr[5].contains("_PTS_Award"))) {
                                    if (tempArr[7] == null && tempArr[7].toString().equals("") || (tempArr[5] == null || tempArr[5].toString().equals("") || tempArr[6].trim().equals("0.00") || !tempArr[7].contains("_PTS_Award"))) {
                                        if (tempArr[7] != null && !tempArr[7].toString().equals("")) {
                                            strRcptBuffer.append(misc.getPrintRPAD(tempArr[7], 38));
                                            strRcptBuffer.append(misc.getPrintLPAD(lDF.format(Double.parseDouble(tempArr[8])), 10));
                                            strRcptBuffer.append("\r\n");
                                        }
                                    } else {
                                        strRcptBuffer.append(misc.getPrintRPAD(tempArr[7], 38));
                                        strRcptBuffer.append(misc.getPrintLPAD("(" + lDF.format(Double.parseDouble(tempArr[8])) + ")", 10));
                                        strRcptBuffer.append("\r\n");
                                    }
                                } else {
                                    strRcptBuffer.append(misc.getPrintRPAD(tempArr[5], 38));
                                    strRcptBuffer.append(misc.getPrintLPAD("(" + lDF.format(Double.parseDouble(tempArr[6])) + ")", 10));
                                    strRcptBuffer.append("\r\n");
                                }
                            } else {
                                strRcptBuffer.append(misc.getPrintRPAD(tempArr[5], 38));
                                strRcptBuffer.append(misc.getPrintLPAD("(" + lDF.format(Double.parseDouble(tempArr[6])) + ")", 10));
                                strRcptBuffer.append("\r\n");
                            }

                            // The subtotal takes quantity times rate per line. The discount total
                            // adds both the discount column and the coupon column.
                            itemsubTotal += Double.parseDouble(tempArr[4]);
                            totalDiscount = totalDiscount + Double.parseDouble(tempArr[6]) + Double.parseDouble(tempArr[8]);
                            if(!JFrameExchangeSale.isSerialPrintingChecked) {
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

                    }else if(tempArr[11].contains("REBATE")) {

                        strRcptBuffer.append(misc.getPrintRPAD( tempArr[1], 12));
                        strRcptBuffer.append("\r\n");
                        strRcptBuffer.append(misc.getPrintRPAD(  "Rebate", 12));
                        strRcptBuffer.append(misc.getPrintLPAD( tempArr[2], 16));
                        strRcptBuffer.append(misc.getPrintLPAD(tempArr[3], 10));
                        strRcptBuffer.append(misc.getPrintLPAD(tempArr[4], 10));                   
                        strRcptBuffer.append("\r\n");

                    }else {
                        feeItemDetails.put("UPC", tempArr[0]);
                        feeItemDetails.put("Name", tempArr[1]);
                        feeItemDetails.put("Quantity", tempArr[2]);
                        feeItemDetails.put("Unit Cost", tempArr[3]);

                        feeItemDetailsList.add(feeItemDetails);

                        if (tempArr[0].equalsIgnoreCase("FEEID")) {
                            final ArrayList feeList = tb.executeQuery("SELECT f.LogicalName FROM postransactionsitemdetails p ,fees f  WHERE f.FeeID =  SUBSTR(p.Remarks,LOCATE(':',p.Remarks)+1,LENGTH(p.Remarks)) AND p.TransactionNumber='" + safeTransid + "'");
                            if (feeList != null && feeList.size() > 0) {
                                String[] feeArr = (String[]) feeList.get(feeCount);
                                tempArr[0] = feeArr[0];
                                feeCount++;
                            }
                        }
                    }
                }
            }
        }
        // Reset after every receipt, so the serial header and serial lookups appear only while the
        // flag is false.
        JFrameExchangeSale.isSerialPrintingChecked = false;
        strRcptBuffer.append("------------------------------------------------");
        strRcptBuffer.append("\r\n");
        strRcptBuffer.append(misc.getPrintRPAD("Subtotal",24));
        Double total = 0.0;
        // Discounts reduce the subtotal only when their sum is positive. For example, 30.00 of
        // items with 5.00 off gives 25.00.
        if(totalDiscount > 0) {
            itemsubTotal -= Math.abs(totalDiscount);
        }
        
        // If tax is blank, total stays 0.0 before any tip. Otherwise it is subtotal plus absolute
        // tax, for example 25.00 + 2.00 = 27.00.
        if(!(totTax == null || totTax.equalsIgnoreCase("") || totTax.equalsIgnoreCase(" "))) {
            total = total + itemsubTotal + Math.abs(Double.parseDouble(totTax));
        }
        
        if(taxExempt.trim().equalsIgnoreCase("1"))
        {
            if(TransactionType.equals("2")) {
                strRcptBuffer.append(misc.getPrintLPAD(currency+"-"+lDF.format(itemsubTotal), 24));
                String taxLine = getPOsTransactionTaxDetails(transid, currency, misc);
                strRcptBuffer.append(taxLine);
            }
            else {
                strRcptBuffer.append(misc.getPrintLPAD(currency+lDF.format(itemsubTotal), 24));
            }
        }
        else
        {
            if(TransactionType.equals("2")) {
                strRcptBuffer.append(misc.getPrintLPAD(currency+"-"+lDF.format(itemsubTotal), 24));
            }
            else {
                strRcptBuffer.append(misc.getPrintLPAD(currency+lDF.format(itemsubTotal), 24));
            }
        }
        strRcptBuffer.append("\r\n");
        // When the rounded absolute tax is not 0.00, the Tax Exempt line shows the subtotal.
        // Otherwise it shows the tax value itself.
        if(taxExempt.trim().equalsIgnoreCase("1"))
        {
            if(!rounding.doubleToString(getAbsValue(totTax)).equals("0.00") ) {
                strRcptBuffer.append(misc.getPrintRPAD("Tax Exempt", 24));
                if(TransactionType.equals("2")) {
                    strRcptBuffer.append(misc.getPrintLPAD(currency+"-"+lDF.format(itemsubTotal), 24));
                }
                else {
                    strRcptBuffer.append(misc.getPrintLPAD(currency+lDF.format(itemsubTotal), 24));
                }
                strRcptBuffer.append("\r\n");
            }
            else
            {
                strRcptBuffer.append(misc.getPrintRPAD("Tax Exempt", 24));
                
                if(TransactionType.equals("2")) {
                    strRcptBuffer.append(misc.getPrintLPAD(currency+"-"+lDF.format(Double.parseDouble(rounding.doubleToString(getAbsValue(totTax)))), 24));
                }
                else {
                    strRcptBuffer.append(misc.getPrintLPAD(currency+lDF.format(Double.parseDouble(rounding.doubleToString(getAbsValue(totTax)))), 24));
                }
                strRcptBuffer.append("\r\n");
            }
        }
        else
        {
            // The "Tax" label is padded to 14 and followed on the same line by the text from
            // getPOsTransactionTaxDetails.
            if(totTax != null && StringUtils.isNonEmpty(totTax.trim()) && !totTax.equals("0.00"))
            {
                strRcptBuffer.append(misc.getPrintRPAD("Tax",14));
            }
            if(TransactionType.equals("2")) {
                if(totTax != null && totTax.trim().length() > 0)
                {
                    if (totTax.contains("-")) {
                        String taxLine = getPOsTransactionTaxDetails(transid, currency, misc);

                        strRcptBuffer.append(taxLine);
                    } else {
                        String taxLine = getPOsTransactionTaxDetails(transid, currency, misc);
                        strRcptBuffer.append(taxLine);
                    }
                }
            }
            else {
                String taxLine = getPOsTransactionTaxDetails(transid, currency, misc);

                strRcptBuffer.append(taxLine);
            }
            strRcptBuffer.append("\r\n");
        } 
        // Coupon here is the transaction's DiscountAmount and prints unsigned, even on refunds.
        if(fixDiscount != null && StringUtils.isNonEmpty(fixDiscount) && !fixDiscount.trim().equals("0.00"))
        {
            strRcptBuffer.append(misc.getPrintRPAD("Coupon", 24));
            strRcptBuffer.append(misc.getPrintLPAD(currency+lDF.format(Double.parseDouble(fixDiscount)), 24));
            strRcptBuffer.append("\r\n");
        }
        // A non-zero tip adds a Tip line and raises the printed total. For example, 27.00 with a
        // 3.00 tip gives 30.00.
        String tipAmount = getTipAmount(transid);
        if (tipAmount != null && Double.parseDouble(tipAmount) != 0.0) {
            strRcptBuffer.append(misc.getPrintRPAD("Tip", 24));
            strRcptBuffer.append(misc.getPrintLPAD(currency+lDF.format(Double.parseDouble(tipAmount)), 24));
            strRcptBuffer.append("\r\n");
        }
        if(tipAmount == null || tipAmount.equalsIgnoreCase("") || tipAmount.equalsIgnoreCase(" ") || tipAmount.equalsIgnoreCase("0")){
            //do nothing                     
        }
        else
        {
            total = total + Double.parseDouble(tipAmount);
        }
        if(TransactionType.equals("2"))
        {
            strRcptBuffer.append(misc.getPrintRPAD("TOTAL REFUND",24));
            strRcptBuffer.append(misc.getPrintLPAD(currency+"-"+lDF.format(total),24));
        }
        else
        {
            if (tipAmount != null && Double.parseDouble(tipAmount) != 0.0) {
                // For sales the tip is also added to posTotalAmount, which feeds Amount Due and
                // Cash Price. Double-to-string gives values like "30.0", which are parsed again
                // later.
                posTotalAmount = (Double.parseDouble(posTotalAmount) + Double.parseDouble(tipAmount)) + "";
            }
             if(JFrameExchangeSale.edgeEnabled) {
                 double edgeTotalAmount = Double.parseDouble(posTotalAmount);

                 // The credit total line appears only when edge is enabled, the sale is not an
                 // edge tender and split tender was not clicked. It uses the edge total without
                 // coupon.
                 if (!JFrameExchangeSale.isEdgeTender && !parent.splitTenderBtnClickedFlag) {
                     edgeTotalAmount = JFrameExchangeSale.getEdgeTotalAmountWithoutCoupon();
                     strRcptBuffer.append(misc.getPrintRPAD("CREDIT TOTAL ", 24));
                     strRcptBuffer.append(misc.getPrintLPAD(currency + lDF.format(edgeTotalAmount), 24));
                     strRcptBuffer.append("\r\n");
                 }
             }
            if(JFrameExchangeSale.edgeEnabled && !JFrameExchangeSale.isEdgeTender && JFrameExchangeSale.cashCardPay) {
                strRcptBuffer.append(misc.getPrintRPAD("CASH TOTAL ", 24));
            }
            else {
                strRcptBuffer.append(misc.getPrintRPAD("TOTAL ",24));
            }
            strRcptBuffer.append(misc.getPrintLPAD(currency+lDF.format(total),24));
        }
        strRcptBuffer.append("\r\n");
        if(cashBackAmount > 0) {
            strRcptBuffer.append(misc.getPrintRPAD("CASH-BACK ", 24));
            strRcptBuffer.append(misc.getPrintLPAD(currency+lDF.format(cashBackAmount), 24));
            strRcptBuffer.append("\r\n");
        }
        strRcptBuffer.append("------------------------------------------------");
        strRcptBuffer.append("\r\n");
        Double surCharge=0.0;
        if(!feeItemDetailsList.isEmpty())
        {
            Double unitCost=0.0,Quantity=0.0;
            for (int i = 0; i < feeItemDetailsList.size(); i++)
            {
                unitCost=Double.parseDouble(feeItemDetailsList.get(i).get("Unit Cost"));
                Quantity=Double.parseDouble(feeItemDetailsList.get(i).get("Quantity"));
                surCharge=surCharge+(unitCost*Quantity);
            }
        }
        // Fee items and the current surcharges are summed, then negated on refunds. Both Cash
        // Price branches therefore take the surcharge's size off the amount due. For example,
        // 103.00 with a 3.00 surcharge prints 100.00, with a leading minus on refunds.
        if(JFrameExchangeSale.isSurchargesEnabled) {
            strRcptBuffer.append("\r\n");
            strRcptBuffer.append(misc.getPrintRPAD(getSurchargeLabel(),24));
            surCharge=surCharge+Double.parseDouble(rounding.doubleToString(JFrameExchangeSale.surcharges));
            if(TransactionType.equals("2"))
                surCharge = surCharge * -1;
            // String.format uses the default locale here, unlike lDF, and a refund surcharge
            // carries its own minus sign.
            strRcptBuffer.append(misc.getPrintLPAD(currency+String.format("%.2f",surCharge),24));
            strRcptBuffer.append("\r\n");
            strRcptBuffer.append(misc.getPrintRPAD("Cash Price",24));
            if(surCharge < 0){
                if(TransactionType.equals("2"))
                    strRcptBuffer.append(misc.getPrintLPAD(currency+"-"+lDF.format(Double.parseDouble(posTotalAmount)+surCharge),24));
                else
                    strRcptBuffer.append(misc.getPrintLPAD(currency+lDF.format(Double.parseDouble(posTotalAmount)+surCharge),24));
            }
            else if(surCharge >= 0){
                if (TransactionType.equals("2"))
                    strRcptBuffer.append(misc.getPrintLPAD(currency + "-" + lDF.format(Double.parseDouble(posTotalAmount) - surCharge), 24));
                else
                    strRcptBuffer.append(misc.getPrintLPAD(currency + lDF.format(Double.parseDouble(posTotalAmount) - surCharge), 24));
            }
            strRcptBuffer.append("\r\n");
            strRcptBuffer.append("------------------------------------------------");
        }
        strRcptBuffer.append("\r\n");
        // Refund Due and Amount Due come from posTotalAmount, the stored total plus any tip on
        // sales, not from the total computed above.
        if(TransactionType.equals("2"))
        {
            strRcptBuffer.append(misc.getPrintRPAD("Refund Due",24));
            strRcptBuffer.append(misc.getPrintLPAD(currency+"-"+lDF.format(Double.parseDouble(posTotalAmount)),24));
        }
        else
        {
            
            strRcptBuffer.append(misc.getPrintRPAD("Amount Due",24));    
            strRcptBuffer.append(misc.getPrintLPAD(currency+lDF.format(Double.parseDouble(posTotalAmount)),24));
        }
        
        strRcptBuffer.append("\r\n"); 
        
        datalist = tb.executeQuery("SELECT pm.description,round(p.amount,2) FROM postransactionssplittenderdetails p,paymode pm where transactionnumber = '"+safeTransid+"' and pm.paymodeid= p.paymodeid");                 
        double amtSum =0.0;           
        double amtCoupon=0.0;
        boolean giftFlag = false;
        if (datalist != null)
        {
            if(!datalist.isEmpty())
            {
                // This array sets the print order of tender lines. A row whose description matches
                // none of these names, ignoring case, is left out of the tender lines, the credit
                // amount and amtSum. On refunds a Coupon amount is forced negative, so "5.00"
                // becomes "-5.00" and "-5.00" stays as it is.
                final String[] payMode = {"Cash","Coupon","Check","Gift","Debit","Credit","Dwolla", "Layaway" , "Store Credit","EBT", "Venue Next"};
                
                int size = datalist.size();
                String []tempArr = null;
                ArrayList<String[]> tempList = new ArrayList<String[]>();
                
                
                for (int lCnt = 0; lCnt < payMode.length; lCnt++)
                {
                    for (int i = 0; i < size; i++)
                    {
                        tempArr = (String[])datalist.get(i);
                        // Any Gift tender suppresses the tip adjustment lines further down.
                        if (tempArr.length > 0 && "Gift".equalsIgnoreCase(tempArr[0])) {
                            giftFlag = true;
                        }
                        if (tempArr[0].equalsIgnoreCase(payMode[lCnt]) && payMode[lCnt].equals("Coupon")) {
                            amtCoupon = Double.parseDouble(tempArr[1]);
                            if(TransactionType.equals("2")){
                                if(tempArr[1].startsWith("-")) {
                                    tempList.add(new String[]{tempArr[0], tempArr[1]});
                                }else{
                                    tempList.add(new String[]{tempArr[0], "-" + tempArr[1]});
                                }
                            }
                            else{
                                tempList.add(new String[]{tempArr[0], tempArr[1]});
                            }
                        }
                        else if (tempArr[0].equalsIgnoreCase(payMode[lCnt]) && !payMode[lCnt].equals("Coupon"))
                        {
                            tempList.add(tempArr);
                        }
                        
                    }
                }
                datalist = tempList;
                
                Double amountToPay  = 0.0;
                for(String[] strings : tempList) {
                    amountToPay = amountToPay + Double.parseDouble(strings[1]);
                }
                // creditAmount holds the absolute sum of the kept tender amounts, for example
                // "40.0" for -40.00.
                if(amountToPay<0)
                    creditAmount=-amountToPay+"";
                else
                    creditAmount=amountToPay+"";
                
                size = datalist.size();
                
                String[] changedTenderedAmount = new String[tempList.size()];
                double tempTenderedAmt = 0.0;
                    for(int j=0;j<tempList.size();j++)
                    {
                          changedTenderedAmount[j]=tempList.get(j)[1];
                               tempTenderedAmt+=Double.parseDouble(changedTenderedAmount[j]);
                            
                    }
                   

                for (int i = 0; i < size; i++)
                {
                    tempArr = (String[])datalist.get(i);
                    // amtSum totals the tenders other than the two named here. It feeds the change
                    // logic below.
                    if(tempArr[0] != null && !tempArr[0].equals("Cash") && !tempArr[0].equals("Dwolla")){
                        amtSum+=Double.parseDouble(tempArr[1]);
                    }
                    if(tempArr[0] != null)
                    {
                        // Amount Tendered prints ahead of a cash tender line, and ahead of the
                        // other named tender only when amount paid is above zero. A blank amount
                        // paid counts as 0.00.
                        if(tempArr[0].equals("Cash") || (tempArr[0].equals("Dwolla")
                                && (Double.parseDouble(  ((amtTendered !=null &&amtTendered.trim().length()>0 )?amtTendered:"0.00" )) > 0)))
                        {
                            strRcptBuffer.append(misc.getPrintRPAD("Amount Tendered",24));
                            String amountTenderedstr = (amtTendered != null && amtTendered.trim().length() !=0 )? amtTendered.trim():"0.0";
                            double amtTendereddouble = Double.parseDouble(amountTenderedstr);

                            strRcptBuffer.append(misc.getPrintLPAD(currency+lDF.format( amtTendered !=null && amtTendered.trim().length()>0 ? amtTendereddouble: "0.00"),24));
                            strRcptBuffer.append("\r\n");

                        }
                        // With the EBT flag set, every tender line is labelled EBT whatever its
                        // description.
                        if(Constants.isPaxEbtFlag)
                        {
                            strRcptBuffer.append(misc.getPrintRPAD(("EBT"),24));
                        }else
                        {
                            strRcptBuffer.append(misc.getPrintRPAD(tempArr[0],24));
                        }        
                        strRcptBuffer.append(misc.getPrintLPAD(currency + lDF.format(Double.parseDouble(tempArr[1])),24));
                        strRcptBuffer.append("\r\n");
                    }
                }

                // Change starts at 0.00. Only a refund with pay mode id "6" and a non-negative
                // amtSum takes amtSum as change. For example, amtSum 15.00 gives "15.0", which the
                // Change line prints as -15.00.
                amtChanged = "0.00";
                if(TransactionType.equalsIgnoreCase("2")){
                    if(payModeID.equals("4")){
                        amtChanged =  String.valueOf(Double.parseDouble(amtChanged));
                    }else if(payModeID.equals("6")){
                        if(Double.parseDouble(amtChanged) != 0 || !(amtSum < 0))
                        amtChanged =  String.valueOf(Double.parseDouble(amtChanged)+amtSum);
                    }else{
                        amtChanged =  String.valueOf(Double.parseDouble(amtChanged));
                    }
                }else{
                    if(payModeID.equals("4")){
                        if(!"".equals(amtChanged)) {
                            amtChanged = String.valueOf(Double.parseDouble(amtChanged));
                        }
                    }
                }
            }
        } 
        else if(amtTendered != null && amtTendered.length() > 0 && (Float.valueOf(amtTendered)) > 0)
        {
            strRcptBuffer.append(misc.getPrintRPAD("Cash ",24));
            if(TransactionType.equals("2")) {
                strRcptBuffer.append(misc.getPrintLPAD(currency+ "-"+lDF.format( Double.parseDouble(amtTendered) ),23));
            }
            else {
                strRcptBuffer.append(misc.getPrintLPAD(currency+ lDF.format( Double.parseDouble(amtTendered) ),24));
            }
            strRcptBuffer.append("\r\n");
        }
        strRcptBuffer.append(misc.getPrintRPAD("Change ",24));    
        // A blank or zero change prints 0.00, or -0.00 on refunds. A positive refund change gets a
        // leading minus, and a negative one prints as it is. A negative sale change has amtSum
        // added before printing.
        if(amtChanged == null || "".equals(amtChanged) || Double.parseDouble( amtChanged ) == 0)
        {
            amtChanged = "0.00";
            if(TransactionType.equals("2")) {
                strRcptBuffer.append(misc.getPrintLPAD(currency+"-"+lDF.format( Double.parseDouble(amtChanged)) , 24));
            } else {
                strRcptBuffer.append(misc.getPrintLPAD(currency+lDF.format( Double.parseDouble(amtChanged)) , 24));
            }
        }
        else
        {
            if(TransactionType.equals("2")){
                if(Double.parseDouble(amtChanged) < 0){
                    strRcptBuffer.append(misc.getPrintLPAD(currency + lDF.format(Double.parseDouble(amtChanged)), 24));
                }else{
                    strRcptBuffer.append(misc.getPrintLPAD(currency + "-" + lDF.format(Double.parseDouble(amtChanged)), 24));
                }
            } else {
                if( Double.parseDouble(amtChanged) < 0){
                    amtChanged = String.valueOf(Double.parseDouble(amtChanged)+amtSum);
                    strRcptBuffer.append(misc.getPrintLPAD(currency+lDF.format( Double.parseDouble(amtChanged)) , 24));
                } else {
                    strRcptBuffer.append(misc.getPrintLPAD(currency+lDF.format( Double.parseDouble(amtChanged)) , 24));
                }
            }
        }
        strRcptBuffer.append("\r\n");
        strRcptBuffer.append("\r\n"); 
        strRcptBuffer = TransactionFactory.getInstance().addUserCommentToBuffer(totalItemSold,strRcptBuffer,lUserComment,TransactionType);
        // Savings print only for type "1". The loop pads (48 - length) / 2 + 1 spaces, so a
        // 30-character line gets 10. A line over 48 characters is dropped, but its line breaks are
        // still added.
        if(TransactionType.trim().equals("1")) {
            datalist = tb.executeQuery("SELECT round(savings,2) savings FROM postransactions where transactionnumber = '" + safeTransid + "'");
            if (datalist != null && !datalist.isEmpty()) {
                String[] tempTotDisc = (String[]) datalist.get(0);
                String lSaving = tempTotDisc[0];
                double totalDisc = Double.parseDouble(lSaving);
                if(totalDisc > 0) {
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
        Store store = new Store();
        store.getADNSettings();
        // Tip adjustment lines need no Gift tender, the setting on, type neither "2" nor "3", a
        // gateway other than the one named here, and pay mode id other than "11".
        if (!giftFlag && store.isTipAdjustment() && !TransactionType.trim().equals("2") && !TransactionType.trim().equals("3")
                && !PaymentGatewaySelection.getActivePaymentGateway().equalsIgnoreCase("PAX") && !payModeID.equals("11")) {
            strRcptBuffer.append("\r\n");
            strRcptBuffer.append(misc.getPrintLPAD(tipLineInReceipt(), 22 + (tipLineInReceipt().length() / 2)));
            strRcptBuffer.append("\r\n");
            strRcptBuffer.append(misc.getPrintLPAD(totalLine(), 22 + (totalLine().length() / 2)));
            strRcptBuffer.append("\r\n");
        }

            boolean emvEbtTxnFlag = false;
            boolean emvReceiptFlag = false;
            strRcptBuffer.append("\r\n");
            strRcptBuffer.append("\r\n");

            // The same tender rows are read again with card fields, now in query order and
            // including tenders outside the list above. Column 3 is printed after twelve
            // asterisks.
            datalist = tb.executeQuery("SELECT pm.description,round(p.amount,2),p.cardType,p.cardNumber,p.AuthCode, p.ReferenceNumber FROM postransactionssplittenderdetails p,paymode pm where  pm.paymodeid= p.paymodeid and transactionnumber = '" + safeTransid + "'");
        if(datalist != null && !datalist.isEmpty())
        {
            int size = datalist.size();
            
            String []tempArr = null;
            for (int i = 0; i < size; i++) {
                tempArr = (String[]) datalist.get(i);
               
                // gift is never cleared inside the loop. Once a Gift row is seen, the gift card
                // balance block prints after that row and after every later row.
                if (tempArr[0].equalsIgnoreCase("Gift")) {
                        gift = true;
                }
                if (Constants.isPaxEbtFlag) {
                    strRcptBuffer.append(misc.getPrintRPAD(("EBT"), 24));
                } else {
                    strRcptBuffer.append(misc.getPrintRPAD(tempArr[0], 24));
                }
                strRcptBuffer.append(misc.getPrintLPAD(currency + lDF.format(Double.parseDouble(tempArr[1])), 24));
                strRcptBuffer.append("\r\n");
                strRcptBuffer.append("\r\n");

                // The card block is skipped for the three named non-card tenders.
                if (tempArr[0] != null && !tempArr[0].equalsIgnoreCase("Cash") && !tempArr[0].equalsIgnoreCase("Dwolla") && !tempArr[0].equalsIgnoreCase("Venue Next")) {
                    strRcptBuffer.append("ACCT NUM : ************"+tempArr[3]);
                    strRcptBuffer.append("\r\n");
                    if(Constants.isPaxEbtFlag)
                    {
                        strRcptBuffer.append("CARD TYPE : "+"EBT");
                    } 
                    else if (isNotEmpty(tempArr[2])) {
                        strRcptBuffer.append("CARD TYPE : "+tempArr[2]);
                    } else {
                      strRcptBuffer.append(tempArr[2]);
                    }
                    strRcptBuffer.append("\r\n");
                    if (tempArr[5] == null && !tempArr[0].equalsIgnoreCase("Venue Next")) {
                        tempArr[5] = "";
                    }
                    strRcptBuffer.append("REFERENCE : "+tempArr[5]);
                    strRcptBuffer.append("\r\n");
                    if (tempArr[4] == null && !tempArr[0].equalsIgnoreCase("Venue Next")) {
                        tempArr[4] = "";
                    }
                    strRcptBuffer.append("APPROVAL : "+tempArr[4]);
                    strRcptBuffer.append("\r\n");
                    // These EMV fields come from static state on JFrameExchangeSale, not from this
                    // tender row. Every card tender on one receipt therefore shows the same label,
                    // AID, cryptogram, entry method and CVM.
                    if (isNotEmpty(JFrameExchangeSale.emvAPPLAB)) {
                        strRcptBuffer.append("APP LABEL : "+JFrameExchangeSale.emvAPPLAB);
                        strRcptBuffer.append("\r\n");
                    }
                    if (isNotEmpty(JFrameExchangeSale.emvAID)) {
                        strRcptBuffer.append("AID : "+JFrameExchangeSale.emvAID);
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
                        emvReceiptFlag = true;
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
                }
                 // EBT balances are looked up by keys such as "EBT-1234-BALANCE1" built from the
                 // card number column. The line breaks are added even when a balance is missing.
                 if(Constants.isPaxEbtFlag)
                {
                        String balance1 = "";
                        String balance2 = "";
                    
                        if (JFrameExchangeSale.cardBalance != null) {
                            balance1 = JFrameExchangeSale.cardBalance.get("EBT" + "-" + tempArr[3] +"-" + "BALANCE1");
                            balance2 = JFrameExchangeSale.cardBalance.get("EBT" + "-" + tempArr[3] +"-" + "BALANCE2");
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
                if(gift)
                {
                        strRcptBuffer.append("\r\n");
                        strRcptBuffer.append("Gift Card Balance:");        
                        strRcptBuffer.append(lGiftBardBalance);      
                        strRcptBuffer.append("\r\n");      
                        strRcptBuffer.append("\r\n");
                }
            }
        }
        if (JFrameExchangeSale.printLoyaltyProgram) {
            strRcptBuffer.append("\r\n");
            strRcptBuffer.append("\r\n");
            strRcptBuffer.append(getCustomerEarnPointsDetais(transid));
            strRcptBuffer.append("\r\n");
            strRcptBuffer.append("\r\n");
            strRcptBuffer.append(getEarningPointsDetails());
            strRcptBuffer.append("\r\n");
            strRcptBuffer.append("\r\n");
        }

        // Only the merchant copy gets a signature line, and not when pay mode id is "3".
        if(copyType == 1 && null != payModeID && !"3".equals(payModeID))
        {
            strRcptBuffer.append("\r\n");
            strRcptBuffer.append("Signature : _________________________ ");
            strRcptBuffer.append("\r\n");
        }
        strRcptBuffer.append("\r\n"); 
        strRcptBuffer.append("\r\n"); 
        // Footer line 1 is left off refund receipts; the other footers always print when
        // non-empty.
        if(footer1 != null && footer1.length()>0 && !TransactionType.equals("2"))
        {
            strRcptBuffer.append(misc.getPrintLPAD(footer1,22+(footer1.length()/2)));
            strRcptBuffer.append("\r\n"); 
        }          
        if(footer2 != null && footer2.length()>0)
        {
            strRcptBuffer.append(misc.getPrintLPAD(footer2,22+(footer2.length()/2)));
            strRcptBuffer.append("\r\n"); 
        } 
        if(footer3 != null && footer3.length()>0)
        {
            strRcptBuffer.append(misc.getPrintLPAD(footer3,22+(footer3.length()/2)));
            strRcptBuffer.append("\r\n"); 
        }
        if(footer4 != null && footer4.length()>0)
        {
            strRcptBuffer.append(misc.getPrintLPAD(footer4, 22+(footer4.length()/2)));
            strRcptBuffer.append("\r\n"); 
        }
        if(footer5 != null && footer5.length()>0)
        {
            strRcptBuffer.append(misc.getPrintLPAD(footer5, 22+(footer5.length()/2)));
        }
        strRcptBuffer.append("\r\n"); 
        strRcptBuffer.append("\r\n");

        // The promotional message appears only on the customer copy. A trailing space is added so
        // the last window always contains a break point.
        if (customercopyflag && promotionalMessage != null && promotionalMessage.length() > 0) {

                int length = promotionalMessage.length();
                char lastchr = promotionalMessage.charAt(length - 1);
                if (lastchr != ' ') {

                    promotionalMessage = promotionalMessage + " ";
                }
                // wrap the promotional message into centred lines of at most 42 characters, breaking at spaces
                if (promotionalMessage.length() > 42) {
                    boolean check = true;
                    boolean lastLine = false;
                    int totalLength = promotionalMessage.length();
                    int lastLength = 42;
                    int startLength = 0;
                    int looptime = (totalLength / 42);
                    String subString;
                    String remainingValue = "";

                    while (check) {

                        if (lastLine) {
                            check = false;
                        }
                        // Each pass takes up to 42 characters and cuts at the last space, which is
                        // then skipped. For example, in a 50-character message with spaces at 38
                        // and 49, the lines are 0-38 and 39-49, then the loop stops.
                        subString = promotionalMessage.substring(startLength, lastLength);

                        System.out.println("last index is : " + subString.lastIndexOf(" "));
                        String subStringToPrint = "";
                        if (subString.lastIndexOf(" ") != -1) {
                            lastLength = startLength + subString.lastIndexOf(" ");
                            subStringToPrint = promotionalMessage.substring(startLength, lastLength);
                        } else {
                            subStringToPrint = subString;
                        }
                        remainingValue = promotionalMessage.substring((lastLength + 1), promotionalMessage.length());
                        System.out.println("Print statement upto Space . " + subStringToPrint);
                        startLength = (lastLength + 1);

                        if (startLength >= totalLength) {
                            check = false;
                        }

                        lastLength = lastLength + 42;

                        if (lastLength >= promotionalMessage.length()) {
                            lastLength = promotionalMessage.length();
                        }
                        if (lastLength >= promotionalMessage.length()) {
                            if (remainingValue.equalsIgnoreCase("")) {
                                lastLength = promotionalMessage.length();
                                lastLine = true;
                            }
                        }
                        
                        // Newlines inside a wrapped piece split it into separate centred lines.
                        if(subStringToPrint.contains("\n")){
                             String []array = subStringToPrint.split("\n");
                              for(int i =0; i<array.length;i++){
                                    strRcptBuffer.append(misc.getPrintLPAD(array[i], 22+(array[i].length()/2)));
                                   strRcptBuffer.append("\r\n");
                              }
                        }else{
                            strRcptBuffer.append(misc.getPrintLPAD(subStringToPrint, 22+(subStringToPrint.length()/2)));
                            strRcptBuffer.append("\r\n"); 
                        }
                    }
                } else {
                    strRcptBuffer.append(misc.getPrintLPAD(promotionalMessage, 22 + (promotionalMessage.length() / 2)));
                }
        }
        // The whole receipt text is logged at debug level before it is returned.
        getLogger().debug(strRcptBuffer.toString());
        return strRcptBuffer.toString();
    }

}
