/*
 * Shared screen for inventory jobs: a subclass passes its title and whether a cost column exists,
 * adds its own fields and buttons through the two hooks, and implements save. A code that is
 * entered or scanned goes through addByCode, which looks the item up and hands it to addRow.
 * addRow either bumps an existing row's quantity or adds a new row with the store's on-hand
 * figure. Save commits any cell edit, checks every quantity, copies the rows as trimmed string
 * arrays in column order, and passes them to the subclass. The static helpers let a job build a
 * list of parameterised SQL statements and run them all through update as one database
 * transaction.
 */
package com.obvenia.pos.ui.utilities;

import com.obvenia.pos.databasehandler.BulkDBOperationsTableHandler;
import com.obvenia.pos.databasehandler.StoreTableHandler;
import com.obvenia.pos.ui.reports.JFrameDateRangeReport;
import com.obvenia.pos.usermanagement.UserManagement;
import com.obvenia.utilities.Constants;
import com.obvenia.utilities.JFrameParent;

import java.awt.GraphicsDevice;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Vector;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.table.DefaultTableModel;

/**
 * Common screen of the inventory jobs of the Utilities menu (adjustment, merchandise receiving,
 * store transfer order): items are added by UPC or item ID (keyed or scanned), listed with what
 * this store holds of them, and given a quantity in the QTY column; Save hands the list to the
 * job. Back returns to the utilities menu.
 */
public abstract class JFrameInventoryItems extends JFrameParent {

    private static final long serialVersionUID = 7403716010372922750L;

    /**
     * These index both the table model and the string arrays given to save, and they follow the
     * column order built in initComponents.
     */
    static final int COL_ITEMID = 0;
    static final int COL_UPC = 1;
    static final int COL_NAME = 2;
    static final int COL_ONHAND = 3;
    static final int COL_QTY = 4;
    /**
     * This column exists only when the subclass asked for a cost column.
     */
    static final int COL_COST = 5;

    /**
     * The same code is bound to both placeholders, so it matches either an item's UPC or its ID.
     */
    private static final String FIND_ITEM = "select ItemID, UPC, Name, CostPrice from item where UPC = ? or ItemID = ?";

    JFrameParent parent = null;
    String FormName = null;
    private final String screenTitle;
    /**
     * Backing data handed to the table model at construction.
     */
    final Vector rows = new Vector();
    DefaultTableModel tableModel;
    JPanel jPanel1;
    JTable jTable1;
    private JTextField jTextFieldUPC;
    /** Fields by these names, so that the function keys given "Save" and "Back" press them. */
    private JButton jButtonSave;
    private JButton jButtonBack;

    /**
     * The hooks run inside initComponents, during this constructor and before a subclass's own
     * field initializers. A subclass field set in a hook must therefore have no initializer, or
     * that initializer would overwrite it afterwards.
     */
    protected JFrameInventoryItems(JFrameParent parentObj, GraphicsDevice graphicsDevice, String title, boolean withCost) {
        parent = parentObj;
        screenTitle = title;
        initComponents(withCost);
        setWindowFull(graphicsDevice);
        // The panel built in initComponents becomes the content pane, wrapped in the background
        // image, after the window has been sized to the screen.
        setContentPane(wrapInBackgroundImage(jPanel1, new ImageIcon(Constants.IMAGE_RESOURCE_PATH + "/transfer_item_back.png")));
        jTextFieldUPC.requestFocus();
    }

    public void setFormName(String formName) {
        FormName = formName;
    }

    /** Does the job with the listed items; true when done, and the screen then goes back. */
    protected abstract boolean save(List<String[]> items);

    /** Runs a query whose parameters are given in order; null when it returns no rows. */
    static ArrayList query(String sql, Object... params) {
        List<String> values = new ArrayList<String>();
        for (Object param : params) {
            // Each parameter is passed as text, so a null parameter becomes the four letters null.
            values.add(String.valueOf(param));
        }
        return new BulkDBOperationsTableHandler().executeQueryAsPreparedStatement(sql, values);
    }

