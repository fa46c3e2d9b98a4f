package com.obvenia.pos.databasehandler;

import com.obvenia.communication.BulkDBOperations;
import com.obvenia.communication.Communicator;
import com.obvenia.pos.transactions.POSTransaction;
import com.obvenia.pos.transactions.POSTransactionsItemDetails;
import com.obvenia.pos.transactions.POSTransactionsPackageItemDetails;
import com.obvenia.pos.transactions.POSTransactionsSplitTenderDetails;
import com.obvenia.pos.ui.transactions.JFrameDwollaPayment;
import com.obvenia.pos.ui.transactions.JFrameExchangeSale;
import com.obvenia.pos.ui.transactions.JFramePrepay;
import com.obvenia.pos.ui.transactions.JFrameSalesPerson1;
import com.obvenia.pos.ui.transactions.JLayAway;
import com.obvenia.pos.ui.transactions.action.SaveSaleTransaction;
import com.obvenia.pos.ui.utilities.OrderUtilities;
import com.obvenia.pos.usermanagement.UserManagement;
import com.obvenia.utilities.Constants;
import java.io.File;
import java.util.Hashtable;
import java.util.UUID;

public class POSTransactionsTableHandler extends TableHandler{
	private static JFrameExchangeSale parent;
	POSTransaction objPOSTransaction = null;
	private boolean finalSave = true;
	String transNum = null;
	public static String transactionNumberForFinalProcess="";
	public static boolean isTransactionSaved;

