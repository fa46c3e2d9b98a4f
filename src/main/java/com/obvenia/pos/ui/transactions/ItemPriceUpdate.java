package com.obvenia.pos.ui.transactions;

import com.obvenia.pos.transactions.Item;

import java.awt.BorderLayout;
import java.awt.Font;
import java.awt.GridLayout;

import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;

/**
 * The price keypad (ItemCalculator) that the item search puts in a modal JDialog when the chosen
 * item has no price: it names the item and its cost price, starts from the last price keyed for
 * it, and a price below the cost price must be confirmed. After the dialog closes the caller reads
 * itemPrice and itemQuantity (null when nothing was entered) and taxExampted.
 */
public class ItemPriceUpdate extends ItemCalculator {

    private final Item item;

    public ItemPriceUpdate(JDialog jDialog, Item item, Double lastItemPrice) {
        super(jDialog);
        this.item = item;
        Font font = new Font("Tahoma", Font.BOLD, 14);
        JLabel jLabelItem = new JLabel("Item: " + (item == null || item.getItemID() == null ? "" : item.getItemID()));
        JLabel jLabelCost = new JLabel("Cost Price: " + (item == null || item.getCostPrice() == null ? "" : item.getCostPrice()));
        jLabelItem.setFont(font);
        jLabelCost.setFont(font);
        JPanel jPanelItem = new JPanel(new GridLayout(2, 1, 4, 4));
        jPanelItem.add(jLabelItem);
        jPanelItem.add(jLabelCost);
        add(jPanelItem, BorderLayout.SOUTH);
        if (lastItemPrice != null && lastItemPrice > 0) {
            jTextPrice.setText(String.valueOf(lastItemPrice));
        }
    }

    @Override
    protected boolean acceptPrice(double price) {
        Double costPrice = getCostPrice();
        return costPrice == null || price >= costPrice
                || JOptionPane.showConfirmDialog(this, "The price is below the cost price (" + costPrice + "). Continue?",
                        "Validation", JOptionPane.YES_NO_OPTION) == JOptionPane.YES_OPTION;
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
}
