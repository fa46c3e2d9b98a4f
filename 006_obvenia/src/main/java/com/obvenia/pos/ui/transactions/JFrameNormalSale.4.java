package com.obvenia.pos.ui.transactions;
import com.obvenia.pos.configuration.FunctionKeySetting;
import com.obvenia.pos.configuration.InstallSetup;
import com.obvenia.utilities.Constants;
import com.obvenia.utilities.CustomerPoleDisplay;
import com.obvenia.utilities.JFrameParent;
import com.obvenia.utilities.Miscellaneous;
import java.awt.Font;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.event.HierarchyEvent;
import java.awt.event.HierarchyListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.DefaultComboBoxModel;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.WindowConstants;
import javax.swing.border.BevelBorder;
import javax.swing.border.SoftBevelBorder;
import javax.swing.event.TableModelListener;
import javax.swing.table.DefaultTableModel;

/**
 * Normal sale screen. Item rows live in tabModel, and the running totals live in the read-only
 * text fields below the table.
 */
public class JFrameNormalSale extends JFrameParent implements TableModelListener{
    Vector rows;
    Vector columns;
    DefaultTableModel tabModel;
    /**
     * False until initComponents asks the pole display whether a pole is present.
     */
    private boolean isPoleDisplayAttached = false;
    private CustomerPoleDisplay PoleDisplay = null;
    private JButton jButtonAddCustomer;
    private JButton jButtonAddInventory;
    private JButton jButtonAddItem;
    private JButton jButtonCashSale;
    private JButton jButtonPackageSale;
    private JButton jButtonCheck;
    private JButton jButtonCreditCard;
    private JButton jButtonDebitCard;
    private JButton jButtonExit;
    private JButton jButtonFindCustomer;
    private JButton jButtonGift;
    private JButton jButtonLogo1;
    private JButton jButtonPriceLookup;
    private JButton jButtonSearch;
    private JButton jButtonSpeedKeys;
    private JButton jButtonQoh;
    private JButton jButtonSplitTender;
    private JButton jButtonVoid;
    private JButton jButtonSuspend;
    private JButton jButtonResume;
    private JButton jButtonGiftInq;
    private JCheckBox jCheckBoxTaxExempt;
    public JCheckBox jCheckBoxSaleDiscount;
    private JComboBox jComboDiscountID;
    private DefaultComboBoxModel jComboModel;
    private JLabel jLabel1;
    private JLabel jLabel2;
    private JLabel jLabel3;
    private JLabel jLabelCustomer;
    private JLabel jLabelDiscount;
    private JLabel jLabelFixDiscount;
    private JLabel jLabelItemTotal;
    private JLabel jLabelNetTotal;
    private JLabel jLabelTax;
    private JLabel jLabelComment;
    private JPanel jPanelSales;
    private JScrollPane jScrollPane1;
    private JScrollPane jScrollPaneItems;
    private JTable jTable1;
    private JTable jTableItems;
    private JTextField jTextFieldCustomer;
    private JTextField jTextFieldCustomerID;
    private JTextField jTextFieldDiscount;
    private JTextField jTextFieldDiscountCode;
    private JTextField jTextFieldDiscountPercentage;
    private JTextField jTextFieldFixDiscount;
    private JTextField jTextFieldFixDiscountCode;
    private JTextField jTextFieldItemTotal;
    private JTextField jTextFieldNetTotal;
    private JTextField jTextFieldReferenceNumber;
    private JTextField jTextFieldTax;
    private JTextField jTextFieldTaxCode;
    private JTextField jTextItemTotalwoTax;
    private JTextField jTextVendor;
    private JTextField jTextComment;
    private JLabel jLabelMode;
    private JButton jButtonSupport;

