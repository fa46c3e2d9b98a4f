/*
 * Reads customer purchase figures and loyalty levels from the local point-of-sale database, and
 * marks customers as VIP. Each public method builds SQL text, runs it through a new
 * BulkDBOperationsTableHandler kept in the shared field, and reads the rows back as String arrays.
 * getCustomerStatusInfoStrFromPOS adds per-customer totals for transaction types 1 and 2 to rows
 * returned by a query the caller supplies. isVIPCustomer first asks getCustomerCurrentLevel, which
 * measures net sales, transaction count and gross margin and matches each against level bands
 * through getCurrentLevel. It then falls back to a static category lookup. Customer and
 * transaction values pass through escapeSqlValue before being placed inside quoted SQL literals.
 */
package com.obvenia.pos.transactions;

import com.obvenia.communication.Communicator;
import com.obvenia.pos.databasehandler.BulkDBOperationsTableHandler;
import com.obvenia.pos.usermanagement.User;
import com.obvenia.pos.usermanagement.UserManagement;

import java.util.ArrayList;
import java.util.HashMap;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class CustomerLocalDataService{

	public static final  Logger _logger = LoggerFactory.getLogger(CustomerLocalDataService.class);
	/**
	 * Each public method assigns a new handler here before it queries, so the field holds
	 * whichever handler the last call created. getCurrentLevel never uses it and works only on
	 * rows passed to it.
	 */
	BulkDBOperationsTableHandler bulkDBOperationsTableHandler;
	
	
	/**
	 * The caller's query must return rows of at least 13 columns, with the customer number in
	 * column 1. Shorter or null rows are dropped. A null or blank query gives an empty list. Any
	 * exception is logged rather than thrown, and the list is returned as filled up to that point.
	 */
	public ArrayList<String[]> getCustomerStatusInfoStrFromPOS(String query){
		ArrayList<String[]> dataResultList = new ArrayList<String[]>();
		String[] dataResult = null;
		if(query != null && query.trim().length() > 0){
			try
			{
				bulkDBOperationsTableHandler = new BulkDBOperationsTableHandler();

				ArrayList<String[]> lCustomerListFinal = new ArrayList<String[]>();
				ArrayList<String[]> lCustomeList = new ArrayList<String[]>();
				
				lCustomeList = bulkDBOperationsTableHandler.executeQuery(query);
				
				HashMap<String, String[]> lMap = new HashMap<String, String[]>();
				StringBuffer lQuery = new StringBuffer();
				// Produces one row per customer and transaction type with count, amount, quantity
				// and savings. The four subqueries group the same way and are joined on both keys.
				// The not-null filter drops customers who have no transactions.
				lQuery.append( "select tbl1.customernumber, tbl1.transactiontype, tbl3.CNT, tbl1.AMT, tbl2.QTY,tbl4.SAVINGS from"); 
				lQuery.append( " (SELECT c.customernumber, p.transactiontype,");
				lQuery.append( " sum(p.totalamount)AMT FROM");
				lQuery.append( " customer c left join postransactions p on c.customernumber = p.customerid");
				lQuery.append( " where p.transactiontype is not null");
				lQuery.append( " group by c.customernumber,p.transactiontype)tbl1,");
				lQuery.append( " (SELECT c.customernumber, p.transactiontype, sum(quantity)QTY FROM");
				lQuery.append( " customer c left join postransactions p on c.customernumber = p.customerid");
				lQuery.append( " left join postransactionsitemdetails pi on pi.transactionnumber = p.transactionnumber");
				lQuery.append( " where p.transactiontype is not null");
				lQuery.append( " group by c.customernumber,p.transactiontype)tbl2,");
				lQuery.append( " (SELECT c.customernumber, p.transactiontype, count(p.transactionnumber)CNT");
				lQuery.append( " FROM customer c left join postransactions p");
				lQuery.append( " on c.customernumber = p.customerid");
				lQuery.append( " where p.transactiontype is not null");
				lQuery.append( " group by c.customernumber,p.transactiontype)tbl3,");
				lQuery.append( " (SELECT c.customernumber, p.transactiontype, sum(p.savings)SAVINGS");
				lQuery.append( " FROM customer c left join postransactions p");
				lQuery.append( " on c.customernumber = p.customerid");
				lQuery.append( " where p.transactiontype is not null");
				lQuery.append( " group by c.customernumber,p.transactiontype)tbl4");
				lQuery.append( " where tbl1.customernumber = tbl2.customernumber");
				lQuery.append( " and tbl2.customernumber = tbl3.customernumber");
				lQuery.append( " and tbl3.customernumber = tbl4.customernumber");
				lQuery.append( " and tbl4.customernumber = tbl1.customernumber");
				lQuery.append( " and tbl1.transactiontype = tbl2.transactiontype");
				lQuery.append( " and tbl2.transactiontype = tbl3.transactiontype");
				lQuery.append( " and tbl3.transactiontype = tbl4.transactiontype");
				lQuery.append( " and tbl4.transactiontype = tbl1.transactiontype");
				
				ArrayList lDataList = new ArrayList();
				
				lDataList = bulkDBOperationsTableHandler.executeQuery(lQuery.toString());
				
				if(lDataList != null && lDataList.size() > 0) {
					String[] lData = null;
					
					for (int lCtr = 0; lCtr < lDataList.size() ; lCtr++) {
						lData = (String[])lDataList.get(lCtr);
						if(lData != null && lData.length >= 6 ) {
							// Keys take the form customer number, dash, transaction type, so
							// customer C100's type 1 totals sit under "C100-1". Rows with fewer
							// than six columns are skipped.
							lMap.put(lData[0]+"-"+lData[1], lData);
						}
					}
				}
				
				if(lCustomeList != null && lCustomeList.size() > 0) {
					String[] lCustomerData = null;
					String[] lData = null;
					String lKey = null;
					String[] lTemp = null;
					
					for (int lCtr = 0; lCtr < lCustomeList.size(); lCtr++) {
						lData = lCustomeList.get(lCtr);
						if(lData != null && lData.length >= 13 ) {
							// Layout: 0–12 are copied from the caller's row. 13–16 hold CNT, AMT,
							// QTY and SAVINGS for type 1. 17–19 hold CNT, AMT and QTY for type 2,
							// with no savings. A row of 23 columns keeps its Status, GoGreen, points
							// and LoyaltyProgram in 19–22.
							lCustomerData = new String[23];
							
							// Only columns 0–12 of the caller's row are taken, so anything it
							// holds in 13–18 is ignored and replaced by the totals below.
							System.arraycopy(lData, 0, lCustomerData, 0, 13);
							
							// When the summary query returned no rows, slots 13–19 all stay null,
							// including slot 16, because it is only defaulted inside this branch.
							if(lMap != null && !lMap.isEmpty()) {
								// Column 1 of the caller's row is matched against the summary's
								// customer number. For customer C100 this looks up "C100-1" and
								// then "C100-2".
								lKey = lCustomerData[1] + "-" + "1";
								lTemp = lMap.get(lKey);
								// Savings default to "0", so a customer with no type 1 totals
								// still has a value in slot 16 while slots 13–15 stay null.
								lCustomerData[16] = "0";
								
								if(lTemp != null && lTemp.length >= 6) {
									lCustomerData[13] = lTemp[2];
									lCustomerData[14] = lTemp[3];
									lCustomerData[15] = lTemp[4];
									lCustomerData[16] = lTemp[5];
								}	
								
								lKey = lCustomerData[1] + "-" + "2";
								lTemp = lMap.get(lKey);
								
								if(lTemp != null && lTemp.length >= 6) {
									lCustomerData[17] = lTemp[2];
									lCustomerData[18] = lTemp[3];
									lCustomerData[19] = lTemp[4];
								}	
							}
							// For rows shorter than 23 columns, slots 20–22 stay null.
							if (lData.length >= 23) {
								System.arraycopy(lData, 19, lCustomerData, 19, 4);
							}
							lCustomerListFinal.add(lCustomerData);
						}
					}
				}
				

				if(lCustomerListFinal != null && lCustomerListFinal.size() > 0) {
					for(int counter = 0;counter < lCustomerListFinal.size();counter++ ){
						String[]  lStr = lCustomerListFinal.get(counter);
						// Only slots 0–22 are filled, so 23–24 stay null.
						dataResult  = new String[25];
						dataResult[0] = lStr[0];
						dataResult[1] = lStr[1];
						dataResult[2] = lStr[2];
						dataResult[3] = lStr[3];
						dataResult[4] = lStr[4];
						dataResult[5] = lStr[5];
						dataResult[6] = lStr[6];
						dataResult[7] = lStr[7];
						dataResult[8] = lStr[8];
						dataResult[9] = lStr[9];
						dataResult[10] = lStr[10];
						dataResult[11] = lStr[11];
						dataResult[12] = lStr[12];
						dataResult[13] = lStr[13];
						dataResult[14] = lStr[14];
						dataResult[15] = lStr[15];
						dataResult[16] = lStr[16];
						dataResult[17] = lStr[17];
						dataResult[18] = lStr[18];
						dataResult[19] = lStr[19];
						dataResult[20] = lStr[20];
						dataResult[21] = lStr[21];
						dataResult[22] = lStr[22];
						dataResultList.add(dataResult);
					}
				}
			}catch (Exception e) {
				CustomerLocalDataService._logger.error(e.getMessage(),e);
			}
		}
		CustomerLocalDataService._logger.debug("resulList Size::: "+dataResultList.size());
		return dataResultList;
	}
	
	/**
	 * Returns true as soon as any dynamic level the customer falls into is flagged VIP. Otherwise
	 * it returns true only if a static category level linked to the customer has vip "Y". Errors
	 * thrown while computing levels or running the static query propagate to the caller.
	 */
	public boolean isVIPCustomer(User pUser, String pCustomerNumber) throws Exception {
		
		bulkDBOperationsTableHandler = new BulkDBOperationsTableHandler();
		
		/*Freq_Type - 
		 	1 Sales 
		 	2 Txn  
		 	3 GrossMargin
		 */
		
		String[] lFreqLevelData = getCustomerCurrentLevel(pUser, pCustomerNumber);
		
		if(	lFreqLevelData != null && lFreqLevelData.length > 0) {
			String lData = null;
			String[] lSplitArr = null;
			
			for (int lCtr = 0 ;lCtr < lFreqLevelData.length ; lCtr++) {
				lData = lFreqLevelData[lCtr];
				
				if(lData != null && lData.trim().length() > 0) {
					// Each entry reads "ID,CAT_ID,Name,MIN,MAX,VIP" from getCurrentLevel, so the
					// sixth part is the VIP flag. "N/A" splits into one part and is skipped, and
					// so is any entry whose name contains a comma, because it splits into more
					// than six parts.
					lSplitArr = lData.split(",");
					
					if(lSplitArr != null && lSplitArr.length == 6 
							&&  lSplitArr[5] != null && lSplitArr[5].trim().length() > 0 
							&&  lSplitArr[5].trim().equalsIgnoreCase("Y")) {
						return true;
					}
				}
			}
		}
		
		// Every level of each category assigned to the customer is checked, so a single level with
		// vip "Y" is enough.
		String lStaticGroupSQL = "SELECT ccl.vip "
			 + "FROM customer_assignments ca, customer_category ct, customer_category_levels ccl "
			 + "where ca.category_id = ct.id "
			 + "and ct.id = ccl.cat_id "
			 + "and ca.customer_number = '" + escapeSqlValue(pCustomerNumber) + "'";
		
		ArrayList lDataList = bulkDBOperationsTableHandler.executeQuery(lStaticGroupSQL);
		
		if(lDataList != null && lDataList.size() > 0) {
			String[] lData = null;
			
			for (int lCtr = 0; lCtr < lDataList.size(); lCtr++) {
				lData = (String[])lDataList.get(lCtr);
				
				if(lData != null && lData.length > 0 
						&& lData[0] != null && lData[0].trim().length() > 0
						&& lData[0].trim().equalsIgnoreCase("Y")) {
					return true;
				}
			}
		}
		
		return false;
	}
	
	
	
	/**
	 * Returns three strings for the sales, transaction and gross-margin levels, in that order,
	 * each either a matched level row joined with commas or "N/A". Type 2 category rows choose,
	 * per Freq_Type, the category ID and the time window. Without such a row, the window stays at
	 * 3 (all history) and the ID stays at 0. A non-numeric ID or option in a category row throws
	 * out of the method.
	 */
	public String[] getCustomerCurrentLevel(User pUser, String pCustomerNumber)
		throws Exception
	{
		bulkDBOperationsTableHandler = new BulkDBOperationsTableHandler ();
		
		int lSalesCalc = 3;
		String lSalesCalcFromDate = null;
		long lSalesCalcID = 0l;
		
		int lTxnCal = 3;
		String lTxnCalcFromDate = null;
		long lTxnCalcID = 0l;
		
		
		int lGrossMarginCal = 3;
		String lGrossMarginCalcFromDate = null;
		long lGrossMarginCalcID = 0l;
		
		ArrayList lDataList = new ArrayList();
		String[] lData = new String[3];
		String[] lTempData = null;
		
		String lQuery = "SELECT ID, Name, Freq_Type, Freq_Type_Opts, Freq_Date "
						+ "FROM customer_category "
						+ "where type = 2";
		
		lDataList = bulkDBOperationsTableHandler.executeQuery(lQuery);
		
		if(lDataList != null && lDataList.size() > 0) {
			
			for (int lCtr = 0; lCtr < lDataList.size(); lCtr++) {
				
				lTempData = (String[])lDataList.get(lCtr);
				
				// Only five-column rows are read, and when several rows share a Freq_Type the last
				// one wins.
				if(lTempData != null && lTempData.length == 5) {
					
					if(lTempData[2].equals("1")) {
						// Sales
						lSalesCalcID = Long.parseLong(lTempData[0]);
						lSalesCalc = Integer.parseInt(lTempData[3]);
						lSalesCalcFromDate = lTempData[4];					
					}
					else if(lTempData[2].equals("2")) {
						// Txn
						lTxnCalcID = Long.parseLong(lTempData[0]);
						lTxnCal = Integer.parseInt(lTempData[3]);
						lTxnCalcFromDate = lTempData[4];
					}
					else if(lTempData[2].equals("3")){
						// Gross Margin
						lGrossMarginCalcID = Long.parseLong(lTempData[0]);
						lGrossMarginCal = Integer.parseInt(lTempData[3]);
						lGrossMarginCalcFromDate = lTempData[4];
					}					
				}				
			}
			
			String lAppender = new String();
			StringBuffer lSalesQuery = new StringBuffer();
			
			// Option 1 counts from the stored Freq_Date onward, and option 2 counts the last 365
			// days up to now. Option 3 or any other value applies no date filter. Freq_Date is
			// inserted unquoted, so it must be a number comparable with the unix-timestamp date
			// column.
			switch (lSalesCalc) {
			case 1 :				
				lAppender = " and date >= " + lSalesCalcFromDate + " ";		
				break;

			case 2 : 				
				lAppender = " and (date <= unix_timestamp(now()) and date >= unix_timestamp(date_sub(now(), interval 365 day))) ";			
				break;				
			
			case 3 :
				lAppender = "";
				
			default: lAppender = "";
			}
			
			// Type 1 amounts add and every other type subtracts, so a sale of 120.00 and a refund
			// of 20.00 give 100.00.
			lSalesQuery.append ("SELECT round(sum(if(transactiontype=1,totalamount,(-1)*totalamount)),2) netsales ");
			lSalesQuery.append ("FROM postransactions where customerid = '" + escapeSqlValue(pCustomerNumber) + "' " + lAppender);
			
			StringBuffer lTxnQuery = new StringBuffer();
			
			lAppender = new String();
			
			switch (lTxnCal) {
			case 1 :
				
				lAppender = " and p.date >= " + lTxnCalcFromDate + " ";			
				break;

			case 2 : 
				
				lAppender = " and (p.date <= unix_timestamp(now()) and p.date >= unix_timestamp(date_sub(now(), interval 365 day))) ";			
				break;				

			case 3 :
				lAppender = "";
				
			default: lAppender = "";
			}
			
			// Rows with no exchange transaction (null or 0) are counted one by one, while each
			// exchange group counts once. Five plain sales plus two rows sharing exchange
			// transaction 77 give 5 + 1 = 6.
			lTxnQuery.append("select sum(if(tmp.txn=0,tmp.cnt,1)) txns from ");
			lTxnQuery.append("(SELECT ifNull(exchangetransaction,0)txn, count(*)cnt FROM postransactions p ");
			lTxnQuery.append("where p.customerid = '" + escapeSqlValue(pCustomerNumber) + "' " + lAppender);
			lTxnQuery.append(" group by exchangetransaction) tmp");
			
			
			StringBuffer lGrossMarginQuery = new StringBuffer();
			
			lAppender = new String();
						
			switch (lGrossMarginCal) {
			case 1 :
				
				lAppender = " and p.date >= " + lGrossMarginCalcFromDate + " ";			
				break;

			case 2 : 
				
				lAppender =  " and (p.date <= unix_timestamp(now()) and p.date >= unix_timestamp(date_sub(now(), interval 365 day))) " ;			
				break;				
			
			case 3 :
				lAppender = "";
				
			default: lAppender = "";
			}

			// Per transaction, revenue is amount minus tax for type 1 and the negated amount plus
			// tax otherwise. Cost is item cost price times quantity, negated for non-type-1
			// transactions, with a missing price counting as 0. The margin sums revenue minus cost
			// over transactions that have item details.
			lGrossMarginQuery.append("select round(sum(t1.totalamt-t2.totaluc),2) grossmargin from( ");
			lGrossMarginQuery.append("select p.transactiontype,p.transactionnumber, ");
			lGrossMarginQuery.append("if(p.transactiontype=1,(p.totalamount-p.totaltax),(-1)*(p.totalamount+p.totaltax)) ");
			lGrossMarginQuery.append("totalamt from postransactions p ");
			lGrossMarginQuery.append("left join register r on r.registerid=p.posid left join store s on s.storeid = r.storeid left join venue v on v.venueid = s.venueid ");
			lGrossMarginQuery.append("where p.customerid = '" + escapeSqlValue(pCustomerNumber) + "' " + lAppender + " order by p.transactionnumber)t1, ");
			lGrossMarginQuery.append("(select pi.transactionnumber,round(sum((ifNull(if(p.transactiontype=1,i.costprice,(-1)*i.costprice),0)*pi.quantity)),2) totaluc ");
			lGrossMarginQuery.append("from postransactions p  left join register r on r.registerid=p.posid  left join store s on s.storeid = r.storeid ");
			lGrossMarginQuery.append("left join venue v on v.venueid = s.venueid , postransactionsitemdetails pi,item i ");
			lGrossMarginQuery.append("where p.transactionnumber = pi.transactionnumber and pi.itemid = i.itemid ");
			lGrossMarginQuery.append("and p.customerid = '" + escapeSqlValue(pCustomerNumber) + "' " + lAppender + " group by pi.transactionnumber order by pi.transactionnumber)t2 ");
			lGrossMarginQuery.append("where t1.transactionnumber = t2.transactionnumber");
			
			
			// Each part yields one aggregate row, and union all keeps their order, so rows 0, 1
			// and 2 are read as sales, transactions and gross margin.
			String lMainQuery = "(" + lSalesQuery.toString() + ") union all (" + lTxnQuery.toString() + ") union all (" + lGrossMarginQuery.toString() + ")";
			
			lDataList = bulkDBOperationsTableHandler.executeQuery(lMainQuery);
			
			// Any other row count leaves all three levels null, and they become "N/A" below.
			if (lDataList != null && lDataList.size() == 3 ) {
				String lSalesValue = ((String[])lDataList.get(0))[0];
				String lTxnValue = ((String[])lDataList.get(1))[0];
				String lGrossMarginValue = ((String[])lDataList.get(2))[0];
				
				// Level bands come from the category chosen for each measure, and an ID left at 0
				// is queried as is.
				String lLevelQuery = "SELECT ID, CAT_ID, Name, MIN, MAX, VIP "
						+ "FROM customer_category_levels "
						+ "where cat_id = " + lSalesCalcID;
				
				lDataList = bulkDBOperationsTableHandler.executeQuery(lLevelQuery);
				lData[0] = getCurrentLevel(lSalesValue, lDataList);
				
				lLevelQuery = "SELECT ID, CAT_ID, Name, MIN, MAX, VIP "
						+ "FROM customer_category_levels "
						+ "where cat_id = " + lTxnCalcID;
				
				lDataList = bulkDBOperationsTableHandler.executeQuery(lLevelQuery);
				lData[1] = getCurrentLevel(lTxnValue, lDataList);
				
				lLevelQuery = "SELECT ID, CAT_ID, Name, MIN, MAX, VIP "
						+ "FROM customer_category_levels "
						+ "where cat_id = " + lGrossMarginCalcID;
				
				lDataList = bulkDBOperationsTableHandler.executeQuery(lLevelQuery);
				lData[2] = getCurrentLevel(lGrossMarginValue, lDataList);
				
			}			
		}
		
		if(	lData == null || lData.length == 0) {
			lData = new String[3];
			lData[0] = "N/A";
			lData[1] = "N/A";
			lData[2] = "N/A";
		}
		else {
			// A level that is null or blank, from no matching band, an empty sum or a parse
			// failure, is reported as "N/A".
			for (int lCtr=0; lCtr<lData.length; lCtr++) {
				if(lData[lCtr] == null || lData[lCtr].trim().length() == 0)
					lData[lCtr] = "N/A";
			}
		}
			
		return lData;
	}
	
	
	/**
	 * Returns the first band whose MIN and MAX both include the value, with both bounds inclusive.
	 * For example, 250.5 against bands 0–100 and 100–500 matches the second band and returns
	 * "id,cat,Name,100,500,VIP". A value sitting on a shared edge takes the earlier row. A null or
	 * blank value, as from a customer with no transactions, or an empty band list gives null. A
	 * number that fails to parse is logged and also gives null.
	 */
	private String getCurrentLevel(String pValue, ArrayList pDataList)
	{
		String lLevel = null;
		
		if(pValue == null || pValue.trim().length() <= 0 || pDataList == null || pDataList.size() <= 0 )
			return lLevel;
		
		try {

			double lVal = Double.parseDouble(pValue);
			String[] lData = null;
			
			
			for (int lCtr = 0; lCtr < pDataList.size(); lCtr++) {
				
				lData = (String[])pDataList.get(lCtr);
				
				if(lData != null && lData.length == 6) {
					
					if(lVal >= Double.parseDouble(lData[3]) && lVal <= Double.parseDouble(lData[4]) ) {
						lLevel = lData[0] + "," + lData[1] + "," + lData[2] + "," + lData[3] + "," + lData[4] + "," + lData[5];  
						break;						
					}					
				}				
			}
		}
		catch (Exception lExp) {
			lLevel = null;
			CustomerLocalDataService._logger.error("lLevel: "+lLevel);
			_logger.error(lExp.getMessage(),lExp);
		}
		
		return lLevel;
	}
	
	
	/**
	 * Returns the email column of the first row found for the transaction's customer, or null when
	 * no row matches.
	 */
	public String getCustomerEmailID(String pTxnNo)
	{
		bulkDBOperationsTableHandler = new BulkDBOperationsTableHandler ();
		
		String customerEmail = null;
		
		String lQry = "SELECT c.customerid," +
							 "c.email," +
							 "c.status " +
					  "FROM customer c," +
					  	   "postransactions p " +
					  "where c.customernumber = p.customerid " +
					  "and p.transactionnumber = '" + escapeSqlValue(pTxnNo) + "'";
		 					  
		 ArrayList customerData = bulkDBOperationsTableHandler.executeQuery (lQry);
		 
		 if (customerData != null && customerData.size() > 0) {
			 String[] data = (String[]) customerData.get(0);
			 customerEmail = data[1];
		}
		 
		 return customerEmail;
	}
	
	/**
	 * Returns the customer's stored VIP column unchanged, or null when no customer row matches.
	 */
	public String isVIP(String customerNo) {
		_logger.info("Inside isVIP method");
		bulkDBOperationsTableHandler = new BulkDBOperationsTableHandler ();
		
		String vipStatus = null;
		
		String lQry = "SELECT c.VIP " +
					"FROM customer c " +
					"where c.customerNumber = '"
					+ escapeSqlValue(customerNo) + "'";

		ArrayList customerData = bulkDBOperationsTableHandler.executeQuery (lQry);

		if ( customerData != null && customerData.size() > 0) {
			String[] data = (String[]) customerData.get(0);
			vipStatus = data[0];
		}
		_logger.info("isVIP status : "+vipStatus);
		return vipStatus;
	}
	
	public boolean updateVipStatus(String customerNo) {
		_logger.info("Inside updateVipStatus method");
		bulkDBOperationsTableHandler = new BulkDBOperationsTableHandler ();
		
		boolean updateVipStatus = false;
		String lQry = "update customer set VIP='Y' where customerNumber = '"+escapeSqlValue(customerNo)+"'";
		
		// The returned flag is whatever the handler reports for the local update.
		updateVipStatus = bulkDBOperationsTableHandler.executeUpdate(lQry);

		_logger.info(" updateVipStatus status" +updateVipStatus);
		// The same statement text is sent through the communicator along with this register's ID,
		// whether or not the local update succeeded.
		Communicator.getInstance().sendMessage("main", UserManagement.getInstance().getRegisterID(), "ptp", "query", "string", 5, 0L, lQry.toString());
		return updateVipStatus;
	}

	// Escapes a value placed inside a single-quoted SQL literal
	private static String escapeSqlValue(String pValue) {
		// Null is returned unchanged. Otherwise, O'Brien becomes O''Brien and each backslash is
		// doubled.
		if (pValue == null)
			return null;
		return pValue.replace("\\", "\\\\").replace("'", "''");
	}
	
}
