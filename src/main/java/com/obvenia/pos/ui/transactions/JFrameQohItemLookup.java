/*
 * Runs a full-screen lookup where the user picks a search field, enters or scans a value, and sees
 * the matching items with a QOH column. The user can then drill into per-store or per-venue QOH
 * for one selected item. The text of jLabelSearchItem is the search column: each field button sets
 * it, and customSerach sends it with spaces removed to ExternalRequestProcessor. The request also
 * carries the server connection settings from Constants.posConnectionDetails, decrypted when
 * pos.code.active.key is YES, plus the merchant and register ids. Results go into the single
 * `rows` vector that backs both table models, and the code swaps jTable1 between the 12-column
 * item model and the venue/store model, hiding columns by width. Clicking an item row stores
 * ItemId and ItemName, which the store-wise and venue-wise buttons need; most handlers first check
 * the session timeout and, on timeout, open the re-login screen and dispose this frame.
 */
package com.obvenia.pos.ui.transactions;

import com.obvenia.externalinterface.ExternalRequestProcessor;
import com.obvenia.pos.configuration.ConfigurationFactory;
import com.obvenia.pos.configuration.FunctionKeySetting;
import com.obvenia.pos.configuration.InstallSetup;
import com.obvenia.pos.configuration.SupportTypeSelection;
import com.obvenia.pos.databasehandler.HardwareSettingsTableHandler;
import com.obvenia.pos.transactions.Item;
import com.obvenia.pos.ui.constants.ConstantMessages;
import com.obvenia.pos.usermanagement.Employee;
import com.obvenia.pos.usermanagement.UserManagement;
import com.obvenia.utilities.Constants;
import com.obvenia.utilities.EncryptDecrypt;
import com.obvenia.utilities.JFrameParent;
import com.obvenia.utilities.Miscellaneous;
import com.sun.crypto.provider.SunJCE;

import java.awt.Dimension;
import java.awt.Font;
import java.awt.GraphicsDevice;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.io.InputStream;
import java.security.Security;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.Properties;
import java.util.Vector;

import javax.comm.SerialPort;
import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.SwingConstants;
import javax.swing.border.BevelBorder;
import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.DefaultTableModel;

/**
 * Also a TableModelListener; its tableChanged method below only revalidates the table.
 */
public class JFrameQohItemLookup  extends JFrameParent implements TableModelListener{
	
    private static final long serialVersionUID = 7403716010372922747L;
	/**
	 * Read only by the Back handler, where false together with a FormName other than JFrameHotKeys
	 * picks the refund and exchange branches; setHotKeys sets it.
	 */
	private boolean flag = false; // for close button
    int flagNormalSale = 1;
    /**
     * Frame that Back shows again after clearing its submitFlag; only the constructors that take
     * parentObj set it.
     */
    JFrameParent parent = null;
    /**
     * On-screen keyboard bound to this frame; setData shows it only when the hardware setting
     * enables the keyboard.
     */
    JFrameKeyboard jFrameKeyboard = null;
    /**
     * `rows` is the one data vector both table models hold, so clearing it empties whichever model
     * jTable1 shows. `columns` holds the 12 item headers and `columns2` the venue/store headers
     * padded to the same 12 entries.
     */
    Vector rows, columns,columns2;
    /**
     * tableModel is the item view (ITEMID ... QOH) and tableModel2 is the venue/store view;
     * jTable1 is switched between them with setModel.
     */
    DefaultTableModel tableModel,tableModel2;
    /**
     * When non-null, formLoad loads the items of this transaction instead of all items, and the
     * Back handler's refund and exchange branches require it.
     */
    String strTransactionNumber = null;
    String strBarCodeData = "";
    /**
     * Name of the form that opened this lookup. It must be set through setFormName before Back is
     * pressed, because the Back handler calls equals on it.
     */
    String FormName=null;
    public InputStream inputStream;
    public SerialPort serialPort;
	/**
	 * Id from the hidden column 0 of the last clicked item row. customSerach resets it to null,
	 * and the store-wise and venue-wise buttons refuse to run while it is blank.
	 */
	public String ItemId = null;
    /**
     * Name from column 2 of the last clicked item row, shown in the header text of the store-wise
     * and venue-wise views.
     */
    public String ItemName = null;
	   
    /** Creates new form JFrameQohItemLookup */
    public JFrameQohItemLookup(GraphicsDevice graphicsDevice)
    {
        // This constructor creates no parent link and no keyboard, and it leaves all 12 columns
        // visible until formLoad hides the detail columns.
        initComponents();
        setWindowFull(graphicsDevice);
        setContentPane(wrapInBackgroundImage(jPanel1, new ImageIcon(Constants.IMAGE_RESOURCE_PATH+"/add_item_lookup_back.png")));
        jTable1.setRowHeight(40);
        jLabelSearchItem.setFont(new Font("Arial", Font.BOLD, 14));
        jTextVendor.requestFocus();
    }
    
    /** Creates new form JFrameQohItemLookup */
    public JFrameQohItemLookup(JFrameParent parentObj,GraphicsDevice graphicsDevice)
    {
        // Builds the frame for a caller that will be shown again on Back. After the hide calls,
        // only column 1 (UPC), 2 (ITEM NAME), 3 (PRICE) and 11 (QOH) keep their width.
        initComponents();
        setWindowFull(graphicsDevice);
        setContentPane(wrapInBackgroundImage(jPanel1, new ImageIcon(Constants.IMAGE_RESOURCE_PATH+"/add_item_lookup_back.png")));
        parent = parentObj;
        jFrameKeyboard = new JFrameKeyboard(this);
        jTable1.setRowHeight(40);
        jLabelSearchItem.setFont(new Font("Arial", Font.BOLD, 14));
        jTextVendor.requestFocus();    //to make cursor place on textfield
        // HideColumn indexes the table's column model, so these calls rely on initComponents
        // having already set tableModel with its 12 columns.
        HideColumn(0);
        HideColumn(4);
        HideColumn(5);
        HideColumn(6);
        HideColumn(7);
        HideColumn(8);
        HideColumn(9);
        HideColumn(10);
    }
    
    /** Creates new form JFrameQohItemLookup */
    public JFrameQohItemLookup(JFrameParent parentObj,String strTransactionNumber,GraphicsDevice graphicsDevice)
    {
        // Same as the parent constructor, but it also stores the transaction number, so a later
        // formLoad calls setDataList(strTransactionNumber).
        initComponents();
        setWindowFull(graphicsDevice);
        setContentPane(wrapInBackgroundImage(jPanel1, new ImageIcon(Constants.IMAGE_RESOURCE_PATH+"/add_item_lookup_back.png")));
        parent = parentObj;
        this.strTransactionNumber=strTransactionNumber;
        jFrameKeyboard = new JFrameKeyboard(this);
        jTextVendor.requestFocus();    //to make cursor place on textfield
        jTable1.setRowHeight(40);
        jLabelSearchItem.setFont(new Font("Arial", Font.BOLD, 14));
        HideColumn(0);
        HideColumn(4);
        HideColumn(5);
        HideColumn(6);
        HideColumn(7);
        HideColumn(8);
        HideColumn(9);
        HideColumn(10);
        setWindowFull(graphicsDevice);
    } 
    
    /**
     * The value must be one of the names the Back handler compares against, or that handler takes
     * its final default branch. "JFrameNormalSale" also makes Back cast parent to
     * JFrameNormalSale.
     */
    public void setFormName(String formName)
    {
       FormName = formName;
    }
    
    /**
     * Stores the flag read by the Back handler; true skips the refund and exchange branches.
     */
    public void setHotKeys(boolean flag)
    {
        this.flag = flag;
    }
    
    /**
     * Call after construction to lay out the item view and fill it. It centers QOH (column 11),
     * hides the detail columns, then loads rows from the local Item data.
     */
    public void formLoad()
    {
        jTextVendor.requestFocus();//for cursor to be placed in bar code field
        AlignColumn(11);  
        HideColumn(0);
        HideColumn(4);
        HideColumn(5);
        HideColumn(6);
        HideColumn(7);
        HideColumn(8);
        HideColumn(9);
        HideColumn(10);
        jTable1.setRowHeight(40);
        jLabelSearchItem.setFont(new Font("Arial", Font.BOLD, 14));
        // A null transaction number loads every item through setDataList(). Any other value loads
        // only that transaction's items.
        if(strTransactionNumber==null) 
            setDataList();
        else
            setDataList(strTransactionNumber);
    }
    
