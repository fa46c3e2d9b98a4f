/*
 * Cart-line editor that is filled from one row of the sale screen's table and keeps that row's
 * values so they can be restored. The constructor reads the customer, verification and quick-pick
 * state from the opening sale screen before loadCombos, because the discount list is fetched for
 * that customer. loadCombos fills each combo together with a Hashtable keyed by the same
 * description, and the later lookups go through those maps. _setData must come after construction:
 * resetValues matches the row's discount and coupon ids against the maps that loadCombos filled.
 * Cancel only restores the parent window and writes nothing back.
 */
package com.obvenia.pos.ui.transactions;

import com.obvenia.pos.databasehandler.DiscountTableHandler;
import com.obvenia.pos.databasehandler.LoyaltyProgramDetailsTableHandler;
import com.obvenia.pos.transactions.CouponDetails;
import com.obvenia.pos.ui.transactions.action.SaveEditedItemAction;
import com.obvenia.pos.ui.transactions.common.SalesType;
import com.obvenia.pos.ui.transactions.common.TransactionFactory;
import com.obvenia.utilities.Constants;
import com.obvenia.utilities.CustomerPoleDisplay;
import com.obvenia.utilities.JFrameParent;
import com.obvenia.utilities.rounding;

import java.awt.Font;
import java.awt.GraphicsDevice;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Hashtable;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.WindowConstants;
import javax.swing.border.BevelBorder;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Edit one cart line (double click on a line of a sale screen): price, quantity, discount, coupon,
 * loyalty award and gift receipt. Save runs SaveEditedItemAction, which writes the line back into
 * the sale screen's table (jTable, row intTableRow) and recalculates it; a lower price or a bigger
 * discount than the item allows goes through supervisor approval (ConfirmSupervisorAccess, which
 * calls setTextFields on approval and resetValues on refusal).
 */
public class JFrameItemRowEdit extends JFrameParent {

    private static final long serialVersionUID = 7403716010372922794L;
    private static final Logger _logger = LoggerFactory.getLogger(JFrameItemRowEdit.class);
    private static final String FULL_VALUE = "Full Value";
    private static final String SELECT = "Select";

    public JFrameParent parent = null;
    public String FormName = "";
    public JTable jTable = null;
    public int intTableRow = -1;
    public String actualRate = "0";
    public String currentRate = "0";
    public String customerNumber = "";
    public boolean FlagItemEditRate = false;
    public boolean lRefundFlag = false;
    public boolean verifyItemData = false;
    public boolean flag = false;
    /**
     * Both rounding settings are copied from the sale screen's static fields when the editor is
     * built, so later changes there do not reach an open editor.
     */
    public int lRounding = JFrameExchangeSale.lRounding;
    public int lineItemRounding = JFrameExchangeSale.lineItemRounding;
    /**
     * Formats to at least one integer digit and two decimals, e.g. 12.5 becomes "12.50".
     */
    public DecimalFormat IDF = new DecimalFormat("#########0.00");
    public rounding df = new rounding();
    public CustomerPoleDisplay cp = null;
    /** Discount description to {discount id, rate, discount type, loyalty points}. */
    public Hashtable htRefundDiscount = new Hashtable();
    /** Coupon description to {coupon id, amount, repeats, repeats on}. */
    public Hashtable htCoupan = new Hashtable();
    /** Loyalty award description to {points, unit value, determined value, coupon id}. */
    public Hashtable htLoyalty = new Hashtable();

    public JTextField jTextUPC = new JTextField();
    public JTextField jTextName = new JTextField();
    public JTextField jTextRate = new JTextField();
    public JTextField jTextQuantity = new JTextField();
    public JTextField jTextDiscountPercentage = new JTextField("0.00");
    public JComboBox jComboDiscountID = new JComboBox();
    public JComboBox jComboCoupan = new JComboBox();
    public JComboBox jComboLoyalty = new JComboBox();
    public JCheckBox jCheckBoxEnableGiftReceipt = new JCheckBox("Gift Receipt");

    private JPanel jPanelItemEdit;
    private boolean showQuickPickOnClose = false;
    /**
     * Five cells from the edited row in this order: price with every '-' removed (column 4),
     * quantity (5), discount percentage (7), discount id (6) and coupon id (17).
     */
    private String[] originalValues = null;

