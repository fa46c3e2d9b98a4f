/*
 * Shows a small Swing frame of alternative tenders for a sale in progress: a prepaid screen, a
 * DwollaTransaction hand-off, store credit and an EBT charge. It is opened from a
 * JFrameExchangeSale, optionally on behalf of a JFrameMultiSplitTender. The constructors copy
 * amounts from the sale frame, build the buttons in loadDwalaButton and then let disableOptions
 * enable or disable two of them from stored gateway settings. Each handler writes its result back
 * onto the sale frame (payButtonSelected, EBT amounts and flags, store credit settings) and
 * disposes this frame. The EBT handler checks eligibility with a server call, caps the amount to
 * what is still eligible and then charges through the PaymentGatewaySelection.PAX or PAYGISTIX
 * branch, with static EBT flags that its closing steps reset.
 */
package com.obvenia.pos.ui.transactions;

import com.google.gson.Gson;
import com.obvenia.externalinterface.PAXPaymentResponse;
import com.obvenia.externalinterface.PAXProcessor;
import com.obvenia.pos.configuration.PaymentGatewaySelection;
import com.obvenia.pos.configuration.Store;
import com.obvenia.pos.databasehandler.AuthorizeDotNetTransactionsTableHandler;
import com.obvenia.pos.databasehandler.BulkDBOperationsTableHandler;
import com.obvenia.pos.databasehandler.POSTransactionsSplitTenderDetailsTableHandler;
import com.obvenia.pos.databasehandler.TransactionsSettingsTableHandler;
import com.obvenia.pos.transactions.POSTransaction;
import com.obvenia.pos.ui.constants.ConstantMessages;
import com.obvenia.pos.ui.constants.UISettings;
import com.obvenia.pos.ui.pccharge.JFrameDebitCardSale;
import com.obvenia.pos.ui.transactions.action.DwollaTransaction;
import com.obvenia.pos.ui.transactions.common.TransactionFactory;
import com.obvenia.pos.ui.transactions.pojo.EBTEligibilityRequest;
import com.obvenia.pos.ui.transactions.pojo.EBTEligibilityResponse;
import com.obvenia.pos.ui.transactions.pojo.EBTItem;
import com.obvenia.pos.usermanagement.UserManagement;
import com.obvenia.utilities.APIUtilsCommon;
import com.obvenia.utilities.Constants;
import com.obvenia.utilities.JFrameParent;
import com.obvenia.utilities.JsonUtil;

import java.awt.Color;
import java.awt.GraphicsDevice;
import java.awt.event.ActionEvent;
import java.io.File;
import java.math.BigDecimal;
import java.net.ConnectException;
import java.net.URLEncoder;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.swing.GroupLayout;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JOptionPane;
import javax.swing.JPanel;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Handlers cast the parent to JFrameExchangeSale and the previous parent to
 * JFrameMultiSplitTender, so the frame only works when opened from those screens.
 */
public class JPaymentOptions extends JFrameParent{

    private static final org.slf4j.Logger _logger = org.slf4j.LoggerFactory.getLogger(JPaymentOptions.class);

    /**
     * Sale frame that receives every tender result; the first constructor and all payment handlers
     * cast it to JFrameExchangeSale.
     */
    private JFrameParent parent = null;
    /**
     * Multi-split tender frame, or null when opened through the second constructor; paxPayment
     * uses null to pick the single-tender paths.
     */
    private JFrameParent prevParent = null; 
    /**
     * Customer ID; loadLayawayScreen refuses to open the prepaid screen when it is null or empty.
     */
    private String customer = null;
    /**
     * These totals are kept as text only to be handed on unchanged to JLayAway.
     */
    private String itemtotal;
    private String netTotal;
    private String taxTotal;

    /**
     * Created by the two full constructors before loadDwalaButton places them; the no-argument
     * constructor leaves them null.
     */
    private JButton jButtonDwollaSale;
    private JButton jButtonLayaway;
    private JButton jButtonCreditPaymode ;
    private JButton jButtonPayByPAX ;

    private JButton jButtonClose;
    private boolean layawayFlag = false;
    /**
     * True when the tender amount came from the multi-split screen; forwarded to JLayAway and to
     * the sale frame for store credit.
     */
    private boolean dataFromSplitTender;
    /**
     * Amount handed to the sale frame as the store credit amount; stays 0.0 when the second
     * constructor is used.
     */
    private Double amountToProcessCreditPay=0.0;
    private boolean isDwala = true;
    private boolean isCreditStore;
    /**
     * Gateway name read in disableOptions at construction; the PAYGISTIX multi-split path compares
     * against it later.
     */
    public String ActivePaymentGateway = null;
    /**
     * Mode strings passed to PAXProcessor.getResponseFromPax; paxPayment sends REFUND for refunds
     * and negative amounts and SALE otherwise.
     */
    public static String TRANSMODE_RETURN = "RETURN";
    public static String TRANSMODE_REFUND = "REFUND";
    public static String TRANSMODE_SALE = "SALE";    
    public static String TRANSMODE_SALEWITHTIP = "SALE WITH TIP";  
    /** How long the EBT tender waits for the Paygistix client's response file. */
    private static final long RESPONSE_FILE_WAIT_MILLIS = 120000;
    
    /**
     * Requested EBT amount as text, parsed with Double.valueOf each time paxPayment reads it, so
     * non-numeric text raises NumberFormatException there.
     */
    private String ebtAmount; 
    
    /**
     * Reassigned in the file-based PAYGISTIX path to load login, key and URL; disableOptions uses
     * its own local Store instead.
     */
    private Store storeObj = null;

    /**
     * Builds only the empty panel: no buttons are created or added, so this form shows a blank
     * frame (as main does).
     */
    public JPaymentOptions() {
    	initComponents();
    }

    /**
     * Opens from a sale frame with a tender value; the parent must be a JFrameExchangeSale because
     * its fields are read through casts right away.
     */
    public JPaymentOptions(JFrameParent parentObj, Double value,boolean frommultisplit,JFrameParent prevPrnt)
    {
        initComponents(); 
        this.amountToProcessCreditPay=value;    
        ebtAmount=String.valueOf(value);
        this.dataFromSplitTender=frommultisplit;
        this.parent = parentObj;

        // The buttons must exist before loadDwalaButton sets their icons and listeners, and before
        // disableOptions toggles them.
        jButtonDwollaSale = new JButton();
        jButtonLayaway = new JButton();
        jButtonCreditPaymode = new JButton();
        jButtonPayByPAX = new JButton();
        jButtonClose = new JButton();
       
        // This local only shadows the field; the lines below cast the field again.
        JFrameExchangeSale parent=(JFrameExchangeSale)this.parent;
        // Customer comes from the static JFrameExchangeSale.customerId, not from a parameter.
        customer=JFrameExchangeSale.customerId;
        taxTotal=String.valueOf(((JFrameExchangeSale)this.parent).TotalTaxSale);
        // itemtotal holds the tender value passed in, not a sum over the items.
        itemtotal=String.valueOf(value);
        netTotal=String.valueOf(((JFrameExchangeSale)this.parent).jTextFieldNetTotal.getText());

        this.prevParent=prevPrnt;
        
        setSize(UISettings.FRAME_WIDTH,UISettings.FRAME_HEIGHT);
        setLocation(UISettings.FRAME_X_POSITION,UISettings.FRAME_Y_POSITION);

        // disableOptions runs after the buttons are on the panel, so its enabled states override
        // the default enabled state.
        loadDwalaButton();
        disableOptions();
         // Only this constructor replaces the content pane with the background-image wrapper
         // around jPanel1.
         setContentPane(wrapInBackgroundImage(jPanel1, new ImageIcon(Constants.IMAGE_RESOURCE_PATH+"/tran_normalsale_other_but_popup_new.png")));
    }

