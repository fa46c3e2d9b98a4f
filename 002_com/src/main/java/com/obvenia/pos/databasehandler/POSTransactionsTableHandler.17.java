package com.obvenia.pos.databasehandler;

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
	DecimalFormat lDF = new DecimalFormat("#########0.00");

	private GeneralSettingsTableHandler generalSettingsTbHandler = null;

	/**
	 * Backslashes are doubled before quotes are doubled, so a value ending in a backslash cannot
	 * escape the closing quote in databases that treat backslash as an escape character. For
	 * example, a\'b becomes a\\''b. A null value is returned as null, not as an empty string.
	 */
	private static String escapeSqlString(String value) {
		if (value == null) {
			return null;
		}
		return value.replace("\\", "\\\\").replace("'", "''");
	}

	public String getReceiptStringCardPayment(String transid, int copyType, String referenceDocumentNumber, double taxExemptCpy, String strCardHolder) {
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
		String TransactionType = "";
		String taxExempt = "";
		String lUserComment = "";
		Miscellaneous misc=null;
		misc= Miscellaneous.getInstance();
	double totalItemSold=0.0;
		
		StringBuffer strRcptBuffer = new StringBuffer("");
		generalSettingsTbHandler = new GeneralSettingsTableHandler();
		currency=generalSettingsTbHandler.fetchCurrency();
		if (copyType == 1) {
			strRcptBuffer.append("                 MERCHANT COPY                 ");
		} else {
			customercopyflag = true;
			strRcptBuffer.append("                 CUSTOMER COPY                 ");
		}
		strRcptBuffer.append("\r\n");
		
		TableHandler tb = TableHandler.getInstance(TableHandler.JNDI_CENTRAL,"PosTables");
		

		try {
			// Index 0 is read as the first name and index 1 as the last name. On an exception the
			// names stay empty.
			ArrayList<String > listCustomerName = TransactionFactory.getInstance().ptintCustomerName(transid, 1);
			if(listCustomerName != null && listCustomerName.size()>0) {
				firstName = (String) listCustomerName.get(0).toString();
				lastName  = (String) listCustomerName.get(1).toString();
			}
		} catch (Exception e) {
		_logger.error(e.getMessage(),e);	
		}
		
		ArrayList datalist = null;
		datalist = tb.executeQuery("SELECT headerline1,headerline2,headerline3,headerline4,headerline5,footerline1,footerline2,footerline3,footerline4 ,footerline5,PromotionalMessage FROM store");
		if (datalist != null && !datalist.isEmpty()) {
			int size = datalist.size();
			String[] tempArr = null;
			strRcptBuffer.append("\r\n");
			for (int i = 0; i < size; i++) {
				tempArr = (String[]) datalist.get(i);
				if (tempArr[0] != null && tempArr[0].length() > 0) {
					// The pad width is 22 plus half the text length, which puts the text's
					// midpoint near column 22. For example, a 10-character line gets width 27.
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
				// The header lines of every store row print, but the footers and promotional
				// message come from the last row.
				footer1 = tempArr[5];
				footer2 = tempArr[6];
				footer3 = tempArr[7];
				footer4 = tempArr[8];
				footer5 = tempArr[9];
				promotionalMessage = tempArr[10];
			}
		}
		String payModeID="";
		String transidSql = escapeSqlString(transid);
		// The employee-joined query is used whenever this lookup returns a list, even an empty
		// one. Otherwise the employee column is left blank.
		ArrayList empList = tb.executeQuery("SELECT u.EmployeeID FROM employee u WHERE u.EmployeeID=(SELECT EmployeeID FROM postransactions WHERE TransactionNumber='" + transidSql + "')");
		if(empList!=null) { 
		datalist = tb
		.executeQuery("select r.name,u.name,transactionnumber,s.name,from_unixtime(date,'%m/%d/%Y') date ,"
		+ "round(p.amountpaid,2),round(p.totaltax,2),round(p.totaldiscount,2),round(p.totalamount,2), "
		+ "m.description,round(p.DiscountAmount,2),(round(p.totalamount,2)-round(p.DiscountAmount,2)),transactiontype,p.taxExempt,p.Comments,p.paymodeid paymode from "
		+ "postransactions p,register r,paymode m,store s,employee u,pos ps where p.paymodeid=m.paymodeid and "
		+ "r.storeid = s.storeID and p.EmployeeID = u.employeeID "
		+ "and p.transactionnumber = '" + transidSql + "'");
		}else {
			datalist = tb.executeQuery("select r.name,'',transactionnumber,s.name,from_unixtime(date,'%m/%d/%Y') date ,"
			+ "round(p.amountpaid,2),round(p.totaltax,2),round(p.totaldiscount,2),round(p.totalamount,2), "
			+ "m.description,round(p.DiscountAmount,2),(round(p.totalamount,2)-round(p.DiscountAmount,2)),transactiontype,p.taxExempt,p.Comments,p.paymodeid paymode from "
			+ "postransactions p,register r,paymode m,store s,employee u,pos ps where p.paymodeid=m.paymodeid and "
			+ "r.storeid = s.storeID "
			+ "and p.transactionnumber = '" + transidSql + "'");
		}
		// Columns: 0 register, 1 employee, 2 transaction, 3 store, 4 date, 5 paid, 6 tax, 7 total
		// discount, 8 total, 9 paymode description, 10 coupon discount, 11 total minus coupon, 12
		// type, 13 tax-exempt, 14 comment, 15 paymode id. With several rows, the amounts come from
		// the last row.
		if (datalist != null && !datalist.isEmpty()) {
			// The time printed is the moment the receipt is built, not the transaction time.
			Date date = new Date();
			DateFormat dfmt = DateFormat.getTimeInstance(DateFormat.SHORT);
			String time = dfmt.format(date);
			int size = datalist.size();
			String[] tempArr = null;
			for (int i = 0; i < size; i++) {
				tempArr = (String[]) datalist.get(i);
				// Type "2" is titled a refund receipt and types "1" or "9" a sale receipt. Any
				// other type gets no title.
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
			}
		}

		// Customer name with header
		if (!firstName.isEmpty() || !lastName.isEmpty()) {
			strRcptBuffer.append("POS Customer Name : ");
			strRcptBuffer.append(firstName + " " + lastName);
			strRcptBuffer.append("\r\n");
		}

		strRcptBuffer.append("\r\n");
		double itemsubTotal = 0.0;
		// Columns: 0 upc, 1 name, 2 qty, 3 rate, 4 line total, 5 discount description, 6 discount,
		// 7 coupon description, 8 coupon amount, 9 color, 10 size, 11 itemid.
		datalist = tb.executeQuery("SELECT i.upc,name,quantity,round(p.rate,2),round((quantity*p.rate),2),ifnull(d.description,''),round(ifnull(discount,0.00),2),ifnull(c.description,''),round(ifnull(p.coupanamt,0.00),2),co.description,sz.description,i.itemid FROM postransactionsitemdetails p inner join item i on p.itemid=i.itemid left join "
				+ " discount d on p.discountid = d.discountid left join " + " coupon c on p.coupanid = c.couponid left outer join color co on i.colorid=co.colorid left outer join size sz on i.sizeid=sz.sizeid where  p.transactionnumber = '" + transidSql + "'");
		Map<String, Integer> m = new HashMap<String, Integer>();
		Double totalDiscount = 0.0;
		List<Map<String, String>> feeItemsList = new ArrayList<Map<String, String>>();
		
		ItemTableHandler itemTableHandler  = new ItemTableHandler();
		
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
					HashMap<String, String> feeItems = new HashMap<String, String>();
					tempArr = (String[]) datalist.get(i);

					// display point award values
					if (tempArr[5] != null && tempArr[5].contains("_PTS_Award")) {
						Double totalDisc = Double.parseDouble(tempArr[6]);
						tempArr[6] = totalDisc.toString();

					} else if (tempArr[7] != null && tempArr[7].contains("_PTS_Award")) {
						Double totalDisc = Double.parseDouble(tempArr[6]) + Double.parseDouble(tempArr[8]);
						tempArr[6] = totalDisc.toString();
					}
					// Rebate rows print with a "Rebate" label and are left out of the subtotal,
					// discount and serial tallies.
					if (tempArr[11].contains("REBATE")) {

						strRcptBuffer.append(misc.getPrintRPAD(tempArr[1], 12));
						strRcptBuffer.append("\r\n");
						strRcptBuffer.append(misc.getPrintRPAD("Rebate", 12));
						strRcptBuffer.append(misc.getPrintLPAD(tempArr[2], 16));
						strRcptBuffer.append(misc.getPrintLPAD(tempArr[3], 10));
						strRcptBuffer.append(misc.getPrintLPAD(tempArr[4], 10));

						strRcptBuffer.append("\r\n");

					} else if (!tempArr[11].contains("REBATE")) {

						// Fee rows get their logical name in place of "FEEID". feeCount walks the
						// fee query's rows in the order fee lines appear. If there are more FEEID
						// rows than fee names, get() throws.
						if (tempArr[0].equalsIgnoreCase("FEEID")) {
							ArrayList feeList = tb.executeQuery("SELECT f.LogicalName FROM postransactionsitemdetails p "
									+ ",fees f  WHERE f.FeeID =  SUBSTR(p.Remarks,LOCATE(':',p.Remarks)+1,LENGTH(p.Remarks)) AND p.TransactionNumber='" + transidSql + "'");
							if (feeList != null && feeList.size() > 0) {
								String[] feeArr = (String[]) feeList.get(feeCount);
								tempArr[0] = feeArr[0];
								feeCount++;
							}
														}
						// Remove surcharge from item printing
						boolean isSurchargeItem = isSurchargeFee(tempArr);
						if (isSurchargeItem)
							continue;
						strRcptBuffer.append(misc.getPrintRPAD(tempArr[1], 42));
						strRcptBuffer.append("\r\n");
						strRcptBuffer.append(misc.getPrintRPAD(tempArr[0], 12));
						// Refund lines print negated quantity, price and total. Only sale lines
						// add to totalItemSold.
						if (TransactionType.equalsIgnoreCase("2")) {
							strRcptBuffer.append(misc.getPrintLPAD("-" + tempArr[2], 16));
							strRcptBuffer.append(misc.getPrintLPAD(
									lDF.format(Double.parseDouble("-" + tempArr[3])), 10));
							strRcptBuffer.append(misc.getPrintLPAD(
									lDF.format(Double.parseDouble("-" + tempArr[4])), 10));
						} else {
							strRcptBuffer.append(misc.getPrintLPAD(tempArr[2], 16));
							totalItemSold +=Double.parseDouble(tempArr[2]);
							_logger.info("Total Item sold is {}", totalItemSold);
							strRcptBuffer.append(misc.getPrintLPAD(
									lDF.format(Double.parseDouble(tempArr[3])), 10));
							strRcptBuffer.append(misc.getPrintLPAD(
									lDF.format(Double.parseDouble(tempArr[4])), 10));
						}
						strRcptBuffer.append("\r\n");
						// Size and color are joined with a dash, and a leading or trailing dash is
						// trimmed. For example, "M" and "Red" give "M-Red" and "M" alone gives
						// "M". When both are empty, only "-" remains, and no line prints.
						String color =( tempArr[9] != null && tempArr[9].trim().length() != 0 )?tempArr[9]:"";
						String isize = (tempArr[10] != null && tempArr[10].trim().length() != 0 )?tempArr[10]:"";
							
						isize=isize+"-"+color;
						if(isize != null && isize.trim().length()>1) {
						if(isize.indexOf("-") ==0)
							isize = isize.substring(1);
						if(isize.lastIndexOf("-")==isize.length()-1)
							isize = isize.substring(0,isize.lastIndexOf("-"));
						strRcptBuffer.append(misc.getPrintRPAD(isize, 42));
						strRcptBuffer.append("\r\n");
						}
						// This branch runs when a coupon exists, there is no discount description,
						// or the discount is 0.00. It prints a points-award line in parentheses,
						// or otherwise the coupon line without parentheses. Outside it, the
						// discount description and amount print in parentheses.
						if ((tempArr[7] != null && !tempArr[7].toString().equals("")) || (tempArr[5] == null || tempArr[5].toString().equals("")) || (tempArr[6].trim().equals("0.00"))) {
							if ((tempArr[7] != null && !(tempArr[7].toString().equals(""))) && (tempArr[5] != null && !(tempArr[5].toString().equals("")))
									&& !(tempArr[6].trim().equals("0.00")) && tempArr[5].contains("_PTS_Award")) {
								strRcptBuffer.append(misc.getPrintRPAD(tempArr[5], 38));
								strRcptBuffer.append(misc.getPrintLPAD("(" + lDF.format(Double.parseDouble(tempArr[6])) + ")", 10));

								strRcptBuffer.append("\r\n");
							} else if ((tempArr[7] != null && !(tempArr[7].toString().equals(""))) && (tempArr[5] != null && !(tempArr[5].toString().equals("")))
									&& !(tempArr[6].trim().equals("0.00")) && tempArr[7].contains("_PTS_Award")) {
								strRcptBuffer.append(misc.getPrintRPAD(tempArr[7], 38));
								strRcptBuffer.append(misc.getPrintLPAD("(" + lDF.format(Double.parseDouble(tempArr[8])) + ")", 10));

								strRcptBuffer.append("\r\n");
							} else if ((tempArr[7] != null && !(tempArr[7].toString().equals("")))) {
								strRcptBuffer.append(misc.getPrintRPAD(tempArr[7], 38));
								strRcptBuffer.append(misc.getPrintLPAD(lDF.format(Double.parseDouble(tempArr[8])), 10));
								strRcptBuffer.append("\r\n");
							}
						} else {
							strRcptBuffer.append(misc.getPrintRPAD(tempArr[5], 38));
							strRcptBuffer.append(misc.getPrintLPAD("(" + lDF.format(Double.parseDouble(tempArr[6])) + ")", 10));

							strRcptBuffer.append("\r\n");
						}

						totalDiscount = totalDiscount + Double.parseDouble(tempArr[6]) + Double.parseDouble(tempArr[8]);
						itemsubTotal += Double.parseDouble(tempArr[4]);
						if (!JFrameExchangeSale.isSerialPrintingChecked) {
						// This counts how often each column-0 value has appeared, so repeated
						// lines of the same item ask for successive serials (index 0, then 1, then
						// 2).
						Integer iVal = m.get(tempArr[0]);
						String serialNumber=null;
						if (iVal == null || iVal < 0) {
							m.put(tempArr[0], 0);
							serialNumber = itemTableHandler.isItemSerialPresent(tempArr[0], transid,0);
						} else {
							m.put(tempArr[0], (iVal + 1));
							serialNumber = itemTableHandler.isItemSerialPresent(tempArr[0], transid,iVal+1);
						}
						
						if(serialNumber !=null) {
							strRcptBuffer.append(serialNumber);
							strRcptBuffer.append("\r\n");
						
						}
						}
					} else {
						feeItems.put("UPC", tempArr[0]);
						feeItems.put("Name", tempArr[1]);
						feeItems.put("Quantity", tempArr[2]);
						feeItems.put("Unit Cost", tempArr[3]);
						feeItemsList.add(feeItems);

						if (tempArr[0].equalsIgnoreCase("FEEID")) {
							ArrayList feeList = tb.executeQuery("SELECT f.LogicalName FROM postransactionsitemdetails p "
									+ ",fees f  WHERE f.FeeID =  SUBSTR(p.Remarks,LOCATE(':',p.Remarks)+1,LENGTH(p.Remarks)) AND p.TransactionNumber='" + transidSql + "'");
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
		// The static flag is reset after every receipt, so the serial section prints on the next
		// receipt unless the flag is set again before that call.
		JFrameExchangeSale.isSerialPrintingChecked= false;
		strRcptBuffer.append("------------------------------------------------");
		strRcptBuffer.append("\r\n");
		strRcptBuffer.append(misc.getPrintRPAD("Subtotal", 24));
		Double total = 0.0;
		// The subtotal is the sum of line totals less any positive discount. The total is set only
		// when tax is non-blank; otherwise it prints 0.00. For example, lines of 20.00 and 10.00
		// with 3.00 discount give a subtotal of 27.00. With 2.16 tax, the total is 29.16.
		if (totalDiscount > 0) {
			itemsubTotal = itemsubTotal - Math.abs(totalDiscount);
		}
		
		
		if (totTax != null && !totTax.equalsIgnoreCase("") && !totTax.equalsIgnoreCase(" ")) {
			total = total + itemsubTotal  + Math.abs(Double.parseDouble(totTax));
		}

		if (taxExempt.trim().equalsIgnoreCase("1")) {
			strRcptBuffer.append(misc.getPrintLPAD(currency + df.doubleToString(itemsubTotal), 24));
				
		} else if (TransactionType.equals("2")) {
			strRcptBuffer.append(misc.getPrintLPAD(currency+df.doubleToString(itemsubTotal), 24));
		} else {
			strRcptBuffer.append(misc.getPrintLPAD(currency+df.doubleToString(itemsubTotal), 24));
		}
		strRcptBuffer.append("\r\n");
		if (taxExempt.trim().equalsIgnoreCase("1")) {
			// Tax-exempt sales show the absolute tax as "Tax Exempt" unless it is zero. Other
			// sales print the per-tax breakdown line.
			if (!df.doubleToString(getAbsValue(totTax)).equals("0.00")) {
				strRcptBuffer.append(misc.getPrintRPAD("Tax Exempt", 24));
				strRcptBuffer.append(misc.getPrintLPAD(currency + df.doubleToString(getAbsValue(totTax)), 24));
				strRcptBuffer.append("\r\n");
			}	
		} else if (totTax != null && (StringUtils.isNonEmpty(totTax.trim())) && !(totTax.equals("0.00"))) {
			strRcptBuffer.append(misc.getPrintRPAD("Tax", 14));
			String taxLine = this.getPOsTransactionTaxDetails(transid,currency,misc);
			strRcptBuffer.append(taxLine);
			strRcptBuffer.append("\r\n");
		}
		if(fixDiscount != null && (StringUtils.isNonEmpty(fixDiscount)) && !(fixDiscount.trim().equals("0.00"))){
	        strRcptBuffer.append(misc.getPrintRPAD("Coupon",24));
	        strRcptBuffer.append(misc.getPrintLPAD(currency+lDF.format(Double.parseDouble(fixDiscount)), 24));
	        strRcptBuffer.append("\r\n");
       }
		if (TransactionType.equals("2")) {
			strRcptBuffer.append(misc.getPrintRPAD("TOTAL REFUND", 24));
		} else {
			
			
			// The CREDIT TOTAL line prints only with edge enabled and neither edge tender nor
			// split tender used. CASH TOTAL replaces TOTAL when cash card pay applies. The amount
			// that follows is the computed total, not posTotalAmount.
			if(JFrameExchangeSale.edgeEnabled) {
				double edgeTotalAmount = Double.parseDouble(posTotalAmount);
				if(!JFrameExchangeSale.isEdgeTender && !parent.splitTenderBtnClickedFlag) {
				edgeTotalAmount = JFrameExchangeSale.getEdgeTotalAmountWithoutCoupon();
				strRcptBuffer.append(misc.getPrintRPAD("CREDIT TOTAL ", 24));
				strRcptBuffer.append(misc.getPrintLPAD(currency+lDF.format(edgeTotalAmount), 24));
				strRcptBuffer.append("\r\n");
				}
			
			}
			
			if(JFrameExchangeSale.edgeEnabled && !JFrameExchangeSale.isEdgeTender && JFrameExchangeSale.cashCardPay) {
				strRcptBuffer.append(misc.getPrintRPAD("CASH TOTAL ", 24));	
			}else {
				
				
			
			strRcptBuffer.append(misc.getPrintRPAD("TOTAL ", 24));
		}}
		strRcptBuffer.append(misc.getPrintLPAD(currency+lDF.format(total), 24));
		strRcptBuffer.append("\r\n");
		strRcptBuffer.append("------------------------------------------------");
		
		 // The surcharge is the sum of unit cost times quantity over the collected fee items, plus
		 // the static surcharge rounded through df. On refunds it is negated, so both branches
		 // below take its magnitude off the total. For a sale, a total of 50.00 with a surcharge
		 // of 1.50 gives 50.00 - 1.50 = 48.50. For a refund, the surcharge becomes -1.50, so 50.00
		 // + (-1.50) = 48.50, printed as -48.50.
		 Double surCharge=0.0;
		 if(!feeItemsList.isEmpty()) {
     		Double unitCost = 0.0;
     		Double Quantity = 0.0;
     		 for( int i=0 ;i<feeItemsList.size() ;i++) {
     	      unitCost    = Double.parseDouble(feeItemsList.get(i).get("Unit Cost"));
     	      Quantity =Double.parseDouble(feeItemsList.get(i).get("Quantity"));
     	      surCharge=surCharge+(unitCost * Quantity);
     	      
     	 }}
     	 if(JFrameExchangeSale.isSurchargesEnabled) { 
     		 strRcptBuffer.append("\r\n");
     		strRcptBuffer.append(misc.getPrintRPAD(getSurchargeLabel(),24));
          	 surCharge= surCharge + Double.parseDouble(df.doubleToString(JFrameExchangeSale.surcharges));
          	if (TransactionType.equals("2")) {
          		surCharge = surCharge*-1;
          	}
     	 strRcptBuffer.append(misc.getPrintLPAD( currency  + String.format("%.2f", surCharge) ,24));
     	 strRcptBuffer.append("\r\n");
     	strRcptBuffer.append(misc.getPrintRPAD("Cash Price",24)); 
     	
	     	 if(surCharge<0) {
	     		if (TransactionType.equals("2")) {
	     		 strRcptBuffer.append(misc.getPrintLPAD(currency+"-"+ lDF.format(Double.parseDouble(posTotalAmount)+surCharge) ,24));
	     		}else {
	     		strRcptBuffer.append(misc.getPrintLPAD(currency+lDF.format(Double.parseDouble(posTotalAmount)+surCharge) ,24));
	     		}
	     	 }else if(surCharge>=0) {
	     		if (TransactionType.equals("2")) {
	     		strRcptBuffer.append(misc.getPrintLPAD(currency+"-"+ lDF.format(Double.parseDouble(posTotalAmount)-surCharge) ,24));
	     		}else {
	     			strRcptBuffer.append(misc.getPrintLPAD(currency+lDF.format(Double.parseDouble(posTotalAmount)-surCharge) ,24));

	     		}
	     		 
	     					 }
     	
     	strRcptBuffer.append("\r\n");
     	strRcptBuffer.append("------------------------------------------------");}
		
		strRcptBuffer.append("\r\n");	
		
		
		
		strRcptBuffer = TransactionFactory.getInstance()
				.addUserCommentToBuffer(totalItemSold,strRcptBuffer, lUserComment, TransactionType);
		if(TransactionType.trim().equals("1")) { 
		datalist = tb.executeQuery("SELECT round(savings,2) savings FROM postransactions where transactionnumber = '" + transidSql + "'");

		if (datalist != null && !datalist.isEmpty()) {
			String lSaving = ((String[]) datalist.get(0))[0];
			double totalDisc =Double.parseDouble(lSaving);
			if(totalDisc>0) {
				String savingsLine = "Total Savings :" + currency +df.doubleToString(totalDisc); 
				// Padding is (48 - length) / 2 spaces plus one, because the loop is inclusive. For
				// example, a 26-character line gets 12 spaces. A line longer than 48 is dropped,
				// but the line breaks still print.
				if(savingsLine.length() <=48) {
				int strlen = (48-savingsLine.length())/2;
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
		// Split tender details
	datalist = tb.executeQuery("SELECT pm.description,round(p.amount,2),p.cardType,p.cardNumber,p.AuthCode, p.ReferenceNumber FROM postransactionssplittenderdetails p,paymode pm where  pm.paymodeid= p.paymodeid and transactionnumber = '" + transidSql + "'");
	if (datalist != null && !datalist.isEmpty()) {
		int size = datalist.size();
		String[] tempArr = null;
		for(int i=0; i<size ; i++) {
		tempArr = (String[]) datalist.get(i);
		strRcptBuffer.append(misc.getPrintRPAD(tempArr[0], 24));
		strRcptBuffer.append(misc.getPrintLPAD(currency+lDF.format(Double.parseDouble(tempArr[1])), 24));
		strRcptBuffer.append("\r\n");
		// Non-cash tenders print the card type, the stored card number behind 12 asterisks, the
		// approval code (blank if null) and the sequence.
		if(tempArr[0] != null && !tempArr[0].equalsIgnoreCase("Cash")) {
		strRcptBuffer.append(tempArr[2]);
		strRcptBuffer.append("\r\n");
		strRcptBuffer.append("ACCT NUM : "+"************"+tempArr[3]);
		strRcptBuffer.append("\r\n");
		if(tempArr[4]== null) {
			tempArr[4]="";
		}
		strRcptBuffer.append("APPROVAL : "+ tempArr[4]);
		strRcptBuffer.append("\r\n");
		strRcptBuffer.append("SEQUENCE : "+tempArr[5]);
		strRcptBuffer.append("\r\n");
		}
		}
	}
		
		
		// Only the merchant copy shows the card holder, falling back to first and last name with
		// no space between them. The signature line prints unless paymode is "3". If no
		// transaction row was found, payModeID stays "", so the signature line still prints.
		if (copyType == 1) {
			if (strCardHolder != null && strCardHolder.trim().length() > 0) {
				strRcptBuffer.append("CARD HOLDER FROM TRACK DATA : " + strCardHolder);
			} else {
				strRcptBuffer.append("CARD HOLDER FROM TRACK DATA : " + firstName + "" + lastName);
			}
			if ((null != payModeID) && !("3".equals(payModeID))) {
				strRcptBuffer.append("\r\n");
				strRcptBuffer.append("Signature : _________________________ ");
				strRcptBuffer.append("\r\n");
			}
		}
		strRcptBuffer.append("\r\n");
		strRcptBuffer.append("\r\n");

		// Footer 1 is suppressed on refunds. Footer 5 has no line break of its own; the following
		// append supplies it.
		if (footer1 != null && footer1.length() > 0 && !TransactionType.equals("2")) {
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
		strRcptBuffer.append("\r\n\r\n");
		
		// The promotional message is wrapped only on the customer copy. Each pass takes up to 42
		// characters and breaks at the last space, skipping that space. A chunk with no space
		// prints whole. Embedded newlines split a chunk into separately centred lines.
		if (customercopyflag && promotionalMessage != null && promotionalMessage.length() > 0) {
			// Wrap the promotional message at spaces into lines of at most 42 characters
			if (promotionalMessage.length() > 42) {
				boolean check = true;
				boolean lastLine = false;
				int totalLength = promotionalMessage.length();
				int lastLength = 42;
				int startLength = 0;
				int looptime = totalLength / 42;
				String remainingValue = "";
				while (check) {
					
					if (lastLine == true) {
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
					remainingValue = promotionalMessage.substring((lastLength + 1), promotionalMessage.length());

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
						String lArrayString[] = subStringToPrint.split("\n");
						for (int j = 0; j < lArrayString.length; j++) {
							strRcptBuffer.append(misc.getPrintLPAD(lArrayString[j], 22 + (lArrayString[j].length() / 2)));
							strRcptBuffer.append("\r\n");
						}
					} else {
						strRcptBuffer.append(misc.getPrintLPAD(subStringToPrint, 22 + (subStringToPrint.length() / 2)));
						strRcptBuffer.append("\r\n");
					}
				}
			} else {
				strRcptBuffer.append(misc.getPrintLPAD(promotionalMessage, 22 + (promotionalMessage.length() / 2)));
			}
		}
		
		getLogger().debug(strRcptBuffer.toString());

		return(strRcptBuffer.toString());
	}

}
