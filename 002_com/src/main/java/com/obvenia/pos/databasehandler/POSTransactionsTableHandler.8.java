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
	 * Read only for the split-tender flag in the edge total check; this class never assigns it.
	 */
	private static JFrameExchangeSale parent;
	rounding df = new rounding();
	private GeneralSettingsTableHandler generalSettingsTbHandler = null;
	
    /**
     * Returns String value of receipt for specified transactionnumber
     * 
     * @param transid
     *            , transaction number for which receipt has to be returned
     * @return String value of Receipt
     */
    public String getReceiptString(String transid, String referenceDocumentNumber, double taxExemptCpy,
	    boolean pIsRePrint, int copyType, String type, int index, boolean skipIfNotPresent) {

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

	String CustomerId = null;
	Miscellaneous misc = null;
	misc = Miscellaneous.getInstance();
	// Two decimals and no grouping, e.g. 1234.5 prints as "1234.50".
	DecimalFormat lDF = new DecimalFormat("#########0.00");
	double totalItemSold = 0;
	generalSettingsTbHandler = new GeneralSettingsTableHandler();
	currency = generalSettingsTbHandler.fetchCurrency();

	StringBuffer strRcptBuffer = new StringBuffer("");

	TableHandler tb = TableHandler.getInstance(JNDI_CENTRAL, "PosTables");
	ArrayList datalist = null;

	// The training banner comes first so it tops every copy printed in training mode.
	if (InstallSetup.APP_MODE != null && InstallSetup.APP_MODE.equalsIgnoreCase("training")) {
	    strRcptBuffer.append("\r\n");
	    strRcptBuffer.append("\t\tTraining Mode");
	    strRcptBuffer.append("\r\n");
	    strRcptBuffer.append("------------------------------------------------");
	    strRcptBuffer.append("\r\n");
	    strRcptBuffer.append("\r\n");

	}

	// The re-print marker sits above the copy label; this method always labels the merchant copy.
	if (pIsRePrint) {
	    strRcptBuffer.append("                 *** RE-PRINT ***                 ");
	    strRcptBuffer.append("\r\n");
	}
	strRcptBuffer.append("                 MERCHANT COPY                 ");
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

	datalist = tb.executeQuery("SELECT headerline1,headerline2,headerline3,headerline4,headerline5,footerline1,footerline2,footerline3,footerline4 ,footerline5,PromotionalMessage FROM store");
	if (datalist != null && !datalist.isEmpty()) // store header lines
	{
	    int size = datalist.size();
	    String[] tempArr = null;
	    // Every store row adds its header lines, but the footers and promotional message are
	    // overwritten, so the last row's values win.
	    for (int i = 0; i < size; i++) {
		tempArr = (String[]) datalist.get(i);
		if (tempArr[0] != null && tempArr[0].length() > 0) {
		    strRcptBuffer.append("\r\n");
		    // The pad width is 22 plus half the text length, e.g. a 10-character line is padded to
		    // 12 + 10 = 22 characters, putting its midpoint near column 17.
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
	String payModeID = "";

	ArrayList empList = tb.executeQuery("SELECT u.EmployeeID FROM employee u WHERE u.EmployeeID=(SELECT EmployeeID FROM postransactions WHERE TransactionNumber='" + escapeSqlString(transid) + "')");
	if (empList != null) {
	    // Column order here is fixed by the indexes read below: 0 register, 1 employee, 2
	    // transaction number, 3 store, 4 date, 5 AmtPaid, 6 tax, 7 discount, 8 total, 9 pay mode
	    // text, 10 coupon, 11 subtotal, 12 type, 13 tax exempt, 14 comments, 15 change, 16 pay
	    // mode id. For type 1 the change is paid minus total; for other types it is paid plus
	    // total.
	    datalist = tb.executeQuery("select r.name,u.name,transactionnumber,s.name,from_unixtime(date,'%m/%d/%Y') date, "
		    + "round(if(p.paymodeid in (1,6,8),p.amountpaid,0),2) AmtPaid, " + "round(p.totaltax,2) tax, round(p.totaldiscount,2) discount, " + "round(p.totalamount,2) totalAmt, "
		    + "m.description,round(p.DiscountAmount,2),round((p.totalamount -p.DiscountAmount + p.totaltax),2),transactiontype," + "p.TaxExempt,p.Comments, "
		    + "if(p.transactiontype=1,round(if(p.paymodeid in (1,4,6,8),p.amountpaid,0)-p.totalamount,2),round(if(p.paymodeid in (1,4,6,8),p.amountpaid,0)+p.totalamount,2)) changeAmt,p.paymodeid paymode "
		    + "from postransactions p,register r,paymode m,store s,employee u,pos ps "
		    + "where p.paymodeid=m.paymodeid and r.storeid = s.storeID and p.EmployeeID = u.employeeID and p.transactionnumber = '" + escapeSqlString(transid) + "'");
	} else {
	    datalist = tb.executeQuery("select r.name,'',transactionnumber,s.name,from_unixtime(date,'%m/%d/%Y') date, " + "round(if(p.paymodeid in (1,6,8),p.amountpaid,0),2) AmtPaid, "
		    + "round(p.totaltax,2) tax, round(p.totaldiscount,2) discount, " + "round(p.totalamount,2) totalAmt, "
		    + "m.description,round(p.DiscountAmount,2),round((p.totalamount -p.DiscountAmount + p.totaltax),2),transactiontype," + "p.TaxExempt,p.Comments, "
		    + "if(p.transactiontype=1,round(if(p.paymodeid in (1,4,6,8),p.amountpaid,0)-p.totalamount,2),round(if(p.paymodeid in (1,4,6,8),p.amountpaid,0)+p.totalamount,2)) changeAmt,p.paymodeid paymode "
		    + "from postransactions p,register r,paymode m,store s,employee u,pos ps "
		    + "where p.paymodeid=m.paymodeid and r.storeid = s.storeID and and p.transactionnumber = '" + escapeSqlString(transid) + "'");
	}
	if (datalist != null && !datalist.isEmpty()) {

	    int size = datalist.size();
	    String[] tempArr = null;

	    final Date date = new Date();
	    // The printed time is the moment the receipt is built, not the transaction time.
	    DateFormat dfmt = DateFormat.getTimeInstance(DateFormat.SHORT); // time like 11:30 AM/PM
	    String time = dfmt.format(date);

	    // When several rows come back, the totals and type are taken from the last row.
	    for (int i = 0; i < size; i++) {

		tempArr = (String[]) datalist.get(i);
		// Type "2" is a refund and "1" or "9" a sale. Any other type gets no title line but still
		// prints the details.
		if (tempArr[12].equals("2")) { // Refund Transaction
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
		fixDiscount = tempArr[10]; // coupon apply
		subTotal = tempArr[11];
		totTax = tempArr[6];
		totDiscount = tempArr[7];
		amtTendered = tempArr[5];
		TransactionType = tempArr[12];
		taxExempt = tempArr[13];
		lUserComment = tempArr[14];
		// A blank change defaults to "0" so later parsing does not fail.
		amtChanged = tempArr[15] != null && tempArr[15].trim().length() > 0 ? tempArr[15].trim() : "0";
		payModeID = tempArr[16];

	    }
	}
	// The name prints when either the first or the last name is present.
	if (!(firstName.isEmpty() && lastName.isEmpty())) {

	    strRcptBuffer.append("POS Customer Name : ");
	    strRcptBuffer.append(firstName + " " + lastName);
	    strRcptBuffer.append("\r\n");

	}

	strRcptBuffer.append("\r\n");

	double itemsubTotal = 0;
	Double totalDiscount = 0.0;

	// Column order is 0 UPC, 1 name, 2 quantity, 3 rate, 4 line total, 5 discount text (default
	// "Discount Amount"), 6 discount, 7 coupon text (default ""), 8 coupon amount, 9 colour, 10
	// size, 11 item id.
	datalist = tb
		.executeQuery("SELECT i.upc,name,quantity,round(p.rate,2),round((quantity*p.rate),2),ifnull(d.description,'Discount Amount'),round(ifnull(discount,0.00),2),ifnull(c.description,''),round(ifnull(p.coupanamt,0.00),2),co.description,sz.description,i.itemid FROM postransactionsitemdetails p inner join item i on p.itemid=i.itemid left join  discount d on p.discountid = d.discountid left join  coupon c on p.coupanid = c.couponid left outer join color co on i.colorid=co.colorid left outer join size sz on i.sizeid=sz.sizeid where  p.transactionnumber = '"
			+ escapeSqlString(transid) + "'");

	Map<String, Integer> m = new HashMap<String, Integer>();
	List<Map<String,String>> feeItemDetailsList=new ArrayList<>();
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
		int feeCount=0;
		for (int i = 0; i < size; i++) {
                    Map<String,String> feeItemDetails=new HashMap<>();
		    tempArr = (String[]) datalist.get(i);

		    // promotional award discounts
		    if (tempArr[5] != null && tempArr[5].contains("_PTS_Award")) {
			Double totalDisc = Double.parseDouble(tempArr[6]);
			tempArr[6] = totalDisc.toString();
		    } else if (tempArr[7] != null && tempArr[7].contains("_PTS_Award")) {
			Double totalDisc = Double.parseDouble(tempArr[6]) + Double.parseDouble(tempArr[8]);
			tempArr[6] = totalDisc.toString();
		    }

		    if (!tempArr[11].contains("REBATE")) {
			    
			    if (tempArr[0].equalsIgnoreCase("FEEID")) {
                                // Fee lines carry the marker UPC "FEEID". Each one takes the next
                                // fees.LogicalName for the transaction, with feeCount as the
                                // cursor, so the nth fee line is paired with the nth fee row. The
                                // fee id is read from Remarks after the first ':' (e.g. "FEE:12"
                                // gives "12").
                                ArrayList feeList = tb.executeQuery("SELECT f.LogicalName FROM postransactionsitemdetails p ,fees f  WHERE f.FeeID =  SUBSTR(p.Remarks,LOCATE(':',p.Remarks)+1,LENGTH(p.Remarks)) AND p.TransactionNumber='" + escapeSqlString(transid) + "'");
                                if(feeList!=null && feeList.size() >0){
                                 String feeArr[] = (String[]) feeList.get(feeCount);
                                 tempArr[0]=feeArr[0];
                                 feeCount++;
                                }
                                
                                
                            }
			
			// Surcharge lines are kept out of the item list, the subtotal and the discount total.
			boolean isSurchargeItem = isSurchargeFee(tempArr);

			if (!isSurchargeItem) {// Fall into this block only if it is not
					       // a surcharge
				strRcptBuffer.append(misc.getPrintRPAD(tempArr[1], 42));
				strRcptBuffer.append("\r\n");
				strRcptBuffer.append(misc.getPrintRPAD(tempArr[0], 12));
				// On refunds, quantity and prices get a "-" prefix, so "3.00" prints as -3.00.
				// Only sales add to totalItemSold.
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

				// Size and colour are joined as "size-colour", and a dangling dash is stripped
				// when one of them is missing. For example, "M" with no colour gives "M". If both
				// are missing the result is "-", whose trimmed length is 1, so the line is
				// skipped.
				String color = (tempArr[9] != null && tempArr[9].trim().length() != 0) ? tempArr[9] : "";
				String isize = (tempArr[10] != null && tempArr[10].trim().length() != 0) ? tempArr[10] : "";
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
				// The discount line follows these rules. With no coupon and a non-zero discount,
				// the discount prints in parentheses. With a coupon, a non-zero points-award
				// discount prints in parentheses. Otherwise a non-zero points-award coupon prints
				// in parentheses, and any other coupon prints without them. With no coupon and a
				// zero discount, nothing prints.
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
				// The subtotal sums the unrounded line totals (quantity × rate) of non-surcharge
				// items.
				itemsubTotal += Double.parseDouble(tempArr[4]);

				// Discount and coupon amounts are both counted against the subtotal.
				totalDiscount = totalDiscount + Double.parseDouble(tempArr[6]) + Double.parseDouble(tempArr[8]);

				if (!JFrameExchangeSale.isSerialPrintingChecked) {

					// m counts how many lines with the same UPC have been printed so far. The
					// first line asks for serial slot 0, the second for slot 1, and so on, so
					// repeated items each get their own serial.
					Integer iVal = m.get(tempArr[0]);
					String serialNumber = null;

					if (iVal != null && iVal >= 0) {
						m.put(tempArr[0], iVal + 1);
						serialNumber = itemTableHandler.isItemSerialPresent(tempArr[0], transid,
								iVal + 1);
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
                                ArrayList feeList = tb.executeQuery("SELECT f.LogicalName FROM postransactionsitemdetails p ,fees f  WHERE f.FeeID =  SUBSTR(p.Remarks,LOCATE(':',p.Remarks)+1,LENGTH(p.Remarks)) AND p.TransactionNumber='" + escapeSqlString(transid) + "'");
                                if(feeList!=null && feeList.size() >0){
                                 String feeArr[] = (String[]) feeList.get(feeCount);
                                 tempArr[0]=feeArr[0];
                                 feeCount++;
                                }
                                
                                
                            }
		    }
		}
	    }
	}
	// The serial flag is cleared after the items so the next receipt starts from the default.
	JFrameExchangeSale.isSerialPrintingChecked = false;

	strRcptBuffer.append("------------------------------------------------");
	strRcptBuffer.append("\r\n");
	strRcptBuffer.append(misc.getPrintRPAD("Subtotal", 24));
	Double total = 0.0;
	// Discounts reduce the printed subtotal only when positive, e.g. 20.00 of lines less 2.50
	// gives 17.50.
	if (totalDiscount > 0.0) {
	    itemsubTotal = itemsubTotal - (Math.abs(totalDiscount));
	}
	if (totTax != null) {
	    if (!totTax.equalsIgnoreCase("") && !totTax.equalsIgnoreCase(" ")) {
		// TOTAL is the net subtotal plus the absolute tax. A blank tax leaves TOTAL at 0.00.
		total = Double.valueOf(total + itemsubTotal + Math.abs(Double.parseDouble(totTax)));
	    }
	}

	if (taxExempt != null && taxExempt.trim().equalsIgnoreCase("1")) {
	    if (TransactionType.equals("2")) {
		strRcptBuffer.append(misc.getPrintLPAD(currency + "-" + rounding.doubleToString(itemsubTotal), 24));
	    } else {

		strRcptBuffer.append(misc.getPrintLPAD(currency + rounding.doubleToString(itemsubTotal), 24));
	    }

	} else if (TransactionType.equals("2")) {
	    strRcptBuffer.append(misc.getPrintLPAD(currency + "-" + rounding.doubleToString(itemsubTotal), 24));

	} else {

	    strRcptBuffer.append(misc.getPrintLPAD(currency + rounding.doubleToString(itemsubTotal), 24));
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

	// For sales, the tip is added to posTotalAmount, so Amount Due includes it while TOTAL does
	// not. The result is a plain Double string such as "42.5".
	if (tipAmount != null && Double.parseDouble(tipAmount) != 0) {
	    strRcptBuffer.append(misc.getPrintRPAD("Tip", 24));
	    strRcptBuffer.append(misc.getPrintLPAD(currency + lDF.format(Double.parseDouble(tipAmount)), 24));
	    strRcptBuffer.append("\r\n");
	}

	if (TransactionType.equals("2")) {
	    strRcptBuffer.append(misc.getPrintRPAD("TOTAL REFUND", 24));
	    strRcptBuffer.append(misc.getPrintLPAD(currency + "-" + lDF.format(total), 24));
	} else {
		if (tipAmount != null && Double.parseDouble(tipAmount) != 0) {
			posTotalAmount = (Double.parseDouble(posTotalAmount) + Double.parseDouble(tipAmount)) + "";
		}

		if (JFrameExchangeSale.edgeEnabled && !pIsRePrint) {
			double edgeTotalAmount = Double.parseDouble(posTotalAmount);
			// The credit total prints only on a first print with edge enabled, when the edge
			// tender and split tender were not used.
			if (!JFrameExchangeSale.isEdgeTender && !parent.splitTenderBtnClickedFlag) {
				edgeTotalAmount = JFrameExchangeSale.getEdgeTotalAmountWithoutCoupon();

				strRcptBuffer.append(misc.getPrintRPAD("CREDIT TOTAL ", 24));
				strRcptBuffer.append(misc.getPrintLPAD(currency + lDF.format(edgeTotalAmount), 24));
				strRcptBuffer.append("\r\n");
			}
		}

		// With cash/card pay under edge, the total is labelled as the cash total.
		if (JFrameExchangeSale.edgeEnabled && !JFrameExchangeSale.isEdgeTender && !pIsRePrint
				&& JFrameExchangeSale.cashCardPay) {
			strRcptBuffer.append(misc.getPrintRPAD("CASH TOTAL ", 24));

		} else {
			strRcptBuffer.append(misc.getPrintRPAD("TOTAL ", 24));
		}
		strRcptBuffer.append(misc.getPrintLPAD(currency + lDF.format(total), 24));

	}
	strRcptBuffer.append("\r\n");
	strRcptBuffer.append("------------------------------------------------");
	
                Double surCharge = 0.00;

		if (!feeItemDetailsList.isEmpty()) {
                  
                   Double unitCost =0.00,Quantity =0.00;
                 for(int i=0;i<feeItemDetailsList.size();i++){
                    unitCost= Double.parseDouble(feeItemDetailsList.get(i).get("Unit Cost"));
                    Quantity = Double.parseDouble(feeItemDetailsList.get(i).get("Quantity"));
                    surCharge = surCharge + unitCost * Quantity;
                 }
                }

		if (JFrameExchangeSale.isSurchargesEnabled) {
			strRcptBuffer.append("\r\n");
			strRcptBuffer.append(misc.getPrintRPAD(getSurchargeLabel(), 24));
			// The surcharge is rounded to two places before use and negated for refunds. The cash
			// price takes it off the total: 105.00 - 5.00 = 100.00 on a sale, and 105.00 + (-5.00)
			// = 100.00, printed as "-100.00", on a refund.
			surCharge = surCharge + Double.parseDouble(rounding.doubleToString(JFrameExchangeSale.surcharges));
			if (TransactionType.equals("2")) {
				surCharge = surCharge * (-1);
				strRcptBuffer.append(misc.getPrintLPAD(currency + String.format("%.2f", surCharge), 24));
			} else {
				strRcptBuffer.append(misc.getPrintLPAD(currency + String.format("%.2f", surCharge), 24));
			}

			strRcptBuffer.append("\r\n");

			strRcptBuffer.append(misc.getPrintRPAD("Cash Price", 24));
			if (surCharge < 0.00) {
				if (TransactionType.equals("2")) {
					strRcptBuffer.append(
							misc.getPrintLPAD(currency + "-" + lDF.format(Double.parseDouble(posTotalAmount) + surCharge), 24));
				} else {
					strRcptBuffer.append(misc.getPrintLPAD(currency + lDF.format(Double.parseDouble(posTotalAmount) + surCharge), 24));

				}
			}

			else if (surCharge >= 0.00) {
				if (TransactionType.equals("2")) {
					strRcptBuffer.append(
							misc.getPrintLPAD(currency + "-" + lDF.format(Double.parseDouble(posTotalAmount) - surCharge), 24));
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
	// Tendered amounts per pay mode
	datalist = tb.executeQuery("SELECT pm.description,SUM(round(p.amount,2)) FROM postransactionssplittenderdetails p,paymode pm where transactionnumber = '" + escapeSqlString(transid) + "' and pm.paymodeid= p.paymodeid  GROUP BY pm.description");
	double amtSum = 0;
	double amtCoupon = 0;

	if (datalist != null) {
	    if (!datalist.isEmpty()) {
		// Tenders print in this fixed order. A pay mode whose description is not in the list is
		// left off the receipt. On refunds the coupon amount gets a leading "-".
		String[] payMode = { "Cash", "Coupon", "Check", "Gift", "Debit", "Credit", "EBT" };
		int size = datalist.size();
		String[] tempArr = null;
		ArrayList<String[]> tempList = new ArrayList<String[]>();
		// order the tenders by pay mode
		for (int lCnt = 0; lCnt < payMode.length; lCnt++) {
		    for (int i = 0; i < size; i++) {

			tempArr = (String[]) datalist.get(i);
			if (tempArr[0].equalsIgnoreCase(payMode[lCnt]) && payMode[lCnt].equals("Coupon")) {
			    amtCoupon = Double.parseDouble(tempArr[1]);
			    if (TransactionType.equals("2")) {
				tempList.add(new String[] { tempArr[0], "-" + tempArr[1] });
			    } else {
				tempList.add(new String[] { tempArr[0], tempArr[1] });

			    }
			} else if (tempArr[0].equalsIgnoreCase(payMode[lCnt]) && !payMode[lCnt].equals("Coupon")) {
			    tempList.add(tempArr);
			}
		    }
		}

		datalist = tempList;

		size = datalist.size();
		// GROUP BY gives at most one row per description and only seven descriptions are kept, so
		// ten slots are enough.
		String changedTenderedAmount[] = new String[10];
		double tempTenderedAmt = 0;
		for (int j = 0; j < tempList.size(); j++) {
		    changedTenderedAmount[j] = (tempList.get(j))[1];
		    tempTenderedAmt += Double.parseDouble(changedTenderedAmount[j]);
		}

		for (int i = 0; i < size; i++) {
		    tempArr = (String[]) datalist.get(i);

		    if (tempArr[0] != null && !tempArr[0].equals("Cash") && !tempArr[0].equals("Dwolla")) {
			amtSum = amtSum + Double.parseDouble(tempArr[1]);
		    }

		    if (tempArr[0] != null) {
			// "Amount Tendered" shows the sum of every listed tender. It prints just before the
			// Cash line, and only when the cash-type AmtPaid is above zero.
			if (tempArr[0].equals("Cash")
				&& Double.parseDouble((amtTendered != null && amtTendered.trim().length() > 0) ? amtTendered : "0.00") > 0) {
			    strRcptBuffer.append(misc.getPrintRPAD("Amount Tendered", 24));
			    strRcptBuffer.append(misc.getPrintLPAD(currency
				    + lDF.format((amtTendered != null && amtTendered.trim().length() > 0) ? tempTenderedAmt : "0.00"), 24));
			    strRcptBuffer.append("\r\n");
			}
			strRcptBuffer.append(misc.getPrintRPAD(tempArr[0], 24));
			strRcptBuffer.append(misc.getPrintLPAD(currency + lDF.format(Double.parseDouble(tempArr[1])), 24));
			strRcptBuffer.append("\r\n");
		    }
		}
		// The change is adjusted by the non-cash tenders in amtSum. Pay mode 4 keeps the stored
		// change. For a sale paid 30.00 against 50.00 with 20.00 on credit, the stored change is
		// -20.00 and -20.00 + 20.00 = 0.00.
		if (TransactionType.equalsIgnoreCase("2")) {
		    if (payModeID.equals("4")) {
			amtChanged = String.valueOf((Double.parseDouble(amtChanged)));
		    } else if (payModeID.equals("6") || payModeID.equals("2") || payModeID.equals("3") || payModeID.equals("5") || payModeID.equals("12")) {
			if ((Double.parseDouble(amtChanged) != 0 || !(amtSum < 0))) {
			    amtChanged = String.valueOf(((Double.parseDouble(amtChanged)) + amtSum));
			}
		    } else {
			amtChanged = String.valueOf(((Double.parseDouble(amtChanged)) - amtSum));
		    }

		} else {
		    if (payModeID.equals("4")) {
			amtChanged = String.valueOf(((Double.parseDouble(amtChanged))));
		    } else {
			amtChanged = String.valueOf(((Double.parseDouble(amtChanged)) + amtSum));
		    }
		}
	    }
	} else {
	    // With no split-tender rows, the cash line comes from AmtPaid, and only when it is
	    // positive.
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
	// A zero or missing change prints as 0.00. On refunds a positive change gets a "-" prefix.
	if (amtChanged != null && Double.parseDouble(amtChanged) != 0) {
	    if (TransactionType.equals("2")) {
		if (Double.parseDouble(amtChanged) < 0) {

		    strRcptBuffer.append(misc.getPrintLPAD(currency + lDF.format(Double.parseDouble(amtChanged)), 24));
		} else {
		    strRcptBuffer.append(misc.getPrintLPAD(currency + "-" + lDF.format(Double.parseDouble(amtChanged)), 24));
		}
	    } else {
		strRcptBuffer.append(misc.getPrintLPAD(currency + lDF.format(Double.parseDouble(amtChanged)), 24));
	    }

	} else {
	    amtChanged = "0.00";
	    if (TransactionType.equals("2")) {

		strRcptBuffer.append(misc.getPrintLPAD(currency + "-" + lDF.format(Double.parseDouble(amtChanged)), 24));
	    } else {

		strRcptBuffer.append(misc.getPrintLPAD(currency + lDF.format(Double.parseDouble(amtChanged)), 24));
	    }

	}
	strRcptBuffer.append("\r\n");
	strRcptBuffer.append("\r\n");
	strRcptBuffer = TransactionFactory.getInstance().addUserCommentToBuffer(totalItemSold, strRcptBuffer, lUserComment, TransactionType);

	if (TransactionType.trim().equals("1")) {
	    // Savings print only for sales (type 1) and include any coupon tender.
	    datalist = tb.executeQuery("SELECT round(savings,2) savings FROM postransactions where transactionnumber = '" + escapeSqlString(transid) + "'");
	    if (datalist != null) {
		if (!datalist.isEmpty()) {
		    String[] tempArr = (String[]) datalist.get(0);
		    String lSaving = tempArr[0];
		    double totalDisc = Double.parseDouble(lSaving);
		    totalDisc = totalDisc + Math.abs(amtCoupon);
		    if (totalDisc > 0) {
			String savingsLine = "Total Savings :" + currency + df.doubleToString(totalDisc);
			// centre the savings line on the 48 column receipt
			if (savingsLine.length() <= 48) {
			    // This centres the line on the 48-column receipt. The loop is inclusive, so a
			    // 30-character line gets (48-30)/2 + 1 = 10 spaces. A line longer than 48 is not
			    // printed, but the newline still is.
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
	}
	String typeQuery = "";
	if (null != type && "Credit".equals(type)) {
	    typeQuery = " and pm.description='Credit'";
	}
	// Copy type 1 leaves cash tenders out. Type "Credit" limits the rows to credit tenders.
	if (copyType == 1) {
	    datalist = tb.executeQuery("SELECT pm.description,round(p.amount,2),p.cardType,p.cardNumber,p.AuthCode, p.ReferenceNumber FROM postransactionssplittenderdetails p,paymode pm where  pm.paymodeid= p.paymodeid " + typeQuery
		    + " and pm.description != 'Cash' and transactionnumber = '" + escapeSqlString(transid) + "'");
	} else {
	    datalist = tb.executeQuery("SELECT pm.description,round(p.amount,2),p.cardType,p.cardNumber,p.AuthCode, p.ReferenceNumber FROM postransactionssplittenderdetails p,paymode pm where  pm.paymodeid= p.paymodeid "
		    + typeQuery + " and transactionnumber = '" + escapeSqlString(transid) + "'");
	}
	String[] tempStrArr1 = null;
	String[] tempStrArr2 = null;
	if (datalist != null) {
	    if (!datalist.isEmpty()) {

		// index picks which tender row this copy describes. If it is out of range,
		// skipIfNotPresent returns "" and discards the whole receipt built so far; otherwise the
		// first tender is used.
		if (null != datalist && datalist.size() > index) {
		    tempStrArr1 = (String[]) datalist.get(index);
		    tempStrArr2 = (String[]) datalist.get(index);
		} else {
		    if (skipIfNotPresent) {
			return "";
		    }
		    tempStrArr1 = (String[]) datalist.get(0);
		    tempStrArr2 = (String[]) datalist.get(0);
		}
		if (copyType == 1) {
		    strRcptBuffer.append(misc.getPrintRPAD(tempStrArr1[0], 24));
		    strRcptBuffer.append(misc.getPrintLPAD(currency + lDF.format(Double.parseDouble(tempStrArr1[1])), 24));
		    strRcptBuffer.append("\r\n");
		    strRcptBuffer.append("\r\n");
		    if (tempStrArr1[0].equalsIgnoreCase("Credit")) {
			strRcptBuffer.append(tempStrArr1[2]);
			strRcptBuffer.append("\r\n");
			// The stored card number column is printed after twelve asterisks.
			strRcptBuffer.append("ACCT NUM : ************" + tempStrArr1[3]);
			strRcptBuffer.append("\r\n");
			strRcptBuffer.append("CARD TYPE : " + tempStrArr1[2]);
			strRcptBuffer.append("\r\n");
			if (tempStrArr1[4] == null) {
			    tempStrArr1[4] = "";
			}
			strRcptBuffer.append("APPROVAL : " + tempStrArr1[4]);
			strRcptBuffer.append("\r\n");
			strRcptBuffer.append("SEQUENCE : " + tempStrArr1[5]);
			strRcptBuffer.append("\r\n");
			strRcptBuffer.append("\r\n");
		    }
		} else {
		    strRcptBuffer.append(misc.getPrintRPAD(tempStrArr2[0], 24));
		    strRcptBuffer.append(misc.getPrintLPAD(currency + lDF.format(Double.parseDouble(tempStrArr2[1])), 24));
		    strRcptBuffer.append("\r\n");
		    strRcptBuffer.append("\r\n");
		    if (tempStrArr2[0].equalsIgnoreCase("Credit")) {
			strRcptBuffer.append(tempStrArr2[2]);
			strRcptBuffer.append("\r\n");
			strRcptBuffer.append("ACCT NUM : ************" + tempStrArr2[3]);
			strRcptBuffer.append("\r\n");
			strRcptBuffer.append("CARD TYPE : " + tempStrArr1[2]);
			strRcptBuffer.append("\r\n");
			if (tempStrArr2[4] == null) {
			    tempStrArr2[4] = "";
			}
			strRcptBuffer.append("APPROVAL : " + tempStrArr2[4]);
			strRcptBuffer.append("\r\n");
			strRcptBuffer.append("SEQUENCE : " + tempStrArr2[5]);
			strRcptBuffer.append("\r\n");
			strRcptBuffer.append("\r\n");
		    }
		}
	    }
	}

	strRcptBuffer.append("\r\n");
	strRcptBuffer.append("\r\n");

	// The signature line is omitted for debit-card pay and for pay mode id "3".
	if (!JFrameExchangeSale.debitCardPay && !"3".equals(payModeID)) {
		strRcptBuffer.append("\r\n");
		strRcptBuffer.append("Signature : _________________________ ");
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
	// The last footer has no newline of its own; the two below end the receipt.
	if (footer5 != null && footer5.length() > 0) {
	    strRcptBuffer.append(misc.getPrintLPAD(footer5, 22 + footer5.length() / 2));
	}
	strRcptBuffer.append("\r\n");
	strRcptBuffer.append("\r\n");

	getLogger().debug(strRcptBuffer.toString());

	return strRcptBuffer.toString();
    }

    /**
     * Doubles backslashes and single quotes so the value fits inside a single-quoted SQL literal,
     * e.g. O'B\x becomes O''B\\x. Null returns null.
     */
    private static String escapeSqlString(String value) {
	if (value == null) {
	    return null;
	}
	return value.replace("\\", "\\\\").replace("'", "''");
    }

}