    /**
     * Appends header names in order. initComponents calls it before setDataVector, so the model is
     * built with these columns.
     */
    public void addColumns(String[] colName)
    {
        for (int i=0; i<colName.length; i++)
            columns.addElement(colName[i]);
    }
    /**
	 * Adds the columns of the store/venue wise QOH table.
	 */
	public void addColumns2(String[] colName)
    {
        for (int i=0; i<colName.length; i++)
            columns2.addElement(colName[i]);
    }
    
    /**
     * Takes effect only if called before formLoad, because formLoad reads the field to pick which
     * setDataList overload to run.
     */
    public void setTransactionNumber(String strTransactionNo)
    {
       this.strTransactionNumber = strTransactionNo;
    }

    /** This method is called from within the constructor to
     * initialize the form.
     * WARNING: Do NOT modify this code. The content of this method is
     * always regenerated by the Form Editor.
     */
    private void initComponents() {//GEN-BEGIN:initComponents
        // The rows vector and both column vectors are created here before the models, because
        // setDataVector is given these same vectors.
        jPanel1 = new JPanel();
        jButtonClear = new JButton();
        jButtonSearch = new JButton();
        jTextVendor = new JTextField();
        jButton1 = new JButton();
        jScrollPane1 = new JScrollPane();
        rows = new Vector();
        columns = new Vector(12);
        columns2 = new Vector(12);
        // Header order is also the parameter order of addRow and createBlankElement. Index 0 holds
        // the item id read on row click, 2 holds the name, and 11 holds QOH.
        String[] columnNames = {"ITEMID", "UPC", "ITEM NAME", "PRICE", "DISCOUNT ID", "DISCOUNT RATE", "TAX ID", "TAX RATE1", "TAX RATE2", "DEPENDENT", "MIN TAXABLE", "QOH"};
        addColumns(columnNames);
        // Twelve entries (seven of them blank) give tableModel2 as many columns as tableModel. Row
        // vectors built by addRow and HideColumn indexes up to 11 therefore fit both views.
        String[] columnNames2 = {"VENUEID", "VENUE NAME","STOREID", "STORE NAME","QOH","","","","","","",""};
        addColumns2(columnNames2);
        tableModel = new DefaultTableModel();
        // Both models receive the same `rows` vector, so rows added for one view are the data of
        // the other too.
        tableModel.setDataVector(rows, columns);
        tableModel2 = new DefaultTableModel();
        tableModel2.setDataVector(rows, columns2);
        jTable1 = new SaleItemsTable();
        jTable1.setRowHeight(50);
        // The model is set again further down after the table is configured; the constructors'
        // HideColumn calls rely on it being in place by then.
        jTable1.setModel(tableModel);
        jButtonId = new JButton();
        jButtonName = new JButton();
        jButtonDepartment = new JButton();
        jButtonCategory = new JButton();
        jButtonSubCat = new JButton();
        jButtonVendor = new JButton();
        jButtonUpc = new JButton();
        jLabelSearch = new JLabel();
        jLabelSearchItem = new JLabel();
        jLabelMode = new JLabel();
        jLabel1 = new JLabel();
        jButtonLogo = new JButton();
        jButtonStorewise = new JButton();
        jButtonVenuewise = new JButton();
        jButtonSupport = new JButton();
        // With null layouts every component is placed by its own setBounds call inside the
        // 1024x768 panel; a component added without bounds keeps a zero size.
        getContentPane().setLayout(null);
        // Closing from the window frame does nothing, so the user leaves through the Back button,
        // which restores the parent.
        setDefaultCloseOperation(JFrame.DO_NOTHING_ON_CLOSE);
        setTitle("[POS] QOH Item Lookup");
        setResizable(false);
        jPanel1.setLayout(null);
        jPanel1.setBorder(BorderFactory.createBevelBorder(BevelBorder.RAISED));
        // The mode label appears only when APP_MODE equals "training" ignoring case; the null
        // check comes first so a missing mode just skips the label.
        if(InstallSetup.APP_MODE!=null && InstallSetup.APP_MODE.equalsIgnoreCase("training"))
        {
            jLabelMode.setFont(new Font("Arial", 0, 16)); // NOI18N
            jLabelMode.setForeground(Constants.APP_RUNNING_MODE_TXT_COLOR);
            jLabelMode.setText("Training Mode");
            jPanel1.add(jLabelMode);
            jLabelMode.setBounds(900, 132, 200, 45);
        }
        // These button icons use file paths relative to the working directory, unlike the
        // background image, which is built from Constants.IMAGE_RESOURCE_PATH.
        ImageIcon clearIcon = new ImageIcon("res/images/clear_but.png");  
        jButtonClear.setIcon(clearIcon);
        jButtonClear.setFont(new Font("Arial", 1, 20)); 
        jButtonClear.setBorderPainted(false);
        jButtonClear.setContentAreaFilled(false);
        jButtonClear.setFocusPainted(false);
        jButtonClear.addActionListener(new ActionListener()  
        {  
            public void actionPerformed(ActionEvent evt)  
            {  
                jButtonClearActionPerformed(evt);  
            }  
        });  
        jPanel1.add(jButtonClear);
        jButtonClear.setBounds(679, 687, 101, 53);
        ImageIcon searchIcon = new ImageIcon("res/images/search_but.png");  
        jButtonSearch.setIcon(searchIcon);
        jButtonSearch.setFont(new Font("Arial", 1, 20)); 
        jButtonSearch.setBorderPainted(false);
        jButtonSearch.setContentAreaFilled(false);
        jButtonSearch.setFocusPainted(false);
        jButtonSearch.addActionListener(new ActionListener()  
        {  
            public void actionPerformed(ActionEvent evt)  
            {  
                jButtonSearchActionPerformed(evt);  
            }  
        });  
        jPanel1.add(jButtonSearch);
        jButtonSearch.setBounds(790, 687, 101, 53);
        ImageIcon storewiseIcon = new ImageIcon("res/images/qoh_item_storewise_but.png");   
        jButtonStorewise.setIcon(storewiseIcon);
        jButtonStorewise.setFont(new Font("Arial", 1, 14)); 
        jButtonStorewise.setBorderPainted(false);
        jButtonStorewise.setContentAreaFilled(false);
        // The store-wise button stays hidden until a search returns at least one row; customSerach
        // shows it again or hides it.
        jButtonStorewise.setVisible(false);
        jButtonStorewise.addActionListener(new ActionListener()  
        {  
            public void actionPerformed(ActionEvent evt)  
            {  
                jButtonStorewiseActionPerformed(evt);  
            }  
        });  
        jPanel1.add(jButtonStorewise);
        jButtonStorewise.setBounds(420, 86, 110, 48);
        ImageIcon venuewiseIcon = new ImageIcon("res/images/qoh_item_venuewise_but.png");  
        jButtonVenuewise.setIcon(venuewiseIcon);
        jButtonVenuewise.setFont(new Font("Arial", 1, 14)); 
        jButtonVenuewise.setBorderPainted(false);
        // Hidden for the same reason as the store-wise button, and shown or hidden by the same
        // search outcomes.
        jButtonVenuewise.setVisible(false);
        jButtonVenuewise.setContentAreaFilled(false);
        jButtonVenuewise.addActionListener(new ActionListener()  
        {  
            public void actionPerformed(ActionEvent evt)  
            {  
                jButtonVenuewiseActionPerformed(evt);  
            }  
        });  
        jPanel1.add(jButtonVenuewise);
        jButtonVenuewise.setBounds(571, 86, 110, 48);
        jTextVendor.setFont(new Font("Arial", 1, 16)); 
        jTextVendor.setBorder(new RoundedCornerBorder());
        // Pressing Enter in the field fires this listener, which runs a search on the typed or
        // scanned text.
        jTextVendor.addActionListener(new ActionListener()  
        {  
            public void actionPerformed(ActionEvent evt)  
            {  
                jTextVendorActionPerformed(evt);  
            }  
        });  
        jTextVendor.addFocusListener(new FocusAdapter()  
        {  
            public void focusGained(FocusEvent evt)  
            {  
                jTextVendorFocusGained(evt);  
            }  
        });  
        jTextVendor.addKeyListener(new KeyAdapter()  
        {  
            public void keyPressed(KeyEvent evt)  
            {  
                jTextVendorKeyPressed(evt);  
            }  
        });  
        // A mouse click in the field opens the on-screen keyboard through setData, if the hardware
        // setting allows it.
        jTextVendor.addMouseListener(new MouseAdapter()  
        {  
            public void mouseClicked(MouseEvent evt)  
            {  
                jTextVendorMouseClicked(evt);  
            }  
        });  
        jPanel1.add(jTextVendor);
        jTextVendor.setBounds(500, 610, 330, 30);
        ImageIcon backIcon = new ImageIcon("res/images/back_but.png");  
        jButton1.setIcon(backIcon);
        jButton1.setFont(new Font("Arial", 1, 20)); 
        jButton1.setBorderPainted(false);
        jButton1.setContentAreaFilled(false);
        jButton1.setFocusPainted(false);
        jButton1.addActionListener(new ActionListener()  
        {  
            public void actionPerformed(ActionEvent evt)  
            {  
                jButton1ActionPerformed(evt);  
            }  
        });  
        jPanel1.add(jButton1);
        jButton1.setBounds(898, 650, 97, 87);
        jScrollPane1.addMouseListener(new MouseAdapter()  
        {  
            public void mouseClicked(MouseEvent evt)  
            {  
                jScrollPane1MouseClicked(evt);  
            }  
        });  
        jTable1.setPreferredScrollableViewportSize(new Dimension(500, 70));
        jTable1.setModel(tableModel);
		// Cells are not highlighted as selected rows. Clicks are still handled by
		// jTable1MouseClicked, which reads the selected row.
		jTable1.setRowSelectionAllowed(false);
		// Column drag is disabled so that view column indexes stay equal to model indexes.
		// HideColumn, AlignColumn and getValueAt(row, 0 or 2) all use view indexes.
		jTable1.getTableHeader().setReorderingAllowed(false);
        jTable1.addMouseListener(new MouseAdapter()  
        {  
            public void mouseClicked(MouseEvent evt)  
            {  
                jTable1MouseClicked(evt);  
            }  
        });  
        jScrollPane1.setViewportView(jTable1);
        jPanel1.add(jScrollPane1);
        jScrollPane1.setBounds(120, 240, 730, 300);
        // Each search-field button below clears the field and sets jLabelSearchItem. customSerach
        // later sends that label text, minus spaces, as the column to search.
        ImageIcon idIcon = new ImageIcon("res/images/add_item_ID_buthot.png");  
        jButtonId.setIcon(idIcon);
        jButtonId.setFont(new Font("Arial", 1, 20)); 
        jButtonId.setBorderPainted(false);
        jButtonId.setContentAreaFilled(false);
        jButtonId.setFocusPainted(false);
        jButtonId.addActionListener(new ActionListener()  
        {  
            public void actionPerformed(ActionEvent evt)  
            {  
                jButtonIdActionPerformed(evt);  
            }  
        });  
        jPanel1.add(jButtonId);
        jButtonId.setBounds(114, 557, 95, 48);
        ImageIcon nameIcon = new ImageIcon("res/images/add_item_name_buthot.png");  
        jButtonName.setIcon(nameIcon);
        jButtonName.setFont(new Font("Arial", 1, 20)); 
        jButtonName.setBorderPainted(false);
        jButtonName.setContentAreaFilled(false);
        jButtonName.setFocusPainted(false);
        jButtonName.addActionListener(new ActionListener()  
        {  
            public void actionPerformed(ActionEvent evt)  
            {  
                jButtonNameActionPerformed(evt);  
            }  
        });  
        jPanel1.add(jButtonName);
        jButtonName.setBounds(214, 557, 97, 48);
        ImageIcon deptIcon = new ImageIcon("res/images/add_item_department_buthot.png");  
        jButtonDepartment.setIcon(deptIcon);
        jButtonDepartment.setFont(new Font("Arial", 1, 20)); 
        jButtonDepartment.setBorderPainted(false);
        jButtonDepartment.setContentAreaFilled(false);
        jButtonDepartment.setFocusPainted(false);
        jButtonDepartment.addActionListener(new ActionListener()  
        {  
            public void actionPerformed(ActionEvent evt)  
            {  
                jButtonDepartmentActionPerformed(evt);  
            }  
        });  
        jPanel1.add(jButtonDepartment);
        jButtonDepartment.setBounds(316, 557, 100, 48);
        ImageIcon categoryIcon = new ImageIcon("res/images/add_item_category_buthot.png");  
        jButtonCategory.setIcon(categoryIcon);
        jButtonCategory.setFont(new Font("Arial", 1, 20)); 
        jButtonCategory.setBorderPainted(false);
        jButtonCategory.setContentAreaFilled(false);
        jButtonCategory.setFocusPainted(false);
        jButtonCategory.addActionListener(new ActionListener()  
        {  
            public void actionPerformed(ActionEvent evt)  
            {  
                jButtonCategoryActionPerformed(evt);  
            }  
        });  
        jPanel1.add(jButtonCategory);
        jButtonCategory.setBounds(532, 557, 100, 48);
        ImageIcon subcatIcon = new ImageIcon("res/images/add_item_subcategory_buthot.png");  
        jButtonSubCat.setIcon(subcatIcon);
        jButtonSubCat.setFont(new Font("Arial", 1, 20)); 
        jButtonSubCat.setBorderPainted(false);
        jButtonSubCat.setContentAreaFilled(false);
        jButtonSubCat.setFocusPainted(false);
        jButtonSubCat.addActionListener(new ActionListener()  
        {  
            public void actionPerformed(ActionEvent evt)  
            {  
                jButtonSubCatActionPerformed(evt);  
            }  
        });  
        jPanel1.add(jButtonSubCat);
        jButtonSubCat.setBounds(636, 557, 107, 48);
        ImageIcon vendorIcon = new ImageIcon("res/images/add_item_vendor_but.png");   
        jButtonVendor.setIcon(vendorIcon);
        jButtonVendor.setFont(new Font("Arial", 1, 20)); 
        jButtonVendor.setBorderPainted(false);
        jButtonVendor.setContentAreaFilled(false);
        jButtonVendor.setFocusPainted(false);
        jButtonVendor.addActionListener(new ActionListener()  
        {  
            public void actionPerformed(ActionEvent evt)  
            {  
                jButtonVendorActionPerformed(evt);  
            }  
        });  
        jPanel1.add(jButtonVendor);
        jButtonVendor.setBounds(751, 557, 100, 46);
        ImageIcon upcIcon = new ImageIcon("res/images/add_item_UPC_buthot.png");   
        jButtonUpc.setIcon(upcIcon);
        jButtonUpc.setFont(new Font("Arial", 1, 20)); 
        jButtonUpc.setBorderPainted(false);
        jButtonUpc.setContentAreaFilled(false);
        jButtonUpc.setFocusPainted(false);
        jButtonUpc.addActionListener(new ActionListener()  
        {  
            public void actionPerformed(ActionEvent evt)  
            {  
                jButtonUpcActionPerformed(evt);  
            }  
        });  
        jPanel1.add(jButtonUpc);
        jButtonUpc.setBounds(423, 557, 100, 48);
        jLabelSearch.setFont(new Font("Arial", 1, 18));  
        jLabelSearch.setText("SEARCH BY");
        jPanel1.add(jLabelSearch);
        jLabelSearch.setBounds(220, 610, 140, 30);
        jLabelSearchItem.setFont(new Font("Arial", 1, 12)); 
        // UPC is the search column until another field button is pressed.
        jLabelSearchItem.setText("UPC");
        jPanel1.add(jLabelSearchItem);
        jLabelSearchItem.setBounds(340, 610, 140, 30);
        jLabel1.setFont(new Font("Arial", 1, 12)); 
        // Only bounds and font are set here; the searches change its text to a prompt or a
        // store/venue heading.
        jLabel1.setBounds(250, 220, 620, 15);
        ImageIcon supportIcon = null;
        if (Miscellaneous.isLiveSupportAvailable()) 
            supportIcon = new ImageIcon("res/images/Chat_icon_on_white_bg.png");
        else
            supportIcon = new ImageIcon("res/images/Chat_icon_on_white_bg.png");
        jButtonSupport.setIcon(supportIcon);
        jButtonSupport.setFont(new Font("Arial", Font.BOLD, 18));
        jButtonSupport.setContentAreaFilled(false);
        jButtonSupport.setFocusPainted(false);
        jButtonSupport.setBorder(BorderFactory.createEmptyBorder(1, 1, 1, 1));
        jButtonSupport.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent evt) {
                jButtonjButtonSupportActionPerformed(evt);
            }
        });
        jPanel1.add(jButtonSupport);
        jButtonSupport.setBounds(50, 600, 79, 80);
        ImageIcon logoIcon = new ImageIcon("images/MerchantLogo.jpg");
        if(logoIcon !=null) {
        	jButtonLogo.setIcon(logoIcon);
        	}
        jButtonLogo.setBorderPainted(false);
		jPanel1.add(jButtonLogo);
		jButtonLogo.setBounds(52, 70, 117, 117);
        getContentPane().add(jPanel1);
        jPanel1.setBounds(0, 0, 1024, 768);
		/**
         * to implement Function Key in Item Lookup form
         */
         FunctionKeySetting.setActions(jPanel1,this,graphicsDevice);
        
        // Adds a second logo built from IMAGE_RESOURCE_PATH plus COMPANY_LOGO. Any exception is
        // logged so the rest of the form still builds.
        try
        {
            String alternateImageLocation = Constants.IMAGE_RESOURCE_PATH + Constants.COMPANY_LOGO;
            if (alternateImageLocation != null && alternateImageLocation.trim().length() > 0) {
                ImageIcon logoIcon1 = new ImageIcon(alternateImageLocation);
                JButton logoLabel = new JButton();
                logoLabel.setIcon(logoIcon1);
                logoLabel.setBorderPainted(false);
                logoLabel.setVisible(true);
                jPanel1.add(logoLabel);
                logoLabel.setBounds(18, 683, 145, 64);
                logoLabel.setContentAreaFilled(false);
            }
        }
        catch(Exception ex)
        {
           Constants.logger.info(ex.getMessage(), ex);
        }  
        // Sizes the frame to its contents; the constructors then call setWindowFull to fill the
        // given screen.
        pack();
    }//GEN-END:initComponents

 /**
  * Blank or space-only input is ignored. Otherwise the raw text is searched and the field is
  * cleared, so the next scan or entry starts empty; focus goes back to the field either way.
  */
 private void jTextVendorActionPerformed(ActionEvent evt)
 {//GEN-FIRST:event_jTextVendorActionPerformed
     if(jTextVendor.getText().trim().length() > 0)
     {
    	 customSerach(jTextVendor.getText());
         jTextVendor.setText("");
     }
     jTextVendor.requestFocus();
 }//GEN-LAST:event_jTextVendorActionPerformed

 private void jTextVendorFocusGained(FocusEvent evt)
 {//GEN-FIRST:event_jTextVendorFocusGained
     if(jLabelSearchItem.getText().equalsIgnoreCase("UPC"))
     {
         if(flagNormalSale == 1)
         {
         }
     }
 }//GEN-LAST:event_jTextVendorFocusGained

 private void jScrollPane1MouseClicked(MouseEvent evt)
 {//GEN-FIRST:event_jScrollPane1MouseClicked
 }//GEN-LAST:event_jScrollPane1MouseClicked
 
    /**
     * Entry point for scanned barcodes. It trims the code, shows it in the field, re-shows the
     * frame and searches it against whatever column jLabelSearchItem currently names, which need
     * not be UPC. Unlike the buttons, it makes no session-timeout check and leaves the field
     * filled.
     */
    @Override
    public void setUPC(String strBarCode)
    {
        Constants.logger.debug("In setUPC Method Iteam LookUp Frame.");
        strBarCode = strBarCode.trim();
        jTextVendor.setText(strBarCode);
        this.setVisible(false);
        this.setVisible(true);
        customSerach(strBarCode);
    }

 /**
  * While the session is live, a click opens the on-screen keyboard for the search field; on
  * timeout the re-login screen opens and this frame is disposed.
  */
 private void jTextVendorMouseClicked(MouseEvent evt)
 {//GEN-FIRST:event_jTextVendorMouseClicked
     if(!UserManagement.getInstance().sessionTimedout()){
         setData(jTextVendor);
     }else{
         UserManagement.getInstance().reLoginScreen();
         this.dispose();
     }
}//GEN-LAST:event_jTextVendorMouseClicked

 /**
  * Each field handler follows the same pattern. Example: "Vendor Name" here becomes "VendorName"
  * and "SubCategory Name" becomes "SubCategoryName" once customSerach strips spaces, while
  * "ItemID" and "UPC" are sent unchanged.
  */
 private void jButtonUpcActionPerformed(ActionEvent evt)
 {//GEN-FIRST:event_jButtonUpcActionPerformed
     if(!UserManagement.getInstance().sessionTimedout()){
         jTextVendor.requestFocus();
         jTextVendor.setText("");
         jLabelSearchItem.setText("UPC");
     }else{
         UserManagement.getInstance().reLoginScreen();
         this.dispose();
     }
}//GEN-LAST:event_jButtonUpcActionPerformed

 private void jButtonVendorActionPerformed(ActionEvent evt)
 {//GEN-FIRST:event_jButtonVendorActionPerformed
     if(!UserManagement.getInstance().sessionTimedout()){
         jTextVendor.requestFocus();
         jTextVendor.setText("");
         jLabelSearchItem.setText("Vendor Name");
     }else{
         UserManagement.getInstance().reLoginScreen();
         this.dispose();
     }
}//GEN-LAST:event_jButtonVendorActionPerformed

 private void jButtonSubCatActionPerformed(ActionEvent evt)
 {//GEN-FIRST:event_jButtonSubCatActionPerformed
     if(!UserManagement.getInstance().sessionTimedout()){
         jTextVendor.requestFocus();
         jTextVendor.setText("");
         jLabelSearchItem.setText("SubCategory Name");
     }else{
         UserManagement.getInstance().reLoginScreen();
         this.dispose();
     }
 }//GEN-LAST:event_jButtonSubCatActionPerformed

 private void jButtonCategoryActionPerformed(ActionEvent evt)
 {//GEN-FIRST:event_jButtonCategoryActionPerformed
     if(!UserManagement.getInstance().sessionTimedout()){
         jTextVendor.requestFocus();
         jTextVendor.setText("");
         jLabelSearchItem.setText("Category Name");
     }else{
         UserManagement.getInstance().reLoginScreen();
         this.dispose();
     }
}//GEN-LAST:event_jButtonCategoryActionPerformed

 private void jButtonDepartmentActionPerformed(ActionEvent evt)
 {//GEN-FIRST:event_jButtonDepartmentActionPerformed
     if(!UserManagement.getInstance().sessionTimedout()){
         jTextVendor.requestFocus();
         jTextVendor.setText("");
         jLabelSearchItem.setText("Department Name");
     }else{
         UserManagement.getInstance().reLoginScreen();
         this.dispose();
     }
 }//GEN-LAST:event_jButtonDepartmentActionPerformed

 private void jButtonNameActionPerformed(ActionEvent evt)
 {//GEN-FIRST:event_jButtonNameActionPerformed
     if(!UserManagement.getInstance().sessionTimedout()){
         jTextVendor.requestFocus();
         jTextVendor.setText("");
         jLabelSearchItem.setText("Name");
     }else{
         UserManagement.getInstance().reLoginScreen();
         this.dispose();
     }
 }//GEN-LAST:event_jButtonNameActionPerformed

 private void jButtonIdActionPerformed(ActionEvent evt)
 {//GEN-FIRST:event_jButtonIdActionPerformed
     if(!UserManagement.getInstance().sessionTimedout()){
         jTextVendor.requestFocus();
         jTextVendor.setText("");
         jLabelSearchItem.setText("ItemID");
     }else{
         UserManagement.getInstance().reLoginScreen();
         this.dispose();
     }
 }//GEN-LAST:event_jButtonIdActionPerformed

    /**
     * Hides a column by forcing its minimum and maximum width to 0, in the table column model and
     * through the header's column model. The column stays in the model, so hidden values such as
     * the item id at index 0 remain readable with getValueAt. The index must exist in the current
     * column model, or getColumn throws.
     */
    private void HideColumn(int iColumn)
    {
         jTable1.getColumnModel().getColumn(iColumn).setMaxWidth(0);
         jTable1.getColumnModel().getColumn(iColumn).setMinWidth(0);
         jTable1.getTableHeader().getColumnModel().getColumn(iColumn).setMaxWidth(0);
         jTable1.getTableHeader().getColumnModel().getColumn(iColumn).setMinWidth(0);
    }
    
    /**
     * Installs a new centered renderer on one view column. Like the hidden widths, it belongs to
     * the TableColumn object, so with JTable's default automatic column creation it is lost when
     * columns are rebuilt by setModel or a structure change; callers therefore reapply it after
     * loading rows.
     */
    private void AlignColumn(int iColumn)
    {
        DefaultTableCellRenderer tcrColumn = new DefaultTableCellRenderer();
        tcrColumn.setHorizontalAlignment(SwingConstants.CENTER);
        jTable1.getColumnModel().getColumn(iColumn).setCellRenderer(tcrColumn);
    }
    
 /**
  * Records the clicked item only while the item model is shown, so clicks in the store/venue view
  * keep the item being drilled into. Column 0 (hidden id) and column 2 (name) of the selected row
  * are read.
  */
 private void jTable1MouseClicked(MouseEvent evt) {//GEN-FIRST:event_jTable1MouseClicked
    if(!UserManagement.getInstance().sessionTimedout()){
           if(jTable1.getModel().equals(tableModel))
            {
            ItemId = jTable1.getValueAt(jTable1.getSelectedRow(),0).toString();
            ItemName = jTable1.getValueAt(jTable1.getSelectedRow(),2).toString();
            }
    }
}//GEN-LAST:event_jTable1MouseClicked

