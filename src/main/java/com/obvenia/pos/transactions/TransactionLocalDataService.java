/*
 * Reprints a stored receipt by transaction type and looks up suspended transactions for one
 * register. The print method checks both arguments and picks a receipt builder on the shared
 * POSTransaction by type code. It then sends the resulting text to the shared PrintReportString
 * printer and reports success as a boolean. The lookup method checks the register id, builds a SQL
 * query and runs it through a new BulkDBOperationsTableHandler.
 */
package com.obvenia.pos.transactions;

import com.obvenia.pos.databasehandler.BulkDBOperationsTableHandler;
import com.obvenia.pos.hardware.PosPrinter.PrintReportString;
import com.obvenia.pos.ui.transactions.common.ContextInfo;

import java.util.ArrayList;
import java.util.Vector;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class TransactionLocalDataService
{
	/**
	 * Replaced with a new handler on every suspended-transaction lookup.
	 */
	BulkDBOperationsTableHandler bOperationsTableHandler;
	private static final Logger _logger = LoggerFactory.getLogger(TransactionLocalDataService.class);
	PrintReportString posprinting=new PrintReportString();
	/**
	 * One POSTransaction serves every print call. Each branch sets its transaction number before
	 * building the receipt, so calls on one service share this object.
	 */
	POSTransaction transactionObj=new POSTransaction();

	public  boolean getTransactionDetalisforPrinting(String transactionType, String transactionNumber)
	{
		ArrayList data = null;
		boolean printStatus=false;
		try
		{
			// A null or blank argument skips printing and returns false.
			if(transactionNumber!=null && transactionNumber.trim().length()>0 && transactionType!=null && transactionType.trim().length()>0)
			{
				// Type codes match case-insensitively, so "s" takes this branch. A code matching
				// no branch, such as "X", prints nothing yet still reaches printStatus=true.
				if(transactionType.equalsIgnoreCase("S"))
				{
					transactionObj.setTransactionNumber(transactionNumber);
					ContextInfo.setData(false);
			             posprinting.printTextWithOutDialog(transactionObj.PrintRcpt(transactionNumber,0.00,true),true);
				}
				else if(transactionType.equalsIgnoreCase("E"))
				{
					transactionObj.setTransactionNumber(transactionNumber);
			             posprinting.printTextWithoutOpeningCD(transactionObj.PrintExchangeRcpt(transactionNumber,true,true,0.00,true),true);
				}
				else if(transactionType.equalsIgnoreCase("R"))
				{
					transactionObj.setTransactionNumber(transactionNumber);
					ContextInfo.setData(false);
			             posprinting.printTextWithOutDialog(transactionObj.PrintRcpt(transactionNumber,0.00,true),true);
				}
				printStatus=true;	
		              
			}
		}catch (Exception  ex) {
			_logger.error("error while printing transaction detatils of a customer");			
			_logger.error(ex.getMessage(), ex);
			printStatus=false;
		}

		return printStatus;
	}

	public Vector getSuspendTranactionDeatils(String registerId)
	{
		if (registerId == null)
		{
			return null;
		}
		long registerNumber;
		try
		{
			// Parsing to long means only digits reach the concatenated SQL. For example, " 12 "
			// becomes 12, while "12a" is logged and returns null.
			registerNumber = Long.parseLong(registerId.trim());
		}
		catch (NumberFormatException ex)
		{
			_logger.error("invalid register id for suspended transactions");
			return null;
		}
		// The LEFT JOIN keeps transactions that have no matching customer, and IFNULL turns their
		// name into ''. The employee, register and store joins are inner, so a row appears only if
		// all three match. Only status 'S' rows for this register are selected.
		String sql = "SELECT susp_trans_id,susp_trans_date AS susp_trans_date,"
				+ "TransType,employee_id,susp_reg_id,coupon_id,customer_id,discount_id,"
				+ "TotalAmount,reference_trans_no, r.Name AS rname,e.Name AS ename,"
				+ "IFNULL(c.FirstName,'') AS custname  ,"
				+ " s.Name AS sname"
				+ " FROM susp_transaction_tb st"
				+ " LEFT JOIN  customer c ON st.customer_id = c.CustomerNumber ,employee e,  register r , store s"
				+ " WHERE st.susp_reg_id = r.RegisterID "
				+ "AND st.employee_id = e.EmployeeID "
				+ "AND r.StoreID = s.StoreID "
				+ "AND susp_trans_status='S' "
				+ "AND susp_reg_id = "+registerNumber;

		bOperationsTableHandler = new BulkDBOperationsTableHandler();
		ArrayList data = bOperationsTableHandler.executeQuery(sql);
		String ss[];
		if (data != null && !data.isEmpty())
		{

			for (int k = 0; k < data.size(); k++)
			{
				// Each row is cast to String[], so the handler's rows must be String arrays.
				ss = (String[]) data.get(k);
				


			}


		}

		return null;
	}



	public void getSuspendTransactionDataforResume()
	{

	}


}
