package com.obvenia.pos.databasehandler;

import com.obvenia.pos.configuration.InstallSetup;
import com.obvenia.pos.ui.transactions.JFrameExchangeSale;
import com.obvenia.pos.ui.transactions.JFramePrepay;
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
 * Table handler that builds receipt text from the postransactions tables and their related tables.
 */
public class POSTransactionsTableHandler extends TableHandler {

	private static final Logger _logger = LoggerFactory.getLogger(POSTransactionsTableHandler.class);
	private String 		currency;
	private static  JFrameExchangeSale parent;
	rounding df = new rounding();

	private GeneralSettingsTableHandler generalSettingsTbHandler = null;

	/**
	 * Builds the additional receipt text for transaction transid from the POS tables. Its content
	 * also depends on static flags in the layaway, prepay and exchange-sale screens. The finished
	 * text is logged, passed to writeAdditionalReceipt, and returned.
	 */
	public String getAdditionalReceiptGenerate(String transid,String referenceDocumentNumber,double taxExemptCpy,boolean pIsRePrint,String strGiftCardBalance, boolean flagPreventVerification,String payCardType,boolean isLayaway ) {
		_logger.info("In logger getAdditionalReceiptGenerate(String transid, String referenceDocumentNumber, double taxExemptCpy, boolean pIsRePrint, String strGiftCardBalance)");
		String description="";
		String startTabSpace="     ";
		String firstName="";
		String lastName="";
		String posTotalAmount="";
		String fixDiscount="";
		String subTotal="";
		String totTax="";
		String totDiscount="";
		String amtTendered="";
		String amtChanged="";
		String footer1="";
		String footer2="";
		String footer3="";
		String footer4="";
		String footer5="";
		String promotionalMessage="";
		String TransactionType="";
		String taxExempt="";
		String lUserComment="";
		String CustomerId = null;
		Miscellaneous misc = null;
		misc = Miscellaneous.getInstance();
		// Two decimals, at least one integer digit and no grouping. For example, 1234.5 becomes
		// 1234.50 and 0.5 becomes 0.50. DecimalFormat rounds HALF_EVEN by default.
		DecimalFormat		lDF = new DecimalFormat("#########0.00");
		boolean gift=false;
		String transactionNumber="";
		StringBuffer strRcptBuffer=new StringBuffer("");
		TableHandler tb=TableHandler.getInstance(TableHandler.JNDI_CENTRAL, "PosTables");
		String address="";
		String phone="";
		String email="";
		String city="";
		String state="";
		String zip="";
		double totalItemSold=0;

		// The currency is fetched on every call and placed in front of every amount printed below.
		generalSettingsTbHandler = new GeneralSettingsTableHandler();
		currency = generalSettingsTbHandler.fetchCurrency();

		//Training mode
		if(InstallSetup.APP_MODE!=null &&
				InstallSetup.APP_MODE.equalsIgnoreCase("training")){
			strRcptBuffer.append("\r\n");
			strRcptBuffer.append("\t\tTraining Mode");
			strRcptBuffer.append("\r\n");
			strRcptBuffer.append("------------------------------------------------");
			strRcptBuffer.append("\r\n");
			strRcptBuffer.append("\r\n");
		}
		//All information form database
		try{
			// The list is read as eight fields: first name, last name, address, phone, email,
			// city, state, zip. A shorter non-empty list throws, is logged, and leaves only the
			// fields assigned before the failure.
			ArrayList<String> listCustomerName=TransactionFactory.getInstance().ptintCustomerNameWithInfo(transid,1);
			if(listCustomerName!=null&&listCustomerName.size()>0){
				firstName= listCustomerName.get(0).toString();
				lastName=listCustomerName.get(1).toString();
				address=listCustomerName.get(2).toString();
				phone=listCustomerName.get(3).toString();
				email=listCustomerName.get(4).toString();
				city=listCustomerName.get(5).toString();
				state=listCustomerName.get(6).toString();
				zip=listCustomerName.get(7).toString();
			}
		}catch(Exception e){
			_logger.error(e.getMessage(), e);
		}
		ArrayList datalist=null;
		ArrayList discountList=null;
		datalist=tb.executeQuery("SELECT headerline1,headerline2,headerline3,headerline4,headerline5,footerline1,footerline2,footerline3,footerline4 ,footerline5,PromotionalMessage FROM store");
		if(datalist!=null && !datalist.isEmpty()){
			int size=datalist.size();
			String []tempArr=null ;

			for(int i=0;i<size;i++){
			}
		}
		strRcptBuffer.append("\r\n");
		strRcptBuffer.append("\r\n");
		strRcptBuffer.append("\r\n");

		String payModeID="";
		// When this lookup returns no list at all, the else branch queries without the employee
		// join and prints the employee as blank. An empty but non-null list still takes the first
		// branch.
		ArrayList empList=tb.executeQuery("SELECT u.EmployeeID FROM employee u WHERE u.EmployeeID=(SELECT EmployeeID FROM postransactions WHERE TransactionNumber='"+escapeSqlLiteral(transid)+"')");
		if(empList!=null){
			// Column order that the code below reads by index: 0 register, 1 employee, 2
			// transaction number, 3 store, 4 date, 5 amount paid (pay modes 1, 6 and 8 only), 6
			// tax, 7 discount, 8 total, 9 pay mode description, 10 discount amount, 11 total minus
			// discount plus tax, 12 transaction type, 13 tax exempt, 14 comments, 15 change, 16
			// pay mode id. For a type 1 sale paid in cash, change is paid minus total, so 20.00 on
			// 17.50 gives 2.50.
			datalist=tb.executeQuery("select r.name,u.name,transactionnumber,s.name,from_unixtime(date,'%m/%d/%Y') date, round(if(p.paymodeid in (1,6,8),p.amountpaid,0),2) AmtPaid, round(p.totaltax,2) tax, round(p.totaldiscount,2) discount, round(p.totalamount,2) totalAmt, m.description,round(p.DiscountAmount,2),round((p.totalamount -p.DiscountAmount + p.totaltax),2),transactiontype,p.TaxExempt,p.Comments, if(p.transactiontype=1,round(if(p.paymodeid in (1,4,6,8),p.amountpaid,0)-p.totalamount,2),round(if(p.paymodeid in (1,4,6,8),p.amountpaid,0)+p.totalamount,2)) changeAmt,p.paymodeid paymode from postransactions p,register r,paymode m,store s,employee u,pos ps where p.paymodeid=m.paymodeid and r.storeid = s.storeID and p.EmployeeID = u.employeeID and p.transactionnumber = '"+escapeSqlLiteral(transid)+"'");
		}else{
			datalist=tb.executeQuery("select r.name,'',transactionnumber,s.name,from_unixtime(date,'%m/%d/%Y') date, round(if(p.paymodeid in (1,6,8),p.amountpaid,0),2) AmtPaid, round(p.totaltax,2) tax, round(p.totaldiscount,2) discount, round(p.totalamount,2) totalAmt, m.description,round(p.DiscountAmount,2),round((p.totalamount -p.DiscountAmount + p.totaltax),2),transactiontype,p.TaxExempt,p.Comments, if(p.transactiontype=1,round(if(p.paymodeid in (1,4,6,8),p.amountpaid,0)-p.totalamount,2),round(if(p.paymodeid in (1,4,6,8),p.amountpaid,0)+p.totalamount,2)) changeAmt,p.paymodeid paymode from postransactions p,register r,paymode m,store s,employee u,pos ps where p.paymodeid=m.paymodeid and r.storeid = s.storeID and p.transactionnumber = '"+escapeSqlLiteral(transid)+"'");
		}
		if(datalist!=null && !datalist.isEmpty()){
			int size=datalist.size();
			String []tempArr=null ;
			Date date = new Date();
			// The time printed is the time this receipt is built, not the transaction time. A
			// reprint therefore shows the reprint time.
			DateFormat dfmt = DateFormat.getTimeInstance(DateFormat.SHORT);
			String time = dfmt.format(date);

			// The values below are overwritten on each row, so when the query returns several rows
			// the last row's values are kept.
			for(int i=0;i<size;i++){
				tempArr=(String[])datalist.get(i);
				strRcptBuffer.append(misc.getPrintLPADForAdditionalPrint("Store : "+tempArr[3],45));
				strRcptBuffer.append("\r\n");
				strRcptBuffer.append(misc.getPrintLPADForAdditionalPrint("Transaction Number : "+tempArr[2],45));
				transactionNumber=tempArr[2];
				strRcptBuffer.append("\r\n");
				strRcptBuffer.append(misc.getPrintLPADForAdditionalPrint("Emp : "+tempArr[1],45));
				strRcptBuffer.append("\r\n");
				strRcptBuffer.append(misc.getPrintLPADForAdditionalPrint("Pos : "+tempArr[0],45));
				strRcptBuffer.append("\r\n");
				strRcptBuffer.append(misc.getPrintLPADForAdditionalPrint("Transaction Date: "+tempArr[4],45));
				strRcptBuffer.append("\r\n");
				strRcptBuffer.append(misc.getPrintLPADForAdditionalPrint("Time: "+time,45));
				strRcptBuffer.append("\r\n");
				posTotalAmount=tempArr[8];
				fixDiscount=tempArr[10];
				subTotal=tempArr[11];
				totTax=tempArr[6];
				totDiscount=tempArr[7];
				amtTendered=tempArr[5];
				TransactionType=tempArr[12];
				taxExempt=tempArr[13];
				lUserComment=tempArr[14];
				// A blank or null change becomes "0" so the later parseDouble calls do not throw.
				amtChanged=tempArr[15]!=null&&tempArr[15].trim().length()>0?tempArr[15].trim():"0";
				payModeID=tempArr[16];
			}
		}
		//If customer details are found, displays them in receipt. Otherwise displays blank lines.
		strRcptBuffer.append("\r\n");
		strRcptBuffer.append("\r\n");

		//if customer first amd last name are empty, displays blank spaces in receipt.
		if(firstName.isEmpty() && lastName.isEmpty()){

			strRcptBuffer.append("\r\n");
			strRcptBuffer.append("\r\n");
			strRcptBuffer.append("\r\n");
			strRcptBuffer.append("\r\n");
			strRcptBuffer.append("\r\n");
			strRcptBuffer.append("\r\n");

		}
		//Otherwise, displays customer details in receipt.
		else{

			strRcptBuffer.append(misc.getPrintRPAD("POS Customer Name : "+firstName+" "+lastName,40));
			strRcptBuffer.append("\r\n");
			strRcptBuffer.append(misc.getPrintRPAD("Address : "+address,40));
			strRcptBuffer.append("\r\n");
			strRcptBuffer.append(misc.getPrintRPAD("City : "+city,40));
			strRcptBuffer.append("\r\n");
			strRcptBuffer.append(misc.getPrintRPAD("State : "+state,40));
			strRcptBuffer.append("\r\n");
			strRcptBuffer.append(misc.getPrintRPAD("Zip : "+zip,40));
			strRcptBuffer.append("\r\n");
			strRcptBuffer.append(misc.getPrintRPAD("Mobile : "+phone,40));
			strRcptBuffer.append("\r\n");
			strRcptBuffer.append(misc.getPrintRPAD("Email : "+email,40));
			strRcptBuffer.append("\r\n");
		}

		strRcptBuffer.append("\r\n");
		double itemsubTotal=0;
		Double totalDiscount=0.0;
		// Static UI flags choose where item lines are read from. Layaway is checked first, so it
		// wins when both layaway and prepay flags are set.
		if(JLayAway.isLayawayPrint){
			datalist=tb.executeQuery("SELECT i.upc,NAME,quantity,ROUND(p.rate,2),ROUND((quantity*p.rate),2),IFNULL(d.description,'Discount Amount'),ROUND(IFNULL(CoupanID,0.00),2),IFNULL(c.description,''),ROUND(IFNULL(p.CoupanID,0.00),2),IFNULL(co.description,''),IFNULL(sz.description,''),i.itemid FROM prepaidtransactiondetails p INNER JOIN item i ON p.ItemId=i.itemid " +
					"LEFT JOIN  discount d ON p.DiscountID = d.discountid " +
					"LEFT JOIN  coupon c ON p.CoupanID = c.couponid " +
					"LEFT OUTER JOIN color co ON i.colorid=co.colorid "+
					"LEFT OUTER JOIN size sz ON i.sizeid=sz.sizeid "+
					"WHERE  p.PrepaidTransNumber ='"+escapeSqlLiteral(JLayAway.prepaid.getPrepaidTransNumber())+"'");


			ArrayList PrepaidTaxList =tb.executeQuery("SELECT SUM(pd.TaxAmount),(p.TotalAmount-p.LayawayFees) FROM prepaidtransaction p,prepaidtransactiondetails pd WHERE p.PrepaidTransNumber='"+escapeSqlLiteral(JLayAway.prepaid.getPrepaidTransNumber())+"' " +
					"AND p.PrepaidTransNumber=pd.PrepaidTransNumber GROUP BY p.TotalAmount");


			discountList=tb.executeQuery("SELECT IFNULL(d.Description,'Discount Amount'),ROUND(IFNULL(DiscountAmt,0.00),2),IFNULL(c.description,''),ROUND(IFNULL(p.CouponAmt,0.00),2) FROM prepaidtransactiondetails p "+
					"LEFT JOIN  discount d ON p.DiscountID = d.discountid " +
					"LEFT JOIN  coupon c ON p.CoupanID = c.couponid " +
					"WHERE PrepaidTransNumber='"+escapeSqlLiteral(JLayAway.prepaid.getPrepaidTransNumber())+"'");



			// Reads the first row, so this needs at least one prepaid detail row. The total shown
			// excludes the layaway fee: TotalAmount minus LayawayFees.
			if(JLayAway.prepaid.getPrepaidTransNumber()!=null){
				String prepadListTbl[]=(String[])PrepaidTaxList.get(0);
				totTax=prepadListTbl[0];
				posTotalAmount=prepadListTbl[1];
			}

			subTotal="0.0";
			Double tempSubTot=0.0;

			for(int i=0;i<datalist.size();i++){
				String sub[]=(String[])datalist.get(i);
				// Subtotal is the sum of the quantity × rate column. For example, 2 × 3.50 + 1 ×
				// 4.25 = 11.25.
				tempSubTot+=Double.parseDouble(sub[4]);
			}

			subTotal=tempSubTot+"";
		}else if(JFramePrepay.isPrint){
			datalist=tb.executeQuery("SELECT i.upc,NAME,quantity,ROUND(p.rate,2),ROUND((quantity*p.rate),2),IFNULL(d.description,'Discount Amount'),ROUND(IFNULL(CoupanID,0.00),2),IFNULL(c.description,''),ROUND(IFNULL(p.CoupanID,0.00),2),IFNULL(co.description,''),IFNULL(sz.description,''),i.itemid FROM prepaidtransactiondetails p INNER JOIN item i ON p.ItemId=i.itemid " +
					"LEFT JOIN  discount d ON p.DiscountID = d.discountid " +
					"LEFT JOIN  coupon c ON p.CoupanID = c.couponid " +
					"LEFT OUTER JOIN color co ON i.colorid=co.colorid "+
					"LEFT OUTER JOIN size sz ON i.sizeid=sz.sizeid "+
					"WHERE  p.PrepaidTransNumber ='"+escapeSqlLiteral(JFramePrepay.prepaid.getPrepaidTransNumber())+"'");
			ArrayList PrepaidTaxList =tb.executeQuery("SELECT SUM(pd.TaxAmount),(p.TotalAmount-p.LayawayFees) FROM prepaidtransaction p,prepaidtransactiondetails pd WHERE p.PrepaidTransNumber='"+escapeSqlLiteral(JFramePrepay.prepaid.getPrepaidTransNumber())+"' " +
					"AND p.PrepaidTransNumber=pd.PrepaidTransNumber GROUP BY p.TotalAmount");


			discountList=tb.executeQuery("SELECT IFNULL(d.Description,'Discount Amount'),ROUND(IFNULL(DiscountAmt,0.00),2),IFNULL(c.description,''),ROUND(IFNULL(p.CouponAmt,0.00),2) FROM prepaidtransactiondetails p "+
					"LEFT JOIN  discount d ON p.DiscountID = d.discountid " +
					"LEFT JOIN  coupon c ON p.CoupanID = c.couponid " +
					"WHERE PrepaidTransNumber='"+escapeSqlLiteral(JFramePrepay.prepaid.getPrepaidTransNumber())+"'");

			if(JFramePrepay.prepaid.getPrepaidTransNumber()!=null){
				String prepadListTbl[]=(String[])PrepaidTaxList.get(0);
				totTax=prepadListTbl[0];
				posTotalAmount=prepadListTbl[1];
			}

			subTotal="0.0";
			Double tempSubTot=0.0;

			for(int i=0;i<datalist.size();i++){
				String sub[]=(String[])datalist.get(i);
				tempSubTot+=Double.parseDouble(sub[4]);
			}

			subTotal=tempSubTot+"";

		}else{
			datalist=tb.executeQuery("SELECT i.upc,name,quantity,round(p.rate,2),round((quantity*p.rate),2),ifnull(d.description,'Discount Amount'),round(ifnull(discount,0.00),2),ifnull(c.description,''),round(ifnull(p.coupanamt,0.00),2),co.description,sz.description,i.itemid FROM postransactionsitemdetails p inner join item i on p.itemid=i.itemid " +
					"left join  discount d on p.discountid = d.discountid " +
					"left join  coupon c on p.coupanid = c.couponid " +
					"left outer join color co on i.colorid=co.colorid "+
					"left outer join size sz on i.sizeid=sz.sizeid "+
					"where  p.transactionnumber = '"+ escapeSqlLiteral(transid) + "'");
		}


		// Counts how many times each UPC has appeared so far. That count is the index passed to
		// the serial lookup, so three lines with one UPC ask for 0, 1 and 2.
		Map<String, Integer> m = new HashMap<String, Integer>();

		List<Map<String,String>> feeItemsList = new ArrayList<Map<String,String>>();

		ItemTableHandler	itemTableHandler	= new ItemTableHandler();

		if(datalist!=null){
			String []tempArr=null ;
			if(!JFrameExchangeSale.isSerialPrintingChecked){
			}
			strRcptBuffer.append("\r\n");
			if(!datalist.isEmpty()){
				int size=datalist.size();
				for(int i=0;i<size;i++){
					String itemDescNextLine ="";
					tempArr=(String[])datalist.get(i);

					//0 => upc
					//1 => name
					//2 => quantity
					//3 => rate
					//4 => totalamount


					HashMap<String, String> feeItems = new HashMap<String, String>();
					if(tempArr.length>=12 && tempArr[11].contains("REBATE")){
						if(tempArr[7]!=null&& tempArr[7].contains("_PTS_Award")) {
							// For a _PTS_Award coupon, the coupon amount is added into the
							// discount column before that column is printed.
							Double totalDisc = Double.parseDouble(tempArr[6])+Double.parseDouble(tempArr[8]);
							tempArr[6] = totalDisc.toString();
						}
						// Type 2 prints with negated amounts and uses the refund labels further
						// down.
						if(TransactionType.equals("2") ){
							strRcptBuffer.append("-"+misc.getPrintRPAD(tempArr[2],7));
							strRcptBuffer.append(misc.getPrintRPAD(tempArr[0],15));

							// Names over 33 characters print their first 33 characters on the item
							// line and the rest on the next line, indented 25 columns. For
							// example, a 40-character name becomes 33 + 7.
							if(null	!= 	tempArr[1] && !"".equals(tempArr[1]) && tempArr[1].length()>33){
								itemDescNextLine	=	tempArr[1].substring( 33, tempArr[1].length() );
								tempArr[1]			=	tempArr[1].substring( 0, 33 );
							}

							strRcptBuffer.append(misc.getPrintRPAD(tempArr[1],35));
							// The line total loses its leading minus here so that the minus added
							// below is not doubled. For example, -12.00 becomes 12.00 and then
							// prints as -12.00.
							if(tempArr[4].contains("-"))
								tempArr[4] =tempArr[4].split("\\-")[1];
							double price = Double.parseDouble(tempArr[3]);
							// A zero price is printed unsigned because formatting "-0.0" would
							// give -0.00. Non-zero values on type 2 are shown with a leading
							// minus.
							if(price == 0.0){
								strRcptBuffer.append(misc.getPrintLPAD(lDF.format(price),11));
								strRcptBuffer.append(misc.getPrintLPAD(lDF.format(Double.parseDouble(""+tempArr[4])),11));
							}else{
								strRcptBuffer.append(misc.getPrintLPAD(lDF.format(Double.parseDouble("-"+tempArr[3])),11));
								strRcptBuffer.append(misc.getPrintLPAD(lDF.format(Double.parseDouble("-"+tempArr[4])),14));
							}

						}
						else {
							strRcptBuffer.append(misc.getPrintRPAD(tempArr[2],7));

							totalItemSold+=Double.parseDouble(tempArr[2]);
							strRcptBuffer.append(misc.getPrintRPAD(tempArr[0],15));

							if(null	!= 	tempArr[1] && !"".equals(tempArr[1]) && tempArr[1].length()>33){
								itemDescNextLine	=	tempArr[1].substring( 33, tempArr[1].length() );
								tempArr[1]			=	tempArr[1].substring( 0, 33 );
							}

							strRcptBuffer.append(misc.getPrintRPAD(tempArr[1],35));
							_logger.info("Total Item sold is {}", totalItemSold);
							strRcptBuffer.append(misc.getPrintLPAD(lDF.format(Double.parseDouble(tempArr[3])),11));
							strRcptBuffer.append(misc.getPrintLPAD(lDF.format(Double.parseDouble(tempArr[4])),14));
						}
						if(null	!= 	itemDescNextLine && !"".equals(itemDescNextLine)){
							strRcptBuffer.append("\r\n");
							strRcptBuffer.append(misc.getPrintLPAD("",25));
							strRcptBuffer.append(misc.getPrintRPAD(itemDescNextLine,35));
							itemDescNextLine="";
						}

						strRcptBuffer.append("\r\n");

						String color = (tempArr[9]!=null && tempArr[9].trim().length()!=0)?tempArr[9]:"";
						String isize = (tempArr[10]!=null && tempArr[10].trim().length()!=0)?tempArr[10]:"";
						// Joins size and colour as size-colour and drops a dash left at either end
						// when one part is blank. For example, M with no colour gives M. When both
						// are blank the result is a lone dash, which the length check skips.
						isize = isize+"-"+color;
						if(isize!=null && isize.trim().length()>1){
							if(isize.indexOf("-")==0){
								isize=isize.substring(1);
							}
							if(isize.lastIndexOf("-")==isize.length()-1){
								isize=isize.substring(0,isize.lastIndexOf("-"));
							}
							strRcptBuffer.append(misc.getPrintLPAD("",25));
							strRcptBuffer.append(misc.getPrintRPAD(isize,30));
							strRcptBuffer.append("\r\n");
						}


						// The check compares strings, so it depends on ROUND(...,2) producing the
						// text 0.00 for a zero discount.
						if(tempArr[5]!=null && !tempArr[5].toString().equals("") && !tempArr[6].trim().equals("0.00"))
						{
							strRcptBuffer.append(misc.getPrintLPAD("",25));
							strRcptBuffer.append(misc.getPrintRPAD(tempArr[5],48));
							strRcptBuffer.append(misc.getPrintLPAD("("+lDF.format(Double.parseDouble(tempArr[6]))+")",10));
							strRcptBuffer.append("\r\n");
						}

						//Prepaid and layaway discounts
						if((JFramePrepay.isPrint||JLayAway.isLayawayPrint)&&(discountList !=null&&discountList.size()>0)){

							// Only the first prepaid detail row's discount and coupon are read,
							// and they are printed under every item line.
							String []discArr=(String[])discountList.get(0);

							if(discArr[0]!=null && !discArr[0].toString().equals("") && !discArr[1].trim().equals("0.00"))
							{
								strRcptBuffer.append(misc.getPrintLPAD("",25));
								strRcptBuffer.append(misc.getPrintRPAD(discArr[0],48));
								strRcptBuffer.append(misc.getPrintLPAD(lDF.format(Double.parseDouble(discArr[1])),10));
								strRcptBuffer.append("\r\n");
							}

						}

						if(tempArr[7]!=null && !tempArr[7].toString().equals(""))
						{
							strRcptBuffer.append(misc.getPrintLPAD("",24));
							strRcptBuffer.append(misc.getPrintRPAD(tempArr[7],48));
							strRcptBuffer.append(misc.getPrintLPAD(lDF.format(Double.parseDouble(tempArr[8])),10));
							strRcptBuffer.append("\r\n");
						}

						if((JFramePrepay.isPrint||JLayAway.isLayawayPrint)&&(discountList !=null&&discountList.size()>0)){

							String []discArr=(String[])discountList.get(0);

							if(discArr[2]!=null && !discArr[2].toString().equals("") && !discArr[3].trim().equals("0.00"))
							{

								strRcptBuffer.append(misc.getPrintLPAD("",25));
								strRcptBuffer.append(misc.getPrintRPAD(discArr[2],48));

								strRcptBuffer.append(misc.getPrintLPAD(lDF.format(Double.parseDouble(discArr[3])),10));

								strRcptBuffer.append("\r\n");
							}

						}

						itemsubTotal+=Double.parseDouble(tempArr[4]);
						totalDiscount=totalDiscount+Double.parseDouble(tempArr[6])+Double.parseDouble(tempArr[8]);



						// Start Add serial no.
						if(!JFrameExchangeSale.isSerialPrintingChecked){
							// Serial numbers are looked up only while the serial-printing flag is
							// false.
							Integer iVal =  m.get(tempArr[0]);
							String serialNumber = null;
							if(iVal != null && iVal.intValue()>=0){
								m.put(tempArr[0],(iVal.intValue()+1));
								serialNumber = itemTableHandler.isItemSerialPresent(tempArr[0],transid,iVal.intValue()+1);
							}else{
								m.put(tempArr[0],0);
								serialNumber = itemTableHandler.isItemSerialPresent(tempArr[0],transid,0);
							}
							if(serialNumber != null){
								strRcptBuffer.append(serialNumber);
								strRcptBuffer.append("\r\n");
							}
						}
						// End Add serial no.

					}
					//Rebate
					else if(tempArr.length>=12 && tempArr[11].contains("REBATE")){
						strRcptBuffer.append(misc.getPrintRPAD(tempArr[1],12));
						strRcptBuffer.append("\r\n");
						strRcptBuffer.append(misc.getPrintRPAD("Rebate",12));
						strRcptBuffer.append(misc.getPrintLPAD(tempArr[2],16));
						strRcptBuffer.append(misc.getPrintLPAD(tempArr[3],10));
						strRcptBuffer.append(misc.getPrintLPAD(tempArr[4],10));
						strRcptBuffer.append("\r\n");
					}
					else{
						feeItems.put("UPC", tempArr[0]);
						feeItems.put("Name", tempArr[1]);
						feeItems.put("Quantity", tempArr[2]);
						feeItems.put("Unit Cost", tempArr[3]);
						feeItemsList.add(feeItems);
					}


				}
			}
		}
		// Clears the static serial flag so it does not carry over to the next receipt.
		JFrameExchangeSale.isSerialPrintingChecked=false;
		strRcptBuffer.append("---------------------------------------------------------------------------------------");
		strRcptBuffer.append("\r\n");
		strRcptBuffer.append(misc.getPrintRPAD("Subtotal",24));
		strRcptBuffer.append(misc.getPrintLPAD("",48));
		Double total = 0.0;
		// The discount is subtracted by its absolute value. For example, 50.00 in items with a
		// 5.00 discount gives 45.00.
		if(totalDiscount > 0.0)
			itemsubTotal = itemsubTotal - Math.abs(totalDiscount);
		if(totTax!=null && !totTax.equalsIgnoreCase("") && !totTax.equalsIgnoreCase(" ")){
			total=total+itemsubTotal+Math.abs(Double.parseDouble(totTax));
		}
		if(totTax!=null && !totTax.equalsIgnoreCase("") && !totTax.equalsIgnoreCase(" ")){
			total=total+itemsubTotal+Double.parseDouble(totTax);
		}
		if((taxExempt!=null)&&(taxExempt.trim().equalsIgnoreCase("1"))){
			if(TransactionType.equals("2"))    	
			{
				if(JFramePrepay.isPrint){
					strRcptBuffer.append(misc.getPrintLPAD(currency + "-" + lDF.format(itemsubTotal),12));
				}
				else{
					strRcptBuffer.append(misc.getPrintLPAD(currency + "-" + lDF.format(itemsubTotal),12));
				}
			}		      
			else
			{
				if(JFramePrepay.isPrint){
					strRcptBuffer.append(misc.getPrintLPAD(currency + lDF.format(itemsubTotal),12));
				}
				else{
					strRcptBuffer.append(misc.getPrintLPAD(currency + lDF.format(itemsubTotal),12));
				}
			}
		}else{
			if(TransactionType.equals("2"))    	
				strRcptBuffer.append(misc.getPrintLPAD(currency +"-"+  lDF.format(itemsubTotal),12));
			else
				if(!JFramePrepay.isPrepay){
					strRcptBuffer.append(misc.getPrintLPAD(currency + lDF.format(itemsubTotal),12));
				}else{
					strRcptBuffer.append(misc.getPrintLPAD(currency + lDF.format(itemsubTotal),12));
				}
		}
		strRcptBuffer.append("\r\n");

		if(taxExempt.trim().equalsIgnoreCase("1")){
			if(!rounding.doubleToString(getAbsValue(totTax)).equals("0.00"))
			{
				strRcptBuffer.append(misc.getPrintRPAD("Tax Exempt",24));
				strRcptBuffer.append(misc.getPrintLPAD("",48));

				if(TransactionType.equals("2"))    	
					strRcptBuffer.append(misc.getPrintLPAD(currency + "-" + lDF.format(Double.parseDouble(rounding.doubleToString(getAbsValue(totTax)))),12));
				else
					strRcptBuffer.append(misc.getPrintLPAD(currency + lDF.format(Double.parseDouble(rounding.doubleToString(getAbsValue(totTax)))),12));

				strRcptBuffer.append("\r\n");

			}else{
				strRcptBuffer.append(misc.getPrintRPAD("Tax Exempt",24));
				strRcptBuffer.append(misc.getPrintLPAD("",48));
				if(TransactionType.equals("2"))    	
					strRcptBuffer.append(misc.getPrintLPAD(currency + "-" + lDF.format(Double.parseDouble(rounding.doubleToString(getAbsValue(totTax)))),12));
				else
					strRcptBuffer.append(misc.getPrintLPAD(currency + 	   lDF.format(Double.parseDouble(rounding.doubleToString(getAbsValue(totTax)))),12));
				strRcptBuffer.append("\r\n");
			}
		}else {
			if(totTax!=null&&StringUtils.isNonEmpty(totTax.trim()) && !totTax.equals("0.00")){
				strRcptBuffer.append(misc.getPrintRPAD("Tax",14));}

			if(TransactionType.equals("2"))
			{
				if(totTax!=null && totTax.contains("-")){
					if(JFramePrepay.isPrint)
						strRcptBuffer.append( misc.getPrintLPAD(currency + lDF.format(Double.parseDouble(totTax.substring(0))),12));
					else
						strRcptBuffer.append( misc.getPrintLPAD(currency + lDF.format(Double.parseDouble(totTax.substring(0))),12));
				}
				else{
					if(JFramePrepay.isPrint){
						strRcptBuffer.append( misc.getPrintLPAD(currency + "-" + lDF.format(Double.parseDouble(totTax.substring(0))),12));
					}
					else
						strRcptBuffer.append( misc.getPrintLPAD(currency + "-" + lDF.format(Double.parseDouble(totTax.substring(0))),12));
				}
			}
			else{
				if(totTax!=null && totTax.contains("-"))
					strRcptBuffer.append( misc.getPrintLPAD(currency + lDF.format(Double.parseDouble(totTax)),12));
				else
					if(!JLayAway.isLayawayPrint && !JFramePrepay.isPrint || totTax==null)
					{
						strRcptBuffer.append( misc.getPrintLPAD(currency + lDF.format(Double.parseDouble(totTax)),12));
					}
					else
					{
						strRcptBuffer.append( misc.getPrintLPAD(currency + lDF.format(Double.parseDouble(totTax)),12));
					}

			}

			strRcptBuffer.append("\r\n");
		}
		if(fixDiscount!=null&&!fixDiscount.equals("")&&!fixDiscount.trim().equals("0.00"))
		{
			strRcptBuffer.append(misc.getPrintRPAD("Coupon  ",25));
			strRcptBuffer.append(misc.getPrintLPAD("",46));
			strRcptBuffer.append(misc.getPrintLPAD(currency + lDF.format(Double.parseDouble(fixDiscount)),12));
			strRcptBuffer.append("\r\n");
		}

		if(TransactionType.equals("2")){
			strRcptBuffer.append(misc.getPrintRPAD("TOTAL REFUND",25));
			strRcptBuffer.append(misc.getPrintLPAD("",47));

			strRcptBuffer.append(misc.getPrintLPAD(currency + "-" + lDF.format(total),12));
		}
		else {
			strRcptBuffer.append(misc.getPrintRPAD("TOTAL   ",25));
			strRcptBuffer.append(misc.getPrintLPAD("",46));
			strRcptBuffer.append(misc.getPrintLPAD(currency + lDF.format(total),12));
		}

		strRcptBuffer.append("\r\n");
		strRcptBuffer.append("\r\n");
		strRcptBuffer.append("---------------------------------------------------------------------------------------");

		//Surcharges
		Double surCharge = 0.0;

		// Rows that fall through to the fee branch add unit cost times quantity. For example, 2 ×
		// 1.50 gives 3.00. The configured surcharge is added after this, and the result is negated
		// for type 2.
		if(!feeItemsList.isEmpty()){
			Double unitCost = 0.0;
			Double Quantity = 0.0;
			for(int i =0;i<feeItemsList.size();i++){
				unitCost = Double.parseDouble(feeItemsList.get(i).get("Unit Cost"));
				Quantity = Double.parseDouble(feeItemsList.get(i).get("Quantity"));
				surCharge = surCharge + unitCost*Quantity;
			}
		}
		if(JFrameExchangeSale.isSurchargesEnabled){
			strRcptBuffer.append("\r\n");
			strRcptBuffer.append(misc.getPrintRPAD(getSurchargeLabel(),24));
			surCharge = surCharge+Double.parseDouble(rounding.doubleToString(JFrameExchangeSale.surcharges));
			if(TransactionType.equals("2"))    	
			{
				surCharge=surCharge*-1;

			}
			strRcptBuffer.append(misc.getPrintLPAD(currency +String.format("%.2f",surCharge),24));
			strRcptBuffer.append("\r\n");
			strRcptBuffer.append(misc.getPrintRPAD("Cash Price",24));		
			//Cash price is the total without the surcharge
			if(surCharge<0.0){
				if(TransactionType.equals("2"))
					strRcptBuffer.append(misc.getPrintLPAD(currency + "-"+lDF.format(Double.parseDouble(posTotalAmount)+surCharge),24));
				else
					strRcptBuffer.append(misc.getPrintLPAD(currency+lDF.format(Double.parseDouble(posTotalAmount)+surCharge),24));
			}else if(surCharge>=0.0){
				if(TransactionType.equals("2"))
					strRcptBuffer.append(misc.getPrintLPAD(currency + "-"+lDF.format(Double.parseDouble(posTotalAmount)-surCharge),24));
				else
					strRcptBuffer.append( misc.getPrintLPAD(currency+lDF.format(Double.parseDouble(posTotalAmount)-surCharge),24));
			}
			strRcptBuffer.append("\r\n");
			strRcptBuffer.append("------------------------------------------------");
		}

		strRcptBuffer.append("\r\n");
		strRcptBuffer.append(misc.getPrintRPAD("Tender Details",44));
		strRcptBuffer.append("\r\n");
		strRcptBuffer.append("---------------------------------------------------------------------------------------");
		strRcptBuffer.append("\r\n");
		if(TransactionType.equals("2"))
		{
			strRcptBuffer.append(misc.getPrintRPAD("Refund Due",25));
			strRcptBuffer.append(misc.getPrintLPAD("",46));
			strRcptBuffer.append(misc.getPrintRPAD(currency + "-" + lDF.format(Double.parseDouble(posTotalAmount)),12));
		}
		else{
			strRcptBuffer.append(misc.getPrintRPAD("Amount Due",25));
			strRcptBuffer.append(misc.getPrintLPAD("",46));
			strRcptBuffer.append(misc.getPrintLPAD(currency + lDF.format(Double.parseDouble(posTotalAmount)),12));
		}
		strRcptBuffer.append("\r\n");
		// Grouping by description merges several tenders of one pay mode into a single summed
		// line.
		datalist=tb.executeQuery("SELECT pm.description,SUM(ROUND(p.amount,2)) FROM postransactionssplittenderdetails p,paymode pm where transactionnumber = '"+escapeSqlLiteral(transid)+"' and pm.paymodeid= p.paymodeid GROUP BY pm.description");
		double amtSum=0.0;
		double amtCoupon=0.0;
		if(datalist!=null){

			if(!datalist.isEmpty()){
				String[] payMode = {"Cash", "Coupon", "Check", "Gift", "Debit", "Credit","Dwolla", "EBT", "Venue Next"};
				int size=datalist.size();
				String []tempArr=null ;
				ArrayList <String[]> tempList=new ArrayList<String[]>();

				// Tender lines are rebuilt in this fixed order, matched without regard to case. A
				// description that is not in the list is left out of the tender section and out of
				// amtSum.
				for (int lCnt = 0; lCnt < payMode.length; lCnt++ )
				{
					for(int i=0;i<size;i++){
						tempArr=(String[])datalist.get(i);
						if(tempArr[0].equalsIgnoreCase(payMode[lCnt]) && payMode[lCnt].equals("Coupon"))
						{						  
							amtCoupon=Double.parseDouble(tempArr[1]);
							// On a refund, the coupon amount is made negative unless it already
							// starts with a minus sign. For example, 5.00 becomes -5.00, while
							// -5.00 stays as it is.
							if(TransactionType.equals("2")){
								if(tempArr[1].startsWith("-")){
									tempList.add(new String[]{tempArr[0] , tempArr[1]});
								}
								else{
									tempList.add(new String[]{tempArr[0] , "-"+tempArr[1]});
								}
							}
							else{
								tempList.add(new String[]{tempArr[0] , tempArr[1]});
							}
						}
						else if(tempArr[0].equalsIgnoreCase(payMode[lCnt]) && !payMode[lCnt].equals("Coupon"))
						{
							tempList.add(tempArr);
						}
					}
				}

				datalist =  tempList;
				size=datalist.size();

				String[] changedTenderedAmount =	new String[tempList.size()];
				double tempTenderedAmt=0.0;
				for(int j=0;j<tempList.size();j++)
				{
					changedTenderedAmount[j] = tempList.get(j)[1];
					tempTenderedAmt+=Double.parseDouble(changedTenderedAmount[j]);
				}

				for(int i=0;i<size;i++){
					tempArr=(String[])datalist.get(i);
					if(tempArr[0]!=null && !(tempArr[0].equals("Cash")) && !(tempArr[0].equals("Dwolla"))){
						amtSum+=Double.parseDouble(tempArr[1]);
					}

					if(tempArr[0]!=null){

						if(tempArr[0].equals("Cash"))
						{
							// An Amount Tendered line goes ahead of the Cash line only when the
							// tendered amount is above zero. A blank tendered amount counts as
							// 0.00.
							if(Double.parseDouble((amtTendered!=null && amtTendered.trim().length()>0)?amtTendered:"0.00")>0.0)
							{
								strRcptBuffer.append(misc.getPrintRPAD("Amount Tendered",25));
								strRcptBuffer.append(misc.getPrintLPAD("",46));
								String amountTenderedstr=(amtTendered!=null && amtTendered.trim().length()>0)?amtTendered:"0.0";
								double amounttenderevalue=Double.parseDouble(amountTenderedstr);
								strRcptBuffer.append(misc.getPrintLPAD(currency +lDF.format((amtTendered!=null && amtTendered.trim().length()>0)?amounttenderevalue:"0.00"),12));
								strRcptBuffer.append("\r\n");
							}
						}
						strRcptBuffer.append(misc.getPrintRPAD(tempArr[0],25));
						strRcptBuffer.append(misc.getPrintLPAD("",46));
						strRcptBuffer.append(misc.getPrintLPAD(currency + lDF.format(Double.parseDouble(tempArr[1])),12));
						strRcptBuffer.append("\r\n");

					}
				}
				// Change is adjusted by the tender sum amtSum, which excludes Cash and Dwolla. Pay
				// mode 4 keeps the stored change as it is. On a refund, modes 6, 2, 3, 5 and 12
				// add amtSum, except when the change is zero and amtSum is negative. Every other
				// refund mode subtracts amtSum. On a sale, every mode except 4 adds amtSum.
				if(TransactionType.equalsIgnoreCase("2")){
					if(payModeID.equals("4")){
						amtChanged=String.valueOf(Double.parseDouble(amtChanged));
					}else if(payModeID.equals("6")||payModeID.equals("2")||payModeID.equals("3")||payModeID.equals("5")||payModeID.equals("12")){
						if((Double.parseDouble(amtChanged)!=0.0)||!(amtSum<0.0))
							amtChanged = String.valueOf(Double.parseDouble(amtChanged)+amtSum);

					}else {
						amtChanged=String.valueOf(Double.parseDouble(amtChanged)-amtSum);

					}

				}
				else{
					if(payModeID.equals("4")){
						amtChanged=String.valueOf(Double.parseDouble(amtChanged));
					}
					else{
						amtChanged = String.valueOf(Double.parseDouble(amtChanged)+amtSum);
					}
				}
			}
		}
		else{
			// When the tender query returns no list, a single Cash line is written from the amount
			// tendered, provided it is positive.
			if((amtTendered != null) && ((amtTendered.length()>0) && (Float.valueOf(amtTendered) > 0)))  {
				strRcptBuffer.append(misc.getPrintRPAD("Cash",25));
				strRcptBuffer.append(misc.getPrintLPAD("",46));
				if(TransactionType.equals("2"))
					strRcptBuffer.append(misc.getPrintLPAD(currency + "-" + lDF.format(Double.parseDouble(amtTendered)),12));
				else
					strRcptBuffer.append(misc.getPrintLPAD(currency + lDF.format(Double.parseDouble(amtTendered)),12));
				strRcptBuffer.append("\r\n");
			}
		}


		strRcptBuffer.append(misc.getPrintRPAD("Change",25));
		strRcptBuffer.append(misc.getPrintLPAD("",46));
		// A null or zero change prints 0.00, with a leading minus on type 2. On prepay refunds no
		// change amount is written.
		if(amtChanged != null&&(Double.parseDouble(amtChanged)!=0.0)){
			if(TransactionType.equals("2"))
			{
				if (!JFramePrepay.isPrint)
					if(Double.parseDouble(amtChanged)<0.0)
						strRcptBuffer.append(misc.getPrintLPAD(currency + lDF.format(Double.parseDouble(amtChanged)),24));
					else 
						strRcptBuffer.append(misc.getPrintLPAD(currency + "-" +lDF.format(Double.parseDouble(amtChanged)),24));
			}
			else
				strRcptBuffer.append(misc.getPrintLPAD(currency + lDF.format(Double.parseDouble(amtChanged)),12));
		}
		else{
			amtChanged="0.00";
			if(TransactionType.equals("2"))
			{
				strRcptBuffer.append(misc.getPrintLPAD(currency + "-"+lDF.format(Double.parseDouble(amtChanged)),12));
			}
			else{
				strRcptBuffer.append(misc.getPrintLPAD(currency + lDF.format(Double.parseDouble(amtChanged)),12));
			}
		}

		strRcptBuffer.append("\r\n");
		//Total Savings ( At the end of receipt )
		strRcptBuffer.append("---------------------------------------------------------------------------------------");
		strRcptBuffer.append("\r\n");
		//For Sale (Not applicable for Return)
		if(!(TransactionType.equals("2"))){
			String tolatNumberOfItem="";
			strRcptBuffer.append("\r\n");
			tolatNumberOfItem = "Total Items Sold : "+Double.valueOf(totalItemSold).intValue();
			strRcptBuffer.append("\r\n");	

		}
		if(lUserComment!=null && lUserComment.trim().length()>0)
		{
			strRcptBuffer.append("\r\n");
			strRcptBuffer.append(misc.getPrintLPAD(lUserComment,55));
		}
		strRcptBuffer.append("---------------------------------------------------------------------------------------");
		strRcptBuffer.append("\r\n");
		if(TransactionType.trim().equals("1")){
			// The savings line is written only for type 1.
			datalist=tb.executeQuery("SELECT round(savings,2) savings FROM postransactions where transactionnumber = '"+escapeSqlLiteral(transid)+"'");
			if(datalist!=null&&!datalist.isEmpty()){
				String lSaving=((String[])datalist.get(0))[0];
				double totalDisc=Double.parseDouble(lSaving);
				// Coupon tenders count toward the savings line by their absolute value, because
				// refunds store them with a leading minus.
				totalDisc+=Math.abs(amtCoupon);
				if(totalDisc>0){
					String savingsLine="Total Savings :" + currency+rounding.doubleToString(totalDisc);
					if(savingsLine.length()<=48){
						// Centres the savings line on 48 columns. The loop runs strlen+1 times, so
						// a 30-character line gets (48-30)/2 = 9, plus one, giving 10 leading
						// spaces. A line longer than 48 characters is not written; only the line
						// break follows.
						int strlen=(48 - savingsLine.length())/2;
						for(int j=0;j<=strlen;j++)
							strRcptBuffer.append(" ");
						strRcptBuffer.append(savingsLine);
					}
					strRcptBuffer.append("\r\n");
				}
			}
		}

		//Retrieving Auth Code and Reference number of the tenders
		datalist=tb.executeQuery("SELECT pm.description,round(p.amount,2),p.cardType,p.cardNumber,p.AuthCode, p.ReferenceNumber FROM postransactionssplittenderdetails p,paymode pm where  pm.paymodeid= p.paymodeid and transactionnumber = '"+escapeSqlLiteral(transid)+"'");
		if(JFramePrepay.prepaid!=null && JFramePrepay.prepaid.isFinalPrint() && JFramePrepay.prepaid.getLastBeforeFinalTransNo()!=null){
			datalist=tb.executeQuery("SELECT pm.description,round(p.amount,2),p.cardType,p.cardNumber,p.AuthCode, p.ReferenceNumber FROM postransactionssplittenderdetails p,paymode pm where  pm.paymodeid= p.paymodeid and transactionnumber = '"+escapeSqlLiteral(JFramePrepay.prepaid.getLastBeforeFinalTransNo())+"'");
		}
		if(promotionalMessage!=null && promotionalMessage.length()>0 && !JLayAway.isLayawayPrint){
		}

		if((JLayAway.isLayawayPrint || JFramePrepay.isPrint)){
			strRcptBuffer.append("\r\n");
			strRcptBuffer.append("\r\n");
			strRcptBuffer.append("------------------------------------------------");
			strRcptBuffer.append("\r\n");
			strRcptBuffer.append("              LAYAWAY TRANSACTION              ");
			strRcptBuffer.append("\r\n");
			if(JLayAway.isLayawayPrint){
				datalist=tb.executeQuery("SELECT i.upc,NAME,quantity,ROUND(p.rate,2),ROUND((quantity*p.rate),2),IFNULL(d.description,'Discount Amount'),ROUND(IFNULL(DiscountAmt,0.00),2),IFNULL(c.description,''),ROUND(IFNULL(p.CouponAmt,0.00),2),co.description,sz.description,p.AmountDue FROM prepaidtransactiondetails p INNER JOIN item i ON p.ItemId=i.itemid " +
						"LEFT JOIN  discount d ON p.DiscountID = d.discountid " +
						"LEFT JOIN  coupon c ON p.CoupanID = c.couponid " +
						"LEFT OUTER JOIN color co ON i.colorid=co.colorid "+
						"LEFT OUTER JOIN size sz ON i.sizeid=sz.sizeid "+
						"WHERE  p.PrepaidTransNumber ='"+escapeSqlLiteral(JLayAway.prepaid.getPrepaidTransNumber())+"'");
			}else
				if(JFramePrepay.isPrint){
					datalist=tb.executeQuery("SELECT i.upc,NAME,quantity,ROUND(p.rate,2),ROUND((quantity*p.rate),2),IFNULL(d.description,'Discount Amount'),ROUND(IFNULL(DiscountAmt,0.00),2),IFNULL(c.description,''),ROUND(IFNULL(p.CouponAmt,0.00),2),co.description,sz.description,p.AmountDue FROM prepaidtransactiondetails p INNER JOIN item i ON p.ItemId=i.itemid " +
							"LEFT JOIN  discount d ON p.DiscountID = d.discountid " +
							"LEFT JOIN  coupon c ON p.CoupanID = c.couponid " +
							"LEFT OUTER JOIN color co ON i.colorid=co.colorid "+
							"LEFT OUTER JOIN size sz ON i.sizeid=sz.sizeid "+
							"WHERE  p.PrepaidTransNumber ='"+escapeSqlLiteral(JFramePrepay.prepaid.getPrepaidTransNumber())+"'");
				}

			double amt=0.0;
			String pendingAmount="0.0";
			Double subTotalLayaway=0.0;
			String layawayFee="0.0";
			String totalPaidAmount="0.0";
			ArrayList datalist1=null;
			if(JLayAway.isLayawayPrint){
				datalist1=new ArrayList();
				// The amount paid on a layaway is the sum of split tender amounts over every POS
				// transaction whose ExchangeTransaction is this prepaid number.
				ArrayList datalist2=tb.executeQuery("SELECT TransactionNumber FROM postransactions WHERE ExchangeTransaction='"+escapeSqlLiteral(JLayAway.prepaid.getPrepaidTransNumber())+"'");
				for(int i=0;i<datalist2.size();i++){
					String transactionNumberList[]=(String[])datalist2.get(i);               			
					datalist1.addAll(tb.executeQuery("SELECT pm.description,round(p.amount,2) FROM postransactionssplittenderdetails p,paymode pm where transactionnumber = '"+escapeSqlLiteral(transactionNumberList[0])+"' and pm.paymodeid= p.paymodeid"));
				}
				if(datalist1!=null){
					Double pAmt=0.0;
					for(int i=0;i<datalist1.size();i++){
						String paidAmt[]=(String[])datalist1.get(i);
						pAmt+=Double.parseDouble(paidAmt[1]);
					}
					totalPaidAmount=pAmt+"";
				}
			}else
				if(JFramePrepay.isPrint){
					datalist1=JFramePrepay.prepaid.getTxnData();
					if(datalist1!=null){
						Double pAmt=0.0;
						for(int i=0;i<datalist1.size();i++){
							String paidAmt[]=(String[])datalist1.get(i);
							pAmt+=Double.parseDouble(paidAmt[3]);
						}
						// The prepay amount paid is the sum of column 3 of the stored transaction
						// data plus the prepaid total amount.
						totalPaidAmount=pAmt+JFramePrepay.prepaid.getTotalAmount()+"";
					}

				}

			if(datalist!=null){
				for(int i=0;i<datalist.size();i++){
					String str[]=(String[])datalist.get(i);
					amt += Double.parseDouble(str[11]);
				}
			}else{
				amt=amt+0.0;
			}
			if(JLayAway.isLayawayPrint){
				layawayFee=JLayAway.prepaid.getLayAwayFees()+"";
				subTotalLayaway=Double.parseDouble(totalPaidAmount)-JLayAway.prepaid.getLayAwayFees();
				// Pending equals total plus fee minus paid. For example, 100.00 + 5.00 - 60.00 =
				// 45.00.
				pendingAmount=(Double.parseDouble(posTotalAmount)+JLayAway.prepaid.getLayAwayFees()-Double.parseDouble(totalPaidAmount))+"";
			}
			if(JFramePrepay.isPrint){
				layawayFee=JFramePrepay.prepaid.getLayAwayFees()+"";

				ArrayList datalist2=tb.executeQuery("select TotalAmount from prepaidtransaction where PrepaidTransNumber='"+escapeSqlLiteral(JFramePrepay.prepaid.getPrepaidTransNumber())+"'");
				if(datalist2!=null){
					String totAmt[]=(String [])datalist2.get(0);
					// For prepay, the total is read again from prepaidtransaction with the fee
					// taken off before the pending amount is worked out.
					posTotalAmount=(Double.parseDouble(totAmt[0])-Double.parseDouble(layawayFee))+"";
					pendingAmount=(Double.parseDouble(posTotalAmount)+Double.parseDouble(layawayFee)-Double.parseDouble(totalPaidAmount))+"";
				}

			}

			if(!TransactionType.equalsIgnoreCase("2")){
			}
			JFrameExchangeSale.isSerialPrintingChecked=false;
			strRcptBuffer.append("------------------------------------------------");
			if(JFramePrepay.prepaid!=null){
				strRcptBuffer.append("\r\n");
				strRcptBuffer.append(misc.getPrintRPAD("Items",24));
				if((taxExempt!=null)&&(taxExempt.trim().equalsIgnoreCase("1"))){
					if(TransactionType.equals("2"))
					{
						strRcptBuffer.append(misc.getPrintLPAD(currency + "-"+lDF.format(Double.parseDouble(rounding.doubleToString(Double.parseDouble(posTotalAmount)-Double.parseDouble(totTax)))),24));

					}else{
						if(JLayAway.isLayawayPrint){
							strRcptBuffer.append(misc.getPrintLPAD(currency+lDF.format(Double.parseDouble(rounding.doubleToString(Double.parseDouble(posTotalAmount)-Double.parseDouble(totTax)))),24));
						}else
							if(JFramePrepay.isPrint){
								strRcptBuffer.append(misc.getPrintLPAD(currency+lDF.format(JFramePrepay.prepaid.getTotalAmount()),24));
							}
					}
				}else{
					if(TransactionType.equals("2"))
					{
						strRcptBuffer.append(misc.getPrintLPAD(currency + "-"+lDF.format(Double.parseDouble(rounding.doubleToString(Double.parseDouble(posTotalAmount)-Double.parseDouble(totTax)))),24));

					}else{
						strRcptBuffer.append(misc.getPrintLPAD(currency+lDF.format(Double.parseDouble(posTotalAmount)-Double.parseDouble(totTax)),24));		    			  
					}
				}
			}else{
				strRcptBuffer.append("\r\n");
				strRcptBuffer.append(misc.getPrintRPAD("Items",24));
				if((taxExempt!=null)&&(taxExempt.trim().equalsIgnoreCase("1"))){
					if(TransactionType.equals("2"))
					{
						strRcptBuffer.append(misc.getPrintLPAD(currency + "-"+lDF.format(Double.parseDouble(rounding.doubleToString(Double.parseDouble(posTotalAmount)-Double.parseDouble(totTax)))),24));

					}else{
						if(JLayAway.isLayawayPrint){
							strRcptBuffer.append(misc.getPrintLPAD(currency+lDF.format(Double.parseDouble(rounding.doubleToString(Double.parseDouble(posTotalAmount)-Double.parseDouble(totTax)))),24));
						}else
							if(JFramePrepay.isPrint){
								strRcptBuffer.append(misc.getPrintLPAD(currency+lDF.format(JFramePrepay.prepaid.getTotalAmount()),24));
							}
					}
				}else{
					if(TransactionType.equals("2"))
					{
						strRcptBuffer.append(misc.getPrintLPAD(currency + "-"+lDF.format(Double.parseDouble(rounding.doubleToString(Double.parseDouble(posTotalAmount)-Double.parseDouble(totTax)))),24));

					}else{
						strRcptBuffer.append(misc.getPrintLPAD(currency+lDF.format(Double.parseDouble(posTotalAmount)-Double.parseDouble(totTax)),24));		    			  
					}
				}
			}
			if(JFramePrepay.isPrint){
				if(TransactionType.equals("2"))
				{
					strRcptBuffer.append("\r\n");
					strRcptBuffer.append(misc.getPrintLPAD("Total Paid ",24));
					strRcptBuffer.append(misc.getPrintLPAD(currency + lDF.format(Double.parseDouble("-"+totalPaidAmount)),24));
				}
				else 
					if(!pendingAmount.equals("0.0")){
						strRcptBuffer.append("\r\n");
						strRcptBuffer.append(misc.getPrintRPAD("Total Paid ",24));
						strRcptBuffer.append(misc.getPrintLPAD(currency+lDF.format(Double.parseDouble(totalPaidAmount)),24));

					}
				// This is a string comparison, so only an exact 0.0 result matches. A floating
				// remainder such as 1.0E-14 prints the Total Paid line instead.
				if(pendingAmount.equals("0.0")){
					strRcptBuffer.append("\r\n");
					strRcptBuffer.append(misc.getPrintRPAD("Layaway Fee ",24));
					strRcptBuffer.append(misc.getPrintLPAD(currency+lDF.format(Double.parseDouble(layawayFee)),24));

				}
			}else if(JLayAway.isLayawayPrint){
				strRcptBuffer.append("\r\n");
				strRcptBuffer.append(misc.getPrintRPAD("Layaway Fee ",24));
				strRcptBuffer.append(misc.getPrintLPAD(currency+lDF.format(Double.parseDouble(layawayFee)),24));

			}else if(pendingAmount.equals("0.0")){
				strRcptBuffer.append("\r\n");
				strRcptBuffer.append(misc.getPrintRPAD("Layaway Fee ",24));
				strRcptBuffer.append(misc.getPrintLPAD(currency+lDF.format(Double.parseDouble(layawayFee)),24));

			}
			if(JFramePrepay.prepaid!=null){
				if(!JFramePrepay.prepaid.isIscancelPay()){
					if(taxExempt.trim().equalsIgnoreCase("1"))
					{
						if(!rounding.doubleToString(getAbsValue(totTax)).equals("0.00"))
						{
							strRcptBuffer.append(misc.getPrintRPAD("Tax Exempt",24));
							if(TransactionType.equals("2"))    	
								strRcptBuffer.append(misc.getPrintLPAD(currency + "-" + lDF.format(Double.parseDouble(rounding.doubleToString(getAbsValue(totTax)))),24));
							else
								strRcptBuffer.append(misc.getPrintLPAD(currency + lDF.format(Double.parseDouble(rounding.doubleToString(getAbsValue(totTax)))),24));

						}else{
							strRcptBuffer.append(misc.getPrintRPAD("Tax Exempt",24));
							if(TransactionType.equals("2"))    	
								strRcptBuffer.append(misc.getPrintLPAD(currency + "-" + lDF.format(Double.parseDouble(rounding.doubleToString(getAbsValue(totTax)))),24));
							else
								strRcptBuffer.append(misc.getPrintLPAD(currency + 	   lDF.format(Double.parseDouble(rounding.doubleToString(getAbsValue(totTax)))),24));
						}
					}else {
						strRcptBuffer.append("\r\n");
						if(totTax!=null&&StringUtils.isNonEmpty(totTax.trim()) && !totTax.equals("0.00")){
							strRcptBuffer.append(misc.getPrintRPAD("Tax",14));}
						if(TransactionType.equals("2"))
						{
							if(totTax!=null && totTax.contains("-"))
							{
								strRcptBuffer.append(misc.getPrintLPAD(currency + lDF.format(Double.parseDouble(totTax.substring(0))),24));
							}
							else strRcptBuffer.append(misc.getPrintLPAD(currency + "-"+lDF.format(Double.parseDouble(totTax.substring(0))),24));
						}
						else{
							if(totTax!=null && totTax.contains("-")){
								strRcptBuffer.append(misc.getPrintLPAD(currency + lDF.format(Double.parseDouble(totTax)),24));}
							else if(JLayAway.isLayawayPrint  || JFramePrepay.isPrint){
								if(totTax!=null){
									strRcptBuffer.append(misc.getPrintLPAD(currency + lDF.format(Double.parseDouble(totTax)),24));
								}
							}    			        		
						}
					}
				}
			}else if(JLayAway.prepaid!=null){
				if(taxExempt.trim().equalsIgnoreCase("1"))
				{
					if(!rounding.doubleToString(getAbsValue(totTax)).equals("0.00"))
					{
						strRcptBuffer.append(misc.getPrintRPAD("Tax Exempt",24));
						if(TransactionType.equals("2"))    	
							strRcptBuffer.append(misc.getPrintLPAD(currency + "-" + lDF.format(Double.parseDouble(rounding.doubleToString(getAbsValue(totTax)))),24));
						else
							strRcptBuffer.append(misc.getPrintLPAD(currency + lDF.format(Double.parseDouble(rounding.doubleToString(getAbsValue(totTax)))),24));

					}else{
						strRcptBuffer.append(misc.getPrintRPAD("Tax Exempt",24));
						if(TransactionType.equals("2"))    	
							strRcptBuffer.append(misc.getPrintLPAD(currency + "-" + lDF.format(Double.parseDouble(rounding.doubleToString(getAbsValue(totTax)))),24));
						else
							strRcptBuffer.append(misc.getPrintLPAD(currency + 	   lDF.format(Double.parseDouble(rounding.doubleToString(getAbsValue(totTax)))),24));
					}
				}else {
					strRcptBuffer.append("\r\n");
					if(totTax!=null&&StringUtils.isNonEmpty(totTax.trim()) && !totTax.equals("0.00")){
						strRcptBuffer.append(misc.getPrintRPAD("Tax",14));}
					if(TransactionType.equals("2"))
					{
						if(totTax!=null && totTax.contains("-"))
						{
							strRcptBuffer.append(misc.getPrintLPAD(currency + lDF.format(Double.parseDouble(totTax.substring(0))),24));
						}
						else strRcptBuffer.append(misc.getPrintLPAD(currency + "-"+lDF.format(Double.parseDouble(totTax.substring(0))),24));
					}
					else{
						if(totTax!=null && totTax.contains("-")){
							strRcptBuffer.append(misc.getPrintLPAD(currency + lDF.format(Double.parseDouble(totTax)),24));}
						else if(JLayAway.isLayawayPrint  || JFramePrepay.isPrint){
							if(totTax!=null){
								strRcptBuffer.append(misc.getPrintLPAD(currency + lDF.format(Double.parseDouble(totTax)),24));
							}
						}    			        		
					}
				}
			}

			if(JFramePrepay.prepaid!=null&&!JFramePrepay.prepaid.isIscancelPay()){
				if(JFramePrepay.isPrint && TransactionType.equals("2")){
					if(JFrameExchangeSale.edgeEnabled && !pIsRePrint){
						double edgeTotalAmount=Double.parseDouble(posTotalAmount);
						if(!JFrameExchangeSale.isEdgeTender && !parent.splitTenderBtnClickedFlag ){
							edgeTotalAmount=JFrameExchangeSale.getEdgeTotalAmountWithoutCoupon();
							strRcptBuffer.append("\r\n");
							strRcptBuffer.append(misc.getPrintRPAD("CREDIT TOTAL ",24));
							strRcptBuffer.append(misc.getPrintLPAD(currency+lDF.format(edgeTotalAmount),24));
						}
					}
					strRcptBuffer.append("\r\n");
					if(JFrameExchangeSale.edgeEnabled && !JFrameExchangeSale.isEdgeTender && !pIsRePrint && JFrameExchangeSale.cashCardPay){
						strRcptBuffer.append(misc.getPrintRPAD("CASH TOTAL ",24));
					}else{
						strRcptBuffer.append(misc.getPrintRPAD("TOTAL ",24));
					}
					strRcptBuffer.append(misc.getPrintLPAD(currency+lDF.format(total),24));
				}else if(JFramePrepay.prepaid!=null){
					if(!JFramePrepay.prepaid.isFeeFromCustomer()){
						if(JFrameExchangeSale.edgeEnabled && !pIsRePrint){
							double edgeTotalAmount=Double.parseDouble(posTotalAmount);
							if(!JFrameExchangeSale.isEdgeTender && !parent.splitTenderBtnClickedFlag ){
								edgeTotalAmount=JFrameExchangeSale.getEdgeTotalAmountWithoutCoupon();
								edgeTotalAmount+=Double.parseDouble(layawayFee);
								strRcptBuffer.append("\r\n");
								strRcptBuffer.append(misc.getPrintRPAD("CREDIT TOTAL ",24));
								strRcptBuffer.append(misc.getPrintLPAD(currency+lDF.format(edgeTotalAmount),24));
							}
						}
						strRcptBuffer.append("\r\n");
						if(JFrameExchangeSale.edgeEnabled && !JFrameExchangeSale.isEdgeTender && !pIsRePrint && JFrameExchangeSale.cashCardPay){
							strRcptBuffer.append(misc.getPrintRPAD("CASH TOTAL ",24));
						}else{
							strRcptBuffer.append(misc.getPrintRPAD("TOTAL ",24));
						}
						strRcptBuffer.append(misc.getPrintLPAD(currency+lDF.format(total+Double.parseDouble(layawayFee)),24));
					}
				}else{
					if(JFrameExchangeSale.edgeEnabled && !pIsRePrint){
						double edgeTotalAmount=Double.parseDouble(posTotalAmount);
						if(!JFrameExchangeSale.isEdgeTender && !parent.splitTenderBtnClickedFlag ){
							edgeTotalAmount=JFrameExchangeSale.getEdgeTotalAmountWithoutCoupon();
							edgeTotalAmount+=Double.parseDouble(layawayFee);
							strRcptBuffer.append("\r\n");
							strRcptBuffer.append(misc.getPrintRPAD("CREDIT TOTAL ",24));
							strRcptBuffer.append(misc.getPrintLPAD(currency+lDF.format(edgeTotalAmount),24));
						}
					}
					strRcptBuffer.append("\r\n");
					if(JFrameExchangeSale.edgeEnabled && !JFrameExchangeSale.isEdgeTender && !pIsRePrint && JFrameExchangeSale.cashCardPay){
						strRcptBuffer.append(misc.getPrintRPAD("CASH TOTAL ",24));
					}else{
						strRcptBuffer.append(misc.getPrintRPAD("TOTAL ",24));
					}
					strRcptBuffer.append(misc.getPrintLPAD(currency+lDF.format(total+Double.parseDouble(layawayFee)),24));
				}
			}

			// The else branch reads JFramePrepay.prepaid directly, so it relies on that object
			// being set.
			if(!TransactionType.equals("2") && (JFramePrepay.prepaid==null||!JFramePrepay.prepaid.isFeeFromCustomer())){
				strRcptBuffer.append("\r\n");
				strRcptBuffer.append(misc.getPrintRPAD("PENDING AMOUNT DUE ",24));
				strRcptBuffer.append(misc.getPrintLPAD(currency+lDF.format(Double.parseDouble(pendingAmount)),24));
			}else{
				strRcptBuffer.append("\r\n");
				strRcptBuffer.append(misc.getPrintRPAD("LAYAWAY FEE ",24));
				String layAwayStr=JFramePrepay.prepaid.getLayAwayFees()+"";
				strRcptBuffer.append(misc.getPrintLPAD(currency+lDF.format(Double.parseDouble(layAwayStr)),24));		                
				strRcptBuffer.append("\r\n");
				strRcptBuffer.append(misc.getPrintRPAD("CANCELLATION FEE ",24));
				String cancellationStr=JFramePrepay.prepaid.getCancelFee()+"";
				strRcptBuffer.append(misc.getPrintLPAD(currency+lDF.format(Double.parseDouble(cancellationStr)),24));		                
				strRcptBuffer.append("\r\n");
				strRcptBuffer.append("------------------------------------------------");
				strRcptBuffer.append("\r\n");
				strRcptBuffer.append(misc.getPrintRPAD("AMOUNT ",24));
				Double refundAmount=0.0;
				Double totalPaidAmt=Double.parseDouble(totalPaidAmount);
				// The cancellation fee comes back as text and is parsed here. It is added to the
				// layaway fee to give the amount kept from the customer.
				Double amountToCust=(JFramePrepay.prepaid.getLayAwayFees())+Double.parseDouble(JFramePrepay.prepaid.getCancelFee());
				// The amount is the negative of what is paid back. For example, paid 60.00, fee
				// 5.00 and cancellation fee 10.00 gives -(60 - 15) = -45.00.
				refundAmount=totalPaidAmt-amountToCust;
				refundAmount=-refundAmount;
				String amtToRet=refundAmount+"";
				strRcptBuffer.append(misc.getPrintLPAD(currency+lDF.format(Double.parseDouble(amtToRet)),24));
			}

		}


		if(JLayAway.isLayawayPrint || JFramePrepay.isPrint){

			strRcptBuffer.append("\r\n");
			strRcptBuffer.append("\r\n");
			strRcptBuffer.append("Layaway Disclaimer:");			        
			strRcptBuffer.append("\r\n");
			strRcptBuffer.append("\r\n");
			if(JLayAway.isLayawayPrint){
				String receiptLangeusge=JLayAway.prepaid.getReceiptLanguage();
				if( receiptLangeusge!=null){
					if(receiptLangeusge.length()>48)
					{
						boolean check=true;
						boolean lastLine=false;
						int totalLength=receiptLangeusge.length();
						int lastLength=48;
						int startLength=0;
						int looptime=totalLength/48;
						while(check)
						{
							if(lastLine)
								check=false;
							//first sub string
							String subString = receiptLangeusge.substring(startLength,lastLength);

							//if the last word is not complete then remove that word
							String subStringToPrint="";
							// Each pass takes the next window of up to 48 characters. If that
							// window contains a space, it is cut back to its last space so a word
							// is not split across lines. The +1 on the next start then skips that
							// space.
							if(subString.lastIndexOf(" ")!=-1)
							{
								lastLength=startLength+subString.lastIndexOf(" ");
								subStringToPrint = receiptLangeusge.substring(startLength,lastLength);
							}
							else
								subStringToPrint=subString;

							startLength=lastLength+1;

							if(startLength>=(totalLength))
								check=false;

							lastLength=lastLength+48;

							// Keeps the window end at the text length so substring never runs past
							// the end. Reaching the end marks the next pass as the last one.
							if(lastLength>=receiptLangeusge.length())
							{
								lastLength=receiptLangeusge.length();
								lastLine=true;
							}

							// The width passed is 24 plus half the text length, which puts the
							// text around the middle of a 48-column line. For example, a
							// 20-character line gets width 34.
							strRcptBuffer.append(misc.getPrintLPAD(subStringToPrint,24+subStringToPrint.length()/2));			           
							strRcptBuffer.append("\r\n");
						}
					}else{
						strRcptBuffer.append(misc.getPrintLPAD(receiptLangeusge,24+receiptLangeusge.length()/2));	
					}
				}

			}else if(JFramePrepay.isPrint){

				String receiptLangeusge=JFramePrepay.prepaid.getReceiptLanguage();
				if( receiptLangeusge!=null){
					if(receiptLangeusge!=null){
						if(receiptLangeusge.length()>48)
						{
							boolean check=true;
							boolean lastLine=false;
							int totalLength=receiptLangeusge.length();
							int lastLength=48;
							int startLength=0;
							int looptime=totalLength/48;
							while(check)
							{
								if(lastLine)
									check=false;
								//first sub string
								String subString = receiptLangeusge.substring(startLength,lastLength);

								//if the last word is not complete then remove that word
								String subStringToPrint="";
								if(subString.lastIndexOf(" ")!=-1)
								{
									lastLength=startLength+subString.lastIndexOf(" ");
									subStringToPrint = receiptLangeusge.substring(startLength,lastLength);
								}
								else
									subStringToPrint=subString;

								startLength=lastLength+1;

								if(startLength>=(totalLength))
									check=false;

								lastLength=lastLength+48;

								if(lastLength>=receiptLangeusge.length())
								{
									lastLength=receiptLangeusge.length();
									lastLine=true;
								}

								strRcptBuffer.append(misc.getPrintLPAD(subStringToPrint,24+subStringToPrint.length()/2));			           
								strRcptBuffer.append("\r\n");
							}
						}else{
							strRcptBuffer.append(misc.getPrintLPAD(receiptLangeusge,24+receiptLangeusge.length()/2));	
						}
					}
				}
			}
			// The signature line is left out only when the pay mode id is "3".
			if(null != payModeID && !"3".equals(payModeID)){
				strRcptBuffer.append("\r\n");
				strRcptBuffer.append("Signature : _________________________ ");
				strRcptBuffer.append("\r\n");
			}
			strRcptBuffer.append("\r\n");
			//End Layaway Specific Receipt

			//Layaway Receipt Footer

			if(footer1!=null&&footer1.length()>0)
			{
				strRcptBuffer.append(misc.getPrintLPAD(footer1,24+footer1.length()/2));
				strRcptBuffer.append("\r\n");
			}
			if(footer2!=null&&footer2.length()>0)
			{
				strRcptBuffer.append(misc.getPrintLPAD(footer2,24+footer2.length()/2));
				strRcptBuffer.append("\r\n");
			}
			if(footer3!=null&&footer3.length()>0)
			{
				strRcptBuffer.append(misc.getPrintLPAD(footer3,24+footer3.length()/2));
				strRcptBuffer.append("\r\n");
			}
			if(footer4!=null&&footer4.length()>0)
			{
				strRcptBuffer.append(misc.getPrintLPAD(footer4,24+footer4.length()/2));
				strRcptBuffer.append("\r\n");
			}
			if(footer5!=null&&footer5.length()>0)
			{
				strRcptBuffer.append(misc.getPrintLPAD(footer5,24+footer5.length()/2));
			}

			if(promotionalMessage!=null&&promotionalMessage.length()>0){
			}

			// Clears the static prepay flag so the next receipt does not take the prepay branches.
			// The layaway flag is not cleared here.
			JFramePrepay.isPrint=false;
		}


		// The same text that is logged and written is returned to the caller.
		String receipt=strRcptBuffer.toString();
		getLogger().debug(receipt);

		getLogger().info(receipt);

		writeAdditionalReceipt(receipt);

		_logger.debug("Receipt ----------------------------------------------------------");
		_logger.debug(receipt);

		return  receipt;
	}

	/**
	 * Prepares a value for splicing between single quotes in the SQL strings above: each backslash
	 * is doubled and each single quote is doubled. For example, a\b'c becomes a\\b''c. A null
	 * input comes back as null, and string concatenation then writes the text null inside the
	 * quotes.
	 */
	private static String escapeSqlLiteral(String value) {
		if (value == null) {
			return null;
		}
		return value.replace("\\", "\\\\").replace("'", "''");
	}
}
