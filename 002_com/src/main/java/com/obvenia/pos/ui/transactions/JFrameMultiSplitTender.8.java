package com.obvenia.pos.ui.transactions;
import com.obvenia.externalinterface.PAXPaymentResponse;
import com.obvenia.externalinterface.PAXProcessor;
import com.obvenia.externalinterface.VelocityPaymentResponse;
import com.obvenia.externalinterface.VelocityPayments;
import com.obvenia.pos.configuration.PaymentGatewaySelection;
import com.obvenia.pos.configuration.Store;
import com.obvenia.pos.databasehandler.BulkDBOperationsTableHandler;
import com.obvenia.pos.databasehandler.GeneralSettingsTableHandler;
import com.obvenia.pos.ui.menu.JFrameMenuTransactions;
import com.obvenia.pos.ui.pccharge.JFrameDebitCardSale;
import com.obvenia.pos.ui.transactions.action.CreditCardTransaction;
import com.obvenia.pos.usermanagement.UserManagement;
import com.obvenia.utilities.Constants;
import com.obvenia.utilities.CustomerPoleDisplay;
import com.obvenia.utilities.JFrameParent;
import java.awt.EventQueue;
import java.text.DecimalFormat;
import java.util.ArrayList;
import javax.swing.JOptionPane;
import javax.swing.JTextField;

/**
 * Frame that splits one sale total across several tenders. jTextFieldTotalAmt holds the total,
 * jTextFieldProcessedAmt what has already been tendered, and jTextFieldAmount the amount for the
 * next tender.
 */
public class JFrameMultiSplitTender extends JFrameParent {
	public JFrameParent parent = null;
	private String title = "Multiple Split Tender";
	public Store storeObj=null;
	public String ActivePaymentGateway =null;
	/**
	 * A value of -1 means no sale type was given, and then the shorter JFrameDebitCardSale
	 * constructor is used. refundFlag picks the PAX return mode instead of sale.
	 */
	int typeOfSale = -1;
	boolean refundFlag = false;
	private CustomerPoleDisplay cp = null;
	ArrayList<String> rowNames = new ArrayList<String>();
	/**
	 * Always prints at least one integer digit and exactly two decimals, e.g. 5 becomes "5.00" and
	 * 0.5 becomes "0.50".
	 */
	DecimalFormat lDF = new DecimalFormat("#########0.00");
	public String pRefNumber = "";
	private boolean isSplitTransSuccess = false;
	/**
	 * Static, so it is shared by every instance. The debit handler removes the split fee when this
	 * is true and then resets it to false.
	 */
	public static boolean DeleteFeeFlag = false;
	public JTextField jTextFieldAmount;
	public JTextField jTextFieldProcessedAmt;
	public JTextField jTextFieldTotalAmt;

	/**
	 * Runnable queued on the event thread to write to the customer pole display. Only message1 and
	 * message2 are written; message3 is stored but never shown.
	 */
	class PoleDevicePrinter implements Runnable {

		CustomerPoleDisplay cp = null;
		String message1;
		String message2;
		String message3;

		public PoleDevicePrinter(CustomerPoleDisplay cp, String message1, String message2, String message3) {
			this.cp = cp;
			this.message1 = message1;
			this.message2 = message2;
			this.message3 = message3;
		}

		@Override
		public void run() {
			synchronized (cp) {
				if (cp != null) {
					if (cp.isPolePresent()) {
						cp.clearDisplay();
						cp.writeCustomerPoleDisplay(message1, message2);
					}
				}
			}
		}
	}