    public JFrameItemRowEdit(JFrameParent parentObj, GraphicsDevice graphicsDevice) {
        parent = parentObj;
        // Only a sale screen supplies a customer, the verification state and the quick-pick state;
        // any other parent gets a new pole display and keeps the defaults.
        if (parentObj instanceof JFrameExchangeSale) {
            JFrameExchangeSale sale = (JFrameExchangeSale) parentObj;
            cp = sale.getCustomerPoleDisplay();
            customerNumber = sale.jTextFieldCustomerID.getText();
            // Verification is needed only when the screen's refund-verification flag is set and
            // its "verified" box is ticked.
            verifyItemData = sale.lRefundverSaleFlag && sale.jCheckBoxSalesVerified.isSelected();
            showQuickPickOnClose = sale.jDialogQP != null && sale.jDialogQP.isShowing();
        } else {
            cp = new CustomerPoleDisplay();
        }
        // initComponents must run first: it creates jPanelItemEdit, which the label and place
        // helpers add to, and it registers the discount listener before the combos fill.
        initComponents();
        loadCombos();
        setWindowFull(graphicsDevice);
        // The built panel and the background image go to wrapInBackgroundImage, and its result
        // becomes the content pane.
        setContentPane(wrapInBackgroundImage(jPanelItemEdit, new ImageIcon(Constants.IMAGE_RESOURCE_PATH + "/add_item_back.png")));
    }

    /** The sale screen that opened this editor (null when it is not a Sales screen). */
    @Override
    public JFrameExchangeSale getParent() {
        return parent instanceof JFrameExchangeSale ? (JFrameExchangeSale) parent : null;
    }

    public void setFormName(String formName) {
        FormName = formName;
    }

    /**
     * Bold 14-point label in a 150 by 20 box; it needs jPanelItemEdit to exist already.
     */
    private JLabel label(String text, int x, int y) {
        JLabel jLabel = new JLabel(text);
        jLabel.setFont(new Font("Arial", 1, 14));
        jPanelItemEdit.add(jLabel);
        jLabel.setBounds(x, y, 150, 20);
        return jLabel;
    }

    /**
     * Every input row is 24 pixels high; only the x position and width differ.
     */
    private void place(java.awt.Component component, int x, int y, int w) {
        component.setFont(new Font("Arial", 1, 12));
        jPanelItemEdit.add(component);
        component.setBounds(x, y, w, 24);
    }

    private void initComponents() {
        jPanelItemEdit = new JPanel();
        getContentPane().setLayout(null);
        setDefaultCloseOperation(WindowConstants.DO_NOTHING_ON_CLOSE);
        setTitle("[POS] Edit Item");
        setResizable(false);
        jPanelItemEdit.setLayout(null);
        jPanelItemEdit.setBorder(BorderFactory.createBevelBorder(BevelBorder.RAISED));

        // The y += 35 inside each call moves to the next row before placing it: UPC at 250, Item
        // Name at 285, down to the gift-receipt box at 495 and the buttons at 545.
        int x = 300;
        int y = 250;
        label("UPC :", x, y);
        jTextUPC.setEditable(false);
        place(jTextUPC, x + 160, y, 260);
        label("Item Name :", x, y += 35);
        jTextName.setEditable(false);
        place(jTextName, x + 160, y, 260);
        label("Price :", x, y += 35);
        jTextRate.setBorder(new RoundedCornerBorder());
        place(jTextRate, x + 160, y, 120);
        label("Quantity :", x, y += 35);
        jTextQuantity.setBorder(new RoundedCornerBorder());
        place(jTextQuantity, x + 160, y, 120);
        label("Discount :", x, y += 35);
        place(jComboDiscountID, x + 160, y, 180);
        jTextDiscountPercentage.setBorder(new RoundedCornerBorder());
        place(jTextDiscountPercentage, x + 350, y, 70);
        // Picking a discount copies its rate into the percentage box. A JComboBox also fires this
        // on setSelectedItem, which resetValues has to allow for.
        jComboDiscountID.addActionListener(evt -> discountChosen());
        label("Coupon :", x, y += 35);
        place(jComboCoupan, x + 160, y, 260);
        label("Loyalty Award :", x, y += 35);
        place(jComboLoyalty, x + 160, y, 260);
        jCheckBoxEnableGiftReceipt.setOpaque(false);
        place(jCheckBoxEnableGiftReceipt, x + 160, y += 35, 200);

        JButton jButtonSave = new JButton("Save");
        jButtonSave.setFont(new Font("Arial", 1, 14));
        // A save action is obtained for this editor on every click, so it reads the field values
        // current at that moment.
        jButtonSave.addActionListener(evt -> SaveEditedItemAction.getSaveEditedItemAction(this).actionPerformed(evt));
        jPanelItemEdit.add(jButtonSave);
        jButtonSave.setBounds(x + 60, y += 50, 120, 40);
        JButton jButtonCancel = new JButton("Cancel");
        jButtonCancel.setFont(new Font("Arial", 1, 14));
        jButtonCancel.addActionListener(evt -> close());
        jPanelItemEdit.add(jButtonCancel);
        jButtonCancel.setBounds(x + 220, y, 120, 40);
        // Enter in the price moves to the quantity, and Enter in the quantity presses Save.
        jTextQuantity.addActionListener(evt -> jButtonSave.doClick());
        jTextRate.addActionListener(evt -> jTextQuantity.requestFocus());

        jPanelItemEdit.setPreferredSize(new java.awt.Dimension(1024, 768));
        getContentPane().add(jPanelItemEdit);
        jPanelItemEdit.setBounds(0, 0, 1024, 768);
        pack();
    }

