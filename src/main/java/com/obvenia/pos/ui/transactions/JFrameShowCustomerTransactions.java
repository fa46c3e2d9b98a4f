/*
 * Shows one customer's purchase, refund and exchange history in a full-screen window with six
 * tabs, where each tab pairs its summary figures with a non-editable table, and lets the user
 * print a receipt for a chosen transaction. The constructor stores the customer number and name,
 * builds every component in initComponents, then calls getAllCustomerTxnData. That method asks
 * ExternalRequestProcessor for a nine-slot result and, when the answer is null or empty, builds a
 * list of the same shape from local SQL in getCustomerTxnInfofromLocal. Each slot either sets
 * summary labels or supplies rows, which the addRow methods append to Vectors that the table
 * models hold as their data. The print button tries a local lookup first and falls back to a
 * remote request that printReceipt formats, while the back button hands control back to the parent
 * frame.
 */
package com.obvenia.pos.ui.transactions;

import com.obvenia.externalinterface.ExternalRequestProcessor;
import com.obvenia.pos.configuration.ConfigurationFactory;
import com.obvenia.pos.configuration.InstallSetup;
import com.obvenia.pos.databasehandler.BulkDBOperationsTableHandler;
import com.obvenia.pos.databasehandler.GeneralSettingsTableHandler;
import com.obvenia.pos.hardware.PosPrinter.PrintReportString;
import com.obvenia.pos.transactions.POSTransaction;
import com.obvenia.pos.transactions.TransactionLocalDataService;
import com.obvenia.pos.ui.constants.ConstantMessages;
import com.obvenia.pos.usermanagement.UserManagement;
import com.obvenia.utilities.Constants;
import com.obvenia.utilities.JFrameParent;
import com.obvenia.utilities.Miscellaneous;

import java.awt.GraphicsDevice;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.security.Security;
import java.util.ArrayList;
import java.util.Properties;
import java.util.Vector;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollBar;
import javax.swing.JTabbedPane;
import javax.swing.JTable;
import javax.swing.border.BevelBorder;
import javax.swing.border.SoftBevelBorder;
import javax.swing.table.DefaultTableModel;

/**
 * This class is to show the Individual Cutomer Purchase, Refund, Exchage details 
 *
 */
public class JFrameShowCustomerTransactions extends JFrameParent{

	 /**
	  * Frame that opened this window. The back handler clears its submitFlag, shows it full screen
	  * and re-enables it, and only then disposes this frame.
	  */
	 JFrameParent parent = null;
   	    
    POSTransaction transactionObj = null;  
   
    
    /**
     * Name of the opening form, set through setFormName. The back handler calls equalsIgnoreCase
     * on it to decide whether the parent is a JFrameCustomer, so it has to be set before the back
     * button is pressed.
     */
    String FormName = null;
    
    /**
     * Column-header Vectors, one per table. initComponents fills each one exactly once through
     * addColumns and then passes it to the matching model's setDataVector. The three summary
     * tables get the four transaction columns and the three item-wise tables get the seven item
     * columns.
     */
    Vector<String>mPurchaseAnalVec = null;
    Vector<String>mPurchaseAnalIteamVec = null;
    Vector<String>mRefundAnalVec = null;
    Vector<String>mRefundAnalItamVec = null;
    Vector<String>mExchangeAnalVec = null;
    Vector<String>mExchangeAnalItemVec = null;
    
    /**
     * Row Vectors 1 to 6 are the data Vectors of the six table models, in tab order: purchase,
     * purchase items, refund, refund items, exchange, exchange items. The addRow methods append
     * straight to them and then fire a model event. That only shows rows because each model was
     * given this same Vector in initComponents.
     */
    Vector mpurchaserows1 = null;
    Vector mpurchaserows2 = null;
    Vector mpurchaserows3 = null;
    Vector mpurchaserows4 = null;
    Vector mpurchaserows5 = null;
    Vector mpurchaserows6 = null;
    /**
     * Models for the visible tables. mDefaulttableModelPurchase backs jTablePurchaseAn.
     * PurchaseItemWise, Refund, RefundItemWise, Exchange and ExchangeItemWise back jTable2,
     * jTable3, jTable4, jTable5 and jTable6 in that order.
     */
    DefaultTableModel mDefaulttableModelPurchase;
    DefaultTableModel mDefaulttableModel1;
    DefaultTableModel mDefaulttableModelPurchaseItemWise;
    DefaultTableModel mDefaulttableModelRefund;
    DefaultTableModel mDefaulttableModelRefundItemWise;
    DefaultTableModel mDefaulttableModelExchange;
    DefaultTableModel mDefaulttableModelExchangeItemWise;
    /**
     * Purchase summary table on the first tab. When the print handler looks for a selected row, it
     * checks this table before jTable3 and jTable5.
     */
    JTable jTablePurchaseAn = null;
    /**
     * jPanelSCT is the root panel, with a null layout and bounds 0,0 1024x840. It holds the
     * customer labels, the tab pane, the print, back and logo buttons, and is wrapped in the
     * background image to become the content pane. jPanel1 to jPanel6 are the six tab pages in tab
     * order.
     */
    JPanel jPanelSCT = null;
    JPanel jPanel1 = null;
    JPanel jPanel2 = null;
    JPanel jPanel3 = null;
    JPanel jPanel4 = null;
    JPanel jPanel5 = null;
    JPanel jPanel6 = null;    

    private javax.swing.JTable jTable1;
    private javax.swing.JTable jTable2;
    private javax.swing.JTable jTable3;
    private javax.swing.JTable jTable4;
    private javax.swing.JTable jTable5;
    private javax.swing.JTable jTable6;
    
    /**
     * Customer number and name passed to the constructor. initComponents creates a value label for
     * each only when it is non-null, and getAllCustomerTxnData loads data only when the number is
     * non-blank after trimming.
     */
    String   lCustomerNo = null;
    String   lCustomerName = null;
    
    private javax.swing.JTabbedPane tabbedPane = new javax.swing.JTabbedPane();
    
    //Variables of Purchase Analysis
    private String lPLastdate =  "";    
    /**
     * Initial texts for the summary value labels. They are still empty when initComponents reads
     * them, so every value label starts blank until getAllCustomerTxnData writes the real figures
     * directly into the labels.
     */
    private String lPLastAmt = "";
    private String lPLastYTDAmt = "";
    private String lPTotalAmtdate = "";    
    private String lPTotalYTDTra = "";
    private String lPTotalTran = "";
    
    /**
     * Of these buttons, only jButtonPrint and jButton2, the back button, get an icon, an action
     * listener and a position on jPanelSCT.
     */
    private javax.swing.JButton jButtonLast;
    private javax.swing.JButton jButtonCCDraft;
    private javax.swing.JButton jButton1;
    private javax.swing.JButton jButton2;
    private JButton jButtonPrint;
    
    /**
     * Caption labels carry no V suffix. Those without a number or with suffix 1 sit on the
     * purchase summary page, suffix 2 on the refund page and suffix 3 on the exchange page. The
     * same captions repeat on all three pages at the same coordinates.
     */
    private javax.swing.JLabel jLabelCustomername;
    private javax.swing.JLabel jNumber;
    private javax.swing.JLabel jLabelPurAnal;
    private javax.swing.JLabel jLabelLastAmt;
    private javax.swing.JLabel jLabelTotalYTDAmt;
    private javax.swing.JLabel jLabelTotalYTDTra;
    private javax.swing.JLabel jLabelTotalAmt;
    private javax.swing.JLabel jLabelTotalTra;
    private javax.swing.JLabel jLabelPurAnaItemwise;   
    private javax.swing.JLabel jLabelItamId;
    private javax.swing.JLabel jLabelUPC;
    private javax.swing.JLabel jLabelUnitCost;   
    private javax.swing.JLabel jLabelTax;
    private javax.swing.JLabel jLabelDiscount;
    private javax.swing.JLabel jLabelSellingPrice;
    
    private javax.swing.JLabel jLabelLastDate;
    private javax.swing.JLabel jLabelLastAmtount;
    private javax.swing.JLabel jLabelLastTotalYTDAmt;
    private javax.swing.JLabel jLabelTotalYTDTransaction;
    private javax.swing.JLabel jLabelTotalAmount;
    private javax.swing.JLabel jLabelToalTrans;
    private javax.swing.JLabel jLabelItemId;
    private javax.swing.JLabel jLabelItamUPC;
    private javax.swing.JLabel jLabelLastDes;
    private javax.swing.JLabel jLabelRefundAnalysis;
    private javax.swing.JLabel jLabelLstDate;
    private javax.swing.JLabel jLabelLastAmount;
    private javax.swing.JLabel jLabelTotaYTD1;
    private javax.swing.JLabel jLabelTotaYTDTra1;
    private javax.swing.JLabel jLabelTotalAmt1;
    private javax.swing.JLabel jLabelTotalTra1;
    private javax.swing.JLabel jLabelLstDate2;
    private javax.swing.JLabel jLabelLastAmount2;
    private javax.swing.JLabel jLabelTotaYTD2;
    private javax.swing.JLabel jLabelTotaYTDTra2;
    private javax.swing.JLabel jLabelTotalAmt2;
    private javax.swing.JLabel jLabelTotalTra2;
    private javax.swing.JLabel jLabelLstDate3;
    private javax.swing.JLabel jLabelLastAmount3;
    private javax.swing.JLabel jLabelTotaYTD3;
    private javax.swing.JLabel jLabelTotaYTDTra3;
    private javax.swing.JLabel jLabelTotalAmt3;
    private javax.swing.JLabel jLabelTotalTra3;
    /**
     * Labels ending in V hold the values shown beside the captions with the same stem.
     * getAllCustomerTxnData sets them from summary slots 0, 3 and 6 for the suffixes 1 or none, 2
     * and 3.
     */
    private javax.swing.JLabel jLabelLstDateV;
    private javax.swing.JLabel jLabelLastAmountV;
    private javax.swing.JLabel jLabelTotaYTD1V;
    private javax.swing.JLabel jLabelTotaYTDTra1V;
    private javax.swing.JLabel jLabelTotalAmt1V;
    private javax.swing.JLabel jLabelTotalTra1V;
    private javax.swing.JLabel jLabelLstDate2V;
    private javax.swing.JLabel jLabelLastAmount2V;
    private javax.swing.JLabel jLabelTotaYTD2V;
    private javax.swing.JLabel jLabelTotaYTDTra2V;
    private javax.swing.JLabel jLabelTotalAmt2V;
    private javax.swing.JLabel jLabelTotalTra2V;
    private javax.swing.JLabel jLabelLstDate3V;
    private javax.swing.JLabel jLabelLastAmount3V;
    private javax.swing.JLabel jLabelTotaYTD3V;
    private javax.swing.JLabel jLabelTotaYTDTra3V;
    private javax.swing.JLabel jLabelTotalAmt3V;
    private javax.swing.JLabel jLabelTotalTra3V;
    private javax.swing.JLabel jLabelItemUnitCost;
    private javax.swing.JLabel jLabelItemTax;
    private javax.swing.JLabel jLabelItamDiscount;
    private javax.swing.JLabel jLabelItemSellingPrice;
    private javax.swing.JLabel jLabelTransactionNumber;
    private javax.swing.JLabel jLabelItemIdExc;
    private javax.swing.JLabel jLabelLastDateExc;
    private javax.swing.JLabel jLabelLastAmtExc;
    private javax.swing.JLabel jLabelToalTransExc;
    private javax.swing.JLabel jLabelTotalAmtExc;
    private javax.swing.JLabel jLabelTotalTransactionExc;
    private javax.swing.JLabel jLabelLastDesExc;
    private javax.swing.JLabel jLabelNotePurChase1;
    private javax.swing.JLabel jLabelNotePurChase2;
    private javax.swing.JLabel jLabelNotePurChase3;
    private javax.swing.JList jList1;
    private javax.swing.JPanel jPanelPurchaseAnal;
    private javax.swing.JPanel jPanelPurchaseAnalItemwise;
    private javax.swing.JScrollPane jScrollPane1;
    private javax.swing.JScrollPane jScrollPane2;
    private javax.swing.JScrollPane jScrollPane3;
    private javax.swing.JScrollPane jScrollPane4;
    private javax.swing.JScrollPane jScrollPane5;
    private javax.swing.JScrollPane jScrollPane6;
    
    
 
    /**
     * Builds no components and loads no data. Only the four-argument constructor produces a usable
     * window.
     */
    public JFrameShowCustomerTransactions() {     

    }
    
    /**
     * Records which form opened this window. The back button handler depends on this value being
     * set.
     */
    public void setFormName(String formName) {
    	FormName = formName;
    }

