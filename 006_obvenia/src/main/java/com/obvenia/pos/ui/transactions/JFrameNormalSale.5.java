package com.obvenia.pos.ui.transactions;

import com.obvenia.pos.databasehandler.HardwareSettingsTableHandler;
import com.obvenia.pos.transactions.Item;
import com.obvenia.pos.transactions.SuspendedTransactions;
import com.obvenia.pos.ui.constants.ConstantMessages;
import com.obvenia.pos.usermanagement.UserManagement;
import com.obvenia.utilities.Constants;
import com.obvenia.utilities.JFrameParent;
import com.obvenia.utilities.rounding;
import java.util.ArrayList;
import java.util.List;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JOptionPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.event.TableModelListener;

/**
 * Sale entry frame. It listens to table model changes so the item table can drive the totals.
 */
public class JFrameNormalSale extends JFrameParent implements TableModelListener {
    rounding df = new rounding();

    JFrameNumberPad jFrameNumberPad = null;

    boolean flag = false;
    boolean saAddInvFlag = false;
    boolean saTaxExemptONFlag = true;
    boolean jTextFieldCouponDiscountFlag = false;


    boolean flagRelatedItemsAccessed = false;


    /**
     * The tax-exempt checkbox is enabled only when the flag is granted. saTaxExemptONFlag is kept
     * as its inverse, so once granted, a click on the checkbox recalculates totals instead of
     * asking for supervisor access again.
     */
    public void setSaTaxExemptFlag(boolean saTaxExemptFlagStatus){
        saTaxExemptFlag = saTaxExemptFlagStatus;
        jCheckBoxTaxExempt.setEnabled(saTaxExemptFlagStatus);
        flag = saTaxExemptFlagStatus;
        saTaxExemptONFlag = !saTaxExemptFlagStatus;
    }
    //---------------------------   Instantaneous Events / methods ------------------------------//

    private void jTextFieldDiscountPercentageFocusLost(java.awt.event.FocusEvent evt) {

        //calculate the discount
        double dblFixDiscount = 0.0, dblPctDiscount = 0.0;


        String refNumber = jTextFieldReferenceNumber.getText();
        try {
            if (refNumber.equals("")) {
                // This parses only to throw NumberFormatException on a blank or non-numeric field.
                // The catch below resets the field to 0.00, and totals are still recalculated.
                new Float(jTextFieldDiscountPercentage.getText());  //To check exception if pct field is blank

                dblPctDiscount = Double.parseDouble(jTextFieldDiscountPercentage.getText());
                // Converts the percentage back into an amount. Adding the current fixed discount
                // back to the net total gives the base it applies to. For example, 10 percent with
                // fixed 5.00 and net 95.00 gives 10 * (5.00 + 95.00) / 100 = 10.00.
                dblFixDiscount = (dblPctDiscount * (Double.parseDouble(jTextFieldFixDiscount.getText()) + Double.parseDouble(jTextFieldNetTotal.getText()))) / 100.0;

                jTextFieldFixDiscount.setText(df.doubleToString(dblFixDiscount));
            }
        } catch (NumberFormatException excp) {
            jTextFieldDiscountPercentage.setText("0.00");
        } catch (Exception e) {
        }
        CalculateTotals();


    }

    //---------------------------   Instantaneous Events / methods ------------------------------//


    public boolean preventReSubmit() {
        // The first call sets submitFlag and returns true. Every later call returns false until
        // submitFlag is reset, so each path that keeps this frame open must reset it to false.
        if (submitFlag) {
            return false;
        } else {
            submitFlag = true;
        }
        return true;
    }

    /**
     * Null or blank text gives 0. Non-numeric text still throws NumberFormatException.
     */
    private int getIntValue(String pValue) {
        if (pValue != null && pValue.trim().length() > 0) {
            return Integer.parseInt(pValue.trim());
        }
        return 0;
    }