    /**
     * Runs the given statements (each an SQL text followed by its parameters) as one database
     * transaction; false when any fails, and then none is kept.
     */
    static boolean update(List<Object[]> statements) {
        BulkDBOperationsTableHandler tableHandler = new BulkDBOperationsTableHandler();
        Connection connection = tableHandler.getConnection();
        if (connection == null) {
            return false;
        }
        try {
            // Auto-commit is off so the statements are committed together or rolled back together.
            connection.setAutoCommit(false);
            for (Object[] statement : statements) {
                // Element 0 is the SQL text and the remaining elements are its parameters, bound
                // to positions 1 upward as JDBC counts them.
                PreparedStatement pst = connection.prepareStatement((String) statement[0]);
                for (int i = 1; i < statement.length; i++) {
                    pst.setObject(i, statement[i]);
                }
                pst.executeUpdate();
                pst.close();
            }
            connection.commit();
            return true;
        } catch (SQLException ex) {
            Constants.logger.error("Inventory update failed", ex);
            try {
                connection.rollback();
            } catch (SQLException e) {
            }
            return false;
        } finally {
            try {
                // Auto-commit is restored before the handler closes the connection.
                connection.setAutoCommit(true);
            } catch (SQLException e) {
            }
            tableHandler.closeConnection();
        }
    }

    /** The statements that add qty to the receipts (or, negative, to the issues) of this store. */
    static void addBalanceChange(List<Object[]> statements, String itemId, double qty) {
        // Zero and positive quantities go to Receipts, and negative ones go to Issues as their
        // absolute value: -3 adds 3 to Issues, and 5 adds 5 to Receipts.
        String column = qty >= 0 ? "Receipts" : "Issues";
        // A null balance counts as 0, and only one of the two fixed column names is ever
        // concatenated into the SQL. The update matches nothing for an item with no balance row,
        // which is why jobs call ensureBalanceRows first.
        statements.add(new Object[] { "update storebalances set " + column + " = ifnull(" + column + ", 0) + ?"
                + " where StoreID = ? and ItemID = ?", Math.abs(qty), UserManagement.getStoreId(), itemId });
    }

    /** Gives every listed item a balance row in this store. */
    void ensureBalanceRows(List<String[]> items) {
        ArrayList ids = new ArrayList();
        for (String[] item : items) {
            ids.add(item[COL_ITEMID]);
        }
        // The store ID is passed as text together with the item IDs.
        StoreTableHandler.getInstance().insertIntoSB(ids, String.valueOf(UserManagement.getStoreId()));
    }

    @Override
    public void setUPC(String strBarCode) {
        // A scanned code goes through the same path as a keyed one.
        jTextFieldUPC.setText(strBarCode);
        addByCode();
    }

    /** Adds the item of the UPC or item ID keyed in, or tells that there is none. */
    private void addByCode() {
        String code = jTextFieldUPC.getText().trim();
        // Empty input is ignored without any message, and the field is left as it is.
        if (code.length() == 0) {
            return;
        }
        ArrayList found = query(FIND_ITEM, code, code);
        if (found == null || found.isEmpty()) {
            JOptionPane.showMessageDialog(this, "Item not found: " + code, "Error", JOptionPane.ERROR_MESSAGE);
        } else {
            // Only the first match is used; its fields follow the select list: item ID, UPC, name,
            // cost price.
            String[] item = (String[]) found.get(0);
            addRow(item[0], item[1], item[2], item[3]);
        }
        // The field is cleared and refocused whether or not the item was found, ready for the next
        // code.
        jTextFieldUPC.setText("");
        jTextFieldUPC.requestFocus();
    }

