package com.obvenia.pos.databasehandler;

import com.obvenia.pos.configuration.InstallSetup;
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
	private GeneralSettingsTableHandler generalSettingsTbHandler = null;

		/**
	 * Method used to get Exchange Receipt in String Format
	 *
	 * @param pTxnNum
	 * @param pIsRePrint
	 * @param pCustomerCopy
	 * @param taxExemptCpy
	 * @return String
	 */
	public String getExchangeReceiptString(String pTxnNum, boolean pIsRePrint, boolean pCustomerCopy, double taxExemptCpy , boolean appendFooter) {

		String description = "";
		String firstName = "";
		String lastName = "";
		String posTotalAmount = "";
		String fixDiscount = "0";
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
		String transactionNumber = "";
		String promotionalMessage = "";
                boolean customercopyflag=false;
		String TransactionType = "";
		String taxExempt = "";
                String creditAmount="0.0";
		String lUserComment = "";
		Miscellaneous misc = null;
		misc = Miscellaneous.getInstance();
		DecimalFormat lDF = new DecimalFormat("#########0.00");
		StringBuffer strRcptBuffer = new StringBuffer("");
		generalSettingsTbHandler = new GeneralSettingsTableHandler();
		currency = generalSettingsTbHandler.fetchCurrency();
		
		double totalItemSold=0;

		if (InstallSetup.APP_MODE != null && InstallSetup.APP_MODE.equalsIgnoreCase("training")) {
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

		if (pCustomerCopy) {
                        customercopyflag = true;
                        strRcptBuffer.append("                 CUSTOMER COPY                 ");
			strRcptBuffer.append("\r\n");
		} else {
			strRcptBuffer.append("                 MERCHANT COPY                 ");
			strRcptBuffer.append("\r\n");
		}

		ArrayList datalist = null;
		TableHandler tb = TableHandler.getInstance(JNDI_CENTRAL, "PosTables");

		try {
			ArrayList<String> listCustomerName = TransactionFactory.getInstance().ptintCustomerName(pTxnNum, 2);
			if (listCustomerName != null && listCustomerName.size() > 0) {
				firstName = listCustomerName.get(0).toString();
				lastName = listCustomerName.get(1).toString();
			}
		} catch (Exception e) {
			_logger.error(e.getMessage(), e);
		}

		datalist = tb.executeQuery("SELECT headerline1,headerline2,headerline3,headerline4,headerline5,footerline1,footerline2,footerline3,footerline4 ,footerline5,PromotionalMessage FROM store");

		if (datalist != null && !datalist.isEmpty()) {
			int size = datalist.size();
			String[] tempArr = null;
			for (int i = 0; i < size; i++) {
		
				tempArr = (String[]) datalist.get(i);

				if (tempArr[0] != null && tempArr[0].length() > 0) {
					strRcptBuffer.append("\r\n");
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
		String exchangeTransactionNumber = "";
		datalist = tb.executeQuery("select r.name,u.name,pe.transactionnumber,s.name,from_unixtime(pe.date,'%m/%d/%Y') date ,round(sum(p.amountpaid),2) amtPaid, round(sum(p.totaltax),2)," +
										"round(sum(if(p.transactiontype=1,p.totaldiscount,(-1)*p.totaldiscount)),2),round(sum(if(p.transactiontype=1,p.totalamount,(-1)*p.totalamount)),2)," +
										"m.description,round(sum(if(p.transactiontype=1,p.DiscountAmount,(-1)*p.DiscountAmount)),2),round(sum(if(p.transactiontype=1,(p.totalamount -p.DiscountAmount - p.totaltax),(-1)*(p.totalamount -p.DiscountAmount + p.totaltax))),2),pe.transactiontype,p.TaxExempt, p.Comments, round(sum(if(p.transactiontype=1,(p.amountpaid-p.totalamount),(p.amountpaid+p.totalamount))),2) chageAmt,"+
										" p.paymodeid paymode from postransactionsexchange pe,postransactions p,register r,paymode m,store s,employee u,pos ps" +
										" where pe.transactionnumber = p.exchangetransaction and p.paymodeid=m.paymodeid and r.storeid = s.storeID AND (p.POSID = r.RegisterID)" +
										" AND (ps.PosID = r.POSID) and p.EmployeeID = u.employeeID and pe.transactionnumber=  '" + pTxnNum + "' group by p.exchangetransaction");

		if (datalist != null && !datalist.isEmpty()) {
			int size = datalist.size();
			String[] tempArr = null;

			Date date = new Date();
			DateFormat dfmt = DateFormat.getTimeInstance(DateFormat.SHORT);
			String time = dfmt.format(date);

			for (int i = 0; i < size; i++) {

				tempArr = (String[]) datalist.get(i);

				strRcptBuffer.append("\r\n");
				strRcptBuffer.append(misc.getPrintRPAD("",18));
				strRcptBuffer.append(misc.getPrintRPAD("EXCHANGE RECEIPT \r\n",20));
				strRcptBuffer.append("\r\n");
				strRcptBuffer.append("\r\n");
				strRcptBuffer.append("Store : " + tempArr[3]);

				strRcptBuffer.append("\r\n");
				strRcptBuffer.append("Transaction Number : " + tempArr[2]);
				transactionNumber = tempArr[2];
				exchangeTransactionNumber = tempArr[2];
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
                                amtChanged = tempArr[15] != null && tempArr[15].trim().length() > 0? tempArr[15].trim():"0";
				payModeID = tempArr[16];
			}
		}
		if (!firstName.isEmpty() || !lastName.isEmpty()) {
			strRcptBuffer.append("POS Customer Name : ");
			strRcptBuffer.append(firstName + " " + lastName);
			strRcptBuffer.append("\r\n");
		}
		strRcptBuffer.append("\r\n");
        double itemsubTotal = 0;

        datalist = tb.executeQuery("select t.transactiontype, t.transactionnumber from postransactions t where t.exchangetransaction = '" + pTxnNum + "' order by t.transactiontype");
        String lSaleTxnNum = null;
        String lRefundTxnNum = null;

		if (datalist != null && !datalist.isEmpty()) {
        	String[] lData = null;
        	if(datalist.size() ==2)
        	{
        		lData = (String[]) datalist.get(0);
        		lSaleTxnNum = lData[1];

        		lData = (String[]) datalist.get(1);
        		lRefundTxnNum = lData[1];
        	}
        	else
        	{
        		lData = (String[]) datalist.get(0);

        		if(lData[0].equals("1"))
        		{
        			lSaleTxnNum = lData[1];
        		}
        		else
        		{
        			lRefundTxnNum = lData[1];
        		}
        	}
        }

        datalist = tb.executeQuery("SELECT i.upc,name,quantity,round(p.rate,2),round((quantity*p.rate),2),ifnull(d.description,'Discount Amount'),round(ifnull(discount,0.00),2) disc, ifnull(c.description,''), round(ifnull(p.coupanamt,0.00),2) coupon,co.description,sz.description, i.itemid FROM postransactionsitemdetails p inner join item i on p.itemid=i.itemid left join " + " discount d on p.discountid = d.discountid " + "left join  coupon c on p.coupanid = c.couponid" + " left outer join color co on i.colorid=co.colorid" + " left outer join size sz on i.sizeid=sz.sizeid" + " where  p.transactionnumber = '" + lSaleTxnNum
					+ "'");

		Map<String, Integer> m = new HashMap<String, Integer>();
		Double totalDiscount = 0.00;
		List<Map<String, String>> feeItemsList = new ArrayList<Map<String, String>>();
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
				for (int i = 0; i < size; i++) {
					HashMap<String, String> surCharges = new HashMap<String, String>();
					tempArr = (String[]) datalist.get(i);
					boolean isSurchargeItem = isSurchargeFee(tempArr);
					if(!isSurchargeItem){
					if (!tempArr[11].contains("REBATE")){
						if(tempArr[7] !=null && tempArr[7].contains("_PTS_Award")){
							Double totalDisc = Double.parseDouble(tempArr[6]) + Double.parseDouble(tempArr[8]);
							tempArr[6] =  totalDisc.toString();
						}
							strRcptBuffer.append(misc.getPrintRPAD(tempArr[1], 42));
							strRcptBuffer.append("\r\n");

						strRcptBuffer.append(misc.getPrintRPAD(tempArr[0], 12));
						strRcptBuffer.append(misc.getPrintLPAD(tempArr[2], 16));
						
						totalItemSold+=Double.parseDouble(tempArr[2]);
						_logger.info("Total Item sold is {}",totalItemSold);
						strRcptBuffer.append(misc.getPrintLPAD(lDF.format(Double.parseDouble(tempArr[3])), 10));
						strRcptBuffer.append(misc.getPrintLPAD(lDF.format(Double.parseDouble(tempArr[4])), 10));

						strRcptBuffer.append("\r\n");

						String color = (tempArr[9] == null || tempArr[9].trim().length() == 0) ? "" : tempArr[9];
						String isize = (tempArr[10] == null || tempArr[10].trim().length() == 0) ? "" : tempArr[10];
						isize=isize+"-"+color;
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

						if (!tempArr[5].toString().equals("") && !tempArr[6].trim().equals("0.00")) {
							strRcptBuffer.append(misc.getPrintRPAD(tempArr[5], 38));
							strRcptBuffer.append(misc.getPrintLPAD("(" + lDF.format(Double.parseDouble(tempArr[6])) + ")", 10));
							strRcptBuffer.append("\r\n");
						}

						if (!tempArr[7].toString().equals("")) {
							strRcptBuffer.append(misc.getPrintRPAD(tempArr[7], 38));
							strRcptBuffer.append(misc.getPrintLPAD(lDF.format(Double.parseDouble(tempArr[8])), 10));
							strRcptBuffer.append("\r\n");
						}

						totalDiscount = totalDiscount + Double.parseDouble(tempArr[6]) + Double.parseDouble(tempArr[8]);

						itemsubTotal = itemsubTotal + Double.parseDouble(tempArr[4]);

						if (!JFrameExchangeSale.isSerialPrintingChecked) {
							
							Integer iVal = m.get(tempArr[0]);
							String serialNumber = null;

							if (iVal != null && iVal >= 0) {
								m.put(tempArr[0], iVal + 1);
									serialNumber = itemTableHandler.isItemSerialPresent(tempArr[0], transactionNumber, iVal + 1);
								} else {
									m.put(tempArr[0], 0);
									serialNumber = itemTableHandler.isItemSerialPresent(tempArr[0], transactionNumber, 0);
								}

								if (serialNumber != null) {
									strRcptBuffer.append(serialNumber);
									strRcptBuffer.append("\r\n");
								}

							}
						}
						
						else if(tempArr[11].contains("REBATE")){
							
							strRcptBuffer.append(misc.getPrintRPAD(tempArr[1], 12));

							strRcptBuffer.append("\r\n");
							
							strRcptBuffer.append(misc.getPrintRPAD("Rebate", 12));
							strRcptBuffer.append(misc.getPrintLPAD(tempArr[2], 16));

							strRcptBuffer.append(misc.getPrintLPAD(tempArr[3], 10));
							strRcptBuffer.append(misc.getPrintLPAD(tempArr[4], 10));
							strRcptBuffer.append("\r\n");
							
						}
						else{
							surCharges.put("UPC", tempArr[0]);
							surCharges.put("Name",tempArr[1]);
							surCharges.put("Quantity", tempArr[2]);
							surCharges.put("Unit Cost", tempArr[3]);
							feeItemsList.add(surCharges);
							
						}
					}
				}
			}
		}
		JFrameExchangeSale.isSerialPrintingChecked = false;

		if (lRefundTxnNum != null) {
			datalist = tb.executeQuery("SELECT i.upc,name,quantity,round(p.rate,2),round((quantity*p.rate),2),ifnull(d.description,'Discount Amount'),round(ifnull(discount,0.00),2) disc, ifnull(c.description,''),round(ifnull(p.coupanamt,0.00),2) coupon,co.description,sz.description,i.itemid FROM postransactionsitemdetails p inner join item i on p.itemid=i.itemid left join " + " discount d on p.discountid = d.discountid " + "left join  coupon c on p.coupanid = c.couponid" + " left outer join color co on i.colorid=co.colorid" + " left outer join size sz on i.sizeid=sz.sizeid " + " where  p.itemid=i.itemid " + " and p.transactionnumber = '" + lRefundTxnNum
					+ "'");
			if (datalist != null) {
				strRcptBuffer.append("\r\n");
				strRcptBuffer.append("Refunded Items");
				strRcptBuffer.append("\r\n");
				strRcptBuffer.append("------------------------------------------------");
				strRcptBuffer.append("\r\n");
				if (!datalist.isEmpty()) {

					int size = datalist.size();
					String[] tempArr = null;
					for (int i = 0; i < size; i++) {
						tempArr = (String[]) datalist.get(i);
						HashMap<String, String> feeItems = new HashMap<String, String>();
						boolean isSurchargeItem = isSurchargeFee(tempArr);
						if(!isSurchargeItem){
							if (!tempArr[11].contains("REBATE")){
								strRcptBuffer.append(misc.getPrintRPAD(tempArr[1], 42));
								strRcptBuffer.append("\r\n");
								strRcptBuffer.append(misc.getPrintRPAD(tempArr[0], 12));
		
								strRcptBuffer.append(misc.getPrintLPAD("-" + tempArr[2], 16));
								
								double price = (Double.parseDouble(tempArr[3]));
								if (price == 0.00) {
									price = 0.00;
									strRcptBuffer.append(misc.getPrintLPAD("" + lDF.format(price), 10));
									if (tempArr[4].equalsIgnoreCase("-0.00")) {
										strRcptBuffer.append(misc.getPrintLPAD("" + lDF.format(0.00), 10));
									} else
										strRcptBuffer.append(misc.getPrintLPAD("" + lDF.format(Double.parseDouble(tempArr[4])), 10));
		
								} else {
									strRcptBuffer.append(misc.getPrintLPAD("-" + lDF.format(Double.parseDouble(tempArr[3])), 10));
									strRcptBuffer.append(misc.getPrintLPAD("-" + lDF.format(Double.parseDouble(tempArr[4])), 10));	
								}
		
								strRcptBuffer.append("\r\n");
		
								String color = (tempArr[9] == null || tempArr[9].trim().length() == 0) ? "" : tempArr[9];
								String isize = (tempArr[10] == null || tempArr[10].trim().length() == 0) ? "" : tempArr[10];
								isize=isize+"-"+color;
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
		
								if (tempArr[5] != null && !tempArr[5].toString().equals("") && !tempArr[6].trim().equals("0.00")) {
									strRcptBuffer.append(misc.getPrintRPAD(tempArr[5], 38));
									strRcptBuffer.append(misc.getPrintLPAD("(" + lDF.format(Double.parseDouble(tempArr[6])) + ")", 10));
									strRcptBuffer.append("\r\n");
								}
		
								if (tempArr[7] != null && !tempArr[7].toString().equals("")) {
									strRcptBuffer.append(misc.getPrintRPAD(tempArr[7], 38));
									strRcptBuffer.append(misc.getPrintLPAD(lDF.format(Double.parseDouble(tempArr[8])), 10));
									strRcptBuffer.append("\r\n");
								}
								itemsubTotal = itemsubTotal - Double.parseDouble(tempArr[4]);
							}
							
							else if(tempArr[11].contains("REBATE")){
								
								strRcptBuffer.append(misc.getPrintRPAD(tempArr[1], 12));

								strRcptBuffer.append("\r\n");
								
								strRcptBuffer.append(misc.getPrintRPAD("Rebate", 12));
								strRcptBuffer.append(misc.getPrintLPAD(tempArr[2], 16));
	
								strRcptBuffer.append(misc.getPrintLPAD(tempArr[3], 10));
								strRcptBuffer.append(misc.getPrintLPAD(tempArr[4], 10));
								strRcptBuffer.append("\r\n");
								
							}
							else{
								feeItems.put("UPC", tempArr[0]);
								feeItems.put("Name",tempArr[1]);
								feeItems.put("Quantity", tempArr[2]);
								feeItems.put("Unit Cost", tempArr[3]);
								feeItemsList.add(feeItems);
								
							}
						}
					}
				}
			}
		}

		strRcptBuffer.append("------------------------------------------------");
		strRcptBuffer.append("\r\n");
		strRcptBuffer.append(misc.getPrintRPAD("Subtotal", 24));

			Double total = 0.00;
			if(totalDiscount >0){
				itemsubTotal = itemsubTotal - Math.abs(totalDiscount);
			}
		if (totTax != null && !totTax.equalsIgnoreCase("") && !totTax.equalsIgnoreCase(" ")) {
			total = Double.parseDouble(posTotalAmount);
		}

			if(posTotalAmount != null && posTotalAmount.trim().length() <= 0)
				posTotalAmount = "0";
			
			if (totTax != null && totTax.trim().length() <= 0)
				totTax = "0";
			
			
		if (taxExempt.trim().equalsIgnoreCase("1")) {
				if (totTax.contains("-") && !posTotalAmount.contains("-")) {
					strRcptBuffer.append(misc.getPrintLPAD(currency + df.doubleToString((itemsubTotal)), 24));
				} else {
					strRcptBuffer.append(misc.getPrintLPAD(currency + df.doubleToString(itemsubTotal), 24));
				}
			strRcptBuffer.append("\r\n");
				
				if(!df.doubleToString(getAbsValue(totTax)).equals("0.00")){
			
			strRcptBuffer.append(misc.getPrintRPAD("Tax Exempt", 24));
			if (posTotalAmount.contains("-")) {
					strRcptBuffer.append(misc.getPrintLPAD(currency + "-" + df.doubleToString(getAbsValue(totTax)), 24));
			} else {
					strRcptBuffer.append(misc.getPrintLPAD(currency + df.doubleToString(getAbsValue(totTax)), 24));				
			}
			strRcptBuffer.append("\r\n");
				}				
		} else {
			strRcptBuffer.append(misc.getPrintLPAD(currency + df.doubleToString(Double.parseDouble(posTotalAmount) - Double.parseDouble(totTax)), 24));
			strRcptBuffer.append("\r\n");
			if (totTax != null && StringUtils.isNonEmpty(totTax.trim()) && !totTax.equals("0.00")) {
				strRcptBuffer.append(misc.getPrintRPAD("Tax", 14));
				strRcptBuffer.append(misc.getPrintLPAD(currency + totTax, 24));
			}
			strRcptBuffer.append("\r\n");
		}

			if (fixDiscount != null && StringUtils.isNonEmpty(fixDiscount) && fixDiscount != null && fixDiscount.trim().length() > 0 && !fixDiscount.trim().equals("0.00")) {
				strRcptBuffer.append(misc.getPrintRPAD("Coupon", 24));
				strRcptBuffer.append(misc.getPrintLPAD(currency + lDF.format(Double.parseDouble(fixDiscount)), 24));
				strRcptBuffer.append("\r\n");
			}

		if (posTotalAmount.contains("-")) {
				strRcptBuffer.append(misc.getPrintRPAD("TOTAL REFUND", 24));
				strRcptBuffer.append(misc.getPrintLPAD(currency + lDF.format(total), 24));
			} else {
			if(JFrameExchangeSale.edgeEnabled && !pIsRePrint){
			double edgeTotalAmount=Double.parseDouble(posTotalAmount);
				if (!JFrameExchangeSale.isEdgeTender && !parent.splitTenderBtnClickedFlag) {
					edgeTotalAmount = JFrameExchangeSale.getEdgeTotalAmountWithoutCoupon();
					strRcptBuffer.append(misc.getPrintRPAD("CREDIT TOTAL ", 24));
					strRcptBuffer.append(misc.getPrintLPAD(currency + lDF.format(edgeTotalAmount), 24));
					strRcptBuffer.append("\r\n");
				}
			}
			if (JFrameExchangeSale.edgeEnabled && !JFrameExchangeSale.isEdgeTender && !pIsRePrint && JFrameExchangeSale.cashCardPay)
				strRcptBuffer.append(misc.getPrintRPAD("CASH TOTAL ", 24));
			else
				strRcptBuffer.append(misc.getPrintRPAD("TOTAL ", 24));
			strRcptBuffer.append(misc.getPrintLPAD(currency + lDF.format(total), 24));
			}
			strRcptBuffer.append("\r\n");
		strRcptBuffer.append("------------------------------------------------");
			strRcptBuffer.append("\r\n");

			//Surcharge
			Double surCharge = 0.00;
			if (!feeItemsList.isEmpty()) {
				Double unitCost = 0.00;
				Double Quantity = 0.00;
				for (int i = 0; i < feeItemsList.size(); i++) {
					unitCost = Double.parseDouble(feeItemsList.get(i).get("Unit Cost"));
					Quantity = Double.parseDouble(feeItemsList.get(i).get("Quantity"));
					surCharge = surCharge + unitCost * Quantity;
				}
			}
			if (JFrameExchangeSale.isSurchargesEnabled) {
				strRcptBuffer.append("\r\n");
				strRcptBuffer.append(misc.getPrintRPAD(getSurchargeLabel(), 24));
				surCharge = surCharge + Double.parseDouble(rounding.doubleToString(JFrameExchangeSale.surcharges));
				if (TransactionType.equals("2")) {
					surCharge = surCharge * -1;
				}
				strRcptBuffer.append(misc.getPrintLPAD(currency + String.format("%.2f", (surCharge)), 24));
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
		strRcptBuffer.append(misc.getPrintRPAD("Amount Due", 24));
		strRcptBuffer.append(misc.getPrintLPAD(currency + lDF.format(Double.parseDouble(posTotalAmount)), 24));

		strRcptBuffer.append("\r\n");
		datalist = tb.executeQuery("SELECT pm.description, round(sum(ifnull(p.amount,0)),2) amt FROM postransactionssplittenderdetails p,paymode pm where transactionnumber in (select t.transactionnumber from postransactions t where t.exchangetransaction = '" + pTxnNum + "') and pm.paymodeid = p.paymodeid group by p.paymodeid ");
			double amtSum = 0;
			double amtCoupon = 0;
                        
                        if(amtChanged == null || amtChanged.trim().length() <= 0)
                            amtChanged = "0";

		if (datalist != null) {
				if (!datalist.isEmpty()) {

					String payMode[] = { "Cash", "Coupon", "Check", "Gift", "Debit", "Credit", "Dwolla", "Store Credit", "EBT" };
					int size = datalist.size();
					String[] tempArr = null;
					ArrayList<String[]> tempList = new ArrayList<String[]>();
					for (int lCnt = 0; lCnt < payMode.length; lCnt++) {
						for (int i = 0; i < size; i++) {
							tempArr = (String[]) datalist.get(i);

							if (tempArr[0].equalsIgnoreCase(payMode[lCnt]) && payMode[lCnt].equals("Coupon")) {
								amtCoupon = Double.parseDouble(tempArr[1]);

								if (TransactionType.equals("2")) {
									if (tempArr[1].startsWith("-")) {
										tempList.add(new String[] { tempArr[0], tempArr[1] });
									} else {
										tempList.add(new String[] { tempArr[0], "-" + tempArr[1] });
									}
								} else {
									tempList.add(new String[] { tempArr[0], tempArr[1] });
								}
							} else if (tempArr[0].equalsIgnoreCase(payMode[lCnt]) && !payMode[lCnt].equals("Coupon")) {
								tempList.add(tempArr);

							}

						}
					}
					datalist = tempList;
                                       
                                        Double amountToPay =0.0 ;
					for (String[] strings : tempList) {
						 amountToPay += Double.parseDouble(strings[1]);
                                        
                                        }
                                    if ( amountToPay < 0) {
                                           creditAmount = (-amountToPay) + "";
                                        } else {
                                             creditAmount =amountToPay + "";
                                        }  
					size = datalist.size();
					for (int i = 0; i < size; i++) {
						tempArr = (String[]) datalist.get(i);

						if (tempArr[0] != null && !tempArr[0].equals("Cash") && !tempArr[0].equals("Dwolla")) {
							amtSum += Double.parseDouble(tempArr[1]);
						}
						if (tempArr[0] != null) {
							if (tempArr[0].equals("Cash") || tempArr[0].equals("Dwolla") && strRcptBuffer.indexOf("Amount Tendered") == -1 && Double.parseDouble(amtTendered != null && amtTendered.trim().length() > 0 ? amtTendered : "0.00") > 0) {
								strRcptBuffer.append(misc.getPrintRPAD("Amount Tendered", 24));
								strRcptBuffer.append(misc.getPrintLPAD(currency + lDF.format(Double.parseDouble(amtTendered != null && amtTendered.trim().length() > 0 ? amtTendered : "0.00")), 24));
								strRcptBuffer.append("\r\n");
							}
							strRcptBuffer.append(misc.getPrintRPAD(tempArr[0], 24));
							strRcptBuffer.append(misc.getPrintLPAD(currency + lDF.format(Double.parseDouble(tempArr[1])), 24));
							strRcptBuffer.append("\r\n");
						}
					}

					if (TransactionType.equalsIgnoreCase("3")) {
						if (payModeID.equals("2") || payModeID.equals("3") || payModeID.equals("4") || payModeID.equals("5") || payModeID.equals("12")) {
							amtChanged = String.valueOf(Double.parseDouble(amtChanged));
						} else if (payModeID.equals("6")) {
							amtChanged = String.valueOf(Double.parseDouble(amtChanged) + amtSum);
						} else if (payModeID.equals("9")){
							amtChanged = String.valueOf(Double.parseDouble(amtChanged));
						} else {
							amtChanged = String.valueOf(Double.parseDouble(amtChanged) - amtSum);
						}
					} else {
						if (TransactionType.equalsIgnoreCase("2")) {
							if (payModeID.equals("4")) {
								amtChanged = String.valueOf(Double.parseDouble(amtChanged));
							} else if (payModeID.equals("6")) {
								if (Double.parseDouble(amtChanged) != 0 || !(amtSum < 0))
									amtChanged = String.valueOf(Double.parseDouble(amtChanged) + amtSum);
							} else {
								amtChanged = String.valueOf(Double.parseDouble(amtChanged) - amtSum);
							}

						} else {
							if (payModeID.equals("4")) {
								amtChanged = String.valueOf(Double.parseDouble(amtChanged));
							} else {
								amtChanged = String.valueOf(Double.parseDouble(amtChanged) + amtSum);
							}
						}
					}
				}
			} else {

			if (amtTendered != null && amtTendered.length() > 0 && (Float.valueOf(amtTendered)) > 0) {
				strRcptBuffer.append(misc.getPrintRPAD("Amount Tendered", 24));
					strRcptBuffer.append(misc.getPrintLPAD(currency + lDF.format(Double.parseDouble(amtTendered != null && amtTendered.trim().length() > 0 ? amtTendered : "0.00")), 24));
				strRcptBuffer.append("\r\n");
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
		if (amtChanged != null && Double.parseDouble(amtChanged) != 0) {
			if (posTotalAmount.contains("-")) {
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
			if (posTotalAmount.contains("-")) {
				strRcptBuffer.append(misc.getPrintLPAD(currency + "-" + lDF.format(Double.parseDouble(amtChanged)), 24));
			} else {
				strRcptBuffer.append(misc.getPrintLPAD(currency + lDF.format(Double.parseDouble(amtChanged)), 24));
		}
		}
		strRcptBuffer.append("\r\n");
		strRcptBuffer.append("\r\n");
		strRcptBuffer = TransactionFactory.getInstance().addUserCommentToBuffer(totalItemSold,strRcptBuffer, lUserComment, TransactionType);
                
                if(!posTotalAmount.contains("-")){
                    datalist = tb.executeQuery("SELECT round(savings,2) savings FROM postransactions where transactionnumber in (select t.transactionnumber from postransactions t where t.exchangetransaction = '" + pTxnNum + "')");
                    if (datalist != null) {
				if (!datalist.isEmpty()) {

					String lSaving = ((String[]) datalist.get(0))[0];

					double totalDisc = Double.parseDouble(lSaving);
					totalDisc = totalDisc + Math.abs(amtCoupon);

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
		}
		if (TransactionType.equals("2")) {
                        if (JFrameCashSale.isCreditPaymode) {

			}
                } else {
                        if (JFrameCashSale.isCreditPaymode && Double.parseDouble(amtChanged)>0) {

                        }
		}
		if(JFrameExchangeSale.printLoyaltyProgram){
			strRcptBuffer.append("\r\n");
			strRcptBuffer.append("\r\n");
			strRcptBuffer.append(getCustomerEarnPointsDetais(exchangeTransactionNumber));
			strRcptBuffer.append("\r\n");
			strRcptBuffer.append("\r\n");
			strRcptBuffer.append(getEarningPointsDetails());
			strRcptBuffer.append("\r\n");
			strRcptBuffer.append("\r\n");
		}
		if(appendFooter){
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
		if (footer5 != null && footer5.length() > 0) {
			strRcptBuffer.append(misc.getPrintLPAD(footer5, 22 + footer5.length() / 2));
		}
		strRcptBuffer.append("\r\n\r\n");
		if (customercopyflag && promotionalMessage != null && promotionalMessage.length() > 0 ) {
				int length = promotionalMessage.length();
					char lastchr = promotionalMessage.charAt(length - 1);
					if (lastchr != ' ') {
						promotionalMessage = promotionalMessage + " ";
					}
                // Wrap the promotional message at word boundaries, 42 characters per line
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
                        if(subStringToPrint.contains("\n")){
                                String[] array = subStringToPrint.split("\n");
                                for (int i = 0; i < array.length; i++) {
                                    strRcptBuffer.append(misc.getPrintLPAD(array[i], 22 + array[i].length() / 2));
                                    strRcptBuffer.append("\r\n");
                                }
                        }
                        else{
                                strRcptBuffer.append(misc.getPrintLPAD(subStringToPrint, 22 + subStringToPrint.length() / 2));
                                strRcptBuffer.append("\r\n");
                        }
                    }

                } else {
                    strRcptBuffer.append(misc.getPrintLPAD(promotionalMessage, 22 + promotionalMessage.length() / 2));
                }
                                       
		}
                
		}
		getLogger().debug(strRcptBuffer.toString());
                
                resetStoreCreditReceipt();
		System.out.print(strRcptBuffer.toString());
		return strRcptBuffer.toString();


	}

}
