/*
 * A Swing popup that lists the transactions of one type, lets the user pick one, and passes the
 * chosen transaction number back to the frame that opened it. The two-argument constructor loads
 * rows through POSTransactionsTableHandler, looks up each row's paymode 7 split-tender record, and
 * builds padded display lines ending in the amount net of that record. The Ok handler takes the
 * first space-separated word of the selected line as the transaction number, writes it to the text
 * field given to setData, and stores the number and coupon details in TransactionFactory. It then
 * hands the number to the parent frame and closes the popup, while Back just returns to the
 * parent. Both buttons check for a session timeout first and switch to the re-login screen if it
 * has expired.
 */
package com.obvenia.pos.ui.transactions;

import com.obvenia.pos.databasehandler.POSTransactionsTableHandler;
import com.obvenia.pos.databasehandler.TableHandler;
import com.obvenia.pos.transactions.POSTransaction;
import com.obvenia.pos.ui.constants.UISettings;
import com.obvenia.pos.ui.transactions.common.TransactionFactory;
import com.obvenia.pos.usermanagement.UserManagement;
import com.obvenia.utilities.Constants;
import com.obvenia.utilities.JFrameParent;
import com.obvenia.utilities.rounding;

import java.util.ArrayList;

import javax.swing.DefaultListModel;

/**
 * This class implements functionality of showing list of transactions
 */
public class JFrameShowTransaction extends JFrameParent
{

    /**
     * Frame that opened this popup; the button handlers re-show or re-enable it and give it the
     * selected number, and only the two-argument constructor assigns it.
     */
    JFrameParent parent = null;
    POSTransactionsTableHandler PosTransTbhObj = null;
    POSTransaction posTrans = null;
    /**
     * Receives the selected transaction number on Ok; setData must be called before the user
     * presses Ok, since the handler writes to it unconditionally.
     */
    private javax.swing.JTextField jtextFieldObject = null;
    /**
     * Backing model for jList1; initComponents binds it, so the constructors fill it before
     * calling initComponents.
     */
    private DefaultListModel jListModel = null;
    int transactionType;
    /**
     * Text of the most recently confirmed list line.
     */
    String s = null;

    /**
     * Constructor of this class
     */
    public JFrameShowTransaction()
    {
        try
        {
            PosTransTbhObj = new POSTransactionsTableHandler();
            ArrayList TransactionList = new ArrayList();
            // Empty list: inform the user, return to the parent at full window size and close this
            // frame.
            if (TransactionList.isEmpty())
            {
                javax.swing.JOptionPane.showMessageDialog(this, "The transactions table is empty.");
                parent.setVisible(true);
                parent.setWindowFull(graphicsDevice);
                this.dispose();
            }
            else
            {
                int size = 0;
                size = TransactionList.size();
                String[] temparr = null;
                jListModel = new DefaultListModel();
                for (int i = 0; i < size; i++)
                {
                    temparr = (String[]) TransactionList.get(i);
                    // Each row becomes its first five columns joined by single spaces.
                    jListModel.addElement(temparr[0] + " " + temparr[1] + " " + temparr[2] + " " + temparr[3] + " " + temparr[4]);
                }

                // Components are built only on this branch, after the model holds every row.
                initComponents();
            }
        }
        catch (Exception excp)
        {
            Constants.logger.debug("JFrameShowTransaction :From constructor(1) Table Empty. " + excp);
        }
    }

    /**
     * This method checks table for transactions with transaction type
     *
     * @param Type
     * @return
     */
    public boolean chkTable(int Type)
    {
        // Returns true whenever the handler gives back a list, even an empty one; only a null
        // result yields false.
        PosTransTbhObj = new POSTransactionsTableHandler();
        ArrayList TransactionList = new ArrayList();
        TransactionList = PosTransTbhObj.getPosTransaction(Type);
        if (TransactionList == null)
        {
            return false;
        }
        return true;
    }

