/*
 * Edits the item list of one quick-pick label for the current store and venue. The constructor
 * loads the saved rows into a read-only table model, the item search adds rows through addRow,
 * Remove deletes the selected row, and Save replaces all stored rows for the label with the
 * table's contents. Nothing reaches the database until Save. Close discards unsaved changes and
 * hands control back to the parent by clearing its submitFlag and enabling it again.
 */
package com.obvenia.pos.ui.transactions;

import com.obvenia.pos.databasehandler.TableHandler;
import com.obvenia.pos.ui.utilities.JFrameNewItemSearch;
import com.obvenia.pos.usermanagement.UserManagement;
import com.obvenia.utilities.Constants;
import com.obvenia.utilities.JFrameParent;

import java.awt.Font;
import java.awt.GraphicsDevice;
import java.sql.PreparedStatement;
import java.util.ArrayList;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.WindowConstants;
import javax.swing.border.BevelBorder;
import javax.swing.table.DefaultTableModel;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Items of one quick-pick label (quickpick_detail of this store and venue): Add Item opens the
 * item search (JFrameNewItemSearch, which calls addRow for the picked item), Remove drops the
 * selected item, Save writes the label's items back.
 */
public class QuickPickDetailsConfig extends JFrameParent {

    private static final long serialVersionUID = 7403716010372922796L;
    private static final Logger _logger = LoggerFactory.getLogger(QuickPickDetailsConfig.class);

    private final JFrameParent parent;
    /**
     * Key of the label being edited; it is used together with store and venue in every query, and
     * in the title.
     */
    private final String labelNo;
    /**
     * Cells are read-only, so the list changes only through Add Item and Remove. Column 0 holds
     * the item ID that duplicates are checked against.
     */
    private final DefaultTableModel itemsModel = new DefaultTableModel(new Object[] {"Item ID", "Description", "UPC"}, 0) {
        @Override
        public boolean isCellEditable(int row, int column) {
            return false;
        }
    };
    private JTable jTableItems;
    private JPanel jPanelQuickPick;

    public QuickPickDetailsConfig(JFrameParent parentObj, GraphicsDevice graphicsDevice, String labelNo) {
        this.parent = parentObj;
        this.labelNo = labelNo;
        initComponents();
        loadItems();
        setWindowFull(graphicsDevice);
        // The panel built in initComponents is wrapped in the background image and becomes the
        // content pane, replacing the one it was first added to.
        setContentPane(wrapInBackgroundImage(jPanelQuickPick, new ImageIcon(Constants.IMAGE_RESOURCE_PATH + "/add_item_back.png")));
    }

    /**
     * Every button is 130 by 40 on the same row at y 620; only x differs between them.
     */
    private JButton button(String text, int x, java.awt.event.ActionListener action) {
        JButton button = new JButton(text);
        button.setFont(new Font("Arial", 1, 14));
        button.addActionListener(action);
        jPanelQuickPick.add(button);
        button.setBounds(x, 620, 130, 40);
        return button;
    }

    private void initComponents() {
        jPanelQuickPick = new JPanel();
        getContentPane().setLayout(null);
        // The window's close box does nothing, so the only way out is Close, which restores the
        // parent.
        setDefaultCloseOperation(WindowConstants.DO_NOTHING_ON_CLOSE);
        setTitle("[POS] Quick Pick Items");
        setResizable(false);
        jPanelQuickPick.setLayout(null);
        jPanelQuickPick.setBorder(BorderFactory.createBevelBorder(BevelBorder.RAISED));
        JLabel jLabelTitle = new JLabel("Quick pick " + labelNo);
        jLabelTitle.setFont(new Font("Arial", 1, 16));
        jPanelQuickPick.add(jLabelTitle);
        jLabelTitle.setBounds(130, 160, 400, 25);
        jTableItems = new JTable(itemsModel);
        jTableItems.setFont(new Font("Arial", Font.BOLD, 14));
        jTableItems.setRowHeight(28);
        JScrollPane jScrollPaneItems = new JScrollPane(jTableItems);
        jPanelQuickPick.add(jScrollPaneItems);
        jScrollPaneItems.setBounds(130, 200, 760, 400);
        button("Add Item", 130, evt -> openItemSearch());
        button("Remove", 280, evt -> removeItem());
        button("Save", 610, evt -> save());
        button("Close", 760, evt -> close());
        jPanelQuickPick.setPreferredSize(new java.awt.Dimension(1024, 768));
        getContentPane().add(jPanelQuickPick);
        jPanelQuickPick.setBounds(0, 0, 1024, 768);
        pack();
    }

