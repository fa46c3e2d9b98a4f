/*
 * Shows a full-screen Swing form where the logged-in user records a cash pickup as an amount plus
 * optional remarks. Each constructor builds the widgets in initComponents, adds a logo, sizes the
 * frame, creates one AccountTransactions record and focuses the remarks field. Saving reads the
 * closing balance from CashBalance and checks the amount against it. It then stores the pickup
 * through AccountTransactions, prints a receipt and shows the parent frame again. Every button
 * handler first asks UserManagement whether the session has timed out. On timeout it opens the
 * re-login screen and closes this frame instead.
 */
package com.obvenia.pos.ui.transactions;

import com.obvenia.pos.configuration.FunctionKeySetting;
import com.obvenia.pos.configuration.InstallSetup;
import com.obvenia.pos.configuration.SupportTypeSelection;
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

import java.awt.GraphicsDevice;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JTextField;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/** Frame class for accepting cash pickup from POS system. 
 */
@SuppressWarnings("deprecation")
public class JFrameCashPickup extends JFrameParent   
{
	private static final long serialVersionUID = 7403716010372922733L;

	/**
	 * Frame that is shown again when this one closes. It is null when built with the one-argument
	 * constructor, so the save and exit handlers check for null before using it.
	 */
	private JFrameParent parent = null;
	/**
	 * One on-screen keyboard per frame, created in both constructors and pointed at whichever text
	 * field setData receives.
	 */
	private JFrameKeyboard jFrameKeyboard = null;
	private String strClear = "";
	/**
	 * Created once per constructor and reused on every save attempt; the save handler overwrites
	 * all of its fields through setters just before calling save.
	 */
	private AccountTransactions accountTransactionsObj = null;
	private static final Logger _logger = LoggerFactory.getLogger(JFrameCashPickup.class);
	private javax.swing.JButton jButtonCancel;
	private javax.swing.JButton jButtonExit;
	private javax.swing.JButton jButtonLogo;

	private javax.swing.JButton jButtonSave;
	private javax.swing.JLabel jLabelAmount;
	private javax.swing.JLabel jLabelRemarks;
	private javax.swing.JLabel jLabelMode;
	private javax.swing.JPanel jPanelCashPickup;
	private javax.swing.JTextField jTextFieldAmount;
	private javax.swing.JTextField jTextFieldRemarks;
	private javax.swing.JButton jButtonSupport;
	private javax.swing.JLabel jLabelTitle;

	/** Creates new form JFrameCashPickup without a parent frame.
	 */
	
	public JFrameCashPickup(GraphicsDevice graphicsDevice) 
	{
		initComponents();
		_logger.info("Frame Settings");
		// This constructor leaves parent null. The exit and save paths then close this frame
		// without restoring a parent.
		parent = null;
		
		jFrameKeyboard = new JFrameKeyboard(this);
		
		try
		{
			//show company logo
			String alternateImageLocation = Constants.IMAGE_RESOURCE_PATH+Constants.COMPANY_LOGO;
			// Only a non-blank path produces the logo button; any exception while loading it is
			// logged and the frame is built without the logo.
			if(alternateImageLocation!=null && alternateImageLocation.trim().length()>0)
			{
				ImageIcon logoIcon = new ImageIcon(alternateImageLocation);
				JButton logoLabel = new JButton();
				logoLabel.setIcon(logoIcon);
				logoLabel.setBorderPainted(false);
				logoLabel.setVisible(true);
				jPanelCashPickup.add(logoLabel);
				// Absolute bounds are required because the panel has a null layout; this places a
				// 145 by 64 logo at x 18, y 683, near the bottom-left corner.
				logoLabel.setBounds(18,683,145,64);
				logoLabel.setContentAreaFilled(false);
			}

		}
		catch(Exception ex)
		{
			Constants.logger.info(ex.getMessage(),ex);
		}
		
		// Size and position come from UISettings and are applied after the widgets exist;
		// setWindowFull is called last with the device passed in.
		this.setSize(UISettings.FRAME_WIDTH, UISettings.FRAME_HEIGHT);

		this.setLocation(UISettings.FRAME_X_POSITION, UISettings.FRAME_Y_POSITION); 

		accountTransactionsObj = new AccountTransactions();
		formLoad();
		setWindowFull(graphicsDevice);
		
		
	}