    /**
     * Null or blank text gives 0. Non-numeric text still throws NumberFormatException.
     */
    private double getDoubleValue(String pValue) {
        if (pValue != null && pValue.trim().length() > 0) {
            return Double.parseDouble(pValue.trim());
        }
        return 0;
    }

    /**
     * Null or blank text gives an empty string. Otherwise the text is returned trimmed.
     */
    private String getStrValue(String pValue) {
        if (pValue != null && pValue.trim().length() > 0) {
            return pValue.trim();
        }
        return "";
    }


    public void setNumberPad(javax.swing.JTextField textField) {
        // The number pad is shown only when the on-screen keyboard hardware setting is enabled.
        if (HardwareSettingsTableHandler.isKeyBoardEnabled) {
            jFrameNumberPad._setData(textField);
            jFrameNumberPad.setVisible(true);
        }

    }

    private boolean saAddInvFlagCSA = true;

    /**
     * Restores the default flags for a new sale. The tax-exempt checkbox ends up disabled because
     * saTaxExemptFlag is false.
     */
    public void resetValues(){
        flag = false;
        saRefundFlag = false;
        saAddInvFlag = false;
        saTaxExemptFlag = false;
        saTaxExemptONFlag = true;
        jTextFieldCouponDiscountFlag = false;
        jCheckBoxTaxExempt.setEnabled(saTaxExemptFlag);
        jButtonAddInventory.setEnabled(true);
    }


    //----------------------------------event methods

    private void jTextFieldDiscountPercentageMouseClicked(java.awt.event.MouseEvent evt) {
        // Discount fields are locked while a refund reference number is set.
        String refNumber = jTextFieldReferenceNumber.getText();
        if (refNumber.equals("")) {
            // The number pad opens only when coupon discount entry has been enabled.
            if (jTextFieldCouponDiscountFlag) {
                setNumberPad(jTextFieldDiscountPercentage);
            }
        } else {
            JOptionPane.showMessageDialog(this, "Refunded amount cannot be editable.");
        }
    }

    private void jTextCommentMouseClicked(java.awt.event.MouseEvent evt) {
        setData(jTextComment);
    }


    private void jTableItemsHierarchyChanged(java.awt.event.HierarchyEvent evt) {
    }

    private void jButtonRefundSaleMouseClicked(java.awt.event.MouseEvent evt) {


        if (!saRefundFlag) {
            // Without right 61/4, a supervisor confirmation dialog opens and this frame is
            // disabled until it returns. saRefundFlag is set when the dialog opens.
            if (!UserManagement.getInstance().checkAccessRights("61", "4")) {
                ConfirmSupervisorAccess csa = new ConfirmSupervisorAccess(this, 2);
                csa.setVisible(true);
                saRefundFlag = true;
                this.setEnabled(false);
            }
        }

    }

    private void jButtonAddInventoryMouseClicked(java.awt.event.MouseEvent evt) {
        // The supervisor dialog opens only when neither add-inventory flag is set and the user
        // lacks right 78/4.
        if (!saAddInvFlag && !saAddInvFlagCSA) {
            if (!UserManagement.getInstance().checkAccessRights("78", "4")) {
                ConfirmSupervisorAccess csa = new ConfirmSupervisorAccess(this, 2);
                csa.setVisible(true);
                jButtonAddInventory.setEnabled(true);

                saAddInvFlag = true;
                this.setEnabled(false);
            }
        }
    }

    //---------------------------   Instantaneous Events / methods ------------------------------//


