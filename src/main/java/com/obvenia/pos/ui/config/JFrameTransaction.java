/*
 * Builds a fixed-layout Swing screen for the point-of-sale transaction settings. It fills the
 * screen's fields and checkboxes from a Store object and writes validated edits back to that Store
 * when Save is pressed. The two-argument constructor runs initComponents, the background wrap,
 * formLoad and number pad creation in that order, and only that path creates storeObj and the
 * number pad. Most top-row handlers first check the session, then the role's rights. They then
 * either open another settings frame with this frame's parent and dispose this one, or show a
 * supervisor prompt. FlagjButtonSave, FrameClickCount and the inherited submitFlag decide together
 * whether a click opens anything, and the public setFlagValuesForAccess resets the first two.
 */
package com.obvenia.pos.ui.config;

import com.obvenia.pos.configuration.FunctionKeySetting;
import com.obvenia.pos.configuration.InstallSetup;
import com.obvenia.pos.configuration.PaymentGatewaySelection;
import com.obvenia.pos.configuration.Store;
import com.obvenia.pos.configuration.SupportTypeSelection;
import com.obvenia.pos.databasehandler.HardwareSettingsTableHandler;
import com.obvenia.pos.ui.transactions.ConfirmSupervisorAccess;
import com.obvenia.pos.ui.transactions.JFrameExchangeSale;
import com.obvenia.pos.ui.transactions.JFrameNumberPad;
import com.obvenia.pos.usermanagement.UserManagement;
import com.obvenia.utilities.Constants;
import com.obvenia.utilities.JFrameParent;
import com.obvenia.utilities.Miscellaneous;
import com.obvenia.utilities.RCPlatform;

import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GraphicsDevice;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTextField;

import org.apache.axis.utils.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * The JFrameTransaction for setup Transaction Settings for POS Application
 */
public class JFrameTransaction extends JFrameParent  {
	
	private static final long serialVersionUID = 7403716010372922703L;
	
	/**
	 * Name of the active payment gateway, read by both constructors before initComponents. Only
	 * the two-argument constructor reads it again, to choose the background image. No other line
	 * assigns it, so it keeps the value read at construction while the frame is open.
	 */
	private String ActivePaymentGateway = null;
  
	/**
	 * Frame that Back returns to and that is passed to every settings frame opened from here. It
	 * is null when built with the one-argument constructor.
	 */
	private JFrameParent parent =null;
	/**
	 * Single on-screen number pad owned by this frame and reused for every numeric field.
	 * setNumberPadData rebinds it to whichever field was clicked before showing it, and it is
	 * built with this frame as its constructor argument.
	 */
	private JFrameNumberPad jFrameNumberPad=null;
	/**
	 * Text that Clear writes into the fields.
	 */
	private String strClear="";
	/**
	 * Settings holder read by formLoad and filled by Save. It is created once in the two-argument
	 * constructor and reused across every reload and save. Values set on it during a Save that
	 * later stops early stay in it until the next getTransactionSettings call reloads it.
	 */
	private Store storeObj = null;
	/**
	 * FlagjButtonSave and FrameClickCount together gate navigation and Clear. FrameClickCount is 1
	 * while a supervisor prompt opened from this frame is pending, and only setFlagValuesForAccess
	 * sets it back to 0.
	 */
	private boolean FlagjButtonSave = false;
	private int FrameClickCount = 0;
	/**
	 * Class logger used for the debug traces of loading and saving and for Save's error paths. The
	 * company logo failure in initComponents is logged through Constants.logger instead.
	 */
	private static final Logger _logger = LoggerFactory.getLogger(JFrameTransaction.class);

	private JButton jButtonBack;
	private JButton jButtonBackup;
	private JButton jButtonClear;
	private JButton jButtonLogo;
	private JButton jButtonPCCharge;
	private JButton jButtonAuthorize;
	private JButton jButtonReciept;
	private JButton jButtonSave;
	private JButton jButtonSpeedkeys;
	private JButton jButtonFunctionkeys;
	private JButton jButtonCashDrawer;
	private JButton jButtonAutoCoupon;
	private JButton jButtonTranasactions;
	private JButton jButtonSTS;
	private JButton jButtonTCC;
	private JCheckBox jCheckBoxPrintOnSave;
	private JCheckBox jCheckBoxGoGreen;
	private JCheckBox jCheckBoxAddToMailingList;
	private JCheckBox jCheckBoxTaxExmptSales;
	private JCheckBox jCheckBoxRefundVerify;
	private JCheckBox jCheckBoxPrevCustMand;
	private JLabel jLabel1;
	private JLabel jLabelDefaultQty;
	private JLabel jLabelHighAmt;
	private JLabel jLabelLocation;
	private JLabel jLabelLowAmt;
	private JLabel jLabelRounding;
	private JLabel jLabelMode;
	private JPanel jPanel1;
	private JTextField jTextDefaultQty;
	private JTextField jTextHighAmt;
	private JTextField jTextLowAmt;
	private JTextField jTextRounding;
	private JButton jButtonSupport;
	private JLabel jLabelSurcharge;
	private JTextField jTextSurcharge;
	private JCheckBox jCheckBoxPrintSerialInfo;
	private JButton jButtonQuickPick;
	private JCheckBox jCheckBoxLoyaltyProgram;
	private JCheckBox jCheckBoxPromptReceipt;
	private JCheckBox jCheckBoxEnableQP;
	private JCheckBox jCheckBoxEnableDonation;
	private JCheckBox jCheckBoxSalesPersonPercentage;
	private JCheckBox jCheckBoxAppendLeadingZero;
	private JButton jButtonCashCompanySettings;
	private JButton jButtonSendLog;
	private JCheckBox jCheckBoxPrintMerchantCopy;
	private JCheckBox jCheckBoxDisableEmailReceipts;
	private JCheckBox jCheckBoxStoreCreditAuthorisation;
	private JCheckBox jCheckBoxEnablePrintSuspend;
	private JRadioButton jRadioButtonPrintSuspendToReceiptPrinter;
	private JRadioButton jRadioButtonPrintSuspendToSecondaryPrinter;
	/**
	 * Package-private, unlike the other components. It holds only the two print suspend radio
	 * buttons, which are added to it near the end of initComponents.
	 */
	ButtonGroup printSuspendButtonGroup ;
	private JCheckBox jCheckBoxEnableDigitalReceipt;
	private JCheckBox jCheckBoxEnableCloudDeliveryReceipt;
	

	/**
	 * Builds the components only. parent, storeObj and jFrameNumberPad stay null, and formLoad and
	 * the full-screen and background setup are skipped.
	 */
	public JFrameTransaction(GraphicsDevice graphicsDevice) {
    	// Read here as in the other constructor, although this constructor makes no further use of
    	// it and keeps the plain content pane that initComponents set up.
    	ActivePaymentGateway = PaymentGatewaySelection.getActivePaymentGateway();
    	
        initComponents();
        
       // No form data is loaded on this path, so all text fields start empty and every checkbox
       // starts unchecked.
       jTextDefaultQty.requestFocus();
        
	}
	
	public JFrameTransaction(JFrameParent parentObj , GraphicsDevice graphicsDevice) {
		
	    	ActivePaymentGateway = PaymentGatewaySelection.getActivePaymentGateway();
	     
	    	 // Must run before the content pane is set, since it creates the jPanel1 that gets
	    	 // wrapped.
	    	 initComponents();
	    	    // Called with the constructor's device before the content pane is replaced by the
	    	    // background wrapper.
	    	    setWindowFull(graphicsDevice);
	    	    // The background depends on the gateway read before initComponents. Only the exact
	    	    // string "AUTH.NET" selects the alternate image; a null gateway gets the default
	    	    // one.
	    	    if(ActivePaymentGateway!=null && ActivePaymentGateway.equals("AUTH.NET")){
			     	// The returned component becomes the content pane. The pane that jPanel1 was
			     	// added to in initComponents is replaced, and jPanel1 now lives inside the
			     	// wrapper. The image path uses the same Constants.IMAGE_RESOURCE_PATH base as
			     	// the company logo.
			     	this.setContentPane(wrapInBackgroundImage(jPanel1,new ImageIcon(Constants.IMAGE_RESOURCE_PATH+"/setting_backup_authrize_back.png")));
	    	    }else{
			     	this.setContentPane(wrapInBackgroundImage(jPanel1,new ImageIcon(Constants.IMAGE_RESOURCE_PATH+"/setting_backup_back.png")));
	    	    }
	    	
	        jTextDefaultQty.requestFocus();
	        // Stored after initComponents and the background setup. The listeners created there
	        // read parent only when a button is clicked, so assigning it this late is enough. Back
	        // and every frame opened from here receive this value.
	        parent = parentObj;
	        // storeObj must exist before formLoad reads from it.
	        storeObj=new Store();
	        formLoad();
	        // Created last. setNumberPadData needs it, and only this constructor creates it.
	        jFrameNumberPad = new JFrameNumberPad(this);
			

	}

	/**
	 * Opens the number pad only when the hardware settings enable the on-screen keyboard. The pad
	 * is bound to the given field and placed at this frame's top-left corner.
	 */
	public void setNumberPadData(JTextField jTextField){
		// Static flag read on every click, so a change to the hardware setting applies to the next
		// click without rebuilding this frame. When it is false the click does nothing, and the
		// field accepts typed input only.
		if(HardwareSettingsTableHandler.isKeyBoardEnabled){
			// _setData receives the clicked field, so the one shared pad edits whichever of the
			// four numeric fields was clicked last.
			jFrameNumberPad._setData(jTextField);
			jFrameNumberPad.setLocation(getBounds().x ,getBounds().y);
			jFrameNumberPad.setVisible(true);
		}
	}
	
