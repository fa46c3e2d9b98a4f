/*
 * A popup window that offers other ways to pay for a sale shown on a JFrameExchangeSale parent:
 * prepaid layaway, Dwolla, store credit and EBT on a PAX terminal. Each constructor runs
 * initComponents, creates the five buttons, places them with loadDwalaButton, then calls
 * disableOptions, which enables or disables the Dwolla and store-credit buttons from stored
 * payment settings. The handlers hand the work to the parent, to another screen or to the shared
 * DwollaTransaction, then usually dispose this window. The EBT path reads the gateway name from
 * connection properties, looks up the terminal address in the database and keeps it in the static
 * Constants.PAXIP. It then sends the parent's net total to the terminal as a sale or a return.
 */
package com.obvenia.pos.ui.transactions;

import com.obvenia.externalinterface.PAXPaymentResponse;
import com.obvenia.externalinterface.PAXProcessor;
import com.obvenia.pos.configuration.PaymentGatewaySelection;
import com.obvenia.pos.configuration.Store;
import com.obvenia.pos.databasehandler.BulkDBOperationsTableHandler;
import com.obvenia.pos.ui.constants.UISettings;
import com.obvenia.pos.ui.transactions.action.DwollaTransaction;
import com.obvenia.pos.usermanagement.UserManagement;
import com.obvenia.utilities.Constants;
import com.obvenia.utilities.JFrameParent;

import java.awt.GraphicsDevice;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.logging.Level;