    private void jButtonSearchActionPerformed(java.awt.event.ActionEvent evt) {
        // Check for session Expiry
        if (!UserManagement.getInstance().sessionTimedout()) {
            if (preventReSubmit()) {
                if (!UserManagement.getInstance().checkAccessRights("86", "3")) {
                    JOptionPane.showMessageDialog(this, ConstantMessages.POS_NO_RIGHTS_MESSAGE);
                    submitFlag = false;
                } else {
                    JFrameNSShowTransaction jFrameShowTransaction = new JFrameNSShowTransaction(this, 1);
                    jFrameShowTransaction.setFormName("JFrameNormalSale");
                    // The search frame is shown only when chkTable(1) reports existing
                    // transactions.
                    if (jFrameShowTransaction.chkTable(1)) {
                        jFrameShowTransaction.setVisible(true);
                    } else {
                        JOptionPane.showMessageDialog(this, "Sorry, no transactions exist! ");
                    }
                }
            }
        } else {
            // On session timeout, any refund state is reverted before the login screen is shown
            // and this frame is disposed.
            revertRefundSale();
            JFrameParent.currentFrame.dispose();
            UserManagement.getInstance().reLoginScreen();
            dispose();
        }
    }

    private void jTableItemsMouseClicked(java.awt.event.MouseEvent evt) {

        // Check for session Expiry
        if (!UserManagement.getInstance().sessionTimedout()) {
            int row = jTableItems.getSelectedRow();
            if (row > -1) {
                // The row editor takes over the sale, and this frame is disposed.
                JFrameItemRowEdit jFrameItemRowEdit = new JFrameItemRowEdit(this, JFrameParent.graphicsDevice);
                jFrameItemRowEdit.setFormName("JFrameNormalSale");
                jFrameItemRowEdit._setData(jTableItems, row);
                jFrameItemRowEdit.setVisible(true);
                this.dispose();
            }
        } else {
            revertRefundSale();
            UserManagement.getInstance().reLoginScreen();
            dispose();
        }
    }


    public boolean isItemsExist() {
        Item itemObj = new Item();
        return itemObj.isDataExist();
    }

    private void jButtonAddItemActionPerformed(java.awt.event.ActionEvent evt) {

        // Check for session Expiry
        if (!UserManagement.getInstance().sessionTimedout()) {
            if (preventReSubmit()) {

                // Check for Access Rights
                if (!UserManagement.getInstance().checkAccessRights("83", "3")) {
                    JOptionPane.showMessageDialog(this, ConstantMessages.POS_NO_RIGHTS_MESSAGE);
                    submitFlag = false;
                } else {
                    // For checking whether the data in table exists or not
                    if (isItemsExist()) {
                        JFrameItemLookup jFrameItemLookup = new JFrameItemLookup(this, JFrameParent.graphicsDevice);
                        jFrameItemLookup.setFormName("JFrameNormalSale");
                        jFrameItemLookup.setVisible(true);
                        this.dispose();
                    } else {
                        JOptionPane.showMessageDialog(this, "Sorry, no data for this Item is found", "Error", JOptionPane.ERROR_MESSAGE);
                        submitFlag = false;
                    }
                }
            }
        } else {
            revertRefundSale();
            UserManagement.getInstance().reLoginScreen();
            dispose();
        }
    }

    private void jButtonQohActionPerformed(java.awt.event.ActionEvent evt) {
        if (!UserManagement.getInstance().sessionTimedout()) {
            if (preventReSubmit()) {
                if (!UserManagement.getInstance().checkAccessRights("83", "3")) {
                    JOptionPane.showMessageDialog(this, ConstantMessages.POS_NO_RIGHTS_MESSAGE);
                    submitFlag = false;
                } else {
                    // For checking whether the data in table exists or not
                    if (isItemsExist()) {
                        JFrameQohItemLookup jFrameQohItemLookup = new JFrameQohItemLookup(this, JFrameParent.graphicsDevice);
                        jFrameQohItemLookup.setFormName("JFrameNormalSale");
                        jFrameQohItemLookup.setVisible(true);
                        // Unlike the item lookup, this frame is hidden rather than disposed while
                        // the quantity-on-hand lookup is open.
                        this.setVisible(false);
                    } else {
                        JOptionPane.showMessageDialog(this, "Sorry, no data for this Item is found", "Error", JOptionPane.ERROR_MESSAGE);
                        submitFlag = false;
                    }
                }
            }
        } else {
            revertRefundSale();
            UserManagement.getInstance().reLoginScreen();
            dispose();
        }

    }