    /**
     * Initialize the component.
     */
    private void initComponents() {
        // Every component is created first, and each one is configured and placed further down. A
        // field used before this point would still be null.
        jScrollPane1 = new JScrollPane();
        jTable1 = new JTable();
        jPanelSales = new JPanel();
        jCheckBoxTaxExempt = new JCheckBox();
        jCheckBoxSaleDiscount = new JCheckBox();
        jComboDiscountID = new JComboBox();
        jLabelCustomer = new JLabel();
        jLabelComment = new JLabel();
        jTextFieldCustomer = new JTextField();
        jTextComment = new JTextField();
        jButtonFindCustomer = new JButton();
        jScrollPaneItems = new JScrollPane();
        rows = new Vector();
        columns = new Vector();
        // Twenty column names, passed to addColumns in this order. Moving a name changes which
        // column it occupies.
        String [] columnNames = {"UPC","Item Name", "SKU", "Price", "Quantity", "DiscountID", "DiscountRate","TaxID","TaxRate1",
                                           "TaxRate2","Dependant", "MinTaxable", "Discount", "Tax", "Total", "Item Total","Coupan ID","Coupan Amt","Coupan Discount","CostPrice"};
        addColumns(columnNames);
        tabModel = new DefaultTableModel();
        // The model is built from the rows and columns vectors held in fields. Both must be filled
        // before this call.
        tabModel.setDataVector(rows,columns);
        jTableItems = new SaleItemsTable();
        // Rows are 50 pixels tall. With the 270-pixel scroll pane below, that is about five rows
        // before scrolling starts, and fewer once the header takes its share.
        jTableItems.setRowHeight(50);
        jTableItems.setModel(tabModel);
        jButtonAddItem = new JButton();
        jLabelItemTotal = new JLabel();
        jTextFieldItemTotal = new JTextField();
        jLabelDiscount = new JLabel();
        jTextFieldDiscount = new JTextField();
        jLabelTax = new JLabel();
        jTextFieldTax = new JTextField();
        jLabelNetTotal = new JLabel();
        jButtonCashSale = new JButton();
        jButtonPackageSale = new JButton();
        jButtonCreditCard = new JButton();
        jButtonDebitCard = new JButton();
        jButtonCheck = new JButton();
        jButtonGift = new JButton();
        jButtonSplitTender = new JButton();
        jButtonAddInventory = new JButton();
        jButtonAddCustomer = new JButton();
        jButtonSpeedKeys = new JButton();
        jButtonQoh = new JButton();
        jButtonPriceLookup = new JButton();
        jButtonSuspend = new JButton();
        jButtonGiftInq = new JButton();
        jButtonResume = new JButton();
        jTextFieldTaxCode = new JTextField();
        jTextFieldDiscountCode = new JTextField();
        jLabelFixDiscount = new JLabel();
        jTextFieldFixDiscountCode = new JTextField();
        jTextFieldFixDiscount = new JTextField();
        jTextFieldNetTotal = new JTextField();
        jTextFieldCustomerID = new JTextField();
        jTextVendor = new JTextField();
        jButtonExit = new JButton();
        jButtonSearch = new JButton();
        jButtonVoid = new JButton();
        jLabel1 = new JLabel();
        jLabel2 = new JLabel();
        jTextFieldReferenceNumber = new JTextField();
        jButtonLogo1 = new JButton();
        jTextItemTotalwoTax = new JTextField();
        jTextFieldDiscountPercentage = new JTextField();
        jLabel3 = new JLabel();
        jLabelMode = new  JLabel();
        jButtonSupport = new JButton();

        jTable1.setModel(new DefaultTableModel(
            new Object [][] {
                {null, null, null, null},
                {null, null, null, null},
                {null, null, null, null},
                {null, null, null, null}
            },
            new String [] {
                "Title 1", "Title 2", "Title 3", "Title 4"
            }
        ));
        jScrollPane1.setViewportView(jTable1);

        // With a null layout nothing is sized or placed automatically. Every component added below
        // needs its own setBounds call, or it has zero size and never appears.
        getContentPane().setLayout(null);

        // The title bar close button does nothing. Leaving the screen goes through the Exit button
        // handler, so a half-entered sale cannot be dropped by closing the window.
        setDefaultCloseOperation(WindowConstants.DO_NOTHING_ON_CLOSE);
        setTitle("[POS] Normal Sale");
        // Fixed pixel positions only fit the designed size, so the frame cannot be resized.
        setResizable(false);
        // The sales panel is also laid out by hand. All positions are absolute pixels inside the
        // 1024 by 768 panel set at the end of this method.
        jPanelSales.setLayout(null);

        jPanelSales.setBorder(BorderFactory.createBevelBorder(BevelBorder.RAISED));
        // The null check comes first so a missing mode setting does not throw. The match ignores
        // case, so "Training" and "TRAINING" both show the label.
        if(InstallSetup.APP_MODE != null && InstallSetup.APP_MODE.equalsIgnoreCase("training")){
        jLabelMode.setFont(new Font("Arial", Font.PLAIN, 16));
        jLabelMode.setForeground(Constants.APP_RUNNING_MODE_TXT_COLOR);
        jLabelMode.setText("Training Mode");
        jPanelSales.add(jLabelMode);
        jLabelMode.setBounds(900,145, 200, 45);
        }

        jCheckBoxTaxExempt.setFont(new Font("Tahoma", 1, 12));
        jCheckBoxTaxExempt.setText("Tax Exempt");
        jCheckBoxTaxExempt.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
        jCheckBoxTaxExempt.setMargin(new Insets(0, 0, 0, 0));
        // This is a mouse listener, not an action listener, so the handler runs only on a real
        // mouse click. Toggling the box with the space bar changes its state without calling the
        // handler.
        jCheckBoxTaxExempt.addMouseListener(new MouseAdapter() {
            public void mouseClicked(MouseEvent evt) {
                jCheckBoxTaxExemptMouseClicked(evt);
            }
        });

        jPanelSales.add(jCheckBoxTaxExempt);
        jCheckBoxTaxExempt.setBounds(430, 510, 90, 20);

        jCheckBoxSaleDiscount.setFont(new Font("Tahoma", 1, 12));
        jCheckBoxSaleDiscount.setText("Apply SALE Discount");
        jCheckBoxSaleDiscount.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
        jCheckBoxSaleDiscount.setMargin(new Insets(0, 0, 0, 0));
        // As with the tax exempt box, toggling from the keyboard does not reach the handler. Only
        // a mouse click does.
        jCheckBoxSaleDiscount.addMouseListener(new MouseAdapter() {
            public void mouseClicked(MouseEvent evt) {
                jCheckBoxSaleDiscountMouseClicked(evt);
            }
        });

        jPanelSales.add(jCheckBoxSaleDiscount);
        jCheckBoxSaleDiscount.setBounds(140, 630, 150, 20);

        jComboDiscountID.setFont(new Font("Tahoma", 1, 12));
        jComboModel = new DefaultComboBoxModel(); 
        jComboDiscountID.setModel(jComboModel);
        jComboDiscountID.addFocusListener(new FocusAdapter() {
            public void focusLost(FocusEvent evt) {
            }
        });
        jComboDiscountID.addKeyListener(new KeyAdapter() {
            public void keyPressed(KeyEvent evt) {
                jComboDiscountIDActionPerformed(evt);
            }
        });
        jComboDiscountID.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                jComboDiscountIDActionPerformed(evt);
            }
        });
        jComboDiscountID.addMouseListener(new MouseAdapter() {
            public void mouseClicked(MouseEvent evt) {
            }
        });
        jPanelSales.add(jComboDiscountID);
        jComboDiscountID.setBounds(292, 630, 180, 20);
        // The discount combo starts disabled and hidden. Nothing in this method shows it, so it
        // stays out of reach until other code enables it.
        jComboDiscountID.setEnabled(false);
        jComboDiscountID.setVisible(false);

        jLabelCustomer.setFont(new Font("Arial", 1, 12));
        jLabelCustomer.setText("Customer:");
        jPanelSales.add(jLabelCustomer);
        jLabelCustomer.setBounds(340, 200, 70, 30);

        // A non-editable field can still take focus and key presses. The key listener below fires
        // even though typing changes nothing.
        jTextFieldCustomer.setEditable(false);
        jTextFieldCustomer.setFont(new Font("Arial", 1, 12));
        jTextFieldCustomer.setBorder(BorderFactory.createEmptyBorder(1, 1, 1, 1));
        jTextFieldCustomer.addKeyListener(new KeyAdapter() {
            public void keyPressed(KeyEvent evt) {
                jTextFieldCustomerKeyPressed(evt);
            }
        });

        jPanelSales.add(jTextFieldCustomer);
        jTextFieldCustomer.setBounds(420, 200, 280, 30);

        // ImageIcon(String) reads a file path, not a classpath resource. Every icon path in this
        // method is relative to the working directory the POS is started from.
        ImageIcon findCustomerIcon = new ImageIcon("res/images/find_but.jpg");
        jButtonFindCustomer.setIcon(findCustomerIcon);
        jButtonFindCustomer.setFont(new Font("Arial", 1, 14));
        jButtonFindCustomer.setBorderPainted(false);
        jButtonFindCustomer.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                jButtonFindCustomerActionPerformed(evt);
            }
        });

        jPanelSales.add(jButtonFindCustomer);
        jButtonFindCustomer.setBounds(705, 190, 85, 37);

        jScrollPaneItems.setFont(new Font("Arial", 1, 24));
        jTableItems.setBorder(new SoftBevelBorder(BevelBorder.RAISED));
        // This 24-point font is replaced by the 14-point bold font set a few lines below, so rows
        // are drawn at 14 points.
        jTableItems.setFont(new Font("Arial", 1, 24));
        // This is the same tabModel already set when the table was created, so the table keeps one
        // model.
        jTableItems.setModel(tabModel);
        // Rows cannot be selected by clicking. Interaction with items goes through the mouse
        // listener added below.
        jTableItems.setRowSelectionAllowed(false);
        jTableItems.setFont(new Font("Arial", Font.BOLD, 14));
        // Columns cannot be dragged, so the view column index from a click always equals the model
        // column index. Code that maps a clicked column to a field can rely on that.
        jTableItems.getTableHeader().setReorderingAllowed(false);
        jTableItems.addMouseListener(new MouseAdapter() {
            public void mouseClicked(MouseEvent evt) {
                jTableItemsMouseClicked(evt);
            }
        });

        // Called when the table's place in the component tree changes, for example when its window
        // is first shown.
        jTableItems.addHierarchyListener(new HierarchyListener() {
            public void hierarchyChanged(HierarchyEvent evt) {
                jTableItemsHierarchyChanged(evt);
            }
        });

        // The items table is shown inside its own scroll pane, so rows beyond the visible height
        // scroll.
        jScrollPaneItems.setViewportView(jTableItems);

        jPanelSales.add(jScrollPaneItems);
        jScrollPaneItems.setBounds(130, 230, 710, 270);

        ImageIcon addItemIcon = new ImageIcon("res/images/tran_normalsale_lookup_but.jpg");
        jButtonAddItem.setIcon(addItemIcon);
        jButtonAddItem.setFont(new Font("Arial", 1, 14));
        jButtonAddItem.setBorderPainted(false);
        jButtonAddItem.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                jButtonAddItemActionPerformed(evt);
            }
        });

        jPanelSales.add(jButtonAddItem);
        jButtonAddItem.setBounds(249, 515, 145, 44);

        jLabelItemTotal.setFont(new Font("Tahoma", 1, 12));
        jLabelItemTotal.setText("Item Total :");
        jPanelSales.add(jLabelItemTotal);
        jLabelItemTotal.setBounds(590, 510, 80, 15);

        jTextFieldItemTotal.setEditable(false);
        jTextFieldItemTotal.setFont(new Font("Arial", 1, 12));
        jTextFieldItemTotal.setHorizontalAlignment(JTextField.RIGHT);
        jTextFieldItemTotal.setText("0.00");
        jPanelSales.add(jTextFieldItemTotal);
        // A width of 0 keeps this field off screen. It still holds the text "0.00" and any total
        // later written to it, so its value can be read even though it is never seen.
        jTextFieldItemTotal.setBounds(860, 480, 0, 20);

        jLabelDiscount.setFont(new Font("Tahoma", 1, 12));
        jLabelDiscount.setText("Total Item Discount:");
        jPanelSales.add(jLabelDiscount);
        jLabelDiscount.setBounds(400, 570, 130, 15);

        jTextFieldDiscount.setEditable(false);
        jTextFieldDiscount.setFont(new Font("Arial", 1, 12));
        jTextFieldDiscount.setHorizontalAlignment(JTextField.RIGHT);
        jTextFieldDiscount.setText("0.00");
        jPanelSales.add(jTextFieldDiscount);
        jTextFieldDiscount.setBounds(690, 570, 140, 20);

        jLabelTax.setFont(new Font("Tahoma", 1, 12));
        jLabelTax.setText("Total Item Tax:");
        jPanelSales.add(jLabelTax);
        jLabelTax.setBounds(440, 540, 93, 20);

        jTextFieldTax.setEditable(false);
        jTextFieldTax.setFont(new Font("Arial", 1, 12));
        jTextFieldTax.setHorizontalAlignment(JTextField.RIGHT);
        jTextFieldTax.setText("0.00");
        jPanelSales.add(jTextFieldTax);
        jTextFieldTax.setBounds(690, 540, 140, 20);

        jLabelNetTotal.setFont(new Font("Tahoma", 1, 12));
        jLabelNetTotal.setText("Net Total:");
        jPanelSales.add(jLabelNetTotal);
        jLabelNetTotal.setBounds(620, 630, 60, 15);

        ImageIcon packageSaleIcon = new ImageIcon("res/images/tran_normalsale_packagelookup_but.jpg");
        jButtonPackageSale.setIcon(packageSaleIcon);
        jButtonPackageSale.setFont(new Font("Arial", 1, 14));
        jButtonPackageSale.setBorderPainted(false);
        jButtonPackageSale.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                jButtonPackageSaleActionPerformed(evt);
            }
        });

        ImageIcon cashSaleIcon = new ImageIcon("res/images/tran_normalsale_cashsale_but.jpg");
        jButtonCashSale.setIcon(cashSaleIcon);
        jButtonCashSale.setFont(new Font("Arial", 1, 14));
        jButtonCashSale.setBorderPainted(false);
        jButtonCashSale.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                jButtonCashSaleActionPerformed(evt);
            }
        });

        jPanelSales.add(jButtonCashSale);
        jButtonCashSale.setBounds(135, 687, 112, 55);

        ImageIcon creditCardIcon = new ImageIcon("res/images/tran_normalsale_creditcard_but.jpg");
        jButtonCreditCard.setIcon(creditCardIcon);
        // The disabled icon is the same image as the enabled one, so a disabled tender button
        // looks unchanged. Only the click is blocked.
        ImageIcon creditCardDisIcon = new ImageIcon("res/images/tran_normalsale_creditcard_but.jpg");
        jButtonCreditCard.setDisabledIcon(creditCardDisIcon);
        jButtonCreditCard.setFont(new Font("Arial", 1, 14));
        jButtonCreditCard.setBorderPainted(false);
        jButtonCreditCard.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                jButtonCreditCardActionPerformed(evt);
            }
        });

        jPanelSales.add(jButtonCreditCard);
        jButtonCreditCard.setBounds(247, 687, 120, 55);

        ImageIcon debitCardIcon = new ImageIcon("res/images/tran_normalsale_debitcard_but.jpg");
        jButtonDebitCard.setIcon(debitCardIcon);
        ImageIcon debitCardDisIcon = new ImageIcon("res/images/tran_normalsale_debitcard_but.jpg");
        jButtonDebitCard.setDisabledIcon(debitCardDisIcon);
        jButtonDebitCard.setFont(new Font("Arial", 1, 14));
        jButtonDebitCard.setBorderPainted(false);
        jButtonDebitCard.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                jButtonDebitCardActionPerformed(evt);
            }
        });

        jPanelSales.add(jButtonDebitCard);
        jButtonDebitCard.setBounds(367, 687, 119, 55);

        ImageIcon checkIcon = new ImageIcon("res/images/tran_normalsale_check_but.jpg");
        jButtonCheck.setIcon(checkIcon);
        ImageIcon checkDisIcon = new ImageIcon("res/images/tran_normalsale_check_but.jpg");
        jButtonCheck.setDisabledIcon(checkDisIcon);
        jButtonCheck.setFont(new Font("Arial", 1, 14));
        jButtonCheck.setBorderPainted(false);
        jButtonCheck.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                jButtonCheckActionPerformed(evt);
            }
        });

        jPanelSales.add(jButtonCheck);
        jButtonCheck.setBounds(486, 687, 95, 55);

        ImageIcon giftIcon = new ImageIcon("res/images/tran_normalsale_gift_but.jpg");
        jButtonGift.setIcon(giftIcon);
        ImageIcon giftDiscIcon = new ImageIcon("res/images/tran_normalsale_gift_but.jpg");
        jButtonGift.setDisabledIcon(giftDiscIcon);
        jButtonGift.setFont(new Font("Arial", 1, 14));
        jButtonGift.setBorderPainted(false);
        jButtonGift.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                jButtonGiftActionPerformed(evt);
            }
        });

        jPanelSales.add(jButtonGift);
        jButtonGift.setBounds(581, 687, 89, 55);

        ImageIcon splitTenderIcon = new ImageIcon("res/images/tran_normalsale_splittender_but.jpg");
        jButtonSplitTender.setIcon(splitTenderIcon);
        ImageIcon splitTenderDisIcon = new ImageIcon("res/images/tran_normalsale_splittender_but.jpg");
        jButtonSplitTender.setDisabledIcon(splitTenderDisIcon);
        jButtonSplitTender.setFont(new Font("Arial", 1, 14));
        jButtonSplitTender.setBorderPainted(false);
        jButtonSplitTender.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                jButtonSplitTenderActionPerformed(evt);
            }
        });

        jPanelSales.add(jButtonSplitTender);
        jButtonSplitTender.setBounds(670, 690, 128, 55);

        ImageIcon addInventoryIcon = new ImageIcon("res/images/tran_normalsale_adinventory_but.jpg");
        jButtonAddInventory.setIcon(addInventoryIcon);
        jButtonAddInventory.setFont(new Font("Arial", 1, 14));
        jButtonAddInventory.setBorderPainted(false);
        jButtonAddInventory.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                jButtonAddInventoryActionPerformed(evt);
            }

        });
        jButtonAddInventory.addMouseListener(new MouseAdapter() {
            public void mouseClicked(MouseEvent evt) {
                jButtonAddInventoryMouseClicked(evt);
            }
        });
        
        jPanelSales.add(jButtonAddInventory);
        jButtonAddInventory.setBounds(468, 86, 129, 48);

        ImageIcon addCustomerIcon = new ImageIcon("res/images/tran_normalsale_adcustomer_but.jpg");
        jButtonAddCustomer.setIcon(addCustomerIcon);
        jButtonAddCustomer.setFont(new Font("Arial", 1, 14));
        jButtonAddCustomer.setBorderPainted(false);
        jButtonAddCustomer.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                jButtonAddCustomerActionPerformed(evt);
            }
        });

        jPanelSales.add(jButtonAddCustomer);
        jButtonAddCustomer.setBounds(597, 86, 127, 48);

        ImageIcon speedKeysIcon = new ImageIcon("res/images/tran_normalsale_speedkey_but.jpg");
        jButtonSpeedKeys.setIcon(speedKeysIcon);
        jButtonSpeedKeys.setFont(new Font("Arial", 1, 14));
        jButtonSpeedKeys.setBorderPainted(false);
        jButtonSpeedKeys.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                jButtonSpeedKeysActionPerformed(evt);
            }
        });

        jPanelSales.add(jButtonSpeedKeys);
        jButtonSpeedKeys.setBounds(724, 86, 103, 48);

        ImageIcon priceLookupIcon = new ImageIcon("res/images/tran_normalsale_pricecheck_but.jpg");
        jButtonPriceLookup.setIcon(priceLookupIcon);
        jButtonPriceLookup.setFont(new Font("Arial", 1, 14));
        jButtonPriceLookup.setBorderPainted(false);
        jButtonPriceLookup.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                jButtonPriceLookupActionPerformed(evt);
            }
        });

        jPanelSales.add(jButtonPriceLookup);
        jButtonPriceLookup.setBounds(827, 86, 103, 48);

        ImageIcon suspendIcon = new ImageIcon("res/images/suspend_but.jpg");
        jButtonSuspend.setIcon(suspendIcon);
        jButtonSuspend.setFont(new Font("Arial", 1, 14));
        jButtonSuspend.setBorderPainted(false);
        jButtonSuspend.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                jButtonSuspendActionPerformed(evt);
            }
        });

        jPanelSales.add(jButtonSuspend);
        jButtonSuspend.setBounds(800, 30, 135, 48);

        ImageIcon giftCardInqIcon = new ImageIcon("res/images/gc_enq_but.jpg");
        jButtonGiftInq.setIcon(giftCardInqIcon);
        jButtonGiftInq.setIcon(giftCardInqIcon);
        jButtonGiftInq.setFont(new Font("Arial", 1, 14));
        jButtonGiftInq.setBorderPainted(false);
        jButtonGiftInq.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                jButtonGiftCradInqActionPerformed(evt);
            }
        });

        jPanelSales.add(jButtonGiftInq);
        jButtonGiftInq.setBounds(673, 30, 129, 48);

        ImageIcon qohIcon = new ImageIcon("res/images/tran_normalsale_qoh_but.jpg");
        jButtonQoh.setIcon(qohIcon);
        jButtonQoh.setFont(new Font("Arial", 1, 14));
        jButtonQoh.setBorderPainted(false);
        jButtonQoh.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                jButtonQohActionPerformed(evt);
            }
        });

        jPanelSales.add(jButtonQoh);
        jButtonQoh.setBounds(930, 86, 103, 48);

        ImageIcon resumeIcon = new ImageIcon("res/images/resume_but.jpg");
        jButtonResume.setIcon(resumeIcon);
        jButtonResume.setFont(new Font("Arial", 1, 14));
        jButtonResume.setBorderPainted(false);
        jButtonResume.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                jButtonResumeActionPerformed(evt);
            }
        });

        jPanelSales.add(jButtonResume);
        jButtonResume.setBounds(930, 30, 103, 48);

        jTextFieldTaxCode.setEditable(false);
        jTextFieldTaxCode.setFont(new Font("Arial", 1, 12));
        jTextFieldTaxCode.addKeyListener(new KeyAdapter() {
            public void keyPressed(KeyEvent evt) {
                jTextFieldTaxCodeKeyPressed(evt);
            }
        });

        jPanelSales.add(jTextFieldTaxCode);
        jTextFieldTaxCode.setBounds(540, 540, 140, 20);

        jTextFieldDiscountCode.setEditable(false);
        jTextFieldDiscountCode.setFont(new Font("Arial", 1, 12));
        jTextFieldDiscountCode.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                jTextFieldDiscountCodeActionPerformed(evt);
            }
        });
        jTextFieldDiscountCode.addKeyListener(new KeyAdapter() {
            public void keyPressed(KeyEvent evt) {
                jTextFieldDiscountCodeKeyPressed(evt);
            }
        });

        jPanelSales.add(jTextFieldDiscountCode);
        jTextFieldDiscountCode.setBounds(540, 570, 140, 20);

        jLabelFixDiscount.setFont(new Font("Tahoma", 1, 12));
        // "Coupon" captions the three fields that follow: a 50-pixel code, a 60-pixel percentage
        // with the "%" label, and the amount field.
        jLabelFixDiscount.setText("Coupon :");
        jPanelSales.add(jLabelFixDiscount);
        jLabelFixDiscount.setBounds(470, 600, 60, 15);

        jTextFieldFixDiscountCode.setEditable(false);
        jTextFieldFixDiscountCode.setFont(new Font("Arial", 1, 12));
        jTextFieldFixDiscountCode.addKeyListener(new KeyAdapter() {
            public void keyPressed(KeyEvent evt) {
                jTextFieldFixDiscountCodeKeyPressed(evt);
            }
        });

        jPanelSales.add(jTextFieldFixDiscountCode);
        jTextFieldFixDiscountCode.setBounds(540, 600, 50, 20);

        jTextFieldFixDiscount.setFont(new Font("Arial", 1, 12));
        jTextFieldFixDiscount.setHorizontalAlignment(JTextField.RIGHT);
        jTextFieldFixDiscount.setText("0.00");
        // This field is left editable, unlike the other totals. Leaving the field calls the
        // handler, which is the point where an amount typed here is picked up.
        jTextFieldFixDiscount.addFocusListener(new FocusAdapter() {
            public void focusLost(FocusEvent evt) {
                jTextFieldFixDiscountFocusLost(evt);
            }
        });
        jTextFieldFixDiscount.addMouseListener(new MouseAdapter() {
            public void mouseClicked(MouseEvent evt) {
                jTextFieldFixDiscountMouseClicked(evt);
            }
        });

        jPanelSales.add(jTextFieldFixDiscount);
        jTextFieldFixDiscount.setBounds(690, 600, 140, 20);

        jTextFieldNetTotal.setEditable(false);
        jTextFieldNetTotal.setFont(new Font("Arial", 1, 12));
        jTextFieldNetTotal.setHorizontalAlignment(JTextField.RIGHT);
        jTextFieldNetTotal.setText("0.00");

        jPanelSales.add(jTextFieldNetTotal);
        jTextFieldNetTotal.setBounds(690, 630, 140, 20);

        jTextFieldCustomerID.setEditable(false);
        jTextFieldCustomerID.setEnabled(false);
        jPanelSales.add(jTextFieldCustomerID);
        // The customer ID field is disabled and not editable. It is only 20 pixels wide and holds
        // the ID next to the customer name.
        jTextFieldCustomerID.setBounds(860, 250, 20, 30);

        jTextVendor.setFont(new Font("Arial", 1, 14));
        // A JTextField fires its action when Enter is pressed. Input typed or scanned here is
        // handed to the handler only once Enter arrives.
        jTextVendor.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                jTextVendorActionPerformed(evt);
            }
        });

        jPanelSales.add(jTextVendor);
        jTextVendor.setBounds(210, 563, 180, 30);

        ImageIcon exitIcon = new ImageIcon("res/images/back_but.jpg");
        jButtonExit.setIcon(exitIcon);
        jButtonExit.setFont(new Font("Arial", 1, 14));
        // The mnemonic makes Alt+X press Exit in the default look and feel.
        jButtonExit.setMnemonic(KeyEvent.VK_X);
        jButtonExit.setBorderPainted(false);
        jButtonExit.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                jButtonExitActionPerformed(evt);
            }
        });

        jPanelSales.add(jButtonExit);
        jButtonExit.setBounds(887, 537, 97, 94);

        ImageIcon searchIcon = new ImageIcon("res/images/tran_normalsale_search_but.jpg");
        jButtonSearch.setIcon(searchIcon);
        jButtonSearch.setFont(new Font("Arial", 1, 14));
        // The mnemonic makes Alt+S press Search in the default look and feel.
        jButtonSearch.setMnemonic(KeyEvent.VK_S);
        jButtonSearch.setBorderPainted(false);
        jButtonSearch.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                jButtonSearchActionPerformed(evt);
            }
        });

        jPanelSales.add(jButtonSearch);
        jButtonSearch.setBounds(335, 86, 133, 48);

        ImageIcon voidIcon = new ImageIcon("res/images/row_itemedit_void_but.jpg");
        jButtonVoid.setIcon(voidIcon);
        jButtonVoid.setFont(new Font("Arial", 1, 14));
        // The Void button uses Alt+C as its mnemonic, not Alt+V.
        jButtonVoid.setMnemonic(KeyEvent.VK_C);
        jButtonVoid.setBorderPainted(false);
        jButtonVoid.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                jButtonVoidActionPerformed(evt);
            }
        });

        jPanelSales.add(jButtonVoid);
        jButtonVoid.setBounds(140, 515, 105, 47);

        jLabel1.setFont(new Font("Arial", 1, 14));
        jLabel1.setText("Scan Item");
        jPanelSales.add(jLabel1);
        // This label sits beside jTextVendor, which is the field the "Scan Item" caption refers
        // to.
        jLabel1.setBounds(140, 570, 68, 20);

	jLabelComment.setFont(new Font("Arial", 1, 14));
        jLabelComment.setText("Comment");
        jPanelSales.add(jLabelComment);
        jLabelComment.setBounds(140, 600, 68, 20);

        jTextComment.setFont(new Font("Arial", 1, 14));
        jTextComment.addMouseListener(new MouseAdapter() {
            public void mouseClicked(MouseEvent evt) {
                jTextCommentMouseClicked(evt);
            }
        });

        jPanelSales.add(jTextComment);
        jTextComment.setBounds(210, 600, 180, 30);

        // The support icon is chosen once while the screen is built. A later change in live
        // support availability does not swap it here.
        ImageIcon supportIcon = null;
        if(Miscellaneous.isLiveSupportAvailable()){
        	supportIcon = new ImageIcon("res/images/Chat_icon.jpg");
        }else{
        	supportIcon = new ImageIcon("res/images/ls_s_off.jpg");
        }
        jButtonSupport.setIcon(supportIcon);
        jButtonSupport.setFont(new Font("Arial", 1, 18));
        jButtonSupport.setBorder(BorderFactory.createEmptyBorder(1, 1, 1, 1));
        jButtonSupport.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                jButtonjButtonSupportActionPerformed(evt);
            }
        });

        jPanelSales.add(jButtonSupport);
        jButtonSupport.setBounds(804, 676, 60, 60);
        
    // ImageIcon never comes back null for a missing file. It holds no image instead, and the logo
    // button is then blank. This path starts at "images/", not "res/images/" like the other icons.
    ImageIcon logoIcon =new ImageIcon("images/MerchantLogo.jpg");        
        if(logoIcon != null)
        jButtonLogo1.setIcon(logoIcon);
        jButtonLogo1.setBorderPainted(false);
        jPanelSales.add(jButtonLogo1);
        jButtonLogo1.setBounds(100, 82, 110, 110);

        jTextItemTotalwoTax.setEditable(false);
        jTextItemTotalwoTax.setFont(new Font("Arial", 1, 12));
        jTextItemTotalwoTax.setHorizontalAlignment(JTextField.RIGHT);
        jTextItemTotalwoTax.setText("0.00");
        jPanelSales.add(jTextItemTotalwoTax);
        jTextItemTotalwoTax.setBounds(690, 510, 140, 20);

        jTextFieldDiscountPercentage.setFont(new Font("Arial", 1, 12));
        jTextFieldDiscountPercentage.setEditable(false);
        jPanelSales.add(jTextFieldDiscountPercentage);
        jTextFieldDiscountPercentage.setBounds(600, 600, 60, 20);

        jLabel3.setFont(new Font("Arial", 1, 12)); 
        jLabel3.setText("%");
        jPanelSales.add(jLabel3);
        jLabel3.setBounds(670, 600, 20, 20);

        getContentPane().add(jPanelSales);
        // 1024 by 768 is the full panel size that all absolute positions above assume.
        jPanelSales.setBounds(0, 0, 1024, 768);
        // A pole display object is made only if none exists. Whether a pole is present is read
        // once and cached in isPoleDisplayAttached.
        if (PoleDisplay == null) {PoleDisplay = new CustomerPoleDisplay();}
        isPoleDisplayAttached = PoleDisplay.isPolePresent();
        
        // This method is to register Function Keys to perform appropriate actions...
		FunctionKeySetting.setActions(jPanelSales, this, graphicsDevice);
		
        // pack() comes last, after the panel has been added and sized, so the frame size is worked
        // out from the complete content.
        pack();
    }
    
}
