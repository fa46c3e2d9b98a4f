package com.obvenia.pos.ui.transactions.action;

import com.obvenia.pos.configuration.InstallSetup;
import com.obvenia.pos.configuration.Store;
import com.obvenia.pos.databasehandler.AuthorizedotnetSettingsTableHandler;
import com.obvenia.pos.databasehandler.PCChargeTransactionsTableHandler;
import com.obvenia.pos.hardware.PosPrinter.PrintReportString;
import com.obvenia.pos.transactions.Item;
import com.obvenia.pos.transactions.POSTransaction;
import com.obvenia.pos.transactions.POSTransactionsItemDetails;
import com.obvenia.pos.transactions.POSTransactionsPackageItemDetails;
import com.obvenia.pos.transactions.POSTransactionsSplitTenderDetails;
import com.obvenia.pos.ui.transactions.JFrameExchangeSale;
import com.obvenia.pos.ui.transactions.common.JFrameCustomerModifyEmail;
import com.obvenia.pos.ui.transactions.common.TransactionFactory;
import com.obvenia.pos.usermanagement.UserManagement;
import com.obvenia.utilities.CommonProcessDialog;
import com.obvenia.utilities.JFrameParent;
import com.obvenia.utilities.Miscellaneous;
import com.obvenia.utilities.rounding;
import java.util.ArrayList;
import java.util.Iterator;
import javax.swing.JOptionPane;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Saves the refund side of an exchange as a type-2 transaction built from the parent frame's
 * refund table. It then prints or emails receipts and extra tender copies.
 */
public class SaveRefundTransaction {
	private static final Logger _logger = LoggerFactory.getLogger(SaveRefundTransaction.class);
	private static JFrameExchangeSale parent;
	private static Store storeObj = null;