	public boolean add(POSTransaction objPOSTransaction) {
		this.objPOSTransaction = objPOSTransaction;
		String lastTransactionBeforeRefund = null;
		boolean _lresult = false;
		getLogger().debug("Entering add() of  POSTransactionsTableHandler Class");
		if(JFramePrepay.isFullPay){//SHOW AND CREATE FINAL DOC
			lastTransactionBeforeRefund = JFramePrepay.prepaid.getPrepaidTransNumber();
			PrepaidTableHandler prepaidTableHandler = new PrepaidTableHandler();
			var arrayList = prepaidTableHandler.getPrepaidByTransaction(objPOSTransaction.getExchTrasactionno());
			if((objPOSTransaction.getTipAmount() == null || objPOSTransaction.getTipAmount().length()==0) && parent.getTipAmount() != null && parent.getTipAmount().length()>0){
				objPOSTransaction.setTipAmount(parent.getTipAmount());
			}
			if(arrayList != null){
				var prepaidTrans = (String[]) arrayList.get(0);
				objPOSTransaction.setTransactionType(9);
			}
		}
		if(!JFramePrepay.isPrepay) {
			getLogger().debug("add :: before updateTxnObj :: transactionItemsSize --"+objPOSTransaction.getTransactionItems().size());
			objPOSTransaction = updateTxnObj(objPOSTransaction);
		}
		getLogger().debug("add :: after getUpdatedPOSTxnItem :: transactionItemsSize --"+objPOSTransaction.getTransactionItems().size());
		// Generating the Query for inserting into the POSTransaction Table
		var sqlStr = new StringBuffer(
				"Insert into postransactions(TransactionID,TransactionNumber,TransactionType,date,remarks,customerID,POSID,EmployeeID,PayModeID,TaxID,TotalTax,TotalDiscount,TotalAmount,AmountPaid,ReferenceDocumentNumber,Royalty,TaxExempt,DiscountReasonID,DiscountAmount,commission,RefundReasonID,Comments,Savings,ExchangeTransaction) values('");
		
		// Get the Date and Time in Unix Time
		var unixTime = getUnixTimeStamp("");
		var date = getUnixTimeStampDt(unixTime);
		// Generating secondary key for separating the transaction by year.
		var key = genKeyValue("postransactions", "TransactionID", "TransactionType="+objPOSTransaction.getTransactionType()+" and POSID="+objPOSTransaction.getPOSID()+" and from_unixtime('" + unixTime + "','%Y') = from_unixtime(date,'%Y')");
		
		
		// Generating Transaction Reference Number
		var transNum = getYearFromUnixTimeStamp(unixTime,"%Y") + "/" + objPOSTransaction.getTransactionType() + "/" + objPOSTransaction.getPOSID()
	   			+ "/" + key;
		this.transNum = transNum;
		var brcodeDirectory = new File("res/barcode");
		brcodeDirectory.mkdir();
		// Clear old barcode images
		var aarFile = brcodeDirectory.listFiles();
		for(var j = 0; j < aarFile.length; j++)
		{
			aarFile[j].delete();
		} 
		String strFilePath = "res/barcode/" + UUID.randomUUID().toString() + ".jpg";
		Constants.BarcodeFilePath = strFilePath;
		var printThread = new Thread(new Runnable() {
	        public void run() {
	            generateTransactionsBarcode();
	        }
	    });
	    printThread.setPriority(Thread.MAX_PRIORITY);
	    printThread.start();
		objPOSTransaction.setTransactionNumber(transNum);
		JFrameDwollaPayment.transNumber=transNum;
		// Setting the TransactionID
		objPOSTransaction.setTransactionID(key);
		// Adding the TransactionID to the query
		sqlStr.append(objPOSTransaction.getTransactionID() + "','");
		// Adding the Transaction Reference Number to the query
		sqlStr.append(objPOSTransaction.getTransactionNumber() + "','");
		// Adding the Transaction Type to the query
		sqlStr.append(objPOSTransaction.getTransactionType() + "',");
		// Adding the Date to the query
		sqlStr.append(unixTime + ",'");
		// Adding the Remarks to the query
		sqlStr.append(sqlText(objPOSTransaction.getRemarks()) + "',");
		// Adding the Customer ID to the query
		if ((objPOSTransaction.getCustomerID() == null) || objPOSTransaction.getCustomerID().toString().trim().equals("")) {
			sqlStr.append("null,'");
		} else {
			sqlStr.append("'" + sqlText(objPOSTransaction.getCustomerID()) + "','");
		}
		// Adding the POS ID to the query
		sqlStr.append(objPOSTransaction.getPOSID() + "','");
		// Adding the EmployeeID to the query
		sqlStr.append(objPOSTransaction.getEmployeeID() + "','");
		// Adding the Pay mode ID to the query
		sqlStr.append(objPOSTransaction.getPayModeID() + "',");
		// Adding the TaxID
		if (objPOSTransaction.getTaxID().toString().trim().equals("")) {
			sqlStr.append("null,'");
		} else {
			sqlStr.append(objPOSTransaction.getTaxID() + ",'");
		}
		// Adding the Total Tax to the query
		if (!objPOSTransaction.getTaxExempt()) {
			if (JLayAway.prepaid != null) {
				sqlStr.append("0.0','");
			} else {
				sqlStr.append(objPOSTransaction.getTotalTax() + "','");
			}
		} else {
			sqlStr.append("0.0' ,'");
		}
		// Adding the total discount to the query
		sqlStr.append(objPOSTransaction.getTotalDiscount() + "','");
		// Adding the Total Amount to the query
		sqlStr.append(objPOSTransaction.getTotalAmount() + "','");
		// Adding the AmountPaid to the query
		sqlStr.append(objPOSTransaction.getAmountPaid() + "','");
		// Adding the ReferenceDocumentNumber to the query
		sqlStr.append(sqlText(objPOSTransaction.getReferenceDocumentNumber()) + "','");
		// Adding the Royalty to the query
		sqlStr.append(objPOSTransaction.getRoyalty() + "',");
		// Adding the TaxExempt to the query
		sqlStr.append(objPOSTransaction.getTaxExempt() + ",");
		// Adding the DiscountReasonID to the query
		if (objPOSTransaction.getDiscountReasonID().toString().trim().equals("")) {
			sqlStr.append("null,'");
		} else {
			sqlStr.append(objPOSTransaction.getDiscountReasonID() + ",'");
		}
		// Adding the DiscountAmount to the query
		sqlStr.append(objPOSTransaction.getDiscountAmount() + "','");
		// Adding the commission to the query
		sqlStr.append(objPOSTransaction.getCommission() + "',");
		// Adding the RefundReasonID to the query
		if (objPOSTransaction.getRefundReasons() == 0) {
			sqlStr.append(null + ",");
		} else {

			sqlStr.append(objPOSTransaction.getRefundReasons() + ",");
		}
		// Adding the Comments to the query
		if ((objPOSTransaction.getComment() != null) && (objPOSTransaction.getComment().trim().length() > 0)) {
			sqlStr.append("'" + sqlText(objPOSTransaction.getComment()) + "',");
		} else {
			sqlStr.append(null + ",");
		}
		sqlStr.append(objPOSTransaction.getTotalSaving() + ",");
		// Adding the exchane transaction to the querr
		if ((objPOSTransaction.getExchTrasactionno() != null) && (objPOSTransaction.getExchTrasactionno().trim().length() > 0)) {
			sqlStr.append("'");
			sqlStr.append(sqlText(objPOSTransaction.getExchTrasactionno()));
			sqlStr.append("' )");
		} else {
			sqlStr.append(null + ")");
		}
		getLogger().info("From POSTransaction Table handler query " + sqlStr.toString());
		// Executing the query
		_lresult = execQuery(sqlStr.toString());
		getLogger().debug("add :: POSTransaction Insert Result --"+_lresult);
		if (_lresult) {
			var cartTableHandler = new CartTableHandler();
			cartTableHandler.saveCart(JFrameExchangeSale.cartID,objPOSTransaction.getTransactionNumber());
			
			Communicator.getInstance().sendMessage("main", UserManagement.getInstance().getRegisterID(), "ptp", "query", "string", 1, 0, sqlStr.toString());
			objPOSTransaction.setQuery(sqlStr.toString());

			POSTransactionsPackageItemDetailsTableHandler tableHandlerPOSPItemsObj = new POSTransactionsPackageItemDetailsTableHandler();
			 POSTransactionsPackageItemDetails objPOSTPItems = null;
			var transactionPackageItemsSize = objPOSTransaction.getTransactionPackageItems().size();
			getLogger().debug("add :: transactionPackageItemsSize Size --"+transactionPackageItemsSize);
			for (var i = 0; i < transactionPackageItemsSize; i++) {
				objPOSTPItems = (POSTransactionsPackageItemDetails) objPOSTransaction.getTransactionPackageItems().get(i);
				objPOSTPItems.setTransactionNumber(objPOSTransaction.getTransactionNumber());
				_lresult = tableHandlerPOSPItemsObj.add(objPOSTPItems);
			}
			//To store Transaction details in POSTransactionsItemDetails
			var tableHandlerPOSItemsObj = new POSTransactionsItemDetailsTableHandler();
			POSTransactionsItemDetails objPOSTItems = null;
			var transactionItemsSize = objPOSTransaction.getTransactionItems().size();
			getLogger().debug("add :: transactionItemsSize Size --"+transactionItemsSize);
			System.out.println("JLayAway isPrepaid : "+JLayAway.isPrepaid);
			if(JLayAway.isPrepaid && finalSave){
				JLayAway.isPrepaid = false;
				var prepaid = SaveSaleTransaction.prepaid;
				var pOSTransactionsItemDetails = new POSTransactionsItemDetails();
				pOSTransactionsItemDetails.setItemSrl(1);
				pOSTransactionsItemDetails.setQuantity(1);
				pOSTransactionsItemDetails.setRate(prepaid.getLayAwayFees());
				pOSTransactionsItemDetails.setTransactionNumber(objPOSTransaction.getTransactionNumber());
				pOSTransactionsItemDetails.setTaxRate1(0);
				pOSTransactionsItemDetails.setTaxRate2(0);
				pOSTransactionsItemDetails.setItemID("FEEID");
				pOSTransactionsItemDetails.setCoupanDiscount(0);
				pOSTransactionsItemDetails.setCoupanID("0");
				pOSTransactionsItemDetails.setDiscount(0);
				pOSTransactionsItemDetails.setItemtotal(prepaid.getLayAwayFees());
				pOSTransactionsItemDetails.setManipulatedRate("0");
				pOSTransactionsItemDetails.setDiscountID("0");
				pOSTransactionsItemDetails.setTaxID("0");
				_lresult = tableHandlerPOSItemsObj.add(pOSTransactionsItemDetails,objPOSTransaction.getTransactionType()+"",date);
				pOSTransactionsItemDetails = new POSTransactionsItemDetails();
				pOSTransactionsItemDetails.setItemSrl(2);
				pOSTransactionsItemDetails.setQuantity(1);
				pOSTransactionsItemDetails.setRate((prepaid.getDeposit()-prepaid.getLayAwayFees()));
				pOSTransactionsItemDetails.setTransactionNumber(objPOSTransaction.getTransactionNumber());
				pOSTransactionsItemDetails.setTaxRate1(0);
				pOSTransactionsItemDetails.setTaxRate2(0);
				pOSTransactionsItemDetails.setItemID("LAYAWAYID");
				pOSTransactionsItemDetails.setCoupanDiscount(0);
				pOSTransactionsItemDetails.setCoupanID("0");
				pOSTransactionsItemDetails.setDiscount(0);
				pOSTransactionsItemDetails.setManipulatedRate("0");
				pOSTransactionsItemDetails.setDiscountID("0");
				pOSTransactionsItemDetails.setTaxID("0");
				pOSTransactionsItemDetails.setItemtotal((prepaid.getDeposit()-prepaid.getLayAwayFees()));
				_lresult = tableHandlerPOSItemsObj.add(pOSTransactionsItemDetails,objPOSTransaction.getTransactionType()+"",date);
				if(_lresult) {
					var customerTableHandler = new CustomerTableHandler();
					customerTableHandler.saveCustomerInLayawayGroup(SaveSaleTransaction.prepaid);
				}
			}else if(JFramePrepay.isCancelPay) {
				if(JFramePrepay.isCancelPayWithCancelFee) {
					JFramePrepay.isCancelPay = false;
					JFramePrepay.isCancelPayWithCancelFee = false;
					var prepaid = JFramePrepay.prepaid;
					var cancelationFees = Double.parseDouble(prepaid.getCancelFee());
					POSTransactionsItemDetails pOSTransactionsItemDetails = null;
					if(cancelationFees > 0) {
						pOSTransactionsItemDetails = new POSTransactionsItemDetails();
						pOSTransactionsItemDetails.setItemSrl(1);
						pOSTransactionsItemDetails.setQuantity(1);
						pOSTransactionsItemDetails.setRate(cancelationFees);
						pOSTransactionsItemDetails.setTransactionNumber(objPOSTransaction.getTransactionNumber());
						pOSTransactionsItemDetails.setTaxRate1(0);
						pOSTransactionsItemDetails.setTaxRate2(0);
						pOSTransactionsItemDetails.setItemID("FEEID");
						pOSTransactionsItemDetails.setCoupanDiscount(0);
						pOSTransactionsItemDetails.setCoupanID("0");
						pOSTransactionsItemDetails.setDiscount(0);
						pOSTransactionsItemDetails.setItemtotal(cancelationFees);
						pOSTransactionsItemDetails.setManipulatedRate("0");
						pOSTransactionsItemDetails.setDiscountID("0");
						pOSTransactionsItemDetails.setTaxID("0");
						_lresult = tableHandlerPOSItemsObj.add(pOSTransactionsItemDetails,objPOSTransaction.getTransactionType()+"",date);
					}
				}else if(JFramePrepay.isWaiveOffCancelFee) {
					JFramePrepay.isCancelPay = false;
					JFramePrepay.isCancelPayWithCancelFee = false;
					JFramePrepay.isWaiveOffCancelFee = false;
					var prepaid = JFramePrepay.prepaid;
					POSTransactionsItemDetails pOSTransactionsItemDetails = null;
					pOSTransactionsItemDetails = new POSTransactionsItemDetails();
					pOSTransactionsItemDetails.setItemSrl(1);
					pOSTransactionsItemDetails.setQuantity(1);
					pOSTransactionsItemDetails.setRate(Double.parseDouble(prepaid.getCancelFee()));
					pOSTransactionsItemDetails.setTransactionNumber(objPOSTransaction.getTransactionNumber());
					pOSTransactionsItemDetails.setTaxRate1(0);
					pOSTransactionsItemDetails.setTaxRate2(0);
					pOSTransactionsItemDetails.setItemID("FEEID");
					pOSTransactionsItemDetails.setCoupanDiscount(0);
					pOSTransactionsItemDetails.setCoupanID("0");
					pOSTransactionsItemDetails.setDiscount(0);
					pOSTransactionsItemDetails.setManipulatedRate("0");
					pOSTransactionsItemDetails.setDiscountID("0");
					pOSTransactionsItemDetails.setTaxID("0");
					pOSTransactionsItemDetails.setItemtotal(Double.parseDouble(prepaid.getCancelFee()));
					_lresult = tableHandlerPOSItemsObj.add(pOSTransactionsItemDetails,objPOSTransaction.getTransactionType()+"",date);
				}else {
					JFramePrepay.isCancelPay = false;
					JFramePrepay.isCancelPayWithCancelFee = false;
					var prepaid = JFramePrepay.prepaid;
					var cancelationFees = Double.valueOf(Double.parseDouble(prepaid.getCancelFee()));
					POSTransactionsItemDetails pOSTransactionsItemDetails = null;
					pOSTransactionsItemDetails = new POSTransactionsItemDetails();
					pOSTransactionsItemDetails.setItemSrl(1);
					pOSTransactionsItemDetails.setQuantity(1);
					pOSTransactionsItemDetails.setRate(prepaid.getRefundCancellationLayaway());
					pOSTransactionsItemDetails.setTransactionNumber(objPOSTransaction.getTransactionNumber());
					pOSTransactionsItemDetails.setTaxRate1(0);
					pOSTransactionsItemDetails.setTaxRate2(0);
					pOSTransactionsItemDetails.setItemID("LAYAWAYID");
					pOSTransactionsItemDetails.setCoupanDiscount(0);
					pOSTransactionsItemDetails.setCoupanID("0");
					pOSTransactionsItemDetails.setDiscount(0);
					pOSTransactionsItemDetails.setManipulatedRate("0");
					pOSTransactionsItemDetails.setDiscountID("0");
					pOSTransactionsItemDetails.setTaxID("0");
					pOSTransactionsItemDetails.setItemtotal(prepaid.getRefundCancellationLayaway());
					_lresult = tableHandlerPOSItemsObj.add(pOSTransactionsItemDetails,objPOSTransaction.getTransactionType()+"",date);
				}
			}else if(JFramePrepay.isPrepay && finalSave){
				var pOSTransactionsItemDetails = new POSTransactionsItemDetails();
				pOSTransactionsItemDetails.setItemSrl(2);
				pOSTransactionsItemDetails.setQuantity(1);
				pOSTransactionsItemDetails.setRate(JFramePrepay.prepaid.getTotalAmount());
				pOSTransactionsItemDetails.setTransactionNumber(objPOSTransaction.getTransactionNumber());
				pOSTransactionsItemDetails.setTaxRate1(0);
				pOSTransactionsItemDetails.setTaxRate2(0);
				pOSTransactionsItemDetails.setItemID("LAYAWAYID");
				pOSTransactionsItemDetails.setCoupanDiscount(0);
				pOSTransactionsItemDetails.setCoupanID("0");
				pOSTransactionsItemDetails.setDiscount(0);
				pOSTransactionsItemDetails.setManipulatedRate("0");
				pOSTransactionsItemDetails.setDiscountID("0");
				pOSTransactionsItemDetails.setTaxID("0");
				pOSTransactionsItemDetails.setItemtotal(JFramePrepay.prepaid.getTotalAmount());
				_lresult = tableHandlerPOSItemsObj.add(pOSTransactionsItemDetails,objPOSTransaction.getTransactionType()+"",date);
						
			}else { 
			for (var i = 0; i < transactionItemsSize; i++) {
				objPOSTItems = (POSTransactionsItemDetails) objPOSTransaction.getTransactionItems().get(i);
				objPOSTItems.setTransactionNumber(objPOSTransaction.getTransactionNumber());
				getLogger().debug("saving data in postransactionsitemdetails table");
				_lresult = tableHandlerPOSItemsObj.add(objPOSTItems,objPOSTransaction.getTransactionType()+"",date);
				getLogger().debug("Data Saved postransactionsitemdetails result is ->", _lresult);
			}
			}
			
			JFrameExchangeSale.serialPromptList=null;
			// Check if the query executed successfully
			if (_lresult) {//check status of inserting data into postransactionsitemdetails table
				getLogger().debug("Inside if block after saving data in postransactionsitemdetails details");
				// Saving the Order Transaction details
				if (_lresult)
					if (JFrameExchangeSale.orderID != null) {
						OrderUtilities.updateOrderStatusAfterTransaction(objPOSTransaction.getTransactionNumber());
						OrderUtilities.saveOrderTransactionDetails(JFrameExchangeSale.orderID, objPOSTransaction.getTransactionNumber());
					}
					// Saving the Split Tender Amount details
				var transactionSplittenderItemsSize = objPOSTransaction.getTransactionSplitTenderItems().size();
				var tableHandlerPOSSplitTenderObj = new POSTransactionsSplitTenderDetailsTableHandler();
				POSTransactionsSplitTenderDetails objPOSSplitTender = null;
				for (var i = 0; i < transactionSplittenderItemsSize; i++) {

					BulkDBOperationsTableHandler bulkDBOperationsTableHandler=new BulkDBOperationsTableHandler();
					BulkDBOperations bulkDbObject=new BulkDBOperations();
					
					objPOSSplitTender = (POSTransactionsSplitTenderDetails) objPOSTransaction.getTransactionSplitTenderItems().get(i);
					objPOSSplitTender.setAuthCode(objPOSSplitTender.getAuthCode());
					objPOSSplitTender.setReferenceNumber(objPOSSplitTender.getReferenceNumber());
					objPOSSplitTender.setCardHolderName(objPOSSplitTender.getCardHolderName());
					objPOSSplitTender.setTransactionNumber(objPOSTransaction.getTransactionNumber());
					_lresult = tableHandlerPOSSplitTenderObj.add(objPOSSplitTender);
				}
			}
			new BulkDBOperationsTableHandler();
			new BulkDBOperations();
		}
		else
		{
			// persist if executing query fail.
			Constants.jmsfailedqrylogger.error("POSTransactionsTableHandler :add :failed in client table :Qry "+sqlStr.toString());
		}
		// Delete the Reference number from the DB If the transaction failes
		if (!_lresult) {
			deleteReferenceNumber(objPOSTransaction.getTransactionNumber());
		} else {
			var lTxnNum = objPOSTransaction.getTransactionNumber();
			getLogger().debug("Transaction Reference Number is  -->" + lTxnNum);
			var lPOsTra = objPOSTransaction.getTransactionItems();
			var lStoreType = storeType(objPOSTransaction.getPOSID());
			if ((lStoreType != null) && (lStoreType.trim().length() > 0)) {
				Hashtable<String, String> ht = new Hashtable<>();
				var normalSale = true;
				if (objPOSTransaction.getTransactionType() == 2) {
					normalSale = false;
				}
				if (lStoreType.equalsIgnoreCase("S")) {
					POSTransactionsItemDetails TempPosTra = null;
					var itemsQty = 0.0;
					ht.put("RegisterID", UserManagement.getInstance().getRegisterID());
					ht.put("UserName", UserManagement.getInstance().getCurrentUser());
					ht.put("UserID", UserManagement.getInstance().getCurrentUserID());
					for (var count = 0; count < lPOsTra.size(); count++) {
						TempPosTra = (POSTransactionsItemDetails) lPOsTra.get(count);
						var ItemId = TempPosTra.getItemID();
						itemsQty = TempPosTra.getQuantity();
						if (!normalSale) {
							itemsQty = 0 - itemsQty;
						}
						ht.put(ItemId, String.valueOf(itemsQty));
					}
					var lCheckFlag = Communicator.getInstance().sendMessage("main", UserManagement.getInstance().getRegisterID(), "ptp", "paynetSponsoraStore", "hashtable", 1, 0, ht);

					if (lCheckFlag) {
						getLogger().debug("Sponsors items detail send ");
					} else {
						getLogger().debug("Sponsors items detail not send ");
					}
				} else {
					getLogger().debug("Store is not a sponsors store");
				}
				
			}
		}
		//Save payment for full payment of layaway /dowPayment & make entry in postransaction
			if(_lresult && JFramePrepay.isFullPay){
				JFramePrepay.prepaid.setFinalPrint(true);
				JFramePrepay.prepaid.setLastBeforeFinalTransNo(objPOSTransaction.getTransactionNumber());
				var result = saveActualSaleForPrepay(lastTransactionBeforeRefund, objPOSTransaction);
				if(result){
					var prepaidTableHandler = new PrepaidTableHandler();
					var isUpdate = prepaidTableHandler.updatePrepaidTransaction(JFramePrepay.prepaid.getPrepaidTransNumber(),"CLOSE");
					if(isUpdate) return true;
					else return false;
				}
			finalSave = true;
		}
		JFramePrepay.isFullPay=false;
		// Update sales person commission details
		try {
			
		if (JFrameSalesPerson1.selectedUsers != null && JFrameSalesPerson1.selectedUsers.size() > 0) {
			var ptablehandler = new PosTransactionsExchangeTableHandler();
			var transactionTableHandler = new POSTransactionsTableHandler(); 
			var persons = JFrameSalesPerson1.selectedUsers.size();
			var amount = 0.0;
			var refundAmt = 0.0;
			var returnTxnNo = "";
			String[] splitTxnNo = null;
			var originalTxnNo = "";
			var originalTxnTax= 0.0;
			if(objPOSTransaction.getExchTrasactionno()!=null && objPOSTransaction.getExchTrasactionno().trim().length()>0){
				amount = objPOSTransaction.getTotalAmount();
				// Exclude tax from the commission base amount
					amount = amount - objPOSTransaction.getTotalTax();
				var reference = objPOSTransaction.getReferenceDocumentNumber();
				originalTxnNo = getParent().getTextFieldTransactionID().getText();
				// to get new return transaction number
				returnTxnNo = ptablehandler.getRefundTransactionNumber(objPOSTransaction.getExchTrasactionno());
				refundAmt = objPOSTransaction.getTotalAmount(originalTxnNo);
				originalTxnTax = objPOSTransaction.getTotalTax(originalTxnNo);
				refundAmt = refundAmt - originalTxnTax;
				refundAmt = -1 * refundAmt;
				originalTxnTax = -1 * originalTxnTax;
			} else if(objPOSTransaction.getTransactionType()==2) {
				amount = -1 * ( objPOSTransaction.getTotalAmount() + objPOSTransaction.getTotalTax());
				
			}else {
				amount = objPOSTransaction.getTotalAmount();
				// Exclude tax from the commission base amount
					amount = amount - objPOSTransaction.getTotalTax();
			} 
			var personsAmount = amount / persons;
			var percentage = (personsAmount / amount) * 100;
			// to find the current return amount
			var personAmount1 = 0.0;
			var percentage1 = 0.0;
			if(objPOSTransaction.getExchTrasactionno()!=null && objPOSTransaction.getExchTrasactionno().trim().length()>0){
				 personAmount1 = refundAmt / persons;
				 percentage1 = (personAmount1 / refundAmt) * 100;
			}
			for (String data : JFrameSalesPerson1.selectedUsers) {
				var salesPersonTableHandler = new SalesPersonTableHandler();
				if ((data != null) && (data.trim().length() > 0)) {
					String[] personData = data.split(",");
					
					if(objPOSTransaction.getExchTrasactionno()!=null && objPOSTransaction.getExchTrasactionno().trim().length()>0){
						//commission for original sale transaction				
						var saleTxnNo = objPOSTransaction.getTransactionNumber();
						salesPersonTableHandler.updateSalesPersonDetails(saleTxnNo, personData[1], String.valueOf(amount),objPOSTransaction.getTotalTax()+"", percentage, personsAmount);
						//commission for original return transaction
						salesPersonTableHandler.updateSalesPersonDetails(returnTxnNo, personData[1], String.valueOf(refundAmt),originalTxnTax+"", percentage1, personAmount1);
					}else{
						salesPersonTableHandler.updateSalesPersonDetails(String.valueOf(objPOSTransaction.getTransactionNumber()), personData[1], String.valueOf(amount),objPOSTransaction.getTotalTax()+"", percentage, personsAmount);
					}
				}
			}
			JFrameSalesPerson1.selectedUsers.clear();
		}
		} catch (Exception ex) {
			getLogger().debug(ex.getMessage(),ex);
		}
		if(_lresult) {
			getLogger().debug("Insert section for tip amount");
			if(objPOSTransaction.getTipAmount()!=null && Double.parseDouble(objPOSTransaction.getTipAmount())>0) {
				StringBuffer sqlStrTip = new StringBuffer("INSERT INTO tip_payment (TransactionNumber,TransactionDate,Tip_Amount,state) VALUES (");
				sqlStrTip.append("'" + objPOSTransaction.getTransactionNumber() + "',");
				sqlStrTip.append(unixTime + ",");
				sqlStrTip.append(objPOSTransaction.getTipAmount() + ",NULL" + ")");
				_lresult = execQuery(sqlStrTip.toString());
				getLogger().debug("add :: POSTransaction tip amount Insert Result --"+_lresult);
				if (_lresult) {
					Communicator.getInstance().sendMessage("main", UserManagement.getInstance().getRegisterID(), "ptp", "query", "string", 1, 0, sqlStrTip.toString());
				}
			}
		}
		if(_lresult) {
			if(objPOSTransaction.getTransactionType() == 1) {
				transactionNumberForFinalProcess=objPOSTransaction.getTransactionNumber();
				isTransactionSaved=true;
			}else {
				transactionNumberForFinalProcess="";
				isTransactionSaved=false;
			}
		}
		return _lresult;
	}

	private static String sqlText(Object value) {
		String text = String.valueOf(value);
		return text.replace("\\", "\\\\").replace("'", "''");
	}
}
