/*
 * Lets the user pick one item id for each UPC that matches several item rows, one UPC at a time,
 * and writes each choice into column 0 of the parent transfer table. The queue of UPCs is the
 * static ambiguousItemUpcList, which must be filled before the frame is built because the
 * constructor takes its size as the total. loadForm shows the UPC at the head of the queue and
 * lists its item ids from the item table, and populateData fills the detail labels for the
 * selected id. The OK/Next button removes the UPC, records the chosen id in committedItems,
 * updates the table and loads the next UPC until the queue is empty. A UPC whose items are all
 * inactive is dropped with a message, and its table cell is set to an empty string.
 */
package com.obvenia.pos.ui.utilities;

import com.obvenia.pos.databasehandler.ItemTableHandler;

import java.util.ArrayList;

import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.JTable;

public class ItemIdPicker extends javax.swing.JFrame {
    /**
     * Static and shared by every instance. The head is the UPC on screen, and each resolved or
     * dropped UPC is removed, so the total minus the current size plus one gives the position
     * shown.
     */
    public static ArrayList<String> ambiguousItemUpcList = new ArrayList<String>();
    /**
     * Item ids chosen so far; this class only appends to it and never clears it.
     */
    public static ArrayList<String> committedItems = new ArrayList<String>();
    JFrame parent;
    /**
     * Fixed in the constructor; UPCs added to the queue later do not raise it.
     */
    int totalItemsCount = 0;

    /**
     * Creates new form ItemIdPicker
     */
    public ItemIdPicker(JFrame parent) {
        this.parent = parent;
        if (parent != null) {
            // Cleared so that this frame, set always-on-top below, stays above the parent; every
            // path that disposes this frame sets the flag back to true.
            parent.setAlwaysOnTop(false);
        }
        initComponents();
        this.setSize(372, 298);
        this.setTitle("[POS] Choose Item");
        this.setAlwaysOnTop(true);
        this.setResizable(false);
        this.setLocationRelativeTo(this.parent);
        jTextField1.setEditable(false);
        // The queue must be filled by now, or the counter shows a total of 0.
        totalItemsCount = ambiguousItemUpcList.size();
    }

    // Doubles single quotes so the value stays inside its SQL string literal.
    private static String escapeSqlLiteral(String value) {
        // Null passes through unchanged; for example 12'A becomes 12''A.
        return value == null ? null : value.replace("'", "''");
    }

    /**
     * Blanks every value label and the combo before a UPC loads; the button text reset here is
     * chosen again by loadForm.
     */
    public void clearForm() {
        jTextField1.setText("");
        jComboBox1.removeAllItems();
        jLabel7.setText("");
        jLabelItemId.setText("");
        jLabelUpc.setText("");
        jLabel10.setText("");
        jLabel11.setText("");
        jLabel12.setText("");
        jLabel13.setText("");
        jButton1.setText("OK");
    }

    /**
     * Shows one queued UPC and its candidate ids. When none of them is active, it drops the UPC
     * and moves on to the next one, or closes when the queue is empty.
     */
    public void loadForm(String itemUpc) {
        clearForm();
        // With 5 UPCs in total and 3 still queued, (5 - 3) + 1 = 3, shown as "Item [3/5]".
        int currentItemCount = (totalItemsCount - ambiguousItemUpcList.size()) + 1;
        jLabel13.setText("Item [" + (currentItemCount) + "/" + totalItemsCount + "]");
        // Only the last queued UPC gets OK; earlier ones get Next.
        if (ambiguousItemUpcList.size() == 1) {
            jButton1.setText("OK");
        } else {
            jButton1.setText("Next");
        }
        jTextField1.setText(itemUpc);
        jComboBox1.removeAllItems();
        // Every item row that shares this UPC, with the id in column 0 and the status in column 1.
        String qry = "SELECT itemid,status FROM item WHERE upc='" + escapeSqlLiteral(itemUpc) + "'";
        ArrayList<String[]> dataList = new ItemTableHandler().getData(qry);
        boolean isAnyItemActive = false;
        if (dataList != null && dataList.size() > 0) {
            for (int i = 0; i < dataList.size(); i++) {
                jComboBox1.addItem(dataList.get(i)[0]);
                // One row whose status equals Active, ignoring case, is enough to keep the UPC.
                if (dataList.get(i)[1].equalsIgnoreCase("Active") && !isAnyItemActive) {
                    isAnyItemActive = true;
                }
            }
        }
        // The first id added to the combo is selected, so its details show. That id may itself be
        // inactive, in which case populateData disables the button until an active id is picked.
        if (isAnyItemActive) {
            populateData(jComboBox1.getSelectedItem().toString());
        } else {
            // No active row, or no rows at all: the UPC's cell in the parent table is set to an
            // empty string, the UPC leaves the queue, and the next UPC loads.
            jComboBox1.removeAllItems();
            updateCellData(itemUpc, "");
            JOptionPane.showMessageDialog(this, "All Items with UPC " + itemUpc + " are Inactive. \nItem removed!", "[POS] Invalid Item!", JOptionPane.INFORMATION_MESSAGE);
            ambiguousItemUpcList.remove(itemUpc);
            if (ambiguousItemUpcList.size() > 0) {
                // Recursion: each call removes one UPC, so the depth is at most the queue length.
                loadForm(ambiguousItemUpcList.get(0));
            } else {
                JOptionPane.showMessageDialog(this, "Conflicts resolved! \nPress OK to contnue", "[POS] Item Details Updated!", JOptionPane.INFORMATION_MESSAGE);
                this.dispose();
                if (parent != null) {
                    parent.setAlwaysOnTop(true);
                }
            }
        }
    }

