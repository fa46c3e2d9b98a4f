/*
 * Shows a full-screen cash-deposit form where the user confirms a suggested deposit amount and
 * enters remarks, then records the deposit and the remaining closing balance as two account
 * transactions. The caller builds the frame, then calls setData with the suggested amount and the
 * current closing balance, and may call setSAAccessFlag, before Save is pressed. Save validates
 * the fields and asks for a second press when the entered amount differs from the suggestion. It
 * then saves a type 5 transaction, and if that succeeds a type 2 transaction, printing receipts
 * and sending a mismatch message when the amounts differ. Cancel and Exit hand control back to the
 * parent frame, a timed-out session goes to the re-login screen, and each path disposes this
 * frame.
 */
package com.obvenia.pos.ui.transactions;

import com.obvenia.communication.Communicator;
import com.obvenia.pos.configuration.FunctionKeySetting;
import com.obvenia.pos.configuration.SupportTypeSelection;
import com.obvenia.pos.databasehandler.GeneralSettingsTableHandler;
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

import java.awt.Font;
import java.awt.GraphicsDevice;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.border.BevelBorder;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class JFrameDepositBox extends JFrameParent {

	private static final long serialVersionUID = 7403716010372922737L;

	/**
	 * Frame shown again by Cancel and Exit; its submitFlag is cleared on every exit path except a
	 * timed-out session.
	 */
	private JFrameParent parent = null;

	/**
	 * Frame made visible after Save finishes, whether or not the transactions were saved.
	 */
	private JFrameParent menuMngtFrame = null;

	/**
	 * On-screen keyboard shared by every remarks-field click; it is created once in the
	 * constructor, after initComponents.
	 */
	private JFrameKeyboard jFrameKeyboard = null;

	private String strClear = "";

	/**
	 * Holds the deposit record first, then is replaced by a fresh instance for the closing-balance
	 * record, so no setting carries over from the deposit.
	 */
	private AccountTransactions accountTransactionsObj = null;

	private double actualClosingBalance = 0.00;

	/**
	 * Suggested amount from setData; Save compares the entered amount against it with exact double
	 * equality.
	 */
	private double depositAmt = 0.00;

	/**
	 * Computed once in setData as closing balance minus suggested amount; for example 500.00 and
	 * 350.00 give 150.00, and that value is saved as the type 2 amount whatever amount is finally
	 * entered.
	 */
	private double closingAmt = 0.00;

	/**
	 * Set by the first Save whose amount differs from depositAmt and never cleared, so later
	 * differing saves in this frame skip the recheck prompt.
	 */
	boolean reCheck = false;

	/**
	 * Lets a role "9" user save a differing amount without opening ConfirmSupervisorAccess; Save
	 * clears it once it completes.
	 */
	boolean saAccessFlag = false;

	
	public static final Logger _logger =LoggerFactory.getLogger(JFrameDepositBox.class);

	/**
	 * initComponents must run before formLoad, which focuses a field it creates; the content pane
	 * is replaced last by the background-wrapped deposit panel.
	 */
	public JFrameDepositBox(JFrameParent menuMngtObj, JFrameParent parentObj, GraphicsDevice graphicsDevice)
	{
		parent = parentObj;
		menuMngtFrame = menuMngtObj;
		
		initComponents();

		_logger.debug("Frame Settings");
		parent = parentObj;

		jFrameKeyboard = new JFrameKeyboard(this);

		// Applied after initComponents, so this size overrides the one pack() computed there.
		setSize(UISettings.FRAME_WIDTH, UISettings.FRAME_HEIGHT);
		setLocation(UISettings.FRAME_X_POSITION, UISettings.FRAME_Y_POSITION);

		accountTransactionsObj = new AccountTransactions();
		formLoad();
		setWindowFull(graphicsDevice);
		setContentPane(wrapInBackgroundImage(jPanelDepositeBox,new ImageIcon(Constants.IMAGE_RESOURCE_PATH + "/add_item_back.png")));
	}

	/**
	 * Only moves focus to the remarks field; any failure is logged and the form still opens.
	 */
	public void formLoad()
	{
		try
		{
			jTextFieldRemarks.requestFocus();
		}
		catch (Exception e)
		{
			_logger.error(e.getMessage(),e);
		}
	}

	public void setSAAccessFlag(boolean pFlag)
	{
		saAccessFlag = pFlag;
	}

	/**
	 * The text field and actualClosingBalance are set before parsing. So if pDeposingAmount is not
	 * a number, the field shows that text while depositAmt and closingAmt keep their earlier
	 * values, 0.00 on a fresh frame, and only a log entry records the failure.
	 */
	public void setData(String pDeposingAmount,double pCurrentClosingBal)
	{
		try
		{
			jTextFieldAmount.setText(pDeposingAmount);
			actualClosingBalance = pCurrentClosingBal;
			depositAmt = Double.parseDouble(pDeposingAmount);
			closingAmt = actualClosingBalance - depositAmt;
		}
		catch (Exception e)
		{

			_logger.error(e.getMessage(),e);
		}
	}

	/** This method is called from within the constructor to
	 * initialize the form.
	 */
	private void initComponents()
	{

		jPanelDepositeBox = new JPanel();
		jLabelRemarks = new JLabel();
		jLabelNote = new JLabel();
		jTextFieldRemarks = new JTextField();
		jLabelAmount = new JLabel();
		jTextFieldAmount = new JTextField();
		jButtonSave = new JButton();
		jButtonCancel = new JButton();
		jButtonExit = new JButton();
		jButtonLogo = new JButton();
		jButtonSupport = new JButton();

		// Absolute positioning: every component below is placed with setBounds on a 1024x768
		// panel.
		getContentPane().setLayout(null);

		// The window close button does nothing; the frame is left only through Save, Cancel or
		// Exit.
		setDefaultCloseOperation(JFrame.DO_NOTHING_ON_CLOSE);
		setTitle("[POS] Cash Deposit");
		setResizable(false);

		jPanelDepositeBox.setLayout(null);
		jPanelDepositeBox.setBorder(BorderFactory.createBevelBorder(BevelBorder.RAISED));
		jLabelNote.setFont(new Font("Arial", 1, 14));
		jLabelNote.setText("Note: This amount will be added in Deposit Box.");
		jPanelDepositeBox.add(jLabelNote);
		jLabelNote.setBounds(350, 370, 400, 18);

		jLabelRemarks.setFont(new Font("Arial", 1, 14));
		jLabelRemarks.setText("DEPOSIT REMARKS:");
		jPanelDepositeBox.add(jLabelRemarks);
		jLabelRemarks.setBounds(300, 420, 145, 15);

		jTextFieldRemarks.setFont(new Font("Arial", 1, 12));
		jTextFieldRemarks.addKeyListener(new KeyAdapter() {
			public void keyPressed(KeyEvent evt)
			{
				jTextFieldRemarksKeyPressed(evt);
			}
		});
		jTextFieldRemarks.addMouseListener(new MouseAdapter() {
			public void mouseClicked(MouseEvent evt)
			{
				jTextFieldRemarksMouseClicked(evt);
			}
		});
		jPanelDepositeBox.add(jTextFieldRemarks);
		jTextFieldRemarks.setBounds(460, 420, 240, 20);
		jTextFieldRemarks.setBorder(new RoundedCornerBorder());

		jLabelAmount.setFont(new Font("Arial", 1, 14));
		jLabelAmount.setText("AMOUNT:");
		jPanelDepositeBox.add(jLabelAmount);
		jLabelAmount.setBounds(360, 480, 65, 15);

		jTextFieldAmount.setFont(new Font("Arial", 1, 12));
		jTextFieldAmount.addKeyListener(new KeyAdapter() {
			public void keyPressed(KeyEvent evt)
			{
				jTextFieldAmountKeyPressed(evt);
			}
		});
		jTextFieldAmount.addMouseListener(new MouseAdapter() {
			public void mouseClicked(MouseEvent evt)
			{
				jTextFieldAmountMouseClicked(evt);
			}
		});
		jPanelDepositeBox.add(jTextFieldAmount);
		jTextFieldAmount.setBounds(460, 480, 240, 20);
		jTextFieldAmount.setBorder(new RoundedCornerBorder());

		
		ImageIcon SaveIcon=new ImageIcon("res/images/settings_save_but.png");
		
		jButtonSave.setIcon(SaveIcon);
		jButtonSave.setFont(new Font("Arial", 1, 14));
		jButtonSave.setMnemonic('S');
		jButtonSave.setBorder(BorderFactory.createEmptyBorder(1, 1, 1, 1));
		jButtonSave.setBorderPainted(false);
		jButtonSave.setContentAreaFilled(false);
		jButtonSave.setFocusPainted(false);
		jButtonSave.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt)
			{
				jButtonSaveActionPerformed(evt);
			}
		});
		jPanelDepositeBox.add(jButtonSave);
		jButtonSave.setBounds(679, 687, 101, 53);

		ImageIcon CancelIcon=new ImageIcon("res/images/cancel_with_okbut_but.png");
		
		jButtonCancel.setIcon(CancelIcon);
		jButtonCancel.setFont(new Font("Arial", 1, 14));
		jButtonCancel.setMnemonic('C');
		jButtonCancel.setBorder(BorderFactory.createEmptyBorder(1, 1, 1, 1));
		jButtonCancel.setBorderPainted(false);
		jButtonCancel.setContentAreaFilled(false);
		jButtonCancel.setFocusPainted(false);
		jButtonCancel.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt)
			{
				jButtonCancelActionPerformed(evt);
			}
		});
		jPanelDepositeBox.add(jButtonCancel);
		jButtonCancel.setBounds(790, 687, 101, 53);

		ImageIcon ExitIcon=new ImageIcon("res/images/back_but.png");
		
		jButtonExit.setIcon(ExitIcon);
		jButtonExit.setFont(new Font("Arial", 1, 14));
		jButtonExit.setMnemonic('X');
		jButtonExit.setBorder(BorderFactory.createEmptyBorder(1, 1, 1, 1));
		jButtonExit.setBorderPainted(false);
		jButtonExit.setContentAreaFilled(false);
		jButtonExit.setFocusPainted(false);
		jButtonExit.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt)
			{
				jButtonExitActionPerformed(evt);
			}
		});
		jPanelDepositeBox.add(jButtonExit);
		jButtonExit.setBounds(898, 650, 97, 87);
		
		ImageIcon supportIcon = null;
		if(Miscellaneous.isLiveSupportAvailable()){
			supportIcon = new ImageIcon("res/images/Chat_icon_on_white_bg.png");
		}else{
			supportIcon = new ImageIcon("res/images/Chat_icon_on_white_bg.png");
		}
		jButtonSupport.setIcon(supportIcon);
		jButtonSupport.setFont(new Font("Arial", 1, 18));
		jButtonSupport.setContentAreaFilled(false);
		jButtonSupport.setBorder(BorderFactory.createEmptyBorder(1, 1, 1, 1));
		jButtonSupport.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt)
			{
				jButtonjButtonSupportActionPerformed(evt);
			}

		});

		jPanelDepositeBox.add(jButtonSupport);
		jButtonSupport.setBounds(50, 585, 79, 80);
		
		// Placed at the top-left of the panel.
		ImageIcon logoIcon = new ImageIcon("images/MerchantLogo.jpg");
		if(logoIcon != null){
			jButtonLogo.setIcon(logoIcon);
		}
		jButtonLogo.setBorderPainted(false);
		jPanelDepositeBox.add(jButtonLogo);
		jButtonLogo.setBounds(52, 70, 117, 117);

		getContentPane().add(jPanelDepositeBox);
		jPanelDepositeBox.setBounds(0, 0, 1024, 768);
		
		FunctionKeySetting.setActions(jPanelDepositeBox, this, graphicsDevice);
		try{
			// A second logo is placed bottom-left; any failure while building it is only logged.
			String alternateImageLocation =Constants.IMAGE_RESOURCE_PATH+Constants.COMPANY_LOGO;
			if(alternateImageLocation != null && alternateImageLocation.trim().length() > 0){

				ImageIcon logoIcon1 = new ImageIcon(alternateImageLocation);
				JButton logoLabel = new JButton();
				logoLabel.setIcon(logoIcon1); 
				logoLabel.setBorderPainted(false);
				logoLabel.setVisible(true);
				jPanelDepositeBox.add(logoLabel);
				logoLabel.setBounds(18, 683, 145, 64);
				logoLabel.setContentAreaFilled(false);
			}
		}catch(Exception ex){
			Constants.logger.info(ex.getMessage(),ex);;
		}
		pack();
	}

	/**
	 * The number pad is offered only when the hardware setting enables the on-screen keyboard; it
	 * writes into the amount field.
	 */
	private void jTextFieldAmountMouseClicked(MouseEvent evt)
	{
		if (HardwareSettingsTableHandler.isKeyBoardEnabled)
		{
			JFrameNumberPad jFrameNumberPad = new JFrameNumberPad(this);
			jFrameNumberPad._setData(jTextFieldAmount);
			jFrameNumberPad.setVisible(true);
		}
	}

	private void jTextFieldRemarksMouseClicked(MouseEvent evt)
	{
		setData(jTextFieldRemarks);
	}

	/**
	 * The session is checked first; after a timeout the parent is not shown again and the user
	 * goes to re-login instead.
	 */
	private void jButtonCancelActionPerformed(ActionEvent evt)
	{
		if (!UserManagement.getInstance().sessionTimedout())
		{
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

	/**
	 * Collects every validation message first and shows them together. It then applies the recheck
	 * and supervisor rules for a changed amount, saves the deposit and then the closing balance,
	 * and finally returns to the menu frame. An exception anywhere in the main block is logged and
	 * leaves this frame open.
	 */
	private void jButtonSaveActionPerformed(ActionEvent evt)
	{
		PrintReportString pt= new PrintReportString();
		double lEnteredValue = 0.00;
		GeneralSettingsTableHandler generalSettingsTbHandler = new GeneralSettingsTableHandler();
		String currency = generalSettingsTbHandler.fetchCurrency();
		
		if (!UserManagement.getInstance().sessionTimedout())
		{
			boolean blnResult = true;
			ArrayList msg = new ArrayList(0);
			CashBalance cbObj = new CashBalance();
			UserManagement usrMgt = UserManagement.getInstance();
			double cashBalance = 0;
			try
			{
				// An empty list makes get(0) throw, which is logged and leaves cashBalance at 0; a
				// null list skips the lookup.
				ArrayList aList = cbObj.getCloseBalance();

				if (aList != null)
				{
					cbObj = (CashBalance) aList.get(0);
					cashBalance = Double.parseDouble(cbObj.getClosingBalance());
				}

			}
			catch (Exception e)
			{
				_logger.error("JFRAME CASH DEPOSITE Exception getclosingbalance  ", e);
			}

			try
			{
				// A parse check only. Any unparseable text, the empty string included, adds
				// INVALID_CASH_DEPOSIT. For an empty field this means the "Please Enter Amount"
				// branch below is never reached, because msg is no longer empty.
				new Float(jTextFieldAmount.getText());

			}
			catch (NumberFormatException excp)
			{

				_logger.error(excp.getMessage(),excp);
				msg.add(ConstantMessages.INVALID_CASH_DEPOSIT);
			}
			catch (Exception e)
			{
				_logger.error("JFRAME CASH DEPOSITE number format exception  ", e);

			}

			try
			{
				// Blank remarks and remarks over 255 characters each add their own message, so
				// both checks run even after the first fails.
				if (jTextFieldRemarks.getText() == null || jTextFieldRemarks.getText().trim().equals(""))
				{
					msg.add(ConstantMessages.ENTER_REMARKS);
				}
				if (jTextFieldRemarks.getText() == null || jTextFieldRemarks.getText().length() > 255)
				{
					msg.add(ConstantMessages.MAX_REMARKS_CHARACTERS);
				}

				// Amount checks run only when the earlier checks passed. "0" adds "Please Enter
				// Amount", while "-5" passes the first test and adds AMOUNT_LESS_THAN_ZERO. Only a
				// positive amount reaches lEnteredValue.
				if (msg.isEmpty())
				{
					if (jTextFieldAmount.getText() == null || jTextFieldAmount.getText().trim().equals("") || (Double.parseDouble(jTextFieldAmount.getText()) == 0))
					{
						msg.add("Please Enter Amount");
					}
					else if (jTextFieldAmount.getText() == null || jTextFieldAmount.getText().trim().equals("") || (Double.parseDouble(jTextFieldAmount.getText()) <= 0))
					{
						msg.add(ConstantMessages.AMOUNT_LESS_THAN_ZERO);
					}
					else
					{
						try
						{
							lEnteredValue = Double.parseDouble(jTextFieldAmount.getText());
						}
						catch (Exception lExp)
						{
							lEnteredValue = 0.00;
							_logger.error(lExp.getMessage(),lExp);
						}
					}
				}

				// Showing any message aborts this press without changing reCheck, so fixing the
				// input and pressing Save again starts over.
				if (!msg.isEmpty())
				{
					JOptionPane.showMessageDialog(this, msg.toArray(), "[POS System] Error ", JOptionPane.ERROR_MESSAGE);
					return;
				}
				// a changed amount is first sent back for a recheck; role 9 then needs supervisor approval
				if (lEnteredValue != depositAmt)
				{
					// With a suggestion of 350 and an entry of 340, the first press only sets
					// reCheck and returns. The second press goes on to save, unless the role is
					// "9" without saAccessFlag.
					if (!reCheck)
					{
						reCheck = true;
						JOptionPane.showMessageDialog(this, "Please recheck the total. The next time it will pick the entered amount.");
						return;
					}
					else
					{
						if (UserManagement.getInstance().getRoleID().equalsIgnoreCase("9") && !saAccessFlag)
						{
							// Save stops here; a later press passes this check only once
							// saAccessFlag has been set to true.
							ConfirmSupervisorAccess csa = new ConfirmSupervisorAccess(this, 18);
							csa.setVisible(true);
							return;
						}
					}

				}
				// save the deposit amount
				UserManagement userMgt = null;
				userMgt = UserManagement.getInstance();
				// Employee and register IDs are parsed as ints, and a non-numeric value throws
				// into the outer catch before anything is saved. The deposit is transaction type 5
				// with pay mode 1 and empty date and customer.
				accountTransactionsObj.setEmployeeID(Integer.parseInt(userMgt.getEmployeeID()));
				accountTransactionsObj.setPOSID(Integer.parseInt(userMgt.getRegisterID()));
				accountTransactionsObj.setTransactionType(Integer.parseInt("5"));
				accountTransactionsObj.setTransactionDate("");
				accountTransactionsObj.setRemarks(jTextFieldRemarks.getText());
				accountTransactionsObj.setCustomerID("");
				accountTransactionsObj.setPayModeID(Integer.parseInt("1"));
				accountTransactionsObj.setAmount(lEnteredValue);
						
				blnResult = accountTransactionsObj.save();
				if (!blnResult)
				{
					// msg is always empty here, so the dialog carries only its title. The closing
					// record is skipped, yet the frame still closes below.
					JOptionPane.showMessageDialog(this, msg.toArray(), "[POS System] Error On Saving Deposit Data. Failed to Close Bank", JOptionPane.ERROR_MESSAGE);
				}
				else
				{
					// The deposit receipt is printed before the closing-balance record is built.
					pt.printText(accountTransactionsObj.PrintRcpt(false, ""));
					// record the remaining balance as a new transaction
					accountTransactionsObj = new AccountTransactions();
					// Uses closingAmt from setData, not a value derived from lEnteredValue.
					accountTransactionsObj.setAmount(closingAmt);
					accountTransactionsObj.setTransactionDate("");
					accountTransactionsObj.setTransactionType(Integer.parseInt("2"));
					accountTransactionsObj.setRemarks("");
					accountTransactionsObj.setCustomerID("");
					accountTransactionsObj.setPOSID(Integer.parseInt(usrMgt.getRegisterID()));
					accountTransactionsObj.setEmployeeID(Integer.parseInt(usrMgt.getEmployeeID()));
					accountTransactionsObj.setPayModeID(Integer.parseInt("1"));

					boolean _result = accountTransactionsObj.save();
					if (_result)
					{
						pt.printTextWithoutOpeningCD(accountTransactionsObj.PrintRcpt(false, ""),false);
						JOptionPane.showMessageDialog(this, "Bank Closed Successfully ");
						// With a suggestion of 350 and an entry of 340, the message says the
						// balance is lesser by the currency string followed by the raw double
						// 10.0. It is sent through Communicator tagged with this register's ID.
						if (lEnteredValue != depositAmt)
						{
							StringBuffer lBuffer = new StringBuffer();
							lBuffer.append("Bank Close Mail\n\n\n");
							lBuffer.append("Closing Balance is not matching to closed Amount.");
							lBuffer.append("\n\n");
							if (lEnteredValue < depositAmt)
							{
								lBuffer.append("The Closing Balance is lesser than Closed Amount by: ");
								lBuffer.append(currency);
								lBuffer.append(depositAmt - lEnteredValue);
							}
							else
							{
								lBuffer.append("The Closing Balance is greater than Closed Amount by: ");
								lBuffer.append(currency);
								lBuffer.append(lEnteredValue - depositAmt);
							}

							Communicator.getInstance().sendMessage("main", UserManagement.getInstance().getRegisterID(), "ptp", "msgToSend", "string", 5, 0l, lBuffer.toString());
						}
					}
					else
					{
						JOptionPane.showMessageDialog(this, "Failed to Close Bank.");
					}

					// the day's cash balances, with the deposit and the close saved above
					new CashBalance().getCloseBalance();

				}
				// Runs after both successful and failed saves. It clears submitFlag on both frames
				// and shows the menu frame rather than the parent frame.
				parent.submitFlag = false;
				menuMngtFrame.submitFlag = false;
				this.dispose();
				saAccessFlag = false;
				menuMngtFrame.setVisible(true);

			}
			catch (Exception e)
			{
				_logger.error("JFRAME CASH DEPOSITE Exception  ", e);
			}

		}
		else
		{
			// A timed-out session skips all validation and saving.
			UserManagement.getInstance().reLoginScreen();
			this.dispose();
		}
	}

	private void jTextFieldRemarksKeyPressed(KeyEvent evt)
	{

	}

	private void jTextFieldAmountKeyPressed(KeyEvent evt)
	{

	}

	/**
	 * Behaves exactly like Cancel.
	 */
	private void jButtonExitActionPerformed(ActionEvent evt)
	{
		if (!UserManagement.getInstance().sessionTimedout())
		{
			parent.submitFlag = false;
			parent.setVisible(true);
			parent.setWindowFull(graphicsDevice);
			this.dispose();
		}
		else
		{
			UserManagement.getInstance().reLoginScreen();
			this.dispose();
		}
	}
	private void jButtonjButtonSupportActionPerformed(ActionEvent evt)
	{
		// Does nothing when live support is unavailable.
		if(Miscellaneous.isLiveSupportAvailable()){
			setAlwaysOnTop(false);
			SupportTypeSelection lSupportTypeSelection = new SupportTypeSelection();
			lSupportTypeSelection.setVisible(false);
		}
	}


	/**
	 * Opens the shared keyboard at this frame's top-left corner, bound to the given field, only
	 * when the hardware setting enables it.
	 */
	public void setData(JTextField field)
	{
		if (HardwareSettingsTableHandler.isKeyBoardEnabled)
		{
			jFrameKeyboard._setData(field);
			jFrameKeyboard.setLocation(getBounds().x, getBounds().y);
			jFrameKeyboard.setVisible(true);

		}
	}

	// Variables declaration
	private JButton jButtonSupport;

	private JButton jButtonCancel;

	private JButton jButtonExit;

	private JButton jButtonLogo;

	private JButton jButtonSave;

	private JLabel jLabelAmount;

	private JLabel jLabelRemarks;

	private JLabel jLabelNote;

	private JPanel jPanelDepositeBox;

	private JTextField jTextFieldAmount;

	private JTextField jTextFieldRemarks;
	// End of variables declaration
}
