package com.obvenia.pos.ui.transactions;

import com.obvenia.pos.configuration.CashDrawerSetting;
import com.obvenia.pos.configuration.InstallSetup;
import com.obvenia.pos.databasehandler.CustomerTableHandler;
import com.obvenia.pos.databasehandler.HardwareSettingsTableHandler;
import com.obvenia.pos.hardware.PosPrinter.PrintReportString;
import com.obvenia.pos.transactions.Item;
import com.obvenia.pos.transactions.POSTransaction;
import com.obvenia.pos.transactions.POSTransactionsItemDetails;
import com.obvenia.pos.transactions.POSTransactionsPackageItemDetails;
import com.obvenia.pos.transactions.POSTransactionsSplitTenderDetails;
import com.obvenia.pos.ui.constants.ConstantMessages;
import com.obvenia.pos.usermanagement.UserManagement;
import com.obvenia.utilities.Constants;
import com.obvenia.utilities.JFrameParent;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.util.ArrayList;
import java.util.Vector;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JOptionPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.event.TableModelListener;

public class JFrameNormalSale extends JFrameParent implements TableModelListener {

  JFrameKeyboard jFrameKeyboard = null;
  private POSTransaction transactionObj = null;
  Vector rows;
  JFrameSpeedKeys jFrameSpeedKeys = null;
  JFrameFindCustomer jFrameFindCustomer = null;
  boolean printOnSave = true;
  JFrameNumberPad jFrameNumberPad = null;
  private double taxOfTransaction = 0.0;
  boolean flagRelatedItemsAccessed = false;

  private JCheckBox jCheckBoxTaxExempt;
  public JCheckBox jCheckBoxSaleDiscount;
  private JComboBox jComboDiscountID;
  private JTable jTableItems;
  private JTextField jTextFieldCustomer;
  private JTextField jTextFieldCustomerID;
  private JTextField jTextFieldDiscount;
  private JTextField jTextFieldDiscountCode;
  private JTextField jTextFieldDiscountPercentage;
  private JTextField jTextFieldFixDiscount;
  private JTextField jTextFieldFixDiscountCode;
  private JTextField jTextFieldItemTotal;
  private JTextField jTextFieldNetTotal;
  private JTextField jTextFieldReferenceNumber;
  private JTextField jTextFieldTax;
  private JTextField jTextFieldTaxCode;
  private JTextField jTextItemTotalwoTax;
  private JTextField jTextVendor;
  private JTextField jTextComment;