    /**
     * Constructor of this calss
     *
     * @param jParentObject
     * @param Type
     */
    public JFrameShowTransaction(JFrameParent jParentObject, int Type)
    {
        try
        {
        	// Central PosTables handler, reused for one coupon query per listed row.
        	TableHandler tb = TableHandler.getInstance(TableHandler.JNDI_CENTRAL, "PosTables");
            transactionType = Type;
            setSize(UISettings.FRAME_WIDTH, UISettings.FRAME_HEIGHT);
            setLocation(UISettings.FRAME_X_POSITION, UISettings.FRAME_Y_POSITION);
            PosTransTbhObj = new POSTransactionsTableHandler();
            parent = jParentObject;
            ArrayList TransactionList = new ArrayList();
            // A null result skips the whole block, so neither initComponents nor the popupFrame
            // registration runs and the frame has no components.
            TransactionList = PosTransTbhObj.getPosTransaction(Type);
            if (TransactionList != null)
            {
                int size = 0;
                size = TransactionList.size();
                String[] temparr = null;
                jListModel = new DefaultListModel();
                for (int i = 0; i < size; i++)
                {
                    temparr = (String[]) TransactionList.get(i);
                    // A null number becomes an empty string here, but only for the query; the
                    // padding below still reads temparr[0] directly.
                    String transactioNumber = temparr[0] != null?temparr[0] : "";
                    String couponid = "";
                    String couponAmount = "0";
                    // Fetches the paymode 7 split-tender row for this transaction, with the amount
                    // rounded to two decimals in SQL; only the first returned row is used.
                    String couponQuery = "select referencenumber,ROUND(amount,2) amount from postransactionssplittenderdetails where transactionnumber = '"+transactioNumber.trim()+"' and paymodeid = 7";
					ArrayList dataList = tb.executeQuery(couponQuery);
					if(dataList!=null && dataList.size() >0)
					{
						String[] arrOfCoupon = (String[]) dataList.get(0);
						if(arrOfCoupon != null && arrOfCoupon.length > 0)
						{
							couponid = arrOfCoupon[0] != null?arrOfCoupon[0] : "";
							// A null amount becomes an empty string, which the net-total step
							// treats as zero.
							couponAmount = arrOfCoupon[1] != null?arrOfCoupon[1] : "";
						}
					}
                    // Pads column 0 to 26 characters: the loop runs from its length up to 25
                    // inclusive, so a 10-character number gets 16 spaces and a 24-character one
                    // gets 2; 25 or more gets none.
                    StringBuffer sb = new StringBuffer(temparr[0]);
                    int strLength = sb.length();
                    if (strLength < 25)
                    {
                        for (int k = strLength; k <= 25; k++)
                        {
                            sb.append(" ");
                        }
                    }
                    // Column 1 is padded to 26 characters the same way, so amounts line up across
                    // rows.
                    StringBuffer sb1 = new StringBuffer(temparr[1]);
                    int strLength2 = sb1.length();
                    if (strLength2 < 25)
                    {
                        for (int k = strLength2; k <= 25; k++)
                        {
                            sb1.append(" ");
                        }
                    }
                    // An 11-character number adds one more space to each column, making both 27
                    // wide.
                    if (strLength == 11)
                    {
                        sb.append(" ");
                        sb1.append(" ");
                    }
                    // Net amount is column 2 minus the coupon amount, e.g. 100.00 with a 15.50
                    // coupon gives 84.5 before rounding.doubleToString formats it; an empty or
                    // null column 2 leaves 0.00.
                    String netTotalAmount = "0.00";
                    if(temparr[2]!=null && temparr[2].length() >0)
                    {
                    	netTotalAmount = Double.toString((Double.parseDouble(temparr[2]) - (couponAmount.length() > 0 ? Double.parseDouble(couponAmount) : 0)));
                    }
                    // The Ok handler later splits this line on spaces and keeps the first word, so
                    // the transaction number must contain no spaces.
                    jListModel.addElement(sb.toString() + sb1.toString() + rounding.doubleToString(Double.valueOf(netTotalAmount)));
                }
                initComponents();
                // The frame registers itself as the shared popup only after the list has loaded
                // successfully.
                JFrameParent.popupFrame = this;
            }
        }
        catch (Exception excp)
        {
            // A failure in any query or number parse lands here and is only logged; if it happens
            // before initComponents, the frame is left without components.
            Constants.logger.debug(" JFrameShowTransaction :From constructor(2) Table Empty. " + excp);
        }
    }

