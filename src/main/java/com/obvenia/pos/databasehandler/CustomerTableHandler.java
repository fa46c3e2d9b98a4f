/*
 * Stores, searches and reads customer rows and their category links in customer_assignments,
 * building each SQL statement as a string and running it through the inherited helpers execQuery,
 * executeUpdate, getData and getData2. Before a customer row is written, its address, state, zip,
 * city, birth date, spouse birth date and driving licence are turned into encrypted text, so reads
 * of those columns return that encoded form. Writes also hand the same SQL text to
 * Communicator.sendMessage together with this register's ID from UserManagement. add chooses
 * between insert and update, derives the VIP status from category levels, and then merges
 * categories with linked customers. The code treats a null list from the read helpers as "no
 * rows".
 */
package com.obvenia.pos.databasehandler;

import com.obvenia.communication.Communicator;
import com.obvenia.pos.configuration.ConfigurationFactory;
import com.obvenia.pos.configuration.EmailAttachment;
import com.obvenia.pos.transactions.Customer;
import com.obvenia.pos.transactions.Prepaid;
import com.obvenia.pos.ui.transactions.JFrameExchangeSale;
import com.obvenia.pos.usermanagement.Employee;
import com.obvenia.pos.usermanagement.UserManagement;
import com.obvenia.utilities.Constants;
import com.obvenia.utilities.EncryptDecrypt;
import com.sun.crypto.provider.SunJCE;

import java.security.Security;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.Vector;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * The base-class helpers hand back raw ArrayList and Vector values whose rows are cast to String[]
 * throughout, so raw-type and unchecked warnings are silenced for the whole class.
 */
@SuppressWarnings({"unchecked","rawtypes"})
public class CustomerTableHandler extends TableHandler {

	// Shared instance handed out by getInstance: built with the no-argument constructor the first
	// time getInstance runs and reused after that, while objects made with either public
	// constructor are separate from it.
	private static CustomerTableHandler tableHandlerObj = null;

	public CustomerTableHandler() {
	}

	// Forwards the JNDI name to TableHandler; an object built here is not the one getInstance
	// returns.
	public CustomerTableHandler(String jndiName) {
		super(jndiName);
	}

	// Lazily creates the shared instance on the first call and returns that same object on every
	// later call; the trace print runs on each call.
	public static CustomerTableHandler getInstance() {
		System.out.println(" inside CustomerTableHandler---");
		if (tableHandlerObj == null)
			tableHandlerObj = new CustomerTableHandler();
		return tableHandlerObj;
	}

