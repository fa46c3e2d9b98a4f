/*
 * Runs a POS item lookup window: three text fields and nine editable combo boxes filter items, the
 * results fill a table, and a row click hands the chosen item back to the frame that opened this
 * one. The combos are filled from reference tables through getDataList. getQueryString turns the
 * form into LIKE clauses that customSearch passes to Item.getData, and each result row is then
 * priced through the price book. The caller must set FormName, or the hot-key flag, before a row
 * is clicked, because the click handler picks the parent's type from it. A CAS path
 * (customSearchCAS, searchInCAS) sends the same clauses to the server and marks the results so
 * that a click first saves the CAS item locally. Search, Clear, Save and the row click first check
 * the idle-session timeout; on timeout they dispose this frame and its parent and open the
 * re-login screen.
 */
package com.obvenia.pos.ui.utilities;

import com.obvenia.communication.BulkDBOperations;
import com.obvenia.externalinterface.ExternalRequestProcessor;
import com.obvenia.pos.configuration.ConfigurationFactory;
import com.obvenia.pos.configuration.FunctionKeySetting;
import com.obvenia.pos.configuration.Store;
import com.obvenia.pos.configuration.SupportTypeSelection;
import com.obvenia.pos.configuration.pojo.PriceBookDetailsBean;
import com.obvenia.pos.databasehandler.BulkDBOperationsTableHandler;
import com.obvenia.pos.databasehandler.DiscountTableHandler;
import com.obvenia.pos.databasehandler.HardwareSettingsTableHandler;
import com.obvenia.pos.databasehandler.ItemTableHandler;
import com.obvenia.pos.transactions.DiscountDetails;
import com.obvenia.pos.transactions.Item;
import com.obvenia.pos.ui.config.JFrameHotKeys;
import com.obvenia.pos.ui.constants.ConstantMessages;
import com.obvenia.pos.ui.transactions.JFrameExchangeSale;
import com.obvenia.pos.ui.transactions.JFrameKeyboard;
import com.obvenia.pos.ui.transactions.JFrameNumberPad;
import com.obvenia.pos.ui.transactions.QuickPickDetailsConfig;
import com.obvenia.pos.ui.transactions.common.TransactionFactory;
import com.obvenia.pos.usermanagement.UserManagement;
import com.obvenia.utilities.Constants;
import com.obvenia.utilities.JFrameParent;
import com.obvenia.utilities.Miscellaneous;

import java.awt.Dimension;
import java.awt.GraphicsDevice;
import java.awt.event.ActionEvent;
import java.awt.event.FocusEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.io.InputStream;
import java.security.Security;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Properties;
import java.util.Set;
import java.util.TreeSet;
import java.util.Vector;

import javax.comm.SerialPort;
import javax.swing.BorderFactory;
import javax.swing.DefaultComboBoxModel;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;
import javax.swing.table.DefaultTableModel;

/**
 * Lookup frame built on JFrameParent. It registers as a TableModelListener, but its tableChanged
 * only revalidates the table. Several constructors choose the background, the window size and the
 * row height, and all of them share initComponents, which builds the form, the table and the
 * buttons and loads the combos.
 */
public class JFrameNewItemSearch extends JFrameParent implements TableModelListener {

	private static final long serialVersionUID = 7403716010372922740L;

	/**
	 * Set through setHotKeys. When true, a row click sends the item name to the parent as a
	 * JFrameHotKeys instead of checking FormName.
	 */
	private boolean flag = false;
	int flagNormalSale = 1;
	/**
	 * The frame that opened the lookup. dispose re-enables it and shows it again, and the row
	 * click casts it to the type that FormName names, so the two must agree.
	 */
	JFrameParent parent = null;

	/**
	 * Created eagerly by most constructors, and lazily by setKeyBoardData when still null. setData
	 * does not create it, so it relies on a constructor having done so.
	 */
	JFrameKeyboard jFrameKeyboard = null;

	/**
	 * Row vectors of the table. setDataVector hands this vector to tableModel as its data, so
	 * addRow appends here and then fires a model event to make the new row visible.
	 */
	Vector rows;

	/**
	 * Column names filled by addColumns in initComponents. It must be complete before
	 * setDataVector is called, because the model takes its column count from it.
	 */
	Vector columns;

	DefaultTableModel tableModel;

	String strTransactionNumber = null;

	String strBarCodeData = "";

	/**
	 * Set through setFormName and compared with equals in the row-click and Cancel handlers. It
	 * must be non-null before either runs, unless flag is true, in which case the row click does
	 * not read it.
	 */
	String FormName = null;

	public InputStream inputStream;

	public SerialPort serialPort;

	int mFunctionKeyNumber;

	/**
	 * Set true by searchInCAS when the CAS query returned rows, and reset to false by the Search
	 * button. While true, a row click first copies the CAS row at the selected index into a new
	 * local Item and saves it.
	 */
	boolean itemFetchedFromCAS = false;

	/**
	 * CAS result rows as String arrays, replaced by each searchInCAS call. The row click reads the
	 * entry at the table's selected row index, so its order has to match the table rows.
	 */
	ArrayList lCASItemData = new ArrayList();

	String CASStatus = "";

	/**
	 * When this is still the field's initial empty literal as initComponents runs, the vendor
	 * combo is loaded from the database; otherwise only this text is set in the combo. It is also
	 * passed on to JFrameAddNewItem.
	 */
	public String vendorName = "";

	public String classificationName = "";

	public String classificationId = "";

	// virtual keyboard
	public void setKeyBoardData(JTextField field) {

		if (HardwareSettingsTableHandler.isKeyBoardEnabled) {
			if (jFrameKeyboard == null) {
				jFrameKeyboard = new JFrameKeyboard(this);
			}
			jFrameKeyboard._setData(field);
			jFrameKeyboard.setLocation(super.getBounds().x, super.getBounds().y);
			jFrameKeyboard.setVisible(true);
		}
	}

	/**
	 * Plain variant: no background image, 40-pixel rows and the default columns all visible. The
	 * frame is disposed on close rather than exiting.
	 */
	public JFrameNewItemSearch(GraphicsDevice graphicsDevice) {
		initComponents();
		setBounds(150, 150, 750, 510);
		jTable1.setRowHeight(40);

		setDefaultCloseOperation(DISPOSE_ON_CLOSE);
	}

	/**
	 * Fixed 750x510 window at (150,150) with a background image. Columns 0 and 4 to 10 are hidden,
	 * leaving UPC, name, price, cost and the attribute columns visible, and UPC, name and price
	 * get fixed widths.
	 */
	public JFrameNewItemSearch(JFrameParent parentObj,
			GraphicsDevice graphicsDevice) {
		initComponents();
		setBounds(150, 150, 750, 510);
		setContentPane(wrapInBackgroundImage(jPanel2, new ImageIcon(
				"res/images/jframesearchbckgrd.png")));
		parent = parentObj;
		jFrameKeyboard = new JFrameKeyboard(this);
		jTable1.setRowHeight(40);

		setDefaultCloseOperation(DISPOSE_ON_CLOSE);
		HideColumn(0);
		HideColumn(4);
		HideColumn(5);
		HideColumn(6);
		HideColumn(7);
		HideColumn(8);
		HideColumn(9);
		HideColumn(10);
		setFixSize();
	}

	/**
	 * Full-screen variant with 20-pixel rows. It stores the function key number it was opened from
	 * and hides the same columns as the other constructors.
	 */
	public JFrameNewItemSearch(JFrameParent parentObj,
			GraphicsDevice graphicsDevice, int lFunctionKeyNumber) {
		initComponents();
		setWindowFull(graphicsDevice);
		setContentPane(wrapInBackgroundImage(jPanel1, new ImageIcon(
				Constants.IMAGE_RESOURCE_PATH + "/add_item_lookup_back.png")));
		parent = parentObj;
		jFrameKeyboard = new JFrameKeyboard(this);
		jTable1.setRowHeight(20);
		mFunctionKeyNumber = lFunctionKeyNumber;
		setDefaultCloseOperation(DISPOSE_ON_CLOSE);
		HideColumn(0);
		HideColumn(4);
		HideColumn(5);
		HideColumn(6);
		HideColumn(7);
		HideColumn(8);
		HideColumn(9);
		HideColumn(10);
		setFixSize();
	}

	/**
	 * vendorName is assigned before initialize runs, because initComponents decides from it
	 * whether to load the vendor list or just show this vendor. The number pad is created here so
	 * that setNumberPadData has one to use.
	 */
	public JFrameNewItemSearch(JFrameParent parentObj,GraphicsDevice graphicsDevice, String vendor) {
		vendorName = vendor;
		parent = parentObj;
		System.out.println("In Constructor  ::" + vendorName);
		initialize(parentObj, graphicsDevice);
		setBounds(150, 150, 750, 510);
		setDefaultCloseOperation(DISPOSE_ON_CLOSE);
		jFrameNumberPad = new JFrameNumberPad(this);
	}

	/**
	 * loadSubModel runs after initialize because it needs the combos built and filled; the given
	 * value becomes the selection of the combo named by classificationName. The println prints
	 * vendorName, which is still empty in this path.
	 */
	public JFrameNewItemSearch(JFrameParent parentObj,GraphicsDevice graphicsDevice, String classificationName,String classificationId) {
		this.classificationName = classificationName;
		this.classificationId = classificationId;
		parent = parentObj;
		System.out.println("In Constructor  ::"+vendorName);
		initialize(parentObj,graphicsDevice);
		setBounds(150, 150, 750, 510);
		setDefaultCloseOperation(DISPOSE_ON_CLOSE);
		jFrameNumberPad = new JFrameNumberPad(this);
		loadSubModel(classificationName,classificationId);
	}

	/**
	 * Builds the components, hides the ID and internal pricing columns through formLoad, and
	 * creates the keyboard, in that order. formLoad needs jTable1 to exist before it can hide
	 * columns.
	 */
	private void initialize(JFrameParent parentObj,GraphicsDevice graphicsDevice){
		parent = parentObj;
		initComponents();
		formLoad();
		jFrameKeyboard = new JFrameKeyboard(this);
	}
	/**
	 * Pins the visible UPC, name and price columns to 100, 280 and 75 pixels by setting the
	 * minimum and the maximum width equal. It must run again whenever the column model is rebuilt,
	 * as after addRow.
	 */
	private void setFixSize(){
		jTable1.getColumnModel().getColumn(1).setResizable(true);
		jTable1.getColumnModel().getColumn(1).setMinWidth(100);
		jTable1.getColumnModel().getColumn(1).setMaxWidth(100);

		jTable1.getColumnModel().getColumn(2).setResizable(true);
		jTable1.getColumnModel().getColumn(2).setMinWidth(280);
		jTable1.getColumnModel().getColumn(2).setMaxWidth(280);

		jTable1.getColumnModel().getColumn(3).setResizable(true);
		jTable1.getColumnModel().getColumn(3).setMinWidth(75);
		jTable1.getColumnModel().getColumn(3).setMaxWidth(75);
	}

	/**
	 * Full-screen variant that remembers the transaction number. setWindowFull is called again
	 * after the columns are hidden. No close operation is set here, so DO_NOTHING_ON_CLOSE from
	 * initComponents stays in force.
	 */
	public JFrameNewItemSearch(JFrameParent parentObj,
			String strTransactionNumber, GraphicsDevice graphicsDevice) {
		initComponents();
		setWindowFull(graphicsDevice);
		setContentPane(wrapInBackgroundImage(jPanel1, new ImageIcon(
				Constants.IMAGE_RESOURCE_PATH + "/add_item_lookup_back.png")));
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
		setWindowFull(graphicsDevice);
	}

	public void setFormName(String formName) {
		this.FormName = formName;
		System.out.println(" FormName " + FormName);
	}

	public void setHotKeys(boolean flag) {

		this.flag = flag;

	}

	/**
	 * Hides column 0 (item ID) and columns 4 to 10 (discount, tax and taxable settings) by
	 * shrinking them to zero width. Their values stay in the model for the click handlers to read.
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
		jTable1.setRowHeight(40);
	}

	/**
	 * Appends each name in order, so the array order becomes the table's column indices used
	 * throughout the class.
	 */
	public void addColumns(String[] colName) {
		for (int i = 0; i < colName.length; i++) {
			columns.addElement(colName[i]);
		}
	}

	public void setTransactionNumber(String strTransactionNo) {
		this.strTransactionNumber = strTransactionNo;
	}