  public boolean SaveSale(ArrayList<POSTransactionsSplitTenderDetails> pSplitTenderDetailsList, String sCardHolder, String sequenceNumber) {
    Constants.logger.info("Entering SaveSale method");
    boolean _lresult = false;
    try {
      int i = 0;
      boolean flagCash=false;
      UserManagement userMgt = null;
      userMgt = UserManagement.getInstance();
      POSTransactionsSplitTenderDetails lPOSTransactionsSplitTenderDetails = null;
      String amount=null;
      transactionObj.setEmployeeID(Integer.parseInt(userMgt.getEmployeeID()));
      transactionObj.setPOSID(Integer.parseInt(userMgt.getRegisterID()));
      transactionObj.setTransactionID(1);
      transactionObj.setTransactionNumber("1");
      transactionObj.setTransactionType(1);
      transactionObj.setRemarks("");
      transactionObj.setCustomerID(jTextFieldCustomerID.getText());
      transactionObj.setPayModeID(6);
      transactionObj.setTaxID(jTextFieldTaxCode.getText());
      transactionObj.setTotalTax(Double.parseDouble(jTextFieldTax.getText()));
      transactionObj.setTotalDiscount(Double.parseDouble(jTextFieldDiscount.getText()));
      // The stored total adds the fixed discount back onto the net total shown.
      transactionObj.setTotalAmount(Double.parseDouble(jTextFieldNetTotal.getText()) + Double.parseDouble(jTextFieldFixDiscount.getText()));
      transactionObj.setComment(jTextComment.getText());

       // Only the first tender with pay mode 1 sets the amount paid, because the loop breaks on
       // it. For a cash sale, that tender's amount is then overwritten with the net total.
       for(int lCnt=0;lCnt<pSplitTenderDetailsList.size();lCnt++){
    	  flagCash=false;
    	  lPOSTransactionsSplitTenderDetails=pSplitTenderDetailsList.get(lCnt);
    	  int mode = lPOSTransactionsSplitTenderDetails.getPayModeID(); 
    	  if(mode==1 && sCardHolder.equals("JFrameCashSale")){
    		  transactionObj.setAmountPaid(lPOSTransactionsSplitTenderDetails.getAmount());
    		  flagCash=true;
    		  lPOSTransactionsSplitTenderDetails.setAmount(Double.parseDouble(jTextFieldNetTotal.getText().toString()));
    		  break;
    	  }else if(mode==1 ){
    		  transactionObj.setAmountPaid(lPOSTransactionsSplitTenderDetails.getAmount());
    		  flagCash=true;
    		  break;
    	  }
      }
      // With no mode 1 tender, the amount paid is recorded as zero.
      if(!flagCash)
    	  transactionObj.setAmountPaid(0);

      transactionObj.setReferenceDocumentNumber(jTextFieldReferenceNumber.getText());
     
      transactionObj.setRoyalty(Double.parseDouble("0"));
      transactionObj.setTaxExempt(jCheckBoxTaxExempt.isSelected());
      transactionObj.setDiscountReasonID(jTextFieldDiscountCode.getText());
      transactionObj.setDiscountAmount(0);
      transactionObj.setCommission(Double.parseDouble("0"));
      transactionObj.setRefundReasons(0);
      transactionObj.setComment(jTextComment.getText());

      ArrayList aListSales = new ArrayList();
      for (int j = 0; j < jTableItems.getRowCount(); j++) {
        aListSales.add(j, ((String) jTableItems.getValueAt(j, 1).toString()));
      }


      Item item = new Item();
      // Collects the distinct package IDs from index 0 of each package detail row, so each sale
      // row needs only one membership test.
      ArrayList aList = item.getPackageItemDetails();
      ArrayList aSubListPackageId = new ArrayList();

      if (aList != null) {
        for (int ii = 0; ii < aList.size(); ii++) {

          if (!aSubListPackageId.contains((String) (((String[]) aList.get(ii))[0]))) {

            aSubListPackageId.add((String) (((String[]) aList.get(ii))[0]));
          }
        }
      }

      for (; i < jTableItems.getRowCount(); i++) {
        POSTransactionsItemDetails objPOSTransactionsItemDetails = new POSTransactionsItemDetails();
        objPOSTransactionsItemDetails.setTransactionNumber(transactionObj.getTransactionNumber());
        // Item serials are 1-based row positions.
        objPOSTransactionsItemDetails.setItemSrl(i + 1);


        ArrayList tempArrayList = null;
        ArrayList packagedItemList = new ArrayList();
        ArrayList subPackageList = new ArrayList();
        String[] packagedItemStringArr = null;
        double totalPackageRateActual = 0;

        // Column 3 holds the item ID. When it matches a package ID, the row also yields one
        // package item record per component, all sharing the row's ItemSrl.
        if (aSubListPackageId.contains((String) (jTableItems.getValueAt(i, 3).toString()))) {
          for (int ii = 0; ii < aList.size(); ii++) {
            if (((String[]) aList.get(ii))[0].equals((String) (jTableItems.getValueAt(i, 3).toString()))) {

              subPackageList.add((String[]) aList.get(ii));
              tempArrayList = new ArrayList();
              tempArrayList = item.getItemIDDetails((String) (((String[]) aList.get(ii))[2]));
              packagedItemStringArr = new String[3];
              // Only the first detail row is read. Indices 0, 2 and 11 are used below as the
              // component's ID, rate and unit cost. An empty result throws, and the outer catch
              // turns that into a false return.
              packagedItemStringArr[0] = (String) (((String[]) tempArrayList.get(0))[0]);
              packagedItemStringArr[1] = (String) (((String[]) tempArrayList.get(0))[2]);
              packagedItemStringArr[2] = (String) (((String[]) tempArrayList.get(0))[11]);
              packagedItemList.add(packagedItemStringArr);
              totalPackageRateActual = totalPackageRateActual + (Double.parseDouble((String) (((String[]) aList.get(ii))[3])) *
                  Double.parseDouble(packagedItemStringArr[1]) * Double.parseDouble((String) (jTableItems.getValueAt(i, 5).toString())));
              packagedItemStringArr = null;
              tempArrayList = null;
            }
          }

          for (int pil = 0; pil < packagedItemList.size(); pil++) {
            POSTransactionsPackageItemDetails objPOSTransactionsPackageItemDetails = new POSTransactionsPackageItemDetails();
            double itemQuantity = 0;
            itemQuantity = Double.parseDouble((String) (jTableItems.getValueAt(i, 5).toString())) * Double.parseDouble((String) (((String[]) subPackageList.get(pil))[3]));
            double fraction = 0;
            double itemRate = 0;
            double itemTax = 0;
            double itemDiscount = 0;
            String itemCost = null;
            // Spreads the row's package price over its components. With row rate 30 and quantity
            // 2, component A at 1 per package and rate 10, and B at 2 per package and rate 5, the
            // total at 157 is 1*10*2 + 2*5*2 = 40, so fraction is 0.75, A gets rate 7.5 and B gets
            // 3.75.
            fraction = Double.valueOf(Double.parseDouble((String) (jTableItems.getValueAt(i, 4).toString())) / totalPackageRateActual);
            itemRate = Double.valueOf(fraction * Double.parseDouble((String) (((String[]) packagedItemList.get(pil))[1])));
            // Component tax is built from the row tax in column 14 and the row quantity in column
            // 5, scaled by this component's prorated rate and quantity.
            itemTax = Double.valueOf((Double.parseDouble((String) (jTableItems.getValueAt(i, 14).toString())) /
                (Double.parseDouble((String) (jTableItems.getValueAt(i, 5).toString())) * Double.parseDouble((String) (jTableItems.getValueAt(i, 5).toString())))) * itemRate * itemQuantity * Double.parseDouble((String) (jTableItems.getValueAt(i, 5).toString())));
            // Component discount is built the same way from the row discount in column 13 and the
            // row rate in column 4.
            itemDiscount = Double.valueOf((Double.parseDouble((String) (jTableItems.getValueAt(i, 13).toString())) /
                (Double.parseDouble((String) (jTableItems.getValueAt(i, 4).toString())) * Double.parseDouble((String) (jTableItems.getValueAt(i, 5).toString())))) * itemRate * itemQuantity * Double.parseDouble((String) (jTableItems.getValueAt(i, 4).toString())));
            itemCost = (String) (((String[]) packagedItemList.get(pil))[2]);

            objPOSTransactionsPackageItemDetails.setTransactionNumber(transactionObj.getTransactionNumber());
            objPOSTransactionsPackageItemDetails.setItemID((String) (((String[]) packagedItemList.get(pil))[0]));
            objPOSTransactionsPackageItemDetails.setQuantity(itemQuantity);
            objPOSTransactionsPackageItemDetails.setRate(Double.parseDouble((String) (((String[]) packagedItemList.get(pil))[1])));
            objPOSTransactionsPackageItemDetails.setDiscountID(jTableItems.getValueAt(i, 6).toString());
            objPOSTransactionsPackageItemDetails.setDiscount(itemDiscount);
            objPOSTransactionsPackageItemDetails.setTaxID(jTableItems.getValueAt(i, 8).toString());
            objPOSTransactionsPackageItemDetails.setTax(itemTax);
            objPOSTransactionsPackageItemDetails.setRemarks("");
            objPOSTransactionsPackageItemDetails.setManipulatedRate(itemRate);
            objPOSTransactionsPackageItemDetails.setItemSrl(i + 1);
            objPOSTransactionsPackageItemDetails.setPackageID(jTableItems.getValueAt(i, 3).toString());
            objPOSTransactionsPackageItemDetails.setUnitCost(itemCost);
            transactionObj.getTransactionPackageItems().add(objPOSTransactionsPackageItemDetails);
          }


        }


        objPOSTransactionsItemDetails.setItemID(jTableItems.getValueAt(i, 3).toString());
        objPOSTransactionsItemDetails.setQuantity(Double.parseDouble(jTableItems.getValueAt(i, 5).toString()));
        objPOSTransactionsItemDetails.setRate(Double.parseDouble(jTableItems.getValueAt(i, 4).toString()));
        double discount=0;
        discount=Double.parseDouble(jTableItems.getValueAt(i, 13).toString());
        double coupanDiscount=0;
        // Column 18 holds a per-unit coupon amount. With 0.50 and quantity 3 the coupon is 1.50,
        // and it is taken out of the row discount so the two are stored separately.
        coupanDiscount=Double.parseDouble(jTableItems.getValueAt(i, 18).toString());
        coupanDiscount=coupanDiscount*Double.parseDouble(jTableItems.getValueAt(i, 5).toString());
        if(coupanDiscount>0)
          discount=discount-coupanDiscount;
        objPOSTransactionsItemDetails.setCoupanDiscount(coupanDiscount);
        objPOSTransactionsItemDetails.setCoupanID(jTableItems.getValueAt(i, 17).toString());
        objPOSTransactionsItemDetails.setDiscount(discount);
        objPOSTransactionsItemDetails.setDiscountID( jTableItems.getValueAt( i, 6 ).toString() );
        objPOSTransactionsItemDetails.setTaxID(jTableItems.getValueAt(i, 8).toString());
        objPOSTransactionsItemDetails.setTax(Double.parseDouble(jTableItems.getValueAt(i, 14).toString()));
        objPOSTransactionsItemDetails.setRemarks("");
        objPOSTransactionsItemDetails.setUnitcostprice(jTableItems.getValueAt(i, 19).toString());
        transactionObj.getTransactionItems().add(objPOSTransactionsItemDetails);
      }
      /****************Payment details****************************/
      POSTransactionsSplitTenderDetails objPOSTransactionsSplitTenderDetails = null;
      for(int lCnt=0;lCnt<pSplitTenderDetailsList.size();lCnt++){
    	  objPOSTransactionsSplitTenderDetails=pSplitTenderDetailsList.get(lCnt);
    	  objPOSTransactionsSplitTenderDetails.setTransactionNumber(transactionObj.getTransactionNumber());
    	  // Only non-blank card numbers are shortened. Null or blank values are stored as they
    	  // are.
    	  if(objPOSTransactionsSplitTenderDetails.getCardNumber()!=null && objPOSTransactionsSplitTenderDetails.getCardNumber().trim().length()>0){
	    	  String lNewCardNumber = objPOSTransactionsSplitTenderDetails.getCardNumber().trim();
	    	  
	    	  // keep only the last four digits of the card number
	    	  lNewCardNumber = lNewCardNumber.substring(lNewCardNumber.length()-4);
	    	  
      	  objPOSTransactionsSplitTenderDetails.setCardNumber(lNewCardNumber);
      	  lNewCardNumber = null;
    	  }
      	transactionObj.getTransactionSplitTenderItems().add(objPOSTransactionsSplitTenderDetails);
      }
      Constants.logger.info("SaveSale method :: Before Calling save");
      // The gross grand total is refreshed only after a successful save.
      _lresult = transactionObj.save();
      Constants.logger.info("SaveSale method :: save _lresult" + _lresult);
      if (_lresult == true) {
        InstallSetup.getGrossGrandTotal();
      }

	  
      // Receipts print only when the save succeeded and printOnSave is set.
      if (_lresult == true && JFrameNormalSale.this.printOnSave) {
    	  PrintReportString posprinting = new PrintReportString();
			POSTransactionsSplitTenderDetails lDetails=null;
			String cardType=null;
			int lPayModeID=0;
			boolean lIsOpenCD = false;
			boolean preventVerification = false;
			for(int lCnt=0;lCnt<pSplitTenderDetailsList.size();lCnt++){
					lDetails=pSplitTenderDetailsList.get(lCnt);

					cardType= lDetails.getIssuer();
					lPayModeID = lDetails.getPayModeID();
					// Once any tender asks for the drawer, later tenders are not checked again.
					if(!lIsOpenCD)
						lIsOpenCD = openCDForSplit(lPayModeID);
					
					// Tenders with an issuer get their own slip, printed without the drawer call.
					if(cardType!=null && cardType.trim().length()>0){
						System.out.println("jordan here 1234567891011");
						posprinting.printTextWithoutOpeningCD(transactionObj.PrintRcpt(lDetails), true);
					}
			}
			// The main receipt goes through printText when a tender asked for the drawer, and
			// through printTextWithoutOpeningCD otherwise. Both paths return the same result.
			if(lIsOpenCD){
				posprinting.printText(transactionObj.PrintRcpt(transactionObj.getTransactionNumber(), taxOfTransaction,false), true);
      	return _lresult;
			}
			posprinting.printTextWithoutOpeningCD(transactionObj.PrintRcpt(transactionObj.getTransactionNumber(), taxOfTransaction,false), true);
      }
    } catch (Exception e) {
      // Any exception, including a number parse of a blank field, is logged at debug level and
      // leaves the result false. Records already added to transactionObj stay there until NewSale
      // replaces it.
      Constants.logger.debug(" Exception Normalsale : SaveSale(6)  " + e);
      
    }
    return _lresult;
  }
  
