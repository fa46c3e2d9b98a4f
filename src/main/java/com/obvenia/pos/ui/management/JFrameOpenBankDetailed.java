/*
 * Builds an open-bank screen with one count field per coin and note. The total is recomputed on
 * every caret update in any count field, and the opening is saved with a denominations record
 * through JFrameOpenBank.saveBank. Two flags steer the open button when the total is above the
 * configured maximum: supervisorFlag lets the save through, and openBankButtonFlag makes further
 * presses only repeat the warning. calculateTotal clears supervisorFlag whenever the total text
 * changes and clears openBankButtonFlag on every recompute, so an approval only covers the total
 * it was given for. The drawer check, number pad, buttons and saving are JFrameOpenBank's static
 * helpers.
 */
package com.obvenia.pos.ui.management;

import com.obvenia.pos.configuration.Store;
import com.obvenia.pos.databasehandler.GeneralSettingsTableHandler;
import com.obvenia.pos.transactions.AccountTransactions;
import com.obvenia.pos.transactions.AccountTxnDenominations;
import com.obvenia.pos.ui.menu.JFrameMenuTransactions;
import com.obvenia.pos.ui.reports.JFrameDateRangeReport;
import com.obvenia.pos.ui.transactions.ConfirmSupervisorAccess;
import com.obvenia.pos.usermanagement.UserManagement;
import com.obvenia.utilities.Constants;
import com.obvenia.utilities.JFrameParent;

import java.awt.GraphicsDevice;
import java.text.DecimalFormat;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.WindowConstants;
import javax.swing.event.CaretEvent;
import javax.swing.event.CaretListener;

/**
 * Open-bank screen where each coin and note put in the drawer is counted. The counts make up the
 * opening total, which is saved with its denominations. A total above the maximum opening balance
 * needs a supervisor (ConfirmSupervisorAccess, form 29) unless the user holds the right.
 */
public class JFrameOpenBankDetailed extends JFrameParent {

    private static final long serialVersionUID = 7403716010372922712L;

    /** Face values of the count fields, in the order of AccountTxnDenominations. */
    private static final double[] FACE_VALUES = { 0.01, 0.05, 0.1, 0.25, 0.5, 1, 2, 1, 5, 10, 20, 50, 100 };
    /**
     * These labels are shown after the currency prefix, in the same order as FACE_VALUES.
     */
    private static final String[] FACE_LABELS = { "0.01", "0.05", "0.1", "0.25", "0.5", "1", "2", "1", "5", "10", "20", "50", "100" };
    /** The first seven fields are coins, the rest notes. */
    private static final int COIN_FIELDS = 7;

    JFrameParent parent = null;
    private AccountTransactions accountTransactionsObj = null;
    private Store storeObj = null;
    boolean printOnSave = true;
    /**
     * The currency prefix is put before each denomination label.
     */
    String currency;

    /** Set once a supervisor (or a user holding the right) allowed a total above the maximum. */
    boolean supervisorFlag = false;
    /** Set while the supervisor's answer is awaited or after a refusal: the total must change first. */
    boolean openBankButtonFlag = false;

    /**
     * One field per face value, created and filled in by initComponents.
     */
    private final JTextField[] jTextCounts = new JTextField[FACE_VALUES.length];
    private JTextField jTextFieldOBTotal;
    private JPanel jPanelOpenBank;
    private JButton jButtonOpenBank;

    public JFrameOpenBankDetailed(JFrameParent parentObj, GraphicsDevice graphicsDevice) {
        storeObj = new Store();
        // The currency is fetched before initComponents, because the denomination labels are built
        // with it.
        currency = new GeneralSettingsTableHandler().fetchCurrency();
        initComponents();
        setWindowFull(graphicsDevice);
        setContentPane(wrapInBackgroundImage(jPanelOpenBank, new ImageIcon(
                Constants.IMAGE_RESOURCE_PATH + "/openbank_messagebox_back.png")));
        parent = parentObj;
        storeObj.getTransactionSettings();
        printOnSave = storeObj.isPrintOnSave();
        accountTransactionsObj = new AccountTransactions();
        jTextCounts[0].requestFocus();
    }

    /**
     * True lets the next press of the open button skip the maximum check.
     */
    public void setSupervisorFlag(boolean supervisorFlag) {
        this.supervisorFlag = supervisorFlag;
    }

    /**
     * True when the supervisor refused: the open button then asks for a smaller count. False
     * after an approval, when the next press opens the bank.
     */
    public void setOpenBankButtonFlag(boolean openBankButtonFlag) {
        this.openBankButtonFlag = openBankButtonFlag;
        // The open button is re-enabled whenever the flag is set from outside.
        jButtonOpenBank.setEnabled(true);
    }

