package com.obvenia.pos.ui.transactions;

import com.obvenia.pos.configuration.FunctionKeySetting;
import com.obvenia.pos.configuration.InstallSetup;
import com.obvenia.pos.databasehandler.GeneralSettingsTableHandler;
import com.obvenia.pos.ui.transactions.action.SaveExchangeTransaction;
import com.obvenia.utilities.Constants;
import com.obvenia.utilities.JFrameParent;
import com.obvenia.utilities.Miscellaneous;

import java.awt.BorderLayout;
import java.awt.Cursor;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.text.DecimalFormat;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.table.DefaultTableModel;

/*
 * Multiple split tender screen: the payment-mode table, the tender buttons,
 * the amount fields and helpers that compute amounts and messages.
 */
public class JFrameMultiSplitTender extends JFrameParent 
{

    /**
     * This is static, so all instances of this screen share one value, and it is read in
     * getErrMsgString.
     */
    public static boolean isTxnInComplete = false;
    public String ActivePaymentGateway = null;
    /* Table related attributes */
    DefaultTableModel tableModel = null;
    
    public JTable jTableItems = null;
    public Vector<Vector<String>> rows = null;
    public Vector<String> columns = null;
    private JScrollPane jScrollPaneItems = null;
    
    /** Builds and lays out the components of the form. */
    @SuppressWarnings("unchecked")
    private void initComponents() 
    {
        jPanel1 = new javax.swing.JPanel();
        jScrollPaneItems = new javax.swing.JScrollPane();
        tableModel = new DefaultTableModel();
        rows = new Vector<Vector<String>>();
        columns = new Vector<String>();
        columns.add("MODE");
        columns.add("DETAILS");
        columns.add("AMOUNT");
        // ActivePaymentGateway must be set before this runs, because equals is called on it
        // directly and a null value throws here. The fourth column, Void, exists only for these
        // two gateways or when vNext payment is on, so code that reads column index 3 must allow
        // for a three-column table.
        if ((ActivePaymentGateway.equals("PAYGISTIX CLIENT")) || (ActivePaymentGateway.equals("PAYGISTIX"))|| (JFrameExchangeSale.isVnextPaymentEnabled)) 
        {
                    columns.add("Void");
        }
        tableModel.setDataVector(rows, columns);
        jTableItems = new javax.swing.JTable();
        jTableItems.setRowHeight(25);
        jTableItems.setModel(tableModel);
        jScrollPaneItems.setFont(new java.awt.Font("Arial", 1, 24)); // NOI18N
        jTableItems.setBorder(new javax.swing.border.SoftBevelBorder(javax.swing.border.BevelBorder.RAISED));
        jTableItems.setFont(new java.awt.Font("Arial", 1, 24)); // NOI18N
        jTableItems.setRowSelectionAllowed(true);
        jTableItems.setEnabled(false);
        // This later call replaces the 24-point font set above, so the rows render at 14 point.
        jTableItems.setFont (new java.awt.Font("Arial", 1, 14));
        jTableItems.getTableHeader().setReorderingAllowed(false);
        jTableItems.addMouseListener(new JTableButtonMouseListener(jTableItems, this));
        jScrollPaneItems.setViewportView(jTableItems);
        jPanel1.add(jScrollPaneItems);
        jScrollPaneItems.setBounds(150, 370, 650, 160);

        jButtonCash = new javax.swing.JButton();
        jTextFieldCash = new javax.swing.JTextField();
        jButtonCheck = new javax.swing.JButton();
        jButtonCreditCard = new javax.swing.JButton();
        jButtonGiftCard = new javax.swing.JButton();
        jButtonDwollaSale = new javax.swing.JButton();
        jButtonOtherSale = new javax.swing.JButton();
        jButtonDebitCard = new javax.swing.JButton();
        jLabelTotalAmt = new javax.swing.JLabel();
        jTextFieldTotalAmt = new javax.swing.JTextField();
        jButtonCancel = new javax.swing.JButton();
        jLabel2 = new javax.swing.JLabel();
        jLabelProcessedAmt = new javax.swing.JLabel();
        jLabelAmount = new javax.swing.JLabel();
        jTextFieldProcessedAmt = new javax.swing.JTextField();
        jTextFieldAmount = new javax.swing.JTextField();
        jButtonLogo = new javax.swing.JButton();
        jLabelMode = new javax.swing.JLabel();
        jButtonSupport = new javax.swing.JButton();
        // The frame's glass pane is reused as a busy overlay. It shows a wait cursor over the form
        // while startActivity has made it visible.
        glassPane = (JPanel)this.getGlassPane();
        // With a null layout nothing is positioned automatically. Every component needs its own
        // setBounds, in absolute pixels.
        getContentPane().setLayout(null);

        // The window's close button does nothing. The screen can be left only through the handlers
        // wired to its buttons.
        this.setDefaultCloseOperation(javax.swing.WindowConstants.DO_NOTHING_ON_CLOSE);
        setLocation(this.getBounds().x, this.getBounds().y);
        setTitle("[POS] " + "Multiple Split Tender");
        setResizable(false);
        jPanel1.setLayout(null);

        jPanel1.setBorder(javax.swing.BorderFactory.createBevelBorder(javax.swing.border.BevelBorder.RAISED));
        
        glassPane.setLayout(new BorderLayout());
        glassPane.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
        
        // The null check comes first because equalsIgnoreCase cannot be called on a null APP_MODE.
        // The label is added only in training mode.
        if((InstallSetup.APP_MODE!=null) && InstallSetup.APP_MODE.equalsIgnoreCase("training")) 
        {
            jLabelMode.setFont(new java.awt.Font("Arial", 0, 16));
            
            jLabelMode.setForeground(Constants.APP_RUNNING_MODE_TXT_COLOR);
            jLabelMode.setText("Training Mode");
            jPanel1.add(jLabelMode);
            jLabelMode.setBounds(900, 145, 200, 45);
        }
        
        jLabel2.setFont(new java.awt.Font("Arial", 1, 18));
        jLabel2.setText("Split Tender Details");
        jPanel1.add(jLabel2);
        jLabel2.setBounds(490, 190, 171, 22);
        
        jLabelAmount.setFont(new java.awt.Font("Arial", Font.BOLD, 14));
        jLabelAmount.setText("ENTER AMOUNT :");
        jPanel1.add(jLabelAmount);
        jLabelAmount.setBounds(300, 260, 150, 22);

        // The amount field starts at "0.00". getDoubleValue turns that into 0.0, which
        // getErrMsgString rejects unless isTxnInComplete is set.
        jTextFieldAmount.setText("0.00");
        jTextFieldAmount.setFont(new java.awt.Font("Arial", Font.BOLD, 14));
        jPanel1.add(jTextFieldAmount);
        jTextFieldAmount.setBounds(470, 260, 150, 22);
        
        jTextFieldAmount.setBorder(new RoundedCornerBorder());
         jTextFieldAmount.addMouseListener(new java.awt.event.MouseAdapter() {
            @Override
            public void mouseClicked(java.awt.event.MouseEvent evt) {
                jTextFieldAmountMouseClicked(evt);
            }
        });
         
        // On focus loss the entered amount is handled, so leaving the field without a click still
        // triggers validation handling.
        jTextFieldAmount.addFocusListener(new java.awt.event.FocusAdapter() {
            @Override
            public void focusLost(java.awt.event.FocusEvent evt) {
                jTextFieldAmountFocusLost(evt);
            }
        });
        
        jLabelTotalAmt.setFont(new java.awt.Font("Arial", Font.BOLD, 14));
        jLabelTotalAmt.setText("TOTAL AMOUNT :");
        jPanel1.add(jLabelTotalAmt);
        jLabelTotalAmt.setBounds(300, 290, 150, 22);

        jTextFieldTotalAmt.setText("0.00");
        // The total and processed fields are display-only. Only the amount field accepts input.
        jTextFieldTotalAmt.setEnabled(false);
        jTextFieldTotalAmt.setFont(new java.awt.Font("Arial", Font.BOLD, 14));
        jPanel1.add(jTextFieldTotalAmt);
        jTextFieldTotalAmt.setBounds(470, 290, 150, 22);
        jTextFieldTotalAmt.setBorder(new RoundedCornerBorder());

        jLabelProcessedAmt.setFont(new java.awt.Font("Arial", Font.BOLD, 14));
        jLabelProcessedAmt.setText("PROCESSED AMOUNT :");
        jPanel1.add(jLabelProcessedAmt);
        jLabelProcessedAmt.setBounds(300, 320, 200, 22);

        jTextFieldProcessedAmt.setText("0.00");
        jTextFieldProcessedAmt.setEnabled(false);
        jTextFieldProcessedAmt.setFont(new java.awt.Font("Arial", Font.BOLD, 14));
        jPanel1.add(jTextFieldProcessedAmt);
        jTextFieldProcessedAmt.setBounds(470, 320, 150, 22);
        jTextFieldProcessedAmt.setBorder(new RoundedCornerBorder());

        ImageIcon lCashIcon = new ImageIcon("res/images/tran_normalsale_cashsale_but.png");
        jButtonCash.setIcon(lCashIcon);
        jButtonCash.setFont(new java.awt.Font("Arial", Font.BOLD, 14)); // NOI18N
        jButtonCash.setBorder(BorderFactory.createEmptyBorder(1,1,1,1));
        jButtonCash.setBorderPainted(false);
        jButtonCash.setContentAreaFilled(false);
        
        jButtonCash.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                jButtonCashActionPerformed(evt);
            }
        });
        jPanel1.add(jButtonCash);
        jButtonCash.setBounds(160, 687, 104, 47);

        ImageIcon CreditCardIcon = new ImageIcon("res/images/tran_normalsale_creditcard_but.png");
        jButtonCreditCard.setIcon(CreditCardIcon); 
        jButtonCreditCard.setFont(new java.awt.Font("Arial", Font.BOLD, 14)); // NOI18N
        jButtonCreditCard.setBorder(BorderFactory.createEmptyBorder(1,1,1,1));
        jButtonCreditCard.setBorderPainted(false);
        jButtonCreditCard.setContentAreaFilled(false);
        jButtonCreditCard.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                jButtonCreditCardActionPerformed(evt);
            }
        });
        jPanel1.add(jButtonCreditCard);
        jButtonCreditCard.setBounds(270, 687, 104, 47);

        ImageIcon DebitCardIcon = new ImageIcon("res/images/tran_normalsale_debitcard_but.png");
        jButtonDebitCard.setIcon(DebitCardIcon); 
        jButtonDebitCard.setFont(new java.awt.Font("Arial", Font.BOLD, 14)); // NOI18N
        jButtonDebitCard.setBorder(BorderFactory.createEmptyBorder(1,1,1,1));
        jButtonDebitCard.setBorderPainted(false);
        jButtonDebitCard.setContentAreaFilled(false);
        jButtonDebitCard.setFocusPainted(false);
        jButtonDebitCard.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                jButtonDebitCardActionPerformed(evt);
            }
        });
        jPanel1.add(jButtonDebitCard);
        jButtonDebitCard.setBounds(380, 687, 104, 47);

        ImageIcon GiftCardIcon = new ImageIcon("res/images/tran_normalsale_gift_but.png");
        jButtonGiftCard.setIcon(GiftCardIcon); 
        jButtonGiftCard.setFont(new java.awt.Font("Arial", Font.BOLD, 14)); // NOI18N
        jButtonGiftCard.setBorder(BorderFactory.createEmptyBorder(1,1,1,1));
        jButtonGiftCard.setBorderPainted(false);
        jButtonGiftCard.setContentAreaFilled(false);
        jButtonGiftCard.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                jButtonGiftCardActionPerformed(evt);
            }
        });
        jPanel1.add(jButtonGiftCard);
        jButtonGiftCard.setBounds(490, 687, 104, 47);

        ImageIcon dwollaIcon = new ImageIcon("res/images/tran_normalsale_other_but.png");
        jButtonOtherSale.setIcon(dwollaIcon);
        jButtonOtherSale.setFont(new java.awt.Font("Arial", Font.BOLD, 14)); // NOI18N
        jButtonOtherSale.setMnemonic('G');
        jButtonOtherSale.setBorderPainted(false);
        jButtonOtherSale.setContentAreaFilled(false);
        jButtonOtherSale.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                otherPayment(evt);
            }
        });
        jPanel1.add(jButtonOtherSale);
        jButtonOtherSale.setBounds(710, 687, 104, 47);

        ImageIcon CheckIcon = new ImageIcon("res/images/tran_normalsale_check_but.png");
        jButtonCheck.setIcon(CheckIcon);
        jButtonCheck.setFont(new java.awt.Font("Arial", Font.BOLD, 14)); // NOI18N
        jButtonCheck.setBorder(BorderFactory.createEmptyBorder(1,1,1,1));
        jButtonCheck.setBorderPainted(false);
        jButtonCheck.setContentAreaFilled(false);
        jButtonCheck.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                jButtonCheckActionPerformed(evt);
            }
        });
        jPanel1.add(jButtonCheck);
        jButtonCheck.setBounds(600, 687, 104, 47);

        ImageIcon cancelIcon = new ImageIcon("res/images/cancel_with_okbut_but.png");
        jButtonCancel.setIcon(cancelIcon);
        jButtonCancel.setFont(new java.awt.Font("Arial", Font.BOLD, 14)); // NOI18N
        jButtonCancel.setBorder(BorderFactory.createEmptyBorder(1,1,1,1));
        jButtonCancel.setBorderPainted(false);
        jButtonCancel.setContentAreaFilled(false);
        jButtonCancel.setFocusPainted(false);
        jButtonCancel.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                jButtonCancelActionPerformed(evt);
            }
        });
        jPanel1.add(jButtonCancel);
        jButtonCancel.setBounds(898, 687, 101, 54);
        
        ImageIcon supportIcon = null;
        if(Miscellaneous.isLiveSupportAvailable()) 
        {
            supportIcon = new javax.swing.ImageIcon("res/images/Chat_icon_on_white_bg.png"); // NOI18N
        } 
        else 
        {
            supportIcon = new javax.swing.ImageIcon("res/images/Chat_icon_on_white_bg.png");
        }
        jButtonSupport.setIcon(supportIcon);
        jButtonSupport.setFont(new java.awt.Font("Arial", 1, 18)); // NOI18N
        jButtonSupport.setBorder(BorderFactory.createEmptyBorder(1,1,1,1));
        jButtonSupport.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                jButtonjButtonSupportActionPerformed(evt);
            }
        });
        jPanel1.add(jButtonSupport);
        jButtonSupport.setBounds(50, 585, 79, 80);

        
        //logo button
        ImageIcon logoIcon=new ImageIcon("images/MerchantLogo.jpg");
        if(logoIcon!=null)
        jButtonLogo.setIcon(logoIcon);
        jButtonLogo.setBorderPainted(false);
        jPanel1.add(jButtonLogo);
        jButtonLogo.setBounds(52, 70, 117, 117);
        
        glassPane.setBounds(0, 0, 1024, 768);
        
        getContentPane().add(jPanel1);
        jPanel1.setBounds(0, 0, 1190, 900);
        
        
        // function key bindings for the panel
        FunctionKeySetting.setActions(jPanel1, this, this.graphicsDevice);
        
        // This static reference points to the most recently built split tender frame. Opening
        // another one replaces it.
        SaveExchangeTransaction.current = this;
		
		//LOGO
        try
        {
            String alternateImageLocation=Constants.IMAGE_RESOURCE_PATH+Constants.COMPANY_LOGO;
	
            if((alternateImageLocation!=null) && alternateImageLocation.trim().length()>0) 
            {
                ImageIcon logoIcon1=new ImageIcon(alternateImageLocation);
                JButton logoLabel=new JButton();
                logoLabel.setIcon(logoIcon1);
                logoLabel.setBorderPainted(false);
                logoLabel.setVisible(true);
                jPanel1.add(logoLabel);
                logoLabel.setBounds(18,683,145,64);
                logoLabel.setContentAreaFilled(false);
            }
        }
        catch(Exception ex)
        {
            // A failure while loading the company logo is only logged. The rest of the form is
            // still built and packed.
            Constants.logger.info(ex.getMessage(), ex);
        }
		
        pack();
    }

    /* Shows the busy glass pane (wait cursor). */
    public void startActivity() 
    {
        glassPane.setVisible(true);
    }
    
    /* Hides the busy glass pane. */
    public void stopActivity() 
    {
        glassPane.setVisible(false);
    }
    
    
    /* This method return true if user is allow to perform action on any control,
     * otherwise false.
     */
    public boolean preventReSubmit()
    {
        // The first call sets submitFlag and returns true. Every later call returns false until
        // submitFlag is cleared elsewhere, so an action runs only once per reset.
        if(submitFlag)
            return false;
        else {
            submitFlag = true;
            return true;
        }
    }  
    
    /* Returns true only when the given flag is not set. */
    public boolean preventReSubmit(boolean flag)
    {
        // This does not read or change submitFlag. It only inverts the flag it is given.
        if(flag)
            return false;
        else
            return true;
    }
    
    /**
     * 
     * @param pStrVal
     * @return value rounded to 2 fractional digits, or 0.0 when the input is empty or not a valid number
     */
    public double getDoubleValue(String pStrVal) 
    {
        double lValue = 0.0;
        // The pattern always keeps at least one integer digit and exactly two fraction digits,
        // using DecimalFormat's default half-even rounding.
        DecimalFormat lDF = new DecimalFormat("#########0.00");
        
        if(pStrVal != null && pStrVal.trim().length() > 0) 
        {
            try
            {
                // The value is parsed, formatted to two decimals and parsed again, so "7.129"
                // comes back as 7.13. Invalid text shows a dialog and clears jTextFieldAmount,
                // whichever string was passed in, and then returns 0.0.
                lValue = Double.parseDouble(lDF.format(Double.parseDouble(pStrVal.trim())));
            }
            catch(Exception lExp) 
            {
                JOptionPane.showMessageDialog(this, "Please enter a valid amount.");
                jTextFieldAmount.setText("");
            }
        }
        return lValue;
    }
    
    /**
     * This method returns the error message string based on the values. 
     * @return String may be an valid message string based on data or can be null.
     */
    public String getErrMsgString(double pAmt, double pTotalAmt, double pProcessedAmt) 
    {
        String lStr = null;
        DecimalFormat lDF = new DecimalFormat("#########0.00");
        
        if(pAmt > 0) 
        {
            // The sum is rounded to two decimals before it is compared. Otherwise 0.10 + 0.20
            // gives 0.30000000000000004, which is greater than a total of 0.30 and would be
            // rejected.
            double lSum = Double.parseDouble(lDF.format(pAmt + pProcessedAmt));
            if(lSum > pTotalAmt)
                lStr = "The amount that has to be processed, cannot be greater than total amount.";
        } 
        else 
        {
            // A zero or negative amount is an error, except while the shared isTxnInComplete flag
            // is set. In that case null is returned and the caller goes on.
            if(!isTxnInComplete) 
            {
                lStr = "Please enter some valid amount.";
            }
        }
        return lStr;
    }
    
    /*To show the change amount for split tendering */
    private String getBalanceMsgString(double pAmt, double pTotalAmt, double pProcessedAmt) 
    {
        String lStr = null;
        String currency=null;
        // The currency is read from the general settings on every call, so a change to the setting
        // shows up in the next message.
        GeneralSettingsTableHandler generalSettingsTbHandler=new GeneralSettingsTableHandler();
        currency=generalSettingsTbHandler.fetchCurrency();
        DecimalFormat lDF = new DecimalFormat("#########0.00");
        
        try
        {
        	 // Change is shown only for a positive amount that takes the sum past the total. For
        	 // example, total 50.00, processed 30.00 and amount 25.00 give "Change Amount: " +
        	 // currency + "5.00". Otherwise the result is null.
        	 if(pAmt > 0 &&  pAmt + pProcessedAmt > pTotalAmt)
                 lStr = "Change Amount: "+currency+lDF.format((pAmt+pProcessedAmt) - pTotalAmt);
        }
        catch(Exception e)
        {
        	lStr = null;
        }
        return lStr;
    }
    
    /*To show the rounded change amount for split tendering */
    private double getBalance(double pAmt, double pTotalAmt, double pProcessedAmt) 
    {
        double lBalance=0.0;;
        DecimalFormat lDF = new DecimalFormat("#########0.00");
        try
        {
        	 // This uses the same rule as getBalanceMsgString but returns the number. The example
        	 // there gives 5.0, and any case without overpayment gives 0.0.
        	 if(pAmt > 0 &&  pAmt + pProcessedAmt > pTotalAmt)
                 lBalance = Double.parseDouble(lDF.format((pAmt+pProcessedAmt)-pTotalAmt));
        }
        catch(Exception e)
        {
        	lBalance = 0.0;
        }
        return lBalance;
    }
    
    /**
     * This method is use to Prepare Data for Vector
     */
    public Vector<String> createVectorRow(String[] pDataArr)
    {
        Vector<String> lVector = new Vector<String>();
        // A null array gives an empty row instead of throwing.
        if(pDataArr != null) 
        {
            for(String lData : pDataArr) 
            {
                lVector.addElement(lData);
            }
        }
        return lVector;
    }
    

    private javax.swing.JButton jButtonCancel;
    private javax.swing.JButton jButtonCash;
    private javax.swing.JButton jButtonCheck;
    private javax.swing.JButton jButtonCreditCard;
    private javax.swing.JButton jButtonDebitCard;
    private javax.swing.JButton jButtonDwollaSale;
    private javax.swing.JButton jButtonOtherSale;
    private javax.swing.JButton jButtonLogo;
    private javax.swing.JButton jButtonGiftCard;
    private javax.swing.JButton jButtonSupport;
    private javax.swing.JLabel jLabel2;
    private javax.swing.JLabel jLabelAmount;
    private javax.swing.JLabel jLabelProcessedAmt;
    private javax.swing.JLabel jLabelTotalAmt;
    private javax.swing.JPanel jPanel1;
    private JPanel glassPane;
    private javax.swing.JTextField jTextFieldCash;
    public javax.swing.JTextField jTextFieldAmount;
    public javax.swing.JTextField jTextFieldProcessedAmt;
    public javax.swing.JTextField jTextFieldTotalAmt;
    private javax.swing.JLabel jLabelMode;
}
