/*
 * Inserts, updates, deletes and reads transaction line rows in postransactionsitemdetails,
 * building each SQL statement as text and quoting string values through escapeSql. Statements run
 * through the inherited execQuery and getData. After a successful add, update, delete or
 * deleteAll, the same SQL text goes to Communicator.sendMessage; a failed one is written to
 * jmsfailedqrylogger instead. Reads return raw String[] rows or turn them into
 * POSTransactionsItemDetails through createObject, and rows of temp_postransactionsitemdetails go
 * through createPOSItemDetailsObject. The add method also reads and changes static state held by
 * JFrameRelatedItems and JFrameExchangeSale.
 */
package com.obvenia.pos.databasehandler;

import com.obvenia.communication.Communicator;
import com.obvenia.pos.transactions.POSTransactionsItemDetails;
import com.obvenia.pos.transactions.SerialPromptInfo;
import com.obvenia.pos.ui.transactions.JFrameExchangeSale;
import com.obvenia.pos.ui.transactions.JFrameRelatedItems;
import com.obvenia.pos.usermanagement.UserManagement;
import com.obvenia.utilities.Constants;

import java.util.ArrayList;
import java.util.List;

public class POSTransactionsItemDetailsTableHandler extends TableHandler {

	/**
	 * Shared handler, created lazily by getInstance and reused by every later call.
	 */
	private static POSTransactionsItemDetailsTableHandler tableHandlerObj = null;

	/**
	 * The instance is made on the first call and the same object is returned afterwards.
	 */
	public static POSTransactionsItemDetailsTableHandler getInstance() {
		if (tableHandlerObj == null)
			tableHandlerObj = new POSTransactionsItemDetailsTableHandler();
		return tableHandlerObj;
	}