    /**
     * Sets up a complete window for one customer. Any exception while building or loading is
     * logged at debug level and not rethrown, so the caller still gets a frame, possibly only
     * partly built or filled.
     */
    public JFrameShowCustomerTransactions(JFrameParent jParentObject, GraphicsDevice graphicsDevice,String pCustimerno, String pcustname) {
        try {
            // The customer fields are assigned before initComponents because it reads them to
            // decide whether to create the name and number value labels.
            lCustomerNo = pCustimerno;
            lCustomerName = pcustname;
            
            initComponents();
            parent = jParentObject;
            // Sizes the frame to the given screen through the JFrameParent method, before the
            // background wrapper replaces the content pane.
            setWindowFull(graphicsDevice);
	        
	    // Set the background image of the screen
	    setContentPane(wrapInBackgroundImage(jPanelSCT,new ImageIcon(Constants.IMAGE_RESOURCE_PATH+"/reports_back.png")));
	    // Loading runs after initComponents because it writes straight into the value labels and
	    // the tables' row Vectors, which must already exist and already be bound to their models.
	    getAllCustomerTxnData(lCustomerNo);

        } catch (Exception excp) {
            // Only the exception's text goes to the debug log, without a stack trace.
            Constants.logger.debug("  " + excp);
        }
    }

   
    /**
     * Creates every component and lays it out with absolute bounds. Each tab page and jPanelSCT
     * use a null layout, so positions come only from setBounds. Value labels start with the empty
     * lP* texts. Each table model receives its header Vector and its row Vector here, and the
     * addRow methods later append to that row Vector. The method ends with pack.
     */
    private void initComponents() {
    	
        jPanelSCT = new javax.swing.JPanel();   
        // The grid layout given here is replaced by setLayout(null) just below, so the bounds set
        // on the children are what actually place them.
        jPanel1 = new javax.swing.JPanel(new GridLayout(2,2,2,2));
        jPanel2 = new javax.swing.JPanel();
        jPanel3 = new javax.swing.JPanel();
        jPanel4 = new javax.swing.JPanel();
        jPanel5 = new javax.swing.JPanel();
        jPanel6 = new javax.swing.JPanel();
        // Each table overrides isCellEditable to return false, so cells show data but can never be
        // edited in place.
        jTable1 =  new javax.swing.JTable(){
        public boolean isCellEditable(int row, int column)
        {
            return false;
        }
        };
        jTable2 =  new javax.swing.JTable(){
        public boolean isCellEditable(int row, int column)
        {
            return false;
        }
        };
        jTable3 =  new javax.swing.JTable(){
        public boolean isCellEditable(int row, int column)
        {
            return false;
        }
        };
        jTable4 =  new javax.swing.JTable(){
        public boolean isCellEditable(int row, int column)
        {
            return false;
        }
        };
        jTable5 =  new javax.swing.JTable(){
        public boolean isCellEditable(int row, int column)
        {
            return false;
        }
        };
        jTable6 =  new javax.swing.JTable(){
        public boolean isCellEditable(int row, int column)
        {
            return false;
        }
        };        
        // Row Vectors start empty. Rows arrive only through the addRow methods once data has been
        // fetched.
        mpurchaserows1 = new Vector();
        mpurchaserows2 = new Vector();
        mpurchaserows3 = new Vector();
        mpurchaserows4 = new Vector();
        mpurchaserows5 = new Vector();
        mpurchaserows6 = new Vector();        
       
        JScrollBar  jScrollBar1= new javax.swing.JScrollBar();
        mDefaulttableModelPurchase = new DefaultTableModel();
        mDefaulttableModel1 = new DefaultTableModel();
        
        this.jTablePurchaseAn = new javax.swing.JTable(){
        public boolean isCellEditable(int row, int column)
        {
            return false;
        }
        };
        mDefaulttableModelPurchaseItemWise = new DefaultTableModel();
        mDefaulttableModelRefund = new DefaultTableModel();
        mDefaulttableModelRefundItemWise = new DefaultTableModel();
        mDefaulttableModelExchange = new DefaultTableModel();
        mDefaulttableModelExchangeItemWise = new DefaultTableModel();
        jButtonLast = new javax.swing.JButton();
        mPurchaseAnalVec = new Vector<String>();
        mPurchaseAnalIteamVec = new Vector<String>();
        mRefundAnalVec = new Vector<String>();
        mRefundAnalItamVec = new Vector<String>();
        mExchangeAnalVec = new Vector<String>();
        mExchangeAnalItemVec = new Vector<String>();
        
        jLabelCustomername = new javax.swing.JLabel();
        jNumber = new javax.swing.JLabel();
        jLabelPurAnal = new javax.swing.JLabel();
        jLabelLastAmt = new javax.swing.JLabel();
        jLabelTotalYTDAmt = new javax.swing.JLabel();
        jLabelTotalYTDTra = new javax.swing.JLabel();
        jLabelTotalAmt = new javax.swing.JLabel();
        jLabelLstDate = new javax.swing.JLabel();
        jLabelLastAmount = new javax.swing.JLabel();
        jLabelTotaYTD1 = new javax.swing.JLabel();
        jLabelTotaYTDTra1 = new javax.swing.JLabel();
        jLabelTotalAmt1 = new javax.swing.JLabel();
        jLabelTotalTra1 = new javax.swing.JLabel();
        jLabelLstDateV = new javax.swing.JLabel();
        jLabelLastAmountV = new javax.swing.JLabel();
        jLabelTotaYTD1V = new javax.swing.JLabel();
        jLabelTotaYTDTra1V = new javax.swing.JLabel();
        jLabelTotalAmt1V = new javax.swing.JLabel();
        jLabelTotalTra1V = new javax.swing.JLabel();
        jLabelLstDate2 = new javax.swing.JLabel();
        jLabelLastAmount2 = new javax.swing.JLabel();
        jLabelTotaYTD2 = new javax.swing.JLabel();
        jLabelTotaYTDTra2 = new javax.swing.JLabel();
        jLabelTotalAmt2 = new javax.swing.JLabel();
        jLabelTotalTra2 = new javax.swing.JLabel();
        jLabelLstDate3 = new javax.swing.JLabel();
        jLabelLastAmount3 = new javax.swing.JLabel();
        jLabelTotaYTD3 = new javax.swing.JLabel();
        jLabelTotaYTDTra3 = new javax.swing.JLabel();
        jLabelTotalAmt3 = new javax.swing.JLabel();
        jLabelTotalTra3 = new javax.swing.JLabel();
        jLabelLstDate2V = new javax.swing.JLabel();
        jLabelLastAmount2V = new javax.swing.JLabel();
        jLabelTotaYTD2V = new javax.swing.JLabel();
        jLabelTotaYTDTra2V = new javax.swing.JLabel();
        jLabelTotalAmt2V = new javax.swing.JLabel();
        jLabelTotalTra2V = new javax.swing.JLabel();
        jLabelLstDate3V = new javax.swing.JLabel();
        jLabelLastAmount3V = new javax.swing.JLabel();
        jLabelTotaYTD3V = new javax.swing.JLabel();
        jLabelTotaYTDTra3V = new javax.swing.JLabel();
        jLabelTotalAmt3V = new javax.swing.JLabel();
        jLabelTotalTra3V = new javax.swing.JLabel();
        jLabelTotalTra = new javax.swing.JLabel();
        jLabelPurAnaItemwise = new javax.swing.JLabel();
        jLabelItamId = new javax.swing.JLabel();
        jLabelUPC = new javax.swing.JLabel();
        jLabelUnitCost = new javax.swing.JLabel();
        jLabelTax = new javax.swing.JLabel();
        jLabelDiscount = new javax.swing.JLabel();
        jLabelSellingPrice = new javax.swing.JLabel();      
        jLabelLastDate = new javax.swing.JLabel();
        jLabelRefundAnalysis = new javax.swing.JLabel();       
        jLabelLastAmtount = new javax.swing.JLabel();
        jLabelLastTotalYTDAmt = new javax.swing.JLabel();
        jLabelTotalYTDTransaction = new javax.swing.JLabel();
        jLabelTotalAmount = new javax.swing.JLabel();
        jLabelToalTrans = new javax.swing.JLabel();
        jLabelItemId = new javax.swing.JLabel();
        jLabelItamUPC = new javax.swing.JLabel();
        jLabelLastDes = new javax.swing.JLabel();
        jLabelItemUnitCost = new javax.swing.JLabel();
        jLabelItemTax = new javax.swing.JLabel();
        jLabelItamDiscount = new javax.swing.JLabel();
        jLabelItemSellingPrice = new javax.swing.JLabel();
        jLabelTransactionNumber = new javax.swing.JLabel();
        jLabelNotePurChase1 = new javax.swing.JLabel();
        jLabelNotePurChase2 = new javax.swing.JLabel();
        jLabelNotePurChase3 = new javax.swing.JLabel();
        jLabelItemIdExc = new javax.swing.JLabel();
        jLabelLastDateExc = new javax.swing.JLabel();
        jLabelLastAmtExc = new javax.swing.JLabel();
        jLabelToalTransExc = new javax.swing.JLabel();
        jLabelTotalAmtExc = new javax.swing.JLabel();
        jLabelTotalTransactionExc = new javax.swing.JLabel();
        jLabelLastDesExc = new javax.swing.JLabel();
        
        jPanelPurchaseAnal = new javax.swing.JPanel();
        jPanelPurchaseAnalItemwise = new javax.swing.JPanel();
        jButton2 = new javax.swing.JButton();
        jButtonPrint = new JButton();        
        jScrollPane1 = new javax.swing.JScrollPane();
        jScrollPane2 = new javax.swing.JScrollPane();
        jScrollPane3 = new javax.swing.JScrollPane();
        jScrollPane4 = new javax.swing.JScrollPane();
        jScrollPane5 = new javax.swing.JScrollPane();
        jScrollPane6 = new javax.swing.JScrollPane();
        jList1 = new JList();
        
        // Clicking the frame's close control does nothing. The window is left through the back
        // button's handler, which restores the parent, or through the session-timeout path, which
        // disposes it.
        setDefaultCloseOperation(javax.swing.WindowConstants.DO_NOTHING_ON_CLOSE);
        setTitle("[POS] Print Customer Transaction");
        
        // Each summary page shows two rows of caption/value pairs. The row at y 10 holds last
        // date, last amount and year-to-date amount; the row at y 40 holds year-to-date
        // transaction count, total amount and total count. Captions sit at x 0, 230 and 410, and
        // values at x 125 or 130, 320 or 321, and 550.
        jLabelLstDate.setFont(new java.awt.Font("Arial", 1, 12));
        jLabelLstDate.setText("Last Date:");
        jPanel1.setLayout(null);
        jPanel1.add(jLabelLstDate);
        jLabelLstDate.setBounds(0, 10, 80, 15);
        
        
        // The value label starts with lPLastdate, which is still empty at this point; the real
        // date is set later from summary slot 0.
        jLabelLstDateV.setFont(new java.awt.Font("Arial", 1, 12));
        jLabelLstDateV.setText(lPLastdate);
        jPanel1.add(jLabelLstDateV);
        jLabelLstDateV.setBounds(125, 10, 100, 15);
        
        //Refund Analysis
        jLabelLstDate2.setFont(new java.awt.Font("Arial", 1, 12));
        jLabelLstDate2.setText("Last Date:");
        jPanel2.setLayout(null);
        // Refund captions and values go on jPanel3, the refund summary page. jPanel3's own null
        // layout is set further down, before the page is shown, so these bounds still apply.
        jPanel3.add(jLabelLstDate2);
        jLabelLstDate2.setBounds(0, 10, 80, 15);
                
        jLabelLstDate2V.setFont(new java.awt.Font("Arial", 1, 12));
        jLabelLstDate2V.setText(lPLastdate);
        jPanel3.add(jLabelLstDate2V);
        jLabelLstDate2V.setBounds(125, 10, 100, 15);
        
        
        //Exchange Analysis
        jLabelLstDate3.setFont(new java.awt.Font("Arial", 1, 12));
        jLabelLstDate3.setText("Last Date:");
        // Exchange captions and values go on jPanel5, whose null layout is also set further down,
        // before the window becomes visible.
        jPanel5.add(jLabelLstDate3);
        jLabelLstDate3.setBounds(0, 10, 80, 15);  
        
        
        jLabelLstDate3V.setFont(new java.awt.Font("Arial", 1, 12));
        jLabelLstDate3V.setText(lPLastdate);
        jPanel5.add(jLabelLstDate3V);
        jLabelLstDate3V.setBounds(125, 10, 100, 15);
        
        
        
        jLabelLastAmount.setFont(new java.awt.Font("Arial", 1, 12));
        jLabelLastAmount.setText("Last Amount:");
        jPanel1.add(jLabelLastAmount);
        jLabelLastAmount.setBounds(230, 10, 80, 15);
        
         jLabelLastAmountV.setFont(new java.awt.Font("Arial", 1, 12));
        jLabelLastAmountV.setText(lPLastAmt);
        jPanel1.add(jLabelLastAmountV);
        jLabelLastAmountV.setBounds(321, 10, 80, 15);
        
        //Refund Analysis
         jLabelLastAmount2.setFont(new java.awt.Font("Arial", 1, 12));
        jLabelLastAmount2.setText("Last Amount:");
        jPanel3.add(jLabelLastAmount2);
        jLabelLastAmount2.setBounds(230, 10, 80, 15);
                
        jLabelLastAmount2V.setFont(new java.awt.Font("Arial", 1, 12));
        jLabelLastAmount2V.setText(lPLastAmt);
        jPanel3.add(jLabelLastAmount2V);
        jLabelLastAmount2V.setBounds(321, 10, 80, 15);
        
        
         //Exchange Analysis
         jLabelLastAmount3.setFont(new java.awt.Font("Arial", 1, 12));
        jLabelLastAmount3.setText("Last Amount:");
        jPanel5.add(jLabelLastAmount3);
        jLabelLastAmount3.setBounds(230, 10, 80, 15);
        
        
        jLabelLastAmount3V.setFont(new java.awt.Font("Arial", 1, 12));
        jLabelLastAmount3V.setText(lPLastAmt);
        jPanel5.add(jLabelLastAmount3V);
        jLabelLastAmount3V.setBounds(321, 10, 80, 15);
        
        
        jLabelTotaYTD1.setFont(new java.awt.Font("Arial", 1, 12));
        jLabelTotaYTD1.setText("TotalYTD Amount:");
        jPanel1.add(jLabelTotaYTD1);
        jLabelTotaYTD1.setBounds(410, 10, 100, 15);
        
        
        jLabelTotaYTD1V.setFont(new java.awt.Font("Arial", 1, 12));
        jLabelTotaYTD1V.setText(lPLastYTDAmt);
        jPanel1.add(jLabelTotaYTD1V);
        jLabelTotaYTD1V.setBounds(550, 10, 80, 15);  
        
       //Exchange Analysis
        jLabelTotaYTD3.setFont(new java.awt.Font("Arial", 1, 12));
        jLabelTotaYTD3.setText("TotalYTD Amount:");
        jPanel5.add(jLabelTotaYTD3);
        jLabelTotaYTD3.setBounds(410, 10, 100, 15);
        
        
         jLabelTotaYTD3V.setFont(new java.awt.Font("Arial", 1, 12));
        jLabelTotaYTD3V.setText(lPLastYTDAmt);
        jPanel5.add(jLabelTotaYTD3V);
        jLabelTotaYTD3V.setBounds(550, 10, 80, 15);
        
        //Refund Analysis
        jLabelTotaYTD2.setFont(new java.awt.Font("Arial", 1, 12));
        jLabelTotaYTD2.setText("TotalYTD Amount:");
        jPanel3.add(jLabelTotaYTD2);
        jLabelTotaYTD2.setBounds(410, 10, 100, 15);
                
        
        jLabelTotaYTD2V.setFont(new java.awt.Font("Arial", 1, 12));
        jLabelTotaYTD2V.setText(lPLastYTDAmt);
        jPanel3.add(jLabelTotaYTD2V);
        jLabelTotaYTD2V.setBounds(550, 10, 80, 15);
        
        
        jLabelTotaYTDTra1.setFont(new java.awt.Font("Arial", 1, 12));
        jLabelTotaYTDTra1.setText("TotalYTD Trasaction:");
        jPanel1.add(jLabelTotaYTDTra1);
        jLabelTotaYTDTra1.setBounds(0, 40, 130, 15);
        
        jLabelTotaYTDTra1V.setFont(new java.awt.Font("Arial", 1, 12));
        jLabelTotaYTDTra1V.setText(lPTotalYTDTra);
        jPanel1.add(jLabelTotaYTDTra1V);
        jLabelTotaYTDTra1V.setBounds(130, 40, 80, 15);        
        
        //Refund Analysis
        jLabelTotaYTDTra2.setFont(new java.awt.Font("Arial", 1, 12));
        jLabelTotaYTDTra2.setText("TotalYTD Trasaction:");
        jPanel3.add(jLabelTotaYTDTra2);
        jLabelTotaYTDTra2.setBounds(0, 40, 130, 15);
                
        
        jLabelTotaYTDTra2V.setFont(new java.awt.Font("Arial", 1, 12));
        jLabelTotaYTDTra2V.setText(lPTotalYTDTra);
        jPanel3.add(jLabelTotaYTDTra2V);
        jLabelTotaYTDTra2V.setBounds(130, 40, 80, 15);
        
        //Exchange Analysis
        jLabelTotaYTDTra3.setFont(new java.awt.Font("Arial", 1, 12));
        jLabelTotaYTDTra3.setText("TotalYTD Trasaction:");
        jPanel5.add(jLabelTotaYTDTra3);
        jLabelTotaYTDTra3.setBounds(0, 40, 130, 15);
        
        
        jLabelTotaYTDTra3V.setFont(new java.awt.Font("Arial", 1, 12));
        jLabelTotaYTDTra3V.setText(lPTotalYTDTra);
        jPanel5.add(jLabelTotaYTDTra3V);
        jLabelTotaYTDTra3V.setBounds(130, 40, 80, 15);
        
        
        jLabelTotalAmt1.setFont(new java.awt.Font("Arial", 1, 12));
        jLabelTotalAmt1.setText("Total Amount:");
        jPanel1.add(jLabelTotalAmt1);
        jLabelTotalAmt1.setBounds(230, 40, 80, 15);
        
        jLabelTotalAmt1V.setFont(new java.awt.Font("Arial", 1, 12));
        jLabelTotalAmt1V.setText(lPTotalAmtdate);
        jPanel1.add(jLabelTotalAmt1V);
        jLabelTotalAmt1V.setBounds(320, 40, 80, 15);

        //Refund Analysis
        jLabelTotalAmt2.setFont(new java.awt.Font("Arial", 1, 12));
        jLabelTotalAmt2.setText("Total Amount:");
        jPanel3.add(jLabelTotalAmt2);
        jLabelTotalAmt2.setBounds(230, 40, 80, 15);
                
        
        jLabelTotalAmt2V.setFont(new java.awt.Font("Arial", 1, 12));
        jLabelTotalAmt2V.setText(lPTotalAmtdate);
        jPanel3.add(jLabelTotalAmt2V);
        jLabelTotalAmt2V.setBounds(320, 40, 80, 15);
        
        //Exchange Analysis
        jLabelTotalAmt3.setFont(new java.awt.Font("Arial", 1, 12));
        jLabelTotalAmt3.setText("Total Amount:");
        jPanel5.add(jLabelTotalAmt3);
        jLabelTotalAmt3.setBounds(230, 40, 80, 15);
        
        jLabelTotalAmt3V.setFont(new java.awt.Font("Arial", 1, 12));
        jLabelTotalAmt3V.setText(lPTotalAmtdate);
        jPanel5.add(jLabelTotalAmt3V);
        jLabelTotalAmt3V.setBounds(320, 40, 80, 15);
        
        jLabelTotalTra1.setFont(new java.awt.Font("Arial", 1, 12));
        jLabelTotalTra1.setText("Total Trasaction:");
        jPanel1.add(jLabelTotalTra1);
        jLabelTotalTra1.setBounds(410, 40, 130, 15);
        
        jLabelTotalTra1V.setFont(new java.awt.Font("Arial", 1, 12));
        jLabelTotalTra1V.setText(lPTotalTran);
        jPanel1.add(jLabelTotalTra1V);
        jLabelTotalTra1V.setBounds(550, 40, 80, 15);
        
        //Refund Analysis
        jLabelTotalTra2.setFont(new java.awt.Font("Arial", 1, 12));
        jLabelTotalTra2.setText("Total Trasaction:");
        jPanel3.add(jLabelTotalTra2);
        jLabelTotalTra2.setBounds(410, 40, 130, 15);
                
        
        jLabelTotalTra2V.setFont(new java.awt.Font("Arial", 1, 12));
        jLabelTotalTra2V.setText(lPTotalTran);
        jPanel3.add(jLabelTotalTra2V);
        jLabelTotalTra2V.setBounds(550, 40, 80, 15);
        
         //Exchange Analysis
        jLabelTotalTra3.setFont(new java.awt.Font("Arial", 1, 12));
        jLabelTotalTra3.setText("Total Trasaction:");
        jPanel5.add(jLabelTotalTra3);
        jLabelTotalTra3.setBounds(410, 40, 130, 15);
        
        
        jLabelTotalTra3V.setFont(new java.awt.Font("Arial", 1, 12));
        jLabelTotalTra3V.setText(lPTotalTran);
        jPanel5.add(jLabelTotalTra3V);
        jLabelTotalTra3V.setBounds(550, 40, 80, 15);
        
        
        // Customer line at y 150, above the tab pane. The name caption is at x 305 and its value
        // at x 400; the number caption is at x 600 and its value at x 750.
        jLabelCustomername.setFont(new java.awt.Font("Arial", 1, 12));
        jLabelCustomername.setText("Customer Name :");
        jPanelSCT.add(jLabelCustomername);
        jLabelCustomername.setBounds(305, 150, 130, 15);
        
        
        // The customer name is shown in the field named jLabelLastTotalYTDAmt, and only when a
        // name was passed; with a null name only the caption appears.
        if(lCustomerName != null )
        {
        	        
	         jLabelLastTotalYTDAmt.setFont(new java.awt.Font("Arial", 1, 12));
	         jLabelLastTotalYTDAmt.setText(lCustomerName);
	         jPanelSCT.add(jLabelLastTotalYTDAmt);
	         jLabelLastTotalYTDAmt.setBounds(400, 150, 130, 15);
        }
         
         
        // The customer number is shown in jLabelTotalYTDTra, again only when it is non-null.
        if(lCustomerNo != null )
        {
	         jLabelTotalYTDTra.setFont(new java.awt.Font("Arial", 1, 12));
	         jLabelTotalYTDTra.setText(lCustomerNo);
	         jPanelSCT.add(jLabelTotalYTDTra);
	         jLabelTotalYTDTra.setBounds(750, 150, 130, 15);
        }
       
        //jNumber
        jNumber.setFont(new java.awt.Font("Arial", 1, 12));
        jNumber.setText("Customer Number :");
        jPanelSCT.add(jNumber);
        jNumber.setBounds(600, 150, 130, 15);
        
        jPanelSCT.setLayout(null);         
       
        
        // These four column names are reused for the refund and exchange summary tables. Rows
        // built by createBlankElement carry seven values, but the model reports four columns from
        // this header, so only the first four values are ever shown.
        String[] lColumnNames = {"Transaction Number","Transaction Date","Transaction Amount","Payment Mode"};
        addColumns(lColumnNames,mPurchaseAnalVec);
                
        // Passing mpurchaserows1 as the data Vector binds it to this model, so each later addRow
        // append becomes a row of jTablePurchaseAn.
        mDefaulttableModelPurchase.setDataVector(mpurchaserows1,mPurchaseAnalVec);
        // Rows are 40 pixels high and header columns can't be dragged into a new order. That keeps
        // view column 0 as Transaction Number, which is the column the print handler reads.
        jTablePurchaseAn.setRowHeight(40);               
        jTablePurchaseAn.setBorder(new SoftBevelBorder(BevelBorder.LOWERED));
        jTablePurchaseAn.setFont(new java.awt.Font("Arial", 1, 14));
        jTablePurchaseAn.setRowSelectionAllowed(false);
        jTablePurchaseAn.getTableHeader().setReorderingAllowed(false);     
        jTablePurchaseAn.setModel(mDefaulttableModelPurchase);
        jTablePurchaseAn.addMouseListener(new java.awt.event.MouseAdapter() {
            public void mouseClicked(java.awt.event.MouseEvent evt) {
            }
        });
       
       jTablePurchaseAn.addHierarchyListener(new java.awt.event.HierarchyListener() {
            public void hierarchyChanged(java.awt.event.HierarchyEvent evt) {
            }
       });
      
        
        // The table sits in a 730 by 175 scroll pane at y 90, below the two summary rows. A
        // vertical bar appears only when there are more rows than fit.
        jScrollPane1.setViewportView(jTablePurchaseAn);        
        jTablePurchaseAn.setAutoscrolls(true);
        jScrollPane1.setVerticalScrollBarPolicy(
           javax.swing.JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED);
        jPanel1.add(jScrollPane1);
        jScrollPane1.setBounds(0, 90, 730, 175);
        
         //Purchase Analysis 
        jLabelNotePurChase1.setFont(new java.awt.Font("Arial", 1, 14));
        // The same footnote is placed on the purchase, refund and exchange summary pages at y 265,
        // just below the 175-high table that ends there.
        jLabelNotePurChase1.setText("*Transaction date is based on CAS time not on the current time at user\u2019s location");
        jPanel1.add(jLabelNotePurChase1);
        jLabelNotePurChase1.setBounds(0, 265, 600, 30);
        
        
        
        //Refund Analysis 
        jLabelNotePurChase2.setFont(new java.awt.Font("Arial", 1, 14));
        jLabelNotePurChase2.setText("*Transaction date is based on CAS time not on the current time at user\u2019s location");
        jPanel3.add(jLabelNotePurChase2);
        jLabelNotePurChase2.setBounds(0, 265, 600, 30);
        
        //Exchange Analysis 
        jLabelNotePurChase3.setFont(new java.awt.Font("Arial", 1, 14));
        jLabelNotePurChase3.setText("*Transaction date is based on CAS time not on the current time at user\u2019s location");
        jPanel5.add(jLabelNotePurChase3);
        jLabelNotePurChase3.setBounds(0, 265, 600, 30);
        
        
      
        //Purchase Analysis - Item Wise
        jPanel2.setLayout(null);         
       
        
        // Seven item columns, reused for the refund and exchange item-wise tables. A
        // createBlankElement row has exactly seven values, one for each of these columns.
        String[] lColumnNames1 = {"Item Id","UPC","Item Description","Unit Cost","Tax","Discount","Selling Price"};
        addColumns(lColumnNames1,mPurchaseAnalIteamVec);
                
        // mpurchaserows2 becomes the item-wise model's data, filled later through
        // addRowItemPurchase from slot 2.
        mDefaulttableModelPurchaseItemWise.setDataVector(mpurchaserows2,mPurchaseAnalIteamVec);
        jTable2.setRowHeight(40);
        jTable2.setBorder(new SoftBevelBorder(BevelBorder.LOWERED));
        jTable2.setRowSelectionAllowed(false);
        jTable2.setFont(new java.awt.Font("Arial", 1, 14));
        jTable2.getTableHeader().setReorderingAllowed(false);     
        jTable2.setModel(mDefaulttableModelPurchaseItemWise);
        jTable2.addMouseListener(new java.awt.event.MouseAdapter() {
            public void mouseClicked(java.awt.event.MouseEvent evt) {
            }
        });
       
       jTable2.addHierarchyListener(new java.awt.event.HierarchyListener() {
            public void hierarchyChanged(java.awt.event.HierarchyEvent evt) {
            }
       });
      
        
        jScrollPane2.setViewportView(jTable2);        
        jTable2.setAutoscrolls(true);
        jScrollPane2.setVerticalScrollBarPolicy(
           javax.swing.JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED);
        jPanel2.add(jScrollPane2);
        // Item-wise pages have no summary labels, so their scroll panes start higher, at y 70
        // instead of y 90.
        jScrollPane2.setBounds(0, 70, 730, 175);
        
        
        
        //Refund Analysis
        jPanel3.setLayout(null);
        // The refund summary table reuses the four transaction column names, with its own header
        // Vector and its own row Vector, mpurchaserows3.
        addColumns(lColumnNames,mRefundAnalVec);
                
        mDefaulttableModelRefund.setDataVector(mpurchaserows3,mRefundAnalVec);
        jTable3.setRowHeight(40);
                
        jTable3.setBorder(new SoftBevelBorder(BevelBorder.RAISED));
        jTable3.setRowSelectionAllowed(false);
        jTable3.setFont(new java.awt.Font("Arial", 1, 14));
        jTable3.getTableHeader().setReorderingAllowed(false);     
        jTable3.setModel(mDefaulttableModelRefund);
        jTable3.addMouseListener(new java.awt.event.MouseAdapter() {
            public void mouseClicked(java.awt.event.MouseEvent evt) {
            }
        });
       
       jTable3.addHierarchyListener(new java.awt.event.HierarchyListener() {
            public void hierarchyChanged(java.awt.event.HierarchyEvent evt) {
            }
       });
      
        
        jScrollPane3.setViewportView(jTable3);        
        jTable3.setAutoscrolls(true);
        jScrollPane3.setVerticalScrollBarPolicy(
           javax.swing.JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED);
        jPanel3.add(jScrollPane3);
        jScrollPane3.setBounds(0, 90, 730, 175);
        
      
        
       
       
        //Refund Analysis - ItemWise
        jPanel4.setLayout(null);   
        addColumns(lColumnNames1,mRefundAnalItamVec);
        mDefaulttableModelRefundItemWise.setDataVector(mpurchaserows4,mRefundAnalItamVec);
        jTable4.setRowHeight(40);
               
        jTable4.setModel(mDefaulttableModelRefundItemWise);
        jTable4.setBorder(new SoftBevelBorder(BevelBorder.RAISED));
        // The setFont call two lines below replaces this size-24 font, so the refund item table
        // ends up using size 14.
        jTable4.setFont(new java.awt.Font("Arial", 1, 24));
        jTable4.setRowSelectionAllowed(false);
        jTable4.setFont(new java.awt.Font("Arial", 1, 14));
        jTable4.getTableHeader().setReorderingAllowed(false);     
        jTable4.addMouseListener(new java.awt.event.MouseAdapter() {
            public void mouseClicked(java.awt.event.MouseEvent evt) {
            }
        });
       
       jTable4.addHierarchyListener(new java.awt.event.HierarchyListener() {
            public void hierarchyChanged(java.awt.event.HierarchyEvent evt) {
            }
       });
      
        
        jScrollPane4.setViewportView(jTable4);        
        jTable4.setAutoscrolls(true);
        jScrollPane4.setVerticalScrollBarPolicy(
           javax.swing.JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED);
        jPanel4.add(jScrollPane4);
        jScrollPane4.setBounds(0, 70, 730, 175);
           
    
        //Exchange Analysis   
        jPanel5.setLayout(null);        
        // The exchange summary table also reuses the four transaction columns, with mpurchaserows5
        // as its data. Its rows come from slot 7 through addRowExchage.
        addColumns(lColumnNames,mExchangeAnalVec);
        mDefaulttableModelExchange.setDataVector(mpurchaserows5,mExchangeAnalVec);
        jTable5.setRowHeight(40);               
        jTable5.setModel(mDefaulttableModelExchange);
        jPanelSCT.setLayout(null);        
        jTable5.setBorder(new SoftBevelBorder(BevelBorder.RAISED));
        jTable5.setFont(new java.awt.Font("Arial", 1, 24));
        jTable5.setRowSelectionAllowed(false);
        jTable5.setFont(new java.awt.Font("Arial", 1, 14));
        jTable5.getTableHeader().setReorderingAllowed(false);     
        jTable5.addMouseListener(new java.awt.event.MouseAdapter() {
            public void mouseClicked(java.awt.event.MouseEvent evt) {
            }
        });
       
       jTable5.addHierarchyListener(new java.awt.event.HierarchyListener() {
            public void hierarchyChanged(java.awt.event.HierarchyEvent evt) {
            }
       });
      
       // The print button shows only its icon, with no border, fill or focus ring, at 501,680 on
       // the root panel. The icon path is a file name relative to the working directory, while the
       // background image uses Constants.IMAGE_RESOURCE_PATH.
       ImageIcon printButtIcon = new ImageIcon("res/images/print_y_but.png");
       jButtonPrint.setIcon(printButtIcon); 
       jButtonPrint.setFont(new java.awt.Font("Arial", 1, 20));
       jButtonPrint.setBorderPainted(false);
       jButtonPrint.setContentAreaFilled(false);
       jButtonPrint.setFocusPainted(false);
       // A click runs jButtonPrintActionPerformed, which reads the current selection of the three
       // summary tables.
       jButtonPrint.addActionListener(new ActionListener(){  
      	 public void actionPerformed(ActionEvent evt)   {  
      		 jButtonPrintActionPerformed(evt);  
          }                    
       });       
       jPanelSCT.add(jButtonPrint);
       jButtonPrint.setBounds(501, 680, 105, 57);
        
        jScrollPane5.setViewportView(jTable5);        
        jTable5.setAutoscrolls(true);
        jScrollPane5.setVerticalScrollBarPolicy(
           javax.swing.JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED);
        jPanel5.add(jScrollPane5);
        jScrollPane5.setBounds(0, 90, 730, 175);
        
        
        //Exchange Analysis - Item Wise
        jPanel6.setLayout(null);
        // The exchange item-wise table gets the seven item columns and mpurchaserows6 as its data,
        // filled from slot 8.
        addColumns(lColumnNames1,mExchangeAnalItemVec);        
        mDefaulttableModelExchangeItemWise.setDataVector(mpurchaserows6,mExchangeAnalItemVec);
        jTable6.setRowHeight(40);
               
        jTable6.setModel(mDefaulttableModelExchangeItemWise);
        jTable6.setBorder(new SoftBevelBorder(BevelBorder.LOWERED));
        jTable6.setFont(new java.awt.Font("Arial", 1, 14));
        jTable6.setRowSelectionAllowed(false);
        jTable6.getTableHeader().setReorderingAllowed(false);     
        jTable6.addMouseListener(new java.awt.event.MouseAdapter() {
            public void mouseClicked(java.awt.event.MouseEvent evt) {
            }
        });
       
       jTable6.addHierarchyListener(new java.awt.event.HierarchyListener() {
            public void hierarchyChanged(java.awt.event.HierarchyEvent evt) {
            }
       });
      
        
        jScrollPane6.setViewportView(jTable6);        
        jTable6.setAutoscrolls(true);
        jScrollPane6.setVerticalScrollBarPolicy(
           javax.swing.JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED);
        jPanel6.add(jScrollPane6);
        jScrollPane6.setBounds(0, 70, 730, 175);
        
        // The back button is styled icon-only like the print button. Its fixed 123x25 sizes are
        // overridden in effect by the 97x87 bounds, since the panel has a null layout.
        ImageIcon backButtIcon = new ImageIcon("res/images/back_but.png");
        jButton2.setIcon(backButtIcon);  
        jButton2.setBorderPainted(false);
        jButton2.setFont(new java.awt.Font("Arial", 1, 14));
        jButton2.setBorder(javax.swing.BorderFactory.createEmptyBorder(1, 1, 1, 1));
        jButton2.setMaximumSize(new java.awt.Dimension(123, 25));
        jButton2.setMinimumSize(new java.awt.Dimension(123, 25));
        jButton2.setPreferredSize(new java.awt.Dimension(123, 25));
        jButton2.setContentAreaFilled(false);
        jButton2.setFocusPainted(false); 
        // A click runs jButton2ActionPerformed, which restores the parent frame or goes back to
        // login.
        jButton2.addActionListener(new ActionListener(){  
      	 public void actionPerformed(ActionEvent evt)   {  
      		 jButton2ActionPerformed(evt);  
          }                    
       });    
        jPanelSCT.add(jButton2);
        jButton2.setBounds(898, 650, 97, 87);
      
        // The order of these calls fixes tab indexes 0 to 5: purchase, purchase items, refund,
        // refund items, exchange, exchange items, with each summary page followed by its item-wise
        // page.
        addTab(tabbedPane,"Purchase Analysis","",jPanel1);
        addTab(tabbedPane,"Purchase Analysis -Item wise","",jPanel2);
        addTab(tabbedPane,"Refund Analysis","",jPanel3);
        addTab(tabbedPane,"Refund Analysis -Item wise","",jPanel4);
        addTab(tabbedPane,"Exchange Analysis","",jPanel5);
        addTab(tabbedPane,"Exchange Analysis -Item wise","",jPanel6);
        

	      //Add the tab pane to this panel.
        jPanelSCT.add(tabbedPane);
        tabbedPane.setVisible(true);
	      // The 738-wide tab pane at x 133 holds the 730-wide scroll panes with a small margin for
	      // the tab border.
	      tabbedPane.setBounds(133,220,738,350);
	
      
        getContentPane().add(jPanelSCT);
        jPanelSCT.setBounds(0, 0, 1024, 840);
        
        // The logo is shown as a borderless, unfilled button with no listener, at 18,683. Any
        // exception raised here is logged at info level and the rest of the window is still built.
        try {
            String alternateImageLocation = Constants.IMAGE_RESOURCE_PATH + Constants.COMPANY_LOGO;
            if (alternateImageLocation != null && alternateImageLocation.trim().length() > 0) {
	            ImageIcon logoIcon1 = new ImageIcon(alternateImageLocation);
	            JButton logoLabel = new JButton();
	            logoLabel.setIcon(logoIcon1);
	            logoLabel.setBorderPainted(false);
	            logoLabel.setVisible(true);
	            jPanelSCT.add(logoLabel);
	            logoLabel.setBounds(18, 683, 145, 64);
	            logoLabel.setContentAreaFilled(false);
            }
            } catch (Exception ex) {
            Constants.logger.info(ex.getMessage(), ex);
            }
        
        pack();
    }
    