    /**
     * Fills the detail labels from the first row for this id, in column order upc, name, cost
     * price, selling price and status; when there is no row, the labels stay as they were.
     */
    public void populateData(String itemId) {
        String qry = "SELECT upc,name,costprice,sellingprice,status FROM item WHERE itemid='" + escapeSqlLiteral(itemId) + "'";
        ArrayList<String[]> dataList = new ItemTableHandler().getData(qry);
        if (dataList != null && dataList.size() > 0) {
            jLabelItemId.setText(itemId);
            jLabelUpc.setText(dataList.get(0)[0]);
            jLabel10.setText(dataList.get(0)[1]);
            jLabel11.setText(dataList.get(0)[2]);
            jLabel7.setText(dataList.get(0)[3]);
            // The button is enabled only for an Active item, so an inactive id cannot be
            // committed.
            if (dataList.get(0)[4].equalsIgnoreCase("Active")) {
                jButton1.setEnabled(true);
            } else {
                jButton1.setEnabled(false);
            }
            jLabel12.setText(dataList.get(0)[4]);
        }
    }

    /**
     * Replaces only the first cell in column 0 whose text matches oldData ignoring case. It
     * returns quietly when there is no parent or no table, and a parent that is not a
     * JFrameTransfer makes the cast throw.
     */
    public void updateCellData(String oldData, String newData) {
        if (parent == null || ((JFrameTransfer) parent).jTable1 == null) {
            return;
        }
        JTable jTable = ((JFrameTransfer) parent).jTable1;
        String columnValue = "";
        for (int i = 0; i < jTable.getRowCount(); i++) {
            columnValue = jTable.getValueAt(i, 0).toString();
            if (columnValue.equalsIgnoreCase(oldData)) {
                jTable.setValueAt(newData, i, 0);
                break;
            }
        }
    }

