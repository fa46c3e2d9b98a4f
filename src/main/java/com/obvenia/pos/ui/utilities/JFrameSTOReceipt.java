/*
 * Shows a read-only, full-screen view of one store transfer order: labels for its number, venue,
 * store, warehouse, dates and users, and a table of its items that ends in a totals row. Only the
 * constructor that takes a list supplies order data, and it copies that data into fields before
 * initComponents builds the labels and table from them. The other constructors show the same
 * layout with blank values and no rows. Rows reach the table through addRow, which appends to the
 * vector behind the table model. The back button returns to the parent frame and the OK button
 * opens the utilities menu; both first check whether the user session has timed out.
 */
package com.obvenia.pos.ui.utilities;

import com.obvenia.pos.configuration.FunctionKeySetting;
import com.obvenia.pos.configuration.SupportTypeSelection;
import com.obvenia.pos.databasehandler.HardwareSettingsTableHandler;
import com.obvenia.pos.ui.menu.JFrameMenuUtils;
import com.obvenia.pos.ui.transactions.JFrameKeyboard;
import com.obvenia.pos.usermanagement.UserManagement;
import com.obvenia.utilities.Constants;
import com.obvenia.utilities.JFrameParent;
import com.obvenia.utilities.Miscellaneous;
import com.obvenia.utilities.rounding;

import java.awt.Dimension;
import java.awt.Font;
import java.awt.GraphicsDevice;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Vector;

import javax.comm.SerialPort;
import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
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

public class JFrameSTOReceipt extends JFrameParent implements TableModelListener {

	private static final long serialVersionUID = 7403716010372922759L;
	/**
	 * Stored by setHotKeys; nothing else in this class reads it.
	 */
	private boolean flag = false;
	
	JFrameParent parent=null;
	JFrameKeyboard jFrameKeyboard	= null;
	/**
	 * The row data vector handed to tableModel in initComponents; addRow appends to it, so it must
	 * exist before any row is added.
	 */
	Vector rows;

	/**
	 * Header names for the table, filled by addColumns; it is null until initComponents creates
	 * it.
	 */
	Vector columns;
	DefaultTableModel tableModel; 
	DefaultTableModel tableModel2; 

	String strTransactionNumber = null;

	String strBarCodeData= "";
	String FormName = null;
	/* To define Serial Port */
	public InputStream inputStream;
	public SerialPort serialPort;

	private String receiptStr = null;
	private ArrayList itemList = null;
	/**
	 * The order fields default to empty strings so that the labels built in initComponents read
	 * "STORE: " rather than "STORE: null" when no list is given.
	 */
	private String STOno ="";
	private String venue ="";
	private String store ="";
	private String warehouse ="";
	private String STODate = "";
	private String STOCreatedBy ="";
	private String STOSentDate ="";
	private String STOSentBy ="";
	/** Creates new form DefaultDesignForm */	
	public JFrameSTOReceipt(GraphicsDevice graphicsDevice) {
		initComponents();
		setWindowFull(graphicsDevice);
		setContentPane(wrapInBackgroundImage(jPanel1, new ImageIcon(Constants.IMAGE_RESOURCE_PATH+"/transfer_receipt_back.png")));
		jTable1.setRowHeight(40);
	}
	
	/**
	 * Unlike the constructor above, this one stores a parent for the back button and creates the
	 * on-screen keyboard used by setData and setKeyPadData.
	 */
	public JFrameSTOReceipt(JFrameParent parentObj, GraphicsDevice graphicsDevice) {
		initComponents();
		setWindowFull(graphicsDevice);
		setContentPane(wrapInBackgroundImage(jPanel1, new ImageIcon(Constants.IMAGE_RESOURCE_PATH+"/transfer_receipt_back.png")));
		parent = parentObj;
		jFrameKeyboard= new JFrameKeyboard(this);
		jTable1.setRowHeight(40);
	}
	public JFrameSTOReceipt(JFrameParent parentObj, String strTransactionNumber, GraphicsDevice graphicsDevice) {
		initComponents();
		setWindowFull(graphicsDevice);
		setContentPane(wrapInBackgroundImage(jPanel1, new ImageIcon(Constants.IMAGE_RESOURCE_PATH+"/transfer_receipt_back.png")));
		parent = parentObj;		
		this.strTransactionNumber = strTransactionNumber;		
		jFrameKeyboard= new JFrameKeyboard(this);
		jTable1.setRowHeight(40);
		setWindowFull(graphicsDevice);
	}
	