    /**
     * This method sets the text field that receives the selected transaction number
     *
     * @param jTextFieldTransaction
     */
    public void setData(javax.swing.JTextField jTextFieldTransaction)
    {
        jtextFieldObject = jTextFieldTransaction;
    }

    /** This method is called from within the constructor to
     * initialize the form.
     * WARNING: Do NOT modify this code. The content of this method is
     * always regenerated by the Form Editor.
     */
    @SuppressWarnings("unchecked")
    // <editor-fold defaultstate="collapsed" desc="Generated Code">//GEN-BEGIN:initComponents
    private void initComponents() {

        jPanel1 = new javax.swing.JPanel();
        jButton1 = new javax.swing.JButton();
        jButton2 = new javax.swing.JButton();
        jPanel2 = new javax.swing.JPanel();
        jScrollPane1 = new javax.swing.JScrollPane();
        jList1 = new javax.swing.JList();
        jLabel1 = new javax.swing.JLabel();

        // The window close button is ignored, so the user can leave only through Ok or Back.
        setDefaultCloseOperation(javax.swing.WindowConstants.DO_NOTHING_ON_CLOSE);
        setTitle("[POS] Select Transaction");
        setAlwaysOnTop(true);
        jButton1.setFont(new java.awt.Font("Arial", 1, 14)); // NOI18N
        jButton1.setText("Ok");
        jButton1.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jButton1ActionPerformed(evt);
            }
        });

        jButton2.setFont(new java.awt.Font("Arial", 1, 14)); // NOI18N
        jButton2.setText("Back");
        jButton2.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jButton2ActionPerformed(evt);
            }
        });

        org.jdesktop.layout.GroupLayout jPanel1Layout = new org.jdesktop.layout.GroupLayout(jPanel1);
        jPanel1.setLayout(jPanel1Layout);
        jPanel1Layout.setHorizontalGroup(
            jPanel1Layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
            .add(jPanel1Layout.createSequentialGroup()
                .add(29, 29, 29)
                .add(jButton1, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 123, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                .add(24, 24, 24)
                .add(jButton2, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 126, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                .addContainerGap(31, Short.MAX_VALUE))
        );
        jPanel1Layout.setVerticalGroup(
            jPanel1Layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
            .add(jPanel1Layout.createSequentialGroup()
                .add(20, 20, 20)
                .add(jPanel1Layout.createParallelGroup(org.jdesktop.layout.GroupLayout.BASELINE)
                    .add(jButton2, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 55, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                    .add(jButton1, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 57, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE))
                .addContainerGap(24, Short.MAX_VALUE))
        );

        // Shows the lines the constructor built; the list and its model are not changed after
        // this.
        jList1.setModel(jListModel);
        jScrollPane1.setViewportView(jList1);

        jLabel1.setFont(new java.awt.Font("Tahoma", 1, 12)); // NOI18N
        jLabel1.setText("Select Transaction Number");

        org.jdesktop.layout.GroupLayout jPanel2Layout = new org.jdesktop.layout.GroupLayout(jPanel2);
        jPanel2.setLayout(jPanel2Layout);
        jPanel2Layout.setHorizontalGroup(
            jPanel2Layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
            .add(jPanel2Layout.createSequentialGroup()
                .addContainerGap()
                .add(jPanel2Layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
                    .add(jPanel2Layout.createSequentialGroup()
                        .add(jScrollPane1, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, 333, Short.MAX_VALUE)
                        .add(27, 27, 27))
                    .add(jPanel2Layout.createSequentialGroup()
                        .add(jLabel1, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 185, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                        .addContainerGap(175, Short.MAX_VALUE)))
                )
            );
        jPanel2Layout.setVerticalGroup(
            jPanel2Layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
            .add(jPanel2Layout.createSequentialGroup()
                .add(jLabel1)
                .add(17, 17, 17)
                .add(jScrollPane1, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 145, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                .addContainerGap(13, Short.MAX_VALUE))
        );

        org.jdesktop.layout.GroupLayout layout = new org.jdesktop.layout.GroupLayout(getContentPane());
        getContentPane().setLayout(layout);
        layout.setHorizontalGroup(
            layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
            .add(layout.createSequentialGroup()
                .add(33, 33, 33)
                .add(jPanel2, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                .addContainerGap(org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
            .add(org.jdesktop.layout.GroupLayout.TRAILING, layout.createSequentialGroup()
                .addContainerGap(45, Short.MAX_VALUE)
                .add(jPanel1, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                .add(35, 35, 35))
        );
        layout.setVerticalGroup(
            layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
            .add(layout.createSequentialGroup()
                .add(12, 12, 12)
                .add(jPanel2, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED, 17, Short.MAX_VALUE)
                .add(jPanel1, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                .addContainerGap())
        );

        // pack resizes the window to the layout's preferred size, replacing the size the
        // constructor set earlier.
        pack();
    }// </editor-fold>//GEN-END:initComponents

    /**
     * This method implements OK button functionality
     *
     * @param evt
     */
    private void jButton1ActionPerformed(java.awt.event.ActionEvent evt)
    {//GEN-FIRST:event_jButton1ActionPerformed
        // The session is checked before anything else; an expired session goes to the re-login
        // branch at the end.
        if (!UserManagement.getInstance().sessionTimedout())
        {
        	TableHandler tb = TableHandler.getInstance(TableHandler.JNDI_CENTRAL, "PosTables");
            Object a = jList1.getSelectedValue();
            ArrayList msg = new ArrayList();
            try
            {
                // With no selection, the error dialog shows and nothing else changes.
                if (jList1.getSelectedIndex() == -1)
                {
                    msg.add("Please select a Transaction!");
                    if (!msg.isEmpty())
                    {
                        javax.swing.JOptionPane.showMessageDialog(this, msg.toArray(), "[POS System] Error ", javax.swing.JOptionPane.ERROR_MESSAGE);
                    }
                }
                else
                {
                    s = a.toString();
                    // The padding after the number guarantees a space, so the first token is the
                    // transaction number.
                    String words[] = s.split(" ");
                    String firstWord = words[0];
                    String couponid = "";
                    String couponAmount = "";
                    boolean hasCouponAmnt = false;
                    jtextFieldObject.setText(firstWord);
                    // Same paymode 7 lookup as the constructor but with the raw amount; only the
                    // first row is read.
                    String couponQuery = "select referencenumber,amount from postransactionssplittenderdetails where transactionnumber = '"+firstWord.trim()+"' and paymodeid = 7";
					ArrayList dataList = tb.executeQuery(couponQuery);
					if(dataList!=null && dataList.size() >0)
					{
						String[] arrOfCoupon = (String[]) dataList.get(0);
						if(arrOfCoupon != null && arrOfCoupon.length > 0)
						{
							couponid = arrOfCoupon[0] != null?arrOfCoupon[0] : "";
							couponAmount = arrOfCoupon[1] != null?arrOfCoupon[1] : "";
						}
					}
					// The coupon flag is set only for an amount above zero; an empty amount leaves
					// it false, and a non-numeric one throws into the catch block.
					if(couponAmount.length()>0)
					{
						if(Double.parseDouble(couponAmount) > 0.00)
							hasCouponAmnt = true;
						else
							hasCouponAmnt = false;
					}
					// TransactionFactory keeps the chosen number, coupon id, amount and flag for
					// the refund or exchange that follows.
					TransactionFactory.getInstance().setRefundTransactionNumber(firstWord.trim());
					TransactionFactory.getInstance().setTransactionCouponId(couponid);
					TransactionFactory.getInstance().setTransactionCouponAmnt(couponAmount);
					if(hasCouponAmnt)
						TransactionFactory.getInstance().setTransactionCouponMap(firstWord,true);
					else
						TransactionFactory.getInstance().setTransactionCouponMap(firstWord,false);
                    // Each branch passes the number to the parent, re-enables it and closes this
                    // popup.
                    if (parent != null && parent instanceof JFrameRefund)
                    {
                        ((JFrameRefund) parent).setData(firstWord);
                        ((JFrameRefund) parent).setEnabled(true);
                        this.setVisible(false);
                        this.dispose();

                    }
                    else if (parent != null && parent instanceof JFrameRefundVerified)
                    {
                        ((JFrameRefundVerified) parent).setData(firstWord);
                        ((JFrameRefundVerified) parent).setEnabled(true);
                        this.setVisible(false);
                        this.dispose();

                    }
                    else if (parent != null && parent instanceof JFrameExchangeSale)
                    {
                        ((JFrameExchangeSale) parent).setData(firstWord);
                        ((JFrameExchangeSale) parent).setEnabled(true);
                        this.setVisible(false);
                        this.dispose();
                        // For an exchange sale, the previous transaction's data is loaded only
                        // when the parent's lRefundverSaleFlag is set, after this popup is gone.
                        if (((JFrameExchangeSale) parent).lRefundverSaleFlag)
                        {
                            ((JFrameExchangeSale) parent).getPrevTransactionData();
                        }
                    }
                    else
                    {
                        ((JFrameRefund) parent).setData(firstWord);
                        ((JFrameRefund) parent).setEnabled(true);
                        this.setVisible(false);
                        this.dispose();
                    }
                }
            }
            catch (Exception e)
            {
                // The parent is re-enabled so it is not left disabled after a failure; the popup
                // stays open.
                parent.setEnabled(true);
                Constants.logger.debug(" JFrameShowTransaction : OK - ButtonAction " + e);
            }
            // This step runs after either outcome above: when the parent is an exchange sale, its
            // total of items sold is refreshed through the factory bound to that frame.
            if (parent instanceof JFrameExchangeSale)
            {
                TransactionFactory.getInstance((JFrameExchangeSale) parent).setTotalItemSold();
            }
        }
        else
        {
        	// Session expired: close the current frame, show the re-login screen and drop this
        	// popup.
        	JFrameParent.currentFrame.dispose();
            UserManagement.getInstance().reLoginScreen();
            this.dispose();
            
        }

    }//GEN-LAST:event_jButton1ActionPerformed

    /**
     * This method implements "back" button functionality
     *
     * @param evt
     */
    private void jButton2ActionPerformed(java.awt.event.ActionEvent evt)
    {//GEN-FIRST:event_jButton2ActionPerformed
        // Back returns to the parent at full window size without touching the text field or
        // TransactionFactory.
        if (!UserManagement.getInstance().sessionTimedout())
        {
            parent.setVisible(true);
            parent.setEnabled(true);
            parent.setWindowFull(graphicsDevice);
            this.setVisible(false);
            this.dispose();
        }
        else
        {
        	JFrameParent.currentFrame.dispose();
            UserManagement.getInstance().reLoginScreen();
            this.dispose();
        }
    }//GEN-LAST:event_jButton2ActionPerformed

    // Variables declaration - do not modify//GEN-BEGIN:variables
    private javax.swing.JButton jButton1;
    private javax.swing.JButton jButton2;
    private javax.swing.JLabel jLabel1;
    /**
     * Holds the display lines; only the current selection is read, by the Ok handler.
     */
    private javax.swing.JList jList1;
    private javax.swing.JPanel jPanel1;
    private javax.swing.JPanel jPanel2;
    private javax.swing.JScrollPane jScrollPane1;
    // End of variables declaration//GEN-END:variables
}
