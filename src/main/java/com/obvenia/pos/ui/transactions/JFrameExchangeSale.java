/*
 * Keeps the cart as Vector rows that tabModel displays directly. addRow works out every amount of
 * a line from its rates, and CalculateTotals sums all lines into the total fields, so callers that
 * add lines must call it afterwards. Discount, coupon, tax-exemption and promotion changes rebuild
 * the cart: they copy rows, clear it and pass each line through readdRow. A tender button
 * validates the cart, splits it into sale and refund legs, and opens the tender screen with this
 * frame as parent and disabled; re-enabling the frame clears submitFlag. Public static fields
 * carry card and tender state between screens, and the static currentSale names the frame that
 * last ran NewSale.
 */
package com.obvenia.pos.ui.transactions;

import com.obvenia.externalinterface.PAXPaymentResponse;
import com.obvenia.pos.configuration.CashDrawerSetting;
import com.obvenia.pos.configuration.InstallSetup;
import com.obvenia.pos.configuration.PaymentGatewaySelection;
import com.obvenia.pos.configuration.Store;
import com.obvenia.pos.databasehandler.AccountTransactionsTableHandler;
import com.obvenia.pos.databasehandler.CustomerTableHandler;
import com.obvenia.pos.databasehandler.ItemTableHandler;
import com.obvenia.pos.databasehandler.POSTransactionsTableHandler;
import com.obvenia.pos.databasehandler.TableHandler;
import com.obvenia.pos.hardware.BarCodeScanner.ScannerReader;
import com.obvenia.pos.hardware.PosPrinter.PrintReportString;
import com.obvenia.pos.transactions.CouponDetails;
import com.obvenia.pos.transactions.DiscountDetails;
import com.obvenia.pos.transactions.IDVerification;
import com.obvenia.pos.transactions.Item;
import com.obvenia.pos.transactions.POSTransaction;
import com.obvenia.pos.transactions.POSTransactionsSplitTenderDetails;
import com.obvenia.pos.transactions.SerialPromptInfo;
import com.obvenia.pos.transactions.SuspendedTransactions;
import com.obvenia.pos.ui.constants.ConstantMessages;
import com.obvenia.pos.ui.pccharge.JFrameCheckSale;
import com.obvenia.pos.ui.pccharge.JFrameCreditCardSale;
import com.obvenia.pos.ui.pccharge.JFrameDebitCardSale;
import com.obvenia.pos.ui.pccharge.JFrameGiftCardInq;
import com.obvenia.pos.ui.pccharge.JFrameGiftCardSale;
import com.obvenia.pos.ui.menu.JFrameMainLogin;
import com.obvenia.pos.ui.transactions.action.CashTransaction;
import com.obvenia.pos.ui.transactions.action.SaveExchangeTransaction;
import com.obvenia.pos.ui.transactions.action.SearchTransaction;
import com.obvenia.pos.ui.transactions.common.SalesType;
import com.obvenia.pos.ui.transactions.common.TransactionFactory;
import com.obvenia.pos.usermanagement.UserManagement;
import com.obvenia.utilities.Constants;
import com.obvenia.utilities.CustomerPoleDisplay;
import com.obvenia.utilities.EncryptDecrypt;
import com.obvenia.utilities.JFrameParent;
import com.obvenia.utilities.rounding;

import java.awt.Font;
import java.awt.GraphicsDevice;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.WindowConstants;
import javax.swing.border.BevelBorder;
import javax.swing.table.DefaultTableModel;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * The Sales screen (Transactions > Sales): one cart that holds sold lines and returned lines
 * (column 22, SalesType), so a plain sale, a refund and an exchange are all rung up here. Tenders
 * (cash, credit, debit, check, gift, split, payment options) are screens that take this frame as
 * their parent; saving goes through SaveExchangeTransaction, which calls splitJTableItems to split
 * the cart into the sale leg (jTableSales, saletransactionObj) and the refund leg (tableRefund,
 * refundtransactionObj). Item lookup, row edit, speed keys and customer screens feed rows back
 * through addRow.
 *
 * Cart columns: 0 line, 1 UPC, 2 name, 3 item id, 4 price, 5 quantity, 6 discount id, 7 discount
 * rate, 8 tax id, 9 tax rate 1, 10 tax rate 2, 11 dependent tax, 12 min taxable, 13 discount, 14 tax,
 * 15 line total, 16 item total, 17 coupon id, 18 coupon amount per unit, 19 item total discount, 20 cost
 * price, 21 serial number, 22 sale type, 23 discount type, 24 row number, 25 tax 1 amount, 26 tax 2
 * amount, 27 min taxable 2, 28 item-edit message flag, 29 loyalty points, 30 fee kind (surcharge, rebate, item). Returned
 * lines hold negative amounts.
 */
public class JFrameExchangeSale extends JFrameParent {

    private static final long serialVersionUID = 7403716010372922790L;
    public static final Logger _logger = LoggerFactory.getLogger(JFrameExchangeSale.class);

    /**
     * The position of each name is the index that every row vector and every r.get(n) in this
     * class uses; inserting a name shifts all later columns.
     */
    static final String[] COLUMN_NAMES = {"#", "UPC", "Item Name", "SKU", "Price", "Qty", "DiscountID", "DiscountRate",
            "TaxID", "TaxRate1", "TaxRate2", "Dependant", "MinTaxable", "Discount", "Tax", "Total", "Item Total",
            "Coupan ID", "Coupan Amt", "Item Discount", "CostPrice", "Serial", "Type", "DiscountType", "Row",
            "CalcTax1", "CalcTax2", "MinTaxable2", "MsgFlag", "Loyalty", "FeeID"};
    /** Columns that the cashier sees; the others are kept at zero width. */
    private static final int[] VISIBLE_COLUMNS = {0, 2, 4, 5, 13, 15, 22};
    /**
     * Matched, ignoring case, against column 3 (item id) by deleteDonationItem.
     */
    public static final String DONATION_ITEM_ID = "DONATION";
    /**
     * Fee lines carry this prefix before the fee id in column 3; deleteFeeLines finds them by it
     * together with their kind in column 30.
     */
    public static final String FEE_ITEM_PREFIX = "FEEID###";

    // Card, tender and payment state shared with the tender screens and the save actions.
    public static boolean isEdgeTender = false;
    public static boolean edgeEnabled = false;
    public static boolean isSerialPrintingChecked = false;
    public static boolean isSurchargesEnabled = false;
    /**
     * Running sum of the surcharge lines added by addFee, set back to 0 by deleteFee.
     */
    public static double surcharges = 0.0;
    public static boolean isCouponApplied = false;
    public static boolean isCouponVoid = false;
    public static boolean isCouponAppliedWithSplitButtonClicked = false;
    public static boolean isItemCoupon = false;
    public static boolean isDiscountApplied = false;
    public static boolean discPresent = false;
    public static boolean printLoyaltyProgram = false;
    public static String srcCardHolderName = null;
    public static String emvMethod = null;
    public static String emvCVM = null;
    public static String emvAPPLAB = null;
    public static String emvAID = null;
    public static String emvTVR = null;
    public static String entryMode = null;
    public static String appCryptogramType = null;
    public static String appCryptogram = null;
    public static String lastFour = null;
    public static String pnRef = null;
    public static String authCode = null;
    public static String cardTypeFromPagystixResponse = null;
    public static String tipAmount = null;
    public static Map<String, String> cardBalance = new HashMap<String, String>();
    public static boolean cashCardPay = false;
    public static boolean creditCardPay = false;
    public static boolean debitCardPay = false;
    public static boolean checkCardPay = false;
    public static boolean giftCardPay = false;
    public static boolean isCreditPay = false;
    public static boolean store = false;
    public static int EbtFlag = 0;
    public static boolean isVnextPaymentEnabled = false;
    public static boolean isVnext = false;
    public static Map<String, String[]> embeddedItemDetailsMap = new LinkedHashMap<String, String[]>();
    public static LinkedHashMap<String, String[]> embeddedHashMap = new LinkedHashMap<String, String[]>();
    public static boolean isEmbeddedPriceItem = false;
    public static boolean isWeighingScale = false;
    /**
     * Decimal places of the cart totals. Read from the store settings, or 2 when the store gives 0
     * or less.
     */
    public static int lRounding = 2;
    /**
     * Decimal places used for each line's amounts in addRow and for fee values.
     */
    public static int lineItemRounding = 2;
    public static boolean isCRMCustomerAdd = false;
    public static HashMap<String, Integer> disclamerList = null;
    public static Map<String, Integer> soldList = null;
    /**
     * Filled by setSerialPromptList with SerialPromptInfo entries, created on the first one.
     */
    public static List serialPromptList = null;
    public static String customerId = null;
    public static String payCustomerId = null;
    public static long cartID = 0;
    public static Long orderID = null;
    public static boolean negotiateEnabled = false;
    public static String prepaidTranLevelCouponId = null;
    public static String prepaidTranLevelCouponAmount = null;
    public static boolean prepaidButtonClicked = false;
    /**
     * -1 stands for no price book on the sale; resetValues restores it.
     */
    public static int priceBookIdforCustomer = -1;
    public static JFrameParent prevParent = null;
    public static boolean isGiftPrintReceipt = false;
    public static Double crmEarnings = 0.0;
    public static Double crmEarnings2 = 0.0;

    // Screen state read and set by the tender screens and actions.
    public JFrameParent parent = null;
    public String giftCardNumber = null;
    public boolean refundFlag = false;
    public boolean lRefundverSaleFlag = false;
    public boolean isRefund = false;
    public boolean flagResume = false;
    public boolean fAddCustomerAskedOnce = false;
    public boolean compAddToMailingList = false;
    public boolean isCRMEnabled = false;
    public boolean saAddCustomerFlag = false;
    public boolean saAddCustomerFlagCSA = false;
    public int saCSAframeCount = 0;
    public boolean payButtonSelected = false;
    public boolean quickPickClosedTemporarily = false;
    public boolean loyaltyEnroll = false;
    public int initialLoyalty = 0;
    public boolean idVerificationFlag = false;
    public IDVerification idVerification = null;
    public boolean flagPreventAgeVerificationPrompt = false;
    public boolean flagPreventVerif = false;
    public boolean flagForRefundItemQtyCheck = false;
    public boolean customerAdded = false;
    public double ebtEligibleAmount = 0.0;
    public double ebtProcessedAmount = 0.0;
    public boolean isEBTEligibilityCheked = false;
    public boolean isEBTPartialSplit = false;
    public String partailSplitAmount = null;
    public double negotiateAmount = 0.0;
    public double negotiateRateGlobal = 0.0;
    public int lastindex = 0;
    public boolean autoFee = true;
    public boolean tenderFeeCheck = false;
    public boolean splitTenderBtnClickedFlag = false;
    public int creditCardCount = 0;
    public String txNumber = null;
    /**
     * Read once when the frame is built, not for each sale.
     */
    public String ActivePaymentGateway = PaymentGatewaySelection.getActivePaymentGateway();
    public boolean isRebatesEnabled = false;
    public boolean venueNextpay = false;
    public boolean decimalCheckFlag = false;
    public boolean isDigitalReceiptEnabled = false;
    public boolean disableEmailReceipt = false;
    public boolean printOnSave = true;
    public int isFound = 0;
    public int chk = 0;
    public String paytype = null;
    public double checkamount = 0.0;
    public double cashamount = 0.0;
    public String selectedCouponId = null;
    public ArrayList splitTenderDetailsList = null;
    public List posTransItemDetailsListVrefund = null;
    /**
     * Keyed by the cart index the line had when its serial number was asked.
     */
    public HashMap<Integer, String> serialNumberList = new HashMap<Integer, String>();
    public ArrayList<Integer> rownos = new ArrayList<Integer>();
    public HashMap<Integer, String> itemLevelLoyaltyMapper = new HashMap<Integer, String>();
    public HashMap<Integer, Double> transactionLevelLoyaltyMapper = new HashMap<Integer, Double>();
    public String[] prevTxItemDetailArray = null;
    public double taxOfTransaction = 0.0;
    public double TotalTaxSale = 0.0;
    public double TotalTaxRefund = 0.0;
    public double DiscountRefund = 0.0;
    public double NetTotalRefund = 0.0;
    public DecimalFormat decimalformat = new DecimalFormat("#########0.00");
    public DecimalFormat taxDecimalformat = new DecimalFormat("#########0.0000");
    /**
     * Resolved against the working directory when the frame is built.
     */
    public final String RESPONSE_FILEPAH = System.getProperty("user.dir") + "/paygistix_response.txt";

    // Components used by the other screens.
    public JTextField jTextScanItem = new JTextField();
    public JTextField jTextFieldCustomer = new JTextField();
    public JTextField jTextFieldCustomerID = new JTextField();
    public JTextField jTextFieldItemTotal = new JTextField("0.00");
    public JTextField jTextFieldDiscount = new JTextField("0.00");
    public JTextField jTextFieldFixDiscount = new JTextField("0.00");
    public JTextField jTextFieldTax = new JTextField("0.00");
    public JTextField jTextFieldNetTotal = new JTextField("0.00");
    public JTextField jTextItemTotalwoTax = new JTextField("0.00");
    public JTextField jTextFieldEdgeNetTotal = new JTextField("0.00");
    public JTextField jTextFieldReferenceNumber = new JTextField();
    public JTextField jTextComment = new JTextField();
    public JTextField jTextLoyaltyEarned = new JTextField();
    public JLabel jLableLoyatyEarned = new JLabel("Loyalty Earned :");
    public JLabel jLabelCoupon = new JLabel("Coupon :");
    public JCheckBox jCheckBoxSalesVerified = new JCheckBox("Verified Refund");
    public JCheckBox jCheckBoxTaxExempt = new JCheckBox("Tax Exempt");
    public JCheckBox jCheckBoxSaleDiscount = new JCheckBox("Sale Discount");
    public JComboBox jComboCouponDiscountID = new JComboBox();
    public JComboBox jComboDiscountID = new JComboBox();
    public JComboBox jComboRefundReason = new JComboBox();
    public JButton jButtonAddCustomer = new JButton();
    public JDialog jDialogQP = null;
    public JTable jTableItems;
    public JTable jTableSales;