	/**
	 * Handles the Debit button. It checks the session, makes sure parent is an exchange sale
	 * frame, validates the amounts, sends the debit through the active gateway, then updates the
	 * pole display and the remaining amount.
	 */
	private void jButtonDebitCardActionPerformed(java.awt.event.ActionEvent
			evt) {
		// Lets the dialogs and card frames opened below appear above this frame.
		this.setAlwaysOnTop(false);
		GeneralSettingsTableHandler generalSettingsTbHandler = new GeneralSettingsTableHandler();
		String currency = generalSettingsTbHandler.fetchCurrency();
		// A timed-out session processes nothing; the else branch sends the user to the login
		// screen and disposes this frame.
		if(!UserManagement.getInstance().sessionTimedout()) {
			try {
				// The code below casts parent to JFrameExchangeSale. Any other parent is replaced
				// by the shared exchange sale frame, which is created and initialized only once,
				// on first use.
				if (!(parent instanceof JFrameExchangeSale)) {
					if(JFrameMenuTransactions.exchangeSaleParent == null) {
						JFrameMenuTransactions.exchangeSaleParent = new JFrameExchangeSale();
						((JFrameExchangeSale)JFrameMenuTransactions.exchangeSaleParent).loadInitComponents();
					}
					parent = (JFrameParent)JFrameMenuTransactions.exchangeSaleParent;	
				}
			} catch (Exception ex) {
				System.out.println(ex);
			}
			
			try {
				DecimalFormat lDF = new DecimalFormat("#########0.00");

				// The submit flag is left untouched during prepay.
				if (!JFramePrepay.isPrepay)
					parent.submitFlag = false;
				// Saved before tenderFeeCheck, which may change the amount. The first PAX branch
				// restores this value when it aborts.
				double initialAmount = getDoubleValue(jTextFieldAmount.getText()); 

				tenderFeeCheck("DEBIT");
				
				JFrameDebitCardSale jFrameDebitCardSale  =null;
				// Read again after tenderFeeCheck so any fee it added is included.
				double lAmount = getDoubleValue(jTextFieldAmount.getText());
				double lTotalAmt = getDoubleValue(jTextFieldTotalAmt.getText());
				double lProcessedAmt = getDoubleValue(jTextFieldProcessedAmt.getText());
				// A non-empty error string aborts the tender. Outside prepaid flows the split fee
				// is removed and the total is reset to the parent's net total; abs keeps a
				// negative net total positive.
				String lErrStr = getErrMsgString(lAmount, lTotalAmt, lProcessedAmt);
				if (lErrStr != null && lErrStr.trim().length() > 0) {
					JOptionPane.showMessageDialog(this, lErrStr);
					if (!isDatafromPrepaid()){
						((JFrameExchangeSale) parent).deleteSplitFee();
						jTextFieldTotalAmt.setText(String.valueOf(Math.abs(Double.valueOf((((JFrameExchangeSale) parent).jTextFieldNetTotal.getText())))));
					}
					return;
				}
				// A sum below the total means this debit is a partial tender and more tenders
				// follow. The else branch handles the tender that reaches or passes the total, and
				// passes false instead of true to _setDataFromMultiSplit.
				if ((lAmount + lProcessedAmt) < lTotalAmt) {
					if (typeOfSale != -1) {
						jFrameDebitCardSale = new JFrameDebitCardSale(parent, graphicsDevice, this,refundFlag,typeOfSale);
					}
					else {
						jFrameDebitCardSale = new JFrameDebitCardSale(parent, graphicsDevice, this);
					}
		
					jFrameDebitCardSale._setDataFromMultiSplit("MultipleSplit",lDF.format(lAmount),"paymode",true);
					jFrameDebitCardSale.setCustomeTitle(title, true);


					// Paygistix is processed inline with the card frame hidden, unless the frame
					// sets flagPreventVerif.
					if (ActivePaymentGateway.equals(PaymentGatewaySelection.PAYGISTIX) &&  jFrameDebitCardSale.flagPreventVerif == false) {
						jFrameDebitCardSale.setVisible(false);
						setVisible(true);
						processPaygistixResponse("Debit", String.valueOf(lAmount), pRefNumber, jFrameDebitCardSale);
						if (DeleteFeeFlag==true){
							((JFrameExchangeSale) parent).deleteSplitFee();
							DeleteFeeFlag = false;
							if (!isDatafromPrepaid()){
								jTextFieldTotalAmt.setText(String.valueOf(Math.abs(Double.valueOf((((JFrameExchangeSale) parent).jTextFieldNetTotal.getText())))));
							}
						}
					} else if(ActivePaymentGateway.equalsIgnoreCase(PaymentGatewaySelection.VELOCITY_SEMI)){
						setVisible(true);
						String paymentgateway=Constants.posConnectionDetails.getProperty("payment.gateway");
						
						/* fetch the velocity Url */
						BulkDBOperationsTableHandler bulkDBOperationsTableHandler = new BulkDBOperationsTableHandler();
						String sql = "SELECT w.whitelistid,w.gw_protocol FROM whitelist w WHERE w.network = '" + paymentgateway + "'";
						ArrayList paymentDataArray = (ArrayList) bulkDBOperationsTableHandler.executeQuery(sql);
						if (paymentDataArray != null && paymentDataArray.size() > 0) {
							String paymentData[] = (String[]) paymentDataArray.get(0);
							if (paymentData[1] != null && paymentData[1].trim().length() > 0 && paymentData[1].trim().equalsIgnoreCase("Velocity")) {
								String queryforUrl = "select a.Url from authrizedotnetsettings a where a.whitelistID = '" + paymentData[0] + "'";
								ArrayList urlList = bulkDBOperationsTableHandler.executeQuery(queryforUrl);
								if (urlList != null && urlList.size() > 0) {
									String urlData[] = (String[]) urlList.get(0);
									if (urlData[0] != null && urlData[0].trim().length() > 0) {
										String velocityIp = urlData[0].replace("http://","");
										velocityIp = velocityIp.replace("?","");
										Constants.VELOCITY_SEMI_IP=velocityIp;
									}
								}
							}
						}
						
						CreditCardTransaction.getCreditCardTransaction().setParent((JFrameExchangeSale)parent);
						if(Constants.VELOCITY_SEMI_IP != null && Constants.VELOCITY_SEMI_IP.length() > 0){
							String velocityIpAdderess = Constants.VELOCITY_SEMI_IP;
							VelocityPayments velocityPayments = new VelocityPayments();
							JFrameExchangeSale jfes = new JFrameExchangeSale();
							jfes.openPopUpToSendrequestToTermainal();
							long unixTime = System.currentTimeMillis() / 1000L;
							VelocityPaymentResponse response = velocityPayments.processTransaction(3, "Debit", String.valueOf(lAmount), velocityIpAdderess);
							if("405".equals(response) || "408".equals(response) || "2000".equals(response)){
								response = velocityPayments.processGetTransactionDetails(velocityIpAdderess, String.valueOf(unixTime), String.valueOf(lAmount));
							}
							
							// Only result 0 counts as approved. A null or failed response shows a
							// message and returns with no row added and the amount field
							// unchanged.
							if(response != null && response.result == 0){
								processAfterSelectingVelocity("Debit", String.valueOf(lAmount), pRefNumber, jFrameDebitCardSale, response);
							}else{
								JOptionPane.showMessageDialog(this,"Conncetion to Velocity Semi device failed");
								return;
							}
						}
						
					}else  if (ActivePaymentGateway.equals(PaymentGatewaySelection.PAX)) {
						
						setVisible(true);
						String paymentgateway=Constants.posConnectionDetails.getProperty("payment.gateway");
						
						BulkDBOperationsTableHandler bulkDBOperationsTableHandler = new BulkDBOperationsTableHandler();
						String sql = "SELECT w.whitelistid,w.gw_protocol FROM whitelist w WHERE w.network = '" + paymentgateway + "'";
						ArrayList paymentDataArray = (ArrayList) bulkDBOperationsTableHandler.executeQuery(sql);
						if (paymentDataArray != null && paymentDataArray.size() > 0) {
							String paymentData[] = (String[]) paymentDataArray.get(0);
							if (paymentData[1] != null && paymentData[1].trim().length() > 0 && paymentData[1].trim().equalsIgnoreCase("PAX")) {
								// Besides the device address, the PAX settings supply
								// TipAdjustment, which is stored in PAX_TIP_PROMPT when it is not
								// blank.
								String queryforUrl = "select a.Url, a.TipAdjustment from authrizedotnetsettings a where a.whitelistID = '" + paymentData[0] + "'";
								ArrayList urlList = bulkDBOperationsTableHandler.executeQuery(queryforUrl);
								if (urlList != null && urlList.size() > 0) {
									String urlData[] = (String[]) urlList.get(0);
									if (urlData[0] != null && urlData[0].trim().length() > 0) {
										String paxIp = urlData[0].replace("http://","");
										paxIp = paxIp.replace("?","");
										Constants.PAXIP=paxIp;
									}
									if (urlData[1] != null && urlData[1].trim().length() > 0) {
										Constants.PAX_TIP_PROMPT=urlData[1];
									}
								}
							}
						}
						CreditCardTransaction.getCreditCardTransaction().setParent((JFrameExchangeSale)parent);
						// Without a PAX address nothing is sent. The fee is removed, the amount
						// and total are restored, and the method returns.
						if(Constants.PAXIP == null || Constants.PAXIP.length() <= 0){
							JOptionPane.showMessageDialog(this,"Please configure the PAX IP Address");
							if (!isDatafromPrepaid()){
								((JFrameExchangeSale) parent).deleteSplitFee();
								jTextFieldAmount.setText(String.valueOf(initialAmount));
								jTextFieldTotalAmt.setText(String.valueOf(Math.abs(Double.valueOf((((JFrameExchangeSale) parent).jTextFieldNetTotal.getText())))));
							}
							return;
						}
						String paxIpAdderess = Constants.PAXIP;
						// The tip is always sent as "0"; the invoice number is the cart ID.
						// POSLink is used only when the store enables it.
						String tip = "0";
						String cardNumber1="";
						PAXPaymentResponse response;
						String invNum="";
						PAXProcessor paxProcessor = new PAXProcessor();
						JFrameExchangeSale jfes = new JFrameExchangeSale();
						jfes.openPopUpToSendrequestToTermainal();
						if(refundFlag)
						{
							invNum=String.valueOf(JFrameExchangeSale.cartID);
							if(storeObj.isEnablePoslink()){
								response=paxProcessor.getPaymentResponseFromPoslink(2, JPaymentOptions.TRANSMODE_RETURN, String.valueOf(lAmount), tip, invNum, paxIpAdderess,"PAX_POSLINK");
							}else{
								response = paxProcessor.getResponseFromPax(2, JPaymentOptions.TRANSMODE_RETURN, String.valueOf(lAmount), tip, invNum,paxIpAdderess);
							}
						}
						else{
							invNum=String.valueOf(JFrameExchangeSale.cartID);
							if(storeObj.isEnablePoslink()){
								response=paxProcessor.getPaymentResponseFromPoslink(2,JPaymentOptions.TRANSMODE_SALE, String.valueOf(lAmount),tip, invNum, paxIpAdderess,"PAX_POSLINK");
							}else{
								response = paxProcessor.getResponseFromPax(2, JPaymentOptions.TRANSMODE_SALE, String.valueOf(lAmount), tip, invNum,paxIpAdderess);
							}
						}
						double responseTotalAmount=0;
						double reponseTipAmount =0;
						// Blank amount and tip are set to "0" so Double.valueOf does not throw.
						// Such an exception would be swallowed by the outer catch, leaving the
						// fields unchanged.
						if(response != null){
							if(response.tipAmount == null || response.tipAmount.length() ==0){
								response.tipAmount = "0";
							}
							if(response.amount == null || response.amount.length() ==0){
								response.amount = "0";
							}
							responseTotalAmount = Double.valueOf(response.amount);
							reponseTipAmount = Double.valueOf(response.tipAmount);
						}
						if(response != null && response.result == 0){
							addPAXRow("Debit", String.valueOf(lAmount), pRefNumber, jFrameDebitCardSale, response);
						}else if(response != null && response.result == 0 && lAmount > (responseTotalAmount - reponseTipAmount) ){
                            partialSplit(response.amount, 2,"Debit",response);
                            lAmount = Double.valueOf(response.amount);
                            isSplitTransSuccess = true;
						}else{
							JOptionPane.showMessageDialog(this,"Conncetion to PAX device failed");
							if (!isDatafromPrepaid()){
								((JFrameExchangeSale) parent).deleteSplitFee();
							    jTextFieldAmount.setText(String.valueOf(initialAmount));
							    jTextFieldTotalAmt.setText(String.valueOf(Math.abs(Double.valueOf((((JFrameExchangeSale) parent).jTextFieldNetTotal.getText())))));
							}
							return;
						}
						
					}else 
						
					{
						jFrameDebitCardSale.setVisible(true);
						setVisible(false);
					}
					// Recorded so createModeToDisplay can list the tenders used on the pole
					// display.
					rowNames.add("Debit");
					if (cp.isPolePresent()) 
						EventQueue.invokeLater(new PoleDevicePrinter(cp,"Processed: " + currency + lAmount,"Debit(Db)  : " +  currency + lAmount, null));
					// The double sums are compared as strings, so setDisplay runs only when the
					// sum prints exactly like the total, e.g. 10.0 + 5.0 prints as "15.0".
					int compare = String.valueOf(lAmount + lProcessedAmt).compareTo(String.valueOf(lTotalAmt));
					if(compare == 0)
					{						
						setDisplay();

					}
				}else{
					// This is the final tender: its amount covers the rest of the total.
					if (typeOfSale != -1) {
						jFrameDebitCardSale = new JFrameDebitCardSale(parent, graphicsDevice, this,refundFlag,typeOfSale);
					}
					else {
						jFrameDebitCardSale = new JFrameDebitCardSale(parent, graphicsDevice, this);
					}
					jFrameDebitCardSale._setDataFromMultiSplit("MultipleSplit",lDF.format(lAmount),"paymode",false);
					jFrameDebitCardSale.setCustomeTitle(title, true);


					if (ActivePaymentGateway.equals(PaymentGatewaySelection.PAYGISTIX) && jFrameDebitCardSale.flagPreventVerif == false )
					{
						jFrameDebitCardSale.setVisible(false);
						processPaygistixResponse("Debit", String.valueOf(lAmount), pRefNumber, jFrameDebitCardSale);
					}else if(ActivePaymentGateway.equalsIgnoreCase(PaymentGatewaySelection.VELOCITY_SEMI)){ 
						setVisible(true);
						String paymentgateway=Constants.posConnectionDetails.getProperty("payment.gateway");
						/* fetch the velocity Url */
						BulkDBOperationsTableHandler bulkDBOperationsTableHandler = new BulkDBOperationsTableHandler();
						String sql = "SELECT w.whitelistid,w.gw_protocol FROM whitelist w WHERE w.network = '" + paymentgateway + "'";
						ArrayList paymentDataArray = (ArrayList) bulkDBOperationsTableHandler.executeQuery(sql);
						if (paymentDataArray != null && paymentDataArray.size() > 0) {
							String paymentData[] = (String[]) paymentDataArray.get(0);
							if (paymentData[1] != null && paymentData[1].trim().length() > 0 && paymentData[1].trim().equalsIgnoreCase("VELOCITY")) {
								String queryforUrl = "select a.Url from authrizedotnetsettings a where a.whitelistID = '" + paymentData[0] + "'";
								ArrayList urlList = bulkDBOperationsTableHandler.executeQuery(queryforUrl);
								if (urlList != null && urlList.size() > 0) {
									String urlData[] = (String[]) urlList.get(0);
									if (urlData[0] != null && urlData[0].trim().length() > 0) {
										String velocityIp = urlData[0].replace("http://","");
										velocityIp = velocityIp.replace("?","");
										Constants.VELOCITY_SEMI_IP=velocityIp;
									}
								}
							}
						}
						
						if(Constants.VELOCITY_SEMI_IP != null && Constants.VELOCITY_SEMI_IP.length() > 0){
							VelocityPayments velocityPayments = new VelocityPayments();
							JFrameExchangeSale jfes = new JFrameExchangeSale();
							jfes.openPopUpToSendrequestToTermainal();
							String velocityIpAdderess = Constants.VELOCITY_SEMI_IP;
							long unixTime = System.currentTimeMillis() / 1000L;
							VelocityPaymentResponse response = velocityPayments.processTransaction(3, "Debit", String.valueOf(lAmount), velocityIpAdderess);
							if("405".equals(response) || "408".equals(response) || "2000".equals(response)){
								response = velocityPayments.processGetTransactionDetails(velocityIpAdderess, String.valueOf(unixTime), String.valueOf(lAmount));
							}
							if(response != null && response.result == 0){
								addVelocitTxnRow("Debit", String.valueOf(lAmount), pRefNumber, jFrameDebitCardSale, response);
							}else{
								JOptionPane.showMessageDialog(this,"Conncetion to Velocity Semi device failed");
								return;
							}
						}
					}else  if (ActivePaymentGateway.equals(PaymentGatewaySelection.PAX)) {
						
						setVisible(true);
						String paymentgateway=Constants.posConnectionDetails.getProperty("payment.gateway");
						
						BulkDBOperationsTableHandler bulkDBOperationsTableHandler = new BulkDBOperationsTableHandler();
						String sql = "SELECT w.whitelistid,w.gw_protocol FROM whitelist w WHERE w.network = '" + paymentgateway + "'";
						ArrayList paymentDataArray = (ArrayList) bulkDBOperationsTableHandler.executeQuery(sql);
						if (paymentDataArray != null && paymentDataArray.size() > 0) {
							String paymentData[] = (String[]) paymentDataArray.get(0);
							if (paymentData[1] != null && paymentData[1].trim().length() > 0 && paymentData[1].trim().equalsIgnoreCase("PAX")) {
								String queryforUrl = "select a.Url, a.TipAdjustment from authrizedotnetsettings a where a.whitelistID = '" + paymentData[0] + "'";
								ArrayList urlList = bulkDBOperationsTableHandler.executeQuery(queryforUrl);
								if (urlList != null && urlList.size() > 0) {
									String urlData[] = (String[]) urlList.get(0);
									if (urlData[0] != null && urlData[0].trim().length() > 0) {
										String paxIp = urlData[0].replace("http://","");
										paxIp = paxIp.replace("?","");
										Constants.PAXIP=paxIp;
									}
									if (urlData[1] != null && urlData[1].trim().length() > 0) {
										Constants.PAX_TIP_PROMPT=urlData[1];
									}
								}
							}
						}
						CreditCardTransaction.getCreditCardTransaction().setParent((JFrameExchangeSale)parent);
						if(Constants.PAXIP == null || Constants.PAXIP.length() <= 0){
							JOptionPane.showMessageDialog(this,"Please configure the PAX IP Address");
							if (!isDatafromPrepaid()){
								((JFrameExchangeSale) parent).deleteSplitFee();
								jTextFieldTotalAmt.setText(String.valueOf(Math.abs(Double.valueOf((((JFrameExchangeSale) parent).jTextFieldNetTotal.getText())))));
							}
							return;
						}
						String paxIpAdderess = Constants.PAXIP;
						String tip = "0";
						String cardNumber1="";
						PAXPaymentResponse response;
						String invNum="";
						PAXProcessor paxProcessor = new PAXProcessor();
						JFrameExchangeSale jfes = new JFrameExchangeSale();
						jfes.openPopUpToSendrequestToTermainal();
						if(refundFlag)
						{
							invNum=String.valueOf(JFrameExchangeSale.cartID);
							if(storeObj.isEnablePoslink()){
								response=paxProcessor.getPaymentResponseFromPoslink(2, JPaymentOptions.TRANSMODE_RETURN, String.valueOf(lAmount), tip, invNum, paxIpAdderess,"PAX_POSLINK");
							}else{
								response = paxProcessor.getResponseFromPax(2, JPaymentOptions.TRANSMODE_RETURN, String.valueOf(lAmount), tip, invNum,paxIpAdderess);
							}
						}
						else{
							invNum=String.valueOf(JFrameExchangeSale.cartID);
							if(storeObj.isEnablePoslink()){
								response=paxProcessor.getPaymentResponseFromPoslink(2,JPaymentOptions.TRANSMODE_SALE, String.valueOf(lAmount),tip, invNum, paxIpAdderess,"PAX_POSLINK");
							}else{
								response = paxProcessor.getResponseFromPax(2, JPaymentOptions.TRANSMODE_SALE, String.valueOf(lAmount), tip, invNum,paxIpAdderess);
							}
						}
						
						double responseTotalAmount=0;
						double reponseTipAmount =0;
						if(response != null){
							if(response.tipAmount == null || response.tipAmount.length() ==0){
								response.tipAmount = "0";
							}
							if(response.amount == null || response.amount.length() ==0){
								response.amount = "0";
							}
							responseTotalAmount = Double.valueOf(response.amount);
							reponseTipAmount = Double.valueOf(response.tipAmount);
						}
						if(response != null && response.result == 0){
							addPAXRow("Debit", String.valueOf(lAmount), pRefNumber, jFrameDebitCardSale, response);
						}else if(response != null && response.result == 0 && lAmount > (responseTotalAmount - reponseTipAmount) ){
                            partialSplit(response.amount, 2,"Debit",response);
                            lAmount = Double.valueOf(response.amount);
                            isSplitTransSuccess = true;
						}else{
							JOptionPane.showMessageDialog(this,"Conncetion to PAX device failed");
							if (!isDatafromPrepaid()){
								((JFrameExchangeSale) parent).deleteSplitFee();
								jTextFieldTotalAmt.setText(String.valueOf(Math.abs(Double.valueOf((((JFrameExchangeSale) parent).jTextFieldNetTotal.getText())))));
							}
							return;
						}
						
					}
					else
					{
						jFrameDebitCardSale.setVisible(true);
					}
					// isSplitTransSuccess is set only by the partial-approval path, so this frame
					// stays visible otherwise.
					if(isSplitTransSuccess == true){
						setVisible(false);
					}
				}

				// When an amount is still due, the pole shows what was processed. When it is zero,
				// the pole shows the amount due and the tender list, with "/Debit" appended if
				// Debit is not yet in rowNames.
				double lAmount1 = getDoubleValue(jTextFieldAmount.getText()); 
				if (lAmount1 != 0) {
					if (cp.isPolePresent()){
						cp.clearDisplay();
						cp.writeCustomerPoleDisplay("Processed: "  + currency+getDoubleValue(jTextFieldAmount.getText()), "Debit    :  " +  currency+lAmount1);
					}
				}else{
					cp.clearDisplay();
					String mode = createModeToDisplay(rowNames);
					if(!rowNames.contains("Debit")){
						mode = mode + "/Debit";
					}
					cp.writeCustomerPoleDisplay("Amount Due : " + currency+getDoubleValue(jTextFieldTotalAmt.getText()),mode);
				}



				int compare = String.valueOf(lAmount + lProcessedAmt).compareTo(String.valueOf(lTotalAmt));
				if(compare == 0)
				{						
					setDisplay();

				}
				// The remaining amount is total minus processed, minus this tender only after a
				// partial approval. Example: total 50.00, processed 20.00 gives "30.00"; with a
				// partial approval of 10.00 it gives "20.00".
				if (isSplitTransSuccess== false)
					lAmount=0;
				jTextFieldAmount.setText(lDF.format(lTotalAmt - lProcessedAmt - (lAmount)));
				// Reset so the next click starts without a partial approval.
				isSplitTransSuccess = false;
			} catch (Exception e) {
			}
		}else {
			UserManagement.getInstance().reLoginScreen();
			disposeFrame();
		}
		
	}




}
