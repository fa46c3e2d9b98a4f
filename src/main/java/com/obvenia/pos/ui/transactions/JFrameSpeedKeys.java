/*
 * Builds a full-screen grid of buttons from the quick-pick rows of the current venue and store,
 * each button sending its item code back to the screen that opened it. The constructor classifies
 * the parent once into parentType and sets the Return box from that parent's state. formLoad1 must
 * then be called to fill the grid, and it may close the window itself. Clicks on an exchange-sale
 * parent go through ProductHunter and a totals recalculation, while other parents get the code
 * through setUPC. Closing hands focus and visibility back to the parent before disposing.
 */
package com.obvenia.pos.ui.transactions;

import com.obvenia.pos.databasehandler.TableHandler;
import com.obvenia.pos.usermanagement.UserManagement;
import com.obvenia.utilities.Constants;
import com.obvenia.utilities.JFrameParent;
import com.obvenia.utilities.ProductHunter;

import java.awt.Font;
import java.awt.GraphicsDevice;
import java.awt.GridLayout;
import java.util.ArrayList;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.WindowConstants;
import javax.swing.border.BevelBorder;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Speed keys (F1 on a sale screen): one button per quick-pick item of this store (quickpick_detail)
 * that puts the item on the sale screen, as a sold or, with Return ticked, a returned line.
 */
public class JFrameSpeedKeys extends JFrameParent {

    private static final long serialVersionUID = 7403716010372922795L;
    private static final Logger _logger = LoggerFactory.getLogger(JFrameSpeedKeys.class);

    private final JFrameParent parent;
    private final String parentType;
    private String FormName = "";
    private JPanel jPanelSpeedKeys;
    private JPanel jPanelKeys;
    private final JCheckBox jCheckBoxReturn = new JCheckBox("Return");

    public JFrameSpeedKeys(JFrameParent parentObj, GraphicsDevice graphicsDevice, String pParentType) {
        parent = parentObj;
        // The order of these checks matters: JFrameRefundVerified extends JFrameRefund, which
        // extends JFrameExchangeSale, so testing the broader type first would label every refund
        // screen as an exchange sale.
        if (parentObj instanceof JFrameRefundVerified) {
            parentType = "RefundVerified";
        } else if (parentObj instanceof JFrameRefund) {
            parentType = "Refund";
        } else if (parentObj instanceof JFrameExchangeSale) {
            parentType = "jFrameExchangeSale";
        } else {
            parentType = pParentType;
        }
        initComponents();
        // On refund screens the box shows their refund state and is locked, while an exchange sale
        // lets the cashier toggle it. Any other parent hides it, and since it starts unticked,
        // getmsaleORreturnFlag stays false.
        if (parentObj instanceof JFrameExchangeSale) {
            jCheckBoxReturn.setSelected(((JFrameExchangeSale) parentObj).isRefundEnabled());
            jCheckBoxReturn.setEnabled(!(parentObj instanceof JFrameRefund));
        } else {
            jCheckBoxReturn.setVisible(false);
        }
        setWindowFull(graphicsDevice);
        setContentPane(wrapInBackgroundImage(jPanelSpeedKeys, new ImageIcon(Constants.IMAGE_RESOURCE_PATH + "/add_item_back.png")));
    }

    public void setFormName(String formName) {
        FormName = formName;
    }

    /** True while the keys add returned lines. */
    public boolean getmsaleORreturnFlag() {
        return jCheckBoxReturn.isSelected();
    }