    /**
     * Opens with explicit totals; prevParent stays null, so EBT runs the single-tender paths, and
     * the store credit amount stays 0.0.
     */
    public JPaymentOptions(JFrameParent parentObj, GraphicsDevice graphicsDevice,String customer,String itemTotal ,String tax,String netTotal)
    {
        initComponents();
        // The EBT request amount starts as the full net total here, rather than a tender value.
        ebtAmount=netTotal;
        this.parent = parentObj;
        this.customer=customer;
        this.itemtotal=itemTotal;
        this.taxTotal=tax;
        this.netTotal=netTotal;

        jButtonDwollaSale = new JButton();
        jButtonLayaway = new JButton();
        jButtonCreditPaymode = new JButton();
        jButtonPayByPAX = new JButton();
        jButtonClose = new JButton();
       
        setSize(UISettings.FRAME_WIDTH,UISettings.FRAME_HEIGHT);
        setLocation(UISettings.FRAME_X_POSITION,UISettings.FRAME_Y_POSITION);
        loadDwalaButton();
        disableOptions();
    }
    
    /**
     * Asks the server how much of the cart is EBT eligible; returns 0 for a non-sale parent or a
     * missing response, the eligible amount on success, null on any other status, and rethrows
     * failures of the POST.
     */
    public Double getEBTEligibilityAmount() throws Exception{
    	
    	if(parent instanceof JFrameExchangeSale == false){
    		return Double.valueOf("0");
    	}
    	        	
    	EBTEligibilityRequest ebtEligibilityRequest = new EBTEligibilityRequest();
    	List<EBTItem> ebtItems = new ArrayList<EBTItem>();
    	double totalAmount = 0 ;  
    	
    	// Each row of the sale's transaction table becomes one EBTItem, taking its ID from column
    	// 3, quantity from column 5 and line total from column 15.
    	for(int i = 0 ; i < ((JFrameExchangeSale)parent).getTransactionTable().getRowCount() ; i++){
    		EBTItem ebtItem = new EBTItem();
    		
    		ebtItem.setItemID((String)((JFrameExchangeSale)parent).getTransactionTable().getValueAt(i, 3).toString());
    		ebtItem.setQuantity(Double.valueOf((String)((JFrameExchangeSale)parent).getTransactionTable().getValueAt(i, 5).toString()));
    		ebtItem.setTotalAmount(new BigDecimal((String)((JFrameExchangeSale)parent).getTransactionTable().getValueAt(i, 15).toString()));
    		// The requested amount is the sum of column 15; for rows totalling 4.50 and 3.25 the
    		// request carries 7.75.
    		totalAmount =  totalAmount + Double.valueOf((String)((JFrameExchangeSale)parent).getTransactionTable().getValueAt(i, 15).toString());
    		ebtItems.add(ebtItem);	
    	}
    	
    	ebtEligibilityRequest.setItems(ebtItems);
    	ebtEligibilityRequest.setRequestedAmount(totalAmount);
    	Gson gson = new Gson();
    	EBTEligibilityResponse responseObj=null;
    	// The endpoint host comes from the api.server.domain connection property.
    	String uri ="https://"+Constants.posConnectionDetails.getProperty("api.server.domain")+"/webpos/services/mPOS/authorize/ebt/";
    	String response = null;
    	try {
    	// A failed POST is logged and rethrown, so paxPayment shows its authorization-failed
    	// message.
    	response= APIUtilsCommon.postRequest(gson.toJson(ebtEligibilityRequest), uri);
    	}catch(Exception e){
    		_logger.error("Unable to authorize EBT. Server error."+e.getMessage());
    		throw e;
    	}
	
    	if(response!=null){
    		responseObj = (EBTEligibilityResponse)gson.fromJson(response, EBTEligibilityResponse.class);  
    	}
    	
    	
    	// A null response body yields 0, which paxPayment reports as no eligible items.
    	if(responseObj == null){
            return new Double(0);
    	}
    	
        // Either a status code of "0" or a message of "Success" counts as success; on success the
        // sale frame is marked as eligibility-checked.
        if(responseObj.getStatus().getCode().equalsIgnoreCase("0") || responseObj.getStatus().getMessage().equalsIgnoreCase("Success")){
            ((JFrameExchangeSale)parent).isEBTEligibilityCheked = true;
            return responseObj.getResult().getEligibleAmount();
        }
        // A non-success status returns null rather than 0.
        return null;

    }


    /**
     * Opens the prepaid (JLayAway) screen for the current customer at the parent's position, then
     * disposes this frame; with no customer it shows an error and disposes.
     */
    public void loadLayawayScreen()
    {
        if(customer != null && !customer.equalsIgnoreCase(""))
        {
                JLayAway jLayAway = new JLayAway(parent, graphicsDevice, customer, itemtotal, taxTotal, netTotal,prevParent);
                // The split-tender flag is only passed when true, leaving JLayAway's own default
                // otherwise.
                if(dataFromSplitTender)
                {
                    jLayAway.setIsFromSplitTender(dataFromSplitTender);
                }
                jLayAway.setTitle("[POS System] Prepaid Payment ");
                jLayAway.setSize(800,470);
                jLayAway.setLocation(parent.getBounds().x,parent.getBounds().y);
                jLayAway.setVisible(true);

                dispose();
        }
        else
        {
            JOptionPane.showMessageDialog(this, "Please select a customer.", "[POS System] Error" ,JOptionPane.ERROR_MESSAGE);
            dispose();
        }
    }

