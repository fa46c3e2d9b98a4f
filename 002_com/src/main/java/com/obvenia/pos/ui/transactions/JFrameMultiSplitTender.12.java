package com.obvenia.pos.ui.transactions;
import com.obvenia.externalinterface.PAXPaymentResponse;
import com.obvenia.pos.databasehandler.GeneralSettingsTableHandler;
import com.obvenia.pos.hardware.PosPrinter.PrintReportString;
import com.obvenia.pos.transactions.POSTransactionsSplitTenderDetails;
import com.obvenia.pos.ui.menu.JFrameMainLogin;
import com.obvenia.pos.usermanagement.UserManagement;
import com.obvenia.utilities.CustomerPoleDisplay;
import com.obvenia.utilities.JFrameParent;
import com.obvenia.utilities.rounding;
import java.awt.EventQueue;
import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Vector;
import javax.swing.JCheckBox;
import javax.swing.JOptionPane;
import javax.swing.JTable;
import javax.swing.JTextField;

public class JFrameMultiSplitTender extends JFrameParent {

	public JFrameParent parent=null;
	rounding df = new rounding();
	public String ActivePaymentGateway=null;
	public JTable jTableItems=null;
	public Vector<Vector<String>> rows = null;
	/**
	 * Gets one entry for each positive tender, in the order tenders were taken.
	 */
	public ArrayList <POSTransactionsSplitTenderDetails> splitTenderDetailsList=new ArrayList<POSTransactionsSplitTenderDetails>();
	private CustomerPoleDisplay cp=null;
	/**
	 * Holds each tender's label in order, for createModeToDisplay.
	 */
	ArrayList<String>rowNames=new  ArrayList<String>();

	/**
	 * Always two decimals and at least one integer digit, so 0.5 prints as "0.50" and 1234.5 as
	 * "1234.50".
	 */
	DecimalFormat lDF=new DecimalFormat("#########0.00");
	/**
	 * These are static, so they are shared by every instance and must be set before venueNextSplit
	 * runs.
	 */
	public static String vnDiscountQR="";
	public static String vnRequestedAmount="";
	public static String vnApprovedAmount="";
	
	public JTextField jTextFieldAmount;
	public JTextField jTextFieldProcessedAmt;
	public JTextField jTextFieldTotalAmt;
	
