/*
 * Shows a full-screen Swing form where the cashier types the closing balance and closes the bank.
 * The close is recorded as an account transaction of type 2 with pay mode 1. The caller builds the
 * form with the two-argument constructor, then calls formLoad, which fills actualClosingBal with
 * the expected balance and opens the cash drawer. The Close Bank button validates the entry, asks
 * for confirmation, saves, may print a receipt, and sends a message when the typed and expected
 * amounts differ. An expected balance above Constants.CLOSE_BANK_BALANCE hands the flow to
 * JFrameDepositBox, and setData lowers both figures by an amount set aside.
 * closeLastDayTransaction saves a past day's stored balance with no user entry.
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
import com.obvenia.pos.transactions.CashBalance;
import com.obvenia.pos.ui.menu.JFrameMenuTransactions;
import com.obvenia.pos.ui.transactions.JFrameDepositBox;
import com.obvenia.pos.ui.transactions.JFrameNumberPad;
import com.obvenia.pos.ui.transactions.common.TransactionFactory;
import com.obvenia.pos.usermanagement.UserManagement;
import com.obvenia.utilities.Constants;
import com.obvenia.utilities.JFrameParent;
import com.obvenia.utilities.Miscellaneous;

import java.awt.GraphicsDevice;
import java.io.File;
import java.util.ArrayList;

import javax.imageio.ImageIO;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.WindowConstants;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class JFrameCloseBankModified extends JFrameParent {
    private static final long serialVersionUID = 7403716010372922706L;
    /**
     * Frame shown again when this one closes. Only the two-argument constructor sets it, and the
     * Close Bank and Exit handlers dereference it.
     */
    JFrameParent parent = null;
    JFrameNumberPad jFrameNumberPad = null;

    /**
     * One transaction object is reused by every save in this frame. Only the two-argument
     * constructor creates it, and formLoad, closeLastDayTransaction and the Close Bank handler all
     * call it.
     */
    private AccountTransactions accountTransactionsObj = null;
    boolean flag = false;
    String transactionAmt = null;
    String transactionDate = null;
    String transactionId = null;
    private Store storeObj = null;
    /**
     * Defaults to true. Only the two-argument constructor replaces it with the store's transaction
     * setting.
     */
    boolean printOnSave = true;
    /**
     * Expected closing balance as text, compared with the amount typed in. formLoad,
     * closeLastDayTransaction and setData write it. While it is null or blank, confirming a close
     * skips the save and only logs an error.
     */
    String actualClosingBal = null;

    boolean reCheck = false;
    boolean saAccessFlag = false;
    int mRounding = 0;

    public static final Logger _logger = LoggerFactory
            .getLogger(JFrameCloseBankModified.class);

    /**
     * Leaves parent and accountTransactionsObj null and printOnSave at true, and does not wrap the
     * panel in the background image.
     */
    public JFrameCloseBankModified(GraphicsDevice graphicsDevice) { 
        // storeObj must exist before initComponents runs, because initComponents reads the
        // rounding setting from it.
        storeObj = new Store();
        initComponents();
        setWindowFull(graphicsDevice);
        jTextFieldClosingBalance.requestFocus();
    }

    public JFrameCloseBankModified(JFrameParent parentObj, GraphicsDevice graphicsDevice) {
            storeObj = new Store();
            initComponents();
            setWindowFull(graphicsDevice);
            // Makes the close-bank panel, wrapped with the background image, the frame's content
            // pane.
            setContentPane(wrapInBackgroundImage(jPanelCloseBank, new ImageIcon(
                    Constants.IMAGE_RESOURCE_PATH + "/openbank_messagebox_back.png")));
            jTextFieldClosingBalance.requestFocus();

            parent = parentObj;

            // The store loads its transaction settings before printOnSave is read from it.
            storeObj.getTransactionSettings();
            printOnSave = storeObj.isPrintOnSave();
            accountTransactionsObj = new AccountTransactions();

    }

    /**
     * The method sets saAccessFlag
     * 
     * @param pFlag
     */
    public void setSAAccessFlag(boolean pFlag) {
        this.saAccessFlag = pFlag;
    }

    /**
     * This method is called from within the constructor to initialize the form.
     */
    private void initComponents() {

        jPanelCloseBank = new JPanel();
        jLabelNote1 = new JLabel();
        jLabelMode = new JLabel();
        jLabelTrainingMode = new JLabel();
        jLabelClosingBalance = new JLabel();
        jTextFieldClosingBalance = new JTextField();
        jButtonCloseBank = new JButton();
        jButtonExit = new JButton();
        jButtonLogo = new JButton();
        jButtonSupport = new JButton();
        
        

        mRounding = storeObj.getRounding();
        // Layout is absolute. Each component is placed with setBounds inside a panel sized
        // 1024x768.
        getContentPane().setLayout(null);

        // The title-bar close does not dispose the frame. Only Exit, Close Bank or a timed-out
        // session dispose it.
        setDefaultCloseOperation(WindowConstants.DO_NOTHING_ON_CLOSE);
        setTitle("[POS] Close Bank");
        setResizable(false);

        jPanelCloseBank.setLayout(null);

        jPanelCloseBank.setBorder(javax.swing.BorderFactory
                .createBevelBorder(javax.swing.border.BevelBorder.RAISED));

        // The training label appears only when APP_MODE equals "training" in any letter case. A
        // null APP_MODE skips it.
        if (InstallSetup.APP_MODE != null
                && InstallSetup.APP_MODE.equalsIgnoreCase("training")) {
            jLabelTrainingMode.setFont(new java.awt.Font("Arial", 0, 16)); // NOI18N
            jLabelTrainingMode.setForeground(
                    Constants.APP_RUNNING_MODE_TXT_COLOR);

            jLabelTrainingMode.setText("Training Mode");
            jPanelCloseBank.add(jLabelTrainingMode);
            jLabelTrainingMode.setBounds(900, 132, 200, 45);
        }

        jLabelMode.setFont(new java.awt.Font("Arial", 1, 18)); // NOI18N
        jLabelMode.setText("CLOSE BANK - MODIFIED MODE");
        jPanelCloseBank.add(jLabelMode);
        jLabelMode.setBounds(370, 250, 290, 22);

        jLabelNote1.setFont(new java.awt.Font("Arial", 1, 18)); // NOI18N
        jLabelNote1.setText("Note: This step will close bank.");
        jPanelCloseBank.add(jLabelNote1);
        jLabelNote1.setBounds(270, 450, 445, 22);

        jLabelClosingBalance.setFont(new java.awt.Font("Arial", 1, 14)); // NOI18N
        jLabelClosingBalance.setText("CLOSING BALANCE:");
        jPanelCloseBank.add(jLabelClosingBalance);
        jLabelClosingBalance.setBounds(270, 500, 180, 22);

        jTextFieldClosingBalance.setFont(new java.awt.Font("Arial", 1, 14)); // NOI18N
        jTextFieldClosingBalance.setBorder(new RoundedCornerBorder());
        jTextFieldClosingBalance.addKeyListener(new java.awt.event.KeyAdapter() {
            @Override
            public void keyPressed(java.awt.event.KeyEvent evt) {
                jTextFieldOpeningBalanceKeyPressed(evt);
            }
        });
        // A click may open the on-screen number pad, as handled in
        // jTextFieldOpeningBalanceMouseClicked.
        jTextFieldClosingBalance
                .addMouseListener(new java.awt.event.MouseAdapter() {
                    @Override
                    public void mouseClicked(java.awt.event.MouseEvent evt) {
                        jTextFieldOpeningBalanceMouseClicked(evt);
                    }
                });
        jPanelCloseBank.add(jTextFieldClosingBalance);
        jTextFieldClosingBalance.setBounds(450, 500, 230, 22);

        // Close Bank (submit) Button
        javax.swing.ImageIcon closeBankIcon = new javax.swing.ImageIcon("res/images/submit_but.png");
        jButtonCloseBank.setIcon(closeBankIcon);
        jButtonCloseBank.setFont(new java.awt.Font("Arial", 1, 18)); // NOI18N
        jButtonCloseBank.setBorder(
                javax.swing.BorderFactory.createEmptyBorder(1, 1, 1, 1));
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

        // Exit Button
        javax.swing.ImageIcon ExitIcon = new javax.swing.ImageIcon("res/images/back_but.png");
        jButtonExit.setIcon(ExitIcon);
        jButtonExit.setFont(new java.awt.Font("Arial", 1, 18)); // NOI18N
        jButtonExit.setBorder(
                javax.swing.BorderFactory.createEmptyBorder(1, 1, 1, 1));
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

        javax.swing.ImageIcon supportIcon = null;
        if (Miscellaneous.isLiveSupportAvailable())
            supportIcon = new javax.swing.ImageIcon("res/images/Chat_icon_on_white_bg.png");
        else
            supportIcon = new javax.swing.ImageIcon("res/images/Chat_icon_on_white_bg.png");
        jButtonSupport.setIcon(supportIcon);
        jButtonSupport.setFont(new java.awt.Font("Arial", 1, 18)); // NOI18N
        jButtonSupport.setBorder(javax.swing.BorderFactory.createEmptyBorder(1,
                1, 1, 1));
        jButtonSupport.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jButtonjButtonSupportActionPerformed(evt);

            }
        });
        jPanelCloseBank.add(jButtonSupport);
        jButtonSupport.setBounds(50, 585, 79, 80);

        // Merchant Logo
        ImageIcon logoIcon = new ImageIcon("images/MerchantLogo.jpg");
        if (logoIcon != null)
            jButtonLogo.setIcon(logoIcon);
        jButtonLogo.setBorderPainted(false);
        jPanelCloseBank.add(jButtonLogo);
        jButtonLogo.setBounds(52, 70, 117, 117);

        getContentPane().add(jPanelCloseBank);
        jPanelCloseBank.setBounds(0, 0, 1024, 768);
        FunctionKeySetting.setActions(jPanelCloseBank, this, graphicsDevice);

        // Company Logo
        try {
            String alternateImageLocation = Constants.IMAGE_RESOURCE_PATH
                    + Constants.COMPANY_LOGO;
            if (alternateImageLocation != null && alternateImageLocation.trim().length() > 0) {
                // reading the file first makes a missing or broken logo skip the button
                ImageIO.read(new File(alternateImageLocation));
                ImageIcon logoIcon1 = new ImageIcon(alternateImageLocation);
                JButton logoLabel = new JButton();
                logoLabel.setIcon(logoIcon1);
                logoLabel.setBorderPainted(false);
                logoLabel.setVisible(true);
                jPanelCloseBank.add(logoLabel);
                logoLabel.setBounds(18, 683, 145, 64);
                logoLabel.setContentAreaFilled(false);
            }
        } catch (Exception ex) {
            Constants.logger.info(ex.getMessage(), ex);
        }

        pack();
    }

    /**
     * Acts only when the on-screen keyboard setting is on. It then opens a new number pad bound to
     * the closing balance field, placed at this frame's top-left corner. Each click creates a
     * fresh pad.
     */
    private void jTextFieldOpeningBalanceMouseClicked(
            java.awt.event.MouseEvent evt) {
        if ( (HardwareSettingsTableHandler.isKeyBoardEnabled)) {
            jFrameNumberPad = new JFrameNumberPad(this);
            jFrameNumberPad._setData(jTextFieldClosingBalance);

            jFrameNumberPad.setLocation(this.getBounds().x, this
                    .getBounds().y);
            jFrameNumberPad.setVisible(true);
        }
    }

    /**
     * Closes a past day without user input, using the balance CashBalance has stored for lastDay.
     * A null stored balance only logs. Otherwise the balance becomes actualClosingBal and is saved
     * as a type 2 transaction dated lastDay.
     */
    public void closeLastDayTransaction(String lastDay) {

        _logger.info(" Last Day Transaction Data from DB ::date  " + lastDay);
        CashBalance cbObj = new CashBalance();
        UserManagement usrMgt = UserManagement.getInstance();
        String balanceLD = cbObj.getCloseBalance(lastDay);
        if (balanceLD != null) {
           // The parse result is discarded. Its only effect is that a non-numeric stored balance
           // throws NumberFormatException to the caller before any field or transaction changes.
           Double.parseDouble(balanceLD);
           actualClosingBal = balanceLD;
            _logger.info(" Last Day Transaction Data from DB ::balance  "
                    + balanceLD);
                
                accountTransactionsObj.setAmount(Double.parseDouble(balanceLD));
                accountTransactionsObj.setTransactionDate(lastDay);
                // Type 2 and pay mode 1 are the same values the Close Bank button saves.
                accountTransactionsObj.setTransactionType(Integer.parseInt("2"));
                accountTransactionsObj.setRemarks("");
                accountTransactionsObj.setCustomerID("");
                // Integer.parseInt throws NumberFormatException on a non-numeric register or
                // employee ID. Nothing in this method catches it.
                accountTransactionsObj.setPOSID(Integer.parseInt(usrMgt.getRegisterID()));
                accountTransactionsObj.setEmployeeID(Integer.parseInt(usrMgt.getEmployeeID()));
                accountTransactionsObj.setPayModeID(Integer.parseInt("1"));
                
                // Only the message shown depends on the save result. The method returns normally
                // either way.
                if (accountTransactionsObj.save())
                    JOptionPane.showMessageDialog(this,
                            "Previous Day's Bank Closed Successfully ");
                else
                    JOptionPane.showMessageDialog(this,
                            "Failed to Close Bank");

                            } else {
                _logger.info(" No closing for the last day  ");
            }

    }

    /**
     * Loads the expected closing balance into actualClosingBal and, in most branches, into the
     * text field, then opens the cash drawer.
     */
    public void formLoad() {
        // A null result from isOpenBank takes the outer else branch, which shows 0 as the expected
        // balance.
        ArrayList dataList = accountTransactionsObj.isOpenBank();
        
        if (dataList != null) {
           CashBalance cbObj = new CashBalance();
    
           int size = 0;
           ArrayList aList = cbObj.getCloseBalance();
           if (aList != null && aList.size() > 0) { 
            size = aList.size();
        
            // The loop keeps only the last element. With three entries, for example, the third
            // entry's closing balance becomes the expected amount.
            for (int i = 0; i < size; i++) {
                cbObj = (CashBalance) aList.get(i);
            }
           _logger.info(" Data from DB ::  "+cbObj.getClosingBalance());
              actualClosingBal = cbObj.getClosingBalance();
              _logger.info(" AccountTransaction isopen bank transactionAmt "
                      + actualClosingBal);
              
              jTextFieldClosingBalance.setText(actualClosingBal);
           } else {
               // An empty or null balance list sets the expected amount to 0 but leaves the text
               // field as it was.
               actualClosingBal = "0";
            }
           
        } else {
            actualClosingBal = "0";
            jTextFieldClosingBalance.setText(actualClosingBal);
        }
        // The cash drawer opens on every formLoad call, whichever branch ran.
        PrintReportString posprinting = new PrintReportString();
        posprinting.openCashDrawerWithCount();
    }

    /**
     * Validates the typed balance, confirms, and saves the close. It then restores the parent
     * frame, unless the expected balance goes to the deposit box first.
     */
    private void jButtonCloseBankActionPerformed(java.awt.event.ActionEvent evt) {
        PrintReportString posprinting = new PrintReportString();
        GeneralSettingsTableHandler generalSettingsTbHandler = new GeneralSettingsTableHandler();
        String currency = generalSettingsTbHandler.fetchCurrency();

        // The flag is cleared before the session check, so it is reset even when the session has
        // timed out.
        JFrameMenuTransactions.openBankByCSA = false;
        if (!UserManagement.getInstance().sessionTimedout()) {
            UserManagement usrMgt = UserManagement.getInstance();
            String strBalance = jTextFieldClosingBalance.getText();
            // Blank input shows an error. This branch has no dispose, so the frame stays open for
            // another try.
            if (strBalance == null || strBalance.trim().length() == 0) {
                JOptionPane.showMessageDialog(this,
                        "Please Enter Closing Balance  ", "[POS System] Error",
                        JOptionPane.ERROR_MESSAGE);
                jTextFieldClosingBalance.setFocusable(true);
            } else {
               double balance = 0d;
                try {
                    balance = Double.parseDouble(strBalance);
                    // Example with CLOSE_BANK_BALANCE "1000": entering -5 or 1200 shows an error
                    // and returns with the frame open, while 800 passes. Text such as "12a" fails
                    // to parse and is rejected through the NumberFormatException catch.
                    if (balance < 0) {
                        JOptionPane.showMessageDialog(this,
                                "Invalid Closing Balance", "Error",
                                JOptionPane.ERROR_MESSAGE);
                        jTextFieldClosingBalance.setText(strBalance);
                        jTextFieldClosingBalance.setFocusable(true);
                        return;
                    } else if(balance > Double.parseDouble(Constants.CLOSE_BANK_BALANCE)) {
                        
                            JOptionPane.showMessageDialog(this,
                                    "Closing balance amount: "+balance +" can not be greater than MAXIMUM closing balance amount: "
                                    +Constants.CLOSE_BANK_BALANCE, "Error",
                                    JOptionPane.ERROR_MESSAGE);
                            return;
                        
                    }
                } catch (NumberFormatException excp) {
                    JOptionPane.showMessageDialog(this,
                            "Invalid Closing Balance", "Error",
                            JOptionPane.ERROR_MESSAGE);
                    return;
                } catch (Exception e) {
                    // Any other exception is only logged. The handler then goes on to the
                    // confirmation with whatever balance had been parsed, 0 if none.
                    _logger.error("Exception in Closing balance ",e);
                }
                int answer = JOptionPane.showConfirmDialog(
                        this,
                        "Are you sure the you want to Close the Bank ?",
                        "[POS]" + "System", JOptionPane.OK_CANCEL_OPTION);
                // Cancel or closing the dialog skips the save, but the parent is still restored
                // and this window disposed below.
                if (answer == JOptionPane.OK_OPTION) {
                    try {
                       _logger.info("CLOSE BANK : insert into accounttransaction Opening balance "
                                       + balance);

                        // A null or blank expected balance skips the save and reaches the logged
                        // error below. The parent is still restored afterwards.
                        if(actualClosingBal != null && actualClosingBal.trim().length()>0){
                        // Later comparisons use exact double equality, so "200" and "200.00" both
                        // parse to 200.0 and count as matching.
                        double lActualCloseBalAmt = Double.parseDouble(actualClosingBal);

                        // amounts above the limit go to the deposit box first
                        if (lActualCloseBalAmt  > Double
                                .parseDouble(Constants.CLOSE_BANK_BALANCE)) {
                            // Example: limit 1000, expected 1500, typed 400 passes 1100 (rounded
                            // by TransactionFactory) and 1500 to the deposit box. This frame is
                            // hidden, not disposed, and the early return skips restoring the
                            // parent.
                            JFrameDepositBox jFrameDepositBox = new JFrameDepositBox(
                                    this.parent,this, graphicsDevice);
                            jFrameDepositBox.setData(String
                                    .valueOf(TransactionFactory.getInstance().roundDouble(lActualCloseBalAmt-balance)),
                                    lActualCloseBalAmt);
                            jFrameDepositBox.formLoad();
                            jFrameDepositBox.setVisible(true);
                            this.setVisible(false);
                            return;

                        }
                        accountTransactionsObj.setAmount(balance);

                        // The date is left empty here, while closeLastDayTransaction passes the
                        // day it is given.
                        accountTransactionsObj.setTransactionDate("");
                        accountTransactionsObj.setTransactionType(Integer
                                .parseInt("2"));
                        accountTransactionsObj.setRemarks("");
                        accountTransactionsObj.setCustomerID("");
                        // A non-numeric register or employee ID throws before save. The catch
                        // below logs it and tells the user, and the window still closes.
                        accountTransactionsObj.setPOSID(Integer.parseInt(usrMgt.getRegisterID()));
                        accountTransactionsObj.setEmployeeID(Integer.parseInt(usrMgt.getEmployeeID()));
                        accountTransactionsObj.setPayModeID(Integer.parseInt("1"));

                        // The save result is kept so the receipt can print before the success or
                        // failure message appears.
                        boolean _result = accountTransactionsObj.save();

                        // Printing depends only on printOnSave, not on whether the save succeeded.
                        if (printOnSave) {
                            posprinting.printTextWithoutOpeningCD(accountTransactionsObj.PrintRcpt(false,""), true);
                        }

                        if (_result) {
                            JOptionPane.showMessageDialog(this,
                                    "Bank Closed Successfully ");

                            // Example: expected 250 and typed 200 add the "lesser" line with the
                            // currency and 50.0. Typed 300 adds the "greater" line with 50.0. The
                            // difference is appended as a raw double with no rounding.
                            if (lActualCloseBalAmt != balance) {
                                StringBuffer lBuffer = new StringBuffer();
                                lBuffer.append("Bank Close Mail" + "\n\n\n");
                                lBuffer.append("Closing Balance is not matching to closed Amount.");
                                lBuffer.append("\n\n");

                                if (balance < lActualCloseBalAmt) {
                                    lBuffer.append("The Closing Balance is lesser than Closed Amount by: ");
                                    lBuffer.append(currency);
                                    lBuffer.append(lActualCloseBalAmt - balance);
                                } else {
                                    lBuffer.append("The Closing Balance is greater than Closed Amount by: ");
                                    lBuffer.append(currency);
                                    lBuffer.append(balance - lActualCloseBalAmt);
                                }

                                // The mismatch report goes out only when the save succeeded and
                                // the amounts differ. The current register ID is passed with it.
                                Communicator
                                        .getInstance()
                                        .sendMessage(
                                                "main",
                                                UserManagement.getInstance()
                                                        .getRegisterID(), "ptp",
                                                "msgToSend", "string",
                                                5,
                                                0L, lBuffer.toString());
                            }
                        } else
                            JOptionPane.showMessageDialog(this,
                                    "Failed to Close Bank");

                    } else {
                        _logger.error("Exception: closingBalance is Null");

                    }
                    } catch (Exception e) {
                        _logger.error("error in processing the Close Bank Modified");
                        e.printStackTrace();
                        JOptionPane.showMessageDialog(this,
                                "Failed to Close Bank");
                    }
                }

                // Reached after OK or Cancel alike. The parent is shown full screen at this
                // frame's bounds, saAccessFlag is cleared, and this frame is disposed.
                parent.submitFlag = false;
                parent.setVisible(true);
                parent.setWindowFull(graphicsDevice);
                this.parent.setBounds(this.getBounds().x, this.getBounds().y,
                        this.getBounds().width, this.getBounds().height);

                this.saAccessFlag = false;

                dispose();
            }
        } else {

            // A timed-out session goes to the login screen without saving or touching the parent.
            UserManagement.getInstance().reLoginScreen();
            dispose();
        }
    }

    private void jTextFieldOpeningBalanceKeyPressed(java.awt.event.KeyEvent evt) {

    }

    /**
     * Leaves without saving. Unlike Close Bank, it neither copies this frame's bounds to the
     * parent nor clears saAccessFlag.
     */
    private void jButtonExitActionPerformed(java.awt.event.ActionEvent evt) {
        if (!UserManagement.getInstance().sessionTimedout()) {
            parent.submitFlag = false;
            parent.setVisible(true);
            parent.setWindowFull(graphicsDevice);
            dispose();
        } else {
            UserManagement.getInstance().reLoginScreen();
            dispose();
        }
    }

    /**
     * Lowers both the expected balance and the shown entry by pRestAmount. Example:
     * actualClosingBal "1500", pRestAmount "1100" and pCurrentClosingBal 1500 give
     * actualClosingBal "400.0" and field text "400.0". A null or non-numeric actualClosingBal or
     * pRestAmount throws in the first statement. That exception is caught and printed, so both
     * values stay unchanged.
     */
    public void setData(String pRestAmount, double pCurrentClosingBal) {
        try {
        actualClosingBal=String.valueOf(Double.parseDouble(actualClosingBal)-Double.parseDouble(pRestAmount));
        jTextFieldClosingBalance.setText(String.valueOf(pCurrentClosingBal - Double.parseDouble(pRestAmount)));
        } catch (Exception e) {
            e.printStackTrace();
        }
        
    }

    private javax.swing.JButton jButtonCloseBank;
    private javax.swing.JButton jButtonExit;
    private JButton jButtonLogo;
    private javax.swing.JLabel jLabelNote1;
    private javax.swing.JLabel jLabelMode;

    private javax.swing.JLabel jLabelTrainingMode;

    private javax.swing.JLabel jLabelClosingBalance;
    private javax.swing.JPanel jPanelCloseBank;
    private javax.swing.JTextField jTextFieldClosingBalance;
    private javax.swing.JButton jButtonSupport;

    private void jButtonjButtonSupportActionPerformed(
            java.awt.event.ActionEvent evt) {
        // Does nothing unless live support is available. Otherwise it first drops always-on-top,
        // so other windows can appear above this full-screen frame.
        if (Miscellaneous.isLiveSupportAvailable()) {

            setAlwaysOnTop(false);

            SupportTypeSelection lSupportTypeSelection = new SupportTypeSelection();
            lSupportTypeSelection.setVisible(false);
        }

    }
}
