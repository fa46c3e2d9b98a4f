/*
 * Closes this register's bank in simple mode. The cashier keys the counted cash on a number pad
 * and confirms, and the amount is saved as account transaction type 2 through the shared
 * JFrameOpenBank helpers. The constructor reads the store's print-on-save setting, which saveBank
 * receives. A successful save runs the close balance and returns to the parent screen, and the
 * second action given to addBankButtons returns without saving.
 */
package com.obvenia.pos.ui.management;

import com.obvenia.pos.configuration.Store;
import com.obvenia.pos.hardware.PosPrinter.PrintReportString;
import com.obvenia.pos.transactions.AccountTransactions;
import com.obvenia.pos.transactions.CashBalance;
import com.obvenia.pos.ui.menu.JFrameMenuTransactions;
import com.obvenia.pos.ui.reports.JFrameDateRangeReport;
import com.obvenia.pos.usermanagement.UserManagement;
import com.obvenia.utilities.Constants;
import com.obvenia.utilities.JFrameParent;

import java.awt.GraphicsDevice;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.WindowConstants;

/**
 * Close-bank screen, simple mode: the cashier keys the cash counted in the drawer, which is saved
 * as the close-bank account transaction (type 2) of this register, without comparing it to the
 * expected balance (the modified and detailed modes do that).
 */
public class JFrameCloseBankSimple extends JFrameParent {

    private static final long serialVersionUID = 7403716010372922713L;

    JFrameParent parent = null;
    private AccountTransactions accountTransactionsObj = null;
    private Store storeObj = null;
    /**
     * The constructor overwrites this with the store's print-on-save setting before any save can
     * run.
     */
    boolean printOnSave = true;

    public JFrameCloseBankSimple(JFrameParent parentObj, GraphicsDevice graphicsDevice) {
        storeObj = new Store();
        // initComponents must run before wrapInBackgroundImage, which wraps the jPanelCloseBank
        // that initComponents creates.
        initComponents();
        setWindowFull(graphicsDevice);
        setContentPane(wrapInBackgroundImage(jPanelCloseBank, new ImageIcon(
                Constants.IMAGE_RESOURCE_PATH + "/openbank_messagebox_back.png")));
        parent = parentObj;
        // getTransactionSettings loads the store settings that isPrintOnSave then reads, so these
        // two calls must stay in this order.
        storeObj.getTransactionSettings();
        printOnSave = storeObj.isPrintOnSave();
        accountTransactionsObj = new AccountTransactions();
        jTextFieldClosingBalance.requestFocus();
    }

    /** Opens the cash drawer for the count. */
    public void formLoad() {
        // The constructor does not call this, so the drawer opens only when a caller runs
        // formLoad.
        new PrintReportString().openCashDrawerWithCount();
    }

    private void initComponents() {
        jPanelCloseBank = new JPanel();
        jTextFieldClosingBalance = new JTextField();
        JButton jButtonCloseBank = new JButton();

        getContentPane().setLayout(null);
        setDefaultCloseOperation(WindowConstants.DO_NOTHING_ON_CLOSE);
        setTitle("[POS] Close Bank");
        setResizable(false);
        jPanelCloseBank.setLayout(null);
        jPanelCloseBank.setBorder(javax.swing.BorderFactory
                .createBevelBorder(javax.swing.border.BevelBorder.RAISED));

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
        // The number pad is attached to this field, and readBalance later takes the amount from
        // it.
        JFrameOpenBank.addNumberPad(this, jTextFieldClosingBalance);
        jPanelCloseBank.add(jTextFieldClosingBalance);
        jTextFieldClosingBalance.setBounds(450, 500, 230, 22);

        JFrameOpenBank.addBankButtons(this, jPanelCloseBank, jButtonCloseBank,
                evt -> jButtonCloseBankActionPerformed(evt), evt -> returnToParent());
        pack();
    }

    private void jButtonCloseBankActionPerformed(java.awt.event.ActionEvent evt) {
        // The flag is cleared on every click, before the session and input checks, even when
        // nothing ends up saved.
        JFrameMenuTransactions.openBankByCSA = false;
        if (UserManagement.getInstance().sessionTimedout()) {
            UserManagement.getInstance().reLoginScreen();
            dispose();
            return;
        }
        Double balance = JFrameOpenBank.readBalance(this, jTextFieldClosingBalance, "Closing");
        // A null result stops the close with nothing saved.
        if (balance == null) {
            return;
        }
        int answer = JOptionPane.showConfirmDialog(this, "Are you sure the you want to Close the Bank ?",
                "[POS]" + "System", JOptionPane.OK_CANCEL_OPTION);
        // Cancelling or closing the confirm dialog returns with nothing saved.
        if (answer != JOptionPane.OK_OPTION) {
            return;
        }
        // Type 2 is the close-bank transaction; if the save fails, the screen stays open so the
        // close can be tried again.
        if (JFrameOpenBank.saveBank(this, accountTransactionsObj, 2, balance, null, printOnSave)) {
            new CashBalance().getCloseBalance(); // the day's cash balances, with this close
            returnToParent();
        }
    }

    private void returnToParent() {
        // Both the return action and a successful close come back through this helper.
        JFrameDateRangeReport.returnToParent(this, parent);
    }

    /**
     * Both fields are created in initComponents, which the constructor calls before anything uses
     * them.
     */
    private JPanel jPanelCloseBank;
    private JTextField jTextFieldClosingBalance;
}
