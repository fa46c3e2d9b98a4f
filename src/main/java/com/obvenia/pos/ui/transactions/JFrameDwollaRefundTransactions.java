/*
 * Collects a Dwolla id for a refund and saves the payment, either as one tender of a multi-split
 * payment or as the whole payment of an exchange or normal sale. The Process button hands control
 * to the action object obtained for this frame. That action is expected to fill in the id, the
 * response number and the contact data, and then to call one of the two save methods.
 * saveDwollaSplitTenderPayment adds a tender detail to the split-tender parent.
 * saveDwollaRefundTransaction saves the sale through the parent, resets the parent and, on success
 * for an exchange, records the payment through saveDwollaPayment. The static transNumber and
 * transCoupon are shared by every instance of this frame.
 */
package com.obvenia.pos.ui.transactions;

import com.obvenia.pos.transactions.POSTransaction;
import com.obvenia.pos.transactions.POSTransactionsSplitTenderDetails;
import com.obvenia.pos.ui.transactions.action.DwollaRefundTransaction;
import com.obvenia.pos.ui.transactions.action.SaveExchangeTransaction;
import com.obvenia.pos.ui.transactions.common.EmailReceiptDetails;
import com.obvenia.pos.ui.transactions.common.PoleDevicePrintMessages;
import com.obvenia.pos.ui.transactions.common.TransactionFactory;
import com.obvenia.utilities.CustomerPoleDisplay;
import com.obvenia.utilities.JFrameParent;
import com.obvenia.utilities.rounding;

import java.awt.Color;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.EventQueue;
import java.awt.Font;
import java.awt.Insets;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JTextField;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Dwolla refund payment.
 */
public class JFrameDwollaRefundTransactions extends JFrameParent {

    private static final long serialVersionUID = -740959837521736079L;
    private static final Logger _logger = LoggerFactory.getLogger(JFrameDwollaRefundTransactions.class);
    /**
     * Owning sale window. The save and cancel paths cast it to the split-tender, exchange-sale or
     * normal-sale frame depending on the path taken.
     */
    public JFrameParent parent = null;
    /**
     * Amount given to the constructor. saveDwollaPayment records this field and not the amount
     * passed to the save methods.
     */
    private double amount = 0;
    /**
     * Static transaction number, read after a successful exchange save and then cleared to an
     * empty string.
     */
    public static String transNumber = "";
    /**
     * Keyed by Dwolla id. In each value, element 0 is stored as the image and element 2 as the
     * name, so every array must hold at least three entries.
     */
    private HashMap<String, String[]> lContactDataMap;
    /**
     * Number that ends up stored as the Dwolla transaction number, converted with
     * Integer.toString. It stays -1 until setResponse is called.
     */
    private int response = -1;
    private String dwollaId = null;
    /**
     * Only a case-insensitive match with "MultipleSplit" changes behaviour, in the cancel path.
     */
    public String typeMultipleSplit = null;
    /**
     * In the split save, true adds a table row to the parent and keeps it open; false saves the
     * whole split transaction at once.
     */
    public boolean rowAdded = false;
    public CustomerPoleDisplay cp = new CustomerPoleDisplay();
    /**
     * Formats amounts with exactly two decimals, so 5 becomes "5.00" and 1234.5 becomes "1234.50".
     */
    public DecimalFormat lDF = new DecimalFormat("#########0.00");

    public static Logger getLogger() {
        return _logger;
    }

    public int getResponse() {
        return response;
    }

    public void setResponse(int response) {
        this.response = response;
    }

    public String getDwollaId() {
        return dwollaId;
    }

    public void setDwollaId(String dwollaId) {
        this.dwollaId = dwollaId;
    }

    public double getAmount() {
        return amount;
    }

    public void setAmount(double amount) {
        this.amount = amount;
    }

    public HashMap<String, String[]> getContactDataMap() {
        return lContactDataMap;
    }

    public void setContactDataMap(HashMap<String, String[]> lContactDataMap) {
        this.lContactDataMap = lContactDataMap;
    }
    double mCouponValue = 0;

    /**
     * Besides the instance value, this also overwrites the static transCoupon, which every
     * instance shares. A positive value switches the single-payment save to the coupon path.
     */
    public void setCouponValue(double couponValue) {
        this.mCouponValue = couponValue;
        transCoupon = mCouponValue;
    }
    public static double transCoupon = 0;

    /**
     * Creates new form JFrameDwollaRefundTransactions
     *
     * @param jFrameParent
     * @param amount
     * @param lContactDataMap
     */
    public JFrameDwollaRefundTransactions(JFrameParent jFrameParent, double amount, HashMap<String, String[]> lContactDataMap) {
        // Fields are assigned before initComponents because the Process listener is built there
        // from this frame.
        this.parent = jFrameParent;
        this.lContactDataMap = lContactDataMap;
        this.amount = amount;
        initComponents();
    }

