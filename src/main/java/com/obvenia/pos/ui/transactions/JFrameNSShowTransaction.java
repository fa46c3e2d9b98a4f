/*
 * Shows past POS sales, refunds and exchanges in a table, lets the user filter them by type,
 * number, date range and store, and reprints or re-renders receipts for the selected row. The
 * two-argument constructor loads rows through POSTransactionsTableHandler into jListModel as
 * colon-joined strings, initComponents splits them into the table, and filterTransactions then
 * replaces the table with an SQL query result; the CAS search path goes through getCustInfo
 * instead, which also fills lReqData1. Print handlers read the selected row's cells from
 * tableModel, query the central tables and print through PrintReportString, falling back to
 * ExternalRequestProcessor and printReceipt when no local row exists. The static windowList holds
 * the open instance, since each constructor disposes earlier ones first. Closing or going back
 * re-enables and refocuses the parent frame, or sends the user to the login screen when the
 * session has timed out.
 */
package com.obvenia.pos.ui.transactions;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.obvenia.externalinterface.ExternalRequestProcessor;
import com.obvenia.pos.configuration.ConfigurationFactory;
import com.obvenia.pos.configuration.InstallSetup;
import com.obvenia.pos.configuration.Store;
import com.obvenia.pos.databasehandler.BulkDBOperationsTableHandler;
import com.obvenia.pos.databasehandler.GeneralSettingsTableHandler;
import com.obvenia.pos.databasehandler.HardwareSettingsTableHandler;
import com.obvenia.pos.databasehandler.POSTransactionsTableHandler;
import com.obvenia.pos.databasehandler.TableHandler;
import com.obvenia.pos.hardware.PosPrinter.PrintReportString;
import com.obvenia.pos.transactions.POSTransaction;
import com.obvenia.pos.transactions.sales.model.Sale;
import com.obvenia.pos.transactions.sales.model.SaleReceipt;
import com.obvenia.pos.transactions.sales.model.SaleReceiptItems;
import com.obvenia.pos.transactions.sales.service.SaleService;
import com.obvenia.pos.ui.constants.ConstantMessages;
import com.obvenia.pos.ui.constants.UISettings;
import com.obvenia.pos.ui.transactions.action.SaveSaleTransaction;
import com.obvenia.pos.ui.transactions.common.ContextInfo;
import com.obvenia.pos.ui.transactions.common.DatePicker1;
import com.obvenia.pos.ui.transactions.common.TransactionFactory;
import com.obvenia.pos.ui.utilities.PDFViewer;
import com.obvenia.pos.usermanagement.UserManagement;
import com.obvenia.utilities.Constants;
import com.obvenia.utilities.EncryptDecrypt;
import com.obvenia.utilities.GenerateBarcode;
import com.obvenia.utilities.JFrameParent;
import com.obvenia.utilities.Miscellaneous;
import com.obvenia.utilities.PDFGenerator;
import com.obvenia.utilities.PaginatedResponse;
import com.obvenia.utilities.RCPlatform;
import com.obvenia.utilities.RCPlatformResponse;
import com.sun.crypto.provider.SunJCE;

import java.awt.Color;
import java.awt.Container;
import java.awt.Desktop;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Insets;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.File;
import java.io.UnsupportedEncodingException;
import java.math.BigDecimal;
import java.net.URL;
import java.security.Security;
import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Properties;
import java.util.UUID;
import java.util.Vector;
import java.util.logging.Level;

import javax.swing.DefaultComboBoxModel;
import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.ListSelectionModel;
import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;
import javax.swing.table.DefaultTableModel;
import javax.xml.bind.DatatypeConverter;

