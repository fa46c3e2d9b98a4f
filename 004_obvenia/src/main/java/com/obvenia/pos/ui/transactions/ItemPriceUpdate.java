package com.obvenia.pos.ui.transactions;

import com.obvenia.pos.transactions.Item;

import java.awt.BorderLayout;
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
 * Keypad panel that the item search puts in a modal JDialog when the chosen item has no price:
 * the cashier keys the price this sale uses and the quantity, and may mark the item tax exempt. A
 * price below the item's cost price must be confirmed. After the dialog closes the caller reads
 * itemPrice and itemQuantity (null when nothing was entered) and taxExampted.
 */
public class ItemPriceUpdate extends JPanel {

    public String itemPrice = null;
    public String itemQuantity = null;
    public boolean taxExampted = false;

    private final JDialog jDialog;
    private final Item item;
    private final JTextField jTextPrice = new JTextField();
    private final JTextField jTextQuantity = new JTextField("1");
    private final JCheckBox jCheckBoxTaxExempt = new JCheckBox("Tax Exempt");
    private JTextField focused = jTextPrice;

    public ItemPriceUpdate(JDialog jDialog, Item item, Double lastItemPrice) {
        this.jDialog = jDialog;
        this.item = item;
        initComponents(lastItemPrice);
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

    private void initComponents(Double lastItemPrice) {
        Font font = new Font("Tahoma", Font.BOLD, 14);
        setLayout(new BorderLayout(4, 4));

        JPanel jPanelFields = new JPanel(new GridLayout(6, 1, 4, 4));
        JLabel jLabelItem = new JLabel("Item: " + (item == null || item.getItemID() == null ? "" : item.getItemID()));
        JLabel jLabelCost = new JLabel("Cost Price: " + (item == null || item.getCostPrice() == null ? "" : item.getCostPrice()));
        JLabel jLabelPrice = new JLabel("Price");
        JLabel jLabelQuantity = new JLabel("Quantity");
        jLabelItem.setFont(font);
        jLabelCost.setFont(font);
        jLabelPrice.setFont(font);
        jLabelQuantity.setFont(font);
        jTextPrice.setFont(font);
        jTextQuantity.setFont(font);
        jCheckBoxTaxExempt.setFont(font);
        if (lastItemPrice != null && lastItemPrice > 0) {
            jTextPrice.setText(String.valueOf(lastItemPrice));
        }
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
        JPanel jPanelPrice = new JPanel(new GridLayout(1, 2, 4, 4));
        jPanelPrice.add(jLabelPrice);
        jPanelPrice.add(jTextPrice);
        JPanel jPanelQuantity = new JPanel(new GridLayout(1, 2, 4, 4));
        jPanelQuantity.add(jLabelQuantity);
        jPanelQuantity.add(jTextQuantity);
        jPanelFields.add(jLabelItem);
        jPanelFields.add(jLabelCost);
        jPanelFields.add(jPanelPrice);
        jPanelFields.add(jPanelQuantity);
        jPanelFields.add(jCheckBoxTaxExempt);
        add(jPanelFields, BorderLayout.NORTH);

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
        add(jPanelKeys, BorderLayout.CENTER);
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
        Double costPrice = getCostPrice();
        if (costPrice != null && price < costPrice) {
            int option = JOptionPane.showConfirmDialog(this, "The price is below the cost price (" + costPrice + "). Continue?",
                    "Validation", JOptionPane.YES_NO_OPTION);
            if (option != JOptionPane.YES_OPTION) {
                return;
            }
        }
        itemPrice = String.valueOf(price);
        itemQuantity = String.valueOf(quantity);
        taxExampted = jCheckBoxTaxExempt.isSelected();
        if (jDialog != null) {
            jDialog.dispose();
        }
    }

    private Double getCostPrice() {
        if (item == null || item.getCostPrice() == null || item.getCostPrice().trim().length() == 0) {
            return null;
        }
        try {
            return Double.valueOf(item.getCostPrice().trim());
        } catch (NumberFormatException ex) {
            return null;
        }
    }

    private void cancel() {
        if (jDialog != null) {
            jDialog.setDefaultCloseOperation(WindowConstants.HIDE_ON_CLOSE);
            jDialog.setVisible(false);
        }
    }
}
