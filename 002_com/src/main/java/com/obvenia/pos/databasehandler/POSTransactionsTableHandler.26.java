package com.obvenia.pos.databasehandler;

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

/**
 * Table handler for POS transactions. This section builds the printable receipt
 * text for a gift card payment.
 */
public class POSTransactionsTableHandler extends TableHandler{

	private static final Logger _logger = LoggerFactory.getLogger(POSTransactionsTableHandler.class);

        private String currency;

	/**
	 * Static, so it is shared by every handler instance. It must be non-null before a non-refund,
	 * first-print receipt is built with Edge enabled, because its split-tender flag is read there.
	 */
	private static JFrameExchangeSale parent;
	rounding df = new rounding();

	/**
	 * Two decimals and no grouping separator, so 1234.5 prints as "1234.50".
	 */
	DecimalFormat lDF = new DecimalFormat("#########0.00");
	String firstName = "";
	String lastName = "";
	String posTotalAmount = "";
	String fixDiscount = "";
	String subTotal = "";
	String totTax = "";
	String totDiscount = "";
	String amtTendered = "";
	String TransactionType = "";
	String taxExempt = "";
	String lUserComment = "";
	

	Miscellaneous misc = null;

	/**
	 * Accumulates every section of the receipt in order: header, lines, totals, tenders, footer.
	 */
	StringBuffer strRcptBuffer = new StringBuffer("");
	TableHandler tb = TableHandler
			.getInstance(TableHandler.JNDI_CENTRAL, "PosTables");
	ArrayList datalist = null;
	ItemTableHandler itemTableHandler = new ItemTableHandler();
        private GeneralSettingsTableHandler generalSettingsTbHandler = null;
        
