/*
 * Mirrors the sale screen's cart and totals in an undecorated 1024×768 Swing frame for the
 * customer. setJtabelItemsInSecondary rebuilds a read-only table model from four columns of the
 * given table, copies five total fields into labels and clears the change label. setChangeAmount
 * fills the change afterwards, so it must follow the cart update to remain visible. closeWindow
 * empties the rows and the change and hides the frame.
 */
package com.obvenia.pos.ui.transactions.cds;

import com.obvenia.utilities.JFrameParent;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Font;
import java.awt.GridLayout;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.SwingConstants;
import javax.swing.WindowConstants;
import javax.swing.table.DefaultTableModel;

/**
 * Customer-facing display on the second monitor (opened full screen at login when a second
 * screen is present): the lines of the current cart, the totals, and the change of the last cash
 * tender.
 */
public class JFrameCDSSecondaryDisplay extends JFrameParent {

    private static final long serialVersionUID = 7403716010372922793L;
    /** Cart columns shown: item name, quantity, price, line total. */
    private static final int[] CART_COLUMNS = {2, 5, 4, 15};

    /**
     * Every cell is read-only, so the customer table cannot be edited.
     */
    private final DefaultTableModel itemsModel = new DefaultTableModel(new Object[] {"Item", "Qty", "Price", "Total"}, 0) {
        @Override
        public boolean isCellEditable(int row, int column) {
            return false;
        }
    };
    private final JLabel jLabelItemTotal = new JLabel("0.00", SwingConstants.RIGHT);
    private final JLabel jLabelDiscount = new JLabel("0.00", SwingConstants.RIGHT);
    private final JLabel jLabelCoupon = new JLabel("0.00", SwingConstants.RIGHT);
    private final JLabel jLabelTax = new JLabel("0.00", SwingConstants.RIGHT);
    private final JLabel jLabelNetTotal = new JLabel("0.00", SwingConstants.RIGHT);
    private final JLabel jLabelChange = new JLabel("", SwingConstants.RIGHT);

    public JFrameCDSSecondaryDisplay() {
        initComponents();
    }

    private void initComponents() {
        setTitle("[POS] Customer Display");
        setUndecorated(true);
        // The close button does nothing; closeWindow is what hides the frame.
        setDefaultCloseOperation(WindowConstants.DO_NOTHING_ON_CLOSE);
        JPanel jPanelDisplay = new JPanel(new BorderLayout(10, 10));
        jPanelDisplay.setBorder(BorderFactory.createEmptyBorder(20, 20, 20, 20));
        jPanelDisplay.setBackground(Color.WHITE);

        JLabel jLabelWelcome = new JLabel("Welcome", SwingConstants.CENTER);
        jLabelWelcome.setFont(new Font("Arial", Font.BOLD, 32));
        jPanelDisplay.add(jLabelWelcome, BorderLayout.NORTH);

        JTable jTableItems = new JTable(itemsModel);
        jTableItems.setFont(new Font("Arial", Font.BOLD, 20));
        jTableItems.setRowHeight(34);
        jTableItems.getTableHeader().setFont(new Font("Arial", Font.BOLD, 20));
        jTableItems.setFocusable(false);
        jTableItems.setRowSelectionAllowed(false);
        jPanelDisplay.add(new JScrollPane(jTableItems), BorderLayout.CENTER);

        // Six rows of two columns, one label and value pair per row, in the order of the addTotal
        // calls.
        JPanel jPanelTotals = new JPanel(new GridLayout(6, 2, 10, 6));
        jPanelTotals.setOpaque(false);
        addTotal(jPanelTotals, "Item Total :", jLabelItemTotal);
        addTotal(jPanelTotals, "Discount :", jLabelDiscount);
        addTotal(jPanelTotals, "Coupon :", jLabelCoupon);
        addTotal(jPanelTotals, "Tax :", jLabelTax);
        addTotal(jPanelTotals, "Net Total :", jLabelNetTotal);
        addTotal(jPanelTotals, "Change :", jLabelChange);
        // Set after addTotal, so the net total is 30 point while the other values are 24.
        jLabelNetTotal.setFont(new Font("Arial", Font.BOLD, 30));
        jPanelDisplay.add(jPanelTotals, BorderLayout.SOUTH);
        setContentPane(jPanelDisplay);
        setSize(1024, 768);
    }

    private void addTotal(JPanel panel, String text, JLabel value) {
        JLabel label = new JLabel(text, SwingConstants.RIGHT);
        label.setFont(new Font("Arial", Font.BOLD, 24));
        value.setFont(new Font("Arial", Font.BOLD, 24));
        panel.add(label);
        panel.add(value);
    }

    /** The display that the login screen keeps in JFrameMainLogin.cdsDisplayObject. */
    public JFrameCDSSecondaryDisplay getCDSObject() {
        return this;
    }

    private static String text(JTextField field) {
        // A null field or null text shows as an empty string.
        return field == null || field.getText() == null ? "" : field.getText();
    }

    /** Shows the cart lines of the sale screen's table and its total fields. */
    public void setJtabelItemsInSecondary(JTable items, JTextField netTotal, JTextField discount, JTextField itemTotal, JTextField tax,
            JTextField fixDiscount, JTextField itemTotalWithoutTax, JTextField edgeNetTotal) {
        // Rows are rebuilt from scratch on each call.
        itemsModel.setRowCount(0);
        if (items != null) {
            for (int row = 0; row < items.getRowCount(); row++) {
                Object[] line = new Object[CART_COLUMNS.length];
                for (int c = 0; c < CART_COLUMNS.length; c++) {
                    // Values are read from the source table's model, so reordered view columns do
                    // not matter; indexes beyond its column count show an empty cell.
                    line[c] = CART_COLUMNS[c] < items.getColumnCount() ? items.getModel().getValueAt(row, CART_COLUMNS[c]) : "";
                }
                itemsModel.addRow(line);
            }
        }
        jLabelItemTotal.setText(text(itemTotal));
        jLabelDiscount.setText(text(discount));
        // The coupon line shows the fixDiscount field.
        jLabelCoupon.setText(text(fixDiscount));
        jLabelTax.setText(text(tax));
        jLabelNetTotal.setText(text(netTotal));
        // Every cart update clears the change shown for the previous tender.
        jLabelChange.setText("");
    }

    public void setChangeAmount(String change) {
        // Null shows as an empty label.
        jLabelChange.setText(change == null ? "" : change);
    }

    /** Clears the display before it is closed at logout. */
    public void closeWindow() {
        // Only the rows and the change are cleared; the total labels keep their text, and the
        // frame is hidden, not disposed.
        itemsModel.setRowCount(0);
        jLabelChange.setText("");
        setVisible(false);
    }
}