	/**
	 * Builds one INSERT for the given line and returns the execQuery result. Only after a
	 * successful insert does it record serial prompts, remove always-serialized serial numbers,
	 * pass the SQL on through Communicator and store it on the line with setQuery. The column
	 * order in the VALUES text must match the column list exactly, because every value is appended
	 * in sequence with its own quote and comma.
	 */
	public boolean add(POSTransactionsItemDetails objPOSTransactionsItemDetails,
			String transactiontype, String date) {
		boolean _lresult = false;
		String strItemId = "";
		String strFeeId = "";
		Constants.logger.info(" Hello am in POSTransactionTableHandler add()");
		// Changes the caller's object: backslashes are removed from the item ID before any later
		// check, so the FEEID test, the MSIB map lookup and the serial handling all see the
		// stripped ID.
		objPOSTransactionsItemDetails.setItemID(objPOSTransactionsItemDetails.getItemID().replace("\\", ""));
		StringBuffer sqlStr = new StringBuffer(
				"Insert into postransactionsitemdetails(TransactionNumber,ItemSrl,ItemID,quantity,Rate,DiscountID,TaxID,Remarks,Discount,CoupanID,CoupanAmt,Tax,UnitCost,Savings,TaxRate1,TaxRate2,msib)"
						+ " values('");
		sqlStr
				.append(escapeSql(objPOSTransactionsItemDetails.getTransactionNumber())
						+ "','");
		sqlStr.append(objPOSTransactionsItemDetails.getItemSrl() + "','");
		// A fee line packs the item ID and fee ID into one string. For "A100###FEEID###7", the fee
		// ID is the text after the last '#' ("7") and the stored ItemID is the text before the
		// first "###" ("A100").
		if(objPOSTransactionsItemDetails.getItemID().contains("FEEID###")){
			strItemId=objPOSTransactionsItemDetails.getItemID();
			strFeeId=objPOSTransactionsItemDetails.getItemID();
			strFeeId=strFeeId.substring((strItemId.lastIndexOf("#"))+1);
			strItemId=strItemId.substring(0, strItemId.indexOf("###"));
			sqlStr.append(escapeSql(strItemId) + "','");
		}
		else{
			sqlStr.append(escapeSql(objPOSTransactionsItemDetails.getItemID()) + "','");
		}
		
		sqlStr.append(objPOSTransactionsItemDetails.getQuantity() + "','");
		sqlStr.append(objPOSTransactionsItemDetails.getRate() + "',");
		// A DiscountID that is empty after trimming is written as SQL NULL instead of an empty
		// quoted string. TaxID and CoupanID follow the same rule below.
		if (objPOSTransactionsItemDetails.getDiscountID().toString().trim()
				.equals("")) {
			sqlStr.append("null,");
		} else {
			sqlStr.append("'" + escapeSql(String.valueOf(objPOSTransactionsItemDetails.getDiscountID())) + "',");
		}
		if (objPOSTransactionsItemDetails.getTaxID().toString().trim().equals(
				"")) {
			sqlStr.append("null,'");
		} else {
			sqlStr.append("'" + escapeSql(String.valueOf(objPOSTransactionsItemDetails.getTaxID())) + "','");
		}
		
		// The fee ID that was cut from the ItemID is kept by appending it to Remarks as "
		// FID:<id>". With the example above, the remarks "x" become "x FID:7".
		if(objPOSTransactionsItemDetails.getItemID().contains("FEEID###")){
			sqlStr.append(escapeSql(objPOSTransactionsItemDetails.getRemarks())
					+ " FID:" + escapeSql(strFeeId) + "','");
		}
		else{
			sqlStr
			.append(escapeSql(objPOSTransactionsItemDetails.getRemarks())
					+ "','");
		}
		sqlStr.append(objPOSTransactionsItemDetails.getDiscount() + "',");
		if (objPOSTransactionsItemDetails.getCoupanID().toString().trim()
				.equals("")) {
			sqlStr.append("null,");
		} else {
			sqlStr.append("'" + escapeSql(String.valueOf(objPOSTransactionsItemDetails.getCoupanID())) + "',");
		}
		sqlStr.append(objPOSTransactionsItemDetails.getCoupanDiscount()
				+ ",'");
		// A tax-exempt line stores a tax of 0.0 whatever getTax returns.
		if (!objPOSTransactionsItemDetails.isTaxExempt())
			sqlStr.append(objPOSTransactionsItemDetails.getTax() + "' ,");
		else
			sqlStr.append("0.0' ,");
		

		
		// With no unit cost the column gets NULL; otherwise the value is quoted as a string.
		if (objPOSTransactionsItemDetails.getUnitcostprice() != null)
			sqlStr.append("'" + escapeSql(String.valueOf(objPOSTransactionsItemDetails.getUnitcostprice()))
					+ "',");
		else
			sqlStr.append("null,");
		
		// Savings and both tax rates are written unquoted, as numeric literals.
		sqlStr.append(objPOSTransactionsItemDetails.getSavings() + ",");
		
		sqlStr.append(objPOSTransactionsItemDetails.getTaxRate1() + ",");
		sqlStr.append(objPOSTransactionsItemDetails.getTaxRate2() + ",'");
		
		boolean flagForMSIB = false;
		// MSIB is 1 when the item ID is flagged true in the shared recItemAddedToCart map. The
		// flag is then removed, so only the first line added for that item gets 1 and later lines
		// with the same ID get 0.
		if (JFrameRelatedItems.recItemAddedToCart != null
				&& !JFrameRelatedItems.recItemAddedToCart.isEmpty()) {
			Boolean recommendedItem = JFrameRelatedItems.recItemAddedToCart
					.get(objPOSTransactionsItemDetails.getItemID());
			if (recommendedItem != null && recommendedItem) {
				flagForMSIB = true;
				JFrameRelatedItems.recItemAddedToCart.remove(objPOSTransactionsItemDetails.getItemID());
			}
		}
		if (flagForMSIB)
			sqlStr.append("1' )");
		else
			sqlStr.append("0')");
		
		getLogger().info("From POSTransactionsItemDetails Table handler query "+sqlStr.toString());
		_lresult = execQuery(sqlStr.toString());
		getLogger().info("From POSTransactionsItemDetails Table handler after execution "+_lresult);
		if (_lresult) {
			// Save the prompted serial info and remove always-serialized serial numbers
			if (objPOSTransactionsItemDetails.getItemSerialNumber() != null
					&& !objPOSTransactionsItemDetails.getItemSerialNumber()
							.equals("null")
					&& !objPOSTransactionsItemDetails.getItemSerialNumber()
							.equals("")) {
				// Each entry of the shared serial prompt list gets this transaction number and
				// type, even when its serial number differs from this line's. The date is set, and
				// the serial is saved, only when date is non-null.
				ArrayList<SerialPromptInfo> serialPromptInfoList = (ArrayList) JFrameExchangeSale.serialPromptList;
				if (serialPromptInfoList != null) {
					for (int i = 0; i < serialPromptInfoList.size(); i++) {
						ItemTableHandler itemTableHandler = new ItemTableHandler();
						serialPromptInfoList.get(i).setTransaction_No(
								objPOSTransactionsItemDetails
										.getTransactionNumber());
						serialPromptInfoList.get(i).setTransaction_type(
								transactiontype);
						if (date != null) {
							serialPromptInfoList.get(i).setTransactionDate(
									date);
							// Only the entry whose serial number equals this line's serial is
							// saved with isSerialPromptSave. If its item is always serialized, the
							// serial info is deleted with "1" when transactiontype is "1", and
							// with "2" for any other type.
							if ((serialPromptInfoList.get(i).getItemSerialNo())
									.equals(objPOSTransactionsItemDetails
											.getItemSerialNumber())) {
								itemTableHandler
										.isSerialPromptSave(serialPromptInfoList
												.get(i));
								if (itemTableHandler
										.isAlwaysSerialized(serialPromptInfoList
												.get(i).getItemID())) {
									if (transactiontype.equals("1"))
										itemTableHandler
												.deleteSerialInfo(
														serialPromptInfoList
																.get(i)
																.getItemID(),
														serialPromptInfoList
																.get(i)
																.getItemSerialNo(),
														"1");
									else {
										itemTableHandler
												.deleteSerialInfo(
														serialPromptInfoList
																.get(i)
																.getItemID(),
														serialPromptInfoList
																.get(i)
																.getItemSerialNo(),
														"2");
									}
								}
							}
						}
					}
				}
			}

			// The exact insert text that just ran locally is passed to sendMessage; nothing is
			// sent when the insert fails.
			Communicator.getInstance().sendMessage("main",
					UserManagement.getInstance().getRegisterID(), "ptp",
					"query", "string", 1, 0L, sqlStr.toString());
			
			objPOSTransactionsItemDetails.setQuery(sqlStr.toString());
		} else
			Constants.jmsfailedqrylogger
					.error("POSTransactionsItemDetailsTableHandler :add :insert failed in client table :Qry "
							+ sqlStr.toString());
		return _lresult;
	}