    /**
     * Tells when the bank of today is open already, and opens the cash drawer for the count.
     */
    public void formLoad() {
        JFrameOpenBank.checkBankOpen(this, accountTransactionsObj, jButtonOpenBank);
    }

    /**
     * Puts the total of the counted coins and notes in the total field; a count that is not a
     * whole number is cleared with a message.
     */
    public void calculateTotal() {
        // Empty fields add nothing. For example, 3 in the 0.25 field and 2 in the 20 field give
        // 0.75 + 40 = 40.75.
        double total = 0;
        for (int i = 0; i < jTextCounts.length; i++) {
            String text = jTextCounts[i].getText().trim();
            if (text.length() == 0) {
                continue;
            }
            // Only plain digits count; "2.5" or "-1" shows the message and is left out of the
            // total.
            if (!text.matches("\\d+")) {
                JOptionPane.showMessageDialog(this, "Please enter the count as an integer (0-9)",
                        "[POS]ERROR", JOptionPane.ERROR_MESSAGE);
                final JTextField field = jTextCounts[i];
                // The clearing is deferred with invokeLater, so the text is not replaced from
                // inside the caret notification fired while the field is being edited.
                javax.swing.SwingUtilities.invokeLater(new Runnable() {
                    public void run() {
                        field.setText("");
                    }
                });
                continue;
            }
            total += Integer.parseInt(text) * FACE_VALUES[i];
        }
        // The total is formatted with two decimals and no grouping, e.g. 40.75 becomes "40.75" and
        // no counts give "0.00". The text is compared with the shown total, so any real change
        // voids an earlier approval.
        String newTotal = new DecimalFormat("##########0.00").format(total);
        if (!newTotal.equals(jTextFieldOBTotal.getText())) {
            supervisorFlag = false;
        }
        jTextFieldOBTotal.setText(newTotal);
        // Cleared on every recompute, including caret moves that change nothing, so the next press
        // over the maximum asks for approval again.
        openBankButtonFlag = false;
    }

    private void initComponents() {
        jPanelOpenBank = new JPanel();
        jButtonOpenBank = new JButton();
        jTextFieldOBTotal = new JTextField();

        getContentPane().setLayout(null);
        setDefaultCloseOperation(WindowConstants.DO_NOTHING_ON_CLOSE);
        setTitle("[POS] Open Bank");
        setResizable(false);
        jPanelOpenBank.setLayout(null);
        jPanelOpenBank.setBorder(javax.swing.BorderFactory
                .createBevelBorder(javax.swing.border.BevelBorder.RAISED));

        addLabel("OPEN BANK - DETAILED MODE", 18, 370, 250, 290);
        addLabel("COINS (DENOMINATION):", 14, 220, 300, 250);
        addLabel("CURRENCY (DENOMINATION):", 14, 540, 300, 250);

        // One listener is shared by all count fields; any caret update in any of them recomputes
        // the whole total.
        CaretListener totalListener = new CaretListener() {
            public void caretUpdate(CaretEvent caretEvent) {
                calculateTotal();
            }
        };
        for (int i = 0; i < jTextCounts.length; i++) {
            boolean coin = i < COIN_FIELDS;
            int x = coin ? 220 : 540;
            // The rows are 45 px apart in each column. For example, i = 2 gives y 435 at x 220; i
            // = 7, the first note, goes back to y 345 at x 540; i = 12 gives y 570.
            int y = 345 + 45 * (coin ? i : i - COIN_FIELDS);
            addLabel(currency + FACE_LABELS[i], 14, x, y, 75);
            final JTextField field = new JTextField();
            field.setFont(new java.awt.Font("Arial", 1, 14)); // NOI18N
            field.setBorder(new RoundedCornerBorder());
            JFrameOpenBank.addNumberPad(this, field);
            field.addCaretListener(totalListener);
            jPanelOpenBank.add(field);
            // Each field sits 75 px right of its label's x, matching the 75 px label width.
            field.setBounds(x + 75, y, 195, 25);
            jTextCounts[i] = field;
        }

        addLabel("TOTAL:", 14, 540, 615, 75);
        jTextFieldOBTotal.setFont(new java.awt.Font("Arial", 1, 14)); // NOI18N
        jTextFieldOBTotal.setBorder(new RoundedCornerBorder());
        // Read-only, so the total is written only by calculateTotal.
        jTextFieldOBTotal.setEditable(false);
        jPanelOpenBank.add(jTextFieldOBTotal);
        jTextFieldOBTotal.setBounds(615, 615, 195, 25);

        JFrameOpenBank.addBankButtons(this, jPanelOpenBank, jButtonOpenBank,
                evt -> jButtonOpenBankActionPerformed(evt), evt -> returnToParent());
        pack();
    }

