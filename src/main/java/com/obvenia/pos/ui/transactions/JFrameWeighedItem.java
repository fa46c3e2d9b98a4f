/*
 * Collects a weighed item for an open sale or refund window. The dialog shows the scanned item id
 * and a read-only quantity taken from the static weighed quantity, and lets the cashier accept,
 * cancel, re-scan or open an item lookup. Static setters store the quantity and item id before a
 * dialog is built, because the layout code reads them during construction. Accept passes both
 * values to addRow, which reads the item's record and price-book entry, asks for a price when it
 * is zero, and hands the row to the parent frame chosen by parentType. Every new dialog replaces
 * the shared static parent, and each action also sets or clears JFrameExchangeSale's
 * weighing-scale flag.
 */
package com.obvenia.pos.ui.transactions;

import com.obvenia.pos.configuration.Store;
import com.obvenia.pos.configuration.pojo.PriceBookDetailsBean;
import com.obvenia.pos.databasehandler.ItemTableHandler;
import com.obvenia.pos.transactions.CouponDetails;
import com.obvenia.pos.transactions.DiscountDetails;
import com.obvenia.pos.transactions.Item;
import com.obvenia.pos.ui.transactions.action.SearchTransaction;
import com.obvenia.pos.ui.transactions.common.SalesType;
import com.obvenia.pos.ui.transactions.common.TransactionFactory;
import com.obvenia.pos.usermanagement.UserManagement;
import com.obvenia.utilities.Constants;
import com.obvenia.utilities.EncryptDecrypt;
import com.obvenia.utilities.JFrameParent;
import com.obvenia.utilities.Miscellaneous;

