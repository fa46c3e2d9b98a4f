package com.obvenia.pos.ui.transactions;

import com.obvenia.pos.configuration.CashDrawerSetting;
import com.obvenia.pos.configuration.InstallSetup;
import com.obvenia.pos.configuration.PaymentGatewaySelection;
import com.obvenia.pos.hardware.PosPrinter.PrintReportString;
import com.obvenia.pos.transactions.Item;
import com.obvenia.pos.transactions.POSTransaction;
import com.obvenia.pos.transactions.POSTransactionsItemDetails;
import com.obvenia.pos.transactions.POSTransactionsPackageItemDetails;
import com.obvenia.pos.transactions.POSTransactionsSplitTenderDetails;
import com.obvenia.pos.usermanagement.UserManagement;
import com.obvenia.utilities.CommonProcessDialog;
import com.obvenia.utilities.Constants;
import com.obvenia.utilities.JFrameParent;
import java.util.ArrayList;
import javax.swing.JCheckBox;
import javax.swing.JOptionPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.event.TableModelListener;

public class JFrameNormalSale extends JFrameParent implements TableModelListener{
 
	private POSTransaction transactionObj  =  null;
	boolean printOnSave = true;
	private double taxOfTransaction = 0;
	boolean preventCheckPrint;
	boolean preventGiftPrint;
	boolean preventCreditPrint;
	boolean preventDebitPrint;
	private String ActivePaymentGateway = null;
	private JCheckBox jCheckBoxTaxExempt;
	private JTextField jTextFieldCustomerID;
	private JTextField jTextFieldTaxCode;
	private JTextField jTextFieldTax;
	private JTextField jTextFieldDiscount;
	private JTextField jTextFieldNetTotal;
	private JTextField jTextFieldReferenceNumber;
	private JTextField jTextFieldDiscountCode;
	private JTextField jTextFieldFixDiscount;
	private JTextField jTextComment;
	private JTable jTableItems;
    /**
     * Returns the save result. An exception before save yields false; one thrown while printing
     * leaves a true result in place.
     */
    public boolean SaveSale(Integer PayMode,Double AmountPaid,String ReferenceNumber, String AuthCode ,String CardNumber,String Issuer,String sCardHolder,String sequenceNumber){

		Constants.logger.info("Entering SaveSale method");
		boolean result = false;

		try {

			// Setting value to POSTransaction
			int i=0;
			UserManagement userMgt = null;
			userMgt = UserManagement.getInstance();

            transactionObj.setEmployeeID(Integer.parseInt(userMgt.getEmployeeID()));
            transactionObj.setPOSID(Integer.parseInt(userMgt.getRegisterID()));
            
            // Every detail record below copies this transaction number, so it must be set first.
            transactionObj.setTransactionID(1);
            transactionObj.setTransactionNumber( "1" );
			transactionObj.setTransactionType(1);
			transactionObj.setRemarks("");
			transactionObj.setCustomerID(jTextFieldCustomerID.getText());
			transactionObj.setPayModeID(PayMode);
			transactionObj.setTaxID(jTextFieldTaxCode.getText());
			// Empty or non-numeric text in these fields throws NumberFormatException, which is
			// caught below, so nothing is saved and false is returned.
			transactionObj.setTotalTax(Double.parseDouble(jTextFieldTax.getText()));
			transactionObj.setTotalDiscount(Double.parseDouble(jTextFieldDiscount.getText()));
			transactionObj.setTotalAmount(Double.parseDouble(jTextFieldNetTotal.getText()));
			transactionObj.setAmountPaid(AmountPaid);
			transactionObj.setReferenceDocumentNumber(jTextFieldReferenceNumber.getText());
			transactionObj.setRoyalty(Double.parseDouble("0"));
			transactionObj.setTaxExempt(jCheckBoxTaxExempt.isSelected());
			transactionObj.setDiscountReasonID(jTextFieldDiscountCode.getText());
			transactionObj.setDiscountAmount(Double.parseDouble(jTextFieldFixDiscount.getText()));
			transactionObj.setCommission(Double.parseDouble("0"));
			transactionObj.setRefundReasons(0);
			transactionObj.setComment(jTextComment.getText());
			Constants.logger.info("SaveSale method End of setting Values in transactionObj");



			ArrayList aListSales = new ArrayList();
			for (int j=0;j<jTableItems.getRowCount();j++){
		     	aListSales.add(j, jTableItems.getValueAt(j,1).toString());
			}
			Item item = new Item();
			ArrayList aList = item.getPackageItemDetails();
			// Distinct package IDs, taken from index 0 of each package-detail row.
			ArrayList aSubListPackageId = new  ArrayList();
			if(aList!=null)
			{
				for(int ii=0;ii<aList.size();ii++)
				{
					if(!aSubListPackageId.contains(((String[]) aList.get(ii))[0]))
						aSubListPackageId.add(((String[]) aList.get(ii))[0]);
				}
			}

			for (i=0;i<jTableItems.getRowCount();i++){
				POSTransactionsItemDetails objPOSTransactionsItemDetails = new POSTransactionsItemDetails();
				objPOSTransactionsItemDetails.setTransactionNumber(transactionObj.getTransactionNumber());
				objPOSTransactionsItemDetails.setItemSrl(i+1);

				ArrayList tempArrayList = null;
				ArrayList packagedItemList = new ArrayList();
				ArrayList subPackageList = new ArrayList();
				String[] packagedItemStringArr = null;
				double totalPackageRateActual = 0.00d;
				// A row whose item ID (column 3) is a package ID also gets one package-detail
				// record per component.
				if(aSubListPackageId.contains(jTableItems.getValueAt(i,3).toString()))
				{//create package item in POSTransactionsPackageItemDetails
					for(int ii=0;ii<aList.size();ii++)
					{
						if(((String[]) aList.get(ii))[0].equals(jTableItems.getValueAt(i,3).toString()))
						{
							subPackageList.add((String[]) aList.get(ii));
							tempArrayList = new ArrayList();
							// Only the first row returned for the component is used.
							tempArrayList = item.getItemIDDetails(((String[]) aList.get(ii))[2]);
							packagedItemStringArr = new String[3];
							packagedItemStringArr[0] = ((String[]) tempArrayList.get(0))[0];//ItemID
							packagedItemStringArr[1] = ((String[]) tempArrayList.get(0))[2];//Price
							// Index 11 is kept as the unit cost and passed to setUnitCost below.
							packagedItemStringArr[2] = ((String[]) tempArrayList.get(0))[11];

								packagedItemList.add(packagedItemStringArr);

								// Sum over components of per-package qty × component price × row
								// rate (column 4). Example: qty 1 at 4 and qty 2 at 3, with rate
								// 10, gives (4 + 6) × 10 = 100.
								totalPackageRateActual = totalPackageRateActual + ( Double.parseDouble(((String[]) aList.get(ii))[3]) * Double.parseDouble( packagedItemStringArr[1]) *Double.parseDouble(jTableItems.getValueAt(i,4).toString()));

								packagedItemStringArr = null;
								tempArrayList = null;
						}
					}

					// subPackageList and packagedItemList are filled together in the loop above,
					// so index pil refers to the same component in both.
					for(int pil=0; pil<packagedItemList.size(); pil++)
					{
						POSTransactionsPackageItemDetails objPOSTransactionsPackageItemDetails = new POSTransactionsPackageItemDetails();
						double itemQuantity = 0.00d;
						// Row quantity (column 5) times the component's quantity per package.
						// Example: 2 packages × 2 each = 4.
						itemQuantity = Double.parseDouble(jTableItems.getValueAt(i,5).toString()) *  Double.parseDouble(((String[]) subPackageList.get(pil))[3]);

						double fraction = 0.00d;
						double itemRate = 0.00d;
						double itemTax = 0.00d;
						double itemDiscount = 0.00d;
						String itemCost = null;

						// Because totalPackageRateActual already includes the row rate, fraction
						// comes down to 1 / sum(qty × price). With the numbers above it is 0.1, so
						// the components get itemRate 0.4 and 0.3. A zero total gives Infinity or
						// NaN here, not an exception.
						fraction = Double.valueOf( Double.parseDouble(jTableItems.getValueAt(i,4).toString())/ totalPackageRateActual);
						itemRate = Double.valueOf( fraction * Double.parseDouble(((String[]) packagedItemList.get(pil))[1]));
						// The row tax (column 14) is spread as tax / (rate × qty) applied to this
						// component's itemRate × itemQuantity, then multiplied by the row quantity
						// once more.
						itemTax = Double.valueOf(((Double.parseDouble(jTableItems.getValueAt(i,14).toString())/(Double.parseDouble(jTableItems.getValueAt(i,4).toString())*Double.parseDouble(jTableItems.getValueAt(i,5).toString())))*itemRate*itemQuantity)*Double.parseDouble(jTableItems.getValueAt(i,5).toString()));
						// Same spreading as the tax line, using the row discount in column 13.
						itemDiscount = Double.valueOf(((Double.parseDouble(jTableItems.getValueAt(i,13).toString())/(Double.parseDouble(jTableItems.getValueAt(i,4).toString())*Double.parseDouble(jTableItems.getValueAt(i,5).toString())))*itemRate*itemQuantity)*Double.parseDouble(jTableItems.getValueAt(i,5).toString()));
						itemCost = ((String[]) packagedItemList.get(pil))[2];
						objPOSTransactionsPackageItemDetails.setTransactionNumber(transactionObj.getTransactionNumber());
						objPOSTransactionsPackageItemDetails.setItemID(((String[]) packagedItemList.get(pil))[0]);
						objPOSTransactionsPackageItemDetails.setQuantity(itemQuantity);
						objPOSTransactionsPackageItemDetails.setRate( Double.parseDouble(((String[]) packagedItemList.get(pil))[1]));
						objPOSTransactionsPackageItemDetails.setDiscountID(jTableItems.getValueAt(i,6).toString());
						objPOSTransactionsPackageItemDetails.setDiscount(itemDiscount);
						objPOSTransactionsPackageItemDetails.setTaxID(jTableItems.getValueAt(i,8).toString());
						objPOSTransactionsPackageItemDetails.setTax(itemTax);
						objPOSTransactionsPackageItemDetails.setRemarks("");
						objPOSTransactionsPackageItemDetails.setManipulatedRate(itemRate);
						objPOSTransactionsPackageItemDetails.setItemSrl(i+1);
						objPOSTransactionsPackageItemDetails.setPackageID(jTableItems.getValueAt(i,3).toString());
						objPOSTransactionsPackageItemDetails.setUnitCost( itemCost);
						transactionObj.getTransactionPackageItems().add(objPOSTransactionsPackageItemDetails);
					}

				}
				// The row itself is always added as an item, whether or not it was expanded into
				// components.
				objPOSTransactionsItemDetails.setItemID(jTableItems.getValueAt(i,3).toString());
				objPOSTransactionsItemDetails.setQuantity(Double.parseDouble(jTableItems.getValueAt(i,5).toString()));
				objPOSTransactionsItemDetails.setRate(Double.parseDouble(jTableItems.getValueAt(i,4).toString()));
				double discount = Double.parseDouble(jTableItems.getValueAt(i,13).toString());
				// coupon discount per unit, scaled by quantity and kept apart from the other discount
				double coupanDiscount = Double.parseDouble( jTableItems.getValueAt(i,18).toString() );
				coupanDiscount = coupanDiscount* Double.parseDouble(jTableItems.getValueAt(i,5).toString());
				// Column 13 includes the coupon amount, so a positive coupon is taken out of it.
				// Example: discount 5 with coupon 1.5 × qty 2 gives coupon 3 and discount 2.
				if(coupanDiscount>0)
				{
					discount = discount - coupanDiscount;
				}
				objPOSTransactionsItemDetails.setCoupanDiscount(coupanDiscount);
				objPOSTransactionsItemDetails.setCoupanID(jTableItems.getValueAt(i, 17).toString());
				objPOSTransactionsItemDetails.setDiscount(discount);
				objPOSTransactionsItemDetails.setDiscountID(jTableItems.getValueAt(i, 6).toString());
				objPOSTransactionsItemDetails.setTaxID(jTableItems.getValueAt(i, 8).toString());
				objPOSTransactionsItemDetails.setTax(Double.parseDouble(jTableItems.getValueAt(i, 14).toString()));
				objPOSTransactionsItemDetails.setRemarks("");
				objPOSTransactionsItemDetails.setUnitcostprice(jTableItems.getValueAt(i, 19).toString());
				transactionObj.getTransactionItems().add(objPOSTransactionsItemDetails);
			}

			POSTransactionsSplitTenderDetails objPOSTransactionsSplitTenderDetails = new POSTransactionsSplitTenderDetails();
			objPOSTransactionsSplitTenderDetails.setTransactionNumber(transactionObj.getTransactionNumber());
			objPOSTransactionsSplitTenderDetails.setPayModeID(PayMode);
			// A single tender for the full net total is recorded, whatever AmountPaid is.
			objPOSTransactionsSplitTenderDetails.setAmount(Double.parseDouble(jTextFieldNetTotal.getText()));
			objPOSTransactionsSplitTenderDetails.setReferenceNumber(ReferenceNumber);
			objPOSTransactionsSplitTenderDetails.setAuthCode(AuthCode);
			objPOSTransactionsSplitTenderDetails.setCardNumber(CardNumber);
			// Paygistix stores only the last four digits of the card
	        if(ActivePaymentGateway.equals(PaymentGatewaySelection.PAYGISTIX))
	        {
	        	objPOSTransactionsSplitTenderDetails.setCardNumber(JFrameExchangeSale.lastFour);
	        	// Cleared so the next sale cannot reuse this value.
	        	JFrameExchangeSale.lastFour = null;
	        }
			objPOSTransactionsSplitTenderDetails.setIssuer(Issuer);
			transactionObj.getTransactionSplitTenderItems().add(objPOSTransactionsSplitTenderDetails);
			Constants.logger.info("SaveSale method :: Before save");
			result = transactionObj.save();
			Constants.logger.info("SaveSale method :: save _lresult"+result);
			if(result){
				InstallSetup.getGrossGrandTotal();
			}

			if (result && printOnSave)
			{
				PrintReportString posprinting = new PrintReportString();
				// PayMode 5 with preventGiftPrint prints a single plain receipt.
				if( preventGiftPrint == true && PayMode == 5 ){
					posprinting.printTextWithOutDialog(transactionObj.PrintRcpt(transactionObj.getTransactionNumber(),taxOfTransaction,false),true);

				}
				else{

					if(PayMode != 1 && !(preventCheckPrint && PayMode ==4 ) ) //cheque receipts excluded when prevented
					{
						// Merchant copy first, then the second copy
						System.currentTimeMillis();

						// When printing is prevented for PayMode 2 or 3, only copy 2 is printed.
						if( ( (PayMode == 2) && preventCreditPrint ) || ((PayMode == 3 ) && preventDebitPrint ) )
						{
							posprinting.printTextWithOutDialog(transactionObj.getReceiptStringCardPayment(2,taxOfTransaction,false),true);
						}
						else
						{
							boolean printed = posprinting.printTextWithOutDialog(transactionObj.getReceiptStringCardPayment(1,taxOfTransaction,sCardHolder,sequenceNumber),true);
							// The progress dialog is closed before the modal prompt. The second
							// copy prints only if the first call reported success.
							CommonProcessDialog.obtainClassInstance().hideProgressDialogAndDispose();
							JOptionPane.showMessageDialog(this,"Press ok for next copy once the Merchant Copy has printed! ");
							if(printed)	
								posprinting.printTextWithOutDialog(transactionObj.getReceiptStringCardPayment(2,taxOfTransaction,false),true);
						}
					}
					else if(PayMode == 1){
						// For PayMode 1, the cash drawer opens with the receipt only when
						// openCDOnCashTxn is set.
						if(CashDrawerSetting.openCDOnCashTxn ){
							posprinting.printText(transactionObj.PrintRcpt(transactionObj.getTransactionNumber(),taxOfTransaction,false),true);
						}
						else
							posprinting.printTextWithoutOpeningCD(transactionObj.PrintRcpt(transactionObj.getTransactionNumber(),taxOfTransaction,false),true);

					}
					else 
						posprinting.printTextWithoutOpeningCD(transactionObj.PrintRcpt(transactionObj.getTransactionNumber(),taxOfTransaction,false),true);
				}
				// Called for every pay mode once a saved sale has been printed.
				openCD(posprinting,PayMode);
			}

		} catch (Exception e) {
			Constants.logger.debug(" Exception Normalsale : SaveSale(5)  "+e);
		}
		return result;
	}
}