    /**
     * Lists an item with what this store holds of it; an item listed already gets one more in its
     * quantity instead.
     */
    public void addRow(String itemId, String upc, String name, String costPrice) {
        for (int r = 0; r < tableModel.getRowCount(); r++) {
            // Rows are matched on item ID. Adding an item whose row shows QTY "2" makes it "3.0",
            // because the sum is a double; a non-numeric QTY counts as 0 and becomes "1.0".
            if (itemId.equals(tableModel.getValueAt(r, COL_ITEMID))) {
                tableModel.setValueAt(String.valueOf(quantity(r) + 1), r, COL_QTY);
                return;
            }
        }
        String onHand = "0";
        // On-hand is read from index 1 of the first row returned for this item in this store, and
        // stays "0" when there is none.
        ArrayList available = StoreTableHandler.getInstance().getAvailableItemsInSB(
                new ArrayList(Arrays.asList(itemId)), String.valueOf(UserManagement.getStoreId()));
        if (available != null && !available.isEmpty() && ((String[]) available.get(0))[1] != null) {
            onHand = ((String[]) available.get(0))[1];
        }
        // New rows start with QTY "1"; a null UPC or name shows as empty.
        Vector row = new Vector(Arrays.asList(itemId, upc == null ? "" : upc, name == null ? "" : name, onHand, "1"));
        // Cost is added only when the table has the cost column, and defaults to "0".
        if (tableModel.getColumnCount() > COL_COST) {
            row.add(costPrice == null ? "0" : costPrice);
        }
        tableModel.addRow(row);
        submitFlag = false;
    }

