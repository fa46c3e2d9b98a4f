package com.obvenia.pos.ui.transactions;

import com.obvenia.communication.BulkDBOperations;
import com.obvenia.externalinterface.ExternalRequestProcessor;
import com.obvenia.pos.configuration.ConfigurationFactory;
import com.obvenia.pos.configuration.FunctionKeySetting;
import com.obvenia.pos.configuration.Store;
import com.obvenia.pos.configuration.SupportTypeSelection;
import com.obvenia.pos.configuration.pojo.PriceBookDetailsBean;
import com.obvenia.pos.databasehandler.BulkDBOperationsTableHandler;
import com.obvenia.pos.databasehandler.GeneralSettingsTableHandler;
import com.obvenia.pos.databasehandler.HardwareSettingsTableHandler;
import com.obvenia.pos.databasehandler.ItemTableHandler;
import com.obvenia.pos.transactions.CouponDetails;
import com.obvenia.pos.transactions.DiscountDetails;
import com.obvenia.pos.transactions.Item;
import com.obvenia.pos.transactions.SerialPromptInfo;
import com.obvenia.pos.ui.config.JFrameFunctionKeys;
import com.obvenia.pos.ui.config.JFrameHotKeys;
import com.obvenia.pos.ui.constants.ConstantMessages;
import com.obvenia.pos.ui.transactions.action.SearchTransaction;
import com.obvenia.pos.ui.transactions.common.SalesType;
import com.obvenia.pos.ui.transactions.common.TransactionFactory;
import com.obvenia.pos.usermanagement.UserManagement;
import com.obvenia.utilities.Constants;
import com.obvenia.utilities.EncryptDecrypt;
import com.obvenia.utilities.JFrameParent;
import com.obvenia.utilities.Miscellaneous;
import com.obvenia.utilities.ProductHunter;
import com.obvenia.utilities.TriggerFlagService;
import com.obvenia.utilities.TriggerFlagType;
import com.sun.crypto.provider.SunJCE;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GraphicsDevice;
import java.awt.GridLayout;
import java.awt.SecondaryLoop;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.WindowEvent;
import java.io.InputStream;
import java.security.Security;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Properties;
import java.util.Set;
import java.util.TreeSet;
import java.util.Vector;

import javax.comm.SerialPort;
import javax.swing.BorderFactory;
import javax.swing.DefaultComboBoxModel;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.Timer;
import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;
import javax.swing.table.DefaultTableModel;

