/*
 * Item lookup window for the point-of-sale screens. The cashier filters items by id, UPC, name and
 * nine attribute combo boxes, or scans a barcode, and the matching items fill a table whose data
 * is the shared rows and columns vectors. A search runs against the local database (getQueryString
 * with Item.getData or ProductHunter) or against a remote database reached through
 * ExternalRequestProcessor; the remote rows are kept in lCASItemData and shown again through
 * customSerach(). Clicking a row settles its price-book price and discount, may ask for price,
 * quantity or discount, and then passes the row to the calling frame that flag and FormName
 * select. Close paths restore that parent, while a timed-out session goes to the login screen. A
 * separate serialization prompt collects serial details and hands them to an exchange-sale parent.
 */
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
import java.awt.GraphicsDevice;
import java.awt.SecondaryLoop;
import java.awt.Toolkit;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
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

/**
 * Frame opened over a sale, refund, hot-key or function-key screen. As a TableModelListener it
 * only revalidates the table. The stored parent and FormName together decide what happens to a
 * clicked row, so callers set both, through a constructor and setFormName, before the first click.
 */
public class JFrameItemSearch extends JFrameParent implements TableModelListener {

	private static final long serialVersionUID = 7403716010372922740L;
	/**
	 * Hot-key mode, set through setHotKeys. When true, a clicked row only sends its upper-cased
	 * name to a JFrameHotKeys parent and then closes, whatever FormName says.
	 */
	private boolean flag = false;
	int flagNormalSale = 1;
	JFrameParent parent = null; //Parent frame
	JFrameKeyboard jFrameKeyboard = null; //Frame Keyboard object
	/**
	 * Handed to tableModel.setDataVector, which keeps this same vector as the model's data.
	 * Clearing or appending here therefore changes the table once the model fires an event.
	 */
	public Vector rows; //Vector to hold data rows

	/**
	 * Filled once in initComponents with the 17 header names. Every column index 0-16 used in the
	 * handlers follows that order.
	 */
	public Vector columns; //Vector to hold column data

	public DefaultTableModel tableModel;//defining table model
	/**
	 * When set, formLoad lists only that transaction's items. A click then also skips the
	 * normal-sale branch, which requires this to be null.
	 */
	String strTransactionNumber = null, strBarCodeData = "";
	/**
	 * Must be set before any row is clicked, because the click and back handlers call equals on
	 * it. The comparisons are case-sensitive exact strings, and a name that matches no branch adds
	 * nothing.
	 */
	String FormName = null;
	public InputStream inputStream;
	public SerialPort serialPort; //defining Serial port object
	/**
	 * Passed back to JFrameFunctionKeys.setCustomText, so the chosen item id and name land on the
	 * key that opened this lookup.
	 */
	int mFunctionKeyNumber; //Function key Number
	/**
	 * Set true once remote rows have arrived. From then on customSerach() lists lCASItemData
	 * instead of querying locally, and a click first writes the clicked remote item into the local
	 * item table. The shown code never sets it back to false.
	 */
	boolean itemFetchedFromCAS = false;
	/**
	 * Rows returned by the remote fetch, each a String[] whose layout differs from local rows:
	 * discount type sits at 35 and the second minimum taxable at 37. The click handler indexes
	 * this list by the selected table row, so table order must follow list order.
	 */
	ArrayList lCASItemData = new ArrayList();
	String CASStatus = "";
	/**
	 * Set by the reader thread when the remote list comes back empty. The wait loop in searchInCAS
	 * then stops and reports that the item could not be located.
	 */
	boolean killThread = false;
	boolean testflag = true;
	private SerialPromptInfo serialPromptInfo; //SerialPromptInfo Object
	JFrame jFrameSerialPrompt; // frame for Serialprompt
	private static final Logger _logger = LoggerFactory.getLogger(JFrameItemSearch.class); //logger object
	/**
	 * Quantity text taken from the price dialog or from a force-quantity trigger. While it stays
	 * empty, the exchange-sale fee check falls back to 1.0.
	 */
	private String qtyValue = ""; //Quantity value

	/**
	 * This method set the keyboard board data
	 * 
	 * @param lJTextField
	 */
	public void setKeyBoardData(JTextField lJTextField) {
		// Acts only when the hardware settings enable the on-screen keyboard. The keyboard is
		// created on first use because the single-argument constructor does not make one, and it
		// opens at this frame's top-left corner bound to the given field.
		if (HardwareSettingsTableHandler.isKeyBoardEnabled) {
			if (jFrameKeyboard == null) {
				jFrameKeyboard = new JFrameKeyboard(this);
			}
			jFrameKeyboard._setData(lJTextField);
			jFrameKeyboard.setLocation(getBounds().x, getBounds().y);
			jFrameKeyboard.setVisible(true);
		}
	}

	/**
	 * Constructor
	 * 
	 * @param pGraphicsDevice
	 */
	public JFrameItemSearch(GraphicsDevice pGraphicsDevice) {
		// Standalone variant: no parent is stored here, and the window is 700x510 at the screen
		// origin with close disposing only this frame.
		initComponents();
		setBounds(0, 0, 700, 510);
		jTable1.setRowHeight(40);
		setDefaultCloseOperation(javax.swing.JFrame.DISPOSE_ON_CLOSE);
	}

	/**
	 * Constructor call for enter flag type
	 * 
	 * @param pParent
	 * @param pGraphicsDevice
	 */

	public JFrameItemSearch(JFrameParent pParent, GraphicsDevice pGraphicsDevice) {
		initComponents();
		// Fixed 750x510 window at (150,150) with the search background image behind jPanel2.
		// Columns 1-3, 12-14 and 16 stay visible; this constructor does not hide column 16, unlike
		// the full-screen ones.
		setBounds(150, 150, 750, 510);
		setContentPane(wrapInBackgroundImage(jPanel2, new ImageIcon("res/images/jframesearchbckgrd.png")));
		parent = pParent;
		jFrameKeyboard = new JFrameKeyboard(this);
		jTable1.setRowHeight(40);
		setDefaultCloseOperation(javax.swing.JFrame.DISPOSE_ON_CLOSE);
		// Hidden columns keep their values in the model. The click handler reads ids, discount,
		// tax, cost and discount type back out of them with getValueAt.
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
	}

	/**
	 * Constructor call for function key enter flag type
	 * 
	 * @param pParent
	 * @param pGraphicsDevice
	 * @param lFunctionKeyNumber
	 */
	public JFrameItemSearch(JFrameParent pParent, GraphicsDevice pGraphicsDevice, int lFunctionKeyNumber) {
		initComponents();
		// Full-screen variant for the function-key setup screen. It uses 20-pixel rows and
		// remembers which key asked for the item.
		setWindowFull(pGraphicsDevice);
		setContentPane(wrapInBackgroundImage(jPanel1,
				new ImageIcon(Constants.IMAGE_RESOURCE_PATH + "/add_item_lookup_back.png")));
		parent = pParent;
		jFrameKeyboard = new JFrameKeyboard(this);
		jTable1.setRowHeight(20);
		mFunctionKeyNumber = lFunctionKeyNumber;
		setDefaultCloseOperation(javax.swing.JFrame.DISPOSE_ON_CLOSE);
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
	 * This method set the table item size.
	 */
	public void setFixSize() {
		// Pins each visible column by giving it equal minimum and maximum widths: UPC 100, name
		// 280, price 75, size 75, style 100 and color 100 pixels. That totals 730, the width of
		// the scroll pane. Search paths call this again after rows are added, because addRow's
		// structure change rebuilds the columns with default widths.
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
	 * Constructor call for search item data
	 * 
	 * @param pParent
	 * @param pTransaction_number
	 * @param pGraphicsDevice
	 */
	public JFrameItemSearch(JFrameParent pParent, String pTransaction_number, GraphicsDevice pGraphicsDevice) {
		initComponents();
		// Full-screen variant that stores a transaction number, so formLoad lists only that
		// transaction's items. Unlike the other constructors, it leaves the do-nothing close
		// operation set by initComponents.
		setWindowFull(pGraphicsDevice);
		setContentPane(wrapInBackgroundImage(jPanel1,
				new ImageIcon(Constants.IMAGE_RESOURCE_PATH + "/add_item_lookup_back.png")));
		parent = pParent;
		strTransactionNumber = pTransaction_number;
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
		setWindowFull(pGraphicsDevice);
	}

	/**
	 * This method sets the name of the calling form.
	 * 
	 * @param pFormName
	 */
	public void setFormName(String pFormName) {
		// Records which screen opened the lookup. The click handler branches on this exact string.
		FormName = pFormName;
		System.out.println(" FormName " + FormName);
	}

	/**
	 * This method set the custom button info.
	 * 
	 * @param pFlag
	 */
	public void setHotKeys(boolean pFlag) {
		// Switches the click handler into hot-key mode, in which only the item name is returned.
		this.flag = pFlag;
	}

	/**
	 * This method set the table information.
	 */
	public void formLoad() {
		// Call after the constructor and after any setTransactionNumber, because the number read
		// at this point picks the data source.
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
		// A null number lists every item through setDataList(); otherwise only the items of that
		// transaction are loaded.
		if (strTransactionNumber == null) {
			setDataList();
		} else {
			setDataList(strTransactionNumber);
		}

	}

	/**
	 * This method add the column name to table
	 * 
	 * @param pColName
	 */
	public void addColumns(String[] pColName) {
		// Appends to the shared columns vector. It has to run before tableModel.setDataVector so
		// that the model is created with all 17 headers.
		for (int i = 0; i < pColName.length; i++) {
			columns.addElement(pColName[i]);
		}
	}

	/**
	 * This method set the transaction number.
	 * 
	 * @param pStrTransactionNo
	 */
	public void setTransactionNumber(String pStrTransactionNo) {
		// Takes effect at the next formLoad. It also keeps later clicks out of the normal-sale
		// branch.
		strTransactionNumber = pStrTransactionNo;
	}

	/**
	 * This method initialize the form components.
	 */

	private void initComponents() {
		// Builds the filter panel, the result table and the button bar, then fills the combo
		// boxes. The combo models are created here before the load calls at the end, which append
		// into them.
		jPanel1 = new JPanel();
		jLabel1 = new JLabel();
		jLabel1.setFont(new java.awt.Font("Arial", 1, 16));
		jTextField1 = new JTextField();
		jTextField1.setBorder(new RoundedCornerBorder());
		jLabel2 = new JLabel();
		jLabel2.setFont(new java.awt.Font("Arial", 1, 16));
		jTextField2 = new JTextField();
		jTextField2.setBorder(new RoundedCornerBorder());
		jLabel3 = new JLabel();
		jLabel3.setFont(new java.awt.Font("Arial", 1, 16));
		jTextField3 = new JTextField();
		jTextField3.setBorder(new RoundedCornerBorder());
		jLabel4 = new JLabel();
		jLabel4.setFont(new java.awt.Font("Arial", 1, 16));

		jComboDept = new JComboBox<String>();
		jLabel5 = new JLabel();
		jLabel5.setFont(new java.awt.Font("Arial", 1, 16));

		jComboCat = new JComboBox<String>();
		jLabel6 = new JLabel();
		jLabel6.setFont(new java.awt.Font("Arial", 1, 16));

		jComboSubCat = new JComboBox<String>();
		jLabel7 = new JLabel();
		jLabel7.setFont(new java.awt.Font("Arial", 1, 16));

		jComboVendor = new JComboBox<String>();
		jLabel8 = new JLabel();
		jLabel8.setFont(new java.awt.Font("Arial", 1, 16));

		jComboTax = new JComboBox<String>();
		jLabel9 = new JLabel();
		jLabel9.setFont(new java.awt.Font("Arial", 1, 16));

		jComboStyle = new JComboBox<String>();
		jLabel10 = new JLabel();
		jLabel10.setFont(new java.awt.Font("Arial", 1, 16));

		jComboColor = new JComboBox<String>();
		jLabel11 = new JLabel();
		jLabel11.setFont(new java.awt.Font("Arial", 1, 16));

		jComboSize = new JComboBox<String>();
		jLabel13 = new JLabel();
		jLabel13.setFont(new java.awt.Font("Arial", 1, 16));

		jComboBrand = new JComboBox<String>();
		jLabel14 = new JLabel();
		jLabel14.setFont(new java.awt.Font("Arial", 1, 16));

		jComboSeason = new JComboBox<String>();

		// The close operation is set here, again further down, and in most constructors; only the
		// last call takes effect.
		setDefaultCloseOperation(javax.swing.WindowConstants.EXIT_ON_CLOSE);
		jPanel1.setBorder(BorderFactory.createEtchedBorder());
		// A 6 x 4 grid holds 24 cells. The three text fields and nine combos, each after its
		// label, fill it exactly, two label-field pairs per row in the order they are added.
		jPanel1.setLayout(new java.awt.GridLayout(6, 4, 5, 4));
		jLabel1.setText("ITEM ID:");
		jPanel1.add(jLabel1);
		jPanel1.add(jTextField1);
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
		// Editable combos let the cashier type partial text. getQueryString wraps the selected or
		// typed value in % wildcards either way.
		jDeptComboModel = new javax.swing.DefaultComboBoxModel<String>();
		jComboDept.setModel(jDeptComboModel);
		jComboDept.setEditable(true);

		jLabel5.setText("CATEGORY:");
		jPanel1.add(jLabel5);
		jPanel1.add(jComboCat);
		jCatComboModel = new javax.swing.DefaultComboBoxModel<String>();
		jComboCat.setModel(jCatComboModel);
		jComboCat.setEditable(true);

		jLabel6.setText("    SUB-CATEGORY:");
		jPanel1.add(jLabel6);
		jPanel1.add(jComboSubCat);
		jSubCatComboModel = new javax.swing.DefaultComboBoxModel<String>();
		jComboSubCat.setModel(jSubCatComboModel);
		jComboSubCat.setEditable(true);

		jLabel7.setText("VENDOR:");
		jPanel1.add(jLabel7);
		jPanel1.add(jComboVendor);
		jVendorComboModel = new javax.swing.DefaultComboBoxModel<String>();
		jComboVendor.setModel(jVendorComboModel);
		jComboVendor.setEditable(true);

		jLabel9.setText("    STYLE:");
		jPanel1.add(jLabel9);
		jPanel1.add(jComboStyle);
		jStyleComboModel = new javax.swing.DefaultComboBoxModel<String>();
		jComboStyle.setModel(jStyleComboModel);
		jComboStyle.setEditable(true);

		jLabel10.setText("COLOR:");
		jPanel1.add(jLabel10);
		jPanel1.add(jComboColor);
		jColorComboModel = new javax.swing.DefaultComboBoxModel<String>();
		jComboColor.setModel(jColorComboModel);
		jComboColor.setEditable(true);

		jLabel11.setText("    SIZE:");
		jPanel1.add(jLabel11);
		jPanel1.add(jComboSize);
		jSizeComboModel = new javax.swing.DefaultComboBoxModel<String>();
		jComboSize.setModel(jSizeComboModel);
		jComboSize.setEditable(true);

		jLabel13.setText("BRAND:");
		jPanel1.add(jLabel13);
		jPanel1.add(jComboBrand);
		jBrandComboModel = new javax.swing.DefaultComboBoxModel<String>();
		jComboBrand.setModel(jBrandComboModel);
		jComboBrand.setEditable(true);

		jLabel14.setText("    SEASON:");
		jPanel1.add(jLabel14);
		jPanel1.add(jComboSeason);
		jSeasonComboModel = new javax.swing.DefaultComboBoxModel<String>();
		jComboSeason.setModel(jSeasonComboModel);
		jComboSeason.setEditable(true);

		jPanel2 = new JPanel();
		jButtonClear = new JButton();
		jButtonSearch = new JButton();
		jButtonSearchCAS = new JButton();
		jScrollPane1 = new JScrollPane();
		rows = new Vector();
		columns = new Vector();
		// This order fixes every column index used elsewhere: 0 item id, 1 UPC, 2 name, 3 price, 4
		// and 5 discount id and rate, 6-8 tax id and rates, 9 dependent, 10 minimum taxable, 11
		// cost price, 12-14 size, style and color, 15 discount type, 16 second minimum taxable.
		String columnNames[] = { "ITEMID", "UPC", "ITEM NAME", "PRICE", "DISCOUNT ID", "DISCOUNT RATE", "TAX ID",
				"TAX RATE1", "TAX RATE2", "DEPENDENT", "MIN TAXABLE", "COST PRICE", "SIZE", "STYLE", "COLOR",
				"DISCOUNTYPE", "MIN TAXABLE2" };
		addColumns(columnNames);

		tableModel = new DefaultTableModel();
		tableModel.setDataVector(rows, columns);
		// Table subclass that refuses every cell edit, so a click only selects a row for the click
		// handler.
		jTable1 = new JTable() {

			public boolean isCellEditable(int row, int column) {
				return false;
			}
		};
		jTable1.setRowHeight(50);
		jTable1.getTableHeader().setReorderingAllowed(false);
		jTable1.getTableHeader().setResizingAllowed(false);
		jTable1.setModel(tableModel);
		jLabelscrollHeading = new JLabel();

		// A null layout means every component below is placed by explicit setBounds values.
		getContentPane().setLayout(null);

		setDefaultCloseOperation(javax.swing.WindowConstants.DO_NOTHING_ON_CLOSE);
		setTitle("[POS] Item Lookup");

		setResizable(false);
		jPanel2.setLayout(null);

		jPanel2.setBorder(javax.swing.BorderFactory.createBevelBorder(javax.swing.border.BevelBorder.RAISED));

		// Four image-only buttons sit in one bar at y 425, each 112x55, at x 120, 250, 382 and
		// 514, in the order Clear, Search, Search CAS, Cancel.
		ImageIcon clearIcon = new ImageIcon("res/images/Clear.png");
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
		jPanel2.add(jButtonClear);
		jButtonClear.setBounds(120, 425, 112, 55);

		ImageIcon searchIcon = new ImageIcon("res/images/Search_POS.png");
		jButtonSearch.setIcon(searchIcon);
		jButtonSearch.setFont(new java.awt.Font("Arial", 1, 20));

		jButtonSearch.setBorderPainted(false);
		jButtonSearch.setContentAreaFilled(false);
		jButtonSearch.setFocusPainted(false);
		jButtonSearch.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				jButtonSearchActionPerformed(evt);
			}
		});
		jPanel2.add(jButtonSearch);
		jButtonSearch.setBounds(250, 425, 112, 55);

