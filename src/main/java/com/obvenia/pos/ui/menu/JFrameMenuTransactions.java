/*
 * Builds the full-screen transactions menu of the point-of-sale terminal and routes each button
 * press to a sale, refund, cash pickup or payout, customer, prepay, invoice-payment, clock or
 * other menu screen. Most handlers run the same gate in order. First a session timeout check,
 * which shows the re-login screen and disposes on timeout. Then preventReSubmit on the inherited
 * submitFlag, then a rights check. Money handling also needs isOpenBank to return a list and
 * isBankClosed to return false. A failed dynamic-rights check opens ConfirmSupervisorAccess, and
 * setFlagValuesForAccess later stores its result so the next press can skip that check.
 */
package com.obvenia.pos.ui.menu;

import com.obvenia.pos.configuration.FunctionKeySetting;
import com.obvenia.pos.configuration.InstallSetup;
import com.obvenia.pos.configuration.Store;
import com.obvenia.pos.configuration.SupportTypeSelection;
import com.obvenia.pos.transactions.AccountTransactions;
import com.obvenia.pos.transactions.CashBalance;
import com.obvenia.pos.ui.constants.ConstantMessages;
import com.obvenia.pos.ui.management.JFrameOpenBank;
import com.obvenia.pos.ui.management.JFrameOpenBankDetailed;
import com.obvenia.pos.ui.management.JFrameOpenBankModified;
import com.obvenia.pos.ui.transactions.ConfirmSupervisorAccess;
import com.obvenia.pos.ui.transactions.JFrameCashPayout;
import com.obvenia.pos.ui.transactions.JFrameCashPickup;
import com.obvenia.pos.ui.transactions.JFrameCustomer;
import com.obvenia.pos.ui.transactions.JFrameExchangeSale;
import com.obvenia.pos.ui.transactions.JFrameInStorePayment;
import com.obvenia.pos.ui.transactions.JFrameNormalSale;
import com.obvenia.pos.ui.transactions.JFramePrepay;
import com.obvenia.pos.ui.transactions.JFrameRefund;
import com.obvenia.pos.usermanagement.UserManagement;
import com.obvenia.utilities.Constants;
import com.obvenia.utilities.CustomerPoleDisplay;
import com.obvenia.utilities.JFrameParent;
import com.obvenia.utilities.Miscellaneous;
import com.obvenia.utilities.RCPlatform;
import com.obvenia.utilities.StringFormatter;

