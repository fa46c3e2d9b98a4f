package com.obvenia.pos.ui.transactions;

import com.obvenia.pos.databasehandler.BulkDBOperationsTableHandler;
import com.obvenia.utilities.Constants;
import com.obvenia.utilities.JFrameParent;

import java.awt.Dimension;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.table.DefaultTableModel;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Recommends items related to those in the cart before the tender screen opens: items often sold
 * together with them (type 1), items from the central recommendation (type 2, handed in by the
 * sale screen) or the related items configured for a cart item (type 3). The cashier adds a
 * recommendation to the cart or goes on; the tender screen handed in (if any) opens afterwards.
 */
public class JFrameRelatedItems extends JFrameParent {

    private static final long serialVersionUID = 1L;
    private static final Logger _logger = LoggerFactory.getLogger(JFrameRelatedItems.class);

    /** Items added to the cart from a recommendation (item id to true), until the sale is saved. */
    public static HashMap<String, Boolean> recItemAddedToCart = new HashMap<String, Boolean>();

    private JFrameParent parent;
    private JFrameParent nextFrame;
    private String formName;
    private String itemIds;
    private String recommendationType;
    /** Item id of each table row (null when the row shows a name only). */
    private List<String> rowItemIds = new ArrayList<String>();

    private JPanel jPanel1;
    private JLabel jLabelTitle;
    private JScrollPane jScrollPaneItems;
    private JTable jTableItems;
    private DefaultTableModel tableModel;
    private JButton jButtonAdd;
    private JButton jButtonContinue;

    /** Recommendations for the cart items in itemIds (a quoted, comma separated id list); see formLoad1. */
    public JFrameRelatedItems(JFrameParent parent, java.awt.GraphicsDevice graphicsDevice, String formName, String itemIds, String recommendationType) {
        this(parent, graphicsDevice, formName, itemIds, recommendationType, null);
    }

    /** As above; nextFrame is the tender screen that opens once the cashier goes on. */
    public JFrameRelatedItems(JFrameParent parent, java.awt.GraphicsDevice graphicsDevice, String formName, String itemIds, String recommendationType,
            JFrameParent nextFrame) {
        this.parent = parent;
        this.formName = formName;
        this.itemIds = itemIds;
        this.recommendationType = recommendationType;
        this.nextFrame = nextFrame;
        initComponents();
        setWindowFull(graphicsDevice);
    }

    /**
     * Type 3: each row of relatedList is a cart item's name followed by the names of its related
     * items.
     */
    public JFrameRelatedItems(JFrameParent parent, java.awt.GraphicsDevice graphicsDevice, String formName, ArrayList relatedList, String recommendationType,
            JFrameParent nextFrame) {
        this(parent, graphicsDevice, formName, "", recommendationType, nextFrame);
        for (Object row : relatedList) {
            String[] names = (String[]) row;
            for (int i = 1; i < names.length; i++) {
                addRecommendation(names[0], names[i], null);
            }
        }
    }