		ImageIcon searchIconCAS = new ImageIcon("res/images/Search_CAS.png");
		jButtonSearchCAS.setIcon(searchIconCAS);
		jButtonSearchCAS.setFont(new java.awt.Font("Arial", 1, 20));

		jButtonSearchCAS.setBorderPainted(false);
		jButtonSearchCAS.setContentAreaFilled(false);
		jButtonSearchCAS.setFocusPainted(false);
		jButtonSearchCAS.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				jButtonSearchCASActionPerformed(evt);
			}
		});
		jPanel2.add(jButtonSearchCAS);
		jButtonSearchCAS.setBounds(382, 425, 112, 55);

		ImageIcon cancelIcon = new ImageIcon("res/images/Cancel.png");
		jButtonCancel = new JButton();
		jButtonCancel.setIcon(cancelIcon);
		jButtonCancel.setBounds(514, 425, 112, 55);
		jButtonCancel.setFont(new java.awt.Font("Arial", 1, 20));

		jButtonCancel.setBorderPainted(false);
		jButtonCancel.setContentAreaFilled(false);
		jButtonCancel.setFocusPainted(false);
		jButtonCancel.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				jButtonCancelActionPerformed(evt);
			}
		});
		jPanel2.add(jButtonCancel);

		jScrollPane1.addMouseListener(new java.awt.event.MouseAdapter() {
			public void mouseClicked(java.awt.event.MouseEvent evt) {
				jScrollPane1MouseClicked(evt);
			}
		});

		jTable1.setPreferredScrollableViewportSize(new java.awt.Dimension(500, 30));
		jTable1.setModel(tableModel);
		jTable1.setRowSelectionAllowed(false);
		jTable1.getTableHeader().setReorderingAllowed(false);
		jTable1.addMouseListener(new java.awt.event.MouseAdapter() {
			public void mouseClicked(java.awt.event.MouseEvent evt) {
				jTable1MouseClicked(evt);
			}
		});
		jScrollPane1.setViewportView(jTable1);

		jPanel2.add(jScrollPane1);
		// The table area sits below the 180-pixel filter panel and is as wide as the sum of the
		// fixed visible column widths.
		jScrollPane1.setBounds(2, 202, 730, 200);
		jLabelscrollHeading.setFont(new java.awt.Font("Arial", 1, 12));
		jLabelscrollHeading.setText("From Below Table Click Row To Add");
		jPanel2.add(jLabelscrollHeading);

		jPanel2.add(jPanel1);
		jPanel1.setBounds(2, 2, 730, 180);
		getContentPane().add(jPanel2);

		jPanel2.setBounds(1, 0, 750, 600);
		FunctionKeySetting.setActions(jPanel2, this, graphicsDevice);
		// Each loader first appends a blank entry, which DefaultComboBoxModel selects
		// automatically. getQueryString therefore starts with no attribute filter, and
		// getSelectedItem is never null. The tax combo is not loaded here.
		loadDepartmentCombo();
		loadCategoryCombo();
		loadSubCategoryCombo();
		loadVendorCombo();
		loadColorCombo();
		loadSizeCombo();
		loadStyleCombo();
		loadBrandCombo();
		loadSeasonCombo();
		// Registers this window in JFrameParent's static popupFrame slot.
		JFrameParent.popupFrame = this;
		pack();
	}

	/**
	 * This method handles a mouse click on the item id field
	 * 
	 * @param evt
	 */

	public void jTextItemidMouseClicked(MouseEvent evt) {
		// Each of the three text fields opens the on-screen keyboard for itself when clicked.
		setKeyBoardData(jTextField1);
	}

	/**
	 * This method handles a mouse click on the upc field
	 * 
	 * @param evt
	 */
	public void jTextUpcMouseClicked(MouseEvent evt) {
		setKeyBoardData(jTextField2);
	}

	/**
	 * This method handles a mouse click on the item name field
	 * 
	 * @param evt
	 */
	public void jTextItemNameMouseClicked(MouseEvent evt) {
		setKeyBoardData(jTextField3);
	}

	/**
	 * This method loads department to item lookup
	 * 
	 */
	private void loadDepartmentCombo() {
		// Rebuilds the upper-cased-name-to-id table and appends the names in query order, which
		// the SQL sorts by name. A repeated name appears twice in the combo but maps to the id of
		// its last row. For example, rows (3, Drinks) and (7, drinks) give DRINKS twice, and
		// htDept maps DRINKS to 7. The combo model must be emptied first, as the Clear handler
		// does, or entries pile up.
		htDept = new Hashtable();
		String deptId = null, deptName = null;
		jDeptComboModel.addElement("");
		ArrayList deptList = getDataList("department");
		if (deptList != null) {
			Iterator it = deptList.iterator();
			while (it.hasNext()) {
				String[] data = (String[]) it.next();
				deptId = data[0];
				if (data[1] != null)
					deptName = data[1].toUpperCase();
				else
					deptName = data[1];
				htDept.put(deptName, deptId);
				jDeptComboModel.addElement(deptName);
			}
			if (htDept != null && !htDept.isEmpty()) {
				Set sortedlist = new TreeSet();
				sortedlist.addAll(htDept.keySet());
				Iterator iterator = sortedlist.iterator();
			}
		}
	}

	/**
	 * This method loads category to item lookup
	 * 
	 */
	private void loadCategoryCombo() {
		// Same pattern as the department loader, over active categories keyed by description.
		htCat = new Hashtable();
		String catId = null, catName = null;
		jCatComboModel.addElement("");
		ArrayList catList = getDataList("category");
		if (catList != null) {
			Iterator it = catList.iterator();
			while (it.hasNext()) {
				String[] data = (String[]) it.next();
				catId = data[0];
				if (data[1] != null)
					catName = data[1].toUpperCase();
				else
					catName = data[1];
				htCat.put(catName, catId);
				jCatComboModel.addElement(catName);
			}
			if (htCat != null && !htCat.isEmpty()) {
				Set sortedlist = new TreeSet();
				sortedlist.addAll(htCat.keySet());
				Iterator iterator = sortedlist.iterator();
			}
		}
	}

	/**
	 * This method loads subcategory items to item lookup
	 * 
	 */

	private void loadSubCategoryCombo() {
		// Same pattern, over active subcategories keyed by description.
		htSubCat = new Hashtable();
		String subcatId = null, subcatName = null;
		jSubCatComboModel.addElement("");
		ArrayList subcatList = getDataList("subcategory");
		if (subcatList != null) {
			Iterator it = subcatList.iterator();
			while (it.hasNext()) {
				String[] data = (String[]) it.next();
				subcatId = data[0];
				if (data[1] != null)
					subcatName = data[1].toUpperCase();
				else
					subcatName = data[1];
				htSubCat.put(subcatName, subcatId);
				jSubCatComboModel.addElement(subcatName);
			}
			if (htSubCat != null && !htSubCat.isEmpty()) {
				Set sortedlist = new TreeSet();
				sortedlist.addAll(htSubCat.keySet());
				Iterator iterator = sortedlist.iterator();
			}
		}
	}

	/**
	 * This method loads tax items to item lookup
	 * 
	 */
	private void loadTaxCombo() {
		// Unlike the other loaders, it adds names to the combo only after passing them through a
		// TreeSet. Each distinct name therefore appears once, in natural string order, after the
		// blank entry. initComponents does not call it.
		htTax = new Hashtable();
		String taxId = null, taxName = null;
		jTaxComboModel.addElement("");
		ArrayList taxList = getDataList("tax");
		if (taxList != null) {
			Iterator it = taxList.iterator();
			while (it.hasNext()) {
				String[] data = (String[]) it.next();
				taxId = data[0];
				if (data[1] != null)
					taxName = data[1].toUpperCase();
				else
					taxName = data[1];
				htTax.put(taxName, taxId);
			}
			if (htTax != null && !htTax.isEmpty()) {
				Set sortedlist = new TreeSet();
				if (htTax != null && !htTax.isEmpty()) {
					sortedlist.addAll(htTax.keySet());
					Iterator iterator = sortedlist.iterator();
					while (iterator.hasNext()) {
						jTaxComboModel.addElement(iterator.next());
					}
				}
			}
		}
	}

	/**
	 * This method loads vendor items to item lookup
	 * 
	 */
	private void loadVendorCombo() {
		// getDataList returns VendorCode, Name and VendorID for vendors, so htVendor maps the
		// upper-cased vendor name to the vendor code in data[0], not to VendorID.
		htVendor = new Hashtable();
		String vendorId = null, vendorName = null;
		jVendorComboModel.addElement("");
		ArrayList vendorList = getDataList("vendor");
		if (vendorList != null) {
			Iterator it = vendorList.iterator();
			while (it.hasNext()) {
				String[] data = (String[]) it.next();
				vendorId = data[0];
				if (data[1] != null)
					vendorName = data[1].toUpperCase();
				else
					vendorName = data[1];
				htVendor.put(vendorName, vendorId);
				jVendorComboModel.addElement(vendorName);
			}
			if (htVendor != null && !htVendor.isEmpty()) {
				Set sortedlist = new TreeSet();
				if (htVendor != null && !htVendor.isEmpty()) {
					sortedlist.addAll(htVendor.keySet());
					Iterator iterator = sortedlist.iterator();
				}
			}
		}
	}

	/**
	 * This method loads color items to item lookup
	 * 
	 */
	private void loadColorCombo() {
		// Same pattern, over active colors keyed by description.
		htColor = new Hashtable();
		String colorId = null, colorName = null;
		jColorComboModel.addElement("");
		ArrayList colorList = getDataList("color");
		if (colorList != null) {
			Iterator it = colorList.iterator();
			while (it.hasNext()) {
				String[] data = (String[]) it.next();
				colorId = data[0];
				if (data[1] != null)
					colorName = data[1].toUpperCase();
				else
					colorName = data[1];
				htColor.put(colorName, colorId);
				jColorComboModel.addElement(colorName);
			}
			if (htColor != null && !htColor.isEmpty()) {
				Set sortedlist = new TreeSet();
				sortedlist.addAll(htColor.keySet());
				Iterator iterator = sortedlist.iterator();
			}
		}
	}

	/**
	 * This method loads size items to item lookup
	 * 
	 */
	private void loadSizeCombo() {
		// Same pattern, over active sizes keyed by description.
		htSize = new Hashtable();
		String sizeId = null, sizeName = null;
		jSizeComboModel.addElement("");
		ArrayList sizeList = getDataList("size");
		if (sizeList != null) {
			Iterator it = sizeList.iterator();
			while (it.hasNext()) {
				String[] data = (String[]) it.next();
				sizeId = data[0];
				if (data[1] != null)
					sizeName = data[1].toUpperCase();
				else
					sizeName = data[1];
				htSize.put(sizeName, sizeId);
				jSizeComboModel.addElement(sizeName);
			}
			if (htSize != null && !htSize.isEmpty()) {
				Set sortedlist = new TreeSet();
				sortedlist.addAll(htSize.keySet());
				Iterator iterator = sortedlist.iterator();
			}
		}
	}

	/**
	 * This method loads style items to item lookup
	 * 
	 */
	private void loadStyleCombo() {
		// Same pattern, over active styles keyed by description.
		htStyle = new Hashtable();
		String styleId = null, styleName = null;
		jStyleComboModel.addElement("");
		ArrayList styleList = getDataList("style");
		if (styleList != null) {
			Iterator it = styleList.iterator();
			while (it.hasNext()) {
				String[] data = (String[]) it.next();
				styleId = data[0];
				if (data[1] != null)
					styleName = data[1].toUpperCase();
				else
					styleName = data[1];
				htStyle.put(styleName, styleId);
				jStyleComboModel.addElement(styleName);
			}
			if (htStyle != null && !htStyle.isEmpty()) {
				Set sortedlist = new TreeSet();
				sortedlist.addAll(htStyle.keySet());
				Iterator iterator = sortedlist.iterator();
			}
		}
	}

	/**
	 * This method loads brand items to item lookup
	 * 
	 */
	private void loadBrandCombo() {
		// Same pattern, over active brands keyed by description.
		htBrand = new Hashtable();
		String brandId = null, brandName = null;
		jBrandComboModel.addElement("");
		ArrayList brandList = getDataList("brand");
		if (brandList != null) {
			Iterator it = brandList.iterator();
			while (it.hasNext()) {
				String[] data = (String[]) it.next();
				brandId = data[0];
				if (data[1] != null)
					brandName = data[1].toUpperCase();
				else
					brandName = data[1];
				htBrand.put(brandName, brandId);
				jBrandComboModel.addElement(brandName);
			}
			if (htBrand != null && !htBrand.isEmpty()) {
				Set sortedlist = new TreeSet();
				sortedlist.addAll(htBrand.keySet());
				Iterator iterator = sortedlist.iterator();
			}
		}
	}

	/**
	 * This method loads season items to item lookup
	 * 
	 */
	private void loadSeasonCombo() {
		// Same pattern, over active seasons keyed by description.
		htSeason = new Hashtable();
		String seasonId = null, seasonName = null;
		jSeasonComboModel.addElement("");
		ArrayList styleList = getDataList("season");
		if (styleList != null) {
			Iterator it = styleList.iterator();
			while (it.hasNext()) {
				String[] data = (String[]) it.next();
				seasonId = data[0];
				if (data[1] != null)
					seasonName = data[1].toUpperCase();
				else
					seasonName = data[1];
				htSeason.put(seasonName, seasonId);
				jSeasonComboModel.addElement(seasonName);
			}
			if (htSeason != null && !htSeason.isEmpty()) {
				Set sortedlist = new TreeSet();
				sortedlist.addAll(htSeason.keySet());
				Iterator iterator = sortedlist.iterator();
			}
		}
	}

	/**
	 * This method fetches the id/name rows for the given lookup type
	 * 
	 * @param pType
	 * @return
	 */
	private ArrayList getDataList(String pType) {
		// Runs one fixed SELECT for the lookup type and returns its rows as String[], with the id
		// first and the display text second. A null, blank or unknown type runs nothing and yields
		// an empty list, as does a fetch that reports failure.
		ArrayList lDataList = new ArrayList();
		if (pType != null && pType.trim().length() > 0) {
			pType = pType.trim();
			BulkDBOperations bulk = null;
			BulkDBOperationsTableHandler bulkTbHandler = null;
			bulk = new BulkDBOperations();
			bulkTbHandler = new BulkDBOperationsTableHandler();
			bulkTbHandler.setCollector(bulk);

			String query = null;
			// Department, category, subcategory, style, color, size, vendor, brand and season list
			// only Active rows; tax, discount, royalty and item type list every row.
			if (pType.equalsIgnoreCase("department"))
				query = "SELECT d.DepartmentID, d.Name FROM department d where d.status = 'Active' ORDER BY d.Name";
			else if (pType.equalsIgnoreCase("category"))
				query = "SELECT c.CategoryID, c.Description FROM category c where c.status = 'Active' ORDER BY c.Description";
			else if (pType.equalsIgnoreCase("subcategory"))
				query = "SELECT s.SubCategoryID, s.Description FROM subcategory s where s.status = 'Active' ORDER BY s.Description";
			else if (pType.equalsIgnoreCase("tax"))
				query = "SELECT t.TaxID, t.Description FROM taxtypes t ORDER BY t.Description";
			else if (pType.equalsIgnoreCase("discount"))
				query = "SELECT d.DiscountID, d.Description FROM discount d ORDER BY d.Description";
			else if (pType.equalsIgnoreCase("style"))
				query = "SELECT s.StyleID, s.Description FROM style s where s.status = 'Active' ORDER BY s.Description";
			else if (pType.equalsIgnoreCase("color"))
				query = "SELECT c.ColorID, c.Description FROM color c where c.status = 'Active' ORDER BY c.Description ";
			else if (pType.equalsIgnoreCase("size"))
				query = "SELECT s.SizeID, s.Description FROM size s where s.status = 'Active' ORDER BY s.Description";
			else if (pType.equalsIgnoreCase("vendor"))
				query = "SELECT v.VendorCode,  v.Name, v.VendorID FROM vendor v where v.status = 'Active' ORDER BY v.Name";
			else if (pType.equalsIgnoreCase("royalty"))
				query = "SELECT r.royaltyId, r.Name FROM royalty r ORDER BY r.Name";
			else if (pType.equalsIgnoreCase("itemtype"))
				query = "SELECT i.TypeID, i.Name FROM itemtype i ORDER by i.Name";
			else if (pType.equalsIgnoreCase("brand"))
				query = "SELECT b.BrandID, b.Description FROM brand b where b.status='Active' ORDER BY b.Description";
			else if (pType.equalsIgnoreCase("season"))
				query = "SELECT s.SeasonID, s.Description FROM season s where s.status='Active' ORDER BY s.Description";
			// bulk holds the query and collects the rows that the table handler fetches into it.
			// The list is taken only when fetch reports success.
			if (query != null && query.trim().length() > 0) {
				bulk.setBulkFetch(query);
				if (bulkTbHandler.fetch(true)) {
					lDataList = bulk.getList();
				}
			}
		}
		return lDataList;
	}


	/**
	 * Mouse click handler for the scroll pane; clicks there are ignored
	 * 
	 * @param evt
	 */

	private void jScrollPane1MouseClicked(java.awt.event.MouseEvent evt) {
	}

	/**
	 * This method set the UPC
	 * @param pBarCodeData
	 */
	@Override
	public void setUPC(String pBarCodeData) {
		// Entry point for a scanned or typed barcode.
		_logger.debug("In setUPC Method Iteam LookUp Frame.");
		// Surrounding spaces are trimmed before the code is used as the UPC search key.
		pBarCodeData = pBarCodeData.trim();
		// Hiding and reshowing the window brings it to the front before the UPC search refills the
		// table.
		this.setVisible(false);
		this.setVisible(true);
		customSerach(pBarCodeData);
	}

	/**
	 * This method hides columns in table
	 * 
	 * @param pColumn
	 */

	public void HideColumn(int pColumn) {

		// TableColumn clamps a new maximum to the current minimum, 15 by default. The first pair
		// therefore leaves the width at 15.
		jTable1.getColumnModel().getColumn(pColumn).setMaxWidth(0);
		jTable1.getColumnModel().getColumn(pColumn).setMinWidth(0);
		// The header shares the table's column model, so this repeat runs against a minimum that
		// is now 0, and the column shrinks to zero width while its data stays in the model.
		jTable1.getTableHeader().getColumnModel().getColumn(pColumn).setMaxWidth(0);
		jTable1.getTableHeader().getColumnModel().getColumn(pColumn).setMinWidth(0);
	}

	/**
	 * This method adds the clicked item to the calling form
	 * 
	 * @param evt
	 */

	private void jTable1MouseClicked(java.awt.event.MouseEvent evt) {
		// Turns the clicked row into a transaction line. It settles price-book price and discount,
		// asks for price, quantity or discount where needed, then passes the visible and hidden
		// cells to the parent chosen by flag and FormName and closes. Every step rereads the row
		// through jTable1.getSelectedRow(), so the selection has to stay put while the dialogs are
		// open.
		ItemTableHandler itemTableHandler = new ItemTableHandler();
		String[] data = null;
		Store storeObj = new Store();
		storeObj.getTransactionSettings();
		GeneralSettingsTableHandler gtb = new GeneralSettingsTableHandler();
		String strAppType = gtb.getAppType();
		double defaultQty = 0;
		double DiscountRate = 0.00;

		// Any app type other than Standard keeps a fractional default quantity. Standard truncates
		// it, so a configured 2.5 becomes 2.0.
		if (strAppType != null && !strAppType.equalsIgnoreCase("Standard")) {

			defaultQty = storeObj.getDefaultQty();
		} else {

			defaultQty = (int) storeObj.getDefaultQty();

		}
		// A remote row is first saved as a local Item, so that the price-book, discount and flag
		// lookups below can find it by item id.
		if (itemFetchedFromCAS) {
			Item item = new Item();
			if (jTable1.getSelectedRow() >= 0) {
				// The table row index also indexes lCASItemData. This holds only while the table
				// rows come from that list in the same order.
				data = (String[]) lCASItemData.get(jTable1.getSelectedRow());
			}
			if (data != null && data.length > 0) {
				String itemId = data[0];
				// a sale line of the exchange sale asks these itself once it is added (below)
				boolean askedOnAdding = "jFrameExchangeSale".equals(FormName) && !lRefundverSaleFlag;
				// In an exchange sale, a disclaimer flag of 1 asks the cashier first, and any
				// other non-null flag adds the disclaimer without asking.
				if (parent instanceof JFrameExchangeSale && !askedOnAdding && itemTableHandler.isDisclamarPrompt(itemId) != null) {

					if (itemTableHandler.isDisclamarPrompt(itemId).equals("1")) {
						int choice = JOptionPane.showConfirmDialog(parent,
								"Do you want to add a Disclaimer on the receipt?", "[POS System]", 0);

						if (choice == 0) {
							((JFrameExchangeSale) parent).addDisclaimer(itemId);
						}
					} else {
						((JFrameExchangeSale) parent).addDisclaimer(itemId);
					}
				}
				// A not-sold flag of 1 skips the sold receipt entirely. Otherwise a sold flag of 1
				// asks first, and any other value adds the sold item directly.
				if (parent instanceof JFrameExchangeSale && !askedOnAdding && !itemTableHandler.isNotSoldPrompt(itemId).equals("1")) {
					if (itemTableHandler.isSoldPrompt(itemId).equals("1")) {
						int choice = JOptionPane.showConfirmDialog(parent,
								"Do you want to print the sold receipt?", "[POS System]", 0);
						if (choice == 0) {
							((JFrameExchangeSale) parent).addSoldItem(itemId);
						}
					} else {
						((JFrameExchangeSale) parent).addSoldItem(itemId);
					}
				}

				// Remote column positions: 0 id, 1 UPC, 2 price, 3 discount, 5 tax, 6-7 tax rates,
				// 10 name, 11 cost, 12 tax-inclusive, 18-20 department, category and subcategory,
				// 24 vendor, 25 royalty, 29-31 size, style and color, 35 quantity, 36 item type.
				item.setItemID(data[0]);
				item.setUPC(data[1]);
				item.setName(data[10]);
				item.setSellingPrice(data[2]);
				item.setDepartment(data[18]);
				item.setCategory(data[19]);
				item.setSubCategory(data[20]);
				// Missing or empty values are stored as the text null. Style is the exception and
				// is set to a Java null instead.
				if (data[5] != null && data[5].length() > 0) {
					item.setTax(data[5]);
				} else {
					item.setTax("null");
				}
				if (data[3] != null && data[3].length() > 0) {
					item.setDiscount(data[3]);
				} else {
					item.setDiscount("null");
				}
				item.setItemType(data[36]);
				if (!(data[25].equals("null")) && !(data[25].equals(""))) {
					item.setRoyalty(data[25]);
				} else {
					item.setRoyalty("null");
				}
				item.setQuantity(data[35]);
				item.setTaxRate1(data[6]);
				item.setTaxRate2(data[7]);
				if (data[29] != null && data[29].length() > 0) {
					item.setSize(data[29]);
				} else {
					item.setSize("null");
				}
				if (!(data[30].equals("null")) && !(data[30].equals(""))) {
					item.setStyle(data[30]);
				} else {
					item.setStyle(null);
				}
				if (!(data[31].equals("null")) && !(data[31].equals(""))) {
					item.setColor(data[31]);
				} else {
					item.setColor("null");
				}
				if (!(data[24].equals("null")) && !(data[24].equals(""))) {
					item.setVendor(data[24]);
				} else {
					item.setVendor("null");
				}
				item.setCostPrice(data[11]);
				if (!(data[12].equals("null")) && !(data[12].equals(""))) {
					item.setTaxInc(data[12]);
				} else {
					item.setTaxInc("null");
				}
				item.setJms(false);
				item.saveData();
				System.out.println("New Item Data From CAS is inserted into LOCAL POS");
			}
		}
		String storeId = "";
		String venueId = "";
		// Finds the store and venue of this register for the price-book lookup. If no row matches,
		// both stay empty strings.
		String str = "SELECT r.storeid,s.venueid from register r, store s where r.registerid = '"
				+ UserManagement.getInstance().getRegisterID() + "' and r.storeid = s.storeid ";
		ArrayList dataList = new ItemTableHandler().getData(str);
		if (dataList != null && dataList.size() > 0) {
			storeId = ((String[]) dataList.get(0))[0];
			venueId = ((String[]) dataList.get(0))[1];
		}

		PriceBookDetailsBean priceBookDetailsBean = new PriceBookDetailsBean();

		// Price-book lookup keyed by UPC (column 1), the current price (column 3, blank if null),
		// the exchange-sale customer id or blank, store, venue and item id (column 0).
		priceBookDetailsBean = new ItemTableHandler().getPriceBookeDetails(
				jTable1.getValueAt(jTable1.getSelectedRow(), 1).toString(),
				jTable1.getValueAt(jTable1.getSelectedRow(), 3) != null
						? jTable1.getValueAt(jTable1.getSelectedRow(), 3).toString() : "",
				(parent instanceof JFrameExchangeSale) ? ((JFrameExchangeSale) parent).jTextFieldCustomerID.getText() : "", storeId, venueId,
				jTable1.getValueAt(jTable1.getSelectedRow(), 0).toString());

		System.out.println("Sellign price : " + jTable1.getSelectedRow());

		// Price-book values overwrite the cells the parent reads later. A missing price becomes 0,
		// a missing discount id becomes blank and a missing rate becomes 0.
		jTable1.setValueAt(priceBookDetailsBean.getSellingPrice() != null
				? Double.toString(priceBookDetailsBean.getSellingPrice()) : "0", jTable1.getSelectedRow(), 3);

		if (priceBookDetailsBean.getDiscountId() != null) {
			jTable1.setValueAt(Long.toString(priceBookDetailsBean.getDiscountId()), jTable1.getSelectedRow(), 4); // Discount ID

		} else {
			jTable1.setValueAt("", jTable1.getSelectedRow(), 4); // Discount ID

		}

		if (priceBookDetailsBean.getDiscountRate() != null) {
			jTable1.setValueAt(Double.toString(priceBookDetailsBean.getDiscountRate()), jTable1.getSelectedRow(), 5); // Discount Rate

		} else {
			jTable1.setValueAt("0", jTable1.getSelectedRow(), 5); // Discount Rate


		}

		// A missing discount type leaves column 15 as the search filled it.
		if (priceBookDetailsBean.getDiscountType() != null) {

			jTable1.setValueAt(Integer.toString(priceBookDetailsBean.getDiscountType()), jTable1.getSelectedRow(), 15); // Discount Type

		}

		Double lastItemPrice = 0.0;
		// A zero price, including the 0 written above for a missing price-book price, sends the
		// item through the price dialog. For example, a 0.0 item opens ItemPriceUpdate before it
		// can be added.
		if (jTable1.getValueAt(jTable1.getSelectedRow(), 3) != null) {
			lastItemPrice = Double.parseDouble(jTable1.getValueAt(jTable1.getSelectedRow(), 3).toString());
		} else {
			lastItemPrice = Double.parseDouble("0");
		}

		if (lastItemPrice == 0.0) {

			Item item = new Item();
			item.setItemID(jTable1.getValueAt(jTable1.getSelectedRow(), 0).toString());
			item.setSellingPrice(jTable1.getValueAt(jTable1.getSelectedRow(), 3).toString());
			item.setCostPrice(jTable1.getValueAt(jTable1.getSelectedRow(), 11).toString());

			JDialog jDialog = new JDialog(parent, "Update Item Price");
			jDialog.setAlwaysOnTop(true);
			ItemPriceUpdate itemCalculator = new ItemPriceUpdate(jDialog, item, lastItemPrice);
			jDialog.setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
			itemCalculator.setVisible(true);
			itemCalculator.setEnabled(true);
			jDialog.add(itemCalculator);
			// Making the dialog modal before setVisible means setVisible blocks until the dialog
			// closes. itemPrice and itemQuantity are therefore read only after the cashier is
			// done.
			jDialog.setModal(true);
			jDialog.setSize(270, 700);
			jDialog.setVisible(true);
			jDialog.setResizable(false);
			jDialog.setDefaultCloseOperation(count);

			// Closing the dialog without both values abandons the whole click, and nothing reaches
			// the parent.
			if (itemCalculator.itemPrice == null || itemCalculator.itemQuantity == null) {
				return;
			}
			boolean edited = false;
			while (!edited) {

				// Writes the entered price into column 3, and zeroes the first tax rate in column
				// 7 for a tax-exempt item.
				jTable1.setValueAt(itemCalculator.itemPrice, jTable1.getSelectedRow(), 3);
				if (itemCalculator.taxExampted) {
					jTable1.setValueAt("0", jTable1.getSelectedRow(), 7);
				}

				// The entered quantity replaces the default. For example, 3 gives defaultQty 3.0
				// and qtyValue "3.0", which the exchange-sale line and fee check use.
				defaultQty = Double.parseDouble(itemCalculator.itemQuantity);
				qtyValue = Double.toString(defaultQty);

				if (itemCalculator.itemPrice != null && itemCalculator.itemQuantity != null) {
					edited = true;
				}

			}


		}
		// data is assigned only for remote rows, so local rows always take the else branch. A
		// remote no-discount item with a blank discount id and a zero rate has its discount
		// cleared.
		boolean checkNoDisc = itemTableHandler.isNoDiscount(jTable1.getValueAt(jTable1.getSelectedRow(), 0).toString());

		if (checkNoDisc && data != null && "".equals(data[3]) && "0".equals(data[4])) {

			jTable1.setValueAt("", jTable1.getSelectedRow(), 4);
			jTable1.setValueAt("0.0", jTable1.getSelectedRow(), 5);

		} else {

			// The rate and id are reread from the cells the price book just wrote.
			DiscountRate = Double.parseDouble(jTable1.getValueAt(jTable1.getSelectedRow(), 5).toString());
			String DiscountId = String.valueOf(jTable1.getValueAt(jTable1.getSelectedRow(), 4).toString());

			// For an item flagged with a no-discount id, a user holding the item-discount-edit
			// right is offered a manual percent, but only when the item has a discount id and no
			// positive rate.
			if (itemTableHandler.isNoDiscountIdPresent(jTable1.getValueAt(jTable1.getSelectedRow(), 0).toString())) {
				if (UserManagement.getInstance().hasDynamicRights(UserManagement.getRoleID(),
						Constants.FUNCTION_POS_ItemDiscEdit, "6", UserManagement.getInstance().getEmployeeID())
						&& !StringUtils.isEmpty(DiscountId) && DiscountRate <= 0) {

					int option = JOptionPane.showConfirmDialog(parent,
							"The item has a variable discount associated with it, would you like to add a discount?",
							"Validation", JOptionPane.YES_NO_OPTION);

					if (option == JOptionPane.YES_OPTION) {

						// The percent must lie between 0 and 100 inclusive. Values such as 150 or
						// -5 show a warning, and text that is not a number shows the characters
						// message; each of these ends the click. Cancelling the input box keeps
						// the current rate.
						String value = JOptionPane.showInputDialog(parent, "Please enter the discount percent", "0.0");
						if (value != null) {
							try {
								DiscountRate = Double.parseDouble(value);

								if (DiscountRate > 100) {
									JOptionPane.showMessageDialog(this,
											"Sorry! The discount cannot exceed 100%", "[POS SYSTEM]Error",
											JOptionPane.WARNING_MESSAGE);
									return;
								} else if (DiscountRate < 0) {
									JOptionPane.showMessageDialog(this,
											"Please enter positive values only", "[POS SYSTEM]Error",
											JOptionPane.WARNING_MESSAGE);
									return;
								}


							} catch (Exception ex) {
								JOptionPane.showMessageDialog(this,

										"Characters are not allowed !", "[POS SYSTEM]Error",
										JOptionPane.WARNING_MESSAGE);
								_logger.debug("Thread name " + ex.getMessage());
								return;
							}
						}

					} else {
						// Answering No sets the rate to 0.
						DiscountRate = 0.00;
					}

				}

				// The rate is stored as a Double, and the parent later reads it through toString,
				// so 12.5 arrives as "12.5".
				jTable1.setValueAt(DiscountRate, jTable1.getSelectedRow(), 5);
			}
		}

		// With a live session, the parent is shown and re-enabled before the hand-off. A timed-out
		// session disposes the current frame, then this one with its parent, and opens the login
		// screen.
		if (!UserManagement.getInstance().sessionTimedout()) {
			this.parent.setVisible(true);
			this.parent.setEnabled(true);
			parent.setVisible(true);
			TriggerFlagService triggerFlagService = new TriggerFlagService();
			if (strTransactionNumber == null && FormName.equals("JFrameNormalSale")
					|| FormName.equals("jFrameExchangeSale")) {
				String itemId = jTable1.getValueAt(jTable1.getSelectedRow(), 0).toString();
				String triggerFlag = triggerFlagService.getItemTriggerFlagByItemId(itemId);
				if (!Miscellaneous.isNullAndEmpty(triggerFlag)) {
					// A force-quantity flag replaces the quantity with the value the trigger
					// service returns. A force-weighing flag hands the item to the weighing
					// display and ends the click, so the row is not added here.
					if (triggerFlag.equalsIgnoreCase(TriggerFlagType.FORCE_QUNATITY.getValue())) {
						String qtyVal = triggerFlagService.getTriggerFlagForceQty(((JFrameExchangeSale) parent));
						defaultQty = Double.valueOf(qtyVal);
						qtyValue = qtyVal;
					} else if (triggerFlag.equalsIgnoreCase(TriggerFlagType.FORCE_WEIGHING.getValue())) {
						triggerFlagService.callWeighingToDisplay(((JFrameExchangeSale) parent), itemId);
						return;
					}
				}
			}
			// Hot-key mode takes priority over every FormName. Only the upper-cased name, or a
			// blank, reaches the hot-key screen.
			if (flag) {

				String name = jTable1.getValueAt(jTable1.getSelectedRow(), 2).toString();
				if (name != null && name.trim().length() > 0)
					name = name.toUpperCase();
				else
					name = "";
				((JFrameHotKeys) this.parent).setCustomText(name);

				((JFrameParent) parent).submitFlag = false;
				parent.setVisible(true);
				parent.setWindowFull(graphicsDevice);
				dispose();
			} else if (strTransactionNumber == null && FormName.equals("JFrameNormalSale")) {

				((JFrameNormalSale) parent).addRow(jTable1.getValueAt(jTable1.getSelectedRow(), 0).toString(),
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

				((JFrameNormalSale) parent).CalculateTotals();
				((JFrameParent) parent).submitFlag = false;
				// The normal sale receives columns 0-11, two zero values and column 16, then
				// recalculates its totals. Afterwards it is shown full screen and refocused as
				// this window closes.
				parent.setVisible(true);
				parent.setWindowFull(graphicsDevice);
				((JFrameNormalSale) parent).setCustomFocus();
				dispose();
			} else if (FormName.equals("JFrameRefundSale")) {
				// Refund callers receive columns 0-10 without the cost price, plus two zero values
				// and column 16.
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
				((JFrameParent) parent).submitFlag = false;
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
				((JFrameParent) parent).submitFlag = false;
				parent.setVisible(true);
				parent.setWindowFull(graphicsDevice);
				((JFrameRefund) parent).setCustomFocus();
				dispose();
			} else if (FormName.equals("JFrameRefundVerified")) {
				// The refund-verified screen adds the row only when checkAddingInRow accepts the
				// item id, but totals, visibility and focus are refreshed either way.
				if (((JFrameRefund) parent)
						.checkAddingInRow(jTable1.getValueAt(jTable1.getSelectedRow(), 0).toString())) {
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
				}
				((JFrameRefund) parent).CalculateTotals();
				((JFrameRefund) parent).submitFlag = false;
				((JFrameRefund) parent).setVisible(true);
				((JFrameRefund) parent).setWindowFull(graphicsDevice);
				((JFrameRefund) parent).setCustomFocus();
				dispose();
			} else if (FormName.equals("jFrameExchangeSale")) {
				// Refund mode of an exchange sale, set through setSalesType.
				if (lRefundverSaleFlag) {
					if (((JFrameExchangeSale) parent).jCheckBoxSalesVerified.isVisible()
							&& ((JFrameExchangeSale) parent).jCheckBoxSalesVerified.isSelected()) {
						// The maximum refundable quantity is only written to the debug log at this
						// point.
						int maxQuantityAllowed = TransactionFactory.getInstance().getTotalMaxRefundedQty();
						getLogger().debug("Maximum quantity allowed to refund = " + maxQuantityAllowed);

						((JFrameExchangeSale) parent).getTotalItemQty();

					}
					if (verifyItemData) {
						DiscountDetails discountDetails = new DiscountDetails();
						ArrayList disclist = discountDetails.getDiscountsPerTransaction();
						List<String[]> coupanlist = new CouponDetails().getCouponsPerTransaction();

						SearchTransaction.getSearchTransaction(((JFrameExchangeSale) parent)).addRowOnCheck(disclist,
								coupanlist, jTable1.getValueAt(jTable1.getSelectedRow(), 7).toString(),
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
								jTable1.getValueAt(jTable1.getSelectedRow(), 11).toString(), "0", "0",
								jTable1.getValueAt(jTable1.getSelectedRow(), 15).toString());
					} else {
						((JFrameExchangeSale) parent).addRow(jTable1.getValueAt(jTable1.getSelectedRow(), 0).toString(),
								jTable1.getValueAt(jTable1.getSelectedRow(), 1).toString(),
								jTable1.getValueAt(jTable1.getSelectedRow(), 2).toString(),
								jTable1.getValueAt(jTable1.getSelectedRow(), 3).toString(),
								jTable1.getValueAt(jTable1.getSelectedRow(), 4).toString(),
								jTable1.getValueAt(jTable1.getSelectedRow(), 5).toString(),
								jTable1.getValueAt(jTable1.getSelectedRow(), 6).toString(),
								jTable1.getValueAt(jTable1.getSelectedRow(), 7).toString(),
								jTable1.getValueAt(jTable1.getSelectedRow(), 8).toString(),
								jTable1.getValueAt(jTable1.getSelectedRow(), 9).toString(),
								jTable1.getValueAt(jTable1.getSelectedRow(), 10).toString(), String.valueOf(defaultQty),
								"0", "0", jTable1.getValueAt(jTable1.getSelectedRow(), 11).toString(), SalesType.Refund,
								jTable1.getValueAt(jTable1.getSelectedRow(), 15).toString(),
								Integer.toString(jTable1.getSelectedRow() + 1), "0", "0",
								jTable1.getValueAt(jTable1.getSelectedRow(), 16).toString());
					}
				} else {
					if (((JFrameExchangeSale) parent).jCheckBoxSalesVerified.isVisible()
							&& ((JFrameExchangeSale) parent).jCheckBoxSalesVerified.isSelected()) {
						int maxQuantityAllowed = TransactionFactory.getInstance().getTotalMaxRefundedQty();
						getLogger().debug("Maximum quantity allowed to refund = " + maxQuantityAllowed);

						((JFrameExchangeSale) parent).getTotalItemQty();

					}
					// Sale mode asks the disclaimer and sold-receipt questions here, using the
					// same flag rules as the remote-row prompts, before adding a Sales line.
					String itemId = jTable1.getValueAt(jTable1.getSelectedRow(), 0).toString();
					if (itemTableHandler.isDisclamarPrompt(itemId) != null) {

						if (itemTableHandler.isDisclamarPrompt(itemId).equals("1")) {
							int choice = JOptionPane.showConfirmDialog(parent,
									"Do you want to add a Disclaimer on the receipt?", "[POS System]", 0);

							if (choice == 0) {
								((JFrameExchangeSale) parent).addDisclaimer(itemId);
							}
						} else {
							((JFrameExchangeSale) parent).addDisclaimer(itemId);
						}
					}
					if (!itemTableHandler.isNotSoldPrompt(itemId).equals("1")) {
						if (itemTableHandler.isSoldPrompt(itemId).equals("1")) {
							int choice = JOptionPane.showConfirmDialog(parent,
									"Do you want to print the sold receipt?", "[POS System]", 0);
							if (choice == 0) {
								((JFrameExchangeSale) parent).addSoldItem(itemId);
							}
						} else {
							((JFrameExchangeSale) parent).addSoldItem(itemId);
						}
					}
					System.out.println("jTable1.getValueAt(jTable1.getSelectedRow(), 4).toString() "
							+ jTable1.getValueAt(jTable1.getSelectedRow(), 4).toString());
					System.out.println("jTable1.getValueAt(jTable1.getSelectedRow(), 5).toString() "
							+ jTable1.getValueAt(jTable1.getSelectedRow(), 5).toString());
					((JFrameExchangeSale) parent).addRow(jTable1.getValueAt(jTable1.getSelectedRow(), 0).toString(),
							jTable1.getValueAt(jTable1.getSelectedRow(), 1).toString(),
							jTable1.getValueAt(jTable1.getSelectedRow(), 2).toString(),
							jTable1.getValueAt(jTable1.getSelectedRow(), 3).toString(),
							jTable1.getValueAt(jTable1.getSelectedRow(), 4).toString(),
							jTable1.getValueAt(jTable1.getSelectedRow(), 5).toString(),
							jTable1.getValueAt(jTable1.getSelectedRow(), 6).toString(),
							jTable1.getValueAt(jTable1.getSelectedRow(), 7).toString(),
							jTable1.getValueAt(jTable1.getSelectedRow(), 8).toString(),
							jTable1.getValueAt(jTable1.getSelectedRow(), 9).toString(),
							jTable1.getValueAt(jTable1.getSelectedRow(), 10).toString(), String.valueOf(defaultQty), "0",
							"0", jTable1.getValueAt(jTable1.getSelectedRow(), 11).toString(), SalesType.Sales,
							jTable1.getValueAt(jTable1.getSelectedRow(), 15).toString(),
							Integer.toString(jTable1.getSelectedRow() + 1), "0", "0",
							jTable1.getValueAt(jTable1.getSelectedRow(), 16).toString());
					// The fee check uses the quantity entered or forced earlier, or 1.0 when there
					// was none. defaultQty has already gone into the line itself.
					String quantity = qtyValue.isEmpty() ? Double.toString(1.0) : qtyValue;
					((JFrameExchangeSale) parent).itemFeeCheck(itemId,
							jTable1.getValueAt(jTable1.getSelectedRow(), 3).toString(), quantity);
				}


				((JFrameExchangeSale) parent).CalculateTotals();
				((JFrameExchangeSale) parent).setRefundFlags(true);
				((JFrameParent) parent).submitFlag = false;

				((JFrameExchangeSale) parent).setCustomFocus();
				// For a serialized item, the parent's line count is stored in lastindex and its
				// serialization prompt opens.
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
				// The function-key screen receives only the item id and name, plus the key number
				// given at construction.
				String lItemID = jTable1.getValueAt(jTable1.getSelectedRow(), 0).toString();
				String lItemName = jTable1.getValueAt(jTable1.getSelectedRow(), 2).toString();
				((JFrameFunctionKeys) parent).setCustomText(lItemID, lItemName, mFunctionKeyNumber);
				((JFrameParent) parent).submitFlag = false;
				parent.setVisible(true);
				parent.setWindowFull(graphicsDevice);
				dispose();
			}
		} else {
			JFrameParent.currentFrame.dispose();
			UserManagement.getInstance().reLoginScreen();
			this.dispose(true);
		}

		// Whenever the parent is an exchange sale and the method gets this far, the sold-item
		// totals are recomputed and promotions are rechecked on its transaction table.
		if (parent instanceof JFrameExchangeSale) {
			TransactionFactory.getInstance((JFrameExchangeSale) parent).setTotalItemSold();
			((JFrameExchangeSale) parent).promotionalChk(((JFrameExchangeSale) parent).getTransactionTable());

			((JFrameExchangeSale) parent).setCustomFocus();
		}
	}

	/**
	 * This method Clears the search content
	 * 
	 * @param evt
	 */
	private void jButtonClearActionPerformed(java.awt.event.ActionEvent evt) {

		// Each combo model is emptied and reloaded, so the blank entry becomes the selection
		// again. The three text filters are then cleared.
		if (!UserManagement.getInstance().sessionTimedout()) {
			String strNull = "";
			DefaultComboBoxModel myCombomodel = (DefaultComboBoxModel) jComboDept.getModel();
			myCombomodel.removeAllElements();
			loadDepartmentCombo();
			myCombomodel = (DefaultComboBoxModel) jComboCat.getModel();
			myCombomodel.removeAllElements();
			loadCategoryCombo();
			jComboCat.validate();
			myCombomodel = (DefaultComboBoxModel) jComboSubCat.getModel();
			myCombomodel.removeAllElements();
			loadSubCategoryCombo();
			jComboSubCat.validate();
			myCombomodel = (DefaultComboBoxModel) jComboVendor.getModel();
			myCombomodel.removeAllElements();
			loadVendorCombo();
			jComboVendor.validate();
			myCombomodel = (DefaultComboBoxModel) jComboColor.getModel();
			myCombomodel.removeAllElements();
			loadColorCombo();
			jComboColor.validate();
			myCombomodel = (DefaultComboBoxModel) jComboSize.getModel();
			myCombomodel.removeAllElements();
			loadSizeCombo();
			jComboSize.validate();
			myCombomodel = (DefaultComboBoxModel) jComboStyle.getModel();
			myCombomodel.removeAllElements();
			loadStyleCombo();
			jComboStyle.validate();
			myCombomodel = (DefaultComboBoxModel) jComboBrand.getModel();
			myCombomodel.removeAllElements();
			loadBrandCombo();
			jComboBrand.validate();
			myCombomodel = (DefaultComboBoxModel) jComboSeason.getModel();
			myCombomodel.removeAllElements();
			loadSeasonCombo();
			jComboSeason.validate();
			jTextField1.setText("");
			jTextField1.validate();
			jTextField2.setText("");
			jTextField2.validate();
			jTextField3.setText("");
			jTextField3.validate();
			// Because the model's data is the shared rows vector, setting the row count to 0
			// empties that vector and the table together.
			tableModel.setRowCount(0);
		} else {
			JFrameParent.currentFrame.dispose();
			UserManagement.getInstance().reLoginScreen();
			this.dispose(true);
		}

	}

	/**
	 * This method set the data to field
	 * 
	 * @param pJTextField
	 */
	public void setData(JTextField pJTextField) {
		// Same as setKeyBoardData, but it relies on the keyboard the constructor created instead
		// of creating one.
		if (HardwareSettingsTableHandler.isKeyBoardEnabled) {
			jFrameKeyboard._setData(pJTextField);
			jFrameKeyboard.setLocation(this.getBounds().x, this.getBounds().y);
			jFrameKeyboard.setVisible(true);
		}
	}

	/**
	 * This method handles Back button
	 * 
	 * @param evt
	 */
	private void jButton1ActionPerformed(java.awt.event.ActionEvent evt) {

		// Back navigation. Whatever the caller, the parent's submit flag is cleared, the parent is
		// shown full screen and this window closes; only a normal-sale parent is also refocused.
		if (!UserManagement.getInstance().sessionTimedout()) {
			System.out.println(" FormName in the back button " + FormName);
			if (FormName.equals("JFrameNormalSale")) {
				((JFrameParent) parent).submitFlag = false;

				parent.setVisible(true);
				parent.setWindowFull(graphicsDevice);
				((JFrameNormalSale) parent).setCustomFocus();
				dispose();
			} else {
				if (flag || FormName.equals("JFrameHotKeys")) {
					System.out.println("Hot keys flag  " + flag);
					((JFrameParent) parent).submitFlag = false;

					parent.setVisible(true);
					parent.setWindowFull(graphicsDevice);
					dispose();
				} else {
					if (strTransactionNumber != null && FormName.equals("JFrameRefundSale")) {

						System.out.println(" From refund sale ");
						((JFrameParent) parent).submitFlag = false;
						parent.setVisible(true);
						parent.setWindowFull(graphicsDevice);
						dispose();
					} else if (strTransactionNumber != null && FormName.equals("JFrameRefundVerified")) {

						System.out.println(" From refund sale Verified ");
						((JFrameParent) parent).submitFlag = false;
						parent.setVisible(true);
						parent.setWindowFull(graphicsDevice);
						dispose();
					} else if (strTransactionNumber != null && FormName.equals("JFrameExchangeSale")) {

						((JFrameParent) parent).submitFlag = false;
						parent.setVisible(true);
						parent.setWindowFull(graphicsDevice);
						dispose();
					} else {
						((JFrameParent) parent).submitFlag = false;
						parent.setVisible(true);
						parent.setWindowFull(graphicsDevice);
						dispose();
					}
				}
			}
		}

		else {
			JFrameParent.currentFrame.dispose();
			UserManagement.getInstance().reLoginScreen();
			this.dispose(true);
		}

	}

	/**
	 * Normalizes a cost value: trimmed text, or "0" for null, blank or the literal text null. For
	 * example, " 4.50 " gives "4.50".
	 */
	public String getUnitCost(String pStr) {
		if (pStr != null && pStr.trim().length() > 0 && !pStr.trim().equalsIgnoreCase("null")) {
			return pStr.trim();
		} else {
			return "0";
		}
	}

	/**
	 * This method does a custom search
	 * @param searchkey
	 */
	public void customSerach(String searchkey) {
		// UPC search for scanned codes. Rows come from Item.getData with the UPC key, and each one
		// is priced from the customer's price book when the book holds its UPC.
		try {
			String itemId = null, upc = null, sellingPrice = null, discountId = null;
			String discountRate = null, taxId = null, taxRate1 = null, taxRate2 = null;
			String dependent = null, minTaxable = null, itemName = null, costPrice = null;
			String columnName = null, sizeDes = null, styleDes = null, colorDes = null;
			String lDiscountType = "";
			int lPriceBookId = -1;
			String minTaxable2 = null;

			Item item = new Item();

			DiscountDetails discountDetails = new DiscountDetails();
			ArrayList aList = item.getData("UPC", searchkey);
			// Price-book prices are keyed by UPC. The customer id comes from an exchange-sale
			// parent and is blank otherwise.
			Hashtable<String, String> htPriceList = item.getPriceBookedSellingPrice(
					((parent instanceof JFrameExchangeSale) ? ((JFrameExchangeSale) parent).jTextFieldCustomerID.getText() : ""));

			if (aList != null) {
				System.out.println("aListhi : " + aList.size());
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
							// For example, a book entry of 4.25 for the row's UPC replaces the
							// item's own price. A failed lookup drops the row instead of showing
							// it.
							if ((htPriceList != null) && (!htPriceList.isEmpty()) && (htPriceList.containsKey(data[1]))) {
								sellingPrice = htPriceList.get(data[1]);
							} else {
								sellingPrice = data[2];
							}
						} catch (Exception e) {
							flagAddItem = false;
							_logger.debug("selling price for itemId [" + itemId + "] could not fetched.");
						}


						// The discount comes from the transaction's price book. The item's
						// discount id and rate go in, and the booked id and rate come back.
						lPriceBookId = discountDetails.getPricebookIdPerTransaction("");
						String[] lDiscount = item.getPriceBookedDiscount(data[3], data[4], lPriceBookId);

						discountId = lDiscount[0];

						discountRate = lDiscount[1];

						taxId = data[5];
						try {
							// A tax-inclusive flag of 1 or true (trimmed, any case) sets both tax
							// rates in the row to 0; any other value keeps the item's rates.
							if ((data[12] != null) && ((data[12].trim().equalsIgnoreCase("1")) || (data[12].trim().equalsIgnoreCase("true")))) {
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
						// Cost goes through getUnitCost, so a missing cost shows as 0.
						costPrice = getUnitCost(data[11]);

						// Missing size, style or color descriptions are shown as N/A.
						if (data[13] != null)
							sizeDes = data[13];
						else
							sizeDes = "N/A";

						if (data[14] != null)
							styleDes = data[14];
						else
							styleDes = "N/A";

						if (data[15] != null)
							colorDes = data[15];
						else
							colorDes = "N/A";

						if (flagAddItem) {
							addRow(itemId, upc, itemName, sellingPrice, discountId, discountRate, taxId, taxRate1,
									taxRate2, dependent, minTaxable, costPrice, sizeDes, styleDes, colorDes,
									lDiscountType, "0", "0", minTaxable2);
						}
					}
				} catch (Exception e) {
					_logger.debug("Some exception occur at item Lookup in serching the item");
				}

				// addRow fires a structure change that rebuilds the columns, so they are hidden
				// and resized again after the rows are in.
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
				// A null list shows the no-data message and empties the table. An empty list only
				// removes the old rows from the model, with no message.
				JOptionPane.showMessageDialog(this, ConstantMessages.POS_NO_DATA_MESSAGE);
				tableModel.setRowCount(0);
			}
		} catch (Exception e) {
			_logger.debug("Exception ItemLookup " + e);
		}
	}

	/**
	 * This method handles query string
	 * 
	 * @return
	 */
	public String getQueryString() {
		// Builds the WHERE suffix from the filters. Each non-blank field or combo value adds " and
		// <column> like '%value%'" after passing through allowSpclChars, and a "- SELECT -" choice
		// counts as blank; with no filters the result is a single space. For example, name cola
		// and department DRINKS give " and a.name like '%cola%' and de.name like '%DRINKS%'"
		// before allowSpclChars. The aliases must match the FROM clause this is appended to.
		String query = " ";
		String itemid = ((jTextField1.getText() != null) && (jTextField1.getText().trim().length() != 0)) ? "%"
				+ jTextField1.getText() + "%" : null;
		if (itemid != null)
			query = query + " and a.itemid like '" + Miscellaneous.allowSpclChars(itemid) + "'";
		String itemupc = ((jTextField2.getText() != null) && (jTextField2.getText().trim().length() != 0)) ? "%"
				+ jTextField2.getText() + "%" : null;
		if (itemupc != null)
			query = query + " and a.upc like '" + Miscellaneous.allowSpclChars(itemupc) + "'";
		String itemName = ((jTextField3.getText() != null) && (jTextField3.getText().trim().length() != 0)) ? "%"
				+ jTextField3.getText() + "%" : null;
		if (itemName != null)
			query = query + " and a.name like '" + Miscellaneous.allowSpclChars(itemName) + "'";
		// The selection is never null here, because every combo model starts with a blank entry
		// that it selects.
		String department = (jComboDept.getSelectedItem()).toString();
		department = ((department != null) && (department.trim().length() != 0)
				&& !department.equalsIgnoreCase("- SELECT -")) ? "%" + department + "%" : null;
		if (department != null)
			query = query + " and de.name like  '" + Miscellaneous.allowSpclChars(department) + "'";
		String category = (jComboCat.getSelectedItem()).toString();
		category = ((category != null) && (category.trim().length() != 0) && !category.equalsIgnoreCase("- SELECT -"))
				? "%" + category + "%"
				: null;
		if (category != null)
			query = query + " and ca.description like '" + Miscellaneous.allowSpclChars(category) + "'";
		String subcategory = (jComboSubCat.getSelectedItem()).toString();
		subcategory = ((subcategory != null) && (subcategory.trim().length() != 0)
				&& !subcategory.equalsIgnoreCase("- SELECT -")) ? "%" + subcategory + "%" : null;
		if (subcategory != null)
			query = query + " and sc.description like '" + Miscellaneous.allowSpclChars(subcategory) + "'";
		String vendor = (jComboVendor.getSelectedItem()).toString();
		vendor = ((vendor != null) && (vendor.trim().length() != 0) && !vendor.equalsIgnoreCase("- SELECT -"))
				? "%" + vendor + "%"
				: null;
		if (vendor != null)
			query = query + " and ve.name like '" + Miscellaneous.allowSpclChars(vendor) + "'";
		String color = (jComboColor.getSelectedItem()).toString();
		color = ((color != null) && (color.trim().length() != 0) && !color.equalsIgnoreCase("- SELECT -"))
				? "%" + color + "%"
				: null;
		if (color != null)
			query = query + " and co.description like '" + Miscellaneous.allowSpclChars(color) + "'";
		String style = (jComboStyle.getSelectedItem()).toString();
		style = ((style != null) && (style.trim().length() != 0) && !style.equalsIgnoreCase("- SELECT -"))
				? "%" + style + "%"
				: null;
		if (style != null)
			query = query + " and st.description like '" + Miscellaneous.allowSpclChars(style) + "'";
		String size = (jComboSize.getSelectedItem()).toString();
		size = ((size != null) && (size.trim().length() != 0) && !size.equalsIgnoreCase("- SELECT -")) ? "%" + size + "%"
				: null;
		if (size != null)
			query = query + " and si.description like '" + Miscellaneous.allowSpclChars(size) + "'";
		String brand = (jComboBrand.getSelectedItem()).toString();
		brand = ((brand != null) && (brand.trim().length() != 0) && !brand.equalsIgnoreCase("- SELECT -"))
				? "%" + brand + "%"
				: null;
		if (brand != null)
			query = query + " and br.description like '" + Miscellaneous.allowSpclChars(brand) + "'";
		String season = (jComboSeason.getSelectedItem()).toString();
		season = ((season != null) && (season.trim().length() != 0) && !season.equalsIgnoreCase("- SELECT -"))
				? "%" + season + "%"
				: null;
		if (season != null)
			query = query + " and se.description like '" + Miscellaneous.allowSpclChars(season) + "'";
		return query;

	}

	/**
	 * This method does the custom search or returns the data
	 */
	public void customSerach() {
		// Lists either the local items that match the current filters or, once itemFetchedFromCAS
		// is set, the cached remote rows. Both go through the same row-building steps as the UPC
		// search, inside Item.beginTransaction and endTransaction.
		_logger.debug("Performing custom search");
		Item item = new Item();
		try {
			String itemId = null, upc = null, sellingPrice = null, discountId = null;
			String discountRate = null, taxId = null, taxRate1 = null, taxRate2 = null;
			String dependent = null, minTaxable = null, itemName = null, costPrice = null;
			String columnName = null, sizeDes = null, styleDes = null, colorDes = null;
			String lDiscountType = "";
			String storeId = "";
			String venueId = "";
			int lPriceBookId = -1;
			String minTaxable2 = null;
			if (parent instanceof JFrameExchangeSale) {
				((JFrameExchangeSale) parent).jTextFieldCustomerID.getText();
			}
			ItemTableHandler itemTable = new ItemTableHandler();
			item.beginTransaction();
			new DiscountDetails();
			ArrayList aList = new ArrayList();
			String queryString = "";
			// Remote rows are taken as they are, so the filters in the panel apply only to the
			// local query.
			if (!itemFetchedFromCAS) {
				queryString = getQueryString();
				aList = item.getData("ALL", queryString);
			} else {
				aList = lCASItemData;
			}

			Hashtable<String, String> htPriceList = item.getPriceBookedSellingPrice(((parent instanceof JFrameExchangeSale) ? ((JFrameExchangeSale) parent).jTextFieldCustomerID.getText() : ""));
			if (aList != null) {

				System.out.println("aListhi : " + aList.size());
				rows.removeAllElements();
				Iterator listIterator = aList.iterator();
				boolean flagAddItem = false;
				try {
					int count = 0;

					//Query To fetch the store id and venue id of the register
					String str = "SELECT r.storeid,s.venueid from register r, store s where r.registerid = '" + UserManagement.getInstance().getRegisterID() + "' and r.storeid = s.storeid";
					ArrayList dataList = itemTable.getData(str);
					if (dataList != null && dataList.size() > 0) {
						storeId = ((String[]) dataList.get(0))[0];
						venueId = ((String[]) dataList.get(0))[1];
					}
					while (listIterator.hasNext()) {
						flagAddItem = true;
						String[] data = (String[]) listIterator.next();
						itemId = data[0];
						upc = data[1];

						try {
							if ((htPriceList != null) && (!htPriceList.isEmpty()) && (htPriceList.containsKey(data[1]))) {
								sellingPrice = htPriceList.get(data[1]);
							} else {

								sellingPrice = data[2];
							}
						} catch (Exception e) {
							flagAddItem = false;
							_logger.debug("selling price for itemId [" + itemId + "] could not fetched.");
						}
						// Remote rows carry the discount type at 35 and the second minimum taxable
						// at 37; local rows carry them at 16 and 17.
						if (itemFetchedFromCAS) {
							lDiscountType = data[35];
						} else {
							lDiscountType = data[16];
						}

						taxId = data[5];
						try {
							if ((data[12] != null) && ((data[12].trim().equalsIgnoreCase("1")) || (data[12].trim().equalsIgnoreCase("true")))) {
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
						if (itemFetchedFromCAS) {
							minTaxable2 = data[37];
						} else {
							minTaxable2 = data[17];
						}
						itemName = data[10];
						costPrice = getUnitCost(data[11]);

						if (data[13] != null)
							sizeDes = data[13];
						else
							sizeDes = "N/A";

						if (data[14] != null)
							styleDes = data[14];
						else
							styleDes = "N/A";

						if (data[15] != null)
							colorDes = data[15];
						else
							colorDes = "N/A";

						if (flagAddItem) {
							addRow(itemId, upc, itemName, sellingPrice, discountId, discountRate, taxId, taxRate1,
									taxRate2, dependent, minTaxable, costPrice, sizeDes, styleDes, colorDes,
									lDiscountType, "0", "0", minTaxable2);
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
					_logger.debug("Some exception occur at item Lookup in serching the item");
				}
				// Columns are hidden again after the structure changes fired by addRow, here
				// including column 16.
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
			} else {
				JOptionPane.showMessageDialog(this, ConstantMessages.POS_NO_DATA_MESSAGE);
				tableModel.setRowCount(0);
			}
		} catch (Exception e) {
			_logger.debug(e.getMessage(), e);
		} finally {
			try {
				// endTransaction is always attempted, and any failure it raises is ignored.
				item.endTransaction();
			} catch (Exception lExp) {
			}
		}
	}




	/**
	 * This method disposes the window together with its parent
	 */
	public void dispose(boolean pIsSessionTimeout) {
		// Timeout path: the parent is disposed together with this window instead of being
		// restored.
		parent.dispose();
		super.dispose();
	}

	/**
	 * This method disposes the window
	 */
	@Override
	public void dispose() {
		// Normal close: the parent is re-enabled, its submit flag cleared and the parent shown
		// before this window goes. Without a parent, only this window closes.
		if (parent != null) {
			parent.setEnabled(true);
			((JFrameParent) parent).submitFlag = false;
			parent.setVisible(true);
		}
		super.dispose();
	}



	/**
	 * This method perform Cancel action
	 */
	private void jButtonCancelActionPerformed(java.awt.event.ActionEvent evt) {
		// Closes the lookup and hands control back to the parent, re-enabled and visible with its
		// submit flag cleared.
		dispose();
		parent.setEnabled(true);
		((JFrameParent) parent).submitFlag = false;
		parent.setVisible(true);
	}

	/**
	 * This method search the item data from CAS
	 * @param evt
	 */
	private void jButtonSearchCASActionPerformed(java.awt.event.ActionEvent evt) {
		// Remote search runs only while the session is live. Its failures are printed and the
		// window stays open.
		if (!UserManagement.getInstance().sessionTimedout()) {
			try {
				customSearchCAS();
			} catch (Exception e) {
				e.printStackTrace();
			}
		} else {
			JFrameParent.currentFrame.dispose();
			UserManagement.getInstance().reLoginScreen();
			this.dispose(true);
		}
	}

	public void customSearchCAS() throws Exception {
		// Collects the remote database settings from the POS connection properties and starts the
		// remote search.
		try {
			UserManagement lUserManagement = UserManagement.getInstance();
			String serverDBLocation = null, serverDBName = null, serverDBUserName = null, serverDBPassword = null;
			Properties lProperties = Constants.posConnectionDetails;
			_logger.info("parsing system.properties for getting server information.");
			// Location, database name and user name must all be present and non-empty; otherwise a
			// message is shown and nothing runs.
			if (lProperties.getProperty("server.db.location") == null
					|| lProperties.getProperty("server.db.location").length() == 0
					|| lProperties.getProperty("server.db.name") == null
					|| lProperties.getProperty("server.db.name").length() == 0
					|| lProperties.getProperty("server.db.user.name") == null
					|| lProperties.getProperty("server.db.user.name").length() == 0) {
				JOptionPane.showMessageDialog(this, ConstantMessages.POS_NO_DATABASE_INFO);
				return;
			}
			// The search runs only when pos.code.active.key is YES after trimming, in any case.
			// Any other value silently does nothing.
			if (lProperties.getProperty("pos.code.active.key") != null
					&& lProperties.getProperty("pos.code.active.key").trim().toUpperCase().equals("YES")) {
				serverDBLocation = lProperties.getProperty("server.db.location");
				serverDBName = lProperties.getProperty("server.db.name");
				serverDBUserName = lProperties.getProperty("server.db.user.name");
				serverDBPassword = lProperties.getProperty("server.db.user.password");
				// Security.addProvider returns without change when the provider is already
				// installed, so repeated searches register it only once.
				Security.addProvider(new SunJCE());

				serverDBName = ConfigurationFactory.getInstance().decryptText(serverDBName);
				serverDBUserName = ConfigurationFactory.getInstance().decryptText(serverDBUserName);
				serverDBPassword = ConfigurationFactory.getInstance().decryptText(serverDBPassword);


				String queryString = getQueryString();
				// Request order: location, database name, user name, password, merchant id,
				// register id, an empty value, then the filter suffix. The name, user name and
				// password were decrypted above, and the location is passed as read.
				String[] lRequestData = { serverDBLocation, serverDBName, serverDBUserName, serverDBPassword,
						lUserManagement.getMerchantID(), lUserManagement.getRegisterID(), "", queryString };
				killThread = false;
				testflag = true;
				// Puts the result model back, because a remote search that found nothing leaves an
				// empty DefaultTableModel on the table.
				jTable1.setModel(tableModel);
				this.searchInCAS(lRequestData);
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
		// enter blocks until exit is called. A secondary loop keeps the event queue pumping while
		// it waits.
		SecondaryLoop waitLoop = Toolkit.getDefaultToolkit().getSystemEventQueue().createSecondaryLoop();
		// The one-shot timer fires on the event thread after the given time and ends the loop. For
		// example, 8000 gives an eight-second pause during which repaints and clicks still run.
		Timer waitEnd = new Timer(millis, e -> waitLoop.exit());
		waitEnd.setRepeats(false);
		waitEnd.start();
		waitLoop.enter();
	}

	/**
	 * Retry counter shared by both searchInCAS overloads. The shown code only ever increments it,
	 * so its limit counts across the whole life of the frame.
	 */
	int count = 0;

	/**
	 * This method search the item in cas
	 * @param requestData
	 */
	public void searchInCAS(final String[] requestData) {
		// Fetches remote rows into lCASItemData, then acts on the processor's status.
		int timeout = 8000;
		ExternalRequestProcessor lRequestProcessor = new ExternalRequestProcessor();
		try {
			lCASItemData = lRequestProcessor.getQOHDataFromCASInPOS(requestData);
		} catch (Exception exp) {
			_logger.error("Exception in fetching Data from CAS", exp);
		}

		// Status below 0 means no connection, and 0 means nothing found. For both, always-on-top
		// is dropped while the message is up so the dialog is not hidden, then restored.
		if (lRequestProcessor.getCasConnectionStatus() < 0) {
			setAlwaysOnTop(false);
			JOptionPane.showMessageDialog(JFrameParent.currentFrame,
					"Unable to connect to CAS. Please try again.");
			setAlwaysOnTop(true);
			lRequestProcessor.setCasConnectionStatus(0);
		} else if (lRequestProcessor.getCasConnectionStatus() == 0) {
			setAlwaysOnTop(false);
			JOptionPane.showMessageDialog(JFrameParent.currentFrame, "Sorry data is not found.");
			setAlwaysOnTop(true);
			lRequestProcessor.setCasConnectionStatus(0);

		} else {

			// When it runs, this thread lists a non-empty remote result through customSerach().
			// For an empty result it sets killThread and clears the rows.
			final Thread reader = new Thread("reader") {
				public void run() {
					String lDiscountType = "";
					String lPriceBookId = "";
					new DiscountDetails();
					new Item();
					try {
						if ((lCASItemData != null) && (!lCASItemData.isEmpty())) {
							rows.removeAllElements();
							itemFetchedFromCAS = true;
							killThread = false;
							customSerach();

						} else if (lCASItemData.isEmpty()) {
							try {
								java.lang.Thread.currentThread().setPriority(Thread.MIN_PRIORITY);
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
			final Thread cont = new Thread("interruptor") {
				public void run() {
					reader.interrupt();
				}
			};
			try {
				// Each pass stops if killThread is set. If data has arrived it shows the rows and
				// stops. Otherwise it waits, and while count is 0 or 1 it runs the reader and
				// repeats the fetch by calling this method again.
				while (true) {
					if (killThread) {
						break;
					}

					else if ((lCASItemData != null) && (!lCASItemData.isEmpty())) {
						reader.interrupt();
						rows.removeAllElements();
						itemFetchedFromCAS = true;
						killThread = false;
						customSerach();
						break;
					} else {
						// The wait keeps the screen answering while the remote side may still be
						// filling the result.
						waitKeepingTheScreenResponsive(timeout);
						if (count <= 1) {
							count = count + 1;
							reader.start();
							reader.join();
							testflag = false;
							killThread = false;
							searchInCAS(requestData);
						}


						if (!reader.isAlive() || !reader.isAlive())
							break;

					}

				}
				// A stopped or empty search ends with a message and a fresh empty table model.
				// customSearchCAS and the POS search put tableModel back next time.
				if ((killThread) || (lCASItemData.isEmpty())) {
					setAlwaysOnTop(false);
					JOptionPane.showMessageDialog(this, "Connection terminated, unable to locate the item.");
					jTable1.setModel(new DefaultTableModel());
					Thread.currentThread().interrupt();
				}
			} catch (Exception exp) {
				_logger.error("Exception in Delaying Thread", exp);
			}
		}


	}


	/**
	 * Builds the remote item query for one kind of filter, limited to items whose Status equals
	 * pStatus. Every variant selects the same 17 columns: 0 ItemID, 1 UPC, 2 price, 3 discount id,
	 * 4 rate, 5 tax id, 6-7 tax rates, 8 dependant as 'true' or 'false', 9 minimum taxable, 10
	 * name, 11 unit cost, 12 tax-inclusive flag, 13-15 size, style and color, 16 discount type.
	 * Positions 0-15 match what the row builders read. MySQL IF() turns missing discount and tax
	 * values into '' or 0.
	 */
	public String getRowDataFromCAS(String pValue, String pColumnName, String pTableName, String pStatus) {
		String sqlStr = null;

		// A named filter matches pValue anywhere in the related name or description. ALL appends
		// pValue verbatim after the joins, which is where getQueryString's " and ..." suffix fits.
		// Any other name filters the item column with that name and orders by it.
		if (pColumnName.equalsIgnoreCase("department"))
			sqlStr = "select ItemID,UPC,SellingPrice,if(a.DiscountID is null,'',a.DiscountID) DiscountID,if(b.rate is null,0,b.rate) discountrate,if(a.TaxID is null,'',a.TaxID) TaxID,if(c.taxrate1 is null,0,c.taxrate1) taxrate1,if(c.taxrate2 is null,0,c.taxrate2) taxrate2,if(c.dependant is null || c.dependant = 0,'false','true') dependant,if(c.minTaxable is null,0,c.minTaxable) minTaxable,a.Name, a.CostPrice UnitCost,a.taxinc,sze.description,sty.description,col.description,b.discounttype from "
					+ pTableName + " a LEFT JOIN discount b"
					+ " ON a.discountid=b.discountid LEFT JOIN taxtypes c ON a.taxid=c.taxid LEFT JOIN department dep ON a.departmentid= dep.departmentid LEFT JOIN size sze ON a.SizeId= sze.SizeId LEFT JOIN style sty ON a.StyleId= sty.StyleId  LEFT JOIN color col ON a.colorId= col.colorId  where a.Status='"
					+ pStatus + "' and dep.name like '%" + pValue + "%' order by dep.departmentid ";

		else if (pColumnName.equalsIgnoreCase("category"))
			sqlStr = "select ItemID,UPC,SellingPrice,if(a.DiscountID is null,'',a.DiscountID) DiscountID,if(b.rate is null,0,b.rate) discountrate,if(a.TaxID is null,'',a.TaxID) TaxID,if(c.taxrate1 is null,0,c.taxrate1) taxrate1,if(c.taxrate2 is null,0,c.taxrate2) taxrate2,if(c.dependant is null || c.dependant = 0,'false','true') dependant,if(c.minTaxable is null,0,c.minTaxable) minTaxable,a.Name, a.CostPrice UnitCost,a.taxinc,sze.description,sty.description,col.description,b.discounttype from "
					+ pTableName + " a LEFT JOIN discount b"
					+ " ON a.discountid=b.discountid LEFT JOIN taxtypes c ON a.taxid=c.taxid LEFT JOIN category cat ON a.CategoryID= cat.CategoryID LEFT JOIN size sze ON a.SizeId= sze.SizeId LEFT JOIN style sty ON a.StyleId= sty.StyleId  LEFT JOIN color col ON a.colorId= col.colorId  where a.Status='"
					+ pStatus + "' and cat.description like '%" + pValue + "%' order by cat.CategoryID ";

		else if (pColumnName.equalsIgnoreCase("subCategory"))
			sqlStr = "select ItemID,UPC,SellingPrice,if(a.DiscountID is null,'',a.DiscountID) DiscountID,if(b.rate is null,0,b.rate) discountrate,if(a.TaxID is null,'',a.TaxID) TaxID,if(c.taxrate1 is null,0,c.taxrate1) taxrate1,if(c.taxrate2 is null,0,c.taxrate2) taxrate2,if(c.dependant is null || c.dependant = 0,'false','true') dependant,if(c.minTaxable is null,0,c.minTaxable) minTaxable,a.Name, a.CostPrice UnitCost,a.taxinc,sze.description,sty.description,col.description,b.discounttype from "
					+ pTableName + " a LEFT JOIN discount b"
					+ " ON a.discountid=b.discountid LEFT JOIN taxtypes c ON a.taxid=c.taxid LEFT JOIN subcategory subcat ON a.SubCategoryID= subcat.SubCategoryID LEFT JOIN size sze ON a.SizeId= sze.SizeId LEFT JOIN style sty ON a.StyleId= sty.StyleId  LEFT JOIN color col ON a.colorId= col.colorId where a.Status='"
					+ pStatus + "' and subcat.description like '%" + pValue + "%' order by subcat.SubCategoryID ";

		else if (pColumnName.equalsIgnoreCase("supplierName"))
			sqlStr = "select ItemID,UPC,SellingPrice,if(a.DiscountID is null,'',a.DiscountID) DiscountID,if(b.rate is null,0,b.rate) discountrate,if(a.TaxID is null,'',a.TaxID) TaxID,if(c.taxrate1 is null,0,c.taxrate1) taxrate1,if(c.taxrate2 is null,0,c.taxrate2) taxrate2,if(c.dependant is null || c.dependant = 0,'false','true') dependant,if(c.minTaxable is null,0,c.minTaxable) minTaxable,a.Name, a.CostPrice UnitCost,a.taxinc, sze.description, sty.description,col.description,b.discounttype from "
					+ pTableName + " a LEFT JOIN discount b"
					+ " ON a.discountid=b.discountid LEFT JOIN taxtypes c ON a.taxid=c.taxid LEFT JOIN vendor ven ON a.SupplierName= ven.VendorCode LEFT JOIN size sze ON a.SizeId= sze.SizeId LEFT JOIN style sty ON a.StyleId= sty.StyleId  LEFT JOIN color col ON a.colorId= col.colorId where a.Status='"
					+ pStatus + "' and ven.name like '%" + pValue + "%' order by ven.VendorCode ";

		else if (pColumnName.equalsIgnoreCase("size"))
			sqlStr = "select ItemID,UPC,SellingPrice,if(a.DiscountID is null,'',a.DiscountID) DiscountID,if(b.rate is null,0,b.rate) discountrate,if(a.TaxID is null,'',a.TaxID) TaxID,if(c.taxrate1 is null,0,c.taxrate1) taxrate1,if(c.taxrate2 is null,0,c.taxrate2) taxrate2,if(c.dependant is null || c.dependant = 0,'false','true') dependant,if(c.minTaxable is null,0,c.minTaxable) minTaxable,a.Name, a.CostPrice UnitCost,a.taxinc,sze.description, sty.description,col.description,b.discounttype  from "
					+ pTableName + " a LEFT JOIN discount b"
					+ " ON a.discountid=b.discountid LEFT JOIN taxtypes c ON a.taxid=c.taxid LEFT JOIN size sze ON a.SizeId= sze.SizeId LEFT JOIN style sty ON a.StyleId= sty.StyleId  LEFT JOIN color col ON a.colorId= col.colorId where a.Status='"
					+ pStatus + "' and sze.description like '%" + pValue + "%' order by sze.description ";
		else if (pColumnName.equalsIgnoreCase("style"))
			sqlStr = "select ItemID,UPC,SellingPrice,if(a.DiscountID is null,'',a.DiscountID) DiscountID,if(b.rate is null,0,b.rate) discountrate,if(a.TaxID is null,'',a.TaxID) TaxID,if(c.taxrate1 is null,0,c.taxrate1) taxrate1,if(c.taxrate2 is null,0,c.taxrate2) taxrate2,if(c.dependant is null || c.dependant = 0,'false','true') dependant,if(c.minTaxable is null,0,c.minTaxable) minTaxable,a.Name, a.CostPrice UnitCost,a.taxinc,sze.description,sty.description,col.description,b.discounttype from "
					+ pTableName + " a LEFT JOIN discount b"
					+ " ON a.discountid=b.discountid LEFT JOIN taxtypes c ON a.taxid=c.taxid LEFT JOIN style sty ON a.StyleId= sty.StyleId LEFT JOIN size sze ON a.SizeId= sze.SizeId LEFT JOIN color col ON a.colorId= col.colorId where a.Status='"
					+ pStatus + "' and sty.description like '%" + pValue + "%' order by sty.description ";

		else if (pColumnName.equalsIgnoreCase("color"))
			sqlStr = "select ItemID,UPC,SellingPrice,if(a.DiscountID is null,'',a.DiscountID) DiscountID,if(b.rate is null,0,b.rate) discountrate,if(a.TaxID is null,'',a.TaxID) TaxID,if(c.taxrate1 is null,0,c.taxrate1) taxrate1,if(c.taxrate2 is null,0,c.taxrate2) taxrate2,if(c.dependant is null || c.dependant = 0,'false','true') dependant,if(c.minTaxable is null,0,c.minTaxable) minTaxable,a.Name, a.CostPrice UnitCost,a.taxinc,sze.description,sty.description,colr.description,b.discounttype from "
					+ pTableName + " a LEFT JOIN discount b"
					+ " ON a.discountid=b.discountid LEFT JOIN taxtypes c ON a.taxid=c.taxid LEFT JOIN color colr ON a.ColorId= colr.ColorId LEFT JOIN size sze  ON a.sizeId= sze.sizeid  LEFT JOIN style sty  ON a.styleId= sty.styleid where a.Status='"
					+ pStatus + "' and colr.description like '%" + pValue + "%' order by colr.description ";
		else if (pColumnName.equalsIgnoreCase("ALL"))
			sqlStr = "select ItemID,UPC,SellingPrice,if(a.DiscountID is null,'',a.DiscountID) DiscountID,if(b.rate is null,0,b.rate) discountrate,if(a.TaxID is null,'',a.TaxID) TaxID,if(c.taxrate1 is null,0,c.taxrate1) taxrate1,if(c.taxrate2 is null,0,c.taxrate2) taxrate2,if(c.dependant is null || c.dependant = 0,'false','true') dependant,if(c.minTaxable is null,0,c.minTaxable) minTaxable,a.Name, a.CostPrice UnitCost,a.taxinc,si.description,st.description,co.description,b.discounttype from "
					+ pTableName + " a LEFT JOIN discount b"
					+ " ON a.discountid=b.discountid LEFT JOIN taxtypes c ON a.taxid=c.taxid LEFT JOIN color co ON a.ColorId= co.ColorId LEFT JOIN size si  ON a.sizeId= si.sizeid  LEFT JOIN style st  ON a.styleId= st.styleid,category ca,subcategory sc,department de,vendor ve where a.departmentid=de.departmentid and a.categoryid=ca.categoryid and a.subcategoryid=sc.subcategoryid and a.suppliername=ve.vendorcode and a.Status='"
					+ pStatus + "' " + pValue;
		else
			sqlStr = "select ItemID,UPC,SellingPrice,if(a.DiscountID is null,'',a.DiscountID) DiscountID,if(b.rate is null,0,b.rate) discountrate,if(a.TaxID is null,'',a.TaxID) TaxID,if(c.taxrate1 is null,0,c.taxrate1) taxrate1,if(c.taxrate2 is null,0,c.taxrate2) taxrate2,if(c.dependant is null || c.dependant = 0,'false','true') dependant,if(c.minTaxable is null,0,c.minTaxable) minTaxable,a.Name, a.CostPrice UnitCost,a.taxinc,sze.description ,sty.description,col.description,b.discounttype  from "
					+ pTableName + " a LEFT JOIN discount b"
					+ " ON a.discountid=b.discountid LEFT JOIN taxtypes c ON a.taxid=c.taxid LEFT JOIN size sze ON a.sizeid=sze.sizeid LEFT JOIN style sty ON a.styleid=sty.styleid LEFT JOIN color col ON a.colorid=col.colorid   where a.Status='"
					+ pStatus + "' and a." + pColumnName + " like '%" + pValue + "%' order by " + pColumnName + "";

		// The text is returned unexecuted; pTableName decides which item table is queried.
		return sqlStr;

	}


	/**
	 * This method search the item in POS
	 * @param evt
	 */
	private void jButtonSearchActionPerformed(java.awt.event.ActionEvent evt) {

		// The POS search is handed to ProductHunter with the current filter suffix, the
		// exchange-sale parent if there is one, and this frame. The model is restored first in
		// case a remote search blanked the table.
		if (!UserManagement.getInstance().sessionTimedout()) {
			boolean searchInCas = false;
			jTable1.setModel(tableModel);
			ProductHunter phunter = new ProductHunter();
			phunter.customSerach(getQueryString(), (parent instanceof JFrameExchangeSale) ? (JFrameExchangeSale) parent : null, this, false, null);
			System.out.println("Hello in seach action");
		} else {
			JFrameParent.currentFrame.dispose();
			UserManagement.getInstance().reLoginScreen();
			this.dispose(true);
		}
	}

	/**
	 * This method add rows to table
	 * @param itemid
	 * @param UPC
	 * @param Name
	 * @param SellingPrice
	 * @param DiscountID
	 * @param DiscountRate
	 * @param TaxID
	 * @param TaxRate1
	 * @param TaxRate2
	 * @param Dependant
	 * @param MinTaxable
	 * @param pCostPrice
	 * @param pSize
	 * @param pStyle
	 * @param pColor
	 * @param lDiscountType
	 * @param calcTaxRate1
	 * @param calcTaxRate2
	 * @param minTaxable2
	 */

	public void addRow(String itemid, String UPC, String Name, String SellingPrice, String DiscountID,
			String DiscountRate, String TaxID, String TaxRate1, String TaxRate2, String Dependant, String MinTaxable,
			String pCostPrice, String pSize, String pStyle, String pColor, String lDiscountType, String calcTaxRate1,
			String calcTaxRate2, String minTaxable2) {
		// Appends one result row to the shared rows vector and then fires a structure change.
		Vector r = new java.util.Vector();
		r = createBlankElement(itemid, UPC, Name, SellingPrice, DiscountID, DiscountRate, TaxID, TaxRate1, TaxRate2,
				Dependant, MinTaxable, pCostPrice, pSize, pStyle, pColor, lDiscountType, calcTaxRate1, calcTaxRate2,
				minTaxable2);
		jTable1.addNotify();
		jTable1.revalidate();
		for (int row = 0; row < tableModel.getRowCount(); row++)
			for (int column = 0; column < tableModel.getColumnCount(); column++)
				isCellEditable(row, column);

		// Adding to rows changes the model directly, because the model keeps this vector as its
		// data.
		rows.addElement(r);
		// A structure change makes JTable rebuild its columns from the model, which drops hidden
		// and fixed widths. Callers therefore rerun HideColumn and setFixSize after a batch of
		// rows.
		tableModel.fireTableStructureChanged();
	}

	/**
	 * This method creates the row vector for the table
	 * @param itemid
	 * @param UPC
	 * @param Name
	 * @param SellingPrice
	 * @param DiscountID
	 * @param DiscountRate
	 * @param TaxID
	 * @param TaxRate1
	 * @param TaxRate2
	 * @param Dependant
	 * @param MinTaxable
	 * @param pCostPrice
	 * @param pSize
	 * @param pStyle
	 * @param pColor
	 * @param lDiscountType
	 * @param calcTaxRate1
	 * @param calcTaxRate2
	 * @param minTaxable2
	 * @return
	 */
	public java.util.Vector createBlankElement(String itemid, String UPC, String Name, String SellingPrice,
			String DiscountID, String DiscountRate, String TaxID, String TaxRate1, String TaxRate2, String Dependant,
			String MinTaxable, String pCostPrice, String pSize, String pStyle, String pColor, String lDiscountType,
			String calcTaxRate1, String calcTaxRate2, String minTaxable2) {
		// Returns the 17 cells in column order. Only id, UPC and name pass through
		// removeSpclChars, and calcTaxRate1 and calcTaxRate2 are not placed in the row.
		java.util.Vector t = new java.util.Vector();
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
		// A null or blank discount type is stored as an empty string, so later toString calls on
		// column 15 find a value.
		if (lDiscountType != null && lDiscountType.trim().length() > 0)
			t.addElement(lDiscountType);
		else
			t.addElement("");
		t.addElement(minTaxable2);

		return t;
	}

	/**
	 * This method set the list of data to table
	 */

	public void setDataList() {
		// Lists every item from Item.getItemData; a null list shows a message instead. Each Item's
		// getters fill one row, with a null cost price.
		Item item = new Item();
		ArrayList aList = item.getItemData();
		if (aList == null) {
			JOptionPane.showMessageDialog(this, " No Data in table ");
		} else {
			int size = aList.size();
			Item tempArr = null;
			HideColumn(0);
			HideColumn(1);
			HideColumn(2);
			HideColumn(3);
			HideColumn(4);
			HideColumn(15);
			for (int i = 0; i < size; i++) {
				tempArr = (Item) aList.get(i);
				addRow(tempArr.getItemID().toString(), tempArr.getUPC().toString(), tempArr.getName().toString(),
						tempArr.getSellingPrice().toString(), tempArr.getDiscount().toString(),
						tempArr.getDiscountRate().toString(), tempArr.getTax().toString(),
						tempArr.getTaxRate1().toString(), tempArr.getTaxRate2().toString(),
						String.valueOf(tempArr.getDependant()), tempArr.getMinTaxable().toString(), null,
						tempArr.getSize(), tempArr.getStyle(), tempArr.getColor(), tempArr.getDiscountType(), "0", "0",
						tempArr.getMinTaxable2());
			}
		}
	}
	/**
	 * This method set the list of data by transactionNumber to table
	 */
	public void setDataList(String strTransactionNumber) {
		// Same as the listing above, but limited to the items of the given transaction.
		Item item = new Item();
		ArrayList aList = item.getItemData(strTransactionNumber);
		if (aList == null) {
			JOptionPane.showMessageDialog(this, " No Data in table ");
		} else {
			int size = aList.size();
			Item tempArr = null;
			for (int i = 0; i < size; i++) {
				tempArr = (Item) aList.get(i);

				addRow(tempArr.getItemID().toString(), tempArr.getUPC().toString(), tempArr.getName().toString(),
						tempArr.getSellingPrice().toString(), tempArr.getDiscount().toString(),
						tempArr.getDiscountRate().toString(), tempArr.getTax().toString(),
						tempArr.getTaxRate1().toString(), tempArr.getTaxRate2().toString(),
						String.valueOf(tempArr.getDependant()), tempArr.getMinTaxable().toString(), null,
						tempArr.getSize(), tempArr.getStyle(), tempArr.getColor(), tempArr.getDiscountType(), "0", "0",
						tempArr.getMinTaxable2());
			}
		}
	}

	/**
	 * Handles table model changes by revalidating the table
	 */
	public void tableChanged(TableModelEvent e) {
		String msg = "";
		// The table is revalidated on every model change; the row and column range of the event is
		// not used further.
		jTable1.revalidate();
		int firstRow = e.getFirstRow();
		int lastRow = e.getLastRow();
		int index = e.getColumn();
	}

	/**
	 * This method selects the given cell
	 */
	public void selectCell(int row, int col) {
		// A -1 in either index leaves the selection alone. Otherwise exactly that one cell becomes
		// the selection.
		if (row != -1 && col != -1) {
			jTable1.setRowSelectionInterval(row, row);
			jTable1.setColumnSelectionInterval(col, col);
		}
	}

	/**
	 *  Event handler Method for Support Button.
	 */

	private void jButtonjButtonSupportActionPerformed(java.awt.event.ActionEvent evt) {

		// Only when live support is available: the lookup stops staying on top, and a
		// SupportTypeSelection is created but kept hidden.
		if (Miscellaneous.isLiveSupportAvailable()) {

			this.setAlwaysOnTop(false);

			SupportTypeSelection lSupportTypeSelection = new SupportTypeSelection();
			lSupportTypeSelection.setVisible(false);


		}

	}

	/**
	 * This method queries the editable state of every cell
	 */
	private void nonEditable(DefaultTableModel tableModel) {
		for (int row = 0; row < tableModel.getRowCount(); row++)
			for (int column = 0; column < tableModel.getColumnCount(); column++)
				tableModel.isCellEditable(row, column);
	}

	/**
	 * This method reports every cell as not editable.
	 */
	private boolean isCellEditable(int row, int column) {
		// Frame-level helper. The table itself refuses edits through the JTable subclass built in
		// initComponents.
		return false;
	}

	/**
	 * This method set the sale type
	 * @param pRefundFlag
	 * @param pVerifyItemData
	 */
	public void setSalesType(boolean pRefundFlag, boolean pVerifyItemData) {
		// lRefundverSaleFlag puts an exchange-sale click into refund mode. verifyItemData then
		// routes that refund line through SearchTransaction.
		lRefundverSaleFlag = pRefundFlag;
		verifyItemData = pVerifyItemData;
	}

	/**
	 * One String[3] per shown prompt field: its text field name JT_j, a code JC_j_m whose last
	 * part m is the mandatory flag, and the label text.
	 */
	ArrayList checkCompulsory = new ArrayList();
	/**
	 * Every prompt text field in prompt order, shown or not. Save maps each one to a
	 * SerialPromptInfo field.
	 */
	List<Component> componentsList = new ArrayList();
	/**
	 * Created once with the frame and reused by every displaySerializationPrompt call.
	 */
	JPanel jPanelSerialization = new JPanel(); //Serialization Panel
	JLabel jLableSerializationName; //Serialization label
	JTextField jTextFieldSerializationValue; // Field name
	JLabel jLabelSerializationIsMandetory; // Label name

	public void displaySerializationPrompt() {

		// Builds a prompt window from the first serialization row. Nothing opens when the handler
		// returns null.
		jFrameSerialPrompt = new JFrame();
		ItemTableHandler itemTableHandler = new ItemTableHandler();
		ArrayList arrayList = itemTableHandler.getSerializationPrompt("1");
		if (arrayList != null) {
			setDefaultCloseOperation(javax.swing.WindowConstants.DO_NOTHING_ON_CLOSE);
			jFrameSerialPrompt.setTitle("[POS] Set Serialization to Item");
			jFrameSerialPrompt.setLocation(this.getBounds().x, this.getBounds().y);
			jFrameSerialPrompt.setAlwaysOnTop(true);
			jFrameSerialPrompt.setResizable(false);

			jPanelSerialization.setLayout(null);

			jPanelSerialization.setBorder(javax.swing.BorderFactory.createBevelBorder(javax.swing.border.BevelBorder.RAISED));

			// After index 0, the row is read in groups of three: enabled flag, mandatory flag and
			// label. Group k starts at j = 1 + 3k, so the length must be 1 plus a multiple of
			// three.
			String[] serializeDetails = (String[]) arrayList.get(0);
			int y = 60;
			int fieldCounter = 0;
			JLabel header = new JLabel("Serialization Prompt ");
			header.setFont(new java.awt.Font("Arial", 1, 16));
			jPanelSerialization.add(header);
			header.setBounds(250, 20, 250, 19);

			for (int j = 1; j < serializeDetails.length; j += 3) {
				if (serializeDetails[j] != null) {
					if (serializeDetails[j].equals("1")) {
						fieldCounter++;
						String[] checkArray = new String[3];
						// The first field of a pair has its label at x 20 and its box at x 300; a
						// mandatory label gets a trailing asterisk.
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
							checkArray[1] = "JC_" + j + "_" + serializeDetails[j + 1];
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
							checkArray[1] = "JC_" + j + "_" + serializeDetails[j + 1];
							checkCompulsory.add(checkArray);
							componentsList.add(jTextFieldSerializationValue_j);
						}
						// After a full pair, the next fields start one line lower in the left
						// column.
						if (fieldCounter == 2) {
							y += 40;
							fieldCounter = 0;
						}
					} else {
						// A disabled group still gets a named text field, kept off the panel, so
						// Save sets the matching field to an empty string.
						JTextField jTextFieldSerializationValue_j = new JTextField();
						jTextFieldSerializationValue_j.setName("JT_" + j);
						componentsList.add(jTextFieldSerializationValue_j);
					}
				}
			}
			JButton jButtonSave = new javax.swing.JButton();
			jButtonSave.setText("Save");
			jButtonSave.setFont(new java.awt.Font("Arial", 1, 16));
			jPanelSerialization.add(jButtonSave);
			jButtonSave.setBounds(450, y + 60, 150, 50);
			jButtonSave.addActionListener(new java.awt.event.ActionListener() {

				public void actionPerformed(java.awt.event.ActionEvent evt) {
					jButtonSaveActionPerformed(evt);
				}
			});
			// Adds room for the button and the window border below the last line.
			y += 160;
			jFrameSerialPrompt.add(jPanelSerialization);
			jFrameSerialPrompt.setSize(1024, y);
			jFrameSerialPrompt.setVisible(true);
		}


	}

	/**
	 * This method handles action performed on save button .
	 * @param evt
	 */
	private void jButtonSaveActionPerformed(java.awt.event.ActionEvent evt) {
		// Mandatory fields are checked first, and the check stops at the first empty one. Each
		// field's j, taken from its JT_j name, then picks the SerialPromptInfo setter: 1 serial
		// number, 4 register, 7 user, 10 item id, 13 date, 16 type, 19 number, 22 and 25 customer
		// name and address, 28 and 31 vendor name and licence, 34-61 the ten extra fields.
		if (!UserManagement.getInstance().sessionTimedout()) {
			for (int i = 0; i < checkCompulsory.size(); i++) {
				String[] comPulsoryObj = (String[]) checkCompulsory.get(i);
				// For example, JC_7_1 splits into JC, 7 and 1; the third part, 1, marks the field
				// as mandatory.
				String[] compulsory = comPulsoryObj[1].split("_");
				if (compulsory[2].equals("1")) {
					boolean value = chekWithExistingFields(comPulsoryObj[0], comPulsoryObj[2]);
					if (!value)
						return;
				}
			}

			// A fresh info object is filled on every Save, so values from an earlier prompt are
			// not carried over.
			serialPromptInfo = new SerialPromptInfo();
			Iterator iterator = componentsList.iterator();
			while (iterator.hasNext()) {
				JTextField jTextField = (JTextField) iterator.next();
				// JT_10 splits into JT and 10, and the second part selects the setter below.
				String[] objId = jTextField.getName().split("_");
				if (objId[1].equals("1")) {
					serialPromptInfo.setItemSerialNo(jTextField.getText());
				}
				if (objId[1].equals("4"))
					serialPromptInfo.setRegisterId(jTextField.getText());

				if (objId[1].equals("7"))
					serialPromptInfo.setUserId(jTextField.getText());

				if (objId[1].equals("10"))
					serialPromptInfo.setItemID(jTextField.getText());

				if (objId[1].equals("13"))
					serialPromptInfo.setTransactionDate(jTextField.getText());

				if (objId[1].equals("16"))
					serialPromptInfo.setTransaction_type(jTextField.getText());

				if (objId[1].equals("19"))
					serialPromptInfo.setTransaction_No(jTextField.getText());

				if (objId[1].equals("22"))
					serialPromptInfo.setCustomerName(jTextField.getText());

				if (objId[1].equals("25"))
					serialPromptInfo.setCustomerAddress(jTextField.getText());

				if (objId[1].equals("28"))
					serialPromptInfo.setVendorName(jTextField.getText());

				if (objId[1].equals("31"))
					serialPromptInfo.setVendorLicence(jTextField.getText());

				if (objId[1].equals("34"))
					serialPromptInfo.setField1(jTextField.getText());

				if (objId[1].equals("37"))
					serialPromptInfo.setField2(jTextField.getText());

				if (objId[1].equals("40"))
					serialPromptInfo.setField3(jTextField.getText());

				if (objId[1].equals("43"))
					serialPromptInfo.setField4(jTextField.getText());

				if (objId[1].equals("46"))
					serialPromptInfo.setField5(jTextField.getText());

				if (objId[1].equals("49"))
					serialPromptInfo.setField6(jTextField.getText());

				if (objId[1].equals("52"))
					serialPromptInfo.setField7(jTextField.getText());

				if (objId[1].equals("55"))
					serialPromptInfo.setField8(jTextField.getText());

				if (objId[1].equals("58"))
					serialPromptInfo.setField9(jTextField.getText());

				if (objId[1].equals("61"))
					serialPromptInfo.setField10(jTextField.getText());

			}
			((JFrameExchangeSale) this.parent).setSerialPromptList(serialPromptInfo);

			// The filled info has already gone to the parent, which must be an exchange sale. The
			// prompt is then hidden, not disposed.
			jFrameSerialPrompt.setVisible(false);

		} else {
			JFrameParent.currentFrame.dispose();
			UserManagement.getInstance().reLoginScreen();
			this.dispose(true);
		}
	}

	/**
	 * This method checks the data with existing values in field
	 * @param name
	 * @param fieldName
	 * @return
	 */
	public boolean chekWithExistingFields(String name, String fieldName) {
		// Looks for the panel component whose name equals the given JT_ name. An empty text shows
		// an error naming the field, focuses it and returns false.
		Component[] components = jPanelSerialization.getComponents();
		for (int i = 0; i < components.length; i++) {
			System.out.println("components[i].getName() : " + i + " : " + components[i].getName());
			if (components[i].getName() != null && components[i].getName().equals(name)) {
				JTextField sample = (JTextField) components[i];
				if (sample.getText().equals("") && sample.getText().isEmpty()) {
					JOptionPane.showMessageDialog(jFrameSerialPrompt,
							"Please enter the value of the field " + fieldName, "[POS System] Error",
							JOptionPane.ERROR_MESSAGE);
					components[i].requestFocus();
					return false;
				} else {
					return true;
				}
			}
		}
		// A name not found on the panel, such as a disabled field, counts as filled.
		return true;
	}

	/**
	 * This method search in cas
	 * @param requestData
	 * @param current
	 */
	public void searchInCAS(final String[] requestData, final JFrame current) {
		// Same flow as the single-argument version, but messages are parented on the given frame
		// and always-on-top is not turned back on. Its retry calls the single-argument version.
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

			final Thread reader = new Thread("reader") {
				public void run() {
					String lDiscountType = "";
					String lPriceBookId = "";
					new DiscountDetails();
					new Item();
					try {
						if ((lCASItemData != null) && (!lCASItemData.isEmpty())) {
							rows.removeAllElements();
							itemFetchedFromCAS = true;
							killThread = false;
							customSerach();

						} else if (lCASItemData.isEmpty()) {
							try {
								java.lang.Thread.currentThread().setPriority(Thread.MIN_PRIORITY);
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
			final Thread cont = new Thread("interruptor") {
				public void run() {
					reader.interrupt();
				}
			};
			try {
				while (true) {
					if (killThread) {
						break;
					}

					else if ((lCASItemData != null) && (!lCASItemData.isEmpty())) {
						reader.interrupt();
						rows.removeAllElements();
						itemFetchedFromCAS = true;
						killThread = false;
						customSerach();
						break;
					} else {
						waitKeepingTheScreenResponsive(timeout);
						if (count <= 1) {
							count = count + 1;
							reader.start();
							reader.join();
							testflag = false;
							killThread = false;
							searchInCAS(requestData);
						}


						if (!reader.isAlive() || !reader.isAlive())
							break;

					}

				}
				if ((killThread) || (lCASItemData.isEmpty())) {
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

	private boolean lRefundverSaleFlag = false;
	private boolean verifyItemData = false;
	private javax.swing.JButton jButtonClear;
	private javax.swing.JButton jButtonSearch;
	private javax.swing.JButton jButtonSearchCAS;
	private javax.swing.JButton jButtonCancel;
	private javax.swing.JLabel jLabel1;
	private javax.swing.JLabel jLabel10;
	private javax.swing.JLabel jLabel11;
	private javax.swing.JLabel jLabel12;
	private javax.swing.JLabel jLabel2;
	private javax.swing.JLabel jLabel3;
	private javax.swing.JLabel jLabel4;
	private javax.swing.JLabel jLabel5;
	private javax.swing.JLabel jLabel6;
	private javax.swing.JLabel jLabel7;
	private javax.swing.JLabel jLabel8;
	private javax.swing.JLabel jLabel9;
	private javax.swing.JLabel jLabelscrollHeading;
	private javax.swing.JPanel jPanel1;
	private javax.swing.JPanel jPanel2;
	private javax.swing.JScrollPane jScrollPane1;
	private javax.swing.JTextField jTextField1;
	private javax.swing.JTextField jTextField10;
	private javax.swing.JTextField jTextField11;
	private javax.swing.JTextField jTextField12;
	private javax.swing.JTextField jTextField2;
	private javax.swing.JTextField jTextField3;
	public javax.swing.JTable jTable1;

	private javax.swing.JLabel jLabel13;
	private javax.swing.JLabel jLabel14;
	private JComboBox jComboDept;
	private DefaultComboBoxModel jDeptComboModel = null;
	/**
	 * Each of these tables maps an upper-cased display name to its id and is rebuilt by the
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
}