	// Saves a customer: when no row has its customer number the fields go into an insert,
	// otherwise into an update of that row. A blank number is replaced by a generated one that is
	// written back into the object. The return value is the result of the main insert or update
	// only; the category and broadcast steps that follow do not change it. Failures in the
	// preparation block are logged and the method still continues with whatever fields were filled
	// in.
	public boolean add(Customer customerObject) {
		EncryptDecrypt dataStringEncryptAgent = null;
		byte[] lEncryptedDataStringBytes = null;
		String lEncodedString = null;
		String _CustomerNumber = null, _FirstName = null, _LastName = null, _Address = null, _State = null, _Country = null;
		String _phone = null, _City = null, _Email = null, _DrivingLicense = null, _Status1 = null, _DLNum = null, _Status = null;
		String _CustGroup = null, _CustLinkeId1 = null, _CustLinkeId2 = null, _Birthdate = null,_AnverDate=null,MobNo=null,_Sposename=null,_SpouseDOB=null,Categoryid=null,Comment=null,goGreen=null,loyalty= null,points= null,_zip=null;
		boolean _lresult = false;
		
		try {
			// SunJCE is registered before EncryptDecrypt is built; Security.addProvider returns -1
			// and changes nothing when a provider of that name is already installed, so repeating
			// this on every call leaves the provider list as it was.
			Security.addProvider(new SunJCE());
			dataStringEncryptAgent = new EncryptDecrypt();
			_lresult = false;
			_CustomerNumber = customerObject.customerNumber;
			// A null or whitespace-only number gets a fresh one from getCustomerNumber, written
			// back into customerObject so the caller sees the number that ends up in the row and
			// in the WHERE clause of the update branch.
			if(_CustomerNumber == null || _CustomerNumber.trim().length() == 0){
				_CustomerNumber = getCustomerNumber();
				customerObject.customerNumber = _CustomerNumber;
			}
			
			// Every add call leaves this number in the static JFrameExchangeSale.customerId, state
			// shared with that class.
			JFrameExchangeSale.customerId = _CustomerNumber;
			
			_FirstName = customerObject.stFirstName;
			_LastName = customerObject.stLastName;

			// Non-blank address text is encrypted and the bytes encoded into a string for the SQL;
			// a null or blank address goes through unchanged. The state, zip and city blocks below
			// follow the same pattern.
			if (customerObject.stAddress != null && customerObject.stAddress.trim().length() > 0) {
				lEncryptedDataStringBytes = dataStringEncryptAgent.encrypt(customerObject.stAddress);
				lEncodedString = ConfigurationFactory.getInstance().encodeFromBytes(lEncryptedDataStringBytes);
				_Address = lEncodedString;
			}
			else{
				_Address=customerObject.stAddress;
			}

			if (customerObject.stState != null && customerObject.stState.trim().length() > 0){
				lEncryptedDataStringBytes = dataStringEncryptAgent.encrypt(customerObject.stState);
				lEncodedString = ConfigurationFactory.getInstance().encodeFromBytes(lEncryptedDataStringBytes);
				_State = lEncodedString;
			}
			else{
				_State=customerObject.stState;
			}

			
			if (customerObject.stState != null && customerObject.stState.trim().length() > 0){
				lEncryptedDataStringBytes = dataStringEncryptAgent.encrypt(customerObject.stState);
				lEncodedString = ConfigurationFactory.getInstance().encodeFromBytes(lEncryptedDataStringBytes);
				_State = lEncodedString;
			}
			else{
				_State=customerObject.stState;
			}
			
			// Unlike the other fields, zip is tested without trim, so a value made only of spaces
			// is encrypted as well.
			if (customerObject.zip != null && customerObject.zip.length() > 0){
				lEncryptedDataStringBytes = dataStringEncryptAgent.encrypt(customerObject.zip);
				lEncodedString = ConfigurationFactory.getInstance().encodeFromBytes(lEncryptedDataStringBytes);
				_zip = lEncodedString;
			}
			else{
				_zip=customerObject.zip;
			}
			
			_Country = customerObject.stCountry;
			_phone = customerObject.getPhone();

			if (customerObject.stCity != null && customerObject.stCity.trim().length() > 0){
				lEncryptedDataStringBytes = dataStringEncryptAgent.encrypt(customerObject.stCity);
				lEncodedString = ConfigurationFactory.getInstance().encodeFromBytes(lEncryptedDataStringBytes);
				_City = lEncodedString;
			}
			else{
				_City=customerObject.stCity;
			}

			
			_Email = customerObject.stEmail;

			// The driving licence goes through ConfigurationFactory.encryptText in one step here,
			// while update(Customer) encrypts it with EncryptDecrypt and encodeFromBytes.
			if (customerObject.drivingLicense != null && customerObject.drivingLicense.trim().length() > 0){
				lEncodedString = ConfigurationFactory.getInstance().encryptText(customerObject.drivingLicense);
				_DLNum = lEncodedString;
			}
			
			else{
				_DLNum=customerObject.drivingLicense;
			}

			_Status1 = customerObject.status;
			// The Status column gets the result of getStatus over the static category ids: "V"
			// when any of them has a level whose VIP flag is "Y", "G" otherwise.
			_Status = getStatus(customerObject.custStaic);
			_CustGroup = customerObject.custgroup;
			_CustLinkeId1 = customerObject.linkedcustid1;
			_CustLinkeId2 = customerObject.linkedcustid2;

			_Birthdate = customerObject.birthdate;
			_AnverDate = customerObject.anverdate;
			
			MobNo = customerObject.MobileNo;
			_Sposename = customerObject.spousename;
			_SpouseDOB = customerObject.spousedob;
			Categoryid = customerObject.CategoryId;
			Comment = customerObject.Comment;
			goGreen = customerObject.GoGreen;
			loyalty = customerObject.loyaltyProgram;
			points = customerObject.points;
			// Missing points default to "0" so the insert writes '0' instead of the text null
			// inside quotes.
			if(points == null){
				points = "0";
			}
			
		} 
		catch (Exception e) {
			Constants.logger.error("Exception occured while Encrypting data: " + e.getMessage());
		}
		
		// The existence check by customer number decides the branch: insert for a number with no
		// row, update otherwise.
		if (!isCustomerExists(_CustomerNumber)) {
			// The column list has 26 names and the appends below add 26 values in the same order,
			// ending with VIP; a new column needs its value appended at the matching position.
			StringBuffer sqlStr = new StringBuffer(
					"insert into customer(CustomerNumber, FirstName, LastName, Address, City, State, Country, ZipCode, Phone, Email, DrivingLicense, Status,MobilePhone,LinkedCustomer1,LinkedCustomer2,DateBirth,DateAnniversary,SpouseName,SpouseDOB,CreatedBy,CreatedOn,Comment,GoGreen,Points,LoyaltyProgram,VIP)"
							+ " values(");
			sqlStr.append("'" + _CustomerNumber + "',");
			sqlStr.append("'" + _FirstName + "',");
			sqlStr.append("'" + _LastName + "',");
			sqlStr.append("'" + _Address + "',");
			sqlStr.append("'" + _City + "',");
			sqlStr.append("'" + _State + "',");
			// This append closes the Country quote and opens the one for zip, which the next
			// append closes.
			sqlStr.append("'" + _Country + "','");
			sqlStr.append(_zip+"',");
			sqlStr.append("'" + _phone + "',");
			sqlStr.append("'" + _Email + "',");
			sqlStr.append("'" + _DLNum + "',");
			sqlStr.append("'" + _Status + "',");
			sqlStr.append("'" + MobNo + "',");
			sqlStr.append("'" + _CustLinkeId1 + "' ,");
			sqlStr.append("'" + _CustLinkeId2 + "',");
			// The birth date is encrypted only here, not in the preparation block; a blank date
			// appends the bare word null, which SQL reads as NULL.
			if (_Birthdate != null && _Birthdate.trim().length() > 0) {
				try {
					lEncryptedDataStringBytes = dataStringEncryptAgent.encrypt(_Birthdate);
					lEncodedString = ConfigurationFactory.getInstance().encodeFromBytes(lEncryptedDataStringBytes);
					_Birthdate = lEncodedString;
					sqlStr.append("'" + lEncodedString + "',");
				} catch (Exception e) {
					e.printStackTrace();
				}
			} else {
				sqlStr.append(null + " ,");
			}

			// The anniversary is stored as the number getUnixTimeStamp returns for the text,
			// without encryption.
			if (_AnverDate != null && _AnverDate.trim().length() > 0) {
				sqlStr.append("'" + getUnixTimeStamp(_AnverDate) + "',");
			} 
			else {
				sqlStr.append(null + " ,");
			}
			
			sqlStr.append("'" + _Sposename + "' ,");
			// Both branches end by opening a quote, so the CreatedBy value that follows is quoted
			// either way.
			if (_SpouseDOB != null && _SpouseDOB.trim().length() > 0) {
				try {
					lEncryptedDataStringBytes = dataStringEncryptAgent.encrypt(_SpouseDOB);
					lEncodedString = ConfigurationFactory.getInstance().encodeFromBytes(lEncryptedDataStringBytes);
					_SpouseDOB = lEncodedString;
					sqlStr.append("'" + lEncodedString + "','");
				} catch (Exception e) {
					e.printStackTrace();
				}
			} else {
				sqlStr.append(null + ",'");
			}

			sqlStr.append(customerObject.CreatedById + "','");
			sqlStr.append(34 + getUnixTimeStamp("") + "','");
			sqlStr.append(Comment + "','");
			sqlStr.append(goGreen + "','");
			sqlStr.append(points + "','");
			sqlStr.append(loyalty + "','");

			// VIP is "Y" only for status "V"; this append also closes the values list.
			if (_Status != null && _Status.equals("V")) {
				sqlStr.append("Y')");
			} else {
				sqlStr.append("N')");
			}

			
			getLogger().info("query  " + sqlStr.toString());
			_lresult = execQuery(sqlStr.toString());

			// Only a successful local insert is broadcast and followed by the category work.
			if (_lresult){
				Communicator.getInstance().sendMessage("main", UserManagement.getInstance().getRegisterID(), "ptp", "query", "string", 5, 0, sqlStr.toString());

				System.out.println("cust statis :" + customerObject.custStaic);
				if (customerObject.custStaic != null && customerObject.custStaic.length > 0) {
					System.out.println("found static !!!");
					String lStr[] = customerObject.custStaic;

					for (int i = 0; i < customerObject.custStaic.length; i++) {
						for (int in = 0; in < lStr.length; in++) {
							String lQury = "insert into customer_assignments (Customer_Number,Category_ID) values('"+ _CustomerNumber + "','" + lStr[in] + "'"+ " )";
							execQuery(lQury.toString());
							Communicator.getInstance().sendMessage("main",UserManagement.getInstance().getRegisterID(),"ptp","query","string",5,0,lQury.toString());
						}
					}

					// After the static categories are stored, categories are exchanged with the
					// linked customers, if any are set.
					addCustomerAssignments(_CustomerNumber, _CustLinkeId1, _CustLinkeId2, customerObject.custStaic);
				} 

				// Reaching status "V" triggers sendEmailAlerts with the customer's name and email.
				if (_Status.equals("V")) {
					System.out.println("status is V");
					sendEmailAlerts(_FirstName, _LastName, _Email);
				}

			}
			
		} 
		else {
			// Marks the object as an update before its row is rewritten.
			customerObject.setUpdate(true);

			StringBuffer lSql = new StringBuffer();
			// Unlike the insert, blank country, dates, spouse name, links and comment are written
			// as SQL NULL, DateAdded is set to '0', and the Status column is not touched; only VIP
			// follows the derived status.
			lSql.append("update customer set ");
			lSql.append(" FirstName = '" + customerObject.stFirstName + "',");
			lSql.append(" LastName = '" + customerObject.stLastName + "',");
			lSql.append(" Address = '" + _Address + "',");
			lSql.append(" City = '" + _City + "',");
			lSql.append(" State = '" + _State + "',");

			if (customerObject.stCountry != null && customerObject.stCountry.trim().length() > 0){
				lSql.append(" Country = '" + customerObject.stCountry + "',");
			}
			else{
				lSql.append(" Country = " + null + ",");
			}
			
			lSql.append(" ZipCode = '" + _zip + "',");
			lSql.append(" Phone = '" + customerObject.phone + "',");
			lSql.append(" Email = '" + customerObject.stEmail + "',");
			lSql.append(" DrivingLicense = '" + _DLNum + "',");
			lSql.append(" DateAdded = '0',");
			lSql.append(" MobilePhone = '" + customerObject.MobileNo + "',");
			// The birth date is encrypted again from customerObject.birthdate in the same way as
			// on insert.
			if (customerObject.birthdate != null && customerObject.birthdate.trim().length() > 0){
				 try {
					lEncryptedDataStringBytes = dataStringEncryptAgent.encrypt(customerObject.birthdate);
					lEncodedString = ConfigurationFactory.getInstance().encodeFromBytes(lEncryptedDataStringBytes);
				} 
				catch (Exception e) {
					
				}
				lSql.append(" DateBirth = '" + lEncodedString + "',");
			}
			else{	
				lSql.append(" DateBirth = " + null + ",");
			}
			// As on insert, the anniversary is stored as a Unix timestamp rather than encrypted
			// text.
			if (customerObject.anverdate != null && customerObject.anverdate.trim().length() > 0){
					lSql.append(" DateAnniversary = '" + getUnixTimeStamp(customerObject.anverdate) + "',");
			}
			else{	
				lSql.append(" DateAnniversary = " + null + ",");
			}
			
			if (customerObject.spousename != null && customerObject.spousename.trim().length() > 0){
				lSql.append(" SpouseName = '" + customerObject.spousename + "',");
			}
			else{
				lSql.append(" SpouseName = " + null + ",");
			}
			
			if (customerObject.spousedob != null && customerObject.spousedob.trim().length() > 0){
				
				 try {
					lEncryptedDataStringBytes = dataStringEncryptAgent.encrypt(customerObject.spousedob);
					lEncodedString = ConfigurationFactory.getInstance().encodeFromBytes(lEncryptedDataStringBytes);
				} 
				catch (Exception e) {
					
				}
				lSql.append(" SpouseDOB = '" + lEncodedString + "',");
			}
			else{
				lSql.append(" SpouseDOB = " + null + ",");
			}
			
			if (customerObject.linkedcustid1 != null && customerObject.linkedcustid1.trim().length() > 0){
				lSql.append(" LinkedCustomer1 = '" + customerObject.linkedcustid1 + "',");
			}
			else{
				lSql.append(" LinkedCustomer1 = " + null + ",");
			}
			
			if (customerObject.linkedcustid2 != null && customerObject.linkedcustid2.trim().length() > 0){
				lSql.append(" LinkedCustomer2 = '" + customerObject.linkedcustid2 + "',");
			}
			else{	
				lSql.append(" LinkedCustomer2 = " + null + ",");
			}
			
			if (customerObject.Comment != null && customerObject.Comment.trim().length() > 0){
			       lSql.append(" Comment = '" + customerObject.Comment + "',");
			}
			else{
				 	lSql.append(" Comment = " + null + ",");
			}
			lSql.append(" GoGreen = '" + customerObject.GoGreen + "',");
			// Compared ignoring case here, while the insert branch compares exactly.
			if (_Status != null && _Status.equalsIgnoreCase("V")) {
				lSql.append(" VIP = 'Y'");
			} else {
				lSql.append(" VIP = 'N'");
			}

			// customerObject.customerNumber equals _CustomerNumber at this point because a blank
			// number was replaced at the top.
			lSql.append(" where CustomerNumber = '" + customerObject.customerNumber + "'");

			// The update text is broadcast before it runs locally, so it is sent whatever the
			// local outcome.
			Communicator.getInstance().sendMessage("main", UserManagement.getInstance().getRegisterID(), "ptp", "query", "string", 5, 0, lSql.toString());
			customerObject.customerNumber = _CustomerNumber;
			_lresult = execQuery(lSql.toString());
			// CustDetails inserts the single CategoryId assignment, when one is chosen, whether or
			// not the update succeeded.
			CustDetails(customerObject);
			if (_lresult) {
				// On success all assignments of the customer are removed and rebuilt from
				// custStaic, then the linked customers' categories are merged in.
				String query = "delete from customer_assignments where Customer_Number = '" + _CustomerNumber + "'";
				execQuery(query.toString());
				Communicator.getInstance().sendMessage("main", UserManagement.getInstance().getRegisterID(), "ptp", "query", "string", 5, 0, query.toString());

				if (customerObject.custStaic != null && customerObject.custStaic.length > 0) {
					System.out.println("found static !!!");
					String lStr[] = customerObject.custStaic;

					for (int i = 0; i < customerObject.custStaic.length; i++) {
						for (int in = 0; in < lStr.length; in++) {
							String lQury = "insert into customer_assignments (Customer_Number,Category_ID) values('"+ _CustomerNumber + "','" + lStr[0] + "'"+ " )";
							execQuery(lQury.toString());
							Communicator.getInstance().sendMessage("main", UserManagement.getInstance().getRegisterID(),"ptp","query","string",5,0,lQury.toString());
						}
					}

				}
				
				addCustomerAssignments(_CustomerNumber, _CustLinkeId1, _CustLinkeId2, customerObject.custStaic);
			}

		}

		return _lresult;

	}

