/*
 * Asks for supervisor approval on behalf of another POS window, either by supervisor name and
 * password or by PIN, and reports the outcome to that window through setters chosen by the numeric
 * formId it was opened with. The constructors disable the parent window, and each path that
 * disposes this frame re-enables it. Confirm checks the credentials with UserManagement: a name
 * and password check when functionID is 0, otherwise a PIN check or a function-specific password
 * check, depending on which field the user last touched. Success grants the parent its flags,
 * while Back or a declined retry resets them, and forms 2 and 4 take their own shorter branch. The
 * formId must match the parent's actual class, since each branch casts parent to the type it
 * expects.
 */
package com.obvenia.pos.ui.transactions;

import com.obvenia.pos.configuration.FunctionKeySetting;
import com.obvenia.pos.databasehandler.HardwareSettingsTableHandler;
import com.obvenia.pos.ui.config.JFrameAutoCoupon;
import com.obvenia.pos.ui.config.JFrameBarCodeScanner;
import com.obvenia.pos.ui.config.JFrameCashDrawer;
import com.obvenia.pos.ui.config.JFrameFunctionKeys;
import com.obvenia.pos.ui.config.JFrameHotKeys;
import com.obvenia.pos.ui.config.JFrameInitialSettings;
import com.obvenia.pos.ui.config.JFramePCCharge;
import com.obvenia.pos.ui.config.JFramePaymentGateway;
import com.obvenia.pos.ui.config.JFrameReciept;
import com.obvenia.pos.ui.config.JFrameSTSGiftCard;
import com.obvenia.pos.ui.config.JFrameSettings;
import com.obvenia.pos.ui.config.JFrameTCCGiftCard;
import com.obvenia.pos.ui.config.JFrameTransaction;
import com.obvenia.pos.ui.management.JFrameCloseBankDetailed;
import com.obvenia.pos.ui.management.JFrameOpenBankDetailed;
import com.obvenia.pos.ui.menu.JFrameMenuConfig;
import com.obvenia.pos.ui.menu.JFrameMenuManagement;
import com.obvenia.pos.ui.menu.JFrameMenuReports;
import com.obvenia.pos.ui.menu.JFrameMenuTransactions;
import com.obvenia.pos.ui.menu.JFrameMenuUtils;
import com.obvenia.pos.ui.pccharge.JFrameCreditCardSale;
import com.obvenia.pos.usermanagement.User;
import com.obvenia.pos.usermanagement.UserManagement;
import com.obvenia.utilities.Constants;
import com.obvenia.utilities.JFrameParent;

import java.awt.Label;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPasswordField;
import javax.swing.JTextField;

/**
 * Each handler below picks its branch by formId and casts parent to the class that form number
 * expects. A formId paired with a different parent class therefore fails with ClassCastException
 * at the first cast. For example, formId 5 expects a JFrameMenuConfig and formId 12 a
 * JFrameFunctionKeys.
 */
public class ConfirmSupervisorAccess extends JFrameParent {

	/**
	 * Window that opened this one. It stays disabled while this frame is open and is the target of
	 * every flag update below.
	 */
	private JFrameParent parent = null;
	/**
	 * On-screen keyboard bound to this frame; setData points it at a field and shows it.
	 */
	private JFrameKeyboard jFrameKeyboard = null;
	
	/**
	 * Number that selects which parent class and which flags the handlers update, such as 14 for
	 * JFrameMenuTransactions or 999 for JFrameCreditCardSale.
	 */
	private int formId;
	/**
	 * Key passed to the user factory in the Confirm handler to build the User for the person
	 * currently logged in.
	 */
	public static final String USER = "User";
	/**
	 * Read only by isAccess and written only by setAccess; no handler in this class changes it.
	 */
	private boolean access;
	/**
	 * Zero selects the plain name and password check. Any other value selects either the
	 * function-specific password check or the PIN check.
	 */
	private int functionID;
	/**
	 * True after the user last clicked or typed in the PIN field, false after they clicked the
	 * name or password field. It decides which check Confirm runs when functionID is nonzero.
	 */
	private boolean isPINAccess = false;
	
    /** Creates new form ConfirmSupervisorAccess */
    
    public ConfirmSupervisorAccess(JFrameParent parentObj,int parentFormId) {
             
        // Used when no function id applies, so functionID stays 0 and Confirm always runs the name
        // and password check, ignoring the PIN field.
        parent = parentObj;
        formId=parentFormId;
        functionID = 0;
        initComponents();
        // The keyboard is created after initComponents so the fields already exist. This
        // constructor does not position it, but setData moves it to this frame's corner before
        // each showing.
        jFrameKeyboard = new JFrameKeyboard(this);
        // Puts this frame at the parent's top-left corner.
        setLocation(parentObj.getBounds().x, parentObj.getBounds().y);
        // The parent stays disabled until a handler disposes this frame and re-enables it. If the
        // user chooses to retry after a failed check, it stays disabled.
        parent.setEnabled(false);
        this.setResizable(false);
     
    }
    
    /**
     * Variant for a function-specific approval: a nonzero lFunctionID lets Confirm accept either a
     * PIN or a name and password checked against that function.
     */
    public ConfirmSupervisorAccess(JFrameParent parentObj,int parentFormId,int lFunctionID) {
        
        parent = parentObj;
        
        formId = parentFormId;
        functionID = lFunctionID;
        initComponents();
        setLocation(parentObj.getBounds().x, parentObj.getBounds().y);
        jFrameKeyboard = new JFrameKeyboard(this);
        // Also places the keyboard over the parent's corner; setData repositions it to this
        // frame's corner each time it is shown.
        jFrameKeyboard.setLocation(parent.getBounds().x, parent.getBounds().y);
        parent.setEnabled(false);
        this.setResizable(false);
       
    }
    
    
    /** This method is called from within the constructor to
     * initialize the form.
     */
    
