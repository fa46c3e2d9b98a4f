package com.obvenia.pos.databasehandler;

import com.obvenia.pos.configuration.InstallSetup;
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
    /**
     * Static, so it is shared by every handler instance and read during live edge-enabled prints.
     */
    private static JFrameExchangeSale parent;
    rounding df = new rounding();
    /**
     * Always two decimals and at least one integer digit, so 5 prints as "5.00" and 0.5 as "0.50".
     */
    DecimalFormat lDF = new DecimalFormat("#########0.00");
    private GeneralSettingsTableHandler generalSettingsTbHandler = null;

    /**
     * Builds a 48-column plain-text receipt for a stored transaction. copyType 1 gives the
     * merchant copy; any other value gives the customer copy with the promotional message.
     * pIsRePrint adds a banner and skips the edge credit total. lGiftBardBalance is printed as
     * given after a gift tender. The text is also written to standard output and the debug log.
     */
    public String getReceiptStringCardPaymentReprint(String transid, int copyType, String referenceDocumentNumber, double taxExemptCpy, boolean pIsRePrint, String lGiftBardBalance) {
        getLogger().info("copy type= " + copyType);
        getLogger().info("Transaction number====== " + transid);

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
        String promotionalMessage ="";
        boolean customercopyflag = false;
        boolean gift=false;
        String TransactionType = "";
        String taxExempt = "";
        Miscellaneous misc = null;
        misc = Miscellaneous.getInstance();
        String SEQUENCE = "";
        String lUserComment = "";
        StringBuffer strRcptBuffer = new StringBuffer("");
        // The currency is fetched on every call and written directly before each amount with no
        // space.
        generalSettingsTbHandler = new GeneralSettingsTableHandler();
        currency = generalSettingsTbHandler.fetchCurrency();
        double totalItemSold=0;
        if(InstallSetup.APP_MODE != null && InstallSetup.APP_MODE.equalsIgnoreCase("training")){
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

        if (copyType == 1) {
            strRcptBuffer.append("                 MERCHANT COPY                 ");
        } else {
            customercopyflag = true;
            strRcptBuffer.append("                 CUSTOMER COPY                 ");
        }

        strRcptBuffer.append("\r\n");

        TableHandler tb = TableHandler.getInstance(TableHandler.JNDI_CENTRAL, "PosTables");
        try {
            // Index 0 is the first name and index 1 the last name. A failure is logged and the
            // receipt continues without a customer name.
            ArrayList<String> listCustomerName = TransactionFactory.getInstance().ptintCustomerName(transid, 1);
            if (listCustomerName != null && listCustomerName.size() > 0) {

                firstName = listCustomerName.get(0).toString();
                lastName = listCustomerName.get(1).toString();

            }

        } catch (Exception e) {
            _logger.error(e.getMessage(), e);
        }

        ArrayList datalist = null;

        //get store details  
        datalist = tb.executeQuery("SELECT headerline1,headerline2,headerline3,headerline4,headerline5,footerline1,footerline2,footerline3,footerline4 ,footerline5,PromotionalMessage FROM store");
        if (datalist != null && !datalist.isEmpty()) {
            //set header
            int size = datalist.size();
            String[] tempArr = null;
            strRcptBuffer.append("\r\n");

            // Every store row prints its headers, but footers and the promotional message keep
            // only the last row's values. With no row they stay "".
            for (int i = 0; i < size; i++) {
                tempArr = (String[]) datalist.get(i);
                if (tempArr[0] != null && tempArr[0].length() > 0) {
                    // The width passed is 22 plus half the text length, so a 10-character header
                    // gets width 27. The same rule places footers and promotional lines.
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

        //get user details
        String payModeID = "";
        // Every query below reuses this escaped value. Backslashes are doubled and single quotes
        // doubled, so a number such as 12'3 is sent as 12''3 and stays inside its quoted literal.
        String transidValue = escapeSqlValue(transid);
        ArrayList empList = tb.executeQuery("SELECT u.EmployeeID FROM employee u WHERE u.EmployeeID=(SELECT EmployeeID FROM postransactions WHERE TransactionNumber='" + transidValue + "')");
        // Only a null result from the employee lookup takes the second query; an empty list still
        // uses the first. The second query returns '' in column 1, so the layout is unchanged.
        if (empList != null) {
            // Column positions read below are: 0 register, 1 employee, 2 number, 3 store, 4 date,
            // 5 paid, 6 tax, 7 total discount, 8 total, 10 discount amount, 11 total minus
            // discount amount, 12 type, 13 tax exempt, 14 comments, 15 paymode id. Reordering the
            // select list shifts every read.
            datalist
                    = tb.executeQuery("select r.name,u.name,transactionnumber,s.name,from_unixtime(date,'%m/%d/%Y') date ,round(p.amountpaid,2),round(p.totaltax,2),round(p.totaldiscount,2),round(p.totalamount,2), m.description,round(p.DiscountAmount,2),(round(p.totalamount,2)-round(p.DiscountAmount,2)),transactiontype,p.taxExempt, p.Comments,p.paymodeid paymode from postransactions p,register r,paymode m,store s,employee u,pos ps "
                            + "where p.paymodeid=m.paymodeid and r.storeid = s.storeID and p.EmployeeID = u.employeeID and p.transactionnumber = '" + transidValue + "'");
        } else {
            datalist
                    = tb.executeQuery("select r.name,'',transactionnumber,s.name,from_unixtime(date,'%m/%d/%Y') date ,round(p.amountpaid,2),round(p.totaltax,2),round(p.totaldiscount,2),round(p.totalamount,2), m.description,round(p.DiscountAmount,2),(round(p.totalamount,2)-round(p.DiscountAmount,2)),transactiontype,p.taxExempt, p.Comments,p.paymodeid paymode from postransactions p,register r,paymode m,store s,employee u,pos ps "
                            + "where p.paymodeid=m.paymodeid and r.storeid = s.storeID and p.transactionnumber = '" + transidValue + "'");
        }
        if (datalist != null && !datalist.isEmpty()) {
            //set header
            Date date = new Date();
            // The Time line shows the time of printing; the date comes from the stored
            // transaction.
            DateFormat dfmt = DateFormat.getTimeInstance(DateFormat.SHORT);

            String time = dfmt.format(date);
            int size = datalist.size();
            String[] tempArr = null;
            // With several matching rows, the last row's values are the ones used for totals and
            // flags.
            for (int i = 0; i < size; i++) {
                tempArr = (String[]) datalist.get(i);

                // The type is compared as text. "2" is a refund, and "1" or "9" is a sale. Any
                // other type prints no heading.
                if (tempArr[12].equals("2")) { // for refund transaction
                    strRcptBuffer.append("\r\n");
                    strRcptBuffer.append(misc.getPrintRPAD("", 18));
                    strRcptBuffer.append(misc.getPrintRPAD("REFUND RECEIPT \r\n", 15));
                    strRcptBuffer.append("\r\n");
                    strRcptBuffer.append("\r\n");
                } else if (tempArr[12].equalsIgnoreCase("1") || tempArr[12].equalsIgnoreCase("9")) { // for sale transaction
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
            }

        }

        // The name prints when either part is non-empty. A blank part leaves a leading or trailing
        // space.
        if (((null != firstName) && !firstName.isEmpty()) || ((null != lastName) && !lastName.isEmpty())) {
            strRcptBuffer.append("POS Customer Name : ");
            strRcptBuffer.append(firstName + " " + lastName);
            strRcptBuffer.append("\r\n");
        }

        strRcptBuffer.append("\r\n");

        double itemsubTotal = 0;
        // Columns are: 0 upc, 1 name, 2 qty, 3 rate, 4 qty times rate, 5 discount text (default
        // 'Discount Amount'), 6 discount, 7 coupon text, 8 coupon amount, 9 color, 10 size, 11
        // itemid.
        datalist = tb.executeQuery("SELECT i.upc,name,quantity,round(p.rate,2),round((quantity*p.rate),2),ifnull(d.description,'Discount Amount'),round(ifnull(discount,0.00),2),ifnull(c.description,''),round(ifnull(p.coupanamt,0.00),2),co.description,sz.description,i.itemid FROM postransactionsitemdetails p inner join item i on p.itemid=i.itemid left join  discount d on p.discountid = d.discountid left join  coupon c on p.coupanid = c.couponid left outer join color co on i.colorid=co.colorid left outer join size sz on i.sizeid=sz.sizeid where  p.transactionnumber = '" + transidValue + "'");
        // Counts repeats of each UPC so that the nth line of the same product asks for the nth
        // serial. The first occurrence uses index 0, the second uses 1, and so on.
        Map<String, Integer> m = new HashMap<String, Integer>();
        Double totalDiscount = 0.0;
        List<Map<String, String>> feeItemDetailsList = new ArrayList<Map<String, String>>();
        ItemTableHandler itemTableHandler = new ItemTableHandler();
        if (datalist != null) {
            strRcptBuffer.append(misc.getPrintRPAD("Product/UPC", 20));
            strRcptBuffer.append(misc.getPrintLPAD("Qty", 4));
            strRcptBuffer.append(misc.getPrintLPAD("Price("+currency+")", 10));

            strRcptBuffer.append(misc.getPrintLPAD("Total", 8));
            strRcptBuffer.append("\r\n");
            if(!JFrameExchangeSale.isSerialPrintingChecked){
	            strRcptBuffer.append("Serial Number ");
				strRcptBuffer.append("\r\n");
            }
            strRcptBuffer.append("------------------------------------------------");
            strRcptBuffer.append("\r\n");

            if (!datalist.isEmpty()) {
                int size = datalist.size();
                String[] tempArr = null;
                String[] feeArr;
                int feeCount = 0;
                for (int i = 0; i < size; i++) {
                    HashMap<String, String> feeItemDetails = new HashMap<String, String>();
                    tempArr = (String[]) datalist.get(i);

                    // For points-award rows the discount string is re-parsed through Double. A
                    // coupon award is also folded into the discount, for example 2.00 + 1.50
                    // becomes "3.5". After this the value no longer has two decimals, so later
                    // comparisons with "0.00" do not match it.
                    if (tempArr[5] != null && (tempArr[5].contains("_PTS_Award"))) {
                        Double totalDisc = Double.parseDouble(tempArr[6]);
                        tempArr[6] = totalDisc.toString();
                    } else if (tempArr[7] != null && (tempArr[7].contains("_PTS_Award"))) {
                        Double totalDisc = (Double.parseDouble(tempArr[6])) + (Double.parseDouble(tempArr[8]));
                        tempArr[6] = totalDisc.toString();
                    }
                    // The REBATE test is made on the item id column. Rebate rows print raw
                    // database strings and are not added to the subtotal, discount or item count.
                    if (!tempArr[11].contains("REBATE")) {

                        // The fee query returns the logical name of every fee row in the
                        // transaction. feeCount takes the next one, so the nth FEEID item gets the
                        // nth fee row. This holds only while both queries return rows in the same
                        // order.
                        if (tempArr[0].equalsIgnoreCase("FEEID")) {
                            // get the logical name from fees if fee id exists                          
                            ArrayList feeList = tb.executeQuery("SELECT f.LogicalName FROM postransactionsitemdetails p ,fees f  WHERE f.FeeID =  SUBSTR(p.Remarks,LOCATE(':',p.Remarks)+1,LENGTH(p.Remarks)) AND p.TransactionNumber='" + transidValue + "'");
                            if (feeList != null && feeList.size() > 0) {
                                String[] feeArr1 = (String[]) feeList.get(feeCount);
                                tempArr[0] = feeArr1[0];
                                feeCount++;
                            }
                        }

                        boolean isSurchargeItem = isSurchargeFee(tempArr);
                        if (!isSurchargeItem) {
                            strRcptBuffer.append(misc.getPrintRPAD(tempArr[1], 42));
                            strRcptBuffer.append("\r\n");
                            strRcptBuffer.append(misc.getPrintRPAD(tempArr[0], 12));
                            // Refund lines get a "-" prefixed to the stored quantity, price and
                            // line total. Only non-refund lines count toward totalItemSold.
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
                            String color = "";
                            String size1 = "";
                            String isize;
                            if (tempArr[9] != null && tempArr[9].trim().length() != 0) {
                                color = tempArr[9];
                            } else {
                                color = "";
                            }
                            if (tempArr[10] != null && tempArr[10].trim().length() != 0) {
                                size1 = tempArr[10];
                            } else {
                                size1 = "";
                            }

                            // Joins size and color with a dash and strips a dash left by a missing
                            // part. "M" and "Red" give "M-Red", size only gives "M", color only
                            // gives "Red". With neither, the result "-" fails the length check and
                            // is skipped.
                            isize = size1 + "-" + color;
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
                            // Prints at most one adjustment line per item. A nonzero discount with
                            // no coupon prints the discount in parentheses. With a coupon, the
                            // discount prints in parentheses if its description carries
                            // _PTS_Award. Otherwise the coupon prints in parentheses if its own
                            // description carries _PTS_Award, or with a plain amount if not.
                            if ((tempArr[7] != null && !tempArr[7].toString().equals("")) || (tempArr[5] == null || tempArr[5].toString().equals("") || tempArr[6].trim().equals("0.00"))) {
                                if ((tempArr[7] == null && tempArr[7].toString().equals("")) || tempArr[5] == null || tempArr[5].toString().equals("") || tempArr[6].trim().equals("0.00") || !tempArr[5].contains("_PTS_Award")) {
                                    if ((tempArr[7] == null && tempArr[7].toString().equals("")) || tempArr[5] == null || tempArr[5].toString().equals("") || tempArr[6].trim().equals("0.00") || !tempArr[7].contains("_PTS_Award")) {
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
                            totalDiscount = totalDiscount + Double.parseDouble(tempArr[6]) + Double.parseDouble(tempArr[8]);
                            // This sums quantity times rate before any discount. The accumulated
                            // discounts are subtracted once, after the loop.
                            itemsubTotal += Double.parseDouble(tempArr[4]);
                            if(!JFrameExchangeSale.isSerialPrintingChecked){
			                    Integer iVal = m.get(tempArr[0]);
			                    String serialNumber = null;
			                    if(iVal!=null && iVal >=0){
				                    m.put(tempArr[0], ++iVal);
				                    serialNumber=itemTableHandler.isItemSerialPresent(tempArr[0],transid,iVal);
			                    } else{
			                    	m.put(tempArr[0], 0);
			                    	serialNumber=itemTableHandler.isItemSerialPresent(tempArr[0],transid,0);
			                    }

			                    if(serialNumber != null){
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
                        if (tempArr[0].equalsIgnoreCase("FEEID")) {
                            // get the logical name from fees if fee id exists
                            ArrayList feeList = tb.executeQuery("SELECT f.LogicalName FROM postransactionsitemdetails p ,fees f  WHERE f.FeeID =  SUBSTR(p.Remarks,LOCATE(':',p.Remarks)+1,LENGTH(p.Remarks)) AND p.TransactionNumber='" + transidValue + "'");
                            if (feeList != null && feeList.size() > 0) {
                                feeArr = (String[]) feeList.get(feeCount);
                                tempArr[0] = feeArr[0];
                                feeCount++;
                            }
                        }
                    }

                }
            }

        }
        // This static flag is shared with the sale screen. Resetting it here means the next
        // receipt prints serial numbers unless the flag is set again before printing.
        JFrameExchangeSale.isSerialPrintingChecked = false;
        strRcptBuffer.append("------------------------------------------------");
        strRcptBuffer.append("\r\n");

        strRcptBuffer.append(misc.getPrintRPAD("Subtotal", 24));

        // The total stays 0 unless the tax column is non-blank. It is the item subtotal after
        // discounts plus the absolute tax. For example, items 20.00, discount 2.00 and tax 1.44
        // give 18.00 + 1.44 = 19.44.
        Double total = 0.00;
        if (totalDiscount > 0) {
            itemsubTotal = itemsubTotal - Math.abs(totalDiscount);
        }
        if (totTax != null && (!totTax.equalsIgnoreCase("")) && !totTax.equalsIgnoreCase(" ")) {
            total = total + itemsubTotal + Math.abs(Double.parseDouble(totTax));
        }

        if (taxExempt.trim().equalsIgnoreCase("1")) {
            if (TransactionType.equals("2")) {
                strRcptBuffer.append(misc.getPrintLPAD(currency+"-" + rounding.doubleToString(itemsubTotal), 24));
            } else {
                strRcptBuffer.append(misc.getPrintLPAD(currency+rounding.doubleToString(itemsubTotal), 24));
            }
        } else {
            if (TransactionType.equals("2")) {
                strRcptBuffer.append(misc.getPrintLPAD(currency+"-" + rounding.doubleToString(itemsubTotal), 24));
            } else {
                strRcptBuffer.append(misc.getPrintLPAD(currency+rounding.doubleToString(itemsubTotal), 24));
            }
        }

        // Both branches print the same exempt tax amount. Refunds get a "-" prefix.
        if (taxExempt.trim().equalsIgnoreCase("1")) {
            if (!(rounding.doubleToString(getAbsValue(totTax))).equals("0.00")) {
                strRcptBuffer.append(misc.getPrintRPAD("Tax Exempt", 24));
                if (TransactionType.equals("2")) {
                    strRcptBuffer.append(misc.getPrintLPAD(currency+"-" + rounding.doubleToString(getAbsValue(totTax)), 24));
                } else {
                    strRcptBuffer.append(misc.getPrintLPAD(currency+rounding.doubleToString(getAbsValue(totTax)), 24));
                }
                strRcptBuffer.append("\r\n");
            } else {
                strRcptBuffer.append(misc.getPrintRPAD("Tax Exempt", 24));
                if (TransactionType.equals("2")) {
                    strRcptBuffer.append(misc.getPrintLPAD(currency+"-" + rounding.doubleToString(getAbsValue(totTax)), 24));
                } else {
                    strRcptBuffer.append(misc.getPrintLPAD(currency+rounding.doubleToString(getAbsValue(totTax)), 24));
                }
                strRcptBuffer.append("\r\n");
            }

        } else {
            // The Tax label appears only when the tax is non-blank and not "0.00". The tax detail
            // text is still appended for every sale, and for refunds with non-blank tax.
            if ((null != totTax) && (StringUtils.isNonEmpty(totTax.trim()) && !totTax.equals("0.00"))) {
                strRcptBuffer.append(misc.getPrintRPAD("Tax", 14));
            }

            if (TransactionType.equals("2")) {
                if (null != totTax && totTax.trim().length() > 0) {
                    if ((totTax.contains("-"))) {
                        String taxLine = getPOsTransactionTaxDetails(transid, currency , misc);
                        strRcptBuffer.append(taxLine);
                    } else {
                        String taxLine = getPOsTransactionTaxDetails(transid, currency, misc);
                        strRcptBuffer.append(taxLine);
                    }
                }
            } else {
                String taxLine = getPOsTransactionTaxDetails(transid, currency, misc);
                strRcptBuffer.append(taxLine);

            }
            strRcptBuffer.append("\r\n");
        }
        if ((null != fixDiscount) && (StringUtils.isNonEmpty(fixDiscount) && !fixDiscount.trim().equals("0.00"))) {

            
            strRcptBuffer.append(misc.getPrintRPAD(("Coupon"), 24));
            strRcptBuffer.append(misc.getPrintLPAD(currency+lDF.format(Double.parseDouble(fixDiscount)), 24));

            strRcptBuffer.append("\r\n");
        }
        // A null tip prints nothing. Any non-null value must parse as a number here and again at
        // the total.
        String tipAmount = getTipAmount(transid);
        if(null != tipAmount && Double.parseDouble(tipAmount)!=0){
        	strRcptBuffer.append(misc.getPrintRPAD(("Tip"), 24));
            strRcptBuffer.append(misc.getPrintLPAD(currency+lDF.format(Double.parseDouble(tipAmount)), 24));
            strRcptBuffer.append("\r\n");
        }
        if (TransactionType.equals("2")) {
            strRcptBuffer.append(misc.getPrintRPAD("TOTAL REFUND", 24));
            strRcptBuffer.append(misc.getPrintLPAD(currency+"-" + lDF.format(total), 24));
        } else {
            
          if(null != tipAmount && Double.parseDouble(tipAmount)!=0){
            	// The tip is added only to posTotalAmount, which feeds the Cash Price line. The
            	// printed TOTAL does not include it. For example, "25.00" plus "3.00" gives
            	// "28.0".
            	posTotalAmount= (Double.parseDouble(posTotalAmount)+Double.parseDouble(tipAmount))+"";
            }
            
            
            double edgeTotalAmount;
            // The credit total appears only on a live print, not a reprint, with edge enabled and
            // neither edge tender nor split tender in use. It reads the static parent, so parent
            // must be set before such a print reaches this point.
            if (JFrameExchangeSale.edgeEnabled && !pIsRePrint) {
                edgeTotalAmount = Double.parseDouble(posTotalAmount);
                if (!JFrameExchangeSale.isEdgeTender && !parent.splitTenderBtnClickedFlag) {
                    edgeTotalAmount = JFrameExchangeSale.getEdgeTotalAmountWithoutCoupon();
                    strRcptBuffer.append(misc.getPrintRPAD("CREDIT TOTAL ", 24));
                    strRcptBuffer.append(misc.getPrintLPAD(currency+lDF.format(edgeTotalAmount), 24));
                    strRcptBuffer.append("\r\n");

                }
            }

            // Only the label changes under these edge conditions. The amount printed is always
            // total.
            if (JFrameExchangeSale.edgeEnabled && !JFrameExchangeSale.isEdgeTender && !pIsRePrint && JFrameExchangeSale.cashCardPay) {
                strRcptBuffer.append(misc.getPrintRPAD("CASH TOTAL ", 24));
            } else {
                strRcptBuffer.append(misc.getPrintRPAD("TOTAL ", 24));
            }
            strRcptBuffer.append(misc.getPrintLPAD(currency+lDF.format(total), 24));

        }
        strRcptBuffer.append("\r\n");
        strRcptBuffer.append("------------------------------------------------");
        strRcptBuffer.append("\r\n");
        double unitCost, Quantity;
        Double surCharge = 0.00;
        if (!feeItemDetailsList.isEmpty()) {
            unitCost = 0.0;
            Quantity = 0.0;
            for (int i = 0; i < feeItemDetailsList.size(); i++) {
                unitCost = Double.parseDouble(feeItemDetailsList.get(i).get("Unit Cost"));
                Quantity = Double.parseDouble(feeItemDetailsList.get(i).get("Quantity"));
                surCharge = surCharge + (unitCost * Quantity);
            }
        }

        // Adds the screen's surcharge, rounded to two places through a string, and negates it for
        // refunds. Cash Price always removes the surcharge's size from the stored total. A total
        // of 103.00 with a surcharge of 3.00 prints 100.00. A refund with a surcharge of -3.00
        // prints "-" followed by 100.00.
        if (JFrameExchangeSale.isSurchargesEnabled) {

            strRcptBuffer.append("\r\n");
            strRcptBuffer.append(misc.getPrintRPAD(getSurchargeLabel(), 24));
            surCharge = surCharge + Double.parseDouble(rounding.doubleToString(JFrameExchangeSale.surcharges));
            if (TransactionType.equals("2")) {

                surCharge = surCharge * (-1);
            }
            strRcptBuffer.append(misc.getPrintLPAD(currency+String.format("%.2f", surCharge), 24));
            strRcptBuffer.append("\r\n");
            strRcptBuffer.append(misc.getPrintRPAD("Cash Price", 24));
            if (surCharge < 0) {
                if (TransactionType.equals("2")) {
                    strRcptBuffer.append(misc.getPrintLPAD(currency+"-" + lDF.format(Double.parseDouble(posTotalAmount) + surCharge), 24));
                } else {
                    strRcptBuffer.append(misc.getPrintLPAD(currency+lDF.format(Double.parseDouble(posTotalAmount) + surCharge), 24));
                }
            } else if (surCharge >= 0) {
                if (TransactionType.equals("2")) {
                    strRcptBuffer.append(misc.getPrintLPAD(currency+"-" + lDF.format(Double.parseDouble(posTotalAmount) - surCharge), 24));
                } else {
                    strRcptBuffer.append(misc.getPrintLPAD(currency+lDF.format(Double.parseDouble(posTotalAmount) - surCharge), 24));
                }
            }
            strRcptBuffer.append("\r\n");
            strRcptBuffer.append("------------------------------------------------");
        }
        // The returned buffer replaces the local one. The item count passed is 0 for refunds,
        // because only sales add to it.
        strRcptBuffer = TransactionFactory.getInstance().addUserCommentToBuffer(totalItemSold, strRcptBuffer, lUserComment, TransactionType);
        
        // Savings print only for type "1", not for type "9". The loop writes (48 - length) / 2 + 1
        // spaces, so a 28-character line gets 11. A line longer than 48 is dropped, but the line
        // breaks are still added.
        if(TransactionType.trim().equals("1")){
            datalist=tb.executeQuery("SELECT round(savings,2) savings FROM postransactions where transactionnumber = '"+transidValue +"'");
            if(datalist != null && !datalist.isEmpty()){    
                String[] tempArr1 = (String[]) datalist.get(0);
                String lSaving = tempArr1[0];
                double totalDisc = Double.parseDouble(lSaving);
                if(totalDisc> 0){
                    StringBuilder builder1 = new StringBuilder();
                    builder1.append("Total Savings :").append(currency).append(df.doubleToString(totalDisc));
                    String savingsLine = builder1.toString();
                    if(savingsLine.length() <= 48) {
                        int strlen = (48 - savingsLine.length())/2;
                        for(int j=0;j<=strlen;j++){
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
        strRcptBuffer.append("\r\n");
        // Each tender row prints its amount. Non-cash rows also print the card type, twelve
        // asterisks before the stored card number, the approval code (null prints empty) and the
        // reference number under SEQUENCE.
        datalist = tb.executeQuery("SELECT pm.description,round(p.amount,2),p.cardType,p.cardNumber,p.AuthCode, p.ReferenceNumber FROM postransactionssplittenderdetails p,paymode pm where  pm.paymodeid= p.paymodeid and transactionnumber = '" + transidValue + "'");
        if (datalist != null && !datalist.isEmpty()) {
            int size = datalist.size();
            String[] tempArr = null;
            for (int i = 0; i < size; i++) {
                tempArr = (String[]) datalist.get(i);
                if (tempArr[0].equalsIgnoreCase("Gift")) {
                    gift = true;
                }
                strRcptBuffer.append(misc.getPrintRPAD(tempArr[0], 24));
                strRcptBuffer.append(misc.getPrintLPAD(currency+lDF.format(Double.parseDouble(tempArr[1])), 24));
                strRcptBuffer.append("\r\n");
                strRcptBuffer.append("\r\n");
                if (!tempArr[0].equalsIgnoreCase("Cash")) {
                    strRcptBuffer.append("CARD TYPE :" + tempArr[2]);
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
                // Once a Gift tender row is seen, the balance line prints after that row and after
                // every later tender row.
                if (gift) {
                    strRcptBuffer.append("\r\n");
                    strRcptBuffer.append("Gift Card Balance:");
                    strRcptBuffer.append(lGiftBardBalance);
                    strRcptBuffer.append("\r\n");
                    strRcptBuffer.append("\r\n");
                }
            }
        }
        // The signature line prints only on the merchant copy and not for paymode id "3". If no
        // transaction row was read, the id stays "" and the line still prints.
        if (copyType == 1 && (null != payModeID && !"3".equals(payModeID))) {
            strRcptBuffer.append("\r\n");
            strRcptBuffer.append("Signature : _________________________ ");
            strRcptBuffer.append("\r\n");

        }

        strRcptBuffer.append("\r\n");
        strRcptBuffer.append("\r\n");
        // The first footer line is left off refund receipts; the other footer lines always print.
        if (footer1 != null && footer1.length() > 0 && !(TransactionType.equals("2"))) {

            strRcptBuffer.append(misc.getPrintLPAD((footer1), 22 + (footer1.length() / 2)));
            strRcptBuffer.append("\r\n");
        }
        if (footer2 != null && footer2.length() > 0) {
            strRcptBuffer.append(misc.getPrintLPAD((footer2), 22 + (footer2.length() / 2)));
            strRcptBuffer.append("\r\n");
        }
        if (footer3 != null && footer3.length() > 0) {
            strRcptBuffer.append(misc.getPrintLPAD((footer3), 22 + (footer3.length() / 2)));
            strRcptBuffer.append("\r\n");
        }
        if (footer4 != null && footer4.length() > 0) {
            strRcptBuffer.append(misc.getPrintLPAD((footer4), 22 + (footer4.length() / 2)));
            strRcptBuffer.append("\r\n");
        }
        if (footer5 != null && footer5.length() > 0) {
            strRcptBuffer.append(misc.getPrintLPAD((footer5), 22 + (footer5.length() / 2)));
        }

        strRcptBuffer.append("\r\n\r\n");

        // The promotional message prints only on the customer copy. A message of up to 42
        // characters is one centred line with no trailing break.
        if (customercopyflag && promotionalMessage != null && promotionalMessage.length() > 0) {

            // Longer messages are cut into windows of at most 42 characters. Each window breaks at
            // its last space, and that space is dropped. Embedded newlines split a piece into
            // further centred lines.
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
                    if (subStringToPrint.contains("\n")) {
                        String[] array = subStringToPrint.split("\n");
                        for (int i = 0; i < array.length; i++) {
                            strRcptBuffer.append(misc.getPrintLPAD((array[i]), 22 + (array[i].length() / 2)));
                            strRcptBuffer.append("\r\n");
                        }
                    } else {
                        strRcptBuffer.append(misc.getPrintLPAD((subStringToPrint), 22 + (subStringToPrint.length() / 2)));
                        strRcptBuffer.append("\r\n");
                    }

                }
            } else {
                strRcptBuffer.append(misc.getPrintLPAD((promotionalMessage), 22 + (promotionalMessage.length() / 2)));
            }

        }

        System.out.println(strRcptBuffer.toString());
        getLogger().debug(strRcptBuffer.toString());

        return strRcptBuffer.toString();

    }

    /**
     * Returns null for null input; otherwise doubles each backslash and then each single quote.
     * The result is meant to be placed between single quotes in a SQL string.
     */
    private static String escapeSqlValue(String value) {
        if (value == null) {
            return null;
        }
        return value.replace("\\", "\\\\").replace("'", "''");
    }

}