    private void addLabel(String text, int size, int x, int y, int width) {
        JLabel label = new JLabel(text);
        label.setFont(new java.awt.Font("Arial", 1, size)); // NOI18N
        jPanelOpenBank.add(label);
        // The label height is the font size plus 8, e.g. 26 px for the 18-point heading.
        label.setBounds(x, y, width, size + 8);
    }

    private void jButtonOpenBankActionPerformed(java.awt.event.ActionEvent evt) {
        if (UserManagement.getInstance().sessionTimedout()) {
            UserManagement.getInstance().reLoginScreen();
            dispose();
            return;
        }
        // The total follows the counts as they are typed (calculateTotal).
        double balance = JFrameOpenBank.parseAmount(jTextFieldOBTotal.getText());
        // An empty or unparsable total reads as 0, so "0.00" from empty counts is refused here
        // just like a negative one.
        if (balance <= 0) {
            JOptionPane.showMessageDialog(this, "Please Enter Opening Balance  ", "[POS System] Error",
                    JOptionPane.ERROR_MESSAGE);
            return;
        }
        double maximum = JFrameOpenBank.parseAmount(Constants.OPEN_BANK_BALANCE);
        // The check applies only when a positive maximum is set, the total is above it and no
        // approval is held.
        if (maximum > 0 && balance > maximum && !supervisorFlag) {
            JOptionPane.showMessageDialog(this, "Opening balance amount: " + balance
                    + " exceeds the MAXIMUM opening balance amount: " + Constants.OPEN_BANK_BALANCE, "Alert",
                    JOptionPane.ERROR_MESSAGE);
            // While openBankButtonFlag is set, a press only repeats the warning and stops.
            if (openBankButtonFlag) {
                return;
            }
            // A user holding this dynamic right approves the total themself, and the press goes on
            // to the confirm dialog.
            if (UserManagement.getInstance().hasDynamicRights(UserManagement.getRoleID(),
                    Constants.FUNCTION_POS_ManagementOpenBank, "6")) {
                supervisorFlag = true;
            } else {
                // Otherwise the supervisor screen is shown, this frame is disabled and the press
                // ends; the save waits for a later press.
                openBankButtonFlag = true;
                ConfirmSupervisorAccess csa = new ConfirmSupervisorAccess(this, 29,
                        Integer.parseInt(Constants.FUNCTION_POS_ManagementOpenBank));
                csa.setVisible(true);
                setEnabled(false);
                return;
            }
        }
        int answer = JOptionPane.showConfirmDialog(this, "Are you sure the you want to Open the Bank ?",
                "[POS]System", JOptionPane.OK_CANCEL_OPTION);
        if (answer != JOptionPane.OK_OPTION) {
            return;
        }
        UserManagement usrMgt = UserManagement.getInstance();
        // The denominations record mirrors the transaction: type 1, this register, the same total
        // and the per-field counts. A field cleared for bad input counts as 0.
        AccountTxnDenominations lDenominations = new AccountTxnDenominations();
        lDenominations.setPosID(Integer.parseInt(usrMgt.getRegisterID()));
        lDenominations.setTxnDate("");
        lDenominations.setTxnType(1);
        lDenominations.setTotalAmount(balance);
        lDenominations.setCoin1Cent(count(0));
        lDenominations.setCoin5Cent(count(1));
        lDenominations.setCoin10Cent(count(2));
        lDenominations.setCoin25Cent(count(3));
        lDenominations.setCoin50Cent(count(4));
        lDenominations.setCoin1Dollar(count(5));
        lDenominations.setCoin2Dollar(count(6));
        lDenominations.setCurrency1Dollar(count(7));
        lDenominations.setCurrency5Dollar(count(8));
        lDenominations.setCurrency10Dollar(count(9));
        lDenominations.setCurrency20Dollar(count(10));
        lDenominations.setCurrency50Dollar(count(11));
        lDenominations.setCurrency100Dollar(count(12));
        // The approval is dropped after a successful save, so it never carries over to another
        // opening.
        if (JFrameOpenBank.saveBank(this, accountTransactionsObj, 1, balance, lDenominations, printOnSave)) {
            JFrameMenuTransactions.openBankByCSA = false;
            supervisorFlag = false;
            returnToParent();
        }
    }

    /**
     * Returns the count at this index; empty or non-digit text gives 0.
     */
    private int count(int index) {
        String text = jTextCounts[index].getText().trim();
        return text.matches("\\d+") ? Integer.parseInt(text) : 0;
    }

    private void returnToParent() {
        JFrameDateRangeReport.returnToParent(this, parent);
    }
}
