/*
 * Swing screen for sending stock from the current store (Transfer) or taking in a pending transfer
 * (Receive). The type combo drives the screen: it fetches destinations or pending transaction
 * numbers from the server through ExternalRequestProcessor, and it swaps the table between an
 * editable model and a receive model that share one rows vector. Serialized items get their
 * details through a generated prompt, and each entry is kept in the static serialPromptList. The
 * Transfer button first resolves shared UPCs through ItemIdPicker; transferItems then validates
 * the rows, sends them, saves serial data, prints three receipt copies and switches to the menu.
 */
package com.obvenia.pos.ui.utilities;

import com.obvenia.externalinterface.ExternalRequestProcessor;
import com.obvenia.pos.configuration.ConfigurationFactory;
import com.obvenia.pos.configuration.FunctionKeySetting;
import com.obvenia.pos.configuration.InstallSetup;
import com.obvenia.pos.configuration.Store;
import com.obvenia.pos.configuration.SupportTypeSelection;
import com.obvenia.pos.databasehandler.DatabaseHandler;
import com.obvenia.pos.databasehandler.HardwareSettingsTableHandler;
import com.obvenia.pos.databasehandler.ItemTableHandler;
import com.obvenia.pos.databasehandler.MerchandiseTransferTableHandler;
import com.obvenia.pos.hardware.PosPrinter.PrintReportString;
import com.obvenia.pos.transactions.Item;
import com.obvenia.pos.transactions.SerialPromptInfo;
import com.obvenia.pos.ui.constants.ConstantMessages;
import com.obvenia.pos.ui.menu.JFrameMenuUtils;
import com.obvenia.pos.ui.transactions.JFrameKeyboard;
import com.obvenia.pos.usermanagement.Employee;
import com.obvenia.pos.usermanagement.UserManagement;
import com.obvenia.utilities.Constants;
import com.obvenia.utilities.JFrameParent;
import com.obvenia.utilities.Miscellaneous;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.GraphicsDevice;
import java.awt.event.ActionEvent;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.io.InputStream;
import java.security.Security;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.Set;
import java.util.TreeSet;
import java.util.Vector;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.SwingConstants;
import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.DefaultTableModel;

import org.apache.axis.utils.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class JFrameTransfer extends JFrameParent implements TableModelListener, ItemListener{
	private static final long serialVersionUID = 7403716010372922760L;
	/**
	 * Set through setHotKeys. jButton1ActionPerformed reads it when FormName is neither
	 * JFrameMenuUtils nor JFrameHotKeys, to choose between its return branches.
	 */
	private boolean flag = false;
    int flagNormalSale = 1;
    /**
     * Screen to return to from the back button. Only the second and third constructors set it, and
     * jButton1ActionPerformed dereferences it to restore that screen.
     */
    JFrameParent parent = null;
    JFrameKeyboard jFrameKeyboard = null;
    /**
     * rows backs both table models. initComponents passes the same rows and columns vectors to
     * tableModel and tableModel2, and DefaultTableModel.setDataVector keeps the vector it is
     * given. A row added through addRow therefore appears whichever model jTable1 shows. columns
     * holds the five header names.
     */
    Vector rows, columns, columns2;
    /**
     * tableModel is the Transfer and default model, where every column except the serial-info one
     * can be edited. tableModel2 is the Receive model.
     */
    DefaultTableModel tableModel, tableModel2;
    String strTransactionNumber = null;
    String strBarCodeData = "";
    String FormName = null;
    public  InputStream inputStream;
    /**
     * Set by jTable1MousePressed to column 0 of the pressed row, but only while the Receive model
     * is shown. jBinLookUpButtonActionPerformed refuses to open the bin lookup until it is
     * non-blank.
     */
    public String ItemId = null,ItemName=null;
    private String receiptStr = null;
    private ArrayList receiptList = null;
    private ArrayList receiptList1 = null;
    /**
     * Pending transfers returned by getReciveFromCAS, keyed by transaction number. Each value
     * holds one String[] per line, with the item id at 0 and the quantity at 1. The Receive branch
     * of jComboBoxTypeStateChanged fills it, and jComboBoxTransNoItemStateChanged copies the
     * chosen entry into the table.
     */
    HashMap<String, ArrayList<String[]>> lMap = null;
    /**
     * Maps each UPC that is shared by more than one item to the ids of those items, built by
     * loadItemUpcMap. Only the constructor taking a parent and a device creates it.
     * jButtonTransferActionPerformed checks it for null before use.
     */
    HashMap<String, ArrayList<String>> upcItemIdMap = null;
    ArrayList<String> validItemIdOrUpcList;
    /**
     * Set to true when the bin lookup frame is opened. While it stays true, the bin lookup button
     * opens nothing further.
     */
    public boolean isBinLookUpPopUpOpen = false;
    MerchandiseTransferTableHandler Merch = new MerchandiseTransferTableHandler();
    /**
     * Port value from column 0 of the first hardware-settings row where that column is non-blank,
     * or empty if there is none. The receipt code picks its layout by whether this equals "USB".
     */
    String PosPrinterPort = "";
    JFrame jFrameSerialPrompt;
    /**
     * One panel reused by every serialization prompt. Each prompt adds its controls here, and Save
     * or Cancel calls removeAll so the next prompt starts empty. chekWithExistingFields searches
     * its children by name.
     */
    JPanel jPanelSerialization = new JPanel();
    /**
     * Serial details entered on this screen, one entry per item. It is static, so all instances
     * share it. Save appends to it, Clear empties it, and transferItems checks it against the
     * table quantities and sets it to null after a completed transfer or receive.
     */
    public static List<SerialPromptInfo> serialPromptList = null;
    private SerialPromptInfo serialPromptInfo;
    /**
     * One String[3] per visible prompt field: [0] is the text field name "JT_j", [1] is "JC_j_"
     * plus the compulsory flag, and [2] is the field label. jButtonSave1ActionPerformed splits [1]
     * on underscores to read the flag.
     */
    ArrayList checkCompulsory = new ArrayList();
    /**
     * Every prompt text field, including the unshown ones created for disabled slots, in the order
     * of the configuration triples. Save reads each value and routes it by the slot number in the
     * field's name.
     */
    List<Component> componentsList = new ArrayList<Component>();
    public Map<Integer, String> serialNumberList = new HashMap<Integer, String>();
    JLabel jlabelQty = new JLabel("Quantity :");
    /**
     * Read-only copy of the row's quantity shown in the prompt. Save compares the number of
     * comma-separated serial numbers against it.
     */
    JTextField jtextQty = new JTextField(); 
    private String strItemIDForCheck = "";
    public static final Logger _logger = LoggerFactory.getLogger(JFrameTransfer.class);

    /**
     * Constructor without a parent. It builds the UI and reads the printer port, leaving parent,
     * jFrameKeyboard and upcItemIdMap null. setKeyBoardData creates the keyboard on demand.
     */
    public JFrameTransfer(GraphicsDevice graphicsDevice) {
        initComponents();
        printerPortFromHardwareSettings();
        setWindowFull(graphicsDevice);
        // The panel built by initComponents is wrapped with the background image and becomes the
        // content pane.
        setContentPane(wrapInBackgroundImage(jPanel1,
    			new ImageIcon(Constants.IMAGE_RESOURCE_PATH+"/"+"transfer_item_back.png")));
        jTable1.setRowHeight(40); 
    }

    /**
     * Constructor used with a parent screen. Besides building the UI, it creates the on-screen
     * keyboard, loads the shared-UPC map from the item table, and clears
     * ItemIdPicker.committedItems so UPC choices from an earlier screen do not carry over.
     */
    public JFrameTransfer(JFrameParent parentObj,GraphicsDevice graphicsDevice) {
        initComponents();
        printerPortFromHardwareSettings();
        setWindowFull(graphicsDevice);
        setContentPane(wrapInBackgroundImage(jPanel1,
    			new ImageIcon(Constants.IMAGE_RESOURCE_PATH+"/"+"transfer_item_back.png")));
        parent = parentObj;
        jFrameKeyboard = new JFrameKeyboard(this);
        jTable1.setRowHeight(40);     
        upcItemIdMap = new HashMap<String, ArrayList<String>>();
        loadItemUpcMap(upcItemIdMap);
        ItemIdPicker.committedItems.clear();
    }

    /**
     * Constructor for reopening a known transaction. It stores the number so that formLoad loads
     * that transaction's items through setDataList(String) instead of the general item list.
     */
    public JFrameTransfer(JFrameParent parentObj, String strTransactionNumber,GraphicsDevice graphicsDevice) {
        initComponents();
        printerPortFromHardwareSettings();
        setWindowFull(graphicsDevice);
        setContentPane(wrapInBackgroundImage(jPanel1,
    			new ImageIcon(Constants.IMAGE_RESOURCE_PATH+"/"+"transfer_item_back.png")));
        parent = parentObj;
        this.strTransactionNumber = strTransactionNumber;
        jFrameKeyboard = new JFrameKeyboard(this);
        jTable1.setRowHeight(40);
        setWindowFull(graphicsDevice);
    }

    public void setFormName(String formName) {
        this.FormName = formName;
    }

    public void setHotKeys(boolean flag) {
        this.flag = flag;
    }

    /**
     * Scans the hardware settings in order and keeps column 0 of the first row where it is
     * non-blank; rows after that are ignored. If no row qualifies, PosPrinterPort keeps its empty
     * initial value.
     */
    public void printerPortFromHardwareSettings(){
        HardwareSettingsTableHandler hardwareTbhObj = new HardwareSettingsTableHandler();
        ArrayList TransactionList = new ArrayList();
        TransactionList = hardwareTbhObj.getHardwareSettings();
        int size = 0;
        size = TransactionList.size();
        String temparr[] = null;
        for (int i = 0; i < size; i++) {
            temparr = (String[]) TransactionList.get(i);
            if (temparr[0] != null && temparr[0].trim().length() > 0) {
                PosPrinterPort = temparr[0].toString();
                break;
            } 
        }
        System.out.println("%%%%%%%%%%%%%posPrinterPort"+PosPrinterPort);
    }

    /**
     * Fills the table after construction. With no transaction number it loads the general item
     * data; otherwise it loads the items of that transaction. Both paths add rows after the 25
     * blank ones created by initComponents.
     */
    public void formLoad() {
    	jTable1.setRowHeight(40);  
        if (strTransactionNumber == null) {
            this.setDataList();
        } else {
            this.setDataList(strTransactionNumber);
        }
    }

    public void addColumns(String[] colName) {
        for (int i = 0; i < colName.length; i++) {
            this.columns.addElement(colName[i]);
        }
    }

    public void addColumns2(String[] colName) {
        for (int i = 0; i < colName.length; i++) {
            this.columns2.addElement(colName[i]);
        }
    }

    public void setTransactionNumber(String strTransactionNo) {
        this.strTransactionNumber = strTransactionNo;
    }

    /**
     * Builds the fixed-layout screen: every control is placed with absolute bounds on a 1024x768
     * panel, and the table starts with 25 blank rows. Column 2 (bin) and column 3 (serial number)
     * are hidden at the end. jComboBoxTypeStateChanged shows or hides them again when the type
     * changes.
     */
    private void initComponents() {
        jPanel1 = new javax.swing.JPanel();
        jButtonClear = new javax.swing.JButton();
        jButtonTransfer = new javax.swing.JButton();
        jButton1 = new javax.swing.JButton();
        jScrollPane1 = new javax.swing.JScrollPane();
        jButtonSupport = new javax.swing.JButton();
        jBinLookUpButton = new javax.swing.JButton();
        rows = new Vector(0);
        columns = new Vector(0);
        String[] columnNames = {"ITEMID/UPC", "QUANTITY", "BIN LOCATION","SERIAL NUMBER","SERIALINFO"};
        this.addColumns(columnNames);
        // Column 4 holds the "Serial Info" label that is double-clicked to open the prompt, so it
        // is never editable. The other columns take typed item ids, quantities and bins.
        tableModel = new javax.swing.table.DefaultTableModel() {
            public boolean isCellEditable(int rowIndex, int columnIndex) {
               if(columnIndex == 4) {
                   return false;
               } else {
                   return true;
               }
            }
        };
        tableModel.setDataVector(rows, columns);
        // Receive model: only column 3 accepts edits, so the item ids, quantities and bins loaded
        // from a pending transfer cannot be typed over.
        tableModel2 = new javax.swing.table.DefaultTableModel() {
            public boolean isCellEditable(int rowIndex, int columnIndex) {
               if( columnIndex == 3) {
                   return true;
                 } else {
                   return false;
               }
            }
        };
        tableModel2.setDataVector(rows, columns);

        jTable1 = new javax.swing.JTable();
        jTable1.setRowHeight(50);
        jTable1.setModel(tableModel);
        // Two separate listeners. A press records the item for bin lookup before the click handler
        // runs, and the click handler opens the keypad or the serialization prompt.
        jTable1.addMouseListener(new MouseAdapter() {
            public void mousePressed(MouseEvent evt) {
                jTable1MousePressed(evt);
            }
        });
        jTable1.addMouseListener(new MouseAdapter(){
        public void mouseClicked(MouseEvent evt){
            jTable1MouseClicked(evt);
            }
        });
        jLabel1 = new javax.swing.JLabel();
        jLabelMode = new javax.swing.JLabel();
        jButtonLogo = new javax.swing.JButton();
        jTextAreaRemarks = new JTextArea();
        jLabelRemarks = new javax.swing.JLabel();
        jLabelType = new javax.swing.JLabel();
        jLabelSrcDst = new javax.swing.JLabel();
        jLabelTransNo = new javax.swing.JLabel();
        jComboBoxTransNo = new javax.swing.JComboBox<String>();
        jComboBoxType = new javax.swing.JComboBox<>();
        jComboBoxSrcDst = new javax.swing.JComboBox<>();
        jTextFieldItemId = new javax.swing.JTextField();
        jTextFieldQuantity = new javax.swing.JTextField();
        getContentPane().setLayout(null);
        setDefaultCloseOperation(javax.swing.WindowConstants.DO_NOTHING_ON_CLOSE);
        setTitle("[POS] Items Transfer/Receive");
        setResizable(false);
        jPanel1.setLayout(null);

        // The training-mode label is added only when APP_MODE is "training", ignoring case.
        if (InstallSetup.APP_MODE != null && InstallSetup.APP_MODE.equalsIgnoreCase("training")) {
            jLabelMode.setFont(new java.awt.Font("Arial", 0, 16)); 
            jLabelMode.setForeground(com.obvenia.utilities.Constants.APP_RUNNING_MODE_TXT_COLOR);
            jLabelMode.setText("Training Mode");
            jPanel1.add(jLabelMode);
            jLabelMode.setBounds(900, 132, 200, 45);
        }
        
        jPanel1.setBorder(javax.swing.BorderFactory.createBevelBorder(javax.swing.border.BevelBorder.RAISED));
        ImageIcon clearIcon = new ImageIcon("res/images/clear_but.png");
        jButtonClear.setIcon(clearIcon);
        jButtonClear.setFont(new java.awt.Font("Arial", 1, 20));
        jButtonClear.setBorderPainted(false);
        jButtonClear.setContentAreaFilled(false);
        jButtonClear.setFocusPainted(false);
        jButtonClear.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jButtonClearActionPerformed(evt);
            }
        });
        jPanel1.add(jButtonClear);
        jButtonClear.setBounds(689, 687, 97, 53);

        ImageIcon transferIcon = new ImageIcon("res/images/transfer_but.png");
        jButtonTransfer.setIcon(transferIcon);
        jButtonTransfer.setFont(new java.awt.Font("Arial", 1, 20));
        jButtonTransfer.setBorderPainted(false);
        jButtonTransfer.setContentAreaFilled(false);
        jButtonTransfer.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jButtonTransferActionPerformed(evt);
            }
        });
        jPanel1.add(jButtonTransfer);
        jButtonTransfer.setBounds(800, 687, 90, 53);

      
        jLabelType.setFont(new java.awt.Font("Arial", 1, 14)); 
        jLabelType.setText("TYPE:*");
        jPanel1.add(jLabelType);
        jLabelType.setBounds(230, 230, 110, 19);

        jComboBoxType.setFont(new java.awt.Font("Arial", 1, 14)); 
        // The entries carry a leading and a trailing space, and the handlers compare against "
        // Transfer ", " Receive " and " SELECT " with those spaces, so these texts and the
        // comparisons must change together. Index 0 is the reset state that
        // jButtonClearActionPerformed selects.
        jComboBoxType.addItem(" SELECT ");
        jComboBoxType.addItem(" Transfer ");
        jComboBoxType.addItem(" Receive ");
        jComboBoxType.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent ie) {
                jComboBoxTypeStateChanged(ie);
            }
        });
        jPanel1.add(jComboBoxType);
        jComboBoxType.setBounds(390, 230, 250, 22);

        jLabelSrcDst.setFont(new java.awt.Font("Arial", 1, 16)); 
        jLabelSrcDst.setText("");
        jPanel1.add(jLabelSrcDst);
        jLabelSrcDst.setBounds(230, 270, 140, 19);

        jComboBoxSrcDst.setFont(new java.awt.Font("Arial", 1, 14)); 
        jPanel1.add(jComboBoxSrcDst);
        jComboBoxSrcDst.setBounds(390, 270, 250, 22);
        jComboBoxSrcDst.setVisible(false);

        jLabelTransNo.setFont(new java.awt.Font("Arial", 1, 14)); 
        jLabelTransNo.setText("TRANSACTION NO:*");
        jPanel1.add(jLabelTransNo);
        jLabelTransNo.setBounds(230, 310, 150, 19);
        jLabelTransNo.setVisible(false);

        jComboBoxTransNo.setFont(new java.awt.Font("Arial", 1, 14)); 
        jPanel1.add(jComboBoxTransNo);
        jComboBoxTransNo.setBounds(390, 310, 250, 22);
        // This client property makes the basic combo UI treat arrow-key moves as navigation
        // without committing a selection at each step. The action handler, which rewrites the
        // table, then runs for the final choice rather than for every entry passed.
        jComboBoxTransNo.putClientProperty("JComboBox.isTableCellEditor",Boolean.TRUE);
        jComboBoxTransNo.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent ie) {
                jComboBoxTransNoItemStateChanged(ie);
            }
        });
        jComboBoxTransNo.setVisible(false);

        jLabelRemarks.setFont(new java.awt.Font("Arial", 1, 14)); 
        jLabelRemarks.setText("REMARKS:");
        jPanel1.add(jLabelRemarks);
        jLabelRemarks.setBounds(230, 350, 110, 19);

        // Wrapping remarks area inside a scroll pane
        jTextAreaRemarks.setFont(new java.awt.Font("Arial", 1, 14)); 
        jTextAreaRemarks.addKeyListener(new java.awt.event.KeyAdapter(){
            public void keyPressed(java.awt.event.KeyEvent evt){
                jTextAreaRemarksKeyPressed(evt);
            }
        });
        
        jTextAreaRemarks.addMouseListener(new MouseAdapter() {
            public void mouseClicked(MouseEvent evt) {
                jTextAreaRemarksMouseClicked(evt);
            }
        });
         jTextAreaRemarks.setLineWrap(true);
         jTextAreaRemarks.setEditable(true);
         // The remarks area scrolls inside a 250x38 box with the vertical bar always shown, so
         // longer remarks stay reachable in the small space.
         sbrText = new JScrollPane(jTextAreaRemarks);
         sbrText.setVerticalScrollBarPolicy(JScrollPane.VERTICAL_SCROLLBAR_ALWAYS);
        jPanel1.add(sbrText);
        sbrText.setBounds(390, 350, 250, 38);
        
        ImageIcon binLookUpIcon = new ImageIcon("res/images/bin_lookup_btn.png");
        jBinLookUpButton.setIcon(binLookUpIcon);
        jBinLookUpButton.setFont(new java.awt.Font("Arial", 1, 20));
        jBinLookUpButton.setBorderPainted(false);
        jBinLookUpButton.setContentAreaFilled(false);
        jBinLookUpButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jBinLookUpButtonActionPerformed(evt);
            }
        });
        jPanel1.add(jBinLookUpButton);
        jBinLookUpButton.setBounds(700, 350, 126, 34);
        // The bin lookup button starts hidden; jComboBoxTypeStateChanged shows it only for
        // Receive.
        jBinLookUpButton.setVisible(false);

        ImageIcon backIcon = new ImageIcon("res/images/back_but.png");
        jButton1.setIcon(backIcon);
        jButton1.setFont(new java.awt.Font("Arial", 1, 20));
        jButton1.setBorderPainted(false);
        jButton1.setContentAreaFilled(false);
        jButton1.setFocusPainted(false);
        jButton1.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jButton1ActionPerformed(evt);
            }
        });
        jPanel1.add(jButton1);
        jButton1.setBounds(898, 650, 97, 87);
        jScrollPane1.addMouseListener(new java.awt.event.MouseAdapter() {
            public void mouseClicked(java.awt.event.MouseEvent evt) {
                jScrollPane1MouseClicked(evt);
            }
        });
        jTable1.setPreferredScrollableViewportSize(new java.awt.Dimension(500, 70));
        jTable1.setModel(tableModel);
        jTable1.setRowSelectionAllowed(false);
        jTable1.getTableHeader().setReorderingAllowed(false);

        // Creates 25 blank rows. jComboBoxTransNoItemStateChanged clears and fills at most the
        // first 25 existing rows and appends the remaining lines.
        for (int lCounter = 0; lCounter < 25; lCounter++) {
            addRow("", "", "", "");
        }
        
        jScrollPane1.setViewportView(jTable1);

        jPanel1.add(jScrollPane1);
        jScrollPane1.setBounds(120, 390, 730, 150);

       
        ImageIcon supportIcon = null;
        if (Miscellaneous.isLiveSupportAvailable()) {
        	supportIcon= new ImageIcon("res/images/Chat_icon_on_white_bg.png");
        }else{
            supportIcon = new ImageIcon("res/images/Chat_icon_on_white_bg.png");
        }
         jButtonSupport.setIcon(supportIcon);
         jButtonSupport.setFont(new java.awt.Font("Arial", 1, 18));
        jButtonSupport.setBorder(javax.swing.BorderFactory.createEmptyBorder(1, 1, 1, 1));
        jButtonSupport.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jButtonjButtonSupportActionPerformed(evt);
            }
        });
        jPanel1.add(jButtonSupport);
        jButtonSupport.setBounds(50, 585, 79, 80);
        
        
        ImageIcon logoIcon = new ImageIcon("images/MerchantLogo.jpg");
        if (logoIcon != null) {
            jButtonLogo.setIcon(logoIcon);
           }
        jButtonLogo.setBorderPainted(false); 
        jPanel1.add(jButtonLogo);
        jButtonLogo.setBounds(52, 70, 117, 117);
        getContentPane().add(jPanel1);
        jPanel1.setBounds(0, 0, 1024, 768);
        FunctionKeySetting.setActions(jPanel1, this, graphicsDevice);
        try {
            String alternateImageLocation = Constants.IMAGE_RESOURCE_PATH +Constants.COMPANY_LOGO;
            if(alternateImageLocation != null && alternateImageLocation.trim().length() > 0) {
             ImageIcon logoIcon1 = new ImageIcon(alternateImageLocation);
             JButton logoLabel = new JButton();
             logoLabel.setIcon(logoIcon1);
             logoLabel.setBorderPainted(false); 
             logoLabel.setVisible(true);
             jPanel1.add(logoLabel);
             logoLabel.setBounds(18, 683, 145, 64);
             logoLabel.setContentAreaFilled(false);
            }
        }catch(Exception ex) {
            Constants.logger.info(ex.getMessage(),ex);
        }
        // HideColumn must run after the 25 addRow calls. Each addRow fires a structure change, and
        // JTable rebuilds its column objects from the model on such a change, which would drop
        // widths set earlier.
        pack();
        HideColumn(2);
        HideColumn(3);
    }
