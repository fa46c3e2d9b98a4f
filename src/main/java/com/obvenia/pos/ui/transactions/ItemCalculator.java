package com.obvenia.pos.ui.transactions;

import java.awt.Font;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.WindowConstants;

/**
 * Keypad panel that a screen puts in a modal JDialog when an item has no price (price 0): the
 * cashier keys the price and quantity and may mark the item tax exempt. After the dialog closes
 * the caller reads itemPrice and itemQuantity (null when nothing was entered), taxExampted, and
 * isClosed (true when the cashier cancelled or closed the window; the dialog's default close
 * operation is then HIDE_ON_CLOSE).
 */
public class ItemCalculator extends JPanel {

    public String itemPrice = null;
    public String itemQuantity = null;
    public boolean taxExampted = false;
    public boolean isClosed = false;

    private final JDialog jDialog;
    protected final JTextField jTextPrice = new JTextField();
    private final JTextField jTextQuantity = new JTextField("1");
    private final JCheckBox jCheckBoxTaxExempt = new JCheckBox("Tax Exempt");
    private JTextField focused = jTextPrice;

    public ItemCalculator(JDialog jDialog) {
        this.jDialog = jDialog;
        initComponents();
        if (jDialog != null) {
            jDialog.addWindowListener(new WindowAdapter() {
                @Override
                public void windowClosing(WindowEvent e) {
                    if (itemPrice == null) {
                        cancel();
                    }
                }
            });
        }
    }

    private void initComponents() {
        Font font = new Font("Tahoma", Font.BOLD, 14);
        setLayout(new java.awt.BorderLayout(4, 4));
        JPanel jPanelFields = new JPanel(new GridLayout(3, 2, 4, 4));
        JLabel jLabelPrice = new JLabel("Price");
        JLabel jLabelQuantity = new JLabel("Quantity");
        jLabelPrice.setFont(font);
        jLabelQuantity.setFont(font);
        jTextPrice.setFont(font);
        jTextQuantity.setFont(font);
        jTextPrice.addFocusListener(new java.awt.event.FocusAdapter() {
            @Override
            public void focusGained(java.awt.event.FocusEvent e) {
                focused = jTextPrice;
            }
        });
        jTextQuantity.addFocusListener(new java.awt.event.FocusAdapter() {
            @Override
            public void focusGained(java.awt.event.FocusEvent e) {
                focused = jTextQuantity;
            }
        });
        jPanelFields.add(jLabelPrice);
        jPanelFields.add(jTextPrice);
        jPanelFields.add(jLabelQuantity);
        jPanelFields.add(jTextQuantity);
        jPanelFields.add(jCheckBoxTaxExempt);
        add(jPanelFields, java.awt.BorderLayout.NORTH);

        JPanel jPanelKeys = new JPanel(new GridLayout(5, 3, 4, 4));
        String[] keys = {"7", "8", "9", "4", "5", "6", "1", "2", "3", "0", ".", "C"};
        for (String key : keys) {
            JButton jButtonKey = new JButton(key);
            jButtonKey.setFont(font);
            jButtonKey.setFocusable(false);
            jButtonKey.addActionListener((ActionEvent evt) -> keyPressed(key));
            jPanelKeys.add(jButtonKey);
        }
        JButton jButtonOk = new JButton("OK");
        JButton jButtonCancel = new JButton("Cancel");
        jButtonOk.setFont(font);
        jButtonCancel.setFont(font);
        jButtonOk.addActionListener((ActionEvent evt) -> submit());
        jButtonCancel.addActionListener((ActionEvent evt) -> cancel());
        jTextPrice.addActionListener((ActionEvent evt) -> jTextQuantity.requestFocus());
        jTextQuantity.addActionListener((ActionEvent evt) -> submit());
        jPanelKeys.add(jButtonOk);
        jPanelKeys.add(new JLabel(""));
        jPanelKeys.add(jButtonCancel);
        add(jPanelKeys, java.awt.BorderLayout.CENTER);
    }

    private void keyPressed(String key) {
        if ("C".equals(key)) {
            focused.setText("");
        } else {
            focused.setText(focused.getText() + key);
        }
        focused.requestFocus();
    }

    private void submit() {
        double price;
        double quantity;
        try {
            price = Double.parseDouble(jTextPrice.getText().trim());
            quantity = Double.parseDouble(jTextQuantity.getText().trim());
        } catch (NumberFormatException ex) {
            JOptionPane.showMessageDialog(this, "Please enter a valid price and quantity", "[POS System] Error", JOptionPane.ERROR_MESSAGE);
            return;
        }
        if (price <= 0 || quantity <= 0) {
            JOptionPane.showMessageDialog(this, "Price and quantity must be greater than zero", "[POS System] Error", JOptionPane.ERROR_MESSAGE);
            return;
        }
        if (!acceptPrice(price)) {
            return;
        }
        itemPrice = String.valueOf(price);
        itemQuantity = String.valueOf(quantity);
        taxExampted = jCheckBoxTaxExempt.isSelected();
        if (jDialog != null) {
            jDialog.dispose();
        }
    }

    /** Whether the keyed price may be used; every price above zero here. */
    protected boolean acceptPrice(double price) {
        return true;
    }

    private void cancel() {
        isClosed = true;
        if (jDialog != null) {
            jDialog.setDefaultCloseOperation(WindowConstants.HIDE_ON_CLOSE);
            jDialog.setVisible(false);
        }
    }
}
