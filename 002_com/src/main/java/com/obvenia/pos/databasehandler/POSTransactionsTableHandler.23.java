package com.obvenia.pos.databasehandler;

import com.obvenia.pos.configuration.InstallSetup;
import com.obvenia.pos.transactions.POSTransaction;
import com.obvenia.pos.ui.transactions.JFrameCashSale;
import com.obvenia.pos.ui.transactions.JFrameExchangeSale;
import com.obvenia.pos.ui.transactions.action.CashTransaction;
import com.obvenia.pos.ui.transactions.common.TransactionFactory;
import com.obvenia.utilities.Constants;
import com.obvenia.utilities.GenerateBarcode;
import com.obvenia.utilities.Miscellaneous;
import com.obvenia.utilities.rounding;
import java.io.File;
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

	private static final Logger _logger = LoggerFactory
	        .getLogger(POSTransactionsTableHandler.class);
	private String currency;
	POSTransaction objPOSTransaction = null;
	String transNum = null;
	private GeneralSettingsTableHandler generalSettingsTbHandler = null;

	/**
	 * Builds the gift receipt for one transaction as plain text with CRLF line breaks. Item lines
	 * show only name, UPC and quantity, never prices. Each step appends to one buffer, so the
	 * order of blocks here is the printed order.
	 */
	public String getReceiptStringGift(String transid, String referenceDocumentNumber,
	        double taxExemptCpy, boolean pIsRePrint)

	{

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
		boolean gift = false;
		// Two decimals with no grouping, so 1234.5 formats as "1234.50" and stays parseable.
		DecimalFormat lDF = new DecimalFormat("#########0.00");
		StringBuffer strRcptBuffer = new StringBuffer("");
		generalSettingsTbHandler = new GeneralSettingsTableHandler();
		currency = generalSettingsTbHandler.fetchCurrency();

		// The training banner goes before everything else, so it heads the receipt even on
		// re-prints.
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
		strRcptBuffer.append("                 GIFT RECEIPT                 ");
		strRcptBuffer.append("\r\n");
		TableHandler tb = TableHandler.getInstance(TableHandler.JNDI_CENTRAL, "PosTables");
		try {

			// Any failure here is only logged, and the receipt is still printed without the
			// customer line.
			ArrayList<String> listCustomerName = TransactionFactory.getInstance()
			        .ptintCustomerName(transid, 1);
			if (listCustomerName != null && listCustomerName.size() > 0) {
				firstName = listCustomerName.get(0).toString();
				lastName = listCustomerName.get(1).toString();

			}

		} catch (Exception e) {
			_logger.error(e.getMessage(), e);
		}
		ArrayList datalist = null;
		datalist = tb
		        .executeQuery("SELECT headerline1,headerline2,headerline3,headerline4,headerline5,footerline1,footerline2,footerline3,footerline4 ,footerline5,PromotionalMessage FROM store");
		if (datalist != null && !datalist.isEmpty()) {
			int size = datalist.size();
			String tempArr[] = null;
			for (int i = 0; i < size; i++) {
				// Each row is a String[] whose columns follow the SELECT order, so the index
				// numbers depend on that column list.
				tempArr = (String[]) (String[]) datalist.get(i);
				if (tempArr[0] != null && tempArr[0].length() > 0) {
					strRcptBuffer.append("\r\n");

					// A target width of 22 + length/2 puts the middle of the text near column 22.
					// A 10-character line gets width 27.
					strRcptBuffer.append(misc.getPrintLPAD(tempArr[0], (22 + (tempArr[0].length() / 2))));
					strRcptBuffer.append("\r\n");
				}
				if (tempArr[1] != null && tempArr[1].length() > 0) {
					strRcptBuffer.append(misc.getPrintLPAD(tempArr[1], (22 + (tempArr[1].length() / 2))));
					strRcptBuffer.append("\r\n");
				}

				if (tempArr[2] != null && tempArr[2].length() > 0) {
					strRcptBuffer.append(misc.getPrintLPAD(tempArr[2], (22 + (tempArr[2].length() / 2))));
					strRcptBuffer.append("\r\n");
				}

				if (tempArr[3] != null && tempArr[3].length() > 0) {
					strRcptBuffer.append(misc.getPrintLPAD(tempArr[3], (22 + (tempArr[3].length() / 2))));
					strRcptBuffer.append("\r\n");
				}
				if (tempArr[4] != null && tempArr[4].length() > 0) {
					strRcptBuffer.append(misc.getPrintLPAD(tempArr[4], (22 + (tempArr[4].length() / 2))));
					strRcptBuffer.append("\r\n");
				}
				// Headers print for every store row, but the footers and the promotional message
				// are overwritten, so with several rows the last row's values win.
				footer1 = tempArr[5];
				footer2 = tempArr[6];
				footer3 = tempArr[7];
				footer4 = tempArr[8];
				footer5 = tempArr[9];
				promotionalMessage = tempArr[10];

			}
		}

		String payModeID = "";

		// AmtPaid counts only for paymode ids 1, 4, 6 and 8, and is 0 for the rest. changeAmt is
		// paid minus total for type 1 and paid plus total for any other type. Column 11 is total -
		// discount + tax.
		datalist = tb
		        .executeQuery("select r.name,u.name,transactionnumber,s.name,from_unixtime(date,'%m/%d/%Y') date, round(if(p.paymodeid in (1,4,6,8),p.amountpaid,0),2) AmtPaid, round(p.totaltax,2) tax, round(p.totaldiscount,2) discount, round(p.totalamount,2) totalAmt, m.description,round(p.DiscountAmount,2),round((p.totalamount -p.DiscountAmount + p.totaltax),2),transactiontype,p.TaxExempt,p.Comments, if(p.transactiontype=1,round(if(p.paymodeid in (1,4,6,8),p.amountpaid,0)-p.totalamount,2),round(if(p.paymodeid in (1,4,6,8),p.amountpaid,0)+p.totalamount,2)) changeAmt,p.paymodeid paymode from postransactions p,register r,paymode m,store s,employee u,pos ps where p.paymodeid=m.paymodeid and r.storeid = s.storeID and p.EmployeeID = u.employeeID and p.transactionnumber = '"
		                + escapeSqlString(transid) + "'");

		if (datalist != null && !datalist.isEmpty()) {
			int size = datalist.size();
			String tempArr[] = null;
			// The time is taken when the receipt is built, not from the transaction, so a re-print
			// shows the re-print time.
			Date date = new Date();
			DateFormat dfmt = DateFormat.getTimeInstance(DateFormat.SHORT);
			String time = dfmt.format(date);
			for (int i = 0; i < size; i++) {
				tempArr = (String[]) (String[]) datalist.get(i);

				// Type "2" gets a refund heading and types "1" and "9" get a sale heading. Any
				// other type gets no heading.
				if (tempArr[12].equals("2")) {
					// for Refund Receipt
					strRcptBuffer.append("\r\n");
					strRcptBuffer.append(misc.getPrintRPAD("", 18));
					strRcptBuffer.append(misc.getPrintRPAD("REFUND RECEIPT \r\n", 15));
					strRcptBuffer.append("\r\n");
					strRcptBuffer.append("\r\n");
				} else if (tempArr[12].equalsIgnoreCase("1") || tempArr[12].equalsIgnoreCase("9")) {
					// for Sale Receipt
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
				// A blank or null change amount is stored as "0" so later parsing still works.
				amtChanged = (tempArr[15]) != null && tempArr[15].trim().length() > 0 ? tempArr[15]
				        .trim() : "0";

				payModeID = tempArr[16];
			}
		}

		// The name line is printed if either part is non-empty.
		if (!("".equalsIgnoreCase(firstName)) || !("".equalsIgnoreCase(lastName))) {
			strRcptBuffer.append("POS Customer Name : ");
			strRcptBuffer.append(firstName + " " + lastName);
			strRcptBuffer.append("\r\n");

		}
		strRcptBuffer.append("\r\n");
		double itemsubTotal = 0.0;
		datalist = tb
		        .executeQuery("SELECT i.upc,name,quantity,round(p.rate,2),round((quantity*p.rate),2),ifnull(d.description,'Discount Amount'),round(ifnull(discount,0.00),2),ifnull(c.description,''),round(ifnull(p.coupanamt,0.00),2),co.description,sz.description,i.itemid FROM postransactionsitemdetails p inner join item i on p.itemid=i.itemid left join  discount d on p.discountid = d.discountid left join  coupon c on p.coupanid = c.couponid left outer join color co on i.colorid=co.colorid left outer join size sz on i.sizeid=sz.sizeid where  p.transactionnumber = '"
		                + escapeSqlString(transid) + "'");
		List<Map<String, String>> feeItemDetailsList = new ArrayList<Map<String, String>>();
		if (datalist != null) {

			strRcptBuffer.append(misc.getPrintRPAD("Product/UPC", 20));
			strRcptBuffer.append(misc.getPrintLPAD("Qty", 18));
			strRcptBuffer.append("\r\n");
			strRcptBuffer.append("------------------------------------------------");
			strRcptBuffer.append("\r\n");
			if (!datalist.isEmpty()) {
				int size = datalist.size();
				String tempArr[] = null;
				// The nth FEEID item takes the nth LogicalName row of the fee query, so both must
				// come back in the same order.
				int feeCount = 0;

				for (int i = 0; i < size; i++) {
					HashMap<String, String> feeItemDetails = new HashMap<String, String>();
					tempArr = (String[]) (String[]) datalist.get(i);
					// Surcharge rows are left out of the item list entirely.
					boolean isSurchargeItem = isSurchargeFee(tempArr);
					if (!isSurchargeItem) {
						// Column 11 is the item id. Rebate rows are recognised by "REBATE"
						// appearing in it.
						if (!(tempArr[11].contains("REBATE"))) {

							// Only UPCs in the gift receipt item list are printed, so unselected
							// items never appear.
							if (TransactionFactory.getListOfGiftReceiptItems().contains(tempArr[0])) {
								if (tempArr[0].equalsIgnoreCase("FEEID")) {
									ArrayList feeList = tb
									        .executeQuery("SELECT f.LogicalName FROM postransactionsitemdetails p ,fees f  WHERE f.FeeID =  SUBSTR(p.Remarks,LOCATE(':',p.Remarks)+1,LENGTH(p.Remarks)) AND p.TransactionNumber='"
									                + escapeSqlString(transid) + "'");
									if (feeList != null && feeList.size() > 0) {
										String feeArr[] = (String[]) (String[]) feeList.get(feeCount);
										tempArr[0] = feeArr[0];
										feeCount++;
									}
								}

								strRcptBuffer.append(misc.getPrintRPAD(tempArr[1], 42));
								strRcptBuffer.append("\r\n");

								String color = (tempArr[9] == null || (tempArr[9] != null && tempArr[9]
								        .trim().length() == 0)) ? "" : tempArr[9];
								String isize = (tempArr[10] == null || (tempArr[10] != null && tempArr[10]
								        .trim().length() == 0)) ? "" : tempArr[10];
								isize = isize + "-" + color;
								strRcptBuffer.append(misc.getPrintRPAD(tempArr[0], 12));
								strRcptBuffer.append(misc.getPrintLPAD(tempArr[2], 30));
								strRcptBuffer.append("\r\n");

							}
						}

						else if (tempArr[11].contains("REBATE")) {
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
								ArrayList feeList = tb
								        .executeQuery("SELECT f.LogicalName FROM postransactionsitemdetails p ,fees f  WHERE f.FeeID =  SUBSTR(p.Remarks,LOCATE(':',p.Remarks)+1,LENGTH(p.Remarks)) AND p.TransactionNumber='"
								                + escapeSqlString(transid) + "'");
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
		}
		strRcptBuffer.append("------------------------------------------------");

		// the fee items in the list are summed into the surcharge here
		Double surCharge = 0.00;
		if (!feeItemDetailsList.isEmpty()) {
			Double unitCost = 0.00;
			Double Quantity = 0.00;
			for (int i = 0; i < feeItemDetailsList.size(); i++) {
				unitCost = Double.parseDouble(feeItemDetailsList.get(i).get("Unit Cost"));
				Quantity = Double.parseDouble(feeItemDetailsList.get(i).get("Quantity"));
				surCharge += unitCost * Quantity;
			}

		}
		// The surcharge comes from static state on the exchange sale frame, not from this
		// transaction's rows. Refunds (type "2") negate it.
		if (JFrameExchangeSale.isSurchargesEnabled) {
			strRcptBuffer.append("\r\n");
			strRcptBuffer.append(misc.getPrintRPAD(getSurchargeLabel(), 24));
			surCharge = surCharge
			        + Double.parseDouble(rounding
			                .doubleToString(JFrameExchangeSale.surcharges));
			if (TransactionType.equals("2")) {
				surCharge = surCharge * -1.0;
			}
			strRcptBuffer.append(misc.getPrintLPAD(currency
			        + String.format("%.2f", surCharge), 24));
			strRcptBuffer.append("\r\n");
			strRcptBuffer.append(misc.getPrintRPAD("Cash Price", 24));
			// Cash Price is the total minus the surcharge's magnitude. For example, a sale with
			// total 105.00 and surcharge 5.00 prints 100.00. A refund with the same figures has
			// surcharge -5.00, so it prints "-" followed by 100.00.
			if(surCharge<0){
			if (TransactionType.equals("2")) {
				strRcptBuffer.append(misc.getPrintLPAD(currency
				        + "-"
				        + lDF.format((Double.parseDouble(posTotalAmount) + surCharge)), 24));
			} else {
				strRcptBuffer.append(misc.getPrintLPAD(currency
				        + lDF.format((Double.parseDouble(posTotalAmount) + surCharge)), 24));
			}
			}else if(surCharge>=0){
				if (TransactionType.equals("2")) {
					strRcptBuffer.append(misc.getPrintLPAD(currency
					        + "-"
					        + lDF.format((Double.parseDouble(posTotalAmount) - surCharge)), 24));
				} else {
					strRcptBuffer.append(misc.getPrintLPAD(currency
					        + lDF.format((Double.parseDouble(posTotalAmount) - surCharge)), 24));
				}
			}
			strRcptBuffer.append("\r\n");
			strRcptBuffer.append("------------------------------------------------");

		}

		strRcptBuffer.append("\r\n");
		if (footer1 != null && footer1.length() > 0) {

			strRcptBuffer.append(misc.getPrintLPAD(footer1, (22 + (footer1.length() / 2))));
			strRcptBuffer.append("\r\n");
		}
		if (footer2 != null && footer2.length() > 0) {
			strRcptBuffer.append(misc.getPrintLPAD(footer2, (22 + (footer2.length() / 2))));

			strRcptBuffer.append("\r\n");
		}
		if (footer3 != null && footer3.length() > 0) {
			strRcptBuffer.append(misc.getPrintLPAD(footer3, (22 + (footer3.length() / 2))));

			strRcptBuffer.append("\r\n");
		}
		if (footer4 != null && footer4.length() > 0) {
			strRcptBuffer.append(misc.getPrintLPAD(footer4, (22 + (footer4.length() / 2))));
			strRcptBuffer.append("\r\n");

		}
		if (footer5 != null && footer5.length() > 0) {
			strRcptBuffer.append(misc.getPrintLPAD(footer5, (22 + (footer5.length() / 2))));
		}
		strRcptBuffer.append("\r\n\r\n");

		if (promotionalMessage != null && promotionalMessage.length() > 0) {

			int length = promotionalMessage.length();
			// A trailing space is added so the final chunk also ends on a space and the wrap below
			// can cut at a word boundary.
			char lastchr = promotionalMessage.charAt(length - 1);
			if (lastchr != ' ') {
				promotionalMessage += " ";

			}
			// wrap the promotional message at word boundaries into centred 42-column lines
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
					// This takes up to 42 characters from startLength and cuts at the last space
					// in them. The space itself is skipped by starting the next chunk one past it.
					// A chunk with no space is printed whole.
					String subString = promotionalMessage.substring(startLength, lastLength);
					System.out.println("last index is : " + subString.lastIndexOf(" "));
					String subStringToPrint = "";
					if (subString.lastIndexOf(" ") != -1) {
						lastLength = startLength + subString.lastIndexOf(" ");
						subStringToPrint = promotionalMessage.substring(startLength, lastLength);
					} else {
						subStringToPrint = subString;
					}

					remainingValue = promotionalMessage.substring(lastLength + 1,
					        promotionalMessage.length());
					System.out.println("Print statement upto Space . " + subStringToPrint);
					startLength = lastLength + 1;
					// The loop stops once the next start passes the end, or one pass after the
					// last line is flagged.
					if (startLength >= totalLength) {
						check = false;
					}

					lastLength = lastLength + 42;
					if (lastLength >= promotionalMessage.length()) {
						lastLength = promotionalMessage.length();
					}
					if (lastLength >= promotionalMessage.length()
					        && remainingValue.equalsIgnoreCase("")) {
						lastLength = promotionalMessage.length();
						lastLine = true;
					}
					// Embedded newlines inside a chunk become separate centred lines.
					if (subStringToPrint.contains("\n")) {
						String[] array = subStringToPrint.split("\n");
						for (int i = 0; i < array.length; i++) {
							strRcptBuffer.append(misc.getPrintLPAD(array[i],
							        (22 + (array[i].length() / 2))));
							strRcptBuffer.append("\r\n");
						}
					} else {
						strRcptBuffer.append(misc.getPrintLPAD(subStringToPrint,
						        (22 + (subStringToPrint.length() / 2))));
						strRcptBuffer.append("\r\n");
					}

				}

			} else {
				strRcptBuffer.append(misc.getPrintLPAD(promotionalMessage,
				        (22 + (promotionalMessage.length() / 2))));
			}

		}
		System.out.println(strRcptBuffer.toString());
		Constants.tracklog.debug(strRcptBuffer.toString());

		return strRcptBuffer.toString();
	}

	public String getGeneratedTransactionNumber() {
		long unixTime = this.getUnixTimeStamp("");
		// The key is counted only among rows with the same transaction type and POS in the same
		// calendar year as the current time. objPOSTransaction must already be set.
		int key = this.genKeyValue("postransactions", "TransactionID",
		        "TransactionType=" + objPOSTransaction.getTransactionType() + " and POSID="
		                + objPOSTransaction.getPOSID() + " and from_unixtime('" + unixTime
		                + "','%Y') = from_unixtime(date,'%Y')");
		// The format is year/type/POS/key, for example "YYYY/1/3/57".
		String transNum = this.getYearFromUnixTimeStamp(unixTime, "%Y") + "/"
		        + objPOSTransaction.getTransactionType() + "/" + objPOSTransaction.getPOSID()
		        + "/" + key;
		return null;
	}

	
	/**
	 * Encodes the transNum field as a Code 128 barcode written to Constants.BarcodeFilePath.
	 */
	public void generateTransactionsBarcode() {
		_logger.debug("before generateTransactionsBarcode ");
		String trnscnNmbr = this.getTransactionNumber();
		GenerateBarcode.generateCode128(new File(Constants.BarcodeFilePath), trnscnNmbr);
		_logger.debug("after generateTransactionsBarcode ");
	}

	private String getTransactionNumber() {
		return transNum;
	}

	/**
	 * Doubles backslashes and single quotes so the value cannot close the single-quoted literal it
	 * is placed in. Null is returned unchanged and would be concatenated as the text null.
	 */
	private static String escapeSqlString(String value) {
		if (value == null) {
			return null;
		}
		return value.replace("\\", "\\\\").replace("'", "''");
	}


	/**
	 * Clears the static credit and split-tender flags and the change and reference values shared
	 * by the sale frames, so the next transaction does not inherit them.
	 */
	public void resetStoreCreditReceipt() {

		JFrameCashSale.isCreditPaymode = false;
		JFrameCashSale.fromSplitTender = false;
		JFrameCashSale.changeAmt = "";
		JFrameCashSale.referenceNumber = "";
		CashTransaction.fromSplitTender = false;
		JFrameExchangeSale.isCreditPay = false;

	}

}