    /**
     * Only the type and the row flag are kept; the amount, pay mode and reference arguments are
     * not stored.
     */
    public void _setDataFromMultiSplit(String pType, String strAmount, String strPaymode, boolean pRowAdded, String pRefNumber) {
        this.typeMultipleSplit = pType;
        this.rowAdded = pRowAdded;
    }

    private void initComponents() {
        panelMain = new JPanel();
        textFieldDestinationId = new JTextField();
        passwordFieldPin = new JPasswordField();
        labelDestinationId = new JLabel();
        labelPinCode = new JLabel();
        labelDwollaImage = new JLabel();
        buttonCancel = new JButton();
        buttonProcess = new JButton();
        labeErrorMessage = new JLabel();

        //======== this ========
        setTitle("[POS] Dwolla Refund Transactions");
        Container contentPane = getContentPane();
        // Null layout: every component is placed with fixed setBounds values.
        contentPane.setLayout(null);

        // The window's close button does nothing, so the frame closes only through Cancel or the
        // save methods.
        setDefaultCloseOperation(javax.swing.WindowConstants.DO_NOTHING_ON_CLOSE);
        setResizable(false);

        //======== panelMain ========
        {
            panelMain.setLayout(null);

            //---- textFieldDestinationId ----
            panelMain.add(textFieldDestinationId);
            textFieldDestinationId.setBounds(180, 70, 195, 20);
            textFieldDestinationId.addMouseListener(new MouseAdapter() {

                @Override
                public void mouseClicked(MouseEvent evt) {
                    textFieldDestinationIdMouseClicked(evt);
                }
            });
            //---- passwordFieldPin ----
            panelMain.add(passwordFieldPin);
            passwordFieldPin.setBounds(180, 105, 195, 20);
            // Clicking the pin field also runs the id-field handler, so clicking either field
            // hides the error label.
            passwordFieldPin.addMouseListener(new MouseAdapter() {

                @Override
                public void mouseClicked(MouseEvent evt) {
                    textFieldDestinationIdMouseClicked(evt);
                }
            });

            //---- labelDestinationId ----
            labelDestinationId.setText("*Dwolla Id:");
            labelDestinationId.setFont(labelDestinationId.getFont().deriveFont(labelDestinationId.getFont().getStyle() | Font.BOLD, labelDestinationId.getFont().getSize() + 1f));
            panelMain.add(labelDestinationId);
            labelDestinationId.setBounds(100, 73, 80, labelDestinationId.getPreferredSize().height);

            //---- labelPinCode ----
            labelPinCode.setText("*Enter Pin:");
            labelPinCode.setFont(labelPinCode.getFont().deriveFont(labelPinCode.getFont().getStyle() | Font.BOLD, labelPinCode.getFont().getSize() + 1f));
            panelMain.add(labelPinCode);
            labelPinCode.setBounds(100, 110, 80, labelPinCode.getPreferredSize().height);

            //---- labelDwollaImage ----
            labelDwollaImage.setIcon(new ImageIcon("res/images/Dwolla_Panel.jpg"));
            panelMain.add(labelDwollaImage);
            labelDwollaImage.setBounds(0, 0, 495, 45);

            //---- buttonCancel ----
            buttonCancel.setText("Cancel");
            buttonCancel.addActionListener(new ActionListener() {

                @Override
                public void actionPerformed(ActionEvent evt) {
                    jButtonCancelActionPerformed(evt);
                }
            });
            panelMain.add(buttonCancel);
            buttonCancel.setBounds(135, 180, 90, 40);

            //---- buttonProcess ----
            buttonProcess.setText("Process");
            // Processing does not happen in this class; the click goes to the action object
            // obtained for this frame.
            buttonProcess.addActionListener(DwollaRefundTransaction.getInstance(this));
            panelMain.add(buttonProcess);
            buttonProcess.setBounds(275, 180, 90, 40);

            //---- labeErrorMessage ----
            labeErrorMessage.setText("");
            labeErrorMessage.setForeground(Color.red);
            panelMain.add(labeErrorMessage);
            // The label is sized while its text is still empty, because the null layout does not
            // resize it later.
            labeErrorMessage.setBounds(new Rectangle(new Point(100, 150), labeErrorMessage.getPreferredSize()));
            labeErrorMessage.setVisible(false);
            {
                // compute preferred size
                Dimension preferredSize = new Dimension();
                // Preferred size is the farthest right and bottom edge of any child. The image
                // reaches x 495 and the buttons reach y 220 (180 + 40), so the panel prefers 495
                // by 220 plus its insets.
                for (int i = 0; i < panelMain.getComponentCount(); i++) {
                    Rectangle bounds = panelMain.getComponent(i).getBounds();
                    preferredSize.width = Math.max(bounds.x + bounds.width, preferredSize.width);
                    preferredSize.height = Math.max(bounds.y + bounds.height, preferredSize.height);
                }
                Insets insets = panelMain.getInsets();
                preferredSize.width += insets.right;
                preferredSize.height += insets.bottom;
                panelMain.setMinimumSize(preferredSize);
                panelMain.setPreferredSize(preferredSize);
            }
        }
        contentPane.add(panelMain);
        // Explicit bounds of 495 by 265 replace the panel's computed 220 height. The content pane
        // therefore prefers 495 by 265 plus insets, and pack sizes the frame from that.
        panelMain.setBounds(0, 0, 495, 265);

        {
            // compute preferred size
            Dimension preferredSize = new Dimension();
            for (int i = 0; i < contentPane.getComponentCount(); i++) {
                Rectangle bounds = contentPane.getComponent(i).getBounds();
                preferredSize.width = Math.max(bounds.x + bounds.width, preferredSize.width);
                preferredSize.height = Math.max(bounds.y + bounds.height, preferredSize.height);
            }
            Insets insets = contentPane.getInsets();
            preferredSize.width += insets.right;
            preferredSize.height += insets.bottom;
            contentPane.setMinimumSize(preferredSize);
            contentPane.setPreferredSize(preferredSize);
        }
        pack();
        setLocationRelativeTo(getOwner());
    }