import org.apache.axis.utils.StringUtils;
import org.jdesktop.layout.GroupLayout;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class JFrameNSShowTransaction extends JFrameParent implements TableModelListener {

    /**
     * Folder under the working directory, built with backslash separators, that
     * buttonDeliveryReceiptActionPerformed passes to printOrPreviewReceipt; the PDF opened there
     * is this folder plus temp.pdf.
     */
    public static String pdfLocation = System.getProperty("user.dir")+"\\pdf\\";
    private static ArrayList printdata;
    private static final Logger _logger = LoggerFactory.getLogger(JFrameNSShowTransaction.class);
    /**
     * Frame to hand control back to. Only the two-argument constructor sets it; windowClose, Back
     * and the print handlers then show, re-enable and refocus it, and it is cast to
     * JFrameExchangeSale for store settings and the quick pick popup.
     */
    public JFrameParent parent = null;
    Store storeObj = null;
    POSTransactionsTableHandler PosTransTbhObj = null;
    POSTransaction posTrans = null;
    private JTextField jtextFieldObject = null;
    /**
     * One entry per loaded transaction, shaped number:date:amount:mode. initComponents splits each
     * entry on ':' into the four table cells, and filterTransactions rebuilds the table only when
     * this list exists and is non-empty.
     */
    private DefaultListModel jListModel = null;
    /**
     * Transaction type code given to the two-argument constructor. It selects the last transaction
     * in jButtonLastActionPerformed, and a value of 1 with no FormName makes windowClose and Back
     * refocus a JFrameNormalSale parent.
     */
    int transactionType;
    /**
     * Holds the selected row's space-joined text in jButton1ActionPerformed; its first word
     * becomes the transaction number.
     */
    String s = null;
    POSTransaction transactionObj = new POSTransaction();
    /**
     * Name of the calling form, set by setFormName. windowClose and Back compare it without regard
     * to case to choose which parent class to cast before calling setCustomFocus.
     */
    String FormName = null;
    private JFrameKeyboard jFrameKeyboard = null;
    GroupLayout jPanel1Layout = null;
    /**
     * Model behind jTransactionTable. It is replaced on every search, so handlers read the
     * selected row from whichever model is current.
     */
    DefaultTableModel tableModel;
    Vector rows = new Vector(); //to hold all the rows
    Vector columns = new Vector(); //to hold the column names
    Vector columns2 = new Vector();
    /**
     * Becomes true through setFlag. Once it is true, checking the CAS search box enables the store
     * id field without asking for supervisor access again.
     */
    boolean CasSearchReprintFlag = false;
    /**
     * When true and parent is a JFrameExchangeSale, every dispose of this window asks that parent
     * to load its quick pick popup.
     */
    boolean showQuickPickOnClose = false;
    /**
     * Static registry of open instances. Each constructor disposes and clears all entries before
     * adding itself, so opening a new lookup window closes any earlier one.
     */
    public static ArrayList<JFrameNSShowTransaction> windowList = new ArrayList<JFrameNSShowTransaction>();
    
        /**
         * Called by Swing when the model this frame listens to fires a change; it revalidates the
         * table so its layout is recomputed. The listener is added in the no-argument constructor.
         */
        @Override
        public void tableChanged(TableModelEvent e) {
            String msg = "";
            jTransactionTable.revalidate();
            int firstRow = e.getFirstRow();
            int lastRow = e.getLastRow();
            int column = e.getColumn();
        }
        
        /**
         * Stores the name of the form that opened this window, for the focus choice made when it
         * closes.
         */
        public void setFormName(String formName) {
            FormName = formName;
        }
        
         /**
          * Builds a fresh handler and asks it for transactions of the given type. Only a null list
          * gives false, so an empty list still returns true.
          */
         public boolean chkTable(int Type){
            PosTransTbhObj = new POSTransactionsTableHandler();
            ArrayList TransactionList = new ArrayList();
            TransactionList = PosTransTbhObj.getPosTransaction(Type);
            if (null == TransactionList) {
                return false;
            }
            else {
                return true;
            }
        }

     public JFrameNSShowTransaction()
    {
     	try{
            // Disposing earlier instances before adding this one leaves windowList holding only
            // this window. Any exception in this constructor is logged, and the frame stays as far
            // as it was built.
            disposeAllInstances();
            windowList.add(this);
            storeObj = ((JFrameExchangeSale) parent).getStoreObj();
            if(storeObj == null){
                storeObj = new Store();
                storeObj = storeObj.getTransactionSettings();
            }
            jFrameKeyboard = new JFrameKeyboard(this);
            PosTransTbhObj = new POSTransactionsTableHandler();
            jTransactionTable.setRowHeight(0);
            jTransactionTable.getModel().addTableModelListener(this);
            ArrayList TransactionList = new java.util.ArrayList();
            if (TransactionList.isEmpty()) {
                JOptionPane.showMessageDialog(this, "The transactions table is empty.");
                parent.setVisible(true);
                parent.setWindowFull(graphicsDevice);
                dispose();
            } else {
                int size = 0;
                size = TransactionList.size();
                String[] temparr = null;
                jListModel = new DefaultListModel();
                for (int i = 0; i < size; i++) {
                    temparr = (String[]) TransactionList.get(i);
                    jListModel.addElement(temparr[0].trim() + ":" + temparr[1].trim() + ":" + temparr[2].trim() + ":" + temparr[3] + ":" + temparr[4].trim());
                }
                initComponents();
            }
        }
        		 catch (Exception excp)
        	    {

                       _logger.error("JFrameShowTransaction :From constructor(1) Table Empty. ", excp);
		    }
    }

    /**
     * Creates the transaction lookup window for the given parent and transaction type.
     *
     * @param jParentObject the parent frame
     * @param Type the transaction type
     */
    public JFrameNSShowTransaction(JFrameParent jParentObject,int Type)
    {
    	try
    	{
            // The order matches the no-argument constructor: older windows are closed before this
            // one is registered.
            disposeAllInstances();
            windowList.add(this);
            _logger.debug("Getting POS Transcations List");
            jFrameKeyboard = new JFrameKeyboard(this);
            transactionType = Type;
		   // Size and position come from UISettings here, but pack in initComponents later resizes
		   // the frame to the computed content size.
		   setSize(UISettings.FRAME_WIDTH,UISettings.FRAME_HEIGHT);
		   setLocation(UISettings.FRAME_X_POSITION,UISettings.FRAME_Y_POSITION);

		   PosTransTbhObj = new POSTransactionsTableHandler();
                   parent = jParentObject;

                   ArrayList TransactionList = new java.util.ArrayList();
                   // Rows arrive as String arrays, and indexes 0, 1, 2 and 5 are read below as
                   // number, date, amount and pay mode code. A null list skips initComponents, so
                   // no widgets are built and no initial search runs.
                   TransactionList = PosTransTbhObj.getPosTransaction(Type);
                   if(TransactionList!=null)
                   {
                        int size = 0;
                         size = TransactionList.size();
                        String[] temparr = null;
			jListModel = new DefaultListModel();
			for(int i=0;i<size;i++)
		        {
                            temparr = (String[])TransactionList.get(i);
                                String temp0 = temparr[0];
				String temp1 = temparr[1];
				String temp2 = temparr[2];
                                // Each of the first three fields gets a ':' separator only while
                                // it is shorter than its limit of 25, 20 or 15 characters;
                                // initComponents later splits on that same separator.
                                StringBuffer sb0 = new StringBuffer(temp0);
				if(sb0.length()<25)
					sb0.append(":");
				StringBuffer sb1 = new StringBuffer(temp1);
				if(sb1.length()<20)
					sb1.append(":");
				StringBuffer sb2 = new StringBuffer(temp2);
				if(sb2.length()<15)
					sb2.append(":");
				else
				{
					// An amount of 15 or more characters is reparsed and rewritten with two
					// decimals before the separator is added; for example '1234567.123456789' (17
					// characters) becomes '1234567.12:'.
					DecimalFormat decimalformat = new DecimalFormat("#########0.00");
					String input = decimalformat.format(Double.parseDouble(temp2));
					sb2 = new StringBuffer (input);
					sb2.append(":");
				}
				// Pay mode codes map to labels: 1 Cash, 2 Credit, 3 Debit, 4 Check, 5 Gift, 6
				// Split Tender, 9 Store Credit, 12 EBT. A row with any other code is not added to
				// jListModel, so it never reaches the table.
				if(temparr[5].equalsIgnoreCase("1"))
                		   jListModel.addElement(sb0.toString()+sb1.toString()+sb2.toString()+"Cash");
				else if(temparr[5].equalsIgnoreCase("2"))
                		  jListModel.addElement(sb0.toString()+sb1.toString()+sb2.toString()+"Credit");
				else if(temparr[5].equalsIgnoreCase("3"))
                		  jListModel.addElement(sb0.toString()+sb1.toString()+sb2.toString()+"Debit");
				else if(temparr[5].equalsIgnoreCase("4"))
                		   jListModel.addElement(sb0.toString()+sb1.toString()+sb2.toString()+"Check");
				else if(temparr[5].equalsIgnoreCase("5"))
                		   jListModel.addElement(sb0.toString()+sb1.toString()+sb2.toString()+"Gift");
				else if(temparr[5].equalsIgnoreCase("6"))
                		   jListModel.addElement(sb0.toString()+sb1.toString()+sb2.toString()+"Split Tender");
				else if(temparr[5].equalsIgnoreCase("9"))
                		   jListModel.addElement(sb0.toString()+sb1.toString()+sb2.toString()+"Store Credit");
                                else if(temparr[5].equalsIgnoreCase("12"))
                		  jListModel.addElement(sb0.toString()+sb1.toString()+sb2.toString()+"EBT");

			}
                        // initComponents must run before the search because filterTransactions
                        // uses the table model and the gift receipt button that it creates. The
                        // empty flag takes the branch that caps the subqueries at 100 rows, and
                        // 'sale' keeps only sales, so the table opens with recent sales.
                        initComponents();
                        filterTransactions("sale","","","","");
                    }

		}
		 catch (Exception excp)
        	    {

                       _logger.error(" JFrameShowTransaction :From constructor(2) Table Empty. ", excp);
		    }

    }


    /**
     * Sets the data.
     *
     * @param jTextFieldTransaction the new data
     */
    public void setData(JTextField jTextFieldTransaction)
    {
        // The field given here receives the chosen transaction number from the card and full
        // receipt handlers just before the window closes; when none is set, nothing is written
        // back.
        jtextFieldObject = jTextFieldTransaction;
    }


    /**
     * This method is called from within the constructor to
     * initialize the form.
     */
    private void initComponents() {

        // All widgets are created here, so every handler and addRow depends on initComponents
        // having run first.
        panel1 = new JPanel();
        label1 = new JLabel();
        transactionTypeCombo = new JComboBox<>();
        label2 = new JLabel();
        transactionNoTextField = new JTextField();
        fromDateTextField = new RCObservingTextField();
        toDateTextField = new RCObservingTextField();
        buttonSelectDateFrom = new JButton();
        buttonSelectDateTo = new JButton();
        label3 = new JLabel();
        label4 = new JLabel();
        buttonSearch = new JButton();
        label5 = new JLabel();
        buttonLast = new JButton();
        buttonCC = new JButton();
        buttonGiftReceipt = new JButton();
        buttonPrint = new JButton();
        buttonBack = new JButton();
        buttonDeliveryReceipt = new JButton();
        scrollPane1 = new JScrollPane();
        jTransactionTable = new JTable();
        checkboxCasSearch = new JCheckBox();
        labelCasSearch = new JLabel();
        labelstoreId = new JLabel();
        textstoreId = new JTextField();
        UserManagement instance=UserManagement.getInstance();
        UserManagement.getInstance();
        // The tip button exists only for roles with dynamic right 1066 at level 6 whose store ADN
        // settings enable tip adjustment. The settings are read into the exchange sale's store, or
        // into a new store for any other parent.
        if(instance.hasDynamicRights(UserManagement.getRoleID(),"1066","6")){
        Store storeObj1 = (parent instanceof JFrameExchangeSale ? ((JFrameExchangeSale) parent).getStoreObj() : new Store()).getADNSettings();
            if(storeObj1.isTipAdjustment()){
            jButtonTipAdjustment = new JButton("Tip Adjustment");
                // Its font copies buttonSelectDateFrom's style made bold, and it sits at (655, 40)
                // at its preferred size, above the To date button.
                jButtonTipAdjustment.setFont(jButtonTipAdjustment.getFont().deriveFont(buttonSelectDateFrom.getFont().getStyle() | java.awt.Font.BOLD));
                panel1.add(jButtonTipAdjustment);
                jButtonTipAdjustment.setBounds(new Rectangle(new java.awt.Point(655, 40), jButtonTipAdjustment.getPreferredSize()));
                jButtonTipAdjustment.addActionListener(new java.awt.event.ActionListener() {
                    @Override
                    public void actionPerformed(java.awt.event.ActionEvent evt) {
                        jButtonTipAdjustmentActionPerformed(evt);
                    }
                });
            }
        }    
        //======== this ========
        Container contentPane = getContentPane();
        // With no layout manager, every component below is placed with absolute pixel bounds, so
        // moving one means editing its setBounds call. Rows of controls sit at y = 45, 85, 125 and
        // 165.
        contentPane.setLayout(null);

        //======== panel1 ========
        {
            panel1.setBackground(Color.white);
            panel1.setLayout(null);

            //---- label1 ----
            label1.setText("TRANS TYPE:");
            label1.setFont(label1.getFont().deriveFont(label1.getFont().getStyle() | java.awt.Font.BOLD,label1.getFont().getSize() + 2f));
            panel1.add(label1);
            label1.setBounds(new Rectangle(new java.awt.Point(40, 45), label1.getPreferredSize()));
            panel1.add(transactionTypeCombo);
            // The chosen item's text is what jButtonSearchActionPerformed passes on as the
            // transaction type. filterTransactions and getCustInfo match it against sale, refund
            // and exchange without regard to case.
            transactionTypeCombo.setModel(new DefaultComboBoxModel<>(new String[] {
                "Sale",
                "Refund",
                "Exchange"
            }));
            transactionTypeCombo.setBounds(130, 45, 120, transactionTypeCombo.getPreferredSize().height);

            //---- label2 ----
            label2.setText("TRANS NO:");
            label2.setFont(label2.getFont().deriveFont(label2.getFont().getStyle() | java.awt.Font.BOLD,label2.getFont().getSize() + 2f));
            panel1.add(label2);
            label2.setBounds(new Rectangle(new java.awt.Point(445, 45), label2.getPreferredSize()));
            panel1.add(transactionNoTextField);
            transactionNoTextField.setBounds(530, 45, 105, transactionNoTextField.getPreferredSize().height);
            transactionNoTextField.setBorder(new RoundedCornerBorder());

            //---- fromDateTextField ----
            panel1.add(fromDateTextField);
            fromDateTextField.setBounds(130, 85, 120, fromDateTextField.getPreferredSize().height);
            fromDateTextField.setBorder(new RoundedCornerBorder());

            //---- toDateTextField ----
            panel1.add(toDateTextField);
            toDateTextField.setBounds(530, 85, 105, toDateTextField.getPreferredSize().height);
            toDateTextField.setBorder(new RoundedCornerBorder());

            panel1.add(checkboxCasSearch);
            checkboxCasSearch.setBounds(130,125,checkboxCasSearch.getPreferredSize().width, checkboxCasSearch.getPreferredSize().height);
            // Toggling the box runs the supervisor check in jcheckboxActionPerformed, which
            // enables or disables the store id field.
            checkboxCasSearch.addActionListener(new ActionListener() {
                public void actionPerformed(ActionEvent evt) {
                    jcheckboxActionPerformed();
                  }
            });

            panel1.add(textstoreId);
            textstoreId.setBounds(530,125,105, textstoreId.getPreferredSize().height);
            // Starts disabled and is enabled only while CAS search is on; a click opens the
            // on-screen keyboard only while the box is checked.
            textstoreId.setEnabled(false);
            textstoreId.setBorder(new RoundedCornerBorder());
            textstoreId.addMouseListener(new java.awt.event.MouseAdapter() {
                    @Override
                    public void mouseClicked(java.awt.event.MouseEvent me) {
                         jTextTransactionKeyMouseClicked(me);
                    }
            });

            //---- buttonSelectDateFrom ----
            buttonSelectDateFrom.setText("Select Date");
            buttonSelectDateFrom.setFont(buttonSelectDateFrom.getFont().deriveFont(buttonSelectDateFrom.getFont().getStyle() | java.awt.Font.BOLD));
            buttonSelectDateFrom.addActionListener(new java.awt.event.ActionListener() {
                @Override
                public void actionPerformed(java.awt.event.ActionEvent evt) {
                    jButton3ActionPerformed(evt);
                }
            });
            panel1.add(buttonSelectDateFrom);
            buttonSelectDateFrom.setBounds(new Rectangle(new java.awt.Point(270, 85), buttonSelectDateFrom.getPreferredSize()));

            //---- buttonSelectDateTo ----
            buttonSelectDateTo.setText("Select Date");
            buttonSelectDateTo.setFont(buttonSelectDateTo.getFont().deriveFont(buttonSelectDateTo.getFont().getStyle() | java.awt.Font.BOLD));
            buttonSelectDateTo.addActionListener(new java.awt.event.ActionListener() {
                @Override
                public void actionPerformed(java.awt.event.ActionEvent evt) {
                    jButtonToDateActionPerformed(evt);
                }
            });
            panel1.add(buttonSelectDateTo);
            buttonSelectDateTo.setBounds(new Rectangle(new java.awt.Point(655, 85), buttonSelectDateTo.getPreferredSize()));

            //---- label3 ----
            label3.setText("FROM DATE:");
            label3.setFont(label3.getFont().deriveFont(label3.getFont().getStyle() | java.awt.Font.BOLD,label3.getFont().getSize() + 2f));
            panel1.add(label3);
            label3.setBounds(new Rectangle(new java.awt.Point(40, 85), label3.getPreferredSize()));

            //---- label4 ----
            label4.setText("TO DATE:");
            label4.setFont(label4.getFont().deriveFont(label4.getFont().getStyle() | java.awt.Font.BOLD,label4.getFont().getSize() + 2f));
            panel1.add(label4);
            label4.setBounds(new java.awt.Rectangle(new java.awt.Point(455,85), label4.getPreferredSize()));

            labelstoreId.setText("STORE ID:");
            labelstoreId.setFont(label4.getFont().deriveFont(label4.getFont().getStyle() | java.awt.Font.BOLD,label4.getFont().getSize() + .5f));
            panel1.add(labelstoreId);
            labelstoreId.setBounds(450,125,labelstoreId.getPreferredSize().width, labelstoreId.getPreferredSize().height);


            //---- buttonSearch ----
            buttonSearch.setText("Search");
            buttonSearch.setFont(buttonSearch.getFont().deriveFont(buttonSearch.getFont().getStyle() | java.awt.Font.BOLD));
            buttonSearch.addActionListener(new java.awt.event.ActionListener() {
                @Override
                public void actionPerformed(java.awt.event.ActionEvent evt) {
                    jButtonSearchActionPerformed(evt);
                }
            });
            panel1.add(buttonSearch);
            buttonSearch.setBounds(new java.awt.Rectangle(new java.awt.Point(130, 165), buttonSearch.getPreferredSize()));

            labelCasSearch.setText("FORCED CAS SEARCH");
            // label5's font is still the default when it is read here, so this label gets the same
            // default-plus-two bold font that label5 receives a few lines later.
            labelCasSearch.setFont(label5.getFont().deriveFont(label5.getFont().getStyle() | java.awt.Font.BOLD,label5.getFont().getSize() + 2f));
            panel1.add(labelCasSearch);
            labelCasSearch.setBounds(160,125,labelCasSearch.getPreferredSize().width, labelCasSearch.getPreferredSize().height);

            //---- label5 ----
            label5.setText("SELECT TRANSACTION NUMBER");
            label5.setFont(label5.getFont().deriveFont(label5.getFont().getStyle() | java.awt.Font.BOLD,label5.getFont().getSize() + 2f));
            panel1.add(label5);
            label5.setBounds(new Rectangle(new java.awt.Point(50, 205), label5.getPreferredSize()));

            //---- buttonLast ----
            buttonLast.setText("PRINT LAST RECEIPT");
            buttonLast.setFont(buttonLast.getFont().deriveFont(buttonLast.getFont().getStyle() | java.awt.Font.BOLD,buttonLast.getFont().getSize() + 1f));
            buttonLast.addActionListener(new java.awt.event.ActionListener() {
                @Override
                public void actionPerformed(java.awt.event.ActionEvent evt) {
                    jButtonLastActionPerformed(evt);
                }
            });
            panel1.add(buttonLast);
            // The five bottom buttons share y = 380 and height 43 and run left to right by their x
            // positions; the delivery receipt button sits above them at y = 330.
            buttonLast.setBounds(10, 380, 175, 43);

            //---- buttonCC ----
            buttonCC.setText("PRINT CC RECEIPT");
            buttonCC.setFont(buttonCC.getFont().deriveFont(buttonCC.getFont().getStyle() | java.awt.Font.BOLD,buttonCC.getFont().getSize() + 1f));
            buttonCC.addActionListener(new java.awt.event.ActionListener() {
                @Override
                public void actionPerformed(java.awt.event.ActionEvent evt) {
                    jjButtonCCDraftActionPerformed(evt);
                }
            });
            panel1.add(buttonCC);
            buttonCC.setBounds(190, 380, 165, 43);

            //---- buttonGiftReceipt ----
            buttonGiftReceipt.setText("PRINT GIFT RECEIPT");
            buttonGiftReceipt.setFont(buttonGiftReceipt.getFont().deriveFont(buttonGiftReceipt.getFont().getStyle() | java.awt.Font.BOLD,buttonGiftReceipt.getFont().getSize() + 1f));
            buttonGiftReceipt.setMnemonic('F');
            buttonGiftReceipt.addActionListener(new java.awt.event.ActionListener() {
                @Override
                public void actionPerformed(java.awt.event.ActionEvent evt) {
                    jButtonGiftReceiptActionPerformed(evt);
                }
            });
            panel1.add(buttonGiftReceipt);
            buttonGiftReceipt.setBounds(360, 380, 170, 43);

            //---- buttonPrint ----
            buttonPrint.setText("PRINT");
            buttonPrint.setFont(buttonPrint.getFont().deriveFont(buttonPrint.getFont().getStyle() | java.awt.Font.BOLD,buttonPrint.getFont().getSize() + 1f));
            buttonPrint.addActionListener(new java.awt.event.ActionListener() {
                @Override
                public void actionPerformed(java.awt.event.ActionEvent evt) {
                    jButton1ActionPerformed(evt);
                }
            });
            panel1.add(buttonPrint);
            buttonPrint.setBounds(535, 380, 110, 43);

            //---- buttonBack ----
            buttonBack.setText("BACK");
            buttonBack.setFont(buttonBack.getFont().deriveFont(buttonBack.getFont().getStyle() | java.awt.Font.BOLD,buttonBack.getFont().getSize() + 2f));
            buttonBack.addActionListener(new java.awt.event.ActionListener() {
                @Override
                public void actionPerformed(java.awt.event.ActionEvent evt) {
                    jButton2ActionPerformed(evt);
                }
            });
            panel1.add(buttonBack);
            buttonBack.setBounds(655, 380, 110, 43);

            //---- buttonDeliveryReceipt ----
            buttonDeliveryReceipt.setText("DELIVERY RECEIPT");
            buttonDeliveryReceipt.setFont(buttonDeliveryReceipt.getFont().deriveFont(buttonDeliveryReceipt.getFont().getStyle() | java.awt.Font.BOLD,buttonDeliveryReceipt.getFont().getSize() + 2f));
            buttonDeliveryReceipt.addActionListener(new java.awt.event.ActionListener() {
                @Override
                public void actionPerformed(java.awt.event.ActionEvent evt) {
                    buttonDeliveryReceiptActionPerformed(evt);
                }
            });
            panel1.add(buttonDeliveryReceipt);
            buttonDeliveryReceipt.setBounds(590, 330, 175, 43);    
            // If the constructor left storeObj null, it falls back to an exchange sale parent's
            // store and then to transaction settings. The delivery receipt button is hidden unless
            // cloud delivery receipts are enabled.
            if(storeObj == null){
                storeObj = parent instanceof JFrameExchangeSale ? ((JFrameExchangeSale) parent).getStoreObj() : null;
                if(storeObj == null){
                    storeObj = new Store();
                    storeObj = storeObj.getTransactionSettings();
                }
            }
            if(!storeObj.isCloudDeliveryReceiptEnabled()){
                buttonDeliveryReceipt.setVisible(false);
            }

            // Both vectors are replaced before the column names are added, so addColumns yields
            // exactly the four names below.
            rows = new Vector();
            columns = new Vector();

            //add column names
            String[] columnNames = { "Transaction Number", "Transaction Date", "Transaction Amount",
                         "Transaction Type" };

            addColumns(columnNames);

            // This model allows edits only in column 2, the amount. The JTable below reports every
            // cell as not editable, and that answer is what blocks editing through the table.
            tableModel = new DefaultTableModel() {
                    @Override
                    public boolean isCellEditable(int rowIndex, int columnIndex) {
                        if (columnIndex != 2) {
                            return false;
                        } else {
                            return true;
                        }
                    }
                };

            // DefaultTableModel keeps the given rows vector as its data, so addRow can append to
            // rows and then fire a structure change for the table to show the new row.
            tableModel.setDataVector(rows, columns);
            //create JTable
            jTransactionTable = new JTable(){
                // The column class is read from the cell in the first row. Every cell added
                // through addRow is a String, so String renderers are used.
                @Override
                public Class getColumnClass(int column)
                {
                    return getValueAt(0,column).getClass();
                }
                @Override
                public boolean isCellEditable(int row, int column)
                {
                     return false;
                }

            };
            // With the header removed, the column names live only in the model and are never
            // shown.
            jTransactionTable.setTableHeader(null);
            jTransactionTable.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
            jTransactionTable.setRowSelectionAllowed(true);
            jTransactionTable.setColumnSelectionAllowed(false);
            jTransactionTable.setShowHorizontalLines(false);
            jTransactionTable.setShowVerticalLines(false);
            jTransactionTable.setModel(tableModel);
            jTransactionTable.addMouseListener(new java.awt.event.MouseAdapter()
            {
                @Override
                public void mouseClicked(java.awt.event.MouseEvent evt)
                {
                    jTransactionTableMouseClicked(evt);
                }
            });

            //adjust viewable rows
            jTransactionTable.setPreferredScrollableViewportSize(new Dimension(500, 230));

             // Each jListModel entry is split on ':' into its four cells; for example
             // 'A:B:12.50:Cash' becomes the cells A, B, 12.50 and Cash.
             Enumeration<String> enumeration = jListModel.elements();
             while (enumeration.hasMoreElements()) {

             String data = enumeration.nextElement();
             String[] rowdata = data.split(":");
             addRow(rowdata[0],rowdata[1],rowdata[2],rowdata[3]);

             }


                //======== scrollPane1 ========
                scrollPane1.setViewportView(jTransactionTable);
                panel1.add(scrollPane1);
                scrollPane1.setBounds(50, 225, 530, 150);
        }

        // A panel with no layout manager reports no useful preferred size. The size is computed
        // instead as the furthest right and bottom edge of any child, plus the right and bottom
        // insets, and pack relies on it.
        Dimension preferredSize = new Dimension();
        for(int i = 0; i < panel1.getComponentCount(); i++) {
            Rectangle bounds = panel1.getComponent(i).getBounds();
            preferredSize.width = Math.max(bounds.x + bounds.width, preferredSize.width);
            preferredSize.height = Math.max(bounds.y + bounds.height, preferredSize.height);
        }
        Insets insets = panel1.getInsets();
        preferredSize.width += insets.right;
        preferredSize.height += insets.bottom;
        panel1.setMinimumSize(preferredSize);
        panel1.setPreferredSize(preferredSize);
        contentPane.add(panel1);
        // The panel's own bounds are then fixed at 775 by 430, shifted 5 pixels left.
        panel1.setBounds(-5, 0, 775, 430);

        // This temporary size is replaced when pack sizes the frame to the content pane's
        // preferred size, which is computed from the panel's bounds below.
        setSize(400, 400);
        Dimension preferredSize1 = new Dimension();
        for(int i = 0; i < contentPane.getComponentCount(); i++) {
            Rectangle bounds = contentPane.getComponent(i).getBounds();
            preferredSize1.width = Math.max(bounds.x + bounds.width, preferredSize1.width);
            preferredSize1.height = Math.max(bounds.y + bounds.height, preferredSize1.height);
        }
        Insets insets1 = contentPane.getInsets();
        preferredSize1.width += insets1.right;
        preferredSize1.height += insets1.bottom;
        contentPane.setMinimumSize(preferredSize1);
        contentPane.setPreferredSize(preferredSize1);
        // Closing through the window decoration goes through windowClose, so it returns to the
        // parent the same way Back does.
        addWindowListener(new WindowAdapter() {
            @Override
            public void windowClosing(WindowEvent e) {
                windowClose();
            }
        });
        pack();
        popupFrame = this;
        setLocationRelativeTo(getOwner());
    }

    /**
     * Restores the parent and closes this window. With an active session, the parent's submitFlag
     * is cleared, the parent is shown full screen, refocused through the class chosen from
     * transactionType and FormName, and re-enabled. Unless transactionType is 1 and FormName is
     * null, FormName must be set, because it is compared next. With a timed-out session, the
     * current frame is disposed and the login screen is shown instead.
     */
    public void windowClose() {

        if (!UserManagement.getInstance().sessionTimedout()) {
                          parent.submitFlag = false;
                          parent.setVisible(true);
                          parent.setWindowFull(graphicsDevice);
                          if(transactionType==1 && FormName == null) ((JFrameNormalSale) parent).setCustomFocus();
                          else if(FormName.equalsIgnoreCase("JFrameNormalSale")) ((JFrameNormalSale) parent).setCustomFocus();
                          else if(FormName.equalsIgnoreCase("JFrameRefund")) ((JFrameRefund) parent).setCustomFocus();
                          else if(FormName.equalsIgnoreCase("JFrameRefundVerified")) ((JFrameRefundVerified) parent).setCustomFocus();
                          parent.setEnabled(true);
                          dispose();

                    } else {
                       JFrameParent.currentFrame.dispose();
                       UserManagement.getInstance().reLoginScreen();
                       dispose();
                    }
    }


    private void jTransactionTableMouseClicked(java.awt.event.MouseEvent evt)
    {
    }

    /**
     * Appends each given name to columns in order; the caller resets columns first.
     */
    public void addColumns(String []colName)
    {
       for(int i=0;i<colName.length;i++)
       columns.addElement(colName[i]);

    }



    /**
     * Appends one four-cell row to the shared rows vector and fires a structure change, which
     * makes the table rebuild its columns from the model and show the row. The font is set again
     * on every call, so it holds after a model swap.
     */
    public void addRow(String TransactionNumber,String TransactionDate,String TransactionAmount,String TransactionType)
    {

          Vector r = new Vector();
          r = createBlankElement(TransactionNumber,TransactionDate,TransactionAmount,TransactionType);
         jTransactionTable.setFont(new Font("Tahoma",Font.BOLD,12));
         jTransactionTable.addNotify();
         jTransactionTable.revalidate();
          rows.addElement(r);
          tableModel.fireTableStructureChanged();

    }


    /**
     * Despite the name, returns a row already filled with the four values in column order: number,
     * date, amount, type.
     */
    public Vector createBlankElement(String TransactionNumber,String TransactionDate,String TransactionAmount,String TransactionType)
    {
          Vector t = new Vector();
          t.addElement(TransactionNumber);
          t.addElement(TransactionDate);
          t.addElement(TransactionAmount);
          t.addElement(TransactionType);
          return t;
    }


    /**
     * Clicks on the store id field open the keyboard only in CAS search mode.
     */
    private void jTextTransactionKeyMouseClicked(java.awt.event.MouseEvent evt )
    {
      if(checkboxCasSearch.isSelected())
      setKeyBoardData(((JTextField)evt.getSource()));
      
    }


    /**
     * Sets the key board data.
     *
     * @param field the new key board data
     */
    public void setKeyBoardData(JTextField field)
    {
        // The keyboard opens only when the hardware setting allows it; it is pointed at the
        // clicked field and placed at this frame's top-left corner.
        if(HardwareSettingsTableHandler.isKeyBoardEnabled){
            jFrameKeyboard._setData(field);
            jFrameKeyboard.setLocation(getBounds().x,getBounds().y);
            jFrameKeyboard.setVisible(true);
        }
    }

    /**
     * Enables the store id field when the CAS search box is checked and the user may use it. If
     * the user's role lacks the CAS reprint right at level 6 and setFlag has not cleared them, a
     * ConfirmSupervisorAccess window opens instead; this frame is disabled and the box is
     * unchecked until that window hands control back. Unchecking the box disables the field again.
     */
    private void jcheckboxActionPerformed()
    {  
       
       if(checkboxCasSearch.isSelected())   
       {
           if(CasSearchReprintFlag == false)
           {
               UserManagement instance = UserManagement.getInstance();
               UserManagement.getInstance();
               if(!instance.hasDynamicRights(UserManagement.getRoleID(),Constants.FUNCTION_POS_CASSearchForReprint,"6"))
               {
               ConfirmSupervisorAccess csa = new ConfirmSupervisorAccess(this,31,Integer.parseInt(Constants.FUNCTION_POS_CASSearchForReprint));
               csa.setLocation(getBounds().x,getBounds().y);
               csa.setVisible(true);
               buttonSearch.setEnabled(true);
               setEnabled(false);
               checkboxCasSearch.setSelected(false);
               }
               else
               {
                   
                   textstoreId.setEnabled(true);
               }
           }
           else
           {
               
               textstoreId.setEnabled(true);
           }
       }
       else
           {
              
               textstoreId.setEnabled(false);
           }        
    }
    
    /**
     * To set Flag of Authentication 
     * @param flg for CAS Search Operation
     */
    public void setFlag(boolean flg)
    {
        CasSearchReprintFlag = flg;
    }

    /**
     * Opens the date picker for the From field. Empty text starts the picker at the current date.
     * Otherwise the text is parsed as dd/MM/yyyy; a parse failure is logged, and the picker is
     * then given a null date.
     */
    private void jButton3ActionPerformed(java.awt.event.ActionEvent evt)
    {
        
        String selectedDateText = fromDateTextField.getText();
        if(selectedDateText == null || selectedDateText.trim().length() == 0) {
            DatePicker1 dp = new DatePicker1(fromDateTextField,getLocale(null));
            setAlwaysOnTop(true);
            dp.setSelectedDate(new Date());
            dp.start(fromDateTextField);
        } else {
            Date userSelectedDate = null;
            try{
                SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy");
                userSelectedDate = sdf.parse(selectedDateText);
            } catch(ParseException ex) {
                _logger.error(ex.getMessage(),ex);
            }
            DatePicker1 dp = new DatePicker1(fromDateTextField,userSelectedDate,getLocale(null));
            setAlwaysOnTop(true);
            dp.start(fromDateTextField);
        }
    }

    /**
     * Works like the From date button, except that empty text is passed through the picker's own
     * parseDate instead of starting at the current date.
     */
    private void jButtonToDateActionPerformed(java.awt.event.ActionEvent evt)
    {
        String selectedDateText = toDateTextField.getText();
        if(selectedDateText == null || selectedDateText.trim().length() == 0) {
            DatePicker1 dp = new DatePicker1(toDateTextField,getLocale(null));
            setAlwaysOnTop(true);
            Date selectedDate = dp.parseDate(toDateTextField.getText());
            dp.setSelectedDate(selectedDate);
            dp.start(toDateTextField);
        } else {
            Date userSelectedDate = null;
            try{
                SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy");
                userSelectedDate = sdf.parse(selectedDateText);
            } catch(ParseException ex) {
                _logger.error(ex.getMessage(),ex);
            }
            DatePicker1 dp = new DatePicker1(toDateTextField,userSelectedDate,getLocale(null));
            setAlwaysOnTop(true);
            dp.start(toDateTextField);
        }        
    }

    /**
     * Both dates must be given, or neither; for example a From date with an empty To date shows a
     * prompt and runs no search. Blank dates become null. CAS mode goes to getCustInfo; otherwise
     * filterTransactions runs with flag YES, the branch with no 100-row cap.
     */
    private void jButtonSearchActionPerformed(java.awt.event.ActionEvent evt)
    {
        String transactionType = transactionTypeCombo.getSelectedItem().toString();
        String transactionNumber = transactionNoTextField.getText();
        String customSearchFlag = "YES";
        String fromDate = (fromDateTextField.getText() == null || fromDateTextField.getText().trim().length() == 0) ? null : fromDateTextField.getText().trim();
        String toDate = (toDateTextField.getText() == null || toDateTextField.getText().trim().length() == 0) ? null : toDateTextField.getText().trim();
        if(fromDate != null && toDate == null) {
            JOptionPane.showMessageDialog(this,"Please select a To date");
            return;
        }
        if(toDate != null && fromDate == null) {
            JOptionPane.showMessageDialog(this,"Please select a From date");
            return;
        }
        if(checkboxCasSearch.isSelected())
        {
            getCustInfo(transactionType,transactionNumber,fromDate,toDate);
        }
        
        else
        filterTransactions(transactionType,transactionNumber,fromDate,toDate,customSearchFlag);
    }

    /**
     * Action handler for Tip Adjustment button.
     * @param evt
     */
    private void jButtonTipAdjustmentActionPerformed(java.awt.event.ActionEvent evt){
        try{
            String transactionNumber = transactionNoTextField.getText();
            if(transactionNumber!=null && transactionNumber.trim().length() >0){
                BulkDBOperationsTableHandler bOperationsTableHandler = new BulkDBOperationsTableHandler();
                // Matches only a type 1 transaction paid with mode 2 that also has a row in the
                // card transactions table. The first row supplies the number, amount paid and
                // reference number to JFrameTipAdjustment.
                String transactionSql = "SELECT p.transactionNumber,p.AmountPaid,a.ReferenceNumber "
                                                    + "FROM postransactions p, authorizedotnettransactions a " +
                        "WHERE p.PayModeID = 2 AND p.TransactionNumber = a.TransactionNumber " +
                        "AND p.TransactionType = 1 AND p.TransactionNumber = '"+escapeSql(transactionNumber)+"'";
                ArrayList transactionDataArray = bOperationsTableHandler.executeQuery(transactionSql);
                if((transactionDataArray != null && transactionDataArray.size() > 0) 
                                        && transactionNumber != null){
                    String[] transactionData = (String[])transactionDataArray.get(0);
                    // This frame is disabled while JFrameTipAdjustment is being constructed and is
                    // enabled again as soon as that constructor returns.
                    setEnabled(false);
                    new JFrameTipAdjustment(transactionData[0], transactionData[1], 
                                transactionData[2], true, this);
                    setEnabled(true);
                } else{
                    JOptionPane.showMessageDialog(this, "Invalid Transaction Number or Data is Not Available.");
                }
            }else{
                JOptionPane.showMessageDialog(this, "Invalid Transaction Number or Data is Not Available.");
            }
        }catch(Exception ex){
            _logger.error(ex.getMessage(), ex);
        }
    }

    /**
     * Escapes a value for use inside a single-quoted SQL literal.
     */
    private static String escapeSql(String value) {
        if (value == null) {
            return null;
        }
        // Doubles each backslash, then each single quote; for example a'b\c becomes a''b\\c. A
        // null value is returned as null.
        return value.replace("\\", "\\\\").replace("'", "''");
    }

    /**
     * Rebuilds the table from an SQL query over the central transactions. The inner union yields
     * sales and refunds that are not part of an exchange, plus one row per exchange, tagged type
     * 3, whose amount is its sale totals minus its refund totals; for example an exchange with a
     * 30.00 sale and a 12.50 refund shows 17.50. Results are ordered newest first and get pay mode
     * labels as in the constructor.
     */
    public void filterTransactions(String transactionType,String transactionNumber,String fromDate,String toDate,String customSearchFlag) {
        try {

            StringBuffer sqlStr = new StringBuffer();
            DecimalFormat decimalformat = new DecimalFormat("#########0.00");
            Date fromDateValue = null;
            Date toDateValue = null;
            // Flag YES, set by the Search button, queries without limits. Any other value, as in
            // the constructor's initial call, caps the first subquery at its 100 newest rows and
            // the exchange subquery at 100 groups.
            if(customSearchFlag.equals("YES"))
            {
                sqlStr.append("select tmp.txnnum, tmp.dt, tmp.amt, tmp.fname, tmp.lname, tmp.paymde from ( ");
                sqlStr.append("(select transactionnumber txnnum,from_unixtime(date,'%m/%d/%y') dt,totalamount amt,FirstName fname,LastName lname, paymodeId paymde,p.date datecol,p.transactiontype transtype from postransactions p left join customer c on c.customernumber = p.customerid where transactiontype in (1,2) and p.exchangetransaction is null) ");
                sqlStr.append("union all ");
                sqlStr.append("(select pe.transactionnumber txnnum,from_unixtime(pe.date,'%m/%d/%y') dt,round(sum(if(p.transactiontype=1,totalamount,(-1)*totalamount)),2) amt,c.FirstName fname,c.LastName lname, p.paymodeId paymde,pe.date datecol,'3' transtype  from postransactions p left join customer c on c.customernumber = p.customerid, postransactionsexchange pe where pe.transactionnumber = p.exchangetransaction group by p.exchangetransaction) ");
                sqlStr.append(") tmp ");
            }
            else
            {
                sqlStr.append("select tmp.txnnum, tmp.dt, tmp.amt, tmp.fname, tmp.lname, tmp.paymde from ( ");
                sqlStr.append("(select transactionnumber txnnum,from_unixtime(date,'%m/%d/%y') dt,totalamount amt,FirstName fname,LastName lname, paymodeId paymde,p.date datecol,p.transactiontype transtype from postransactions p left join customer c on c.customernumber = p.customerid where transactiontype in (1,2) and p.exchangetransaction is null ORDER BY datecol DESC LIMIT 100) ");
                sqlStr.append("union all ");
                sqlStr.append("(select pe.transactionnumber txnnum,from_unixtime(pe.date,'%m/%d/%y') dt,round(sum(if(p.transactiontype=1,totalamount,(-1)*totalamount)),2) amt,c.FirstName fname,c.LastName lname, p.paymodeId paymde,pe.date datecol,'3' transtype  from postransactions p left join customer c on c.customernumber = p.customerid, postransactionsexchange pe where pe.transactionnumber = p.exchangetransaction group by p.exchangetransaction LIMIT 100) ");
                sqlStr.append(") tmp ");
            }
            new StringBuffer();
            // The combo text selects the transtype filter. The gift receipt button is enabled for
            // sales and exchanges and disabled for refunds.
            if(transactionType.trim().equalsIgnoreCase("sale")) {
                sqlStr.append(" where tmp.transtype=1");
                buttonGiftReceipt.setEnabled(true);
            }
            else if(transactionType.trim().equalsIgnoreCase("refund")) {
                sqlStr.append(" where tmp.transtype=2");
                buttonGiftReceipt.setEnabled(false);
            }
            else if(transactionType.trim().equalsIgnoreCase("exchange")) {
                sqlStr.append(" where tmp.transtype=3");
                buttonGiftReceipt.setEnabled(true);
            }

            if(transactionNumber != null && transactionNumber.trim().length() > 0) {
                sqlStr.append(" and tmp.txnnum='"+escapeSql(transactionNumber)+"' ");
            }

            // Dates are parsed as dd/MM/yyyy to local midnight, and dividing the milliseconds by
            // 1000 gives Unix seconds, the unit datecol holds; for example 1,700,000,000,000 ms
            // becomes 1,700,000,000. A To date earlier than the From date stops the search with a
            // message.
            if(fromDate != null && toDate != null && fromDate.trim().length() > 0 && toDate.trim().length() > 0) {
                SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy");
                fromDateValue = sdf.parse(fromDate);
                toDateValue = sdf.parse(toDate);
                long fromDateTimeStamp = fromDateValue.getTime()/1000;
                long toDateTimeStamp = toDateValue.getTime()/1000;
                if(toDateTimeStamp < fromDateTimeStamp) {
                    JOptionPane.showMessageDialog(this, "To date should be greater than from date.");
                    return;
                }
                sqlStr.append(" and tmp.datecol between '"+fromDateTimeStamp+"' and '"+toDateTimeStamp+"'");
            }
            
            sqlStr.append(" order by tmp.datecol desc");
            
            System.out.println("Query: "+sqlStr);
            List<String[]> transactionList = PosTransTbhObj.executeQuery(sqlStr.toString());
            System.out.println(sqlStr.toString());
            // The table is rebuilt only when the constructor loaded a non-empty jListModel. Rows
            // are removed from the old model, and the model is then replaced by an empty one on a
            // new rows vector, which addRow fills below.
            if(jListModel != null && jListModel.getSize()>0){
                //remove data from table
                for (int i = 0; i < tableModel.getRowCount(); i++) {
                    try {
                        tableModel.removeRow(i);
                    } catch (Exception e) {
                        e.printStackTrace();
                        _logger.error(e.getMessage(),e);
                    }
                }
                tableModel = new DefaultTableModel();
                rows = new Vector();
                tableModel.setDataVector(rows, columns);
                jTransactionTable.setModel(tableModel);

                // A null local result sends the same SQL to the CAS search through
                // TransactionFactory.
                if(transactionList == null)
                {
                    transactionList = TransactionFactory.getInstance().saerchTransactionsInCAS(sqlStr.toString());

                }
                if(transactionList != null){
                    for (int i = 0; i < transactionList.size(); i++) {
                        String[] temparr = transactionList.get(i);
                        String temp0 = temparr[0];
                        String temp1 = temparr[1];
                        String temp2 = temparr[2];
                        String payModeName = "";
                        // Beyond the constructor's codes, 7 maps to Coupon and 8 to its own label;
                        // an unknown code leaves the mode cell empty. Amounts are reformatted to
                        // two decimals, so '17.5' shows as '17.50'.
                        if (temparr[5].equalsIgnoreCase("1")) {
                            payModeName = "Cash";
                        } else if (temparr[5].equalsIgnoreCase("2")) {
                            payModeName = "Credit";
                        } else if (temparr[5].equalsIgnoreCase("3")) {
                            payModeName = "Debit";
                        } else if (temparr[5].equalsIgnoreCase("4")) {
                            payModeName = "Check";
                        } else if (temparr[5].equalsIgnoreCase("5")) {
                            payModeName = "Gift";
                        } else if (temparr[5].equalsIgnoreCase("6")) {
                            payModeName = "Split Tender";
                        }
                        else if (temparr[5].equalsIgnoreCase("7")) {
                            payModeName = "Coupon";
                        } else if (temparr[5].equalsIgnoreCase("8")) {
                            payModeName = "Dwolla";
                        } else if (temparr[5].equalsIgnoreCase("9")) {
                            payModeName = "Store Credit";
                        } else if (temparr[5].equalsIgnoreCase("12")) {
                            payModeName = "EBT";
                        }
                        addRow(temp0, temp1, decimalformat.format(Double.parseDouble(temp2)), payModeName);
                    }
                }
            }

            
        } catch(Exception e) {
            _logger.error(e.getMessage(),e);
        }
    }

	/**
	 * Reprints the card receipt for the selected row. The four cells are joined with two spaces
	 * and split back with blanks dropped, so words[0] is the number and words[3] the pay mode.
	 * Only Credit, Debit and Split Tender rows continue, and a Split Tender row also needs
	 * getPayModes to report a card payment. Exchange numbers take the exchange receipt path. A
	 * null local query result makes the receipt come from ExternalRequestProcessor using
	 * lReqData1, whose other slots only a CAS search in getCustInfo fills.
	 */
	private void jjButtonCCDraftActionPerformed(java.awt.event.ActionEvent evt)
	{
            Object firstcolobj = new Object();
            Object seccolobj = new Object();
            Object thirdcolcolobj = new Object();
            Object fourthcolcolobj = new Object();
            
            
            
            int selectedRow = jTransactionTable.getSelectedRow();
            if (selectedRow >= 0) {
                firstcolobj = tableModel.getValueAt(selectedRow,0);
                seccolobj = tableModel.getValueAt(selectedRow,1);
                thirdcolcolobj = tableModel.getValueAt(selectedRow,2);
                fourthcolcolobj = tableModel.getValueAt(selectedRow,3);
            }
            
            
             
           // The session is checked after the row has been read; a timed-out session disposes the
           // current frame and shows the login screen instead of printing.
           if (!UserManagement.getInstance().sessionTimedout()) {
		Object rowdata = selectedRow < 0 ? null : firstcolobj.toString()+"  "+seccolobj.toString()+"  "+thirdcolcolobj.toString() +"  "+fourthcolcolobj.toString();

             ArrayList msg = new ArrayList();
		try
		{
                    if(null == rowdata)
                    {
                        msg.add("Please select a Transaction!");
                            if (!msg.isEmpty()) {
                                JOptionPane.showMessageDialog(this, msg.toArray(), "[POS System] Error ", JOptionPane.ERROR_MESSAGE);
                                parent.submitFlag=false;
                            }
                        return ;
                    }
                    String ccDetailValue = rowdata.toString();
			String[] words = ccDetailValue.split("  ");
                        List<String> actWords = new ArrayList<>();

                        if(words!=null && words.length>0){
                            for(String ccVal:words){
                                if(ccVal!=null && ccVal.trim().length()>0){
                                    actWords.add(ccVal.trim());
                                }
                            }
                        }
                        // toArray reuses words when the cleaned list fits; for example 'A  B
                        // 12.50  Credit' gives the same four entries: A, B, 12.50 and Credit.
                        words=actWords.toArray(words);
			String firstWord = words[0];
			String lMode = words[3];

			if(lMode!=null && lMode.trim().length() > 0 && ( lMode.trim().equalsIgnoreCase("Credit") || lMode.trim().equalsIgnoreCase("Debit") || lMode.trim().equalsIgnoreCase("Split Tender") ) )

			{

                            transactionObj = new POSTransaction();
                            transactionObj.setTransactionNumber(firstWord);
                            if ( lMode.equalsIgnoreCase("Split Tender"))
                            {
                                boolean lReesultflag = transactionObj.getPayModes(firstWord);

                                if(!lReesultflag)
                                {
                                    msg.add("This split transaction do not have any CC Transaction ");
                                    JOptionPane.showMessageDialog(this, msg.toArray(), "[POS System] Error ", JOptionPane.ERROR_MESSAGE);
                                    parent.submitFlag=false;
                                    return;
                                }

                            }
                    	PrintReportString posprinting = new PrintReportString();
                    	ContextInfo.setData(false);
                        ArrayList arrLst=null;
                        boolean excTransaction = false;
                        TableHandler tb=TableHandler.getInstance(TableHandler.JNDI_CENTRAL, "PosTables");
                        // isExchangeTransaction decides from the number alone, using its second
                        // '/'-separated part.
                        excTransaction = isExchangeTransaction(transactionObj.getTransactionNumber());
                        if(!excTransaction){
                            arrLst = tb.executeQuery("select * from postransactions p where p.transactionnumber = '"+escapeSql(firstWord)+"'");
                            if(arrLst == null){
                            	ExternalRequestProcessor lRequestProcessor = new ExternalRequestProcessor();
                                lReqData1[6] = transactionObj.getTransactionNumber();
                                ArrayList printList = lRequestProcessor.getPrintForPurchase(lReqData1);
                                printReceipt(printList);
                            }else{
                                posprinting.printTextWithOutDialog(transactionObj.getReceiptStringCardPaymentCredit(transactionObj.getTransactionNumber(),1,0.00,true), true);
                            }
                        }else{
                            arrLst = tb.executeQuery("select * from postransactions p,postransactionsexchange psc where psc.TransactionNumber=p.ExchangeTransaction and p.ExchangeTransaction='"+escapeSql(transactionObj.getTransactionNumber())+"'");
                            if(arrLst == null){
                            	ExternalRequestProcessor lRequestProcessor = new ExternalRequestProcessor();
                                lReqData1[6] = transactionObj.getTransactionNumber();
                                ArrayList printList = lRequestProcessor.getPrintForPurchase(lReqData1);
                                printReceipt(printList);
                            }else{
                               ArrayList datalist = null;
                               // Finds the sale and refund numbers that make up the exchange. Rows
                               // come ordered by type, so with two rows the first is the sale and
                               // the second the refund; with one row, whether its type is '1'
                               // decides which number it is. Only the sale number is passed to the
                               // card receipt.
                               datalist = tb.executeQuery("select t.transactiontype, t.transactionnumber from postransactions t where t.exchangetransaction = '"+escapeSql(transactionObj.getTransactionNumber())+"' order by t.transactiontype");
                               String lSaleTxnNum = null;
                               String lRefundTxnNum = null;
                               if(datalist != null && !datalist.isEmpty()){
                                   String[] lData = null;
                                   if(datalist.size() == 2){
                                       lData = (String[]) datalist.get(0);
                                       lSaleTxnNum = lData[1];
                                       lData = (String[]) datalist.get(1);
                                       lRefundTxnNum = lData[1];
                                   }else{
                                       lData = (String[]) datalist.get(0);
                                       if(lData[0].equals("1")){
                                           lSaleTxnNum = lData[1];
                                       }else{
                                           lRefundTxnNum = lData[1];
                                       }
                                   }
                               }
                               // The printed text is the exchange receipt followed by the card
                               // receipt for the exchange.
                               posprinting.printTextWithOutDialog(transactionObj.PrintExchangeRcpt(firstWord, true, false, 0.00, false)+transactionObj.getRecieptCardPaymentExch(transactionObj.getTransactionNumber(), lSaleTxnNum, 2, null,false,"",false), true);
                              }
                            
                        }
                    // After printing, the number is written to the caller's field, the parent is
                    // restored and enabled, and this window is disposed.
                    if (firstWord != null)
                    {
                        if(jtextFieldObject != null)
                        {
                            jtextFieldObject.setText(firstWord);
                        }
		    }
                    parent.submitFlag=false;
		    parent.setVisible(true);
		    setVisible(false);
                    dispose();
                    parent.setEnabled(true);
                }
                else
                    {
                        msg.add("Please select a CC Transaction !");
                            if (!msg.isEmpty()) {
                                JOptionPane.showMessageDialog(this, msg.toArray(), "[POS System] Error ", JOptionPane.ERROR_MESSAGE);
                                parent.submitFlag=false;
                            }

                    }

		}
		catch (Exception e)
		{
                    _logger.error(e.getMessage()," JFrameShowTransaction : OK - ButtonAction ", e);
		}
            }else{
             JFrameParent.currentFrame.dispose();
             UserManagement.getInstance().reLoginScreen();
             dispose();
            }
	}

        /**
         * Returns true when the number's second '/'-separated part is '3'; for example 'X/3/9' is
         * an exchange and 'X/1/9' is not. A non-empty number must contain at least one '/',
         * because index 1 is read.
         */
        public boolean isExchangeTransaction(String transactionNumber){
            if(transactionNumber!=null && transactionNumber.trim().length() >0){
                String[] values = transactionNumber.split("/");
                if(values[1]!=null && values[1].trim().length()>0 && values[1].equals("3")){
                    return true;
                }else{
                    return false;
                }
            }else{
                return false;
            }
        }

	/**
	 * Reprints the most recent transaction of transactionType. The first returned row gives the
	 * number at index 0; a '3' at index 6 marks an exchange, printed through PrintExchangeRcpt and
	 * printTextWithoutOpeningCD, and other types print through PrintRcpt. On success the parent is
	 * restored and this window disposed; an empty or null list shows an error and keeps the window
	 * open.
	 */
	private void jButtonLastActionPerformed(java.awt.event.ActionEvent evt)
	{
        if (!UserManagement.getInstance().sessionTimedout()) {
		ArrayList LastTransactionList=null;

        String[] a = null;
        ArrayList msg = new ArrayList();
		try
		{

			PosTransTbhObj = new POSTransactionsTableHandler();
			LastTransactionList = PosTransTbhObj.getPosLastTransaction(transactionType);
			if ((null != LastTransactionList)&&(LastTransactionList.size()>0)) {
				a = (String[])LastTransactionList.get(0);
				String transactionNo = a[0];

				transactionObj = new POSTransaction();
				transactionObj.setTransactionNumber(transactionNo);
                PrintReportString posprinting = new PrintReportString();
                if( a[6] != null && a[6].equalsIgnoreCase("3")){
                	posprinting.printTextWithoutOpeningCD(transactionObj.PrintExchangeRcpt(transactionNo, true, true,0.00,true), true);
                }else{
                	ContextInfo.setData(false);
                    posprinting.printTextWithOutDialog(transactionObj.PrintRcpt(transactionNo,0.00,true), true);
                }
                parent.submitFlag=false;
				parent.setVisible(true);
				parent.setEnabled(true);
				setVisible(false);
				dispose();

			}

			else
            {
                msg.add("No Transactions Exists !");
		JOptionPane.showMessageDialog(this, msg.toArray(), "[POS System] Error ", JOptionPane.ERROR_MESSAGE);
                parent.submitFlag=false;
            }

		}
		catch (Exception e)
		{
                    _logger.error(e.getMessage(), " JFrameShowTransaction : Print Last Receipt - ButtonAction ", e);
		}
        }else{
             JFrameParent.currentFrame.dispose();
             UserManagement.getInstance().reLoginScreen();
             dispose();
            }

	}

	/**
	 * Reprints the full receipt for the selected row, followed by any item disclaimers. The first
	 * three cells are joined with single spaces and split again, so the first word is the
	 * transaction number.
	 */
	private void jButton1ActionPerformed(java.awt.event.ActionEvent evt)
	{
		_logger.info("Selected Index: " + jTransactionTable.getSelectedRow());
		Object firstcolobj = new Object();
		Object seccolobj = new Object();
		Object thirdcolobj = new Object();



		int selectedRow = jTransactionTable.getSelectedRow();
		if (selectedRow >= 0) {
			firstcolobj = tableModel.getValueAt(selectedRow,0);
			seccolobj = tableModel.getValueAt(selectedRow,1);
			thirdcolobj = tableModel.getValueAt(selectedRow,2);
		}
        if (!UserManagement.getInstance().sessionTimedout()) {
		// A negative selected row leaves rowdata null, which shows the select-a-transaction error
		// instead of printing.
		Object rowdata = selectedRow < 0 ? null : firstcolobj.toString()+" "+seccolobj.toString()+" "+thirdcolobj.toString();

             ArrayList msg = new ArrayList();
		try
		{
                    if(null == rowdata)
                    {
                        msg.add("Please select a Transaction!");
                            if (!msg.isEmpty()) {
                                JOptionPane.showMessageDialog(this, msg.toArray(), "[POS System] Error ", JOptionPane.ERROR_MESSAGE);
                                parent.submitFlag=false;
                            }
                    }
                    else
                    {
                        s = rowdata.toString();
                        String[] words = s.split(" ");

			String firstWord = words[0];
			transactionObj = new POSTransaction();
			transactionObj.setTransactionNumber(firstWord);
                         boolean lExchange = false;
                         String[] lArr = firstWord.split("/");
                         // A second '/'-separated part of '3' marks an exchange, the same rule
                         // that isExchangeTransaction applies.
                         if(lArr != null && lArr.length > 0 && lArr[1] != null && lArr[1].trim().length() > 0 && lArr[1].trim().equals("3")){
                             lExchange = true;
                         }
                         ArrayList arrLst=null;
                         ArrayList datalist1=null;
                         TableHandler tb=TableHandler.getInstance(TableHandler.JNDI_CENTRAL, "PosTables");
                         if(!lExchange){
                             arrLst = tb.executeQuery("select * from postransactions p where p.transactionnumber = '"+escapeSql(firstWord)+"'");
                             datalist1 = tb.executeQuery("SELECT ItemID FROM postransactionsitemdetails WHERE TransactionNumber='"+escapeSql(firstWord)+"'");
                         }else{
                             String sqlTxnRefundNo = "select transactionrefund from postransactionsexchange where TransactionNumber ='"+escapeSql(firstWord)+"'";
                             arrLst = tb.executeQuery("select * from postransactions p,postransactionsexchange psc where psc.TransactionNumber=p.ExchangeTransaction and p.ExchangeTransaction='"+escapeSql(firstWord)+"'");
                             datalist1 = tb.executeQuery("select pid.ItemID from postransactions p,postransactionsexchange psc,postransactionsitemdetails pid where psc.TransactionNumber=p.ExchangeTransaction and p.ExchangeTransaction='"+escapeSql(firstWord)+"' AND pid.TransactionNumber=("+sqlTxnRefundNo+")");
                             
                         }
                         // A null header result means the transaction is not stored locally. The
                         // receipt is then fetched through ExternalRequestProcessor with
                         // lReqData1, with slot 6 set to this number, and formatted by
                         // printReceipt.
                         if(arrLst == null){
                        	 	ExternalRequestProcessor lRequestProcessor = new ExternalRequestProcessor();
                                lReqData1[6] = firstWord;
                                ArrayList printList = lRequestProcessor.getPrintForPurchase(lReqData1);
                                printReceipt(printList);
                            }else{
                        	// Maps an item id to 1 when its subcategory has a non-null disclaimer;
                        	// only the keys matter.
                        	HashMap disclaimerItems = new HashMap<>();//Store items which have disclaimer text message
                        	// Each item costs one query for its subcategories and one more per
                        	// subcategory for the disclaimer, so the number of queries grows with
                        	// the length of the receipt.
                        	for(int i=0;i<datalist1.size();i++){
                            	String[] str = (String[])datalist1.get(i);
                                ArrayList datalist2 = tb.executeQuery("SELECT SubCategoryID FROM item WHERE ItemID='"+escapeSql(str[0])+"'");
                                if(datalist2 != null){
                                	for(int j=0;j<datalist2.size();j++){
                                    	String[] str2 = (String[])datalist2.get(j);
                                        ArrayList datalist3 = tb.executeQuery("SELECT SignatureRequired,Disclaimer FROM subcategory WHERE SubCategoryID='"+escapeSql(str2[0])+"' AND Disclaimer IS NOT NULL");
                                        if(datalist3!=null && !(datalist3.isEmpty())){
                                        	for(int k=0;k<datalist3.size();k++){
                                            	String[] str3 = (String[])datalist3.get(j);
                                                disclaimerItems.put(str[0], 1);                                            
                                            }
                                        }
                                    }
                                }
                            }
                            PrintReportString posprinting = new PrintReportString();
                            // After the receipt prints, the disclaimer map is placed in the static
                            // JFrameExchangeSale.disclamerList only for the printDisclaimer call
                            // and is then set back to null, so the map does not stay in that
                            // shared field. A new JFrameExchangeSale carries the transaction
                            // number to SaveSaleTransaction.
                            if(lExchange){
                            	ContextInfo.setData(false);
                            	posprinting.printTextWithOutDialog(transactionObj.PrintExchangeRcpt(firstWord, true, true,0.00,true), true);
                            	JFrameExchangeSale exchangeSale = new JFrameExchangeSale();
                                JFrameExchangeSale.disclamerList = disclaimerItems;
                                exchangeSale.setNormalSaleTransno(firstWord);
                                SaveSaleTransaction saleTransaction = SaveSaleTransaction.getSaveTransaction(exchangeSale);
                                saleTransaction.setPosTransaction(transactionObj);
                                saleTransaction.printDisclaimer(posprinting);
                                 JFrameExchangeSale.disclamerList = null;
                            }else{
                                ContextInfo.setData(false);
                            	posprinting.printTextWithOutDialog(transactionObj.PrintRcpt(firstWord, 0.00, true), true);
                                JFrameExchangeSale exchangeSale = new JFrameExchangeSale();
                                JFrameExchangeSale.disclamerList = disclaimerItems;
                                exchangeSale.setNormalSaleTransno(firstWord);
                                SaveSaleTransaction saleTransaction = SaveSaleTransaction.getSaveTransaction(exchangeSale);
                                saleTransaction.setPosTransaction(transactionObj);
                                saleTransaction.printDisclaimer(posprinting);
                                 JFrameExchangeSale.disclamerList = null;
                            }
                            if (firstWord != null)
                            {
                                if(jtextFieldObject != null)
                                {
                                    jtextFieldObject.setText(firstWord);
                                }
                            }
                            parent.submitFlag=false;
                            parent.setVisible(true);
                            parent.setEnabled(true);
                            setVisible(false);
                            dispose();
				}

                    }

		}
		catch (Exception e)
		{
			_logger.error(" JFrameShowTransaction : OK - ButtonAction ", e);

		}
        }else{
           JFrameParent.currentFrame.dispose();
           UserManagement.getInstance().reLoginScreen();
           dispose();
        }

	}
        
        /**
         * Opens JFrameGiftReceiptSettings on top for the selected row's number and hides this
         * window instead of disposing it; an empty item table in that window gives a not-found
         * message.
         */
        private void jButtonGiftReceiptActionPerformed(java.awt.event.ActionEvent evt)
        {
             int row = jTransactionTable.getSelectedRow();
	     if (row >= 0) {
                String transId = jTransactionTable.getValueAt(row,0).toString();
                JFrameGiftReceiptSettings jframeGiftReceiptSettings = 
                                new JFrameGiftReceiptSettings(this, transId);
                jframeGiftReceiptSettings.setAlwaysOnTop(true);
                jframeGiftReceiptSettings.setLocation(getBounds().x, getBounds().y);
                jframeGiftReceiptSettings.setVisible(true);
                this.setVisible(false);
                if(jframeGiftReceiptSettings.tabModel.getRowCount()==0){
                    JOptionPane.showMessageDialog(this, "Sorry data is not found.");
                }
            } else {
                    JOptionPane.showMessageDialog(this, "No row is selected. Please select a row."
				, "[POS]ERROR", 0);
            }
        }
        
        /**
         * Returns a locale for the given tag, or English when the tag is null or empty. Every
         * caller here passes null, so the pickers use English.
         */
        private static Locale getLocale(String loc) {
        if (loc != null && loc.length() > 0) {
            return new Locale(loc);
        } else {
            return Locale.ENGLISH;
        }
    }

     /**
      * Builds and previews a delivery receipt for the selected row when the store settings enable
      * cloud delivery receipts. A missing storeObj is taken from the parent cast to
      * JFrameExchangeSale, and then from the transaction settings.
      */
     private void buttonDeliveryReceiptActionPerformed(java.awt.event.ActionEvent evt){
         String transactionNumber = "";
         if(storeObj == null){
             storeObj = ((JFrameExchangeSale) parent).getStoreObj();
             if(storeObj == null){
                 storeObj = new Store();
                 storeObj = storeObj.getTransactionSettings();
             }
         }
         if(storeObj.isCloudDeliveryReceiptEnabled()){
             if (jTransactionTable.getSelectedRow() == -1) {
                 JOptionPane.showMessageDialog(this, "Please select a Transaction!", "[POS System] Error ", JOptionPane.ERROR_MESSAGE);
                 return;
             }
             transactionNumber = jTransactionTable.getValueAt(jTransactionTable.getSelectedRow(), 0).toString();             
             printOrPreviewReceipt(this, transactionNumber, pdfLocation);                
         }else{
             JOptionPane.showMessageDialog(this, "Delivery Receipt is not enabled", "[POS System] Error ", JOptionPane.ERROR_MESSAGE);
         }
     }
    
     /**
      * Builds the delivery receipt, has PDFGenerator write it under fileLocation, then hides
      * jParent and opens temp.pdf from that folder in a PDFViewer. jParent must be a JFrameParent.
      * An empty number, or a receipt that could not be made, only shows an error.
      */
     public static void printOrPreviewReceipt(JFrame jParent,String transactionNumber,String fileLocation){
        if(!transactionNumber.isEmpty()){
             PDFGenerator objPDFGenerator = new PDFGenerator();
             SaleReceipt objSaleReceipt = generateDeliveryReceipt(transactionNumber);
             // A null result from getColoredTemplate counts as failure and is caught before any
             // viewer opens or the parent is hidden.
             if(objPDFGenerator.getColoredTemplate(objSaleReceipt,fileLocation) == null){
                 JOptionPane.showMessageDialog(jParent, "Delivery Receipt could not be made", "[POS System] Error ", JOptionPane.ERROR_MESSAGE);
                 return;
             }
             PDFViewer objPDFViewer = new PDFViewer((JFrameParent)jParent);
             jParent.setVisible(false);
             objPDFViewer.setVisible(true);
             objPDFViewer.toFront();
             objPDFViewer.openpdf(fileLocation+"temp.pdf");
         }else{
             JOptionPane.showMessageDialog(jParent, "Invalid Receipt Number", "[POS System] Error ", JOptionPane.ERROR_MESSAGE);
         }
    }
     
    /**
     * Opens the cloud receipt page for a transaction in the desktop browser on a new thread, so
     * the network calls and the retry waits in isSalesDataSynced run off the caller's thread.
     */
    public static void generateCloudReceipt(JFrame jParent, String recType, String mid, String transNumber){
        final String receiptType = recType;
        final String merchantId = mid;
        final String transactionNumber = transNumber;
        new Thread(new Runnable(){
            @Override
            public void run() {
                try {
                    Properties lProperties = Constants.posConnectionDetails;
                    String cloudReceiptHost = lProperties.getProperty("cloud.receipt.host");
                    String cloudReceiptPathVariable = "";
                    // Only DeliveryReceipt sets a path variable; any other receipt type leaves it
                    // empty, so the URL is the host followed by the encoded parameters.
                    if(receiptType.equalsIgnoreCase("DeliveryReceipt")){
                        cloudReceiptPathVariable = lProperties.getProperty("cloud.receipt.delivery.pathVariable");
                    }
                    
                    // The parameters are joined as m=merchant&t=number, then UTF-8 encoded and
                    // Base64 encoded; for example m=M1&t=T1 becomes bT1NMSZ0PVQx.
                    byte[] inputParams = ("m=" + merchantId + "&t=" + transactionNumber).getBytes("UTF-8");
                    String encodedParams = DatatypeConverter.printBase64Binary(inputParams);
                    // The browser opens only after isSalesDataSynced returns true and the platform
                    // supports the BROWSE action; errors while opening it are ignored.
                    if (isSalesDataSynced(merchantId, transactionNumber)) {
                        String urlString = cloudReceiptHost + cloudReceiptPathVariable + encodedParams;
                        Desktop desktop = Desktop.isDesktopSupported() ? Desktop.getDesktop() : null;
                        if (desktop != null && desktop.isSupported(Desktop.Action.BROWSE)) {
                            try {
                                URL url = new URL(urlString);
                                desktop.browse(url.toURI());
                            }catch (Exception e) {
                            }
                        }
                    }
                } catch (UnsupportedEncodingException ex) {
                    java.util.logging.Logger.getLogger(JFrameNSShowTransaction.class.getName()).log(Level.SEVERE, null, ex);
                }
            }
        }).start();
    }
    
    /**
     * Makes sure the sales service has the transaction before its page opens. A 404 on the GET
     * posts a sale built by SaleService and returns true at once. Otherwise the first returned
     * sale's item count is compared with the local item rows, polling up to five more times, 500
     * ms apart, 2.5 seconds of waiting in all. With 4 local items and a remote count that stays at
     * 2, all five rounds run. The result is true whatever the counts; only an exception gives
     * false.
     */
    static boolean isSalesDataSynced(String merchantId, String transactionNumber){
        try{
            Properties lProperties = Constants.posConnectionDetails;
            String salesURL = lProperties.getProperty("platform.server.domain")+"/console"+"/transactions/sales";
            HashMap<String, String> urlParams = new HashMap<String, String>();
            if(!StringUtils.isEmpty(transactionNumber)){
                urlParams.put("transactionNumber", transactionNumber);
            }
            RCPlatformResponse rcPlatformResponse = RCPlatform.getRequest(salesURL,null,urlParams);
            if(rcPlatformResponse.getStatusCode() == 404){
                RCPlatform.postRequest(salesURL, null, (new SaleService()).generateSale(transactionNumber), null, null);
                return true;
            }
            
            Gson gson = new Gson();
            TypeToken<PaginatedResponse<Sale>> orderTypeToken = new TypeToken<PaginatedResponse<Sale>>() {};
            PaginatedResponse<Sale> orderResponse = gson.fromJson(rcPlatformResponse.getResponse(), orderTypeToken.getType());
            
            if(orderResponse != null){
                ArrayList itemSaved =null;
                TableHandler tb=TableHandler.getInstance(TableHandler.JNDI_CENTRAL, "PosTables");
                itemSaved = tb.executeQuery("select * from postransactionsitemdetails where TransactionNumber='"+escapeSql(transactionNumber)+"'");
                int counter = 0;
                // waits up to five rounds while the synced sale has fewer items than stored locally
                while(orderResponse!= null && orderResponse.getData().get(0).getItems().size() < itemSaved.size() && counter< 5){
                    counter++;
                    Thread.sleep(500);
                    rcPlatformResponse = RCPlatform.getRequest(salesURL,null,urlParams);
                    orderResponse = gson.fromJson(rcPlatformResponse.getResponse(), orderTypeToken.getType());
                }                
                return true;
            }
            // A response that did not parse is logged with its status code and still counts as
            // synced.
            _logger.error("The receieved Response code is - "+rcPlatformResponse.getStatusCode());
            return true;
        }catch(Exception ex){
            java.util.logging.Logger.getLogger(JFrameNSShowTransaction.class.getName()).log(Level.SEVERE, null, ex);
            return false;
        }
    }
    
    /**
     * Builds the delivery receipt model from local tables: line items, store details, invoice and
     * customer data, and terms. Every amount passes through a two-decimal DecimalFormat before it
     * becomes a BigDecimal.
     */
    public static SaleReceipt generateDeliveryReceipt(String transactionNumber) {
        SaleReceipt objSaleReceipt = new SaleReceipt();
        DecimalFormat decimalformat = new DecimalFormat("#########0.00");
        ArrayList itemSaved =null;
        ArrayList storeInfo =null;
        ArrayList invoiceCustomerInfo =null;
        ArrayList termsList = null;
        ArrayList<SaleReceiptItems> listItems = new ArrayList<>();
        TableHandler tb=TableHandler.getInstance(TableHandler.JNDI_CENTRAL, "PosTables");
        itemSaved = tb.executeQuery("select it.name,po.ItemID,po.Quantity,po.Rate,po.Discount,po.Tax,po.ItemSrl,po.CoupanAmt FROM postransactionsitemdetails po LEFT OUTER JOIN item it ON po.itemid=it.itemid WHERE po.transactionnumber='"+escapeSql(transactionNumber)+"'");
        double qty = 0;
        double unitPrice = 0;
        double amount = 0;
        double subTotal = 0.00;
        double tax = 0;
        double totalAmount = 0;
        double rebateOrSurchargeAmount = 0;
        // Each line's amount is quantity times rate. Item ids containing REBATE### or FEEID go
        // into the total fee instead of the item list; for example a 2 × 3.25 item adds 6.50 to
        // the subtotal, and a 1 × 1.00 fee row adds 1.00 to the fee. All other rows need a numeric
        // ItemSrl for the line number.
        if(itemSaved!= null && !itemSaved.isEmpty()){
            for (Object itemObject : itemSaved) {
                String[] item = (String[]) itemObject;
                qty = Double.parseDouble(String.valueOf(item[2]));
                unitPrice = Double.parseDouble(String.valueOf(item[3]));
                amount = qty * unitPrice;
                if(String.valueOf(item[1]).contains("REBATE###") || String.valueOf(item[1]).contains("FEEID")){
                    rebateOrSurchargeAmount += amount;                    
                }else{
                    subTotal += amount;
                    SaleReceiptItems objSaleReceiptItems = new SaleReceiptItems();
                    objSaleReceiptItems.setItemDescription(item[0]);
                    objSaleReceiptItems.setSiNo(Long.parseLong(item[6]));
                    objSaleReceiptItems.setQty(BigDecimal.valueOf(qty));
                    objSaleReceiptItems.setUnitPrice(BigDecimal.valueOf(unitPrice));
                    objSaleReceiptItems.setAmount(new BigDecimal(decimalformat.format(amount)));            
                    listItems.add(objSaleReceiptItems);
                }                
            }	
        }
        objSaleReceipt.setTotalFee(new BigDecimal(decimalformat.format(rebateOrSurchargeAmount)));
        objSaleReceipt.setItems(listItems);
        //set merchant information
        storeInfo = tb.executeQuery("SELECT store.`name`,Address1,Address2,Street,City,State,phone,mobile FROM company,store");
        // Only the first row is used. Address1 and Address2 end in newlines, street and city end
        // in commas, and one trailing comma is trimmed; for example Address1 A, an empty Address2,
        // street S, city C and an empty state give 'A\nS,C'. Phone and mobile are joined the same
        // way.
        if(storeInfo != null && !storeInfo.isEmpty()){
            String storeAddress = "";
            String storePhone = "";
            String[] storeData = (String[]) storeInfo.get(0);
            objSaleReceipt.setStoreName(storeData[0]);
            storeAddress += (storeData[1] != null && storeData[1].length() > 0) ? storeData[1] + "\n" : "";
            storeAddress += (storeData[2] != null && storeData[2].length() > 0) ? storeData[2] + "\n" : "";
            storeAddress += (storeData[3] != null && storeData[3].length() > 0) ? storeData[3] + "," : "";
            storeAddress += (storeData[4] != null && storeData[4].length() > 0) ? storeData[4] + "," : "";
            storeAddress += (storeData[5] != null && storeData[5].length() > 0) ? storeData[5] : "";
            if(storeAddress.length() > 0 && storeAddress.substring(storeAddress.length() - 1 ).equalsIgnoreCase(",")){
                storeAddress = storeAddress.substring(0, storeAddress.length() - 1);
            }
            objSaleReceipt.setStoreAddress(storeAddress);
            storePhone += (storeData[6] != null && storeData[6].length() > 0) ? storeData[6] + "," : "";
            storePhone += (storeData[7] != null && storeData[7].length() > 0) ? storeData[7] : "";
            if(storePhone.length() > 0 && storePhone.substring(storePhone.length() - 1 ).equalsIgnoreCase(",")){
                storePhone = storePhone.substring(0, storePhone.length() - 1);
            }
            objSaleReceipt.setStorePhone(storePhone);
        }
        
        //set invoice and customer information
        invoiceCustomerInfo = tb.executeQuery("SELECT t.Date,t.CustomerID,t.TotalTax,t.TotalDiscount,t.TotalAmount,c.FirstName,c.LastName,c.Address,c.City,c.State,c.Country,c.ZipCode,c.phone,c.MobilePhone,c.email FROM postransactions t LEFT OUTER JOIN customer c ON t.CustomerID=c.CustomerNumber WHERE t.TransactionNumber='"+escapeSql(transactionNumber)+"'");
        // The subtotal is the item sum from above, while discount, tax and total come from the
        // transaction row. Address, city, state and zip code are decrypted and joined with commas,
        // a trailing comma is trimmed, and three spaces are prefixed unless the text already
        // starts with a space. A decryption failure is logged and leaves the delivery address
        // unset.
        if(invoiceCustomerInfo != null && invoiceCustomerInfo.size()> 0) {
            try{
                String customerFullname = "";
                String customerAddress = "";
                String[] data = (String[]) invoiceCustomerInfo.get(0);
                objSaleReceipt.setDeliveryDate("");
                objSaleReceipt.setInvoiceDate(data[0]);
                objSaleReceipt.setDateExpected("");
                objSaleReceipt.setSubTot(new BigDecimal(decimalformat.format(subTotal)));
                objSaleReceipt.setDiscount(new BigDecimal(decimalformat.format(Double.parseDouble(data[3]))));
                objSaleReceipt.setTax(new BigDecimal(decimalformat.format(Double.parseDouble(data[2]))));
                objSaleReceipt.setShippingHandling(BigDecimal.ZERO);
                objSaleReceipt.setDeliveryCharge(BigDecimal.ZERO);
                objSaleReceipt.setTotalAmount(new BigDecimal(decimalformat.format(Double.parseDouble(data[4]))));
                customerFullname += (data[5] != null && data[5].length() > 0) ? data[5]+" " : "";
                customerFullname += (data[6] != null && data[6].length() > 0) ? data[6] : "";
                objSaleReceipt.setPlacedBy("");
                EncryptDecrypt dataStringEncryptAgent = new EncryptDecrypt();
                customerAddress += (data[7] != null && data[7].length() > 0) ? dataStringEncryptAgent.decrypt(data[7])+"," : "";
                customerAddress += (data[8] != null && data[8].length() > 0) ? dataStringEncryptAgent.decrypt(data[8])+"," : "";
                customerAddress += (data[9] != null && data[9].length() > 0) ? dataStringEncryptAgent.decrypt(data[9])+"," : "";
                customerAddress += (data[11] != null && data[11].length() > 0) ? dataStringEncryptAgent.decrypt(data[11])+"" : "";
                if(customerAddress.length() > 0 ){
                    if(customerAddress.substring(customerAddress.length() - 1 ).equalsIgnoreCase(",")){
                        customerAddress = customerAddress.substring(0, customerAddress.length() - 1);
                    }
                    if(!customerAddress.startsWith(" ")){
                        customerAddress = "   " + customerAddress;
                    }
                }
                objSaleReceipt.setDeliveryAddress(customerAddress);
            }catch(EncryptDecrypt.EncryptionException ex){
                java.util.logging.Logger.getLogger(JFrameNSShowTransaction.class.getName()).log(Level.SEVERE, null, ex);
            }           
        }
        objSaleReceipt.setTermsAndCond("");
        // Terms default to empty and are replaced by the active INVOICE_TERMS_AND_CONDITIONS value
        // when it is non-empty; a query failure is only logged.
        try{
            termsList = tb.executeQuery("SELECT `value` FROM system_configuration WHERE `key`='INVOICE_TERMS_AND_CONDITIONS' AND `status`='ACTIVE'");
            if(termsList!= null && !termsList.isEmpty()){
                String[] termsData = (String[]) termsList.get(0);
                if(!StringUtils.isEmpty(termsData[0])){
                    objSaleReceipt.setTermsAndCond(termsData[0]);
                }            
            }
        }catch(Exception ex){
            _logger.error(" terms and conditions not synced ==>"+ex);
        }
        
        objSaleReceipt.setTitle("INVOICE");
        objSaleReceipt.setReceiptNumber(transactionNumber);
        // The logo is expected at images/MerchantLogo.jpg under the working directory.
        objSaleReceipt.setStoreLogo(System.getProperty("user.dir") + "//images/MerchantLogo.jpg");
        objSaleReceipt.setShipToAddress("");
        objSaleReceipt.setPickUp("");
        objSaleReceipt.setDelivery("");
        objSaleReceipt.setTerms("");
        
        return objSaleReceipt;
    }

	/**
	 * Back button: follows the same steps as windowClose, including its FormName precondition.
	 */
	private void jButton2ActionPerformed(java.awt.event.ActionEvent evt)
	{
            if (!UserManagement.getInstance().sessionTimedout()) {

		parent.submitFlag=false;
		parent.setVisible(true);
		parent.setWindowFull(graphicsDevice);
                if(transactionType==1 && FormName == null) ((JFrameNormalSale) parent).setCustomFocus();
                else if(FormName.equalsIgnoreCase("JFrameNormalSale")) ((JFrameNormalSale) parent).setCustomFocus();
                else if(FormName.equalsIgnoreCase("JFrameRefund")) ((JFrameRefund) parent).setCustomFocus();
                else if(FormName.equalsIgnoreCase("JFrameRefundVerified")) ((JFrameRefundVerified) parent).setCustomFocus();
		parent.setEnabled(true);
		dispose();
                    
                } else {
                   JFrameParent.currentFrame.dispose();
                   UserManagement.getInstance().reLoginScreen();
                   dispose();
                }

	}




    /**
     * Runs a CAS search. It clears the table, reads the server database settings, and requires a
     * location, a name and a user name; without them it shows the missing-info message and stops.
     * When pos.code.active.key reads YES after trimming and upper-casing, SunJCE is registered and
     * the name, user and password are decrypted through ConfigurationFactory. Results come from
     * the local tables first, and from ExternalRequestProcessor.getAllTxnInfo when that gives null
     * or nothing; rows are added as returned.
     */
    private void getCustInfo(String transactionType,String transactionNumber,String fromDate,String toDate) {
        tableModel = new DefaultTableModel();
        rows = new Vector();
        tableModel.setDataVector(rows, columns);
        jTransactionTable.setModel(tableModel);
        String serverDBLocation = null;
        String serverDBName = null;
        String serverDBUserName = null ;
        String serverDBPassword = null;
        String staticgp="";
        Properties lProperties = Constants.posConnectionDetails;
        // Any failure while reading or decrypting is logged and reported, and the search stops.
        try{

                if(lProperties.getProperty("server.db.location")==null
                                                            || lProperties.getProperty("server.db.location").length()==0
                                                            || lProperties.getProperty("server.db.name")==null
                                                            || lProperties.getProperty("server.db.name").length()==0
                                                            || lProperties.getProperty("server.db.user.name")==null
                                                            || lProperties.getProperty("server.db.user.name").length()==0)
                {
                    JOptionPane.showMessageDialog(this,ConstantMessages.POS_NO_DATABASE_INFO);
                    return;
                }
                else
                {
                    if(lProperties.getProperty("pos.code.active.key") != null && lProperties.getProperty("pos.code.active.key").trim().toUpperCase().equals("YES")){
                        serverDBLocation = lProperties.getProperty("server.db.location");
                        serverDBName = lProperties.getProperty("server.db.name");
                        serverDBUserName = lProperties.getProperty("server.db.user.name");
                        serverDBPassword = lProperties.getProperty("server.db.user.password");
                        Security.addProvider(new SunJCE());
                        serverDBName = ConfigurationFactory.getInstance().decryptText(serverDBName);
                        serverDBUserName = ConfigurationFactory.getInstance().decryptText(serverDBUserName);
                        serverDBPassword = ConfigurationFactory.getInstance().decryptText(serverDBPassword);                
                    }
                    else{
                        serverDBLocation = lProperties.getProperty("server.db.location");
                        serverDBName = lProperties.getProperty("server.db.name");
                        serverDBUserName = lProperties.getProperty("server.db.user.name");
                        serverDBPassword = lProperties.getProperty("server.db.user.password");
                    }
                }
            }catch(Exception e)
            {
                _logger.error(e.getMessage(), e);
                JOptionPane.showMessageDialog(this,ConstantMessages.POS_NO_DATABASE_INFO);
                return;
            }

            ExternalRequestProcessor lRequestProcessor = new ExternalRequestProcessor();
            // Request slots: 0 to 3 hold the database location, name, user and password; 4 the
            // merchant id; 5 the number; 6 the type text; 7 and 8 the From and To dates; 9 the
            // store id.
            String[] lReqData = new String[10];
            lReqData[0] = serverDBLocation;
            lReqData[1] = serverDBName;
            lReqData[2] = serverDBUserName;
            lReqData[3] = serverDBPassword;
            lReqData[4] = UserManagement.getInstance().getMerchantID();
            lReqData[5] = transactionNumber;
            lReqData[6] = transactionType;
            lReqData[7] = fromDate;
            lReqData[8] = toDate;
            lReqData[9] = textstoreId.getText();
            ArrayList transactionList = getTransactionListfromLocal(lReqData[6], lReqData[9], lReqData[7], lReqData[8], lReqData[5]);
            if(transactionList == null || transactionList.isEmpty()){
                transactionList = lRequestProcessor.getAllTxnInfo(lReqData);
            }
               
                if(transactionList != null){
                    for (int i = 0; i < transactionList.size(); i++) {
                        String[] temparr = (String[])transactionList.get(i);
                        String temp0 = temparr[0];
                        String temp1 = temparr[1];
                        String temp2 = temparr[2];
                        String temp3 =temparr[3];
                        addRow(temp0, temp1, temp2, temp3);
                    }
                }
           
           // The same connection data is kept in lReqData1 for later reprints from the print
           // handlers, with an empty slot 5 and the type shortened to S, R or E in slot 7; any
           // type text other than Sale or Refund becomes E. Each handler fills slot 6 just before
           // calling getPrintForPurchase.
           lReqData1[0] = serverDBLocation;
           lReqData1[1] = serverDBName;
           lReqData1[2] = serverDBUserName;
           lReqData1[3] = serverDBPassword;
           lReqData1[4] = UserManagement.getInstance().getMerchantID();
           lReqData1[5] = "";
           if(transactionType.equalsIgnoreCase("Sale"))
               transactionType = "S";
           else if(transactionType.equalsIgnoreCase("Refund"))
               transactionType = "R";
           else 
               transactionType = "E";
           lReqData1[7] = transactionType;
}

     /**
      * Formats and prints a re-print receipt from an external result list. pDataList holds a
      * header array at 0 (store, number, employee, date, time, customer), item rows at 1 (name,
      * UPC, qty, price, total, discount), totals at 3 (subtotal, tax, total), tender at 4 (amount
      * shown against the pay mode, amount tendered, change) and pay modes at 5.
      */
     private void printReceipt(ArrayList pDataList){
    	 StringBuffer strPrintString = new StringBuffer("");
    	 UserManagement userMgt = null;
         String transactionNumber="";
         userMgt = UserManagement.getInstance();
         Miscellaneous misc = null;
         misc = Miscellaneous.getInstance();
         int inQty = 0;
         GeneralSettingsTableHandler generalSettingsTbHandler = new GeneralSettingsTableHandler();
         String currency = generalSettingsTbHandler.fetchCurrency();
         // Training mode adds a banner above the receipt.
         if(InstallSetup.APP_MODE != null && InstallSetup.APP_MODE.equalsIgnoreCase("training")){
             strPrintString.append("\r\n");
             strPrintString.append("\t\tTraining Mode");
             strPrintString.append("\r\n");
             strPrintString.append("------------------------------------------------");
             strPrintString.append("\r\n");
         }
         strPrintString.append("\r\n");
         String reportTitle = "*** RE-PRINT ***";
         // The title is padded to 24 plus half its length: 24 + 16/2 = 32 for this 16-character
         // title, which is half the 48-character line width plus half the title.
         strPrintString.append(misc.getPrintLPAD(reportTitle, 24+(reportTitle.length()/2)));
         strPrintString.append("\r\n\r\n\r\n\r\n");
         strPrintString.append("                 CUSTOMER COPY                 ");
         strPrintString.append("\r\n");
         String[] lStr = (String[]) pDataList.get(0);
         if(lStr != null && lStr.length > 0){
             transactionNumber = lStr[1];
             strPrintString.append("Store : "+lStr[0]);
             strPrintString.append("\r\n");
             strPrintString.append("Transaction Number : "+lStr[1]);
             strPrintString.append("\r\n");
             strPrintString.append("Employee : "+lStr[2]);
             strPrintString.append("\r\n");
             strPrintString.append("Transaction Date: "+lStr[3]);
             strPrintString.append("\r\n");
             strPrintString.append("Time: "+lStr[4]);
             strPrintString.append("\r\n");
             strPrintString.append("\r\n");
             strPrintString.append("\r\n");
         }
         strPrintString.append("Customer Details : "+lStr[5]);
         strPrintString.append("\r\n");
         strPrintString.append("\r\n");
         ArrayList lItemList = (ArrayList) pDataList.get(1);
         if(lItemList != null && lItemList.size() > 0){
             // The header widths 25 + 5 + 10 + 8 add up to the 48 characters of the dashed rule.
             strPrintString.append(misc.getPrintRPAD("Product/UPC",25));
             strPrintString.append(misc.getPrintLPAD("Qty",5));
             strPrintString.append(misc.getPrintLPAD("Price "+currency,10));
             strPrintString.append(misc.getPrintLPAD("Total",8));
             strPrintString.append("\r\n");
             strPrintString.append("------------------------------------------------"); 
             strPrintString.append("\r\n");
             for(int count = 0;count < lItemList.size(); count++){
                 //product details
                 String[] lTemp = (String[]) lItemList.get(count);
                 //add product
                 strPrintString.append(misc.getPrintRPAD(lTemp[0],48));
                 strPrintString.append("\r\n");
                 //add UPC
                 strPrintString.append(misc.getPrintRPAD(lTemp[1],12));
                 //add qty
                 strPrintString.append(misc.getPrintLPAD(lTemp[2], 16));
                 // Only the whole part of the line total decides whether the quantity counts
                 // toward Total Item Sold: '5.00' gives 5 and counts, '-12.50' gives -12 and does
                 // not, and '-0.50' gives 0 and counts. The total must contain a '.' for this
                 // parse.
                 String strChk=lTemp[4];
                 int inChk=Integer.parseInt(strChk.substring(0,strChk.indexOf(".")));
                 //increment the count if it is sale transaction
                 if(inChk > -1){
                     String strQty = lTemp[2];
                     inQty += Integer.parseInt(strQty);
                 }
                 //add price
                 strPrintString.append(misc.getPrintLPAD(lTemp[3],10));
                 //add total
                 strPrintString.append(misc.getPrintLPAD(lTemp[4],10)); 
                 strPrintString.append("\r\n");
                 //add discount amount
                 strPrintString.append(misc.getPrintRPAD("Discount Amount",15));
                 strPrintString.append(misc.getPrintLPAD(lTemp[5],30));
                 strPrintString.append("\r\n");  
             }
         }
         strPrintString.append("------------------------------------------------");
         // When the totals array is missing, subtotal, tax and total print as 0.00.
         String[] lItemTotalStr = (String[]) pDataList.get(3);
         if(lItemTotalStr != null && lItemTotalStr.length > 0){
             strPrintString.append("\r\n");
             strPrintString.append(misc.getPrintRPAD("Subtotal",24));
             strPrintString.append(misc.getPrintLPAD(currency+""+lItemTotalStr[0],24));
             strPrintString.append("\r\n");
             strPrintString.append(misc.getPrintRPAD("Tax",24));
             strPrintString.append(misc.getPrintLPAD(currency+""+lItemTotalStr[1],24));
             strPrintString.append("\r\n");
             strPrintString.append(misc.getPrintRPAD("TOTAL",24));
             strPrintString.append(misc.getPrintLPAD(currency+""+lItemTotalStr[2],24));
             strPrintString.append("\r\n");
         }else{
             strPrintString.append("\r\n");
             strPrintString.append(misc.getPrintRPAD("Subtotal",24));
             strPrintString.append(misc.getPrintLPAD(currency+""+"0.00",24));
             strPrintString.append("\r\n");
             strPrintString.append(misc.getPrintRPAD("Tax",24));
             strPrintString.append(misc.getPrintLPAD(currency+""+"0.00",24));
             strPrintString.append("\r\n");
             strPrintString.append(misc.getPrintRPAD("TOTAL",24));
             strPrintString.append(misc.getPrintLPAD(currency+""+"0.00",24));
             strPrintString.append("\r\n");
         }
         strPrintString.append("------------------------------------------------");
         strPrintString.append("\r\n");
         ArrayList lPayModeList = (ArrayList) pDataList.get(5);
         String PayMode = "";
         if(lPayModeList != null && lPayModeList.size() > 0){
             String[] lPayModeStr = (String[])lPayModeList.get(0);
             PayMode = lPayModeStr[0];
         }
         // Only Cash, Debit, Credit, Check and Gift print a label before the paid amount; other
         // modes print the amount with no label. Change shows 0.00 for Gift, Check, Credit and
         // Debit, and the given change otherwise.
         String[] lSplitTotalStr = (String[]) pDataList.get(4);
         if(lSplitTotalStr != null && lSplitTotalStr.length > 0){
             strPrintString.append(misc.getPrintRPAD("Amount Tendered ",24));
             strPrintString.append(misc.getPrintLPAD(currency+""+lSplitTotalStr[1],24));
             strPrintString.append("\r\n");
             if(PayMode.equalsIgnoreCase("Cash")){
                 strPrintString.append(misc.getPrintRPAD("Cash",24));
             }else if(PayMode.equalsIgnoreCase("Debit")){
                 strPrintString.append(misc.getPrintRPAD("Debit",24));
             }else if(PayMode.equalsIgnoreCase("Credit")){
                 strPrintString.append(misc.getPrintRPAD("Credit",24));
             }else if(PayMode.equalsIgnoreCase("Check")){
                 strPrintString.append(misc.getPrintRPAD("Check",24));
             }else if(PayMode.equalsIgnoreCase("Gift")){
                 strPrintString.append(misc.getPrintRPAD("Gift",24));
             }            
             strPrintString.append(misc.getPrintLPAD(currency+""+lSplitTotalStr[0],24));
             strPrintString.append("\r\n");
             strPrintString.append(misc.getPrintRPAD("Change",24));
             if(PayMode.equalsIgnoreCase("Gift") || PayMode.equalsIgnoreCase("Check") || PayMode.equalsIgnoreCase("Credit") || PayMode.equalsIgnoreCase("Debit")){
                 strPrintString.append(misc.getPrintLPAD(currency+""+"0.00",24));
             }else{
                 strPrintString.append(misc.getPrintLPAD(currency+""+lSplitTotalStr[2],24));
             }
             strPrintString.append("\r\n");
         }else{
             strPrintString.append(misc.getPrintRPAD("Amount Tendered ",24));
             strPrintString.append(misc.getPrintLPAD("0.00",24));
             strPrintString.append("\r\n");
             strPrintString.append(misc.getPrintRPAD("Cash",24));            
             strPrintString.append(misc.getPrintLPAD("0.00",24));
             strPrintString.append("\r\n");
             strPrintString.append(misc.getPrintRPAD("Change",24));
             strPrintString.append(misc.getPrintLPAD("0.00",24));
             strPrintString.append("\r\n");
         }
         strPrintString.append("------------------------------------------------");
         strPrintString.append("\r\n");
         strPrintString.append("             Total Item Sold : "+inQty);
         
         Constants.logger.debug(strPrintString.toString());
         System.out.println(strPrintString.toString());
         strPrintString.append("\r\n\r\n");
         try {
             Constants.logger.debug(strPrintString.toString());
             String strPosPrinterData = strPrintString.toString();
             PrintReportString posprinting = new PrintReportString();
             // The barcode folder is created if needed and emptied. A new Code 128 image of the
             // transaction number is then written under a random UUID name, and that path is
             // stored in the shared Constants.BarcodeFilePath before the text is printed.
             File brcodeDirectory = new File("res/barcode");
             brcodeDirectory.mkdir();
             File[] barcodeFiles = brcodeDirectory.listFiles();
             for(int j=0;j<barcodeFiles.length;j++){
                 (barcodeFiles[j]).delete();
             }
             String strFilePath = "res/barcode/"+UUID.randomUUID().toString()+".jpg";
             Constants.BarcodeFilePath = strFilePath;
             GenerateBarcode.generateCode128(new File(Constants.BarcodeFilePath), transactionNumber);
             posprinting.printTextWithOutDialog(strPosPrinterData, true);
             System.out.println(strPrintString.toString());
         } catch (Exception excp) {
             Constants.logger.debug("Exception in JFrameHourlySalesReport Class "+ excp);
         }
     }
     
     /**
      * Searches the local tables for CAS results and returns rows of number, date, amount and pay
      * mode label, the order that addRow expects. Sale maps to type 1, Refund to 2, and anything
      * else to exchanges. Any exception is logged and gives null, which getCustInfo treats like an
      * empty result.
      */
     public ArrayList getTransactionListfromLocal(String txnType,String storeId,String startDate,String endDate,String txnNo){
         try{
             boolean anyDataFound = false;
             int txnTpe =0;
             if(txnType.equalsIgnoreCase("Sale"))
                 txnTpe =1;
             else if(txnType.equalsIgnoreCase("Refund"))
                 txnTpe=2;
             else 
                 txnTpe=3;
             BulkDBOperationsTableHandler bOperationsTableHandler = new BulkDBOperationsTableHandler();           
             StringBuffer lPurchaseQueryTrans = new StringBuffer();
             // Sales and refunds are filtered by type, by store through its register ids, by date
             // range and by number, newest first. Pay mode ids 1 to 7 get labels in the query, and
             // any other id gets the ELSE label.
             if(txnTpe == 1 || txnTpe ==2){
                 lPurchaseQueryTrans.append("SELECT TransactionNumber, FROM_UNIXTIME(DATE,'%m/%d/%Y') TxnDate, ");
                 lPurchaseQueryTrans.append("IFNULL(totalamount,0) TotalAmount , ");
                 lPurchaseQueryTrans.append("CASE PayModeID WHEN 1 THEN 'Cash'  WHEN 2 THEN 'Credit' WHEN 3 THEN 'Debit' ");
                 lPurchaseQueryTrans.append("WHEN 4 THEN 'Check' WHEN 5 THEN 'Gift' WHEN 6 THEN 'Split Tender' WHEN 7 THEN 'Coupon' ");
                 lPurchaseQueryTrans.append("ELSE 'Dwolla' END AS PaymodeType  ");
                 lPurchaseQueryTrans.append("FROM postransactions  ");
                 lPurchaseQueryTrans.append("WHERE  TransactionType="+ txnTpe);
                 if(storeId != null && !storeId.equalsIgnoreCase("null") && !storeId.equalsIgnoreCase("")){
                     lPurchaseQueryTrans.append(" AND posid IN ( SELECT RegisterID FROM register WHERE storeid ='"+escapeSql(storeId)+"')");
                 }
                 // Dates arrive as dd/MM/yyyy and are reordered to year-month-day, so 'a/b/c'
                 // becomes 'c-b-a'. The comparison is by whole day and includes both ends. A start
                 // date needs an end date as well, because both are split.
                 if(startDate != null && !startDate.equalsIgnoreCase("null") && !startDate.equalsIgnoreCase("")){
                     String[] fromDat = startDate.split("/");
                     String fDate = fromDat[2]+"-"+fromDat[1]+"-"+fromDat[0];
                     String[] toDat = endDate.split("/");
                     String toDate = toDat[2]+"-"+toDat[1]+"-"+toDat[0];
                     lPurchaseQueryTrans.append(" AND FROM_UNIXTIME(DATE,'%Y-%m-%d') BETWEEN DATE('"+escapeSql(fDate)+"') AND DATE('"+escapeSql(toDate)+"')");
                 }
                 if(txnNo != null && !txnNo.equalsIgnoreCase("null") && !txnNo.equalsIgnoreCase("")){
                     lPurchaseQueryTrans.append(" AND TransactionNumber ='"+escapeSql(txnNo)+"'");
                 }
                 lPurchaseQueryTrans.append(" ORDER BY date DESC ");
             }else{
                 // Exchanges are grouped by exchange number, with the amount as sale totals minus
                 // refund totals, and the pay mode text comes from the paymode table.
                 lPurchaseQueryTrans.append(" SELECT p.ExchangeTransaction TransactionNumber, ");
                 lPurchaseQueryTrans.append(" FROM_UNIXTIME(p.date,'%m/%d/%Y') TransactionDate,  ");
                 lPurchaseQueryTrans.append(" ROUND(SUM(IF(p.transactiontype =1,1,(-1))*IFNULL(p.TotalAmount,0)),2) TransactionAmount,  ");
                 lPurchaseQueryTrans.append(" pm.Description PaymentMode ");
                 lPurchaseQueryTrans.append(" FROM postransactions p,paymode pm WHERE p.PayModeID = pm.PayModeID ");
                 lPurchaseQueryTrans.append(" AND p.transactiontype IN (1,2) AND p.ExchangeTransaction IS NOT NULL  ");
                 if(txnNo != null && !txnNo.equalsIgnoreCase("null") && !txnNo.equalsIgnoreCase("")){
                     lPurchaseQueryTrans.append(" AND p.ExchangeTransaction ='"+escapeSql(txnNo)+"'");
                 }
                 if(startDate != null && !startDate.equalsIgnoreCase("null") && !startDate.equalsIgnoreCase("")){
                     String[] fromDat = startDate.split("/");
                     String fDate = fromDat[2]+"-"+fromDat[1]+"-"+fromDat[0];
                     String[] toDat = endDate.split("/");
                     String toDate = toDat[2]+"-"+toDat[1]+"-"+toDat[0];
                     lPurchaseQueryTrans.append(" AND FROM_UNIXTIME(DATE,'%Y-%m-%d') BETWEEN DATE('"+escapeSql(fDate)+"') AND DATE('"+escapeSql(toDate)+"')");
                 }
                 if(storeId != null && !storeId.equalsIgnoreCase("null") && !storeId.equalsIgnoreCase("")){
                     lPurchaseQueryTrans.append(" AND p.posid IN ( SELECT RegisterID FROM register WHERE storeid ='"+escapeSql(storeId)+"')  ");
                 }
                 lPurchaseQueryTrans.append(" GROUP BY p.ExchangeTransaction ORDER BY p.date DESC ");
             }        
             return bOperationsTableHandler.executeQuery(lPurchaseQueryTrans.toString());
         }catch(Exception ex){
          Constants.logger.debug("Exception in fetch transaction details from local database "+ex);   
         }
        return null;
     }
     /**
      * Ten-slot request reused for external reprints. getCustInfo fills slots 0 to 5 and 7, and
      * each print handler sets slot 6 to the transaction number just before use.
      */
     String[] lReqData1 = new String[10];
    private JCheckBox checkboxCasSearch;
    private JLabel labelCasSearch;
    private JPanel panel1;
    private JLabel label1;
    private JComboBox transactionTypeCombo;
    private JLabel label2;
    private JTextField transactionNoTextField;
    private RCObservingTextField fromDateTextField;
    private RCObservingTextField toDateTextField;
    private JButton buttonSelectDateFrom;
    private JButton buttonSelectDateTo;
    private JLabel label3;
    private JLabel label4;
    private JButton buttonSearch;
    private JLabel label5;
    private JButton buttonLast;
    private JButton buttonCC;
    private JButton buttonGiftReceipt;
    private JButton buttonPrint;
    private JButton buttonBack;
    private JButton buttonDeliveryReceipt;
    private JScrollPane scrollPane1;
    private JTable jTransactionTable;
    private JLabel labelstoreId;
    private JTextField textstoreId;
    private JButton jButtonTipAdjustment;

    public boolean isShowQuickPickOnClose() {
        return showQuickPickOnClose;
    }

    public void setShowQuickPickOnClose(boolean showQuickPickOnClose) {
        this.showQuickPickOnClose = showQuickPickOnClose;
    }

    private void formWindowClosing(WindowEvent evt) {
        if (!checkSessionTimeout() && isShowQuickPickOnClose() && parent instanceof JFrameExchangeSale) {
            ((JFrameExchangeSale)parent).loadQuickPickPopup();
        }
    }

    /**
     * Returns true after sending a timed-out session to the login screen and disposing both the
     * parent and this window; otherwise returns false.
     */
    boolean checkSessionTimeout() {
        if (UserManagement.getInstance().sessionTimedout()) {
            UserManagement.getInstance().reLoginScreen();
            parent.dispose();
            dispose();
            return true;
        }
        return false;
    }

    /**
     * Every dispose path, including disposeAllInstances and the print handlers, asks an exchange
     * sale parent for its quick pick popup when showQuickPickOnClose is set.
     */
    @Override
    public void dispose() {
        if (isShowQuickPickOnClose() && parent instanceof JFrameExchangeSale) {
            ((JFrameExchangeSale)parent).loadQuickPickPopup();
        }
        super.dispose();
    }
    
    /**
     * Disposes each registered window, which runs the dispose override above, then empties the
     * list.
     */
    public static void disposeAllInstances(){
        for(JFrameNSShowTransaction obj: windowList){
            obj.dispose();
        }
        windowList.clear();
    }
}
