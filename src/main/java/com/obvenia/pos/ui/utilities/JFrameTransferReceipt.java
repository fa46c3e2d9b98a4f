/*
 * Builds a full-screen, read-only receipt for an item transfer or receive. The constructor that
 * takes a receipt list copies the header values and item rows into fields, and then initComponents
 * copies those fields into labels and into a table that ends with a totals row. The labels and the
 * table are filled only once, during construction, so the fields must already hold their values
 * before initComponents runs. Both the Back button and the OK button first check the user session:
 * if it has timed out, they open the re-login screen; otherwise Back shows the parent frame again
 * and OK opens the utilities menu, and both then dispose this frame.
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
import java.awt.GraphicsDevice;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Vector;

import javax.comm.SerialPort;
import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.SwingConstants;
import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.DefaultTableModel;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 
 * This form shows the receipt of an items transfer/receive.
 * 
 */
public class JFrameTransferReceipt extends JFrameParent implements TableModelListener {
    private static final long serialVersionUID = 7403716010372922761L;

    /**
     * Stored by setHotKeys.
     */
    private boolean flag = false;
    JFrameParent parent = null;
    JFrameKeyboard jFrameKeyboard = null;
    /**
     * The row vector and the column-name vector are handed to tableModel.setDataVector, so
     * appending to rows is how addRow adds lines to the table.
     */
    Vector rows;
    Vector columns;
    DefaultTableModel tableModel, tableModel2;
    String strTransactionNumber = null;
    String strBarCodeData = "";
    String FormName = null;
    public InputStream inputStream;
    public SerialPort serialPort;
    private String receiptStr = null;
    /**
     * Item rows taken from index 5 of the receipt list. Each element is read as a String[] holding
     * item id, supplier, description, quantity and price, in that order.
     */
    private ArrayList itemList = null;
    
    /**
     * Header values taken from indexes 0 to 4 of the receipt list. They stay null in every
     * constructor except the one that takes the list.
     */
    private String transactionNo = null;
    private String date = null;
    private String venue = null;
    private String source = null;
    private String destination = null;

    public static final Logger _logger = LoggerFactory.getLogger(JFrameTransferReceipt.class);

    // Variables declaration - do not modify         
    private javax.swing.JButton jButtonSupport;
    private javax.swing.JButton jButton1;
    private javax.swing.JButton jButtonOK;
    private javax.swing.JButton jButtonLogo;
    
    private javax.swing.JLabel jLabelTransNo;
    private javax.swing.JLabel jLabelTransNoVal;
    private javax.swing.JLabel jLabelDateVal;
    private javax.swing.JLabel jLabelVenueVal;
    
    private javax.swing.JLabel jLabelVenue;
    private javax.swing.JLabel jLabelDate;
    private javax.swing.JLabel jLabelEvent;
    
    private javax.swing.JLabel jLabelSource;
    private javax.swing.JLabel jLabelSourceVal;
    private javax.swing.JLabel jLabelDestination;
    private javax.swing.JLabel jLabelDestinationVal;
    
    private javax.swing.JLabel jLabelMessage;
    private javax.swing.JLabel jLabelMessage2;
    
    private javax.swing.JLabel jLabelPulledBy;
    private javax.swing.JLabel jLabelReceivedBy;
    private javax.swing.JLabel jLabelWHStaff;
    private javax.swing.JLabel jLabelBlank;
    
    private javax.swing.JLabel jLabel1;
    
    private javax.swing.JPanel jPanel1;
    private javax.swing.JScrollPane jScrollPane1;
    private javax.swing.JTable jTable1;
    // End of variables declaration                   

    /**
     * returns JFrameTransferReceipt object.
     */
    public JFrameTransferReceipt(GraphicsDevice graphicsDevice) {
        // The frame built by this constructor has no parent and no keyboard, so the Back button
        // and the keypad methods cannot be used on it.
        initComponents();
        setWindowFull(graphicsDevice);
        //load background image
        setContentPane(wrapInBackgroundImage(jPanel1, new ImageIcon(
                Constants.IMAGE_RESOURCE_PATH + "/transfer_receipt_back.png")));
        // This overrides the row height of 50 that initComponents sets.
        jTable1.setRowHeight(40);
    }