    private JPanel panelMain;
    public JTextField textFieldDestinationId;
    public JPasswordField passwordFieldPin;
    private JLabel labelDestinationId;
    private JLabel labelPinCode;
    private JLabel labelDwollaImage;
    private JButton buttonCancel;
    private JButton buttonProcess;
    public JLabel labeErrorMessage;
    private boolean refundEnabled;

    public void jButtonCancelActionPerformed(ActionEvent evt) {
        // For a multi-split parent, setAmount runs before the dialog closes so the parent can
        // refresh its amount.
        if (typeMultipleSplit != null && typeMultipleSplit.equalsIgnoreCase("MultipleSplit")) {
            ((JFrameMultiSplitTender) parent).setAmount();
        }
        this.dispose();
        super.dispose();
        // Re-enables the parent frame so it accepts input again.
        parent.setEnabled(true);
    }

    public void textFieldDestinationIdMouseClicked(MouseEvent evt) {
        labeErrorMessage.setVisible(false);
    }
/*
     * save in case of split tender payment
     */

    public void saveDwollaSplitTenderPayment(double amount) {
        Date currentDate = Calendar.getInstance().getTime();
        SimpleDateFormat lFormat = new SimpleDateFormat("MM/dd/yyyy hh:mm:ss a");
        String cDate = lFormat.format(currentDate);
        // Requires a contact entry for the current Dwolla id; a missing entry fails with a
        // NullPointerException when element 0 is read.
        String arrStrContact[] = getContactDataMap().get(getDwollaId());
        POSTransactionsSplitTenderDetails lSplitTenderDetails = new POSTransactionsSplitTenderDetails();
        // Pay mode 8 marks the Dwolla tender; the coupon path below uses 7 for the coupon part.
        lSplitTenderDetails.setPayModeID(8);
        // The tender amount is the argument, while the Dwolla amount is the frame's constructor
        // amount; the two can differ.
        lSplitTenderDetails.setAmount(amount);

        lSplitTenderDetails.setDwollaAmount(getAmount());
        lSplitTenderDetails.setDwollaID(getDwollaId());
        lSplitTenderDetails.setDwollaImage(arrStrContact[0]);
        lSplitTenderDetails.setDwollaName(arrStrContact[2]);
        lSplitTenderDetails.setDwollaTransDate(cDate);
        lSplitTenderDetails.setDwollaTransactionNum(Integer.toString(getResponse()));

        ((JFrameMultiSplitTender) parent).splitTenderDetailsList.add(lSplitTenderDetails);
        // In row mode the parent stays open and gains a table row. Otherwise the parent saves the
        // whole split transaction at once.
        if (rowAdded) {
            parent.setEnabled(true);
            // For the two gateway names checked here, the row gets a fourth, empty column; other
            // gateways get three columns.
            if (((JFrameMultiSplitTender) parent).ActivePaymentGateway.equals("PAYGISTIX CLIENT")
                    || ((JFrameMultiSplitTender) parent).ActivePaymentGateway.equals("PAYGISTIX")) {
                ((JFrameMultiSplitTender) parent).rows.add(((JFrameMultiSplitTender) parent).createVectorRow(new String[]{"Dwolla", getDwollaId(), lDF.format(Double.valueOf(String.valueOf(amount))), ""}));

            } else {
                ((JFrameMultiSplitTender) parent).rows.add(((JFrameMultiSplitTender) parent).createVectorRow(new String[]{"Dwolla", getDwollaId(), lDF.format(Double.valueOf(String.valueOf(amount)))}));
            }

            ((JFrameMultiSplitTender) parent).jTableItems.addNotify();
            ((JFrameMultiSplitTender) parent).jTextFieldProcessedAmt.setText(lDF.format(amount + Double.parseDouble(((JFrameMultiSplitTender) parent).jTextFieldProcessedAmt.getText().trim())));
            // The processed total is the old text plus this amount, so "10.00" plus 5 shows
            // "15.00". The parent text must parse as a number.
            setVisible(false);
            // Every branch of this pole check ends the same way, by disposing this frame.
            if (cp.isPolePresent()) {
                String pro = ((JFrameMultiSplitTender) parent).jTextFieldProcessedAmt.getText();
                int lenPro = pro.length();
                if (lenPro >= 8) {
                    pro = pro.substring(0, 8);
                }
                String amt = rounding.doubleToString(amount);
                int lenAmt = amt.length();
                if (lenAmt >= 8) {
                    amt = amt.substring(0, 8);
                }
                if (cp != null && cp.isPolePresent()) {
                    disposeFrame();
                    super.dispose();
                } else {
                    disposeFrame();
                    super.dispose();
                }
            } else {
                disposeFrame();
                super.dispose();
            }
        } else {
            ((JFrameMultiSplitTender) parent).saveTransaction();
            // When a pole display is attached, its messages are queued on the event thread and
            // shown after this frame is disposed.
            if (cp.isPolePresent()) {
                EventQueue.invokeLater(new PoleDevicePrintMessages(cp));
                disposeFrame();
                super.dispose();
            } else {
                disposeFrame();
                super.dispose();
            }
        }
    }

