package com.obvenia.pos.ui.management;

import com.obvenia.pos.configuration.FunctionKeySetting;
import com.obvenia.pos.configuration.InstallSetup;
import com.obvenia.pos.configuration.Store;
import com.obvenia.pos.configuration.SupportTypeSelection;
import com.obvenia.pos.databasehandler.HardwareSettingsTableHandler;
import com.obvenia.pos.hardware.PosPrinter.PrintReportString;
import com.obvenia.pos.transactions.AccountTransactions;
import com.obvenia.pos.ui.menu.JFrameMenuTransactions;
import com.obvenia.pos.ui.transactions.JFrameNumberPad;
import com.obvenia.pos.usermanagement.UserManagement;
import com.obvenia.utilities.Constants;
import com.obvenia.utilities.JFrameParent;
import com.obvenia.utilities.Miscellaneous;

import java.awt.GraphicsDevice;
import java.io.File;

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

/**
 * Open-bank screen, simple mode: the cashier keys the cash put in the drawer. The amount is saved
 * as an open-bank account transaction (type 1) of this register, and its receipt is printed when
 * the store prints on save.
 */
public class JFrameOpenBank extends JFrameParent {

    private static final long serialVersionUID = 7403716010372922710L;
    public static final Logger _logger = LoggerFactory.getLogger(JFrameOpenBank.class);

    JFrameParent parent = null;
    JFrameNumberPad jFrameNumberPad = null;
    private AccountTransactions accountTransactionsObj = null;
    private Store storeObj = null;
    boolean printOnSave = true;

    public JFrameOpenBank(JFrameParent parentObj, GraphicsDevice graphicsDevice) {
        this(parentObj, graphicsDevice, "OPEN BANK - SIMPLE MODE");
    }

    protected JFrameOpenBank(JFrameParent parentObj, GraphicsDevice graphicsDevice, String mode) {
        storeObj = new Store();
        initComponents(mode);
        setWindowFull(graphicsDevice);
        setContentPane(wrapInBackgroundImage(jPanelOpenBank, new ImageIcon(
                Constants.IMAGE_RESOURCE_PATH + "/openbank_messagebox_back.png")));
        parent = parentObj;
        storeObj.getTransactionSettings();
        printOnSave = storeObj.isPrintOnSave();
        accountTransactionsObj = new AccountTransactions();
        jTextFieldOpeningBalance.requestFocus();
    }

    /**
     * Tells when the bank of today is open already, and opens the cash drawer for the count.
     */
    public void formLoad() {
        if (accountTransactionsObj.isOpenBank() != null && !accountTransactionsObj.isBankClosedNow()) {
            JOptionPane.showMessageDialog(this, "Bank is already open.");
            jButtonOpenBank.setEnabled(false);
            return;
        }
        PrintReportString posprinting = new PrintReportString();
        posprinting.openCashDrawerWithCount();
    }