	// Inserts one customer_assignments row per category. The values list names no columns, so it
	// relies on the table's first two columns being customer number then category. A null list
	// does nothing. A failed insert is skipped without a broadcast, and an exception is logged
	// before the loop moves on to the next category.
	public void insertCustomerAssignments(String customerId, List<String> customerCategories) {
		if (customerCategories != null) {
			Connection lConnection = null;
			try {
				for (String category : customerCategories) {
	
					String query = "insert into customer_assignments values('" + customerId + "','" + category + "')";
	
					try {
						System.out.println("The customer assignment Query>>>>>>>>>>>" + query);
						boolean result = execQuery(query);
						if (!result) {
							continue;
						}
						Communicator.getInstance().sendMessage("main", UserManagement.getInstance().getRegisterID(), "ptp", "query", "string", 5, 0, query);
					} 
					catch (Exception ex) {
						Constants.logger.error("error while adding new customer assignments", ex);
					}
	
				}
			} 
			finally {
				try {
					if (lConnection != null) {
						lConnection.close();
					}
				} 
				catch (SQLException e) {
				}
			}
		}
	}

	// Each entry of second is also checked against the entries already taken from second, so
	// duplicates appear once, and the result is null when nothing qualifies. When first is null or
	// empty, every trimmed entry of second is returned, duplicates included. Example: first {"1",
	// " 2"}, second {"2", "3", "3"}: the set starts as {1, 2}, "2" is refused, the first "3" is
	// added, the second "3" is refused, giving ["3"].
	public List<String> getDifference(String[] first, String[] second) {
		List<String> result = null;
		// collect the trimmed entries of the second array that are not in the first one
		if(first==null ||first.length==0){
			if(second!=null && second.length>0){
				result= new ArrayList<String>();
				for(int k=0;k<second.length;k++){
					result.add(second[k].trim());
				}
			}
		}
		else{
			Set<String> firstSet = new HashSet<String>();
			if (first != null) {
				for (int k = 0; k < first.length; k++) {
					firstSet.add(first[k].trim());
				}
			}
			if(second !=null) {
				for (int k = 0; k < second.length; k++) {
					boolean add = firstSet.add(second[k].trim());
					if(add){
						if(result==null){
							result= new ArrayList<String>();
						}
						result.add(second[k].trim());
					}
				}
			}
		}
		return result;
	}
	
	// Loads the category ids of each non-blank linked customer and uses getDifference so that only
	// missing ids get inserted; a blank link leaves its list null, and insertCustomerAssignments
	// then does nothing for it. Every difference is computed from the lists read at the start, not
	// from rows inserted by the earlier steps.
	public void addCustomerAssignments(String customernumber, String linkedCustomernumber1, String linkedCustomernumber2,
			String[] currentCustomerStaticCatagories) {

		String query = null;

		List<String[]> linkedCustomer1Categories = null;
		System.out.println("Customer number is " + customernumber + " linked Customernumber1 " + linkedCustomernumber1
				+ " linked Customernumber2 " + linkedCustomernumber2);
		if (linkedCustomernumber1 != null && linkedCustomernumber1.trim().length() > 0) {
			query = "select category_id from customer_assignments where customer_number='" + linkedCustomernumber1 + "'";
			linkedCustomer1Categories = getData(query);
		}

		List<String[]> linkedCustomer2Categories = null;

		if (linkedCustomernumber2 != null && linkedCustomernumber2.trim().length() > 0) {
			query = "select category_id from customer_assignments where customer_number='" + linkedCustomernumber2 + "'";
			linkedCustomer2Categories = getData(query);
		}

		List<String> diffCurrFirst = null;
		if(linkedCustomer1Categories != null){
			String[] linkedCusomer1catArray = getArrayFromList(linkedCustomer1Categories);
			diffCurrFirst = getDifference(currentCustomerStaticCatagories, linkedCusomer1catArray);
		}
		// Categories the first linked customer has and the current list lacks are added to the
		// current customer.
		insertCustomerAssignments(customernumber, diffCurrFirst);

		List<String> diffCurrSecond = null;
		if(linkedCustomer2Categories != null){
			String[] linkedCusomer2catArray = getArrayFromList(linkedCustomer2Categories);
			diffCurrSecond = getDifference(currentCustomerStaticCatagories, linkedCusomer2catArray);
		}
		// Same step for the second linked customer's categories.
		insertCustomerAssignments(customernumber, diffCurrSecond);
		
		List<String> diffFirstCurr = null;
		if(linkedCustomer1Categories != null){
			String[] linkedCusomer1catArray = getArrayFromList(linkedCustomer1Categories);
			diffFirstCurr = getDifference(linkedCusomer1catArray, currentCustomerStaticCatagories);
		}
		// Categories in the current list that the first linked customer lacks are added to that
		// linked customer.
		insertCustomerAssignments(linkedCustomernumber1, diffFirstCurr);
		
		List<String> diffSecondCurr = null;
		if(linkedCustomer2Categories != null){
			String[] linkedCusomer2catArray = getArrayFromList(linkedCustomer2Categories);
			diffCurrSecond = getDifference(linkedCusomer2catArray,currentCustomerStaticCatagories);
		}
		insertCustomerAssignments(linkedCustomernumber2, diffCurrSecond);
		
	}

	// Takes the first column of each row, so for the one-column category queries it yields the
	// plain ids; list must not be null, since its size is read first.
	public String[] getArrayFromList(List<String[]> list) {
		String[] resArray = new String[list.size()];
		int k = 0;
		for (String[] row : list) {
			resArray[k] = row[0];
			k++;
		}
		return resArray;
	}

	// Only the email takes part in the match. When it is blank, the literal "?" is bound as the
	// value, so the lookup then finds only an email stored as "?". The connection is released
	// through closeConnection after the statement closes.
	public boolean isCustomerExists(String pCustomerNum, String pContact, String pEmail, String pDLNum) {

		boolean result = false;
		PreparedStatement pst = null;
		String query = "SELECT CustomerNumber FROM customer where  Email = ? ";

		Connection con = getConnection();
		
		try {	
			pst = con.prepareStatement(query);
			
			if (pEmail != null && pEmail.trim().length() > 0) {
				pst.setString(1, pEmail);
			} else {			
				pst.setString(1, "?");
			}
			List<String[]> customerList = executePreparedStatement(pst);

			if (customerList != null && customerList.size() > 0) {
				result = true;
			}
			 
		} catch (SQLException ex) {	
			Constants.logger.error("error while creating the prepared sttement", ex);
		}
		 finally {
			if (pst != null) {
				try {
					pst.close();
					closeConnection();				
				} catch (SQLException e) {
					Logger.getLogger(CustomerTableHandler.class.getName()).log(Level.SEVERE, null, e);
				} catch (Exception ex) {
					Logger.getLogger(CustomerTableHandler.class.getName()).log(Level.SEVERE, null, ex);
				}
			}
		}
		return result;
	}

	// Parameterised lookup that add uses to choose between insert and update. A blank number binds
	// the literal "?", so it finds only a number stored as "?".
	public boolean isCustomerExists(String pCustomerNum) {

		boolean result = false;
		PreparedStatement pst = null;
		String query = "SELECT CustomerNumber FROM customer where CustomerNumber = ? ";

		Connection con = getConnection();

		try {
			pst = con.prepareStatement(query);

			if (pCustomerNum != null && pCustomerNum.trim().length() > 0) {
				pst.setString(1, pCustomerNum);

			} else {
				pst.setString(1, "?");
			}
			List<String[]> customerList = executePreparedStatement(pst);

			if (customerList != null && customerList.size() > 0) {
				result = true;
			}

		} catch (SQLException ex) {
			Constants.logger.error("error while creating the prepared sttement", ex);
		} finally {
			if (pst != null) {
				try {
					pst.close();
					closeConnection();
				} catch (SQLException ex) {
					Logger.getLogger(CustomerTableHandler.class.getName()).log(Level.SEVERE, null, ex);
				}  catch (Exception ex) {
					Logger.getLogger(CustomerTableHandler.class.getName()).log(Level.SEVERE, null, ex);
				}
			}
		}
		return result;
	}

