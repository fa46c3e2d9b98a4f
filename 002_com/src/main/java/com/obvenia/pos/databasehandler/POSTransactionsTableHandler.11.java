package com.obvenia.pos.databasehandler;
import com.obvenia.pos.transactions.POSTransactionsSplitTenderDetails;
import com.obvenia.pos.ui.transactions.JFrameExchangeSale;
import com.obvenia.pos.ui.transactions.JLayAway;
import com.obvenia.pos.ui.transactions.common.TransactionFactory;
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
 * Builds receipt text for a transaction from tables read through the central "PosTables" handler.
 * The shared static flags on JFrameExchangeSale and JLayAway also shape the output.
 */
public class POSTransactionsTableHandler extends TableHandler {

    private static final Logger _logger = LoggerFactory.getLogger(POSTransactionsTableHandler.class);
    private GeneralSettingsTableHandler generalSettingsTbHandler = null;
    private String currency;
    private static JFrameExchangeSale parent;
    rounding df = new rounding();

    /**
     * Returns the merchant copy of a receipt as one string with CRLF line breaks, laid out for 48
     * columns. pSplitTenderDetails must be non-null because its card fields are read near the end.
     * Each query embeds the escaped transaction number in a quoted literal, so a number with no
     * rows yields a receipt with empty or zero fields.
     */
    public String getReceiptString(String transid, String referenceDocumentNumber, POSTransactionsSplitTenderDetails pSplitTenderDetails, double taxExemptCpy, String cardHolder) {
        String description = "";
        String firstName = "";
        String lastName = "";

        String posTotalAmount = "";
        String fixDiscount = "";
        String subTotal = "";
        String totTax = "";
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
        Miscellaneous misc = null;
        misc = Miscellaneous.getInstance();
        DecimalFormat lDF = new DecimalFormat("#########0.00");

        double totalItemSold = 0;

        // transaction number escaped for use inside quoted SQL literals
        String sqlTransid = transid == null ? null : transid.replace("\\", "\\\\").replace("'", "''");

        StringBuffer strRcptBuffer = new StringBuffer("");
        generalSettingsTbHandler = new GeneralSettingsTableHandler();
        currency = generalSettingsTbHandler.fetchCurrency();

        strRcptBuffer.append("                 MERCHANT COPY                 ");
        strRcptBuffer.append("\r\n");

        TableHandler tb = TableHandler.getInstance(TableHandler.JNDI_CENTRAL, "PosTables");
        try {
            // A non-empty list is read at index 0 and index 1. A one-element list throws at
            // get(1); the error is logged, leaving firstName set and lastName empty.
            ArrayList<String> listCustomerName = TransactionFactory.getInstance().ptintCustomerName(transid, 1);
            if (listCustomerName != null && listCustomerName.size()>0) {
                firstName = listCustomerName.get(0).toString();
                lastName = listCustomerName.get(1).toString();
            }
        } catch (Exception e) {
            _logger.error(e.getMessage(), e);
        }
        ArrayList datalist = null;

        // Each non-empty header line is padded to 22 plus half its length. For example, a
        // 10-character line gets width 27. Footers and the promotional message come from the last
        // row read.
        datalist = tb.executeQuery("SELECT headerline1,headerline2,headerline3,headerline4,headerline5,footerline1,footerline2,footerline3,footerline4 ,footerline5,PromotionalMessage FROM store");

        if (null != datalist && !datalist.isEmpty()) {
            int size = datalist.size();
            String tempArr[] = null;
            for (int i = 0; i < size; i++) {
                tempArr = (String[]) (String[]) datalist.get(i);
                if (tempArr[0] != null && tempArr[0].length() > 0) {
                    strRcptBuffer.append("\r\n");
                    strRcptBuffer.append(misc.getPrintLPAD(tempArr[0], 22 + (tempArr[0].length() / 2)));
                    strRcptBuffer.append("\r\n");
                }
                if (tempArr[1] != null && tempArr[1].length() > 0) {
                    strRcptBuffer.append(misc.getPrintLPAD(tempArr[1], 22 + (tempArr[1].length() / 2)));
                    strRcptBuffer.append("\r\n");
                }
                if (tempArr[2] != null && tempArr[2].length() > 0) {
                    strRcptBuffer.append(misc.getPrintLPAD(tempArr[2], 22 + (tempArr[2].length() / 2)));
                    strRcptBuffer.append("\r\n");
                }
                if (tempArr[3] != null && tempArr[3].length() > 0) {
                    strRcptBuffer.append(misc.getPrintLPAD(tempArr[3], 22 + (tempArr[3].length() / 2)));
                    strRcptBuffer.append("\r\n");
                }
                if (tempArr[4] != null && tempArr[4].length() > 0) {
                    strRcptBuffer.append(misc.getPrintLPAD(tempArr[4], 22 + (tempArr[4].length() / 2)));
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

        String payModeID = "";
        // Column order used below: 0 register, 1 employee, 2 number, 3 store, 4 date, 5 amount
        // paid (only for paymode 1 or 6, else 0), 6 tax, 7 discount, 8 total, 10 discount amount,
        // 11 total less discount plus tax, 12 type, 13 tax exempt, 14 comments, 15 paymode. With
        // several rows, the last row's values win.
        datalist = tb.executeQuery("select r.name,u.name,transactionnumber,s.name,from_unixtime(date,'%m/%d/%Y') date , round(if(p.paymodeid in (1,6),p.amountpaid,0),2) AmtPaid, round(p.totaltax,2) tax, round(p.totaldiscount,2) discount, round(p.totalamount,2) totalAmt, m.description,round(p.DiscountAmount,2),round((p.totalamount -p.DiscountAmount + p.totaltax),2),transactiontype,p.TaxExempt,p.Comments,p.paymodeid paymode from postransactions p,register r,paymode m,store s,employee u,pos ps where p.paymodeid=m.paymodeid and r.storeid = s.storeID and p.EmployeeID = u.employeeID and p.transactionnumber = '" + sqlTransid + "'");
        if (null != datalist && !datalist.isEmpty()) {
            int size = datalist.size();
            String tempArr[] = null;
            // Time is when the receipt is built, not when the transaction happened. The date comes
            // from the row.
            Date date = new Date();
            // short time format in the default locale
            DateFormat dfmt = DateFormat.getTimeInstance(DateFormat.SHORT);
            String time = dfmt.format(date);
            for (int i = 0; i < size; i++) {
                tempArr = (String[]) (String[]) datalist.get(i);

                // Type "2" prints a refund title and "1" or "9" a sale title. Other types get no
                // title line.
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
                payModeID = tempArr[15];
                // This is the sum of the paid amount and the total as stored. Example: 20.00 and
                // 15.00 give 35.00. The Change step below adjusts it again.
                amtChanged = df.doubleToString((Double.parseDouble(amtTendered) + Double.parseDouble(posTotalAmount)));

            }
        }

        // The customer line prints only when at least one name part is non-empty.
        if (!firstName.isEmpty() || !lastName.isEmpty()) {
            strRcptBuffer.append("POS Customer Name : ");
            strRcptBuffer.append(firstName + " " + lastName);
            strRcptBuffer.append("\r\n");

        }
        strRcptBuffer.append("\r\n");

        double itemsubTotal = 0;
        Double totalDiscount = 0D;

        // Column order: 0 UPC, 1 name, 2 quantity, 3 rate, 4 quantity times rate, 5 discount text,
        // 6 discount, 7 coupon text, 8 coupon amount, 9 color, 10 size, 11 item id. The ifnull
        // calls keep columns 5 to 8 non-null.
        datalist = tb.executeQuery("SELECT i.upc,name,quantity,round(p.rate,2),round((quantity*p.rate),2),ifnull(d.description,''),round(ifnull(discount,0.00),2),ifnull(c.description,''),round(ifnull(p.coupanamt,0.00),2),co.description,sz.description,i.itemid FROM postransactionsitemdetails p inner join item i on p.itemid=i.itemid left join  discount d on p.discountid = d.discountid left join  coupon c on p.coupanid = c.couponid left outer join color co on i.colorid=co.colorid left outer join size sz on i.sizeid=sz.sizeid where  p.transactionnumber = '" + sqlTransid + "'");
        // Counts repeated UPCs so each repeat asks for the next serial index. For example, three
        // lines of one UPC request indexes 0, 1 and 2.
        Map<String, Integer> m = new HashMap<String, Integer>();
        List<Map<String, String>> feeItemsList = new ArrayList<Map<String, String>>();
        ItemTableHandler itemTableHandler = new ItemTableHandler();
        if (datalist != null) {
            strRcptBuffer.append(misc.getPrintRPAD("Product/UPC", 20));
            strRcptBuffer.append(misc.getPrintLPAD("Qty", 4));
            strRcptBuffer.append(misc.getPrintLPAD("Price(" + currency + ")", 10));
            strRcptBuffer.append(misc.getPrintLPAD("Total", 8));
            strRcptBuffer.append("\r\n");

            // The serial header prints only while the flag is false. The flag is reset to false
            // after the item lines for every receipt.
            if (JFrameExchangeSale.isSerialPrintingChecked == false) {
                strRcptBuffer.append("Serial Number ");
                strRcptBuffer.append("\r\n");
            }
            strRcptBuffer.append("------------------------------------------------");
            strRcptBuffer.append("\r\n");
            if (!datalist.isEmpty()) {
                int size = datalist.size();
                String tempArr[] = null;
                int feeCount = 0;

                for (int i = 0; i < size; i++) {
                    tempArr = (String[]) (String[]) datalist.get(i);
                    HashMap<String, String> feeItems = new HashMap<>();

                    // For a points award, column 6 is rewritten through Double.toString, so "5.00"
                    // becomes "5.0" and a zero award becomes "0.0". When the award is on the
                    // coupon, column 6 becomes discount plus coupon, for example 3.00 + 2.00 gives
                    // "5.0". The "0.00" text checks further down never match a value rewritten
                    // here.
                    if (tempArr[5] != null && tempArr[5].contains("_PTS_Award")) {
                        Double totalDisc = Double.parseDouble(tempArr[6]);
                        tempArr[6] = totalDisc.toString();
                    } else if (tempArr[7] != null && tempArr[7].contains("_PTS_Award")) {
                        Double totalDisc = Double.parseDouble(tempArr[6]) + Double.parseDouble(tempArr[8]);
                        tempArr[6] = totalDisc.toString();
                    }

                    // Lines whose item id contains "REBATE" print as a rebate block and are left
                    // out of the subtotal, discount and serial handling.
                    if (!tempArr[11].contains("REBATE")) {
                        //Retrive data if Transaction has FeeID with it.
                        if (tempArr[0].equalsIgnoreCase("FEEID")) {
                            ArrayList feeList = tb.executeQuery("SELECT f.LogicalName FROM postransactionsitemdetails p ,fees f  WHERE f.FeeID =  SUBSTR(p.Remarks,LOCATE(':',p.Remarks)+1,LENGTH(p.Remarks)) AND p.TransactionNumber='" + sqlTransid + "'");
                            if (feeList != null && feeList.size() > 0) {
                                String feeArr[] = (String[]) (String[]) feeList.get(feeCount);
                                tempArr[0] = feeArr[0];
                                feeCount++;
                            }
                        }
                        // Surcharge fee lines are neither printed nor added to the subtotal here.
                        boolean isSurchargeItem = isSurchargeFee(tempArr);
                        if (!isSurchargeItem) {
                            strRcptBuffer.append(misc.getPrintRPAD(tempArr[1], 42));
                            strRcptBuffer.append("\r\n");
                            strRcptBuffer.append(misc.getPrintRPAD(tempArr[0], 12));
                            // Refund lines show quantity, rate and total with a "-" prefix and do
                            // not count toward totalItemSold.
                            if (TransactionType.equalsIgnoreCase("2")) {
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
                            // Joins size and color as "size-color" and trims a leading or trailing
                            // dash. Size "M" with no color prints "M". With both empty, "-" has
                            // length 1, so no line is printed.
                            String color = (tempArr[9] == null || tempArr[9].trim().length() == 0 ? "" : tempArr[9]);
                            String isize = (tempArr[10] == null || tempArr[10].trim().length() == 0 ? "" : tempArr[10]);
                            isize = isize + "-" + color;
                            if (isize != null && isize.trim().length() > 1) {
                                if (isize.indexOf("-") == 0) {
                                    isize = isize.substring(1);
                                }

                                if (isize.lastIndexOf("-") == (isize.length() - 1)) {
                                    isize = isize.substring(0, isize.lastIndexOf("-"));
                                }

                                strRcptBuffer.append(misc.getPrintRPAD(isize, 42));
                                strRcptBuffer.append("\r\n");
                            }

                            // Prints at most one line for the discount (columns 5/6) or the coupon
                            // (columns 7/8). Which branch runs depends on whether the descriptions
                            // are empty, on the exact text "0.00" as the query rounds it, and on
                            // the "_PTS_Award" marker. Amounts in parentheses are deductions; the
                            // plain coupon path prints its amount without them.
                            if ((tempArr[7] != null && !tempArr[7].toString().equals("")) || (tempArr[5] == null || tempArr[5].toString().equals("") || (tempArr[6].trim()).equals("0.00"))) {
                                if ((tempArr[7] == null && tempArr[7].toString().equals("")) || (tempArr[5] == null || tempArr[5].toString().equals("") || (tempArr[6].trim()).equals("0.00")) || (!tempArr[5].contains("_PTS_Award"))) {
                                    if ((tempArr[7] == null && tempArr[7].toString().equals("")) || (tempArr[5] == null || tempArr[5].toString().equals("") || (tempArr[6].trim()).equals("0.00")) || (!tempArr[7].contains("_PTS_Award"))) {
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

                            itemsubTotal += Double.parseDouble(tempArr[4]);
                            totalDiscount = totalDiscount + Double.parseDouble(tempArr[6]) + Double.parseDouble(tempArr[8]);
                            if (JFrameExchangeSale.isSerialPrintingChecked == false) {
                                // Runs only while serial printing is not checked. A null serial
                                // adds no line.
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
                        feeItems.put("UPC", tempArr[0]);
                        feeItems.put("Name", tempArr[1]);
                        feeItems.put("Quantity", tempArr[2]);
                        feeItems.put("Unit Cost", tempArr[3]);

                        feeItemsList.add(feeItems);
                        //Retrive data if Transaction has FeeID with it.
                        if (tempArr[0].equalsIgnoreCase("FEEID")) {
                            ArrayList feeList = tb.executeQuery("SELECT f.LogicalName FROM postransactionsitemdetails p ,fees f  WHERE f.FeeID =  SUBSTR(p.Remarks,LOCATE(':',p.Remarks)+1,LENGTH(p.Remarks)) AND p.TransactionNumber='" + sqlTransid + "'");
                            if (feeList != null && feeList.size() > 0) {
                                String feeArr[] = (String[]) (String[]) feeList.get(feeCount);
                                tempArr[0] = feeArr[0];
                                feeCount++;
                            }

                        }

                    }
                }
            }
        }
        // reset print serial checkbox selection
        JFrameExchangeSale.isSerialPrintingChecked = false;
        strRcptBuffer.append("------------------------------------------------");
        strRcptBuffer.append("\r\n");
        strRcptBuffer.append(misc.getPrintRPAD("Subtotal", 24));

        Double total = 0.00;

        // Subtotal is net of every line discount and coupon. Example: lines of 30.00 and 20.00
        // with 5.00 total discount give 45.00.
        if (totalDiscount > 0) {

            itemsubTotal -= Math.abs(totalDiscount);
        }
        // total is filled only when tax text is present. With blank tax it stays 0.00, and TOTAL
        // prints 0.00. Example: 45.00 net plus tax 3.60 gives 48.60.
        if (totTax != null && !(totTax.equalsIgnoreCase("")) && !(totTax.equalsIgnoreCase(" "))) {
            total = total + itemsubTotal + Math.abs(Double.parseDouble(totTax));
        }

        if (taxExempt != null && taxExempt.trim().equalsIgnoreCase("1")) {
            strRcptBuffer.append(misc.getPrintLPAD(currency + df.doubleToString(itemsubTotal), 24));
        } else if (totTax != null && totTax.contains("-")) {
            strRcptBuffer.append(misc.getPrintLPAD(currency + df.doubleToString(itemsubTotal), 24));
        } else {
            strRcptBuffer.append(misc.getPrintLPAD(currency + df.doubleToString(itemsubTotal), 24));
        }

        strRcptBuffer.append("\r\n");

        // Tax-exempt receipts show the absolute tax under "Tax Exempt" only when it is non-zero,
        // and show no per-tax detail.
        if (taxExempt.trim().equalsIgnoreCase("1")) {
            if (!df.doubleToString(getAbsValue(totTax)).equals("0.00")) {
                strRcptBuffer.append(misc.getPrintRPAD("Tax Exempt", 24));
                strRcptBuffer.append(misc.getPrintLPAD(currency + df.doubleToString(getAbsValue(totTax)), 24));
                strRcptBuffer.append("\r\n");
            }
        } else {
            // The "Tax" label needs non-blank, non-"0.00" tax. The detail text from
            // getPOsTransactionTaxDetails is appended either way.
            if (totTax != null && StringUtils.isNonEmpty(totTax.trim()) && !totTax.equals("0.00")) {
                strRcptBuffer.append(misc.getPrintRPAD("Tax", 14));
            }

            if (totTax != null && totTax.contains("-")) {
                String taxLine = getPOsTransactionTaxDetails(transid, currency, misc);
                strRcptBuffer.append(taxLine);
            } else {
                String taxLine = getPOsTransactionTaxDetails(transid, currency, misc);
                strRcptBuffer.append(taxLine);
            }
            strRcptBuffer.append("\r\n");
        }
        if (fixDiscount != null && StringUtils.isNonEmpty(fixDiscount) && !fixDiscount.trim().equals("0.00")) {
            strRcptBuffer.append(misc.getPrintRPAD("Coupon", 24));
            strRcptBuffer.append(misc.getPrintLPAD(currency + lDF.format(Double.parseDouble(fixDiscount)), 24));
            strRcptBuffer.append("\r\n");
        }

        String tipAmount = getTipAmount(transid);
        if (tipAmount != null && Double.parseDouble(tipAmount) != 0) {
            strRcptBuffer.append(misc.getPrintRPAD("Tip", 24));
            strRcptBuffer.append(misc.getPrintLPAD(currency + lDF.format(Double.parseDouble(tipAmount)), 24));
            strRcptBuffer.append("\r\n");
        }

        if (TransactionType.equals("2")) {
            strRcptBuffer.append(misc.getPrintRPAD("TOTAL REFUND", 24));
        } else {
            // The credit total prints only when the transaction is not an edge tender and the
            // parent's split-tender button was not clicked. Its amount leaves out the coupon.
            if (JFrameExchangeSale.edgeEnabled) {
                double edgeTotalAmount = Double.parseDouble(posTotalAmount);
                if (!JFrameExchangeSale.isEdgeTender && !parent.splitTenderBtnClickedFlag) {
                    edgeTotalAmount = JFrameExchangeSale.getEdgeTotalAmountWithoutCoupon();
                    strRcptBuffer.append(misc.getPrintRPAD("CREDIT TOTAL ", 24));
                    strRcptBuffer.append(misc.getPrintLPAD(currency + (lDF.format(edgeTotalAmount)), 24));
                    strRcptBuffer.append("\r\n");

                }
            }
            // The tip goes into posTotalAmount only after TOTAL's value is fixed in total. It
            // therefore changes Amount Due and Cash Price but not the TOTAL line.
            if (tipAmount != null && Double.parseDouble(tipAmount) != 0) {
                posTotalAmount = (Double.parseDouble(posTotalAmount) + Double.parseDouble(tipAmount)) + "";
            }
            // The total is labeled CASH TOTAL only for the edge cash-card case with no edge
            // tender.
            if (JFrameExchangeSale.edgeEnabled && !JFrameExchangeSale.isEdgeTender && JFrameExchangeSale.cashCardPay == true) {
                strRcptBuffer.append(misc.getPrintRPAD("CASH TOTAL ", 24));
            } else {
                strRcptBuffer.append(misc.getPrintRPAD("TOTAL ", 24));
            }
        }
        // TOTAL shows the locally computed total (net subtotal plus absolute tax), not
        // posTotalAmount from the transaction row.
        strRcptBuffer.append(misc.getPrintLPAD(currency + lDF.format(total), 24));
        strRcptBuffer.append("\r\n");
        strRcptBuffer.append("------------------------------------------------");

        Double surCharge = 0.00;

        if (!feeItemsList.isEmpty()) {
            Double unitCost = 0.00;
            Double Quantity = 0.00;

            for (int i = 0; i < feeItemsList.size(); i++) {

                unitCost = Double.parseDouble(feeItemsList.get(i).get("Unit Cost"));
                Quantity = Double.parseDouble(feeItemsList.get(i).get("Quantity"));
                surCharge = surCharge + (unitCost * Quantity);
            }
        }

        // The configured surcharge, rounded through df, is added to any fee sum and negated for
        // refunds. Cash Price is Amount Due less the surcharge. Example: a sale due 100.00 with a
        // 3.00 surcharge prints 97.00. A refund prints the same figure with a leading "-".
        if (JFrameExchangeSale.isSurchargesEnabled) {
            strRcptBuffer.append("\r\n");
            strRcptBuffer.append(misc.getPrintRPAD(getSurchargeLabel(), 24));
            surCharge = surCharge + Double.parseDouble(df.doubleToString(JFrameExchangeSale.surcharges));
            if (TransactionType.equals("2")) {
                surCharge = surCharge * -1;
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
        } else {
            strRcptBuffer.append(misc.getPrintRPAD("Amount Due", 24));
        }

        strRcptBuffer.append(misc.getPrintLPAD(currency + lDF.format(Double.parseDouble(posTotalAmount)), 24));
        strRcptBuffer.append("\r\n");

        // Layaway prints and non-positive tendered amounts skip Amount Tendered and Cash.
        if (!JLayAway.isLayawayPrint && amtTendered != null && amtTendered.length() > 0 && Float.valueOf(amtTendered) > 0) {
            strRcptBuffer.append(misc.getPrintRPAD("Amount Tendered", 24));
            strRcptBuffer.append(misc.getPrintLPAD(currency + lDF.format(Double.parseDouble((amtTendered != null && amtTendered.trim().length() > 0) ? amtTendered : "0.00")), 24));
            strRcptBuffer.append("\r\n");

            strRcptBuffer.append(misc.getPrintRPAD("Cash ", 24));
            if (TransactionType.equals("2")) {
                strRcptBuffer.append(misc.getPrintLPAD(currency + "-" + lDF.format(Double.parseDouble(amtTendered)), 24));
            } else {
                strRcptBuffer.append(misc.getPrintLPAD(currency + lDF.format(Double.parseDouble(amtTendered)), 24));
            }
            strRcptBuffer.append("\r\n");
        }

        // Split tenders other than paymode 1 are reordered into the fixed order Coupon, Check,
        // Gift, Debit, Credit, EBT. Descriptions not in that list are dropped. A Cash row is
        // inserted after each Coupon row when the tendered amount is positive, and is negated for
        // refunds.
        datalist = tb.executeQuery("SELECT pm.description,round(p.amount,2) FROM postransactionssplittenderdetails p,paymode pm where transactionnumber = '" + sqlTransid + "' and pm.paymodeid= p.paymodeid and pm.paymodeid <> 1");

        double amtSum = 0;
        double amtCoupon = 0;
        if (datalist != null) {
            if (!datalist.isEmpty()) {
                ArrayList<String[]> tempList1 = null;
                String payMode[] = {"Coupon", "Check", "Gift", "Debit", "Credit", "EBT"};
                int size = datalist.size(), lCnt = 0;
                String tempArr[] = null;
                tempList1 = new ArrayList<String[]>();
                for (lCnt = 0; lCnt < payMode.length; lCnt++) {
                    for (int i = 0; i < size; i++) {
                        tempArr = (String[]) (String[]) datalist.get(i);

                        if (tempArr[0].equalsIgnoreCase(payMode[lCnt]) && payMode[lCnt].equals("Coupon")) {
                            tempList1.add(tempArr);
                            // Holds only the last coupon tender's amount. Change and Total Savings
                            // both use it.
                            amtCoupon = Double.parseDouble((tempArr[1]));

                            if (amtTendered != null && amtTendered.length() > 0 && Float.valueOf(amtTendered) > 0) {
                                if (TransactionType.equals("2")) {
                                    tempList1.add(new String[]{"Cash", "-" + amtTendered});
                                } else {
                                    tempList1.add(new String[]{"Cash", amtTendered});
                                }
                            }
                        } else if (tempArr[0].equalsIgnoreCase(payMode[lCnt]) && !payMode[lCnt].equals("Coupon")) {
                            tempList1.add(tempArr);
                        }
                    }
                }
                // Only the reordered rows are printed. The amounts summed into amtSum leave out
                // Cash rows.
                datalist = tempList1;
                size = datalist.size();
                for (int i = 0; i < size; i++) {
                    tempArr = (String[]) (String[]) datalist.get(i);

                    strRcptBuffer.append(misc.getPrintRPAD(tempArr[0], 24));
                    if (tempArr[0] != null && !tempArr[0].equals("Cash") && !tempArr[0].equals("Dwolla")) {
                        amtSum += Double.parseDouble(tempArr[1]);
                    }
                    strRcptBuffer.append(misc.getPrintLPAD(currency + lDF.format(Double.parseDouble(tempArr[1])), 24));
                    strRcptBuffer.append("\r\n");

                }
            }
        } else {
            // Runs only when the query returns null. An empty result prints no Cash line here.
            if (amtTendered != null && amtTendered.length() > 0 && Float.valueOf(amtTendered) > 0) {
                strRcptBuffer.append(misc.getPrintRPAD("Cash ", 24));
                if (TransactionType.equals("2")) {
                    strRcptBuffer.append(misc.getPrintLPAD(currency + "-" + lDF.format(Double.parseDouble(amtTendered)), 24));
                } else {
                    strRcptBuffer.append(misc.getPrintLPAD(currency + lDF.format(Double.parseDouble(amtTendered)), 24));
                }
                strRcptBuffer.append("\r\n");
            }
        }
        strRcptBuffer.append(misc.getPrintRPAD("Change ", 24));
        // Change prints 0.00 when the value is zero or equals the non-cash tender sum, either
        // sign. Otherwise the coupon is added back; for example 5.00 with a 2.00 coupon prints
        // 7.00.
        if (amtChanged != null && Double.parseDouble(amtChanged) != 0 && Double.parseDouble(amtChanged) != amtSum && Double.parseDouble(amtChanged) != (amtSum * -1)) {
            amtChanged = String.valueOf(df.doubleToString((Double.parseDouble(amtChanged) + Math.abs(amtCoupon))));
            strRcptBuffer.append(misc.getPrintLPAD(currency + lDF.format(Double.parseDouble(amtChanged)), 24));
        } else {
            amtChanged = "0.00";
            strRcptBuffer.append(misc.getPrintLPAD(currency + lDF.format(Double.parseDouble(amtChanged)), 24));
        }
        strRcptBuffer.append("\r\n");
        strRcptBuffer.append("------------------------------------------------");
        strRcptBuffer.append("\r\n");
        // The user comment and totalItemSold go through TransactionFactory, and its returned
        // buffer replaces the current one.
        strRcptBuffer = TransactionFactory.getInstance().addUserCommentToBuffer(totalItemSold, strRcptBuffer, lUserComment, TransactionType);
        // Savings print only for type "1" and include the absolute coupon amount. Centering
        // example: a 30-character line gives (48 - 30) / 2 = 9, and the loop runs j = 0..9,
        // appending 10 spaces. A line over 48 characters is left out, but its line breaks are
        // still appended.
        if (TransactionType.trim().equals("1")) {
            datalist = tb.executeQuery("SELECT round(savings,2) savings FROM postransactions where transactionnumber = '" + sqlTransid + "'");

            if (null != datalist && !datalist.isEmpty()) {
                String lSaving = (String) ((String[]) (String[]) datalist.get(0))[0];

                double totalDisc = Double.parseDouble(lSaving);
                totalDisc += Math.abs(amtCoupon);
                if (totalDisc > 0) {
                    String savingsLine = "Total Savings :" + currency + df.doubleToString(totalDisc);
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

        strRcptBuffer.append("\r\n");
        strRcptBuffer.append(pSplitTenderDetails.getIssuer());
        strRcptBuffer.append("\r\n");

        // The card number is printed after twelve asterisks, exactly as the tender details hold
        // it.
        strRcptBuffer.append("ACCT NUM : ************");
        if (pSplitTenderDetails.getCardNumber() != null) {
            strRcptBuffer.append(pSplitTenderDetails.getCardNumber());
        } else {
            strRcptBuffer.append("");
        }

        strRcptBuffer.append("\r\n");
        strRcptBuffer.append("APPROVAL : ");
        if (pSplitTenderDetails.getReferenceNumber() != null) {
            strRcptBuffer.append(pSplitTenderDetails.getReferenceNumber());
        } else {
            strRcptBuffer.append("");
        }

        strRcptBuffer.append("\r\n");
        strRcptBuffer.append("SEQUENCE : ");
        if (pSplitTenderDetails.getSequenceNumber() != null) {
            strRcptBuffer.append(pSplitTenderDetails.getSequenceNumber());
        } else {
            strRcptBuffer.append("");
        }

        strRcptBuffer.append("\r\n");
        strRcptBuffer.append("CARD HOLDER FROM TRACK DATA : ");
        if (null != cardHolder) {
            strRcptBuffer.append(cardHolder);
        } else {
            strRcptBuffer.append("");
        }
        strRcptBuffer.append("\r\n");
        strRcptBuffer.append("\r\n");
        strRcptBuffer.append("\r\n");

        strRcptBuffer.append("\r\n");

        // payModeID comes from the last transaction row and stays "" when there is none. The
        // signature line is left out only for paymode "3".
        if (null != payModeID && !payModeID.equals("3")) {
            strRcptBuffer.append("\r\n");
            strRcptBuffer.append("Signature : _________________________ ");
            strRcptBuffer.append("\r\n");

        }
        strRcptBuffer.append("\r\n");
        // Footers are centered the same way as the header. The last footer has no line break of
        // its own before the closing blank lines.
        if (footer1 != null && footer1.length() > 0) {
            strRcptBuffer.append(misc.getPrintLPAD(footer1, 22 + (footer1.length() / 2)));
            strRcptBuffer.append("\r\n");
        }
        if (footer2 != null && footer2.length() > 0) {
            strRcptBuffer.append(misc.getPrintLPAD(footer2, 22 + (footer2.length() / 2)));
            strRcptBuffer.append("\r\n");
        }
        if (footer3 != null && footer3.length() > 0) {
            strRcptBuffer.append(misc.getPrintLPAD(footer3, 22 + (footer3.length() / 2)));
            strRcptBuffer.append("\r\n");
        }
        if (footer4 != null && footer4.length() > 0) {
            strRcptBuffer.append(misc.getPrintLPAD(footer4, 22 + (footer4.length() / 2)));
            strRcptBuffer.append("\r\n");
        }
        if (footer5 != null && footer5.length() > 0) {
            strRcptBuffer.append(misc.getPrintLPAD(footer5, 22 + (footer5.length() / 2)));
        }
        strRcptBuffer.append("\r\n");
        strRcptBuffer.append("\r\n");
        getLogger().debug(strRcptBuffer.toString());
        return strRcptBuffer.toString();
    }

}
