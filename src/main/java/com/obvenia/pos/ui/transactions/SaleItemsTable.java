/*
 * Sale-item table in which no cell can be edited, column types are forced, and cells are aligned
 * per column with transparent renderers.
 */
package com.obvenia.pos.ui.transactions;

import java.awt.Component;

import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.table.TableCellRenderer;

public class SaleItemsTable extends JTable {

    public SaleItemsTable() {
    }

    /**
     * The x and y arguments are ignored; both constructors give an empty table.
     */
    public SaleItemsTable(int x, int y) {
    }

    public boolean isCellEditable(int row, int col) {
        return false;
    }

    /**
     * A row or column of -1 (no selection) leaves the selection unchanged.
     */
    public void selectCell(int row, int col) {
        if (row != -1 && col != -1) {
            setRowSelectionInterval(row, row);
            setColumnSelectionInterval(col, col);
        }
    }

    @Override
    public Class getColumnClass(int column) {
        // The superclass result is overwritten. Column 3 is Integer, column 0 takes the class of
        // the value in row 0, and every other column is String. Column 0 therefore needs at least
        // one row and a non-null value at (0,0).
        Class dataType = super.getColumnClass(column);
        dataType = String.class;
        if (column == 3) {
            dataType = Integer.class;
        }
        if (column == 0) {
            dataType = getValueAt(0, column).getClass();
        }
        return dataType;
    }

    @Override
    public Component prepareRenderer(TableCellRenderer renderer, int row, int column) {
        Component c = null;
        c = super.prepareRenderer(renderer, row, column);
        getColumnModel();
        // Renderers are shared by every column of the same class. Columns not listed below keep
        // whatever alignment the shared label last received.
        if (column == 4 || column == 16) { // column 4 is Qty column and column 16 is for tax amount
            if (c instanceof JLabel) {
                ((JLabel) c).setHorizontalAlignment(JLabel.RIGHT);
            }
        }
        if (column == 5 || column == 0) { // column 5 is Disc column and column 0 for S.no
            if (c instanceof JLabel) {
                ((JLabel) c).setHorizontalAlignment(JLabel.CENTER);
            }
        }
            if (column == 1 || column == 2) { // column 1 is for Item Id and column 2 for Item Name
            if (c instanceof JLabel) {
                ((JLabel) c).setHorizontalAlignment(JLabel.LEFT);
            }
        }
        // A non-opaque label paints no background of its own, so the table's painting shows
        // through it.
        if (c instanceof JComponent) {
            ((JComponent) c).setOpaque(false);
        }
        return c;
    }
}