import java.awt.EventQueue;
import java.awt.GraphicsDevice;
import java.util.ArrayList;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JOptionPane;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class JFrameMenuTransactions extends JFrameParent {
	private static final long serialVersionUID = 7403716010372922713L;

    /**
     * Set only by the two-argument constructor. It is handed to each new JFramePrepay and is also
     * read by the exchange-sale handler; it stays null when the one-argument constructor is used.
     */
    JFrameParent parent = null;
    /**
     * Filled in formFrame from the UserManagement singleton and used by the logout handler to find
     * and log out the current user.
     */
    private UserManagement userMgt = null;
    
    /**
     * Set to the supervisor's answer by setFlagValuesForAccess when the pickup marker is set.
     * While true, a pickup press skips the dynamic-rights check and goes straight to the bank
     * checks. It is cleared by the next supervisor result for payout or add-customer.
     */
    private boolean FlagCashPickUp = false;
    /**
     * Same role as FlagCashPickUp for cash payout. An approval stays in force for this frame until
     * a later supervisor result for pickup or add-customer sets it back to false.
     */
    private boolean FlagCashPayout = false;
    /**
     * Same role for add customer. After approval the add-customer handler takes its second branch,
     * which has no body, so the press only marks the screen as submitted.
     */
    private boolean FlagAddCustomer = false;
    /**
     * Marker recording which button raised the pending supervisor dialog, so
     * setFlagValuesForAccess knows which flag to fill. It is cleared at the end of every
     * setFlagValuesForAccess call.
     */
    private boolean CalledFlagCashPickUp = false;
    private boolean CalledFlagCashPayout = false;
    private boolean CalledFlagAddCustomer = false;
    /**
     * Set to 1 while a supervisor dialog raised by pickup, payout, add customer or exchange sale
     * is pending, and reset to 0 by setFlagValuesForAccess. Both branches of the pickup, payout
     * and add-customer handlers test it, so at 1 a press of those buttons opens nothing.
     */
    private int FrameClickCount = 0;
    public static final Logger _logger = LoggerFactory.getLogger(JFrameMenuTransactions.class);
    /**
     * Receives the supervisor answer in setFlagValuesForAccess only when CalledFalgOpenBank is set
     * and none of the three other markers is.
     */
    private boolean FlagOpenBank = false;
    private boolean CalledFalgOpenBank = false;
    /**
     * Static, so it is shared by every instance of this menu. OpenBankFrames opens an open-bank
     * screen only while it is true, and that method does not reset it.
     */
    public static boolean openBankByCSA=false;
    /** Exchange-sale screen that JFrameMultiSplitTender creates when first needed and reuses. */
    public static JFrameParent exchangeSaleParent;
    /**
     * Set to true on every exchange-sale press before any check runs. It can also be set through
     * setfromSaleTransaction.
     */
    public boolean fromSaleTransaction=false;
    /**
     * Loaded once in formFrame. Its account-payment setting decides whether the invoice-payment
     * button is visible.
     */
    private Store storeObj =null;
    /**
     * The current prepay window. Each prepay press disposes the old one and replaces it, so this
     * menu tracks one prepay window at a time.
     */
    JFramePrepay jFramePrepay;
    
    /**
     * Builds no components; only the constructors that call formFrame produce a usable screen.
     */
    public JFrameMenuTransactions() {
        
    }
    
    /**
     * Keeps the caller as parent before formFrame runs, so the prepay handler can pass it on.
     */
    public JFrameMenuTransactions(JFrameParent parentObj, GraphicsDevice graphicsDevice){
    	parent = parentObj;
        formFrame();
    }
    

    /** Creates new form JFrameMenuTransactions */
    public JFrameMenuTransactions(GraphicsDevice graphicsDevice) {
        formFrame();        
    }

    
    /**
     * initComponents must run first because it creates jPanelTransaction and
     * jButtonInvoicePayment, which the rest of this method uses. A failure while adding the
     * company logo is only logged at info level, and layout continues without the logo.
     */
    @Override
    public void formFrame() {
        initComponents();
        try{
    		
	            /* Company Logo */ 
	            String alternateImageLocation = null;
	            // String concatenation never yields null, so of the two tests that follow only the
	            // blank check can fail.
	            alternateImageLocation =  alternateImageLocation = Constants.IMAGE_RESOURCE_PATH +Constants.COMPANY_LOGO;
	            if (alternateImageLocation!=null && alternateImageLocation.trim().length()>0){
	                ImageIcon logoIcon = new ImageIcon(alternateImageLocation);
	                JButton logoLabel = new JButton();
	                logoLabel.setIcon(logoIcon);
	                logoLabel.setBorderPainted(false);
	                logoLabel.setVisible(true);
	                jPanelTransaction.add(logoLabel);
	                // Absolute bounds are needed because initComponents gives jPanelTransaction a
	                // null layout. This puts the logo near the bottom-left of the 1024x768 panel.
	                logoLabel.setBounds(18,683,145,64);
                        logoLabel.setContentAreaFilled(false);
	            }
        }catch(Exception ex){
            _logger.info(ex.getMessage(),ex);
        }
        setWindowFull(graphicsDevice);
        // Replaces the content pane with the result of wrapping jPanelTransaction with the
        // transaction menu background image. The pane that initComponents filled is no longer the
        // one shown.
        setContentPane(wrapInBackgroundImage(jPanelTransaction,new ImageIcon(Constants.IMAGE_RESOURCE_PATH + "/transaction_mainmenu_new.png")));
        userMgt = UserManagement.getInstance();
        storeObj = new Store();
        // The store's transaction settings are fetched before isEnableAcountPayment is read on the
        // next line.
        storeObj.getTransactionSettings();
        if (storeObj.isEnableAcountPayment()) {
			
        	jButtonInvoicePayment.setVisible(true);
		}
        else{
        	jButtonInvoicePayment.setVisible(false);
        }
    }

    /**
     * Creates every component and places it with absolute coordinates on a 1024x768 panel with a
     * null layout. Each listener only forwards to its matching handler method. Moving a button
     * means editing its setBounds call, because no layout manager will shift the others.
     */
    private void initComponents() {
        jPanelTransaction = new javax.swing.JPanel();
        jButtonSalesNormal = new javax.swing.JButton();
        jButtonRefundSales = new javax.swing.JButton();
        jButtonExchangeSale=new javax.swing.JButton();
        jButtonSalesCashPickup = new javax.swing.JButton();
        jButtonSalesCashPayout = new javax.swing.JButton();
        jButtonAddCustomer = new javax.swing.JButton();
        jButtonPrepay = new javax.swing.JButton();
        jButtonInvoicePayment = new javax.swing.JButton();
        jButtonReports = new javax.swing.JButton();
        jButtonManagement = new javax.swing.JButton();
        jButtonUtility = new javax.swing.JButton();
        jButtonTranasactions = new javax.swing.JButton();
        jButtonConfiguration = new javax.swing.JButton();
        jButton1 = new javax.swing.JButton();
        jButtonLogo = new javax.swing.JButton();
        jButtonInOut = new javax.swing.JButton();
        jLabelMode = new javax.swing.JLabel();
        jButtonSupport = new javax.swing.JButton();

        getContentPane().setLayout(null);

        // The window's close control does nothing. The user leaves this menu only through logout
        // or one of the navigation buttons, each of which opens another frame.
        setDefaultCloseOperation(javax.swing.WindowConstants.DO_NOTHING_ON_CLOSE);
        setTitle("[POS] Menu Transactions");
        setResizable(false);

        jPanelTransaction.setLayout(null);
        // The training label appears only when APP_MODE is non-null and equals "training" in any
        // letter case. The null test comes first so equalsIgnoreCase is never called on null.
        if(InstallSetup.APP_MODE!=null && InstallSetup.APP_MODE.equalsIgnoreCase("training")){
            jLabelMode.setFont(new java.awt.Font("Arial", 0, 16));//NOI18N
            jLabelMode.setForeground(Constants.APP_RUNNING_MODE_TXT_COLOR);
            jLabelMode.setText("Training Mode");
            jPanelTransaction.add(jLabelMode);
            jLabelMode.setBounds(900,190,200,45);
        }

        jPanelTransaction.setBorder(javax.swing.BorderFactory.createBevelBorder(javax.swing.border.BevelBorder.RAISED));

        // Icons are loaded by relative file path from the working directory. The ImageIcon file
        // constructor does not throw on a missing file; the button just shows no image.
        ImageIcon normSalesIcon = new ImageIcon("res/images/tran_normalsale_but.jpg");
        jButtonSalesNormal.setIcon(normSalesIcon);
        jButtonSalesNormal.setFont(new java.awt.Font("Arial", 1, 18));//NOI18N
        jButtonSalesNormal.setBorder(javax.swing.BorderFactory.createEmptyBorder(1, 1, 1, 1));
        jButtonSalesNormal.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jButtonSalesNormalActionPerformed(evt);
            }
        });
        jButtonSalesNormal.setBounds(387, 248, 183,56);

        ImageIcon refundSalesIcon = new ImageIcon("res/images/tran_refundsale_but.jpg");
        jButtonRefundSales.setIcon(refundSalesIcon);
        jButtonRefundSales.setFont(new java.awt.Font("Arial", 1, 18));//NOI18N
        jButtonRefundSales.setBorder(javax.swing.BorderFactory.createEmptyBorder(1, 1, 1, 1));
        jButtonRefundSales.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
               jButtonRefundSalesActionPerformed(evt);
            }
        });
        jButtonRefundSales.setBounds(387, 321, 183,56);
        
        ImageIcon IconInOut = new ImageIcon("res/images/clockinout_but.png");
        jButtonInOut.setIcon(IconInOut);
        jButtonInOut.setFont(new java.awt.Font("Arial", 1, 14));//NOI18N
        jButtonInOut.setBorder(javax.swing.BorderFactory.createEmptyBorder(1, 1, 1, 1));
        jButtonInOut.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
               jButtonInOutActionPerformed(evt);
            }
        });
        jPanelTransaction.add(jButtonInOut);
        // The top navigation row is spaced 132 pixels apart, a 122-pixel button plus a 10-pixel
        // gap. From the left: clock at 220, configuration 352, management 484, transactions 616,
        // reports 748, utilities 880.
        jButtonInOut.setBounds(220, 20, 122, 45);
        jButtonInOut.setContentAreaFilled(false);
        

        ImageIcon cashpuSalesIcon = new ImageIcon("res/images/tran_cashpickup_but.png");
        jButtonSalesCashPickup.setIcon(cashpuSalesIcon);
        jButtonSalesCashPickup.setFont(new java.awt.Font("Arial", 1, 18));//NOI18N
        jButtonSalesCashPickup.setBorder(javax.swing.BorderFactory.createEmptyBorder(1, 1, 1, 1));
        jButtonSalesCashPickup.setContentAreaFilled(false);
        jButtonSalesCashPickup.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jButtonSalesCashPickupActionPerformed(evt);
            }
        });
        jPanelTransaction.add(jButtonSalesCashPickup);
        jButtonSalesCashPickup.setBounds(387, 321, 183,48);

        ImageIcon cashpoSalesIcon = new ImageIcon("res/images/tran_cashpayout_but_new.png");
        jButtonSalesCashPayout.setIcon(cashpoSalesIcon);
        jButtonSalesCashPayout.setFont(new java.awt.Font("Arial", 1, 18));//NOI18N
        jButtonSalesCashPayout.setBorder(javax.swing.BorderFactory.createEmptyBorder(1, 1, 1, 1));
        jButtonSalesCashPayout.setContentAreaFilled(false);
        jButtonSalesCashPayout.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jButtonSalesCashPayoutActionPerformed(evt);
            }
        });
        jPanelTransaction.add(jButtonSalesCashPayout);
        jButtonSalesCashPayout.setBounds(387, 395, 183,48);

        ImageIcon customerIcon = new ImageIcon("res/images/trans_customer_but.png");
        jButtonAddCustomer.setIcon(customerIcon);
        jButtonAddCustomer.setFont(new java.awt.Font("Arial", 1, 18));//NOI18N
        jButtonAddCustomer.setBorder(javax.swing.BorderFactory.createEmptyBorder(1, 1, 1, 1));
        jButtonAddCustomer.setContentAreaFilled(false);
        jButtonAddCustomer.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jButtonAddCustomerActionPerformed(evt);
            }
        });
        jPanelTransaction.add(jButtonAddCustomer);
        jButtonAddCustomer.setBounds(387, 460, 183,48);

        ImageIcon preapidIcon = new ImageIcon("res/images/trans_prepaid_but.png");
        jButtonPrepay.setIcon(preapidIcon);
        jButtonPrepay.setFont(new java.awt.Font("Arial", 1, 18));//NOI18N
        jButtonPrepay.setBorder(javax.swing.BorderFactory.createEmptyBorder(1, 1, 1, 1));
        jButtonPrepay.setContentAreaFilled(false);
        jButtonPrepay.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jButtonPrepayActionPerformed(evt);
            }
        });
        jPanelTransaction.add(jButtonPrepay);
        jButtonPrepay.setBounds(387, 525, 183,48);

        ImageIcon InvoicePaymentIcon = new ImageIcon("res/images/trans_invoice_but.png");
        jButtonInvoicePayment.setIcon(InvoicePaymentIcon);
        jButtonInvoicePayment.setFont(new java.awt.Font("Arial", 1, 18));//NOI18N
        jButtonInvoicePayment.setBorder(javax.swing.BorderFactory.createEmptyBorder(1, 1, 1, 1));
        jButtonInvoicePayment.setContentAreaFilled(false);
        jButtonInvoicePayment.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jButtonInvoicePaymentActionPerformed(evt);
            }
        });
        jPanelTransaction.add(jButtonInvoicePayment);
        jButtonInvoicePayment.setBounds(387, 590, 183,48);
        
        
        ImageIcon exchangeSalesIcon = new ImageIcon("res/images/trans_sales_but.png");
        jButtonExchangeSale.setIcon(exchangeSalesIcon);
        jButtonExchangeSale.setFont(new java.awt.Font("Arial", 1, 18));//NOI18N
        jButtonExchangeSale.setBorder(javax.swing.BorderFactory.createEmptyBorder(1, 1, 1, 1));
        jButtonExchangeSale.setContentAreaFilled(false);
        jButtonExchangeSale.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jButtonExchangeSaleActionPerformed(evt);
            }
        });
        jPanelTransaction.add(jButtonExchangeSale);
        jButtonExchangeSale.setBounds(387, 248, 183,48);
         
        // This button gets no action listener, so pressing the Transactions tab while already on
        // this menu does nothing.
        ImageIcon transactionIcon = new ImageIcon("res/images/transaction_but_hot.png");
        jButtonTranasactions.setIcon(transactionIcon);
        jButtonTranasactions.setFont(new java.awt.Font("Arial", 1, 14));//NOI18N
        jButtonTranasactions.setBorder(javax.swing.BorderFactory.createEmptyBorder(1, 1, 1, 1));
        jButtonTranasactions.setContentAreaFilled(false);
        jPanelTransaction.add(jButtonTranasactions);
        jButtonTranasactions.setBounds(616, 20, 122,45);
        
        ImageIcon reportsIcon = new ImageIcon("res/images/report_but.png");
        jButtonReports.setIcon(reportsIcon);
        jButtonReports.setFont(new java.awt.Font("Arial", 1, 14));//NOI18N
        jButtonReports.setBorder(javax.swing.BorderFactory.createEmptyBorder(1, 1, 1, 1));
        jButtonReports.setContentAreaFilled(false);
        jButtonReports.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jButtonReportsActionPerformed(evt);
            }
        });
        jPanelTransaction.add(jButtonReports);
        jButtonReports.setBounds(748, 20, 122,45);

        ImageIcon manageIcon = new ImageIcon("res/images/management_but.png");
        jButtonManagement.setIcon(manageIcon);
        jButtonManagement.setFont(new java.awt.Font("Arial", 1, 14));//NOI18N
        jButtonManagement.setBorder(javax.swing.BorderFactory.createEmptyBorder(1, 1, 1, 1));
        jButtonManagement.setContentAreaFilled(false);
        jButtonManagement.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jButtonManagementActionPerformed(evt);
            }
        });
        jPanelTransaction.add(jButtonManagement);
        jButtonManagement.setBounds(484, 20, 122,45);

        ImageIcon utilityIcon = new ImageIcon("res/images/utilities_but.png");
        jButtonUtility.setIcon(utilityIcon);
        jButtonUtility.setFont(new java.awt.Font("Arial", 1, 14));//NOI18N
        jButtonUtility.setBorder(javax.swing.BorderFactory.createEmptyBorder(1, 1, 1, 1));
        jButtonUtility.setContentAreaFilled(false);
        jButtonUtility.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jButtonUtilityActionPerformed(evt);
            }
        });
        jPanelTransaction.add(jButtonUtility);
        jButtonUtility.setBounds(880, 20, 122,45);

        ImageIcon theIcon = new ImageIcon("res/images/config_but.png");
        jButtonConfiguration.setIcon(theIcon);
        jButtonConfiguration.setFont(new java.awt.Font("Arial", 1, 14));//NOI18N
        jButtonConfiguration.setBorder(javax.swing.BorderFactory.createEmptyBorder(1, 1, 1, 1));
        jButtonConfiguration.setContentAreaFilled(false);
        jButtonConfiguration.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jButtonConfigurationActionPerformed(evt);
            }
        });
        jPanelTransaction.add(jButtonConfiguration);
        jButtonConfiguration.setBounds(352, 20, 122,45);

        ImageIcon logoutIcon = new ImageIcon("res/images/logout_withname_but.png");
        jButton1.setIcon(logoutIcon);
        jButton1.setFont(new java.awt.Font("Arial", 1, 14));//NOI18N
        jButton1.setBorder(javax.swing.BorderFactory.createEmptyBorder(1, 1, 1, 1));
        jButton1.setContentAreaFilled(false);
        jButton1.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jButton1ActionPerformed(evt);
            }
        });
        jPanelTransaction.add(jButton1);
        // This is the logout button. It sits at the bottom-right, using the panel's lower area up
        // to y 737 of 768.
        jButton1.setBounds(898, 650, 97, 87);
        
        ImageIcon supportIcon=null;
        if(Miscellaneous.isLiveSupportAvailable()){
        	supportIcon = new ImageIcon("res/images/Chat_icon_on_white_bg.png");
        }
        else{
        	supportIcon = new ImageIcon("res/images/Chat_icon_on_white_bg.png");
        }
        	
        jButtonSupport.setIcon(supportIcon);
        jButtonSupport.setFont(new java.awt.Font("Arial", 1, 18));//NOI18N
        jButtonSupport.setBorder(javax.swing.BorderFactory.createEmptyBorder(1, 1, 1, 1));
        jButtonSupport.setContentAreaFilled(false);
        jButtonSupport.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jButtonjButtonSupportActionPerformed(evt);
            }
        });
        
        jPanelTransaction.add(jButtonSupport);
        jButtonSupport.setBounds(50, 585, 79, 80);
        
        
        ImageIcon logoIcon = new ImageIcon("images/MerchantLogo.jpg");
        if(logoIcon!=null)
            jButtonLogo.setIcon(logoIcon);
        jButtonLogo.setBorderPainted(false);
        jButtonLogo.setBounds(52, 70, 117, 117);
        jButtonLogo.setContentAreaFilled(false);

        getContentPane().add(jPanelTransaction);
        jPanelTransaction.add(jButtonLogo);
        jPanelTransaction.setBounds(0, 0, 1024, 768);
        // Runs after every button has been added to jPanelTransaction and receives both the panel
        // and this frame.
        FunctionKeySetting.setActions(jPanelTransaction, this,graphicsDevice);
        pack();
    }

    /**
     * Opens the utilities menu with this frame as its parent and then disposes this frame.
     * submitFlag is left set because this frame is gone. A timed-out session goes to re-login
     * instead.
     */
    private void jButtonUtilityActionPerformed(java.awt.event.ActionEvent evt) {
        if(!UserManagement.getInstance().sessionTimedout()){
	        if(preventReSubmit()){
	            JFrame jFrameMenuUtilities = new JFrameMenuUtils(this,graphicsDevice);
	            jFrameMenuUtilities.setVisible(true);
	            this.dispose();
	        }
        }else{
            UserManagement.getInstance().reLoginScreen();
            dispose();
        }
    }

    /**
     * The OK button of the OK/Cancel dialog logs out. Cancel or closing the dialog leaves the
     * user logged in.
     */
    private void jButton1ActionPerformed(java.awt.event.ActionEvent evt) {
            // Runs no session check and no preventReSubmit gate, so logout works even after a
            // timeout.
            int answer=JOptionPane.showConfirmDialog(this,"Are you sure you want to Logout?","[POS]System",JOptionPane.OK_CANCEL_OPTION);
            if(answer==JOptionPane.OK_OPTION){
                Constants.logger.info(" Current User from Config before logout "+userMgt.getCurrentUser());
                userMgt.logout(userMgt.getCurrentUser());
                JFrame jFrameMainLogin = new JFrameMainLogin(graphicsDevice);
                // The login frame is given this frame's exact bounds so it appears in the same
                // place on the same screen.
                jFrameMainLogin.setBounds(this.getBounds().x, this.getBounds().y, this.getBounds().width, this.getBounds().height);
                jFrameMainLogin.setVisible(true);
                this.dispose();
                
                // The customer display window is static on JFrameMainLogin. It is closed, disposed
                // and set to null so that the field does not keep referring to a window that has
                // been closed.
                if(null!=JFrameMainLogin.cdsDisplayObject) {
                    JFrameMainLogin.cdsDisplayObject.closeWindow();
                    JFrameMainLogin.cdsDisplayObject.dispose();
                    JFrameMainLogin.cdsDisplayObject=null;
                }
            }
    }

    /**
     * Same flow as the utilities handler, but the reports menu is built with only the graphics
     * device and no reference back to this frame.
     */
    private void jButtonReportsActionPerformed(java.awt.event.ActionEvent evt) {
        if(!UserManagement.getInstance().sessionTimedout()){
	        if(preventReSubmit()){
		            JFrame jFrameMenuReports = new JFrameMenuReports(graphicsDevice);
		            jFrameMenuReports.setVisible(true);
		            this.dispose();
	        }
        }else{
            UserManagement.getInstance().reLoginScreen();
            dispose();
        }
    }

    /**
     * Same flow as the reports handler, opening the management menu.
     */
    private void jButtonManagementActionPerformed(java.awt.event.ActionEvent evt) {
        if(!UserManagement.getInstance().sessionTimedout()){
	        if(preventReSubmit()){
		            JFrame jFrameMenuManagement = new JFrameMenuManagement(graphicsDevice);
		            jFrameMenuManagement.setVisible(true);
		            this.dispose();
	        }
        }else{
            UserManagement.getInstance().reLoginScreen();
            dispose();
        }
    }

    /**
     * Same flow as the reports handler, opening the configuration menu.
     */
    private void jButtonConfigurationActionPerformed(java.awt.event.ActionEvent evt) {
        if(!UserManagement.getInstance().sessionTimedout()){
        if(preventReSubmit()){
            JFrame jFrameMenuConfig = new JFrameMenuConfig(graphicsDevice);
            jFrameMenuConfig.setVisible(true);
            this.dispose();
        }
        }else{
            UserManagement.getInstance().reLoginScreen();
            dispose();
        }
    }

    public void jButtonSalesCashPayoutActionPerformed(java.awt.event.ActionEvent evt)
    {
            _logger.debug(" Normal Sale Button Clicked");//logging
            if(!UserManagement.getInstance().sessionTimedout()){
            if(preventReSubmit()){
                // This branch is taken on a fresh press, with no supervisor approval stored and no
                // dialog pending. The else-if branch is taken after setFlagValuesForAccess has
                // stored an approval and reset FrameClickCount to 0. When FrameClickCount is 1,
                // neither branch runs.
                if ((!FlagCashPayout) && (FrameClickCount==0)) {
                    //Dynamic Access
                    if(!UserManagement.getInstance().hasDynamicRights(UserManagement.getRoleID(),Constants.FUNCTION_POS_TransactionsCashPayout,"6")){


                        FrameClickCount=1;
                        CalledFlagCashPayout = true;
                        //					instance and execute form
                        ConfirmSupervisorAccess csa = new ConfirmSupervisorAccess(this, 14, java.lang.Integer.parseInt(Constants.FUNCTION_POS_TransactionsCashPayout));

                        csa.setVisible(true);


                        jButtonSalesCashPayout.setEnabled(true);
                        // submitFlag is cleared so the button can be pressed again later, while
                        // setEnabled(false) blocks all input to this frame while the dialog is up.
                        submitFlag=false;
                        setEnabled(false);


                    }

                    else{

                        _logger.debug(" Checking for bank closed");//logging
                        AccountTransactions transactionObj = new AccountTransactions();
                        ArrayList dataList =transactionObj.isOpenBank();
                        // A null list means the bank was never opened today. A non-null list can
                        // still belong to a bank that has since been closed, which is why
                        // isBankClosed is asked next.
                        if(dataList!=null){	//Open Bank
                            _logger.debug(" bank closed");//logging
                            if (isBankClosed()) {
                                JOptionPane.showMessageDialog(this,"Sorry! Bank is already closed ");
                                submitFlag=false;
                            }
                            else{
                                JFrame jFrameFormCashPayout = new JFrameCashPayout(this,graphicsDevice);
                                jFrameFormCashPayout.setVisible(true);
                                // This frame is hidden rather than disposed, because it was passed
                                // to JFrameCashPayout as its parent.
                                this.setVisible(false);


                            }

                        }
                        else{
                            _logger.debug(" open bank");//logging
                            JOptionPane.showMessageDialog(this,"Please Open Bank First.");
                            submitFlag=false;
                        }

                    }


                } else if(FrameClickCount!=1){ // else part for calling after click on ok button of CSA
                    _logger.debug(" open bank else");//logging

                    AccountTransactions transactionObj = new AccountTransactions();
                    ArrayList dataList =transactionObj.isOpenBank();
                    if(dataList!=null){
                        // bank is open now check whether it is closed

                        if (isBankClosed()) {
                            _logger.debug(" close bank else");//logging
                            JOptionPane.showMessageDialog(this,"Sorry! Bank is already closed ");
                            submitFlag=false;
                        }
                        else{
                            JFrame jFrameFormCashPayout = new JFrameCashPayout(this,graphicsDevice);
                            jFrameFormCashPayout.setVisible(true);
                            this.setVisible(false);

                        }

                    }

                    else{
                        // Unlike the direct path, the approved path goes on to open the simple
                        // open-bank screen and disposes this menu. It does not pick a screen by
                        // OPEN_BANK_MODE the way OpenBankFrames does.
                        JOptionPane.showMessageDialog(this,"Please Open Bank First.");
                        JFrameOpenBank jFrameFormOpenBank = new JFrameOpenBank(this,graphicsDevice);
                        jFrameFormOpenBank.formLoad();
                        jFrameFormOpenBank.setVisible(true);
                        this.dispose();
                        submitFlag=false;

                    }
                }
            }
            } else{
                UserManagement.getInstance().reLoginScreen();
                dispose();
            }
    }

    public void jButtonAddCustomerActionPerformed(java.awt.event.ActionEvent evt)
    {
        if(!UserManagement.getInstance().sessionTimedout()){
        if(preventReSubmit()){
            if ((!FlagAddCustomer) && (FrameClickCount==0)){

                // Same supervisor fallback as the payout handler, using the add-customer function
                // id and rights code "6".
                if(!UserManagement.getInstance().hasDynamicRights(UserManagement.getRoleID(),Constants.FUNCTION_POS_NSAddCustomer,"6")){


                    FrameClickCount=1;
                    CalledFlagAddCustomer = true;
                    //					instance and execute form
                    ConfirmSupervisorAccess csa = new ConfirmSupervisorAccess(this, 14, java.lang.Integer.parseInt(Constants.FUNCTION_POS_NSAddCustomer));

                    csa.setVisible(true);


                    jButtonAddCustomer.setEnabled(true);
                    submitFlag=false;
                    setEnabled(false);


                }

                else{
                    JFrameCustomer jFrameCustomer = new JFrameCustomer(this,graphicsDevice);
                    // Tells JFrameCustomer, by name, which screen opened it. This menu is hidden
                    // before the customer screen is shown.
                    jFrameCustomer.setFormName("JFrameMenuTransactions");
                    setVisible(false);
                    jFrameCustomer.setVisible(true);


                }

            } else if(FrameClickCount!=1){ //  else part for calling after click on ok button of CSA

            }

        }}else{
            UserManagement.getInstance().reLoginScreen();
            dispose();
        }
    }

    /**
     * This handler has no preventReSubmit gate, no rights check and no bank check. Only the
     * session timeout is tested, so repeated presses simply rebuild the window.
     */
    public void jButtonPrepayActionPerformed(java.awt.event.ActionEvent evt)
    {
            if(!UserManagement.getInstance().sessionTimedout()){
            		// Any previous prepay window is hidden, emptied and disposed before a new one
            		// is built, so old instances do not stay open.
            		if(jFramePrepay !=null){
            			jFramePrepay.setVisible(false);
            			jFramePrepay.removeAll();
            			jFramePrepay.dispose();
            			jFramePrepay=null;
            			jFramePrepay=new JFramePrepay(parent,graphicsDevice);
                           	        jFramePrepay.setTitle("[POS System] Prepaid Payment ");
                                    // The prepay window is 810x510 and placed at this frame's
                                    // top-left. This frame stays visible behind it, unlike the
                                    // sale screens, which hide the menu.
                                    jFramePrepay.setSize(810,510);
                                    jFramePrepay.setVisible(true);
            		        jFramePrepay.setLocation(this.getBounds().x, this.getBounds().y);
            		}
            		else{
            			jFramePrepay=new JFramePrepay(parent,graphicsDevice);
            			jFramePrepay.setTitle("[POS System] Prepaid Payment ");
            			jFramePrepay.setSize(810,510);
            			jFramePrepay.setVisible(true);
            			jFramePrepay.setLocation(this.getBounds().x, this.getBounds().y);
            		}

            		// Records the prepay window and this menu in the inherited popup fields.
            		popupFrame=jFramePrepay;
            		secPopupFrame=(JFrameParent) this;
            }
            else{
            	UserManagement.getInstance().reLoginScreen();
            	dispose();
            }
    }
    
    /**
     * The current invoice-payment window, rebuilt on each press in the same way as jFramePrepay.
     */
    JFrameInStorePayment jFrameInStorePayment = null;
    private javax.swing.JButton jButton1;
    private javax.swing.JButton jButtonConfiguration;
    private javax.swing.JButton jButtonLogo;
    private javax.swing.JButton jButtonManagement;
    private javax.swing.JButton jButtonReports;
    private javax.swing.JButton jButtonSalesCashPayout;
    private javax.swing.JButton jButtonAddCustomer;
    private javax.swing.JButton jButtonSalesCashPickup;
    private javax.swing.JButton jButtonSalesNormal;
    private javax.swing.JButton jButtonRefundSales;
    private javax.swing.JButton jButtonTranasactions;
    private javax.swing.JButton jButtonUtility;
    private javax.swing.JPanel jPanelTransaction;
    private javax.swing.JButton jButtonInOut;
    private javax.swing.JLabel jLabelMode;
    private javax.swing.JButton jButtonSupport;
    private javax.swing.JButton jButtonExchangeSale;
    private javax.swing.JButton jButtonPrepay;
    private javax.swing.JButton jButtonInvoicePayment;

   
    /**
     * The platform token is requested before the session check, so this call is made even when the
     * session has timed out. A null token is treated as no connection.
     */
    public void jButtonInvoicePaymentActionPerformed(java.awt.event.ActionEvent evt)
    {
        boolean isPlatformConnected = false; 
        if(RCPlatform.getAuthToken(1L,true)!=null){
            isPlatformConnected = true;
        }
               if(!UserManagement.getInstance().sessionTimedout()){
                    if(isPlatformConnected){
                    // The old window is disposed and a new one built with this frame as its
                    // parent. This menu is hidden while the invoice screen is open.
                    if(jFrameInStorePayment !=null){		     
                        jFrameInStorePayment.setVisible(false);
                        jFrameInStorePayment.removeAll();
                        jFrameInStorePayment.dispose();
                        jFrameInStorePayment=null;
                        jFrameInStorePayment=new JFrameInStorePayment(this,graphicsDevice);
                        jFrameInStorePayment .setTitle("[POS System] Invoice Payment ");
                        this.setVisible(false);
                        jFrameInStorePayment.setVisible(true);

                    }
                    else{
                        jFrameInStorePayment=new JFrameInStorePayment(this,graphicsDevice);
                        jFrameInStorePayment .setTitle("[POS System] Invoice Payment ");
                        jFrameInStorePayment.setVisible(true);
                        this.setVisible(false);

                    }	
                    
                    // Set only on the connected path. When the platform is not connected, the
                    // popup fields keep their earlier values.
                    popupFrame=jFrameInStorePayment;
                    secPopupFrame=(JFrameParent) this;
                    }else{
                        JOptionPane.showMessageDialog(this,"Platform not connected. ");
                    }

            }
            else{
                UserManagement.getInstance().reLoginScreen();
                dispose();
            }
        
    }
    /**
     * Runnable that clears the customer pole display and then writes one message, so it can be
     * queued on the event thread. The lock on the display object keeps two runs sharing it from
     * interleaving their clear and write. Nothing is written when isPolePresent returns false.
     */
    class PoleDevicePrint implements Runnable{
        CustomerPoleDisplay cp = null;
        String message;
        public PoleDevicePrint(CustomerPoleDisplay cp,String message) {
            this.cp = cp;
            this.message = message;
        }

        @Override
        public void run() {
            synchronized (cp) {
                if (cp != null && cp.isPolePresent()) {
                    cp.clearDisplay();
                    cp.writeCustomerPoleDisplay(message);
                }
            }
        }
        
    }

    public void jButtonExchangeSaleActionPerformed(java.awt.event.ActionEvent evt)
    {
        JFrameExchangeSale parent = (JFrameExchangeSale) this.parent;
        // The static gift-receipt setting on JFrameExchangeSale is reset to false on every press,
        // before any check can stop the press.
        JFrameExchangeSale.isGiftPrintReceipt=false;
        _logger.info("Sales Transaction Button Clicked");//logging
        
        secPopupFrame = this;
        boolean poleDisplayFlag = false;
        fromSaleTransaction =true;
        if(!UserManagement.getInstance().sessionTimedout()){
            if(preventReSubmit()){

                //Dynamic Access
                if(!UserManagement.getInstance().hasDynamicRights(UserManagement.getRoleID(),Constants.FUNCTION_POS_TransactionsNormalSale,"6")){


                    FrameClickCount=1;
                    // No payout marker is set, so setFlagValuesForAccess does not store the
                    // supervisor result for this dialog in FlagCashPayout.
                    CalledFlagCashPayout = false;
                    //					instance and execute form
                    ConfirmSupervisorAccess csa = new ConfirmSupervisorAccess(this, 14, java.lang.Integer.parseInt(Constants.FUNCTION_POS_TransactionsNormalSale));

                    csa.setVisible(true);



                    // The button is not disabled here as it is in the payout handler, but the
                    // whole frame is disabled while the dialog is pending.
                    submitFlag=false;
                    setEnabled(false);


                }

                else
                {
                    AccountTransactions transactionObj = new AccountTransactions();
                    ArrayList dataList =transactionObj.isOpenBank();
                    if(dataList!=null){	//Open Bank
                        if (isBankClosed()) {
                            JOptionPane.showMessageDialog(this,"Sorry! Bank is already closed ");
                            Constants.logger.debug(" Frame :: Open Bank ");
                            // The management menu is built only to call ValidateOpenBank with this
                            // frame and the same code 14 used for the supervisor dialog. It is not
                            // shown here.
                            JFrameMenuManagement frameMenuManagement = new JFrameMenuManagement(graphicsDevice);
                            frameMenuManagement.ValidateOpenBank(this,14);



                            submitFlag=false;

                        }
                        else{

                            JFrame jFrameExchangeSale = new JFrameExchangeSale(this,graphicsDevice);
                            jFrameExchangeSale.setVisible(true);
                            this.setVisible(false);
                            // Set only when the exchange screen actually opens, so the welcome
                            // text is sent to the customer display only for a started sale.
                            poleDisplayFlag=true;
                        }

                    }
                    else{
                        JOptionPane.showMessageDialog(this,"Please Open Bank First.");
                        JFrameMenuManagement frameMenuManagement = new JFrameMenuManagement(graphicsDevice);
                        frameMenuManagement.ValidateOpenBank(this,14);


                    }

                }

            }
        } 
        else{
            UserManagement.getInstance().reLoginScreen();
            dispose();
        }	
        _logger.debug("showing store name as welcome note");
        
         if(poleDisplayFlag){
            // invokeLater queues the pole write until the current event has finished. By then the
            // sale screen is already showing and the menu is hidden. The welcome text is built
            // from the store name with a width argument of 20.
            CustomerPoleDisplay cp = new CustomerPoleDisplay();
            EventQueue
                                    .invokeLater(new PoleDevicePrint(cp,StringFormatter
                                                    .getFormattedStringForWelcomeMessage("Welcome to "+ UserManagement.getStoreName() + " !!",
                                                                    20)));
         }
        
        
        _logger.debug("showing welcome note in customer pole completed");
    
    }

    public void jButtonSalesCashPickupActionPerformed(java.awt.event.ActionEvent evt)
    {

        if(!UserManagement.getInstance().sessionTimedout()){
        if(preventReSubmit()){
            // Same two-branch supervisor flow as the payout handler, using the pickup flag and
            // marker.
            if ((!FlagCashPickUp) && (FrameClickCount==0)) {

                if(!UserManagement.getInstance().hasDynamicRights(UserManagement.getRoleID(),Constants.FUNCTION_POS_TransactionsCashPickup,"6")){


                    FrameClickCount=1;
                    CalledFlagCashPickUp = true;
                    //					instance and execute form
                    ConfirmSupervisorAccess csa = new ConfirmSupervisorAccess(this, 14, java.lang.Integer.parseInt(Constants.FUNCTION_POS_TransactionsCashPickup));

                    csa.setVisible(true);


                    jButtonSalesCashPickup.setEnabled(true);
                    submitFlag=false;
                    setEnabled(false);


                }

                else{
                    AccountTransactions transactionObj = new AccountTransactions();
                    ArrayList dataList =transactionObj.isOpenBank();
                    if(dataList!=null){	//Open Bank

                        if (isBankClosed()) {
                            JOptionPane.showMessageDialog(this,"Sorry! Bank is already closed ");
                            submitFlag=false;
                        }
                        else{
                            JFrame jFrameFormCashPickup = new JFrameCashPickup(this,graphicsDevice);
                            jFrameFormCashPickup.setVisible(true);
                            this.setVisible(false);
                        }

                    }
                    else{
                        JOptionPane.showMessageDialog(this,"Please Open Bank First.");
                        submitFlag=false;
                    }

                }


            } else if(FrameClickCount!=1){ // else part for calling after click on ok button of CSA

                AccountTransactions transactionObj = new AccountTransactions();
                ArrayList dataList =transactionObj.isOpenBank();
                if(dataList!=null){
                    // bank is open now check whether it is closed

                    if (isBankClosed()) {
                        JOptionPane.showMessageDialog(this,"Sorry! Bank is already closed ");
                        submitFlag=false;
                    }
                    else{
                        JFrame jFrameFormCashPickup = new JFrameCashPickup(this,graphicsDevice);
                        jFrameFormCashPickup.setVisible(true);
                        this.setVisible(false);

                    }

                }

                else{
                    // On the approved path with no open bank, this handler only shows the message.
                    // The payout handler opens the open-bank screen at this point instead.
                    JOptionPane.showMessageDialog(this,"Please Open Bank First.");
                    submitFlag=false;

                }

            }
        }} else{
            UserManagement.getInstance().reLoginScreen();
            dispose();
        }
    }
    
    /**
     * The first call sets submitFlag and returns true, and later calls return false until some
     * code sets submitFlag back to false. Handlers clear it whenever they leave the user on this
     * menu, for example after a refused bank check. They leave it set when they move to another
     * screen.
     */
    public boolean preventReSubmit()
    {
        //for preventing from multiple form submiting at a time
        if(submitFlag){return false;}
        else {submitFlag=true;
        return true;}

    }	
    private void jButtonSalesNormalActionPerformed(java.awt.event.ActionEvent evt) {
        // Always-on-top is cleared so the message dialogs and the sale frame this handler opens
        // are not kept behind the menu.
        setAlwaysOnTop(false);
        _logger.debug(" Normal Sale Button Clicked");
        if(!UserManagement.getInstance().sessionTimedout()){
        	
        	if(preventReSubmit()){
                
                        // Normal sale uses the static rights check at level "3", with no
                        // supervisor fallback. Missing rights just show the no-rights message and
                        // clear submitFlag.
                        if(!UserManagement.getInstance().checkAccessRights(Constants.FUNCTION_POS_TransactionsNormalSale,"3")){
                            JOptionPane.showMessageDialog(this,ConstantMessages.POS_NO_RIGHTS_MESSAGE);
                            submitFlag=false;
                        }
		        else{
			            	_logger.debug(" Checking for bank closed");
			            	AccountTransactions transactionObj = new AccountTransactions();
			            	ArrayList dataList =transactionObj.isOpenBank();
			            	if(dataList!=null){	//Open Bank
			            		_logger.debug(" bank closed");
			            		
			            		if (isBankClosed()) {
			            			JOptionPane.showMessageDialog(this,"Sorry! Bank is already closed ");
			            			submitFlag=false;
			                		}
			            		else{
			            			_logger.debug("Frame :: FormNormalSale");			   
		            				JFrame jFrameFormNormalSale = new JFrameNormalSale(this,graphicsDevice);
		                   			jFrameFormNormalSale.setVisible(true);
		                   			this.setVisible(false);
			            			}
		        		}
		            	else{
		            			_logger.debug(" open bank");
		                		JOptionPane.showMessageDialog(this,"Please Open Bank First.");
		                		submitFlag=false;
		            		}
		                        
	        	}		     
	        		
	        }
        }
        else{
        	UserManagement.getInstance().reLoginScreen();
        	dispose();
        }
    }
    
    private void jButtonRefundSalesActionPerformed(java.awt.event.ActionEvent evt) {
    	if(!UserManagement.getInstance().sessionTimedout()){
	        if(preventReSubmit()){
                        // Refund is gated by the same normal-sale function id and level "3" as
                        // normal sale, not by a function of its own.
                        if(!UserManagement.getInstance().checkAccessRights(Constants.FUNCTION_POS_TransactionsNormalSale,"3")){
                            JOptionPane.showMessageDialog(this,ConstantMessages.POS_NO_RIGHTS_MESSAGE);
                            submitFlag=false;
                        }
		        else {
			        	AccountTransactions transactionObj = new AccountTransactions();
			            ArrayList dataList =transactionObj.isOpenBank();
			            if(dataList!=null){	//Open Bank
			            	
			            	if (isBankClosed()) {
			            		JOptionPane.showMessageDialog(this,"Sorry! Bank is already closed ");
			            		submitFlag=false;
			            	}
			            	else{
                             JFrame jFrameFormRefundSale = new JFrameRefund(this,graphicsDevice);
			            	 jFrameFormRefundSale.setVisible(true);
			            	 this.setVisible(false);
			            	}
			            }
		              else{		            	  
		            		JOptionPane.showMessageDialog(this,"Please Open Bank First.");
		            		submitFlag=false; 
		            	}
		        	 }		     
		       }
    	}else{
    		UserManagement.getInstance().reLoginScreen();
            	dispose();
    	}
     }

    /**
     * Sets the FlagValues for Access Messages...
     */
    public void setFlagValuesForAccess(boolean fValue) {
        // Reset Value of FrameClickCount
        FrameClickCount = 0;

        if (CalledFlagCashPickUp){
            FlagCashPickUp = fValue;
            FlagCashPayout = false;
            FlagAddCustomer = false;
        }
        else if (CalledFlagCashPayout) {
            FlagCashPickUp = false;
            FlagCashPayout = fValue;
            FlagAddCustomer = false;
        }
        else if (CalledFlagAddCustomer) {
            FlagCashPickUp = false;
            FlagCashPayout = false;
            FlagAddCustomer = fValue;
            CalledFlagAddCustomer = false;
        }
        // ConfirmSupervisor Access for Open Bank
        else if (CalledFalgOpenBank){
            FlagOpenBank = fValue;
        }
        // Markers are cleared after the flag is stored, so a later call with no pending dialog
        // cannot apply its result to the same flag again.
        CalledFlagCashPayout = false;
        CalledFlagCashPickUp = false;
    }
    
    /**
     * Builds a new CashBalance on each call and logs the answer at debug level. Handlers call it
     * only after isOpenBank has returned a non-null list.
     */
    public boolean isBankClosed() {
        CashBalance cbObj = new CashBalance();
        boolean _result = cbObj.isBankClosedNow();
        com.obvenia.utilities.Constants.logger.debug("Is bank closed :" + _result);
        return 	_result;
    }
    
    public void setfromSaleTransaction(boolean value){
    	this.fromSaleTransaction = value;
    }

	private void jButtonInOutActionPerformed(java.awt.event.ActionEvent evt) {
		if (!UserManagement.getInstance().sessionTimedout()) {
			if (preventReSubmit()) {
				
				// The clock-in/out screen takes this frame's bounds and this frame as parent. It
				// is made always on top, while this menu gives up always-on-top and is hidden
				// rather than disposed.
				JFrame JFrameEmplogin = new JFrameEmpLogin(this, graphicsDevice);
                JFrameEmplogin.setBounds(this.getBounds().x, this.getBounds().y, this.getBounds().width, this.getBounds().height);
                this.setAlwaysOnTop(false);
                this.setVisible(false);
                JFrameEmplogin.setAlwaysOnTop(true);
                JFrameEmplogin.setVisible(true);
			}
		}
	}
	
	private void jButtonjButtonSupportActionPerformed(java.awt.event.ActionEvent evt){
        // Always-on-top is cleared so the support type selection window can appear in front of
        // this full-screen frame. When live support is unavailable, the press does nothing.
        if(Miscellaneous.isLiveSupportAvailable()){
        	setAlwaysOnTop(false);
            new SupportTypeSelection();
        }
        	
	}
	
	public void OpenBankFrames(){
	    
    if(openBankByCSA){
        
    	// "3" selects the detailed open-bank screen, "2" the modified one, and any other value the
    	// simple one. Each screen gets formLoad before it is shown, and this menu is hidden
    	// afterwards.
    	if (Constants.OPEN_BANK_MODE.equals("3")){
        	Constants.logger.debug("Open bank mode :: Detailed");
            JFrameOpenBankDetailed jFrameFormOpenBank = new JFrameOpenBankDetailed(this, graphicsDevice);
            jFrameFormOpenBank.formLoad();
            jFrameFormOpenBank.setVisible(true);
        }
        else if (Constants.OPEN_BANK_MODE.equals("2")){
        	Constants.logger.debug("Open bank mode :: Modified");
        	JFrameOpenBankModified jFrameFormOpenBank = new JFrameOpenBankModified(this, graphicsDevice);
            jFrameFormOpenBank.formLoad();
            jFrameFormOpenBank.setVisible(true);
        }
        else{
            Constants.logger.debug("Open bank mode :: Simple");
            JFrameOpenBank jFrameFormOpenBank = new JFrameOpenBank(this, graphicsDevice);
            jFrameFormOpenBank.formLoad();
            jFrameFormOpenBank.setVisible(true);
        }
        this.setVisible(false);
    }
	}

	/**
	 * Overrides the JFrameParent focus hook with an empty body.
	 */
	@Override
	public void setCustomFocus() {
		
	}
	

    	
}