	@SuppressWarnings("serial")
	private void initComponents() {

       // All components are created before any is configured. The print suspend listener
       // registered further down refers to both radio buttons, so they must already exist when it
       // is attached. The rights-gated components are created even when they are never added to
       // the panel.
       jPanel1 = new JPanel();
        jLabelLowAmt = new JLabel();
        jTextLowAmt = new JTextField();
        jTextHighAmt = new JTextField();
        jLabelHighAmt = new JLabel();
        jLabelLocation = new JLabel();
        jCheckBoxTaxExmptSales= new JCheckBox();
        jCheckBoxPrintSerialInfo= new JCheckBox();
        jCheckBoxPrintOnSave = new JCheckBox();
        jCheckBoxGoGreen = new JCheckBox();
        jCheckBoxAddToMailingList = new JCheckBox();
        jCheckBoxRefundVerify = new JCheckBox();
        jCheckBoxPrevCustMand = new JCheckBox();
        jLabel1 = new JLabel();
        jLabelDefaultQty = new JLabel();
        jTextDefaultQty = new JTextField();
        jLabelRounding = new JLabel();
        jLabelMode= new JLabel();
        jTextRounding = new JTextField();
        jButtonBackup = new JButton();
        jButtonReciept = new JButton();
        jButtonSpeedkeys = new JButton();
        jButtonFunctionkeys = new JButton();
        jButtonCashDrawer = new JButton();
        jButtonAutoCoupon = new JButton();
        jButtonPCCharge = new JButton();
        jButtonAuthorize = new JButton();
        jButtonTranasactions = new JButton();
        jButtonSave = new JButton();
        jButtonClear = new JButton();
        jButtonBack = new JButton();
        jButtonLogo = new JButton();
        jButtonSTS = new JButton();
        jButtonTCC = new JButton();
        jButtonSupport = new JButton();
        jButtonCashCompanySettings = new JButton();
        jCheckBoxLoyaltyProgram = new JCheckBox();
        // Disabled straight after creation, so a cashier can see its state but never toggle it.
        // Its label, font and position are set further down like those of the other checkboxes.
        jCheckBoxLoyaltyProgram.setEnabled(false);
        jLabelSurcharge= new JLabel();
        jTextSurcharge= new JTextField();
        jCheckBoxSalesPersonPercentage= new JCheckBox();
        jCheckBoxPromptReceipt = new JCheckBox();
        jCheckBoxEnableQP = new JCheckBox();
        jCheckBoxEnableDonation = new JCheckBox();
        jCheckBoxAppendLeadingZero  = new JCheckBox();
        jCheckBoxPrintMerchantCopy = new JCheckBox();
        jCheckBoxDisableEmailReceipts= new JCheckBox();
        jCheckBoxStoreCreditAuthorisation = new JCheckBox();
        jCheckBoxEnablePrintSuspend = new JCheckBox();
        // The radio buttons get their captions through the constructor, while every checkbox gets
        // its text from setText when it is configured.
        jRadioButtonPrintSuspendToReceiptPrinter = new JRadioButton("DEFAULT TO RECEIPT PRINTER");
        jRadioButtonPrintSuspendToSecondaryPrinter = new JRadioButton("SECONDARY PRINTER");
        printSuspendButtonGroup = new ButtonGroup();
        jCheckBoxEnableDigitalReceipt = new JCheckBox();
        jCheckBoxEnableCloudDeliveryReceipt = new JCheckBox();
        

		// With null layouts here and on jPanel1, every component is placed by setBounds in
		// absolute pixels. A component without bounds, or not added to jPanel1, does not appear.
		getContentPane().setLayout(null);

		// With DO_NOTHING_ON_CLOSE the window's close control is ignored, so leaving this screen
		// goes through Back or one of the navigation buttons.
		setDefaultCloseOperation(javax.swing.WindowConstants.DO_NOTHING_ON_CLOSE);
		setTitle("[POS] Transactions");
		setResizable(false);

		jPanel1.setLayout(null);
		
		// The training mode label is added only when APP_MODE equals "training", ignoring case.
		if(InstallSetup.APP_MODE!=null && InstallSetup.APP_MODE.equalsIgnoreCase("training")){

			// In the Font constructor, style 0 is Font.PLAIN and style 1, used for most components
			// here, is Font.BOLD. The last argument is the point size.
			jLabelMode.setFont(new Font("Arial", 0, 16)); // NOI18N;

			jLabelMode.setForeground(Constants.APP_RUNNING_MODE_TXT_COLOR);
			jLabelMode.setText("Training Mode");

			jPanel1.add(jLabelMode);
			// The panel is shifted 30 pixels left, so the training label placed at x 900 appears
			// at x 870 on screen.
			jLabelMode.setBounds(900, 140, 200, 45);
		
		}
		
		jPanel1.setBorder(javax.swing.BorderFactory.createBevelBorder(javax.swing.border.BevelBorder.RAISED));

		jLabelLowAmt.setFont(new Font("Arial", 0, 18)); // NOI18N;
		jLabelLowAmt.setText("Low Amount");

		jLabelLowAmt.setBounds(320, 570, 98, 22);

		jTextLowAmt.setFont(new Font("Arial", 1, 18)); // NOI18N;
		// Each amount field's three listeners forward to private handlers, and only the mouse
		// handler does any work, passing the field to setNumberPadData. The action and key
		// handlers are empty, so Enter and key presses have no effect beyond normal text editing.
		jTextLowAmt.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				jTextLowAmtActionPerformed(evt);
			}
		});
		jTextLowAmt.addKeyListener(new KeyAdapter() {
			public void keyPressed(KeyEvent evt) {
				jTextLowAmtKeyPressed(evt);
			}
		});
		jTextLowAmt.addMouseListener(new MouseAdapter() {
			public void mouseClicked(MouseEvent evt) {
				jTextLowAmtMouseClicked(evt);
			}
		});

		jTextLowAmt.setBounds(470, 570, 270, 27);

		jTextHighAmt.setFont(new Font("Arial", 1, 18)); // NOI18N;
		jTextHighAmt.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				jTextHighAmtActionPerformed(evt);
			}
		});
		jTextHighAmt.addKeyListener(new KeyAdapter() {
			public void keyPressed(KeyEvent evt) {
				jTextHighAmtKeyPressed(evt);
			}
		});
		jTextHighAmt.addMouseListener(new MouseAdapter() {
			public void mouseClicked(MouseEvent evt) {
				jTextHighAmtMouseClicked(evt);
			}
		});

		jTextHighAmt.setBounds(470, 530, 270, 27);

		jLabelHighAmt.setFont(new Font("Arial", 0, 18)); // NOI18N;
		jLabelHighAmt.setText("High Amount");

		jLabelHighAmt.setBounds(320, 530, 102, 22);

		jLabelLocation.setFont(new Font("Arial", 0, 18)); // NOI18N;
		jLabelLocation.setText("Fixed Discounts");

		jLabelLocation.setBounds(320, 490, 127, 22);

		jLabel1.setFont(new Font("Arial", 1, 18)); // NOI18N;
		jLabel1.setText("Transaction Settings");

		jPanel1.add(jLabel1);
		jLabel1.setBounds(380, 200, 249, 22);

		jLabelDefaultQty.setFont(new Font("Arial", 1, 14)); // NOI18N;
		jLabelDefaultQty.setText("DEFAULT QUANTITY");

		jPanel1.add(jLabelDefaultQty);
		jLabelDefaultQty.setBounds(20, 240, 169, 22);

		jTextDefaultQty.setFont(new Font("Arial", 1, 18)); // NOI18N;
		// Only the default quantity, rounding and surcharge fields get the rounded border; the two
		// amount fields keep the standard one.
		jTextDefaultQty.setBorder(new RoundedCornerBorder());
		jTextDefaultQty.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				jTextDefaultQtyActionPerformed(evt);
			}
		});
		jTextDefaultQty.addKeyListener(new KeyAdapter() {
			public void keyPressed(KeyEvent evt) {
				jTextDefaultQtyKeyPressed(evt);
			}
		});
		// Same listener pattern as the amount fields: only the mouse click does work, opening the
		// shared number pad on this field when the keyboard flag is on.
		jTextDefaultQty.addMouseListener(new MouseAdapter() {
			public void mouseClicked(MouseEvent evt) {
				jTextDefaultQtyMouseClicked(evt);
			}
		});

		jPanel1.add(jTextDefaultQty);
		jTextDefaultQty.setBounds(190, 240, 200, 27);

		// The same styling repeats for every checkbox below: bold 14-point Arial, an empty border,
		// zero margins and an unfilled content area, so only the box and its text are painted over
		// the panel.
		jCheckBoxPrintOnSave.setFont(new Font("Arial", 1, 14)); // NOI18N;
		jCheckBoxPrintOnSave.setText("PRINT ON SAVE");
		jCheckBoxPrintOnSave.setBorder(javax.swing.BorderFactory.createEmptyBorder(0, 0, 0, 0));
		jCheckBoxPrintOnSave.setMargin(new Insets(0, 0, 0, 0));
		jCheckBoxPrintOnSave.setContentAreaFilled(false);

		jPanel1.add(jCheckBoxPrintOnSave);
		// The left column sits at x 190 and steps down in rows 29 to 36 pixels apart: 270, 299,
		// 328, 357, 391, 427, 460, 493, 523 and 553, with the surcharge row at 583. A new checkbox
		// in this column needs its own free row, because the null layout never moves the others.
		jCheckBoxPrintOnSave.setBounds(190, 270, 161, 27);

		jCheckBoxGoGreen.setFont(new Font("Arial", 1, 14)); // NOI18N;
		jCheckBoxGoGreen.setText("GO GREEN - EMAIL RECEIPT");
		jCheckBoxGoGreen.setBorder(javax.swing.BorderFactory.createEmptyBorder(0, 0, 0, 0));
		jCheckBoxGoGreen.setMargin(new Insets(0, 0, 0, 0));
		jCheckBoxGoGreen.setContentAreaFilled(false);

		jPanel1.add(jCheckBoxGoGreen);
		jCheckBoxGoGreen.setBounds(190, 299, 250, 27);
		
		jCheckBoxPrintMerchantCopy.setFont(new Font("Arial", 1, 14)); // NOI18N;
		jCheckBoxPrintMerchantCopy.setText("PRINT MERCHANT COPY");
		jCheckBoxPrintMerchantCopy.setBorder(javax.swing.BorderFactory.createEmptyBorder(0, 0, 0, 0));
		jCheckBoxPrintMerchantCopy.setMargin(new Insets(0, 0, 0, 0));
		jCheckBoxPrintMerchantCopy.setContentAreaFilled(false);
		
		jPanel1.add(jCheckBoxPrintMerchantCopy);
		jCheckBoxPrintMerchantCopy.setBounds(190, 328, 310, 27);


		jCheckBoxAddToMailingList.setFont(new Font("Arial", 1, 14)); // NOI18N;
		jCheckBoxAddToMailingList.setText("CRM BUILDER");
		jCheckBoxAddToMailingList.setBorder(javax.swing.BorderFactory.createEmptyBorder(0, 0, 0, 0));
		jCheckBoxAddToMailingList.setMargin(new Insets(0, 0, 0, 0));
		jCheckBoxAddToMailingList.setContentAreaFilled(false);

		jPanel1.add(jCheckBoxAddToMailingList);
		jCheckBoxAddToMailingList.setBounds(190, 357, 250, 27);

		jCheckBoxRefundVerify.setFont(new Font("Arial", 1, 14)); // NOI18N;
		jCheckBoxRefundVerify.setText("REFUND VERIFICATION");
		jCheckBoxRefundVerify.setBorder(javax.swing.BorderFactory.createEmptyBorder(0, 0, 0, 0));
		jCheckBoxRefundVerify.setMargin(new Insets(0, 0, 0, 0));
		jCheckBoxRefundVerify.setContentAreaFilled(false);

		jPanel1.add(jCheckBoxRefundVerify);
		jCheckBoxRefundVerify.setBounds(190, 391, 250, 27);

		jCheckBoxPrevCustMand.setFont(new Font("Arial", 1, 14)); // NOI18N;
		jCheckBoxPrevCustMand.setText("PREVENT MANDATORY FIELDS FOR CUSTOMER");
		jCheckBoxPrevCustMand.setBorder(javax.swing.BorderFactory.createEmptyBorder(0, 0, 0, 0));
		jCheckBoxPrevCustMand.setMargin(new Insets(0, 0, 0, 0));
		jCheckBoxPrevCustMand.setContentAreaFilled(false);

		jPanel1.add(jCheckBoxPrevCustMand);
		jCheckBoxPrevCustMand.setBounds(190, 427, 410, 27);
		
		jCheckBoxLoyaltyProgram.setFont(new Font("Arial", 1, 14)); // NOI18N;
		jCheckBoxLoyaltyProgram.setText("MERCHANT LEVEL LOYALTY PROGRAM");
		jCheckBoxLoyaltyProgram.setBorder(javax.swing.BorderFactory.createEmptyBorder(0, 0, 0, 0));
		jCheckBoxLoyaltyProgram.setMargin(new Insets(0, 0, 0, 0));
		jCheckBoxLoyaltyProgram.setContentAreaFilled(false);

		jPanel1.add(jCheckBoxLoyaltyProgram);
		jCheckBoxLoyaltyProgram.setBounds(190, 460, 350, 27);
		
		jCheckBoxPromptReceipt.setFont(new Font("Arial", 1, 14)); // NOI18N;
		jCheckBoxPromptReceipt.setText("PROMPT FOR RECEIPT PRINT ");
		jCheckBoxPromptReceipt.setBorder(javax.swing.BorderFactory.createEmptyBorder(0, 0, 0, 0));
		jCheckBoxPromptReceipt.setMargin(new Insets(0, 0, 0, 0));
		jCheckBoxPromptReceipt.setContentAreaFilled(false);

		jPanel1.add(jCheckBoxPromptReceipt);
		jCheckBoxPromptReceipt.setBounds(190, 493, 350, 27);
		
		jCheckBoxEnableQP.setFont(new Font("Arial", 1, 14)); // NOI18N;
		jCheckBoxEnableQP.setText("ENABLE QUICK PICKS");
		jCheckBoxEnableQP.setBorder(javax.swing.BorderFactory.createEmptyBorder(0, 0, 0, 0));
		jCheckBoxEnableQP.setMargin(new Insets(0, 0, 0, 0));
		jCheckBoxEnableQP.setContentAreaFilled(false);

		jPanel1.add(jCheckBoxEnableQP);
		jCheckBoxEnableQP.setBounds(190, 523, 350, 27);
		
		jCheckBoxEnableDonation.setFont(new Font("Arial", 1, 14)); // NOI18N;
		jCheckBoxEnableDonation.setText("ENABLE DONATION");
		jCheckBoxEnableDonation.setBorder(javax.swing.BorderFactory.createEmptyBorder(0, 0, 0, 0));
		jCheckBoxEnableDonation.setMargin(new Insets(0, 0, 0, 0));
		jCheckBoxEnableDonation.setContentAreaFilled(false);

		jPanel1.add(jCheckBoxEnableDonation);
		jCheckBoxEnableDonation.setBounds(190, 553, 350, 27); 
		
		
		// The rounding label at x 470 and its field at x 650 share the default quantity row at y
		// 240, so the two numeric inputs form a single line at the top of the form.
		jLabelRounding.setFont(new Font("Arial", 1, 14)); // NOI18N;
		jLabelRounding.setText("ROUNDING");
		jPanel1.add(jLabelRounding);
		jLabelRounding.setBounds(470, 240, 107, 27);
		
		jLabelSurcharge.setFont(new Font("Arial", 1, 14)); // NOI18N;
		// The surcharge label and its text field share the row at y 583, with the label from x 190
		// and the field from x 360.
		jLabelSurcharge.setText("SURCHARGE LABEL");

		jPanel1.add(jLabelSurcharge);
		jLabelSurcharge.setBounds(190, 583, 350, 27);

		jTextRounding.setFont(new Font("Arial", 1, 18)); // NOI18N;
		jTextRounding.setBorder(new RoundedCornerBorder());
		// The rounding field's action listener is attached here, but its key and mouse listeners
		// are added only after the surcharge field has been placed. Each call adds an independent
		// listener, so the split order has no effect.
		jTextRounding.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				jTextRoundingActionPerformed(evt);
			}
		});
		
		jTextSurcharge.setFont(new Font("Arial", 1, 18)); // NOI18N;
		jTextSurcharge.setBorder(new RoundedCornerBorder());
		jTextSurcharge.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				jTextSurchargeActionPerformed(evt);
			}
		});

		
		jTextSurcharge.setCursor(new Cursor(Cursor.TEXT_CURSOR));
		jPanel1.add(jTextSurcharge);
		jTextSurcharge.setBounds(360, 583, 240, 30);
		
		jTextSurcharge.addKeyListener(new KeyAdapter() {
			public void keyPressed(KeyEvent evt) {
				jTextSurchargeKeyPressed(evt);
			}
		});
		jTextSurcharge.addMouseListener(new MouseAdapter() {
			public void mouseClicked(MouseEvent evt) {
				jTextSurchargeMouseClicked(evt);
			}
		});
		
		jTextRounding.addKeyListener(new KeyAdapter() {
			public void keyPressed(KeyEvent evt) {
				jTextRoundingKeyPressed(evt);
			}
		});
		jTextRounding.addMouseListener(new MouseAdapter() {
			public void mouseClicked(MouseEvent evt) {
				jTextRoundingMouseClicked(evt);
			}
		});

		jPanel1.add(jTextRounding);
		jTextRounding.setBounds(650, 240, 200, 27);

		jCheckBoxTaxExmptSales.setFont(new Font("Arial", 1, 14)); // NOI18N;
		jCheckBoxTaxExmptSales.setText("ALLOW TAX EXEMPT SALES");
		jCheckBoxTaxExmptSales.setBorder(javax.swing.BorderFactory.createEmptyBorder(0, 0, 0, 0));
		jCheckBoxTaxExmptSales.setMargin(new Insets(0, 0, 0, 0));
		jCheckBoxTaxExmptSales.setContentAreaFilled(false);

		jPanel1.add(jCheckBoxTaxExmptSales);
		// The right column starts at x 650. It steps down through 273, 303, 336, 369, 402, 435 and
		// 468, then the two radio buttons at 501 and 534, then 567 and 600.
		jCheckBoxTaxExmptSales.setBounds(650, 273, 239, 20);
		
		jCheckBoxPrintSerialInfo.setFont(new Font("Arial", 1, 14)); // NOI18N;
		jCheckBoxPrintSerialInfo.setText("DISABLE SERIALIZATION PRINTING");
		jCheckBoxPrintSerialInfo.setBorder(javax.swing.BorderFactory.createEmptyBorder(0, 0, 0, 0));
		jCheckBoxPrintSerialInfo.setMargin(new Insets(0, 0, 0, 0));
		jCheckBoxPrintSerialInfo.setContentAreaFilled(false);
		
		jPanel1.add(jCheckBoxPrintSerialInfo);
		jCheckBoxPrintSerialInfo.setBounds(650, 303, 269, 20);
		
		
		// Without the right, the checkbox is never configured or added, yet it still exists.
		// formLoad sets it and save writes its state back, so the stored value is kept unchanged.
		int functionID =1067;
		// Every rights check in this file passes the role from getRoleID, a function id as a
		// string, and the same third argument "6". Here the id is a local number turned into text
		// with String.valueOf.
		if (UserManagement.getInstance().hasDynamicRights(UserManagement.getRoleID(), String.valueOf(functionID), "6")) {
		jCheckBoxSalesPersonPercentage.setFont(new Font("Arial", 1, 14)); // NOI18N;
		jCheckBoxSalesPersonPercentage.setText("SALES PERSON PERCENTAGE");
		jCheckBoxSalesPersonPercentage.setBorder(javax.swing.BorderFactory.createEmptyBorder(0, 0, 0, 0));
		jCheckBoxSalesPersonPercentage.setMargin(new Insets(0, 0, 0, 0));
		jCheckBoxSalesPersonPercentage.setContentAreaFilled(false);

		jPanel1.add(jCheckBoxSalesPersonPercentage);
		jCheckBoxSalesPersonPercentage.setBounds(650, 336, 350, 27);
		}

		jCheckBoxAppendLeadingZero.setFont(new Font("Arial", 1, 14)); // NOI18N;
		jCheckBoxAppendLeadingZero.setText("APPEND LEADING ZEROS");
		jCheckBoxAppendLeadingZero.setBorder(javax.swing.BorderFactory.createEmptyBorder(0, 0, 0, 0));
		jCheckBoxAppendLeadingZero.setMargin(new Insets(0, 0, 0, 0));
		jCheckBoxAppendLeadingZero.setContentAreaFilled(false);

		jPanel1.add(jCheckBoxAppendLeadingZero);
		jCheckBoxAppendLeadingZero.setBounds(650, 369, 350, 27);
		
		jCheckBoxDisableEmailReceipts.setFont(new Font("Arial", 1, 14)); // NOI18N
		jCheckBoxDisableEmailReceipts.setText("DISABLE EMAIL RECEIPTS");
		jCheckBoxDisableEmailReceipts.setBorder(javax.swing.BorderFactory.createEmptyBorder(0, 0, 0, 0));
		jCheckBoxDisableEmailReceipts.setMargin(new Insets(0, 0, 0, 0));
		jCheckBoxDisableEmailReceipts.setContentAreaFilled(false);

		jPanel1.add(jCheckBoxDisableEmailReceipts);
		jCheckBoxDisableEmailReceipts.setBounds(650, 402, 350, 27);

		jCheckBoxStoreCreditAuthorisation.setFont(new Font("Arial", 1, 14));
		jCheckBoxStoreCreditAuthorisation.setText("ENABLE/DISABLE STORE CREDITS AUTHORIZATION");
		jCheckBoxStoreCreditAuthorisation.setBorder(javax.swing.BorderFactory.createEmptyBorder(0, 0, 0, 0));
		jCheckBoxStoreCreditAuthorisation.setMargin(new Insets(0, 0, 0, 0));
		jCheckBoxStoreCreditAuthorisation.setContentAreaFilled(false);

		jPanel1.add(jCheckBoxStoreCreditAuthorisation);
		jCheckBoxStoreCreditAuthorisation.setBounds(650, 435, 350, 27);

		jCheckBoxEnablePrintSuspend.setFont(new Font("Arial", 1, 14));
		jCheckBoxEnablePrintSuspend.setText("ENABLE PRINT SUSPEND");
		jCheckBoxEnablePrintSuspend.setBorder(javax.swing.BorderFactory.createEmptyBorder(0, 0, 0, 0));
		jCheckBoxEnablePrintSuspend.setMargin(new Insets(0, 0, 0, 0));
		jCheckBoxEnablePrintSuspend.setContentAreaFilled(false);

		jPanel1.add(jCheckBoxEnablePrintSuspend);
		jCheckBoxEnablePrintSuspend.setBounds(650, 468, 350, 27);
		
		jCheckBoxEnablePrintSuspend.addItemListener(new ItemListener() {
			
			@Override
			public void itemStateChanged(ItemEvent e) {
				// Checking the box enables both printer choices and unchecking disables them.
				// This also fires when formLoad changes the box state.
				if(e.getStateChange()==ItemEvent.SELECTED){
					jRadioButtonPrintSuspendToReceiptPrinter.setEnabled(true);
					jRadioButtonPrintSuspendToSecondaryPrinter.setEnabled(true);
				}
				else{
					jRadioButtonPrintSuspendToReceiptPrinter.setEnabled(false);
					jRadioButtonPrintSuspendToReceiptPrinter.setSelected(false);
					jRadioButtonPrintSuspendToSecondaryPrinter.setEnabled(false);
					jRadioButtonPrintSuspendToSecondaryPrinter.setSelected(false);
				}
					
				
			}
		});
		
		// The radio buttons get the same styling as the checkboxes except setText, since their
		// captions came from the constructor.
		jRadioButtonPrintSuspendToReceiptPrinter.setFont(new Font("Arial", 1, 14));
		jRadioButtonPrintSuspendToReceiptPrinter.setBorder(javax.swing.BorderFactory.createEmptyBorder(0, 0, 0, 0));
		jRadioButtonPrintSuspendToReceiptPrinter.setMargin(new Insets(0, 0, 0, 0));
		jRadioButtonPrintSuspendToReceiptPrinter.setContentAreaFilled(false);
		

		jPanel1.add(jRadioButtonPrintSuspendToReceiptPrinter);
		// The radio buttons sit at x 680, 30 pixels right of the print suspend checkbox above
		// them, so they read as sub-options of that box.
		jRadioButtonPrintSuspendToReceiptPrinter.setBounds(680, 501, 350, 27);
		
		jRadioButtonPrintSuspendToSecondaryPrinter.setFont(new Font("Arial", 1, 14));
		jRadioButtonPrintSuspendToSecondaryPrinter.setBorder(javax.swing.BorderFactory.createEmptyBorder(0, 0, 0, 0));
		jRadioButtonPrintSuspendToSecondaryPrinter.setMargin(new Insets(0, 0, 0, 0));
		jRadioButtonPrintSuspendToSecondaryPrinter.setContentAreaFilled(false);
		

		jPanel1.add(jRadioButtonPrintSuspendToSecondaryPrinter);
		jRadioButtonPrintSuspendToSecondaryPrinter.setBounds(680, 534, 350, 27);
		
		// Grouping makes the two printer choices exclusive. Save still treats "neither selected"
		// as an error when print suspend is on.
		printSuspendButtonGroup.add(jRadioButtonPrintSuspendToReceiptPrinter);
		printSuspendButtonGroup.add(jRadioButtonPrintSuspendToSecondaryPrinter);
		
		jCheckBoxEnableDigitalReceipt.setFont(new Font("Arial", 1, 14)); // NOI18N;
		jCheckBoxEnableDigitalReceipt.setText("ENABLE DIGITAL RECEIPT");
		jCheckBoxEnableDigitalReceipt.setBorder(javax.swing.BorderFactory.createEmptyBorder(0, 0, 0, 0));
		jCheckBoxEnableDigitalReceipt.setMargin(new Insets(0, 0, 0, 0));
		jCheckBoxEnableDigitalReceipt.setContentAreaFilled(false);

		jPanel1.add(jCheckBoxEnableDigitalReceipt);
		jCheckBoxEnableDigitalReceipt.setBounds(650, 567, 350, 27);
		
		jCheckBoxEnableCloudDeliveryReceipt.setFont(new Font("Arial", 1, 14)); // NOI18N;
		jCheckBoxEnableCloudDeliveryReceipt.setText("ENABLE DELIVERY RECEIPT");
		jCheckBoxEnableCloudDeliveryReceipt.setBorder(javax.swing.BorderFactory.createEmptyBorder(0, 0, 0, 0));
		jCheckBoxEnableCloudDeliveryReceipt.setMargin(new Insets(0, 0, 0, 0));
		jCheckBoxEnableCloudDeliveryReceipt.setContentAreaFilled(false);

		jPanel1.add(jCheckBoxEnableCloudDeliveryReceipt);
		jCheckBoxEnableCloudDeliveryReceipt.setBounds(650, 600, 350, 27);
		

		
		// Only roles with this right get the company settings button. Its handler checks the
		// session but asks for no supervisor access.
		int companySettingsFunctionID = 1065;
		if (UserManagement.getInstance().hasDynamicRights(UserManagement.getRoleID(), String.valueOf(companySettingsFunctionID), "6"))  {


			// With the null layout the order of setBounds and the styling calls does not matter.
			// The preferred, minimum and maximum sizes set here do not change the bounds either.
			jButtonCashCompanySettings.setBounds(385, 29, 117, 46);
			// ImageIcon(String) reads a file path relative to the working directory, as do all the
			// icons below. A missing file leaves the button without a picture instead of throwing.
			ImageIcon companySettingsIcon = new ImageIcon("res/images/companySettings.png");
			jButtonCashCompanySettings.setIcon(companySettingsIcon);

			jButtonCashCompanySettings.setFont(new Font("Arial", 1, 14));
			jButtonCashCompanySettings.setBorder(BorderFactory.createEmptyBorder(1, 1, 1, 1));
			jButtonCashCompanySettings.setBorderPainted(false);
			jButtonCashCompanySettings.setMaximumSize(new Dimension(123, 25));
			jButtonCashCompanySettings.setMinimumSize(new Dimension(123, 25));
			jButtonCashCompanySettings.setPreferredSize(new java.awt.Dimension(123, 25));
			jButtonCashCompanySettings.setContentAreaFilled(false);
			jButtonCashCompanySettings.setFocusPainted(false);
			jButtonCashCompanySettings.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent evt) {
					jButtonRetailMadeEasySettingsActionPerformed(evt);

				}
			});
			
            jPanel1.add(jButtonCashCompanySettings);

		} 
		
		// Icon rows: y 80 holds Backup at 382, Receipt at 509, Transactions at 637, Speed keys at
		// 765 and Send log at 893, about 128 pixels apart. y 29 holds Company settings at 385,
		// Payment gateway at 511, STS at 639, Auto coupon at 767 and Cash drawer at 895.
		ImageIcon TranasactionsIcon = new ImageIcon("res/images/settings_transaction_but1.png");
		jButtonTranasactions.setIcon(TranasactionsIcon);

		jButtonTranasactions.setFont(new Font("Arial", 1, 14)); // NOI18N;
		jButtonTranasactions.setBorder(javax.swing.BorderFactory.createEmptyBorder(1, 1, 1, 1));
		jButtonTranasactions.setBorderPainted(false);

		jButtonTranasactions.setContentAreaFilled(false);

		jPanel1.add(jButtonTranasactions);
		jButtonTranasactions.setBounds(637, 80, 122, 48);
		
		ImageIcon AutoCouponIcon = new ImageIcon("res/images/auto_coupon_but.png");
		jButtonAutoCoupon.setIcon(AutoCouponIcon);

		jButtonAutoCoupon.setFont(new Font("Arial", 1, 14)); // NOI18N;
		jButtonAutoCoupon.setBorder(javax.swing.BorderFactory.createEmptyBorder(1, 1, 1, 1));
		jButtonAutoCoupon.setBorderPainted(false);
		jButtonAutoCoupon.setMaximumSize(new Dimension(123, 25));
		jButtonAutoCoupon.setMinimumSize(new Dimension(123, 25));
		jButtonAutoCoupon.setContentAreaFilled(false);
		jButtonAutoCoupon.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				jButtonAutoCouponActionPerformed(evt);
			}
		});

		jPanel1.add(jButtonAutoCoupon);
		jButtonAutoCoupon.setBounds(767, 29, 118, 45);
		

		ImageIcon BackupIcon = new ImageIcon("res/images/settings_backup_but.png");
		jButtonBackup.setIcon(BackupIcon);

		jButtonBackup.setFont(new Font("Arial", 1, 14)); // NOI18N;
		jButtonBackup.setBorder(javax.swing.BorderFactory.createEmptyBorder(1, 1, 1, 1));
		jButtonBackup.setBorderPainted(false);
		jButtonBackup.setMaximumSize(new Dimension(123, 25));
		jButtonBackup.setMinimumSize(new Dimension(123, 25));

		jButtonBackup.setContentAreaFilled(false);
		jButtonBackup.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				jButtonBackupActionPerformed(evt);
			}
		});

		jPanel1.add(jButtonBackup);
		jButtonBackup.setBounds(382, 80, 122, 48);

		ImageIcon RecieptIcon = new ImageIcon("res/images/settings_receipt_but.png");
		jButtonReciept.setIcon(RecieptIcon);

		jButtonReciept.setFont(new Font("Arial", 1, 14)); // NOI18N;
		jButtonReciept.setBorder(javax.swing.BorderFactory.createEmptyBorder(1, 1, 1, 1));
		jButtonReciept.setBorderPainted(false);
		jButtonReciept.setMaximumSize(new Dimension(123, 25));
		jButtonReciept.setMinimumSize(new Dimension(123, 25));

		jButtonReciept.setContentAreaFilled(false);
		jButtonReciept.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				jButtonRecieptActionPerformed(evt);
			}
		});

		jPanel1.add(jButtonReciept);
		jButtonReciept.setBounds(509, 80, 122, 48);

		ImageIcon SpeedkeysIcon = new ImageIcon("res/images/settings_speedkey_but.png");
		jButtonSpeedkeys.setIcon(SpeedkeysIcon);

		jButtonSpeedkeys.setFont(new Font("Arial", 1, 14)); // NOI18N;
		jButtonSpeedkeys.setBorder(javax.swing.BorderFactory.createEmptyBorder(1, 1, 1, 1));
		jButtonSpeedkeys.setBorderPainted(false);
		jButtonSpeedkeys.setMaximumSize(new Dimension(123, 25));
		jButtonSpeedkeys.setMinimumSize(new Dimension(123, 25));

		jButtonSpeedkeys.setContentAreaFilled(false);
		jButtonSpeedkeys.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				jButtonSpeedkeysActionPerformed(evt);
			}
		});

		jPanel1.add(jButtonSpeedkeys);
		jButtonSpeedkeys.setBounds(765, 80, 122, 48);
		
		// The payment gateway icon belongs to jButtonAuthorize, whose handler opens
		// JFramePaymentGateway.
		ImageIcon AuthorizeIcon = new ImageIcon("res/images/payment_gateway.png");
		jButtonAuthorize.setIcon(AuthorizeIcon);

		jButtonAuthorize.setFont(new Font("Arial", 1, 14)); // NOI18N;
		jButtonAuthorize.setBorder(javax.swing.BorderFactory.createEmptyBorder(1, 1, 1, 1));
		jButtonAuthorize.setBorderPainted(false);
		jButtonAuthorize.setMaximumSize(new Dimension(123, 25));
		jButtonAuthorize.setMinimumSize(new Dimension(123, 25));
		jButtonAuthorize.setPreferredSize(new java.awt.Dimension(123, 25));
		jButtonAuthorize.setContentAreaFilled(false);
		jButtonAuthorize.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				jButtonAuthorizeActionPerformed(evt);
			}
		});

		jPanel1.add(jButtonAuthorize);
		jButtonAuthorize.setBounds(511, 29, 118, 45);

		ImageIcon FunctionkeysIcon = new ImageIcon("res/images/function_keys_but.jpg");
		jButtonFunctionkeys.setIcon(FunctionkeysIcon);

		jButtonFunctionkeys.setFont(new Font("Arial", 1, 14)); // NOI18N;
		jButtonFunctionkeys.setBorder(javax.swing.BorderFactory.createEmptyBorder(1, 1, 1, 1));
		jButtonFunctionkeys.setBorderPainted(false);
		jButtonFunctionkeys.setMaximumSize(new Dimension(123, 25));
		jButtonFunctionkeys.setMinimumSize(new Dimension(123, 25));
		jButtonFunctionkeys.setPreferredSize(new java.awt.Dimension(123, 25));
		jButtonFunctionkeys.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				jButtonFunctionkeysActionPerformed(evt);
			}
		});

		jButtonFunctionkeys.setBounds(873, 31, 110, 50);
		
		// jButtonSendLog is created here rather than in the block at the top, so any code that
		// uses it must come after this line.
		jButtonSendLog = new JButton();
		ImageIcon sendLogIcon = new ImageIcon("res/images/ftpLog.png");
		jButtonSendLog.setIcon(sendLogIcon);

		jButtonSendLog.setFont(new Font("Arial", 1, 14)); // NOI18N;
		jButtonSendLog.setBorder(javax.swing.BorderFactory.createEmptyBorder(1, 1, 1, 1));
		
		jPanel1.add(jButtonSendLog);
		jButtonSendLog.setBounds(893 , 80, 122, 48);
		jButtonSendLog.setVisible(true);
		jButtonSendLog.setContentAreaFilled(false);
		

		ImageIcon CashDrawerIcon = new ImageIcon("res/images/cash_drawer_but.png");
		jButtonCashDrawer.setIcon(CashDrawerIcon);

		jButtonCashDrawer.setFont(new Font("Arial", 1, 14)); // NOI18N;
		jButtonCashDrawer.setBorder(javax.swing.BorderFactory.createEmptyBorder(1, 1, 1, 1));
		jButtonCashDrawer.setBorderPainted(false);
		jButtonCashDrawer.setMaximumSize(new Dimension(123, 25));
		jButtonCashDrawer.setMinimumSize(new Dimension(123, 25));
		jButtonCashDrawer.setPreferredSize(new java.awt.Dimension(123, 25));
		jButtonCashDrawer.setContentAreaFilled(false);
		jButtonCashDrawer.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				jButtonCashDrawerActionPerformed(evt);
			}
		});

		jPanel1.add(jButtonCashDrawer);
		jButtonCashDrawer.setBounds(895, 29, 118, 45);

		ImageIcon STSIcon = new ImageIcon("res/images/sts_but.png");
		jButtonSTS.setIcon(STSIcon);

		jButtonSTS.setFont(new Font("Arial", 1, 14)); // NOI18N;
		jButtonSTS.setBorder(javax.swing.BorderFactory.createEmptyBorder(1, 1, 1, 1));
		jButtonSTS.setBorderPainted(false);
		jButtonSTS.setMaximumSize(new Dimension(123, 25));
		jButtonSTS.setMinimumSize(new Dimension(123, 25));
		jButtonSTS.setContentAreaFilled(false);
		jButtonSTS.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				jButtonSTSActionPerformed(evt);
			}
		});

		jPanel1.add(jButtonSTS);
		jButtonSTS.setBounds(639, 29, 118, 45);

		// Save, Clear and Back form the bottom row. Clear spans x 699 to 800 and Save 800 to 901,
		// each 101 pixels wide so they sit side by side. Back starts at x 898 with a larger 97 by
		// 87 area.
		ImageIcon SaveIcon = new ImageIcon("res/images/settings_save_but.png");
		jButtonSave.setIcon(SaveIcon);

		jButtonSave.setFont(new Font("Arial", 1, 14)); // NOI18N;
		jButtonSave.setBorder(javax.swing.BorderFactory.createEmptyBorder(1, 1, 1, 1));
		jButtonSave.setBorderPainted(false);

		jButtonSave.setContentAreaFilled(false);
		jButtonSave.setFocusPainted(false);

		jButtonSave.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				jButtonSaveActionPerformed(evt);
			}
		});

		jPanel1.add(jButtonSave);
		jButtonSave.setBounds(800, 687, 101, 53);

		ImageIcon ClearIcon = new ImageIcon("res/images/settings_clear_but.png");
		jButtonClear.setIcon(ClearIcon);

		jButtonClear.setFont(new Font("Arial", 1, 14)); // NOI18N;
		jButtonClear.setBorder(javax.swing.BorderFactory.createEmptyBorder(1, 1, 1, 1));
		jButtonClear.setBorderPainted(false);
		jButtonClear.setMaximumSize(new Dimension(67, 25));
		jButtonClear.setMinimumSize(new Dimension(67, 25));

		jButtonClear.setContentAreaFilled(false);
		jButtonClear.setFocusPainted(false);
		jButtonClear.addActionListener(new ActionListener() {

			public void actionPerformed(ActionEvent evt) {
				jButtonClearActionPerformed(evt);
			}
		});

		jPanel1.add(jButtonClear);
		jButtonClear.setBounds(699, 687, 101, 53);

		ImageIcon BackIcon = new ImageIcon("res/images/back_but.png");
		jButtonBack.setIcon(BackIcon);

		jButtonBack.setFont(new Font("Arial", 1, 14)); // NOI18N;
		jButtonBack.setBorder(javax.swing.BorderFactory.createEmptyBorder(1, 1, 1, 1));
		jButtonBack.setBorderPainted(false);
		jButtonBack.setMaximumSize(new Dimension(123, 25));
		jButtonBack.setMinimumSize(new Dimension(123, 25));
		jButtonBack.setPreferredSize(new java.awt.Dimension(81, 33));
		jButtonBack.setContentAreaFilled(false);
		jButtonBack.setFocusPainted(false);
		jButtonBack.addActionListener(new ActionListener() {

			public void actionPerformed(ActionEvent evt) {
				jButtonBackActionPerformed(evt);
			}
		});

		jPanel1.add(jButtonBack);
		jButtonBack.setBounds(898, 650, 97, 87);
		

		ImageIcon supportIcon =null;
		if(Miscellaneous.isLiveSupportAvailable()){
			supportIcon = new ImageIcon("res/images/Chat_icon_on_white_bg.png");
		} else {
			supportIcon = new ImageIcon("res/images/Chat_icon_on_white_bg.png");
		}
		// The support handler acts only while Miscellaneous.isLiveSupportAvailable returns true at
		// click time. The check above runs once, at construction, and only chooses the icon.
		jButtonSupport.setIcon(supportIcon);
		jButtonSupport.setFont(new Font("Arial", 1, 18));
		jButtonSupport.setBorder(BorderFactory.createEmptyBorder(1, 1, 1, 1));
		jButtonSupport.addActionListener(new ActionListener() {
		
			public void actionPerformed(ActionEvent evt) {
				jButtonjButtonSupportActionPerformed(evt);
			}
		});
		
		jPanel1.add(jButtonSupport);
		jButtonSupport.setBounds(50,585,79,80);
		
		// The merchant logo is read from images, not res/images, relative to the working
		// directory. It fills a 117-pixel square at the top left.
		ImageIcon logoIcon = new ImageIcon("images/MerchantLogo.jpg");
		if(logoIcon!=null){
			jButtonLogo.setIcon(logoIcon);
		}
		jButtonLogo.setBorderPainted(false); 
		jPanel1.add(jButtonLogo);
		jButtonLogo.setBounds(52, 70, 117, 117);
		
		
		// jPanel1 is added to the frame's own content pane here. The two-argument constructor
		// later replaces that pane with the background wrapper that holds jPanel1.
		getContentPane().add(jPanel1);
		// The panel is 1024 by 768 and shifted 30 pixels left, so on screen each child sits 30
		// pixels left of the x passed to its setBounds.
		jPanel1.setBounds(-30, 0, 1024, 768);
		
        // Here graphicsDevice is the inherited field, not a constructor argument, since
        // initComponents takes none. It is called after all components are on jPanel1.
        FunctionKeySetting.setActions(jPanel1, this,graphicsDevice);
        
        // Any exception while adding the company logo is logged and construction continues.
        try{
        	// The path is built by joining two Constants fields. The logo button lands at the
        	// bottom left, spanning x 18 to 163, left of the Clear, Save and Back row.
        	String alternateImageLocation = Constants.IMAGE_RESOURCE_PATH + Constants.COMPANY_LOGO;	
        	if(alternateImageLocation!=null && alternateImageLocation.trim().length()>0){
        		ImageIcon logoIcon1 = new ImageIcon(alternateImageLocation);
        		JButton logoLabel=new JButton();
        		logoLabel.setIcon(logoIcon1);
        		logoLabel.setBorderPainted(false);
        		logoLabel.setVisible(true);
        		jPanel1.add(logoLabel);
        		logoLabel.setBounds(18, 683, 145, 64);  
        		logoLabel.setContentAreaFilled(false);
        	}
        }catch(Exception ex){
        	Constants.logger.info(ex.getMessage(), ex);
        }
        

		// pack runs after the last component, the company logo, has been added to jPanel1.
		pack();
	}
	
	/**
	 * The session check comes first: a timed-out session goes to the login screen instead of the
	 * parent frame. Clearing submitFlag on the parent resets the flag that preventReSubmit checks,
	 * so that frame accepts a new navigation click once shown again.
	 */
	private void jButtonBackActionPerformed(ActionEvent evt) {
       if(!UserManagement.getInstance().sessionTimedout()){	  				
				parent.submitFlag = false;
				parent.setVisible(true);
				// graphicsDevice is this frame's inherited field, passed on so the parent is set
				// full-window on the same device.
				parent.setWindowFull(graphicsDevice);
				// Both branches dispose this frame, so Back never leaves it open behind the parent
				// or the login screen.
				dispose();
      }else{
			UserManagement.getInstance().reLoginScreen();
			dispose();
    }
}	
	private void jButtonTCCActionPerformed(ActionEvent evt) {
		if(!UserManagement.getInstance().sessionTimedout()){
			// Rule shared by the settings buttons. With neither flag set, a role without the right
			// gets a supervisor prompt and this frame is disabled. A role with the right opens the
			// target once, through preventReSubmit. After setFlagValuesForAccess puts
			// FrameClickCount back to 0 with FlagjButtonSave true, the else branch opens the
			// target without repeating the rights check. While FrameClickCount is 1, nothing
			// opens.
			if(!FlagjButtonSave && FrameClickCount==0){ 
				
				if (!UserManagement.getInstance().hasDynamicRights(UserManagement.getRoleID(), Constants.FUNCTION_POS_SettingsTCC, "6")) {
					
					FrameClickCount=1;
					// The function id constant is a numeric string: hasDynamicRights takes it as
					// text, and Integer.parseInt converts it for the prompt. Every prompt in this
					// file passes 9 as the second argument except Quick Pick's, which passes 7.
					ConfirmSupervisorAccess csa=new ConfirmSupervisorAccess(this,9,Integer.parseInt(Constants.FUNCTION_POS_SettingsTCC));
					csa.setVisible(true);
					// The button is re-enabled, but the whole frame is disabled next, which blocks
					// its input while the prompt is open.
					jButtonTCC .setEnabled(true);
					setEnabled(false);
					// Cleared so that the first click after the prompt is not refused by
					// preventReSubmit.
					submitFlag=false;
				} else {
			if(preventReSubmit()){
			// The target frame receives this frame's parent rather than this frame, and this frame
			// is disposed once the target is visible.
			JFrame jFrameTCC = new JFrameTCCGiftCard(parent,graphicsDevice);
			jFrameTCC.setVisible(true);
			dispose();
			}
		    }
	    }else{
			// FrameClickCount is 1 only while a prompt opened here is pending, so clicks made
			// meanwhile open nothing.
			if (FrameClickCount != 1) {
				if (preventReSubmit()) {
					JFrame jFrameTCC = new JFrameTCCGiftCard(parent,graphicsDevice);
					jFrameTCC.setVisible(true);
					dispose();
				}
			}
		 }
	   }else{
			UserManagement.getInstance().reLoginScreen();
	
		}
	}	
	/**
	 * Each numeric field's click handler passes its own field, so the shared pad always writes to
	 * the field that was clicked.
	 */
	private void jTextLowAmtMouseClicked(MouseEvent evt) {
		setNumberPadData(jTextLowAmt);		
	}
	private void jTextHighAmtMouseClicked(MouseEvent evt) {
		setNumberPadData(jTextHighAmt);		
	}	
	private void jTextRoundingMouseClicked(MouseEvent evt) {
		setNumberPadData(jTextRounding);			
	}
	/**
	 * Clicking the surcharge field opens no number pad, unlike the numeric fields.
	 */
	private void jTextSurchargeMouseClicked(MouseEvent evt) {
	}
	private void jTextDefaultQtyMouseClicked(MouseEvent evt) {
		setNumberPadData(jTextDefaultQty);		
	}
	private void jTextRoundingKeyPressed(KeyEvent evt) {
		
	}
	private void jTextSurchargeKeyPressed(KeyEvent evt) {
		
	}
	private void jTextRoundingActionPerformed(ActionEvent evt) {
	}	
	private void jTextSurchargeActionPerformed(ActionEvent evt) {
	}
	private void jTextDefaultQtyKeyPressed(KeyEvent evt) {
		
	}
	private void jTextDefaultQtyActionPerformed(ActionEvent evt) {
	}
