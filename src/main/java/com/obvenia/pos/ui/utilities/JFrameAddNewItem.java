/*
 * Builds a fixed-layout form whose department list is loaded once, when the window is created. Its
 * Save handler runs a chain of checks, and each check stops at the first failure with a dialog.
 * The item is saved only when the ID, name, department, prices and quantity pass and no item
 * shares the ID or a non-empty UPC. After that, the quantity becomes the item's opening balance in
 * this store, the parent search receives a new row, and control returns to the parent. A timed-out
 * session at Save or Back opens the re-login screen instead of the parent.
 */
package com.obvenia.pos.ui.utilities;

import com.obvenia.pos.databasehandler.StoreTableHandler;
import com.obvenia.pos.transactions.Item;
import com.obvenia.pos.usermanagement.UserManagement;
import com.obvenia.utilities.Constants;
import com.obvenia.utilities.JFrameParent;
import com.obvenia.utilities.Miscellaneous;

import java.awt.GraphicsDevice;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.WindowConstants;

/**
 * Adds a new inventory item from the item search of merchandise receiving: item ID, UPC, name,
 * department, cost and selling price, and the quantity on hand, for the vendor chosen in the
 * search. The saved item is put in the search's list, to be picked there.
 */
public class JFrameAddNewItem extends JFrameParent {

    private static final long serialVersionUID = 7403716010372922756L;

    private static final String DEPARTMENTS = "SELECT d.DepartmentID, d.Name FROM department d where d.Status = 'Active' ORDER BY d.Name";
    private static final String ITEM_EXISTS = "select ItemID from item where ItemID = ? or (UPC = ? and UPC <> '')";
    /** The search shows vendor names in capitals; the item keeps the vendor's code. */
    private static final String VENDOR_CODE = "select VendorCode from vendor where upper(Name) = upper(?)";
    private static final String SET_OPENING_BALANCE = "update storebalances set OB = ? where StoreID = ? and ItemID = ?";

    JFrameParent parent = null;
    String FormName = null;
    /**
     * Never null: a missing vendor becomes the empty string, which means no vendor in the title
     * and no vendor code looked up for the item.
     */
    private final String vendorName;
    /**
     * Rows of the department query, each a String array of ID then name. The combo box gets the
     * names in the same order, so a combo index is also an index into this list; null if the query
     * gave nothing back.
     */
    private ArrayList departments;

    public JFrameAddNewItem(JFrameParent parentObj, GraphicsDevice graphicsDevice, String vendorName) {
        parent = parentObj;
        this.vendorName = vendorName == null ? "" : vendorName;
        initComponents();
        // Set after pack so this fixed size replaces the packed size; it matches the panel's 750 x
        // 510 bounds.
        setBounds(150, 150, 750, 510);
        setContentPane(wrapInBackgroundImage(jPanel1, new ImageIcon(Constants.IMAGE_RESOURCE_PATH + "/add_item_back.png")));
        jTextId.requestFocus();
    }

    public void setFormName(String formName) {
        FormName = formName;
    }

    /**
     * Puts a label at x 60 and a 260-wide field at x 220 on the same row y; callers space rows 40
     * apart so they do not overlap.
     */
    private JTextField addField(String label, int y) {
        JLabel jLabel = new JLabel(label);
        jLabel.setFont(new java.awt.Font("Arial", 1, 12));
        jPanel1.add(jLabel);
        jLabel.setBounds(60, y, 160, 25);
        JTextField field = new JTextField();
        field.setFont(new java.awt.Font("Arial", 1, 12));
        field.setBorder(new RoundedCornerBorder());
        jPanel1.add(field);
        field.setBounds(220, y, 260, 25);
        return field;
    }