	// Needs UserManagement._employee to be set, since its POS id is read first, and a non-null
	// columnName. The search queries match value anywhere in the chosen column with LIKE '%value%'
	// and return eleven columns, with empty text in place of null names, city and email. The list
	// handed back is the one getRowData6 returns for the value, the column name twice and
	// "Active".
	public ArrayList getData(String columnName, String value) {
		Employee emp = UserManagement._employee;
		String storeId = null, venueId = null;
		String storeQuery = "SELECT r.storeid,s.venueid from register r, store s where r.registerid = '" + emp.getPOSId() + "' and r.storeid = s.storeid";
		ArrayList dataList = getData(storeQuery);
		if (dataList != null && dataList.size() > 0) {
			storeId = ((String[]) dataList.get(0))[0];
			venueId = ((String[]) dataList.get(0))[1];
		}
		ArrayList storeWise = null;
		ArrayList venueWise = null;
		// The branches are tested one after another, so an unknown columnName runs no search query
		// and still reaches getRowData6.
		if (columnName.equalsIgnoreCase("FirstName")) {
			String sqlStrS = "SELECT CustomerNumber, ifnull(FirstName,'') firstName, ifnull(LastName,'') lastName,ifnull(city,'') city,MobilePhone,ifnull(Email,'') Email, Status, GoGreen,ifnull(Email,''),points,LoyaltyProgram from customer where firstName like '%" + value + "%' order by CustomerID, FirstName, LastName";
			storeWise = getData(sqlStrS);
			System.out.println("sqlStrS----------" + sqlStrS);
			System.out.println("storeWise----------" + storeWise);
			String sqlStrV = "SELECT CustomerNumber, ifnull(FirstName,'') firstName, ifnull(LastName,'') lastName,ifnull(city,'') city,MobilePhone,ifnull(Email,'') Email, Status, GoGreen,ifnull(Email,''),points,LoyaltyProgram from customer where firstName like '%" + value + "%' order by CustomerID, FirstName, LastName";
			venueWise = getData(sqlStrV);
		}
		if (columnName.equalsIgnoreCase("LastName")) {
			System.out.println("lastName2313213213----------");
			String sqlStrS = "SELECT CustomerNumber, ifnull(FirstName,'') firstName, ifnull(LastName,'') lastName,ifnull(city,'') city,MobilePhone,ifnull(Email,'') Email, Status, GoGreen,ifnull(Email,''),points,LoyaltyProgram from customer where lastName like '%"+value+"%' order by CustomerID, FirstName, LastName";
			storeWise = getData(sqlStrS);
			System.out.println("sqlStrS----------" + sqlStrS);
			System.out.println("storeWise----------" + storeWise);
			String sqlStrV = "SELECT CustomerNumber, ifnull(FirstName,'') firstName, ifnull(LastName,'') lastName,ifnull(city,'') city,MobilePhone,ifnull(Email,'') Email, Status, GoGreen, ifnull(Email,'') ,points,LoyaltyProgram from customer where lastName like '%"+value+"%' order by CustomerID, FirstName, LastName";
			venueWise = getData(sqlStrV);
		}
		if (columnName.equalsIgnoreCase("CustomerNumber")) {
			System.out.println("CustomerNumber2313213213----------");
			String sqlStrS = "SELECT CustomerNumber, ifnull(FirstName,'') firstName, ifnull(LastName,'') lastName,ifnull(city,'') city,MobilePhone,ifnull(Email,'') Email, Status, GoGreen,ifnull(Email,''),points,LoyaltyProgram from customer where CustomerNumber like '%"+value+"%' order by CustomerID, FirstName, LastName";
			storeWise = getData(sqlStrS);
			System.out.println("sqlStrS----------" + sqlStrS);
			System.out.println("storeWise----------" + storeWise);
			String sqlStrV = "SELECT CustomerNumber, ifnull(FirstName,'') firstName, ifnull(LastName,'') lastName,ifnull(city,'') city,MobilePhone,ifnull(Email,'') Email, Status, GoGreen,ifnull(Email,''),points,LoyaltyProgram from customer where CustomerNumber like '%"+value+"%' order by CustomerID, FirstName, LastName";
			venueWise = getData(sqlStrV);
		}
		if (columnName.equalsIgnoreCase("City")) {
			System.out.println("City2313213213----------");
			String sqlStrS = "SELECT CustomerNumber, ifnull(FirstName,'') firstName, ifnull(LastName,'') lastName,ifnull(city,'') city,MobilePhone,ifnull(Email,'') Email, Status, GoGreen,ifnull(Email,''),points,LoyaltyProgram from customer where City like '%"+value+"%' order by CustomerID, FirstName, LastName";
			storeWise = getData(sqlStrS);
			System.out.println("sqlStrS----------" + sqlStrS);
			System.out.println("storeWise----------" + storeWise);
			String sqlStrV = "SELECT CustomerNumber, ifnull(FirstName,'') firstName, ifnull(LastName,'') lastName,ifnull(city,'') city,MobilePhone,ifnull(Email,'') Email, Status, GoGreen,ifnull(Email,''),points,LoyaltyProgram from customer where City like '%"+value+"%'  order by CustomerID, FirstName, LastName";
			venueWise = getData(sqlStrV);
		}
		if (columnName.equalsIgnoreCase("MobilePhone")) {
			String sqlStrS = "SELECT CustomerNumber, ifnull(FirstName,'') firstName, ifnull(LastName,'') lastName,ifnull(city,'') city,MobilePhone,ifnull(Email,'') Email, Status, GoGreen,ifnull(Email,''),points,LoyaltyProgram from customer where MobilePhone like '%"+value+"%' order by CustomerID, FirstName, LastName";
			storeWise = getData(sqlStrS);
			String sqlStrV = "SELECT CustomerNumber, ifnull(FirstName,'') firstName, ifnull(LastName,'') lastName,ifnull(city,'') city,MobilePhone,ifnull(Email,'') Email, Status, GoGreen,ifnull(Email,''),points,LoyaltyProgram from customer where MobilePhone like '%"+value+"%' order by CustomerID, FirstName, LastName";
			venueWise = getData(sqlStrV);
		}
		if (columnName.equalsIgnoreCase("Email")) {
			String sqlStrS = "SELECT CustomerNumber, ifnull(FirstName,'') firstName, ifnull(LastName,'') lastName,ifnull(city,'') city,MobilePhone,ifnull(Email,'') Email, Status, GoGreen, ifnull(Email,''),points,LoyaltyProgram from customer where Email like '%"+value+"%' order by CustomerID, FirstName, LastName";
			storeWise = getData(sqlStrS);
			System.out.println("sqlStrS----------" + sqlStrS);
			System.out.println("storeWise----------" + storeWise);
			String sqlStrV = "SELECT CustomerNumber, ifnull(FirstName,'') firstName, ifnull(LastName,'') lastName,ifnull(city,'') city,MobilePhone,ifnull(Email,'') Email, Status, GoGreen, ifnull(Email,''),points,LoyaltyProgram from customer where Email like '%"+value+"%' order by CustomerID, FirstName, LastName";
			venueWise = getData(sqlStrV);
		}

		ArrayList finalList = getRowData6(value, columnName, columnName, "Active");
		System.out.println("finalList--------finalList" + finalList);
		return finalList;
	}
	
	
	// Checks the internal CustomerID column, unlike isCustomerNumberExists, which checks
	// CustomerNumber.
	public boolean isCustomerIdExists(String pCustomerNum) {
		StringBuffer lQuery = new StringBuffer();
		lQuery.append("SELECT CustomerID FROM customer");
		lQuery.append(" where CustomerID = '" + pCustomerNum + "'");
		java.util.ArrayList lList = super.getData(lQuery.toString());
		if (lList != null && !lList.isEmpty()) {
			return true;
		}
		return false;
	}
	
	// Looks the customer up by CustomerID, not by customer number; null when no rows come back.
	public String getCustEmail(String pCustomerNum) {
		StringBuffer lQuery = new StringBuffer();
		lQuery.append("SELECT Email FROM customer");
		lQuery.append(" where CustomerID = '" + pCustomerNum + "'");
		java.util.ArrayList lList = super.getData(lQuery.toString());
		if (lList != null && !lList.isEmpty()) {
			return (String)lList.get(0);
		}
		return null;
	}

	// Same lookup as getCustEmail, for the GoGreen column.
	public String getCustGoGreen(String pCustomerNum) {
		StringBuffer lQuery = new StringBuffer();
		lQuery.append("SELECT GoGreen FROM customer");
		lQuery.append(" where CustomerID = '" + pCustomerNum + "'");
		java.util.ArrayList lList = super.getData(lQuery.toString());
		if (lList != null && !lList.isEmpty()) {
			return (String)lList.get(0);
		}
		return null;
	}

	
	// Gives the name back only when a customer with exactly that first name exists, otherwise
	// null.
	public String getCustName(String cusName) {
		StringBuffer lQuery = new StringBuffer();
		lQuery.append("SELECT FirstName FROM customer");
		lQuery.append(" where FirstName = '" + cusName + "'");
		java.util.ArrayList lList = super.getData(lQuery.toString());
		if (lList != null && !lList.isEmpty()) {
			return (String)lList.get(0);
		}
		return null;
	}
	
	
	  // The stored Address is the encrypted, encoded form that add and update write, not plain
	  // text; null when the query gives no list.
	  public Object getCustAddress(String custN0)
	  {
	    StringBuffer lQuery = new StringBuffer();
	    lQuery.append("SELECT Address FROM customer");
	    lQuery.append(" where CustomerNumber = '" + custN0 + "'");
	    java.util.ArrayList lList = getData(lQuery.toString());
	    if ((lList != null) && (!lList.isEmpty())) {
	      if ((lList.size() > 0) && (lList.get(0).equals(""))) {
	        return "";
	      }
	      if ((lList.get(0) != null) && (!lList.get(0).equals(""))) {
	        return lList.get(0);
	      }
	      return "";
	    }

	    return null;
	  }
	
	// Reads the first column of the first row; when the list is not null it must hold at least one
	// row. Null when there is no list.
	public String getFirstName(String cusNumber) {
		StringBuffer lQuery = new StringBuffer();
		lQuery.append("SELECT FirstName FROM customer");
		lQuery.append(" where CustomerNumber = '" + cusNumber + "'");
		java.util.ArrayList lList = super.getData(lQuery.toString());
		String firstName =null;
		if (lList != null) {
			 String[] firstNameArr = (String[]) lList.get(0);
			 firstName = firstNameArr[0];
			if (lList != null && !lList.isEmpty()) {
				return firstName;
			}
		}
		return null;
	}
	
	
	// Same pattern for Address, so the result is the encoded text stored by add or update.
	public String getAddress(String cusNumber) {
		StringBuffer lQuery = new StringBuffer();
		lQuery.append("SELECT Address FROM customer");
		lQuery.append(" where CustomerNumber = '" + cusNumber + "'");
		java.util.ArrayList lList = super.getData(lQuery.toString());
		String address =null;
		if (lList != null) {
			 String[] custArr = (String[]) lList.get(0);
			 address = custArr[0];
			if (lList != null && !lList.isEmpty()) {
				return address;
			}
		}
		return null;
	}
	