	/**
	 * Expects pReceiptList to hold, in this order, the number, store, warehouse, venue, created
	 * date, sent date, created-by and sent-by strings, then an ArrayList of String[] item rows. A
	 * non-empty list with fewer than nine entries throws IndexOutOfBoundsException, and a null or
	 * empty list leaves the defaults in place.
	 */
	public JFrameSTOReceipt(JFrameParent parentObj,GraphicsDevice graphicsDevice,ArrayList pReceiptList) {
		if(pReceiptList !=null && pReceiptList.size()>0){
			STOno = (String)pReceiptList.get(0); 
			store = (String)pReceiptList.get(1);
			warehouse = (String)pReceiptList.get(2);
			venue = (String)pReceiptList.get(3);
			STODate = (String)pReceiptList.get(4); 
			STOSentDate = (String)pReceiptList.get(5); 
			STOCreatedBy = (String)pReceiptList.get(6);
			STOSentBy = (String)pReceiptList.get(7);
			itemList =  (ArrayList)pReceiptList.get(8);
		}
		// Must run after the fields above are set, because initComponents reads them into the
		// labels and turns itemList into table rows.
		initComponents();
		setWindowFull(graphicsDevice);
		setContentPane(wrapInBackgroundImage(jPanel1, new ImageIcon(Constants.IMAGE_RESOURCE_PATH+"/transfer_receipt_back.png")));
		parent = parentObj;			
		jFrameKeyboard = new JFrameKeyboard(this);
		// Replaces the height of 50 set in initComponents, so rows end up 40 pixels high.
		jTable1.setRowHeight(40);
	}

	public void setFormName(String formName){
		FormName = formName;
	}

	public void setHotKeys(boolean flag){
		this.flag = flag;
	}

	public void formLoad() {
		jTable1.setRowHeight(40);
	}


