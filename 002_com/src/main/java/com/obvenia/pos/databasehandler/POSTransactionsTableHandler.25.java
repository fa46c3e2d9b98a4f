package com.obvenia.pos.databasehandler;

import com.obvenia.pos.ui.transactions.JFrameCashSale;
import com.obvenia.pos.ui.transactions.JFrameDwollaRefundTransactions;
import com.obvenia.pos.ui.transactions.JFrameExchangeSale;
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

public class POSTransactionsTableHandler extends TableHandler {
    private static final Logger _logger = LoggerFactory.getLogger(POSTransactionsTableHandler.class);
    private String currency;
    private static JFrameExchangeSale parent;
    rounding df = new rounding();
    String firstName = "";
    String lastName = "";
    String posTotalAmount = "";
    String fixDiscount = "";
    String subTotal = "";
    String totTax = "";
    String totDiscount = "";
    String amtTendered = "";
    String amtChanged = "";
    String TransactionType = "";
    String taxExempt = "";
    String lUserComment = "";
    Miscellaneous misc = null;
    String transactionNumber = "";
    String creditAmount = "";
    /**
     * Receipt text builds up in this field across the whole method, and the returned string is
     * read from it.
     */
    StringBuffer strRcptBuffer = new StringBuffer("");
    TableHandler tb = TableHandler.getInstance(TableHandler.JNDI_CENTRAL, "PosTables");
    ArrayList datalist = null;
    ItemTableHandler itemTableHandler = new ItemTableHandler();
    private GeneralSettingsTableHandler generalSettingsTbHandler = null;