	// Same pattern as getFirstName, for LastName.
	public String getLastName(String cusNumber) {
		StringBuffer lQuery = new StringBuffer();
		lQuery.append("SELECT LastName FROM customer");
		lQuery.append(" where CustomerNumber = '" + cusNumber + "'");
		java.util.ArrayList lList = super.getData(lQuery.toString());
		String lastName =null;
		if (lList != null) {
			 String[] lastNameArr = (String[]) lList.get(0);
			 lastName = lastNameArr[0];
			if (lList != null && !lList.isEmpty()) {
				return lastName;
			}
		}
		return null;
	}
	
	
	  // With several customers sharing a first name, the number from whichever row comes first is
	  // returned.
	  public String getCustomerNumberByName(String cusName)
	  {
	    StringBuffer lQuery = new StringBuffer();
	    lQuery.append("SELECT CustomerNumber FROM customer");
	    lQuery.append(" where FirstName= '" + cusName + "'");
	    java.util.ArrayList lList = super.getData(lQuery.toString());
	    String customerNumber = null;
	    if (lList != null) {
	      String[] customerNumberArr = (String[])lList.get(0);
	      customerNumber = customerNumberArr[0];
	      if ((lList != null) && (!lList.isEmpty())) {
	        return customerNumber;
	      }
	    }
	    return null;
	  }
	  
	
	public boolean isCustomerNumberExists(String pCustomerNum) {
		StringBuffer lQuery = new StringBuffer();
		lQuery.append("SELECT CustomerNumber FROM customer");
		lQuery.append(" where CustomerNumber = '" + pCustomerNum + "'");
		java.util.ArrayList lList = super.getData(lQuery.toString());
		if (lList != null && !lList.isEmpty()) {
			return true;
		}
		return false;
	}
	
	
	// Runs whatever query the caller passes; a blank query and an empty result both give null.
	public ArrayList<String[]> getAllCustomer(String pQuery){
		if(pQuery!=null && pQuery.trim().length()>0){
			ArrayList<String[]> lList = super.getData(pQuery);
			if(lList!=null && !lList.isEmpty()){
				return lList;
			}
			return null;
		}
		return null;
	}

	// Seven columns per row: number, first name, last name, Status, GoGreen, points and email with
	// null replaced by empty text, ordered by CustomerID and then by name.
	public ArrayList getAllCustomer() {
		getLogger().info("in getAllCustomers");
		ArrayList CustomerList = new ArrayList();
		StringBuffer sqlStr = new StringBuffer(
				"select CustomerNumber,FirstName,LastName,Status,GoGreen,points,ifnull(Email,'') from customer order by CustomerID,FirstName,LastName");
		CustomerList = getData(sqlStr.toString());
		return CustomerList;
	}
	
	// Same query and ordering as getAllCustomer(), logged through Constants.logger instead.
	public ArrayList getAllCustomers() {
		Constants.logger.info("in getAllCustomers");
		ArrayList CustomerList = new ArrayList();
		StringBuffer sqlStr = new StringBuffer("select CustomerNumber,FirstName,LastName,Status,GoGreen,points, ifnull(Email,'') from customer order by CustomerID,FirstName,LastName");
		CustomerList = getData(sqlStr.toString());
		return CustomerList;
	}
	
	// Pass-through for a caller-built query; no filtering or checks are added.
	public ArrayList getCustomers(String lQuery) {
		Constants.logger.info("in getCustomers");
		return getData(lQuery);
	}
	
	public ArrayList getCustomerEmail(String lQuery) {
		Constants.logger.info("in getCustomerEmail");
		return getData(lQuery);
	}
	
	// Runs the caller's statement as a write and returns execQuery's result; nothing is broadcast
	// here.
	public boolean addCustomerEmail(String lQuery) {
		Constants.logger.info("in addCustomerEmail");		
		return execQuery(lQuery);
	}
	
	public ArrayList getDwollaTransactionIdCount(String lQuery) {
		Constants.logger.info("in getDollaTransactionId");
		return getData(lQuery);
	}
	

	// Inserts one assignment for customerObject.CategoryId. A blank number gets a generated one,
	// but unlike add it is not written back into the object. Returns true only when that insert
	// ran and succeeded.
	public boolean CustDetails(Customer customerObject){
		boolean lresult = false;
		String lQury = null;

		String _CustomerNumber=customerObject.customerNumber;
		if(_CustomerNumber == null || _CustomerNumber.trim().length() == 0){
			_CustomerNumber = getCustomerNumber();
		}
		String Categoryid = customerObject.CategoryId;
		Categoryid = (Categoryid == null) ?  "": Categoryid;
		String CustStaticGroup[] = customerObject.custStaic;
		
		
		// The values "0" and "Select" (any case) are skipped, so a CategoryId of "Select" inserts
		// nothing and returns false; only an inserted row is broadcast.
		if(Categoryid.trim().length() > 0 && !((Categoryid.equals("0") || Categoryid.equalsIgnoreCase("Select")|| Categoryid.trim().length() == 0))){
			lQury = "insert into customer_assignments (Customer_Number,Category_ID) values('"+ _CustomerNumber + "','" + Categoryid + "'"+ " )";
			lresult = execQuery(lQury);
			if (lresult) {
				Communicator.getInstance().sendMessage("main",UserManagement.getInstance().getRegisterID(),"ptp","query","string",5,0,lQury.toString());

			}
		}
			return lresult;
	}
	

	public String getCustomerInfo(Customer customerObject){
	return customerObject.stFirstName;
	}

	// Copies elements 0 to 23 of the vector into the customer by index through set, converting
	// each to text and passing null through. A shorter vector makes elementAt throw; the exception
	// is printed and the fields set so far stay.
	Customer createObject(Vector custArray,Customer custObj)
	{
		try{
		int arraySize = 24;
		for (int i=0;i<arraySize;i++)
		{
			if (custArray.elementAt(i)!=null)
				custObj.set(i,custArray.elementAt(i).toString());
			else
				custObj.set(i,null);
		}
		}
		catch(Exception e){	
		e.printStackTrace();
		}
		return custObj;
	}

	// Reads FirstName for all customers; when a list comes back, one getData1 result per column of
	// its first row goes into a vector that createObject copies into CustomerObj. With no list the
	// object is returned unchanged.
	public Customer get(Customer CustomerObj){
	ArrayList customerList = null;
	String customerArray[] = null;
	String s		= null;
	int storeId		= 1;

	StringBuffer sqlStr =new StringBuffer("SELECT FirstName from customer;");
	getLogger().info("CustomerTBHandler sqlStr query "+sqlStr);
	customerList = getData(sqlStr.toString());
	if(customerList!=null){
	getLogger().info("Customer TBHandler data not null ");

		customerArray = (String[])customerList.get(0);
		Vector vElements = new Vector(10);

		int arrayLen = customerArray.length;
		Constants.logger.debug("SCustomerTBHandler storearray length "+arrayLen);

		for (int i=0;i<arrayLen;i++){

		   String query = null;
		   if(customerArray[i] != null){
		   query ="select FirstName from customer";
		   }
		vElements.add(getData1(query));

		 Iterator it = vElements.iterator();
		   while (it.hasNext()) {

			Constants.logger.debug("hello" + it.next());
			}
		}
       CustomerObj = createObject(vElements,CustomerObj);

	}
	else{
	Constants.logger.info("CustomerTBHandler null");
	}
	return CustomerObj;


	}

	public ArrayList getObj(long objID){
	ArrayList CustomerList = null;
	//implement logic for this 


	return CustomerList;

	}

	public ArrayList getAllObjects(){
	ArrayList CustomerList = null;
	//implement logic for this 


	

	return CustomerList;

	}

	public ArrayList getAllDiscountObjects(){
	ArrayList CustomerList = null;
	//implement logic for this 


	

	return CustomerList;

	}

	public long getIDfromName(String Name){

	long minmax =0;

	return minmax;



	}

	// Takes whichever store row the database returns first and parses its id as an int; -1 when
	// there is no list.
	public int getPOSStoreID(){
	ArrayList storeList = null;
	String[] storeArray = null;
	int StoreID = 0;

	StringBuffer sqlStr =new StringBuffer("SELECT storeID from store limit 1 ");
	storeList = getData(sqlStr.toString());
	if(storeList!=null)
	{
	storeArray = (String[])storeList.get(0);
	StoreID = Integer.parseInt(storeArray[0]);
	return StoreID;
	}
	return -1;

	}

	// Same for the venue table; -1 when there is no list.
	public int getPOSVenueID(){
	ArrayList venueList = null;
	String[] venueArray = null;
	int venueID=0;

	StringBuffer sqlStr =new StringBuffer("SELECT VenueID from venue limit 1 ");
	venueList = getData(sqlStr.toString());
	if(venueList!=null)
	{
	venueArray = (String[])venueList.get(0);
	venueID = Integer.parseInt(venueArray[0]);
	return venueID;
	}
	return -1;

	}

	// Builds a number of the form year/venue/store/register/next, where year is the current time's
	// year from getYearFromUnixTimeStamp with "%Y" and next is max(customerid) plus one. Example:
	// venue 3, store 7, register R1 and a largest id of 41 give YYYY/3/7/R1/42. An empty table
	// leaves next at "1", and a missing store or venue row puts -1 in its place.
	public String getCustomerNumber(){
		String lStoreId = String.valueOf(getPOSStoreID());
		String lVenueId = String.valueOf(getPOSVenueID());
		UserManagement lUsrMngt = UserManagement.getInstance();
		String lRegId = lUsrMngt.getRegisterID();
		String lNum = new String();
		long unixTime = getUnixTimeStamp("");
		String lMax = "1";
		String lQuery = "SELECT max(customerid) id FROM customer";
		ArrayList lDataList = super.executeQuery(lQuery);
		if(lDataList!=null && lDataList.size()>0){
			String[] lData = (String[])lDataList.get(0);
			if(lData!=null && lData.length>0 && lData[0]!=null && lData[0].trim().length()>0){
				int lVal = Integer.parseInt(lData[0]);
				lVal++;
				lMax = String.valueOf(lVal);
			}
		}
		lNum=getYearFromUnixTimeStamp(unixTime, "%Y")+"/"+lVenueId+"/"+lStoreId+"/"+lRegId+"/"+lMax;
		return lNum;
	}
	  
