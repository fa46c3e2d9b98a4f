/*
 * Shows a modal dialog holding the customer's address on file, checks the address the cashier
 * confirms, and saves it on the customer record when it differs. The constructor trims the inputs
 * and fills the field. Yes validates the address, may update the customer table, sets the shared
 * address and the result flag, then closes. No closes with the flag false. The caller reads
 * isEmailReceipt once setVisible returns.
 */
package com.obvenia.pos.ui.transactions.common;

import com.obvenia.pos.databasehandler.CustomerTableHandler;
import com.obvenia.utilities.JFrameParent;

import java.awt.Color;
import java.awt.Container;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.sql.PreparedStatement;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.WindowConstants;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Asks whether the receipt is to be emailed to the customer and lets the cashier correct the
 * address on file first. The address used is left in modifyCustomerEmailID.
 */
public class JFrameCustomerModifyEmail extends JDialog {

    private static final long serialVersionUID = 1L;
    private static final Logger _logger = LoggerFactory.getLogger(JFrameCustomerModifyEmail.class);

    /** The address the last receipt was emailed to. */
    public static String modifyCustomerEmailID = "";

    /**
     * Trimmed, with null taken as empty; an empty number means the address is never written to the
     * database.
     */
    private final String customerNumber;
    /**
     * Compared with the typed address to decide whether the customer record needs an update.
     */
    private final String originalEmail;
    /**
     * Stays false unless Yes passes its checks, so the dialog returns true only after a successful
     * Yes.
     */
    private boolean emailReceipt = false;

    public JFrameCustomerModifyEmail(JFrameParent owner, String customerNumber, String customerMailId) {
        // Modal, so setVisible in the caller blocks until one of the buttons disposes the dialog.
        super(owner, true);
        this.customerNumber = customerNumber == null ? "" : customerNumber.trim();
        this.originalEmail = customerMailId == null ? "" : customerMailId.trim();
        // initComponents must run first, because it creates the text field that the next line
        // fills.
        initComponents();
        textFieldEmailAdd.setText(originalEmail);
    }

    /** True when the cashier chose to email the receipt. */
    public boolean isEmailReceipt() {
        return emailReceipt;
    }

    private void initComponents() {
        panel1 = new JPanel();
        labelEmailAddress = new JLabel();
        textFieldEmailAdd = new JTextField();
        labelEmalReceipt = new JLabel();
        labelErrorMessage = new JLabel();
        buttonYes = new JButton();
        buttonNo = new JButton();

        setTitle("[POS] Email Receipt");
        Container contentPane = getContentPane();
        // Null layout: every component is placed by the setBounds calls below.
        contentPane.setLayout(null);
        setResizable(false);
        // The close box does nothing, so only Yes or No can end the dialog.
        setDefaultCloseOperation(WindowConstants.DO_NOTHING_ON_CLOSE);

        panel1.setBackground(Color.white);
        panel1.setLayout(null);

        labelEmailAddress.setText("Email Address");
        panel1.add(labelEmailAddress);
        labelEmailAddress.setBounds(20, 33, 95, 15);
        panel1.add(textFieldEmailAdd);
        textFieldEmailAdd.setBounds(120, 30, 200, 20);

        labelErrorMessage.setForeground(Color.RED);
        // Hidden until a check in buttonYesActionPerformed fails.
        labelErrorMessage.setVisible(false);
        panel1.add(labelErrorMessage);
        labelErrorMessage.setBounds(20, 60, 320, 15);

        labelEmalReceipt.setText("Email Receipt ?");
        labelEmalReceipt.setFont(new Font("Arial", Font.BOLD, 12));
        panel1.add(labelEmalReceipt);
        labelEmalReceipt.setBounds(20, 95, 95, 15);

        buttonYes.setText("Yes");
        buttonYes.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                buttonYesActionPerformed();
            }
        });
        panel1.add(buttonYes);
        buttonYes.setBounds(130, 90, 70, 25);

        buttonNo.setText("No");
        buttonNo.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                emailReceipt = false;
                dispose();
            }
        });
        panel1.add(buttonNo);
        buttonNo.setBounds(220, 90, 70, 25);

        contentPane.add(panel1);
        panel1.setBounds(0, 0, 350, 140);
        setSize(355, 170);
        setLocationRelativeTo(getOwner());
    }

    /** Saves a corrected address on the customer and marks the receipt for email. */
    private void buttonYesActionPerformed() {
        String email = textFieldEmailAdd.getText().trim();
        if (!email.toLowerCase().matches(".+@.+\\.[a-z]+")) {
            labelErrorMessage.setText("Please Enter a valid email address");
            labelErrorMessage.setVisible(true);
            return;
        }
        // Runs after the format check; a 31-character address is refused with its own message.
        if (email.length() > 30) {
            labelErrorMessage.setText("Email address cannot exceed 30 characters.");
            labelErrorMessage.setVisible(true);
            return;
        }
        // A change in letter case alone is not saved; a saved value keeps the case as typed.
        if (!email.equalsIgnoreCase(originalEmail) && customerNumber.length() > 0) {
            CustomerTableHandler handler = new CustomerTableHandler();
            try {
                PreparedStatement pst = handler.getConnection().prepareStatement("update customer set Email = ? where CustomerNumber = ?");
                pst.setString(1, email);
                pst.setString(2, customerNumber);
                // A failed save only shows a warning; the receipt is still marked for email with
                // the new address below.
                if (!handler.execPreparedStatement(pst)) {
                    JOptionPane.showMessageDialog(this, "The email address could not be saved on the customer.", "[POS] ERROR", JOptionPane.ERROR_MESSAGE);
                }
            } catch (Exception e) {
                _logger.error(e.getMessage(), e);
                JOptionPane.showMessageDialog(this, "The email address could not be saved on the customer.", "[POS] ERROR", JOptionPane.ERROR_MESSAGE);
            }
        }
        // Set only on a successful Yes, so after No it still holds the address of an earlier
        // receipt.
        modifyCustomerEmailID = email;
        emailReceipt = true;
        dispose();
    }

    /**
     * Assigned in initComponents, which the constructor calls before any of these fields is used.
     */
    private JPanel panel1;
    private JLabel labelEmailAddress;
    private JTextField textFieldEmailAdd;
    private JLabel labelEmalReceipt;
    private JLabel labelErrorMessage;
    private JButton buttonYes;
    private JButton buttonNo;
}