/**
 * Only empties the search field; the chosen search column, the table contents and ItemId are left
 * as they are.
 */
private void jButtonClearActionPerformed(ActionEvent evt)
{//GEN-FIRST:event_jButtonClearActionPerformed
    if(!UserManagement.getInstance().sessionTimedout()){
        String strNull = "";
        jTextVendor.requestFocus();
        jTextVendor.setText("");
    }else{
        UserManagement.getInstance().reLoginScreen();
        this.dispose();
    }
}//GEN-LAST:event_jButtonClearActionPerformed

   /**
    * Hands the target field to the keyboard frame and places that frame at this frame's top-left
    * corner. Nothing happens when the hardware setting disables the keyboard.
    */
   public void setData(JTextField field){
     if(HardwareSettingsTableHandler.isKeyBoardEnabled){
        jFrameKeyboard._setData(field);
        jFrameKeyboard.setLocation(this.getBounds().x,this.getBounds().y);
        jFrameKeyboard.setVisible(true);
     }
    }

 private void jTextVendorKeyPressed(KeyEvent evt)
 {//GEN-FIRST:event_jTextVendorKeyPressed
}//GEN-LAST:event_jTextVendorKeyPressed

/**
 * Every branch clears parent.submitFlag, shows the parent at full window size and disposes this
 * frame. Only "JFrameNormalSale" adds a call to the parent's setCustomFocus, through a cast.
 */
