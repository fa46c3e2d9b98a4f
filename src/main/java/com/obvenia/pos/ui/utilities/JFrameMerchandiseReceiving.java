/*
 * Receiving job on the shared inventory screen, built with the cost column, an invoice or PO
 * field, and an Item Search button beside Save. Save checks each row's quantity and cost and makes
 * sure balance rows exist. It then queues a type 1 transaction and, for each item, a detail row
 * with unit cost, a cost price update and a receipts change, and runs them all as one transaction.
 */
package com.obvenia.pos.ui.utilities;

import com.obvenia.utilities.JFrameParent;

import java.awt.GraphicsDevice;
import java.util.ArrayList;
import java.util.List;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;

/**
 * Merchandise receiving of the Utilities menu: the items delivered by a vendor are listed (keyed,
 * scanned or picked in the item search, where new items can be added) with the quantity and cost
 * received, and Save adds them to this store's balances as one received inventory transaction.
 */
public class JFrameMerchandiseReceiving extends JFrameInventoryItems {

    private static final long serialVersionUID = 7403716010372922752L;

    /** Inventory transaction type of a receipt. */
    static final String RECEIVING_TYPE = "1";

    /**
     * Its text is stored as the transaction's remarks, which are empty if nothing is keyed.
     */
    private JTextField jTextFieldReference;
    private JButton jButtonSearch;

    public JFrameMerchandiseReceiving(JFrameParent parentObj, GraphicsDevice graphicsDevice) {
        super(parentObj, graphicsDevice, "Merchandise Receiving", true);
    }

    @Override
    protected void addJobComponents(JPanel panel) {
        jTextFieldReference = addJobField(panel, "INVOICE / PO #:", 200);
    }

    @Override
    protected void addJobButtons(JPanel panel) {
        jButtonSearch = new JButton(new ImageIcon("res/images/search_but.png"));
        jButtonSearch.setToolTipText("Item Search");
        jButtonSearch.setBorderPainted(false);
        jButtonSearch.setContentAreaFilled(false);
        jButtonSearch.setFocusPainted(false);
        jButtonSearch.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                // The search screen is opened with this frame as its parent and is given this
                // frame's form name.
                JFrameNewItemSearch jFrameNewItemSearch = new JFrameNewItemSearch(JFrameMerchandiseReceiving.this, graphicsDevice, "");
                jFrameNewItemSearch.setFormName("JFrameMerchandiseReceiving");
                jFrameNewItemSearch.setVisible(true);
            }
        });
        panel.add(jButtonSearch);
        jButtonSearch.setBounds(660, 687, 105, 57);
    }

    @Override
    protected boolean save(List<String[]> items) {
        for (String[] item : items) {
            // The base screen already refuses zero, so this leaves only positive quantities. Cost
            // must be unsigned digits with an optional fraction, so "12.50" passes but "-1" and
            // ".5" do not.
            if (Double.parseDouble(item[COL_QTY]) < 0 || !item[COL_COST].matches("\\d+(\\.\\d+)?")) {
                JOptionPane.showMessageDialog(this, "Please enter a valid quantity and cost for item " + item[COL_ITEMID],
                        "Error", JOptionPane.ERROR_MESSAGE);
                return false;
            }
        }
        ensureBalanceRows(items);
        List<Object[]> statements = new ArrayList<Object[]>();
        String transactionNumber = JFrameInitiateAdjustment.addInventoryTransaction(statements, RECEIVING_TYPE,
                jTextFieldReference.getText().trim());
        for (String[] item : items) {
            double qty = Double.parseDouble(item[COL_QTY]);
            statements.add(new Object[] { "insert into inventoryitemdetails (TransactionNumber, ItemID, Quantity, UnitCost) values (?, ?, ?, ?)",
                    transactionNumber, item[COL_ITEMID], qty, Double.parseDouble(item[COL_COST]) });
            // The item's cost price is overwritten with the cost just received.
            statements.add(new Object[] { "update item set CostPrice = ? where ItemID = ?", Double.parseDouble(item[COL_COST]), item[COL_ITEMID] });
            // Quantities are positive here, so this adds to Receipts.
            addBalanceChange(statements, item[COL_ITEMID], qty);
        }
        if (update(statements)) {
            JOptionPane.showMessageDialog(this, items.size() + " Items are Received successfully (" + transactionNumber + ")");
            return true;
        }
        JOptionPane.showMessageDialog(this, "Failed to receive the items", "Error", JOptionPane.ERROR_MESSAGE);
        return false;
    }
}
