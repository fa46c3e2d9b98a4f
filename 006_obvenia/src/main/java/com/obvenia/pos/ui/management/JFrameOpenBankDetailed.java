package com.obvenia.pos.ui.management;

import com.obvenia.pos.configuration.FunctionKeySetting;
import com.obvenia.pos.configuration.InstallSetup;
import com.obvenia.pos.configuration.Store;
import com.obvenia.pos.configuration.SupportTypeSelection;
import com.obvenia.pos.databasehandler.GeneralSettingsTableHandler;
import com.obvenia.pos.databasehandler.HardwareSettingsTableHandler;
import com.obvenia.pos.hardware.PosPrinter.PrintReportString;
import com.obvenia.pos.transactions.AccountTransactions;
import com.obvenia.pos.transactions.AccountTxnDenominations;
import com.obvenia.pos.ui.menu.JFrameMenuTransactions;
import com.obvenia.pos.ui.transactions.ConfirmSupervisorAccess;
import com.obvenia.pos.ui.transactions.JFrameNumberPad;
import com.obvenia.pos.usermanagement.UserManagement;
import com.obvenia.utilities.Constants;
import com.obvenia.utilities.JFrameParent;
import com.obvenia.utilities.Miscellaneous;

import java.awt.GraphicsDevice;
import java.io.File;
import java.text.DecimalFormat;

