/*
 * Shows a full-screen window where a cashier keys in a gift card number and sees its balance. The
 * constructor reads the active gateway and currency once, then builds the panel. The Inquire
 * button and Enter in the card field both call inquire(), which checks the session and the card
 * number and then dispatches to inquireSTS or inquireTCC by gateway name. Each of these returns a
 * formatted balance or null after showing its own refusal message. Back hands control to the
 * parent screen and disposes this one.
 */
package com.obvenia.pos.ui.pccharge;

import com.obvenia.paymentgateway.cards.ActionCode;
import com.obvenia.paymentgateway.cards.POSEntryMode;
import com.obvenia.paymentgateway.cards.STSGateway;
import com.obvenia.paymentgateway.cards.STSRequest;
import com.obvenia.paymentgateway.cards.STSResponse;
import com.obvenia.paymentgateway.cards.TransactionType;
import com.obvenia.paymentgateway.cards.tcc.TCC;
import com.obvenia.paymentgateway.cards.tcc.TccRequest;
import com.obvenia.paymentgateway.cards.tcc.TccResponse;
import com.obvenia.pos.configuration.FunctionKeySetting;
import com.obvenia.pos.configuration.InstallSetup;
import com.obvenia.pos.configuration.PaymentGatewaySelectionForCard;
import com.obvenia.pos.databasehandler.GeneralSettingsTableHandler;
import com.obvenia.pos.databasehandler.HardwareSettingsTableHandler;
import com.obvenia.pos.databasehandler.STSTableHandler;
import com.obvenia.pos.databasehandler.TCCTableHandler;
import com.obvenia.pos.ui.constants.ConstantMessages;
import com.obvenia.pos.ui.transactions.JFrameNumberPad;
import com.obvenia.pos.usermanagement.UserManagement;
import com.obvenia.utilities.Constants;
import com.obvenia.utilities.JFrameParent;

import java.awt.GraphicsDevice;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.WindowConstants;

/**
 * Gift card balance inquiry of the sale screen: the card number is sent to the active card
 * gateway (STS or TCC, as for the gift card tender) and the balance it answers is shown. The
 * inquiry is a request for an amount of zero, so the card's balance is not changed. Back returns
 * to the sale.
 */
public class JFrameGiftCardInq extends JFrameParent {

    private static final long serialVersionUID = 7403716010372922741L;
    /**
     * Sent as the transaction amount to both gateways, so the request has no value to move.
     */
    private static final String INQUIRY_AMOUNT = "0.00";

    /**
     * Screen restored by Back; its submit flags are cleared there.
     */
    JFrameParent parent = null;
    /**
     * Read once in the constructor, so a gateway change made while this window is open is not seen
     * until a new window is built.
     */
    private final String activeCardPaymentGateway;
    private String currency = "";

    public JFrameGiftCardInq(JFrameParent parentObj, GraphicsDevice graphicsDevice) {
        parent = parentObj;
        activeCardPaymentGateway = PaymentGatewaySelectionForCard.getActivePaymentGateway();
        currency = new GeneralSettingsTableHandler().fetchCurrency();
        // A null currency would otherwise print as the text "null" in front of every amount.
        if (currency == null) {
            currency = "";
        }
        initComponents();
        setWindowFull(graphicsDevice);
        setContentPane(wrapInBackgroundImage(jPanel1, new ImageIcon(Constants.IMAGE_RESOURCE_PATH + "/pos_giftcardinq_back.png")));
        jTextFieldGiftCardNumber.requestFocus();
    }

    /** Shows the total of the sale, to compare with the balance. */
    public void _setData(String strAmount) {
        // A null amount shows only the label and currency symbol rather than "null".
        jLabelSaleTotal.setText("Sale Total: " + currency + (strAmount == null ? "" : strAmount));
    }

    /**
     * A true flag hides the sale total, for an inquiry made outside a sale.
     */
    public void setCustomeTitle(String title, boolean flag) {
        jLabelTitle.setText(title);
        jLabelSaleTotal.setVisible(!flag);
    }