    /**
     * Fills the summary labels and the six tables from a nine-slot list. Slot 0 is the purchase
     * summary, 1 purchase rows, 2 purchase items, 3 refund summary, 4 refund rows, 5 refund items,
     * 6 exchange summary, 7 exchange rows and 8 exchange items. Rows are appended, not replaced,
     * so a second call on the same frame would show every row twice.
     */
    public void getAllCustomerTxnData(String CustomerNo)
    {
    	
    	// Nothing is fetched when the stored customer number is null or blank after trimming, and
    	// the tables stay empty.
    	if (lCustomerNo != null && lCustomerNo.trim().length() > 0) {
		      
  	  String serverDBLocation = null;
  	  String serverDBName = null;
  	  String serverDBUserName = null;
  	  String serverDBPassword = null;
  	  String staticgp = "";
  	 
  	  Properties lProperties = Constants.posConnectionDetails;
      
  	  
  	  try {
  	   
  		// Location, database name and user name must all be non-empty; otherwise the user sees
  		// POS_NO_DATABASE_INFO and nothing loads. The password is not checked here.
  		if ((lProperties.getProperty("server.db.location") == null || lProperties.getProperty("server.db.location").length() == 0) ||
  				(lProperties.getProperty("server.db.name") == null || lProperties.getProperty("server.db.name").length() == 0) ||
  						(lProperties.getProperty("server.db.user.name") == null || lProperties.getProperty("server.db.user.name").length() == 0)) {
              
  			JOptionPane.showMessageDialog(this, ConstantMessages.POS_NO_DATABASE_INFO);
              return;
            
  		} else {          

  		  // When pos.code.active.key, trimmed and upper-cased, equals YES, the stored name, user
  		  // name and password are decrypted through ConfigurationFactory before use. In both
  		  // branches the location is used exactly as stored.
  		  if ((lProperties.getProperty("pos.code.active.key") != null && lProperties.getProperty("pos.code.active.key").trim().toUpperCase().equals("YES"))) {
                serverDBLocation = lProperties.getProperty("server.db.location");
                serverDBName = lProperties.getProperty("server.db.name");
                serverDBUserName = lProperties.getProperty("server.db.user.name");
                serverDBPassword = lProperties.getProperty("server.db.user.password");
                // Security.addProvider returns -1 and adds nothing when a provider with the same
                // name is already installed, so calling it on every load does not stack SunJCE
                // providers.
                Security.addProvider(new com.sun.crypto.provider.SunJCE());
                serverDBName = (ConfigurationFactory.getInstance().decryptText(serverDBName));
                serverDBUserName = (ConfigurationFactory.getInstance().decryptText(serverDBUserName));
                serverDBPassword = (ConfigurationFactory.getInstance().decryptText(serverDBPassword));
              } else {
                serverDBLocation = lProperties.getProperty("server.db.location");
                serverDBName = lProperties.getProperty("server.db.name");
                serverDBUserName = lProperties.getProperty("server.db.user.name");
                serverDBPassword = lProperties.getProperty("server.db.user.password");
              }
  		}
      } catch (Exception e) {         
      }
  	  
  	  
  	  
  	  
		  // The request array has 26 slots, of which 0 to 6 are set: the four connection values,
		  // the merchant and register IDs from UserManagement, and the customer number.
		  ExternalRequestProcessor lRequestProcessor = new ExternalRequestProcessor();
		  String[] lReqData = new String[26];
		  lReqData[0] = serverDBLocation;
		  lReqData[1] = serverDBName;
		  lReqData[2] = serverDBUserName;
		  lReqData[3] = serverDBPassword;
		  lReqData[4] = UserManagement.getInstance().getMerchantID();
		  lReqData[5] = UserManagement.getInstance().getRegisterID();
		  lReqData[6] = CustomerNo;
		  		  
		  // The remote answer is expected in the same nine-slot layout that
		  // getCustomerTxnInfofromLocal builds, so the parsing below does not need to know which
		  // source answered.
		  ArrayList lStr = lRequestProcessor.getCustomerTxnInfo(lReqData );
		  // fall back to the local database when the remote lookup has nothing
		  if(lStr==null || lStr.isEmpty())
		  {
			  lStr = getCustomerTxnInfofromLocal(lReqData[6]);
		  }
		  
		  //for last date, last amount, total of year to date amount and total of year to date.
		  if(lStr!=null && lStr.size()>0)
		  {
		  // Slot 0 is a list whose first String[] holds the purchase summary. As used here, index
		  // 0 is shown as last date, 1 as last amount, 2 as year-to-date amount, 3 as year-to-date
		  // count, 4 as total amount and 5 as total count.
		  ArrayList lStrList = (ArrayList) lStr.get(0);
		  
		  if(lStrList!=null && lStrList.size()>0)
		  {
			  String[] lStr1 = (String[]) lStrList.get(0);
			  // Amounts go through Miscellaneous.convertDoubleDataToString only when they are
			  // non-null, non-empty and not the text "null" in any case; otherwise the label gets
			  // an empty string. For example, a value of "NULL" leaves the last-amount label
			  // blank.
			  String lastAmount = (lStr1[1] != null && !"".equals(lStr1[1]) && !"null".equalsIgnoreCase(lStr1[1]))? Miscellaneous.convertDoubleDataToString(lStr1[1]) : "";
			  String totalYTDAmount = (lStr1[2] != null && !"".equals(lStr1[2]) && !"null".equalsIgnoreCase(lStr1[2]))? Miscellaneous.convertDoubleDataToString(lStr1[2]) : "";
			  String totalAmount = (lStr1[4] != null && !"".equals(lStr1[4]) && !"null".equalsIgnoreCase(lStr1[4]))? Miscellaneous.convertDoubleDataToString(lStr1[4]) : "";
			  // Dates and counts skip the conversion and fall back to empty when null or blank
			  // after trimming, so a value of "  " also shows as an empty label.
			  jLabelLstDateV.setText((lStr1[0]!=null && lStr1[0].trim().length()>0)? lStr1[0] : "");
			  jLabelLastAmountV.setText(lastAmount);
			  jLabelTotaYTD1V.setText(totalYTDAmount);
			  jLabelTotaYTDTra1V.setText((lStr1[3]!=null && lStr1[3].trim().length()>0)? lStr1[3] : "");
			  jLabelTotalAmt1V.setText(totalAmount);
			  jLabelTotalTra1V.setText((lStr1[5]!=null && lStr1[5].trim().length()>0)? lStr1[5] : "");
		  }
		  
		  //For Purchase transation table
		  ArrayList lList = (ArrayList) lStr.get(1);
		  // Slot 1 may be null when there are no purchases. Each non-empty String[] becomes one
		  // row of the purchase table through addRow, in list order.
		  if(lList!=null && lList.size()>0)
		  {
			  for(int lCount = 0; lCount<lList.size();lCount++)
			  {
				  String[] lTransactionData = (String[])lList.get(lCount);
				  if(lTransactionData!=null && lTransactionData.length>0)
				  {
					  
					  addRow(lTransactionData);
				  }
			  }
		  }
		  
		 
		  
	
		  // Slot 2 holds one String[] per purchased item line, shown on the purchase item-wise tab
		  // through addRowItemPurchase.
		  ArrayList lItemList = (ArrayList) lStr.get(2);
		  if(lItemList!=null && lItemList.size()>0)
		  {
			  for(int lCount = 0; lCount<lItemList.size();lCount++)
			  {
				  String[] lTransactionData = (String[])lItemList.get(lCount);
				  if(lTransactionData!=null && lTransactionData.length>0)
				  {
					  
					  addRowItemPurchase(lTransactionData);
				  }
			  }
		  }
		  //Refund Analysis totals
		  ArrayList lStrList1 = (ArrayList) lStr.get(3);
		  // Slot 3 is the refund summary, read with the same index layout and the same null, empty
		  // and "null" rules as slot 0, and written into the labels with suffix 2.
		  if(lStrList1!=null && lStrList1.size()>0)
		  {
			  String[] lStr2 = (String[]) lStrList1.get(0);
			  String lastAmount = (lStr2[1] != null && !"".equals(lStr2[1]) && !"null".equalsIgnoreCase(lStr2[1]))? Miscellaneous.convertDoubleDataToString(lStr2[1]) : "";
			  String totalYTDAmount = (lStr2[2] != null && !"".equals(lStr2[2]) && !"null".equalsIgnoreCase(lStr2[2]))? Miscellaneous.convertDoubleDataToString(lStr2[2]) : "";
			  String totalAmount = (lStr2[4] != null && !"".equals(lStr2[4]) && !"null".equalsIgnoreCase(lStr2[4]))? Miscellaneous.convertDoubleDataToString(lStr2[4]) : "";
			  jLabelLstDate2V.setText((lStr2[0]!=null && lStr2[0].trim().length()>0)? lStr2[0] : "");
			  jLabelLastAmount2V.setText(lastAmount);
			  jLabelTotaYTD2V.setText(totalYTDAmount);
			  jLabelTotaYTDTra2V.setText((lStr2[3]!=null && lStr2[3].trim().length()>0)? lStr2[3] : "");
			  jLabelTotalAmt2V.setText(totalAmount);
			  jLabelTotalTra2V.setText((lStr2[5]!=null && lStr2[5].trim().length()>0)? lStr2[5] : "");
		  }
		  
		  //For Refund Data
		  ArrayList lRefundList = (ArrayList) lStr.get(4);
		  // Slot 4 holds the refund transactions, each becoming one row of jTable3 through
		  // addRowRefund.
		  if(lRefundList!=null && lRefundList.size()>0)
		  {
			  for(int lCount = 0; lCount<lRefundList.size();lCount++)
			  {
				  String[] lTransactionData = (String[])lRefundList.get(lCount);
				  if(lTransactionData!=null && lTransactionData.length>0)
				  {
					  
					  addRowRefund(lTransactionData);
				  }
			  }
		  }
		  
		  //Refund Transactions - Item wise
		  
		  ArrayList lRefundItemList = (ArrayList) lStr.get(5);
		  // Slot 5 holds refund item lines for the refund item-wise tab.
		  if(lRefundItemList!=null && lRefundItemList.size()>0)
		  {
			  for(int lCount = 0; lCount<lRefundItemList.size();lCount++)
			  {
				  String[] lTransactionData = (String[])lRefundItemList.get(lCount);
				  if(lTransactionData!=null && lTransactionData.length>0)
				  {
					  
					  addRowItemWiseRefund(lTransactionData);
				  }
			  }
		  }
		  
		  //Exchange Analysis totals
		  ArrayList lExcStr = (ArrayList) lStr.get(6);
		  // Slot 6 is the exchange summary, using the same layout as slots 0 and 3, and fills the
		  // labels with suffix 3.
		  if(lExcStr!=null && lExcStr.size()>0)
		  {
			  String[] lStr3 = (String[]) lExcStr.get(0);
			  String lastAmount = (lStr3[1] != null && !"".equals(lStr3[1]) && !"null".equalsIgnoreCase(lStr3[1]))? Miscellaneous.convertDoubleDataToString(lStr3[1]) : "";
			  String totalYTDAmount = (lStr3[2] != null && !"".equals(lStr3[2]) && !"null".equalsIgnoreCase(lStr3[2]))? Miscellaneous.convertDoubleDataToString(lStr3[2]) : "";
			  String totalAmount = (lStr3[4] != null && !"".equals(lStr3[4]) && !"null".equalsIgnoreCase(lStr3[4]))? Miscellaneous.convertDoubleDataToString(lStr3[4]) : "";
			  jLabelLstDate3V.setText((lStr3[0]!=null && lStr3[0].trim().length()>0)? lStr3[0] : "");
			  jLabelLastAmount3V.setText(lastAmount);
			  jLabelTotaYTD3V.setText(totalYTDAmount);
			  jLabelTotaYTDTra3V.setText((lStr3[3]!=null && lStr3[3].trim().length()>0)? lStr3[3] : "");
			  jLabelTotalAmt3V.setText(totalAmount);
			  jLabelTotalTra3V.setText((lStr3[5]!=null && lStr3[5].trim().length()>0)? lStr3[5] : "");
		  }
		  
		  
		//For Exchange Table  
		  ArrayList lExecList = (ArrayList) lStr.get(7);
		  // Slot 7 holds one row per exchange for jTable5, added through addRowExchage.
		  if(lExecList!=null && lExecList.size()>0)
		  {
			  for(int lCount = 0; lCount<lExecList.size();lCount++)
			  {
				  String[] lTransactionData = (String[])lExecList.get(lCount);
				  if(lTransactionData!=null && lTransactionData.length>0)
				  {
					  
					  addRowExchage(lTransactionData);
				  }
			  }
		  }
		  
		  //Exchange Transactions - Item wise
		  
		  ArrayList lExchangeItemList = (ArrayList) lStr.get(8);
		  // Slot 8 holds the item lines that belong to exchanges, for the last tab.
		  if(lExchangeItemList!=null && lExchangeItemList.size()>0)
		  {
			  for(int lCount = 0; lCount<lExchangeItemList.size();lCount++)
			  {
				  String[] lTransactionData = (String[])lExchangeItemList.get(lCount);
				  if(lTransactionData!=null && lTransactionData.length>0)
				  {
					  
					  addRowItemWiseExchange(lTransactionData);
				  }
			  }
		  }	  
		  
		  
		  
		  
		  }else
		  {
			  // This branch runs only when the remote call and the local fallback both returned
			  // nothing; the tables and value labels stay blank.
			  Constants.logger.debug("No Data Found from sever.");
		  }
		}
    	
    }
    