    private final JTextField jTextFieldTransactionID = new JTextField();
    private final JLabel jLabelRefundReason = new JLabel("Refund Reason :");
    private final JButton jButtonCashSale = new JButton();
    private final JButton jButtonReturn = new JButton();
    private final JButton jButtonSuspend = new JButton();
    private final JButton jButtonResume = new JButton();
    /** Rows of the sale discount and coupon lists: {id, description, rate, ...}, after "Select". */
    private ArrayList discountList = null;
    private ArrayList couponList = null;
    private JPanel jPanelSales;

    /**
     * DefaultTableModel uses this Vector itself as its data, so any change to rows shows in
     * jTableItems only after fireTableDataChanged.
     */
    private final Vector<Vector> rows = new Vector<Vector>();
    private final Vector<String> columns = new Vector<String>();
    private DefaultTableModel tabModel;
    private JTable tableRefund;
    /**
     * Both transaction objects are replaced by NewSale; setRefundtransactionObj can also swap in
     * the refund one.
     */
    private POSTransaction saletransactionObj = new POSTransaction();
    private POSTransaction refundtransactionObj = new POSTransaction();
    private Store storeObj = null;
    private CustomerPoleDisplay poleDisplay = null;
    private PAXPaymentResponse paxResponse = null;
    private String[] lCASItemData = null;
    private ArrayList<String> splittenderdetails = null;
    private String exchangeTransactionNumber = null;
    private String normalSaleTransno = null;
    private String normalSaleTransID = null;
    private String refundSaleTranno = null;
    private String refundSaleTranID = null;
    private double totalCouponAmountSale = 0.0;
    private double totalCouponAmountRefund = 0.0;
    private double creditStoreAmount = 0.0;
    private double earnings = 0.0;
    private double redeemed = 0.0;
    /**
     * Quantity for lines added without one; loadInitComponents and setDefaultQty keep it positive.
     */
    private double defaultQty = 1;
    private int count = 0;
    private int chkCashButton = 0;
    private boolean refundEnabled = false;
    private boolean creditStoreFlg = false;
    private boolean casdataflag = false;
    private boolean customSearchInvoked = false;
    private boolean customerEmailExists = false;
    private boolean flagRelatedItemsAccessed = false;
    private boolean preventCheckPrint = false;
    private boolean preventCreditPrint = false;
    private boolean preventDebitPrint = false;
    private boolean recieptPrint = true;
    private boolean saCashSaleFlag = false;
    private boolean saCashSaleFlagCSA = false;
    private boolean saAddInvFlag = false;
    private boolean saTaxExemptFlag = false;
    private boolean defaultFlag = false;
    private boolean goGreen = false;
    private boolean fromMultiSplitTender = false;
    private String customerType = null;
    private String custId = null;
    private String[] variableDiscount = null;
    /**
     * Limits initComponents to one run. It also lets setRefundEnabled and setResumeData skip work
     * that needs the built screen on a frame that was never shown.
     */
    private boolean componentsLoaded = false;
    private ScannerReader scanner = null;

    /**
     * A frame that is not shown: the tender screens and receipt reprints use it for its state and
     * its save/print helpers. loadInitComponents makes it a full screen.
     */
    public JFrameExchangeSale() {
        // The final components (Return, Suspend and Resume buttons and others) exist from field
        // initialisation, so this frame's methods work without initComponents.
        buildTables();
    }

    public JFrameExchangeSale(JFrameParent parentObj, GraphicsDevice graphicsDevice) {
        // buildTables comes before loadInitComponents because initComponents styles jTableItems.
        // NewSale runs last, so the empty totals land in the finished screen and currentSale
        // points here.
        parent = parentObj;
        buildTables();
        loadInitComponents();
        setWindowFull(graphicsDevice);
        setContentPane(wrapInBackgroundImage(jPanelSales,
                new ImageIcon(Constants.IMAGE_RESOURCE_PATH + "/transac_normalsale_back.jpg")));
        NewSale();
        // the scanner port of the hardware settings rings its codes up here while the screen is open
        scanner = new ScannerReader(this);
        // Codes read at the scanner port are written into jTextScanItem.
        scanner.ScanCode(jTextScanItem);
    }

    @Override
    public void dispose() {
        // The scanner is closed once and the field emptied, so a second dispose skips it.
        if (scanner != null) {
            scanner.close();
            scanner = null;
        }
        super.dispose();
    }

    /**
     * All three tables share the one columns Vector. The sale and refund tables start empty and
     * get fresh models in splitJTableItems.
     */
    private void buildTables() {
        for (String name : COLUMN_NAMES) {
            columns.addElement(name);
        }
        tabModel = new DefaultTableModel(rows, columns) {
            @Override
            public boolean isCellEditable(int row, int column) {
                return false;
            }
        };
        jTableItems = new JTable(tabModel);
        jTableSales = new JTable(new DefaultTableModel(new Vector(), columns));
        tableRefund = new JTable(new DefaultTableModel(new Vector(), columns));
    }

    /** Loads the store settings and builds the screen's components. */
    public void loadInitComponents() {
        if (componentsLoaded) {
            return;
        }
        // Set before any work, so even a failed load is not tried again.
        componentsLoaded = true;
        storeObj = new Store();
        try {
            storeObj.getTransactionSettings();
            defaultQty = storeObj.getDefaultQty() > 0 ? storeObj.getDefaultQty() : 1;
            printOnSave = storeObj.isPrintOnSave();
            lRounding = storeObj.getRounding() > 0 ? storeObj.getRounding() : 2;
            storeObj.getPCChargeSettings();
            preventCheckPrint = storeObj.isCheckVerifPrevent();
            preventCreditPrint = storeObj.isCreditVerifPrevent();
            preventDebitPrint = storeObj.isDebitVerifPrevent();
            compAddToMailingList = storeObj.getAddMalinglistSetting();
            // the Court Cash tender of the payment options and the split tender
            isVnextPaymentEnabled = com.obvenia.pos.databasehandler.DatabaseHandler.isVenueNextPaymentEnabled();
        } catch (Exception e) {
            // A failing read skips the settings after it, which keep their field defaults; the
            // screen is still built.
            _logger.error(e.getMessage(), e);
        }
        initComponents();
    }

    /**
     * Adds the button to jPanelSales, so it can be called only after initComponents has created
     * the panel.
     */
    private JButton imageButton(String image, String text, int x, int y, int w, int h, java.awt.event.ActionListener action) {
        JButton button = new JButton();
        iconAndText(button, image, text);
        button.addActionListener(action);
        jPanelSales.add(button);
        button.setBounds(x, y, w, h);
        return button;
    }

    /** The button's icon from res/images with its name written over it. */
    private static void iconAndText(JButton button, String image, String text) {
        ImageIcon icon = new ImageIcon("res/images/" + image);
        // A missing image file gives an icon width of -1, and the button then shows only its text,
        // with its normal border.
        if (icon.getIconWidth() > 0) {
            button.setIcon(icon);
            button.setBorderPainted(false);
            button.setHorizontalTextPosition(JButton.CENTER);
        }
        button.setText(text);
        button.setToolTipText(text);
        button.setFont(new Font("Arial", 1, 14));
    }

    /**
     * The label sits at x 590 and the read-only field at x 690, placed 3 pixels above the label's
     * y.
     */
    private void totalField(String label, JTextField field, int y) {
        JLabel jLabel = new JLabel(label);
        jLabel.setFont(new Font("Tahoma", 1, 12));
        jPanelSales.add(jLabel);
        jLabel.setBounds(590, y, 90, 15);
        field.setEditable(false);
        field.setFont(new Font("Arial", 1, 12));
        field.setHorizontalAlignment(JTextField.RIGHT);
        jPanelSales.add(field);
        field.setBounds(690, y - 3, 150, 20);
    }

    private void initComponents() {
        jPanelSales = new JPanel();
        getContentPane().setLayout(null);
        setDefaultCloseOperation(WindowConstants.DO_NOTHING_ON_CLOSE);
        setTitle("[POS] Sales");
        setResizable(false);
        jPanelSales.setLayout(null);
        jPanelSales.setBorder(BorderFactory.createBevelBorder(BevelBorder.RAISED));

        // Shown only when APP_MODE equals "training", ignoring case.
        if (InstallSetup.APP_MODE != null && InstallSetup.APP_MODE.equalsIgnoreCase("training")) {
            JLabel jLabelMode = new JLabel("Training Mode");
            jLabelMode.setFont(new Font("Arial", Font.PLAIN, 16));
            jLabelMode.setForeground(Constants.APP_RUNNING_MODE_TXT_COLOR);
            jPanelSales.add(jLabelMode);
            jLabelMode.setBounds(450, 10, 150, 20);
        }

        JLabel jLabelScan = new JLabel("Scan Item :");
        jLabelScan.setFont(new Font("Arial", 1, 12));
        jPanelSales.add(jLabelScan);
        jLabelScan.setBounds(130, 160, 90, 15);
        jTextScanItem.setFont(new Font("Arial", 1, 14));
        // Enter in the scan field rings up the typed or scanned code.
        jTextScanItem.addActionListener(evt -> scanItem());
        jPanelSales.add(jTextScanItem);
        jTextScanItem.setBounds(220, 155, 250, 25);

        JLabel jLabelCustomer = new JLabel("Customer :");
        jLabelCustomer.setFont(new Font("Arial", 1, 12));
        jPanelSales.add(jLabelCustomer);
        jLabelCustomer.setBounds(130, 200, 90, 15);
        jTextFieldCustomer.setEditable(false);
        jTextFieldCustomer.setFont(new Font("Arial", 1, 12));
        jPanelSales.add(jTextFieldCustomer);
        jTextFieldCustomer.setBounds(220, 195, 250, 25);
        jTextFieldCustomerID.setVisible(false);
        jPanelSales.add(jTextFieldCustomerID);

        jCheckBoxTaxExempt.setFont(new Font("Tahoma", 1, 12));
        jCheckBoxTaxExempt.setOpaque(false);
        // addRow computes tax from this checkbox, so toggling it recomputes every line.
        jCheckBoxTaxExempt.addActionListener(evt -> recalculateRows());
        jPanelSales.add(jCheckBoxTaxExempt);
        jCheckBoxTaxExempt.setBounds(490, 155, 110, 25);
        jCheckBoxSaleDiscount.setFont(new Font("Tahoma", 1, 12));
        jCheckBoxSaleDiscount.setOpaque(false);
        jCheckBoxSaleDiscount.addActionListener(evt -> saleDiscountChecked());
        jPanelSales.add(jCheckBoxSaleDiscount);
        jCheckBoxSaleDiscount.setBounds(490, 195, 120, 25);
        jCheckBoxSalesVerified.setFont(new Font("Tahoma", 1, 12));
        jCheckBoxSalesVerified.setOpaque(false);
        jCheckBoxSalesVerified.setVisible(false);
        jPanelSales.add(jCheckBoxSalesVerified);
        jCheckBoxSalesVerified.setBounds(620, 155, 140, 25);
        jLabelRefundReason.setFont(new Font("Tahoma", 1, 12));
        jLabelRefundReason.setVisible(false);
        jPanelSales.add(jLabelRefundReason);
        jLabelRefundReason.setBounds(620, 200, 110, 15);
        jComboRefundReason.setVisible(false);
        jPanelSales.add(jComboRefundReason);
        jComboRefundReason.setBounds(730, 195, 110, 25);
        // the sale discount list shows while the box is ticked; the coupon list is always there
        jComboDiscountID.setFont(new Font("Tahoma", 1, 12));
        jComboDiscountID.setVisible(false);
        jComboDiscountID.addActionListener(evt -> discountChosen());
        jPanelSales.add(jComboDiscountID);
        jComboDiscountID.setBounds(490, 122, 150, 25);
        jLabelCoupon.setFont(new Font("Tahoma", 1, 12));
        jPanelSales.add(jLabelCoupon);
        jLabelCoupon.setBounds(660, 127, 70, 15);
        jComboCouponDiscountID.setFont(new Font("Tahoma", 1, 12));
        // The list is filled before its listener is attached, so loading it does not run
        // couponChosen.
        couponList = loadChoices(jComboCouponDiscountID, new CouponDetails().getCouponsPerTransaction());
        jComboCouponDiscountID.addActionListener(evt -> couponChosen());
        jPanelSales.add(jComboCouponDiscountID);
        jComboCouponDiscountID.setBounds(730, 122, 110, 25);
        jTextFieldTransactionID.setVisible(false);
        jPanelSales.add(jTextFieldTransactionID);

        jTableItems.setFont(new Font("Arial", Font.BOLD, 14));
        jTableItems.setRowHeight(30);
        jTableItems.getTableHeader().setReorderingAllowed(false);
        jTableItems.setRowSelectionAllowed(true);
        // Hidden columns stay in the model at zero width, so the code can still read their values.
        for (int c = 0; c < COLUMN_NAMES.length; c++) {
            boolean visible = false;
            for (int v : VISIBLE_COLUMNS) {
                visible |= (v == c);
            }
            if (!visible) {
                jTableItems.getColumnModel().getColumn(c).setMinWidth(0);
                jTableItems.getColumnModel().getColumn(c).setMaxWidth(0);
                jTableItems.getColumnModel().getColumn(c).setPreferredWidth(0);
            }
        }
        jTableItems.getColumnModel().getColumn(0).setMaxWidth(40);
        jTableItems.addMouseListener(new MouseAdapter() {
            @Override
            public void mouseClicked(MouseEvent evt) {
                // A double click outside any row gives -1, which editRow ignores.
                if (evt.getClickCount() == 2) {
                    editRow(jTableItems.rowAtPoint(evt.getPoint()));
                }
            }
        });
        JScrollPane jScrollPaneItems = new JScrollPane(jTableItems);
        jPanelSales.add(jScrollPaneItems);
        jScrollPaneItems.setBounds(130, 230, 710, 270);

        totalField("Item Total :", jTextFieldItemTotal, 515);
        totalField("Discount :", jTextFieldDiscount, 540);
        totalField("Coupon :", jTextFieldFixDiscount, 565);
        totalField("Tax :", jTextFieldTax, 590);
        totalField("Net Total :", jTextFieldNetTotal, 615);
        jLableLoyatyEarned.setFont(new Font("Tahoma", 1, 12));
        jLableLoyatyEarned.setVisible(false);
        jPanelSales.add(jLableLoyatyEarned);
        jLableLoyatyEarned.setBounds(590, 640, 110, 15);
        jTextLoyaltyEarned.setEditable(false);
        jTextLoyaltyEarned.setVisible(false);
        jPanelSales.add(jTextLoyaltyEarned);
        jTextLoyaltyEarned.setBounds(690, 637, 150, 20);

        imageButton("tran_normalsale_lookup_but.jpg", "Item Lookup", 130, 515, 145, 44, evt -> openItemSearch());
        imageButton("find_but.jpg", "Find Customer", 130, 565, 145, 44, evt -> openFindCustomer());
        iconAndText(jButtonAddCustomer, "tran_normalsale_addcustomer_but.jpg", "Add Customer");
        jButtonAddCustomer.addActionListener(evt -> openAddCustomer());
        jPanelSales.add(jButtonAddCustomer);
        jButtonAddCustomer.setBounds(130, 615, 145, 44);
        imageButton("tran_normalsale_speedkeys_but.jpg", "Speed Keys", 285, 515, 145, 44, evt -> openSpeedKeys());
        imageButton("tran_normalsale_search_but.jpg", "Search Transaction", 285, 565, 145, 44, evt -> openSearchTransaction());
        imageButton("tran_normalsale_void_but.jpg", "Void", 285, 615, 145, 44, evt -> voidSale());
        jButtonReturn.setFont(new Font("Arial", 1, 14));
        jButtonReturn.setText("Return Item");
        // Each click flips refund mode; the button text names the mode the next click switches to.
        jButtonReturn.addActionListener(evt -> setRefundEnabled(!isRefundEnabled()));
        jPanelSales.add(jButtonReturn);
        jButtonReturn.setBounds(440, 515, 140, 44);
        imageButton("tran_normalsale_pricelookup_but.jpg", "Price Check", 440, 565, 140, 44, evt -> openPriceLookup());
        imageButton("tran_normalsale_exit_but.jpg", "Exit", 440, 615, 140, 44, evt -> exitSale());

        iconAndText(jButtonCashSale, "tran_normalsale_cashsale_but.jpg", "Cash");
        // The object from getCashTransaction is set up afresh on every click: this frame as
        // parent, not from split tender, not store credit.
        jButtonCashSale.addActionListener(evt -> {
            CashTransaction cashTransaction = CashTransaction.getCashTransaction();
            cashTransaction.setParent(this);
            cashTransaction.setFromSplitTender(false);
            cashTransaction.setIsStoreCredit(false);
            cashTransaction.actionPerformed(evt);
        });
        jPanelSales.add(jButtonCashSale);
        jButtonCashSale.setBounds(860, 230, 145, 44);
        // Each tender button passes the pay mode that tender's switch keys on; Payment Options
        // passes 0 and lands in the default branch.
        imageButton("tran_normalsale_creditcard_but.jpg", "Credit Card", 860, 280, 145, 44, evt -> tender(2));
        imageButton("tran_normalsale_debitcard_but.jpg", "Debit Card", 860, 330, 145, 44, evt -> tender(3));
        imageButton("tran_normalsale_check_but.jpg", "Check", 860, 380, 145, 44, evt -> tender(4));
        imageButton("tran_normalsale_gift_but.jpg", "Gift Card", 860, 430, 145, 44, evt -> tender(5));
        imageButton("tran_normalsale_splittender_but.jpg", "Split Tender", 860, 480, 145, 44, this::jButtonSplitTenderActionPerformed);
        imageButton("tran_normalsale_paymentoptions_but.jpg", "Payment Options", 860, 530, 145, 44, evt -> tender(0));

        imageButton("gc_enq_but.jpg", "Gift Card Inquiry", 130, 70, 145, 44, evt -> openGiftCardInquiry());
        imageButton("tran_normalsale_adinventory_but.jpg", "Add Inventory", 285, 70, 145, 44, evt -> openAddInventory());
        imageButton("tran_normalsale_qoh_but.jpg", "Quantity On Hand", 440, 70, 145, 44, evt -> openQohLookup());
        iconAndText(jButtonSuspend, "suspend_but.jpg", "Suspend");
        jButtonSuspend.addActionListener(evt -> suspendSale());
        jPanelSales.add(jButtonSuspend);
        jButtonSuspend.setBounds(595, 70, 145, 44);
        iconAndText(jButtonResume, "resume_but.jpg", "Resume");
        jButtonResume.addActionListener(evt -> resumeSale());
        jPanelSales.add(jButtonResume);
        jButtonResume.setBounds(750, 70, 145, 44);
        // Reads the suspended-sale records to decide which of the two buttons is on.
        enableSuspendResume();

        jPanelSales.setPreferredSize(new java.awt.Dimension(1024, 768));
        getContentPane().add(jPanelSales);
        jPanelSales.setBounds(0, 0, 1024, 768);
        pack();
    }

