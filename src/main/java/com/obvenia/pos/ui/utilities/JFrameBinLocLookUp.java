/*
 * Lets the clerk pick a bin location for the item named by the parent transfer screen's ItemId,
 * then writes it into that screen's table. The constructor builds the fixed-position widgets,
 * fills both lists from one server call in loadBins, and only then shows the frame. The two lists
 * share a single selection, so OK takes whichever list holds it. Add Bin creates the bin on the
 * server through the same request layout that requestData builds. OK and Cancel both end in close,
 * which clears the parent's isBinLookUpPopUpOpen flag and brings the parent back to the front.
 */
package com.obvenia.pos.ui.utilities;

import com.obvenia.externalinterface.ExternalRequestProcessor;
import com.obvenia.pos.configuration.ConfigurationFactory;
import com.obvenia.pos.ui.constants.ConstantMessages;
import com.obvenia.pos.usermanagement.UserManagement;
import com.obvenia.utilities.Constants;
import com.obvenia.utilities.JFrameParent;

import java.util.ArrayList;
import java.util.Properties;

import javax.swing.BorderFactory;
import javax.swing.DefaultListModel;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.ListSelectionModel;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Bin location look-up of the merchandise receiving (Receive mode of the transfer screen): shows
 * the bins the server holds for the selected item and all bins of the store, lets the clerk add a
 * new bin, and puts the chosen bin in the item's Bin column.
 */
public class JFrameBinLocLookUp extends JFrameParent {

    private static final long serialVersionUID = 1L;
    private static final Logger _logger = LoggerFactory.getLogger(JFrameBinLocLookUp.class);

    /**
     * Only used to tag the debug log line written when a bin is set.
     */
    private final String formName;
    /**
     * Supplies ItemId and jTable1, and has its isBinLookUpPopUpOpen flag cleared on close.
     */
    private final JFrameTransfer parent;

    private JPanel jPanel1;
    private JLabel jLabelTitle;
    private JLabel jLabelItemBins;
    private JLabel jLabelAllBins;
    /**
     * Filled by loadBins. addBin appends to the all-bins model only, but its duplicate check reads
     * both models.
     */
    private DefaultListModel<String> itemBinsModel = new DefaultListModel<String>();
    private DefaultListModel<String> allBinsModel = new DefaultListModel<String>();
    private JList<String> jListItemBins;
    private JList<String> jListAllBins;
    private JTextField jTextFieldNewBin;
    private JButton jButtonAddBin;
    private JButton jButtonOk;
    private JButton jButtonCancel;

    public JFrameBinLocLookUp(String formName, JFrameTransfer parent) {
        this.formName = formName;
        this.parent = parent;
        initComponents();
        setLocationRelativeTo(parent);
        // loadBins runs before setVisible, so the lists are filled before the frame appears. Any
        // error dialog from it is opened and dismissed first.
        loadBins();
        setVisible(true);
    }

