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
 * Close-bank screen, simple mode: the cashier keys the cash counted in the drawer, which is saved
 * as the close-bank account transaction (type 2) of this register, without comparing it to the
 * expected balance (the modified and detailed modes do that).
 */
public class JFrameCloseBankSimple extends JFrameParent {

    private static final long serialVersionUID = 7403716010372922713L;
    public static final Logger _logger = LoggerFactory.getLogger(JFrameCloseBankSimple.class);

    JFrameParent parent = null;
    JFrameNumberPad jFrameNumberPad = null;
    private AccountTransactions accountTransactionsObj = null;
    private Store storeObj = null;
    boolean printOnSave = true;

    public JFrameCloseBankSimple(JFrameParent parentObj, GraphicsDevice graphicsDevice) {
        storeObj = new Store();
        initComponents();
        setWindowFull(graphicsDevice);
        setContentPane(wrapInBackgroundImage(jPanelCloseBank, new ImageIcon(
                Constants.IMAGE_RESOURCE_PATH + "/openbank_messagebox_back.png")));
        parent = parentObj;
        storeObj.getTransactionSettings();
        printOnSave = storeObj.isPrintOnSave();
        accountTransactionsObj = new AccountTransactions();
        jTextFieldClosingBalance.requestFocus();
    }

    /** Opens the cash drawer for the count. */
    public void formLoad() {
        new PrintReportString().openCashDrawerWithCount();
    }

    private void initComponents() {
        jPanelCloseBank = new JPanel();
        jTextFieldClosingBalance = new JTextField();
        JButton jButtonCloseBank = new JButton();
        JButton jButtonExit = new JButton();
        JButton jButtonLogo = new JButton();
        JButton jButtonSupport = new JButton();

        getContentPane().setLayout(null);
        setDefaultCloseOperation(WindowConstants.DO_NOTHING_ON_CLOSE);
        setTitle("[POS] Close Bank");
        setResizable(false);
        jPanelCloseBank.setLayout(null);
        jPanelCloseBank.setBorder(javax.swing.BorderFactory
                .createBevelBorder(javax.swing.border.BevelBorder.RAISED));

        if (InstallSetup.APP_MODE != null && InstallSetup.APP_MODE.equalsIgnoreCase("training")) {
            JLabel jLabelTrainingMode = new JLabel("Training Mode");
            jLabelTrainingMode.setFont(new java.awt.Font("Arial", 0, 16)); // NOI18N
            jLabelTrainingMode.setForeground(Constants.APP_RUNNING_MODE_TXT_COLOR);
            jPanelCloseBank.add(jLabelTrainingMode);
            jLabelTrainingMode.setBounds(900, 132, 200, 45);
        }

        JLabel jLabelMode = new JLabel("CLOSE BANK - SIMPLE MODE");
        jLabelMode.setFont(new java.awt.Font("Arial", 1, 18)); // NOI18N
        jPanelCloseBank.add(jLabelMode);
        jLabelMode.setBounds(370, 250, 290, 22);

        JLabel jLabelNote1 = new JLabel("Note: This step will close bank.");
        jLabelNote1.setFont(new java.awt.Font("Arial", 1, 18)); // NOI18N
        jPanelCloseBank.add(jLabelNote1);
        jLabelNote1.setBounds(270, 450, 445, 22);

        JLabel jLabelClosingBalance = new JLabel("CLOSING BALANCE:");
        jLabelClosingBalance.setFont(new java.awt.Font("Arial", 1, 14)); // NOI18N
        jPanelCloseBank.add(jLabelClosingBalance);
        jLabelClosingBalance.setBounds(270, 500, 180, 22);

        jTextFieldClosingBalance.setFont(new java.awt.Font("Arial", 1, 14)); // NOI18N
        jTextFieldClosingBalance.setBorder(new RoundedCornerBorder());
        jTextFieldClosingBalance.addMouseListener(new java.awt.event.MouseAdapter() {
            @Override
            public void mouseClicked(java.awt.event.MouseEvent evt) {
                if (HardwareSettingsTableHandler.isKeyBoardEnabled) {
                    jFrameNumberPad = new JFrameNumberPad(JFrameCloseBankSimple.this);
                    jFrameNumberPad._setData(jTextFieldClosingBalance);
                    jFrameNumberPad.setLocation(getBounds().x, getBounds().y);
                    jFrameNumberPad.setVisible(true);
                }
            }
        });
        jPanelCloseBank.add(jTextFieldClosingBalance);
        jTextFieldClosingBalance.setBounds(450, 500, 230, 22);

        jButtonCloseBank.setIcon(new ImageIcon("res/images/submit_but.png"));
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
        jPanelCloseBank.add(jButtonExit);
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
        jPanelCloseBank.add(jButtonSupport);
        jButtonSupport.setBounds(50, 585, 79, 80);

        jButtonLogo.setIcon(new ImageIcon("images/MerchantLogo.jpg"));
        jButtonLogo.setBorderPainted(false);
        jPanelCloseBank.add(jButtonLogo);
        jButtonLogo.setBounds(52, 70, 117, 117);

        getContentPane().add(jPanelCloseBank);
        jPanelCloseBank.setBounds(0, 0, 1024, 768);
        FunctionKeySetting.setActions(jPanelCloseBank, this, graphicsDevice);

        try {
            String alternateImageLocation = Constants.IMAGE_RESOURCE_PATH + Constants.COMPANY_LOGO;
            ImageIO.read(new File(alternateImageLocation));
            JButton logoLabel = new JButton(new ImageIcon(alternateImageLocation));
            logoLabel.setBorderPainted(false);
            logoLabel.setContentAreaFilled(false);
            jPanelCloseBank.add(logoLabel);
            logoLabel.setBounds(18, 683, 145, 64);
        } catch (Exception ex) {
            Constants.logger.info(ex.getMessage(), ex);
        }
        pack();
    }

