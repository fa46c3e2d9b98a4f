package com.obvenia.pos.ui.transactions;

import com.obvenia.externalinterface.ExternalRequestProcessor;
import com.obvenia.pos.configuration.ConfigurationFactory;
import com.obvenia.pos.transactions.Customer;
import com.obvenia.pos.ui.constants.ConstantMessages;
import com.obvenia.pos.usermanagement.UserManagement;
import com.obvenia.utilities.Constants;
import com.obvenia.utilities.EncryptDecrypt;
import com.obvenia.utilities.JFrameParent;
import java.security.Security;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Properties;
import javax.swing.JOptionPane;
import javax.swing.JTextField;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class JFrameCustomer extends JFrameParent {

	private boolean 	   onClickSearchButtonFlag 		= false;
	public static final Logger 		_logger 			= LoggerFactory.getLogger(JFrameCustomer.class);

	private JTextField     jTextCustomerNumber;
	private JTextField     jTextFieldFirstName;
	private JTextField     jTextLastName;
	private JTextField     jTextCountry;
	private JTextField     jTextEmail;
	private JTextField     jTextPhone;
	private JTextField     jTextState;
	private JTextField     jTextCity;
	private JTextField     jTextZipCode;
	private JTextField     jTextLinkCustid1;
	private JTextField     jTextLinkCustid2;
	private JTextField     jTextMobileNo;
	private JTextField     jTextAnverDate;
	private JTextField     jTextSpouseName;
	private JTextField     jTextSpousedate;
	private JTextField     jTextDrivingLicense;
	private JTextField     jTextDateOfBirth;

	private static String escapeSqlText(String value) {
		return value.replace("\\", "\\\\").replace("'", "''");
	}

	
	
	/**
	 * Handle the (Search) action on the Customer Search UI
	 * @param evt
	 */
	private void jButtonSearchActionPreformed(java.awt.event.ActionEvent evt) {
		_logger.debug("Search Button Clicked");
		// check if session timedout
		// if timedout, open login form
		boolean  lsessionInVaidate = UserManagement.getInstance().sessionTimedout();
		if (!lsessionInVaidate) {
			boolean lSearchFlag =false;
			lSearchFlag = preventReSubmit();
			if(lSearchFlag)
			{	
				onClickSearchButtonFlag = true;
				String lCustomerNumber   = null;
				String lCustomerName     = null;
				String lAddress          = null;
				String lCity             = null;
				String lState            = null;
				String lZipCode          = null;
				String lStaticGrp        = null;
				String lFrquencyGrp      = null;
				String lPhone            = null;
				String lContNumber       = null;
				String lEmailId          = null;
			
				boolean whereAppend=false;
		
				try {
					Security.addProvider(new com.sun.crypto.provider.SunJCE());
					EncryptDecrypt dataStringEncryptAgent = new EncryptDecrypt();
					byte[] lEncryptedDataStringBytes = null;
					String lDecodedString = null;
					Customer lCustObj = new Customer();
					StringBuffer lQryBuff = new StringBuffer(
							"Select  c.CustomerID,c.CustomerNumber, c.FirstName, c.LastName, c.Address, c.City, c.State, c.Country,");
					lQryBuff.append(" c.ZipCode, c.Phone, c.Email ,c.DrivingLicense, c.MobilePhone, c.DateBirth,c.DateAnniversary, c.SpouseName, c.SpouseDOB, c.LinkedCustomer1, c.LinkedCustomer2 FROM customer c ");

					if ((jTextCustomerNumber.getText() != null) && (jTextCustomerNumber.getText().toString().trim().length() > 0)) {
						_logger.debug("Search for customer by customer number ::"+ jTextCustomerNumber.getText());
						lQryBuff.append(" where c.CustomerNumber like '%" + escapeSqlText(jTextCustomerNumber.getText().toString().trim()) + "%'");
						whereAppend = true;
					}
					if ((jTextFieldFirstName.getText() != null) && (jTextFieldFirstName.getText().trim().length() > 0)) {
						_logger.debug("Search for customer by first name ::" + jTextFieldFirstName.getText());
						if (whereAppend) {
							lQryBuff.append(" and c.FirstName like '%" + escapeSqlText(jTextFieldFirstName.getText().trim()) + "%'");
						} else {
							lQryBuff.append(" where c.FirstName like '%" + escapeSqlText(jTextFieldFirstName.getText()) + "%'");
							whereAppend = true;
						}
					}

					if ((jTextLastName.getText() != null) && (jTextLastName.getText().trim().length() > 0)) {
						_logger.debug("Search for customer by last name ::" + jTextLastName.getText());
						if (whereAppend) {
							lQryBuff.append(" and c.LastName like '%" + escapeSqlText(jTextLastName.getText().trim()) + "%'");
						} else {
							lQryBuff.append(" where c.LastName like '%" + escapeSqlText(jTextLastName.getText()) + "%'");
							whereAppend = true;
						}
					}
					if ((jTextCity.getText() != null) && (jTextCity.getText().trim().length() > 0)) {

						lDecodedString = null;
						lEncryptedDataStringBytes = null;
						lDecodedString = ConfigurationFactory.getInstance().encodeFromBytes(dataStringEncryptAgent.encrypt(jTextCity.getText()));
						// stored values are encrypted, so each row is decrypted and compared with the entered text
						String StateQuery="select City from customer";
						ArrayList list = lCustObj.getAllCustomerData(StateQuery);
						String lTextString = null;
						for (int i=0;list.size()>0 && i <list.size() ;i++) {
							String[] arr = new String[1];
							arr = (String[]) list.get(i);
							boolean yes = false;
							if(arr[0]!=null && arr[0].trim().length() > 0 ){

								lTextString = ConfigurationFactory.getInstance().decryptText(dataStringEncryptAgent.decrypt(arr[0]));
								yes = lTextString.contains(jTextCity.getText());
							}
							if(yes)
							{
								if (whereAppend) {
									if(i==0){
										lQryBuff.append(" and c.City = '"+arr[0]+"'");
									}else{
										lQryBuff.append("OR c.City= '"+arr[0]+"'");
									}

								}else {
									if(i==0){
										lQryBuff.append(" where c.City = '"+arr[0]+"'");
										whereAppend = true;
									}else{
										lQryBuff.append("OR c.City ='"+arr[0]+"'");		
									}
								}
							}else {

								if (whereAppend) {
									if(i==0){
										lQryBuff.append("and c.City= '"+lDecodedString+"'");
									}else{
										lQryBuff.append("OR c.City= '"+lDecodedString+"'");
									}
								}else {
									if(i==0){
										lQryBuff.append("where c.City= '"+lDecodedString+"'");
										whereAppend = true;
									}else{
										lQryBuff.append("OR c.City='"+lDecodedString+"'");
									}

								}

							}
						}					
					}
					if ((jTextState.getText() != null) && ((jTextState.getText().trim().length() > 0))){
						lDecodedString = null;
						lEncryptedDataStringBytes = null;
						lDecodedString = ConfigurationFactory.getInstance().encodeFromBytes(dataStringEncryptAgent.encrypt(jTextState.getText()));
						String StateQuery="select State from customer";
						ArrayList list = lCustObj.getAllCustomerData(StateQuery);
						String lTextString = null;
						for (int i=0;list.size()>0 && i <list.size() ;i++) {
							String[] arr = new String[1];
							arr = (String[]) list.get(i);
							boolean yes = false;
							if(arr[0]!=null && arr[0].trim().length() > 0 ){

								lTextString = ConfigurationFactory.getInstance().decryptText(dataStringEncryptAgent.decrypt(arr[0]));
								yes = lTextString.contains(jTextState.getText());
							}
							if(yes){
								if (whereAppend) {
									if(i==0){
										lQryBuff.append(" and c.State = '"+arr[0]+"'");
									}else{
										lQryBuff.append("OR c.State= '"+arr[0]+"'");
									}

								}else {
									if(i==0){
										lQryBuff.append(" where c.State = '"+arr[0]+"'");
										whereAppend = true;
									}else{
										lQryBuff.append("OR c.State ='"+arr[0]+"'");		
									}
								}
							}else{

								if (whereAppend) {
									if(i==0){
										lQryBuff.append("and c.State= '"+lDecodedString+"'");
									}else{
										lQryBuff.append("OR c.State= '"+lDecodedString+"'");
									}
								}else {
									if(i==0){
										lQryBuff.append("where c.State= '"+lDecodedString+"'");
										whereAppend = true;
									}else{
										lQryBuff.append("OR c.State='"+lDecodedString+"'");
									}

								}

							}
						}					
					}

							
							if ((jTextZipCode.getText() != null) && ((jTextZipCode.getText().trim().length() > 0))) {
								lDecodedString = null;
								lEncryptedDataStringBytes = null;
								lDecodedString = ConfigurationFactory.getInstance().encodeFromBytes(dataStringEncryptAgent.encrypt(jTextZipCode.getText()));
								String StateQuery="select ZipCode from customer";
								ArrayList list = lCustObj.getAllCustomerData(StateQuery);
								String lTextString = null;
								for (int i=0;list.size()>0 && i <list.size() ;i++) {
									String[] arr = new String[1];
									arr = (String[]) list.get(i);
									boolean yes = false;
									if(arr[0]!=null && arr[0].trim().length() > 0 ){

										lTextString = ConfigurationFactory.getInstance().decryptText(dataStringEncryptAgent.decrypt(arr[0]));
										yes = lTextString.contains(jTextZipCode.getText());
									}
									if(yes){
										if (whereAppend) {
											if(i==0){
												lQryBuff.append(" and c.ZipCode = '"+arr[0]+"'");
											}else{
												lQryBuff.append("OR c.ZipCode= '"+arr[0]+"'");
											}

										}else {
											if(i==0){
												lQryBuff.append(" where c.ZipCode = '"+arr[0]+"'");
												whereAppend = true;
											}else{
												lQryBuff.append("OR c.ZipCode ='"+arr[0]+"'");		
											}
										}
									}else {

										if (whereAppend) {
											if(i==0){
												lQryBuff.append("and c.ZipCode= '"+lDecodedString+"'");
											}else{
												lQryBuff.append("OR c.ZipCode= '"+lDecodedString+"'");
											}
										}else {
											if(i==0){
												lQryBuff.append("where c.ZipCode= '"+lDecodedString+"'");
												whereAppend = true;
											}else{
												lQryBuff.append("OR c.ZipCode='"+lDecodedString+"'");
											}

										}

									}
								}					
							}
							
							if ((jTextCountry.getText() != null) && (jTextCountry.getText().trim().length() > 0)){
								if (whereAppend) {
									lQryBuff.append(" and c.Country like '%" + escapeSqlText(jTextCountry.getText().trim()) + "%'");
								} else {
									lQryBuff.append(" where c.Country like '%" + escapeSqlText(jTextCountry.getText().trim()) + "%'");
									whereAppend = true;
								}
							}
							if ((jTextPhone.getText() != null) && (jTextPhone.getText().trim().length() > 0)){
								if (whereAppend) {
									lQryBuff.append(" and c.Phone like '%" + escapeSqlText(jTextPhone.getText().trim()) + "%'");
								} else {
									lQryBuff.append(" where c.Phone like '%" + escapeSqlText(jTextPhone.getText()) + "%'");
									whereAppend = true;
								}
							}
							if ((jTextMobileNo.getText() != null) && (jTextMobileNo.getText().trim().length() > 0)){
								if(whereAppend) {
									lQryBuff.append("and c.MobilePhone like '%" +escapeSqlText(jTextMobileNo.getText().trim())+"%'");
								} else {
									lQryBuff.append("where c.MobilePhone like '%" +escapeSqlText(jTextMobileNo.getText().trim())+"%'");
									whereAppend = true;
								}
							}
							if ((jTextEmail.getText() != null) && (jTextEmail.getText().trim().length() > 0)) {
								if (whereAppend) {
									lQryBuff.append(" and c.Email like '%" + escapeSqlText(jTextEmail.getText().trim()) + "%'");
								} else {
									lQryBuff.append(" where c.Email like '%" + escapeSqlText(jTextEmail.getText()) + "%'");
									whereAppend = true;
								}
							}
							if ((jTextDrivingLicense.getText() != null) && (jTextDrivingLicense.getText().trim().length() > 0)){
								lDecodedString = null;
								lEncryptedDataStringBytes = null;
								lDecodedString = ConfigurationFactory.getInstance().encodeFromBytes(dataStringEncryptAgent.encrypt(jTextDrivingLicense.getText()));
								String StateQuery="select DrivingLicense from customer";
								ArrayList list = lCustObj.getAllCustomerData(StateQuery);
								String lTextString = null;
								for (int i=0;list.size()>0 && i <list.size() ;i++) {
									String[] arr = new String[1];
									arr = (String[]) list.get(i);
									boolean yes = false;
									if(arr[0]!=null && arr[0].trim().length() > 0 ){

										lTextString = ConfigurationFactory.getInstance().decryptText(dataStringEncryptAgent.decrypt(arr[0]));
										yes = lTextString.contains(jTextDrivingLicense.getText());
									}
									if(yes){
										if (whereAppend) {
											if(i==0){
												lQryBuff.append(" and c.DrivingLicense = '"+arr[0]+"'");
											}else{
												lQryBuff.append("OR c.DrivingLicense= '"+arr[0]+"'");
											}

										}else {
											if(i==0){
												lQryBuff.append(" where c.DrivingLicense = '"+arr[0]+"'");
												whereAppend = true;
											}else{
												lQryBuff.append("OR c.DrivingLicense ='"+arr[0]+"'");		
											}
										}
									}else {

										if (whereAppend) {
											if(i==0){
												lQryBuff.append("and c.DrivingLicense= '"+lDecodedString+"'");
											}else{
												lQryBuff.append("OR c.DrivingLicense= '"+lDecodedString+"'");
											}
										}else {
											if(i==0){
												lQryBuff.append("where c.DrivingLicense= '"+lDecodedString+"'");
												whereAppend = true;
											}else{
												lQryBuff.append("OR c.DrivingLicense='"+lDecodedString+"'");
											}

										}

									}
								}					
							}
							if ((jTextLinkCustid1.getText() != null) && (jTextLinkCustid1.getText().trim().length() > 0)) {
								_logger.debug("Search for customer by customer id ::" + jTextLinkCustid1.getText());
								if (whereAppend) {
									lQryBuff.append(" and c.LinkedCustomer1 = '"+ escapeSqlText(jTextLinkCustid1.getText().trim())+"'");
								} else {
									lQryBuff.append(" where c.LinkedCustomer1 = '" +escapeSqlText(jTextLinkCustid1.getText())+"'");
									whereAppend = true;
								}
							}
							if ((jTextLinkCustid2.getText() != null) && (jTextLinkCustid2.getText().trim().length() > 0)) {
								_logger.debug("Search for customer by customer id ::" + jTextLinkCustid2.getText());

								if (whereAppend) {
									lQryBuff.append(" and c.LinkedCustomer2 = '" + escapeSqlText(jTextLinkCustid2.getText().trim())+"'");
								} else {
									lQryBuff.append(" where c.LinkedCustomer2 = '" +escapeSqlText(jTextLinkCustid2.getText())+"'");
									whereAppend = true;
								}
							}
							String str= jTextDateOfBirth.getText();
							if((jTextDateOfBirth.getText() != null) && ((jTextDateOfBirth.getText().trim().length() > 0))) {
								lDecodedString = null;
								lEncryptedDataStringBytes = null;
								lDecodedString = ConfigurationFactory.getInstance().encodeFromBytes(dataStringEncryptAgent.encrypt(jTextDateOfBirth.getText()));
								String StateQuery="select DateBirth from customer";
								ArrayList list = lCustObj.getAllCustomerData(StateQuery);
								String lTextString = null;
								for (int i=0;list.size()>0 && i <list.size() ;i++) {
									String[] arr = new String[1];
									arr = (String[]) list.get(i);
									boolean yes = false;
									if(arr[0]!=null && arr[0].trim().length() > 0 ){

										lTextString = ConfigurationFactory.getInstance().decryptText(dataStringEncryptAgent.decrypt(arr[0]));
										yes = lTextString.contains(jTextDateOfBirth.getText());
									}
									if(yes){
										if (whereAppend) {
											if(i==0){
												lQryBuff.append(" and c.DateBirth = '"+arr[0]+"'");
											}else{
												lQryBuff.append("OR c.DateBirth= '"+arr[0]+"'");
											}

										}else {
											if(i==0){
												lQryBuff.append(" where c.DateBirth = '"+arr[0]+"'");
												whereAppend = true;
											}else{
												lQryBuff.append("OR c.DateBirth ='"+arr[0]+"'");		
											}
										}
									}else {

										if (whereAppend) {
											if(i==0){
												lQryBuff.append("and c.DateBirth= '"+lDecodedString+"'");
											}else{
												lQryBuff.append("OR c.DateBirth= '"+lDecodedString+"'");
											}
										}else {
											if(i==0){
												lQryBuff.append("where c.DateBirth= '"+lDecodedString+"'");
												whereAppend = true;
											}else{
												lQryBuff.append("OR c.DateBirth='"+lDecodedString+"'");
											}

										}

									}
								}					
							}

							if ((jTextSpouseName.getText() != null) && (jTextSpouseName.getText().trim().length() > 0)) {
								if (whereAppend) {
									lQryBuff.append(" and c.SpouseName = '"+escapeSqlText(jTextSpouseName.getText().trim())+"'");
								} else {
									lQryBuff.append(" where c.SpouseName = '" +escapeSqlText(jTextSpouseName.getText())+"'");
									whereAppend = true;
								}
							}
							if ((jTextSpousedate.getText() != null) && (jTextSpousedate.getText().trim().length() > 0)){
								lDecodedString = null;
								lEncryptedDataStringBytes = null;
								lDecodedString = ConfigurationFactory.getInstance().encodeFromBytes(dataStringEncryptAgent.encrypt(jTextSpousedate.getText()));
								if (whereAppend){
									lQryBuff.append(" and c.SpouseDOB = '" + lDecodedString+"'");
								}else                                                                                                             
								{
									lQryBuff.append(" where c.SpouseDOB = '" + lDecodedString+"'");
									whereAppend    = true;
								}
							}

							if ((jTextAnverDate.getText() != null) && (jTextAnverDate.getText().trim().length() > 0)){
								if (whereAppend){
									lQryBuff.append(" and c.DateAnniversary = '" + escapeSqlText(jTextAnverDate.getText().trim()) +"'");
								}else
								{
									lQryBuff.append(" where c.DateAnniversary = '" + escapeSqlText(jTextAnverDate.getText())+"'");
									whereAppend    = true;
								}
							}
							if ((jTextAnverDate.getText() != null) && (jTextAnverDate.getText().trim().length() > 0)){
								if (whereAppend){
									lQryBuff.append(" and c.DateAnniversary = '" + escapeSqlText(jTextAnverDate.getText().trim()) +"'");
								}else{
									lQryBuff.append(" where c.DateAnniversary = '" + escapeSqlText(jTextAnverDate.getText())+"'");
									whereAppend    = true;
								}
							}
							ArrayList<String[]> lCustomerListFinal =  new   ArrayList<String[]> ();
							
							//call customer lookup
							ArrayList<String[]> lCustomeList = lCustObj.getAllCustomerData(lQryBuff.toString());
							if((lCustomeList != null) && (lCustomeList.size() > 0))
							{
								String[]                             lCustomerData   = null;
					            HashMap<String, String[]> lMap            = getCustomerTxnData();
						        if((lCustomeList != null) && (lCustomeList.size() > 0))
						        {
						        	String[]       lData  	= null;
						        	String         lKey   	= null;
						        	String[]       lTemp  	= null;
						            for(int lCtr = 0; lCtr < lCustomeList.size(); lCtr++)
						            {
						 	           lData  = (String[])lCustomeList.get(lCtr);
						 	           if(lData != null && (lData.length >= 13))
						 	             {
						 	                lCustomerData  = new String[20];
						 	                System.arraycopy(lData, 0, lCustomerData, 0, 13);
						 	                
						 	                	 if((lMap != null) && (!lMap.isEmpty()))
						 	                	 {
						 	                		 lKey   = lCustomerData[1]+"-1";
						 	                		 lTemp  = lMap.get(lKey);
						 	                		 lCustomerData[16] = "0";
						 	                		 if(lTemp != null && (lTemp.length >= 6))
						 	                		 {
						 	                			 lCustomerData[13] = lTemp[2];
						 	                			 lCustomerData[14] = lTemp[3];
						 	                			 lCustomerData[15] = lTemp[4];
						 	                			 lCustomerData[16] = lTemp[5];
						 	                		 }
						 	                		 lKey   = lCustomerData[1]+"-2";
						 	                		 lTemp  = lMap.get(lKey);
						 	                		   
						 	                		 if(lTemp != null && (lTemp.length >= 6))
						 	                		 {
						 	                			lCustomerData[17] = lTemp[2];
						 	                			lCustomerData[18] = lTemp[3];
						 	                			lCustomerData[19] = lTemp[4];
						 	                		 }
						 	                	 } 
						 	                lCustomerListFinal.add(lCustomerData);
						 	             }
						            }
							    }
							}
							_logger.debug("Number of customer based on crieteria ::"+lCustomerListFinal.size());

							if(lCustomerListFinal!= null && lCustomerListFinal.size() > 0)
							{
								JFrameCustomerLookup    lCustllokUp = new JFrameCustomerLookup(this,graphicsDevice,lCustomerListFinal);
								lCustllokUp.setVisible(true);
								//tell the lookup which form called it
								lCustllokUp.setFormName("JFrameCustomer");
								this.setVisible(false);
								return;
							}

							String serverDBLocation = null;
							String serverDBName = null;
							String serverDBUserName = null;
							String serverDBPassword = null;
							String staticgp="";
							Properties lProperties = Constants.posConnectionDetails;


							try {
								if ((lProperties.getProperty("server.db.location") == null) || (lProperties.getProperty("server.db.location").length() == 0)							
										|| (lProperties.getProperty("server.db.name") == null) || (lProperties.getProperty("server.db.name").length() == 0)
										|| (lProperties.getProperty("server.db.user.name") == null) || (lProperties.getProperty("server.db.user.name").length() == 0)) {

									JOptionPane.showMessageDialog(this, ConstantMessages.POS_NO_DATABASE_INFO);
									submitFlag = false;
									return;
								}


								if ((lProperties.getProperty("pos.code.active.key") != null) && (lProperties.getProperty("pos.code.active.key").trim().toUpperCase().equals("YES"))) {
									serverDBLocation = lProperties.getProperty("server.db.location");
									serverDBName = lProperties.getProperty("server.db.name");
									serverDBUserName = lProperties.getProperty("server.db.user.name");
									serverDBPassword = lProperties.getProperty("server.db.user.password");

									serverDBName = ConfigurationFactory.getInstance().decryptText(serverDBName);
									serverDBUserName = ConfigurationFactory.getInstance().decryptText(serverDBUserName);
									serverDBPassword = ConfigurationFactory.getInstance().decryptText(serverDBPassword);
								} else {
									serverDBLocation = lProperties.getProperty("server.db.location");
									serverDBName = lProperties.getProperty("server.db.name");
									serverDBUserName = lProperties.getProperty("server.db.user.name");
									serverDBPassword = lProperties.getProperty("server.db.user.password");
								}
							} catch (Exception e) {
								_logger.error(e.getMessage(), e);
							}




							ExternalRequestProcessor        lRequestProcessor = new ExternalRequestProcessor();
							String[]                      lReqData           = new String[26];
							lReqData[0]                    = serverDBLocation;   
							lReqData[1]                    = serverDBName;  
							lReqData[2]                    = serverDBUserName;
							lReqData[3]                    = serverDBPassword;
							lReqData[4]                    = UserManagement.getInstance().getMerchantID();
							lReqData[5]                    = UserManagement.getInstance().getRegisterID();
							lReqData[6]                    = lQryBuff.toString();
							ArrayList<String[]> lStr                = lRequestProcessor.getCustomerInfoStr(lReqData);


							if(lStr == null || (lStr.isEmpty()))
							{
								//data not found, now check POS
								lStr = getCustomerTxnInfoFromPOS(lQryBuff.toString());
							}


							if(lStr != null && (! lStr.isEmpty()))
							{
								JFrameCustomerLookup    lCustllokUp = new JFrameCustomerLookup(this,graphicsDevice,lStr);
								lCustllokUp.setVisible(true);
								//tell the lookup which form called it
								lCustllokUp.setFormName("JFrameCustomer");
								this.setVisible(false);
								return;
							}
							JOptionPane.showMessageDialog(this,"Sorry data is not found.");
							submitFlag = false;
							return;
						} catch (Exception excp) {

							_logger.error("Exception in Search Customer " + excp);
							return;
						}
			}
		}else
			{
			//session timed out, open login form
			UserManagement.getInstance().reLoginScreen();
			this.dispose();
			}
		
	}
        
	
}