    // ---------------------------------------------------------------- cart

    public JTable getTransactionTable() {
        return jTableItems;
    }

    /**
     * Returns the live Vector, so callers that change it must fire the model and recompute the
     * totals themselves.
     */
    public Vector<Vector> getTransactionRows() {
        return rows;
    }

    public int getTransactionTableRowCount() {
        return rows.size();
    }

    public JTable getTableRefund() {
        return tableRefund;
    }

    /**
     * null, blank or unparsable values count as 0.0: "12.50 " gives 12.5 and "abc" gives 0.0.
     */
    private static double num(Object value) {
        if (value == null) {
            return 0.0;
        }
        try {
            return Double.parseDouble(value.toString().trim());
        } catch (NumberFormatException e) {
            return 0.0;
        }
    }

    /**
     * A null or blank value gives the fallback; any other value comes back trimmed.
     */
    private static String str(String value, String fallback) {
        return value == null || value.trim().length() == 0 ? fallback : value.trim();
    }

    /**
     * Adds one cart line. Price, discount, tax and totals are computed here from the rates; a
     * Refund line keeps its quantity positive and its amounts negative.
     */
    public void addRow(String itemid, String UPC, String Name, String SellingPrice, String DiscountID,
            String DiscountRate, String TaxID, String TaxRate1, String TaxRate2, String Dependant, String MinTaxable,
            String Quantity, String CoupanId, String CoupanDisc, String pCostPrice, SalesType salesType,
            String discountType, String rowNumber, String calcTaxRate1, String calcTaxRate2, String minTaxable2) {
        // With no sale type given, the Return toggle decides.
        if (salesType == null) {
            salesType = isRefundEnabled() ? SalesType.Refund : SalesType.Sales;
        }
        // The ticked sale discount replaces the line's own discount only when that rate is 0 or
        // less, or not a number.
        if (jCheckBoxSaleDiscount.isSelected() && variableDiscount != null && num(DiscountRate) <= 0) {
            DiscountID = variableDiscount[0];
            DiscountRate = variableDiscount[1];
        }
        // The price is kept positive. Whether a line is a return comes from salesType alone, and
        // the sign is applied when the line is stored.
        double price = Math.abs(num(SellingPrice));
        // A blank quantity takes defaultQty, and so does a zero or unparsable one, since num turns
        // it into 0.
        double qty = num(str(Quantity, String.valueOf(defaultQty)));
        if (qty == 0) {
            qty = defaultQty;
        }
        double rate = num(DiscountRate);
        // Example: price 10.00, quantity 3, discount 10 %, coupon 0.50 a unit and tax 1 at 8 %
        // give item total 30.00, discount 3.00, coupon 1.50, taxable 25.50, tax 2.04 and total
        // 27.54.
        double itemTotal = rounding.round(price * qty, lineItemRounding);
        double discount = rate > 0 ? rounding.round(itemTotal * rate / 100, lineItemRounding) : 0.0;
        double couponPerUnit = Math.abs(num(CoupanDisc));
        double coupon = rounding.round(couponPerUnit * qty, lineItemRounding);
        double taxable = itemTotal - discount - coupon;
        // A coupon larger than the discounted line stops the taxable amount at 0 instead of
        // letting it go negative.
        if (taxable < 0) {
            taxable = 0;
        }
        // The minimum-taxable thresholds are checked against the unit price after the percent
        // discount, without the coupon: price 5.00 at 20 % gives 4.00, so a minimum of 4.50 means
        // no tax 1.
        double unitAfterDiscount = price - (price * rate / 100);
        double tax1 = 0.0;
        double tax2 = 0.0;
        // A tax-exempt sale keeps both taxes at 0.
        if (!jCheckBoxTaxExempt.isSelected()) {
            if (num(TaxRate1) > 0 && unitAfterDiscount >= num(MinTaxable)) {
                tax1 = rounding.round(taxable * num(TaxRate1) / 100, lineItemRounding);
            }
            if (num(TaxRate2) > 0 && unitAfterDiscount >= num(minTaxable2)) {
                // Only the exact text "true" makes tax 2 a tax on tax: taxable 100.00, tax 1 of
                // 5.00 and tax 2 at 2 % give 2.10 instead of 2.00.
                double base = "true".equals(Dependant) ? taxable + tax1 : taxable;
                tax2 = rounding.round(base * num(TaxRate2) / 100, lineItemRounding);
            }
        }
        double tax = rounding.round(tax1 + tax2, lineItemRounding);
        double total = rounding.round(taxable + tax, lineItemRounding);
        // Amounts are computed positive and multiplied by this sign when stored; adding 0.0 keeps
        // a zero amount from being stored as negative zero.
        double sign = salesType == SalesType.Refund ? -1 : 1;

        Vector<Object> r = new Vector<Object>();
        // The line number is the new position in the cart; removeItem renumbers after a removal.
        r.add(String.valueOf(rows.size() + 1));
        r.add(str(UPC, ""));
        r.add(str(Name, ""));
        r.add(str(itemid, ""));
        r.add(rounding.doubleToString(price * sign + 0.0));
        // Whole quantities are stored without decimals: 3.0 becomes "3", while 1.5 stays "1.5".
        r.add(qty % 1 == 0 ? String.valueOf((long) qty) : String.valueOf(qty));
        r.add(str(DiscountID, ""));
        r.add(String.valueOf(rate));
        r.add(str(TaxID, ""));
        r.add(str(TaxRate1, "0"));
        r.add(str(TaxRate2, "0"));
        r.add(str(Dependant, "false"));
        r.add(str(MinTaxable, "0"));
        r.add(rounding.doubleToString(discount * sign + 0.0));
        r.add(rounding.doubleToString(tax * sign + 0.0));
        r.add(rounding.doubleToString(total * sign + 0.0));
        r.add(rounding.doubleToString(itemTotal * sign + 0.0));
        r.add(str(CoupanId, ""));
        // The per-unit coupon is stored unsigned; CalculateTotals applies the sign from the line
        // type.
        r.add(String.valueOf(couponPerUnit));
        r.add(rounding.doubleToString((discount + coupon) * sign + 0.0));
        r.add(str(pCostPrice, "0"));
        // No serial number yet; displaySerializationPrompt fills it and readdRow carries it over.
        r.add("");
        r.add(salesType.name());
        r.add(str(discountType, ""));
        r.add(str(rowNumber, String.valueOf(rows.size() + 1)));
        r.add(rounding.doubleToString(tax1 * sign + 0.0));
        r.add(rounding.doubleToString(tax2 * sign + 0.0));
        r.add(str(minTaxable2, "0"));
        // The item-edit flag, loyalty points and fee kind start at their defaults; addFee and
        // readdRow set the fee kind after the line is added.
        r.add(Boolean.FALSE);
        r.add("0");
        r.add("");
        rows.addElement(r);
        // Only the line is added here; totals change when the caller runs CalculateTotals.
        tabModel.fireTableDataChanged();
        // Scrolls to a point below the last row so the new line is in view.
        jTableItems.scrollRectToVisible(new Rectangle(0, jTableItems.getRowCount() * jTableItems.getRowHeight(), 700, 500));
        // A pole display failure is logged and the line stays in the cart.
        if (getCustomerPoleDisplay() != null) {
            try {
                getCustomerPoleDisplay().writeCustomerPoleDisplay(str(Name, ""), rounding.doubleToString(price * sign + 0.0),
                        r.get(5).toString(), rounding.doubleToString(total * sign + 0.0));
            } catch (Exception e) {
                _logger.error(e.getMessage(), e);
            }
        }
    }

    public void removeItem(int row) {
        if (row >= 0 && row < rows.size()) {
            rows.remove(row);
            for (int i = 0; i < rows.size(); i++) {
                rows.get(i).set(0, String.valueOf(i + 1));
            }
            tabModel.fireTableDataChanged();
            CalculateTotals();
        }
    }

    /** Totals over every line (returned lines count negative) into the total fields. */
    public void CalculateTotals() {
        double itemTotal = 0;
        double discount = 0;
        double coupon = 0;
        double tax = 0;
        double net = 0;
        for (Vector r : rows) {
            // Column 18 is unsigned, so the coupon is rebuilt as per-unit amount times quantity
            // with the line's sign: a sold line of 2 at 0.50 and a returned line of 1 at 0.25 give
            // 0.75.
            double sign = SalesType.Refund.name().equals(r.get(22)) ? -1 : 1;
            // The other columns are stored signed, so returned lines subtract by plain addition.
            itemTotal += num(r.get(16));
            discount += num(r.get(13));
            coupon += Math.abs(num(r.get(18))) * num(r.get(5)) * sign;
            tax += num(r.get(14));
            net += num(r.get(15));
        }
        // Each sum is rounded once, after all lines are added, to lRounding places.
        taxOfTransaction = rounding.round(tax, lRounding);
        jTextFieldItemTotal.setText(rounding.doubleToString(rounding.round(itemTotal, lRounding)));
        jTextFieldDiscount.setText(rounding.doubleToString(rounding.round(discount, lRounding)));
        jTextFieldFixDiscount.setText(rounding.doubleToString(rounding.round(coupon, lRounding)));
        jTextFieldTax.setText(rounding.doubleToString(taxOfTransaction));
        jTextFieldNetTotal.setText(rounding.doubleToString(rounding.round(net, lRounding)));
        // The total without tax is net minus tax, rounded again.
        jTextItemTotalwoTax.setText(rounding.doubleToString(rounding.round(net - tax, lRounding)));
        jTextFieldEdgeNetTotal.setText(jTextFieldNetTotal.getText());
        if (JFrameMainLogin.isCDSScreenEnabled) {
            addUpdateCartToSecondary(jTableItems, jTextFieldNetTotal, jTextFieldDiscount, jTextFieldItemTotal, jTextFieldTax,
                    jTextFieldFixDiscount, jTextItemTotalwoTax, jTextFieldEdgeNetTotal);
        }
        if (getCustomerPoleDisplay() != null) {
            try {
                getCustomerPoleDisplay().writeCustomerPoleDisplayForTotalAmount("Total", jTextFieldItemTotal.getText(), jTextFieldNetTotal.getText());
            } catch (Exception e) {
                _logger.error(e.getMessage(), e);
            }
        }
    }

