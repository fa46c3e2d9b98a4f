package com.obvenia.pos.ui.transactions.action;

import com.obvenia.communication.Communicator;
import com.obvenia.pos.configuration.InstallSetup;
import com.obvenia.pos.configuration.PaymentGatewaySelection;
import com.obvenia.pos.databasehandler.AuthorizedotnetSettingsTableHandler;
import com.obvenia.pos.databasehandler.PosTransactionTableHandler;
import com.obvenia.pos.hardware.PosPrinter.PrintReportString;
import com.obvenia.pos.transactions.Item;
import com.obvenia.pos.transactions.POSTransaction;
import com.obvenia.pos.transactions.POSTransactionsItemDetails;
import com.obvenia.pos.transactions.POSTransactionsPackageItemDetails;
import com.obvenia.pos.transactions.POSTransactionsSplitTenderDetails;
import com.obvenia.pos.ui.transactions.JFrameExchangeSale;
import com.obvenia.pos.ui.transactions.common.JFrameCRMBuilder;
import com.obvenia.pos.ui.transactions.common.PoleDevicePrintMessages;
import com.obvenia.pos.ui.transactions.common.TransactionFactory;
import com.obvenia.pos.usermanagement.UserManagement;
import com.obvenia.utilities.Constants;
import com.obvenia.utilities.Miscellaneous;
import com.obvenia.utilities.rounding;
import java.awt.EventQueue;
import java.util.ArrayList;
import java.util.Iterator;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Saves refund sales: builds the refund transaction with its item, package
 * and split-tender records, then runs the CRM step or prints the refund.
 */
public class SaveRefundTransaction {