    /** The quantity of a row; 0 when it is not a number. */
    double quantity(int row) {
        try {
            // The value is trimmed before parsing, so " 4 " reads as 4.
            return Double.parseDouble(String.valueOf(tableModel.getValueAt(row, COL_QTY)).trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /** Hook for the job's own fields above the item list (at y 195-230). */
    protected void addJobComponents(JPanel panel) {
    }

    /** Adds a text field of the job, with its label, above the item list. */
    JTextField addJobField(JPanel panel, String label, int width) {
        JLabel jLabel = new JLabel(label);
        jLabel.setFont(new java.awt.Font("Arial", 1, 12));
        panel.add(jLabel);
        jLabel.setBounds(180, 205, 100, 25);
        JTextField field = new JTextField();
        field.setFont(new java.awt.Font("Arial", 1, 12));
        field.setBorder(new RoundedCornerBorder());
        panel.add(field);
        field.setBounds(280, 205, width, 25);
        return field;
    }

    /** Hook for the job's own buttons beside Save (left of x 680 on y 687). */
    protected void addJobButtons(JPanel panel) {
    }

    private void initComponents(boolean withCost) {
        jPanel1 = new JPanel();
        Vector columns = new Vector(Arrays.asList("ITEMID", "UPC", "ITEM NAME", "ON HAND", "QTY"));
        if (withCost) {
            columns.add("COST");
        }
        tableModel = new DefaultTableModel(rows, columns) {
            @Override
            public boolean isCellEditable(int row, int column) {
                // Only QTY and, when present, COST can be edited; the item data and on-hand come
                // from the lookup.
                return column == COL_QTY || column == COL_COST;
            }
        };
        jTable1 = new JTable(tableModel);
        jTable1.setRowHeight(40);
        // A cell being edited is committed when the table loses focus.
        jTable1.putClientProperty("terminateEditOnFocusLost", Boolean.TRUE);
        JScrollPane jScrollPane1 = new JScrollPane(jTable1);
        jTextFieldUPC = new JTextField();
        JButton jButtonAdd = new JButton();
        JButton jButtonRemove = new JButton();
        jButtonSave = new JButton();

        JFrameDateRangeReport.addTitle(this, jPanel1, screenTitle);

        JLabel jLabelStore = new JLabel("Store: " + UserManagement.getStoreName());
        jLabelStore.setFont(new java.awt.Font("Arial", 1, 12));
        jPanel1.add(jLabelStore);
        jLabelStore.setBounds(360, 150, 300, 15);

        JLabel jLabelUPC = new JLabel("UPC / ITEM ID:");
        jLabelUPC.setFont(new java.awt.Font("Arial", 1, 12));
        jPanel1.add(jLabelUPC);
        jLabelUPC.setBounds(180, 250, 100, 25);
        jTextFieldUPC.setFont(new java.awt.Font("Arial", 1, 12));
        jTextFieldUPC.setBorder(new RoundedCornerBorder());
        // Pressing Enter in the code field adds the item, just like the Add button.
        jTextFieldUPC.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                addByCode();
            }
        });
        jPanel1.add(jTextFieldUPC);
        jTextFieldUPC.setBounds(280, 250, 200, 25);

        jButtonAdd.setText("Add");
        jButtonAdd.setFont(new java.awt.Font("Arial", 1, 12));
        jButtonAdd.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                addByCode();
            }
        });
        jPanel1.add(jButtonAdd);
        jButtonAdd.setBounds(490, 250, 80, 25);

        jButtonRemove.setText("Remove");
        jButtonRemove.setFont(new java.awt.Font("Arial", 1, 12));
        jButtonRemove.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                // Removes only the selected row; without a selection nothing happens.
                int row = jTable1.getSelectedRow();
                if (row >= 0) {
                    tableModel.removeRow(row);
                }
            }
        });
        jPanel1.add(jButtonRemove);
        jButtonRemove.setBounds(580, 250, 90, 25);

        jPanel1.add(jScrollPane1);
        jScrollPane1.setBounds(180, 285, 650, 340);

        jButtonSave.setIcon(new ImageIcon("res/images/settings_save_but.png"));
        jButtonSave.setBorderPainted(false);
        jButtonSave.setContentAreaFilled(false);
        jButtonSave.setFocusPainted(false);
        jButtonSave.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jButtonSaveActionPerformed();
            }
        });
        jPanel1.add(jButtonSave);
        jButtonSave.setBounds(780, 687, 105, 57);

        // The hooks run after the base fields so job fields sit beside them, and before the screen
        // buttons. The Back button that is returned is kept in jButtonBack.
        addJobComponents(jPanel1);
        addJobButtons(jPanel1);
        jButtonBack = JFrameDateRangeReport.addScreenButtons(this, jPanel1, evt -> returnToParent());
        pack();
    }

    private void jButtonSaveActionPerformed() {
        // An expired session opens the login screen and discards this screen, including its
        // unsaved rows.
        if (UserManagement.getInstance().sessionTimedout()) {
            UserManagement.getInstance().reLoginScreen();
            dispose();
            return;
        }
        // Stops any cell editing so a quantity still being typed is in the model before the rows
        // are read.
        if (jTable1.isEditing()) {
            jTable1.getCellEditor().stopCellEditing();
        }
        List<String[]> items = new ArrayList<String[]>();
        for (int r = 0; r < tableModel.getRowCount(); r++) {
            String qty = String.valueOf(tableModel.getValueAt(r, COL_QTY)).trim();
            // A valid quantity is an optional minus sign, digits and an optional fraction: "-2"
            // and "1.5" pass, while ".5", "1e3" and any zero such as "0.0" are refused. The first
            // bad row stops the save.
            if (!qty.matches("-?\\d+(\\.\\d+)?") || quantity(r) == 0) {
                JOptionPane.showMessageDialog(this, "Please enter a valid quantity for item "
                        + tableModel.getValueAt(r, COL_ITEMID), "Error", JOptionPane.ERROR_MESSAGE);
                return;
            }
            // Every column, including cost when present, is copied as trimmed text, so save sees
            // the same values as the table.
            String[] item = new String[tableModel.getColumnCount()];
            for (int c = 0; c < item.length; c++) {
                item[c] = String.valueOf(tableModel.getValueAt(r, c)).trim();
            }
            items.add(item);
        }
        // Reached only when the table has no rows.
        if (items.isEmpty()) {
            JOptionPane.showMessageDialog(this, "Please add the items first", "Error", JOptionPane.ERROR_MESSAGE);
            return;
        }
        // The screen returns to its parent only when the job reports success; on false it stays
        // open with its rows.
        if (save(items)) {
            returnToParent();
        }
    }

    void returnToParent() {
        // While the session is still valid, the parent is re-enabled, shown full screen and has
        // its submitFlag cleared; otherwise the login screen takes over. Either way this frame is
        // disposed.
        if (!UserManagement.getInstance().sessionTimedout()) {
            parent.submitFlag = false;
            parent.setEnabled(true);
            parent.setVisible(true);
            parent.setWindowFull(graphicsDevice);
            dispose();
        } else {
            UserManagement.getInstance().reLoginScreen();
            dispose();
        }
    }
}
