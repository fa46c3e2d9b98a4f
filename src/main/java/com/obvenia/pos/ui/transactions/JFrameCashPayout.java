/*
 * Presents a fixed-layout Swing screen for recording a miscellaneous cash movement: a cash
 * receipt, a cash disbursement or a tip payout, with an amount, an optional customer name and
 * email, remarks and a reason code. Selecting a radio button decides which reason-code list is
 * shown. Selecting tips clears and disables the customer fields. The name field and Find button
 * run a customer search, and the results go to a lookup pop-up that is handed the name, email and
 * hidden customer-ID fields. Save checks the amount against the closing cash balance and the
 * configured maximum payout, then fills the shared AccountTransactions object, saves it, prints a
 * receipt and hands control back to the parent frame; Exit and Cancel also return to the parent,
 * or open the re-login screen when the session has timed out.
 */
package com.obvenia.pos.ui.transactions;

import com.obvenia.communication.BulkDBOperations;
import com.obvenia.pos.configuration.FunctionKeySetting;
import com.obvenia.pos.configuration.InstallSetup;
import com.obvenia.pos.configuration.SupportTypeSelection;
import com.obvenia.pos.databasehandler.AccountTransactionsTableHandler;
import com.obvenia.pos.databasehandler.BulkDBOperationsTableHandler;
import com.obvenia.pos.databasehandler.CustomerTableHandler;
import com.obvenia.pos.databasehandler.HardwareSettingsTableHandler;
import com.obvenia.pos.hardware.PosPrinter.PrintReportString;
import com.obvenia.pos.transactions.AccountTransactions;
import com.obvenia.pos.transactions.CashBalance;
import com.obvenia.pos.ui.constants.ConstantMessages;
import com.obvenia.pos.ui.constants.UISettings;
import com.obvenia.pos.usermanagement.UserManagement;
import com.obvenia.utilities.Constants;
import com.obvenia.utilities.JFrameParent;
import com.obvenia.utilities.Miscellaneous;

import java.awt.Color;
import java.awt.Font;
import java.awt.GraphicsDevice;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.DefaultComboBoxModel;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTextField;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Handles Cash Payout Functionality.
 */
public class JFrameCashPayout extends JFrameParent {
	private static final long serialVersionUID = 7403716010372922732L;

	/**
	 * Reference variable to the parent window
	 */
	private JFrameParent parent = null;

	/**
	 * On-screen keyboard used for text entry.
	 */
	private JFrameKeyboard jFrameKeyboard = null;

	private String strClear = "";

	/**
	 * Transaction record filled and saved by the Save handler. One instance is created per frame
	 * in the constructor, so repeated saves from the same frame reuse the same object and set its
	 * fields again.
	 */
	private AccountTransactions accountTransactionsObj = null;

	/**
	 * Used for logging
	 */
	private static final Logger _logger = LoggerFactory.getLogger(JFrameCashPayout.class);

	private boolean saFindFlag = false;

	public int saCSAframeCount = 0;

	private boolean saFindFlagCSA = false;

	/**
	 * Pop-up Screen for the Search
	 */
	JSearchScreen jSearchScreen;

	/**
	 * Pop-up Screen for the Lookup
	 */
	JLookupScreen jLookupScreen = null;

	/**
	 * Creates new form JFrameCashPayout.
	 */
    public JFrameCashPayout(GraphicsDevice graphicsDevice) {
        // The components must exist before the logo button is added to jPanelCashPayout and before
        // formLoad touches the fields, so initComponents has to run first.
        initComponents();
        _logger.info("Frame Settings");
        
        // Any failure while loading or placing the company logo is logged, and the frame still
        // opens without the logo.
        try {

            String alternateImageLocation = Constants.IMAGE_RESOURCE_PATH + Constants.COMPANY_LOGO;
            if (alternateImageLocation != null && alternateImageLocation.trim().length() > 0) {
                ImageIcon logoIcon1 = new ImageIcon(alternateImageLocation);
                JButton logoLabel = new JButton();
                logoLabel.setIcon(logoIcon1);
                logoLabel.setBorderPainted(false);
                logoLabel.setVisible(true);
                jPanelCashPayout.add(logoLabel);
                // These bounds put the logo in the bottom-left corner of the 1024x768 panel, below
                // the support button.
                logoLabel.setBounds(18, 683, 145, 64);
                logoLabel.setContentAreaFilled(false);
            }
           
        } catch (Exception ex) {
            Constants.logger.info(ex.getMessage(), ex);
        }
        
        // This constructor has no parent frame, so parent stays null here.
        this.parent = null;
    	jFrameKeyboard = new JFrameKeyboard(this);
        setSize(UISettings.FRAME_WIDTH,UISettings.FRAME_HEIGHT);
        setLocation(UISettings.FRAME_X_POSITION,UISettings.FRAME_Y_POSITION);
        accountTransactionsObj = new AccountTransactions();
        // formLoad runs after initComponents has registered the radio listeners, so its selection
        // of Cash Receipt fires the listener that makes the receipt reason codes visible.
        this.formLoad();
        setWindowFull(graphicsDevice);
    }