    /**
     * Converts the raw values with createBlankElement and appends them to mpurchaserows1, the
     * model's own data Vector. fireTableStructureChanged then makes the table rebuild its columns
     * from the model and repaint, so the new row shows. The other addRow methods follow the same
     * steps for their own table, Vector and model.
     */
    public void addRow(String[] lData)
    {
    	Vector r = new Vector(12);
    	
    	r = createBlankElement(lData);
    	
    	jTablePurchaseAn.addNotify();
    	jTablePurchaseAn.revalidate();
    	 
    	// Appending bypasses the model's addRow, which is why the structure-changed event below is
    	// needed to get the table to notice the new row.
    	mpurchaserows1.addElement(r);
    	mDefaulttableModelPurchase.fireTableStructureChanged();
    	
      }
    
    /**
     * Same steps as addRow, for the refund summary table jTable3, mpurchaserows3 and the refund
     * model.
     */
    public void addRowRefund(String[] lData)
    {
    	Vector r = new Vector(12);
    	
    	r = createBlankElement(lData);
    	
    	jTable3.addNotify();
    	jTable3.revalidate();
    	 
    	mpurchaserows3.addElement(r);
    	mDefaulttableModelRefund.fireTableStructureChanged();
    	
      }
    
    /**
     * Same steps as addRow, for the exchange summary table jTable5 and mpurchaserows5.
     */
    public void addRowExchage(String[] lData)
    {
    	Vector r = new Vector(12);    	
    	r = createBlankElement(lData);    	
    	jTable5.addNotify();
    	jTable5.revalidate();
    	 
    	mpurchaserows5.addElement(r);
    	mDefaulttableModelExchange.fireTableStructureChanged();
    	
      }
    
    
    
    
    /**
     * Same steps as addRow, for the refund item-wise table jTable4 and mpurchaserows4.
     */
    public void  addRowItemWiseRefund(String[] lData)
    {
    	Vector r = new Vector(12);
    	
    	r = createBlankElement(lData);
    	
    	jTable4.addNotify();
    	jTable4.revalidate();
    	 
    	mpurchaserows4.addElement(r);
    	mDefaulttableModelRefundItemWise.fireTableStructureChanged();
    	
      }
    /**
     * Same steps as addRow, for the purchase item-wise table jTable2 and mpurchaserows2.
     */
    public void  addRowItemPurchase(String[] lData)
    {
    	Vector r = new Vector(12);
    	
    	r = createBlankElement(lData);
    	
    	jTable2.addNotify();
    	jTable2.revalidate();
    	 
    	mpurchaserows2.addElement(r);
    	mDefaulttableModelPurchaseItemWise.fireTableStructureChanged();
    	
      }
    