	public boolean fetch(boolean fetchAll)
	{
		return false;
	}

	public boolean add()
	{
		return false;
	}

	public boolean update()
	{
		return false;
	}
	
	// Rewrites an existing customer and returns false without writing unless the number exists and
	// getConnection is not null. Encrypted fields are prepared as in add, with the driving licence
	// also going through EncryptDecrypt. An insert statement and one assignment insert per static
	// category are built and only passed to Communicator, not run here. Then the row is updated
	// and its assignments deleted and rebuilt, each successful step being broadcast. Exceptions
	// are printed, and the connection is closed in every case.
	public boolean update(Customer customerObject){
		EncryptDecrypt dataStringEncryptAgent = null;
		byte[] lEncryptedDataStringBytes = null;
		String lEncodedString = null,_Address = null,_State = null,_City = null,_zip=null,_DLNum = null,_Birthdate = null, _SpouseDOB =null;
		boolean result = false;
		try{
			if(isCustomerNumberExists(customerObject.customerNumber) && super.getConnection() != null){
				Security.addProvider(new SunJCE());
				dataStringEncryptAgent = new EncryptDecrypt();
				String _CustomerNumber = customerObject.customerNumber;
				if(_CustomerNumber != null && _CustomerNumber.trim().length() > 0){
					String _FirstName = customerObject.stFirstName;
					String _LastName = customerObject.stLastName;
					
					if (customerObject.stAddress != null && customerObject.stAddress.trim().length() > 0) {
						lEncryptedDataStringBytes = dataStringEncryptAgent.encrypt(customerObject.stAddress);
						lEncodedString = lEncodedString = ConfigurationFactory.getInstance().encodeFromBytes(lEncryptedDataStringBytes);
						_Address = lEncodedString;
					}
					else{
						_Address=customerObject.stAddress;
					}
					
					if (customerObject.stState != null && customerObject.stState.trim().length() > 0){
						lEncryptedDataStringBytes = dataStringEncryptAgent.encrypt(customerObject.stState);
						lEncodedString = lEncodedString = ConfigurationFactory.getInstance().encodeFromBytes(lEncryptedDataStringBytes);
						_State = lEncodedString;
					}
					else{
						_State=customerObject.stState;
					}
					
					
					if (customerObject.zip != null && customerObject.zip.length() > 0){
						lEncryptedDataStringBytes = dataStringEncryptAgent.encrypt(customerObject.zip);
						lEncodedString =  lEncodedString = ConfigurationFactory.getInstance().encodeFromBytes(lEncryptedDataStringBytes);
						_zip = lEncodedString;
					}
					else{
						_zip=customerObject.zip;
					}
					String _Country = customerObject.stCountry;
					String _phone = customerObject.getPhone();
					
					if (customerObject.stCity != null && customerObject.stCity.trim().length() > 0){
						lEncryptedDataStringBytes = dataStringEncryptAgent.encrypt(customerObject.stCity);
						lEncodedString = ConfigurationFactory.getInstance().encodeFromBytes(lEncryptedDataStringBytes);
						_City = lEncodedString;
					}
					else{
						_City=customerObject.stCity;
					}
					
					
					String _Email = customerObject.stEmail;
					
					if (customerObject.drivingLicense != null && customerObject.drivingLicense.trim().length() > 0){
						lEncryptedDataStringBytes = dataStringEncryptAgent.encrypt(customerObject.drivingLicense);
						lEncodedString = ConfigurationFactory.getInstance().encodeFromBytes(lEncryptedDataStringBytes);
						_DLNum = lEncodedString;
					}
					else{
						_DLNum = customerObject.drivingLicense;
					}
					
					String _Status = customerObject.status;
					String _CustGroup = customerObject.custgroup;
					String _CustLinkeId1 = customerObject.linkedcustid1;
					String _CustLinkeId2 = customerObject.linkedcustid2;
					String loyalty= customerObject.loyaltyProgram;
					
					// Birth and spouse dates are encrypted here, before any SQL is built, while
					// add encrypts the birth date inside its insert branch.
					if (customerObject.birthdate != null && customerObject.birthdate.trim().length() > 0) {
						lEncryptedDataStringBytes = dataStringEncryptAgent.encrypt(customerObject.birthdate);
						lEncodedString = ConfigurationFactory.getInstance().encodeFromBytes(lEncryptedDataStringBytes);
						_Birthdate = lEncodedString;
					} 
					else {
						_Birthdate = customerObject.birthdate;
					}
					
					String _AnverDate=customerObject.anverdate;
					String MobNo=customerObject.MobileNo;
					String _Sposename = customerObject.spousename;
					
					if (customerObject.spousedob != null && customerObject.spousedob.trim().length() > 0) {
						lEncryptedDataStringBytes = dataStringEncryptAgent.encrypt(customerObject.spousedob);
						lEncodedString = ConfigurationFactory.getInstance().encodeFromBytes(lEncryptedDataStringBytes);
						_SpouseDOB = lEncodedString;
					} 
					else {
						_SpouseDOB = customerObject.spousedob;
					}
					
					String Categoryid = customerObject.CategoryId;
					String Comment = customerObject.Comment;
					String goGreen = customerObject.GoGreen;
					StringBuffer sqlStr = new StringBuffer("insert into customer(CustomerNumber, FirstName, LastName, Address, City, State, Country, ZipCode, Phone, Email, DrivingLicense, Status,MobilePhone,LinkedCustomer1,LinkedCustomer2,DateBirth,DateAnniversary,SpouseName,SpouseDOB,CreatedBy,CreatedOn,Comment,GoGreen,LoyaltyProgram)" + " values(");
					// This insert wraps values in double quotes, while add uses single quotes.
					sqlStr.append('\"' + _CustomerNumber + '\"' + ",");
					sqlStr.append('\"' + _FirstName + '\"' + ",");
					sqlStr.append('\"' + _LastName + '\"' + ",");
					sqlStr.append('\"' + _Address + '\"' + ",");
					sqlStr.append('\"' + _City + '\"' + ",");
					sqlStr.append('\"' + _State + '\"' + ",");
					sqlStr.append('\"' + _Country + '\"' + ",'");
					sqlStr.append(_zip+"',");
					sqlStr.append('\"' + _phone + '\"' + ",");
					sqlStr.append('\"' + _Email + '\"' + ",");
					sqlStr.append('\"' + _DLNum + '\"' + ",");
					sqlStr.append('\"' + _Status + '\"' + ",");
					sqlStr.append('\"' + MobNo + '\"' + ",");
					sqlStr.append('\"' + _CustLinkeId1 + '\"' + " ,");
					sqlStr.append('\"' + _CustLinkeId2 + '\"' + " ,");
				
					if (_Birthdate != null && _Birthdate.trim().length() > 0) {
						sqlStr.append(34 + getUnixTimeStamp(_Birthdate) + 34 + " ,");
					} 
					else {
						sqlStr.append(null + " ,");
					}
					
					if (_AnverDate != null && _AnverDate.trim().length() > 0) {
						sqlStr.append(34 + getUnixTimeStamp(_AnverDate) + 34 + " ,");
					}
					else {
						sqlStr.append(null + " ,");
					}
					
					sqlStr.append('\"' + _Sposename+ '\"'+ " ,");
					
					if (_SpouseDOB != null && _SpouseDOB.trim().length() > 0) {
						
						sqlStr.append(34 + getUnixTimeStamp(_SpouseDOB) + "," + '\'');
					}
					else {
						sqlStr.append(null + ","+ '\'');
					}
					
					sqlStr.append(customerObject.CreatedById + "','");
					sqlStr.append(34 + getUnixTimeStamp("") + "','");
					sqlStr.append(Comment + "','");
					sqlStr.append(goGreen + "','");
					sqlStr.append(loyalty + '\'' + ")");
				
					getLogger().info("query  " + sqlStr.toString());
					Communicator.getInstance().sendMessage("main", UserManagement.getInstance().getRegisterID(), "ptp", "query", "string", 5, 0, sqlStr.toString());
					System.out.println("custstatic :" + customerObject.custStaic);
					String[] CustStaticGroup = customerObject.custStaic;
					
					// One assignment insert per category is broadcast; none of them is run on this
					// side.
					if (CustStaticGroup != null && CustStaticGroup.length > 0) {
						System.out.println("static categories foundd");
						for (int i = 0; i < CustStaticGroup.length; i++) {
							String lQury = "insert into customer_assignments (Customer_Number,Category_ID) values('"+ _CustomerNumber + "','" + CustStaticGroup[i] + "'"+ " )";
							Communicator.getInstance().sendMessage("main",UserManagement.getInstance().getRegisterID(),"ptp","query","string",5,0,lQury.toString());
						}
					}
					
					// Uses the status already on the object, not getStatus, to decide on the VIP
					// alert.
					if (_Status.equals("V")) {
						System.out.println("status is V");
						sendEmailAlerts(_FirstName, _LastName, _Email);
					}
					
					StringBuffer lSql = new StringBuffer();
					lSql.append("update customer set ");
					lSql.append(" FirstName = '" + customerObject.stFirstName + "',");
					lSql.append(" LastName = '" + customerObject.stLastName + "',");
					lSql.append(" Address = '" + _Address + "',");
					lSql.append(" City = '" + _City + "',");
					lSql.append(" State = '" + _State + "',");
					if(customerObject.stCountry != null && customerObject.stCountry.trim().length() > 0){
						lSql.append(" Country = '" + _Country + "',");
					}else{
						lSql.append(" Country = " + null + ",");
					}
					lSql.append(" ZipCode = '" + _zip+ "',");
					lSql.append(" Phone = '" + customerObject.phone + "',");
					lSql.append(" Email = '" + customerObject.stEmail + "',");
					lSql.append(" DrivingLicense = '" + _DLNum + "',");
					lSql.append(" DateAdded = '0',");
					lSql.append(" MobilePhone = '" + customerObject.MobileNo + "',");
					
					if(customerObject.birthdate != null && customerObject.birthdate.trim().length() > 0){
						lSql.append(" DateBirth = '" + _Birthdate + "',");
					}else{
						lSql.append(" DateBirth = " + null + ",");
					}
					
					if(customerObject.anverdate != null && customerObject.anverdate.trim().length() > 0){
						lSql.append(" DateAnniversary = '" + getUnixTimeStamp(customerObject.anverdate) + "',");
					}else{
						lSql.append(" DateAnniversary = " + null + ",");
					}
					
					if(customerObject.spousename != null && customerObject.spousename.trim().length() > 0){
						lSql.append(" SpouseName = '" + customerObject.spousename + "',");
					}else{
						lSql.append(" SpouseName = " + null + ",");
					}
					
					if(customerObject.spousedob != null && customerObject.spousedob.trim().length() > 0){
						lSql.append(" SpouseDOB = '" +_SpouseDOB+ "',");
					}else{
						lSql.append(" SpouseDOB = " + null + ",");
					}
					
					
					if(customerObject.linkedcustid1 != null && customerObject.linkedcustid1.trim().length() > 0){
						lSql.append(" LinkedCustomer1 = '" + customerObject.linkedcustid1 + "',");
					}else{
						lSql.append(" LinkedCustomer1 = " + null + ",");
					}
					
					if(customerObject.linkedcustid2 != null && customerObject.linkedcustid2.trim().length() > 0){
						lSql.append(" LinkedCustomer2 = '" + customerObject.linkedcustid2 + "',");
					}else{
						lSql.append(" LinkedCustomer2 = " + null + ",");
					}

					if(customerObject.Comment != null && customerObject.Comment.trim().length() > 0){
						lSql.append(" Comment = '" + customerObject.Comment + "',");
					}else{
						lSql.append(" Comment = " + null + ",");
					}

					// GoGreen is the last assignment, so it has no trailing comma; this update
					// sets neither Status nor VIP.
					lSql.append(" GoGreen = '" + customerObject.GoGreen + "'");
					lSql.append(" where CustomerNumber = '" + customerObject.customerNumber + "'");

					// From here result follows the last executeUpdate that ran: the row update,
					// then the delete, then each category insert. Example: update and delete
					// succeed and custStaic is {"4", ""}: "4" is inserted, "" is skipped, and the
					// method returns that insert's result.
					result = super.executeUpdate(lSql.toString());
					if(result){
						Communicator.getInstance().sendMessage("main",UserManagement.getInstance().getRegisterID(),"ptp","query","string",5,0,lSql.toString());
						String lDelAssign = "delete from customer_assignments where Customer_Number = '"+customerObject.customerNumber+"'";
						result = super.executeUpdate(lDelAssign);
						if(result){
							Communicator.getInstance().sendMessage("main",UserManagement.getInstance().getRegisterID(),"ptp","query","string",5,0,lDelAssign.toString());
						}
						// Blank category entries are skipped here, unlike the assignment loops in
						// add.
						if(customerObject.custStaic != null && customerObject.custStaic.length > 0){
							String[] lStr = customerObject.custStaic;
							for(int i=0; i<customerObject.custStaic.length;i++){
								if(lStr[i]!=null && lStr[i].trim().length()>0){
									String lQuery = "insert into customer_assignments(Customer_Number, Category_ID) values('"+customerObject.customerNumber+"','"+lStr[i]+"')";
									result = super.executeUpdate(lQuery);
									if(result){
										Communicator.getInstance().sendMessage("main",UserManagement.getInstance().getRegisterID(),"ptp","query","string",5,0,lQuery.toString());
									}
								}
							}
						}
					}
				}
			}
		}
		catch(Exception lExp){
			lExp.printStackTrace();
		}
		finally{
			// closeConnection runs even when the existence check failed or an exception was
			// thrown.
			super.closeConnection();
		}
		return result;
	}
	  
	  
	public boolean delete(){
		return false;
	}

