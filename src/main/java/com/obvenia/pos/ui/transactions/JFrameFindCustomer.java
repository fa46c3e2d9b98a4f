/*
 * Lets a cashier look up a customer by one of six criteria fields, lists the matches in jTable1,
 * and hands the chosen customer back to the parent frame that opened this window. A search either
 * calls Customer.getData on the local database or, when the Forced CAS search box is ticked, sends
 * an SQL string built from lQry through ExternalRequestProcessor, falling back to
 * CustomerLocalDataService when that returns nothing. The table model is built on the rows and
 * columns vectors of this class, so each search clears rows, appends entries through addRow and
 * then re-applies the column widths. The OK handler writes into the text fields passed through
 * sendTextFieldCustomerReference and casts the parent according to FormName, so both must be set
 * before OK is pressed. OK can also copy a customer missing from the local database, update
 * loyalty and go-green state on an exchange-sale parent, and greet the customer on a pole display.
 */
package com.obvenia.pos.ui.transactions;

import com.obvenia.externalinterface.ExternalRequestProcessor;
import com.obvenia.pos.configuration.ConfigurationFactory;
import com.obvenia.pos.configuration.FunctionKeySetting;
import com.obvenia.pos.configuration.SupportTypeSelection;
import com.obvenia.pos.databasehandler.BulkDBOperationsTableHandler;
import com.obvenia.pos.databasehandler.CustomerTableHandler;
import com.obvenia.pos.transactions.Customer;
import com.obvenia.pos.transactions.CustomerLocalDataService;
import com.obvenia.pos.ui.constants.ConstantMessages;
import com.obvenia.pos.ui.constants.UISettings;
import com.obvenia.pos.ui.transactions.action.SaveEditedItemAction;
import com.obvenia.pos.ui.transactions.action.SearchTransaction;
import com.obvenia.pos.ui.transactions.common.PoleDevicePrinter;
import com.obvenia.pos.usermanagement.UserManagement;
import com.obvenia.utilities.Constants;
import com.obvenia.utilities.CustomerPoleDisplay;
import com.obvenia.utilities.EncryptDecrypt;
import com.obvenia.utilities.JFrameParent;
import com.obvenia.utilities.Miscellaneous;
import com.sun.crypto.provider.SunJCE;

import java.awt.Color;
import java.awt.EventQueue;
import java.awt.Font;
import java.awt.GraphicsDevice;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.io.IOException;
import java.security.Security;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Properties;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.DefaultListModel;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.ListSelectionModel;
import javax.swing.WindowConstants;
import javax.swing.event.AncestorEvent;
import javax.swing.event.AncestorListener;
import javax.swing.table.DefaultTableModel;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Extends JFrameParent; the parent frame handed to each constructor is shown again through its
 * submitFlag, setVisible and setCustomFocus members when this window closes.
 */
public class JFrameFindCustomer extends JFrameParent {

	
	private static final long serialVersionUID = 7403716010372922739L;
	
	/**
	 * Assigned only in formLoad, so it stays null for the two constructors that do not call
	 * formLoad.
	 */
	private CustomerTableHandler custTbhObj;
	private DefaultListModel jListModel = null;
	
	/**
	 * These are the same Vector objects handed to tableModel in initComponents, so adding to or
	 * clearing rows changes what the table shows without setting a new data vector.
	 */
	Vector rows ;
	Vector columns ;
	DefaultTableModel tableModel;
	/**
	 * Field copy; the OK handler builds its own local Customer for the import and leaves this one
	 * untouched.
	 */
	private Customer cObj = null;
	/**
	 * Frame that opened this one; it is made visible again and cast to a concrete sale frame type
	 * on OK and Cancel.
	 */
	JFrameParent  parent = null;
	JFrame jFrameNormalSale = null;
	
	/**
	 * Parent's customer name field; OK writes the first word of the selected first name here, with
	 * " (VIP Customer) " appended for status V. jtextFieldObjectID receives the customer number.
	 */
	private JTextField jtextFieldObject = null;
	private JTextField jtextFieldObjectID = null;

	String s = null;
	/**
	 * Last search text; the key handlers set it, but customSerach re-derives its own key from the
	 * fields, so this value only matters when all fields are empty.
	 */
	String searchkey ="";
	private JFrameNormalSale jFramenormalSale=null;
	/**
	 * Compared case-insensitively in the OK and Cancel handlers to choose which parent type to
	 * cast to; the layaway constructor presets it to JFramePrepay and setFormName sets it
	 * otherwise.
	 */
	String FormName=null;
	HashMap<String, String> typeMap = new HashMap<String, String>();
	HashMap<String, String> cMapGoGreenEmail = new HashMap<String, String>();
	private boolean cGoGreen =false;
	private boolean cEmailExists =false;
	/**
	 * True only through the three-argument layaway constructor; it makes OK and Cancel dispose
	 * without the sale-frame focus logic, and makes OK pass the customer number to a JFramePrepay
	 * parent.
	 */
	private boolean fromLayaway=false;
	/**
	 * Set only by the transaction constructor, before formLoad runs, so formLoad can choose the
	 * per-transaction setDataList overload.
	 */
	String strTransactionNumber=null;
	JFrameKeyboard jFrameKeyboard = null;
	/**
	 * Created in customCASSearch and in the import branch of the OK handler, then used to decrypt
	 * city, email, mobile and imported address fields.
	 */
	private EncryptDecrypt       dataStringEncryptAgent                     = null;
	private byte[]               lEncryptedDataStringBytes                  = null;
	private String               lDecodedString                             = null;
	private Properties                                       lProperties                                = Constants.posConnectionDetails;
	public static final Logger _logger        = LoggerFactory.getLogger( JFrameFindCustomer.class );
	/**
	 * Filled by customCASSearch: customer number maps to "points:program"; for example, a row with
	 * number C100, points 250 and program Y stores "C100" -> "250:Y".
	 */
	HashMap<String, String> customerLoayaltyData = new HashMap<String, String>();
	/**
	 * Number of the selected row, read from column 0 in the OK handler and reused for the import,
	 * the category lookup and the price-book call.
	 */
	String CNo;
	/**
	 * Base remote query, which ends in "where"; every Forced CAS search appends one condition plus
	 * "order by c.CustomerID". Its column order fixes the indexes customCASSearch reads: 1 number,
	 * 2 first name, 3 last name, 5 city, 10 email, 12 mobile, 19 status, 20 go-green, 21 points,
	 * 22 program.
	 */
	StringBuffer lQry = new StringBuffer("SELECT c.CustomerID,c.CustomerNumber , ifnull(c.FirstName,'') firstName, ifnull(c.LastName,'') lastName, c.Address, c.City, c.State, c.Country, c.ZipCode, c.Phone, c.Email, c.DrivingLicense, ifnull(c.MobilePhone,'') MobilePhone,c.DateBirth, c.DateAnniversary, c.SpouseName, c.SpouseDOB, c.LinkedCustomer1, c.LinkedCustomer2, c.Status, c.GoGreen,c.points,c.LoyaltyProgram from customer c where  ");
	/**
	 * Trimmed snapshots of the six criteria fields, refreshed on every customSerach call.
	 */
	String chk1 = null;
	String chk2 = null;
	String chk3 = null;
	String chk4 = null;
	String chk5 = null;
	String chk6 = null;
	
	
	/**
	 * Stores the parent's name and number fields, which the OK handler fills; without this call,
	 * OK hits a null field and its outer catch only prints the stack trace, leaving this window
	 * open.
	 */
	public void sendTextFieldCustomerReference(JTextField jTextFieldCust , JTextField jTextFieldCustID )
	{
		jtextFieldObject = jTextFieldCust;
		jtextFieldObjectID = jTextFieldCustID;
	}
	
	/**
	 * Creates new form JFrameFindCustomer
	 */
	public JFrameFindCustomer(JFrameParent  parentObj,GraphicsDevice graphicsDevice,boolean fromLayaway) {
		System.out.println("JFrameFindCustomer without transaction no ");
		// Set before initComponents, although initComponents does not read it; only the OK and
		// Cancel handlers use the flag.
		this.fromLayaway=fromLayaway;
		// Fixed to JFramePrepay so the OK and Cancel focus chains match none of the sale frame
		// names; the layaway branch handles the parent instead.
		FormName="JFramePrepay";
		initComponents();
		parent = parentObj;
		cObj = new Customer();
		jTable1.setRowHeight(40);
		jTable1.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		// initComponents finally puts jListCustomers into jScrollPane1's viewport, so this call is
		// what makes the results table visible in the scroll pane.
		jScrollPane1.setViewportView(jTable1);
		// Size and position are applied after the pack() at the end of initComponents, so they
		// replace the packed preferred size.
		this.setSize(UISettings.FRAME_WIDTH, UISettings.FRAME_HEIGHT);
		this.setLocation(UISettings.FRAME_X_POSITION, UISettings.FRAME_Y_POSITION);
		setWindowFull(graphicsDevice);
		// Replaces the content pane with jPanel1 on a background image; all components were
		// already added to jPanel1 with absolute bounds.
		setContentPane(wrapInBackgroundImage(jPanel1, new ImageIcon(Constants.IMAGE_RESOURCE_PATH + "/cash_sale_back_n.png")));
	}
	
	/**
	 * Plain lookup constructor: fromLayaway stays false and FormName stays null until setFormName
	 * is called.
	 */
	public JFrameFindCustomer(JFrameParent  parentObj,GraphicsDevice graphicsDevice) {
		System.out.println("JFrameFindCustomer without transaction no ");
		initComponents();
		parent = parentObj;
		cObj = new Customer();
		jTable1.setRowHeight(40);
		jTable1.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		jScrollPane1.setViewportView(jTable1);
		this.setSize(UISettings.FRAME_WIDTH, UISettings.FRAME_HEIGHT);
		this.setLocation(UISettings.FRAME_X_POSITION, UISettings.FRAME_Y_POSITION);
		setWindowFull(graphicsDevice);
		setContentPane(wrapInBackgroundImage(jPanel1, new ImageIcon(Constants.IMAGE_RESOURCE_PATH + "/cash_sale_back_n.png")));
	}
	
	/**
	 * Transaction constructor: prefills the table through formLoad. Unlike the other constructors,
	 * it leaves the table's selection mode at the JTable default, where getSelectedRow returns the
	 * first selected row.
	 */
	public JFrameFindCustomer(JFrameParent  parentObj, String strTransactionNumber,GraphicsDevice graphicsDevice) {
		System.out.println("JFrameFindCustomer  transaction no ");
		initComponents();
		// Must come before formLoad, which reads strTransactionNumber to choose the setDataList
		// overload.
		this.strTransactionNumber = strTransactionNumber;
		formLoad();
		parent = parentObj;
		cObj = new Customer();
		jTable1.setRowHeight(40);
		jScrollPane1.setViewportView(jTable1);
		this.setSize(UISettings.FRAME_WIDTH, UISettings.FRAME_HEIGHT);
		this.setLocation(UISettings.FRAME_X_POSITION, UISettings.FRAME_Y_POSITION);
		setWindowFull(graphicsDevice);
		setContentPane(wrapInBackgroundImage(jPanel1, new ImageIcon(Constants.IMAGE_RESOURCE_PATH + "/cash_sale_back_n.png")));
	}
	