import javax.imageio.ImageIO;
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
    private static final String[] FACE_LABELS = { "0.01", "0.05", "0.1", "0.25", "0.5", "1", "2", "1", "5", "10", "20", "50", "100" };
    /** The first seven fields are coins, the rest notes. */
    private static final int COIN_FIELDS = 7;

    JFrameParent parent = null;
    JFrameNumberPad jFrameNumberPad = null;
    private AccountTransactions accountTransactionsObj = null;
    private Store storeObj = null;
    boolean printOnSave = true;
    String currency;

    /** Set once a supervisor (or a user holding the right) allowed a total above the maximum. */
    boolean supervisorFlag = false;
    /** Set while the supervisor's answer is awaited or after a refusal: the total must change first. */
    boolean openBankButtonFlag = false;

    private final JTextField[] jTextCounts = new JTextField[FACE_VALUES.length];
    private JTextField jTextFieldOBTotal;
    private JPanel jPanelOpenBank;
    private JButton jButtonOpenBank;

    public JFrameOpenBankDetailed(JFrameParent parentObj, GraphicsDevice graphicsDevice) {
        storeObj = new Store();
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

    public void setSupervisorFlag(boolean supervisorFlag) {
        this.supervisorFlag = supervisorFlag;
    }

    /**
     * True when the supervisor refused: the open button then asks for a smaller count. False
     * after an approval, when the next press opens the bank.
     */
    public void setOpenBankButtonFlag(boolean openBankButtonFlag) {
        this.openBankButtonFlag = openBankButtonFlag;
        jButtonOpenBank.setEnabled(true);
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
        new PrintReportString().openCashDrawerWithCount();
    }

    /**
     * Puts the total of the counted coins and notes in the total field; a count that is not a
     * whole number is cleared with a message.
     */
    public void calculateTotal() {
        double total = 0;
        for (int i = 0; i < jTextCounts.length; i++) {
            String text = jTextCounts[i].getText().trim();
            if (text.length() == 0) {
                continue;
            }
            if (!text.matches("\\d+")) {
                JOptionPane.showMessageDialog(this, "Please enter the count as an integer (0-9)",
                        "[POS]ERROR", JOptionPane.ERROR_MESSAGE);
                final JTextField field = jTextCounts[i];
                javax.swing.SwingUtilities.invokeLater(new Runnable() {
                    public void run() {
                        field.setText("");
                    }
                });
                continue;
            }
            total += Integer.parseInt(text) * FACE_VALUES[i];
        }
        jTextFieldOBTotal.setText(new DecimalFormat("##########0.00").format(total));
        openBankButtonFlag = false;
    }

    private void initComponents() {
        jPanelOpenBank = new JPanel();
        jButtonOpenBank = new JButton();
        jTextFieldOBTotal = new JTextField();
        JButton jButtonExit = new JButton();
        JButton jButtonLogo = new JButton();
        JButton jButtonSupport = new JButton();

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

        addLabel("OPEN BANK - DETAILED MODE", 18, 370, 250, 290);
        addLabel("COINS (DENOMINATION):", 14, 220, 300, 250);
        addLabel("CURRENCY (DENOMINATION):", 14, 540, 300, 250);

        CaretListener totalListener = new CaretListener() {
            public void caretUpdate(CaretEvent caretEvent) {
                calculateTotal();
            }
        };
        for (int i = 0; i < jTextCounts.length; i++) {
            boolean coin = i < COIN_FIELDS;
            int x = coin ? 220 : 540;
            int y = 345 + 45 * (coin ? i : i - COIN_FIELDS);
            addLabel(currency + FACE_LABELS[i], 14, x, y, 75);
            final JTextField field = new JTextField();
            field.setFont(new java.awt.Font("Arial", 1, 14)); // NOI18N
            field.setBorder(new RoundedCornerBorder());
            field.addMouseListener(new java.awt.event.MouseAdapter() {
                @Override
                public void mouseClicked(java.awt.event.MouseEvent evt) {
                    showNumberPad(field);
                }
            });
            field.addCaretListener(totalListener);
            jPanelOpenBank.add(field);
            field.setBounds(x + 75, y, 195, 25);
            jTextCounts[i] = field;
        }

        addLabel("TOTAL:", 14, 540, 615, 75);
        jTextFieldOBTotal.setFont(new java.awt.Font("Arial", 1, 14)); // NOI18N
        jTextFieldOBTotal.setBorder(new RoundedCornerBorder());
        jTextFieldOBTotal.setEditable(false);
        jPanelOpenBank.add(jTextFieldOBTotal);
        jTextFieldOBTotal.setBounds(615, 615, 195, 25);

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

    private void addLabel(String text, int size, int x, int y, int width) {
        JLabel label = new JLabel(text);
        label.setFont(new java.awt.Font("Arial", 1, size)); // NOI18N
        jPanelOpenBank.add(label);
        label.setBounds(x, y, width, size + 8);
    }

    private void showNumberPad(JTextField field) {
        if (HardwareSettingsTableHandler.isKeyBoardEnabled) {
            jFrameNumberPad = new JFrameNumberPad(this);
            jFrameNumberPad._setData(field);
            jFrameNumberPad.setLocation(getBounds().x, getBounds().y);
            jFrameNumberPad.setVisible(true);
        }
    }

    private void jButtonOpenBankActionPerformed(java.awt.event.ActionEvent evt) {
        if (UserManagement.getInstance().sessionTimedout()) {
            UserManagement.getInstance().reLoginScreen();
            dispose();
            return;
        }
        // The total follows the counts as they are typed (calculateTotal).
        double balance = JFrameOpenBank.parseAmount(jTextFieldOBTotal.getText());
        if (balance <= 0) {
            JOptionPane.showMessageDialog(this, "Please Enter Opening Balance  ", "[POS System] Error",
                    JOptionPane.ERROR_MESSAGE);
            return;
        }
        double maximum = JFrameOpenBank.parseAmount(Constants.OPEN_BANK_BALANCE);
        if (maximum > 0 && balance > maximum && !supervisorFlag) {
            JOptionPane.showMessageDialog(this, "Opening balance amount: " + balance
                    + " exceeds the MAXIMUM opening balance amount: " + Constants.OPEN_BANK_BALANCE, "Alert",
                    JOptionPane.ERROR_MESSAGE);
            if (openBankButtonFlag) {
                return;
            }
            if (UserManagement.getInstance().hasDynamicRights(UserManagement.getRoleID(),
                    Constants.FUNCTION_POS_ManagementOpenBank, "6")) {
                supervisorFlag = true;
            } else {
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
        if (JFrameOpenBank.saveOpenBank(this, accountTransactionsObj, balance, lDenominations, printOnSave)) {
            JFrameMenuTransactions.openBankByCSA = false;
            supervisorFlag = false;
            returnToParent();
        }
    }

    private int count(int index) {
        String text = jTextCounts[index].getText().trim();
        return text.matches("\\d+") ? Integer.parseInt(text) : 0;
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
}
