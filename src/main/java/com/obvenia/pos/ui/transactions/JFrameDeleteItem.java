/*
 * Shows an undecorated pop-up that lists the lines of an exchange sale, each with a checkbox, and
 * removes the ticked lines from that sale. The constructor copies one name per row from the
 * parent's transaction rows into a two-column model, and only the first column of that model can
 * be edited. When Remove is clicked, the listener walks the checkboxes and also ticks the row
 * after any item that has a fee entry in the central database. It then deletes the ticked rows
 * from the parent's transaction table and asks the parent to recompute totals and refresh the
 * customer display. Rows here are matched to the parent table only by index, so the two must stay
 * in the same order.
 */
package com.obvenia.pos.ui.transactions;

import com.obvenia.pos.databasehandler.TableHandler;
import com.obvenia.pos.ui.constants.ConstantMessages;
import com.obvenia.pos.ui.menu.JFrameMainLogin;
import com.obvenia.pos.ui.transactions.common.TransactionFactory;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JFrame;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.table.DefaultTableModel;

public class JFrameDeleteItem extends JFrame {

    private JPanel jPanel = null;
    private JButton jButtonClose = null;
    private JButton jButtonRemove = null;
    private JCheckBox jCheckBox = null;
    private DefaultTableModel jTablemodel;
    private JScrollPane jScrollPane1 = null;
    private JList jList = null;
    public JTable salesItems;
    public Vector<Vector> items;
    /**
     * Set only at the end of the constructor; the Remove listener reads it at click time, and by
     * then it is always assigned.
     */
    public JFrameExchangeSale parentObj;