    /**
     * Same steps as addRow, for the exchange item-wise table jTable6 and mpurchaserows6.
     */
    public void  addRowItemWiseExchange(String[] lData)
    {
    	Vector r = new Vector(12);
    	
    	r = createBlankElement(lData);
    	
    	jTable6.addNotify();
    	jTable6.revalidate();
    	 
    	mpurchaserows6.addElement(r);
    	mDefaulttableModelExchangeItemWise.fireTableStructureChanged();
    	
      }
    
    /**
     * Adds the panel to the given pane as a tab titled text, after any tabs already added.
     */
    public void addTab(JTabbedPane tabbedPane,String text,String imagename,JPanel tabbedPanel){
            tabbedPane.addTab(text,tabbedPanel);  
   }
    
    /**
     * Builds a seven-value row from the first seven entries, so the array must have at least seven
     * elements. Entries 0 to 2 are copied when non-blank after trimming and become "" otherwise.
     * The local fallback builds 25-entry arrays with unused entries left null, so a four-column
     * transaction row gets "" for entries 4 to 6.
     */
    public Vector createBlankElement(String[] lcustomerData)
    {
    	 Vector t = new Vector();
    	
    	 t.addElement((lcustomerData[0]!=null && lcustomerData[0].trim().length()>0)? lcustomerData[0] : "");
    	 t.addElement((lcustomerData[1]!=null && lcustomerData[1].trim().length()>0)? lcustomerData[1] : "");
    	 t.addElement((lcustomerData[2]!=null && lcustomerData[2].trim().length()>0)? lcustomerData[2] : "");
    	  
    	 // Entries 3 to 6 become "" when null, empty or the text "null". Otherwise they go through
    	 // Miscellaneous.convertDoubleDataToString when Miscellaneous.isCharacterMatch accepts
    	 // them, and are kept as given when it does not.
    	 String lData1 = (null != lcustomerData[3] && !"".equals(lcustomerData[3]) && !"null".equalsIgnoreCase(lcustomerData[3]))? Miscellaneous.isCharacterMatch(lcustomerData[3])?Miscellaneous.convertDoubleDataToString(lcustomerData[3]):lcustomerData[3] : "";
    	 String lData2 = (null != lcustomerData[4] && !"".equals(lcustomerData[4]) && !"null".equalsIgnoreCase(lcustomerData[4]))? Miscellaneous.isCharacterMatch(lcustomerData[4])?Miscellaneous.convertDoubleDataToString(lcustomerData[4]):lcustomerData[4] : "";
    	 String lData3 = (null != lcustomerData[5] && !"".equals(lcustomerData[5]) && !"null".equalsIgnoreCase(lcustomerData[5]))? Miscellaneous.isCharacterMatch(lcustomerData[5])?Miscellaneous.convertDoubleDataToString(lcustomerData[5]):lcustomerData[5] : "";
    	 String lData4 = (null != lcustomerData[6] && !"".equals(lcustomerData[6]) && !"null".equalsIgnoreCase(lcustomerData[6]))? Miscellaneous.isCharacterMatch(lcustomerData[6])?Miscellaneous.convertDoubleDataToString(lcustomerData[6]):lcustomerData[6] : "";
    	 
 		      
    	 t.addElement(lData1);
    	 t.addElement(lData2);
    	 t.addElement(lData3);
    	 t.addElement(lData4);    	 
    	 
    	 return t;
    }
    