import java.awt.Color;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GraphicsDevice;
import java.awt.Insets;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.WindowConstants;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class JFrameWeighedItem extends JFrameParent {

    private static final Logger _logger = LoggerFactory.getLogger(JFrameWeighedItem.class);
    /**
     * Shared by all instances. It is read once into the quantity field when a dialog is built and
     * again when Accept adds the row, so setQuantity has to run before construction for the field
     * and the row to agree.
     */
    public static double weightedQuantity = 0.0;
    /**
     * Static item id. The weighing constructor and setItemId both overwrite it and Accept reads
     * it, so the most recent writer wins for every open dialog.
     */
    private static String itemId = "";
    /**
     * Static, so each constructor replaces it and the static getSaleParent always sees the latest
     * dialog's parent.
     */
    static JFrameParent parent = null;
    private int saCSAframeCount = 0;                // variable has been added to hadle the cancelled Confirm supervisor Access.
    private boolean saLookupFlag = false;           // variable has been added to handle the Confirm Supervisor Access frame for Item Lookup.
    private boolean saLookupFlagCSA = false;        // variable has been added to handle the Confirm Supervisor Access frame for Item Lookup.
    private boolean isFlagWeigh = false;                // variable is true for weighting-scale else false for normal usage
    String parentType = null;               //Indicates the kind of transaction
    boolean msaleORreturn;                  //false: sales transaction, true: return transaction

    private JPanel panelMain;
    private JLabel labelHeading;
    public JTextField textFieldScanItem;
    private JTextField textFieldQuantity;
    private JButton buttonCancel;
    private JLabel labelScanItem;
    private JLabel labelQuantity;
    private JButton buttonItemLookUp;
    private JButton buttonAccept;

    /**
     * Creates new form JFrameWeighedItem
     */
    public JFrameWeighedItem(JFrameParent lObj, GraphicsDevice lGd) {
        // Leaves isFlagWeigh false, so initComponents hides Accept, moves Cancel and Item Lookup
        // left and sizes the panel 335 wide. The scan field is not prefilled and no default button
        // is set.
        parent = lObj;
        initComponents();
        setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);
    }

    public JFrameWeighedItem(JFrameParent lParentobj, String itemVal, String parentType) {
        parent = lParentobj;
        this.parentType = parentType;
        // Must be set before initComponents, which reads it to prefill the scan field, show Accept
        // and choose the wider layout.
        isFlagWeigh = true;
        itemId = itemVal;
        initComponents();
        // Runs after initComponents, so these bounds replace the size that pack chose and the
        // location set by setLocationRelativeTo. With isFlagWeigh just set true, the 450-wide
        // branch is the one taken.
        if (isFlagWeigh) {
            setBounds(200, 150, 450, 225);
        } else {
            setBounds(200, 150, 335, 225);
        }

        setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);
        getRootPane().setDefaultButton(buttonAccept);
    }

    /**
     * Casts the shared static parent so callers can reach JFrameExchangeSale members, such as its
     * verified check box and setWindowFull, through it.
     */
    public static JFrameExchangeSale getSaleParent() {
        return (JFrameExchangeSale) parent;
    }

    /**
     * This method is called from within the constructor to
     * initialize the form.
     */
    @SuppressWarnings("unchecked")
    private void initComponents() {

        panelMain = new JPanel();
        labelHeading = new JLabel();
        textFieldScanItem = new JTextField();
        textFieldQuantity = new JTextField();
        buttonCancel = new JButton();
        labelScanItem = new JLabel();
        labelQuantity = new JLabel();
        buttonItemLookUp = new JButton();
        buttonAccept = new JButton();

        setTitle("Weighed-Item");
        Container contentPane = getContentPane();
        // Null layouts place every component by absolute bounds, and the preferred sizes are then
        // derived by hand below.
        contentPane.setLayout(null);

        panelMain.setBackground(Color.white);
        panelMain.setLayout(null);

        labelHeading.setText("Add Weighted Items");
        labelHeading.setFont(new Font("Verdana", 1, 18)); // NOI18N
        panelMain.add(labelHeading);
        labelHeading.setBounds(new Rectangle(new Point(60, 20), labelHeading.getPreferredSize()));

        panelMain.add(textFieldScanItem);
        textFieldScanItem.setBounds(125, 75, 155, textFieldScanItem.getPreferredSize().height);
        textFieldScanItem.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                textFieldScanItemActionPerformed(evt);
            }
        });

        // isFlagWeigh is only true here when the weighing constructor set it before calling this
        // method.
        if (isFlagWeigh) {
            textFieldScanItem.setText(itemId);
        }

        // Read-only. The value is fixed from weightedQuantity at build time, so 1.25 shows as
        // "1.25", and a later setQuantity does not refresh it.
        textFieldQuantity.setEditable(false);
        panelMain.add(textFieldQuantity);
        textFieldQuantity.setBounds(125, 115, 155, 20);
        _logger.debug("Quantity set in the text field is...." + weightedQuantity);
        textFieldQuantity.setText(Double.toString(weightedQuantity));

        buttonAccept.setText("Accept");
        buttonAccept.setFont(buttonAccept.getFont().deriveFont(buttonAccept.getFont().getStyle() | Font.BOLD));
        buttonAccept.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jButtonAcceptActionPerformed(evt);
            }
        });
        panelMain.add(buttonAccept);
        buttonAccept.setBounds(40, 150, 100, buttonAccept.getPreferredSize().height);
        // Accept exists only in the weighing layout; without it, Cancel takes its x position of
        // 40.
        if (isFlagWeigh) {
            buttonAccept.setVisible(true);
        } else {
            buttonAccept.setVisible(false);
        }

        buttonCancel.setText("Cancel");
        buttonCancel.setFont(buttonCancel.getFont().deriveFont(buttonCancel.getFont().getStyle() | Font.BOLD));
        buttonCancel.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jButtonCancelActionPerformed(evt);
            }
        });
        panelMain.add(buttonCancel);

        if (isFlagWeigh) {
            buttonCancel.setBounds(150, 150, 100, buttonCancel.getPreferredSize().height);
        } else {
            buttonCancel.setBounds(40, 150, 100, buttonCancel.getPreferredSize().height);
        }

        labelScanItem.setText("Scan Item:");
        labelScanItem.setFont(labelScanItem.getFont().deriveFont(labelScanItem.getFont().getStyle() | Font.BOLD, labelScanItem.getFont().getSize() + 4.0F));
        panelMain.add(labelScanItem);
        labelScanItem.setBounds(new Rectangle(new Point(40, 75), labelScanItem.getPreferredSize()));

        labelQuantity.setText("Quantity:");
        labelQuantity.setFont(labelQuantity.getFont().deriveFont(labelQuantity.getFont().getStyle() | Font.BOLD, labelQuantity.getFont().getSize() + 4.0F));
        panelMain.add(labelQuantity);
        labelQuantity.setBounds(new Rectangle(new Point(40, 115), labelQuantity.getPreferredSize()));

        buttonItemLookUp.setText("Item Lookup");
        buttonItemLookUp.setFont(buttonItemLookUp.getFont().deriveFont(buttonItemLookUp.getFont().getStyle() | Font.BOLD));
        buttonItemLookUp.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jButtonItemLookUpPerformed(evt);
            }
        });
        panelMain.add(buttonItemLookUp);

        if (isFlagWeigh) {
            buttonItemLookUp.setBounds(260, 150, 120, 25);
        } else {
            buttonItemLookUp.setBounds(180, 150, 120, 25);
        }

        Dimension panelPreferredSize = new Dimension();

        // Preferred size is the furthest right and bottom edge of any child plus the right and
        // bottom insets. For example, the lookup button in the weighing layout ends at 260 + 120 =
        // 380.
        for (int i = 0; i < panelMain.getComponentCount(); i++) {
            Rectangle bounds = panelMain.getComponent(i).getBounds();
            panelPreferredSize.width = Math.max(bounds.x + bounds.width, panelPreferredSize.width);
            panelPreferredSize.height = Math.max(bounds.y + bounds.height, panelPreferredSize.height);
        }

        Insets panelInsets = panelMain.getInsets();
        panelPreferredSize.width += panelInsets.right;
        panelPreferredSize.height += panelInsets.bottom;
        panelMain.setMinimumSize(panelPreferredSize);
        panelMain.setPreferredSize(panelPreferredSize);

        contentPane.add(panelMain);

        // These bounds, not the computed preferred size, decide the content pane's size below: 500
        // by 225 in the weighing layout.
        if (isFlagWeigh) {
            panelMain.setBounds(0, 0, 500, 225);
        } else {
            panelMain.setBounds(0, 0, 335, 225);
        }

        // pack below replaces this placeholder size with one that fits the content pane's
        // preferred size, which is again the largest child edge plus insets.
        setSize(100, 100);
        setResizable(false);
        Dimension contentPreferredSize = new Dimension();
        for (int i = 0; i < contentPane.getComponentCount(); i++) {
            Rectangle bounds = contentPane.getComponent(i).getBounds();
            contentPreferredSize.width = Math.max(bounds.x + bounds.width, contentPreferredSize.width);
            contentPreferredSize.height = Math.max(bounds.y + bounds.height, contentPreferredSize.height);
        }

        Insets contentInsets = contentPane.getInsets();
        contentPreferredSize.width += contentInsets.right;
        contentPreferredSize.height += contentInsets.bottom;
        contentPane.setMinimumSize(contentPreferredSize);
        contentPane.setPreferredSize(contentPreferredSize);
        pack();
        setLocationRelativeTo(getOwner());
    }

    /**
     * Opens the decimal item search with the current quantity text, or first asks for supervisor
     * approval when the role lacks the lookup right. The dialog is disposed on every path, and an
     * expired session sends the user to the login screen instead.
     */
    private void jButtonItemLookUpPerformed(java.awt.event.ActionEvent evt) {
        if (!UserManagement.getInstance().sessionTimedout()) {
            // Marks the exchange sale as being in weighing-scale mode before the lookup opens;
            // Cancel, Accept and the scan action clear it again.
            JFrameExchangeSale.isWeighingScale = true;

            // Taken when the lookup flag is set or the counter is non-zero; a counter of exactly 1
            // opens nothing.
            if ((saLookupFlag) || (saCSAframeCount != 0)) {
                if (saCSAframeCount != 1) {
                    if (isItemsExist()) {
                        JFrameItemSearchDecimal jFrameItemLookup = new JFrameItemSearchDecimal(getSaleParent(), this.graphicsDevice, true, textFieldQuantity.getText());
                        jFrameItemLookup.setFormName("jFrameExchangeSale");

                        // Passes the parent's refund-verified flag and the state of its verified
                        // check box to the search as its sales type.
                        jFrameItemLookup.setSalesType(getSaleParent().lRefundverSaleFlag, getSaleParent().jCheckBoxSalesVerified.isSelected());

                        jFrameItemLookup.setVisible(true);
                        setEnabled(false);
                    } else {
                        JOptionPane.showMessageDialog(this, "Sorry, no data for this Item is found", "Error", JOptionPane.ERROR_MESSAGE);
                        submitFlag = false;
                    }
                }
            } else {
                // Without the dynamic lookup right, a supervisor-access frame is shown instead,
                // the counter is set to 1 and this dialog is disabled.
                if (!UserManagement.getInstance().hasDynamicRights(UserManagement.getRoleID(), Constants.FUNCTION_POS_NSLookup, "6")) {
                    saCSAframeCount = 1;
                    saLookupFlagCSA = true;
                    setEnabled(false);
                    ConfirmSupervisorAccess csa = new ConfirmSupervisorAccess(this, 26, Integer.parseInt(Constants.FUNCTION_POS_NSLookup));
                    csa.setVisible(true);
                    buttonItemLookUp.setEnabled(true);
                    submitFlag = false;
                } else if (isItemsExist()) {
                    try {
                        JFrameItemSearchDecimal jFrameItemLookup = new JFrameItemSearchDecimal(getSaleParent(), this.graphicsDevice, true, textFieldQuantity.getText());
                        jFrameItemLookup.setFormName("jFrameExchangeSale");

                        jFrameItemLookup.setSalesType(getSaleParent().lRefundverSaleFlag, getSaleParent().jCheckBoxSalesVerified.isSelected());

                        jFrameItemLookup.setVisible(true);

                        // Clears and hides this dialog while the search frame stays open; the
                        // dispose at the end of the method then releases it.
                        this.removeAll();
                        this.setVisible(false);
                        this.setEnabled(false);
                    } catch (Exception e) {
                        _logger.error(e.getMessage(), e);
                    }
                } else {
                    JOptionPane.showMessageDialog(this, "Sorry, no data for this Item is found", "Error", JOptionPane.ERROR_MESSAGE);
                    submitFlag = false;
                }

            }
            // Runs on every path of a live session, including after an error message or the
            // supervisor prompt.
            this.dispose();
        } else {
            UserManagement.getInstance().reLoginScreen();
            this.dispose();
        }
    }

    /**
     * Asks a fresh Item whether its data exists; the lookup is offered only when it does.
     */
    public boolean isItemsExist() {
        Item itemObj = new Item();
        return itemObj.isDataExist();
    }

    /**
     * Clears weighing-scale mode and restores the exchange sale to full screen on this dialog's
     * graphics device before closing.
     */
    public void jButtonCancelActionPerformed(java.awt.event.ActionEvent evt) {
        JFrameExchangeSale.isWeighingScale = false;
        getSaleParent().setVisible(true);

        getSaleParent().setWindowFull(graphicsDevice);

        this.dispose();
    }

    /**
     * Adds a row only when the parent is an exchange sale, using the static item id and weighed
     * quantity rather than the scan field's text.
     */
    private void jButtonAcceptActionPerformed(java.awt.event.ActionEvent evt) {
        JFrameExchangeSale.isWeighingScale = false;
        if (parent != null && parent instanceof JFrameExchangeSale) {
            addRow(itemId, weightedQuantity);
        }
        this.dispose();
    }

    /**
     * Unboxing a null Double throws a NullPointerException, which is caught and logged, so the
     * previous quantity stays in place.
     */
    public static void setQuantity(Double lQuantity) {
        try {
            weightedQuantity = lQuantity;
        } catch (Exception ex) {
            _logger.error(ex.getMessage(), ex);
        } catch (Throwable th) {
            _logger.error(th.getMessage(), th);
        }
    }

    public static void setItemId(String lItemID) {
        try {
            itemId = lItemID;
        } catch (Exception ex) {
            _logger.error(ex.getMessage(), ex);
        } catch (Throwable th) {
            _logger.error(th.getMessage(), th);
        }
    }

    /**
     * Pressing Enter in the scan field passes the typed id and the weighed quantity as text to
     * SearchTransaction's weighed-item search. It then updates the items-sold total and closes the
     * dialog, without going through addRow.
     */
    public void textFieldScanItemActionPerformed(java.awt.event.ActionEvent evt) {
        JFrameExchangeSale.isWeighingScale = false;

        SearchTransaction.getSearchTransaction((JFrameExchangeSale) parent).customSearchWeightItem(textFieldScanItem.getText(), Double.toString(weightedQuantity));

        TransactionFactory.getInstance(getSaleParent()).setTotalItemSold();
        this.dispose();
    }

    /**
     * Looks up the item by id, takes the last matching record, fills in the price, discount and
     * tax values, and adds the row to the parent window named by parentType. An empty id or
     * missing data shows an unavailable message instead.
     */
    public void addRow(String lItemId, double defaultQty) {
        if (((JFrameExchangeSale) parent).jCheckBoxSalesVerified.isVisible()
                && ((JFrameExchangeSale) parent).jCheckBoxSalesVerified.isSelected()) {
            TransactionFactory.getInstance().getTotalMaxRefundedQty();
            ((JFrameExchangeSale) parent).getTotalItemQty();
        }

        Store storeObj = new Store();
        storeObj.getTransactionSettings();
        String itemId = lItemId;
        String upc = null;
        String sellingPrice = null;
        String discountId = null;
        String discountRate = null;
        String taxId = null;
        String taxRate1 = null;
        String taxRate2 = null;
        String dependent = null;
        String minTaxable = null;
        String minTaxable2 = null;
        String unitCost = null;
        String itemName = null;
        String lDiscountType = null;
        String couponId = null;
        String coupondesc = null;
        int lPriceBookId = 0;
        String columnName = "itemID";
        String columnName2 = "ItemID";
        Item itemObj = new Item();
        ArrayList dataList = null;
        DiscountDetails discountDetails = new DiscountDetails();
        // The discount and coupon lists are only passed on when a verified return goes through
        // addRowOnCheck.
        ArrayList disclist = discountDetails.getDiscountsPerTransaction();
        CouponDetails coupanDetails = new CouponDetails();
        List<String[]> coupanlist = coupanDetails.getCouponsPerTransaction();
        PriceBookDetailsBean priceBookDetailsBean = new PriceBookDetailsBean();
        ItemTableHandler itemTable = new ItemTableHandler();
        // dataList stays null for a null or blank id, which leads to the unavailable message at
        // the end.
        if (itemId != null && itemId.trim().length() > 0) {
            dataList = itemObj.getData2(columnName.trim(), columnName2.trim(), Miscellaneous.allowSpclChars(itemId));
        }

        if (dataList != null) {
            Iterator listIterator = dataList.iterator();
            // Every record overwrites the same variables, so when several records match, the last
            // one's values are used.
            while (listIterator.hasNext()) {
                String data[] = (String[]) listIterator.next();
                itemId = data[0];
                upc = data[1];
                // customer specific pricing
                String customerNumber = "";
                // Customer-specific pricing uses the exchange sale's customer field; other parents
                // are priced with an empty customer number.
                if (parent instanceof JFrameExchangeSale) {
                    JFrameExchangeSale frameExchangeSale = (JFrameExchangeSale) parent;
                    customerNumber = frameExchangeSale.jTextFieldCustomerID.getText();
                }
                // The price book supplies the price and discount. Null discount fields fall back
                // to an empty id, a rate of "0" and the record's own discount type at index 16.
                priceBookDetailsBean = itemTable.getPriceBookeDetails(upc, data[2], customerNumber);
                sellingPrice = Double.toString(priceBookDetailsBean.getSellingPrice());
                if (priceBookDetailsBean.getDiscountId() != null) {
                    discountId = Long.toString(priceBookDetailsBean.getDiscountId());
                } else {
                    discountId = "";
                }

                if (priceBookDetailsBean.getDiscountRate() != null) {
                    discountRate = Double.toString(priceBookDetailsBean.getDiscountRate());
                } else {
                    discountRate = "0";
                }

                if (priceBookDetailsBean.getDiscountType() != null) {
                    lDiscountType = Integer.toString(priceBookDetailsBean.getDiscountType());
                } else {
                    lDiscountType = data[16];
                }

                taxId = data[5];

                // A tax-exempt flag of "1" or "true" at index 12, ignoring case and surrounding
                // spaces, zeroes both tax rates. If reading the flag throws, the record's own
                // rates are kept.
                try {
                    if (data[12] != null && (data[12].trim().equalsIgnoreCase("1") || data[12].trim().equalsIgnoreCase("true"))) {
                        taxRate1 = "0";
                        taxRate2 = "0";
                    } else {
                        taxRate1 = data[6];
                        taxRate2 = data[7];
                    }
                } catch (Exception lExp) {
                    taxRate1 = data[6];
                    taxRate2 = data[7];
                }
                dependent = data[8];
                minTaxable = data[9];
                minTaxable2 = data[17];
                itemName = data[10];
                couponId = "";
                coupondesc = "0";
                // A blank or missing unit cost becomes "0".
                if (data[11] != null && data[11].trim().length() > 0) {
                    unitCost = data[11];
                } else {
                    unitCost = "0";
                }

            }

            if (itemId != null && !itemId.equals("000000000000") && itemId.trim().length() > 0) {
                boolean isItemCalculatorClosed = false;
                // A zero price opens the modal ItemCalculator, and setVisible blocks until it
                // closes. After that, the entered price replaces the looked-up one, and a
                // tax-exempt choice zeroes both rates.
                if (sellingPrice != null && Double.parseDouble(sellingPrice) == 0) {
                    JDialog jDialog = new JDialog(parent, "ItemCalculator");
                    jDialog.setDefaultCloseOperation(WindowConstants.DO_NOTHING_ON_CLOSE);
                    ItemCalculator itemCalculator = new ItemCalculator(jDialog);
                    itemCalculator.setVisible(true);
                    itemCalculator.setEnabled(true);
                    jDialog.add(itemCalculator);
                    jDialog.setModal(true);
                    jDialog.setSize(270, 400);
                    jDialog.setVisible(true);
                    jDialog.setAlwaysOnTop(true);
                    jDialog.setResizable(false);
                    boolean edited = false;
                    // Stops once both price and quantity are set or the calculator reports it was
                    // closed. A close leaves isItemCalculatorClosed true, so no row is added.
                    while (!edited && !itemCalculator.isClosed) {
                        sellingPrice = itemCalculator.itemPrice;
                        if (sellingPrice != null && itemCalculator.itemQuantity != null) {
                            edited = true;
                        }
                        if (itemCalculator.taxExampted) {
                            taxRate1 = "0";
                            taxRate2 = "0";
                        }
                    }
                    isItemCalculatorClosed = itemCalculator.isClosed;
                }
                parent.setVisible(true);

                // parentType is matched case-insensitively, and parent must be the matching frame
                // class. The Refund variants pass no unit cost. A closed calculator adds no row.
                if (isItemCalculatorClosed) {
                    _logger.info("Price entry cancelled, no row added");
                } else if (parentType != null && parentType.equalsIgnoreCase("NormalSale")) {
                    ((JFrameNormalSale) parent).addRow(itemId, upc, itemName, sellingPrice, discountId, discountRate, taxId, taxRate1, taxRate2, dependent, minTaxable, unitCost, "0", "0", minTaxable2);
                    ((JFrameNormalSale) parent).CalculateTotals();
                } else if (parentType != null && parentType.equalsIgnoreCase("Refund")) {
                    ((JFrameRefund) parent).addRow(itemId, upc, itemName, sellingPrice, discountId, discountRate, taxId, taxRate1, taxRate2, dependent, minTaxable, "0", "0", minTaxable2);
                    ((JFrameRefund) parent).CalculateTotals();
                } else if (parentType != null && parentType.equalsIgnoreCase("RefundVerified")) {
                    // A verified refund only gets the row if the refund frame's check accepts this
                    // item id.
                    if (((JFrameRefund) parent).checkAddingInRow(itemId)) {
                        ((JFrameRefund) parent).addRow(itemId, upc, itemName, sellingPrice, discountId, discountRate, taxId, taxRate1, taxRate2, dependent, minTaxable, "0", "0", minTaxable2);
                        ((JFrameRefund) parent).CalculateTotals();
                    }
                } else if (parentType != null && parentType.equalsIgnoreCase("jFrameExchangeSale")) {
                    // Both exchange-sale rows carry the weighed quantity as text and are numbered
                    // one past the current row count. For example, a 1.25 weight on a table of 3
                    // rows gives quantity "1.25" and row "4".
                    if (msaleORreturn) { //Return Transaction
                        if (((JFrameExchangeSale) parent).jCheckBoxSalesVerified.isSelected()) {
                            SearchTransaction.getSearchTransaction((JFrameExchangeSale) parent).addRowOnCheck(disclist, coupanlist, taxRate1, taxRate2, minTaxable, minTaxable2, itemId, itemName, upc, sellingPrice, discountId, discountRate, taxId, dependent, unitCost, couponId, coupondesc, lDiscountType);
                        } else {
                            ((JFrameExchangeSale) parent).addRow(itemId, upc, itemName, sellingPrice, discountId, discountRate, taxId, taxRate1, taxRate2, dependent, minTaxable, String.valueOf(defaultQty), couponId, coupondesc, unitCost, SalesType.Refund, lDiscountType, Integer.toString(((JFrameExchangeSale) parent).getTransactionTableRowCount() + 1), "0", "0", minTaxable2);
                        }
                    } else { //Sales Transaction
                        ((JFrameExchangeSale) parent).addRow(itemId, upc, itemName, sellingPrice, discountId, discountRate, taxId, taxRate1, taxRate2, dependent, minTaxable, String.valueOf(defaultQty), couponId, coupondesc, unitCost, SalesType.Sales, lDiscountType, Integer.toString(((JFrameExchangeSale) parent).getTransactionTableRowCount() + 1), "0", "0", minTaxable2);
                        // For a serialized item, the last index is set to the new row count before
                        // the serial-number prompt opens. An encryption error there is logged and
                        // the row stays.
                        ItemTableHandler itemTableHandler = new ItemTableHandler();
                        if (itemTableHandler.isItemSerialized(itemId)) { //if item is serialized
                            try {
                                ((JFrameExchangeSale) parent).lastindex = ((JFrameExchangeSale) parent).getTransactionRows().size();
                                ((JFrameExchangeSale) parent).displaySerializationPrompt("1");
                            } catch (EncryptDecrypt.EncryptionException lExcp) {
                                _logger.error("error in EncryptDecrypt :: ", lExcp);
                            }
                        }
                    }
                    ((JFrameExchangeSale) parent).CalculateTotals();
                    ((JFrameExchangeSale) parent).setRefundFlags(true);
                    // After any exchange-sale row, totals and refund flags have been refreshed,
                    // and then the items-sold count and promotions are updated.
                    TransactionFactory.getInstance((JFrameExchangeSale) parent).setTotalItemSold();
                    ((JFrameExchangeSale) parent).promotionalChk(((JFrameExchangeSale) parent).getTransactionTable());
                    // Resets to a sale, so the next addRow takes the sales path unless the flag is
                    // set again.
                    msaleORreturn = false;
                }

                // Clears the parent's submit flag and shows it; focus then returns to the frame
                // that matches parentType.
                parent.submitFlag = false;
                parent.setVisible(true);
                ((JFrameExchangeSale) parent).jTextScanItem.setText("");
                if (parentType != null && parentType.equalsIgnoreCase("NormalSale")) {
                    ((JFrameNormalSale) parent).setCustomFocus();
                } else if (parentType != null && parentType.equalsIgnoreCase("Refund")) {
                    ((JFrameRefund) parent).setCustomFocus();
                } else if (parentType != null && parentType.equalsIgnoreCase("RefundVerified")) {
                    ((JFrameRefund) parent).setCustomFocus();
                } else if (parentType != null && parentType.equalsIgnoreCase("jFrameExchangeSale")) {
                    ((JFrameExchangeSale) parent).setCustomFocus();
                }
            }
        } else {
            // Shown when the id was blank or the lookup returned no list.
            JOptionPane.showMessageDialog(this, "The item is not available for Sale/Refund.");
        }
        // Runs on both paths, so the items-sold total is recalculated even when nothing was added.
        TransactionFactory.getInstance((JFrameExchangeSale) parent).setTotalItemSold();
    }

}