    /**
     * Looks up the recommendations of the given type for the cart items and shows them.
     *
     * @return false when there is nothing to recommend (the screen is then closed)
     */
    public boolean formLoad1(String type) {
        ArrayList<String[]> rows = null;
        List<String> ids = parseItemIds(itemIds);
        if (!ids.isEmpty()) {
            String in = String.join(",", java.util.Collections.nCopies(ids.size(), "?"));
            if ("1".equals(type)) {
                List<String> params = new ArrayList<String>(ids);
                params.addAll(ids);
                rows = query("SELECT i.Name, p.ItemID, SUM(IF(pts.TransactionType = 1, 1, -1) * p.Quantity) Quantity FROM postransactionsitemdetails p"
                        + " INNER JOIN (SELECT ip.TransactionNumber txn FROM postransactionsitemdetails ip WHERE ip.ItemID IN (" + in + ")"
                        + " GROUP BY ip.TransactionNumber) sub ON p.TransactionNumber = sub.txn"
                        + " LEFT JOIN postransactions pts ON pts.TransactionNumber = p.TransactionNumber"
                        + " LEFT JOIN item i ON p.ItemID = i.ItemID WHERE p.ItemID NOT IN (" + in + ")"
                        + " GROUP BY p.ItemID, i.Name ORDER BY Quantity DESC LIMIT 3", params);
                if (rows != null) {
                    for (String[] row : rows) {
                        addRecommendation("", row[0], row[1]);
                    }
                }
            } else if ("3".equals(type)) {
                List<String> params = new ArrayList<String>();
                params.add(Constants.RELATED_ITEM_RECOMMENDATION_ID);
                params.addAll(ids);
                rows = query("SELECT IFNULL(i.Name,''), g.itemid1, IFNULL(i1.Name,''), g.itemid2, IFNULL(i2.Name,''), g.itemid3, IFNULL(i3.Name,'')"
                        + " FROM generalsettings_relateditemdetails g LEFT JOIN item i ON g.masteritem = i.ItemID"
                        + " LEFT JOIN item i1 ON g.itemid1 = i1.ItemID LEFT JOIN item i2 ON g.itemid2 = i2.ItemID"
                        + " LEFT JOIN item i3 ON g.itemid3 = i3.ItemID WHERE g.id = ? AND g.masteritem IN (" + in + ") LIMIT 14", params);
                if (rows != null) {
                    for (String[] row : rows) {
                        for (int i = 1; i + 1 < row.length; i += 2) {
                            if (row[i] != null && row[i].length() > 0 && !ids.contains(row[i])) {
                                addRecommendation(row[0], row[i + 1], row[i]);
                            }
                        }
                    }
                }
            }
        }
        return showOrClose();
    }

    /**
     * Shows the recommendations found by the sale screen: names[i] with item id ids[i] (empty
     * names are skipped).
     *
     * @return false when there is nothing to recommend (the screen is then closed)
     */
    public boolean formLoad1(String[] names, String[] ids) {
        for (int i = 0; i < names.length; i++) {
            if (names[i] != null && names[i].trim().length() > 0) {
                addRecommendation("", names[i].trim(), ids != null && i < ids.length ? ids[i] : null);
            }
        }
        return showOrClose();
    }

    private boolean showOrClose() {
        if (tableModel.getRowCount() == 0) {
            disposeFrame();
            return false;
        }
        jTableItems.setRowSelectionInterval(0, 0);
        return true;
    }

    private void addRecommendation(String cartItem, String name, String itemId) {
        if (name == null || name.trim().length() == 0) {
            return;
        }
        tableModel.addRow(new Object[] {cartItem == null ? "" : cartItem, name.trim()});
        rowItemIds.add(itemId);
    }

