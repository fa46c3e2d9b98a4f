package com.obvenia.pos.ui.transactions;
import com.obvenia.pos.configuration.ConfigurationFactory;
import com.obvenia.pos.configuration.Store;
import com.obvenia.pos.databasehandler.CustomerTableHandler;
import com.obvenia.pos.transactions.Customer;
import com.obvenia.pos.ui.menu.JFrameMenuTransactions;
import com.obvenia.pos.ui.pccharge.JFrameCheckSale;
import com.obvenia.pos.ui.pccharge.JFrameCreditCardSale;
import com.obvenia.pos.ui.pccharge.JFrameDebitCardSale;
import com.obvenia.pos.ui.pccharge.JFrameGiftCardSale;
import com.obvenia.pos.ui.transactions.common.TransactionFactory;
import com.obvenia.pos.usermanagement.UserManagement;
import com.obvenia.utilities.JFrameParent;
import java.awt.event.ActionEvent;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.Hashtable;
import javax.swing.DefaultListModel;
import javax.swing.JCheckBox;
import javax.swing.JFrame;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/*
 * Customer form. The save handling validates the entered fields, checks
 * linked customers and loyalty enrolment, persists the record, and then
 * returns focus to the form that opened this one.
 */
public class JFrameCustomer extends JFrameParent {
	
	
	JFrameParent parent = null;
	Customer cObj = null;
	String FormName = null;
	Hashtable htstaticSelecttedgp = new Hashtable();
	private JTextField jtextFieldObject = null;
	private JTextField jtextFieldObjectID = null;
	private boolean flagSetValueToExchangeSale = false;
	private Store storeObj = null;

	
	
	

	private boolean onClickSearchButtonFlag = false;

		
	
	private boolean loyalityEnableByUser = false;
	
	private String customerEmail = "";
	