    /**
     * This method is called from within the constructor to initialize the form.
     * WARNING: Do NOT modify this code. The content of this method is always
     * regenerated by the Form Editor.
     */
    @SuppressWarnings("unchecked")
    // <editor-fold defaultstate="collapsed" desc="Generated Code">//GEN-BEGIN:initComponents
    private void initComponents() {

        jPanel1 = new javax.swing.JPanel();
        jLabel1 = new javax.swing.JLabel();
        jComboBox1 = new javax.swing.JComboBox<String>();
        jButton1 = new javax.swing.JButton();
        jLabel2 = new javax.swing.JLabel();
        jLabel3 = new javax.swing.JLabel();
        jLabel4 = new javax.swing.JLabel();
        jLabel5 = new javax.swing.JLabel();
        jLabel6 = new javax.swing.JLabel();
        jLabel7 = new javax.swing.JLabel();
        jLabelItemId = new javax.swing.JLabel();
        jLabelUpc = new javax.swing.JLabel();
        jLabel10 = new javax.swing.JLabel();
        jLabel11 = new javax.swing.JLabel();
        jButton2 = new javax.swing.JButton();
        jTextField1 = new javax.swing.JTextField();
        jLabel8 = new javax.swing.JLabel();
        jLabel9 = new javax.swing.JLabel();
        jLabel12 = new javax.swing.JLabel();
        jLabel13 = new javax.swing.JLabel();

        // The window's close button does nothing, so the frame closes only through its own buttons
        // or an empty queue, the paths that restore the parent's always-on-top flag.
        setDefaultCloseOperation(javax.swing.WindowConstants.DO_NOTHING_ON_CLOSE);
        // Absolute layout with fixed bounds, matching the fixed size set in the constructor.
        getContentPane().setLayout(new org.netbeans.lib.awtextra.AbsoluteLayout());

        jPanel1.setBackground(new java.awt.Color(255, 255, 255));
        jPanel1.setLayout(null);

        jLabel1.setHorizontalAlignment(javax.swing.SwingConstants.RIGHT);
        jLabel1.setText("Choose ItemID :");
        jPanel1.add(jLabel1);
        jLabel1.setBounds(0, 70, 100, 20);

        // Placeholder entries; loadForm replaces them before the frame is used.
        jComboBox1.setModel(new javax.swing.DefaultComboBoxModel(new String[] { "Item 1", "Item 2", "Item 3", "Item 4" }));
        jComboBox1.addPopupMenuListener(new javax.swing.event.PopupMenuListener() {
            public void popupMenuWillBecomeVisible(javax.swing.event.PopupMenuEvent evt) {
            }
            // Details reload each time the drop-down closes, even when the selection did not
            // change.
            public void popupMenuWillBecomeInvisible(javax.swing.event.PopupMenuEvent evt) {
                jComboBox1PopupMenuWillBecomeInvisible(evt);
            }
            public void popupMenuCanceled(javax.swing.event.PopupMenuEvent evt) {
            }
        });
        jPanel1.add(jComboBox1);
        jComboBox1.setBounds(110, 70, 220, 22);

        jButton1.setText("OK");
        jButton1.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jButton1ActionPerformed(evt);
            }
        });
        jPanel1.add(jButton1);
        jButton1.setBounds(80, 230, 100, 25);

        jLabel2.setHorizontalAlignment(javax.swing.SwingConstants.RIGHT);
        jLabel2.setText("Selling Price : ");
        jPanel1.add(jLabel2);
        jLabel2.setBounds(20, 180, 90, 20);

        jLabel3.setHorizontalAlignment(javax.swing.SwingConstants.RIGHT);
        jLabel3.setText("ItemID : ");
        jPanel1.add(jLabel3);
        jLabel3.setBounds(20, 100, 90, 20);

        jLabel4.setHorizontalAlignment(javax.swing.SwingConstants.RIGHT);
        jLabel4.setText("UPC : ");
        jPanel1.add(jLabel4);
        jLabel4.setBounds(20, 120, 90, 20);

        jLabel5.setHorizontalAlignment(javax.swing.SwingConstants.RIGHT);
        jLabel5.setText("Name : ");
        jPanel1.add(jLabel5);
        jLabel5.setBounds(20, 140, 90, 20);

        jLabel6.setHorizontalAlignment(javax.swing.SwingConstants.RIGHT);
        jLabel6.setText("Cost Price : ");
        jPanel1.add(jLabel6);
        jLabel6.setBounds(20, 160, 90, 20);

        jLabel7.setText("jLabel7");
        jPanel1.add(jLabel7);
        jLabel7.setBounds(110, 180, 240, 20);

        jLabelItemId.setText("jLabel7");
        jPanel1.add(jLabelItemId);
        jLabelItemId.setBounds(110, 100, 240, 20);

        jPanel1.add(jLabelUpc);
        jLabelUpc.setBounds(110, 120, 240, 20);

        jLabel10.setText("jLabel7");
        jPanel1.add(jLabel10);
        jLabel10.setBounds(110, 140, 240, 20);

        jLabel11.setText("jLabel7");
        jPanel1.add(jLabel11);
        jLabel11.setBounds(110, 160, 240, 20);

        jButton2.setText("Cancel");
        jButton2.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jButton2ActionPerformed(evt);
            }
        });
        jPanel1.add(jButton2);
        jButton2.setBounds(190, 230, 100, 25);

        jPanel1.add(jTextField1);
        jTextField1.setBounds(110, 40, 220, 22);

        jLabel8.setHorizontalAlignment(javax.swing.SwingConstants.RIGHT);
        jLabel8.setText("Selected UPC : ");
        jPanel1.add(jLabel8);
        jLabel8.setBounds(10, 40, 100, 20);

        jLabel9.setHorizontalAlignment(javax.swing.SwingConstants.RIGHT);
        jLabel9.setText("Status : ");
        jPanel1.add(jLabel9);
        jLabel9.setBounds(20, 200, 90, 20);

        jLabel12.setText("jLabel7");
        jPanel1.add(jLabel12);
        jLabel12.setBounds(110, 200, 240, 20);

        jLabel13.setHorizontalAlignment(javax.swing.SwingConstants.CENTER);
        jLabel13.setText("jLabel13");
        jPanel1.add(jLabel13);
        jLabel13.setBounds(-2, 10, 370, 16);

        getContentPane().add(jPanel1, new org.netbeans.lib.awtextra.AbsoluteConstraints(0, 0, 370, 270));

        pack();
    }// </editor-fold>//GEN-END:initComponents

    private void jButton1ActionPerformed(java.awt.event.ActionEvent evt) {// GEN-FIRST:event_jButton1ActionPerformed
        // The UPC is read from the detail label that populateData filled from the database row.
        // The UPC is removed and its id recorded only while that UPC is still queued, so a second
        // click on the same UPC adds nothing.
        if (ambiguousItemUpcList.contains(jLabelUpc.getText())) {
            ambiguousItemUpcList.remove(jLabelUpc.getText());
            committedItems.add(jLabelItemId.getText());
        }
        // The chosen id is written into the table before the next UPC loads. On the last UPC the
        // message appears first, then the cell is updated and the frame closes.
        if (ambiguousItemUpcList.size() > 0) {
            updateCellData(jLabelUpc.getText(), jLabelItemId.getText());
            loadForm(ambiguousItemUpcList.get(0));
        } else {
            JOptionPane.showMessageDialog(this, "Conflicts resolved!", "[POS] Item Details Updated!", JOptionPane.INFORMATION_MESSAGE);
            updateCellData(jLabelUpc.getText(), jLabelItemId.getText());
            this.dispose();
            if (parent != null) {
                parent.setAlwaysOnTop(true);
            }
        }
    }// GEN-LAST:event_jButton1ActionPerformed

    /**
     * Cancel leaves the queue and the table as they are, so unresolved UPCs stay in the static
     * list for any later picker.
     */
    private void jButton2ActionPerformed(java.awt.event.ActionEvent evt) {// GEN-FIRST:event_jButton2ActionPerformed
        this.dispose();
        if (parent != null) {
            parent.setAlwaysOnTop(true);
        }
    }// GEN-LAST:event_jButton2ActionPerformed

    /**
     * Shows the details of whichever id is selected when the popup closes.
     */
    private void jComboBox1PopupMenuWillBecomeInvisible(javax.swing.event.PopupMenuEvent evt) {// GEN-FIRST:event_jComboBox1PopupMenuWillBecomeInvisible
        populateData(jComboBox1.getSelectedItem().toString());
    }// GEN-LAST:event_jComboBox1PopupMenuWillBecomeInvisible

    /**
     * @param args the command line arguments
     */
    public static void main(String args[]) {
        /*
         * Set the Nimbus look and feel
         */
        //<editor-fold defaultstate="collapsed" desc=" Look and feel setting code (optional) ">
        /*
         * If Nimbus is not available, stay with the default look and feel.
         */
        try {
            // Switches to Nimbus when it is installed; any failure is logged and the default look
            // and feel stays.
            for (javax.swing.UIManager.LookAndFeelInfo info : javax.swing.UIManager.getInstalledLookAndFeels()) {
                if ("Nimbus".equals(info.getName())) {
                    javax.swing.UIManager.setLookAndFeel(info.getClassName());
                    break;
                }
            }
        } catch (ClassNotFoundException ex) {
            java.util.logging.Logger.getLogger(ItemIdPicker.class.getName()).log(java.util.logging.Level.SEVERE, null, ex);
        } catch (InstantiationException ex) {
            java.util.logging.Logger.getLogger(ItemIdPicker.class.getName()).log(java.util.logging.Level.SEVERE, null, ex);
        } catch (IllegalAccessException ex) {
            java.util.logging.Logger.getLogger(ItemIdPicker.class.getName()).log(java.util.logging.Level.SEVERE, null, ex);
        } catch (javax.swing.UnsupportedLookAndFeelException ex) {
            java.util.logging.Logger.getLogger(ItemIdPicker.class.getName()).log(java.util.logging.Level.SEVERE, null, ex);
        }
        //</editor-fold>

        java.awt.EventQueue.invokeLater(new Runnable() {
            public void run() {
            }
        });
    }

    // Variables declaration - do not modify//GEN-BEGIN:variables
    private javax.swing.JButton jButton1;
    private javax.swing.JButton jButton2;
    private javax.swing.JComboBox<String> jComboBox1;
    private javax.swing.JLabel jLabel1;
    private javax.swing.JLabel jLabel10;
    private javax.swing.JLabel jLabel11;
    private javax.swing.JLabel jLabel12;
    private javax.swing.JLabel jLabel13;
    private javax.swing.JLabel jLabel2;
    private javax.swing.JLabel jLabel3;
    private javax.swing.JLabel jLabel4;
    private javax.swing.JLabel jLabel5;
    private javax.swing.JLabel jLabel6;
    private javax.swing.JLabel jLabel7;
    private javax.swing.JLabel jLabel8;
    private javax.swing.JLabel jLabel9;
    private javax.swing.JLabel jLabelItemId;
    private javax.swing.JLabel jLabelUpc;
    private javax.swing.JPanel jPanel1;
    private javax.swing.JTextField jTextField1;
    // End of variables declaration//GEN-END:variables
}