	private static final Logger _logger = LoggerFactory.getLogger(SaveRefundTransaction.class);
	private static JFrameExchangeSale parent;
	public boolean SaveSaleRefund(Integer PayMode, Double AmountPaid, String ReferenceNumber, String AuthCode, String CardNumber, String Issuer,String sCardHolder,String sequenceNumber,String ExcTransactionNo,boolean printReceipt) {
		getParent().splitJTableItems();
		boolean _lresult=false;
		double unitCost=0;
		boolean isPackageItem=false;
		boolean runCRMforCreditOrDebit=false;
		try
		{
			int i=0;
			UserManagement userMgt=null;
			
			userMgt=UserManagement.getInstance();

			getParent().setRefundtransactionObj(new POSTransaction());
			getParent().getRefundtransactionObj().setEmployeeID(Integer.parseInt(userMgt.getEmployeeID()));
			getParent().getRefundtransactionObj().setPOSID(Integer.parseInt(userMgt.getRegisterID()));
			getParent().getRefundtransactionObj().setTransactionID(1);
			getParent().getRefundtransactionObj().setTransactionNumber("1");
			getParent().getRefundtransactionObj().setTransactionType(2);
			getParent().getRefundtransactionObj().setRemarks("Refund");
			getParent().getRefundtransactionObj().setCustomerID(getParent().jTextFieldCustomerID.getText());
			getParent().getRefundtransactionObj().setPayModeID(PayMode);
			getParent().getRefundtransactionObj().setTaxID("");
			getParent().getRefundtransactionObj().setTotalTax(getParent().TotalTaxRefund);
			getParent().getRefundtransactionObj().setTotalDiscount(getParent().DiscountRefund);
			getParent().getRefundtransactionObj().setTotalAmount(getParent().NetTotalRefund);
			if(AmountPaid<0.0)
				getParent().getRefundtransactionObj().setAmountPaid(AmountPaid);
			else
				getParent().getRefundtransactionObj().setAmountPaid(AmountPaid*-1);
			
			getParent().getRefundtransactionObj().setReferenceDocumentNumber(getParent().jTextFieldReferenceNumber.getText());
			getParent().getRefundtransactionObj().setRoyalty(Double.parseDouble("0"));
			getParent().getRefundtransactionObj().setTaxExempt(getParent().jCheckBoxTaxExempt.isSelected());
			getParent().getRefundtransactionObj().setDiscountReasonID("");
			getParent().getRefundtransactionObj().setDiscountAmount(Double.parseDouble(getParent().getTextFieldFixDiscount().getText()));
			getParent().getRefundtransactionObj().setCommission(Double.parseDouble("0"));
			getParent().getRefundtransactionObj().setRefundReasons(getParent().getRefundReasonsID());
			getParent().getRefundtransactionObj().setComment(getParent().jTextComment.getText());
			
			POSTransactionsItemDetails objPOSTransactionsItemDetails;
			
			Item item=new Item();
		    ArrayList aList=item.getPackageItemDetails();
		    ArrayList<String> aSubListPackageId = new ArrayList<String>();
		    if(aList!=null){
		      for(int ii=0;ii<aList.size();ii++){
		         if(!aSubListPackageId.contains(((String[])(String[])aList.get(ii))[0]))
		            aSubListPackageId.add(((String[])(String[])aList.get(ii))[0]);
		      }
		    }
		    
			for(;i<getParent().getTableRefund().getRowCount();i++)
			{
				objPOSTransactionsItemDetails= new POSTransactionsItemDetails();
				objPOSTransactionsItemDetails.setTransactionNumber(getParent().getRefundtransactionObj().getTransactionNumber());
				objPOSTransactionsItemDetails.setItemSrl(i+1);
				 
				ArrayList tempArrayList=null;
				ArrayList<String[]> packagedItemList=new ArrayList<String[]>();
				ArrayList<String[]> subPackageList=new ArrayList<String[]>();
				String[] packagedItemStringArr=null;
				double totalPackageRateActual=0.0;
				if(aSubListPackageId.contains(getParent().getTableRefund().getValueAt(i, 3).toString())){
		               for(int ii=0;ii<aList.size();ii++) { 
		                  if(((String[])(String[])aList.get(ii))[0].equals(getParent().getTableRefund().getValueAt(i, 3).toString())) {
		                	   subPackageList.add(((String[])(String[])aList.get(ii)));
		                	  tempArrayList=new ArrayList();
		                	  tempArrayList=item.getItemIDDetails(((String[])(String[])aList.get(ii))[2]);
		                	  packagedItemStringArr=new String[3];
		                	  packagedItemStringArr[0]=((String[])(String[])tempArrayList.get(0))[0];
		                      packagedItemStringArr[1]=((String[])(String[])tempArrayList.get(0))[2];
		                      packagedItemStringArr[2]=((String[])(String[])tempArrayList.get(0))[11];
		                      packagedItemList.add(packagedItemStringArr);
		                      totalPackageRateActual=totalPackageRateActual+((Double.parseDouble(((String[])(String[])aList.get(ii))[3]))	* (Double.parseDouble(packagedItemStringArr[1]))* Double.parseDouble(getParent().getTableRefund().getValueAt(i, 5).toString()));                 
		                      packagedItemStringArr=null;
		                      tempArrayList=null;
		                    } 
		                  } 
		                unitCost=0.0;
		                for(int pil=0;pil<packagedItemList.size();pil++){
		                   isPackageItem=true;
		                  POSTransactionsPackageItemDetails objPOSTransactionsPackageItemDetails=new POSTransactionsPackageItemDetails();
		                  double itemQuantity=0.0;
		                  itemQuantity=(Double.parseDouble(getParent().getTableRefund().getValueAt(i, 5).toString()))*( Double.parseDouble(((String[])(String[])subPackageList.get(pil))[3]));
		                  double fraction=0.0;
		                  double itemRate=0.0;
		                  double itemTax=0.0;
		                  double itemDiscount=0.0;
		                  String itemCost=null;
		                  fraction=Double.valueOf(Double.parseDouble((getParent().getTableRefund().getValueAt(i, 4)).toString())/totalPackageRateActual);
		                  itemRate=Double.valueOf(fraction*(Double.parseDouble(((String[])(String[])packagedItemList.get(pil))[1])));
		                  itemCost=((String[])(String[])packagedItemList.get(pil))[2];
		                  itemTax=Double.valueOf(((Double.parseDouble(getParent().getTableRefund().getValueAt(i, 14).toString()) / (Double.parseDouble(getParent().getTableRefund().getValueAt(i, 4).toString())* (Double.parseDouble(getParent().getTableRefund().getValueAt(i, 5).toString()))))*itemRate*itemQuantity*((Double.parseDouble(getParent().getTableRefund().getValueAt(i, 5).toString()))))); 
		                  itemDiscount=Double.valueOf(((Double.parseDouble(getParent().getTableRefund().getValueAt(i, 13).toString()) / (Double.parseDouble(getParent().getTableRefund().getValueAt(i, 4).toString())* (Double.parseDouble(getParent().getTableRefund().getValueAt(i, 5).toString()))))*itemRate*itemQuantity*((Double.parseDouble(getParent().getTableRefund().getValueAt(i, 5).toString())))));
		                          
		                  objPOSTransactionsPackageItemDetails.setTransactionNumber(getParent().getRefundtransactionObj().getTransactionNumber());
		                  objPOSTransactionsPackageItemDetails.setItemID((((String[])(String[])packagedItemList.get(pil))[0]));
		                  objPOSTransactionsPackageItemDetails.setQuantity(itemQuantity);
		                  objPOSTransactionsPackageItemDetails.setRate(Double.parseDouble((((String[])(String[])packagedItemList.get(pil))[1])));
		                  objPOSTransactionsPackageItemDetails.setDiscountID(getParent().getTableRefund().getValueAt(i, 6).toString());
		                  objPOSTransactionsPackageItemDetails.setDiscount(itemDiscount);
		                  objPOSTransactionsPackageItemDetails.setTaxID((getParent().getTableRefund().getValueAt(i, 8)).toString());
		                  objPOSTransactionsPackageItemDetails.setTax(itemTax);
		                  objPOSTransactionsPackageItemDetails.setRemarks("");
		                  objPOSTransactionsPackageItemDetails.setManipulatedRate(itemRate);
		                  objPOSTransactionsPackageItemDetails.setItemSrl(i+1);
		                  objPOSTransactionsPackageItemDetails.setPackageID((getParent().getTableRefund().getValueAt(i, 3)).toString());
		                  objPOSTransactionsPackageItemDetails.setUnitCost(itemCost);
		                  getParent().getRefundtransactionObj().getTransactionPackageItems().add(objPOSTransactionsPackageItemDetails);
		                  unitCost=unitCost+Double.parseDouble(itemCost)*(-itemQuantity);
		                }
		              }
				objPOSTransactionsItemDetails.setItemID(Miscellaneous.allowSpclChars(getParent().getTableRefund().getValueAt(i, 3).toString()));
				
				if(getParent().getTableRefund().getValueAt(i, 5).toString().length()>0 && getParent().getTableRefund().getValueAt(i, 5).toString().contains("-"))
					objPOSTransactionsItemDetails.setQuantity(Double.parseDouble(getParent().getTableRefund().getValueAt(i, 5).toString().substring(1)));
				else
					objPOSTransactionsItemDetails.setQuantity(Double.parseDouble(getParent().getTableRefund().getValueAt(i, 5).toString()));
					
				if(getParent().getTableRefund().getValueAt(i, 4).toString().length()>0 && getParent().getTableRefund().getValueAt(i, 4).toString().contains("-"))
					objPOSTransactionsItemDetails.setRate(Double.parseDouble(getParent().getTableRefund().getValueAt(i, 4).toString().substring(1)));
				else
					objPOSTransactionsItemDetails.setRate(Double.parseDouble(getParent().getTableRefund().getValueAt(i, 4).toString()));
				
				double totalPOSDis = Double.parseDouble(getParent().getTableRefund().getValueAt(i, 13).toString());
				double coupanDiscount = Double.parseDouble(getParent().getTableRefund().getValueAt(i, 18).toString());

				if(totalPOSDis<0) {
					totalPOSDis = Double.parseDouble(getParent().getTableRefund().getValueAt(i, 13).toString())*-1;
					totalPOSDis = totalPOSDis + coupanDiscount;	
				}
				if(coupanDiscount<0)
					coupanDiscount = coupanDiscount * (-1) ;
				
				double discount = Double.parseDouble(getParent().getTableRefund().getValueAt(i, 13).toString());
				if(coupanDiscount>0){
					totalPOSDis = discount + coupanDiscount;
				}
				objPOSTransactionsItemDetails.setCoupanDiscount(coupanDiscount);
				objPOSTransactionsItemDetails.setCoupanID(getParent().getTableRefund().getValueAt(i, 17).toString());
				objPOSTransactionsItemDetails.setDiscount(totalPOSDis);
				objPOSTransactionsItemDetails.setDiscountID(getParent().getTableRefund().getValueAt(i, 6).toString());
				objPOSTransactionsItemDetails.setTaxID((getParent().getTableRefund().getValueAt(i, 8)).toString());
				
				if(getParent().getTableRefund().getValueAt(i, 25).toString().length()>0)
					objPOSTransactionsItemDetails.setTaxRate1(Double.parseDouble(getParent().taxDecimalformat.format(Double.parseDouble(getParent().getTableRefund().getValueAt(i, 25).toString()))));
				else
					objPOSTransactionsItemDetails.setTaxRate1(Double.parseDouble(getParent().decimalformat.format(0.0)));
				
				if(getParent().getTableRefund().getValueAt(i, 26).toString().length()>0)
					objPOSTransactionsItemDetails.setTaxRate2(Double.parseDouble(getParent().taxDecimalformat.format(Double.parseDouble(getParent().getTableRefund().getValueAt(i, 26).toString()))));	
				else
					objPOSTransactionsItemDetails.setTaxRate2(Double.parseDouble(getParent().decimalformat.format(0.0)));
				
				objPOSTransactionsItemDetails.setTax(Double.parseDouble(getParent().getTableRefund().getValueAt(i, 14).toString()));
				objPOSTransactionsItemDetails.setItemtotal(Double.parseDouble(getParent().getTableRefund().getValueAt(i, 16).toString()));
				objPOSTransactionsItemDetails.setRemarks("Refund");
					if(!(isPackageItem)){
					
						double parseDouble = Double.parseDouble(getParent().getTableRefund().getValueAt(i, 20).toString());
						objPOSTransactionsItemDetails.setUnitcostprice(String.valueOf(rounding.round(parseDouble,getParent().lRounding)));	
						
					}else
						objPOSTransactionsItemDetails.setUnitcostprice(String.valueOf(rounding.round(unitCost,getParent().lRounding)));
				objPOSTransactionsItemDetails.setItemSerialNumber(getSerialNumberList().get(new Integer(i))+"");
				getParent().getRefundtransactionObj().getTransactionItems().add(objPOSTransactionsItemDetails);
			}
			POSTransactionsSplitTenderDetails objPOSTransactionsSplitTenderDetails=new POSTransactionsSplitTenderDetails();
			objPOSTransactionsSplitTenderDetails.setTransactionNumber(getParent().getRefundtransactionObj().getTransactionNumber());
			objPOSTransactionsSplitTenderDetails.setPayModeID(PayMode);
			if((Double.parseDouble(getParent().jTextFieldNetTotal.getText())<0.0))
				objPOSTransactionsSplitTenderDetails.setAmount(Double.parseDouble(getParent().jTextFieldNetTotal.getText()));
			else
				objPOSTransactionsSplitTenderDetails.setAmount(0.0);
			if(PayMode==7)
			{
				objPOSTransactionsSplitTenderDetails.setReferenceNumber(getParent().selectedCouponId);
			}
			else
			{
			objPOSTransactionsSplitTenderDetails.setReferenceNumber(ReferenceNumber);
			}
			objPOSTransactionsSplitTenderDetails.setAuthCode(AuthCode);
			objPOSTransactionsSplitTenderDetails.setCardNumber(CardNumber);
			if(Constants.posConnectionDetails.getProperty("payment.gateway").equalsIgnoreCase(PaymentGatewaySelection.PAYGISTIX)) {
				objPOSTransactionsSplitTenderDetails.setCardNumber(JFrameExchangeSale.lastFour);
				objPOSTransactionsSplitTenderDetails.setReferenceNumber(JFrameExchangeSale.pnRef);
				objPOSTransactionsSplitTenderDetails.setAuthCode(JFrameExchangeSale.authCode);  
				JFrameExchangeSale.lastFour = null;
				JFrameExchangeSale.pnRef = null ;
				JFrameExchangeSale.authCode = null ;
			}
			objPOSTransactionsSplitTenderDetails.setIssuer(Issuer);
			getParent().getRefundtransactionObj().getTransactionSplitTenderItems().add(objPOSTransactionsSplitTenderDetails);
			
			getParent().getRefundtransactionObj().setExchTrasactionno(ExcTransactionNo);
			if (_lresult){
				getParent().setRefundSaleTranno(getParent().getRefundtransactionObj().getTransactionNumber());
				InstallSetup.getGrossGrandTotal();
			}
		if(parent.compAddToMailingList && PayMode==2 && !TransactionFactory.getInstance().getIsCRMExchangetransaction() && !_lresult){
			AuthorizedotnetSettingsTableHandler tableHandler = AuthorizedotnetSettingsTableHandler.getInstance();
			ArrayList dataList = tableHandler.preventVerification();
			String handKey = null;
			String preventVerification = null; 
			boolean isCRMCalled = false;
			
			if(dataList!=null){	
				Iterator it = dataList.iterator();
				while(it.hasNext()){
					String[] data = (String[]) it.next();
					handKey = data[0];
					preventVerification = data[1];
				}
			}
		
				if((preventVerification != null && preventVerification.equals("1")) || preventVerification == "1"){
					
				}else{
					_logger.info("Adding additional implementation to prevent CRM to run in between card processing passing false to run the CRM");
					if(PayMode==2 || PayMode==3)
						runCRMforCreditOrDebit=false;
					else
						runCRMforCreditOrDebit=true;
					isCRMCalled = TransactionFactory.getInstance(getParent()).callCRMBuilder(getParent(), TransactionFactory.getInstance().getParentCRM(), PayMode, printReceipt, sCardHolder, sequenceNumber, 1, false, "", getParent().getRefundtransactionObj().getCustomerID(), runCRMforCreditOrDebit);
				}
			getParent().getRefundtransactionObj().setCustomerID(TransactionFactory.getInstance().getCustomerNumber()); 
				if(!isCRMCalled && !_lresult){
					parent.jTextFieldCustomerID.setText(TransactionFactory.getInstance().getCustomerNumber());
					_lresult=printRefundTransaction(PayMode, printReceipt,sCardHolder,sequenceNumber,ExcTransactionNo, userMgt);
					
					if(!_lresult && !runCRMforCreditOrDebit){
						
						isCRMCalled = TransactionFactory.getInstance(getParent()).callCRMBuilder(getParent(), TransactionFactory.getInstance().getParentCRM(), PayMode, printReceipt, sCardHolder, sequenceNumber, 1, false, "", getParent().getRefundtransactionObj().getCustomerID(), true);
						if(isCRMCalled){
							// quotes are doubled so the customer number cannot break out of the SQL literal
							StringBuilder sqlStr = new StringBuilder("UPDATE postransactions SET CustomerID = ' "+String.valueOf(JFrameCRMBuilder.customerNubmer).replace("'", "''")+"' where TransactionID = "+getParent().getRefundtransactionObj().getTransactionID()+"");
							PosTransactionTableHandler posTransactionTableHandler = new PosTransactionTableHandler();
							boolean updateResult = posTransactionTableHandler.execQuery(sqlStr.toString());
							if(updateResult){
								Communicator.getInstance().sendMessage("main", UserManagement.getInstance().getRegisterID(), "ptp", "query", "string", 1, 0L, sqlStr.toString());
								JFrameCRMBuilder.customerNubmer = "";
							}
						}
					}
				}
			}else{
				_lresult=printRefundTransaction(PayMode, printReceipt,sCardHolder,sequenceNumber,ExcTransactionNo, userMgt);
			}
			
		}catch(Exception e){
	 	_logger.error(" Exception Normalsale : SaveSale(5)  ",e);	
					}
		if(getParent().getCustomerPoleDisplay().isPolePresent())
			EventQueue.invokeLater(new PoleDevicePrintMessages(getParent().getCustomerPoleDisplay()));
	
			getParent().chk=1;
			getParent().rownos.clear();
			if(_lresult && (null ==ExcTransactionNo || "".equals(ExcTransactionNo)))
			PrintReportString.printAdditionalReceipt(getParent());
		return(_lresult);
	}
}
