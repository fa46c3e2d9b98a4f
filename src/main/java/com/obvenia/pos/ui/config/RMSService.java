/*
 * Moves store, tax and user settings between the company-settings table and a RetailMadeSimple
 * object. getRMSInformation reads rows through CompanySettingsTableHandler. It takes the store
 * header lines, merchant number and tax rate from the first row and builds a User from every row.
 * updateRMSInformation writes an edited object back through the same handler and stamps each user
 * with the logged-in merchant ID.
 */
package com.obvenia.pos.ui.config;

import com.obvenia.pos.configuration.Store;
import com.obvenia.pos.configuration.pojo.RetailMadeSimple;
import com.obvenia.pos.databasehandler.CompanySettingsTableHandler;
import com.obvenia.pos.databasehandler.EmployeeTableHandler;
import com.obvenia.pos.databasehandler.UserTableHandler;
import com.obvenia.pos.inventory.Tax;
import com.obvenia.pos.usermanagement.User;
import com.obvenia.pos.usermanagement.UserManagement;

import java.util.ArrayList;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class RMSService 
{	
	CompanySettingsTableHandler companySettingsTableHandler = new CompanySettingsTableHandler();
	UserTableHandler userTableHandler = new UserTableHandler();	
	EmployeeTableHandler employeeTableHandler = new EmployeeTableHandler();
	/**
	 * Overwritten by each getRMSInformation call, which also returns it.
	 */
	RetailMadeSimple retailMadeSimple = null;
	private static final Logger _logger = LoggerFactory.getLogger(RMSService.class);
	/**
	 * Never returns null. With no rows the object is empty. If a row is too short or not a
	 * String[], the error is logged and the object keeps only the fields set before the failure.
	 */
	public RetailMadeSimple getRMSInformation()
	{
		ArrayList rmsDataList = companySettingsTableHandler.fetchCompanySettingsInformation();
		retailMadeSimple = new RetailMadeSimple();
		String rmsData[] ;
		ArrayList<User> userDataList= new ArrayList();
		User user ;
		try
		{
			if(rmsDataList != null && rmsDataList.size() > 0)
			{
				// Each row is read as a String[] of at least ten columns; indexes 6 and 9 serve as
				// store fields here and as user fields below.
				rmsData = (String[]) rmsDataList.get(0);
				Store store = new Store();
				Tax tax = new Tax();
				store.setHeaderLine1(rmsData[0]);
				store.setHeaderLine2(rmsData[6]);
				store.setMerchantNo(rmsData[9]);
				tax.setPercentage1(rmsData[1]);
				retailMadeSimple.setStore(store);
				retailMadeSimple.setTax(tax);
				// The loop starts again at row 0, so the first row yields both the store data and
				// the first user.
				for (Object userData : rmsDataList) 
				{
					user = new User();
					rmsData = (String[]) userData;	
					user.setRole(rmsData[6]);
					user.setUsername(rmsData[3]);
					user.setPassword(rmsData[4]);
					user.setEmail(rmsData[5]);
					user.setEmployeeName(rmsData[7]);
					user.setMerchantID(rmsData[8]);
					user.setEmployeeID(rmsData[9]);
					userDataList.add(user);
				}
				retailMadeSimple.setUsers(userDataList);
			}
		}
		catch (Exception ex) {
			_logger.error(ex.getMessage(), ex);
			
		}
		return retailMadeSimple;
	}
	
	/**
	 * Returns true only if every addOrUpdateUser call succeeds. It returns false for null input,
	 * an empty user list, or any exception. Each user's merchant ID is replaced with the current
	 * user's.
	 */
	public boolean updateRMSInformation(RetailMadeSimple retailMadeSimple)
	{
		boolean updated = false;
		try
		{
			if(retailMadeSimple != null)
			{
				retailMadeSimple.getStore().getMerchantNo();
				UserManagement lUserManagement = UserManagement.getInstance();
				UserManagement.getStoreId(); 
				
				if(companySettingsTableHandler.updateStoreDetails(retailMadeSimple.getStore().getHeaderLine1(), lUserManagement.getStoreId()))
				{
				}
				companySettingsTableHandler.updateStoreHours(retailMadeSimple.getStore().getHeaderLine2(), lUserManagement.getStoreId());
				companySettingsTableHandler.updateTaxInfo(retailMadeSimple.getTax().getPercentage1());
				// The &= keeps the result false once any save fails, while later users are still
				// saved; updated copies the running result after each user.
				boolean allUsersSaved = true;
				for (User userData : retailMadeSimple.getUsers()) 
				{
					userData.setMerchantID(lUserManagement.getMerchantID());
					allUsersSaved &= companySettingsTableHandler.addOrUpdateUser(userData);
					updated = allUsersSaved;
				}	
			}
		}
		catch (Exception ex) {
			_logger.error(ex.getMessage(), ex);			
		}
		return updated;
	}

	

}