    /**
     * Copies every table row into SuspendedTransactions by fixed column index. Columns 20 to 26
     * are not copied, and column 27 is stored as mintaxable2. Each cell must be non-null, because
     * toString is called before the blank check.
     */
    private void jButtonSuspendActionPerformed(java.awt.event.ActionEvent evt) {
        SuspendedTransactions lTransactions = null;
        ArrayList lDataList = new ArrayList();
        //Check
        if (jTableItems.getRowCount() > 0) {
            int answer = JOptionPane.showConfirmDialog(this, "Are you sure you want to suspend the current sale?");
            if (answer == JOptionPane.YES_OPTION) {
                for (int lCtr = 0; lCtr < jTableItems.getRowCount(); lCtr++) {
                    lTransactions = new SuspendedTransactions();
                    lTransactions.setItemid(getStrValue(jTableItems.getValueAt(lCtr, 1).toString()));
                    lTransactions.setName(getStrValue(jTableItems.getValueAt(lCtr, 2).toString()));
                    lTransactions.setSku(getStrValue(jTableItems.getValueAt(lCtr, 3).toString()));
                    lTransactions.setPrice(getDoubleValue(jTableItems.getValueAt(lCtr, 4).toString()));
                    lTransactions.setQuantity(getIntValue(jTableItems.getValueAt(lCtr, 5).toString()));
                    lTransactions.setDiscountid(getIntValue(jTableItems.getValueAt(lCtr, 6).toString()));
                    lTransactions.setDiscountrate(getDoubleValue(jTableItems.getValueAt(lCtr, 7).toString()));
                    lTransactions.setTaxid(getIntValue(jTableItems.getValueAt(lCtr, 8).toString()));
                    lTransactions.setTaxrate1(getDoubleValue(jTableItems.getValueAt(lCtr, 9).toString()));
                    lTransactions.setTaxrate2(getDoubleValue(jTableItems.getValueAt(lCtr, 10).toString()));
                    lTransactions.setDependent(getStrValue(jTableItems.getValueAt(lCtr, 11).toString()));
                    lTransactions.setMixtaxtable(getDoubleValue(jTableItems.getValueAt(lCtr, 12).toString()));
                    lTransactions.setDiscount(getDoubleValue(jTableItems.getValueAt(lCtr, 13).toString()));
                    lTransactions.setTax(getDoubleValue(jTableItems.getValueAt(lCtr, 14).toString()));
                    lTransactions.setTotal(getDoubleValue(jTableItems.getValueAt(lCtr, 15).toString()));
                    lTransactions.setItemtotal(getDoubleValue(jTableItems.getValueAt(lCtr, 16).toString()));
                    lTransactions.setCouponid(getIntValue(jTableItems.getValueAt(lCtr, 17).toString()));
                    lTransactions.setAmount(getDoubleValue(jTableItems.getValueAt(lCtr, 18).toString()));

                    lTransactions.setCostPrice(getDoubleValue(jTableItems.getValueAt(lCtr, 19).toString()));
                    lTransactions.setMintaxable2(getDoubleValue(jTableItems.getValueAt(lCtr, 27).toString()));

                    lDataList.add(lTransactions);
                }
                // A fresh instance is used only to save the whole list in one addRecords call.
                lTransactions = new SuspendedTransactions();
                boolean lAdded = false;
                try {
                    lAdded = lTransactions.addRecords(lDataList, false);
                } catch (Exception ex) {
                    Constants.logger.error("Error in addRecords() method:: " + ex.getMessage());
                }
                // The sale is cleared only when addRecords returns true. An exception is logged
                // and handled like a false return, so the current sale stays on screen.
                if (lAdded) {
                    jButtonSuspend.setEnabled(false);
                    jButtonResume.setEnabled(true);
                    flagRelatedItemsAccessed = false;
                    this.NewSale();
                } else {
                    JOptionPane.showMessageDialog(this, "An error has occurred while suspending the sale to the server.");
                }
            }
        } else {
            JOptionPane.showMessageDialog(this, "No Sale available for suspend.");
        }
    }