    public JFrameDeleteItem(final JFrameExchangeSale parent) {
        // Keeps this pop-up above the sale window, and takes the sale window off always-on-top so
        // it cannot cover the pop-up.
        this.setAlwaysOnTop(true);
        parent.setAlwaysOnTop(false);
        JFrame current = this;
        jButtonRemove = new JButton("Remove");
        jButtonClose = new JButton("Cancel");

        jPanel = new JPanel();
        jPanel.setBorder(javax.swing.BorderFactory.createLineBorder(Color.black));

        jPanel.setLayout(new BoxLayout(jPanel, BoxLayout.Y_AXIS));

        JPanel datapanel = new JPanel();
        datapanel.setLayout(new FlowLayout(FlowLayout.CENTER));

        jTablemodel = new MyTableModel();

        // Each row starts unchecked and shows element 1 of the parent's row vector as its name, so
        // row i here stands for row i of the parent's transaction table.
        items = parent.getTransactionRows();
        if ((items.size() > 0) && null != items) {
            for (Vector item : items) {
                jTablemodel.addRow(new Object[]{false, item.get(1)});
            }
        }
        salesItems = new JTable(jTablemodel);
        // Auto-resize is off so the 50 and 150 pixel column widths hold; together they fit the 200
        // pixel wide scroll pane, whose horizontal bar is hidden.
        salesItems.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
        salesItems.getColumnModel().getColumn(0).setPreferredWidth(50);
        salesItems.getColumnModel().getColumn(1).setPreferredWidth(150);
        salesItems.getColumnModel().getColumn(1).setResizable(false);
        salesItems.setRowHeight(40);
        salesItems.setModel(jTablemodel);
        salesItems.setFont(new java.awt.Font("Arial", 1, 14));
        salesItems.getTableHeader().setReorderingAllowed(false);
        salesItems.setRowSelectionAllowed(true);
        salesItems.setShowVerticalLines(false);
        salesItems.setBounds(0, 0, 100, 200);
        JScrollPane sp = new JScrollPane(salesItems);
        sp.setHorizontalScrollBarPolicy(JScrollPane.HORIZONTAL_SCROLLBAR_NEVER);
        sp.setPreferredSize(new Dimension(200, 310));
        sp.setBorder(BorderFactory.createEmptyBorder());

        datapanel.add(sp);

        jButtonClose.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                JFrameDeleteItem.this.dispose();
            }
        });

        
        jButtonRemove.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                removeSelected();
            }

            public void removeSelected() {
                boolean removed = false;
                int count = jTablemodel.getRowCount();
                ArrayList removal = new ArrayList();

                // Rows are visited in ascending order, so the indices added to removal stay
                // sorted, and the index shift below depends on that.
                for (int i = 0; i < jTablemodel.getRowCount(); i++) {
                    boolean checked = (Boolean) jTablemodel.getValueAt(i, 0);
                    // The item id comes from column 3 of the parent's table at the same index, and
                    // its single quotes are escaped before it goes into the fee lookup.
                    String itemId = (String) parentObj.getTransactionTable().getValueAt(i, 3);
                    TableHandler tb = TableHandler.getInstance(TableHandler.JNDI_CENTRAL, "PosTables");
                    List<String[]> tmp = tb.getData("select * from item_extended_info where ItemID='" + escapeSqlLiteral(itemId) + "' and `Key`='ITEM_FEE_ID'");
                    // an item with a fee takes its following fee row along with it
                    if (null!=tmp && tmp.size() > 0 && checked && jTablemodel.getRowCount()>i+1) {
                        // Ticking row i+1 works because the loop visits that row next and records
                        // it then; on the last row there is no following row, so nothing extra is
                        // ticked.
                        jTablemodel.setValueAt(true, i + 1, 0);
                    }
                    if (checked) {
                        removal.add(i);
                        jTablemodel.fireTableRowsDeleted(i, jTablemodel.getRowCount());                        

                        // For each ticked row, the key in column 0 of the parent's row is dropped
                        // from the shared map of recommended items added to the cart, so that map
                        // no longer holds a removed line.
                        if(JFrameRelatedItems.recItemAddedToCart !=null && !JFrameRelatedItems.recItemAddedToCart.isEmpty())
                            {
                                String item = (String) parent.getTransactionTable().getValueAt(i, 0);
                                if(JFrameRelatedItems.recItemAddedToCart.containsKey(item))
                                {
                                JFrameRelatedItems.recItemAddedToCart.remove(item);
                            }
                        }
                        
                        
                    }
                    
                }

                if (removal.size() > 0) {
                    DefaultTableModel model = (DefaultTableModel) parentObj.getTransactionTable().getModel();
                    Object[] rows = removal.toArray();
                    // Each earlier removal shifts later rows up by one, so the i-th stored index
                    // is reduced by i; stored indices 1, 3 and 4 become calls for rows 1, 2 and 2,
                    // which are the original rows 1, 3 and 4.
                    for (int i = 0; i < rows.length; i++) {
                        Integer r = (Integer) rows[i];
                        model.removeRow(r - i);
                    }
                    removed = true;
                }

                if (removed) {

                    // Totals are recomputed before the item count, focus, refund flags and
                    // customer display are updated, so the secondary display receives the new
                    // figures.
                    JFrameDeleteItem.this.dispose();
                    parentObj.getTransactionTable().addNotify();
                    parentObj.getTransactionTable().revalidate();
                    parentObj.CalculateTotals();
                    TransactionFactory.getInstance(parentObj).setTotalItemSold();
                    parentObj.setCustomFocus();
                    parentObj.setRefundFlags(true);
                    JFrameMainLogin.cdsDisplayObject.setJtabelItemsInSecondary(parentObj.getTransactionTable(), parentObj.jTextFieldNetTotal, parentObj.jTextFieldDiscount, parentObj.jTextFieldItemTotal, parentObj.jTextFieldTax, parentObj.jTextFieldFixDiscount, parentObj.jTextFieldItemTotal, parentObj.jTextFieldEdgeNetTotal);

                } else {
                    // With nothing ticked, the pop-up stays open and only shows a message.
                    JOptionPane.showMessageDialog(current, ConstantMessages.NO_ITEM_SELECTED);
                }
            }
        });
        JPanel buttonPanel = new JPanel();
        jButtonClose.setBounds(20, 325, 75, 35);
        jButtonClose.setHorizontalAlignment(javax.swing.SwingConstants.LEFT);
        jButtonClose.setVerticalAlignment(javax.swing.SwingConstants.BOTTOM);
        buttonPanel.add(jButtonClose);

        jButtonRemove.setBounds(100, 325, 75, 35);
        jButtonRemove.setHorizontalAlignment(javax.swing.SwingConstants.RIGHT);
        jButtonRemove.setVerticalAlignment(javax.swing.SwingConstants.BOTTOM);
        buttonPanel.add(jButtonRemove);

        jPanel.add(datapanel);
        jPanel.add(buttonPanel);
        this.add(jPanel);

        this.setContentPane(jPanel);
        this.setBackground(Color.WHITE);
        // setUndecorated has to come before pack, because Swing rejects that change once pack has
        // made the frame displayable.
        this.setUndecorated(true);
        parentObj = parent;
        this.pack();
    }

    /**
     * Backslashes are doubled first and single quotes after that, so a'b becomes a''b and a\b
     * becomes a\\b; null is returned as null.
     */
    private static String escapeSqlLiteral(String value) {
        if (value == null) {
            return null;
        }
        return value.replace("\\", "\\\\").replace("'", "''");
    }

    /**
     * Column 0 reports Boolean, so the table draws it as a checkbox; every other column reports
     * String.
     */
    public class MyTableModel extends DefaultTableModel {

        public MyTableModel() {
            super(new String[]{"Remove", "Item Name"}, 0);
        }

        @Override
        public Class<?> getColumnClass(int columnIndex) {
            Class clazz = String.class;
            switch (columnIndex) {
                case 0:
                    clazz = Boolean.class;
                    break;
                case 2:
                    clazz = Boolean.class;
                    break;
            }
            return clazz;
        }

        @Override
        public boolean isCellEditable(int row, int column) {
            // Only the checkbox column is editable; item names are read-only.
            return column == 0;
        }

        @Override
        public void setValueAt(Object aValue, int row, int column) {
            // Anything other than a Boolean written to column 0 is ignored, so names never change
            // through this method; an accepted value is printed to standard output, stored in the
            // row vector and announced to the table.
            if (aValue instanceof Boolean && column == 0) {
                System.out.println(aValue);
                Vector rowData = getDataVector().get(row);
                rowData.set(0, (Boolean) aValue);
                fireTableCellUpdated(row, column);
            }

        }
    }
}