    public double getTotalItemQty() {
        // Quantities are stored positive for both sold and returned lines, so both kinds add here.
        double qty = 0;
        for (Vector r : rows) {
            qty += num(r.get(5));
        }
        return qty;
    }

    public static double getEdgeTotalAmountWithoutCoupon() {
        // Reads the frame that last ran NewSale; with none (after exitSale) the result is 0.0. A
        // net of 18.00 with a coupon of 2.00 gives 20.00.
        JFrameExchangeSale sale = current();
        if (sale == null) {
            return 0.0;
        }
        return num(sale.jTextFieldNetTotal.getText()) + num(sale.jTextFieldFixDiscount.getText());
    }

    private static JFrameExchangeSale current() {
        return currentSale;
    }

    /**
     * Set by NewSale and cleared by exitSale; the static methods reach the open sale through it.
     */
    private static JFrameExchangeSale currentSale = null;

    /**
     * Copies the cart into the sale leg (jTableSales) and the refund leg (tableRefund) and sums the
     * refund leg; the save actions call it before writing either leg.
     */
    public void splitJTableItems() {
        // Fresh models are built on each call, so the legs hold only what the cart holds now.
        DefaultTableModel sales = new DefaultTableModel(new Vector(), columns);
        DefaultTableModel refunds = new DefaultTableModel(new Vector(), columns);
        // Reset before summing, so repeated calls do not accumulate.
        TotalTaxSale = 0;
        TotalTaxRefund = 0;
        DiscountRefund = 0;
        NetTotalRefund = 0;
        for (Vector r : rows) {
            // Each line is copied, so a later change to the cart leaves the legs as they were
            // split.
            Vector copy = new Vector(r);
            if (SalesType.Refund.name().equals(r.get(22))) {
                refunds.addRow(copy);
                // Refund sums are kept positive: a returned line with tax -0.80 and total -10.80
                // adds 0.80 and 10.80.
                TotalTaxRefund += Math.abs(num(r.get(14)));
                DiscountRefund += Math.abs(num(r.get(13)));
                NetTotalRefund += Math.abs(num(r.get(15)));
            } else {
                sales.addRow(copy);
                TotalTaxSale += num(r.get(14));
            }
        }
        TotalTaxSale = rounding.round(TotalTaxSale, lRounding);
        TotalTaxRefund = rounding.round(TotalTaxRefund, lRounding);
        DiscountRefund = rounding.round(DiscountRefund, lRounding);
        NetTotalRefund = rounding.round(NetTotalRefund, lRounding);
        jTableSales.setModel(sales);
        tableRefund.setModel(refunds);
    }

    /** 0 when the cart holds only sold lines, 1 only returned lines, 2 both (an exchange). */
    public int getTypeOfSale() {
        // An empty cart counts as a plain sale and returns 0.
        boolean sale = false;
        boolean refund = false;
        for (Vector r : rows) {
            if (SalesType.Refund.name().equals(r.get(22))) {
                refund = true;
            } else {
                sale = true;
            }
        }
        if (sale && refund) {
            return 2;
        }
        return refund ? 1 : 0;
    }

    public void NewSale() {
        // Empties the temp line table that tenders fill, along with the cart and the transaction
        // objects, so the next sale starts with none of them.
        truncateTempPosItemDetails();
        rows.removeAllElements();
        tabModel.fireTableDataChanged();
        saletransactionObj = new POSTransaction();
        refundtransactionObj = new POSTransaction();
        jTextFieldCustomer.setText("");
        jTextFieldCustomerID.setText("");
        jTextScanItem.setText("");
        jTextFieldReferenceNumber.setText("");
        jTextFieldTransactionID.setText("");
        jTextComment.setText("");
        jTextLoyaltyEarned.setText("");
        jTextLoyaltyEarned.setVisible(false);
        jLableLoyatyEarned.setVisible(false);
        // setSelected fires no action event, so clearing these boxes does not run recalculateRows
        // or saleDiscountChecked; the cart is already empty.
        jCheckBoxTaxExempt.setSelected(false);
        jCheckBoxSaleDiscount.setSelected(false);
        jComboDiscountID.setVisible(false);
        jCheckBoxSalesVerified.setSelected(false);
        selectedCouponId = null;
        if (jComboCouponDiscountID.getItemCount() > 0) {
            // a card tender screen hides the list after its attempt
            jComboCouponDiscountID.setVisible(true);
            jComboCouponDiscountID.setSelectedIndex(0);
        }
        // resetValues also switches refund mode off and clears submitFlag.
        resetValues();
        // Writes zero totals to the fields and the displays.
        CalculateTotals();
        // This frame becomes the one the static helpers read.
        currentSale = this;
    }

    /** Clears the per-sale state (flags, tender details, loyalty and EBT amounts). */
    public void resetValues() {
        // Static card data (authorisation code, last four digits, EMV fields) is left as it is;
        // only the static fields named below are reset.
        setRefundEnabled(false);
        refundFlag = false;
        isRefund = false;
        flagResume = false;
        fAddCustomerAskedOnce = false;
        customerAdded = false;
        payButtonSelected = false;
        loyaltyEnroll = false;
        initialLoyalty = 0;
        idVerification = null;
        idVerificationFlag = false;
        flagPreventAgeVerificationPrompt = false;
        ebtEligibleAmount = 0.0;
        ebtProcessedAmount = 0.0;
        isEBTEligibilityCheked = false;
        isEBTPartialSplit = false;
        negotiateAmount = 0.0;
        negotiateRateGlobal = 0.0;
        negotiateEnabled = false;
        saCSAframeCount = 0;
        saAddCustomerFlag = false;
        saAddCustomerFlagCSA = false;
        variableDiscount = null;
        prevTxItemDetailArray = null;
        serialNumberList.clear();
        rownos.clear();
        itemLevelLoyaltyMapper.clear();
        transactionLevelLoyaltyMapper.clear();
        splitTenderDetailsList = null;
        creditStoreFlg = false;
        creditStoreAmount = 0.0;
        earnings = 0.0;
        redeemed = 0.0;
        customerId = null;
        isCouponApplied = false;
        isCouponVoid = false;
        isDiscountApplied = false;
        disclamerList = null;
        soldList = null;
        // New maps replace the static ones, so code that still holds an old map keeps its entries
        // separate from the new sale.
        embeddedHashMap = new LinkedHashMap<String, String[]>();
        embeddedItemDetailsMap = new LinkedHashMap<String, String[]>();
        priceBookIdforCustomer = -1;
        flagRelatedItemsAccessed = false;
        submitFlag = false;
    }

    public void setCustomFocus() {
        jTextScanItem.requestFocus();
    }

    /** After a customer was added from this sale: shows the name and puts the focus back on the scan field. */
    public void setCustomFocus(String customerName) {
        // A blank name leaves the customer field as it was.
        if (customerName != null && customerName.trim().length() > 0) {
            jTextFieldCustomer.setText(customerName.trim());
        }
        setCustomFocus();
    }

    /** Shows the cart and totals on the customer-facing second display. */
    public void addUpdateCartToSecondary(JTable table, JTextField netTotal, JTextField discount, JTextField itemTotal, JTextField tax,
            JTextField fixDiscount, JTextField itemTotalWithoutTax, JTextField edgeNetTotal) {
        // Does nothing when no customer display object exists.
        if (JFrameMainLogin.cdsDisplayObject != null) {
            JFrameMainLogin.cdsDisplayObject.setJtabelItemsInSecondary(table, netTotal, discount, itemTotal, tax, fixDiscount,
                    itemTotalWithoutTax, edgeNetTotal);
        }
    }

    /**
     * Quantity promotions (disc_promo): a sold line whose discount needs a quantity (Disc_qty)
     * gets the discount's rate only while the cart holds that many of the discount's lines.
     */
    public void promotionalChk(JTable table) {
        // Each result row is {discount id, quantity needed, rate}. No promotions, or a read that
        // returns null, leaves the cart unchanged.
        ArrayList data = TableHandler.getInstance(TableHandler.JNDI_CENTRAL, "PosTables").getData(
                "select a.Disc_id, a.Disc_qty, b.Rate from disc_promo a, discount b where a.Disc_id = b.DiscountID");
        if (data == null || data.isEmpty()) {
            return;
        }
        HashMap<String, double[]> promos = new HashMap<String, double[]>();
        for (Object o : data) {
            String[] promo = (String[]) o;
            // The third slot counts the sold quantity found in the cart for that discount.
            promos.put(promo[0], new double[] {num(promo[1]), num(promo[2]), 0});
        }
        // Only sold lines count; returned lines with the same discount are ignored.
        for (Vector r : rows) {
            double[] promo = promos.get(String.valueOf(r.get(6)));
            if (promo != null && SalesType.Sales.name().equals(r.get(22))) {
                promo[2] += num(r.get(5));
            }
        }
        boolean changed = false;
        // Works on a copy because readdRow appends to rows, which is cleared before the rebuild.
        Vector<Vector> copy = new Vector<Vector>(rows);
        for (Vector r : copy) {
            double[] promo = promos.get(String.valueOf(r.get(6)));
            if (promo != null && SalesType.Sales.name().equals(r.get(22))) {
                double rate = promo[2] >= promo[0] ? promo[1] : 0;
                if (rate != num(r.get(7))) {
                    changed = true;
                }
            }
        }
        // Nothing is rebuilt unless some line's rate changes, which also spares the pole display a
        // rewrite of every line.
        if (!changed) {
            return;
        }
        rows.removeAllElements();
        for (Vector r : copy) {
            double[] promo = promos.get(String.valueOf(r.get(6)));
            String rate = r.get(7).toString();
            if (promo != null && SalesType.Sales.name().equals(r.get(22))) {
                // While the sale-discount box is ticked, addRow replaces a rate of 0 here with the
                // sale discount.
                rate = String.valueOf(promo[2] >= promo[0] ? promo[1] : 0);
            }
            readdRow(r, r.get(6).toString(), rate, r.get(18).toString());
        }
        CalculateTotals();
    }

    /**
     * Offers related or recommended items once per sale before the tender screen opens. Returns
     * true when the tender screen can open now; false when the recommendations screen opened (it
     * opens the tender screen itself when the cashier goes on).
     */
    public boolean callJFrameRelatedItems(String recommendationType, boolean accessed, JFrameParent nextFrame) {
        // Type "0" turns recommendations off. Otherwise they are offered once per sale
        // (resetValues clears the flag), and never for an empty cart.
        if ((recommendationType != null && recommendationType.equals("0")) || flagRelatedItemsAccessed || rows.isEmpty()) {
            return true;
        }
        flagRelatedItemsAccessed = true;
        StringBuilder itemIds = new StringBuilder();
        for (Vector r : rows) {
            if (itemIds.length() > 0) {
                itemIds.append(",");
            }
            // Item ids become a quoted, comma-separated list with single quotes doubled: ids A1
            // and B'2 give 'A1','B''2'.
            itemIds.append("'").append(String.valueOf(r.get(3)).replace("'", "''")).append("'");
        }
        JFrameRelatedItems jFrameRelatedItems = new JFrameRelatedItems(this, graphicsDevice, childFormName(), itemIds.toString(),
                recommendationType, nextFrame);
        // When formLoad1 returns false there is nothing to show, so the screen is disposed and the
        // caller goes straight on to the tender.
        if (jFrameRelatedItems.formLoad1(recommendationType)) {
            jFrameRelatedItems.setVisible(true);
            setEnabled(false);
            return false;
        }
        jFrameRelatedItems.dispose();
        return true;
    }

    public String getTipAmount() {
        return tipAmount;
    }

    public void setCouponTextFieldAmnt(String amount) {
        // A null or blank amount shows as 0.00.
        jTextFieldFixDiscount.setText(amount == null || amount.trim().length() == 0 ? "0.00" : amount.trim());
    }

    public void setPrevParentMultiSplitTender(JFrameParent previous) {
        // Static, so the split tender screen set here is seen by every sale frame.
        prevParent = previous;
    }

    /** The past transaction (picked in the transaction search) that the returned lines come from. */
    public void setData(String transactionNumber) {
        // The number also becomes the sale's reference and, when not blank, the refund transaction
        // number in TransactionFactory; a blank number sets that to null.
        jTextFieldTransactionID.setText(transactionNumber == null ? "" : transactionNumber.trim());
        jTextFieldReferenceNumber.setText(jTextFieldTransactionID.getText());
        txNumber = jTextFieldTransactionID.getText();
        TransactionFactory.getInstance().setRefundTransactionNumber(txNumber.length() == 0 ? null : txNumber);
        setCustomFocus();
    }

    /** Form name handed to the screens opened from here, which they use to call back. */
    protected String childFormName() {
        // Overriding this changes the name that every child screen opened here receives.
        return "jFrameExchangeSale";
    }

    // ---------------------------------------------------------------- refund mode

    public boolean isRefundEnabled() {
        return refundEnabled;
    }

    /** While on, scanned or looked-up items go into the cart as returned lines. */
    public void setRefundEnabled(boolean enabled) {
        refundEnabled = enabled;
        // the item search adds returned lines while this flag is set
        lRefundverSaleFlag = enabled;
        // Reason codes are read only on a built screen, and only when switching on.
        if (enabled && componentsLoaded) {
            setRefundReasonCode();
        }
        jButtonReturn.setText(enabled ? "Sale Item" : "Return Item");
        jLabelRefundReason.setVisible(enabled);
        jComboRefundReason.setVisible(enabled);
    }