    /** Discounts, coupons and loyalty awards that can be put on the line. */
    private void loadCombos() {
        // Adding the first item selects it and fires discountChosen before the map entry below
        // exists, so the lookup finds nothing and the "0.00" default stays.
        jComboDiscountID.addItem(FULL_VALUE);
        // "Full Value" means no discount: id, rate, type and points are all "0".
        htRefundDiscount.put(FULL_VALUE, new String[] {"0", "0", "0", "0"});
        ArrayList discounts = new DiscountTableHandler().obtainPiceBookDiscountForDiscountCombo(customerNumber, false);
        if (discounts != null) {
            for (Object o : discounts) {
                String[] d = (String[]) o;
                // Each row gives the id (d[0]), the description used as key and combo text (d[1])
                // and the rate (d[2]); the type defaults to "1" when there is no fourth column,
                // and loyalty points are always "0". A repeated description replaces the map entry
                // but is listed twice in the combo.
                htRefundDiscount.put(d[1], new String[] {d[0], d[2], d.length > 3 ? d[3] : "1", "0"});
                jComboDiscountID.addItem(d[1]);
            }
        }
        jComboCoupan.addItem(FULL_VALUE);
        ArrayList coupons = new CouponDetails().getCouponsPerTransaction();
        if (coupons != null) {
            for (Object o : coupons) {
                String[] c = (String[]) o;
                // Repeats are fixed to "DAILY" and repeats-on to empty for every coupon.
                htCoupan.put(c[1], new String[] {c[0], c[2], "DAILY", ""});
                jComboCoupan.addItem(c[1]);
            }
        }
        jComboLoyalty.addItem(SELECT);
        JFrameExchangeSale sale = getParent();
        // Awards are loaded only when loyalty printing is on and the earned-points box is not
        // blank. The value is parsed and re-stringified, so "120" is passed as "120.0";
        // non-numeric text throws, is logged, and the combo keeps only "Select".
        if (sale != null && JFrameExchangeSale.printLoyaltyProgram && sale.jTextLoyaltyEarned.getText().trim().length() > 0) {
            try {
                ArrayList awards = new LoyaltyProgramDetailsTableHandler().obtainLoyaltyRedeemedProagramDetailsCombo(
                        String.valueOf(Double.parseDouble(sale.jTextLoyaltyEarned.getText().trim())));
                if (awards != null) {
                    for (Object o : awards) {
                        String[] a = (String[]) o;
                        htLoyalty.put(a[1], new String[] {a[2], a[3], a[4], a[5]});
                        jComboLoyalty.addItem(a[1]);
                    }
                }
            } catch (Exception e) {
                _logger.error(e.getMessage(), e);
            }
        }
    }