	/**
	 * Constructor for use when a parent frame must be restored on save or exit. Unlike the
	 * one-argument constructor, it also replaces the content pane with the panel wrapped in the
	 * add_item_back background image.
	 */
	public JFrameCashPickup(JFrameParent parentObj, GraphicsDevice graphicsDevice) 
	{	
		// parent is assigned here before initComponents and again further down; both assignments
		// store the same value.
		parent = parentObj;
		
		initComponents();
		
		try
		{
			//show company logo
			String alternateImageLocation = Constants.IMAGE_RESOURCE_PATH+Constants.COMPANY_LOGO;
			if(alternateImageLocation!=null && alternateImageLocation.trim().length()>0)
			{
				ImageIcon logoIcon = new ImageIcon(alternateImageLocation);
				JButton logoLabel = new JButton();
				logoLabel.setIcon(logoIcon);
				logoLabel.setBorderPainted(false);
				logoLabel.setVisible(true);
				jPanelCashPickup.add(logoLabel);
				logoLabel.setBounds(18,683,145,64);
				logoLabel.setContentAreaFilled(false);
			}

		}
		catch(Exception ex)
		{
			Constants.logger.info(ex.getMessage(),ex);
		}
		
		_logger.info("Frame Settings");
		parent = parentObj;
		
		jFrameKeyboard = new JFrameKeyboard(this);
		this.setSize(UISettings.FRAME_WIDTH, UISettings.FRAME_HEIGHT);

		this.setLocation(UISettings.FRAME_X_POSITION, UISettings.FRAME_Y_POSITION); 

		accountTransactionsObj = new AccountTransactions();
		formLoad();
		setWindowFull(graphicsDevice);
		// Runs after setWindowFull, so the wrapped panel becomes the content pane of the already
		// sized frame; the one-argument constructor keeps the plain panel.
		this.setContentPane(wrapInBackgroundImage(jPanelCashPickup, new ImageIcon(Constants.IMAGE_RESOURCE_PATH+ "/add_item_back.png")));
		
	}
	
	/** This method puts the initial focus on the remarks field
	 */
	
	public void formLoad()
	{
		try
		{

			// Any exception from the focus request is logged and swallowed so that the constructor
			// still completes.
			jTextFieldRemarks.requestFocus();
		}
		catch(Exception e)
		{
			_logger.error(e.getMessage(),e);
		}
	}
	
