/*
 * Handles the cash button on the exchange sale screen through one shared listener instance. A
 * click recomputes the item-coupon flag, checks session timeout and repeat clicks, then either
 * opens a supervisor approval screen or a cash tender screen loaded with the net total or a
 * split-tender amount. The amount due, and change where the net total is negative, goes to the
 * customer pole display through the Swing event queue. Callers must call setParent before any
 * click, and set the split-tender amount, store-credit flag and previous parent beforehand when
 * those flows apply, because the same instance carries them across clicks.
 */
package com.obvenia.pos.ui.transactions.action;

import com.obvenia.pos.databasehandler.GeneralSettingsTableHandler;
import com.obvenia.pos.transactions.POSTransaction;
import com.obvenia.pos.ui.transactions.ConfirmSupervisorAccess;
import com.obvenia.pos.ui.transactions.JFrameCashSale;
import com.obvenia.pos.ui.transactions.JFrameExchangeSale;
import com.obvenia.pos.ui.transactions.JFrameMultiSplitTender;
import com.obvenia.pos.ui.transactions.common.PoleDevicePrinterSplitTrans;
import com.obvenia.pos.ui.transactions.common.TransactionFactory;
import com.obvenia.pos.usermanagement.UserManagement;
import com.obvenia.utilities.Constants;
import com.obvenia.utilities.JFrameParent;
import com.obvenia.utilities.rounding;

import java.awt.EventQueue;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JOptionPane;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * One instance serves every click, so values set through its setters stay in effect until a caller
 * sets them again; nothing in this class resets isStoreCredit, amountFromSplitTender or
 * prevParent.
 */
public class CashTransaction implements ActionListener{

	private final static Logger _logger = LoggerFactory.getLogger(CashTransaction.class);
	private JFrameExchangeSale parent;
	private boolean isStoreCredit = false;
	/**
	 * Static and public, so it is shared beyond this instance; the instance setter below writes
	 * this static, and the cash routing reads it to skip the incomplete split-tender block and to
	 * choose which amount the tender screen gets.
	 */
	public static boolean fromSplitTender = false;
	/**
	 * When above zero this amount replaces the net total on the pole display, and it becomes the
	 * tender screen amount when fromSplitTender is set.
	 */
	private Double amountFromSplitTender = 0.0;
	private JFrameParent prevParent;
	
	/**
	 * Copied onto every cash tender screen this class opens.
	 */
	public Long cartID = null;
	
	private static final String MESSAGE_INFO_INVALID_COUPON_APPLIED = "Coupon amount is more than Total amount";

	/*
	 * The Java virtual machine defers loading the
	 * Cash Transaction class until it's used. 
	 * As soon as you call the getCashTransaction() method. 
	 * The Java virtual machine executes the static initializer of the nested class LazyHolder, and creates the singleton instance of the cash tender class.
	 */
	private static final class LazyHolderCashTransaction {
		/**
		 * JVM class initialization runs this once, so every caller gets the same instance even if
		 * several threads ask at once.
		 */
		public static final CashTransaction cashTransaction = new CashTransaction();
	}

	public static CashTransaction getCashTransaction() {
		return LazyHolderCashTransaction.cashTransaction;
	}

	public static Logger getLogger() {
		return _logger;
	}

	public JFrameExchangeSale getParent() {
		return parent;
	}


	public void setParent(JFrameExchangeSale parent) {
		this.parent = parent;
	}
	
	/**
	 * Private so the holder's instance is the only one.
	 */
	private CashTransaction(){ 	}
	
	public void setIsStoreCredit(boolean value){
		this.isStoreCredit = value;
	}
	
	public void setCreditAmountFromSplitTender(Double amountFromSplitTender) {
		this.amountFromSplitTender = amountFromSplitTender;
	}

	public void setFromSplitTender(boolean fromSplitTender) {
		CashTransaction.fromSplitTender = fromSplitTender;
	}

	public void setPrevParentSplitTender(JFrameParent _prevParent) {
		this.prevParent = _prevParent;
	}