	/**
	 * Rewrites ItemID, Quantity, Rate, DiscountID, TaxID, Remarks, Discount, Tax and both tax
	 * rates of the single row matched by TransactionNumber and ItemSrl. Unlike add, it always
	 * quotes DiscountID and TaxID, so an empty ID is stored as '' instead of NULL. CoupanID,
	 * CoupanAmt, UnitCost, Savings and MSIB are left unchanged.
	 */
	public boolean update(POSTransactionsItemDetails objPOSTransactionsItemDetails) {
		boolean _lresult = true;
		StringBuffer sqlStr = new StringBuffer("Update postransactionsitemdetails set")
				.append(" ItemID  ='").append(escapeSql(objPOSTransactionsItemDetails.getItemID()))
				.append("', ").append(" Quantity  ='").append(
						objPOSTransactionsItemDetails.getQuantity()).append("', ").append(
						" Rate  ='").append(objPOSTransactionsItemDetails.getRate()).append("', ").append(
						" DiscountID  ='").append(
						escapeSql(String.valueOf(objPOSTransactionsItemDetails.getDiscountID()))).append("', ").append(
						" TaxID  ='").append(escapeSql(String.valueOf(objPOSTransactionsItemDetails.getTaxID()))).append(
						"', ").append(" Remarks  ='").append(
						escapeSql(objPOSTransactionsItemDetails.getRemarks())).append("', ").append(
						" Discount  ='").append(objPOSTransactionsItemDetails.getDiscount()).append(
						"', ").append(" Tax  ='").append(objPOSTransactionsItemDetails.getTax())
						.append("', " + "taxRate1= ").append(
								objPOSTransactionsItemDetails.getTaxRate1()).append(",taxRate2=").append(
										objPOSTransactionsItemDetails.getTaxRate2()).append(" ").append(
								" WHERE TransactionNumber = '").append(escapeSql(objPOSTransactionsItemDetails.getTransactionNumber())).append("' and ").append(
										" ItemSrl  ='").append(objPOSTransactionsItemDetails.getItemSrl()).append("'");

		_lresult = execQuery(sqlStr.toString());
		// On success the update text goes to sendMessage in the same way as add; on failure it is
		// only logged.
		if (_lresult)
			Communicator.getInstance().sendMessage("main",
					UserManagement.getInstance().getRegisterID(), "ptp",
					"query", "string", 1, 0L, sqlStr.toString());
		else
			Constants.jmsfailedqrylogger
					.error("POSTransactionsItemDetailsTableHandler :update :update failed in client table :Qry "
							+ sqlStr.toString());
		return _lresult;
	}