    private void jButtonResumeActionPerformed(java.awt.event.ActionEvent evt) {
        int answer = JOptionPane.YES_OPTION;
        if (jTableItems.getRowCount() > 0) {
            answer = JOptionPane.showConfirmDialog(this, "Would you like to resume the suspended sale?It will cancel the current sale.");
        } else {
            answer = JOptionPane.showConfirmDialog(this, "Would you like to resume the suspended sale?");
        }
        if (answer == JOptionPane.YES_OPTION) {
            //Clear the existing values and add the records in the resumed table
            this.NewSale();
            SuspendedTransactions lTransactions = new SuspendedTransactions();
            List lDataList = lTransactions.getRecords();
            if (lDataList != null && lDataList.size() > 0) {
                String[] lData = null;
                for (int lCtr = 0; lCtr < lDataList.size(); lCtr++) {
                    lData = (String[]) (String[]) (lDataList.get(lCtr));
                    if (lData != null) {
                        // The stored array order differs from addRow's parameter order. Two of the
                        // arguments are always passed as "0".
                        this.addRow(lData[2], lData[0], lData[1], lData[3], lData[5], lData[6], lData[7], lData[8], lData[9],
                                lData[10], lData[11], lData[4], lData[16], lData[17], lData[18], "0", "0", lData[22]);
                    }
                }
            }

            //Calculate the total
            CalculateTotals();
            // Deleting the existing records
            lTransactions.deleteRecords();
            // The suspended records are deleted after they are loaded, so a suspended sale can be
            // resumed only once. Suspend is re-enabled whether or not the user confirmed.
            jButtonSuspend.setEnabled(true);
            jButtonResume.setEnabled(false);
        } else {
            jButtonSuspend.setEnabled(true);
            jButtonResume.setEnabled(false);
        }
    }

    private void jButtonVoidActionPerformed(java.awt.event.ActionEvent evt) {
        if (!UserManagement.getInstance().sessionTimedout()) {
            if (jTableItems.getRowCount() > 0) { // check for items
                // Voiding is refused while a split tender transaction is still incomplete.
                if (JFrameMultiSplitTender.isTxnInComplete) {
                    JOptionPane.showMessageDialog(this, "Please Complete the Split Tender Transaction.");
                    submitFlag = false;
                    return;
                }
                String refNumber = jTextFieldReferenceNumber.getText();
                // Voiding is allowed only when no reference number is set. With a reference
                // number, a refund and sale pair is in progress and must be completed.
                if (refNumber.equals("")) {
                    int answer = JOptionPane.showConfirmDialog(this, "Are you sure you want to void the sale?");
                    if (answer == JOptionPane.YES_OPTION) {
                        this.NewSale();
                    } else if (answer == JOptionPane.NO_OPTION) {
                        jTextVendor.requestFocus();
                    }
                    jTextVendor.requestFocus();
                } else {
                    JOptionPane.showMessageDialog(this, "Please complete the transaction (Refund and Sale)");
                }
            }
        } else {
            revertRefundSale();
            UserManagement.getInstance().reLoginScreen();
            dispose();
        }
    }

    private void jTextVendorActionPerformed(java.awt.event.ActionEvent evt) {
        if (jTextVendor.getText().trim().length() > 0) { // check for valid values
            // The entry field is cleared after the search, and focus moves to jTable1 for the next
            // scan.
            customSerach(jTextVendor.getText());
            jTextVendor.setText("");
            jTable1.requestFocus();
        }
    }