	 /**
     * If user has rights for CASH... then create 'Cash sale' screen
     * Else, display the 'rights' screen to get supervisor to login
     *
     * @param e
     */
    @Override
    public void actionPerformed(ActionEvent e) {
    	
        getLogger().debug("Start Action CashSale button click..." );
        // Marks the cash action as running; it is reset to 0 further down on every path except a
        // successful sale, which returns before the reset.
        getParent().setchkCashButton(1);
        // Must run before the isItemCoupon test below because it recomputes that flag from the
        // current item table.
        setItemCoupon(); // setting value of item coupon
        
        if (!UserManagement.getInstance().sessionTimedout()) { // Check configured session timeout
            getParent().setCouponTextFieldAmnt(getParent().jTextFieldFixDiscount.getText());
            if (JFrameExchangeSale.isItemCoupon) {
                getLogger().warn(MESSAGE_INFO_INVALID_COUPON_APPLIED);
                JOptionPane.showMessageDialog(getParent(), MESSAGE_INFO_INVALID_COUPON_APPLIED);
            } else {
            	// A false result means a repeated click on the same submission, which is only
            	// logged.
            	if (getParent().preventReSubmit()) {
            		 
            		/**
                    * Action taken when Cash sale button is clicked...
                    */
                   actionCashSale();
                       // A set submitFlag after the cash routing is logged as an incomplete sale;
                       // otherwise the method returns here, skipping the button reset and the
                       // change printout below.
                       if (getParent().submitFlag) {
                           getLogger().error("Cash sale did not complete properly..." );
                       } else {
                           getLogger().info("Cash sale completed successfully..." );
                           
                           // This branch only logs; the pole display for a successful sale is
                           // written inside the routing methods.
                           if(getParent().getCustomerPoleDisplay().isPolePresent()){
             					getLogger().info("overriding Pole Display is configured to print Cash Change amount... printing to pole display..." );
             				}else{
         						getLogger().warn("Pole Display is not configured to print... Please check hardware settings..." );
         					}
                           return;
                       }
            	}else{
            		   getLogger().warn("Invalid click!!! Click only once on the page... Any subsequent clicks are prevented..." );
                }
            }
        } else {
            getLogger().warn("Session timed out... Please re-login..." );
            // After re-login is launched and the frame disposed, control still falls through to
            // the button reset and pole display block below.
            getParent().revertRefundSale();
            // launch re-login screen
            UserManagement.getInstance().reLoginScreen();
            // close the current screen
            getParent().dispose();
        }
        // Reached after the coupon warning, a rejected repeat click, an incomplete sale or a
        // session timeout.
        getParent().setchkCashButton(0);
        
        if(getParent().getCustomerPoleDisplay().isPolePresent()){
				getLogger().info("Pole Display is configured to print Cash Change amount... printing to pole display..." );
				printToPoleDisplay();
			}else{
				getLogger().warn("Pole Display is not configured to print... Please check hardware settings..." );
			}
    }
    
    /**
     * Shows amount due plus change on the pole; a negative net total means change is owed and is
     * shown negated, a non-negative one shows change 0.
     */
    private void printToPoleDisplay(){
    	_logger.info("inside printToPoleDisplay.");
		if(!getParent().getCustomerPoleDisplay().isPolePresent()){
			_logger.info("inside printToPoleDisplay: pole not present returning back.");
			return ;
		}
		PoleDevicePrinterSplitTrans poleWriter = null;
		String tot = getParent().jTextFieldNetTotal.getText();
		int lenTot = tot.length();
		GeneralSettingsTableHandler generalSettingsTbHandler = new GeneralSettingsTableHandler();
		
		//Get currency symbol
		String currency = generalSettingsTbHandler.fetchCurrency(); 
		
		// Cuts rather than rounds to seven characters, for example "1234.567" becomes "1234.56";
		// shorter totals pass unchanged.
		if(lenTot >= 7 ){
			tot = tot.substring(0, 7);
		}
		String type = "Cash";
		if(JFrameExchangeSale.store){
			type = "Store Credit";
			// Clearing the shared store flag makes the next display default to Cash; poleDisplay1
			// reads this flag without clearing it.
			JFrameExchangeSale.store = false;
			// Only the amount due switches to the split amount; the change below is still taken
			// from the net total.
			if(amountFromSplitTender > 0.0){
				tot = String.valueOf(amountFromSplitTender);
			}
		}
		// A net total that is not a number makes parseDouble throw NumberFormatException, which
		// nothing here catches.
		if(Double.parseDouble(getParent().jTextFieldNetTotal.getText()) < 0){
			String change = rounding.doubleToString(0-Double.parseDouble(getParent().jTextFieldNetTotal.getText()));
			int lenChange = change.length();
			if(lenChange >= 7 ){
				change = change.substring(0, 7);
			}
			poleWriter = new PoleDevicePrinterSplitTrans(getParent().getCustomerPoleDisplay(),"Amount Due : "+currency+tot,type," Chng:"+currency+change);
		}else{
			// The change text is built by appending the integer 0, so it reads as the currency
			// followed by "0".
			poleWriter = new PoleDevicePrinterSplitTrans(getParent().getCustomerPoleDisplay(), "Amount Due : "+currency+tot, type," Chng:"+currency+0);
		}

		getLogger().debug("getting prority of main thread :: "+Thread.currentThread().getPriority());
		// The printer object is a Runnable queued on the event dispatch thread, so this method
		// returns before the pole is written.
		EventQueue.invokeLater(poleWriter);
		
	}
    
   