	/**
	 * Removes the one row keyed by TransactionNumber and ItemSrl. A row that does not exist is not
	 * treated differently here: the return value is whatever execQuery reports.
	 */
	public boolean delete(POSTransactionsItemDetails objPOSTransactionsItemDetails) {
		boolean _lresult = true;
		StringBuffer sqlStr = new StringBuffer(
				"delete from postransactionsitemdetails ").append(
				" WHERE TransactionNumber = '").append(
				escapeSql(objPOSTransactionsItemDetails.getTransactionNumber())).append(
				"' and ").append(" ItemSrl = '").append(
				objPOSTransactionsItemDetails.getItemSrl()).append("'");

		_lresult = execQuery(sqlStr.toString());
		if (_lresult)
			Communicator.getInstance().sendMessage("main",
					UserManagement.getInstance().getRegisterID(), "ptp",
					"query", "string", 1, 0L, sqlStr.toString());
		else
			Constants.jmsfailedqrylogger
					.error("POSTransactionsItemDetailsTableHandler :delete :failed in client table :Qry "
							+ sqlStr.toString());
		return _lresult;
	}

	/**
	 * Deletes all item detail rows of the given transaction.
	 */

	public boolean deleteAll(String strTransactionNumber) {
		boolean _lresult = true;
		StringBuffer sqlStr = new StringBuffer(
				"Delete from postransactionsitemdetails ").append(
				" WHERE TransactionNumber = '").append(escapeSql(strTransactionNumber))
				.append("'");

		// On success the delete text is passed to sendMessage; on failure it goes to the
		// failed-query log.
		_lresult = execQuery(sqlStr.toString());
		if (_lresult)
			Communicator.getInstance().sendMessage("main",
					UserManagement.getInstance().getRegisterID(), "ptp",
					"query", "string", 1, 0L, sqlStr.toString());
		else
			Constants.jmsfailedqrylogger
					.error("POSTransactionsItemDetailsTableHandler :deleteAll :failed in client table :Qry "
							+ sqlStr.toString());
		return _lresult;
	}

	/**
	 * Returns the item detail rows of the given transaction.
	 */
	public ArrayList getList(int objID) {
		ArrayList listPOSTransactionsItemDetails = new ArrayList();
		listPOSTransactionsItemDetails = getAllList(objID);
		StringBuffer sqlStr = new StringBuffer(
				"SELECT TransactionNumber,ItemSrl,ItemID,quantity,Rate,DiscountID,TaxID,Remarks,Discount,Tax from postransactionsitemdetails where TransactionNumber = "
						+ objID);
		listPOSTransactionsItemDetails = getData(sqlStr.toString());
		return listPOSTransactionsItemDetails;
	}

	
	/**
	 * Returns the item detail rows of the given transaction.
	 */
	@Override
	public ArrayList getList(String objID) {
		ArrayList listPOSTransactionsItemDetails = new ArrayList();
		listPOSTransactionsItemDetails = getAllList(objID);
		StringBuffer sqlStr = new StringBuffer(
				"SELECT TransactionNumber,ItemSrl,ItemID,quantity,Rate,DiscountID,TaxID,Remarks,Discount,Tax from postransactionsitemdetails where TransactionNumber = '"
						+ escapeSql(objID) + "'");
		// The returned list is the result of this unordered query, not the sorted getAllList
		// result.
		listPOSTransactionsItemDetails = getData(sqlStr.toString());
		return listPOSTransactionsItemDetails;
	}