    private void jButtonCloseBankActionPerformed(java.awt.event.ActionEvent evt) {
        JFrameMenuTransactions.openBankByCSA = false;
        if (UserManagement.getInstance().sessionTimedout()) {
            UserManagement.getInstance().reLoginScreen();
            dispose();
            return;
        }
        String strBalance = jTextFieldClosingBalance.getText();
        if (strBalance == null || strBalance.trim().length() == 0) {
            JOptionPane.showMessageDialog(this, "Please Enter Closing Balance  ", "[POS System] Error",
                    JOptionPane.ERROR_MESSAGE);
            jTextFieldClosingBalance.requestFocus();
            return;
        }
        double balance;
        try {
            balance = Double.parseDouble(strBalance.trim());
        } catch (NumberFormatException excp) {
            JOptionPane.showMessageDialog(this, "Invalid Closing Balance", "Error", JOptionPane.ERROR_MESSAGE);
            return;
        }
        if (balance < 0) {
            JOptionPane.showMessageDialog(this, "Invalid Closing Balance", "Error", JOptionPane.ERROR_MESSAGE);
            return;
        }
        int answer = JOptionPane.showConfirmDialog(this, "Are you sure the you want to Close the Bank ?",
                "[POS]" + "System", JOptionPane.OK_CANCEL_OPTION);
        if (answer != JOptionPane.OK_OPTION) {
            return;
        }
        UserManagement usrMgt = UserManagement.getInstance();
        try {
            accountTransactionsObj.setAmount(balance);
            accountTransactionsObj.setTransactionDate("");
            accountTransactionsObj.setTransactionType(2);
            accountTransactionsObj.setRemarks("");
            accountTransactionsObj.setCustomerID("");
            accountTransactionsObj.setPOSID(Integer.parseInt(usrMgt.getRegisterID()));
            accountTransactionsObj.setEmployeeID(Integer.parseInt(usrMgt.getEmployeeID()));
            accountTransactionsObj.setPayModeID(1);
            if (accountTransactionsObj.save()) {
                if (printOnSave) {
                    new PrintReportString().printTextWithoutOpeningCD(accountTransactionsObj.PrintRcpt(false, ""), true);
                }
                JOptionPane.showMessageDialog(this, "Bank Closed Successfully ");
                returnToParent();
                return;
            }
        } catch (Exception e) {
            _logger.error("error in processing the Close Bank Simple", e);
        }
        JOptionPane.showMessageDialog(this, "Failed to Close Bank");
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

    private JPanel jPanelCloseBank;
    private JTextField jTextFieldClosingBalance;
}
