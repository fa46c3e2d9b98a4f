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
	TableHandler tb = TableHandler.getInstance(TableHandler.JNDI_CENTRAL, "PosTables");
	ArrayList datalist = null;
	ItemTableHandler itemTableHandler = new ItemTableHandler();
	private GeneralSettingsTableHandler generalSettingsTbHandler = null;

	public String getReceiptStringForPaypal(String transid, String referenceDocumentNumber, double taxExemptCpy, boolean pIsRePrint) {
		boolean gift = false;
		double totalItemSold = 0;
		generalSettingsTbHandler = new GeneralSettingsTableHandler();
		currency = generalSettingsTbHandler.fetchCurrency();
		getHeaderSection(pIsRePrint, transid);
		String payModeID = "";
		getTransactionDeatils(transid);
		if (datalist != null && !datalist.isEmpty()) {
			int size = datalist.size();
			String[] tempArr = null;
			Date date = new Date();
			DateFormat dfmt = DateFormat.getTimeInstance(DateFormat.SHORT);
			String time = dfmt.format(date);
			for (int i = 0; i < size; i++) {
				tempArr = (String[]) (String[]) datalist.get(i);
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
				amtChanged = (tempArr[15] == null || tempArr[15].trim().length() <= 0) ? "0" : tempArr[15].trim();
				payModeID = tempArr[16];
			}
		}
		// Customer name
		if ((!firstName.isEmpty()) || (!lastName.isEmpty())) {
			strRcptBuffer.append("POS Customer Name : ");
			strRcptBuffer.append(firstName + " " + lastName);
			strRcptBuffer.append("\r\n");
		}

		//It constructs the receipt Items Detail
		strRcptBuffer.append("\r\n");
		double itemsubTotal = 0;
		Double totalDiscount = 0.00;
		Map<String, Integer> m = new HashMap<String, Integer>();

		List<Map<String, String>> feeItemsList = new ArrayList<>();
		
		// Item lines with their discount, coupon, color and size
		datalist = tb.executeQuery("SELECT i.upc,name,quantity,round(p.rate,2),round((quantity*p.rate),2),ifnull(d.description,'Discount Amount'),round(ifnull(discount,0.00),2),ifnull(c.description,''),round(ifnull(p.coupanamt,0.00),2),co.description,sz.description,i.itemid FROM postransactionsitemdetails p inner join item i on p.itemid=i.itemid left join  discount d on p.discountid = d.discountid left join  coupon c on p.coupanid = c.couponid left outer join color co on i.colorid=co.colorid left outer join size sz on i.sizeid=sz.sizeid where  p.transactionnumber = '" + transid + "'");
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

					tempArr = (String[]) (String[]) datalist.get(i);
					if ((tempArr[5] != null) && (tempArr[5].contains("_PTS_Award"))) {
						Double totalDisc = Double.parseDouble(tempArr[6]);
						tempArr[6] = totalDisc.toString();
					} else if ((tempArr[7] != null) && (tempArr[7].contains("_PTS_Award"))) {
						Double totalDisc = Double.parseDouble(tempArr[6]) + Double.parseDouble(tempArr[8]);
						tempArr[6] = totalDisc.toString();

					}

					
					if (!tempArr[11].contains("REBATE")) {   //added condition for feeid
						
						if (tempArr[0].equalsIgnoreCase("FEEID")) {
							ArrayList feeList = tb.executeQuery("SELECT f.LogicalName FROM postransactionsitemdetails p ,fees f  WHERE f.FeeID =  SUBSTR(p.Remarks,LOCATE(':',p.Remarks)+1,LENGTH(p.Remarks)) AND p.TransactionNumber='" + transid + "'");
							if (feeList != null && feeList.size() > 0) {
								String[] feeArr = (String[]) (String[]) feeList.get(feeCount);
								tempArr[0] = feeArr[0];
								feeCount = feeCount + 1;
							}
						}
							
						
						//added code to exclude 'surcharge fee' from printing
						boolean isSurchargeItem = isSurchargeFee(tempArr);
						if (!isSurchargeItem) {
							
							strRcptBuffer.append(misc.getPrintRPAD(tempArr[1], 42));
							strRcptBuffer.append("\r\n");

							String color = (tempArr[9] == null || tempArr[9].trim().length() == 0) ? "" : tempArr[9];
							String isize = (tempArr[10] == null || tempArr[10].trim().length() == 0) ? "" : tempArr[10];

							isize = isize + "-" + color;
							strRcptBuffer.append(misc.getPrintRPAD(tempArr[0], 12));
							if (TransactionType.equals("2")) {
								strRcptBuffer.append(misc.getPrintLPAD("-" + tempArr[2], 16));
								strRcptBuffer.append(misc.getPrintLPAD(lDF.format(Double.parseDouble("-" + tempArr[3])), 10));
								strRcptBuffer.append(misc.getPrintLPAD(lDF.format(Double.parseDouble("-" + tempArr[4])), 10));
							} else {
								strRcptBuffer.append(misc.getPrintLPAD(tempArr[2], 16));

								totalItemSold = totalItemSold + Double.valueOf(tempArr[2]);
								_logger.info("Total Item sold is {}", totalItemSold);

								strRcptBuffer.append(misc.getPrintLPAD(lDF.format(Double.parseDouble(tempArr[3])), 10));
								strRcptBuffer.append(misc.getPrintLPAD(lDF.format(Double.parseDouble(tempArr[4])), 10));

							}
							strRcptBuffer.append("\r\n");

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

							if (((tempArr[7] != null) && (!tempArr[7].toString().equals("")))
											|| ((tempArr[5] == null) || (tempArr[5].toString().equals("")) || (tempArr[6].trim().equals("0.00")))) {
								if (((tempArr[7] == null) && (tempArr[7].toString().equals("")))
												|| (tempArr[5] == null) || (tempArr[5].toString().equals("")) || (tempArr[6].trim().equals("0.00"))
												|| (!tempArr[5].contains("_PTS_Award"))) {
									if (((tempArr[7] == null) && (tempArr[7].toString().equals("")))
													|| (tempArr[5] == null) || (tempArr[5].toString().equals("")) || (tempArr[6].trim().equals("0.00"))
													|| (!tempArr[7].contains("_PTS_Award"))) {
										if ((tempArr[7] != null) && (!tempArr[7].toString().equals(""))) {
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
					}else 
					{
						feeItemDetails.put("UPC", tempArr[0]);
						feeItemDetails.put("Name", tempArr[1]);
						feeItemDetails.put("Quantity", tempArr[2]);
						feeItemDetails.put("Unit Cost", tempArr[3]);
						
						feeItemsList.add(feeItemDetails);
						
						if (tempArr[0].equalsIgnoreCase("FEEID")) {
							ArrayList feeList = tb.executeQuery("SELECT f.LogicalName FROM postransactionsitemdetails p ,fees f  WHERE f.FeeID =  SUBSTR(p.Remarks,LOCATE(':',p.Remarks)+1,LENGTH(p.Remarks)) AND p.TransactionNumber='" + transid + "'");
							if (feeList != null && feeList.size() > 0) {
								String[] feeArr = (String[]) (String[]) feeList.get(feeCount);
								tempArr[0] = feeArr[0];
								feeCount = feeCount + 1;
							}
						}
					}
				}
			}
		}
		JFrameExchangeSale.isSerialPrintingChecked = false;
		strRcptBuffer.append("------------------------------------------------");
		strRcptBuffer.append("\r\n");
		strRcptBuffer.append(misc.getPrintRPAD("Subtotal", 24));
		Double total = 0.00;
		if (totalDiscount > 0) {
			itemsubTotal = itemsubTotal - Math.abs(totalDiscount);
		}
		if (totTax != null && !totTax.equalsIgnoreCase("") && !totTax.equalsIgnoreCase(" ")) {
			total = total + itemsubTotal + Math.abs(Double.parseDouble(totTax));
		}		
        if (taxExempt != null && taxExempt.trim().equalsIgnoreCase("1")) {
            strRcptBuffer.append(misc.getPrintLPAD(currency + rounding.doubleToString(itemsubTotal), 24));
        } else if (TransactionType.equals("2"))
        {
            strRcptBuffer.append(misc.getPrintLPAD(currency + "-" + rounding.doubleToString(itemsubTotal), 24));
        } else if (posTotalAmount != null && !posTotalAmount.equals("")) {
            strRcptBuffer.append(misc.getPrintLPAD(currency + rounding.doubleToString(itemsubTotal), 24));
        }

        strRcptBuffer.append("\r\n");
        if (taxExempt.trim().equalsIgnoreCase("1")) {
            {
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
            }

        } else {
            if ((totTax != null) && StringUtils.isNonEmpty(totTax.trim()) && !totTax.equals("0.00")) {
                strRcptBuffer.append(misc.getPrintRPAD("Tax", 14));
            }
            
            String taxLine="";
            if (TransactionType.equals("2")) {
            	
            	if(totTax!=null && totTax.contains("-")) {
            		taxLine = getPOsTransactionTaxDetails(transid, currency, misc);
            		strRcptBuffer.append(taxLine);
            	}else {
            		taxLine =  getPOsTransactionTaxDetails(transid, currency, misc);
            		strRcptBuffer.append(taxLine);
            	}
               
            } else if((totTax != null) && !totTax.equals("")) {
            	taxLine = getPOsTransactionTaxDetails(transid, currency, misc);
            	strRcptBuffer.append(taxLine);
            }
            strRcptBuffer.append("\r\n");
        }

		
		if ((fixDiscount != null) && StringUtils.isNonEmpty(fixDiscount) && !fixDiscount.trim().equals("0.00")) {
			strRcptBuffer.append(misc.getPrintRPAD("Coupon", 24));
			strRcptBuffer.append(misc.getPrintLPAD(currency + lDF.format(Double.parseDouble(fixDiscount)), 24));
			strRcptBuffer.append("\r\n");

		}
		if (TransactionType.equals("2")) {
			strRcptBuffer.append(misc.getPrintRPAD("TOTAL REFUND", 24));
			strRcptBuffer.append(misc.getPrintLPAD(currency + "-" + lDF.format(Double.parseDouble(posTotalAmount)), 24));
		} else {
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
		strRcptBuffer.append("\r\n");
		strRcptBuffer.append("------------------------------------------------");
		
		Double surCharge = 0.00;

		
		if (!feeItemsList.isEmpty()) {
			
			Double unitCost = 0.00;
			Double Quantity = 0.00;
			for (int i = 0; i < feeItemsList.size(); i++) {
				
				unitCost = Double.parseDouble(feeItemsList.get(i).get("Unit Cost"));
				Quantity = Double.parseDouble(feeItemsList.get(i).get("Quantity"));
				surCharge = surCharge + (unitCost * Quantity);
			}
		}

		
		if (JFrameExchangeSale.isSurchargesEnabled) {
			
			surCharge =  surCharge + Double.parseDouble(rounding.doubleToString(JFrameExchangeSale.surcharges));

			if(TransactionType.equals("2")) {
				surCharge = surCharge*-1;
			}
			strRcptBuffer.append(misc.getPrintLPAD(currency + String.format("%.2f", surCharge), 24));
			strRcptBuffer.append("\r\n");
			strRcptBuffer.append(misc.getPrintRPAD("Cash Price", 24));
			
			if(surCharge<0) {
				
				if (TransactionType.equals("2")) {
					 strRcptBuffer.append(misc.getPrintLPAD(currency + "-" + lDF.format(Double.parseDouble(posTotalAmount) + surCharge), 24));
				}
				else {
					strRcptBuffer.append(misc.getPrintLPAD(currency + lDF.format(Double.parseDouble(posTotalAmount) + surCharge), 24));
				}
				
			}else if(surCharge>=0) {
				
				if (TransactionType.equals("2")) {
					 strRcptBuffer.append(misc.getPrintLPAD(currency + "-" + lDF.format(Double.parseDouble(posTotalAmount) - surCharge), 24));
				}
				else {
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
		datalist = tb.executeQuery("SELECT pm.description,round(p.amount,2) FROM postransactionssplittenderdetails p,paymode pm where transactionnumber = '" + transid + "' and pm.paymodeid= p.paymodeid");
		double amtSum = 0;
		double amtCoupon = 0;
		if (datalist != null) {
			if (!datalist.isEmpty()) {
				String payMode[] = new String[]{"Cash", "Coupon", "Check", "Gift", "Debit", "Credit", "Dwolla", "Layaway", "Store Credit", "EBT"};
				int size = datalist.size();
				String[] tempArr = null;
				ArrayList<String[]> tempList = new ArrayList<String[]>();
				for (int lCnt = 0; lCnt < payMode.length; lCnt++) {
					for (int i = 0; i < size; i++) {
						tempArr = (String[]) (String[]) datalist.get(i);
						if (tempArr[0].equalsIgnoreCase(payMode[lCnt]) && payMode[lCnt].equals("Coupon")) {
							amtCoupon = Double.parseDouble(tempArr[1]);
							if (TransactionType.equals("2")) {
								if (tempArr[1].startsWith("-")) {
									tempList.add(new String[]{tempArr[0], tempArr[1]});
								} else {
									tempList.add(new String[]{tempArr[0], "-" + tempArr[1]});
								}
							} else {

								// added code to consider pay amt (instead of payable amt) for previewing it in print
								tempList.add(new String[]{tempArr[0], tempArr[1]});
							}
						} else if (tempArr[0].equalsIgnoreCase(payMode[lCnt]) && !payMode[lCnt].equals("Coupon")) {
							tempList.add(tempArr);
						}

					}
				}
				datalist = tempList;
				Double amountToPay = 0.00;
				for (String[] strings : tempList) {
					amountToPay += Double.parseDouble(strings[1]);
				}
				if (amountToPay < 0) {
					creditAmount = (-amountToPay) + "";
				} else {
					creditAmount = amountToPay + "";
				}

				size = datalist.size();
				String[] changedTenderedAmount = new String[tempList.size()];
				double tempTenderedAmt = 0;
				for (int j = 0; j < tempList.size(); j++) {
					changedTenderedAmount[j] = tempList.get(j)[1];
					tempTenderedAmt = tempTenderedAmt + Double.parseDouble(changedTenderedAmount[j]);
				}
				for (int i = 0; i < size; i++) {
					tempArr = (String[]) (String[]) datalist.get(i);
					if (tempArr[0] != null && (!tempArr[0].equals("Cash") && !tempArr[0].equals("Dwolla"))) {
						amtSum = amtSum + Double.parseDouble(tempArr[1]);
					}
					if (tempArr[0] != null) {
						if (tempArr[0].equals("Cash") || (tempArr[0].equals("Dwolla") && Double.parseDouble((amtTendered != null && amtTendered.trim().length() > 0) ? amtTendered : "0.00") > 0)) {
							strRcptBuffer.append(misc.getPrintRPAD("Amount Tendered", 24));

							String amountTenderedstr = (amtTendered == null || amtTendered.trim().length() == 0) ? "0.0" : amtTendered.trim();
							double amtTendereddouble = Double.parseDouble(amountTenderedstr);

							strRcptBuffer.append(misc.getPrintLPAD(currency + lDF.format((amtTendered != null && amtTendered.trim().length() > 0) ? amtTendereddouble : 0.0), 24));

							strRcptBuffer.append("\r\n");
						}
						strRcptBuffer.append(misc.getPrintRPAD(tempArr[0], 24));

						strRcptBuffer.append(misc.getPrintLPAD(currency + lDF.format(Double.parseDouble(tempArr[1])), 24));

						strRcptBuffer.append("\r\n");
					}
				}

				if (TransactionType.equalsIgnoreCase("2")) {
					if (payModeID.equals("4")) {
						amtChanged = (Double.parseDouble(amtChanged)) + "";
					} else
					{
						if (payModeID.equals("6") || payModeID.equals("2") || payModeID.equals("3") || payModeID.equals("5") || payModeID.equals("12")) {
							amtChanged = (Double.parseDouble(amtChanged) + amtSum) + "";
						} else {
							amtChanged = (Double.parseDouble(amtChanged)) + "";
						}
					}
				} else if (payModeID.equals("4")) {
					amtChanged = (Double.parseDouble(amtChanged)) + "";
				}

			}

		} else {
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
		if (amtChanged != null && (Double.parseDouble(amtChanged) != 0.00)) {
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


			strRcptBuffer = TransactionFactory.getInstance().addUserCommentToBuffer(totalItemSold,strRcptBuffer,lUserComment,TransactionType);

		if (TransactionType.trim().equals("1")) {
			datalist = tb.executeQuery("SELECT round(savings,2) savings FROM postransactions where transactionnumber = '" + transid + "'");

			if (datalist != null && !datalist.isEmpty()) {

				String lSaving = ((String[]) (String[]) datalist.get(0))[0];
				double totalDisc = Double.parseDouble(lSaving);
				totalDisc += Math.abs(amtCoupon);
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
		strRcptBuffer.append("\r\n");
		footersection();
		System.out.println(strRcptBuffer.toString());
		getLogger().debug(strRcptBuffer.toString());
		resetStoreCreditReceipt();
		return strRcptBuffer.toString();
	}

}