    public void setRefundFlags(boolean refund) {
        refundFlag = refund;
        isRefund = refund;
        // Shown only for a refund with the store's verify setting on; this method never hides the
        // box again.
        if (storeObj != null && refund && storeObj.getRefundVerifySetting()) {
            jCheckBoxSalesVerified.setVisible(true);
        }
    }

    public boolean getRefundFlag() {
        return refundFlag;
    }

    /** Returned lines of an item are allowed only when the item is not already sold in this cart. */
    public boolean checkAddItemOnRefund(String itemId) {
        for (Vector r : rows) {
            // The item id must match column 3 exactly; a null id is always allowed.
            if (itemId != null && itemId.equals(r.get(3)) && SalesType.Sales.name().equals(r.get(22))) {
                return false;
            }
        }
        return true;
    }

    /** Quantity of the item already returned in this cart. */
    public double getDiffQty(String itemId) {
        double qty = 0;
        for (Vector r : rows) {
            // Sums the positive quantities of the item's returned lines.
            if (itemId != null && itemId.equals(r.get(3)) && SalesType.Refund.name().equals(r.get(22))) {
                qty += num(r.get(5));
            }
        }
        return qty;
    }

    /**
     * Quantity a returned line may take when it is raised from currentQty to editQty: at most what
     * the original transaction sold, less what the cart's other lines already return.
     */
    public double getDiffQty(String itemId, double editQty, double currentQty) {
        // Example: 5 sold originally and 3 returned in the cart, 2 of them on this line. Allowed
        // is 5 - (3 - 2) = 4, so asking for 6 gives 4; asking for 1 gives 2, since the result
        // never drops below currentQty.
        double allowed = TransactionFactory.getInstance().getMaxItemsForRefund(itemId) - (getDiffQty(itemId) - currentQty);
        return Math.max(currentQty, Math.min(editQty, allowed));
    }

    /** Drops the returned lines and leaves a plain sale. */
    public void revertRefundSale() {
        // Runs backwards so removing a line does not skip the one after it.
        for (int i = rows.size() - 1; i >= 0; i--) {
            if (SalesType.Refund.name().equals(rows.get(i).get(22))) {
                rows.remove(i);
            }
        }
        tabModel.fireTableDataChanged();
        setRefundEnabled(false);
        CalculateTotals();
    }

    /** Id of the chosen refund reason (reasoncodes, category Refund), 0 when none. */
    public int getRefundReasonsID() {
        Object reason = jComboRefundReason.getSelectedItem();
        // The reason is looked up by its shown text.
        return reason == null ? 0 : AccountTransactionsTableHandler.getInstance().getReasonCodeID(reason.toString());
    }

    /** Loads the refund reasons into the list once, and returns the id of the chosen one. */
    public int setRefundReasonCode() {
        // Reasons are read only into an empty list, so repeated calls do not duplicate them.
        if (jComboRefundReason.getItemCount() == 0) {
            for (String[] reason : AccountTransactionsTableHandler.getInstance().getReasonCodes("Refund")) {
                jComboRefundReason.addItem(reason[0]);
            }
        }
        return getRefundReasonsID();
    }

    public JLabel getLabelRefundReason() {
        return jLabelRefundReason;
    }

    // ---------------------------------------------------------------- screens opened from here

    /** A code from the scanner or from another screen (related items) is rung up like a typed one. */
    @Override
    public void setUPC(String strBarCode) {
        // A null code clears the field, and scanItem then does nothing.
        jTextScanItem.setText(strBarCode == null ? "" : strBarCode.trim());
        scanItem();
    }

    private void scanItem() {
        String key = jTextScanItem.getText().trim();
        // Blank input does nothing.
        if (key.length() == 0) {
            return;
        }
        // The flag is set only for the duration of customSearch, so code it reaches can tell a
        // scan from other ways of adding lines.
        customSearchInvoked = true;
        SearchTransaction.getSearchTransaction(this).customSearch(key);
        customSearchInvoked = false;
        // customSearch adds lines through addRow, which leaves the totals to the caller.
        CalculateTotals();
    }

    private void editRow(int row) {
        // Out-of-range rows, including -1 from a click outside the rows, open nothing.
        if (row < 0 || row >= rows.size()) {
            return;
        }
        JFrameItemRowEdit jFrameItemRowEdit = new JFrameItemRowEdit(this, graphicsDevice);
        jFrameItemRowEdit.setFormName(childFormName());
        jFrameItemRowEdit._setData(jTableItems, row);
        jFrameItemRowEdit.setVisible(true);
    }

    private void openItemSearch() {
        JFrameItemSearch jFrameItemSearch = new JFrameItemSearch(this, graphicsDevice);
        jFrameItemSearch.setFormName(childFormName());
        jFrameItemSearch.setVisible(true);
        // This frame stays disabled until the child re-enables it, which also clears submitFlag.
        setEnabled(false);
    }

    private void openFindCustomer() {
        JFrameFindCustomer jFrameFindCustomer = new JFrameFindCustomer(this, graphicsDevice);
        jFrameFindCustomer.setFormName(childFormName());
        jFrameFindCustomer.sendTextFieldCustomerReference(jTextFieldCustomer, jTextFieldCustomerID);
        jFrameFindCustomer.setVisible(true);
        setEnabled(false);
    }

    private void openAddCustomer() {
        JFrameCustomer jFrameCustomer = new JFrameCustomer(this, graphicsDevice);
        jFrameCustomer.setFormName(childFormName());
        jFrameCustomer.sendTextFieldCustomerReference(jTextFieldCustomer, jTextFieldCustomerID, true);
        jFrameCustomer.setVisible(true);
        setEnabled(false);
    }

    private void openSpeedKeys() {
        JFrameSpeedKeys jFrameSpeedKeys = new JFrameSpeedKeys(this, graphicsDevice, "jFrameExchangeSale");
        jFrameSpeedKeys.setFormName(childFormName());
        // formLoad1 decides whether there is anything to show; when it returns false, this frame
        // stays enabled.
        if (jFrameSpeedKeys.formLoad1()) {
            jFrameSpeedKeys.setVisible(true);
            setEnabled(false);
        }
    }

    protected void openSearchTransaction() {
        JFrameNSShowTransaction jFrameShowTransaction = new JFrameNSShowTransaction(this, 1);
        jFrameShowTransaction.setVisible(true);
        setEnabled(false);
    }

    private void openPriceLookup() {
        JFramePriceLookup jFramePriceLookup = new JFramePriceLookup(this, graphicsDevice);
        jFramePriceLookup.setFormName(childFormName());
        // Price check leaves this frame enabled.
        jFramePriceLookup.setVisible(true);
    }

    public void callCreateItem() {
        JFrameAddItem jFrameAddItem = new JFrameAddItem(this, graphicsDevice);
        // its Back calls setCustomFocus on the parent of the form named here
        jFrameAddItem.setFormName(childFormName());
        jFrameAddItem.setVisible(true);
        setEnabled(false);
    }

    /**
     * Add Inventory: without right 78/4 a supervisor confirms first (ConfirmSupervisorAccess form 2
     * calls setSaAddInvFlag back); then right 78/3 opens the new item screen.
     */
    private void openAddInventory() {
        // Without right 78/4, the first click opens the supervisor prompt and sets saCSAframeCount
        // to 1; while it is 1, further clicks do nothing. setSaAddInvFlag puts the count back to
        // 0, and with the flag true the next click skips the prompt and checks right 78/3.
        if (!saAddInvFlag && saCSAframeCount == 0 && !UserManagement.getInstance().checkAccessRights("78", "4")) {
            saCSAframeCount = 1;
            ConfirmSupervisorAccess csa = new ConfirmSupervisorAccess(this, 2);
            csa.setVisible(true);
            submitFlag = false;
            setEnabled(false);
        } else if (saCSAframeCount != 1) {
            if (!UserManagement.getInstance().checkAccessRights("78", "3")) {
                JOptionPane.showMessageDialog(this, ConstantMessages.POS_NO_RIGHTS_MESSAGE);
                submitFlag = false;
            } else {
                callCreateItem();
            }
        }
    }

    /** Quantity on hand of the items in the stores and venues (right 83/3); this screen waits hidden. */
    private void openQohLookup() {
        // preventReSubmit sets submitFlag. Each failing branch clears it, while the branch that
        // opens the lookup leaves it set as this frame hides.
        if (!preventReSubmit()) {
            return;
        }
        if (!UserManagement.getInstance().checkAccessRights("83", "3")) {
            JOptionPane.showMessageDialog(this, ConstantMessages.POS_NO_RIGHTS_MESSAGE);
            submitFlag = false;
        } else if (new Item().isDataExist()) {
            JFrameQohItemLookup jFrameQohItemLookup = new JFrameQohItemLookup(this, graphicsDevice);
            jFrameQohItemLookup.setFormName(childFormName());
            jFrameQohItemLookup.setVisible(true);
            setVisible(false);
        } else {
            JOptionPane.showMessageDialog(this, "Sorry, no data for this Item is found", "Error", JOptionPane.ERROR_MESSAGE);
            submitFlag = false;
        }
    }

    /** The balance of a gift card, beside the total of this sale; Back shows this screen again. */
    private void openGiftCardInquiry() {
        JFrameGiftCardInq jFrameGiftCardInq = new JFrameGiftCardInq(this, graphicsDevice);
        // The inquiry screen gets the net total text to show.
        jFrameGiftCardInq._setData(jTextFieldNetTotal.getText());
        jFrameGiftCardInq.setVisible(true);
        setVisible(false);
    }

    /** Only one of Suspend and Resume is on: Resume while a suspended sale waits, else Suspend. */
    private void enableSuspendResume() {
        // While isRecExists reports a suspended sale, Suspend is off and Resume is on.
        boolean suspended = new SuspendedTransactions().isRecExists();
        jButtonSuspend.setEnabled(!suspended);
        jButtonResume.setEnabled(suspended);
    }

    /** Stores the cart as a suspended sale (susp_transaction_tb and its lines) and starts a new sale. */
    private void suspendSale() {
        // An empty cart or a No answer leaves everything as it was.
        if (rows.isEmpty()) {
            JOptionPane.showMessageDialog(this, "No Sale available for suspend.");
            return;
        }
        if (JOptionPane.showConfirmDialog(this, "Are you sure you want to suspend the current sale?") != JOptionPane.YES_OPTION) {
            return;
        }
        ArrayList<SuspendedTransactions> lines = new ArrayList<SuspendedTransactions>();
        for (Vector r : rows) {
            SuspendedTransactions line = new SuspendedTransactions();
            // the handler stores getSku in its itemid column and getItemid in its sku column
            line.setItemid(r.get(1).toString());
            line.setName(r.get(2).toString());
            line.setSku(r.get(3).toString());
            line.setPrice(num(r.get(4)));
            line.setQuantity(num(r.get(5)));
            // Ids are stored as numbers through num, so a blank id becomes 0.
            line.setDiscountid(num(r.get(6)));
            line.setDiscountrate(num(r.get(7)));
            line.setTaxid(num(r.get(8)));
            line.setTaxrate1(num(r.get(9)));
            line.setTaxrate2(num(r.get(10)));
            line.setDependent(r.get(11).toString());
            line.setMixtaxtable(num(r.get(12)));
            line.setDiscount(num(r.get(13)));
            line.setTax(num(r.get(14)));
            line.setTotal(num(r.get(15)));
            line.setItemtotal(num(r.get(16)));
            // The coupon id is cut to an int; a blank or non-numeric id becomes 0.
            line.setCouponid((int) num(r.get(17)));
            line.setAmount(num(r.get(18)));
            line.setCostPrice(num(r.get(20)));
            line.setMintaxable2(num(r.get(27)));
            // Every line carries the type of the whole cart (0, 1 or 2), not the type of the line.
            line.setReturnFlag(getTypeOfSale());
            line.setCustomerNumber(jTextFieldCustomerID.getText().trim());
            // A blank reference is stored as "NA".
            line.setReferenceTransactionNumber(str(jTextFieldReferenceNumber.getText(), "NA"));
            line.setSuspendComments(jTextComment.getText().trim());
            lines.add(line);
        }
        boolean added = false;
        try {
            added = new SuspendedTransactions().addRecords(lines, false);
        } catch (Exception e) {
            _logger.error("Error in addRecords() method:: " + e.getMessage(), e);
        }
        // The cart is cleared only after the records were added; on failure the sale stays for
        // another try.
        if (added) {
            flagRelatedItemsAccessed = false;
            NewSale();
            enableSuspendResume();
        } else {
            JOptionPane.showMessageDialog(this, "An error has occurred while suspending the sale to the server.");
        }
    }

    /** Lists the suspended sales; the one resumed there comes back through setResumeData. */
    private void resumeSale() {
        // Set before the resume screen is built so it can see that a resume is under way; cleared
        // again when that screen is not displayable.
        flagResume = true;
        JFrameResumeTransaction jFrameResumeTransaction = new JFrameResumeTransaction(this);
        if (jFrameResumeTransaction.isDisplayable()) {
            jFrameResumeTransaction.sendTextFieldCustomerReference(jTextFieldCustomer, jTextFieldCustomerID);
            jFrameResumeTransaction.setVisible(true);
            setEnabled(false);
        } else {
            flagResume = false;
        }
    }

    public void loadQuickPickPopup() {
        quickPickClosedTemporarily = false;
        setCustomFocus();
    }

    private void voidSale() {
        if (rows.isEmpty()) {
            return;
        }
        // Only Yes voids the sale; NewSale also empties the temp line table.
        if (JOptionPane.showConfirmDialog(this, "Void this sale?", "[POS System]", JOptionPane.YES_NO_OPTION) == JOptionPane.YES_OPTION) {
            truncateTempPosItemDetails();
            NewSale();
        }
    }