	/**
	 * Returns the item detail rows of the given transaction, ordered by line
	 * total.
	 */
	public ArrayList getAllList(int objID) {
		ArrayList listPOSTransactionsItemDetails = new ArrayList();

		// Rows are sorted by transaction and then by line total Rate - Discount - CoupanAmt + Tax,
		// ascending. For example, Rate 10, Discount 2, CoupanAmt 1 and Tax 0.5 give 7.5.
		StringBuffer sqlStr = new StringBuffer(
				"SELECT TransactionNumber,ItemSrl,ItemID,quantity,Rate,DiscountID,TaxID,Remarks,Discount,Tax from postransactionsitemdetails where TransactionNumber = "
						+ objID
						+ " order by TransactionNumber,((Rate-Discount-CoupanAmt)+Tax) ASC");
		listPOSTransactionsItemDetails = getData(sqlStr.toString());
		return listPOSTransactionsItemDetails;
	}

	
	/**
	 * Returns the item detail rows of the given transaction, including coupon
	 * columns, ordered by line total.
	 */
	public ArrayList getAllList(String objID) {
		ArrayList listPOSTransactionsItemDetails = new ArrayList();

		// This String overload selects twelve columns, adding CoupanID and CoupanAmt at indices 10
		// and 11, and quotes the escaped transaction number.
		StringBuffer sqlStr = new StringBuffer(
				"SELECT TransactionNumber,ItemSrl,ItemID,quantity,Rate,DiscountID,TaxID,Remarks,Discount,Tax,CoupanID,CoupanAmt  from postransactionsitemdetails where TransactionNumber = '"
						+ escapeSql(objID)
						+ "' order by TransactionNumber,((Rate-Discount-CoupanAmt)+Tax) ASC");
		listPOSTransactionsItemDetails = getData(sqlStr.toString());
		return listPOSTransactionsItemDetails;
	}

	/**
	 * Returns an ArrayList object containing POSTransactionsItemDetails objects.
	 * The array list contains the data extracted from the database.
	 */
	public ArrayList getAllObjects(int objID) {
		ArrayList listPOSTransactionsItemDetailsObjects = new ArrayList();
		ArrayList listPOSTransactionsItemDetails = new ArrayList();
		listPOSTransactionsItemDetails = getAllList(objID);
		int transactionItemDetaisSize = listPOSTransactionsItemDetails.size();
		for (int i = 0; i < transactionItemDetaisSize; i++) {
			listPOSTransactionsItemDetailsObjects
					.add(i, createObject((String[]) listPOSTransactionsItemDetails
							.get(i)));
		}
		return listPOSTransactionsItemDetailsObjects;
	}

	public long getIDfromName(String Name) {
		return 0;
	}

	/**
	 * Looks up one line by transaction number and ItemSrl. When a row is found, a new object built
	 * by createObject is returned in place of the argument. When getData gives null or no rows,
	 * the argument comes back unchanged.
	 */
	public POSTransactionsItemDetails get(POSTransactionsItemDetails ObjPOSTransactionsItemDetails) {
		ArrayList listPOSTransactionsItemDetails = null;
		StringBuffer sqlStr = new StringBuffer(
				"SELECT TransactionNumber,ItemSrl,ItemID,quantity,Rate,DiscountID,TaxID,Remarks,Discount,Tax from postransactionsitemdetails where TransactionNumber = '"
						+ escapeSql(ObjPOSTransactionsItemDetails.getTransactionNumber())
						+ "' and ItemSrl = '" + ObjPOSTransactionsItemDetails.getItemSrl() + "'");
		listPOSTransactionsItemDetails = getData(sqlStr.toString());
		String[] arrayPOSTransactionsItemDetails = null;
		if (listPOSTransactionsItemDetails != null && !listPOSTransactionsItemDetails.isEmpty()) {
			arrayPOSTransactionsItemDetails = (String[]) listPOSTransactionsItemDetails
					.get(0);
			ObjPOSTransactionsItemDetails = createObject(arrayPOSTransactionsItemDetails);
		}
		return ObjPOSTransactionsItemDetails;
	}