/**
 * Method is to Load Form
 */
	public void formLoad(){
		
		// Loads the settings into storeObj. Every getter below reads that loaded state, so this
		// call must come first.
		storeObj.getTransactionSettings();
		
		// All stored values are copied into locals first and applied to the widgets afterwards.
		// Once getTransactionSettings has run, the order of these getters does not matter.
		boolean fAddToMailingList=storeObj.getAddMalinglistSetting();
		boolean frefundVerify=storeObj.getRefundVerifySetting();
		boolean fprevCustMand=storeObj.getPrevCustMand();
		double highAmt = storeObj.getHighAmount();
		double lowAmt = storeObj.getLowAmount();
		double defaultQty =storeObj.getDefaultQty();
		boolean printOnSave =storeObj.isPrintOnSave();
		boolean fGoGreen=storeObj.isGoGreen();	
		int rounding	=storeObj.getRounding();	
		boolean taxExmptSales=storeObj.isTaxExmptSales();
		boolean printSerialInfo=storeObj.isPrintSerialInfo();
		// Empty text used to blank the amount fields when their stored value is 0. It is unrelated
		// to the "null" string declared in Save.
		String strNull="";
		boolean salesPersonPercent=storeObj.isSalesPersonPercentage();
		boolean isPromptSelected = storeObj.isPromptSelected();
		boolean isQPEnable = storeObj.isQPEnable();
		boolean isDonationEnable = storeObj.isDonationEnable();
		boolean appendLeadingZeros = storeObj.isAppendLeadingZeros();			
		boolean printMerchantCopy = storeObj.isPrintMerchantCopy();
		boolean enableCloudDeliveryReceipt= storeObj.isCloudDeliveryReceiptEnabled();
		boolean DisableEmailReceipts=storeObj.disableEmailReceipts();
		boolean storeCreditsAuthorizationEnabled = storeObj.isStoreCreditsAuthorizationEnabled();
		String printSuspendOption = storeObj.getPrintSuspendOption();
		String surchargeLbl=storeObj.getSurchargeLabel();
		// An empty or null stored label leaves the field's current text in place.
		if(surchargeLbl!=null && surchargeLbl.length()>0){
			jTextSurcharge.setText(surchargeLbl);
		}
		boolean enableDigitalReceipt= storeObj.isDigitalReceiptEnabled();
		// Zero shows as an empty field and save turns an empty field back into 0, so the two
		// round-trip. Non-zero values show in Double.toString form, e.g. 25 as "25.0".
		if(highAmt!=0){
			 jTextHighAmt.setText(new Double(highAmt).toString());
		}
		else{
			 jTextHighAmt.setText(strNull);
		}
		
		if(lowAmt!=0){
			 jTextLowAmt.setText(new Double(lowAmt).toString());
		}
		else{
			 jTextLowAmt.setText(strNull);
		}
		
		// Logged before the display branch, so the raw stored quantity appears in the log even
		// when the field ends up empty.
		_logger.debug(" the value of defaultQty  "+defaultQty);
		// A stored 0 shows empty, and save then rejects the empty field until a positive quantity
		// is entered. A stored 1 shows as "1.0".
		if(defaultQty==0){
			 jTextDefaultQty.setText("");
		}
		else{
			 jTextDefaultQty.setText(new Double(defaultQty).toString());
		}
		// Integer display, e.g. 5 as "5". As with the quantity, a stored 0 shows empty and must be
		// replaced before the next save.
		if(rounding==0){
			 jTextRounding.setText("");
		}else{
			jTextRounding.setText(new Integer(rounding).toString());
		}
		
		// Each boolean is written to its checkbox in both directions. Calling formLoad again, as
		// Save does after a successful write, therefore also unchecks boxes that were checked on
		// screen but not stored.
		if(printOnSave){
			jCheckBoxPrintOnSave.setSelected(true);
        }else{
        	jCheckBoxPrintOnSave.setSelected(false);
        }
		
		if(printMerchantCopy){
			jCheckBoxPrintMerchantCopy.setSelected(true);
		}else{
			jCheckBoxPrintMerchantCopy.setSelected(false);
		}

		if(fGoGreen){
			jCheckBoxGoGreen.setSelected(true);
        }else{
        	jCheckBoxGoGreen.setSelected(false);
        }
		
		if(fAddToMailingList){
			jCheckBoxAddToMailingList.setSelected(true);
		}else{
			jCheckBoxAddToMailingList.setSelected(false);
		}

		
		if(frefundVerify){
			jCheckBoxRefundVerify.setSelected(true);
		}else{
			jCheckBoxRefundVerify.setSelected(false);
		}
		if(fprevCustMand){
			jCheckBoxPrevCustMand.setSelected(true);
		}else{
				jCheckBoxPrevCustMand.setSelected(false);
		}
		
		if(taxExmptSales){
			jCheckBoxTaxExmptSales.setSelected(true);
		}else{
				jCheckBoxTaxExmptSales.setSelected(false);
			}
		
		if(printSerialInfo){
			jCheckBoxPrintSerialInfo.setSelected(true);
		}else{
				jCheckBoxPrintSerialInfo.setSelected(false);
		}
		// This checkbox is disabled when created and only ever checked, from the static flag in
		// JFrameExchangeSale; nothing here unchecks it. Its state is not part of the save.
		if(JFrameExchangeSale.printLoyaltyProgram)
		{
	        jCheckBoxLoyaltyProgram.setSelected(true);
		}
		if(salesPersonPercent){
	        		jCheckBoxSalesPersonPercentage.setSelected(true);
	        }
	        else
            {
	        	jCheckBoxSalesPersonPercentage.setSelected(false);
	        }
		if(appendLeadingZeros){
	        jCheckBoxAppendLeadingZero.setSelected(true);
	    }
	    else
	    {
	        jCheckBoxAppendLeadingZero.setSelected(false);
	    }
		if(isPromptSelected){
			jCheckBoxPromptReceipt.setSelected(true);
        }else{
        	jCheckBoxPromptReceipt.setSelected(false);
        }
		if(isQPEnable){
			jCheckBoxEnableQP.setSelected(true);
        }else{
        	jCheckBoxEnableQP.setSelected(false);
        }
		if(isDonationEnable){
			jCheckBoxEnableDonation.setSelected(true);
        }else{
        	jCheckBoxEnableDonation.setSelected(false);
        }
		if(DisableEmailReceipts){
			jCheckBoxDisableEmailReceipts.setSelected(true);
        }else{
        	jCheckBoxDisableEmailReceipts.setSelected(false);
        }
		
		// Direct assignment with the same effect as the if and else pairs above.
		jCheckBoxStoreCreditAuthorisation.setSelected(storeCreditsAuthorizationEnabled);
		// The option string doubles as the on/off flag: null or empty means print suspend is off,
		// and save writes an empty string when the box is unchecked. A stored value matching
		// neither constant checks the box but selects no printer, so the next save asks for a
		// choice.
		jCheckBoxEnablePrintSuspend.setSelected(printSuspendOption!=null && !printSuspendOption.isEmpty());
		
		// Checking an already unchecked box fires no item event. On the first load the print
		// suspend listener therefore never runs, so this branch disables both printer choices
		// itself. Once the box changes state, the listener keeps the choices in step.
		if(!jCheckBoxEnablePrintSuspend.isSelected()){
			jRadioButtonPrintSuspendToReceiptPrinter.setEnabled(false);
			jRadioButtonPrintSuspendToSecondaryPrinter.setEnabled(false);
		}
		else if(!StringUtils.isEmpty(printSuspendOption) && printSuspendOption.equals("SUSPEND_PRINT_TO_RECEIPT_PRINTER")){
			// Selecting a radio button through the shared ButtonGroup deselects the other, so at
			// most one printer choice shows as selected.
			jRadioButtonPrintSuspendToReceiptPrinter.setSelected(true);
		}
		else if(!StringUtils.isEmpty(printSuspendOption) && printSuspendOption.equals("SUSPEND_PRINT_TO_SECONDARY_PRINTER")){
			jRadioButtonPrintSuspendToSecondaryPrinter.setSelected(true);
		}
		// The digital and delivery receipt flags are assigned directly, like store credit
		// authorization.
		jCheckBoxEnableDigitalReceipt.setSelected(enableDigitalReceipt);
		jCheckBoxEnableCloudDeliveryReceipt.setSelected(enableCloudDeliveryReceipt);

	}

	/**
	 * One-shot guard. The first call sets submitFlag and returns true; later calls return false
	 * until submitFlag is cleared again, so a double click opens only one frame.
	 */
	public boolean preventReSubmit(){ 
		 // submitFlag is inherited. Back clears it on the parent, and each supervisor prompt path
		 // clears it on this frame so that the next allowed click can pass.
		 if(submitFlag){
			    return false;  
			        }else{
		 submitFlag=true;
		 return true;  
		    }
		}
	
	/**
	 * Same access rule as the TCC button, using the Authorize function id for both the rights
	 * check and the prompt, and opening JFramePaymentGateway. On a timed-out session this frame is
	 * also disposed after the login screen is requested.
	 */
	private void jButtonAuthorizeActionPerformed(ActionEvent evt) {
		if(!UserManagement.getInstance().sessionTimedout()){	
			if(!FlagjButtonSave && FrameClickCount==0){ 
				
				if (!UserManagement.getInstance().hasDynamicRights(UserManagement.getRoleID(), Constants.FUNCTION_POS_SettingsAuthrizeDotNet, "6")) {
					
					FrameClickCount=1;
					ConfirmSupervisorAccess csa=new ConfirmSupervisorAccess(this,9,Integer.parseInt(Constants.FUNCTION_POS_SettingsAuthrizeDotNet));
					csa.setVisible(true);
					jButtonAuthorize .setEnabled(true);
					setEnabled(false);
					submitFlag=false;
				} else {
		    if(preventReSubmit()){				
			JFrame jFrameAuthrize = new JFramePaymentGateway(parent,graphicsDevice);
				jFrameAuthrize.setVisible(true);
				dispose();
		    }
		   }
		 }else{
			// This path opens JFramePaymentGateway too, without the rights check.
			if (FrameClickCount!= 1) {
				if (preventReSubmit()) {
					JFrame jFrameAuthrize = new JFramePaymentGateway(parent,graphicsDevice);
					jFrameAuthrize.setVisible(true);
					dispose();
				}
			}
		 }
		}else{
			UserManagement.getInstance().reLoginScreen();
			dispose();
		}
	}	
	/**
	 * Same access rule for the PC Charge function id, opening JFramePCCharge with this frame's
	 * parent and device. A timed-out session requests the login screen and disposes this frame.
	 */
	private void jButtonPCChargeActionPerformed(ActionEvent evt) {
			if(!UserManagement.getInstance().sessionTimedout()){	
				if(!FlagjButtonSave && FrameClickCount==0){
				     
				if (!UserManagement.getInstance().hasDynamicRights(UserManagement.getRoleID(), Constants.FUNCTION_POS_SettingsPCCharge, "6")) {
					
					FrameClickCount=1;
					ConfirmSupervisorAccess csa=new ConfirmSupervisorAccess(this,9,Integer.parseInt(Constants.FUNCTION_POS_SettingsPCCharge));
					csa.setVisible(true);
					jButtonPCCharge .setEnabled(true);
					setEnabled(false);
					submitFlag=false;
				} else {	
			if(preventReSubmit()){										  
				JFrame jFramePCCharge = new JFramePCCharge(parent,graphicsDevice);
				jFramePCCharge.setVisible(true);
				dispose();
				}
			}
			
			}else{
			if (FrameClickCount !=1) {
				if (preventReSubmit()) {
					JFrame jFramePCCharge = new JFramePCCharge(parent,graphicsDevice);
					jFramePCCharge.setVisible(true);
					dispose();
				}
			}
				
			}
		}else{
			UserManagement.getInstance().reLoginScreen();
			dispose();
		}
	    }
	private void jTextHighAmtActionPerformed(ActionEvent evt) {
	}

	private void jTextHighAmtKeyPressed(KeyEvent evt) {
		
	}

	private void jTextLowAmtActionPerformed(ActionEvent evt) {
		
	}

	private void jTextLowAmtKeyPressed(KeyEvent evt) {
		
	}

	private void jButtonClearActionPerformed(ActionEvent evt) {
		
		// Works only when no supervisor prompt is pending and FlagjButtonSave is unset. It resets
		// the four text fields and eight checkboxes. The other checkboxes, the print suspend
		// choice and the surcharge label keep their values. Nothing is stored until Save, and the
		// emptied default quantity and rounding make that save fail validation until they are
		// refilled.
		if(!FlagjButtonSave && FrameClickCount==0){ 
			jTextHighAmt.setText(strClear);
			jTextLowAmt.setText(strClear);
			jTextDefaultQty.setText(strClear);
			jTextRounding.setText(strClear);
			jCheckBoxPrintOnSave.setSelected(false);
			jCheckBoxPrintMerchantCopy.setSelected(false);
			jCheckBoxGoGreen.setSelected(false);
			jCheckBoxTaxExmptSales.setSelected(false);
			jCheckBoxPrintSerialInfo.setSelected(false);
			jCheckBoxPrevCustMand.setSelected(false);
			jCheckBoxRefundVerify.setSelected(false);
			jCheckBoxAddToMailingList.setSelected(false);			
			// Focus returns to the default quantity, the first field Save validates after the
			// print suspend and token checks.
			jTextDefaultQty.requestFocus();
		}	
	}
	  /**
	   * Resets FrameClickCount to 0 and stores fValue. With fValue true, the guarded buttons skip
	   * their rights check and open their target on the next click, and Clear stays blocked.
	   */
	  public void setFlagValuesForAccess(boolean fValue)
	   {
		   FrameClickCount=0;
		   FlagjButtonSave = fValue;
	   }
	/**
	 * Steps, in order: session check, print suspend choice, digital receipt token, default
	 * quantity, rounding, high and low amounts, their relation, then copying every checkbox onto
	 * storeObj and saving. The first failing step shows a dialog and returns.
	 */
	private void jButtonSaveActionPerformed(ActionEvent evt) {
		_logger.debug("Saving Transaction Settings ");
		if(!UserManagement.getInstance().sessionTimedout()){		
			
	// Both amounts start at 0 and keep that value when their field is empty. That 0 is what the
	// relation check and the store receive.
	double highAmt =0;
			double lowAmt =0;
			String strHighAmt = jTextHighAmt.getText();
			String strLowAmt = jTextLowAmt.getText();
			String defaultQty = jTextDefaultQty.getText();
			boolean printOnSave=jCheckBoxPrintOnSave.isSelected();	
			boolean isPromptSelected = jCheckBoxPromptReceipt.isSelected();
			boolean fGoGreen=jCheckBoxGoGreen.isSelected();		
			boolean fAddToMailing=jCheckBoxAddToMailingList.isSelected();	
			boolean frefundVerify=jCheckBoxRefundVerify.isSelected();
			boolean fprevCustMand=jCheckBoxPrevCustMand.isSelected();
			String rounding = jTextRounding.getText();
			boolean taxExmptSales=jCheckBoxTaxExmptSales.isSelected();
			boolean printSerialInfo=jCheckBoxPrintSerialInfo.isSelected();			
			String strNull="null";
			boolean salesPersonPercentage=jCheckBoxSalesPersonPercentage.isSelected();
			boolean appendLeadingZeros=jCheckBoxAppendLeadingZero.isSelected();
			boolean printMerchantCopy = jCheckBoxPrintMerchantCopy.isSelected();
			boolean isCloudDeliveryReceiptEnabled=jCheckBoxEnableCloudDeliveryReceipt.isSelected();
			boolean isQPEnable = jCheckBoxEnableQP.isSelected();
			boolean isDonationEnable = jCheckBoxEnableDonation.isSelected();
			boolean disableEmailReceipts=jCheckBoxDisableEmailReceipts.isSelected();
			boolean storeCreditsAuthorizationEnabled = jCheckBoxStoreCreditAuthorisation.isSelected();	
			boolean enablePrintSuspend = jCheckBoxEnablePrintSuspend.isSelected();
			String printSuspendOption="";
			// Checked before any value is validated or set on storeObj, so this early return
			// leaves the store untouched.
			if(enablePrintSuspend){
				if(!jRadioButtonPrintSuspendToReceiptPrinter.isSelected() && !jRadioButtonPrintSuspendToSecondaryPrinter.isSelected())
				{
					JOptionPane.showMessageDialog(this, "Please select an option for Enable Print Suspend", "[POS System] Error ", JOptionPane.ERROR_MESSAGE);
					return;
				}
				else if(jRadioButtonPrintSuspendToReceiptPrinter.isSelected()){
					// These strings must match the ones formLoad compares against, or a saved
					// choice reloads with no printer selected.
					printSuspendOption="SUSPEND_PRINT_TO_RECEIPT_PRINTER";
				}
				else if(jRadioButtonPrintSuspendToSecondaryPrinter.isSelected()){
					printSuspendOption="SUSPEND_PRINT_TO_SECONDARY_PRINTER";
				}
			}
			boolean enableDigitalReceipt = jCheckBoxEnableDigitalReceipt.isSelected();
			// The token is requested on every save, whether or not digital receipts are checked,
			// for the current user's id converted with Long.valueOf. Only a checked box combined
			// with an empty token stops the save.
			String oauthToken = RCPlatform.getAuthToken(Long.valueOf(UserManagement.getInstance().getCurrentUserID()), true);
			// Digital receipts need a platform token for the current user. Without one the box is
			// unchecked and the save stops before anything is set on storeObj.
			if(enableDigitalReceipt && StringUtils.isEmpty(oauthToken)){
				JOptionPane.showMessageDialog(this, "Platform not connected. ", "[POS System] Error ", JOptionPane.ERROR_MESSAGE);
				jCheckBoxEnableDigitalReceipt.setSelected(false);
				return;
			}
			
		
			// Debug logging of the raw texts and flags, before any value is parsed or checked.
			_logger.debug("High Amount :: "+strHighAmt);
			_logger.debug("Low Amount :: "+strLowAmt);
			_logger.debug("Print on Save :: "+printOnSave);
			_logger.debug("Go green  :: "+fGoGreen);
			_logger.debug("Add to mailinglist :: " +fAddToMailing);
			_logger.debug("Verify Refund  :: "+frefundVerify);
			_logger.debug("Preview Customer Mandatory :: "+fprevCustMand);
			_logger.debug("Tax Exampt On Sales  :: "+taxExmptSales);
			_logger.debug("Print Serial Info  :: "+printSerialInfo);
			_logger.debug("Prompt Selected :: "+isPromptSelected);
			// The outer try wraps all parsing and storing. Quantity and rounding catch their own
			// NumberFormatException, and the amount parses fall through to the outer
			// NumberFormatException handler. Anything else, for example from the store calls,
			// reaches the generic handler.
			try {
				try{
					double defaultQty1 =Double.parseDouble(defaultQty);
					_logger.debug("Default Quantity  :: "+ defaultQty1);
					// Double.parseDouble accepts forms the later checks reject. "1.5" is accepted
					// and "0" fails the <=0 test. "1e-3" parses to 0.001 but is refused because it
					// contains a minus sign. An empty field never gets here: it throws
					// NumberFormatException, so a default quantity shown empty (stored 0) must be
					// filled in before any save succeeds.
					if(defaultQty1<=0 || defaultQty.contains("-") || (defaultQty==null && defaultQty.length()<= 0)){
						_logger.debug("Please enter the default quantity as a positive number only");
						JOptionPane.showMessageDialog(this,"Please enter the default quantity as a positive number only", "[POS System] Error ", JOptionPane.ERROR_MESSAGE);
						jTextDefaultQty.requestFocus();
						return;
					}else{
					// Parses the same text again and yields the same value as defaultQty1, so a
					// quantity typed as "2" is stored as 2.0. It is set on storeObj before
					// rounding and the amounts are checked. If a later step returns, this value
					// stays in storeObj unsaved until the next load or save replaces it.
					storeObj.setDefaultQty(Double.parseDouble(defaultQty));
					}
				}catch (NumberFormatException e) {
					_logger.debug("Please enter the default quantity as a positive number only");
					JOptionPane.showMessageDialog(this,"Please enter the default quantity as a positive number only", "[POS System] Error ", JOptionPane.ERROR_MESSAGE);
					jTextDefaultQty.requestFocus();
					return;
				}
				try{
					// Unlike Double.parseDouble, Integer.parseInt does not skip surrounding
					// spaces. So " 5 " is rejected as rounding, while " 2 " is accepted as a
					// default quantity.
					int rounding1 =Integer.parseInt(rounding);
					_logger.debug("Rounding  :: "+ rounding1);
					// Rounding must be a whole positive number. "5" passes, "5.0" and "" throw
					// NumberFormatException, and "0" fails the <=0 test. Since formLoad shows a
					// stored 0 as empty, this field must be filled before saving.
					if(rounding1<=0 || rounding.contains("-") || (rounding==null && rounding.length()<= 0)){
						_logger.debug("Please enter the rounding amount as a positive number only");
						JOptionPane.showMessageDialog(this,"Please enter the rounding amount as a positive number only", "[POS System] Error ", JOptionPane.ERROR_MESSAGE);
						jTextRounding.requestFocus();
						return;
					}else{
					storeObj.setRounding(Integer.parseInt(rounding));
					}
				}catch (NumberFormatException ex) {
					_logger.debug("Please enter the rounding amount as a positive number only");
					JOptionPane.showMessageDialog(this,"Please enter the rounding amount as a positive number only", "[POS System] Error ", JOptionPane.ERROR_MESSAGE);
					jTextRounding.requestFocus();
					return;
				}
	        // An empty high amount is stored as 0, matching formLoad, which shows 0 as empty. A
	        // non-numeric entry throws NumberFormatException that no inner catch handles. It
	        // reaches the outer NumberFormatException catch, which reloads storeObj from the store
	        // and shows the amounts message. saveTransactionSetting is not reached.
	        if(strHighAmt.trim().length()==0 || strHighAmt==null){				
				storeObj.setHighAmount(highAmt);		
			}
			else{
				// Parsed as typed: "12.50" becomes 12.5, and "abc" throws to the outer handler.
				highAmt = Double.parseDouble(strHighAmt);	
				// Zero passes this test, unlike quantity and rounding; only a negative high amount
				// is refused.
				if(highAmt<0){
					_logger.debug("Please enter the high amount as a positive number only");
					JOptionPane.showMessageDialog(this,"Please Enter High Amount > 0  ", "[POS System] Error ", JOptionPane.ERROR_MESSAGE);
					jTextHighAmt.requestFocus();
					return;
				}else{
				storeObj.setHighAmount(highAmt);		
				}
			}
			// Same rule as the high amount: empty becomes 0, and a negative value is refused
			// before the relation check below.
			if(strLowAmt.trim().length()==0 || strLowAmt==null){				
				storeObj.setLowAmount(lowAmt);		
			}
			else{
				lowAmt = Double.parseDouble(strLowAmt);
				if(lowAmt<0){
					_logger.debug("Please enter the low amount as a positive number only");
					JOptionPane.showMessageDialog(this,"Please Enter Low Amount > 0  ", "[POS System] Error ", JOptionPane.ERROR_MESSAGE);
					jTextLowAmt.requestFocus();
					return;
				}else{
					storeObj.setLowAmount(lowAmt);		
				}
			}
			// Runs after both amounts are parsed, with empty fields counted as 0. High empty and
			// low 10 gives 0 < 10 and is rejected. High 10 with low empty passes. Equal amounts
			// pass, since only a high below the low is refused.
			if(highAmt<lowAmt){
				_logger.debug("Please Enter a high amount which is greater than low amount  ");
				JOptionPane.showMessageDialog(this,"Please Enter a high amount which is greater than low amount  ", "[POS System] Error ", JOptionPane.ERROR_MESSAGE);
				jTextHighAmt.requestFocus();
				return;
			}
			
			// From here on nothing returns early. Each checkbox state is copied onto storeObj, and
			// only saveTransactionSetting writes the values out.
			if(printOnSave){
				storeObj.setPrintOnSave(true);
			}else{
				storeObj.setPrintOnSave(false);
			}
				if(fGoGreen){
				storeObj.setGoGreen(true);
			}else{
				storeObj.setGoGreen(false);
			}
				
				if(fAddToMailing){
					storeObj.setAddToMailingList(true);
				}else{
					storeObj.setAddToMailingList(false);
				}
				if(frefundVerify){
					storeObj.setRefundVerify(true);
				}else{
					storeObj.setRefundVerify(false);
				}
				if(fprevCustMand){
					storeObj.setPrevCustMand(true);
				}else{
					storeObj.setPrevCustMand(false);
				}
				if(taxExmptSales){
					storeObj.setTaxExmptSales(true);
				}else{
					storeObj.setTaxExmptSales(false);
				}
				if(printSerialInfo){
					storeObj.setPrintSerialInfo(true);
				}else{
					storeObj.setPrintSerialInfo(false);
				}
				if(salesPersonPercentage){
					storeObj.setSalesPersonPercentage(true);
				}else{
					storeObj.setSalesPersonPercentage(false);
				}
				if(appendLeadingZeros){
					storeObj.setAppendLeadingZeros(true);
				}else{
					storeObj.setAppendLeadingZeros(false);
				}
				if(printMerchantCopy){
					storeObj.setPrintMerchantCopy(true);
				}else{
					storeObj.setPrintMerchantCopy(false);
				}
				if(isCloudDeliveryReceiptEnabled){
					storeObj.setCloudDeliveryReceiptEnabled(true);
				}else{
					storeObj.setCloudDeliveryReceiptEnabled(false);
				}
				if(isQPEnable){
					storeObj.setEnableQP(true);
				}else{
					storeObj.setEnableQP(false);
				}
				if(isDonationEnable){
					storeObj.setEnableDonation(true);
				}else{
					storeObj.setEnableDonation(false);
				}
				if(isPromptSelected){
					storeObj.setPromptSelected(true);
				}else{
					storeObj.setPromptSelected(false);
				}
				if(disableEmailReceipts){
					storeObj.setDisableEmailReceipts(true);
				}else{
					storeObj.setDisableEmailReceipts(false);
				}
				// The remaining settings are assigned directly. printSuspendOption is empty when
				// the box is unchecked, and otherwise holds one of the two option strings chosen
				// above.
				storeObj.setStoreCreditsAuthorization(storeCreditsAuthorizationEnabled);
				storeObj.setPrintSuspendOption(printSuspendOption);
				// The label is stored as typed, with no check, and an empty label is allowed.
				String surchargeLabel=jTextSurcharge.getText();
				storeObj.setSurchargeLabel(surchargeLabel);
				storeObj.setEnableDigitalReceipt(enableDigitalReceipt);
				
				// Only this call writes the settings; every early return above skips it. formLoad
				// then reloads from the store, so the fields show the stored form, e.g. a default
				// quantity typed as "2" comes back as "2.0".
				storeObj.saveTransactionSetting();
			_logger.debug("Data saved Successfully ");	
			 JOptionPane.showMessageDialog(this, "Data saved Successfully ");
			 // Reloads from the store after the success dialog, so the fields show the stored
			 // values.
			 formLoad();
			}catch (NumberFormatException e) {
				_logger.error(" Exception in TransactionSettingForm ", e);
				storeObj.getTransactionSettings();
				JOptionPane.showMessageDialog(this, "Please enter the high and low amounts as numbers only", "[POS System] Error ", JOptionPane.ERROR_MESSAGE);
			}catch (Exception e) {
				_logger.error(" Exception in TransactionSettingForm ", e);
				JOptionPane.showMessageDialog(this, "Please enter the default quantity as a positive number only");
			}
		}else{
			// On a timed-out session nothing is read or stored; the login screen is requested and
			// this frame is disposed.
			UserManagement.getInstance().reLoginScreen();
			dispose();
		}
	}	
	/**
	 * Same access rule with the STS function id, opening JFrameSTSGiftCard. On a timed-out session
	 * this handler requests the login screen but does not dispose the frame.
	 */
	private void jButtonSTSActionPerformed(ActionEvent evt) {
		if(!UserManagement.getInstance().sessionTimedout()){
			if(!FlagjButtonSave && FrameClickCount==0){ 
				
				if (!UserManagement.getInstance().hasDynamicRights(UserManagement.getRoleID(), Constants.FUNCTION_POS_SettingsSTS, "6")) {
					
					FrameClickCount=1;
					ConfirmSupervisorAccess csa=new ConfirmSupervisorAccess(this,9,Integer.parseInt(Constants.FUNCTION_POS_SettingsSTS));
					csa.setVisible(true);
					jButtonSTS .setEnabled(true);
					setEnabled(false);
					submitFlag=false;
				} else {	
			if(preventReSubmit()){
				JFrame jFrameSTS = new JFrameSTSGiftCard(parent,graphicsDevice);
				jFrameSTS.setVisible(true);
				dispose();
			}
		   }
		} else{
			if (FrameClickCount != 1) {
				if (preventReSubmit()) {
					JFrame jFrameSTS = new JFrameSTSGiftCard(parent,graphicsDevice);
					jFrameSTS.setVisible(true);
					dispose();
		        }
		    }
		}	
		}else{
			UserManagement.getInstance().reLoginScreen();

		}
  }
	/**
	 * Same access rule with the speed keys function id, opening JFrameHotKeys. The Quick Pick
	 * handler checks this same right.
	 */
	private void jButtonSpeedkeysActionPerformed(ActionEvent evt) {
		if(!UserManagement.getInstance().sessionTimedout()){	
			if(!FlagjButtonSave && FrameClickCount==0){ 	

				if (!UserManagement.getInstance().hasDynamicRights(UserManagement.getRoleID(), Constants.FUNCTION_POS_SettingsSpeedKeys, "6")) {
					
					FrameClickCount=1;
					ConfirmSupervisorAccess csa=new ConfirmSupervisorAccess(this,9,Integer.parseInt(Constants.FUNCTION_POS_SettingsSpeedKeys));
					csa.setVisible(true);
					jButtonSpeedkeys .setEnabled(true);
					setEnabled(false);
					submitFlag=false;
				} else {	
			if(preventReSubmit()){
				JFrame jFrameHotKeys = new JFrameHotKeys(parent,graphicsDevice);
				jFrameHotKeys.setVisible(true);
				dispose();
			}
			
		   }
		}else{
		    if (FrameClickCount != 1) {
			   if (preventReSubmit()) {
				JFrame jFrameHotKeys = new JFrameHotKeys(parent,graphicsDevice);
				jFrameHotKeys.setVisible(true);
				dispose();
			  }
		    }
				
	    }
	}
	else{
		UserManagement.getInstance().reLoginScreen();
	  }
	    }
	
	/**
	 * Same access rule with the function keys id, opening JFrameFunctionKeys, which is held as a
	 * JFrameParent. A timed-out session also disposes this frame.
	 */
	private void jButtonFunctionkeysActionPerformed(ActionEvent evt) {
		if(!UserManagement.getInstance().sessionTimedout()){
			if(!FlagjButtonSave && FrameClickCount==0){ 
				
				if (!UserManagement.getInstance().hasDynamicRights(UserManagement.getRoleID(), Constants.FUNCTION_POS_SettingsFunctionKeys, "6")) {
					
					FrameClickCount=1;
					ConfirmSupervisorAccess csa=new ConfirmSupervisorAccess(this,9,Integer.parseInt(Constants.FUNCTION_POS_SettingsFunctionKeys));
					csa.setVisible(true);
					jButtonSTS .setEnabled(true);
					setEnabled(false);
					submitFlag=false;
				} else {
			if(preventReSubmit()){
				JFrameParent jFrameFunctionKeys = new JFrameFunctionKeys(parent,graphicsDevice);
				jFrameFunctionKeys.setVisible(true);
				dispose();
				}
		      }
			}else{
				if (FrameClickCount != 1) {
					if (preventReSubmit()) {
					JFrameParent jFrameFunctionKeys = new JFrameFunctionKeys(parent,graphicsDevice);
					jFrameFunctionKeys.setVisible(true);
					dispose();
					}
		       }
		  }	
		}else{
			UserManagement.getInstance().reLoginScreen();
			dispose();
		}
	    }
	
	/**
	 * Same access rule with the cash drawer id, opening JFrameCashDrawer. A timed-out session also
	 * disposes this frame.
	 */
	private void jButtonCashDrawerActionPerformed(ActionEvent evt) {
		if(!UserManagement.getInstance().sessionTimedout()){	
			if(!FlagjButtonSave && FrameClickCount==0){ 
				
				if (!UserManagement.getInstance().hasDynamicRights(UserManagement.getRoleID(), Constants.FUNCTION_POS_SettingsCashDrawer, "6")) {
					
					FrameClickCount=1;
					ConfirmSupervisorAccess csa=new ConfirmSupervisorAccess(this,9,Integer.parseInt(Constants.FUNCTION_POS_SettingsCashDrawer));
					csa.setVisible(true);
					jButtonSTS .setEnabled(true);
					setEnabled(false);
					submitFlag=false;
				} else { 
			if(preventReSubmit()){
				JFrameParent jFrameCashDrawer = new JFrameCashDrawer(parent,graphicsDevice);
				jFrameCashDrawer.setVisible(true);
				dispose();
				}
		     }
		} else{
			if (FrameClickCount != 1) {
				if (preventReSubmit()) {
					JFrameParent jFrameCashDrawer = new JFrameCashDrawer(parent,graphicsDevice);
					jFrameCashDrawer.setVisible(true);
					dispose();
		     }
		  }	
		}	
		}else{
			UserManagement.getInstance().reLoginScreen();
			dispose();
		}
	  }	
	/**
	 * Only disposes this frame: there is no session check, and no other frame is shown in its
	 * place.
	 */
	private void jButtonTranasactionsActionPerformed(ActionEvent evt) {

		dispose();
	}
	
	/**
	 * Same access rule with the receipt id, opening JFrameReciept with this frame's parent and
	 * device.
	 */
	private void jButtonRecieptActionPerformed(ActionEvent evt) {
		if(!UserManagement.getInstance().sessionTimedout()){	
			if(!FlagjButtonSave && FrameClickCount==0){ 
				
				if (!UserManagement.getInstance().hasDynamicRights(UserManagement.getRoleID(), Constants.FUNCTION_POS_SettingsReciept, "6")) {
					
					FrameClickCount=1;
					ConfirmSupervisorAccess csa=new ConfirmSupervisorAccess(this,9,Integer.parseInt(Constants.FUNCTION_POS_SettingsReciept));
					csa.setVisible(true);
					jButtonReciept .setEnabled(true);
					setEnabled(false);
					submitFlag=false;
				} else { 
			if(preventReSubmit()){										  
				JFrame jFrameReciept = new JFrameReciept(parent,graphicsDevice);
				jFrameReciept.setVisible(true);
				dispose();
			}
		     }
		  }else{
		  	if (FrameClickCount != 1) {
				if (preventReSubmit()) {
				JFrame jFrameReciept = new JFrameReciept(parent,graphicsDevice);
				jFrameReciept.setVisible(true);
				dispose();
				}
		      }
		  }
		}else{
			UserManagement.getInstance().reLoginScreen();

		}
	  }
	
	/**
	 * No rights check or preventReSubmit here; access is decided only when the button is added.
	 */
	private void jButtonRetailMadeEasySettingsActionPerformed(ActionEvent evt) {
		_logger.debug("Button Tranasactions ActionPerformed");
		
		if(!UserManagement.getInstance().sessionTimedout()){
			// Opens JFrameRetailMadeSimple with this frame's parent and device, then disposes this
			// frame.
			JFrame jFrameRetailMadeEasy = new JFrameRetailMadeSimple(parent,graphicsDevice);
			jFrameRetailMadeEasy.setVisible(true);
			dispose();	
			}else{
			UserManagement.getInstance().reLoginScreen();
			dispose();
		    }
		}
	
	/**
	 * Same access rule with the coupon auto ring-up id, opening JFrameAutoCoupon.
	 */
	private void jButtonAutoCouponActionPerformed(ActionEvent evt) {
		if(!UserManagement.getInstance().sessionTimedout()){
			if(!FlagjButtonSave && FrameClickCount==0){ 
				
				if (!UserManagement.getInstance().hasDynamicRights(UserManagement.getRoleID(), Constants.FUNCTION_POS_SettingsCouponAutoRingUp, "6")) {
					
					FrameClickCount=1;
					ConfirmSupervisorAccess csa=new ConfirmSupervisorAccess(this,9,Integer.parseInt(Constants.FUNCTION_POS_SettingsCouponAutoRingUp));
					csa.setVisible(true);
					jButtonAutoCoupon .setEnabled(true);
					setEnabled(false);
					submitFlag=false;
				} else { 	
			if(preventReSubmit()){
				JFrame jFrameAutoCoupon = new JFrameAutoCoupon(parent,graphicsDevice);
				jFrameAutoCoupon.setVisible(true);
				dispose();
			}
		  }
		}else{
			if (FrameClickCount != 1) {
				if (preventReSubmit()) {
					JFrame jFrameAutoCoupon = new JFrameAutoCoupon(parent,graphicsDevice);
					jFrameAutoCoupon.setVisible(true);
					dispose();
		}
	    }	
		}	
		}else{
			UserManagement.getInstance().reLoginScreen();

		}

  }
	/**
	 * Same access rule with the backup id, opening JFrameSettings and then clearing its
	 * FlagBackupAacess.
	 */
	private void jButtonBackupActionPerformed(ActionEvent evt) {
		if(!UserManagement.getInstance().sessionTimedout()){

			if(!FlagjButtonSave && FrameClickCount==0){ 
			
				if (!UserManagement.getInstance().hasDynamicRights(UserManagement.getRoleID(), Constants.FUNCTION_POS_SettingsBackup, "6")) {
					
					FrameClickCount=1;
					ConfirmSupervisorAccess csa=new ConfirmSupervisorAccess(this,9,Integer.parseInt(Constants.FUNCTION_POS_SettingsBackup));
					csa.setVisible(true);
					jButtonBackup .setEnabled(true);
					setEnabled(false);
					submitFlag=false;
				} else { 
			     if(preventReSubmit()){
				JFrameSettings jFrameBackupSettings = new JFrameSettings(parent,graphicsDevice);
				jFrameBackupSettings.setVisible(true);
				// Set on the new frame after it has been shown.
				jFrameBackupSettings.FlagBackupAacess = false;
				dispose();
			      }
		   }
		}else{
			if (FrameClickCount != 1) {
				if (preventReSubmit()) {
					JFrameSettings jFrameBackupSettings = new JFrameSettings(parent,graphicsDevice);
					jFrameBackupSettings.setVisible(true);
					jFrameBackupSettings.FlagBackupAacess = false;
					dispose();
		        }
		    }	
		}	
		}else{
			UserManagement.getInstance().reLoginScreen();
			
		}
	
	}
	
	/**
	 * Acts only while live support is available. The frame first leaves always-on-top mode so
	 * other windows can appear above it. Then a SupportTypeSelection is created and
	 * setVisible(false) is called on it. Otherwise the click does nothing.
	 */
	private void  jButtonjButtonSupportActionPerformed(ActionEvent evt){
		if( Miscellaneous.isLiveSupportAvailable()){
			setAlwaysOnTop(false);
			SupportTypeSelection lSupportTypeSelection=new SupportTypeSelection();
			lSupportTypeSelection.setVisible(false);
		}
		
	
	}
	
	/**
	 * Each call creates a new button. It is added to jPanel1 only when the role has the right;
	 * otherwise the new button is never placed.
	 */
	public void initQp()
	{
		 jButtonQuickPick = new JButton(); 
		 // Quick pick button right, id 1057. A role without it never sees the button, while the
		 // button's handler separately checks the speed keys right.
		 int functionID =1057;
		 if (UserManagement.getInstance().hasDynamicRights(UserManagement.getRoleID(), String.valueOf(functionID), "6"))  
				{
			 	ImageIcon QuickPickIcon = new ImageIcon("res/images/settings_qp_but.jpg");
			 	jButtonQuickPick.setIcon(QuickPickIcon);

			 	jButtonQuickPick.setFont(new Font("Arial", 1, 14)); // NOI18N;
			 	jButtonQuickPick.setBorder(javax.swing.BorderFactory.createEmptyBorder(1, 1, 1, 1));
			 	jButtonQuickPick.setBorderPainted(false);
			 	jButtonQuickPick.setMaximumSize(new Dimension(123, 25));
			 	jButtonQuickPick.setMinimumSize(new Dimension(123, 25));
			 	jButtonQuickPick.setPreferredSize(new java.awt.Dimension(123, 25));
			 	jButtonQuickPick.addActionListener(new ActionListener() {
			 		public void actionPerformed(ActionEvent evt) {
			 			jButtonQuickPickActionPerformed(evt);
			 		}
			 	});

			 	jPanel1.add(jButtonQuickPick);
			 	jButtonQuickPick.setBounds(875, 82, 116, 55);
			 }
			 
	}
	