    private void jTextFieldFixDiscountMouseClicked(java.awt.event.MouseEvent evt) {
        double dblFixDiscount = 0.0;
        String refNumber = jTextFieldReferenceNumber.getText();

        // A fixed discount cannot be entered until at least one item is in the sale.
        if (jTableItems.getRowCount() == 0) {
            jTextVendor.requestFocus();
            JOptionPane.showMessageDialog(this, "Please add an Item!");
            return;
        } else {
            dblFixDiscount = Double.parseDouble(this.jTextFieldFixDiscount.getText());
            double itemTotal = Double.parseDouble(this.jTextFieldItemTotal.getText().toString());
            // A coupon larger than the item total is rejected and reset to 0.00, and totals are
            // recalculated.
            if (Math.abs(dblFixDiscount) > Math.abs(itemTotal)) {
                jTextFieldFixDiscount.setText("0.00");
                JOptionPane.showMessageDialog(this, "Coupon amount is more than total amount.");
                this.CalculateTotals();
                return;
            } else if (refNumber.equals("")) {
                if (jTextFieldCouponDiscountFlag) {
                    setNumberPad(jTextFieldFixDiscount);
                }
            } else {
                JOptionPane.showMessageDialog(this, "Refunded amount cannot be editable.");
            }
        }
    }

    private void jTextFieldFixDiscountFocusLost(java.awt.event.FocusEvent evt) {
        double dblPctDiscount = 0.0, dblFixDiscount = 0.0;
        // With no items, the fixed discount is forced back to 0.00 and no percentage is derived.
        if (jTableItems.getRowCount() == 0) {
            jTextFieldFixDiscount.setText("0.00");
            jTextVendor.requestFocus();
            return;
        }
        String refNumber = jTextFieldReferenceNumber.getText();
        try {
            // Blank or non-numeric text is reset to 0.00 before totals are calculated.
            new Float(jTextFieldFixDiscount.getText());
        } catch (NumberFormatException excp) {

            jTextFieldFixDiscount.setText("0.00");
        } catch (Exception e) {
        }
        try {
            // Totals are recalculated before the net total is read, so the percentage is based on
            // the net total after the new fixed discount.
            this.CalculateTotals();
            if (refNumber.equals("")) {
                dblFixDiscount = Double.parseDouble(this.jTextFieldFixDiscount.getText());
                double itemTotal = Double.parseDouble(this.jTextFieldItemTotal.getText().toString());
                // Absolute values are compared so the coupon-exceeds-total check also holds when
                // the totals are negative.
                if (Math.abs(dblFixDiscount) > Math.abs(itemTotal)) {
                    jTextFieldFixDiscount.setText("0.00");
                    JOptionPane.showMessageDialog(this, "Coupon amount is more than total amount.");
                    this.CalculateTotals();
                    return;
                } else {
                    if (Double.parseDouble(jTextFieldFixDiscount.getText()) + Double.parseDouble(jTextFieldNetTotal.getText()) > 0.0) {
                        // This is the inverse of the percentage focus-lost calculation: pct = fix
                        // / (fix + net) * 100. For example, fixed 10.00 with net 90.00 gives 10 /
                        // 100 * 100 = 10 percent. The guard above skips it when the base is zero
                        // or negative, so there is no division by zero.
                        dblPctDiscount = (dblFixDiscount / (Double.parseDouble(jTextFieldFixDiscount.getText()) + Double.parseDouble(jTextFieldNetTotal.getText()))) * 100.0;
                        jTextFieldDiscountPercentage.setText(df.doubleToString(dblPctDiscount));

                        jTextFieldDiscountPercentage.validate();
                        // After a fixed amount is entered, the derived percentage becomes
                        // read-only.
                        jTextFieldDiscountPercentage.setEditable(false);
                    }
                }
            }
        } catch (NumberFormatException excp) {

            jTextFieldFixDiscount.setText("0.00");
        } catch (Exception e) {
        }

    }