	/**
	 * Reads indices 0 to 7 and 9 of the row array; index 8 is not read. ItemSrl, quantity, Rate and Tax
	 * must parse as numbers, or a NumberFormatException is thrown.
	 */
	POSTransactionsItemDetails createObject(String[] posTransactionItemsArray) {
		POSTransactionsItemDetails objPOSTransactionsItemDetails = new POSTransactionsItemDetails();
		objPOSTransactionsItemDetails.setTransactionNumber(posTransactionItemsArray[0]);
		objPOSTransactionsItemDetails.setItemSrl(Integer
				.parseInt(posTransactionItemsArray[1]));
		objPOSTransactionsItemDetails.setItemID(posTransactionItemsArray[2]);
		objPOSTransactionsItemDetails.setQuantity(Double
				.parseDouble(posTransactionItemsArray[3]));
		objPOSTransactionsItemDetails.setRate(Double
				.parseDouble(posTransactionItemsArray[4]));
		if (posTransactionItemsArray[5] == null) {
			objPOSTransactionsItemDetails.setDiscountID("");
		} else {
			objPOSTransactionsItemDetails
					.setDiscountID(posTransactionItemsArray[5]);
		}
		if (posTransactionItemsArray[6] == null) {
			objPOSTransactionsItemDetails.setTaxID("");
		} else {
			objPOSTransactionsItemDetails
					.setTaxID(posTransactionItemsArray[6]);
		}
		objPOSTransactionsItemDetails.setRemarks(posTransactionItemsArray[7]);
		objPOSTransactionsItemDetails.setTax(Double
				.parseDouble(posTransactionItemsArray[9]));
		return objPOSTransactionsItemDetails;
	}

	/**
	 * Reports whether the value exists in the TaxID column of taxtypes, using the inherited
	 * isExist.
	 */
	public boolean isTaxID(String value) {
		return (isExist(value, "TaxID", "taxtypes"));
	}

	/**
	 * Escapes backslashes first and then doubles single quotes, so "O'Neil" becomes "O''Neil" and
	 * a backslash becomes two. A null input returns null, and the callers' string concatenation
	 * then writes the text null inside the quotes.
	 */
	private static String escapeSql(String value) {
		if (value == null)
			return null;
		return value.replace("\\", "\\\\").replace("'", "''");
	}

	/**
	 * Reports whether the value exists in the DiscountID column of discount, using the inherited
	 * isExist.
	 */
	public boolean isDiscntID(String value) {
		return (isExist(value, "DiscountID", "discount"));
	}

	/**
	 * The no-argument TableHandler operations do nothing here and report false; the work is done
	 * by the overloads that take a line object.
	 */
	@Override
	public boolean add() {
		return false;
	}
	@Override
	public boolean delete() {
		return false;
	}
	@Override
	public boolean update() {
		return false;
	}
	@Override
	public boolean fetch(boolean all) {
		return false;
	}
	
	/**
	 * Reads every row of temp_postransactionsitemdetails with no filter, in the database's own
	 * order, and converts each one through createPOSItemDetailsObject. A null result from getData
	 * gives an empty list.
	 */
	public List<POSTransactionsItemDetails> getTempPosItemDetails() {

		getLogger().debug("Entering getTempPosItemDetails()");
		List<POSTransactionsItemDetails> posItemDetails = new ArrayList<POSTransactionsItemDetails>();
		ArrayList listPOSTransactionsItemDetails = null;
		POSTransactionsItemDetails ObjPOSTransactionsItemDetails = null;
		// This column order differs from the main table queries. The indices used by
		// createPOSItemDetailsObject depend on this list.
		StringBuffer sqlStr = new StringBuffer("SELECT ItemID,Quantity,"
				+ "Rate,DiscountID,TaxID,Remarks,TransactionNumber,Discount,Tax,ItemSrl,CoupanID,CoupanAmt,UnitCost,Savings,TaxRate1,TaxRate2,MSIB from temp_postransactionsitemdetails");

		listPOSTransactionsItemDetails = getData(sqlStr.toString());
		String[] arrayPOSTransactionsItemDetails = null;
		if (listPOSTransactionsItemDetails != null) {

			for (int i = 0; i < listPOSTransactionsItemDetails.size(); i++) {
				arrayPOSTransactionsItemDetails = (String[]) listPOSTransactionsItemDetails
						.get(i);
				getLogger().debug(
						"calilng createPOSItemDetailsObject() method");
				ObjPOSTransactionsItemDetails = createPOSItemDetailsObject(arrayPOSTransactionsItemDetails);
				posItemDetails.add(ObjPOSTransactionsItemDetails);
			}
		}
		getLogger().debug("Exiting getTempPosItemDetails()");
		return posItemDetails;
	}

