package com.obvenia.pos.ui.transactions;

import com.obvenia.communication.BulkDBOperations;
import com.obvenia.communication.Communicator;
import com.obvenia.pos.databasehandler.BulkDBOperationsTableHandler;
import com.obvenia.pos.transactions.Customer;
import com.obvenia.pos.usermanagement.UserManagement;
import com.obvenia.utilities.JFrameParent;
import java.util.ArrayList;
import java.util.HashMap;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

@SuppressWarnings({"rawtypes","serial","unchecked"})
public class JFrameCustomer extends JFrameParent
{
	public static final Logger _logger = LoggerFactory.getLogger(JFrameCustomer.class);
	
	/**
	 * Get the customer transaction totals, keyed by "customerNumber-transactionType".
	 * @return map of transaction totals rows
	 */
	private HashMap<String, String[]> getCustomerTxnData() {
		HashMap<String, String[]> lMap = new HashMap<>();
		StringBuffer lQuery = new StringBuffer();
		// The column order is relied on by position. 0 is the customer number, 1 the type, 2 the
		// count, 3 the amount, 4 the quantity and 5 the savings. getCustomerList copies indexes 2
		// to 5.
		lQuery.append("select tbl1.customernumber, tbl1.transactiontype, tbl3.CNT, tbl1.AMT, tbl2.QTY,tbl4.SAVINGS from");
		lQuery.append(" (SELECT c.customernumber, p.transactiontype,");
		lQuery.append(" sum(p.totalamount)AMT FROM");
		lQuery.append(" customer c left join postransactions p on c.customernumber = p.customerid");
		// This filter discards the left join's null rows, so customers without transactions get no
		// map entry.
		lQuery.append(" where p.transactiontype is not null");
		lQuery.append(" group by c.customernumber,p.transactiontype)tbl1,");
		lQuery.append(" (SELECT c.customernumber, p.transactiontype, sum(quantity)QTY FROM");
		lQuery.append(" customer c left join postransactions p on c.customernumber = p.customerid");
		// The quantity is summed over item detail rows, so a transaction with several lines
		// contributes all of them.
		lQuery.append(" left join postransactionsitemdetails pi on pi.transactionnumber = p.transactionnumber");
		lQuery.append(" where p.transactiontype is not null");
		lQuery.append(" group by c.customernumber,p.transactiontype)tbl2,");
		lQuery.append(" (SELECT c.customernumber, p.transactiontype, count(p.transactionnumber)CNT");
		lQuery.append(" FROM customer c left join postransactions p");
		lQuery.append(" on c.customernumber = p.customerid");
		lQuery.append(" where p.transactiontype is not null");
		lQuery.append(" group by c.customernumber,p.transactiontype)tbl3,");
		lQuery.append(" (SELECT c.customernumber, p.transactiontype, sum(p.savings)SAVINGS");
		lQuery.append(" FROM customer c left join postransactions p");
		lQuery.append(" on c.customernumber = p.customerid");
		lQuery.append(" where p.transactiontype is not null");
		lQuery.append(" group by c.customernumber,p.transactiontype)tbl4");
		// Rows are matched on both customer number and type. A pair absent from any subquery drops
		// out of the result.
		lQuery.append(" where tbl1.customernumber = tbl2.customernumber");
		lQuery.append(" and tbl2.customernumber = tbl3.customernumber");
		lQuery.append(" and tbl3.customernumber = tbl4.customernumber");
		lQuery.append(" and tbl4.customernumber = tbl1.customernumber");
		lQuery.append(" and tbl1.transactiontype = tbl2.transactiontype");
		lQuery.append(" and tbl2.transactiontype = tbl3.transactiontype");
		lQuery.append(" and tbl3.transactiontype = tbl4.transactiontype");
		lQuery.append(" and tbl4.transactiontype = tbl1.transactiontype");
		
		
	    
		Customer lCustObj = new Customer();
		ArrayList<String[]> lDataList = lCustObj.getAllCustomerData(lQuery.toString());
		if(lDataList != null && lDataList.size() > 0) {
			String[] lData = null;
			for(int lCtr=0;lCtr<lDataList.size();lCtr++) {
				lData = (String [] )lDataList.get(lCtr);
				if( null != lData && lData.length>=6) {
					// Keys look like "C100-1". A duplicate key keeps the later row, and rows
					// shorter than 6 columns are skipped.
					lMap.put(lData[0]+"-"+lData[1], lData);
				}
			}
		}
		
		return lMap;
	}
	