	/**
	 * Creates new form JFrameCashPayout.
	 * @param parentObj
	 */
	public JFrameCashPayout(JFrameParent parentObj, GraphicsDevice graphicsDevice) {
		// parent is the frame that Exit, Cancel and Save show again before disposing this one.
		parent = parentObj;
		initComponents();
		_logger.info("Frame Settings");
		
		parent = parentObj;
		jFrameKeyboard = new JFrameKeyboard(this);
		
		
		 try {

	            String alternateImageLocation = Constants.IMAGE_RESOURCE_PATH + Constants.COMPANY_LOGO;
	            if (alternateImageLocation != null && alternateImageLocation.trim().length() > 0) {
	                ImageIcon logoIcon1 = new ImageIcon(alternateImageLocation);
	                JButton logoLabel = new JButton();
	                logoLabel.setIcon(logoIcon1);
	                logoLabel.setBorderPainted(false);
	                logoLabel.setVisible(true);
	                jPanelCashPayout.add(logoLabel);
	                logoLabel.setBounds(18, 683, 145, 64);
	                logoLabel.setContentAreaFilled(false);
	            }
	           
	        } catch (Exception ex) {
	            Constants.logger.info(ex.getMessage(), ex);
	        }
		
		setSize(UISettings.FRAME_WIDTH,UISettings.FRAME_HEIGHT);
		setLocation(UISettings.FRAME_X_POSITION,UISettings.FRAME_Y_POSITION);
		accountTransactionsObj = new AccountTransactions();
		this.formLoad();
		setWindowFull(graphicsDevice);
		// Only this constructor replaces the content pane with jPanelCashPayout wrapped in the
		// add_item_back.png background image.
		setContentPane(wrapInBackgroundImage(jPanelCashPayout,new ImageIcon(Constants.IMAGE_RESOURCE_PATH+"/add_item_back.png")));
	}

	/**
	 * Called during Form load
	 */
	public void formLoad() {

		// Sets the starting state: focus is requested on Remarks, the user-option field is made
		// read-only, and Cash Receipt is selected. Any exception is logged and swallowed, so the
		// frame still opens.
		try {
			jTextFieldRemarks.requestFocus();
			jTextFieldUserOption.setEditable(false);
			// Selecting Cash Receipt here makes it the default. All three radios share one
			// ButtonGroup, so picking another one later deselects it and hides its combo.
			jRadioCashReceipt.setSelected(true);
			
			
		} catch (Exception e) {
			_logger.error(e.getMessage(),e);
		}
	}

