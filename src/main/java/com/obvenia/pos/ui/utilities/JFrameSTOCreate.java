/*
 * Overrides two hooks of JFrameInventoryItems: addJobComponents adds a warehouse combo and a
 * remarks field, and save receives the entered item rows. save first validates the whole list. It
 * then builds one header insert and one insert per item and hands them all to update in a single
 * call. Only after that succeeds does it open the receipt and close the screen. The combo and the
 * warehouses list share indexes, and save relies on that.
 */
package com.obvenia.pos.ui.utilities;

import com.obvenia.pos.databasehandler.StoreTableHandler;
import com.obvenia.pos.usermanagement.UserManagement;
import com.obvenia.utilities.JFrameParent;

import java.awt.GraphicsDevice;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;

/**
 * Store transfer order of the Utilities menu: this store orders the listed items and quantities
 * from a warehouse. The order is saved open (storetransferorder and its item details) for the
 * warehouse to send, and its receipt (JFrameSTOReceipt) is shown.
 */
public class JFrameSTOCreate extends JFrameInventoryItems {

    private static final long serialVersionUID = 7403716010372922753L;

    /**
     * Status is fixed to OPEN. The seven placeholders take the values in the order given in the
     * first statement array in save.
     */
    private static final String INSERT_STO = "insert into storetransferorder (STONumber, StoreID, WarehouseID, VenueID,"
            + " STODate, CreatedBy, Status, Remarks) values (?, ?, ?, ?, ?, ?, 'OPEN', ?)";
    private static final String INSERT_STO_ITEM = "insert into storetransferorderitemdetails (STONumber, ItemID, Quantity) values (?, ?, ?)";
    /**
     * ifnull turns a missing supplier into '' and a missing price into 0, so the parse in save
     * still succeeds.
     */
    private static final String ITEM_DETAILS = "select ifnull(SupplierName, ''), ifnull(SellingPrice, 0) from item where ItemID = ?";

    /** Rows {WarehouseID, Name} of the warehouses in the combo, in its order. */
    private ArrayList warehouses;
    private JComboBox jComboWarehouse;
    private JTextField jTextFieldRemarks;

    public JFrameSTOCreate(JFrameParent parentObj, GraphicsDevice graphicsDevice) {
        super(parentObj, graphicsDevice, "Store Transfer Order", false);
    }

    @Override
    protected void addJobComponents(JPanel panel) {
        JLabel jLabelWarehouse = new JLabel("WAREHOUSE:");
        jLabelWarehouse.setFont(new java.awt.Font("Arial", 1, 12));
        panel.add(jLabelWarehouse);
        jLabelWarehouse.setBounds(180, 205, 100, 25);
        jComboWarehouse = new JComboBox();
        // Combo index i matches warehouses.get(i). If the list is null, the combo stays empty.
        warehouses = StoreTableHandler.getInstance().getWareHouseList();
        if (warehouses != null) {
            for (Object warehouse : warehouses) {
                // Shows the Name column, while save uses column 0, the WarehouseID.
                jComboWarehouse.addItem(((String[]) warehouse)[1]);
            }
        }
        panel.add(jComboWarehouse);
        jComboWarehouse.setBounds(280, 205, 200, 25);

        JLabel jLabelRemarks = new JLabel("REMARKS:");
        jLabelRemarks.setFont(new java.awt.Font("Arial", 1, 12));
        panel.add(jLabelRemarks);
        jLabelRemarks.setBounds(500, 205, 70, 25);
        jTextFieldRemarks = new JTextField();
        jTextFieldRemarks.setBorder(new RoundedCornerBorder());
        panel.add(jTextFieldRemarks);
        jTextFieldRemarks.setBounds(570, 205, 260, 25);
    }

