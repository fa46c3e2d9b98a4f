package com.obvenia.pos.ui.transactions.action;

import com.obvenia.communication.BulkDBOperations;
import com.obvenia.communication.Communicator;
import com.obvenia.pos.configuration.InstallSetup;
import com.obvenia.pos.configuration.STSSetting;
import com.obvenia.pos.configuration.Store;
import com.obvenia.pos.databasehandler.BulkDBOperationsTableHandler;
import com.obvenia.pos.databasehandler.CustomerTableHandler;
import com.obvenia.pos.databasehandler.LoyaltyProgramDetailsTableHandler;
import com.obvenia.pos.databasehandler.POSTransactionsItemDetailsTableHandler;
import com.obvenia.pos.databasehandler.POSTransactionsTableHandler;
import com.obvenia.pos.hardware.PosPrinter.PrintReportString;
import com.obvenia.pos.transactions.POSTransactionsItemDetails;
import com.obvenia.pos.transactions.POSTransactionsSplitTenderDetails;
import com.obvenia.pos.ui.transactions.JFrameExchangeSale;
import com.obvenia.pos.ui.transactions.JFrameRelatedItems;
import com.obvenia.pos.ui.transactions.SendVIPCustomerMailThread;
import com.obvenia.pos.ui.transactions.common.JFrameCustomerModifyEmail;
import com.obvenia.pos.ui.transactions.common.TransactionFactory;
import com.obvenia.pos.usermanagement.UserManagement;
import com.obvenia.utilities.CommonProcessDialog;
import com.obvenia.utilities.JFrameParent;
import java.sql.Timestamp;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import javax.swing.JOptionPane;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class SaveRefundTransaction {

	private static final Logger _logger = LoggerFactory.getLogger(SaveRefundTransaction.class);
	/**
	 * Static, so every instance of this class shares the same parent frame.
	 */
	private static JFrameExchangeSale parent;
	private static Store storeObj= null;
	
	private static STSSetting stssetting = null;


	/**
	 * Saves the refund transaction, records VenueNext payments, syncs the item details and loyalty points,
	 * then prints and e-mails the receipts and opens the cash drawer.
	 *
	 * @param pSplitTenderDetailsList : List of Credit or Debit or Check transaction details
	 *
	 * @return flag indicating success [true] or failure [false] of the save
	 */
	public boolean printSplitRefundTransaction(int mode,String payCardType, ArrayList<POSTransactionsSplitTenderDetails> pSplitTenderDetailsList,
			boolean printReceipt, boolean flagPreventVerification,boolean giftFlag,String strGiftCardBalance,boolean creditFlag,boolean mulCreditcardFlag, String ExcTransactionNo,UserManagement userMgt) {
		// The save runs first and its result is what the method returns. Every later step (payment
		// rows, item sync, loyalty, receipts, cash drawer) runs only when it is true.
		boolean _lresult =  getParent().getRefundtransactionObj().save();
		try
		{
		// For a CRM exchange transaction the whole block is skipped, including receipts and the
		// cash-drawer call, and only the save result is returned.
		if(!TransactionFactory.getInstance().getIsCRMExchangetransaction()){
			if(_lresult) {
				boolean isJMSSent = false;
				boolean result = false;
				
				BulkDBOperationsTableHandler bulkDBOperationsTableHandler = new BulkDBOperationsTableHandler();
				BulkDBOperations bulk = new BulkDBOperations();
				
				UserManagement userMngt = UserManagement.getInstance();
				// Only tender rows with pay mode 11 produce a venuenextapicall row. Other pay
				// modes are ignored in this loop, and an empty list inserts nothing.
				for (int i = 0; i < pSplitTenderDetailsList.size(); i++) {
					if (pSplitTenderDetailsList.get(i).getPayModeID() == 11) {
						// The statement uses double-quoted literals, which is why escapeSqlLiteral
						// also escapes the double quote. Only the QR value is passed through it.
						String query = "INSERT INTO venuenextapicall (QRCode,RequestedAmount,ApprovedAmount,POSID,TransactionType,EmployeeID,TransactionNumber) "
								+ "VALUES (\"" + escapeSqlLiteral(String.valueOf(pSplitTenderDetailsList.get(i).getVnDiscountQR())) + "\",\""
								+ pSplitTenderDetailsList.get(i).getVnRequestedAmount() + "\",\""
								+ pSplitTenderDetailsList.get(i).getAmount() + "\",\""
								+ String.valueOf(getParent().getRefundtransactionObj().getPOSID()) + "\",\""
								+ String.valueOf(getParent().getRefundtransactionObj().getTransactionType())
								+ "\",\"" + String.valueOf(getParent().getRefundtransactionObj().getEmployeeID())
								+ "\",\"" + getParent().getRefundtransactionObj().getTransactionNumber() + "\")";
						
						// The same handler and collector serve every matching row. The collector
						// is set again and given this row's query before each update.
						bulkDBOperationsTableHandler.setCollector(bulk);
						bulk.setBulkUpdate(query);
						result = bulkDBOperationsTableHandler.update();
						// The query is forwarded as a message only after the local insert
						// succeeds, so a failed insert is never sent on. The send result is only
						// logged.
						if (result) {
							isJMSSent = Communicator.getInstance()
									.sendMessage("main", userMngt.getRegisterID(),
											"ptp", "query", "string", 5, 0L,
											query);
							_logger.debug(
									"jButtonOkActionPerformed() :: JframeVenueNextPayment.java  JMS result : " + isJMSSent);
						}
					}
				}
				
				boolean isEqueal = false;
				POSTransactionsTableHandler posTbHandler = new POSTransactionsTableHandler();
				_logger.debug("verifyTempItemAndPosItemTables for Txn No --> "+getParent().getRefundtransactionObj().getTransactionNumber());
				
				// An exchange, meaning a non-empty ExcTransactionNo, checks the temp items against
				// both the normal-sale and refund transaction numbers. A plain refund checks
				// against the refund number only.
				if(null != ExcTransactionNo  && !"".equals(ExcTransactionNo))
				{
					isEqueal = posTbHandler.verifyTempItemAndPosItemTablesForRefund(getParent().getNormalSaleTransno(),getParent().getRefundtransactionObj().getTransactionNumber());

				}else{
					isEqueal = posTbHandler.verifyTempItemAndPosItemTables(getParent().getRefundtransactionObj().getTransactionNumber());

				}
				_logger.debug("PosTxnItemDetails Table and Temp PosItem table is Same --> "+isEqueal );
				
				// When the temp item table and the saved item details differ, every temp row is
				// written again. Rows remarked "Refund" go under the refund transaction number;
				// all others go under the normal-sale number.
				if(!isEqueal){
					SimpleDateFormat sdf = new SimpleDateFormat("yyyy.MM.dd.HH.mm.ss");
					// The timestamp is taken once, so every re-inserted row carries the same value
					// in the "yyyy.MM.dd.HH.mm.ss" form. Each insert result is only logged.
					Timestamp timestamp =  new Timestamp(System.currentTimeMillis());

					POSTransactionsItemDetails tansactionsItemDetails = null; 
					POSTransactionsItemDetailsTableHandler tableHandlerPOSItemsObj = new POSTransactionsItemDetailsTableHandler();
					_logger.debug("Calling getTempPosItemDetails()");
					List<POSTransactionsItemDetails> itemDetailses = tableHandlerPOSItemsObj.getTempPosItemDetails();
					if(null != itemDetailses && !itemDetailses.isEmpty()){
						for (int j = 0; j < itemDetailses.size(); j++) {
							tansactionsItemDetails = itemDetailses.get(j);
							if("Refund".equals(tansactionsItemDetails.getRemarks()) ){
								tansactionsItemDetails.setTransactionNumber(getParent().getRefundtransactionObj().getTransactionNumber());
							}else{
								tansactionsItemDetails.setTransactionNumber(getParent().getNormalSaleTransno());
							}
							boolean isInserted = tableHandlerPOSItemsObj.add(tansactionsItemDetails, getParent().getRefundtransactionObj().getPayModeID()+"", sdf.format(timestamp));
							_logger.debug("Item Inserted in to PosItemDetails Table--> "+isInserted );
						}

					}
				}
				// Loyalty points are touched only if the earned-points field exists and the static
				// printLoyaltyProgram flag is set. The customer must also have enrolled or the
				// field must hold text.
				if(getParent().jTextLoyaltyEarned != null &&  ((getParent().loyaltyEnroll || getParent().jTextLoyaltyEarned.getText().trim().length() > 0)&& JFrameExchangeSale.printLoyaltyProgram)){
							String transactionNumber = "";
							// A non-blank ExcTransactionNo is used as the loyalty transaction
							// number; otherwise the refund number is used.
							if(ExcTransactionNo != null && ExcTransactionNo.trim().length() > 0){
								transactionNumber = ExcTransactionNo;
							}else{
								transactionNumber = getParent().getRefundtransactionObj().getTransactionNumber();
							}
							CustomerTableHandler customerTableHandler = new CustomerTableHandler();
							// Points are updated only when ExcTransactionNo is null; an empty
							// string skips this block. Inside it transactionNumber is therefore
							// always the refund transaction number.
							if(ExcTransactionNo == null) {
								customerTableHandler.updateCustomerLoyaltyPoints(getParent().getRefundtransactionObj().getCustomerID(), getParent().getEarnings(), getParent().getRedeemed());
							    // The detail row stores the negated earnings under "REDEEMED". For
							    // example, earnings of -12.5 are recorded as 12.5, and earnings of
							    // 8 as -8.
							    LoyaltyProgramDetailsTableHandler loyaltyProgramDetailsTableHandler = new LoyaltyProgramDetailsTableHandler();
								if(getParent().getEarnings() < 0.0){
									loyaltyProgramDetailsTableHandler.updateLoyaltyDetails(getParent().getRefundtransactionObj().getCustomerID(), userMgt.getEmployeeID(), transactionNumber, "REDEEMED", -getParent().getEarnings());
								}else{
									loyaltyProgramDetailsTableHandler.updateLoyaltyDetails(getParent().getRefundtransactionObj().getCustomerID(), userMgt.getEmployeeID(), transactionNumber, "REDEEMED", -getParent().getEarnings());
								}
							}
					    }
				// The related-items list is static. Clearing it keeps items recommended for this
				// cart out of the next transaction.
				if(JFrameRelatedItems.recItemAddedToCart !=null && !JFrameRelatedItems.recItemAddedToCart.isEmpty())
					JFrameRelatedItems.recItemAddedToCart.clear();
				getParent().setRefundSaleTranno(getParent().getRefundtransactionObj().getTransactionNumber());
				InstallSetup.getGrossGrandTotal();
			}
		
		// Receipts and the cash-drawer call run only after a successful save and only when
		// printOnSave is set. Otherwise control falls through to the final return.
		if(_lresult && getParent().printOnSave){

			//If set to print while saves. Prints the receipt copies and e-mails them to the customer
			PrintReportString posprinting=new PrintReportString();

			POSTransactionsSplitTenderDetails lDetails = null;
			String cardType= null;
			int lPayModeID = 0;
			int lPayMode = 0;
			boolean lIsOpenCD = false;
			boolean preventVerification = false;

			// lIsOpenCD becomes true as soon as openCDForSplit accepts any tender's pay mode.
			// After that it is not called for the remaining rows. An empty list leaves it false.
			for(int lCnt =0;lCnt<pSplitTenderDetailsList.size();lCnt++){
				lDetails =  pSplitTenderDetailsList.get(lCnt);
				cardType = lDetails.getIssuer();
				lPayModeID = lDetails.getPayModeID();
				if(!lIsOpenCD){
					lIsOpenCD = getParent().openCDForSplit(lPayModeID);
				}

			}
			// The loop stops at the first tender with pay mode 2. If there is none, lPayMode keeps
			// the last row's pay mode, or 0 for an empty list. The not-opening branch checks it
			// before the final receipt.
			for(int lCnt =0;lCnt<pSplitTenderDetailsList.size();lCnt++){
				lDetails =  pSplitTenderDetailsList.get(lCnt);
				cardType = lDetails.getIssuer();
				lPayMode = lDetails.getPayModeID();
				if(lPayMode == 2){
					break;
				}
			}

				// Both branches print the same receipts and send the same e-mails. This branch
				// prints through the calls that can open the drawer; the else branch uses the
				// WithoutOpeningCD variants.
				if(lIsOpenCD){


					// With printReceipt false no receipt is printed or e-mailed, but the
					// cash-drawer call after this block still runs.
					if(printReceipt){
						if (flagPreventVerification && giftFlag) {
							payCardType = "Gift";
							String lMsg =  getParent().getRefundtransactionObj().PrintRcpt(getParent().taxOfTransaction,false,strGiftCardBalance,flagPreventVerification,payCardType);
							_logger.info(lMsg);

							String lCusNo = getParent().jTextFieldCustomerID.getText().toString();
							String CustMailId = "";
							if(lCusNo!=null && lCusNo.trim().length()>0)
							{
								String[] lDataStr = getParent().getRefundtransactionObj().getCustomerIDF(getParent().getRefundtransactionObj().getTransactionNumber());
								// Index 1 of the customer data is used as the customer e-mail
								// address. At line 234, index 3 is read as the go-green status.
								if(lDataStr!=null && lDataStr.length>0)
									CustMailId = lDataStr[1];
							}

							posprinting.printTextOnOtherThread(lMsg,true);

							// A non-empty address gets either the digital receipt or a
							// "customermailtosend" message. The VIP mail thread starts whenever
							// the customer lookup returns data, even if the address is blank.
							if(lCusNo!=null && lCusNo.trim().length()>0 && !parent.disableEmailReceipt)
							{
								String[] lDataStr = getParent().getRefundtransactionObj().getCustomerIDF(getParent().getRefundtransactionObj().getTransactionNumber());
								if(lDataStr!=null && lDataStr.length>0)
								{
									CustMailId = lDataStr[1];
									if(CustMailId!=null && CustMailId.trim().length()>0)
									{
										if(parent.isDigitalReceiptEnabled) {
											new POSTransactionsTableHandler().sendDigitalReceipt(getParent().getRefundtransactionObj().getTransactionNumber());
										} else {
											// The message body is the receipt text, then "#", then
											// the customer address.
											String lMessage = lMsg+"#"+CustMailId;
											Communicator.getInstance().sendMessage("main",UserManagement.getInstance().getRegisterID(),"ptp","customermailtosend","string",5,0L,lMessage.toString());
										}
									}
									Thread lTh = new Thread(new SendVIPCustomerMailThread(lCusNo,String.valueOf(getParent().getRefundtransactionObj().getAmountPaid())));
									lTh.start();
								}
							}
						}
						if (flagPreventVerification && creditFlag) {
							if(mulCreditcardFlag){
								// With several credit cards, PrintRcpt is called with 1 as its
								// third argument here and with 2 for the second receipt below.
								String lMsg =  getParent().getRefundtransactionObj().PrintRcpt(getParent().taxOfTransaction,false,1,"Credit",0);
								_logger.info(lMsg);
								System.out.println(lMsg);
								String lCusNo = getParent().jTextFieldCustomerID.getText().toString();
								String CustMailId = "";
								String goGreenStatus = "";
								if(lCusNo!=null && lCusNo.trim().length()>0)
								{
									String[] lDataStr = getParent().getRefundtransactionObj().getCustomerIDF(getParent().getRefundtransactionObj().getTransactionNumber());
									if(lDataStr!=null && lDataStr.length>0)
									{
										CustMailId = lDataStr[1];
										goGreenStatus = lDataStr[3];
										_logger.debug("Go Green Status is: " + goGreenStatus);
									}
								}
								// When isRecieptPrint is false the receipt is printed whether or
								// not the customer has an e-mail.
								if (!getParent().isRecieptPrint()) {
									if (getParent().isCustomerEmailExists() == false) {
										posprinting.printTextOnOtherThread(lMsg,true);
									}
									else {
										posprinting.printTextOnOtherThread(lMsg,true);

									}
								} else {
									if (getParent().isCustomerEmailExists() == false) {
										posprinting.printTextOnOtherThread(lMsg,true);
									} else if (goGreenStatus != null && goGreenStatus.trim().length() != 0 && goGreenStatus.trim().equalsIgnoreCase("N") && storeObj.isGoGreen()) {
										CommonProcessDialog.obtainClassInstance().hideProgressDialogAndDispose();
										boolean isCustomeEmail = TransactionFactory.getInstance(getParent()).customerEmail(getParent(), lCusNo, CustMailId);
										if (isCustomeEmail) {
											// The port is "LPT1" only for this PrintRcpt call and
											// is restored from the hardware settings right after.
											// If PrintRcpt throws, the restore is skipped and the
											// outer catch logs the error.
											getParent().getRefundtransactionObj().setPosPrinterPort("LPT1");
											String CustMailIdcopy = JFrameCustomerModifyEmail.modifyCustomerEmailID;
											getParent().getRefundtransactionObj().PrintRcpt(getParent().taxOfTransaction,false,1,"Credit",1);
											getParent().getRefundtransactionObj().printerPortFromHardwareSettings();
										}else {
											posprinting.printTextOnOtherThread(lMsg,true);
										}
									} else {

										CommonProcessDialog.obtainClassInstance().hideProgressDialogAndDispose();
										// answer starts at 1, which is JOptionPane.NO_OPTION. When
										// e-mail receipts are disabled no dialog is shown and the
										// receipt is printed instead.
										int answer = 1;
										if(!parent.disableEmailReceipt)
												answer = JOptionPane.showConfirmDialog(
														getParent(),
														"The receipt will be emailed to the customer.");
										if (answer == JOptionPane.YES_OPTION) {
											getParent().getRefundtransactionObj().setPosPrinterPort("LPT1");
											getParent().getRefundtransactionObj().PrintRcpt(getParent().taxOfTransaction,false,1,"Credit",1);
											getParent().getRefundtransactionObj().printerPortFromHardwareSettings();
										} else {
											posprinting.printTextOnOtherThread(lMsg,true);
										}
									}
								}

								if(lCusNo!=null && lCusNo.trim().length()>0 && !parent.disableEmailReceipt)
								{
									String[] lDataStr = getParent().getRefundtransactionObj().getCustomerIDF(getParent().getRefundtransactionObj().getTransactionNumber());
									if(lDataStr!=null && lDataStr.length>0)
									{
										CustMailId = lDataStr[1];
										if(CustMailId!=null && CustMailId.trim().length()>0)
										{
											if(parent.isDigitalReceiptEnabled) {
												new POSTransactionsTableHandler().sendDigitalReceipt(getParent().getRefundtransactionObj().getTransactionNumber());
											} else {
												String lMessage = lMsg+"#"+CustMailId;
												Communicator.getInstance().sendMessage("main",UserManagement.getInstance().getRegisterID(),"ptp","customermailtosend","string",5,0L,lMessage.toString());
											}
										}
										Thread lTh = new Thread(new SendVIPCustomerMailThread(lCusNo,String.valueOf(getParent().getRefundtransactionObj().getAmountPaid())));
										lTh.start();
									}
								}

								String lMsg1 =  getParent().getRefundtransactionObj().PrintRcpt(getParent().taxOfTransaction,false,2,"Credit",0);
								String lCusNo1 = getParent().jTextFieldCustomerID.getText().toString();
								if (!getParent().isRecieptPrint()) {
									if (getParent().isCustomerEmailExists() == false) {
										posprinting.printTextOnOtherThread(lMsg,true);
									}
									else {
										posprinting.printTextOnOtherThread(lMsg,true);
									}
								} else {
									if (lCusNo.trim().length() == 0) {
										posprinting.printTextOnOtherThread(lMsg,true);
									} else if (getParent().isCustomerEmailExists() == false) {
										posprinting.printTextOnOtherThread(lMsg,true);
									} else if (goGreenStatus != null && goGreenStatus.trim().length() != 0 && goGreenStatus.trim().equalsIgnoreCase("N") && storeObj.isGoGreen()) {
										CommonProcessDialog.obtainClassInstance().hideProgressDialogAndDispose();
										boolean isCustomeEmail = TransactionFactory.getInstance(getParent()).customerEmail(getParent(), lCusNo, CustMailId);
										if (isCustomeEmail) {
											getParent().getRefundtransactionObj().setPosPrinterPort("LPT1");
											String CustMailIdcopy = JFrameCustomerModifyEmail.modifyCustomerEmailID;
											String lMsg2 = getParent().getRefundtransactionObj().PrintRcpt(getParent().taxOfTransaction,false,1,"Credit",1);
											_logger.info(lMsg2);
											getParent().getRefundtransactionObj().printerPortFromHardwareSettings();
										} else {
											posprinting.printTextOnOtherThread(lMsg,true);
										}
									} else {
										CommonProcessDialog.obtainClassInstance().hideProgressDialogAndDispose();
										int answer = 1;
										if(!parent.disableEmailReceipt)
											answer = JOptionPane.showConfirmDialog(
													JFrameParent.currentFrame,
													"The receipt will be emailed to the customer.");
										if (answer == JOptionPane.YES_OPTION) {
											getParent().getRefundtransactionObj().setPosPrinterPort("LPT1");
											String lMsg2 = getParent().getRefundtransactionObj().PrintRcpt(getParent().taxOfTransaction,false,1,"Credit",1);
											_logger.info(lMsg2);
											getParent().getRefundtransactionObj().printerPortFromHardwareSettings();
										} else {
											posprinting.printTextOnOtherThread(lMsg,true);
										}
									}
								}
								if(lCusNo1!=null && lCusNo1.trim().length()>0 && !parent.disableEmailReceipt)
								{
									String[] lDataStr = getParent().getRefundtransactionObj().getCustomerIDF(getParent().getRefundtransactionObj().getTransactionNumber());
									if(lDataStr!=null && lDataStr.length>0)
									{
										CustMailId = lDataStr[1];
										if(CustMailId!=null && CustMailId.trim().length()>0)
										{
											if(parent.isDigitalReceiptEnabled) {
												new POSTransactionsTableHandler().sendDigitalReceipt(getParent().getRefundtransactionObj().getTransactionNumber());
											} else {
												String lMessage = lMsg1+"#"+CustMailId;
												Communicator.getInstance().sendMessage("main",UserManagement.getInstance().getRegisterID(),"ptp","customermailtosend","string",5,0L,lMessage.toString());
											}
										}
										Thread lTh1 = new Thread(new SendVIPCustomerMailThread(lCusNo1,String.valueOf(getParent().getRefundtransactionObj().getAmountPaid())));
										lTh1.start();
									}
								}

							  }else {
									payCardType = "Credit";
									String lMsg =  getParent().getRefundtransactionObj().PrintRcpt(getParent().taxOfTransaction,false,strGiftCardBalance,flagPreventVerification,payCardType);
									_logger.info(lMsg);

									String lCusNo = getParent().jTextFieldCustomerID.getText().toString();
									String CustMailId = "";
									if(lCusNo!=null && lCusNo.trim().length()>0)
									{
										String[] lDataStr = getParent().getRefundtransactionObj().getCustomerIDF(getParent().getRefundtransactionObj().getTransactionNumber());
										if(lDataStr!=null && lDataStr.length>0)
											CustMailId = lDataStr[1];
									}

									posprinting.printTextOnOtherThread(lMsg,true);

								}


						}
						// The pause before the next copy appears only for a customer who is not
						// go-green and only for credit or gift tenders. It lets the merchant copy
						// finish printing first.
						String customerid=getParent().jTextFieldCustomerID.getText();
						getParent().getSaletransactionObj().getExchTrasactionno();
						if (customerid != null && customerid.trim().length() > 0 && (creditFlag || giftFlag) && !getParent().getSaletransactionObj().getCustomerGoGreenStatusByCustomerId(customerid)) {
							CommonProcessDialog.obtainClassInstance().hideProgressDialogAndDispose();
							showMessageDialog("Press OK for next copy when Merchant copy prining is over");
						}


						// This receipt is produced for every refund with printReceipt set, after
						// any gift or credit specific copies.
						String lMsg =  getParent().getRefundtransactionObj().PrintRcpt(getParent().taxOfTransaction,false,strGiftCardBalance);
						_logger.info(lMsg);

						String lCusNo = getParent().jTextFieldCustomerID.getText().toString();
						String CustMailId = "";
						if(lCusNo!=null && lCusNo.trim().length()>0)
						{
							String[] lDataStr = getParent().getRefundtransactionObj().getCustomerIDF(getParent().getRefundtransactionObj().getTransactionNumber());
							if(lDataStr!=null && lDataStr.length>0)
								CustMailId = lDataStr[1];
						}

						if (!getParent().isRecieptPrint()) {
							if (getParent().isCustomerEmailExists() == false) {
								posprinting.printTextOnOtherThread(lMsg,true);
							}
							else {
								posprinting.printTextOnOtherThread(lMsg,true);
							}
						} else {

							if (lCusNo.trim().length() == 0) {
								posprinting.printTextOnOtherThread(lMsg,true);

							} else {
								if (getParent().isCustomerEmailExists() == false) {
									posprinting.printTextOnOtherThread(lMsg,true);
								} else {
									// Here a go-green customer is asked to confirm the e-mail.
									// Answering anything other than Yes pauses for the merchant
									// copy and then prints.
									boolean goGreenStatus = getParent().getRefundtransactionObj().getCustomerGoGreen(lCusNo);
									if (goGreenStatus == true) {

										CommonProcessDialog.obtainClassInstance().hideProgressDialogAndDispose();
										int answer = 1;
										if(!parent.disableEmailReceipt)
												answer = JOptionPane.showConfirmDialog(
														JFrameParent.currentFrame,
														"The receipt will be emailed to the customer.");
										if (answer == JOptionPane.YES_OPTION) {
											getParent().getRefundtransactionObj().setPosPrinterPort("LPT1");
											String lMsg1 =   getParent().getRefundtransactionObj().PrintRcpt(getParent().taxOfTransaction,false,strGiftCardBalance);
											_logger.info(lMsg1);
											getParent().getRefundtransactionObj().printerPortFromHardwareSettings();
										} else {

											CommonProcessDialog.obtainClassInstance().hideProgressDialogAndDispose();
											JOptionPane
											.showConfirmDialog(
													JFrameParent.currentFrame,
													"Press ok for next copy once the Merchant Copy has printed! ");
											posprinting.printTextOnOtherThread(lMsg,true);
										}

									}  else if (goGreenStatus == false && storeObj.isGoGreen()) {

										CommonProcessDialog.obtainClassInstance().hideProgressDialogAndDispose();
										boolean isCustomeEmail = TransactionFactory.getInstance(getParent()).customerEmail(getParent(), lCusNo, CustMailId);
										if (isCustomeEmail) {
											getParent().getRefundtransactionObj().setPosPrinterPort("LPT1");
											String CustMailIdcopy = JFrameCustomerModifyEmail.modifyCustomerEmailID;
											String lMsg1 =  getParent().getRefundtransactionObj().PrintRcpt(getParent().taxOfTransaction,false,strGiftCardBalance);
											_logger.info(lMsg1);
											getParent().getRefundtransactionObj().printerPortFromHardwareSettings();
										} else {
											posprinting.printTextOnOtherThread(lMsg,true);
										}
									} else {


										CommonProcessDialog.obtainClassInstance().hideProgressDialogAndDispose();
										JOptionPane
										.showConfirmDialog(
												JFrameParent.currentFrame,
												"Press ok for next copy once the Merchant Copy has printed! ");
										posprinting.printTextOnOtherThread(lMsg,true);
									}
								}
							}



						}
						if(lCusNo!=null && lCusNo.trim().length()>0 && !parent.disableEmailReceipt)
						{
							String[] lDataStr = getParent().getRefundtransactionObj().getCustomerIDF(getParent().getRefundtransactionObj().getTransactionNumber());
							if(lDataStr!=null && lDataStr.length>0)
							{
								CustMailId = lDataStr[1];
								if(CustMailId!=null && CustMailId.trim().length()>0)
								{
									if(parent.isDigitalReceiptEnabled) {
										new POSTransactionsTableHandler().sendDigitalReceipt(getParent().getRefundtransactionObj().getTransactionNumber());
									} else {
										String lMessage = lMsg+"#"+CustMailId;
										Communicator.getInstance().sendMessage("main",UserManagement.getInstance().getRegisterID(),"ptp","customermailtosend","string",5,0L,lMessage.toString());
									}
								}
								Thread lTh = new Thread(new SendVIPCustomerMailThread(lCusNo,String.valueOf(getParent().getRefundtransactionObj().getAmountPaid())));
								lTh.start();
							}
						}
					}
				}else{
					// This branch mirrors the drawer-opening branch but prints without opening the
					// cash drawer.
					if(printReceipt){
						if (flagPreventVerification && giftFlag) {
							payCardType = "Gift";
							String lMsg =  getParent().getRefundtransactionObj().PrintRcpt(getParent().taxOfTransaction,false,strGiftCardBalance,flagPreventVerification,payCardType);
							_logger.info(lMsg);

							String lCusNo = getParent().jTextFieldCustomerID.getText().toString();
							String CustMailId = "";
							if(lCusNo!=null && lCusNo.trim().length()>0)
							{
								String[] lDataStr = getParent().getSaletransactionObj().getCustomerIDF(getParent().getSaletransactionObj().getTransactionNumber());
								if(lDataStr!=null && lDataStr.length>0)
									CustMailId = lDataStr[1];
							}

							posprinting.printTextWithoutOpeningCD(lMsg,true);

							if(lCusNo!=null && lCusNo.trim().length()>0 && !parent.disableEmailReceipt)
							{
								String[] lDataStr = getParent().getRefundtransactionObj().getCustomerIDF(getParent().getRefundtransactionObj().getTransactionNumber());
								if(lDataStr!=null && lDataStr.length>0)
								{
									CustMailId = lDataStr[1];
									if(CustMailId!=null && CustMailId.trim().length()>0)
									{
										if(parent.isDigitalReceiptEnabled) {
											new POSTransactionsTableHandler().sendDigitalReceipt(getParent().getRefundtransactionObj().getTransactionNumber());
										} else {
											String lMessage = lMsg+"#"+CustMailId;
											Communicator.getInstance().sendMessage("main",UserManagement.getInstance().getRegisterID(),"ptp","customermailtosend","string",5,0L,lMessage.toString());
										}
									}
									Thread lTh = new Thread(new SendVIPCustomerMailThread(lCusNo,String.valueOf(getParent().getRefundtransactionObj().getAmountPaid())));
									lTh.start();
								}
							}
						}
						if (flagPreventVerification && creditFlag) {
							if(mulCreditcardFlag){
								String lMsg =  getParent().getRefundtransactionObj().PrintRcpt(getParent().taxOfTransaction,false,1,"Credit",0);
								_logger.info(lMsg);

								String lCusNo = getParent().jTextFieldCustomerID.getText().toString();
								String CustMailId = "";
								if(lCusNo!=null && lCusNo.trim().length()>0)
								{
									String[] lDataStr = getParent().getRefundtransactionObj().getCustomerIDF(getParent().getRefundtransactionObj().getTransactionNumber());
									if(lDataStr!=null && lDataStr.length>0)
										CustMailId = lDataStr[1];
								}
								posprinting.printTextWithoutOpeningCDonOtherThread(lMsg,true);

								if(lCusNo!=null && lCusNo.trim().length()>0 && !parent.disableEmailReceipt)
								{
									String[] lDataStr = getParent().getRefundtransactionObj().getCustomerIDF(getParent().getRefundtransactionObj().getTransactionNumber());
									if(lDataStr!=null && lDataStr.length>0)
									{
										CustMailId = lDataStr[1];
										if(CustMailId!=null && CustMailId.trim().length()>0)
										{
											if(parent.isDigitalReceiptEnabled) {
												new POSTransactionsTableHandler().sendDigitalReceipt(getParent().getRefundtransactionObj().getTransactionNumber());
											} else {
												String lMessage = lMsg+"#"+CustMailId;
												Communicator.getInstance().sendMessage("main",UserManagement.getInstance().getRegisterID(),"ptp","customermailtosend","string",5,0L,lMessage.toString());
											}
										}
										Thread lTh = new Thread(new SendVIPCustomerMailThread(lCusNo,String.valueOf(getParent().getRefundtransactionObj().getAmountPaid())));
										lTh.start();
									}
								}

								String lMsg1 =  getParent().getRefundtransactionObj().PrintRcpt(getParent().taxOfTransaction,false,2,"Credit",1);
								String lCusNo1 = getParent().jTextFieldCustomerID.getText().toString();
								if(lCusNo!=null && lCusNo.trim().length()>0)
								{
									String[] lDataStr = getParent().getRefundtransactionObj().getCustomerIDF(getParent().getRefundtransactionObj().getTransactionNumber());
									if(lDataStr!=null && lDataStr.length>0)
										CustMailId = lDataStr[1];
								}
								posprinting.printTextWithoutOpeningCDonOtherThread(lMsg1,true);

								if(lCusNo1!=null && lCusNo1.trim().length()>0  )
								{
									String[] lDataStr = getParent().getRefundtransactionObj().getCustomerIDF(getParent().getRefundtransactionObj().getTransactionNumber());
									if(lDataStr!=null && lDataStr.length>0 && !parent.disableEmailReceipt)
									{
										CustMailId = lDataStr[1];
										if(CustMailId!=null && CustMailId.trim().length()>0)
										{
											if(parent.isDigitalReceiptEnabled) {
												new POSTransactionsTableHandler().sendDigitalReceipt(getParent().getRefundtransactionObj().getTransactionNumber());
											} else {
												String lMessage = lMsg1+"#"+CustMailId;
												Communicator.getInstance().sendMessage("main",UserManagement.getInstance().getRegisterID(),"ptp","customermailtosend","string",5,0L,lMessage.toString());
											}
										}
										Thread lTh1 = new Thread(new SendVIPCustomerMailThread(lCusNo1,String.valueOf(getParent().getRefundtransactionObj().getAmountPaid())));
										lTh1.start();
									}
								}
							}else {
									payCardType = "Credit";
									String lMsg =  getParent().getRefundtransactionObj().PrintRcpt(getParent().taxOfTransaction,false,strGiftCardBalance,flagPreventVerification,payCardType);
									_logger.info(lMsg);

									String lCusNo = getParent().jTextFieldCustomerID.getText().toString();
									String CustMailId = "";
									if(lCusNo!=null && lCusNo.trim().length()>0)
									{
										String[] lDataStr = getParent().getRefundtransactionObj().getCustomerIDF(getParent().getRefundtransactionObj().getTransactionNumber());
										if(lDataStr!=null && lDataStr.length>0)
											CustMailId = lDataStr[1];
									}

									posprinting.printTextWithoutOpeningCDonOtherThread(lMsg,true);

									if(lCusNo!=null && lCusNo.trim().length()>0 && !parent.disableEmailReceipt)
									{
										String[] lDataStr = getParent().getRefundtransactionObj().getCustomerIDF(getParent().getRefundtransactionObj().getTransactionNumber());
										if(lDataStr!=null && lDataStr.length>0)
										{
											CustMailId = lDataStr[1];
											if(CustMailId!=null && CustMailId.trim().length()>0)
											{
												if(parent.isDigitalReceiptEnabled) {
													new POSTransactionsTableHandler().sendDigitalReceipt(getParent().getRefundtransactionObj().getTransactionNumber());
												} else {
													String lMessage = lMsg+"#"+CustMailId;
													Communicator.getInstance().sendMessage("main",UserManagement.getInstance().getRegisterID(),"ptp","customermailtosend","string",5,0L,lMessage.toString());
												}
											}
											Thread lTh = new Thread(new SendVIPCustomerMailThread(lCusNo,String.valueOf(getParent().getRefundtransactionObj().getAmountPaid())));
											lTh.start();
										}
									}

								}

						}
						String customerid=getParent().jTextFieldCustomerID.getText();
						// Unlike the drawer-opening branch, the pause here is shown only for gift
						// tenders, not credit.
						if (customerid != null && customerid.trim().length() > 0 && giftFlag  && !getParent().getSaletransactionObj().getCustomerGoGreenStatusByCustomerId(customerid)) {
							CommonProcessDialog.obtainClassInstance().hideProgressDialogAndDispose();
							showMessageDialog("Press OK for next copy when Merchant copy prining is over");
						}

						String lMsg =  getParent().getRefundtransactionObj().PrintRcpt(getParent().taxOfTransaction,false,strGiftCardBalance);
						_logger.info(lMsg);
						String lCusNo = getParent().jTextFieldCustomerID.getText().toString();
						String CustMailId = "";
						if(lCusNo!=null && lCusNo.trim().length()>0)
						{
							String[] lDataStr = getParent().getRefundtransactionObj().getCustomerIDF(getParent().getRefundtransactionObj().getTransactionNumber());
							if(lDataStr!=null && lDataStr.length>0)
								CustMailId = lDataStr[1];
						}

						if (!getParent().isRecieptPrint()) {

							// lPayMode is 2 only when some tender had pay mode 2. That tender gets
							// the merchant-copy pause before the customer copy prints.
							if(lPayMode ==2){
								CommonProcessDialog.obtainClassInstance().hideProgressDialogAndDispose();
								JOptionPane.showMessageDialog(JFrameParent.currentFrame,"Press ok for next copy once the Merchant Copy has printed! ");
							}

							if (getParent().isCustomerEmailExists() == false) {
								posprinting.printTextWithoutOpeningCDonOtherThread(lMsg,true);
							}
							else {
								posprinting.printTextWithoutOpeningCDonOtherThread(lMsg,true);
							}
						} else {

							if (lCusNo.trim().length() == 0) {
								posprinting.printTextWithoutOpeningCDonOtherThread(lMsg,true);

							} else {
								if (getParent().isCustomerEmailExists() == false) {
									posprinting.printTextWithoutOpeningCDonOtherThread(lMsg,true);
								} else {
									boolean goGreenStatus = getParent().getRefundtransactionObj().getCustomerGoGreen(lCusNo);
									if (goGreenStatus == true) {

										CommonProcessDialog.obtainClassInstance().hideProgressDialogAndDispose();
										int answer = 1;
										if(!parent.disableEmailReceipt)
												answer = JOptionPane.showConfirmDialog(
														JFrameParent.currentFrame,
														"The receipt will be emailed to the customer.");
										if (answer == JOptionPane.YES_OPTION) {
											getParent().getRefundtransactionObj().setPosPrinterPort("LPT1");
											getParent().getRefundtransactionObj().PrintRcpt(getParent().taxOfTransaction,false,strGiftCardBalance);
											getParent().getRefundtransactionObj().printerPortFromHardwareSettings();
										} else {

											CommonProcessDialog.obtainClassInstance().hideProgressDialogAndDispose();
											JOptionPane
											.showMessageDialog(
													JFrameParent.currentFrame,
													"Press ok for next copy once the Merchant Copy has printed! ");
											posprinting.printTextWithoutOpeningCDonOtherThread(lMsg,true);
										}

									}  else if (goGreenStatus == false && storeObj.isGoGreen()) {

										CommonProcessDialog.obtainClassInstance().hideProgressDialogAndDispose();
										boolean isCustomeEmail = TransactionFactory.getInstance(getParent()).customerEmail(getParent(), lCusNo, CustMailId);
										if (isCustomeEmail) {
											getParent().getRefundtransactionObj().setPosPrinterPort("LPT1");
											String CustMailIdcopy = JFrameCustomerModifyEmail.modifyCustomerEmailID;
											getParent().getRefundtransactionObj().PrintRcpt(getParent().taxOfTransaction,false,strGiftCardBalance);
											getParent().getRefundtransactionObj().printerPortFromHardwareSettings();
										} else {
											posprinting.printTextWithoutOpeningCDonOtherThread(lMsg,true);
										}
									} else {

										CommonProcessDialog.obtainClassInstance().hideProgressDialogAndDispose();
										JOptionPane
										.showMessageDialog(
												JFrameParent.currentFrame,
												"Press ok for next copy once the Merchant Copy has printed! ");
										posprinting.printTextWithoutOpeningCDonOtherThread(lMsg,true);
									}
								}
							}



						}
						if(lCusNo!=null && lCusNo.trim().length()>0 && !parent.disableEmailReceipt)
						{
							String[] lDataStr = getParent().getRefundtransactionObj().getCustomerIDF(getParent().getRefundtransactionObj().getTransactionNumber());
							if(lDataStr!=null && lDataStr.length>0)
							{
								CustMailId = lDataStr[1];
								if(CustMailId!=null && CustMailId.trim().length()>0)
								{
									if(parent.isDigitalReceiptEnabled) {
										new POSTransactionsTableHandler().sendDigitalReceipt(getParent().getRefundtransactionObj().getTransactionNumber());
									} else {
										String lMessage = lMsg+"#"+CustMailId;
										Communicator.getInstance().sendMessage("main",UserManagement.getInstance().getRegisterID(),"ptp","customermailtosend","string",5,0L,lMessage.toString());
									}
								}
								Thread lTh = new Thread(new SendVIPCustomerMailThread(lCusNo,String.valueOf(getParent().getRefundtransactionObj().getAmountPaid())));
								lTh.start();
							}
						}
					}
				}
				// The drawer call runs after all receipts in both branches, whether or not any
				// receipt was printed. It gets the posprinting instance and the mode argument.
				_logger.debug("Before opening the cash drawer while doing Exchange Tx with Paymode "+mode);
				getParent().openCDForRefund(posprinting,mode);
				return _lresult;
			}
		}
		}catch(Exception e){
			// Any exception after the save is only logged. The method still returns the save
			// result, so a failure while printing or updating loyalty points still reports success
			// when the save itself succeeded.
			getLogger().error(e.getMessage(),e); 
		}
		return _lresult;
	}
	


	/**
	 * Escapes a value for use inside a quoted SQL string literal.
	 */
	private static String escapeSqlLiteral(String value) {
		// Each special character becomes a backslash sequence and everything else is copied
		// unchanged. For example, O'Neil becomes O\'Neil, a"b becomes a\"b and a single backslash
		// becomes two.
		StringBuilder sb = new StringBuilder(value.length() + 8);
		for (int k = 0; k < value.length(); k++) {
			char c = value.charAt(k);
			switch (c) {
			case '\\': sb.append("\\\\"); break;
			case '"': sb.append("\\\""); break;
			case '\'': sb.append("\\'"); break;
			case '\0': sb.append("\\0"); break;
			case '\n': sb.append("\\n"); break;
			case '\r': sb.append("\\r"); break;
			case '\u001A': sb.append("\\Z"); break;
			default: sb.append(c);
			}
		}
		return sb.toString();
	}

	/**
	 * Tells whether receipt printing is prevented for the given pay mode.
	 */
	boolean isValidPrevent(int paymode) {
		// Gift pay mode 5 is prevented only when the STS setting's getPrventVer is exactly "1".
		STSSetting stsList = stssetting.getSTSSettings();
		boolean isGiftPrevFlag = false;
		if(null != stsList && "1".equals(stsList.getPrventVer())){
			isGiftPrevFlag = true;
		}
		// Pay modes 2, 3 and 4 are checked against the parent's credit, debit and check
		// prevent-print flags. Any other pay mode returns false.
		if(paymode == 2 && getParent().isPreventCreditPrint()){
			return true;
		} 
		if(paymode == 3 && getParent().isPreventDebitPrint()){
			return true;
		}
		if(paymode == 4 && getParent().isPreventCheckPrint()){
			return true;
		}
		if(paymode == 5 && isGiftPrevFlag){
			return true;
		}
		return false;
	}
}