    /** Creates new form JFrame with parentObj. */
    public JFrameTransferReceipt(JFrameParent parentObj, GraphicsDevice graphicsDevice) {
        initComponents();
        setWindowFull(graphicsDevice);
        //load background image
        setContentPane(wrapInBackgroundImage(jPanel1, new ImageIcon(
                Constants.IMAGE_RESOURCE_PATH + "/transfer_receipt_back.png")));
        parent = parentObj;

        jFrameKeyboard = new JFrameKeyboard(this);
        jTable1.setRowHeight(40);
    }

    /**
     * Creates new JFrameTransferReceipt form with specified parent object and
     * transactionNumber.
     */
    public JFrameTransferReceipt(JFrameParent parentObj, String strTransactionNumber, GraphicsDevice graphicsDevice) {
        initComponents();
        setWindowFull(graphicsDevice);
        //load background image
        setContentPane(wrapInBackgroundImage(jPanel1, new ImageIcon(
                Constants.IMAGE_RESOURCE_PATH + "/transfer_receipt_back.png")));
        parent = parentObj;
        this.strTransactionNumber = strTransactionNumber;
        jFrameKeyboard = new JFrameKeyboard(this);
        jTable1.setRowHeight(40);
        // setWindowFull is called a second time here, after every other step of this constructor.
        setWindowFull(graphicsDevice);
    }
    
    /** Creates new form JFrame with parentObj. */
    public JFrameTransferReceipt(JFrameParent parentObj, GraphicsDevice graphicsDevice,ArrayList pReceiptList) {
    	
    	// The fields are filled before initComponents runs, because initComponents reads them only
    	// once to set label texts and table rows. A non-empty list must hold at least six
    	// elements, or get(5) throws IndexOutOfBoundsException. A null or empty list leaves every
    	// header label blank and the table with no rows.
    	if( pReceiptList != null && pReceiptList.size() > 0){
    		
    		itemList = (ArrayList)pReceiptList.get(5);
    		transactionNo = (String)pReceiptList.get(0);
    		date = (String)pReceiptList.get(1);
    		venue = (String)pReceiptList.get(2);
    		source = (String)pReceiptList.get(3);
    		destination = (String)pReceiptList.get(4); 
    			
    	}
    	_logger.debug(" Transaction Number :: "+transactionNo);
    	_logger.debug(" Date :: "+date);
    	_logger.debug(" Venue :: "+venue);
    	_logger.debug(" Source :: "+source);
    	_logger.debug(" Destination :: "+destination);
    	
    	// The count logged here is the size of the outer receipt list, not the length of the item
    	// list at index 5.
    	_logger.debug(" No. of Items :: "+(pReceiptList != null ? pReceiptList.size() : 0));
    	
        initComponents();
        setWindowFull(graphicsDevice);
        //load background image
        setContentPane(wrapInBackgroundImage(jPanel1, new ImageIcon(
                Constants.IMAGE_RESOURCE_PATH + "/transfer_receipt_back.png")));
        // Unlike the other constructors, this one creates the keyboard before it assigns parent.
        jFrameKeyboard = new JFrameKeyboard(this);
        parent = parentObj;
        
        jTable1.setRowHeight(40);
   }

    public void setFormName(String formName) {
        FormName = formName;
    }

    public void setHotKeys(boolean flag) {
        this.flag = flag;
    }    

    public void formLoad() {

        // Puts back the row height of 40 that the constructors set after initComponents.
        jTable1.setRowHeight(40);
    
    }

    /** Adds columns to vector */
    public void addColumns(String colName[]) {
        // Appends the names to the shared columns vector, so the vector must exist before this is
        // called. initComponents creates it just before its call.
        for (int i = 0; i < colName.length; i++) {
            columns.addElement(colName[i]);
        }
    }