    private void exitSale() {
        // An empty cart exits without asking.
        if (!rows.isEmpty() && JOptionPane.showConfirmDialog(this, "The cart is not empty. Leave the sale?", "[POS System]",
                JOptionPane.YES_NO_OPTION) != JOptionPane.YES_OPTION) {
            return;
        }
        truncateTempPosItemDetails();
        // With currentSale cleared, getEdgeTotalAmountWithoutCoupon returns 0.0.
        currentSale = null;
        if (parent != null) {
            parent.submitFlag = false;
            parent.setVisible(true);
            parent.setWindowFull(graphicsDevice);
        }
        dispose();
    }

    /** Checks the cart before a tender screen opens. */
    public boolean ValidateSale(int tender) {
        // Each failure clears submitFlag so the tender buttons answer again.
        if (rows.isEmpty()) {
            JOptionPane.showMessageDialog(this, "Please add an item first.");
            submitFlag = false;
            return false;
        }
        // A reason is required only for carts with returned lines in refund mode, with reasons
        // loaded and none selected.
        if (getTypeOfSale() != 0 && isRefundEnabled() && jComboRefundReason.getItemCount() > 0
                && jComboRefundReason.getSelectedItem() == null) {
            JOptionPane.showMessageDialog(this, "Please select a refund reason.");
            submitFlag = false;
            return false;
        }
        return true;
    }

    private void tender(int payMode) {
        // A second click while a tender screen is opening or open is dropped.
        if (submitFlag || !ValidateSale(payMode)) {
            return;
        }
        submitFlag = true;
        payButtonSelected = true;
        // The legs are split before any tender screen is built, so that screen can read
        // jTableSales and tableRefund.
        splitJTableItems();
        try {
            JFrameParent next;
            switch (payMode) {
            case 1:
                cashCardPay = true;
                // The last argument is true in refund mode, or when the cart holds only returned
                // lines.
                next = new JFrameCashSale(this, graphicsDevice, getTypeOfSale(), isRefundEnabled() || getTypeOfSale() == 1);
                break;
            case 2:
                creditCardPay = true;
                // getTypeOfSale() == 1 tells the card screens that the cart holds only returned
                // lines.
                next = new JFrameCreditCardSale(this, graphicsDevice, getTypeOfSale() == 1, getTypeOfSale());
                ((JFrameCreditCardSale) next)._setData(jTextFieldNetTotal.getText(), "");
                break;
            case 3:
                debitCardPay = true;
                next = new JFrameDebitCardSale(this, graphicsDevice, getTypeOfSale() == 1, getTypeOfSale());
                ((JFrameDebitCardSale) next)._setData(jTextFieldNetTotal.getText());
                break;
            case 4:
                checkCardPay = true;
                next = new JFrameCheckSale(this, graphicsDevice, getTypeOfSale(), getTypeOfSale() == 1);
                ((JFrameCheckSale) next)._setData(jTextFieldNetTotal.getText());
                break;
            case 5:
                giftCardPay = true;
                next = new JFrameGiftCardSale(this, graphicsDevice, getTypeOfSale(), getTypeOfSale() == 1);
                ((JFrameGiftCardSale) next)._setData(jTextFieldNetTotal.getText());
                break;
            default:
                next = new JPaymentOptions(this, graphicsDevice, jTextFieldCustomerID.getText(), jTextFieldItemTotal.getText(),
                        jTextFieldTax.getText(), jTextFieldNetTotal.getText());
                break;
            }
            next.setVisible(true);
            setEnabled(false);
        } catch (Exception e) {
            // When a tender screen fails to build, the error is logged and the guards are cleared
            // so the cashier can try again.
            _logger.error(e.getMessage(), e);
            submitFlag = false;
            payButtonSelected = false;
        }
    }

    public void jButtonSplitTenderActionPerformed(ActionEvent evt) {
        // Payment Options, still open when its EBT covers part of the sale, sends the rest here
        if ((submitFlag && !isEBTPartialSplit) || !ValidateSale(6)) {
            return;
        }
        submitFlag = true;
        splitJTableItems();
        // Records whether a coupon was on when the split started.
        isCouponAppliedWithSplitButtonClicked = isCouponApplied;
        // Replaces any surcharge lines with the one set for the SPLIT tender, if there is one.
        tenderFeeCheck("SPLIT");
        JFrameMultiSplitTender jFrameMultiSplitTender = new JFrameMultiSplitTender(this, graphicsDevice, getTypeOfSale(), getTypeOfSale() == 1);
        if (isEBTPartialSplit) {
            closeTerminalPopup();
            jFrameMultiSplitTender._setData(jTextFieldNetTotal.getText());
            // The EBT part goes in as a first split tender with pay mode 12, the partial amount
            // and the kept terminal response.
            jFrameMultiSplitTender.partialSplit(partailSplitAmount, 12, "EBT", paxResponse);
        }
        jFrameMultiSplitTender.setVisible(true);
        setEnabled(false);
    }

    public void jButtonNegotiateActionPerformed() {
        JFrameNegotiate jFrameNegotiate = new JFrameNegotiate(this);
        jFrameNegotiate.setVisible(true);
        setEnabled(false);
    }

    public JButton getButtonCashSale() {
        return jButtonCashSale;
    }

    public void setchkCashButton(int value) {
        chkCashButton = value;
        // Only 0 enables the Cash button.
        jButtonCashSale.setEnabled(value == 0);
    }

    /** True (and marks the screen busy) for the first click; false while a click is being handled. */
    public boolean preventReSubmit() {
        // Returns false on a second click while the first is handled; setEnabled(true) or
        // resetValues clears the flag.
        if (submitFlag) {
            return false;
        }
        submitFlag = true;
        return true;
    }

    // ---------------------------------------------------------------- discounts, coupons, fees

    public void setVariableDiscount(String discountName, String amount) {
        variableDiscount = new String[] {discountName, amount};
        // setSelected fires no action event, so the discount list stays hidden while applyDiscount
        // re-rates the lines.
        jCheckBoxSaleDiscount.setSelected(true);
        applyDiscount();
    }

    public String[] getDiscount() {
        return variableDiscount;
    }

    /** Loads "Select" and the descriptions of the rows ({id, description, rate, ...}) into the list. */
    private static ArrayList loadChoices(JComboBox combo, ArrayList list) {
        // Index 0 is "Select", so list row i sits at index i + 1 in the list box.
        combo.removeAllItems();
        combo.addItem("Select");
        if (list != null) {
            for (Object row : list) {
                combo.addItem(((String[]) row)[1]);
            }
        }
        return list;
    }

    /** The ticked box shows the list of sale discounts; the cleared box takes the chosen one off. */
    private void saleDiscountChecked() {
        if (jCheckBoxSaleDiscount.isSelected()) {
            // The discounts are read again each time the box is ticked.
            discountList = loadChoices(jComboDiscountID, new DiscountDetails().getDiscountsPerTransaction());
            jComboDiscountID.setVisible(true);
        } else {
            jComboDiscountID.setVisible(false);
            // applyDiscount runs while variableDiscount still names the discount, so the lines
            // carrying it go back to no discount; only then is it cleared.
            applyDiscount();
            variableDiscount = null;
        }
        setCustomFocus();
    }

    /** The chosen sale discount ({id, rate}, read by getDiscount) rates every sold line. */
    private void discountChosen() {
        int index = jComboDiscountID.getSelectedIndex();
        // "Select" or an unticked box changes nothing.
        if (index > 0 && discountList != null && jCheckBoxSaleDiscount.isSelected()) {
            String[] discount = (String[]) discountList.get(index - 1);
            // Entry 2 of the discount row is its rate.
            variableDiscount = new String[] {discount[0], discount[2]};
            applyDiscount();
        }
    }

    /**
     * The chosen coupon's amount is spread over the sold lines; "Select" takes it off again. No
     * coupon without items, nor one above the item total.
     */
    private void couponChosen() {
        int index = jComboCouponDiscountID.getSelectedIndex();
        if (index < 0 || couponList == null) {
            return;
        }
        // Entry 2 of the coupon row is its amount; "Select" applies 0.
        String amount = index == 0 ? "0" : ((String[]) couponList.get(index - 1))[2];
        if (index > 0 && rows.isEmpty()) {
            JOptionPane.showMessageDialog(this, "Please add an Item!");
            amount = "0";
        } else if (Math.abs(num(amount)) > Math.abs(num(jTextFieldItemTotal.getText()))) {
            // Amounts are compared as absolute values with the shown item total, so a 5.00 coupon
            // on a 3.00 cart is refused and becomes 0.
            JOptionPane.showMessageDialog(this, "Coupon amount is more than total amount.");
            amount = "0";
        }
        selectedCouponId = num(amount) == 0 ? null : ((String[]) couponList.get(index - 1))[0];
        // A refused coupon puts the list back to "Select". That change runs this listener again,
        // and that second pass applies a coupon of 0.
        if (selectedCouponId == null && index != 0) {
            jComboCouponDiscountID.setSelectedIndex(0);
            return;
        }
        calculateManualEnterCoupon(amount);
        setCustomFocus();
    }

    /** Computes every line again (after the tax exemption was switched). */
    private void recalculateRows() {
        // Discount id, rate (columns 6 and 7) and the per-unit coupon are kept; only the tax and
        // totals are worked out again.
        Vector<Vector> copy = new Vector<Vector>(rows);
        rows.removeAllElements();
        for (Vector r : copy) {
            readdRow(r, r.get(6).toString(), r.get(7).toString(), r.get(18).toString());
        }
        CalculateTotals();
    }

    /** Re-rates every sold line with the sale discount (or without it when the box is cleared). */
    public void applyDiscount() {
        Vector<Vector> copy = new Vector<Vector>(rows);
        rows.removeAllElements();
        for (Vector r : copy) {
            String rate = r.get(7).toString();
            String id = r.get(6).toString();
            // Returned lines keep their own discount. Sold lines take the sale discount while the
            // box is ticked, and lose it when the box is unticked if they carry its id.
            if (variableDiscount != null && SalesType.Sales.name().equals(r.get(22))) {
                if (jCheckBoxSaleDiscount.isSelected()) {
                    id = variableDiscount[0];
                    rate = variableDiscount[1];
                } else if (variableDiscount[0].equals(id)) {
                    id = "";
                    rate = "0";
                }
            }
            readdRow(r, id, rate, r.get(18).toString());
        }
        // Follows the box, not whether any line changed.
        isDiscountApplied = jCheckBoxSaleDiscount.isSelected();
        CalculateTotals();
    }

    /** Adds the line again with the given discount and per-unit coupon, so its amounts are recomputed. */
    private void readdRow(Vector r, String discountId, String discountRate, String couponAmount) {
        String couponPerUnit = String.valueOf(Math.abs(num(couponAmount)));
        // Rebuilds the line from its stored columns: the price is made positive, the type is read
        // back from column 22, and both calculated-tax arguments are "0" so the taxes come from
        // the rates again.
        addRow(r.get(3).toString(), r.get(1).toString(), r.get(2).toString(), String.valueOf(Math.abs(num(r.get(4)))), discountId,
                discountRate, r.get(8).toString(), r.get(9).toString(), r.get(10).toString(), r.get(11).toString(),
                r.get(12).toString(), r.get(5).toString(), r.get(17).toString(), couponPerUnit, r.get(20).toString(),
                SalesType.valueOf(r.get(22).toString()), r.get(23).toString(), r.get(24).toString(), "0", "0", r.get(27).toString());
        // addRow blanks the serial number and the fee kind, so both are copied back; the item-edit
        // flag and loyalty points restart at their defaults.
        rows.lastElement().set(21, r.get(21));
        rows.lastElement().set(30, r.get(30));
    }

    /** Spreads a typed transaction-level coupon amount over the sold lines by their share. */
    public void calculateManualEnterCoupon(String amount) {
        double coupon = num(amount);
        double base = 0;
        for (Vector r : rows) {
            if (SalesType.Sales.name().equals(r.get(22))) {
                // The base is each sold line's item total less its percent discount.
                base += num(r.get(16)) - num(r.get(13));
            }
        }
        Vector<Vector> copy = new Vector<Vector>(rows);
        rows.removeAllElements();
        for (Vector r : copy) {
            double share = 0;
            if (SalesType.Sales.name().equals(r.get(22)) && base > 0 && num(r.get(5)) != 0) {
                // Each line's per-unit share follows its weight: 6.00 over sold lines of 30.00 (3
                // units) and 10.00 (1 unit) gives 1.50 a unit on each, 4.50 plus 1.50. Returned
                // lines, and every line when the base is zero, get 0.
                share = coupon * (num(r.get(16)) - num(r.get(13))) / base / num(r.get(5));
            }
            readdRow(r, r.get(6).toString(), r.get(7).toString(), String.valueOf(share));
        }
        // Only a positive amount counts as an applied coupon.
        isCouponApplied = coupon > 0;
        CalculateTotals();
    }

    public void applyCouponValue() {
        // The coupon field holds the total that CalculateTotals last wrote, unless a caller set it
        // with setCouponTextFieldAmnt.
        calculateManualEnterCoupon(jTextFieldFixDiscount.getText());
    }

    public void setTotalCouponAmountSale(double amount) {
        totalCouponAmountSale = amount;
    }

    public void setTotalCouponAmountRefund(double amount) {
        totalCouponAmountRefund = amount;
    }

    public double getTotalCouponAmountRefund() {
        return totalCouponAmountRefund;
    }

    public JTextField getTextFieldFixDiscount() {
        return jTextFieldFixDiscount;
    }

    public void onItemEditMessageFlagTrue(String couponAmount, int row) {
        // Out-of-range rows are ignored; a message shows only for a positive coupon amount.
        if (row >= 0 && row < rows.size()) {
            rows.get(row).set(28, Boolean.TRUE);
            if (num(couponAmount) > 0) {
                JOptionPane.showMessageDialog(this, "The coupon on this item was changed to " + couponAmount);
            }
        }
    }

