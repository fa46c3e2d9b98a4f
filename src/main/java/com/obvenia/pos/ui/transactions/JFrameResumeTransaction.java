/*
 * Shows the suspended sales that can be picked up again and lets the cashier search them, resume
 * one into the exchange-sale frame that opened this window, or void one. The two-argument
 * constructor builds a map from register id to register name using the remote request processor,
 * passes it to the local transactions handler to load rows, and then builds a twelve-column table
 * in which four id columns are hidden from view. Resume and void decide between a local path and a
 * remote path. The local path is taken when the row was suspended on this register and "Forced CAS
 * Search" is off; it marks the record through SuspendedTransactionsTableHandler and sends an
 * UPDATE through Communicator. Every other case goes through ExternalRequestProcessor, using the
 * server connection fields held by this frame. A static window list keeps a single live instance,
 * and most handlers cast the parent to JFrameExchangeSale.
 */
package com.obvenia.pos.ui.transactions;

import com.obvenia.communication.Communicator;
import com.obvenia.externalinterface.ExternalRequestProcessor;
import com.obvenia.pos.configuration.ConfigurationFactory;
import com.obvenia.pos.databasehandler.CustomerTableHandler;
import com.obvenia.pos.databasehandler.POSTransactionsTableHandler;
import com.obvenia.pos.databasehandler.SuspendedTransactionsTableHandler;
import com.obvenia.pos.transactions.Customer;
import com.obvenia.pos.transactions.POSTransaction;
import com.obvenia.pos.ui.constants.ConstantMessages;
import com.obvenia.pos.ui.constants.UISettings;
import com.obvenia.pos.usermanagement.UserManagement;
import com.obvenia.utilities.Constants;
import com.obvenia.utilities.EncryptDecrypt;
import com.obvenia.utilities.JFrameParent;
import com.sun.crypto.provider.SunJCE;

import java.awt.event.ActionEvent;
import java.io.IOException;
import java.security.Security;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Properties;
import java.util.Vector;

import javax.swing.JOptionPane;
import javax.swing.JTextField;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.DefaultTableModel;

public class JFrameResumeTransaction extends JFrameParent {

    /**
     * The frame that opened this window. Back, void and resume show and re-enable it again. Most
     * handlers cast it to JFrameExchangeSale to clear its flagResume field or to hand it the
     * resumed sale, so any other parent type fails at those casts.
     */
    JFrameParent parent = null;

    POSTransactionsTableHandler PosTransTbhObj = null;
    POSTransaction posTrans = null;
    /**
     * The four server connection values are filled by getRegsiterNameByRegisterId, which decrypts
     * the name, user and password, and then again by setRemoteParameters. They become entries 0 to
     * 3 of every request array sent to ExternalRequestProcessor.
     */
    String serverDBLocation = null;
    String serverDBName = null;
    String serverDBUserName = null;
    String serverDBPassword = null;
    ExternalRequestProcessor lRequestProcessor = null;
    UserManagement userMgt = null;
    DefaultTableModel tableModel;
    /**
     * Holds the data rows shown in the table. Each row is a Vector whose positions follow the
     * columns vector. Position 0 is the suspended transaction id, 9 is the suspend date, 10 is the
     * customer id and 11 is the suspending register, and the handlers read these positions
     * directly from the model.
     */
    Vector rows = null;
    Vector columns = null;
    /**
     * Set through setFlag. While it is true, ticking the CAS checkbox enables the remote filter
     * fields without the rights check in jcheckboxActionPerformed.
     */
    boolean CasSearchResumeFlag = false;
    private EncryptDecrypt dataStringEncryptAgent = null;
    /**
     * Customer ID and name fields owned by the caller, handed in through
     * sendTextFieldCustomerReference. Resume writes into both of them whenever the resumed sale
     * has a customer number, so they must be set before that happens.
     */
    private JTextField jtextFieldObjectID = null;
    private JTextField jtextFieldObject = null;

    /**
     * Every constructed instance is added here after earlier ones are disposed. After each
     * constructor that completes normally, the list therefore holds only the newest frame.
     */
    public static List<JFrameResumeTransaction> windowList = new ArrayList<JFrameResumeTransaction>();
    String strCustomerNO = null;
    private javax.swing.JButton jButton1;
    private javax.swing.JButton jButton2;
    private javax.swing.JLabel jLabel1;
    private javax.swing.JPanel jPanel1;
    private javax.swing.JScrollPane jScrollPane1;
    private javax.swing.JButton jButton3;
    private javax.swing.JButton jButton4;
    private javax.swing.JCheckBox jCheckBox1;
    private javax.swing.JComboBox jComboBox1;
    private javax.swing.JComboBox jComboBox2;
    private javax.swing.JLabel jLabel2;
    private javax.swing.JLabel jLabel3;
    private javax.swing.JLabel jLabel4;
    private javax.swing.JLabel jLabel5;
    private javax.swing.JTextField jTextField1;
    private javax.swing.JTextField jTextField2;
    private javax.swing.JTextField jTextField3;
    private javax.swing.JTable jTransactionTable;

    public String getStrCustomerNO() {
        return strCustomerNO;
    }

    public void setStrCustomerNO(String strCustomerNO) {
        this.strCustomerNO = strCustomerNO;
    }

    /**
     * Only registers the frame in windowList and disposes older ones. It builds no components,
     * loads no rows and sets no parent.
     */
    public JFrameResumeTransaction() {
        disposeAllInstances();
        windowList.add(this);
    }