    /**
     * Switches the screen to sales mode first, rejects the sale while another split tender is
     * incomplete or the cart is empty, then routes on the supervisor state: flag false with frame
     * count 0 goes to the rights check, any other count except 1 goes to the approved path, and
     * count 1 does nothing.
     */
    private void actionCashSale() {
        getLogger().debug("inside action Cash sale method" );
        setRefundFlags(true);
        //Check if Multi-split tender transaction is incomplete (store credit taken inside it goes on).
        if (JFrameMultiSplitTender.isTxnInComplete && !fromSplitTender) {
            getLogger().info("Please Complete the Split Tender Transaction" );
            // Always-on-top is dropped around the dialog so it is not hidden behind the frame,
            // then restored.
            getParent().setAlwaysOnTop(false);
            JOptionPane.showMessageDialog(getParent(), "Please Complete the Split Tender Transaction.");
            getParent().setAlwaysOnTop(true);
            getParent().submitFlag = false;
            getParent().setchkCashButton(0);
            return;
        }
        //Check if item list is not empty
        if (getParent().jTableItems.getRowCount() == 0) {
            getLogger().info("Please Add an item!" );
            getParent().setAlwaysOnTop(false);
            JOptionPane.showMessageDialog(getParent(), "Please add an Item!");
            getParent().setAlwaysOnTop(true);
            getParent().submitFlag = false;
            getParent().setchkCashButton(0);
            return;
        }
        getParent().splitJTableItems();
        getLogger().debug("Is This Sale is Cashsale :: " + getParent().isSaCashSaleFlag() );
        // A frame count of 1 is set while the supervisor screen is open, so a repeat click in that
        // state is not routed again.
        if (getParent().isSaCashSaleFlag() == false && getParent().getSaCSAframeCount() == 0) {
            csaFrameCountZero();
        } else if (getParent().getSaCSAframeCount() != 1) {
        	saCashSaleFlagTrue();
        }

    }
    
    
    /**
     * Path taken once supervisor approval is recorded: no rights check, then validation, refund
     * validation and the cash tender screen for the net total.
     */
    private void saCashSaleFlagTrue(){
    	getLogger().debug("inside saCashSaleFlagTrue " );
        
        if (getParent().ValidateSale(1)) {
            getParent().splitJTableItems();
            TransactionFactory.getInstance(this.getParent()).validateRefundTransaction();

            JFrameCashSale jFrameSales = new JFrameCashSale(getParent(), getParent().graphicsDevice, getParent().getTypeOfSale(), getParent().isRefundEnabled());
            jFrameSales._setData(getParent().jTextFieldNetTotal.getText());
            jFrameSales.cartID = cartID;
            // Captured before the parent is disposed so the pole display gets the total shown at
            // the time of the click.
            String amount = getParent().jTextFieldNetTotal.getText();
            // Blank or unparsable discount text becomes a coupon of 0.0; " 5 " is trimmed and
            // parsed as 5.0.
            if(getParent().getTextFieldFixDiscount().getText() != null && getParent().getTextFieldFixDiscount().getText().trim().length()>0){
            	try{
            		jFrameSales.setCouponValue(Double.parseDouble(getParent().getTextFieldFixDiscount().getText().trim()));
            	}catch(Exception e){
            		jFrameSales.setCouponValue(0.0);
            	}
            }else{
            	jFrameSales.setCouponValue(0.0);
            }
            //To check Related Items and RecommendedItems real time...
            if (getParent().callJFrameRelatedItems(Constants.RELATED_ITEM_RECOMMENDATION_TYPE, getParent().isFlagRelatedItemsAccessed(), jFrameSales)) {
                jFrameSales.setVisible(true);
                getParent().dispose();
                //Pole display
                poleDisplay1(amount);  
            }
        }
    }

