package com.obvenia.pos.ui.transactions;

import com.obvenia.pos.configuration.InstallSetup;
import com.obvenia.pos.hardware.PosPrinter.PrintReportString;
import com.obvenia.pos.transactions.Item;
import com.obvenia.pos.transactions.POSTransaction;
import com.obvenia.pos.transactions.POSTransactionsItemDetails;
import com.obvenia.pos.transactions.POSTransactionsPackageItemDetails;
import com.obvenia.pos.transactions.POSTransactionsSplitTenderDetails;
import com.obvenia.pos.usermanagement.UserManagement;
import com.obvenia.utilities.Constants;
import com.obvenia.utilities.JFrameParent;
import java.util.ArrayList;
import javax.swing.JCheckBox;
import javax.swing.JOptionPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.event.TableModelListener;

/**
 * Normal sale screen. Saving a sale fills the transaction from the form,
 * records the items, package items and split tender, saves, and prints the
 * receipt.
 */
public class JFrameNormalSale extends JFrameParent implements TableModelListener {

    private POSTransaction transactionObj = null;
    boolean printOnSave = true;
    private double taxOfTransaction = 0;
    boolean preventCheckPrint;
    boolean preventGiftPrint;
    private String strCardHolderName = "";
    private JCheckBox jCheckBoxTaxExempt;
    private JTable jTableItems;
    private JTextField jTextFieldCustomerID;
    private JTextField jTextFieldDiscount;
    private JTextField jTextFieldDiscountCode;
    private JTextField jTextFieldFixDiscount;
    private JTextField jTextFieldNetTotal;
    private JTextField jTextFieldReferenceNumber;
    private JTextField jTextFieldTax;
    private JTextField jTextFieldTaxCode;
    private JTextField jTextComment;

