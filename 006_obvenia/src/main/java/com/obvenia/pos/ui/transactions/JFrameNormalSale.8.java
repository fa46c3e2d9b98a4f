package com.obvenia.pos.ui.transactions;

import com.obvenia.pos.configuration.InstallSetup;
import com.obvenia.pos.databasehandler.AuthorizedotnetSettingsTableHandler;
import com.obvenia.pos.databasehandler.PCChargeTransactionsTableHandler;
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
import java.util.Iterator;
import javax.swing.JCheckBox;
import javax.swing.JOptionPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.event.TableModelListener;

public class JFrameNormalSale extends JFrameParent implements TableModelListener 
{
	public String giftCardNumber                =null;
      private POSTransaction transactionObj       =null;
      boolean printOnSave                         =true;
      private double taxOfTransaction             =0;           
      private String ActivePaymentGateway         =null;
      private JCheckBox jCheckBoxTaxExempt;
      private JTable jTableItems;
      private JTextField jTextFieldCustomerID;
      private JTextField jTextFieldDiscount;
      private JTextField jTextFieldDiscountCode;
      private JTextField jTextFieldFixDiscount;
      private JTextField jTextFieldNetTotal;
      private JTextField jTextFieldReferenceNumber;
      private JTextField jTextFieldTax;
      private JTextField jTextFieldTaxCode;
      private JTextField jTextComment;