    private void initComponents() {
        jPanel1 = new JPanel();
        jLabelTitle = new JLabel();
        jScrollPaneItems = new JScrollPane();
        jButtonAdd = new JButton();
        jButtonContinue = new JButton();

        setDefaultCloseOperation(javax.swing.WindowConstants.DO_NOTHING_ON_CLOSE);
        setTitle("[POS] Related Items");
        setResizable(false);
        getContentPane().setLayout(null);

        jPanel1.setBorder(BorderFactory.createBevelBorder(javax.swing.border.BevelBorder.RAISED));
        jPanel1.setPreferredSize(new Dimension(100, 100));
        jPanel1.setLayout(null);

        jLabelTitle.setFont(new java.awt.Font("Arial", 1, 18));
        jLabelTitle.setText("CUSTOMERS ALSO BOUGHT");
        jPanel1.add(jLabelTitle);
        jLabelTitle.setBounds(390, 150, 400, 22);

        tableModel = new DefaultTableModel(new Vector<String>(Arrays.asList("In Cart", "Recommended Item")), 0) {
            private static final long serialVersionUID = 1L;

            public boolean isCellEditable(int row, int column) {
                return false;
            }
        };
        jTableItems = new JTable(tableModel);
        jTableItems.setFont(new java.awt.Font("Arial", 1, 14));
        jTableItems.setRowHeight(30);
        jTableItems.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        jScrollPaneItems.setViewportView(jTableItems);
        jPanel1.add(jScrollPaneItems);
        jScrollPaneItems.setBounds(212, 190, 600, 400);

        jButtonAdd.setText("Add to Cart");
        jButtonAdd.setFont(new java.awt.Font("Arial", 1, 14));
        jButtonAdd.setFocusPainted(false);
        jButtonAdd.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jButtonAddActionPerformed();
            }
        });
        jPanel1.add(jButtonAdd);
        jButtonAdd.setBounds(525, 610, 160, 48);

        jButtonContinue.setIcon(new ImageIcon("res/images/ok_but.png"));
        jButtonContinue.setFont(new java.awt.Font("Arial", 1, 14));
        jButtonContinue.setBorder(BorderFactory.createEmptyBorder(1, 1, 1, 1));
        jButtonContinue.setContentAreaFilled(false);
        jButtonContinue.setFocusPainted(false);
        jButtonContinue.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jButtonContinueActionPerformed();
            }
        });
        jPanel1.add(jButtonContinue);
        jButtonContinue.setBounds(707, 610, 105, 48);

        getContentPane().add(jPanel1);
        jPanel1.setBounds(0, 0, 1024, 768);
    }

    /** Adds the selected recommendation to the sale screen's cart (searched by item id). */
    private void jButtonAddActionPerformed() {
        if (submitFlag) {
            return;
        }
        int row = jTableItems.getSelectedRow();
        if (row < 0) {
            JOptionPane.showMessageDialog(this, "Select an item to add.");
            return;
        }
        submitFlag = true;
        try {
            String itemId = rowItemIds.get(row);
            if (itemId == null || itemId.length() == 0) {
                ArrayList<String[]> ids = query("SELECT ItemID FROM item WHERE Name = ?", Arrays.asList(tableModel.getValueAt(row, 1).toString()));
                itemId = ids != null && !ids.isEmpty() ? ids.get(0)[0] : null;
            }
            if (itemId == null) {
                JOptionPane.showMessageDialog(this, "The item is not in the item list.");
                return;
            }
            parent.setUPC(itemId);
            recItemAddedToCart.put(itemId, true);
            tableModel.removeRow(row);
            rowItemIds.remove(row);
            if (tableModel.getRowCount() == 0) {
                jButtonContinueActionPerformed();
            } else {
                setVisible(true);
                toFront();
                jTableItems.setRowSelectionInterval(0, 0);
            }
        } finally {
            submitFlag = false;
        }
    }

    /** Closes the recommendations and opens the tender screen, or returns to the sale screen. */
    private void jButtonContinueActionPerformed() {
        _logger.debug("Related items of {} closed", formName);
        if (nextFrame != null) {
            nextFrame.setVisible(true);
            nextFrame.setWindowFull(graphicsDevice);
            nextFrame.setCustomFocus();
            parent.setVisible(false);
        } else {
            parent.setVisible(true);
            parent.setWindowFull(graphicsDevice);
            parent.setCustomFocus();
        }
        disposeFrame();
    }

    /** The ids of a list like 'A1','B''2' (as the sale screen builds it). */
    private static List<String> parseItemIds(String quotedIds) {
        List<String> ids = new ArrayList<String>();
        if (quotedIds == null || quotedIds.trim().length() == 0) {
            return ids;
        }
        for (String part : quotedIds.split("','")) {
            String id = part.trim();
            if (id.startsWith("'")) {
                id = id.substring(1);
            }
            if (id.endsWith("'") && !id.endsWith("''")) {
                id = id.substring(0, id.length() - 1);
            }
            ids.add(id.replace("''", "'").replace("\\\\", "\\"));
        }
        return ids;
    }

    @SuppressWarnings("unchecked")
    private static ArrayList<String[]> query(String sql, List<String> params) {
        try {
            return new BulkDBOperationsTableHandler().executeQueryAsPreparedStatement(sql, params);
        } catch (Exception e) {
            _logger.error("Related items could not be read", e);
            return null;
        }
    }
}
