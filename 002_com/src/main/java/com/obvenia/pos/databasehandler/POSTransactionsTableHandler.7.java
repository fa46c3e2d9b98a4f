package com.obvenia.pos.databasehandler;

import com.obvenia.pos.configuration.InstallSetup;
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
 * Builds the plain-text receipt for a transaction from the store, transaction, item and tender
 * tables, plus static payment state held on JFrameExchangeSale.
 */
public class POSTransactionsTableHandler extends TableHandler{

	private static final Logger _logger = LoggerFactory.getLogger(POSTransactionsTableHandler.class);
	
	/**
	 * Refetched on every receipt, so a changed currency setting applies from the next receipt.
	 */
	private String currency;
	
	private static JFrameExchangeSale parent;
	
	rounding df = new rounding();
	
	/**
	 * A text accumulator for store-credit amounts, appended by getReceiptString.
	 */
	String creditAmount = "";
	
	private GeneralSettingsTableHandler generalSettingsTbHandler = null;
	
	/**
	 * Common function to format returned receipt string 
	 */
	public String getReceiptString(String transid, String referenceDocumentNumber, double taxExemptCpy, boolean pIsRePrint,String strGiftCardBalance, boolean flagPreventVerification,String payCardType) {
		String description = "";
		String firstName ="";
		String lastName ="";
		String posTotalAmount = "0.0";
		double sumOfAmount= 0.0;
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
		boolean gift = false;

		boolean creditValidationFlag = true;

		// Always two decimals with no grouping, so 1234.5 prints as "1234.50" and 0.5 as "0.50".
		DecimalFormat lDF= new DecimalFormat("#########0.00"); 
		
		StringBuffer strRcptBuffer = new StringBuffer("");
		TableHandler tb = TableHandler.getInstance(TableHandler.JNDI_CENTRAL,"PosTables");
		// transaction number escaped for use inside SQL string literals
		String sqlTransid = transid == null ? null : transid.replace("\\", "\\\\").replace("'", "''");
		
		boolean customercopyflag = false;
		double totalItemSold = 0.00;
		generalSettingsTbHandler = new GeneralSettingsTableHandler();
		currency = generalSettingsTbHandler.fetchCurrency();
		// The training banner always precedes the re-print marker and the copy label.
		if(InstallSetup.APP_MODE!= null && InstallSetup.APP_MODE.equalsIgnoreCase("training")){
			strRcptBuffer.append("\r\n");
			strRcptBuffer.append("\t\tTraining Mode");
			strRcptBuffer.append("\r\n");
			strRcptBuffer.append("------------------------------------------------");
			strRcptBuffer.append("\r\n");
			strRcptBuffer.append("\r\n");
		}
		if(pIsRePrint) {

			strRcptBuffer.append("                 *** RE-PRINT ***                 ");
			strRcptBuffer.append("\r\n");
		}
		// flagPreventVerification selects the merchant copy, which also suppresses the promotional
		// message at the end.
		if(flagPreventVerification) {
			customercopyflag = false;
			strRcptBuffer.append("                 MERCHANT COPY                 ");
			strRcptBuffer.append("\r\n");
		}else {
			customercopyflag = true;
			strRcptBuffer.append("                 CUSTOMER COPY                 ");	
			strRcptBuffer.append("\r\n");
		}
		try{
			// If the list holds a single element, get(1) throws. The catch logs it, keeping the
			// first name already read and an empty last name.
			ArrayList<String> listCustomerName = TransactionFactory.getInstance().ptintCustomerName(transid, 1);
			if(listCustomerName != null && listCustomerName.size()>0) {
				firstName =  listCustomerName.get(0).toString();
				lastName  =  listCustomerName.get(1).toString();
			}
		}
		catch(Exception e){
			_logger.error(e.getMessage(), e);
		}
		
		ArrayList datalist = null;
		// Header lines print for every store row returned, but footers and the promotional message
		// keep only the last row's values.
		datalist = tb.executeQuery("SELECT headerline1,headerline2,headerline3,headerline4,headerline5,footerline1,footerline2,footerline3,footerline4 ,footerline5,PromotionalMessage FROM store");

		if(datalist != null && !datalist.isEmpty()){
			int size = datalist.size();

			String[] tempArr = null;
			for(int i =0; i < size; i++){
				tempArr = (String[])datalist.get(i);
				if(tempArr[0]!= null && tempArr[0].length() > 0){
					strRcptBuffer.append("\r\n");
					// A width of 22 plus half the text length centres the padded text near column
					// 22. A 10-character line gets width 27.
					strRcptBuffer.append(misc.getPrintLPAD(tempArr[0], 22+(tempArr[0].length())/2));
					strRcptBuffer.append("\r\n");
				}
				if(tempArr[1]!= null && tempArr[1].length() >0 ){
					strRcptBuffer.append(misc.getPrintLPAD(tempArr[1], 22+(tempArr[1].length())/2));
					strRcptBuffer.append("\r\n");
				}
				if(tempArr[2]!= null && tempArr[2].length() > 0){
					strRcptBuffer.append(misc.getPrintLPAD(tempArr[2], 22+(tempArr[2].length())/2));
					strRcptBuffer.append("\r\n");
				}
				if(tempArr[3]!= null && tempArr[3].length() > 0){
					strRcptBuffer.append(misc.getPrintLPAD(tempArr[3], 22+(tempArr[3].length())/2));
					strRcptBuffer.append("\r\n");
				}
				if(tempArr[4]!= null && tempArr[4].length() > 0){
					strRcptBuffer.append(misc.getPrintLPAD(tempArr[4], 22+(tempArr[4].length())/2));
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
		String payModeID = "";
		// Column indexes used below: 0 register, 1 employee, 2 transaction number, 3 store, 4
		// date, 5 amount paid, 6 tax, 7 discount, 8 total, 9 pay mode description, 10 fixed
		// discount, 11 total - discount + tax, 12 type, 13 tax exempt, 14 comments, 15 change, 16
		// pay mode id. Amount paid counts only for pay modes 1, 6 and 8; it is 0 otherwise. For
		// type 1, change is paid minus total: paid 20.00 on 17.50 gives 2.50.
		datalist = tb.executeQuery("select r.name,u.name,transactionnumber,s.name,from_unixtime(date,'%m/%d/%Y') date,"
				+ " round(if(p.paymodeid in (1,6,8),p.amountpaid,0),2) AmtPaid, round(p.totaltax,2) tax, round(p.totaldiscount,2) discount, " 
				+ "round(p.totalamount,2) totalAmt, m.description,round(p.DiscountAmount,2),round((p.totalamount -p.DiscountAmount + p.totaltax),2),"
				+ "transactiontype,p.TaxExempt,p.Comments, if(p.transactiontype=1,round(if(p.paymodeid in (1,4,6,8),p.amountpaid,0)-p.totalamount,2),"
				+ "round(if(p.paymodeid in (1,4,6,8),p.amountpaid,0)+p.totalamount,2)) changeAmt,p.paymodeid paymode from postransactions p,"
				+ "register r,paymode m,store s,employee u,pos ps where p.paymodeid=m.paymodeid and r.storeid = s.storeID and p.EmployeeID = u.employeeID and p.transactionnumber = '"+sqlTransid+"'");
		if(datalist != null && !datalist.isEmpty())	{
			int size = datalist.size();
			String[] tempArr = null;
			
			// The printed time is the clock at printing, not the transaction time, so a reprint
			// shows the reprint time.
			Date date = new Date();
			DateFormat dfmt = DateFormat.getTimeInstance(DateFormat.SHORT);
			String time = dfmt.format(date);
			
			for(int i =0; i < size; i++){
				tempArr = (String[])datalist.get(i);
				// Type 2 prints the refund title and types 1 and 9 the sale title; any other type
				// gets no title. Later code compares TransactionType to "2" to negate amounts.
				if(tempArr[12]!= null && tempArr[12].equals("2")){
					strRcptBuffer.append("\r\n");
					strRcptBuffer.append(misc.getPrintRPAD("", 18));
					strRcptBuffer.append(misc.getPrintRPAD("REFUND RECEIPT \r\n", 15));
					strRcptBuffer.append("\r\n");
					strRcptBuffer.append("\r\n");
				}else if(tempArr[12].equalsIgnoreCase("1") || tempArr[12].equalsIgnoreCase("9")){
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

				posTotalAmount = tempArr[8];
				fixDiscount = tempArr[10];
				subTotal= tempArr[11];
				totTax =tempArr[6];
				totDiscount = tempArr[7];
				amtTendered = tempArr[5];
				TransactionType = tempArr[12];
				taxExempt = tempArr[13];
				lUserComment = tempArr[14];
				// Blank change becomes "0". Change is forced to "0.00" whenever the recorded
				// amount paid is not positive.
				amtChanged = tempArr[15] != null && tempArr[15].trim().length() >0 ? tempArr[15].trim() : "0";
				if(Double.valueOf(amtTendered)<=0){
					amtChanged = "0.00";
				}
				payModeID = tempArr[16];
			}
		}
		if(!firstName.isEmpty()||!lastName.isEmpty()) {
		    
			strRcptBuffer.append("POS Customer Name : ");
			strRcptBuffer.append(firstName+" "+lastName);
			strRcptBuffer.append("\r\n");
		}
		strRcptBuffer.append("\r\n");

		double itemsubTotal = 0.00;
		Double totalDiscount = 0.00;
		// Column indexes: 0 UPC, 1 name, 2 quantity, 3 rate, 4 quantity × rate, 5 discount text
		// (defaulting to 'Discount Amount'), 6 discount, 7 coupon text (defaulting to empty), 8
		// coupon amount, 9 color, 10 size, 11 item id.
		datalist = tb.executeQuery("SELECT i.upc,name,quantity,round(p.rate,2),round((quantity*p.rate),2),ifnull(d.description,'Discount Amount'),round(ifnull(discount,0.00),2),ifnull(c.description,''),round(ifnull(p.coupanamt,0.00),2),co.description,sz.description,i.itemid FROM postransactionsitemdetails p inner join item i on p.itemid=i.itemid left join  discount d on p.discountid = d.discountid left join  coupon c on p.coupanid = c.couponid left outer join color co on i.colorid=co.colorid left outer join size sz on i.sizeid=sz.sizeid where  p.transactionnumber = '"+ sqlTransid+"'");
		Map<String, Integer> m = new HashMap<String, Integer>();
		List<Map<String, String>> feeItemDetailsList          = new ArrayList<Map<String, String>>();
		ItemTableHandler      itemTableHandler        = new ItemTableHandler();
		if(datalist != null){
			strRcptBuffer.append(misc.getPrintRPAD("Product/UPC", 24));
			strRcptBuffer.append(misc.getPrintLPAD("Qty", 4));
			strRcptBuffer.append(misc.getPrintLPAD("Price("+currency +")",10));
			strRcptBuffer.append(misc.getPrintLPAD("Total", 8));
			strRcptBuffer.append("\r\n");
			// Serial numbers print when this static flag is false. It is reset to false after the
			// item loop, so the next receipt prints serials unless the flag is set again first.
			if(!JFrameExchangeSale.isSerialPrintingChecked){
				strRcptBuffer.append("Serial Number ");
				strRcptBuffer.append("\r\n");
			}
			strRcptBuffer.append("------------------------------------------------");
			strRcptBuffer.append("\r\n");
			if(!datalist.isEmpty()){
				int size = datalist.size();

				String[] tempArr = null;
				int feeCount = 0;
				for(int i =0; i < size; i++){
					Map<String, String> feeItemDetails = new HashMap<String, String>();
					tempArr = (String[])datalist.get(i);
					// A points-award discount is re-rendered through Double.toString, so "5.00"
					// becomes "5.0". When the award sits on the coupon instead, the coupon amount
					// is folded into the discount column: 1.00 + 2.50 gives "3.5".
					if(tempArr[5] != null && tempArr[5].contains("_PTS_Award")){
						Double totalDisc = Double.parseDouble(tempArr[6]);
						tempArr[6] = totalDisc.toString();
					}else if(tempArr[7] != null && tempArr[7].contains("_PTS_Award")){
						Double totalDisc = Double.parseDouble(tempArr[6])+Double.parseDouble(tempArr[8]);
						tempArr[6] = totalDisc.toString();
					}
					// Item ids containing REBATE take the short rebate layout below instead of the
					// full item line.
					if(!tempArr[11].contains("REBATE")){
					strRcptBuffer.append(misc.getPrintRPAD(tempArr[1], 42));//Name
					strRcptBuffer.append("\r\n");
					if(!tempArr[11].contains("REBATE"))	{
						// The fee query returns every fee logical name for the transaction.
						// feeCount picks the n-th name for the n-th FEEID row, and it is shared
						// with the surcharge branch below. Both queries must therefore list fees
						// in the same order, with at least as many names as FEEID rows.
						if(tempArr[0].equalsIgnoreCase("FEEID")){
							ArrayList feeList = tb.executeQuery("SELECT f.LogicalName FROM postransactionsitemdetails p ,fees f  WHERE f.FeeID =  SUBSTR(p.Remarks,LOCATE(':',p.Remarks)+1,LENGTH(p.Remarks)) AND p.TransactionNumber='"+sqlTransid+"'");
							if(feeList != null && feeList.size() > 0){
								String[] feeArr = (String[])feeList.get(feeCount);
								tempArr[0] = feeArr[0];
								feeCount++;
							}
						}

						// Surcharge items are not printed. They are collected with their quantity
						// and unit cost for the surcharge total.
						boolean isSurchargeItem = isSurchargeFee(tempArr);
						if(!isSurchargeItem){
							strRcptBuffer.append(misc.getPrintRPAD(tempArr[1], 42));//Name
							strRcptBuffer.append("\r\n");
							strRcptBuffer.append(misc.getPrintRPAD(tempArr[0], 12));
							// On refunds quantity, price and line total are negated by prefixing
							// "-" to the text before parsing.
							if(TransactionType.equalsIgnoreCase("2")){
								strRcptBuffer.append(misc.getPrintLPAD("-"+tempArr[2], 16));
								strRcptBuffer.append(misc.getPrintLPAD(lDF.format(Double.parseDouble("-"+tempArr[3])), 10));
								strRcptBuffer.append(misc.getPrintLPAD(lDF.format(Double.parseDouble("-"+tempArr[4])), 10));
							}else{
								strRcptBuffer.append(misc.getPrintLPAD(tempArr[2], 16));
								// Only non-refund quantities count toward totalItemSold, which is
								// handed to addUserCommentToBuffer.
								totalItemSold+=Double.parseDouble(tempArr[2]);
								_logger.info("Total Item sold is {}",totalItemSold);
								strRcptBuffer.append(misc.getPrintLPAD(lDF.format(Double.parseDouble(tempArr[3])), 10));
								strRcptBuffer.append(misc.getPrintLPAD(lDF.format(Double.parseDouble(tempArr[4])), 10));
							}
						
							strRcptBuffer.append("\r\n");
						
							// Size and color join as "size-color", with an edge dash trimmed when
							// one is empty. "L" and "Red" give "L-Red", and "" and "Red" give
							// "Red". Both empty leaves "-", which is shorter than two characters
							// and prints nothing.
							String color = tempArr[9]!= null&&tempArr[9].trim().length()!=0 ? tempArr[9] :""; 
							String isize = tempArr[10]!= null&&tempArr[10].trim().length()!=0 ? tempArr[10]: "";
							isize=isize+"-"+color;
							if(isize!= null&&isize.trim().length()>1){
								if(isize.indexOf("-")==0) 
									isize = isize.substring(1);
								if(isize.lastIndexOf("-")==isize.length()-1) 
									isize = isize.substring(0,isize.lastIndexOf("-"));
								strRcptBuffer.append(misc.getPrintRPAD(isize, 42));
								strRcptBuffer.append("\r\n");
							}
						
							// Discounts print in brackets as deductions. A plain discount prints
							// when there is no coupon; otherwise an award discount, an award
							// coupon, or a plain coupon without brackets, in that priority.
							if((tempArr[7] == null || tempArr[7].toString().equals("")) && tempArr[5] != null && !tempArr[5].toString().equals("") && !tempArr[6].trim().equals("0.00")){
								strRcptBuffer.append(misc.getPrintRPAD(tempArr[5], 38));
								strRcptBuffer.append(misc.getPrintLPAD("("+lDF.format(Double.parseDouble(tempArr[6]))+")", 10));	
								strRcptBuffer.append("\r\n");
							}else{
								if((tempArr[7] != null || !tempArr[7].toString().equals("")) && tempArr[5] != null && !tempArr[5].toString().equals("") && !tempArr[6].trim().equals("0.00") && tempArr[5].contains("_PTS_Award")){
									strRcptBuffer.append(misc.getPrintRPAD(tempArr[5], 38));
									strRcptBuffer.append(misc.getPrintLPAD("("+lDF.format(Double.parseDouble(tempArr[6]))+")", 10));
									strRcptBuffer.append("\r\n");
								}else{
									if((tempArr[7] != null || !tempArr[7].toString().equals("")) && tempArr[5] != null && !tempArr[5].toString().equals("") && !tempArr[6].trim().equals("0.00") && tempArr[7].contains("_PTS_Award")){
										strRcptBuffer.append(misc.getPrintRPAD(tempArr[7], 38));
										strRcptBuffer.append(misc.getPrintLPAD("("+lDF.format(Double.parseDouble(tempArr[8]))+")", 10));
										strRcptBuffer.append("\r\n");
									}else{
										if(tempArr[7] != null && !tempArr[7].toString().equals("")){
											strRcptBuffer.append(misc.getPrintRPAD(tempArr[7], 38));
											strRcptBuffer.append(misc.getPrintLPAD(lDF.format(Double.parseDouble(tempArr[8])), 10));
											strRcptBuffer.append("\r\n");
										}
									}
								}
							}
							itemsubTotal+=Double.parseDouble(tempArr[4]);
							totalDiscount=totalDiscount+Double.parseDouble(tempArr[6])+Double.parseDouble(tempArr[8]);
							if(!JFrameExchangeSale.isSerialPrintingChecked){
								// m counts how often each UPC has appeared, so repeated lines of
								// one item ask for serial index 0, 1, 2 and so on in row order.
								Integer iVal = m.get(tempArr[0]);
								String serialNumber =null;
								if(iVal != null && iVal >= 0){
									m.put(tempArr[0], iVal + 1);
									serialNumber = itemTableHandler.isItemSerialPresent(tempArr[0], transid, iVal+1);
								}else{
									m.put(tempArr[0], 0);
									serialNumber = itemTableHandler.isItemSerialPresent(tempArr[0], transid, 0);
								}
								if(serialNumber != null){
									strRcptBuffer.append(serialNumber);
									strRcptBuffer.append("\r\n");
								}
							}
						}
					}else{
						feeItemDetails.put("UPC", tempArr[0]);
						feeItemDetails.put("Name", tempArr[1]);
						feeItemDetails.put("Quantity", tempArr[2]);
						feeItemDetails.put("Unit Cost", tempArr[3]);
						feeItemDetailsList.add(feeItemDetails);
						if(tempArr[0].equalsIgnoreCase("FEEID")){
							ArrayList feeList = tb.executeQuery("SELECT f.LogicalName FROM postransactionsitemdetails p ,fees f  WHERE f.FeeID =  SUBSTR(p.Remarks,LOCATE(':',p.Remarks)+1,LENGTH(p.Remarks)) AND p.TransactionNumber='"+sqlTransid+"'");
							if(feeList != null && feeList.size() > 0){
								String[] feeArr = (String[])feeList.get(feeCount);
								tempArr[0] = feeArr[0];
								feeCount++;
							}
						}

					}
					}else if(tempArr[11].contains("REBATE")){
						strRcptBuffer.append(misc.getPrintRPAD(tempArr[1], 12));//Name
						strRcptBuffer.append("\r\n");
						strRcptBuffer.append(misc.getPrintRPAD("Rebate", 12));
						strRcptBuffer.append(misc.getPrintLPAD(tempArr[2], 16));
						strRcptBuffer.append(misc.getPrintLPAD(tempArr[3], 10));
						strRcptBuffer.append(misc.getPrintLPAD(tempArr[4], 10));
						strRcptBuffer.append("\r\n");
					}
				}
			}
		}
		// The reset happens on every call, reprints included.
		JFrameExchangeSale.isSerialPrintingChecked = false;
		
		strRcptBuffer.append("------------------------------------------------");
		strRcptBuffer.append("\r\n");
		strRcptBuffer.append(misc.getPrintRPAD("Subtotal", 24));
		Double total = 0.00;
		// Subtotal is the sum of the printed line totals minus all line discounts and coupons.
		// TOTAL adds the tax's absolute value, and stays 0.00 when tax is blank. Lines of 20.00,
		// discounts of 2.00 and tax of 1.44 give a subtotal of 18.00 and a total of 19.44.
		if(totalDiscount > 0.00)
			itemsubTotal = itemsubTotal - Math.abs(totalDiscount);
		if(totTax!= null && !totTax.equalsIgnoreCase("") && !totTax.equalsIgnoreCase(" ")){
			total = total+itemsubTotal+Math.abs(Double.parseDouble(totTax));
		}
		if(taxExempt != null && taxExempt.trim().equalsIgnoreCase("1")){
			if(TransactionType.equals("2")){
				strRcptBuffer.append(misc.getPrintLPAD(currency+"-" +lDF.format(itemsubTotal), 24));
			}else{
				strRcptBuffer.append(misc.getPrintLPAD(currency +lDF.format(itemsubTotal), 24));
			}
		}else{
			if(TransactionType.equals("2")){
				strRcptBuffer.append(misc.getPrintLPAD(currency+"-" +lDF.format(itemsubTotal), 24));
			}else{
				strRcptBuffer.append(misc.getPrintLPAD(currency +lDF.format(itemsubTotal), 24));
			}
		}
		strRcptBuffer.append("\r\n");
		// A tax-exempt receipt shows the absolute tax amount under Tax Exempt, negated on refunds.
		if(taxExempt.trim().equalsIgnoreCase("1")){
			if(!rounding.doubleToString(getAbsValue(totTax)).equals("0.00")){
				strRcptBuffer.append(misc.getPrintRPAD("Tax Exempt", 24));
				if(TransactionType.equals("2")){
					strRcptBuffer.append(misc.getPrintLPAD(currency + "-"+ lDF.format(Double.parseDouble(rounding.doubleToString(getAbsValue(totTax)))), 24));
				}else{
					strRcptBuffer.append(misc.getPrintLPAD(currency + ""+ lDF.format(Double.parseDouble(rounding.doubleToString(getAbsValue(totTax)))), 24));
				}
				strRcptBuffer.append("\r\n");
			}else{
				strRcptBuffer.append(misc.getPrintRPAD("Tax Exempt", 24));
				if(TransactionType.equals("2")){
					strRcptBuffer.append(misc.getPrintLPAD(currency + "-"+ lDF.format(Double.parseDouble(rounding.doubleToString(getAbsValue(totTax)))), 24));
				}else{
					strRcptBuffer.append(misc.getPrintLPAD(currency + ""+ lDF.format(Double.parseDouble(rounding.doubleToString(getAbsValue(totTax)))), 24));
				}
				strRcptBuffer.append("\r\n");
			}
		}else{
			// The Tax label appears only for a non-zero tax, while the tax detail lines are
			// appended for every non-exempt receipt.
			if(totTax!= null && StringUtils.isNonEmpty(totTax.trim()) && !totTax.equals("0.00")){
				strRcptBuffer.append(misc.getPrintRPAD("Tax", 14));
			}
			if(TransactionType.equals("2")){
				if(totTax!= null && totTax.contains("-")){
				String taxLine =getPOsTransactionTaxDetails(transid,currency ,misc);
				strRcptBuffer.append(taxLine);
				}else{
				String taxLine =getPOsTransactionTaxDetails(transid,currency ,misc);
				strRcptBuffer.append(taxLine);
				}
			}else{
				String taxLine = getPOsTransactionTaxDetails(transid,currency,misc);
				strRcptBuffer.append(taxLine);
			}
			strRcptBuffer.append("\r\n");
		}
		if(fixDiscount!= null && StringUtils.isNonEmpty(fixDiscount) && !fixDiscount.trim().equals("0.00")){
			strRcptBuffer.append(misc.getPrintRPAD("Coupon", 24));
			strRcptBuffer.append(misc.getPrintLPAD(currency + lDF.format(Double.parseDouble(fixDiscount)), 24));
			strRcptBuffer.append("\r\n");
		}
		// For sales the tip is added to posTotalAmount after total was computed. TOTAL therefore
		// excludes the tip, while Amount Due and Cash Price include it.
		String tipAmount = getTipAmount(transid);
		if(tipAmount != null && Double.parseDouble(tipAmount) != 0){
			strRcptBuffer.append(misc.getPrintRPAD("Tip", 24));
			strRcptBuffer.append(misc.getPrintLPAD(currency + lDF.format(Double.parseDouble(tipAmount)), 24));
			strRcptBuffer.append("\r\n");
			
		}
		if(TransactionType.equals("2")){
			strRcptBuffer.append(misc.getPrintRPAD("TOTAL REFUND", 24));
			strRcptBuffer.append(misc.getPrintLPAD(currency+"-" + lDF.format(total), 24));
		}else{
			if(tipAmount != null && Double.parseDouble(tipAmount) != 0){
				 posTotalAmount = (Double.parseDouble(posTotalAmount) + Double.parseDouble(tipAmount))+"";
			}
			// This branch reads static UI state and the static parent. parent must be set before a
			// first print in edge mode without edge tender, because it is dereferenced here.
			if(JFrameExchangeSale.edgeEnabled && !pIsRePrint){
				double edgeTotalAmount = Double.parseDouble(posTotalAmount);
				if(!JFrameExchangeSale.isEdgeTender && !POSTransactionsTableHandler.parent.splitTenderBtnClickedFlag){
					edgeTotalAmount = JFrameExchangeSale.getEdgeTotalAmountWithoutCoupon();
					strRcptBuffer.append(misc.getPrintRPAD("CREDIT TOTAL ", 24));
					strRcptBuffer.append(misc.getPrintLPAD(currency + lDF.format(edgeTotalAmount), 24));
					strRcptBuffer.append("\r\n");
				}
			}
			if(JFrameExchangeSale.edgeEnabled && !JFrameExchangeSale.isEdgeTender && !pIsRePrint && JFrameExchangeSale.cashCardPay){
				strRcptBuffer.append(misc.getPrintRPAD("CASH TOTAL ", 24));
			}else{
				strRcptBuffer.append(misc.getPrintRPAD("TOTAL ", 24));
			}
			strRcptBuffer.append(misc.getPrintLPAD(currency+lDF.format(total), 24));
			
		}
		strRcptBuffer.append("\r\n");
		strRcptBuffer.append("------------------------------------------------");
		Double surCharge = 0.00;
		// Surcharge items were kept out of the item lines and subtotal, and only their quantity
		// times unit cost is summed here. The summed value is printed only when surcharges are
		// enabled, after the static session surcharge is added.
		if(!feeItemDetailsList.isEmpty()){
		Double unitCost = 0.00;
		Double Quantity = 0.00;
		
			for(int i=0;i<feeItemDetailsList.size();i++){
				unitCost = Double.parseDouble(feeItemDetailsList.get(i).get("Unit Cost"));
				Quantity = Double.parseDouble(feeItemDetailsList.get(i).get("Quantity"));
				surCharge = surCharge + (unitCost * Quantity);
				
			}
			if(JFrameExchangeSale.isSurchargesEnabled){
				strRcptBuffer.append("\r\n");
				strRcptBuffer.append(misc.getPrintRPAD(getSurchargeLabel(), 24));
				surCharge = surCharge + Double.parseDouble(rounding.doubleToString(JFrameExchangeSale.surcharges));
				if(TransactionType.equals("2")){
					surCharge = surCharge * -1;
				}
				strRcptBuffer.append(misc.getPrintLPAD(currency + String.format("%.2f", surCharge), 24));
				strRcptBuffer.append("\r\n");
				
				strRcptBuffer.append(misc.getPrintRPAD("Cash Price", 24));
				if(surCharge < 0){
					// Cash Price is always the stored total minus the surcharge's size. For a sale
					// with total 103.00 and surcharge 3.00 it is 100.00. A refund has its
					// surcharge already negated, so 103.00 + (-3.00) prints as -100.00.
					if(TransactionType.equals("2")){
						strRcptBuffer.append(misc.getPrintLPAD(currency + "-" + lDF.format(Double.parseDouble(posTotalAmount) + (surCharge)), 24));
					}else{
						strRcptBuffer.append(misc.getPrintLPAD(currency + lDF.format(Double.parseDouble(posTotalAmount) + (surCharge)), 24));
					}
				}else if(surCharge >= 0){
					if(TransactionType.equals("2")){
						strRcptBuffer.append(misc.getPrintLPAD(currency + "-" + lDF.format(Double.parseDouble(posTotalAmount) - (surCharge)), 24));
					}else{
						strRcptBuffer.append(misc.getPrintLPAD(currency + lDF.format(Double.parseDouble(posTotalAmount) - (surCharge)), 24));
					}
				}
				strRcptBuffer.append("\r\n");
				strRcptBuffer.append("------------------------------------------------");
			}
		}
		strRcptBuffer.append("\r\n");
		if(TransactionType.equals("2")){
			strRcptBuffer.append(misc.getPrintRPAD("Refund Due", 24));
			strRcptBuffer.append(misc.getPrintLPAD(currency + "-" + lDF.format(Double.parseDouble(posTotalAmount)), 24));
		}else{
			strRcptBuffer.append(misc.getPrintRPAD("Amount Due", 24));
			strRcptBuffer.append(misc.getPrintLPAD(currency + lDF.format(Double.parseDouble(posTotalAmount)), 24));
		}

		strRcptBuffer.append("\r\n");
		
		double amtSum = 0;
		double amtCoupon = 0;
		
		datalist = tb.executeQuery("SELECT pm.description,round(p.amount,2) FROM postransactionssplittenderdetails p,paymode pm where "
				+ "transactionnumber = '"+ sqlTransid+"' and pm.paymodeid= p.paymodeid");
		
		if(datalist != null){
			if(!datalist.isEmpty())
			{
				String []payMode = new String[] {"Cash","Coupon","Check","Gift","Debit","Credit","Dwolla","Store Credit","EBT"};
				
				int size = datalist.size();
				
				String[] tempArr = null;
				
				ArrayList<String[]>tempList = new ArrayList<>();
				
				// Tender rows are re-emitted in the fixed order of payMode, so Cash always prints
				// before Coupon, Check and so on, whatever order the rows came back in. A tender
				// whose description is not in the list is dropped from the printed tenders and
				// from every sum below.
				for(int lCnt = 0;lCnt<payMode.length;lCnt++) {
					for(int i = 0; i <size; i++)
					{
						tempArr = (String[])datalist.get(i);
						// On a refund a coupon tender is always shown negative, adding a minus
						// only when the stored text lacks one. amtCoupon keeps the last coupon
						// amount seen, and that value is added to Total Savings.
						if(tempArr[0].equalsIgnoreCase(payMode[lCnt]) && payMode[lCnt].equals("Coupon")) {
							amtCoupon = Double.parseDouble(tempArr[1]);
							if(TransactionType.equals("2")){
								
								if(tempArr[1].startsWith("-")){
									tempList.add(new String[]{tempArr[0], tempArr[1]});
								}else{
									tempList.add(new String[]{tempArr[0], "-" + tempArr[1]});
								}
								
							}else{
								tempList.add(new String[]{tempArr[0], tempArr[1]});	  
							}
						}else if(payMode[lCnt].equals("Store Credit"))				// STORE CREDIT
						{	if(tempArr[0].equals("Store Credit"))
							{
								tempList.add(tempArr);
								// creditAmount is a String, so this is string concatenation rather
								// than addition. For example "" then 5.0 gives "5.0". The field is
								// not cleared at the start of this method, so it carries over
								// between calls on the same instance.
								creditAmount = creditAmount + Double.parseDouble(tempArr[1]);
							}
						}else if(tempArr[0].equalsIgnoreCase(payMode[lCnt]) && !payMode[lCnt].equals("Coupon")){
							tempList.add(tempArr);
						}
						
					}
				}
				
				datalist = tempList;
				size = datalist.size();

				// total of the tendered amounts
				String[] changedTenderedAmount = new String[tempList.size()];
				double tempTenderedAmt = 0;
				for (int j = 0; j < tempList.size(); j++) {
					changedTenderedAmount[j] = tempList.get(j)[1];
					tempTenderedAmt = tempTenderedAmt + Double.parseDouble(changedTenderedAmount[j]);
				}
								
				for(int i = 0; i < size; i++)
				{
					tempArr = (String[])datalist.get(i);
					// amtSum covers every kept tender except Cash and Dwolla, coupons included.
					// Only refunds use it, to adjust the change amount.
					if(tempArr[0] != null && (!tempArr[0].equals("Cash") && !tempArr[0].equals("Dwolla"))){
						amtSum = amtSum + Double.parseDouble(tempArr[1]);
					}
					
					if(tempArr[0] != null){
						// Amount Tendered is printed just ahead of the Cash tender, and only when
						// a positive amount was recorded.
						if(tempArr[0].equals("Cash") && Double.parseDouble(amtTendered!= null && amtTendered.trim().length() > 0 ? amtTendered : "0.00") > 0){
							strRcptBuffer.append(misc.getPrintRPAD("Amount Tendered", 24));
							String amountTenderedstr = (amtTendered!= null && amtTendered.trim().length()>0 ? amtTendered : "0.0");
							double amounttenderevalue = Double.parseDouble(amountTenderedstr);
							strRcptBuffer.append(misc.getPrintLPAD(currency + lDF.format((amtTendered!= null && amtTendered.trim().length()>0)? amounttenderevalue : "0.00"), 24));
							strRcptBuffer.append("\r\n");
						}

						strRcptBuffer.append(misc.getPrintRPAD(tempArr[0], 24));
						strRcptBuffer.append(misc.getPrintLPAD(currency + lDF.format(Double.parseDouble(tempArr[1])), 24));
						strRcptBuffer.append("\r\n");
					}
				}
				// sumOfAmount sums all kept tenders except coupons. It is used for change when a
				// coupon was applied together with the split button.
				for (String[] strings : tempList) {
					if(! strings[0].equalsIgnoreCase("Coupon") ){
						sumOfAmount+= Double.parseDouble(strings[1]);
					}
				}
				// For refunds, pay mode 4 keeps the stored change. Pay modes 6, 2, 3, 5 and 12 add
				// amtSum, and any other mode subtracts it. For sales the value is only re-parsed,
				// so "2.50" becomes "2.5"; lDF formats it again when printed.
				if(TransactionType.equalsIgnoreCase("2")){	
					if(payModeID.equals("4"))
						amtChanged = String.valueOf(Double.parseDouble(amtChanged));
					else if(payModeID.equals("6") || payModeID.equals("2") || payModeID.equals("3") || payModeID.equals("5") || payModeID.equals("12"))
					{	
						if(Double.parseDouble(amtChanged)!=0 || amtSum>=0)
						
							amtChanged = String.valueOf(Double.parseDouble(amtChanged)+amtSum);
					}
					else
						amtChanged = String.valueOf(Double.parseDouble(amtChanged)-amtSum);
				}
				else {
					if(payModeID.equals("4"))
						amtChanged = String.valueOf(Double.parseDouble(amtChanged));
					else if(payModeID.equals("6"))
					{	
						amtChanged = String.valueOf(Double.parseDouble(amtChanged));
					}
					else
						amtChanged = String.valueOf(Double.parseDouble(amtChanged));
				}
			}
		}else
		{
			// This single Cash line is used only when the split-tender query returns null. An
			// empty result prints neither the tenders nor this line.
			if(amtTendered!= null && amtTendered.length()>0 && Float.valueOf(amtTendered) >0){
				strRcptBuffer.append(misc.getPrintRPAD("Cash ", 24));
				if(TransactionType.equals("2")){
					strRcptBuffer.append(misc.getPrintLPAD(currency + "-" + lDF.format(Double.parseDouble(amtTendered)), 24));
				}else{
					strRcptBuffer.append(misc.getPrintLPAD(currency + lDF.format(Double.parseDouble(amtTendered)), 24));
				}
				strRcptBuffer.append("\r\n");
			}
		}
	
		strRcptBuffer.append(misc.getPrintRPAD("Change ", 24));
		// Refund change always shows as negative: 4.00 prints as -4.00, and -4.00 stays -4.00.
		// With a coupon and split tender, sale change is tendered minus sumOfAmount. Tendered
		// 50.00 against 45.00 gives 5.00, or 0.00 when nothing was tendered.
		if(amtChanged!= null && Double.parseDouble(amtChanged) != 0){
			if(TransactionType.equals("2")){
				if(Double.parseDouble(amtChanged)<0){
					strRcptBuffer.append(misc.getPrintLPAD(currency + lDF.format(Double.parseDouble(amtChanged)), 24));	
				}else{
					strRcptBuffer.append(misc.getPrintLPAD(currency + "-" + lDF.format(Double.parseDouble(amtChanged)), 24));
				}
			}else{
				if(JFrameExchangeSale.isCouponAppliedWithSplitButtonClicked){
					Double changeAmount =0.00;
					if(Double.valueOf(amtTendered) >0){
						changeAmount = Double.valueOf(amtTendered)-Double.valueOf(sumOfAmount);
					}
					strRcptBuffer.append(misc.getPrintLPAD(currency + lDF.format(changeAmount), 24));
				}else{
					strRcptBuffer.append(misc.getPrintLPAD(currency + lDF.format(Double.parseDouble(amtChanged)), 24));
				}
				
			}
		}else{
			if(TransactionType.equals("2")){
				if(Double.parseDouble(amtChanged)<0){
					strRcptBuffer.append(misc.getPrintLPAD(currency + lDF.format(Double.parseDouble(amtChanged)), 24));
				}else{
					strRcptBuffer.append(misc.getPrintLPAD(currency + "-" + lDF.format(Double.parseDouble(amtChanged)), 24));
				}
			}else{
				if(JFrameExchangeSale.isCouponAppliedWithSplitButtonClicked){
					Double changeAmount =0.00;
					if(Double.valueOf(amtTendered) >0){
						changeAmount = Double.valueOf(amtTendered)-Double.valueOf(sumOfAmount);
					}
					strRcptBuffer.append(misc.getPrintLPAD(currency + lDF.format(changeAmount), 24));
				}else{
					strRcptBuffer.append(misc.getPrintLPAD(currency + lDF.format(Double.parseDouble(amtChanged)), 24));
				}
				
			}
		}
		strRcptBuffer.append("\r\n");
		strRcptBuffer.append("\r\n");
		
		//Add user comments to the Buffer
		strRcptBuffer = TransactionFactory.getInstance().addUserCommentToBuffer(totalItemSold,strRcptBuffer,lUserComment,TransactionType);
		
		// Savings print only for sales, from the first row: stored savings plus the absolute last
		// coupon amount. The line is centred in 48 columns with one extra leading space. A
		// 20-character line gets 15 spaces. A line over 48 characters is skipped, but its line
		// breaks still print.
		if(TransactionType.trim().equals("1")){
			datalist = tb.executeQuery("SELECT round(savings,2) savings FROM postransactions where transactionnumber = '"
					+sqlTransid+"'");
			if(datalist != null){
				if(!datalist.isEmpty())
				{
					 String lSaving = ((String[])datalist.get(0))[0];
					 double totalDisc = Double.parseDouble(lSaving);
					 totalDisc+= Math.abs(amtCoupon);
					 if(totalDisc>0)
				     {	
						StringBuilder builder = new StringBuilder();
						rounding df = this.df;
						builder.append("Total Savings :");
						builder.append(currency);
						builder.append(df.doubleToString(totalDisc));
						String savingsLine = builder.toString();
						if(savingsLine.length()<=48)
						{
							int strlen = (48-savingsLine.length())/2;
							for(int j = 0;j<=strlen;j++){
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
		datalist = tb.executeQuery("SELECT pm.description,round(p.amount,2),p.cardType,p.cardNumber,p.AuthCode, p.ReferenceNumber FROM postransactionssplittenderdetails p,paymode pm where  pm.paymodeid= p.paymodeid and transactionnumber = '"+ sqlTransid+"'");
		if(datalist != null)
		{
			if(!datalist.isEmpty())
			{
				int size = datalist.size();

				String[] tempArr = null;
				for(int i = 0; i <size; i++)
				{
					tempArr = (String[])datalist.get(i);
					// A gift tender gets its detail block only when payCardType is Gift, and
					// Credit details likewise need payCardType Credit. Debit and EBT rows always
					// print their details. Cash and coupon rows print again here as well.
					if(tempArr[0].equalsIgnoreCase("Gift")&& payCardType.equalsIgnoreCase("Gift")){
						gift = true;
					}else{
						strRcptBuffer.append("\r\n");
						if(tempArr[0].equalsIgnoreCase("Cash")){
							strRcptBuffer.append(misc.getPrintRPAD(tempArr[0], 24));
							strRcptBuffer.append(misc.getPrintLPAD(currency + lDF.format(Double.parseDouble(tempArr[1])), 24));
							strRcptBuffer.append("\r\n");
							strRcptBuffer.append("\r\n");
						}else if(tempArr[0].equalsIgnoreCase("Coupon")){
							strRcptBuffer.append(misc.getPrintRPAD(tempArr[0], 24));
							strRcptBuffer.append(misc.getPrintLPAD(currency + lDF.format(Double.parseDouble(tempArr[1])), 24));
							strRcptBuffer.append("\r\n");
							strRcptBuffer.append("\r\n");
						}
					}
					if(tempArr[0].equalsIgnoreCase("Gift")&& payCardType.equalsIgnoreCase("Gift")){
						strRcptBuffer.append(misc.getPrintRPAD(tempArr[0], 24));
						strRcptBuffer.append(misc.getPrintLPAD(currency + lDF.format(Double.parseDouble(tempArr[1])), 24));
						strRcptBuffer.append("\r\n");
						strRcptBuffer.append("\r\n");
						strRcptBuffer.append(tempArr[2]);
						strRcptBuffer.append("\r\n");
						// The account line shows twelve asterisks followed by the stored
						// cardNumber value as it is.
						strRcptBuffer.append("ACCT NUM : ************"+tempArr[3]);
						strRcptBuffer.append("\r\n");
						if(tempArr[4] == null){
							tempArr[4] = "";
						}
						strRcptBuffer.append("APPROVAL : " +tempArr[4]);
						strRcptBuffer.append("\r\n");
						strRcptBuffer.append("SEQUENCE : " +tempArr[5]);
						strRcptBuffer.append("\r\n");
						strRcptBuffer.append("\r\n");
					}
					if(tempArr[0].equalsIgnoreCase("Credit")&& payCardType.equalsIgnoreCase("Credit")){
						strRcptBuffer.append(misc.getPrintRPAD(tempArr[0], 24));
						strRcptBuffer.append(misc.getPrintLPAD(currency + lDF.format(Double.parseDouble(tempArr[1])), 24));
						strRcptBuffer.append("\r\n");

						strRcptBuffer.append("ACCT NUM : ************"+tempArr[3]);
						strRcptBuffer.append("\r\n");
						// When Constants.isPaxEbtFlag is set, the card type always prints as EBT,
						// whatever the stored type says.
						if((Constants.isPaxEbtFlag))
							strRcptBuffer.append("CARD TYPE : EBT");
						else if(isNotEmpty(tempArr[2]) ){
							strRcptBuffer.append("CARD TYPE : "  +tempArr[2]);
						}
						strRcptBuffer.append("\r\n");
						if(tempArr[5] == null){
							tempArr[5] = "";
						}
						strRcptBuffer.append("REFERENCE : " +tempArr[5]);
						strRcptBuffer.append("\r\n");
						if(tempArr[4] == null){
							tempArr[4] = "";
						}
						strRcptBuffer.append("APPROVAL : " +tempArr[4]);
						strRcptBuffer.append("\r\n");

						// The EMV fields come from static JFrameExchangeSale state, not from the
						// stored tender row. A reprint shows whatever those fields currently hold.
						if(isNotEmpty(JFrameExchangeSale.emvAPPLAB)){
							strRcptBuffer.append("APP LABEL : "  +JFrameExchangeSale.emvAPPLAB);
							strRcptBuffer.append("\r\n");
						}
						if(isNotEmpty(JFrameExchangeSale.emvAID)){
						strRcptBuffer.append("AID : "  +JFrameExchangeSale.emvAID);
						strRcptBuffer.append("\r\n");
						}
						if(isNotEmpty(JFrameExchangeSale.appCryptogramType)){
							strRcptBuffer.append("APP CRYPTO TYPE : "  +JFrameExchangeSale.appCryptogramType);
							strRcptBuffer.append("\r\n");
						}
						if(isNotEmpty(JFrameExchangeSale.appCryptogram)){
							strRcptBuffer.append("APP CRYPTO : "  +JFrameExchangeSale.appCryptogram);
							strRcptBuffer.append("\r\n");
						}
						if(JFrameExchangeSale.emvMethod != null && !"".equals(JFrameExchangeSale.emvMethod)){
							strRcptBuffer.append("ENTRY METHOD :  "  +JFrameExchangeSale.emvMethod);
							strRcptBuffer.append("\r\n");
						}
						if(isNotEmpty(JFrameExchangeSale.emvCVM)){
							strRcptBuffer.append("CVM : "  +JFrameExchangeSale.emvCVM);
							strRcptBuffer.append("\r\n");
						}
						if(isNotEmpty(JFrameExchangeSale.srcCardHolderName)){
							strRcptBuffer.append("CARD HOLDER FROM TRACK DATA : "  +JFrameExchangeSale.srcCardHolderName);
						}
						strRcptBuffer.append("\r\n");
						
						creditValidationFlag = false;
						strRcptBuffer.append("\r\n");

						if(null != payModeID && !"3".equals(payModeID)){// no signature line for pay mode 3
							strRcptBuffer.append("\r\n");
							strRcptBuffer.append("Signature : _________________________ ");
							strRcptBuffer.append("\r\n");
						}


					} else if(tempArr[0].equalsIgnoreCase("Debit")){
						strRcptBuffer.append(misc.getPrintRPAD(tempArr[0], 24));
						strRcptBuffer.append(misc.getPrintLPAD(currency + lDF.format(Double.parseDouble(tempArr[1])), 24));
						strRcptBuffer.append("\r\n");
						strRcptBuffer.append("ACCT NUM : ************"+tempArr[3]);
						strRcptBuffer.append("\r\n");
						if(tempArr[4] == null){
							tempArr[4] = "";
						}
												if((Constants.isPaxEbtFlag))
													strRcptBuffer.append("CARD TYPE : EBT");
												else  if(isNotEmpty(tempArr[2])){
													strRcptBuffer.append("CARD TYPE : "  +tempArr[2]);
													strRcptBuffer.append("\r\n");
												}
												if(tempArr[5] == null){
													tempArr[5] = "";
												}
												strRcptBuffer.append("REFERENCE : " +tempArr[5]);
												strRcptBuffer.append("\r\n");
												if(tempArr[4] == null){
													tempArr[4] = "";
												}
												strRcptBuffer.append("APPROVAL : " +tempArr[4]);
												strRcptBuffer.append("\r\n");
												if(isNotEmpty(JFrameExchangeSale.emvAPPLAB)){
													strRcptBuffer.append("APP LABEL : "  +JFrameExchangeSale.emvAPPLAB);
													strRcptBuffer.append("\r\n");
												}
												if(isNotEmpty(JFrameExchangeSale.emvAID)){
												strRcptBuffer.append("AID : "  +JFrameExchangeSale.emvAID);
												strRcptBuffer.append("\r\n");
												}
												if(isNotEmpty(JFrameExchangeSale.appCryptogramType)){
													strRcptBuffer.append("APP CRYPTO TYPE : "  +JFrameExchangeSale.appCryptogramType);
													strRcptBuffer.append("\r\n");
												}
												if(isNotEmpty(JFrameExchangeSale.appCryptogram)){
													strRcptBuffer.append("APP CRYPTO : "  +JFrameExchangeSale.appCryptogram);
													strRcptBuffer.append("\r\n");
												}
												if(JFrameExchangeSale.emvMethod != null && !"".equals(JFrameExchangeSale.emvMethod)){
													strRcptBuffer.append("ENTRY METHOD :  "  +JFrameExchangeSale.emvMethod);
													strRcptBuffer.append("\r\n");
												}
												if(isNotEmpty(JFrameExchangeSale.emvCVM)){
													strRcptBuffer.append("CVM : "  +JFrameExchangeSale.emvCVM);
													strRcptBuffer.append("\r\n");
												}
												if(isNotEmpty(JFrameExchangeSale.srcCardHolderName)){
													strRcptBuffer.append("CARD HOLDER FROM TRACK DATA : "  +JFrameExchangeSale.srcCardHolderName);
												}
					strRcptBuffer.append("\r\n");
					creditValidationFlag = false;
						strRcptBuffer.append("\r\n");

					}else if(tempArr[0].equalsIgnoreCase("EBT")){
						strRcptBuffer.append(misc.getPrintRPAD(tempArr[0], 24));
						strRcptBuffer.append(misc.getPrintLPAD(currency + lDF.format(Double.parseDouble(tempArr[1])), 24));
						strRcptBuffer.append("\r\n");
						strRcptBuffer.append("ACCT NUM : ************"+tempArr[3]);
						strRcptBuffer.append("\r\n");
						if(tempArr[4] == null){
							tempArr[4] = "";
						}
												if((Constants.isPaxEbtFlag)) {
													strRcptBuffer.append("CARD TYPE : EBT");
												strRcptBuffer.append("\r\n");
												}else if(isNotEmpty(tempArr[2])) {
													strRcptBuffer.append("CARD TYPE : "  +tempArr[2]);
												strRcptBuffer.append("\r\n");
												}
												if(tempArr[5] == null){
													tempArr[5] = "";
												}
												strRcptBuffer.append("REFERENCE : " +tempArr[5]);
												strRcptBuffer.append("\r\n");
												if(tempArr[4] == null){
													tempArr[4] = "";
												}
												strRcptBuffer.append("APPROVAL : " +tempArr[4]);
												strRcptBuffer.append("\r\n");
												if(isNotEmpty(JFrameExchangeSale.emvAPPLAB)){
													strRcptBuffer.append("APP LABEL : "  +JFrameExchangeSale.emvAPPLAB);
													strRcptBuffer.append("\r\n");
												}
												if(isNotEmpty(JFrameExchangeSale.emvAID)){
												strRcptBuffer.append("AID : "  +JFrameExchangeSale.emvAID);
												strRcptBuffer.append("\r\n");
												}
												if(isNotEmpty(JFrameExchangeSale.appCryptogramType)){
													strRcptBuffer.append("APP CRYPTO TYPE : "  +JFrameExchangeSale.appCryptogramType);
													strRcptBuffer.append("\r\n");
												}
												if(isNotEmpty(JFrameExchangeSale.appCryptogram)){
													strRcptBuffer.append("APP CRYPTO : "  +JFrameExchangeSale.appCryptogram);
													strRcptBuffer.append("\r\n");
												}
												if(JFrameExchangeSale.emvMethod != null && !"".equals(JFrameExchangeSale.emvMethod)){
													strRcptBuffer.append("ENTRY METHOD :  "  +JFrameExchangeSale.emvMethod);
													strRcptBuffer.append("\r\n");
												}
												if(isNotEmpty(JFrameExchangeSale.emvCVM)){
													strRcptBuffer.append("CVM : "  +JFrameExchangeSale.emvCVM);
													strRcptBuffer.append("\r\n");
												}
												if(isNotEmpty(JFrameExchangeSale.srcCardHolderName)){
													strRcptBuffer.append("CARD HOLDER FROM TRACK DATA : "  +JFrameExchangeSale.srcCardHolderName);
													strRcptBuffer.append("\r\n");
												}
												creditValidationFlag = false;
						if((Constants.isPaxEbtFlag)) {
							String balance1 = "";
							String balance2 = "";
							if(JFrameExchangeSale.cardBalance != null){
								// Balances are keyed by tender, card number and slot, for example
								// "EBT-1234-BALANCE1" for cash benefit and "...-BALANCE2" for food
								// stamp. A missing or empty entry prints a blank line.
								balance1 = JFrameExchangeSale.cardBalance.get("EBT"+"-"+tempArr[3]+"-BALANCE1");
								balance2 = JFrameExchangeSale.cardBalance.get("EBT"+"-"+tempArr[3]+"-BALANCE2");
							if(balance1!= null && !balance1.equals("")){
							strRcptBuffer.append("CASH BENEFIT BALANCE : "  +lDF.format(Double.valueOf(balance1)));
								
							}
							strRcptBuffer.append("\r\n");
							if(balance2!= null && !balance2.equals("")){
							strRcptBuffer.append("FOOD STAMP BALANCE : "  +lDF.format(Double.valueOf(balance2)));
							}
							strRcptBuffer.append("\r\n");
						}
						}
					}if(gift){
						strRcptBuffer.append("\r\n");
						strRcptBuffer.append("Gift Card Balance:");
						strRcptBuffer.append(strGiftCardBalance);
						strRcptBuffer.append("\r\n");
						strRcptBuffer.append("\r\n");
						gift = false;
					}

				}
			}
		}

		strRcptBuffer.append("\r\n");

		// Footers are centred like the headers. footer5 gets no line break of its own before the
		// closing blank lines.
		if(footer1!= null && footer1.length()>0){
			strRcptBuffer.append(misc.getPrintLPAD(footer1, 22+(footer1.length())/2));
			strRcptBuffer.append("\r\n");
		}
		if(footer2!= null && footer2.length()>0){
			strRcptBuffer.append(misc.getPrintLPAD(footer2, 22+(footer2.length())/2));
			strRcptBuffer.append("\r\n");
		}
		if(footer3!= null && footer3.length()>0){
			strRcptBuffer.append(misc.getPrintLPAD(footer3, 22+(footer3.length())/2));
			strRcptBuffer.append("\r\n");
		}
		if(footer4!= null && footer4.length()>0){
			strRcptBuffer.append(misc.getPrintLPAD(footer4, 22+(footer4.length())/2));
			strRcptBuffer.append("\r\n");
		}
		if(footer5!= null && footer5.length()>0){
			strRcptBuffer.append(misc.getPrintLPAD(footer5, 22+(footer5.length())/2));
		}
		strRcptBuffer.append("\r\n");

		strRcptBuffer.append("\r\n");

		// The promotional message prints only on the customer copy.
		if(customercopyflag){
		if(promotionalMessage != null && promotionalMessage.length()>0){
			// Long messages wrap in pieces of at most 42 characters, broken at the last space in
			// each piece. A piece with no space is cut at 42. Embedded newlines split a piece into
			// separately centred lines.
			if(promotionalMessage.length()>42){

				boolean check = true;
				boolean lastLine = false;
				int totalLength = promotionalMessage.length();
				int lastLength = 42;
				int startLength = 0;
				int looptime = totalLength/42;
				String remainingValue ="";
				while(check){
					if(lastLine){
						check = false ;
					}
					String subString = promotionalMessage.substring(startLength, lastLength);
					System.out.println("last index is : " + subString.lastIndexOf(" "));
					String subStringToPrint = "";
					if(subString.lastIndexOf(" ")!= -1){
						lastLength = startLength+subString.lastIndexOf(" ");
						subStringToPrint = promotionalMessage.substring(startLength, lastLength);
					}else{
						subStringToPrint = subString;
					}
					remainingValue =promotionalMessage.substring(lastLength+1, promotionalMessage.length());
					System.out.println("Print statement upto Space . " + subStringToPrint);
					startLength = lastLength+1;
					if(startLength >= totalLength){
						check = false;
					}
					lastLength = lastLength+42;
					if(lastLength >= promotionalMessage.length()){
						lastLength = promotionalMessage.length();
					}
					if(lastLength >= promotionalMessage.length()&&remainingValue.equalsIgnoreCase("")){
						lastLength = promotionalMessage.length();
						lastLine = true;
					}
					if(subStringToPrint.contains("\n")){
						String[] array = subStringToPrint.split("\n");
						for(int i = 0; i<array.length;i++){
							strRcptBuffer.append(misc.getPrintLPAD(array[i], 22+array[i].length()/2));
							strRcptBuffer.append("\r\n");
						}
					}else{
						strRcptBuffer.append(misc.getPrintLPAD(subStringToPrint, 22+subStringToPrint.length()/2));
						strRcptBuffer.append("\r\n");
					}
				}
			}else{
				strRcptBuffer.append(misc.getPrintLPAD(promotionalMessage, 22+promotionalMessage.length()/2));
			}
		}
		}

		// The finished receipt is both logged at debug level and written to standard output.
		getLogger().debug(strRcptBuffer.toString());
		System.out.print(strRcptBuffer.toString());
		return strRcptBuffer.toString();
	}
	
	/**
	 * Delegates with false as the final argument.
	 */
	public String getReceiptString(String transid, String referenceDocumentNumber, double taxExemptCpy, boolean pIsRePrint, int copyType,	String type,int index){
		return getReceiptString(transid, referenceDocumentNumber, taxExemptCpy, pIsRePrint, copyType,	type, index, false);
	} 	 	
}