import javax.swing.ImageIcon;
import javax.swing.JOptionPane;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class JPaymentOptions extends JFrameParent 
{
	private static final Logger _logger = LoggerFactory.getLogger(JPaymentOptions.class);
	/**
	 * The sale screen this popup serves; the four-argument constructor and the promoDiscount3,
	 * Layaway, paxPayment and storeCredit handlers cast it to JFrameExchangeSale.
	 */
	private JFrameParent parent = null;
	/**
	 * Set only by the four-argument constructor and otherwise null; it is passed on to JLayAway
	 * and to the parent's multi split tender setter.
	 */
	private JFrameParent prevParent = null;
	private String customer = null;
	private String itemtotal;
	private String netTotal;
	private String taxTotal;
	/**
	 * Dwolla Sale Button Object
	 */
    private javax.swing.JButton jButtonDwollaSale;
    /**
     * LayAway Button Object
     */
    private javax.swing.JButton jButtonLayaway;
    /**
     * Credit Payment mode Button Object
     */
    private javax.swing.JButton jButtonCreditPaymode;
    /**
     * EBT Button Object
     */
    private javax.swing.JButton jButtonPayByPAX;
    /**
     * Close Button Object
     */
    private javax.swing.JButton jButtonClose;
    private boolean layawayFlag = false;
    /**
     * boolean true if data form Split Tender button otherwise false
     */
    private boolean dataFromSplitTender;
    /**
     * Store Credit amount
     */
    private Double amountToProcessCreditPay = 0.0;
    private boolean isDwala = true;
    private boolean isCreditStore;
    /**
     * global data member for active Payment Gateway
     */
	public String ActivePaymentGateway = null;

	/**
	 * Creates only the empty designer panel; no payment buttons are made or added, so main shows a
	 * blank window.
	 */
	public JPaymentOptions()
	{
		initComponents();
	}

	/**
	 * The totals are copied once from the parent here, so later edits on the sale screen are not
	 * seen by this window; for an amountToProcess of 12.5, itemtotal becomes "12.5".
	 */
	public JPaymentOptions(JFrameParent parent, Double amountToProcess,boolean fromMultiSplitTender,JFrameParent prevParent)
	{
		initComponents();
		amountToProcessCreditPay = amountToProcess;
		dataFromSplitTender = fromMultiSplitTender;
		this.parent = parent;
		// initComponents does not create the buttons, and loadDwalaButton and disableOptions
		// dereference them, so they must exist before those calls.
		jButtonDwollaSale = new javax.swing.JButton();
		jButtonLayaway = new javax.swing.JButton();
		jButtonCreditPaymode = new javax.swing.JButton();
		jButtonPayByPAX = new javax.swing.JButton();
		jButtonClose = new javax.swing.JButton();
		customer = ((JFrameExchangeSale) this.parent).customerId;
		taxTotal = String.valueOf(((JFrameExchangeSale) this.parent).TotalTaxSale);
		itemtotal = String.valueOf(amountToProcess);
		netTotal = String.valueOf(((JFrameExchangeSale) this.parent).jTextFieldNetTotal.getText());
		this.prevParent = prevParent;
		setSize(UISettings.FRAME_WIDTH,UISettings.FRAME_HEIGHT);
		setLocation(UISettings.FRAME_X_POSITION,UISettings.FRAME_Y_POSITION);
		loadDwalaButton();
		disableOptions();
		// Runs after the buttons are added to jPanel1, so the background wrapper shows them; the
		// other constructor keeps the plain panel.
		this.setContentPane(wrapInBackgroundImage(jPanel1,new ImageIcon(Constants.IMAGE_RESOURCE_PATH + "/tran_normalsale_other_but_popup_new.png")));
	}

	/**
	 * Totals arrive as strings from the caller, and prevParent stays null, dataFromSplitTender
	 * stays false and the store credit amount stays 0.0.
	 */
	public JPaymentOptions(JFrameParent parent,GraphicsDevice useThisScreen, String customer, String itemTotal, String tax, String netTotal)
	{
		initComponents();
		this.parent = parent;
		this.customer = customer;
		itemtotal = itemTotal;
		taxTotal = tax;
		this.netTotal = netTotal;
		jButtonDwollaSale = new javax.swing.JButton();
		jButtonLayaway = new javax.swing.JButton();
		jButtonCreditPaymode = new javax.swing.JButton();
		jButtonPayByPAX = new javax.swing.JButton();
		jButtonClose = new javax.swing.JButton();
		setSize(UISettings.FRAME_WIDTH,UISettings.FRAME_HEIGHT);
		setLocation(UISettings.FRAME_X_POSITION,UISettings.FRAME_Y_POSITION);
		loadDwalaButton();
		disableOptions();
	}

	/**
	 * Needs a non-empty customer id; with one, JLayAway opens at the parent's top-left corner with
	 * the captured totals. This window is disposed whichever branch runs.
	 */
	public void loadLayawayScreen()
	{
		if (customer != null && !customer.equalsIgnoreCase("")) 
		{
			JLayAway jLayAway = new JLayAway(parent, graphicsDevice, customer, itemtotal, taxTotal, netTotal,prevParent);
			if(dataFromSplitTender)
			{
				jLayAway.setIsFromSplitTender(dataFromSplitTender);
			}
			jLayAway.setTitle("[POS System] Prepaid Payment ");
			jLayAway.setSize(800, 470);
			jLayAway.setLocation(parent.getBounds().x, parent.getBounds().y);
			jLayAway.setVisible(true);
			this.dispose();
		} 
		else 
		{
			javax.swing.JOptionPane.showMessageDialog(this,"Please select a customer.","[POS System] Error",JOptionPane.ERROR_MESSAGE);
			this.dispose();
		}
	}

	/**
	 * Places all five buttons, not just Dwolla, at fixed bounds in one column 63 pixels apart (y =
	 * 44, 107, 170, 233), with Close at y = 320. setBounds decides their position because jPanel1
	 * has a null layout.
	 */
	public void loadDwalaButton() 
	{
		ImageIcon layawayIcon = new ImageIcon("res/images/Prepaid_Button_new.png");
		jButtonLayaway.setIcon(layawayIcon); // NOI18N
		jButtonLayaway.setFont(new java.awt.Font("Arial", 1, 14)); // NOI18N
		jButtonLayaway.setBorderPainted(false);
		jButtonLayaway.setContentAreaFilled(false);
		jButtonLayaway.setFocusPainted(false);
		jButtonLayaway.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				Layaway(evt);
			}
		});
		jPanel1.add(jButtonLayaway);
		jButtonLayaway.setBounds(27, 44, 145,38);
		
		ImageIcon dwollaIcon = new ImageIcon("res/images/Dwolla_but_new.png");
		jButtonDwollaSale.setIcon(dwollaIcon); // NOI18N
		jButtonDwollaSale.setFont(new java.awt.Font("Arial", 1, 14)); // NOI18N
		jButtonDwollaSale.setBorderPainted(false);
		jButtonDwollaSale.setContentAreaFilled(false);
		jButtonDwollaSale.setFocusPainted(false);
		jButtonDwollaSale.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				promoDiscount3(evt);
			}
		});
		jPanel1.add(jButtonDwollaSale);
		jButtonDwollaSale.setBounds(27, 107, 145,38);
		
		ImageIcon creditPayModeIcon = new ImageIcon("res/images/Store_Order_new.png");
		jButtonCreditPaymode.setIcon(creditPayModeIcon); // NOI18N
		jButtonCreditPaymode.setFont(new java.awt.Font("Arial", 1, 14)); // NOI18N
		jButtonCreditPaymode.setBorderPainted(false);
		jButtonCreditPaymode.setContentAreaFilled(false);
		jButtonCreditPaymode.setFocusPainted(false);
		jButtonCreditPaymode.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				storeCredit(evt);
			}
		});
		jPanel1.add(jButtonCreditPaymode);
		jButtonCreditPaymode.setBounds(27, 170, 145,38);
		jPanel1.setBackground(new java.awt.Color(93, 183, 210));
		
		ImageIcon payModePAX = new ImageIcon("res/images/ebt.png");
		jButtonPayByPAX.setIcon(payModePAX); // NOI18N
		jButtonPayByPAX.setFont(new java.awt.Font("Arial", 1, 14)); // NOI18N
		jButtonPayByPAX.setBorderPainted(false);
		jButtonPayByPAX.setContentAreaFilled(false);
		jButtonPayByPAX.setFocusPainted(false);
		jButtonPayByPAX.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				paxPayment(evt);
			}
		});
		jPanel1.add(jButtonPayByPAX);
		jButtonPayByPAX.setBounds(27, 233, 145,38);
		
		ImageIcon closeImage = new ImageIcon("res/images/Close_button_new.png");
		jButtonClose.setIcon(closeImage); // NOI18N
		jButtonClose.setFont(new java.awt.Font("Arial", 1, 14)); // NOI18N
		jButtonClose.setBorderPainted(false);
		jButtonClose.setContentAreaFilled(false);
		jButtonClose.setFocusPainted(false);
		jButtonClose.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				closeAction(evt);
			}
		});
		jPanel1.add(jButtonClose);
		jButtonClose.setBounds(38, 320, 112,37);
	}

	/**
	 * The default settings list is getPcChargeSettings; when the active gateway is one of the five
	 * names checked, getADNPaymentSetting is used instead. Column 4 of a row drives the Dwolla
	 * button and column 5 the store-credit button, and only the exact text "1" enables them. Each
	 * row overwrites the state left by the previous one, so the last row wins. A null or empty
	 * list leaves both buttons in their default enabled state.
	 */
	public void disableOptions() 
	{
		Store storeObj = new Store();
		ArrayList list = storeObj.getPcChargeSettings();
		ActivePaymentGateway = PaymentGatewaySelection.getActivePaymentGateway();
		if(ActivePaymentGateway != null && (ActivePaymentGateway.equals("AUTH.NET") || ActivePaymentGateway.equals("ZIVO") || ActivePaymentGateway.equals(PaymentGatewaySelection.PAYGISTIX) || ActivePaymentGateway.equals("TSYS") || ActivePaymentGateway.equals("Norse")))
		{
			list = storeObj.getADNPaymentSetting();
		}
		if (list != null && !list.isEmpty()) 
		{
			Iterator it = list.iterator();
			while (it.hasNext()) 
			{
				String dwollaPayment = "";
				// Each row must hold at least six elements, or the index reads throw.
				String[] data = (String[]) (String[]) it.next();
				String creditPayment = data[5];
				dwollaPayment = data[4];
				if (dwollaPayment.equals("1"))
				{
					jButtonDwollaSale.setEnabled(true);
				} 
				else 
				{
					jButtonDwollaSale.setEnabled(false);
				}
				if (creditPayment.equals("1")) 
				{
					jButtonCreditPaymode.setEnabled(true);
				}  
				else 
				{
					jButtonCreditPaymode.setEnabled(false);
				}
			}
		}
	}

	/**
	 * Returns true only when the first column of the first row is exactly "Active", compared
	 * case-sensitively. A failed query, no rows or any other status gives false.
	 */
	public boolean getPrepaidSetting() 
	{
		ArrayList lListToReturn = null;
		BulkDBOperationsTableHandler lBulkTableHandler = null;
		String lQuery = null;
		try 
		{
			lQuery = "select p.ProgramStatus from prepaidsettings p";
			lBulkTableHandler = new BulkDBOperationsTableHandler();
			lListToReturn = lBulkTableHandler.getData(lQuery);
		} catch (Exception exp) 
		{
			lListToReturn = null;
		}finally{
			// Runs whether or not the query succeeded, so the connection is released on both
			// paths.
			lBulkTableHandler.closeConnection();
		}
		if (lListToReturn != null && lListToReturn.size() > 0) 
		{
			String[] activeStatus =  (String[]) lListToReturn.get(0);
			if (activeStatus != null && activeStatus.length > 0) 
			{
				if (activeStatus[0].equals("Active")) 
				{
					return true;
				} else {return false;}
			} else {return false;}
		} else {return false;}
	}

	/**
	 * Creates jPanel1 with a null layout, which gives absolute placement to the buttons, and lets
	 * GroupLayout stretch it to fill the frame. The 196 by 367 preferred size is overridden by the
	 * constructors' setSize.
	 */
	@SuppressWarnings("unchecked")
	private void initComponents() 
	{
		jPanel1 = new javax.swing.JPanel();
		setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
		setTitle("Other Paymodes");
		// Keeps this window usable while modal dialogs elsewhere in the application are open.
		setModalExclusionType(java.awt.Dialog.ModalExclusionType.APPLICATION_EXCLUDE);
		setResizable(false);
		jPanel1.setLayout(null);
		javax.swing.GroupLayout layout = new javax.swing.GroupLayout(getContentPane());
		getContentPane().setLayout(layout);
		layout.setHorizontalGroup(
			layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
			.addComponent(jPanel1, javax.swing.GroupLayout.DEFAULT_SIZE, 196, Short.MAX_VALUE)
		);
		layout.setVerticalGroup(
			layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
			.addComponent(jPanel1, javax.swing.GroupLayout.Alignment.TRAILING, javax.swing.GroupLayout.DEFAULT_SIZE, 367, Short.MAX_VALUE)
		);
		pack();
	}

	/**
	 * Standalone launcher: selects Nimbus when installed and otherwise logs the failure and keeps
	 * the default look and feel. It then shows the no-argument window on the event thread.
	 */
	@SuppressWarnings("empty-statement")
	public static void main(String args[]) 
	{
		try 
		{
			for (javax.swing.UIManager.LookAndFeelInfo info : javax.swing.UIManager.getInstalledLookAndFeels()) 
			{
				if ("Nimbus".equals(info.getName())) 
				{
					javax.swing.UIManager.setLookAndFeel(info.getClassName());
					break;
				}
			}
		} 
		catch (ClassNotFoundException ex) 
		{
			java.util.logging.Logger.getLogger(JPaymentOptions.class.getName()).log(Level.SEVERE, null, ex);
		} 
		catch (InstantiationException ex) 
		{
			java.util.logging.Logger.getLogger(JPaymentOptions.class.getName()).log(Level.SEVERE, null, ex);
		} 
		catch (IllegalAccessException ex) 
		{
			java.util.logging.Logger.getLogger(JPaymentOptions.class.getName()).log(Level.SEVERE, null, ex);
		} 
		catch (javax.swing.UnsupportedLookAndFeelException ex) 
		{
			java.util.logging.Logger.getLogger(JPaymentOptions.class.getName()).log(Level.SEVERE, null, ex);
		}
		java.awt.EventQueue.invokeLater(new Runnable() 
		{
			public void run() 
			{
				new JPaymentOptions().setVisible(true);
			}
		});
	}

	/**
	 * Returns the JFrameParent field rather than the AWT container parent.
	 */
	@Override
	public JFrameParent getParent() 
	{
		return parent;
	}

	public void setParent(JFrameParent parent) 
	{
		this.parent = parent;
	}

	public String getCustomer() 
	{
		return customer;
	}

	public void setCustomer(String customer) 
	{
		this.customer = customer;
	}

	/**
	 * Opens JFramePrepay only while the user session is active, and this window stays open in that
	 * case. On timeout it shows the re-login screen and disposes this window.
	 */
	public void jButtonPrepayActionPerformed(java.awt.event.ActionEvent evt) 
	{
		if (!UserManagement.getInstance().sessionTimedout()) 
		{
			JFramePrepay jFramePrepay = new JFramePrepay(parent,graphicsDevice);
			jFramePrepay.setTitle("[POS System] Prepaid Payment ");
			jFramePrepay.setSize(810, 510);
			jFramePrepay.setVisible(true);
		} 
		else 
		{
			UserManagement.getInstance().reLoginScreen();
			dispose();
		}
	}

	/**
	 * Points the shared DwollaTransaction at this sale's parent before firing it, so the
	 * transaction works on the right screen. Exceptions are printed, and the window is disposed in
	 * every case.
	 */
	public void promoDiscount3(java.awt.event.ActionEvent evt) 
	{
		try 
		{
			((JFrameExchangeSale) parent).payButtonSelected = true;
			DwollaTransaction.getDwollaTransaction().setParent(parent);
			DwollaTransaction.getDwollaTransaction().actionPerformed(evt);
		} 
		catch (Exception e) 
		{
			e.printStackTrace();
		}
		this.dispose();
	}

	/**
	 * Marks the parent as having chosen a pay button, then opens layaway only when the prepaid
	 * program is active; otherwise it shows an error and disposes the window.
	 */
	public void Layaway(java.awt.event.ActionEvent evt) 
	{
		try 
		{
			((JFrameExchangeSale) parent).payButtonSelected = true;
			boolean flag = getPrepaidSetting();
			if (flag) 
			{
				loadLayawayScreen();
			} 
			else 
			{
				javax.swing.JOptionPane.showMessageDialog(this,"Prepaid program is inactive","[POS System] Error",JOptionPane.ERROR_MESSAGE);
				this.dispose();
			}
		} 
		catch (Exception e) 
		{
			e.printStackTrace();
		}
	}

	public void closeAction(java.awt.event.ActionEvent evt) 
	{
		close();
	}

	/**
	 * Used by the Close button and at the end of a non-failing EBT flow.
	 */
	public void close() 
	{
		this.dispose();
	}
	/***
	 * @param evt - action event of the EBT button
	 */
	public void paxPayment(java.awt.event.ActionEvent evt)
	{
		_logger.debug("Inside EBT paxPayment method");
		// showOptionDialog returns the chosen index, 0 to 2, or -1 when the dialog is closed. Only
		// 0 and 1 continue, and the static EBT flags they set are shared with other code.
		String[] options = { "Food Stamp","Cash Benefits", "Cancel" };
		int answer = JOptionPane.showOptionDialog(this,"Please click on the card type","[POS] System",JOptionPane.YES_NO_OPTION,
				JOptionPane.QUESTION_MESSAGE, null, options,options[0]);
		if (answer == 0) 
		{
			System.out.println("Food Stamp Chosen");
			_logger.debug("Food Stamp Chosen");
			Constants.isPaxEbtFoodStamp = true;
			Constants.isPaxEbtFlag = true;
		}
		else if (answer == 1) 
		{
			System.out.println("Cash Benefits Chosen");
			_logger.debug("Cash Benefits Chosen");
			Constants.isPaxEbtFoodStamp = false;
			Constants.isPaxEbtFlag = true;
		}
		else 
		{
			// Cancel or closing the dialog leaves this window open and the EBT flags unchanged.
			return;
		}
	String cardNumber1 = "";
	// The same gateway name drives the whitelist lookup below and the choice of the PAX path
	// further down.
	String paymentgateway = Constants.posConnectionDetails.getProperty("payment.gateway");
	BulkDBOperationsTableHandler bulkDBOperationsTableHandler = new BulkDBOperationsTableHandler();
	// Only the first matching row is used; column 0 is the whitelist id and column 1 the protocol.
	final String sql = "SELECT w.whitelistid,w.gw_protocol FROM whitelist w WHERE w.network = '" + paymentgateway + "'";
	ArrayList paymentDataArray = (ArrayList) bulkDBOperationsTableHandler
			.executeQuery(sql);
	if (paymentDataArray != null && paymentDataArray.size() > 0) 
	{
		String[] paymentData = (String[]) paymentDataArray.get(0);
		// The terminal address is looked up only when the protocol reads PAX, ignoring case and
		// surrounding spaces.
		if (paymentData[1] != null && paymentData[1].trim().length() > 0
				&& paymentData[1].trim().equalsIgnoreCase("PAX")) 
		{
			String queryforUrl = "select a.Url from authrizedotnetsettings a where a.whitelistID = '"
					+ paymentData[0] + "'";
			ArrayList urlList = (ArrayList) bulkDBOperationsTableHandler
					.executeQuery(queryforUrl);
			if (urlList != null && urlList.size() > 0) 
			{
				String[] urlData = (String[]) urlList.get(0);
				if (urlData[0] != null && urlData[0].trim().length() > 0) 
				{
					String paxIp  = urlData[0].replace("http://", "");
					paxIp = paxIp.replace("?","");
				    // Static, so it outlives this window; when no address is found, any earlier
				    // value is kept and used.
				    Constants.PAXIP = paxIp;
				}
			}
		}
	}

	// With no gateway configured, only a message is shown and the window stays open.
	if (paymentgateway != null) 
	{
		if (paymentgateway.equalsIgnoreCase("PAX")) 
		{
			JFrameExchangeSale jFrameExchangeSale = (JFrameExchangeSale) parent;
			// An empty terminal address skips the payment entirely and falls through to close.
			if (Constants.PAXIP != null && Constants.PAXIP.length() > 0) 
			{
				// A negative net total is paid back: "-12.50" is sent to the terminal as a Return
				// of "12.50".
				String transmode = jFrameExchangeSale.jTextFieldNetTotal.getText().trim().startsWith("-") ? "Return" : "Sale";
				// All minus signs are removed, because the return or sale direction is already
				// carried by transmode.
				String amount = ((JFrameExchangeSale) parent).jTextFieldNetTotal
						.getText().toString().replaceAll("-", "").trim();
				String tip = "0";
				String invNum = "";
				String paxIpAdderess = Constants.PAXIP;
				PAXProcessor paxProcessor = new PAXProcessor();
				// The waiting popup is opened on a new JFrameExchangeSale instance, not on the
				// parent.
				JFrameExchangeSale jfes = new JFrameExchangeSale();
				//show "waiting for payment" pop for selection.
				jfes.openPopUpToSendrequestToTermainal();
				// The call passes a tip of "0" and an empty invoice number. A result of 0 is
				// treated as success, and the response goes to the parent with type "debit" and an
				// empty card number.
				PAXPaymentResponse response = paxProcessor.getResponseFromPax(3,
						transmode, amount, tip, invNum, paxIpAdderess);
				if (response != null && response.result == 0) 
				{
					jFrameExchangeSale.processPaxResponse("debit", evt, response,cardNumber1);
				} 
				else 
				{
					// Returning here skips close, so after a failed or absent response the window
					// stays open for another try.
					javax.swing.JOptionPane.showMessageDialog(this,"Conncetion to PAX device failed");
					return;
				}
			}
		}
		// Reached for any non-null gateway, including ones other than PAX, so those close the
		// window without taking a payment.
		close();
	} 
	else 
	{
		javax.swing.JOptionPane.showMessageDialog(this,
				"Please Verify Payment Gateway Configuration");
	}
	}
	/**
	 *  method to set attributes in EXS object after click on Other paymodes->store Credit 
	 * @param evt
	 */
	public void storeCredit(java.awt.event.ActionEvent evt) 
	{
		// The flag, amount, split tender state and prevParent are set on the parent before
		// promoDiscountForStoreCredit runs, so they are in place when that call reads the sale.
		JFrameExchangeSale jFrameExchangeSale = (JFrameExchangeSale) parent;
		jFrameExchangeSale.setCreditStoreFlg(true);
		jFrameExchangeSale.setCreditStoreAmount(amountToProcessCreditPay);
		jFrameExchangeSale.setFromMultiSplitTender(this.dataFromSplitTender);
		jFrameExchangeSale.setPrevParentMultiSplitTender(prevParent);
		jFrameExchangeSale.payButtonSelected = true;
		jFrameExchangeSale.promoDiscountForStoreCredit(evt);
		this.dispose();
	}

	/**
	 * The null-layout panel created in initComponents and filled with buttons by loadDwalaButton.
	 */
	private javax.swing.JPanel jPanel1;
}