    private void initComponents() {
        jPanel1 = new JPanel();
        jLabelTitle = new JLabel("Gift Card Balance Inquiry");
        jLabelSaleTotal = new JLabel();
        jLabelBalance = new JLabel();
        jTextFieldGiftCardNumber = new JTextField();
        JButton jButtonInquire = new JButton();
        jButtonBack = new JButton();

        // Closing the window from its frame does nothing, so leaving goes through Back, which
        // restores the parent first.
        setDefaultCloseOperation(WindowConstants.DO_NOTHING_ON_CLOSE);
        setTitle("[POS] Gift Card Inquiry");
        setResizable(false);
        getContentPane().setLayout(null);
        jPanel1.setLayout(null);
        jPanel1.setBorder(BorderFactory.createBevelBorder(javax.swing.border.BevelBorder.RAISED));

        // The training label is added only when the install mode equals "training" in any letter
        // case.
        if (InstallSetup.APP_MODE != null && InstallSetup.APP_MODE.equalsIgnoreCase("training")) {
            JLabel jLabelMode = new JLabel("Training Mode");
            jLabelMode.setFont(new java.awt.Font("Arial", 0, 16));
            jLabelMode.setForeground(Constants.APP_RUNNING_MODE_TXT_COLOR);
            jPanel1.add(jLabelMode);
            jLabelMode.setBounds(900, 132, 200, 45);
        }

        jLabelTitle.setFont(new java.awt.Font("Arial", 1, 18));
        jPanel1.add(jLabelTitle);
        jLabelTitle.setBounds(370, 250, 400, 25);

        jLabelSaleTotal.setFont(new java.awt.Font("Arial", 1, 14));
        jPanel1.add(jLabelSaleTotal);
        jLabelSaleTotal.setBounds(270, 320, 400, 22);

        JLabel jLabelCard = new JLabel("GIFT CARD NUMBER:");
        jLabelCard.setFont(new java.awt.Font("Arial", 1, 14));
        jPanel1.add(jLabelCard);
        jLabelCard.setBounds(270, 400, 180, 25);

        jTextFieldGiftCardNumber.setFont(new java.awt.Font("Arial", 1, 14));
        jTextFieldGiftCardNumber.setBorder(new RoundedCornerBorder());
        // A click opens the on-screen number pad only when the hardware settings enable it; the
        // pad is given the card field itself.
        jTextFieldGiftCardNumber.addMouseListener(new java.awt.event.MouseAdapter() {
            @Override
            public void mouseClicked(java.awt.event.MouseEvent evt) {
                if (HardwareSettingsTableHandler.isKeyBoardEnabled) {
                    JFrameNumberPad jFrameNumberPad = new JFrameNumberPad(JFrameGiftCardInq.this);
                    jFrameNumberPad._setData(jTextFieldGiftCardNumber);
                    jFrameNumberPad.setLocation(getBounds().x, getBounds().y);
                    jFrameNumberPad.setVisible(true);
                }
            }
        });
        // Enter in the card field runs the same inquiry as the Inquire button.
        jTextFieldGiftCardNumber.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                inquire();
            }
        });
        jPanel1.add(jTextFieldGiftCardNumber);
        jTextFieldGiftCardNumber.setBounds(450, 400, 260, 25);

        jLabelBalance.setFont(new java.awt.Font("Arial", 1, 18));
        jPanel1.add(jLabelBalance);
        jLabelBalance.setBounds(270, 470, 500, 25);

        jButtonInquire.setIcon(new ImageIcon("res/images/submit_but.png"));
        jButtonInquire.setBorderPainted(false);
        jButtonInquire.setContentAreaFilled(false);
        jButtonInquire.setFocusPainted(false);
        jButtonInquire.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                inquire();
            }
        });
        jPanel1.add(jButtonInquire);
        jButtonInquire.setBounds(800, 687, 97, 53);

        jButtonBack.setIcon(new ImageIcon("res/images/back_but.png"));
        jButtonBack.setBorderPainted(false);
        jButtonBack.setContentAreaFilled(false);
        jButtonBack.setFocusPainted(false);
        jButtonBack.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                // On a timed-out session the parent is not restored; the re-login screen takes
                // over and this window is disposed.
                if (!UserManagement.getInstance().sessionTimedout()) {
                    parent.submitFlag = false;
                    parent.giftsubmitFlag = false;
                    parent.setVisible(true);
                    parent.setWindowFull(graphicsDevice);
                    parent.setCustomFocus();
                    dispose();
                } else {
                    UserManagement.getInstance().reLoginScreen();
                    dispose();
                }
            }
        });
        jPanel1.add(jButtonBack);
        jButtonBack.setBounds(898, 650, 97, 87);

        JButton jButtonLogo = new JButton(new ImageIcon("images/MerchantLogo.jpg"));
        jButtonLogo.setBorderPainted(false);
        jPanel1.add(jButtonLogo);
        jButtonLogo.setBounds(52, 70, 117, 117);

        getContentPane().add(jPanel1);
        jPanel1.setBounds(0, 0, 1024, 768);
        FunctionKeySetting.setActions(jPanel1, this, graphicsDevice);
        pack();
    }

    /** Asks the active card gateway for the balance of the card keyed in. */
    private void inquire() {
        // The session is checked before any request, so an expired login never reaches a gateway.
        if (UserManagement.getInstance().sessionTimedout()) {
            UserManagement.getInstance().reLoginScreen();
            dispose();
            return;
        }
        String cardNumber = jTextFieldGiftCardNumber.getText().trim();
        if (cardNumber.length() == 0) {
            JOptionPane.showMessageDialog(this, "Enter Gift Card Number", "Error", JOptionPane.ERROR_MESSAGE);
            jTextFieldGiftCardNumber.requestFocus();
            return;
        }
        // Clears the last balance first, so a refused or failed inquiry does not leave another
        // card's balance on screen.
        jLabelBalance.setText("");
        try {
            String balance;
            if ("STS".equals(activeCardPaymentGateway)) {
                balance = inquireSTS(cardNumber);
            } else if ("TCC".equals(activeCardPaymentGateway)) {
                balance = inquireTCC(cardNumber);
            } else {
                JOptionPane.showMessageDialog(this, "Balance inquiry is not offered by the gift card gateway "
                        + activeCardPaymentGateway, "Error", JOptionPane.ERROR_MESSAGE);
                return;
            }
            // Null means the gateway refused, and its message has already been shown, so the label
            // stays empty.
            if (balance != null) {
                jLabelBalance.setText("CARD BALANCE: " + currency + balance);
            }
        } catch (Exception e) {
            // Every exception lands here, for example a network failure or a number that cannot be
            // parsed, so it is logged and shown as one general error.
            Constants.logger.error(ConstantMessages.BALANCE_ENQUIRY_ERROR, e);
            JOptionPane.showMessageDialog(this, ConstantMessages.BALANCE_ENQUIRY_ERROR, "Error", JOptionPane.ERROR_MESSAGE);
        }
    }

    /** The balance answered by STS, in currency units; null (after a message) when refused. */
    private String inquireSTS(String cardNumber) throws Exception {
        String merchantNumber = "";
        String terminalID = "";
        STSTableHandler stsTH = STSTableHandler.getInstance();
        // When several settings rows exist, each overwrites the one before, so the last row's
        // merchant and terminal are sent. With no rows both stay empty.
        if (stsTH.get() != null && stsTH.get().getSettingsList() != null) {
            for (Object row : stsTH.get().getSettingsList()) {
                merchantNumber = ((String[]) row)[0];
                terminalID = ((String[]) row)[1];
            }
        }
        STSRequest request = new STSRequest();
        request.setMerchantNumber(merchantNumber);
        request.setTerminalId(terminalID);
        request.setActionCode(ActionCode.SALE);
        request.setTransactionType(TransactionType.NONLOYALTY);
        request.setPosEntryMode(POSEntryMode.MANUAL);
        request.setCardNumber(cardNumber);
        request.setTransactionAmount(INQUIRY_AMOUNT);
        request.setTransactionId("952806");
        STSResponse resp = STSGateway.processTransaction(request, Constants.posConnectionDetails.getProperty("sts.gateway.url")).getResponseObject();
        // Only a code of "00", ignoring surrounding spaces, counts as accepted. A null code is
        // treated as a refusal, and the dialog then shows "[null]".
        if (resp.getResponseCode() == null || !resp.getResponseCode().trim().equals("00")) {
            JOptionPane.showMessageDialog(this, "STS: [" + resp.getResponseCode() + "] " + resp.getResponseText(),
                    "Error", JOptionPane.ERROR_MESSAGE);
            return null;
        }
        String balance = resp.getAmountBalance();
        // An empty balance from an accepted reply is shown as 0.00 rather than as a blank.
        if (balance == null || balance.trim().length() == 0) {
            return "0.00";
        }
        // As for the tender: a balance without a decimal point is in cents.
        double value = balance.contains(".") ? Double.parseDouble(balance) : Double.parseDouble(balance) / 100;
        // Locale.US keeps a dot as the decimal separator whatever the machine's locale, so 12.3 is
        // shown as "12.30".
        return String.format(java.util.Locale.US, "%.2f", value);
    }

    /** The balance answered by TCC; null (after a message) when refused. */
    private String inquireTCC(String cardNumber) {
        // As for STS, the last settings row wins. With no rows, the client, location and terminal
        // fields are left unset on the request.
        ArrayList dataList = new TCCTableHandler().get().getSettingList();
        TccRequest request = new TccRequest();
        if (dataList != null) {
            for (Object row : dataList) {
                String[] data = (String[]) row;
                request.setClient(data[0]);
                request.setClientCode(data[1]);
                request.setLocation(data[2]);
                request.setRevenueCenter(data[3]);
                request.setTerminal(data[4]);
                request.setServer(data[5]);
            }
        }
        // The pattern has one space, so the split gives exactly two parts: the MM/dd/yy date and
        // the HH:mm time of the moment of the request.
        String[] dateTime = new SimpleDateFormat("MM/dd/yy HH:mm").format(new Date()).split(" ");
        ArrayList<Integer> types = new ArrayList<Integer>();
        types.add(1);
        request.setTransactionType(types);
        request.setCardNbr(cardNumber);
        request.setAmount(INQUIRY_AMOUNT);
        request.setState("Live");
        request.setFmtType("FMI");
        request.setFmtVer("1.0.0");
        request.setTransDate(dateTime[0]);
        request.setTransTime(dateTime[1]);
        request.setPosSerial("1234");
        request.setMessage("Balance Inquiry");
        TccResponse response = new TCC().processPayment(request);
        // An error ID of "0" or only spaces means success. A null ID is treated as a refusal.
        if (response.getErrorID() == null
                || !(response.getErrorID().trim().equals("0") || response.getErrorID().trim().length() == 0)) {
            JOptionPane.showMessageDialog(this, "TCC: [" + response.getErrorID() + "] " + response.getErrorMessage(),
                    "Error", JOptionPane.ERROR_MESSAGE);
            return null;
        }
        String balance = response.getCurrentBalance();
        // Unlike STS, the TCC balance is passed through trimmed with no cents scaling. Only an
        // empty value becomes "0.00".
        return balance == null || balance.trim().length() == 0 ? "0.00" : balance.trim();
    }

    private JPanel jPanel1;
    private JButton jButtonBack;
    private JLabel jLabelTitle;
    private JLabel jLabelSaleTotal;
    private JLabel jLabelBalance;
    private JTextField jTextFieldGiftCardNumber;
}