    private void loadItems() {
        try {
            TableHandler tb = TableHandler.getInstance(TableHandler.JNDI_CENTRAL, "PosTables");
            // The left join keeps stored items that have no match in item, with a null UPC; rows
            // are ordered by the detail id.
            PreparedStatement pst = tb.getConnection().prepareStatement(
                    "select d.item_id, d.item_description, i.UPC from quickpick_detail d left join item i on i.ItemID = d.item_id"
                            + " where d.label_no = ? and d.store_id = ? and d.venueID = ? order by d.quicl_pick_detail_id");
            pst.setString(1, labelNo);
            pst.setString(2, String.valueOf(UserManagement.getStoreId()));
            pst.setString(3, String.valueOf(UserManagement.getVenueID()));
            // One String array per row in select order (id, description, UPC); a null result is
            // treated as no rows.
            ArrayList rows = tb.getData(pst);
            if (rows != null) {
                for (Object o : rows) {
                    String[] r = (String[]) o;
                    // Loaded rows pass fromDatabase true, so a duplicate in the stored data is
                    // skipped without a prompt.
                    addRow(r[0], r[1], r[2], true, null);
                }
            }
        } catch (Exception e) {
            // A load failure is only logged; the table stays empty, and a Save would then clear
            // the label.
            _logger.error(e.getMessage(), e);
        }
    }

    /**
     * Adds an item to the label (once).
     *
     * @param fromDatabase true while the saved items load; false for an item picked in the search
     * @param search the item search that picked it (null while loading)
     */
    public void addRow(String itemId, String description, String upc, boolean fromDatabase, JFrameNewItemSearch search) {
        // Linear scan of column 0 using equals on the ID text. Adding item 1001 when 1001 is
        // already listed shows a message over the search window (when one is given) and adds
        // nothing.
        for (int i = 0; i < itemsModel.getRowCount(); i++) {
            if (itemsModel.getValueAt(i, 0).equals(itemId)) {
                if (!fromDatabase) {
                    JOptionPane.showMessageDialog(search != null ? search : this, "The item is already on this quick pick.");
                }
                return;
            }
        }
        // A null UPC from the left join is shown as an empty cell.
        itemsModel.addRow(new Object[] {itemId, description, upc == null ? "" : upc});
    }

    private void openItemSearch() {
        // While submitFlag is set, a second search window cannot be opened.
        if (submitFlag) {
            return;
        }
        submitFlag = true;
        JFrameNewItemSearch jFrameNewItemSearch = new JFrameNewItemSearch(this, graphicsDevice);
        jFrameNewItemSearch.setFormName("QuickPickDetailsConfig");
        jFrameNewItemSearch.setVisible(true);
    }

    private void removeItem() {
        int row = jTableItems.getSelectedRow();
        if (row < 0) {
            JOptionPane.showMessageDialog(this, "Please select an item.");
            return;
        }
        // Only one row is removed; with several rows selected, getSelectedRow gives the lowest
        // index.
        itemsModel.removeRow(row);
    }

    /** Replaces the label's items of this store and venue with the list shown. */
    private void save() {
        try {
            TableHandler tb = TableHandler.getInstance(TableHandler.JNDI_CENTRAL, "PosTables");
            // Delete then insert: the label's rows for this store and venue are replaced, not
            // merged, so removed items disappear from the database.
            PreparedStatement delete = tb.getConnection().prepareStatement(
                    "delete from quickpick_detail where label_no = ? and store_id = ? and venueID = ?");
            delete.setString(1, labelNo);
            delete.setString(2, String.valueOf(UserManagement.getStoreId()));
            delete.setString(3, String.valueOf(UserManagement.getVenueID()));
            tb.execPreparedStatement(delete);
            boolean saved = true;
            // The loop stops at the first failed insert. Rows deleted above are not restored, so
            // the label keeps only the rows inserted before the failure.
            for (int i = 0; i < itemsModel.getRowCount() && saved; i++) {
                PreparedStatement insert = tb.getConnection().prepareStatement(
                        "insert into quickpick_detail (label_no, store_id, venueID, item_id, item_description, type) values (?, ?, ?, ?, ?, 'ITEM')");
                insert.setString(1, labelNo);
                insert.setString(2, String.valueOf(UserManagement.getStoreId()));
                insert.setString(3, String.valueOf(UserManagement.getVenueID()));
                insert.setString(4, String.valueOf(itemsModel.getValueAt(i, 0)));
                insert.setString(5, (String) itemsModel.getValueAt(i, 1));
                saved = tb.execPreparedStatement(insert);
            }
            JOptionPane.showMessageDialog(this, saved ? "The quick pick items are saved." : "The quick pick items could not be saved.");
        } catch (Exception e) {
            _logger.error(e.getMessage(), e);
            JOptionPane.showMessageDialog(this, "The quick pick items could not be saved.");
        }
    }

    /**
     * Restores the parent before disposing: its submitFlag is cleared so it accepts actions again,
     * it is enabled, and it is shown full-screen on this window's device.
     */
    private void close() {
        if (parent != null) {
            parent.submitFlag = false;
            parent.setEnabled(true);
            parent.setVisible(true);
            parent.setWindowFull(graphicsDevice);
        }
        dispose();
    }
}
