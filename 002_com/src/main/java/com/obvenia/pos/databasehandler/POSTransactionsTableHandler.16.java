package com.obvenia.pos.databasehandler;

import com.obvenia.pos.configuration.PaymentGatewaySelection;
import com.obvenia.pos.configuration.Store;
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

public class POSTransactionsTableHandler extends TableHandler {

    private static final Logger _logger = LoggerFactory.getLogger(POSTransactionsTableHandler.class);
    private String currency;

    /**
     * Static, so every handler instance reads the same frame's split-tender flag.
     */
    private static JFrameExchangeSale parent;
    rounding df = new rounding();
    /**
     * Always two decimals and at least one integer digit: 5 prints 5.00 and 0.5 prints 0.50.
     * DecimalFormat rounds half-even by default.
     */
    DecimalFormat lDF = new DecimalFormat("#########0.00");
    /**
     * These fields are rewritten by each receipt build, so they hold the figures of the last
     * receipt built by this handler.
     */
    String amtChanged = "";
    String creditAmount = "";
    private GeneralSettingsTableHandler generalSettingsTbHandler = null;

    /**
     * Builds the printable receipt text for a card payment: store header, transaction
     * lines, item lines with discounts and fees, totals, tips, tenders, change,
     * EMV details and footer text.
     */
    public String getReceiptStringCardPayment(String transid, int copyType, String referenceDocumentNumber, double taxExemptCpy, String strCardHolder, String sequenceNumber) {
        String description = "";
        String firstName = "";
        String lastName = "";
        String posTotalAmount = "";
        String fixDiscount = "";
        String subTotal = "";
        String totTax = "";
        String totDiscount = ""; 
        String amtTendered = "";         
        String footer1 = "";
        String footer2 = "";
        String footer3 = "";
        String footer4 = "";
        String footer5 = ""; 
        String promotionalMessage = ""; 
        boolean customercopyflag = false;
        String transactionNumber = "";
        String TransactionType = "";
        String taxExempt ="";
        String lUserComment = "";
        Miscellaneous misc = null;
        misc = Miscellaneous.getInstance();
        double totalItemSold = 0d;
        StringBuffer strRcptBuffer = new StringBuffer("");
        // Currency is fetched on every call and is prefixed to amounts as text.
        generalSettingsTbHandler = new GeneralSettingsTableHandler();
        currency = generalSettingsTbHandler.fetchCurrency();
        String transidLiteral = escapeSqlString(transid);

        // copy type 1 is the merchant copy
        if (copyType == 1) {
            strRcptBuffer.append("                 MERCHANT COPY                 ");
        } else {
            customercopyflag = true;
            strRcptBuffer.append("                 CUSTOMER COPY                 ");
        }

        strRcptBuffer.append("\r\n");
        TableHandler tb = TableHandler.getInstance(TableHandler.JNDI_CENTRAL, "PosTables");

        try {
            ArrayList<String> listCustomerName = TransactionFactory.getInstance().ptintCustomerName(transid, 1);
            if ((listCustomerName != null) && (listCustomerName.size() > 0)) {
                firstName = listCustomerName.get(0).toString();
                // A non-empty list must hold both names. With a single entry, firstName is set,
                // then get(1) throws and the catch logs it, leaving lastName empty.
                lastName = listCustomerName.get(1).toString();
            }
        } catch (Exception e) {
            _logger.error(e.getMessage(), e);
        }

        // store headers, footers and promotional message
        ArrayList datalist = null;
        datalist = tb.executeQuery("SELECT headerline1,headerline2,headerline3,headerline4,headerline5,footerline1,footerline2,footerline3,footerline4 "
                + ",footerline5,PromotionalMessage FROM store");

        if ((datalist != null) && (!datalist.isEmpty())) {
            int size = datalist.size();
            String[] tempArr = null;
            strRcptBuffer.append("\r\n");
            // If the store table holds several rows, each one adds its headers, while the footers
            // and promotional message keep the last row's values.
            for (int i = 0; i < size; i++) {
                tempArr = (String[]) datalist.get(i);
                if ((tempArr[0] != null) && (tempArr[0].length() > 0)) {
                    // Pads each header to 22 plus half its length, placing its midpoint near
                    // column 22 of the 48-column receipt. A 10-character line is padded to 27.
                    strRcptBuffer.append(misc.getPrintLPAD(tempArr[0], 22 + tempArr[0].length() / 2));
                    strRcptBuffer.append("\r\n");
                }
                if ((tempArr[1] != null) && (tempArr[1].length() > 0)) {
                    strRcptBuffer.append(misc.getPrintLPAD(tempArr[1], 22 + tempArr[1].length() / 2));
                    strRcptBuffer.append("\r\n");
                }
                if ((tempArr[2] != null) && (tempArr[2].length() > 0)) {
                    strRcptBuffer.append(misc.getPrintLPAD(tempArr[2], 22 + tempArr[2].length() / 2));
                    strRcptBuffer.append("\r\n");
                }
                if ((tempArr[3] != null) && (tempArr[3].length() > 0)) {
                    strRcptBuffer.append(misc.getPrintLPAD(tempArr[3], 22 + tempArr[3].length() / 2));
                    strRcptBuffer.append("\r\n");
                }
                if ((tempArr[4] != null) && (tempArr[4].length() > 0)) {
                    strRcptBuffer.append(misc.getPrintLPAD(tempArr[4], 22 + tempArr[4].length() / 2));
                    strRcptBuffer.append("\r\n");
                    strRcptBuffer.append("\r\n");
                }
                footer1 = tempArr[5]; footer2 = tempArr[6]; footer3 = tempArr[7];
                footer4 = tempArr[8]; footer5 = tempArr[9];
                promotionalMessage = tempArr[10];
            }
        }

        String payModeID = "";
        ArrayList empList = tb.executeQuery("SELECT u.EmployeeID FROM employee u WHERE u.EmployeeID=(SELECT EmployeeID FROM postransactions WHERE TransactionNumber='" + transidLiteral + "')");

        // Only a null result picks the second query; an empty list still runs the one that joins
        // on employee. Columns used below: 0 register, 1 employee name, 2 transaction number, 3
        // store, 4 date, 5 amount paid, 6 tax, 7 total discount, 8 total amount, 10 fixed
        // discount, 11 total less fixed discount, 12 transaction type, 13 tax exempt flag, 14
        // comments, 15 paymode id.
        if (empList != null) {
            datalist = tb.executeQuery("select r.name,u.name,transactionnumber,s.name,from_unixtime(date,'%m/%d/%Y') date ,round(p.amountpaid,2),round(p.totaltax,2)"
                    + ",round(p.totaldiscount,2),round(p.totalamount,2), m.description,round(p.DiscountAmount,2),(round(p.totalamount,2)-round(p.DiscountAmount,2)),transactiontype,"
                    + "p.taxExempt,p.Comments,p.paymodeid from postransactions p,register r,paymode m,store s,employee u,pos ps where p.paymodeid=m.paymodeid and r.storeid = s.storeID and p.EmployeeID = u.employeeID and p.transactionnumber = '" + transidLiteral + "'");
        } else {
            datalist = tb.executeQuery("select r.name,'',transactionnumber,s.name,from_unixtime(date,'%m/%d/%Y') date ,round(p.amountpaid,2),round(p.totaltax,2)"
                    + ",round(p.totaldiscount,2),round(p.totalamount,2), m.description,round(p.DiscountAmount,2),(round(p.totalamount,2)-round(p.DiscountAmount,2)),transactiontype,"
                    + "p.taxExempt,p.Comments,p.paymodeid from postransactions p,register r,paymode m,store s,employee u,pos ps where p.paymodeid=m.paymodeid and r.storeid = s.storeID"
                    + " and p.transactionnumber = '" + transidLiteral + "'");
        }

        if ((datalist != null) && (!datalist.isEmpty())) {
            Date date = new Date();
            // The printed time is the clock time when the receipt is built; only the date comes
            // from the stored record.
            DateFormat dfmt = DateFormat.getTimeInstance(DateFormat.SHORT);
            String time = dfmt.format(date);
            int size = datalist.size();
            String[] tempArr = null;
            // Every returned row appends a header block, and the totals and type kept in locals
            // come from the last row. Type "2" prints the refund heading and "1" or "9" the sale
            // heading; other types print neither.
            for (int i = 0; i < size; i++) {
                tempArr = (String[]) datalist.get(i);
                if (tempArr[12].equals("2")) {
                    strRcptBuffer.append("\r\n");
                    strRcptBuffer.append(misc.getPrintRPAD("", 18));
                    strRcptBuffer.append(misc.getPrintRPAD("REFUND RECEIPT \r\n", 15));
                    strRcptBuffer.append("\r\n");
                    strRcptBuffer.append("\r\n");
                }else if (tempArr[12].equalsIgnoreCase("1")||tempArr[12].equalsIgnoreCase("9")){
                    strRcptBuffer.append("\r\n");
                    strRcptBuffer.append(misc.getPrintRPAD("", 18));
                    strRcptBuffer.append(misc.getPrintRPAD("SALE RECEIPT \r\n", 15));
                    strRcptBuffer.append("\r\n");
                    strRcptBuffer.append("\r\n");
                }

                strRcptBuffer.append("Store : " + tempArr[3]);
                strRcptBuffer.append("\r\n");
                strRcptBuffer.append("Transaction Number : " + tempArr[2]);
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
                transactionNumber = tempArr[2];
                payModeID = tempArr[15];
            }
        }//end transaction details

        if (!firstName.isEmpty() || !lastName.isEmpty()) {
            strRcptBuffer.append("POS Customer Name : ");
            strRcptBuffer.append(firstName + " " + lastName);
            strRcptBuffer.append("\r\n");
        }

        strRcptBuffer.append("\r\n");//Item Transactions
        double itemsubTotal = 0.0;

        // Columns used below: 0 UPC, 1 name, 2 quantity, 3 rate, 4 quantity times rate, 5 discount
        // description, 6 discount amount, 7 coupon description, 8 coupon amount, 9 color, 10 size,
        // 11 item id. Missing discount and coupon values come back as '' and 0.00 through ifnull.
        datalist = tb.executeQuery("SELECT i.upc,name,quantity,round(p.rate,2),round((quantity*p.rate),2),ifnull(d.description,''),round(ifnull(discount,0.00),2),ifnull(c.description,''),round(ifnull(p.coupanamt,0.00),2),co.description,sz.description,i.itemid "
                + "FROM postransactionsitemdetails p inner join item i on p.itemid=i.itemid "
                + "left join  discount d on p.discountid = d.discountid "
                + "left join  coupon c on p.coupanid = c.couponid "
                + "left outer join color co on i.colorid=co.colorid "
                + "left outer join size sz on i.sizeid=sz.sizeid where  p.transactionnumber = '" + transidLiteral + "'");

        Map<String, Integer> m = new HashMap<String, Integer>();
        Double totalDiscount = 0D;
        List<Map<String, String>> feeItemsList = new ArrayList<Map<String, String>>();
        ItemTableHandler itemTableHandler = new ItemTableHandler();        
        if (datalist != null) {
            strRcptBuffer.append(misc.getPrintRPAD("Product/UPC", 20));
            strRcptBuffer.append(misc.getPrintLPAD("Qty", 4));
            strRcptBuffer.append(misc.getPrintLPAD("Price(" + currency + ")", 10));
            strRcptBuffer.append(misc.getPrintLPAD("Total", 8));
            strRcptBuffer.append("\r\n");
            if (JFrameExchangeSale.isSerialPrintingChecked == false) {
                strRcptBuffer.append("Serial Number ");
                strRcptBuffer.append("\r\n");
            }
            strRcptBuffer.append("------------------------------------------------");
            strRcptBuffer.append("\r\n");
            // If there is any item associated with this transaction.
            if (!datalist.isEmpty()) {

                int size = datalist.size();
                String[] tempArr = null;
                int feeCount = 0;// index of the next fee name to use
                for (int i = 0; i < size; i++) {
                    HashMap<String ,String>feeItems = new HashMap<String ,String>();
                    tempArr = (String[]) datalist.get(i);
                    if ((tempArr[7] != null) && tempArr[7].contains("_PTS_Award")) {
                        // points award: fold the coupon amount into the discount amount
                        Double totalDisc = Double.parseDouble(tempArr[6])
                                + Double.parseDouble(tempArr[8]);
                        // Example: discount "1.00" and coupon "2.50" leave "3.5" here, in
                        // Double.toString form rather than two-decimal text. The coupon amount in
                        // tempArr[8] is left as it was.
                        tempArr[6] = totalDisc.toString();
                    }
                    // The rebate test looks at the item id column, not the UPC.
                    if (!tempArr[11].contains("REBATE")) {

                        if (tempArr[0].equalsIgnoreCase("FEEID")) {

                            ArrayList feeList = tb.executeQuery("SELECT f.LogicalName FROM postransactionsitemdetails p ,fees f  WHERE f.FeeID =  "
                                    + "SUBSTR(p.Remarks,LOCATE(':',p.Remarks)+1,LENGTH(p.Remarks)) AND p.TransactionNumber='" + transidLiteral + "'");
                            if (feeList != null && feeList.size() > 0) {
                                // The fee query returns one name per fee row of the whole
                                // transaction and is rerun for each FEEID item. feeCount walks it
                                // in step, so the n-th FEEID item takes the n-th row, which
                                // assumes both queries list fees in the same order. More FEEID
                                // items than fee rows makes get throw IndexOutOfBoundsException,
                                // which nothing here catches. The name written into tempArr[0]
                                // then prints as the UPC and keys the serial count.
                                String[] feeArr = (String[]) feeList.get(feeCount);
                                tempArr[0] = feeArr[0];
                                feeCount++;
                            }
                        }
                        // Rows for which isSurchargeFee is true print nothing and stay out of
                        // itemsubTotal and totalDiscount.
                        boolean isSurchargeItem = isSurchargeFee(tempArr);
                        if (!isSurchargeItem) {
                            strRcptBuffer.append(misc.getPrintRPAD(tempArr[1], 42));
                            strRcptBuffer.append("\r\n");
                            strRcptBuffer.append(misc.getPrintRPAD(tempArr[0], 12));
                            if (TransactionType.equalsIgnoreCase("2")) {
                                // For refunds a minus is prepended to the stored text before
                                // parsing, so quantity and amounts must be stored unsigned. A
                                // stored "-2.00" would become "--2.00", and parseDouble would
                                // throw NumberFormatException. Only sale rows add to
                                // totalItemSold.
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
                            String color = ((tempArr[9] == null) || (tempArr[9].trim().length() == 0) ? "" : tempArr[9]);
                            String isize = ((tempArr[10] == null) || (tempArr[10].trim().length() == 0) ? "" : tempArr[10]);
                            // Joins size and color and trims a stray dash from either end. "M" and
                            // "Red" give "M-Red"; "M" and "" give "M"; "" and "Red" give "Red".
                            // Both empty give "-", which the length test below leaves unprinted.
                            isize = isize + "-" + color;
                            if ((isize != null) && (isize.trim().length() > 1)) {
                                if (isize.indexOf("-") == 0) {
                                    isize = isize.substring(1);
                                }
                                if (isize.lastIndexOf("-") == (isize.length() - 1)) {
                                    isize = isize.substring(0, isize.lastIndexOf("-"));
                                }
                                strRcptBuffer.append(misc.getPrintRPAD(isize, 42));
                                strRcptBuffer.append("\r\n");
                            }
                            // discount or coupon line for the item
                            if (tempArr[7] != null && !tempArr[7].toString().equals("") || tempArr[5] == null
                                    || tempArr[5].toString().equals("") || tempArr[6].trim().equals("0.00")) {
                                if (tempArr[7] == null && tempArr[7].toString().equals("") || tempArr[5] == null
                                        || tempArr[5].toString().equals("") || tempArr[6].trim().equals("0.00")
                                        || !tempArr[5].contains("_PTS_Award")) {
                                    if (tempArr[7] == null && tempArr[7].toString().equals("") || tempArr[5] == null
                                            || tempArr[5].toString().equals("") || tempArr[6].trim().equals("0.00")
                                            || !tempArr[7].contains("_PTS_Award")) {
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
                            totalDiscount = totalDiscount + Double.parseDouble(tempArr[6])
                                    + Double.parseDouble(tempArr[8]);
                            itemsubTotal += Double.parseDouble(tempArr[4]);

                            if (JFrameExchangeSale.isSerialPrintingChecked == false) {
                                // m counts how often each UPC (or fee name) has appeared, and that
                                // count picks which serial to fetch. Three lines of the same UPC
                                // ask for serial index 0, 1 and 2 in turn.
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
                    } // rebate item
                    else if (tempArr[11].contains("REBATE")) {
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
                        feeItems.put("Quantity", tempArr[2]);
                        feeItems.put("Unit Cost", tempArr[3]);
                        feeItemsList.add(feeItems);
                        if (tempArr[0].equalsIgnoreCase("FEEID")) {

                            ArrayList feeList = tb.executeQuery("SELECT f.LogicalName FROM postransactionsitemdetails p ,fees f  WHERE f.FeeID =  "
                                    + "SUBSTR(p.Remarks,LOCATE(':',p.Remarks)+1,LENGTH(p.Remarks)) AND p.TransactionNumber='" + transidLiteral + "'");
                            if (feeList != null && feeList.size() > 0) {
                                String[] feeArr = (String[]) feeList.get(feeCount);
                                tempArr[0] = feeArr[0];
                                feeCount++;
                            }
                        }
                    }
                }
            }
        } // transaction item details end
        // This static flag is shared with JFrameExchangeSale and is read both for the column
        // header and for each item. Resetting it here means the next receipt prints serial numbers
        // unless the flag is set to true again first.
        JFrameExchangeSale.isSerialPrintingChecked = false;

        strRcptBuffer.append("------------------------------------------------");
        strRcptBuffer.append("\r\n");
        strRcptBuffer.append(misc.getPrintRPAD("Subtotal", 24));
        Double total = 0.0;
        if (totalDiscount > 0) {
            // Example: items totalling 20.00 with 2.00 of discounts and 1.44 of tax give a
            // subtotal of 18.00 and a total of 19.44. When totTax is blank, total stays 0.0, and
            // that is what prints after TOTAL.
            itemsubTotal = itemsubTotal - Math.abs(totalDiscount);
        }
        if ((totTax != null && !totTax.equalsIgnoreCase("")) && !(totTax.equalsIgnoreCase(" "))) {
            total += itemsubTotal + Math.abs(Double.parseDouble(totTax));
        }
        // Tax-exempt receipts show the subtotal without a minus, even for refunds.
        if (taxExempt.trim().equalsIgnoreCase("1")) {
            strRcptBuffer.append(misc.getPrintLPAD(currency + rounding.doubleToString(itemsubTotal), 24));
        } else {
            if (TransactionType.equals("2")) {
                strRcptBuffer.append(misc.getPrintLPAD(currency + "-" + rounding.doubleToString(itemsubTotal), 24));
            } else {
                strRcptBuffer.append(misc.getPrintLPAD(currency + rounding.doubleToString(itemsubTotal), 24));
            }
        }
        strRcptBuffer.append("\r\n");
        if (taxExempt.trim().equalsIgnoreCase("1")) {
            if (!rounding.doubleToString(getAbsValue(totTax)).equals("0.00")) {
                strRcptBuffer.append(misc.getPrintRPAD("Tax Exempt", 24));
                strRcptBuffer.append(misc.getPrintLPAD(currency + rounding.doubleToString(getAbsValue(totTax)), 24));
                strRcptBuffer.append("\r\n");
            }
        } else {
            // The Tax label prints only when the tax text is non-blank and not "0.00".
            if (totTax != null && StringUtils.isNonEmpty(totTax.trim()) && !(totTax.equals("0.00"))) {
                strRcptBuffer.append(misc.getPrintRPAD("Tax", 14));
            }
            // The tax detail text is appended even when the Tax label above was skipped for a zero
            // or blank amount.
            String taxLine = getPOsTransactionTaxDetails(transid, currency, misc);
            strRcptBuffer.append(taxLine);
            strRcptBuffer.append("\r\n");
        }
        // Fixed discount / coupon line, only when not zero
        if (fixDiscount != null && StringUtils.isNonEmpty(fixDiscount) && !fixDiscount.trim().equals("0.00")) {
            strRcptBuffer.append(misc.getPrintRPAD("Coupon", 24));
            strRcptBuffer.append(misc.getPrintLPAD(currency + lDF.format(Double.parseDouble(fixDiscount)), 24));
            strRcptBuffer.append("\r\n");
        }

        String tipAmount = getTipAmount(transid);
        if (tipAmount != null && Double.parseDouble(tipAmount) != 0.0) {
            strRcptBuffer.append(misc.getPrintRPAD("Tip", 24));
            strRcptBuffer.append(misc.getPrintLPAD(currency + lDF.format(Double.parseDouble(tipAmount)), 24));
            strRcptBuffer.append("\r\n");
        }

        if (TransactionType.equals("2")) {
            strRcptBuffer.append(misc.getPrintRPAD("TOTAL REFUND", 24));
        } else {
	     
            if(JFrameExchangeSale.edgeEnabled) {
                double edgeTotalAmount = Double.parseDouble(posTotalAmount);
                // CREDIT TOTAL appears only when edgeEnabled is set and neither an edge tender nor
                // split tender is in use. The figure shown comes from JFrameExchangeSale, not from
                // this transaction's rows.
                if (!JFrameExchangeSale.isEdgeTender && !parent.splitTenderBtnClickedFlag) {
                    edgeTotalAmount = JFrameExchangeSale.getEdgeTotalAmountWithoutCoupon();
                    strRcptBuffer.append(misc.getPrintRPAD("CREDIT TOTAL ", 24));
                    strRcptBuffer.append(misc.getPrintLPAD(currency + lDF.format(edgeTotalAmount), 24));
                    strRcptBuffer.append("\r\n");
                }
            }
            if(JFrameExchangeSale.edgeEnabled && !JFrameExchangeSale.isEdgeTender && JFrameExchangeSale.cashCardPay) {
                strRcptBuffer.append(misc.getPrintRPAD("CASH TOTAL ", 24));
            }else{
            strRcptBuffer.append(misc.getPrintRPAD("TOTAL ", 24));
            }
        }
        if (TransactionType.trim().equals("2")) {
            // For refunds the amount prints only when the stored total has no minus sign.
            // Otherwise the TOTAL REFUND label stands without an amount.
            if (!posTotalAmount.contains("-")) {
                strRcptBuffer.append(misc.getPrintLPAD(currency + lDF.format(Double.parseDouble("-" + String.valueOf(total))), 24));
            }
        } else {
            if (tipAmount != null && Double.parseDouble(tipAmount) != 0.0) {
                // This changes only posTotalAmount, which later feeds Amount Due and Cash Price.
                // The TOTAL line below still shows total without the tip. Example: total 19.44,
                // stored total amount 19.44 and tip 3.00 print TOTAL 19.44 and Amount Due 22.44.
                // Refunds never add the tip.
                posTotalAmount = Double.parseDouble(posTotalAmount) + Double.parseDouble(tipAmount) + "";
            }
            strRcptBuffer.append(misc.getPrintLPAD(currency + lDF.format(total), 24));
        }
        strRcptBuffer.append("\r\n");
        strRcptBuffer.append("------------------------------------------------");

        //surcharge Block  
        Double surCharge = 0.0;
        if (!feeItemsList.isEmpty()) {
            Double unitCost = 0.0;
            Double Quantity = 0.0;
            for (int i = 0; i < feeItemsList.size(); i++) {
                unitCost = Double.parseDouble(feeItemsList.get(i).get("Unit Cost"));
                Quantity = Double.parseDouble(feeItemsList.get(i).get("Quantity"));
                surCharge = surCharge + (unitCost * Quantity);
            }
        }
        
        if(JFrameExchangeSale.isSurchargesEnabled) {
        strRcptBuffer.append("\r\n");
        strRcptBuffer.append(misc.getPrintRPAD(getSurchargeLabel(), 24));
        // The configured surcharge is rounded to two decimals through its text form before it is
        // added. For refunds the whole figure is negated, which is why the Cash Price branches
        // below test its sign.
        surCharge = surCharge + Double.parseDouble(rounding.doubleToString(JFrameExchangeSale.surcharges));
        if (TransactionType.equals("2")) {
            surCharge = surCharge * -1;
        }
        strRcptBuffer.append(misc.getPrintLPAD(currency + String.format("%.2f", surCharge), 24));
        strRcptBuffer.append("\r\n");
        strRcptBuffer.append(misc.getPrintRPAD("Cash Price", 24));
        
            // Both branches take the surcharge's size off the amount due. Sale: 103.00 with
            // surcharge 3.00 prints 100.00. Refund: the surcharge is -3.00, so 103.00 + -3.00 =
            // 100.00, printed with a leading minus.
            if (surCharge < 0.0) {
        if (TransactionType.equals("2")) {
                    strRcptBuffer.append(misc.getPrintLPAD(currency + "-" + lDF.format((Double.parseDouble(posTotalAmount) + surCharge)), 24));
            } else {
                strRcptBuffer.append(misc.getPrintLPAD(currency + lDF.format((Double.parseDouble(posTotalAmount) + surCharge)), 24));
        }
            } else if (surCharge >= 0.0) {
                if (TransactionType.equals("2")) {
                    strRcptBuffer.append(misc.getPrintLPAD(currency + "-" + lDF.format((Double.parseDouble(posTotalAmount) - surCharge)), 24));
        } else {
                    strRcptBuffer.append(misc.getPrintLPAD(currency + (lDF.format(Double.parseDouble(posTotalAmount) - surCharge)), 24));
        }
            }
        strRcptBuffer.append("\r\n");
        strRcptBuffer.append("------------------------------------------------");
        }
        strRcptBuffer.append("\r\n");
        // Refund Case
        if (TransactionType.equals("2")) {
            strRcptBuffer.append(misc.getPrintRPAD("Refund Due", 24));
            strRcptBuffer.append(misc.getPrintLPAD(currency + "-" + lDF.format(Double.parseDouble(posTotalAmount)), 24));
        } else {
            strRcptBuffer.append(misc.getPrintRPAD("Amount Due", 24));
            strRcptBuffer.append(misc.getPrintLPAD(currency + lDF.format(Double.parseDouble(posTotalAmount)), 24));
        }
        strRcptBuffer.append("\r\n");
        datalist = tb.executeQuery("SELECT pm.description,round(p.amount,2) FROM postransactionssplittenderdetails p,paymode pm where transactionnumber = '" + transidLiteral + "'"
                + " and pm.paymodeid= p.paymodeid");
        double amtSum = 0.0;
        double amtCoupon = 0.0;
        if (datalist != null) {            
            if (!datalist.isEmpty()) {
                
                // tenders are printed in this pay mode order
                String[] payMode = {"Cash", "Coupon", "Check", "Gift", "Debit", "Credit", "Dwolla", "Layaway", "Store Credit", "EBT" };
                
                int size = datalist.size();
                String[] tempArr = null;
                ArrayList<String[]> tempList = new ArrayList<String[]>();
                // The outer loop runs over payMode, so tenders print in that fixed order whatever
                // order the query returned. A tender whose description matches no entry
                // (case-insensitive) is dropped from tempList, and so from the printed lines,
                // creditAmount and amtSum.
                for (int lCnt = 0; lCnt < payMode.length; lCnt++) {
                    for (int i = 0; i < size; i++) {
                        tempArr = (String[]) datalist.get(i);
                        if (tempArr[0].equalsIgnoreCase(payMode[lCnt]) && payMode[lCnt].equals("Coupon")) {
                            amtCoupon = Double.parseDouble(tempArr[1]);
                            if (TransactionType.equals("2")) {
                                if (tempArr[1].startsWith("-")) {
                                    tempList.add(new String[]{tempArr[0], tempArr[1]});
                                } else {
                                    // Refund coupon amounts are forced negative as text: "5.00"
                                    // becomes "-5.00", and an already negative value is kept.
                                    tempList.add(new String[]{tempArr[0], "-" + tempArr[1]});
                                }
                            } else {
                                tempList.add(new String[]{tempArr[0], tempArr[1]});
                            }
                        } else if (tempArr[0].equalsIgnoreCase(payMode[lCnt]) && !payMode[lCnt].equals("Coupon")) {
                            tempList.add(tempArr);
                        }
                    }
                }
                datalist = tempList;

                Double amountToPay = 0.0;
                for (String[] tceArr : tempList) {
                    amountToPay = amountToPay + Double.parseDouble(tceArr[1]);                        
                }

            if(amountToPay < 0) {
                // creditAmount holds the absolute sum of the ordered tenders; for example, -12.5
                // becomes "12.5". It is a field, so it keeps that value after this call.
                creditAmount = (-amountToPay) + "";
            }else {
                creditAmount = amountToPay + "";                    
            }

                size = datalist.size();
                String[] changedTenderedAmount = new String[tempList.size()];
                double tempTenderedAmt = 0.0;
                for (int j = 0; j < tempList.size(); j++) {
                    changedTenderedAmount[j] = tempList.get(j)[1];
                    tempTenderedAmt = tempTenderedAmt + Double.parseDouble(changedTenderedAmount[j]);
                }
            
            for (int i = 0; i < size; i++) {
                tempArr = (String[]) datalist.get(i);
                // amtSum covers every tender except Cash and Dwolla, and it is the only input to
                // the change figure below.
                if ((tempArr[0] != null) && (!tempArr[0].equals("Cash") && !tempArr[0].equals("Dwolla"))) {
                    amtSum += Double.parseDouble(tempArr[1]);
                }
                if (tempArr[0] != null) {

                    // Amount Tendered prints above every Cash tender, and above Dwolla only when
                    // the stored amount paid is positive. The figure comes from the transaction
                    // row, not from the tender row.
                    if (tempArr[0].equals("Cash") || (tempArr[0].equals("Dwolla") && (Double.parseDouble((amtTendered == null || amtTendered.trim().length() <= 0 ? "0.00" : amtTendered)) > 0))) {
                        strRcptBuffer.append(misc.getPrintRPAD("Amount Tendered", 24));
                        String amountTenderedstr = ((amtTendered == null || amtTendered.trim().length() == 0) ? "0.0" : amtTendered.trim());
                        double amtTendereddouble = Double.parseDouble(amountTenderedstr);
                        strRcptBuffer.append(misc.getPrintLPAD(currency + (amtTendered == null || amtTendered.trim().length() <= 0 ? "0.00" : lDF.format(amtTendereddouble)), 24));
                        strRcptBuffer.append("\r\n");
                    }
                                if (Constants.isPaxEbtFlag) {
                                    strRcptBuffer.append(misc.getPrintRPAD("EBT", 24));
                                } else {
                                    strRcptBuffer.append(misc.getPrintRPAD(tempArr[0], 24));
                                }
                        strRcptBuffer.append(misc.getPrintLPAD(currency + lDF.format(Double.parseDouble(tempArr[1])), 24));
                        strRcptBuffer.append("\r\n");
                }//end tempArr null check
            }// end for loop splittender transaction



                // Change starts at zero, and only a refund with paymode 6 moves it: it becomes
                // amtSum when amtSum is not negative. Example: a refund with amtSum 15.0 gives
                // "15.0", printed below as -15.00.
                amtChanged = "0.00";
                if (TransactionType.equalsIgnoreCase("2")) {
                    if (payModeID.equals("4")) {
                        amtChanged = String.valueOf(Double.parseDouble(amtChanged));
                    } else if (payModeID.equals("6")) {
                        if (Double.parseDouble(amtChanged) != 0.0 || !(amtSum < 0.0)) {
                            amtChanged = String.valueOf(Double.parseDouble(amtChanged) + amtSum);
                        }
                    } else {
                        amtChanged = String.valueOf(Double.parseDouble(amtChanged));
                    }
                } else {
                    if (payModeID.equals("4") && !"".equals(amtChanged)) {
                        amtChanged = String.valueOf(Double.parseDouble(amtChanged));
                    } 
                }
            }// end if datalist not empty
        } else if (amtTendered != null && amtTendered.length() > 0 && Float.valueOf(amtTendered) > 0) {
            strRcptBuffer.append(misc.getPrintRPAD("Cash ", 24));
            if (TransactionType.equals("2")) {
                strRcptBuffer.append(misc.getPrintLPAD(currency + "-" + lDF.format(Double.parseDouble(amtTendered)), 23));
            } else {
                strRcptBuffer.append(misc.getPrintLPAD(currency + lDF.format(Double.parseDouble(amtTendered)), 24));
            }
            strRcptBuffer.append("\r\n");
        }

        strRcptBuffer.append(misc.getPrintRPAD("Change ", 24));

        if(amtChanged != null && !"".equals(amtChanged) && Double.parseDouble(amtChanged) != 0) {
            if(TransactionType.equals("2")) {
                if (Double.parseDouble(amtChanged) < 0) {
                    strRcptBuffer.append(misc.getPrintLPAD(currency + lDF.format(Double.parseDouble(amtChanged)), 24));
                } else {
                    double amountChange = Double.parseDouble(amtChanged);
                    if (amountChange == 0) {
                        strRcptBuffer.append(misc.getPrintLPAD(currency + "" + lDF.format(Double.parseDouble(amtChanged)), 24));
                    } else {
                strRcptBuffer.append(misc.getPrintLPAD(currency + "-" + lDF.format(Double.parseDouble(amtChanged)), 24));
            }
                }
            }else {
            if (Double.parseDouble(amtChanged) < 0) {
                amtChanged = String.valueOf(Double.parseDouble(amtChanged) + amtSum);
                strRcptBuffer.append(misc.getPrintLPAD(currency + lDF.format(Double.parseDouble(amtChanged)), 24));
            } else {
                strRcptBuffer.append(misc.getPrintLPAD(currency + lDF.format(Double.parseDouble(amtChanged)), 24));
            }
            }
        }else {
            amtChanged = "0.00";
            if(TransactionType.equals("2")){
                double amountChange = Double.parseDouble(amtChanged);
                if(amountChange == 0){
                    strRcptBuffer.append(misc.getPrintLPAD(currency+""+lDF.format(Double.parseDouble(amtChanged)),24));
                }else{
                    strRcptBuffer.append(misc.getPrintLPAD(currency+"-"+lDF.format(Double.parseDouble(amtChanged)),24));
                }
            }else{
                strRcptBuffer.append(misc.getPrintLPAD(currency+lDF.format(Double.parseDouble(amtChanged)),24));
            }
        }

        strRcptBuffer.append("\r\n");
        strRcptBuffer.append("\r\n");
        strRcptBuffer = TransactionFactory.getInstance().addUserCommentToBuffer(totalItemSold, strRcptBuffer, lUserComment, TransactionType);

        // total savings for sales
        if (TransactionType.trim().equals("1")) {
            datalist = tb.executeQuery("SELECT round(savings,2) savings FROM postransactions where transactionnumber = '" + transidLiteral + "'");
            if ((datalist != null) && (!datalist.isEmpty())) {
                String lSaving = ((String[]) datalist.get(0))[0];
                double totalDisc = Double.parseDouble(lSaving);

                if (totalDisc > 0) {
                    String savingsLine = "Total Savings :" + currency + rounding.doubleToString(totalDisc);
                    if (savingsLine.length() <= 48) {
                        // Centres the savings line in 48 columns. The loop runs strlen + 1 times,
                        // so a 30-character line gets (48 - 30) / 2 + 1 = 10 leading spaces. Lines
                        // longer than 48 are dropped, but the line breaks are still written.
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
        // print tip adjustment lines
        Store store = new Store();
        store.getADNSettings();
        if (store.isTipAdjustment()) {
            // Tip and total write-in lines are skipped for types 2 and 3 and whenever the active
            // gateway is PAX. tipLineInReceipt and totalLine are each called twice, once for the
            // text and once for its width.
            if(!TransactionType.trim().equals("2") 
                    && !TransactionType.trim().equals("3") && ! PaymentGatewaySelection.getActivePaymentGateway().equalsIgnoreCase("PAX")) {
                strRcptBuffer.append(" \r\n");
                strRcptBuffer.append(misc.getPrintLPAD(tipLineInReceipt(), tipLineInReceipt().length() / 2 + 22));
                strRcptBuffer.append(" \r\n");
                strRcptBuffer.append(misc.getPrintLPAD(totalLine(), totalLine().length() / 2 + 22));
                strRcptBuffer.append("\r\n");
            }
        }

        //printing all the pay modes
        strRcptBuffer.append("\r\n");
        boolean emvReceiptFlag = false;
        datalist = tb.executeQuery("SELECT pm.description,round(p.amount,2),p.cardType,p.cardNumber, p.AuthCode, p.ReferenceNumber FROM postransactionssplittenderdetails p,paymode pm where  pm.paymodeid= p.paymodeid and transactionnumber = '" + transidLiteral + "'");
        if ((datalist != null) && (!datalist.isEmpty())) {

                    int size = datalist.size();
                    String[] tempArr = null;
                    for (int i = 0; i < size; i++) {
                        tempArr = (String[]) datalist.get(i);
                    
                        // With isPaxEbtFlag set, every tender is labelled EBT, cash included.
                        if (Constants.isPaxEbtFlag) {
                            strRcptBuffer.append(misc.getPrintRPAD("EBT", 24));
                        } else {
                            strRcptBuffer.append(misc.getPrintRPAD(tempArr[0], 24));
                        }

                        strRcptBuffer.append(misc.getPrintLPAD(currency + lDF.format(Double.parseDouble(tempArr[1])), 24));
                        strRcptBuffer.append("\r\n");
                        if (!tempArr[0].equalsIgnoreCase("Cash")) {
                            // Twelve asterisks are prepended to whatever cardNumber holds. The EMV
                            // fields below are static values on JFrameExchangeSale, so every
                            // non-cash tender on this receipt repeats the same APP LABEL, AID,
                            // cryptogram, entry method and CVM.
                            strRcptBuffer.append("ACCT NUM : ************" + tempArr[3]);
                            strRcptBuffer.append("\r\n");
                        
                            if (Constants.isPaxEbtFlag) {
                                strRcptBuffer.append("CARD TYPE : EBT");
                            } else {
                                strRcptBuffer.append("CARD TYPE : " + tempArr[2]);
                            }

                            strRcptBuffer.append("\r\n");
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

                            if (isNotEmpty(JFrameExchangeSale.emvMethod)) {
                                emvReceiptFlag = true;
                                strRcptBuffer.append("ENTRY METHOD :  " + JFrameExchangeSale.emvMethod);
                                strRcptBuffer.append("\r\n");
                            }
                            if (isNotEmpty(JFrameExchangeSale.emvCVM)) {
                                emvReceiptFlag = true;
                                strRcptBuffer.append("CVM :  " + JFrameExchangeSale.emvCVM);
                                strRcptBuffer.append("\r\n");
                            }
                          
                            // Print EBT balances if any
                            if (Constants.isPaxEbtFlag) {
                                String balance1 = "";
                                String balance2 = "";
                                if (JFrameExchangeSale.cardBalance != null) {
                                    // Balances are keyed by card number. The line breaks are
                                    // written even when a balance is missing, leaving blank lines.
                                    balance1 = JFrameExchangeSale.cardBalance.get("EBT-" + tempArr[3] + "-BALANCE1");
                                    balance2 = JFrameExchangeSale.cardBalance.get("EBT-" + tempArr[3] + "-BALANCE2");
                                    if(balance1!=null&&!balance1.equals("")) 
                                        strRcptBuffer.append("CASH BENEFIT BALANCE : " + lDF.format(Double.valueOf(balance1)));
                                    strRcptBuffer.append("\r\n");
                                    if(balance2!=null&&!balance2.equals(""))
                                        strRcptBuffer.append("FOOD STAMP BALANCE : " + lDF.format(Double.valueOf(balance2)));
                                    strRcptBuffer.append("\r\n");
                                }
                            }                        
                        }// end non-cash tender details
                    } // end for loop for paymode for
            } // end if (datalist!=null)
        //Print signature
        if (copyType == 1) {
            
            if (isNotEmpty(JFrameExchangeSale.srcCardHolderName)) {
                strRcptBuffer.append("CARD HOLDER FROM TRACK DATA : " + JFrameExchangeSale.srcCardHolderName);
            }
                strRcptBuffer.append("\r\n");
                // The signature line goes on the merchant copy for every paymode except 3. The
                // card holder line prints on both copies whenever a name from track data is
                // present.
                if (null != payModeID && !"3".equals(payModeID)) {
                    strRcptBuffer.append("\r\n");
                    strRcptBuffer.append("Signature : _________________________ ");
                    strRcptBuffer.append("\r\n");
                }
        } else {
            if (isNotEmpty(JFrameExchangeSale.srcCardHolderName)) {
                strRcptBuffer.append("CARD HOLDER FROM TRACK DATA : " + JFrameExchangeSale.srcCardHolderName);
            }
        }

        strRcptBuffer.append("\r\n");
        strRcptBuffer.append("\r\n");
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
        if ((footer1 != null) && (footer1.length() > 0)) {
            strRcptBuffer.append(misc.getPrintLPAD(footer1, 22 + footer1.length() / 2));
            strRcptBuffer.append("\r\n");
        }
        if ((footer2 != null) && (footer2.length() > 0)) {
            strRcptBuffer.append(misc.getPrintLPAD(footer2, 22 + footer2.length() / 2));
            strRcptBuffer.append("\r\n");
        }
        if ((footer3 != null) && (footer3.length() > 0)) {
            strRcptBuffer.append(misc.getPrintLPAD(footer3, 22 + footer3.length() / 2));
            strRcptBuffer.append("\r\n");
        }
        if ((footer4 != null) && (footer4.length() > 0)) {
            strRcptBuffer.append(misc.getPrintLPAD(footer4, 22 + footer4.length() / 2));
            strRcptBuffer.append("\r\n");
        }
        if ((footer5 != null) && (footer5.length() > 0)) {
            strRcptBuffer.append(misc.getPrintLPAD(footer5, 22 + footer5.length() / 2));
        }
        strRcptBuffer.append("\r\n\r\n");
        // Promotional message, wrapped at word boundaries into lines of up to 42 characters
        if ((promotionalMessage != null) && (promotionalMessage.length() > 0)) {
            int length = promotionalMessage.length();
            // The trailing space makes sure the last word ends in a space, which the wrap below
            // looks for when breaking lines.
            char lastchr = promotionalMessage.charAt(length - 1);
            if (lastchr != ' ') {
                promotionalMessage += " ";
            }
            // Each pass takes up to 42 characters, breaks at the last space in that window and
            // resumes after it. A 42-character run with no space is cut as it stands. Example: in
            // a 60-character message whose last space before column 42 is at index 38, the first
            // line is characters 0 to 37 and the next window starts at 39. A chunk containing \n
            // is split into separate centred lines.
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
                    lastLength = lastLength + 42;
                    if (lastLength >= promotionalMessage.length()) {
                        lastLength = promotionalMessage.length();
                    }
                    if (lastLength >= promotionalMessage.length() && remainingValue.equalsIgnoreCase("")) {
                        lastLength = promotionalMessage.length();
                        lastLine = true;
                    }
                    if(subStringToPrint.contains("\n")) {
                        String[] array = subStringToPrint.split("\n");
                        for(int i = 0; i < array.length; i++) {
                            strRcptBuffer.append(misc.getPrintLPAD(array[i], 22 + array[i].length() / 2));
                            strRcptBuffer.append("\r\n");
                        }
                        continue;
                    }
                    strRcptBuffer.append(misc.getPrintLPAD(subStringToPrint, 22 + subStringToPrint.length() / 2));
                    strRcptBuffer.append("\r\n");
                }
            } else {
                // A message of 42 characters or fewer, counting the added space, prints on one
                // centred line with no line break after it.
                strRcptBuffer.append(misc.getPrintLPAD(promotionalMessage, 22 + promotionalMessage.length() / 2));
            }
        }
        System.out.println(strRcptBuffer.toString());
        getLogger().debug(strRcptBuffer.toString());
        return strRcptBuffer.toString();
    }

    /**
     * Escapes a value for use inside a single-quoted SQL string literal.
     */
    private static String escapeSqlString(String value) {
        if (value == null) {
            return null;
        }
        // Backslashes are doubled as well as quotes because these queries are written for MySQL
        // (from_unixtime, ifnull, LOCATE), which by default reads a backslash inside a quoted
        // literal as an escape. Example: ab'c\ becomes ab''c\\. A null value comes back null, and
        // string concatenation then puts the letters null between the quotes.
        return value.replace("\\", "\\\\").replace("'", "''");
    }

}
