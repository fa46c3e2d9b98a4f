package com.obvenia.pos.databasehandler;

import com.obvenia.communication.Communicator;
import com.obvenia.pos.transactions.POSTransaction;
import com.obvenia.pos.transactions.POSTransactionsItemDetails;
import com.obvenia.pos.usermanagement.UserManagement;
import com.obvenia.utilities.Constants;
import com.obvenia.utilities.rounding;
import java.util.ArrayList;

public class POSTransactionsTableHandler extends TableHandler {
	public void deleteReferenceNumber(String pReferenceNumber) {
		boolean _lresult = false ;
		String posTransactionSql = "delete from postransactions WHERE TransactionNumber = '" + pReferenceNumber + "'";
		String postTansactionItemDetailsSql = "delete from postransactionsitemdetails WHERE TransactionNumber = '" + pReferenceNumber + "'";
		String postTansactionPkgItemDetailsSql = "delete from postransactionspackageitemdetails WHERE TransactionNumber = '" + pReferenceNumber + "'";
		String posTransactionSplitTenderSql = "delete from postransactionssplittenderdetails WHERE TransactionNumber = '" + pReferenceNumber + "'";
		String pcChargeTransactionsSql = "delete from pcchargetransactions WHERE TransactionNumber = '" + pReferenceNumber + "'";
		String authNetTransactionsSql = "delete from authorizedotnettransactions WHERE TransactionNumber = '" + pReferenceNumber + "'";
		_lresult = deleteReferenceNumber("delete from authorizedotnettransactions WHERE TransactionNumber = ?",pReferenceNumber);
		if(_lresult)
		{
			Communicator.getInstance().sendMessage("main", UserManagement.getInstance().getRegisterID(),"ptp", "query","string", 1,0L ,authNetTransactionsSql);
		}
		else
		{
			Constants.jmsfailedqrylogger.error("deleteReferenceNumber - authnettxn  :delete :failed in client table :Qry "+authNetTransactionsSql);
		}
		_lresult = deleteReferenceNumber("delete from pcchargetransactions WHERE TransactionNumber = ?",pReferenceNumber);
		if(_lresult)
		{
			Communicator.getInstance().sendMessage("main", UserManagement.getInstance().getRegisterID(),"ptp", "query","string", 1,0L ,pcChargeTransactionsSql);
		}
		else
		{
			Constants.jmsfailedqrylogger.error("deleteReferenceNumber - pcchargeTxn  :delete :failed in client table :Qry "+pcChargeTransactionsSql);
		}
		_lresult = deleteReferenceNumber("delete from postransactionssplittenderdetails WHERE TransactionNumber =?",pReferenceNumber);
		if(_lresult)
		{
			Communicator.getInstance().sendMessage("main", UserManagement.getInstance().getRegisterID(),"ptp", "query","string", 1,0L ,posTransactionSplitTenderSql);
		}
		else
		{
			Constants.jmsfailedqrylogger.error("deleteReferenceNumber - split tender  :delete :failed in client table :Qry "+posTransactionSplitTenderSql);
		}
		_lresult = deleteReferenceNumber("delete from postransactionspackageitemdetails WHERE TransactionNumber = ?",pReferenceNumber);
		if(_lresult)
		{
			Communicator.getInstance().sendMessage("main", UserManagement.getInstance().getRegisterID(),"ptp", "query","string", 1,0L ,postTansactionPkgItemDetailsSql);
		}
		else
		{
			Constants.jmsfailedqrylogger.error("deleteReferenceNumber - pkg item details  :delete :failed in client table :Qry "+postTansactionPkgItemDetailsSql);
		}
		_lresult = deleteReferenceNumber("delete from postransactionsitemdetails WHERE TransactionNumber = ?",pReferenceNumber);
		if(_lresult)
		{
			Communicator.getInstance().sendMessage("main", UserManagement.getInstance().getRegisterID(),"ptp", "query","string", 1,0L ,postTansactionItemDetailsSql);
		}
		else
		{
			Constants.jmsfailedqrylogger.error("deleteReferenceNumber - item details  :delete :failed in client table :Qry "+postTansactionItemDetailsSql);
		}
		_lresult = deleteReferenceNumber("delete from postransactions WHERE TransactionNumber = ?",pReferenceNumber);
		if(_lresult)
		{
			Communicator.getInstance().sendMessage("main", UserManagement.getInstance().getRegisterID(),"ptp", "query","string", 1,0L ,posTransactionSql);
		}
		else
		{
			Constants.jmsfailedqrylogger.error("deleteReferenceNumber - POS Txn  :delete :failed in client table :Qry "+posTransactionSql);
		}
	}

	
	public POSTransaction updateTxnObj(POSTransaction pTxnObj)
	{
		getLogger().debug("add :: Entering updateTxnObj :: transactionItemsSize --"+pTxnObj.getTransactionItems().size());
		ArrayList lItemDetails = pTxnObj.getTransactionItems();
		POSTransactionsItemDetails lOldObjPOSTItems = null;
		POSTransactionsItemDetails lNewObjPOSTItems = null;
		ArrayList lNewItemDetails = new ArrayList();
		double lUpdatedTax = 0;
		for(int i=0;i<lItemDetails.size();i++)
		{
			lOldObjPOSTItems = (POSTransactionsItemDetails) lItemDetails.get(i);
			lOldObjPOSTItems.setTaxExempt(pTxnObj.getTaxExempt());
			getLogger().debug("add :: calling getUpdatedPOSTxnItem :: ItemId --"+lOldObjPOSTItems.getItemID());
			lNewObjPOSTItems = getUpdatedPOSTxnItem(lOldObjPOSTItems);
			lNewItemDetails.add(lNewObjPOSTItems);
			if(pTxnObj.getTransactionType() == 2)
			{
				if(lNewObjPOSTItems.getTax() > 0)
					lUpdatedTax += 0 - lNewObjPOSTItems.getTax();
				else
					lUpdatedTax += lNewObjPOSTItems.getTax();
			}
			else
				lUpdatedTax += lNewObjPOSTItems.getTax();
		}
		pTxnObj.setTransactionItems(lNewItemDetails);
		pTxnObj.setTotalTax(rounding.round(lUpdatedTax,2));
		if(pTxnObj.getTransactionType() == 1)
		{
			lItemDetails = pTxnObj.getTransactionItems();
			lNewItemDetails = new ArrayList();
			double lTotalSavings = 0;
			
			for(int i=0;i<lItemDetails.size();i++)
			{
				lOldObjPOSTItems = (POSTransactionsItemDetails) lItemDetails.get(i);
				lNewObjPOSTItems = getUpdatedPOSTxnItemForSaving(lOldObjPOSTItems);
				lNewItemDetails.add(lNewObjPOSTItems);
				lTotalSavings += lNewObjPOSTItems.getSavings();
			}
			lTotalSavings += pTxnObj.getDiscountAmount();
			pTxnObj.setTransactionItems(lNewItemDetails);
			pTxnObj.setTotalSaving(lTotalSavings);
		} else if(pTxnObj.getTransactionType() == 2) {
			lItemDetails = pTxnObj.getTransactionItems();
			lNewItemDetails = new ArrayList();
			double lTotalSavings = 0;
			
			for(int i=0;i<lItemDetails.size();i++)
			{
				lOldObjPOSTItems = (POSTransactionsItemDetails) lItemDetails.get(i);
				lNewObjPOSTItems = getUpdatedPOSTxnItemForSaving(lOldObjPOSTItems);
				lNewItemDetails.add(lNewObjPOSTItems);
				lTotalSavings += lNewObjPOSTItems.getSavings();
			}
			lTotalSavings += pTxnObj.getDiscountAmount();
			pTxnObj.setTransactionItems(lNewItemDetails);
			pTxnObj.setTotalSaving(lTotalSavings);
		}
		getLogger().debug("add :: Exiting updateTxnObj :: transactionItemsSize --"+pTxnObj.getTransactionItems().size());
		return pTxnObj;
	}	
	public POSTransactionsItemDetails getUpdatedPOSTxnItemForSaving(POSTransactionsItemDetails pDetails) {
		POSTransactionsItemDetails lUpdatedDetails = null;
		ArrayList lDatalist = null;
		try {
			lUpdatedDetails = pDetails;

			String lItemId = lUpdatedDetails.getItemID();
			double lSavings = 0;
			double lQtyLevelSavings = 0;
			double lActualCost = lUpdatedDetails.getRate();
			
			/** check for Anyrebate and discount and take the positive (+) values to 
			 * save in the db.,
			 */
			if(String.valueOf(lUpdatedDetails.getDiscount()).trim().contains("-")){
				lSavings = -lUpdatedDetails.getDiscount() + lUpdatedDetails.getCoupanDiscount();
			}else{
			lSavings = lUpdatedDetails.getDiscount() + lUpdatedDetails.getCoupanDiscount();
			}

			/*
			 * For items of type 3, sum the selling prices of the linked
			 * items from the package table.
			 */
			
			String lSQL = "SELECT itemid FROM item where typeid = 3 and itemid = '"
				+ lItemId + "'";
			lDatalist = executeQuery(lSQL);
			
			if (!(lDatalist == null || lDatalist.isEmpty())) {
				StringBuffer lPkgSql = new StringBuffer(
					"select pkg.packageitemid,pkg.linkeditemid,pkg.quantity FROM packageitems pkg where pkg.packageitemid = '"
						+ lItemId + "'");
				lDatalist = executeQuery(lPkgSql.toString());
				
				if (!(lDatalist == null || lDatalist.isEmpty())){
					double lItemLevelPrice =0;
					String[] lPkgData =null;
					ArrayList lItemDataList =null;
					double lItemPrice =0;
					int lCount = 0;
					for(lCount = 0;lCount<lDatalist.size();lCount++){
						lPkgData = (String[])lDatalist.get(lCount);
						lItemDataList =executeQuery("SELECT i.itemid,round(i.sellingprice,2)retailprice FROM item i where i.itemid = '"+lPkgData[1]+"'");
					
						if (!(lItemDataList == null || lItemDataList.isEmpty())) {
							lItemPrice = Double.parseDouble(((String[])lItemDataList.get(0))[1]);
							lItemPrice = (lItemPrice) * Integer.parseInt(lPkgData[2]);
							lItemLevelPrice = lItemLevelPrice + lItemPrice;
					}
				}	
				/**
				 * Special price consideration, if the common price is less.
				 */
				if( lItemLevelPrice > lActualCost ){
					
					lQtyLevelSavings = (lItemLevelPrice - lActualCost) * lUpdatedDetails.getQuantity();
					
					lSavings = lSavings + lQtyLevelSavings;
					}
				}
			}
			lUpdatedDetails.setSavings(lSavings);
			return lUpdatedDetails;
		} 
		catch (Exception lExp) {			
			return pDetails;
		}
	}
}