    private void initComponents() {
        // Components are created before any listener or layout refers to them; the fields
        // themselves are declared near the bottom of the class.
        jTextUserName = new JTextField();
        jPasswordUser = new JPasswordField();
        jButton1 = new JButton();
        jLabel1 = new JLabel();
        jLabel2 = new JLabel();
        jButton2 = new JButton();
        label1 = new Label();
        jLabelPIN = new JLabel();
        jPasswordPIN = new JPasswordField();

        // The window close control does not dispose this frame by itself, so closing goes through
        // the Back and Confirm handlers, which reset or grant the parent's flags.
        setDefaultCloseOperation(javax.swing.WindowConstants.DO_NOTHING_ON_CLOSE);
        setTitle("[POS]Confirm Supervisor Access");
        
        // Style 1 is Font.BOLD, so labels, fields and buttons use bold 14-point Arial.
        jTextUserName.setFont(new java.awt.Font("Arial", 1, 14));
        // Clicking the name field opens the on-screen keyboard for it and switches back to
        // password mode.
        jTextUserName.addMouseListener(new java.awt.event.MouseAdapter() {
            public void mouseClicked(java.awt.event.MouseEvent evt) {
                jTextUserNameMouseClicked(evt);
            }
        });

        jPasswordUser.setFont(new java.awt.Font("Arial", 1, 14));
        jPasswordUser.addMouseListener(new java.awt.event.MouseAdapter() {
            public void mouseClicked(java.awt.event.MouseEvent evt) {
                jPasswordUserMouseClicked(evt);
            }
        });

        // Confirm button; runs the credential check and applies the result to the parent.
        jButton1.setFont(new java.awt.Font("Arial", 1, 14));
        jButton1.setText("Confirm");
        jButton1.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jButton1ActionPerformed(evt);
            }
        });

        jLabel1.setFont(new java.awt.Font("Arial", 1, 14));
        jLabel1.setText("Supervisor Name");

        jLabel2.setFont(new java.awt.Font("Arial", 1, 14));
        jLabel2.setText("Password");

        // Back button, fixed at 87 by 25 pixels; it cancels the request and resets the parent's
        // flags.
        jButton2.setFont(new java.awt.Font("Arial", 1, 14));
        jButton2.setText("Back");
        jButton2.setMaximumSize(new java.awt.Dimension(87, 25));
        jButton2.setMinimumSize(new java.awt.Dimension(87, 25));
        jButton2.setPreferredSize(new java.awt.Dimension(87, 25));
        jButton2.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jButton2ActionPerformed(evt);
            }
        });

        // AWT label separating the name and password pair from the PIN alternative.
        label1.setText("OR");

        jLabelPIN.setFont(new java.awt.Font("Arial", 1, 14));
        jLabelPIN.setText("   PIN");

        jPasswordPIN.setFont(new java.awt.Font("Arial", 1, 14));
        // Clicking the PIN field switches to PIN mode. Unlike the other two fields, it does not
        // open the on-screen keyboard.
        jPasswordPIN.addMouseListener(new java.awt.event.MouseAdapter() {
            public void mouseClicked(java.awt.event.MouseEvent evt) {
                jPasswordPINMouseClicked(evt);
            }
        });
        // Any key press in the PIN field also switches to PIN mode, so typing a PIN directly
        // clears the name and password fields on every key.
        jPasswordPIN.addKeyListener(new java.awt.event.KeyAdapter() {
            public void keyPressed(java.awt.event.KeyEvent evt) {
                jPasswordPINKeyPressed(evt);
            }
        });

        // GroupLayout from the org.jdesktop.layout library places the name and password rows, the
        // OR label, the PIN row and the two buttons. The repeated numeric triples are fixed gaps
        // in pixels.
        org.jdesktop.layout.GroupLayout layout = new org.jdesktop.layout.GroupLayout(getContentPane());
        getContentPane().setLayout(layout);
        // Horizontally, the labels sit 75 pixels from the left edge, the password and PIN fields
        // are 127 pixels wide, and 136 pixels close the right side.
        layout.setHorizontalGroup(
            layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
            .add(org.jdesktop.layout.GroupLayout.TRAILING, layout.createSequentialGroup()
                .add(layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
                    .add(org.jdesktop.layout.GroupLayout.TRAILING, layout.createSequentialGroup()
                        .add(75, 75, 75)
                        .add(layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
                            .add(jLabel1)
                            .add(jLabel2))
                        .add(12, 12, 12)
                        .add(layout.createParallelGroup(org.jdesktop.layout.GroupLayout.TRAILING, false)
                            .add(jPasswordUser, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 127, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                            .add(jTextUserName)))
                    .add(org.jdesktop.layout.GroupLayout.TRAILING, layout.createSequentialGroup()
                        .add(layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
                            .add(layout.createSequentialGroup()
                                .add(108, 108, 108)
                                .add(jLabelPIN, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 83, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED, 49, Short.MAX_VALUE))
                            .add(org.jdesktop.layout.GroupLayout.TRAILING, layout.createSequentialGroup()
                                .addContainerGap(org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                                .add(jButton1)
                                .add(12, 12, 12)))
                        .add(layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
                            .add(label1, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                            .add(layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
                                .add(org.jdesktop.layout.GroupLayout.TRAILING, jPasswordPIN, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 127, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                                .add(org.jdesktop.layout.GroupLayout.TRAILING, layout.createSequentialGroup()
                                    .add(jButton2, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                                    .add(9, 9, 9))))))
                .add(136, 136, 136))
        );
        // Vertically the order is name, password, OR, PIN, then both buttons on a shared baseline,
        // with 48 pixels above and at least 44 below.
        layout.setVerticalGroup(
            layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
            .add(layout.createSequentialGroup()
                .add(48, 48, 48)
                .add(layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
                    .add(jLabel1)
                    .add(layout.createSequentialGroup()
                        .add(jTextUserName, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                        .add(17, 17, 17)
                        .add(layout.createParallelGroup(org.jdesktop.layout.GroupLayout.BASELINE)
                            .add(jLabel2)
                            .add(jPasswordUser, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE))))
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                .add(label1, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                .add(5, 5, 5)
                .add(layout.createParallelGroup(org.jdesktop.layout.GroupLayout.TRAILING)
                    .add(jPasswordPIN, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                    .add(jLabelPIN))
                .add(41, 41, 41)
                .add(layout.createParallelGroup(org.jdesktop.layout.GroupLayout.BASELINE)
                    .add(jButton1)
                    .add(jButton2, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE))
                .addContainerGap(44, Short.MAX_VALUE))
        );
        // pack sizes the frame to the layout's preferred size; the constructors then place it and
        // turn off resizing.
        pack();        
    }
    
   
    /**
     * Selecting the PIN field drops any typed name and password, so only one credential set is
     * filled. When functionID is nonzero, Confirm then takes the PIN route.
     */
    private void jPasswordPINMouseClicked(java.awt.event.MouseEvent evt) {
    	jTextUserName.setText("");
    	jPasswordUser.setText("");
    	isPINAccess = true;
	}
    
   
    /**
     * Same switch as the mouse handler, run for every key pressed while the PIN field has focus.
     */
    private void jPasswordPINKeyPressed(java.awt.event.KeyEvent evt){
    	jTextUserName.setText("");
    	jPasswordUser.setText("");
    	isPINAccess = true;
    }
    
    /**
     * Resets the parent to the not-approved state for its formId, then disposes this frame and
     * re-enables the parent. It matches Back for most forms but differs for some. Form 2 also
     * clears the cash-sale flag. Forms 31, 32 and 33 set their flag to true rather than false.
     * Form 14 leaves fromSaleTransaction alone. Forms 21, 22, 34 and 999 have no branch, so for
     * those only the parent's visibility and enabled state change.
     */
    private void lDefaultOperationOnClose() {
        
        // The parent is shown again before its flags are reset and before it is re-enabled at the
        // end.
        parent.setVisible(true);
        
        if(formId == 1){
        	((JFrameItemRowEdit) parent).resetValues();
        }else if (formId == 2){
        	((JFrameExchangeSale) parent).setSaAddInvFlag(false);
        	((JFrameExchangeSale) parent).setSaTaxExemptFlag(false);
        	((JFrameExchangeSale) parent).setSaCashSaleFlag(false);
        	((JFrameExchangeSale) parent).resetValues();
        	((JFrameExchangeSale) parent).setCustomFocus();
        	
        }else if(formId == 3){
        	((JFrameMenuManagement) parent).setSaOpenBankFlag(false, "");
        	((JFrameMenuManagement) parent).resetValues();
        }else if(formId == 4){
        	((JFrameRefund) parent).setSaAddInvFlag(false);
        	((JFrameRefund) parent).setSaTaxExemptFlag(false);
        	((JFrameRefund) parent).resetValues();
        	((JFrameRefund) parent).setCustomFocus();
        }else if (formId == 5){
        	((JFrameMenuConfig) parent).setFlagValuesForAccess(false);
        }else if(formId == 6){
        	((JFrameBarCodeScanner) parent).setFlagValuesForAccess(false);
        }else if(formId == 7){
        	((JFrameSettings) parent).setFlagValuesForAccess(false);
        }else if(formId == 8){
        	((JFrameReciept) parent).setFlagValuesForAccess(false);
        }else if(formId == 9){
        	((JFrameTransaction) parent).setFlagValuesForAccess(false);
        }else if(formId == 10){
        	((JFrameHotKeys) parent).setFlagValuesForAccess(false);
        }else if(formId == 11){
        	((JFramePaymentGateway) parent).setFlagValuesForAccess(false);
        }else if(formId == 12){
        	((JFrameFunctionKeys) parent).setFlagValuesForAccess(false);
        }else if(formId == 13){
        	// Form 13 is shared by two settings windows, so the helper picks the setter by the
        	// parent's actual class.
        	setPaymentSettingsAccess(false);
        }else if(formId == 14){
        	((JFrameMenuTransactions) parent).setFlagValuesForAccess(false);
        }else if(formId == 15){
        	((JFrameMenuUtils) parent).setFlagValuesForAccess(false);
        }else if(formId == 16){
        	((JFrameCashDrawer) parent).setFlagValuesForAccess(false);
        }else if(formId == 17){
        	((JFrameInitialSettings) parent).setFlagValuesForAccess(false);
        }else if(formId == 18){
        	((JFrameDepositBox) parent).setSAAccessFlag(true);
        }else if(formId == 19){
        	((JFrameDepositBox) parent).setSAAccessFlag(true);
        }else if (formId == 20){
        	((JFrameExchangeSale) parent).setSaAddInvFlag(false);
        	((JFrameExchangeSale) parent).setSaTaxExemptFlag(false);
        	((JFrameExchangeSale) parent).setSaCashSaleFlag(false);
        	((JFrameExchangeSale) parent).resetValues();
        	((JFrameExchangeSale) parent).setCustomFocus();
        	
        }else if(formId == 23){
        	((JFrameTCCGiftCard) parent).setFlagValuesForAccess(false);
        }else if(formId == 24){
        	((JFrameAutoCoupon) parent).setFlagValuesForAccess(false);
        }else if (formId == 25){
        	((JFrameExchangeSale) parent).setSaCashSaleFlag(false);
        	((JFrameExchangeSale) parent).setCustomFocus();
        } else if (formId == 26){
        	((JFrameExchangeSale) parent).setDefaultFlag(false);
        	((JFrameExchangeSale) parent).setCustomFocus();
        }else if(formId == 27){
        	((JFrameSTSGiftCard) parent).setFlagValuesForAccess(false);
        }else if(formId == 28){
        	((JFrameMenuUtils) parent).setSynMasterDataTransactionFlag(true);
        	((JFrameMenuUtils) parent).setSynTransactionFlag(true);
        }else if(formId == 29){
        	((JFrameOpenBankDetailed) parent).setSupervisorFlag(true);
    		((JFrameOpenBankDetailed) parent).setOpenBankButtonFlag(false);
        }else if(formId == 30){
    		((JFrameCloseBankDetailed) parent).setSupervisorAccessFlag(true);
			((JFrameCloseBankDetailed) parent).setCloseBankButtonFlag(false);
    	}else if(formId == 31){
        	((JFrameNSShowTransaction) parent).setFlag(true);
    	}else if(formId == 32){
        	((JFrameResumeTransaction) parent).setFlag(true);
    	}else if (formId == 33){
    		// Form 33 does not update the parent; it builds a new JPanelWaiveOff and sets that
    		// panel's flag.
    		JPanelWaiveOff panelWaiveOff = new JPanelWaiveOff();
    		panelWaiveOff.setFlag(true);
    	}
        // Dispose, then re-enable: the constructor disabled the parent, and this is the step that
        // gives it input back.
        dispose();
        parent.setEnabled(true);
    }
 
    /**
     * Cancels the approval by showing the parent and setting each form's flags to their refused
     * state, the inverse of the Confirm success branch. For example, form 29 gets supervisor flag
     * true and open-bank button flag false, where success sets false and true. Form 28 marks both
     * sync actions as needing approval and clears both confirmations. Form 14 also clears
     * fromSaleTransaction, the flag the success branch checks before opening the bank frames.
     */
    private void jButton2ActionPerformed(java.awt.event.ActionEvent evt) {
    	parent.setVisible(true);
        // Forms 18 and 19 call setSAAccessFlag(true) here, just as they do on success and on a
        // declined retry.
        if(formId == 1){
        	((JFrameItemRowEdit) parent).resetValues();
        }else if (formId == 2){
        	((JFrameExchangeSale) parent).setSaAddInvFlag(false);
        	((JFrameExchangeSale) parent).setSaTaxExemptFlag(false);
        	((JFrameExchangeSale) parent).resetValues();
        	((JFrameExchangeSale) parent).setCustomFocus();
        	
        }else if(formId == 3){
        	((JFrameMenuManagement) parent).setSaOpenBankFlag(false, "");
        	((JFrameMenuManagement) parent).resetValues();
        }else if(formId == 4){
        	((JFrameRefund) parent).setSaAddInvFlag(false);
        	((JFrameRefund) parent).setSaTaxExemptFlag(false);
        	((JFrameRefund) parent).resetValues();
        	((JFrameRefund) parent).setCustomFocus();
        }else if (formId == 5){
        	((JFrameMenuConfig) parent).setFlagValuesForAccess(false);
        }else if(formId == 6){
        	((JFrameBarCodeScanner) parent).setFlagValuesForAccess(false);
        }else if(formId == 7){
        	((JFrameSettings) parent).setFlagValuesForAccess(false);
        }else if(formId == 8){
        	((JFrameReciept) parent).setFlagValuesForAccess(false);
        }else if(formId == 9){
        	((JFrameTransaction) parent).setFlagValuesForAccess(false);
        }else if(formId == 10){
        	((JFrameHotKeys) parent).setFlagValuesForAccess(false);
        }else if(formId == 11){
        	((JFramePaymentGateway) parent).setFlagValuesForAccess(false);
        }else if(formId == 12){
        	((JFrameFunctionKeys) parent).setFlagValuesForAccess(false);
        }else if(formId == 13){
        	// Same class-based choice between the gateway and PCCharge windows as on success.
        	setPaymentSettingsAccess(false);
        }else if(formId == 14){
        	((JFrameMenuTransactions) parent).setFlagValuesForAccess(false);
        	((JFrameMenuTransactions) parent).setfromSaleTransaction(false);
        }else if(formId == 15){
        	((JFrameMenuUtils) parent).setFlagValuesForAccess(false);
        }else if(formId == 16){
        	((JFrameCashDrawer) parent).setFlagValuesForAccess(false);
        }else if(formId == 17){
        	((JFrameInitialSettings) parent).setFlagValuesForAccess(false);
        }else if(formId == 18){
        	((JFrameDepositBox) parent).setSAAccessFlag(true);
        }else if(formId == 19){
        	((JFrameDepositBox) parent).setSAAccessFlag(true);
        }else if (formId == 20){
        	((JFrameExchangeSale) parent).setSaAddInvFlag(false);
        	((JFrameExchangeSale) parent).setSaTaxExemptFlag(false);
        	((JFrameExchangeSale) parent).setSaCashSaleFlag(false);
        	((JFrameExchangeSale) parent).resetValues();
        	((JFrameExchangeSale) parent).setCustomFocus();
        	
        }else  if (formId == 21){
        	((JFrameMenuReports) parent).setDefaultFlag(false);
        }else if(formId == 22){
        	((JFrameSettings) parent).setFlagValuesForAccess(false);
        }else if(formId == 23){
        	((JFrameTCCGiftCard) parent).setFlagValuesForAccess(false);
        }else if(formId == 24){
        	((JFrameAutoCoupon) parent).setFlagValuesForAccess(false);
        }else if (formId == 25){
        	((JFrameExchangeSale) parent).setSaCashSaleFlag(false);
        	
        	// For a Swing checkbox, getSelectedObjects returns null when it is unchecked and a
        	// one-element array when it is checked. This therefore toggles the box: unchecked
        	// becomes checked and checked becomes unchecked.
        	Object objects[] = ((JFrameExchangeSale) parent).jCheckBoxSalesVerified.getSelectedObjects();
        	if (objects == null) {
				((JFrameExchangeSale) parent).jCheckBoxSalesVerified.setSelected(true);
			} else {
				((JFrameExchangeSale) parent).jCheckBoxSalesVerified.setSelected(false);
			}
        }else if (formId == 26){
        	((JFrameExchangeSale) parent).setDefaultFlag(false);
        }else if(formId == 27){
        	((JFrameSTSGiftCard) parent).setFlagValuesForAccess(false);
        }else if(formId == 28){
        	((JFrameMenuUtils) parent).setSynMasterDataTransactionFlag(true);
        	((JFrameMenuUtils) parent).setConfirmMasterTransactionFlag(false);
        	((JFrameMenuUtils) parent).setSynTransactionFlag(true);
        	((JFrameMenuUtils) parent).setConfirmTransactionFlag(false);
        }else if(formId == 29){
        	((JFrameOpenBankDetailed) parent).setSupervisorFlag(true);
    		((JFrameOpenBankDetailed) parent).setOpenBankButtonFlag(false);
        }else if(formId == 30){
    		((JFrameCloseBankDetailed) parent).setSupervisorAccessFlag(true);
			((JFrameCloseBankDetailed) parent).setCloseBankButtonFlag(false);
    	}else if(formId == 999){
    		((JFrameCreditCardSale) parent).setSupervisorFlag(false);
    		((JFrameCreditCardSale) parent).setEnabled(true);
    	}else if(formId == 31){
        	((JFrameNSShowTransaction) parent).setFlag(false);
    	}else if(formId == 32){
        	((JFrameResumeTransaction) parent).setFlag(false);
    	}else if (formId == 33){
    		// As in the close helper, form 33 works on a fresh JPanelWaiveOff rather than the
    		// parent, here clearing its flag.
    		JPanelWaiveOff panelWaiveOff = new JPanelWaiveOff();
    		panelWaiveOff.setFlag(false);
    	}else if(formId == 34){
    		// Form 34 builds a JFrameNegotiate on the exchange-sale parent but does not show it
    		// here; only the success branch calls setVisible on it.
    		JFrameNegotiate jd = new JFrameNegotiate((JFrameExchangeSale) parent);
    	}
        // Dispose, then re-enable, matching the other exit paths so the parent is not left
        // disabled after Back.
        dispose();
        parent.setEnabled(true);
    }
    /**
     * Overload for password fields, which Java picks at compile time for jPasswordUser. The
     * keyboard appears only when the static hardware setting enables it.
     */
    public void setData(JPasswordField field) {
        if (HardwareSettingsTableHandler.isKeyBoardEnabled) {
            jFrameKeyboard._setData(field);
            // Moves the keyboard to this frame's top-left corner each time, so its position
            // follows this frame rather than the spot set in the constructor.
            jFrameKeyboard.setLocation(getBounds().x, getBounds().y);
            jFrameKeyboard.setVisible(true);
        }
    }
    /**
     * Plain text field overload, used for the supervisor name; it takes the same steps as the
     * password version.
     */
    public void setData(JTextField field) {
        if (HardwareSettingsTableHandler.isKeyBoardEnabled) {
            jFrameKeyboard._setData(field);
            jFrameKeyboard.setLocation(getBounds().x, getBounds().y);
            jFrameKeyboard.setVisible(true);
        }
    }
    /**
     * @return the access
     */
    public boolean isAccess(){
    	// Returns the stored value. The handlers decide approval from their own local results and
    	// do not read it.
    	return access;
    }
    
    /**
     * @param access the access to set
     */
    public void setAccess(boolean access){
    	// Stores the value for callers of isAccess; nothing in this class acts on it.
    	this.access = access;
    }

    /** Form 13 comes from both the PCCharge settings and the payment gateway settings. */
    private void setPaymentSettingsAccess(boolean fValue){
    	// The gateway window gets the value when parent is a JFramePaymentGateway. Any other
    	// parent is cast to JFramePCCharge, so a parent of neither class fails the cast.
    	if(parent instanceof JFramePaymentGateway){
    		((JFramePaymentGateway) parent).setFlagValuesForAccess(fValue);
    	}else{
    		((JFramePCCharge) parent).setFlagValuesForAccess(fValue);
    	}
    }
    // Variables declaration - do not modify
    private javax.swing.JButton jButton1;
    private javax.swing.JButton jButton2;
    private javax.swing.JLabel jLabel1;
    private javax.swing.JLabel jLabel2;
    private javax.swing.JLabel jLabelPIN;
    /**
     * PIN entry; its content is used only when functionID is nonzero and isPINAccess is true.
     */
    private javax.swing.JPasswordField jPasswordPIN;
    /**
     * Supervisor password, read with getPassword and turned into a String for the UserManagement
     * check.
     */
    private javax.swing.JPasswordField jPasswordUser;
    /**
     * Supervisor name; sent with the password to UserManagement and written to the log on every
     * attempt.
     */
    private javax.swing.JTextField jTextUserName;
    private java.awt.Label label1;

    /**
     * Clicking the password field opens the keyboard for it, leaves PIN mode and clears the PIN,
     * so the form holds only one kind of credential at a time.
     */
    private void jPasswordUserMouseClicked(java.awt.event.MouseEvent evt) {
       setData(jPasswordUser);
       isPINAccess = false;
       jPasswordPIN.setText("");
    }
    
    /**
     * Same switch back to password mode, started from the name field.
     */
    private void jTextUserNameMouseClicked(java.awt.event.MouseEvent evt) {
    	setData(jTextUserName);
    	isPINAccess = false;
    	jPasswordPIN.setText("");
     }
    
    /**
     * Checks the entered credentials and applies the result per formId. Forms 2 and 4 take the
     * second branch, which uses a name and password check that also receives formId and applies a
     * shorter set of per-form updates; every other form uses the first branch. A refused check
     * asks whether to retry: answering No resets the parent and closes this frame. Yes or Cancel
     * leaves this frame open with the parent still disabled.
     */
    private void jButton1ActionPerformed(java.awt.event.ActionEvent evt) {
    	
		UserManagement userMgt=UserManagement.getInstance();
        // The logged-in user, built through the factory under the USER key, is used only in the
        // log lines that name who asked for approval.
        User user=(User)(userMgt.getFactory()).getInstance(USER, userMgt.getCurrentUser());
		String userName = jTextUserName.getText();
		// getPassword returns a char array; both secrets become Strings for the UserManagement
		// calls.
		String userPwd = new String(jPasswordUser.getPassword());
		String PIN = new String(jPasswordPIN.getPassword());
		// Each attempt is logged with the current user's name and the supervisor name entered;
		// neither the password nor the PIN appears in the log.
		Constants.logger.info("user "+user.getUsername()+" trying get supervisor access  with user name "+userName);
		
		// Holds the PIN check's result: null or empty means the PIN was accepted, and any other
		// text is the error to show.
		String msg = null;
		
		// Any formId other than 2 and 4 goes through this branch.
		if ((formId != 2) && (formId != 4)) {
			  Constants.logger.info("user "+user.getUsername()+" trying get supervisor access  with user name "+userName);
			  boolean value = false;
			  // With functionID 0 the PIN field is ignored even in PIN mode, because only the name
			  // and password are checked.
			  if(functionID == 0){
				 value = UserManagement.getInstance().confirmAccess(userName, userPwd);
			  }else{			
				  // Which of the two checks runs depends on the last field the user touched, not
				  // on which fields hold text. For example, a typed PIN followed by a click on the
				  // name field clears the PIN and uses the password check.
				  if(isPINAccess){
					  msg = UserManagement.getInstance().confirmPINAccess(functionID,PIN);
					  if( null!= msg && !"".equals(msg)){
						  // The PIN error is shown first; value then stays false, so the retry
						  // prompt below follows it.
						  JOptionPane.showMessageDialog(ConfirmSupervisorAccess.this, msg,"[POS System] Error", JOptionPane.ERROR_MESSAGE);
					  }else{
						  value = true;
					  }					 					 					 					 
				  }else{
					  // Password mode with a function id checks the name and password against that
					  // specific function.
					  value = UserManagement.getInstance().confirmAccess(functionID, userName, userPwd);
				  }
			 }
			  // On approval, each form gets its granted state, then this frame closes and the
			  // parent is re-enabled.
			  if (value) {
	        	Constants.logger.info("user "+user.getUsername()+" successfully got  supervisor access  with user name "+userName);
	        	
	        	// Form 34 skips re-showing the parent; its success step opens a JFrameNegotiate
	        	// instead.
	        	if (formId != 34) {
	        		parent.setVisible(true);
				}

	        	// Form 1 refills the item-row fields and restores the rate text from the parent's
	        	// currentRate.
	        	if(formId == 1){
	        		((JFrameItemRowEdit) parent).setTextFields();
	        		((JFrameItemRowEdit) parent).jTextRate.setText(((JFrameItemRowEdit) parent).currentRate);
	        	}else if (formId == 2){
	        		((JFrameExchangeSale) parent).setSaAddInvFlag(true);
	        		((JFrameExchangeSale) parent).setSaTaxExemptFlag(true);
	        		((JFrameExchangeSale) parent).setCustomFocus();
	        		
	        	}else if(formId == 3){
	        		((JFrameMenuManagement) parent).setSaOpenBankFlag(true, UserManagement.getInstance().getApproverId());
	        	}else if(formId == 4){
	        		((JFrameRefund) parent).setSaAddInvFlag(true);
	        		((JFrameRefund) parent).setSaTaxExemptFlag(true);
	        		((JFrameRefund) parent).setCustomFocus();
	        	}else if (formId == 5){
	        		((JFrameMenuConfig) parent).setFlagValuesForAccess(true);
	        	}else if(formId == 6){
	        		((JFrameBarCodeScanner) parent).setFlagValuesForAccess(true);
	        	}else if(formId == 7){
	        		((JFrameSettings) parent).setFlagValuesForAccess(true);
	        	}else if(formId == 8){
	        		((JFrameReciept) parent).setFlagValuesForAccess(true);
	        	}else if(formId == 9){
	        		((JFrameTransaction) parent).setFlagValuesForAccess(true);
	        	}else if(formId == 10){
	        		((JFrameHotKeys) parent).setFlagValuesForAccess(true);
	        	}else if(formId == 11){
	        		((JFramePaymentGateway) parent).setFlagValuesForAccess(true);
	        	}else if(formId == 12){
	        		((JFrameFunctionKeys) parent).setFlagValuesForAccess(true);
	        	}else if(formId == 13){
	        		// Same class-based choice between the gateway and PCCharge windows as in the
	        		// Back and close paths.
	        		setPaymentSettingsAccess(true);
	        	}else if(formId == 14){
					((JFrameMenuTransactions) parent).setFlagValuesForAccess(true);
					// When the transactions menu was reached from a sale, approval also sets the
					// static openBankByCSA flag and opens the bank frames. It then clears
					// fromSaleTransaction, so a later approval does not open them again.
					if (((JFrameMenuTransactions) parent).fromSaleTransaction) {
						JFrameMenuTransactions.openBankByCSA = true;
						if (parent instanceof JFrameMenuTransactions) {
							((JFrameMenuTransactions) parent).OpenBankFrames();
							((JFrameMenuTransactions) parent).setfromSaleTransaction(false);
						}
					}
				}else if(formId == 15){
	        		((JFrameMenuUtils) parent).setFlagValuesForAccess(true);
	        	}else if(formId == 16){
	        		((JFrameCashDrawer) parent).setFlagValuesForAccess(true);
	        	}else if(formId == 17){
	        		((JFrameInitialSettings) parent).setFlagValuesForAccess(true);
	        	}else if(formId == 18){
	        		((JFrameDepositBox) parent).setSAAccessFlag(true);
	        	}else if(formId == 19){
	        		((JFrameDepositBox) parent).setSAAccessFlag(true);
	        	}else if (formId == 20){
	        		// Form 20 grants access through the static FunctionKeySetting.saAccessFlag
	        		// instead of a parent setter; a declined retry clears the same flag.
	        		FunctionKeySetting.saAccessFlag = true;
	        	}else if (formId == 21){
	        		((JFrameMenuReports) parent).setDefaultFlag(true);
	        	}else if(formId == 22){
	        		((JFrameSettings) parent).setFlagValuesForAccess(true);
	        	}else if(formId == 27){
	        		((JFrameSTSGiftCard) parent).setFlagValuesForAccess(true);
	        	}else if(formId == 23){
	        		((JFrameTCCGiftCard) parent).setFlagValuesForAccess(true);
	        	}else if(formId == 24){
	        		((JFrameAutoCoupon) parent).setFlagValuesForAccess(true);
	        	}else if (formId == 25){
	        		((JFrameExchangeSale) parent).setSaCashSaleFlag(true);
	        		((JFrameExchangeSale) parent).setCustomFocus();
	        		
	        		// Unlike Back and a declined retry, which toggle the box, this re-applies its
	        		// current state: unchecked stays unchecked and checked stays checked.
	        		Object objects[] = ((JFrameExchangeSale) parent).jCheckBoxSalesVerified.getSelectedObjects();
	            	if (objects == null) {
	    				((JFrameExchangeSale) parent).jCheckBoxSalesVerified.setSelected(false);
	    			} else {
	    				((JFrameExchangeSale) parent).jCheckBoxSalesVerified.setSelected(true);
	    			}
	        	}else if (formId == 26){
	        		((JFrameExchangeSale) parent).setDefaultFlag(true);
	        		((JFrameExchangeSale) parent).setCustomFocus();
	        	}else if(formId == 28){
	        		((JFrameMenuUtils) parent).setSynMasterDataTransactionFlag(false);
		        	((JFrameMenuUtils) parent).setConfirmMasterTransactionFlag(true);
		        	((JFrameMenuUtils) parent).enableSynMasterButton();
		        	((JFrameMenuUtils) parent).setSynTransactionFlag(false);
		        	((JFrameMenuUtils) parent).setConfirmTransactionFlag(true);
		        	((JFrameMenuUtils) parent).enableSynButton();
		        }else if(formId == 29){
			        	((JFrameOpenBankDetailed) parent).setSupervisorFlag(false);
			        	((JFrameOpenBankDetailed) parent).setOpenBankButtonFlag(true);
		        }else if(formId == 30){
		        	((JFrameCloseBankDetailed) parent).setSupervisorAccessFlag(false);
		        	((JFrameCloseBankDetailed) parent).setCloseBankButtonFlag(true);
		        }else if(formId == 999){
		        	((JFrameCreditCardSale) parent).setSupervisorFlag(true);
		        	((JFrameCreditCardSale) parent).setEnabled(true);
	        	}else if(formId == 31){
		        	((JFrameNSShowTransaction) parent).setFlag(true);
		        }else if(formId == 32){
		        	((JFrameResumeTransaction) parent).setFlag(true);
		        } else if (formId == 34) {
					// Form 34's grant is to open the negotiation window over the exchange-sale
					// parent and show it.
					JFrameNegotiate jd = new JFrameNegotiate((JFrameExchangeSale) parent);
					jd.setVisible(true);
				} 
		      
		        // In this branch, closing and re-enabling happen only on approval; the refused
		        // path below decides separately.
		        dispose();
		        parent.setEnabled(true);
	        }else{
	        	// Refused: log the attempt and ask whether to retry.
	        	Constants.logger.info("user "+user.getUsername()+" Unsuccessfull in getting  supervisor access  with user name "+userName);
				// showConfirmDialog offers Yes, No and Cancel, and only No resets the parent and
				// closes. Yes, Cancel or closing the prompt returns a different value, so this
				// frame stays open for new credentials and the parent stays disabled.
				int answer = JOptionPane.showConfirmDialog(this,"You are attempting a transaction \nfor which you do not have sufficient access rights.\nDo you want to retry or cancel?");
				// Answering No runs the same kind of per-form reset as Back, then closes this
				// frame.
				if (answer == JOptionPane.NO_OPTION)
			       {
					if (formId == 2) {//creditanddebit
			        	  ((JFrameExchangeSale) parent).resetValues();
			        	  ((JFrameExchangeSale) parent).setSaAddInvFlag(false);
				          ((JFrameExchangeSale) parent).setSaTaxExemptFlag(false);
				          ((JFrameExchangeSale) parent).setCustomFocus();
			          } else if(formId == 3) {
			        	  ((JFrameMenuManagement) parent).resetValues();
			        	  ((JFrameMenuManagement) parent).setSaOpenBankFlag(false, "");
			          } else if(formId == 4) {
			        	  ((JFrameRefund) parent).resetValues();
			        	  ((JFrameRefund) parent).setSaAddInvFlag(false);
			        	  ((JFrameRefund) parent).setSaTaxExemptFlag(false);
			        	  ((JFrameRefund) parent).setCustomFocus();
			          }
			          else if (formId == 5){
			        	  ((JFrameMenuConfig) parent).setFlagValuesForAccess(false);
			          }else if(formId == 6){
			        	  ((JFrameBarCodeScanner) parent).setFlagValuesForAccess(false);
			          }else if(formId == 7){
			        	  ((JFrameSettings) parent).setFlagValuesForAccess(false);
			          }else if(formId == 8){
			        	  ((JFrameReciept) parent).setFlagValuesForAccess(false);
			          }else if(formId == 9){
			        	  ((JFrameTransaction) parent).setFlagValuesForAccess(false);
			          }else if(formId == 10){
			        	  ((JFrameHotKeys) parent).setFlagValuesForAccess(false);
			          }else if(formId == 11){
			        	  ((JFramePaymentGateway) parent).setFlagValuesForAccess(false);
			          }else if(formId == 12){
			        	  ((JFrameFunctionKeys) parent).setFlagValuesForAccess(false);
			          }else if(formId == 13){
			        	  setPaymentSettingsAccess(false);
			          }else if(formId == 14){
			        	  ((JFrameMenuTransactions) parent).setFlagValuesForAccess(false);
			          }else if(formId == 15){
			        	  ((JFrameMenuUtils) parent).setFlagValuesForAccess(false);
			          }else if(formId == 16){
			        	  ((JFrameCashDrawer) parent).setFlagValuesForAccess(false);
			          }else if(formId == 17){
			        	  ((JFrameInitialSettings) parent).setFlagValuesForAccess(false);
			          }else if(formId == 18){
			        	  ((JFrameDepositBox) parent).setSAAccessFlag(true);
			          }else if(formId == 19){
			        	  ((JFrameDepositBox) parent).setSAAccessFlag(true);
			          }else if (formId == 3){
			        	  ((JFrameMenuManagement) parent).resetValues();
			        	  ((JFrameMenuManagement) parent).setSaOpenBankFlag(false, "");
			          }else if(formId == 4){
			        	  ((JFrameRefund) parent).resetValues();
			        	  ((JFrameRefund) parent).setSaAddInvFlag(false);
			        	  ((JFrameRefund) parent).setSaTaxExemptFlag(false);
			        	  ((JFrameRefund) parent).setCustomFocus();
			          }else if (formId == 5){
			        	  ((JFrameMenuConfig) parent).setFlagValuesForAccess(false);
			          }else if(formId == 6){
			        	  ((JFrameBarCodeScanner) parent).setFlagValuesForAccess(false);
			          }else if(formId == 7){
			        	  ((JFrameSettings) parent).setFlagValuesForAccess(false);
			          }else if(formId == 8){
			        	  ((JFrameReciept) parent).setFlagValuesForAccess(false);
			          }else if(formId == 9){
			        	  ((JFrameTransaction) parent).setFlagValuesForAccess(false);
			          }else if(formId == 10){
			        	  ((JFrameHotKeys) parent).setFlagValuesForAccess(false);
			          }else if(formId == 11){
			        	  ((JFramePaymentGateway) parent).setFlagValuesForAccess(false);
			          }else if(formId == 12){
			        	  ((JFrameFunctionKeys) parent).setFlagValuesForAccess(false);
			          }else if(formId == 13){
			        	  ((JFramePCCharge) parent).setFlagValuesForAccess(false);
			          }else if(formId == 14){
			        	  ((JFrameMenuTransactions) parent).setFlagValuesForAccess(false);
			          }else if(formId == 15){
			        	  ((JFrameMenuUtils) parent).setFlagValuesForAccess(false);
			          }else if(formId == 16){
			        	  ((JFrameCashDrawer) parent).setFlagValuesForAccess(false);
			          }else if (formId == 20){
			        	  // Clears the static flag that form 20 sets on approval.
			        	  FunctionKeySetting.saAccessFlag = false;
			          }else if (formId == 21){
			        	  ((JFrameMenuReports) parent).setDefaultFlag(false);
			          }else if(formId == 23){
			        	  ((JFrameTCCGiftCard) parent).setFlagValuesForAccess(false);
			          }else if(formId == 24){
			        	  ((JFrameAutoCoupon) parent).setFlagValuesForAccess(false);
			          }else if (formId == 25){
			        	  ((JFrameExchangeSale) parent).setSaCashSaleFlag(false);
			        	  ((JFrameExchangeSale) parent).setCustomFocus();
			        	  
			        	  // Toggles the verified box, as Back does.
			        	  Object objects[] = ((JFrameExchangeSale) parent).jCheckBoxSalesVerified.getSelectedObjects();
			          	if (objects == null) {
			  				((JFrameExchangeSale) parent).jCheckBoxSalesVerified.setSelected(true);
			  			} else {
			  				((JFrameExchangeSale) parent).jCheckBoxSalesVerified.setSelected(false);
			  			}
			          }else if (formId == 26){
			        	  ((JFrameExchangeSale) parent).setDefaultFlag(false);
			        	  ((JFrameExchangeSale) parent).setCustomFocus();
			          }else if(formId == 27){
			        	  ((JFrameSTSGiftCard) parent).setFlagValuesForAccess(false);
			          }else if(formId == 28){
			        	  ((JFrameMenuUtils) parent).setSynMasterDataTransactionFlag(true);
			        	  ((JFrameMenuUtils) parent).setSynTransactionFlag(true);
			          }else if(formId == 29){
			        	  ((JFrameOpenBankDetailed) parent).setSupervisorFlag(true);
			        	  ((JFrameOpenBankDetailed) parent).setOpenBankButtonFlag(false);
			          }else if(formId == 30){
			        	  ((JFrameCloseBankDetailed) parent).setSupervisorAccessFlag(true);
			        	  ((JFrameCloseBankDetailed) parent).setCloseBankButtonFlag(false);
			          }else if(formId == 31){
			        	  ((JFrameNSShowTransaction) parent).setFlag(false);
			          }else if(formId == 32){
				        ((JFrameResumeTransaction) parent).setFlag(false);
				      }else if(formId == 33){
			    		  // Form 33 again acts on a new JPanelWaiveOff, clearing its flag.
			    		  JPanelWaiveOff panelWaiveOff = new JPanelWaiveOff();
			    		  panelWaiveOff.setFlag(false);
			    	  }else if(formId == 34){
			    		  // Form 34 builds a JFrameNegotiate without showing it, as Back does.
			    		  JFrameNegotiate jd = new JFrameNegotiate((JFrameExchangeSale) parent);
			    	  }
					// Only the No answer reaches this dispose, so the frame stays open for any
					// other answer.
					dispose();
			        parent.setEnabled(true);
	         }
			}
		}else{		  
			  // For forms 2 and 4, the name and password check also receives formId, while the
			  // function-id and PIN checks match the first branch.
			  boolean value = false;
			  if(functionID == 0){
				 value = UserManagement.getInstance().confirmAccess(userName, userPwd,formId);
			  }else{
				  if(isPINAccess){
					  msg = UserManagement.getInstance().confirmPINAccess(functionID,PIN);
					  if( null!= msg && !"".equals(msg)){
						  // A PIN error whose text equals the retry prompt is not shown, because
						  // the same text appears in the confirm dialog right after. Any other
						  // error is shown first.
						  if(!"You are attempting a transaction \nfor which you do not have sufficient access rights.\nDo you want to retry or cancel?".equals(msg)){
							  JOptionPane.showMessageDialog(ConfirmSupervisorAccess.this, msg,"[POS System] Error", JOptionPane.ERROR_MESSAGE);
						  }
					  }else{
						  value = true;
					  }
				  }else{
					  value = UserManagement.getInstance().confirmAccess(functionID, userName, userPwd);
				  }
			  }
			  // Success here re-shows the parent, applies the form's flags, closes this frame,
			  // re-enables the parent and then logs.
			  if (value) {
		        	parent.setVisible(true);
		        	// In this branch, form 2 grants added inventory but sets tax-exempt to false,
		        	// while form 4 grants both before restoring focus.
		        	if(formId == 1){
		        		((JFrameItemRowEdit) parent).setTextFields();		             	
		        	}else if (formId == 2){
		        		((JFrameExchangeSale) parent).setSaAddInvFlag(true);
		        		((JFrameExchangeSale) parent).setSaTaxExemptFlag(false);
		        		((JFrameExchangeSale) parent).setCustomFocus();
		        		 
		        	}else if(formId == 4){
		        		((JFrameRefund) parent).setSaAddInvFlag(true);
		        		((JFrameRefund) parent).setSaTaxExemptFlag(true);
		        		((JFrameRefund) parent).setCustomFocus();		        		
		        	}
		        	// Same close sequence as the first branch, done before the success log line.
		        	dispose();
			        parent.setEnabled(true);
			        Constants.logger.info("user "+user.getUsername()+" successfully got  supervisor access  with user name "+userName);
		        }else{
		        	Constants.logger.info("user "+user.getUsername()+" Unsuccessfull in getting  supervisor access  with user name "+userName);
					// Same retry prompt as the first branch, and again only No takes the reset
					// path below.
					int answer = JOptionPane.showConfirmDialog(this,"You are attempting a transaction \nfor which you do not have sufficient access rights.\nDo you want to retry or cancel?");
		         if (answer == JOptionPane.NO_OPTION)
			         {
			          // Form 2 and form 4 clear both flags, reset their values and restore focus
			          // before this frame closes.
			          if (formId == 2) {//creditanddebit
				        ((JFrameExchangeSale) parent).setSaAddInvFlag(false);
			        	((JFrameExchangeSale) parent).setSaTaxExemptFlag(false);
			        	((JFrameExchangeSale) parent).resetValues();
			        	((JFrameExchangeSale) parent).setCustomFocus();
			          } else if(formId == 3) {
			        	((JFrameMenuManagement) parent).resetValues();
			        	((JFrameMenuManagement) parent).setSaOpenBankFlag(false, "");
			          } else if(formId == 4) {	        
			        	((JFrameRefund) parent).setSaAddInvFlag(false);
			        	((JFrameRefund) parent).setSaTaxExemptFlag(false);
			        	((JFrameRefund) parent).resetValues();
			        	((JFrameRefund) parent).setCustomFocus();
			          }
			          // As in the first branch, only the No answer closes this frame and
			          // re-enables the parent.
			          this.dispose();
			          parent.setEnabled(true);
			         }
		        }
		}
    }
 
}