    /** Sets TransactionNumber to form */
    public void setTransactionNumber(String strTransactionNo) {
        // This sets strTransactionNumber only. The transaction number label keeps the text of
        // transactionNo from construction.
        strTransactionNumber = strTransactionNo;
    }

    /** This method is called from within the constructor to
     * initialize the form.
     */  
    private void initComponents() {
        jPanel1 = new javax.swing.JPanel();
        jButton1 = new javax.swing.JButton();

        jButtonOK = new javax.swing.JButton();
        jScrollPane1 = new javax.swing.JScrollPane();

        jButtonSupport = new javax.swing.JButton();

        // Fresh vectors are created on every build. The five names below fix the column order that
        // createBlankElement must follow.
        rows = new Vector();
		columns = new Vector();
		String columnNames[] = { "ITEMID", "SUPPLIER",
                "DESCRIPTION", "QTY", "RETAIL PRICE"}; 
		addColumns(columnNames);
		// Every cell reports itself as not editable, so the receipt table cannot be changed by the
		// user.
		tableModel = new DefaultTableModel() {
			@Override
			public boolean isCellEditable(int row, int col) {
				return false;
			}
		};

		tableModel.setDataVector(rows, columns);
        jTable1 = new javax.swing.JTable();
        jTable1.setRowHeight(50);
        jTable1.setModel(tableModel);

        jButtonLogo = new javax.swing.JButton();
        // to set null layout for this frame
        getContentPane().setLayout(null);
        setDefaultCloseOperation(javax.swing.WindowConstants.DO_NOTHING_ON_CLOSE);
        setTitle("[POS] Items Transfer/Receive Receipt");
        setResizable(false);

        // In the shown constructors, parent is assigned only after initComponents returns, so this
        // branch does not run when the frame is built.
        if (parent != null) {
            setLocation(parent.getBounds().x, parent.getBounds().y);
        }
        // The panel uses absolute pixel bounds throughout and is later sized to 1024 by 768.
        jPanel1.setLayout(null);

        jPanel1.setBorder(javax.swing.BorderFactory
                .createBevelBorder(javax.swing.border.BevelBorder.RAISED));
        
        jLabel1 = new javax.swing.JLabel();
        jLabel1.setFont(new java.awt.Font("Arial", 1, 20));
        jLabel1.setText(""); 
        jPanel1.add(jLabel1);
        jLabel1.setBounds(370, 230, 500, 25);
        
        jLabelTransNo = new javax.swing.JLabel();
        jLabelTransNo.setFont(new java.awt.Font("Arial", 0, 14));
        jLabelTransNo.setText("TRANSACTION NUMBER"); 
        jPanel1.add(jLabelTransNo);
        jLabelTransNo.setBounds(120, 280, 200, 25);
        
        jLabelTransNoVal = new javax.swing.JLabel();
        jLabelTransNoVal.setFont(new java.awt.Font("Arial", 0, 14));
        // The label takes the value of transactionNo at this moment. A null value gives an empty
        // label.
        jLabelTransNoVal.setText(transactionNo); 
        jPanel1.add(jLabelTransNoVal);
        jLabelTransNoVal.setBounds(625, 280, 250, 25);
        
        jLabelDate = new javax.swing.JLabel();
        jLabelDate.setFont(new java.awt.Font("Arial", 0, 14));
        jLabelDate.setText("DATE: "); 
        jPanel1.add(jLabelDate);
        jLabelDate.setBounds(120, 305, 50, 25);
        
        jLabelDateVal = new javax.swing.JLabel();
        jLabelDateVal.setFont(new java.awt.Font("Arial", 0, 14));
        jLabelDateVal.setText(date); 
        jPanel1.add(jLabelDateVal);
        jLabelDateVal.setBounds(170, 305, 100, 25);
        
        jLabelVenue = new javax.swing.JLabel();
        jLabelVenue.setFont(new java.awt.Font("Arial", 0, 14));
        jLabelVenue.setText("VENUE: "); 
        jPanel1.add(jLabelVenue);
        jLabelVenue.setBounds(350, 305, 70, 25);
        
        jLabelVenueVal = new javax.swing.JLabel();
        jLabelVenueVal.setFont(new java.awt.Font("Arial", 0, 14));
        jLabelVenueVal.setText(venue);
        jPanel1.add(jLabelVenueVal);
        jLabelVenueVal.setBounds(400, 305, 200, 25);
        
        jLabelEvent = new javax.swing.JLabel();
        jLabelEvent.setFont(new java.awt.Font("Arial", 0, 14));
        // EVENT, PULLED BY, RECEIVED BY and the underscore line are fixed printed text. No field
        // supplies their values.
        jLabelEvent.setText("EVENT: __________");
        jPanel1.add(jLabelEvent);
        jLabelEvent.setBounds(625, 305, 200, 25);
        
        jLabelSource = new javax.swing.JLabel();
        jLabelSource.setFont(new java.awt.Font("Arial", 0, 14));
        jLabelSource.setText("TRANSFERRED BY: ");
        jPanel1.add(jLabelSource);
        jLabelSource.setBounds(120, 330, 110, 25);
        
        jLabelSourceVal = new javax.swing.JLabel();
        jLabelSourceVal.setFont(new java.awt.Font("Arial", 0, 14));
        jLabelSourceVal.setText(source);
        jPanel1.add(jLabelSourceVal);
        jLabelSourceVal.setBounds(230, 330, 400, 25);
        
        jLabelDestination = new javax.swing.JLabel();
        jLabelDestination.setFont(new java.awt.Font("Arial", 0, 14));
        jLabelDestination.setText("TRANSFERRED TO: ");
        jPanel1.add(jLabelDestination);
        jLabelDestination.setBounds(625, 330, 130, 25);
        
        jLabelDestinationVal = new javax.swing.JLabel();
        jLabelDestinationVal.setFont(new java.awt.Font("Arial", 0, 14));
        jLabelDestinationVal.setText(destination);
        jPanel1.add(jLabelDestinationVal);
        jLabelDestinationVal.setBounds(735, 330, 400, 25);
        
        jLabelMessage = new javax.swing.JLabel();
        jLabelMessage.setFont(new java.awt.Font("Arial", 0, 12));
        jLabelMessage.setText("This form is used to do current inventory movement such as Stand Add-ons,Comps,Accounts Receivable,or transfers back to the "); 
        jPanel1.add(jLabelMessage);
        jLabelMessage.setBounds(120, 365, 820, 15);
        
        jLabelMessage2 = new javax.swing.JLabel();
        jLabelMessage2.setFont(new java.awt.Font("Arial", 0, 12));
        jLabelMessage2.setText("Warehouse. When Pulling Merchandise,have the master inventory list on hand to ensure correct information(item number,etc)."); 
        jPanel1.add(jLabelMessage2);
        jLabelMessage2.setBounds(120, 380, 820, 15);
        
        jLabelPulledBy = new javax.swing.JLabel();
        jLabelPulledBy.setFont(new java.awt.Font("Arial", 0, 14));
        jLabelPulledBy.setText("PULLED BY: ");  
        jPanel1.add(jLabelPulledBy);
        jLabelPulledBy.setBounds(120, 580, 200, 15);
        
        jLabelReceivedBy = new javax.swing.JLabel();
        jLabelReceivedBy.setFont(new java.awt.Font("Arial", 0, 14));
        jLabelReceivedBy.setText("RECEIVED BY: ");
        jPanel1.add(jLabelReceivedBy);
        jLabelReceivedBy.setBounds(700, 580, 150, 15);

        jLabelBlank = new javax.swing.JLabel();
        jLabelBlank.setFont(new java.awt.Font("Arial", 0, 14));
        jLabelBlank.setText("________________________________");  
        jPanel1.add(jLabelBlank);
        jLabelBlank.setBounds(120, 600, 500, 20);
        
        jLabelWHStaff = new javax.swing.JLabel();
        jLabelWHStaff.setFont(new java.awt.Font("Arial", 0, 14));
        jLabelWHStaff.setText("WAREHOUSE STAFF ");
        jPanel1.add(jLabelWHStaff);
        jLabelWHStaff.setBounds(200, 620, 250, 15); 
        
        // sets image icon to back button from res/images/back_but.png
        ImageIcon backIcon = new ImageIcon("res/images/back_but.png");
        jButton1.setIcon(backIcon);
        jButton1.setFont(new java.awt.Font("Arial", 1, 20));

        jButton1.setBorderPainted(false);

        // sets background of the button to transparent
        jButton1.setContentAreaFilled(false);
        jButton1.setFocusPainted(false);
        // Back delegates to jButton1ActionPerformed, which needs both parent and FormName to be
        // set.
        jButton1.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jButton1ActionPerformed(evt);
            }
        });
        jPanel1.add(jButton1);
        // back button position is set.
        jButton1.setBounds(898, 650, 97, 87);
        
        
        // sets image icon to OK button from res/images/ok_button_fullsize.png
        ImageIcon backIcon2 = new ImageIcon("res/images/ok_button_fullsize.png");
        jButtonOK.setIcon(backIcon2);
        jButtonOK.setFont(new java.awt.Font("Arial", 1, 20));
      
        jButtonOK.setBorderPainted(false);
        jButtonOK.setBorderPainted(false);
        // sets background of the button to transparent
        jButtonOK.setContentAreaFilled(false);
        // OK leads to the utilities menu rather than to the parent frame.
        jButtonOK.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jButtonOKActionPerformed(evt);
            }
        });
        jPanel1.add(jButtonOK);
        // OK button position is set.
        jButtonOK.setBounds(800, 682, 86, 57);

        jScrollPane1.addMouseListener(new java.awt.event.MouseAdapter() {
            public void mouseClicked(java.awt.event.MouseEvent evt) {
            
            }
        });

        // The scroll pane's setBounds below gives the visible size of the table area.
        jTable1.setPreferredScrollableViewportSize(new Dimension(500, 70));
        // Set the Items Table
        jTable1.setModel(tableModel);
        jTable1.setRowSelectionAllowed(false);
        jTable1.getTableHeader().setReorderingAllowed(false);
        jTable1.setColumnSelectionAllowed(false);
        
        // Item rows and the totals row are added only when the list has at least one item. An
        // empty item list therefore shows no totals row.
        if (null != itemList && itemList.size() > 0){
        	
        	String description = "";
        	String itemId = "";
        	String supplier = "";
        	String quantity = "";
        	String price = "";
        	double totalPrice = 0.0;
        	double totalQty = 0.0;
        	
			for (int lCnt = 0; lCnt < itemList.size(); lCnt++) {

				// Each array needs at least five entries, or this throws
				// ArrayIndexOutOfBoundsException.
				itemId =  ((String[])itemList.get(lCnt))[0];
				supplier = ((String[])itemList.get(lCnt))[1];
				description = ((String[])itemList.get(lCnt))[2];
				quantity = ((String[])itemList.get(lCnt))[3];
				price = ((String[])itemList.get(lCnt))[4];
				// Double.parseDouble throws NumberFormatException on text that is not a number,
				// and that ends construction. The price column is summed as given and is not
				// multiplied by quantity. For example, rows (qty "2", price "4.50") and (qty "3",
				// price "1.25") give totalQty 5.0 and totalPrice 5.75.
				totalPrice += Double.parseDouble(price);
				totalQty += Double.parseDouble(quantity);

				// Each call appends to rows and fires a structure change, so the table redraws
				// once per item.
				addRow(itemId,supplier,description,quantity,price);
				//resetting variables
				description = "";
	        	itemId = "";
	        	supplier = "";
	        	quantity = "";
	        	price = "";
        	}
			
			// for total Values
			addRow("Totals","","",Double.toString(totalQty),rounding.doubleToString(totalPrice));
			
        }
            
        // The table is placed in the viewport only after all rows, including the totals row, have
        // been added.
        jScrollPane1.setViewportView(jTable1);

        jPanel1.add(jScrollPane1);
        jScrollPane1.setBounds(120, 410, 730, 150);
       

        // sets images icon to support button from res/images/Chat_icon_on_white_bg.png
        ImageIcon supportIcon = null;
        if(Miscellaneous.isLiveSupportAvailable()){
            supportIcon = new ImageIcon("res/images/Chat_icon_on_white_bg.png");            
        } else {
            supportIcon = new ImageIcon("res/images/Chat_icon_on_white_bg.png");
        }
        jButtonSupport.setIcon(supportIcon);
        jButtonSupport.setFont(new java.awt.Font("Arial", 1, 18));

        jButtonSupport.setBorder(BorderFactory.createEmptyBorder(1, 1, 1, 1));
        
        jButtonSupport.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jButtonjButtonSupportActionPerformed(evt);
            }
        });
        jPanel1.add(jButtonSupport);
        // position of the support button is set.
        jButtonSupport.setBounds((50), (585), 79, 80);

        ImageIcon logoIcon = new ImageIcon("images/MerchantLogo.jpg");
        if (logoIcon != null) {
			jButtonLogo.setIcon(logoIcon);
		}	
        jButtonLogo.setBorderPainted(false);
        jPanel1.add(jButtonLogo);
        jButtonLogo.setBounds((52),(70), 117, 117);        
        getContentPane().add(jPanel1);
        jPanel1.setBounds(0, 0, 1024, 768);
        // Registers the shared function-key actions on the panel, passing the inherited
        // graphicsDevice field.
        FunctionKeySetting.setActions(jPanel1, JFrameTransferReceipt.this, graphicsDevice);
        
        // A failure while placing the company logo is logged at info level and does not stop the
        // form from being built.
        try {
			String alternateImageLocation = Constants.IMAGE_RESOURCE_PATH + Constants.COMPANY_LOGO;
			if (null != alternateImageLocation && alternateImageLocation.trim().length() > 0) {
				// sets image icon to Company logo button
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
			Constants.logger.info(ex.getMessage(), ex);
		}
        // pack runs last. The constructors then call setWindowFull, which follows it.
        pack();
    }

    /**
     * set the passing object to the key board
     */
    public void setKeyPadData(final JTextArea field) {
        // The keyboard opens only when the hardware setting enables it. jFrameKeyboard must be
        // non-null, which is not the case with the single-argument constructor.
        if (HardwareSettingsTableHandler.isKeyBoardEnabled) {
            jFrameKeyboard._setData(field);
            // The keyboard is placed at this frame's top-left corner.
            jFrameKeyboard.setLocation(getBounds().x, getBounds().y);
            jFrameKeyboard.setVisible(true);
        }  
    }

    /**
     * Set the Index of Column to be invisible.
     */
    private void HideColumn(int iColumn) {
        // Setting both the maximum and the minimum width to zero collapses the column, while its
        // data stays in the model.
        jTable1.getColumnModel().getColumn(iColumn).setMaxWidth(0);
        jTable1.getColumnModel().getColumn(iColumn).setMinWidth(0);
        // The same widths are applied through the header's column model.
        jTable1.getTableHeader().getColumnModel().getColumn(iColumn).setMaxWidth(
                0);
        jTable1.getTableHeader().getColumnModel().getColumn(iColumn).setMinWidth(
                0);

    }

    /**
     * Set the Index of Column to be align center.
     */
    private void AlignColumn(int iColumn) {
        //Center Align the Column Data
        DefaultTableCellRenderer tcrColumn = new DefaultTableCellRenderer();
        // A new renderer is made for each call, so each aligned column has its own instance.
        tcrColumn.setHorizontalAlignment(SwingConstants.CENTER);
        jTable1.getColumnModel().getColumn(iColumn).setCellRenderer(tcrColumn);

    }

    /**
     * set the passing object to the key board
     */
    public void setData(JTextField field) {
        // Same as setKeyPadData, but for a single-line text field.
        if (HardwareSettingsTableHandler.isKeyBoardEnabled) {
            jFrameKeyboard._setData(field);
            jFrameKeyboard.setLocation(getBounds().x, getBounds().y);
            jFrameKeyboard.setVisible(true);
        }

    }

    /** Goes back to parent form */
    private void jButton1ActionPerformed(java.awt.event.ActionEvent evt) {

        // A timed-out session skips the parent frame and sends the user to the re-login screen.
        if (!UserManagement.getInstance().sessionTimedout()) {

            // FormName must have been set with setFormName before Back is pressed, or equals
            // throws NullPointerException. Only the JFrameTransfer case also re-enables the
            // parent.
            if (FormName.equals("JFrameTransfer")) {
                // Clears the parent's submit flag before the parent is shown again.
                parent.submitFlag = false;
                parent.setVisible(true);
                parent.setEnabled(true);
				parent.setWindowFull(graphicsDevice);
                dispose();

            } else {
                parent.submitFlag = false;
				parent.setVisible(true);
				parent.setWindowFull(graphicsDevice);
                this.dispose();

            }

        } else {
            UserManagement.getInstance().reLoginScreen();
            this.dispose();
        }

    }

    private void jButtonOKActionPerformed(java.awt.event.ActionEvent evt) {

        if (!UserManagement.getInstance().sessionTimedout()) {

            // Opens a new utilities menu on the inherited graphics device in place of returning to
            // the parent.
            JFrame jFrameMenuUtilities = new JFrameMenuUtils(graphicsDevice);
            jFrameMenuUtilities.setVisible(true);
            jFrameMenuUtilities.setEnabled(true);
            this.dispose();

        } else {
            UserManagement.getInstance().reLoginScreen();
            this.dispose();
        }

    }

    public void addRow(String itemid, String supplier,
            String description, String quantity, String retailPrice) {

        // The initial capacity has no effect, because the vector is replaced on the next line.
        Vector r = new Vector(12); //Initial capacity

        r = createBlankElement(itemid, supplier, description, quantity, retailPrice);

        // addNotify and revalidate run before the row is appended. The following
        // fireTableStructureChanged is what makes the model's listeners rebuild the columns and
        // read the new rows.
        jTable1.addNotify();
        jTable1.revalidate();
        // The row lands at the end of the list, so rows keep their insertion order and the totals
        // row stays last.
        rows.addElement(r);
        tableModel.fireTableStructureChanged();
    }

    public Vector createBlankElement(String itemid, String supplier,
        String description, String quantity, String retailPrice) {
        // The five values are added in the same order as columnNames in initComponents. Changing
        // one order without the other misaligns the columns.
        Vector t = new Vector();

        t.addElement(itemid);
        t.addElement(supplier);
        t.addElement(description);
        t.addElement(quantity);
        t.addElement(retailPrice);

        return t;
    }

    /**
     * The handler only revalidates the table. The row and column indexes it reads are not used.
     */
    public void tableChanged(TableModelEvent e) {
        String msg = "";
        jTable1.revalidate();

        int row = e.getFirstRow();
        int last_row = e.getLastRow();
        int col = e.getColumn();

    }

    // Function To Select Particular Cell Of Items Table
    public void selectCell(int row, int col) {
        // A value of -1 in either index, the usual "none" value from JTable, leaves the selection
        // unchanged.
        if (!(row == -1 || col == -1)) {
            jTable1.setRowSelectionInterval(row, row);
            jTable1.setColumnSelectionInterval(col, col);
        }
    }   

    private void jButtonjButtonSupportActionPerformed(java.awt.event.ActionEvent evt) {
        // Nothing happens unless live support is available.
        if (Miscellaneous.isLiveSupportAvailable()) {
            // Always-on-top is turned off before the support selection is created.
            setAlwaysOnTop(false);//to set jframe alwayson top false. 
            SupportTypeSelection lSupportTypeSelection = new SupportTypeSelection();
            lSupportTypeSelection.setVisible(false);
        }
    }
}