    /**
     * Adds a fee line (item id FEEID###feeId, so the save actions store it as a fee) for the fee
     * row in fees: Fee plus Per_Fee percent of the amount; a rebate is negative. Returns the fee.
     */
    public double addFee(String feeId, String kind, String amount) {
        try {
            TableHandler tb = TableHandler.getInstance(TableHandler.JNDI_CENTRAL, "PosTables");
            java.sql.PreparedStatement pst = tb.getConnection().prepareStatement(
                    "select LogicalName, Fee, Per_Fee from fees where FeeID = ? and Status = 'A'");
            pst.setString(1, feeId);
            ArrayList data = tb.getData(pst);
            // An unknown or inactive fee adds nothing and returns 0.0.
            if (data == null || data.isEmpty()) {
                return 0.0;
            }
            String[] fee = (String[]) data.get(0);
            // Example: Fee 1.00 and Per_Fee 3 on an amount of 50.00 give 1.00 + 1.50 = 2.50; a
            // rebate gives -2.50.
            double value = rounding.round(num(fee[1]) + Math.abs(num(amount)) * num(fee[2]) / 100, lineItemRounding);
            if ("rebate".equalsIgnoreCase(kind)) {
                value = -value;
            }
            // A zero fee adds no line.
            if (value == 0) {
                return 0.0;
            }
            // The price goes in positive; a negative fee becomes a returned line, which stores it
            // as negative.
            addRow(FEE_ITEM_PREFIX + feeId, "", fee[0], String.valueOf(Math.abs(value)), "", "0", "", "0", "0", "false", "0", "1", "",
                    "0", "0", value < 0 ? SalesType.Refund : SalesType.Sales, "", String.valueOf(rows.size() + 1), "0", "0", "0");
            // The kind goes into column 30 after addRow, which leaves it blank; deleteFeeLines
            // selects lines by it.
            rows.lastElement().set(30, kind);
            if ("surcharge".equalsIgnoreCase(kind)) {
                surcharges = rounding.round(surcharges + value, lineItemRounding);
            }
            CalculateTotals();
            return value;
        } catch (Exception e) {
            // Any database error is logged and counts as no fee.
            _logger.error(e.getMessage(), e);
            return 0.0;
        }
    }

    /** Adds the fees that fee_item links to the item, on its price times quantity. */
    public void itemFeeCheck(String itemId, String price, String quantity) {
        // With autoFee off, or no item id, no fees are looked up.
        if (!autoFee || itemId == null) {
            return;
        }
        try {
            TableHandler tb = TableHandler.getInstance(TableHandler.JNDI_CENTRAL, "PosTables");
            java.sql.PreparedStatement pst = tb.getConnection().prepareStatement(
                    "select fi.FeeID from fee_item fi, fees f where fi.ItemID = ? and fi.FeeID = f.FeeID and f.Status = 'A'");
            pst.setString(1, itemId);
            ArrayList data = tb.getData(pst);
            if (data != null) {
                for (Object o : data) {
                    // Each active fee linked to the item adds its own line; a blank quantity
                    // counts as 1.
                    addFee(((String[]) o)[0], "item", String.valueOf(num(price) * num(str(quantity, "1"))));
                }
            }
        } catch (Exception e) {
            _logger.error(e.getMessage(), e);
        }
    }

    /** Adds the surcharge (fees.ReasonCode 4) that fee_tender sets for the tender on the net total. */
    public void tenderFeeCheck(String tenderType) {
        tenderFeeCheck = true;
        // Existing surcharge lines are removed first, so repeated tender choices do not stack
        // surcharges and the new one is worked out on the net total without them.
        deleteFee();
        try {
            TableHandler tb = TableHandler.getInstance(TableHandler.JNDI_CENTRAL, "PosTables");
            java.sql.PreparedStatement pst = tb.getConnection().prepareStatement(
                    "select TenderFeeId from fee_tender, fees where Tender = ? and fees.ReasonCode = 4 and fee_tender.TenderFeeId = fees.FeeID and fees.Status = 'A'");
            pst.setString(1, tenderType);
            ArrayList data = tb.getData(pst);
            // Only the first matching fee is used; isSurchargesEnabled is switched on here and
            // never off.
            if (data != null && !data.isEmpty()) {
                isSurchargesEnabled = true;
                addFee(((String[]) data.get(0))[0], "surcharge", jTextFieldNetTotal.getText());
            }
        } catch (Exception e) {
            _logger.error(e.getMessage(), e);
        }
    }

    public void addFeeItem() {
        // Refund mode looks up the REFUND tender's surcharge, otherwise the CASH tender's.
        tenderFeeCheck(isRefundEnabled() ? "REFUND" : "CASH");
    }

    private void deleteFeeLines(String kind) {
        // Runs backwards so removals do not skip lines; the kind is compared ignoring case, and a
        // null kind reads as "null".
        for (int i = rows.size() - 1; i >= 0; i--) {
            if (rows.get(i).get(3).toString().startsWith(FEE_ITEM_PREFIX) && kind.equalsIgnoreCase(String.valueOf(rows.get(i).get(30)))) {
                rows.remove(i);
            }
        }
        tabModel.fireTableDataChanged();
        CalculateTotals();
    }

    /** Removes the tender surcharge lines. */
    public void deleteFee() {
        deleteFeeLines("surcharge");
        surcharges = 0.0;
    }

    public void deleteSplitFee() {
        // Removes the split fee lines and then, through deleteFee, the surcharge lines, which also
        // zeroes surcharges.
        deleteFeeLines("split");
        deleteFee();
    }

    public void deleteDonationItem() {
        // Removes every donation line, then recomputes the totals.
        for (int i = rows.size() - 1; i >= 0; i--) {
            if (DONATION_ITEM_ID.equalsIgnoreCase(rows.get(i).get(3).toString())) {
                rows.remove(i);
            }
        }
        tabModel.fireTableDataChanged();
        CalculateTotals();
    }

    public void applyEdgeFee(boolean apply) {
        isEdgeTender = apply;
        // Switching on looks up the EDGE tender surcharge after removing any other surcharge.
        if (apply) {
            tenderFeeCheck("EDGE");
        } else {
            removeEdgeFee();
        }
    }

    public void removeEdgeFee() {
        deleteFee();
        isEdgeTender = false;
    }

    /** Store-credit promotions: re-applies the sale discount before the store credit is taken. */
    public void promoDiscountForStoreCredit(ActionEvent evt) {
        // The sale discount is re-applied only while its box is ticked.
        if (jCheckBoxSaleDiscount.isSelected()) {
            applyDiscount();
        }
        setCreditStoreFlg(true);
        // the store credit is tendered on the cash screen in credit pay mode
        CashTransaction cashTransaction = CashTransaction.getCashTransaction();
        cashTransaction.setParent(this);
        cashTransaction.setIsStoreCredit(true);
        cashTransaction.setFromSplitTender(fromMultiSplitTender);
        cashTransaction.setPrevParentSplitTender(prevParent);
        cashTransaction.setCreditAmountFromSplitTender(creditStoreAmount);
        // submitFlag is cleared before the click is handed on to the cash transaction.
        submitFlag = false;
        cashTransaction.actionPerformed(evt);
    }

    // ---------------------------------------------------------------- items: serial numbers, disclaimers, weights

    public void addDisclaimer(String itemId) {
        if (disclamerList == null) {
            disclamerList = new HashMap<String, Integer>();
        }
        // Counts per item id: the same item added twice gives 2.
        disclamerList.merge(itemId, 1, Integer::sum);
    }

    public void addSoldItem(String itemId) {
        if (soldList == null) {
            soldList = new HashMap<String, Integer>();
        }
        soldList.merge(itemId, 1, Integer::sum);
    }

    /** Asks for the serial number of the newest line (or of each of the given quantity). */
    public void displaySerializationPrompt(String quantity) throws EncryptDecrypt.EncryptionException {
        // Asks only for the newest line; Cancel or a blank answer leaves the line without a serial
        // number.
        int row = rows.size() - 1;
        if (row < 0) {
            return;
        }
        String serial = JOptionPane.showInputDialog(this, "Enter the serial number for " + rows.get(row).get(2), "[POS System] Serial Number",
                JOptionPane.QUESTION_MESSAGE);
        if (serial != null && serial.trim().length() > 0) {
            // Keyed by the line's current index, which shifts if earlier lines are removed.
            serialNumberList.put(row, serial.trim());
            rows.get(row).set(21, serial.trim());
        }
    }

    /** Keeps the serial-prompt answers of an item for the save (read back as serialPromptList). */
    public void setSerialPromptList(SerialPromptInfo info) {
        if (serialPromptList == null) {
            serialPromptList = new ArrayList<SerialPromptInfo>();
        }
        serialPromptList.add(info);
    }

    public void displayWeightItem() {
        displayWeightItemTriggerFlag(jTextScanItem.getText());
    }

    public void displayWeightItemTriggerFlag(String itemId) {
        // The weighed-item screen opens on the given code without disabling this frame.
        JFrameWeighedItem jFrameWeighedItem = new JFrameWeighedItem(this, itemId, "jFrameExchangeSale");
        jFrameWeighedItem.setVisible(true);
    }

    public double getDefaultQty() {
        return defaultQty;
    }

    public void setDefaultQty(Double qty) {
        // null, zero or negative gives 1.
        defaultQty = qty == null || qty <= 0 ? 1 : qty;
    }

    /** The cost price read with an item's row, trimmed; "0" when blank or "null". */
    public String getUnitCost(String costPrice) {
        // Returns the text "0" for null, blank, or "null" in any case.
        return costPrice != null && costPrice.trim().length() > 0 && !costPrice.trim().equalsIgnoreCase("null") ? costPrice.trim() : "0";
    }

    public String[] getlCASItemData() {
        return lCASItemData;
    }

    public void setlCASItemData(String[] data) {
        lCASItemData = data;
    }

    public boolean isCasdataflag() {
        return casdataflag;
    }

    public void setCasdataflag(boolean flag) {
        casdataflag = flag;
    }

    public boolean isCustomSearchInvoked() {
        return customSearchInvoked;
    }

    public void setCustomSearchInvoked(boolean invoked) {
        customSearchInvoked = invoked;
    }

    public boolean isFlagRelatedItemsAccessed() {
        return flagRelatedItemsAccessed;
    }

    public void setCount(int value) {
        count = value;
    }

    /** Empties the temporary line table that a split or card tender fills before the sale is saved. */
    public static void truncateTempPosItemDetails() {
        try {
            // Failures are logged, and the caller goes on either way.
            TableHandler.getInstance(TableHandler.JNDI_CENTRAL, "PosTables").execQuery("delete from temp_postransactionsitemdetails");
        } catch (Exception e) {
            _logger.error(e.getMessage(), e);
        }
    }

    // ---------------------------------------------------------------- customer and loyalty

    public void setCustomerId(String id) {
        // The static id is kept exactly as given, while customerAdded is true only for a non-blank
        // id.
        customerId = id;
        jTextFieldCustomerID.setText(id == null ? "" : id);
        customerAdded = id != null && id.trim().length() > 0;
    }

    /** Puts a customer on the sale (an order loaded into the cart names its customer). */
    public void loadCustomer(String customerNumber) {
        // A blank number changes nothing.
        if (customerNumber == null || customerNumber.trim().length() == 0) {
            return;
        }
        CustomerTableHandler customers = CustomerTableHandler.getInstance();
        String firstName = customers.getFirstName(customerNumber.trim());
        String lastName = customers.getLastName(customerNumber.trim());
        setCustomerId(customerNumber.trim());
        // First and last name are joined and trimmed, so a missing part leaves no stray space.
        jTextFieldCustomer.setText(((firstName == null ? "" : firstName) + " " + (lastName == null ? "" : lastName)).trim());
        // Also applies the customer's price book and recomputes the totals.
        getPrevTransactionData();
    }

    public void setCustId(String id) {
        custId = id;
    }

    public void setCustomerType(String type) {
        customerType = type;
    }

    public boolean isCustomerEmailExists() {
        return customerEmailExists;
    }

    public void setCustomerEmailExists(boolean exists) {
        customerEmailExists = exists;
    }

    public void setGoGreen(boolean value) {
        goGreen = value;
    }

    public void setGoGreenFlag(boolean value) {
        // Go green turns the printed customer receipt off; printExchangesplitreceipts reads this
        // through recieptPrint.
        goGreen = value;
        recieptPrint = !value;
    }

    public void setDefaultFlag(boolean value) {
        defaultFlag = value;
    }

    public double getEarnings() {
        return earnings;
    }

    public void setEarnings(double value) {
        earnings = value;
    }

    public double getRedeemed() {
        return redeemed;
    }

    public double getLoyaltyPointsEarnedForItem() {
        double points = 0;
        // Points are kept as text per line and summed through num, so unparsable entries count as
        // 0.
        for (String p : itemLevelLoyaltyMapper.values()) {
            points += num(p);
        }
        return points;
    }

    public double getLoyaltyPointsEarnedForCash() {
        double points = 0;
        for (Double p : transactionLevelLoyaltyMapper.values()) {
            points += p == null ? 0 : p;
        }
        return points;
    }

    /**
     * For a verified return: takes the customer of the picked past transaction into this sale and
     * applies that customer's price book.
     */
    public void getPrevTransactionData() {
        String transactionNumber = jTextFieldTransactionID.getText().trim();
        if (transactionNumber.length() > 0) {
            String customer = new ItemTableHandler().getTransCust(transactionNumber);
            // The past transaction's customer is taken only when the sale has no customer yet.
            if (customer != null && customer.trim().length() > 0 && jTextFieldCustomerID.getText().trim().length() == 0) {
                setCustomerId(customer.trim());
            }
        }
        // Any customer on the sale, taken here or earlier, gets its price book applied.
        if (jTextFieldCustomerID.getText().trim().length() > 0) {
            SearchTransaction.getSearchTransaction(this).customSearchForPriceBookApply(jTextFieldCustomerID.getText().trim());
        }
        CalculateTotals();
    }

