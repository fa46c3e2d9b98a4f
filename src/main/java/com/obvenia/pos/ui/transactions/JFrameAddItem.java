/*
 * Builds a full-screen Swing form that creates or modifies one item record. It fills the lookup
 * combos from the local database, checks the typed fields and passes the finished Item to
 * ProductHunter.addItem. The two-argument constructor lays out the widgets, wraps the panel in a
 * background image and calls formLoad. formLoad runs each loadXxxCombo in fill mode: each loader
 * gets id/name rows, mostly through getDataList, appends the names to its DefaultComboBoxModel and
 * records name-to-id pairs in its Hashtable. On Save, the selected names are turned back into ids
 * through those Hashtables and the fields are checked in a fixed order, stopping at the first
 * error; when the typed id already exists, the loaders run again with stored ids to select the
 * matching names, and editMode makes the next Save go through without the prompt. Save, Clear and
 * Back each check the user session first and open the re-login screen when it has timed out.
 */
package com.obvenia.pos.ui.transactions;

import com.obvenia.communication.BulkDBOperations;
import com.obvenia.pos.configuration.FunctionKeySetting;
import com.obvenia.pos.configuration.InstallSetup;
import com.obvenia.pos.configuration.SupportTypeSelection;
import com.obvenia.pos.databasehandler.BulkDBOperationsTableHandler;
import com.obvenia.pos.databasehandler.DiscountTableHandler;
import com.obvenia.pos.databasehandler.HardwareSettingsTableHandler;
import com.obvenia.pos.transactions.Item;
import com.obvenia.pos.transactions.POSTransaction;
import com.obvenia.pos.ui.transactions.common.TransactionFactory;
import com.obvenia.pos.usermanagement.UserManagement;
import com.obvenia.utilities.Constants;
import com.obvenia.utilities.JFrameParent;
import com.obvenia.utilities.Miscellaneous;
import com.obvenia.utilities.ProductHunter;

import java.awt.Font;
import java.awt.GraphicsDevice;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;

import javax.swing.BorderFactory;
import javax.swing.DefaultComboBoxModel;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Full-screen form for adding or editing one item. Each lookup combo shows names, and a Hashtable
 * keyed by the shown name gives back the id that is saved. The panel uses absolute bounds on a
 * 1024x768 layout.
 */
public class JFrameAddItem extends JFrameParent {


	private static final long serialVersionUID = 7403716010372922731L;
	/**
	 * The frame that opened this form. Back shows it, re-enables it and casts it to call
	 * setCustomFocus, and loadDiscountCombo reads the customer number from it when it is an
	 * exchange-sale frame. Back reads it without a null check, so it must be set, through the
	 * two-argument constructor, before Back is pressed.
	 */
	JFrameParent parent = null;

	/**
	 * Created only by the two-argument constructor and reused for every click. setData uses the
	 * keyboard and setNumberPadData uses the number pad, and only when the hardware setting turns
	 * the on-screen keyboard on.
	 */
	JFrameKeyboard jFrameKeyboard = null;
	JFrameNumberPad jFrameNumberPad = null;
	/**
	 * Set by the opening frame through setFormName. Back compares it, ignoring case, with names
	 * such as JFrameRefund to choose which frame type to cast parent to. Save also passes it to
	 * ProductHunter.addItem.
	 */
	String FormName=null;

	/**
	 * Records whether the item comes from a scanned search. Save reads the flag back through
	 * isScannedSearch and passes it to ProductHunter.addItem; nothing else in this form uses it.
	 */
	public void setScannedSearch(boolean scannedSearch) {
		this.scannedSearch = scannedSearch;
	}

	public boolean isScannedSearch() {
		return scannedSearch;
	}

	/**
	 * This constructor leaves parent, the on-screen keyboard and the number pad unset, and fills
	 * no combo.
	 */
	public JFrameAddItem(GraphicsDevice graphicsDevice) {
		// Without the background wrapper the content pane keeps jPanel1 as initComponents added
		// it, and no loader runs, so every combo model stays empty on this instance.
		initComponents();
		setWindowFull(graphicsDevice);
		// Passing true uses JComponent.requestFocus(boolean), which asks for a temporary focus
		// change; the two-argument constructor calls the plain form instead.
		jTextId.requestFocus(true);
	}

	public void setFormName(String formName) {
		FormName = formName;
	}

	/** Creates new form FrameAddItem */
	public JFrameAddItem(JFrameParent parentObj, GraphicsDevice graphicsDevice) {
		// initComponents must run first: it creates jPanel1, which is then wrapped in the
		// background image and set as the content pane.
		parent = parentObj;
		initComponents();
		setWindowFull(graphicsDevice);

		// wrapInBackgroundImage is inherited from JFrameParent. The panel it returns replaces the
		// content pane that initComponents filled, so jPanel1 is shown inside the wrapper rather
		// than directly in the frame.
		JPanel generatedPanel = wrapInBackgroundImage(jPanel1,
				new ImageIcon(com.obvenia.utilities.Constants.IMAGE_RESOURCE_PATH+ "/add_item_back.png")); 
		setContentPane(generatedPanel); 

		// Both helper windows receive this frame when they are built. Building them once here
		// means every later click on a text field shows the same instance again, not a new window.
		jFrameKeyboard = new JFrameKeyboard(this);
		jFrameNumberPad = new JFrameNumberPad(this);

		jTextId.requestFocus();

		transactionObj = new POSTransaction();
		// The combos are filled only after transactionObj exists and the layout is complete.
		formLoad();
	}
	
	/**
	 * An empty argument puts every loader in fill mode. The loaders append to their models without
	 * clearing them, so a second call duplicates every entry.
	 */
	public void formLoad(){
		// Eleven of these loaders query through getDataList, the discount loader queries through
		// DiscountTableHandler, and the serialization loader only adds three fixed texts, so
		// opening the form runs twelve lookups. Each loader works on its own model and Hashtable,
		// so their order does not change what any combo holds.
		loadDepartmentCombo("");
		loadTaxCombo("");
		loadDiscountCombo("");
		loadCategoryCombo("");
		loadSubCategoryCombo("");
		loadStyleCombo("");
		loadSizeCombo("");
		loadColorCombo("");
		loadVendorCombo("");
		loadRoyaltyCombo("");
		loadBrandCombo("");
		loadSeasonCombo("");
		loadSearializationCombo("");
	}

	/**
	 * Sits at the lower left. Its handler only acts when Miscellaneous reports live support as
	 * available.
	 */
	private JButton jButtonSupport;
	private boolean scannedSearch = false;
	// Variables declaration - do not modify
	private JButton jButtonBack;
	private JButton jButtonClear;
	private JButton jButtonLogo;
	private JButton jButtonSave;
	private JLabel jLabel1;
	private JLabel jLabel2;
	private JLabel jLabelId;
	private JLabel jLabel4;
	private JLabel jLabel5;
	private JLabel jLabelCostPrice;
	private JLabel jLabel7;
	private JLabel jLabel9;
	private JPanel jPanel1;
	/**
	 * Besides what the user types, this field is overwritten with the id each time the id field
	 * loses focus with text in it.
	 */
	private JTextField jTextBarcode;
	private JTextField jTextDiscount;
	private JTextField jTextName;
	private JTextField jTextSellingPrice;
	private JTextField jTextCostPrice;
	private JTextField jTextTaxId;
	private JTextField jTextId;
	/**
	 * Each lookup combo is paired with a DefaultComboBoxModel field and a Hashtable field for the
	 * same subject, for example jComboTax with jTaxComboModel and htTax.
	 */
	private JComboBox jComboTax;
	private JComboBox jComboDiscount;
	private JComboBox jComboDept;
	private JComboBox jComboCat;
	private JComboBox jComboSubCat;
	private JComboBox jComboStyle;
	private JComboBox jComboSize;
	private JComboBox jComboColor;
	private JComboBox jComboVendor;
	private JComboBox jComboRoyalty;
	private JLabel jLabelTax;
	private JLabel jLabelDiscount;
	private JLabel jLabelDept;
	private JLabel jLabelCat;
	private JLabel jLabelSubCat;
	private JLabel jLabelStyle;
	private JLabel jLabelSize;
	private JLabel jLabelColor;
	private JLabel jLabelVendor;
	private JLabel jLabelRoyalty;
	/**
	 * Added to the panel only in training mode; otherwise it is created but never placed.
	 */
	private JLabel jLabelMode;
	private JComboBox jComboBrand;
	private JComboBox jComboSeason;
	private JLabel jLabelBrand;
	private JLabel jLabelSeason;
	private JLabel jLabelQuantity;
	private JTextField jTextQuantity;
	private JLabel jLabelTaxInc;
	/**
	 * Save turns this box into the tax-inclusive value "1" or "0", and setItemDetailstoEdit
	 * restores it from row index 21.
	 */
	private JCheckBox jCheckBoxTaxInc;
	private JCheckBox jCheckBoxDiscount;
	private JLabel jLabelSerialization;
	private JComboBox jComboSerialization;
	/**
	 * Each model is created in initComponents and handed to its combo there. Loaders only ever
	 * append to it; no code in this class removes entries, so a model grows each time its loader
	 * runs in fill mode.
	 */
	private DefaultComboBoxModel jTaxComboModel = null;
	private DefaultComboBoxModel jDiscountComboModel = null;
	private DefaultComboBoxModel jDeptComboModel = null;
	private DefaultComboBoxModel jCatComboModel = null;
	private DefaultComboBoxModel jSubCatComboModel = null;
	private DefaultComboBoxModel jStyleComboModel = null;
	private DefaultComboBoxModel jColorComboModel = null;
	private DefaultComboBoxModel jSizeComboModel = null;
	private DefaultComboBoxModel jVendorComboModel = null;
	private DefaultComboBoxModel jRoyaltyModel = null;
	private DefaultComboBoxModel jItemTypeComboModel = null;
	private POSTransaction transactionObj=null;
	private DefaultComboBoxModel jBrandComboModel = null;	
	private DefaultComboBoxModel jSeasonModel = null;
	private DefaultComboBoxModel jSerializeModel  = null;

	/**
	 * Each Hashtable maps a shown name to the id that Save stores. A fill-mode loader replaces it
	 * with a new instance before adding, and Save reads it with the combo's selected name; a name
	 * with no key gives null, and a placeholder selection is never looked up.
	 */
	private Hashtable htTax=new Hashtable();
	private Hashtable htDiscount=new Hashtable();
	private Hashtable htDept=new Hashtable();
	private Hashtable htCat=new Hashtable();
	private Hashtable htSubCat=new Hashtable();
	private Hashtable htStyle=new Hashtable();
	private Hashtable htColor=new Hashtable();
	private Hashtable htSize=new Hashtable();
	private Hashtable htVendor=new Hashtable();
	private Hashtable htRoyalty=new Hashtable();
	private Hashtable htItemType=new Hashtable();
	/**
	 * False for a new item. Save sets it true only when the user agrees to modify an existing id,
	 * and only Clear sets it back to false; Save does not reset it after addItem. Save passes it
	 * to ProductHunter.addItem, and while it is true Save skips the exists prompt.
	 */
	private boolean editMode = false;
	private Hashtable htBrand=new Hashtable();
	private Hashtable htSeason=new Hashtable();
	/**
	 * Public and static, so all instances share one logger. Save logs its progress and failures
	 * here, while a failure loading the company logo in initComponents goes to Constants.logger
	 * instead.
	 */
	public static final Logger _logger =  LoggerFactory.getLogger(JFrameAddItem.class);