    /**
     * Fills transactionObj from the form and the item table, saves it, and prints receipts only if
     * the save succeeds. Returns false if anything throws before the save. An exception thrown
     * while printing still returns true, because result is already set by then.
     */
    public boolean SaveSale(Integer PayMode,
            Double AmountPaid,
            String ReferenceNumber,
            String AuthCode,
            String CardNumber,
            String Issuer,
            String giftCardBalance) {
        boolean result = false;
        try {
            int i = 0;
            UserManagement userMgt = null;
            userMgt = userMgt.getInstance();
            // Employee and register IDs must be numeric strings. Otherwise parseInt throws, and
            // the method returns false without saving.
            transactionObj.setEmployeeID(Integer.parseInt(userMgt.getEmployeeID()));
            transactionObj.setPOSID(Integer.parseInt(userMgt.getRegisterID()));
            // The transaction number must be set before the detail rows below are built, because
            // each row copies it from transactionObj.
            transactionObj.setTransactionID(1);
            transactionObj.setTransactionNumber("1");
            transactionObj.setTransactionType(1);
            transactionObj.setRemarks("");
            transactionObj.setCustomerID(jTextFieldCustomerID.getText());
            transactionObj.setPayModeID(PayMode);
            transactionObj.setTaxID(jTextFieldTaxCode.getText());
            transactionObj.setTotalTax(Double.parseDouble(jTextFieldTax.getText()));
            transactionObj.setTotalDiscount(Double.parseDouble(jTextFieldDiscount.getText()));
            transactionObj.setTotalAmount(Double.parseDouble(jTextFieldNetTotal.getText()));
            transactionObj.setAmountPaid(AmountPaid);
            transactionObj.setReferenceDocumentNumber(jTextFieldReferenceNumber.getText());
            transactionObj.setRoyalty(Double.parseDouble("0"));
            transactionObj.setTaxExempt(jCheckBoxTaxExempt.isSelected());
            transactionObj.setDiscountReasonID(jTextFieldDiscountCode.getText());
            transactionObj.setDiscountAmount(Double.parseDouble(jTextFieldFixDiscount.getText()));
            transactionObj.setCommission(Double.parseDouble("0"));
            transactionObj.setGiftCardBalance(giftCardBalance);
            transactionObj.setRefundReasons(0);   // For normal sale 0 would be set
            transactionObj.setComment(jTextComment.getText());

            ArrayList aListSales = new ArrayList();
            for (int j = 0; j < jTableItems.getRowCount(); j++) {
                aListSales.add(j, (String) jTableItems.getValueAt(j, 1).toString());
            }

            Item item = new Item();
            //Code to avoide duplicate packageid
            ArrayList aList = item.getPackageItemDetails();
            ArrayList<String> aSubListPackageId = new ArrayList<String>();
            // A null package list leaves aSubListPackageId empty, so every table row is saved as a
            // plain item.
            if (aList != null) {
                for (int ii = 0; ii < aList.size(); ii++) {
                    if (!aSubListPackageId.contains(((String[]) aList.get(ii))[0])) {
                        aSubListPackageId.add(((String[]) aList.get(ii))[0]);
                    }
                }
            }

            for (i = 0; i < jTableItems.getRowCount(); i++) {

                POSTransactionsItemDetails objPOSTransactionsItemDetails = new POSTransactionsItemDetails();
                objPOSTransactionsItemDetails.setTransactionNumber(transactionObj.getTransactionNumber());
                objPOSTransactionsItemDetails.setItemSrl(i + 1);

                ArrayList tempArrayList = null;
                ArrayList packagedItemList = new ArrayList();
                ArrayList subPackageList = new ArrayList();
                String[] packagedItemStringArr = null;
                double totalPackageRateActual = 0;//denotes totalvalue of all items in package

                // A row is treated as a package when its item ID (column 3) is one of the package
                // IDs gathered above.
                if (aSubListPackageId.contains(jTableItems.getValueAt(i, 3).toString())) {

                    //THIS CODE DETERMINES THE RATE,TAX,DISCOUNT AND QUANTITY TO BE SAVED PACKAGE ITEM ID WISE
                    for (int ii = 0; ii < aList.size(); ii++) {
                        if (((String[]) aList.get(ii))[0].equals(jTableItems.getValueAt(i, 3).toString())) {
                            subPackageList.add(((String[]) aList.get(ii)));
                            tempArrayList = new ArrayList();
                            tempArrayList = item.getItemIDDetails(((String[]) aList.get(ii))[2]);
                            packagedItemStringArr = new String[3];
                            // From the item record, columns 0, 2 and 11 are kept as the
                            // component's item ID, rate and unit cost. An empty record makes
                            // get(0) throw, and the whole save is abandoned.
                            packagedItemStringArr[0] = ((String[]) tempArrayList.get(0))[0];
                            packagedItemStringArr[1] = ((String[]) tempArrayList.get(0))[2];
                            packagedItemStringArr[2] = ((String[]) tempArrayList.get(0))[11];
                            packagedItemList.add(packagedItemStringArr);

                            // Sums component quantity times component rate times the row rate.
                            // Example: row rate 10, component A (1 at 6) and component B (2 at 3)
                            // give 1*6*10 + 2*3*10 = 120.
                            totalPackageRateActual += Double.parseDouble(((String[]) aList.get(ii))[3]) * Double.parseDouble(packagedItemStringArr[1]) * Double.parseDouble(jTableItems.getValueAt(i, 4).toString());
                            packagedItemStringArr = null;
                            tempArrayList = null;
                        }
                    }

                    for (int packageItemIndex = 0; packageItemIndex < packagedItemList.size(); packageItemIndex++) {
                        POSTransactionsPackageItemDetails objPOSTransactionsPackageItemDetails = new POSTransactionsPackageItemDetails();
                        /*
                         * CALCULATION FOR quantity
                         */
                        double itemQuantity = 0;
                        // The component quantity equals the package quantity sold times the
                        // component quantity per package. Example: 3 packages with 2 of B each
                        // gives 6.
                        itemQuantity = Double.parseDouble(jTableItems.getValueAt(i, 5).toString()) * Double.parseDouble(((String[]) subPackageList.get(packageItemIndex))[3]);
                        double fraction = 0;
                        double itemRate = 0;
                        String itemCost = null;
                        double itemTax;
                        double itemDiscount;
                        // Continuing the example, fraction = 10 / 120. A zero total gives Infinity
                        // or NaN here, because double division does not throw.
                        fraction = new Double(Double.parseDouble(jTableItems.getValueAt(i, 4).toString()) / totalPackageRateActual);
                        itemRate = new Double(fraction * Double.parseDouble(((String[]) packagedItemList.get(packageItemIndex))[1]));
                        itemCost = ((String[]) packagedItemList.get(packageItemIndex))[2];
                        // The row tax (column 14) is divided by row rate times row quantity, then
                        // scaled by the component's rate and quantity. The discount below uses
                        // column 13 in the same way. A zero rate or quantity yields NaN or
                        // Infinity rather than an exception.
                        itemTax = (new Double(Double.parseDouble(jTableItems.getValueAt(i, 14).toString()) / (Double.parseDouble(jTableItems.getValueAt(i, 4).toString()) * Double.parseDouble(jTableItems.getValueAt(i, 5).toString())) * itemRate * itemQuantity * Double.parseDouble(jTableItems.getValueAt(i, 5).toString())));
                        itemDiscount = (new Double(Double.parseDouble(jTableItems.getValueAt(i, 13).toString()) / (Double.parseDouble(jTableItems.getValueAt(i, 4).toString()) * Double.parseDouble(jTableItems.getValueAt(i, 5).toString())) * itemRate * itemQuantity * Double.parseDouble(jTableItems.getValueAt(i, 5).toString())));

                        objPOSTransactionsPackageItemDetails.setTransactionNumber(transactionObj.getTransactionNumber());
                        objPOSTransactionsPackageItemDetails.setItemID(((String[]) packagedItemList.get(packageItemIndex))[0]);
                        objPOSTransactionsPackageItemDetails.setQuantity(itemQuantity);
                        objPOSTransactionsPackageItemDetails.setRate(Double.parseDouble(((String[]) packagedItemList.get(packageItemIndex))[1]));
                        objPOSTransactionsPackageItemDetails.setDiscountID(jTableItems.getValueAt(i, 6).toString());
                        objPOSTransactionsPackageItemDetails.setDiscount(itemDiscount);
                        objPOSTransactionsPackageItemDetails.setTaxID(jTableItems.getValueAt(i, 8).toString());
                        objPOSTransactionsPackageItemDetails.setTax(itemTax);
                        objPOSTransactionsPackageItemDetails.setRemarks("");

                        objPOSTransactionsPackageItemDetails.setManipulatedRate(itemRate);
                        objPOSTransactionsPackageItemDetails.setUnitCost(itemCost);
                        objPOSTransactionsPackageItemDetails.setItemSrl(i + 1);
                        objPOSTransactionsPackageItemDetails.setPackageID(jTableItems.getValueAt(i, 3).toString());

                        transactionObj.getTransactionPackageItems().add(objPOSTransactionsPackageItemDetails);
                    }
                }

                objPOSTransactionsItemDetails.setItemID(jTableItems.getValueAt(i, 3).toString());
                objPOSTransactionsItemDetails.setQuantity(Double.parseDouble(jTableItems.getValueAt(i, 5).toString()));
                objPOSTransactionsItemDetails.setRate(Double.parseDouble(jTableItems.getValueAt(i, 4).toString()));
                double discount = Double.parseDouble(jTableItems.getValueAt(i, 13).toString());
                double coupanDiscount = 0;
                // The coupon discount (column 18) is per unit, so it is multiplied by the
                // quantity. It is then stored separately and taken out of the row discount only
                // when it is positive.
                coupanDiscount = Double.parseDouble(jTableItems.getValueAt(i, 18).toString());
                coupanDiscount *= Double.parseDouble(jTableItems.getValueAt(i, 5).toString());
                if (coupanDiscount > 0) {
                    discount -= coupanDiscount;
                }
                objPOSTransactionsItemDetails.setCoupanDiscount(coupanDiscount);
                objPOSTransactionsItemDetails.setCoupanID(jTableItems.getValueAt(i, 17).toString());
                objPOSTransactionsItemDetails.setDiscount(discount);
                objPOSTransactionsItemDetails.setDiscountID(jTableItems.getValueAt(i, 6).toString());
                objPOSTransactionsItemDetails.setTaxID(jTableItems.getValueAt(i, 8).toString());
                objPOSTransactionsItemDetails.setTax(Double.parseDouble(jTableItems.getValueAt(i, 14).toString()));
                objPOSTransactionsItemDetails.setRemarks("");
                objPOSTransactionsItemDetails.setUnitcostprice(jTableItems.getValueAt(i, 19).toString());

                transactionObj.getTransactionItems().add(objPOSTransactionsItemDetails);
            }

            // One tender row carries the whole net total under the given pay mode. Its amount
            // comes from the net total field, not from AmountPaid.
            POSTransactionsSplitTenderDetails objPOSTransactionsSplitTenderDetails = new POSTransactionsSplitTenderDetails();
            objPOSTransactionsSplitTenderDetails.setTransactionNumber(transactionObj.getTransactionNumber());
            objPOSTransactionsSplitTenderDetails.setPayModeID(PayMode);
            objPOSTransactionsSplitTenderDetails.setAmount(Double.parseDouble(jTextFieldNetTotal.getText()));
            objPOSTransactionsSplitTenderDetails.setReferenceNumber(ReferenceNumber);
            objPOSTransactionsSplitTenderDetails.setAuthCode(AuthCode);
            objPOSTransactionsSplitTenderDetails.setCardNumber(CardNumber);
            objPOSTransactionsSplitTenderDetails.setIssuer(Issuer);
            transactionObj.getTransactionSplitTenderItems().add(objPOSTransactionsSplitTenderDetails);

            result = transactionObj.save();

            // The grand total is refreshed only after a successful save. Its return value is not
            // used.
            if (result) {
                InstallSetup.getGrossGrandTotal();
            }

            if (result && printOnSave) {
                PrintReportString posprinting = new PrintReportString();

                // pay modes: 1 cash, 4 check, 5 gift card
                if (preventGiftPrint && PayMode.intValue() == 5) {
                    posprinting.printTextWithOutDialog(transactionObj.getReceiptStringCardPayment(2, taxOfTransaction, false), true);
                } else if (PayMode.intValue() != 1 && (!preventCheckPrint || PayMode.intValue() != 4)) {
                    long dd = System.currentTimeMillis();
                    posprinting.printTextWithOutDialog(transactionObj.getReceiptStringCardPayment(1, taxOfTransaction, false), true);

                    long a = System.currentTimeMillis();
                    // The dialog is modal and blocks until the operator confirms, which holds back
                    // the second copy until the first has printed.
                    JOptionPane.showMessageDialog(this, "Press ok for next copy once the Merchant Copy has printed! ");
                    posprinting.printTextWithOutDialog(transactionObj.getReceiptStringCardPayment(2, taxOfTransaction, false), true);
                    long b = System.currentTimeMillis();
                } else if (PayMode.intValue() == 1) {
                    posprinting.printText(transactionObj.PrintRcpt(transactionObj.getTransactionNumber(), taxOfTransaction, false), true);
                } else {
                    posprinting.printTextWithoutOpeningCD(transactionObj.PrintRcpt(transactionObj.getTransactionNumber(), taxOfTransaction, false), true);
                }
                // Runs after every printing branch, with the pay mode passed in.
                openCD(posprinting, PayMode);
            }
        } catch (Exception e) {
            // Every failure ends here. It is only logged at debug level, and detail rows added
            // before the failure stay in transactionObj's lists.
            Constants.logger.debug(" Exception Normalsale : SaveSale(5)  " + e);
        }

        return result;
    }

    public void cardHolderNameToNormalSale(String strCreditCardHolderName) {
        strCardHolderName = strCreditCardHolderName;
    }
}
