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
 * Builds the plain-text receipt for a Dwolla sale or refund. The receipt is kept in instance
 * fields, so each call appends to strRcptBuffer and overwrites the totals fields.
 */
public class POSTransactionsTableHandler extends TableHandler {
	private static final Logger _logger = LoggerFactory.getLogger(POSTransactionsTableHandler.class);
	private String currency;
	private static JFrameExchangeSale parent;

	rounding df = new rounding();
	DecimalFormat lDF = new DecimalFormat("#########0.00");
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
	StringBuffer strRcptBuffer = new StringBuffer("");
	/**
	 * Every query in this class runs through this handler against the central database.
	 */
	TableHandler tb = TableHandler.getInstance(TableHandler.JNDI_CENTRAL, "PosTables");
	
	ArrayList datalist = null;
	ItemTableHandler itemTableHandler = new ItemTableHandler();
	private GeneralSettingsTableHandler generalSettingsTbHandler = null;

	public String getReceiptStringForDwolla(String transid, String referenceDocumentNumber, double taxExemptCpy,
			boolean pIsRePrint) {

		boolean gift = false;
		double totalItemSold = 0;
		// transaction number escaped for use inside the SQL string literals below
		String lEscapedTransid = transid == null ? null : transid.replace("\\", "\\\\").replace("'", "''");
		 // The currency is fetched again on each call, and it is put in front of every amount
		 // printed below.
		 generalSettingsTbHandler =  new GeneralSettingsTableHandler();
		 currency = generalSettingsTbHandler.fetchCurrency();
		// The header has to be appended before the transaction details, because everything goes
		// into the same buffer in the order it is written.
		getHeaderSection(pIsRePrint, transid);
		String payModeID = "";
		// The loop below reads the datalist field as it stands after this call.
		getTransactionDeatils(transid);
		if (datalist != null && !datalist.isEmpty()) {
			int size = datalist.size();
			String[] tempArr = null;
			Date date = new Date();
			DateFormat dfmt = DateFormat.getTimeInstance(DateFormat.SHORT);
			String time = dfmt.format(date);
			// Each row overwrites the totals fields, so when there are several rows the last one
			// decides the totals.
			for (int i = 0; i < size; i++) {
				tempArr = (String[]) datalist.get(i);
				// Type "2" gets the refund heading and types "1" and "9" get the sale heading. Any
				// other type prints no heading.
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
				// This static field is shared with the refund frame, which reads the transaction
				// number from it.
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
				// A blank change value becomes "0" so that the parseDouble calls further down do
				// not throw.
				amtChanged = (tempArr[15] != null && tempArr[15].trim().length() > 0) ? tempArr[15].trim() : "0";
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
		Double totalDiscount = 0.0;
		// Counts how often each UPC has been seen, so that the n-th occurrence asks for the n-th
		// serial: the first gets index 0, the second gets 1.
		Map<String, Integer> m = new HashMap<String, Integer>();
		List<Map<String, String>> feeItemsList = new ArrayList<Map<String, String>>();

		// Column order used below: 0 upc, 1 name, 2 qty, 3 rate, 4 line total, 5 discount text
		// ('Discount Amount' when there is no discount row), 6 discount, 7 coupon text, 8 coupon
		// amount, 9 color, 10 size, 11 itemid.
		datalist = tb
				.executeQuery(
						"SELECT i.upc,name,quantity,round(p.rate,2),round((quantity*p.rate),2),ifnull(d.description,'Discount Amount'),round(ifnull(discount,0.00),2),ifnull(c.description,''),round(ifnull(p.coupanamt,0.00),2),co.description,sz.description,i.itemid FROM postransactionsitemdetails p inner join item i on p.itemid=i.itemid"
								+ " left join  discount d on p.discountid = d.discountid"
								+ " left join  coupon c on p.coupanid = c.couponid"
								+ " left outer join color co on i.colorid=co.colorid"
								+ " left outer join size sz on i.sizeid=sz.sizeid"
								+ " where  p.transactionnumber = '" + lEscapedTransid + "'");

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
					Map<String, String> feeItemDetails = new HashMap<String, String>();
					tempArr = (String[]) datalist.get(i);
					// For "_PTS_Award" on the coupon text, the coupon amount is folded into column
					// 6. For example, a discount of 1.00 and a coupon of 2.50 give 3.5.
					if (tempArr[5] != null && tempArr[5].contains("_PTS_Award")) {

						Double totalDisc = Double.parseDouble(tempArr[6]);
						tempArr[6] = totalDisc.toString();

					} else if (tempArr[7] != null && tempArr[7].contains("_PTS_Award")) {
						Double totalDisc = Double.parseDouble(tempArr[6]) + Double.parseDouble(tempArr[8]);

						tempArr[6] = totalDisc.toString();

					}
					// Items whose id contains "REBATE" print as a plain rebate line. They add
					// nothing to the subtotal or discount and get no serial lookup.
					if (!tempArr[11].contains("REBATE")) {

						String color = (tempArr[9] != null && tempArr[9].trim().length() != 0) ? tempArr[9] : "";
						String isize = (tempArr[10] != null && tempArr[10].trim().length() != 0) ? tempArr[10] : "";

						// Builds "size-color". The stray dashes are trimmed further down.
						isize = isize + "-" + color;

						// Each FEEID row takes the next fee name in query order, so the n-th fee
						// row gets the n-th name. This depends on both results keeping the same
						// order.
						if (tempArr[0].equalsIgnoreCase("FEEID")) {
							ArrayList feeList = tb.executeQuery("SELECT f.LogicalName FROM postransactionsitemdetails p "
									+ ",fees f  WHERE f.FeeID =  " + "SUBSTR(p.Remarks,LOCATE(':',p.Remarks)+1,LENGTH(p.Remarks)) AND p.TransactionNumber='"
									+ lEscapedTransid + "'");

							if (feeList != null && feeList.size() > 0) {
								String[] feeArr = (String[]) feeList.get(feeCount);
								tempArr[0] = feeArr[0];
								feeCount++;

							}
						}
                        
                        // Surcharge fee rows are neither printed nor added to the subtotal. The
                        // surcharge is shown separately below.
                        boolean isSurchargeItem = isSurchargeFee(tempArr);
                        if(!isSurchargeItem){
						

						strRcptBuffer.append(misc.getPrintRPAD(tempArr[1], 42));
						strRcptBuffer.append("\r\n");
						strRcptBuffer.append(misc.getPrintRPAD(tempArr[0], 12));

                        // Refund rows get a "-" in front of qty, rate and total. For example,
                        // "3.00" parses as -3.00.
                        if(TransactionType.equals("2")) {
							strRcptBuffer.append(misc.getPrintLPAD("-" + tempArr[2], 16));
		                    strRcptBuffer.append(
		                            	misc.getPrintLPAD(lDF.format(Double.parseDouble("-" + tempArr[3])), 10));
		                    strRcptBuffer.append(
		                            	misc.getPrintLPAD(lDF.format(Double.parseDouble("-" + tempArr[4])), 10));
						
		                }else {
							 strRcptBuffer.append(misc.getPrintLPAD(tempArr[2], 16));
							// Items sold are only counted for non-refund rows.
							totalItemSold = totalItemSold + Double.valueOf(tempArr[2]);
							_logger.info("Total Item sold is {}",totalItemSold);
							strRcptBuffer.append(misc.getPrintLPAD(lDF.format(Double.parseDouble(tempArr[3])), 10));
							strRcptBuffer.append(misc.getPrintLPAD(lDF.format(Double.parseDouble(tempArr[4])), 10));
							
						}

						strRcptBuffer.append("\r\n");

						// Length must be greater than 1, so a lone "-" (no size and no color) is
						// skipped. "-Red" becomes "Red" and "M-" becomes "M".
						if (isize != null && isize.trim().length() > 1) {
							if (isize.indexOf("-") == 0)
								isize = isize.substring(1);
							if (isize.lastIndexOf("-") == isize.length() - 1)
								isize = isize.substring(0, isize.lastIndexOf("-"));
							strRcptBuffer.append(misc.getPrintRPAD(isize, 42));
							strRcptBuffer.append("\r\n");

						}

						if ((tempArr[7] == null || tempArr[7].toString().equals(""))
								&& (!(tempArr[5] == null || tempArr[5].toString().equals("")))
								&& !tempArr[6].trim().equals("0.00")) {
							strRcptBuffer.append(misc.getPrintRPAD(tempArr[5], 38));
							strRcptBuffer.append(
									misc.getPrintLPAD("(" + lDF.format(Double.parseDouble(tempArr[6])) + ")", 10));
							strRcptBuffer.append("\r\n");
						} else if ((tempArr[7] != null || !(tempArr[7].toString().equals("")))
								&& (!(tempArr[5] == null || tempArr[5].toString().equals("")))
								&& !tempArr[6].trim().equals("0.00") && tempArr[5].contains("_PTS_Award")) {
							strRcptBuffer.append(misc.getPrintRPAD(tempArr[5], 38));
							strRcptBuffer.append(
									misc.getPrintLPAD("(" + lDF.format(Double.parseDouble(tempArr[6])) + ")", 10));
							strRcptBuffer.append("\r\n");

						} else if ((tempArr[7] != null || !(tempArr[7].toString().equals("")))
								&& (!(tempArr[5] == null || tempArr[5].toString().equals("")))
								&& !tempArr[6].trim().equals("0.00") && tempArr[7].contains("_PTS_Award")) {
							strRcptBuffer.append(misc.getPrintRPAD(tempArr[7], 38));
							strRcptBuffer.append(
									misc.getPrintLPAD("(" + lDF.format(Double.parseDouble(tempArr[8])) + ")", 10));
							strRcptBuffer.append("\r\n");

						} else if (tempArr[7] != null && !tempArr[7].toString().equals("")) {

							strRcptBuffer.append(misc.getPrintRPAD(tempArr[7], 38));
							strRcptBuffer.append(
									misc.getPrintLPAD(lDF.format(Double.parseDouble(tempArr[8])), 10));

							strRcptBuffer.append("\r\n");
						}
						// The subtotal adds up line totals before discounts. Discounts are kept
						// separately and subtracted after the loop.
						itemsubTotal += Double.parseDouble(tempArr[4]);

						totalDiscount = totalDiscount + Double.parseDouble(tempArr[6]) + Double.parseDouble(tempArr[8]);
						if (!JFrameExchangeSale.isSerialPrintingChecked) {
							Integer iVal = (Integer) m.get(tempArr[0]);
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
						if (tempArr[0].equalsIgnoreCase("FEEID")) {
							ArrayList feeList = tb.executeQuery("SELECT f.LogicalName FROM postransactionsitemdetails p "
									+ ",fees f  WHERE f.FeeID =  " + "SUBSTR(p.Remarks,LOCATE(':',p.Remarks)+1,LENGTH(p.Remarks)) AND p.TransactionNumber='"
									+ lEscapedTransid + "'");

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
		// Resets the static serial-printing flag so the next receipt starts from the default.
		JFrameExchangeSale.isSerialPrintingChecked = false;

		strRcptBuffer.append("------------------------------------------------");
		strRcptBuffer.append("\r\n");
		strRcptBuffer.append(misc.getPrintRPAD("Subtotal", 24));
		Double total = 0.0;
		// Example: item totals of 20.00 with 3.50 of discounts give a subtotal of 16.50.
		if (totalDiscount > 0.00) {
			itemsubTotal -= Math.abs(totalDiscount);
		}
		if (totTax != null && !totTax.equalsIgnoreCase("")
				&& !totTax.equalsIgnoreCase(" ")) {
			// Total is the subtotal plus the absolute tax, so 16.50 + 1.32 = 17.82. It stays 0
			// when the tax field is blank.
			total = total + (itemsubTotal + (Math.abs(Double.parseDouble(totTax))));
		}
			if (taxExempt!=null && taxExempt.trim().equalsIgnoreCase("1")) {
				if(TransactionType.equals("2")) {
					strRcptBuffer.append(misc.getPrintLPAD(currency + "-" + rounding.doubleToString(itemsubTotal), 24));
				}else {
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
				}else {
					strRcptBuffer.append(misc.getPrintLPAD(currency + rounding.doubleToString(getAbsValue(totTax)), 24));
				}
				strRcptBuffer.append("\r\n");
			} else {
				strRcptBuffer.append(misc.getPrintRPAD("Tax Exempt", 24));
				if (TransactionType.equals("2")) {
                	strRcptBuffer.append(
                            misc.getPrintLPAD(currency + "-" + rounding.doubleToString(getAbsValue(totTax)), 24));
				}else {
					strRcptBuffer.append(misc.getPrintLPAD(currency + rounding.doubleToString(getAbsValue(totTax)), 24));
	
				}

				strRcptBuffer.append("\r\n");
			}
		} else {
			// The "Tax" label only prints for non-zero tax, but the tax detail line below is
			// appended whenever the tax field is non-empty.
			if (totTax != null && StringUtils.isNonEmpty(totTax.trim())
					&& !(totTax.equals("0.00"))) {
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
		if (fixDiscount != null && StringUtils.isNonEmpty(fixDiscount)
				&& !fixDiscount.trim().equals("0.00")) {
			strRcptBuffer.append(misc.getPrintRPAD("Coupon", 24));
			strRcptBuffer.append(misc.getPrintLPAD(currency + lDF.format(Double.parseDouble(fixDiscount)), 24));
			strRcptBuffer.append("\r\n");
		}

		if (TransactionType.equals("2")) {
			strRcptBuffer.append(misc.getPrintRPAD("TOTAL REFUND", 24));
			strRcptBuffer.append(misc.getPrintLPAD(currency + "-" + lDF.format(Double.parseDouble(posTotalAmount)), 24));
		} else {
			// The credit total is only shown on the first print, never on a reprint.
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
			strRcptBuffer.append(misc.getPrintLPAD(currency + lDF.format(total), 24));
		}
		
		
		Double surCharge = 0.0;
		if (!feeItemsList.isEmpty()) {
			Double unitCost = 0.0;
			Double Quantity = 0.0;

			for (int i = 0; i < feeItemsList.size(); i++) {
				unitCost = Double.parseDouble(feeItemsList.get(i).get("Unit Cost"));
				Quantity = Double.parseDouble(feeItemsList.get(i).get("Quantity"));
				surCharge = surCharge + (unitCost) * (Quantity);
			}
		}
		// The surcharge is rounded to two decimals through a string round-trip and negated for
		// refunds. Cash Price is the total minus the surcharge: 10.35 - 0.35 = 10.00. For a
		// refund, 10.35 + (-0.35) = 10.00, printed with a "-".
		if (JFrameExchangeSale.isSurchargesEnabled) {
			strRcptBuffer.append("\r\n");
			strRcptBuffer.append(misc.getPrintRPAD(getSurchargeLabel(), 24));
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
				}else {
					strRcptBuffer.append(misc.getPrintLPAD(currency + lDF.format(Double.parseDouble(posTotalAmount) + surCharge), 24));
				}
			} else if(surCharge >= 0) {
				if (TransactionType.equals("2")) {
					strRcptBuffer.append(misc.getPrintLPAD(currency + "-" + lDF.format(Double.parseDouble(posTotalAmount) - surCharge), 24));
				}else {
					strRcptBuffer.append(misc.getPrintLPAD(currency + lDF.format(Double.parseDouble(posTotalAmount) - surCharge), 24));
				}
			}
		}
		strRcptBuffer.append("\r\n");
		strRcptBuffer.append("------------------------------------------------");
		strRcptBuffer.append("\r\n");

		if (TransactionType.equals("2")) {
			strRcptBuffer.append(misc.getPrintRPAD("Refund Due", 24));
			strRcptBuffer.append(misc.getPrintLPAD(currency + "-" + lDF.format(Double.parseDouble(posTotalAmount)), 24));
		} else {
			strRcptBuffer.append(misc.getPrintRPAD("Amount Due", 24));
			strRcptBuffer.append(misc.getPrintLPAD(currency + lDF.format(Double.parseDouble(posTotalAmount)), 24));
		}
		strRcptBuffer.append("\r\n");
		// Reads the split tenders as description and amount.
		datalist = tb
				.executeQuery(
						"SELECT pm.description,round(p.amount,2) FROM postransactionssplittenderdetails p,paymode pm"
								+ " where transactionnumber = '" + lEscapedTransid + "' and pm.paymodeid= p.paymodeid");

		double amtSum = 0;
		double amtCoupon=0;
		if (datalist != null) {
			if (!datalist.isEmpty()) {
				// This list sets the order in which tenders are printed. Tenders whose description
				// is not in it are dropped, and matching ignores case.
				String payMode[] = { "Cash", "Coupon", "Check", "Gift", "Debit", "Credit", "Dwolla", "Layaway",
						"Store Credit", "EBT" };

				int size = datalist.size();
				String[] tempArr = null;

				ArrayList<String[]> tempList = new ArrayList<String[]>();

				for (int lCnt = 0; lCnt < payMode.length; lCnt++) {
					for (int i = 0; i < size; i++) {
						tempArr = (String[]) datalist.get(i);
						// On a refund the coupon tender is forced negative. amtCoupon keeps the
						// last coupon amount, and the savings line uses it.
						if (tempArr[0].equalsIgnoreCase(payMode[lCnt]) && payMode[lCnt].equals("Coupon")) {
							amtCoupon = Double.parseDouble(tempArr[1]);
							if(TransactionType.equals("2")) {
								if(tempArr[1].startsWith("-")) {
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
				Double amountToPay = 0.0;
                for(String[] strings: tempList) {
                	amountToPay = amountToPay + Double.parseDouble(strings[1]);
                }
            // creditAmount holds the tender sum without its sign, so -12.5 becomes "12.5".
            if(amountToPay < 0) {
            	creditAmount = -amountToPay + "";
            } else {
            creditAmount = amountToPay + "";
            }
				size = datalist.size();
				String[] changedTenderedAmount = new String[tempList.size()];
				double tempTenderedAmt = 0;
				for (int j = 0; j < tempList.size(); j++) {
					changedTenderedAmount[j] = tempList.get(j)[1];
					tempTenderedAmt += Double.parseDouble(changedTenderedAmount[j]);
				}
				for (int i = 0; i < size; i++) {
					tempArr = (String[]) datalist.get(i);
					// amtSum adds up only non-Cash, non-Dwolla tenders. Refund change uses it
					// below.
					if (tempArr[0] != null && !(tempArr[0].equals("Cash"))&& !tempArr[0].equals("Dwolla")) {
						amtSum += Double.parseDouble(tempArr[1]);
					}
					if (tempArr[0] != null) {
						// "Amount Tendered" goes before a Cash line, and before a Dwolla line only
						// when the tendered amount is above zero.
						if (tempArr[0].equals("Cash") || ((tempArr[0]).equals("Dwolla")
								&& (Double.parseDouble((amtTendered != null && amtTendered.trim().length() > 0) ? amtTendered
										: "0.00") > 0.00))) {
							strRcptBuffer.append(misc.getPrintRPAD("Amount Tendered", 24));
							String amountTenderedstr = (amtTendered != null && (amtTendered.trim().length() != 0))
									? amtTendered.trim()
									: "0.0";
							double amtTendereddouble = Double.parseDouble(amountTenderedstr);
							strRcptBuffer.append(misc.getPrintLPAD(
									currency + lDF.format(
											(amtTendered != null && amtTendered.trim().length() > 0) ? amtTendereddouble
													: 0.0),
									24));
							strRcptBuffer.append("\r\n");
						}
						strRcptBuffer.append(misc.getPrintRPAD(tempArr[0], 24));
						strRcptBuffer.append(misc.getPrintLPAD(currency + lDF.format(Double.parseDouble(tempArr[1])),
								24));
						strRcptBuffer.append("\r\n");
					}
				}
				// For a refund with pay mode 6, 2, 3, 5 or 12, the change includes amtSum. Every
				// other case only normalises the number format.
				if (TransactionType.equalsIgnoreCase("2")) {
					if (payModeID.equals("4")) {
						amtChanged = String.valueOf(Double.parseDouble(amtChanged));
					} else if (payModeID.equals("6") || payModeID.equals("2") || payModeID.equals("3")
							|| payModeID.equals("5") || payModeID.equals("12")) {
						amtChanged = String.valueOf(Double.parseDouble(amtChanged) + amtSum);
					}
					else {
						amtChanged = String.valueOf(Double.parseDouble(amtChanged));
					}
				} else if (payModeID.equals("4")) {
					amtChanged = String.valueOf(Double.parseDouble(amtChanged));
				}
			}
		} else {
			// When the split-tender query returns null, a single Cash line is printed from the
			// tendered amount.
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
		// Zero or missing change prints as 0.00. A refund's change is always shown negative:
		// values already below zero print as they are, and the rest get a "-".
		if (amtChanged == null || Double.parseDouble(amtChanged) == 0) {
			amtChanged = "0.00";
			if (TransactionType.equals("2")) {
				strRcptBuffer.append(misc.getPrintLPAD(currency + "-" + lDF.format(Double.parseDouble(amtChanged)), 24));
			} else {
				strRcptBuffer.append(misc.getPrintLPAD(currency + lDF.format(Double.parseDouble(amtChanged)), 24));
			}
		} else {
			if (TransactionType.equals("2")) {
				if (Double.parseDouble(amtChanged) < 0.00) {
					strRcptBuffer.append(misc.getPrintLPAD(currency + lDF.format(Double.parseDouble(amtChanged)), 24));
				} else {
					strRcptBuffer.append(misc.getPrintLPAD(currency + "-" + lDF.format(Double.parseDouble(amtChanged)), 24));
				}
			} else {
				strRcptBuffer.append(misc.getPrintLPAD(currency + lDF.format(Double.parseDouble(amtChanged)), 24));
			}
		}

		strRcptBuffer.append("\r\n");
		strRcptBuffer.append("\r\n");
		// The returned buffer replaces the field, so later appends go to whatever this call
		// returns.
		strRcptBuffer = TransactionFactory.getInstance().addUserCommentToBuffer(totalItemSold, strRcptBuffer, lUserComment, TransactionType);
		// Savings print only for type "1", not type "9". The amount is the stored savings plus the
		// absolute coupon tender.
		if (TransactionType.trim().equals("1")) {

			datalist = tb.executeQuery(
					"SELECT round(savings,2) savings " + "FROM postransactions where transactionnumber = '" + lEscapedTransid
							+ "'");
			if (datalist != null && !datalist.isEmpty()) {
				String lSaving = ((String[]) datalist.get(0))[0];

				double totalDisc = Double.parseDouble(lSaving);
				totalDisc = totalDisc + (Math.abs(amtCoupon));
				if (totalDisc > 0.0) {
					String savingsLine = "Total Savings :" + currency + rounding.doubleToString(totalDisc);
					if (savingsLine.length() <= 48) {
						// Centers the line on a width of 48. A 22-character line gives (48-22)/2 =
						// 13, and the loop writes 14 spaces. A line longer than 48 is left out,
						// but the line breaks are still added.
						int strlen = (48 - (savingsLine.length())) / 2;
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

		// The footer is appended after the body so it ends up at the bottom of the receipt.
		footersection();

		System.out.println(strRcptBuffer.toString());
		getLogger().debug(strRcptBuffer.toString());
		resetStoreCreditReceipt();
		return strRcptBuffer.toString();
	}
}