    private void jCheckBoxTaxExemptMouseClicked(java.awt.event.MouseEvent evt) {
        // A supervisor confirmation is requested only when exemption is not granted and no request
        // is already pending. saTaxExemptONFlag is cleared at once, so a further click while the
        // dialog is open takes the recalculate branch.
        if (!saTaxExemptFlag && saTaxExemptONFlag) {
            if (!UserManagement.getInstance().checkAccessRights("102", "4")) {
                saTaxExemptONFlag = false;
                ConfirmSupervisorAccess csa = new ConfirmSupervisorAccess(this, 2);
                csa.setVisible(true);
                this.setEnabled(false);
            }
        } else {
            ReCalculateTotals();
            jTextVendor.requestFocus();
        }

    }

    private void jCheckBoxSaleDiscountMouseClicked(java.awt.event.MouseEvent evt) {
        // The discount combo is shown only while the checkbox is selected. Unchecking it hides the
        // combo and reloads its entries.
        if (jCheckBoxSaleDiscount != null && jCheckBoxSaleDiscount.isSelected()) {
            jComboDiscountID.setEnabled(true);
            jComboDiscountID.setVisible(true);
        } else {
            jComboDiscountID.setEnabled(false);
            jComboDiscountID.setVisible(false);
            reLoadDiscountCombo();
        }
        jTextVendor.requestFocus();
    }

    private void jTextFieldDiscountCodeActionPerformed(java.awt.event.ActionEvent evt) {


    }

    /**
     * These flags record that supervisor confirmation has been requested for tax exemption and for
     * refunds.
     */
    boolean saTaxExemptFlag = false;
    boolean saRefundFlag = false;

    private void jButtonRefundSaleActionPerformed(java.awt.event.ActionEvent evt) {
        if (!UserManagement.getInstance().sessionTimedout()) {
            if (preventReSubmit()) {
                String refNumber = jTextFieldReferenceNumber.getText();
                if (refNumber.equals("")) {
                    if (!saRefundFlag) {
                        // Without right 61/4, the first press asks for supervisor confirmation and
                        // disables this frame until that dialog returns. submitFlag is reset so
                        // the button can be pressed again afterwards.
                        if (!UserManagement.getInstance().checkAccessRights("61", "4")) {
                            ConfirmSupervisorAccess csa = new ConfirmSupervisorAccess(this, 2);
                            csa.setVisible(true);
                            jButtonRefundSale.setEnabled(true);
                            saRefundFlag = true;
                            submitFlag = false;
                            this.setEnabled(false);
                        }
                    } else {
                        // Once the refund flag is set, right 61/3 and ValidateSale are both
                        // required before the refund frame opens.
                        if (!UserManagement.getInstance().checkAccessRights("61", "3")) {
                            JOptionPane.showMessageDialog(this, ConstantMessages.POS_NO_RIGHTS_MESSAGE);
                            submitFlag = false;
                        } else {
                            try {
                                if (ValidateSale()) { // check for sale validation
                                    JFrameRefundSale jFrameRefundSale = new JFrameRefundSale(this, JFrameParent.graphicsDevice, true);
                                    jFrameRefundSale.setVisible(true);
                                    this.dispose();
                                }
                                submitFlag = false;
                            } catch (Exception e) {
                                return;
                            }
                        }
                    }
                } else {
                    submitFlag = false;
                    JOptionPane.showMessageDialog(this, "Please complete the transaction (Refund and Sale)");
                }
            }
        } else {
            UserManagement.getInstance().reLoginScreen();
            this.dispose();

        }
    }

    public JCheckBox jCheckBoxSaleDiscount;
    private JTextField jTextFieldDiscountPercentage;
    private JTextField jTextFieldFixDiscount, jTextFieldItemTotal, jTextFieldNetTotal;
    private JComboBox jComboDiscountID;
    private JCheckBox jCheckBoxTaxExempt;
    private JButton jButtonAddInventory, jButtonRefundSale, jButtonSuspend, jButtonResume;
    private JTextField jTextFieldReferenceNumber, jTextComment, jTextVendor;
    private JTable jTableItems, jTable1;

}
