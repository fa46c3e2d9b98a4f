/*
 * Swing screen for closing the cash bank by counting coins and notes per denomination. Every count
 * field has a caret listener that calls putTotal, which checks that the field holds digits and
 * writes the summed value into the read-only total field. formLoad loads the expected closing
 * balance from CashBalance into actualClosingBal and the on-screen label, and it must run before
 * the close button is used. The close button checks the counts and the total and asks for
 * supervisor access when the total exceeds Constants.CLOSE_BANK_BALANCE. It then either hands the
 * excess to JFrameDepositBox or saves a transaction with its denomination breakdown, prints it,
 * and sends a message when the counted and expected amounts differ. When a close path ends, the
 * parent frame is shown again at this frame's bounds and this frame is disposed.
 */
package com.obvenia.pos.ui.management;

import com.obvenia.communication.Communicator;
import com.obvenia.pos.configuration.FunctionKeySetting;
import com.obvenia.pos.configuration.InstallSetup;
import com.obvenia.pos.configuration.Store;
import com.obvenia.pos.configuration.SupportTypeSelection;
import com.obvenia.pos.databasehandler.GeneralSettingsTableHandler;
import com.obvenia.pos.databasehandler.HardwareSettingsTableHandler;
import com.obvenia.pos.hardware.PosPrinter.PrintReportString;
import com.obvenia.pos.transactions.AccountTransactions;
import com.obvenia.pos.transactions.AccountTxnDenominations;
import com.obvenia.pos.transactions.CashBalance;
import com.obvenia.pos.ui.menu.JFrameMenuTransactions;
import com.obvenia.pos.ui.transactions.ConfirmSupervisorAccess;
import com.obvenia.pos.ui.transactions.JFrameDepositBox;
import com.obvenia.pos.ui.transactions.JFrameNumberPad;
import com.obvenia.pos.usermanagement.UserManagement;
import com.obvenia.utilities.Constants;
import com.obvenia.utilities.JFrameParent;
import com.obvenia.utilities.Miscellaneous;

import java.awt.Font;
import java.awt.GraphicsDevice;
import java.awt.event.ActionEvent;
import java.io.File;
import java.text.DecimalFormat;
import java.util.ArrayList;

import javax.imageio.ImageIO;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JTextField;
import javax.swing.event.CaretEvent;
import javax.swing.event.CaretListener;

/**
 * Holds one close-bank session. The denomination fields are public, so code outside this class can
 * read or set them directly. The flags below carry the supervisor-access state from one press of
 * the close button to the next.
 */
public class JFrameCloseBankDetailed extends JFrameParent 
{
	private static final long serialVersionUID = 7403716010372922705L;
	/**
	 * Frame shown again when this screen closes. Only the two-argument constructor sets it, and
	 * both the exit and close handlers call methods on it, so it must be non-null before either
	 * button is used.
	 */
	JFrameParent parent = null;
	/**
	 * A new number pad replaces this one each time a count field is clicked while the on-screen
	 * keyboard is enabled; only the most recent pad is kept here.
	 */
	JFrameNumberPad jFrameNumberPad = null;
	/**
	 * One transaction object shared by formLoad, closeLastDayTransaction and the close button.
	 * Each save path overwrites the amount, date, type, IDs and pay mode that an earlier use left
	 * on it.
	 */
	private AccountTransactions accountTransactionsObj = null;
    boolean flag = false;
    String transactionDate = null;
    String transactionId = null;
    private Store storeObj = null;
    /**
     * Defaults to true; the two-argument constructor replaces it with the store's setting, which
     * decides whether a receipt prints after a close.
     */
    boolean printOnSave = true;

    /**
     * Expected closing balance as text. formLoad sets it, using "0" when there is no open bank or
     * no stored balance, and setData lowers it. The close paths parse it with Double.parseDouble,
     * one of them outside any try, so formLoad must run first: an empty string makes that parse
     * throw NumberFormatException.
     */
    String actualClosingBal = "";
    
	boolean reCheck = false;
    /**
     * Set through setSAAccessFlag and cleared to false whenever a close path disposes the frame.
     */
    boolean saAccessFlag = false;
    int mRounding = 0;
    /**
     * While false, a total above the maximum triggers the supervisor check. Once true, later
     * presses skip that check and take the normal close path instead. It is set after the
     * supervisor prompt opens, or by setCloseBankButtonFlag.
     */
    boolean closeBankButtonFlag = false;
    boolean supervisorAccessFlag = false;//either supervisor or user having right
    
    /**
     * Currency prefix read from general settings. It labels every denomination, prefixes the
     * difference in the mismatch message, and is read again on each press of the close button.
     */
    String currency;
    
	/**
	 * @param supervisorAccessFlag the supervisorAccessFlag to set
	 */
	public void setSupervisorAccessFlag(boolean supervisorAccessFlag) {
		this.supervisorAccessFlag = supervisorAccessFlag;
	}
	
	


	/**
	 * Lets a caller mark the maximum-balance check as already handled, so the next close press
	 * skips it and goes to the normal path.
	 */
	public void setCloseBankButtonFlag(boolean closeBankButtonFlag) {
		this.closeBankButtonFlag = closeBankButtonFlag;
	}




	/**
	 * Recreated on each close press so that the currency is read again before the mismatch message
	 * is built.
	 */
	private GeneralSettingsTableHandler generalSettingsTbHandler = null; 
    
	/**
	 * Builds only the UI. parent, accountTransactionsObj and the store transaction settings stay
	 * unset here, so formLoad, closeLastDayTransaction and both buttons, which use them, need the
	 * two-argument constructor.
	 */
	public JFrameCloseBankDetailed(GraphicsDevice graphicsDevice) 
	{
		// storeObj and currency must be set before initComponents. initComponents reads
		// storeObj.getRounding() and prefixes every denomination label with currency, and a null
		// currency would appear as the text "null" in each label.
		storeObj = new Store();
		generalSettingsTbHandler = new GeneralSettingsTableHandler();
    	currency = generalSettingsTbHandler.fetchCurrency();
		
        initComponents();
        setWindowFull(graphicsDevice);
        jTextFieldCBTotal.requestFocus();
	}
	
	public JFrameCloseBankDetailed(JFrameParent parentObj, GraphicsDevice graphicsDevice) 
	{
		// Same order as the other constructor: store and currency first, because initComponents
		// reads both while building the screen.
		storeObj = new Store();
		generalSettingsTbHandler = new GeneralSettingsTableHandler();
    	currency = generalSettingsTbHandler.fetchCurrency();
    	
        initComponents();
        setWindowFull(graphicsDevice);
        setContentPane(wrapInBackgroundImage(jPanelCloseBank, new ImageIcon(Constants.IMAGE_RESOURCE_PATH+"/openbank_messagebox_back.png")));//Placing Background for the whole page
        jTextFieldCBTotal.requestFocus();
        // parent is assigned after the UI is built, so nothing inside initComponents can rely on
        // it.
        parent = parentObj;
        storeObj.getTransactionSettings();
        printOnSave = storeObj.isPrintOnSave();
        accountTransactionsObj = new AccountTransactions();
	}//end of constructor
	
	public void setSAAccessFlag(boolean pFlag)
	{
		this.saAccessFlag = pFlag;
	}


	private JButton jButtonExit;
	private JButton jButtonLogo;
    private JButton jButtonCloseBank;
    private javax.swing.JLabel jLabelMode;
    private javax.swing.JLabel jLabelCBTotal;
    private javax.swing.JLabel jLabelCBTotalStatement;
    private javax.swing.JLabel jLabelCBTotalValue;
    private javax.swing.JPanel jPanelCloseBank;
    
    private javax.swing.JTextField jTextFieldCBTotal;
    
    
    /**
     * Count fields. jText1C through jText50C, together with jText1DC and jText2DC, sit in the
     * coins column; jText1D through jText100D sit in the currency column. putTotal converts each
     * count to money by its face value.
     */
    public javax.swing.JTextField jText1C;
    public javax.swing.JTextField jText5C;
    public javax.swing.JTextField jText10C;
    public javax.swing.JTextField jText25C;
    public javax.swing.JTextField jText50C;
    public javax.swing.JTextField jText1DC;
    public javax.swing.JTextField jText2DC;

    public javax.swing.JTextField jText1D;
    public javax.swing.JTextField jText5D;
    public javax.swing.JTextField jText10D;
    public javax.swing.JTextField jText20D;
    public javax.swing.JTextField jText50D;
    public javax.swing.JTextField jText100D;
    
	private javax.swing.JLabel jLabelCoinsDenom;
	private javax.swing.JLabel jLabelCurrDenom;
	private javax.swing.JLabel jLabel1C;
	private javax.swing.JLabel jLabel5C;
	private javax.swing.JLabel jLabel10C;
	private javax.swing.JLabel jLabel25C;
	private javax.swing.JLabel jLabel50C;
	private javax.swing.JLabel jLabel1DC;
	private javax.swing.JLabel jLabel2DC;
	private javax.swing.JLabel jLabel1D;
	private javax.swing.JLabel jLabel5D;
	private javax.swing.JLabel jLabel10D;
	private javax.swing.JLabel jLabel20D;
	private javax.swing.JLabel jLabel50D;
	private javax.swing.JLabel jLabel100D;
	private JLabel jLabelTrainingMode;
	