	/**
	 * This method is called from within the constructor to initialize the form.
	 */
    private void initComponents() {

        // Every component is created before any is configured, because the listeners built below
        // refer to other fields. For example, the Tips listener disables the name, email and Find
        // controls.
        jPanelCashPayout = new JPanel();
        jLabelRemarks = new JLabel();
        jTextFieldRemarks = new JTextField();
        jLabelMode = new JLabel();
        jLabelAmount = new JLabel();
        jTextFieldAmount = new JTextField();
        jButtonSave = new JButton();
        jButtonCancel = new JButton();
        jButtonExit = new JButton();
        jButtonLogo = new JButton();
        jButtonSupport = new JButton();
        jLabelTitle = new JLabel();
        jRadioCashReceipt = new JRadioButton();
        jRadioCashDisbursement = new JRadioButton();
        jRadioTipsDisbursement = new JRadioButton();
        jLabelName = new JLabel();
        jLabelEmail = new JLabel();
        jTextFieldName = new JTextField();
        jTextFieldEmail = new JTextField();
        this.jTextFieldCustomerID = new JTextField();
        jButtonFindCustomer = new JButton();
        cashReceiptsReasonCodes = new JComboBox();
        cashDisbursementReasonCodes = new JComboBox();
        this.jLabelEnterOption = new JLabel("");
        this.jTextFieldUserOption = new JTextField();
        
        
        jLabelTitle.setFont(new Font("Tahoma", 1, 18)); // NOI18N
        jLabelTitle.setText("MISC CASH");
        jPanelCashPayout.add(jLabelTitle);
        jLabelTitle.setBounds(500, 199, 250, 25);
        // With null layouts, every component is placed by absolute setBounds coordinates, so
        // moving one means editing its bounds by hand.
        getContentPane().setLayout(null);
        // The window's close box does nothing. The handlers that dispose this frame and return
        // control elsewhere are Exit, Cancel and Save.
        setDefaultCloseOperation(javax.swing.WindowConstants.DO_NOTHING_ON_CLOSE);
        setTitle("[POS] Misc Cash");
        setResizable(false);
        jPanelCashPayout.setLayout(null);

        // Load application mode and Appearance
        if (InstallSetup.APP_MODE != null
        		&& InstallSetup.APP_MODE.equalsIgnoreCase("training")) {
        	// The mode label is added only when APP_MODE matches "training" ignoring case;
        	// otherwise jLabelMode is never placed on the panel.
        	jLabelMode.setFont(new Font("Arial", Font.PLAIN, 16));
        	jLabelMode.setForeground(Constants.APP_RUNNING_MODE_TXT_COLOR);
        	jLabelMode.setText("Training Mode");
        	jPanelCashPayout.add(jLabelMode);
        	jLabelMode.setBounds(900, 132, 200, 45);
        }
        
        jPanelCashPayout.setBorder(BorderFactory.createBevelBorder(javax.swing.border.BevelBorder.RAISED));
        jLabelAmount.setFont(new Font("Arial", 1, 14));
        jLabelAmount.setText("*AMOUNT:");
        jPanelCashPayout.add(jLabelAmount);
        jLabelAmount.setBounds(360,300, 130, 15);
        jTextFieldAmount.setFont(new Font("Arial", 1, 12));
        jTextFieldAmount.setBorder(new RoundedCornerBorder());
        jTextFieldAmount.addKeyListener(new KeyAdapter() {
            /**
             * Setup listener for key press methods. (non-Javadoc)
             * 
             * @see java.awt.event.KeyAdapter#keyPressed(java.awt.event.KeyEvent)
             */
            @Override
            public void keyPressed(KeyEvent evt) {
        	jTextFieldAmountKeyPressed(evt);
            }
        });
        // A click opens the numeric pad for the amount, but only when the on-screen keyboard
        // setting is enabled.
        jTextFieldAmount.addMouseListener(new MouseAdapter() {
            /**
             * Setup listener for Mouse Click
             */
            @Override
            public void mouseClicked(MouseEvent evt) {
        	jTextFieldAmountMouseClicked(evt);
            }
        });
        
        jPanelCashPayout.add(jTextFieldAmount);
        jTextFieldAmount.setBounds(480, 300, 260, 20);
        
        
        this.jLabelName.setFont(new Font("Arial", 1, 14));
        this.jLabelName.setText("NAME:");
        this.jPanelCashPayout.add(this.jLabelName);
        this.jLabelName.setBounds(360,340, 130, 15);
        this.jTextFieldName.setFont(new Font("Arial", 1, 12));
        this.jTextFieldName.setBorder(new RoundedCornerBorder());
        this.jTextFieldName.addKeyListener(new KeyListener() {
        	
        	public void keyTyped(KeyEvent e) {
        	}
        	
        	public void keyReleased(KeyEvent e) {
        	}
        	
        	// Enter in the name field starts the customer search directly, without the empty-name
        	// check the Find button makes, so an empty name searches with an empty key.
        	public void keyPressed(KeyEvent e) {
        		if(e.getKeyCode() == KeyEvent.VK_ENTER){
        			jButtonFindpopupCustomerActionPerformed();
                }
        		
        	}
        });
        this.jPanelCashPayout.add(this.jTextFieldName);
        this.jTextFieldName.setBounds(480, 340, 260, 20);
        

        // Find icon Images for buttons
        ImageIcon findCustomerIcon = new ImageIcon("res/images/find_but.png");
        this.jButtonFindCustomer.setIcon(findCustomerIcon);
        this.jButtonFindCustomer.setFont(new java.awt.Font("Arial", 1, 14)); // NOI18N
        this.jButtonFindCustomer.setBorderPainted(false);
        this.jButtonFindCustomer.addActionListener(new ActionListener() {
        	public void actionPerformed(ActionEvent evt) {
        		// The Find button refuses an empty or all-whitespace name with a message instead
        		// of searching.
        		String customerName = jTextFieldName.getText().toString().trim();
        		if (customerName.equals("")) {
        			JOptionPane.showMessageDialog(currentFrame,
        					"Please enter a customer name.");
        		} else {
        			jButtonFindpopupCustomerActionPerformed();
        		}
        	}
        });
        this.jPanelCashPayout.add(this.jButtonFindCustomer);
        this.jButtonFindCustomer.setBounds(750, 330, 85,  37);
  this.jButtonFindCustomer.setContentAreaFilled(false);
        
        
  this.jLabelEmail.setFont(new Font("Arial", 1, 14));
  this.jLabelEmail.setText("EMAIL:");
  this.jPanelCashPayout.add(this.jLabelEmail);
  this.jLabelEmail.setBounds(360,380, 130, 15);
  this.jTextFieldEmail.setFont(new Font("Arial", 1, 12));
  this.jTextFieldEmail.setBorder(new RoundedCornerBorder());
  this.jPanelCashPayout.add(this.jTextFieldEmail);
  this.jTextFieldEmail.setBounds(480, 380, 260, 20);
        
        
  this.jLabelRemarks.setFont(new Font("Arial", 1, 14));
  this.jLabelRemarks.setText("REMARKS:");
  this.jPanelCashPayout.add(this.jLabelRemarks);
  this.jLabelRemarks.setBounds(360,420, 120, 15);
        
        this.jTextFieldRemarks.setFont(new Font("Arial", 1, 14));
        this.jTextFieldRemarks.setBorder(new RoundedCornerBorder());
        
        this.jTextFieldRemarks.addKeyListener(new KeyAdapter() {
            /**
             * Setup listener for key press.
             * 
             * (non-Javadoc)
             * 
             * @see java.awt.event.KeyAdapter#keyPressed(java.awt.event.KeyEvent)
             */
            @Override
            public void keyPressed(KeyEvent evt) {
        	jTextFieldRemarksKeyPressed(evt);
            }
        });
        // A click on Remarks opens the shared on-screen keyboard through setData.
        this.jTextFieldRemarks.addMouseListener(new MouseAdapter() {
            /**
             * Setup listener for Mouse Click (non-Javadoc)
             */
            @Override
            public void mouseClicked(MouseEvent evt) {
        	jTextFieldRemarksMouseClicked(evt);
            }
        });
        this.jPanelCashPayout.add(this.jTextFieldRemarks);
        this.jTextFieldRemarks.setBounds(480, 420, 260, 20);
        
        ImageIcon SaveIcon = new ImageIcon("res/images/settings_save_but.png");
        jButtonSave.setIcon(SaveIcon);
        jButtonSave.setFont(new java.awt.Font("Arial", 1, 14)); 
        jButtonSave.setMnemonic('S');
        jButtonSave.setBorder(javax.swing.BorderFactory.createEmptyBorder(1, 1, 1,1));
        jButtonSave.setBorderPainted(false);
        jButtonSave.setContentAreaFilled(false);
        jButtonSave.setFocusPainted(false);
        jButtonSave.addActionListener(new java.awt.event.ActionListener() {
            /**
             * Setup listener for the Save button. (non-Javadoc)
             * 
             * @see
             * java.awt.event.ActionListener#actionPerformed(java.awt.event.
             * ActionEvent)
             */
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jButtonSaveActionPerformed(evt);
            }
        });
        jPanelCashPayout.add(jButtonSave);
        jButtonSave.setBounds(800, 687, 101, 53);
        