	/**
	 * Creates every widget, places it on jPanel1 with absolute bounds and wires its listeners. All
	 * widgets are constructed at the top, before any is configured, so the components named in the
	 * focus traversal calls below (for example jComboTax while the department combo is set up)
	 * already exist when those calls run.
	 */
	private void initComponents() {// GEN-BEGIN:initComponents
		jPanel1 = new JPanel();
		jLabel1 = new JLabel();
		jLabel2 = new JLabel();
		jLabelId = new JLabel();
		jLabel4 = new JLabel();

		jButtonBack = new JButton();
		jButtonSave = new JButton();
		jLabel9 = new JLabel();
		jTextTaxId = new JTextField();
		jTextId = new JTextField();
		jLabel7 = new JLabel();
		jLabel5 = new JLabel();
		jTextSellingPrice = new JTextField();
		jTextName = new JTextField();
		jTextBarcode = new JTextField();
		jButtonClear = new JButton();
		jTextDiscount = new JTextField();
		jButtonLogo = new JButton();
		jComboDept = new JComboBox();
		jComboTax = new JComboBox();
		jComboDiscount = new JComboBox();
		jComboCat = new JComboBox();
		jComboSubCat = new JComboBox();
		jComboStyle = new JComboBox();
		jComboSize = new JComboBox();
		jComboColor = new JComboBox();
		jComboVendor = new JComboBox();
		jComboRoyalty = new JComboBox();
		jLabelDept = new JLabel();
		jLabelTax = new JLabel();
		jLabelDiscount = new JLabel();
		jLabelCat = new JLabel();
		jLabelSubCat = new JLabel();
		jLabelStyle = new JLabel();
		jLabelSize = new JLabel();
		jLabelColor = new JLabel();
		jLabelVendor = new JLabel();
		jLabelRoyalty = new JLabel();
		jLabelMode = new JLabel();
		jLabelBrand = new JLabel();
		jLabelSeason = new JLabel();
		
				
		jComboBrand = new JComboBox();
		jComboSeason = new JComboBox();
		jLabelQuantity = new JLabel();
		jLabelCostPrice = new JLabel();
		jTextCostPrice = new JTextField();
		jTextQuantity = new JTextField();
		
		jLabelSerialization = new JLabel();
		jComboSerialization = new JComboBox();
		jLabelTaxInc = new JLabel();
		jCheckBoxTaxInc = new JCheckBox();
		jCheckBoxDiscount =  new JCheckBox();
		jButtonSupport=new JButton();
		// With null layouts on both the content pane and jPanel1, every component needs its own
		// setBounds call; one added without bounds keeps a zero size and does not show.
		getContentPane().setLayout(null);

		// The window's close button does nothing, so leaving goes through Back, which restores the
		// parent.
		setDefaultCloseOperation(javax.swing.WindowConstants.DO_NOTHING_ON_CLOSE);
		setTitle("[POS] Add/Edit Item");
		// The frame is fixed in size because every position below is an absolute pixel value on
		// the 1024 by 768 panel.
		setResizable(false);
		jPanel1.setLayout(null);
		// The training label appears only when APP_MODE equals "training", ignoring case.
		if(InstallSetup.APP_MODE!=null && InstallSetup.APP_MODE.equalsIgnoreCase("training"))
		{
			// Font style 0 is plain; the field labels below pass 1, which is bold.
			jLabelMode.setFont(new Font("Arial", 0, 16));
			jLabelMode.setForeground(Constants.APP_RUNNING_MODE_TXT_COLOR);
			jLabelMode.setText("Training Mode");
			jPanel1.add(jLabelMode);
			jLabelMode.setBounds(900, 132, 200, 45);
		}
		jPanel1.setBorder(BorderFactory.createBevelBorder(javax.swing.border.BevelBorder.RAISED));
		jLabel1.setFont(new Font("Arial", 1, 18));
		jLabel1.setText("Add/Edit Item ");
		jPanel1.add(jLabel1);
		// The grid used below: left-column labels at x 150 with their fields at x 300,
		// right-column labels at x 510 with fields at x 650, and rows 40 pixels apart starting at
		// y 260, so the seventh row sits at 260 + 6 * 40 = 500.
		jLabel1.setBounds(500, 200, 170, 22);

		jLabelId.setFont(new Font("Arial", 1, 14));
		// The asterisks mark exactly the fields Save refuses to store without: id, name, barcode,
		// selling price, department, category and sub-category.
		jLabelId.setText("ITEM ID:*");
		jPanel1.add(jLabelId);
		jLabelId.setBounds(150, 260, 130, 19);

		jLabel2.setFont(new Font("Arial", 1, 14));
		jLabel2.setText("NAME:*");
		jPanel1.add(jLabel2);
		jLabel2.setBounds(150, 300, 130, 19);

		jLabel4.setFont(new Font("Arial", 1, 14));
		jLabel4.setText("UPC/BARCODE:*");
		jPanel1.add(jLabel4);
		jLabel4.setBounds(150, 340, 150, 19);

		jLabel5.setFont(new Font("Arial", 1, 14));

		jLabel5.setText("SELLING PRICE:*");
		jPanel1.add(jLabel5);
		jLabel5.setBounds(150, 380, 130, 19);

		jLabelDept.setFont(new Font("Arial", 1, 14)); 
		jLabelDept.setText("DEPARTMENT:*"); 
		jPanel1.add(jLabelDept);
		jLabelDept.setBounds(150, 420, 130, 19);

		jComboDept.setFont(new Font("Arial", 1, 14)); 
		// TransactionFactory builds each focus policy from the component passed in. The arguments
		// chain department to tax to discount to category, then down the right column through
		// sub-category, style, size, color, vendor and royalty to the Clear button.
		jComboDept.setFocusTraversalPolicy(com.obvenia.pos.ui.transactions.common.TransactionFactory.getInstance().getFocusTraversalPolicy(jComboTax));
		// Kept in a field so loadDepartmentCombo can append names to the model directly, without
		// going through the combo.
		jDeptComboModel = new DefaultComboBoxModel();
		jComboDept.setModel(jDeptComboModel); 

		jPanel1.add(jComboDept);
		jComboDept.setBounds(300, 420, 180, 24);

		jLabelTax.setFont(new Font("Arial", 1, 14)); 
		jLabelTax.setText("TAX:"); 
		jPanel1.add(jLabelTax);
		jLabelTax.setBounds(150, 460, 130, 19);

		jComboTax.setFont(new Font("Arial", 1, 14)); 
		jComboTax.setFocusTraversalPolicy(com.obvenia.pos.ui.transactions.common.TransactionFactory.getInstance().getFocusTraversalPolicy(jComboDiscount));
		jTaxComboModel = new DefaultComboBoxModel();
		jComboTax.setModel(jTaxComboModel); 
		jPanel1.add(jComboTax);
		jComboTax.setBounds(300, 460, 180, 24);

		jLabelDiscount.setFont(new Font("Arial", 1, 14)); 
		jLabelDiscount.setText("DISCOUNT:"); 
		jPanel1.add(jLabelDiscount);
		jLabelDiscount.setBounds(150, 500, 130, 19);
		
		jComboDiscount.setFont(new Font("Arial", 1, 14)); 
		jComboDiscount.setFocusTraversalPolicy(com.obvenia.pos.ui.transactions.common.TransactionFactory.getInstance().getFocusTraversalPolicy(jComboCat));
		jDiscountComboModel = new DefaultComboBoxModel();
		jComboDiscount.setModel(jDiscountComboModel); 
		jPanel1.add(jComboDiscount);
		jComboDiscount.setBounds(300, 500, 180, 24);
		
		jLabelCat.setFont(new Font("Arial", 1, 14)); 
		jLabelCat.setText("CATEGORY:*"); 
		jPanel1.add(jLabelCat);
		jLabelCat.setBounds(510, 260, 135, 19);

		jComboCat.setFont(new Font("Arial", 1, 14)); 
		jComboCat.setFocusTraversalPolicy(com.obvenia.pos.ui.transactions.common.TransactionFactory.getInstance().getFocusTraversalPolicy(jComboSubCat));
		jCatComboModel = new DefaultComboBoxModel();
		jComboCat.setModel(jCatComboModel); 
		jPanel1.add(jComboCat);
		// Category starts the right-hand column level with the id field, so both columns begin at
		// y 260.
		jComboCat.setBounds(650, 260, 180, 24);

		jLabelSubCat.setFont(new Font("Arial", 1, 14)); 
		jLabelSubCat.setText("SUBCATEGORY:*"); 
		jPanel1.add(jLabelSubCat);
		jLabelSubCat.setBounds(510, 300, 135, 19);

		jComboSubCat.setFont(new Font("Arial", 1, 14)); 
		jComboSubCat.setFocusTraversalPolicy(com.obvenia.pos.ui.transactions.common.TransactionFactory.getInstance().getFocusTraversalPolicy(jComboStyle));
		jSubCatComboModel = new DefaultComboBoxModel();
		jComboSubCat.setModel(jSubCatComboModel); 

		jPanel1.add(jComboSubCat);

		jComboSubCat.setBounds(650, 300, 180, 24);

		jLabelStyle.setFont(new Font("Arial", 1, 14)); 
		jLabelStyle.setText("STYLE:"); 
		jPanel1.add(jLabelStyle);
		jLabelStyle.setBounds(510, 340, 135, 19);

		jComboStyle.setFont(new Font("Arial", 1, 14)); 
		jComboStyle.setFocusTraversalPolicy(com.obvenia.pos.ui.transactions.common.TransactionFactory.getInstance().getFocusTraversalPolicy(jComboSize));
		jStyleComboModel = new DefaultComboBoxModel();
		jComboStyle.setModel(jStyleComboModel); 

		jPanel1.add(jComboStyle);

		jComboStyle.setBounds(650, 340, 180, 24);

		jLabelSize.setFont(new Font("Arial", 1, 14)); 
		jLabelSize.setText("SIZE:"); 
		jPanel1.add(jLabelSize);
		jLabelSize.setBounds(510, 380, 135, 19);

		jComboSize.setFont(new Font("Arial", 1, 14)); 
		jComboSize.setFocusTraversalPolicy(com.obvenia.pos.ui.transactions.common.TransactionFactory.getInstance().getFocusTraversalPolicy(jComboColor));
		jSizeComboModel = new DefaultComboBoxModel();
		jComboSize.setModel(jSizeComboModel); 
		jPanel1.add(jComboSize);
		jComboSize.setBounds(650, 380, 180, 24);

		jLabelColor.setFont(new Font("Arial", 1, 14)); 
		jLabelColor.setText("COLOR:"); 
		jPanel1.add(jLabelColor);
		jLabelColor.setBounds(510, 420, 135, 19);

		jComboColor.setFont(new Font("Arial", 1, 14)); 
		jComboColor.setFocusTraversalPolicy(com.obvenia.pos.ui.transactions.common.TransactionFactory.getInstance().getFocusTraversalPolicy(jComboVendor));
		jColorComboModel = new DefaultComboBoxModel();
		jComboColor.setModel(jColorComboModel); 
		jPanel1.add(jComboColor);
		jComboColor.setBounds(650, 420, 180, 24);

		jLabelVendor.setFont(new Font("Arial", 1, 14)); 
		jLabelVendor.setText("VENDOR:"); 
		jPanel1.add(jLabelVendor);
		jLabelVendor.setBounds(510, 460, 135, 19);

		jComboVendor.setFont(new Font("Arial", 1, 14)); 
		jComboVendor.setFocusTraversalPolicy(com.obvenia.pos.ui.transactions.common.TransactionFactory.getInstance().getFocusTraversalPolicy(jComboRoyalty));
		jVendorComboModel = new DefaultComboBoxModel();
		jComboVendor.setModel(jVendorComboModel); 
		jPanel1.add(jComboVendor);
		jComboVendor.setBounds(650, 460, 180, 24);

		jLabelRoyalty.setFont(new Font("Arial", 1, 14)); 
		jLabelRoyalty.setText("ROYALTY:"); 
		jPanel1.add(jLabelRoyalty);
		jLabelRoyalty.setBounds(510, 500, 135, 19);

		jComboRoyalty.setFont(new Font("Arial", 1, 14)); 
		jComboRoyalty.setFocusTraversalPolicy(com.obvenia.pos.ui.transactions.common.TransactionFactory.getInstance().getFocusTraversalPolicy(jButtonClear));
		jRoyaltyModel = new DefaultComboBoxModel();
		jComboRoyalty.setModel(jRoyaltyModel); 
		jPanel1.add(jComboRoyalty);
		jComboRoyalty.setBounds(650, 500, 180, 24);

		jLabelBrand.setFont(new Font("Arial", 1, 14)); 
		jLabelBrand.setText("BRAND:"); 
		jPanel1.add(jLabelBrand);
		jLabelBrand.setBounds(150, 540, 130, 19);

		jComboBrand.setFont(new Font("Arial", 1, 14));
		// Brand, season and serialization get policies that lead back to category or on to Clear,
		// outside the department-to-royalty chain.
		jComboBrand.setFocusTraversalPolicy(com.obvenia.pos.ui.transactions.common.TransactionFactory.getInstance().getFocusTraversalPolicy(jComboCat));
		jBrandComboModel = new DefaultComboBoxModel();
		jComboBrand.setModel(jBrandComboModel);
		jPanel1.add(jComboBrand);

		jComboBrand.setBounds(300, 540, 180, 24);

		jLabelSeason.setFont(new Font("Arial", 1, 14));
		jLabelSeason.setText("SEASON:");
		jPanel1.add(jLabelSeason);
		jLabelSeason.setBounds(510, 540, 135, 19);

		jComboSeason.setFont(new Font("Arial", 1, 14));
		jComboSeason.setFocusTraversalPolicy(com.obvenia.pos.ui.transactions.common.TransactionFactory.getInstance().getFocusTraversalPolicy(jButtonClear));
		jSeasonModel = new DefaultComboBoxModel();
		jComboSeason.setModel(jSeasonModel);
		jPanel1.add(jComboSeason);
		jComboSeason.setBounds(650, 540, 180, 24);

		jLabelCostPrice.setFont(new Font("Arial", 1, 14)); 
		jLabelCostPrice.setText("COST PRICE:"); 
		jPanel1.add(jLabelCostPrice);
		jLabelCostPrice.setBounds(150, 580, 130, 19);

		jTextCostPrice.setFont(new Font("Arial", 1, 14));
		// The cost price and quantity fields each pass themselves to getFocusTraversalPolicy
		// rather than a following component.
		jTextCostPrice.setFocusTraversalPolicy(com.obvenia.pos.ui.transactions.common.TransactionFactory.getInstance().getFocusTraversalPolicy(jTextCostPrice));
		jTextCostPrice.setBorder(new RoundedCornerBorder());
		jPanel1.add(jTextCostPrice);
		jTextCostPrice.setBounds(300, 580, 180, 24);

		jLabelQuantity.setFont(new Font("Arial", 1, 14)); 
		jLabelQuantity.setText("QUANTITY:"); 
		jPanel1.add(jLabelQuantity);
		jLabelQuantity.setBounds(510, 580, 135, 19);

		jTextQuantity.setFont(new Font("Arial", 1, 14));
		jTextQuantity.setFocusTraversalPolicy(com.obvenia.pos.ui.transactions.common.TransactionFactory.getInstance().getFocusTraversalPolicy(jTextQuantity));
		jTextQuantity.setBorder(new RoundedCornerBorder());
		jPanel1.add(jTextQuantity);
		jTextQuantity.setBounds(650, 580, 180, 24);

		
		jLabelSerialization.setFont(new Font("Arial", 1, 14));
		jLabelSerialization.setText("SERIALIZATION LEVEL");
		jPanel1.add(jLabelSerialization);
		jLabelSerialization.setBounds(150, 620, 150, 19);

		jComboSerialization.setFont(new Font("Arial", 1, 14)); 
		jComboSerialization.setFocusTraversalPolicy(com.obvenia.pos.ui.transactions.common.TransactionFactory.getInstance().getFocusTraversalPolicy(jComboCat));
		jSerializeModel = new DefaultComboBoxModel();
		// Filled by loadSearializationCombo with three fixed texts instead of database rows, so no
		// Hashtable goes with it; Save maps the texts to codes itself.
		jComboSerialization.setModel(jSerializeModel);
		jPanel1.add(jComboSerialization);
		jComboSerialization.setBounds(300, 620, 180, 24);
		
		jCheckBoxTaxInc.setFont(new Font("Arial", 1, 14));
		jCheckBoxTaxInc.setText("TAX INCLUSIVE");
		// The empty border and zero margin start the box's text at the left edge of its bounds, in
		// line with the labels above it at x 510.
		jCheckBoxTaxInc.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
		jCheckBoxTaxInc.setMargin(new Insets(0, 0, 0, 0));
		jPanel1.add(jCheckBoxTaxInc);
		jCheckBoxTaxInc.setBounds(510, 620, 135, 19);
		// With the content area not filled, the check box paints no background of its own over the
		// image behind the panel.
		jCheckBoxTaxInc.setContentAreaFilled(false); 
		
		jCheckBoxDiscount.setFont(new Font("Arial", 1, 14));
		// Save stores this box as the item's no-discount flag, 1 or 0, and while it is ticked
		// ignores whatever the discount combo shows.
		jCheckBoxDiscount.setText("NO DISCOUNT");
		jCheckBoxDiscount.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
		jCheckBoxDiscount.setMargin(new Insets(0, 0, 0, 0));
		jPanel1.add(jCheckBoxDiscount);
		jCheckBoxDiscount.setBounds(650, 620, 135, 19);
		jCheckBoxDiscount.setContentAreaFilled(false); 
		
		jCheckBoxDiscount.addActionListener(new java.awt.event.ActionListener() {
	        public void actionPerformed(java.awt.event.ActionEvent evt) {
	        	// Ticking or unticking always resets the discount to "- SELECT -". Ticking also
	        	// locks the combo.
	        	if(jCheckBoxDiscount.isSelected()){
	        		jComboDiscount.setEnabled(false);
	        		jComboDiscount.setSelectedItem("- SELECT -");
	        	}
	        	else
	        	{
	        		jComboDiscount.setEnabled(true);
	        		jComboDiscount.setSelectedItem("- SELECT -");
	        	}
	        }
	    });
		
		

		// These icon paths are relative to the working directory, not the classpath. The
		// ImageIcon(String) constructor throws no exception for a missing file; it gives an icon
		// with no image.
		ImageIcon BackIcon = new ImageIcon("res/images/back_but.png");
		jButtonBack.setIcon(BackIcon); 
		// Clear, Save and Back chain their policies in that order, and Back leads to the id field,
		// which closes the loop back to the start of the form.
		jButtonBack.setFocusTraversalPolicy(com.obvenia.pos.ui.transactions.common.TransactionFactory.getInstance().getFocusTraversalPolicy(jTextId));
		jButtonBack.setFont(new Font("Arial", 1, 16));
		jButtonBack.setBorder(BorderFactory.createEmptyBorder(1, 1, 1, 1)); 
		jButtonBack.setBorderPainted(false); 
		jButtonBack.setContentAreaFilled(false); 
		jButtonBack.setFocusPainted(false); 
		jButtonBack.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				jButtonBackActionPerformed(evt);
			}
		});

		jPanel1.add(jButtonBack);
		// Back covers x 898 to 995 and y 650 to 737 at the bottom right. Save at x 679 to 780 and
		// Clear at x 795 to 896 sit to its left, both from y 687.
		jButtonBack.setBounds(898, 650, 97, 87);

		ImageIcon SaveIcon = new ImageIcon("res/images/settings_save_but.png");
		jButtonSave.setIcon(SaveIcon); 
		jButtonSave.setFocusTraversalPolicy(com.obvenia.pos.ui.transactions.common.TransactionFactory.getInstance().getFocusTraversalPolicy(jButtonBack));
		jButtonSave.setFont(new Font("Arial", 1, 16));
		jButtonSave.setBorder(BorderFactory.createEmptyBorder(1, 1, 1, 1)); 
		jButtonSave.setBorderPainted(false); 
		jButtonSave.setContentAreaFilled(false); 
		jButtonSave.setFocusPainted(false); 
		jButtonSave.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				jButtonSaveActionPerformed(evt);
			}
		});

		jPanel1.add(jButtonSave);
		jButtonSave.setBounds(679, 687, 101, 53);

		jTextTaxId.setFont(new Font("Arial", 1, 16)); // NOI18N

		jTextTaxId.addKeyListener(new java.awt.event.KeyAdapter() {

			public void keyPressed(java.awt.event.KeyEvent evt) {
				jTextTaxIdKeyPressed(evt);
			}
		});
		jTextTaxId.addMouseListener(new java.awt.event.MouseAdapter() { 
			public void mouseClicked(java.awt.event.MouseEvent evt) {
				jTextTaxIdMouseClicked(evt);
			}
		});

		jTextSellingPrice.setFont(new Font("Arial", 1, 16)); // NOI18N
		jTextSellingPrice.setFocusTraversalPolicy(com.obvenia.pos.ui.transactions.common.TransactionFactory.getInstance().getFocusTraversalPolicy(jComboDept));
		jTextSellingPrice.setBorder(new RoundedCornerBorder());
		jTextSellingPrice.addKeyListener(new java.awt.event.KeyAdapter() {
			public void keyPressed(java.awt.event.KeyEvent evt) {
				jTextSellingPriceKeyPressed(evt);
			}
		});
		// Clicking the price field opens the number pad rather than the full keyboard; the id,
		// name and barcode fields open the keyboard.
		jTextSellingPrice.addMouseListener(new java.awt.event.MouseAdapter() {
			public void mouseClicked(java.awt.event.MouseEvent evt) {
				jTextSellingPriceMouseClicked(evt);
			}
		});
		jPanel1.add(jTextSellingPrice);
		jTextSellingPrice.setBounds(300, 380, 180, 24);

		jTextId.setFont(new Font("Arial", 1, 16)); 
		// The text fields chain id to name to barcode to selling price, and the price field's
		// policy leads into the department combo, joining the combo chain.
		jTextId.setFocusTraversalPolicy(com.obvenia.pos.ui.transactions.common.TransactionFactory.getInstance().getFocusTraversalPolicy(jTextName));
		jTextId.setBorder(new RoundedCornerBorder());
		// Losing focus cleans the id and copies it into the barcode; gaining focus runs an empty
		// handler.
		jTextId.addFocusListener(new java.awt.event.FocusAdapter() {
			public void focusGained(java.awt.event.FocusEvent evt) {
				jTextIdFocusGained(evt);
			}
			public void focusLost(java.awt.event.FocusEvent evt) {
				jTextIdFocusLost(evt);
			}
		});
		jTextId.addKeyListener(new java.awt.event.KeyAdapter() {

			public void keyPressed(java.awt.event.KeyEvent evt) {
				jTextIdKeyPressed(evt);
			}
		});
		jTextId.addMouseListener(new java.awt.event.MouseAdapter() {

			public void mouseClicked(java.awt.event.MouseEvent evt) {
				jTextIdMouseClicked(evt);
			}
		});
		jPanel1.add(jTextId);
		jTextId.setBounds(300, 260, 180, 24);

		jTextName.setFont(new Font("Arial", 1, 16)); 
		jTextName.setFocusTraversalPolicy(com.obvenia.pos.ui.transactions.common.TransactionFactory.getInstance().getFocusTraversalPolicy(jTextBarcode));
		jTextName.setBorder(new RoundedCornerBorder());
		jTextName.addFocusListener(new java.awt.event.FocusAdapter() {
			public void focusGained(java.awt.event.FocusEvent evt) {
				jTextNameFocusGained(evt);
			}
		});
		jTextName.addKeyListener(new java.awt.event.KeyAdapter() {
			public void keyPressed(java.awt.event.KeyEvent evt) {
				jTextNameKeyPressed(evt);
			}
		});
		jTextName.addMouseListener(new java.awt.event.MouseAdapter() {
			public void mouseClicked(java.awt.event.MouseEvent evt) {
				jTextNameMouseClicked(evt);
			}
		});
		jPanel1.add(jTextName);
		jTextName.setBounds(300, 300, 180, 24);

		jTextBarcode.setFont(new Font("Arial", 1, 16)); 
		jTextBarcode.setFocusTraversalPolicy(com.obvenia.pos.ui.transactions.common.TransactionFactory.getInstance().getFocusTraversalPolicy(jTextSellingPrice));
		jTextBarcode.setBorder(new RoundedCornerBorder());
		jTextBarcode.addKeyListener(new java.awt.event.KeyAdapter() {
			public void keyPressed(java.awt.event.KeyEvent evt) {
				jTextBarcodeKeyPressed(evt);
			}
		});
		jTextBarcode.addMouseListener(new java.awt.event.MouseAdapter() {
			public void mouseClicked(java.awt.event.MouseEvent evt) {
				jTextBarcodeMouseClicked(evt);
			}
		});
		jTextBarcode.addFocusListener(new java.awt.event.FocusAdapter() {
			public void focusLost(java.awt.event.FocusEvent evt) {
				jTextBarcodeFocusLost(evt);
			}
		});
		jPanel1.add(jTextBarcode);
		jTextBarcode.setBounds(300, 340, 180, 24);

		ImageIcon ClearIcon = new ImageIcon("res/images/settings_clear_but.png");
		jButtonClear.setIcon(ClearIcon); 
		jButtonClear.setFocusTraversalPolicy(com.obvenia.pos.ui.transactions.common.TransactionFactory.getInstance().getFocusTraversalPolicy(jButtonSave));
		jButtonClear.setFont(new Font("Arial", 1, 16));
		jButtonClear.setBorder(BorderFactory.createEmptyBorder(1, 1, 1, 1)); 
		jButtonClear.setBorderPainted(false); 
		jButtonClear.setContentAreaFilled(false); 
		jButtonClear.setFocusPainted(false); 
		jButtonClear.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				jButtonClearActionPerformed(evt);
			}
		});
		jPanel1.add(jButtonClear);
		jButtonClear.setBounds(795, 687, 101, 53);

		  jTextDiscount.setFont(new Font("Arial", 1, 16)); // NOI18N
	        jTextDiscount.addKeyListener(new java.awt.event.KeyAdapter() {
	            public void keyPressed(java.awt.event.KeyEvent evt) {
	                jTextDiscountKeyPressed(evt);
	            }
	        });
	        jTextDiscount.addMouseListener(new java.awt.event.MouseAdapter() {
	            public void mouseClicked(java.awt.event.MouseEvent evt) {
	                jTextDiscountMouseClicked(evt);
	            }
	        });

		

		ImageIcon supportIcon=null;
		 if(Miscellaneous.isLiveSupportAvailable())  		
		  supportIcon=new ImageIcon("res/images/Chat_icon_on_white_bg.png");
		 else
		  supportIcon=new ImageIcon("res/images/Chat_icon_on_white_bg.png");
		jButtonSupport.setIcon(supportIcon);
		jButtonSupport.setFont(new Font("Arial", 1, 18)); 
		jButtonSupport.setBorder(BorderFactory.createEmptyBorder(1, 1, 1, 1)); 
		jButtonSupport.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				jButtonjButtonSupportActionPerformed(evt);
			}
		});
		jPanel1.add(jButtonSupport);
		// Sits at y = 692 - 107 = 585.
		jButtonSupport.setBounds(50,	692-107,   79, 80);
		 
		ImageIcon logoIcon = new ImageIcon("images/MerchantLogo.jpg"); 
		if(logoIcon!=null)
			jButtonLogo.setIcon(logoIcon); 
		jButtonLogo.setBorderPainted(false);
		jPanel1.add(jButtonLogo);
		// x = 51 + 1 = 52, in a 117 x 117 box.
		jButtonLogo.setBounds(51+1, 70, 117,  117); 

		getContentPane().add(jPanel1);
		jPanel1.setBounds(0, 0, 1024, 768);

		// Registers the function-key actions on jPanel1 for this frame. graphicsDevice here is a
		// field this class does not declare, not a constructor parameter, since initComponents
		// takes none.
		FunctionKeySetting.setActions(jPanel1,this,graphicsDevice);
		
		try
		{
			// Built by joining two Constants values, the resource folder and the logo file name.
			String alternateImageLocation =  Constants.IMAGE_RESOURCE_PATH+Constants.COMPANY_LOGO;

			if(alternateImageLocation !=null && alternateImageLocation.trim().length() > 0)
			{
				ImageIcon logoIcon1 = new ImageIcon(alternateImageLocation);
				// A second, borderless logo button, 145 by 64 at the bottom left, separate from
				// jButtonLogo at the top left. It is not stored in a field.
				JButton logoLabel = new JButton();
				logoLabel.setIcon(logoIcon1);
				logoLabel.setBorderPainted(false);
				logoLabel.setVisible(true);
				jPanel1.add(logoLabel);
				// Placed at y = 768 - 85 = 683, near the bottom of the 768-pixel panel.
				logoLabel.setBounds(18,
						768-85,
						145, 64);
				logoLabel.setContentAreaFilled(false);

			} 
		}catch (Exception ex) {
			// If the company logo cannot be loaded, only a log entry is written and the form still
			// opens.
			Constants.logger.info(ex.getMessage(), ex);
		}  
		// pack runs inside initComponents, before either constructor calls setWindowFull.
		pack();
	}// GEN-END:initComponents

	private void jTextNameFocusGained(java.awt.event.FocusEvent evt) {
	}

	private void jTextIdFocusGained(java.awt.event.FocusEvent evt) {
	}
	/**
	 * For example, an id typed as " AB 12 " becomes "AB12" when the field loses focus, and the
	 * barcode becomes "AB12" as well. Focus also leaves the field when a dialog or the keyboard
	 * window takes it, so the copy runs then too.
	 */
	private void jTextIdFocusLost(java.awt.event.FocusEvent evt) {

		// A blank id leaves both fields untouched, so emptying the id does not empty the barcode.
		if(jTextId.getText()!= null && jTextId.getText().length()>0) {
			// All spaces are removed from the id, not just the ends.
			jTextId.setText(jTextId.getText().trim().replaceAll(" ", ""));
			// the barcode defaults to the item id

			StringBuffer lStringBuffer =  new StringBuffer();	
			lStringBuffer =  lStringBuffer.append(jTextId.getText());
			// The barcode is set to the id every time the id field loses focus, replacing any
			// barcode already typed.
			jTextBarcode.setText(lStringBuffer.toString());
		} 
	}
	private void jTextBarcodeFocusLost(java.awt.event.FocusEvent evt) {

		if(jTextBarcode.getText()!= null && jTextBarcode.getText().length()>0) {
			StringBuffer lStringBuffer =  new StringBuffer();
			lStringBuffer =  lStringBuffer.append(jTextBarcode.getText());
			jTextBarcode.setText(lStringBuffer.toString());
		}
	}

	  private void jTextDiscountMouseClicked(java.awt.event.MouseEvent evt) {
	        setNumberPadData(jTextDiscount); 
	    }

	 private void jTextTaxIdMouseClicked(java.awt.event.MouseEvent evt) {
		 setNumberPadData(jTextTaxId);
	 }

	 private void jTextSellingPriceMouseClicked(java.awt.event.MouseEvent evt) {
		 setNumberPadData(jTextSellingPrice);
	 }

	 private void jTextBarcodeMouseClicked(java.awt.event.MouseEvent evt) {
		 setData(jTextBarcode);
	 }

	 private void jTextNameMouseClicked(java.awt.event.MouseEvent evt) {
		 setData(jTextName);
	 }

	 private void jTextIdMouseClicked(java.awt.event.MouseEvent evt) {
		 setData(jTextId);
	 }

	  private void jTextDiscountKeyPressed(java.awt.event.KeyEvent evt) {
	    }
	 
	 /**
	  * Does nothing when the hardware setting turns the keyboard off. Needs jFrameKeyboard, which
	  * only the two-argument constructor creates.
	  */
	 public void setData(javax.swing.JTextField field) {
		 // The on-screen keyboard and number pad appear only when
		 // HardwareSettingsTableHandler.isKeyBoardEnabled is set.
		 if(HardwareSettingsTableHandler.isKeyBoardEnabled)
		 {
			 jFrameKeyboard._setData(field);
			 // Opens at this frame's top-left corner.
			 jFrameKeyboard.setLocation(getBounds().x,getBounds().y);
			 // The keyboard is shown as a separate window over this form, at the same top-left
			 // point.
			 jFrameKeyboard.setVisible(true);
		 } 
	 }

	 /**
	  * Works like setData but shows the number pad, for the price-style fields.
	  */
	 public void setNumberPadData( JTextField field) {
		 if(HardwareSettingsTableHandler.isKeyBoardEnabled)
		 {

			 jFrameNumberPad._setData(field); 
			 jFrameNumberPad.setLocation(getBounds().x,getBounds().y);

			 jFrameNumberPad.setVisible(true);
		 } 
	 }

	 private void jButtonClearActionPerformed(java.awt.event.ActionEvent evt) {// GEN-FIRST:event_jButtonClearActionPerformed

		 // The session is checked on every press; a live session resets the form in place, and a
		 // timed-out one ends this form.
		 if(!UserManagement.getInstance().sessionTimedout())
		 {
			 String clear="";
			 jTextId.setText(clear);
			 jTextName.setText(clear);
			 jTextBarcode.setText(clear);
			 jTextSellingPrice.setText(clear);
			 jTextTaxId.setText(clear);
			 jTextDiscount.setText(clear);
			 jTextCostPrice.setText(clear);
			 
			 // Index 0 is the placeholder, or DEFAULT, UNASSIGNED or the first name where there is
			 // none. setSelectedIndex(0) throws IllegalArgumentException on a combo with no
			 // entries.
			 jComboDept.setSelectedIndex(0);
			 // The combos are reset in a fixed order, so on an empty combo the exception stops the
			 // method at that combo: the later combos, quantity, the id and quantity unlocking and
			 // the editMode reset are skipped.
			 jComboTax.setSelectedIndex(0);
			 jComboDiscount.setSelectedIndex(0);
			 jComboCat.setSelectedIndex(0);
			 jComboSubCat.setSelectedIndex(0);
			 jComboStyle.setSelectedIndex(0);
			 jComboSize.setSelectedIndex(0);
			 jComboColor.setSelectedIndex(0);
			 jComboVendor.setSelectedIndex(0);
			 jComboRoyalty.setSelectedIndex(0);
			 jComboBrand.setSelectedIndex(0);
			 jComboSerialization.setSelectedIndex(0);
			 jComboSeason.setSelectedIndex(0);
			 jTextQuantity.setText(clear);
			 // Leaves edit mode and unlocks id and quantity. The tax-inclusive and no-discount
			 // boxes, and the discount combo's enabled state, are not reset.
			 jTextId.setEnabled(true);
			 jTextQuantity.setEnabled(true);
			 this.editMode = false;
			 jTextId.requestFocus();
		 }
		 else
		 {
			 // After a timeout the parent is not shown again or re-enabled here; only the re-login
			 // screen is requested before this form closes.
			 UserManagement.getInstance().reLoginScreen();
			 dispose();
		 }

	 }// GEN-LAST:event_jButtonClearActionPerformed

	 private void jButtonBackActionPerformed(java.awt.event.ActionEvent evt) {// GEN-FIRST:event_jButtonBackActionPerformed

		 if(!UserManagement.getInstance().sessionTimedout())
		 {
			 parent.submitFlag = false;
			 // The parent is made visible before it is enabled and sized, and setCustomFocus runs
			 // after that, so its focus is set on a frame that is already shown.
			 parent.setVisible(true);
			 parent.setEnabled(true);
			 // The parent is passed this form's graphicsDevice field, so it is sized for the same
			 // device this form used.
			 parent.setWindowFull(graphicsDevice);
			 // FormName is compared ignoring case. Any other FormName, null included, casts the
			 // parent to JFrameNormalSale, and a parent of another type throws ClassCastException.
			 if(FormName!=null && FormName.equalsIgnoreCase("JFrameNormalSale"))
				 ((JFrameNormalSale)parent).setCustomFocus();
			 else if(FormName!=null && FormName.equalsIgnoreCase("JFrameRefund"))
				 ((JFrameRefund)parent).setCustomFocus();
			 else if(FormName!=null && FormName.equalsIgnoreCase("JFrameRefundVerified"))
				 ((JFrameRefundVerified)parent).setCustomFocus();
			 else if(FormName!=null && FormName.equalsIgnoreCase("jFrameExchangeSale"))
				 ((JFrameExchangeSale)parent).setCustomFocus();
			 else
				 ((JFrameNormalSale)parent).setCustomFocus();

			 // The parent is shown and re-enabled before this form closes.
			 dispose();
		 }
		 else
		 {
			 UserManagement.getInstance().reLoginScreen();
			 dispose();
		 }
	 }// GEN-LAST:event_jButtonBackActionPerformed

	 private void jTextSellingPriceKeyPressed(java.awt.event.KeyEvent evt) {
	 }

	 private void jTextTaxIdKeyPressed(java.awt.event.KeyEvent evt) {
	 }

	 private void jTextBarcodeKeyPressed(java.awt.event.KeyEvent evt) {
	 }

	 private void jTextNameKeyPressed(java.awt.event.KeyEvent evt) {
	 }

	 private void jTextIdKeyPressed(java.awt.event.KeyEvent evt) {

	 }

	 /**
	  * Checks in a fixed order and stops at the first failure with one dialog: id length, the
	  * exists prompt, id characters, name, barcode, selling price, department, category,
	  * sub-category, then quantity. Only when all pass is the serialization level raised and the
	  * item handed to ProductHunter.addItem.
	  */
	 private void jButtonSaveActionPerformed(java.awt.event.ActionEvent evt) {// GEN-FIRST:event_jButtonSaveActionPerformed

		 // Once the session has timed out, Save, Clear and Back all open the re-login screen and
		 // close this form instead of acting.
		 if(!UserManagement.getInstance().sessionTimedout())
		 {
			 _logger.info("inside save item  action performed.");

			 String strId=null;
			 strId=jTextId.getText().trim();

			 String strQuantity=null;
			 strQuantity = jTextQuantity.getText();
			 _logger.info("get the item quantity");

			 // One new Item per Save. It is the helper for getItem and getHighestSerialization and
			 // also the record filled with setters and passed to addItem.
			 Item item=new Item();
			 String strNull="";

			 try
			 {
				 // The id must be 1 to 50 characters after trimming.
				 if (strId != null && (strId.trim().length() == 0 || strId.trim().length() > 50)){

					 // For example, an id of 51 characters, or one of only spaces, shows this
					 // dialog, and the form keeps its other values.
					 JOptionPane.showMessageDialog(this, "Please Enter ID ", "Error", JOptionPane.ERROR_MESSAGE);
					 jTextId.requestFocus();
					 return;
				 }
				 else
				 {
					 _logger.info("all fields checked.");
					 ArrayList itemList=null;

					 // The existence check only runs for users holding the modify-item right. For
					 // anyone else the save goes ahead with editMode false.
					 if(UserManagement.getInstance().hasDynamicRights(UserManagement.getRoleID(),Constants.FUNCTION_POS_ModifyItem, "4", UserManagement.getInstance().getEmployeeID()))
					 {

						 _logger.info("Looking For Item :: "+strId);
						 if(strId!=null && strId.trim().length()>0)
						 {
							 // strQuantity here is the raw quantity text read at the top, before
							 // any validation.
							 itemList=item.getItem(strId.trim(),strQuantity);

							 // When the id already exists and the form is not yet in edit mode,
							 // the user is asked before anything is saved.
							 if(itemList!=null && itemList.size() > 0 && !editMode ){
								 // The message joins the id and "exists" without a space, so id
								 // A100 reads "A100exists, do you want to modify this?".
								 int option = JOptionPane.showConfirmDialog(this, "" +strId+ "exists, do you want to modify this?",
										 "FrameAddItem",JOptionPane.YES_NO_OPTION);
								 // No and closing the dialog both take the else branch.
								 if(option == JOptionPane.YES_OPTION){
									 _logger.info("Modifying Item" + strId); 
									 // Yes loads the stored item into the form and locks id and
									 // quantity, then returns without saving. The next Save skips
									 // this prompt because editMode is true.
									 setItemDetailstoEdit(itemList);
									 editMode = true;
									 jTextId.setEnabled(false);
									 jTextQuantity.setEnabled(false);

									 return;
								 }
								 else {
									 // No keeps everything the user typed and returns focus to the
									 // id so a different id can be entered.
									 jTextId.requestFocus();
									 return;
								 }
							 }
						 }
					 }


					 String strName=null;
					 // The rest of the fields are read only after the exists check. On a Save
					 // during edit mode they hold the values setItemDetailstoEdit loaded plus any
					 // changes made since.
					 strName = jTextName.getText();

					 String strBarCode=null;
					 strBarCode=jTextBarcode.getText();

					 String strPrice=null;
					 strPrice=jTextSellingPrice.getText();

					 String strTax=null;
					 // For example, a selected name "SALES" returns whatever id htTax stored for
					 // "SALES"; choosing the placeholder leaves strTax null.
					 if(jComboTax!=null && !jComboTax.getSelectedItem().toString().equalsIgnoreCase("- SELECT -"))
						 strTax= (String)htTax.get(jComboTax.getSelectedItem().toString());

					 String strDisc=null;
					 // A ticked no-discount box overrides the combo, so no discount id is saved.
					 if(jComboDiscount!=null && !jComboDiscount.getSelectedItem().toString().equalsIgnoreCase("- SELECT -") && !jCheckBoxDiscount.isSelected())
						 strDisc= (String)htDiscount.get(jComboDiscount.getSelectedItem().toString());

					 String strDept=null;
					 // The department, category, sub-category and vendor combos have no "- SELECT
					 // -" row, so their selected name always goes through the hashtable. If such a
					 // combo is empty, getSelectedItem() is null and toString() throws into the
					 // outer catch.
					 if(jComboDept!=null && !jComboDept.getSelectedItem().toString().equalsIgnoreCase("- SELECT -"))
						 strDept= (String)htDept.get(jComboDept.getSelectedItem().toString());


					 String strCat=null;
					 if(jComboCat!=null && !jComboCat.getSelectedItem().toString().equalsIgnoreCase("- SELECT -"))
						 strCat= (String)htCat.get(jComboCat.getSelectedItem().toString());

					 String strSubCat=null;
					 if(jComboSubCat!=null && !jComboSubCat.getSelectedItem().toString().equalsIgnoreCase("- SELECT -"))
						 strSubCat= (String)htSubCat.get(jComboSubCat.getSelectedItem().toString());

					 String strStyle=null;
					 // Style, size, color, royalty, brand and season use the same lookup; a
					 // placeholder choice leaves the value null, and each matching setter below
					 // then stores null.
					 if(jComboStyle!=null && !jComboStyle.getSelectedItem().toString().equalsIgnoreCase("- SELECT -"))
						 strStyle = (String)htStyle.get(jComboStyle.getSelectedItem().toString());


					 String strSize=null;
					 if(jComboSize!=null && !jComboSize.getSelectedItem().toString().equalsIgnoreCase("- SELECT -"))
						 strSize= (String)htSize.get(jComboSize.getSelectedItem().toString());

					 String strColor=null;
					 if(jComboColor!=null && !jComboColor.getSelectedItem().toString().equalsIgnoreCase("- SELECT -"))
						 strColor= (String)htColor.get(jComboColor.getSelectedItem().toString());

					 String strVendor=null;

					 if(jComboVendor!=null && !jComboVendor.getSelectedItem().toString().equalsIgnoreCase("- SELECT -"))
						 strVendor= (String)htVendor.get(jComboVendor.getSelectedItem().toString());


					 String strRoyalty=null;
					 if(jComboRoyalty!=null && !jComboRoyalty.getSelectedItem().toString().equalsIgnoreCase("- SELECT -"))
						 strRoyalty= (String)htRoyalty.get(jComboRoyalty.getSelectedItem().toString());

					 String strBrand=null;
					 if(jComboBrand!=null && !jComboBrand.getSelectedItem().toString().equalsIgnoreCase("- SELECT -"))
						 strBrand= (String)htBrand.get(jComboBrand.getSelectedItem().toString());

					 String strSeason=null;
					 if(jComboSeason!=null && !jComboSeason.getSelectedItem().toString().equalsIgnoreCase("- SELECT -"))
						 strSeason= (String)htSeason.get(jComboSeason.getSelectedItem().toString());

					 String strCostPrice = null;
					 strCostPrice = jTextCostPrice.getText();
					 
					 // Quantity is read again, so later checks use the field's current text.
					 strQuantity = jTextQuantity.getText();
					 String serialization = null;
					 
					 // The serialization combo has no "- SELECT -" row, so one of the three texts
					 // is normally selected and mapped to its code.
					 if(jComboSerialization!= null && !jComboSerialization.getSelectedItem().toString().equalsIgnoreCase("- SELECT -")){
						 String tempSerialization = jComboSerialization.getSelectedItem().toString();
						 System.out.println("tempSerialization : " + tempSerialization);
						 // The texts must match loadSearializationCombo exactly (case-sensitive
						 // equals): "No serialization" is "0", "Some times serialized" is "1",
						 // "Always serialized" is "2". Any other text leaves serialization null.
						 if(tempSerialization.equals("No serialization")){
							 serialization = "0";
						 }
						 else if(tempSerialization.equals("Some times serialized")){
							 serialization = "1";
						 }
						 else if(tempSerialization.equals("Always serialized")){
							 serialization = "2";
						 }
						 
					 }else{
						 serialization = "0";
					 }
						 
					
					String strTaxInc = null;
					// Tax inclusive is saved as "1" or "0".
					if(jCheckBoxTaxInc.isSelected()){
					 	strTaxInc = "1";
					}else{
						strTaxInc = "0";
					}

					 // The special-character check runs on the trimmed id. All spaces, including
					 // inner ones, are then removed before the id is stored.
					 if(!Miscellaneous.getInstance().specialCharacters(strId.trim())) {
						 strId=strId.replaceAll(" ", "");
						 // allowSpclChars is applied to the id, name, barcode, vendor, brand and
						 // season values before they are stored; what it changes is defined in
						 // Miscellaneous.
						 item.setItemID(Miscellaneous.allowSpclChars(strId));
					 }
					 else
					 {
						 JOptionPane.showMessageDialog(this, "Please Re-Enter ID ", "Error", JOptionPane.ERROR_MESSAGE);
						 jTextId.requestFocus();
						 return;
					 }

					 // Length is checked on the trimmed name, but the untrimmed text is passed on
					 // for storing.
					 if (strName != null && (strName.trim().length() == 0 || strName.trim().length() > 50)){
						 JOptionPane.showMessageDialog(this, "Please Enter Name ", "Error", JOptionPane.ERROR_MESSAGE);
						 jTextName.requestFocus();
						 return;
					 }
					 else
					 {
						 // Unlike the id and barcode, the name keeps its inner spaces, and the
						 // special-character check runs on the untrimmed text.
						 if(!Miscellaneous.getInstance().specialCharacters(strName)) {
							 item.setName(Miscellaneous.allowSpclChars(strName));
						 }
						 else
						 {
							 JOptionPane.showMessageDialog(this, "Description should not have special characters. Please remove them and try again.", "Error", JOptionPane.ERROR_MESSAGE);
							 jTextName.requestFocus();
							 return;
						 }
					 }


					 // The barcode must be 1 to 50 characters after trimming. All spaces are
					 // removed before it is stored.
					 if(strBarCode!= null && (strBarCode.trim().length()==0 || strBarCode.trim().length()>50))
					 {
						 JOptionPane.showMessageDialog(this, "Please Enter BarCode ", "Error", JOptionPane.ERROR_MESSAGE);
						 jTextBarcode.requestFocus();
						 return;

					 }
					 else
					 {

						 if(!Miscellaneous.getInstance().specialCharacters(strBarCode)) {
							 // For example, "0 12 34" passes the check and is stored as "01234".
							 strBarCode=strBarCode.replaceAll(" ", "");

							 item.setUPC(Miscellaneous.allowSpclChars(strBarCode));
						 }
						 else
						 {
							 JOptionPane.showMessageDialog(this, "Please Re-Enter BarCode ", "Error", JOptionPane.ERROR_MESSAGE);
							 jTextBarcode.requestFocus();
							 return;
						 }

					 }

					 // Blank or all-space text is stopped here before parsing; "   " trims to
					 // length 0.
					 if(strPrice!= null && strPrice.trim().length()==0)
					 {
						 JOptionPane.showMessageDialog(this, "Please Enter Selling Price ", "Error", JOptionPane.ERROR_MESSAGE);
						 jTextSellingPrice.requestFocus();
						 return;
					 }
					 else
					 {
						 try
						 {
							 // Double.parseDouble ignores surrounding whitespace and accepts
							 // exponent forms. For example, "1e3" passes as 1000.
							 double sPrice=Double.parseDouble(strPrice);
							 // Zero is accepted; only values below 0.0 are turned back, and the
							 // typed text is kept in the field.
							 if(sPrice < 0.0){									
								 JOptionPane.showMessageDialog(this, "Please Re-Enter Selling Price ", "Error", JOptionPane.ERROR_MESSAGE);
								 jTextSellingPrice.requestFocus();
								 return;
							 }

							 // 999999999.99 is the largest accepted price: nine integer digits and
							 // two decimals.
							 if(sPrice>999999999.99){
								 // Unlike the negative case, this case also empties the field. For
								 // example, 1000000000 is turned back while 999999999.99 passes.
								 jTextSellingPrice.setText("");
								 JOptionPane.showMessageDialog(this, "Please enter Price in limit (less than 10 digits)!", "Error", JOptionPane.ERROR_MESSAGE);
								 jTextSellingPrice.requestFocus();
								 return;
							 }
							 // The original text is stored, not the parsed number, so "1e3" is
							 // saved as "1e3".
							 item.setSellingPrice(strPrice);
						 }
						 catch(NumberFormatException ex)
						 {
							 _logger.error(ex.getMessage(),ex);
							 JOptionPane.showMessageDialog(this, "Please Re-Enter Selling Price ", "Error", JOptionPane.ERROR_MESSAGE);
							 jTextSellingPrice.requestFocus();
							 return;
						 }

					 }

					 String nul="null";
					 {
						 // Tax and discount are optional: a missing or blank id is stored as null.
						 if(strTax!=null && strTax.trim().length()!=0)
						 {
							 item.setTax(strTax);
						 }
						 else{
							 item.setTax(null);
						 }
						 if(strDisc!=null && strDisc.trim().length()!=0)
						 { 
							 item.setDiscount(strDisc);
						 }
						 else{
							 item.setDiscount(null);
						 }
						 
						 // Stores 1 when the no-discount box is ticked, else 0, independent of the
						 // discount combo.
						 if(jCheckBoxDiscount.isSelected()){
                             
							 item.setNoDiscountFlg(1);
                         }else{
                             
                        	 item.setNoDiscountFlg(0);
                         }
					 }
				

					 // Department, category and sub-category are required. The DEFAULT row counts
					 // as a valid choice.
					 if(strDept!= null && strDept.trim().length()!=0)
					 {
					 }
					 else
					 {
						 // With no placeholder row in the department combo, this dialog shows only
						 // when the looked-up id is missing or blank.
						 JOptionPane.showMessageDialog(this, "Please select Department", "FrameAddItem", JOptionPane.ERROR_MESSAGE);
						 jComboDept.requestFocus();
						 return;
					 }
					 item.setDepartment(strDept);
					 if(strCat!= null && strCat.trim().length()!=0)
					 {
					 }
					 else
					 {
						 JOptionPane.showMessageDialog(this, "Please select Category ", "FrameAddItem", JOptionPane.ERROR_MESSAGE);
						 jComboCat.requestFocus();
						 return;
					 }
					 // Category is stored only after its check passes, and sub-category is checked
					 // after it, so the dialogs appear in department, category, sub-category
					 // order.
					 item.setCategory(strCat);

					 if(strSubCat!= null && strSubCat.trim().length()!=0 )
					 {
					 }
					 else
					 {
						 JOptionPane.showMessageDialog(this, "Please select Sub-Category ", "FrameAddItem", JOptionPane.ERROR_MESSAGE);
						 jComboSubCat.requestFocus();
						 return;
					 }

					 item.setSubCategory(strSubCat);

					 if(strStyle!= null && strStyle.trim().length()!=0)
					 { 
						 item.setStyle(strStyle);
					 }
					 else
					 {
						 item.setStyle(null);
					 }


					 if(strSize!= null && strSize.trim().length()!=0)
					 { 
						 item.setSize(strSize);
					 }
					 else
					 {
						 item.setSize(null);
					 }

					 if(strColor!= null && strColor.trim().length()!=0)
					 {
						 item.setColor(strColor);
					 }
					 else
					 {
						 item.setColor(null);
					 }


					 // Vendor has no placeholder row, so the value is whatever htVendor holds for
					 // the selected name.
					 item.setVendor(Miscellaneous.allowSpclChars(strVendor));


					 if(strRoyalty!= null && strRoyalty.trim().length()!=0)
					 { 
						 item.setRoyalty(strRoyalty);
					 }
					 else
					 {
						 item.setRoyalty(null);
					 }
					 if(strBrand!= null && strBrand.trim().length()!=0)
					 {
						 item.setBrand(Miscellaneous.allowSpclChars(strBrand));
					 }
					 else
					 {
						 item.setBrand(null);
					 }
					 if(strSeason !=null && strSeason.trim().length()!=0){
						 item.setSeason(Miscellaneous.allowSpclChars(strSeason));
					 } else {
						 item.setSeason(null);
				
					 }
					 
					 // Cost price is not checked as a number. A blank field is saved as "0".
					 if(strCostPrice!= null && strCostPrice.trim().length()!=0){
						  // The text is stored as typed, without trim, so " 5" keeps its leading
						  // space.
						  item.setCostPrice(strCostPrice);
					} else {
						strCostPrice = "0"; 
						item.setCostPrice(strCostPrice);
					}
					 
					    item.setTaxInc(strTaxInc);
						// A blank quantity is saved as null. Otherwise it must parse as a number
						// of at least 0. A failure clears the field.
						if(strQuantity == null || strQuantity.trim().length() == 0 ){
							strQuantity = null; 
							item.setQuantity(strQuantity);	
						}else{ 
						 try
						 {   
							// Fractions pass, so "2.5" is stored as "2.5"; zero passes as well.
							double sQuantity= Double.parseDouble(strQuantity);
							if(sQuantity < 0.0){									
								 JOptionPane.showMessageDialog(this, "Please Re-Enter Quantity ", "Error", JOptionPane.ERROR_MESSAGE);
								 // Both quantity errors empty the field before returning focus to
								 // it.
								 jTextQuantity.setText("");
								 jTextQuantity.requestFocus();
								 return;
							 }
							 item.setQuantity(strQuantity);
							}
						 catch(NumberFormatException ex)
						 {							 
							 _logger.error(ex.getMessage(),ex);
							 JOptionPane.showMessageDialog(this, "Please Re-Enter Quantity ", "Error", JOptionPane.ERROR_MESSAGE);
							 jTextQuantity.setText("");
							 jTextQuantity.requestFocus();
							 return; 
						 }
						}
						if(serialization!= null){
							item.setSerializeLevel(serialization);
						 }
						
						 // the item gets the highest serialization level of its department, category and sub-category
						 ArrayList arrayList = item.getHighestSerialization(item.getDepartment(), item.getCategory(), item.getSubCategory()); 
						 // With no rows the branch below is skipped, this 0 is never written back,
						 // and the item keeps the level from the combo.
						 Integer finalSerializeValue = 0;	
						 List<Integer> maxList = new ArrayList<Integer>();
						 // With no rows returned, the item keeps the level chosen in the combo.
						 if(arrayList!=null && arrayList.size()>0){
						 for(int j=0; j<arrayList.size();j++){
									 // Only the first column of each row is read. A value that is
									 // not a whole number makes Integer.parseInt throw
									 // NumberFormatException, which the outer catch reports as a
									 // failed save.
									 String[] arr = (String[]) arrayList.get(j);
									 // A level left NULL (or no matching row) counts as 0.
									 Integer value = arr[0] == null ? 0 : Integer.parseInt(arr[0]);
							
									maxList.add(value);
								
								 }
									
									 // The item's own level was set above from the combo as "0",
									 // "1" or "2".
									 Integer itemSerialization = Integer.parseInt(item.getSerializeLevel());
									 maxList.add(itemSerialization);
									  // The saved level is the largest of the item's own level and
									  // the levels of its department, category and sub-category
									  // rows. For example, item 0, department 2 and category 1
									  // give 2, so the item is saved as "Always serialized".
									  finalSerializeValue = Collections.max(maxList);
									  item.setSerializeLevel(finalSerializeValue+"");
										
									 
						 }
						 
					
					 _logger.info("item not exists in local POS DB."); 
					 itemList=null;

					 try{	
						 // Failures while adding are logged and shown to the user. The form stays
						 // open with its contents.
						 ProductHunter.addItem(item,this,editMode,isScannedSearch(),FormName,parent,null);
					 }
					 catch (Exception e)
					 {
						 _logger.error("Exception ItemADD ",e);
						 JOptionPane.showMessageDialog(this, "The item could not be saved.", "Error", JOptionPane.ERROR_MESSAGE);
					 }
					 _logger.info("saving data in local DB"); 
				 }

			 }           
			 catch (Exception ex)
			 {
				 // Any other exception during save is logged and reported to the user.
				 _logger.error("JFRAME ADD ITEM Exception caught  ",ex);
				 // Any exception in this block, such as a combo with no selection or an unparsable
				 // serialization value, ends here after the fields already read; nothing is stored
				 // by Save itself.
				 JOptionPane.showMessageDialog(this, "The item could not be saved.", "Error", JOptionPane.ERROR_MESSAGE);
			 }
		 }
		 else
		 {
			 UserManagement.getInstance().reLoginScreen();
			 dispose();
		 }
	 }// GEN-LAST:event_jButtonSaveActionPerformed

	 /**
	  * The loaders are called with a non-empty id, so they only select the matching name in combos
	  * that formLoad already filled; they add nothing.
	  */
	 public void setItemDetailstoEdit(ArrayList itemList) {
		 // Only the first row is used. It must have at least 23 entries: 0 id, 1 name, 2 barcode,
		 // 3 selling price, 4 tax, 5 discount, 6 category, 7 sub-category, 9 size, 10 style, 11
		 // color, 12 brand, 13 season, 14 serialization code, 15 quantity, 16 vendor, 17 royalty,
		 // 18 department, 19 cost price, 20 selling price, 21 tax-inclusive flag, 22 no-discount
		 // flag. Index 8 is not read. A null entry leaves that field as it was.
		 String[] data = (String[])itemList.get(0);
		 if(data[0] != null ){
			 jTextId.setText(data[0]);
		 }if(data[1] != null ){ 
			 jTextName.setText(data[1]);
		 }if(data[2] != null ){
			 jTextBarcode.setText(data[2]); 
		 }if(data[3] != null ){
			 jTextSellingPrice.setText(data[3]);
		 }if( data[4] != null ){
			 // For example, a stored tax id "3" selects the uppercased name loadTaxCombo finds for
			 // id 3; an id with no matching row leaves the earlier selection in place.
			 loadTaxCombo(data[4]);
		 }if(data[5] != null ){
			 // loadDiscountCombo queries the price-book rows again here, so it can show its
			 // customer message a second time.
			 loadDiscountCombo(data[5]);
		 }if(data[6] != null ){
			 loadCategoryCombo(data[6]);
		 }if(data[7] != null ){
			 loadSubCategoryCombo(data[7]);
		 }
		 if(data[9] != null ){ 
			 loadSizeCombo(data[9]);
		 }if(data[10] != null ){
			 loadStyleCombo(data[10]);
		 }if(data[11] != null ){
			 loadColorCombo(data[11]);
		 }if(data[12] != null ){
			 loadBrandCombo(data[12]);
		 }if(data[13] != null ){
			 loadSeasonCombo(data[13]);
		 }
		
		 if(data[14] != null ){
			 loadSearializationCombo(data[14]);
		 }
		 if(data[15] != null ){
			 // The stored quantity is shown, but Save locks the field right after this call, so it
			 // cannot be changed during the edit.
			 jTextQuantity.setText(data[15]);
		 }
		 if(data[16] != null ){
			 loadVendorCombo(data[16]);      
		 }if(data[17] != null ){
			 loadRoyaltyCombo(data[17]);
		 }
		 if(data[18] != null ){
			 // Department is selected last of the combos, after vendor and royalty, though no
			 // combo's selection depends on another's.
			 loadDepartmentCombo(data[18]);
		 }
		 
		 if(data[19] != null ){
			 jTextCostPrice.setText(data[19]);
		 }
		 // Index 20 is written after index 3, so when both are present the selling price field
		 // shows index 20.
		 if(data[20] !=null ){
			 jTextSellingPrice.setText(data[20]);
		 }
		 // Any value other than "1", for example "0" or "Y", unticks the box.
		 if(data[21] != null){
			 if(data[21].equals("1")){
			 jCheckBoxTaxInc.setSelected(true);
			 }else{
				 jCheckBoxTaxInc.setSelected(false);
			 }
		 }
		 
		 // setSelected fires no ActionEvent, so the listener that disables the discount combo does
		 // not run here. The combo stays enabled even when the no-discount box ends up ticked.
		 if(data[22] != null){
			 if(data[22].equals("1")){
				 jCheckBoxDiscount.setSelected(true);
			 }else{
				 jCheckBoxDiscount.setSelected(false);
			 }
		 }
	 }

	 /**
	  * Discount rows come from the price-book handler, not getDataList. With an empty or null
	  * argument, the placeholder, names and hashtable are built; with an id, only the matching
	  * name is selected.
	  */
	 private void loadDiscountCombo(String selected)
	 {
		 if(selected==null||selected.equalsIgnoreCase("")){
			 htDiscount=new Hashtable();
			 jDiscountComboModel.addElement("- SELECT -");
		 }
		 String discountId=null;
		 String discountName=null;
		 // A new handler is made on each call. Rows are String[] with the discount id at index 0
		 // and the name at index 1, as in the getDataList rows.
		 DiscountTableHandler discountTableHandler = new DiscountTableHandler();
		 ArrayList discountList = null;	
		 String customerNumber = "";
		 // The customer number is taken only when the parent is the exchange-sale frame; otherwise
		 // it is empty.
		 if(parent instanceof JFrameExchangeSale){
			 // The number is read straight from the parent's customer field, so the list depends
			 // on the customer shown there when the form loads or when an item is loaded for
			 // editing.
			 customerNumber = ((JFrameExchangeSale)parent).jTextFieldCustomerID.getText();
			 if(customerNumber == null)
				 customerNumber = "";
		 }
		 discountList = discountTableHandler.obtainPiceBookDiscountForDiscountCombo(customerNumber, false);
		 // The static priceBookIdforCustomer is read right after the fetch. When it is negative
		 // and a customer number was given, an information message is shown, parented to the
		 // exchange-sale frame when that is the parent.
		 if(JFrameExchangeSale.priceBookIdforCustomer < 0){
			 if(customerNumber != null && customerNumber.trim().length() > 0){
				 if(parent instanceof JFrameExchangeSale)
					 JOptionPane.showMessageDialog(parent, "No PriceBookId is assigned for this customer", "[POS SYSTEM]Information", JOptionPane.INFORMATION_MESSAGE);
				 else
					 JOptionPane.showMessageDialog(this, "No PriceBookId is assigned for this customer", "[POS SYSTEM]Information", JOptionPane.INFORMATION_MESSAGE);
			 }
		 }
		
		 if(discountList != null){
			 Iterator it = discountList.iterator();
			 while(it.hasNext()){
				 String[] data = (String[])it.next();
				 discountId = data[0];
				 // Names are uppercased, so the combo and htDiscount both hold the uppercase form
				 // that Save looks up.
				 if(data[1]!=null)
					 discountName=data[1].toUpperCase();
				 else
					 discountName=data[1];
				 
				 if(selected==null||selected.equalsIgnoreCase(""))
				 {
					 // Hashtable rejects null keys and values, so a row with a null name or id
					 // throws NullPointerException here. When two rows share a name, both appear
					 // in the combo but the later id wins in the map.
					 htDiscount.put(discountName, discountId);
					 _logger.debug("DiscountID  is..." + discountId);

					 _logger.debug("Discount name is..." + discountName); 
					 // The model is only appended to, so each fill call adds the placeholder and
					 // every name again.
					 jDiscountComboModel.addElement(discountName);
				 }
				 else{
					 // On a non-editable JComboBox, a name not in the model leaves the selection
					 // unchanged.
					 if(selected.equals(discountId))
						 if(discountName!=null) 
							 jComboDiscount.setSelectedItem(discountName);
				 }
			 }

			 if(selected==null||selected.equalsIgnoreCase("")) 
			 {	
				 if(htDiscount!= null && !htDiscount.isEmpty())
				 {  
					 Set sortedlist = new TreeSet();
					 if(htDiscount!= null && !htDiscount.isEmpty())
					 { 
						 sortedlist.addAll(htDiscount.keySet());
						 Iterator iterator = sortedlist.iterator();
					 }
				 }  
			 }
		 }
	 }

	 /**
	  * Category has no "- SELECT -" row. The DEFAULT entry, if present, goes first and is what
	  * index 0 selects.
	  */
	 private void loadCategoryCombo(String selected)
	 {

		 if(selected==null || selected.equalsIgnoreCase("")){
			 htCat=new Hashtable();

		 }
		 String catId=null;
		 String catName=null;
		 // getDataList never returns null, so a failed fetch just leaves the combo with no
		 // entries.
		 ArrayList catList = getDataList("category");
		 // the DEFAULT category is listed first
		 for(int i=0; i< catList.size(); i++){

			 String[] DefaultCatdata = (String[])catList.get(i);  
			 // If several rows are named DEFAULT (any case), the last one wins. Its name is shown
			 // uppercased.
			 if(DefaultCatdata[1]!=null && "DEFAULT".equalsIgnoreCase(DefaultCatdata[1]))
         {   
				 catName=DefaultCatdata[1].toUpperCase();
         catId = DefaultCatdata[0];
         
       }
       
     }
     
     // For rows (5, Apparel), (1, default) and (9, Toys), the scan finds id 1, DEFAULT goes in
     // first, and the loop below adds Apparel and Toys, giving DEFAULT, Apparel, Toys.
     if((selected==null || selected.equalsIgnoreCase("")) && catName!=null && catId != null){
    	 htCat.put(catName, catId);
         jCatComboModel.addElement(catName);
       }

     if(catList != null){ 
    Iterator it = catList.iterator();
    while(it.hasNext()){ 


      String[] data = (String[])it.next();
      // catId and catName are reused from the DEFAULT scan and are overwritten for each row here.
      catId = data[0];
    
        catName=data[1];
         
         
        if(selected==null||selected.equalsIgnoreCase(""))
        {
          // Other names keep their case as returned. Any name equal to DEFAULT ignoring case is
          // skipped, because it was already added above.
          if(catName!= null&& !("DEFAULT".equalsIgnoreCase(catName))){
        	  htCat.put(catName, catId);

          _logger.debug("CategoryID  is..." + catId);
          _logger.debug("Category name is..." + catName); 
          jCatComboModel.addElement(catName);
        }
        }
        else{
          // Select mode matches on the row id and selects the row's name as returned, without
          // uppercasing.
          if(selected.equals(catId))
            if(catName!=null)
              jComboCat.setSelectedItem(catName);
        }
     }

     if(selected==null||selected.equalsIgnoreCase(""))
     {  
       if(htCat!= null && !htCat.isEmpty())
       {  
         Set sortedlist = new TreeSet();
         if(htCat!= null && !htCat.isEmpty())
         {
           sortedlist.addAll(htCat.keySet());
           Iterator iterator = sortedlist.iterator();
         }
       }
     }
   }

 }

 /**
  * Same ordering as categories: the DEFAULT sub-category first, then the rest in query order, with
  * no placeholder.
  */
 private void loadSubCategoryCombo(String selected)
 {
   if(selected==null||selected.equalsIgnoreCase("")){
     htSubCat=new Hashtable();
   }
   String subcatId=null;
   String subcatName=null;
   ArrayList subcatList = getDataList("subcategory");
   // the DEFAULT sub-category is listed first
   for(int i=0; i< subcatList.size(); i++){

		 String[] Defaultdata = (String[])subcatList.get(i);
		 // The scan keeps the last DEFAULT row it meets, and the name is uppercased before it goes
		 // into the combo and htSubCat.
		 if(Defaultdata[1]!=null && "DEFAULT".equalsIgnoreCase(Defaultdata[1])){
       
			 subcatName=Defaultdata[1].toUpperCase();
			 subcatId = Defaultdata[0];
		 }
       
	 }
	 if((selected==null || selected.equalsIgnoreCase("")) && subcatName!=null && subcatId != null){
		 htSubCat.put(subcatName, subcatId);
       _logger.debug("SubCategoryID  is..." + subcatId);
       _logger.debug("SubCategory name is..." + subcatName);
       jSubCatComboModel.addElement(subcatName);
   }

	 if(subcatList != null){
		 Iterator it = subcatList.iterator();
		 while(it.hasNext()){
       String[] data = (String[])it.next();
       subcatId = data[0];
			 subcatName=data[1];
           
           
           if(selected==null||selected.equalsIgnoreCase(""))
           {
        	   // A null name is skipped in both the combo and htSubCat, so such a row cannot be
        	   // chosen.
        	   if(subcatName!=null && !("DEFAULT".equalsIgnoreCase(subcatName))){
        		   htSubCat.put(subcatName, subcatId);
        		   jSubCatComboModel.addElement(subcatName);
           }
             
             _logger.debug("SubCategoryID  is..." + subcatId);
             _logger.debug("SubCategory name is..." + subcatName);
           }
           else{
				 // Matches the stored sub-category id against each row id; the first column is the
				 // id, as for category.
				 if(selected.equals(subcatId) )
               if(subcatName!=null)
           jComboSubCat.setSelectedItem(subcatName);
           }
       
 }

     if(selected==null||selected.equalsIgnoreCase(""))
     {    
				if(htSubCat!= null && !htSubCat.isEmpty())
       {   
         Set sortedlist = new TreeSet();
					if(htSubCat!= null && !htSubCat.isEmpty())
         {
           sortedlist.addAll(htSubCat.keySet());
           Iterator iterator = sortedlist.iterator();
         }
       }  
     }
   }
 }

 /**
  * Style, size, color, royalty, brand and season follow the same pattern as tax: a "- SELECT -"
  * row, uppercased names, and a Hashtable that rejects null names and ids.
  */
 private void loadStyleCombo(String selected)
 {
   if(selected==null||selected.equalsIgnoreCase("")){
     htStyle=new Hashtable();
     jStyleComboModel.addElement("- SELECT -");
   }
   String styleId=null;
   String styleName=null;
   ArrayList styleList = getDataList("style");

	 if(styleList != null){ 
		 Iterator it = styleList.iterator();
		 while(it.hasNext()){
       String[] data = (String[])it.next();
       styleId = data[0];
       if(data[1]!=null)
				 styleName=data[1].toUpperCase();
       else
         styleName=data[1];
           
           
           if(selected==null||selected.equalsIgnoreCase(""))
           {


             // Names that match ignoring case, such as "Red" and "RED", both become "RED": the
             // combo shows two entries, and htStyle keeps only the later id.
             htStyle.put(styleName, styleId);
             _logger.debug("StyleID  is..." + styleId);
             _logger.debug("Style name is..." + styleName);
             jStyleComboModel.addElement(styleName);
           }
           else{
             // Only a non-null name is selected; the comparison is on the raw id string, so "07"
             // does not match "7".
             if(selected.equals(styleId))
               if(styleName!=null) 
                 jComboStyle.setSelectedItem(styleName);
           }
       
 }

     if(selected!=null&&!selected.equalsIgnoreCase(""))
		 {
       if(htStyle!= null && !htStyle.isEmpty())
       {   
         Set sortedlist = new TreeSet();
				 if(htStyle!= null && !htStyle.isEmpty())
         {
           sortedlist.addAll(htStyle.keySet());
           Iterator iterator = sortedlist.iterator();
         }
       }  
     }
   } 
 }


   private void loadSizeCombo(String selected)
   {
     // Size is filled like style, from rows ordered by description, with the placeholder first.
     if(selected==null||selected.equalsIgnoreCase("")){
       htSize=new Hashtable();
       jSizeComboModel.addElement("- SELECT -");
     }
     String sizeId=null;
     String sizeName=null;
     ArrayList sizeList = getDataList("size");

	   if(sizeList != null){ 
		  Iterator it = sizeList.iterator();
		   while(it.hasNext()){
         String[] data = (String[])it.next();
         sizeId = data[0];
         if(data[1]!=null)
				   sizeName=data[1].toUpperCase();
         else
           sizeName=data[1];
           
           
           if(selected==null||selected.equalsIgnoreCase(""))
           {


             htSize.put(sizeName, sizeId);
             _logger.debug("SizeID  is..." + sizeId);
             _logger.debug("Size name is..." + sizeName);
             jSizeComboModel.addElement(sizeName);
           }
           else{
             if(selected.equals(sizeId))
               if(sizeName!=null) 
                 jComboSize.setSelectedItem(sizeName);
           }
       
 }

       if(selected==null||selected.equalsIgnoreCase(""))
       {  
         if(htSize!= null && !htSize.isEmpty())
         {   
           Set sortedlist = new TreeSet();
				   if(htSize!= null && !htSize.isEmpty()) 
           {
        	   sortedlist.addAll(htSize.values());
        	   Iterator iterator = sortedlist.iterator();
           }
         }  
       }
     }
   }

   private void loadColorCombo(String selected)
   {

     if(selected==null||selected.equalsIgnoreCase("")){
       htColor=new Hashtable();
       jColorComboModel.addElement("- SELECT -");
     }

     String colorId = null;
     String colorName= null;
     ArrayList colorList = getDataList("color");

	   if(colorList != null){ 
		   Iterator it = colorList.iterator();
		   while(it.hasNext()){

         String[] data = (String[])it.next();
         // Colors work like styles: the id is the first column and the name is uppercased before
         // storing.
         colorId = data[0];
				   if(data[1]!=null)
					   colorName=data[1].toUpperCase();
         else
           colorName=data[1];
           
           
           if(selected==null||selected.equalsIgnoreCase(""))
           {
             htColor.put(colorName, colorId);
             _logger.debug("ColorID  is..." + colorId);
             _logger.debug("Color name is..." + colorName);
             jColorComboModel.addElement(colorName);
           }
           else{
             if(selected.equals(colorId))
               if(colorName!=null) 
						   jComboColor.setSelectedItem(colorName);
           }
         
       }
       if(selected==null||selected.equalsIgnoreCase(""))
       {   
         if(htColor!= null && !htColor.isEmpty())
         {   
           Set sortedlist = new TreeSet();
					 if(htColor!= null && !htColor.isEmpty())
           {
             sortedlist.addAll(htColor.keySet());
             Iterator iterator = sortedlist.iterator();
            }
          }  
        }
      }
    }

    /**
     * Vendor has no placeholder. The row named UNASSIGNED (any case) goes first, then the rest by
     * name.
     */
    private void loadVendorCombo(String selected){
      if(selected==null||selected.equalsIgnoreCase("")){
        htVendor=new Hashtable();
      }
      String vendorId=null;
      String vendorName=null;
      ArrayList vendorList = getDataList("vendor");
      // the UNASSIGNED vendor is listed first
      for(int i=0; i< vendorList.size(); i++)
      {
        String[] DefaultvendorListdata = (String[])vendorList.get(i);  
        if(DefaultvendorListdata[1]!=null && "UNASSIGNED".equalsIgnoreCase(DefaultvendorListdata[1]))
        {   
          vendorName=DefaultvendorListdata[1].toUpperCase();
          vendorId = DefaultvendorListdata[0];

        }

      }

      // For rows (V2, Acme), (V0, unassigned), (V7, Zen) ordered by name, the combo becomes
      // UNASSIGNED, Acme, Zen, and htVendor maps UNASSIGNED to V0.
      if((selected==null || selected.equalsIgnoreCase("")) && vendorName!=null && vendorId != null)
      {
        htVendor.put(vendorName, vendorId);
        
        _logger.debug("VenderID  is..." + vendorId);
        _logger.debug("Vender name is..." + vendorName);
        jVendorComboModel.addElement(vendorName);
      }

			if(vendorList != null){   
				Iterator it = vendorList.iterator();
				while(it.hasNext()){		 
					String[] data = (String[])it.next();
					// The vendor query's first column is VendorCode, so htVendor maps names to
					// vendor codes, and edit mode matches the stored value against codes. The
					// third column, VendorID, is not read.
					vendorId = data[0];
					vendorName=data[1];
					if(selected==null||selected.equalsIgnoreCase("")){		
						if(vendorName!=null && !("UNASSIGNED".equalsIgnoreCase(vendorName))){
							htVendor.put(vendorName, vendorId);
							jVendorComboModel.addElement(vendorName);
						}
						_logger.debug("VenderID  is..." + vendorId);
						_logger.debug("Vender name is..." + vendorName);
					}
					else{
						// Edit mode matches the stored vendor value against the same first column
						// that fill mode put in htVendor.
						if(selected.equals(vendorId))
							if(vendorName!=null)
								jComboVendor.setSelectedItem(vendorName);
					}


     

    }
    if(selected==null||selected.equalsIgnoreCase(""))
          {   
                    if(htVendor!= null && !htVendor.isEmpty())
                    {   
                        Set sortedlist = new TreeSet();						
												if(htVendor!= null && !htVendor.isEmpty())
                        {
                              sortedlist.addAll(htVendor.keySet());
                              Iterator iterator = sortedlist.iterator();
                        }
                    } 
          }
  }
}

       private void loadRoyaltyCombo(String selected){
         if(selected==null||selected.equalsIgnoreCase("")){
           htRoyalty=new Hashtable();
           jRoyaltyModel.addElement("- SELECT -");
         }
				 String royaltyId = null;
				 String royaltyName = null;
				 ArrayList royaltyList = getDataList("royalty");

				 if(royaltyList != null){
					 Iterator it = royaltyList.iterator();
					 while(it.hasNext()){
						 String[] data = (String[])it.next();
						 royaltyId = data[0];
						 if(data[1]!=null)
							 royaltyName=data[1].toUpperCase();
						 else
							 royaltyName=data[1];

						 if(selected==null||selected.equalsIgnoreCase("")){
							 // Royalty rows come from a query with no Status filter, so every
							 // royalty row is listed.
							 htRoyalty.put(royaltyName, royaltyId);
							 _logger.debug("RoyaltyID  is..." + royaltyId);
							 _logger.debug("Royalty name is..." + royaltyName);
							 jRoyaltyModel.addElement(royaltyName);
						 }
						 else{
							 if(selected.equals(royaltyId)){
								 if(royaltyName!=null)
									 jComboRoyalty.setSelectedItem(royaltyName);
							 }
						 }
					 }
					 if(selected==null||selected.equalsIgnoreCase("")){

						 if(htRoyalty!= null && !htRoyalty.isEmpty()){  
							 Set sortedlist = new TreeSet();
							 if(htRoyalty!= null && !htRoyalty.isEmpty())  {
								 sortedlist.addAll(htRoyalty.keySet());
								 Iterator iterator = sortedlist.iterator();
							 }
						 }
					 }
				 }
			 }



       private void loadItemTypeCombo(){

         htItemType=new Hashtable();
         String itemTypeId=null;
         String itemTypeName=null;
         jItemTypeComboModel.addElement("- SELECT -");
         ArrayList itemTypeList = getDataList("itemtype");
				 if(itemTypeList != null){
					 Iterator it = itemTypeList.iterator();
					 while(it.hasNext()){
						 String[] data = (String[])it.next();
						 itemTypeId = data[0];
						 
						 if(data[1]!=null)
							 itemTypeName=data[1].toUpperCase();
						 else
							 itemTypeName=data[1];



						 htItemType.put(itemTypeName, itemTypeId);



					 }        
					 if(htItemType!= null && !htItemType.isEmpty()){  
						 Set sortedlist = new TreeSet();
						 if(htItemType!= null && !htItemType.isEmpty())  {
							 sortedlist.addAll(htItemType.keySet());
							 Iterator iterator = sortedlist.iterator();
							 while (iterator.hasNext()) {
								 jItemTypeComboModel.addElement(iterator.next()); 
							 }
						 }
					 }
				 }
			 }

			 /**
			  * Department has no placeholder. The DEFAULT department goes first and is what Clear
			  * selects.
			  */
			 private void loadDepartmentCombo(String selected)
			 {    
				 if(selected==null||selected.equalsIgnoreCase("")){
					 htDept=new Hashtable();
				 }
				 String deptId=null;
				 String deptName=null;
				 // Department is the only loader here that runs the DEFAULT scan inside the null
				 // check of its list.
				 ArrayList deptList = getDataList("department");
				 if(deptList != null){
					 // the DEFAULT department is listed first
					 for(int i=0; i< deptList.size(); i++){

						 String[] Defaultdata = (String[])deptList.get(i);
						 if(Defaultdata[1]!=null && "DEFAULT".equalsIgnoreCase(Defaultdata[1])){
							 deptName=Defaultdata[1].toUpperCase(); 
							 deptId = Defaultdata[0];
						 }

					 }
					 // For example, with rows (4, Bakery), (1, Default), (6, Dairy) ordered by
					 // name, the combo reads DEFAULT, Bakery, Dairy, and Clear's index 0 picks
					 // DEFAULT.
					 if((selected==null || selected.equalsIgnoreCase("")) && deptName!=null && deptId != null){
						 htDept.put(deptName, deptId);
						 jDeptComboModel.addElement(deptName);
					 }
					 Iterator it = deptList.iterator();
					 while(it.hasNext()){
						 String[] data = (String[])it.next();
						 deptId = data[0];

						 deptName=data[1];

						 if(selected==null||selected.equalsIgnoreCase("")){
							 if(deptName!=null && !("DEFAULT".equalsIgnoreCase(deptName))){
								 htDept.put(deptName, deptId);
								 jDeptComboModel.addElement(deptName);
							 }

							 _logger.debug("DepartmentID  is..." + deptId);
							 _logger.debug("Department name is..." + deptName);
						 }
						 else{
							 // The stored id is compared with each row id as a string; the
							 // department whose id matches has its name selected as returned.
							 if(selected.equals(deptId))
								 if(deptName!=null)  
									 jComboDept.setSelectedItem(deptName);
						 }
					 }

					 if(selected==null||selected.equalsIgnoreCase(""))
					 {

						 if(htDept!= null && !htDept.isEmpty())
						 {
							 Set sortedlist = new TreeSet();

							 sortedlist.addAll(htDept.keySet());
							 Iterator iterator = sortedlist.iterator();
						 }
					 }
				 }
			 } 


			 /**
			  * The tax combo starts with "- SELECT -", and save treats that as no tax. Names are
			  * uppercased both when filling and when selecting, so the two stay consistent.
			  */
			 private void loadTaxCombo(String selected) {

				 if(selected==null||selected.equalsIgnoreCase("")){
					 htTax=new Hashtable();
					 jTaxComboModel.addElement("- SELECT -");
				 }
				 String taxId=null;
				 String taxName=null;
				 ArrayList taxList = getDataList("tax");
				 if(taxList != null){
					 Iterator it = taxList.iterator();
					 while(it.hasNext()){
						 String[] data = (String[])it.next();
						 taxId = data[0];
						 if(data[1]!=null)
							 taxName=data[1].toUpperCase();
						 else
							 taxName=data[1];

						 // The tax query has no Status filter, so every tax type is listed after
						 // the placeholder.
						 if(selected==null||selected.equalsIgnoreCase(""))
						 {

							 // A null tax name or id throws NullPointerException from
							 // Hashtable.put.
							 htTax.put(taxName, taxId);
							 jTaxComboModel.addElement(taxName);
						 }
						 else{
							 if(selected.equals(taxId))
								 if(taxName!=null)
									 jComboTax.setSelectedItem(taxName);
						 }
					 }

					 if(selected==null||selected.equalsIgnoreCase("")) 
					 {			

						 if(htTax!= null && !htTax.isEmpty())
						 {  
							 Set sortedlist = new TreeSet();
							 if(htTax!= null && !htTax.isEmpty())
							 { 
								 sortedlist.addAll(htTax.keySet());
								 Iterator iterator = sortedlist.iterator();
							 }
						 }  
					 }
				 }
			 } 

			 private void loadBrandCombo(String selected) {

				 if(selected==null||selected.equalsIgnoreCase("")){
					 htBrand=new Hashtable();
					 // Brand is filled like tax, but from rows with an Active status only.
					 jBrandComboModel.addElement("- SELECT -");
				 }
				 String brandId=null;
				 String brandName=null;
				 ArrayList brandList = getDataList("brand");
				 if(brandList != null){
					 Iterator it = brandList.iterator();
					 while(it.hasNext()){
						 String[] data = (String[])it.next();
						 brandId = data[0];
						 if(data[1]!=null)
							 brandName=data[1].toUpperCase();
						 else
							 brandName=data[1];

						 if(selected==null||selected.equalsIgnoreCase(""))
						 {
							 htBrand.put(brandName, brandId);
							 _logger.debug("brandId  is..." + brandId);
							 _logger.debug("Brand name is..." + brandName);
							 jBrandComboModel.addElement(brandName);
						 }
						 else{
							 // The stored brand id picks the uppercased name, the same form that
							 // fill mode added to the model.
							 if(selected.equals(brandId))
								 if(brandName!=null) 
									 jComboBrand.setSelectedItem(brandName);
						 }
					 }

					 if(selected==null||selected.equalsIgnoreCase(""))
					 {
						 if(htBrand!= null && !htBrand.isEmpty())
						 {   
							 Set sortedlist = new TreeSet();
							 if(htBrand!= null && !htBrand.isEmpty())
							 {
								 sortedlist.addAll(htBrand.keySet());
								 Iterator iterator = sortedlist.iterator();
							 }
						 }  
					 }
				 }
			 }  


			 private void loadSearializationCombo(String selected) {
				 				// A non-empty argument only selects the text for code "0", "1" or
				 				// "2"; any other code leaves the selection as it was. An empty
				 				// argument fills the three texts in code order, so index 0 is "No
				 				// serialization".
				 				if(selected != null && !selected.equals("")){
				 					if(selected.equals("0"))
								 jComboSerialization.setSelectedItem("No serialization");
			
				 				if(selected.equals("1"))
									 jComboSerialization.setSelectedItem("Some times serialized");
				 				if(selected.equals("2"))
									 jComboSerialization.setSelectedItem("Always serialized");
									 
				 				}else{
				 					// Added in code order, so each text's index equals its code:
				 					// index 0 is code "0" and index 2 is code "2".
				 					jSerializeModel.addElement("No serialization");
				 					jSerializeModel.addElement("Some times serialized");
				 					jSerializeModel.addElement("Always serialized");
				 				}
		       
			 }



			
			 private void loadSeasonCombo(String selected) {

				 if(selected==null||selected.equalsIgnoreCase("")){
					 htSeason=new Hashtable();
					 // Season is filled like brand: the placeholder first, then the uppercased
					 // Active rows.
					 jSeasonModel.addElement("- SELECT -");
				 }
				 String seasonId=null;
				 String seasonName=null;
				 ArrayList seasonList = getDataList("season");
				 if(seasonList != null){
					 Iterator it = seasonList.iterator();
					 while(it.hasNext()){
						 String[] data = (String[])it.next();
						 seasonId = data[0];
						 if(data[1]!=null)
							 seasonName=data[1].toUpperCase();
						 else
							 seasonName=data[1];

						 if(selected==null||selected.equalsIgnoreCase(""))
						 {
							 htSeason.put(seasonName, seasonId);
							 _logger.debug("seasonId  is..." + seasonId);
							 _logger.debug("Season name is..." + seasonName);
							 jSeasonModel.addElement(seasonName);
						 }
						 else{
							 if(selected.equals(seasonId))
								 if(seasonName!=null) 
									 jComboSeason.setSelectedItem(seasonName);
						 }
					 }

					 if(selected==null||selected.equalsIgnoreCase(""))
					 {  
						 if(htSeason!= null && !htSeason.isEmpty())
						 { 
							 Set sortedlist = new TreeSet();
							 if(htSeason!= null && !htSeason.isEmpty())
							 {
								 sortedlist.addAll(htSeason.keySet());
								 Iterator iterator = sortedlist.iterator();
							 }
						 }  
					 }
				 }
			 }


			 /**
			  * Fetches the id/name rows of one lookup table.
			  *
			  * @param lType department, category, subcategory, tax, discount,
			  * style, color, size, vendor, royalty, itemtype, brand or season
			  * @return the fetched rows, empty if the type is unknown or the fetch fails
			  */

			 private ArrayList getDataList(String lType)
			 {
				 // Starts empty, so an unknown or blank type, or a failed fetch, gives an empty
				 // list rather than null.
				 ArrayList lDataList = new ArrayList();
				 if(lType!=null && lType.trim().length()>0){

					 // The type is trimmed, then matched against the names below ignoring case, so
					 // " Tax " selects the tax query.
					 lType = lType.trim();

					 // A new collector and handler pair is built on every call, so no fetched rows
					 // carry over from one lookup to the next.
					 BulkDBOperations bulk = new BulkDBOperations(); 
					 BulkDBOperationsTableHandler bulkTbHandler = new BulkDBOperationsTableHandler();
					 bulkTbHandler.setCollector(bulk);
					 String query = null ;

					 // Every query but vendor returns two columns, id then name. The tax,
					 // discount, royalty and itemtype queries have no Status filter; the others
					 // list Active rows only.
					 if (lType.equalsIgnoreCase("department"))
						 query = "SELECT d.DepartmentID, d.Name FROM department d where d.Status = 'Active' ORDER BY d.Name";
					 else if (lType.equalsIgnoreCase("category"))
						 query = "SELECT c.CategoryID, c.Description FROM category c where c.Status = 'Active' ORDER by c.Description";
					 else if (lType.equalsIgnoreCase("subcategory"))
						 query = "SELECT s.SubCategoryID, s.Description FROM subcategory s where s.Status = 'Active'  ORDER by s.Description";
					 else if (lType.equalsIgnoreCase("tax"))
						 query = "SELECT t.TaxID, t.Description FROM taxtypes t ORDER BY t.Description";
					 else if (lType.equalsIgnoreCase("discount"))
						 query = "SELECT d.DiscountID, d.Description FROM discount d ORDER BY d.Description";
					 else if(lType.equalsIgnoreCase("style"))
						 query = "SELECT s.StyleID, s.Description FROM style s where s.Status = 'Active' ORDER BY s.Description";
					 else if(lType.equalsIgnoreCase("color"))
						 query = "SELECT c.ColorID, c.Description FROM color c where c.Status = 'Active' ORDER BY c.Description";
					 else if(lType.equalsIgnoreCase("size"))
						 query = "SELECT s.SizeID, s.Description FROM size s where s.Status = 'Active' ORDER BY s.Description";
					 else if(lType.equalsIgnoreCase("vendor"))
						 query = "SELECT v.VendorCode,  v.Name, v.VendorID FROM vendor v where v.Status = 'Active' ORDER BY v.Name";
					 else if(lType.equalsIgnoreCase("royalty"))
						 query = "SELECT r.royaltyId, r.Name FROM royalty r ORDER BY r.Name";
					 else if(lType.equalsIgnoreCase("itemtype"))
						 query = "SELECT i.TypeID, i.Name FROM itemtype i ORDER by i.Name";
					 else if(lType.equalsIgnoreCase("brand"))
						 query = "SELECT b.BrandID, b.Description FROM brand b where b.Status = 'Active' ORDER BY b.Description";
					 else if(lType.equalsIgnoreCase("season"))
						 query = "SELECT se.SeasonID, se.Description FROM season se where se.Status = 'Active' ORDER BY se.Description";

					 // The rows are String[] with the id at index 0 and the name at index 1, which
					 // is how every loader reads them.
					 if(query!=null && query.trim().length()>0){
						 bulk.setBulkFetch(query); //fetch(true) uses the query set.
						 // When fetch reports false, the empty list created above is returned.
						 if(bulkTbHandler.fetch(true))
							 lDataList = bulk.getList();
					 }
				 }
				 return lDataList;  	
			 }

			 /**
			  * Only acts when live support is available: it drops this frame's always-on-top state
			  * and constructs a SupportTypeSelection.
			  */
			 private void jButtonjButtonSupportActionPerformed(ActionEvent evt) {
				 if(Miscellaneous.isLiveSupportAvailable())
				 {
					 setAlwaysOnTop(false);
					 SupportTypeSelection lSupportTypeSelection =
						 new SupportTypeSelection();
					 lSupportTypeSelection.setVisible(false);
				 } 
			 }


		 }