	public void formLoad()
	{
		System.out.println("inside formLoad ");
		jTextCutomerEMail.requestFocus();
		
		jTable1.setRowHeight(40);
		// Chooses between all customer data and data for one transaction number; both overloads
		// add rows to the shared rows vector.
		if(strTransactionNumber == null)
			setDataList();
		else
			setDataList(strTransactionNumber);
		custTbhObj = new CustomerTableHandler();
		ArrayList CustomerList = new ArrayList();
		CustomerList = custTbhObj.getAllCustomers();
		jTable1.setRowHeight(40);
		int size = 0;
		size = CustomerList.size();
		String[] temparr = null;
	}
	
	/**
	 * Loads customers linked to the given transaction number and adds one row each, showing a
	 * dialog when the result is null.
	 */
	public void setDataList(String strTransactionNumber)
	    {
		Customer cus=new Customer();
		
		ArrayList aList = cus.getAllCustomerData(strTransactionNumber);
		
		if (aList == null) {
		    JOptionPane.showMessageDialog(this, " No Data in table ");
		}
		else{
		    int size = aList.size();
		    Customer tempArr = null ;
			for (int i=0; i<size ; i++) {
			    tempArr = (Customer)aList.get(i);
			    // Only the first two cells are filled, with the customer's email and phone; the
			    // remaining eight cells are null.
			    addRow(tempArr.getCustomerEmailId().toString(),tempArr.getPhone().toString(),null ,null ,null,null ,null ,null,null,null );
			}
		}
	    }
	/**
	 * Pins columns 0 to 5 and 8 to fixed widths by setting the same min and max. Columns 6 and 7
	 * are left for HideColumn, and getColumn throws for a missing index, which the catch prints
	 * when fewer columns exist.
	 */
	private void setFixSize(){
	    try {
		
		jTable1.getColumnModel().getColumn(0).setResizable(true);
		jTable1.getColumnModel().getColumn(0).setMinWidth(100);
		jTable1.getColumnModel().getColumn(0).setMaxWidth(100);

		jTable1.getColumnModel().getColumn(1).setResizable(true);
		jTable1.getColumnModel().getColumn(1).setMinWidth(100);
		jTable1.getColumnModel().getColumn(1).setMaxWidth(100);

		jTable1.getColumnModel().getColumn(2).setResizable(true);
		jTable1.getColumnModel().getColumn(2).setMinWidth(90);
		jTable1.getColumnModel().getColumn(2).setMaxWidth(90);

		jTable1.getColumnModel().getColumn(3).setResizable(true);
		jTable1.getColumnModel().getColumn(3).setMinWidth(75);
		jTable1.getColumnModel().getColumn(3).setMaxWidth(75);

		jTable1.getColumnModel().getColumn(4).setResizable(true);
		jTable1.getColumnModel().getColumn(4).setMinWidth(100);
		jTable1.getColumnModel().getColumn(4).setMaxWidth(100);

		jTable1.getColumnModel().getColumn(5).setResizable(true);
		jTable1.getColumnModel().getColumn(5).setMinWidth(150);
		jTable1.getColumnModel().getColumn(5).setMaxWidth(150);

		jTable1.getColumnModel().getColumn(8).setResizable(true);
		jTable1.getColumnModel().getColumn(8).setMinWidth(150);
		jTable1.getColumnModel().getColumn(8).setMaxWidth(150);
	    }catch (Exception e){e.printStackTrace();}
	    
	}

	
	/**
	 * Same as the overload above but with no transaction filter; a null list gives the "No Data in
	 * table" dialog.
	 */
	public void setDataList()
	    {
		Customer cus=new Customer();
		
		ArrayList aList = cus.getAllCustomerData();
		
		if (aList == null) {
		    JOptionPane.showMessageDialog(this, " No Data in table ");
		}
		else{
		    int size = aList.size();
		    Customer tempArr = null ;
			for (int i=0; i<size ; i++) {
			    tempArr = (Customer)aList.get(i);
			    addRow(tempArr.getCustomerEmailId().toString(),tempArr.getPhone().toString(),null ,null ,null,null ,null ,null,null,null );
			}
		}
	    }

	

	/**
	 * Appends the names to the current columns vector; callers replace that vector afterwards, so
	 * repeated searches do not keep adding to the same vector.
	 */
	public void addColumns(String[] colName) {
		for(int i=0; i<colName.length; i++){
			columns.addElement(colName[i]);
		}
		
	}
	/**
	 * This method is called from within the constructor to
	 * initialize the form.
	 */
	