    private void initComponents() {
        jPanel1 = new JPanel();
        // The frame's close button does nothing, so the Back and Save buttons are the ways out,
        // through returnToParent or the re-login screen.
        setDefaultCloseOperation(WindowConstants.DO_NOTHING_ON_CLOSE);
        setTitle("[POS] Add New Item");
        setResizable(false);
        // With null layouts every component needs explicit bounds, which each block below sets
        // after adding it.
        getContentPane().setLayout(null);
        jPanel1.setBorder(BorderFactory.createBevelBorder(javax.swing.border.BevelBorder.RAISED));
        jPanel1.setLayout(null);

        JLabel jLabelTitle = new JLabel("ADD NEW ITEM" + (vendorName.length() > 0 ? " - VENDOR: " + vendorName : ""));
        jLabelTitle.setFont(new java.awt.Font("Arial", 1, 16));
        jPanel1.add(jLabelTitle);
        jLabelTitle.setBounds(60, 20, 600, 25);

        jTextId = addField("ITEM ID:", 70);
        jTextUPC = addField("UPC:", 110);
        jTextName = addField("NAME:", 150);

        JLabel jLabelDept = new JLabel("DEPARTMENT:");
        jLabelDept.setFont(new java.awt.Font("Arial", 1, 12));
        jPanel1.add(jLabelDept);
        jLabelDept.setBounds(60, 190, 160, 25);
        jComboDept = new JComboBox();
        // Only active departments are listed, sorted by name; if the result is null the combo
        // stays empty and Save refuses with the department message.
        departments = new com.obvenia.pos.databasehandler.BulkDBOperationsTableHandler().executeQueryAsPreparedStatement(DEPARTMENTS, null);
        if (departments != null) {
            for (Object department : departments) {
                jComboDept.addItem(((String[]) department)[1]);
            }
        }
        jPanel1.add(jComboDept);
        jComboDept.setBounds(220, 190, 260, 25);

        jTextCostPrice = addField("COST PRICE:", 230);
        jTextSellingPrice = addField("SELLING PRICE:", 270);
        jTextQuantity = addField("QUANTITY ON HAND:", 310);

        JButton jButtonSave = new JButton(new ImageIcon("res/images/settings_save_but.png"));
        jButtonSave.setBorderPainted(false);
        jButtonSave.setContentAreaFilled(false);
        jButtonSave.setFocusPainted(false);
        jButtonSave.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jButtonSaveActionPerformed();
            }
        });
        jPanel1.add(jButtonSave);
        jButtonSave.setBounds(440, 400, 105, 57);

        JButton jButtonBack = new JButton(new ImageIcon("res/images/back_but.png"));
        jButtonBack.setBorderPainted(false);
        jButtonBack.setContentAreaFilled(false);
        jButtonBack.setFocusPainted(false);
        jButtonBack.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                returnToParent();
            }
        });
        jPanel1.add(jButtonBack);
        jButtonBack.setBounds(600, 380, 97, 87);

        getContentPane().add(jPanel1);
        jPanel1.setBounds(0, 0, 750, 510);
        pack();
    }

    private static boolean isAmount(String text) {
        // Accepts digits with an optional point and one or two decimals: "12", "12.5" and "12.50"
        // pass, while "12.345", ".5", "-1" and the empty string fail.
        return text.matches("\\d+(\\.\\d{1,2})?");
    }

    private void jButtonSaveActionPerformed() {
        if (UserManagement.getInstance().sessionTimedout()) {
            UserManagement.getInstance().reLoginScreen();
            dispose();
            return;
        }
        // Spaces inside the ID are removed as well as those at the ends, so "AB 12" is checked and
        // saved as "AB12".
        String id = jTextId.getText().trim().replaceAll(" ", "");
        String upc = jTextUPC.getText().trim();
        String name = jTextName.getText().trim();
        String cost = jTextCostPrice.getText().trim();
        String price = jTextSellingPrice.getText().trim();
        // An empty quantity counts as zero on hand rather than as an error.
        String quantity = jTextQuantity.getText().trim().length() == 0 ? "0" : jTextQuantity.getText().trim();
        Miscellaneous misc = Miscellaneous.getInstance();
        if (id.length() == 0 || misc.specialCharacters(id)) {
            JOptionPane.showMessageDialog(this, "Please Re-Enter ID ", "Error", JOptionPane.ERROR_MESSAGE);
            jTextId.requestFocus();
            return;
        }
        if (name.length() == 0 || name.length() > 50 || misc.specialCharacters(name)) {
            JOptionPane.showMessageDialog(this, "Please Enter Name ", "Error", JOptionPane.ERROR_MESSAGE);
            jTextName.requestFocus();
            return;
        }
        // Also covers an empty department list, where getSelectedIndex returns -1.
        if (departments == null || jComboDept.getSelectedIndex() < 0) {
            JOptionPane.showMessageDialog(this, "Please select Department", "Error", JOptionPane.ERROR_MESSAGE);
            return;
        }
        if (!isAmount(cost) || !isAmount(price)) {
            JOptionPane.showMessageDialog(this, "Please enter the cost and selling price", "Error", JOptionPane.ERROR_MESSAGE);
            return;
        }
        // Digits only, so the quantity is a whole, non-negative number and the Double.parseDouble
        // below cannot fail on it.
        if (!quantity.matches("\\d+")) {
            JOptionPane.showMessageDialog(this, "Please Re-Enter Quantity ", "Error", JOptionPane.ERROR_MESSAGE);
            jTextQuantity.requestFocus();
            return;
        }
        // Runs on the cleaned ID and the trimmed UPC. The UPC <> '' condition keeps items without
        // a UPC from matching each other, so an empty UPC can only conflict through the ID.
        ArrayList existing = new com.obvenia.pos.databasehandler.BulkDBOperationsTableHandler()
                .executeQueryAsPreparedStatement(ITEM_EXISTS, Arrays.asList(id, upc));
        if (existing != null && !existing.isEmpty()) {
            JOptionPane.showMessageDialog(this, "An item with this ID or UPC exists already", "Error", JOptionPane.ERROR_MESSAGE);
            return;
        }
        Item item = new Item();
        item.setItemID(Miscellaneous.allowSpclChars(id));
        item.setUPC(Miscellaneous.allowSpclChars(upc));
        item.setName(Miscellaneous.allowSpclChars(name));
        item.setDepartment(((String[]) departments.get(jComboDept.getSelectedIndex()))[0]);
        // The vendor stays null unless a vendor with a case-insensitively matching name is found;
        // the code of the first matching row is used.
        item.setVendor(null);
        if (vendorName.length() > 0) {
            ArrayList vendor = new com.obvenia.pos.databasehandler.BulkDBOperationsTableHandler()
                    .executeQueryAsPreparedStatement(VENDOR_CODE, Arrays.asList(vendorName));
            if (vendor != null && !vendor.isEmpty()) {
                item.setVendor(((String[]) vendor.get(0))[0]);
            }
        }
        item.setCostPrice(cost);
        item.setSellingPrice(price);
        item.setTaxInc("0");
        item.setQuantity(quantity);
        item.setJms(true);
        // Nothing has been written before this point; if saveData reports failure, the form stays
        // open for another try.
        if (!item.saveData()) {
            JOptionPane.showMessageDialog(this, "Failed to add the item", "Error", JOptionPane.ERROR_MESSAGE);
            return;
        }
        String storeId = String.valueOf(UserManagement.getStoreId());
        StoreTableHandler.getInstance().insertIntoSB(new ArrayList(Arrays.asList(id)), storeId);
        List<Object[]> statements = new ArrayList<Object[]>();
        // Each array holds the SQL followed by its values in placeholder order: the quantity as
        // opening balance, then the store ID, then the item ID.
        statements.add(new Object[] { SET_OPENING_BALANCE, Double.parseDouble(quantity), storeId, id });
        JFrameInventoryItems.update(statements);
        JOptionPane.showMessageDialog(this, "Item added successfully");
        // Only an item search parent gets the new row, with the selling price fourth and the cost
        // twelfth among the arguments; the other columns get blanks and zeros.
        if (parent instanceof JFrameNewItemSearch) {
            ((JFrameNewItemSearch) parent).addRow(id, upc, name, price, "", "0", "", "0", "0", "", "", cost, "", "", "",
                    "", "0", "0", "");
        }
        returnToParent();
    }

    private void returnToParent() {
        // Clears the parent's submitFlag, then re-enables and shows it before disposing this form;
        // a timed-out session skips all of that and opens the re-login screen.
        if (!UserManagement.getInstance().sessionTimedout()) {
            parent.submitFlag = false;
            parent.setEnabled(true);
            parent.setVisible(true);
            parent.setCustomFocus();
            dispose();
        } else {
            UserManagement.getInstance().reLoginScreen();
            dispose();
        }
    }

    private JPanel jPanel1;
    private JTextField jTextId;
    private JTextField jTextUPC;
    private JTextField jTextName;
    private JTextField jTextCostPrice;
    private JTextField jTextSellingPrice;
    private JTextField jTextQuantity;
    private JComboBox jComboDept;
}