    /*
     save in case of single payment
     */
    public void saveDwollaRefundTransaction(double amount) {
        boolean transactionSaved = false;
        // -1 stands for a parent that is not an exchange-sale frame.
        int typeOfSale = (parent instanceof JFrameExchangeSale) ? ((JFrameExchangeSale) parent).getTypeOfSale() : -1;
        // Saving is attempted only for an exchange-sale parent. For any other parent,
        // transactionSaved stays false and the failure branch runs.
        if(parent != null && parent instanceof JFrameExchangeSale){
            // With a coupon, the sale is saved as two tenders. For example, a net total of "40.00"
            // and a coupon of 10 give (mode 8, 40.0) and (mode 7, 10.0).
            if(mCouponValue > 0){
               refundEnabled = ((JFrameExchangeSale)parent).isRefundEnabled();
             ArrayList<POSTransactionsSplitTenderDetails> lNewSplitDetails = new ArrayList();
             POSTransactionsSplitTenderDetails lSplitDetails = null;
              //Actual Amount
             lSplitDetails = new POSTransactionsSplitTenderDetails();
             lSplitDetails.setPayModeID(8);
             // The Dwolla part is taken from the parent's net total text, not from the amount
             // argument; the text must parse as a number.
             lSplitDetails.setAmount(Double.parseDouble(((JFrameExchangeSale)parent).jTextFieldNetTotal.getText()));
             lNewSplitDetails.add(lSplitDetails);

              //Coupon Amount
             lSplitDetails = new POSTransactionsSplitTenderDetails();
             lSplitDetails.setPayModeID(7);
             lSplitDetails.setAmount(mCouponValue);
             lNewSplitDetails.add(lSplitDetails);
             lSplitDetails = null;
             if (typeOfSale != -1) {
                    if (SaveExchangeTransaction.getSaveTransaction((JFrameExchangeSale) parent).SaveSaleExchange(lNewSplitDetails, "", "", typeOfSale, refundEnabled, null ,null)) {
                        transactionSaved = true;
                    }
                } else {
                        if (((JFrameNormalSale) parent).SaveSale(lNewSplitDetails,"","")) {
                            transactionSaved = true;
                        }
                    }
        } else{
            // Without a coupon, the exchange save is tried with pay mode 8 and the argument
            // amount. When it returns false, the normal-sale SaveSale is tried next.
            if(SaveExchangeTransaction.getSaveTransaction((JFrameExchangeSale)parent).saveSaleExchange(8,amount,"","","","",null,typeOfSale,0.00)){
                transactionSaved = true;
            }else {
        if (((JFrameNormalSale) parent).SaveSale(Integer.valueOf(8),Double.valueOf(amount),"","","","",null)) {
            transactionSaved = true;
        }

            }
        }
        }

        if (transactionSaved) {
            JOptionPane.showMessageDialog(this, "Transaction is saved successfully.");
            // On success for an exchange, the parent is reset before anything else: new sale,
            // coupon flags cleared, coupon recalculated from 0.00.
            if(parent != null && parent instanceof JFrameExchangeSale){
            ((JFrameExchangeSale) parent).NewSale();
            parent.submitFlag = false;
            parent.setVisible(true);
            parent.setWindowFull(graphicsDevice);
            ((JFrameExchangeSale) parent).isCouponVoid = true;
            ((JFrameExchangeSale) parent).isCouponApplied = false;
              ((JFrameExchangeSale) parent).setCustomFocus();
        ((JFrameExchangeSale) parent).calculateManualEnterCoupon("0.00");
            ((JFrameExchangeSale)parent).setCustomFocus();
            ((JFrameExchangeSale) parent).setEnabled(true);
                EmailReceiptDetails.getInstance().resetEmailReceiptDetails();
        // Clears sale-wide counters kept by the transaction factory so the next sale starts from
        // zero.
        TransactionFactory.getInstance().resetTotalItemSold();
        TransactionFactory.getInstance().voidTotalMaxRefundedQty();
            disposeFrame();
            super.dispose();
            // The static number is read only after the save and the parent reset, and then cleared
            // so a later refund does not record against it.
            String transactionNumber=transNumber;
                saveDwollaPayment(transactionNumber);
                transNumber = "";

            }else{
                   ((JFrameNormalSale) parent).NewSale();
            parent.submitFlag = false;
            parent.setVisible(true);
            parent.setWindowFull(graphicsDevice);
                ((JFrameNormalSale) parent).setCustomFocus();
            disposeFrame();
            super.dispose();
            }
        } else {
            if (parent != null && parent instanceof JFrameExchangeSale) {
                // For sale type 2, a failed save removes the exchange reference number stored for
                // it, when there is one.
                if (typeOfSale == 2) {
                    String transactionNumber = "";
                    transactionNumber =((JFrameExchangeSale)parent).getExchangeTransactionNumber();
                    if (transactionNumber != null && transactionNumber.trim().length() > 0) {
                        POSTransaction transactionObjexc = new POSTransaction();
                        transactionObjexc.deleteReferenceExcahngeNumber(transactionNumber);
                    }
                }

                ((JFrameExchangeSale) parent).NewSale();
                JOptionPane.showMessageDialog(this, "Sorry! Data not saved");
                parent.submitFlag = false;
                parent.setVisible(true);
                parent.setWindowFull(graphicsDevice);
                ((JFrameExchangeSale) parent).isCouponVoid = true;
            ((JFrameExchangeSale) parent).isCouponApplied = false;
            ((JFrameExchangeSale) parent).setCustomFocus();
         ((JFrameExchangeSale) parent).calculateManualEnterCoupon("0.00");
            ((JFrameExchangeSale)parent).setCustomFocus();
                ((JFrameExchangeSale) parent).setEnabled(true);
                disposeFrame();
                super.dispose();
            } else {
                ((JFrameNormalSale) parent).NewSale();
                JOptionPane.showMessageDialog(this, "Sorry! Data not saved");
                parent.submitFlag = false;
                parent.setVisible(true);
                parent.setWindowFull(graphicsDevice);
                ((JFrameNormalSale) parent).setCustomFocus();
                disposeFrame();
                super.dispose();
            }
        }
    }

    /**
     * Stores the payment record. Arguments, in order: the response number as text, contact element
     * 0, the constructor amount, the current time on a 12-hour clock with AM/PM marker, the Dwolla
     * id, contact element 2, and the given transaction number.
     */
    public void saveDwollaPayment(String transactionNumber) {
        Date currentDate = Calendar.getInstance().getTime();
        SimpleDateFormat lFormat = new SimpleDateFormat("MM/dd/yyyy hh:mm:ss a");
        String cDate = lFormat.format(currentDate);
        // Like the split save, this needs a contact entry for the current id.
        String arrStrContact[] = lContactDataMap.get(getDwollaId());
        TransactionFactory.getInstance().saveDwollaPayment(Integer.toString(getResponse()), arrStrContact[0], amount, cDate, getDwollaId(), arrStrContact[2], transactionNumber);
    }
}