	private void initComponents() {
		// Builds all components with absolute bounds on jPanel1 and wires each listener to a
		// handler method in this class.
		jPanel1 = new JPanel();
		jButton1 = new JButton();
		jButton2 = new JButton();
		jButtonSwipeForDiscount = new JButton();
		jScrollPane1 = new JScrollPane();
		rows = new Vector();
		columns = new Vector();
		tableModel = new DefaultTableModel();
		// The model keeps these two vectors, which later code mutates directly instead of calling
		// model methods.
		tableModel.setDataVector(rows, columns);
		// Overrides isCellEditable so a click or double-click never opens a cell editor; the table
		// is only used for selection.
		jTable1 = new JTable(){
			public boolean isCellEditable(int row,int column){
				return false;
			}
		};
		jTable1.setRowHeight(50);
		// With reordering off, view column indexes equal model indexes, which the OK handler
		// relies on when it reads columns 0, 5, 7, 8 and 9 through jTable1.getValueAt.
		jTable1.getTableHeader().setReorderingAllowed(false);
		jTable1.getTableHeader().setResizingAllowed(false);
		jTable1.setModel(tableModel);
		jScrollPane1.setViewportView(jTable1);
		jPanel1.add(jScrollPane1);
		// These bounds are overwritten later in this method, where the scroll pane gets its final
		// position.
		jScrollPane1.setBounds( 120, 240, 730, 250);
		jListCustomers = new JList<>();
		jButtonLogo = new JButton();
		jButtonSupport = new JButton();
		jButtonClear = new JButton();
		jButtonSearchCustomers = new JButton();
		jButtonClearSearchCriteria = new JButton();

		jListModel = new DefaultListModel();

		jLabelCutomerFirstName = new JLabel();
		jLabelCutomerLastName = new JLabel();
		jLabelCutomerNumber = new JLabel();
		jLabelCutomerPhone = new JLabel();
		jLabelCutomerMobile = new JLabel();
		jLabelCutomerEMail = new JLabel();

		jTextCutomerFirstName = new JTextField();
		jTextCutomerLastName = new JTextField();
		jTextCutomerNumber = new JTextField();
		jTextCutomerPhone = new JTextField();
		jTextCutomerMobile = new JTextField();
		jTextCutomerEMail = new JTextField();
		
		jCheckBoxCASSearch = new JCheckBox();

		// Null layouts here and on jPanel1 mean every component needs explicit setBounds calls.
		getContentPane().setLayout(null);
		
		// The window close button does nothing, so this frame is left only through OK, Cancel or a
		// session timeout.
		this.setDefaultCloseOperation(WindowConstants.DO_NOTHING_ON_CLOSE);
		setTitle("[POS] Select Customer");
		setResizable(false);

		jPanel1.setLayout(null);

		jLabelCutomerFirstName.setFont(new Font("Arial", 1, 14));
		//label
		jLabelCutomerFirstName.setText("First Name:");
		jPanel1.add(jLabelCutomerFirstName);
		jLabelCutomerFirstName.setBounds(260, 200,80,23);

		//textfield
		jTextCutomerFirstName.setFont(new Font("Arial", 1, 12));
		jPanel1.add(jTextCutomerFirstName);
		jTextCutomerFirstName.setBounds(420, 200, 170, 25);
		
		// First name, last name, number and mobile search on Enter through key listeners; email
		// uses an ActionListener, and the field labelled City has no listener, so it is searched
		// only from the Search Customers button.
		jTextCutomerFirstName.addKeyListener(new KeyAdapter()
				{
					public void keyPressed( KeyEvent evt) {
						jTextFieldCustomerFirstNameKeyPressed(evt);
					}

				});



		jLabelCutomerLastName.setFont(new Font("Arial", 1, 14));
		//label
		jLabelCutomerLastName.setText("Last Name:");
		jPanel1.add(jLabelCutomerLastName);
		jLabelCutomerLastName.setBounds(600, 200,120,23);

		//textfield
		jTextCutomerLastName.setFont(new Font("Arial", 1, 12));
		jPanel1.add(jTextCutomerLastName);
		jTextCutomerLastName.setBounds(700, 200, 170, 25);
		
		jTextCutomerLastName.addKeyListener(new KeyAdapter()
				{
					public void keyPressed( KeyEvent evt) {
						jTextFieldCustomerLastNameKeyPressed(evt);
					}

				});

		jLabelCutomerNumber.setFont(new Font("Arial", 1, 14));
		//label
		jLabelCutomerNumber.setText("Customer Number:");
		jPanel1.add(jLabelCutomerNumber);
		jLabelCutomerNumber.setBounds(260, 235,170,23);

		//textfield
		jTextCutomerNumber.setFont(new Font("Arial", 1, 12));
		jPanel1.add(jTextCutomerNumber);
		jTextCutomerNumber.setBounds(420, 235,170, 25);
		
		jTextCutomerNumber.addKeyListener(new KeyAdapter()
				{
					public void keyPressed( KeyEvent evt) {
						jTextFieldCutomerNumberKeyPressed(evt);
					}

				});


		// Although the components are named for a phone number, the label reads City, and both
		// search paths treat this field's text as a city.
		jLabelCutomerPhone.setFont(new Font("Arial", 1, 14));
		//label
		jLabelCutomerPhone.setText("City:");
		jPanel1.add(jLabelCutomerPhone);
		jLabelCutomerPhone.setBounds(600, 235,55,23);
		
		//textfield
		jTextCutomerPhone.setFont(new Font("Arial", 1, 12));
		jPanel1.add(jTextCutomerPhone);
		jTextCutomerPhone.setBounds(700, 235, 170, 25);
		
		jLabelCutomerMobile.setFont(new Font("Arial", 1, 14));
		//label
		jLabelCutomerMobile.setText("Mobile:");
		jPanel1.add(jLabelCutomerMobile);
		jLabelCutomerMobile.setBounds(260, 270,90,23);

		//textfield
		jTextCutomerMobile.setFont(new Font("Arial", 1, 12));
		jPanel1.add(jTextCutomerMobile);
		jTextCutomerMobile.setBounds(420, 270, 170, 25);
		
		jTextCutomerMobile.addKeyListener(new KeyAdapter()
				{
					public void keyPressed( KeyEvent evt) {
						jTextFieldCutomerMobileKeyPressed(evt);
					}

				});

		jLabelCutomerEMail.setFont(new Font("Arial", 1, 14));
		//label
		jLabelCutomerEMail.setText("Email:");
		jPanel1.add(jLabelCutomerEMail);
		jLabelCutomerEMail.setBounds(600, 270,55,23);

		//textfield
		jTextCutomerEMail.setFont(new Font("Arial", 1, 12));
		jPanel1.add(jTextCutomerEMail);
		jTextCutomerEMail.setBounds(700, 270, 170, 25);
		// Enter in the email field fires an ActionEvent, which searches and then clears the field.
		jTextCutomerEMail.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                jTextCutomerEMailActionPerformed(evt);
            }
        });
		
		// When ticked, every search path sends SQL through customCASSearch, and OK also imports
		// customers that are missing locally.
		jCheckBoxCASSearch.setFont(new Font("Arial", 1, 13));
		jCheckBoxCASSearch.setSelected(false);
		jCheckBoxCASSearch.setText("Forced CAS search");
		jCheckBoxCASSearch.setBackground(Color.white);
		jPanel1.add(jCheckBoxCASSearch);
		jCheckBoxCASSearch.setBounds(260, 305, 160, 23);

		jButtonClearSearchCriteria.setFont(new Font("Arial", 1, 12));	
		jButtonClearSearchCriteria.setText("Clear Search Options");
		jButtonClearSearchCriteria.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				jButtonClearSearchCriteriaActionPerformed(evt);
			}
		});
		jPanel1.add(jButtonClearSearchCriteria);
		jButtonClearSearchCriteria.setBounds(420,305, 170, 30);
		
		
		jButtonSearchCustomers.setFont(new Font("Arial", 1, 12));	
		jButtonSearchCustomers.setText("Search Customers");
		jButtonSearchCustomers.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				jButtonSearchCustomersActionPerformed(evt);
			}
		});
		jPanel1.add(jButtonSearchCustomers);
		jButtonSearchCustomers.setBounds(600,305, 170, 30);
		
		jListCustomers.setModel(jListModel);
		jListCustomers.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		jListCustomers.setFixedCellHeight(30);
		jListCustomers.addFocusListener(new FocusAdapter() {
			public void focusGained(FocusEvent evt) {
				jListCustomersFocusGained(evt);
			}
		});
		jListCustomers.addAncestorListener(new AncestorListener() {
			public void ancestorMoved(AncestorEvent evt) {
			}
			public void ancestorAdded(AncestorEvent evt) {
				jListCustomersAncestorAdded(evt);
			}
			public void ancestorRemoved(AncestorEvent evt) {
			}
		});
		// This replaces the table as the viewport view; the constructors set jTable1 back into the
		// viewport afterwards.
		jScrollPane1.setViewportView(jListCustomers);
		
		jPanel1.add(jScrollPane1);
		// Final bounds for the result area, replacing the earlier setBounds.
		jScrollPane1.setBounds(260, 340, 610, 270);

		ImageIcon okIcon = new ImageIcon("res/images/ok_but.png");   
		jButton1.setIcon(okIcon);
		jButton1.setFont(new Font("Arial", 1, 14));
		jButton1.setContentAreaFilled(false);
		jButton1.setFocusPainted(false);
		jButton1.setBorderPainted(false);
		
		// OK selects the highlighted customer.
		jButton1.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				jButton1ActionPerformed( evt);
			}
		});

		jPanel1.add(jButton1);
		jButton1.setBounds(507, 687, 105 , 57);

		ImageIcon cancelIcon = new ImageIcon("res/images/cancel_with_okbut_but.png");
		jButton2.setIcon(cancelIcon);
		jButton2.setFont(new Font("Arial", 1, 14));
		jButton2.setBorderPainted(false);
		jButton2.setContentAreaFilled(false);
		jButton2.setFocusPainted(false);
		// Cancel returns to the parent without choosing a customer.
		jButton2.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				jButton2ActionPerformed(evt);
			}
		});


		jPanel1.add(jButton2);
		jButton2.setBounds(688, 688, 105 , 57);

		ImageIcon clearIcon = new ImageIcon("res/images/clear_but.png");
		jButtonClear.setIcon(clearIcon);
		jButtonClear.setFont(new Font("Arial", 1, 14));
		jButtonClear.setBorderPainted(false);
		jButtonClear.setContentAreaFilled(false);
		jButtonClear.setFocusPainted(false);
		// Clears the list model and all table rows; it leaves the criteria fields untouched.
		jButtonClear.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				jButtonClerActionPerformed(evt);
			}
		});

		jPanel1.add(jButtonClear);
		jButtonClear.setBounds(320,680 , 130, 65);
		
		
		// The icon is chosen once, when the frame is built; the support handler checks
		// availability again on click.
		ImageIcon supportIcon = null;
		if(Miscellaneous.isLiveSupportAvailable()){
		supportIcon = new ImageIcon("res/images/Chat_icon_on_white_bg.png");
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
		jPanel1.add(jButtonSupport);
		jButtonSupport.setBounds(50, 585, 79, 80);

		ImageIcon logoIcon = new ImageIcon("images/MerchantLogo.jpg");   
		if(logoIcon !=null){
			jButtonLogo.setIcon(logoIcon);
		}
		jButtonLogo.setBorderPainted(false);
		jPanel1.add(jButtonLogo);
		jButtonLogo.setBounds(52, 70, 117, 117);

		getContentPane().add(jPanel1);
		jPanel1.setBounds(0,0,1024,768); 
		
		// Registers the shared function-key actions on jPanel1 for this frame.
		FunctionKeySetting.setActions(jPanel1, this, graphicsDevice);
		// Adds a second logo button from the configured image path; any exception is logged and
		// the frame is still built.
		try {
			String alternateImageLocation = Constants.IMAGE_RESOURCE_PATH+Constants.COMPANY_LOGO;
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
		} catch (Exception ex) {
			Constants.logger.info(ex.getMessage(),ex);
		}

		// The packed size is only temporary; the constructors set a fixed size afterwards.
		pack();
	}


	@SuppressWarnings("rawtypes")
	private void jButton2ActionPerformed(ActionEvent evt) {    
		// Any session timeout takes priority: the static current and popup frames are closed and
		// the login screen shown instead of returning to the parent.
		if (!UserManagement.getInstance().sessionTimedout()) {
		         parent.submitFlag=false;
    			parent.setVisible(true);
    			// A layaway parent only needs to be shown again, so the frame is disposed before
    			// the sale-frame focus logic.
    			if (fromLayaway) {
    				dispose();
    				return;
    			}
    			parent.setWindowFull(graphicsDevice);
    			setContentPane(wrapInBackgroundImage(jPanel1, new ImageIcon(Constants.IMAGE_RESOURCE_PATH+"/cash_sale_back_n.png")));
    			// Returns focus to the parent's customer control; an unmatched or null FormName
    			// falls through to the JFrameNormalSale cast.
    			if (FormName!= null && FormName.equalsIgnoreCase("JFrameNormalSale")) {
    				((JFrameNormalSale)parent).setCustomFocus();
				}else if (FormName!= null && FormName.equalsIgnoreCase("JFrameRefund")) {
					((JFrameRefund)parent).setCustomFocus();
				}else if (FormName!= null && FormName.equalsIgnoreCase("JFrameRefundVerified")) {
					((JFrameRefundVerified)parent).setCustomFocus();
				}else if (FormName!= null && FormName.equalsIgnoreCase("jFrameExchangeSale")) {
					((JFrameExchangeSale)parent).setCustomFocus();
				}else{
					((JFrameNormalSale)parent).setCustomFocus();

				}
    			dispose();
		}else{
			JFrameParent.currentFrame.dispose();
			JFrameParent.secPopupFrame.dispose();
			UserManagement.getInstance().reLoginScreen();
			dispose();
		} 

	}                                       


	/**
	 * Needs an active session; on timeout it shows the login screen like the other handlers.
	 */
	private void jButtonClerActionPerformed(ActionEvent evt) {  

		if (!UserManagement.getInstance().sessionTimedout()) {
			jListCustomers.removeAll();
			jListModel = new DefaultListModel();
			jListModel.removeAllElements();
			jListCustomers.setModel(jListModel);
				
		// Empties the table through the model, which also clears the shared rows vector it holds.
		tableModel.setRowCount(0);
		}else{
			JFrameParent.currentFrame.dispose();
			JFrameParent.secPopupFrame.dispose();
			UserManagement.getInstance().reLoginScreen();
			dispose();
		} 
		
	}                                       

	//add customer row
	public void addRow(String CustomerNumber , String FirstName , String LastName, String City, String MobilePhone, String Email,
			String Status,String GoGreen,String loyaltyPoints,String loyaltyStatus) {
		// Appends one result row; values are stored in column order 0 number, 1 first name, 2 last
		// name, 3 city, 4 mobile, 5 email, 6 status, 7 go-green, 8 points, 9 loyalty status.
		// FirstName is trimmed, so it must not be null.
		Vector r = new Vector();
		r=createBlankElement(CustomerNumber , FirstName.trim() , LastName, City, MobilePhone, Email, Status,GoGreen,loyaltyPoints,loyaltyStatus);

		jTable1.addNotify();
		jTable1.revalidate();

		for (int row = 0; row < tableModel.getRowCount(); row++) {
			for (int column = 0; column < tableModel.getColumnCount(); column++) {

				boolean flag = isCellEditable(row, column);
			} 
		}
		// Adding to rows changes the model's data directly, because the model holds this vector.
		rows.addElement(r);
		System.out.println("addElement 1231321" + rows);
		// A structure change makes JTable rebuild its columns from the model, discarding earlier
		// widths, so HideColumn and setFixSize are run only after the last row is added.
		tableModel.fireTableStructureChanged();
	}     

	/**
	 * Builds a ten-element row vector in the column order that addRow and the OK handler expect.
	 */
	public Vector createBlankElement(String CustomerNumber , String FirstName , String LastName, String City, String MobilePhone, String Email,
			String Status,String GoGreen , String loyaltyPoints,String loyaltyStatus ) {
		Vector t = new Vector();
		
		t.addElement(CustomerNumber);
		t.addElement(FirstName);
		t.addElement(LastName);
		t.addElement(City);
		t.addElement(MobilePhone);
		t.addElement(Email);
		t.addElement(Status);
		t.addElement(GoGreen);
		t.addElement(loyaltyPoints);
		t.addElement(loyaltyStatus);
		System.out.println("t" + t); 
		return t;
	}


	@SuppressWarnings("rawtypes")
	public void jButton1ActionPerformed(ActionEvent evt) {                                        
		 // OK handler: reads the selected row, optionally imports the customer, fills the parent's
		 // fields and updates parent state, then disposes this frame. Any exception is caught at
		 // the end and printed, leaving the frame open.
		 ArrayList<String> msg = new ArrayList<String>();
		// Is -1 when nothing is selected, which stops the handler after an error dialog.
		int rowIndex = jTable1.getSelectedRow();
	      CNo="";
		try{
			//check whether selecting row or not
			if (rowIndex==-1) {
			msg.add("Please select a customer.");
			if(!msg.isEmpty()){
				JOptionPane.showMessageDialog(
						this, 
						msg.toArray(),
						"[POS System] Error ",
						JOptionPane.ERROR_MESSAGE);
				}
				return ;
			}
			// Column 1 holds the first name; its first word becomes the name text sent to the
			// parent.
			int vColIndex = 1;

		    Object customerCell = jTable1.getValueAt(rowIndex,vColIndex);
		    //Get customer Number
		     CNo = (String)jTable1.getValueAt(rowIndex, 0);
		      String loyalty=(String) jTable1.getValueAt(rowIndex, 8);
		      String loyaltyStaus = null;
			// If column 9 cannot be read, the status defaults to "N", which later triggers the
			// enrollment prompt on an exchange sale.
			try{
				loyaltyStaus = (String) jTable1.getValueAt(rowIndex, 9);
			}catch(Exception ex){
				loyaltyStaus = "N";
			}
			

			CustomerTableHandler c = new CustomerTableHandler();
			// The import runs only when the Forced CAS search box is ticked and the customer
			// number is not already in the local database.
			if(jCheckBoxCASSearch.isSelected()){
			if(!c.isCustomerNumberExists(CNo)){
				try{
					Security.addProvider(new SunJCE());
					dataStringEncryptAgent = new EncryptDecrypt();
					lEncryptedDataStringBytes = null;
					lDecodedString = null;
					lProperties = Constants.posConnectionDetails;
				}
				catch(Exception e){
					_logger.error("Exception while initializing EncrypDecrypt: "+e.getMessage());
					e.printStackTrace();
				}
		    System.out.println(" First Word: "+CNo);
		    // Local Customer that shadows the field and receives the imported data.
		    Customer cObj = new Customer();
		    String     serverDBLocation           = null;
    		String     serverDBName               = null;
    		String     serverDBUserName           = null;
    		String     serverDBPassword           = null; 	
    		String staticgp ="";
    		Properties lProperties = Constants.posConnectionDetails;
    		try
    		{
    			// Location, name and user name must all be present; otherwise a dialog is shown
    			// and the handler returns with this frame still open.
    			if(lProperties.getProperty("server.db.location") == null || lProperties.getProperty("server.db.location").length() == 0 ||
    					lProperties.getProperty("server.db.name") == null || lProperties.getProperty("server.db.name").length() == 0 ||
    					lProperties.getProperty("server.db.user.name") == null || lProperties.getProperty("server.db.user.name").length() == 0 )
    			    {
    				JOptionPane.showMessageDialog(this, ConstantMessages.POS_NO_DATABASE_INFO);
    				return ;
    			    }
    			else
    			{
    				// A trimmed, case-insensitive YES means the name, user and password properties
    				// are stored encrypted and are decrypted here; the location is always used as
    				// stored. Exceptions in this block are swallowed, leaving unread values null.
    				if(lProperties.getProperty("pos.code.active.key") != null && lProperties.getProperty("pos.code.active.key").trim().toUpperCase().equals("YES"))
    				{
    					serverDBLocation           = lProperties.getProperty("server.db.location");
    					serverDBName               = lProperties.getProperty("server.db.name");
    					serverDBUserName           = lProperties.getProperty("server.db.user.name");
    					serverDBPassword           = lProperties.getProperty("server.db.user.password");         
    					serverDBName     = ConfigurationFactory.getInstance().decryptText(serverDBName);
    					serverDBUserName = ConfigurationFactory.getInstance().decryptText(serverDBUserName);
    					serverDBPassword = ConfigurationFactory.getInstance().decryptText(serverDBPassword);	
    				}
    				else
    				{
    					serverDBLocation           = lProperties.getProperty("server.db.location");
    					serverDBName               = lProperties.getProperty("server.db.name");
    					serverDBUserName           = lProperties.getProperty("server.db.user.name");
    					serverDBPassword           = lProperties.getProperty("server.db.user.password");	
    				}
    			}
    		}	
    		catch(Exception e){}
    		ExternalRequestProcessor lRequestProcessor = new ExternalRequestProcessor();
    		// Only slots 0 to 8 are filled: connection details, merchant and register IDs, the
    		// customer number and the current user's ID and name; the other slots stay null.
    		String[] lReqData = new String[26];
    		lReqData[0] = serverDBLocation;
    		lReqData[1] = serverDBName;
    		lReqData[2] = serverDBUserName;
    		lReqData[3] = serverDBPassword;
    		lReqData[4] = UserManagement.getInstance().getMerchantID();
    		lReqData[5] = UserManagement.getInstance().getRegisterID();
    		lReqData[6] = CNo;
    		lReqData[7] = UserManagement.getInstance().getCurrentUserID();
    		lReqData[8] = UserManagement.getInstance().getCurrentUser();
    		// A non-empty reply must hold at least seven lists; only the first two are used below,
    		// and a shorter reply throws into the outer catch.
    		ArrayList lStr = lRequestProcessor.getCustomer(lReqData);
    		if(lStr != null && lStr.size() > 0)
    		{
    		ArrayList lCustDetails = (ArrayList) lStr.get(0);
    		ArrayList lselectedStaticGP = (ArrayList)lStr.get(1);
    		ArrayList lselectedFreqGP = (ArrayList)lStr.get(2);
    		ArrayList lstaticGP = (ArrayList)lStr.get(3);
    		ArrayList lfreqGP = (ArrayList)lStr.get(4);
    		ArrayList lFrequency_Lavel_List = (ArrayList)lStr.get(5);
    		ArrayList lFrequency_Sale_Lavel_List = (ArrayList)lStr.get(6);
    		String[] custDetails1 = null;
    		String[][] staticGP1 = null;
    		if(lCustDetails != null && lCustDetails.size() > 0 )
    		{
    			String[] EData = null;
    			String decryptString = null;
    			for (int index = 0; index < lCustDetails.size(); index++) {
    			     EData = (String[]) lCustDetails.get(index);
    			    decryptString = null;
    			    if (EData != null && EData.length > 0) {
    				// Fields 4, 5, 6, 7 and 14 of each customer array are decrypted in place when
    				// non-blank; blank or null values are left as they are.
    				if (EData[4] != null && EData[4].trim().length() > 0) {
    				    decryptString = dataStringEncryptAgent.decrypt(EData[4]);
    				    EData[4] = decryptString;
    				}
    				decryptString = null;
    				if (EData[5] != null && EData[5].trim().length() > 0) {
    				    decryptString = dataStringEncryptAgent.decrypt(EData[5]);
    				    EData[5] = decryptString;
    				}
    				decryptString = null;
    				if (EData[6] != null && EData[6].trim().length() > 0) {
    				    decryptString = dataStringEncryptAgent.decrypt(EData[6]);
    				    EData[6] = decryptString;
    				}
    				decryptString = null;
    				if (EData[7] != null && EData[7].trim().length() > 0) {
    				    decryptString = dataStringEncryptAgent.decrypt(EData[7]);
    				    EData[7] = decryptString;
    				}
    				decryptString = null;
    				if (EData[14] != null && EData[14].trim().length() > 0) {
    				    decryptString = dataStringEncryptAgent.decrypt(EData[14]);
    				    EData[14] = decryptString;
    				}
    				decryptString = null;
    				// Fields 15 and 18 are first decoded to bytes and then decrypted; any failure
    				// is ignored and the value is kept as received.
    				if (EData[15] != null && EData[15].trim().length() > 0) {
    				    try {
    					decryptString = dataStringEncryptAgent.decrypt(ConfigurationFactory.getInstance().decodeToBytes(EData[15]));
    					EData[15] = decryptString;
    				    } catch (IOException e) {
    				    } catch (Exception e) {
    				    }
    				}
    				decryptString = null;
    				if (EData[18] != null && EData[18].trim().length() > 0) {
    				    try {
    					decryptString = dataStringEncryptAgent.decrypt(ConfigurationFactory.getInstance().decodeToBytes(EData[18]));
    					EData[18] = decryptString;
    				    } catch (IOException e) {
    				    } catch (Exception e) {
    				    }
    				}
    				lCustDetails.set(index, EData);
    			    }
    			}
    		}
    		if(lCustDetails != null && lCustDetails.size() > 0 )
    		{
    			// Only the first customer array is imported; its fields map to Customer by
    			// position, from 1 for the number to 21 for the created-on value.
    			custDetails1 = (String[]) lCustDetails.get(0);
    			String[] customerDataAtCAS=(String[]) lCustDetails.get(0);
    			cObj.customerNumber=customerDataAtCAS[1];
    			cObj.stFirstName = customerDataAtCAS[2];
    			cObj.stLastName = customerDataAtCAS[3];
    			cObj.stAddress = customerDataAtCAS[4];
    			// An empty zip is skipped, so the Customer keeps its default zip value.
    			if(customerDataAtCAS[5] != null && customerDataAtCAS[5].length()>0){
    			cObj.zip = customerDataAtCAS[5];
    			}
    			cObj.stCity = customerDataAtCAS[6];
    			cObj.stState = customerDataAtCAS[7];
    			cObj.stCountry =  customerDataAtCAS[8];;
    			cObj.linkedcustid1 =  customerDataAtCAS[9];;
    			cObj.linkedcustid2 =  customerDataAtCAS[10];;
    			cObj.phone = customerDataAtCAS[11];
    			cObj.MobileNo = customerDataAtCAS[12];;
    			cObj.stEmail =  customerDataAtCAS[13];;
    			cObj.drivingLicense =  customerDataAtCAS[14];;
    			cObj.birthdate =  customerDataAtCAS[15];;
    			cObj.anverdate =  customerDataAtCAS[16];;
    			cObj.spousename =  customerDataAtCAS[17];;
    			cObj.spousedob =  customerDataAtCAS[18];;
    			cObj.GoGreen =  customerDataAtCAS[19];;
    			cObj.CreatedById = customerDataAtCAS[20];//created by id
				cObj.CreatedOn = customerDataAtCAS[21];;//created on
    			// Points and loyalty program come from the selected table row, not from the remote
    			// reply.
    			cObj.points = loyalty;//loyalty points
    			cObj.loyaltyProgram = loyaltyStaus;

    			
    			
    			// Uses the first selected static group when present, otherwise a single "0".
    			if(lselectedStaticGP != null && lselectedStaticGP.size() > 0  )
    			{
    			cObj.custStaic =(String[]) lselectedStaticGP.get(0);
    			}
    			else
    			{
    				cObj.custStaic = new String[] {"0"};
    			}
    			// Inserts the customer locally; a failure only shows a dialog, and the selection
    			// below still goes ahead.
    			boolean flag = cObj.add();
    			    if (!flag) {
    				JOptionPane.showMessageDialog(this, "Customer Record Insert Failure.");
    			    }
    		}
    		}else{
    			// An empty reply shows this message but does not return, so the row is still
    			// chosen.
    			JOptionPane.showMessageDialog(this, "Sorry data is not found.");
    		}
			}
			}
			// The customer's categories feed getStatus, whose result V marks a VIP customer below.
			String[] categories = c.getCategories(CNo);
			if (categories != null){
				System.out.println("the correct status is : "+c.getStatus(categories));
			}
		String[] custStaic =null;
		
		s= customerCell.toString();
		
		// Splits the first-name cell on spaces; for "Mary Ann" the parent field gets "Mary" and
		// the pole display shows "Welcome Mary Ann".
		String[] words = s.split(" ");
		String firstWord = words[0];
		String tempText = "";
		
		tempText = words[0];
		jtextFieldObjectID.setText(CNo);
		// Status V adds " (VIP Customer) " to the name text and shows an extra dialog.
		String customerType = c.getStatus(categories);
		if (customerType!= null && customerType.trim().equalsIgnoreCase("V") ) {
			jtextFieldObject.setText(tempText.trim()+" (VIP Customer) ");
			
		}else {
			jtextFieldObject.setText(tempText.trim());
		}
		
		if("V".equals(customerType)) {
			JOptionPane.showMessageDialog(this, "This is a VIP Customer.");
		}
		
		// Exchange-sale parents receive the full customer context; other parents only get the text
		// fields and focus.
		if(!fromLayaway && FormName!= null && FormName.equalsIgnoreCase("jFrameExchangeSale")) {
			
			cEmailExists=true;
			String lCustomer = (String)jTable1.getValueAt(rowIndex, 0);
			String emailE = (String)jTable1.getValueAt(rowIndex, 5);
			
			if(emailE != null && emailE.length()>0){
				((JFrameExchangeSale)parent).setCustomerEmailExists(true);
			}
			
			String goGreen = (String)jTable1.getValueAt(rowIndex, 7);
			
			// Only an exact "Y" in column 7 turns go-green on; the column is hidden but still
			// present in the table.
			if(goGreen != null && goGreen.equals("Y")){
				((JFrameExchangeSale)parent).setGoGreen(true);
			}
			
			
			((JFrameExchangeSale)parent).setCustomerType(customerType);//sending category of customer to transaction which is added
			((JFrameExchangeSale)parent).setCustomerId((String)jTable1.getValueAt(rowIndex, 0));
			
			// Loyalty points must parse as an integer here; a non-numeric value throws into the
			// outer catch before the totals are recalculated.
			if(JFrameExchangeSale.printLoyaltyProgram){
				((JFrameExchangeSale)parent).jTextLoyaltyEarned.setText(loyalty);
				((JFrameExchangeSale)parent).initialLoyalty =  Integer.parseInt(loyalty);
				SaveEditedItemAction.pointCounter =  Integer.parseInt(loyalty);
				((JFrameExchangeSale)parent).jLableLoyatyEarned.setVisible(true);
				((JFrameExchangeSale)parent).jTextLoyaltyEarned.setVisible(true);
			}
			((JFrameExchangeSale)parent).CalculateTotals();
			
			// Prompted only for status "N" with loyalty printing on; No and closing the dialog
			// both hide the loyalty field, while Yes marks the parent for enrollment.
			if(loyaltyStaus != null && loyaltyStaus.equals("N") && JFrameExchangeSale.printLoyaltyProgram){
				int choice = JOptionPane.showConfirmDialog(this, "Do You Want To Enroll For Loyalty Program?", "[POS System]", JOptionPane.YES_NO_OPTION);
	            if(choice == JOptionPane.YES_OPTION){
	            	((JFrameExchangeSale)parent).loyaltyEnroll = true;
	            }else if(choice == JOptionPane.NO_OPTION){
	            	((JFrameExchangeSale)parent).jTextLoyaltyEarned.setText("");
					((JFrameExchangeSale)parent).jLableLoyatyEarned.setVisible(false);
					((JFrameExchangeSale)parent).jTextLoyaltyEarned.setVisible(false);
	            }else if (choice == JOptionPane.CLOSED_OPTION) {
					((JFrameExchangeSale)parent).jTextLoyaltyEarned.setText("");
					((JFrameExchangeSale)parent).jLableLoyatyEarned.setVisible(false);
					((JFrameExchangeSale)parent).jTextLoyaltyEarned.setVisible(false);
	            }
			}
			
			
			
			((JFrameExchangeSale)parent).setCustId((String)jTable1.getValueAt(rowIndex, 0));
			// Marks the exchange sale's search helper as having a customer before the refresh
			// search runs.
			SearchTransaction.getSearchTransaction((JFrameExchangeSale) parent).customerAdded = true;
			// pay button is flagged as selected while customSearch runs, then restored
			boolean popupAvoided = false;
			// popupAvoided records whether this code set the flag, so a flag that was already true
			// before the search is not cleared afterwards.
			if(!((JFrameExchangeSale) parent).payButtonSelected){
				((JFrameExchangeSale)parent).payButtonSelected = true;
				popupAvoided = true;
			}
			SearchTransaction.getSearchTransaction((JFrameExchangeSale) parent).customSearch("");
			
			if(popupAvoided){
				((JFrameExchangeSale)parent).payButtonSelected = false;
			}
		}
		// The greeting is queued with EventQueue.invokeLater, so it is printed after this handler
		// has returned.
		CustomerPoleDisplay cp = new CustomerPoleDisplay();
		if(cp.isPolePresent()){
    		PoleDevicePrinter prolePrintTarget = new PoleDevicePrinter(cp, "Welcome "+tempText.trim()+(words.length > 1 ? " "+words[1] : ""), "", "");		   
             EventQueue.invokeLater(prolePrintTarget);
		}
		
		// Decided by the parent's runtime type rather than by FormName, so a price book is applied
		// for every exchange-sale parent, including layaway-free ones opened without setFormName.
		if (parent instanceof JFrameExchangeSale) {
			SearchTransaction.getSearchTransaction((JFrameExchangeSale) parent).customSearchForPriceBookApply(CNo);
		}
		
		// Clearing submitFlag and showing the parent happen before this frame is disposed in both
		// branches below.
		parent.submitFlag=false;
		parent.setVisible(true);
		// Unlike Cancel, an unmatched FormName makes no focus call; only an exchange-sale parent
		// gets the go-green flag.
		if (!fromLayaway) {

			if (FormName!= null && FormName.equalsIgnoreCase("JFrameNormalSale")) {
				((JFrameNormalSale)parent).setCustomFocus();
			}else if (FormName!= null && FormName.equalsIgnoreCase("JFrameRefund")) {
				((JFrameRefund)parent).setCustomFocus();
			}else if (FormName!= null && FormName.equalsIgnoreCase("JFrameRefundVerified")) {
				((JFrameRefundVerified)parent).setCustomFocus();
			}else if (FormName!= null && FormName.equalsIgnoreCase("jFrameExchangeSale")) {
				((JFrameExchangeSale)parent).setGoGreenFlag(cGoGreen);
				((JFrameExchangeSale)parent).setCustomFocus();
			}
			setVisible(false);
			dispose();
		}else{
			setVisible(false);
			dispose();
			// The layaway parent must be a JFramePrepay; it receives the customer number and the
			// first word of the first name.
			JFramePrepay jFramePrepay = (JFramePrepay)parent;
			if(CNo!=null)
				jFramePrepay.getCustomerNo(CNo,tempText);
		}
		}catch(Exception e){e.printStackTrace();}

	}  //JButton1ActionPerformed close   
	
	
	
	private void jListCustomersFocusGained(FocusEvent evt) {

	}

	

	private void jListCustomersAncestorAdded(AncestorEvent evt) {

	}

	/**
	 * Enter runs a search; other keys are ignored. An expired session shows the login screen and
	 * disposes this frame.
	 */
	private void jTextFieldCustomerFirstNameKeyPressed(KeyEvent evt)
	{
		if(evt.getKeyCode()==KeyEvent.VK_ENTER)
		{

			if (!UserManagement.getInstance().sessionTimedout()) {
			String[] columnNames = {"CustomerNumber",
					"FirstName",
					"LastName",
					"City",
					"MobilePhone",
					"Email",
					"Status",
					"GoGreen",
					"LoyaltyPoints",
					"LoyaltyStatus"};

		// Column names go to the current columns vector before the search adds rows.
		addColumns(columnNames);
		searchkey=jTextCutomerFirstName.getText().trim();
		if(!jCheckBoxCASSearch.isSelected()){
		// customSerach ignores the argument when any field has text: with both email and first
		// name filled, Enter here still searches by email.
		customSerach(searchkey);
		}else{
			// The remote search uses only this field, wrapped as LIKE '%text%' with quotes and
			// backslashes escaped.
			customCASSearch(lQry.toString()+" c.FirstName like '%"+ escapeSqlLiteral(searchkey)+"%' order by c.CustomerID");
		}
		// Gives the next addColumns call an empty vector; the model keeps the vector it already
		// holds.
		columns =new Vector();
		}else{
			UserManagement.getInstance().reLoginScreen();
			this.dispose();
		} 
		}
	}

	/**
	 * Same flow as the first-name handler, searching the last name remotely.
	 */
	private void jTextFieldCustomerLastNameKeyPressed(KeyEvent evt) 
	{
		if(evt.getKeyCode()==KeyEvent.VK_ENTER)
		{

			if (!UserManagement.getInstance().sessionTimedout()) {
			String[] columnNames = {"CustomerNumber",
					"FirstName",
					"LastName",
					"City",
					"MobilePhone",
					"Email",
					"Status",
					"GoGreen",
					"LoyaltyPoints",
					"LoyaltyStatus"};

		addColumns(columnNames);
		searchkey=jTextCutomerLastName.getText().trim();
		if(!jCheckBoxCASSearch.isSelected()){
		customSerach(searchkey);
		}else{
			customCASSearch(lQry.toString()+" c.LastName like '%"+ escapeSqlLiteral(searchkey)+"%' order by c.CustomerID");
		}
		columns =new Vector();
		}else{
			UserManagement.getInstance().reLoginScreen();
			this.dispose();
		} }
	}

	/**
	 * Same flow, searching the customer number remotely.
	 */
	private void jTextFieldCutomerNumberKeyPressed(KeyEvent evt)
	{
		if(evt.getKeyCode()==KeyEvent.VK_ENTER)
		{

			if (!UserManagement.getInstance().sessionTimedout()) {
			String[] columnNames = {"CustomerNumber",
					"FirstName",
					"LastName",
					"City",
					"MobilePhone",
					"Email",
					"Status",
					"GoGreen",
					"LoyaltyPoints",
					"LoyaltyStatus"};

		addColumns(columnNames);
		searchkey=jTextCutomerNumber.getText().trim();
		if(!jCheckBoxCASSearch.isSelected()){
			customSerach(searchkey);
			}else{
				customCASSearch(lQry.toString()+" c.CustomerNumber like '%"+ escapeSqlLiteral(searchkey)+"%' order by c.CustomerID");
			}
		columns =new Vector();
		}else{
			UserManagement.getInstance().reLoginScreen();
			this.dispose();
		} }
	}

	/**
	 * Same flow, but the mobile text is not trimmed, and a timeout also disposes the static
	 * current frame.
	 */
	private void jTextFieldCutomerMobileKeyPressed(KeyEvent evt) {
		if(evt.getKeyCode()==KeyEvent.VK_ENTER)
		{ 

			if (!UserManagement.getInstance().sessionTimedout()) {
			String[] columnNames = {"CustomerNumber",
					"FirstName",
					"LastName",
					"City",
					"MobilePhone",
					"Email",
					"Status",
					"GoGreen",
					"LoyaltyPoints",
					"LoyaltyStatus"};

		addColumns(columnNames);
		searchkey=jTextCutomerMobile.getText();
		if(!jCheckBoxCASSearch.isSelected()){
		customSerach(searchkey);
		}else{
			customCASSearch(lQry.toString()+" c.MobilePhone like '%"+ escapeSqlLiteral(searchkey)+"%' order by c.CustomerID");
		}
		columns =new Vector();
		}else{
			JFrameParent.currentFrame.dispose();
			UserManagement.getInstance().reLoginScreen();
			this.dispose();
		} }
	}

	// escapes a value placed inside a quoted SQL literal
	private static String escapeSqlLiteral(String value) {
		// Null passes through unchanged; otherwise each backslash is doubled first, then each
		// quote, so "O'Brien" becomes "O''Brien" and "a\b" becomes "a\\b".
		if (value == null) {
			return null;
		}
		return value.replace("\\", "\\\\").replace("'", "''");
	}

	@SuppressWarnings("rawtypes")
	public void customSerach(String searchkey) {
		// Local search: picks one column from the filled fields, loads matches through
		// Customer.getData, and rebuilds the table from them.
		EncryptDecrypt lDataStringDecryptAgent1 = null;
		// Registers the JCE provider before creating the decryptor; a failure is ignored, and each
		// city decrypt then fails and is logged.
		try {
			Security.addProvider(new SunJCE());
			lDataStringDecryptAgent1 = new EncryptDecrypt(); 
		}
		catch(Exception  e) {
		}
		
		try {
			System.out.println("searchkey customSerach ---------- "+searchkey);
			String CustomerNumber=null;
			String FirstName=null;
			String LastName=null;            
			String City=null;               
			String MobilePhone=null;         
			String Email=null;               
			String columnName=null;          
			String Status=null;
			String GoGreen = null;
			String points=null;
			String loyaltyStatus=null;
			
			// The fields are read again here, so a key handler's own value can be replaced by a
			// field earlier in the priority order below.
			chk1=jTextCutomerFirstName.getText().trim();System.out.println("chk1---"+chk1);
			chk2=jTextCutomerLastName.getText().trim();System.out.println("chk2---"+chk2);
			chk3=jTextCutomerNumber.getText().trim();System.out.println("chk3---"+chk3);
			chk4=jTextCutomerPhone.getText().trim();System.out.println("chk4---"+chk4);
			chk5=jTextCutomerMobile.getText().trim();System.out.println("chk5---"+chk5);
			chk6=jTextCutomerEMail.getText().trim();System.out.println("chk6---"+chk6);
			// Priority is Email, Mobile, City, Customer number, Last name, First name; the first
			// non-empty field wins.
			if (chk6.trim().length()>0) {
				searchkey=chk6;
				columnName="Email";
			}else{
				System.out.println("in else chk6");
				if (chk5.trim().length()>0) {
					searchkey=chk5;
					columnName="MobilePhone";
				}else{
					System.out.println("in  111 else ");
					// The city branch keeps the caller's searchkey, so the Search button can pass
					// a stored city value while the field text only selects the column.
					if (chk4.trim().length()>0) {
						columnName="City";
					}else{
						System.out.println("in  222 else ");
						if (chk3.trim().length()>0) {
							searchkey=chk3;
							columnName="CustomerNumber";
						}else{
							System.out.println("in  333 else ");
							if (chk2.trim().length()>0) {
								searchkey=chk2;
								columnName="LastName";
							}else{
								System.out.println("in  444 else ");
								if (chk1.trim().length()>0) {
									searchkey=chk1;
									columnName="FirstName";
								}
								else
								{
									// With all fields empty, the search uses FirstName with
									// whatever key the caller passed, such as "" from the Search
									// button.
									columnName="FirstName";
								}
							}
						}
					}
				}
			}


			Customer cus=new Customer();
			// Each entry is a String array: 0 number, 1 first name, 2 last name, 3 city, 4 mobile,
			// 5 email, 6 status, 7 go-green, 9 points, 10 loyalty status; index 8 is not read.
			ArrayList aList = cus.getData(columnName,searchkey);  
			if (aList != null) {
				System.out.println("aListhi : "+aList.size());
				jTable1.removeAll();
				// Clearing the shared rows vector drops the previous results before the new rows
				// are added.
				rows.removeAllElements();
				Iterator listIterator = aList.iterator();
				boolean flagAddItem = false;
				try {

					int count=0;
					while (listIterator.hasNext()) {
						flagAddItem = true;
						System.out.println(" inside listIterator : ");
						String[] data = (String[]) listIterator.next();
						

						CustomerNumber = data[0];
						FirstName = data[1];
						LastName = data[2];
						// City
						String lDecodedString = null;
						// A non-blank stored city is decrypted before display; a blank or null one
						// is shown as stored.
						if(data[3] != null && data[3].trim().length()>0)
						{
							try
							{
								lDecodedString = lDataStringDecryptAgent1.decrypt(data[3]);
								City = lDecodedString;
							}
							catch(Exception exp)
							{
								_logger.error("Exception in decoding serverDBName",exp);
							}
						}
						else
						{
							City = data[3];
						}
					
					    MobilePhone = data[4];
                   		Email = data[5];
                   		Status = data[6];
                   		GoGreen=data[7];
                   		points=data[9];
                   		loyaltyStatus=data[10];
                   		
						if (flagAddItem) {
							addRow(CustomerNumber , FirstName , LastName, City, MobilePhone, Email, Status,GoGreen,points,loyaltyStatus);
							
							
						}

					}



				}catch (Exception e) {
					_logger.error("Some exception occur at item Lookup in serching the item" , e);
					
				}



				// Status and go-green are hidden rather than removed, so the OK handler can still
				// read columns 6 and 7.
				HideColumn(6);
				HideColumn(7);
				setFixSize();
				jTextCutomerEMail.requestFocus();
			} 
			else 
			{
				// A null result clears the table and the email field and shows the no-data
				// message.
				JOptionPane.showMessageDialog(this,ConstantMessages.POS_NO_DATA_MESSAGE);
				tableModel.setRowCount(0);
				jTextCutomerEMail.setText("");
				jTextCutomerEMail.requestFocus();
			}
		}                            
		catch(Exception e)
		{
			_logger.error("Exception ItemLookup " ,e);
		}

	}//custom serach close


	/**
	 * Remote search: sends the full SQL text with connection details, falls back to the local
	 * service when the reply is null or empty, and rebuilds the table from rows laid out like
	 * lQry's select list.
	 */
	public void customCASSearch(String lQry) {
		String CustomerNumber=null;
		String FirstName=null;
		String LastName=null;            
		String City=null;               
		String MobilePhone=null;         
		String Email=null;               
		String columnName=null; 
		String Status=null;
		String GoGreen=null;
		
		try
    	{
    		String     serverDBLocation           = null;
    		String     serverDBName               = null;
    		String     serverDBUserName           = null;
    		String     serverDBPassword           = null; 	
    		String staticgp ="";
    		// Creates the decryptor on the field so the city, mobile and email values below can be
    		// decrypted.
    		Security.addProvider(new SunJCE());
			dataStringEncryptAgent = new EncryptDecrypt();
			lEncryptedDataStringBytes = null;
			this.lDecodedString = null;
			lProperties = Constants.posConnectionDetails; 
    		try
    		{
    			// Missing connection properties stop the search with a dialog and leave the
    			// current table as it is.
    			if(lProperties.getProperty("server.db.location") == null || lProperties.getProperty("server.db.location").length() == 0 ||
    					lProperties.getProperty("server.db.name") == null || lProperties.getProperty("server.db.name").length() == 0 ||
    					lProperties.getProperty("server.db.user.name") == null || lProperties.getProperty("server.db.user.name").length() == 0 )
    			    {
    				JOptionPane.showMessageDialog(this, ConstantMessages.POS_NO_DATABASE_INFO);
    				return ;
    			    }
    			else
    			{
    				// The same YES rule as in the OK handler decides whether name, user and
    				// password are decrypted.
    				if(lProperties.getProperty("pos.code.active.key") != null && lProperties.getProperty("pos.code.active.key").trim().toUpperCase().equals("YES"))
    				{
    					serverDBLocation           = lProperties.getProperty("server.db.location");
    					serverDBName               = lProperties.getProperty("server.db.name");
    					serverDBUserName           = lProperties.getProperty("server.db.user.name");
    					serverDBPassword           = lProperties.getProperty("server.db.user.password");         
    					serverDBName     = ConfigurationFactory.getInstance().decryptText(serverDBName);
    					serverDBUserName = ConfigurationFactory.getInstance().decryptText(serverDBUserName);
    					serverDBPassword = ConfigurationFactory.getInstance().decryptText(serverDBPassword);	
    				}
    				else
    				{
    					serverDBLocation           = lProperties.getProperty("server.db.location");
    					serverDBName               = lProperties.getProperty("server.db.name");
    					serverDBUserName           = lProperties.getProperty("server.db.user.name");
    					serverDBPassword           = lProperties.getProperty("server.db.user.password");	
    				}
    			}
    		}	
    		catch(Exception e){}
    		ExternalRequestProcessor lRequestProcessor = new ExternalRequestProcessor();
    		// Seven slots: four connection values, merchant ID, register ID and the SQL text.
    		String[] lReqData = new String[7];
    		lReqData[0] = serverDBLocation;
    		lReqData[1] = serverDBName;
    		lReqData[2] = serverDBUserName;
    		lReqData[3] = serverDBPassword;
    		lReqData[4] = UserManagement.getInstance().getMerchantID();
    		lReqData[5] = UserManagement.getInstance().getRegisterID();
    		lReqData[6] = lQry.toString();
    		System.out.println("Customer Query :"+lQry.toString());
    		ArrayList<String[]> lStr = (ArrayList) lRequestProcessor.getCustomerStatusInfoStr(lReqData);
    		// The fallback runs the same SQL text locally, so a query built for the remote search
    		// must also work on the POS database.
    		if(lStr == null || lStr.isEmpty()){
    			CustomerLocalDataService customerLocalDataService = new CustomerLocalDataService();
    			lStr = customerLocalDataService.getCustomerStatusInfoStrFromPOS(lQry);
    		}
    		if(lStr != null && lStr.size() > 0)
    		{
			if (lStr != null) {
				System.out.println("aListhi : "+lStr.size());
				// Previous results are dropped only when rows came back; an empty result clears
				// the table through setRowCount in the else branch.
				rows.removeAllElements();
				Iterator listIterator = lStr.iterator();
				boolean flagAddItem = false;
				try {

					int count=0;
					while (listIterator.hasNext()) {
						flagAddItem = true;
						System.out.println(" inside listIterator : ");
						String[] data = (String[]) listIterator.next();
						

						// Indexes follow lQry's select list: 1 number, 2 and 3 names, 5 city, 10
						// email, 12 mobile, 19 status, 20 go-green, 21 points, 22 program.
						CustomerNumber = data[1];
						FirstName = data[2];
						LastName = data[3];
						// City
						String lDecodedString = null;
						// City, mobile and email are decrypted when non-blank; a failed decrypt is
						// logged and the row is still added.
						if(data[5] != null && data[5].trim().length()>0)
						{
							try
							{
								lDecodedString = dataStringEncryptAgent.decrypt(data[5]);
								City = lDecodedString;
							}
							catch(Exception exp)
							{
								_logger.error("Exception in decoding serverDBName",exp);
							}
						}
						else
						{
							City = data[5];
						}
						if(data[12] != null && data[12].trim().length()>0)
						{
							try
							{
								lDecodedString = dataStringEncryptAgent.decrypt(data[12]);
								MobilePhone = lDecodedString;
							}
							catch(Exception exp)
							{
								_logger.error("Exception in decoding serverDBName",exp);
							}
						}
						else
						{
							MobilePhone = data[12];
						}
					
						if(data[10] != null && data[10].trim().length()>0)
						{
							try
							{
								lDecodedString = dataStringEncryptAgent.decrypt(data[10]);
								Email = lDecodedString;
							}
							catch(Exception exp)
							{
								_logger.error("Exception in decoding serverDBName",exp);
							}
						}
						else
						{
							Email = data[10];
						}
                   		
                   		Status = data[19];
                   		GoGreen=data[20];
                   		// Records points and program per customer number alongside the table rows.
                   		customerLoayaltyData.put(data[1], data[21]+":"+data[22]);
						if (flagAddItem) {
							addRow(CustomerNumber , FirstName , LastName, City, MobilePhone, Email, Status,GoGreen,data[21],data[22]);
							}

					
					}
				}catch (Exception e) {
					_logger.error("Some exception occur at item Lookup in serching the item" , e);
					
				}
				// Run after the last addRow, because each structure change resets the column
				// widths.
				HideColumn(6);
				HideColumn(7);
				setFixSize();
				jTextCutomerEMail.requestFocus();
			} 		
		
		 
    	}
    	else
    	{
    		// No rows from either source clears the table and shows the no-customer message.
    		JOptionPane.showMessageDialog(this, ConstantMessages.NO_CUSTOMER);
    		tableModel.setRowCount(0);
    		return;
    	}
    }
        catch(Exception e)
    	{
    		_logger.error("Error while retrieving customer information from merchant DB "+e.getMessage());  
    		e.printStackTrace();
    	}

	}//custom CAS search close

	/**
	 * Sets min and max width to 0 on the column, which hides it while keeping its index and data
	 * in place.
	 */
	private void HideColumn(int iColumn){
		jTable1.getColumnModel().getColumn(iColumn).setMaxWidth(0);
		jTable1.getColumnModel().getColumn(iColumn).setMinWidth(0);
		jTable1.getTableHeader().getColumnModel().getColumn(iColumn).setMaxWidth(0);
		jTable1.getTableHeader().getColumnModel().getColumn(iColumn).setMinWidth(0);

	}

	//to set selected cell
	public void selectCell(int row,int col){

		// A -1 row or column, as returned when nothing is selected, leaves the selection
		// unchanged.
		if ((row!=-1)&&( col!=-1)){
			jTable1.setRowSelectionInterval(row,row);
			jTable1.setColumnSelectionInterval(col,col);
		}
	}

	private void nonEditable(DefaultTableModel tableModel) {
		for (int row = 0; row < tableModel.getRowCount(); row++) {
			for (int column = 0; column < tableModel.getColumnCount(); column++) {
				boolean flag = tableModel.isCellEditable(row, column);
			} 
		}
	}
	
	/**
	 * Trimmed snapshots of the criteria fields taken by the Search Customers button.
	 */
	String check1,check2,check3,check4,check5,check6;

	/**
	 * Search button: uses the same field priority as customSerach and builds a matching remote
	 * condition when the Forced CAS search box is ticked. Empty criteria list every customer.
	 */
	public  void jButtonSearchCustomersActionPerformed(ActionEvent evt) {                                                  
		if (!UserManagement.getInstance().sessionTimedout()) {
		Customer cus = new Customer();
		ArrayList cityList = null;
		
		String[] columnNames = {"CustomerNumber",
								"FirstName",
								"LastName",
								"City",
								"MobilePhone",
								"Email",
								"Status",
								"GoGreen",
								"LoyaltyPoints",
								"LoyaltyStatus"};
		
		addColumns(columnNames);
		check1=jTextCutomerFirstName.getText().trim();
		check2=jTextCutomerLastName.getText().trim();
		check3=jTextCutomerNumber.getText().trim();
		check4=jTextCutomerPhone.getText().trim();
		check5=jTextCutomerMobile.getText().trim();
		check6=jTextCutomerEMail.getText().trim();


		// Email is checked first, so text in the email field overrides every other field.
		if (check6!=null && check6.trim().length()>0) {
			searchkey=jTextCutomerEMail.getText();
			if(!jCheckBoxCASSearch.isSelected()){
			customSerach(searchkey); 
			}else{
				customCASSearch(lQry.toString()+" c.Email like '%"+ escapeSqlLiteral(searchkey)+"%' order by c.CustomerID");
			}
		}
		else {
		if (check5!=null && check5.trim().length()>0) {
			   searchkey=jTextCutomerMobile.getText();
			   if(!jCheckBoxCASSearch.isSelected()){
			   customSerach(searchkey);
			   }else{
					customCASSearch(lQry.toString()+" c.MobilePhone like '%"+ escapeSqlLiteral(searchkey)+"%' order by c.CustomerID");
				}
		} 
		else if (check4!=null && check4.trim().length()>0) {
			// City search reads every stored City value, decrypts each one and runs a full search
			// for every value whose plain text contains the field text.
			try {
			     EncryptDecrypt dataStringEncryptAgent1= new EncryptDecrypt();
			     String CityQuery="select City from customer";
				  ArrayList list = cus.getAllCustomerData(CityQuery);
				      String lTextString = null;
				  	int yesCount=0;
						for(int i=0;list.size()>0&&i<list.size();i++){
							String[] arr = new String[1];
							arr = (String[]) list.get(i);
							boolean yes=false;
							if(arr[0] != null && arr[0].trim().length()>0)
							{	
								// Each value is decrypted twice, first by EncryptDecrypt and then
								// by decryptText; contains is case-sensitive and uses the
								// untrimmed field text.
								lTextString = ConfigurationFactory.getInstance().decryptText(dataStringEncryptAgent1.decrypt(arr[0]));
								yes = lTextString.contains(jTextCutomerPhone.getText());
							}

							if(yes){
								yesCount++;
							// The stored encrypted value becomes the key, so the query matches the
							// column exactly. Each match reloads the table, so with cities
							// Springfield and Springdale and the text "Spring", the second
							// search's rows are the ones left.
							searchkey=arr[0];
							if(!jCheckBoxCASSearch.isSelected()){
								customSerach(searchkey);
								}else{
									customCASSearch(lQry.toString()+" c.City = '"+ escapeSqlLiteral(searchkey)+"' order by c.CustomerID");
								}
							
							}
							
						

						}
						// No stored city matched, so the table and email field are cleared as in
						// the other no-data paths.
						if(yesCount==0){
							JOptionPane.showMessageDialog( this, ConstantMessages.POS_NO_DATA_MESSAGE);
							tableModel.setRowCount(0);
							jTextCutomerEMail.setText("");
							jTextCutomerEMail.requestFocus();
						}
			      }
			catch(Exception ex){
				_logger.error("Exception in city search", ex);
				JOptionPane.showMessageDialog(this, ConstantMessages.POS_NO_DATA_MESSAGE);
				
			}
		} 
		else if (check3!=null && check3.trim().length()>0) {
			searchkey=jTextCutomerNumber.getText().trim();
			if(!jCheckBoxCASSearch.isSelected()){
			customSerach(searchkey);
			}else{
				customCASSearch(lQry.toString()+" c.CustomerNumber like '%"+escapeSqlLiteral(searchkey)+"%' order by c.CustomerID");
			}
		} 
		else if (check2!=null && check2.trim().length()>0) {
			searchkey=jTextCutomerLastName.getText().trim();
			if(!jCheckBoxCASSearch.isSelected()){
			customSerach(searchkey);
			}else{
				customCASSearch(lQry.toString()+" c.LastName like '%"+escapeSqlLiteral(searchkey)+"%' order by c.CustomerID");
			}
		} 
		else if (check1!=null && check1.trim().length()>0) {
			searchkey=jTextCutomerFirstName.getText().trim();
			if(!jCheckBoxCASSearch.isSelected()){
			customSerach(searchkey);
			}else{
				customCASSearch(lQry.toString()+" c.FirstName like '%"+ escapeSqlLiteral(searchkey)+"%' order by c.CustomerID");
			}
		} 
		
		else
		{
			if(!jCheckBoxCASSearch.isSelected()){
			customSerach("");
			}else{
				// lQry ends in "where", so the all-customers query is written out in full without
				// a condition.
				customCASSearch("SELECT c.CustomerID,c.CustomerNumber , ifnull(c.FirstName,'') firstName, ifnull(c.LastName,'') lastName, c.Address, c.City, c.State, c.Country, c.ZipCode, c.Phone, c.Email, c.DrivingLicense, ifnull(c.MobilePhone,'') MobilePhone,c.DateBirth, c.DateAnniversary, c.SpouseName, c.SpouseDOB, c.LinkedCustomer1, c.LinkedCustomer2, c.Status, c.GoGreen,c.points,c.LoyaltyProgram from customer c order by c.CustomerID");
			}
		}
		
		
		System.out.println("Checking for search key"+searchkey);
		}
			
		
		// Gives the next search an empty columns vector, as the key handlers do.
		columns =new Vector();
		}else{
			UserManagement.getInstance().reLoginScreen();
			this.dispose();
		} }
	
	/**
	 * Runs the query on the local database and appends per-customer transaction totals, returning
	 * 25-slot rows where only slots 0 to 19 are filled. A blank query, or an exception before the
	 * final copy, returns an empty list.
	 */
	public ArrayList<String[]> getCustomerStatusInfoStrFromPOS(String query){
		
		ArrayList<String[]> dataResultList = new ArrayList<String[]>();
   		String[] dataResult = null;
   		
   		if(query != null && query.trim().length() > 0){
   			try
   	   		{
   				BulkDBOperationsTableHandler bulkDBOperationsTableHandler = new BulkDBOperationsTableHandler();
   				ArrayList<String[]> lCustomerListFinal = new ArrayList<String[]>();
   	   			ArrayList<String[]> lCustomeList = new ArrayList<String[]>();
   	   			lCustomeList = bulkDBOperationsTableHandler.executeQuery(query);
   	   			
   	   			
   	   		HashMap<String, String[]> lMap = new HashMap();
   			StringBuffer lQuery = new StringBuffer();
   			// Joins four per-customer, per-transaction-type aggregates: count, amount, quantity
   			// and savings. A pair appears only when all four subqueries return it.
   			lQuery.append("select tbl1.customernumber, tbl1.transactiontype, tbl3.CNT, tbl1.AMT, tbl2.QTY,tbl4.SAVINGS from");
   			lQuery.append(" (SELECT c.customernumber, p.transactiontype,");
   			lQuery.append(" sum(p.totalamount)AMT FROM");
   			lQuery.append(" customer c left join postransactions p on c.customernumber = p.customerid");
   			lQuery.append(" where p.transactiontype is not null");
   			lQuery.append(" group by c.customernumber,p.transactiontype)tbl1,");
   			lQuery.append(" (SELECT c.customernumber, p.transactiontype, sum(quantity)QTY FROM");
   			lQuery.append(" customer c left join postransactions p on c.customernumber = p.customerid");
   			lQuery.append(" left join postransactionsitemdetails pi on pi.transactionnumber = p.transactionnumber");
   			lQuery.append(" where p.transactiontype is not null");
   			lQuery.append(" group by c.customernumber,p.transactiontype)tbl2,");
   			lQuery.append(" (SELECT c.customernumber, p.transactiontype, count(p.transactionnumber)CNT");
   			lQuery.append(" FROM customer c left join postransactions p");
   			lQuery.append(" on c.customernumber = p.customerid");
   			lQuery.append(" where p.transactiontype is not null");
   			lQuery.append(" group by c.customernumber,p.transactiontype)tbl3,");
   			lQuery.append(" (SELECT c.customernumber, p.transactiontype, sum(p.savings)SAVINGS");
   			lQuery.append(" FROM customer c left join postransactions p");
   			lQuery.append(" on c.customernumber = p.customerid");
   			lQuery.append(" where p.transactiontype is not null");
   			lQuery.append(" group by c.customernumber,p.transactiontype)tbl4");
   			lQuery.append(" where tbl1.customernumber = tbl2.customernumber");
   			lQuery.append(" and tbl2.customernumber = tbl3.customernumber");
   			lQuery.append(" and tbl3.customernumber = tbl4.customernumber");
   			lQuery.append(" and tbl4.customernumber = tbl1.customernumber");
   			lQuery.append(" and tbl1.transactiontype = tbl2.transactiontype");
   			lQuery.append(" and tbl2.transactiontype = tbl3.transactiontype");
   			lQuery.append(" and tbl3.transactiontype = tbl4.transactiontype");
   			lQuery.append(" and tbl4.transactiontype = tbl1.transactiontype");
   			ArrayList lDataList = new ArrayList();
   			lDataList = bulkDBOperationsTableHandler.executeQuery(lQuery.toString());
   			if(lDataList != null && lDataList.size() > 0){
   				String[] lData = null;
   				for (int lCtr = 0;lCtr < lDataList.size(); lCtr++) {
   					lData =(String[]) lDataList.get(lCtr);
   					if(lData != null && lData.length >= 6){
   						// Keyed by customer number and type, such as "C7-1"; rows shorter than six
   						// columns are skipped.
   						lMap.put(lData[0]+"-"+lData[1], lData);
   					}
   				}
   			}
   	   		   			
   	   			if(lCustomeList != null && lCustomeList.size() > 0){
   					String[] lCustomerData = null;
   					String[] lData = null;
   					String lKey = null;
   					String[] lTemp = null;
   					for (int lCtr = 0;lCtr < lCustomeList.size(); lCtr++) {
   						lData =lCustomeList.get(lCtr);
   						// Query rows with fewer than 13 columns are dropped; the first 13 values
   						// are copied into a 20-slot array.
   						if(lData != null && lData.length >= 13){
   							lCustomerData = new String[20];
   							System.arraycopy(lData, 0, lCustomerData, 0, 13);
   							if(lMap != null && !lMap.isEmpty()){
   								lKey = lCustomerData[1]+"-1";
   								lTemp = lMap.get(lKey);
   								// Slot 16 defaults to "0" whenever any totals exist; type 1 fills
   								// slots 13 to 16 with count, amount, quantity and savings, so
   								// "C7-1" with 3, 120.00, 5 and 10.00 gives those values in slots
   								// 13 to 16.
   								lCustomerData[16] = "0";
   								if(lTemp != null && lTemp.length >= 6){
   									lCustomerData[13] = lTemp[2];
   									lCustomerData[14] = lTemp[3];
   									lCustomerData[15] = lTemp[4];
   									lCustomerData[16] = lTemp[5];
   								}
   								// Type 2 fills slots 17 to 19 with count, amount and quantity; its
   								// savings are not copied. When the totals map is empty, slots 13
   								// to 19 stay null.
   								lKey = lCustomerData[1]+"-2";
   								lTemp = lMap.get(lKey);
   								if(lTemp != null && lTemp.length >= 6){
   									lCustomerData[17] = lTemp[2];
   									lCustomerData[18] = lTemp[3];
   									lCustomerData[19] = lTemp[4];
   								}
   							}
   							lCustomerListFinal.add(lCustomerData);
   						}
   					}
   				}
   	   			
   	   			
   	   			if(lCustomerListFinal != null && lCustomerListFinal.size() > 0)
   	   			{
   	   				for (int counter = 0; counter < lCustomerListFinal.size(); counter++) {
   	   					String[] lStr = lCustomerListFinal.get(counter);
   		                // Slots 20 to 24 of each returned row stay null.
   		                dataResult = new String[25];
   		               dataResult[0] = lStr[0];
   		   		    dataResult[1] = lStr[1];
   		   		    dataResult[2] = lStr[2];
   		   		    dataResult[3] = lStr[3];
   		   		    dataResult[4] = lStr[4];
   		   		    dataResult[5] = lStr[5];
   		   		    dataResult[6] = lStr[6];
   		   		    dataResult[7] = lStr[7];
   		   		    dataResult[8] = lStr[8];
   		   		    dataResult[9] = lStr[9];
   		   		    dataResult[10] = lStr[10];
   		   		    dataResult[11] = lStr[11];
   		   		    dataResult[12] = lStr[12];
   		   		    dataResult[13] = lStr[13];
   		   		    dataResult[14] = lStr[14];
   		   		    dataResult[15] = lStr[15];
   		   		    dataResult[16] = lStr[16];
   		   		    dataResult[17] = lStr[17];
   		   		    dataResult[18] = lStr[18];
   		   		    dataResult[19] = lStr[19];
   	   		    dataResultList.add(dataResult);
   	   		   }
   	   			}
   	   		}catch(Exception e){
   	   			_logger.error(e.getMessage(),e);
   	   		}
   		}
   		
   		_logger.debug("resulList Size::: " + dataResultList.size());
   		return dataResultList;
   		
   	}
	/**
	 * Empties all six fields, unticks Forced CAS search and resets the list; the table keeps its
	 * current rows.
	 */
	private void jButtonClearSearchCriteriaActionPerformed(ActionEvent evt) {    

		if (!UserManagement.getInstance().sessionTimedout()) {
		jTextCutomerFirstName.setText("");
		jTextCutomerLastName.setText("");
		jTextCutomerNumber.setText("");
		
		jTextCutomerPhone.setText("");
		jTextCutomerMobile.setText("");
		jTextCutomerEMail.setText("");
		jCheckBoxCASSearch.setSelected(false);
		jListCustomers.removeAll();
		jListModel = new DefaultListModel();
		jListModel.removeAllElements();
		jListCustomers.setModel(jListModel);
		}else{
			UserManagement.getInstance().reLoginScreen();
			this.dispose();
		} 
	}  
	
	/**
	 * Passes the query text straight to ExternalRequestProcessor.getCutomersList and returns its
	 * list.
	 */
	private ArrayList getCutomersFromCAS(String lFindCustomerQry)
	{
		
		@SuppressWarnings("rawtypes")
		ArrayList<String[]> lReturnList = new ArrayList<String[]>();
		ExternalRequestProcessor lRequestProcessor = new ExternalRequestProcessor();

		
		lReturnList = lRequestProcessor.getCutomersList(lFindCustomerQry);
		
		return lReturnList;
	}

	public static void main(String args[]) {
		java.awt.EventQueue.invokeLater(new Runnable() {
			public void run() {
			}

		});
	}                  

	// Variables declaration
	public JButton jButton1;
	private JButton jButton2;
	private JButton jButtonLogo;
	private JButton jButtonClear;
	/**
	 * Holds the list model replaced by the Clear actions; it is not shown, because jTable1 takes
	 * its place in the scroll pane viewport.
	 */
	private JList jListCustomers;
	private JPanel jPanel1;
	private JScrollPane jScrollPane1;
	private JButton jButtonSupport;
	public JButton jButtonSearchCustomers;
	private JButton jButtonClearSearchCriteria;
	private JButton jButtonSwipeForDiscount;
	private JLabel jLabelCutomerFirstName;
	private JLabel jLabelCutomerLastName;
	private JLabel jLabelCutomerNumber;
	private JLabel jLabelCutomerPhone;
	private JLabel jLabelCutomerMobile;
	private JLabel jLabelCutomerEMail;
	private JTextField jTextCutomerFirstName;
	private JTextField jTextCutomerLastName;
	public JTextField jTextCutomerNumber;
	private JTextField jTextCutomerPhone;
	private JTextField jTextCutomerMobile;
	private JTextField jTextCutomerEMail;
	/**
	 * Public so callers can read rows, for example through getFindCustomerTable.
	 */
	public JTable jTable1;
	/**
	 * Checked by every search path and by the OK handler's import step.
	 */
	private JCheckBox jCheckBoxCASSearch;
	
	// End of variables declaration        
	public JTextField getJtextFieldObject() {
		return jtextFieldObject;
	}
	public void setJtextFieldObject(JTextField jtextFieldObject) {
		this.jtextFieldObject = jtextFieldObject;
	}
	/**
	 * Must match one of the names tested in the OK and Cancel handlers, case-insensitively, for
	 * the parent to regain focus after OK.
	 */
	public void setFormName(String FormName){
		this.FormName=FormName;
		System.out.println(" FormName "+this.FormName);
	}

	private boolean isCellEditable(int row, int column) {
		
		return false;
	}

	/**
	 * Opens the support selector only when live support is available at click time.
	 */
	private void jButtonjButtonSupportActionPerformed(ActionEvent evt) {
		  
		if(Miscellaneous.isLiveSupportAvailable()){
			// Dropping always-on-top lets the new SupportTypeSelection window appear in front of
			// this frame.
			this.setAlwaysOnTop(false);
			SupportTypeSelection lSupportTypeSelection = new SupportTypeSelection();
			lSupportTypeSelection.setVisible(true);
		}
	}
	
	/**
	 * Enter in the email field searches only when the trimmed text is non-empty; no session check
	 * is made here.
	 */
	private void jTextCutomerEMailActionPerformed(ActionEvent evt) {                                            
		System.out.println("ILookup TextField ScanItem ");
		if(jTextCutomerEMail.getText().trim().length() > 0) {
			System.out.println("ILookup ScanItem B4 Search");
			
			if(!jCheckBoxCASSearch.isSelected()){
			customSerach(jTextCutomerEMail.getText()); 
			}else{
				customCASSearch(lQry.toString()+" c.Email like '%"+ escapeSqlLiteral(jTextCutomerEMail.getText())+"%' order by c.CustomerID");
			}
			// The field is cleared after the search, so the next Enter with no other criteria does
			// nothing.
			jTextCutomerEMail.setText("");
		}
		jTextCutomerEMail.requestFocus();
	}  

	public JTextField getCustomerNumberTextField() {
		return jTextCutomerNumber;
	}

	public JTable getFindCustomerTable() {
		return jTable1;
	}

	/**
	 * Programmatic lookup: fills the customer number, runs the button search, selects the first
	 * row, presses OK and applies the discount when it is larger than the current one. The parent
	 * must be a JFrameExchangeSale whose discount field holds a number.
	 */
	public void selectCustomerForTransaction(String membershipID, String amount, String discountName) {
		jTextCutomerNumber.setText(membershipID);
		// Email, mobile and city text outrank the number, so those fields must be empty for this
		// search to use the membership ID.
		jButtonSearchCustomersActionPerformed(null);
		// Both discounts are parsed before the search result is checked; non-numeric text throws
		// NumberFormatException to the caller.
		Double currentDiscount = Double.valueOf(((JFrameExchangeSale) parent).jTextFieldDiscount.getText());
		Double fetchedDiscount = Double.valueOf(amount);
		// Only the first row is used, even when the number matches several customers.
		if (jTable1.getRowCount() > 0) {
			jTable1.changeSelection(0, 0, false, false);
			jButton1ActionPerformed(null);
			// For example, a current discount of 5 and an amount of 10 set the variable discount;
			// equal values leave it unchanged.
			if (currentDiscount < fetchedDiscount) {
				((JFrameExchangeSale) parent).setVariableDiscount(discountName, amount);
			}
		} else {
			JOptionPane.showMessageDialog(this, "No customer data found.");
		}
	}
}