/**
 * Opens the on-screen keyboard bound to the given text area at the frame's top-left corner. It
 * does this only when the hardware settings enable the keyboard; otherwise it does nothing.
 */
public void setKeyPadData(JTextArea field) {
        if (HardwareSettingsTableHandler.isKeyBoardEnabled) {
            jFrameKeyboard._setData(field);
            jFrameKeyboard.setLocation(this.getBounds().x, this.getBounds().y);
            jFrameKeyboard.setVisible(true);
        }
    }
    
    /**
     * Same as setKeyPadData, but binds the keyboard to a table cell by row and column.
     * jTable1MouseClicked calls it for the bin column.
     */
    public void setTableKeyPadData(int pRow, int pCol) {
        if (HardwareSettingsTableHandler.isKeyBoardEnabled) {
            jFrameKeyboard._setData(pRow, pCol);
            jFrameKeyboard.setLocation(this.getBounds().x, this.getBounds().y);
            jFrameKeyboard.setVisible(true);
        }
    }
    
    /**
     * Required by the ItemListener interface. It does nothing, since the combos on this screen
     * report through ActionListeners.
     */
    public void itemStateChanged(ItemEvent ie) {
    }

    /**
     * Reacts to a type choice. It first clears the table and any UPC choices and reads the server
     * database settings, then reconfigures the screen. Transfer fetches stores and warehouses to
     * fill the destination combo. Receive switches to the receive model and lists pending
     * transaction numbers. SELECT hides the extra controls. Any exception ends in a
     * connection-error dialog.
     */
    public void jComboBoxTypeStateChanged(java.awt.event.ActionEvent ie) {
        
        clearData();//clear table data when the type changes
        ItemIdPicker.committedItems.clear();
        String selectedType = jComboBoxType.getSelectedItem().toString();
        jComboBoxType.hidePopup();
        ArrayList wareHouseList = null;
        ArrayList storeList = null;
        ArrayList VSWList = null;
        Employee employee = null;
        employee = UserManagement._employee;
        // The current store is looked up from the logged-in employee's POS id. Transfer leaves it
        // out of the destinations, and Receive sends it as the last request field.
        String currentStore = getStoreIdByRegisterId(employee.getPOSId());
        try{
          String serverDBLocation=null;
          String serverDBName=null;
          String serverDBUserName=null;
          String serverDBPassword=null;          
          Properties lProperties = com.obvenia.utilities.Constants.posConnectionDetails;
              // Location, name and user name must all be present and non-empty; the password is
              // not checked. Missing values stop the handler before any server call.
              if(lProperties.getProperty("server.db.location")==null || lProperties.getProperty("server.db.location").length()==0 || 
                  lProperties.getProperty("server.db.name") == null || lProperties.getProperty("server.db.name").length() == 0 || 
                  lProperties.getProperty("server.db.user.name") == null || lProperties.getProperty("server.db.user.name").length() == 0){
                  JOptionPane.showMessageDialog(this,ConstantMessages.POS_NO_DATABASE_INFO);
                 return;
              }
              // When pos.code.active.key is "YES" (trimmed, any case), the name, user and password
              // are passed through ConfigurationFactory.decryptText. The location is used as
              // stored in both cases.
              if(lProperties.getProperty("pos.code.active.key") != null && (lProperties.getProperty("pos.code.active.key").trim().toUpperCase().equals("YES"))) {
                    serverDBLocation=lProperties.getProperty("server.db.location");
                    serverDBName=lProperties.getProperty("server.db.name");
                    serverDBUserName=lProperties.getProperty("server.db.user.name");
                    serverDBPassword=lProperties.getProperty("server.db.user.password");		
                    Security.addProvider(new com.sun.crypto.provider.SunJCE());
                    serverDBName=ConfigurationFactory.getInstance().decryptText(serverDBName);
                    serverDBUserName=ConfigurationFactory.getInstance().decryptText(serverDBUserName);	
                    serverDBPassword=ConfigurationFactory.getInstance().decryptText(serverDBPassword);                  
               }else{
                    serverDBLocation=lProperties.getProperty("server.db.location");
                    serverDBName=lProperties.getProperty("server.db.name");
                    serverDBUserName=lProperties.getProperty("server.db.user.name");
                    serverDBPassword=lProperties.getProperty("server.db.user.password");
               }
                          if( selectedType.equalsIgnoreCase(" Transfer ") ){
                            jBinLookUpButton.setVisible(false);
                            ExternalRequestProcessor lRequestProcessor = new ExternalRequestProcessor();
                            // Request layout for the store and warehouse list: indices 0 to 3 are
                            // the server connection values, followed by the merchant, register and
                            // venue ids.
                            String[] lRequestData = new String[7];
                            lRequestData[0]=serverDBLocation;
                            lRequestData[1]=serverDBName;
                            lRequestData[2]=serverDBUserName;
                            lRequestData[3]=serverDBPassword;  
                            lRequestData[4] = UserManagement.getInstance().getMerchantID();
                            lRequestData[5] = UserManagement.getInstance().getRegisterID();                            
                            lRequestData[6]=UserManagement.getInstance().getVenueID();
                            jLabelSrcDst.setText("DESTINATION:*");
                            jComboBoxSrcDst.setVisible(true);
                            //reset table
                            jTable1.setModel(tableModel);
                            //hide column
                            HideColumn(2);
                            // setModel makes JTable rebuild its columns from the model, so the bin
                            // and serial-number columns must be hidden again after each model
                            // switch.
                            HideColumn(3);
                            ArrayList<ArrayList<String[]>> lDataList = new ArrayList<ArrayList<String[]>>();
                             // The server reply is a list of lists: [0] stores, [1] the list
                             // passed to populateCombos as VSWList, and an optional [2]
                             // warehouses. A null or empty reply is treated as a failed
                             // connection. A reply holding a single list leaves the destination
                             // combo empty.
                             lDataList = lRequestProcessor.getStoreWareHouseList(lRequestData);
                              if(lDataList == null || lDataList.size() <= 0) { 
                             JOptionPane.showMessageDialog(this, "Connection to server failed. Please try again.", "[POS System] Error ", javax.swing.JOptionPane.ERROR_MESSAGE);
                             return;
                             }
                              if(lDataList.size() >= 2) {
                                  storeList = lDataList.get(0);
                                  VSWList = lDataList.get(1);
                                  if(lDataList.size() > 2) {
                                      wareHouseList = lDataList.get(2);
                                  }
                              }
                             populateCombos(storeList,wareHouseList,VSWList,currentStore);
                            jLabelTransNo.setVisible(false);
                            jComboBoxTransNo.setVisible(false);
                        }

              if( selectedType.equalsIgnoreCase(" Receive ") ) { // show pending transaction numbers
                  String[] lRequestData = new String[7];
                  // Receive uses tableModel2, which shows the bin column at 200 pixels and keeps
                  // the serial-number column hidden.
                  jTable1.setModel(tableModel2);
                  //show column
                  ShowColumn(2);
                  HideColumn(3);
                  jBinLookUpButton.setVisible(true);
                  jLabelSrcDst.setText("");
                  jComboBoxSrcDst.setVisible(false);
		  jComboBoxTransNo.removeAllItems();
                  
                  // fetch pending transfers from the server
                  lRequestData[0]=serverDBLocation;
                  lRequestData[1]=serverDBName;
                  lRequestData[2]=serverDBUserName;
                  lRequestData[3]=serverDBPassword;
                  lRequestData[4] = UserManagement.getInstance().getMerchantID();
                  lRequestData[5] = UserManagement.getInstance().getRegisterID();
                  lRequestData[6]=currentStore;
                  ExternalRequestProcessor lRequestProcessor = new ExternalRequestProcessor();
                  
                  // Unlike the Transfer request, lRequestData[6] here carries the current store
                  // rather than the venue.
                  lMap = lRequestProcessor.getReciveFromCAS(lRequestData);
                  if(lMap == null || lMap.isEmpty()) {
                      JOptionPane.showMessageDialog(this, "No pending transfers to receive", "[POS System] Error ", javax.swing.JOptionPane.ERROR_MESSAGE);
                      return;
                  }
                  // A "--1" key in the reply marks a failed server call rather than a real
                  // transaction number.
                  if(lMap.containsKey("--1")) {
                     JOptionPane.showMessageDialog(this, "Connection to server failed. Please try again.", "[POS System] Error ", javax.swing.JOptionPane.ERROR_MESSAGE);
                  return;
                    }
                  // Copying the keys into a TreeSet lists the transaction numbers in ascending
                  // string order; for example, "T10" comes before "T9".
                  Set<String> lCASData = new TreeSet<String>();
                  lCASData.addAll(lMap.keySet());
                  // "Select" is added first, so the combo opens with no transaction chosen.
                  // jComboBoxTransNoItemStateChanged and transferItems both treat that entry as no
                  // selection.
                  jComboBoxTransNo.addItem("Select");
                  Iterator<String> lit = lCASData.iterator();
                  while( lit.hasNext()) {
                   jComboBoxTransNo.addItem(lit.next());  
                  }
                  jLabelTransNo.setVisible(true);
                  jComboBoxTransNo.setVisible(true);
              }
              // SELECT restores the initial state: destination and transaction controls hidden,
              // the default model back with the bin and serial columns hidden, and the lookup
              // button hidden.
              if( selectedType.equalsIgnoreCase(" SELECT ")) {
                   jLabelSrcDst.setText("");
                   jComboBoxSrcDst.removeAllItems();
                   jComboBoxSrcDst.setVisible(false);
                   jLabelTransNo.setVisible(false); 
                   jComboBoxTransNo.setVisible(false);
                   jTable1.setModel(tableModel);
                   //Call hide column
                   HideColumn(2);
                   HideColumn(3);
                   jBinLookUpButton.setVisible(false);
                   }
         }catch ( Exception e ) { Constants.logger.debug("Exception ItemTransfer " + e); JOptionPane.showMessageDialog(this, "Transfer/Receive failed due to connection error", "[POS System] Error ", javax.swing.JOptionPane.ERROR_MESSAGE);}
    }

    /**
     * Builds the destination list. Each entry is "name [ ID - id ][tag]", where the tag is S for
     * stores, W for warehouses, and the row's own third column for the VSW list. transferItems
     * later cuts the id and tag back out of this text. Entries pass through a TreeSet, so they
     * appear sorted by name and identical strings appear once.
     */
    private void populateCombos(ArrayList storeList,ArrayList warehouseList,ArrayList VSWList,String currentStore ) {
                            jComboBoxSrcDst.removeAllItems();
                          
                            Set storeset = new TreeSet();
                            if( storeList != null && storeList.size() > 0 ){
                                for( int lCount = 0; lCount < storeList.size(); lCount++ ){
                                  // The register's own store is skipped, so it cannot be picked as
                                  // a destination.
                                  if(!((String[])storeList.get(lCount))[0].equals(currentStore))
                                  storeset.add(
                                                ((String[])storeList.get(lCount))[1] + " [ ID - " + ((String[])storeList.get(lCount))[0] + " ][S]"
                                              ); 
                                }
                            }
                            if( warehouseList != null && warehouseList.size() > 0 ){
                                      for( int lCount = 0; lCount < warehouseList.size(); lCount++ ){
                                        storeset.add(((String[])warehouseList.get(lCount))[1] + " [ ID - " + ((String[])warehouseList.get(lCount))[0] + " ][W]"
                                                      ); 
                                      }
                                  }
                             if( VSWList != null && VSWList.size() > 0 ){
                                      for( int lCount = 0; lCount < VSWList.size(); lCount++ ){
                                        // The tag comes from column 2 of each row. transferItems
                                        // maps only S and W to a transfer type, so any other tag
                                        // leaves lTransferType null.
                                        storeset.add(((String[])VSWList.get(lCount))[1] + " [ ID - " + ((String[])VSWList.get(lCount))[0] + " ]["+((String[])VSWList.get(lCount))[2]+"]"
                                                      ); 
                                      }
                                  }
                             if( storeset != null && !storeset.isEmpty()){
                                Iterator it = storeset.iterator();
                                while ( it.hasNext()){
                                   jComboBoxSrcDst.addItem(it.next());
                                }
                             }
    }

      private void jTextAreaRemarksMouseClicked(MouseEvent evt) {
                setKeyPadData(jTextAreaRemarks);
    }  
    
      private void jScrollPane1MouseClicked(MouseEvent evt) {
    }  
      private void jTextAreaRemarksKeyPressed(KeyEvent evt) {
      
    }  
    
    /**
     * Hides a column by pinning both its minimum and maximum widths to 0. The model still holds
     * the data, so the cell values stay readable through getValueAt.
     */
    private void HideColumn(int iColumn){   
        //Hide Column
        jTable1.getColumnModel().getColumn(iColumn).setMaxWidth(0);
        jTable1.getColumnModel().getColumn(iColumn).setMinWidth(0);
        jTable1.getTableHeader().getColumnModel().getColumn(iColumn).setMaxWidth(0);
        jTable1.getTableHeader().getColumnModel().getColumn(iColumn).setMinWidth(0);
    }
    
    /**
     * Reverses HideColumn, using a fixed 200-pixel width.
     */
    private void ShowColumn(int iColumn){   
        //Show Column
        jTable1.getColumnModel().getColumn(iColumn).setMaxWidth(200);
        jTable1.getColumnModel().getColumn(iColumn).setMinWidth(200);
        jTable1.getTableHeader().getColumnModel().getColumn(iColumn).setMaxWidth(200);
        jTable1.getTableHeader().getColumnModel().getColumn(iColumn).setMinWidth(200);
    } 
    
    /**
     * Replaces the column's renderer with a centered DefaultTableCellRenderer.
     */
    private void AlignColumn(int iColumn){
        DefaultTableCellRenderer tcrColumn = new DefaultTableCellRenderer();
        tcrColumn.setHorizontalAlignment(SwingConstants.CENTER);    
        jTable1.getColumnModel().getColumn(iColumn).setCellRenderer(tcrColumn);
    }
    
    /**
     * Blanks columns 0 to 2 of every row without removing rows, so the row count stays the same,
     * including rows appended by addRow.
     */
    private void clearData() {
                // Asking to edit row -1 makes JTable stop any editor in progress before it rejects
                // the row. An open editor therefore cannot write its value back over a cleared
                // cell.
                jTable1.editCellAt(-1, 0);
                for ( int i = 0; i < jTable1.getRowCount(); i++ ){
                  jTable1.setValueAt("", i, 0);
                  jTable1.setValueAt("", i, 1);
                  jTable1.setValueAt("", i, 2); 
                }
    }    
    
    /**
     * On a session timeout, the relogin screen is shown and this frame is closed. Otherwise, in
     * Receive mode only, the pressed row's item is remembered for bin lookup.
     */
    private void jTable1MousePressed(MouseEvent evt) {
        if(!UserManagement.getInstance().sessionTimedout()) {
        if (jTable1.getModel().equals(tableModel2)) {
            ItemId = jTable1.getValueAt(jTable1.getSelectedRow(), 0).toString();
        }
        } else { 
         UserManagement.getInstance().reLoginScreen();
          this.dispose();
        }
    }

    /**
     * A click on the bin column opens the keypad on that cell. A double click on the serial-info
     * column opens the serialization prompt, but only once per item, only when the row has a
     * quantity, and only for items whose serial level is 1 or 2.
     */
    private void jTable1MouseClicked(MouseEvent evt){
        if(!UserManagement.getInstance().sessionTimedout()) {
        int lCol = jTable1.getSelectedColumn();
        if(lCol == 2) {
           int lRow = jTable1.getSelectedRow();
           setTableKeyPadData(lRow,lCol);
        } 
        if( evt.getClickCount() == 2 && lCol == 4){//double click on the serial info column opens the serialization prompt
            int lRow = jTable1.getSelectedRow(); 
                // Items are matched against column 0 ignoring case, so an item already in
                // serialPromptList cannot get a second entry until the list is cleared.
                if(serialPromptList!=null){
                    for(int i = 0; i<serialPromptList.size();i++) {      
                         String strItemID = serialPromptList.get(i).getItemID();
                         String strTableItem = jTable1.getValueAt(lRow, 0).toString();
                          if(strItemID.equalsIgnoreCase(strTableItem)){
                             JOptionPane.showMessageDialog(this, "Serial info is already entered");
                             return;
                         }   
                     }
              }
            String serializationLevel = "";
             // The serial level is read from the item table. Items at level "2" must have serial
             // info before transferItems goes on, and Cancel removes their row.
             serializationLevel = new ItemTableHandler().getItemSerialLevel(jTable1.getValueAt(jTable1.getSelectedRow(), 0).toString());
                if((serializationLevel != null && !jTable1.getValueAt(lRow, 1).toString().equalsIgnoreCase("")) && 
                   (serializationLevel.equalsIgnoreCase("2") || serializationLevel.equalsIgnoreCase("1"))) {
                   // Sales type "4" selects the prompt configuration. displaySerializationPrompt
                   // falls back to configuration "0" when none exists for it.
                   displaySerializationPrompt("4",jTable1.getValueAt(jTable1.getSelectedRow(), 0).toString(),lRow);
                } 
        }
        } else {
         UserManagement.getInstance().reLoginScreen();
          this.dispose();
        }
    }
    
    /**
     * Builds a serialization prompt from a stored configuration. Row 0 of the configuration is
     * read as a leading value followed by {enabled, compulsory, name} triples. Each enabled triple
     * becomes a label and a text field, laid out two per row, with some values prefilled and
     * locked. The prompt frame, the shared panel, componentsList and checkCompulsory are left for
     * Save or Cancel to clean up.
     */
    public void displaySerializationPrompt(String salesType,String strItemID,int lRow) {
       jFrameSerialPrompt = new JFrame();
       strItemIDForCheck = strItemID;
       ItemTableHandler itemTableHandler = new ItemTableHandler();
       ArrayList arrayList = null;
       arrayList = itemTableHandler.getSerializationPrompt(salesType+"");
       if(arrayList == null) {
        arrayList = itemTableHandler.getSerializationPrompt("0");
       }
       if (arrayList != null) {
        // This call has no receiver, so it sets the close operation of this transfer frame rather
        // than the prompt; the prompt gets its own setting further down.
        setDefaultCloseOperation(DO_NOTHING_ON_CLOSE);
        jFrameSerialPrompt.setTitle("[POS] Set Serialization to Item");
        jFrameSerialPrompt.setResizable(false);
        jPanelSerialization.setLayout(null);
        jPanelSerialization.setBorder(javax.swing.BorderFactory.createBevelBorder(javax.swing.border.BevelBorder.RAISED));
        String[] serializeDetails = (String[]) arrayList.get(0);
        int y = 60;
        int fieldCounter = 0;
        JLabel header = new JLabel("Serialization Prompt ");
        header.setFont(new java.awt.Font("Arial", 1, 16));
        jPanelSerialization.add(header);
        header.setBounds(250, 20, 250, 19);
        // j steps through 1, 4, 7 and so on, so serializeDetails[j] is the enabled flag, [j+1] the
        // compulsory flag and [j+2] the field name. For example, a 13-element row gives triples at
        // j = 1, 4, 7 and 10.
        for (int j = 1; j < serializeDetails.length; j = j + 3) { // each field is an {enabled, compulsory, name} triple
         if (serializeDetails[j] != null) {
          if (serializeDetails[j].equals("1")) {
           // fieldCounter alternates between 1 and 2 over the enabled fields, placing them in the
           // left and right column of the current row.
           fieldCounter = fieldCounter + 1;
           String[] checkArray = new String[3];
           if (fieldCounter == 1) {
            JLabel jLableSerializationName_j = new JLabel();
            // A compulsory field gets " * " after its name.
            if (serializeDetails[j+1].equals("1")) {
             jLableSerializationName_j.setText(serializeDetails[j+2] + " * ");
            } else {
             jLableSerializationName_j.setText(serializeDetails[j+2]);
            }
            jLableSerializationName_j.setName("JL_" + j);
            jLableSerializationName_j.setFont(new java.awt.Font("Arial", 1, 16));
            jPanelSerialization.add(jLableSerializationName_j);
            jLableSerializationName_j.setBounds(20, y, 250, 19);
            checkArray[2] = serializeDetails[j+2];
            final JTextField jTextFieldSerializationValue_j = new JTextField();
            jTextFieldSerializationValue_j.setName("JT_" + j);
            jTextFieldSerializationValue_j.setFont(new java.awt.Font("Arial", 1, 16));
            jPanelSerialization.add(jTextFieldSerializationValue_j);
            jTextFieldSerializationValue_j.setBounds(300, y, 200, 24);
            // The configuration name is recovered from the label by cutting at the asterisk and
            // trimming. getValueToSet then looks up a stored value for this item; a non-empty
            // value is shown and the field is disabled.
            String strConfName = jLableSerializationName_j.getText();
            if(strConfName.contains("*")) {
             strConfName = strConfName.substring(0,strConfName.indexOf("*"));
            }
            strConfName = strConfName.trim();
            String strCheckValue = itemTableHandler.getValueToSet(strConfName,strItemID);
            if(!strCheckValue.equalsIgnoreCase("")) {
              jTextFieldSerializationValue_j.setText(strCheckValue+"");
              jTextFieldSerializationValue_j.setEnabled(false);
            }
            // Slot 34 always shows the item id, slot 43 the vendor name and slot 46 the vendor
            // licence number, each locked. These override any value from getValueToSet.
            if(j == 34) {
             jTextFieldSerializationValue_j.setText(strItemID+"");
             jTextFieldSerializationValue_j.setEnabled(false);  
            }
            if(j == 43) {
            jTextFieldSerializationValue_j.setText(itemTableHandler.getVendorName(strItemID)+"");
            jTextFieldSerializationValue_j.setEnabled(false);   
            }
            if(j == 46) {
            jTextFieldSerializationValue_j.setText(itemTableHandler.getVendorLicensenumber(strItemID)+"");
            jTextFieldSerializationValue_j.setEnabled(false);   
            }
            
            // The name "JT_j" ties this check entry to its field. The compulsory flag is carried
            // at the end of the "JC_" name, which is where Save reads it.
            checkArray[0] = "JT_" + j;
            checkArray[1] = "JC_" + j + "_" + serializeDetails[j+1];
            checkCompulsory.add(checkArray);
            componentsList.add(jTextFieldSerializationValue_j);
           } else if (fieldCounter == 2) {
            JLabel jLableSerializationName_j = new JLabel();
            if (serializeDetails[j+1].equals("1")) {
             jLableSerializationName_j.setText(serializeDetails[j+2] + " * ");
            } else {
             jLableSerializationName_j.setText(serializeDetails[j+2]);
            }
            jLableSerializationName_j.setName("JL_" + j);
            jLableSerializationName_j.setFont(new java.awt.Font("Arial", 1, 16));
            jPanelSerialization.add(jLableSerializationName_j);
            // Same field construction as the left column, with the label at x = 540 and the field
            // at x = 700.
            jLableSerializationName_j.setBounds(540, y, 250, 19);
            checkArray[2] = serializeDetails[j+2];
            final JTextField jTextFieldSerializationValue_j = new JTextField();
            jTextFieldSerializationValue_j.setName("JT_" + j);
            jTextFieldSerializationValue_j.setFont(new java.awt.Font("Arial", 1, 16));
            jPanelSerialization.add(jTextFieldSerializationValue_j);
            jTextFieldSerializationValue_j.setBounds(700, y, 200, 24);
            String strConfName = jLableSerializationName_j.getText();
            if(strConfName.contains("*")) {
             strConfName = strConfName.substring(0,strConfName.indexOf("*"));
            }
            strConfName = strConfName.trim();
            String strCheckValue = itemTableHandler.getValueToSet(strConfName,strItemID);
            if(!strCheckValue.equalsIgnoreCase("")) {
              jTextFieldSerializationValue_j.setText(strCheckValue+"");
              jTextFieldSerializationValue_j.setEnabled(false);
            }
            if(j == 34) {
             jTextFieldSerializationValue_j.setText(strItemID+"");
             jTextFieldSerializationValue_j.setEnabled(false);  
            }
            if(j == 43) {
            jTextFieldSerializationValue_j.setText(itemTableHandler.getVendorName(strItemID)+"");
            jTextFieldSerializationValue_j.setEnabled(false);   
            }
            if(j == 46) {
            jTextFieldSerializationValue_j.setText(itemTableHandler.getVendorLicensenumber(strItemID)+"");
            jTextFieldSerializationValue_j.setEnabled(false);   
            }
            
            checkArray[0] = "JT_" + j;
            checkArray[1] = "JC_" + j + "_" + serializeDetails[j+1]; 
            checkCompulsory.add(checkArray);
            componentsList.add(jTextFieldSerializationValue_j);
            // Enabled fields in this column open the on-screen keyboard when clicked.
            if(jTextFieldSerializationValue_j.isEnabled()) {
             jTextFieldSerializationValue_j.addMouseListener(new java.awt.event.MouseAdapter() {
                public void mouseClicked(java.awt.event.MouseEvent evt) {   
                setKeyBoardData(jTextFieldSerializationValue_j);
                }
              });
            }
           }
           // After the right-hand field the row is full, so y moves down 40 pixels and the next
           // enabled field starts a new row. For example, three enabled fields put two at y = 60
           // and the third at y = 100.
           if (fieldCounter == 2) {
            y = y + 40;
            fieldCounter = 0;
           } 
          }
          else{
             // A disabled slot still gets a named but unshown text field, so Save finds it in
             // componentsList with empty text for that slot.
             final JTextField jTextFieldSerializationValue_j = new JTextField();
             new JTextField();
             jTextFieldSerializationValue_j.setName("JT_" + j);
             componentsList.add(jTextFieldSerializationValue_j);
          }
         }
        }
        
        
        jlabelQty.setFont(new java.awt.Font("Arial", 1, 16));
        jPanelSerialization.add(jlabelQty);
        jlabelQty.setBounds(20, y+40, 200, 24);
        // The quantity comes from column 1 of the given row and cannot be edited. It gives Save
        // the count that the serial numbers must match.
        jtextQty.setText(jTable1.getValueAt(lRow, 1).toString());
        jtextQty.setEditable(false);              
        jPanelSerialization.add(jtextQty);
        jtextQty.setBounds(300, y+40, 200, 24);
        JButton jButtonSave = new JButton();
        jButtonSave.setText("Save");
        jButtonSave.setFont(new java.awt.Font("Arial", 1, 16));
        jPanelSerialization.add(jButtonSave);
        jButtonSave.setBounds(300, y+80, 150, 50);
        jButtonSave.addActionListener(new java.awt.event.ActionListener() {
         public void actionPerformed(java.awt.event.ActionEvent evt) {
             jButtonSave1ActionPerformed(evt);
         }
        });
        JButton jButtonCancel = new javax.swing.JButton();
        jButtonCancel.setText("Cancel");
        jButtonCancel.setFont(new java.awt.Font("Arial", 1, 16));
        jPanelSerialization.add(jButtonCancel);
        jButtonCancel.setBounds(500, y+80, 150, 50);
        jButtonCancel.addActionListener(new java.awt.event.ActionListener() {
         public void actionPerformed(java.awt.event.ActionEvent evt) {
             jButtonCancelActionPerformed(evt);
         }
        });
        // The frame height is the last row's y plus room for the quantity line and the buttons.
        // For example, with y at 100, the quantity sits at 140, the buttons at 180, and the frame
        // is 290 pixels tall.
        y = y + 190;
        jFrameSerialPrompt.setLocation(40,40);
        jFrameSerialPrompt.add(jPanelSerialization);
        jFrameSerialPrompt.setSize(920,y);
        // The prompt ignores the window close button, so it closes only through Save or Cancel.
        jFrameSerialPrompt.setDefaultCloseOperation(DO_NOTHING_ON_CLOSE);
        jFrameSerialPrompt.setVisible(true);
        jFrameSerialPrompt.setAlwaysOnTop(true);
        }  
    }

    /**
     * Closes the prompt and discards its field lists. For an item at serial level "2", the
     * selected row is also removed from the table model.
     */
    private void jButtonCancelActionPerformed(ActionEvent evt) {
        ItemTableHandler itemTableHandler = new ItemTableHandler();
        String serializationLevel = "";
        serializationLevel =  itemTableHandler.getItemSerialLevel(jTable1.getValueAt(jTable1.getSelectedRow(), 0).toString());
        // Calling removeAll with the list itself as the argument empties the list.
        componentsList.removeAll(componentsList);
        checkCompulsory.removeAll(checkCompulsory);
        // Items at level 2 cannot pass transferItems without serial info, so cancelling the prompt
        // for one removes its row instead of leaving it in the table.
        if(serializationLevel.equalsIgnoreCase("2")){
           int index = jTable1.getSelectedRow();
           ((DefaultTableModel)jTable1.getModel()).removeRow(index);       
           jFrameSerialPrompt.dispose();
           jPanelSerialization.removeAll();
           jFrameSerialPrompt.removeAll();
           jFrameSerialPrompt = null;
        }
        else{
           jFrameSerialPrompt.dispose();
           jPanelSerialization.removeAll();
           jFrameSerialPrompt.removeAll();
           jFrameSerialPrompt = null; 
        }
    }
    
    /**
     * Validates and stores the prompt's values. Compulsory fields must be non-empty. Each text
     * field's value is then copied into one SerialPromptInfo by the slot number in its name, and
     * the serial-number slot is checked against sales and the quantity. The result is appended to
     * serialPromptList and the prompt is torn down. Any failed check returns with the prompt still
     * open.
     */
    private void jButtonSave1ActionPerformed(ActionEvent evt) {
        if (!UserManagement.getInstance().sessionTimedout()) {
            for (int i = 0; i < checkCompulsory.size(); i++) {
                String[] comPulsoryObj = (String[]) checkCompulsory.get(i);
                // comPulsoryObj[1] is "JC_j_flag", so index 2 of the split is the compulsory flag.
                // For example, "JC_7_1" splits into JC, 7 and 1, so field JT_7 must be filled.
                String[] compulsory = comPulsoryObj[1].split("_");
                if (compulsory[2].equals("1")) {
                    boolean value = this.chekWithExistingFields(comPulsoryObj[0], comPulsoryObj[2]);
                    if (value == false) {
                        return;
                    }
                }

            }
            // The same user, register, item and type values are written on every pass of the loop.
            // The later setTransaction_type("1") is the value that remains.
            serialPromptInfo = new SerialPromptInfo();
            for (Component component : componentsList) {
                serialPromptInfo.setUserId(UserManagement.getInstance().getCurrentUserID());
                serialPromptInfo.setRegisterId(UserManagement.getInstance().getRegisterID());
                serialPromptInfo.setCustomerName("");
                serialPromptInfo.setTransaction_type("2");
                serialPromptInfo.setItemID(jTable1.getValueAt(jTable1.getSelectedRow(), 0).toString());
                serialPromptInfo.setTransaction_type("1");
                JTextField jTextField = (JTextField) component;
                // objId[1] is the slot number j from "JT_j", and it decides which SerialPromptInfo
                // property receives the text.
                String objId[] = jTextField.getName().split("_");
                 if (objId[1].equals("1")) {
                    // reject serial numbers that were already sold
                    ItemTableHandler itemTableHandler = new ItemTableHandler();
                    String strAcualQty = jtextQty.getText();
                    // A quantity such as "3.00" is cut to "3" so that Integer.parseInt can compare
                    // it with the serial count.
                    if(strAcualQty.contains(".")) {
                     Double qtyValue = Double.parseDouble(strAcualQty);
                     strAcualQty = qtyValue.intValue() + "";
                    }
                    String strSerailNoEntered = jTextField.getText();
                    String[] strArray =strSerailNoEntered.split(",");
                    // Each comma-separated serial is checked with isItemSold for the row's item.
                    // Any non-null result rejects the whole entry with a warning.
                    for(int i=0;i < strArray.length;i++){
                     String itemIdSold = itemTableHandler.isItemSold(jTable1.getValueAt(jTable1.getSelectedRow(), 0).toString(), strArray[i]);
                     if(itemIdSold != null) {
                     JOptionPane.showMessageDialog(this, "Item " + jTable1.getValueAt(jTable1.getSelectedRow(), 0).toString()+" With serial number " + strArray[i]+" is already sold. Please enter a serial number available on hand.", "[POS System ]Error", JOptionPane.WARNING_MESSAGE);
                     return;   
                     }
                    }
                    // The number of comma-separated serials must equal the quantity. For example,
                    // quantity "2" with "A1,A2" passes, while "A1" or "A1,A2,A3" is rejected.
                    if(Integer.parseInt(strAcualQty) != strArray.length) {
                       JOptionPane.showMessageDialog(this, "Quantity and serial numbers should be the same","[POS System ]Error", JOptionPane.WARNING_MESSAGE);
                       return;
                    }
                    
                  serialPromptInfo.setItemSerialNo(jTextField.getText());   
                 }
                // Slots 4 to 31, in steps of 3, map to field1 through field10, and slots 43 and 46
                // map to the vendor name and licence. Slot 34 has no mapping here.
                if (objId[1].equals("4")) {
                    serialPromptInfo.setField1(jTextField.getText());
                }
                if (objId[1].equals("7")) {
                    serialPromptInfo.setField2(jTextField.getText());
                }
                if (objId[1].equals("10")) {
                    serialPromptInfo.setField3(jTextField.getText());
                }
                if (objId[1].equals("13")) {
                    serialPromptInfo.setField4(jTextField.getText());
                }
                if (objId[1].equals("16")) {
                    serialPromptInfo.setField5(jTextField.getText());
                }
                if (objId[1].equals("19")) {
                    serialPromptInfo.setField6(jTextField.getText());
                }
                if (objId[1].equals("22")) {
                    serialPromptInfo.setField7(jTextField.getText());
                }
                if (objId[1].equals("25")) {
                    serialPromptInfo.setField8(jTextField.getText());
                }
                if (objId[1].equals("28")) {
                    serialPromptInfo.setField9(jTextField.getText());
                }
                if (objId[1].equals("31")) {
                    serialPromptInfo.setField10(jTextField.getText());
                }
                if (objId[1].equals("43")) {
                    serialPromptInfo.setVendorName(jTextField.getText());
                }  
                if (objId[1].equals("46")) {
                    serialPromptInfo.setVendorLicence(jTextField.getText());
                } 
            }
            // The list is created on first use. Because it is static, it persists until it is
            // cleared or set to null.
            if (serialPromptList != null) {
                serialPromptList.add(serialPromptInfo);
            } else {
                serialPromptList = new ArrayList();
                serialPromptList.add(serialPromptInfo);
            }
            // Teardown order: hide and dispose the prompt, empty both field lists and the shared
            // panel, then drop the frame reference so the next double click builds a new frame.
            jFrameSerialPrompt.setVisible(false);
            jFrameSerialPrompt.dispose();
            componentsList.removeAll(componentsList);
            checkCompulsory.removeAll(checkCompulsory);
            jPanelSerialization.removeAll();
            jFrameSerialPrompt.removeAll();
            jFrameSerialPrompt = null;
        }
    }

    /**
     * Finds the first panel child with the given name. If its text is empty, it shows an error
     * dialog, focuses the field and returns false. A filled field, or no match at all, returns
     * true.
     */
    public boolean chekWithExistingFields(String name, String fieldName) {
        Component[] components = jPanelSerialization.getComponents();
        for (int i = 0; i < components.length; i++) {
            System.out.println("components[i].getName() : " + i + " : " + components[i].getName());
            if (components[i].getName() != null && components[i].getName().equals(name)) {
                JTextField sample = (JTextField) components[i];
                if (sample.getText().equals("") && sample.getText().isEmpty()) {
                    JOptionPane.showMessageDialog(jFrameSerialPrompt, "Please enter the value of the field "+fieldName, "[POS System] Error", JOptionPane.ERROR_MESSAGE);
                    components[i].requestFocus();
                    return false;
                } else {
                    return true;
                }
            }
        }
        return true;
    }
    
   /**
    * Resets the form: UPC choices, type selection, remarks, item and quantity cells, and stored
    * serial info. Any exception is only logged.
    */
   private void jButtonClearActionPerformed(java.awt.event.ActionEvent evt){
      if(!UserManagement.getInstance().sessionTimedout()) {
        try{
            ItemIdPicker.committedItems.clear();
            // Selecting index 0 returns the type to SELECT. When the selection actually changes,
            // the type combo's action listener hides the type-specific controls and clears the
            // table again.
            jComboBoxType.setSelectedIndex(0); //reset the type selection
            jTextAreaRemarks.setText(null);
            jTable1.editCellAt(-1, 0);
            for ( int i = 0; i < jTable1.getRowCount(); i++ ) {
                  jTable1.setValueAt("", i, 0);
                  jTable1.setValueAt("", i, 1);
            }
            // The static list is emptied rather than set to null, so later code sees an empty
            // list.
            if(serialPromptList != null) {
             serialPromptList.removeAll(serialPromptList);              
            }
        }catch(Exception _ex) { Constants.logger.debug("Clear Button Exception" + _ex); }
      } else { 
          UserManagement.getInstance().reLoginScreen();
          this.dispose(); 
      }
   }

    /**
     * Same keyboard handling as setKeyPadData, for a single-line text field.
     */
    public void setData( JTextField field  ) {
         if(HardwareSettingsTableHandler.isKeyBoardEnabled) {
            jFrameKeyboard._setData(field);
            jFrameKeyboard.setLocation(this.getBounds().x, this.getBounds().y);
            jFrameKeyboard.setVisible(true);
        }
    }

    /**
     * Opens the bin location lookup in Receive mode for the item recorded by jTable1MousePressed.
     * A row must have been pressed first, and nothing opens while a lookup is already marked open.
     */
    private void jBinLookUpButtonActionPerformed(java.awt.event.ActionEvent evt) {
        if (!UserManagement.getInstance().sessionTimedout()) {
            if (!isBinLookUpPopUpOpen) {
                if(ItemId == null || ItemId.trim().length()<=0){
                    JOptionPane.showMessageDialog(this,"First select any item from the table ","[POS System] Info ",JOptionPane.INFORMATION_MESSAGE);
                }else{
                   new JFrameBinLocLookUp("Receive", this);  
                   isBinLookUpPopUpOpen = true;
                }
            }
        } else {
            UserManagement.getInstance().reLoginScreen();
            this.dispose();
        }
    }

    /**
     * Back button. On a live session, every branch clears parent.submitFlag, shows the parent
     * full-screen on graphicsDevice and disposes this frame. On a timeout, the relogin screen is
     * shown instead.
     */
    private void jButton1ActionPerformed(java.awt.event.ActionEvent evt) {
      if(!UserManagement.getInstance().sessionTimedout()) {
        if (FormName.equals("JFrameMenuUtils")) {
            parent.submitFlag = false;
            parent.setVisible(true);
            parent.setWindowFull(graphicsDevice);
            dispose();
        } else if (!flag && !FormName.equals("JFrameHotKeys")) {
            if (strTransactionNumber != null && FormName.equals("JFrameMenuUtils")) {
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
        } else {
            parent.submitFlag = false;
            parent.setVisible(true);
            parent.setWindowFull(graphicsDevice);
            dispose();
        }
      } else { 
          UserManagement.getInstance().reLoginScreen();
          this.dispose(); 
      }
    }

    // Builds the receipt for USB printers from the shared item buffers
    public ArrayList getUSBReceiptStringForTransfer1(ArrayList receiptList) {
        // Builds a USB-layout receipt from the server's result list and from the item text held in
        // ExternalRequestProcessor's static jft fields. receiptList supplies the header: [0]
        // transaction number, [1] date, [2] venue, [3] transferred by, [4] transferred to. The
        // returned list puts the finished receipt text at index 6, where transferItems reads it.
        System.out.println("inside getReceiptStringForTransfer1");
        String description = "";
        String itemId = "";
        String supplier = "";
        String quantity = "";
        String price = "";
        String fromStore = null;
        String toStore = null;
        String toWarehouse = null;
        String fromWarehouse = null;
        float totalPrice = 0;
        float totalQty = 0;
        ArrayList list = new ArrayList();
        Miscellaneous misc = null;
        misc = Miscellaneous.getInstance();
        StringBuffer strRcptBuffer = new StringBuffer("");
        strRcptBuffer.append("\r\n");
        // In training mode the receipt starts with a training banner; for transfers, transferItems
        // also appends a banner at the end.
        if (InstallSetup.APP_MODE != null && InstallSetup.APP_MODE.equalsIgnoreCase("training")) {    
            strRcptBuffer.append("\r\n");
            strRcptBuffer.append("\t\tTraining Mode");
            strRcptBuffer.append("\r\n");
            strRcptBuffer.append("------------------------------------------------");
            strRcptBuffer.append("\r\n");
            strRcptBuffer.append("\r\n");
        }
        Iterator it = receiptList.iterator();      
        while(it.hasNext()){
            System.out.println("Array list item is : "+it.next());
        }
  
        strRcptBuffer.append("Merchandise Transfer Receipt");
        strRcptBuffer.append("\r\n");
        strRcptBuffer.append("\r\n");
        strRcptBuffer.append("Transaction Number ");
        strRcptBuffer.append("\t");
        strRcptBuffer.append(receiptList.get(0));
        strRcptBuffer.append("\r\n");
        strRcptBuffer.append("\r\n");
        strRcptBuffer.append("Date :");
        strRcptBuffer.append(receiptList.get(1));
        System.out.println("inside usb transfer 111");
        strRcptBuffer.append("\r\n");
        strRcptBuffer.append("Venue :");
        strRcptBuffer.append(receiptList.get(2));
        System.out.println("inside usb transfer 111222");
        strRcptBuffer.append("\r\n");
        strRcptBuffer.append("Event : _______________");
        strRcptBuffer.append("\r\n");
        strRcptBuffer.append("\r\n");
        strRcptBuffer.append("Transferred By : ");
        strRcptBuffer.append(receiptList.get(3));
        strRcptBuffer.append("\r\n");
        strRcptBuffer.append("Transferred To : ");
        strRcptBuffer.append(receiptList.get(4));
        strRcptBuffer.append("\r\n");
        strRcptBuffer.append("\r\n");
        //Item Header
        System.out.println(strRcptBuffer.toString());
        // The header columns start at 0, 16 and 32: "Item #" plus 10 spaces, "Description" plus 5
        // spaces, then "Qty".
        strRcptBuffer.append("Item #");
        for (int i = 0; i < 10; i++) {
            strRcptBuffer.append(" ");
        }
        strRcptBuffer.append("Description");
        for (int i = 0; i < 5; i++) {
            strRcptBuffer.append(" ");
        }
        strRcptBuffer.append("Qty");
        for (int i = 0; i < 9; i++) {
            strRcptBuffer.append(" ");
        }
        strRcptBuffer.append("\r\n");
        // The loop reads index n of each array as one item, so the five fields must list their
        // values in the same order.
        String[] itemIdArr = ExternalRequestProcessor.jftId.split(",");
        String[] suppArr = ExternalRequestProcessor.jftVendor.split(",");
        String[] descArr = ExternalRequestProcessor.jftName.split(",");
        String[] qtyArr = ExternalRequestProcessor.jftQty.split(",");
        String[] priceArr = ExternalRequestProcessor.jftPrice.split(",");
        // Index 0 of each split array is skipped, and items are read from index 1 on. Price and
        // quantity are summed as floats.
        for (int lCount = 1; lCount < itemIdArr.length; lCount++) {
            itemId = itemIdArr[lCount];
            supplier = suppArr[lCount];
            description = descArr[lCount];
            quantity = qtyArr[lCount];
            price = priceArr[lCount];
            totalPrice = totalPrice + Float.parseFloat(price);
            totalQty = totalQty + Float.parseFloat(quantity);
            strRcptBuffer.append(itemId);
            for (int i = 0; i < 16 - itemId.length(); i++) {
                strRcptBuffer.append(" ");
            }

            if (supplier == null) {
                supplier = "";
            }
            // Descriptions longer than 14 characters become their first 13 characters plus "..",
            // 15 in all. For example, "Blue Widget XL Pack" becomes "Blue Widget X..".
            if (description.length()>14) {
                description = description.substring(0, 13);
                description = description + "..";
            }
            strRcptBuffer.append(description);
            // The padding after the description depends on its length. A length of 15, or under
            // 11, gets 16 minus the length; 14 gets 2 spaces, 13 gets 4, 12 gets 5 and 11 gets 7.
            if(description.length()==14) {
           for (int i = 0; i < 16 - description.length(); i++) {
            strRcptBuffer.append(" ");
           }
          }else if(description.length()==13)
          {
            for (int i = 0; i < 17 - description.length(); i++) {
             strRcptBuffer.append(" ");
            }
          }else if(description.length()==12){
              for (int i = 0; i < 17 - description.length(); i++) {
             strRcptBuffer.append(" ");
            }
          }
          else if(description.length()==11){
              for (int i = 0; i < 18 - description.length(); i++) {
             strRcptBuffer.append(" ");
            }
          }
          else{
              for (int i = 0; i < 16 - description.length(); i++) {
             strRcptBuffer.append(" ");
            }
          }
            strRcptBuffer.append(quantity);
            // The padding after the quantity also depends on the description length: 12 minus the
            // quantity length for 11 and for the default case, 11 minus it for 12, and 10 minus it
            // for 13 or 14. For example, "Blue Widget X.." (15 characters) with quantity "2" gets
            // 11 spaces.
            if(description.length()==11){
           for (int i = 0; i < 12 - quantity.length(); i++) {
            strRcptBuffer.append(" ");
           }
          }
          else if(description.length()==12){
             for (int i = 0; i < 11 - quantity.length(); i++) {
            strRcptBuffer.append(" ");
           }
          }
          else if(description.length()==13){
              for (int i = 0; i < 10 - quantity.length(); i++) {
            strRcptBuffer.append(" ");
           }
          }
          else if(description.length()==14){
              for (int i = 0; i < 10 - quantity.length(); i++) {
            strRcptBuffer.append(" ");
           }
          }
          else {
              for (int i = 0; i < 12 - quantity.length(); i++) {
            strRcptBuffer.append(" ");
           }
          }
            
         strRcptBuffer.append("\r\n");
         description = "";
         itemId = "";
         supplier = "";
         quantity = "";
         price = ""; 
         // clear the shared item buffers
           ExternalRequestProcessor.jftId = "";
           ExternalRequestProcessor.jftVendor = "";
           ExternalRequestProcessor.jftName = "";
           ExternalRequestProcessor.jftQty = "";
           ExternalRequestProcessor.jftPrice = "";
        }
        //Totals row
        strRcptBuffer.append("TOTALS");
        // "TOTALS" plus 26 spaces is 32 characters, which lines the summed quantity up with the
        // Qty column. totalQty is a float, so five items print as "5.0".
        for (int i = 0; i < 26; i++) {
            strRcptBuffer.append(" ");
        }
        strRcptBuffer.append(totalQty);
        for (int i = 0; i < 18 - String.valueOf(totalQty).length(); i++) {
            strRcptBuffer.append(" ");
        }
        strRcptBuffer.append("\r\n");
                
        strRcptBuffer.append("\r\n");
        strRcptBuffer.append("Pulled By : ");
        strRcptBuffer.append("\r\n");
        strRcptBuffer.append("\r\n");
        strRcptBuffer.append("\r\n");
        strRcptBuffer.append("__________________");
        strRcptBuffer.append("\r\n");
        strRcptBuffer.append("Received By :");
        strRcptBuffer.append("\r\n");
        strRcptBuffer.append("\r\n");
        strRcptBuffer.append("\r\n");
        strRcptBuffer.append("__________________");
        strRcptBuffer.append("\r\n");
        strRcptBuffer.append("Warehouse Staff");
        strRcptBuffer.append("\r\n" + "\r\n");
        // Returned list: [0] empty, [1] transferred by, [2] venue, [3] transaction number, [4]
        // date, [5] the input list and [6] the receipt text. transferItems reads only index 6.
        list.add("");
        list.add(receiptList.get(3));//Transferred By
        list.add(receiptList.get(2));//Venue
        list.add(receiptList.get(0));//Transaction Number
        list.add(receiptList.get(1));//Date
        list.add(receiptList);//data list
        list.add(strRcptBuffer.toString()); //Receipt Format String
        return list;
    }
    
    /**
     * Builds a receipt for a stored transfer from the local inventory tables. An empty transType
     * is inferred from which source and destination ids the transfer row holds. The type then
     * picks a header query, and a second query supplies the item lines, with price as selling
     * price times quantity. The returned list uses the header index order that
     * getUSBReceiptStringForTransfer1 reads, with the receipt text at 6.
     */
    public ArrayList getReceiptStringForTransfer(String transNumber, String transType) {
        System.out.println("inside getUsbReceiptStringForTransfer"+transNumber);
        String description = "";
        String itemId = "";
        String supplier = "";
        String quantity = "";
        String price = "";
        String fromStore = null;
        String toStore = null;
        String toWarehouse = null;
        String fromWarehouse = null;
        float totalPrice = 0;
        float totalQty = 0;
        ArrayList list = new ArrayList();
        Miscellaneous misc = null;
        misc = Miscellaneous.getInstance();
        String strQuery="";
        if ( transType == null || transType.length() == 0 ) {
            String lQuery = "SELECT fromstore,fromwarehouseid,tostoreid,towarehouseid from inventorytransfer i where transactionnumber = '" + escapeSqlLiteral(transNumber) + "'";
            ArrayList infoList = Merch.executeQuery(lQuery);
            if (infoList != null && infoList.size() > 0) {
                fromStore = ((String[]) infoList.get(0))[0];
                fromWarehouse = ((String[]) infoList.get(0))[1];
                toStore = ((String[]) infoList.get(0))[2];
                toWarehouse = ((String[]) infoList.get(0))[3];
                // The checks run in order, and a later match overrides an earlier one. For
                // example, a row with a source store and both destination ids ends as
                // Store-Warehouse, while a row with both source ids and a destination store ends
                // as Warehouse-Store.
                if(fromStore != null && fromStore.length() > 0 && toStore != null && toStore.length() > 0) transType =" Store-Store ";
                if(fromStore != null && fromStore.length() > 0 && toWarehouse != null && toWarehouse.length() > 0) transType =" Store-Warehouse ";
                if(fromWarehouse != null && fromWarehouse.length() > 0 && toWarehouse != null && toWarehouse.length() > 0) transType =" Warehouse-Warehouse ";
                if(fromWarehouse != null && fromWarehouse.length() > 0 && toStore != null && toStore.length() > 0) transType =" Warehouse-Store ";
            }
        }
        
        // Besides the spaced names inferred above, the plain "Store" and "Warehouse" values that
        // transferItems uses as transfer types are accepted. Each query selects the source name,
        // destination name, venue name and the creation date formatted as mm/dd/yyyy.
        if (transType.equalsIgnoreCase("Store")) {
            strQuery = "select s.Name,s1.Name,v.Name, from_unixtime(intr.CreatedOn,'%m/%d/%Y') as transferDate from inventorytransfer it,inventorytransactions intr,store s,store s1,venue v where it.ToStoreID=s1.StoreID and it.FromStore=s.StoreID and v.VenueID=s.VenueID and it.TransactionNumber= intr.TransactionNumber and it.TransactionNumber="; 
        }  
         if (transType.equalsIgnoreCase("Warehouse")) {
         strQuery = "select s.Name,wh.Name,v.Name, from_unixtime(intr.CreatedOn,'%m/%d/%Y') as transferDate from inventorytransfer it,inventorytransactions intr,store s,warehouse wh,venue v where it.FromStore=s.StoreID and it.ToWarehouseID=wh.WarehouseID and v.VenueID=s.VenueID and it.TransactionNumber= intr.TransactionNumber and it.TransactionNumber=";   
         }
         if (transType.equalsIgnoreCase(" Warehouse-Warehouse ")) {
             strQuery = "select wh.Name,wh1.Name,v.Name,from_unixtime(intr.CreatedOn,'%m/%d/%Y') as transferDate from inventorytransfer it,inventorytransactions intr,warehouse wh1,warehouse wh,venue v where it.FromWarehouseID=wh.WarehouseID and it.toWarehouseID=wh1.WarehouseID and v.VenueID=wh.VenueID and it.TransactionNumber= intr.TransactionNumber and it.TransactionNumber = "; 
         }
         if (transType.equalsIgnoreCase(" Warehouse-Store ")) {
         strQuery = "select wh.Name,s.Name,v.Name,from_unixtime(intr.CreatedOn,'%m/%d/%Y') as transferDate from inventorytransfer it,inventorytransactions intr,store s,warehouse wh,venue v where it.FromWarehouseID=wh.WarehouseID and it.ToStoreID=s.StoreID and v.VenueID=s.VenueID and it.TransactionNumber= intr.TransactionNumber and it.TransactionNumber="; 
         }
         if (transType.equalsIgnoreCase(" Store-Warehouse ")) {
         strQuery = "select s.Name,wh.Name,v.Name,from_unixtime(intr.CreatedOn,'%m/%d/%Y') as transferDate from inventorytransfer it,inventorytransactions intr,store s,warehouse wh,venue v where it.FromStore=s.StoreID and it.ToWarehouseID=wh.WarehouseID and v.VenueID=s.VenueID and it.TransactionNumber= intr.TransactionNumber and it.TransactionNumber=";
         }
         if (transType.equalsIgnoreCase(" Store-Store ")) {
         strQuery = "select s.Name,s1.Name,v.Name,from_unixtime(intr.CreatedOn,'%m/%d/%Y') as transferDate from inventorytransfer it,inventorytransactions intr,store s,store s1,venue v where it.ToStoreID=s1.StoreID and it.FromStore=s.StoreID and v.VenueID=s.VenueID and it.TransactionNumber= intr.TransactionNumber and it.TransactionNumber=";
         }
         // The transaction number is quoted and escaped before it is appended to the chosen query.
         strQuery = strQuery + "'"+escapeSqlLiteral(transNumber)+"'";
         ArrayList dataList = Merch.executeQuery(strQuery);
         // Item lines hold the id, supplier name, item name, quantity and a price rounded to 2
         // decimals.
         strQuery = "SELECT it.ItemID,i.SupplierName,i.Name, it.Quantity,round((i.sellingPrice*it.Quantity),2) Price FROM inventoryitemdetails it,item i where i.itemID = it.itemID and it.TransactionNumber = "; 
         strQuery = strQuery + "'"+escapeSqlLiteral(transNumber)+"'";
         ArrayList ItemDetList = Merch.executeQuery(strQuery);
        StringBuffer strRcptBuffer = new StringBuffer("");
        strRcptBuffer.append("\r\n");
        if (InstallSetup.APP_MODE != null && InstallSetup.APP_MODE.equalsIgnoreCase("training")) {    
            strRcptBuffer.append("\r\n");
            strRcptBuffer.append("\t\tTraining Mode");
            strRcptBuffer.append("\r\n");
            strRcptBuffer.append("------------------------------------------------");
            strRcptBuffer.append("\r\n");
            strRcptBuffer.append("\r\n");
        }
        //Report Name
        for(int i=0;i<11;i++){
            strRcptBuffer.append(" ");
        }
        // The USB layout differs only in the header: five more leading spaces before the title,
        // and a single tab after "Transaction Number" instead of four. Item and total lines are
        // the same in both layouts.
        if(PosPrinterPort.equals("USB")){
                
         strRcptBuffer.append("     Merchandise Transfer Receipt");
        strRcptBuffer.append("\r\n");
        strRcptBuffer.append("\r\n");
        //Transaction number
        strRcptBuffer.append("Transaction Number");
        strRcptBuffer.append("\t");
        strRcptBuffer.append(transNumber);
        strRcptBuffer.append("\r\n");
        strRcptBuffer.append("\r\n");
        //Date
        strRcptBuffer.append("Date :");
        // Row 0 of the header query supplies [3] date, [2] venue, [0] source name and [1]
        // destination name.
        strRcptBuffer.append(((String[])dataList.get(0))[3]);
        System.out.println("inside usb transfer 111");
        //Venue
        strRcptBuffer.append("Venue :"+((String[])dataList.get(0))[2]);
        System.out.println("inside usb transfer 111222");
        strRcptBuffer.append("\r\n");
        //Event
        strRcptBuffer.append("Event : _____");
        strRcptBuffer.append("\r\n");
        strRcptBuffer.append("\r\n");
        //Transferred By
        strRcptBuffer.append("Transferred By : ");
        strRcptBuffer.append(((String[])dataList.get(0))[0]);
        strRcptBuffer.append("\r\n");
        //Transferred To
        strRcptBuffer.append("Transferred To : ");
        strRcptBuffer.append(((String[])dataList.get(0))[1]);
        strRcptBuffer.append("\r\n");
        strRcptBuffer.append("\r\n");
        }else{
        strRcptBuffer.append("Merchandise Transfer Receipt");
        strRcptBuffer.append("\r\n");
        strRcptBuffer.append("\r\n");
        //Transaction number
        strRcptBuffer.append("Transaction Number");
        strRcptBuffer.append("\t\t\t\t");
        strRcptBuffer.append(transNumber);
        strRcptBuffer.append("\r\n");
        strRcptBuffer.append("\r\n");
        //Date
        strRcptBuffer.append("Date :");
        strRcptBuffer.append(((String[])dataList.get(0))[3]);
        System.out.println("inside usb transfer 111");
        //Venue
        strRcptBuffer.append("Venue :"+((String[])dataList.get(0))[2]);
        System.out.println("inside usb transfer 111222");
        strRcptBuffer.append("\r\n");
        //Event
        strRcptBuffer.append("Event : _____");
        strRcptBuffer.append("\r\n");
        strRcptBuffer.append("\r\n");
        //Transferred By
        strRcptBuffer.append("Transferred By : ");
        strRcptBuffer.append(((String[])dataList.get(0))[0]);
        strRcptBuffer.append("\r\n");
        //Transferred To
        strRcptBuffer.append("Transferred To : ");
        strRcptBuffer.append(((String[])dataList.get(0))[1]);
        strRcptBuffer.append("\r\n");
        strRcptBuffer.append("\r\n");
        }
        //Item Header
        strRcptBuffer.append("Item #");
        for (int i = 0; i < 10; i++) {
            strRcptBuffer.append(" ");
        }
        strRcptBuffer.append("Description");
        for (int i = 0; i < 5; i++) {
            strRcptBuffer.append(" ");
        }
        strRcptBuffer.append("Qty");
        for (int i = 0; i < 9; i++) {
            strRcptBuffer.append(" ");
        }
        strRcptBuffer.append("\r\n");
        
        // Each item line pads the id to 16 characters, shortens descriptions over 14 characters to
        // 13 plus "..", pads the description to 17, then pads the quantity to 10. For example, id
        // "A100" is followed by 12 spaces.
        for (int lCount = 0; lCount < ItemDetList.size(); lCount++) {
            itemId = ((String[])ItemDetList.get(lCount))[0];
            supplier = ((String[])ItemDetList.get(lCount))[1];
            description = ((String[])ItemDetList.get(lCount))[2];
            quantity = ((String[])ItemDetList.get(lCount))[3];
            price = ((String[])ItemDetList.get(lCount))[4];
            totalPrice = totalPrice + Float.parseFloat(price);
            totalQty = totalQty + Float.parseFloat(quantity);
            if(PosPrinterPort.equals("USB")){
            strRcptBuffer.append(itemId);
            for (int i = 0; i < 16 - itemId.length(); i++) {
                strRcptBuffer.append(" ");
            }
            if (supplier == null) {
                supplier = "";
            }
            if (description.length()>14) {
                description = description.substring(0, 13);
                description = description + "..";
            }
            strRcptBuffer.append(description);
            for (int i = 0; i < 17 - description.length(); i++) {
                strRcptBuffer.append(" ");
            }
            strRcptBuffer.append(quantity);
            for (int i = 0; i < 10 - quantity.length(); i++) {
                strRcptBuffer.append(" ");
            }
            strRcptBuffer.append("\r\n");
            description = "";
            itemId = "";
            supplier = "";
            quantity = "";
            price = ""; 
            }else{
            strRcptBuffer.append(itemId);
            for (int i = 0; i < 16 - itemId.length(); i++) {
                strRcptBuffer.append(" ");
            }
            if (supplier == null) {
                supplier = "";
            }
            if (description.length()>14) {
                description = description.substring(0, 13);
                description = description + "..";
            }
            strRcptBuffer.append(description);
            for (int i = 0; i < 17 - description.length(); i++) {
                strRcptBuffer.append(" ");
            }
            
            strRcptBuffer.append(quantity);
            for (int i = 0; i < 10 - quantity.length(); i++) {
                strRcptBuffer.append(" ");
            }
            strRcptBuffer.append("\r\n");
          
            description = "";
            itemId = "";
            supplier = "";
            quantity = "";
            price = "";
            }
        }
        //Totals row
        if(PosPrinterPort.equals("USB")){
        strRcptBuffer.append("TOTALS");
        for (int i = 0; i < 26; i++) {
            strRcptBuffer.append(" ");
        }
        strRcptBuffer.append(totalQty);
        for (int i = 0; i < 17 - String.valueOf(totalQty).length(); i++) {
            strRcptBuffer.append(" ");
        }
        }else{
            strRcptBuffer.append("TOTALS");
            for (int i = 0; i < 26; i++) {
                strRcptBuffer.append(" ");
            }
            strRcptBuffer.append(totalQty);
            for (int i = 0; i < 17 - String.valueOf(totalQty).length(); i++) {
                strRcptBuffer.append(" ");
            }
        }
        strRcptBuffer.append("\r\n");
                
        strRcptBuffer.append("\r\n");
        strRcptBuffer.append("Pulled By : ");
        strRcptBuffer.append("\r\n");
        strRcptBuffer.append("\r\n");
        strRcptBuffer.append("\r\n");
        strRcptBuffer.append("__________________");
        strRcptBuffer.append("\r\n");
        strRcptBuffer.append("Received By :");
        strRcptBuffer.append("\r\n");
        strRcptBuffer.append("\r\n");
        strRcptBuffer.append("\r\n");
        strRcptBuffer.append("__________________");
        strRcptBuffer.append("\r\n");
        strRcptBuffer.append("Warehouse Staff");
        strRcptBuffer.append("\r\n" + "\r\n");
        // Returned list: [0] transaction number, [1] date, [2] venue, [3] source name, [4]
        // destination name, [5] the item rows and [6] the receipt text.
        list.add(transNumber); //transaction number
        list.add(((String[])dataList.get(0))[3]);
        list.add(((String[])dataList.get(0))[2]);
        list.add(((String[])dataList.get(0))[0]);
        list.add(((String[])dataList.get(0))[1]);
        list.add(ItemDetList);
        list.add(strRcptBuffer.toString()); //Receipt Format String
        return list;
    }
       
    /**
     * Prepares a value to sit inside a single-quoted SQL literal by doubling backslashes first and
     * then single quotes. For example, it's\x becomes it''s\\x. A null value stays null.
     */
    private static String escapeSqlLiteral(String value) {
        if (value == null) {
            return null;
        }
        return value.replace("\\", "\\\\").replace("'", "''");
    }

    // Rejects duplicate rows and inactive items before transferring
    public boolean validateTransfer(JTable jTable)
    {
        // Checks the table before sending. Non-empty column 0 values are collected, and any exact
        // repeat is listed as a duplicate and stops the check. Otherwise every collected value
        // goes into one IN list to find items whose status is not Active; if any are found they
        // are listed and the transfer is rejected. An empty or null table passes.
        String itemId = "", itemIds = "", itemIdQry = "",itemIdsDuplicate="";
        ArrayList<String> itemIdsList= new ArrayList();
        if (jTable != null && jTable.getRowCount() > 0) {
            for ( int i = 0; i < jTable.getRowCount(); i++ ){
                itemId =jTable.getValueAt(i, 0).toString();
                if( !StringUtils.isEmpty(itemId)){
                    //checking for duplicate rows
                    if(itemIdsList!=null && itemIdsList.contains(itemId)){
                        // For example, rows A1, B2, A1 give the duplicate text 'A1', while itemIds
                        // still collects all three as 'A1','B2','A1'.
                        if(itemIdsDuplicate.length() == 0) {
                          itemIdsDuplicate = itemIdsDuplicate + "'" + itemId + "'";
                        }else {
                         itemIdsDuplicate = itemIdsDuplicate + ",'"  + itemId + "'";
                        }
                    }  
                    else { 
                          itemIdsList.add(itemId);
                     }
                    // Same escaping as escapeSqlLiteral, so an id containing a quote stays inside
                    // its literal in the IN list.
                    String escapedId = itemId.replace("\\", "\\\\").replace("'", "''");
                    if(itemIds.length() == 0) {
                       itemIds = itemIds + "'"  + escapedId + "'";
                    }else {
                    itemIds = itemIds + ",'"  + escapedId + "'";
                    }
                }
            }
            // Duplicates are reported before the status query runs, so a table with both problems
            // shows only the duplicate message.
            if(itemIdsDuplicate.length() != 0 ) {
                   JOptionPane.showMessageDialog(this, "Please remove the duplicate Items : \n" + itemIdsDuplicate,"[POS] Duplicate Items Found!", JOptionPane.ERROR_MESSAGE);
                   return false;
            }                
            if(itemIds.length() != 0) {
                // The query returns only ids that match the itemid column, so the message lists
                // item ids whose status is anything other than Active.
                itemIdQry = "select itemid from item where status!='Active' and itemid in(" + itemIds + ") ";
                ArrayList dataList = new ItemTableHandler().getData(itemIdQry);
                ArrayList<String> invalidIdList = new ArrayList<String>();
                if(dataList != null && dataList.size() > 0) {
                  for(int i = 0; i < dataList.size(); i++) {
                      invalidIdList.add(((String[])dataList.get(i))[0]);
                  }
                }
                if(invalidIdList != null && invalidIdList.size() > 0) {
                    String invalidIds = "";
                    for (String itemIdInvalid : invalidIdList) {
                    if(invalidIds.isEmpty()) {
                        invalidIds = invalidIds + itemIdInvalid;
                    }else {
                        invalidIds = invalidIds + ", " + itemIdInvalid;
                    }
                }
                JOptionPane.showMessageDialog(this, "Please remove following Items : \n" + invalidIds,"[POS] Inactive Items Found!", JOptionPane.ERROR_MESSAGE);
                return false;
                }
            }
        }
        return true;
    }
    
    /**
     * Rebuilds map from the item table so that each UPC used by more than one item maps to all of
     * their item ids. A null map is returned unchanged, and an empty query result leaves the map
     * empty.
     */
    public HashMap<String, ArrayList<String>> loadItemUpcMap(HashMap<String, ArrayList<String>> map)
    {    
        if(map != null) {
            map.clear();
            ArrayList<String> itemIdsList= new ArrayList();
            String lastUpc = "",currentUpc = "";
            // ORDER BY upc keeps equal UPCs next to each other, which the grouping loop below
            // depends on.
            String qry = "SELECT upc,itemid FROM item WHERE upc IN(SELECT upc FROM item GROUP BY upc HAVING COUNT(upc)>1) ORDER BY upc";
            ArrayList dataList = new ItemTableHandler().getData(qry);
            if(dataList != null && dataList.size() > 0) {
             for(int i=0;i<dataList.size();i++) {
                 currentUpc = ((String[])dataList.get(i))[0];
                 // When the UPC changes (ignoring case), the collected ids are stored under the
                 // previous UPC and a new list is started. For example, rows (U1,A), (U1,B),
                 // (U2,C), (U2,D) give U1 with [A,B] and U2 with [C,D].
                 if(!lastUpc.equalsIgnoreCase(currentUpc) && i != 0) {
                  map.put(lastUpc,itemIdsList); 
                  itemIdsList = new ArrayList();
                 }
                 itemIdsList.add( ((String[])dataList.get(i))[1]); 
                 lastUpc = currentUpc; 
            }
             // The last group has no following row to trigger a put, so it is stored after the
             // loop.
             map.put(currentUpc,itemIdsList);
            }
        }
        return map;
    }
       
    /**
     * Collects column 0 entries that are shared UPCs and opens ItemIdPicker on the first one.
     * Unlike the transfer button, it does not skip entries that are already in committedItems.
     */
    public void validateTransferItems(JTable jTable)
    {        
        ItemIdPicker.ambiguousItemUpcList.clear();
        String inputEntry = "";
        if (jTable != null && jTable.getRowCount() > 0) {
            for ( int i = 0; i < jTable.getRowCount(); i++ ){
                inputEntry =jTable.getValueAt(i, 0).toString();
                if( upcItemIdMap.containsKey(inputEntry) ){
                   ItemIdPicker.ambiguousItemUpcList.add(inputEntry);
                }
             }
            if( ItemIdPicker.ambiguousItemUpcList.size() > 0 ) {
                 ItemIdPicker  itemIdPicker = new ItemIdPicker(this);
                 itemIdPicker.setVisible(true);
                 itemIdPicker.toFront();
                 itemIdPicker.loadForm(ItemIdPicker.ambiguousItemUpcList.get(0));
            }
        }
    } 
    
    /**
     * Validates the table and sends it to the server. Valid rows become Item objects, and serial
     * info is checked against the table. Transfer or Receive then sends the items through
     * transferAndRecieveItems, saves serial details, prints three receipt copies and switches to
     * the utilities menu. It returns true only after that switch; every error path shows a dialog
     * and returns false.
     */
    public boolean transferItems(javax.swing.JFrame dlg){
       if (!validateTransfer(jTable1)) {
           return false;
       }
        System.out.println("tester vbvbbvc");
        boolean lResult = false;    
        
        int count=0;
        Item tempItem = null;
        String srcDstId = null, tmpSrcDstId = null, srcId = null, itemId = null, quantity=null, bin= null, remarks = null, userId = null;
        ArrayList iList = new ArrayList();
        ArrayList itemIdList = new ArrayList();
        HashMap<String, ArrayList> lResultMap = null;
        ArrayList lResultList = null;
        String lTransferType=null;
        String srcDst=null;
        int index=0;
        String storeId = "";
        String venueId = "";   
        UserManagement lUserManagement = UserManagement.getInstance();
        ExternalRequestProcessor lRequestProcessor = new ExternalRequestProcessor();
        ItemTableHandler itemHandler = new ItemTableHandler();
        String[] lRequestData = null;
        try{
        
        // The register's store and venue are read from the local register and store tables.
        // Transfer passes them when removing serial details, and Receive passes them when saving
        // serial details.
        String str = "SELECT r.storeid,s.venueid from register r, store s where r.registerid = '"+UserManagement.getInstance().getRegisterID()+"' and r.storeid = s.storeid";
        ArrayList dataList = new ItemTableHandler().getData(str);
        if(dataList != null && dataList.size() > 0) {
         storeId = ((String[])dataList.get(0))[0];
         venueId = ((String[])dataList.get(0))[1];
        }
        Employee employee = null;
        employee = UserManagement._employee;
        // The Transfer source and the Receive store come from UserManagement.getStoreId, not from
        // the register lookup above.
        String currentStore = String.valueOf(UserManagement.getStoreId());
        userId = employee.getUserId();
        if ( jTextAreaRemarks.getText() != null ) {
        remarks = jTextAreaRemarks.getText();
        }
        String serverDBLocation=null;
        String serverDBName=null;
        String serverDBUserName=null;
        String serverDBPassword=null;          
        Properties lProperties = com.obvenia.utilities.Constants.posConnectionDetails;
        // Same server settings check and optional decryption as in jComboBoxTypeStateChanged; dlg
        // is hidden before the message is shown.
        if(lProperties.getProperty("server.db.location")==null || lProperties.getProperty("server.db.location").length()==0 || 
              lProperties.getProperty("server.db.name") == null || lProperties.getProperty("server.db.name").length() == 0 || 
              lProperties.getProperty("server.db.user.name") == null || lProperties.getProperty("server.db.user.name").length() == 0){
              try{ dlg.setVisible(false); }catch(Exception _ex){Constants.logger.debug("_ex.getMessage"+_ex);}
              JOptionPane.showMessageDialog(this,ConstantMessages.POS_NO_DATABASE_INFO);
            return lResult;
          }
        if(lProperties.getProperty("pos.code.active.key") != null && (lProperties.getProperty("pos.code.active.key").trim().toUpperCase().equals("YES"))) {
            serverDBLocation=lProperties.getProperty("server.db.location");
            serverDBName=lProperties.getProperty("server.db.name");
            serverDBUserName=lProperties.getProperty("server.db.user.name");
            serverDBPassword=lProperties.getProperty("server.db.user.password");
            
            Security.addProvider(new com.sun.crypto.provider.SunJCE());
            serverDBName=ConfigurationFactory.getInstance().decryptText(serverDBName);
            serverDBUserName=ConfigurationFactory.getInstance().decryptText(serverDBUserName);	
            serverDBPassword=ConfigurationFactory.getInstance().decryptText(serverDBPassword);
            
        } else {
            serverDBLocation=lProperties.getProperty("server.db.location");
            serverDBName=lProperties.getProperty("server.db.name");
            serverDBUserName=lProperties.getProperty("server.db.user.name");
            serverDBPassword=lProperties.getProperty("server.db.user.password");
        }
     
        // move the editor away and back so the pending edit is committed
        int eRow = jTable1.getEditingRow();
        int eCol = jTable1.getEditingColumn();
        if(eCol == 0) {
            jTable1.editCellAt( eRow, 1 );
        } else {
            jTable1.editCellAt( eRow, 0 );
        }
        // Moving the editor to another column and back makes JTable stop the current editor, so a
        // value still being typed reaches the model before the rows are read.
        jTable1.editCellAt( eRow, eCol );    
        System.out.println("jTable1.getRowCount() : "+jTable1.getRowCount());
        for ( int i = 0; i < jTable1.getRowCount(); i++ ) {
           System.out.println("jTable1.getValueAt(i, 0) "+jTable1.getValueAt(i, 0));
           System.out.println("jTable1.getValueAt(i, 1) "+jTable1.getValueAt(i, 1));
           System.out.println(" jTable1.getValueAt(i, 2).toString() "+ jTable1.getValueAt(i, 2).toString());
           System.out.println("");
            tempItem = new Item();
            // A row counts only when column 0 and column 1 are non-empty and the quantity contains
            // no "-", which excludes negative amounts. validateNumber accepts every value.
            if ((jTable1.getValueAt(i, 0) != null && jTable1.getValueAt(i, 0).toString().length() > 0 ) && (jTable1.getValueAt(i, 1) != null && jTable1.getValueAt(i, 1).toString().length() > 0 ) && !jTable1.getValueAt(i, 1).toString().contains("-") && validateNumber(jTable1.getValueAt(i, 1).toString()) ){
             count=count+1;
             itemId =jTable1.getValueAt(i, 0).toString();
             quantity = jTable1.getValueAt(i, 1).toString();
             bin = jTable1.getValueAt(i, 2).toString();
             ArrayList data = null;
             // Entries listed in ItemIdPicker.committedItems are looked up with "itemid" as
             // getData2's second argument, and all other entries with "UPC". A null result drops
             // the row.
             if(ItemIdPicker.committedItems.contains(itemId)){
                  data = itemHandler.getData2("itemId", "itemid", Miscellaneous.allowSpclChars(itemId));
             }else{
                 data = itemHandler.getData2("itemId", "UPC", Miscellaneous.allowSpclChars(itemId));
             }
             if(data != null){
                 // Column 11 of the first matching row supplies the cost price.
                 String[] dataArray = (String[])data.get(0);
                 tempItem.setItemID(itemId);
                 tempItem.setQuantity(quantity);
                 tempItem.setBin(bin);
                 tempItem.setCostPrice( dataArray[11] );
                 iList.add(index, tempItem);
                 itemIdList.add(index,itemId);
                 index++;
                 itemId = null;
                 quantity = null;
             } 
            }  
        }
        // With no valid rows, control falls through to the error message after this block.
        if (iList != null && iList.size() > 0) {
         // compulsorily serialized items need serial info before transferring
         for(int ii = 0; ii < jTable1.getRowCount(); ii++){
                String serializationLevel = "";
                ItemTableHandler itemTableHandler = new ItemTableHandler();
                // Every table row is checked, blank ones included. An item at level "2" with no
                // serialPromptList entry stops the transfer.
                serializationLevel = itemTableHandler.getItemSerialLevel(Miscellaneous.allowSpclChars(jTable1.getValueAt(ii, 0).toString()));
                boolean strCheckFlag = false;
                if(serialPromptList != null) {
                    for(int iii=0;iii<serialPromptList.size();iii++)
                    {
                        String strItemID = serialPromptList.get(iii).getItemID();
                        if(strItemID.equalsIgnoreCase(jTable1.getValueAt(ii, 0).toString())) {
                          strCheckFlag = true;   
                          break;
                        }
                    }
                }
                if(!strCheckFlag && serializationLevel != null && serializationLevel.equalsIgnoreCase("2")) {
                     JOptionPane.showMessageDialog(this, "Please enter serialization info for "+jTable1.getValueAt(ii, 0).toString()+"", "[POS System] Error ", javax.swing.JOptionPane.INFORMATION_MESSAGE);
                     return lResult;
                }
         }
        if(serialPromptList != null){        
        // Quantity is read from the first table row holding the entry's item id. On a count
        // mismatch the entry is removed so it has to be entered again.
        for(int i = 0; i<serialPromptList.size();i++) {      
            itemId = serialPromptList.get(i).getItemID();
            String itemSerialNo = serialPromptList.get(i).getItemSerialNo();
            String strQuantityOnCard = "0";
            for(int r = 0; r < jTable1.getRowCount(); r++) {
                if(jTable1.getValueAt(r, 0).toString().equalsIgnoreCase(itemId)) {
                    strQuantityOnCard = jTable1.getValueAt(r, 1).toString();
                    break;
                }
            }
            String[] strSerailArr = itemSerialNo.split(",");
            Double value = Double.parseDouble(strQuantityOnCard);
            // The quantity is truncated to an int before it is compared with the serial count. For
            // example, quantity "3.0" with serials "S1,S2" gives 3 against 2, so the entry is
            // dropped.
            int strInt = value.intValue();
            if(strInt != strSerailArr.length){
              JOptionPane.showMessageDialog(this, "The quantity and the entered serial numbers should be same for " + itemId + "","[POS System] Error ", JOptionPane.INFORMATION_MESSAGE);
              serialPromptList.remove(i);
            return lResult;  
            }  
        }   
       } 
          // The type must be chosen. SELECT stops here, after the row and serial checks have run.
          if(jComboBoxType.getSelectedItem().toString().equalsIgnoreCase(" SELECT ") ){ 
                    try{ dlg.setVisible(false); }catch(Exception _ex){Constants.logger.debug("_ex.getMessage"+_ex);}
                    JOptionPane.showMessageDialog(this, "Please first select type of Transfer", "[POS System] Error ", javax.swing.JOptionPane.ERROR_MESSAGE);
                    return lResult;
                }
             if(jComboBoxType.getSelectedItem().toString().equalsIgnoreCase(" Transfer ") ) { 
                  tmpSrcDstId = jComboBoxSrcDst.getSelectedItem().toString();
                  // The id is cut from the combo text built by populateCombos, starting 8
                  // characters past " [ ID - " and ending at the first " ]". For example, "Main
                  // Street [ ID - 12 ][S]" yields "12".
                  srcDstId = tmpSrcDstId.substring(tmpSrcDstId.indexOf(" [ ID - ")+8,tmpSrcDstId.indexOf(" ]"));
                   // The tag inside the last pair of brackets picks the type: S gives Store and W
                   // gives Warehouse. Any other tag leaves srcDst and lTransferType null.
                   if (tmpSrcDstId.substring(tmpSrcDstId.lastIndexOf("[")+1,tmpSrcDstId.lastIndexOf("]")).trim().equalsIgnoreCase("S")) srcDst = "Store";
                   if (tmpSrcDstId.substring(tmpSrcDstId.lastIndexOf("[")+1,tmpSrcDstId.lastIndexOf("]")).trim().equalsIgnoreCase("W")) srcDst = "Warehouse";
                       srcId = currentStore;
                       if( srcDst!=null && srcDst.equalsIgnoreCase("Store") )                                                                                           
                       {
                           lTransferType = "Store";
                       } else if( srcDst!=null &&srcDst.equalsIgnoreCase("Warehouse") )
                       {
                           lTransferType = "Warehouse";
                       }
                  // the source of the transfer is the current store
                        ArrayList rItemIdList = new ArrayList(itemIdList);
                        // Transfer request: 0 to 3 server connection, 4 merchant, 5 register, 6
                        // source store, 7 destination id, 8 Store or Warehouse, 9 remarks, 10 user
                        // id, 11 current user. The final argument of transferAndRecieveItems is
                        // true here and false for Receive.
                        lRequestData = new String[12];
                        lRequestData[0]=serverDBLocation;
                        lRequestData[1]=serverDBName;
                        lRequestData[2]=serverDBUserName;
                        lRequestData[3]=serverDBPassword;  
                        lRequestData[4] = lUserManagement.getMerchantID();
                        lRequestData[5] = lUserManagement.getRegisterID();
                        //Item Info
                        lRequestData[6] = srcId;
                        lRequestData[7] = srcDstId;
                        lRequestData[8] = lTransferType;
                        lRequestData[9] = remarks;
                        lRequestData[10] = userId;                        
                        lRequestData[11]=lUserManagement.getCurrentUser();
                        
                        lResultMap =lRequestProcessor.transferAndRecieveItems(iList, lRequestData, true);
                        // The result map is read by key. A null or empty map means the server was
                        // not reached; a non-empty FAILURE list carries the message to show; a
                        // non-empty SUCCESS list is kept as receiptList for the receipt screens.
                        if(lResultMap == null || lResultMap.size() <= 0) { 
                        try{ dlg.setVisible(false); }catch(Exception _ex){Constants.logger.debug("_ex.getMessage"+_ex);}
                        JOptionPane.showMessageDialog(this, "Connection to server failed. Please try again.", "[POS System] Error ", javax.swing.JOptionPane.ERROR_MESSAGE);
                        return lResult;
                        }
                        lResultList = lResultMap.get("FAILURE");
                        if(lResultList != null && lResultList.size()>0){
                        try{ dlg.setVisible(false); }catch(Exception _ex){Constants.logger.debug("_ex.getMessage"+_ex);}
                        JOptionPane.showMessageDialog(this, lResultList.get(0), "[POS System] Error ", javax.swing.JOptionPane.ERROR_MESSAGE);
                        return lResult;
                        }
                        lResultList = lResultMap.get("SUCCESS");
                        receiptList = lResultList;
                        if(lResultList == null || lResultList.size() <= 0) { 
                        try{ dlg.setVisible(false); }catch(Exception _ex){Constants.logger.debug("_ex.getMessage"+_ex);}
                          JOptionPane.showMessageDialog(this, "Data not saved. Please try again.", "[POS System] Error ", javax.swing.JOptionPane.ERROR_MESSAGE);
                          return lResult;
                        }
                        // save the serial info values
                        if(serialPromptList != null){        
                        // Each stored entry's comma-separated serials are saved one at a time,
                        // with this transfer's number from receiptList[0] and the current time.
                        // isItemSerialNumdetailsDelete is then called with the item, serial,
                        // venue, store and destination ids.
                        for(int i = 0; i<serialPromptList.size();i++) {                                                    
                            itemId = serialPromptList.get(i).getItemID();
                            String itemSerialNo = serialPromptList.get(i).getItemSerialNo();
                            String strQuantityOnCard = jTable1.getValueAt(i, 1).toString();
                            String[] strSerailArr = itemSerialNo.split(",");
                            for(int jj = 0;jj<strSerailArr.length;jj++){
                             // The same SerialPromptInfo is reused: its serial number is
                             // overwritten with one value before each isSerialPromptSave call, so
                             // each serial number is passed separately.
                             SerialPromptInfo serialPromptInfo = serialPromptList.get(i);                             
                             serialPromptInfo.setItemSerialNo(strSerailArr[jj]);
                             serialPromptInfo.setTransClassification("1");
                             serialPromptInfo.setTransaction_No((String) receiptList.get(0));
                             ItemTableHandler th = new ItemTableHandler();
                             long unixTime = th.getUnixTimeStamp("");
                             String transDate = th.getUnixTimeStampDt(unixTime);
                             serialPromptInfo.setTransactionDate(transDate);
                             th.isSerialPromptSave(serialPromptInfo);
                             itemHandler.isItemSerialNumdetailsDelete(Miscellaneous.allowSpclChars(itemId),strSerailArr[jj],venueId,storeId,srcDstId); 
                            }
                        }
                        }
                        PrintReportString posprinting = new PrintReportString();
                        // For a USB printer, the receipt is rebuilt locally and taken from index 6
                        // of that list. Otherwise, index 6 of the server result already holds the
                        // receipt text.
                        if(PosPrinterPort.equals("USB")){
                        receiptList1 = getUSBReceiptStringForTransfer1(receiptList);//for usb receipt
                        receiptStr = (String)receiptList1.get(6);
                        }else{
                        receiptStr = (String)receiptList.get(6);
                        }
            
                      if (InstallSetup.APP_MODE != null && InstallSetup.APP_MODE.equalsIgnoreCase("training")) {    
                        receiptStr = receiptStr + "\t\tTraining Mode";
                        receiptStr = receiptStr + "\r\n";
                        receiptStr = receiptStr + "------------------------------------------------";
                        receiptStr = receiptStr + "\r\n";
                     }
                        
                        // Three copies print with blocking dialogs between them, so each next copy
                        // waits until the operator presses OK.
                        posprinting.printTextWithoutOpeningCD(receiptStr,false);//Print Merchant copy  includeheader=false
                        Thread.sleep(1);                                            
                        JOptionPane.showMessageDialog(this, "Press ok for next copy once the Merchant Copy has printed! ");
                        //Print customer copy  includeheader=false
                        posprinting.printTextWithoutOpeningCD(receiptStr,false);
                        Thread.sleep(1);
                        JOptionPane.showMessageDialog(this, "Press ok for next copy when printing is complete! ");
                        //Copy for file
                        posprinting.printTextWithoutOpeningCD(receiptStr,false);
                        
                        JOptionPane.showMessageDialog(this, count+" Items Transferred successfully");
                        // Clearing the static list keeps these serial entries out of the next
                        // transaction.
                        serialPromptList = null;
                       }  else if ( jComboBoxType.getSelectedItem().toString().equalsIgnoreCase(" Receive ") ) {
                          // A pending transaction number must be chosen; the "Select" placeholder
                          // stops the receive.
                          if (jComboBoxTransNo.getSelectedItem().toString() != null && jComboBoxTransNo.getSelectedItem().toString().length() > 0 && jComboBoxTransNo.getSelectedItem().toString().equalsIgnoreCase("Select")) {                     
                                    JOptionPane.showMessageDialog(this, "Please select Transaction Number", "[POS System] Error ", javax.swing.JOptionPane.ERROR_MESSAGE);
                                    return lResult;
                               }

                          // Receive request: 0 to 5 as for Transfer, then 6 current store, 7
                          // remarks, 8 transaction number, 9 user id, 10 current user, and 11
                          // creation time in seconds since the epoch. The final argument of
                          // transferAndRecieveItems is false.
                          String[] lRequestData1 = new String[12];
                          lRequestData1[0]=serverDBLocation;
                          lRequestData1[1]=serverDBName;
                          lRequestData1[2]=serverDBUserName;
                          lRequestData1[3]=serverDBPassword;  
                          lRequestData1[4] = lUserManagement.getMerchantID();
                          lRequestData1[5] = lUserManagement.getRegisterID();
                         //Item Info
                          lRequestData1[6] = currentStore;
                          lRequestData1[7] = remarks;
                          lRequestData1[8] = jComboBoxTransNo.getSelectedItem().toString();                        
                          lRequestData1[9] = userId;
                          lRequestData1[10]=lUserManagement.getCurrentUser();
                          String CreatedOn=System.currentTimeMillis()/1000+"";
                          lRequestData1[11]=CreatedOn;
                          lResultMap =lRequestProcessor.transferAndRecieveItems(iList, lRequestData1, false);
                          // When the connection fails during Receive, the utilities menu is opened
                          // and this frame is disposed before the error dialog appears.
                          if(lResultMap == null || lResultMap.size() <= 0) {
                          try{ dlg.setVisible(false);
                             JFrame jFrameMenuUtilities = new JFrameMenuUtils(graphicsDevice);
                          jFrameMenuUtilities.setVisible(true);
                          jFrameMenuUtilities.setEnabled(true);
                          this.dispose();
                           }catch(Exception _ex){Constants.logger.debug("_ex.getMessage"+_ex);}
                          JOptionPane.showMessageDialog(this, "Connection to server failed. Please try again.", "[POS System] Error ", javax.swing.JOptionPane.ERROR_MESSAGE);
                          return lResult;
                         }
                           lResultList = lResultMap.get("FAILURE");
                           if(lResultList != null && lResultList.size()>0){
                          try{ dlg.setVisible(false); 
                          }catch(Exception _ex){Constants.logger.debug("_ex.getMessage"+_ex);}
                            JOptionPane.showMessageDialog(this, lResultList.get(0), "[POS System] Error ", javax.swing.JOptionPane.ERROR_MESSAGE);
                            return lResult;
                           }
                           lResultList = lResultMap.get("SUCCESS");
                           if(lResultList == null || lResultList.size() <= 0) {
                          try{ dlg.setVisible(false);
                          }catch(Exception _ex){Constants.logger.debug("_ex.getMessage"+_ex);}
                             JOptionPane.showMessageDialog(this, "Data not saved. Please try again.", "[POS System] Error ", javax.swing.JOptionPane.ERROR_MESSAGE);
                             return lResult;
                         }

                        // save the serial info values
                        if(serialPromptList != null){        
                        for(int i = 0; i<serialPromptList.size();i++) {                                                    
                            itemId = serialPromptList.get(i).getItemID();
                            String itemSerialNo = serialPromptList.get(i).getItemSerialNo();
                            String strQuantityOnCard = jTable1.getValueAt(i, 1).toString();
                            String[] strSerailArr = itemSerialNo.split(",");
                            for(int jj = 0;jj<strSerailArr.length;jj++){
                             SerialPromptInfo serialPromptInfo = serialPromptList.get(i);                             
                             serialPromptInfo.setItemSerialNo(strSerailArr[jj]);
                             serialPromptInfo.setTransClassification("1");
                             ItemTableHandler th = new ItemTableHandler();
                             th.isSerialPromptSave(serialPromptInfo);
                             // Received serials are saved with isItemSerialNumdetailsSave for the
                             // item, serial, venue and store. No transaction number is set on the
                             // entry in this branch.
                             itemHandler.isItemSerialNumdetailsSave(itemId,strSerailArr[jj],venueId,storeId);
                            }
                        }
                         }
                          // The receive receipt is chosen the same way as for Transfer; no
                          // training banner is appended here.
                          receiptList = lResultList;
                          PrintReportString posprinting = new PrintReportString();
                          if(PosPrinterPort.equals("USB")){
                              receiptList1 = getUSBReceiptStringForTransfer1(receiptList);//for usb receipt
                              receiptStr = (String)receiptList1.get(6);
                          }else{
                           receiptStr = (String)receiptList.get(6);
                          }
                         //Print Merchant Copy
                          posprinting.printTextWithoutOpeningCD(receiptStr,false);
                          Thread.sleep(1);
                          JOptionPane.showMessageDialog(this, "Press ok for next copy once the Merchant Copy has printed! ");
                         //Print Customer  Copy
                          posprinting.printTextWithoutOpeningCD(receiptStr,false);
                          Thread.sleep(1);
                          JOptionPane.showMessageDialog(this, "Press ok for next copy when printing is complete! ");
                         //Copy for file
                         posprinting.printTextWithoutOpeningCD(receiptStr,false);
                        JOptionPane.showMessageDialog(this, count+" Items are Received successfully");                          
                        serialPromptList = null;
                                }
                // After either branch succeeds, dlg is hidden, the utilities menu opens at this
                // frame's position and this frame is disposed. The true result then reaches
                // jButtonTransferActionPerformed.
                try{ dlg.setVisible(false);
                        JFrame jFrameMenuUtilities = new JFrameMenuUtils(graphicsDevice);
                        jFrameMenuUtilities.setLocation(this.getBounds().x, this.getBounds().y);
                        jFrameMenuUtilities.setVisible(true);
                        jFrameMenuUtilities.setEnabled(true);
                    this.dispose();
                }catch(Exception _ex){Constants.logger.debug("_ex.getMessage"+_ex);}
                lResult = true;
                return lResult;
        }
            // Reached when no row produced an Item.
            try{ dlg.setVisible(false); }catch(Exception _ex){ Constants.logger.debug("_ex.getMessage"+_ex);}
            JOptionPane.showMessageDialog(this, "Please enter items with correct values to be transferred", "[POS System] Error ", javax.swing.JOptionPane.ERROR_MESSAGE);
            return lResult;
           }catch(Exception e){ dlg.setVisible(false);Constants.logger.debug("Exception ItemTransfer " + e); 
           JOptionPane.showMessageDialog(this, "Transfer/Receive failed. Please try again.", "[POS System] Error ", javax.swing.JOptionPane.ERROR_MESSAGE);
           return lResult;
          }
    }

    /**
     * Returns the ids in idList that the store cannot fully supply. Stock rows from
     * getAvailableItemsInSB are matched against the requested Item quantities, and an id whose
     * stock is at least the request is removed. idList is changed in place and returned. For
     * example, requests A 5 and B 2 against stock A 10 and B 1 leave [B].
     */
    private ArrayList checkAvailabilityAndQtyInSB(ArrayList iList, ArrayList idList, String id) {
        Store store = new Store();
        String quantity = null;
        ArrayList availableList = new ArrayList();
        availableList = store.getAvailableItemsInSB(idList, id);
        if (availableList != null && availableList.size() > 0) {

            for (int i = 0; i < availableList.size(); i++) {
                for (int lCnt = 0; lCnt < iList.size(); lCnt++) {
                    if (((String[]) availableList.get(i))[0].equalsIgnoreCase(((Item) iList.get(lCnt)).getItemID())) {
                        quantity = ((Item) iList.get(lCnt)).getQuantity();
                        break;
                    }

                }
                if(Long.parseLong(((String[]) availableList.get(i))[1])>=Long.parseLong(quantity)) {
                    idList.remove(((String[]) availableList.get(i))[0]);
                }
                quantity = null;
            }
        }
        return idList;
    }

    /**
     * Warehouse counterpart of checkAvailabilityAndQtyInSB. It uses getAvailableItemsInWB with the
     * same in-place removal.
     */
    private ArrayList checkAvailabilityAndQtyInWB(ArrayList iList, ArrayList idList, String id) {
        Store store = new Store();
        String quantity = null;
        ArrayList availableList = new ArrayList();
        availableList = store.getAvailableItemsInWB(idList, id);
        if (availableList != null && availableList.size() > 0) {

            for (int i = 0; i < availableList.size(); i++) {
                for (int lCnt = 0; lCnt < iList.size(); lCnt++) {
                    if (((String[]) availableList.get(i))[0].equalsIgnoreCase(((Item) iList.get(lCnt)).getItemID())) {
                        quantity = ((Item) iList.get(lCnt)).getQuantity();
                        break;
                    }

                }
                if(Long.parseLong(((String[]) availableList.get(i))[1])>=Long.parseLong(quantity)) {
                    idList.remove(((String[]) availableList.get(i))[0]);
                }
                quantity = null;
            }
        }
        return idList;
    }
    
    /**
     * Delegates to Store to get the store id of a register.
     */
    private String getStoreIdByRegisterId(String regId)
    {
    Store store = new Store();
    return store.getStoreIdByRegisterId(regId);
    }

    /**
     * Lists the stock rows for idList as Item objects holding the id and available quantity. It
     * reads the store when src is "Store" and the warehouse when it is "Warehouse"; any other src
     * yields an empty list.
     */
    private ArrayList<Item> findQuantityInSrc(ArrayList idList, String src, String id) {
        Store store = new Store();
        ArrayList<Item> itemWidQtyList = new ArrayList<Item>();
        ArrayList availableList = new ArrayList();
        if(src!=null && src.equalsIgnoreCase("Store")) availableList = store.getAvailableItemsInSB(idList, id);
        if(src!=null && src.equalsIgnoreCase("Warehouse")) availableList = store.getAvailableItemsInWB(idList, id);        
        if (availableList != null && availableList.size() > 0) {
            Item item;
            for (int i = 0; i < availableList.size(); i++) {
                item = new Item();
                item.setItemID(((String[]) availableList.get(i))[0]);
                item.setQuantity(((String[]) availableList.get(i))[1]);
                itemWidQtyList.add(item);
                item = null;
            }
        }
        return itemWidQtyList;
    }
    
    /**
     * Removes from idList every id that getAvailableItemsInWB returns, leaving the ids with no
     * warehouse stock row. The list is changed in place.
     */
    private ArrayList checkAvailabilityInWB(ArrayList idList, String id) {
        Store store = new Store();
        ArrayList availableList = new ArrayList();
        availableList = store.getAvailableItemsInWB(idList, id);
        if (availableList != null && availableList.size() > 0) {
            for (int i = 0; i < availableList.size(); i++) {
                 idList.remove(((String[]) availableList.get(i))[0]);
            }
        }
        return idList;
    }
    
     /**
      * Removes from idList every id that getAvailableItemsInSB returns, leaving the ids with no
      * store stock row. The list is changed in place.
      */
     private ArrayList checkAvailabilityInSB(ArrayList idList, String id) {
        Store store = new Store();
        ArrayList availableList = new ArrayList();
        availableList = store.getAvailableItemsInSB(idList, id);
        if (availableList != null && availableList.size() > 0) {
            for (int i = 0; i < availableList.size(); i++) {
                 idList.remove(((String[]) availableList.get(i))[0]);
            }
        }
        return idList;
    }

    /**
     * Loads the chosen pending transfer into the table. While it runs, the shared DatabaseHandler
     * settings are switched to the server values, and the finally block writes back dbLocation,
     * dbName, dbUserName and dbPassword. "Select" blanks columns 0 to 3 of every row. Any other
     * number blanks the first 25 rows and copies the lines from lMap, adding new rows for any
     * overflow.
     */
    private void jComboBoxTransNoItemStateChanged(ActionEvent evt){  
      if(!UserManagement.getInstance().sessionTimedout()) {
        String dbLocation = null;
        String dbName = null;
        String dbUserName = null;
        String dbPassword = null;
        try{
             String serverDBLocation=null;
             String serverDBName=null;
             String serverDBUserName=null;
             String serverDBPassword=null;
          Properties lProperties = com.obvenia.utilities.Constants.posConnectionDetails;
          if(lProperties.getProperty("server.db.location")==null || lProperties.getProperty("server.db.location").length()==0 || 
                  lProperties.getProperty("server.db.name") == null || lProperties.getProperty("server.db.name").length() == 0 || 
                  lProperties.getProperty("server.db.user.name") == null || lProperties.getProperty("server.db.user.name").length() == 0){
                  JOptionPane.showMessageDialog(this,ConstantMessages.POS_NO_DATABASE_INFO);
                 return;
          }
         serverDBLocation=lProperties.getProperty("server.db.location"); 
         serverDBName=lProperties.getProperty("server.db.name"); 
         serverDBUserName=lProperties.getProperty("server.db.user.name");
         serverDBPassword=lProperties.getProperty("server.db.user.password");
         if(lProperties.getProperty("pos.code.active.key") != null && (lProperties.getProperty("pos.code.active.key").trim().toUpperCase().equals("YES"))) {
             Security.addProvider(new com.sun.crypto.provider.SunJCE());
             serverDBName=ConfigurationFactory.getInstance().decryptText(serverDBName);
             serverDBUserName=ConfigurationFactory.getInstance().decryptText(serverDBUserName);
             serverDBPassword=ConfigurationFactory.getInstance().decryptText(serverDBPassword);
         }
        // point the database handler at the server, restored in finally
        dbLocation = DatabaseHandler.getInstance().getDBLOCATION();
        dbName = DatabaseHandler.getInstance().getDBName();
        dbUserName = DatabaseHandler.getInstance().getDBUserName();
        dbPassword = DatabaseHandler.getInstance().getDBPassWord();
        // The DatabaseHandler instance is shared, so any query that runs before the finally block
        // uses these server settings.
        DatabaseHandler.getInstance().setDBLOCATION(serverDBLocation);
        DatabaseHandler.getInstance().setDBNAME(serverDBName);
        DatabaseHandler.getInstance().setDBUSERNAME(serverDBUserName);
        DatabaseHandler.getInstance().setDBPASSWORD(serverDBPassword);
        String transactionNumber = null;
        ArrayList<String[]> ltmp = null;
        Item item = new Item();
        ArrayList transferredList = null;
        transactionNumber = jComboBoxTransNo.getSelectedItem().toString();
        jComboBoxTransNo.hidePopup();
        // With "Select", all four data columns are blanked in every row.
        if(transactionNumber != null && transactionNumber.equalsIgnoreCase("Select")) {
         try{
                jTable1.editCellAt( -1, 0 );
                for ( int j = 0; j < jTable1.getRowCount(); j++ ) {
                  jTable1.setValueAt( "", j, 0 );
                  jTable1.setValueAt( "", j, 1 );
                  jTable1.setValueAt( "", j, 2 );
                  jTable1.setValueAt( "", j, 3 );
                 }
            }catch(Exception _ex){ Constants.logger.debug("_ex.getMessage"+_ex); }
        } else {
              // Only the first 25 rows are blanked, and only the cells that hold text.
              for( int i = 0; i < 25 && i < jTable1.getRowCount(); i++) {
                    if(i<25) {
                        if(jTable1.getValueAt(i, 0).toString() != null && jTable1.getValueAt(i, 0).toString().length() > 0) {
                        jTable1.setValueAt("", i, 0 );
                        }
                        if( jTable1.getValueAt( i, 1 ).toString() != null && jTable1.getValueAt( i, 1 ).toString().length() > 0) {
                            jTable1.setValueAt( "", i, 1 );
                        }
                         if( jTable1.getValueAt(i, 2 ).toString() != null && jTable1.getValueAt( i, 2 ).toString().length() > 0) {
                          jTable1.setValueAt( "", i, 2 );
                        }
                        if( jTable1.getValueAt( i, 3 ).toString() != null && jTable1.getValueAt( i, 3 ).toString().length() > 0) {
                          jTable1.setValueAt( "", i, 3 );
                        }
                    }    
                    
              }
              ltmp = lMap.get(transactionNumber);
              if(ltmp != null) {
                  String[] tmp = null;
                  for(int i=0;i<ltmp.size(); i++){
                   // The first 25 lines go into existing rows, with the item id in column 0 and
                   // the quantity in column 1; later lines are appended through addRow. For
                   // example, 30 lines fill rows 0 to 24 and append 5 rows.
                   if(i<25 && i < jTable1.getRowCount()) {
                       tmp = ltmp.get(i);
                       //tmp[0] = itemid, tmp[1] = quantity
                       jTable1.setValueAt(tmp[0],i,0);
                       jTable1.setValueAt(tmp[1],i,1);
                       tmp = null;
                    }else { 
                        tmp = ltmp.get(i);
                        // addRow's fourth argument is the quantity, which createBlankElement
                        // places in column 1.
                        addRow(tmp[0], "", "",tmp[1]);  
                        tmp = null;
                  }
                }
              }        
            }
        }catch ( Exception e ) { Constants.logger.debug("Exception ItemTransfer " + e);}
        finally { 
            // Runs both on success and on exception.
            DatabaseHandler.getInstance().setDBLOCATION(dbLocation);
            DatabaseHandler.getInstance().setDBNAME(dbName);
            DatabaseHandler.getInstance().setDBUSERNAME(dbUserName);
            DatabaseHandler.getInstance().setDBPASSWORD(dbPassword);
        }
      } else { 
          UserManagement.getInstance().reLoginScreen();
          this.dispose(); 
      }
    }

    /**
     * Transfer button. It commits any open cell edit, then stops to resolve shared UPCs not yet
     * committed through ItemIdPicker. Otherwise it runs transferItems, and on success it clears
     * the table and opens the receipt screen.
     */
    private void jButtonTransferActionPerformed(java.awt.event.ActionEvent evt){
    _logger.debug("Tranfer items Button Clicked");
        if (!UserManagement.getInstance().sessionTimedout()) {
        String remarks=jTextAreaRemarks.getText();
         ItemIdPicker.ambiguousItemUpcList.clear();
         String inputEntry = "";
         String itemIds= "", itemIdQry= "";
            if (jTable1 != null && jTable1.getRowCount() > 0) {
                // stopCellEditing puts the value being typed into the model before column 0 is
                // scanned.
                if(jTable1.getCellEditor() != null)
                 jTable1.getCellEditor().stopCellEditing();
                for (int i = 0; i < jTable1.getRowCount(); i++) {
                    inputEntry = jTable1.getValueAt(i, 0).toString();
                    // An entry is ambiguous when it is a key of upcItemIdMap and has not already
                    // been resolved into committedItems. The picker opens on the first such entry.
                    if (!inputEntry.isEmpty() && upcItemIdMap != null && upcItemIdMap.containsKey(inputEntry) && !ItemIdPicker.committedItems.contains(inputEntry)) {
                        ItemIdPicker.ambiguousItemUpcList.add(inputEntry);
                    }
                }
                if (ItemIdPicker.ambiguousItemUpcList.size() > 0) {
                    JOptionPane.showMessageDialog(this, "Multiple items have same UPC \nClick OK to resolve!", "[POS] Item UPC is ambiguous!", JOptionPane.INFORMATION_MESSAGE);
                    ItemIdPicker itemIdPicker = new ItemIdPicker(this);
                    itemIdPicker.setVisible(true);
                    itemIdPicker.toFront();
                    itemIdPicker.loadForm(ItemIdPicker.ambiguousItemUpcList.get(0));
                }else {
         System.out.println("tester dgfgdvvsd");
         // dlg is passed to transferItems, which hides it on its error paths.
         final JFrame dlg = new JFrame("Transfer in Progress");
         dlg.add(new JLabel("Please wait..."), BorderLayout.CENTER);
         dlg.setDefaultCloseOperation(javax.swing.WindowConstants.DO_NOTHING_ON_CLOSE);
         dlg.setSize(300, 100);
         dlg.setLocation(this.getBounds().x, this.getBounds().y);
         dlg.setLocationRelativeTo(this);
         dlg.setAlwaysOnTop(false);
         dlg.setResizable(false);
         boolean result=false;
         result = transferItems(dlg);
         dlg.setVisible(false);
         dlg.dispose();
          // By this point transferItems has opened the utilities menu and disposed this frame. The
          // code still clears the UPC choices and the item and quantity cells, then opens
          // JFrameTransferReceipt with receiptList.
          if(result){
             ItemIdPicker.committedItems.clear();
             try{
                jTable1.editCellAt( -1, 0 );
                for ( int j = 0; j < jTable1.getRowCount(); j++ ) {
                  jTable1.setValueAt( "", j, 0 );
                  jTable1.setValueAt( "", j, 1 );
                }
            }catch(Exception _ex){ Constants.logger.debug("_ex.getMessage"+_ex);}
            if(jComboBoxType.getSelectedItem().toString().equalsIgnoreCase(" Transfer ")) {
            JFrameTransferReceipt jFrameTransferReceipt = new JFrameTransferReceipt(this,graphicsDevice,receiptList);
            jFrameTransferReceipt.setFormName("JFrameTransfer");
            jFrameTransferReceipt.setVisible(true);
            dispose();
            }
            else if(jComboBoxType.getSelectedItem().toString().equalsIgnoreCase(" Receive ")) {
            // After a receive, the used transaction number is removed from the combo and the
            // placeholder is selected again.
            jComboBoxTransNo.removeItem(jComboBoxTransNo.getSelectedItem());
            jComboBoxTransNo.setSelectedIndex(0);
             JFrameTransferReceipt jFrameTransferReceipt = new JFrameTransferReceipt(this,graphicsDevice,receiptList);
            jFrameTransferReceipt.setFormName("JFrameTransfer");
            jFrameTransferReceipt.setVisible(true);
            dispose();
            }          
        }
      }
      }
      } else { 
          UserManagement.getInstance().reLoginScreen();
          this.dispose(); 
      }
    }

    /**
     * Appends a row built by createBlankElement to the shared rows vector, so it shows in both
     * models. The UPC and Name arguments are not stored.
     */
    public void addRow(String itemid, String UPC,String Name,String Quantity ) {
        Vector r = new Vector( 12 );
        r = createBlankElement(itemid ,Quantity);
        jTable1.addNotify();
        jTable1.revalidate();
        rows.addElement( r );
        // Only tableModel fires the structure change. JTable then recreates its columns from the
        // model, which resets any column widths set by HideColumn.
        tableModel.fireTableStructureChanged();
    }

    /**
     * Builds a five-cell row matching the five columns: item id, quantity, an empty bin, an empty
     * serial number, and the serial-info label.
     */
    public Vector createBlankElement(String itemid,String Quantity) {
        Vector t = new Vector();
        t.addElement( itemid );
        t.addElement( Quantity );
        t.addElement(""); // bin location
         t.addElement(""); // serial number
         // The JLabel-based cell renderer draws HTML text, so the label shows on two lines within
         // the tall row.
         t.addElement("<HTML> Serial <BR> Info </HTML>");
        return t;
    }

    /**
     * Adds one row per Item from getItemData. A null list shows a message and adds nothing.
     */
    public void setDataList() {
        Item item = new Item();
        ArrayList aList = item.getItemData();
        if ( aList == null ) {
            JOptionPane.showMessageDialog(this, " No Data in table " );
        } else {
            int size = aList.size();
            Item tempArr1 = null;
            for ( int i = 0; i < size; i++ ) {
                tempArr1 = (Item) aList.get( i );
                addRow(tempArr1.getItemID().toString(), tempArr1.getUPC().toString(), tempArr1.getName().toString(), tempArr1.getQuantity().toString());
            }
        }
    }
    /**
     * Same as setDataList, but for the items of one transaction.
     */
    public void setDataList(String strTransactionNumber) {
        Item item = new Item();

        ArrayList aList = item.getItemData(strTransactionNumber);
        if ( aList == null ) {
            JOptionPane.showMessageDialog(this, " No Data in table " );
        } else {

            int size = aList.size();
            Item tempArr1 = null;
            for ( int i = 0; i < size; i++ ) {
                tempArr1 = (Item) aList.get( i );
                addRow(tempArr1.getItemID().toString(), tempArr1.getUPC().toString(), tempArr1.getName().toString(), tempArr1.getQuantity().toString());
            }
        }
    }

    /**
     * Accepts every string.
     */
    private boolean validateNumber(String number){
        return true;
    }

    /**
     * Revalidates jTable1 when a model it listens to changes. The event's row and column values
     * are only read into locals.
     */
    public void tableChanged(TableModelEvent e) {
        String msg = "";
        jTable1.revalidate();

        int row = e.getFirstRow();
        int lastrow = e.getLastRow();
        int column = e.getColumn();
    }
    
   /**
    * Selects the single cell at row and col. A value of -1 for either leaves the selection
    * unchanged.
    */
   public void selectCell( int row, int col ) {
        if ( row != -1 && col != -1 ) {
            jTable1.setRowSelectionInterval( row, row );
            jTable1.setColumnSelectionInterval( col, col );
        }
    }
    /**
     * Acts only when live support is available: this frame drops always-on-top, and a
     * SupportTypeSelection is constructed with its visibility set to false.
     */
    private void jButtonjButtonSupportActionPerformed(java.awt.event.ActionEvent evt) {
        if( Miscellaneous.isLiveSupportAvailable() ){
            this.setAlwaysOnTop(false);
            SupportTypeSelection lSupportTypeSelection = new SupportTypeSelection();
            lSupportTypeSelection.setVisible(false);
        }
    }
    
      /**
       * Binds the on-screen keyboard to a prompt field, creating the keyboard on first use so it
       * also works on frames built without one. It is placed at 150,180, over the prompt at 40,40.
       * The field takes focus whether or not the keyboard is enabled.
       */
      public void setKeyBoardData( JTextField field  ) {
        if(HardwareSettingsTableHandler.isKeyBoardEnabled) {
             if (jFrameKeyboard == null){
                jFrameKeyboard = new JFrameKeyboard(this);
            }
            jFrameKeyboard._setData(field);
            jFrameKeyboard.setLocation(150, 180);
            jFrameKeyboard.setVisible(true);
        }
        field.requestFocus();
    }
      
    //Variable Declaration.
    private javax.swing.JButton jButtonSupport;
    private javax.swing.JLabel jLabelType;
    private javax.swing.JLabel jLabelSrcDst;
    private javax.swing.JLabel jLabelTransNo;
    /**
     * Holds "Select" followed by the sorted pending transaction numbers. Its action listener loads
     * the chosen transfer into the table.
     */
    public javax.swing.JComboBox jComboBoxTransNo;
    private javax.swing.JLabel jLabelRemarks;
    private javax.swing.JTextArea jTextAreaRemarks;
    private javax.swing.JComboBox jComboBoxType;
    private javax.swing.JComboBox jComboBoxSrcDst;
    private javax.swing.JButton jButton1;
    private javax.swing.JButton jBinLookUpButton;
    private javax.swing.JTextField jTextFieldItemId;
    private javax.swing.JTextField jTextFieldQuantity;
    private javax.swing.JButton jButtonClear;
    private javax.swing.JButton jButtonLogo;
    private javax.swing.JButton jButtonTransfer;
    private javax.swing.JLabel jLabel1; 
    private javax.swing.JLabel jLabelMode;
    private javax.swing.JPanel jPanel1;
    private javax.swing.JScrollPane jScrollPane1;
    /**
     * The type handler switches its model between tableModel and tableModel2, and both models
     * share the rows vector.
     */
    public javax.swing.JTable jTable1;
    public javax.swing.JScrollPane sbrText;
}