	/**
	 * Records the transaction header, its items, package components and the two
	 * split tenders, saves them and prints the receipts.
	 */
	public boolean SaveSale(Integer PayMode,Double AmountPaid,String ReferenceNumber,String AuthCode,String CardNumber,Double CashAmount,String Issuer , String Paymode2,String sCardHolder,String sequenceNumber)           
	{
		
		boolean result=false;
		try
		{
			int i=0;			
			UserManagement userMgt		=null;
			userMgt=UserManagement.getInstance();
			transactionObj.setEmployeeID(Integer.parseInt(userMgt.getEmployeeID()));
			transactionObj.setPOSID(Integer.parseInt(userMgt.getRegisterID()));
			// Every item, package component and tender row copies this transaction number, so it
			// has to be set before the loops below run.
			transactionObj.setTransactionID(1);
			transactionObj.setTransactionNumber("1");
			transactionObj.setTransactionType(1);		
			transactionObj.setRemarks("");
			transactionObj.setCustomerID(jTextFieldCustomerID.getText());		
			transactionObj.setPayModeID(6);		
			transactionObj.setTaxID(jTextFieldTaxCode.getText());
			transactionObj.setTotalTax(Double.parseDouble(jTextFieldTax.getText()));
			transactionObj.setTotalDiscount(Double.parseDouble(jTextFieldDiscount.getText()));		
			// The recorded total is the net total plus the fixed discount, so it is the amount
			// before that discount is taken off. The discount itself is stored separately at line
			// 81.
			transactionObj.setTotalAmount(Double.parseDouble(jTextFieldNetTotal.getText())+Double.parseDouble(jTextFieldFixDiscount.getText()));
			transactionObj.setComment(jTextComment.getText());
			boolean flagCash=false;
			// Paymode2 must be numeric text. A null or non-numeric value throws, the exception is
			// caught at the end, and the method returns false before anything is saved. Only mode
			// 1 records CashAmount as the amount paid; every other mode records 0.
			if(Integer.parseInt(Paymode2)==1){
				transactionObj.setAmountPaid(CashAmount);				
				flagCash=true;
			}
			if(!flagCash)
				transactionObj.setAmountPaid(0.0);
			transactionObj.setReferenceDocumentNumber(jTextFieldReferenceNumber.getText());
			transactionObj.setRoyalty(Double.parseDouble("0"));
			transactionObj.setTaxExempt(jCheckBoxTaxExempt.isSelected());
			transactionObj.setDiscountReasonID(jTextFieldDiscountCode.getText());
			transactionObj.setDiscountAmount(Double.parseDouble(jTextFieldFixDiscount.getText()));
			transactionObj.setCommission(Double.parseDouble("0"));
			transactionObj.setRefundReasons(0);
					
			ArrayList aListSales = null;			
			aListSales = new ArrayList();
			for(int j=0;j<jTableItems.getRowCount();j++)
			{
				aListSales.add(j,jTableItems.getValueAt(j, 1).toString());
			}	
			
			Item item 				=new Item();
			ArrayList	aList		= item.getPackageItemDetails();
			// Keeps each package ID once, taken from column 0 of the package detail rows. Rows
			// with no package list leave it empty, so no table row gets expanded.
			ArrayList aSubListPackageId	=new ArrayList();
			if(aList!=null)
			{
				for(int ii = 0;ii < aList.size();ii++)
				{	
					if(!aSubListPackageId.contains(((String[]) aList.get(ii))[0]))
						aSubListPackageId.add(((String[]) aList.get(ii))[0]);
				}
			}
			
			for( ;i<jTableItems.getRowCount();i++)
			{				
				POSTransactionsItemDetails objPOSTransactionsItemDetails =new POSTransactionsItemDetails();
				objPOSTransactionsItemDetails.setTransactionNumber(transactionObj.getTransactionNumber());
				objPOSTransactionsItemDetails.setItemSrl(i+1);
				ArrayList tempArrayList 				= null;
				ArrayList packagedItemList				=new ArrayList();
				ArrayList subPackageList				=new ArrayList();
				String[]						packagedItemStringArr		=null;
				double 	totalPackageRateActual	=0;
				// A row whose item ID (column 3) matches a package ID is also broken down into one
				// component record per package detail row, all sharing the row's serial number.
				if(aSubListPackageId.contains(jTableItems.getValueAt(i,3).toString()))
				{
					for(int ii = 0;ii < aList.size();ii++)
					{	
						if(((String[]) aList.get(ii))[0].equals(jTableItems.getValueAt(i,3).toString()))
						{
							subPackageList.add((String[]) aList.get(ii));
							tempArrayList = new ArrayList();
							tempArrayList = item.getItemIDDetails(((String[]) aList.get(ii))[2]);
							packagedItemStringArr = new String[3];
							// This assumes the item ID lookup returns at least one row. An empty
							// result throws, which skips the save and returns false.
							packagedItemStringArr[0] = ((String[]) tempArrayList.get(0))[0];
							packagedItemStringArr[1] = ((String[]) tempArrayList.get(0))[2];
							packagedItemStringArr[2] = ((String[]) tempArrayList.get(0))[11];
							packagedItemList.add(packagedItemStringArr);
							// Sums each component's package quantity, times its own rate, times
							// the package row's rate (column 4). This is the base for the fraction
							// at line 143, and double division by a zero sum gives Infinity or
							// NaN, not an exception.
							totalPackageRateActual +=(Double.parseDouble(((String[]) aList.get(ii))[3])*Double.parseDouble(packagedItemStringArr[1])*Double.parseDouble(jTableItems.getValueAt(i,4).toString()));
							packagedItemStringArr = null;
							tempArrayList = null;
						}
					}
					for(int pil = 0;pil < packagedItemList.size();pil++)
					{
						POSTransactionsPackageItemDetails objPOSTransactionsPackageItemDetails =new POSTransactionsPackageItemDetails();
						double 	itemQuantity		= 0;
						// Component quantity is the row quantity times the per-package quantity.
						// For example, 2 packages each holding 3 units gives 6.
						itemQuantity = (Double.parseDouble(jTableItems.getValueAt(i,5).toString())*Double.parseDouble(((String[]) subPackageList.get(pil))[3]));
						double 	fraction 		= 0;
						double 	itemRate		= 0;
						double 	itemTax			= 0;
						double 	itemDiscount	= 0;
						String 	itemCost	=null;
						fraction = Double.valueOf((Double.parseDouble(jTableItems.getValueAt(i,4).toString())/totalPackageRateActual));
						itemRate = Double.valueOf(fraction * Double.parseDouble(((String[]) packagedItemList.get(pil))[1]));
						// Row tax and discount (columns 14 and 13) are divided by rate times
						// quantity to get a per-amount share, which is then applied to this
						// component's rate and quantity.
						itemTax = Double.valueOf(((Double.parseDouble(jTableItems.getValueAt(i,14).toString()))/(Double.parseDouble(jTableItems.getValueAt(i,4).toString())*Double.parseDouble(jTableItems.getValueAt(i,5).toString())))*itemRate*itemQuantity*Double.parseDouble(jTableItems.getValueAt(i,5).toString()));
						itemDiscount = Double.valueOf(((Double.parseDouble(jTableItems.getValueAt(i,13).toString()))/(Double.parseDouble(jTableItems.getValueAt(i,4).toString())*Double.parseDouble(jTableItems.getValueAt(i,5).toString())))*itemRate*itemQuantity*Double.parseDouble(jTableItems.getValueAt(i,5).toString()));
						itemCost = ((String[]) packagedItemList.get(pil))[2];
						objPOSTransactionsPackageItemDetails.setTransactionNumber(transactionObj.getTransactionNumber());
						objPOSTransactionsPackageItemDetails.setItemID((String) ((String[]) packagedItemList.get(pil))[0]);
						objPOSTransactionsPackageItemDetails.setQuantity(itemQuantity);
						objPOSTransactionsPackageItemDetails.setRate(Double.parseDouble(((String[]) packagedItemList.get(pil))[1]));
						objPOSTransactionsPackageItemDetails.setDiscountID(jTableItems.getValueAt(i,6).toString());
						objPOSTransactionsPackageItemDetails.setDiscount(itemDiscount);
						objPOSTransactionsPackageItemDetails.setTaxID(jTableItems.getValueAt(i,8).toString());
						objPOSTransactionsPackageItemDetails.setTax(itemTax);
						objPOSTransactionsPackageItemDetails.setRemarks("");						
						objPOSTransactionsPackageItemDetails.setManipulatedRate(itemRate);
						objPOSTransactionsPackageItemDetails.setItemSrl(i+1);
						objPOSTransactionsPackageItemDetails.setPackageID(jTableItems.getValueAt(i,3).toString());
						objPOSTransactionsPackageItemDetails.setUnitCost(itemCost);
						
						transactionObj.getTransactionPackageItems().add(objPOSTransactionsPackageItemDetails);
					}
				}
				objPOSTransactionsItemDetails.setItemID(jTableItems.getValueAt(i,3).toString());
				objPOSTransactionsItemDetails.setQuantity(Double.parseDouble(jTableItems.getValueAt(i,5).toString()));
				objPOSTransactionsItemDetails.setRate(Double.parseDouble(jTableItems.getValueAt(i,4).toString()));
				// Column 13 includes the coupon. The coupon in column 18 is per unit, so it is
				// multiplied by quantity and taken out. For example, a discount of 5 with a coupon
				// of 1 on 3 units leaves 2 as the item discount.
				double discount = Double.parseDouble(jTableItems.getValueAt(i,13).toString());
				double coupanDiscount = Double.parseDouble(jTableItems.getValueAt(i,18).toString());
				coupanDiscount = coupanDiscount*Double.parseDouble(jTableItems.getValueAt(i,5).toString());
				if(coupanDiscount >0)						
					discount = discount-coupanDiscount;//item disc amount
				objPOSTransactionsItemDetails.setCoupanDiscount(coupanDiscount);
				objPOSTransactionsItemDetails.setCoupanID(jTableItems.getValueAt(i,17).toString());
				objPOSTransactionsItemDetails.setDiscount(discount);
				objPOSTransactionsItemDetails.setDiscountID(jTableItems.getValueAt(i,6).toString());
				objPOSTransactionsItemDetails.setTaxID(jTableItems.getValueAt(i,8).toString());
				objPOSTransactionsItemDetails.setTax(Double.parseDouble(jTableItems.getValueAt(i,14).toString()));
				objPOSTransactionsItemDetails.setRemarks("");
				objPOSTransactionsItemDetails.setUnitcostprice(jTableItems.getValueAt(i, 19).toString());
		
				transactionObj.getTransactionItems().add(objPOSTransactionsItemDetails);
			}
		    
			ArrayList<POSTransactionsSplitTenderDetails> lSplitTenderDetailsList=new ArrayList<POSTransactionsSplitTenderDetails>();
			POSTransactionsSplitTenderDetails objPOSTransactionsSplitTenderDetails;
			objPOSTransactionsSplitTenderDetails =new POSTransactionsSplitTenderDetails();
			objPOSTransactionsSplitTenderDetails.setTransactionNumber(transactionObj.getTransactionNumber());
			objPOSTransactionsSplitTenderDetails.setPayModeID(Integer.parseInt(Paymode2));
			objPOSTransactionsSplitTenderDetails.setAmount(CashAmount);
			objPOSTransactionsSplitTenderDetails.setReferenceNumber("");
			objPOSTransactionsSplitTenderDetails.setAuthCode("");
			// Only the last four characters of the gift card number are stored. The field is then
			// cleared so the next sale does not reuse it.
			if(this.giftCardNumber !=null && this.giftCardNumber.length() >0){
				if(this.giftCardNumber.length() > 4)
					objPOSTransactionsSplitTenderDetails.setCardNumber(this.giftCardNumber.substring(giftCardNumber.length()-4) );			//saves gift card number on the Tran details level.
				else 
					objPOSTransactionsSplitTenderDetails.setCardNumber(this.giftCardNumber);			//saves gift card number on the Tran details level.
				this.giftCardNumber=null;
			}else
				objPOSTransactionsSplitTenderDetails.setCardNumber("");
			// Modes other than 1, 4 and 5 leave the issuer null for this tender.
			String referenceIssuer=null;
			if(Paymode2.equals("1"))
				referenceIssuer="";
			else if(Paymode2.equals("4"))
				referenceIssuer="Check";
			else if(Paymode2.equals("5"))
				referenceIssuer="Gift";
			objPOSTransactionsSplitTenderDetails.setIssuer(referenceIssuer);
			transactionObj.getTransactionSplitTenderItems().add(objPOSTransactionsSplitTenderDetails);
			lSplitTenderDetailsList.add(objPOSTransactionsSplitTenderDetails);
			
			// The second tender takes the primary payment details exactly as passed in.
			objPOSTransactionsSplitTenderDetails =new POSTransactionsSplitTenderDetails();
			objPOSTransactionsSplitTenderDetails.setTransactionNumber(transactionObj.getTransactionNumber());
			objPOSTransactionsSplitTenderDetails.setPayModeID(PayMode);
			objPOSTransactionsSplitTenderDetails.setAmount(AmountPaid);
			objPOSTransactionsSplitTenderDetails.setReferenceNumber(ReferenceNumber);
			objPOSTransactionsSplitTenderDetails.setAuthCode(AuthCode);
			objPOSTransactionsSplitTenderDetails.setCardNumber(CardNumber);
			objPOSTransactionsSplitTenderDetails.setIssuer(Issuer);
			transactionObj.getTransactionSplitTenderItems().add(objPOSTransactionsSplitTenderDetails);
			lSplitTenderDetailsList.add(objPOSTransactionsSplitTenderDetails);
				
			// Receipts are printed only when the save succeeds.
			result = transactionObj.save();
			
			if(result){
				InstallSetup.getGrossGrandTotal();
			}
			
			if(result && printOnSave)			//check for print on save
			{
				PrintReportString posprinting = new PrintReportString();
				boolean flagPreventVerif	=false;
				boolean first				=true;			
				ArrayList dataList			=null;
				String preventVerification	=null;
				// An exception thrown after a successful save is caught below, so the method still
				// returns true even though receipts were not printed.
				if(ActivePaymentGateway.equals("AUTH.NET")){
					AuthorizedotnetSettingsTableHandler tableHandler 		= AuthorizedotnetSettingsTableHandler.getInstance();
					dataList				=tableHandler.preventVerification();
					if(dataList!=null && dataList.size()>0){
						// Reshapes the first row to the column layout used by the other gateway:
						// index 1 holds check, 2 holds gift, 3 holds mode 2 and 4 holds mode 3.
						// Check and gift are fixed to "1", which turns their extra copy off.
						String[] data	=(String[])dataList.get(0);
						dataList.remove(0);
						String[] row	={data[0],"1","1",data[1],data[2]};
						dataList.add(row);
					}
				}else{
					PCChargeTransactionsTableHandler tableHandler =PCChargeTransactionsTableHandler.getInstance();
					dataList				=tableHandler.preventVerification();
				}
				
				POSTransactionsSplitTenderDetails lDetails=null;
				String  cardType=null;
				int payModeId=0;
				payModeId= Integer.parseInt(Paymode2);
				// The drawer opens if either tender qualifies; otherwise the customer receipt
				// prints without opening it.
				if(this.openCDForSplit(PayMode.intValue())||this.openCDForSplit(payModeId))			// open cash drawer if pay mode is cash.
					posprinting.printText(transactionObj.PrintRcpt(transactionObj.getTransactionNumber(),taxOfTransaction,false),true);
				else
					posprinting.printTextWithoutOpeningCD(transactionObj.PrintRcpt(transactionObj.getTransactionNumber(),taxOfTransaction,false),true);	//do not open CD if pay mode is not cash.
				payModeId=0;
				// Each tender may get its own receipt. Modes 0 and 1 never do. For modes 2 to 5,
				// the flag column for that mode decides, and only the last row of dataList counts
				// because each loop overwrites the value.
				for(int lCnt=0;lCnt<lSplitTenderDetailsList.size();lCnt++)
				{
					
					lDetails=lSplitTenderDetailsList.get(lCnt);
					cardType=lDetails.getIssuer();
					payModeId=lDetails.getPayModeID();
					if(payModeId==0 || payModeId==1)
						continue ;
					else if(payModeId==2||payModeId==3 ||payModeId==4 || payModeId ==5){
						if(payModeId==5){
							if(dataList!=null){
								Iterator it=dataList.iterator();											//flag Giftcard
								while(it.hasNext()){
									String[] data=(String[])it.next();
									preventVerification=data[2];
								}
							}		
							if(preventVerification.equals("1")|| preventVerification=="1")
								flagPreventVerif =true;
						}else if(payModeId==4){
							if(dataList!=null){
								Iterator it=dataList.iterator();											//flag Check
								while(it.hasNext()){
									String[] data=(String[])it.next();
									preventVerification=data[1];
								}
							}
							if(preventVerification.equals("1")|| preventVerification=="1")
								flagPreventVerif =true;
						}else if(payModeId==2){
							if(dataList!=null){
								Iterator it=dataList.iterator();
								while(it.hasNext()){
									String[] data=(String[])it.next();
									preventVerification=data[3];
								}
							}
							if(preventVerification.equals("1")|| preventVerification=="1")
								flagPreventVerif =true;
						}else if(payModeId==3){
							if(dataList!=null){
								Iterator it=dataList.iterator();
								while(it.hasNext()){
									String[] data=(String[])it.next();
									preventVerification=data[4];
								}
							}
							if(preventVerification.equals("1")|| preventVerification=="1")
								flagPreventVerif =true;
						}
						if(!flagPreventVerif){
							// The pause happens only before the first extra copy. It closes the
							// progress dialog so the operator's OK can come once the merchant copy
							// has printed.
							if(first){
								first=false;
								CommonProcessDialog.obtainClassInstance().hideProgressDialogAndDispose();
								JOptionPane.showMessageDialog(this, "Press ok for next copy once the Merchant Copy has printed! ");
							}
						posprinting.printTextWithoutOpeningCD(transactionObj.PrintRcpt(lDetails ,taxOfTransaction,sCardHolder),true);
					}
						// The flag is reset after every tender, so one tender's setting never
						// suppresses the next one's copy.
						flagPreventVerif=false;
					}					
				}
			}
		}
		catch(Exception e)
		{
			// All failures are only logged at debug level. The return value reports whether the
			// save succeeded, not whether printing finished.
			Constants.logger.debug(" Exception Normalsale : SaveSale(6)  "+e);
		}
		return result;
	}
}