    /**
     * Places the frame and loads the local suspended rows. An empty result closes the frame again
     * with a message. Otherwise the columns and components are built. Any exception shows "Unable
     * to load" and returns control to the parent, including the case where the register lookup
     * fails.
     */
    public JFrameResumeTransaction(JFrameParent jParentObject) {
        try {
            this.setSize(UISettings.FRAME_WIDTH, UISettings.FRAME_HEIGHT);
            this.setLocation(UISettings.FRAME_X_POSITION, UISettings.FRAME_Y_POSITION);

            PosTransTbhObj = new POSTransactionsTableHandler();
            parent = jParentObject;
            rows = new Vector();

            // The register-name map is fetched first because the local handler needs it to fill
            // the Register column. Fetching it also fills the server connection fields as a side
            // effect.
            HashMap<String, String> hmRegIdName = getRegsiterNameByRegisterId();

            // A null result means there is nothing to show. In that case the parent is shown
            // again, its resume flag is cleared and this frame closes. An empty but non-null
            // vector goes on to build a table with no rows.
            rows = PosTransTbhObj.getSuspenedDataList(hmRegIdName);
            Constants.logger.debug("Loding transaction data");
            if (rows == null) {
                JOptionPane.showMessageDialog(this, "The transactions table is empty.");
                parent.setVisible(true);
                ((JFrameExchangeSale) parent).flagResume = false;
                this.dispose();
            } else {

                // The column order must match the positions inside each row vector. Resume and
                // void read model columns 0, 9, 10 and 11 by index, so inserting or reordering
                // entries here would make them read the wrong values.
                columns = new Vector();
                columns.add("susp_trans_Id");
                columns.add("Date");
                columns.add("Store");
                columns.add("Employee");
                columns.add("Register");
                columns.add("Total Amount");
                columns.add("Name");
                columns.add("Time");
                columns.add("Transaction Number");
                columns.add("Lsusp_trans_date");
                columns.add("Cust_id");
                columns.add("Susp_register_id");


                // initComponents reads both rows and columns into the table model, so it must run
                // after both are ready.
                initComponents();
                // Runs after the register lookup and replaces the server fields again. When the
                // active-key property is not YES, the decrypted values are overwritten with the
                // raw property values.
                setRemoteParameters();
            }

            // Older frames are disposed only at this point, after this frame has been built. This
            // frame then becomes the only entry in the list.
            disposeAllInstances();
            windowList.add(this);
        } catch (Exception excp) {
            Constants.logger.debug(" JFrameResumeData :From constructor(2) Table Empty. " + excp);
            JOptionPane.showMessageDialog(this, "Unable to load the suspended transactions.");
            if (parent != null) {
                parent.setEnabled(true);
                parent.setVisible(true);
                if (parent instanceof JFrameExchangeSale) {
                    ((JFrameExchangeSale) parent).flagResume = false;
                }
            }
            this.dispose();
        }
    }

    /**
     * Returns a map from suspending register id (row position 11) to register name (row position
     * 4), taken from the server's suspended-transaction list. Request entries 5 to 8 are left
     * empty. Each row is wrapped in a one-element list so that getValueAtIndex can read it. If two
     * rows share a register id, the later row wins. For example, rows with position 11 = "R2" and
     * position 4 = "Front" give the entry "R2" → "Front". A null list from the server throws a
     * NullPointerException in the loop.
     */
    public HashMap getRegsiterNameByRegisterId() {
        lRequestProcessor = new ExternalRequestProcessor();
        Properties lProperties = Constants.posConnectionDetails;
        HashMap map = new HashMap();
        String[] lReqData = new String[10];
        serverDBLocation = lProperties.getProperty("server.db.location");
        serverDBName = lProperties.getProperty("server.db.name");
        serverDBUserName = lProperties.getProperty("server.db.user.name");
        serverDBPassword = lProperties.getProperty("server.db.user.password");

        // The location is used as stored, while the user name, password and database name are
        // decrypted here on every call, without the active-key check that setRemoteParameters
        // applies.
        serverDBUserName = ConfigurationFactory.getInstance().decryptText(serverDBUserName);
        serverDBPassword = ConfigurationFactory.getInstance().decryptText(serverDBPassword);
        serverDBName = ConfigurationFactory.getInstance().decryptText(serverDBName);

        lReqData[0] = serverDBLocation;
        lReqData[1] = serverDBName;
        lReqData[2] = serverDBUserName;
        lReqData[3] = serverDBPassword;
        lReqData[4] = UserManagement.getInstance().getMerchantID();

        lReqData[5] = "";
        lReqData[6] = "";
        lReqData[7] = "";
        lReqData[8] = "";
        Vector suspendedList = lRequestProcessor.getSuspenedTxnData(lReqData);
        ArrayList newSuspendedList = null;
        for (int i = 0; i < suspendedList.size(); i++) {

            newSuspendedList = new ArrayList();
            newSuspendedList.add(suspendedList.get(i));
            map.put(getValueAtIndex(newSuspendedList, 11), getValueAtIndex(newSuspendedList, 4));
        }

        return map;
    }

    /**
     * Reads position index of the first row in pDataList. It returns "" when the list is null or
     * empty, when that row is null or empty, or when the value at that position is null. An index
     * past the row's end throws ArrayIndexOutOfBoundsException from Vector.elementAt.
     */
    private static Object getValueAtIndex(ArrayList pDataList, int index) {
        // function to get the data at a particular index of row data.
        if (pDataList == null || pDataList.size() == 0) {
            return "";
        }
        Vector lData = (Vector) pDataList.get(0);
        if (lData == null || lData.size() == 0) {
            return "";
        }

        if (((Vector) pDataList.get(0)).elementAt(index) != null) {
            return ((Vector) pDataList.get(0)).elementAt(index);
        }
        return "";
    }

    /**
     * Builds the widgets, attaches the four buttons and the checkbox to their handlers, binds the
     * table to tableModel and lays everything out. It also creates the request processor and
     * user-management reference that the handlers use later.
     */
    private void initComponents() {
        lRequestProcessor = new ExternalRequestProcessor();
        userMgt = UserManagement.getInstance();
        jPanel1 = new javax.swing.JPanel();
        jButton1 = new javax.swing.JButton();
        jButton2 = new javax.swing.JButton();
        jButton3 = new javax.swing.JButton();
        jButton4 = new javax.swing.JButton();
        jScrollPane1 = new javax.swing.JScrollPane();
        jLabel1 = new javax.swing.JLabel();
        jTextField3 = new javax.swing.JTextField();

        // The window's own close button does nothing. Back, void, resume and the session-timeout
        // paths are the ways out, and those paths restore or dispose the parent.
        setDefaultCloseOperation(javax.swing.WindowConstants.DO_NOTHING_ON_CLOSE);
        setResizable(false);
        setTitle("[POS] Select Suspended Transaction");
        jButton2.setFont(new java.awt.Font("Arial", 1, 14));
        jButton2.setText("Resume");
        jButton2.addActionListener(new java.awt.event.ActionListener() {

            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jButtonResumeActionPerformed(evt);
            }
        });