    private void initComponents() {
        jPanel1 = new JPanel();
        jLabelTitle = new JLabel();
        jLabelItemBins = new JLabel();
        jLabelAllBins = new JLabel();
        jListItemBins = new JList<String>(itemBinsModel);
        jListAllBins = new JList<String>(allBinsModel);
        jTextFieldNewBin = new JTextField();
        jButtonAddBin = new JButton();
        jButtonOk = new JButton();
        jButtonCancel = new JButton();

        setTitle("[POS System] Bin Location");
        // The window's close box does nothing, so the parent's flag is reset only through OK or
        // Cancel, both of which reach close.
        setDefaultCloseOperation(javax.swing.WindowConstants.DO_NOTHING_ON_CLOSE);
        setResizable(false);
        // With null layouts, each component is placed by the setBounds call that follows it.
        getContentPane().setLayout(null);
        jPanel1.setBorder(BorderFactory.createBevelBorder(javax.swing.border.BevelBorder.RAISED));
        jPanel1.setLayout(null);

        jLabelTitle.setFont(new java.awt.Font("Arial", 1, 18));
        // A null ItemId shows the title with nothing after the dash.
        jLabelTitle.setText("BIN LOCATION - " + (parent.ItemId == null ? "" : parent.ItemId));
        jPanel1.add(jLabelTitle);
        jLabelTitle.setBounds(20, 15, 500, 22);

        jLabelItemBins.setFont(new java.awt.Font("Arial", 1, 14));
        jLabelItemBins.setText("Bins of the item");
        jPanel1.add(jLabelItemBins);
        jLabelItemBins.setBounds(20, 50, 250, 20);
        jLabelAllBins.setFont(new java.awt.Font("Arial", 1, 14));
        jLabelAllBins.setText("All bins");
        jPanel1.add(jLabelAllBins);
        jLabelAllBins.setBounds(290, 50, 250, 20);

        for (JList<String> list : new JList[] {jListItemBins, jListAllBins}) {
            list.setFont(new java.awt.Font("Arial", 1, 14));
            list.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        }
        // Selecting in one list clears the other, so at most one list holds a selection when
        // selectBin reads them. The isSelectionEmpty check skips the events fired by
        // clearSelection itself.
        jListItemBins.addListSelectionListener(e -> {
            if (!jListItemBins.isSelectionEmpty()) {
                jListAllBins.clearSelection();
            }
        });
        jListAllBins.addListSelectionListener(e -> {
            if (!jListAllBins.isSelectionEmpty()) {
                jListItemBins.clearSelection();
            }
        });
        JScrollPane itemScroll = new JScrollPane(jListItemBins);
        jPanel1.add(itemScroll);
        itemScroll.setBounds(20, 75, 250, 200);
        JScrollPane allScroll = new JScrollPane(jListAllBins);
        jPanel1.add(allScroll);
        allScroll.setBounds(290, 75, 250, 200);

        jTextFieldNewBin.setFont(new java.awt.Font("Arial", 1, 14));
        jPanel1.add(jTextFieldNewBin);
        jTextFieldNewBin.setBounds(20, 290, 250, 28);
        jButtonAddBin.setText("Add Bin");
        jButtonAddBin.setFont(new java.awt.Font("Arial", 1, 14));
        jButtonAddBin.addActionListener(e -> addBin());
        jPanel1.add(jButtonAddBin);
        jButtonAddBin.setBounds(290, 290, 120, 28);

        jButtonOk.setIcon(new ImageIcon("res/images/ok_but.png"));
        jButtonOk.setBorder(BorderFactory.createEmptyBorder(1, 1, 1, 1));
        jButtonOk.setContentAreaFilled(false);
        jButtonOk.setFocusPainted(false);
        jButtonOk.addActionListener(e -> selectBin());
        jPanel1.add(jButtonOk);
        jButtonOk.setBounds(320, 335, 105, 48);

        jButtonCancel.setIcon(new ImageIcon("res/images/cancel_with_okbut_but.png"));
        jButtonCancel.setBorder(BorderFactory.createEmptyBorder(1, 1, 1, 1));
        jButtonCancel.setContentAreaFilled(false);
        jButtonCancel.setFocusPainted(false);
        jButtonCancel.addActionListener(e -> close());
        jPanel1.add(jButtonCancel);
        jButtonCancel.setBounds(435, 335, 105, 48);

        getContentPane().add(jPanel1);
        // The sizes are fixed because the frame cannot be resized.
        jPanel1.setBounds(0, 0, 560, 400);
        setSize(565, 430);
    }

    /**
     * The request the server's bin actions read: 2 user, 3 password, 4 merchant, 5 store and 6 the
     * item (or the new bin's description).
     */
    private String[] requestData(String value) {
        // Slots 0 and 1 hold the database location and name. When no connection details are
        // loaded, slots 0 to 3 stay null and only the merchant, store and value are set.
        String[] data = new String[7];
        Properties properties = Constants.posConnectionDetails;
        if (properties != null) {
            data[0] = properties.getProperty("server.db.location");
            data[1] = properties.getProperty("server.db.name");
            data[2] = properties.getProperty("server.db.user.name");
            data[3] = properties.getProperty("server.db.user.password");
            // Name, user and password are decrypted only when the active-key property reads YES,
            // ignoring case and surrounding spaces; the location in slot 0 is used as read. The
            // JCE provider is registered just before the decryption calls.
            if (properties.getProperty("pos.code.active.key") != null && properties.getProperty("pos.code.active.key").trim().equalsIgnoreCase("YES")) {
                java.security.Security.addProvider(new com.sun.crypto.provider.SunJCE());
                data[1] = ConfigurationFactory.getInstance().decryptText(data[1]);
                data[2] = ConfigurationFactory.getInstance().decryptText(data[2]);
                data[3] = ConfigurationFactory.getInstance().decryptText(data[3]);
            }
        }
        // Merchant and store come from the logged-in session, and the store ID is sent as its
        // decimal text.
        data[4] = UserManagement.getInstance().getMerchantID();
        data[5] = Integer.toString(UserManagement.getInstance().getStoreId());
        data[6] = value;
        return data;
    }