    private void initComponents() {
        jPanelSpeedKeys = new JPanel();
        getContentPane().setLayout(null);
        setDefaultCloseOperation(WindowConstants.DO_NOTHING_ON_CLOSE);
        setTitle("[POS] Speed Keys");
        setResizable(false);
        jPanelSpeedKeys.setLayout(null);
        jPanelSpeedKeys.setBorder(BorderFactory.createBevelBorder(BevelBorder.RAISED));

        // Zero rows lets the grid grow downward in rows of five, so twelve keys make three rows
        // and the scroll pane scrolls once the rows pass its 400 pixel height.
        jPanelKeys = new JPanel(new GridLayout(0, 5, 8, 8));
        jPanelKeys.setOpaque(false);
        JScrollPane jScrollPaneKeys = new JScrollPane(jPanelKeys);
        jPanelSpeedKeys.add(jScrollPaneKeys);
        jScrollPaneKeys.setBounds(130, 200, 760, 400);

        jCheckBoxReturn.setFont(new Font("Tahoma", 1, 14));
        jCheckBoxReturn.setOpaque(false);
        jPanelSpeedKeys.add(jCheckBoxReturn);
        jCheckBoxReturn.setBounds(130, 620, 120, 30);

        JButton jButtonClose = new JButton("Close");
        jButtonClose.setFont(new Font("Arial", 1, 14));
        // With DO_NOTHING_ON_CLOSE set, this button is the only way back to the parent.
        jButtonClose.addActionListener(evt -> close());
        jPanelSpeedKeys.add(jButtonClose);
        jButtonClose.setBounds(770, 615, 120, 40);

        jPanelSpeedKeys.setPreferredSize(new java.awt.Dimension(1024, 768));
        getContentPane().add(jPanelSpeedKeys);
        jPanelSpeedKeys.setBounds(0, 0, 1024, 768);
        pack();
    }

    /**
     * Loads the keys: the quick-pick items of this store and venue, else of the venue.
     *
     * @return false when no speed key is set up (the screen then closes itself)
     */
    public boolean formLoad1() {
        ArrayList keys = null;
        try {
            TableHandler tb = TableHandler.getInstance(TableHandler.JNDI_CENTRAL, "PosTables");
            java.sql.PreparedStatement pst = tb.getConnection().prepareStatement(
                    "select d.item_id, d.item_description, i.UPC from quickpick_detail d left join item i on i.ItemID = d.item_id"
                            + " where d.item_id is not null and d.item_id <> '' and d.venueID = ? and (d.store_id = ? or d.store_id = 0)"
                            + " order by d.label_no, d.item_description");
            // Rows stored with store_id 0 are shared by every store of the venue, and label_no
            // then item_description fix the button order.
            pst.setString(1, String.valueOf(UserManagement.getVenueID()));
            pst.setString(2, String.valueOf(UserManagement.getStoreId()));
            keys = tb.getData(pst);
        } catch (Exception e) {
            _logger.error(e.getMessage(), e);
        }
        if (keys == null || keys.isEmpty()) {
            JOptionPane.showMessageDialog(this, "No speed keys are set up for this store.");
            close();
            return false;
        }
        for (Object o : keys) {
            final String[] key = (String[]) o;
            // A non-blank UPC from the item join is preferred over the item id; for example, the
            // row {"17", "Cola", null} gives code "17" and the label "Cola".
            final String code = key[2] != null && key[2].trim().length() > 0 ? key[2].trim() : key[0];
            // A null description falls back to the item id as the label, and the HTML wrapper lets
            // long names break over lines inside the 140 by 60 button.
            JButton jButtonKey = new JButton("<html><center>" + (key[1] == null ? key[0] : key[1]) + "</center></html>");
            jButtonKey.setFont(new Font("Arial", 1, 12));
            jButtonKey.setPreferredSize(new java.awt.Dimension(140, 60));
            jButtonKey.addActionListener(evt -> addItem(code));
            jPanelKeys.add(jButtonKey);
        }
        // Buttons are added after the panel was laid out and packed, so the grid must be
        // revalidated to show them.
        jPanelKeys.revalidate();
        return true;
    }

    private void addItem(String code) {
        if (parent instanceof JFrameExchangeSale) {
            JFrameExchangeSale sale = (JFrameExchangeSale) parent;
            // parentType tells the search which kind of sale screen it serves; totals are
            // recalculated right after so they include the line just added.
            ProductHunter.getSearchTransaction(sale).customSerach(code, sale, this, false, parentType);
            sale.CalculateTotals();
        } else if (parent != null) {
            parent.setUPC(code);
        }
    }

    private void close() {
        if (parent != null) {
            // Resets the parent's submitFlag and re-enables it, because the parent may have been
            // disabled while this window was open.
            parent.submitFlag = false;
            parent.setEnabled(true);
            parent.setVisible(true);
            parent.setWindowFull(graphicsDevice);
            parent.setCustomFocus();
        }
        dispose();
    }
}