        ImageIcon CancelIcon = new ImageIcon(
                "res/images/cancel_with_okbut_but.png");
        jButtonCancel.setIcon(CancelIcon);
        jButtonCancel.setFont(new java.awt.Font("Arial", 1, 14)); 
        jButtonCancel.setMnemonic('C');
        jButtonCancel.setBorder(javax.swing.BorderFactory.createEmptyBorder(1, 1, 1, 1));
        jButtonCancel.setBorderPainted(false);
        jButtonCancel.setContentAreaFilled(false);
        jButtonCancel.setFocusPainted(false);
        jButtonCancel.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jButtonCancelActionPerformed(evt);
            }
        });
        jButtonCancel.setBounds(699, 687,101, 53);
        
        ImageIcon ExitIcon = new ImageIcon("res/images/back_but.png");
        jButtonExit.setIcon(ExitIcon);
        jButtonExit.setFont(new java.awt.Font("Arial", 1, 14)); 
        jButtonExit.setMnemonic('X');
        jButtonExit.setBorder(javax.swing.BorderFactory.createEmptyBorder(1, 1, 1, 1));
        jButtonExit.setBorderPainted(false);
        jButtonExit.setContentAreaFilled(false);
        jButtonExit.setFocusPainted(false);
        jButtonExit.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jButtonExitActionPerformed(evt);
            }
        });
        jPanelCashPayout.add(jButtonExit);
        jButtonExit.setBounds(898,650, 97, 87);
        
        // Live supports
        	ImageIcon supportIcon = null;
    		if (Miscellaneous.isLiveSupportAvailable())
    			supportIcon = new ImageIcon(
    					"res/images/Chat_icon_on_white_bg.png");
    		else
    			supportIcon = new ImageIcon(
    					"res/images/Chat_icon_on_white_bg.png");
    		this.jButtonSupport.setIcon(supportIcon);
    		jButtonSupport.setFont(new java.awt.Font("Arial", 1, 18)); // NOI18N
    		jButtonSupport.setBorder(javax.swing.BorderFactory
    					.createEmptyBorder(1, 1, 1, 1));
    	    jButtonSupport.addActionListener(new java.awt.event.ActionListener() {
    			public void actionPerformed(
    						java.awt.event.ActionEvent evt) {
    				jButtonjButtonSupportActionPerformed(evt);
    			}
    		});
    	   	this.jPanelCashPayout.add(jButtonSupport);
    		jButtonSupport.setBounds(50, 585, 79, 80);
        

        // The path is relative, so ImageIcon resolves it against the process working directory. A
        // missing file gives an empty icon rather than an exception; the same holds for the other
        // res/images icons.
        ImageIcon logoIcon = new ImageIcon("images/MerchantLogo.jpg");
        if (logoIcon != null)
            jButtonLogo.setIcon(logoIcon);
        jButtonLogo.setBorderPainted(false);
        jPanelCashPayout.add(jButtonLogo);
        jButtonLogo.setBounds(52, 70, 117, 117);
        
        // One ButtonGroup holds all three transaction radios, so at most one is selected.
        // Switching fires DESELECTED on the old radio and SELECTED on the new one, which drives
        // the listeners below.
        ButtonGroup barcodeformat = new ButtonGroup();
        // Each combo is filled once, at construction, from the reason codes of its category. A
        // category with no codes gives an empty combo whose selected item is null.
        DefaultComboBoxModel cashReceiptsModel = new DefaultComboBoxModel(
				getReasonCodes("CashReceipts"));

		cashReceiptsReasonCodes.setBounds(690, 458, 260, 20);
		cashReceiptsReasonCodes.setModel(cashReceiptsModel);
        cashReceiptsReasonCodes.setBackground(Color.WHITE);
        jPanelCashPayout.add(cashReceiptsReasonCodes);
        // Hidden until the Cash Receipt radio is selected.
        cashReceiptsReasonCodes.setVisible(false);
        
        jRadioCashReceipt.setFont(new Font("Arial", 1, 14));
        jRadioCashReceipt.setText(" CASH RECEIPT ");
        jRadioCashReceipt.setName(" Cash Receipt ");
        jRadioCashReceipt.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
        jRadioCashReceipt.setMargin(new Insets(0, 0, 0, 0));
        jRadioCashReceipt.setBounds(480, 460, 260, 20);
        barcodeformat.add(jRadioCashReceipt);
        jPanelCashPayout.add(jRadioCashReceipt);
        jRadioCashReceipt.setContentAreaFilled(false);
        // Shows the receipt reason codes only while Cash Receipt is selected.
        jRadioCashReceipt.addItemListener(new ItemListener() {
			public void itemStateChanged(ItemEvent e) {

				if (e.getStateChange() == ItemEvent.SELECTED) {
					cashReceiptsReasonCodes.setVisible(true);
				} else if (e.getStateChange() == ItemEvent.DESELECTED) {
					cashReceiptsReasonCodes.setVisible(false);
				}
			}
		});
        
        
        DefaultComboBoxModel cashDisbursementModel = new DefaultComboBoxModel(
				getReasonCodes("CashDisbursement"));

        cashDisbursementReasonCodes.setBounds(690, 500, 260, 20);
        cashDisbursementReasonCodes.setModel(cashDisbursementModel);
        cashDisbursementReasonCodes.setBackground(Color.WHITE);
        jPanelCashPayout.add(cashDisbursementReasonCodes);
        cashDisbursementReasonCodes.setVisible(false);
        
        jRadioCashDisbursement.setFont(new Font("Arial", 1, 14));
        jRadioCashDisbursement.setText(" CASH DISBURSEMENT ");
        jRadioCashDisbursement.setName(" Cash disbursement ");
        jRadioCashDisbursement.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
        jRadioCashDisbursement.setMargin(new Insets(0, 0, 0, 0));
        jRadioCashDisbursement.setBounds(480, 500, 260, 20);
        barcodeformat.add(jRadioCashDisbursement);
        jPanelCashPayout.add(jRadioCashDisbursement);
        jRadioCashDisbursement.setContentAreaFilled(false);
        // Shows the disbursement reason codes only while Cash Disbursement is selected.
        jRadioCashDisbursement.addItemListener(new ItemListener() {
			public void itemStateChanged(ItemEvent e) {

				if (e.getStateChange() == ItemEvent.SELECTED) {
					cashDisbursementReasonCodes.setVisible(true);
				} else if (e.getStateChange() == ItemEvent.DESELECTED) {
					cashDisbursementReasonCodes.setVisible(false);
				}
			}
		});

        
        
        this.jLabelEnterOption.setFont(new Font("Arial", 1, 14));
        this.jLabelEnterOption.setBounds(480, 480, 260, 20);
        this.jPanelCashPayout.add(this.jLabelEnterOption);
        
        this.jRadioTipsDisbursement.setMargin(new Insets(0, 0, 0, 0));
        jRadioTipsDisbursement.setFont(new Font("Arial", 1, 14));
        jRadioTipsDisbursement.setText(" TIPS ");
        jRadioTipsDisbursement.setName(" Tips ");
        jRadioTipsDisbursement.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
        jRadioTipsDisbursement.setMargin(new Insets(0, 0, 0, 0));
        jRadioTipsDisbursement.setBounds(480, 540, 260, 20);
        barcodeformat.add(jRadioTipsDisbursement);
        jPanelCashPayout.add(jRadioTipsDisbursement);
        jRadioTipsDisbursement.setContentAreaFilled(false);
        // Tips carry no customer: selecting Tips clears and disables the name, email and Find
        // controls. Leaving Tips enables them again but does not restore the cleared text.
        jRadioTipsDisbursement.addItemListener(new ItemListener() {
			public void itemStateChanged(ItemEvent e) {

				if (e.getStateChange() == ItemEvent.SELECTED) {
					 jTextFieldName.setText("");
				        jTextFieldName.disable();
				        jTextFieldEmail.setText("");
				        jTextFieldEmail.disable();
				        jButtonFindCustomer.disable();
				} else if (e.getStateChange() == ItemEvent.DESELECTED) {
					 jTextFieldName.enable();
				        jTextFieldEmail.enable();
				        jButtonFindCustomer.enable();
				}
			}
		});
        // The panel fills the whole 1024x768 frame, and all bounds above are relative to it.
        getContentPane().add(jPanelCashPayout);
        jPanelCashPayout.setBounds(0, 0, 1024, 768);
        FunctionKeySetting.setActions(jPanelCashPayout, this,graphicsDevice);
        pack();
    }

    /**
	 * Event handler for the Exit button
	 * 
	 * @param evt
	 */
	private void jButtonExitActionPerformed(ActionEvent evt) {
		// If the session is still valid, the parent is shown again full-screen with its submitFlag
		// cleared; otherwise the re-login screen opens. This frame is disposed in both cases.
		UserManagement userMgt = null;
		userMgt = UserManagement.getInstance();
		if (!userMgt.sessionTimedout()) {
			parent.submitFlag = false;
			parent.setVisible(true);
			parent.setWindowFull(graphicsDevice);
			this.dispose();
		} else {
			userMgt.reLoginScreen();
			this.dispose();
		}
	}

	/**
	 * Event handler for the Cancel button
	 * 
	 * @param evt
	 */
	private void jButtonCancelActionPerformed(ActionEvent evt) {
		// Behaves exactly like Exit: it returns to the parent, or opens the re-login screen on a
		// timed-out session, and disposes this frame either way.
		UserManagement userMgt = null;
		userMgt = UserManagement.getInstance();
		if (!userMgt.sessionTimedout()) {
			parent.submitFlag = false;
			parent.setVisible(true);
			parent.setWindowFull(graphicsDevice);
			this.dispose();
		} else {
			userMgt.reLoginScreen();
			this.dispose();
		}
	}

	/**
	 * Event handler for the Amount Textfield
	 * 
	 * @param evt
	 */
	private void jTextFieldAmountMouseClicked(MouseEvent evt) {
		// A new number pad is created on every click, bound to the amount field and placed at this
		// frame's top-left corner. Nothing is shown when the on-screen keyboard is disabled.
		if(HardwareSettingsTableHandler.isKeyBoardEnabled){
			JFrameNumberPad jFrameNumberPad = new JFrameNumberPad(this, graphicsDevice);
			jFrameNumberPad._setData(jTextFieldAmount);
			jFrameNumberPad.setLocation(this.getBounds().x, this.getBounds().y);
			jFrameNumberPad.setVisible(true);
		}
	}

	/**
	 * Event handler for the Remarks Textfield
	 * 
	 * @param evt
	 */
	private void jTextFieldRemarksMouseClicked(MouseEvent evt) {
		// Delegates to setData, which reuses the single jFrameKeyboard built in the constructor.
		setData(jTextFieldRemarks);
	}

	/**
	 * Event handler for the Save button
	 * 
	 * @param evt
	 */
	private void jButtonSaveActionPerformed(ActionEvent evt) {
		// Save runs in four stages. It reads the maximum payout from transactionssettings, reads
		// the closing cash balance, and collects amount and reason-code errors into msg. Then it
		// builds, saves and prints the transaction. Validation errors are shown together and leave
		// the frame open, and exceptions inside the final try block are only logged.
		_logger.debug("Misc Cash Button Clicked");
		PrintReportString pt = new PrintReportString();
		UserManagement userMgt = null;
		userMgt = UserManagement.getInstance();

		// On a timed-out session nothing is validated or saved; the final else branch opens the
		// re-login screen instead.
		if (!userMgt.sessionTimedout()) {
			boolean blnResult = true;
			// msg gathers every validation message. An empty list at the display check means the
			// input passed.
			ArrayList msg = new ArrayList(0);
			CashBalance cbObj = new CashBalance();
			userMgt = UserManagement.getInstance();
			double cashBalance = 0.0;
			double maxPayoutBalance = 0.0;
			String tempPayoutBalance = "";
			String tempStr = "";
			
			_logger.debug("Getting Maximum cash payout for user");
			String maxPayoutBalancequery = "SELECT MaxCashPayout from transactionssettings";
			BulkDBOperations bulk = new BulkDBOperations();
			BulkDBOperationsTableHandler bulkTbHandler = new BulkDBOperationsTableHandler();
			bulk.setBulkFetch(maxPayoutBalancequery);
			bulkTbHandler.setCollector(bulk);
			// After the fetch, the rows are read back from bulk. Only the first column of the
			// first row is used.
			bulkTbHandler.fetch(true);

			ArrayList tempList = bulk.getList();
			// Assumes the query returned at least one row and that each row is a String array.
			String[] datainlist = ((String[]) tempList.get(0));
			if (datainlist != null && datainlist.length > 0) {
				tempPayoutBalance = datainlist[0];
			}

			// Skip leading NUL characters in the stored value
			for (int i = 0; i < tempPayoutBalance.length(); i++) {
				// tempStr becomes the value from the first non-NUL character onward. For example,
				// a stored "\0\0250.00" becomes "250.00".
				if (tempPayoutBalance.charAt(i) != 0) {
					tempStr = tempPayoutBalance.substring(i);
					break;
				}
			}

			// If the stored value is empty or made only of NUL characters, tempStr stays "" and
			// this parse throws NumberFormatException. That exception is not caught inside this
			// method.
			maxPayoutBalance = Double.parseDouble(tempStr);
			_logger.debug("Maximum Payout Balance :: " + maxPayoutBalance);
			try {
				// Only the first CashBalance in the list is used. If the lookup returns null or
				// throws, cashBalance stays 0.0, so any positive disbursement or tip then fails
				// the balance check.
				ArrayList aList = cbObj.getCloseBalance();
				if (aList != null) {
					cbObj = (CashBalance) aList.get(0);
					cashBalance = Double.parseDouble(cbObj.getClosingBalance());
					_logger.debug("Closing Balance :: " + cashBalance);
				}
			} catch (Exception e) {
				_logger.error("JFRAME CASH PAYOUT getclose balance    ", e);
			}
			try {
				// This parse only detects a malformed amount, and the parsed value is not kept. A
				// NumberFormatException adds INVALID_CASH_PAYOUT, which makes msg non-empty and
				// skips the range checks below. An empty field is left for those checks.
				Float _float = 0.0f;
				if (jTextFieldAmount.getText() != null && jTextFieldAmount.getText().trim().length() > 0) {
					_float = new Float(jTextFieldAmount.getText());
				}
			} catch (NumberFormatException excp) {
				_logger.error(excp.getMessage(), excp);
				msg.add(ConstantMessages.INVALID_CASH_PAYOUT);

			} catch (Exception e) {
				_logger.error("JFRAME CASH PAYOUT Number format exception  ", e);
			}
			
			try {
				// The range checks use Double.parseDouble. That parse accepts the same number
				// syntax as the Float parse above, so it does not fail for text that passed there.
				if (msg.isEmpty()) {
					boolean flag = true;
					// An empty or zero amount adds both this message and AMOUNT_LESS_THAN_ZERO,
					// while a negative amount adds only the latter. For a cash receipt, "0" yields
					// two messages and "-5" yields one.
					if (jTextFieldAmount.getText() == null || jTextFieldAmount.getText().trim().equals("") || Double.parseDouble(jTextFieldAmount.getText()) == 0) {
						msg.add("Please Enter Amount");
					}
					if (jTextFieldAmount.getText() == null || jTextFieldAmount.getText().trim().equals("")
							|| Double.parseDouble(jTextFieldAmount.getText()) <= 0) {
						msg.add(ConstantMessages.AMOUNT_LESS_THAN_ZERO);
					}
					// Cash receipts skip both limit checks. For other types, an amount above the
					// closing balance adds AMOUNT_LESS_THAN_CASH with the balance and clears flag,
					// which suppresses the maximum-payout message. Example: with balance 40, limit
					// 100 and amount 50, only the balance message appears; with balance 200, limit
					// 100 and amount 150, only the limit message appears.
					if (jTextFieldAmount.getText() == null
							|| jTextFieldAmount.getText().trim().equals("")
							|| Double.parseDouble(jTextFieldAmount.getText()) > cashBalance) {
						if (!jRadioCashReceipt.isSelected()) {
							_logger.info(" Max Cash Payout Balance: " + maxPayoutBalance);

							msg.add(ConstantMessages.AMOUNT_LESS_THAN_CASH + " (" + cashBalance + ")");
							flag = false;
						}
					}
					// && binds tighter than ||, so this test reads empty-or-(over-limit-and-flag).
					// An empty amount therefore adds the limit message even after the balance
					// message was added.
					if (jTextFieldAmount.getText() == null
							|| jTextFieldAmount.getText().trim().equals("")
							|| Double.parseDouble(jTextFieldAmount.getText()) > maxPayoutBalance
							&& flag) {
						if (!jRadioCashReceipt.isSelected()) {
							msg.add(ConstantMessages.AMOUNT_LESS_THAN_PAYOUT + " (" + maxPayoutBalance + ")");
						}
					}
					// Only the receipt reason code is checked here; an empty receipt combo, with
					// its null selection, is rejected.
					if (jRadioCashReceipt.isSelected()) {
						if (cashReceiptsReasonCodes.getSelectedItem() == null
								|| cashReceiptsReasonCodes.getSelectedItem().equals("")) {
							msg.add(ConstantMessages.NO_REASONCODES_SELECTED);
						}
					}
				}
				if (!msg.isEmpty()) {
					// Passing msg as an array makes JOptionPane show each message on its own line.
					// The return keeps the frame open with the user's input.
					JOptionPane.showMessageDialog(this, msg.toArray(),
							"[POS System] Error ", JOptionPane.ERROR_MESSAGE);
					return;
				}
				_logger.debug("Payout Amount :: "+ jTextFieldAmount.getText());
				_logger.debug("Payout Amount Remarks :: "+ jTextFieldRemarks.getText());
				userMgt = null;
				userMgt = UserManagement.getInstance();
				// Employee and register IDs come from the session as strings and must parse as
				// integers. A NumberFormatException here goes to the catch at the end and is only
				// logged.
				accountTransactionsObj.setEmployeeID(Integer.parseInt(userMgt.getEmployeeID()));
				accountTransactionsObj.setPOSID(Integer.parseInt(userMgt.getRegisterID()));
				// Each branch compares the radio's name as well as its selection. The names are
				// set with surrounding spaces in initComponents, so changing them there breaks
				// these matches.
				if (jRadioCashReceipt.getName().equals(" Cash Receipt ") && jRadioCashReceipt.isSelected()) {
					// Type 6 is used for a cash receipt; the confirmation dialog below keys on the
					// same number, as it does on 4 and 7.
					accountTransactionsObj.setTransactionType(Integer.parseInt("6"));
					accountTransactionsObj.setCustomerID(jTextFieldCustomerID.getText());
					accountTransactionsObj.setReasonCode(AccountTransactionsTableHandler.getInstance().getReasonCodeID(cashReceiptsReasonCodes.getSelectedItem().toString()));
				} else if (jRadioCashDisbursement.getName().equals(" Cash disbursement ") && jRadioCashDisbursement.isSelected()
						&& jTextFieldUserOption.getText() != null && jTextFieldUserOption.getText().trim().length() > 0) {
					// This disbursement branch applies only when the read-only user-option field
					// holds text. It records that text as the reference document number and sets
					// no customer or reason code.
					accountTransactionsObj.setTransactionType(Integer.parseInt("4"));
					accountTransactionsObj.setReferenceDocumentNumber(jTextFieldUserOption.getText());

				} else if (jRadioCashDisbursement.getName().equals(" Cash disbursement ") && jRadioCashDisbursement.isSelected()) {
					// An ordinary disbursement records the hidden customer ID and the ID looked up
					// for the chosen disbursement reason code.
					accountTransactionsObj.setTransactionType(Integer.parseInt("4"));
					accountTransactionsObj.setCustomerID(jTextFieldCustomerID.getText());
					accountTransactionsObj.setReasonCode(AccountTransactionsTableHandler.getInstance().getReasonCodeID(cashDisbursementReasonCodes.getSelectedItem().toString()));

				} else if (jRadioTipsDisbursement.getName().equals(" Tips ") && jRadioTipsDisbursement.isSelected()) {
					// Tips record an empty customer ID and reason code 0.
					accountTransactionsObj.setTransactionType(Integer.parseInt("7"));
					accountTransactionsObj.setCustomerID("");
					accountTransactionsObj.setReasonCode(0);

				}
				// These fields are set for every type. The amount is parsed again from the field
				// that validation has already checked.
				accountTransactionsObj.setTransactionDate("");
				accountTransactionsObj.setRemarks(jTextFieldRemarks.getText());
				accountTransactionsObj.setPayModeID(Integer.parseInt("1"));							
				accountTransactionsObj.setAmount(Double.parseDouble(jTextFieldAmount.getText()));
				_logger.debug("Saving Payout Data");
				// save() reports success as a boolean. A false result shows the error dialog
				// below, while an exception goes to the final catch.
				blnResult = accountTransactionsObj.save();
				_logger.debug("Payout Amount Status :: "+blnResult);
				if (!blnResult) {
					JOptionPane.showMessageDialog(this, msg.toArray(),
							"[POS System] Error Saving Data", JOptionPane.ERROR_MESSAGE);
				} else {

					// typeofpayout labels the printed receipt, and it stays empty for tips.
					String typeofpayout = "";
					if (jRadioCashReceipt.getName().equals(" Cash Receipt ") && jRadioCashReceipt.isSelected()) {
						typeofpayout = "Misc Cash - Cash Receipt";
					} else if (jRadioCashDisbursement.getName().equals(" Cash disbursement ") && jRadioCashDisbursement.isSelected()) {

						typeofpayout = "Misc Cash - Cash Disbursement";

					}

					// PrintRcpt builds the receipt text from the saved object, the remarks and the
					// label, and printText sends that text to the printer.
					pt.printText(accountTransactionsObj.PrintRcpt(false,jTextFieldRemarks.getText(), typeofpayout));
				}

				// The confirmation text is chosen by the transaction type set in the branches
				// above.
				if (accountTransactionsObj.getTransactionType() == 6) {
					JOptionPane.showMessageDialog(this,
							"Cash Receipt is Successfully completed");

				} else if (accountTransactionsObj.getTransactionType() == 4)
					 {
						JOptionPane.showMessageDialog(this,
								"Cash Payout is Successfully completed");
					}
				else if (accountTransactionsObj.getTransactionType() == 7)
					 {
						JOptionPane.showMessageDialog(this,
								"Tip Payout is Successfully completed");
					}
				// Returning to the parent mirrors Exit: submitFlag is cleared, the parent is shown
				// full-screen, and this frame is disposed.
				parent.submitFlag = false;
				parent.setVisible(true);
				parent.setWindowFull(graphicsDevice);
				this.dispose();
			} catch (Exception e) {
				// Any exception from building, saving or printing is only logged, and the frame
				// stays open with the user's input.
				_logger.error("JFRAME CASH PAYOUT Exception caught  ", e);
			}
		} else {
			userMgt.reLoginScreen();
			this.dispose();
		}
	}

	/**
	 * Event listener for the Remarks Textfield
	 * 
	 * @param evt
	 */
	private void jTextFieldRemarksKeyPressed(KeyEvent evt) {
	}

	/**
	 * Event listener for the Amount Textfield
	 * 
	 * @param evt
	 */
	private void jTextFieldAmountKeyPressed(KeyEvent evt) {
	}

	private void jButtonjButtonSupportActionPerformed(ActionEvent evt) {
			// The handler does nothing unless live support is available.
			if (Miscellaneous.isLiveSupportAvailable()) {
				setAlwaysOnTop(false);
				SupportTypeSelection lSupportTypeSelection = new SupportTypeSelection();
				lSupportTypeSelection.setVisible(false);
			}
	}

	/**
	 * Shows the on-screen keyboard for the given field when enabled.
	 * 
	 * @param field
	 */
	public void setData(JTextField field) {	
		// The single on-screen keyboard from the constructor is bound to the given field and moved
		// to this frame's top-left corner on each call. When the keyboard setting is off, the call
		// does nothing.
		if(HardwareSettingsTableHandler.isKeyBoardEnabled){
			jFrameKeyboard._setData(field);
			jFrameKeyboard.setLocation(this.getBounds().x, this.getBounds().y);
			jFrameKeyboard.setVisible(true);
		}
	}

	/**
	 * This method is called when find popup customer button is clicked.
	 */
	private void jButtonFindpopupCustomerActionPerformed() {
		// Only one lookup pop-up is kept, so any previous one is disposed before searching again.
		if (jLookupScreen != null)
			jLookupScreen.dispose();
		// Escape backslashes and quotes so the search text stays inside the SQL literals
		String searchKey = jTextFieldName.getText().replace("\\", "\\\\").replace("'", "''");
		// Once escaped, a typed O'Neil becomes O''Neil inside each '%...%' pattern, so it matches
		// the literal name.
		StringBuffer findCustomerQuery = new StringBuffer();

		findCustomerQuery
				.append("SELECT CustomerNumber, CONCAT(IFNULL(FirstName,''), ' ', IFNULL(LastName,'')) Name, Email FROM customer WHERE  ");
		// The key is matched as a substring of the customer number, first name, last name or
		// mobile phone, and results are ordered by CustomerID, FirstName, LastName. An empty key
		// gives '%%', which matches every row where those columns are not null.
		findCustomerQuery.append(" CustomerNumber LIKE '%");
		findCustomerQuery.append(searchKey);
		findCustomerQuery.append("%' || FirstName LIKE '%");
		findCustomerQuery.append(searchKey);
		findCustomerQuery.append("%'  || LastName LIKE  '%");
		findCustomerQuery.append(searchKey);
		findCustomerQuery.append("%'  || MobilePhone LIKE '%");
		findCustomerQuery.append(searchKey);
		findCustomerQuery
				.append("%'  order by CustomerID, FirstName, LastName");
		System.out.println(" findCustomerQuery.toString() "
				+ findCustomerQuery);
		_logger.info("Customer search query :: " + findCustomerQuery);

		// Column headers for the lookup pop-up, in the same order as the SELECT list.
		String[] columnNames = { "CustomerNumber", "Name", "Email" };
		List<String[]> customerList = CustomerTableHandler.getInstance()
				.getCustomers(findCustomerQuery.toString());

		// A null or empty result shows "No Customer Found." and leaves the fields unchanged.
		// Otherwise the lookup receives the name, email and hidden customer-ID fields as its three
		// target fields.
		if (customerList != null && customerList.isEmpty() == false) {
			jLookupScreen = new JLookupScreen(this, customerList, columnNames);
			jLookupScreen.setFirstValueJTextField(jTextFieldName);
			jLookupScreen.setSecondValueJTextField(jTextFieldEmail);
			jLookupScreen.setThirdValueJTextField(jTextFieldCustomerID);
			jLookupScreen.setVisible(true);

		} else {
			JOptionPane.showMessageDialog(this, "No Customer Found.");

		}
	}
	
	/**
	 * Returns the first column of each reason-code row for the category, in the handler's order,
	 * as the array behind a combo model. No rows yield an empty array.
	 */
	public String[] getReasonCodes(String category){
		AccountTransactionsTableHandler handler = AccountTransactionsTableHandler.getInstance();
		List<String[]> reasonCodes = handler.getReasonCodes(category);
		List<String> reasonCodesList = new ArrayList<String>();
		for (String[] reasonCode : reasonCodes) {
			reasonCodesList.add(reasonCode[0]);
		}
		return reasonCodesList.toArray(new String[reasonCodesList.size()]);
	}

    // Variables declaration
    private JButton jButtonCancel;
    private JButton jButtonExit;
    private JButton jButtonLogo;
    private JButton jButtonSave;
    private JLabel jLabelAmount;
    private JLabel jLabelRemarks;
    private JLabel jLabelMode;
    private JPanel jPanelCashPayout;
    private JTextField jTextFieldAmount;
    private JTextField jTextFieldRemarks;
    private JButton jButtonSupport;
    private JRadioButton jRadioCashReceipt;
    private JRadioButton jRadioCashDisbursement;
    private JRadioButton jRadioTipsDisbursement;
    private JLabel jLabelEnterOption;
    /**
     * Never added to the panel and made read-only in formLoad. When it holds text, it selects the
     * reference-document disbursement branch in Save.
     */
    private JTextField jTextFieldUserOption;
    private JLabel jLabelTitle;
    private JLabel jLabelName;
    private JLabel jLabelEmail;
    private JTextField jTextFieldName;
    private JTextField jTextFieldEmail;
    /**
     * Never added to the panel. It is handed to the lookup pop-up as its third target, and its
     * text is saved as the customer ID for receipts and ordinary disbursements.
     */
    private JTextField jTextFieldCustomerID;
    private JButton jButtonFindCustomer;
    /**
     * Visible only while Cash Receipt is selected, and Save requires a selection in it for
     * receipts.
     */
    private JComboBox cashReceiptsReasonCodes;
	/**
	 * Visible only while Cash Disbursement is selected; its selected item supplies the
	 * disbursement reason code in Save.
	 */
	private JComboBox cashDisbursementReasonCodes;
}