	/**
	 * Builds the filter panel, the results table and the four buttons, then fills the combos.
	 * Every combo model must exist before the load methods run, because each of them adds straight
	 * into its model.
	 */
	private void initComponents() {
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
		jComboDept = new JComboBox();
		jLabel5 = new JLabel();
		jLabel5.setFont(new java.awt.Font("Arial", 1, 16));
		jComboCat = new JComboBox();
		jLabel6 = new JLabel();
		jLabel6.setFont(new java.awt.Font("Arial", 1, 16));
		jComboSubCat = new JComboBox();
		jLabel7 = new JLabel();
		jLabel7.setFont(new java.awt.Font("Arial", 1, 16));
		jComboVendor = new JComboBox();
		jLabel8 = new JLabel();
		jLabel8.setFont(new java.awt.Font("Arial", 1, 16));
		jComboTax = new JComboBox();
		jLabel9 = new JLabel();
		jLabel9.setFont(new java.awt.Font("Arial", 1, 16));
		jComboStyle = new JComboBox();
		jLabel10 = new JLabel();
		jLabel10.setFont(new java.awt.Font("Arial", 1, 16));
		jComboColor = new JComboBox();
		jLabel11 = new JLabel();
		jLabel11.setFont(new java.awt.Font("Arial", 1, 16));
		jComboSize = new JComboBox();
		jLabel13 = new JLabel();
		jLabel13.setFont(new java.awt.Font("Arial", 1, 16));
		jComboBrand = new JComboBox();
		jLabel14 = new JLabel();
		jLabel14.setFont(new java.awt.Font("Arial", 1, 16));
		jComboSeason = new JComboBox();

		// Replaced later in this method by DO_NOTHING_ON_CLOSE, and by most constructors with
		// DISPOSE_ON_CLOSE, so the constructor decides the final close behaviour.
		setDefaultCloseOperation(javax.swing.WindowConstants.EXIT_ON_CLOSE);

		jPanel1.setBorder(BorderFactory.createEtchedBorder());
		// Six rows of four cells hold twelve label-and-field pairs: three text fields and nine
		// combos, which make 24 components. Adding another pair would overflow this grid unless
		// its row count grows.
		jPanel1.setLayout(new java.awt.GridLayout(6, 4, 5, 4));

		jLabel1.setText("ITEM ID:");
		jPanel1.add(jLabel1);

		jPanel1.add(jTextField1);

		jTextField1.addMouseListener(new java.awt.event.MouseAdapter() {

			public void mouseClicked(java.awt.event.MouseEvent evt) {
				jTextItemidMouseClicked(evt);
			}
		});

		jLabel2.setText("    UPC:");
		jPanel1.add(jLabel2);

		jPanel1.add(jTextField2);

		jTextField2.addMouseListener(new java.awt.event.MouseAdapter() {

			public void mouseClicked(java.awt.event.MouseEvent evt) {
				jTextUpcMouseClicked(evt);
			}
		});

		jLabel3.setText("ITEM NAME:");
		jPanel1.add(jLabel3);

		jPanel1.add(jTextField3);

		jTextField3.addMouseListener(new java.awt.event.MouseAdapter() {

			public void mouseClicked(java.awt.event.MouseEvent evt) {
				jTextItemNameMouseClicked(evt);
			}
		});

		jLabel4.setText("    DEPARTMENT:");
		jPanel1.add(jLabel4);

		jPanel1.add(jComboDept);
		jDeptComboModel = new DefaultComboBoxModel();
		jComboDept.setModel(jDeptComboModel);
		// Editable, so the user can type a partial name. getQueryString reads whatever text is
		// shown and wraps it in % wildcards.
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
		jButtonAddItem = new JButton();

		jScrollPane1 = new JScrollPane();
		rows = new Vector();
		columns = new Vector();
		// Seventeen columns. Index 0 is item ID, 1 UPC, 2 name, 3 price, 4 to 10 discount and tax
		// values, 11 cost price, 12 to 14 size, style and color, 15 discount type and 16 the
		// second minimum taxable. The click handlers read cells by these indices.
		String columnNames[] = { "ITEMID", "UPC", "ITEM NAME", "PRICE",
				"DISCOUNT ID", "DISCOUNT RATE", "TAX ID", "TAX RATE1",
				"TAX RATE2", "DEPENDENT", "MIN TAXABLE", "COST PRICE", "SIZE",
				"STYLE", "COLOR", "DISCOUNTYPE", "MIN TAXABLE2" };
		addColumns(columnNames);
		tableModel = new DefaultTableModel();
		tableModel.setDataVector(rows, columns);
		// Anonymous subclass that refuses editing in every cell, so a click only selects a row and
		// never opens an editor.
		jTable1 = new JTable() {
			public boolean isCellEditable(int row, int column) {
				return false;
			};
		};
		jTable1.setRowHeight(50);
		jTable1.getTableHeader().setReorderingAllowed(false);
		jTable1.getTableHeader().setResizingAllowed(false);

		jTable1.setModel(tableModel);

		jLabelscrollHeading = new JLabel();

		// Null layouts throughout: every button, the scroll pane and both panels are placed with
		// absolute setBounds values.
		getContentPane().setLayout(null);

		setDefaultCloseOperation(DO_NOTHING_ON_CLOSE);
		setTitle("[POS] Item Lookup");
		setResizable(false);
		jPanel2.setLayout(null);

		jPanel2.setBorder(BorderFactory
				.createBevelBorder(javax.swing.border.BevelBorder.RAISED));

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
		// The Clear, Search, Add Item and Cancel buttons sit at x = 120, 250, 382 and 510 on the
		// same y = 425 row, each 112x55 pixels.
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

		ImageIcon addNewItemIconCAS = new ImageIcon("res/images/mr_add_new_item.png");
		jButtonAddItem.setIcon(addNewItemIconCAS);
		jButtonAddItem.setFont(new java.awt.Font("Arial", 1, 20));
		jButtonAddItem.setBorderPainted(false);
		jButtonAddItem.setContentAreaFilled(false);
		jButtonAddItem.setFocusPainted(false);
		jButtonAddItem.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				jButtonAddItemActionPerformed(evt);
			}
		});
		jPanel2.add(jButtonAddItem);
		jButtonAddItem.setBounds(382, 425, 112, 55);

		ImageIcon cancelIcon = new ImageIcon("res/images/Cancel.png");
		jButtonCancel = new JButton();
		jButtonCancel.setIcon(cancelIcon);
		jButtonCancel.setBounds(510, 425, 112, 55);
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

		// Small preferred viewport; the scroll pane's own bounds (730x200) decide the visible
		// size.
		jTable1.setPreferredScrollableViewportSize(new Dimension(500, 30));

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
		jScrollPane1.setBounds(2, 202, 730, 200);
		jLabelscrollHeading.setFont(new java.awt.Font("Arial", 1, 12));
		jLabelscrollHeading.setText("From Below Table Click Row To Add");
		jPanel2.add(jLabelscrollHeading);

		// The filter panel is nested inside jPanel2 at the top, 180 pixels tall, and the results
		// scroll pane starts at y = 202 below it.
		jPanel2.add(jPanel1);

		jPanel1.setBounds(2, 2, 730, 180);

		getContentPane().add(jPanel2);

		jPanel2.setBounds(1, 0, 750, 600);
		FunctionKeySetting.setActions(jPanel2, this, graphicsDevice);
		// Fills the lookup combos after all models are created. Tax is not loaded here, and the
		// vendor list only loads when no vendor was preset.
		loadDepartmentCombo();
		loadCategoryCombo();
		loadSubCategoryCombo();
		// Compares references: this is true while vendorName still refers to the field's initial
		// empty literal, as in every constructor except the vendor one. With a vendor preset, the
		// combo gets no list entries and only shows that name as its editable text.
		if (vendorName == "") {
			System.out.println("In if vendor"+vendorName);
			loadVendorCombo();
		} else {
			System.out.println("In else vendor");
			jComboVendor.setSelectedItem(vendorName);
		}
		loadColorCombo();
		loadSizeCombo();
		loadStyleCombo();
		loadBrandCombo();
		loadSeasonCombo();

		pack();
	}
	 /**
	  * Selects value in the combo matched by classificationType, with exact case-sensitive names
	  * such as "Sub-Category". An unmatched type changes nothing. DefaultComboBoxModel accepts a
	  * selection that is not among its entries, so the text shows even if the name was never
	  * loaded.
	  */
	 public void loadSubModel(String classificationType,String value){
			if (classificationType.equals("Category"))  
			    { 
				 jComboCat.setSelectedItem(value);
				 jComboCat.repaint();
				 jComboCat.validate();
			    } 
			else if (classificationType.equals("Sub-Category"))  
			    {
				 jComboSubCat.setSelectedItem(value);
				 jComboSubCat.repaint();
				 jComboSubCat.validate();
			   }
			else if (classificationType.equals("Department")) 
			   { 
				jComboDept.setSelectedItem(value);
				jComboDept.repaint();
				jComboDept.validate();
			    } 
			else if (classificationType.equals("Style")) 
			   { 
				jComboStyle.setSelectedItem(value);
				jComboStyle.repaint();
				jComboStyle.validate();
			    } 
			else if (classificationType.equals("Size")) 
			   { 
				jComboSize.setSelectedItem(value);
				jComboSize.repaint();
				jComboSize.validate();
			    } 
			else if (classificationType.equals("Color")) 
			   { 
				jComboColor.setSelectedItem(value);
				jComboColor.repaint();
				jComboColor.validate();
			    } 
			else if (classificationType.equals("Vendor")) 
			   { 
				jComboVendor.setSelectedItem(value);
				jComboVendor.repaint();
				jComboVendor.validate();
			    } 
			else if (classificationType.equals("Brand")) 
			   { 
				jComboBrand.setSelectedItem(value);
				jComboBrand.repaint();
				jComboBrand.validate();
			    } 
			else if (classificationType.equals("Season")) 
			   { 
				jComboSeason.setSelectedItem(value);
				jComboSeason.repaint();
				jComboSeason.validate();
			    } 
		 }
	private void jButtonSaveActionPerformed(ActionEvent evt) {
		// idle session time out
		if (!UserManagement.getInstance().sessionTimedout()) {
			// Validates the add-item fields in order, checks the local store for a duplicate ID or
			// UPC, and then asks CAS for the item by ID. If CAS returns it and the user agrees,
			// the CAS values replace the typed ones before the item is saved. Every failed check
			// shows a message, focuses the offending field and returns without saving.
			Constants.logger.info("inside save action performed.");
			String strId = null;
			strId = jTextId.getText().trim();

			String strName = null;
			strName = jTextName.getText();

			String strBarCode = null;
			strBarCode = jTextBarcode.getText();

			String strPrice = null;
			strPrice = jTextSellingPrice.getText();

			String strTax = null;
			// Combo text is turned into an ID through the matching name-to-ID table. The text "-
			// SELECT -" is treated as no choice and leaves the value null; a name missing from the
			// table also yields null.
			if (jComboTax != null
					&& !jComboTax.getSelectedItem().toString()
							.equalsIgnoreCase("- SELECT -")) {
				strTax = (String) htTax.get(jComboTax.getSelectedItem()
						.toString());
			}

			String strDisc = null;
			if (jComboDiscount != null
					&& !jComboDiscount.getSelectedItem().toString()
							.equalsIgnoreCase("- SELECT -")) {
				strDisc = (String) htDiscount.get(jComboDiscount
						.getSelectedItem().toString());
			}

			String strDept = null;
			if (jComboDept != null
					&& !jComboDept.getSelectedItem().toString()
							.equalsIgnoreCase("- SELECT -")) {
				strDept = (String) htDept.get(jComboDept.getSelectedItem()
						.toString());
			}

			String strCat = null;
			if (jComboCat != null
					&& !jComboCat.getSelectedItem().toString()
							.equalsIgnoreCase("- SELECT -")) {
				strCat = (String) htCat.get(jComboCat.getSelectedItem()
						.toString());
			}

			String strSubCat = null;
			if (jComboSubCat != null
					&& !jComboSubCat.getSelectedItem().toString()
							.equalsIgnoreCase("- SELECT -")) {
				strSubCat = (String) htSubCat.get(jComboSubCat
						.getSelectedItem().toString());
			}

			String strStyle = null;
			if (jComboStyle != null
					&& !jComboStyle.getSelectedItem().toString()
							.equalsIgnoreCase("- SELECT -")) {
				strStyle = (String) htStyle.get(jComboStyle.getSelectedItem()
						.toString());
			}

			String strSize = null;
			if (jComboSize != null
					&& !jComboSize.getSelectedItem().toString()
							.equalsIgnoreCase("- SELECT -")) {
				strSize = (String) htSize.get(jComboSize.getSelectedItem()
						.toString());
			}

			String strColor = null;
			if (jComboColor != null
					&& !jComboColor.getSelectedItem().toString()
							.equalsIgnoreCase("- SELECT -")) {
				strColor = (String) htColor.get(jComboColor.getSelectedItem()
						.toString());
			}

			String strVendor = null;
			if (jComboVendor != null
					&& !jComboVendor.getSelectedItem().toString()
							.equalsIgnoreCase("- SELECT -")) {
				strVendor = (String) htVendor.get(jComboVendor.getSelectedItem()
						.toString());
			}

			String strRoyalty = null;
			if (jComboRoyalty != null
					&& !jComboRoyalty.getSelectedItem().toString()
							.equalsIgnoreCase("- SELECT -")) {
				strRoyalty = (String) htRoyalty.get(jComboRoyalty
						.getSelectedItem().toString());
			}

			String strBrand = null;
			if (jComboBrand != null
					&& !jComboBrand.getSelectedItem().toString()
							.equalsIgnoreCase("- SELECT -")) {
				strBrand = (String) htBrand.get(jComboBrand.getSelectedItem()
						.toString());
			}

			String strSeason = null;
			if (jComboSeason != null
					&& !jComboSeason.getSelectedItem().toString()
							.equalsIgnoreCase("- SELECT -")) {
				strSeason = (String) htSeason.get(jComboSeason
						.getSelectedItem().toString());
			}

			String strCostPrice = null;
			strCostPrice = jTextCostPrice.getText();
			String strTaxInc = null;
			if (jCheckBoxTaxInc.isSelected()) {
				strTaxInc = "1";
			} else {
				strTaxInc = "0";
			}

			Item item = new Item();
			String strNull = "";
			try {

				// The ID must be 1 to 15 characters after trimming. Internal spaces are removed
				// only after the special-character check passes.
				if (strId == null || strId.trim().length() == 0
						|| strId.trim().length() > 15) {
					JOptionPane.showMessageDialog(this, "Please Enter ID ",
							"Error", JOptionPane.ERROR_MESSAGE);
					jTextId.requestFocus();
					return;
				}

				// Rejects IDs that Miscellaneous.specialCharacters flags. The name and the barcode
				// go through the same check below.
				if (Miscellaneous.getInstance().specialCharacters(strId.trim())) {
					JOptionPane.showMessageDialog(this, "Please Re-Enter ID ",
							"Error", JOptionPane.ERROR_MESSAGE);
					jTextId.requestFocus();
					return;
				}
				strId = strId.replaceAll(" ", "");
				item.setItemID(strId);

				if (strName == null || strName.trim().length() == 0
						|| strName.trim().length() > 50) {
					JOptionPane.showMessageDialog(this, "Please Enter Name ",
							"Error", JOptionPane.ERROR_MESSAGE);
					jTextName.requestFocus();
					return;
				}

				if (Miscellaneous.getInstance().specialCharacters(strName)) {
					JOptionPane
							.showMessageDialog(this, "Please Re-Enter Name ",
									"Error", JOptionPane.ERROR_MESSAGE);
					jTextName.requestFocus();
					return;
				}
				item.setName(strName);

				if (strBarCode == null || strBarCode.trim().length() == 0
						|| strBarCode.trim().length() > 15) {
					JOptionPane.showMessageDialog(this, "Please Enter BarCode ",
							"Error", JOptionPane.ERROR_MESSAGE);
					jTextBarcode.requestFocus();
					return;
				}

				if (Miscellaneous.getInstance().specialCharacters(strBarCode)) {
					JOptionPane.showMessageDialog(this,
							"Please Re-Enter BarCode ", "Error",
							JOptionPane.ERROR_MESSAGE);
					jTextBarcode.requestFocus();
					return;
				}
				strBarCode = strBarCode.replaceAll(" ", "");
				item.setUPC(strBarCode);

				// An empty price is rejected before parsing, so only non-empty text reaches
				// Double.parseDouble.
				if (strPrice == null || strPrice.trim().length() == 0) {
					JOptionPane.showMessageDialog(this,
							"Please Enter Selling Price ", "Error",
							JOptionPane.ERROR_MESSAGE);
					jTextSellingPrice.requestFocus();
					return;
				}
				try {
					// The accepted range is 0 to 999999999.99. For example, "1000000000" is
					// cleared with the 10-digit message, "-1" is refused, and "abc" fails parsing
					// and is refused. The original text, not the parsed number, is stored on the
					// item.
					double sPrice = Double.parseDouble(strPrice);
					if (sPrice < 0) {
						JOptionPane.showMessageDialog(this,
								"Please Re-Enter Selling Price ", "Error",
								JOptionPane.ERROR_MESSAGE);
						jTextSellingPrice.requestFocus();
						return;
					} else if (sPrice > 999999999.99) {
						jTextSellingPrice.setText("");
						JOptionPane
								.showMessageDialog(
										this,
										"Please enter Price in limit (less than 10 digits)!",
										"Error", JOptionPane.ERROR_MESSAGE);
						jTextSellingPrice.requestFocus();
						return;
					}
					item.setSellingPrice(strPrice);
				} catch (NumberFormatException ex) {
					JOptionPane.showMessageDialog(this,
							"Please Re-Enter Selling Price ", "Error",
							JOptionPane.ERROR_MESSAGE);
					jTextSellingPrice.requestFocus();
					return;
				}
				// Tax, discount, style, size, color, royalty, brand, season and cost price are
				// optional and become null when blank. Department, category, sub-category and
				// vendor are required and stop the save when missing.
				String nul = "null";
				// Checking Tax Id is it null or not
				if (strTax != null && strTax.trim().length() != 0) {
					item.setTax(strTax);
				} else {
					item.setTax(null);
				}

				// Checking Discount Id is it null or not
				if (strDisc != null && strDisc.trim().length() != 0) {
					item.setDiscount(strDisc);
				} else {
					item.setDiscount(null);
				}

				// Checking Department Id is it null or not
				if (strDept != null && strDept.trim().length() != 0) {
					item.setDepartment(strDept);
				} else {
					JOptionPane.showMessageDialog(this,
							"Please select Department", "FrameAddItem",
							JOptionPane.ERROR_MESSAGE);
					jComboDept.requestFocus();
					return;
				}

				// Checking Category id is it null or not

				if (strCat != null && strCat.trim().length() != 0) {
					item.setCategory(strCat);
				} else {
					JOptionPane.showMessageDialog(this,
							"Please select Category ", "FrameAddItem",
							JOptionPane.ERROR_MESSAGE);
					jComboCat.requestFocus();
					return;
				}

				// Checking Sub Category is it null or not
				if (strSubCat != null && strSubCat.trim().length() != 0) {
					item.setSubCategory(strSubCat);
				} else {
					JOptionPane.showMessageDialog(this,
							"Please select Sub-Category ", "FrameAddItem",
							JOptionPane.ERROR_MESSAGE);
					jComboSubCat.requestFocus();
					return;
				}

				// Checking Style is it null or not
				if (strStyle != null && strStyle.trim().length() != 0) {
					item.setStyle(strStyle);
				} else {
					item.setStyle(null);
				}

				// Checking Size is it null or not
				if (strSize != null && strSize.trim().length() != 0) {
					item.setSize(strSize);
				} else {
					item.setSize(null);
				}

				// Checking Color is it null or not
				if (strColor != null && strColor.trim().length() != 0) {
					item.setColor(strColor);
				} else {
					item.setColor(null);
				}

				// Checking Vendor name is it null or not
				if (strVendor != null && strVendor.trim().length() != 0) {
					item.setVendor(strVendor);
				} else {
					JOptionPane.showMessageDialog(this,
							"Please select Vendor.", "FrameAddItem",
							JOptionPane.ERROR_MESSAGE);
					jComboSubCat.requestFocus();
					return;

				}
				// Checking Royalty Name is it null or not
				if (strRoyalty != null && strRoyalty.trim().length() != 0)
					item.setRoyalty(strRoyalty);
				else {
					item.setRoyalty(null);
				}

				// Checking Brand is it null or not
				if (strBrand != null && strBrand.trim().length() != 0) {
					item.setBrand(strBrand);
				} else {
					item.setBrand(null);
				}

				// Checking season is it null or not
				if (strSeason != null && strSeason.trim().length() != 0) {
					item.setSeason(strSeason);
				} else {
					item.setSeason(null);
				}

				// Checking Cost Price is it null or not
				if (strCostPrice != null && strCostPrice.trim().length() != 0)
					item.setCostPrice(strCostPrice);
				else {
					strCostPrice = null;
					item.setCostPrice(strCostPrice);
				}

				item.setTaxInc(strTaxInc);

				Constants.logger.info("all fields checked.");

				ArrayList itemList = null;
				// The ID and UPC are each looked up in the local POS store; any existing match
				// stops the save with a message naming the clashing value.
				if (strId != null && strId.trim().length() > 0) {
					itemList = item.getItem(strId.trim());
					if (itemList != null && itemList.size() > 0) {
						JOptionPane
								.showMessageDialog(this, "Item with Item ID "
										+ strId + " already exists",
										"FrameAddItem", JOptionPane.ERROR_MESSAGE);
						jTextId.requestFocus();
						return;
					}
				}
				Constants.logger.info("item not exists in local POS DB.");
				itemList = null;
				// check for barcode whether already exist

				if (strBarCode != null && strBarCode.trim().length() > 0) {
					itemList = item.getItemUPC(strBarCode.trim());
					if (itemList != null && itemList.size() > 0) {
						JOptionPane.showMessageDialog(this,
								"Item with Item UPC " + strBarCode
										+ " already exists", "FrameAddItem",
								JOptionPane.ERROR_MESSAGE);
						jTextBarcode.requestFocus();
						return;
					}
				}
				Constants.logger.info("item not exists in local POS DB.");
				itemList = null;

				ExternalRequestProcessor lRequestProcessor = null;
				Properties lProperties = null;
				try {
					try {
						lRequestProcessor = new ExternalRequestProcessor();
						UserManagement lUserManagement = UserManagement
								.getInstance();
						String serverDBLocation = null;
						String serverDBName = null;
						String serverDBUserName = null;
						String serverDBPassword = null;

						// server connection properties
						lProperties = Constants.posConnectionDetails;
						try {
							Constants.logger
									.info("parsing system.properties for getting server information.");

							// Location, database name and user name are required from the POS
							// connection properties; the password may be absent. If any required
							// value is missing, a message is shown and nothing is saved.
							if (lProperties.getProperty("server.db.location") == null
									|| lProperties
											.getProperty("server.db.location")
											.length() == 0
									|| lProperties.getProperty("server.db.name") == null
									|| lProperties.getProperty("server.db.name")
											.length() == 0
									|| lProperties.getProperty("server.db.user.name") == null
									|| lProperties
											.getProperty("server.db.user.name")
											.length() == 0) {
								JOptionPane
										.showMessageDialog(
												this,
												ConstantMessages.POS_NO_DATABASE_INFO);
								return;
							}

							// When pos.code.active.key is "YES" in any case, the name, user and
							// password are stored encrypted and are decrypted through
							// ConfigurationFactory after registering the SunJCE provider;
							// otherwise they are used as stored. Any exception in this block is
							// swallowed and leaves the remaining values null.
							if (lProperties.getProperty("pos.code.active.key") != null
									&& lProperties
											.getProperty("pos.code.active.key")
											.trim().toUpperCase().equals("YES")) {
								serverDBLocation = lProperties
										.getProperty("server.db.location");
								serverDBName = lProperties
										.getProperty("server.db.name");
								serverDBUserName = lProperties
										.getProperty("server.db.user.name");
								serverDBPassword = lProperties
										.getProperty("server.db.user.password");
								Security
										.addProvider(new com.sun.crypto.provider.SunJCE());

								serverDBName = ConfigurationFactory
										.getInstance().decryptText(
												serverDBName);
								serverDBUserName = ConfigurationFactory
										.getInstance().decryptText(
												serverDBUserName);
								serverDBPassword = ConfigurationFactory
										.getInstance().decryptText(
												serverDBPassword);

							} else {
								serverDBLocation = lProperties
										.getProperty("server.db.location");
								serverDBName = lProperties
										.getProperty("server.db.name");
								serverDBUserName = lProperties
										.getProperty("server.db.user.name");
								serverDBPassword = lProperties
										.getProperty("server.db.user.password");
							}

						} catch (Exception e) {
						}
						// The request carries the four connection values, the merchant and
						// register IDs, then the item ID and barcode, in this fixed positional
						// order.
						String lRequestData[] = { serverDBLocation,
								serverDBName, serverDBUserName,
								serverDBPassword,
								lUserManagement.getMerchantID(),
								lUserManagement.getRegisterID(), strId,
								strBarCode };
						String lCASItemData[] = null;
						if (strId != null && strId.length() > 0) {

							Constants.logger
									.info("fetching record from server");
							lCASItemData = lRequestProcessor
									.getItemDataFromCAS(lRequestData);

							// A CAS reply that is null or empty aborts the save entirely, so in
							// this path an item can only be saved when CAS already knows its ID.
							if (lCASItemData == null || lCASItemData.length <= 0) {
								JOptionPane.showMessageDialog(this,
										"Sorry, No Item Data Found ",
										"FrameAddItem", JOptionPane.ERROR_MESSAGE);
								return;
							}

							Constants.logger
									.info("record fetched from server.");
							// ask whether the item existing on CAS should be modified
							String promptMsg = "This will modify the existing item on CAS. Would you like to continue? \n\n";
							// showConfirmDialog returns YES_OPTION, NO_OPTION or CANCEL_OPTION.
							// Yes copies the name, UPC, price, tax and discount from the CAS reply
							// into the item; No and Cancel both return to the ID field without
							// saving.
							int answer = JOptionPane.showConfirmDialog(this,
									promptMsg);
							// answer = 0 if"YES";
							// answer = 1 if "NO";
							// answer = 2 if "CANCEL"

							if (answer == JOptionPane.YES_OPTION) {
								item.setName(lCASItemData[1]);
								item.setUPC(lCASItemData[2]);
								item.setSellingPrice(lCASItemData[3]);
								if (lCASItemData[4] != null	&& lCASItemData[4].trim().length() != 0) {
									item.setTax(lCASItemData[4]);
								} else {
									item.setTax(null);
								}
								// Checking Discount Id is it null or not
								if (lCASItemData[5] != null
										&& lCASItemData[5].trim().length() != 0) {
									item.setDiscount(lCASItemData[5]);
								} else {
									item.setDiscount(null);
								}

								// Marks the item as not to be published over JMS when saved.
								item.setJms(false);

							} else if (answer == JOptionPane.NO_OPTION) {

								JOptionPane.showMessageDialog(this,
										"Please change Item ID ",
										"FrameAddItem",
										JOptionPane.ERROR_MESSAGE);
								jTextId.requestFocus();
								return;
							} else if (answer == JOptionPane.CANCEL_OPTION) {
								jTextId.requestFocus();
								return;
							}
						}
					} catch (Exception e) {
						// Any exception while contacting CAS is only logged, and control falls
						// through to the local save with whatever values the item holds.
						Constants.logger.error("Exception ItemADD ", e);
					}
				} finally {
				}

				Constants.logger.info("saving data in local DB");
				boolean _result = item.saveData();

				// On success the parent is shown again, full screen and enabled, and this frame is
				// disposed. On failure a message is shown and the frame stays open.
				if (_result) {
					parent.submitFlag = false;
					parent.setVisible(true);
					parent.setEnabled(true);
					parent.setWindowFull(graphicsDevice);
					this.dispose();
				} else {
					JOptionPane.showMessageDialog(this, "Sorry! Data not saved",
							"FrameAddItem", JOptionPane.ERROR_MESSAGE);
					parent.submitFlag = false;
				}

			} catch (Exception ex) {
				Constants.logger.error("JFRAME ADD ITEM Exception caught  ", ex);

			}
		} else {
			// idle session timed out
			JFrameParent.currentFrame.dispose();
			// Timeout path: the current frame is disposed, the re-login screen is opened, and
			// dispose(true) closes both this frame and its parent.
			UserManagement.getInstance().reLoginScreen();
			dispose(true);
		}
	}

	private void jTextSellingPriceKeyPressed(KeyEvent evt) {
	}

	private void jTextTaxIdKeyPressed(KeyEvent evt) {
	}

	private void jTextBarcodeKeyPressed(KeyEvent evt) {
	}

	private void jTextNameKeyPressed(KeyEvent evt) {
	}

	private void jTextIdKeyPressed(KeyEvent evt) {
	}
	/**
	 * Each text field opens the on-screen keyboard bound to itself when clicked.
	 */
	public void jTextItemidMouseClicked(MouseEvent evt) {
				setKeyBoardData(jTextField1);
	}
	public void jTextUpcMouseClicked(MouseEvent evt) {
				setKeyBoardData(jTextField2);
	}
	public void jTextItemNameMouseClicked(MouseEvent evt) {
				setKeyBoardData(jTextField3);
	}
	/**
	 * Starts the combo with a blank entry, which becomes the default selection and means no
	 * filter. Each row (id, name) is added with its name upper-cased, and htDept maps that name
	 * back to the id. For example, row {"7","Shoes"} adds "SHOES" and maps "SHOES" to "7". With
	 * duplicate names, both entries show, but the table keeps the later id.
	 */
	private void loadDepartmentCombo() {
		htDept = new Hashtable();
		String deptId = null;
		String deptName = null;

		jDeptComboModel.addElement("");

		ArrayList deptList = getDataList("department");

		if (deptList != null) {
			Iterator it = deptList.iterator();
			while (it.hasNext()) {
				String[] data = (String[]) it.next();
				deptId = data[0];
				if (data[1] != null) {
					deptName = data[1].toUpperCase();
				} else {
					deptName = data[1];
				}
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

	private void loadCategoryCombo() {
		htCat = new Hashtable();
		String catId = null;
		String catName = null;

		jCatComboModel.addElement("");

		ArrayList catList = getDataList("category");
		if (catList != null) {
			Iterator it = catList.iterator();
			while (it.hasNext()) {
				String[] data = (String[]) it.next();
				catId = data[0];
				if (data[1] != null) {
					catName = data[1].toUpperCase();
				} else {
					catName = data[1];
				}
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

	private void loadSubCategoryCombo() {
		htSubCat = new Hashtable();
		String subcatId = null;
		String subcatName = null;

		jSubCatComboModel.addElement("");

		ArrayList subcatList = getDataList("subcategory");
		if (subcatList != null) {
			Iterator it = subcatList.iterator();
			while (it.hasNext()) {
				String[] data = (String[]) it.next();
				subcatId = data[0];
				if (data[1] != null) {
					subcatName = data[1].toUpperCase();
				} else {
					subcatName = data[1];
				}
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
	 * Unlike the other loaders, this one adds the tax names in sorted order taken from a TreeSet
	 * of the table's keys, so duplicate names appear only once.
	 */
	private void loadTaxCombo() {
		htTax = new Hashtable();
		String taxId = null;
		String taxName = null;

		jTaxComboModel.addElement("");
		ArrayList taxList = getDataList("tax");
		if (taxList != null) {
			Iterator it = taxList.iterator();
			while (it.hasNext()) {
				String[] data = (String[]) it.next();
				taxId = data[0];
				if (data[1] != null) {
					taxName = data[1].toUpperCase();
				} else {
					taxName = data[1];
				}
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
	 * The vendor query returns code, name and ID. data[0] is VendorCode, so htVendor maps each
	 * upper-cased name to the vendor code, not to the numeric ID.
	 */
	private void loadVendorCombo() {
		htVendor = new Hashtable();
		String vendorId = null;
		String vendorName = null;

		jVendorComboModel.addElement("");

		ArrayList vendorList = getDataList("vendor");
		if (vendorList != null) {
			Iterator it = vendorList.iterator();
			while (it.hasNext()) {
				String[] data = (String[]) it.next();
				vendorId = data[0];
				if (data[1] != null) {
					vendorName = data[1].toUpperCase();
				} else {
					vendorName = data[1];
				}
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

	private void loadColorCombo() {
		htColor = new Hashtable();
		String colorId = null;
		String colorName = null;

		jColorComboModel.addElement("");

		ArrayList colorList = getDataList("color");
		if (colorList != null) {
			Iterator it = colorList.iterator();
			while (it.hasNext()) {
				String[] data = (String[]) it.next();
				colorId = data[0];
				if (data[1] != null) {
					colorName = data[1].toUpperCase();
				} else {
					colorName = data[1];
				}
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

	private void loadSizeCombo() {
		htSize = new Hashtable();
		String sizeId = null;
		String sizeName = null;

		jSizeComboModel.addElement("");

		ArrayList sizeList = getDataList("size");
		if (sizeList != null) {
			Iterator it = sizeList.iterator();
			while (it.hasNext()) {
				String[] data = (String[]) it.next();
				sizeId = data[0];
				if (data[1] != null) {
					sizeName = data[1].toUpperCase();
				} else {
					sizeName = data[1];
				}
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

	private void loadStyleCombo() {
		htStyle = new Hashtable();
		String styleId = null;
		String styleName = null;

		jStyleComboModel.addElement("");

		ArrayList styleList = getDataList("style");
		if (styleList != null) {
			Iterator it = styleList.iterator();
			while (it.hasNext()) {
				String[] data = (String[]) it.next();
				styleId = data[0];
				if (data[1] != null) {
					styleName = data[1].toUpperCase();
				} else {
					styleName = data[1];
				}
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

	private void loadBrandCombo() {
		htBrand = new Hashtable();
		String brandId = null;
		String brandName = null;

		jBrandComboModel.addElement("");

		ArrayList brandList = getDataList("brand");
		if (brandList != null) {
			Iterator it = brandList.iterator();
			while (it.hasNext()) {
				String[] data = (String[]) it.next();
				brandId = data[0];
				if (data[1] != null) {
					brandName = data[1].toUpperCase();
				} else {
					brandName = data[1];
				}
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

	private void loadSeasonCombo() {
		htSeason = new Hashtable();
		String seasonId = null;
		String seasonName = null;

		jSeasonComboModel.addElement("");

		ArrayList styleList = getDataList("season");
		if (styleList != null) {
			Iterator it = styleList.iterator();
			while (it.hasNext()) {
				String[] data = (String[]) it.next();
				seasonId = data[0];
				if (data[1] != null) {
					seasonName = data[1].toUpperCase();
				} else {
					seasonName = data[1];
				}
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
	 * The royalty combo starts with "- SELECT -" instead of a blank entry, which the save handler
	 * treats as no royalty.
	 */
	private void loadRoyaltyCombo() {
		htRoyalty = new Hashtable();
		String royaltyId = null;
		String royaltyName = null;

		jRoyaltyModel.addElement("- SELECT -");

		ArrayList royaltyList = getDataList("royalty");
		if (royaltyList != null) {
			Iterator it = royaltyList.iterator();
			while (it.hasNext()) {
				String[] data = (String[]) it.next();
				royaltyId = data[0];
				if (data[1] != null) {
					royaltyName = data[1].toUpperCase();
				} else {
					royaltyName = data[1];
				}
				htRoyalty.put(royaltyName, royaltyId);
				Constants.logger.debug("RoyaltyID  is..." + royaltyId);
				Constants.logger.debug("Royalty name is..." + royaltyName);
				jRoyaltyModel.addElement(royaltyName);
			}
			if (htRoyalty != null && !htRoyalty.isEmpty()) {
				Set sortedlist = new TreeSet();
				if (htRoyalty != null && !htRoyalty.isEmpty()) {
					sortedlist.addAll(htRoyalty.keySet());
					Iterator iterator = sortedlist.iterator();
				}

			}
		}
	}

	/**
	 * Discounts come from DiscountTableHandler rather than getDataList. When the parent is a
	 * JFrameExchangeSale, the customer ID typed there is passed along so that the list can reflect
	 * that customer's price book.
	 */
	private void loadDiscountCombo() {
		htDiscount = new Hashtable();
		String discountId = null;
		String discountName = null;

		jDiscountComboModel.addElement("- SELECT -");

		DiscountTableHandler discountTableHandler = new DiscountTableHandler();

		String customerNumber = "";

		if (parent instanceof JFrameExchangeSale) {
			customerNumber = ((JFrameExchangeSale) parent).jTextFieldCustomerID
					.getText();
			if (customerNumber == null) {
				customerNumber = "";
			}
		}

		ArrayList discountList = discountTableHandler
				.obtainPiceBookDiscountForDiscountCombo(customerNumber, false);

		if (discountList != null) {
			Iterator it = discountList.iterator();
			while (it.hasNext()) {
				String[] data = (String[]) it.next();
				discountId = data[0];
				if (data[1] != null) {
					discountName = data[1].toUpperCase();
				} else {
					discountName = data[1];
				}
				htDiscount.put(discountName, discountId);
				Constants.logger.debug("DiscountID  is..." + discountId);
				Constants.logger.debug("Discount name is..." + discountName);
				jDiscountComboModel.addElement(discountName);
			}
			if (htDiscount != null && !htDiscount.isEmpty()) {
				Set sortedlist = new TreeSet();
				if (htDiscount != null && !htDiscount.isEmpty()) {
					sortedlist.addAll(htDiscount.keySet());
					Iterator iterator = sortedlist.iterator();
				}

			}
		}
	}

	/**
	 * Maps a type keyword, matched without regard to case, to a fixed query returning id and name
	 * columns. Most queries keep only Active rows, while tax, discount, royalty and itemtype
	 * return all rows. A blank or unknown type, or a fetch that returns false, yields an empty
	 * list, never null.
	 */
	private ArrayList getDataList(String lType) {
		ArrayList lDataList = new ArrayList();

		if (lType != null && lType.trim().length() > 0) {
			lType = lType.trim();

			BulkDBOperations bulk = new BulkDBOperations();
			BulkDBOperationsTableHandler bulkTbHandler = new BulkDBOperationsTableHandler();
			bulkTbHandler.setCollector(bulk);

			String query = null;

			if (lType.equalsIgnoreCase("department")) {
				query = "SELECT d.DepartmentID, d.Name FROM department d where d.status = 'Active' ORDER BY d.Name";
			} else if (lType.equalsIgnoreCase("category")) {
				query = "SELECT c.CategoryID, c.Description FROM category c where c.status = 'Active' ORDER BY Description";
			} else if (lType.equalsIgnoreCase("subcategory")) {
				query = "SELECT s.SubCategoryID, s.Description FROM subcategory s where s.status = 'Active' ORDER BY Description";
			} else if (lType.equalsIgnoreCase("tax")) {
				query = "SELECT t.TaxID, t.Description FROM taxtypes t ORDER BY Description";
			} else if (lType.equalsIgnoreCase("discount")) {
				query = "SELECT d.DiscountID, d.Description FROM discount d ORDER BY Description";
			} else if (lType.equalsIgnoreCase("style")) {
				query = "SELECT s.StyleID, s.Description FROM style s where s.status = 'Active' ORDER BY Description";
			} else if (lType.equalsIgnoreCase("color")) {
				query = "SELECT c.ColorID, c.Description FROM color c where c.status = 'Active' ORDER BY Description";
			} else if (lType.equalsIgnoreCase("size")) {
				query = "SELECT s.SizeID, s.Description FROM size s where s.status = 'Active' ORDER BY Description";
			} else if (lType.equalsIgnoreCase("vendor")) {
				query = "SELECT v.VendorCode,  v.Name, v.VendorID FROM vendor v where v.status = 'Active' ORDER BY Name";
			} else if (lType.equalsIgnoreCase("royalty")) {
				query = "SELECT r.royaltyId, r.Name FROM royalty r ORDER BY Name";
			} else if (lType.equalsIgnoreCase("itemtype")) {
				query = "SELECT i.TypeID, i.Name FROM itemtype i ORDER BY Name";
			} else if (lType.equalsIgnoreCase("brand")) {
				query = "SELECT b.BrandID, b.Description FROM brand b where b.status='Active' ORDER BY Description";
			} else if (lType.equalsIgnoreCase("season")) {
				query = "SELECT s.SeasonID, s.Description FROM season s where s.status='Active' ORDER BY Description";
			}

			// The query text is handed to a BulkDBOperations collector; the handler's fetch(true)
			// fills it, and the collected list is returned only when fetch reports success.
			if (query != null && query.trim().length() > 0) {
				bulk.setBulkFetch(query);
				if (bulkTbHandler.fetch(true)) {
					lDataList = bulk.getList();
				}
			}
		}

		return lDataList;
	}

	private void jScrollPane1MouseClicked(MouseEvent evt) {
	}

	/**
	 * Entry point when a barcode arrives from outside the form. The barcode is trimmed, the window
	 * is hidden and shown again so it comes to the front, the barcode goes into the UPC field, and
	 * a filter search runs with the other fields as they are.
	 */
	@SuppressWarnings("unchecked")
	@Override
	public void setUPC(String strBarCode) {
		Constants.logger.debug("In setUPC Method Iteam LookUp Frame.");
		strBarCode = strBarCode.trim();

		this.setVisible(false);
		this.setVisible(true);
		jTextField2.setText(strBarCode);
		customSearch();

	}

	/**
	 * Hides a column by setting its minimum and maximum width to zero. The column stays in the
	 * model, so getValueAt can still read, for example, the cost price in column 11. The header's
	 * column model is set too.
	 */
	private void HideColumn(int iColumn) {
		jTable1.getColumnModel().getColumn(iColumn).setMaxWidth(0);
		jTable1.getColumnModel().getColumn(iColumn).setMinWidth(0);
		jTable1.getTableHeader().getColumnModel().getColumn(iColumn)
				.setMaxWidth(0);
		jTable1.getTableHeader().getColumnModel().getColumn(iColumn)
				.setMinWidth(0);
	
	}

	/**
	 * Handles a click on a result row. If the results came from CAS, it first stores that CAS row
	 * as a local item. It then passes the row to the parent chosen by flag or FormName, shows the
	 * parent and closes this frame.
	 */
	private void jTable1MouseClicked(MouseEvent evt) {
		System.out.println("###  in table Mouse click ");
		String[] data = null;

		Store storeObj = new Store();
		storeObj.getTransactionSettings();

		int defaultQty = (int) storeObj.getDefaultQty();
		// The CAS row layout is fixed by position: 0 ID, 1 UPC, 10 name, 2 price, 18 to 20
		// department, category and sub-category, 5 tax, 3 discount, 6 and 7 tax rates, 11 cost, 12
		// tax-inclusive, 24 vendor, 25 royalty, 29 to 31 size, style and color, 35 quantity and 36
		// item type.
		if (itemFetchedFromCAS) {
			Item item = new Item();
			if (jTable1.getSelectedRow() >= 0) {
				data = (String[]) lCASItemData.get(jTable1.getSelectedRow());
			}
			if (data != null && data.length > 0) {
				item.setItemID(data[0]);
				item.setUPC(data[1]);
				item.setName(data[10]);
				item.setSellingPrice(data[2]);

				item.setDepartment(data[18]);
				item.setCategory(data[19]);
				item.setSubCategory(data[20]);

				if (data[5] != null && data[5].length() > 0) {
					item.setTax(data[5]);
				} else {
					// Missing values are stored as the literal string "null", except style, which
					// gets a real null. Code that reads these items back has to treat both forms
					// as empty.
					item.setTax("null");
				}
				// Checking DiscountId is null or empty.

				if (data[3] != null && data[3].length() > 0) {
					item.setDiscount(data[3]);
				} else {
					item.setDiscount("null");
				}
				item.setItemType(data[36]);
				if (!data[25].equals("null") && !data[25].equals(""))
					item.setRoyalty(data[25]);
				else {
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

				if (!data[30].equals("null") && !data[30].equals(""))
					item.setStyle(data[30]);
				else {
					String nullStr = null;
					item.setStyle(nullStr);
				}

				if (!data[31].equals("null") && !data[31].equals(""))
					item.setColor(data[31]);
				else {
					item.setColor("null");
				}

				if (!data[24].equals("null") && !data[24].equals(""))
					item.setVendor(data[24]);
				else {
					item.setVendor("null");
				}

				item.setCostPrice(data[11]);
				if (!data[12].equals("null") && !data[12].equals(""))
					item.setTaxInc(data[12]);

				else {
					item.setTaxInc("null");
				}

				item.setJms(false);

				// The save result is not checked; the click goes on to hand the row to the parent
				// whether or not the local insert succeeded.
				item.saveData();
				System.out
						.println("New Item Data From CAS is inserted into LOCAL POS");
			}

		}
		// idle session time out
		if (!UserManagement.getInstance().sessionTimedout()) {

			parent.setVisible(true);
			parent.setEnabled(true);
			parent.setVisible(true);

			// Hot-key mode: the name in column 2 is upper-cased, or replaced by an empty string
			// when blank, and sent to the JFrameHotKeys parent as its custom text.
			if (flag) {

				String name = jTable1.getValueAt(jTable1.getSelectedRow(), 2)
						.toString();
				if (name != null && name.trim().length() > 0) {
					name = name.toUpperCase();
				} else {
					name = "";
				}

				((JFrameHotKeys) parent).setCustomText(name);
				parent.submitFlag = false;
				parent.setVisible(true);
				parent.setWindowFull(graphicsDevice);
				this.dispose();
			} else if (FormName.equals("JFrameMerchandiseReceiving")) {
				// Merchandise receiving gets the ID, UPC, name and cost price from columns 0, 1, 2
				// and 11. Column 11 holds getUnitCost's output, so a missing cost arrives as "0".
				System.out
						.println("###  in table Mouse click 2 in else if :: "
								+ FormName
										.equals("JFrameMerchandiseReceiving"));
				((JFrameMerchandiseReceiving) parent).addRow(jTable1
						.getValueAt(jTable1.getSelectedRow(), 0).toString(),
						jTable1.getValueAt(jTable1.getSelectedRow(), 1)
								.toString(), jTable1.getValueAt(
								jTable1.getSelectedRow(), 2).toString(), jTable1
								.getValueAt(jTable1.getSelectedRow(), 11)
								.toString());
				parent.submitFlag = false;
				parent.setVisible(true);
				parent.setWindowFull(graphicsDevice);
				System.out
						.println("###  in table Mouse click 2 in else if above this.dispose :: ");
				this.dispose();
			} else if (FormName.equals("QuickPickDetailsConfig")) {
				// Quick-pick configuration gets the ID, then the name, then the UPC, which differs
				// from the receiving order, followed by false and this frame. Its window is then
				// moved to this frame's position.
				System.out
						.println("###  in table Mouse click 2 in else if :: "
								+ FormName
										.equals("JFrameMerchandiseReceiving"));
				((QuickPickDetailsConfig) parent).addRow(jTable1.getValueAt(
						jTable1.getSelectedRow(), 0).toString(), jTable1
						.getValueAt(jTable1.getSelectedRow(), 2).toString(),
						jTable1.getValueAt(jTable1.getSelectedRow(), 1)
								.toString(), false, this);
				((QuickPickDetailsConfig) parent).submitFlag = false;
				parent.setVisible(true);
				parent.setWindowFull(graphicsDevice);
				parent.setLocation(super.getBounds().x, super.getBounds().y);
				System.out
						.println("###  in table Mouse click 2 in else if above this.dispose :: ");
				this.dispose();
			}
		} else {
			JFrameParent.currentFrame.dispose();
			UserManagement.getInstance().reLoginScreen();
			dispose(true);
		}

		// After the hand-off, TransactionFactory is given the parent for these two form types,
		// even when the session check took the re-login path.
		if (FormName.equals("QuickPickDetailsConfig")) {
			TransactionFactory.getInstance((QuickPickDetailsConfig) parent);
		} else if (FormName.equals("JFrameMerchandiseReceiving")) {
			TransactionFactory
					.getInstance((JFrameMerchandiseReceiving) parent);
		}

	}

	public void setCustomFocus() {
		jComboVendor.requestFocus();
	}

	/**
	 * Empties each combo model and reloads it. DefaultComboBoxModel selects the first element
	 * added to an empty model, so each combo ends on its blank entry. The vendor list is always
	 * reloaded here, even when a vendor was preset, and the text fields and table rows are
	 * cleared.
	 */
	private void jButtonClearActionPerformed(ActionEvent evt) {
		// idle session time out
		if (!UserManagement.getInstance().sessionTimedout()) {

			String strNull = "";
			DefaultComboBoxModel myCombomodel = (DefaultComboBoxModel) jComboDept
					.getModel();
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
			tableModel.setRowCount(0);
		} else {
			JFrameParent.currentFrame.dispose();
			UserManagement.getInstance().reLoginScreen();
			dispose(true);
		}
	}

	/**
	 * Same as setKeyBoardData but without creating the keyboard, so it depends on a constructor
	 * having made jFrameKeyboard.
	 */
	public void setData(JTextField field) {
		if (HardwareSettingsTableHandler.isKeyBoardEnabled) {
			jFrameKeyboard._setData(field);
			jFrameKeyboard.setLocation(super.getBounds().x,
					super.getBounds().y);
			jFrameKeyboard.setVisible(true);
		}
	}

	/**
	 * Back action: returns to the parent full screen and closes this frame, after the session
	 * check.
	 */
	private void jButton1ActionPerformed(ActionEvent evt) {
		// idle session time out
		if (!UserManagement.getInstance().sessionTimedout()) {
			System.out.println(" FormName in the back button " + FormName);
			parent.submitFlag = false;
			parent.setVisible(true);
			parent.setWindowFull(graphicsDevice);
			this.dispose();
		} else {
			JFrameParent.currentFrame.dispose();
			UserManagement.getInstance().reLoginScreen();
			dispose(true);
		}
	}
	/**
	 * Normalizes a cost value: " 12.5 " gives "12.5", while null, blank, or "null" in any case
	 * gives "0".
	 */
	public String getUnitCost(String pStr){
		if(pStr!= null && pStr.trim().length()>0 && !pStr.trim().equalsIgnoreCase("null"))
			return pStr.trim();
		else
			return "0";
		}

	/**
	 * Searches by department name through Item.getData("department", searchkey) and fills the
	 * table. The discount comes from getPriceBookedDiscount with the current transaction's price
	 * book. A null result shows the no-data message and empties the table.
	 */
	public void customSearch(String searchkey) {

		
		try {
			int count = 0;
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
			String costPrice = null;
			String columnName = null;
			String sizeDes = null;
			String styleDes = null;
			String colorDes = null;
			String lDiscountType = "";
			int lPriceBookId = -1;
			String minTaxable2 = null;
			Item item = new Item();

			DiscountDetails discountDetails = new DiscountDetails();

			// Row fields 0 to 16 follow the column order built by getRowDataFromCAS: ID, UPC,
			// price, discount ID and rate, tax ID, two tax rates, dependant, minimum taxable,
			// name, unit cost, tax-inclusive, size, style, color, discount type. Index 17 holds
			// the second minimum taxable.
			ArrayList aList = item.getData("department", searchkey);
			if (aList == null) {
				JOptionPane.showMessageDialog(this, ConstantMessages.POS_NO_DATA_MESSAGE);
				tableModel.setRowCount(0);
			} else {

				System.out.println("aListhi : " + aList.size());
				// The old rows are removed before refilling. The model is only told about the
				// change when addRow fires its event, so an empty result leaves the old rows on
				// screen until something repaints.
				rows.removeAllElements();

				Iterator listIterator = aList.iterator();
				String[] data;
				boolean flagAddItem = false;
				try {
					
					while (listIterator.hasNext()) {
						flagAddItem = true;
						data = (String[]) listIterator.next();
						itemId = data[0];
						upc = data[1];
						// start Price Book Discount Details

						lDiscountType = data[16];

						sellingPrice = data[2];
						lPriceBookId = discountDetails
								.getPricebookIdPerTransaction("");

						String[] lDiscount = item.getPriceBookedDiscount(
								data[3], data[4], lPriceBookId);
						discountId = lDiscount[0];
						discountRate = lDiscount[1];

						// end Price Book Discount Details
						taxId = data[5];
						try {
							// A tax-inclusive flag of "1" or "true", ignoring case, zeroes both
							// tax rates, so the price is shown as already taxed. For example,
							// data[12] = "true" gives "0" and "0", while "0" keeps data[6] and
							// data[7].
							if (data[12] != null
									&& (data[12].trim().equalsIgnoreCase("1") || data[12]
											.trim().equalsIgnoreCase("true"))) {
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
						costPrice = getUnitCost(data[11]);

						// A null size, style or color description is shown as "N/A" instead of an
						// empty cell.
						if (data[13] != null) {
							sizeDes = data[13];
						} else {
							sizeDes = "N/A";
						}
						if (data[14] != null) {
							styleDes = data[14];
						} else {
							styleDes = "N/A";
						}
						if (data[15] != null) {
							colorDes = data[15];
						} else {
							colorDes = "N/A";
						}
						if(flagAddItem)
						addRow(itemId, upc, itemName, sellingPrice, discountId,
								discountRate, taxId, taxRate1, taxRate2,
								dependent, minTaxable, costPrice, sizeDes,
								styleDes, colorDes, lDiscountType, "0", "0",minTaxable2);

					}
				} catch (Exception e) {
					// An exception on one row stops the loop. Rows already added stay, and the
					// rest are dropped with only a debug log.
					Constants.logger.debug("Some exception occur at item Lookup in serching the item");
				}
				// addRow fires a structure change that rebuilds the column model, so the columns
				// are hidden and sized again after the rows are added. This search also hides
				// column 11 (cost) and column 15 (discount type).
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
			
		} catch (Exception e) {

			Constants.logger.debug("Exception ItemLookup " + e);
		}

	}
	
	 /**
	  * Builds the WHERE fragment for the ALL query from the form. Each filled field adds " and
	  * <alias>.<column> like '%text%'", with the pattern passed through
	  * Miscellaneous.allowSpclChars. With every field blank the result is a single space, so no
	  * extra filter is applied.
	  */
	 public String getQueryString(){
			String query = " ";
				
			// Text fields are matched as substrings: typing 12 in ITEM ID produces a '%12%'
			// pattern on a.itemid.
			String itemid = jTextField1.getText()!=null && jTextField1.getText().trim().length()!=0? "%" + jTextField1.getText() + "%":null;
			if(itemid!=null)
				query = query+" and a.itemid like '"+Miscellaneous.allowSpclChars(itemid)+"'";
			String itemupc =jTextField2.getText()!=null && jTextField2.getText().trim().length()!=0? "%" + jTextField2.getText() + "%":null;
			if(itemupc!=null)
				query = query+" and a.upc like '"+Miscellaneous.allowSpclChars(itemupc)+"'";
			String itemName = jTextField3.getText()!=null && jTextField3.getText().trim().length()!=0? "%" + jTextField3.getText() + "%":null;
			if(itemName!=null)
				query = query+" and a.name like '"+Miscellaneous.allowSpclChars(itemName)+"'";
			// Combo text is used only when it is non-blank and not "- SELECT -". The aliases de,
			// ca, sc, ve, co, st, si, br and se must be defined by the query this fragment is
			// appended to.
			String department =jComboDept.getSelectedItem().toString();
			department = department !=null && department.trim().length() !=0 && !department.equalsIgnoreCase("- SELECT -") ? "%" + department + "%":null;
			if(department!=null)
				query = query+" and de.name like  '"+Miscellaneous.allowSpclChars(department)+"'";
			String category =jComboCat.getSelectedItem().toString();
			category = category !=null && category.trim().length() !=0 && !category.equalsIgnoreCase("- SELECT -") ? "%" + category + "%":null;
			if(category!=null)
				query = query+" and ca.description like '"+Miscellaneous.allowSpclChars(category)+"'";
			
			String subcategory =jComboSubCat.getSelectedItem().toString();
			subcategory = subcategory !=null && subcategory.trim().length() !=0 && !subcategory.equalsIgnoreCase("- SELECT -")? "%" + subcategory + "%":null;
			if(subcategory!=null)
				query = query+" and sc.description like '"+Miscellaneous.allowSpclChars(subcategory)+"'";
			
			
			String vendor =jComboVendor.getSelectedItem().toString();
			vendor = vendor !=null && vendor.trim().length() !=0 && !vendor.equalsIgnoreCase("- SELECT -")? "%" + vendor + "%":null;
			if(vendor!=null)
				query = query+" and ve.name like '"+Miscellaneous.allowSpclChars(vendor)+"'";
			
			String color =jComboColor.getSelectedItem().toString();
			color = color !=null && color.trim().length() !=0 && !color.equalsIgnoreCase("- SELECT -") ? "%" + color + "%":null;
			if(color!=null)
				query = query+" and co.description like '"+Miscellaneous.allowSpclChars(color)+"'";
			
			
			String style =jComboStyle.getSelectedItem().toString();
			style = style !=null && style.trim().length() !=0 && !style.equalsIgnoreCase("- SELECT -") ? "%" + style + "%":null;
			if(style!=null)
				query = query+" and st.description like '"+Miscellaneous.allowSpclChars(style)+"'";
			
			String size =jComboSize.getSelectedItem().toString();
			size = size !=null && size.trim().length() !=0 && !size.equalsIgnoreCase("- SELECT -") ? "%" + size + "%":null;
			if(size!=null)
				query = query+" and si.description like '"+Miscellaneous.allowSpclChars(size)+"'";
			
			String brand =jComboBrand.getSelectedItem().toString();
			brand = brand !=null && brand.trim().length() !=0 && !brand.equalsIgnoreCase("- SELECT -") ? "%" + brand + "%":null;
			if(brand!=null)
				query = query+" and br.description like '"+Miscellaneous.allowSpclChars(brand)+"'";	
			
			String season =jComboSeason.getSelectedItem().toString();
			season = season !=null && season.trim().length() !=0 && !season.equalsIgnoreCase("- SELECT -") ? "%" + season + "%":null;
			if(season!=null)
				query = query+" and se.description like '"+Miscellaneous.allowSpclChars(season)+"'";	
			return query;
		}

	 /**
	  * Main filter search. It gets rows through Item.getData("ALL", fragment), then reprices each
	  * row: the local item table's SellingPrice for that UPC replaces the row price, and the price
	  * book then decides the final price, discount ID, rate and type. A null result shows the
	  * no-data message and empties the table.
	  */
	 public void customSearch() {

			
			try {
				int count = 0;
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
				String costPrice = null;
				String columnName = null;
				String sizeDes = null;
				String styleDes = null;
				String colorDes = null;
				String lDiscountType = "";
				int lPriceBookId = -1;
				String minTaxable2 = null;
				String customerNumber = null;
				Item item = new Item();

				DiscountDetails discountDetails = new DiscountDetails();

				ArrayList aList = new ArrayList();
				String queryString=getQueryString();
				aList = item.getData("ALL", queryString);
				if (aList == null) {
					JOptionPane.showMessageDialog(this, ConstantMessages.POS_NO_DATA_MESSAGE);
					tableModel.setRowCount(0);
				} else {

					System.out.println("aListhi : " + aList.size());
					rows.removeAllElements();

					Iterator listIterator = aList.iterator();
					String[] data;
					boolean flagAddItem = false;
					try {
						
						while (listIterator.hasNext()) {
							flagAddItem = true;
							data = (String[]) listIterator.next();
							itemId = data[0];
							upc = data[1];
							// start Price Book Discount Details

							
							try
							{
								// An array too short to hold a price marks the row to be skipped
								// but still lets the loop go on to the next row.
								sellingPrice = data[2];
							}catch(Exception e)
							{
								flagAddItem =false;
								Constants.logger.debug("selling price for itemId ["+itemId+"] could not fetched.");
							}
							
							lPriceBookId = discountDetails
									.getPricebookIdPerTransaction("");

							String[] lDiscount = item.getPriceBookedDiscount(
									data[3], data[4], lPriceBookId);
							PriceBookDetailsBean priceBookDetailsBean=new PriceBookDetailsBean();
							ItemTableHandler itemTable=new ItemTableHandler();
							
							// Only the first matching row counts when several items share a UPC.
							// If nothing matches, the price from data[2] stays.
							String itemQuery="select SellingPrice from item where UPC ='"+(upc != null ? Miscellaneous.allowSpclChars(upc) : upc)+"'";
							ArrayList<String[]> dataList=itemTable.getData(itemQuery);
							if(dataList!=null && dataList.size()>0)
							{
								String[] lstOfSellinPricebook=dataList.get(0);
								if(lstOfSellinPricebook!=null)
								{
									sellingPrice=lstOfSellinPricebook[0];
								}
							}
							
							
							// customerNumber is null here, so the price book lookup uses no
							// customer. Double.toString formats the result, so a price of 20 shows
							// as "20.0" and 19.99 as "19.99".
							priceBookDetailsBean=itemTable.getPriceBookeDetails(upc, sellingPrice, customerNumber);
							sellingPrice=Double.toString(priceBookDetailsBean.getSellingPrice());
							
							// A missing discount ID becomes "", a missing rate "0", and a missing
							// discount type falls back to data[16] from the row.
							if(priceBookDetailsBean.getDiscountId()!=null)
							{
								discountId=Long.toString(priceBookDetailsBean.getDiscountId());
							}
							else
							{
								discountId="";
							}
							
							if(priceBookDetailsBean.getDiscountRate()!=null)
							{
								discountRate=Double.toString(priceBookDetailsBean.getDiscountRate());
							}
							else
							{
								discountRate="0";
							}
							
							
							if(priceBookDetailsBean.getDiscountType()!=null)
							{
								lDiscountType=Integer.toString(priceBookDetailsBean.getDiscountType());
							}
							else
							{
								lDiscountType=data[16];
							}

							// end Price Book Discount Details
							taxId = data[5];
							try {
								if (data[12] != null
										&& (data[12].trim().equalsIgnoreCase("1") || data[12]
												.trim().equalsIgnoreCase("true"))) {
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
							costPrice = getUnitCost(data[11]);

							if (data[13] != null) {
								sizeDes = data[13];
							} else {
								sizeDes = "N/A";
							}
							if (data[14] != null) {
								styleDes = data[14];
							} else {
								styleDes = "N/A";
							}
							if (data[15] != null) {
								colorDes = data[15];
							} else {
								colorDes = "N/A";
							}
							// Rows whose price could not be read are skipped; every other row is
							// added with both calculated tax rates set to "0".
							if(flagAddItem)
								addRow(itemId, upc, itemName, sellingPrice, discountId,
										discountRate, taxId, taxRate1, taxRate2,
										dependent, minTaxable, costPrice, sizeDes,
										styleDes, colorDes, lDiscountType, "0", "0",minTaxable2);
						}
					} catch (Exception e) {
						Constants.logger.debug("Some exception occur at item Lookup in serching the item");
					}
					// Hides the ID and internal columns again after addRow has rebuilt the column
					// model, and pins the visible widths. Cost (11) and discount type (15) stay
					// visible here.
					HideColumn(0);
					HideColumn(4);
					HideColumn(5);
					HideColumn(6);
					HideColumn(7);
					HideColumn(8);
					HideColumn(9);
					HideColumn(10);
					setFixSize();
				}
				
			} catch (Exception e) {

				Constants.logger.debug("Exception ItemLookup " + e);
			}

		}

	/**
	 * Created only by the vendor and classification constructors; in the other variants it stays
	 * null.
	 */
	JFrameNumberPad jFrameNumberPad = null;
	/**
	 * Points the number pad at the given field at this frame's corner, only when the keyboard is
	 * enabled in hardware settings.
	 */
	public void setNumberPadData(JTextField field) {
		if (HardwareSettingsTableHandler.isKeyBoardEnabled) {
			jFrameNumberPad._setData(field);
			jFrameNumberPad.setLocation(super.getBounds().x, super.getBounds().y);
			jFrameNumberPad.setVisible(true);
		}
	}
	private void jTextNameFocusGained(FocusEvent evt) {
	}

	private void jTextIdFocusGained(FocusEvent evt) {
	}

	/**
	 * Removes spaces from the ID and writes it, left-padded with zeros to 12 characters, into the
	 * barcode field. For example, "123 45" becomes "12345" and the barcode becomes "000000012345".
	 * IDs of 12 or more characters are copied unpadded.
	 */
	private void jTextIdFocusLost(FocusEvent evt) {

		if (jTextId.getText() != null && jTextId.getText().length() > 0) {
			jTextId.setText(jTextId.getText().trim().replaceAll(" ", ""));
			StringBuffer lStringBuffer = new StringBuffer();
			for (int lCount = 0; lCount < 12 - jTextId.getText().length(); lCount++) {
				lStringBuffer = lStringBuffer.append("0");
			}
			lStringBuffer = lStringBuffer.append(jTextId.getText());

			jTextBarcode.setText(lStringBuffer.toString());
		}

	}

	/**
	 * Left-pads the barcode itself with zeros to 12 characters. The loop bound stays fixed while
	 * it runs, because the field is only rewritten after the loop; "987" becomes "000000000987".
	 */
	private void jTextBarcodeFocusLost(FocusEvent evt) {

		if (jTextBarcode.getText() != null && jTextBarcode.getText().length() > 0) {
			StringBuffer lStringBuffer = new StringBuffer();
			for (int lCount = 0; lCount < 12 - jTextBarcode.getText().length(); lCount++) {
				lStringBuffer = lStringBuffer.append("0");
			}
			lStringBuffer = lStringBuffer.append(jTextBarcode.getText());

			jTextBarcode.setText(lStringBuffer.toString());
		}

	}

	private void jTextDiscountMouseClicked(MouseEvent evt) {
		setNumberPadData(jTextDiscount);
	}

	private void jTextTaxIdMouseClicked(MouseEvent evt) {

		setNumberPadData(jTextTaxId);

	}

	private void jTextSellingPriceMouseClicked(MouseEvent evt) {

		setNumberPadData(jTextSellingPrice);

	}

	private void jTextBarcodeMouseClicked(MouseEvent evt) {

		setData(jTextBarcode);

	}

	private void jTextNameMouseClicked(MouseEvent evt) {

		setData(jTextName);

	}

	private void jTextIdMouseClicked(MouseEvent evt) {

		setData(jTextId);

	}

	private void jTextDiscountKeyPressed(KeyEvent evt) {
	}

	/**
	 * Session-timeout close: disposes the parent as well as this frame. It calls the superclass
	 * dispose directly, bypassing the override that would re-show the parent.
	 */
	public void dispose(boolean isSessionTimeout) {
		parent.dispose();
		super.dispose();
	}

	@Override
	public void dispose() {
		if (parent != null) {
			parent.setEnabled(true);		
			parent.submitFlag = false;
			parent.setVisible(true);
		}
		super.dispose();
	}

	/**
	 * dispose already restores the parent. The following lines repeat that and, for quick-pick,
	 * clear the flag through the subclass reference instead of re-enabling the parent.
	 */
	private void jButtonCancelActionPerformed(ActionEvent evt) {
		this.dispose();
		if (FormName.equals("QuickPickDetailsConfig")) {
			((QuickPickDetailsConfig) parent).submitFlag = false;
		} else {
			parent.setEnabled(true);
		}

		parent.submitFlag = false;
		parent.setVisible(true);
	}

	private void jButtonSearchCASActionPerformed(ActionEvent evt) {
		try {
			customSearchCAS();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Builds a CAS request from the connection properties and the current filter fragment, then
	 * runs searchInCAS. Nothing happens unless pos.code.active.key is "YES", because the request
	 * is only built inside that branch. Missing connection values show a message and stop.
	 */
	public void customSearchCAS() throws Exception {
		try {
			System.out.println("In Search CAS");
			UserManagement lUserManagement = UserManagement.getInstance();
			String serverDBLocation = null;
			String serverDBName = null;
			String serverDBUserName = null;
			String serverDBPassword = null;

			// server connection properties
			Properties lProperties = Constants.posConnectionDetails;
			Constants.logger
					.info("parsing system.properties for getting server information.");
			if (lProperties.getProperty("server.db.location") == null
					|| lProperties.getProperty("server.db.location").length() == 0
					|| lProperties.getProperty("server.db.name") == null
					|| lProperties.getProperty("server.db.name").length() == 0
					|| lProperties.getProperty("server.db.user.name") == null
					|| lProperties.getProperty("server.db.user.name").length() == 0) {
				JOptionPane
						.showMessageDialog(
								this,
								com.obvenia.pos.ui.constants.ConstantMessages.POS_NO_DATABASE_INFO);
				return;
			}

			if (lProperties.getProperty("pos.code.active.key") != null
					&& lProperties.getProperty("pos.code.active.key").trim()
							.toUpperCase().equals("YES")) {
				serverDBLocation = lProperties
						.getProperty("server.db.location");
				serverDBName = lProperties.getProperty("server.db.name");
				serverDBUserName = lProperties
						.getProperty("server.db.user.name");
				serverDBPassword = lProperties
						.getProperty("server.db.user.password");

				Security.addProvider(new com.sun.crypto.provider.SunJCE());

				serverDBName = ConfigurationFactory.getInstance()
						.decryptText(serverDBName);
				serverDBUserName = ConfigurationFactory.getInstance()
						.decryptText(serverDBUserName);
				serverDBPassword = ConfigurationFactory.getInstance()
						.decryptText(serverDBPassword);

				String queryString=getQueryString();
				
				// The item ID slot is left empty and the WHERE fragment goes in the last position,
				// where the single-item request in the save handler puts the barcode.
				String lRequestData[] = { serverDBLocation, serverDBName,
						serverDBUserName, serverDBPassword,
						lUserManagement.getMerchantID(),
						lUserManagement.getRegisterID(), "", queryString };
				// The retry flags are reset before each search, and the shared tableModel is
				// reattached in case an earlier failure installed an empty model.
				killThread = false;
				testflag = true;
				jTable1.setModel(tableModel);
				searchInCAS(lRequestData);

			}
		} catch (Exception exp) {
			Constants.logger.error("Exception in getting Connection from CAS",
					exp);
		}
	}

	private javax.swing.JButton jButtonClear;
	private javax.swing.JButton jButtonSearch;
	private javax.swing.JButton jButtonAddItem;
	private javax.swing.JButton jButtonCancel;
	private javax.swing.JLabel jLabelscrollHeading;
	private javax.swing.JPanel jPanel2;
	private javax.swing.JScrollPane jScrollPane1;
	private javax.swing.JTable jTable1;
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
	private JTextField jTextField2;
	private JTextField jTextField3;
	private JLabel jLabel13;
	private JLabel jLabel14;
	private JComboBox jComboDept;

	 /**
	  * Fetches the CAS rows synchronously, then acts on the processor's connection status. Below 0
	  * means no connection and 0 means no data; both show a message and reset the status. Above 0,
	  * rows are either shown at once or, when the list came back empty, fetched again after a
	  * pause.
	  */
	 public void searchInCAS(String[] requestData) {
		System.out.println("In Search CAS 2");
		// The wait in milliseconds before each retry. Thread.sleep blocks the calling thread for
		// all 8000 ms.
		final int timeout = 8000;
		ExternalRequestProcessor lRequestProcessor = new ExternalRequestProcessor();

		try {
			lCASItemData = lRequestProcessor
					.getQOHDataFromCASInPOS(requestData);
		} catch (Exception exp) {
			Constants.logger.error(
					"Exception in fetching Data from CAS", exp);
		}

		if (lRequestProcessor.getCasConnectionStatus() < 0) {
			JOptionPane.showMessageDialog(this,
					"Unable to connect to CAS. Please try again.");
			lRequestProcessor.setCasConnectionStatus(0);
		} else if (lRequestProcessor.getCasConnectionStatus() == 0) {
			JOptionPane.showMessageDialog(this,
					"Sorry data is not found.");
			lRequestProcessor.setCasConnectionStatus(0);
		} else {
			// When run, a list with rows triggers a local filtered search. An empty list lowers
			// the thread's priority, clears the rows and sets killThread, which the caller reads
			// after join.
			final Thread reader = new Thread("reader") {
				public void run() {
					String lDiscountType = "";
					String lPriceBookId = "";
					DiscountDetails dd = new DiscountDetails();

					Item item = new Item();
					try {

						if (lCASItemData != null
								&& !lCASItemData.isEmpty()) {
							rows.removeAllElements();
							itemFetchedFromCAS = true;
							killThread = false;
							customSearch();
						} else if (lCASItemData.isEmpty()) {
							try {
								Thread.currentThread().setPriority(Thread.MIN_PRIORITY);
								killThread = true;
								rows.removeAllElements();
							} catch (Exception exp) {
								Constants.logger
										.error(
												"Exception in setting Priority Thread",
												exp);
							}
						}
					} catch (Exception exp) {
						Constants.logger.error(
								"Exception in Running Thread", exp);
					}
				}
			};

			// watchdog that would interrupt the reader; it is never started
			Thread interruptor = new Thread("interruptor") {
				public void run() {
					reader.interrupt();
				}
			};

			try {
				// With rows present, the loop hands off to customSearch and exits at once. The
				// reader is interrupted before it has ever started.
				while (killThread != true) {

					if (killThread == true) {
						continue;
					}

					if (lCASItemData != null
							&& !lCASItemData.isEmpty()) {
						reader.interrupt();
						rows.removeAllElements();
						itemFetchedFromCAS = true;
						killThread = false;
						customSearch();
						break;
					}

					Thread.sleep(timeout);
					// count is a field that only grows, so across the window's life at most two
					// empty results start the reader and a recursive re-query. Later empty results
					// end the loop because their reader is never alive.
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
				// Shown whenever the loop ends with killThread set or an empty list. Because of
				// the recursion, each nested call that ends empty can show it again.
				if (killThread == true
						|| lCASItemData.isEmpty()) {
					JOptionPane.showMessageDialog(this,
							"Connection terminated, unable to locate the item.");
					// Installs a blank model so no stale rows remain visible.
					// jButtonSearchActionPerformed and customSearchCAS reattach tableModel before
					// their next search.
					jTable1.setModel(new DefaultTableModel());
					// Sets the interrupt flag on the calling thread itself; no other thread is
					// stopped here.
					Thread.currentThread().interrupt();
				}

			} catch (Exception exp) {
				Constants.logger.error(
						"Exception in Delaying Thread", exp);
			}
		}
	}
	
	
	 /**
	  * Builds an item query on tableName for one search mode, always selecting the same 17
	  * columns. Missing discount IDs come back as '', and missing rates, tax rates and minimum
	  * taxable as 0. The dependant flag comes back as 'false' or 'true'.
	  */
	 public String getRowDataFromCAS(String value,String columnName,String tableName,String lStatus){
		 String sqlStr = null;
		// value and lStatus are passed through Miscellaneous.allowSpclChars, except in ALL mode,
		// where value is a prebuilt fragment from getQueryString and is appended as it is.
		if(value != null && !columnName.equalsIgnoreCase("ALL")){
			value = Miscellaneous.allowSpclChars(value);
		}
		if(lStatus != null){
			lStatus = Miscellaneous.allowSpclChars(lStatus);
		}
		 
		if(columnName.equalsIgnoreCase("department")){
			sqlStr = "select ItemID,UPC,SellingPrice,"	+	 "if(a.DiscountID is null,'',a.DiscountID) DiscountID,if(b.rate is null,0,b.rate) discountrate,"	+								
			 "if(a.TaxID is null,'',a.TaxID) TaxID,if(c.taxrate1 is null,0,c.taxrate1) taxrate1,if(c.taxrate2 is null,0,c.taxrate2) taxrate2,if(c.dependant is null || c.dependant = 0,'false','true') dependant,if(c.minTaxable is null,0,c.minTaxable) minTaxable,a.Name, a.CostPrice UnitCost,a.taxinc,sze.description,sty.description,col.description,b.discounttype from "+
       tableName+" a LEFT JOIN discount b"	+								
       " ON a.discountid=b.discountid LEFT JOIN taxtypes c ON a.taxid=c.taxid"+" LEFT JOIN department dep ON a.departmentid= dep.departmentid"+" LEFT JOIN size sze ON a.SizeId= sze.SizeId"+" LEFT JOIN style sty ON a.StyleId= sty.StyleId "+" LEFT JOIN color col ON a.colorId= col.colorId "+" where a.Status='"+lStatus+"' and dep.name like '%"+value+"%' order by dep.departmentid ";

		}
		else if(columnName.equalsIgnoreCase("category")){
			sqlStr = "select ItemID,UPC,SellingPrice,"	+	 "if(a.DiscountID is null,'',a.DiscountID) DiscountID,if(b.rate is null,0,b.rate) discountrate,"	+								
			 "if(a.TaxID is null,'',a.TaxID) TaxID,if(c.taxrate1 is null,0,c.taxrate1) taxrate1,if(c.taxrate2 is null,0,c.taxrate2) taxrate2,if(c.dependant is null || c.dependant = 0,'false','true') dependant,if(c.minTaxable is null,0,c.minTaxable) minTaxable,a.Name, a.CostPrice UnitCost,a.taxinc,sze.description,sty.description,col.description,b.discounttype from "+
       tableName+" a LEFT JOIN discount b"	+								
       " ON a.discountid=b.discountid LEFT JOIN taxtypes c ON a.taxid=c.taxid"+" LEFT JOIN category cat ON a.CategoryID= cat.CategoryID"+" LEFT JOIN size sze ON a.SizeId= sze.SizeId"+" LEFT JOIN style sty ON a.StyleId= sty.StyleId "+" LEFT JOIN color col ON a.colorId= col.colorId "+" where a.Status='"+lStatus+"' and cat.description like '%"+value+"%' order by cat.CategoryID ";

		}
		else if(columnName.equalsIgnoreCase("subCategory")){
			sqlStr = "select ItemID,UPC,SellingPrice,"	+	 "if(a.DiscountID is null,'',a.DiscountID) DiscountID,if(b.rate is null,0,b.rate) discountrate,"	+								
			 "if(a.TaxID is null,'',a.TaxID) TaxID,if(c.taxrate1 is null,0,c.taxrate1) taxrate1,if(c.taxrate2 is null,0,c.taxrate2) taxrate2,if(c.dependant is null || c.dependant = 0,'false','true') dependant,if(c.minTaxable is null,0,c.minTaxable) minTaxable,a.Name, a.CostPrice UnitCost,a.taxinc,sze.description,sty.description,col.description,b.discounttype from "+
       tableName+" a LEFT JOIN discount b"	+								
       " ON a.discountid=b.discountid LEFT JOIN taxtypes c ON a.taxid=c.taxid"+" LEFT JOIN subcategory subcat ON a.SubCategoryID= subcat.SubCategoryID"+" LEFT JOIN size sze ON a.SizeId= sze.SizeId"+" LEFT JOIN style sty ON a.StyleId= sty.StyleId "+" LEFT JOIN color col ON a.colorId= col.colorId where a.Status='"+lStatus+"' and subcat.description like '%"+value+"%' order by subcat.SubCategoryID ";

		}
		else if(columnName.equalsIgnoreCase("supplierName")){
			sqlStr = "select ItemID,UPC,SellingPrice,"	+	 "if(a.DiscountID is null,'',a.DiscountID) DiscountID,if(b.rate is null,0,b.rate) discountrate,"	+								
			 "if(a.TaxID is null,'',a.TaxID) TaxID,if(c.taxrate1 is null,0,c.taxrate1) taxrate1,if(c.taxrate2 is null,0,c.taxrate2) taxrate2,if(c.dependant is null || c.dependant = 0,'false','true') dependant,if(c.minTaxable is null,0,c.minTaxable) minTaxable,a.Name, a.CostPrice UnitCost,a.taxinc, sze.description, sty.description,col.description,b.discounttype from "+
       tableName+" a LEFT JOIN discount b"	+								
       " ON a.discountid=b.discountid LEFT JOIN taxtypes c ON a.taxid=c.taxid"+" LEFT JOIN vendor ven ON a.SupplierName= ven.VendorCode"+" LEFT JOIN size sze ON a.SizeId= sze.SizeId"+" LEFT JOIN style sty ON a.StyleId= sty.StyleId "+" LEFT JOIN color col ON a.colorId= col.colorId where a.Status='"+lStatus+"' and ven.name like '%"+value+"%' order by ven.VendorCode ";

		}
		else if(columnName.equalsIgnoreCase("size")){
			sqlStr = "select ItemID,UPC,SellingPrice,"	+	 "if(a.DiscountID is null,'',a.DiscountID) DiscountID,if(b.rate is null,0,b.rate) discountrate,"	+								
			 "if(a.TaxID is null,'',a.TaxID) TaxID,if(c.taxrate1 is null,0,c.taxrate1) taxrate1,if(c.taxrate2 is null,0,c.taxrate2) taxrate2,if(c.dependant is null || c.dependant = 0,'false','true') dependant,if(c.minTaxable is null,0,c.minTaxable) minTaxable,a.Name, a.CostPrice UnitCost,a.taxinc,sze.description, sty.description,col.description,b.discounttype  from "+
   tableName+" a LEFT JOIN discount b"	+								
   " ON a.discountid=b.discountid LEFT JOIN taxtypes c ON a.taxid=c.taxid"+" LEFT JOIN size sze ON a.SizeId= sze.SizeId"+" LEFT JOIN style sty ON a.StyleId= sty.StyleId "+" LEFT JOIN color col ON a.colorId= col.colorId where a.Status='"+lStatus+"' and sze.description like '%"+value+"%' order by sze.description ";

		}
		else if(columnName.equalsIgnoreCase("style")){
			sqlStr = "select ItemID,UPC,SellingPrice,"	+	 "if(a.DiscountID is null,'',a.DiscountID) DiscountID,if(b.rate is null,0,b.rate) discountrate,"	+								
			 "if(a.TaxID is null,'',a.TaxID) TaxID,if(c.taxrate1 is null,0,c.taxrate1) taxrate1,if(c.taxrate2 is null,0,c.taxrate2) taxrate2,if(c.dependant is null || c.dependant = 0,'false','true') dependant,if(c.minTaxable is null,0,c.minTaxable) minTaxable,a.Name, a.CostPrice UnitCost,a.taxinc,sze.description,sty.description,col.description,b.discounttype from "+
       tableName+" a LEFT JOIN discount b"	+								
       " ON a.discountid=b.discountid LEFT JOIN taxtypes c ON a.taxid=c.taxid"+" LEFT JOIN style sty ON a.StyleId= sty.StyleId"+" LEFT JOIN size sze ON a.SizeId= sze.SizeId"+" LEFT JOIN color col ON a.colorId= col.colorId where a.Status='"+lStatus+"' and sty.description like '%"+value+"%' order by sty.description ";

		}
		else if(columnName.equalsIgnoreCase("color")){
			sqlStr = "select ItemID,UPC,SellingPrice,"	+	 "if(a.DiscountID is null,'',a.DiscountID) DiscountID,if(b.rate is null,0,b.rate) discountrate,"	+								
			 "if(a.TaxID is null,'',a.TaxID) TaxID,if(c.taxrate1 is null,0,c.taxrate1) taxrate1,if(c.taxrate2 is null,0,c.taxrate2) taxrate2,if(c.dependant is null || c.dependant = 0,'false','true') dependant,if(c.minTaxable is null,0,c.minTaxable) minTaxable,a.Name, a.CostPrice UnitCost,a.taxinc,sze.description,sty.description,colr.description,b.discounttype from "+
       tableName+" a LEFT JOIN discount b"	+								
       " ON a.discountid=b.discountid LEFT JOIN taxtypes c ON a.taxid=c.taxid"+" LEFT JOIN color colr ON a.ColorId= colr.ColorId"+" LEFT JOIN size sze " +" ON a.sizeId= sze.sizeid " +" LEFT JOIN style sty " +" ON a.styleId= sty.styleid where a.Status='"+lStatus+"' and colr.description like '%"+value+"%' order by colr.description ";

		}else if(columnName.equalsIgnoreCase("ALL")){
			// ALL mode joins category, sub-category, department and vendor as required tables in
			// the WHERE clause, so items missing any of them are left out. Size, style and color
			// use LEFT JOIN and may be absent.
			sqlStr = "select ItemID,UPC,SellingPrice,"	+	 "if(a.DiscountID is null,'',a.DiscountID) DiscountID,if(b.rate is null,0,b.rate) discountrate,"	+								
			 "if(a.TaxID is null,'',a.TaxID) TaxID,if(c.taxrate1 is null,0,c.taxrate1) taxrate1,if(c.taxrate2 is null,0,c.taxrate2) taxrate2,if(c.dependant is null || c.dependant = 0,'false','true') dependant,if(c.minTaxable is null,0,c.minTaxable) minTaxable,a.Name, a.CostPrice UnitCost,a.taxinc,si.description,st.description,co.description,b.discounttype from "+
       tableName+" a LEFT JOIN discount b"	+								
       " ON a.discountid=b.discountid LEFT JOIN taxtypes c ON a.taxid=c.taxid"+" LEFT JOIN color co ON a.ColorId= co.ColorId"+" LEFT JOIN size si " +" ON a.sizeId= si.sizeid " +" LEFT JOIN style st " +" ON a.styleId= st.styleid"+
       ",category ca,subcategory sc,department de,vendor ve where a.departmentid=de.departmentid and a.categoryid=ca.categoryid"+	      	" and a.subcategoryid=sc.subcategoryid and a.suppliername=ve.vendorcode and a.Status='"+lStatus+"' "+value;

		}else{
			 // For any other columnName, the name is used directly as a.<column> in a LIKE test
			 // and in ORDER BY. For example, "UPC" with value 123 gives "... where
			 // a.Status='<status>' and a.UPC like '%123%' order by UPC".
			 sqlStr = "select ItemID,UPC,SellingPrice,"	+	 "if(a.DiscountID is null,'',a.DiscountID) DiscountID,if(b.rate is null,0,b.rate) discountrate,"	+								
       							 "if(a.TaxID is null,'',a.TaxID) TaxID,if(c.taxrate1 is null,0,c.taxrate1) taxrate1,if(c.taxrate2 is null,0,c.taxrate2) taxrate2,if(c.dependant is null || c.dependant = 0,'false','true') dependant,if(c.minTaxable is null,0,c.minTaxable) minTaxable,a.Name, a.CostPrice UnitCost,a.taxinc,sze.description " +",sty.description,col.description,b.discounttype  from "+
			                    tableName+" a LEFT JOIN discount b"	+								
			                                " ON a.discountid=b.discountid LEFT JOIN taxtypes c ON a.taxid=c.taxid";
			                 
			 sqlStr = sqlStr +	" LEFT JOIN size sze ON a.sizeid=sze.sizeid"+
			                                " LEFT JOIN style sty ON a.styleid=sty.styleid LEFT JOIN color col ON a.colorid=col.colorid  "+ 
			                                " where a.Status='"+lStatus+"' " + "and a."+ columnName + " like" + " '%" + value+
			                                "%' order by "+ columnName+"";

		}
		return sqlStr;
	} 
	/**
	 * Runs a local filter search. It clears the CAS marker so clicks do not insert CAS rows, and
	 * reattaches tableModel in case a failed CAS search left the table on a blank model.
	 */
	private void jButtonSearchActionPerformed(ActionEvent evt) {
		// idle session time out
		if (!UserManagement.getInstance().sessionTimedout()) {

			itemFetchedFromCAS = false;
			jTable1.setModel(tableModel);
			customSearch();
		} else {
			JFrameParent.currentFrame.dispose();
			UserManagement.getInstance().reLoginScreen();
			dispose(true);
		}

	}

	/**
	 * Retry state for searchInCAS: killThread is set by the reader when CAS returned nothing,
	 * count limits how many reader threads are started, and testflag is only written.
	 */
	boolean killThread = false;
	int count = 0;
	boolean testflag = true;

	/**
	 * Clears the results and opens the add-item form with this frame as its parent and the preset
	 * vendor. This frame is disabled until that form closes.
	 */
	private void jButtonAddItemActionPerformed(ActionEvent evt) {
		tableModel.setRowCount(0);
		JFrameAddNewItem jFrameAddNewItem = new JFrameAddNewItem(this, graphicsDevice,vendorName);
		jFrameAddNewItem.setFormName("JFrameNewItemSearch");
		jFrameAddNewItem.setVisible(true);
		this.setEnabled(false);
	}

	/**
	 * Appends one row and announces it with a structure change. With JTable's default
	 * auto-creation of columns from the model, this rebuilds the column model and drops hidden
	 * widths, so callers hide and size the columns again afterwards.
	 */
	public void addRow(String itemid, String UPC, String Name,
			String SellingPrice, String DiscountID, String DiscountRate,
			String TaxID, String TaxRate1, String TaxRate2, String Dependant,
			String MinTaxable, String pCostPrice, String pSize, String pStyle,
			String pColor, String lDiscountType, String calcTaxRate1,
			String calcTaxRate2,String minTaxable2) {

		Vector r = new Vector();
		r = createBlankElement(itemid, UPC, Name, SellingPrice, DiscountID,
				DiscountRate, TaxID, TaxRate1, TaxRate2, Dependant, MinTaxable,
				pCostPrice, pSize, pStyle, pColor, lDiscountType, calcTaxRate1,
				calcTaxRate2,minTaxable2);

		jTable1.addNotify();
		jTable1.revalidate();

		int row = 0;
		int column = 0;
		for (row = 0; row < tableModel.getRowCount(); row++) {
			for (column = 0; column < tableModel.getColumnCount(); column++) {
				isCellEditable(row, column);
			}
		}
		// Clears the inherited submit flag on each added row.
		submitFlag = false;
		rows.addElement(r);
		tableModel.fireTableStructureChanged();

	}

	/**
	 * Builds the row vector in the same order as the 17 column names; a null or blank discount
	 * type is stored as "". The two calculated tax rates are accepted but not stored in the row.
	 */
	public Vector createBlankElement(String itemid, String UPC, String Name,
			String SellingPrice, String DiscountID, String DiscountRate,
			String TaxID, String TaxRate1, String TaxRate2, String Dependant,
			String MinTaxable, String pCostPrice, String pSize, String pStyle,
			String pColor, String lDiscountType, String calcTaxRate1,
			String calcTaxRate2,String minTaxable2) {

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
		t.addElement(pCostPrice);

		t.addElement(pSize);
		t.addElement(pStyle);
		t.addElement(pColor);

		if (lDiscountType != null && lDiscountType.trim().length() > 0) {

			t.addElement(lDiscountType);
		} else {
			t.addElement("");
		}
		t.addElement(minTaxable2);
		

		return t;
	}

	/**
	 * Lists every item from Item.getItemData. Columns 0 to 4 and 15 are hidden before the rows are
	 * added, so a later addRow can show them again. Cost is passed as null.
	 */
	public void setDataList() {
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

				addRow(tempArr.getItemID().toString(), tempArr.getUPC()
						.toString(), tempArr.getName().toString(), tempArr
						.getSellingPrice().toString(), tempArr.getDiscount()
						.toString(), tempArr.getDiscountRate().toString(),
						tempArr.getTax().toString(), tempArr.getTaxRate1()
								.toString(), tempArr.getTaxRate2().toString(),
						String.valueOf(tempArr.getDependant()), tempArr
								.getMinTaxable().toString(), null, tempArr
								.getSize(), tempArr.getStyle(), tempArr
								.getColor(), tempArr.getDiscountType(), "0",
						"0",tempArr.getMinTaxable2());
			}

		}
	}

	/**
	 * Lists the items of one transaction; unlike the no-argument version, it hides no columns.
	 */
	public void setDataList(String strTransactionNumber) {
		Item item = new Item();
		ArrayList aList = item.getItemData(strTransactionNumber);
		if (aList == null) {
			JOptionPane.showMessageDialog(this, " No Data in table ");
		} else {
			int size = aList.size();
			Item tempArr = null;

			for (int i = 0; i < size; i++) {
				tempArr = (Item) aList.get(i);
				addRow(tempArr.getItemID().toString(), tempArr.getUPC()
						.toString(), tempArr.getName().toString(), tempArr
						.getSellingPrice().toString(), tempArr.getDiscount()
						.toString(), tempArr.getDiscountRate().toString(),
						tempArr.getTax().toString(), tempArr.getTaxRate1()
								.toString(), tempArr.getTaxRate2().toString(),
						String.valueOf(tempArr.getDependant()), tempArr
								.getMinTaxable().toString(), null, tempArr
								.getSize(), tempArr.getStyle(), tempArr
								.getColor(), tempArr.getDiscountType(), "0",
						"0",tempArr.getMinTaxable2());
			}

		}
	}

	/**
	 * Only revalidates the table; the row and column values taken from the event are not used.
	 */
	public void tableChanged(TableModelEvent e) {
		String msg = "";
		jTable1.revalidate();
		int row = e.getFirstRow();
		int lastRow = e.getLastRow();
		int column = e.getColumn();
	}

	/**
	 * Make the given cell selected.
	 */
	public void selectCell(int row, int col) {

		// Selects the single cell at (row, col); a -1 in either coordinate leaves the selection
		// unchanged.
		if (row != -1 && col != -1) {
			jTable1.setRowSelectionInterval(row, row);
			jTable1.setColumnSelectionInterval(col, col);
		}
	}

	private void jButtonjButtonSupportActionPerformed(ActionEvent evt) {
		if(Miscellaneous.isLiveSupportAvailable()){
			setAlwaysOnTop(false);
			SupportTypeSelection lSupportTypeSelection = new SupportTypeSelection();
			lSupportTypeSelection.setVisible(false);
		}
	}
	
	private void nonEditable(DefaultTableModel tableModel){
		int row = 0;
		int column = 0;
		for (row = 0; row < tableModel.getRowCount(); row++) {
			 for (column = 0; column < tableModel.getColumnCount(); column++) {
			      tableModel.isCellEditable(row, column);
			  }
		}
		
	}
	
	/**
	 * Private helper that always returns false. Editing in jTable1 is blocked by the anonymous
	 * JTable override in initComponents, not by this method.
	 */
	private boolean isCellEditable(int row, int column){
    	return false;
      
    }
	// Variables declaration

	private DefaultComboBoxModel jDeptComboModel = null;
	/**
	 * Name-to-ID tables, keyed by the upper-cased display names from the load methods and read by
	 * the save handler. Each loader replaces its table with a new one, so a reload discards the
	 * old keys.
	 */
	private Hashtable htDept = new Hashtable();
	private javax.swing.JComboBox jComboCat;
	private DefaultComboBoxModel jCatComboModel = null;
	private Hashtable htCat = new Hashtable();
	private javax.swing.JComboBox jComboSubCat;
	private DefaultComboBoxModel jSubCatComboModel = null;
	private Hashtable htSubCat = new Hashtable();
	private javax.swing.JComboBox jComboVendor;
	private Hashtable htVendor = new Hashtable();
	private DefaultComboBoxModel jVendorComboModel = null;
	private javax.swing.JComboBox jComboTax;
	private Hashtable htTax = new Hashtable();
	private DefaultComboBoxModel jTaxComboModel = null;
	private Hashtable htStyle = new Hashtable();
	private Hashtable htColor = new Hashtable();
	private Hashtable htSize = new Hashtable();
	private Hashtable htSizeBrick = new Hashtable();
	private Hashtable htBrand = new Hashtable();
	private Hashtable htSeason = new Hashtable();
	private DefaultComboBoxModel jStyleComboModel = null;
	private DefaultComboBoxModel jColorComboModel = null;
	private DefaultComboBoxModel jSizeComboModel = null;
	private DefaultComboBoxModel jBrandComboModel = null;
	private DefaultComboBoxModel jSeasonComboModel = null;
	private JComboBox jComboStyle;
	private JComboBox jComboSize;
	private JComboBox jComboColor;
	private JComboBox jComboBrand;
	private JComboBox jComboSeason;

	private JTextField jTextBarcode;
	private JTextField jTextDiscount;
	private JTextField jTextName;
	private JTextField jTextSellingPrice;
	private JTextField jTextCostPrice;
	private JTextField jTextTaxId;
	private JTextField jTextId;
	private JComboBox jComboDiscount;
	private JComboBox jComboVendorNew;
	private JComboBox jComboRoyalty;
	private JCheckBox jCheckBoxTaxInc;

	private DefaultComboBoxModel jDiscountComboModel = null;
	private DefaultComboBoxModel jRoyaltyModel = null;
	private Hashtable htDiscount = new Hashtable();
	private Hashtable htRoyalty = new Hashtable();

}