	// The first column joins the trimmed register name with its id, so a register named " Front "
	// with id 5 shows as "Front (ID:5)", followed by the store, venue and merchant names, the
	// merchant id and the venue id.
	public ArrayList displayInfo(){
	ArrayList infoList = null;
	String sqlStr = "select concat(trim(r.name),' (ID:',r.registerid,')'),s.name,v.name,m.name,m.merchantid,v.venueid FROM `register` r,store s,venue v,merchant m where r.storeid = s.storeid and s.venueid = v.venueid and v.merchantid = m.merchantid ";
	infoList = getData(sqlStr);
	return infoList;

	}
	  
	  
	// Categories whose type is 2.
	public ArrayList getFrquecyBased(){
		ArrayList infoList = null;
		String lQry = "SELECT id,name FROM customer_category c where type =2";
		infoList = getData(lQry);
		return infoList;

	}
	
	/**
	 * This method is used to add the prepaid customer to the layaway group unless already in it.
	 * @param prepaid
	 * @return true if saved or already present, otherwise false.
	 */
	public boolean saveCustomerInLayawayGroup(Prepaid prepaid) {
		// A customer already in a category named 'Layaway Group' is left alone, and true is
		// returned.
		if (!isCustomerPresentInLayawayGroup(prepaid.getCustomerNumber())) {
			getLayAwayCategory();
			String query = null;
			
			// The category id comes from prepaid.getCustomerGroupId and is placed without quotes;
			// the insert is broadcast only when it succeeds.
			query = "insert  into `customer_assignments`(`Customer_Number`,`Category_ID`) values ('" + prepaid.getCustomerNumber() + "'," + prepaid.getCustomerGroupId() + ")";
			
			try {
				System.out.println("TheCuatomer Layaway group Query>>>>>>>>>>>" + query);
				boolean result = execQuery(query);
				if (!result) {
					return false;
				}
				Communicator.getInstance().sendMessage("main", UserManagement.getInstance().getRegisterID(), "ptp", "query", "string", 5, 0, query);
				return true;		
			} catch (Exception ex) {
				Constants.logger.error("error while adding new customer assignments", ex);
				return false;
			}
		}
		else {
			return true;
		}
	}
	
	// True when the name query gives a list, which the code reads as at least one 'Layaway Group'
	// category existing.
	public boolean isCLayawayategoryPresent() {
		ArrayList infoList = null;
		String lQry = "SELECT id,name FROM customer_category c where Name ='Layaway Group'";
		infoList = getData(lQry);
		if (infoList != null) {
			return true;
		}
		return false;
	}
	
	/**
	 * This method is used to get the id of the layaway category.
	 * @return the category id, or null if it is not present.
	 */
	public String getLayAwayCategory() {
		ArrayList infoList = null;
		String lQry = "SELECT id,name FROM customer_category c where Name ='Layaway Group'";
		infoList = getData(lQry);
		if (infoList != null) {
			// When several categories carry that name, the id of the first row is returned.
			String[] data = (String[]) infoList.get(0);
			return data[0];
		}
		return null;
	}
	
	/**
	 * This method is used to check whether customer is already in layaway group or not.
	 * @param customerNumber
	 * @return true if customer is in group otherwise false.
	 */
	public boolean isCustomerPresentInLayawayGroup(String customerNumber) {
		ArrayList infoList = null;
		// The category is matched by name through a subquery, so membership in any category named
		// 'Layaway Group' counts.
		String lQry = "SELECT ca.Customer_Number FROM customer_assignments ca WHERE ca.Customer_Number='" + customerNumber + "' AND ca.Category_ID IN(SELECT ID FROM customer_category WHERE NAME='Layaway Group')";
		infoList = getData(lQry);
		if (infoList != null) {
			return true;
		}
		return false;
	}
	
	/**
	 * This method is used to save the layaway category in customer categories.
	 * @return true if category saved successfully otherwise false.
	 */
	public boolean saveLayawayCategory() {
		// Type 1 is the value getStaticBased filters on. There is no existence check, so a second
		// call adds a second category with the same name; isCLayawayategoryPresent can be called
		// first.
		String query = "insert  into `customer_category`(`Name`,`Type`,`Freq_Type`,`Freq_Type_Opts`,`Freq_Date`,`CountValue`) values('Layaway Group',1,NULL,NULL,NULL,NULL)";
		try {
			System.out.println("TheCuatomer Layaway group Query>>>>>>>>>>>" + query);
			boolean result = execQuery(query);
			if (!result) {
				return false;
			}
			Communicator.getInstance().sendMessage("main", UserManagement.getInstance().getRegisterID(), "ptp", "query", "string", 5, 0, query);
			return true;
		} catch (Exception ex) {
			Constants.logger.error("error while adding new customer assignments", ex);
			return false;
		}
	}

	// Categories whose type is 1, the type saveLayawayCategory gives the layaway category.
	public ArrayList getStaticBased(){
		ArrayList infoList = null;
		String lQry = "SELECT id,name FROM customer_category c where type =1";
		infoList = getData(lQry);
		return infoList;

	}
	  
	  // One row per level of the category: id, name, MIN and MAX, with the category id placed
	  // inside quotes.
	  public ArrayList<String[]> getFrequencyLevels(String lFrequencyID)
	  {
	    ArrayList<String[]> lFreqLevelList = null;

	    StringBuffer lQryBuffer = new StringBuffer();
	    lQryBuffer.append(" SELECT c.ID, c.Name, c.MIN, c.MAX ");
	    lQryBuffer.append(" FROM customer_category_levels c where c.CAT_ID='");
	    lQryBuffer.append(lFrequencyID);
	    lQryBuffer.append("'");

	    lFreqLevelList = getData(lQryBuffer.toString());
	    return lFreqLevelList;
	  }