	public static final Logger _logger = LoggerFactory.getLogger(JFrameCustomer.class);
	
	
	private JTextField jTextCustomerNumber;
	private JTextField jTextFieldFirstName;
	private JTextField jTextLastName;
	private JTextField jTextAddress;

	
	private JTextField jTextCountry;
	private JTextField jTextEmail;
	private JTextField jTextPhone;	
	private JTextField jTextState;
	private JTextField jTextCity;
	private JTextField jTextZipCode;
	private JTextField jTextLinkCustid1;
	private JTextField jTextLinkCustid2;
	private JTextField jTextMobileNo;
	private JTextField jTextAnverDate;
	private JTextField jTextSpouseName;
	private JTextField jTextSpousedate;
	private JList jTextStaticSelectedGroup;
	private JCheckBox jAutoGenCheckBox;
	private JCheckBox jGoGreenCheckBox;
	private JCheckBox jCustomerType;
	private DefaultListModel jListModelSelectesStGrp;
	private JTextArea jTextAreaComment;
	private JTextField jTextDrivingLicense;
	private JTextField jTextDateOfBirth;
	private JCheckBox jChcCheckBoxLoyalty;
	private JTextField jTextLoyaltyEarned;
	
	
	private void jButtonSaveActionPerformed(ActionEvent evt) {
		_logger.debug("Customer save action performed");
		
		
		
		if(!UserManagement.getInstance().sessionTimedout()){// Checking user session time out
			boolean isCustomerNumber=false;
			boolean bCustomerDetails = true, bFirstName = true,isDriversLicense = true,isDateOfBirth = true, bLastName = true, bStreet = true, bZip = true, bCountry = true,bPhone = true, bEmail = true;
			String customerNumer = "";
			ArrayList loyaltyList = null;
			String loyaltyStaus = "N";
				
				storeObj = new Store();
				boolean fprevCustMand = storeObj.getPrevCustMand();
								
				try {
					CustomerTableHandler customerTableHandler = new CustomerTableHandler();
					loyaltyList = customerTableHandler.getCustomerCurrentLoyaltyDetails(jTextCustomerNumber.getText().trim());				
					if(loyaltyList != null && !loyaltyList.isEmpty()){
						String[] loyaltyStatus = (String[])loyaltyList.get(0);
						loyaltyStaus = loyaltyStatus[0];					
					}
					if(loyaltyStaus != null && loyaltyStaus.equals("N") && JFrameExchangeSale.printLoyaltyProgram){
						int choice = JOptionPane.showConfirmDialog(this, "Do You Want To Enroll For Loyalty Program?","[POS System]",JOptionPane.YES_NO_OPTION);
						if(choice == 0){													
							jChcCheckBoxLoyalty.setSelected(true);
							loyalityEnableByUser = true;
						}
						else if(choice == 1){
							cObj.loyaltyProgram = "N";	
						}
					}
				if ((jTextDrivingLicense.getText() == null) || (jTextDrivingLicense.getText().length() == 0)) {
						isDriversLicense = false;
						
					}
				
				if (isDriversLicense) {
					_logger.debug("Identifying customer by Driving License");
					 customerNumer = ConfigurationFactory.getInstance()
							.checkDrivingLicense(jTextDrivingLicense.getText());
				}

				if ((customerNumer != null) && (customerNumer.length()>0)) {
					_logger.debug("Getting Customer Number By Driving License is :: "+ customerNumer);
					JOptionPane.showMessageDialog(this, "Customer is already present with customer number."+ customerNumer);
					return;
				}
				if (!jAutoGenCheckBox.isSelected() && (jTextCustomerNumber.getText().equals("") || jTextCustomerNumber.getText().trim().length() == 0)) {
					isCustomerNumber=true;
				}
				
				if ((!isCustomerNumber && !jTextFieldFirstName.getText().equals("") && jTextFieldFirstName.getText().trim().length() != 0 && jTextFieldFirstName.getText() != null) 
						|| (!jTextPhone.getText().equals("") && jTextPhone.getText().trim().length() != 0 && jTextPhone.getText() != null) 
						|| (!jTextEmail.getText().equals("") && jTextEmail.getText().trim().length() != 0	&& jTextEmail.getText() != null))
				{	
					if (!jAutoGenCheckBox.isSelected())  {
						cObj.customerNumber = jTextCustomerNumber.getText();
						
						if (cObj.customerNumber.equals("") || cObj.customerNumber.trim().length() == 0	|| cObj.customerNumber == null) {
							JOptionPane.showMessageDialog(this,"Please Enter Customer Number");
							return;
						}
						_logger.debug("Validating customer number having any special characters");
						
						if (cObj.customerNumber.contains("&") ||cObj.customerNumber.contains("#") ||cObj.customerNumber.contains("*") ||cObj.customerNumber.contains("^") ||cObj.customerNumber.contains("!") ||cObj.customerNumber.contains("@") ||cObj.customerNumber.contains("$") ||cObj.customerNumber.contains("%") ||cObj.customerNumber.contains("(") ||cObj.customerNumber.contains(")") ||cObj.customerNumber.contains("_")) {
							JOptionPane.showMessageDialog(this,"Special characters are not allowed in the" +" customer number, Please re enter.");
							jTextCustomerNumber.requestFocus();
							return;
		
						}
	
						boolean lFlag = cObj.isCustomerNumberExists(jTextCustomerNumber.getText());
						if(lFlag && !onClickSearchButtonFlag){
							JOptionPane
									.showMessageDialog(
											this,
											"The Customer ID entered is already associated with another record. \n Please search for an existing customer record.");
							jTextCustomerNumber.requestFocus();
							return;
						}
					}
					
	
					cObj.stFirstName = jTextFieldFirstName.getText();
					_logger.debug("Validating customer firstname with null And having any special characters");
					
					if (cObj.stFirstName.equals("") || (cObj.stFirstName.trim().length() == 0)	|| cObj.stFirstName == null) {
						JOptionPane.showMessageDialog(this,"Please enter the first name of the customer.");
						return;
					}
	
					if (bFirstName && (cObj.stFirstName.length() > 10)) {
						JOptionPane
								.showMessageDialog(this,
										"Length of first name should not exceeds 10 characters. Please re enter.");
						jTextFieldFirstName.setText("");
						return;
					}
	
					if (bFirstName == true) {
	
						if (cObj.stFirstName.contains("&") ||
								cObj.stFirstName.contains("#") ||
								cObj.stFirstName.contains("*") ||
								cObj.stFirstName.contains("^") ||
								cObj.stFirstName.contains("!") ||
								cObj.stFirstName.contains("@") ||
								cObj.stFirstName.contains("$") ||
								cObj.stFirstName.contains("%") ||
								cObj.stFirstName.contains("(") ||
								cObj.stFirstName.contains(")") ||
								cObj.stFirstName.contains("_")) {
							JOptionPane.showMessageDialog(this,"Special characters are Not Allowed. Please re enter.");
							jTextFieldFirstName.setText("");
							return;
						}
					}
	
	
	
					cObj.stLastName = jTextLastName.getText();
					
					if (bLastName && cObj.stLastName.length() > 20) {
						JOptionPane
								.showMessageDialog(this,
										"Length of last name should not exceeds 20 characters. Please re enter.");
						jTextLastName.setText("");
						return;
					}
	
					if (bLastName == true) {
	
						if (cObj.stLastName.contains("&") ||
								cObj.stLastName.contains("#") ||
								cObj.stLastName.contains("*") ||
								cObj.stLastName.contains("^") ||
								cObj.stLastName.contains("!") ||
								cObj.stLastName.contains("@") ||
								cObj.stLastName.contains("$") ||
								cObj.stLastName.contains("%") ||
								cObj.stLastName.contains("(") ||
								cObj.stLastName.contains(")") ||
								cObj.stLastName.contains("_")) {
							JOptionPane.showMessageDialog(this,"Special characters are Not Allowed. Please re enter.");
							jTextLastName.setText("");
	
							return;
						}
	
	
	
					}
					cObj.stAddress = jTextAddress.getText();
	
	
	
					cObj.stCity = jTextCity.getText();
					
					if (bStreet && cObj.stCity.length() > 30) {
						JOptionPane.showMessageDialog(this,"Length of street should not exceeds 30 characters. Please re enter.");
						jTextCity.setText("");
						return;
					}
	
					if (bStreet == true) {
	
						if (cObj.stCity.contains("&") ||
								cObj.stCity.contains("#") ||
								cObj.stCity.contains("*") ||
								cObj.stCity.contains("^") ||
								cObj.stCity.contains("!") ||
								cObj.stCity.contains("@") ||
								cObj.stCity.contains("$") ||
								cObj.stCity.contains("%") ||
								cObj.stCity.contains("(") ||
								cObj.stCity.contains(")") ||
								cObj.stCity.contains("_")) {
							JOptionPane.showMessageDialog(this,"Special characters are not allowed in the city field. Please re enter.");
							jTextCity.setText("");
	
							return;
						}
	
					}
	
	
					cObj.stState = jTextState.getText();
					if (cObj.stState.length()>30) {
						JOptionPane.showMessageDialog(this, "Length of state should not exceed 30 characters. Please re enter.");
						jTextState.setText("");
						return;
					}
					try{
						cObj.zip  = (jTextZipCode.getText());
					}catch (NumberFormatException excp){
						_logger.error(excp.getMessage(), excp);
					}
					_logger.debug("Validating zip code");
					
					if(null != jTextZipCode.getText() && jTextZipCode.getText().trim().length() > 0  && !jTextZipCode.getText().trim().equals("")){
					if (jTextZipCode.getText().length() < 5
							|| jTextZipCode.getText().length() > 5) {
						JOptionPane.showMessageDialog(this,
								"Zip code must be 5 digits in length. Please re enter.");
						jTextZipCode.setText("");
						return;
					}
					if(jTextZipCode.getText().contains(".")){
						JOptionPane.showMessageDialog(this,"a Dot is not allowed in the zip code.");
						jTextZipCode.setText("");
						return;
					}
					}
					
					cObj.stCountry = jTextCountry.getText();
					
					if (cObj.stCountry.length()>10) {
						JOptionPane.showMessageDialog(this, "Length of country should not exceed 10 characters, Please re enter.");
						jTextCountry.setText("");
						return;
	
					}
	
					cObj.phone = jTextPhone.getText();
	
	
					cObj.MobileNo=jTextMobileNo.getText();
	
	
					String Email = cObj.stEmail = jTextEmail.getText();
	
					_logger.debug("Validating customer email address");
					
					if ( (!cObj.stEmail.equals("") && cObj.stEmail.trim().length() != 0	&& cObj.stEmail != null)
							|| fprevCustMand) {
	
						if(cObj.stEmail != null && !cObj.stEmail.toLowerCase().trim().matches(".+@.+\\.[a-z]+") && !fprevCustMand){
							JOptionPane.showMessageDialog(this,"Please Enter a valid email address");
							jTextEmail.requestFocus();
							return;
						}
	
						if(cObj.stEmail != null && cObj.stEmail.trim().length() > 0 && cObj.stEmail.toLowerCase().trim().matches(".+@.+\\.[a-z]+")) {
									
							if(!customerEmail.toLowerCase().equals(cObj.stEmail.toLowerCase())){
								boolean lResult = cObj.isCustomerExist();
								if (lResult && !fprevCustMand) {
									JOptionPane
											.showMessageDialog(
													this,
													"The email address entered is already associated with another record. \n Please enter a new email address.");
									jTextEmail.requestFocus();
									return;
								}
							}
						}
	
	
					} else {
						JOptionPane.showMessageDialog(this,"Please Enter the email address");
						jTextEmail.requestFocus();
						return;
	
					}
	
					if (jCustomerType.isSelected()) {
						cObj.status = "V";
					} else {
						cObj.status = "G";
					}
	
					cObj.linkedcustid1=getLinkedCustomerId1();
					cObj.linkedcustid2=getLinkedCustomerId2();
	
					boolean linked12 = false;
					
					if (cObj.linkedcustid1 != null && cObj.linkedcustid1.trim().length() > 0 && !cObj.linkedcustid1.trim().equals("null") &&
							cObj.linkedcustid2 != null && cObj.linkedcustid2.trim().length() > 0 && !cObj.linkedcustid2.trim().equals("null")) {					
	
						linked12 = cObj.linkedcustid1.equals(cObj.linkedcustid2);
					}
	
					boolean linkedCurrent1 = false;
				
					if (cObj.customerNumber != null && cObj.customerNumber.trim().length() > 0 &&
							cObj.linkedcustid1 != null && cObj.linkedcustid1.trim().length() > 0) {
						linkedCurrent1 = cObj.linkedcustid1.equals(cObj.customerNumber);
					}
					
					boolean linkedCurrent2 = false;
					if (cObj.customerNumber != null && cObj.customerNumber.trim().length() > 0 &&
							cObj.linkedcustid2 != null && cObj.linkedcustid2.trim().length() > 0) {
						linkedCurrent2 = cObj.linkedcustid2.equals(cObj.customerNumber);
					}							
					if (linked12 || linkedCurrent1 || linkedCurrent2) {
	
	
						if (linked12) {
							JOptionPane.showMessageDialog(this,"Linked customers cannot be the same.");
							jTextLinkCustid1.requestFocus();
							return;
						} else if (linkedCurrent1) {
							JOptionPane.showMessageDialog(this,"The customer cannot be linked to himself.");
							jTextLinkCustid1.requestFocus();
							return;
						} else if (linkedCurrent2) {
							JOptionPane.showMessageDialog(this,
									"The customer cannot be linked to himself.");
							jTextLinkCustid2.requestFocus();
							return;
						}
	
	
	
	
	
					}
					if (cObj.linkedcustid1 != null && cObj.linkedcustid1.trim().length() > 0 && !cObj.linkedcustid1.trim().equals("null")) {
						boolean lResult = cObj.isCustomerNumberExists(cObj.linkedcustid1);
						if (!lResult) {
							JOptionPane.showMessageDialog(this,"Linked customer ID1 does not exist.");
							jTextLinkCustid1.requestFocus();
							return;
						}
					}
					if (cObj.linkedcustid2 != null && cObj.linkedcustid2.trim().length() > 0 && !cObj.linkedcustid2.trim().equals("null")) {
						boolean lResult = cObj.isCustomerNumberExists(cObj.linkedcustid2);
						if (!lResult) {
							JOptionPane.showMessageDialog(this,"Linked customer ID2 does not exist.");
							
							jTextLinkCustid2.requestFocus();
							return;
						}
					}
					cObj.Comment=jTextAreaComment.getText();
					cObj.birthdate=jTextDateOfBirth.getText();
					cObj.anverdate=jTextAnverDate.getText();
					cObj.spousedob=jTextSpousedate.getText();
					cObj.spousename=jTextSpouseName.getText();
					cObj.drivingLicense=jTextDrivingLicense.getText();
					
					// NOTE :: This part will get the static customer and its id from the static selected customer List..
					Object CustStatic1[]= jTextStaticSelectedGroup.getSelectedValues();
					if(CustStatic1 != null && CustStatic1.length > 0){
						String lstaicCust[] = new String[CustStatic1.length];
						for(int i = 0 ; i < CustStatic1.length; i++){
							String CustStatic = (String)CustStatic1[i];
							if(htstaticSelecttedgp!=null){
								String lTemp[] = (String[])htstaticSelecttedgp.get(CustStatic);
								lstaicCust[i] = lTemp[0];														
							}
						}
						cObj.custStaic=lstaicCust;
					
					}
					else if(htstaticSelecttedgp!=null){
						String lstaicCust[] = new String[htstaticSelecttedgp.size()];
						int lIndex = 0;
						Enumeration lEmur = jListModelSelectesStGrp.elements();
						while(lEmur.hasMoreElements()){
							String lKey = (String)lEmur.nextElement();
							if(lKey != null){
								String lTemp[] = (String[])htstaticSelecttedgp.get(lKey);
								lstaicCust[lIndex] = lTemp[0];
								lIndex++;
							}
						}
						cObj.custStaic=lstaicCust;
					}					
					
					cObj.CreatedById=UserManagement.getInstance().getCurrentUserID();
					
					if (jGoGreenCheckBox.isSelected()) {
						cObj.GoGreen="Y";
					} else {
						cObj.GoGreen = "N";
					}
					if (jChcCheckBoxLoyalty.isSelected()) {
						cObj.setLoyaltyProgram("Y");
					} else {
						cObj.setLoyaltyProgram("N");
					}
					_logger.debug("Customer Selected for go green :: "+cObj.GoGreen);
					
					
					cObj.CreatedById = UserManagement.getInstance().getCurrentUserID();
	
	
					if (bFirstName && bLastName && bStreet && bZip && bCountry && bPhone && bEmail) {
						// add to data base by calling store method.
	
	
						try {
							
							bCustomerDetails =cObj.add();
							_logger.debug("Customer Added Status :: "+bCustomerDetails);
							
							if (bCustomerDetails) {
								JOptionPane.showMessageDialog(this,"The customer has been added successfully.");
								
							}
							else {
								JOptionPane.showMessageDialog(this,"Sorry!! The customer could not be added.");
							}
							
						   }
						catch (Exception e) {
							_logger.error(e.getMessage(), e);
							if (bCustomerDetails) {
			
								_logger.debug("Customer Updated Status :: "+cObj.isUpdate());
								if(cObj.isUpdate()){
								 JOptionPane.showMessageDialog(this,"The customer has been modified successfully.");
								}else{
									JOptionPane.showMessageDialog(this,"The customer has been added successfully.");
								}
							}
							else {
								JOptionPane.showMessageDialog(this,"Sorry!! The customer could not be added.");
							}
						 }
	
					}
					else {
						bCustomerDetails = false;
	
						}
					if(!bCustomerDetails ) {
								_logger.debug("Updating customer details");
								bCustomerDetails = cObj.update();
								_logger.debug("Customer Updated Status :: "+cObj.update());
					}
	
	
					
					// Updating the card number and loyalty program for card and exchange sales
					if(this.parent.getClass().getSimpleName().equalsIgnoreCase("JFrameCreditCardSale") || this.parent.getClass().getSimpleName().equalsIgnoreCase("JFrameDebitCardSale") || this.parent.getClass().getSimpleName().equalsIgnoreCase("JFrameGiftCardSale") || this.parent.getClass().getSimpleName().equalsIgnoreCase("JFrameExchangeSale")){
						
						String cardNumber = "";
						if(this.parent.getClass().getSimpleName().equalsIgnoreCase("JFrameCreditCardSale")){
							cardNumber = ((JFrameCreditCardSale)this.parent).customerNo;
						}
						else if(this.parent.getClass().getSimpleName().equalsIgnoreCase("JFrameDebitCardSale")){
							cardNumber = ((JFrameDebitCardSale)this.parent).customerNo;
						}
						else if(this.parent.getClass().getSimpleName().equalsIgnoreCase("JFrameGiftCardSale")){
							cardNumber = ((JFrameGiftCardSale)this.parent).customerNo;
						}
						else if(this.parent.getClass().getSimpleName().equalsIgnoreCase("JFrameExchangeSale")){
						}
						
						// single quotes are doubled so the email cannot break out of the SQL literal
						String safeEmail = Email.replace("'", "''");
						String encryptedCardNumber = ConfigurationFactory.getInstance().encryptText(cardNumber);
						String updateCardNumberQuery = "update customer set alt_id1='"+encryptedCardNumber+"' where Email='"+safeEmail+"'"; 
						customerTableHandler.executeUpdate(updateCardNumberQuery);
						
						String updateLoyalty = "update customer set LoyaltyProgram='"+cObj.getLoyaltyProgram()+"'where Email='"+safeEmail+"'";
						customerTableHandler.executeUpdate(updateLoyalty);
					}
					
					if (bCustomerDetails) {	


						
						/**
						 * After adding a new customer from the CRM integration, update the
						 * pos_transaction and loyalty program details for this customer.
						 * */
						if(JFrameExchangeSale.isCRMCustomerAdd){
							boolean result = updateLoyalityandPosTransactionDetails(cObj.customerNumber, loyalityEnableByUser);
							_logger.debug("updateLoyalityandPosTransactionDetails() :: result"+result);
		            		JFrameExchangeSale.isCRMCustomerAdd = false;
						}
						parent.submitFlag = false;
						this.parent.setVisible(true);
						this.parent.setWindowFull(graphicsDevice);
						this.parent.setLocation(this.getBounds().x, this.getBounds().y);
						
						if(this.parent.getClass().getSimpleName().equalsIgnoreCase("JFrameCreditCardSale"))
						  FormName = this.parent.getClass().getSimpleName();
						
						if(this.parent.getClass().getSimpleName().equalsIgnoreCase("JFrameDebitCardSale"))
							  FormName = this.parent.getClass().getSimpleName();
						
						if(this.parent.getClass().getSimpleName().equalsIgnoreCase("JFrameGiftCardSale"))
							FormName = this.parent.getClass().getSimpleName();
						
						if(this.parent.getClass().getSimpleName().equalsIgnoreCase("JFrameCashSale"))
							FormName = this.parent.getClass().getSimpleName();
						
						if(this.parent.getClass().getSimpleName().equalsIgnoreCase("JFrameCheckSale"))
							FormName = this.parent.getClass().getSimpleName();
						
						if(this.parent.getClass().getSimpleName().equalsIgnoreCase("JFrameMultiSplitTender"))
							FormName = this.parent.getClass().getSimpleName();
						
						if(FormName!=null && FormName.equalsIgnoreCase("JFrameNormalSale"))
							((JFrameNormalSale)this.parent).setCustomFocus();
						else if(FormName!=null && FormName.equalsIgnoreCase("JFrameRefund"))
							((JFrameRefund)this.parent).setCustomFocus();
						else if(FormName!=null && FormName.equalsIgnoreCase("JFrameRefundVerified"))
							((JFrameRefundVerified)this.parent).setCustomFocus();
						else if(FormName!=null && FormName.equalsIgnoreCase("JFrameMenuTransactions"))
						((JFrameMenuTransactions)this.parent).setCustomFocus();
						else if(FormName!=null && FormName.equalsIgnoreCase("JFrameCreditCardSale")) {
							((JFrameCreditCardSale)this.parent).dispose();
							JFrame jFrameExchangeSale = new JFrameExchangeSale(this,graphicsDevice);
							jFrameExchangeSale.setVisible(true);
							this.setVisible(false);
						}
						else if(FormName!=null && FormName.equalsIgnoreCase("JFrameDebitCardSale")) {
							((JFrameDebitCardSale)this.parent).dispose();
							JFrame jFrameExchangeSale = new JFrameExchangeSale(this,graphicsDevice);
							jFrameExchangeSale.setVisible(true);
							this.setVisible(false);
						}
						else if(FormName!=null && FormName.equalsIgnoreCase("JFrameGiftCardSale")) {
							((JFrameGiftCardSale)this.parent).dispose();
							JFrame jFrameExchangeSale = new JFrameExchangeSale(this,graphicsDevice);
							jFrameExchangeSale.setVisible(true);
							this.setVisible(false);
						}
						else if(FormName!=null && FormName.equalsIgnoreCase("JFrameCashSale")) {
							((JFrameCashSale)this.parent).dispose();
							JFrame jFrameExchangeSale = new JFrameExchangeSale(this,graphicsDevice);
							jFrameExchangeSale.setVisible(true);
							this.setVisible(false);
						}
						else if(FormName!=null && FormName.equalsIgnoreCase("JFrameCheckSale")) {
							((JFrameCheckSale)this.parent).dispose();
							JFrame jFrameExchangeSale = new JFrameExchangeSale(this,graphicsDevice);
							jFrameExchangeSale.setVisible(true);
							this.setVisible(false);
						}
						else if(FormName!=null && FormName.equalsIgnoreCase("JFrameMultiSplitTender")) {
							((JFrameMultiSplitTender)this.parent).dispose();
							JFrame jFrameExchangeSale = new JFrameExchangeSale(this,graphicsDevice);
							jFrameExchangeSale.setVisible(true);
							this.dispose();
						}
						else if(FormName!=null && FormName.equalsIgnoreCase("jFrameExchangeSale")) {
							if(flagSetValueToExchangeSale){
								jtextFieldObjectID.setText( cObj.customerNumber );
								jtextFieldObject.setText( cObj.stFirstName+" "+cObj.stLastName);
								if(cObj.GoGreen!=null && cObj.GoGreen.equalsIgnoreCase("Y")){
									((JFrameExchangeSale)this.parent).setGoGreenFlag(true);	
									// pass the customer number found by email and mobile number, if any, for merging customer details
									((JFrameExchangeSale)this.parent).setCustomerId(null!=TransactionFactory.getInstance().getCustomerNumber(cObj.stEmail,cObj.MobileNo)?TransactionFactory.getInstance().getCustomerNumber(cObj.stEmail,cObj.MobileNo):cObj.customerNumber);
									JFrameExchangeSale parent = (JFrameExchangeSale)this.parent;
									JFrameExchangeSale.customerId = cObj.customerNumber;
								}else{
									JFrameExchangeSale parent = (JFrameExchangeSale)this.parent;
									JFrameExchangeSale.customerId = cObj.customerNumber;
									((JFrameExchangeSale)this.parent).setGoGreenFlag(false);
								}
							}
							if(cObj.getLoyaltyProgram().equalsIgnoreCase("Y")){
								((JFrameExchangeSale)this.parent).jTextLoyaltyEarned.setText("0");
								((JFrameExchangeSale)this.parent).initialLoyalty = Integer.parseInt("0");
								((JFrameExchangeSale)this.parent).jLableLoyatyEarned.setVisible(true);
								((JFrameExchangeSale)this.parent).jTextLoyaltyEarned.setVisible(true);
								String CustNumer=TransactionFactory.getInstance().getCustomerNumber(Email, "");
								((JFrameExchangeSale)this.parent).jTextFieldCustomerID.setText(null != CustNumer ? CustNumer : cObj.customerNumber);
								((JFrameExchangeSale)this.parent).jTextLoyaltyEarned.setText(!"".equals(jTextLoyaltyEarned.getText())? jTextLoyaltyEarned.getText() : "0");
								((JFrameExchangeSale)this.parent).jLableLoyatyEarned.setVisible(true);
								((JFrameExchangeSale)this.parent).jTextLoyaltyEarned.setVisible(true);
								((JFrameExchangeSale)this.parent).setCustomFocus(jTextFieldFirstName.getText());
							}
							((JFrameExchangeSale)this.parent).setCustomFocus();

						}
						else {
							((JFrameNormalSale)this.parent).setCustomFocus();
						}
						this.dispose();
						
						
						
						
		
						
					}
					else {
						
						JOptionPane.showMessageDialog(this,"Sorry, the customer details are Not Saved!!, Please re enter.");
					
						jTextFieldFirstName.setText("");
						jTextLastName.setText("");
						jTextAddress.setText("");
						jTextCity.setText("");
						jTextState.setText("");
						jTextZipCode.setText("");
						jTextCountry.setText("");
						jTextEmail.setText("");
						jTextPhone.setText("");
						jTextMobileNo.setText("");
						jTextCustomerNumber.setText("");
						return;
				
					}
					
				}
				else {
					JOptionPane.showMessageDialog(this,"Please Enter Required Fields(* marked fields) to add the Customer.");
					return;
				}
			} catch (Exception excp) {
				_logger.error("Exception in Add Customer " + excp);
			}
		
	
	
		} // Checking user session time out Ended
		else{
		    UserManagement.getInstance().reLoginScreen();
		    this.dispose();
		}//session timed out Ended
					
	}
	
}