	/**
	 * Maps a temp-table row by the column order of getTempPosItemDetails. Null DiscountID, TaxID,
	 * CoupanID and UnitCost become empty strings. Quantity, Rate, Discount, Tax, ItemSrl,
	 * CoupanAmt, Savings and both tax rates must parse as numbers, or a NumberFormatException is
	 * thrown.
	 */
	public POSTransactionsItemDetails createPOSItemDetailsObject(
			String[] posTransactionItemsArray) {
		getLogger().debug("inside createPOSItemDetailsObject()");
		POSTransactionsItemDetails objPOSTransactionsItemDetails = new POSTransactionsItemDetails();
		objPOSTransactionsItemDetails.setItemID(posTransactionItemsArray[0]);
		getLogger().debug(
				"createPOSItemDetailsObject() :: ItemID"
						+ posTransactionItemsArray[0]);
		objPOSTransactionsItemDetails.setQuantity(Double
				.parseDouble(posTransactionItemsArray[1]));
		objPOSTransactionsItemDetails.setRate(Double
				.parseDouble(posTransactionItemsArray[2]));
		if (posTransactionItemsArray[3] == null) {
			objPOSTransactionsItemDetails.setDiscountID("");
		} else {
			objPOSTransactionsItemDetails
					.setDiscountID(posTransactionItemsArray[3]);
		}
		if (posTransactionItemsArray[4] == null) {
			objPOSTransactionsItemDetails.setTaxID("");
		} else {
			objPOSTransactionsItemDetails
					.setTaxID(posTransactionItemsArray[4]);
		}
		objPOSTransactionsItemDetails.setRemarks(posTransactionItemsArray[5]);
		objPOSTransactionsItemDetails.setTransactionNumber(posTransactionItemsArray[6]);
		objPOSTransactionsItemDetails.setDiscount(Double
				.parseDouble(posTransactionItemsArray[7]));
		objPOSTransactionsItemDetails.setTax(Double.parseDouble(posTransactionItemsArray[8]));
		objPOSTransactionsItemDetails.setItemSrl(Integer.parseInt(posTransactionItemsArray[9]));
		if (posTransactionItemsArray[10] == null) {
			objPOSTransactionsItemDetails.setCoupanID("");
		} else {
			objPOSTransactionsItemDetails.setCoupanID(posTransactionItemsArray[10]);
		}
		objPOSTransactionsItemDetails.setCoupanDiscount(Double.parseDouble(posTransactionItemsArray[11]));
		objPOSTransactionsItemDetails.setCoupanDiscount(Double.parseDouble(posTransactionItemsArray[11]));
		if (posTransactionItemsArray[12] == null) {
			objPOSTransactionsItemDetails.setUnitcostprice("");
		} else {
			objPOSTransactionsItemDetails.setUnitcostprice((posTransactionItemsArray[12]));
		}
		objPOSTransactionsItemDetails.setSavings(Double
				.parseDouble(posTransactionItemsArray[13]));
		objPOSTransactionsItemDetails.setTaxRate1(Double
				.parseDouble(posTransactionItemsArray[14]));
		objPOSTransactionsItemDetails.setTaxRate2(Double
				.parseDouble(posTransactionItemsArray[15]));
		getLogger().debug("Exiting createPOSItemDetailsObject()");
		return objPOSTransactionsItemDetails;
	}
}