  /**
   * Pay mode 1 always asks for the drawer. Modes 2 to 5 ask only when both the split flag and that
   * mode's own flag are set. Any other mode returns false.
   */
  public boolean openCDForSplit(int mode){
	  boolean lOpen = false;
	  switch (mode) {
		case 1:
			lOpen = true;
			break;
		case 2:
			if(CashDrawerSetting.openCDOnSplitTxn){
				if(CashDrawerSetting.openCDOnCreditTxn){
					lOpen = true;
				}
			}
			break;
		case 3:
			if(CashDrawerSetting.openCDOnSplitTxn){
				if(CashDrawerSetting.openCDOnDebitTxn){
					lOpen = true;
				}
			}
			break;
		case 4:
			if(CashDrawerSetting.openCDOnSplitTxn){
				if(CashDrawerSetting.openCDOnCheckTxn){
					lOpen = true;
				}
			}
			break;
		case 5:
			if(CashDrawerSetting.openCDOnSplitTxn){
				if(CashDrawerSetting.openCDOnGiftTxn){
					lOpen = true;
				}
			}
			break;
		

		default:

			break;
		}
	  return lOpen;
  }
  
  /**
   * Reports only the split-transaction drawer flag, whatever the tenders are.
   */
  public boolean openCDForSplit(){
	  return CashDrawerSetting.openCDOnSplitTxn;
  }
  /**
   * Mode 1 never opens the drawer here. Modes 2 to 5 open it only when their own flag is set,
   * without regard to the split flag. A null printer gets a fresh PrintReportString.
   */
  public void openCD(PrintReportString posprinting,int mode){
	  if(posprinting==null){
		  posprinting = new PrintReportString();
	  }
	  boolean lCashDrawer = false;
	  
	  switch (mode) {
		case 1:
			break;
		case 2:
			if(CashDrawerSetting.openCDOnCreditTxn){
				lCashDrawer = posprinting.openCashDrawer();
			}
			break;
		case 3:
			if(CashDrawerSetting.openCDOnDebitTxn){
				lCashDrawer = posprinting.openCashDrawer();
			}
			break;
		case 4:
			if(CashDrawerSetting.openCDOnCheckTxn){
				lCashDrawer = posprinting.openCashDrawer();
			}
			break;
		case 5:
			if(CashDrawerSetting.openCDOnGiftTxn){
				lCashDrawer = posprinting.openCashDrawer();
			}
			break;
		

		default:

			break;
		}
  }
  /**
   * Starts a sale from scratch. The totals are reset to "0.00" because SaveSale parses them as
   * doubles. The new POSTransaction keeps item and tender lists from carrying over.
   */
  public void NewSale() {
    int i = 0;
    transactionObj = new POSTransaction();
    rows.removeAllElements();
    jTableItems.addNotify();
    jTableItems.repaint();
    jTextFieldCustomer.setText("");
    jTextFieldCustomerID.setText("");
    jTextFieldDiscount.setText("0.00");
    jTextFieldDiscountCode.setText("");
    jTextFieldFixDiscount.setText("0.00");
    jTextFieldFixDiscountCode.setText("");
    jTextFieldItemTotal.setText("0.00");
    jTextItemTotalwoTax.setText("0.00");
    jTextFieldNetTotal.setText("0.00");
    jTextFieldTax.setText("0.00");
    jTextFieldTaxCode.setText("");
    jTextFieldReferenceNumber.setText("");
    taxOfTransaction=0;
    jTextFieldDiscountPercentage.setText("0.00");
    jCheckBoxTaxExempt.setSelected(false);
    jTextComment.setText("");
    jTextVendor.requestFocus();
    jTextFieldDiscountPercentage.setEditable(false);
    flagRelatedItemsAccessed=false;
    reLoadDiscountCombo();
    jCheckBoxSaleDiscount.setSelected(false);
    jComboDiscountID.setEnabled(false);
    jComboDiscountID.setVisible(false);
  }