	/**
	 * Clears the pole display and writes two lines. It runs through EventQueue.invokeLater, and
	 * the lock on cp keeps writes from interleaving. message3 is stored but not written.
	 */
	class PoleDevicePrinter implements Runnable  {
		CustomerPoleDisplay cp=null;
		String message1;
		String message2;
		String message3;
		  public PoleDevicePrinter(CustomerPoleDisplay cp, String message1, String message2, String message3) {
		    this.cp = cp;
		    this.message1 = message1;
		    this.message2 = message2;
		    this.message3 = message3;
		  }
		  public void run() {
			  synchronized(cp) {
				  if(cp != null && cp.isPolePresent()) {
					  cp.clearDisplay();
					  cp.writeCustomerPoleDisplay(message1 , message2);
				  }
			  }
		  }
		}
	/**
	 * Records one tender toward the total. When the running sum reaches the total, the transaction
	 * is saved. Otherwise a row is added and the processed and remaining fields advance.
	 */
	public void partialSplit(String amount,int payModeID ,String payModeName,PAXPaymentResponse response)
	{
		PrintReportString.setFrameParent(this);
		GeneralSettingsTableHandler generalSettingsTbHandler=new GeneralSettingsTableHandler();
		String currency=generalSettingsTbHandler.fetchCurrency();
		if(!UserManagement.getInstance().sessionTimedout())
		{
			if(parent!=null)
			{
				DecimalFormat lDF=new DecimalFormat("#########0.00");
				((JFrameParent)parent).submitFlag=false;

				try{
					// Rejects an amount that ends in a dot. "12." has an empty fraction and is
					// refused, while "12.5" passes.
					if(jTextFieldAmount.getText().contains("."))
					{
						int inputLength   =jTextFieldAmount.getText().length();
						int decimalAt = jTextFieldAmount.getText().indexOf(".");
						String fraction =jTextFieldAmount.getText().substring(decimalAt+1, inputLength);
						if(fraction == null || fraction.trim().length()<=0)
						{
							JOptionPane.showMessageDialog(this,"Please enter a valid amount.");
							return ;
						}
					}
				}
				catch(Exception ex)
				{
					JOptionPane.showMessageDialog(this,"Please enter a valid amount.");
					return ;

				}
				
				// When a parent is set, the tendered value comes from the amount argument. The
				// amount field is only checked for a trailing dot.
				double lAmount=Double.valueOf(amount);
				double lTipAmount=0.00;
				if(response!=null &&response.tipAmount!=null&&response.tipAmount.length()>0)
				{
					 lTipAmount=Double.valueOf(response.tipAmount);
				}
				double lTotalAmt=getDoubleValue(jTextFieldTotalAmt.getText());
				double lProcessedAmt=getDoubleValue(jTextFieldProcessedAmt.getText());
				// These parse the raw field text. new BigDecimal throws NumberFormatException on
				// empty or non-numeric text, and that happens outside the try above.
				BigDecimal bAmount=new BigDecimal(amount);
				BigDecimal bTotalAmt=new BigDecimal(jTextFieldTotalAmt.getText());
				BigDecimal bProcessedAmt=new BigDecimal(jTextFieldProcessedAmt.getText());

				if(lAmount>0)
				{
					String ccNumber="";

					String modifiedNumber="";
					int ccLen=ccNumber.length();
					if(ccLen>4)
						modifiedNumber=ccNumber.substring(ccLen-4, ccLen);
					else
						modifiedNumber=ccNumber;

					POSTransactionsSplitTenderDetails lSplitTenderDetails=new POSTransactionsSplitTenderDetails();
					lSplitTenderDetails.setPayModeID(payModeID);
					lSplitTenderDetails.setAmount(lAmount);
					
					if(response!=null)
					{
						lSplitTenderDetails.setReferenceNumber(response.PNRef);
						lSplitTenderDetails.setAuthCode(response.authCode);
						lSplitTenderDetails.setCardNumber(response.cardLastFourDigits);
					}
					else
					{
						// With no gateway response, reference, auth code and card digits come from
						// the static fields of JFrameExchangeSale.
						lSplitTenderDetails.setReferenceNumber(JFrameExchangeSale.pnRef);
						lSplitTenderDetails.setAuthCode(JFrameExchangeSale.authCode);
						lSplitTenderDetails.setCardNumber(JFrameExchangeSale.lastFour);
					}
					// Balances are keyed by upper-cased mode name and card digits. A mode "ebt"
					// with card "1234" stores under "EBT-1234-BALANCE1" and "EBT-1234-BALANCE2".
					String cardBalanceKey= payModeName.toUpperCase()+"-"+lSplitTenderDetails.getCardNumber();
					if(response!=null)
					{
						JFrameExchangeSale.cardBalance.put(cardBalanceKey+"-"+"BALANCE1", response.balance1);
						JFrameExchangeSale.cardBalance.put(cardBalanceKey+"-"+"BALANCE2", response.balance2);
					}
					lSplitTenderDetails.setIssuer(payModeName);
					lSplitTenderDetails.setResult(true);
					lSplitTenderDetails.setResultVerification(true);
					lSplitTenderDetails.setPreventVerification(true);
					lSplitTenderDetails.setTipAmount(lTipAmount);
					
					splitTenderDetailsList.add(lSplitTenderDetails);
				}

				BigDecimal totalprocessedamount=bAmount.add(bProcessedAmt);
				int compare=(totalprocessedamount.compareTo(bTotalAmt));
				// compareTo returns -1 only while amount plus processed is still short of the
				// total, so BigDecimal decides completion without double rounding. For example,
				// 35.00 + 15.00 against 50.00 gives 0, and the transaction is saved.
				if(compare!=-1 || lProcessedAmt>=lTotalAmt)
				{
					// currentFrame points at this frame before the save runs. The parent is cast
					// to JFrameExchangeSale here, so any other parent type throws
					// ClassCastException.
					JFrameParent.currentFrame=this;
					
					((JFrameExchangeSale)parent).ebtProcessedAmount=0.00;

					this.saveTransaction();
					jTextFieldAmount.setText(lDF.format(0.0));
					rowNames.add(payModeName);
				}
				else
				{
					// ActivePaymentGateway must be non-null here. Paygistix gateways and vNext
					// payments get a four-cell row with an empty last cell, and all others get
					// three cells.
					if(ActivePaymentGateway.equals("PAYGISTIX") ||ActivePaymentGateway.equals("PAYGISTIX CLIENT")|| JFrameExchangeSale.isVnextPaymentEnabled)
						rows.add(createVectorRow(new String[] {payModeName,"--",lDF.format(Double.valueOf(String.valueOf(lAmount))),""}));
					else
						rows.add(createVectorRow(new String[] {payModeName,"--",lDF.format(Double.valueOf(String.valueOf(lAmount)))}));
					jTableItems.addNotify();
					jTextFieldProcessedAmt.setText(lDF.format(lAmount+lProcessedAmt));
					// Remaining due equals total minus processed minus this amount. With total
					// 50.00, processed 20.00 and amount 15.00, processed becomes 35.00 and the
					// field shows 15.00.
					jTextFieldAmount.setText(lDF.format(lTotalAmt -lProcessedAmt -lAmount));
					rowNames.add(payModeName);
				}

				// The amount field is read back after the updates above. A positive value means a
				// balance is still due, so the pole display shows processed and this tender.
				// Otherwise it shows amount due and change.
				double lAmount1=getDoubleValue(jTextFieldAmount.getText());
				if(lAmount1 > 0) {
					String amt = df.doubleToString(lAmount);
					int lenAmt= amt.length();
					// Keeps at most the first 9 characters, so "123456789.00" becomes "123456789".
					if(lenAmt >=9)
						amt=amt.substring(0, 9);
					String pro = jTextFieldProcessedAmt.getText();
					int lenPro = pro.length();
					if(lenPro >=9)
						pro=pro.substring(0, 9);
					if(cp.isPolePresent()) 
						EventQueue.invokeLater(new PoleDevicePrinter(cp,"Processed: " +currency+pro,"Cash(C)  : " +currency+ amt,null) );
				} else {
					String tot = jTextFieldTotalAmt.getText();
					int lenTot= tot.length();
					if(lenTot >=7)
						tot=tot.substring(0, 7);
					// Change equals amount plus processed minus total. For example, 20.00 + 35.00
					// - 50.00 gives 5.00.
					String change=rounding.doubleToString(lAmount + lProcessedAmt - lTotalAmt);
					int lenChange= change.length();
					if(lenChange >=7)
						change=change.substring(0, 7);
					String mode = this.createModeToDisplay(rowNames);
					if(cp != null && cp.isPolePresent()) {
					}
				}
			}
			else
			{
				// Without a parent, the tendered value is read from the amount field instead of
				// the argument.
				DecimalFormat lDF=new DecimalFormat("#########0.00");
				double lAmount=getDoubleValue(jTextFieldAmount.getText());
				double lTotalAmt=getDoubleValue(jTextFieldTotalAmt.getText());
				double lProcessedAmt=getDoubleValue(jTextFieldProcessedAmt.getText());
				BigDecimal bAmount=new BigDecimal(jTextFieldAmount.getText());
				BigDecimal bTotalAmt=new BigDecimal(jTextFieldTotalAmt.getText());
				BigDecimal bProcessedAmt=new BigDecimal(jTextFieldProcessedAmt.getText());
				String lBalanceStr=getBalanceMsgString(lAmount, lTotalAmt, lProcessedAmt);
				if(lBalanceStr != null && lBalanceStr.trim().length()>0){
					JOptionPane.showMessageDialog(this, lBalanceStr);
					lDF=new DecimalFormat("#########0.00");
					if(lAmount > 0){
						if((lAmount+lProcessedAmt)>lTotalAmt){
							String amt = lDF.format((lAmount+lProcessedAmt)-lTotalAmt);
							if(JFrameMainLogin.cdsDisplayObject!=null){
								JFrameMainLogin.cdsDisplayObject.setChangeAmount(amt);
							}
						}
						if(JFrameMainLogin.cdsDisplayObject!=null){
							JFrameMainLogin.cdsDisplayObject.setChangeAmount("0.00");
						}
					}
				}
				// Zero is refused here, and only a positive amount adds a split-tender record
				// below.
				if(lAmount==0)
				{
					JOptionPane.showMessageDialog(this,"Please enter a valid amount.");
					return;
				}
				if(lAmount>0)
				{
					POSTransactionsSplitTenderDetails lSplitTenderDetails=new POSTransactionsSplitTenderDetails();
					lSplitTenderDetails.setPayModeID(payModeID);
					lSplitTenderDetails.setAmount(lAmount);
					splitTenderDetailsList.add(lSplitTenderDetails);
				}
				BigDecimal totalprocessedamount=bAmount.add(bProcessedAmt);
				
				int compare=(totalprocessedamount.compareTo(bTotalAmt));
				if(compare!=-1 || (lAmount+lProcessedAmt)>=lTotalAmt)
				{
					this.saveTransaction();
					// After a save the field shows total minus processed minus amount, which is
					// zero or negative when overpaid. For example, 50.00 - 35.00 - 20.00 gives
					// -5.00, which sends the pole display to the change branch below.
					jTextFieldAmount.setText(lDF.format((lTotalAmt -lProcessedAmt - lAmount)));
					rowNames.add(payModeName);
				}
				else
				{
					rows.add(createVectorRow(new String[] {payModeName,"--",lDF.format(Double.valueOf(String.valueOf(lAmount))),""}));
					jTableItems.addNotify();
					jTextFieldProcessedAmt.setText(lDF.format((lAmount+lProcessedAmt)));
					jTextFieldAmount.setText(lDF.format((lTotalAmt -lProcessedAmt - lAmount)));
					rowNames.add(payModeName);
				}

				double lAmount1=getDoubleValue(jTextFieldAmount.getText());
				if(lAmount1 > 0) {
					String amt = df.doubleToString(lAmount);
					int lenAmt= amt.length();
					if(lenAmt >=9)
						amt=amt.substring(0, 9);
					String pro = jTextFieldProcessedAmt.getText();
					int lenPro = pro.length();
					if(lenPro >=9)
						pro=pro.substring(0, 9);
					if(cp.isPolePresent()) 
						EventQueue.invokeLater(new PoleDevicePrinter(cp,"Processed: " +currency+pro, "Cash(C)  : " +currency+ amt,null) ) ;
				} else {
					String tot = jTextFieldTotalAmt.getText();
					int lenTot= tot.length();
					if(lenTot >=7)
						tot=tot.substring(0, 7);
					String change=rounding.doubleToString(lAmount + lProcessedAmt - lTotalAmt);
					int lenChange= change.length();
					if(lenChange >=7)
						change=change.substring(0, 7);
					String mode = this.createModeToDisplay(rowNames);
					if(cp != null && cp.isPolePresent()) {
						EventQueue.invokeLater(new PoleDevicePrinter(cp,"Amount Due : "+currency+tot+"", mode, "Chng: "+currency+change)) ;
					}
				}
			}
		}
		else
		{
			// On session timeout nothing is recorded; the user is sent to log in again and this
			// frame is closed.
			UserManagement.getInstance().reLoginScreen();
			
			disposeFrame();
		}
	}
	
