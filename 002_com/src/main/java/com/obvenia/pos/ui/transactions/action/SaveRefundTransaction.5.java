package com.obvenia.pos.ui.transactions.action;
import com.obvenia.pos.databasehandler.AuthorizeDotNetTransactionsTableHandler;
import com.obvenia.pos.databasehandler.PCChargeTransactionsTableHandler;
import com.obvenia.pos.databasehandler.TableHandler;
import com.obvenia.pos.hardware.PosPrinter.PrintReportString;
import com.obvenia.pos.transactions.Item;
import com.obvenia.pos.transactions.POSTransaction;
import com.obvenia.pos.transactions.POSTransactionsItemDetails;
import com.obvenia.pos.transactions.POSTransactionsPackageItemDetails;
import com.obvenia.pos.transactions.POSTransactionsSplitTenderDetails;
import com.obvenia.pos.ui.transactions.JFrameExchangeSale;
import com.obvenia.pos.usermanagement.UserManagement;
import com.obvenia.utilities.Constants;
import com.obvenia.utilities.Miscellaneous;
import com.obvenia.utilities.rounding;
import java.util.ArrayList;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class SaveRefundTransaction {
	
	private static final Logger _logger = LoggerFactory.getLogger(SaveRefundTransaction.class);
	/**
	 * Builds a fresh refund POSTransaction on the parent from the refund table and the split
	 * tenders, then hands off to printSplitRefundTransaction, whose result is returned. Any
	 * exception is logged and yields false. The cleanup after the try block runs in both cases. A
	 * null tender list passes the early null checks but fails at the first loop that calls size(),
	 * so the method returns false.
	 */
	public boolean SaveSaleRefund(ArrayList<POSTransactionsSplitTenderDetails> pSplitTenderDetailsList,String sCardHolder,String sequenceNumber,String ExcTransactionNo, boolean printReceipt,POSTransactionsSplitTenderDetails pSplitTxnObj,POSTransaction pTxnObj) {
		getParent().splitJTableItems();
		boolean _lresult=false;
		String payCardType="";
		boolean creditFlag=false;
		boolean giftFlag=false;
		boolean mulCreditcardFlag=false;
		// Every assignment sets this to true, so printing always receives true.
		boolean flagPreventVerification = true;
		double unitCost=0.00;  // variables for adding the itemunitcost
		boolean isPackageItem=false; // flag whether the package item is in the list of items
		ArrayList validateCardField=new ArrayList();
		ArrayList validateGiftField=new ArrayList();
		ArrayList issuer=new ArrayList();
		ArrayList creditCardArr=new ArrayList();
				try{
					UserManagement userMgt = null;
					userMgt = UserManagement.getInstance();
					AuthorizeDotNetTransactionsTableHandler ADNT = null;
					PCChargeTransactionsTableHandler pcchargetablehandler=null;
					// Any gateway other than PCCHARGE uses the Authorize.Net handler. A missing
					// property throws, and the method returns false.
					String paymentgateway=Constants.posConnectionDetails.getProperty("payment.gateway");
					ArrayList validateCardInfo=null;
					 if(paymentgateway.equalsIgnoreCase("PCCHARGE"))
					 {
						 pcchargetablehandler = PCChargeTransactionsTableHandler.getInstance();
						 validateCardInfo = pcchargetablehandler.preventVerification();
					 }
					 else
					 {
						 ADNT = AuthorizeDotNetTransactionsTableHandler.getInstance();
				  	     validateCardInfo=ADNT.preventVerification(getParent().ActivePaymentGateway);
					 }
					UserManagement management = userMgt;
					String storeId = Integer.toString(UserManagement.getStoreId());
					String terminalRegister=userMgt.getRegisterID();
					TableHandler tb = TableHandler.getInstance(TableHandler.JNDI_CENTRAL, "PosTables");
					ArrayList validateGiftCardInfo=tb.executeQuery("select validategift from stssettings where storeid = "+storeId);
									
					
					if(pSplitTenderDetailsList !=null){
						for(int i=0;i<pSplitTenderDetailsList.size();i++){
							issuer.add(pSplitTenderDetailsList.get(i).getIssuer());
						}
					}
					// Any tender whose issuer is not Gift, Cash or blank counts as a card. Two
					// such tenders set mulCreditcardFlag, even if they have the same issuer.
					for(int i=0;i<issuer.size();i++){
						if(!((String)issuer.get(i)).equalsIgnoreCase("Gift") && !((String)issuer.get(i)).equalsIgnoreCase("Cash") && !((String)issuer.get(i)).equalsIgnoreCase("")){
							creditCardArr.add(issuer.get(i));
							if(creditCardArr!=null && creditCardArr.size()>1){
								mulCreditcardFlag=true;
							}
						}
					}
					if(validateCardInfo !=null){
							for(int i=0;i<validateCardInfo.size();i++){
								validateCardField.add(((String[])validateCardInfo.get(i))[1]);
							}
					}	
					if(validateGiftCardInfo != null && validateGiftCardInfo.size() >0){
						for(int i=0;i<validateGiftCardInfo.size();i++){
							getLogger().debug("Index gift card is "+i);
							validateGiftField.add(((String[])validateGiftCardInfo.get(i))[0]);
						}
					}
					
					
					if(validateCardField !=null && issuer !=null){
						for(int i=0;i<issuer.size();i++){
							if(!((String)issuer.get(i)).equalsIgnoreCase("Gift") && !((String)issuer.get(i)).equalsIgnoreCase("Cash") && !((String)issuer.get(i)).equalsIgnoreCase("")){
								// Only the first row of the gateway's prevent-verification result
								// is checked. A "0" there marks the refund as a credit card
								// refund. An empty result throws here, but only when a card tender
								// is present.
								if((((String)validateCardField.get(0)).equals("0"))){
									flagPreventVerification = true;
									creditFlag = true;
								}
							}
						}
					}
					
					if(validateGiftField !=null && issuer !=null){
						// Unlike the checks above, this match is case-sensitive and needs exactly
						// "Gift".
						if((issuer.contains("Gift"))){
							flagPreventVerification = true;
							giftFlag = true;
						}
					}
					String strGiftCardBalance="";
					// If there are several gift tenders, the balance of the last one is used.
					if(pSplitTenderDetailsList !=null){
						for(int i=0;i<pSplitTenderDetailsList.size();i++){
							if(pSplitTenderDetailsList.get(i).getIssuer().equalsIgnoreCase("Gift")){
								strGiftCardBalance = pSplitTenderDetailsList.get(i).getGiftCardBalance(); 
							}
								
						}
					}
					
					// mode starts at 2, but each tender loop overwrites it. The value passed to
					// printSplitRefundTransaction is the mode of the row where the last loop
					// stopped: the first tender with mode 2 or 8, otherwise the last tender.
					int i=0,mode=2;
					boolean flagCash=false;
					POSTransactionsSplitTenderDetails lPOSTransactionsSplitTenderDetails = null;
					String amount=null;
					getParent().setRefundtransactionObj(new POSTransaction());			
					// Employee and register ids must be numeric. Otherwise parseInt throws, and
					// the method returns false.
					getParent().getRefundtransactionObj().setEmployeeID(Integer.parseInt(userMgt.getEmployeeID()));
					getParent().getRefundtransactionObj().setPOSID(Integer.parseInt(userMgt.getRegisterID()));				
					getParent().getRefundtransactionObj().setTransactionID(1);
					getParent().getRefundtransactionObj().setTransactionNumber("1");					
					getParent().getRefundtransactionObj().setTransactionType(2);					
					getParent().getRefundtransactionObj().setRemarks("Refund");
					getParent().getRefundtransactionObj().setCustomerID(getParent().jTextFieldCustomerID.getText());				
					getParent().getRefundtransactionObj().setPayModeID(6);
					getParent().getRefundtransactionObj().setTaxID("");
					getParent().getRefundtransactionObj().setComment(getParent().jTextComment.getText());
					getParent().getRefundtransactionObj().setTotalTax(getParent().TotalTaxRefund);
					getParent().getRefundtransactionObj().setTotalDiscount(getParent().DiscountRefund);
					getParent().getRefundtransactionObj().setTotalAmount(getParent().NetTotalRefund);
					// Only the first tender with mode 1, 99, 8 or 11 decides amountPaid, because
					// each of those branches breaks out of the loop. Later tenders are not looked
					// at.
					for(int lCnt = 0; lCnt < pSplitTenderDetailsList.size(); lCnt++)
					{
						flagCash = false;
						lPOSTransactionsSplitTenderDetails = pSplitTenderDetailsList.get(lCnt);
						mode = lPOSTransactionsSplitTenderDetails.getPayModeID();
						 // A cash refund from the JFrameRefund screen stores amountPaid as a
						 // positive value and rewrites the tender amount as a negative net total.
						 // A net total of 25.00 or -25.00 becomes -25.00 on the tender.
						 if(mode == 1 &&  sCardHolder.equals("JFrameRefund")){
							
							if(lPOSTransactionsSplitTenderDetails.getAmount() < 0.00)
							{
								getParent().getRefundtransactionObj().setAmountPaid(lPOSTransactionsSplitTenderDetails.getAmount() * -1);
						    }
							else
							{
								getParent().getRefundtransactionObj().setAmountPaid(lPOSTransactionsSplitTenderDetails.getAmount());
						    }
							if(Double.parseDouble(getParent().jTextFieldNetTotal.getText().toString())<0.00){
								lPOSTransactionsSplitTenderDetails.setAmount(Double.parseDouble(getParent().jTextFieldNetTotal.getText().toString()));
							}
							else{
								lPOSTransactionsSplitTenderDetails.setAmount(0 - Double.parseDouble(getParent().jTextFieldNetTotal.getText().toString()));
							}
							flagCash = true;
								break;
						}
						else if(mode == 99)
						{
							getParent().getRefundtransactionObj().setAmountPaid(lPOSTransactionsSplitTenderDetails.getAmount());
							flagCash = true;
							break;
						}
						else if(mode == 1){
							if(lPOSTransactionsSplitTenderDetails.getAmount() < 0.00)
							{
								getParent().getRefundtransactionObj().setAmountPaid(lPOSTransactionsSplitTenderDetails.getAmount());
						    }
							else
							{
								getParent().getRefundtransactionObj().setAmountPaid(lPOSTransactionsSplitTenderDetails.getAmount() * -1);
						    }
							flagCash = true;
							break;
						}
						else if(mode == 8){
							if(lPOSTransactionsSplitTenderDetails.getAmount() < 0.00)
							{
								getParent().getRefundtransactionObj().setAmountPaid(lPOSTransactionsSplitTenderDetails.getAmount());
						    }
							else
							{
								getParent().getRefundtransactionObj().setAmountPaid(lPOSTransactionsSplitTenderDetails.getAmount() * -1);
						    }
							flagCash = true;
							break;
						}
						else if(mode == 11){
							if(lPOSTransactionsSplitTenderDetails.getAmount() < 0.00)
							{
								getParent().getRefundtransactionObj().setAmountPaid(lPOSTransactionsSplitTenderDetails.getAmount());
						    }
							else
							{
								getParent().getRefundtransactionObj().setAmountPaid(lPOSTransactionsSplitTenderDetails.getAmount() * -1);
						    }
							flagCash = true;
							break;
						}
					}
					// if no cash transaction then amount paid is set to 0
					if(!flagCash){
						getParent().getRefundtransactionObj().setAmountPaid(0);
					}
					getParent().getRefundtransactionObj().setReferenceDocumentNumber(getParent().jTextFieldReferenceNumber.getText());				
					getParent().getRefundtransactionObj().setRoyalty(Double.parseDouble("0"));
					getParent().getRefundtransactionObj().setTaxExempt(getParent().jCheckBoxTaxExempt.isSelected());				
					getParent().getRefundtransactionObj().setDiscountReasonID("");					
					getParent().getRefundtransactionObj().setDiscountAmount(0.00);
					getParent().getRefundtransactionObj().setCommission(Double.parseDouble("0"));
					getParent().getRefundtransactionObj().setRefundReasons(getParent().getRefundReasonsID());
					Item item=new Item();			
					//get List of package details, array[0]=PackageId,array[2]=ItemId,array[3]=Quantity
					ArrayList aList=item.getPackageItemDetails();
					ArrayList aSubListPackageId=new ArrayList();					
					if(aList!=null){							
						for(int ii=0;ii<aList.size();ii++){
							if(!aSubListPackageId.contains(((String[])aList.get(ii))[0])){
								aSubListPackageId.add(((String[])aList.get(ii))[0]);
							}
						}
					}
					for(;i < getParent().getTableRefund().getRowCount() ; i++)
						{
							POSTransactionsItemDetails objPOSTransactionsItemDetails=new POSTransactionsItemDetails();
							objPOSTransactionsItemDetails.setTransactionNumber(getParent().getRefundtransactionObj().getTransactionNumber());
							objPOSTransactionsItemDetails.setItemSrl(i + 1);
							ArrayList tempArrayList=null;//variable to get details of individual package items
							ArrayList packagedItemList=new ArrayList();//variable to add the item details array should contain total three members[0]as itemId,[1]as rate,[2]as unit cost
							ArrayList subPackageList=new ArrayList();//variable to add the package detail rows of the current package
							String[] packagedItemStringArr=null;//variable to get the item details of individual package item
							double totalPackageRateActual=0.00;
							if(aSubListPackageId.contains(getParent().getTableRefund().getValueAt(i, 3).toString())){
								//condition satisfied only if item is package item
								//gets the item details for particular package and adds to a array
								for(int ii=0;ii<aList.size();ii++){
									if(((String[])aList.get(ii))[0].equals(getParent().getTableRefund().getValueAt(i, 3).toString())){
										subPackageList.add(((String[])aList.get(ii)));
										//gets individual item details
										tempArrayList=new ArrayList();
										tempArrayList=item.getItemIDDetails(((String[])aList.get(ii))[2]);
										packagedItemStringArr=new String[3];
										packagedItemStringArr[0]=((String[])tempArrayList.get(0))[0];//adds iteemId to the array										
										packagedItemStringArr[1]=((String[])tempArrayList.get(0))[2];//item rate
										packagedItemStringArr[2]=((String[])tempArrayList.get(0))[11];//item unit cost
										packagedItemList.add(packagedItemStringArr);
										//calculating total package value with actual rates
										totalPackageRateActual+=Double.parseDouble(((String[])aList.get(ii))[3])*Double.parseDouble(packagedItemStringArr[1])*Double.parseDouble(getParent().getTableRefund().getValueAt(i, 5).toString());
										packagedItemStringArr=null;
										tempArrayList=null;
									}
								}
								unitCost=0.00;
								//adds the individual item for a package to the items table
								for(int pil=0;pil<packagedItemList.size();pil++){
									isPackageItem=true;//set item as package item
									POSTransactionsPackageItemDetails objPOSTransactionsPackageItemDetails=new POSTransactionsPackageItemDetails();
									double itemQuantity=0;//to get individual item quantity
									// Component quantity is row quantity × quantity of that
									// component in the package, for example 2 × 2 = 4.
									itemQuantity=Double.parseDouble(getParent().getTableRefund().getValueAt(i, 5).toString())*Double.parseDouble(((String[])subPackageList.get(pil))[3]);
									double fraction=0;
									double itemRate=0;
									double itemTax=0;
									double itemDiscount=0;
									String itemCost=null;
									// fraction scales each component rate so the components add up
									// to the row rate. A row rate of 15.00 against 20.00 gives
									// 0.75, so a 4.00 component gets 3.00. A total of 0 divides as
									// double and gives Infinity or NaN, not an exception.
									fraction=Double.valueOf(Double.parseDouble(getParent().getTableRefund().getValueAt(i, 4).toString())/totalPackageRateActual);
									itemRate=Double.valueOf(fraction*Double.parseDouble(((String[])packagedItemList.get(pil))[1]));
									itemCost = ((String[]) packagedItemList.get(pil))[2];
									// Tax per unit of the row (column 14 divided by rate ×
									// quantity) is spread over the component by its scaled rate
									// and quantity. Discount on the next line is spread the same
									// way from column 13.
									itemTax=Double.valueOf((Double.parseDouble(getParent().getTableRefund().getValueAt(i, 14).toString())/(Double.parseDouble(getParent().getTableRefund().getValueAt(i, 4).toString())*Double.parseDouble(getParent().getTableRefund().getValueAt(i, 5).toString())))*itemRate*itemQuantity*Double.parseDouble(getParent().getTableRefund().getValueAt(i, 5).toString()));
									itemDiscount=Double.valueOf((Double.parseDouble(getParent().getTableRefund().getValueAt(i, 13).toString())/(Double.parseDouble(getParent().getTableRefund().getValueAt(i, 4).toString())*Double.parseDouble(getParent().getTableRefund().getValueAt(i, 5).toString())))*itemRate*itemQuantity*Double.parseDouble(getParent().getTableRefund().getValueAt(i, 5).toString()));
									objPOSTransactionsPackageItemDetails.setTransactionNumber(getParent().getRefundtransactionObj().getTransactionNumber());
									objPOSTransactionsPackageItemDetails.setItemID(((String[])packagedItemList.get(pil))[0]);
									objPOSTransactionsPackageItemDetails.setQuantity(itemQuantity);
									objPOSTransactionsPackageItemDetails.setRate(Double.parseDouble(((String[])packagedItemList.get(pil))[1]));
									objPOSTransactionsPackageItemDetails.setDiscountID(getParent().getTableRefund().getValueAt(i, 6).toString());
									objPOSTransactionsPackageItemDetails.setDiscount(itemDiscount);
									objPOSTransactionsPackageItemDetails.setTaxID(getParent().getTableRefund().getValueAt(i, 8).toString());
									objPOSTransactionsPackageItemDetails.setTax(itemTax);
									objPOSTransactionsPackageItemDetails.setRemarks("");
									objPOSTransactionsPackageItemDetails.setManipulatedRate(itemRate);
									objPOSTransactionsPackageItemDetails.setItemSrl(i + 1);
									objPOSTransactionsPackageItemDetails.setPackageID(getParent().getTableRefund().getValueAt(i, 3).toString());
									getParent().getRefundtransactionObj().getTransactionPackageItems().add(objPOSTransactionsPackageItemDetails);
									objPOSTransactionsPackageItemDetails.setUnitCost(itemCost);
									// Accumulates component cost as a negative figure. Cost 1.50
									// with quantity 4 adds -6.00.
									unitCost+= Double.parseDouble(itemCost)*-itemQuantity;	
								}
							}
							objPOSTransactionsItemDetails.setItemID(Miscellaneous.allowSpclChars(getParent().getTableRefund().getValueAt(i, 3).toString()));					
							// A value containing "-" has its first character dropped, so "-3" is
							// stored as 3. Quantity and rate are kept positive on the item row.
							if(null != getParent().getTableRefund().getValueAt(i, 5) && getParent().getTableRefund().getValueAt(i, 5).toString().contains("-")){
								objPOSTransactionsItemDetails.setQuantity(Double.parseDouble(getParent().getTableRefund().getValueAt(i, 5).toString().substring(1)));
							}else
								objPOSTransactionsItemDetails.setQuantity(Double.parseDouble(getParent().getTableRefund().getValueAt(i, 5).toString()));
							if(null != getParent().getTableRefund().getValueAt(i, 4) && getParent().getTableRefund().getValueAt(i, 4).toString().contains("-")){
								objPOSTransactionsItemDetails.setRate(Double.parseDouble(getParent().getTableRefund().getValueAt(i, 4).toString().substring(1)));
							}else
								objPOSTransactionsItemDetails.setRate(Double.parseDouble(getParent().getTableRefund().getValueAt(i, 4).toString()));
							// Both discounts are made non-negative before subtracting. A discount
							// of -5.00 with a coupon of -2.00 stores a POS discount of 5.00 - 2.00
							// = 3.00.
							double coupanDiscount =Double.parseDouble((String)getParent().getTableRefund().getValueAt(i,18).toString());
							double discount    =Double.parseDouble((String)getParent().getTableRefund().getValueAt(i,13).toString());
							if(discount<0.00){
								discount = discount * -1;
							}
							if(coupanDiscount<0.00){
								coupanDiscount =  coupanDiscount * -1;
							}
							double totalPOSDis = discount-coupanDiscount;
							objPOSTransactionsItemDetails.setCoupanDiscount(coupanDiscount );
							objPOSTransactionsItemDetails.setCoupanID((String)(getParent().getTableRefund().getValueAt(i, 17).toString()));
							objPOSTransactionsItemDetails.setDiscount(totalPOSDis);
							objPOSTransactionsItemDetails.setDiscountID((String) getParent().getTableRefund().getValueAt(i, 6).toString());
							objPOSTransactionsItemDetails.setTaxID((String) getParent().getTableRefund().getValueAt(i, 8).toString());
							// An empty tax rate cell is stored as 0. A filled cell is formatted
							// and parsed back to limit its decimals.
							if(getParent().getTableRefund().getValueAt(i, 25).toString().length() > 0){
							objPOSTransactionsItemDetails.setTaxRate1(Double.parseDouble(getParent().taxDecimalformat.format(Double.parseDouble(getParent().getTableRefund().getValueAt(i, 25).toString()))));
							}else{
							objPOSTransactionsItemDetails.setTaxRate1(Double.parseDouble(getParent().decimalformat.format(0)));
							}
							if(getParent().getTableRefund().getValueAt(i, 26).toString().length() > 0){
							objPOSTransactionsItemDetails.setTaxRate2(Double.parseDouble(getParent().taxDecimalformat.format(Double.parseDouble(getParent().getTableRefund().getValueAt(i, 26).toString()))));
							}else{
								objPOSTransactionsItemDetails.setTaxRate2(Double.parseDouble(getParent().decimalformat.format(0)));
							}
							objPOSTransactionsItemDetails.setTax(Double.parseDouble(getParent().getTableRefund().getValueAt(i, 14).toString()));
							objPOSTransactionsItemDetails.setItemtotal(Double.parseDouble(getParent().getTableRefund().getValueAt(i, 16).toString())); 							
							objPOSTransactionsItemDetails.setRemarks("Refund");
							if(!isPackageItem){
								double pd=Double.parseDouble(getParent().getTableRefund().getValueAt(i, 20).toString());//itemUnitCost
								objPOSTransactionsItemDetails.setUnitcostprice(String.valueOf(rounding.round(pd,JFrameExchangeSale.lRounding)));
							}else{
								objPOSTransactionsItemDetails.setUnitcostprice(String.valueOf(rounding.round(unitCost,JFrameExchangeSale.lRounding)));
							}
							objPOSTransactionsItemDetails.setItemSerialNumber(getSerialNumberList().get(new Integer(i))+"");
							getParent().getRefundtransactionObj().getTransactionItems().add(objPOSTransactionsItemDetails);	
						}
					POSTransactionsSplitTenderDetails objPOSTransactionsSplitTenderDetails = null;
					int lItemSrl = 1;
					for(int lCnt1 = 0; lCnt1 < pSplitTenderDetailsList.size(); lCnt1++)
						{
							objPOSTransactionsSplitTenderDetails = pSplitTenderDetailsList.get(lCnt1);
							mode = objPOSTransactionsSplitTenderDetails.getPayModeID();
							// Mode 99 tenders set amountPaid above but are not saved as split
							// tender rows. Because of this, serial ids stay consecutive over the
							// saved rows only.
							if(mode == 99 )
								continue;
							objPOSTransactionsSplitTenderDetails.setTransactionNumber(getParent().getRefundtransactionObj().getTransactionNumber());
							if(objPOSTransactionsSplitTenderDetails.getCardNumber()!=null && objPOSTransactionsSplitTenderDetails.getCardNumber().trim().length()>0)
							{
								// Only the last four characters of a card number are kept. A
								// number shorter than four characters is kept whole.
								String lNewCardNumber = objPOSTransactionsSplitTenderDetails.getCardNumber().trim();
								if(lNewCardNumber!=null && lNewCardNumber.trim().length()>0){
									if(lNewCardNumber.trim().length()>=4) lNewCardNumber = lNewCardNumber.substring(lNewCardNumber.length()-4);
								}else lNewCardNumber = "0000";
								objPOSTransactionsSplitTenderDetails.setCardNumber(lNewCardNumber);
								lNewCardNumber = null;
							}
							double lAmt = objPOSTransactionsSplitTenderDetails.getAmount();
							// Split tender amounts are stored as negative values. 12.50 becomes
							// -12.50, and values that are already negative stay as they are.
							if(lAmt > 0.00) objPOSTransactionsSplitTenderDetails.setAmount(-1*lAmt);
							objPOSTransactionsSplitTenderDetails.setSerialId(lItemSrl);
							// Coupon tenders take their reference from the coupon selected on the
							// parent screen.
							if(mode == 7) {
								objPOSTransactionsSplitTenderDetails.setReferenceNumber(getParent().selectedCouponId);		
							}else{
								objPOSTransactionsSplitTenderDetails.setReferenceNumber(objPOSTransactionsSplitTenderDetails.getReferenceNumber());
							}
							lItemSrl++;
							getParent().getRefundtransactionObj().getTransactionSplitTenderItems().add(objPOSTransactionsSplitTenderDetails);
						}
					getParent().getRefundtransactionObj().setExchTrasactionno(ExcTransactionNo);
					boolean CRMflag=false;
					for(int lCnt1 = 0; lCnt1 < pSplitTenderDetailsList.size(); lCnt1++)
					{
						lPOSTransactionsSplitTenderDetails = pSplitTenderDetailsList.get(lCnt1);
						mode = lPOSTransactionsSplitTenderDetails.getPayModeID();
						if(mode == 2 || mode == 8)
						{
							CRMflag=true;
							break;
						}
					}
					_lresult=printSplitRefundTransaction(mode, payCardType,pSplitTenderDetailsList,printReceipt,flagPreventVerification,giftFlag,strGiftCardBalance,creditFlag,mulCreditcardFlag,ExcTransactionNo,userMgt);
					
							
				}
				catch(Exception e)
				{
					_logger.error(" Exception Normalsale : SaveSale(6)  ",e);
				}
				// These parent resets run whether saving succeeded or failed.
				getParent().chk = 1;
				getParent().rownos.clear();
				// The extra receipt prints only for a successful refund that is not part of an
				// exchange.
				if(_lresult && (null == ExcTransactionNo || "".equals(ExcTransactionNo)))PrintReportString.printAdditionalReceipt(getParent());
				return _lresult;

}
}