	/**
	 * Builds the printable receipt for one transaction and returns the whole text of
	 * strRcptBuffer. strRcptBuffer is an instance field that is only appended to here, never
	 * cleared, so the result also holds anything already in it. lGiftBardBalance is printed
	 * exactly as passed, with no formatting.
	 */
	public  String getReceiptStringGiftCardPayment(String transid,int copyType,String referenceDocumentNumber,double taxExemptCpy,boolean pIsRePrint,String lGiftBardBalance) {
		boolean customercopyflag = false;
                
                generalSettingsTbHandler = new GeneralSettingsTableHandler();
                this.currency = generalSettingsTbHandler.fetchCurrency();
		// Counts quantities of printed sale lines only; refund, rebate and surcharge lines add
		// nothing. It is passed on when the user comment is added.
		double totalItemSold=0.00;
		// Must run first because it writes the header into the same buffer the rest of this method
		// appends to.
		getHeaderSection(pIsRePrint,transid);//For Header Section

		// transaction number escaped for use inside the quoted SQL literals below
		String safeTransid = transid == null ? null : transid.replace("\\", "\\\\").replace("'", "''");
		
		// The result columns map to tempArr as: 0 register, 1 employee, 2 transaction number, 3
		// store, 4 date as mm/dd/yyyy, 5 amount paid, 6 tax, 7 total discount, 8 total amount, 9
		// paymode, 10 DiscountAmount, 11 total minus DiscountAmount, 12 transaction type, 13
		// taxExempt, 14 comments. Reordering the select shifts every index read below.
		datalist = tb
				.executeQuery("select r.name,u.name,transactionnumber,s.name,from_unixtime(date,'%m/%d/%Y') date ," +
						"round(p.amountpaid,2),round(p.totaltax,2),round(p.totaldiscount,2),round(p.totalamount,2), m.description,round(p.DiscountAmount,2),(round(p.totalamount,2)-round(p.DiscountAmount,2)),transactiontype,p.taxExempt, p.Comments from postransactions p,register r,paymode m,store s,employee u,pos ps where " +
						"p.paymodeid=m.paymodeid and r.storeid = s.storeID and p.EmployeeID = u.employeeID and p.transactionnumber = '"
						+ safeTransid + "'");
		
		if (datalist != null && !datalist.isEmpty()) {
			// The time printed is the clock time when the receipt is built, not the transaction
			// time, so a reprint shows the reprint time.
			Date date = new Date();
			DateFormat dfmt = DateFormat.getTimeInstance(DateFormat.SHORT);
			String time = dfmt.format(date);
                        
                        
			int size = datalist.size();
			String[] tempArr = null;

			// If several rows come back, the header block repeats per row and the totals fields
			// keep the last row's values.
			for (int i = 0; i < size; i++) {
				tempArr = (String[]) datalist.get(i);

				// Type "2" gets the refund title and types "1" or "9" get the sale title. Any
				// other type gets no title line.
				if(tempArr[12].equals("2"))//For Refund Transaction type Refund
				{
					strRcptBuffer.append("\r\n");
					strRcptBuffer.append(misc.getPrintRPAD("", 18));
					strRcptBuffer.append(misc.getPrintRPAD("REFUND RECEIPT \r\n",15));
					strRcptBuffer.append("\r\n");
					strRcptBuffer.append("\r\n");
				}

				else if(tempArr[12].equalsIgnoreCase("1") || tempArr[12].equalsIgnoreCase("9") || tempArr[12].equalsIgnoreCase("9")){//For SALE Transaction type sale
					strRcptBuffer.append("\r\n");
					strRcptBuffer.append(misc.getPrintRPAD("", 18));
					strRcptBuffer.append(misc.getPrintRPAD("SALE RECEIPT \r\n",15));
					strRcptBuffer.append("\r\n");
					strRcptBuffer.append("\r\n");
				}

				strRcptBuffer.append("Store : " + tempArr[3]);
				strRcptBuffer.append("\r\n");
				strRcptBuffer.append("Transaction Number : " + tempArr[2]);
				// Side effect: publishes the transaction number in a static field of the refund
				// screen.
				JFrameDwollaRefundTransactions.transNumber=tempArr[2];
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

				// These are instance fields. When no row is found they keep their initial "" or
				// whatever an earlier call on this instance left.
				posTotalAmount = tempArr[8];
				fixDiscount = tempArr[10];
				subTotal = tempArr[11];
				totTax = tempArr[6];
				totDiscount = tempArr[7];
				amtTendered = tempArr[5];
				TransactionType=tempArr[12];
				taxExempt = tempArr[13];
				lUserComment = tempArr[14];

			}
		}

		
		
		// The name line is printed only when at least one of the two name fields is non-empty.
		if (!firstName.isEmpty() || !lastName.isEmpty()) {
			strRcptBuffer.append("POS Customer Name : ");
			strRcptBuffer.append(firstName + " " + lastName);
			strRcptBuffer.append("\r\n");
		}
		strRcptBuffer.append("\r\n");
		double itemsubTotal = 0.0;

                Map<String, Integer> m = new HashMap<String, Integer>();
                List<Map<String,String>> feeItemsList = new ArrayList<Map<String,String>>();
                
                Double totalDiscount =0.00;
                		    // Item columns: 0 upc, 1 name, 2 qty, 3 rate, 4 qty*rate, 5 discount
                		    // text (default 'Discount Amount'), 6 discount (default 0.00), 7
                		    // coupon text (default ''), 8 coupon amount (default 0.00), 9 color,
                		    // 10 size, 11 item id.
                		    datalist = tb.executeQuery("SELECT i.upc,name,quantity,round(p.rate,2),round((quantity*p.rate),2),ifnull(d.description,'Discount Amount'),round(ifnull(discount,0.00),2),ifnull(c.description,''),round(ifnull(p.coupanamt,0.00),2),co.description,sz.description,i.itemid FROM postransactionsitemdetails p inner join item i on p.itemid=i.itemid left join  discount d on p.discountid = d.discountid left join  coupon c on p.coupanid = c.couponid left outer join color co on i.colorid=co.colorid left outer join size sz on i.sizeid=sz.sizeid  where  p.transactionnumber = '"
				+ safeTransid + "'");
        if (datalist != null) {
            // Header widths 20+4+10+8 give 42 columns; item rows below use 12+16+10+10 = 48, the
            // width of the dashed rule.
            strRcptBuffer.append(misc.getPrintRPAD("Product/UPC", 20));
            strRcptBuffer.append(misc.getPrintLPAD("Qty", 4));
            strRcptBuffer
                    .append(misc.getPrintLPAD("Price(" + currency + ")", 10));
            strRcptBuffer.append(misc.getPrintLPAD("Total", 8));

            strRcptBuffer.append("\r\n");
            
            // The serial column header is printed when the flag is false, matching the per-line
            // serial lookup further down.
            if(!JFrameExchangeSale.isSerialPrintingChecked){
            	strRcptBuffer.append("Serial Number ");
                strRcptBuffer.append("\r\n");	
            }

            strRcptBuffer
                    .append("------------------------------------------------");

            strRcptBuffer.append("\r\n");

            if (!datalist.isEmpty()) {
                int size = datalist.size();
                String[] tempArr = null;
                int feeCount=0;

                for (int i = 0; i < size; i++) {
                  HashMap<String,String> feeItemDetails = new HashMap<String, String>();
                  tempArr = (String[]) datalist.get(i);
                  
                  // For a points-award coupon, the coupon amount is folded into the discount
                  // column. For example, 1.50 + 2.00 stores "3.5". After this step tempArr[6] is
                  // in Double.toString form, e.g. "0.0", so the later equals("0.00") tests do not
                  // match it.
                  if (tempArr[5] != null
                          && tempArr[5].contains("_PTS_Award")) {
                      Double totalDisc = Double
                              .parseDouble(tempArr[6]);
                      tempArr[6] = totalDisc.toString();

                  } else if (tempArr[7] != null
                          && tempArr[7].contains("_PTS_Award")) {
                      Double totalDisc = Double.parseDouble(tempArr[6])
                              + Double.parseDouble(tempArr[8]);
                      tempArr[6] = totalDisc.toString();
                  }
                  
                  // Column 11 is the item id, so the rebate test is made on the id text.
                  if(!tempArr[11].contains("REBATE"))
                  {
                	  // The fee query returns every fee row of the transaction, and feeCount picks
                	  // the next one. FEEID lines must therefore appear in the same order as that
                	  // result. With more FEEID lines than fee rows, get(feeCount) throws.
                	  if(tempArr[0].equalsIgnoreCase("FEEID")){
                		  
                		ArrayList feeList = tb.executeQuery("SELECT f.LogicalName FROM postransactionsitemdetails p ,fees f " +
														  " WHERE f.FeeID =  SUBSTR(p.Remarks,LOCATE(':',p.Remarks)+1,LENGTH(p.Remarks))" +
														  " AND p.TransactionNumber='"+ safeTransid + "'");
                		  
                		if(feeList!= null && feeList.size()>0){
                			String[] feeArr = (String[]) feeList.get(feeCount);
                			tempArr[0] = feeArr[0] ;
                			feeCount++;
                		}
                	    
                	  }
                	   // Surcharge fee lines are left out of the item list.
                	   boolean isSurchargeItem = isSurchargeFee(tempArr); //If Its Surcharges
                	   if(!isSurchargeItem){
                	  // The item name goes on its own 42-wide line, and the UPC, qty, price and
                	  // total go on the next line.
                	  strRcptBuffer.append(misc.getPrintRPAD(tempArr[1], 42 ));
                	  strRcptBuffer.append("\r\n");
	                  strRcptBuffer.append(misc.getPrintRPAD(tempArr[0], 12));
		                  // Refunds show qty, price and total with a "-" prepended to the stored
		                  // value.
		                  if (TransactionType.equalsIgnoreCase("2")) {
		                      strRcptBuffer.append(misc.getPrintLPAD("-"+tempArr[2], 16));
		                      strRcptBuffer
		                              .append(misc
		                                      .getPrintLPAD(
		                                              lDF.format(Double
		                                                      .parseDouble("-"+tempArr[3])),
		                                              10));
		                      strRcptBuffer
		                              .append(misc
		                                      .getPrintLPAD(
		                                              lDF.format(Double
		                                                      .parseDouble("-"+tempArr[4])),
		                                              10));
		
		                  } else {
		                      strRcptBuffer.append(misc.getPrintLPAD(tempArr[2], 16));
		                      totalItemSold=totalItemSold+Double.parseDouble(tempArr[2]);
		                      _logger.info("Total Item sold is {}",totalItemSold);
		                      strRcptBuffer
		                              .append(misc
		                                      .getPrintLPAD(
		                                              lDF.format(Double.parseDouble(tempArr[3])),
		                                              10));
		                      strRcptBuffer
		                              .append(misc
		                                      .getPrintLPAD(
		                                              lDF.format(Double
		                                                      .parseDouble(tempArr[4])),
		                                              10));
		                  }
	                  	strRcptBuffer.append("\r\n");
		
		                  // Builds a "size-color" line and trims the dash when one side is blank.
		                  // Example: "M" and "" give "M", "" and "Red" give "Red", and both blank
		                  // give "-", which is skipped by the length > 1 test.
		                  String color = ((tempArr[9] == null || tempArr[9].trim().length() == 0) ? ""
		                          : tempArr[9]);
		
		                  String isize = ((tempArr[10] == null || tempArr[10].trim().length() == 0) ? ""
		                          : tempArr[10]);
		
		                  isize += "-" + color;
		
		                  if (isize != null && isize.trim().length() > 1) {
		
		                      if (isize.indexOf("-") == 0)
		                          isize = isize.substring(1);
		
		                      if (isize.lastIndexOf("-") == isize.length() - 1)
		                          isize = isize.substring(
		                                  0,
		                                  isize.lastIndexOf("-"));
		
		                      strRcptBuffer.append(misc.getPrintRPAD(isize, 42));
		                      strRcptBuffer.append("\r\n");
		                  }
		                  if ((tempArr[7] != null && !tempArr[7].toString()
		                          .equals(""))
		                          || tempArr[5] == null
		                          || tempArr[5].toString().equals("")
		                          || tempArr[6].trim().equals("0.00"))
		                  {
		                      if ((tempArr[7] == null && tempArr[7].toString()
		                              .equals(""))
		                              || tempArr[5] == null
		                              || tempArr[5].toString().equals("")
		                              || tempArr[6].trim().equals("0.00")
		                              || !tempArr[5].contains("_PTS_Award")) {
		                          if ((tempArr[7] == null && tempArr[7].toString()
		                                  .equals(""))
		                                  || tempArr[5] == null
		                                  || tempArr[5].toString().equals("")
		                                  || tempArr[6].trim().equals("0.00")
		                                  || !tempArr[7].contains("_PTS_Award")) {
		                              if (tempArr[7] != null
		                                      && !tempArr[7].toString()
		                                      .equals("")) {
		                                  strRcptBuffer
		                                          .append(misc
		                                                  .getPrintRPAD(
		                                                          tempArr[7],
		                                                          38));
		
		                                  strRcptBuffer
		                                          .append(misc
		                                                  .getPrintLPAD(
		                                                          lDF
		                                                                  .format(Double
		                                                                          .parseDouble(tempArr[8])),
		                                                          10));
		                                  strRcptBuffer.append("\r\n");
		                              }
		                          } else {
		                              strRcptBuffer.append(misc.getPrintRPAD(tempArr[7], 38));
		                              strRcptBuffer.append(misc.getPrintLPAD("("+lDF.format(Double.parseDouble(tempArr[8]))+")", 10));
		                              strRcptBuffer.append("\r\n");
		                          }
		                      } else {
		                          strRcptBuffer.append(misc.getPrintRPAD(tempArr[5],
		                                  38));
		
		                          strRcptBuffer.append(misc.getPrintLPAD("("+lDF.format(Double.parseDouble(tempArr[6]))+")", 10));
		                          strRcptBuffer.append("\r\n");
		                      }
		                  } else {
		                      // Reached when there is no coupon text, a discount text is present
		                      // and the discount is not "0.00". The discount is printed in
		                      // parentheses.
		                      strRcptBuffer.append(misc.getPrintRPAD(tempArr[5], 38));
		
		                      strRcptBuffer.append(misc.getPrintLPAD("("+lDF.format(Double.parseDouble(tempArr[6]))+")", 10));
		                      strRcptBuffer.append("\r\n");
		                  }
		                  // Sums gross line totals; discounts are taken off after the loop.
		                  itemsubTotal += Double.parseDouble(tempArr[4]);
		                  totalDiscount = totalDiscount + Double.parseDouble(tempArr[6]) + Double.parseDouble(tempArr[8]);
		                  
		                  if(!JFrameExchangeSale.isSerialPrintingChecked){
		                	  String serialNumber =null;
		                	  
		                	// serial printing
		                	  Integer iVal = m.get(tempArr[0]);
		                	  
		                	  // m counts how often each UPC has appeared, so the n-th line of the
		                	  // same UPC asks for serial index n. For example, three lines of one
		                	  // UPC use 0, 1 and 2.
		                	  if (iVal == null || iVal < 0) {
		                		  m.put(tempArr[0], 0);
		                		  
		                		  serialNumber = itemTableHandler.isItemSerialPresent(tempArr[0], transid,0);
		                      }else {
		                    	  m.put(tempArr[0], iVal + 1);
		                    	  serialNumber = itemTableHandler.isItemSerialPresent(tempArr[0], transid, iVal + 1);
		                      }
		                	  
		                	  if(serialNumber != null){
		                		  strRcptBuffer.append(serialNumber);
		                		  strRcptBuffer.append("\r\n");
		                	  }
		                  }
                	   }
                  }else if(tempArr[11].contains("REBATE")){
                     	
                      	  // Rebate amounts are printed as the raw query strings, with no
                      	  // two-decimal formatting and no refund sign.
                      	  strRcptBuffer.append(misc.getPrintRPAD(tempArr[1], 12));
                          strRcptBuffer.append("\r\n");
                          strRcptBuffer.append(misc.getPrintRPAD("Rebate", 12));
                          strRcptBuffer.append(misc.getPrintLPAD(tempArr[2], 16));
                          strRcptBuffer.append(misc.getPrintLPAD(tempArr[3], 10));
                          strRcptBuffer.append(misc.getPrintLPAD(tempArr[4], 10));
                          strRcptBuffer.append("\r\n");
                  } 
                  
                  else {
                	  

                	  feeItemDetails.put("UPC", tempArr[0]);
                	  feeItemDetails.put("Name", tempArr[1]);
                	  feeItemDetails.put("Quantity", tempArr[2]);
                	  feeItemDetails.put("Unit Cost", tempArr[3]);
                	  
                	  if(tempArr[0].equalsIgnoreCase("FEEID")){
                		 
                		ArrayList feeList = tb.executeQuery("SELECT f.LogicalName FROM postransactionsitemdetails p ,fees f " +
														  " WHERE f.FeeID =  SUBSTR(p.Remarks,LOCATE(':',p.Remarks)+1,LENGTH(p.Remarks))" +
														  " AND p.TransactionNumber='"+ safeTransid + "'");
                		  
                		if(feeList!= null && feeList.size()>0){
                			String[] feeArr = (String[]) feeList.get(feeCount);
                			tempArr[0] = feeArr[0] ;
                			feeCount++;
                		}
                	    
                	  }
                	 
					}
                }
            }

        }
        // Static flag, reset after every receipt so the next one starts with it false.
        JFrameExchangeSale.isSerialPrintingChecked=false;
        strRcptBuffer
                .append("------------------------------------------------");
        strRcptBuffer.append("\r\n");
        strRcptBuffer.append(misc.getPrintRPAD("Subtotal", 24));

        Double total = 0.00;

        // Net subtotal. For example, items 20.00 with 2.50 of discounts give 17.50.
        if(totalDiscount > 0.00){
        	itemsubTotal	=	itemsubTotal - Math.abs(totalDiscount);
        }

        // The total is computed only when a tax value is present; otherwise it stays 0.00 and the
        // TOTAL line prints 0.00. Tax is added as an absolute value, so 17.50 with a stored tax of
        // 1.40 or -1.40 both give 18.90.
        if (totTax != null
                && !(totTax.equalsIgnoreCase("")
                || totTax.equalsIgnoreCase(" "))) {
            total += itemsubTotal+ Math.abs(Double.parseDouble(totTax));
        }

        

        if(taxExempt.trim().equalsIgnoreCase("1"))
        {
        	if(TransactionType.equals("2"))
        	{
        		strRcptBuffer.append(misc.getPrintLPAD(currency 
        				+ "-"+lDF.format(itemsubTotal), 24));
        	}
        	else{
        		strRcptBuffer.append(misc.getPrintLPAD(currency 
        				+ lDF.format(itemsubTotal), 24));
        	}
        }
        else{
        	
        	if(TransactionType.equals("2"))
        	{
        		strRcptBuffer.append(misc.getPrintLPAD(currency 
        				+ "-"+lDF.format(itemsubTotal), 24));
        	}
        	else{
        		strRcptBuffer.append(misc.getPrintLPAD(currency 
        				+ lDF.format(itemsubTotal), 24));
        	}
        	
        }
        strRcptBuffer.append("\r\n");

        if(taxExempt.trim().equalsIgnoreCase("1"))
        {
        	// When tax exempt, the tax amount is shown under the "Tax Exempt" label, signed "-"
        	// for refunds.
        	if(!rounding.doubleToString(getAbsValue(totTax)).equals("0.00"))
        	{
        		strRcptBuffer.append(misc.getPrintRPAD("Tax Exempt", 24));        		
        		if(TransactionType.equals("2"))
        		{
        			strRcptBuffer.append(misc.getPrintLPAD(currency 
        					+ "-" + lDF.format(Double.parseDouble(rounding.doubleToString(getAbsValue(totTax)))), 24));
        		}
        		else{
        			strRcptBuffer.append(misc.getPrintLPAD(currency 
        					+  lDF.format(Double.parseDouble(rounding.doubleToString(getAbsValue(totTax)))), 24));
        		}
        		strRcptBuffer.append("\r\n");
        	}else{
        		strRcptBuffer.append(misc.getPrintRPAD("Tax Exempt", 24));

        		if(TransactionType.equals("2"))
        		{
        			strRcptBuffer.append(misc.getPrintLPAD(currency 
        					+ "-" + lDF.format(Double.parseDouble(rounding.doubleToString(getAbsValue(totTax)))), 24));
        		}
        		else{
        			strRcptBuffer.append(misc.getPrintLPAD(currency 
        					+  lDF.format(Double.parseDouble(rounding.doubleToString(getAbsValue(totTax)))), 24));
        		}
         		strRcptBuffer.append("\r\n");
        	}

        }else{
        	// The "Tax" label is printed only for a non-blank tax other than "0.00". The detail
        	// text from getPOsTransactionTaxDetails is still appended, and for refunds only when
        	// tax is non-blank.
        	if (totTax != null && StringUtils.isNonEmpty(totTax.trim())
                    && !totTax.equals("0.00")) {
                strRcptBuffer.append(misc.getPrintRPAD("Tax", 14));
            }

            if (TransactionType.equals("2")) {
                if (totTax != null && totTax.trim().length() > 0) {
                    if (totTax.contains("-")) {
                    	String taxLine = getPOsTransactionTaxDetails(transid, currency, misc);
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


        // Coupon comes from DiscountAmount (column 10) and carries no refund sign.
        if (fixDiscount != null && StringUtils.isNonEmpty(fixDiscount)
                && !fixDiscount.trim().equals("0.00")) {
            strRcptBuffer.append(misc.getPrintRPAD("Coupon", 24));
            strRcptBuffer.append(misc.getPrintLPAD(currency
                    + lDF.format(Double.parseDouble(fixDiscount)), 24));
            strRcptBuffer.append("\r\n");
        }

        if (TransactionType.equals("2")) {
            strRcptBuffer.append(misc.getPrintRPAD("TOTAL REFUND", 24));
            strRcptBuffer.append(misc.getPrintLPAD(currency + "-"
                    + lDF.format(total), 24));
        } else {
            // Edge credit total
            if (JFrameExchangeSale.edgeEnabled && !pIsRePrint) {
                double edgeTotalAmount = Double.parseDouble(posTotalAmount);
                if (!JFrameExchangeSale.isEdgeTender && !parent.splitTenderBtnClickedFlag) {
                    edgeTotalAmount = JFrameExchangeSale
                            .getEdgeTotalAmountWithoutCoupon();//getting total amount without coupon
                    strRcptBuffer.append(misc.getPrintRPAD("CREDIT TOTAL ", 24));
                    strRcptBuffer.append(misc.getPrintLPAD(currency + lDF.format(edgeTotalAmount), 24));
                    strRcptBuffer.append("\r\n");
                }
            }

            // Edge cash total label
            if (JFrameExchangeSale.edgeEnabled && !JFrameExchangeSale.isEdgeTender
                    && !pIsRePrint && JFrameExchangeSale.cashCardPay) {
                strRcptBuffer.append(misc.getPrintRPAD("CASH TOTAL ", 24));
            } else {
                strRcptBuffer.append(misc.getPrintRPAD("TOTAL ", 24));
            }

            strRcptBuffer.append(misc.getPrintLPAD(currency + lDF.format(total), 24));
        }
        strRcptBuffer.append("\r\n");
        strRcptBuffer.append("------------------------------------------------");
        strRcptBuffer.append("\r\n");
        Double surCharge = 0.00 ;
        
        if(!feeItemsList.isEmpty()){
            Double unitCost = 0.00;
            Double Quantity = 0.00;
        	for(int i=0;i<feeItemsList.size();i++){
            	
        		unitCost = Double.parseDouble(feeItemsList.get(i).get("Unit Cost"));
        		Quantity = Double.parseDouble(feeItemsList.get(i).get("Quantity"));
        		
        		surCharge = surCharge+(unitCost*Quantity);
            }
        }
        
        // Cash price is the stored total less the surcharge. Example: total 105.00 with surcharge
        // 5.00 prints 100.00. On a refund the surcharge is negated to -5.00 and the first branch
        // adds it, giving the same 100.00 with a "-" prefix.
        if(JFrameExchangeSale.isSurchargesEnabled){
        	strRcptBuffer.append("\r\n");
        	strRcptBuffer.append(misc.getPrintRPAD(getSurchargeLabel(), 24));
        	// Round-trips through doubleToString to round the static surcharge before adding it.
        	surCharge = surCharge + Double.parseDouble(rounding.doubleToString(JFrameExchangeSale.surcharges));
        	if(TransactionType.equals("2"))
        	{
        		surCharge = surCharge* -1;
        	}
        	strRcptBuffer.append(misc.getPrintLPAD(currency
                    + String.format("%.2f", surCharge), 24));
        	
        	strRcptBuffer.append("\r\n");
        	strRcptBuffer.append(misc.getPrintRPAD("Cash Price", 24));
        	if(surCharge < 0){
        		if (TransactionType.equals("2")) {
    				strRcptBuffer.append(misc.getPrintLPAD(currency + "-"
    						+ lDF.format(Double.parseDouble(posTotalAmount)+surCharge), 24));
    			} else {
    				strRcptBuffer.append(misc.getPrintLPAD(currency
    						+ lDF.format(Double.parseDouble(posTotalAmount)+surCharge), 24));
    			}
        	}else if(surCharge >= 0){
        		if (TransactionType.equals("2")) {
    				strRcptBuffer.append(misc.getPrintLPAD(currency + "-"
    						+ lDF.format(Double.parseDouble(posTotalAmount)-surCharge), 24));
    			} else {
    				strRcptBuffer.append(misc.getPrintLPAD(currency
    						+ lDF.format(Double.parseDouble(posTotalAmount)-surCharge), 24));
    			}
        	}
        	strRcptBuffer.append("\r\n");
        	strRcptBuffer.append("------------------------------------------------");
        }
        

        // The helper may return a different buffer, so its result replaces the field.
        strRcptBuffer = TransactionFactory.getInstance().addUserCommentToBuffer(totalItemSold, strRcptBuffer, lUserComment, TransactionType);

        // Savings are printed only for type "1", not for type "9" sales.
        if( TransactionType.trim().equals("1"))
        {
        	datalist = tb
    				.executeQuery("SELECT round(savings,2) savings FROM postransactions where transactionnumber = '"+ safeTransid + "'");

        	if (datalist != null && !datalist.isEmpty())
        	{
        		String lSaving =((String[]) datalist.get(0))[0];

        		double totalDisc = Double.parseDouble(lSaving);
        		if(totalDisc>0.00)
        		{
        			String savingsLine = "Total Savings :"+ currency + df.doubleToString(totalDisc);
        			// Centers the line in 48 columns. A 30-character line gives (48-30)/2 = 9, and
        			// the loop runs 0..9, printing 10 spaces. A line longer than 48 is not
        			// printed, but the newlines still are.
        			if(savingsLine.length()<=48)
    				{
    					int strlen = (48-savingsLine.length())/2;
    					for(int j= 0; j <=strlen;j++)
    					{
    						strRcptBuffer.append(" ");
    					}
    					strRcptBuffer.append(savingsLine);            	  
    				}
            	 
    				strRcptBuffer.append("\r\n");
    				strRcptBuffer.append("\n\n");
        		}


        	}
        }
		
		boolean emvReceiptFlag = false;

		strRcptBuffer.append("\r\n");
		strRcptBuffer.append("\r\n");

		/* split payment details */
		
		datalist = tb
		.executeQuery("SELECT pm.description,round(p.amount,2),p.cardType,p.cardNumber,p.AuthCode, p.ReferenceNumber FROM postransactionssplittenderdetails p,paymode pm where  pm.paymodeid= p.paymodeid and transactionnumber = '"+ safeTransid + "'");

		// Once a Gift tender is seen the flag stays set, so the balance prints after that tender
		// and after every later one. Gift then Card prints it twice.
		boolean gift = false;
		
		if (datalist != null && !datalist.isEmpty()) {
			int size = datalist.size();
			String[] tempArr = null;
			
			for (int i = 0; i < size; i++) {
				tempArr = (String[]) datalist.get(i);
				if(tempArr[0].equalsIgnoreCase("Gift"))
				{
					gift = true;
				}
				strRcptBuffer.append(misc.getPrintRPAD(tempArr[0], 24));
				
				strRcptBuffer.append(misc.getPrintLPAD(currency
                        + lDF.format(Double.parseDouble(tempArr[1])), 24));
				strRcptBuffer.append("\r\n");
				strRcptBuffer.append("\r\n");
				// Card type, masked number, approval and sequence are printed for every tender
				// except Cash and Dwolla. A null approval or sequence prints as blank.
				if(tempArr[0] != null && !tempArr[0].equalsIgnoreCase("Cash") && !tempArr[0].equalsIgnoreCase("Dwolla")){
					strRcptBuffer.append(tempArr[2]);
					strRcptBuffer.append("\r\n");
					strRcptBuffer
					.append("ACCT NUM : ************" + tempArr[3]);
					strRcptBuffer.append("\r\n");

					if (tempArr[4] == null) {
						tempArr[4] = "";
					}
					
					if (tempArr[4] == null) {
						tempArr[4] = "";
					}

					strRcptBuffer.append("APPROVAL : " + tempArr[4]);
					strRcptBuffer.append("\r\n");

					if (tempArr[5] == null) {
						tempArr[5] = "";
					}

					if (tempArr[5] == null) {
						tempArr[5] = "";
					}

					strRcptBuffer.append("SEQUENCE : " + tempArr[5]);
					strRcptBuffer.append("\r\n");
					strRcptBuffer.append("\r\n");
				}
				
				if(gift){
					strRcptBuffer
					.append("\r\n");
					strRcptBuffer.append("Gift Card Balance:");
					strRcptBuffer
					.append(lGiftBardBalance);
					strRcptBuffer
					.append("\r\n");
					strRcptBuffer.append("\r\n");
				}
			}
		}
		
			strRcptBuffer.append("\r\n");
			strRcptBuffer.append("\r\n");

			
			// The footer must be appended last, after all tenders.
			footersection(); //For Footer Section

		getLogger().debug(strRcptBuffer.toString());
		
		return strRcptBuffer.toString();

	}
	
}