  /**
   * Resets only the transaction, the item rows and the tax. Customer, discount and total fields
   * keep their values.
   */
  public void NewSale1() {
    int i = 0;
    transactionObj = new POSTransaction();
    rows.removeAllElements();
    jTableItems.addNotify();
    jTableItems.repaint();
    taxOfTransaction=0;
    jTextVendor.requestFocus();
    jTextFieldDiscountPercentage.setEditable(false);
  }
  
  /**
   * Returns true only when getAllCustomers returns null. An empty list gives false.
   */
  public boolean  checkCustormerExist(){
    boolean flag = false;
     CustomerTableHandler  custTbhObj = new CustomerTableHandler();
     ArrayList CustomerList = new ArrayList();
     CustomerList = custTbhObj.getAllCustomers();
     if(CustomerList == null) 
       flag = true;
 
    return flag;
  }
 
  // Find customer button
  private void jButtonFindCustomerActionPerformed(ActionEvent evt) {
    // When the session has timed out, the user is sent to the login screen and this frame is
    // disposed.
    if (!UserManagement.getInstance().sessionTimedout()) {
      if(preventReSubmit()){
    if (!UserManagement.getInstance().checkAccessRights("87", "3")) {
      JOptionPane.showMessageDialog(this, ConstantMessages.POS_NO_RIGHTS_MESSAGE);
            // submitFlag is cleared on every path that stays on this frame, so the button can be
            // pressed again.
            submitFlag=false;
      
    } else {
        boolean _result = checkCustormerExist();
        if (_result == false) { 
          // The customer fields are handed over so the find frame can fill them. This frame is
          // disposed once that frame is shown.
          jFrameFindCustomer = new JFrameFindCustomer(this,graphicsDevice);
          jFrameFindCustomer.setFormName("JFrameNormalSale");
          jFrameFindCustomer.sendTextFieldCustomerReference(jTextFieldCustomer, jTextFieldCustomerID);
          jFrameFindCustomer.setVisible(true);
          dispose();
        } else {
    JOptionPane.showMessageDialog(JFrameNormalSale.this,"The customer does not exist. Please add customer!", "Error", JOptionPane.ERROR_MESSAGE);
            submitFlag=false;
            jTextVendor.requestFocus();
        }
    
      }
    }
    }else{
      UserManagement.getInstance().reLoginScreen();
      dispose();
    }
    
  }
  