private void jButton1ActionPerformed(ActionEvent evt)
{//GEN-FIRST:event_jButton1ActionPerformed
   if(!UserManagement.getInstance().sessionTimedout()){
        // Checked first, so the normal-sale return is taken even when the hot-keys flag or a
        // transaction number is set.
        if(FormName.equals("JFrameNormalSale"))
        {
            parent.submitFlag=false;
            parent.setVisible(true);
            parent.setWindowFull(graphicsDevice);
            ((JFrameNormalSale)parent).setCustomFocus();
            this.dispose();
        }
        else if(!flag && !FormName.equals("JFrameHotKeys"))
        {
            if(strTransactionNumber!=null &&   FormName.equals("JFrameRefundSale")){
                 parent.submitFlag=false;
                parent.setVisible(true);
                parent.setWindowFull(graphicsDevice);
               
                 this.dispose();
            }
            else if(strTransactionNumber!=null &&   FormName.equals("JFrameRefundVerified")){
                 parent.submitFlag=false;
                parent.setVisible(true);
                parent.setWindowFull(graphicsDevice);
               
                 this.dispose();
            }
            else if(strTransactionNumber != null && FormName.equals("JFrameExchangeSale"))
            {
                parent.submitFlag=false;
                parent.setVisible(true);
                parent.setWindowFull(graphicsDevice);
                
                this.dispose();
            }
            else{
                parent.submitFlag=false;
                 parent.setVisible(true);
                parent.setWindowFull(graphicsDevice);
                 this.dispose(); 
            }
            
        }else{
            parent.submitFlag=false;
            parent.setVisible(true);
            parent.setWindowFull(graphicsDevice);
            this.dispose();
        }
   }else{
         UserManagement.getInstance().reLoginScreen();
         this.dispose();
     }
}//GEN-LAST:event_jButton1ActionPerformed
    
    /**
     * Runs a remote item search on the column named by jLabelSearchItem and fills the item view.
     * It returns early with a message when server settings are missing, and reports an empty
     * result and a null result with different messages. Other exceptions are only logged at debug
     * level.
     */
    public void customSerach(String searchkey) 
	{
        Constants.logger.debug("Performing custom search for  :: "+searchkey+" in CAS");
        // The key is passed through Miscellaneous.allowSpclChars before it is logged or sent; the
        // debug line above logs the raw key.
        searchkey=Miscellaneous.allowSpclChars(searchkey);
 		String dbLocation = null;
		String dbName = null;
		String dbUserName = null;
		String dbPassword = null;
		// Clears the selected item so a stale selection cannot drive the store-wise or venue-wise
		// view after a new search. ItemName is not reset here.
		ItemId = null;
            try {
                String itemId = null;
                String upc = null;
                String sellingPrice = null;
                String discountId = null;
                String discountRate = null;
                String taxId = null;
                String taxRate1 = null;
                String taxRate2 = null;
                String dependent = null;
                String minTaxable = null;
                String itemName = null;
                
                String columnName = jLabelSearchItem.getText();

                String qoh=null;
                		
        		String serverDBLocation = null;
        		String serverDBName = null;
        		String serverDBUserName = null;
        		String serverDBPassword = null;

                new Item();

                Employee employee = null;
                employee = UserManagement._employee;
                // If UserManagement._employee is null this call throws. The outer catch then logs
                // it and no request is sent.
                employee.getPOSId();		
        		Properties lProperties = Constants.posConnectionDetails;
        		try {
        			// Location, name and user name must all be present and non-empty; the password
        			// may be missing or empty and is sent as read.
        			if ((lProperties.getProperty("server.db.location") == null
        					|| lProperties.getProperty("server.db.location").length() == 0)
        					|| (lProperties.getProperty("server.db.name") == null
        							|| lProperties.getProperty("server.db.name").length() == 0)
        					|| (lProperties.getProperty("server.db.user.name") == null
        							|| lProperties.getProperty("server.db.user.name").length() == 0)
        					) {
        				JOptionPane.showMessageDialog(this, ConstantMessages.POS_NO_DATABASE_INFO);
        				return;
        			}
        			else
        			{
        				// The key matches after trim and uppercase, so " yes " counts. In that
        				// case name, user name and password are decrypted, but the location is
        				// always used as stored.
        				if ((lProperties.getProperty("pos.code.active.key") != null
        						&& (lProperties.getProperty("pos.code.active.key").trim().toUpperCase().equals("YES"))))
        				{
        					serverDBLocation = lProperties.getProperty("server.db.location");
        					serverDBName = lProperties.getProperty("server.db.name");
        					serverDBUserName = lProperties.getProperty("server.db.user.name");
        					serverDBPassword = lProperties.getProperty("server.db.user.password");

        					// Registers the JCE provider before decrypting; adding a provider that
        					// is already installed leaves the provider list unchanged.
        					Security.addProvider(new SunJCE());
        					serverDBName = ConfigurationFactory.getInstance().decryptText(serverDBName);
        					serverDBUserName = ConfigurationFactory.getInstance().decryptText(serverDBUserName);
        					serverDBPassword = ConfigurationFactory.getInstance().decryptText(serverDBPassword);
        				}
        				else
        				{
	        				serverDBLocation = lProperties.getProperty("server.db.location");
	    					serverDBName = lProperties.getProperty("server.db.name");
	    					serverDBUserName = lProperties.getProperty("server.db.user.name");
	    					serverDBPassword = lProperties.getProperty("server.db.user.password");
        				}        				
        			}
        		}
        		catch (Exception e) {
        			Constants.logger.debug(e.getMessage(),e);
        		}

        		
        		UserManagement lUserManagement = UserManagement.getInstance();
        		 
        		ExternalRequestProcessor lRequestProcessor = new ExternalRequestProcessor();
        		// Request layout: 0–3 server location, database name, user and password; 4
        		// merchant id; 5 register id; 6 search column; 7 search key.
        		String lRequestData[] = new String[8];
        		lRequestData[0] = serverDBLocation;
        		lRequestData[1] = serverDBName;
        		lRequestData[2] = serverDBUserName;
        		lRequestData[3] = serverDBPassword;
        		lRequestData[4] = lUserManagement.getMerchantID();
        		lRequestData[5] = lUserManagement.getRegisterID();
        		// Spaces are removed so the label text becomes a column key; for example
        		// "Department Name" becomes "DepartmentName".
        		lRequestData[6] = columnName.trim().replace(" ","");
        		// Only a label text of exactly "SupplierID" is rewritten, to "SupplierName".
        		if(lRequestData[6].equals("SupplierID"))
        		{
        			lRequestData[6] = "SupplierName";
        		}
        		lRequestData[7] = searchkey;
        		// A non-empty list of String[] rows is a hit, an empty list means no match, and
        		// null is reported as a connection failure.
        		ArrayList aList = lRequestProcessor.getQOHDataFromCAS(lRequestData);
                
                // On a hit the drill-down buttons appear, the shared rows are cleared, and jTable1
                // is switched back to the item model in case a store/venue view was showing.
                if (aList != null && aList.size() > 0) {
                  jButtonStorewise.setVisible(true);
                      jButtonVenuewise.setVisible(true);
                      jLabel1.setText("From Below Table Click Row To Select");
                    rows.removeAllElements();//to avoid duplicate entry we'll remove data in row.
                    jTable1.setModel(tableModel);
         
                    Iterator listIterator = aList.iterator();
                    while (listIterator.hasNext()) {
                   	// Each result row holds id, UPC, price, discount id, discount rate, tax id,
                   	// tax rates 1 and 2, dependent, min taxable, name and QOH at indexes 0–11.
                   	// addRow moves the name to position 2 and the price to 3. For example {A1,
                   	// 0123, 2.50, ..., Soap, 7} becomes the row A1, 0123, Soap, 2.50, ..., 7.
                   	String data[] = (String[])listIterator.next();
                            itemId = data[0];
                            upc = data[1];
                            sellingPrice = data[2];
                            discountId = data[3];
                            discountRate = data[4];
                            taxId = data[5];
                            taxRate1 = data[6];
                            taxRate2 =  data[7];
                             dependent = data[8];
                             minTaxable = data[9];
                             itemName = data[10];
                             qoh = data[11];
                           
                            addRow(itemId,upc,itemName,
                                    sellingPrice,discountId,discountRate,
                                    taxId,taxRate1,taxRate2,dependent,minTaxable,qoh);
                            
                    }
                    // Each addRow fires a structure change that can rebuild the columns. The
                    // widths and QOH alignment are therefore reapplied once, after the last row.
                    HideColumn(0);//hide the detail columns
                    HideColumn(4);
                    HideColumn(5);
                    HideColumn(6);
                    HideColumn(7);
                    HideColumn(8);
                    HideColumn(9);
                    HideColumn(10);
                    AlignColumn(11);
                    jTextVendor.requestFocus();
                    
                } else 
                	if(aList != null && aList.isEmpty())
                    {
                	// On an empty result the drill-down buttons are hidden and the shared rows are
                	// emptied through tableModel; jTable1 keeps whichever model it last showed.
                	jButtonStorewise.setVisible(false);
                    jButtonVenuewise.setVisible(false);
                	tableModel.setRowCount(0);
                	jTextVendor.setText("");
                    jTextVendor.requestFocus(); 
                        JOptionPane.showMessageDialog(this, ConstantMessages.POS_NO_DATA_MESSAGE);
                    }
                    else
                    {
                      // A null list leaves the table and buttons as they were and only shows this
                      // message.
                      JOptionPane.showMessageDialog(this, "Connection to server failed. Please try again.");
                    }
            } catch (Exception e) {
                Constants.logger.debug("Exception ItemLookup " + e);
            }
    }
    
    /**
     * Shows per-store QOH for one item id in the venue/store model. The shared rows are cleared
     * and the item layout restored first, so if the request fails the user sees an empty item
     * table rather than old data.
     */
    public void storeWiseList(String pItemId) 
    {
 		String dbLocation = null;
		String dbName = null;
		String dbUserName = null;
		String dbPassword = null;
        rows.removeAllElements();
        jTable1.setModel(tableModel);
	 HideColumn(0);
         HideColumn(4);
         HideColumn(5);
         HideColumn(6);
         HideColumn(7);
         HideColumn(8);
         HideColumn(9);
         HideColumn(10);
         AlignColumn(11);
	        try {
	            String storeId = null;
	            String storeName = null;
	            String qoh=null;
	                		
	    		String serverDBLocation = null;
	    		String serverDBName = null;
	    		String serverDBUserName = null;
	    		String serverDBPassword = null;

	            new Item();

	            Employee employee = null;
	            employee = UserManagement._employee;
	            employee.getPOSId();		
	    		Properties lProperties = Constants.posConnectionDetails;
	    		try {
	    			if ((lProperties.getProperty("server.db.location") == null
	    					|| lProperties.getProperty("server.db.location").length() == 0)
	    					|| (lProperties.getProperty("server.db.name") == null
	    							|| lProperties.getProperty("server.db.name").length() == 0)
	    					|| (lProperties.getProperty("server.db.user.name") == null
	    							|| lProperties.getProperty("server.db.user.name").length() == 0)
	    					) {
	    				// Missing settings also clear the selected item, so the user must click an
	    				// item row again before any drill-down.
	    				ItemId = null;
		                ItemName = null;
	    				JOptionPane.showMessageDialog(this, ConstantMessages.POS_NO_DATABASE_INFO);
	    				return;
	    			}
	    			else
	    			{
	    				if ((lProperties.getProperty("pos.code.active.key") != null
	    						&& (lProperties.getProperty("pos.code.active.key").trim().toUpperCase().equals("YES"))))
	    				{
	    					serverDBLocation = lProperties.getProperty("server.db.location");
	    					serverDBName = lProperties.getProperty("server.db.name");
	    					serverDBUserName = lProperties.getProperty("server.db.user.name");
	    					serverDBPassword = lProperties.getProperty("server.db.user.password");

	    					Security.addProvider(new SunJCE());
	    					serverDBName = ConfigurationFactory.getInstance().decryptText(serverDBName);
	    					serverDBUserName = ConfigurationFactory.getInstance().decryptText(serverDBUserName);
	    					serverDBPassword = ConfigurationFactory.getInstance().decryptText(serverDBPassword);
	    				}
	    				else
	    				{
	        				serverDBLocation = lProperties.getProperty("server.db.location");
	    					serverDBName = lProperties.getProperty("server.db.name");
	    					serverDBUserName = lProperties.getProperty("server.db.user.name");
	    					serverDBPassword = lProperties.getProperty("server.db.user.password");
	    				}        				
	    			}
	    		}
	    		catch (Exception e) {
	    			
	    		}

	    		
	    		UserManagement lUserManagement = UserManagement.getInstance();
	    		 
	    		ExternalRequestProcessor lRequestProcessor = new ExternalRequestProcessor();
	    		// Same connection and id slots as the search request, but slot 6 carries the item
	    		// id and there is no search column.
	    		String lRequestData[] = new String[7];
	    		lRequestData[0] = serverDBLocation;
	    		lRequestData[1] = serverDBName;
	    		lRequestData[2] = serverDBUserName;
	    		lRequestData[3] = serverDBPassword;
	    		lRequestData[4] = lUserManagement.getMerchantID();
	    		lRequestData[5] = lUserManagement.getRegisterID();
	    		lRequestData[6] = pItemId;
	    		
	    		// false asks for store-wise data; venueWiseList passes true for venue-wise data.
	    		ArrayList aList = lRequestProcessor.getVenueOrStoreWiseQOHDataFromCAS(lRequestData,false);
	
	            if (aList != null && aList.size() > 0) {
	                  jButtonStorewise.setVisible(true);
	                  jButtonVenuewise.setVisible(true);
	                  // The heading uses ItemName and ItemId from the last item-row click.
	                  jLabel1.setText("Store wise detail for Item "+ItemName+" with ID "+ItemId);
	                rows.removeAllElements();//to avoid duplicate entry we'll remove data in row.
	                jTable1.setModel(tableModel2);
	                Iterator listIterator = aList.iterator();
	                while(listIterator.hasNext()){
	               	
	                       // Result rows hold id at 0, QOH at 1 and name at 2. They are placed at
	                       // columns 2, 3 and 4, matching the STOREID, STORE NAME and QOH headers
	                       // of tableModel2.
	                       String data[] = (String[])listIterator.next();
	                       storeId = data[0];
	                       storeName = data[2];
	                       qoh = data[1];
	                       addRow(null,null,storeId,storeName,qoh,null,null,null,null,null,null,null);
	                       
	                 }
	                // Leaves columns 2–4 visible (store id, store name, QOH) and centers the name
	                // and QOH.
	                HideColumn(0);//hide all but the store and QOH columns
	                HideColumn(1);
	                HideColumn(5);
	                HideColumn(6);
	                HideColumn(7);
	                HideColumn(8);
	                HideColumn(9);
	                HideColumn(10);
	                HideColumn(11);
	                AlignColumn(4);
	                AlignColumn(3);
	            } else 
	            	if(aList != null && aList.isEmpty())
	                {
	                    JOptionPane.showMessageDialog(this, ConstantMessages.POS_NO_DATA_MESSAGE);
	                }
	                else
	                {
	                  JOptionPane.showMessageDialog(this, "Connection to server failed. Please try again.");
	                }
	        } catch (Exception e) {
	            Constants.logger.debug("Exception ItemLookup " + e);
	        }
    }
    
    /**
     * Mirrors storeWiseList for venues: the same clearing, settings check, request and result
     * handling, with the venue flag set and different target columns.
     */
    public void venueWiseList(String pItemId) 
    {
 		String dbLocation = null;
		String dbName = null;
		String dbUserName = null;
		String dbPassword = null;
        rows.removeAllElements();
        jTable1.setModel(tableModel);
	 HideColumn(0);
         HideColumn(4);
         HideColumn(5);
         HideColumn(6);
         HideColumn(7);
         HideColumn(8);
         HideColumn(9);
         HideColumn(10);
         AlignColumn(11);
	        try {
            String venueId = null;
            String venueName = null;
            String qoh=null;
            		
    		String serverDBLocation = null;
    		String serverDBName = null;
    		String serverDBUserName = null;
    		String serverDBPassword = null;

            new Item();

            Employee employee = null;
            employee = UserManagement._employee;
            employee.getPOSId();		
    		Properties lProperties = Constants.posConnectionDetails;
    		try {
    			if ((lProperties.getProperty("server.db.location") == null
    					|| lProperties.getProperty("server.db.location").length() == 0)
    					|| (lProperties.getProperty("server.db.name") == null
    							|| lProperties.getProperty("server.db.name").length() == 0)
    					|| (lProperties.getProperty("server.db.user.name") == null
    							|| lProperties.getProperty("server.db.user.name").length() == 0)
    					) {
    				ItemId = null;
	                ItemName = null;
    				JOptionPane.showMessageDialog(this, ConstantMessages.POS_NO_DATABASE_INFO);
    				return;
    			}
    			else
    			{
    				if ((lProperties.getProperty("pos.code.active.key") != null
    						&& (lProperties.getProperty("pos.code.active.key").trim().toUpperCase().equals("YES"))))
    				{
    					serverDBLocation = lProperties.getProperty("server.db.location");
    					serverDBName = lProperties.getProperty("server.db.name");
    					serverDBUserName = lProperties.getProperty("server.db.user.name");
    					serverDBPassword = lProperties.getProperty("server.db.user.password");

    					Security.addProvider(new SunJCE());
    					new EncryptDecrypt();
    					byte[] lEncryptedDataStringBytes = null;
    					String lDecodedString = null;

    					// Each field is decrypted in its own try, so one failure leaves that value
    					// as stored while the other two are still decrypted.
    					try {
    						lDecodedString = ConfigurationFactory.getInstance().decryptText(serverDBName);
    						serverDBName = lDecodedString;
    					} catch (Exception ex) {
    						Constants.logger.debug("Exception in decoding serverDBName" + ex);
    					}

    					lDecodedString = null;
    					lEncryptedDataStringBytes = null;
    					try {
    						lDecodedString = ConfigurationFactory.getInstance().decryptText(serverDBUserName);
    						serverDBUserName = lDecodedString;
    					} catch (Exception ex) {
    						Constants.logger.debug("Exception in decoding serverDBUserName" + ex);
    					}

    					lDecodedString = null;
    					lEncryptedDataStringBytes = null;
    					try {
    						lDecodedString = ConfigurationFactory.getInstance().decryptText(serverDBPassword);
    						serverDBPassword = lDecodedString;
    					} catch (Exception ex) {
    						Constants.logger.debug("Exception in decoding serverDBPassword" + ex);
    					}

    					lDecodedString = null;
    					lEncryptedDataStringBytes = null;
    					
    				}
    				else
    				{
        				serverDBLocation = lProperties.getProperty("server.db.location");
    					serverDBName = lProperties.getProperty("server.db.name");
    					serverDBUserName = lProperties.getProperty("server.db.user.name");
    					serverDBPassword = lProperties.getProperty("server.db.user.password");
    				}        				
    			}
    		}
    		catch (Exception e) {
    			// Unlike the other two lookups, a settings failure here is logged at error level.
    			Constants.logger.error(e.getMessage(),e);
    		}

    		
    		UserManagement lUserManagement = UserManagement.getInstance();
    		 
    		ExternalRequestProcessor lRequestProcessor = new ExternalRequestProcessor();
    		String lRequestData[] = new String[7];
    		lRequestData[0] = serverDBLocation;
    		lRequestData[1] = serverDBName;
    		lRequestData[2] = serverDBUserName;
    		lRequestData[3] = serverDBPassword;
    		lRequestData[4] = lUserManagement.getMerchantID();
    		lRequestData[5] = lUserManagement.getRegisterID();
    		lRequestData[6] = pItemId;
    		
    		ArrayList aList = lRequestProcessor.getVenueOrStoreWiseQOHDataFromCAS(lRequestData,true);

            if (aList != null && aList.size() > 0) {
                  jButtonStorewise.setVisible(true);
                  jButtonVenuewise.setVisible(true);
                  jLabel1.setText("Venue wise detail for Item "+ItemName+" with ID "+ItemId);
                rows.removeAllElements();//to avoid duplicate entry we'll remove data in row.
                jTable1.setModel(tableModel2);
                Iterator listIterator = aList.iterator();
                while(listIterator.hasNext()){
               	
                       // Venue id and name go to columns 0 and 1 (VENUEID, VENUE NAME), and QOH
                       // goes to column 4 as in the store view.
                       String data[] = (String[])listIterator.next();
                       venueId = data[0];
                       venueName = data[2];
                       qoh = data[1];
                       addRow(venueId,venueName,null,null,qoh,null,null,null,null,null,null,null);
                       
                 }
                // Leaves columns 0, 1 and 4 visible and centers venue name and QOH.
                HideColumn(2);//hide all but the venue and QOH columns
                HideColumn(3);
                HideColumn(5);
                HideColumn(6);
                HideColumn(7);
                HideColumn(8);
                HideColumn(9);
                HideColumn(10);
                HideColumn(11);
                AlignColumn(4);
                AlignColumn(1);
            } else 
            	if(aList != null && aList.isEmpty())
                {
                    JOptionPane.showMessageDialog(this, ConstantMessages.POS_NO_DATA_MESSAGE);
                }
                else
                {
                  JOptionPane.showMessageDialog(this, "Connection to server failed. Please try again.");
                }
        } catch (Exception e) {
            Constants.logger.debug("Exception ItemLookup " + e);
        }
    }

 /**
  * Requires an item chosen by clicking a row after the last search, because customSerach clears
  * ItemId.
  */
 private void jButtonStorewiseActionPerformed(ActionEvent evt)
 {//GEN-FIRST:event_jButtonStorewiseActionPerformed
    if(!UserManagement.getInstance().sessionTimedout()){
        if(ItemId == null || ItemId.trim().length() == 0)
        {
         JOptionPane.showMessageDialog(this,"First select an item from the table.","[POS System] Error ", JOptionPane.ERROR_MESSAGE);
        }
        else
        {
        storeWiseList(ItemId);
        }
    }else{
        UserManagement.getInstance().reLoginScreen();
        this.dispose();
     }
}//GEN-LAST:event_jButtonStorewiseActionPerformed

 /**
  * Same precondition as the store-wise button; it shows venue-wise QOH for the selected item.
  */
 private void jButtonVenuewiseActionPerformed(ActionEvent evt)
 {//GEN-FIRST:event_jButtonVenuewiseActionPerformed
     if(!UserManagement.getInstance().sessionTimedout()){
         if(ItemId == null || ItemId.trim().length() == 0)
         {
            JOptionPane.showMessageDialog(this,"First select an item from the table.","[POS System] Error ", JOptionPane.ERROR_MESSAGE);
         }
         else
         {
            venueWiseList(ItemId);
         }
}else{
         UserManagement.getInstance().reLoginScreen();
         this.dispose();
     }
}//GEN-LAST:event_jButtonVenuewiseActionPerformed

 /**
  * Unlike Enter in the field, this search keeps the text in the field afterwards. A blank entry
  * shows an error and clears the field.
  */
 private void jButtonSearchActionPerformed(ActionEvent evt)
 {//GEN-FIRST:event_jButtonSearchActionPerformed
Constants.logger.debug("Serach for item by qoh performed");
	 if(!UserManagement.getInstance().sessionTimedout()){
            
            String searchkey = jTextVendor.getText();
            if(searchkey != null && searchkey.trim().length() != 0)
            {
        	   // This rewrites the search key, not the column; the column rewrite of the same
        	   // value is done inside customSerach.
        	   if(searchkey.equals("SupplierID"))//for vendor search supplier id should be translated to supplier name
        	   {
        		   searchkey = "SupplierName";
        	   }
                   jLabelSearchItem.getText();
                   customSerach(searchkey);
            }
            else
            {
                JOptionPane.showMessageDialog(this,"Search criteria not entered.","[POS System] Error ", JOptionPane.ERROR_MESSAGE);
                jTextVendor.requestFocus();
                jTextVendor.setText("");
            }
}else{
         UserManagement.getInstance().reLoginScreen();
         this.dispose();
     }
}//GEN-LAST:event_jButtonSearchActionPerformed
    /**
     * Appends one 12-value row to the shared rows vector. The structure change is always fired on
     * tableModel, even while jTable1 shows tableModel2, and it can rebuild the columns, so callers
     * reapply widths and alignment afterwards.
     */
    public void addRow(String itemid, String UPC, String Name, String SellingPrice, String DiscountID, String DiscountRate, String TaxID, String TaxRate1, String TaxRate2, String Dependant, String MinTaxable, String Qoh)
    {
        Vector r = new Vector(12);
        r=createBlankElement(itemid, UPC, Name, SellingPrice, DiscountID, DiscountRate, TaxID, TaxRate1, TaxRate2, Dependant, MinTaxable, Qoh);
        jTable1.addNotify();
        jTable1.revalidate();
        rows.addElement(r);
        tableModel.fireTableStructureChanged();
    }
    
    /**
     * Eleven-value variant used by the local loads, so those rows carry no QOH element.
     */
    public void addRow(String itemid, String UPC, String Name, String SellingPrice, String DiscountID, String DiscountRate, String TaxID, String TaxRate1, String TaxRate2, String Dependant, String MinTaxable)
    {
        Vector r = new Vector();
        r=createBlankElement(itemid, UPC, Name, SellingPrice, DiscountID, DiscountRate, TaxID, TaxRate1, TaxRate2, Dependant, MinTaxable);
        jTable1.addNotify();
        jTable1.revalidate();
        rows.addElement(r);
        tableModel.fireTableStructureChanged();
    }
    
    /**
     * Builds a row vector in header order without the QOH entry.
     */
    public Vector createBlankElement(String itemid, String UPC, String Name, String SellingPrice, String DiscountID, String DiscountRate, String TaxID, String TaxRate1, String TaxRate2, String Dependant, String MinTaxable)
    {
        Vector t = new Vector();
        t.addElement(itemid);
        t.addElement(UPC);
        t.addElement(Name);
        t.addElement(SellingPrice);
        t.addElement(DiscountID);
        t.addElement(DiscountRate);
        t.addElement(TaxID);
        t.addElement(TaxRate1);
        t.addElement(TaxRate2);
        t.addElement(Dependant);
        t.addElement(MinTaxable);
        return t;
    }
    
    /**
     * Builds a 12-value row in header order, QOH last, matching both models' column count.
     */
    public Vector createBlankElement(String itemid, String UPC, String Name, String SellingPrice, String DiscountID, String DiscountRate, String TaxID, String TaxRate1, String TaxRate2, String Dependant, String MinTaxable, String Qoh)
    {
        Vector t = new Vector();
        t.addElement(itemid);
        t.addElement(UPC);
        t.addElement(Name);
        t.addElement(SellingPrice);
        t.addElement(DiscountID);
        t.addElement(DiscountRate);
        t.addElement(TaxID);
        t.addElement(TaxRate1);
        t.addElement(TaxRate2);
        t.addElement(Dependant);
        t.addElement(MinTaxable);
        t.addElement(Qoh);
        return t;
    }
    
    /**
     * Loads all items from the local Item data. A null list shows a message and adds nothing. Each
     * getter result is converted with toString, except dependent, which goes through
     * String.valueOf.
     */
    public void setDataList()
    {
        Item item = new Item();
        ArrayList aList = item.getItemData();
        if (aList == null)
        {
            JOptionPane.showMessageDialog(this, " No Data in table ");
        }
        else
        {
            int size = aList.size();
            Item tempArray = null;
            // These hides run before the rows are added, and each addRow fires a structure change
            // afterwards.
            HideColumn(0);
            HideColumn(1);
            HideColumn(2);
            HideColumn(3);
            HideColumn(4);
            for (int i=0; i<size;i++)
            {
                tempArray  = (Item) aList.get(i);
                
                addRow(tempArray.getItemID().toString(),tempArray.getUPC().toString(),tempArray.getName().toString(),tempArray.getSellingPrice().toString(),tempArray.getDiscount().toString(),tempArray.getDiscountRate().toString(),tempArray.getTax().toString(),tempArray.getTaxRate1().toString(),tempArray.getTaxRate2().toString(),String.valueOf(tempArray.getDependant()),tempArray.getMinTaxable().toString());
            }
        }
    }
    
    /**
     * Loads only the items of the given transaction through
     * Item.getItemData(strTransactionNumber). It makes no hide calls of its own and relies on
     * those already made in formLoad.
     */
    public void setDataList(String strTransactionNumber)
    {
        Item item = new Item();
        ArrayList aList = item.getItemData(strTransactionNumber);
        if (aList == null)
        {
            JOptionPane.showMessageDialog(this, " No Data in table ");
        }
        else
        {
            int size = aList.size();
            Item tempArray = null;
            for (int i=0; i< size; i++)
            {
                tempArray  = (Item) aList.get(i);
                
                addRow(tempArray.getItemID().toString(),tempArray.getUPC().toString(),tempArray.getName().toString(),tempArray.getSellingPrice().toString(),tempArray.getDiscount().toString(),tempArray.getDiscountRate().toString(),tempArray.getTax().toString(),tempArray.getTaxRate1().toString(),tempArray.getTaxRate2().toString(),String.valueOf(tempArray.getDependant()),tempArray.getMinTaxable().toString());
            }
        }
    }
    
    
    /**
     * Only revalidates the table; the event's row and column bounds are read into locals and not
     * used further.
     */
    public void tableChanged(TableModelEvent e)
    {
        String msg = "";
        jTable1.revalidate();
        int rowNum = e.getFirstRow();
        int lastRow = e.getLastRow();
        int type = e.getColumn();
    }
    
    /**
     * Selects the single cell at (row, col); a -1 in either argument leaves the selection
     * unchanged.
     */
    public void selectCell(int row, int col)
    {
        if(row != -1 && col != -1)
        {
            jTable1.setRowSelectionInterval(row, row);
            jTable1.setColumnSelectionInterval(col, col);
        }
    }
    /**
     * Acts only when live support is available. It drops always-on-top and creates a
     * SupportTypeSelection, which it then sets to not visible.
     */
    private void jButtonjButtonSupportActionPerformed(java.awt.event.ActionEvent evt) {
        if (Miscellaneous.isLiveSupportAvailable()) {
            this.setAlwaysOnTop(false);
            SupportTypeSelection lSupportTypeSelection = new SupportTypeSelection();
            lSupportTypeSelection.setVisible(false);
        }

    }
    // Variables declaration - do not modify//GEN-BEGIN:variables
    private JButton jButtonSupport;
    /**
     * The Back button, handled by jButton1ActionPerformed.
     */
    private JButton jButton1;
    private JButton jButtonCategory;
    private JButton  jButtonStorewise;
    private JButton  jButtonVenuewise;
    private JButton jButtonClear;
    private JButton jButtonDepartment;
    private JButton jButtonLogo;
    private JButton jButtonId;
    private JButton jButtonName;
    private JButton jButtonSearch;
    private JButton jButtonSubCat;
    private JButton jButtonUpc;
    private JButton jButtonVendor;
    /**
     * Heading above the table, set by the searches to a prompt or a store/venue title.
     */
    private JLabel jLabel1;
    private JLabel jLabelMode;
    private JLabel jLabelSearch;
    /**
     * Its text is both the on-screen field name and the search column sent by customSerach.
     */
    private JLabel jLabelSearchItem;
    private JPanel jPanel1;
    private JScrollPane jScrollPane1;
    /**
     * Holds the SaleItemsTable created in initComponents; its model is switched between tableModel
     * and tableModel2.
     */
    private JTable jTable1;
    /**
     * Search input for every search field, not only vendors.
     */
    private JTextField jTextVendor;
    // End of variables declaration//GEN-END:variables
    
}