    @Override
    protected boolean save(List<String[]> items) {
        // Returns -1 when the combo is empty or nothing is selected.
        int selected = jComboWarehouse.getSelectedIndex();
        if (warehouses == null || selected < 0) {
            JOptionPane.showMessageDialog(this, "Please select the warehouse", "Error", JOptionPane.ERROR_MESSAGE);
            return false;
        }
        for (String[] item : items) {
            // Negative quantities are refused and zero is accepted. Every item is checked before
            // any statement is built, so nothing is written when one fails.
            if (Double.parseDouble(item[COL_QTY]) < 0) {
                JOptionPane.showMessageDialog(this, "Please enter a valid quantity for item " + item[COL_ITEMID],
                        "Error", JOptionPane.ERROR_MESSAGE);
                return false;
            }
        }
        String[] warehouse = (String[]) warehouses.get(selected);
        UserManagement userMgt = UserManagement.getInstance();
        String storeId = String.valueOf(UserManagement.getStoreId());
        String venueId = StoreTableHandler.getInstance().getVenueIdByStoreId(storeId);
        long now = System.currentTimeMillis();
        // Register ID plus the current milliseconds: for register "R1" at now = 123456 the number
        // is "STO/R1/123456".
        String stoNumber = "STO/" + userMgt.getRegisterID() + "/" + now;

        // Each Object[] holds the SQL first, then its parameters in placeholder order.
        List<Object[]> statements = new ArrayList<Object[]>();
        // STODate is stored in seconds (now / 1000), while the STO number uses milliseconds.
        statements.add(new Object[] { INSERT_STO, stoNumber, storeId, warehouse[0], venueId, now / 1000,
                userMgt.getCurrentUserID(), jTextFieldRemarks.getText().trim() });
        ArrayList receiptItems = new ArrayList();
        for (String[] item : items) {
            // The stored quantity is the parsed number, while the receipt keeps the text as
            // entered.
            double qty = Double.parseDouble(item[COL_QTY]);
            statements.add(new Object[] { INSERT_STO_ITEM, stoNumber, item[COL_ITEMID], qty });
            String supplier = "";
            double price = 0;
            ArrayList details = query(ITEM_DETAILS, item[COL_ITEMID]);
            if (details != null && !details.isEmpty()) {
                supplier = ((String[]) details.get(0))[0];
                price = Double.parseDouble(((String[]) details.get(0))[1]);
            }
            // Receipt item row: ID, supplier, name, quantity text, and line value at two decimals.
            // Price 2.5 and quantity 4 give "10.00".
            receiptItems.add(new String[] { item[COL_ITEMID], supplier, item[COL_NAME], item[COL_QTY],
                    String.format(Locale.US, "%.2f", price * qty) });
        }
        // The receipt is built only when the inserts succeeded.
        if (!update(statements)) {
            JOptionPane.showMessageDialog(this, "Failed to create the store transfer order", "Error", JOptionPane.ERROR_MESSAGE);
            return false;
        }
        // The receipt: STO number, store, warehouse, venue, created and sent dates, created and
        // sent by, then the items.
        ArrayList receiptList = new ArrayList();
        receiptList.add(stoNumber);
        receiptList.add(UserManagement.getStoreName());
        receiptList.add(warehouse[1]);
        receiptList.add(UserManagement.getVenueName());
        receiptList.add(new SimpleDateFormat("MM/dd/yyyy").format(new Date(now)));
        // Sent date and, below, sent-by stay empty because the warehouse has not sent the order
        // yet.
        receiptList.add("");
        receiptList.add(userMgt.getEmployeeID());
        receiptList.add("");
        receiptList.add(receiptItems);
        JFrameSTOReceipt jFrameSTOReceipt = new JFrameSTOReceipt(parent, graphicsDevice, receiptList);
        jFrameSTOReceipt.setFormName("JFrameMenuUtils");
        jFrameSTOReceipt.setVisible(true);
        // The receipt goes back to the menu, so this screen leaves without showing it.
        dispose();
        return false;
    }
}