	private javax.swing.JButton jButtonSupport;
	
    
    
	/**
	 * Places every component by absolute bounds on a null layout inside a 1024x768 panel. Each
	 * count field gets the same font, rounded border, number-pad click handler and caret listener.
	 * Adding a denomination therefore needs a label, a field, a click handler, and matching lines
	 * in putTotal, validateTextFields, the close-button checks and the denomination save.
	 */
	private void initComponents() 
	{

    	jPanelCloseBank = new javax.swing.JPanel();
        jLabelMode = new javax.swing.JLabel();
        jLabelCBTotal = new javax.swing.JLabel();
        jTextFieldCBTotal = new javax.swing.JTextField();
        jLabelCBTotalStatement = new javax.swing.JLabel();
        jLabelCBTotalValue = new javax.swing.JLabel();
        jButtonCloseBank = new javax.swing.JButton();
        jButtonExit = new javax.swing.JButton();
        jButtonLogo = new javax.swing.JButton();
        jLabelCoinsDenom = new javax.swing.JLabel();
    	jLabelCurrDenom = new javax.swing.JLabel();
    	jLabel1C = new javax.swing.JLabel();
    	jLabel5C = new javax.swing.JLabel();
    	jLabel10C = new javax.swing.JLabel();
    	jLabel25C = new javax.swing.JLabel();
    	jLabel50C = new javax.swing.JLabel();
    	jLabel1DC = new javax.swing.JLabel();
    	jLabel2DC = new javax.swing.JLabel();
    	jLabel1D = new javax.swing.JLabel();
    	jLabel5D = new javax.swing.JLabel();
    	jLabel10D = new javax.swing.JLabel();
    	jLabel20D = new javax.swing.JLabel();
    	jLabel50D = new javax.swing.JLabel();
    	jLabel100D = new javax.swing.JLabel();
    	jLabelTrainingMode = new javax.swing.JLabel();
        
    	jText1C = new javax.swing.JTextField();
    	jText5C = new javax.swing.JTextField();
    	jText10C = new javax.swing.JTextField();
    	jText25C = new javax.swing.JTextField();
    	jText50C = new javax.swing.JTextField();
    	jText1DC = new javax.swing.JTextField();
    	jText2DC = new javax.swing.JTextField();

    	jText1D = new javax.swing.JTextField();
    	jText5D = new javax.swing.JTextField();
    	jText10D = new javax.swing.JTextField();
    	jText20D = new javax.swing.JTextField();
    	jText50D = new javax.swing.JTextField();
    	jText100D = new javax.swing.JTextField();
    	
        jButtonSupport = new javax.swing.JButton();
        mRounding = storeObj.getRounding();
        
        getContentPane().setLayout(null);
        // The window's close box does nothing, so this screen can only be left through the exit or
        // close buttons, which restore the parent.
        setDefaultCloseOperation(javax.swing.WindowConstants.DO_NOTHING_ON_CLOSE);
        setTitle("[POS] Close Bank");
        setResizable(false);
        jPanelCloseBank.setLayout(null);
        
        jPanelCloseBank.setBorder(javax.swing.BorderFactory.createBevelBorder(javax.swing.border.BevelBorder.RAISED));
    	
            // The training banner appears only when APP_MODE is non-null and equals "training",
            // ignoring case; otherwise the label is created but never added to the panel.
            if(InstallSetup.APP_MODE != null && InstallSetup.APP_MODE.equalsIgnoreCase("training")){
    			jLabelTrainingMode.setFont(new Font("Arial", Font.PLAIN, 16)); //NOI18N
       			jLabelTrainingMode.setForeground(Constants.APP_RUNNING_MODE_TXT_COLOR);
       			jLabelTrainingMode.setText("Training Mode");
       			jPanelCloseBank.add(jLabelTrainingMode);
       			jLabelTrainingMode.setBounds(900,132, 200, 45);
    	    }

        jLabelMode.setFont(new java.awt.Font("Arial", 1, 18)); // NOI18N
        jLabelMode.setText("CLOSE BANK - DETAILED MODE");
        jPanelCloseBank.add(jLabelMode);
        jLabelMode.setBounds(370, 250, 290, 22);
        
        
        jLabelCoinsDenom.setFont(new java.awt.Font("Arial", 1, 14)); // NOI18N
    	jLabelCoinsDenom.setText("COINS (DENOMINATION):");
    	jPanelCloseBank.add(jLabelCoinsDenom);
    	jLabelCoinsDenom.setBounds(220, 300, 250, 22);
        
        
    	jLabel1C.setFont(new java.awt.Font("Arial", 1, 14)); // NOI18N
        // Each label shows the currency prefix followed by the face value that putTotal uses for
        // the field beside it; this one is worth one hundredth of a unit per count.
        jLabel1C.setText(currency+"0.01");
        jPanelCloseBank.add(jLabel1C);
        jLabel1C.setBounds(220, 345, 75, 25);

        jText1C.setFont(new java.awt.Font("Arial", 1, 14)); // NOI18N
        jText1C.setBorder(new RoundedCornerBorder());
        // Every count field repeats this block. A click opens the number pad for that field, the
        // focus-lost handler does nothing, and the caret listener recalculates the total.
        jText1C.addMouseListener(new java.awt.event.MouseAdapter() {
               public void mouseClicked(java.awt.event.MouseEvent evt) {
                jTextField1CMouseClicked(evt);
            }
        });
        jText1C.addFocusListener(new java.awt.event.FocusAdapter() {
            public void focusLost(java.awt.event.FocusEvent evt) {
            }
         });
        // Without this registration a change to this field would not update the total until some
        // other count field's caret moved.
        addTextToCaretListenr(jText1C);
        jPanelCloseBank.add(jText1C);
        jText1C.setBounds(295, 345, 195, 25);
        
    	jLabel5C.setFont(new java.awt.Font("Arial", 1, 14)); // NOI18N
        jLabel5C.setText(currency+"0.05");
        jPanelCloseBank.add(jLabel5C);
        jLabel5C.setBounds(220, 390, 75, 25);
        
        jText5C.setFont(new java.awt.Font("Arial", 1, 14)); // NOI18N
        jText5C.setBorder(new RoundedCornerBorder());
        jText5C.addMouseListener(new java.awt.event.MouseAdapter() {
               public void mouseClicked(java.awt.event.MouseEvent evt) {
                jTextField5CMouseClicked(evt);
            }
        });
        jText5C.addFocusListener(new java.awt.event.FocusAdapter() {
            public void focusLost(java.awt.event.FocusEvent evt) {
            }
         });
        addTextToCaretListenr(jText5C);
        jPanelCloseBank.add(jText5C);
        jText5C.setBounds(295, 390, 195, 25);
    
    	jLabel10C.setFont(new java.awt.Font("Arial", 1, 14)); // NOI18N
        jLabel10C.setText(currency+"0.1");
        jPanelCloseBank.add(jLabel10C);
        jLabel10C.setBounds(220, 435, 75, 25);
    	
        jText10C.setFont(new java.awt.Font("Arial", 1, 14)); // NOI18N
        jText10C.setBorder(new RoundedCornerBorder());
        jText10C.addMouseListener(new java.awt.event.MouseAdapter() {
               public void mouseClicked(java.awt.event.MouseEvent evt) {
                jTextField10CMouseClicked(evt);
            }
        });
        jText10C.addFocusListener(new java.awt.event.FocusAdapter() {
            public void focusLost(java.awt.event.FocusEvent evt) {
            }
         });
        addTextToCaretListenr(jText10C);
        jPanelCloseBank.add(jText10C);
        jText10C.setBounds(295, 435, 195, 25);
    
    	jLabel25C.setFont(new java.awt.Font("Arial", 1, 14)); // NOI18N
        jLabel25C.setText(currency+"0.25");
        jPanelCloseBank.add(jLabel25C);
        jLabel25C.setBounds(220, 480, 75, 25);
        
        jText25C.setFont(new java.awt.Font("Arial", 1, 14)); // NOI18N
        jText25C.setBorder(new RoundedCornerBorder());
        jText25C.addMouseListener(new java.awt.event.MouseAdapter() {
               public void mouseClicked(java.awt.event.MouseEvent evt) {
                jTextField25CMouseClicked(evt);
            }
        });
        jText25C.addFocusListener(new java.awt.event.FocusAdapter() {
            public void focusLost(java.awt.event.FocusEvent evt) {
            }
         });
        addTextToCaretListenr(jText25C);
        jPanelCloseBank.add(jText25C);
        jText25C.setBounds(295, 480, 195, 25);
    
    	jLabel50C.setFont(new java.awt.Font("Arial", 1, 14)); // NOI18N
        jLabel50C.setText(currency+"0.5");
        jPanelCloseBank.add(jLabel50C);
        jLabel50C.setBounds(220, 525, 75, 25);
    	
    	jText50C.setFont(new java.awt.Font("Arial", 1, 14)); // NOI18N
        jText50C.setBorder(new RoundedCornerBorder());
        jText50C.addMouseListener(new java.awt.event.MouseAdapter() {
               public void mouseClicked(java.awt.event.MouseEvent evt) {
                jTextField50CMouseClicked(evt);
            }
        });
        jText50C.addFocusListener(new java.awt.event.FocusAdapter() {
            public void focusLost(java.awt.event.FocusEvent evt) {
            }
         });
        addTextToCaretListenr(jText50C);
        jPanelCloseBank.add(jText50C);
        jText50C.setBounds(295, 525, 195, 25);
        
    	jLabel1DC.setFont(new java.awt.Font("Arial", 1, 14)); // NOI18N
        // The 1 and 2 coin rows share face values with note fields. putTotal adds jText1DC and
        // jText1D separately, each at 1 per count.
        jLabel1DC.setText(currency+"1");
        jPanelCloseBank.add(jLabel1DC);
        jLabel1DC.setBounds(220, 570, 75, 25);
    
    	jText1DC.setFont(new java.awt.Font("Arial", 1, 14)); // NOI18N
        jText1DC.setBorder(new RoundedCornerBorder());
        jText1DC.addMouseListener(new java.awt.event.MouseAdapter() {
               public void mouseClicked(java.awt.event.MouseEvent evt) {
                jTextField1DCMouseClicked(evt);
            }
        });
        jText1DC.addFocusListener(new java.awt.event.FocusAdapter() {
            public void focusLost(java.awt.event.FocusEvent evt) {
            }
         });
        addTextToCaretListenr(jText1DC);
        jPanelCloseBank.add(jText1DC);
        jText1DC.setBounds(295, 570, 195, 25);

    	jLabel2DC.setFont(new java.awt.Font("Arial", 1, 14)); // NOI18N
        jLabel2DC.setText(currency+"2");
        jPanelCloseBank.add(jLabel2DC);
        jLabel2DC.setBounds(220, 615, 75, 25);
        
        jText2DC.setFont(new java.awt.Font("Arial", 1, 14)); // NOI18N
        jText2DC.setBorder(new RoundedCornerBorder());
        jText2DC.addMouseListener(new java.awt.event.MouseAdapter() {
               public void mouseClicked(java.awt.event.MouseEvent evt) {
                jTextField2DCMouseClicked(evt);
            }
        });
        jText2DC.addFocusListener(new java.awt.event.FocusAdapter() {
            public void focusLost(java.awt.event.FocusEvent evt) {
            }
         });
        addTextToCaretListenr(jText2DC);
        jPanelCloseBank.add(jText2DC);
        jText2DC.setBounds(295, 615, 195, 25);
    
        jLabelCurrDenom.setFont(new java.awt.Font("Arial", 1, 14)); // NOI18N
        jLabelCurrDenom.setText("CURRENCY (DENOMINATION):");
        jPanelCloseBank.add(jLabelCurrDenom);
        jLabelCurrDenom.setBounds(550, 300, 250, 22);
        
        jLabel1D.setFont(new java.awt.Font("Arial", 1, 14)); // NOI18N
        jLabel1D.setText(currency+"1");
        jPanelCloseBank.add(jLabel1D);
        jLabel1D.setBounds(550, 345, 75, 25);

        jText1D.setFont(new java.awt.Font("Arial", 1, 14)); // NOI18N
        jText1D.setBorder(new RoundedCornerBorder());
        jText1D.addMouseListener(new java.awt.event.MouseAdapter() {
               public void mouseClicked(java.awt.event.MouseEvent evt) {
                jTextField1DMouseClicked(evt);
            }
        });
        jText1D.addFocusListener(new java.awt.event.FocusAdapter() {
            public void focusLost(java.awt.event.FocusEvent evt) {
            }
         });
        addTextToCaretListenr(jText1D);
        jPanelCloseBank.add(jText1D);
        jText1D.setBounds(615, 345, 195, 25);
        
        jLabel5D.setFont(new java.awt.Font("Arial", 1, 14)); // NOI18N
        jLabel5D.setText(currency+"5");
        jPanelCloseBank.add(jLabel5D);
        jLabel5D.setBounds(550, 390, 75, 25);
        
        jText5D.setFont(new java.awt.Font("Arial", 1, 14)); // NOI18N
        jText5D.setBorder(new RoundedCornerBorder());
        jText5D.addMouseListener(new java.awt.event.MouseAdapter() {
               public void mouseClicked(java.awt.event.MouseEvent evt) {
                jTextField5DMouseClicked(evt);
            }
        });
        jText5D.addFocusListener(new java.awt.event.FocusAdapter() {
            public void focusLost(java.awt.event.FocusEvent evt) {
            }
         });
        addTextToCaretListenr(jText5D);
        jPanelCloseBank.add(jText5D);
        jText5D.setBounds(615, 390, 195, 25);

    	jLabel10D.setFont(new java.awt.Font("Arial", 1, 14)); // NOI18N
        jLabel10D.setText(currency+"10");
        jPanelCloseBank.add(jLabel10D);
        jLabel10D.setBounds(550, 435, 75, 25);
    
        jText10D.setFont(new java.awt.Font("Arial", 1, 14)); // NOI18N
        jText10D.setBorder(new RoundedCornerBorder());
        jText10D.addMouseListener(new java.awt.event.MouseAdapter() {
               public void mouseClicked(java.awt.event.MouseEvent evt) {
                jTextField10DMouseClicked(evt);
            }
        });
        jText10D.addFocusListener(new java.awt.event.FocusAdapter() {
            public void focusLost(java.awt.event.FocusEvent evt) {
            }
         });
        addTextToCaretListenr(jText10D);
        jPanelCloseBank.add(jText10D);
        jText10D.setBounds(615, 435, 195, 25);
    	
    	jLabel20D.setFont(new java.awt.Font("Arial", 1, 14)); // NOI18N
        jLabel20D.setText(currency+"20");
        jPanelCloseBank.add(jLabel20D);
        jLabel20D.setBounds(550, 480, 75, 25);

        jText20D.setFont(new java.awt.Font("Arial", 1, 14)); // NOI18N
        jText20D.setBorder(new RoundedCornerBorder());
        jText20D.addMouseListener(new java.awt.event.MouseAdapter() {
               public void mouseClicked(java.awt.event.MouseEvent evt) {
                jTextField20DMouseClicked(evt);
            }
        });
        jText20D.addFocusListener(new java.awt.event.FocusAdapter() {
            public void focusLost(java.awt.event.FocusEvent evt) {
            }
         });
        addTextToCaretListenr(jText20D);
        jPanelCloseBank.add(jText20D);
        jText20D.setBounds(615, 480, 195, 25);
        
        jLabel50D.setFont(new java.awt.Font("Arial", 1, 14)); // NOI18N
        jLabel50D.setText(currency+"50");
        jPanelCloseBank.add(jLabel50D);
        jLabel50D.setBounds(550, 525, 75, 25);
    	
    	jText50D.setFont(new java.awt.Font("Arial", 1, 14)); // NOI18N
        jText50D.setBorder(new RoundedCornerBorder());
        jText50D.addMouseListener(new java.awt.event.MouseAdapter() {
               public void mouseClicked(java.awt.event.MouseEvent evt) {
                jTextField50DMouseClicked(evt);
            }
        });
        jText50D.addFocusListener(new java.awt.event.FocusAdapter() {
            public void focusLost(java.awt.event.FocusEvent evt) {
            }
         });
        addTextToCaretListenr(jText50D);
        jPanelCloseBank.add(jText50D);
        jText50D.setBounds(615, 525, 195, 25);
    	
    	jLabel100D.setFont(new java.awt.Font("Arial", 1, 14)); // NOI18N
        jLabel100D.setText(currency+"100");
        jPanelCloseBank.add(jLabel100D);
        jLabel100D.setBounds(550, 570, 75, 25);
    	
    	jText100D.setFont(new java.awt.Font("Arial", 1, 14)); // NOI18N
        jText100D.setBorder(new RoundedCornerBorder());
        jText100D.addMouseListener(new java.awt.event.MouseAdapter() {
               public void mouseClicked(java.awt.event.MouseEvent evt) {
                jTextField100DMouseClicked(evt);
            }
        });
        jText100D.addFocusListener(new java.awt.event.FocusAdapter() {
            public void focusLost(java.awt.event.FocusEvent evt) {
            }
         });
        addTextToCaretListenr(jText100D);
        jPanelCloseBank.add(jText100D);
        jText100D.setBounds(615, 570, 195, 25);
        
        
        jLabelCBTotal.setFont(new java.awt.Font("Arial", 1, 14)); // NOI18N
        jLabelCBTotal.setText("Total:");
        jPanelCloseBank.add(jLabelCBTotal);
        jLabelCBTotal.setBounds(550, 615, 75, 25);
        
        jTextFieldCBTotal.setFont(new java.awt.Font("Arial", 1, 14)); // NOI18N
        jTextFieldCBTotal.setBorder(new RoundedCornerBorder());
        // Typing into the total is blocked, so its value normally comes from putTotal. A click can
        // still open the number pad on it when the on-screen keyboard is enabled.
        jTextFieldCBTotal.setEditable(false);
        jTextFieldCBTotal.addKeyListener(new java.awt.event.KeyAdapter() {
            public void keyPressed(java.awt.event.KeyEvent evt) {
                jTextFieldCloseingBalanceKeyPressed(evt);
            }
        });
        jTextFieldCBTotal.addMouseListener(new java.awt.event.MouseAdapter() {
               public void mouseClicked(java.awt.event.MouseEvent evt) {
                jTextFieldCloseingBalanceMouseClicked(evt);
            }
        });
        jPanelCloseBank.add(jTextFieldCBTotal);
        jTextFieldCBTotal.setBounds(615, 615, 195, 25);
        
        jLabelCBTotalStatement.setFont(new java.awt.Font("Arial", 1, 13)); // NOI18N
        jLabelCBTotalStatement.setText("CLOSING BALANCE:");
        jPanelCloseBank.add(jLabelCBTotalStatement);
        jLabelCBTotalStatement.setBounds(480, 645, 150, 25);
        
        jLabelCBTotalValue.setFont(new java.awt.Font("Arial", 1, 14)); // NOI18N
        // Empty until formLoad or setData writes the expected closing balance into it.
        jLabelCBTotalValue.setText("");
        jPanelCloseBank.add(jLabelCBTotalValue);
        jLabelCBTotalValue.setBounds(615, 645, 110, 25);
        
        // Button icons load from paths relative to the working directory. ImageIcon does not throw
        // on a missing file, so the button then shows without an image.
        ImageIcon CloseBankIcon = new ImageIcon("res/images/submit_but.png");
		jButtonCloseBank.setIcon(CloseBankIcon);
		jButtonCloseBank.setFont(new java.awt.Font("Arial", 1, 18)); // NOI18N
		jButtonCloseBank.setBorder(javax.swing.BorderFactory.createEmptyBorder(1, 1, 1, 1));
		jButtonCloseBank.setBorderPainted(false); 
		jButtonCloseBank.setContentAreaFilled(false); 
		jButtonCloseBank.setFocusPainted(false);
		jButtonCloseBank.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jButtonCloseBankActionPerformed(evt);
            }
        });
		jPanelCloseBank.add(jButtonCloseBank);
		jButtonCloseBank.setBounds(800, 687, 97, 53);
		
		ImageIcon ExitIcon = new ImageIcon("res/images/back_but.png");
		jButtonExit.setIcon(ExitIcon);
		jButtonExit.setFont(new java.awt.Font("Arial", 1, 18)); // NOI18N
		jButtonExit.setBorder(javax.swing.BorderFactory.createEmptyBorder(1, 1, 1, 1));
		jButtonExit.setBorderPainted(false); 
		jButtonExit.setContentAreaFilled(false); 
		jButtonExit.setFocusPainted(false);
		jButtonExit.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jButtonExitActionPerformed(evt);
            }
        });
		jPanelCloseBank.add(jButtonExit);
		jButtonExit.setBounds(898, 650, 97, 87);
			
		/* live support button */
    	ImageIcon supportIcon = null;
    	if(Miscellaneous.isLiveSupportAvailable()){
    		supportIcon = new ImageIcon("res/images/Chat_icon_on_white_bg.png");
		}else{
			supportIcon = new ImageIcon("res/images/Chat_icon_on_white_bg.png");
		}
    	jButtonSupport.setIcon(supportIcon);
    	jButtonSupport.setFont(new java.awt.Font("Arial", 1, 18)); // NOI18N
    	jButtonSupport.setBorder(javax.swing.BorderFactory.createEmptyBorder(1, 1, 1, 1));
		jButtonSupport.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jButtonjButtonSupportActionPerformed(evt);
            }
        });
		jPanelCloseBank.add(jButtonSupport);
		jButtonSupport.setBounds(50, 585, 79, 80); 
		
	    ImageIcon logoIcon = new ImageIcon("images/MerchantLogo.jpg");
        if(logoIcon != null) jButtonLogo.setIcon(logoIcon);
        jButtonLogo.setBorderPainted(false);
        jPanelCloseBank.add(jButtonLogo);
        jButtonLogo.setBounds(52, 70, 117, 117);
		
		getContentPane().add(jPanelCloseBank);
        jPanelCloseBank.setBounds(0, 0, 1024, 768);
        
      //button mnemonic
        FunctionKeySetting.setActions(jPanelCloseBank,this, graphicsDevice);
        try
        {
	        String alternateImageLocation = Constants.IMAGE_RESOURCE_PATH+Constants.COMPANY_LOGO;
	        if(alternateImageLocation != null && alternateImageLocation.trim().length()>0)
	        {
	        		// fails with an exception when the logo file is missing or unreadable
	        		ImageIO.read(new File(alternateImageLocation));
	        		// Reached only when ImageIO.read succeeded, so this second logo button is
	        		// added only for a readable image file.
	        		ImageIcon logoIcon1 = new ImageIcon(alternateImageLocation);
	        		JButton logoLabel = new JButton();
	            	logoLabel.setIcon(logoIcon1);
	            	logoLabel.setBorderPainted(false);
	            	logoLabel.setVisible(true);
	            	jPanelCloseBank.add(logoLabel);
	                logoLabel.setBounds(18, 683, 145, 64);
	                logoLabel.setContentAreaFilled(false);
	    	}
        }
        catch(Exception ex)
        {
        	// A missing or unreadable logo is logged at info level, and the screen is built
        	// without it.
        	Constants.logger.info(ex.getMessage(),ex);
        }
        
		pack();
    }
    
    
   
    
    /**
     * Any caret movement in the field, such as from typing or deleting, runs a full recalculation
     * through putTotal. That call also revalidates all of the count fields.
     */
    public void addTextToCaretListenr(JTextField textField) {
    	textField.addCaretListener(new CaretListener() {
			public void caretUpdate(CaretEvent caretEvent) {
				putTotal();
			}
		});
	}
    
	/**
	 * When the hardware setting enables the on-screen keyboard, a new number pad opens at this
	 * frame's top-left corner and is bound to the field; otherwise the click does nothing. The
	 * click handlers below follow the same pattern, each for its own field.
	 */
	private void jTextFieldCloseingBalanceMouseClicked(java.awt.event.MouseEvent evt) {                                                  
	    	if(HardwareSettingsTableHandler.isKeyBoardEnabled){
	    		jFrameNumberPad = new JFrameNumberPad(this);
				jFrameNumberPad._setData(jTextFieldCBTotal);
	            jFrameNumberPad.setLocation(this.getBounds().x, this.getBounds().y);
	            jFrameNumberPad.setVisible(true);
	    	}
    }        
	
	

	private void jTextField1CMouseClicked(java.awt.event.MouseEvent evt) {                                                  
	    	if(HardwareSettingsTableHandler.isKeyBoardEnabled){
	    		jFrameNumberPad = new JFrameNumberPad(this);
				jFrameNumberPad._setData(jText1C);
	            jFrameNumberPad.setLocation(this.getBounds().x, this.getBounds().y);
	            jFrameNumberPad.setVisible(true);
	    	}
    }                                                 

	private void jTextField5CMouseClicked(java.awt.event.MouseEvent evt) {                                                  
	    	if(HardwareSettingsTableHandler.isKeyBoardEnabled){
	    		jFrameNumberPad = new JFrameNumberPad(this);
				jFrameNumberPad._setData(jText5C);
	            jFrameNumberPad.setLocation(this.getBounds().x, this.getBounds().y);
	            jFrameNumberPad.setVisible(true);
	    	}
    }                                                 
	private void jTextField10CMouseClicked(java.awt.event.MouseEvent evt) {                                                   
	    	if(HardwareSettingsTableHandler.isKeyBoardEnabled){
	    		jFrameNumberPad = new JFrameNumberPad(this);
				jFrameNumberPad._setData(jText10C);
	            jFrameNumberPad.setLocation(this.getBounds().x, this.getBounds().y);
	            jFrameNumberPad.setVisible(true);
	    	}
    }                                                  

	private void jTextField25CMouseClicked(java.awt.event.MouseEvent evt) {                                                   
	    	if(HardwareSettingsTableHandler.isKeyBoardEnabled){
	    		jFrameNumberPad = new JFrameNumberPad(this);
				jFrameNumberPad._setData(jText25C);
	            jFrameNumberPad.setLocation(this.getBounds().x, this.getBounds().y);
	            jFrameNumberPad.setVisible(true);
	    	}
    }                                                 

	private void jTextField50CMouseClicked(java.awt.event.MouseEvent evt) {                                                   
	    	if(HardwareSettingsTableHandler.isKeyBoardEnabled){
	    		jFrameNumberPad = new JFrameNumberPad(this);
				jFrameNumberPad._setData(jText50C);
	            jFrameNumberPad.setLocation(this.getBounds().x, this.getBounds().y);
	            jFrameNumberPad.setVisible(true);
	    	}
    }                                                 
	

	private void jTextField1DCMouseClicked(java.awt.event.MouseEvent evt) {                                                   
	    	if(HardwareSettingsTableHandler.isKeyBoardEnabled){
	    		jFrameNumberPad = new JFrameNumberPad(this);
				jFrameNumberPad._setData(jText1DC);
	            jFrameNumberPad.setLocation(this.getBounds().x, this.getBounds().y);
	            jFrameNumberPad.setVisible(true);
	    	}
    }                                                 

	private void jTextField2DCMouseClicked(java.awt.event.MouseEvent evt) {                                                   
	    	if(HardwareSettingsTableHandler.isKeyBoardEnabled){
	    		jFrameNumberPad = new JFrameNumberPad(this);
				jFrameNumberPad._setData(jText2DC);
	            jFrameNumberPad.setLocation(this.getBounds().x, this.getBounds().y);
	            jFrameNumberPad.setVisible(true);
	    	}
    }                                                 

	private void jTextField1DMouseClicked(java.awt.event.MouseEvent evt) {                                                   
	    	if(HardwareSettingsTableHandler.isKeyBoardEnabled){
	    		jFrameNumberPad = new JFrameNumberPad(this);
				jFrameNumberPad._setData(jText1D);
	            jFrameNumberPad.setLocation(this.getBounds().x, this.getBounds().y);
	            jFrameNumberPad.setVisible(true);
	    	}
    }                                                 
	
	private void jTextField5DMouseClicked(java.awt.event.MouseEvent evt) {                                                   
	    	if(HardwareSettingsTableHandler.isKeyBoardEnabled){
	    		jFrameNumberPad = new JFrameNumberPad(this);
				jFrameNumberPad._setData(jText5D);
	            jFrameNumberPad.setLocation(this.getBounds().x, this.getBounds().y);
	            jFrameNumberPad.setVisible(true);
	    	}
    }                                                 
	private void jTextField10DMouseClicked(java.awt.event.MouseEvent evt) {                                                   
	    	if(HardwareSettingsTableHandler.isKeyBoardEnabled){
	    		jFrameNumberPad = new JFrameNumberPad(this);
				jFrameNumberPad._setData(jText10D);
	            jFrameNumberPad.setLocation(this.getBounds().x, this.getBounds().y);
	            jFrameNumberPad.setVisible(true);
	    	}
    }                                                  

	private void jTextField20DMouseClicked(java.awt.event.MouseEvent evt) {
	    	if(HardwareSettingsTableHandler.isKeyBoardEnabled){
	    		jFrameNumberPad = new JFrameNumberPad(this);
				jFrameNumberPad._setData(jText20D);
	            jFrameNumberPad.setLocation(this.getBounds().x, this.getBounds().y);
	            jFrameNumberPad.setVisible(true);
	    	}
    }                                                 

	private void jTextField50DMouseClicked(java.awt.event.MouseEvent evt) {                                                   
	    	if(HardwareSettingsTableHandler.isKeyBoardEnabled){
	    		jFrameNumberPad = new JFrameNumberPad(this);
				jFrameNumberPad._setData(jText50D);
	            jFrameNumberPad.setLocation(this.getBounds().x, this.getBounds().y);
	            jFrameNumberPad.setVisible(true);
	    	}
    }                                                  
	
	private void jTextField100DMouseClicked(java.awt.event.MouseEvent evt) {                                                   
	    	if(HardwareSettingsTableHandler.isKeyBoardEnabled){
	    		jFrameNumberPad = new JFrameNumberPad(this);
				jFrameNumberPad._setData(jText100D);
	            jFrameNumberPad.setLocation(this.getBounds().x, this.getBounds().y);
	            jFrameNumberPad.setVisible(true);
	    	}
    }
	
	/**
	 * Saves the stored closing balance of the given day as a type 2 transaction dated that day,
	 * which is the same type the close button writes, with the current register and employee IDs.
	 * When CashBalance has no balance for that day, nothing is saved and no message is shown. The
	 * register and employee IDs must be numeric strings, or Integer.parseInt throws out of this
	 * method.
	 */
	public void closeLastDayTransaction(String lastDay){
		Constants.logger.info(" Last Day Transaction Data from DB ::date  "+lastDay);
		CashBalance cbObj = new CashBalance();
		UserManagement usrMgt = UserManagement.getInstance();
		String balanceLD = cbObj.getCloseBalance(lastDay);
		if(balanceLD != null)
		{
			// The result is discarded. This parse only makes a non-numeric balance throw
			// NumberFormatException before any field of the transaction is set.
			Double.parseDouble(balanceLD);
			Constants.logger.info(" Last Day Transaction Data from DB ::balance  "+balanceLD);
			accountTransactionsObj.setAmount(Double.parseDouble(balanceLD));
			accountTransactionsObj.setTransactionDate(lastDay);
			// Integer.parseInt("2") is just 2; the type and pay mode are set by parsing literals
			// here and in the close paths.
			accountTransactionsObj.setTransactionType(Integer.parseInt("2"));
	        accountTransactionsObj.setRemarks(""); 
	        accountTransactionsObj.setCustomerID("");
	        accountTransactionsObj.setPOSID(Integer.parseInt(usrMgt.getRegisterID()));
	        accountTransactionsObj.setEmployeeID(Integer.parseInt(usrMgt.getEmployeeID()));
	        accountTransactionsObj.setPayModeID(Integer.parseInt("1"));
	        // save reports success as a boolean, and that result picks which message is shown.
	        boolean lResult = accountTransactionsObj.save();
	        
			if(lResult){
				JOptionPane.showMessageDialog(this,"Previous Day's Bank Closed Successfully ");
			}else{
				JOptionPane.showMessageDialog(this,"Failed to Close Bank");
			}
		}
		else{
			Constants.logger.info(" No closing for the last day  ");
		}
	}
	
	
    /**
     * Call after construction and before the close button is used. It fills actualClosingBal and
     * the expected-balance label, clears the total field, and then asks the printer helper to open
     * the cash drawer. When isOpenBank returns null, the expected balance is "0" and CashBalance
     * is not read.
     */
    public void formLoad()
    {
    	ArrayList dataList = accountTransactionsObj.isOpenBank();
    	if(dataList != null)
        {
    		CashBalance cbObj = new CashBalance();
    		ArrayList aList = cbObj.getCloseBalance();
            if(aList!=null && aList.size()>0)
            {
                // With a list of size 3 the loop assigns indices 0, 1 and 2 in turn, so cbObj ends
                // as the element at index 2 and the earlier elements are ignored.
                int size = aList.size();
                
                // the last entry holds the closing balance
                for(int i=0;i<size;i++)
                {
                    cbObj = (CashBalance)aList.get(i);
                }
                Constants.logger.info(" Data from DB ::  "+cbObj.getClosingBalance());
                actualClosingBal = cbObj.getClosingBalance();
             }
            else
            {
                // An empty balance list gives the same expected balance, "0", as a null open-bank
                // result.
                actualClosingBal = "0";
            }
            // The total is cleared so that no earlier figure carries over, while the label keeps
            // the expected amount visible for comparison.
            jTextFieldCBTotal.setText("");
            jLabelCBTotalValue.setText(actualClosingBal);
        }
        else
        {
            actualClosingBal = "0";
            jTextFieldCBTotal.setText("");
            jLabelCBTotalValue.setText(actualClosingBal);
        }
    	
    	PrintReportString posprinting = new PrintReportString();
		// The drawer is opened after the expected balance is shown, so the cashier can count the
		// contents into the fields.
		posprinting.openCashDrawerWithCount();
    }
    
    /**
     * Runs in stages: count validation, session check, total validation, then one of two close
     * paths. If the total exceeds the maximum while closeBankButtonFlag is false, either
     * supervisor access is requested and nothing is saved, or a user holding the right closes
     * after confirming. Otherwise, if supervisorAccessFlag is false, the normal close path runs;
     * if it is true, the press does nothing further.
     */
    private void jButtonCloseBankActionPerformed(java.awt.event.ActionEvent evt) 
    {    	
    	// every denomination count must be a non-negative integer
    	try{
    		JFrameMenuTransactions.openBankByCSA = false; //  while closing bank, set it to false;
    		// Currency is refreshed here so that the mismatch message uses the current setting.
    		generalSettingsTbHandler = new GeneralSettingsTableHandler();
        	currency = generalSettingsTbHandler.fetchCurrency();
        	// An empty field counts as "0". Any other text that is not a valid int, such as "2.5"
        	// or "abc", throws NumberFormatException and is reported by the first catch below.
        	Integer.parseInt(jText1C.getText() != null && jText1C.getText().length() > 0 ? jText1C.getText() : "0");
			Integer.parseInt(jText5C.getText() != null && jText5C.getText().length() > 0 ? jText5C.getText() : "0");
			Integer.parseInt(jText10C.getText() != null && jText10C.getText().length() > 0 ? jText10C.getText() : "0");
			Integer.parseInt(jText25C.getText() != null && jText25C.getText().length() > 0 ? jText25C.getText() : "0");
			Integer.parseInt(jText50C.getText() != null && jText50C.getText().length() > 0 ? jText50C.getText() : "0");
			
			Integer.parseInt(jText1D.getText() != null && jText1D.getText().length() > 0 ? jText1D.getText() : "0");
			Integer.parseInt(jText5D.getText() != null && jText5D.getText().length() > 0 ? jText5D.getText() : "0");
			Integer.parseInt(jText10D.getText() != null && jText10D.getText().length() > 0 ? jText10D.getText() : "0");
			Integer.parseInt(jText20D.getText() != null && jText20D.getText().length() > 0 ? jText20D.getText() : "0");
			Integer.parseInt(jText50D.getText() != null && jText50D.getText().length() > 0 ? jText50D.getText() : "0");
			Integer.parseInt(jText100D.getText() != null && jText100D.getText().length() > 0 ? jText100D.getText() : "0");
			
			Integer.parseInt(jText1DC.getText() != null && jText1DC.getText().length() > 0 ? jText1DC.getText() : "0");
			Integer.parseInt(jText2DC.getText() != null && jText2DC.getText().length() > 0 ? jText2DC.getText() : "0");
				
        	// Integer.parseInt accepts a leading minus, so "-3" passes the parses above; this
        	// check rejects a negative count before the total is used.
        	if(jText1C.getText().contains("-") || jText5C.getText().contains("-") || jText10C.getText().contains("-") || 
        			jText25C.getText().contains("-") || jText50C.getText().contains("-") || jText1D.getText().contains("-") || 
        			jText5D.getText().contains("-") || jText10D.getText().contains("-") || jText20D.getText().contains("-") || 
        			jText50D.getText().contains("-") || jText100D.getText().contains("-") || jText1DC.getText().contains("-") || jText2DC.getText().contains("-")){
        		JOptionPane.showMessageDialog(this,"Please enter the amount of the opening bank balance using valid integers", "ERROR", JOptionPane.ERROR_MESSAGE);
        		return;
        	}
    	}catch(NumberFormatException ex){
    		Constants.logger.error(ex.getMessage(), ex);
    		JOptionPane.showMessageDialog(this,"Please enter the amount of the opening bank balance using valid integers", "ERROR", JOptionPane.ERROR_MESSAGE);
    		return;
    	}catch(Exception ex){
    		Constants.logger.error(ex.getMessage(), ex);
    	}
    			
    	DecimalFormat lDF = new DecimalFormat("##########0.00");
    	PrintReportString posprinting = new PrintReportString();
    	// Every save path runs only on a live session; a timed-out session goes to the login
    	// screen instead.
    	if(!UserManagement.getInstance().sessionTimedout()){
    		double accountAmountBalance = 0.0;
    		UserManagement usrMgt = UserManagement.getInstance();
    		String strBalance = jTextFieldCBTotal.getText();
    		// An empty total stops the close with an error. The total field is empty until a caret
    		// change in a count field makes putTotal fill it.
    		if(strBalance == null || strBalance.trim().length()==0){
    			JOptionPane.showMessageDialog(this,"Please Enter Closing Balance  ","[POS System] Error",JOptionPane.ERROR_MESSAGE);
    			jTextFieldCBTotal.setFocusable(true);
    			return;
    		}
    		
    		try{
        		// Constructing a Double only tests that the total parses; the value is parsed
        		// again below for use.
        		new Double(strBalance);
        	}
        	catch(NumberFormatException excp){
        			JOptionPane.showMessageDialog(this,"Invalid Closing Balance","Error",JOptionPane.ERROR_MESSAGE);
        			return;
        	}catch(Exception e){}
    		
    		double balance = 0.0;
    		
    		balance = Double.parseDouble(strBalance);
    		Constants.logger.debug("Balance while closing bank :: "+balance);
    		// Formatting with "##########0.00" and parsing back rounds the total to two decimals.
    		// For example, 7.5 becomes "7.50" and then 7.5 again. The pattern has no grouping
    		// separator, so large totals parse back without commas.
    		balance = Double.parseDouble(lDF.format(balance));
    		// A negative total is rejected and the field keeps its text. putTotal itself never
    		// produces one, but the number pad can write into the field.
    		if(balance < 0){
    			JOptionPane.showMessageDialog(this,"Invalid Closing Balance","Error",JOptionPane.ERROR_MESSAGE);
    			jTextFieldCBTotal.setText(strBalance);
    			jTextFieldCBTotal.setFocusable(true);
    			return;
    		}
    		// CLOSE_BANK_BALANCE is a string constant parsed at each use. With a maximum of 500, a
    		// total of 650 triggers this branch on the first press; once closeBankButtonFlag is
    		// set, it no longer does.
    		if(balance > Double.parseDouble(Constants.CLOSE_BANK_BALANCE) && !closeBankButtonFlag){ // above the maximum closing balance, supervisor access is needed
    			JOptionPane.showMessageDialog(this, "Closing balance amount: "+balance+" exceeds the MAXIMUM closing balance amount: "+Constants.CLOSE_BANK_BALANCE,"Alert",JOptionPane.ERROR_MESSAGE);
    			// A user whose role lacks the dynamic right for the open-bank function code gets
    			// the supervisor prompt instead of closing.
    			if(!UserManagement.getInstance().hasDynamicRights(UserManagement.getRoleID(), Constants.FUNCTION_POS_ManagementOpenBank, "6")){
    				ConfirmSupervisorAccess csa = new ConfirmSupervisorAccess(this, 30, Integer.parseInt(Constants.FUNCTION_POS_ManagementOpenBank));
    				csa.setVisible(true);
    				// After the prompt opens, closeBankButtonFlag is set and this frame is
    				// disabled. Once the frame is enabled again, the next press skips the maximum
    				// check and takes the normal path, provided supervisorAccessFlag is still
    				// false.
    				closeBankButtonFlag = true;
    				jButtonCloseBank.setEnabled(true);
    				submitFlag = false;
    				setEnabled(false);
    			}else{
    				// Records that the user's own right covered the limit; while it stays true,
    				// the normal close path below is skipped.
    				supervisorAccessFlag = true;
    				int answer = JOptionPane.showConfirmDialog(this, "Are you sure the you want to Close the Bank ?","[POS]System",JOptionPane.OK_CANCEL_OPTION);
    	        	// Cancelling or closing the dialog skips the save, but the steps after this
    	        	// block still restore the parent and dispose this frame.
    	        	if(answer == JOptionPane.OK_OPTION)
    	        	{
    	        		try
    	        		{
    	        			accountAmountBalance = balance;
    	        			Constants.logger.info("CLOSE BANK : insert into accounttransaction Opening balance "+accountAmountBalance);
    	        			// An empty expected balance is only logged and nothing is saved, yet
    	        			// the parent is still restored and this frame disposed below.
    	        			if(actualClosingBal == null || actualClosingBal.trim().length() <= 0){
    	        				Constants.logger.error("Exception: closingBalance is Null");
    	        			}else{
    	        				double lActualCloseBalAmt = Double.parseDouble(actualClosingBal);
    	        				// When the expected balance is itself above the maximum, the
    	        				// difference goes to JFrameDepositBox: an expected 1200 and a
    	        				// counted 900 pass "300.00". This frame is hidden rather than
    	        				// disposed, and the return skips the parent restore below.
    	        				if(lActualCloseBalAmt > Double.parseDouble(Constants.CLOSE_BANK_BALANCE)){
    	        					JFrameDepositBox jFrameDepositBox = new JFrameDepositBox(parent, this, graphicsDevice);
    	        					jFrameDepositBox.setData(String.valueOf(lDF.format(lActualCloseBalAmt - accountAmountBalance)), lActualCloseBalAmt);
    	        					jFrameDepositBox.formLoad();
    	        					jFrameDepositBox.setVisible(true);
    	        					setVisible(false);
    	        					return;
    	        				}

    	        				// The transaction date and the denomination date are both set
    	        				// empty. The values set here overwrite whatever an earlier save on
    	        				// this shared object left.
    	        				accountTransactionsObj.setAmount(accountAmountBalance);
    	        				accountTransactionsObj.setTransactionDate("");
    	        				accountTransactionsObj.setTransactionType(Integer.parseInt("2"));
    	        				accountTransactionsObj.setRemarks(""); 
    	        				accountTransactionsObj.setCustomerID("");
    	        				accountTransactionsObj.setPOSID(Integer.parseInt(usrMgt.getRegisterID()));
    	        				accountTransactionsObj.setEmployeeID(Integer.parseInt(usrMgt.getEmployeeID()));
    	        				accountTransactionsObj.setPayModeID(Integer.parseInt("1"));
    	        				// getIntegerValue turns each field into its count, with empty text
    	        				// as 0, so the saved breakdown matches the counts checked at the
    	        				// top of this method.
    	        				AccountTxnDenominations lDenominations = new AccountTxnDenominations();
    	        				lDenominations.setPosID(Integer.parseInt(usrMgt.getRegisterID()));
    	        				lDenominations.setTxnDate("");
    	        				lDenominations.setTxnType(Integer.parseInt("2"));
    	        				lDenominations.setTotalAmount(accountAmountBalance);
    	        				lDenominations.setCoin1Cent(getIntegerValue(jText1C.getText()));
    	        				lDenominations.setCoin5Cent(getIntegerValue(jText5C.getText()));
    	        				lDenominations.setCoin10Cent(getIntegerValue(jText10C.getText()));
    	        				lDenominations.setCoin25Cent(getIntegerValue(jText25C.getText()));
    	        				lDenominations.setCoin50Cent(getIntegerValue(jText50C.getText()));
    	        				lDenominations.setCoin1Dollar(getIntegerValue(jText1DC.getText()));
    	        				lDenominations.setCoin2Dollar(getIntegerValue(jText2DC.getText()));
    	        				lDenominations.setCurrency1Dollar(getIntegerValue(jText1D.getText()));
    	        				lDenominations.setCurrency5Dollar(getIntegerValue(jText5D.getText()));
    	        				lDenominations.setCurrency10Dollar(getIntegerValue(jText10D.getText()));
    	        				lDenominations.setCurrency20Dollar(getIntegerValue(jText20D.getText()));
    	        				lDenominations.setCurrency50Dollar(getIntegerValue(jText50D.getText()));
    	        				lDenominations.setCurrency100Dollar(getIntegerValue(jText100D.getText()));
    	        				accountTransactionsObj.setDenominations(lDenominations);
    	        				boolean _result = accountTransactionsObj.save();
    	        				Constants.logger.debug("Closing bank status :: "+_result);
    	        				// The receipt prints whenever printOnSave is true, even when save
    	        				// returned false.
    	        				if(printOnSave){
    	        					posprinting.printTextWithoutOpeningCD(accountTransactionsObj.PrintRcpt(true, ""),true);
    	        				}
    	        				if(_result){
    	        					JOptionPane.showMessageDialog(this,"Bank Closed Successfully ");
    	        					// The exact doubles are compared, so any nonzero difference,
    	        					// however small, sends the notice.
    	        					if(lActualCloseBalAmt != accountAmountBalance){
    	        						StringBuffer lBuffer = new StringBuffer();
    	        						lBuffer.append("Bank Close Mail");
    	        						lBuffer.append("\n");
    	        						lBuffer.append("\n");
    	        						lBuffer.append("\n");
    	        						lBuffer.append("Closing Balance is not matching to closed Amount.");
    	        						lBuffer.append("\n");
    	        						lBuffer.append("\n");
    	        						// The difference is appended as a plain double without the
    	        						// two-decimal format; for example, an expected 100 and a
    	        						// counted 99.5 append "0.5".
    	        						if(accountAmountBalance < lActualCloseBalAmt){
    	        							lBuffer.append("The Closing Balance is lesser than Closed Amount by: ");
    	        							lBuffer.append(currency);
    	        							lBuffer.append(lActualCloseBalAmt - accountAmountBalance);
    	        						}else{
    	        							lBuffer.append("The Closing Balance is greater than Closed Amount by: ");
    	        							lBuffer.append(currency);
    	        							lBuffer.append(accountAmountBalance - lActualCloseBalAmt);
    	        						}
    	        						// send the mismatch notice
    	        						Communicator.getInstance().sendMessage("main", UserManagement.getInstance().getRegisterID(), 
    		        								"ptp", "msgToSend", "string", 5, 0L, lBuffer.toString());
    	        					}   
    	        				}else{
    	        					JOptionPane.showMessageDialog(this,"Failed to Close Bank");
    	        				}
    	        			}
    	        		}
    	        		catch(Exception e)
    	        		{
    	        			Constants.logger.error("error in processing the Close Bank Modified",e);
    	        			JOptionPane.showMessageDialog(this,"Failed to Close Bank");
    	        		}

    	        	}

    	        	// Restores the parent with this frame's bounds before disposing, so the parent
    	        	// appears where this screen was.
    	        	parent.submitFlag = false;
    	        	parent.setVisible(true);
    	        	parent.setWindowFull(graphicsDevice);
    	            parent.setBounds(getBounds().x, getBounds().y, getBounds().width, getBounds().height);
        	        
    	        	saAccessFlag = false;
    	        	dispose();
    			}
    		}else if(!supervisorAccessFlag){
    			// These are warnings only: a total above or below the expected balance shows a
    			// message but does not block the close. actualClosingBal is parsed here outside
    			// any try, so formLoad must have run.
    			if(balance > Double.parseDouble(actualClosingBal)){
    				JOptionPane.showMessageDialog(this,"Entered closing amount: "+balance+" "+" exceeds the actual closing balance amount: "+actualClosingBal,"Alert",JOptionPane.ERROR_MESSAGE);
    			}
    			if(balance < Double.parseDouble(actualClosingBal)){
    				JOptionPane.showMessageDialog(this,"Entered closing amount: "+balance+" "+"less than actual closing balance amount: "+actualClosingBal,"Alert",JOptionPane.ERROR_MESSAGE);
    			}
    			// Cancelling skips the save, but the parent is still restored and this frame
    			// disposed below.
    			int answer = JOptionPane.showConfirmDialog(this, "Are you sure the you want to Close the Bank ?","[POS]System",JOptionPane.OK_CANCEL_OPTION);
    			if(answer == JOptionPane.OK_OPTION)
    			{
    				try
    				{
    					accountAmountBalance = balance;
    					Constants.logger.info("CLOSE BANK : insert into accounttransaction Opening balance "+accountAmountBalance);
    					if(actualClosingBal == null || actualClosingBal.trim().length() <= 0){
    						Constants.logger.error("Exception: closingBalance is Null");
    					}else{
    						double lActualCloseBalAmt = Double.parseDouble(actualClosingBal);
    						// As in the supervisor path, an expected balance above the maximum
    						// hands the difference to JFrameDepositBox. This frame is hidden and
    						// the method returns before the parent is restored.
    						if(lActualCloseBalAmt > Double.parseDouble(Constants.CLOSE_BANK_BALANCE)){
    							JFrameDepositBox jFrameDepositBox = new JFrameDepositBox(parent, this, graphicsDevice);
    							jFrameDepositBox.setData(String.valueOf(lDF.format(lActualCloseBalAmt - accountAmountBalance)), lActualCloseBalAmt);
    							jFrameDepositBox.formLoad();
    							jFrameDepositBox.setVisible(true);
    							setVisible(false);
    							return;
    						}
    						accountTransactionsObj.setAmount(accountAmountBalance);
    						accountTransactionsObj.setTransactionDate("");
    						accountTransactionsObj.setTransactionType(Integer.parseInt("2"));
    						accountTransactionsObj.setRemarks(""); 
    						accountTransactionsObj.setCustomerID("");
    						accountTransactionsObj.setPOSID(Integer.parseInt(usrMgt.getRegisterID()));
    						accountTransactionsObj.setEmployeeID(Integer.parseInt(usrMgt.getEmployeeID()));
    						accountTransactionsObj.setPayModeID(Integer.parseInt("1"));

    						AccountTxnDenominations lDenominations = new AccountTxnDenominations();
    						lDenominations.setPosID(Integer.parseInt(usrMgt.getRegisterID()));
    						lDenominations.setTxnDate("");
    						lDenominations.setTxnType(Integer.parseInt("2"));
    						lDenominations.setTotalAmount(accountAmountBalance);
    						lDenominations.setCoin1Cent(getIntegerValue(jText1C.getText()));
    						lDenominations.setCoin5Cent(getIntegerValue(jText5C.getText()));
    						lDenominations.setCoin10Cent(getIntegerValue(jText10C.getText()));
    						lDenominations.setCoin25Cent(getIntegerValue(jText25C.getText()));
    						lDenominations.setCoin50Cent(getIntegerValue(jText50C.getText()));
    						lDenominations.setCoin1Dollar(getIntegerValue(jText1DC.getText()));
    						lDenominations.setCoin2Dollar(getIntegerValue(jText2DC.getText()));
    						lDenominations.setCurrency1Dollar(getIntegerValue(jText1D.getText()));
    						lDenominations.setCurrency5Dollar(getIntegerValue(jText5D.getText()));
    						lDenominations.setCurrency10Dollar(getIntegerValue(jText10D.getText()));
    						lDenominations.setCurrency20Dollar(getIntegerValue(jText20D.getText()));
    						lDenominations.setCurrency50Dollar(getIntegerValue(jText50D.getText()));
    						lDenominations.setCurrency100Dollar(getIntegerValue(jText100D.getText()));
    						accountTransactionsObj.setDenominations(lDenominations);
    						// Here the save result is not logged. The receipt still prints
    						// whenever printOnSave is true, whatever the result.
    						boolean _result = accountTransactionsObj.save();
    						if(printOnSave){
    							posprinting.printTextWithoutOpeningCD(accountTransactionsObj.PrintRcpt(true, ""),true);
    						}
    						if(_result){
    							JOptionPane.showMessageDialog(this,"Bank Closed Successfully ");
    							// For example, an expected 250 and a counted 245 append the
    							// "lesser" sentence followed by the currency and 5.0.
    							if(lActualCloseBalAmt != accountAmountBalance){
    								StringBuffer lBuffer = new StringBuffer();
    								lBuffer.append("Bank Close Mail");
    								lBuffer.append("\n");
    								lBuffer.append("\n");
    								lBuffer.append("\n");
    								lBuffer.append("Closing Balance is not matching to closed Amount.");
    								lBuffer.append("\n");
    								lBuffer.append("\n");
    								if(accountAmountBalance < lActualCloseBalAmt){
    									lBuffer.append("The Closing Balance is lesser than Closed Amount by: ");
    									lBuffer.append(currency);
    									lBuffer.append(lActualCloseBalAmt - accountAmountBalance);
    								}else{
    									lBuffer.append("The Closing Balance is greater than Closed Amount by: ");
    									lBuffer.append(currency);
    									lBuffer.append(accountAmountBalance - lActualCloseBalAmt);
    								}
    								// send the mismatch notice
    								Communicator.getInstance().sendMessage("main", UserManagement.getInstance().getRegisterID(), 
							        			"ptp", "msgToSend", "string", 5, 0L, lBuffer.toString());
    							}

    						}else{
    							JOptionPane.showMessageDialog(this,"Failed to Close Bank");
    						}
    					}
    				}
    				catch(Exception e)
    				{
    					// Only the message goes to the logger; the stack trace is printed to
    					// standard error.
    					Constants.logger.error("error in processing the Close Bank Modified");
    					e.printStackTrace();
    					JOptionPane.showMessageDialog(this,"Failed to Close Bank");
    				}



    			}

    			parent.submitFlag = false;
    			parent.setVisible(true);
    			parent.setWindowFull(graphicsDevice);
    			parent.setBounds(getBounds().x, getBounds().y, getBounds().width, getBounds().height);

    			saAccessFlag = false;
    			dispose();
    		}//end of !(supervisorAccessFlag)
    	}
    	else{
    		// On a timed-out session nothing is saved and the parent is not shown again here; the
    		// login screen takes over.
    		UserManagement.getInstance().reLoginScreen();
    		dispose();
    	}
    }                                                      
    
    
    
  private void jTextFieldCloseingBalanceKeyPressed(java.awt.event.KeyEvent evt) 
  {
  }
    
    
    /**
     * Returns to the parent without saving anything. On a timed-out session, the login screen is
     * shown instead and the parent is not shown again here.
     */
    private void jButtonExitActionPerformed(java.awt.event.ActionEvent evt)
    {
      if(!UserManagement.getInstance().sessionTimedout()){
      parent.submitFlag = false;
      
      parent.setVisible(true);
      parent.setWindowFull(graphicsDevice);
      dispose();
      }else{
      	UserManagement.getInstance().reLoginScreen();
      	dispose();
      }
	}
    
    
    
    
    /**
     * Parses the trimmed text and returns 0.0 for null, blank or unparsable text, so putTotal
     * never throws on a bad field.
     */
    private double getDoubleValue(String pStrVal) 
	{
		double lValue = 0.0;
		if (pStrVal != null && pStrVal.trim().length() > 0) 
		{
			try 
			{
				lValue = Double.parseDouble(pStrVal.trim());
			} catch (Exception lExp) 
			{
				lValue = 0.0;
			}
		}
		return lValue;
	}
    
    /**
	 * Method to put the Total in total textbox on adding the counts of various Denominations
	 */
	private void putTotal()
	{
		// Validation runs first so that bad fields are cleared before summing. Its return value is
		// ignored, and a cleared field adds 0.
		validateTextFields();
		DecimalFormat lDF = new DecimalFormat("##########0.00");
		// Counts in the first five coin fields are divided by how many make one unit; the others
		// are multiplied by face value. For example, 3 in jText25C, 4 in jText10C and 2 in
		// jText20D give 3/4 + 4/10 + 2*20 = 41.15.
		double lTotal 	= 	getDoubleValue(jText1C.getText())/100 + getDoubleValue(jText5C.getText())/20 + getDoubleValue(jText10C.getText())/10 + 
							getDoubleValue(jText25C.getText())/4 + getDoubleValue(jText50C.getText())/2
							+ getDoubleValue(jText1DC.getText())*1 + getDoubleValue(jText2DC.getText())*2
							+ getDoubleValue(jText1D.getText())*1 + getDoubleValue(jText5D.getText())*5 + getDoubleValue(jText10D.getText())*10 + 
							getDoubleValue(jText20D.getText())*20 + getDoubleValue(jText50D.getText())*50 + getDoubleValue(jText100D.getText())*100;
		
		
		
		// A total of zero is shown as "0" rather than "0.00"; both parse to 0 in the close button.
		if(lTotal > 0)
		{
			jTextFieldCBTotal.setText((String.valueOf(lDF.format(lTotal))));
		}
		else
		{
			jTextFieldCBTotal.setText("0");
		}
		
	}
	
	/**
	 * Method to validate the text fileds for entering only Numbers
	 * @return
	 */
	private boolean validateTextFields(){
		// Each count field with non-blank text that is not only digits gets its own error dialog
		// and is cleared, and one summary dialog follows. For example, "12a" in two fields shows
		// three dialogs. The untrimmed text is tested, so " 5" fails the match.
		boolean lReturn = true;
		if (jText1C != null && jText1C.getText().trim().length() > 0 && !jText1C.getText().matches("\\d*")) {
			lReturn  = showErroMeggase(jText1C);
		}
		if (jText5C != null && jText5C.getText().trim().length() > 0 && !jText5C.getText().matches("\\d*")) {
			lReturn  = showErroMeggase(jText5C);
		}
		if (jText10C != null && jText10C.getText().trim().length() > 0 && !jText10C.getText().matches("\\d*")) {
			lReturn  = showErroMeggase(jText10C);
		}
		if (jText25C != null && jText25C.getText().trim().length() > 0 && !jText25C.getText().matches("\\d*")) {
			lReturn  = showErroMeggase(jText25C);
		}
		if (jText50C != null && jText50C.getText().trim().length() > 0 && !jText50C.getText().matches("\\d*")) {
			lReturn  = showErroMeggase(jText50C);
		}
		if (jText1DC != null && jText1DC.getText().trim().length() > 0 && !jText1DC.getText().matches("\\d*")) {
			lReturn  = showErroMeggase(jText1DC);
		}
		if (jText2DC != null && jText2DC.getText().trim().length() > 0 && !jText2DC.getText().matches("\\d*")) {
			lReturn  = showErroMeggase(jText2DC);
		}
		if (jText1D != null && jText1D.getText().trim().length() > 0 && !jText1D.getText().matches("\\d*")) {
			lReturn  = showErroMeggase(jText1D);
		}
		if (jText5D != null && jText5D.getText().trim().length() > 0 && !jText5D.getText().matches("\\d*")) {
			lReturn  = showErroMeggase(jText5D);
		}
		if (jText10D != null && jText10D.getText().trim().length() > 0 && !jText10D.getText().matches("\\d*")) {
			lReturn  = showErroMeggase(jText10D);
		}
		if (jText20D != null && jText20D.getText().trim().length() > 0 && !jText20D.getText().matches("\\d*")) {
			lReturn  = showErroMeggase(jText20D);
		}
		if (jText50D != null && jText50D.getText().trim().length() > 0 && !jText50D.getText().matches("\\d*")) {
			lReturn  = showErroMeggase(jText50D);
		}
		if (jText100D != null && jText100D.getText().trim().length() > 0 && !jText100D.getText().matches("\\d*")) {
			lReturn  = showErroMeggase(jText100D);
		}
		
		if (lReturn == false) {
			JOptionPane.showMessageDialog(this, "Please enter the count as an integer (0-9)");
		}
		
		return lReturn;
	}
	
	/**
	 * Always returns false, so a caller can mark its result invalid in one assignment; the field
	 * is emptied so that it adds nothing to the total.
	 */
	public boolean showErroMeggase(JTextField jtextField) {
		 JOptionPane.showMessageDialog(this,"Please enter the amount of the opening bank balance using valid integers","[POS]ERROR",JOptionPane.ERROR_MESSAGE);
         jtextField.setText("");
         return false;
	}
    
	/**
	 * Subtracts the given amount from both the expected balance and the label. With
	 * actualClosingBal "1200", pRestAmount "300.00" and pCurrentClosingBal 1200, both become
	 * "900.0". If either string fails to parse, the stack trace is printed and actualClosingBal is
	 * left unchanged.
	 */
	public void setData(String pRestAmount,double pCurrentClosingBal) {
		try {
			actualClosingBal = String.valueOf(Double.parseDouble(actualClosingBal) - Double.parseDouble(pRestAmount));
			jLabelCBTotalValue.setText(String.valueOf(pCurrentClosingBal - Double.parseDouble(pRestAmount)));
			
			
		} catch (Exception e) {
			e.printStackTrace();
		}
		
	}


	/**
	 * Same pattern as getDoubleValue, but for whole counts. Text such as "2.5" would give 0 here,
	 * but the close button rejects such text before this method runs.
	 */
	private int getIntegerValue(String pStrVal) 
	{
		int lValue = 0;
		if (pStrVal != null && pStrVal.trim().length() > 0) 
		{
			try 
			{
				lValue = Integer.parseInt(pStrVal.trim());
			} catch (Exception lExp) 
			{
				lValue = 0;
			}
		}
		return lValue;
	}

	/**
	 * Acts only when live support is available. The frame stops staying on top, and a
	 * SupportTypeSelection is created and set invisible.
	 */
	private void jButtonjButtonSupportActionPerformed(ActionEvent evt) {
		if(Miscellaneous.isLiveSupportAvailable()){
			setAlwaysOnTop(false);
    		SupportTypeSelection lSupportTypeSelection = new SupportTypeSelection();
	    	lSupportTypeSelection.setVisible(false);
		}
    	
	}
		

   
	}