  public void _setCustomerData(String ss){
    jTextFieldCustomer.setText(ss);
  }

  private void jTextFieldFixDiscountCodeKeyPressed(KeyEvent evt) {
    //code written for keyboard
    if (HardwareSettingsTableHandler.isKeyBoardEnabled) {
      // The number pad opens at this frame's top-left corner, and only when the on-screen keyboard
      // is enabled.
      jFrameNumberPad.setLocation(this.getBounds().x, this.getBounds().y);
      jFrameNumberPad.setVisible(true);
    }
  }
  
  private void jTextFieldDiscountCodeKeyPressed(KeyEvent evt) {
    //code written for keyboard
    if (HardwareSettingsTableHandler.isKeyBoardEnabled) {
      jFrameNumberPad.setLocation(this.getBounds().x, this.getBounds().y);
      jFrameNumberPad.setVisible(true);
    }
  }

  private void jTextFieldTaxCodeKeyPressed(KeyEvent evt) {
    //code written for keyboard
    if (HardwareSettingsTableHandler.isKeyBoardEnabled) {
      jFrameNumberPad.setLocation(this.getBounds().x, this.getBounds().y);
      jFrameNumberPad.setVisible(true);
    }
  }

  private void jTextFieldCustomerKeyPressed(KeyEvent evt) {

    if (HardwareSettingsTableHandler.isKeyBoardEnabled) {
      // Same placement rule as the number pad, using the full keyboard.
      jFrameKeyboard.setLocation(this.getBounds().x, this.getBounds().y);
      jFrameKeyboard.setVisible(true);
    }

  }
  private void jButtonSpeedKeysActionPerformed(ActionEvent evt) {
    if (!UserManagement.getInstance().sessionTimedout()) {
      if(preventReSubmit()){
      if (!UserManagement.getInstance().checkAccessRights("80", "3")) {
        JOptionPane.showMessageDialog(this, ConstantMessages.POS_NO_RIGHTS_MESSAGE);
        submitFlag=false;
      } else {
        JFrameSpeedKeys jFrameSpeedKeys = new JFrameSpeedKeys(this, graphicsDevice, "NormalSale");
        jFrameSpeedKeys.setFormName("JFrameNormalSale");
        //show the form.
        jFrameSpeedKeys.setVisible(true);
        // This frame is hidden rather than disposed, so it can be shown again.
        this.setVisible(false);
          // If the speed key form fails to load, submitFlag is cleared so the button stays usable.
          if(!jFrameSpeedKeys.formLoad1()){
            submitFlag=false;
          }
      }
    }
    }
    else{
        // On timeout, revertRefundSale runs before the login screen is shown.
        revertRefundSale();
      UserManagement.getInstance().reLoginScreen();
      this.setVisible(false);
    }
  }
}