	/** This method is called from within the constructor to
	 * initialize the form.
	 */
	private void initComponents() 
	{
		jPanelCashPickup = new javax.swing.JPanel();
		jLabelRemarks = new javax.swing.JLabel();
		jTextFieldRemarks = new javax.swing.JTextField();
		jLabelAmount = new javax.swing.JLabel();
		jLabelMode = new javax.swing.JLabel();
		jTextFieldAmount = new javax.swing.JTextField();
		jButtonSave = new javax.swing.JButton();
		jButtonCancel = new javax.swing.JButton();
		jButtonExit = new javax.swing.JButton();

		jLabelTitle = new JLabel();
		jButtonLogo = new JButton();
		jButtonSupport = new javax.swing.JButton();


		// Both the content pane and the panel use null layouts, so every component is placed with
		// setBounds, and the panel fills 1024 by 768.
		getContentPane().setLayout(null);

		// Closing from the title bar does nothing; the frame closes only through the button
		// handlers, which also decide whether the parent is shown again.
		setDefaultCloseOperation(javax.swing.WindowConstants.DO_NOTHING_ON_CLOSE);
		setTitle("[POS] Cash Pickup");
		setResizable(false);

		jPanelCashPickup.setLayout(null);

		jLabelTitle.setFont(new java.awt.Font("Tahoma", 1, 18)); 
		jLabelTitle.setText("CASH PICKUP");
		jPanelCashPickup.add(jLabelTitle);
		jLabelTitle.setBounds(500, 199, 250, 25);
		// The training label appears only when APP_MODE equals "training" ignoring case; a null
		// mode shows no label.
		if(InstallSetup.APP_MODE!=null && InstallSetup.APP_MODE.equalsIgnoreCase("training"))
		{
			jLabelMode.setFont(new java.awt.Font("Arial", 0, 16)); // NOI18N
			jLabelMode.setForeground(Constants.APP_RUNNING_MODE_TXT_COLOR);
			jLabelMode.setText("Training Mode");
			jPanelCashPickup.add(jLabelMode);
			jLabelMode.setBounds(900,132,200,45);
		}

		jPanelCashPickup.setBorder(javax.swing.BorderFactory.createBevelBorder(javax.swing.border.BevelBorder.RAISED));

		jLabelRemarks.setFont(new java.awt.Font("Arial", 1, 14)); 
		jLabelRemarks.setText("PICKUP REMARKS:");
		jPanelCashPickup.add(jLabelRemarks);
		jLabelRemarks.setBounds(320, 482, 200, 15);

		jTextFieldRemarks.setFont(new java.awt.Font("Arial", 1, 12)); 
		jTextFieldRemarks.setBorder(new RoundedCornerBorder());
		// The key listener forwards to a handler with an empty body, so typed keys are processed
		// by the text field alone.
		jTextFieldRemarks.addKeyListener(new java.awt.event.KeyAdapter() {
			public void keyPressed(java.awt.event.KeyEvent evt) {
				jTextFieldRemarksKeyPressed(evt);
			}
		});
		jTextFieldRemarks.addMouseListener(new java.awt.event.MouseAdapter() {
			public void mouseClicked(java.awt.event.MouseEvent evt) {
				jTextFieldRemarksMouseClicked(evt);
			}
		});
		jPanelCashPickup.add(jTextFieldRemarks);
		jTextFieldRemarks.setBounds(460, 480, 240, 21);

		jLabelAmount.setFont(new java.awt.Font("Arial", 1, 14)); 
		jLabelAmount.setText("*AMOUNT:");
		jPanelCashPickup.add(jLabelAmount);
		jLabelAmount.setBounds(380, 422, 70, 15);

		jTextFieldAmount.setFont(new java.awt.Font("Arial", 1, 12)); 
		jTextFieldAmount.setBorder(new RoundedCornerBorder());
		jTextFieldAmount.addKeyListener(new java.awt.event.KeyAdapter() {
			public void keyPressed(java.awt.event.KeyEvent evt) {
				jTextFieldAmountKeyPressed(evt);
			}
		});
		jTextFieldAmount.addMouseListener(new java.awt.event.MouseAdapter() {
			public void mouseClicked(java.awt.event.MouseEvent evt) {
				jTextFieldAmountMouseClicked(evt);
			}
		});
		jPanelCashPickup.add(jTextFieldAmount);
		jTextFieldAmount.setBounds(460, 420, 240, 21);

		// Icons load from relative paths resolved against the working directory; a missing file
		// gives an icon without an image rather than an exception.
		ImageIcon SaveIcon = new ImageIcon("res/images/settings_save_but.png");
		jButtonSave.setIcon(SaveIcon);
		jButtonSave.setFont(new java.awt.Font("Arial", 1, 14)); 
		// Alt+S triggers save, just as Alt+X below triggers exit.
		jButtonSave.setMnemonic('S');
		jButtonSave.setBorder(BorderFactory.createEmptyBorder(1,1,1,1));
		jButtonSave.setBorderPainted(false);
		jButtonSave.setContentAreaFilled(false);
		jButtonSave.setFocusPainted(false);
		
		jButtonSave.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				jButtonSaveActionPerformed(evt);
			}
		});
		jPanelCashPickup.add(jButtonSave);
		jButtonSave.setBounds(800, 687, 101, 53);

		ImageIcon ExitIcon = new ImageIcon("res/images/back_but.png");
		jButtonExit.setIcon(ExitIcon);
		jButtonExit.setFont(new java.awt.Font("Arial", 1, 14)); 
		jButtonExit.setMnemonic('X');
		jButtonExit.setBorder(BorderFactory.createEmptyBorder(1,1,1,1));
		jButtonExit.setBorderPainted(false);
		jButtonExit.setContentAreaFilled(false);
		jButtonExit.setFocusPainted(false);
		jButtonExit.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				jButtonExitActionPerformed(evt);
			}
		});

		jPanelCashPickup.add(jButtonExit);
		jButtonExit.setBounds(898, 650, 97, 87);

		ImageIcon supportIcon=null;
		// The same chat image is loaded whether or not live support is available; availability
		// only matters when the button is pressed.
		if(Miscellaneous.isLiveSupportAvailable()){
			supportIcon = new ImageIcon("res/images/Chat_icon_on_white_bg.png");
		}else{
			supportIcon = new ImageIcon("res/images/Chat_icon_on_white_bg.png");
		}
		jButtonSupport.setIcon(supportIcon);
		jButtonSupport.setFont(new java.awt.Font("Arial", 1, 18)); 
		jButtonSupport.setBorder(javax.swing.BorderFactory.createEmptyBorder(1, 1, 1, 1));
		jButtonSupport.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				jButtonjButtonSupportActionPerformed(evt);
			}
		});
		jPanelCashPickup.add(jButtonSupport);
		jButtonSupport.setBounds(50,585,79,80);

		ImageIcon logoIcon = new ImageIcon("images/MerchantLogo.jpg");
		if(logoIcon!=null)
		{
			jButtonLogo.setIcon(logoIcon);
		}
		jButtonLogo.setBorderPainted(false);
		jPanelCashPickup.add(jButtonLogo);
		jButtonLogo.setBounds(52,70,117,117);

		getContentPane().add(jPanelCashPickup);
		jPanelCashPickup.setBounds(0, 0, 1024, 768);

		// Function-key bindings are attached to the panel and this frame before pack sizes the
		// window.
		FunctionKeySetting.setActions(jPanelCashPickup,this,graphicsDevice);
		pack();
	}

	private void jTextFieldAmountMouseClicked(java.awt.event.MouseEvent evt) 
	{
		// The amount field gets a numeric pad rather than the full keyboard, only when the
		// keyboard setting is on; a new pad is created on every click and placed at the frame's
		// top-left corner.
		if(HardwareSettingsTableHandler.isKeyBoardEnabled){
			JFrameNumberPad jFrameNumberPad = new JFrameNumberPad(this);
			jFrameNumberPad._setData(jTextFieldAmount);
			jFrameNumberPad.setLocation(this.getBounds().x,this.getBounds().y);
			jFrameNumberPad.setVisible(true);
		}

	}

	private void jTextFieldRemarksMouseClicked(java.awt.event.MouseEvent evt) 
	{
		setData(jTextFieldRemarks);
	}

	
	private void jButtonCancelActionPerformed(java.awt.event.ActionEvent evt) 
	{
		if(!UserManagement.getInstance().sessionTimedout())
		{
			// When the session is still valid, this path dereferences parent without a null check,
			// so it needs a frame built with the two-argument constructor.
			parent.submitFlag = false;
			parent.setVisible(true);
			parent.setWindowFull(graphicsDevice);
			
		dispose();
		}
		else
		{
			UserManagement.getInstance().reLoginScreen();
			dispose();
		}

		
	}

	private  void jButtonSaveActionPerformed(java.awt.event.ActionEvent evt) 
	{
		_logger.info("Cash Pick up Save Button Clicked");
		PrintReportString pt = new PrintReportString();;
		// Checks run in a fixed order: read the balance, test the number format, then apply the
		// range checks only if the format was valid. All messages are collected and shown
		// together, and the frame stays open on any error.
		if(!UserManagement.getInstance().sessionTimedout())
		{
			boolean blnResult = true;
			java.util.ArrayList msg = new java.util.ArrayList(0);

			CashBalance cbObj = new CashBalance();
			UserManagement.getInstance();
			double cashBalance = 0.0;

			try 
			{
				{
					// The first list element replaces cbObj and its closing balance string is
					// parsed. If the list is null, empty or unparseable, cashBalance stays 0.0.
					// For example, an empty list makes get(0) throw, the catch logs it, and any
					// positive amount then fails the balance check.
					java.util.ArrayList aList = cbObj.getCloseBalance();
					if(aList!=null)
					{
						cbObj = (CashBalance)aList.get(0);
						cashBalance = Double.parseDouble(cbObj.getClosingBalance());
						_logger.debug("Cash Balance :: "+cashBalance);
					}

				}

			} 
			catch (Exception e) 
			{
				_logger.error("JFRAME CASH PICKUP Exception getclosingbalance  ",e);
			}
			
			try
			{
				// The parsed Float is used only to test the format and is then discarded. Text
				// such as "12a" or an empty field throws NumberFormatException, adds
				// INVALID_CASH_PICKUP and skips the range checks.
				Float _float = new Float(jTextFieldAmount.getText());
				_logger.debug("Cash Pickup Amount :: "+_float);
			}
			catch(NumberFormatException excp)
			{
				_logger.error(excp.getMessage(),excp);
				msg.add(ConstantMessages.INVALID_CASH_PICKUP);
			}
			catch (Exception e) 
			{
				_logger.error("JFRAME CASH PICKUP number format exception  ",e);
			}
			
			try 
			{
				 
				// The three checks are independent, so one amount can add several messages. With a
				// balance of 100, an amount of 0 adds both "Please Enter Amount" and
				// AMOUNT_LESS_THAN_ZERO. An amount of -5 adds only AMOUNT_LESS_THAN_ZERO, and 150
				// adds only the balance message.
				if(msg.isEmpty())
				{

					if(jTextFieldAmount.getText()==null || jTextFieldAmount.getText().trim().equals("") || Double.parseDouble(jTextFieldAmount.getText())==0 )
					{
						msg.add("Please Enter Amount");
					}

					if(jTextFieldAmount.getText()==null || jTextFieldAmount.getText().trim().equals("") || Double.parseDouble(jTextFieldAmount.getText())<=0 )
					{
						msg.add(ConstantMessages.AMOUNT_LESS_THAN_ZERO);
					}

					if(jTextFieldAmount.getText()==null || jTextFieldAmount.getText().trim().equals("") || Double.parseDouble(jTextFieldAmount.getText())>cashBalance)
					{
						// The balance is appended in parentheses as a double, so a balance of 250
						// reads "(250.0)".
						msg.add(ConstantMessages.AMOUNT_LESS_THAN_CASH+" ("+cashBalance+")");
					}


				}

				if(!msg.isEmpty())
				{
					_logger.debug("Cash Pick up Error :: "+!msg.isEmpty());
					// Passing the list as an array shows each message on its own line in one
					// dialog.
					JOptionPane.showMessageDialog(this, msg.toArray(), "[POS System] Error ",JOptionPane.ERROR_MESSAGE);

				}
				else
				{

					_logger.debug("Cash Pick up Remarks :: "+jTextFieldRemarks.getText());
					UserManagement userMgt = null;
					userMgt = UserManagement.getInstance();
					// Employee and register IDs come from the session as strings and must parse as
					// integers. If either fails, the outer catch only logs it, and the frame stays
					// open with no dialog.
					accountTransactionsObj.setEmployeeID(Integer.parseInt(userMgt.getEmployeeID()));         
					accountTransactionsObj.setPOSID(Integer.parseInt(userMgt.getRegisterID()));
					// The transaction type and pay mode are fixed codes set on every pickup, while
					// the date and customer ID are set to empty strings.
					accountTransactionsObj.setTransactionType(Integer.parseInt("3"));
					accountTransactionsObj.setTransactionDate("");
					accountTransactionsObj.setRemarks(jTextFieldRemarks.getText());
					accountTransactionsObj.setCustomerID("");
					accountTransactionsObj.setPayModeID(Integer.parseInt("1"));
					accountTransactionsObj.setAmount(Double.parseDouble(jTextFieldAmount.getText()));
					blnResult = accountTransactionsObj.save();
					_logger.debug("Cash Pickup Save Status "+blnResult);
					// A false save result shows an error dialog and returns, leaving the frame
					// open for another try. Only a successful save prints the receipt built by
					// PrintRcpt(false, remarks).
					if(!blnResult)
					{
						msg.add("Unable to save cash pickup. Please try again.");
						JOptionPane.showMessageDialog(this, msg.toArray(), "[POS System] Error Saving Data",JOptionPane.ERROR_MESSAGE);
						return;
					}else{
						pt.printText(accountTransactionsObj.PrintRcpt(false,jTextFieldRemarks.getText()));
					}
					// Without a parent, a successful save simply closes this frame.
					if(parent!=null)
					{
						parent.submitFlag = false;
						parent.setVisible(true);
						parent.setWindowFull(graphicsDevice);
					}
				
				dispose();
				}
			} 
			catch (Exception e) 
			{
				_logger.error("JFRAME CASH PICKUP Exception  ",e);
			}

		}
		else
		{
			// On a timed-out session nothing is validated or saved; the user is sent to re-login
			// and this frame closes.
			UserManagement.getInstance().reLoginScreen();
			dispose();
		}
	}

	private void jTextFieldRemarksKeyPressed(java.awt.event.KeyEvent evt) 
	{


	}

	private void jTextFieldAmountKeyPressed(java.awt.event.KeyEvent evt) 
	{

	}

	/**
	 * This has the same behaviour as the cancel handler. Without a parent it only closes this
	 * frame when the session is still valid.
	 */
	private void jButtonExitActionPerformed(java.awt.event.ActionEvent evt) 
	{
		if(!UserManagement.getInstance().sessionTimedout())
		{
			if(parent!=null)
			{
				parent.submitFlag = false;
				parent.setVisible(true);
				parent.setWindowFull(graphicsDevice);
			}
			
		dispose();
		}
		else
		{
			UserManagement.getInstance().reLoginScreen();
			dispose();
		}

	}

	public void setData(JTextField field)
	{
		// When the keyboard setting is off, clicking a field does nothing extra and input comes
		// from physical keys. Otherwise the shared keyboard is pointed at the given field and
		// moved to the frame's top-left corner.
		if(HardwareSettingsTableHandler.isKeyBoardEnabled){
			jFrameKeyboard._setData(field);
			jFrameKeyboard.setLocation(this.getBounds().x,this.getBounds().y);
			jFrameKeyboard.setVisible(true);
		}
	}
	
	private void jButtonjButtonSupportActionPerformed(java.awt.event.ActionEvent evt) 
	{
		// Only when live support is available does this frame drop always-on-top and create a
		// SupportTypeSelection; otherwise the click has no effect.
		if(Miscellaneous.isLiveSupportAvailable())
		{
			setAlwaysOnTop(false);
			SupportTypeSelection lSupportTypeSelection = new SupportTypeSelection();
			lSupportTypeSelection.setVisible(false);
		}

	}                                                   
}
