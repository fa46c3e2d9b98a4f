/*
 * Shows the available fees as a grid of buttons, three per row, in a scrolling, always-on-top
 * window. The caller builds the window, then passes the fee names to loadItems. A click selects
 * that fee in the combo model shared with the exchange-sale window and, for "ADD NEW FEE", asks
 * that window to add a fee item. The constructor flag decides whether a click closes the window or
 * keeps it on top.
 */
package com.obvenia.pos.ui.transactions;

import java.awt.Color;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.Iterator;

import javax.swing.DefaultComboBoxModel;
import javax.swing.JButton;
import javax.swing.JFrame;

import org.jdesktop.swingx.border.DropShadowBorder;

public class JFrameFeesList extends JFrame {

    private JFrameExchangeSale parent;
    /**
     * Per instance: set by the constructor, it decides whether addRow closes this window.
     */
    private boolean isFrameClose;
    /**
     * Combo model owned by the exchange-sale window; selecting a fee here changes that window's
     * selection directly.
     */
    private DefaultComboBoxModel jComboModel;

    /**
     * Creates new form JFrameFeesList
     */
    public JFrameFeesList(JFrameExchangeSale jFrameExchangeSale, boolean isFrame, DefaultComboBoxModel jComboModel) {
        parent = null;
        // The components are built before the fields are assigned; the parent and model are used
        // only later, on clicks.
        initComponents();
        this.parent = jFrameExchangeSale;
        this.isFrameClose = isFrame;
        this.jComboModel = jComboModel;
    }

    /**
     * This method is called from within the constructor to initialize the form.
     */
    @SuppressWarnings("unchecked")
    private void initComponents() {

        jScrollPane2 = new javax.swing.JScrollPane();
        jPanel1 = new javax.swing.JPanel();

        setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
        setTitle("Fees List");
        setAlwaysOnTop(true);
        setMinimumSize(new java.awt.Dimension(550, 200));
        setMaximumSize(new java.awt.Dimension(850, 300));
        setResizable(false);

        jScrollPane2.setAutoscrolls(true);

        // Placeholder layout, replaced by a fixed three-column grid once items are loaded.
        jPanel1.setLayout(new java.awt.GridLayout());
        jScrollPane2.setViewportView(jPanel1);

        getContentPane().add(jScrollPane2);

        pack();
    }

    private javax.swing.JPanel jPanel1;
    private javax.swing.JScrollPane jScrollPane2;

    /**
     * Dynamically generates one button per fee.
     */
    void loadItems(ArrayList lItemDataList) {
        // A null or empty list leaves the panel unchanged.
        if (lItemDataList != null && lItemDataList.size() > 0) {
            JButton buttons[];
            int i = 0;
            buttons = new JButton[lItemDataList.size()];
            int listSize = lItemDataList.size(), grid = 0;
            // Rows are the ceiling of size over three: 6 fees give 2 rows, and 7 give 7 / 3 = 2,
            // plus 1 for the remainder, so 3.
            if (listSize % 3 == 0) {
                grid = listSize / 3;
            } else {
                grid = listSize / 3;
                grid++;
            }
            // Three columns, with gaps of 6 pixels across and 9 pixels down.
            GridLayout gl = new GridLayout(grid, 3, 6, 9);
            jPanel1.setLayout(gl);

            // One border instance is shared by every button.
            DropShadowBorder shadow = new DropShadowBorder(Color.BLACK, 5);

            Iterator iterator = lItemDataList.iterator();
            while (iterator.hasNext()) {
                // Each element is cast to String, so a list holding any other type fails with a
                // ClassCastException.
                final String item = (String) iterator.next();
                buttons[i] = new JButton(item);
                final String imageUrl = "";

                // Button text is cut to 12 characters, and the tooltip keeps the full name. For
                // example, "PROCESSING FEE" shows as "PROCESSING F".
                if (null != item && !"".equals(item) && item.length() > 12) {
                    buttons[i].setText(item.substring(0, 12));
                } else {
                    buttons[i].setText(item);
                }
                buttons[i].setVisible(true);
                buttons[i].setToolTipText(item);
                buttons[i].setEnabled(true);
                buttons[i].setOpaque(true);
                buttons[i].setBorderPainted(true);
                buttons[i].setHorizontalTextPosition(JButton.CENTER);
                buttons[i].setRolloverEnabled(true);
                buttons[i].setBorder(shadow);
                buttons[i].setBackground(new Color(255, 255, 255));
                buttons[i].setVerticalTextPosition(JButton.BOTTOM);
                buttons[i].setFocusable(false);
                buttons[i].addActionListener(new ActionListener() {
                    @Override
                    public void actionPerformed(ActionEvent e) {
                        // The full, untruncated name is passed on, so the combo model gets the
                        // real fee name.
                        addRow(item);
                    }
                });
                jPanel1.add(buttons[i]);
                i++;
            }
            jPanel1.revalidate();
            jPanel1.repaint();
        }
    }

    /**
     * Adds the row action performed in combo.
     *
     * @param discount
     */
    public void addRow(String discount) {
        if (parent != null && (parent instanceof JFrameExchangeSale)) {
            // The fee becomes the combo's selection even when it is the "ADD NEW FEE" entry.
            jComboModel.setSelectedItem(discount);
            // The check ignores case, so any casing of the add-new entry opens the new-fee flow.
            if (discount.equalsIgnoreCase("ADD NEW FEE")) {
                parent.addFeeItem();
            }
        }
        if (isFrameClose) {
            this.dispose();
        } else {
            // When the window stays open, it is brought back on top so it remains above the sale
            // window.
            this.setAlwaysOnTop(true);
            this.setVisible(true);
        }

    }
}