    @SuppressWarnings("unchecked")
    private void loadBins() {
        // Both models are emptied first so the lists show only this call's result.
        itemBinsModel.clear();
        allBinsModel.clear();
        try {
            // Element 0 of the result holds the item's bins and element 1 holds all bins, each a
            // list of String arrays with the bin name at index 0. A shorter result leaves the
            // missing list empty.
            ArrayList lists = new ExternalRequestProcessor().getBinReceiveFromCAS(requestData(parent.ItemId));
            // A null result is reported only as information, and both lists stay empty.
            if (lists == null) {
                JOptionPane.showMessageDialog(this, ConstantMessages.BIN_LOCATION_ERROR, "[POS System] Info ", JOptionPane.INFORMATION_MESSAGE);
                return;
            }
            if (lists.size() > 0) {
                for (String[] bin : (ArrayList<String[]>) lists.get(0)) {
                    // Entries with a null or empty name are skipped.
                    if (bin[0] != null && bin[0].length() > 0) {
                        itemBinsModel.addElement(bin[0]);
                    }
                }
            }
            if (lists.size() > 1) {
                for (String[] bin : (ArrayList<String[]>) lists.get(1)) {
                    // Here, names made only of spaces are skipped as well.
                    if (bin[0] != null && bin[0].trim().length() > 0) {
                        allBinsModel.addElement(bin[0]);
                    }
                }
            }
        } catch (Exception e) {
            _logger.error("Bin locations could not be read", e);
            JOptionPane.showMessageDialog(this, ConstantMessages.BIN_LOCATION_ERROR, "[POS System] Error ", JOptionPane.ERROR_MESSAGE);
        }
    }

    /** Creates a new bin on the server and offers it for selection. */
    private void addBin() {
        // Leading and trailing spaces are dropped before the checks and the request.
        String description = jTextFieldNewBin.getText().trim();
        if (description.length() == 0) {
            JOptionPane.showMessageDialog(this, ConstantMessages.BIN_LOCATION_EMPTY);
            return;
        }
        // The match is exact and case-sensitive against both lists, so "A1" and "a1" count as
        // different bins.
        if (allBinsModel.contains(description) || itemBinsModel.contains(description)) {
            JOptionPane.showMessageDialog(this, ConstantMessages.BIN_LOCATION_EXISTS);
            return;
        }
        // The description travels in slot 6 in place of the item ID. A null reply means the bin
        // was not created, and the lists are left unchanged.
        String binId = new ExternalRequestProcessor().getBinLocationData(requestData(description));
        if (binId == null) {
            JOptionPane.showMessageDialog(this, ConstantMessages.BIN_LOCATION_INSERT_ERROR, "[POS System] Error ", JOptionPane.ERROR_MESSAGE);
            return;
        }
        JOptionPane.showMessageDialog(this, ConstantMessages.BIN_LOCATION_SUCCESS);
        // The new bin is appended locally rather than reloaded. Selecting it in the all-bins list
        // clears any item-bin selection through the listener, so OK then picks it.
        allBinsModel.addElement(description);
        jListAllBins.setSelectedValue(description, true);
        jTextFieldNewBin.setText("");
    }

    /** Writes the chosen bin in the Bin column of the item's row. */
    private void selectBin() {
        // The item-bin list wins when it has a selection; the shared selection rule means only one
        // list can have one.
        String bin = jListItemBins.getSelectedValue() != null ? jListItemBins.getSelectedValue() : jListAllBins.getSelectedValue();
        if (bin == null) {
            JOptionPane.showMessageDialog(this, "Select a bin location.");
            return;
        }
        // This starts from the table's selected row. The first row whose column 0 text equals
        // ItemId then replaces it, so the item's own row is used even when another row is
        // selected.
        int row = parent.jTable1.getSelectedRow();
        for (int i = 0; i < parent.jTable1.getRowCount(); i++) {
            Object itemId = parent.jTable1.getValueAt(i, 0);
            if (itemId != null && itemId.toString().equals(parent.ItemId)) {
                row = i;
                break;
            }
        }
        // The row stays -1 only when nothing is selected and no row matches ItemId.
        if (row < 0) {
            JOptionPane.showMessageDialog(this, "First select any item from the table ");
            return;
        }
        // Column 2 of the parent table is the Bin column.
        parent.jTable1.setValueAt(bin, row, 2);
        _logger.debug("{}: bin {} set for item {}", formName, bin, parent.ItemId);
        close();
    }

    private void close() {
        // The flag is cleared before dispose so the parent sees the pop-up as closed when it is
        // shown again.
        parent.isBinLookUpPopUpOpen = false;
        dispose();
        parent.setVisible(true);
        parent.toFront();
    }
}