	private static String escapeSqlLiteral(String value) {
		if (value == null) {
			return null;
		}
		// Backslashes and single quotes are doubled so the value stays inside a quoted SQL
		// literal, e.g. O'Brien becomes O''Brien. Null is returned unchanged.
		return value.replace("\\", "\\\\").replace("'", "''");
	}
	
	public boolean updateLoyalityandPosTransactionDetails(String custId, boolean loyalityEnableByUser) {
		_logger.debug("inside updateLoyalityandPosTransactionDetails() :: CustomerId"+custId);
		boolean result = false;
		boolean isJMSSent = false;
		String txnNo = "";
		String txnType="";
		UserManagement userMgt = UserManagement.getInstance();
		// The Double is unboxed by the comparison below, so crmEarnings must not be null. When it
		// is zero, crmEarnings2 is used and then reset to 0 so the same earnings are not applied
		// again.
		Double points = JFrameExchangeSale.crmEarnings;
		if(points==0.0) {
			points = JFrameExchangeSale.crmEarnings2;
			JFrameExchangeSale.crmEarnings2 = 0.0;
		}
		// intValue truncates toward zero, so 12.9 earned points are stored as 12.
		int loyalityPoints = points.intValue();
		BulkDBOperationsTableHandler bulkDBOperationsTableHandler = new BulkDBOperationsTableHandler();
		BulkDBOperations bulk = new BulkDBOperations();
		// The target is the transaction with the highest TransactionID. If the table is empty,
		// txnNo stays "" and the UPDATE below matches TransactionNumber ''.
		String txnNoQuesry = "SELECT TransactionNumber , TransactionType FROM postransactions ORDER BY TransactionID DESC LIMIT 1;";
		ArrayList<String[]> datalist = bulkDBOperationsTableHandler.executeQuery(txnNoQuesry);
		
		if (null != datalist && !datalist.isEmpty())
		{
			txnNo = ((String[]) datalist.get(0))[0].trim();
			txnType = ((String[]) datalist.get(0))[1].trim();
		}
		_logger.debug("updateLoyalityandPosTransactionDetails() :: transactionNo : "+txnNo);
		String updateQry = "UPDATE postransactions SET CustomerID = '"+escapeSqlLiteral(custId)+"' WHERE TransactionNumber ='"+escapeSqlLiteral(txnNo)+"'";
		bulkDBOperationsTableHandler.setCollector(bulk);
		bulk.setBulkUpdate(updateQry);
		result = bulkDBOperationsTableHandler.update();
		if(result) {
			// The statement is sent on only after it succeeds locally. The send result is only
			// logged and does not affect the return value.
			isJMSSent = Communicator.getInstance().sendMessage("main", userMgt.getRegisterID(), "ptp", "query", "string", 5, 0l, updateQry);
			_logger.debug("updateLoyalityandPosTransactionDetails() :: postransactions update JMS result : "+isJMSSent);
		}
		_logger.debug("updateLoyalityandPosTransactionDetails() :: postransaction update result : "+result);
		 // The points test uses the unrounded value, so 0.5 earned passes here while
		 // loyalityPoints is 0.
		 if((points>0) && JFrameExchangeSale.printLoyaltyProgram && loyalityEnableByUser)
		{
		    //entry in loyalty_details	
			 updateQry = "INSERT INTO `loyalty_details`(`customer_id`,`user_id`,`transaction_number`,`transaction_type`,`points`,`modified_time`)"
			 		+ "VALUES('"+escapeSqlLiteral(custId)+"','"+userMgt.getEmployeeID()+"','"+escapeSqlLiteral(txnNo)+"','"+escapeSqlLiteral(txnType)+"','"+loyalityPoints+"',CURRENT_TIMESTAMP())";
			bulk.setBulkUpdate(updateQry);
			result = bulkDBOperationsTableHandler.update();
			_logger.debug("updateLoyalityandPosTransactionDetails() :: loyalty_details update result : "+result);
			if(result) {
				isJMSSent = Communicator.getInstance().sendMessage("main", userMgt.getRegisterID(), "ptp", "query", "string", 5, 0l, updateQry);
				_logger.debug("updateLoyalityandPosTransactionDetails() :: loyalty_details update JMS result : "+isJMSSent);
			}
			//Update customer
			updateQry = "UPDATE customer SET points = "+loyalityPoints+" ,LoyaltyProgram='Y' WHERE customerNumber = '"+escapeSqlLiteral(custId)+"'";
			bulk.setBulkUpdate(updateQry);
			result = bulkDBOperationsTableHandler.update();
			_logger.debug("updateLoyalityandPosTransactionDetails() :: customer update result : "+result);
			if(result) {
				isJMSSent = Communicator.getInstance().sendMessage("main", userMgt.getRegisterID(), "ptp", "query", "string", 5, 0l, updateQry);
				_logger.debug("updateLoyalityandPosTransactionDetails() :: loyalty_details update JMS result : "+isJMSSent);
			}
		}
		
		// This reflects only the last statement run: the customer update if the loyalty branch
		// ran, otherwise the postransactions update.
		return result;
	}
    /**
     * Get the customer list with transaction totals.
     * @param lTempCustomerInfo the search criteria
     * @return lCustomerList 
     */
    private ArrayList getCustomerList(String [] lTempCustomerInfo) {
    	// lTempCustomerInfo must have at least 22 entries, since index 21 is read. whereAppend
    	// makes the first present criterion open with "where" and the rest join with "and".
    	boolean whereAppend=false;
    	StringBuffer query = new StringBuffer("select c.CustomerID, c.CustomerNumber, c.FirstName, c.LastName, c.Address, c.City, c.State, c.Country, c.ZipCode, c.Phone, c.Email, c.DrivingLicense, c.Status FROM customer c ");
    	if(lTempCustomerInfo[6] != null && lTempCustomerInfo[6].trim().length() > 0) { 
    		query.append(" where c.CustomerNumber = '"+escapeSqlLiteral(lTempCustomerInfo[6].trim())+"'");
    		whereAppend = true;
    	} 
    	if(lTempCustomerInfo[7] != null && lTempCustomerInfo[7].trim().length() > 0) { 
    		if(whereAppend) {
    			// Names match as substrings, while the other criteria need an exact match.
    			query.append(" and c.FirstName like '%"+escapeSqlLiteral(lTempCustomerInfo[7].trim())+"%'");
    		} else {
    			query.append(" where c.FirstName like '%"+escapeSqlLiteral(lTempCustomerInfo[7].trim())+"%'");
    			whereAppend = true;
    		}
    		
    	}
    	if(lTempCustomerInfo[8] != null && lTempCustomerInfo[8].trim().length() > 0) { 
    		if(whereAppend) {
    			query.append(" and c.LastName like '%"+escapeSqlLiteral(lTempCustomerInfo[8].trim())+"%'");
    		} else {
    			query.append(" where c.LastName like '%"+escapeSqlLiteral(lTempCustomerInfo[8].trim())+"%'");
    			whereAppend = true;
    		}
    	}
    	if(lTempCustomerInfo[12] != null && lTempCustomerInfo[12].trim().length() > 0) { 
    		if(whereAppend) {
    			query.append(" and c.State = '"+escapeSqlLiteral(lTempCustomerInfo[12].trim())+"'");
    		} else {
    			query.append(" where c.State = '"+escapeSqlLiteral(lTempCustomerInfo[12].trim())+"'");
    			whereAppend = true;
    		}
    	}
    	if(lTempCustomerInfo[10] != null && lTempCustomerInfo[10].trim().length() > 0) { 
    		if(whereAppend) {
    			query.append(" and c.ZipCode = '"+escapeSqlLiteral(lTempCustomerInfo[10].trim())+"'");
    		} else {
    			query.append(" where c.ZipCode = '"+escapeSqlLiteral(lTempCustomerInfo[10].trim())+"'");
    			whereAppend = true;
    		}
    	}
    	if(lTempCustomerInfo[13] != null && lTempCustomerInfo[13].trim().length() > 0) { 
    		if(whereAppend) {
    			query.append(" and c.Country = '"+escapeSqlLiteral(lTempCustomerInfo[13].trim())+"'");
    		} else {
    			query.append(" where c.Country = '"+escapeSqlLiteral(lTempCustomerInfo[13].trim())+"'");
    			whereAppend = true;
    		}
    	}
    	if(lTempCustomerInfo[18] != null && lTempCustomerInfo[18].trim().length() > 0) { 
    		if(whereAppend) {
    			query.append(" and c.Phone = '"+escapeSqlLiteral(lTempCustomerInfo[18].trim())+"'");
    		} else {
    			query.append(" where c.Phone = '"+escapeSqlLiteral(lTempCustomerInfo[18].trim())+"'");
    			whereAppend = true;
    		}
    	}
    	if(lTempCustomerInfo[20] != null && lTempCustomerInfo[20].trim().length() > 0) { 
    		if(whereAppend) {
    			query.append(" and c.Email = '"+escapeSqlLiteral(lTempCustomerInfo[20].trim())+"'");
    		} else {
    			query.append(" where c.Email = '"+escapeSqlLiteral(lTempCustomerInfo[20].trim())+"'");
    			whereAppend = true;
    		}
    	}
    	if(lTempCustomerInfo[21] != null && lTempCustomerInfo[21].trim().length() > 0) { 
    		if(whereAppend) {
    			query.append(" and c.DrivingLicense = '"+escapeSqlLiteral(lTempCustomerInfo[21].trim())+"'");
    		} else {
    			query.append(" where c.DrivingLicense = '"+escapeSqlLiteral(lTempCustomerInfo[21].trim())+"'");
    			whereAppend = true;
    		}
    	}
    	
    	
		Customer lCustObj = new Customer();
		ArrayList<String[]> lDataList = lCustObj.getAllCustomerData(getQuery().toString());
		ArrayList<String[]> lCustomerList = new ArrayList<String[]>();
		String[] lCustomerData = null;
		HashMap<String, String[]> lMap = getCustomerTxnData();
		if(lDataList != null && lDataList.size() > 0) {
			String[] lData = null;
			String lKey  = null;
			String[] lTemp = null;
			for(int lCtr=0;lCtr<lDataList.size();lCtr++) {
				lData = (String [] )lDataList.get(lCtr);
				if(lData != null && lData.length >= 13) {
					
					// Each output row has 20 columns. Columns 0 to 12 are customer fields. Columns
					// 13 to 16 are the count, amount, quantity and savings for type 1. Columns 17
					// to 19 are the count, amount and quantity for type 2. Columns not filled stay
					// null.
					lCustomerData = new String[20];
					System.arraycopy(lData, 0, lCustomerData, 0, 13);
					if(lMap!= null && !lMap.isEmpty()) {
						// The key uses the same "customerNumber-type" form as getCustomerTxnData,
						// with type 1 here and type 2 below.
						lKey = lCustomerData[1]+"-"+1;
						lTemp = lMap.get(lKey);
						// Savings default to "0" only when the totals map is non-empty. With an
						// empty map, columns 13 to 19 all stay null.
						lCustomerData[16] = "0";
						
						if(lTemp != null && lTemp.length >= 6) {
							lCustomerData[13] = lTemp[2];
							lCustomerData[14] = lTemp[3];
							lCustomerData[15] = lTemp[4];
							lCustomerData[16] = lTemp[5];
						} 
						
						lKey = lCustomerData[1]+"-"+2;
						lTemp = lMap.get(lKey);
						if(lTemp != null && lTemp.length >= 6) {
							lCustomerData[17] = lTemp[2];
							lCustomerData[18] = lTemp[3];
							lCustomerData[19] = lTemp[4];
						} 
					}
					lCustomerList.add(lCustomerData);
				}
			}
		} 
		return lCustomerList;
		
    }
}