	/**
	 * Records a Venue Next tender the same way as partialSplit. The no-parent path records it as
	 * cash.
	 */
	public void venueNextSplit(String amount)
	{
		PrintReportString.setFrameParent(this);
		GeneralSettingsTableHandler generalSettingsTbHandler=new GeneralSettingsTableHandler();
		String currency=generalSettingsTbHandler.fetchCurrency();
		if(!UserManagement.getInstance().sessionTimedout())
		{
			if(parent!=null)
			{
				DecimalFormat lDF=new DecimalFormat("#########0.00");
				((JFrameParent)parent).submitFlag=false;

				try{
					if(jTextFieldAmount.getText().contains("."))
					{
						int inputLength   =jTextFieldAmount.getText().length();
						int decimalAt = jTextFieldAmount.getText().indexOf(".");
						String fraction =jTextFieldAmount.getText().substring(decimalAt+1, inputLength);
						if(fraction == null || fraction.trim().length()<=0)
						{
							JOptionPane.showMessageDialog(this,"Please enter a valid amount.");
							return ;
						}
					}
				}
				catch(Exception ex)
				{
					JOptionPane.showMessageDialog(this,"Please enter a valid amount.");
					return ;

				}
				
				double lAmount=Double.valueOf(amount);
				double lTotalAmt=getDoubleValue(jTextFieldTotalAmt.getText());
				double lProcessedAmt=getDoubleValue(jTextFieldProcessedAmt.getText());
				BigDecimal bAmount=new BigDecimal(amount);
				BigDecimal bTotalAmt=new BigDecimal(jTextFieldTotalAmt.getText());
				BigDecimal bProcessedAmt=new BigDecimal(jTextFieldProcessedAmt.getText());

				if(lAmount>0)
				{
					
					POSTransactionsSplitTenderDetails lSplitTenderDetails=new POSTransactionsSplitTenderDetails();
					// Venue Next tenders are recorded under pay mode ID 11, with the static vn
					// strings copied in at this moment.
					lSplitTenderDetails.setPayModeID(11);
					lSplitTenderDetails.setAmount(lAmount);
					lSplitTenderDetails.setVnApprovedAmount(vnApprovedAmount);
					lSplitTenderDetails.setVnDiscountQR(vnDiscountQR);
					lSplitTenderDetails.setVnRequestedAmount(vnRequestedAmount);
					
					splitTenderDetailsList.add(lSplitTenderDetails);
					
				}

				BigDecimal totalprocessedamount=bAmount.add(bProcessedAmt);
				int compare=(totalprocessedamount.compareTo(bTotalAmt));
				if(compare!=-1 || (lAmount+lProcessedAmt)>=lTotalAmt)
				{
					JFrameParent.currentFrame=this;
					
					// This local shadows the parent field for the rest of the block.
					JFrameExchangeSale parent=(JFrameExchangeSale)this.parent;
					// venueNextpay stays true only while saveTransaction runs and is cleared right
					// after it. The static isVenueSplitPrint flag is also reset.
					parent.venueNextpay=true;
					this.saveTransaction();
				    parent=(JFrameExchangeSale)this.parent;
					parent.venueNextpay=false;
					JframeVenueNextPayment.isVenueSplitPrint=false;
					jTextFieldAmount.setText(lDF.format(0.0));
					rowNames.add("Venue Next");
				}
				else
				{
					
				// The second cell holds the discount QR and the fourth holds "Void".
				rows.add(createVectorRow(new String[] {"Venue Next",vnDiscountQR,lDF.format(Double.valueOf(String.valueOf(lAmount))),"Void"}));
				jTableItems.addNotify();
				jTextFieldProcessedAmt.setText(lDF.format(lAmount+lProcessedAmt));
				jTextFieldAmount.setText(lDF.format(lTotalAmt -lAmount -lProcessedAmt));
				rowNames.add("Venue Next");
				// The table must have a column named "Void", or JTable.getColumn throws
				// IllegalArgumentException. The renderer and editor are reinstalled each time a
				// partial row is added.
				jTableItems.getColumn("Void").setCellRenderer(new ButtonRenderer());
				jTableItems.getColumn("Void").setCellEditor( new ButtonEditor(new JCheckBox()));
					
				}

				double lAmount1=getDoubleValue(jTextFieldAmount.getText());
				if(lAmount1 > 0) {
					String amt = df.doubleToString(lAmount);
					int lenAmt= amt.length();
					if(lenAmt >=9)
						amt=amt.substring(0, 9);
					String pro = jTextFieldProcessedAmt.getText();
					int lenPro = pro.length();
					if(lenPro >=9)
						pro=pro.substring(0, 9);
					if(cp.isPolePresent()) 
						EventQueue.invokeLater(new PoleDevicePrinter(cp,"Processed: " +currency+pro,"Cash(C)  : " +currency+ amt,null) );
				} else {
					String tot = jTextFieldTotalAmt.getText();
					int lenTot= tot.length();
					if(lenTot >=7)
						tot=tot.substring(0, 7);
					String change=rounding.doubleToString(lAmount + lProcessedAmt - lTotalAmt);
					int lenChange= change.length();
					if(lenChange >=7)
						change=change.substring(0, 7);
					
					String mode = this.createModeToDisplay(rowNames);
					if(cp != null && cp.isPolePresent()) {
					}
				}
			}
			else
			{
				DecimalFormat lDF=new DecimalFormat("#########0.00");
				double lAmount=getDoubleValue(jTextFieldAmount.getText());
				double lTotalAmt=getDoubleValue(jTextFieldTotalAmt.getText());
				double lProcessedAmt=getDoubleValue(jTextFieldProcessedAmt.getText());
				BigDecimal bAmount=new BigDecimal(jTextFieldAmount.getText());
				BigDecimal bTotalAmt=new BigDecimal(jTextFieldTotalAmt.getText());
				BigDecimal bProcessedAmt=new BigDecimal(jTextFieldProcessedAmt.getText());
				String lBalanceStr=getBalanceMsgString(lAmount, lTotalAmt, lProcessedAmt);
				if(lBalanceStr != null && lBalanceStr.trim().length()>0){
					JOptionPane.showMessageDialog(this, lBalanceStr);
					}
				
				if(lAmount==0)
				{
					JOptionPane.showMessageDialog(this,"Please enter a valid amount.");
					return;
				}
				if(lAmount>0)
				{
					POSTransactionsSplitTenderDetails lSplitTenderDetails=new POSTransactionsSplitTenderDetails();
					// Without a parent, this path records pay mode ID 1 and labels the row "Cash".
					lSplitTenderDetails.setPayModeID(1);
					lSplitTenderDetails.setAmount(lAmount);
					splitTenderDetailsList.add(lSplitTenderDetails);
				}
				BigDecimal totalprocessedamount=bAmount.add(bProcessedAmt);
				
				int compare=(totalprocessedamount.compareTo(bTotalAmt));
				if(compare!=-1 || (lAmount+lProcessedAmt)>=lTotalAmt)
				{
				
					this.saveTransaction();
					jTextFieldAmount.setText(lDF.format((lTotalAmt -lProcessedAmt - lAmount)));
					rowNames.add("Cash");
				}
				else
				{
					rows.add(createVectorRow(new String[] {"Cash","--",lDF.format(Double.valueOf(String.valueOf(lAmount))),""}));
					jTableItems.addNotify();
					jTextFieldProcessedAmt.setText(lDF.format((lAmount+lProcessedAmt)));
					jTextFieldAmount.setText(lDF.format((lTotalAmt -lProcessedAmt - lAmount)));
					rowNames.add("Cash");
				}

				double lAmount1=getDoubleValue(jTextFieldAmount.getText());
				if(lAmount1 > 0) {
					String amt = df.doubleToString(lAmount);
					int lenAmt= amt.length();
					if(lenAmt >=9)
						amt=amt.substring(0, 9);
					String pro = jTextFieldProcessedAmt.getText();
					int lenPro = pro.length();
					if(lenPro >=9)
						pro=pro.substring(0, 9);
					if(cp.isPolePresent()) 
						EventQueue.invokeLater(new PoleDevicePrinter(cp,"Processed: " +currency+pro, "Cash(C)  : " +currency+ amt,null) ) ;
				} else {
					String tot = jTextFieldTotalAmt.getText();
					int lenTot= tot.length();
					if(lenTot >=7)
						tot=tot.substring(0, 7);
					String change=rounding.doubleToString(lAmount + lProcessedAmt - lTotalAmt);
					int lenChange= change.length();
					if(lenChange >=7)
						change=change.substring(0, 7);
					String mode = this.createModeToDisplay(rowNames);
					if(cp != null && cp.isPolePresent()) {
						EventQueue.invokeLater(new PoleDevicePrinter(cp,"Amount Due : "+currency+tot+"", mode, "Chng: "+currency+change)) ;
					}
				}
			}
		}
		else
		{
			UserManagement.getInstance().reLoginScreen();
			disposeFrame();
		}
	}

}