    /**
     * Users without right "6" on the cash sale function get the supervisor access screen with the
     * sale frame disabled; others get validation and the cash tender screen directly.
     */
    private void csaFrameCountZero() {
        getLogger().debug("inside csaFrameCountZero Method" );
        String amount = "";
        
        // check if user has 'Supervisor' access to 'Cash Tender'
        if (!UserManagement.getInstance().hasDynamicRights(UserManagement.getRoleID(),
                Constants.FUNCTION_POS_NSCashSale, "6")) {
            // show the supervisor screen to get 'CSA' details
            getParent().setSaCSAframeCount(1);
            getParent().setSaCashSaleFlagCSA(true);
            getParent().setEnabled(false);  // front frame should be disabled to allow account selection
            ConfirmSupervisorAccess csa = new ConfirmSupervisorAccess(getParent(), 25, Integer.parseInt(Constants.FUNCTION_POS_NSCashSale));
            csa.setVisible(true);
            // Re-enables the cash button and clears submitFlag so the sale can be submitted again
            // once the supervisor screen is done.
            getParent().getButtonCashSale().setEnabled(true);
            getParent().submitFlag = false;
            
        } else {
            
            if (getParent().ValidateSale(1)) {

                // Item details are stored temporarily before the tender screen opens.
                POSTransaction.insertTempPosTransactionItemDetails(parent);
                if(!fromSplitTender) {
                	// Sales-verified refund validation is skipped for calls made from the split
                	// tender flow.
                	TransactionFactory.getInstance(this.getParent()).validateRefundTransactionWithSalesVerified();
                }

                if (this.getParent().getCreditStoreFlg() && this.getParent().getTypeOfSale()==0) {
                } 
                // Show Cash screen to accept 'Cash tendered' details
                System.out.println( " this.getParent().getTypeOfSale() : "+this.getParent().getTypeOfSale());
                _logger.debug("Type Of Sale :: " + getParent().getTypeOfSale() );
                JFrameCashSale jFrameSales = new JFrameCashSale(getParent(), getParent().graphicsDevice, getParent().getTypeOfSale(), getParent().isRefundEnabled());
                amount = getParent().jTextFieldNetTotal.getText();
                jFrameSales.cartID = cartID;
                _logger.debug("Setting up data for loading of cash sale screen");
                
                // Store credit puts the tender screen in credit pay mode and hands it the split
                // tender's previous parent before disabling its inputs.
                if (isStoreCredit) {
                    jFrameSales._setDataForCreditPayMode(isStoreCredit);
                    jFrameSales._setPrevParent(prevParent);
                    jFrameSales._setFromSplitTender(fromSplitTender);
                	jFrameSales.setdisable();
                	
                }
                
                // The split amount is passed as text by concatenation, for example 25.0 becomes
                // "25.0".
                if(fromSplitTender) jFrameSales._setData(amountFromSplitTender+"");
                else jFrameSales._setData(getParent().jTextFieldNetTotal.getText());
                
                if(getParent().getTextFieldFixDiscount().getText() != null && getParent().getTextFieldFixDiscount().getText().trim().length()>0){
                	try{
                		jFrameSales.setCouponValue(Double.parseDouble(getParent().getTextFieldFixDiscount().getText().trim()));
                	}catch(Exception e){
                		jFrameSales.setCouponValue(0.0);
                	}
                }else{
                	jFrameSales.setCouponValue(0.0);
                }
                //To check Related Items and RecommendedItems real time...
                if (getParent().callJFrameRelatedItems(Constants.RELATED_ITEM_RECOMMENDATION_TYPE, getParent().isFlagRelatedItemsAccessed(), jFrameSales)) {
                    jFrameSales.setVisible(true);
                    getParent().dispose();
                    // poleDisplay1 repeats this presence check and returns early on its own.
                    if(getParent().getCustomerPoleDisplay().isPolePresent()){
                		poleDisplay1(amount);
                    }
                }
            }
        }
    }

    /**
     * Change the 'Is Item Coupon' flag accordingly
     * This is done to prevent coupon amount being greater than amount
     */
    private void setItemCoupon() {
        getLogger().debug("Set the item coupon value... isItemCoupon = " + JFrameExchangeSale.isItemCoupon);
        // With no rows the loop does not run and isItemCoupon keeps whatever value it had before.
        int noOfRows = getParent().jTableItems.getRowCount();
        getLogger().debug("Number of rows to be processed..." + noOfRows);
        double itemTotal, couponAmount, discountAmount;
        for (int i = 0; i < noOfRows; i++) {
            // Columns 16, 18 and 13 are read as total, coupon and discount; a null cell or
            // non-numeric text throws, and nothing here catches it.
            itemTotal = Double.parseDouble(getParent().jTableItems.getValueAt(i, 16).toString());
            couponAmount = Double.parseDouble(getParent().jTableItems.getValueAt(i, 18).toString());
            discountAmount = Double.parseDouble(getParent().jTableItems.getValueAt(i, 13).toString());
            // For example a row with total -2.0, coupon 5.0 and discount 1.0 sets the flag and
            // stops the scan; since each non-matching row writes false, the final value is true
            // only if some row matches.
            if (itemTotal < 0 && couponAmount > 0 && discountAmount > 0) {
                JFrameExchangeSale.isItemCoupon = true;
                break;
            }
            JFrameExchangeSale.isItemCoupon = false;
        }
        getLogger().debug("Set the item coupon value... isItemCoupon = " + JFrameExchangeSale.isItemCoupon);
    }