/**
 * Same session and flag structure as the other settings buttons, opening QuickPickConfig with this
 * frame's parent and device.
 */
private void jButtonQuickPickActionPerformed(java.awt.event.ActionEvent evt) {

		
		if(!UserManagement.getInstance().sessionTimedout()){	
			if(!FlagjButtonSave && FrameClickCount==0){ 	

				if (!UserManagement.getInstance().hasDynamicRights(UserManagement.getRoleID(), Constants.FUNCTION_POS_SettingsSpeedKeys, "6")) {
					
					FrameClickCount=1;
					// Reuses the speed keys right and, unlike the other buttons, also sets
					// FlagjButtonSave. Clear therefore stays blocked until setFlagValuesForAccess
					// runs.
					ConfirmSupervisorAccess csa=new ConfirmSupervisorAccess(this,7,Integer.parseInt(Constants.FUNCTION_POS_SettingsSpeedKeys));
					// Passes 7 where the other prompts in this file pass 9.
					csa.setVisible(true);
					jButtonSTS .setEnabled(true);
					setEnabled(false);
					FlagjButtonSave=true;
					submitFlag=false;
				} else {	
			if(preventReSubmit()){
				JFrameParent quickPickConfig = new QuickPickConfig(parent,graphicsDevice);
				quickPickConfig.setVisible(true);
				dispose();
			}
			
		   }
		}else{
		    if (FrameClickCount != 1) {
			   if (preventReSubmit()) {
				JFrameParent quickPickConfig = new QuickPickConfig(parent,graphicsDevice);
				quickPickConfig.setVisible(true);
				dispose();
			  }
		    }
				
	    }
	}
	else{
		UserManagement.getInstance().reLoginScreen();
		dispose();
	  }
	    }
			
} // end of Class