	// Queries the VIP flag of each category's levels and keeps only the first value returned per
	// category; the result is "V" as soon as any kept value is exactly "Y", otherwise "G".
	// Example: ids {"3", "8"} whose first level flags are "N" and "Y" give "V"; an empty array
	// gives "G". A null array throws when its length is read.
	public String getStatus(String[] Cat_Id){
		String[] StatusList = new String[Cat_Id.length];

		StringBuffer lQryBuffer = new StringBuffer();
		for(int i=0;i<Cat_Id.length;i++){
					// one query per category
					lQryBuffer.setLength(0);
					System.out.println("category ID is >>>>>>>>>>>>   "+Cat_Id[i]);
					lQryBuffer.append(" SELECT c.VIP");
					lQryBuffer.append(" FROM customer_category_levels c where c.CAT_ID='");
					lQryBuffer.append(Cat_Id[i]);
					lQryBuffer.append("'");
					System.out.println("The customer cat Query>>>>>>>>>>>>>>>>      " + lQryBuffer);

					List catList = getData2(lQryBuffer.toString());
					if (catList != null) {
						Object o = catList.get(0);
						if (o != null) {
							StatusList[i] = o.toString();
						}
					}
		}

		for (int i=0; i< StatusList.length; i++){
			if(StatusList[i] != null && StatusList[i].equals("Y")){
				return "V";
			}
		}

		return "G";
	}
	  
	  // Returns the customer's category ids as text, or an empty array rather than null when there
	  // are none.
	  public String[] getCategories(String CNo)
	  {
	    StringBuffer lQryBuffer = new StringBuffer();

	    lQryBuffer.append(" SELECT c.Category_ID");
	    lQryBuffer.append(" FROM customer_assignments c where c.Customer_Number='");
	    lQryBuffer.append(CNo);
	    lQryBuffer.append("'");
	    ArrayList StatusList2=null;
	    
	    System.out .println(lQryBuffer.toString());
	    StatusList2 = this.getData2(lQryBuffer.toString());

	    int size = 0;
	    if (StatusList2 != null)
	    {
	      size = StatusList2.size();
	    }

	    String[] Categories = new String[size];

	    if (size != 0)
	    {
	      for (int i = 0; i < StatusList2.size(); i++)
	      {
	        Categories[i] = StatusList2.get(i).toString();
	      }
	    }

	    return Categories;
	  }
	  
	  // Reads the VM and SM flags of alertrule 25 from getData2 as a flat list, element 0 holding
	  // the VM flag and element 1 the SM flag; a "1" in either turns on the lookup of that email.
	  // Nothing is sent when the rule row is missing. With SM set, the email of the employee whose
	  // id this store row holds is used; with VM, the one held by this venue row.
	  public void sendEmailAlerts(String firstName,  String lastName, String email){
		  System.out.println("send Emails");
		  StringBuffer lQryBuffer = new StringBuffer();
		  boolean sendVMEmail = false, sendSMEmail = false;
		  String smEmailId = "", vmEmailId = "";
		  String finalEmailList = "";

		  UserManagement.getInstance();

		  lQryBuffer.append(" SELECT c.VM , c.SM FROM alertrule c where c.ruleid='25'");
		  ArrayList StatusList=null;

		  System.out .println(lQryBuffer.toString());
		  StatusList = this.getData2(lQryBuffer.toString());

		  int size = 0;
		  if (StatusList != null)
		  {
			  size = StatusList.size();
		  }
		  System.out.println("size "+ size);
		  if (size != 0)
		  {
			  // The loop repeats the same two checks on elements 0 and 1 for every element, so the
			  // number of elements does not change the outcome.
			  for (int i = 0; i < StatusList.size(); i++)
			  {
				   if(StatusList.get(0).toString().equals("1")){
					   System.out.println("found VM");
					   sendVMEmail = true;
				   }
				   if(StatusList.get(1).toString().equals("1")){
					   System.out.println("found SM");
					   sendSMEmail = true;
				   }

			  }

			  if(sendSMEmail){
				//get SM email ID
					StringBuffer lQryBuffer1 = new StringBuffer();
					int storeid = UserManagement.getStoreId();
					lQryBuffer1.append(" SELECT e.email FROM employee e,store s where e.employeeid = s.employeeid and s.storeid ='" + storeid + "'");
					ArrayList StatusList1=null;

					StatusList1 = this.getData2(lQryBuffer1.toString());

					int size1 = 0;
					if (StatusList1 != null)
					{
						size1 = StatusList1.size();
					}
					System.out.println("size "+ size1);
					if (size1 != 0)
					{
						for (int i = 0; i < StatusList1.size(); i++)
						{
							// With several rows, element 0 is read each time, so the first email
							// wins; the venue lookup below works the same way.
							smEmailId = StatusList1.get(0).toString();
						}
						System.out.println("smEmailId "+ smEmailId);
					}
			  }
			  
			  if(sendVMEmail){
					//get VM email ID
						StringBuffer lQryBuffer2 = new StringBuffer();
						String venueid = UserManagement.getVenueID();
						lQryBuffer2.append(" SELECT e.email FROM employee e,venue v where e.employeeid = v.employeeid and v.venueid ='" + venueid + "'");
						ArrayList StatusList2=null;

						StatusList2 = this.getData2(lQryBuffer2.toString());

						int size2 = 0;
						if (StatusList2 != null)
						{
							size2 = StatusList2.size();
						}
						System.out.println("size "+ size2);
						if (size2 != 0)
						{
							for (int i = 0; i < StatusList2.size(); i++)
							{
								vmEmailId = StatusList2.get(0).toString();
							}
							System.out.println("vnEmail "+ vmEmailId);
						}
			  }

			//send email
			  if(smEmailId.equals("")){
				  finalEmailList = vmEmailId + ";" + smEmailId;
			  }else if(vmEmailId.equals("")){
				  finalEmailList = smEmailId + ";" + vmEmailId;
			  }else{
				  finalEmailList = smEmailId + ";" + vmEmailId;
			  }
			  // An empty address still leaves its separator: only the SM address gives that
			  // address followed by ';', only the VM address gives the VM address followed by ';',
			  // and both give the SM address, ';' and then the VM address.
			  System.out.println(finalEmailList);
				StringBuffer body = new StringBuffer();
				body.append("VIP Status achieved by Customer "+" \n" +

			    "Name :" + firstName + " " + lastName + "\n" +
			    "Email: " + email);

				EmailAttachment pm= new EmailAttachment();
				// Sends the alert with a fixed subject and a body holding the customer's name and
				// email through EmailAttachment.
				pm.sendEmail("ALERT ON VIP STATUS",body.toString(),"sender@alerts.example",finalEmailList);

	      }

	  }
	  
	  // Parses the points of the first matching row and returns 0 when there is no list; a null or
	  // non-numeric points value makes parseInt throw.
	  public int getCustomerPoint(String customerNumber){
	      ArrayList points=null;
	      int totalPoints = 0;

		String pointsQuery = "select points from customer where customerNumber = '" + customerNumber + "'";
		points = getData(pointsQuery);

		if(points != null ){
			String[] point = (String[]) points.get(0);
			totalPoints = Integer.parseInt(point[0]);
		}
		return totalPoints;
	}
	  
	  // Earned points are always added after truncation; a negative redeem value subtracts its
	  // truncated absolute value, while zero or a positive redeem value is ignored. Example: 100
	  // current, 12.7 earned, redeem -30.4 gives 100 + 12 - 30 = 82; with redeem 5 the result is
	  // (int)112.7 = 112. A negative total skips the update and returns false. The update also
	  // sets LoyaltyProgram to 'Y'.
	  public boolean updateCustomerLoyaltyPoints(String customerNumber, double loyaltyPoints, double redeempoints) {
		  
		  int totalPoints = 0;
		  totalPoints = getCustomerPoint(customerNumber);
		  if(redeempoints < 0.0){
			  
			  totalPoints = totalPoints + (int)loyaltyPoints - (int)(Math.abs(redeempoints));
			  
		  }else{
			  totalPoints = (int)(totalPoints + loyaltyPoints);
		  }
		
				
		String query = "UPDATE customer SET points = " + totalPoints + " ,LoyaltyProgram='Y'  WHERE customerNumber = '" + customerNumber + "'";
		try {
			boolean result = false;
			System.out.println("The updateCustomerLoyaltyPoints >>>>>>>>>>>" + query);
			if(totalPoints >= 0){
				result = execQuery(query);
			}
			if (!result) {
				return false;
			}
			Communicator.getInstance().sendMessage("main", UserManagement.getInstance().getRegisterID(), "ptp", "query", "string", 5, 0, query);
			return true;
		} 
		catch (Exception ex) {
			Constants.logger.error("error while updateCustomerLoyaltyPoints", ex);
			return false;
		}		
	  }
	  
		/**
		 * This method is used to get CustomerId by customerNumber.
		 * @param customerNumber
		 * @return customerId
		 */
		public String getCustomerId(String customerNumber) {		
			ArrayList infoList = null;
			String lQry = "SELECT customerId FROM customer WHERE customerNumber = '" + customerNumber + "'";
			infoList = getData(lQry);			
			// There is no null check, so a customer number with no row makes this line fail.
			String[] data = (String[]) infoList.get(0);
			return data[0];			
		}
		
		// Returns the raw rows holding the LoyaltyProgram value for that customer number, without
		// unpacking them.
		public ArrayList getCustomerCurrentLoyaltyDetails(String customerNumber) {		
			ArrayList infoList = null;
			String lQry = "SELECT LoyaltyProgram FROM customer WHERE customerNumber = '" + customerNumber + "'";
			infoList = getData(lQry);			
			return infoList;			
		}
					  
}