    /**
     * Show refund reason if changes...
     *
     * @param lRefundverSale
     */
    public void setRefundFlags(boolean lRefundverSale) {
        Thread.currentThread().getStackTrace();
        // false selects refund mode, true sales mode; actionCashSale always passes true.
        if (!lRefundverSale) { // Refund Mode
            getParent().getLabelRefundReason().setVisible(true);
            getParent().jComboRefundReason.setVisible(true);
            getParent().jCheckBoxSalesVerified.setVisible(true);
            getParent().jCheckBoxSaleDiscount.setVisible(false);
            getParent().jCheckBoxSaleDiscount.setSelected(false);
            getParent().jComboDiscountID.setVisible(false);
            getParent().lRefundverSaleFlag = true;
            //Enable TaxExempt only if Refund is enabled
            if (!UserManagement.getInstance().hasDynamicRights(UserManagement.getRoleID(), Constants.FUNCTION_POS_RSTaxExempt, "6", UserManagement.getInstance().getEmployeeID())) {
                getParent().jCheckBoxTaxExempt.setEnabled(false);
            } else {
                getParent().jCheckBoxTaxExempt.setEnabled(true);
            }
            //Set the value to check if this is mandatory to verify sale
            boolean refundverifycheck = getParent().getStoreObj().getRefundVerifySetting();
            // The store setting can only pre-check sales verified; when it is off, the current
            // selection is left as it is.
            if (refundverifycheck) {
                getParent().jCheckBoxSalesVerified.setSelected(true);
            }
            
        } else { //Sales Mode
            // Sales mode hides the refund and coupon controls and shows the sale discount box
            // unchecked.
            getParent().getLabelRefundReason().setVisible(false);
            getParent().jComboRefundReason.setVisible(false);
            getParent().jCheckBoxSalesVerified.setVisible(false);
            getParent().jCheckBoxSaleDiscount.setSelected(false);
            getParent().jCheckBoxSaleDiscount.setVisible(true);
            getParent().jComboDiscountID.setVisible(false);
            getParent().jLabelCoupon.setVisible(false);
            getParent().jComboCouponDiscountID.setVisible(false);
            getParent().lRefundverSaleFlag = false;
            
        }
        // Request to give focus on 'ITEM' text field on switching from refund to Sale...
        getParent().jTextScanItem.requestFocus();
    }
    
    /**
     * Shows only the amount due, with no change line: a split amount above zero is shown in full,
     * otherwise the passed amount cut to seven characters, for example "1050.755" becomes
     * "1050.75".
     */
    public void poleDisplay1(String amount){
    	_logger.info("inside PoleDisplay1");
    	
    	if(!getParent().getCustomerPoleDisplay().isPolePresent()){
			_logger.info("inside PoleDisplay1: pole not present returning back.");
			return ;
		}
    	
    	double splitTotal = amountFromSplitTender;
    	String tot = "";
    	
    	if(splitTotal > 0.0){
			tot = String.valueOf(splitTotal);
		}else{
			tot = getParent().jTextFieldNetTotal.getText();
			//For coupon transaction total to be printed on Pole Display is equal to total amount
			tot = amount;
			int lenTot = tot.length();
			if(lenTot >= 7 ){//check with 7 or larger value
				tot = tot.substring(0, 7);
			}
		}
    	
    	_logger.info("Loggingi total before displaying to "+ tot);
		_logger.info("Input send to pole printer thread after cash button pressed in Sales Screen!!!!!!!!");
		
		GeneralSettingsTableHandler generalSettingsTbHandler = new GeneralSettingsTableHandler();
		
		//Get currency symbol
		String currency = generalSettingsTbHandler.fetchCurrency();
		
		String type = "Cash";
		// Read but not cleared here, so the store flag stays set for printToPoleDisplay.
		if(JFrameExchangeSale.store){
			type = "Store Credit";
		}
		_logger.info("Loggingi total before displaying to synchronized"+ tot);
		// Queued on the event dispatch thread like printToPoleDisplay; null is passed where the
		// change text would go.
		EventQueue.invokeLater(new PoleDevicePrinterSplitTrans(getParent().getCustomerPoleDisplay(),"Amount Due : "+currency+tot,type,null));
    }
 

}