    /**
     * Loads a suspended sale back into the cart (answer 1; 0 when the cashier kept the current
     * sale). Resumed on this register (insertResumeRecord) its lines are read from
     * suspendedtransactions, else they come from the central server in suspendedRows; both in the
     * column order of SuspendedTransactions.getRecords(id). A negative price is a returned line.
     */
    public void setResumeData(String transactionNumber, List suspendedRows, boolean insertResumeRecord, int answer, String customerName) {
        isFound = answer;
        // Answer 0 keeps the current cart and changes nothing else.
        if (answer == 0) {
            return;
        }
        // the resume screen puts the sale's customer on before this call
        String customer = jTextFieldCustomerID.getText().trim();
        // The customer is read before NewSale, which clears the fields and flagResume, and is put
        // back afterwards.
        NewSale();
        if (customer.length() > 0) {
            setCustomerId(customer);
        }
        if (customerName != null) {
            jTextFieldCustomer.setText(customerName.trim());
        }
        // Rows read locally and rows from the server share one layout: 0 UPC, 1 name, 2 item id, 3
        // price, 4 quantity, 5 discount id, 6 rate, 7 tax id, 8 and 9 tax rates, 10 dependent, 11
        // minimum taxable, 16 coupon id, 17 coupon, 18 cost, 22 second minimum.
        List lines = insertResumeRecord ? new SuspendedTransactions().getRecords(transactionNumber) : suspendedRows;
        if (lines != null) {
            for (Object o : lines) {
                String[] s = (String[]) o;
                // A price of -4.00 comes back as a returned line at 4.00; discount and coupon ids
                // of 0 become blank.
                addRow(s[2], s[0], s[1], String.valueOf(Math.abs(num(s[3]))), num(s[5]) == 0 ? "" : s[5], s[6], s[7], s[8], s[9],
                        s[10], s[11], s[4], num(s[16]) == 0 ? "" : s[16], s[17], s[18], num(s[3]) < 0 ? SalesType.Refund : SalesType.Sales,
                        "", String.valueOf(rows.size() + 1), "0", "0", s[22]);
            }
        }
        CalculateTotals();
        // On a built screen the Suspend and Resume buttons are set again from the records.
        if (componentsLoaded) {
            enableSuspendResume();
        }
    }

    // ---------------------------------------------------------------- transactions and numbers

    public POSTransaction getSaletransactionObj() {
        return saletransactionObj;
    }

    public POSTransaction getRefundtransactionObj() {
        return refundtransactionObj;
    }

    public void setRefundtransactionObj(POSTransaction transaction) {
        refundtransactionObj = transaction;
    }

    public String getExchangeTransactionNumber() {
        return exchangeTransactionNumber;
    }

    public void setExchangeTransactionNumber(String number) {
        exchangeTransactionNumber = number;
    }

    public String getNormalSaleTransno() {
        return normalSaleTransno;
    }

    public void setNormalSaleTransno(String number) {
        normalSaleTransno = number;
    }

    public void setNormalSaleTransID(String id) {
        normalSaleTransID = id;
    }

    public String getRefundSaleTranno() {
        return refundSaleTranno;
    }

    public void setRefundSaleTranno(String number) {
        refundSaleTranno = number;
    }

    public void setRefundSaleTranID(String id) {
        refundSaleTranID = id;
    }

    public JTextField getTextFieldTransactionID() {
        return jTextFieldTransactionID;
    }

    public Store getStoreObj() {
        // Loaded on first use when loadInitComponents has not run.
        if (storeObj == null) {
            storeObj = new Store();
            storeObj.getTransactionSettings();
        }
        return storeObj;
    }

    public CustomerPoleDisplay getCustomerPoleDisplay() {
        if (poleDisplay == null) {
            // A failed display is logged and null is returned; the next call tries again.
            try {
                poleDisplay = new CustomerPoleDisplay();
            } catch (Exception e) {
                _logger.error(e.getMessage(), e);
            }
        }
        return poleDisplay;
    }

    // ---------------------------------------------------------------- settings read by the save actions

    public boolean getCreditStoreFlg() {
        return creditStoreFlg;
    }

    public void setCreditStoreFlg(boolean value) {
        creditStoreFlg = value;
    }

    public void setCreditStoreAmount(Double amount) {
        creditStoreAmount = amount == null ? 0.0 : amount;
    }

    public boolean isPreventCheckPrint() {
        return preventCheckPrint;
    }

    public boolean isPreventCreditPrint() {
        return preventCreditPrint;
    }

    public boolean isPreventGiftPrint() {
        // Read from the store on each call; false before the settings are loaded.
        return storeObj != null && storeObj.isGiftVerifPrevent();
    }

    public boolean isPreventDebitPrint() {
        return preventDebitPrint;
    }

    public boolean isRecieptPrint() {
        return recieptPrint;
    }

    public boolean isSaCashSaleFlag() {
        return saCashSaleFlag;
    }

    public void setSaCashSaleFlag(boolean value) {
        saCashSaleFlag = value;
    }

    public void setSaCashSaleFlagCSA(boolean value) {
        saCashSaleFlagCSA = value;
    }

    public int getSaCSAframeCount() {
        return saCSAframeCount;
    }

    public void setSaCSAframeCount(int value) {
        saCSAframeCount = value;
    }

    /** After the supervisor prompt (ConfirmSupervisorAccess form 2): the next Add Inventory click is judged again. */
    public void setSaAddInvFlag(boolean value) {
        saCSAframeCount = 0;
        saAddInvFlag = value;
    }

    public void setSaTaxExemptFlag(boolean value) {
        saTaxExemptFlag = value;
    }

    public void setFromMultiSplitTender(boolean value) {
        fromMultiSplitTender = value;
    }

    public void setSplittenderdetails(ArrayList<String> details) {
        splittenderdetails = details;
    }

    public String getPaygistic_http_enabled() {
        return Constants.posConnectionDetails.getProperty("paygistix.http.service");
    }

    public StringBuffer getFooterLine(boolean appendPromoMsg) {
        return POSTransactionsTableHandler.getInstance().getFooterLine(appendPromoMsg);
    }

    // ---------------------------------------------------------------- after the save

    /** Opens the drawer for the cash-like tenders (cash 1, check 4, gift 5). */
    public void openCD(PrintReportString posprinting, Integer payMode) {
        // A null printer or any other pay mode opens nothing.
        if (payMode != null && (payMode == 1 || payMode == 4 || payMode == 5) && posprinting != null) {
            posprinting.openCashDrawerBySettings();
        }
    }

    /** A refund hands cash back, so the drawer opens for cash, check and store-credit refunds. */
    public void openCDForRefund(PrintReportString posprinting, int payMode) {
        if ((payMode == 1 || payMode == 4 || payMode == 9) && posprinting != null) {
            posprinting.openCashDrawerBySettings();
        }
    }

    /**
     * Whether a tender of a split payment asks for the drawer: cash always; credit, debit, check
     * and gift only when the split setting and that tender's own setting are on.
     */
    public boolean openCDForSplit(Integer payMode) {
        if (payMode == null) {
            return false;
        }
        switch (payMode) {
            case 1:
                return true;
            case 2:
                return CashDrawerSetting.openCDOnSplitTxn && CashDrawerSetting.openCDOnCreditTxn;
            case 3:
                return CashDrawerSetting.openCDOnSplitTxn && CashDrawerSetting.openCDOnDebitTxn;
            case 4:
                return CashDrawerSetting.openCDOnSplitTxn && CashDrawerSetting.openCDOnCheckTxn;
            case 5:
                return CashDrawerSetting.openCDOnSplitTxn && CashDrawerSetting.openCDOnGiftTxn;
            default:
                return false;
        }
    }

    /** The merchant and customer copies of a split-tender receipt, under MERCHANT and CUSTOMER. */
    public HashMap<String, StringBuffer> receiptCorrection(ArrayList<POSTransactionsSplitTenderDetails> splitDetails, String merchantCopy,
            String customerCopy) {
        HashMap<String, StringBuffer> receipts = new HashMap<String, StringBuffer>();
        // null copies become empty buffers.
        receipts.put("MERCHANT", new StringBuffer(merchantCopy == null ? "" : merchantCopy));
        receipts.put("CUSTOMER", new StringBuffer(customerCopy == null ? "" : customerCopy));
        return receipts;
    }

    public void printExchangesplitreceipts(HashMap<String, StringBuffer> receipts, HashMap<String, StringBuffer> emailReceipts,
            PrintReportString posprinting, int payMode) {
        if (receipts == null || posprinting == null) {
            return;
        }
        // Cash (pay mode 1) prints no merchant copy; the customer copy prints only while
        // recieptPrint is on.
        if (receipts.get("MERCHANT") != null && receipts.get("MERCHANT").length() > 0 && payMode != 1) {
            posprinting.printTextWithoutOpeningCD(receipts.get("MERCHANT").toString(), true);
        }
        if (receipts.get("CUSTOMER") != null && receipts.get("CUSTOMER").length() > 0 && recieptPrint) {
            posprinting.printTextWithoutOpeningCD(receipts.get("CUSTOMER").toString(), true);
        }
    }

    /** Finishes a saved sale: clears the temp lines and starts a new sale on this screen. */
    public void processFinalTasks(String transactionNumber, JFrameParent caller) {
        _logger.debug("processFinalTasks :: " + transactionNumber);
        // Only the pay-mode flags are cleared here; the static card details stay until the next
        // terminal response overwrites them.
        truncateTempPosItemDetails();
        cashCardPay = false;
        creditCardPay = false;
        debitCardPay = false;
        checkCardPay = false;
        giftCardPay = false;
        payButtonSelected = false;
        // NewSale starts the next sale; setEnabled(true) then clears submitFlag and hands control
        // back to the cashier.
        NewSale();
        setEnabled(true);
        setCustomFocus();
    }

    // ---------------------------------------------------------------- terminal responses

    public void setPaxResponse(PAXPaymentResponse response) {
        paxResponse = response;
    }

    /** Shows the wait message while a payment terminal works. */
    public void openPopUpToSendrequestToTermainal() {
        // An empty options array gives a message with no buttons. The dialog is non-modal, so the
        // terminal call can run while it shows, and closeTerminalPopup removes it.
        JOptionPane pane = new JOptionPane("Please follow the instructions on the payment terminal.", JOptionPane.INFORMATION_MESSAGE,
                JOptionPane.DEFAULT_OPTION, null, new Object[] {}, null);
        JDialog dialog = pane.createDialog(this, "[POS System] Payment Terminal");
        dialog.setModal(false);
        dialog.setVisible(true);
        terminalPopup = dialog;
    }

    private JDialog terminalPopup = null;

    private void closeTerminalPopup() {
        // Does nothing when no popup is open, so each response path can call it.
        if (terminalPopup != null) {
            terminalPopup.dispose();
            terminalPopup = null;
        }
    }

    private static int payModeOf(String type) {
        // An unknown or null type counts as credit (2); the match ignores case.
        if (type == null) {
            return 2;
        }
        switch (type.toLowerCase()) {
        case "debit":
            return 3;
        case "ebt":
            return 12;
        case "gift":
            return 5;
        default:
            return 2;
        }
    }

    private boolean saveCardTender(String type, String amount, String reference, String auth, String card, String issuer) {
        double tendered = num(amount);
        // With no amount from the terminal, the net total is used: a refund-only cart at -10.80
        // gives 10.80 here and -10.80 after the sign below.
        if (tendered == 0) {
            tendered = Math.abs(num(jTextFieldNetTotal.getText()));
        }
        if (getTypeOfSale() == 1) {
            tendered = -tendered;
        }
        boolean saved = SaveExchangeTransaction.getSaveTransaction(this).saveSaleExchange(payModeOf(type), tendered, reference, auth, card,
                issuer, "", getTypeOfSale(), 0.0);
        // Success finishes the sale through processFinalTasks; failure re-enables this frame for
        // another try.
        if (saved) {
            processFinalTasks(getExchangeTransactionNumber(), this);
        } else {
            submitFlag = false;
            setEnabled(true);
        }
        return saved;
    }

    /** Approved terminal response: keeps the card details for the receipt and saves the sale. */
    public void processPaxResponse(String type, ActionEvent evt, PAXPaymentResponse response, String cardNumber) {
        closeTerminalPopup();
        // A result other than 0 is a decline, shown with the terminal's message when it sent one.
        if (response == null || response.result != 0) {
            JOptionPane.showMessageDialog(this, response == null || response.respMSG == null ? "The payment was declined." : response.respMSG);
            submitFlag = false;
            setEnabled(true);
            return;
        }
        paxResponse = response;
        // Card details go into the static fields that the receipt code reads.
        authCode = response.authCode;
        pnRef = response.PNRef;
        // Falls back to the card number passed in when the terminal sent no last four digits.
        lastFour = response.cardLastFourDigits != null ? response.cardLastFourDigits : cardNumber;
        srcCardHolderName = response.cardHolderName;
        entryMode = response.entryMode;
        emvAPPLAB = response.appLabel;
        emvAID = response.appIdentifier;
        emvCVM = response.cvm;
        emvTVR = response.tvr;
        appCryptogram = response.appCryptogram;
        appCryptogramType = response.appCryptogramType;
        saveCardTender(type, response.amount, response.PNRef, response.authCode, lastFour, response.cardType);
    }

    /** Paygistix over HTTP writes its answer to RESPONSE_FILEPAH; "APPROVED" in it means paid. */
    public void processHTTPPaygisticResponse(String type, ActionEvent evt, String cardNumber, String response) {
        closeTerminalPopup();
        // Any response containing APPROVED, ignoring case, counts as approval; the reference and
        // authorisation come from the static fields already set.
        if (response == null || !response.toUpperCase().contains("APPROVED")) {
            JOptionPane.showMessageDialog(this, "The payment was not approved.");
            submitFlag = false;
            setEnabled(true);
            return;
        }
        saveCardTender(type, null, pnRef, authCode, cardNumber, cardTypeFromPagystixResponse);
    }

    public void processPaygisticResponse(String type, ActionEvent evt, String cardNumber, Double amount) {
        closeTerminalPopup();
        if (isEBTPartialSplit) {
            // an EBT covering part of the sale: the split tender carries it and takes the rest
            partailSplitAmount = String.valueOf(amount);
            jButtonSplitTenderActionPerformed(evt);
            isEBTPartialSplit = false;
            return;
        }
        saveCardTender(type, amount == null ? null : String.valueOf(amount), pnRef, authCode, cardNumber, cardTypeFromPagystixResponse);
    }

    @Override
    public void setEnabled(boolean enabled) {
        // Re-enabling, as a child screen does when it closes, clears submitFlag; disabling leaves
        // it as it is.
        super.setEnabled(enabled);
        if (enabled) {
            submitFlag = false;
        }
    }
}