        jButton3.setFont(new java.awt.Font("Arial", 1, 14));
        jButton3.setText("Void");
        jButton3.addActionListener(new java.awt.event.ActionListener() {

            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jButtonVoidActionPerformed(evt);
            }
        });

        jButton4.setFont(new java.awt.Font("Arial", 1, 14));
        jButton4.setText("Back");
        jButton4.addActionListener(new java.awt.event.ActionListener() {

            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jButtonBackActionPerformed(evt);
            }
        });

        jButton1.setFont(new java.awt.Font("Arial", 1, 14));
        jButton1.setText("Search");
        jButton1.addActionListener(new java.awt.event.ActionListener() {

            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jButtonSearchActionPerformed(evt);
            }
        });

        jCheckBox1 = new javax.swing.JCheckBox();
        jCheckBox1.addActionListener(new java.awt.event.ActionListener() {

            public void actionPerformed(ActionEvent e) {
                jcheckboxActionPerformed();
            }
        });



        jComboBox1 = new javax.swing.JComboBox();

        jLabel2 = new javax.swing.JLabel();




        jLabel3 = new javax.swing.JLabel();
        jComboBox2 = new javax.swing.JComboBox();
        jLabel4 = new javax.swing.JLabel();

        jTextField1 = new javax.swing.JTextField();
        jLabel5 = new javax.swing.JLabel();
        jTextField2 = new javax.swing.JTextField();

        // The CAS filter combo and the ID field start disabled. jcheckboxActionPerformed enables
        // them only once the forced CAS search is allowed.
        jComboBox1.setEnabled(false);

        jTextField1.setEnabled(false);
        jLabel5.setText("Select Suspended Transaction");


        jCheckBox1.setText("Forced CAS Search");
        // Search sends "All" as an empty filter. Every other choice is sent as its text in request
        // entry 5.
        jComboBox1.setModel(new javax.swing.DefaultComboBoxModel(new String[]{
                    "All", "Venue", "Store", "Register"
                }));


        jLabel1.setText("Filter");
        jLabel2.setText("ID");


        jComboBox2.setModel(new javax.swing.DefaultComboBoxModel(new String[]{
                    "Select"
                }));

        jLabel3.setText("Customer Name");
        jLabel4.setText("Amount");
        // The model keeps all twelve columns even though the view hides four of them.
        tableModel = new DefaultTableModel();
        tableModel.setDataVector(rows, columns);
        jTransactionTable = new javax.swing.JTable() {

            // Each column's class is taken from the value in the first row, so the default
            // renderer chosen for a column follows that row's value type.
            public Class getColumnClass(int column) {
                return getValueAt(0, column).getClass();
            }

            // Cells are read-only, so clicking a row only selects it and never opens an editor.
            public boolean isCellEditable(int row, int column) {
                return false;
            }
        };
        jTransactionTable.setSelectionMode(javax.swing.ListSelectionModel.SINGLE_SELECTION);
        jTransactionTable.setRowSelectionAllowed(true);
        jTransactionTable.setColumnSelectionAllowed(false);
        jTransactionTable.setShowHorizontalLines(false);
        jTransactionTable.setShowVerticalLines(false);
        jTransactionTable.setFont(new java.awt.Font("Tahoma", 1, 12));
        jTransactionTable.setModel(tableModel);
        // These removals hide the columns from the view only. The model still holds them, which is
        // why the handlers read the hidden id, date, customer and register values through
        // tableModel.getValueAt.
        jTransactionTable.removeColumn(jTransactionTable.getColumn("susp_trans_Id"));
        jTransactionTable.removeColumn(jTransactionTable.getColumn("Lsusp_trans_date"));
        jTransactionTable.removeColumn(jTransactionTable.getColumn("Cust_id"));
        jTransactionTable.removeColumn(jTransactionTable.getColumn("Susp_register_id"));
        // One shared renderer centers the text in every visible column. It has to be applied again
        // after each data reload because the columns are rebuilt then.
        DefaultTableCellRenderer rightRenderer = new DefaultTableCellRenderer();
        rightRenderer.setHorizontalAlignment(javax.swing.JLabel.CENTER);
        for (int j = 0; j < jTransactionTable.getColumnCount(); j++) {
            jTransactionTable.getColumnModel().getColumn(j).setCellRenderer(rightRenderer);

        }
        jScrollPane1.setViewportView(jTransactionTable);
        // Layout built with the GroupLayout from org.jdesktop.layout. The table, the checkbox, the
        // filter and search fields and the four buttons are stacked vertically in the panel with
        // fixed gaps.
        org.jdesktop.layout.GroupLayout jPanel1Layout = new org.jdesktop.layout.GroupLayout(jPanel1);
        jPanel1.setLayout(jPanel1Layout);
        jPanel1Layout.setHorizontalGroup(
            jPanel1Layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING).add(jPanel1Layout.createSequentialGroup().add(27, 27, 27).add(jPanel1Layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING).add(jPanel1Layout.createSequentialGroup().add(jLabel5, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 236, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE).addContainerGap()).add(jPanel1Layout.createSequentialGroup().add(jPanel1Layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING).add(jPanel1Layout.createParallelGroup(org.jdesktop.layout.GroupLayout.TRAILING).add(jCheckBox1, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 197, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE).add(jScrollPane1, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 677, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)).add(jPanel1Layout.createSequentialGroup().add(27, 27, 27).add(jPanel1Layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING).add(jPanel1Layout.createSequentialGroup().add(jPanel1Layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING).add(jPanel1Layout.createSequentialGroup().add(jLabel3, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 125, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE).addPreferredGap(org.jdesktop.layout.LayoutStyle.UNRELATED).add(jTextField2, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, 132, Short.MAX_VALUE)).add(org.jdesktop.layout.GroupLayout.TRAILING, jPanel1Layout.createSequentialGroup().add(jLabel1, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 72, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE).add(63, 63, 63).add(jComboBox1, 0, 132, Short.MAX_VALUE))).add(92, 92, 92).add(jPanel1Layout.createParallelGroup(org.jdesktop.layout.GroupLayout.TRAILING).add(org.jdesktop.layout.GroupLayout.LEADING, jLabel4, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 73, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE).add(org.jdesktop.layout.GroupLayout.LEADING, jLabel2, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 115, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)).add(18, 18, 18).add(jPanel1Layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING).add(jTextField3, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, 158, Short.MAX_VALUE).add(jTextField1, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, 158, Short.MAX_VALUE))).add(jPanel1Layout.createSequentialGroup().add(jButton1, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 131, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE).add(26, 26, 26).add(jButton2, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 140, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE).add(18, 18, 18).add(jButton3, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 142, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE).add(18, 18, 18).add(jButton4, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 145, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE))))).add(37, 37, 37)))));
        jPanel1Layout.setVerticalGroup(
            jPanel1Layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING).add(jPanel1Layout.createSequentialGroup().add(26, 26, 26).add(jLabel5, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 29, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE).add(18, 18, 18).add(jScrollPane1, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 208, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE).add(33, 33, 33).add(jCheckBox1).add(50, 50, 50).add(jPanel1Layout.createParallelGroup(org.jdesktop.layout.GroupLayout.BASELINE).add(jTextField1, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 23, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE).add(jLabel2, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 20, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE).add(jLabel1, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 25, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE).add(jComboBox1, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 23, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)).add(38, 38, 38).add(jPanel1Layout.createParallelGroup(org.jdesktop.layout.GroupLayout.BASELINE).add(jLabel4, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 17, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE).add(jTextField3, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 26, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE).add(jLabel3, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 26, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE).add(jTextField2, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 23, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)).addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED, 36, Short.MAX_VALUE).add(jPanel1Layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING).add(org.jdesktop.layout.GroupLayout.TRAILING, jPanel1Layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING, false).add(jPanel1Layout.createParallelGroup(org.jdesktop.layout.GroupLayout.BASELINE).add(jButton2, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, 32, Short.MAX_VALUE).add(jButton3, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 35, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)).add(jButton1, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, 35, Short.MAX_VALUE)).add(org.jdesktop.layout.GroupLayout.TRAILING, jButton4, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 39, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)).addContainerGap()));
        org.jdesktop.layout.GroupLayout layout = new org.jdesktop.layout.GroupLayout(getContentPane());
        getContentPane().setLayout(layout);
        layout.setHorizontalGroup(
            layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING).add(jPanel1, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE));
        layout.setVerticalGroup(
            layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING).add(layout.createSequentialGroup().add(jPanel1, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE).addContainerGap()));

        // Sizes the frame to its layout and records it in the inherited popupFrame field.
        pack();
        popupFrame = this;
    }

    /**
     * Called by the owner before the frame is used, so that a resumed sale can fill in the owner's
     * customer ID and name fields.
     */
    public void sendTextFieldCustomerReference(JTextField jTextFieldCust, JTextField jTextFieldCustID) {
        this.jtextFieldObject = jTextFieldCust;
        jtextFieldObjectID = jTextFieldCustID;
    }

    // Resumes the selected suspended transaction; when it is not resumed locally, it is fetched from the CAS server database
    private void jButtonResumeActionPerformed(java.awt.event.ActionEvent evt) {
        // Checks the session first. When it has timed out, the parent's resume flag is cleared,
        // the current frame is disposed and the login screen is shown again.
        if (!UserManagement.getInstance().sessionTimedout()) {

            ArrayList msg = new ArrayList();
            List listSuspended = new ArrayList();
            boolean cGoGreen = false;
            String customerName = "";
            String custLastName = "";
            String customerNumber = "";
            try {
                if (jTransactionTable.getSelectedRowCount() == 0) {
                    msg.add("Please select a Transaction!");
                    if (!msg.isEmpty()) {
                        JOptionPane.showMessageDialog(this, msg.toArray(), "[POS System] Error ", JOptionPane.ERROR_MESSAGE);
                    }
                } else {
                    String lSql = "";
                    // No row sorter is set, so the selected view row is also the model row, and
                    // model indexes reach the hidden columns. Positions 11 and 0 give the
                    // suspending register and the transaction id.
                    Object firstWord = tableModel.getValueAt(jTransactionTable.getSelectedRow(), 0);
                    System.out.println(firstWord.toString());
                    Object suspRegWord = tableModel.getValueAt(jTransactionTable.getSelectedRow(), 11);
                    Object custNumber = tableModel.getValueAt(jTransactionTable.getSelectedRow(), 10);
                    Object transDate = tableModel.getValueAt(jTransactionTable.getSelectedRow(), 9);
                    Object regId = tableModel.getValueAt(jTransactionTable.getSelectedRow(), 11);
                    int answerPass = 0;
                    int answer = 0;
                    // When the parent already has sale rows, the confirmation warns that the
                    // current sale will be cancelled. Any answer other than YES skips the resume.
                    if (((JFrameExchangeSale) parent).getTransactionTable().getRowCount() > 0) {
                        answer = JOptionPane.showConfirmDialog(this, "Would you like to resume the suspended sale?It will cancel the current sale.");
                    } else {
                        answer = JOptionPane.showConfirmDialog(this, "Would you like to resume the suspended sale?");
                    }
                    boolean insertResumeRecord1 = false;
                    ArrayList arr = new ArrayList();
                    ArrayList strArr1 = new ArrayList();
                    String[] strArr2 = null;
                    if (answer == JOptionPane.YES_OPTION) {
                        answerPass = 1;
                        // Marks the sale locally only when it was suspended on this register and
                        // the forced CAS search is off. A false return, or any other register,
                        // sends the request to the server below instead.
                        if (suspRegWord.toString().equalsIgnoreCase(userMgt.getRegisterID()) && !jCheckBox1.isSelected()) {
                            insertResumeRecord1 = new SuspendedTransactionsTableHandler().insertResumeRecord("R", firstWord.toString());
                        }
                        if (insertResumeRecord1) {
                            // After a local mark, the same status change is sent as an SQL UPDATE,
                            // keyed by suspend date and suspending register, through Communicator.
                            // A stored customer number of "0" is treated as having no customer.
                            lSql = "UPDATE susp_transaction_tb SET susp_trans_status = 'R',resume_reg_id='" + userMgt.getRegisterID() + "' WHERE susp_trans_date = '" + transDate.toString() + "' AND susp_reg_id = '" + suspRegWord.toString() + "'";
                            Communicator.getInstance().sendMessage("main", UserManagement.getInstance().getRegisterID(), "ptp", "query", "string", 5, 0L, lSql.toString());
                            if (!custNumber.equals("0")) {
                                customerNumber = custNumber.toString();
                            }
                        }
                        // Remote path. Request entries 5 to 7 carry the transaction id, the status
                        // "R" and this register. The reply's first element is a list whose first
                        // String[] holds the customer number at position 0. Its second element is
                        // the list of suspended items passed on to the parent.
                        if (!insertResumeRecord1) {
                            String[] lReqData = new String[10];
                            lReqData[0] = serverDBLocation;
                            lReqData[1] = serverDBName;
                            lReqData[2] = serverDBUserName;
                            lReqData[3] = serverDBPassword;
                            lReqData[4] = UserManagement.getInstance().getMerchantID();
                            lReqData[5] = firstWord.toString();
                            lReqData[6] = "R";
                            lReqData[7] = userMgt.getRegisterID();

                            Constants.logger.debug("Validation for getting suspended transaction data from POS");

                            Constants.logger.debug("getting suspended transaction data from CAS");
                            arr = lRequestProcessor.getSuspendedDataForResume(lReqData);
                            strArr1 = (ArrayList) arr.get(0);
                            strArr2 = (String[]) strArr1.get(0);
                            customerNumber = strArr2[0];
                            // A null or literal "null" customer number becomes "", which skips all
                            // of the customer handling below.
                            if (customerNumber == null || customerNumber.equalsIgnoreCase(null) || customerNumber.equalsIgnoreCase("null")) {
                                customerNumber = "";
                            }
                            listSuspended = (List) arr.get(1);
                        }
                    } else {
                        answerPass = 0;
                    }

                    // Everything from here on hands the sale to the exchange-sale frame, and runs
                    // only when the cashier said YES.
                    if (answer == JOptionPane.YES_OPTION && parent != null && parent instanceof JFrameExchangeSale) {
                        CustomerTableHandler c = new CustomerTableHandler();
                        // below logic is to check if customer number is not empty and its new customer
                        if (!customerNumber.equalsIgnoreCase("")) {
                            // When the forced CAS search is on and the customer is not yet in the
                            // local customer table, the customer is fetched from the server and
                            // stored locally before the sale is resumed.
                            if (jCheckBox1.isSelected() && !c.isCustomerNumberExists(customerNumber)) {
                                Customer cObj = new Customer();
                                String[] lReqData1 = new String[9];
                                lReqData1[0] = serverDBLocation;
                                lReqData1[1] = serverDBName;
                                lReqData1[2] = serverDBUserName;
                                lReqData1[3] = serverDBPassword;
                                lReqData1[4] = UserManagement.getInstance().getMerchantID();
                                lReqData1[5] = UserManagement.getInstance().getRegisterID();
                                lReqData1[6] = customerNumber;
                                lReqData1[7] = UserManagement.getInstance().getCurrentUserID();
                                lReqData1[8] = UserManagement.getInstance().getCurrentUser();

                                // The result is read as a list of seven lists. Entry 0 holds the
                                // customer records and entry 1 holds the selected static groups.
                                // Entries 2 to 6 are read but not used.
                                ArrayList lCustomerResult = lRequestProcessor.getCustomer(lReqData1);
                                dataStringEncryptAgent = new EncryptDecrypt();
                                if (lCustomerResult != null && lCustomerResult.size() > 0) {

                                    ArrayList lCustDetails = (ArrayList) lCustomerResult.get(0);
                                    ArrayList lselectedStaticGP = (ArrayList) lCustomerResult.get(1);
                                    ArrayList lselectedFreqGP = (ArrayList) lCustomerResult.get(2);
                                    ArrayList lstaticGP = (ArrayList) lCustomerResult.get(3);
                                    ArrayList lfreqGP = (ArrayList) lCustomerResult.get(4);
                                    ArrayList lFrequency_Lavel_List = (ArrayList) lCustomerResult.get(5);
                                    ArrayList lFrequency_Sale_Lavel_List = (ArrayList) lCustomerResult.get(6);


                                    String[] custDetails1 = null;
                                    String[][] staticGP1 = (String[][]) null;
                                    String[] EData = null;
                                    String decryptString = null;

                                    // Decrypts the encrypted positions of each record in place.
                                    // Positions 4, 5, 6, 7 and 14 are decrypted directly.
                                    // Positions 15 and 18 are first decoded to bytes, and if that
                                    // fails they keep their stored value. Blank or null positions
                                    // are left as they are.
                                    if (lCustDetails != null && lCustDetails.size() > 0) {
                                        for (int index = 0; index < lCustDetails.size(); index++) {
                                            EData = (String[]) lCustDetails.get(index);
                                            decryptString = null;
                                            if (EData != null && EData.length > 0) {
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
                                                if (EData[15] != null && EData[15].trim().length() > 0) {
                                                    try {
                                                        decryptString = dataStringEncryptAgent.decrypt(ConfigurationFactory.getInstance().decodeToBytes(EData[15]));
                                                        EData[15] = decryptString;
                                                    } catch (IOException ioe) {
                                                    } catch (Exception e) {
                                                    }
                                                }

                                                decryptString = null;
                                                if (EData[18] != null && EData[18].trim().length() > 0) {
                                                    try {
                                                        decryptString = dataStringEncryptAgent.decrypt(ConfigurationFactory.getInstance().decodeToBytes(EData[18]));
                                                        EData[18] = decryptString;
                                                    } catch (IOException ioe) {
                                                    } catch (Exception e) {
                                                    }
                                                }
                                                lCustDetails.set(index, EData);
                                            }
                                        }
                                    }

                                    // Only the first record is copied into the new Customer. The
                                    // display name is built as first name, a space, then last
                                    // name, from positions 2 and 3.
                                    if (lCustDetails != null && lCustDetails.size() > 0) {
                                        custDetails1 = (String[]) lCustDetails.get(0);
                                        // Copy the customer record from CAS into a local customer
                                        String[] customerDataAtCAS = (String[]) lCustDetails.get(0);
                                        cObj.customerNumber = customerDataAtCAS[1];
                                        cObj.stFirstName = customerDataAtCAS[2];
                                        customerName = customerDataAtCAS[2];
                                        cObj.stLastName = customerDataAtCAS[3];
                                        custLastName = customerDataAtCAS[3];
                                        customerName = customerName + " " + custLastName;
                                        cObj.stAddress = customerDataAtCAS[4];
                                        // An empty zip from the server leaves the Customer's own
                                        // zip value in place.
                                        if (customerDataAtCAS[5] != null && customerDataAtCAS[5].length() > 0) {
                                            cObj.zip = customerDataAtCAS[5];
                                        }
                                        cObj.stCity = customerDataAtCAS[6];
                                        cObj.stState = customerDataAtCAS[7];
                                        cObj.stCountry = customerDataAtCAS[8];
                                        cObj.linkedcustid1 = customerDataAtCAS[9];
                                        cObj.linkedcustid2 = customerDataAtCAS[10];
                                        cObj.phone = customerDataAtCAS[11];
                                        cObj.MobileNo = customerDataAtCAS[12];
                                        cObj.stEmail = customerDataAtCAS[13];
                                        cObj.drivingLicense = customerDataAtCAS[14];
                                        cObj.birthdate = customerDataAtCAS[15];
                                        cObj.anverdate = customerDataAtCAS[16];
                                        cObj.spousename = customerDataAtCAS[17];
                                        cObj.spousedob = customerDataAtCAS[18];
                                        cObj.GoGreen = customerDataAtCAS[19];
                                        cObj.CreatedById = customerDataAtCAS[20];
                                        cObj.CreatedOn = customerDataAtCAS[21];

                                        // Uses the first selected static group when there is one,
                                        // and otherwise the single value "0".
                                        if (lselectedStaticGP != null && lselectedStaticGP.size() > 0) {
                                            cObj.custStaic = (String[]) lselectedStaticGP.get(0);
                                        } else {
                                            cObj.custStaic = new String[]{"0"};
                                        }

                                        // A failed insert only shows a message. The resume still
                                        // goes ahead with the customer number from the server.
                                        boolean flag = cObj.add();
                                        if (!flag) {
                                            JOptionPane.showMessageDialog(this, "Customer Record Insert Failure.");
                                        }
                                    }
                                }
                            }
                            // The customer status comes from the categories. A status of "V" adds
                            // a VIP label to the name field and shows a VIP notice.
                            String[] categories = c.getCategories(customerNumber);
                            if (categories != null) {
                                System.out.println("the correct status is : " + c.getStatus(categories));
                            }
                            String[] custStaic = null;
                            String tempText = "";
                            String customerType = c.getStatus(categories);

                            // set customer id in text field
                            jtextFieldObjectID.setText(customerNumber);
                            // set customer name in text field
                            if (customerType != null && customerType.trim().equalsIgnoreCase("V")) {
                                jtextFieldObject.setText(tempText.trim() + " (VIP Customer) ");
                            } else {
                                jtextFieldObject.setText(tempText.trim());
                            }
                            if ("V".equals(customerType)) {
                                JOptionPane.showMessageDialog(this, "This is a VIP Customer.");
                            }
                            // When no name came from the server, it is built from the local
                            // customer table's first and last names.
                            if (customerName.equalsIgnoreCase("")) {
                                customerName = c.getFirstName(customerNumber) + " " + c.getLastName(customerNumber);

                            }

                            // checking email and goGreen flags
                            String lCustomer = "";
                            // An email on file or a Go Green value of "Y" switches the matching
                            // flag on in the parent. Neither flag is switched off here.
                            String emailE = c.getCustEmail(customerNumber);
                            if (emailE != null && emailE.length() > 0) {
                                ((JFrameExchangeSale) parent).setCustomerEmailExists(true);
                            }

                            String goGreen = c.getCustGoGreen(customerNumber);
                            if (goGreen != null && goGreen.equals("Y")) {
                                ((JFrameExchangeSale) parent).setGoGreen(true);

                            }
                            ((JFrameExchangeSale) parent).setCustomerType(customerType);
                            ((JFrameExchangeSale) parent).setCustomerId(customerNumber);
                            ((JFrameExchangeSale) parent).setCustId(customerNumber);
                        }
                        ((JFrameExchangeSale) parent).flagResume = false;
                        // Closes this frame before the sale is handed back, so that the parent is
                        // the visible frame when it loads the resumed sale.
                        this.dispose();
                        this.setVisible(false);
                        // cGoGreen still holds its initial false at this point, so setGoGreenFlag
                        // receives false. On the local path listSuspended stays an empty list when
                        // it reaches setResumeData.
                        parent.submitFlag = false;
                        ((JFrameExchangeSale) parent).setGoGreenFlag(cGoGreen);
                        // Set THe selected Record In Exchange Sale JFrame

                        ((JFrameExchangeSale) parent).setResumeData(firstWord.toString(), listSuspended, insertResumeRecord1, answerPass, customerName);

                        ((JFrameExchangeSale) parent).setEnabled(true);
                        ((JFrameExchangeSale) parent).setVisible(true);

                        // After the handover, a "resumedata:<suspend date>:<suspending register>"
                        // message is sent through Communicator.
                        Communicator.getInstance().sendMessage("main", UserManagement.getInstance().getRegisterID(), "ptp", "query", "string", 5, 0L, "resumedata:" + transDate + ":" + suspRegWord.toString());
                    }
                }
            } catch (Exception e) {
                // Any failure during the resume, including bad shapes in the server's reply, is
                // logged and reported in a dialog, and this frame stays open.
                Constants.logger.debug(" JFrameResumeData : Resumebutton " + e);
                JOptionPane.showMessageDialog(this, "Unable to resume the suspended transaction.", "[POS System] Error ", JOptionPane.ERROR_MESSAGE);
            }
        } else {
            ((JFrameExchangeSale) parent).flagResume = false;
            JFrameParent.currentFrame.dispose();
            UserManagement.getInstance().reLoginScreen();
            this.dispose();
        }
    }

    /**
     * Returns to the parent in full-screen mode and closes this frame without changing any
     * suspended record.
     */
    private void jButtonBackActionPerformed(java.awt.event.ActionEvent evt) {
        if (!UserManagement.getInstance().sessionTimedout()) {
            parent.setVisible(true);
            parent.setEnabled(true);
            parent.setWindowFull(graphicsDevice);
            this.setVisible(false);
            ((JFrameExchangeSale) parent).flagResume = false;
            this.dispose();
        } else {
            ((JFrameExchangeSale) parent).flagResume = false;
            JFrameParent.currentFrame.dispose();
            UserManagement.getInstance().reLoginScreen();
            this.dispose();
        }
    }

    // Voids the selected suspended transaction locally, or through the CAS server when it cannot be voided locally
    private void jButtonVoidActionPerformed(java.awt.event.ActionEvent evt) {
        ArrayList msg = new ArrayList();
        boolean insertResumeRecord1 = false;
        // Uses the same session-timeout handling as resume and search.
        if (!UserManagement.getInstance().sessionTimedout()) {
            if (jTransactionTable.getSelectedRowCount() == 0) {
                msg.add("Please select a Transaction!");
                if (!msg.isEmpty()) {
                    JOptionPane.showMessageDialog(this, msg.toArray(), "[POS System] Error ", JOptionPane.ERROR_MESSAGE);
                }
            } else {
                int answer = 0;
                // Voiding happens only after a YES answer. Any other answer leaves this frame open
                // with the selection unchanged.
                answer = JOptionPane.showConfirmDialog(this, "Are you sure you want to void the suspended sale?");
                if (answer == JOptionPane.YES_OPTION) {

                    String strStatus = "";
                    Object firstWord = tableModel.getValueAt(jTransactionTable.getSelectedRow(), 0);
                    Object suspRegWord = tableModel.getValueAt(jTransactionTable.getSelectedRow(), 11);
                    Object transDate = tableModel.getValueAt(jTransactionTable.getSelectedRow(), 9);

                    // The same local test as resume applies: the sale must have been suspended on
                    // this register and the forced CAS search must be off.
                    if (suspRegWord.toString().equalsIgnoreCase(userMgt.getRegisterID()) && !jCheckBox1.isSelected()) {
                        insertResumeRecord1 = new SuspendedTransactionsTableHandler().insertResumeRecord("V", firstWord.toString());
                    }

                    if (insertResumeRecord1) {
                        // After a local mark, the sale is flagged 'V' with this register as the
                        // voiding register, keyed by suspend date and suspending register, and the
                        // statement is sent through Communicator.
                        String lSql = "UPDATE susp_transaction_tb SET susp_trans_status = 'V',void_register_id='" + userMgt.getRegisterID() + "' WHERE susp_trans_date = '" + transDate.toString() + "' AND susp_reg_id = '" + suspRegWord.toString() + "'";
                        Communicator.getInstance().sendMessage("main", UserManagement.getInstance().getRegisterID(), "ptp", "query", "string", 5, 0L, lSql.toString());
                    }

                    if (!insertResumeRecord1) {
                        // Add the void flag to the record with the current register ID
                        String[] lReqData = new String[10];
                        lReqData[0] = serverDBLocation;
                        lReqData[1] = serverDBName;
                        lReqData[2] = serverDBUserName;
                        lReqData[3] = serverDBPassword;
                        lReqData[4] = UserManagement.getInstance().getMerchantID();
                        lReqData[5] = firstWord.toString();
                        lReqData[6] = "V";
                        lReqData[7] = userMgt.getRegisterID();

                        // The server returns a status string. Only "NA" suppresses the success
                        // message and the "voiddata" notice.
                        strStatus = lRequestProcessor.addResumeAndVoidFlag(lReqData);

                    }
                    // On the local path strStatus is still "", so the success message and the
                    // notice are always sent there. On the remote path a reply of "NA" skips both,
                    // and the frame still closes.
                    if (!strStatus.equals("NA")) {
                        JOptionPane.showMessageDialog(this, "Transaction has been successfully Voided");
                        Communicator.getInstance().sendMessage("main", UserManagement.getInstance().getRegisterID(), "ptp", "query", "string", 5, 0L, "voiddata:" + transDate + ":" + suspRegWord.toString());
                    }
                    parent.setEnabled(true);

                    parent.setEnabled(true);
                    // The parent is re-enabled and restored full screen whether or not the void
                    // succeeded.
                    parent.setWindowFull(graphicsDevice);
                    this.setVisible(false);
                    ((JFrameExchangeSale) parent).flagResume = false;
                    this.dispose();
                }
            }
        } else {
            ((JFrameExchangeSale) parent).flagResume = false;
            JFrameParent.currentFrame.dispose();
            UserManagement.getInstance().reLoginScreen();
            this.dispose();
        }
    }

    private void jButtonSearchActionPerformed(java.awt.event.ActionEvent evt) {

        if (!UserManagement.getInstance().sessionTimedout()) {
            // When the forced CAS search is on, the server is queried. Request entry 5 holds the
            // filter type ("" for All), entry 6 the ID text, entry 7 the customer name and entry 8
            // the amount.
            if (jCheckBox1.isSelected()) {
                String[] lReqData = new String[10];
                lReqData[0] = serverDBLocation;
                lReqData[1] = serverDBName;
                lReqData[2] = serverDBUserName;
                lReqData[3] = serverDBPassword;
                lReqData[4] = UserManagement.getInstance().getMerchantID();
                String strID = jComboBox1.getSelectedItem().toString();
                if (strID.equalsIgnoreCase("All")) {
                    lReqData[5] = "";
                } else {
                    lReqData[5] = jComboBox1.getSelectedItem().toString();
                }
                lReqData[6] = jTextField1.getText();
                lReqData[7] = jTextField2.getText();
                lReqData[8] = jTextField3.getText();

                Vector resumeDataFromCAS = lRequestProcessor.getSuspenedTxnData(lReqData);
                if (resumeDataFromCAS.isEmpty()) {
                    JOptionPane.showMessageDialog(this, "No Records Found");
                }
                jTransactionTable.removeAll();
                // Replacing the data vector makes the table rebuild all twelve view columns from
                // the model, so the four id columns have to be hidden again and the renderer
                // applied again. setModel is given the model the table already has.
                tableModel.setDataVector(resumeDataFromCAS, columns);

                jTransactionTable.removeColumn(jTransactionTable.getColumn("susp_trans_Id"));
                jTransactionTable.removeColumn(jTransactionTable.getColumn("Lsusp_trans_date"));
                jTransactionTable.removeColumn(jTransactionTable.getColumn("Cust_id"));
                jTransactionTable.removeColumn(jTransactionTable.getColumn("Susp_register_id"));
                jTransactionTable.setModel(tableModel);
                DefaultTableCellRenderer rightRenderer = new DefaultTableCellRenderer();
                rightRenderer.setHorizontalAlignment(javax.swing.JLabel.CENTER);
                for (int j = 0; j < jTransactionTable.getColumnCount(); j++) {
                    jTransactionTable.getColumnModel().getColumn(j).setCellRenderer(rightRenderer);
                }
            } else {
                // Local search filters by amount and customer name. The register map is fetched
                // again for each search, which also refreshes the server fields.
                String CustName = jTextField2.getText();
                String amt = jTextField3.getText();
                HashMap<String, String> hmRegIdName = getRegsiterNameByRegisterId();
                rows = PosTransTbhObj.getSuspenedDataList(amt, CustName, hmRegIdName);
                // An empty result only shows a message. The table is still reloaded and ends up
                // with no rows.
                if (rows.isEmpty()) {
                    JOptionPane.showMessageDialog(this, "No Records Found");
                }
                jTransactionTable.removeAll();
                tableModel.setDataVector(rows, columns);
                jTransactionTable.removeColumn(jTransactionTable.getColumn("susp_trans_Id"));
                jTransactionTable.removeColumn(jTransactionTable.getColumn("Lsusp_trans_date"));
                jTransactionTable.removeColumn(jTransactionTable.getColumn("Cust_id"));
                jTransactionTable.removeColumn(jTransactionTable.getColumn("Susp_register_id"));
                jTransactionTable.setModel(tableModel);
                DefaultTableCellRenderer rightRenderer = new DefaultTableCellRenderer();
                rightRenderer.setHorizontalAlignment(javax.swing.JLabel.CENTER);
                for (int j = 0; j < jTransactionTable.getColumnCount(); j++) {
                    jTransactionTable.getColumnModel().getColumn(j).setCellRenderer(rightRenderer);

                }
            }
        } else {
            ((JFrameExchangeSale) parent).flagResume = false;
            JFrameParent.currentFrame.dispose();
            UserManagement.getInstance().reLoginScreen();
            this.dispose();
        }
    }

    /**
     * Ticking the box requires the dynamic right "6" on the resume function unless
     * CasSearchResumeFlag is already set. Without that right, the supervisor confirmation dialog
     * opens, this frame is disabled and the box is unticked again. Unticking the box disables the
     * filter combo and the ID field.
     */
    private void jcheckboxActionPerformed() {
        if (jCheckBox1.isSelected()) {
            if (!CasSearchResumeFlag) {
                if (!(UserManagement.getInstance().hasDynamicRights(UserManagement.getRoleID(), Constants.FUNCTION_POS_TransactionResume, "6"))) {
                    ConfirmSupervisorAccess csa = new ConfirmSupervisorAccess(this, 32, Integer.parseInt(Constants.FUNCTION_POS_TransactionResume));
                    csa.setVisible(true);
                    this.setEnabled(false);
                    jCheckBox1.setSelected(false);
                } else {
                    jComboBox1.setEnabled(true);
                    jTextField1.setEnabled(true);

                }
            } else {
                jComboBox1.setEnabled(true);
                jTextField1.setEnabled(true);

            }
        } else {
            jComboBox1.setEnabled(false);
            jTextField1.setEnabled(false);
        }
    }

    /**
     * Setting this to true lets later ticks of the checkbox skip the rights check.
     */
    public void setFlag(boolean flg) {
        CasSearchResumeFlag = flg;
    }

    /**
     * Loads the server connection fields from the POS connection properties. When the location,
     * name or user is blank, it shows a message and leaves the fields as they are. An active-key
     * value such as " yes " is trimmed and upper-cased to "YES", and the name, user and password
     * are then decrypted after the SunJCE provider is registered. Otherwise the raw values are
     * used. Exceptions are only logged.
     */
    public void setRemoteParameters() {

        Properties lProperties = Constants.posConnectionDetails;
        try {

            if (lProperties.getProperty("server.db.location") == null || lProperties.getProperty("server.db.location").length() == 0 || lProperties.getProperty("server.db.name") == null || lProperties.getProperty("server.db.name").length() == 0 || lProperties.getProperty("server.db.user.name") == null || lProperties.getProperty("server.db.user.name").length() == 0) {
                JOptionPane.showMessageDialog(this, ConstantMessages.POS_NO_DATABASE_INFO);
                return;
            } else if (lProperties.getProperty("pos.code.active.key") != null && lProperties.getProperty("pos.code.active.key").trim().toUpperCase().equals("YES")) {
                serverDBLocation = lProperties.getProperty("server.db.location");
                serverDBName = lProperties.getProperty("server.db.name");
                serverDBUserName = lProperties.getProperty("server.db.user.name");
                serverDBPassword = lProperties.getProperty("server.db.user.password");

                Security.addProvider(new SunJCE());
                serverDBName = ConfigurationFactory.getInstance().decryptText(serverDBName);
                serverDBUserName = ConfigurationFactory.getInstance().decryptText(serverDBUserName);
                serverDBPassword = ConfigurationFactory.getInstance().decryptText(serverDBPassword);

            } else {
                serverDBLocation = lProperties.getProperty("server.db.location");
                serverDBName = lProperties.getProperty("server.db.name");
                serverDBUserName = lProperties.getProperty("server.db.user.name");
                serverDBPassword = lProperties.getProperty("server.db.user.password");
            }
        } catch (Exception e) {
            Constants.logger.debug(" JFrameResumeData : setRemoteParameters() ");
        }

    }

    /**
     * Disposes every registered frame and empties the list. The constructors call this before
     * adding themselves.
     */
    public static void disposeAllInstances() {
        // iterate window list and dispose objects.
        for (JFrameResumeTransaction obj : windowList) {
            obj.dispose();
        }
        windowList.clear();
    }

    /**
     * Disposes only the first registered frame and then empties the whole list. An empty list does
     * nothing.
     */
    public static void disposeCurrent() {

        if (windowList.size() > 0) {
            windowList.get(0).dispose();
            windowList.clear();
        }
    }
}