import org.apache.axis.utils.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class JFrameItemSearch extends JFrameParent implements TableModelListener{
    private static final long serialVersionUID = 7403716010372922740L;
    /**
     * When true, a clicked row does not go into a sale: the item name, upper-cased, is sent to the
     * parent through JFrameHotKeys.setCustomText, so the parent must then be a JFrameHotKeys. This
     * check comes before any FormName branch.
     */
    private boolean hotKeysMode = false;
    int flagNormalSale = 1;
    /**
     * Frame that opened the lookup. Row clicks add their item to it, and dispose, cancel and back
     * show it again. The first constructor leaves it null, and the click, cancel, back and
     * session-timeout paths dereference it, so those paths need one of the constructors that takes
     * a parent.
     */
    JFrameParent parent = null;
    /**
     * On-screen keyboard bound to one text field at a time. setKeyBoardData creates it on first
     * use when it is missing, while setData expects a constructor to have built it already.
     */
    JFrameKeyboard jFrameKeyboard = null;
    /**
     * Row data of the result table. setDataVector hands this Vector to tableModel, and
     * DefaultTableModel keeps that same Vector as its data, so addRow appends here and then fires
     * a structure event. Clearing it with removeAllElements shows in the view at the next model
     * event.
     */
    public Vector rows;
    /**
     * Header names filled by addColumns with the 17 names from initComponents. Row vectors from
     * createBlankElement also hold 17 values, one per header, which is why the click handler can
     * read indices 0 to 16.
     */
    public Vector columns;
    public DefaultTableModel tableModel;
    /**
     * Set for a lookup over one transaction's items. formLoad then loads only that transaction,
     * and the click handler takes the normal-sale path only while it is null.
     */
    String strTransactionNumber = null;
    String strBarCodeData = "";
    /**
     * Name of the calling screen, used to route a clicked row and the back action. It is matched
     * case-sensitively against "JFrameNormalSale", "JFrameRefundSale", "JFrameRefund",
     * "JFrameRefundVerified", "jFrameExchangeSale" and "jFrameFunctionKeys", so the exact spelling
     * matters, including the lower-case j of two of them. It is dereferenced with equals, so
     * setFormName must run before a click or back action reaches it.
     */
    String FormName = null;
    public InputStream inputStream;
    public SerialPort serialPort;
    /**
     * Function-key slot given to the function-key constructor. It is returned with the item id and
     * name to JFrameFunctionKeys.setCustomText so the parent knows which key to assign.
     */
    int mFunctionKeyNumber;

    /**
     * Switches the search and click paths to rows fetched from CAS. customSerach then reads
     * lCASItemData instead of querying locally and takes the discount type and second minimum
     * taxable from CAS positions 35 and 37, and a row click first stores the CAS item in the local
     * item table. searchInCAS and its reader thread set it to true.
     */
    boolean itemFetchedFromCAS = false;
    /**
     * Raw CAS result rows, each a String[]. The click handler takes the one at the clicked table
     * row's index, relying on the table rows having been built from this list in the same order.
     */
    ArrayList lCASItemData= new ArrayList();
    String CASStatus = "";
    
    /**
     * Loop flag for searchInCAS. The reader thread sets it when CAS answered with an empty list,
     * and the waiting loop and the final message check it. customSearchCAS clears it before each
     * search.
     */
    boolean killThread = false;
    boolean testflag = true;
    /**
     * When true and the parent is an exchange sale, both dispose and setVisible ask that parent to
     * load its quick-pick popup. It is set through setShowQuickPickOnClose.
     */
    boolean showQuickPickOnClose = false;
    /**
     * Set by searchForItem. The next setVisible or dispose call clears it and, for an
     * exchange-sale parent, disables refund and sets its refund flags, so this side effect happens
     * once per searchForItem call.
     */
    boolean isOpenedFromPayout = false;
    /**
     * Static list of live lookup windows shared by all instances. Each constructor disposes and
     * clears the earlier entries before adding itself, so after construction it holds only the
     * newest window.
     */
    public static List<JFrameItemSearch> windowList = new ArrayList<JFrameItemSearch>();
    /**
     * Values from the serialization prompt's Save action, handed to the exchange-sale parent
     * through setSerialPromptList.
     */
    private SerialPromptInfo serialPromptInfo;
    JFrame jFrameSerialPrompt;
    private final static Logger _logger = LoggerFactory.getLogger(JFrameItemSearch.class);
    /**
     * Quantity entered in the zero-price dialog or the forced-quantity prompt, kept as text for
     * itemFeeCheck. Left empty, it makes the exchange-sale path pass "1.0".
     */
    private String qtyValue = "";
    
    /**
     * Shows the on-screen keyboard for the clicked text field, creating it the first time, and
     * places it at this frame's top-left corner. When the hardware settings disable the keyboard,
     * nothing happens.
     */
    public void setKeyBoardData(JTextField field) {
        if(HardwareSettingsTableHandler.isKeyBoardEnabled) {
    	if(jFrameKeyboard == null)
                jFrameKeyboard = new JFrameKeyboard(this);
            jFrameKeyboard._setData(field);
            jFrameKeyboard.setLocation(getBounds().x, getBounds().y);
            jFrameKeyboard.setVisible(true);
        }
    }
    
    /** Creates new form JFrameItemLookup */
    public JFrameItemSearch(GraphicsDevice graphicsDevice) {
        // initComponents must come first, because it creates jTable1 and the panels that the
        // following calls configure.
        initComponents();
        // Earlier windows are disposed before this one joins windowList, so the new window is not
        // disposed by its own constructor.
        disposeAllInstances();
        windowList.add(this);
        setBounds(0, 0, 700, 510);
        jTable1.setRowHeight(40);
        // Replaces the DO_NOTHING_ON_CLOSE that initComponents sets, so closing the window
        // disposes it.
        setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);
    }
    
    /**
     * Disposes every window in windowList. Each call goes through the overridden dispose, which
     * re-enables and shows that window's parent when it has one and may run the payout and
     * quick-pick hooks.
     */
    public static void disposeAllInstances() {
     // prevent multiple instances of this form
        for (JFrameItemSearch obj : windowList) {
            obj.dispose();
        }
        // The list is cleared after the loop rather than entry by entry, since removing from an
        // ArrayList inside a for-each over it throws ConcurrentModificationException.
        windowList.clear();
}
    /**
     * Window-closing handler whose only effect is the session check. On an expired session it
     * opens the re-login screen and disposes this window and its parent; otherwise nothing happens
     * here.
     */
    private void formWindowClosing(WindowEvent evt) {

        if(!checkSessionTimeout()){
        if(isShowQuickPickOnClose() && 
                parent instanceof JFrameExchangeSale){
        }
        }
    }

    /**
     * Returns true after tearing the screens down when the user session has expired: the re-login
     * screen is shown and the parent and this window are disposed, so callers can skip their own
     * work. Otherwise it returns false and changes nothing. The expired path needs a non-null
     * parent.
     */
    boolean checkSessionTimeout(){
        if(UserManagement.getInstance().sessionTimedout()){
            UserManagement.getInstance().reLoginScreen();
            parent.dispose();
            dispose();
            return true;
    }
        return false;
    }
    /**
     * Lookup window at (150, 150), 750 by 510, for a parent that wants a window rather than full
     * screen. Unlike the other two parent-taking constructors, it leaves column 16 visible.
     */
    public JFrameItemSearch(JFrameParent parentObj, GraphicsDevice graphicsDevice) {
        initComponents();
        disposeAllInstances();
        windowList.add(this);
        setBounds(150, 150, 750, 510);
        // The background image wraps jPanel2, the panel that holds the criteria grid, the table
        // and the buttons.
        setContentPane(wrapInBackgroundImage(jPanel2, new ImageIcon("res/images/jframesearchbckgrd.png")));
        parent = parentObj;
        jFrameKeyboard = new JFrameKeyboard(this);
        jTable1.setRowHeight(40);
        setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);
        // Hidden columns keep their data: discount, tax, cost and type values stay in the model
        // for the click handler to read by index. The table shows UPC, name, price, size, style
        // and color, plus the second minimum taxable in this constructor.
        HideColumn(0);
        HideColumn(4);
        HideColumn(5);
        HideColumn(6);
        HideColumn(7);
        HideColumn(8);
        HideColumn(9);
        HideColumn(10);
        HideColumn(11);
        HideColumn(15);
        // Widths are pinned after hiding so the six visible catalogue columns fill the table
        // width.
        setFixSize();
    }

    
    /**
     * Full-screen lookup used to pick an item for a function key. The key number is stored for the
     * reply to JFrameFunctionKeys, and rows are 20 pixels high instead of 40.
     */
    public JFrameItemSearch(JFrameParent parentObj, GraphicsDevice graphicsDevice, int lFunctionKeyNumber) {
       
        initComponents();
        disposeAllInstances();
        windowList.add(this);
        setWindowFull(graphicsDevice);
        setContentPane(wrapInBackgroundImage(jPanel1, new ImageIcon(Constants.IMAGE_RESOURCE_PATH + "/add_item_lookup_back.png")));
                parent = parentObj;
        jFrameKeyboard = new JFrameKeyboard(this);
        jTable1.setRowHeight(20);
        mFunctionKeyNumber = lFunctionKeyNumber;
        setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);
        HideColumn(0);
        HideColumn(4);
        HideColumn(5);
        HideColumn(6);
        HideColumn(7);
        HideColumn(8);
        HideColumn(9);
        HideColumn(10);
        HideColumn(11);
        HideColumn(15);
        HideColumn(16);
        setFixSize();
        
    }

    /**
     * Pins UPC, name, price, size, style and color by giving each equal minimum and maximum
     * widths, so setResizable(true) cannot change them. The sum is 100 + 280 + 75 + 75 + 100 + 100
     * = 730 pixels, the width initComponents gives the scroll pane. Callers run it again after
     * each result load, because a structure change rebuilds the column objects with default
     * widths.
     */
    public void setFixSize() {
        jTable1.getColumnModel().getColumn(1).setResizable(true);
        jTable1.getColumnModel().getColumn(1).setMinWidth(100);
        jTable1.getColumnModel().getColumn(1).setMaxWidth(100);
        
        jTable1.getColumnModel().getColumn(2).setResizable(true);
        jTable1.getColumnModel().getColumn(2).setMinWidth(280);
        jTable1.getColumnModel().getColumn(2).setMaxWidth(280);
        
        jTable1.getColumnModel().getColumn(3).setResizable(true);
        jTable1.getColumnModel().getColumn(3).setMinWidth(75);
        jTable1.getColumnModel().getColumn(3).setMaxWidth(75);
        
        jTable1.getColumnModel().getColumn(12).setResizable(true);
        jTable1.getColumnModel().getColumn(12).setMinWidth(75);
        jTable1.getColumnModel().getColumn(12).setMaxWidth(75);
        
        jTable1.getColumnModel().getColumn(13).setResizable(true);
        jTable1.getColumnModel().getColumn(13).setMinWidth(100);
        jTable1.getColumnModel().getColumn(13).setMaxWidth(100);
        
        jTable1.getColumnModel().getColumn(14).setResizable(true);
        jTable1.getColumnModel().getColumn(14).setMinWidth(100);
        jTable1.getColumnModel().getColumn(14).setMaxWidth(100);  
    }
    
    /**
     * Full-screen lookup over one transaction's items; the number is stored for formLoad and for
     * the click routing. This constructor keeps the close operation that initComponents set and
     * does not call setFixSize.
     */
    public JFrameItemSearch(JFrameParent parentObj, String strTransactionNumber, GraphicsDevice graphicsDevice) {
        initComponents();
        disposeAllInstances();
        windowList.add(this);
       setWindowFull(graphicsDevice);
        setContentPane(wrapInBackgroundImage(jPanel1, new ImageIcon(Constants.IMAGE_RESOURCE_PATH + "/add_item_lookup_back.png")));
              parent = parentObj;
        this.strTransactionNumber = strTransactionNumber;
        jFrameKeyboard = new JFrameKeyboard(this);
        jTable1.setRowHeight(40);
        HideColumn(0);
        HideColumn(4);
        HideColumn(5);
        HideColumn(6);
        HideColumn(7);
        HideColumn(8);
        HideColumn(9);
        HideColumn(10);
        HideColumn(11);
        HideColumn(15);
        HideColumn(16);
        setWindowFull(graphicsDevice);
        
    }
    
    /**
     * Stores the caller's screen name, which routes clicked rows and back actions, and echoes it
     * to standard output.
     */
    public void setFormName(String  formName) {
        this.FormName = formName;
        System.out.println(" FormName "+FormName);
    }
    
    /**
     * Turns on the hot-key reply described at hotKeysMode.
     */
    public void setHotKeys(boolean flag) {
        this.hotKeysMode = flag;
        
    }
    /**
     * Loads the initial table rows. The pricing columns are hidden and the row height is reset to
     * 40 before the rows arrive.
     */
    public void formLoad() {
        HideColumn(0);
        HideColumn(4);
        HideColumn(5);
        HideColumn(6);
        HideColumn(7);
        HideColumn(8);
        HideColumn(9);
        HideColumn(10);
        HideColumn(11);
        HideColumn(15);
        HideColumn(16);
        
        jTable1.setRowHeight(40);
        // With no transaction number every item is listed; otherwise only that transaction's items
        // are listed.
        if (strTransactionNumber == null) {
            setDataList();
        } else {
            setDataList(strTransactionNumber);
        }
        
    }
    
    /**
     * Appends the header names to columns. It must run before tableModel.setDataVector, which
     * takes its column count from this Vector.
     */
    public void addColumns(String[] colName) {
        for(int i=0; i<colName.length; i++)
            columns.addElement(colName[i]);
    }
    
    public void setTransactionNumber(String strTransactionNo) {
        strTransactionNumber = strTransactionNo;
    } 
    /**
     * Builds the whole window: a 6 by 4 grid of criteria (three text fields and nine editable
     * lookup combos), the read-only result table inside a scroll pane, and the Clear, Search, CAS
     * search and Cancel buttons on the absolute-layout jPanel2. It ends by loading each lookup
     * combo from the local database and packing the frame.
     */
    private void initComponents() {
        jPanel1 = new JPanel();
        jLabel1 = new JLabel();
        jLabel1.setFont(new Font("Arial", Font.BOLD, 16));        
        jTextField1 = new JTextField();
        jTextField1.setBorder(new RoundedCornerBorder());
        jLabel2 = new JLabel();
        jLabel2.setFont(new Font("Arial", Font.BOLD, 16));
        jTextField2 = new JTextField();
        jTextField2.setBorder(new RoundedCornerBorder());
        jLabel3 = new JLabel();
        jLabel3.setFont(new Font("Arial", Font.BOLD, 16));
        jTextField3 = new JTextField();
        jTextField3.setBorder(new RoundedCornerBorder());
        
        
        jLabel4 = new JLabel();
        jLabel4.setFont(new Font("Arial", Font.BOLD, 16));
        jComboDept = new JComboBox();
       		
        jLabel5 = new JLabel();
        jLabel5.setFont(new Font("Arial", Font.BOLD, 16));
        jComboCat = new JComboBox();
        
        jLabel6 = new JLabel();
        jLabel6.setFont(new Font("Arial", Font.BOLD, 16));
        jComboSubCat = new JComboBox();
        
        jLabel7 = new JLabel();
        jLabel7.setFont(new Font("Arial", Font.BOLD, 16));
        jComboVendor = new JComboBox();

        jLabel8 = new JLabel();
        jLabel8.setFont(new Font("Arial", Font.BOLD, 16));
        jComboTax = new JComboBox();
        
        jLabel9 = new JLabel();
        jLabel9.setFont(new Font("Arial", Font.BOLD, 16));

        jComboStyle = new JComboBox();
        
        jLabel10 = new JLabel();
        jLabel10.setFont(new Font("Arial", Font.BOLD, 16));
        jComboColor = new JComboBox();
        
        jLabel11 = new JLabel();
        jLabel11.setFont(new Font("Arial", Font.BOLD, 16));
        jComboSize = new JComboBox();
       
        jLabel13 = new JLabel();
        jLabel13.setFont(new Font("Arial", Font.BOLD, 16));
        jComboBrand = new JComboBox();
        
        jLabel14 = new JLabel();
        jLabel14.setFont(new Font("Arial", Font.BOLD, 16));
        jComboSeason = new JComboBox();

        setDefaultCloseOperation(EXIT_ON_CLOSE);
        jPanel1.setBorder(BorderFactory.createEtchedBorder());
        // Six rows of four cells hold the 12 label/field pairs added below (3 text fields and 9
        // combos), two pairs per row.
        jPanel1.setLayout(new GridLayout(6, 4, 5, 4));

        jLabel1.setText("ITEM ID:");
        jPanel1.add(jLabel1);

        jPanel1.add(jTextField1);
         // Clicking any of the three text fields opens the on-screen keyboard for that field
         // through setKeyBoardData.
         jTextField1.addMouseListener(new MouseAdapter() {
            public void mouseClicked(MouseEvent evt) {
                jTextItemidMouseClicked(evt);
            }
        });

        jLabel2.setText("    UPC:");
        jPanel1.add(jLabel2);

        jPanel1.add(jTextField2);
        jTextField2.addMouseListener(new MouseAdapter() {
            public void mouseClicked(MouseEvent evt) {
                jTextUpcMouseClicked(evt);
            }
        });

        jLabel3.setText("ITEM NAME:");
        jPanel1.add(jLabel3);

        jPanel1.add(jTextField3);
         jTextField3.addMouseListener(new MouseAdapter() {
            public void mouseClicked(MouseEvent evt) {
                jTextItemNameMouseClicked(evt);
            }
        });
        
        
        jLabel4.setText("    DEPARTMENT:");
        jPanel1.add(jLabel4);

        jPanel1.add(jComboDept); 
        jDeptComboModel = new DefaultComboBoxModel();
        jComboDept.setModel(jDeptComboModel);
        // The combos are editable so a cashier can type part of a name. getQueryString wraps
        // whatever is shown in % wildcards, and the blank first entry means no filter.
        jComboDept.setEditable(true);

        
        jLabel5.setText("CATEGORY:");
        jPanel1.add(jLabel5);

        jPanel1.add(jComboCat);
        jCatComboModel = new DefaultComboBoxModel();
        jComboCat.setModel(jCatComboModel);
        jComboCat.setEditable(true);
        
        jLabel6.setText("    SUB-CATEGORY:");
        jPanel1.add(jLabel6);

        jPanel1.add(jComboSubCat);
        jSubCatComboModel = new DefaultComboBoxModel();
        jComboSubCat.setModel(jSubCatComboModel);
        jComboSubCat.setEditable(true);

        jLabel7.setText("VENDOR:");
        jPanel1.add(jLabel7);

        jPanel1.add(jComboVendor);
        jVendorComboModel = new DefaultComboBoxModel();
        jComboVendor.setModel(jVendorComboModel);
        jComboVendor.setEditable(true);
        
        jLabel9.setText("    STYLE:");
        jPanel1.add(jLabel9);

        jPanel1.add(jComboStyle);
        jStyleComboModel = new DefaultComboBoxModel();
        jComboStyle.setModel(jStyleComboModel);
        jComboStyle.setEditable(true);

        jLabel10.setText("COLOR:");
        jPanel1.add(jLabel10);

        jPanel1.add(jComboColor);
        jColorComboModel = new DefaultComboBoxModel();
        jComboColor.setModel(jColorComboModel);
        jComboColor.setEditable(true);

        jLabel11.setText("    SIZE:");
        jPanel1.add(jLabel11);

        jPanel1.add(jComboSize);
        jSizeComboModel = new DefaultComboBoxModel();
        jComboSize.setModel(jSizeComboModel);
        jComboSize.setEditable(true);

        
        jLabel13.setText("BRAND:");
        jPanel1.add(jLabel13);
       
        jPanel1.add(jComboBrand);       
        jBrandComboModel = new DefaultComboBoxModel();
        jComboBrand.setModel(jBrandComboModel);
        jComboBrand.setEditable(true);

        jLabel14.setText("    SEASON:");
        jPanel1.add(jLabel14);
       
        jPanel1.add(jComboSeason);       
        jSeasonComboModel = new DefaultComboBoxModel();
        jComboSeason.setModel(jSeasonComboModel);
        jComboSeason.setEditable(true);

        jPanel2 = new JPanel();
        jButtonClear = new JButton();
        jButtonSearch = new JButton();
        jButtonSearchCAS = new JButton();
        
        jScrollPane1 = new JScrollPane();
        rows = new Vector();
        columns = new Vector();
        // Column order sets the indices used everywhere else: 0 item id, 1 UPC, 2 name, 3 price, 4
        // discount id, 5 discount rate, 6 tax id, 7 and 8 tax rates, 9 dependent, 10 minimum
        // taxable, 11 cost, 12 size, 13 style, 14 color, 15 discount type, 16 second minimum
        // taxable.
        String[] columnNames = {"ITEMID", "UPC", "ITEM NAME", "PRICE", "DISCOUNT ID", "DISCOUNT RATE",
            "TAX ID", "TAX RATE1",  "TAX RATE2","DEPENDENT", "MIN TAXABLE", "COST PRICE", "SIZE", "STYLE", "COLOR", "DISCOUNTYPE","MIN TAXABLE2"};
        
        addColumns(columnNames);
        tableModel = new DefaultTableModel();
        // rows and columns are handed over by reference, and later row changes are made on rows
        // directly.
        tableModel.setDataVector(rows, columns);
        // Cells refuse editing, so a click selects a row for the click handler instead of opening
        // an editor.
        jTable1 = new JTable() {
             @Override
            public boolean isCellEditable(int row, int column) {
               return false;               
            };
        };
       jTable1.setRowHeight(50);
       // Column reordering stays off because the click handler reads cells with getValueAt by
       // column position. Those positions only match the model order while the view columns keep
       // their creation order.
       jTable1.getTableHeader().setReorderingAllowed(false);
       jTable1.getTableHeader().setResizingAllowed(false);
       
        jTable1.setModel(tableModel);
        jLabelscrollHeading = new JLabel();
        
        getContentPane().setLayout(null);
        // Overrides the EXIT_ON_CLOSE set above; constructors that call setDefaultCloseOperation
        // afterwards change it again to DISPOSE_ON_CLOSE.
        setDefaultCloseOperation(DO_NOTHING_ON_CLOSE);
        setTitle("[POS] Item Lookup");
        setResizable(false);
        jPanel2.setLayout(null);
        jPanel2.setBorder(BorderFactory.createBevelBorder(javax.swing.border.BevelBorder.RAISED));
        
        ImageIcon clearIcon = new ImageIcon("res/images/Clear.png");
        jButtonClear.setIcon(clearIcon);
        jButtonClear.setFont(new Font("Arial", Font.BOLD, 20));
        jButtonClear.setBorderPainted(false);
        jButtonClear.setContentAreaFilled(false);
        jButtonClear.setFocusPainted(false);
        jButtonClear.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                jButtonClearActionPerformed(evt);
            }
        });

        jPanel2.add(jButtonClear);
         // The buttons share one line at y 425, each 112 by 55, starting at x 120, 250, 382 and
         // 514, which leaves 18 to 20 pixels between them.
         jButtonClear.setBounds(120, 425, 112, 55);

        ImageIcon searchIcon = new ImageIcon("res/images/Search_POS.png");
        jButtonSearch.setIcon(searchIcon);
        jButtonSearch.setFont(new Font("Arial", Font.BOLD, 20));
        jButtonSearch.setBorderPainted(false);
        jButtonSearch.setContentAreaFilled(false);
        jButtonSearch.setFocusPainted(false);
        jButtonSearch.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                jButtonSearchActionPerformed(evt);
            }
        });

        jPanel2.add(jButtonSearch);
         jButtonSearch.setBounds(250, 425, 112, 55);
         
        ImageIcon searchIconCAS = new ImageIcon("res/images/Search_CAS.png");
        jButtonSearchCAS.setIcon(searchIconCAS);
        jButtonSearchCAS.setFont(new Font("Arial", Font.BOLD, 20));
        jButtonSearchCAS.setBorderPainted(false);
        jButtonSearchCAS.setContentAreaFilled(false);
        jButtonSearchCAS.setFocusPainted(false);
        jButtonSearchCAS.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                jButtonSearchCASActionPerformed(evt);
            }
        });

        jPanel2.add(jButtonSearchCAS);
         jButtonSearchCAS.setBounds(382, 425, 112, 55);

        ImageIcon cancelIcon = new ImageIcon("res/images/Cancel.png");
        jButtonCancel = new JButton();
        jButtonCancel.setIcon(cancelIcon);
        jButtonCancel.setBounds(514, 425, 112, 55);
        jButtonCancel.setFont(new Font("Arial", Font.BOLD, 20));
        jButtonCancel.setBorderPainted(false);
        jButtonCancel.setContentAreaFilled(false);
        jButtonCancel.setFocusPainted(false);
        jButtonCancel.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                jButtonCancelActionPerformed(evt);
            }
        });
        
        jPanel2.add(jButtonCancel);
        
        jScrollPane1.addMouseListener(new MouseAdapter() {
            public void mouseClicked(MouseEvent evt) {
                jScrollPane1MouseClicked(evt);
            }
        });

        jTable1.setPreferredScrollableViewportSize(new Dimension(500, 30));
        jTable1.setModel(tableModel);
        
        jTable1.setRowSelectionAllowed(false);
        jTable1.getTableHeader().setReorderingAllowed(false);
        // A click on a result row runs jTable1MouseClicked, which prices the item and hands it to
        // the parent.
        jTable1.addMouseListener(new MouseAdapter() {
            public void mouseClicked(MouseEvent evt) {
                jTable1MouseClicked(evt);
            }
        });
        // Add the table to a scrolling pane
        jScrollPane1.setViewportView(jTable1);
        
        jPanel2.add(jScrollPane1);
        jScrollPane1.setBounds(2, 202, 730, 200);

        
        jLabelscrollHeading.setFont(new java.awt.Font("Arial", 1, 12));
        jLabelscrollHeading.setText("From Below Table Click Row To Add");
        jPanel2.add(jLabelscrollHeading);
        
        jPanel2.add(jPanel1);
         // The criteria grid takes the top 180 pixels, and the result table starts below it at y
         // 202.
         jPanel1.setBounds(2, 2, 730, 180);
        
        
        getContentPane().add(jPanel2);
        jPanel2.setBounds(1, 0, 750, 600);
        FunctionKeySetting.setActions(jPanel2, this, graphicsDevice);
        
        // Each combo loader runs one query through getDataList, so building a window costs nine
        // lookup queries.
        loadDepartmentCombo();
        loadCategoryCombo();
        loadSubCategoryCombo();
        loadVendorCombo();
        loadColorCombo();
        loadSizeCombo();
        loadStyleCombo();
        loadBrandCombo();
        loadSeasonCombo();
        
        popupFrame = this;        
        pack();
    }
    public void jTextItemidMouseClicked(java.awt.event.MouseEvent evt) {
        setKeyBoardData(jTextField1);
        
    }
    
    public void jTextUpcMouseClicked(java.awt.event.MouseEvent evt) {
        setKeyBoardData(jTextField2);
        
    }
    
    public void jTextItemNameMouseClicked(java.awt.event.MouseEvent evt) {
        setKeyBoardData(jTextField3);
        
    }
    
    /**
     * Refills the department combo: a blank entry first, then each active department name in query
     * order, upper-cased. htDept maps each name back to its id.
     */
    private void loadDepartmentCombo() {
        htDept = new Hashtable();
        String deptId=null, deptName=null;
        // The blank entry is the no-filter choice that getQueryString skips.
        jDeptComboModel.addElement("");     
        ArrayList deptList = getDataList("department");
        if(deptList!= null) {
            Iterator it = deptList.iterator();
            while (it.hasNext()) {
                String[] data = (String[])it.next();
                deptId = data[0];
                if(data[1] != null) {
                    // Upper-casing happens after the query's ORDER BY, so the combo keeps the
                    // database sort of the original names. For example, {"12", "Dairy"} shows as
                    // "DAIRY", and htDept maps "DAIRY" to "12".
                    deptName = (data[1]).toUpperCase();
                } else {
                    deptName = data[1];
                }                   
                // Two departments whose names upper-case to the same text both appear in the
                // combo, but htDept keeps only the id of the later one.
                htDept.put(deptName, deptId);
                jDeptComboModel.addElement(deptName);
            }
            if(htDept!=null && !htDept.isEmpty()) {
                Set sortedlist = new TreeSet();
                sortedlist.addAll(htDept.keySet());
                Iterator iterator = sortedlist.iterator();
            }
        }        
    }
    
    /**
     * Same steps as loadDepartmentCombo for active categories, filling jCatComboModel and htCat.
     */
    private void loadCategoryCombo() {
        htCat = new Hashtable();
        String catId=null, catName=null;
        jCatComboModel.addElement("");       
        ArrayList catList = getDataList("category");
        if(catList!= null) {
            Iterator it = catList.iterator();
            while (it.hasNext()) {
                String[] data = (String[])it.next();
                catId = data[0];
                if(data[1] != null) {
                    catName = (data[1]).toUpperCase();
                } else {
                    catName = data[1];
                }                   
                htCat.put(catName, catId);
                jCatComboModel.addElement(catName);
            }
            if(htCat!=null && !htCat.isEmpty()) {
                Set sortedlist = new TreeSet();
                sortedlist.addAll(htCat.keySet());
                Iterator iterator = sortedlist.iterator();
            }
        }        
    }
    
    /**
     * Same steps for active subcategories, filling jSubCatComboModel and htSubCat.
     */
    private void loadSubCategoryCombo() {
        htSubCat = new Hashtable();
        String subcatId=null, subcatName=null;
        jSubCatComboModel.addElement("");         
        ArrayList subcatList = getDataList("subcategory");
        if(subcatList!= null) {
            Iterator it = subcatList.iterator();
            while (it.hasNext()) {
                String[] data = (String[])it.next();
                subcatId = data[0];
                if(data[1] != null) {
                    subcatName = (data[1]).toUpperCase();
                } else {
                    subcatName = data[1];
                }
                htSubCat.put(subcatName, subcatId);
                jSubCatComboModel.addElement(subcatName);
            }
            if(htSubCat!=null && !htSubCat.isEmpty()) {
                Set sortedlist = new TreeSet();
                sortedlist.addAll(htSubCat.keySet());
                Iterator iterator = sortedlist.iterator();
            }
        }        
    }
    /**
     * Fills the tax combo differently from the other loaders. Names go into htTax first and reach
     * jTaxComboModel only afterwards, sorted and without duplicates, after the blank entry.
     */
    private void loadTaxCombo() {
        htTax = new Hashtable();
        String taxId=null, taxName=null;     
        jTaxComboModel.addElement("");     
        ArrayList taxList = getDataList("tax");
        if(taxList!= null) {
            Iterator it = taxList.iterator();
            while (it.hasNext()) {
                String[] data = (String[])it.next();
                taxId = data[0];
                if(data[1] != null) {
                    taxName = (data[1]).toUpperCase();
                } else {
                    taxName = data[1];
                }                
                htTax.put(taxName, taxId);                
            }
            if(htTax!=null && !htTax.isEmpty()) {
                Set sortedlist = new TreeSet();
                if(htTax!=null && !htTax.isEmpty()) {
                    sortedlist.addAll(htTax.keySet());
                    Iterator iterator = sortedlist.iterator();
                    while (iterator.hasNext()) {
                        // TreeSet order is String natural order, so {"1","vat"} and {"2","GST"}
                        // become "GST" then "VAT", and two taxes both named "VAT" give one entry.
                        jTaxComboModel.addElement(iterator.next());
                    }
                }
            }
        }        
    }
    /**
     * Vendor loader. The vendor query returns code, name and VendorID, and the loop reads only the
     * first two.
     */
    private void loadVendorCombo() {
        htVendor = new Hashtable();
        String vendorId=null, vendorName=null;
        jVendorComboModel.addElement("");       
        ArrayList vendorList = getDataList("vendor");
        if(vendorList!= null) {
            Iterator it = vendorList.iterator();
            while (it.hasNext()) {
                String[] data = (String[])it.next();
                // data[0] here is VendorCode, so htVendor maps a vendor name to its code, the same
                // key the "ALL" item query joins on through suppliername.
                vendorId = data[0];
                if(data[1] != null) {
                    vendorName = (data[1]).toUpperCase();
                } else {
                    vendorName = data[1];
                }                
                htVendor.put(vendorName, vendorId);
                jVendorComboModel.addElement(vendorName);
            }
            if(htVendor!=null && !htVendor.isEmpty()) {
                Set<String> sortedlist = new TreeSet<String>();
                if(htVendor!=null && !htVendor.isEmpty()) {
                    sortedlist.addAll(htVendor.keySet());
                    Iterator iterator = sortedlist.iterator();
                }
            }
        }        
    }
    /**
     * Same steps for active colors, filling jColorComboModel and htColor.
     */
    private void loadColorCombo() {
        htColor = new Hashtable();
        String colorId=null, colorName=null;
        jColorComboModel.addElement("");       
        ArrayList colorList= getDataList("color");
        if(colorList!= null) {
            Iterator it = colorList.iterator();
            while (it.hasNext()) {
                String[] data = (String[])it.next();
                colorId = data[0];
                if(data[1] != null) {
                    colorName = (data[1]).toUpperCase();
                } else {
                    colorName = data[1];
                } 
                htColor.put(colorName, colorId);
                jColorComboModel.addElement(colorName);
            }
            if(htColor!=null && !htColor.isEmpty()) {
                Set sortedlist = new TreeSet();
                sortedlist.addAll(htColor.keySet());
                Iterator iterator = sortedlist.iterator();
            }
        }        
    }
    /**
     * Same steps for active sizes, filling jSizeComboModel and htSize.
     */
    private void loadSizeCombo() {
        htSize = new Hashtable();
        String sizeId=null, sizeName=null;   
        jSizeComboModel.addElement("");     
        ArrayList sizeList= getDataList("size");
        if(sizeList!= null) {
            Iterator it = sizeList.iterator();
            while (it.hasNext()) {
                String[] data = (String[])it.next();
                sizeId = data[0];
                if(data[1] != null) {
                    sizeName = (data[1]).toUpperCase();
                } else {
                    sizeName = data[1];
                }
                htSize.put(sizeName, sizeId);
                jSizeComboModel.addElement(sizeName);
            }
            if(htSize!=null && !htSize.isEmpty()) {
                Set sortedlist = new TreeSet();
                sortedlist.addAll(htSize.keySet());
                Iterator iterator = sortedlist.iterator();
            }
        }        
    }
    
    /**
     * Same steps for active styles, filling jStyleComboModel and htStyle.
     */
    private void loadStyleCombo() {
        htStyle = new Hashtable();
        String styleId=null, styleName=null;     
        jStyleComboModel.addElement("");     
        ArrayList styleList= getDataList("style");
        if(styleList!= null) {
            Iterator it = styleList.iterator();
            while (it.hasNext()) {
                String[] data = (String[])it.next();
                styleId = data[0];
                if(data[1] != null) {
                    styleName = (data[1]).toUpperCase();
                } else {
                    styleName = data[1];
                }  
                htStyle.put(styleName, styleId);
                jStyleComboModel.addElement(styleName);
            }
            if(htStyle!=null && !htStyle.isEmpty()) {
                Set sortedlist = new TreeSet();
                sortedlist.addAll(htStyle.keySet());
                Iterator iterator = sortedlist.iterator();
            }
        }        
    }

    /**
     * Same steps for active brands, filling jBrandComboModel and htBrand.
     */
    private void loadBrandCombo() {
        htBrand = new Hashtable();
        String brandId=null, brandName=null;    
        jBrandComboModel.addElement("");     
        ArrayList brandList= getDataList("brand");
        if(brandList!= null) {
            Iterator it = brandList.iterator();
            while (it.hasNext()) {
                String[] data = (String[])it.next();
                brandId = data[0];
                if(data[1] != null) {
                    brandName = (data[1]).toUpperCase();
                } else {
                    brandName = data[1];
                } 
                htBrand.put(brandName, brandId);
                jBrandComboModel.addElement(brandName);
            }
            if(htBrand!=null && !htBrand.isEmpty()) {
                Set sortedlist = new TreeSet();
                sortedlist.addAll(htBrand.keySet());
                Iterator iterator = sortedlist.iterator();
            }
        }        
    }
    
    /**
     * Same steps for active seasons, filling jSeasonComboModel and htSeason.
     */
    private void loadSeasonCombo() {
        htSeason = new Hashtable();
        String seasonId=null, seasonName=null;    
        jSeasonComboModel.addElement("");     
        ArrayList styleList= getDataList("season");
        if(styleList!= null) {
            Iterator it = styleList.iterator();
            while (it.hasNext()) {
                String[] data = (String[])it.next();
                seasonId = data[0];
                if(data[1] != null) {
                    seasonName = (data[1]).toUpperCase();
                } else {
                    seasonName = data[1];
                }  
                htSeason.put(seasonName, seasonId);
                jSeasonComboModel.addElement(seasonName);
            }
            if(htSeason!=null && !htSeason.isEmpty()) {
                Set sortedlist = new TreeSet();
                sortedlist.addAll(htSeason.keySet());
                Iterator iterator = sortedlist.iterator();
            }
        }        
    }
    
    /**
     * Returns the id/name rows for one lookup type, each row a String[] in query column order. A
     * null, blank or unrecognised type leaves the query null, and a fetch that returns false
     * leaves the list untouched; in both cases the caller gets an empty list and its combo keeps
     * only the blank entry.
     */
    private ArrayList getDataList(String lType) {
        ArrayList lDataList = new ArrayList();
        if(lType!=null && lType.trim().length()>0) {
            lType = lType.trim();
            BulkDBOperations bulk = new BulkDBOperations();
            BulkDBOperationsTableHandler bulkTbHandler = new BulkDBOperationsTableHandler();
            bulkTbHandler.setCollector(bulk);
            String query = null;
            
            if(lType.equalsIgnoreCase("department")) {
                // Most lookups keep only rows with status 'Active' and sort by the display name.
                // The tax, discount, royalty and item type lists are not filtered by status.
                query = "SELECT d.DepartmentID, d.Name FROM department d where d.status = 'Active' ORDER BY d.Name";
            } else if(lType.equalsIgnoreCase("category")) {
                query = "SELECT c.CategoryID, c.Description FROM category c where c.status = 'Active' ORDER BY c.Description";
            } else if(lType.equalsIgnoreCase("subcategory")) {
                query = "SELECT s.SubCategoryID, s.Description FROM subcategory s where s.status = 'Active' ORDER BY s.Description";
            } else if(lType.equalsIgnoreCase("tax")) {
                query = "SELECT t.TaxID, t.Description FROM taxtypes t ORDER BY t.Description";
            } else if(lType.equalsIgnoreCase("discount")) {
                query = "SELECT d.DiscountID, d.Description FROM discount d ORDER BY d.Description";
            } else if(lType.equalsIgnoreCase("style")) {
                query = "SELECT s.StyleID, s.Description FROM style s where s.status = 'Active' ORDER BY s.Description";
            } else if(lType.equalsIgnoreCase("color")) {
                query = "SELECT c.ColorID, c.Description FROM color c where c.status = 'Active' ORDER BY c.Description ";
            } else if(lType.equalsIgnoreCase("size")) {
                query = "SELECT s.SizeID, s.Description FROM size s where s.status = 'Active' ORDER BY s.Description";
            } else if(lType.equalsIgnoreCase("vendor")) {
                query = "SELECT v.VendorCode,  v.Name, v.VendorID FROM vendor v where v.status = 'Active' ORDER BY v.Name";
            } else if(lType.equalsIgnoreCase("royalty")) {
                query = "SELECT r.royaltyId, r.Name FROM royalty r ORDER BY r.Name";
            } else if(lType.equalsIgnoreCase("itemtype")) {
                query = "SELECT i.TypeID, i.Name FROM itemtype i ORDER by i.Name";
            } else if(lType.equalsIgnoreCase("brand")) {
                query="SELECT b.BrandID, b.Description FROM brand b where b.status='Active' ORDER BY b.Description";
            } else if(lType.equalsIgnoreCase("season")) {
                query="SELECT s.SeasonID, s.Description FROM season s where s.status='Active' ORDER BY s.Description";
            }
            if(query!=null && query.trim().length()>0)  {
                // The chosen SQL goes to BulkDBOperations, which was attached to the handler
                // through setCollector above. fetch(true) runs it, and getList returns the rows.
                bulk.setBulkFetch(query);
                if(bulkTbHandler.fetch(true)) {
                    lDataList = bulk.getList();
                }
            }
        }
        return lDataList;
    }
    
    private void jScrollPane1MouseClicked(MouseEvent evt) {
        
    }
    
    /**
     * Handles a scanned or entered barcode: it trims the code, hides and re-shows the window to
     * bring it forward, then runs the UPC search that fills the table. The code must not be null,
     * since trim is called on it.
     */
    @Override
    public void setUPC(String strBarCode) {
        _logger.debug("In setUPC Method Iteam LookUp Frame.");
        strBarCode= strBarCode.trim();
        // Both calls go through the overridden setVisible, so its payout and quick-pick hooks run
        // here.
        setVisible(false);
        setVisible(true);
        customSerach(strBarCode);
    }

    
    /**
     * Hides a column by shrinking it to zero width instead of removing it, so its values stay in
     * the model and getValueAt with the original index still finds them. A structure change
     * rebuilds the columns, so callers repeat these calls after loading rows.
     */
    public void HideColumn(int iColumn) {
        jTable1.getColumnModel().getColumn(iColumn).setMaxWidth(0);
        jTable1.getColumnModel().getColumn(iColumn).setMinWidth(0);
        jTable1.getTableHeader().getColumnModel().getColumn(iColumn).setMaxWidth(0);
        jTable1.getTableHeader().getColumnModel().getColumn(iColumn).setMinWidth(0);
        
    }

    /**
     * Handles a click on a result row. For CAS results it stores the item locally, then applies
     * the price-book price and discount, asks for a price when it is zero and for a variable
     * discount when allowed, and applies trigger flags. Finally it passes the row's columns to the
     * parent chosen by hotKeysMode, FormName and strTransactionNumber. Every read uses the
     * selected row, so a row must be selected. The price, discount and forced-quantity prompts can
     * end it early with nothing added.
     */
    private void jTable1MouseClicked(MouseEvent evt) {
            
            ItemTableHandler itemTableHandler = new ItemTableHandler();
            String[] data = null;
            Store storeObj = new Store();
            storeObj.getTransactionSettings();
            GeneralSettingsTableHandler gtb = new GeneralSettingsTableHandler();
            String strAppType = gtb.getAppType();
            double defaultQty = 0;
           double DiscountRate = 0.0d;
            // The default quantity keeps its fraction unless the application type is "Standard" or
            // null. For example, a store default of 2.5 stays 2.5 for other types but becomes
            // (int) 2.5 = 2, so 2.0, for "Standard" or a null type.
            if ((strAppType != null) && (!strAppType.equalsIgnoreCase("Standard"))) {
                defaultQty = storeObj.getDefaultQty();
            } else {
                defaultQty = (int) storeObj.getDefaultQty();
            }
            
            // For rows that came from CAS, the raw CAS row is copied into a local Item and saved
            // before pricing, so the item-table checks further down can find it.
            if(itemFetchedFromCAS) {
                Item item = new Item();
              // The CAS row is taken by the table row's index. data stays null for local results,
              // which the no-discount test below relies on.
              if(this.jTable1.getSelectedRow() >=0){
                   data = (String[])lCASItemData.get(this.jTable1.getSelectedRow()); 
              }
               if( data != null && data.length > 0){
                   
                   String itemId = data[0];
                   // a sale line of the exchange sale asks these itself once it is added (below)
                   boolean askedOnAdding = "jFrameExchangeSale".equals(FormName) && !lRefundverSaleFlag;
                   //this checks if disclaimer prompt is present for the item and prompts to user
                    if (parent instanceof JFrameExchangeSale && !askedOnAdding && itemTableHandler.isDisclamarPrompt(itemId) != null) {
                        if (itemTableHandler.isDisclamarPrompt(itemId).equals("1")) {
                            int choice = JOptionPane.showConfirmDialog(parent, "Do you want to add a Disclaimer on the receipt?", "[POS System]", JOptionPane.YES_NO_OPTION);
                            if (choice == JOptionPane.OK_OPTION) {
                                ((JFrameExchangeSale) parent).addDisclaimer(itemId);
                                
                            }
                        } else {
                            ((JFrameExchangeSale) parent).addDisclaimer(itemId);
                        }
                    }
                    //this checks if notSold prompt is present for the item and prompts to user
                    if (parent instanceof JFrameExchangeSale && !askedOnAdding && !itemTableHandler.isNotSoldPrompt(itemId).equals("1")) {
                        if (itemTableHandler.isSoldPrompt(itemId).equals("1")) {
                            int choice = JOptionPane.showConfirmDialog(parent, "Do you want to print the sold receipt?", "[POS System]", JOptionPane.YES_NO_OPTION);
                            if (choice == JOptionPane.OK_OPTION) {
                                ((JFrameExchangeSale) parent).addSoldItem(itemId);
                            }
                        } else {
                            ((JFrameExchangeSale) parent).addSoldItem(itemId);
                        }
                    }
                   
                    
                    // CAS row positions used here: 0 id, 1 UPC, 10 name, 2 price, 18 to 20
                    // department, category and subcategory, 5 tax id, 3 discount id, 36 item type,
                    // 25 royalty, 35 quantity, 6 and 7 tax rates, 29 to 31 size, style and color,
                    // 24 vendor, 11 cost and 12 tax-inclusive.
                    item.setItemID(data[0]);
                    item.setUPC(data[1]);
                    item.setName(data[10]);
                    item.setSellingPrice(data[2]);
                    item.setDepartment(data[18]);
                    item.setCategory(data[19]);
                    item.setSubCategory(data[20]);
                    // This is for tax id.
                    if (data[5] != null && data[5].length() > 0) {
                        item.setTax(data[5]);
                    } else {
                        // A missing tax id is stored as the text "null", the marker most optional
                        // fields below also use; style alone is stored as a real null.
                        item.setTax("null");
                    }
                    //This is for DiscountID
                    if (data[3] != null && data[3].length() > 0) {
                        item.setDiscount(data[3]);
                    } else {
                        item.setDiscount("null");
                    }
                    item.setItemType(data[36]);
                    // data[25] must be non-null because equals is called on it, and the same holds
                    // for positions 30, 31, 24 and 12 below.
                    if (data[25].equals("null") || data[25].equals("")) {
                        item.setRoyalty("null");
                    } else {
                        item.setRoyalty(data[25]);
                    }
                    item.setQuantity(data[35]);
                    item.setTaxRate1(data[6]);
                    item.setTaxRate2(data[7]);
                    
                    if (data[29] != null && data[29].length() > 0) {
                        item.setSize(data[29]);
                    } else {
                        item.setSize("null");
                    }
                    
                    if (data[30].equals("null") || data[30].equals("")) {
                        item.setStyle(null);
                    } else {
                        item.setStyle(data[30]);
                    }
                    
                    if (data[31].equals("null") || data[31].equals("")) {
                        item.setColor("null");
                    } else {
                        item.setColor(data[31]);
                    }
                    if (data[24].equals("null") || data[24].equals("")) {
                        item.setVendor("null");
                    } else {
                        item.setVendor(data[24]);
                    }

                    item.setCostPrice(data[11]);
                    
                    
                    if (data[12].equals("null") || data[12].equals("")) {
                        item.setTaxInc("null");
                    } else {
                        item.setTaxInc(data[12]);
                    }
                    item.setJms(false);
                    // After saveData, later lookups on the local item table (price book,
                    // no-discount, serialized and prompt flags) can see the CAS item.
                    item.saveData();
                    System.out.println("New Item Data From CAS is inserted into LOCAL POS");
                 }
            }


            String storeId = "";
            String venueId = "";
            // Finds the store and venue of this register for the price-book lookup. Both stay ""
            // when the register has no row.
            String str = "SELECT r.storeid,s.venueid from register r, store s where r.registerid = '" + UserManagement.getInstance().getRegisterID()
                    + "' and r.storeid = s.storeid ";
            ArrayList dataList = new ItemTableHandler().getData(str);
            if (dataList != null && dataList.size() > 0) {
                storeId = ((String[]) dataList.get(0))[0];
                venueId = ((String[]) dataList.get(0))[1];
            }
            PriceBookDetailsBean priceBookDetailsBean = new PriceBookDetailsBean();
            // Asks the price book for this item using the UPC, the current price, the
            // exchange-sale customer id (blank for other parents), the store, the venue and the
            // item id.
            priceBookDetailsBean = new ItemTableHandler().getPriceBookeDetails(jTable1.getValueAt(jTable1.getSelectedRow(), 1).toString(),
                    jTable1.getValueAt(jTable1.getSelectedRow(), 3) != null
                    ? jTable1.getValueAt(jTable1.getSelectedRow(), 3).toString() : "", parent instanceof JFrameExchangeSale ? ((JFrameExchangeSale) parent).jTextFieldCustomerID.getText() : "",
                    storeId, venueId, jTable1.getValueAt(jTable1.getSelectedRow(), 0).toString());
            System.out.println("Sellign price : "+this.jTable1.getSelectedRow());
            // Price, discount id, rate and discount type from the price book overwrite columns 3,
            // 4, 5 and 15 of the clicked row. A missing price becomes "0", a missing discount id
            // "", a missing rate "0", and a missing type leaves column 15 as it was.
            jTable1.setValueAt(priceBookDetailsBean.getSellingPrice() != null ? Double.toString(priceBookDetailsBean.getSellingPrice())
                    : "0", jTable1.getSelectedRow(), 3);
            if (priceBookDetailsBean.getDiscountId() != null) {
                
                jTable1.setValueAt(Long.toString(priceBookDetailsBean.getDiscountId()), jTable1.getSelectedRow(), 4);
            } else {
                jTable1.setValueAt("", jTable1.getSelectedRow(), 4);
            }
            if (priceBookDetailsBean.getDiscountRate() != null) {
                jTable1.setValueAt(Double.toString(priceBookDetailsBean.getDiscountRate()), jTable1.getSelectedRow(), 5);
            } else {
                jTable1.setValueAt("0", jTable1.getSelectedRow(), 5);
            }
            if (priceBookDetailsBean.getDiscountType() != null) {
                jTable1.setValueAt(Integer.toString(priceBookDetailsBean.getDiscountType()), jTable1.getSelectedRow(), 15);
            }
            Double lastItemPrice = 0.0;

            {
                // A null price cell counts as 0, which sends the item to the price dialog.
                if (jTable1.getValueAt(jTable1.getSelectedRow(), 3) != null) {
                    lastItemPrice = Double.parseDouble(jTable1.getValueAt(jTable1.getSelectedRow(), 3).toString());
                } else {
                    lastItemPrice = Double.parseDouble("0");
                }
            }
            // A zero price opens the ItemPriceUpdate dialog, so the cashier enters a price and a
            // quantity before the item is added.
            if(lastItemPrice == 0.0d) {
            Item item = new Item();
            item.setItemID(jTable1.getValueAt(jTable1.getSelectedRow(), 0).toString());
            item.setSellingPrice(jTable1.getValueAt(jTable1.getSelectedRow(), 3).toString());
            item.setCostPrice(jTable1.getValueAt(jTable1.getSelectedRow(), 11).toString());
            JDialog jDialog = new JDialog(parent,
                    "Update Item Price");
            jDialog.setAlwaysOnTop(true);
            ItemPriceUpdate itemCalculator = new ItemPriceUpdate(jDialog, item, lastItemPrice);
            jDialog.setDefaultCloseOperation(DISPOSE_ON_CLOSE);
            itemCalculator.setVisible(true);
            itemCalculator.setEnabled(true);
            jDialog.add(itemCalculator);
            jDialog.setModal(true);
            jDialog.setSize(270, 700);
            // The dialog is modal, so setVisible(true) blocks until it closes and the reads below
            // see what the cashier entered.
            jDialog.setVisible(true);
            jDialog.setResizable(false);
            jDialog.setDefaultCloseOperation(count);
            boolean edited = false;
            if(edited == false){
                // Both price and quantity must come back. Otherwise the click ends with the lookup
                // brought to the front and nothing added.
                if (itemCalculator.itemPrice != null && itemCalculator.itemQuantity != null) {
                    jTable1.setValueAt(itemCalculator.itemPrice, jTable1.getSelectedRow(), 3);
                    // A tax-exempt answer sets the first tax rate column of the row to "0".
                    if (itemCalculator.taxExampted) {
                        jTable1.setValueAt("0", jTable1.getSelectedRow(), 7);
                    }
                   // The dialog's quantity replaces the store default and is also kept in qtyValue
                   // for the item fee check.
                   defaultQty = Double.parseDouble(itemCalculator.itemQuantity);
                   qtyValue = Double.toString(defaultQty);
                    edited = true;
                } else {
                    toFront();
                    return;
                }
            }
            }
            
            // A no-discount item loses its discount here only when it came from CAS with an empty
            // discount id and a rate of "0"; the id is then cleared and the rate set to "0.0".
            boolean checkNoDisc = itemTableHandler.isNoDiscount(jTable1.getValueAt(jTable1.getSelectedRow(), 0).toString());
            if(checkNoDisc && data != null && "".equals(data[3]) && "0".equals(data[4])) {
                jTable1.setValueAt("", jTable1.getSelectedRow(), 4);
                jTable1.setValueAt("0.0", jTable1.getSelectedRow(), 5);
            } else {
                // Other rows read the rate and id from columns 5 and 4. Only items for which
                // isNoDiscountIdPresent is true can be changed in the block below.
                DiscountRate = Double.parseDouble(jTable1.getValueAt(jTable1.getSelectedRow(), 5).toString());
                String DiscountId = String.valueOf(jTable1.getValueAt(jTable1.getSelectedRow(), 4).toString());
                if (itemTableHandler.isNoDiscountIdPresent(jTable1.getValueAt(jTable1.getSelectedRow(), 0).toString())) {
                    // The variable-discount prompt needs three things: the user's dynamic right
                    // for item discount edit, a discount id on the row, and a rate of zero or
                    // less.
                    if (UserManagement.getInstance().hasDynamicRights(UserManagement.getRoleID(), Constants.FUNCTION_POS_ItemDiscEdit, "6", UserManagement.getInstance().getEmployeeID())
                            && !StringUtils.isEmpty(DiscountId) && DiscountRate <= 0) {

                        // JOptionPane.OK_OPTION and YES_OPTION are both 0, so a Yes answer passes
                        // this test.
                        int option = JOptionPane.showConfirmDialog(parent, "The item has a variable discount associated with it, would you like to add a discount?", "Validation", JOptionPane.YES_NO_OPTION);
                        if (option == JOptionPane.OK_OPTION) {
                            // The input dialog is preset to "0.0", and its message is built from
                            // the discount type, the price and the exchange-sale rounding setting.
                            // Cancelling returns null and keeps the rate unchanged.
                            String value = JOptionPane.showInputDialog(parent, Miscellaneous.getDiscountPromptMessage(jTable1.getValueAt(jTable1.getSelectedRow(), 15).toString(), jTable1.getValueAt(jTable1.getSelectedRow(), 3).toString(), JFrameExchangeSale.lRounding), "0.0");
                            if (value != null) {
                                try {
                                    DiscountRate = Double.parseDouble(value);
                                    // For discount type "4", the entered value is compared with
                                    // the selling price and, when larger, replaced by
                                    // Miscellaneous.getAdjustedDiscount. For example, with price
                                    // 20 an entry of 25 goes to the adjustment, while 15 stays.
                                    if (jTable1.getValueAt(jTable1.getSelectedRow(), 15).toString().equals("4") && !StringUtils.isEmpty(jTable1.getValueAt(jTable1.getSelectedRow(), 3).toString())) {
                                        double sellingPrice = Double.parseDouble(jTable1.getValueAt(jTable1.getSelectedRow(), 3).toString());
                                        if (DiscountRate > sellingPrice) {
                                            DiscountRate = Miscellaneous.getAdjustedDiscount(this, jTable1.getValueAt(jTable1.getSelectedRow(), 15).toString(), String.valueOf(sellingPrice), null, String.valueOf(DiscountRate), 2);
                                        }
                                    }

                                    // Other discount types are capped at 100, so 120 is refused,
                                    // and every type refuses negatives. A refusal ends the click
                                    // with nothing added.
                                    if (!jTable1.getValueAt(jTable1.getSelectedRow(), 15).toString().equals("4") && DiscountRate > 100.0) {
                                        JOptionPane.showMessageDialog(this, "Sorry! The discount cannot exceed 100%", "[POS SYSTEM]Error", JOptionPane.WARNING_MESSAGE);
                                        return;
                                    } else if (DiscountRate < 0) {
                                        JOptionPane.showMessageDialog(this, "Please enter positive values only", "[POS SYSTEM]Error", JOptionPane.WARNING_MESSAGE);
                                        return;
                                    }
                                } catch (Exception ex) {
                                    // A value that does not parse as a number ends the click with
                                    // this message.
                                    JOptionPane.showMessageDialog(this, "Characters are not allowed !", "[POS SYSTEM]Error", JOptionPane.WARNING_MESSAGE);
                                    _logger.debug("Thread name "+ex.getMessage());
                                    return;
                                }
                            }
                        } else {
                            // Declining the prompt sets the rate to 0.
                            DiscountRate = 0;
                        }
                    }
                    // The rate is written back as a Double, so later toString calls give forms
                    // such as "10.0".
                    jTable1.setValueAt(DiscountRate, jTable1.getSelectedRow(), 5);
                }
            }
            // Everything that adds the item runs only while the session is valid. An expired
            // session goes to the re-login branch at the end.
            if (!UserManagement.getInstance().sessionTimedout()) {
                parent.setVisible(true);
                parent.setEnabled(true);
                parent.setVisible(true);
                TriggerFlagService triggerFlagService = new TriggerFlagService();
               // Trigger flags apply to normal sales without a transaction number and to exchange
               // sales in either mode.
               if ((strTransactionNumber == null && FormName.equals("JFrameNormalSale")) || FormName.equals("jFrameExchangeSale")) {
                    String itemId = jTable1.getValueAt(jTable1.getSelectedRow(), 0).toString();
                    String triggerFlag = triggerFlagService.getItemTriggerFlagByItemId(itemId);
                    if (!Miscellaneous.isNullAndEmpty(triggerFlag)) {
                        // Forced quantity: an empty answer ends the click. Otherwise the entered
                        // value replaces both the default quantity and qtyValue.
                        if (triggerFlag.equalsIgnoreCase(TriggerFlagType.FORCE_QUNATITY.getValue())) {
                            String qtyVal = triggerFlagService.getTriggerFlagForceQty(this);
                            if (StringUtils.isEmpty(qtyVal)) {
                                toFront();
                                return;
                            } else {
                                defaultQty = Double.valueOf(qtyVal);
                                qtyValue = qtyVal;
                            }
                        } else if (triggerFlag.equalsIgnoreCase(TriggerFlagType.FORCE_WEIGHING.getValue())) {
                            // Forced weighing hands the item to the parent's weighing flow and
                            // ends the click, so the row is not added here.
                            triggerFlagService.callWeighingToDisplay((JFrameExchangeSale) parent, itemId);
                            return;
                        }
                    }
                }
                // Dispatch on the caller: hot-key mode first, then FormName branches for normal
                // sale, refund sale, refund, verified refund, exchange sale and function keys. A
                // FormName matching none of them adds nothing, though the exchange-sale update at
                // the end still runs for an exchange-sale parent.
                if (hotKeysMode) {
                    String name = jTable1.getValueAt(jTable1.getSelectedRow(), 2).toString();
                    if (name != null && name.trim().length() > 0) {
                        name = name.toUpperCase();
                    } else {
                        name = "";
                    }
                    
                    ((JFrameHotKeys)parent).setCustomText(name);
                    parent.submitFlag = false;
                    parent.setVisible(true);
                    parent.setWindowFull(graphicsDevice);
                    dispose();
                } else if (strTransactionNumber == null && FormName.equals("JFrameNormalSale")) {
                    
                    ((JFrameNormalSale)parent).addRow(jTable1.getValueAt(jTable1.getSelectedRow(), 0).toString(),
                            jTable1.getValueAt(jTable1.getSelectedRow(), 1).toString(),
                            jTable1.getValueAt(jTable1.getSelectedRow(), 2).toString(),
                            jTable1.getValueAt(jTable1.getSelectedRow(), 3).toString(),
                            jTable1.getValueAt(jTable1.getSelectedRow(), 4).toString(),
                            jTable1.getValueAt(jTable1.getSelectedRow(), 5).toString(),
                            jTable1.getValueAt(jTable1.getSelectedRow(), 6).toString(),
                            jTable1.getValueAt(jTable1.getSelectedRow(), 7).toString(),
                            jTable1.getValueAt(jTable1.getSelectedRow(), 8).toString(),
                            jTable1.getValueAt(jTable1.getSelectedRow(), 9).toString(),
                            jTable1.getValueAt(jTable1.getSelectedRow(), 10).toString(),
                            jTable1.getValueAt(jTable1.getSelectedRow(), 11).toString(),
                            "0",
                            "0",
                            jTable1.getValueAt(jTable1.getSelectedRow(), 16).toString());
                   ((JFrameNormalSale)parent).CalculateTotals();
                    // A normal-sale line receives columns 0 to 11, zero for both calculated tax
                    // rates, and column 16. The parent then recomputes totals and takes focus
                    // back.
                    parent.submitFlag = false;
                    parent.setVisible(true);
                    parent.setWindowFull(graphicsDevice);
                    ((JFrameNormalSale)parent).setCustomFocus();
                    dispose();
                } else if (FormName.equals("JFrameRefundSale")) {
                    // Both refund branches send columns 0 to 10 (no cost price), zero calculated
                    // tax rates and column 16, then recompute the parent's totals.
                    System.out.println("Test inside refundsale loop ");
                    
                    ((JFrameRefund) parent).addRow(jTable1.getValueAt(jTable1.getSelectedRow(), 0).toString(),
                            jTable1.getValueAt(jTable1.getSelectedRow(), 1).toString(),
                            jTable1.getValueAt(jTable1.getSelectedRow(), 2).toString(),
                            jTable1.getValueAt(jTable1.getSelectedRow(), 3).toString(),
                            jTable1.getValueAt(jTable1.getSelectedRow(), 4).toString(),
                            jTable1.getValueAt(jTable1.getSelectedRow(), 5).toString(),
                            jTable1.getValueAt(jTable1.getSelectedRow(), 6).toString(),
                            jTable1.getValueAt(jTable1.getSelectedRow(), 7).toString(),
                            jTable1.getValueAt(jTable1.getSelectedRow(), 8).toString(),
                            jTable1.getValueAt(jTable1.getSelectedRow(), 9).toString(),
                            jTable1.getValueAt(jTable1.getSelectedRow(), 10).toString(),
                            "0",
                            "0",
                            jTable1.getValueAt(jTable1.getSelectedRow(), 16).toString());
                   ((JFrameRefund) parent).CalculateTotals();
                    parent.submitFlag = false;
                    parent.setVisible(true);
                    parent.setWindowFull(graphicsDevice);
                    dispose();
                } else if (FormName.equals("JFrameRefund")) {
                    
                    ((JFrameRefund) parent).addRow(jTable1.getValueAt(jTable1.getSelectedRow(), 0).toString(),
                            jTable1.getValueAt(jTable1.getSelectedRow(), 1).toString(),
                            jTable1.getValueAt(jTable1.getSelectedRow(), 2).toString(),
                            jTable1.getValueAt(jTable1.getSelectedRow(), 3).toString(),
                            jTable1.getValueAt(jTable1.getSelectedRow(), 4).toString(),
                            jTable1.getValueAt(jTable1.getSelectedRow(), 5).toString(),
                            jTable1.getValueAt(jTable1.getSelectedRow(), 6).toString(),
                            jTable1.getValueAt(jTable1.getSelectedRow(), 7).toString(),
                            jTable1.getValueAt(jTable1.getSelectedRow(), 8).toString(),
                            jTable1.getValueAt(jTable1.getSelectedRow(), 9).toString(),
                            jTable1.getValueAt(jTable1.getSelectedRow(), 10).toString(),
                            "0",
                            "0",
                            jTable1.getValueAt(jTable1.getSelectedRow(), 16).toString());
                   ((JFrameRefund) parent).CalculateTotals();
                    parent.submitFlag = false;
                    parent.setVisible(true);
                    parent.setWindowFull(graphicsDevice);
                    ((JFrameRefund)parent).setCustomFocus();
                    dispose();
                } else if (FormName.equals("JFrameRefundVerified")) {
                    // A verified refund adds the row only when the parent's checkAddingInRow
                    // accepts the item id. Totals, visibility and focus are restored either way.
                    if (((JFrameRefund)parent).checkAddingInRow(jTable1.getValueAt(jTable1.getSelectedRow(), 0).toString())) {
                        ((JFrameRefund)parent).addRow(jTable1.getValueAt(jTable1.getSelectedRow(), 0).toString(),
                                jTable1.getValueAt(jTable1.getSelectedRow(), 1).toString(),
                                jTable1.getValueAt(jTable1.getSelectedRow(), 2).toString(),
                                jTable1.getValueAt(jTable1.getSelectedRow(), 3).toString(),
                                jTable1.getValueAt(jTable1.getSelectedRow(), 4).toString(),
                                jTable1.getValueAt(jTable1.getSelectedRow(), 5).toString(),
                                jTable1.getValueAt(jTable1.getSelectedRow(), 6).toString(),
                                jTable1.getValueAt(jTable1.getSelectedRow(), 7).toString(),
                                jTable1.getValueAt(jTable1.getSelectedRow(), 8).toString(),
                                jTable1.getValueAt(jTable1.getSelectedRow(), 9).toString(),
                                jTable1.getValueAt(jTable1.getSelectedRow(), 10).toString(),
                                "0",
                                "0",
                                jTable1.getValueAt(jTable1.getSelectedRow(), 16).toString());
                    }
                    ((JFrameRefund)parent).CalculateTotals();
                    ((JFrameRefund)parent).submitFlag = false;
                    ((JFrameRefund)parent).setVisible(true);
                    ((JFrameRefund)parent).setWindowFull(graphicsDevice);
                    ((JFrameRefund)parent).setCustomFocus();
                    dispose();
                } else if(FormName.equals("jFrameExchangeSale")) {
                    // Exchange sale in refund mode, as set through setSalesType.
                    if (lRefundverSaleFlag) {
                        if (((JFrameExchangeSale) parent).jCheckBoxSalesVerified.isVisible() && ((JFrameExchangeSale) parent).jCheckBoxSalesVerified.isSelected()) {
                            // The maximum refundable quantity is read and written to the debug
                            // log.
                            int maxQuantityAllowed = TransactionFactory.getInstance().getTotalMaxRefundedQty();
                            getLogger().debug("Maximum quantity allowed to refund = " + maxQuantityAllowed);
                        }

                        // With item verification on, the row goes to
                        // SearchTransaction.addRowOnCheck together with the current transaction's
                        // discounts and coupons, with the row values passed in that method's own
                        // order. Otherwise it becomes a refund line carrying the default quantity
                        // and the clicked row's 1-based position.
                        if (verifyItemData) {
                            DiscountDetails discountDetails = new DiscountDetails();
                            ArrayList disclist = discountDetails.getDiscountsPerTransaction();
                            
                            List<String[]> coupanlist = new CouponDetails().getCouponsPerTransaction();
                            
                            SearchTransaction.getSearchTransaction((JFrameExchangeSale) parent).addRowOnCheck(disclist, coupanlist,
                                        jTable1.getValueAt(jTable1.getSelectedRow(), 7).toString(),
                                        jTable1.getValueAt(jTable1.getSelectedRow(), 8).toString(),
                                        jTable1.getValueAt(jTable1.getSelectedRow(), 10).toString(),
                                        jTable1.getValueAt(jTable1.getSelectedRow(), 16).toString(), 
                                        jTable1.getValueAt(jTable1.getSelectedRow(), 0).toString(),
                                        jTable1.getValueAt(jTable1.getSelectedRow(), 2).toString(),
                                        jTable1.getValueAt(jTable1.getSelectedRow(), 1).toString(),
                                        jTable1.getValueAt(jTable1.getSelectedRow(), 3).toString(),
                                        jTable1.getValueAt(jTable1.getSelectedRow(), 4).toString(),
                                        jTable1.getValueAt(jTable1.getSelectedRow(), 5).toString(),
                                        jTable1.getValueAt(jTable1.getSelectedRow(), 6).toString(),
                                        jTable1.getValueAt(jTable1.getSelectedRow(), 9).toString(),
                                        jTable1.getValueAt(jTable1.getSelectedRow(), 11).toString(),
                                        "0","0",
                                        jTable1.getValueAt(jTable1.getSelectedRow(), 15).toString()
                                        );
                        } else {
                            
                            ((JFrameExchangeSale)parent).addRow(jTable1.getValueAt(jTable1.getSelectedRow(), 0).toString(),
                                    jTable1.getValueAt(jTable1.getSelectedRow(), 1).toString(),
                                    jTable1.getValueAt(jTable1.getSelectedRow(), 2).toString(),
                                    jTable1.getValueAt(jTable1.getSelectedRow(), 3).toString(),
                                    jTable1.getValueAt(jTable1.getSelectedRow(), 4).toString(),
                                    jTable1.getValueAt(jTable1.getSelectedRow(), 5).toString(),
                                    jTable1.getValueAt(jTable1.getSelectedRow(), 6).toString(),
                                    jTable1.getValueAt(jTable1.getSelectedRow(), 7).toString(),
                                    jTable1.getValueAt(jTable1.getSelectedRow(), 8).toString(),
                                    jTable1.getValueAt(jTable1.getSelectedRow(), 9).toString(),
                                    jTable1.getValueAt(jTable1.getSelectedRow(), 10).toString(),
                                    String.valueOf(defaultQty),
                                    "0", "0",
                                    jTable1.getValueAt(jTable1.getSelectedRow(), 11).toString(),
                                    SalesType.Refund,
                                    jTable1.getValueAt(jTable1.getSelectedRow(), 15).toString(),
                                    Integer.toString(jTable1.getSelectedRow() + 1),
                                    "0", "0",jTable1.getValueAt(jTable1.getSelectedRow(), 16).toString());
                        }
                    } else {
                        // Exchange sale in sales mode. The disclaimer and sold-receipt prompts run
                        // here for the item, since the CAS block above skips them in exactly this
                        // case.
                        if(((JFrameExchangeSale) parent).jCheckBoxSalesVerified.isVisible() && ((JFrameExchangeSale) parent).jCheckBoxSalesVerified.isSelected()) {
                            int maxQuantityAllowed =  TransactionFactory.getInstance().getTotalMaxRefundedQty();
                            getLogger().debug("Maximum quantity allowed to refund = "+maxQuantityAllowed);
                        }
                        
                        String itemId = jTable1.getValueAt(jTable1.getSelectedRow(), 0).toString();
                        // A disclaimer flag of "1" asks first, any other non-null value adds the
                        // disclaimer without asking, and null skips it.
                        if (itemTableHandler.isDisclamarPrompt(itemId) != null) {
                            if (itemTableHandler.isDisclamarPrompt(itemId).equals("1")) {
                                int choice = JOptionPane.showConfirmDialog(parent, "Do you want to add a Disclaimer on the receipt?", "[POS System]", JOptionPane.YES_NO_OPTION);
                                if (choice == JOptionPane.OK_OPTION) {
                                    ((JFrameExchangeSale) parent).addDisclaimer(itemId);
                                    
                                }
                            } else {
                                ((JFrameExchangeSale) parent).addDisclaimer(itemId);
                            }
                        }
                        // The sold-receipt step is skipped when the item's not-sold flag is "1".
                        // Otherwise a sold flag of "1" asks first, and any other value adds the
                        // sold item directly.
                        if (!itemTableHandler.isNotSoldPrompt(itemId).equals("1")) {
                            if (itemTableHandler.isSoldPrompt(itemId).equals("1")) {
                                int choice = JOptionPane.showConfirmDialog(parent, "Do you want to print the sold receipt?", "[POS System]", JOptionPane.YES_NO_OPTION);
                                if (choice == JOptionPane.OK_OPTION) {
                                    ((JFrameExchangeSale) parent).addSoldItem(itemId);
                                }
                            } else {
                                ((JFrameExchangeSale) parent).addSoldItem(itemId);
                            }
                        }
                        
                        System.out.println("jTable1.getValueAt(jTable1.getSelectedRow(), 4).toString() " + jTable1.getValueAt(jTable1.getSelectedRow(), 4).toString());
                        System.out.println("jTable1.getValueAt(jTable1.getSelectedRow(), 5).toString() " + jTable1.getValueAt(jTable1.getSelectedRow(), 5).toString());
                        
                        ((JFrameExchangeSale)parent).addRow(jTable1.getValueAt(jTable1.getSelectedRow(), 0).toString(),
                                jTable1.getValueAt(jTable1.getSelectedRow(), 1).toString(),
                                jTable1.getValueAt(jTable1.getSelectedRow(), 2).toString(),
                                jTable1.getValueAt(jTable1.getSelectedRow(), 3).toString(),
                                jTable1.getValueAt(jTable1.getSelectedRow(), 4).toString(),
                                jTable1.getValueAt(jTable1.getSelectedRow(), 5).toString(),
                                jTable1.getValueAt(jTable1.getSelectedRow(), 6).toString(),
                                jTable1.getValueAt(jTable1.getSelectedRow(), 7).toString(),
                                jTable1.getValueAt(jTable1.getSelectedRow(), 8).toString(),
                                jTable1.getValueAt(jTable1.getSelectedRow(), 9).toString(),
                                jTable1.getValueAt(jTable1.getSelectedRow(), 10).toString(),
                                String.valueOf(defaultQty),
                                "0","0",
                                jTable1.getValueAt(jTable1.getSelectedRow(), 11).toString(),SalesType.Sales,
                                jTable1.getValueAt(jTable1.getSelectedRow(), 15).toString(),
                                Integer.toString(jTable1.getSelectedRow() + 1),
                                "0", "0",jTable1.getValueAt(jTable1.getSelectedRow(), 16).toString());
                        // Quantity for the fee check is qtyValue when set, else "1.0". For
                        // example, after a forced quantity of "3" the fee check gets "3".
                        String quantity = qtyValue.isEmpty() ? Double.toString(1.0) : qtyValue;
                        ((JFrameExchangeSale)parent).itemFeeCheck(itemId,jTable1.getValueAt(jTable1.getSelectedRow(), 3).toString(), quantity);                                                      
                    }
                    ((JFrameExchangeSale)parent).CalculateTotals();
                    parent.submitFlag = false;
                    ((JFrameExchangeSale)parent).setCustomFocus();
                    // For a serialized item, lastindex is set to the current number of transaction
                    // rows before the parent's serialization prompt opens.
                    if (itemTableHandler.isItemSerialized(jTable1.getValueAt(jTable1.getSelectedRow(), 0).toString())) {
                        ((JFrameExchangeSale) parent).lastindex = ((JFrameExchangeSale) parent).getTransactionRows().size();
                        try {
                            ((JFrameExchangeSale) parent).displaySerializationPrompt("1");
                        } catch (EncryptDecrypt.EncryptionException ex) {
                            ex.printStackTrace();
                        }
                    }
                    dispose();
                } else if (FormName.equals("jFrameFunctionKeys")) {
                    
                    // Function-key mode returns the id and name with the stored key number instead
                    // of adding a sale line.
                    String lItemID = jTable1.getValueAt(jTable1.getSelectedRow(), 0).toString();
                    String lItemName = jTable1.getValueAt(jTable1.getSelectedRow(), 2).toString();
                    
                    ((JFrameFunctionKeys) parent).setCustomText(lItemID, lItemName, mFunctionKeyNumber);
                    parent.submitFlag = false;
                    parent.setVisible(true);
                    parent.setWindowFull(graphicsDevice);
                    dispose();
                }
            } else {
                // Expired session: the current frame is disposed, the re-login screen opens, and
                // dispose(true) disposes the parent as well.
                JFrameParent.currentFrame.dispose();
                UserManagement.getInstance().reLoginScreen();
                dispose(true);
            }
            // For an exchange-sale parent, once whichever branch ran has finished, the items-sold
            // count and promotion checks are refreshed and focus returns. The early returns above
            // skip this.
            if (parent instanceof JFrameExchangeSale) {
                TransactionFactory.getInstance((JFrameExchangeSale)parent).setTotalItemSold();
                ((JFrameExchangeSale)parent).promotionalChk(((JFrameExchangeSale)parent).getTransactionTable());
                ((JFrameExchangeSale)parent).setCustomFocus();
            }
        
    }
    
    /**
     * Clear resets the criteria: each lookup combo is emptied and reloaded from the database,
     * dropping any typed text, and the three text fields and the result table are emptied. On an
     * expired session it goes to re-login instead.
     */
    private void jButtonClearActionPerformed(ActionEvent evt) {
        if (!UserManagement.getInstance().sessionTimedout()) {
            String strNull = "";
            DefaultComboBoxModel myCombomodel = (DefaultComboBoxModel)jComboDept.getModel();
            // The model is emptied first because each loader only appends, starting with its blank
            // entry.
            myCombomodel.removeAllElements();
            loadDepartmentCombo();
            
            myCombomodel = (DefaultComboBoxModel)jComboCat.getModel();
            myCombomodel.removeAllElements();
            loadCategoryCombo();
            jComboCat.validate();
            
            myCombomodel = (DefaultComboBoxModel)jComboSubCat.getModel();
            myCombomodel.removeAllElements();
            loadSubCategoryCombo();
            jComboSubCat.validate();
            
            myCombomodel = (DefaultComboBoxModel)jComboVendor.getModel();
            myCombomodel.removeAllElements();
            loadVendorCombo();
            jComboVendor.validate();

            myCombomodel = (DefaultComboBoxModel)jComboColor.getModel();
            myCombomodel.removeAllElements();
            loadColorCombo();
            jComboColor.validate();

            myCombomodel = (DefaultComboBoxModel)jComboSize.getModel();
            myCombomodel.removeAllElements();
            loadSizeCombo();
            jComboSize.validate();
        
            myCombomodel = (DefaultComboBoxModel)jComboStyle.getModel();
            myCombomodel.removeAllElements();
            loadStyleCombo();
            jComboStyle.validate();

            myCombomodel = (DefaultComboBoxModel)jComboBrand.getModel();
            myCombomodel.removeAllElements();
            loadBrandCombo();
            jComboBrand.validate();
            
            myCombomodel = (DefaultComboBoxModel)jComboSeason.getModel();
            myCombomodel.removeAllElements();
            loadSeasonCombo();
            jComboSeason.validate();

            jTextField1.setText("");
            jTextField1.validate();
            jTextField2.setText("");
            jTextField2.validate();
            jTextField3.setText("");
            jTextField3.validate();
            // setRowCount(0) empties rows, the shared data Vector, and notifies the table.
            tableModel.setRowCount(0);
        } else {
            JFrameParent.currentFrame.dispose();
            UserManagement.getInstance().reLoginScreen();
            dispose(true);
        }
    }
    
    
    /**
     * Like setKeyBoardData but without creating the keyboard, so it needs one of the constructors
     * that build it.
     */
    public void setData(JTextField field) {
        if(HardwareSettingsTableHandler.isKeyBoardEnabled) {
    	jFrameKeyboard._setData(field);
            jFrameKeyboard.setLocation(getBounds().x, getBounds().y);
            jFrameKeyboard.setVisible(true);
        }
    }
    
    /**
     * Back action: every branch clears the parent's submitFlag, shows the parent full screen and
     * disposes this window; the normal-sale branch also restores the parent's focus. On an expired
     * session it goes to re-login.
     */
    private void jButton1ActionPerformed(ActionEvent evt) {
        if (!UserManagement.getInstance().sessionTimedout()) {
            System.out.println(" FormName in the back button " + FormName);
            if (FormName.equals("JFrameNormalSale")) {
                parent.submitFlag = false;
                parent.setVisible(true);
                parent.setWindowFull(graphicsDevice);
                ((JFrameNormalSale) parent).setCustomFocus();
                dispose();
            } else if (hotKeysMode || FormName.equals("JFrameHotKeys")) {
                System.out.println("Hot keys flag  " + hotKeysMode);
                parent.submitFlag = false;
                parent.setVisible(true);
                parent.setWindowFull(graphicsDevice);
                dispose();
            } else if (strTransactionNumber != null && FormName.equals("JFrameRefundSale")) {
                
                System.out.println(" From refund sale ");
                parent.submitFlag = false;
                parent.setVisible(true);
                parent.setWindowFull(graphicsDevice);
                dispose();
                
            } else if (strTransactionNumber != null && FormName.equals("JFrameRefundVerified")) {
                
                System.out.println(" From refund sale Verified ");
                parent.submitFlag = false;
                parent.setVisible(true);
                parent.setWindowFull(graphicsDevice);
                dispose();
                
            } else if (strTransactionNumber != null && FormName.equals("JFrameExchangeSale")) {
                parent.submitFlag = false;
                parent.setVisible(true);
                parent.setWindowFull(graphicsDevice);
                dispose();
                
            } else {
                parent.submitFlag = false;
                parent.setVisible(true);
                parent.setWindowFull(graphicsDevice);
                dispose();
            }
        }else{
                JFrameParent.currentFrame.dispose();
                UserManagement.getInstance().reLoginScreen();
                dispose(true);
        }
    }
    
    /**
     * Normalizes a cost value: null, blank or the text "null" become "0", and anything else is
     * trimmed. For example, " 4.50 " gives "4.50".
     */
    public String getUnitCost(String pStr) {
        if(pStr == null || pStr.trim().length() == 0 || pStr.trim().equalsIgnoreCase("null")) {
            pStr = "0";
        } else {
            pStr = pStr.trim();
        }
        return pStr;
    }
    
    /**
     * Fills the table with the items whose UPC matches searchkey. Each local row is priced from
     * the customer's price-book map when the map lists the UPC, gets its price-book discount, gets
     * zero tax rates when tax is included, and is appended through addRow. Any exception is logged
     * and leaves the table as far as it got.
     */
    public void customSerach(String searchkey) {
        try {
        String itemId= null, upc=null, sellingPrice=null, discountId=null, 
                discountRate=null, taxId=null, taxRate1=null, taxRate2=null, dependent=null, minTaxable=null,
                itemName=null, costPrice= null, columnName=null,sizeDes = null, styleDes= null, colorDes= null,lDiscountType="";
        int lPriceBookId = -1;
        String minTaxable2 = null;
        Item item = new Item();
        DiscountDetails discountDetails= new DiscountDetails();
        // Positions read below: 0 id, 1 UPC, 2 price, 3 and 4 discount id and rate, 5 tax id, 6
        // and 7 tax rates, 8 dependent, 9 minimum taxable, 10 name, 11 cost, 12 tax-inclusive, 13
        // to 15 size, style and color, 16 discount type, 17 second minimum taxable.
        ArrayList aList = item.getData("UPC", searchkey);
        // Price-book prices keyed by UPC, for the exchange-sale customer or for "" with other
        // parents.
        Hashtable<String,String> htPriceList = item.getPriceBookedSellingPrice(parent instanceof JFrameExchangeSale ? ((JFrameExchangeSale) parent).jTextFieldCustomerID.getText() : "");
        if (aList != null) {
            System.out.println("aListhi : " + aList.size());
                // Old rows are removed before the new ones are appended, and the view updates at
                // the first addRow.
                rows.removeAllElements();
                Iterator listIterator = aList.iterator();
                boolean flagAddItem = false;
                try {
                    int count = 0;
                    while (listIterator.hasNext()) {
                        flagAddItem = true;
                        String[] data = (String[]) listIterator.next();
                        itemId = data[0];
                        upc = data[1];
                            lDiscountType = data[16];
                        try {
                            // A price-book price wins over the item price. For example, map
                            // {"0123" -> "2.99"} and item price "3.49" give "2.99" for UPC "0123".
                            if(htPriceList != null && !htPriceList.isEmpty() && htPriceList.containsKey(data[1]))
                            {
                                sellingPrice = htPriceList.get(data[1]);
                            }
                            else {
                                sellingPrice = data[2];
                            }
                        } catch (Exception e) {
                            // If the price lookup throws, that item is left out of the table.
                            flagAddItem = false;
                            _logger.debug("selling price for itemId [" + itemId + "] could not fetched.");
                        }
                        
                       
                        // The discount comes from the price book in force for the transaction,
                        // given the item's own discount id and rate.
                        lPriceBookId = discountDetails.getPricebookIdPerTransaction("");
                        String[] lDiscount = item.getPriceBookedDiscount(data[3], data[4], lPriceBookId);
                        discountId = lDiscount[0];
                        discountRate = lDiscount[1];
                        taxId = data[5];
                        try
                        {
                            // Tax-inclusive items ("1" or "true", any case, surrounding spaces
                            // ignored) get both tax rates "0".
                            if (data[12] != null && (data[12].trim().equalsIgnoreCase( "1") || data[12].trim().equalsIgnoreCase( "true") )){
                                taxRate1 = "0";
                                taxRate2 = "0";
                            }
                            else{
                                taxRate1 = data[6];
                                taxRate2 = data[7];
                            }
                        }
                        catch(Exception lExp){
                            taxRate1 = data[6];
                            taxRate2 = data[7];                        
                        }
                        dependent = data[8];
                        minTaxable = data[9];
                        minTaxable2 = data[17];
                        itemName = data[10];
                        // getUnitCost turns a missing cost into "0".
                        costPrice = getUnitCost(data[11]);
                        
                        // A missing size, style or color shows as "N/A".
                        if (data[13]!= null)
                            sizeDes = data[13];
                        else
                            sizeDes = "N/A";
                        
                        if (data[14]!= null)
                            styleDes = data[14];
                        else
                            styleDes = "N/A";
                        
                        if (data[15]!= null)
                            colorDes = data[15];
                        else
                            colorDes = "N/A";
                        
                        if (flagAddItem) {
                            addRow(itemId, upc, itemName, sellingPrice,
                                    discountId, discountRate, taxId, taxRate1, taxRate2, dependent,
                                    minTaxable, costPrice,sizeDes,styleDes,colorDes,lDiscountType,"0", "0",
                                    minTaxable2);
                        }
                    }
                } catch (Exception e) {
                    _logger.debug("Some exception occur at item Lookup in serching the item");
                }
                // Columns are hidden and sized again because each addRow fired a structure change
                // that rebuilt them.
                HideColumn(0);
                HideColumn(4);
                HideColumn(5);
                HideColumn(6);
                HideColumn(7);
                HideColumn(8);
                HideColumn(9);
                HideColumn(10);
                HideColumn(11);
                HideColumn(15);
                setFixSize();
            } else {
                // A null result shows the no-data message and empties the table.
                JOptionPane.showMessageDialog(this, ConstantMessages.POS_NO_DATA_MESSAGE);
                tableModel.setRowCount(0);
            }
      }catch(Exception e) {
            _logger.debug("Exception ItemLookup "+e );
            
        } 
       
    }
        
      
        /**
         * Builds the WHERE-clause fragment for the local, ProductHunter and CAS searches. It
         * starts with a space and adds " and <column> like '%text%'" for each filled text field
         * and for each combo whose text is not blank or "- SELECT -", passing each value through
         * Miscellaneous.allowSpclChars first. For example, name "cola" and department "DAIRY" add
         * conditions on a.name and de.name, while an empty form returns " ".
         */
        public String getQueryString() {
	String query = " ";
	
	String itemid = null;
	if(jTextField1.getText()!=null && jTextField1.getText().trim().length()!=0) {
		itemid = "%"+jTextField1.getText()+"%";
	}
	if(itemid!=null)
            query = query+ " and a.itemid like '"+Miscellaneous.allowSpclChars(itemid)+"'";
            
	String itemupc = null;
	if(jTextField2.getText()!=null && jTextField2.getText().trim().length()!=0) {
		itemupc = "%"+jTextField2.getText()+"%";
	}
	if(itemupc!=null)
            query = query+" and a.upc like '"+Miscellaneous.allowSpclChars(itemupc)+"'";
            
	String itemName = null;
	if(jTextField3.getText()!=null && jTextField3.getText().trim().length()!=0) {
            itemName = "%"+jTextField3.getText()+"%";
	}
	if(itemName!=null)
            query = query+" and a.name like '"+Miscellaneous.allowSpclChars(itemName)+"'";
            
	// getSelectedItem of an editable combo returns the typed text, so partial names work as
	// filters.
	String department = jComboDept.getSelectedItem().toString();
	department = (department!=null && department.trim().length()!=0) && !department.equalsIgnoreCase("- SELECT -")
                ? "%"+department+"%" : null;
	if(department!=null)
            query = query+ " and de.name like  '"+Miscellaneous.allowSpclChars(department)+"'";
            
        String category = jComboCat.getSelectedItem().toString();
        category = (category!=null && category.trim().length()!=0) && !category.equalsIgnoreCase("- SELECT -")
                ? "%"+category+"%" : null;
	if(category != null)
            query = query+ " and ca.description like '"+Miscellaneous.allowSpclChars(category)+"'";
            
        String subcategory = jComboSubCat.getSelectedItem().toString();
        subcategory = (subcategory!=null && subcategory.trim().length()!=0) && !subcategory.equalsIgnoreCase("- SELECT -")
                ? "%"+subcategory+"%" : null;
        if(subcategory != null)
            query = query+ " and sc.description like '"+Miscellaneous.allowSpclChars(subcategory)+"'";
            
        String vendor = jComboVendor.getSelectedItem().toString(); 
        vendor = (vendor!=null && vendor.trim().length()!=0) && !vendor.equalsIgnoreCase("- SELECT -") 
	? "%"+vendor+"%" : null;
        if(vendor != null)
            query = query+ " and ve.name like '"+Miscellaneous.allowSpclChars(vendor)+"'";
            
        String color  = jComboColor.getSelectedItem().toString();
        color = (color!=null && color.trim().length()!=0) && !color.equalsIgnoreCase("- SELECT -")
                ? "%"+color+"%": null;
        if(color != null)
            query = query+ " and co.description like '"+Miscellaneous.allowSpclChars(color)+"'";

        String style = jComboStyle.getSelectedItem().toString(); 
        style = (style!=null && style.trim().length()!=0) && !style.equalsIgnoreCase("- SELECT -")
                ? "%"+style+"%" : null;
        if(style != null)
            query = query+ " and st.description like '"+Miscellaneous.allowSpclChars(style)+"'";
	
	String size = jComboSize.getSelectedItem().toString(); 
        size = (size!=null && size.trim().length()!=0) && !size.equalsIgnoreCase("- SELECT -")
                ? "%"+size+"%" : null;
	if(size != null)
            query = query+ " and si.description like '"+Miscellaneous.allowSpclChars(size)+"'";

	String brand = jComboBrand.getSelectedItem().toString();
	brand = (brand!=null && brand.trim().length()!=0) && !brand.equalsIgnoreCase("- SELECT -")
                ? "%"+brand+"%" : null;
	if(brand != null)
            query = query+ " and br.description like '"+Miscellaneous.allowSpclChars(brand)+"'";
            
        String season = jComboSeason.getSelectedItem().toString();
	season = (season!=null && season.trim().length()!=0) && !season.equalsIgnoreCase("- SELECT -")
                ? "%"+season+"%" : null;
	if(season != null)
             query = query+ " and se.description like '"+Miscellaneous.allowSpclChars(season)+"'";
        
        return query;
    }
            
	/**
	 * Refills the table from the current criteria: from the local item table through
	 * getQueryString, or from lCASItemData once itemFetchedFromCAS is set. Each row is priced from
	 * the customer's price-book map, gets zero tax rates when tax is included, and is appended
	 * through addRow. The work runs inside an item transaction that the finally block ends whether
	 * or not the search succeeded.
	 */
	public void customSerach() {
             _logger.debug("Performing custom search");
            Item item = new Item();
            try {
            String itemId= null, upc=null, sellingPrice=null, discountId=null, discountRate=null, taxId=null, taxRate1=null, taxRate2=null, dependent=null, minTaxable=null,
                itemName=null, costPrice= null,columnName=null,sizeDes = null, styleDes= null, colorDes= null,lDiscountType="",storeId="", venueId="";
                int lPriceBookId = -1;
                String minTaxable2 = null;
                if (parent instanceof JFrameExchangeSale) {
                    ((JFrameExchangeSale) parent).jTextFieldCustomerID.getText();
                }
                ItemTableHandler itemTable = new ItemTableHandler();
                // beginTransaction pairs with endTransaction in the finally block below.
                item.beginTransaction();
                DiscountDetails discountDetails = new DiscountDetails();
                ArrayList aList = new ArrayList();
                // The CAS path reuses the rows searchInCAS fetched instead of querying again.
                if(! itemFetchedFromCAS) {
                    String queryString = getQueryString();
                    aList = item.getData("ALL",queryString);
                }else {
                    aList = lCASItemData;
                }
                Hashtable<String,String> htPriceList = item.getPriceBookedSellingPrice(parent instanceof JFrameExchangeSale ? ((JFrameExchangeSale) parent).jTextFieldCustomerID.getText() : "");
                if (aList != null) {
                    System.out.println("aListhi : " + aList.size());
                    rows.removeAllElements();
                    Iterator listIterator = aList.iterator();
                    boolean flagAddItem = false;
                    try {
                        int count = 0;
                        String str = "SELECT r.storeid,s.venueid from register r, store s where r.registerid = '"+UserManagement.getInstance().getRegisterID()+"' and r.storeid = s.storeid";
                        ArrayList dataList = itemTable.getData(str);
                        if(dataList != null && dataList.size()>0){
                            storeId = ((String[])dataList.get(0))[0];
                            venueId = ((String[])dataList.get(0))[1];
                        }
                        while (listIterator.hasNext()) {
                        flagAddItem = true;
                        String[] data = (String[]) listIterator.next();
                        itemId = data[0];
                        upc = data[1];
                        
                        try {
                            if(htPriceList != null && !htPriceList.isEmpty() && htPriceList.containsKey(data[1])) {
                                sellingPrice = htPriceList.get(data[1]);
                            } else {
                                sellingPrice = data[2];
                            }
                        } catch (Exception e) {
                            flagAddItem = false;
                            _logger.debug("selling price for itemId [" + itemId + "] could not fetched.");
                        }
                        // CAS rows carry the discount type at position 35, local rows at 16.
                        if (itemFetchedFromCAS) {
                                lDiscountType = data[35];
                            } else {
                                lDiscountType = data[16];
                            }
                        taxId = data[5];
                        try
                        {
                            if (data[12] != null && (data[12].trim().equalsIgnoreCase( "1") || data[12].trim().equalsIgnoreCase( "true") )){
                                taxRate1 = "0";
                                taxRate2 = "0";
                            }
                            else{
                                taxRate1 = data[6];
                                taxRate2 = data[7];
                            }
                        }
                        catch(Exception lExp){
                            taxRate1 = data[6];
                            taxRate2 = data[7];                        
                        }
                        dependent = data[8];
                        minTaxable = data[9];
                        // Likewise, the second minimum taxable is read from position 37 for CAS
                        // rows and 17 for local ones.
                        if (itemFetchedFromCAS) {
                            minTaxable2 = data[37];
                        } else {
                            minTaxable2 = data[17];
                        }
                        itemName = data[10];
                        costPrice = getUnitCost(data[11]);
                        
                        if (data[13]!= null)
                            sizeDes = data[13];
                        else
                            sizeDes = "N/A";
                        
                        if (data[14]!= null)
                            styleDes = data[14];
                        else
                            styleDes = "N/A";
                        
                        if (data[15]!= null)
                            colorDes = data[15];
                        else
                            colorDes = "N/A";
                        
                        if (flagAddItem) {
                                addRow(itemId, upc, itemName, sellingPrice,
                                        discountId, discountRate, taxId, taxRate1, taxRate2, dependent,
                                        minTaxable, costPrice,sizeDes,styleDes,colorDes,lDiscountType,"0", "0", 
                                        minTaxable2);
                        }
                    }
                }catch(Exception e) {
                   e.printStackTrace();
                    _logger.debug("Some exception occur at item Lookup in serching the item");
                }
                // The columns are re-hidden and re-sized after the rebuild caused by addRow; this
                // variant also hides column 16.
                HideColumn(0);
                HideColumn(4);
                HideColumn(5);
                HideColumn(6);
                HideColumn(7);
                HideColumn(8);
                HideColumn(9);
                HideColumn(10);
                HideColumn(11);
                HideColumn(15);
                HideColumn(16);
                setFixSize();
            }else {
                 JOptionPane.showMessageDialog(this, ConstantMessages.POS_NO_DATA_MESSAGE);
                tableModel.setRowCount(0);
            }
        } catch (Exception e) {
            _logger.debug(e.getMessage(),e);
        } finally {
            try{
                item.endTransaction();
            }catch(Exception ex){}
        }
         
         
     }
    /**
     * Session-timeout variant: it disposes the parent too and calls the superclass dispose
     * directly, so the parent re-show and the payout and quick-pick hooks of the override below do
     * not run.
     */
    public void dispose(boolean isSessionTimeout){
        parent.dispose();
        super.dispose();

    }
    /**
     * Closing the lookup re-enables and shows the parent and clears its submitFlag, then runs the
     * one-time payout hook and the quick-pick hook before the window itself is disposed.
     */
    @Override
    public void dispose(){
        // A null parent, as with the first constructor, skips the parent steps.
        if (parent != null) {
         parent.setEnabled(true);
        parent.submitFlag = false;
        parent.setVisible(true);
        }
        if(isOpenedFromPayout){
        isOpenedFromPayout = false;
        if(parent instanceof JFrameExchangeSale){
            ((JFrameExchangeSale)parent).setRefundEnabled(false);
            ((JFrameExchangeSale)parent).setRefundFlags(true);
        }
        }
        if(showQuickPickOnClose && parent instanceof JFrameExchangeSale && showQuickPickOnClose){
        ((JFrameExchangeSale)parent).loadQuickPickPopup();
        }
        super.dispose();
    }
    /**
     * The payout and quick-pick hooks run on every call, whether it shows or hides the window,
     * before the visibility changes.
     */
    @Override
    public void setVisible(boolean flag){
        if(isOpenedFromPayout){
            isOpenedFromPayout = false;
            if(parent instanceof JFrameExchangeSale){
                ((JFrameExchangeSale)parent).setRefundEnabled(false);
                ((JFrameExchangeSale)parent).setRefundFlags(true);
            }
        }
        if(showQuickPickOnClose && parent instanceof JFrameExchangeSale && showQuickPickOnClose){
            ((JFrameExchangeSale)parent).loadQuickPickPopup();
        }
        super.setVisible(flag);
    }
    /**
     * Cancel: on an expired session checkSessionTimeout tears the screens down. In either case the
     * window is then disposed, and the parent is re-enabled, its submitFlag cleared, and shown.
     */
    private void jButtonCancelActionPerformed(ActionEvent evt) {
        
        if(!checkSessionTimeout()){
        if(isShowQuickPickOnClose() && 
                parent instanceof JFrameExchangeSale){
        }
        }

        dispose();
        parent.setEnabled(true);
        parent.submitFlag = false;
        parent.setVisible(true);
    }
    
    /**
     * CAS search button: runs customSearchCAS while the session is valid and prints any exception;
     * otherwise goes to re-login.
     */
    private void jButtonSearchCASActionPerformed(java.awt.event.ActionEvent evt) {
        if (!UserManagement.getInstance().sessionTimedout()) {
            try {
                customSearchCAS();
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            JFrameParent.currentFrame.dispose();
            UserManagement.getInstance().reLoginScreen();
            dispose(true);
        }
    }
    
    
    /**
     * @throws Exception
     * This Method will connect with CAS and Search the Items in CAS
     */
    
    public void customSearchCAS() throws Exception {
        // Connects only when the connection properties hold the server location, database name and
        // user name. When pos.code.active.key is not YES, nothing is sent and no message appears.
        try {
            UserManagement lUserManagement = UserManagement.getInstance();
            String serverDBLocation = null;
            String serverDBName = null;
            String serverDBUserName = null;
            String serverDBPassword = null;
            Properties lProperties = Constants.posConnectionDetails;
            _logger.info("parsing system.properties for getting server information.");
            // A missing or empty location, database name or user name stops the search with the
            // no-database message. The password is not checked here.
            if ((lProperties.getProperty("server.db.location") == null) || (lProperties.getProperty("server.db.location").length() == 0) || (lProperties.getProperty("server.db.name") == null) || (lProperties.getProperty("server.db.name").length() == 0) || (lProperties.getProperty("server.db.user.name") == null) || (lProperties.getProperty("server.db.user.name").length() == 0)) {
                JOptionPane.showMessageDialog(this, ConstantMessages.POS_NO_DATABASE_INFO);
                return;
            }
            // Only "YES" after trimming and upper-casing turns the search on, so " yes " works as
            // well.
            if (lProperties.getProperty("pos.code.active.key") != null && lProperties.getProperty("pos.code.active.key").trim().toUpperCase().equals("YES") ){
                serverDBLocation = lProperties.getProperty("server.db.location");
                serverDBName = lProperties.getProperty("server.db.name");
                serverDBUserName = lProperties.getProperty("server.db.user.name");
                serverDBPassword = lProperties.getProperty("server.db.user.password");
                // The SunJCE provider is registered before the stored values are decrypted.
                Security.addProvider(new SunJCE());
                // Name, user name and password are decrypted, while the location is used as
                // stored.
                serverDBName = ConfigurationFactory.getInstance().decryptText(serverDBName);
                serverDBUserName = ConfigurationFactory.getInstance().decryptText(serverDBUserName);
                serverDBPassword = ConfigurationFactory.getInstance().decryptText(serverDBPassword);
                String queryString = getQueryString();
                // Request slots passed on to the CAS request processor: 0 location, 1 database, 2
                // user, 3 password, 4 merchant id, 5 register id, 6 left empty, 7 the criteria
                // fragment from getQueryString.
                String[] lRequestData = new String[8];
                lRequestData[0] = serverDBLocation;
                lRequestData[1] = serverDBName;
                lRequestData[2] = serverDBUserName;
                lRequestData[3] = serverDBPassword;
                lRequestData[4] = lUserManagement.getMerchantID();
                lRequestData[5] = lUserManagement.getRegisterID();
                lRequestData[6] = "";
                lRequestData[7] = queryString;
                // The loop flags are reset so a previous search's state does not end this one at
                // once.
                killThread=false;
                testflag = true;
                // Reattaches the result model, which a CAS search that found nothing replaces with
                // an empty one.
                jTable1.setModel(tableModel);
                searchInCAS(lRequestData);
            } 
        } catch (Exception exp) {
            _logger.error("Exception in getting Connection from CAS", exp);
        }
    }
    
    
    /**
     * Waits the given milliseconds while the event queue keeps running, so the screen keeps
     * answering; from another thread it simply blocks as long.
     */
    private static void waitKeepingTheScreenResponsive(int millis) {
        SecondaryLoop waitLoop = Toolkit.getDefaultToolkit().getSystemEventQueue().createSecondaryLoop();
        // javax.swing.Timer fires on the event thread; with repeats off, it fires once and exits
        // the loop.
        Timer waitEnd = new Timer(millis, e -> waitLoop.exit());
        waitEnd.setRepeats(false);
        waitEnd.start();
        // enter blocks until exit is called, while the loop keeps dispatching events.
        waitLoop.enter();
    }

    /**
     * Counts reader starts. Both searchInCAS overloads only increase it, so once it reaches 2
     * their retry block is skipped.
     */
    int count = 0;
    /**
     * Fetches CAS rows for the request and acts on the connection status. A negative status shows
     * a connection error and zero a not-found message. A positive status fills the table at once
     * when rows arrived, or waits 8 seconds and retries through a reader thread and a recursive
     * call, up to the count limit. When the search ends with no rows, it says so and blanks the
     * table.
     */
    public void searchInCAS(String[] requestData) {
        int timeout = 8000;
        ExternalRequestProcessor lRequestProcessor = new ExternalRequestProcessor();
        try {
            // A failed fetch is logged, and the status check below decides what follows.
            lCASItemData = lRequestProcessor.getQOHDataFromCASInPOS(requestData);
        } catch (Exception exp) {
            _logger.error("Exception in fetching Data from CAS", exp);
        }
        if (lRequestProcessor.getCasConnectionStatus() < 0) {
            // Always-on-top is dropped around each message so the dialog is not hidden behind this
            // window.
            setAlwaysOnTop(false);
            JOptionPane.showMessageDialog(JFrameParent.currentFrame, "Unable to connect to CAS. Please try again.");
            setAlwaysOnTop(true);
            lRequestProcessor.setCasConnectionStatus(0);
        } else if (lRequestProcessor.getCasConnectionStatus() == 0) {
            setAlwaysOnTop(false);
            JOptionPane.showMessageDialog(JFrameParent.currentFrame, "Sorry data is not found.");
            setAlwaysOnTop(true);
            lRequestProcessor.setCasConnectionStatus(0);
        } else {
           // Reader thread: with rows present, it clears the table and fills it through
           // customSerach. With an empty list, it lowers its priority and sets killThread so the
           // waiting loop ends.
           Thread reader = new Thread("reader") {
                public void run() {
                    String lDiscountType = "";
                    String lPriceBookId = "";
                    DiscountDetails discountDetails = new DiscountDetails();
                    Item item = new Item();
                    try {
                        if (lCASItemData != null && !lCASItemData.isEmpty()) {
                            rows.removeAllElements();

                            itemFetchedFromCAS = true;
                            killThread = false;
                            customSerach();
                        } else if (lCASItemData.isEmpty()) {

                            try {

                                Thread.currentThread().setPriority(Thread.MIN_PRIORITY);
                                killThread = true;
                                rows.removeAllElements();
                            } catch (Exception exp) {
                                _logger.error("Exception in setting Priority Thread", exp);
                            }
                        }
                    } catch (Exception exp) {
                        _logger.error("Exception in Running Thread", exp);
                    }
                }
            };
            new Thread("interruptor") {
                public void run() {
                    reader.interrupt();
                }
            };
            try  {
                while (!killThread) {
                    if (killThread) {
                        continue;
                    }
                    // Rows already in hand fill the table at once through customSerach and end the
                    // loop, without the 8-second wait.
                    if (lCASItemData != null && !lCASItemData.isEmpty()) {
                      reader.interrupt();
                      rows.removeAllElements();
                      itemFetchedFromCAS = true;
                      killThread = false;
                      customSerach();
                      break;
                    }
                        // Waits 8000 ms, keeping the screen responsive, before trying again.
                        waitKeepingTheScreenResponsive(8000);
                 
                   // count values 0 and 1 allow this block. For example, on an empty result the
                   // first pass sets count to 1, runs the reader (which sets killThread), clears
                   // killThread again and fetches anew through the recursive call, where count
                   // becomes 2.
                   if (count <= 1) {
                        count++;
                        reader.start();
                        reader.join();
                        testflag = false;
                        killThread = false;
                        // The recursive call repeats the fetch and the status check with the same
                        // request.
                        searchInCAS(requestData);
                    }

                    // The loop ends once the reader has finished or was not started in this call.
                    if (!reader.isAlive()) {
                        break;
                    }
                }
                 // An empty final result, or a reader that set killThread, ends with this message
                 // and an empty model. customSearchCAS and the Search button reattach tableModel
                 // next time.
                 if(killThread || lCASItemData.isEmpty()) {
                    
                    setAlwaysOnTop(false);
                    JOptionPane.showMessageDialog(this,"Connection terminated, unable to locate the item.");
                  jTable1.setModel(new DefaultTableModel());
                  Thread.currentThread().interrupt();
                 }
            } catch (Exception exp) {
                _logger.error("Exception in Delaying Thread", exp);
            }
        }
    }
    
    
    /**
     * Builds a complete item SELECT over tableName for rows with the given status. For department,
     * category, subCategory, supplierName, size, style or color, the lookup table is LEFT JOINed
     * and its name or description matched with LIKE '%value%'. "ALL" appends value as a ready-made
     * condition fragment, and any other columnName is treated as a column of the item table
     * itself.
     */
    public String getRowDataFromCAS(String value, String columnName, String tableName, String lStatus) {
        String sqlStr = null;
        if (columnName.equalsIgnoreCase("department")) {
        // Every branch returns the same 17 columns, in the positions customSerach reads: id, UPC,
        // price, discount id, discount rate, tax id, two tax rates, dependant, minimum taxable,
        // name, unit cost, tax-inclusive, size, style, color and discount type. IF(...) fills the
        // gaps: a missing discount or tax id gives '', missing rates give 0, and a dependant of
        // null or 0 gives 'false', any other value 'true'.
        sqlStr =  "select ItemID,UPC,SellingPrice,if(a.DiscountID is null,'',a.DiscountID) DiscountID,if(b.rate is null,0,b.rate) discountrate,if(a.TaxID is null,'',a.TaxID) TaxID," +
                  "if(c.taxrate1 is null,0,c.taxrate1) taxrate1,if(c.taxrate2 is null,0,c.taxrate2) taxrate2,if(c.dependant is null || c.dependant = 0,'false','true') dependant,if(c.minTaxable is null,0,c.minTaxable) minTaxable," +
                  "a.Name, a.CostPrice UnitCost,a.taxinc,sze.description,sty.description,col.description,b.discounttype from " +tableName+ " a LEFT JOIN discount b" +
                  " ON a.discountid=b.discountid LEFT JOIN taxtypes c ON a.taxid=c.taxid LEFT JOIN department dep ON a.departmentid= dep.departmentid LEFT JOIN size sze ON a.SizeId= sze.SizeId " +
                  "LEFT JOIN style sty ON a.StyleId= sty.StyleId  LEFT JOIN color col ON a.colorId= col.colorId  where a.Status='"+lStatus+"' and dep.name like '%"+value+"%' order by dep.departmentid ";
        }else if (columnName.equalsIgnoreCase("category")) {
        sqlStr=  "select ItemID,UPC,SellingPrice,if(a.DiscountID is null,'',a.DiscountID) DiscountID,if(b.rate is null,0,b.rate) discountrate,if(a.TaxID is null,'',a.TaxID) TaxID," +
                 "if(c.taxrate1 is null,0,c.taxrate1) taxrate1,if(c.taxrate2 is null,0,c.taxrate2) taxrate2,if(c.dependant is null || c.dependant = 0,'false','true') dependant,if(c.minTaxable is null,0,c.minTaxable) minTaxable," +
                 "a.Name, a.CostPrice UnitCost,a.taxinc,sze.description,sty.description,col.description,b.discounttype from " +tableName+ " a LEFT JOIN discount b" +
                 " ON a.discountid=b.discountid LEFT JOIN taxtypes c ON a.taxid=c.taxid LEFT JOIN category cat ON a.CategoryID= cat.CategoryID LEFT JOIN size sze ON a.SizeId= sze.SizeId" +
                 " LEFT JOIN style sty ON a.StyleId= sty.StyleId  LEFT JOIN color col ON a.colorId= col.colorId  where a.Status='"+lStatus+"' and cat.description like '%"+value+"%' order by cat.CategoryID ";
        }else if (columnName.equalsIgnoreCase("subCategory")) {
        sqlStr=    "select ItemID,UPC,SellingPrice,if(a.DiscountID is null,'',a.DiscountID) DiscountID,if(b.rate is null,0,b.rate) discountrate,if(a.TaxID is null,'',a.TaxID) TaxID," +
                   "if(c.taxrate1 is null,0,c.taxrate1) taxrate1,if(c.taxrate2 is null,0,c.taxrate2) taxrate2,if(c.dependant is null || c.dependant = 0,'false','true') dependant,if(c.minTaxable is null,0,c.minTaxable) minTaxable," +
                   "a.Name, a.CostPrice UnitCost,a.taxinc,sze.description,sty.description,col.description,b.discounttype from " +tableName+ " a LEFT JOIN discount b" +
                   " ON a.discountid=b.discountid LEFT JOIN taxtypes c ON a.taxid=c.taxid LEFT JOIN subcategory subcat ON a.SubCategoryID= subcat.SubCategoryID LEFT JOIN size sze ON a.SizeId= sze.SizeId "+
                   "LEFT JOIN style sty ON a.StyleId= sty.StyleId  LEFT JOIN color col ON a.colorId= col.colorId where a.Status='"+lStatus+"' and subcat.description like '%"+value+"%' order by subcat.SubCategoryID ";
        }else if (columnName.equalsIgnoreCase("supplierName")) {
        sqlStr  =  "select ItemID,UPC,SellingPrice,if(a.DiscountID is null,'',a.DiscountID) DiscountID,if(b.rate is null,0,b.rate) discountrate,if(a.TaxID is null,'',a.TaxID) TaxID," +
                   "if(c.taxrate1 is null,0,c.taxrate1) taxrate1,if(c.taxrate2 is null,0,c.taxrate2) taxrate2,if(c.dependant is null || c.dependant = 0,'false','true') dependant,if(c.minTaxable is null,0,c.minTaxable) minTaxable," +
                   "a.Name, a.CostPrice UnitCost,a.taxinc, sze.description, sty.description,col.description,b.discounttype from " +tableName+ " a LEFT JOIN discount b" +
                   " ON a.discountid=b.discountid LEFT JOIN taxtypes c ON a.taxid=c.taxid LEFT JOIN vendor ven ON a.SupplierName= ven.VendorCode LEFT JOIN size sze ON a.SizeId= sze.SizeId" +
                   " LEFT JOIN style sty ON a.StyleId= sty.StyleId  LEFT JOIN color col ON a.colorId= col.colorId where a.Status='"+lStatus+"' and ven.name like '%"+value+"%' order by ven.VendorCode ";
        }else if (columnName.equalsIgnoreCase("size")) {
        sqlStr =   "select ItemID,UPC,SellingPrice,if(a.DiscountID is null,'',a.DiscountID) DiscountID,if(b.rate is null,0,b.rate) discountrate,if(a.TaxID is null,'',a.TaxID) TaxID," +
                   "if(c.taxrate1 is null,0,c.taxrate1) taxrate1,if(c.taxrate2 is null,0,c.taxrate2) taxrate2,if(c.dependant is null || c.dependant = 0,'false','true') dependant,if(c.minTaxable is null,0,c.minTaxable) minTaxable,"+ 
                   "a.Name, a.CostPrice UnitCost,a.taxinc,sze.description, sty.description,col.description,b.discounttype  from " +tableName+ " a LEFT JOIN discount b" +
                   " ON a.discountid=b.discountid LEFT JOIN taxtypes c ON a.taxid=c.taxid LEFT JOIN size sze ON a.SizeId= sze.SizeId LEFT JOIN style sty ON a.StyleId= sty.StyleId "+
                   " LEFT JOIN color col ON a.colorId= col.colorId where a.Status='"+lStatus+"' and sze.description like '%"+value+"%' order by sze.description ";
        }else if (columnName.equalsIgnoreCase("style")) {
        sqlStr =   "select ItemID,UPC,SellingPrice,if(a.DiscountID is null,'',a.DiscountID) DiscountID,if(b.rate is null,0,b.rate) discountrate,if(a.TaxID is null,'',a.TaxID) TaxID," +
                   "if(c.taxrate1 is null,0,c.taxrate1) taxrate1,if(c.taxrate2 is null,0,c.taxrate2) taxrate2,if(c.dependant is null || c.dependant = 0,'false','true') dependant,if(c.minTaxable is null,0,c.minTaxable) minTaxable," +
                   "a.Name, a.CostPrice UnitCost,a.taxinc,sze.description,sty.description,col.description,b.discounttype from " +tableName+ " a LEFT JOIN discount b" +
                   " ON a.discountid=b.discountid LEFT JOIN taxtypes c ON a.taxid=c.taxid LEFT JOIN style sty ON a.StyleId= sty.StyleId LEFT JOIN size sze ON a.SizeId= sze.SizeId" +
                   " LEFT JOIN color col ON a.colorId= col.colorId where a.Status='"+lStatus+"' and sty.description like '%"+value+"%' order by sty.description ";
        }else if (columnName.equalsIgnoreCase("color")) {
        sqlStr =   "select ItemID,UPC,SellingPrice,if(a.DiscountID is null,'',a.DiscountID) DiscountID,if(b.rate is null,0,b.rate) discountrate,if(a.TaxID is null,'',a.TaxID) TaxID," +
                   "if(c.taxrate1 is null,0,c.taxrate1) taxrate1,if(c.taxrate2 is null,0,c.taxrate2) taxrate2,if(c.dependant is null || c.dependant = 0,'false','true') dependant,if(c.minTaxable is null,0,c.minTaxable) minTaxable," +
                   "a.Name, a.CostPrice UnitCost,a.taxinc,sze.description,sty.description,colr.description,b.discounttype from " +tableName+ " a LEFT JOIN discount b" +
                   " ON a.discountid=b.discountid LEFT JOIN taxtypes c ON a.taxid=c.taxid LEFT JOIN color colr ON a.ColorId= colr.ColorId LEFT JOIN size sze  ON a.sizeId= sze.sizeid "+
                   " LEFT JOIN style sty  ON a.styleId= sty.styleid where a.Status='"+lStatus+"' and colr.description like '%"+value+"%' order by colr.description ";
        }else if (columnName.equalsIgnoreCase("ALL")) {
        // The "ALL" case joins category, subcategory, department and vendor with plain comma
        // joins, so only items that have all four appear. value is appended as is, in the form
        // getQueryString returns, such as " and de.name like '%DAIRY%'".
        sqlStr =  "select ItemID,UPC,SellingPrice,if(a.DiscountID is null,'',a.DiscountID) DiscountID,if(b.rate is null,0,b.rate) discountrate,if(a.TaxID is null,'',a.TaxID) TaxID," +
                  "if(c.taxrate1 is null,0,c.taxrate1) taxrate1,if(c.taxrate2 is null,0,c.taxrate2) taxrate2,if(c.dependant is null || c.dependant = 0,'false','true') dependant,if(c.minTaxable is null,0,c.minTaxable) minTaxable,"+
                  "a.Name, a.CostPrice UnitCost,a.taxinc,si.description,st.description,co.description,b.discounttype from " +tableName+ " a LEFT JOIN discount b"+
                  " ON a.discountid=b.discountid LEFT JOIN taxtypes c ON a.taxid=c.taxid LEFT JOIN color co ON a.ColorId= co.ColorId LEFT JOIN size si  ON a.sizeId= si.sizeid "+
                  " LEFT JOIN style st  ON a.styleId= st.styleid,category ca,subcategory sc,department de,vendor ve where a.departmentid=de.departmentid and a.categoryid=ca.categoryid and "+
                  "a.subcategoryid=sc.subcategoryid and a.suppliername=ve.vendorcode and a.Status='"+lStatus+"' "+value;
        } else {
        // The fallback uses columnName both in a.<column> LIKE and in ORDER BY. For example,
        // "Name" with value "cola" gives a.Name like '%cola%' order by Name.
        sqlStr =   "select ItemID,UPC,SellingPrice,if(a.DiscountID is null,'',a.DiscountID) DiscountID,if(b.rate is null,0,b.rate) discountrate,if(a.TaxID is null,'',a.TaxID) TaxID," +
                   "if(c.taxrate1 is null,0,c.taxrate1) taxrate1,if(c.taxrate2 is null,0,c.taxrate2) taxrate2,if(c.dependant is null || c.dependant = 0,'false','true') dependant,if(c.minTaxable is null,0,c.minTaxable) minTaxable,"+
                   "a.Name, a.CostPrice UnitCost,a.taxinc,sze.description ,sty.description,col.description,b.discounttype  from " +tableName+ " a LEFT JOIN discount b" +
                   " ON a.discountid=b.discountid LEFT JOIN taxtypes c ON a.taxid=c.taxid LEFT JOIN size sze ON a.sizeid=sze.sizeid LEFT JOIN style sty ON a.styleid=sty.styleid LEFT JOIN color col ON a.colorid=col.colorid "+
                   "  where a.Status='"+lStatus+"' and a."+columnName+" like '%"+value+"%' order by "+columnName+"";
        }
        return sqlStr;
    }
    
    
    /**
     * Search button: reattaches the result model and passes the criteria fragment to ProductHunter
     * for a local, non-CAS search. It also passes the exchange-sale parent when there is one, and
     * this window.
     */
    private void jButtonSearchActionPerformed(ActionEvent evt) {
        if (!UserManagement.getInstance().sessionTimedout()) {
            boolean searchInCas = false;
        jTable1.setModel(tableModel);  
        ProductHunter phunter = new ProductHunter();
        phunter.customSerach(getQueryString(),parent instanceof JFrameExchangeSale ? (JFrameExchangeSale)parent : null, this, searchInCas,null);
        System.out.println("Hello in seach action");
        } else {
            JFrameParent.currentFrame.dispose();
            UserManagement.getInstance().reLoginScreen();
            dispose(true);
        }
    }
    
    /**
     * Appends one result row: createBlankElement builds its 17 values, rows gets the vector, and a
     * structure event makes the table show it. The two calculated tax rates are accepted but not
     * stored in the row.
     */
    public void addRow(String itemid, String UPC, String Name, String SellingPrice, String DiscountID, String DiscountRate,
            String TaxID,  String TaxRate1, String TaxRate2,String Dependant, String MinTaxable, String pCostPrice, String pSize, 
            String pStyle, String pColor, String lDiscountType,String calcTaxRate1, String calcTaxRate2,String minTaxable2) {
        
        Vector r = new Vector();
        r = createBlankElement(itemid,UPC,Name,SellingPrice,DiscountID,DiscountRate,TaxID, TaxRate1, TaxRate2,
                Dependant, MinTaxable, pCostPrice, pSize,pStyle, pColor,lDiscountType,calcTaxRate1, calcTaxRate2, minTaxable2);
        jTable1.addNotify();
        jTable1.revalidate();
        for (int row = 0; row < tableModel.getRowCount(); row++) {
            for (int column = 0; column < tableModel.getColumnCount(); column++) {
                isCellEditable(row, column);
            }
        }
        rows.addElement(r);
        // A structure event rebuilds the table's columns from the model, resetting the hidden and
        // pinned widths, so the search methods apply them again after the last row.
        tableModel.fireTableStructureChanged();
    }
    
    
    /**
     * Builds the 17-value row in column order. Only item id, UPC and name pass through
     * Miscellaneous.removeSpclChars; the rest are stored as given.
     */
    public Vector createBlankElement(String itemid, String UPC, String Name, String SellingPrice, String DiscountID,
            String DiscountRate, String TaxID, String TaxRate1, String TaxRate2,String Dependant, String MinTaxable,
            String pCostPrice, String pSize, String pStyle, String pColor,String lDiscountType,String calcTaxRate1, String calcTaxRate2,String minTaxable2) {
        
        Vector t = new Vector();
        t.addElement(Miscellaneous.removeSpclChars(itemid));
        t.addElement(Miscellaneous.removeSpclChars(UPC));
        t.addElement(Miscellaneous.removeSpclChars(Name));
        t.addElement(SellingPrice);

        t.addElement(DiscountID);
        t.addElement(DiscountRate);
        t.addElement(TaxID);
        t.addElement(TaxRate1);
        t.addElement(TaxRate2);
        t.addElement(Dependant);

        t.addElement(MinTaxable);
        t.addElement(pCostPrice);
        t.addElement(pSize);
        t.addElement(pStyle);
        t.addElement(pColor);
        // A null or blank discount type is stored as "", so this method never leaves column 15
        // null.
        if(lDiscountType != null && lDiscountType.trim().length()>0 ){
            t.addElement(lDiscountType);
        }
        else{
             t.addElement("");  
        }
        t.addElement(minTaxable2);
        return t;
    }
    /**
     * Loads every item from the local item table into the result table, with no cost price and
     * zero calculated tax rates. A null result shows " No Data in table ".
     */
    public void setDataList() {
        Item item = new Item();
        ArrayList aList = item.getItemData();
        if (aList == null) {
            JOptionPane.showMessageDialog(this," No Data in table ");
        } else {
            int size = aList.size();
            Item tempArr = null;
            HideColumn(0);
            HideColumn(1);
            HideColumn(2);
            HideColumn(3);
            HideColumn(4);
            HideColumn(15);
            for (int i=0; i< size; i++){
                tempArr = (Item) aList.get(i);
                // Each of these toString calls needs a non-null getter result.
                addRow(tempArr.getItemID().toString(), tempArr.getUPC().toString(),
                        tempArr.getName().toString(), tempArr.getSellingPrice().toString(), 
                        tempArr.getDiscount().toString(), tempArr.getDiscountRate().toString(),
                        tempArr.getTax().toString(), tempArr.getTaxRate1().toString(), tempArr.getTaxRate2().toString(),
                        String.valueOf(tempArr.getDependant()), tempArr.getMinTaxable().toString(),null, tempArr.getSize(), tempArr.getStyle(), tempArr.getColor(),tempArr.getDiscountType(),"0","0",
                        tempArr.getMinTaxable2());
            }
        }
    } 
    
    
    /**
     * Same as setDataList, but only for the items of one transaction and without the column-hiding
     * calls.
     */
    public void setDataList(String strTransactionNumber) {
        Item item = new Item();
        ArrayList aList = item.getItemData(strTransactionNumber);
        if (aList == null) {
            JOptionPane.showMessageDialog(this," No Data in table ");
        } else {
            int size = aList.size();
            Item tempArr = null;
            for (int i=0; i< size; i++){
                tempArr = (Item) aList.get(i);
                addRow(tempArr.getItemID().toString(), tempArr.getUPC().toString(),
                        tempArr.getName().toString(), tempArr.getSellingPrice().toString(), 
                        tempArr.getDiscount().toString(), tempArr.getDiscountRate().toString(),
                        tempArr.getTax().toString(), tempArr.getTaxRate1().toString(), tempArr.getTaxRate2().toString(),
                        String.valueOf(tempArr.getDependant()), tempArr.getMinTaxable().toString(),null, tempArr.getSize(), tempArr.getStyle(), tempArr.getColor(),tempArr.getDiscountType(),"0","0",
                        tempArr.getMinTaxable2());
            }
        }
    }
    

    /**
     * On each model event it receives, it revalidates the table.
     */
    @Override
    public void tableChanged(TableModelEvent e) {
        String msg = "";
        jTable1.revalidate();
        int row = e.getFirstRow();
        int lastRow = e.getLastRow();
        int column = e.getColumn();
    }
    
    
    /**
     * Selects the single cell at row and col. A value of -1 for either, JTable's "no selection"
     * index, leaves the selection unchanged.
     */
    public void selectCell(int row, int col) {
        if (row != -1 && col != -1) {
            jTable1.setRowSelectionInterval(row, row);
            jTable1.setColumnSelectionInterval(col, col);
        }
    }

    /**
     * When live support is available, drops always-on-top and creates a support-type selection
     * window that is kept hidden.
     */
    private void jButtonjButtonSupportActionPerformed(ActionEvent evt) {
        if(Miscellaneous.isLiveSupportAvailable()){
        setAlwaysOnTop(false);
        SupportTypeSelection lSupportTypeSelection = new SupportTypeSelection();
        lSupportTypeSelection.setVisible(false);
        }
}
    
    private void nonEditable(DefaultTableModel tableModel) {
        for (int row = 0; row < tableModel.getRowCount(); row++) {
            for (int column = 0; column < tableModel.getColumnCount(); column++) {
                tableModel.isCellEditable(row, column);
            }
        }
    }
    
    private boolean isCellEditable(int row, int column) {
        return false;
    }
    /**
     * Chooses the exchange-sale branch: true adds clicked items as refund lines, false as sale
     * lines. It also decides whether the CAS block asks the disclaimer and sold prompts.
     */
    private boolean lRefundverSaleFlag = false;
    /**
     * In refund mode, true routes the row through SearchTransaction.addRowOnCheck instead of a
     * plain refund line.
     */
    private boolean verifyItemData = false;
    /**
     * Callers set both modes before rows are clicked.
     */
    public void setSalesType(boolean lRefundFlag, boolean lVerifyItemData) {
        lRefundverSaleFlag = lRefundFlag;
        verifyItemData = lVerifyItemData;
    }
    

    /**
     * One String[3] per shown serialization field: [0] the text field name "JT_<j>", [1]
     * "JC_<j>_<mandatory flag>", [2] the field label. Save checks these entries for required
     * values.
     */
    ArrayList checkCompulsory = new ArrayList();
    /**
     * Every serialization text field, shown or not. Save reads their values by the number in their
     * names.
     */
    List<Component> componentsList = new ArrayList<Component>();
    /**
     * Panel shared by displaySerializationPrompt and chekWithExistingFields, which looks fields up
     * among its components by name.
     */
    JPanel jPanelSerialization = new JPanel();
    JLabel jLableSerializationName;
    JTextField jTextFieldSerializationValue;
    JLabel jLabelSerializationIsMandetory;
    private JButton jButtonClear;
    private JButton jButtonSearch;
    private JButton jButtonSearchCAS;
    private JButton jButtonCancel;
    private JLabel jLabelscrollHeading;
    private JPanel jPanel2;
    private JScrollPane jScrollPane1;
    public JTable jTable1;

    /**
     * Builds a window of serialization fields from the configuration for prompt "1". Each field
     * flagged "1" gets a label, with " * " when mandatory, and a text field. Fields with any other
     * flag get only an unseen text field, so Save still finds an empty value for them. A Save
     * button sits below the fields.
     */
    public void displaySerializationPrompt() {
        jFrameSerialPrompt = new JFrame();
        ItemTableHandler itemTableHandler = new ItemTableHandler(); 
        ArrayList arrayList = itemTableHandler.getSerializationPrompt("1");
        if (arrayList != null) {
            setDefaultCloseOperation(DO_NOTHING_ON_CLOSE);
            jFrameSerialPrompt.setTitle("[POS] Set Serialization to Item");
            jFrameSerialPrompt.setLocation(getBounds().x, getBounds().y);
            jFrameSerialPrompt.setAlwaysOnTop(true);
            jFrameSerialPrompt.setResizable(false);
            
           
            jPanelSerialization.setLayout(null);
            jPanelSerialization.setBorder(BorderFactory.createBevelBorder(javax.swing.border.BevelBorder.RAISED));
            // Only the first configuration row is used.
            String serializeDetails[] = (String[]) arrayList.get(0);
            int y = 60;
            JLabel header;
            int fieldCounter = 0;
            header = new javax.swing.JLabel("Serialization Prompt ");
            header.setFont(new java.awt.Font("Arial", 1, 16));
            jPanelSerialization.add(header);
            header.setBounds(250, 20, 250, 19);
            
            // After index 0 the row holds triples: [j] shown flag, [j+1] mandatory flag, [j+2]
            // label, with j = 1, 4, 7 and so on. The array length must be 1 plus a multiple of 3
            // for the j+1 and j+2 reads to stay inside it.
            for (int j = 1; j < serializeDetails.length; j = j + 3) {
                if (serializeDetails[j] != null) {
                    if (serializeDetails[j].equals("1")) {
                        fieldCounter++;
                        String checkArray[] = new String[3];
                        // Shown fields go two to a line. The first puts its label at x 20 and its
                        // field at x 300, the second at 540 and 700, and after the second, y moves
                        // down 40.
                        if (fieldCounter == 1) {
                            JLabel jLableSerializationName_j = new JLabel();
                            if (serializeDetails[j + 1].equals("1")) {
                                jLableSerializationName_j.setText(serializeDetails[j + 2] + " * ");
                            } else {
                                jLableSerializationName_j.setText(serializeDetails[j + 2]);
                            }
                            jLableSerializationName_j.setName("JL_" + j);
                            jLableSerializationName_j.setFont(new java.awt.Font("Arial", 1, 16));
                            jPanelSerialization.add(jLableSerializationName_j);
                            jLableSerializationName_j.setBounds(20, y, 250, 19);
                            checkArray[2] = serializeDetails[j + 2];
                            JTextField jTextFieldSerializationValue_j = new JTextField();
                            jTextFieldSerializationValue_j.setName("JT_" + j);
                            jTextFieldSerializationValue_j.setFont(new java.awt.Font("Arial", 1, 16));
                            jPanelSerialization.add(jTextFieldSerializationValue_j);
                            jTextFieldSerializationValue_j.setBounds(300, y, 200, 24);
                            checkArray[0] = "JT_" + j;
                            // For example, j = 4 with mandatory flag "1" gives the names "JT_4"
                            // and "JC_4_1".
                            checkArray[1] =  "JC_" + j + "_" + serializeDetails[j + 1];
                            checkCompulsory.add(checkArray);
                            componentsList.add(jTextFieldSerializationValue_j);
                        } else if (fieldCounter == 2) {
                            JLabel jLableSerializationName_j = new JLabel();
                            if (serializeDetails[j + 1].equals("1")) {
                                jLableSerializationName_j.setText(serializeDetails[j + 2] + " * ");
                            } else {
                                jLableSerializationName_j.setText(serializeDetails[j + 2]);
                            }
                            jLableSerializationName_j.setName("JL_" + j);
                            jLableSerializationName_j.setFont(new java.awt.Font("Arial", 1, 16));
                            jPanelSerialization.add(jLableSerializationName_j);
                            jLableSerializationName_j.setBounds(540, y, 250, 19);
                            checkArray[2] = serializeDetails[j + 2];
                            JTextField jTextFieldSerializationValue_j = new JTextField();
                            jTextFieldSerializationValue_j.setName("JT_" + j);
                            jTextFieldSerializationValue_j.setFont(new java.awt.Font("Arial", 1, 16));
                            jPanelSerialization.add(jTextFieldSerializationValue_j);
                            jTextFieldSerializationValue_j.setBounds(700, y, 200, 24);
                            checkArray[0] = "JT_" + j;
                            checkArray[1] =  "JC_" + j + "_" + serializeDetails[j + 1];
                            checkCompulsory.add(checkArray);
                            componentsList.add(jTextFieldSerializationValue_j);
                            
                        }
                        // Example: three shown fields put two on y 60 and the third on y 100. y
                        // stays 100, so the Save button lands at y 160 and the window is 260 high.
                        if (fieldCounter == 2) {
                            y = y + 40;
                            fieldCounter = 0;
                        }
                    }else {
                        JTextField jTextFieldSerializationValue_j = new JTextField();
                        jTextFieldSerializationValue_j.setName("JT_" + j);
                        componentsList.add(jTextFieldSerializationValue_j);
                    }
                }
            }
            JButton jButtonSave = new JButton();
            jButtonSave.setText("Save");
            jButtonSave.setFont(new java.awt.Font("Arial", 1, 16));
            jPanelSerialization.add(jButtonSave);
            jButtonSave.setBounds(450, y + 60, 150, 50);
            jButtonSave.addActionListener(new ActionListener() {
                @Override
                public void actionPerformed(ActionEvent evt) {
                    jButtonSaveActionPerformed(evt);
                }
            });
            // Leaves room for the button: 60 below the last line, plus its 50-pixel height and a
            // margin.
            y = y + 160;
            jFrameSerialPrompt.add(jPanelSerialization);
            jFrameSerialPrompt.setSize(1024, y);
            jFrameSerialPrompt.setVisible(true);
        }
    }
    
    /**
     * Save: checks every mandatory field first and stops at the first empty one. It then copies
     * each text field into a new SerialPromptInfo by the index in its name, hands that to the
     * exchange-sale parent and hides the prompt. On an expired session it goes to re-login.
     */
    private void jButtonSaveActionPerformed(ActionEvent evt) {
        if (!UserManagement.getInstance().sessionTimedout()) {
            
            boolean value;
            for (int i = 0; i < checkCompulsory.size(); i++) {
                String[] comPulsoryObj = (String[]) checkCompulsory.get(i);
                // "JC_4_1".split("_") gives {"JC", "4", "1"}, so element 2 is the mandatory flag.
                String[] compulsory = comPulsoryObj[1].split("_");
                if (compulsory[2].equals("1")) {
                    value = chekWithExistingFields(comPulsoryObj[0], comPulsoryObj[2]);
                    if (!value) {
                        return;
                    }
                }
            }
            serialPromptInfo = new SerialPromptInfo();
            for (Component component : componentsList) {
                JTextField jTextField = (JTextField) component;
                // "JT_10" splits into {"JT", "10"}, and element 1 is the triple start index j that
                // selects the target below.
                String objId[] = jTextField.getName().split("_");
                // The indices run 1, 4, 7 and so on up to 61 in steps of 3, matching the triples
                // read in displaySerializationPrompt. 1 to 31 fill named fields, and 34 to 61 the
                // ten generic ones.
                if (objId[1].equals("1")) {           // Item No
                    serialPromptInfo.setItemSerialNo(jTextField.getText());
                }
                if (objId[1].equals("4")) {          // RegisterID
                    serialPromptInfo.setRegisterId(jTextField.getText());
                }
                if (objId[1].equals("7")) {          // UserID
                    serialPromptInfo.setUserId(jTextField.getText());
                }
                if (objId[1].equals("10")) {         // ItemID
                    serialPromptInfo.setItemID(jTextField.getText());
                }
                if (objId[1].equals("13")) {        // Date
                    serialPromptInfo.setTransactionDate(jTextField.getText());
                }
                if (objId[1].equals("16")) {   // Transaction Type
                    serialPromptInfo.setTransaction_type(jTextField.getText());
                }
                if (objId[1].equals("19")) {   // Transaction No
                    serialPromptInfo.setTransaction_No(jTextField.getText());
                }
                if (objId[1].equals("22")) {  // Customer Name
                    serialPromptInfo.setCustomerName(jTextField.getText());
                }
                if (objId[1].equals("25")) {     // Customer Address
                    serialPromptInfo.setCustomerAddress(jTextField.getText());
                }
                if (objId[1].equals("28")) {
                    serialPromptInfo.setVendorName(jTextField.getText());
                }
                if (objId[1].equals("31")) {
                    serialPromptInfo.setVendorLicence(jTextField.getText());
                }
                if (objId[1].equals("34")) {
                    serialPromptInfo.setField1(jTextField.getText());
                }
                if (objId[1].equals("37")) {
                    serialPromptInfo.setField2(jTextField.getText());
                }
                if (objId[1].equals("40")) {
                    serialPromptInfo.setField3(jTextField.getText());
                }
                if (objId[1].equals("43")) {
                    serialPromptInfo.setField4(jTextField.getText());
                }
                if (objId[1].equals("46")) {
                    serialPromptInfo.setField5(jTextField.getText());
                }
                if (objId[1].equals("49")) {
                    serialPromptInfo.setField6(jTextField.getText());
                }
                if (objId[1].equals("52")) {
                    serialPromptInfo.setField7(jTextField.getText());
                }
                if (objId[1].equals("55")) {
                    serialPromptInfo.setField8(jTextField.getText());
                }
                if (objId[1].equals("58")) {
                    serialPromptInfo.setField9(jTextField.getText());
                }
                if (objId[1].equals("61")) {
                    serialPromptInfo.setField10(jTextField.getText());
                }
            }
            ((JFrameExchangeSale) parent).setSerialPromptList(serialPromptInfo);
            // The prompt is hidden, not disposed.
            jFrameSerialPrompt.setVisible(false);
        } else { 
                JFrameParent.currentFrame.dispose();
                UserManagement.getInstance().reLoginScreen();
                dispose(true);
        }
    }

    /**
     * Looks for the panel component named name. If its text is empty, it shows an error naming
     * fieldName, focuses the field and returns false. A filled field, or no component with that
     * name, gives true.
     */
    public boolean chekWithExistingFields(String name, String fieldName) {
        Component components[] = jPanelSerialization.getComponents();
        for (int i = 0; i < components.length; i++) {
            System.out.println("components[i].getName() : " + i + " : " + components[i].getName());
            // Labels are named "JL_<j>" and fields "JT_<j>", so a "JT_" name finds only the text
            // field, and the first match decides.
            if (components[i].getName() != null && components[i].getName().equals(name)) {
                JTextField sample = (JTextField) components[i];
                if (sample.getText().equals("") && sample.getText().isEmpty()) {
                    JOptionPane.showMessageDialog(jFrameSerialPrompt, "Please enter the value of the field " + fieldName, "[POS System] Error", JOptionPane.ERROR_MESSAGE);
                    components[i].requestFocus();
                    return false;
                }
                return true;
            }
        }
        return true;
    }
    
    /**
     * Same flow as searchInCAS(String[]), but the messages are parented to current and
     * always-on-top is not restored after them. Its retry calls the one-argument version.
     */
    public void searchInCAS(String[] requestData, JFrame current) {
        int timeout = 8000;
        ExternalRequestProcessor lRequestProcessor = new ExternalRequestProcessor();

        try {
            lCASItemData = lRequestProcessor.getQOHDataFromCASInPOS(requestData);
        } catch (Exception exp) {
            _logger.error("Exception in fetching Data from CAS", exp);
        }
        if (lRequestProcessor.getCasConnectionStatus() < 0) {
            setAlwaysOnTop(false);
            JOptionPane.showMessageDialog(current, "Unable to connect to CAS. Please try again.");
            lRequestProcessor.setCasConnectionStatus(0);
        } else if (lRequestProcessor.getCasConnectionStatus() == 0) {
            setAlwaysOnTop(false);
            JOptionPane.showMessageDialog(current, "Sorry data is not found.");
            lRequestProcessor.setCasConnectionStatus(0);
        } else {
            Thread reader = new Thread("reader") {
                public void run() {
                    String lDiscountType = "";
                    String lPriceBookId = "";
                    DiscountDetails discountDetails = new DiscountDetails();
                    Item item = new Item();
                    try {
                        if (lCASItemData != null && !lCASItemData.isEmpty()) {
                            rows.removeAllElements();
                            itemFetchedFromCAS = true;
                            killThread = false;
                            customSerach();
                        } else if (lCASItemData.isEmpty()) {

                            try {

                                Thread.currentThread().setPriority(Thread.MIN_PRIORITY);
                                killThread = true;
                                rows.removeAllElements();
                            } catch (Exception exp) {
                                _logger.error("Exception in setting Priority Thread", exp);
                            }
                        }
                    } catch (Exception exp) {
                        _logger.error("Exception in Running Thread", exp);
                    }
                }
            };
            new Thread("interruptor") {
                public void run() {
                    reader.interrupt();
                }
            };
            try {
                while (!killThread) {
                    if (killThread) {
                       continue;
                    }
                    if (lCASItemData != null && !lCASItemData.isEmpty()) {
                        reader.interrupt();
                        rows.removeAllElements();
                        itemFetchedFromCAS = true;
                        killThread = false;
                        customSerach();
                        break;
                    }
                    waitKeepingTheScreenResponsive(8000);

                    if (count <= 1) {
                        count++;
                        reader.start();
                        reader.join();
                        testflag = false;
                        killThread = false;
                        searchInCAS(requestData);
                    }

                    if (!reader.isAlive()) {
                        break;
                    }
                }
                if (killThread || lCASItemData.isEmpty()) {

                    setAlwaysOnTop(false);
                    JOptionPane.showMessageDialog(current, "Connection terminated, unable to locate the item.");
                    jTable1.setModel(new DefaultTableModel());
                    Thread.currentThread().interrupt();
                }
            } catch (Exception exp) {
                _logger.error("Exception in Delaying Thread", exp);
            }
        }
    }
    
    private JLabel jLabel1;
    private JLabel jLabel10;
    private JLabel jLabel11; 
    private JLabel jLabel12;
    private JLabel jLabel2;
    private JLabel jLabel3;
    private JLabel jLabel4;
    private JLabel jLabel5;
    private JLabel jLabel6;
    private JLabel jLabel7;
    private JLabel jLabel8;
    private JLabel jLabel9;
    private JPanel jPanel1;
    private JTextField jTextField1;
    private JTextField jTextField10;
    private JTextField jTextField11;
    private JTextField jTextField12;
    private JTextField jTextField2;
    private JTextField jTextField3;
    private JLabel jLabel13;
    private JLabel jLabel14;
    
    private JComboBox jComboDept;
    private DefaultComboBoxModel jDeptComboModel = null;
    /**
     * Each ht map pairs an upper-cased lookup name with its id or code and is filled by the
     * matching load method.
     */
    private Hashtable htDept = new Hashtable();
    
    private JComboBox jComboCat;
    private DefaultComboBoxModel jCatComboModel = null;
    private Hashtable htCat = new Hashtable();
    
    private JComboBox jComboSubCat;
    private DefaultComboBoxModel jSubCatComboModel = null;
    private Hashtable htSubCat = new Hashtable();
    
    private JComboBox jComboVendor;
    private Hashtable htVendor = new Hashtable();
    private DefaultComboBoxModel jVendorComboModel = null;
    
    private JComboBox jComboTax;    
    private Hashtable htTax = new Hashtable();
    private DefaultComboBoxModel jTaxComboModel = null;
    
    private JTextField jTextField9;
    
    private Hashtable htStyle = new Hashtable();
    private Hashtable htColor = new Hashtable();
    private Hashtable htSize = new Hashtable();
    private Hashtable htSizeBrick = new Hashtable();
    private Hashtable htBrand = new Hashtable();
    private Hashtable htSeason = new Hashtable();
    private DefaultComboBoxModel jStyleComboModel = null;
    private DefaultComboBoxModel jColorComboModel = null;
    private DefaultComboBoxModel jSizeComboModel = null;
    private DefaultComboBoxModel jSizeBrickComboModel = null;
    private DefaultComboBoxModel jBrandComboModel = null;
    private DefaultComboBoxModel jSeasonComboModel = null;
    private JComboBox jComboStyle;
    private JComboBox jComboSize;
    private JComboBox jComboColor;
    private JComboBox jComboSizeBrick;
    private JComboBox jComboBrand;
    private JComboBox jComboSeason;
    
    
    public boolean isShowQuickPickOnClose() {
        return showQuickPickOnClose;
    }

    /**
     * Read by dispose and setVisible to decide on the quick-pick popup.
     */
    public void setShowQuickPickOnClose(boolean showQuickPickOnClose) {
        this.showQuickPickOnClose = showQuickPickOnClose;
    }

    /**
     * Entry point for the payout screen: marks the window as opened from payout. For field "UPC",
     * in any case, it puts searchKey in the UPC box and runs the normal search; any other field
     * name only sets the flag.
     */
    public void searchForItem(String field, String searchKey) {
        isOpenedFromPayout=true;
        if(field.equalsIgnoreCase("UPC")){
            jTextField2.setText(searchKey);
            jTextField2.validate();
            jButtonSearchActionPerformed(null);
        }

    }
}
