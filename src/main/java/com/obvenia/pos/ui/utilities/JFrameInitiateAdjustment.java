package com.obvenia.pos.ui.utilities;

import com.obvenia.pos.usermanagement.UserManagement;
import com.obvenia.utilities.JFrameParent;

import java.awt.GraphicsDevice;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;

/**
 * Inventory adjustment of the Utilities menu: the quantities counted or found missing are added
 * to (positive) or taken from (negative) this store's balance of each listed item, with the
 * reason keyed in. The adjustment is kept as an inventory transaction with its item details.
 */
public class JFrameInitiateAdjustment extends JFrameInventoryItems {

    private static final long serialVersionUID = 7403716010372922751L;

    /** Inventory transaction type of an adjustment (a transfer is 2, a receipt 1). */
    static final String ADJUSTMENT_TYPE = "4";

    private JTextField jTextFieldReason;

    public JFrameInitiateAdjustment(JFrameParent parentObj, GraphicsDevice graphicsDevice) {
        super(parentObj, graphicsDevice, "Inventory Adjustment", false);
    }

    @Override
    protected void addJobComponents(JPanel panel) {
        jTextFieldReason = addJobField(panel, "REASON:", 390);
        JLabel jLabelNote = new JLabel("QTY: positive adds to the stock, negative takes from it");
        jLabelNote.setFont(new java.awt.Font("Arial", 0, 12));
        panel.add(jLabelNote);
        jLabelNote.setBounds(180, 630, 500, 20);
    }

    @Override
    protected boolean save(List<String[]> items) {
        String reason = jTextFieldReason.getText().trim();
        if (reason.length() == 0) {
            JOptionPane.showMessageDialog(this, "Please enter the reason of the adjustment", "Error", JOptionPane.ERROR_MESSAGE);
            jTextFieldReason.requestFocus();
            return false;
        }
        if (JOptionPane.showConfirmDialog(this, "Adjust the stock of " + items.size() + " item(s)?", "[POS] System",
                JOptionPane.OK_CANCEL_OPTION) != JOptionPane.OK_OPTION) {
            return false;
        }
        ensureBalanceRows(items);
        List<Object[]> statements = new ArrayList<Object[]>();
        String transactionNumber = addInventoryTransaction(statements, ADJUSTMENT_TYPE, reason);
        for (String[] item : items) {
            double qty = Double.parseDouble(item[COL_QTY]);
            statements.add(new Object[] { "insert into inventoryitemdetails (TransactionNumber, ItemID, Quantity) values (?, ?, ?)",
                    transactionNumber, item[COL_ITEMID], qty });
            addBalanceChange(statements, item[COL_ITEMID], qty);
        }
        if (update(statements)) {
            JOptionPane.showMessageDialog(this, "Inventory adjusted (" + transactionNumber + ")");
            return true;
        }
        JOptionPane.showMessageDialog(this, "Failed to adjust the inventory", "Error", JOptionPane.ERROR_MESSAGE);
        return false;
    }

    /**
     * Adds the statement that records an inventory transaction of the given type for this
     * register and user, and returns its number (register, type and time).
     */
    static String addInventoryTransaction(List<Object[]> statements, String type, String remarks) {
        long now = System.currentTimeMillis();
        String transactionNumber = UserManagement.getInstance().getRegisterID() + "/" + type + "/" + now;
        statements.add(new Object[] { "insert into inventorytransactions (TransactionNumber, TransactionType, TransactionDate,"
                + " Remarks, UserID, CreatedOn) values (?, ?, ?, ?, ?, ?)", transactionNumber, type, now / 1000, remarks,
                UserManagement.getInstance().getCurrentUserID(), now / 1000 });
        return transactionNumber;
    }
}
