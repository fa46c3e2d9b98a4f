/*
 * Builds the simple open-bank screen and holds the static helpers that the detailed and modified
 * open-bank screens call: checking whether the bank is already open, wiring the number pad, laying
 * out the submit and back buttons and the logo, reading a keyed balance, saving an account
 * transaction, and parsing amounts. The constructor builds the widgets and reads the store's
 * print-on-save setting. formLoad then checks the open state and opens the drawer. A press of the
 * open button goes through a session check, readBalance, the optional maximum from
 * Constants.OPEN_BANK_BALANCE and a confirm dialog, and then saveBank fills the shared
 * AccountTransactions object and saves it.
 */
package com.obvenia.pos.ui.management;

import com.obvenia.pos.configuration.FunctionKeySetting;
import com.obvenia.pos.configuration.Store;
import com.obvenia.pos.databasehandler.HardwareSettingsTableHandler;
import com.obvenia.pos.hardware.PosPrinter.PrintReportString;
import com.obvenia.pos.transactions.AccountTransactions;
import com.obvenia.pos.ui.menu.JFrameMenuTransactions;
import com.obvenia.pos.ui.reports.JFrameDateRangeReport;
import com.obvenia.pos.ui.transactions.JFrameNumberPad;
import com.obvenia.pos.usermanagement.UserManagement;
import com.obvenia.utilities.Constants;
import com.obvenia.utilities.JFrameParent;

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

    /**
     * Frame that returnToParent goes back to; it is set only after the widgets are built.
     */
    JFrameParent parent = null;
    /**
     * One object serves every save from this screen; saveBank overwrites amount, type, IDs and
     * denominations on it each time.
     */
    private AccountTransactions accountTransactionsObj = null;
    private Store storeObj = null;
    /**
     * Defaults to true and is replaced in the constructor by the store setting, once
     * getTransactionSettings has been called.
     */
    boolean printOnSave = true;

    public JFrameOpenBank(JFrameParent parentObj, GraphicsDevice graphicsDevice) {
        this(parentObj, graphicsDevice, "OPEN BANK - SIMPLE MODE");
    }

    /**
     * The mode string is used only as the heading label, which lets the modified-mode subclass
     * reuse the whole screen with its own title.
     */
    protected JFrameOpenBank(JFrameParent parentObj, GraphicsDevice graphicsDevice, String mode) {
        storeObj = new Store();
        initComponents(mode);
        setWindowFull(graphicsDevice);
        setContentPane(wrapInBackgroundImage(jPanelOpenBank, new ImageIcon(
                Constants.IMAGE_RESOURCE_PATH + "/openbank_messagebox_back.png")));
        parent = parentObj;
        // The settings are loaded before isPrintOnSave is read on the next line.
        storeObj.getTransactionSettings();
        printOnSave = storeObj.isPrintOnSave();
        accountTransactionsObj = new AccountTransactions();
        jTextFieldOpeningBalance.requestFocus();
    }

    /**
     * Tells when the bank of today is open already, and opens the cash drawer for the count.
     */
    public void formLoad() {
        checkBankOpen(this, accountTransactionsObj, jButtonOpenBank);
    }

    private void initComponents(String mode) {
        jPanelOpenBank = new JPanel();
        jLabelMode = new JLabel();
        jLabelNote1 = new JLabel();
        jLabelOpeningBalance = new JLabel();
        jTextFieldOpeningBalance = new JTextField();
        jButtonOpenBank = new JButton();

        // The null layouts mean every component is placed by setBounds in absolute pixels, inside
        // a panel sized to 1024x768.
        getContentPane().setLayout(null);
        // The window's close button does nothing, so the only way out is the back button, which
        // goes through returnToParent.
        setDefaultCloseOperation(WindowConstants.DO_NOTHING_ON_CLOSE);
        setTitle("[POS] Open Bank");
        setResizable(false);
        jPanelOpenBank.setLayout(null);
        jPanelOpenBank.setBorder(javax.swing.BorderFactory
                .createBevelBorder(javax.swing.border.BevelBorder.RAISED));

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
        addNumberPad(this, jTextFieldOpeningBalance);
        jPanelOpenBank.add(jTextFieldOpeningBalance);
        jTextFieldOpeningBalance.setBounds(450, 500, 230, 22);

        // The submit button runs the open action and the back button returns to the parent;
        // addBankButtons also puts the panel into the content pane.
        addBankButtons(this, jPanelOpenBank, jButtonOpenBank, evt -> jButtonOpenBankActionPerformed(evt),
                evt -> returnToParent());
        pack();
    }

    private void jButtonOpenBankActionPerformed(java.awt.event.ActionEvent evt) {
        // On an expired session the re-login screen is shown and this frame is disposed without
        // saving anything.
        if (UserManagement.getInstance().sessionTimedout()) {
            UserManagement.getInstance().reLoginScreen();
            dispose();
            return;
        }
        // A null result means the empty, non-numeric or negative input has already been reported
        // to the user.
        Double balance = readBalance(this, jTextFieldOpeningBalance, "Opening");
        if (balance == null) {
            return;
        }
        // An unset or unparsable maximum becomes 0 through parseAmount, and 0 turns the limit off.
        // For example, with "500" a balance of 600 is refused outright; this screen offers no
        // supervisor override.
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
        // Type 1 makes saveBank record an opening, and the simple mode passes no denominations.
        if (saveBank(this, accountTransactionsObj, 1, balance, null, printOnSave)) {
            // The static flag on the menu screen is reset only after the save succeeds; on failure
            // this frame stays open.
            JFrameMenuTransactions.openBankByCSA = false;
            returnToParent();
        }
    }

    /**
     * Tells when the bank of today is open already (the open button is then disabled), else opens
     * the cash drawer for the count. Shared by the open-bank screens.
     */
    static void checkBankOpen(JFrameParent frame, AccountTransactions accountTransactions, JButton openButton) {
        // The bank counts as open when isOpenBank returns non-null and isBankClosedNow is false.
        // In that case the open button is disabled and the drawer is not opened.
        if (accountTransactions.isOpenBank() != null && !accountTransactions.isBankClosedNow()) {
            JOptionPane.showMessageDialog(frame, "Bank is already open.");
            openButton.setEnabled(false);
            return;
        }
        // This is reached only when the bank is not open, so the drawer opens for the cash count.
        PrintReportString posprinting = new PrintReportString();
        posprinting.openCashDrawerWithCount();
    }

    /** Shows the number pad for the field when it is clicked and the on-screen keyboard is on. */
    static void addNumberPad(final JFrameParent frame, final JTextField field) {
        field.addMouseListener(new java.awt.event.MouseAdapter() {
            @Override
            public void mouseClicked(java.awt.event.MouseEvent evt) {
                // The pad appears only while the hardware keyboard setting flag is on; otherwise
                // the field takes typed input only. It opens at the frame's top-left corner.
                if (HardwareSettingsTableHandler.isKeyBoardEnabled) {
                    JFrameNumberPad jFrameNumberPad = new JFrameNumberPad(frame);
                    jFrameNumberPad._setData(field);
                    jFrameNumberPad.setLocation(frame.getBounds().x, frame.getBounds().y);
                    jFrameNumberPad.setVisible(true);
                }
            }
        });
    }

    /**
     * Adds the submit button (doing the given action), the back button, the support button, the
     * logos and the training-mode note of a bank screen, and puts the panel in the frame. Shared
     * by the open- and close-bank screens.
     */
    static void addBankButtons(JFrameParent frame, JPanel panel, JButton submit,
            java.awt.event.ActionListener submitAction, java.awt.event.ActionListener back) {
        // The submit button is drawn as a bare icon, with no border, fill or focus ring.
        submit.setIcon(new ImageIcon("res/images/submit_but.png"));
        submit.setBorder(javax.swing.BorderFactory.createEmptyBorder(1, 1, 1, 1));
        submit.setBorderPainted(false);
        submit.setContentAreaFilled(false);
        submit.setFocusPainted(false);
        submit.addActionListener(submitAction);
        panel.add(submit);
        submit.setBounds(800, 687, 97, 53);

        JButton jButtonExit = new JButton(new ImageIcon("res/images/back_but.png"));
        jButtonExit.setBorder(javax.swing.BorderFactory.createEmptyBorder(1, 1, 1, 1));
        jButtonExit.setBorderPainted(false);
        jButtonExit.setContentAreaFilled(false);
        jButtonExit.setFocusPainted(false);
        jButtonExit.addActionListener(back);
        panel.add(jButtonExit);
        jButtonExit.setBounds(898, 650, 97, 87);

        // Support button and logos come from the report screen's shared helper.
        JFrameDateRangeReport.addSupportAndLogo(frame, panel);

        // The panel goes into the content pane at full screen size, and the function keys are
        // bound on it afterwards.
        frame.getContentPane().add(panel);
        panel.setBounds(0, 0, 1024, 768);
        FunctionKeySetting.setActions(panel, frame, graphicsDevice);

        // ImageIO.read is called only so that an unreadable or missing logo file throws before the
        // button is added; the logo is then skipped and the exception is logged at info level.
        try {
            String alternateImageLocation = Constants.IMAGE_RESOURCE_PATH + Constants.COMPANY_LOGO;
            ImageIO.read(new File(alternateImageLocation));
            JButton logoLabel = new JButton(new ImageIcon(alternateImageLocation));
            logoLabel.setBorderPainted(false);
            logoLabel.setContentAreaFilled(false);
            panel.add(logoLabel);
            logoLabel.setBounds(18, 683, 145, 64);
        } catch (Exception ex) {
            Constants.logger.info(ex.getMessage(), ex);
        }
    }

    /**
     * Reads the balance keyed in the field ("Opening" or "Closing" balance); null, after telling
     * the user, when it is empty, not a number or negative. Shared by the open- and close-bank screens.
     */
    static Double readBalance(JFrameParent frame, JTextField field, String kind) {
        String strBalance = field.getText();
        // Null, empty and whitespace-only text are refused, and focus goes back to the field so
        // the user can type at once.
        if (strBalance == null || strBalance.trim().length() == 0) {
            JOptionPane.showMessageDialog(frame, "Please Enter " + kind + " Balance  ",
                    "[POS System] Error", JOptionPane.ERROR_MESSAGE);
            field.requestFocus();
            return null;
        }
        double balance;
        try {
            // The trimmed text is parsed, so " 12.5 " gives 12.5 and "12,5" goes to the
            // invalid-balance message.
            balance = Double.parseDouble(strBalance.trim());
        } catch (NumberFormatException excp) {
            JOptionPane.showMessageDialog(frame, "Invalid " + kind + " Balance", "Error", JOptionPane.ERROR_MESSAGE);
            return null;
        }
        // Zero passes this check. The simple screen accepts a zero opening, whereas the detailed
        // screen refuses a total of 0 or less.
        if (balance < 0) {
            JOptionPane.showMessageDialog(frame, "Invalid " + kind + " Balance", "Error", JOptionPane.ERROR_MESSAGE);
            return null;
        }
        return balance;
    }

    /**
     * Saves an opening (type 1) or a closing (type 2) of the bank of this register for the amount
     * (with its counted denominations when given), prints its receipt when asked, and tells the
     * user the result. Shared by the open-bank screens and the simple close-bank screen.
     */
    static boolean saveBank(JFrameParent frame, AccountTransactions accountTransactions, int type, double amount,
            com.obvenia.pos.transactions.AccountTxnDenominations denominations, boolean print) {
        // Any type other than 1 is treated as a close for the messages and logs; the type itself
        // is saved as given.
        boolean open = type == 1;
        UserManagement usrMgt = UserManagement.getInstance();
        try {
            accountTransactions.setAmount(amount);
            // Date, remarks and customer ID are passed as empty strings.
            accountTransactions.setTransactionDate("");
            accountTransactions.setTransactionType(type);
            accountTransactions.setRemarks("");
            accountTransactions.setCustomerID("");
            // A register or employee ID that is not numeric throws here; the exception is caught
            // below, logged and reported as a failed open or close.
            accountTransactions.setPOSID(Integer.parseInt(usrMgt.getRegisterID()));
            accountTransactions.setEmployeeID(Integer.parseInt(usrMgt.getEmployeeID()));
            // Pay mode is always 1 for bank openings and closings saved here.
            accountTransactions.setPayModeID(1);
            accountTransactions.setDenominations(denominations);
            if (open) {
                _logger.info("OPEN BANK : insert into accounttransaction Opening balance " + amount);
            }
            // The receipt is printed only after save returns true, and PrintRcpt is told whether
            // denominations were attached.
            if (accountTransactions.save()) {
                if (print) {
                    // An exception from printing lands in the catch below, so the user sees the
                    // failure message even though the save has already gone through.
                    new PrintReportString().printTextWithoutOpeningCD(
                            accountTransactions.PrintRcpt(denominations != null, ""), true);
                }
                JOptionPane.showMessageDialog(frame, open ? "Bank Opened Successfully " : "Bank Closed Successfully ");
                return true;
            }
        } catch (Exception e) {
            _logger.error(open ? "error in processing the Open Bank" : "error in processing the Close Bank Simple", e);
        }
        // This is reached when save returns false or any step threw; the open failure is an error
        // dialog, the close failure a plain one.
        if (open) {
            JOptionPane.showMessageDialog(frame, "Failed to Open Bank", "Error", JOptionPane.ERROR_MESSAGE);
        } else {
            JOptionPane.showMessageDialog(frame, "Failed to Close Bank");
        }
        return false;
    }

    /**
     * Null or unparsable text gives 0 and surrounding spaces are ignored, e.g. " 250.00 " gives
     * 250.0. Callers read 0 as "no maximum" or "no balance".
     */
    static double parseAmount(String value) {
        try {
            return value == null ? 0 : Double.parseDouble(value.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    private void returnToParent() {
        JFrameDateRangeReport.returnToParent(this, parent);
    }

    private JButton jButtonOpenBank;
    private JLabel jLabelMode;
    private JLabel jLabelNote1;
    private JLabel jLabelOpeningBalance;
    private JPanel jPanelOpenBank;
    /**
     * Protected so that the modified-mode subclass can fill in the proposed opening balance before
     * the checks run.
     */
    protected JTextField jTextFieldOpeningBalance;
}