    private void initComponents(String mode) {
        jPanelOpenBank = new JPanel();
        jLabelMode = new JLabel();
        jLabelNote1 = new JLabel();
        jLabelOpeningBalance = new JLabel();
        jTextFieldOpeningBalance = new JTextField();
        jButtonOpenBank = new JButton();
        jButtonExit = new JButton();
        jButtonLogo = new JButton();
        jButtonSupport = new JButton();

        getContentPane().setLayout(null);
        setDefaultCloseOperation(WindowConstants.DO_NOTHING_ON_CLOSE);
        setTitle("[POS] Open Bank");
        setResizable(false);
        jPanelOpenBank.setLayout(null);
        jPanelOpenBank.setBorder(javax.swing.BorderFactory
                .createBevelBorder(javax.swing.border.BevelBorder.RAISED));

        if (InstallSetup.APP_MODE != null && InstallSetup.APP_MODE.equalsIgnoreCase("training")) {
            JLabel jLabelTrainingMode = new JLabel("Training Mode");
            jLabelTrainingMode.setFont(new java.awt.Font("Arial", 0, 16)); // NOI18N
            jLabelTrainingMode.setForeground(Constants.APP_RUNNING_MODE_TXT_COLOR);
            jPanelOpenBank.add(jLabelTrainingMode);
            jLabelTrainingMode.setBounds(900, 132, 200, 45);
        }

        jLabelMode.setFont(new java.awt.Font("Arial", 1, 18)); // NOI18N
        jLabelMode.setText(mode);
        jPanelOpenBank.add(jLabelMode);
        jLabelMode.setBounds(370, 250, 290, 22);

        jLabelNote1.setFont(new java.awt.Font("Arial", 1, 18)); // NOI18N
        jLabelNote1.setText("Note: This step will open bank.");
        jPanelOpenBank.add(jLabelNote1);
        jLabelNote1.setBounds(270, 450, 445, 22);

        jLabelOpeningBalance.setFont(new java.awt.Font("Arial", 1, 14)); // NOI18N
        jLabelOpeningBalance.setText("OPENING BALANCE:");
        jPanelOpenBank.add(jLabelOpeningBalance);
        jLabelOpeningBalance.setBounds(270, 500, 180, 22);

        jTextFieldOpeningBalance.setFont(new java.awt.Font("Arial", 1, 14)); // NOI18N
        jTextFieldOpeningBalance.setBorder(new RoundedCornerBorder());
        jTextFieldOpeningBalance.addMouseListener(new java.awt.event.MouseAdapter() {
            @Override
            public void mouseClicked(java.awt.event.MouseEvent evt) {
                if (HardwareSettingsTableHandler.isKeyBoardEnabled) {
                    jFrameNumberPad = new JFrameNumberPad(JFrameOpenBank.this);
                    jFrameNumberPad._setData(jTextFieldOpeningBalance);
                    jFrameNumberPad.setLocation(getBounds().x, getBounds().y);
                    jFrameNumberPad.setVisible(true);
                }
            }
        });
        jPanelOpenBank.add(jTextFieldOpeningBalance);
        jTextFieldOpeningBalance.setBounds(450, 500, 230, 22);

        jButtonOpenBank.setIcon(new ImageIcon("res/images/submit_but.png"));
        jButtonOpenBank.setBorder(javax.swing.BorderFactory.createEmptyBorder(1, 1, 1, 1));
        jButtonOpenBank.setBorderPainted(false);
        jButtonOpenBank.setContentAreaFilled(false);
        jButtonOpenBank.setFocusPainted(false);
        jButtonOpenBank.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jButtonOpenBankActionPerformed(evt);
            }
        });
        jPanelOpenBank.add(jButtonOpenBank);
        jButtonOpenBank.setBounds(800, 687, 97, 53);

        jButtonExit.setIcon(new ImageIcon("res/images/back_but.png"));
        jButtonExit.setBorder(javax.swing.BorderFactory.createEmptyBorder(1, 1, 1, 1));
        jButtonExit.setBorderPainted(false);
        jButtonExit.setContentAreaFilled(false);
        jButtonExit.setFocusPainted(false);
        jButtonExit.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                returnToParent();
            }
        });
        jPanelOpenBank.add(jButtonExit);
        jButtonExit.setBounds(898, 650, 97, 87);

        jButtonSupport.setIcon(new ImageIcon("res/images/Chat_icon_on_white_bg.png"));
        jButtonSupport.setBorder(javax.swing.BorderFactory.createEmptyBorder(1, 1, 1, 1));
        jButtonSupport.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                if (Miscellaneous.isLiveSupportAvailable()) {
                    setAlwaysOnTop(false);
                    new SupportTypeSelection();
                }
            }
        });
        jPanelOpenBank.add(jButtonSupport);
        jButtonSupport.setBounds(50, 585, 79, 80);

        jButtonLogo.setIcon(new ImageIcon("images/MerchantLogo.jpg"));
        jButtonLogo.setBorderPainted(false);
        jPanelOpenBank.add(jButtonLogo);
        jButtonLogo.setBounds(52, 70, 117, 117);

        getContentPane().add(jPanelOpenBank);
        jPanelOpenBank.setBounds(0, 0, 1024, 768);
        FunctionKeySetting.setActions(jPanelOpenBank, this, graphicsDevice);

        try {
            String alternateImageLocation = Constants.IMAGE_RESOURCE_PATH + Constants.COMPANY_LOGO;
            ImageIO.read(new File(alternateImageLocation));
            JButton logoLabel = new JButton(new ImageIcon(alternateImageLocation));
            logoLabel.setBorderPainted(false);
            logoLabel.setContentAreaFilled(false);
            jPanelOpenBank.add(logoLabel);
            logoLabel.setBounds(18, 683, 145, 64);
        } catch (Exception ex) {
            Constants.logger.info(ex.getMessage(), ex);
        }
        pack();
    }

    private void jButtonOpenBankActionPerformed(java.awt.event.ActionEvent evt) {
        if (UserManagement.getInstance().sessionTimedout()) {
            UserManagement.getInstance().reLoginScreen();
            dispose();
            return;
        }
        String strBalance = jTextFieldOpeningBalance.getText();
        if (strBalance == null || strBalance.trim().length() == 0) {
            JOptionPane.showMessageDialog(this, "Please Enter Opening Balance  ",
                    "[POS System] Error", JOptionPane.ERROR_MESSAGE);
            jTextFieldOpeningBalance.requestFocus();
            return;
        }
        double balance;
        try {
            balance = Double.parseDouble(strBalance.trim());
        } catch (NumberFormatException excp) {
            JOptionPane.showMessageDialog(this, "Invalid Opening Balance", "Error", JOptionPane.ERROR_MESSAGE);
            return;
        }
        if (balance < 0) {
            JOptionPane.showMessageDialog(this, "Invalid Opening Balance", "Error", JOptionPane.ERROR_MESSAGE);
            return;
        }
        double maximum = parseAmount(Constants.OPEN_BANK_BALANCE);
        if (maximum > 0 && balance > maximum) {
            JOptionPane.showMessageDialog(this, "Opening balance amount: " + balance
                    + " can not be greater than MAXIMUM opening balance amount: " + Constants.OPEN_BANK_BALANCE,
                    "Error", JOptionPane.ERROR_MESSAGE);
            return;
        }
        int answer = JOptionPane.showConfirmDialog(this, "Are you sure the you want to Open the Bank ?",
                "[POS]" + "System", JOptionPane.OK_CANCEL_OPTION);
        if (answer != JOptionPane.OK_OPTION) {
            return;
        }
        if (saveOpenBank(this, accountTransactionsObj, balance, null, printOnSave)) {
            JFrameMenuTransactions.openBankByCSA = false;
            returnToParent();
        }
    }

    /**
     * Saves an opening of the bank of this register for the amount (with its counted
     * denominations when given), prints its receipt when asked, and tells the user the result.
     * Shared by the three open-bank screens.
     */
    static boolean saveOpenBank(JFrameParent frame, AccountTransactions accountTransactions, double amount,
            com.obvenia.pos.transactions.AccountTxnDenominations denominations, boolean print) {
        UserManagement usrMgt = UserManagement.getInstance();
        try {
            accountTransactions.setAmount(amount);
            accountTransactions.setTransactionDate("");
            accountTransactions.setTransactionType(1);
            accountTransactions.setRemarks("");
            accountTransactions.setCustomerID("");
            accountTransactions.setPOSID(Integer.parseInt(usrMgt.getRegisterID()));
            accountTransactions.setEmployeeID(Integer.parseInt(usrMgt.getEmployeeID()));
            accountTransactions.setPayModeID(1);
            accountTransactions.setDenominations(denominations);
            _logger.info("OPEN BANK : insert into accounttransaction Opening balance " + amount);
            if (accountTransactions.save()) {
                if (print) {
                    new PrintReportString().printTextWithoutOpeningCD(
                            accountTransactions.PrintRcpt(denominations != null, ""), true);
                }
                JOptionPane.showMessageDialog(frame, "Bank Opened Successfully ");
                return true;
            }
        } catch (Exception e) {
            _logger.error("error in processing the Open Bank", e);
        }
        JOptionPane.showMessageDialog(frame, "Failed to Open Bank", "Error", JOptionPane.ERROR_MESSAGE);
        return false;
    }

    static double parseAmount(String value) {
        try {
            return value == null ? 0 : Double.parseDouble(value.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    private void returnToParent() {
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

    private JButton jButtonOpenBank;
    private JButton jButtonExit;
    private JButton jButtonLogo;
    private JButton jButtonSupport;
    private JLabel jLabelMode;
    private JLabel jLabelNote1;
    private JLabel jLabelOpeningBalance;
    private JPanel jPanelOpenBank;
    protected JTextField jTextFieldOpeningBalance;
}