	/**
	 * Returns true only when the transaction was saved. Paymode2/CashAmount describe the tender
	 * returned to the customer, and PayMode/AmountPaid describe the second tender row.
	 */
	public boolean SaveSaleRefund(Integer PayMode, Double AmountPaid, String ReferenceNumber, String AuthCode,
			String CardNumber, Double CashAmount, String Issuer, String Paymode2, String sCardHolder,
			String sequenceNumber, String ExcTransactionNo, boolean printReceipt) {
		getParent().splitJTableItems();
		boolean _lresult = false;
		double unitCost = 0;
		boolean isPackageItem = false;
		try {
			int i = 0;
			UserManagement userMgt = null;
			userMgt = UserManagement.getInstance();
			getParent().setRefundtransactionObj(new POSTransaction());
			getParent().getRefundtransactionObj().setEmployeeID(Integer.parseInt(userMgt.getEmployeeID()));
			getParent().getRefundtransactionObj().setPOSID(Integer.parseInt(userMgt.getRegisterID()));
			// Items, package items and tenders all copy this transaction number, so it must be set
			// before the loops below.
			getParent().getRefundtransactionObj().setTransactionID(1);
			getParent().getRefundtransactionObj().setTransactionNumber("1");
			getParent().getRefundtransactionObj().setTransactionType(2);
			getParent().getRefundtransactionObj().setRemarks("Refund");
			getParent().getRefundtransactionObj().setCustomerID(getParent().jTextFieldCustomerID.getText());
			getParent().getRefundtransactionObj().setPayModeID(6);
			getParent().getRefundtransactionObj().setTaxID("");
			getParent().getRefundtransactionObj().setTotalTax(getParent().TotalTaxRefund);
			getParent().getRefundtransactionObj().setTotalDiscount(getParent().DiscountRefund);
			getParent().getRefundtransactionObj().setComment(getParent().jTextComment.getText());
			getParent().getRefundtransactionObj().setTotalAmount(getParent().NetTotalRefund);
			// A cash return (mode 1) is always stored as a negative amount paid, so 12.50 and
			// -12.50 both become -12.50. Any other return mode records 0. A non-numeric Paymode2
			// throws, and the catch below then returns false.
			if (Integer.parseInt(Paymode2) == 1) {
				if (CashAmount < 0.0) {
					getParent().getRefundtransactionObj().setAmountPaid(CashAmount);
				} else {
					getParent().getRefundtransactionObj().setAmountPaid(CashAmount * -1.0);
				}
			} else {
				getParent().getRefundtransactionObj().setAmountPaid(0.0);
			}
			getParent().getRefundtransactionObj()
					.setReferenceDocumentNumber(getParent().jTextFieldReferenceNumber.getText());
			getParent().getRefundtransactionObj().setRoyalty(Double.parseDouble("0"));
			getParent().getRefundtransactionObj().setTaxExempt(getParent().jCheckBoxTaxExempt.isSelected());
			getParent().getRefundtransactionObj().setDiscountReasonID("");
			getParent().getRefundtransactionObj().setDiscountAmount(0.0);
			getParent().getRefundtransactionObj().setCommission(Double.parseDouble("0"));
			getParent().getRefundtransactionObj().setRefundReasons(getParent().getRefundReasonsID());
			Item item = new Item();
			// Collects the distinct package IDs (first field of each package detail row), keeping
			// the order of first appearance.
			ArrayList aList = item.getPackageItemDetails();
			ArrayList<String> aSubListPackageId = new ArrayList<String>();
			if (aList != null)
				for (int ii = 0; ii < aList.size(); ii++) {
					if (!aSubListPackageId.contains(((String[]) aList.get(ii))[0]))
						aSubListPackageId.add(((String[]) aList.get(ii))[0]);
				}

			for (; i < getParent().getTableRefund().getRowCount(); i++) {
				POSTransactionsItemDetails objPOSTransactionsItemDetails = new POSTransactionsItemDetails();
				objPOSTransactionsItemDetails
						.setTransactionNumber(getParent().getRefundtransactionObj().getTransactionNumber());
				objPOSTransactionsItemDetails.setItemSrl(i + 1);
				ArrayList tempArrayList = null;
				ArrayList packagedItemList = new ArrayList();
				ArrayList subPackageList = new ArrayList();
				String[] packagedItemStringArr = null;
				double totalPackageRateActual = 0;

				// A row whose item ID (column 3) is a package ID is also expanded into one
				// package-item record per component.
				if (aSubListPackageId.contains(getParent().getTableRefund().getValueAt(i, 3).toString())) {
					for (int ii = 0; ii < aList.size(); ii++) {
						if (((String[]) aList.get(ii))[0]
								.equals(getParent().getTableRefund().getValueAt(i, 3).toString())) {
							subPackageList.add((String[]) aList.get(ii));
							tempArrayList = new ArrayList();
							// The component's ID, rate and cost come from fields 0, 2 and 11 of
							// its first detail row. An empty result throws and ends the save
							// through the catch.
							tempArrayList = item.getItemIDDetails(((String[]) aList.get(ii))[2]);
							packagedItemStringArr = new String[3];
							packagedItemStringArr[0] = ((String[]) tempArrayList.get(0))[0];
							packagedItemStringArr[1] = ((String[]) tempArrayList.get(0))[2];
							packagedItemStringArr[2] = ((String[]) tempArrayList.get(0))[11];
							packagedItemList.add(packagedItemStringArr);
							// Builds the package's list value: sum of component quantity per
							// package × component rate × row quantity. Two components (1 at 6.00
							// and 2 at 2.00) with a row quantity of 1 give 6 + 4 = 10.
							totalPackageRateActual += Double.parseDouble(((String[]) aList.get(ii))[3])
									* Double.parseDouble(packagedItemStringArr[1])
									* Double.parseDouble(getParent().getTableRefund().getValueAt(i, 5).toString());
							packagedItemStringArr = null;
							tempArrayList = null;
						}
					}
					unitCost = 0.0;
					for (int pil = 0; pil < packagedItemList.size(); pil++) {
						isPackageItem = true;
						POSTransactionsPackageItemDetails objPOSTransactionsPackageItemDetails = new POSTransactionsPackageItemDetails();

						double itemQuantity = 0.0;
						// Component quantity = row quantity × that component's count per package.
						itemQuantity = Double.parseDouble(getParent().getTableRefund().getValueAt(i, 5).toString())
								* Double.parseDouble(((String[]) subPackageList.get(pil))[3]);
						double fraction = 0;
						double itemRate = 0.0;
						double itemTax = 0.0;
						double itemDiscount = 0.0;

						String itemCost = null;

						// The package's selling rate (column 4) is spread over its components in
						// proportion to their list value. A rate of 8.00 over a list value of 10
						// gives 0.8, so the components get rates of 4.80 and 1.60. A list value of
						// zero gives Infinity or NaN rather than an exception.
						fraction = Double.valueOf(
								Double.parseDouble(getParent().getTableRefund().getValueAt(i, 4).toString())
										/ totalPackageRateActual);
						itemRate = Double.valueOf(
								fraction * Double.parseDouble(((String[]) packagedItemList.get(pil))[1]));

						itemCost = ((String[]) packagedItemList.get(pil))[2];
						// The row tax is divided per unit of price and multiplied back by the
						// component's share. With a tax of 0.80, a rate of 8 and a quantity of 1,
						// the components above get 4.80 × 0.1 = 0.48 and 3.20 × 0.1 = 0.32, which
						// sum back to 0.80.
						itemTax = Double.valueOf((Double.parseDouble(getParent().getTableRefund().getValueAt(i, 14)
								.toString()))
								/ ((Double.parseDouble(getParent().getTableRefund().getValueAt(i, 4).toString()))
										* (Double.parseDouble(getParent().getTableRefund().getValueAt(i, 5)
												.toString())))
								* (itemRate * itemQuantity)
								* (Double.parseDouble(getParent().getTableRefund().getValueAt(i, 5).toString())));
						// The row discount in column 13 is split across components by the same
						// proportion as the tax.
						itemDiscount = Double.valueOf((Double.parseDouble(getParent().getTableRefund().getValueAt(i, 13)
								.toString()))
								/ ((Double.parseDouble(getParent().getTableRefund().getValueAt(i, 4).toString()))
										* (Double.parseDouble(getParent().getTableRefund().getValueAt(i, 5)
												.toString())))
								* (itemRate * itemQuantity)
								* (Double.parseDouble(getParent().getTableRefund().getValueAt(i, 5).toString())));

						objPOSTransactionsPackageItemDetails.setTransactionNumber(
								getParent().getRefundtransactionObj().getTransactionNumber());
						objPOSTransactionsPackageItemDetails
								.setItemID(((String[]) packagedItemList.get(pil))[0]);
						objPOSTransactionsPackageItemDetails.setQuantity(itemQuantity);
						objPOSTransactionsPackageItemDetails
								.setRate(Double.parseDouble(((String[]) packagedItemList.get(pil))[1]));
						objPOSTransactionsPackageItemDetails
								.setDiscountID(getParent().getTableRefund().getValueAt(i, 6).toString());
						objPOSTransactionsPackageItemDetails.setDiscount(itemDiscount);
						objPOSTransactionsPackageItemDetails
								.setTaxID(getParent().getTableRefund().getValueAt(i, 8).toString());
						objPOSTransactionsPackageItemDetails.setTax(itemTax);
						objPOSTransactionsPackageItemDetails.setRemarks("");
						objPOSTransactionsPackageItemDetails.setManipulatedRate(itemRate);
						objPOSTransactionsPackageItemDetails.setItemSrl(i + 1);
						objPOSTransactionsPackageItemDetails
								.setPackageID(getParent().getTableRefund().getValueAt(i, 3).toString());
						getParent().getRefundtransactionObj().getTransactionPackageItems()
								.add(objPOSTransactionsPackageItemDetails);
						objPOSTransactionsPackageItemDetails.setUnitCost(itemCost);
						// Each component's cost is added as cost × -quantity, so a package row's
						// unit cost is a negative total. It is reset for every package row.
						unitCost += Double.parseDouble(itemCost) * -itemQuantity;
					}
				}

				objPOSTransactionsItemDetails
						.setItemID(Miscellaneous.allowSpclChars(getParent().getTableRefund().getValueAt(i, 3).toString()));

					// Quantity and rate are stored without their minus sign. substring(1) drops
					// the first character, so the sign must be at the front: "-2" becomes 2.
					if(getParent().getTableRefund().getValueAt(i, 5) !=null && getParent().getTableRefund().getValueAt(i, 5).toString().contains("-")){
						objPOSTransactionsItemDetails.setQuantity(Double.parseDouble(getParent().getTableRefund().getValueAt(i, 5).toString().substring(1)));
					}else{
	                    objPOSTransactionsItemDetails.setQuantity(Double.parseDouble(getParent().getTableRefund().getValueAt(i, 5).toString()));
					}
					if(getParent().getTableRefund().getValueAt(i, 4) !=null && getParent().getTableRefund().getValueAt(i, 4).toString().contains("-")){
						objPOSTransactionsItemDetails.setRate(Double.parseDouble(getParent().getTableRefund().getValueAt(i, 4).toString().substring(1)));
					}else{
						objPOSTransactionsItemDetails.setRate(Double.parseDouble(getParent().getTableRefund().getValueAt(i, 4).toString()));
					}

				// Columns 13 and 18 may carry negative values on refund rows; both are turned
				// positive before the coupon is subtracted.
				double totalPOSDis = Double
						.parseDouble(getParent().getTableRefund().getValueAt(i, 13).toString());
				if (totalPOSDis < 0) {

					totalPOSDis = (Double
							.parseDouble(getParent().getTableRefund().getValueAt(i, 13).toString()) * -1);
				}
				double coupanDiscount = Double
						.parseDouble(getParent().getTableRefund().getValueAt(i, 18).toString());
				if (coupanDiscount < 0) {

					coupanDiscount = (Double
							.parseDouble(getParent().getTableRefund().getValueAt(i, 18).toString()) * -1);
				}
				
				// The coupon part is taken out of the row discount so it is not counted twice. A
				// discount of 5 with a coupon of 2 is stored as a discount of 3 and a coupon of 2.
				if (coupanDiscount > 0) {
					totalPOSDis = totalPOSDis - coupanDiscount;
				}	
				
				objPOSTransactionsItemDetails.setCoupanDiscount(coupanDiscount);
				objPOSTransactionsItemDetails
						.setCoupanID(getParent().getTableRefund().getValueAt(i, 17).toString());			
				
				objPOSTransactionsItemDetails.setDiscount(totalPOSDis);
				
				objPOSTransactionsItemDetails
						.setDiscountID(getParent().getTableRefund().getValueAt(i, 6).toString());
				objPOSTransactionsItemDetails
						.setTaxID(getParent().getTableRefund().getValueAt(i, 8).toString());
				// An empty tax-rate cell is stored as 0. Otherwise the rate is rounded through
				// taxDecimalformat and parsed back.
				if (getParent().getTableRefund().getValueAt(i, 25).toString().length() > 0) {
					objPOSTransactionsItemDetails
							.setTaxRate1(Double.parseDouble(getParent().taxDecimalformat
									.format(Double.parseDouble(getParent().getTableRefund().getValueAt(i, 25).toString()))));
				} else {
					objPOSTransactionsItemDetails.setTaxRate1(Double.parseDouble(getParent().decimalformat.format(0.0)));
				}
				if (getParent().getTableRefund().getValueAt(i, 26).toString().length() > 0) {
					objPOSTransactionsItemDetails
							.setTaxRate2(Double.parseDouble(getParent().taxDecimalformat
									.format(Double.parseDouble(getParent().getTableRefund().getValueAt(i, 26).toString()))));
				} else {
					objPOSTransactionsItemDetails.setTaxRate2(Double.parseDouble(getParent().decimalformat.format(0.0)));
				}
				objPOSTransactionsItemDetails
						.setTax(Double.parseDouble(getParent().getTableRefund().getValueAt(i, 14).toString()));
				objPOSTransactionsItemDetails
						.setItemtotal(Double.parseDouble(getParent().getTableRefund().getValueAt(i, 16).toString()));
				objPOSTransactionsItemDetails.setRemarks("Refund");
				if (!isPackageItem)
					objPOSTransactionsItemDetails
							.setUnitcostprice(String.valueOf(rounding.round(Double.parseDouble(getParent().getTableRefund()
									.getValueAt(i, 20).toString()), JFrameExchangeSale.lRounding)));
				else
					objPOSTransactionsItemDetails
							.setUnitcostprice(String.valueOf(rounding.round(unitCost, JFrameExchangeSale.lRounding)));
				
				// A null serial entry is stored as the text "null".
				objPOSTransactionsItemDetails.setItemSerialNumber(getSerialNumberList().get(new Integer(i)) + "");
				getParent().getRefundtransactionObj().getTransactionItems().add(objPOSTransactionsItemDetails);
			}
			ArrayList<POSTransactionsSplitTenderDetails> lSplitTenderDetailsList = new ArrayList<POSTransactionsSplitTenderDetails>();
			// Generating Two Entries for PayMode
			// Pay mode
			// Return Pay mode
			POSTransactionsSplitTenderDetails objPOSTransactionsSplitTenderDetails = new POSTransactionsSplitTenderDetails();
			objPOSTransactionsSplitTenderDetails
					.setTransactionNumber(getParent().getRefundtransactionObj().getTransactionNumber());
			// The first tender row is the returned tender, and the second is the PayMode tender.
			// The receipt loop walks them in this order.
			objPOSTransactionsSplitTenderDetails.setPayModeID(Integer.parseInt(Paymode2));
			objPOSTransactionsSplitTenderDetails.setAmount(CashAmount);
			// Pay mode 7 uses the selected coupon ID as its reference.
			if (Integer.parseInt(Paymode2) == 7) {
				objPOSTransactionsSplitTenderDetails.setReferenceNumber(getParent().selectedCouponId);
			} else {
				objPOSTransactionsSplitTenderDetails.setReferenceNumber(ReferenceNumber);
			}
			objPOSTransactionsSplitTenderDetails.setAuthCode("");
			// Only the last four characters of a gift card number are kept ("1234567890" becomes
			// "7890"). The field is cleared so it cannot carry over into the next save.
			if(getParent().giftCardNumber!=null && getParent().giftCardNumber.length()>0) {
				if(getParent().giftCardNumber.length()>4) {
					objPOSTransactionsSplitTenderDetails.setCardNumber(getParent().giftCardNumber.substring(getParent().giftCardNumber.length()-4));
				} else {
					objPOSTransactionsSplitTenderDetails.setCardNumber(getParent().giftCardNumber);
				}
				getParent().giftCardNumber = null;
			} else {
				objPOSTransactionsSplitTenderDetails.setCardNumber("");
			}

			// Pay modes other than 1, 4 and 5 leave the issuer null.
			String referenceIssuer = null;
			if (Paymode2.equals("1")) {
				referenceIssuer = "";
			} else if (Paymode2.equals("4")) {
				referenceIssuer = "Check";
			} else if (Paymode2.equals("5")) {
				referenceIssuer = "Gift";
			}

			objPOSTransactionsSplitTenderDetails.setIssuer(referenceIssuer);
			getParent().getRefundtransactionObj().getTransactionSplitTenderItems()
					.add(objPOSTransactionsSplitTenderDetails);
			lSplitTenderDetailsList.add(objPOSTransactionsSplitTenderDetails);

			objPOSTransactionsSplitTenderDetails = new POSTransactionsSplitTenderDetails();
			objPOSTransactionsSplitTenderDetails
					.setTransactionNumber(getParent().getRefundtransactionObj().getTransactionNumber());
			objPOSTransactionsSplitTenderDetails.setPayModeID(PayMode);
			objPOSTransactionsSplitTenderDetails.setAmount(AmountPaid);
			if (PayMode == 7) {
				objPOSTransactionsSplitTenderDetails.setReferenceNumber(getParent().selectedCouponId);
			} else {
				objPOSTransactionsSplitTenderDetails.setReferenceNumber(ReferenceNumber);
			}
			objPOSTransactionsSplitTenderDetails.setAuthCode(AuthCode);
			objPOSTransactionsSplitTenderDetails.setCardNumber(CardNumber);
			objPOSTransactionsSplitTenderDetails.setIssuer(Issuer);
			getParent().getRefundtransactionObj().getTransactionSplitTenderItems()
					.add(objPOSTransactionsSplitTenderDetails);
			lSplitTenderDetailsList.add(objPOSTransactionsSplitTenderDetails);
			
			getParent().getRefundtransactionObj().setExchTrasactionno(ExcTransactionNo);
			
			// Everything after this depends on the save result. On failure no sale number is
			// recorded and nothing prints.
			_lresult = getParent().getRefundtransactionObj().save();

			if (_lresult) {
				getParent().setRefundSaleTranno(getParent().getRefundtransactionObj().getTransactionNumber());
				InstallSetup.getGrossGrandTotal();
			}

			// printReceipt

			if (_lresult && getParent().printOnSave) {
				PrintReportString posprinting = new PrintReportString();
				boolean flagPreventVerif = false;
				boolean first = true;
				java.util.ArrayList dataList = null;
				String preventVerification = null;

				if (getParent().ActivePaymentGateway.equals("AUTH.NET")) {
					AuthorizedotnetSettingsTableHandler tableHandler = AuthorizedotnetSettingsTableHandler
							.getInstance();
					dataList = tableHandler.preventVerification();
					if (dataList != null && dataList.size() > 0) {
						String data[] = (String[]) dataList.get(0);
						// The gateway row is reshaped into the five-column layout that the
						// verification loops read. Check and gift columns 1 and 2 are forced to
						// "1", and the two stored flags move to columns 3 and 4. It is appended at
						// the end on purpose: each loop below keeps only the value from the last
						// row.
						dataList.remove(0);
						String[] Arr = new String[5];
						Arr[0] = data[0];
						Arr[1] = "1";
						Arr[2] = "1";
						Arr[3] = data[1];
						Arr[4] = data[2];
						dataList.add(Arr);
					}
				} else {
					PCChargeTransactionsTableHandler tableHandler = PCChargeTransactionsTableHandler
							.getInstance();
					dataList = tableHandler.preventVerification();
				}

				POSTransactionsSplitTenderDetails lDetails = null;
				String cardType = null;
				int payModeId = 0;
				payModeId = Integer.parseInt(Paymode2);
				// The cash drawer opens only when one of the two tenders calls for it. Otherwise
				// the same receipts print without opening it.
				if (getParent().openCDForSplit(PayMode) || getParent().openCDForSplit(payModeId)) {
					String lCusNo=getParent().jTextFieldCustomerID.getText().toString();
					String CustMailId="";
					String goGreenStatus="";
					if(lCusNo!=null && lCusNo.trim().length()>0){
						// Field 1 of the customer row is the email address and field 3 is the
						// go-green flag.
						String[] lDataStr=getParent().getRefundtransactionObj().getCustomerIDF(getParent().getRefundtransactionObj().getTransactionNumber());

						if(lDataStr!=null && lDataStr.length>0){
							CustMailId = lDataStr[1];
							goGreenStatus = lDataStr[3];
							_logger.debug("Go Green Status is: "+goGreenStatus);
						}
					}
					_logger.debug("Opening cash drawer on split sales");
					if(!getParent().isRecieptPrint()){
						if(!getParent().isCustomerEmailExists()){
							posprinting.printTextOnOtherThread(getParent().getRefundtransactionObj().PrintRcpt(getParent().getRefundSaleTranno(),getParent().taxOfTransaction,false), true);

						}else {
							posprinting.printTextOnOtherThread(getParent().getRefundtransactionObj().PrintRcpt(getParent().getRefundSaleTranno(),getParent().taxOfTransaction,false), true);
						}
					}else{
						if(!getParent().isCustomerEmailExists()){
							posprinting.printTextOnOtherThread(getParent().getRefundtransactionObj().PrintRcpt(getParent().getRefundSaleTranno(),getParent().taxOfTransaction,false), true);

						}else{
							//GoGreen Changes
							if(goGreenStatus != null && goGreenStatus.trim().length()!=0 && goGreenStatus.trim().equalsIgnoreCase("N") && storeObj.isGoGreen()){
								// The progress dialog is closed before any prompt is shown.
								CommonProcessDialog.obtainClassInstance().hideProgressDialogAndDispose();
								boolean isCustomeEmail=TransactionFactory.getInstance(getParent()).customerEmail(getParent(), lCusNo, CustMailId);
								if(isCustomeEmail){
									getParent().getRefundtransactionObj().setPosPrinterPort("LPT1");
									String CustMailIdcopy=JFrameCustomerModifyEmail.modifyCustomerEmailID;
									getParent().getRefundtransactionObj().printerPortFromHardwareSettings();
								}else{
									posprinting.printTextOnOtherThread(getParent().getRefundtransactionObj().PrintRcpt(getParent().getRefundSaleTranno(),getParent().taxOfTransaction,false), true);
								}
							}
							else{
								CommonProcessDialog.obtainClassInstance().hideProgressDialogAndDispose();
								// Defaults to NO, so a paper receipt prints when email receipts
								// are disabled. Cancel or closing the dialog also prints on paper.
								int answer = JOptionPane.NO_OPTION;
								if (!SaveRefundTransaction.parent.disableEmailReceipt) {
									answer = JOptionPane.showConfirmDialog(JFrameParent.currentFrame,
											"The receipt will be emailed to the customer.");
								}
								if(answer == JOptionPane.YES_OPTION) {
									getParent().getRefundtransactionObj().setPosPrinterPort("LPT1");
									getParent().getRefundtransactionObj().printerPortFromHardwareSettings();
								}else{
									posprinting.printTextOnOtherThread(getParent().getRefundtransactionObj().PrintRcpt(getParent().getRefundSaleTranno(),getParent().taxOfTransaction,false), true);
								}
							}
						}
					}
										
				} else { 

					String lCusNo=getParent().jTextFieldCustomerID.getText().toString();
					String CustMailId="";
					String goGreenStatus="";
					if(lCusNo!=null && lCusNo.trim().length()>0){
						String[] lDataStr=getParent().getRefundtransactionObj().getCustomerIDF(getParent().getRefundtransactionObj().getTransactionNumber());

						if(lDataStr!=null && lDataStr.length>0){
							CustMailId = lDataStr[1];
							goGreenStatus = lDataStr[3];
							_logger.debug("Go Green Status is: "+goGreenStatus);
						}
					}
					if(!getParent().isRecieptPrint()){
						if(!getParent().isCustomerEmailExists()){
							posprinting.printTextWithoutOpeningCDonOtherThread(getParent().getRefundtransactionObj().PrintRcpt(getParent().getRefundSaleTranno(),getParent().taxOfTransaction,false), true);

						}else{
							posprinting.printTextWithoutOpeningCDonOtherThread(getParent().getRefundtransactionObj().PrintRcpt(getParent().getRefundSaleTranno(),getParent().taxOfTransaction,false), true);
						}
					}else{
						if(!getParent().isCustomerEmailExists()){
							posprinting.printTextWithoutOpeningCDonOtherThread(getParent().getRefundtransactionObj().PrintRcpt(getParent().getRefundSaleTranno(),getParent().taxOfTransaction,false), true);
						}else{
							//GoGreen Changes
							if(goGreenStatus != null && goGreenStatus.trim().length()!=0 && goGreenStatus.trim().equalsIgnoreCase("N") && storeObj.isGoGreen()){
								CommonProcessDialog.obtainClassInstance().hideProgressDialogAndDispose();
								boolean isCustomeEmail=TransactionFactory.getInstance(getParent()).customerEmail(getParent(), lCusNo, CustMailId);
								if(isCustomeEmail){
									getParent().getRefundtransactionObj().setPosPrinterPort("LPT1");
									String CustMailIdcopy=JFrameCustomerModifyEmail.modifyCustomerEmailID;
									getParent().getRefundtransactionObj().printerPortFromHardwareSettings();

								}else{
									posprinting.printTextWithoutOpeningCDonOtherThread(getParent().getRefundtransactionObj().PrintRcpt(getParent().getRefundSaleTranno(),getParent().taxOfTransaction,false), true);
								}
							}
							else{
								CommonProcessDialog.obtainClassInstance().hideProgressDialogAndDispose();
								int answer = JOptionPane.NO_OPTION;
								if (!SaveRefundTransaction.parent.disableEmailReceipt) {
									answer = JOptionPane.showConfirmDialog(JFrameParent.currentFrame,
											"The receipt will be emailed to the customer.");
								}
								if(answer == JOptionPane.YES_OPTION){
									getParent().getRefundtransactionObj().setPosPrinterPort("LPT1");
									getParent().getRefundtransactionObj().printerPortFromHardwareSettings();
								}else{
									posprinting.printTextWithoutOpeningCDonOtherThread(getParent().getRefundtransactionObj().PrintRcpt(getParent().getRefundSaleTranno(),getParent().taxOfTransaction,false), true);
								}
							}
						}
					}


				}
				payModeId = 0;

				for (int lCnt = 0; lCnt < lSplitTenderDetailsList.size(); lCnt++) {
					lDetails = lSplitTenderDetailsList.get(lCnt);
					cardType = lDetails.getIssuer();
					payModeId = lDetails.getPayModeID();

					// Only pay modes 2 to 5 get an extra tender copy.
					if ((payModeId != 0 && payModeId != 1)
							&& (payModeId == 2 || payModeId == 3 || payModeId == 4 || payModeId == 5)) {
						if (payModeId == 5) {
							if (dataList != null) {
								for (Iterator it = dataList.iterator(); it.hasNext();) {
									String data[] = (String[]) it.next();
									preventVerification = data[2];

								}
							}
							// "1" suppresses the extra tender copy for this pay mode. Gift reads
							// column 2, check column 1, mode 2 column 3 and mode 3 column 4.
							if (preventVerification.equals("1") || preventVerification == "1") {
								flagPreventVerif = true;
							}
						} else if (payModeId == 4) {
							if (dataList != null) {
								for (Iterator it = dataList.iterator(); it.hasNext();) {
									String data[] = (String[]) it.next();
									preventVerification = data[1];

								}
							}
							if (preventVerification.equals("1") || preventVerification == "1") {
								flagPreventVerif = true;
							}
						} else if (payModeId == 2) {
							if (dataList != null) {
								for (Iterator it = dataList.iterator(); it.hasNext();) {
									String data[] = (String[]) it.next();
									preventVerification = data[3];

								}
							}
							if (preventVerification.equals("1") || preventVerification == "1") {
								flagPreventVerif = true;
							}
						} else if (payModeId == 3) {
							if (dataList != null) {
								for (Iterator it = dataList.iterator(); it.hasNext();) {
									String data[] = (String[]) it.next();
									preventVerification = data[4];

								}
							}
							if (preventVerification.equals("1") || preventVerification == "1") {
								flagPreventVerif = true;
							}
						}
						if (!flagPreventVerif) {
							// The "next copy" prompt appears once, before the first extra copy. It
							// appears even when printReceipt is false.
							if (first) {
								first = false;
								CommonProcessDialog.obtainClassInstance().hideProgressDialogAndDispose();
								showMessageDialog("Press ok for next copy when " + "Customer Copy Printing is over! ");
							}
							
							if(printReceipt){
								posprinting.printTextWithoutOpeningCDonOtherThread(getParent().getRefundtransactionObj()
										.PrintRcpt(lDetails, getParent().taxOfTransaction, sCardHolder), true );
							}
							
						}
						// Reset for each tender, so one tender's setting never suppresses the
						// other.
						flagPreventVerif = false;
					}
				}

			}

		} catch (Exception e) {

			// Any exception ends the save here. One thrown while printing, after a successful
			// save, still returns true.
			_logger.error(" Exception Normalsale : SaveSale(6)  ", e);

		}
		// Runs whether or not the save succeeded.
		getParent().chk = 1;
		getParent().rownos.clear();
		// The additional receipt prints only for a saved refund that is not tied to an exchange
		// transaction.
		if (_lresult && (null == ExcTransactionNo || "".equals(ExcTransactionNo))) {
			PrintReportString.printAdditionalReceipt(getParent());
		}
		return _lresult;
	}
}