    private void discountChosen() {
        Object chosen = jComboDiscountID.getSelectedItem();
        // Null when nothing is selected or the text has no map entry; the percentage is then left
        // as it is.
        String[] discount = chosen == null ? null : (String[]) htRefundDiscount.get(chosen);
        if (discount != null) {
            jTextDiscountPercentage.setText(discount[1]);
        }
    }

    private static String cell(JTable table, int row, int column) {
        Object value = table.getValueAt(row, column);
        return value == null ? "" : value.toString();
    }

    /** Takes the line to edit from the sale screen's table. */
    public void _setData(JTable table, int row) {
        jTable = table;
        intTableRow = row;
        // Column 22 holds the sales type name, and the row is treated as a refund only when it
        // equals Refund exactly.
        lRefundFlag = SalesType.Refund.name().equals(cell(table, row, 22));
        // Removing the minus sign shows a refund price such as "-12.50" as "12.50".
        originalValues = new String[] {cell(table, row, 4).replace("-", ""), cell(table, row, 5), cell(table, row, 7), cell(table, row, 6),
                cell(table, row, 17)};
        // Both rates start equal; only setTextFields moves currentRate to an approved price.
        actualRate = originalValues[0];
        currentRate = actualRate;
        jTextUPC.setText(cell(table, row, 1));
        jTextName.setText(cell(table, row, 2));
        // The box starts ticked when this UPC is already in the gift-receipt list.
        jCheckBoxEnableGiftReceipt.setSelected(TransactionFactory.getListOfGiftReceiptItems().contains(jTextUPC.getText()));
        resetValues();
    }

    /** Puts the line's own values back (the supervisor refused the change). */
    public void resetValues() {
        // Before _setData there is nothing to restore.
        if (originalValues == null) {
            return;
        }
        FlagItemEditRate = false;
        jTextRate.setText(originalValues[0]);
        jTextQuantity.setText(originalValues[1]);
        jTextDiscountPercentage.setText(originalValues[2].length() == 0 ? "0.00" : originalValues[2]);
        // With no stored discount id the combo stays on "Full Value". When several discounts share
        // the id, the last match in the Hashtable's unordered iteration wins.
        jComboDiscountID.setSelectedItem(FULL_VALUE);
        for (Object key : htRefundDiscount.keySet()) {
            if (((String[]) htRefundDiscount.get(key))[0].equals(originalValues[3]) && originalValues[3].length() > 0) {
                jComboDiscountID.setSelectedItem(key);
            }
        }
        // Setting the combo above fired discountChosen, which overwrote the percentage with the
        // discount's list rate; this puts the row's own percentage back.
        jTextDiscountPercentage.setText(originalValues[2].length() == 0 ? "0.00" : originalValues[2]);
        // Coupons are matched the same way, by the id in column 17, defaulting to "Full Value".
        jComboCoupan.setSelectedItem(FULL_VALUE);
        for (Object key : htCoupan.keySet()) {
            if (((String[]) htCoupan.get(key))[0].equals(originalValues[4]) && originalValues[4].length() > 0) {
                jComboCoupan.setSelectedItem(key);
            }
        }
        jTextRate.requestFocus();
    }

    /** The supervisor approved the price: the edited price may now be saved. */
    public void setTextFields() {
        // Records the approved price as currentRate; resetValues clears the flag again if the
        // values are restored.
        FlagItemEditRate = true;
        currentRate = jTextRate.getText();
        jTextRate.setEnabled(true);
        jTextQuantity.requestFocus();
    }

    public String getItemId() {
        // Column 3 of the edited row, or empty before _setData.
        return jTable == null || intTableRow < 0 ? "" : cell(jTable, intTableRow, 3);
    }

    /** True when the quick-pick window was open when the editor opened, so it comes back after saving. */
    public boolean isShowQuickPickOnClose() {
        return showQuickPickOnClose;
    }

    private void close() {
        if (parent != null) {
            // The parent's submit flag is cleared and the parent is re-enabled and brought back
            // before this window is disposed.
            parent.submitFlag = false;
            parent.setEnabled(true);
            parent.setVisible(true);
            parent.setWindowFull(graphicsDevice);
            parent.setCustomFocus();
        }
        dispose();
    }
}