    /**
     * Prints a receipt for the transaction selected in the purchase, refund or exchange summary
     * table. The local store is tried first, and only when that reports failure is the receipt
     * requested remotely and printed through printReceipt. A timed-out session sends the user to
     * the login screen and closes this window instead.
     */
    private void jButtonPrintActionPerformed(ActionEvent evt) {
    	
    	if (!UserManagement.getInstance().sessionTimedout()) {   
    	
      	  String serverDBLocation = null;
      	  String serverDBName = null;
      	  String serverDBUserName = null;
      	  String serverDBPassword = null;
      	  String staticgp = "";
      	  
      	  Properties lProperties = Constants.posConnectionDetails;
          
      	  try {
      		   
      		  // Here all three connection settings must be present to continue; otherwise the
      		  // message is shown and nothing prints. Decryption follows the same
      		  // pos.code.active.key rule as getAllCustomerTxnData.
      		  if ((lProperties.getProperty("server.db.location") != null && lProperties.getProperty("server.db.location").length() > 0) && 
  				(lProperties.getProperty("server.db.name") != null && lProperties.getProperty("server.db.name").length() > 0) &&
  						(lProperties.getProperty("server.db.user.name") != null && lProperties.getProperty("server.db.user.name").length() > 0)) {
      			 
      			  if ((lProperties.getProperty("pos.code.active.key") != null && lProperties.getProperty("pos.code.active.key").trim().toUpperCase().equals("YES"))) {
	                serverDBLocation = lProperties.getProperty("server.db.location");
	                serverDBName = lProperties.getProperty("server.db.name");
	                serverDBUserName = lProperties.getProperty("server.db.user.name");
	                serverDBPassword = lProperties.getProperty("server.db.user.password");
	                Security.addProvider(new com.sun.crypto.provider.SunJCE());
	                serverDBName = (ConfigurationFactory.getInstance().decryptText(serverDBName));
	                serverDBUserName = (ConfigurationFactory.getInstance().decryptText(serverDBUserName));
	                serverDBPassword = (ConfigurationFactory.getInstance().decryptText(serverDBPassword));
	              } else {
	                serverDBLocation = lProperties.getProperty("server.db.location");
	                serverDBName = lProperties.getProperty("server.db.name");
	                serverDBUserName = lProperties.getProperty("server.db.user.name");
	                serverDBPassword = lProperties.getProperty("server.db.user.password");
	              }
      		      
      			
              
      		} else {
    		  
      			 JOptionPane.showMessageDialog(this, ConstantMessages.POS_NO_DATABASE_INFO);
                 return;
               
    		}                   	
          } catch (Exception e) {         
          }
      	  ExternalRequestProcessor lRequestProcessor = new ExternalRequestProcessor();
		  // Eight slots: 0 to 5 as in the data request, 6 for the transaction number and 7 for the
		  // type code S, R or E.
		  String[] lReqData = new String[8];
		  lReqData[0] = serverDBLocation;
		  lReqData[1] = serverDBName;
		  lReqData[2] = serverDBUserName;
		  lReqData[3] = serverDBPassword;
		  lReqData[4] = UserManagement.getInstance().getMerchantID();
		  lReqData[5] = UserManagement.getInstance().getRegisterID();
		  
		  
		  // The tables are checked in a fixed order, purchase, then refund, then exchange, and
		  // only the first one with a selected row is used.
		  if (jTablePurchaseAn.getSelectedRow() != - 1) {
			  // Column 0 holds the transaction number, because the summary tables list Transaction
			  // Number first and do not allow columns to be reordered.
			  String CustomerNumber = jTablePurchaseAn.getValueAt(jTablePurchaseAn.getSelectedRow(), 0).toString();
	    	  lReqData[6] = CustomerNumber;
	    	  lReqData[7] = "S";
		      
		  } else if (jTable3.getSelectedRow() != - 1) {
			  String CustomerNumber = jTable3.getValueAt(jTable3.getSelectedRow(), 0).toString();
	    	  lReqData[6] = CustomerNumber;
	    	  lReqData[7] = "R";
		      
		  } else if (jTable5.getSelectedRow() != - 1) {
			  String CustomerNumber = jTable5.getValueAt(jTable5.getSelectedRow(), 0).toString();
	    	  lReqData[6] = CustomerNumber;
	    	  lReqData[7] = "E";
		      
		  } else {
			  // With no selection in any of the three tables the handler returns without printing
			  // or showing a message.
			  return;
		  }
		  TransactionLocalDataService transactionLocalDataService = new TransactionLocalDataService();
		  // A true result from the local service ends the handler after logging. The remote
		  // request below runs only when the local lookup returns false.
		  if(transactionLocalDataService.getTransactionDetalisforPrinting(lReqData[7],lReqData[6])) {
			  Constants.logger.info("transaction details successfully printed ");
			  return;
		  }
		  ArrayList lDataList = lRequestProcessor.getPrintForPurchase(lReqData );
		  
		  // Nothing is printed when the remote list is null or empty.
		  if(lDataList!=null && lDataList.size()>0)
			  printReceipt(lDataList);
    
	    } else {
	    	UserManagement.getInstance().reLoginScreen();
			this.dispose();
		}
    }
    /**
     * Builds a plain-text receipt of 48-character lines from the remote print data and sends it to
     * PrintReportString without a dialog. It reads slot 0 of pDataList as the header String[], 1
     * as the item list, 3 as the totals String[], 4 as the payment amounts and 5 as the pay mode
     * list. The currency text from GeneralSettingsTableHandler is put in front of most amounts.
     */
    private void printReceipt(ArrayList pDataList)
    {
    	  //****Print report
        StringBuffer strPrintString = new StringBuffer("");
        
        UserManagement userMgt = null;
        userMgt = UserManagement.getInstance();
        
        Miscellaneous misc = null;
        misc = Miscellaneous.getInstance();
        GeneralSettingsTableHandler generalSettingsTbHandler = new GeneralSettingsTableHandler();
    	String currency = generalSettingsTbHandler.fetchCurrency();
    	
    	// In training mode, set by InstallSetup.APP_MODE equal to "training" in any case, a banner
    	// and a dashed rule come before everything else.
    	if (InstallSetup.APP_MODE != null && InstallSetup.APP_MODE.equalsIgnoreCase("training")) {    		
    		  strPrintString.append("\r\n");
              strPrintString.append("\t\tTraining Mode");
              strPrintString.append("\r\n");
              strPrintString.append("------------------------------------------------");
              strPrintString.append("\r\n");
       } 
        strPrintString.append("\r\n");
        
        String reportTitle ="Purchase Reciept";      
        
        // For the 16-character title the width passed is 24 + 16 / 2 = 32. When padded on the left
        // to that width, the title spans columns 17 to 32, so its middle lands at 24, the centre
        // of the 48-dash rules.
        strPrintString.append(misc.getPrintLPAD(reportTitle, 24 + (reportTitle.length() / 2)));
          strPrintString.append("\r\n");
         // Header String[]: index 0 store, 1 transaction number, 2 employee, 3 date, 4 time and 5
         // customer details.
         String[] lStr = (String[]) pDataList.get(0);
          
         if (lStr!=null && lStr.length>0) {         
        	 strPrintString.append("Store : " + lStr[0]);
	         strPrintString.append("\r\n");
	         strPrintString.append("Transaction Number : " + lStr[1]);
	         strPrintString.append("\r\n");
	         strPrintString.append("Employee : " + lStr[2]);
	         strPrintString.append("\r\n");          
	         strPrintString.append("Transaction Date: " + lStr[3]);
	         strPrintString.append("\r\n");
	         strPrintString.append("Time: " + lStr[4]);
	         strPrintString.append("\r\n");          
	         strPrintString.append("\r\n");
	         strPrintString.append("\r\n");
          	}

         strPrintString.append("Customer Details : " + lStr[5]);
         strPrintString.append("\r\n");
         strPrintString.append("\r\n");
         
         
         ArrayList lItemList = (ArrayList) pDataList.get(1);
            if (lItemList != null && lItemList.size() > 0) {
              // The heading widths 25 + 5 + 10 + 8 add up to the full 48 characters of the dashed
              // rule below.
              strPrintString.append(misc.getPrintRPAD("Product/UPC", 25));
              strPrintString.append(misc.getPrintLPAD("Qty", 5));
              strPrintString.append(misc.getPrintLPAD("Price " + currency, 10));
              strPrintString.append(misc.getPrintLPAD("Total", 8));
              strPrintString.append("\r\n");
              strPrintString.append("------------------------------------------------");
              strPrintString.append("\r\n");
              for (int count = 0; count < lItemList.size(); count++) {
                String[] lTemp = (String[]) lItemList.get(count);
                // Each item takes three lines. Entry 0 fills a whole 48-wide line. Entries 1 to 4
                // go across 12 + 16 + 10 + 10 = 48 characters under the Product/UPC, Qty, Price
                // and Total headings. Entry 5 appears on its own discount line, 15 + 30 wide.
                strPrintString.append(misc.getPrintRPAD(lTemp[0], 48));
                strPrintString.append("\r\n");
                strPrintString.append(misc.getPrintRPAD(lTemp[1], 12));
                strPrintString.append(misc.getPrintLPAD(lTemp[2], 16));
                strPrintString.append(misc.getPrintLPAD(lTemp[3], 10));
                strPrintString.append(misc.getPrintLPAD(lTemp[4], 10));
                strPrintString.append("\r\n");
                strPrintString.append(misc.getPrintRPAD("Discount Amount", 15));
                strPrintString.append(misc.getPrintLPAD(lTemp[5], 30));
                strPrintString.append("\r\n");
              }
            }
            strPrintString.append("------------------------------------------------");
            // Entries 0, 1 and 2 print as subtotal, tax and total, each with the currency in
            // front. When the array is null or empty, each of the three prints as the currency
            // followed by 0.00.
            String[] lItemTotalStr = (String[]) pDataList.get(3);
            if (lItemTotalStr != null && lItemTotalStr.length > 0) {
              strPrintString.append("\r\n");
              strPrintString.append(misc.getPrintRPAD("Subtotal", 24));
              strPrintString.append(misc.getPrintRPAD(currency + lItemTotalStr[0], 24));
              strPrintString.append("\r\n");
              strPrintString.append(misc.getPrintRPAD("Tax", 24));
              strPrintString.append(misc.getPrintRPAD(currency + lItemTotalStr[1], 10));
              strPrintString.append("\r\n");
              strPrintString.append(misc.getPrintRPAD("TOTAL", 24));
              strPrintString.append(misc.getPrintRPAD(currency + lItemTotalStr[2], 10));
              strPrintString.append("\r\n");
            }else
            {
            	 strPrintString.append("\r\n");
            	 strPrintString.append(misc.getPrintRPAD("Subtotal", 24));
                 strPrintString.append(misc.getPrintRPAD(currency + "0.00", 24));
                 strPrintString.append("\r\n");
                 strPrintString.append(misc.getPrintRPAD("Tax", 24));
                 strPrintString.append(misc.getPrintRPAD(currency + "0.00", 10));
                 strPrintString.append("\r\n");
                 strPrintString.append(misc.getPrintRPAD("TOTAL", 24));
                 strPrintString.append(misc.getPrintRPAD(currency + "0.00", 10));
                 strPrintString.append("\r\n");
            	
            }
            strPrintString.append("------------------------------------------------");
            strPrintString.append("\r\n");

            // Only the first row's first entry is used as the pay mode. With no rows the mode
            // stays empty, which matches none of the labels below.
            ArrayList lPayModeList = (ArrayList) pDataList.get(5);     
        	String PayMode = "";          
        	if (lPayModeList != null && lPayModeList.size() > 0) {
        		 String[] lPayModeStr = (String[]) lPayModeList.get(0);
        		 PayMode = lPayModeStr[0];
        	}
            // Entry 1 is printed as the amount tendered, entry 0 after the pay mode label and
            // entry 2 as change.
            String[] lSplitTotalStr = (String[]) pDataList.get(4);
            
            if (lSplitTotalStr != null && lSplitTotalStr.length > 0) {
              strPrintString.append(misc.getPrintRPAD("Amount Tendered ", 24));
              strPrintString.append(misc.getPrintRPAD(currency + lSplitTotalStr[1], 24));
              strPrintString.append("\r\n");
              
              // A mode other than Cash, Debit, Credit, Check or Gift prints no label, so the
              // amount starts at the left of the line.
              if (PayMode.equalsIgnoreCase("Cash")) {
                  strPrintString.append(misc.getPrintRPAD("Cash", 24));
              } else if (PayMode.equalsIgnoreCase("Debit")) {
                  strPrintString.append(misc.getPrintRPAD("Debit", 24));
              } else if (PayMode.equalsIgnoreCase("Credit")) {
                  strPrintString.append(misc.getPrintRPAD("Credit", 24));
              } else if (PayMode.equalsIgnoreCase("Check")) {
                  strPrintString.append(misc.getPrintRPAD("Check", 24));
              } else if (PayMode.equalsIgnoreCase("Gift")) {
              		strPrintString.append(misc.getPrintRPAD("Gift", 24));
              }
              strPrintString.append(misc.getPrintRPAD(currency + lSplitTotalStr[0], 24));
              strPrintString.append("\r\n");
              strPrintString.append(misc.getPrintRPAD("Change", 24));
              // Change is forced to the currency plus 0.00 for Gift, Check, Credit and Debit; Cash
              // or any other mode prints entry 2. For example, with mode Credit and entry 2 equal
              // to 5.00, the line still shows 0.00.
              if (PayMode.equalsIgnoreCase("Gift") || PayMode.equalsIgnoreCase("Check")  || PayMode.equalsIgnoreCase("Credit") || PayMode.equalsIgnoreCase("Debit")) {
            	  strPrintString.append(misc.getPrintRPAD(currency + "0.00", 24));
          		} else {
            	  strPrintString.append(misc.getPrintRPAD(currency + lSplitTotalStr[2], 24));
          		}
              strPrintString.append("\r\n");            
            }
            else
            {
            	// Without payment amounts, the three payment lines print 0.00 without a currency
            	// prefix, and the label is always Cash.
            	strPrintString.append(misc.getPrintRPAD("Amount Tendered ", 24));
            	strPrintString.append(misc.getPrintRPAD("0.00", 24));
            	strPrintString.append("\r\n");
            	strPrintString.append(misc.getPrintRPAD("Cash", 24));
            	strPrintString.append(misc.getPrintRPAD("0.00", 24));
            	strPrintString.append("\r\n");
            	strPrintString.append(misc.getPrintRPAD("Change", 24));
            	strPrintString.append(misc.getPrintRPAD("0.00", 24));
            	strPrintString.append("\r\n");            	
            	
            }                    
            // Blank lines after the last payment line come out before the printer stops.
            strPrintString.append("\r\n\r\n\r\n\r\n\r\n\r\n ");
            Constants.logger.debug(strPrintString.toString());

      
      try {
    	Constants.logger.debug(strPrintString.toString());
        String strPosPrinterData = strPrintString.toString();
        // Printing errors are logged at debug level and not shown to the user.
        PrintReportString posprinting = new PrintReportString();
        posprinting.printTextWithOutDialog(strPosPrinterData);
      } catch (Exception excp) {
        Constants.logger.debug("Exception in JFrameHourlySalesReport Class " + excp);
      }		
    	
    }
    /**
     * Appends the names in order, so calling it twice on the same Vector would repeat the headers.
     * initComponents calls it once for each of the six Vectors.
     */
    public void  addColumns(String[] colName,Vector<String>pVector)
    {
    	for(int i=0; i<colName.length; i++)
    	{
    		pVector.add(colName[i]);
    	}
    	
    }
    /**
     * Returns to the parent frame when the session is still valid; otherwise it opens the login
     * screen. In both cases this frame is disposed.
     */
    private void jButton2ActionPerformed(ActionEvent evt) {
    	if (!UserManagement.getInstance().sessionTimedout()) {
    
    	// The parent is shown and sized to the screen before it is re-enabled, and this frame is
    	// disposed last.
    	parent.submitFlag = false;
        parent.setVisible(true);
        parent.setWindowFull(graphicsDevice);
        // A form name of JFrameCustomer, in any case, means the parent is cast to JFrameCustomer
        // so its focus can be restored.
        if(FormName.equalsIgnoreCase("JFrameCustomer"))
        {
        	((JFrameCustomer)parent).setCustomFocus();
        }
        parent.setEnabled(true);
    	this.dispose();
    	} else {
			UserManagement.getInstance().reLoginScreen();
			this.dispose();
		}
       
    }
    