    /**
     * Builds the check-sale or refund receipt text for one transaction and returns it. pIsRePrint
     * is passed to the header section, and it also suppresses the credit/cash total lines.
     */
    public String getReceiptStringForCheckSale(String transid, String referenceDocumentNumber, double taxExemptCpy, boolean pIsRePrint) {
        misc = Miscellaneous.getInstance();
        boolean gift = false;
        // Always two decimals and no grouping. Example: 1234.5 prints "1234.50".
        DecimalFormat lDF = new DecimalFormat("#########0.00");
        double totalItemSold = 0.00d;
        generalSettingsTbHandler = new GeneralSettingsTableHandler();
        // The currency is fetched on every call and prefixed to amounts with no space.
        currency = generalSettingsTbHandler.fetchCurrency();
        getHeaderSection(pIsRePrint, transid);
        String payModeID = "";
        // Transaction number with quotes and backslashes escaped for use inside SQL literals
        String lEscapedTransid = transid == null ? null : transid.replace("\\", "\\\\").replace("'", "''");

        getTransactionDeatils(transid);
        if (datalist != null && !datalist.isEmpty()) {
            int size = datalist.size();
            String[] tempArr = null;
            Date date = new Date();
            DateFormat dfmt = DateFormat.getTimeInstance(DateFormat.SHORT);
            String time = dfmt.format(date); // Get formatted time
// based on the locale.
            for (int i = 0; i < size; i++) {
                tempArr = (String[]) datalist.get(i);

                // Column 12 is the transaction type. "2" prints as a refund, "1" and "9" print as
                // a sale, and any other value prints no title.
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
                // This sets a static field shared with the refund screen, so the last receipt
                // built here decides its value.
                JFrameDwollaRefundTransactions.transNumber = tempArr[2];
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
                posTotalAmount = tempArr[8];
                fixDiscount = tempArr[10];
                subTotal = tempArr[11];
                totTax = tempArr[6];
                totDiscount = tempArr[7];
                amtTendered = tempArr[5];
                TransactionType = tempArr[12];
                taxExempt = tempArr[13];
                lUserComment = tempArr[14];
                // A blank change column becomes "0" so that the later Double.parseDouble calls on
                // amtChanged do not fail.
                amtChanged = (tempArr[15] != null && tempArr[15].trim().length() > 0) ? tempArr[15].trim() : "0";
                payModeID = tempArr[16];

            }

        }

        //Inserting customer data.
        if (!firstName.isEmpty() || !lastName.isEmpty()) {
            strRcptBuffer.append("POS Customer Name : ");
            strRcptBuffer.append(firstName + " " + lastName);
            strRcptBuffer.append("\r\n");
        }

        strRcptBuffer.append("\r\n");
        double itemsubTotal = 0.00d;
        // Result columns by index: 0 UPC, 1 name, 2 quantity, 3 unit rate, 4 line total (quantity
        // * rate), 5 discount description (defaults to 'Discount Amount'), 6 discount amount, 7
        // coupon description, 8 coupon amount, 9 color, 10 size, 11 item id. The branches below
        // depend on this order.
        datalist = tb.executeQuery("SELECT " +
                "i.upc,name,quantity,round(p.rate,2),round((quantity*p.rate),2),ifnull(d.description,'Discount Amount')," +
                "round(ifnull(discount,0.00),2),ifnull(c.description,'')," +
                "round(ifnull(p.coupanamt,0.00),2),co.description,sz.description,i.itemid " +
                "FROM postransactionsitemdetails p inner join item i on p.itemid=i.itemid left join " +
                " discount d on p.discountid = d.discountid left join " +
                " coupon c on p.coupanid = c.couponid " +
                "left outer join color co on i.colorid=co.colorid " +
                "left outer join size sz on i.sizeid=sz.sizeid where " +
                " p.transactionnumber = '" + lEscapedTransid + "'");

        List<Map<String, String>> feeItemDetailsList = new ArrayList<>();
        Double totalDiscount = 0.0;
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
                    HashMap<String, String> feeItemDetails = new HashMap<>();
                    tempArr = (String[]) datalist.get(i);
                    // Item ids containing "REBATE" use the short rebate layout and do not count
                    // toward subtotal, discounts or items sold.
                    if (!tempArr[11].contains("REBATE")) {
                        if (tempArr[5] != null && tempArr[5].contains("_PTS_Award")) {
                            Double totalDisc = Double.parseDouble(tempArr[6]);
                            tempArr[6] = totalDisc.toString();
                        } else if (tempArr[7] != null && tempArr[7].contains("_PTS_Award")) {
                            // When the coupon description carries a points award, the coupon
                            // amount is folded into column 6. Example: discount 1.00 plus coupon
                            // 2.50 stores "3.5" in column 6.
                            Double totalDisc = Double.parseDouble(tempArr[6]) + (Double.parseDouble(tempArr[8]));
                            tempArr[6] = totalDisc.toString();
                        }

                        Map<String, Integer> m = new HashMap<String, Integer>();
                        if (tempArr[0].equalsIgnoreCase("FEEID")) {
                            // The fee query is run again for every FEEID row, and the feeCount-th
                            // result is taken. This pairs fee rows with their logical names by
                            // position only. It assumes both queries return the fee lines in the
                            // same order, and that there are at least as many fee results as FEEID
                            // rows.
                            ArrayList feeList = tb.executeQuery("SELECT f.LogicalName FROM postransactionsitemdetails p ,fees f  WHERE f.FeeID =  SUBSTR(p.Remarks,LOCATE(':',p.Remarks)+1,LENGTH(p.Remarks)) AND p.TransactionNumber='" + lEscapedTransid + "'");
                            if (feeList != null && feeList.size() > 0) {
                                String[] feeArr = (String[]) feeList.get(feeCount);
                                tempArr[0] = feeArr[0];
                                feeCount++;
                            }
                        }
                        // Surcharge fee rows are not printed as item lines and are left out of the
                        // subtotal and discount totals.
                        boolean isSurchargeItem = isSurchargeFee(tempArr);
                        if (!isSurchargeItem) {
                            strRcptBuffer.append(misc.getPrintRPAD(tempArr[1], 42));


                            strRcptBuffer.append("\r\n");
                            String color = (tempArr[9] != null && tempArr[9].trim().length() != 0) ? tempArr[9] : "";
                            String isize = (tempArr[10] != null && tempArr[10].trim().length() != 0) ? tempArr[10] : "";
                            // The size and color are joined as "size-color", and the dash is
                            // trimmed below. Example: no size with color Red gives "-Red", which
                            // prints "Red". When both are empty, the value is just "-", and the
                            // length check skips it.
                            isize = isize + "-" + color;

                            strRcptBuffer.append(misc.getPrintRPAD(tempArr[0], 12));
                            if (TransactionType.equals("2")) {
                                strRcptBuffer.append(misc.getPrintLPAD("-" + tempArr[2], 16));
                                strRcptBuffer.append(misc.getPrintLPAD(lDF.format(Double.parseDouble("-" + tempArr[3])), 10));
                                strRcptBuffer.append(misc.getPrintLPAD(lDF.format(Double.parseDouble("-" + tempArr[4])), 10));
                            } else {
                                strRcptBuffer.append(misc.getPrintLPAD(tempArr[2], 16));
                                // Only non-refund quantities are counted. The total is passed on
                                // with the user comment.
                                totalItemSold += Double.valueOf(tempArr[2]);
                                _logger.info("Total Item sold is {}", totalItemSold);
                                strRcptBuffer.append(misc.getPrintLPAD(lDF.format(Double.parseDouble(tempArr[3])), 10));
                                strRcptBuffer.append(misc.getPrintLPAD(lDF.format(Double.parseDouble(tempArr[4])), 10));
                            }
                            strRcptBuffer.append("\r\n");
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

                            // Discount line, points award line, or coupon line for the item
                            if ((tempArr[7] == null || tempArr[7].toString().equals("")) && (tempArr[5] != null && !tempArr[5].toString().equals("")) && !tempArr[6].trim().equals("0.00")) {
                                strRcptBuffer.append(misc.getPrintRPAD(tempArr[5], 38));
                                strRcptBuffer.append(misc.getPrintLPAD("(" + (lDF.format(Double.parseDouble(tempArr[6]))) + ")", 10));
                                strRcptBuffer.append("\r\n");
                            } else if ((tempArr[7] != null || !tempArr[7].toString().equals("")) && (tempArr[5] != null && !tempArr[5].toString().equals("")) && !tempArr[6].trim().equals("0.00") && tempArr[5].contains("_PTS_Award")) {
                                strRcptBuffer.append(misc.getPrintRPAD(tempArr[5], 38));
                                strRcptBuffer.append(misc.getPrintLPAD("(" + (lDF.format(Double.parseDouble(tempArr[6]))) + ")", 10));
                                strRcptBuffer.append("\r\n");
                            } else if ((tempArr[7] != null || !tempArr[7].toString().equals("")) && (tempArr[5] != null && !tempArr[5].toString().equals("")) && !tempArr[6].trim().equals("0.00") && tempArr[7].contains("_PTS_Award")) {
                                strRcptBuffer.append(misc.getPrintRPAD(tempArr[7], 38));
                                strRcptBuffer.append(misc.getPrintLPAD("(" + (lDF.format(Double.parseDouble(tempArr[8]))) + ")", 10));
                                strRcptBuffer.append("\r\n");
                            } else if ((tempArr[7] != null && !tempArr[7].toString().equals(""))) {
                                strRcptBuffer.append(misc.getPrintRPAD(tempArr[7], 38));
                                strRcptBuffer.append(misc.getPrintLPAD((lDF.format(Double.parseDouble(tempArr[8]))), 10));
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
                        feeItemDetails.put("Quantity", tempArr[2]);
                        feeItemDetails.put("Unit Cost", tempArr[3]);
                        feeItemDetailsList.add(feeItemDetails);
                        if (tempArr[0].equalsIgnoreCase("FEEID")) {
                            ArrayList feeList = tb.executeQuery("SELECT f.LogicalName FROM postransactionsitemdetails p ,fees f  WHERE f.FeeID =  SUBSTR(p.Remarks,LOCATE(':',p.Remarks)+1,LENGTH(p.Remarks)) AND p.TransactionNumber='" + lEscapedTransid + "'");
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
        // The flag is cleared after every receipt, so the next receipt prints serial numbers
        // unless the flag is set again first.
        JFrameExchangeSale.isSerialPrintingChecked = false;
        strRcptBuffer.append("------------------------------------------------");
        strRcptBuffer.append("\r\n");
        strRcptBuffer.append(misc.getPrintRPAD("Subtotal", 24));
        Double total = 0.0;
        if(totalDiscount > 0){
            // The subtotal is gross line totals minus discounts and coupons. TOTAL adds the
            // absolute tax, but only when totTax is non-blank; otherwise TOTAL stays 0. Example:
            // lines 10.00 + 5.00, discounts 1.50, tax 0.81 give Subtotal 13.50 and TOTAL 14.31.
            itemsubTotal = itemsubTotal - Math.abs(totalDiscount); 
        }
        if(totTax != null && !totTax.equalsIgnoreCase("") && !totTax.equalsIgnoreCase(" ")){
          total = total + itemsubTotal + Math.abs(Double.parseDouble(totTax));
        }

        // When the sale is not tax exempt and posTotalAmount is empty, only the Subtotal label is
        // printed, with no amount.
        if (taxExempt != null && taxExempt.trim().equalsIgnoreCase("1")) {
            if (TransactionType.equals("2")) {
                strRcptBuffer.append(misc.getPrintLPAD(currency + "-" + rounding.doubleToString(itemsubTotal), 24));
            } else {
                strRcptBuffer.append(misc.getPrintLPAD(currency + rounding.doubleToString(itemsubTotal), 24));
            }
        } else {
            if (TransactionType.equals("2")) {
                strRcptBuffer.append(misc.getPrintLPAD(currency + "-" + rounding.doubleToString(itemsubTotal), 24));
            } else if (posTotalAmount != null && !posTotalAmount.equals("")) {
                strRcptBuffer.append(misc.getPrintLPAD(currency + rounding.doubleToString(itemsubTotal), 24));
            }
        }

        strRcptBuffer.append("\r\n");
        if (taxExempt.trim().equalsIgnoreCase("1")) {
            if (!rounding.doubleToString(getAbsValue(totTax)).equals("0.00")) {

                strRcptBuffer.append(misc.getPrintRPAD("Tax Exempt", 24));
                if (TransactionType.equals("2")) {
                    strRcptBuffer.append(misc.getPrintLPAD(currency + "-" + rounding.doubleToString(getAbsValue(totTax)), 24));

                } else {
                    strRcptBuffer.append(misc.getPrintLPAD(currency + rounding.doubleToString(getAbsValue(totTax)), 24));
                }

                strRcptBuffer.append("\r\n");
            } else {
                strRcptBuffer.append(misc.getPrintRPAD("Tax Exempt", 24));
                if (TransactionType.equals("2")) {
                    strRcptBuffer.append(misc.getPrintLPAD(currency + "-" + rounding.doubleToString(getAbsValue(totTax)), 24));

                } else {
                    strRcptBuffer.append(misc.getPrintLPAD(currency + rounding.doubleToString(getAbsValue(totTax)), 24));
                }
                strRcptBuffer.append("\r\n");
            }


        } else {
            // The "Tax" label is printed only for a non-zero tax. The detail text from
            // getPOsTransactionTaxDetails follows it.
            if (totTax != null && StringUtils.isNonEmpty(totTax.trim()) && !totTax.equals("0.00")) {
                strRcptBuffer.append(misc.getPrintRPAD("Tax", 14));
            }

            if (TransactionType.equals("2")) {

                if (totTax != null && totTax.contains("-")) {
                    String taxLine = getPOsTransactionTaxDetails(transid, currency, misc);
                    strRcptBuffer.append(taxLine);
                } else {
                    String taxLine = getPOsTransactionTaxDetails(transid, currency, misc);
                    strRcptBuffer.append(taxLine);
                }


            } else if (totTax != null && !totTax.equals("")) {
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

        if (TransactionType.equals("2")) {
            strRcptBuffer.append(misc.getPrintRPAD("TOTAL REFUND", 24));
            strRcptBuffer.append(misc.getPrintLPAD(currency + "-" + lDF.format(Double.parseDouble(posTotalAmount)), 24));
        } else {
            // The credit total line is added only on the first print, never on a reprint.
            if (JFrameExchangeSale.edgeEnabled && !pIsRePrint) {
                double edgeTotalAmount = Double.parseDouble(posTotalAmount);

                if (!JFrameExchangeSale.isEdgeTender && !parent.splitTenderBtnClickedFlag) {
                    edgeTotalAmount = JFrameExchangeSale.getEdgeTotalAmountWithoutCoupon();
                    strRcptBuffer.append(misc.getPrintRPAD("CREDIT TOTAL ", 24));
                    strRcptBuffer.append(misc.getPrintLPAD(currency + lDF.format(edgeTotalAmount), 24));
                    strRcptBuffer.append("\r\n");
                }
            }

            if (JFrameExchangeSale.edgeEnabled && !JFrameExchangeSale.isEdgeTender && !pIsRePrint && JFrameExchangeSale.cashCardPay) {
                strRcptBuffer.append(misc.getPrintRPAD("CASH TOTAL ", 24));
            } else {
                strRcptBuffer.append(misc.getPrintRPAD("TOTAL ", 24));
            }
            // TOTAL prints the amount computed above. Amount Due and Refund Due print the stored
            // posTotalAmount, so the two can differ.
            strRcptBuffer.append(misc.getPrintLPAD(currency + lDF.format(total), 24));
        }

        strRcptBuffer.append("\r\n");

        strRcptBuffer.append("------------------------------------------------");

        Double surCharge = 0.0;

        if (!feeItemDetailsList.isEmpty()) {
            Double unitCost = 0.0;
            Double Quantity = 0.0;
            for (int i = 0; i < feeItemDetailsList.size(); i++) {
                unitCost = Double.parseDouble(feeItemDetailsList.get(i).get("Unit Cost"));
                Quantity = Double.parseDouble(feeItemDetailsList.get(i).get("Quantity"));
                surCharge = surCharge + unitCost * Quantity;
            }
        }


        if (JFrameExchangeSale.isSurchargesEnabled) {
            strRcptBuffer.append("\r\n");
            strRcptBuffer.append(misc.getPrintRPAD(getSurchargeLabel(), 24));
            // The surcharge total is negated on refunds, and the Cash Price branches below handle
            // either sign. Both ways, the result is posTotalAmount reduced by the surcharge's
            // size. Example: total 103.00 with surcharge 3.00 prints Cash Price 100.00, and a
            // refund prints -100.00.
            surCharge = surCharge + Double.parseDouble(rounding.doubleToString(JFrameExchangeSale.surcharges));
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
            strRcptBuffer.append(misc.getPrintLPAD(currency + "-" + lDF.format(Double.parseDouble(posTotalAmount)), 24));
        } else {
            strRcptBuffer.append(misc.getPrintRPAD("Amount Due", 24));
            strRcptBuffer.append(misc.getPrintLPAD(currency + lDF.format(Double.parseDouble(posTotalAmount)), 24));
        }
        strRcptBuffer.append("\r\n");

        datalist = tb.executeQuery("SELECT pm.description,round(p.amount,2) FROM postransactionssplittenderdetails p,paymode pm where transactionnumber = '" + lEscapedTransid + "' and pm.paymodeid= p.paymodeid");
        double amtSum = 0.00d;
        double amtCoupon = 0.00d;
        if (datalist != null) {
            if (!datalist.isEmpty()) {
                // Tender rows are kept only if their description matches one of these names,
                // ignoring case. Rows with other descriptions are left out of the receipt, the
                // credit amount and the change.
                String payMode[] = {"Cash", "Coupon", "Check", "Gift", "Debit", "Credit", "Dwolla", "Layaway", "Store Credit", "EBT"};
                int size = datalist.size();
                String[] tempArr = null;
                ArrayList<String[]> tempList = new ArrayList<String[]>();
                // Order the tender lines by pay mode; coupons on refunds are shown negative
                for (int lCnt = 0; lCnt < payMode.length; lCnt++) {
                    for (int i = 0; i < size; i++) {
                        tempArr = (String[]) datalist.get(i);
                        if (tempArr[0].equalsIgnoreCase(payMode[lCnt]) && payMode[lCnt].equals("Coupon")) {
                            amtCoupon = Double.parseDouble(tempArr[1]);
                            if (TransactionType.equals("2")) {

                                if (tempArr[1].startsWith("-")) {
                                    tempList.add(new String[]{tempArr[0], tempArr[1]});
                                } else {
                                    // On refunds a coupon amount is always shown as negative.
                                    // Example: "2.00" becomes "-2.00", while "-2.00" is kept as
                                    // is. amtCoupon holds the last coupon amount seen, unsigned by
                                    // this step.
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
                // From here on, datalist holds the reordered tender rows instead of the raw query
                // result.
                datalist = tempList;
                Double amountToPay = 0.0;
                for (String strArr[] : tempList) {

                    amountToPay = amountToPay + Double.parseDouble(strArr[1]);
                }

                // creditAmount is the absolute sum of all kept tenders. Example: -20.00 and -2.00
                // give "22.0".
                if (amountToPay < 0) {
                    creditAmount = -amountToPay + "";
                } else {
                    creditAmount = amountToPay + "";
                }

                size = datalist.size();
                String changedTenderedAmount[] = new String[tempList.size()];
                double tempTenderedAmt = 0;
                for (int j = 0; j < tempList.size(); j++) {
                    changedTenderedAmount[j] = tempList.get(j)[1];
                    tempTenderedAmt += Double.parseDouble(changedTenderedAmount[j]);


                }

                for (int i = 0; i < size; i++) {
                    tempArr = (String[]) datalist.get(i);
                    // amtSum adds every tender except Cash and Dwolla. On refunds with the listed
                    // pay mode ids, this sum is added to the change.
                    if (tempArr[0] != null && !tempArr[0].equals("Cash") && !tempArr[0].equals("Dwolla")) {
                        amtSum += Double.parseDouble(tempArr[1]);
                    }
                    if (tempArr[0] != null) {
                        // An "Amount Tendered" line goes before every Cash row. It goes before a
                        // Dwolla row only when amtTendered is positive. A blank amtTendered prints
                        // as 0.00.
                        if (tempArr[0].equals("Cash") || (tempArr[0].equals("Dwolla") && Double.parseDouble((amtTendered != null && amtTendered.trim().length() > 0) ? amtTendered : "0.00") > 0)) {
                            strRcptBuffer.append(misc.getPrintRPAD("Amount Tendered", 24));
                            String amountTenderedstr = (amtTendered != null && amtTendered.trim().length() != 0) ? amtTendered.trim() : "0.0";

                            double amtTendereddouble = Double.parseDouble(amountTenderedstr);
                            strRcptBuffer.append(misc.getPrintLPAD(currency + lDF.format((amtTendered != null && amtTendered.trim().length() > 0) ? (amtTendereddouble) : 0.00), 24));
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
                        amtChanged = String.valueOf(Double.parseDouble(amtChanged) + amtSum);
                    } else {
                        amtChanged = String.valueOf(Double.parseDouble(amtChanged));
                    }
                } else if (payModeID.equals("4")) {

                    amtChanged = String.valueOf(Double.parseDouble(amtChanged));
                }
            }
        } else {
            // This branch runs only when the tender query returned null. An empty result prints no
            // tender lines at all.
            if (amtTendered != null && amtTendered.length() > 0 && Float.valueOf(amtTendered) > 0) {
                strRcptBuffer.append(misc.getPrintRPAD("Cash ", 24));
                if (TransactionType.equals("2")) {
                    strRcptBuffer.append(misc.getPrintLPAD(currency + "-" + lDF.format(Double.parseDouble(amtTendered)), 23));
                } else {
                    strRcptBuffer.append(misc.getPrintLPAD(currency + lDF.format(Double.parseDouble(amtTendered)), 24));
                }
                strRcptBuffer.append("\r\n");
            }
        }
        strRcptBuffer.append(misc.getPrintRPAD("Change ", 24));
        if (amtChanged != null && Double.parseDouble(amtChanged) != 0) {
            if (TransactionType.equals("2")) {
                // On refunds the change always prints as negative. A stored negative value is
                // printed as is, and a positive one gets a "-" prefix.
                if (Double.parseDouble(amtChanged) < 0) {
                    strRcptBuffer.append(misc.getPrintLPAD(currency + lDF.format(Double.parseDouble(amtChanged)), 24));
                } else {
                    strRcptBuffer.append(misc.getPrintLPAD(currency + "-" + lDF.format(Double.parseDouble(amtChanged)), 24));
                }
            } else {
                strRcptBuffer.append(misc.getPrintLPAD(currency + lDF.format(Double.parseDouble(amtChanged)), 24));
            }

        } else {
            // Null and zero change are both normalized to "0.00", which the credit check below
            // parses.
            amtChanged = "0.00";
            if (TransactionType.equals("2")) {
                strRcptBuffer.append(misc.getPrintLPAD(currency + "-" + lDF.format(Double.parseDouble(amtChanged)), 24));
            } else {
                strRcptBuffer.append(misc.getPrintLPAD(currency + lDF.format(Double.parseDouble(amtChanged)), 24));
            }
        }
        strRcptBuffer.append("\r\n");
        strRcptBuffer.append("\r\n");
        

        // The buffer is replaced by the one the factory returns, and later lines append to that
        // one.
        strRcptBuffer = TransactionFactory.getInstance().addUserCommentToBuffer(totalItemSold, strRcptBuffer, lUserComment, TransactionType);

        // Savings are printed only for type "1", not for type "9". The shown amount is the stored
        // savings plus the absolute last coupon amount.
        if (TransactionType.trim().equals("1")) {
            datalist = tb.executeQuery("SELECT round(savings,2) savings FROM postransactions where transactionnumber = '" + lEscapedTransid + "'");

            if (datalist != null && !datalist.isEmpty()) {
                String lSaving = ((String[]) datalist.get(0))[0];
                double totalDisc = Double.parseDouble(lSaving);
                totalDisc += Math.abs(amtCoupon);
                if (totalDisc > 0) {
                    String savingsLine = "Total Savings :" + currency + rounding.doubleToString(totalDisc);
                    // Center the savings line on the 48-column receipt
                    if (savingsLine.length() <= 48) {
                        // Worked example: a 30-character line gives (48 - 30) / 2 = 9, and the
                        // loop runs j = 0..9, so 10 spaces go before it. A line longer than 48
                        // characters is not printed at all; only the newlines that follow are
                        // added.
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
        if (TransactionType.equals("2")) {
            if (JFrameCashSale.isCreditPaymode) {              
            }
        } else {
            if (JFrameCashSale.isCreditPaymode && Double.parseDouble(amtChanged) > 0) {
                
            }
        }
        strRcptBuffer.append("\r\n");
        footersection();
        // The full receipt is written to standard output as well as the debug log.
        System.out.println(strRcptBuffer.toString());
        this.getLogger().debug(strRcptBuffer.toString());
        resetStoreCreditReceipt();
        return strRcptBuffer.toString();
    }

}