	/**
	 * Appends to the existing columns vector, so it only works after initComponents has created
	 * that vector; names are added after any already present.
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
	 * Builds every widget with absolute bounds on a 1024x768 panel, then fills the table from
	 * itemList if present.
	 */
	private void initComponents() {
		jPanel1 = new JPanel();
		jButton1 = new JButton();
		jButtonOK = new JButton();
		jScrollPane1 = new JScrollPane();
		jButtonSupport=new JButton();
		
		rows = new Vector();
		columns = new Vector();
		String[] columnNames ={"ITEMID","SUPPLIER","DESCRIPTION","QTY.","RETAIL PRICE"};
		addColumns(columnNames);
		// Overrides isCellEditable so no cell can be edited in place; the table is display-only.
		tableModel = new DefaultTableModel() {
			public boolean isCellEditable(int rowIndex, int columnIndex) {				
				return false;
			}
		};
		// The model keeps the rows and columns vectors, so later additions to rows show up once
		// the model fires a change.
		tableModel.setDataVector(rows, columns);
		jTable1= new JTable();
		jTable1.setRowHeight(50);
		jTable1.setModel(tableModel);
		jButtonLogo = new JButton();
		
		
		// Form Definition starts here ......
		//

		getContentPane().setLayout(null);

		// Closing the window by its frame control does nothing; the back and OK buttons are the
		// ways out.
		setDefaultCloseOperation(javax.swing.WindowConstants.DO_NOTHING_ON_CLOSE);
		setTitle("[POS] Items Transfer Receipt");
		setResizable(false);

		// Panel Definitions Starts here ....
		jPanel1.setLayout(null);
		jPanel1.setBorder(javax.swing.BorderFactory.createBevelBorder(javax.swing.border.BevelBorder.RAISED));
		
		//Label Definitions Starts here .....
		
		
		jLabel1 = new JLabel();
		jLabel1.setFont(new java.awt.Font("Arial", 1, 20));
		jLabel1.setText("STORE TRANSFER ORDER DETAILS");
		jPanel1.add(jLabel1);
		jLabel1.setBounds(370,230,500,25);
		
		jLabelTransNo = new JLabel();
		jLabelTransNo.setFont(new java.awt.Font("Arial", 1, 14));
		jLabelTransNo.setText("STO NUMBER: ");
		jPanel1.add(jLabelTransNo);
		jLabelTransNo.setBounds(120,280,120,25);
		
		jLabelTransNoVal = new JLabel();
		jLabelTransNoVal.setFont(new java.awt.Font("Arial", 1, 14));
		// Only the STO number has a separate value label; the other labels join a caption and its
		// value into one string.
		jLabelTransNoVal.setText(STOno);
		jPanel1.add(jLabelTransNoVal);
		jLabelTransNoVal.setBounds(251,280,250,25);
		
		
		jLabelDate = new JLabel();
		jLabelDate.setFont(new java.awt.Font("Arial", 1, 14));
		jLabelDate.setText("CREATED ON: "+STODate);
		jPanel1.add(jLabelDate);
		jLabelDate.setBounds(625,280,250,25);
		
		jLabelDateVal = new JLabel();
		jLabelDateVal.setFont(new java.awt.Font("Arial", 1, 14));
		jLabelDateVal.setText("SENT ON: "+STOSentDate);
		jPanel1.add(jLabelDateVal);
		jLabelDateVal.setBounds(625,305,250,25);
		
		jLabelVenue = new JLabel();
		jLabelVenue.setFont(new java.awt.Font("Arial", 1, 14));
		jLabelVenue.setText("VENUE: "+venue);
		jPanel1.add(jLabelVenue);
		jLabelVenue.setBounds(120,305,250,25);
		
		jLabelStore = new JLabel();
		jLabelStore.setFont(new java.awt.Font("Arial", 1, 14));
		jLabelStore.setText("STORE: "+store);
		jPanel1.add(jLabelStore);
		jLabelStore.setBounds(120,330,250,25);
		
		jLabeWarehouse = new JLabel();
		jLabeWarehouse.setFont(new java.awt.Font("Arial", 1, 14));
		jLabeWarehouse.setText("WAREHOUSE: "+warehouse);
		jPanel1.add(jLabeWarehouse);
		jLabeWarehouse.setBounds(120,355,250,25);
				
		
		jLabelCreatedBy = new JLabel();
		jLabelCreatedBy.setFont(new java.awt.Font("Arial", 1, 14));
		jLabelCreatedBy.setText("CREATED BY: "+STOCreatedBy);
		jPanel1.add(jLabelCreatedBy);
		jLabelCreatedBy.setBounds(625,330,250,25);
		
		jLabelSentBy = new JLabel();
		jLabelSentBy.setFont(new java.awt.Font("Arial", 1, 14));
		jLabelSentBy.setText("SENT BY: "+STOSentBy);
		jPanel1.add(jLabelSentBy); 
		jLabelSentBy.setBounds(625,355,250,25);
		
		jLabelMessage = new JLabel();
		jLabelMessage.setFont(new java.awt.Font("Arial", 1, 12));		
		jLabelMessage.setText("ITEMS DETAILS ARE AS:");
		jPanel1.add(jLabelMessage);
		jLabelMessage.setBounds(120,382,720,15);
		
		ImageIcon backIcon = new ImageIcon(
				"res/images/back_but.png");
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
		jButton1.setBounds(898,650,97,87);	
		ImageIcon backIcon2 = new ImageIcon(
				"res/images/ok_button_fullsize.png");
		jButtonOK.setIcon(backIcon2);
		jButtonOK.setFont(new java.awt.Font("Arial", 1, 20));
		jButtonOK.setBorderPainted(false);
		jButtonOK.setContentAreaFilled(false);
		jButtonOK.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				jButtonOKActionPerformed(evt);
			}
		});
		
		jPanel1.add(jButtonOK);
		jButtonOK.setBounds(800,682,86,57);	
		

		jScrollPane1.addMouseListener(new MouseAdapter() {			
			public void mouseClicked(MouseEvent evt) {
			}
		});

		jTable1.setPreferredScrollableViewportSize(new Dimension(500, 70));
		jTable1.setModel(tableModel);
		jTable1.setRowSelectionAllowed(false);
		jTable1.getTableHeader().setReorderingAllowed(false);
		jTable1.setColumnSelectionAllowed(false);
		
		// Each item is a String[] of id, supplier, description, quantity and price, shown in the
		// same order as the column names. Price and quantity must parse as numbers, otherwise a
		// NumberFormatException leaves the constructor.
		if ( itemList != null && itemList.size() > 0) {
			String description = ""; 
			String itemId = ""; 
			String supplier = ""; 
			String quantity = "0";
			String price = "0";
			double totalPrice =0;
			double totalQty = 0;
			 for(int lCnt = 0; lCnt< itemList.size();lCnt++){
				 itemId = ((String[])itemList.get(lCnt))[0];
				 supplier = ((String[])itemList.get(lCnt))[1]; 
				 description = ((String[])itemList.get(lCnt))[2];
				 quantity =  ((String[])itemList.get(lCnt))[3];
				 price =  ((String[])itemList.get(lCnt))[4];
				 // Prices are summed as given, one per row, without multiplying by quantity. For
				 // example, prices "10.50" and "4.25" give 14.75, and quantities "2" and "3" give
				 // 5.0.
				 totalPrice += Float.parseFloat(price);
				 totalQty += Double.parseDouble(quantity);				
				 addRow(itemId, supplier, description,quantity,price);
				 description = ""; 
				 itemId = ""; 
				 supplier = ""; 
				 quantity = "";
				 price = "";
			 }
			 // Summary row with the summed quantity and price
			 addRow("Totals","","",Double.toString(totalQty),rounding.doubleToString(totalPrice));
		}	
		
		jScrollPane1.setViewportView(jTable1);
		
		jPanel1.add(jScrollPane1);
		jScrollPane1.setBounds(120,410,730,150);	
		ImageIcon supportIcon =null;
		
		if(Miscellaneous.isLiveSupportAvailable()){
			supportIcon = new ImageIcon("res/images/Chat_icon_on_white_bg.png");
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
		jButtonSupport.setBounds(50,585, 79, 80);
		ImageIcon logoIcon = new ImageIcon(					
				"images/MerchantLogo.jpg");
		if(logoIcon != null) {
			jButtonLogo.setIcon(logoIcon);

		}		
		jButtonLogo.setBorderPainted(false);
		jPanel1.add(jButtonLogo);
		jButtonLogo.setBounds(52,70,117,117);
		getContentPane().add(jPanel1);
		jPanel1.setBounds(0, 0, 1024, 768);
		
		// Binds the function-key actions to the panel; it runs after all the buttons have been
		// added to the panel.
		FunctionKeySetting.setActions(jPanel1, this, graphicsDevice);
		
		// Failures while loading the company logo are logged and the screen still opens without
		// it.
		try{
			String alternateImageLocation = Constants.IMAGE_RESOURCE_PATH+Constants.COMPANY_LOGO;
			if(alternateImageLocation != null && alternateImageLocation.trim().length() > 0){			
				ImageIcon logoIcon1 = new ImageIcon(					
						alternateImageLocation);
				JButton logoLabel = new JButton();
				logoLabel.setIcon(logoIcon1);
				logoLabel.setBorderPainted(false);
				logoLabel.setVisible(true);
				jPanel1.add(logoLabel);
				logoLabel.setBounds(18,683,145,64);
				logoLabel.setContentAreaFilled(false);
			}
			
		}catch(Exception ex){
			Constants.logger.info(ex.getMessage(), ex);
		}
		
		// pack runs last so that it sizes the frame around the finished panel.
		pack();
	}

	
	/**
	 * The keyboard only appears when the hardware settings enable it, and it is placed at this
	 * frame's top-left corner. It needs a constructor that created jFrameKeyboard.
	 */
	public void setKeyPadData(JTextArea field){
		if(HardwareSettingsTableHandler.isKeyBoardEnabled){
			jFrameKeyboard._setData(field);

			jFrameKeyboard.setLocation(this.getBounds().x, this.getBounds().y);
			jFrameKeyboard.setVisible(true);
		}
	}
	


	/**
	 * Makes a column invisible by setting both its minimum and maximum width to zero; the header's
	 * column model receives the same limits.
	 */
	private void HideColumn(int iColumn){
		jTable1.getColumnModel().getColumn(iColumn).setMaxWidth(0);
		jTable1.getColumnModel().getColumn(iColumn).setMinWidth(0);
		jTable1.getTableHeader().getColumnModel().getColumn(iColumn).setMaxWidth(0);
		jTable1.getTableHeader().getColumnModel().getColumn(iColumn).setMinWidth(0);

	}

	/**
	 * Each call installs a new centred renderer on the given column. A later structure change
	 * rebuilds the columns and drops the renderer.
	 */
	private void AlignColumn(int iColumn){
		DefaultTableCellRenderer tcrColumn = new DefaultTableCellRenderer();
		tcrColumn.setHorizontalAlignment(SwingConstants.CENTER);
		jTable1.getColumnModel().getColumn(iColumn).setCellRenderer(tcrColumn);

	}


	/**
	 * Does the same job as setKeyPadData, but for a single-line text field.
	 */
	public void setData(JTextField field) {
		if(HardwareSettingsTableHandler.isKeyBoardEnabled){
			jFrameKeyboard._setData(field);
			jFrameKeyboard.setLocation(this.getBounds().x, this.getBounds().y);
			jFrameKeyboard.setVisible(true);
		}
	}


	/**
	 * With a live session it clears the parent's submitFlag, shows the parent full screen again
	 * and closes this frame. Otherwise it opens the re-login screen. The frame is disposed in both
	 * cases, and it needs a non-null parent.
	 */
	private void jButton1ActionPerformed(java.awt.event.ActionEvent evt) {
		if (!UserManagement.getInstance().sessionTimedout()) {	
			parent.submitFlag = false;
			parent.setVisible(true);
			parent.setWindowFull(graphicsDevice);
			dispose();

		}else{
			UserManagement.getInstance().reLoginScreen();
			dispose();
		}

	}



	/**
	 * Opens a new utilities menu frame instead of returning to the parent, then closes this frame.
	 * A timed-out session goes to the re-login screen instead.
	 */
	private void jButtonOKActionPerformed(java.awt.event.ActionEvent evt) {
		if (!UserManagement.getInstance().sessionTimedout()) {
			JFrame jFrameMenuUtilities = new JFrameMenuUtils(graphicsDevice);
			jFrameMenuUtilities.setVisible(true);
			dispose();
		} else {
			UserManagement.getInstance().reLoginScreen();
			dispose();
		}

	}

	/**
	 * The Vector(12) is replaced at once by the five-cell row from createBlankElement.
	 * fireTableStructureChanged makes the table reread the model, and with it any column widths or
	 * renderers set earlier are rebuilt.
	 */
	public void addRow(String itemid, String supplier, String description,String quantity, String retailPrice) {
		Vector r = new Vector(12);
		 r = createBlankElement(itemid,supplier,description,quantity, retailPrice);
		jTable1.addNotify();
		jTable1.revalidate();
		rows.addElement(r);
		tableModel.fireTableStructureChanged();
	}
	
	/**
	 * The cell order must match the column names: id, supplier, description, quantity, price.
	 */
	public Vector createBlankElement(String itemid, String supplier, String description, String quantity, String retailPrice) {
		Vector t = new Vector();
		t.addElement(itemid);
		t.addElement(supplier);
		t.addElement(description);																										
		t.addElement(quantity);
		t.addElement(retailPrice);	
		return t;
	}

	/**
	 * On any model change it revalidates the table. The row and column range read from the event
	 * play no further part.
	 */
	public void tableChanged(TableModelEvent e) {
		String msg = "";
		jTable1.revalidate();
		int firstRow = e.getFirstRow();
		int lastRow = e.getLastRow();
		int column = e.getColumn();
	}

	/**
	 * A -1 row or column skips the selection call.
	 */
	public void selectCell(int row, int col) {
		if (row != -1 && col != -1) {
			jTable1.setRowSelectionInterval(row, row);
			jTable1.setColumnSelectionInterval(col, col);
		}
	}
	
    /**
     * Only when live support is available does it turn off always-on-top, so a support window is
     * not hidden behind this full-screen frame, and then create the support type selection.
     */
    private void jButtonjButtonSupportActionPerformed(ActionEvent evt) {
		
		if(Miscellaneous.isLiveSupportAvailable()){
			this.setAlwaysOnTop(false);
			SupportTypeSelection lSupportTypeSelection = new SupportTypeSelection();
			lSupportTypeSelection.setVisible(false);
			
		}
	}
	// Variables declaration - do not modify
	private JButton jButtonSupport;
	private JButton jButton1;
	private JButton jButtonLogo;
	private JButton jButtonOK;
	private JLabel jLabelTransNo;
	private JLabel jLabelTransNoVal;
	private JLabel jLabelDateVal;
	private JLabel jLabelStore;
	private JLabel jLabelVenue;
	private JLabel jLabelDate;
	private JLabel jLabeWarehouse;
	private JLabel jLabelCreatedBy;
	private JLabel jLabelSentBy;
	private JLabel jLabelCreatedBySign;
	private JLabel jLabelSentBySign;
	private JLabel jLabelMessage;
	private JLabel jLabelBlank;
	private JLabel jLabelBlank2;
	private JLabel jLabel1;
	private JPanel jPanel1;
	private JScrollPane jScrollPane1;
	private JTable jTable1;
}