    /**
     * Sets up the five image buttons and their listeners, placing them with absolute bounds
     * because jPanel1 has a null layout.
     */
    public void loadDwalaButton()
    {   
        ImageIcon layawayIcon = new ImageIcon("res/images/Prepaid_Button_new.png");
        jButtonLayaway.setIcon(layawayIcon);
        jButtonLayaway.setFont(new java.awt.Font("Arial", 1, 14));
        jButtonLayaway.setBorderPainted(false);
        jButtonLayaway.setContentAreaFilled(false);
        jButtonLayaway.setFocusPainted(false);
        jButtonLayaway.addActionListener(new java.awt.event.ActionListener()
        {
            public void actionPerformed(java.awt.event.ActionEvent evt)
            {
                Layaway(evt);
            }
        });
        jPanel1.add(jButtonLayaway);
        // The four tender buttons stack at 63-pixel steps (y = 44, 107, 170, 233) with the same
        // 145 x 38 size.
        jButtonLayaway.setBounds(27, 44, 145, 38);
        
        ImageIcon dwollaIcon = new ImageIcon("res/images/Dwolla_but_new.png");
        jButtonDwollaSale.setIcon(dwollaIcon);
        jButtonDwollaSale.setFont(new java.awt.Font("Arial", 1, 14));
        jButtonDwollaSale.setBorderPainted(false);
        jButtonDwollaSale.setContentAreaFilled(false);
        jButtonDwollaSale.setFocusPainted(false);
        jButtonDwollaSale.addActionListener(new java.awt.event.ActionListener()
        {
            public void actionPerformed(java.awt.event.ActionEvent evt)
            {
                promoDiscount3(evt);
            }
        });
        jPanel1.add(jButtonDwollaSale);
        jButtonDwollaSale.setBounds(27, 107, 145, 38);
        
        
        ImageIcon creditPayModeIcon = new ImageIcon("res/images/Store_Order_new.png");
        jButtonCreditPaymode.setIcon(creditPayModeIcon);
        jButtonCreditPaymode.setFont(new java.awt.Font("Arial", 1, 14));
        jButtonCreditPaymode.setBorderPainted(false);
        jButtonCreditPaymode.setContentAreaFilled(false);
        jButtonCreditPaymode.setFocusPainted(false);
        jButtonCreditPaymode.addActionListener(new java.awt.event.ActionListener()
        {
            public void actionPerformed(java.awt.event.ActionEvent evt)
            {
                // The button is disabled while storeCredit runs on the event thread and re-enabled
                // afterwards, so a repeated click during the call does not start a second store
                // credit.
                jButtonCreditPaymode.setEnabled(false);
                storeCredit(evt);
                jButtonCreditPaymode.setEnabled(true);
                
            }
        });
        jPanel1.add(jButtonCreditPaymode);
        jButtonCreditPaymode.setBounds(27, 170, 145, 38);
       
        // This panel colour is hidden in the first constructor, which replaces the content pane
        // with a background image.
        jPanel1.setBackground(new Color(93, 183, 210));
        
        
        ImageIcon payModePAX = new ImageIcon("res/images/ebt.png");
        jButtonPayByPAX.setIcon(payModePAX);
        jButtonPayByPAX.setFont(new java.awt.Font("Arial", 1, 14));
        jButtonPayByPAX.setBorderPainted(false);
        jButtonPayByPAX.setContentAreaFilled(false);
        jButtonPayByPAX.setFocusPainted(false);
        jButtonPayByPAX.addActionListener(new java.awt.event.ActionListener()
        {
            public void actionPerformed(java.awt.event.ActionEvent evt)
            {
            	// Errors from the EBT flow, including a non-numeric EBT amount, are logged, the EBT
            	// flags are cleared and the user is told.
            	try {
					paxPayment(evt);
				} catch (Exception e) {
					_logger.error("Exception in EBT"+e.getMessage());
					JFrameExchangeSale.EbtFlag = 0;
					Constants.isPaxEbtFlag = false;
					Constants.isPaxEbtFoodStamp = false;
					JOptionPane.showMessageDialog(JPaymentOptions.this, "EBT transaction could not be completed.");
				}
            }
        });
        jPanel1.add(jButtonPayByPAX);
        jButtonPayByPAX.setBounds(27, 233, 145, 38);
        
        
        ImageIcon closeImage = new ImageIcon("res/images/Close_button_new.png");
        jButtonClose.setIcon(closeImage);
        jButtonClose.setFont(new java.awt.Font("Arial", 1, 14));
        jButtonClose.setBorderPainted(false);
        jButtonClose.setContentAreaFilled(false);
        jButtonClose.setFocusPainted(false);
        jButtonClose.addActionListener(new java.awt.event.ActionListener()
        {
            public void actionPerformed(java.awt.event.ActionEvent evt)
            {
                closeAction(evt);
            }
        });
        jPanel1.add(jButtonClose);
        // The close button sits lower (y = 320) and is narrower than the tender buttons.
        jButtonClose.setBounds(38, 320, 112, 37);
    }
    /**
     * Enables or disables the Dwolla and store credit buttons from the stored gateway settings; an
     * empty or null settings list leaves both enabled.
     */
    public void disableOptions(){
    	// A local Store is used here; the storeObj field is left untouched.
    	Store storeObj= new Store();
		ArrayList list =storeObj.getPcChargeSettings();
        ActivePaymentGateway=PaymentGatewaySelection.getActivePaymentGateway();
            // For these five gateway names the settings come from the ADN payment settings instead
            // of the PC charge settings.
            if(ActivePaymentGateway!=null && (ActivePaymentGateway.equals("AUTH.NET") || ActivePaymentGateway.equals("ZIVO")||ActivePaymentGateway.equals(PaymentGatewaySelection.PAYGISTIX)||ActivePaymentGateway.equals("TSYS")||ActivePaymentGateway.equals("Norse")))
            {
               list = storeObj.getADNPaymentSetting();
           }
    	    if(list!=null && !list.isEmpty())
    	    {
    	      Iterator it = list.iterator();
    	      
    	      while(it.hasNext())
    	      {
    	        String dwollaPayment="";
    	        // Each settings row is a String array: column 4 gates the Dwolla button and column
    	        // 5 gates store credit, enabled only by the exact value "1".
    	        String[] data=(String[])(String[])it.next();
          		String creditPayment =data[5];
    	        dwollaPayment=data[4];
    	        
    	      
    	        // With several rows each row overwrites the previous states, so the last row
    	        // decides.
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
     * Reports whether the prepaid program is on: true only when the first prepaidsettings row has
     * ProgramStatus exactly "Active" (case-sensitive).
     */
    public boolean getPrepaidSetting()
    {
        ArrayList lListToReturn=null;
        BulkDBOperationsTableHandler lBulkTableHandler=null;
        String lQuery=null;
        try{
            lQuery="select p.ProgramStatus from prepaidsettings p";
            lBulkTableHandler=new BulkDBOperationsTableHandler();    
            lListToReturn=lBulkTableHandler.getData(lQuery);
        }
        catch(Exception exp)
        {
            // A query error is treated as no rows, so the method answers false.
            lListToReturn=null;
            
        }
        finally
        {
            lBulkTableHandler.closeConnection();
        }

        if(lListToReturn!=null && lListToReturn.size()>0)
        {
            String[] activeStatus=(String[])(String[])lListToReturn.get(0);
            if((activeStatus!=null && activeStatus.length>0))
            {
                if(activeStatus[0].equals("Active"))
                {
                    return true;
                }
                else
                {
                    return false;
                }

            }
            else
            {
                return false;
            }
        }
        else
        {
            return false;
        }
    }

	/**
	 * Panel with a null layout that holds all buttons at fixed coordinates.
	 */
	private JPanel jPanel1;
	
    /**
     * Builds the window shell: one panel stretched over the content pane by a GroupLayout.
     */
    private void initComponents() {
        
        jPanel1 = new JPanel();

        setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
        setTitle("Other Paymodes");
        // APPLICATION_EXCLUDE keeps this frame usable while other modal dialogs of the application
        // are open.
        setModalExclusionType(java.awt.Dialog.ModalExclusionType.APPLICATION_EXCLUDE);
        setResizable(false);

        
        jPanel1.setLayout(null);

        // The GroupLayout lets jPanel1 fill the content pane, with a preferred size of 196 x 367
        // before the constructors call setSize.
        GroupLayout layout = new GroupLayout(getContentPane());
        getContentPane().setLayout(layout);
        layout.setHorizontalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addComponent(jPanel1, GroupLayout.DEFAULT_SIZE, 196, Short.MAX_VALUE)
        );
        layout.setVerticalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addComponent(jPanel1, GroupLayout.Alignment.TRAILING, GroupLayout.DEFAULT_SIZE, 367, Short.MAX_VALUE)
        );

        pack();
    }


    /**
     * Standalone launcher that applies the Nimbus look and feel when installed and shows the
     * no-argument form.
     */
    public static void main(String args[]) {
        /*
         * Set the Nimbus look and feel
         */
        try {
            for (javax.swing.UIManager.LookAndFeelInfo info : javax.swing.UIManager.getInstalledLookAndFeels()) {
                if ("Nimbus".equals(info.getName())) {
                    javax.swing.UIManager.setLookAndFeel(info.getClassName());
                    break;
                }
            }
        } catch (ClassNotFoundException ex) {
            java.util.logging.Logger.getLogger(JPaymentOptions.class.getName()).log(java.util.logging.Level.SEVERE, null, ex);
        } catch (InstantiationException ex) {
            java.util.logging.Logger.getLogger(JPaymentOptions.class.getName()).log(java.util.logging.Level.SEVERE, null, ex);
        } catch (IllegalAccessException ex) {
            java.util.logging.Logger.getLogger(JPaymentOptions.class.getName()).log(java.util.logging.Level.SEVERE, null, ex);
        } catch (javax.swing.UnsupportedLookAndFeelException ex) {
            java.util.logging.Logger.getLogger(JPaymentOptions.class.getName()).log(java.util.logging.Level.SEVERE, null, ex);
        }

        /*
         * Create and display the form
         */
        java.awt.EventQueue.invokeLater(new Runnable() {

            public void run() {
                new JPaymentOptions().setVisible(true);
            }
        });
    }

    /**
     * Returns the stored JFrameParent rather than the AWT container parent that the overridden
     * method normally returns.
     */
    @Override
    public JFrameParent getParent() {
        return parent;
    }

    public void setParent(JFrameParent parent) {
        this.parent = parent;
    }

    public String getCustomer() {
        return customer;
    }

    public void setCustomer(String customer) {
        this.customer = customer;
    }

    /**
     * Opens the prepay frame while the user session is live; after a timeout it shows the re-login
     * screen and disposes this frame.
     */
    public void jButtonPrepayActionPerformed(ActionEvent evt)
    {
        if (!(UserManagement.getInstance().sessionTimedout()))
        {
            JFramePrepay jFramePrepay = new JFramePrepay(this, graphicsDevice);
            jFramePrepay.setTitle("[POS System] Prepaid Payment ");
            jFramePrepay.setSize(810,510);
            jFramePrepay.setVisible(true);
        }
        else
        {
            UserManagement.getInstance().reLoginScreen();
            dispose();
        }
    }

   

    /**
     * Marks a pay button as selected on the sale frame and hands the click to the shared
     * DwollaTransaction instance after pointing it at the parent.
     */
    public void promoDiscount3(ActionEvent evt) {
        try{
            ((JFrameExchangeSale)parent).payButtonSelected=true;
            DwollaTransaction.getDwollaTransaction().setParent(parent);
            DwollaTransaction.getDwollaTransaction().actionPerformed(evt);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The frame is disposed whether or not the Dwolla hand-off threw.
        dispose();
    }

    /**
     * Marks a pay button as selected, then opens the prepaid screen only when the prepaid program
     * is active.
     */
    public void Layaway(ActionEvent evt) {
        try {
            ((JFrameExchangeSale)parent).payButtonSelected=true;
                if(getPrepaidSetting()){// loadLayawayScreen code
                    loadLayawayScreen();
                }
                else {
                    JOptionPane.showMessageDialog(this, "Prepaid program is inactive", "[POS System] Error", JOptionPane.ERROR_MESSAGE);
                    dispose();
                }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void closeAction(ActionEvent evt)
    {
        close();
    }

    /**
     * closeAction and close both just dispose this frame.
     */
    public void close()
    {
        dispose();
    }
    
    /**
     * Runs one EBT tender: validates the amount, checks eligibility, caps the request, asks for
     * food stamp or cash benefits, resolves the gateway and charges through the PAX terminal or a
     * PAYGISTIX request, updating the sale frame's EBT totals.
     */
    public void paxPayment(ActionEvent evt) throws Exception
    {
          
    	JFrameExchangeSale jFrameExchangeSale = (JFrameExchangeSale)parent;
        // A null prevParent (second constructor) gives a null multi-split frame, which selects the
        // single-tender branches throughout.
        JFrameMultiSplitTender jFrameMultiSplit = (JFrameMultiSplitTender)prevParent;
        JFrameDebitCardSale jFrameDebitCardSale = null;
        Double finalEbtAmount = 0d;
        // finalEbtAmount starts as the requested amount and may be lowered to the remaining
        // eligible amount below.
        finalEbtAmount = Double.valueOf(ebtAmount);
        
    	JFrameParent msgFrame = null;
    	DecimalFormat lDF = new DecimalFormat("#########0.00"); 
    	// Messages are shown over the multi-split frame when present, otherwise over the sale
    	// frame.
    	if(jFrameMultiSplit!=null){
    		msgFrame = jFrameMultiSplit;
    	} else if(jFrameExchangeSale!=null){
    		msgFrame = jFrameExchangeSale;
    	}else{
    		msgFrame = this;
    	}
    		
    	// An amount of exactly zero is rejected before any server or terminal call.
    	if(Double.valueOf(ebtAmount)==0){
            JOptionPane.showMessageDialog(msgFrame, "Please enter a valid amount.");
            return;
    	}
		
        // Outside multi-split, the processed EBT total restarts at zero so each single-tender
        // attempt is measured alone.
        if(!(jFrameMultiSplit!=null)){
                if(jFrameExchangeSale!=null){
                	jFrameExchangeSale.ebtProcessedAmount = 0d;
                }
        }
        
        try {
        	// Any exception from the eligibility call ends the flow with an authorization-failed
        	// message and nothing charged.
        	jFrameExchangeSale.ebtEligibleAmount = getEBTEligibilityAmount();
        } catch(Exception e) {
            JOptionPane.showMessageDialog(msgFrame, "EBT Authorization failed. Kindly check after sometime.");
            return ;
        }
        
        // Zero from a missing response or empty cart ends the flow here.
        if(((JFrameExchangeSale)parent).ebtEligibleAmount==0){
            JOptionPane.showMessageDialog(msgFrame, "No EBT eligible items found in the cart.");
            return ;
        }
        String ebtErrorMsg = "The requested amount is more than the EBT eligible amount. or Maximum EBT eligible amount is already processed. \n"
                + "EBT Eligible Amount: {{EBTAMOUNT}} \n"
                + "EBT Processed Amount: {{EBTPROCESSED}}";
        // Absolute values let refunds (negative amounts) compare by size: eligible -10.00 with
        // processed -10.00 gives 0, meaning nothing is left to process.
        if(Math.abs(jFrameExchangeSale.ebtEligibleAmount) - Math.abs(jFrameExchangeSale.ebtProcessedAmount)==0){
            ebtErrorMsg = ebtErrorMsg.replace("{{EBTAMOUNT}}", String.valueOf(jFrameExchangeSale.ebtEligibleAmount))
                                    .replace("{{EBTPROCESSED}}", String.valueOf(jFrameExchangeSale.ebtProcessedAmount));
            JOptionPane.showMessageDialog(msgFrame, ebtErrorMsg);
            return ;
        }
        // limit the request to the remaining eligible amount
        if((Math.abs(((JFrameExchangeSale)parent).ebtEligibleAmount) - Math.abs(((JFrameExchangeSale)parent).ebtProcessedAmount)) < Math.abs(Double.valueOf(ebtAmount))){
        	// Example: eligible 20.00, processed 5.00 and requested 30.00 give 15.00 remaining,
        	// which is below 30.00, so 15.00 is charged.
        	finalEbtAmount = ((JFrameExchangeSale)parent).ebtEligibleAmount - ((JFrameExchangeSale)parent).ebtProcessedAmount;
        } 
        // With the numbers above, 20.00 is not below 5.00 + 15.00, so the summary shows "20.0",
        // "5.0" and a two-decimal remaining amount of "15.00".
        if(Math.abs(jFrameExchangeSale.ebtEligibleAmount) < Math.abs(jFrameExchangeSale.ebtProcessedAmount)+ Math.abs(Double.valueOf(finalEbtAmount))){
            ebtErrorMsg = ebtErrorMsg.replace("{{EBTAMOUNT}}", String.valueOf(jFrameExchangeSale.ebtEligibleAmount))
                                    .replace("{{EBTPROCESSED}}", String.valueOf(jFrameExchangeSale.ebtProcessedAmount));
            JOptionPane.showMessageDialog(msgFrame, ebtErrorMsg);
            return ;
        }else{
        	ebtErrorMsg = "EBT eligible amount: {{EBTAMOUNT}} \n"
                + "EBT processed amount: {{EBTPROCESSED}} \n"
                + "EBT remaining amount: {{EBTUNPROCESSED}} ";
        	ebtErrorMsg = ebtErrorMsg.replace("{{EBTAMOUNT}}", String.valueOf(jFrameExchangeSale.ebtEligibleAmount))
        			.replace("{{EBTPROCESSED}}", String.valueOf(jFrameExchangeSale.ebtProcessedAmount))
        			.replace("{{EBTUNPROCESSED}}", String.valueOf(lDF.format((jFrameExchangeSale.ebtEligibleAmount - jFrameExchangeSale.ebtProcessedAmount))));
        	
        	JOptionPane.showMessageDialog(msgFrame, ebtErrorMsg);
        }
        // The processed total is cleared again before charging outside multi-split, so the
        // additions after approval start from zero.
        if(!(jFrameMultiSplit!=null)){
        	((JFrameExchangeSale)parent).ebtProcessedAmount = 0d;
        }
         	
        // The static EBT flag is set from here on; the cancel, failure and closing branches reset
        // it to 0.
        JFrameExchangeSale.EbtFlag = 1;
        _logger.debug( "Inside EBT paxPayment method" );
        String msg = "Please click on the card type";
        Object[] options = {"Food Stamp","Cash Benefits","Cancel"};
        // The dialog returns the chosen button index; Cancel (2) and closing the dialog (-1) both
        // reach the else branch.
        int answer = JOptionPane.showOptionDialog(this,
            msg,"[POS] System",  
            JOptionPane.YES_NO_OPTION, JOptionPane.QUESTION_MESSAGE,null,     //do not use a custom Icon
            options,  //the titles of buttons
            options[0]); //default button title
        // Food Stamp sets both static flags; Cash Benefits sets only isPaxEbtFlag.
        if(answer == 0) {
                System.out.println( "Food Stamp Chosen" );
                _logger.debug("Food Stamp Chosen");
                Constants.isPaxEbtFoodStamp = true;
                Constants.isPaxEbtFlag = true;
        }
        else if(answer == 1) {
                System.out.println( "Cash Benefits Chosen" );
                _logger.debug( "Cash Benefits Chosen" );
                Constants.isPaxEbtFoodStamp = false;
                Constants.isPaxEbtFlag = true;
        }
        else {
                JFrameExchangeSale.EbtFlag = 0;
                Constants.isPaxEbtFlag = false;
                Constants.isPaxEbtFoodStamp = false;
                return;
        }
        // Stays empty for PAX; the PAYGISTIX refund paths fill it from the split tender details.
        String cardNumber = "";
                
        // resolve the gateway protocol and, for PAX, the terminal address
        String paymentgateway=Constants.posConnectionDetails.getProperty("payment.gateway");
        BulkDBOperationsTableHandler bulkDBOperationsTableHandler = new BulkDBOperationsTableHandler();
        // The first whitelist row for the configured network supplies the whitelist ID (column 0)
        // and gateway protocol (column 1).
        String sql= "SELECT w.whitelistid,w.gw_protocol FROM whitelist w WHERE w.network = '"+paymentgateway+"'";
        ArrayList paymentDataArray = bulkDBOperationsTableHandler.executeQuery(sql);
        if(paymentDataArray != null && paymentDataArray.size() > 0)
        {  
            String[] paymentData = (String[]) (String[]) paymentDataArray.get(0);
            // A PAYGISTIX protocol overrides the configured gateway name, so the PAYGISTIX branch
            // below is taken.
            if(paymentData[1] != null && paymentData[1].trim().length() > 0 && paymentData[1].trim().equalsIgnoreCase(PaymentGatewaySelection.PAYGISTIX))
                paymentgateway =  PaymentGatewaySelection.PAYGISTIX;
                        
            if(paymentData[1] != null && paymentData[1].trim().length() > 0 && paymentData[1].trim().equalsIgnoreCase(PaymentGatewaySelection.PAX))
                {
                // For PAX, the settings row of this whitelist ID gives the terminal URL (column 0)
                // and the tip adjustment setting (column 1).
                String queryforUrl = "select a.Url,a.TipAdjustment from authrizedotnetsettings a where a.whitelistID = '"+paymentData[0]+"'";
                ArrayList urlList = bulkDBOperationsTableHandler.executeQuery(queryforUrl);
                if(urlList != null && urlList.size() > 0)
                 {
                    String[] urlData = (String[]) (String[]) urlList.get(0);
                    if(urlData[0] != null && urlData[0].trim().length() > 0)
                    {
                        String paxIp = urlData[0].replace("http://","");
                        paxIp = paxIp.replace("?","");

                        // Stored in a static field, so a blank URL leaves the address from an
                        // earlier lookup in place.
                        Constants.PAXIP = paxIp;
                    }
                    if(urlData[1] != null && urlData[1].trim().length() > 0)
                    {
                        Constants.PAX_TIP_PROMPT = urlData[1];
                    }
                 }
              }
        }
        // Response file that the file-based PAYGISTIX request writes into; its path comes from the
        // sale frame.
        File targetFile = new File(jFrameExchangeSale.RESPONSE_FILEPAH);
        JFrameBrowserRequest browserRequest = null ;
        // A non-null gateway always ends in the closing steps at the bottom of this block,
        // including gateways matching neither branch and PAX with no terminal address.
        if (paymentgateway != null){  
            if(paymentgateway.equalsIgnoreCase(PaymentGatewaySelection.PAX)) {
              
                if(Constants.PAXIP != null && Constants.PAXIP.length() > 0)
                {
                	String tip = "0";
                	String invNum = "";
                    String paxIpAdderess = Constants.PAXIP;
                    PAXProcessor paxProcessor = new PAXProcessor();
                    PAXPaymentResponse response;
                    
                    // The terminal popup opens before the blocking terminal call.
                    jFrameExchangeSale.openPopUpToSendrequestToTermainal(); 
                    // A refund flag on the sale or a negative amount sends a refund, which carries
                    // the stored invoice number.
                    if(jFrameExchangeSale.refundFlag || finalEbtAmount < 0)
                    {   
                        POSTransactionsSplitTenderDetailsTableHandler psnt=POSTransactionsSplitTenderDetailsTableHandler.getInstance();
                        ArrayList  dataArray1=psnt.getList(jFrameExchangeSale.getTextFieldTransactionID().getText());
                        if(dataArray1 != null && dataArray1.size() > 0)
                        {
                            // The first split tender row whose column 3 is non-blank gives the
                            // invoice number for the refund.
                            for (Object dataObject : dataArray1) {
                                String[] data = (String[]) (String[]) dataObject;
                                invNum = data[3];
                                if(invNum.trim().length() > 0)
                                    break;
                            }
                        }
                        response = paxProcessor.getResponseFromPax(3,TRANSMODE_REFUND,String.valueOf(finalEbtAmount), tip, invNum, paxIpAdderess);
                    }
                    else{
                        // Sales send an empty invoice number and a tip of "0".
                        response = paxProcessor.getResponseFromPax(3,TRANSMODE_SALE,String.valueOf(finalEbtAmount), tip, invNum, paxIpAdderess);
                    }
                    
                    // Result 0 with an approved amount equal in size to the request counts as full
                    // approval; for example -15.0 requested and "15.00" approved match.
                    if(response!=null && response.result == 0 && (Math.abs(Double.valueOf(finalEbtAmount)) == Math.abs(Double.valueOf(response.amount)))){
                        if(!(jFrameMultiSplit!=null)){ 
                            // This compares the original request, not the capped amount:
                            // requesting 30.00 with 15.00 approved routes the sale to split tender
                            // for the other 15.00.
                            if(Math.abs(Double.valueOf(ebtAmount)) > Math.abs(Double.valueOf(response.amount))){
                                jFrameExchangeSale.isEBTPartialSplit = true;
                                jFrameExchangeSale.partailSplitAmount = response.amount;
                                if(jFrameExchangeSale!=null){
                            JOptionPane.showMessageDialog(msgFrame, "EBT approved amount is: {{EBTAMOUNT}} \nPlease process the remaining amount using other tenders.".replace("{{EBTAMOUNT}}", response.amount));
                                }
                            // The PAX response is stored on the sale frame before the split tender
                            // action runs, and the partial flag is cleared only after it returns.
                            jFrameExchangeSale.setPaxResponse(response);
                            jFrameExchangeSale.jButtonSplitTenderActionPerformed(evt);
                            jFrameExchangeSale.isEBTPartialSplit = false;
                            ((JFrameExchangeSale)parent).ebtProcessedAmount = ((JFrameExchangeSale)parent).ebtProcessedAmount + Double.valueOf(response.amount);
                            }
                            else{
                                // A full single-tender approval is processed by the sale frame as
                                // an "ebt" tender.
                                jFrameExchangeSale.processPaxResponse("ebt", evt, response, cardNumber) ; 
                                ((JFrameExchangeSale)parent).ebtProcessedAmount = ((JFrameExchangeSale)parent).ebtProcessedAmount + Double.valueOf(response.amount);
                            }
                        }
                        else{ 
                                // A typeOfSale of -1 selects the constructor without refund flag
                                // and sale type.
                                if(jFrameMultiSplit.typeOfSale!=-1){
                                        jFrameDebitCardSale = new JFrameDebitCardSale(parent, graphicsDevice, jFrameMultiSplit, jFrameMultiSplit.refundFlag, jFrameMultiSplit.typeOfSale);
                                }else{
                                        jFrameDebitCardSale = new JFrameDebitCardSale(parent, graphicsDevice, jFrameMultiSplit);
                                }
                                // The approved amount is formatted to two decimals, e.g. "15.00",
                                // before the row is set on the debit card frame.
                                jFrameDebitCardSale._setDataFromMultiSplit("MultipleSplit",lDF.format(Double.valueOf(response.amount)),"12",true);
                                jFrameDebitCardSale.isEBTTransaction = true;
                                // The EBT row is added to the multi-split table and the approved
                                // amount is added to the sale frame's processed EBT total.
                                jFrameMultiSplit.addPAXRow("EBT", response.amount, jFrameMultiSplit.pRefNumber, jFrameDebitCardSale, response);
                                ((JFrameExchangeSale)parent).ebtProcessedAmount = ((JFrameExchangeSale)parent).ebtProcessedAmount + Double.valueOf(response.amount);
                                
                                 double lTotalAmt =jFrameMultiSplit.getDoubleValue(jFrameMultiSplit.jTextFieldTotalAmt.getText());
                                 double lProcessedAmt =jFrameMultiSplit.getDoubleValue(jFrameMultiSplit.jTextFieldProcessedAmt.getText());

                                // When the parsed total equals the parsed processed amount, the
                                // split is complete: the transaction is saved and the processed
                                // EBT total reset for the next sale.
                                if(lTotalAmt==lProcessedAmt)
                                {
                                JFrameParent.currentFrame = this;
                                jFrameExchangeSale.ebtProcessedAmount =0;
                                jFrameMultiSplit.saveTransaction();
                                }
                        }
                    }
                    else if(response!=null && response.result == 0){  
                        // Partial approval: only the approved amount is recorded as EBT and split
                        // through the multi-split or split tender screen.
                        if(jFrameMultiSplit!=null){
                            jFrameMultiSplit.partialSplit(response.amount, 12, "EBT",response);
                        }
                        else{
                            jFrameExchangeSale.isEBTPartialSplit = true;
                            jFrameExchangeSale.partailSplitAmount = response.amount;
                            JOptionPane.showMessageDialog(msgFrame, "EBT approved amount is: {{EBTAMOUNT}} \nPlease process the remaining amount using other tenders.".replace("{{EBTAMOUNT}}", response.amount));
                            jFrameExchangeSale.setPaxResponse(response);
                            jFrameExchangeSale.jButtonSplitTenderActionPerformed(evt);
                            jFrameExchangeSale.isEBTPartialSplit = false;
                        }
                        ((JFrameExchangeSale)parent).ebtProcessedAmount = ((JFrameExchangeSale)parent).ebtProcessedAmount + Double.valueOf(response.amount);
                    }
                	else{
                		// A null response or a non-zero result ends the tender, clears the EBT
                		// flags and closes this frame without reaching the closing steps.
                		JOptionPane.showMessageDialog(this, "Conncetion to PAX device failed");
                		JFrameExchangeSale.EbtFlag = 0;
            			Constants.isPaxEbtFlag = false;
            			Constants.isPaxEbtFoodStamp = false;
            			close();
                		return;
                	}
                }

            }
            else if(paymentgateway.equalsIgnoreCase(PaymentGatewaySelection.PAYGISTIX)&& !jFrameExchangeSale.flagPreventVerif){ 

                     // This branch only runs when the sale frame's flagPreventVerif is false;
                     // otherwise the flow goes straight to the closing steps.
                     String cardType="EBT";
                     String transactionType="sale";
                     // Refunds and negative amounts use the "credit" transaction type instead of
                     // "sale".
                     if(jFrameExchangeSale.refundFlag || finalEbtAmount < 0) {
                        transactionType="credit";
                     }

                     if (jFrameMultiSplit != null) {
                        jFrameDebitCardSale=null;
                        double lAmount =jFrameMultiSplit.getDoubleValue(jFrameMultiSplit.jTextFieldAmount.getText());
                         double lTotalAmt =jFrameMultiSplit.getDoubleValue(jFrameMultiSplit.jTextFieldTotalAmt.getText());
                         double lProcessedAmt =jFrameMultiSplit.getDoubleValue(jFrameMultiSplit.jTextFieldProcessedAmt.getText());
                         // getErrMsgString returns a non-empty message when the entered amount
                         // does not fit the total and processed amounts.
                         String lErrStr = jFrameMultiSplit.getErrMsgString(lAmount, lTotalAmt, lProcessedAmt);

                         if(lErrStr!=null && lErrStr.trim().length()>0)
                         {
                             JOptionPane.showMessageDialog(msgFrame,lErrStr);
                    ((JFrameExchangeSale)parent).deleteSplitFee();
                    // After the split fee is deleted the multi-split total is reset to the size of
                    // the net total, e.g. "-12.50" becomes "12.5".
                    jFrameMultiSplit.jTextFieldTotalAmt.setText(String.valueOf (Math.abs ( Double.valueOf (((JFrameExchangeSale)parent).jTextFieldNetTotal.getText ()))));
                            JFrameExchangeSale.EbtFlag = 0;
                            Constants.isPaxEbtFlag = false;
                            Constants.isPaxEbtFoodStamp = false;

                            // This early return skips the closing steps, so this frame stays open.
                            return;
                             }
                                         if(jFrameMultiSplit.typeOfSale!=-1) {
                                                 jFrameDebitCardSale = new JFrameDebitCardSale(jFrameExchangeSale, graphicsDevice, jFrameMultiSplit, jFrameExchangeSale.refundFlag,jFrameMultiSplit.typeOfSale);
                                         }else {
                                                 jFrameDebitCardSale = new JFrameDebitCardSale(jFrameExchangeSale, graphicsDevice, jFrameMultiSplit);
                                         }
                                // Unlike the PAX path, the capped request amount is used here,
                                // formatted to two decimals.
                                jFrameDebitCardSale._setDataFromMultiSplit("MultipleSplit",lDF.format(finalEbtAmount),"12",true);
                                 jFrameDebitCardSale.isEBTTransaction = true;

                                 // ActivePaymentGateway was read at construction; the debit card
                                 // frame's own flagPreventVerif must also be false.
                                 if(ActivePaymentGateway.equals(PaymentGatewaySelection.PAYGISTIX)&& !jFrameDebitCardSale.flagPreventVerif){
                                    // The debit card frame stays hidden and this frame visible
                                    // while the multi-split screen processes the PAYGISTIX
                                    // response.
                                    jFrameDebitCardSale.setVisible(false);
                                    this.setVisible(true);

                                    jFrameMultiSplit.processPaygistixResponse("EBT", String.valueOf(finalEbtAmount), jFrameMultiSplit.pRefNumber, jFrameDebitCardSale);
                                     // The totals are re-read after processing, since the earlier
                                     // values predate this tender.
                                     lTotalAmt =jFrameMultiSplit.getDoubleValue(jFrameMultiSplit.jTextFieldTotalAmt.getText());
                                    lProcessedAmt =jFrameMultiSplit.getDoubleValue(jFrameMultiSplit.jTextFieldProcessedAmt.getText());

                                    if(lTotalAmt==lProcessedAmt)
                                    {
                                    JFrameParent.currentFrame = this;
                                    jFrameExchangeSale.ebtProcessedAmount =0;
                                    jFrameMultiSplit.saveTransaction();
                                    }
                                    // The static DeleteFeeFlag is consumed here: the split fee is
                                    // removed, the flag cleared and the total reset from the net
                                    // total.
                                    if(JFrameMultiSplitTender.DeleteFeeFlag){
                                         ((JFrameExchangeSale)parent).deleteSplitFee();
                                         JFrameMultiSplitTender.DeleteFeeFlag=false;
                                         jFrameMultiSplit.jTextFieldTotalAmt.setText(String.valueOf (Math.abs ( Double.valueOf (((JFrameExchangeSale)parent).jTextFieldNetTotal.getText ()))));

                                     }
                          }
             } else if (jFrameExchangeSale != null) {

             if (!TransactionFactory.getInstance().getIsCRMBuilder() && jFrameExchangeSale.jTextFieldCustomerID !=null && jFrameExchangeSale.jTextFieldCustomerID.getText().trim().length()<=0) {
             }
            // Any earlier response file is removed first, so the polling below only sees a file
            // written for this request.
            if ((targetFile.exists())) {
                    targetFile.delete();
            }

            jFrameExchangeSale.ValidateSale(12);

           // Temporary item details are written before the request; they are truncated again when
           // no gateway URL is configured.
           POSTransaction.insertTempPosTransactionItemDetails(jFrameExchangeSale);
           
        _logger.info("promoDiscount1 :: jTableItems.getRowCount() --" + jFrameExchangeSale.jTableItems.getRowCount());
        // A sale with no items stops here, before any gateway settings are loaded.
        if (jFrameExchangeSale.jTableItems.getRowCount() == 0) {
            JOptionPane.showMessageDialog(this, "Please add an Item!");
            submitFlag = false;
            return;
        }

        // getADNSettings loads the login name, transaction key and URL that build the gateway
        // request.
        storeObj = new Store();
         storeObj.getADNSettings();

         String username = storeObj.getLoginName();
         String password = storeObj.getTransactionKey();
         String gatewayurl = storeObj.getUrl();
        
                StringBuffer paygisticUrl = new StringBuffer(); 
                    
                    // HTTP mode is used when the setting parses as true (Boolean.valueOf ignores
                    // case); null or any other value selects the file-based mode or the
                    // configuration message.
                    if (null != jFrameExchangeSale.getPaygistic_http_enabled() && !"".equals(jFrameExchangeSale.getPaygistic_http_enabled()) && Boolean.valueOf(jFrameExchangeSale.getPaygistic_http_enabled())) {

                        jFrameExchangeSale.splitJTableItems();
                        TransactionFactory.getInstance(jFrameExchangeSale).validateRefundTransactionWithSalesVerified();
                        // isRefundEnabled is read after the refund validation, choosing between a
                        // plain request and one carrying a PNRef.
                        if (!(jFrameExchangeSale.isRefundEnabled())) {

                            _logger.info("promoDiscount1 ::  calling paygistixURL Amount :: " + finalEbtAmount);
                          // The request looks like
                          // "<gatewayurl>/sale/?TenderType=EBT&Username=…&Password=…&Amount=15.0",
                          // with Amount printed by Double.toString.
                          paygisticUrl.append(gatewayurl + "/" + transactionType + "/?TenderType=" + cardType + "&Username=" + username+ "&Password=" + password + "&Amount=" + finalEbtAmount);
                        } else {
                            AuthorizeDotNetTransactionsTableHandler ADNT= AuthorizeDotNetTransactionsTableHandler.getInstance();
                     
                         ADNT.fetchDataPerTransactionNumber(jFrameExchangeSale.getTextFieldTransactionID().getText());
                        String PNRef = null;
                         POSTransactionsSplitTenderDetailsTableHandler psnt=POSTransactionsSplitTenderDetailsTableHandler.getInstance();
                         // The first split tender row with a non-blank column 3 gives the PNRef,
                         // and column 5 of that row the card number passed on with the response.
                         ArrayList  dataArray1=psnt.getList(jFrameExchangeSale.getTextFieldTransactionID().getText());
                         if(dataArray1 != null && dataArray1.size() > 0) {
                             for (Object dataObject : dataArray1) {
                                 String[] data = (String[]) (String[]) dataObject;
                                 PNRef = data[3];
                                 cardNumber = data[5];
                                 if(PNRef.trim().length() > 0)
                                    break;    
                             }
                         }

                            _logger.info("promoDiscount1 ::  calling paygistixURL finalamount :: " + finalEbtAmount);
                             paygisticUrl.append(gatewayurl + "/"+transactionType + "/?TenderType=" + cardType + "&Username=" + username+ "&Password=" + password + "&Amount=" + finalEbtAmount);
                            // The PNRef parameter is added only when a split tender row was found.
                            if(PNRef != null)
                                paygisticUrl.append("&PNRef="+PNRef);
                        }
                        String paygistixResponse = "";
                        if (paygisticUrl != null && paygisticUrl.length() > 0) {
                            try {
                                _logger.info("promoDiscount1 :: browsing the Request");
                                jFrameExchangeSale.openPopUpToSendrequestToTermainal();
                                _logger.info("promoDiscount1 :: before openPopUpToSendrequestToTermainal");
                                // The HTTP call blocks until the response arrives; an exception
                                // shows the configuration message and leaves the response empty,
                                // so the check below shows it again.
                                paygistixResponse = JsonUtil.getRequestForPayGistixSale(paygisticUrl.toString());
                            } catch (Exception e) {
                                JOptionPane.showMessageDialog(this, ConstantMessages.VERIFY_CONFIG);
                            }

                        }

                        _logger.info("promoDiscount1 :: before processHTTPPaygisticResponse");
                        if (null != paygistixResponse && !"".equals(paygistixResponse)) {
                            jFrameExchangeSale.processHTTPPaygisticResponse("EBT",evt, cardNumber, paygistixResponse);  
                        } else {
                             JOptionPane.showMessageDialog(this, ConstantMessages.VERIFY_CONFIG);
                        }

                        _logger.info("promoDiscount1 :: after processHTTPPaygisticResponse");
                            // The refund-verified-sale flag on the sale frame is cleared after the
                            // response is handled.
                            jFrameExchangeSale.lRefundverSaleFlag = false;
                    } else if (gatewayurl != null && gatewayurl.trim().length() > 0) {
                        
                        // File-based mode: the request names the response file, and the code then
                        // waits for that file to appear.
                        _logger.info("promoDiscount1 :: before splitJTableItems");
                        jFrameExchangeSale.splitJTableItems();
                        TransactionFactory.getInstance(jFrameExchangeSale).validateRefundTransactionWithSalesVerified();
                        if (!(jFrameExchangeSale.isRefundEnabled())) {

                            _logger.info("promoDiscount1 ::  calling paygistixURL Amount :: " + finalEbtAmount);
                         // The file path is URL-encoded as UTF-8, so "C:\resp file.txt" is sent as
                         // "C%3A%5Cresp+file.txt".
                         paygisticUrl.append(gatewayurl + "/"+transactionType + "/?TenderType=" + cardType + "&Username=" + username+ "&Password=" + password + "&Amount=" + finalEbtAmount + "&FileName=" + URLEncoder.encode(jFrameExchangeSale.RESPONSE_FILEPAH, "UTF-8"));
                        } else {
                            AuthorizeDotNetTransactionsTableHandler ADNT= AuthorizeDotNetTransactionsTableHandler.getInstance();
                     
                         ADNT.fetchDataPerTransactionNumber(jFrameExchangeSale.getTextFieldTransactionID().getText());
                        String PNRef = null;
                         POSTransactionsSplitTenderDetailsTableHandler psnt=POSTransactionsSplitTenderDetailsTableHandler.getInstance();
                         ArrayList  dataArray1=psnt.getList(jFrameExchangeSale.getTextFieldTransactionID().getText());
                         if(dataArray1 != null && dataArray1.size() > 0) {
                             for (Object dataObject : dataArray1) {
                                 String[] data = (String[]) (String[]) dataObject;
                                 PNRef = data[3];
                                 cardNumber = data[5];
                                 if(PNRef.trim().length() > 0)
                                    break;    
                             }
                         }

                            _logger.info("promoDiscount1 ::  calling paygistixURL finalamount :: " + finalEbtAmount);
                             // The refund request additionally repeats the tender type as
                             // CardType.
                             paygisticUrl.append(gatewayurl + "/"+transactionType+"/?TenderType=" + cardType + "&CardType="+cardType+"&Username=" + username + "&Password=" + password + "&Amount=" + finalEbtAmount+ "&FileName=" + URLEncoder.encode(jFrameExchangeSale.RESPONSE_FILEPAH, "UTF-8"));
                            if(PNRef != null)
                                paygisticUrl.append("&PNRef="+PNRef);
                        }
                        if (paygisticUrl != null && paygisticUrl.length() > 0) {
                            _logger.info("promoDiscount1 :: browsing the Request");
                            // The request is sent through JFrameBrowserRequest, whose static
                            // connectionStatus decides below whether to wait for a response file.
                            browserRequest = new JFrameBrowserRequest(paygisticUrl.toString());
                            _logger.info("promoDiscount1 :: before openPopUpToSendrequestToTermainal");
                            jFrameExchangeSale.openPopUpToSendrequestToTermainal();

                        }
                         if (JFrameBrowserRequest.connectionStatus) {
                            // wait until the gateway has written the response file
                            boolean exist = false;
                            // Polls every 100 ms until the response file exists, then pauses 400
                            // ms before the response is processed; gives up after
                            // RESPONSE_FILE_WAIT_MILLIS.
                            long waitEnd = System.currentTimeMillis() + RESPONSE_FILE_WAIT_MILLIS;
                            while (!exist && System.currentTimeMillis() < waitEnd) {
                                if (targetFile.exists()) {
                                    Thread.sleep(400);
                                    exist = true;
                                } else {
                                    Thread.sleep(100);
                                }
                            }
                            // Without a response file the tender is not approved.
                            if (!exist) {
                                jFrameExchangeSale.processHTTPPaygisticResponse("EBT", evt, cardNumber, null);
                            } else {
                                _logger.info("promoDiscount1 :: before processPaygisticResponse");
                            
                                boolean isPartialSplit = false;
                                // The partial flag is set when the charged amount differs exactly
                                // from the parsed net total, e.g. 15.0 charged against "40.00".
                                if(finalEbtAmount.doubleValue() != Double.valueOf(jFrameExchangeSale.jTextFieldNetTotal.getText()) ){
                                	jFrameExchangeSale.isEBTPartialSplit = true;
                                }
                                else{
                                	jFrameExchangeSale.isEBTPartialSplit = false;
                                }
                                jFrameExchangeSale.processPaygisticResponse("EBT", evt, cardNumber,finalEbtAmount);
                            
                                _logger.info("promoDiscount1 :: after processPaygisticResponse");
                                jFrameExchangeSale.lRefundverSaleFlag = false;
                            }
                         }
                    }
                    else {
                     // With no gateway URL the request is not sent and the temporary item details
                     // written above are removed.
                     JOptionPane.showMessageDialog(this, ConstantMessages.VERIFY_CONFIG);
                     JFrameExchangeSale.truncateTempPosItemDetails();  
                 }
             }
            }
        // Closing steps for any non-null gateway: reset the static EBT flags and dispose this
        // frame.
        JFrameExchangeSale.EbtFlag = 0;
        Constants.isPaxEbtFlag = false;
        Constants.isPaxEbtFoodStamp = false;
        close();
        	return;
	    }
        
        // Reached only when the payment.gateway property is null.
        JOptionPane.showMessageDialog(this, "Please Verify Payment Gateway Configuration");
        JFrameExchangeSale.EbtFlag = 0;
		Constants.isPaxEbtFlag = false;
		Constants.isPaxEbtFoodStamp = false;
	            close();
        
    }

    
    /**
     * Applies store credit to the sale: requires a customer ID on the sale frame, runs the
     * optional server authorization, then hands the tender to the sale frame and disposes this
     * frame.
     */
    public void storeCredit(ActionEvent evt)
    {
        JFrameExchangeSale jFrameExchangeSale =(JFrameExchangeSale)parent;
        String customer=jFrameExchangeSale.jTextFieldCustomerID.getText();
        if(!customer.equals("") && customer != null )
        {

            // A non-null result is a message to show; the tender is then abandoned.
            String validationResult = authorizeStoreCredit(jFrameExchangeSale);
            if(validationResult != null) {
                JOptionPane.showMessageDialog(this,validationResult);
                dispose();
                return;
            }
            // The flag, amount, split-tender origin and previous parent are set on the sale frame
            // before promoDiscountForStoreCredit is called with the same event.
            jFrameExchangeSale.setCreditStoreFlg(true);
            jFrameExchangeSale.setCreditStoreAmount(amountToProcessCreditPay);
            jFrameExchangeSale.setFromMultiSplitTender(dataFromSplitTender);
            jFrameExchangeSale.setPrevParentMultiSplitTender(prevParent);
            jFrameExchangeSale.payButtonSelected=true;
            jFrameExchangeSale.promoDiscountForStoreCredit(evt);
            dispose();
            
        }
        else
        {
            // Without a customer ID the tender is refused and this frame is disposed.
            JOptionPane.showMessageDialog(this, "Customer authorization is mandatory for this transaction.\n"
                 + "Please add a customer to proceed with Store Credit / House Account transaction.");
            dispose();
        }
    }

 

    /**
     * Returns null when the store credit may proceed, or a message explaining why not; the server
     * is only asked when the setting is "1" and the sale is not a refund.
     */
    public String authorizeStoreCredit(JFrameExchangeSale jFrameExchangeSale) {
        try {
            String isStoreCreditAuthorizationEnalbled=TransactionsSettingsTableHandler.getInstance().getStoreCreditAuthorization();
            if(  isStoreCreditAuthorizationEnalbled != null && isStoreCreditAuthorizationEnalbled.trim().equals("1") && !(jFrameExchangeSale.isRefundEnabled()))
            {
                String uri = "https://"+Constants.posConnectionDetails.getProperty("api.server.domain")+"/webpos/services/mPOS/storeCredits/authorize/";
                String request = getRequestContent(jFrameExchangeSale);
                String response = APIUtilsCommon.postRequest(request, uri);
                // An empty or null response body counts as a failed authorization.
                if(response == null || response.equals("")) {
                    return("Store Credit Authorization Failed.");
                }

                JSONObject responseObject = new JSONObject(response);
                // Only a Status of exactly "Approved" lets the tender proceed; any other status
                // returns the server's Message with the decline text.
                if(responseObject.getString("Status").equals("Approved")) {
                    return null;
                }
                else {
                    return("Store Credits Authorization Declined.\n" +responseObject.getString("Message"));
                }
            }
            return null;
        }
        catch (Exception e) {
            // A ConnectException gets its own message; any other error, including a response
            // lacking the Status or Message key, returns the generic message.
            if(e instanceof ConnectException)  {
               return "Unable to connect to server.";
            }
            return "An error occured during Store Credit process.";
        }
    }

    /**
     * Builds the JSON body for store credit authorization, for example AuthType "StoreCredit",
     * CustomerID "C100" and Amount "25.00".
     */
    private String getRequestContent(JFrameExchangeSale jFrameExchangeSale) throws JSONException {

        JSONObject request = new JSONObject();
        request.put("AuthType", "StoreCredit");
        request.put("CustomerID", jFrameExchangeSale.jTextFieldCustomerID.getText());
        // The amount sent is the sale's net total text, not amountToProcessCreditPay.
        request.put("Amount", jFrameExchangeSale.jTextFieldNetTotal.getText());
        return request.toString();
    }

	public String getEbtAmount() {
		return ebtAmount;
	}

	/**
	 * Lets a caller replace the EBT amount before paxPayment runs; the value must parse with
	 * Double.valueOf.
	 */
	public void setEbtAmount(String ebtAmount) {
		this.ebtAmount = ebtAmount;
	}
   
  
}