    /**
     * Builds the nine-slot list read by getAllCustomerTxnData from local tables, through
     * BulkDBOperationsTableHandler.executeQuery, whose rows are cast to String[] in select-column
     * order. Purchases are transactiontype 1 and refunds are type 2, both with no
     * ExchangeTransaction; exchanges are rows of type 1 or 2 that do have one. Slots 0, 3 and 6
     * always hold a one-row summary list, and the other slots hold a list, or null when their
     * query found nothing.
     */
    public ArrayList getCustomerTxnInfofromLocal(String lCustomerNumber) {
		ArrayList lDataList = new ArrayList();		
		ArrayList lDataList1 = new ArrayList();
		ArrayList lDataList2 = new ArrayList();
		ArrayList lDataList3 = new ArrayList();
		ArrayList lDataList4 = new ArrayList();
		ArrayList lDataList5 = new ArrayList();
		ArrayList lDataList6 = new ArrayList();
		ArrayList lDataList7 = new ArrayList();
		ArrayList lDataList8 = new ArrayList();
		ArrayList lDataList9 = new ArrayList();		
		// A null or blank customer number skips every query and returns the empty list, which the
		// caller treats as no data.
		if (lCustomerNumber != null && lCustomerNumber.trim().length() > 0) {	
			try {
				 boolean anyDataFound = false;
				// escaped for use inside the quoted SQL literals below
				String lSafeCustomerNumber = lCustomerNumber.replace("\\", "\\\\").replace("'", "''");
				// The escaped number is the only caller value spliced into the queries below; for
				// example, O'Hara becomes O''Hara and a single backslash becomes two.
				StringBuffer lPurchaseQuery1 = new StringBuffer();
		      	// Purchase totals: grouping by customerid gives one row with the sum and the
		      	// count, and from_unixtime turns the stored seconds into mm/dd/yyyy. The columns
		      	// come back as LastDate, LastAmount, TotalAmount and TotalTransactions.
		      	lPurchaseQuery1.append("SELECT from_unixtime(p.date,'%m/%d/%Y') LastDate, ifnull(p.totalamount,0) LastAmount, ");
		      	lPurchaseQuery1.append("ifnull(sum(totalamount),0) TotalAmount, ");
		      	lPurchaseQuery1.append("count(transactionnumber) TotalTransactions ");
		      	lPurchaseQuery1.append("FROM postransactions p ");
		      	lPurchaseQuery1.append("where customerid = '");
		      	lPurchaseQuery1.append(lSafeCustomerNumber);
		      	lPurchaseQuery1.append("' and transactiontype = ");	
		      	lPurchaseQuery1.append("1");
		      	lPurchaseQuery1.append(" and p.ExchangeTransaction is null group by customerid order by date desc limit 1");
		      	
		      	StringBuffer lPurchaseQuery2 = new StringBuffer();
		      	// Uses the same purchase filter, limited to rows whose year matches the year of
		      	// CURDATE(). Without GROUP BY the query returns a single aggregate row, with the
		      	// sum defaulting to 0 through ifnull.
		      	lPurchaseQuery2.append("SELECT ifnull(sum(ifnull(totalamount,0)),0) TotalYTDAmount, count(transactionnumber) TotalYTDTransactions ");
		      	lPurchaseQuery2.append("FROM postransactions p where customerid = '"); 
		      	lPurchaseQuery2.append(lSafeCustomerNumber);
		      	lPurchaseQuery2.append("' and transactiontype = " );
		      	lPurchaseQuery2.append("1");
		      	lPurchaseQuery2.append(" and p.ExchangeTransaction is null and year(from_unixtime(Date,'%Y-%m-%d')) = Year(CURDATE()) ");
		      	
		      	StringBuffer lPurchaseQueryTrans = new StringBuffer();
		      	// One row per purchase, newest first, joined to paymode for the description.
		      	// Because it is an inner join, a transaction whose PayModeID has no paymode row is
		      	// left out.
		      	lPurchaseQueryTrans.append("SELECT p.TransactionNumber TransactionNumber, ");
		      	lPurchaseQueryTrans.append("from_unixtime(p.date,'%m/%d/%Y') TransactionDate, ");
		      	lPurchaseQueryTrans.append("ifnull(p.TotalAmount,0) TransactionAmount, ");
		      	lPurchaseQueryTrans.append("pm.Description PaymentMode ");
		      	lPurchaseQueryTrans.append("FROM postransactions p,paymode pm where p.PayModeID = pm.PayModeID ");
		      	lPurchaseQueryTrans.append("and customerid = '");
		      	lPurchaseQueryTrans.append(lSafeCustomerNumber);
		      	lPurchaseQueryTrans.append("' and p.transactiontype = ");
		      	lPurchaseQueryTrans.append("1");
		      	lPurchaseQueryTrans.append(" and p.ExchangeTransaction is null order by p.date desc ");	
		      	
		      	StringBuffer lPurchaseQueryItems = new StringBuffer();
			    // Item lines of all the customer's purchases, joined to item for ID, UPC, name and
			    // cost. Cost, discount and rate are rounded to two places, while tax is returned
			    // as stored.
			    lPurchaseQueryItems.append("SELECT i.ItemID ItemID, i.UPC UPC, i.name ItemName, round(ifnull(i.CostPrice,0),2) CostPrice, p.Tax Tax, ");
			    lPurchaseQueryItems.append("round(ifnull(p.discount,0),2) Discount, round(ifnull(p.Rate,0),2) SellingPrice ");
			    lPurchaseQueryItems.append("FROM postransactionsitemdetails p, item i ");
			    lPurchaseQueryItems.append("where p.ItemID = i.ItemID and p.TransactionNumber in ");
			    lPurchaseQueryItems.append("(Select TransactionNumber from postransactions where customerid = '");		    
			    lPurchaseQueryItems.append(lSafeCustomerNumber);
			    lPurchaseQueryItems.append("' and transactiontype = ");
			    lPurchaseQueryItems.append("1");
			    lPurchaseQueryItems.append(" and exchangetransaction is null ) ");
		      	
		      	BulkDBOperationsTableHandler bOperationsTableHandler = new BulkDBOperationsTableHandler();
		      	ArrayList lALPurchase1 = bOperationsTableHandler.executeQuery(lPurchaseQuery1.toString());
		      	// lRow1 is the purchase summary. The first query fills 0 LastDate, 1 LastAmount, 2
		      	// TotalAmount and 3 TotalTransactions, and the second fills 4 TotalYTDAmount and 5
		      	// TotalYTDTransactions. Entries 6 and 7 stay null.
		      	String lRow1[] = new String[8];
		      	if(lALPurchase1!=null && lALPurchase1.size()>0)
		      	{
		      		anyDataFound = true;
		      		String [] lTempArr = (String[])lALPurchase1.get(0);
		      		lRow1[0] = lTempArr[0];
		      		lRow1[1] = lTempArr[1];
		      		lRow1[2] = lTempArr[2];
		      		lRow1[3] = lTempArr[3];
		      	}
		      	else
		      	{
		      		// With no summary row, the first four entries become empty strings and the
		      		// caller shows blank labels.
		      		lRow1[0] = "";
		      		lRow1[1] = "";
		      		lRow1[2] = "";
		      		lRow1[3] = "";
		      	}
		      	ArrayList lALPurchase2 = bOperationsTableHandler.executeQuery(lPurchaseQuery2.toString());
		      	if(lALPurchase2!=null && lALPurchase2.size()>0)
		      	{
		      		anyDataFound = true;
		      		String [] lTempArr = (String[])lALPurchase2.get(0);
		      		lRow1[4] = lTempArr[0];
		      		lRow1[5] = lTempArr[1];
		      	}
		      	else
		      	{
		      		// The fallback here is a single space rather than an empty string.
		      		lRow1[4] = " ";
		      		lRow1[5] = " ";
		      	}
		      	lDataList1.add(lRow1);		      	
		      	// Each add(index, ...) call appends at the current end, because every earlier slot
		      	// has been filled by then, either with a list or with null.
		      	lDataList.add(0,lDataList1);
		      	
		      	ArrayList lALTransactions = bOperationsTableHandler.executeQuery(lPurchaseQueryTrans.toString());
		      	if(lALTransactions!=null && lALTransactions.size()>0)
		      	{		      	
		      		String [] lDataString = null;
		      		anyDataFound = true;
			      	String [] lTempArr = null;
			      	for(int lCount = 0;lCount<lALTransactions.size();lCount++)
			      	{
			      		// Each row is copied into a 25-entry array, with nulls from the query
			      		// turned into empty strings. Entries past 3 stay null, and
			      		// createBlankElement later maps them to "".
			      		lDataString = new String[25];
			      		lTempArr = (String[])lALTransactions.get(lCount);
			      		if(lTempArr[0]!=null){
	      		    		lDataString[0] = lTempArr[0];
			      		}
			      		else lDataString[0] = "";
	      		    	if(lTempArr[1]!=null){
	      		    		lDataString[1] = lTempArr[1];
	      		    	}
	      		    	else lDataString[1] = "";
	      		    	if(lTempArr[2]!=null){
	      		    		lDataString[2] = lTempArr[2];
	      		    	}
	      		    	else lDataString[2] = "";
	      		    	if(lTempArr[3]!=null){
	      		    		lDataString[3] = lTempArr[3];
	      		    	}
	      		    	else lDataString[3] = "";	      		    	
	      		    	
	      		    	lDataList2.add(lDataString);	      		    
			       	}
			      	
			      	lDataList.add(1,lDataList2);
		      	}
		      	else
		      	{
		      		// Null marks a slot with no rows; getAllCustomerTxnData skips null slots
		      		// instead of adding rows.
		      		lDataList.add(1,null);
		      	}
		      	
		      	ArrayList lALItems = bOperationsTableHandler.executeQuery(lPurchaseQueryItems.toString());
			     if(lALItems!=null && lALItems.size()>0)
			     {
			    	 anyDataFound = true;
			    	String [] lTempArr = null;
			      	String [] lDataString = null;			      	
			      	for(int lCount = 0;lCount<lALItems.size();lCount++)
			      	{
			      		// Item rows copy all seven query columns, again turning nulls into empty
			      		// strings, in the order the seven item columns are displayed.
			      		lDataString = new String[25];
			      		lTempArr = (String[])lALItems.get(lCount);
	      		    	if(lTempArr[0]!=null){
	      		    		lDataString[0] = lTempArr[0];
	      		    	}
	      		    	else lDataString[0] = "";
	      		    	if(lTempArr[1]!=null){
	      		    		lDataString[1] = lTempArr[1];
	      		    	}
	      		    	else lDataString[1] = "";
	      		    	if(lTempArr[2]!=null){
	      		    		lDataString[2] = lTempArr[2];
	      		    	}
	      		    	else lDataString[2] = "";
	      		    	if(lTempArr[3]!=null){
	      		    		lDataString[3] = lTempArr[3];
	      		    	}
	      		    	else lDataString[3] = "";
	      		    	if(lTempArr[4]!=null){
	      		    		lDataString[4] = lTempArr[4];
	      		    	}
	      		    	else lDataString[4] = ""; 
	      		    	if(lTempArr[5]!=null){
	      		    		lDataString[5] = lTempArr[5];
	      		    	}
	      		    	else lDataString[5] = "";	
	      		    	if(lTempArr[6]!=null){
	      		    		lDataString[6] = lTempArr[6];
	      		    	}
	      		    	else lDataString[6] = "";
	      		    	
	      		    	lDataList3.add(lDataString);	      		    
			       	}
			      	
			      	lDataList.add(2,lDataList3);
			     }
			     else
					{
						lDataList.add(2,null);
					}
			       	
		      	// The refund queries have the same shape as the purchase queries, with
		      	// transactiontype 2 and no ExchangeTransaction.
		      	StringBuffer lRefundQuery1 = new StringBuffer();
		      	lRefundQuery1.append("SELECT from_unixtime(p.date,'%m/%d/%Y') LastDate, ifnull(p.totalamount,0) LastAmount, ");
		      	lRefundQuery1.append("ifnull(sum(totalamount),0) TotalAmount, ");
		      	lRefundQuery1.append("count(transactionnumber) TotalTransactions ");
		      	lRefundQuery1.append("FROM postransactions p ");
		      	lRefundQuery1.append("where customerid = '");
		      	lRefundQuery1.append(lSafeCustomerNumber);
		      	lRefundQuery1.append("' and transactiontype = ");	
		      	lRefundQuery1.append("2");
		      	lRefundQuery1.append(" and p.ExchangeTransaction is null group by customerid order by date desc limit 1");
		      	
		      	StringBuffer lRefundQuery2 = new StringBuffer();
		      	lRefundQuery2.append("SELECT ifnull(sum(ifnull(totalamount,0)),0) TotalYTDAmount, count(transactionnumber) TotalYTDTransactions ");
		      	lRefundQuery2.append("FROM postransactions p where customerid = '"); 
		      	lRefundQuery2.append(lSafeCustomerNumber);
		      	lRefundQuery2.append("' and transactiontype = " );
		      	lRefundQuery2.append("2");
		      	lRefundQuery2.append(" and p.ExchangeTransaction is null and year(from_unixtime(Date,'%Y-%m-%d')) = Year(CURDATE()) ");
		      	
		      	StringBuffer lRefundQueryTrans = new StringBuffer();
		      	lRefundQueryTrans.append("SELECT p.TransactionNumber TransactionNumber, ");
		      	lRefundQueryTrans.append("from_unixtime(p.date,'%m/%d/%Y') TransactionDate, ");
		      	lRefundQueryTrans.append("ifnull(p.TotalAmount,0) TransactionAmount, ");
		      	lRefundQueryTrans.append("pm.Description PaymentMode ");
		      	lRefundQueryTrans.append("FROM postransactions p,paymode pm where p.PayModeID = pm.PayModeID ");
		      	lRefundQueryTrans.append("and customerid = '");
		      	lRefundQueryTrans.append(lSafeCustomerNumber);
		      	lRefundQueryTrans.append("' and p.transactiontype = ");
		      	lRefundQueryTrans.append("2");
		      	lRefundQueryTrans.append(" and p.ExchangeTransaction is null order by p.date desc ");
		      	
		      	StringBuffer lRefundQueryItems = new StringBuffer();
			    lRefundQueryItems.append("SELECT i.ItemID ItemID, i.UPC UPC, i.name ItemName, round(ifnull(i.CostPrice,0),2) CostPrice, p.Tax Tax, ");
			    lRefundQueryItems.append("round(ifnull(p.discount,0),2) Discount, round(ifnull(p.Rate,0),2) SellingPrice ");
			    lRefundQueryItems.append("FROM postransactionsitemdetails p, item i ");
			    lRefundQueryItems.append("where p.ItemID = i.ItemID and p.TransactionNumber in ");
			    lRefundQueryItems.append("(Select TransactionNumber from postransactions where customerid = '");		    
			    lRefundQueryItems.append(lSafeCustomerNumber);
			    lRefundQueryItems.append("' and transactiontype = ");
			    lRefundQueryItems.append("2");
			    lRefundQueryItems.append(" and exchangetransaction is null ) ");
				
		      	
		      	ArrayList lALRefund1 = bOperationsTableHandler.executeQuery(lRefundQuery1.toString());
		      	// Unlike the purchase summary, a missing refund row leaves entries 0 to 3 null
		      	// rather than empty, and a missing year-to-date row leaves 4 and 5 null.
		      	// getAllCustomerTxnData shows a null as an empty label.
		      	String [] refundData = new String[25];
		      	if(lALRefund1!=null && lALRefund1.size()>0)
		      	{
		      		anyDataFound = true;
		      		String [] lTempArr = (String[])lALRefund1.get(0);
		      		if(lTempArr[0]!=null)
		      		{
		      			refundData[0] = lTempArr[0];
		      		}
		      		else
		      		{
		      			refundData[0] = "";
		      		}
		      		if(lTempArr[1]!=null)
		      		{
		      			refundData[1] = lTempArr[1];
		      		}
		      		else
		      		{
		      			refundData[1] = "";
		      		}
		      		if(lTempArr[2]!=null)
		      		{
		      			refundData[2] = lTempArr[2];
		      		}
		      		else
		      		{
		      			refundData[2] = "";
		      		}
		      		if(lTempArr[3]!=null)
		      		{
		      			refundData[3] = lTempArr[3];
		      		}
		      		else
		      		{
		      			refundData[3] = "";
		      		}
		      	}
		      	ArrayList lALRefund2 = bOperationsTableHandler.executeQuery(lRefundQuery2.toString());
		      	if(lALRefund2!=null && lALRefund2.size()>0)
		      	{
		      		anyDataFound = true;
		      		String [] lTempArr = (String[])lALRefund2.get(0);
		      		if(lTempArr[0]!=null)
		      		{
		      			refundData[4] = lTempArr[0];
		      		}
		      		else
		      		{
		      			refundData[4] = "";
		      		}
		      		if(lTempArr[1]!=null)
		      		{
		      			refundData[5] = lTempArr[1];
		      		}
		      		else
		      		{
		      			refundData[5] = "";
		      		}
		      	}
		      
		      	lDataList4.add(refundData);	
		      	// Slot 3 always holds this one-row list, even when both refund queries returned
		      	// nothing.
		      	lDataList.add(3,lDataList4);		      	
		      	
		      	
		      	
		      	ArrayList lALRefundTransactions = bOperationsTableHandler.executeQuery(lRefundQueryTrans.toString());
		      	if(lALRefundTransactions!=null && lALRefundTransactions.size()>0)
		      	{	
		      		anyDataFound = true;
		      		String [] lTempArr = null;
		      		String [] lDataString = null;			      		
			      	for(int lCount = 0;lCount<lALRefundTransactions.size();lCount++)
			      	{
			      		lDataString = new String[25];
			      		lTempArr = (String[])lALRefundTransactions.get(lCount);
			      		if(lTempArr[0]!=null){
	      		    		lDataString[0] = lTempArr[0];
			      		}
			      		else lDataString[0] = "";
	      		    	if(lTempArr[1]!=null){
	      		    		lDataString[1] = lTempArr[1];
	      		    	}
	      		    	else lDataString[1] = "";
	      		    	if(lTempArr[2]!=null){
	      		    		lDataString[2] = lTempArr[2];
	      		    	}
	      		    	else lDataString[2] = "";
	      		    	if(lTempArr[3]!=null){
	      		    		lDataString[3] = lTempArr[3];
	      		    	}
	      		    	else lDataString[3] = "";	      		    	
	      		    	
	      		    	lDataList5.add(lDataString);	      		    
			      		
			      		
			       	}
			      	
			      	lDataList.add(4,lDataList5);
		      	}
		      	else
		      	{
		      		lDataList.add(4,null);
		      	}
		      	
		      	ArrayList lALRefundItems = bOperationsTableHandler.executeQuery(lRefundQueryItems.toString());
			     if(lALRefundItems!=null && lALRefundItems.size()>0)
			     {
			    	 anyDataFound = true;
			    	String [] lTempArr = null;
			      	String [] lDataString = null;			      	
			      	for(int lCount = 0;lCount<lALRefundItems.size();lCount++)
			      	{
			      		lDataString = new String[25];
			      		lTempArr = (String[])lALRefundItems.get(lCount);
			      		if(lTempArr[0]!=null){
	      		    		lDataString[0] = lTempArr[0];
	      		    	}
	      		    	else lDataString[0] = "";
	      		    	if(lTempArr[1]!=null){
	      		    		lDataString[1] = lTempArr[1];
	      		    	}
	      		    	else lDataString[1] = "";
	      		    	if(lTempArr[2]!=null){
	      		    		lDataString[2] = lTempArr[2];
	      		    	}
	      		    	else lDataString[2] = "";
	      		    	if(lTempArr[3]!=null){
	      		    		lDataString[3] = lTempArr[3];
	      		    	}
	      		    	else lDataString[3] = "";
	      		    	if(lTempArr[4]!=null){
	      		    		lDataString[4] = lTempArr[4];
	      		    	}
	      		    	else lDataString[4] = ""; 
	      		    	if(lTempArr[5]!=null){
	      		    		lDataString[5] = lTempArr[5];
	      		    	}
	      		    	else lDataString[5] = "";	
	      		    	if(lTempArr[6]!=null){
	      		    		lDataString[6] = lTempArr[6];
	      		    	}
	      		    	else lDataString[6] = "";
	      		    	
	      		    	lDataList6.add(lDataString);	      		    
			      		
			      		
			       	}
			      	
			      	lDataList.add(5,lDataList6);
			     }
			     else
					{
						lDataList.add(5,null);
					}
			     
			     
			     
			     //For Exchange Tables	     
			     StringBuffer lExchangeQuery1 = new StringBuffer();
			     lExchangeQuery1.append("SELECT from_unixtime(p.date,'%m/%d/%Y') LastDate, ifnull(p.totalamount,0) LastAmount, ");
			     // Exchange totals count type 1 rows as positive and type 2 rows as negative. For
			     // example, an exchange with a 50.00 purchase and a 30.00 refund contributes
			     // 20.00, rounded to two places.
			     lExchangeQuery1.append("round(sum(if(p.transactiontype =1,1,(-1))*ifnull(p.TotalAmount,0)),2) TotalAmount, ");
			     lExchangeQuery1.append("count(transactionnumber) TotalTransactions ");
			     lExchangeQuery1.append("FROM postransactions p ");
			     lExchangeQuery1.append("where customerid = '");
			     lExchangeQuery1.append(lSafeCustomerNumber);
			     lExchangeQuery1.append("' and transactiontype in(1,2) and p.ExchangeTransaction is not null group by customerid order by p.date desc limit 1");
			    
			     StringBuffer lExchangeQuery2 = new StringBuffer();
			     lExchangeQuery2.append("SELECT round(sum(if(p.transactiontype =1,1,(-1))*ifnull(p.TotalAmount,0)),2) TotalYTDAmount, count(transactionnumber) TotalYTDTransactions ");
			     lExchangeQuery2.append("FROM postransactions p where customerid = '"); 
			     lExchangeQuery2.append(lSafeCustomerNumber);
			     lExchangeQuery2.append("' and transactiontype in (1,2) ");
			     lExchangeQuery2.append("and p.ExchangeTransaction is not null and year(from_unixtime(Date,'%Y-%m-%d')) = Year(CURDATE()) ");
			      	
			     StringBuffer lExchangeQueryTrans = new StringBuffer();
			     // Rows are grouped by ExchangeTransaction, so each exchange appears once with its
			     // number in the Transaction Number column and its net amount. The date and pay
			     // mode come from one of the exchange's rows.
			     lExchangeQueryTrans.append("SELECT p.ExchangeTransaction TransactionNumber, ");
			     lExchangeQueryTrans.append("from_unixtime(p.date,'%m/%d/%Y') TransactionDate, ");
			     lExchangeQueryTrans.append("round(sum(if(p.transactiontype =1,1,(-1))*ifnull(p.TotalAmount,0)),2) TransactionAmount, ");
			     lExchangeQueryTrans.append("pm.Description PaymentMode ");
			     lExchangeQueryTrans.append("FROM postransactions p,paymode pm where p.PayModeID = pm.PayModeID ");
			     lExchangeQueryTrans.append("and customerid = '");
			     lExchangeQueryTrans.append(lSafeCustomerNumber);
			     lExchangeQueryTrans.append("' and p.transactiontype in (1,2) and p.ExchangeTransaction is not null group by p.ExchangeTransaction order by p.date desc ");
			     StringBuffer lExchangeQueryItems = new StringBuffer();
			     // Item lines of every transaction that is part of an exchange, purchase and
			     // refund sides alike, with the same rounding as the other item queries.
			     lExchangeQueryItems.append("SELECT i.ItemID ItemID, i.UPC UPC, i.name ItemName, round(ifnull(i.CostPrice,0),2) CostPrice, p.Tax Tax, ");
			     lExchangeQueryItems.append("round(ifnull(p.discount,0),2) Discount, round(ifnull(p.Rate,0),2) SellingPrice ");
			     lExchangeQueryItems.append("FROM postransactionsitemdetails p, item i ");
			     lExchangeQueryItems.append("where p.ItemID = i.ItemID and p.TransactionNumber in ");
			     lExchangeQueryItems.append("(Select TransactionNumber from postransactions where customerid = '");		    
			     lExchangeQueryItems.append(lSafeCustomerNumber);
			     lExchangeQueryItems.append("' and transactiontype in ");
			     lExchangeQueryItems.append("(1,2)");
			     lExchangeQueryItems.append(" and exchangetransaction is not null ) ");
			     
			     ArrayList lALExchange1 = bOperationsTableHandler.executeQuery(lExchangeQuery1.toString());
			      	// A missing exchange summary row leaves entries 0 to 3 null, and a missing
			      	// year-to-date row leaves 4 and 5 null, as in the refund summary.
			      	String [] exchangeData = new String[25];
			      	if(lALExchange1!=null && lALExchange1.size()>0)
			      	{
			      		anyDataFound = true;
			      		String [] lTempArr = (String[])lALExchange1.get(0);
			      		if(lTempArr[0]!=null)
			      		{
			      			exchangeData[0] = lTempArr[0];
			      		}
			      		else
			      		{
			      			exchangeData[0] = "";
			      		}
			      		if(lTempArr[1]!=null)
			      		{
			      			exchangeData[1] = lTempArr[1];
			      		}
			      		else
			      		{
			      			exchangeData[1] = "";
			      		}
			      		if(lTempArr[2]!=null)
			      		{
			      			exchangeData[2] = lTempArr[2];
			      		}
			      		else
			      		{
			      			exchangeData[2] = "";
			      		}
			      		if(lTempArr[3]!=null)
			      		{
			      			exchangeData[3] = lTempArr[3];
			      		}
			      		else
			      		{
			      			exchangeData[3] = "";
			      		}
			      	}
			      	ArrayList lALExchange2 = bOperationsTableHandler.executeQuery(lExchangeQuery2.toString());
			      	if(lALExchange2!=null && lALExchange2.size()>0)
			      	{
			      		anyDataFound = true;
			      		String [] lTempArr = (String[])lALExchange2.get(0);
			      		if(lTempArr[0]!=null)
			      		{
			      			exchangeData[4] = lTempArr[0];
			      		}
			      		else
			      		{
			      			exchangeData[4] = "";
			      		}
			      		if(lTempArr[1]!=null)
			      		{
			      			exchangeData[5] = lTempArr[1];
			      		}
			      		else
			      		{
			      			exchangeData[5] = "";
			      		}
			      	}
			      
			     lDataList7.add(exchangeData);	
			     // Slot 6 always holds this one-row list.
			     lDataList.add(6,lDataList7);	
			     
			     ArrayList lALExchangeTransactions = bOperationsTableHandler.executeQuery(lExchangeQueryTrans.toString());
			      	if(lALExchangeTransactions!=null && lALExchangeTransactions.size()>0)
			      	{
			      		anyDataFound = true;
			      		String [] lTempArr = null;
			      		String [] lDataString = null;			      		
			      		for(int lCount = 0;lCount<lALExchangeTransactions.size();lCount++)
			      		{
			      			lDataString = new String[25];
			      			lTempArr = (String[])lALExchangeTransactions.get(lCount);
			      			if(lTempArr[0]!=null){
	          		    		lDataString[0] = lTempArr[0];
	          		    	}
	          		    	else lDataString[0] = "";
	          		    	if(lTempArr[1]!=null){
	          		    		lDataString[1] = lTempArr[1];
	          		    	}
	          		    	else lDataString[1] = "";
	          		    	if(lTempArr[2]!=null){
	          		    		lDataString[2] = lTempArr[2];
	          		    	}
	          		    	else lDataString[2] = "";
	          		    	if(lTempArr[3]!=null){
	          		    		lDataString[3] = lTempArr[3];
	          		    	}
	          		    	else lDataString[3] = "";	
	          		    	lDataList8.add(lDataString);
			      		}
			      		lDataList.add(7,lDataList8);
			      	}
			      	else
			      	{
			      		lDataList.add(7,null);
			      	}
			     ArrayList lALExchangeItems = bOperationsTableHandler.executeQuery(lExchangeQueryItems.toString());
			     if(lALExchangeItems!=null && lALExchangeItems.size()>0)
			     {
			    	 anyDataFound = true;
			    	 String [] lTempArr = null;
			      	String [] lDataString = null;			      	
			      	for(int lCount = 0;lCount<lALExchangeItems.size();lCount++)
			      	{
			      		lDataString = new String[25];
			      		lTempArr = (String[])lALExchangeItems.get(lCount);
			      		if(lTempArr[0]!=null){
	      		    		lDataString[0] = lTempArr[0];
	      		    	}
	      		    	else lDataString[0] = "";
	      		    	if(lTempArr[1]!=null){
	      		    		lDataString[1] = lTempArr[1];
	      		    	}
	      		    	else lDataString[1] = "";
	      		    	if(lTempArr[2]!=null){
	      		    		lDataString[2] = lTempArr[2];
	      		    	}
	      		    	else lDataString[2] = "";
	      		    	if(lTempArr[3]!=null){
	      		    		lDataString[3] = lTempArr[3];
	      		    	}
	      		    	else lDataString[3] = "";
	      		    	if(lTempArr[4]!=null){
	      		    		lDataString[4] = lTempArr[4];
	      		    	}
	      		    	else lDataString[4] = ""; 
	      		    	if(lTempArr[5]!=null){
	      		    		lDataString[5] = lTempArr[5];
	      		    	}
	      		    	else lDataString[5] = "";	
	      		    	if(lTempArr[6]!=null){
	      		    		lDataString[6] = lTempArr[6];
	      		    	}
	      		    	else lDataString[6] = "";
	      		    	
	      		    	lDataList9.add(lDataString);	      		    
			      		
			      		
			       	}
			      	
			     
			      	
			      	lDataList.add(8,lDataList9);
			      	
			     }
			     else
			     {
			    	 lDataList.add(8,null);
			     }
			
		    } catch (Exception e) {
				// On any exception the error is logged and the list is returned holding only the
				// slots added before the failure.
				getLogger().error(e.getMessage(), e);
		     } 
		}

		// On a normal run with a non-blank number the list holds exactly nine slots, with slot 0
		// first.
		return lDataList;
	}
   
}
